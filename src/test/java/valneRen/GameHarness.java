/*
 * Runs the game inside a Robolectric activity and steps it by hand. launch builds MainMIDlet,
 * draws one 800x480 frame so the game's graphics bind to the view, keeps that frame's bitmap in
 * screen, and then runs the six start-up loading steps in their order. frames, key and tap send
 * input through the activity's view and then call PageMain's run and draw. Every helper reads
 * activity, so launch must run before any of them.
 */
package valneRen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import main.MainMIDlet;

/**
 * Starts the app as Android does, then plays the host: runs and draws the game's frames the way
 * game.GameMain hands them to PageMain, but lets a page's fault through instead of printing it.
 */
public final class GameHarness {

	/**
	 * Set by every launch. view and all the input helpers read it, so calling them before launch
	 * ends in a NullPointerException.
	 */
	public static MainMIDlet activity;

	/** The frame the game draws into: the first activity's, as the game's graphics stay bound to it. */
	public static Bitmap screen;

	private GameHarness() {
	}

	/**
	 * Launches the launcher activity, draws its first frame (which binds the game's graphics) and
	 * runs the start-up screen's loading steps.
	 */
	public static MainMIDlet launch() {
		activity = Robolectric.buildActivity(MainMIDlet.class).setup().get();
		view().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		// Only the first launch in a JVM captures the bitmap; later launches keep the first one,
		// which is the one the game's graphics stay bound to.
		if (screen == null) {
			screen = ((main.CanvasNM) view()).image.getImage_NM().getBitMap();
		}
		PageMain.loading0();
		PageMain.loading1();
		PageMain.loading2();
		PageMain.loading3();
		PageMain.loading4();
		PageMain.loading5();
		return activity;
	}

	public static View view() {
		return activity.mainCanvas.getView();
	}

	/** Runs and draws n frames of the current page. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			PageMain.run();
			PageMain.draw();
		}
	}

	/** Presses and releases a key, then runs a frame. */
	public static void key(int keyCode) {
		view().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(1);
		view().onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1);
	}

	/** Taps the screen at (x, y) in game pixels, with a frame while pressed and one after. */
	public static void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		// The down and up events share the down time t, and the up is stamped 50 ms later. One
		// frame runs between them, so the page sees the press before the release.
		view().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(1);
		view().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		frames(1);
	}
}
