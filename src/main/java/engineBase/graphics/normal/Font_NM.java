package engineBase.graphics.normal;

public class Font_NM {
}
