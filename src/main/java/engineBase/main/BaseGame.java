/*
 * Declares the hooks a game subclass must supply; every method is abstract, so a subclass
 * implements each stage, even as an empty body.
 */
package engineBase.main;

import engineBase.graphics.Graphics;

/**
 * The game the canvases drive: init once, start and pause with the activity, then run, runAPI and
 * draw every frame.
 */
public abstract class BaseGame {

	public abstract void init();

	public abstract void start();

	public abstract void pause();

	public abstract void runAPI();

	public abstract void run();

	public abstract void draw(Graphics g);
}
