package engineBase.graphics;

public class GraphicsManager {
}
