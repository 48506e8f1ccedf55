/*
 * GLSurfaceView calls onSurfaceCreated, then onSurfaceChanged, then onDrawFrame for each frame,
 * all on the render thread. Each of these stores the current context in the static gl, which
 * CCTexture2D.name() uploads through. onSurfaceChanged records the real surface size, which later
 * sets the viewport, and then has the view rebuild its screen graphics. GL state set once at
 * creation, such as blending, scissor and client arrays, is relied on by every later frame.
 */
package engineBase.graphics.opengl.base;

import android.opengl.GLSurfaceView;

import engineBase.graphics.GraphicsManager;
import engineBase.main.SysDef;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a BaseGLSurfaceView: keeps the current GL context in gl for the GL back end, sets
 * the screen up for the logical game size and runs one frame of the view every about 40 ms.
 */
public class MyRenderer implements GLSurfaceView.Renderer {

	/** The GL context of the render thread; the GL back end draws through it. */
	public static GL10 gl;

	public BaseGLSurfaceView view;
	public int width;
	public int height;
	/**
	 * Start time of the previous frame. It is 0 at first, so the first frame does not wait.
	 */
	public long startTime;

	public MyRenderer(BaseGLSurfaceView view) {
		this.view = view;
	}

	/**
	 * A context without framebuffer objects cannot draw into images, so the renderer type falls back
	 * to the Canvas one; the canvas then hands over to it on its next frame.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MyRenderer.gl = gl;
		if (!GraphicsManager.checkIfContextSupportsFrameBufferObject(gl)) {
			GraphicsManager.setType(0);
		}
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// This is the premultiplied-alpha blend that CCTexture2D.draw sets again before each quad.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClearColor(0, 0, 0, 1);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		MyRenderer.gl = gl;
		this.width = width;
		this.height = height;
		view.surfaceChanged(width, height);
	}

	/**
	 * The whole surface shows the logical screen, with y growing downwards.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		// Keeps frame starts at least 40 ms apart. If the last frame started 15 ms ago, this
		// sleeps 25 ms; after 50 ms it does not sleep at all.
		long delay = 40 - (System.currentTimeMillis() - startTime);
		if (delay > 0) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
			}
		}
		startTime = System.currentTimeMillis();
		MyRenderer.gl = gl;
		gl.glViewport(0, 0, width, height);
		// The scissor test stays enabled from onSurfaceCreated, so resetting the scissor to the
		// whole surface lets glClear cover all of it.
		gl.glScissor(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top 0 and bottom SCREEN_H make y grow downwards. The viewport then stretches the logical
		// size over the real surface.
		gl.glOrthof(0, SysDef.SCREEN_W, SysDef.SCREEN_H, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		view.update();
	}
}
