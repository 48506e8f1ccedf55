package engineBase.graphics.opengl.base;

public class CCTexture2D {
}
