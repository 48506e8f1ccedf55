/*
 * The constructor installs a MyRenderer and asks for continuous frames. The renderer calls
 * surfaceChanged whenever the surface changes and update once per frame, both on the render
 * thread. getGraphics returns null until the first surfaceChanged has run. Subclasses implement
 * update and draw through getGraphics.
 */
package engineBase.graphics.opengl.base;

import android.content.Context;
import android.opengl.GLSurfaceView;

import engineBase.graphics.Graphics;
import engineBase.main.SysDef;

/**
 * A GL surface whose renderer calls update once a frame on the render thread; getGraphics draws on
 * the screen and is replaced each time the surface changes.
 */
public abstract class BaseGLSurfaceView extends GLSurfaceView {

	public MyRenderer renderer;
	public Graphics graphics;

	public BaseGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		renderer = new MyRenderer(this);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Builds the screen graphics, framebuffer 0 in logical screen pixels.
	 */
	public void surfaceChanged(int width, int height) {
		Graphics screen = Graphics.createGraphics_GL();
		// The buffer is sized to the logical SCREEN_W by SCREEN_H, not to the width and height
		// passed in. MyRenderer's projection scales that logical area onto the real surface.
		screen.getGraphics_GL().setBuffer(0, SysDef.SCREEN_W, SysDef.SCREEN_H);
		graphics = screen;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	/** One frame of the game, called by the renderer. */
	public abstract void update();
}
