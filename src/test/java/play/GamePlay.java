/*
 * Runs a scripted session against a local GameServer. play reads the step file named by the steps
 * system property, starts the server on its configured port, builds the activity and runs one step
 * per line. Every step (wait, key, tap, text, shot, pause, resume, screenoff) ends in frames,
 * which advances the main looper in 40 ms slices and draws the view into the one 800 x 480 bitmap
 * that shot saves. say logs each step together with the page status it left.
 */
package play;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import engineBase.util.Text;
import gameserver.GameServer;
import main.MainMIDlet;
import valneRen.PageMain;

/**
 * The host's side of a run, not a test: starts the game server stand-in, launches the app under Robolectric
 * as a phone does, plays the host (a frame every 40 ms of wall time, the view drawn into one canvas) and
 * plays the steps of a file. Started by ./play STEPS_FILE; shots land in target/shots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlay {

	/**
	 * One host frame: wait lengths are stepped in this size, and each half of an input is followed
	 * by one such frame.
	 */
	static final int FRAME_MS = 40;

	ActivityController<MainMIDlet> controller;
	MainMIDlet activity;
	Canvas canvas;
	Bitmap screen;

	/**
	 * Lets the class be launched as a program; JUnitCore.main exits the JVM with the test result.
	 */
	public static void main(String[] args) {
		JUnitCore.main(GamePlay.class.getName());
	}

	@Test
	public void play() throws Exception {
		// An unset steps property or a missing file throws here, before the server or the activity
		// is started.
		List<String> steps = Files.readAllLines(Paths.get(System.getProperty("steps")));
		int port = GameServer.configuredPort();
		new GameServer().start(port);
		say("server on localhost:" + port);
		controller = Robolectric.buildActivity(MainMIDlet.class).setup();
		activity = controller.get();
		// The bitmap is allocated once. frames draws every dirty frame into it, so shot captures
		// whatever the last draw left.
		screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		say("launch");
		for (String line : steps) {
			String step = line.trim();
			// Blank lines and lines starting with # are neither run nor logged.
			if (step.isEmpty() || step.startsWith("#")) {
				continue;
			}
			// Splits only at the first run of whitespace, so text keeps its spaces: "text hello
			// world" gives arg "hello world".
			String[] word = step.split("\\s+", 2);
			String arg = word.length > 1 ? word[1] : "";
			switch (word[0]) {
			case "wait":
				// A wait of 100 runs slices at t = 0, 40 and 80, so lengths round up to whole 40
				// ms frames (here 120 ms).
				frames(Long.parseLong(arg));
				break;
			case "key":
				key(keyCode(arg));
				break;
			case "tap":
				// tap needs two integers. A missing one throws ArrayIndexOutOfBoundsException and
				// a non-number throws NumberFormatException, either of which ends the run.
				String[] xy = arg.split("\\s+");
				tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				break;
			case "text":
				text(arg);
				break;
			case "shot":
				shot(arg);
				break;
			case "pause":
				// Each lifecycle step gets one frame, so the activity's reaction is drawn before
				// the next step runs.
				controller.pause();
				frames(FRAME_MS);
				break;
			case "resume":
				controller.resume();
				frames(FRAME_MS);
				break;
			case "screenoff":
				activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
				frames(FRAME_MS);
				break;
			default:
				// An unknown verb stops the whole run instead of being skipped.
				throw new IllegalArgumentException("unknown step: " + step);
			}
			// The step is logged after it ran, so the status shown is the one the step left.
			say(step);
		}
		say("done");
	}

	/** Prints a step and the page status on the console. */
	static void say(String step) {
		System.out.println("play: " + step + "  [status " + PageMain.getStatus() + "]");
		System.out.flush();
	}

	View view() {
		return activity.mainCanvas.getView();
	}

	/**
	 * Plays the host for the given wall time: the canvas's own handler runs each frame, and the view is drawn after
	 * each one (a phone's draw pass follows each invalidate, also when a late frame is queued 1 ms after the last).
	 */
	void frames(long millis) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < millis; t += FRAME_MS) {
			// end is this slice's deadline on the Robolectric clock; tasks due by then run one at
			// a time.
			long end = SystemClock.uptimeMillis() + FRAME_MS;
			// A next time of 0 is taken as no task waiting, which ends the inner loop at once.
			long next = looper.getNextScheduledTaskTime().toMillis();
			for (int n = 0; next > 0 && next <= end && n < 1000; n++) { // bounded: a task held back by a sync barrier would not run
				// one task at a time: the vsync a frame's invalidate asks for moves the clock 15 ms on, which makes a
				// late frame due at once; a phone draws before it runs
				ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
				looper.runOneTask();
				// Drawing after each task that dirtied the view, rather than once per slice, gives
				// every invalidate its own draw pass.
				if (view().isDirty()) {
					view().draw(canvas);
				}
				next = looper.getNextScheduledTaskTime().toMillis();
			}
			// The rest of the slice is then idled out, running whatever was posted during it, and
			// 40 ms of wall time pass.
			looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
			Thread.sleep(FRAME_MS);
		}
	}

	static int keyCode(String name) {
		switch (name) {
		case "UP":
			return KeyEvent.KEYCODE_DPAD_UP;
		case "DOWN":
			return KeyEvent.KEYCODE_DPAD_DOWN;
		case "LEFT":
			return KeyEvent.KEYCODE_DPAD_LEFT;
		case "RIGHT":
			return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "FIRE":
			return KeyEvent.KEYCODE_DPAD_CENTER;
		case "BACK":
			return KeyEvent.KEYCODE_BACK;
		default:
			throw new IllegalArgumentException("unknown key: " + name);
		}
	}

	/** Presses and releases a key through the activity's key dispatch, a frame after each. */
	void key(int code) throws InterruptedException {
		// A phone leaves touch mode on a key and focuses the first focusable view: the game's canvas.
		if (activity.getCurrentFocus() == null) {
			view().requestFocusFromTouch();
		}
		// Down and up each get a frame, so the game sees the key held across at least one update.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(FRAME_MS);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(FRAME_MS);
	}

	/** Touches the screen at (x, y) in game pixels: down, a frame, up, a frame. */
	void tap(int x, int y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Both events carry the same down time t, and the up event is stamped one frame later.
		view().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(FRAME_MS);
		view().dispatchTouchEvent(MotionEvent.obtain(t, t + FRAME_MS, MotionEvent.ACTION_UP, x, y, 0));
		frames(FRAME_MS);
	}

	/** Types into the input box the game has open and presses its OK button, as a user. */
	void text(String words) throws InterruptedException {
		// When no input box is attached or its field is missing, the step is reported and skipped
		// rather than failing the run.
		if (Text.view == null || Text.view.getParent() == null || Text.text == null) {
			say("no input box is open for: text " + words);
			return;
		}
		Text.text.setText(words);
		// The field is filled first and then sure is clicked, as a user's OK press would; one
		// frame lets the game react.
		Text.sure.performClick();
		frames(FRAME_MS);
	}

	/** Saves the screen as target/shots/NAME.png. */
	void shot(String name) throws Exception {
		int w = screen.getWidth();
		int h = screen.getHeight();
		int[] pixels = new int[w * h];
		// Copies the ARGB pixels row by row (stride w) into an AWT image of the same layout, so
		// ImageIO can write a PNG on the JVM.
		screen.getPixels(pixels, 0, w, 0, 0, w, h);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		File dir = new File("target/shots");
		// mkdirs creates target/shots when it is missing; a shot with an existing name overwrites
		// the file.
		dir.mkdirs();
		ImageIO.write(image, "png", new File(dir, name + ".png"));
	}
}
