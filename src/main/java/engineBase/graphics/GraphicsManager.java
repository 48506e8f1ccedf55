/*
 * The single static type is read on every Font measuring call. MyRenderer resets it to 0 when the
 * GL context lacks framebuffer objects.
 */
package engineBase.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the renderer type: 0 draws with the Android Canvas (CanvasNM), any other value with OpenGL
 * ES (CanvasGL).
 */
public class GraphicsManager {

	public static int type = 0;

	public static int getType() {
		return type;
	}

	public static void setType(int newType) {
		type = newType;
	}

	/**
	 * The GL path draws into textures through GL11ExtensionPack, which needs the OES framebuffer
	 * object extension of the current context.
	 */
	public static boolean checkIfContextSupportsFrameBufferObject(GL10 gl) {
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		// The null check covers a context that reports no extension string. The test is a plain
		// substring search of that string.
		return extensions != null && extensions.contains("GL_OES_framebuffer_object");
	}
}
