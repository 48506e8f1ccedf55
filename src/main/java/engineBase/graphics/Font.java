package engineBase.graphics;

public class Font {
}
