package engineBase.graphics.opengl.base;

public abstract class BaseGLSurfaceView extends android.opengl.GLSurfaceView {
}
