/*
 * Holds screen sizes and the default font as public static fields that any class reads and
 * overwrites directly. The first values come from Resources.getSystem(), so they exist before any
 * activity or view has been measured.
 */
package engineBase.main;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import engineBase.graphics.Font;

/**
 * Screen sizes and the default font. The sizes start from the device's display, laid out as
 * landscape; the canvases replace them with the real and the logical screen once they measure it.
 */
public class SysDef {

	/** Logical screen width and height the game draws in. */
	public static int SCREEN_W = landscapeWidth();
	public static int SCREEN_H = landscapeHeight();
	/** Physical screen width and height in device pixels. */
	public static int SCREEN_W_0 = SCREEN_W;
	/**
	 * These copies take the values the logical size had at class load; they change only when other
	 * code assigns them.
	 */
	public static int SCREEN_H_0 = SCREEN_H;
	/** Vertical offset of the game area; non-zero only when the screen is held upright. */
	public static int SCREEN_Y = 0;

	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 16);

	private static int landscapeWidth() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// The larger side becomes the width: a 1080 x 1920 portrait display gives 1920 here and
		// 1080 in landscapeHeight.
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	private static int landscapeHeight() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}
}
