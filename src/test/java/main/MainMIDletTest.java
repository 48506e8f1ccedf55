/*
 * Launches the main activity under Robolectric and drives its game view with a local frame loop.
 * frames advances the main looper 40 ms at a time, draws the view into one bitmap canvas and
 * sleeps 40 ms of wall time, so both scheduled tasks and wall-clock time move on. One test checks
 * that the screen-off broadcast paints black into a canvas it has never seen before; the other
 * checks that status 0 changes within 8000 ms, which is 200 frames.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valneRen.PageMain;

/** Android starts the launcher activity; its canvas then runs and draws the game frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class MainMIDletTest {

	/** Plays the host for the given game time: each 40 ms frame runs the logic and draws the view. */
	static void frames(View view, long millis) throws InterruptedException {
		// A view that is not laid out yet reports 0; the canvas then falls back to 800 x 480.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth() > 0 ? view.getWidth() : 800,
				view.getHeight() > 0 ? view.getHeight() : 480, Bitmap.Config.ARGB_8888));
		for (long t = 0; t < millis; t += 40) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			view.draw(canvas);
			// This keeps wall time roughly in step with the 40 ms the looper has just advanced.
			Thread.sleep(40);
		}
	}

	/** A phone hands each draw pass a canvas of its own; the screen-off black must reach the one of the pass. */
	@Test
	public void screenOffPaintsTheCanvasOfTheLatestDraw() throws InterruptedException {
		MainMIDlet activity = Robolectric.buildActivity(MainMIDlet.class).setup().get();
		View view = activity.mainCanvas.getView();
		frames(view, 200);
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// The bitmap is fresh and starts white, so the black pixel can only come from the draw
		// made after the broadcast, not from the canvas that frames used.
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.WHITE);
		view.draw(new Canvas(screen));
		assertEquals(Color.BLACK, screen.getPixel(400, 240));
	}

	@Test
	public void launchShowsTheStartupScreenAndLeavesIt() throws InterruptedException {
		MainMIDlet activity = Robolectric.buildActivity(MainMIDlet.class).setup().get();
		// Right after setup, status is still 0, the startup screen.
		assertEquals(0, PageMain.getStatus());
		frames(activity.mainCanvas.getView(), 8000);
		assertNotEquals("start-up screen never handed on", 0, PageMain.getStatus());
	}
}
