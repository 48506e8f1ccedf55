package engineBase.graphics.opengl.base;

public class MyRenderer {
}
