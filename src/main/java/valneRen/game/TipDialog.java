/*
 * Runs a single on-screen tip dialog and supplies the game's shared drawing helpers: framed
 * panels, tiled bars and buttons, digit-strip numbers, wrapped and outlined text, and time
 * formatting. A dialog is opened through showTip, showMessage, showConfirm or showWaiting, which
 * all reach openDialog; it sizes the box from the measured text and the command rows, then
 * setupDialog stores the geometry in static fields and lays the commands out in the MenuStore menu
 * "tipCmdlist". Each frame a draw wrapper paints it through drawDialog only while isVisible holds,
 * and handleInput, through pollCommand, reports the chosen command or the timeout and hides the
 * box. Press feedback is a separate small state machine: startTouch or markTouch records a press,
 * and updateTouch answers 0, 1 or 2 until the press ends. All state is static, so one dialog, one
 * press and one layout exist at a time, and the many one-line methods near the end only forward to
 * these.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

/**
 * Every member is static and public, so the dialog's state below is shared by all callers and any
 * page can read or change it between frames; nothing here guards against two dialogs being opened
 * at once, the second simply overwrites the first.
 */
public class TipDialog {
	/**
	 * The message drawDialog paints; openDialog sets it before calling setupDialog, which copies
	 * it into dialogText, so it has to be set first for that copy to match.
	 */
	public static String text;
	/**
	 * Number of commands of the open dialog; setVisible and isVisible treat a count of 0 or 1
	 * differently from two or more, letting a single-button or button-less tip close itself.
	 */
	public static int itemCount;
	/**
	 * Box geometry kept as shorts; drawDialog can enlarge boxH and move boxY up while the dialog
	 * is showing, so these values change after setupDialog has run.
	 */
	public static short boxX;
	public static short boxY;
	public static short boxW;
	public static short boxH;
	/**
	 * Auto-close delay in ms counted from openTime; 0 turns it off, and once it has passed
	 * pollCommand answers 200. openDialog gives 30000 to mode 1 and 0 to every other mode.
	 */
	public static int timeoutMs;
	public static long openTime;
	/**
	 * Dialog style read by drawDialog and drawTip: 1 adds the sliding loading bar, 2 adds the slim
	 * bar and the scrolling tip line, and any other value draws the inner panel instead.
	 */
	public static int mode;
	/**
	 * "tipCmdlist" while the dialog has commands, null otherwise; pollCommand answers 100 (nothing
	 * chosen) for null, and drawDialog uses it to pick how much height to keep free below the
	 * text.
	 */
	public static String cmdKey;
	/**
	 * Height of the command rows laid out by setupDialog: rows times (kind 40 height + 5). It
	 * keeps its last value when a later dialog has no commands, which is why drawDialog checks
	 * cmdKey before using it.
	 */
	public static int menuHeight;
	/**
	 * Starts true; showTipText sets it false, and handleInput uses false to close a timed-out tip
	 * quietly instead of replacing it with the timeout message, then sets it back to true.
	 */
	public static boolean firstTip = true;
	/**
	 * Frame counter for the input caret, kept in 0..39 by drawInputBox; the caret shows for values
	 * below 20, that is half of every 40 frames.
	 */
	public static int blinkCounter;
	/**
	 * Segments of the last text given to setRichText, split on "%"; drawRichText walks them in
	 * order and needs setRichText to have run first.
	 */
	public static String[] lines;
	/**
	 * Time of the pending press, 0 when none. startTouch also stores the pressed rectangle in
	 * touchItem (its left x), touchStartY, touchW and touchH; all four at zero means a press
	 * without a rectangle, as markTouch records.
	 */
	public static long touchTime;
	public static int touchItem;
	public static int touchW;
	public static int touchH;
	/**
	 * Last pointer position seen while the press was held; updateTouch tests the release against
	 * it, since the pointer reads -1 once lifted.
	 */
	public static int pointerX;
	public static int pointerY;
	public static int touchStartY;
	public static boolean pointerDown;
	/**
	 * Bar art per kind read by drawBar: [0] and [1] the end piece and middle piece, [2] and [3]
	 * their pressed forms, and an optional [4] drawn at both ends when the array is longer than
	 * four.
	 */
	public static final short[][] screenW = new short[64][];
	/**
	 * Art per item kind: [0] the normal sprite (for the wide kinds the end cap), [1] the pressed
	 * sprite (for the wide kinds the tiled middle). getItemWidth and getItemHeight measure [0].
	 */
	public static final short[][] itemSprites = new short[64][];
	/**
	 * Nine-part frame per panel type read by drawPanel: [0] corner, [1] top and bottom edge, [2]
	 * left and right side, [3] fill; a negative entry skips that part of the fill sizing.
	 */
	public static final short[][] iconSprites = new short[64][];
	/**
	 * Centred layout rectangle and its text area: textY is the first row under the header, textH
	 * runs from there to the layout bottom. syncLayout copies them into the many alias fields
	 * further down.
	 */
	public static int layoutW;
	public static int layoutH;
	public static int layoutX;
	public static int layoutY;
	public static int textY;
	public static int textH;

	static {
		// the art of each button kind (normal, pressed; for the wide kinds 9, 10, 11, 20 and 21 the left
		// cap and the middle piece): placeholder packs at ids 15101-15120, which no code names
		for (int kind = 0; kind < itemSprites.length; kind++) {
			itemSprites[kind] = new short[] {15105, 15106};
		}
		itemSprites[1] = new short[] {15101, 15102};
		itemSprites[2] = new short[] {15103, 15104};
		itemSprites[5] = itemSprites[12] = new short[] {15111, 15112};
		itemSprites[8] = new short[] {15107, 15108};
		itemSprites[9] = new short[] {15115, 15116};
		itemSprites[11] = new short[] {15117, 15118};
		itemSprites[10] = itemSprites[20] = itemSprites[21] = new short[] {15119, 15120};
		itemSprites[18] = itemSprites[22] = itemSprites[41] = new short[] {15109, 15110};
		itemSprites[48] = new short[] {15113, 15114};
		BaseUtil.getScreenH();
		layoutW = 400;
		layoutH = 400;
		// Centres the default 400 by 400 layout: on an 800 by 480 screen layoutX = (800 - 400) / 2
		// = 200 and layoutY = (480 - 400) / 2 = 40.
		layoutX = (BaseUtil.getScreenW() - layoutW) / 2;
		layoutY = (BaseUtil.getScreenH() - layoutH) / 2;
		// The text area starts one kind-9 item height below the layout top, leaving room for a
		// header bar of that kind.
		textY = (BaseUtil.getScreenH() - layoutH) / 2 + getItemHeight(9);
		textH = layoutY + layoutH - textY;
		// Must come after the values above, because the alias fields it fills would otherwise stay
		// zero until the first initLayout.
		syncLayout();
	}

	/**
	 * Shown state read by isVisible; setupDialog sets it and handleInput, setVisible and reset
	 * clear it.
	 */
	public static boolean visible = false;
	/**
	 * Lets a dialog with at most one command stay visible; isVisible hides such a dialog at once
	 * when this is false.
	 */
	public static boolean closable = false;
	/**
	 * Asks drawDialog to dim the whole screen once, on its next frame, while GameUi.uiMode is 1;
	 * showMessage and showWaiting set it, showTip and showConfirm clear it.
	 */
	public static boolean dirty = false;
	/**
	 * Button image pairs; showMessage takes okButtons[0] as its single button's icon.
	 */
	public static short[] okButtons = new short[]{2570, 2570};
	public static short[] cancelButtons = new short[]{2547, 2547};
	public static short[] emptyIcons = new short[]{};
	/**
	 * Command keys passed to openDialog; handleInput reports a choice by its position in the
	 * command list, so callers compare against that index rather than against the key.
	 */
	public static String tipOk = "";
	public static String tipReturn = "tipreturn";
	public static String tipWarn = "";
	public static String tipRecharge = "tiprecharge";
	/**
	 * The scrolling tip texts for mode 2, 18 localized entries; tipIndex picks one at random each
	 * time the line has scrolled through.
	 */
	public static final String[] tips = new String[]{
		valneRen.data.LocalizedText.getText(1860, "", null),
		valneRen.data.LocalizedText.getText(1861, "", null),
		valneRen.data.LocalizedText.getText(1862, "", null),
		valneRen.data.LocalizedText.getText(1863, "", null),
		valneRen.data.LocalizedText.getText(1864, "", null),
		valneRen.data.LocalizedText.getText(1865, "", null),
		valneRen.data.LocalizedText.getText(1866, "", null),
		valneRen.data.LocalizedText.getText(1867, "", null),
		valneRen.data.LocalizedText.getText(1868, "", null),
		valneRen.data.LocalizedText.getText(1869, "di_UtilAPI_\u63d0\u793a\u5f00\u8f9f\u5c01\u5730", null),
		valneRen.data.LocalizedText.getText(1870, "", null),
		valneRen.data.LocalizedText.getText(1871, "", null),
		valneRen.data.LocalizedText.getText(1872, "", null),
		valneRen.data.LocalizedText.getText(1873, "", null),
		valneRen.data.LocalizedText.getText(1874, "", null),
		valneRen.data.LocalizedText.getText(1875, "", null),
		valneRen.data.LocalizedText.getText(1876, "", null),
		valneRen.data.LocalizedText.getText(1877, "", null)
	};
	/**
	 * Marquee state for mode 2: scrollX is how far the tip line has moved left, scrollTime when it
	 * last moved (set into the future to hold it still).
	 */
	public static int scrollX = 0;
	public static long scrollTime = 0L;
	/**
	 * Loading-bar knob state for drawLoadingBar: sliderX is the knob offset, sliderTime when it
	 * last moved; shared by every loading bar drawn.
	 */
	public static long sliderTime = 0L;
	public static int sliderX = 0;
	/**
	 * Index into tips; kept in range because it is only ever set from
	 * BaseMath.getRandam(tips.length).
	 */
	public static byte tipIndex;
	/**
	 * Progress bar art per index read by drawProgressBar: [0] end cap, [1] empty middle, [2]
	 * filled cap, [3] filled middle.
	 */
	public static final short[][] barSprites = new short[64][];
	public static short[][] barSprites2 = {};
	/**
	 * One glyph strip per digit style; itemWidth divides the strip width by the style's glyph
	 * count, and drawDigit cuts glyph n at n glyph widths from the left.
	 */
	public static final short[] digitSprites = new short[32];

	static {
		// placeholder packs at ids 15121-15141, which no code names: bars (left, middle, pressed left,
		// pressed middle), panel frames (corner, edge, side, fill), progress bars (cap, middle, filled cap,
		// filled middle), scroll bars (the thumb third), digit strips of 19 glyphs (11 for style 7, 12 for
		// style 9, 10 for style 12) and the warning button's art
		for (int kind = 0; kind < screenW.length; kind++) {
			// Each kind gets arrays of its own here, so changing one kind's art leaves the others
			// alone.
			screenW[kind] = new short[] {15121, 15122, 15123, 15124};
			iconSprites[kind] = new short[] {15125, 15126, 15127, 15128};
			barSprites[kind] = new short[] {15129, 15130, 15131, 15132};
		}
		barSprites2 = new short[64][];
		// Arrays.fill stores the same array in all 64 slots, so writing into any one entry changes
		// every entry.
		java.util.Arrays.fill(barSprites2, new short[] {15133, 15134, 15135, 15136});
		java.util.Arrays.fill(digitSprites, (short) 15137);
		// Styles 7, 9 and 12 have strips of their own, matching the shorter glyph counts itemWidth
		// gives them (11, 12 and 10 instead of 19).
		digitSprites[7] = 15138;
		digitSprites[9] = 15139;
		digitSprites[12] = 15140;
		// showTip's type-2 branch reads emptyIcons[0], so this array needs at least one entry.
		emptyIcons = new short[] {15141};
	}
	/**
	 * While true, drawGlass creates and plays the "glass" sprite each time it is called.
	 */
	public static boolean glassVisible;
	/**
	 * Start time of the floating or scrolling text, -1 until showFloatingText or showScrollText
	 * sets it.
	 */
	public static long timerStart = -1L;
	/**
	 * True once floating or scrolling text has been set; isAnimating reports it, and nothing in
	 * this class clears it.
	 */
	public static boolean textActive = false;
	public static String textBuffer = "";
	public static long textDelay = 3000L;
	public static int color = 16777215;
	public static int fontMode = 2;
	/**
	 * Width, index and colour tables that showScrollText replaces with empty arrays.
	 */
	public static int[] widths = new int[]{500, 800, 1500};
	public static int[] indices = new int[]{2, 1, 0};
	public static int[] colors = new int[]{16379392, 16102400, 8678153};
	/**
	 * Scroll text layout set by showScrollText: the start offset, line counter, centred position
	 * and wrapped height of textBuffer.
	 */
	public static int wrapStart = 0;
	public static int wrapLine = 0;
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static int wrapHeight = 0;

	// Draws a nine-part frame: tiled fill, tiled edges, then the four corners.
	public static void drawPanel(int type, int x, int y, int w, int h) {
		// A zero or negative size draws nothing, and a type past the 64 entries returns instead of
		// failing; a negative type still throws.
		if (w > 0 && h > 0) {
			short[][] panels = iconSprites;
			if (type >= panels.length) {
				return;
			}
			short[] frame = panels[type];
			// Types 3, 10 and 11 never get a fill, and a negative fill id skips it too, so only
			// the border is drawn and whatever lies beneath shows through.
			if (frame[3] >= 0 && type != 3 && type != 10 && type != 11) {
				int fillW;
				int fillX;
				// The fill is inset by one side width on each side and one edge height top and
				// bottom, so it sits inside the border: w = 100 with sideW = 8 gives fillX = x + 8
				// and fillW = 84.
				if (frame[2] >= 0) {
					int sideW = BaseRes.getResWidth(frame[2], 0);
					fillW = w - (sideW << 1);
					fillX = x + sideW;
				} else {
					fillX = x;
					fillW = w;
				}
				int fillH;
				int fillY;
				if (frame[1] >= 0) {
					int edgeH = BaseRes.getResHeight(frame[1], 0);
					fillH = h - (edgeH << 1);
					fillY = y + edgeH;
				} else {
					fillY = y;
					fillH = h;
				}
				tileImage(frame[3], fillX, fillY, fillW, fillH, 16, 0);
			}
			int cornerW = BaseRes.getResWidth(frame[0], 0);
			int cornerH = BaseRes.getResHeight(frame[0], 0);
			int edgeH = BaseRes.getResHeight(frame[1], 0);
			int sideW = BaseRes.getResWidth(frame[2], 0);
			int edgeX = x + cornerW;
			int edgeW = w - cornerW * 2;
			int halfH = h / 2;
			// When the edge is thinner than half the height, top and bottom copies are drawn at
			// full edge height with transform codes 0 and 1. Otherwise each takes half the height
			// and the bottom gets the odd pixel, so h = 15 gives a 7-pixel top and an 8-pixel
			// bottom that meet exactly.
			if (edgeH < halfH) {
				tileImage(frame[1], edgeX, y, edgeW, edgeH, 1, 0);
				tileImage(frame[1], edgeX, y + h - edgeH, edgeW, edgeH, 1, 1);
			} else {
				tileImage(frame[1], edgeX, y, edgeW, halfH, 1, 0);
				int bottomH;
				if (h % 2 == 1) {
					bottomH = halfH + 1;
				} else {
					bottomH = halfH;
				}
				tileImage(frame[1], edgeX, y + h - bottomH, edgeW, bottomH, 1, 1);
			}
			int sideY = y + cornerH;
			int halfW = w / 2;
			int sideH = h - cornerH * 2;
			// Same rule for the sides across the width: full side width when it fits in half of w,
			// else halves with the right side taking the odd pixel, drawn with transform codes 0
			// and 2.
			if (sideW < halfW) {
				tileImage(frame[2], x, sideY, sideW, sideH, 4, 0);
				tileImage(frame[2], x + w - sideW, sideY, sideW, sideH, 4, 2);
			} else {
				tileImage(frame[2], x, sideY, halfW, sideH, 4, 0);
				int rightW;
				if (w % 2 == 1) {
					rightW = halfW + 1;
				} else {
					rightW = halfW;
				}
				tileImage(frame[2], x + w - rightW, sideY, rightW, sideH, 4, 2);
			}
			// Corners are drawn last over the edges. When the panel is smaller than two corners,
			// each corner is cut to half the panel in that direction, with the right and bottom
			// corners taking the odd pixel, so the four never overlap.
			if (cornerW <= halfW) {
				int rightX;
				int bottomY;
				if (cornerH <= halfH) {
					BaseRes.drawPng(frame[0], x, y, 0, 0, cornerW, cornerH, 0, true);
					rightX = x + w - cornerW;
					BaseRes.drawPng(frame[0], rightX, y, 0, 0, cornerW, cornerH, 2, true);
					bottomY = y + h - cornerH;
					BaseRes.drawPng(frame[0], x, bottomY, 0, 0, cornerW, cornerH, 1, true);
				} else {
					BaseRes.drawPng(frame[0], x, y, 0, 0, cornerW, halfH, 0, true);
					rightX = x + w - cornerW;
					BaseRes.drawPng(frame[0], rightX, y, 0, 0, cornerW, halfH, 2, true);
					if (h % 2 == 1) {
						// halfH grows by one here for odd heights and cornerH is then set to it,
						// so the bottom-right corner below uses the same cut height as the
						// bottom-left one.
						halfH++;
					}
					bottomY = y + h - halfH;
					BaseRes.drawPng(frame[0], x, bottomY, 0, 0, cornerW, halfH, 1, true);
					cornerH = halfH;
				}
				BaseRes.drawPng(frame[0], rightX, bottomY, 0, 0, cornerW, cornerH, 3, true);
			} else if (cornerH <= halfH) {
				BaseRes.drawPng(frame[0], x, y, 0, 0, halfW, cornerH, 0, true);
				int bottomY = y + h - cornerH;
				BaseRes.drawPng(frame[0], x, bottomY, 0, 0, halfW, cornerH, 1, true);
				int rightW = w % 2 == 1 ? halfW + 1 : halfW;
				int rightX = x + w - rightW;
				BaseRes.drawPng(frame[0], rightX, y, 0, 0, rightW, cornerH, 2, true);
				BaseRes.drawPng(frame[0], rightX, bottomY, 0, 0, rightW, cornerH, 3, true);
			} else {
				int extraW = w % 2;
				int extraH = h % 2;
				BaseRes.drawPng(frame[0], x, y, 0, 0, halfW, halfH, 0, true);
				int rightW = halfW + extraW;
				int rightX = x + w - rightW;
				BaseRes.drawPng(frame[0], rightX, y, 0, 0, rightW, halfH, 2, true);
				int bottomH = halfH + extraH;
				int bottomY = y + h - bottomH;
				BaseRes.drawPng(frame[0], x, bottomY, 0, 0, halfW, bottomH, 1, true);
				BaseRes.drawPng(frame[0], rightX, bottomY, 0, 0, rightW, bottomH, 3, true);
			}
		}
	}

	/**
	 * Paints the open dialog: the optional dimming, the outer frame, the inner panel, the message,
	 * the mode's bar or marquee, then the command menu on top. It also enlarges the box when the
	 * text overflows, so drawing changes boxY and boxH.
	 */
	public static void drawDialog() {
		if (dirty && GameUi.uiMode == 1) {
			dirty = false;
			// Dims the screen once per opening, not every frame, because dirty is cleared just
			// before.
			BasePaint.fillAlphaRect(1714690, 40, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		}

		// The outer frame reaches 5 pixels beyond the box on every side.
		drawPanel(0, boxX - 5, boxY - 5, boxW + 10, boxH + 10);
		// Height kept free under the text: the command rows when there are commands, else one
		// kind-1 item height.
		int menuH = cmdKey != null ? menuHeight : getItemHeight(1);
		if (mode != 1 && mode != 2) {
			drawPanel(26, boxX + 5, boxY + 5, boxW - 10, boxH - 10 - menuH);
		}

		BasePaint.setColor(8321219);
		String fontText = text;
		// Text narrower than the box and no taller than one font line is centred both ways in the
		// area above the menu; anything else is drawn from the top left with wrapping.
		if (BasePaint.getStringWidth(fontText) < boxW - 20 && measureText(text, boxW - 20) <= BasePaint.getFontHeight()) {
			BasePaint.drawStringRect(fontText, LayoutHelper.textWidthQuotientOffset(fontText, boxW - 20, 2, boxX + 10), LayoutHelper.quotientSumSimple(boxH - 10 - menuH, GameUi.lineHeight, 2, boxY), boxX + 10, boxY + 7, boxW - 20, boxH - 10 - menuH);
		} else {
			int textH = measureText(text, boxW - 20);
			int endY = BasePaint.drawStringRect(fontText, boxX + 10, boxY + 5 + 5, boxX + 10, boxY + 5 + 5, boxW - 20, boxH - 10 - menuH);
			// grow the box upwards when the text does not fit
			if (endY > LayoutHelper.sumDiffOffset(boxH, -10, menuH, boxY + 5 + 5)) {
				// The overflow past the expected end plus an 8-pixel margin is added to boxH while
				// boxY moves up by the same amount, so the bottom edge and the menu keep their
				// place and the next frame draws the larger box.
				int heightMore = endY - (boxY + 5 + 5 + textH);
				heightMore += 8;
				boxH = (short) (boxH + heightMore);
				boxY = (short) (boxY - heightMore);
			}
		}

		if (mode >= 1) {
			if (mode == 1) {
				// Mode 1 places the loading bar 20 pixels in from each side, one font height plus
				// 15 above the bottom of the box.
				drawLoadingBar(boxX + 20, boxY + boxH - 15 - BasePaint.getFontHeight(), boxW - 40);
			} else if (mode == 2) {
				drawSlimBar(boxX + 20, boxY + boxH - 15 - BasePaint.getFontHeight(), boxW - 40, 0);
				int clipX = boxX + 10;
				int clipY = boxY + boxH - 17 - BasePaint.getFontHeight();
				int clipW = boxW - 20;
				String msg = valneRen.data.LocalizedText.getText(1878, "", null);
				int msgW = BasePaint.getStringWidth(msg + tips[tipIndex]);

				// The tip line moves 2 pixels every 30 ms. Once it has moved by the whole width of
				// the label plus tip, it restarts at 0 with a new random tip, and scrollTime is
				// pushed 1500 ms ahead so the new line stands still that long before moving again.
				if (PageMain.getCurTime() - scrollTime >= 30) {
					scrollTime = PageMain.getCurTime();
					scrollX = scrollX + 2;

					if (scrollX >= msgW) {
						scrollX = 0;
						tipIndex = (byte) BaseMath.getRandam(tips.length);
						scrollTime += 1500;
					}
				}
				// The clip is limited to one text line inside the box while the label and tip
				// slide left, and the old clip is put back afterwards so later drawing isn't cut.
				int[] oldClip = BasePaint.getClip();
				BasePaint.setClip(clipX, clipY, clipW, BasePaint.getFontHeight() + 4);

				int startX = clipX - scrollX;
				BasePaint.setColor(16383799);
				BasePaint.drawString(msg, startX, clipY, 0);
				String tip = tips[tipIndex];
				LayoutHelper.setColorDrawTextOffset(msg, clipX - scrollX, 3328089, tip, clipY, 0);
				BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
			}
		}
		// The menu is drawn last so its buttons stay on top of the text and bars.
		MenuStore.drawMenu(cmdKey, true, true);
	}

	/**
	 * Draws a bar of width barW with a filled part of percent of it. The empty track is tiled
	 * first and its caps drawn after, so they cover any middle piece that runs past; the filled
	 * pieces are then drawn under a clip that stops at the filled width.
	 */
	public static void drawProgressBar(int x, int y, int barW, int percent, int index) {
		int capW = BaseRes.getResWidth(barSprites[index][0], 0);
		int ew = BaseRes.getResWidth(barSprites[index][1], 0);
		int w = barW - capW * 2;
		// Rounds up so the tiles cover the whole middle: w = 80 with 30-pixel pieces gives 3 tiles
		// (90 pixels), and the 10-pixel overrun lies under the right cap drawn next.
		int count = ew > 0 ? w / ew + (w % ew == 0 ? 0 : 1) : 0;
		for (int i = 0; i < count; i++) {
			BaseRes.drawPng(barSprites[index][1], i * ew + (x + capW), y, 0);
		}
		BaseRes.drawPng(barSprites[index][0], x, y, 0);
		BaseRes.drawPng(barSprites[index][0], x + barW - capW, y, 2);

		// Filled width in pixels: percent 50 of a 120-pixel bar gives 60; percent is not clamped,
		// so values above 100 run past the bar's end.
		int gapW = barW * percent / 100;
		int gapRectH = BaseRes.getResHeight(barSprites[index][0], 0);
		int gapRectH2 = BaseRes.getResHeight(barSprites[index][3], 0);
		int gapRectW = BaseRes.getResWidth(barSprites[index][3], 0);
		// Places the filled pieces vertically centred on the end cap's height.
		int drawY = LayoutHelper.quotientSumSimple(gapRectH, gapRectH2, 2, y);
		int[] clip = BasePaint.getClip();

		int count2 = gapRectW > 0 ? gapW / gapRectW + (gapW % gapRectW > 0 ? 1 : 0) : 0;

		// When the bar overlaps the current clip, the clip is narrowed to the intersection of both
		// with the filled area, so tiles past the filled width are cut off.
		if (x + 1 <= clip[0] + clip[2] && x + 1 + gapW >= clip[0] && y <= clip[1] + clip[3] && y + gapRectH >= clip[1]) {
			int left = clip[0] > x + 1 ? clip[0] : x + 1;
			int top = clip[1] > y ? clip[1] : y;
			int right = (clip[0] + clip[2] < x + 1 + gapW) ? clip[0] + clip[2] : x + 1 + gapW;
			int bottom = (clip[1] + clip[3] < y + gapRectH) ? clip[1] + clip[3] : y + gapRectH;
			BasePaint.setClip(left, top, right - left, bottom - top);
		}
		BaseRes.drawPng(barSprites[index][2], x, drawY, 0);

		for (int i = 1; i < count2 - 1; i++) {
			int frame = i == 0 ? 2 : 3;
			BaseRes.drawPng(barSprites[index][frame], i * gapRectW + x, drawY, 0);
		}

		if (count2 - 1 > 0) {
			BaseRes.drawPng(barSprites[index][2], x + gapW - gapRectW, drawY, 2);
		}
		// The saved clip is restored whatever the narrowing above did.
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	/**
	 * Draws a stretchable item of a wide kind across length pixels: the left cap, the mirrored
	 * right cap, the middle piece tiled between them, then an optional icon centred on top;
	 * returns the kind's item height.
	 */
	public static int drawWideItem(int kind, int x, int y, int length, int icon) {
		int itemH = getItemHeight(kind);
		short[][] sprites = itemSprites;
		short leftIcon = sprites[kind][0];
		short buttonIcon = sprites[kind][1];
		int leftW = BaseRes.getResWidth(leftIcon, 0);
		int leftH = BaseRes.getResHeight(leftIcon, 0);
		int buttonW = BaseRes.getResWidth(buttonIcon, 0);
		BaseRes.drawPng(leftIcon, x, y, 0);
		// An item no wider than one cap gets only the left cap.
		if (length > leftW) {
			BaseRes.drawPng(leftIcon, length - leftW + x, y, 2);
		}
		int remain = length - 2 * leftW;
		int itemCount = 0;
		if (remain > 0) {
			// Middle pieces, rounded up: length 100 with 20-pixel caps and 25-pixel pieces leaves
			// 60 pixels, so 3 pieces.
			itemCount = remain / buttonW + (remain % buttonW == 0 ? 0 : 1);
		}
		int[] oldClip = null;
		for (int i = 0; i < itemCount; i++) {
			int drawX = i * buttonW + (x + leftW);
			// Only the last piece is clipped, so it stops at the right cap instead of running over
			// it; clipIntersect keeps the clip inside the one already set.
			if (i == itemCount - 1) {
				oldClip = BasePaint.getClip();
				int drawWidth = LayoutHelper.sumDiffSimple(x, length, leftW, drawX);
				clipIntersect(oldClip[0], oldClip[1], oldClip[2], oldClip[3], drawX, y, drawWidth, leftH);
			}
			BaseRes.drawPng(buttonIcon, drawX, y, 0);
		}
		if (oldClip != null) {
			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		}
		if (icon != -1) {
			int stateW = BaseRes.getResWidth(icon, 0);
			int stateH = BaseRes.getResHeight(icon, 0);
			int drawX = LayoutHelper.quotientSumSimple(length, stateW, 2, x);
			// On kind 0 the icon is drawn 12 pixels lower.
			if (kind == 0) {
				y += 12;
			}
			LayoutHelper.drawPngQuotientOffset(itemH, stateH, 2, y, icon, drawX, 0);
		}

		return itemH;
	}

	/**
	 * Recomputes the layout after a screen or mode change. A first pass sizes the layout by
	 * PanelLayout.layoutMode only to give GameUi.dialogW and dialogH to GameUi.computeLayout; the
	 * final layout is then 420 wide and placed under the rectangle computeLayout returns, and
	 * syncLayout publishes it.
	 */
	public static void initLayout() {
		int screenWidth = BaseUtil.getScreenW();
		int screenHeight = BaseUtil.getScreenH();
		// GameUi's screen size and button metrics are set before computeLayout below, which reads
		// them.
		GameUi.screenW = screenWidth;
		GameUi.screenH = screenHeight;
		GameUi.buttonWidth = getItemWidth(1);
		GameUi.buttonHeight = getItemWidth(6);
		GameUi.buttonGap = getItemHeight(1);
		switch (GameUi.layoutMode) {
			case 1: {
				int argA = GameUi.layoutArgA;
				break;
			}
			case 2: {
				int argB = GameUi.layoutArgB;
				break;
			}
			case 3: {
				int argA = GameUi.layoutArgA;
				int argB = GameUi.layoutArgB;
				break;
			}
		}
		// Layout mode 0 uses 320 by 300, every other mode 370 by 370, for this first pass only.
		if (PanelLayout.layoutMode == 0) {
			layoutW = 320;
			layoutH = 300;
		} else {
			layoutH = 370;
			layoutW = 370;
		}

		layoutX = (BaseUtil.getScreenW() - layoutW) / 2;
		layoutY = (BaseUtil.getScreenH() - layoutH) / 2;
		textY = (BaseUtil.getScreenH() - layoutH) / 2 + getItemHeight(9);
		textH = layoutY + layoutH - textY;
		GameUi.dialogW = (short) (layoutW - 10);
		GameUi.dialogH = (short) (textH - 15 - GameUi.smallGap);
		short[] rect = GameUi.computeLayout();
		// The final width is 420 in every mode, re-centred on the screen.
		layoutW = 420;
		layoutX = (BaseUtil.getScreenW() - layoutW) / 2;
		// The top sits the header gap plus 10 pixels below the top of the computed rectangle.
		int top = rect[1] + GameUi.headerGap + 10;
		layoutY = top;
		layoutH = LayoutHelper.sumDiffOffset(rect[1], rect[3], top, -10);
		textY = LayoutHelper.sumWithItemHeight(9, top, 10);
		textH = LayoutHelper.differenceFontOffset(9, layoutH, -20);
		GameUi.dialogW = (short) (layoutW - 10);
		// The dialog height keeps room for one kind-40 button row below the text.
		GameUi.dialogH = (short) (textH - 15 - getItemHeight(40));
		syncLayout();
	}

	// 0: idle, 1: touch still pending, 2: released inside the touched rectangle
	public static int updateTouch() {
		int result = 2;
		// With no rectangle recorded: 0 when no press is pending, 1 while it is under 100 ms old
		// or the pointer is still down, then 2 once, clearing the input and the press time so the
		// next call answers 0.
		if (touchItem == 0 && touchStartY == 0 && touchW == 0 && touchH == 0) {
			int cx = BaseInput.getPointX();
			if (touchTime == 0L) {
				result = 0;
			} else if (PageMain.getCurTime() - touchTime >= 100L && cx == -1) {
				BaseInput.clearState();
				touchTime = 0L;
			} else {
				result = 1;
			}
			return result;
		}

		// While the pointer is down its position is kept, because the release is tested against
		// the last place the pointer was seen.
		int cx = BaseInput.getPointX();
		if (cx != -1) {
			pointerX = BaseInput.getPointX();
			pointerY = BaseInput.getPointY();
			pointerDown = true;
		} else {
			pointerDown = false;
		}

		if (touchTime != 0L) {
			long now = BaseUtil.getCurTime();
			long start = touchTime;
			// Still pending while under 100 ms have passed or the pointer is down; start <= now
			// makes a clock that reads earlier than the press count as past the delay rather than
			// pending.
			if (now - start < 100L && start <= now || cx != -1) {
				return 1;
			}
			BaseInput.clearState();
			touchTime = 0L;
			pointerDown = false;
			// The hit test allows 10 pixels of slack on every side: for a rectangle at x 50, 40
			// wide, a release at any pointerX from 41 to 99 counts.
			int left = touchItem;
			if (touchW + left + 10 > pointerX) {
				left -= 10;
				if (left < pointerX && touchStartY - 10 < pointerY && touchStartY + touchH + 10 > pointerY) {
					touchItem = 0;
					touchStartY = 0;
					touchW = 0;
					touchH = 0;
					return result;
				}
			}
			// A release outside the rectangle clears the press and answers 0, the same as no press
			// at all.
			touchItem = 0;
			touchStartY = 0;
			touchW = 0;
			touchH = 0;
		}
		return 0;
	}

	/**
	 * Wide kinds (9, 10, 11, 20, 21) are drawn stretched to length by drawWideItem; every other
	 * kind is its fixed sprite with the icon centred on it. Returns the kind's height either way.
	 */
	public static int drawIconButton(int x, int y, int kind, int length, int icon, boolean pointPress) {
		int itemH = getItemHeight(kind);
		if (kind != 9 && kind != 21 && kind != 20 && kind != 11 && kind != 10) {
			int w = getItemWidth(kind);
			// Kinds 5 and 12 show the caller's pressed flag as given. Other kinds look pressed
			// only while the pointer is down and either no rectangle is recorded or the recorded
			// left x equals this button's x, so only the button that started the press lights up.
			if (kind != 5 && kind != 12) {
				if (pointPress && pointerDown) {
					if (touchItem == 0 || touchItem == x) {
						pointPress = true;
					} else {
						pointPress = false;
					}
				} else {
					pointPress = false;
				}
			}
			drawItemBackground(kind, x, y, pointPress ? 2 : 0);
			int stateW = BaseRes.getResWidth(icon, 0);
			LayoutHelper.drawPngQuotientOffset(itemH, BaseRes.getResHeight(icon, 0), 2, y, icon, LayoutHelper.quotientSumSimple(w, stateW, 2, x), 0);
		} else {
			drawWideItem(kind, x, y, length, icon);
		}
		return itemH;
	}

	/**
	 * Draws the box at the dialog's stored geometry with a given panel and colour, the message
	 * under a header of image 1785's height, the menu, and for modes 1 and 2 a bar.
	 */
	public static void drawTip(String message, int textColor, int panelType, int percent) {
		short x = boxX;
		short y = boxY;
		short w = boxW;
		short h = boxH;
		String cmd = cmdKey;
		drawPanel(panelType, x, y, w, h);
		int barY = 0;
		if (message != null && !message.equals("")) {
			int stringWidth = BasePaint.getStringWidth(message);
			int headH = BaseRes.getResHeight(1785, 0);
			int textX = x + 10;
			int textTop = y + headH - 10;
			int textW = w - 20;
			BasePaint.setColor(textColor);
			// Text that fits the width is centred horizontally; longer text starts at the left and
			// wraps.
			BasePaint.drawStringRect(message, stringWidth <= textW ? LayoutHelper.quotientSumSimple(textW, stringWidth, 2, textX) : textX, textTop, textX, textTop, textW,
					h - headH);
		}
		if (cmd != null) {
			MenuStore.drawMenu(cmd, true, true);
		}
		if (mode == 0) {
			return;
		}
		// The bar takes two thirds of the box width from 20 pixels in; when that is narrower than
		// image 8126 plus 40, it becomes image 8126's width and the box is re-centred, which
		// changes boxX for later frames.
		int barW = boxW * 2 / 3;
		int barX = boxX + 20;
		if (barW < BaseRes.getResWidth(8126, 0) + 40) {
			barW = (short) (BaseRes.getResWidth(8126, 0) + 40) - 40;
			barX = (boxX = (short) ((GameUi.screenW - boxW) / 2)) + 20;
		}
		String menu = cmdKey;
		if (menu != null) {
			short[] bounds = MenuStore.getBounds(menu);
			if (bounds != null) {
				// The bar sits 10 pixels above the menu when the menu has bounds, else one font
				// height plus 30 above the bottom of the box.
				barY = bounds[1] - 10;
			}
		}
		if (barY == 0) {
			barY = boxY + boxH - 30 - BasePaint.getFontHeight();
		}
		if (mode == 1) {
			drawLoadingBar(barX, barY, barW);
		} else if (mode == 2) {
			drawSlimBar(barX, barY, barW, percent);
		}
	}

	/**
	 * Null or empty text is ignored; otherwise the floating text restarts with the fixed 3000 ms
	 * delay and default colour and font mode, timed from now.
	 */
	public static void showFloatingText(String message) {
		if (message != null && !"".equals(message)) {
			wrapStart = 0;
			textDelay = 3000;
			color = 16777215;
			fontMode = 2;
			timerStart = PageMain.getCurTime();
			PageMain.getCurTime();
			textBuffer = message;
			textActive = true;
		}
	}

	/**
	 * Builds a dialog: registers one button per command, sizes the box from the command rows and
	 * the wrapped message, stores the text and hands the centred rectangle to setupDialog. icons
	 * and labels need at least cmds.length entries when cmds is not null.
	 */
	public static void openDialog(String message, String[] cmds, short[] icons, String[] labels, int modeVal) {
		MenuStore.createMenu(cmdKey, true);
		if (cmds != null && cmds.length > 0) {
			for (int i = 0; i < cmds.length; i++) {
				int width;
				int kind;
				// Buttons with an icon are kind 40, or kind 41 when the icon is more than 10
				// pixels wider than image 2547; buttons without an icon are kind 40, as wide as
				// their label plus 10.
				if (icons[i] >= 0) {
					width = getItemWidth(40);
					if (BaseRes.getResWidth(icons[i], 0) > BaseRes.getResWidth(2547, 0) + 10) {
						width = getItemWidth(41);
						kind = 41;
					} else {
						kind = 40;
					}
				} else {
					width = BasePaint.getStringWidth(labels[i]) + 10;
					kind = 40;
				}
				GameUi2.addButton(cmds[i], kind, icons[i], icons[i], labels[i], width);
			}
		}

		// Dialogs with a bar start the tip marquee from 0 with a random tip, held still for its
		// first 1500 ms.
		if (modeVal >= 1) {
			scrollTime = PageMain.getCurTime() + 1500L;
			tipIndex = (byte) BaseMath.getRandam(tips.length);
			scrollX = 0;
		}

		// Width is four fifths of GameUi.dialogRect's width, or the widest command row plus 10
		// when that is wider.
		int maxWidth = GameUi.dialogRect[2] * 4 / 5;
		if (cmds != null && cmds.length > 2) {
			// Commands are laid out three to a row with the remainder on the first row: 5 commands
			// give rows of 2 and 3, 4 give 1 and 3, and 3 give an empty first row and a row of 3.
			int rowCount = cmds.length / 3 + 1;
			int remain = cmds.length % 3;
			int lengMax = 0;
			int index = 0;
			for (int i = 0; i < rowCount; i++) {
				int lineItemNum = i == 0 ? remain : 3;
				int lineLength = 0;
				for (int j = 0; j < lineItemNum; j++) {
					lineLength += GameUi2.getWidth(cmds[index + j]);
				}
				index += lineItemNum;
				if (lengMax <= lineLength) {
					lengMax = lineLength;
				}
			}
			lengMax += 10;
			if (maxWidth < lengMax) {
				maxWidth = lengMax;
			}
		}

		int height;
		if (cmds == null) {
			height = 0;
		} else {
			// Row count uses the same formula, so 3 commands reserve two rows of kind-8 height:
			// height = 2 times the kind-8 height plus 5.
			int rowCount = cmds.length / 3 + 1;
			height = getItemHeight(8) * rowCount + 5;
		}

		int textHeight = measureText(message, maxWidth - 20);
		int dialogH;
		if (modeVal == 0) {
			// Mode 0 box: text + 5 + 15 + rows, at least 100, and at least text + 10 + rows. With
			// text 40 and rows 65: 45 + 15 + 65 = 125, and 50 + 65 = 115 stays under it; the 10
			// added below gives 135.
			textHeight += 5;
			dialogH = textHeight + 15 + height;
			if (dialogH < 100) {
				dialogH = 100;
			}
			textHeight += 5;
			int buttonY = textHeight + height;
			if (buttonY > dialogH) {
				dialogH = buttonY;
			}
		} else {
			// Dialogs with a bar add a font line for the bar plus the spacing sumTerms derives
			// from the text height.
			int offset = LayoutHelper.sumTerms(textHeight, 10, 5, 30);
			dialogH = BasePaint.getFontHeight() + offset + 5 + height;
		}
		dialogH += 10;
		// More than three commands get one more font line of height.
		if (cmds != null && cmds.length > 3) {
			dialogH = BasePaint.getFontHeight() + dialogH;
		}
		int dialogW = maxWidth + 10;
		text = message;
		// mode 1 closes itself after 30000 ms; every other mode stays until a command is chosen.
		setupDialog(LayoutHelper.centeredX(dialogW, 2), (BaseUtil.getScreenH() - dialogH) / 2, dialogW, dialogH, cmds, modeVal == 1 ? 30000 : 0, modeVal);
	}

	/**
	 * Height of a kind's first sprite. Kinds from 64 up answer 0 instead of failing, while
	 * getItemWidth has no such check.
	 */
	public static int getItemHeight(int kind) {
		short[][] sprites = itemSprites;
		if (kind >= sprites.length) {
			return 0;
		}
		return BaseRes.getResHeight(sprites[kind][0], 0);
	}

	// Draws the segments of lines: images, colored text and indented text.
	public static int drawRichText(int x, int y, int clipX, int clipY, int clipW, int clipH) {
		int moveX = x;
		int moveY = y;
		for (int i = 0; i < lines.length; i++) {
			BasePaint.setColor(8321219);
			if (lines[i].startsWith("")) {
				// Image segments are drawn under the given clip and always begin a new row (3
				// pixels below the current one when the pen isn't at the left edge). The pen then
				// moves down by the image height plus 3.
				int[] clip = BasePaint.getClip();
				BasePaint.setClip(clipX, clipY, clipW, clipH);
				if (moveX != clipX) {
					moveY = LayoutHelper.fontHeightPlusSum(3, moveY);
					moveX = clipX;
				}
				String id = lines[i].substring(1);
				int lineHeight;
				// The text after the first character must be a number naming an existing resource;
				// otherwise a localized fallback text is drawn and the row is one font height
				// tall.
				if (BaseUtil.isDigital(id)) {
					int imgId = BaseUtil.intValue(id);
					if (BaseRes.isResExist(imgId)) {
						BaseRes.drawPng(imgId, moveX, moveY, 0);
						lineHeight = BaseRes.getResHeight(imgId, 0);
					} else {
						BasePaint.drawString(valneRen.data.LocalizedText.getText(1879, "", null), moveX, moveY, 0);
						lineHeight = BasePaint.getFontHeight();
					}
				} else {
					BasePaint.drawString(valneRen.data.LocalizedText.getText(1880, "", null), moveX, moveY, 0);
					lineHeight = BasePaint.getFontHeight();
				}
				moveY = lineHeight + 3 + moveY;
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			} else {
				String s1 = lines[i];
				if (lines[i].startsWith("")) {
					// A colour segment takes the six characters after the first as its colour,
					// read by BaseUtil.int16Value, and draws only the text after them.
					String c = lines[i].substring(1, 7);
					s1 = lines[i].substring(7);
					BasePaint.setColor(BaseUtil.int16Value(c));
				} else if (lines[i].startsWith("")) {
					// An indented segment starts 20 pixels in from the left edge, on the current
					// row when the pen is at the left edge and on the next row otherwise.
					if (moveX == clipX) {
						moveX += 20;
					} else {
						moveY += BasePaint.getFontHeight();
						moveX = clipX + 20;
					}
					moveY += 3;
					s1 = lines[i].substring(1);
				} else if (i != 0) {
					s1 = LayoutHelper.concatText("", s1);
				}
				// drawStrRect answers where the text ended. When that end still lies inside the
				// area, the next segment goes on from there on the same row, with the y taken back
				// by one font height; otherwise the pen moves to the left edge at the returned y.
				int[] pos = BasePaint.drawStrRect(s1, moveX, moveY, clipX, clipY, clipW, clipH, 0);
				if (LayoutHelper.paddedTextWidth(2043, "", null, pos[0]) <= x + clipW) {
					moveX = pos[0];
					moveY = pos[1] - BasePaint.getFontHeight();
					continue;
				}
				moveY = pos[1];
			}
			moveX = clipX;
		}

		return BasePaint.getFontHeight() + moveY - y;
	}

	/**
	 * Draws a button of a kind with its text centred across lineW. Kind 1 has its own text colour,
	 * any pressed button its pressed colour; null or empty text draws the background only. Returns
	 * the kind's height.
	 */
	public static int drawTextButton(int x, int y, int kind, int lineW, String txt, boolean pointPressing) {
		int h = getItemHeight(kind);
		int textColor = kind == 1 ? 5057803 : 16773120;
		// Kinds 9, 10, 11, 21 and 25 are stretched across lineW by drawWideItem; this set differs
		// from drawIconButton's, which stretches 20 and not 25.
		if (kind != 9 && kind != 11 && kind != 10 && kind != 21 && kind != 25) {
			drawItemBackground(kind, x, y, pointPressing ? 2 : 0);
			if (txt == null || txt.equals("")) {
				return h;
			}
			if (pointPressing) {
				textColor = 16711680;
			}
		} else {
			drawWideItem(kind, x, y, lineW, -1);
			if (txt == null || txt.equals("")) {
				return h;
			}
			if (pointPressing) {
				textColor = 16711680;
			}
		}
		LayoutHelper.showTextScaled(h, 2, y, txt, LayoutHelper.colorQuotientTextWidth(textColor, txt, lineW, 2, x), 0);
		return h;
	}

	/**
	 * Stretches a bar of screenW art across lineW: optional end pieces centred on both ends, the
	 * end cap at each side, the middle tiled between with the last piece clipped. The pressed flag
	 * picks the pieces at 2 and 3 instead of 0 and 1; returns the cap height.
	 */
	public static int drawBar(int x, int y, int kind, int lineW, boolean pointPress) {
		int direction = pointPress ? 2 : 0;
		short leftIcon = screenW[kind][direction];
		short buttonIcon = screenW[kind][direction + 1];
		int leftW = BaseRes.getResWidth(leftIcon, 0);
		int leftH = BaseRes.getResHeight(leftIcon, 0);
		int buttonW = BaseRes.getResWidth(buttonIcon, 0);

		short[][] bars = screenW;
		// The optional fifth piece hangs half outside each end (x - halfW and x + lineW - halfW),
		// vertically centred on the cap.
		if (bars[kind].length > 4) {
			int returnW = BaseRes.getResWidth(bars[kind][4], 0);
			int returnH = BaseRes.getResHeight(screenW[kind][4], 0);
			short returnIcon = screenW[kind][4];
			int halfW = returnW / 2;
			int drawY = LayoutHelper.drawPngQuotientReturn(leftH, returnH, 2, y, returnIcon, x - halfW, 0);
			BaseRes.drawPng(screenW[kind][4], x + lineW - halfW, drawY, 2);
		}
		BaseRes.drawPng(leftIcon, x, y, 0);
		if (lineW > leftW) {
			BaseRes.drawPng(leftIcon, lineW - leftW + x, y, 2);
		}
		int remain = lineW - 2 * leftW;
		int itemCount = 0;
		if (remain > 0) {
			itemCount = remain / buttonW + (remain % buttonW == 0 ? 0 : 1);
		}
		int[] oldClip = null;
		for (int i = 0; i < itemCount; i++) {
			int drawX = i * buttonW + (x + leftW);
			if (i == itemCount - 1) {
				oldClip = BasePaint.getClip();
				int drawWidth = LayoutHelper.sumDiffSimple(x, lineW, leftW, drawX);
				clipIntersect(oldClip[0], oldClip[1], oldClip[2], oldClip[3], drawX, y, drawWidth, leftH);
			}
			BaseRes.drawPng(buttonIcon, drawX, y, 0);
		}
		if (oldClip != null) {
			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		}
		return leftH;
	}

	/**
	 * Image 1657 is bottom-aligned inside frame 1656 when shown; the width returned is 1657's, not
	 * the frame's.
	 */
	public static int drawCheckBox(int x, int y, boolean isShowPointer) {
		BaseRes.drawPng(1656, x, y, 0);
		if (isShowPointer) {
			BaseRes.drawPng(1657, x, BaseRes.getResHeight(1656, 0) - BaseRes.getResHeight(1657, 0) + y, 0);
		}
		return BaseRes.getResWidth(1657, 0);
	}

	/**
	 * Draws a long value in the digits of a style, left-padded to num places with zero glyphs; num
	 * -1 uses the value's own length. When showMoreZero is false nothing at all is drawn, but the
	 * width is still worked out.
	 */
	public static int drawLongNumber(int status, long moneyv, int num, int x, int y, boolean showMoreZero) {
		String money = LayoutHelper.concatLongText(moneyv, "");
		int moneyRemain = money.length();
		if (num == -1) {
			num = moneyRemain;
		}
		int width = itemWidth(status);
		for (int i = num - moneyRemain; i > 0; i--) {
			if (showMoreZero) {
				drawDigit(0, status, x, y);
			}
			x += width;
		}
		for (int i = 0; i < moneyRemain; i++) {
			int v = BaseUtil.intValue(money.substring(i, i + 1));
			if (showMoreZero) {
				drawDigit(v, status, x, y);
			}
			x += width;
		}
		// The width counts num places, so a value longer than num is drawn in full while the width
		// returned covers only num digits.
		return num * width;
	}

	// Moves the selection in a grid of items by keys or pointer; returns the new index,
	// -(index + 100) for a pointer hit and index + 100 after a release.
	public static int handleGridInput(int selected, short[][][] positions, short[][][] sizes, int orientation, int layoutType, int flags) {
		// The grid only reacts when no press is pending (0). While a press is pending it answers
		// selected unchanged; on 2, the release of that press, it answers selected + 100.
		int touch = updateTouch();
		int offset = 100;
		int released = 1;
		if (touch == 0) {
			int row = -1;
			int col = -1;
			int index = 0;
			// Finds the row and column of the selected flat index, counting items row by row
			// through rows of any length.
			for (int r = 0; r < positions.length; r++) {
				for (int c = 0; c < positions[r].length; c++) {
					if (index == selected) {
						row = r;
						col = c;
						break;
					}
					index++;
				}
				if (row >= 0) {
					break;
				}
			}
			// Flag bit 1 turns on keys, bit 2 pointer hits. Key 65536 confirms the current item:
			// markTouch starts a press, so later calls answer selected, then selected + 100 once
			// updateTouch reports the release.
			int keys = flags & 1;
			int confirmed;
			if (keys == 1 && BaseInput.isSingleKeyPressed(65536)) {
				confirmed = 1;
			} else if (layoutType == 0) {
				// Layout 0 moves in two dimensions. Orientation picks which key codes move between
				// rows: up and down clamp the column to the new row's length, while left and right
				// wrap within the row.
				if (keys == 1 && BaseInput.isSingleKeyPressed(orientation == 0 ? 1 : 4)) {
					if (row > 0) {
						row--;
						if (col >= positions[row].length) {
							col = positions[row].length - 1;
						}
					}
					confirmed = 0;
				} else if (keys == 1 && BaseInput.isSingleKeyPressed(orientation == 0 ? 2 : 8)) {
					if (row < positions.length - 1) {
						row++;
						if (col >= positions[row].length) {
							col = positions[row].length - 1;
						}
					}
					confirmed = 0;
				} else if (keys == 1 && BaseInput.isSingleKeyPressed(orientation != 0 ? 1 : 4)) {
					if (--col < 0) {
						col = positions[row].length - 1;
					}
					confirmed = 0;
				} else if (keys != 1 || !BaseInput.isSingleKeyPressed(orientation != 0 ? 2 : 8)) {
					if ((flags & 2) == 2) {
						int hit = 0;
						for (int r = 0; r < positions.length; r++) {
							for (int c = 0; c < positions[r].length; c++) {
								// The first item the pointer hits, counted in row-major order,
								// starts a press and answers -(index + 100): the third item gives
								// -102.
								if (BaseInput.isPointerAction(1, positions[r][c][0], positions[r][c][1], sizes[r][c][0],
										sizes[r][c][1])) {
									markTouch();
									BaseInput.clearState();
									return -(hit + 100);
								}
								hit++;
							}
						}
					}
					confirmed = 0;
				} else {
					col++;
					if (col >= positions[row].length) {
						col = 0;
					}
					confirmed = 0;
				}
			} else if (layoutType == 1) {
				// Layout 1 treats the grid as one list: the previous key moves back across the
				// start of a row to the end of the one above, the next key forward across a row's
				// end, and both stop at the first and last item.
				if (keys == 1 && BaseInput.isSingleKeyPressed(orientation == 0 ? 1 : 4)) {
					if (col == 0) {
						if (row > 0) {
							col = positions[row - 1].length - 1;
							row--;
						}
					} else {
						col--;
					}
					confirmed = 0;
				} else if (keys != 1 || !BaseInput.isSingleKeyPressed(orientation == 0 ? 2 : 8)) {
					if ((flags & 2) == 2) {
						int hit = 0;
						for (int r = 0; r < positions.length; r++) {
							for (int c = 0; c < positions[r].length; c++) {
								if (BaseInput.isPointerAction(1, positions[r][c][0], positions[r][c][1], sizes[r][c][0],
										sizes[r][c][1])) {
									markTouch();
									BaseInput.clearState();
									return -(hit + 100);
								}
								hit++;
							}
						}
					}
					confirmed = 0;
				} else if (col < positions[row].length - 1) {
					col++;
					confirmed = 0;
				} else if (row < positions.length - 1) {
					row++;
					col = 0;
					confirmed = 0;
				} else {
					confirmed = 0;
				}
			} else {
				confirmed = 0;
			}
			// Turns the row and column back into the flat index the caller keeps.
			if (confirmed == 0) {
				int n = 0;
				for (int r = 0; r < positions.length; r++) {
					boolean found = false;
					for (int c = 0; c < positions[r].length; c++) {
						if (row == r && col == c) {
							selected = n;
							found = true;
							break;
						}
						n++;
					}
					if (found) {
						break;
					}
				}
			} else {
				markTouch();
			}
			released = 0;
		} else if (touch != 2) {
			released = 0;
		}
		return selected + (released == 0 ? 0 : offset);
	}

	/**
	 * Counts decimal digits for values up to nine digits: 12345 gives 5, any value below 10
	 * (negatives included) gives 1, and ten or more digits give 0.
	 */
	public static int digitCount(long value) {
		return value < 10L ? 1
				: value / 10L < 10L ? 2
				: value / 100L < 10L ? 3
				: value / 1000L < 10L ? 4
				: value / 10000L < 10L ? 5
				: value / 100000L < 10L ? 6
				: value / 1000000L < 10L ? 7 : value / 10000000L < 10L ? 8 : value / 100000000L < 10L ? 9 : 0;
	}

	/**
	 * Width of the drawTime layout: the hours' digits, at least 2, plus 6 glyphs for the two
	 * colons and four minute and second digits. 3725 seconds has 1 hour digit, raised to 2, so 8
	 * glyphs.
	 */
	public static int timeWidth(long aValue, int kind) {
		int w = itemWidth(kind);
		int length = ("" + aValue / 3600L).length();
		if (length < 2) {
			length = 2;
		}
		length += 6;
		return length * w;
	}

	/**
	 * Index of the first element equal to aValue, or -1 when none is.
	 */
	public static int indexOfLong(long aValue, long[] bArray) {
		for (int i = 0; i < bArray.length; i++) {
			if (aValue == bArray[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Height of text wrapped to borderWidth, measured one character at a time: a newline or a
	 * character that would pass the border starts a new line, each line adding the step
	 * fontHeightPlusSum(2, ...) gives. One font height is always added, so empty text measures one
	 * line; null text throws.
	 */
	public static int measureText(String text, int borderWidth) {
		int length = text.length();
		int height = 0;
		int lineWidth = 0;
		for (int i = 0; i < length; i++) {
			int index = i + 1;
			String ch = text.substring(i, index);
			if (ch.equals("\n")) {
				height = LayoutHelper.fontHeightPlusSum(2, height);
				lineWidth = 0;
				continue;
			}
			if (i + 4 < length && ch.equals("<") && text.substring(index, i + 2).equals("")
					&& text.substring(i + 2, i + 3).equals("") && text.substring(i + 3, i + 4).equals("/")
					&& text.substring(i + 4, i + 5).equals(">")) {
				height = LayoutHelper.fontHeightPlusSum(2, height);
				i = i + 4;
				lineWidth = 0;
				continue;
			}
			// Wrapping is by character, not by word, so this can be a little less than the
			// wrapping drawStringRect does.
			if (BasePaint.getStringWidth(ch) + lineWidth > borderWidth) {
				height = LayoutHelper.fontHeightPlusSum(2, height);
				lineWidth = 0;
			}
			lineWidth = BasePaint.getStringWidth(ch) + lineWidth;
		}
		return BasePaint.getFontHeight() + height;
	}

	/**
	 * Outlines text by drawing it four times in outlineColor, one pixel left, right, up and down,
	 * then once in textColor at x, y. The y returned comes from the pass drawn one pixel lower.
	 */
	public static int drawOutlinedStringRect(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		BasePaint.setColor(outlineColor);
		BasePaint.drawStringRect(s, x - 1, y, rectX - 1, rectY, rectW, rectH);
		BasePaint.drawStringRect(s, x + 1, y, rectX + 1, rectY, rectW, rectH);
		BasePaint.drawStringRect(s, x, y - 1, rectX, rectY - 1, rectW, rectH);
		int endY = BasePaint.drawStringRect(s, x, y + 1, rectX, rectY + 1, rectW, rectH);
		BasePaint.setColor(textColor);
		BasePaint.drawStringRect(s, x, y, rectX, rectY, rectW, rectH);
		return endY;
	}

	/**
	 * s must not be null; answers the first index whose element equals it, or -1.
	 */
	public static int indexOfString(String s, String[] ss) {
		for (int i = 0; i < ss.length; i++) {
			if (s.equals(ss[i])) {
				return i;
			}
		}
		return -1;
	}

	public static void init() {}

	public static void drawGlass(int x, int y) {
		if (glassVisible) {
			BaseRes.newSprite("glass", 3030, x, y, false);
			BaseRes.playSprite("glass", 0, -1);
			BaseRes.moveSprite("glass", x, y);
			BaseRes.runSprite("glass");
			BaseRes.drawSprite("glass", 0);
		}
	}

	/**
	 * Centres image 8126 in width and slides knob 8127 along it, 8 pixels every 60 ms. The knob
	 * returns to the start once its offset plus half its width reaches the bar width less half the
	 * knob: for a 200-pixel bar and a 20-pixel knob that is at offset 184.
	 */
	public static void drawLoadingBar(int x, int y, int width) {
		int roundW = BaseRes.getResWidth(8127, 0);
		int roundH = BaseRes.getResHeight(8127, 0);
		int barX = (width - BaseRes.getResWidth(8126, 0)) / 2 + x;
		BaseRes.drawPng(8126, barX, y, 0);
		int barWidth = BaseRes.getResWidth(8126, 0);
		int halfRound = roundW / 2;
		int remainPart = barWidth - halfRound;
		if (BaseUtil.getCurTime() - sliderTime >= 60L) {
			sliderTime = BaseUtil.getCurTime();
			sliderX += 8;
			if (sliderX + halfRound >= remainPart) {
				sliderX = 0;
			}
		}

		BaseRes.drawPng(8127, barX + sliderX, y - roundH / 4 + 6, 0);
	}

	public static void drawItemBackground(int kind, int x, int y, int state) {
		// States 0 and 1 draw the normal sprite, any state above 1 the pressed one.
		BaseRes.drawPng(itemSprites[kind][state <= 1 ? 0 : 1], x, y, 0);
	}

	// Tiles an image over a rectangle, cutting the last row and column.
	public static void tileImage(int rectId, int x, int y, int width, int height, int align, int trans) {
		// A resource id of 0 or below, or an empty size, draws nothing. Columns step by the image
		// width; only the last column and row are cut, taking the right or bottom part of the
		// image when align has bit 8 or bit 2 set, else the left or top part. Width 50 with a
		// 20-pixel image draws columns of 20, 20 and 10.
		if (rectId > 0 && width > 0 && height > 0) {
			int maxX = x + width;
			int maxY = y + height;
			int resWidth = BaseRes.getResWidth(rectId, 0);
			int resHeight = BaseRes.getResHeight(rectId, 0);
			int srcY = 0;
			int srcX = 0;
			int stepW;
			for (; x < maxX; x += stepW) {
				if (x + resWidth > maxX) {
					stepW = maxX - x;
					if ((align & 8) != 0) {
						srcX = resWidth - stepW;
					} else {
						srcX = 0;
					}
					int stepH = resHeight;
					for (int top = y; top < maxY; top += stepH) {
						if (top + stepH > maxY) {
							stepH = maxY - top;
							if ((align & 2) != 0) {
								srcY = resHeight - stepH;
							} else {
								srcY = 0;
							}
						} else {
							srcY = 0;
						}
						BaseRes.drawPng(rectId, x, top, srcX, srcY, stepW, stepH, trans, true);
					}
				} else {
					int stepH = resHeight;
					for (int top = y; top < maxY; top += stepH) {
						if (top + stepH > maxY) {
							stepH = maxY - top;
							if ((align & 2) != 0) {
								srcY = resHeight - stepH;
							}
						} else {
							srcY = 0;
						}
						BaseRes.drawPng(rectId, x, top, srcX, srcY, resWidth, stepH, trans, true);
					}
					stepW = resWidth;
				}
			}
		}
	}

	/**
	 * Narrows the clip to the given rectangle: the left and top edges take the larger of both, and
	 * the width and height stop at the old clip's right and bottom edges.
	 */
	public static void clipIntersect(int clipX, int clipY, int clipW, int clipH, int x, int y, int w, int h) {
		int left = BaseMath.max(clipX, x);
		int top = BaseMath.max(clipY, y);
		int right = clipX + clipW;
		int bottom = clipY + clipH;
		BasePaint.setClip(left, top, x + w > right ? right - x : w, y + h > bottom ? bottom - y : h);
	}

	/**
	 * Opens the dialog at the given rectangle: it becomes visible, the open time is taken for the
	 * timeout, the box is widened to fit the loading bar, the commands are placed as menu items,
	 * and the result is copied into the dialog fields pages read.
	 */
	public static void setupDialog(int x, int y, int w, int h, String[] cmds, int autoCloseTime, int modeVal) {
		visible = true;
		itemCount = cmds == null ? 0 : cmds.length;
		boxX = (short) x;
		boxY = (short) y;
		boxW = (short) w;
		boxH = (short) h;
		timeoutMs = autoCloseTime;
		openTime = BaseUtil.getCurTime();
		mode = modeVal;
		// The box is at least image 8126's width plus 40, the room drawLoadingBar needs, and is
		// then re-centred on GameUi.screenW, ignoring the x given.
		if (boxW < BaseRes.getResWidth(8126, 0) + 40) {
			boxW = (short) (BaseRes.getResWidth(8126, 0) + 40);
			boxX = (short) ((GameUi.screenW - boxW) / 2);
		}
		if (cmds != null && cmds.length > 0) {
			cmdKey = "tipCmdlist";
			MenuStore.createMenu("tipCmdlist", false);
			MenuStore.activate(cmdKey);
			// Same rows as openDialog, remainder first. The rows fill the bottom of the box, each
			// kind-40 height plus 5, with rowY moving down by the kind-8 height plus 5 per row.
			int rowCount = cmds.length / 3 + 1;
			int remain = cmds.length % 3;
			int menuH = menuHeight = rowCount * 5 + getItemHeight(40) * rowCount;
			int rowY = LayoutHelper.sumDiffOffset(boxY, boxH, menuH, 2);
			int index = 0;
			for (int row = 0; row < rowCount; row++) {
				int lineItemNum = row == 0 ? remain : 3;
				// A row of one is centred in the box. In longer rows the items are spread by gap
				// from x + 5, and the middle of three is centred instead, except when there are
				// only two commands in all.
				if (lineItemNum == 1) {
					int itemW = GameUi2.getWidth(cmds[index]);
					MenuStore.addItem(cmdKey, cmds[index], (boxW - itemW) / 2 + boxX, rowY);
					index++;
				} else {
					int lineLength = 0;
					for (int j = 0; j < lineItemNum; j++) {
						lineLength += GameUi2.getWidth(cmds[index + j]);
					}
					int gap = (w - lineLength - 10) / (lineItemNum - 1);
					int used = 0;
					for (int j = 0; j < lineItemNum; j++) {
						String menu;
						String item;
						int itemX;
						if (j == 1 && cmds.length != 2) {
							menu = cmdKey;
							int k = index + j;
							item = cmds[k];
							itemX = (boxW - GameUi2.getWidth(cmds[k])) / 2 + boxX;
						} else {
							menu = cmdKey;
							item = cmds[index + j];
							itemX = LayoutHelper.productSumOffset(j, gap, x + 5, used);
						}
						MenuStore.addItem(menu, item, itemX, rowY);
						used += GameUi2.getWidth(cmds[index + j]);
					}
					index += lineItemNum;
				}
				rowY = LayoutHelper.sumWithItemHeight(8, 5, rowY);
			}
		} else {
			cmdKey = null;
		}
		// These copies are taken after the box was widened and the menu built, so they match what
		// drawDialog will draw.
		dialogX = boxX;
		dialogY = boxY;
		dialogWidth = boxW;
		dialogHeight = boxH;
		dialogText = text;
		dialogMenuKey = cmdKey;
		dialogMenuHeight = menuHeight;
	}

	/**
	 * Draws a kind-11 input field with the text clipped to w - 10 and a blinking caret after it;
	 * the caret is left out once the text fills the field.
	 */
	public static void drawInputBox(int x, int y, int w, String input, boolean showCursor) {
		drawTextButton(x, y, 11, w, "", false);
		int textX = x + 5;
		int textTop = LayoutHelper.quotientPlus(getItemHeight(11), 2, y);
		int textW = w - 10;
		drawClippedString(input, textX, textTop, textW, GameUi.textColors[0]);
		int blink = blinkCounter = ++blinkCounter % 40;
		if (showCursor && blink < 20 && BasePaint.getStringWidth(input) < textW) {
			BasePaint.drawString("|", BasePaint.getStringWidth(input) + textX, textTop, 0);
		}
	}

	/**
	 * Draws seconds as hours:mm:ss in a digit style, with glyph 16 as the colon set one pixel
	 * higher; hours take at least two digits. 3725 seconds draws 01:02:05.
	 */
	public static void drawTime(long seconds, int style, int x, int y) {
		int hours = (int) (seconds / 3600L);
		int rest = (int) (seconds % 3600L);
		int minutes = rest / 60;
		int secs = rest % 60;
		int hourEnd = drawIntNumber(style, hours, ("" + hours).length() < 2 ? 2 : -1, x, y, true) + x;
		int colonY = y - 1;
		int minuteX = drawDigit(16, style, hourEnd, colonY) + hourEnd;
		int minuteEnd = minuteX + drawIntNumber(style, minutes, 2, minuteX, y, true);
		drawIntNumber(style, secs, 2, drawDigit(16, style, minuteEnd, colonY) + minuteEnd, y, true);
	}

	/**
	 * Mode 1 with no commands: a loading bar that closes itself after 30000 ms, stays shown
	 * through closable, and dims the screen on its first frame.
	 */
	public static void showWaiting(String message) {
		openDialog(message, null, null, null, 1);
		closable = true;
		dirty = true;
	}

	public static void drawColorString(String s, int x, int y, int anchor, int textColor) {
		BasePaint.setColor(textColor);
		BasePaint.drawString(s, x, y, anchor);
	}

	public static void drawOutlinedString(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		BasePaint.setColor(outlineColor);
		BasePaint.drawString(s, x - 1, y, anchor);
		BasePaint.drawString(s, x + 1, y, anchor);
		BasePaint.drawString(s, x, y - 1, anchor);
		BasePaint.drawString(s, x, y + 1, anchor);
		BasePaint.setColor(textColor);
		BasePaint.drawString(s, x, y, anchor);
	}

	/**
	 * icons and labels need two entries each, for the tipOk and tipReturn commands; the screen is
	 * not dimmed.
	 */
	public static void showConfirm(String message, short[] icons, String[] labels) {
		dirty = false;
		openDialog(message, new String[]{tipOk, tipReturn}, new short[]{icons[0], icons[1]}, new String[]{labels[0], labels[1]}, 0);
	}

	/**
	 * Only a dialog with at most one command takes closable from show; one with more keeps it, as
	 * isVisible does not hide those.
	 */
	public static void setVisible(boolean show) {
		visible = show;
		if (itemCount <= 1) {
			closable = show;
		}
	}

	/**
	 * Clears ButtonList and MenuStore and registers one GameUi2 button per recognised prefix at
	 * its given position. A "popup" entry becomes kind 7, hdemo * 2 + 50 wide.
	 */
	public static void createButtons(String[] text, short[][] position, int hdemo) {
		ButtonList.clear();
		MenuStore.clear();
		for (int i = 0; i < text.length; i++) {
			int id;
			short x;
			short y;
			int xinc;
			if (text[i].startsWith("popup")) {
				id = 7;
				x = position[i][0];
				y = position[i][1];
				xinc = hdemo * 2 + 50;
			} else if (text[i].startsWith("")) {
				id = 8;
				x = position[i][0];
				y = position[i][1];
				xinc = hdemo * 2 + 60;
			} else if (text[i].startsWith("small")) {
				id = 8;
				x = position[i][0];
				y = position[i][1];
				xinc = hdemo * 2 + 30 + 10;
			} else {
				continue;
			}
			GameUi2.addButton(text[i], id, x, y, "", xinc);
		}
	}

	/**
	 * True when any element equals actionId; false for an empty array.
	 */
	public static boolean contains(boolean actionId, boolean[] actionList) {
		for (int i = 0; i < actionList.length; i++) {
			if (actionId == actionList[i]) {
				return true;
			}
		}
		return false;
	}

	public static int getItemWidth(int kind) {
		// No range check: a kind of 64 or more throws here, while getItemHeight answers 0.
		return BaseRes.getResWidth(itemSprites[kind][0], 0);
	}

	/**
	 * Draws the kind's background for state and centres the icon on it; kind 0 in state 2 moves
	 * the icon 2 pixels down, and a negative icon draws the background alone. Returns the kind's
	 * height.
	 */
	public static int drawIconItem(int kind, int x, int y, int icon, int state) {
		int h = getItemHeight(kind);
		int w = getItemWidth(kind);
		drawItemBackground(kind, x, y, state);
		if (icon >= 0) {
			int iconW = BaseRes.getResWidth(icon, 0);
			LayoutHelper.drawPngQuotientOffset(h, BaseRes.getResHeight(icon, 0), 2, kind == 0 && state == 2 ? y + 2 : y, icon,
					LayoutHelper.quotientSumSimple(w, iconW, 2, x), 0);
		}
		return h;
	}

	/**
	 * Draws the absolute value, with no sign glyph, left-padded with zero glyphs to length places;
	 * length -1 uses the value's own length. value 7 with length 3 draws 007 and answers 3 glyph
	 * widths. With draw false it only measures, as drawFraction uses it.
	 */
	public static int drawIntNumber(int kind, int value, int length, int x, int y, boolean draw) {
		String digits = LayoutHelper.concatIntString(BaseMath.abs(value), "");
		int count = digits.length();
		if (length == -1) {
			length = count;
		}
		int w = itemWidth(kind);
		for (int i = length - count; i > 0; i--) {
			if (draw) {
				drawDigit(0, kind, x, y);
			}
			x += w;
		}
		for (int i = 0; i < count; i++) {
			int v = BaseUtil.intValue(digits.substring(i, i + 1));
			if (draw) {
				drawDigit(v, kind, x, y);
			}
			x += w;
		}
		return length * w;
	}

	/**
	 * Draws frame 1749, with the dot image 1750 on it when selected; answers the frame width.
	 */
	public static int drawRadio(int x, int y, boolean selected) {
		BaseRes.drawPng(1749, x, y, 0);
		int frameW = BaseRes.getResWidth(1749, 0);
		int frameH = BaseRes.getResHeight(1750, 0);
		if (selected) {
			BaseRes.drawPng(1750, (BaseRes.getResWidth(1749, 0) - frameH) / 2 + x, (BaseRes.getResHeight(1749, 0) - frameH) / 2 + y, 0);
		}
		return frameW;
	}

	/**
	 * Formats the time from BaseUtil.getField: fields 1, 2 and 5 joined with "-" after the second
	 * and a space after the third, then fields 11, 12 and 13 each padded to two digits with no
	 * separator between them.
	 */
	public static String formatDateTime(long time) {
		String date = LayoutHelper.newBuilderWith(LayoutHelper.newBuilderWith(BaseUtil.getField(time, 1) + "").append(BaseUtil.getField(time, 2)).append("-")
				.toString()).append(BaseUtil.getField(time, 5)).append(" ").toString();
		int hour = BaseUtil.getField(time, 11);
		StringBuilder builder = new StringBuilder();
		builder.append(date);
		if (hour < 10) {
			builder.append("0");
		}
		String withHour = LayoutHelper.appendIntText(builder, hour, "");
		int minute = BaseUtil.getField(time, 12);
		StringBuilder builder2 = new StringBuilder();
		builder2.append(withHour);
		if (minute < 10) {
			builder2.append("0");
		}
		String withMinute = LayoutHelper.appendIntText(builder2, minute, "");
		int second = BaseUtil.getField(time, 13);
		StringBuilder builder3 = new StringBuilder();
		if (second < 10) {
			builder3.append(withMinute);
			builder3.append("0");
			builder3.append(second);
		} else {
			LayoutHelper.appendTextIntText(builder3, withMinute, second, "");
		}
		return builder3.toString();
	}

	/**
	 * The id itself when the resource exists, else 2126 for index 0 and 2127 for any other index.
	 * The id is cast to short, so ids above 32767 wrap around.
	 */
	public static short resOrDefault(int resId, int index) {
		if (BaseRes.isResExist(resId)) {
			return (short) resId;
		}
		if (index == 0) {
			return 2126;
		}
		return 2127;
	}

	/**
	 * Draws a track of width between two end images 10493 with middle image 10494 tiled between;
	 * the last middle piece is placed flush against the right end instead of running past it.
	 */
	public static void drawSlimBar(int x, int y, int width, int percent) {
		int rectY = y + 3;
		int endW = BaseRes.getResWidth(10493, 0);
		int endH = BaseRes.getResHeight(10493, 0);
		int drawW = BaseRes.getResWidth(10494, 0);
		BaseRes.drawPng(10493, x, rectY, 0);
		int rightX = x + width - endW;
		BaseRes.drawPng(10493, rightX, rectY, 2);
		for (int i = x + endW; drawW > 0 && i < rightX; i += drawW) {
			if (i + drawW > rightX) {
				BaseRes.drawPng(10494, rightX - drawW, rectY, 0);
				break;
			}
			BaseRes.drawPng(10494, i, rectY, 0);
		}
		// The filled length is percent of width. Longer than one end piece, it draws cap 10495 and
		// tiles 10496 up to x + process, flush at the end; shorter, the cap is clipped to the
		// filled length, so width 200 at 3 percent shows only 6 pixels of it.
		int process = width * percent / 100;
		int processX = x + 1;
		if (process > 0) {
			if (process > endW) {
				BaseRes.drawPng(10495, processX, rectY, 0);
				int fillW = BaseRes.getResWidth(10496, 0);
				for (int i = processX + endW; fillW > 0 && i < x + process; i += fillW) {
					if (i + fillW > x + process) {
						BaseRes.drawPng(10496, x + process - BaseRes.getResWidth(10496, 0), rectY, 0);
						return;
					}
					BaseRes.drawPng(10496, i, rectY, 0);
				}
				return;
			}
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(processX, rectY, process, endH);
			BaseRes.drawPng(10495, processX, rectY, 0);
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	/**
	 * Null or empty text opens nothing. Otherwise a mode-0 dialog with the single tipOk command,
	 * closable so isVisible keeps it, and the screen dimmed on its first frame.
	 */
	public static void showMessage(String text) {
		if (text != null && !text.equals("")) {
			closable = true;
			dirty = true;
			openDialog(text, new String[]{tipOk}, new short[]{okButtons[0]}, new String[]{""}, 0);
		}
	}

	public static void showScrollText(String text, int start) {
		while (text.indexOf("") >= 0) {
			int tagIndex = text.indexOf("");
			text = LayoutHelper.joinText(text.substring(0, tagIndex), "", text.substring(tagIndex + 5, text.length()));
		}
		// Each "\r\n" pair is taken out through joinText before the text is split into lines.
		while (text.indexOf("\r\n") >= 0) {
			int newlineIndex = text.indexOf("\r\n");
			text = LayoutHelper.joinText(text.substring(0, newlineIndex), "", text.substring(newlineIndex + 2, text.length()));
		}
		wrapStart = start;
		textBuffer = text;
		timerStart = PageMain.getCurTime();
		wrapLine = 0;
		String[] parts = ExtAPI.split(textBuffer, "\n");
		int maxWidth = 0;
		for (int i = 0; i < parts.length; i++) {
			maxWidth = BaseMath.max(maxWidth, BasePaint.getStringWidth(parts[i]));
		}
		// The block is centred on the widest line, capped at GameUi.dialogRect's width, and set 30
		// pixels above the screen's middle; wrapHeight is measured at that capped width.
		int textWidth = BaseMath.min(maxWidth, GameUi.dialogRect[2]);
		offsetX = (GameUi.screenW - textWidth) / 2;
		offsetY = GameUi.screenH / 2 - 30;
		wrapHeight = measureText(text, GameUi.dialogRect[2]);
		textActive = true;
		colors = new int[]{};
		widths = new int[]{};
		indices = new int[]{};
	}

	// Draws s, cut short when it is wider than w.
	public static void drawClippedString(String s, int x, int y, int w, int textColor) {
		BasePaint.setColor(textColor);
		// Text that fits is drawn as given; longer text is built up one character at a time and
		// stops as soon as the width so far plus twice the current character's width reaches w.
		// With 10-pixel characters and w 100 that is after 8 characters.
		if (BasePaint.getStringWidth(s) > w) {
			int len = s.length();
			String tmp = "";
			int swidth = 0;
			int i = 0;
			while (true) {
				if (i >= len) {
					s = tmp;
					break;
				}
				int nextStartIdx = i + 1;
				String currentChar = s.substring(i, nextStartIdx);
				int currentW = BasePaint.getStringWidth(currentChar);
				swidth += currentW;
				tmp = LayoutHelper.concatText(tmp, currentChar);
				if (i <= len - 2 && currentW * 2 + swidth >= w) {
					s = LayoutHelper.concatText(tmp, "");
					break;
				}
				i = nextStartIdx;
			}
		}
		BasePaint.drawString(s, x, y, 0);
	}

	/**
	 * Width of value in the digit style; a negative value also counts its minus sign as one glyph.
	 */
	public static int numberWidth(int kind, int value) {
		int lenW = itemWidth(kind);
		return ("" + value).length() * lenW;
	}

	/**
	 * id is the glyph and value the style. Glyph 16, the colon, becomes glyph 10 in style 7, whose
	 * strip has only 11 glyphs; the glyph's place in the strip is index times the glyph width.
	 * Answers that width.
	 */
	public static int drawDigit(int id, int value, int x, int y) {
		int w = itemWidth(value);
		int index = value == 7 && id == 16 ? 10 : id;
		BaseRes.drawPng(digitSprites[value], x, y, w * index, 0, w, getDigitHeight(value), 0, false);
		return w;
	}

	/**
	 * Joins six BaseUtil.getField fields with no separators: the first as it is, the other five
	 * padded to two digits.
	 */
	public static String formatTimestamp(long time) {
		String dm = "" + BaseUtil.getField(time, 1);
		int month = BaseUtil.getField(time, 2);
		StringBuilder builder = new StringBuilder();
		builder.append(dm);
		if (month < 10) {
			builder.append("0");
		}
		String withMonth = builder.append(month).toString();
		int day = BaseUtil.getField(time, 5);
		StringBuilder builder2 = new StringBuilder();
		builder2.append(withMonth);
		if (day < 10) {
			builder2.append("0");
		}
		String withDay = builder2.append(day).toString();
		int hour = BaseUtil.getField(time, 11);
		StringBuilder builder3 = new StringBuilder();
		builder3.append(withDay);
		if (hour < 10) {
			builder3.append("0");
		}
		String withHour = builder3.append(hour).toString();
		int minute = BaseUtil.getField(time, 12);
		StringBuilder builder4 = new StringBuilder();
		builder4.append(withHour);
		if (minute < 10) {
			builder4.append("0");
		}
		String withMinute = builder4.append(minute).toString();
		int seconds = BaseUtil.getField(time, 13);
		StringBuilder builder5 = new StringBuilder();
		builder5.append(withMinute);
		if (seconds < 10) {
			builder5.append("0");
		}
		return builder5.append(seconds).toString();
	}

	/**
	 * Records a press with no rectangle. When startTouch's rectangle fields are still set,
	 * updateTouch treats it as a press on that rectangle instead.
	 */
	public static void markTouch() {
		touchTime = PageMain.getCurTime();
	}

	/**
	 * Types 0 and 3 build two-button dialogs (tipOk or tipWarn, then tipReturn) without dimming
	 * the screen; every other type goes to showMessage and its single OK button.
	 */
	public static void showTip(String msg, int type) {
		if (type != 0 && type != 3) {
			showMessage(msg);
			return;
		}
		dirty = false;
		String[] cmds = null;
		short[] imgIds;
		String[] labels;
		if (type == 2) {
			GameUi2.addButton(tipWarn, 40, emptyIcons[0], emptyIcons[0], "", BaseUtil.getScreenW() * 5 / 240 + 50);
			cmds = new String[]{tipWarn};
			imgIds = new short[]{15142};
			labels = new String[]{""};
		} else if (type == 0) {
			cmds = new String[]{tipOk, tipReturn};
			// the buttons' art: placeholder packs at ids 15142 and 15143, which no code names
			imgIds = new short[]{15142, 15143};
			labels = new String[]{"", ""};
		} else if (type == 1) {
			cmds = new String[]{tipOk};
			imgIds = new short[]{15142};
			labels = new String[]{""};
		} else if (type == 3) {
			cmds = new String[]{tipWarn, tipReturn};
			imgIds = new short[]{15142, 15143};
			labels = new String[]{"", ""};
		} else {
			imgIds = null;
			labels = null;
		}
		openDialog(msg, cmds, imgIds, labels, 0);
	}

	/**
	 * Rectangle of the command at screenIdx in the open menu: its menu position and the width and
	 * height GameUi2 keeps for it.
	 */
	public static short[] getCmdRect(int screenIdx) {
		String menu = cmdKey;
		String id = MenuStore.getItem(menu, screenIdx);
		return new short[]{(short) MenuStore.getItemX(menu, id),
				(short) MenuStore.getItemY(menu, id),
				(short) GameUi2.getWidth(id),
				(short) GameUi2.getHeight(id)};
	}

	// Draws "value/total" centered on an item of the given kind.
	public static int drawFraction(int x, int y, int kind, int value, int total) {
		int w1 = drawIntNumber(11, value, -1, -100, -100, false);
		int w2 = drawIntNumber(11, total, -1, -100, -100, false);
		int w = getItemWidth(kind);
		int gap = 9;
		int allW = w2 + w1 + gap;
		drawIntNumber(11, value, -1, LayoutHelper.quotientSumSimple(w, allW, 2, x), BaseMath.abs(getItemHeight(kind) - BaseRes.getResHeight(digitSprites[11], 0)) / 2 + y, true);
		drawDigit(11, 11, (getItemWidth(kind) - allW) / 2 + x + w1, BaseMath.abs(getItemHeight(kind) - BaseRes.getResHeight(digitSprites[11], 0)) / 2 + y);
		drawIntNumber(11, total, -1, (getItemWidth(kind) - allW) / 2 + w1 + gap + x, BaseMath.abs(getItemHeight(kind) - BaseRes.getResHeight(digitSprites[11], 0)) / 2 + y, true);
		return -1;
	}

	public static String getCmd(int index) {
		return MenuStore.getItem(cmdKey, index);
	}

	/**
	 * The first three getField values with "." after the second and a space after the third.
	 */
	public static String formatDate(long time) {
		return LayoutHelper.newBuilderWith(LayoutHelper.newBuilderWith(BaseUtil.getField(time, 1) + "").append(BaseUtil.getField(time, 2)).append(".")
				.toString()).append(BaseUtil.getField(time, 5)).append(" ").toString();
	}

	/**
	 * Ignored while a press is pending, so the first pressed rectangle wins until updateTouch ends
	 * it. The pointer is recorded when already down; otherwise pointerX and pointerY start at 0.
	 */
	public static void startTouch(int x, int y, int width, int height) {
		if (touchTime == 0L) {
			touchTime = BaseUtil.getCurTime();
			touchItem = x;
			touchStartY = y;
			touchW = width;
			touchH = height;
			boolean down = false;
			pointerX = 0;
			pointerY = 0;
			if (BaseInput.getPointX() != -1) {
				//按下时触摸点
				pointerX = BaseInput.getPointX();
				pointerY = BaseInput.getPointY();
				down = true;
			}
			pointerDown = down;
		}
	}

	/**
	 * Splits text on "%". When GameFlags.mergeRichText holds, pieces that don't begin a new
	 * segment are joined back onto the previous one with their "%" restored, so a literal "%"
	 * survives; the first pass only counts how many segments the merged array needs.
	 */
	public static void setRichText(String text) {
		lines = ExtAPI.split(text, "%");
		if (GameFlags.mergeRichText()) {
			int count = 0;
			for (int i = 0; i < lines.length; i++) {
				if (i == 0 || lines[i].startsWith("") || lines[i].startsWith("") || lines[i].startsWith("")) {
					count++;
				}
			}
			String[] merged = new String[count];
			int index = -1;
			for (int i = 0; i < lines.length; i++) {
				if (i != 0 && !lines[i].startsWith("") && !lines[i].startsWith("") && !lines[i].startsWith("")) {
					merged[index] = merged[index] + "%" + lines[i];
				} else {
					index++;
					merged[index] = lines[i];
				}
			}
			lines = merged;
		}
	}

	/**
	 * Checking also has an effect: a dialog with at most one command that isn't closable is hidden
	 * here, on its first check. That is why showMessage and showWaiting set closable before it can
	 * be checked.
	 */
	public static boolean isVisible() {
		if (visible && !closable && itemCount <= 1) {
			visible = false;
		}
		return visible;
	}

	public static int getDigitHeight(int index) {
		return BaseRes.getResHeight(digitSprites[index], 0);
	}

	/**
	 * Negative values give "". Each part has at least two digits, and hours may have more: 3725
	 * gives 01:02:05 and 360000 gives 100:00:00.
	 */
	public static String formatDuration(long value) {
		if (value < 0L) {
			return "";
		}
		int hour = (int) (value / 3600L);
		int rest = (int) (value % 3600L);
		int minute = rest / 60;
		int second = rest % 60;
		String hourText = LayoutHelper.concatIntString(hour, "");
		String hourPart = hour <= 9 ? LayoutHelper.concatStringInt("0", hour) : hourText;
		String minuteText = LayoutHelper.concatIntString(minute, "");
		String minutePart = minute <= 9 ? LayoutHelper.concatStringInt("0", minute) : minuteText;
		String secondText = LayoutHelper.concatIntString(second, "");
		return hourPart + ":" + minutePart + ":" + (second <= 9 ? LayoutHelper.concatStringInt("0", second) : secondText);
	}

	/**
	 * Closable only while GameUi.fullScreen is false.
	 */
	public static boolean isClosable() {
		return closable && !GameUi.fullScreen;
	}

	/**
	 * Glyph width of a style: the strip width divided by its glyph count, 11 for style 7, 12 for
	 * style 9, 10 for style 12 and 19 for the rest. A 190-pixel strip of 19 glyphs gives 10, and
	 * any remainder is dropped.
	 */
	public static int itemWidth(int index) {
		int total;
		if (index == 7) {
			total = 11;
		} else if (index == 9) {
			total = 12;
		} else if (index == 12) {
			total = 10;
		} else {
			total = 19;
		}

		return BaseRes.getResWidth(digitSprites[index], 0) / total;
	}

	// marks a press as markTouch does (the game clock updateTouch reads touchTime with), so the next poll gives 2 for
	// the entry its callers select: a tapped list row (ScrollList), a soft key's button
	public static void resetTimer() {
		touchTime = PageMain.getCurTime();
	}

	/**
	 * Polls the dialog once per frame. On a chosen command it hides the dialog, clears the input
	 * and answers the command's index; on nothing chosen it answers -1, as it does on timeout.
	 */
	public static int handleInput() {
		// pollCommand answers 200 on timeout, 100 when nothing was chosen, the index less 100 for
		// a chosen command, and the plain index for other menu actions, which end up here as -1.
		int actionId = pollCommand();
		if (actionId == 200) {
			// On timeout the dialog is replaced by the localized timeout message; a tip from
			// showTipText (firstTip false) is instead closed without a message and firstTip goes
			// back to true.
			showMessage(valneRen.data.LocalizedText.getText(1129, "", null));
			if (!firstTip) {
				closable = false;
				visible = false;
				firstTip = true;
				dirty = false;
			}
		}
		if (actionId < 0) {
			closable = false;
			visible = false;
			BaseInput.clearState();
			// Back from the -100 offset: a choice of the second command comes in as -99 and leaves
			// as 1.
			actionId += 100;
			return actionId;
		}
		return -1;
	}

	public static int pollCommand() {
		// Checked before the input, so a dialog that has timed out answers 200 even while a key is
		// pressed.
		if (timeoutMs > 0 && BaseUtil.getCurTime() - openTime >= timeoutMs) {
			return 200;
		}
		if (cmdKey == null) {
			return 100;
		}
		String menu;
		int key;
		// Key 262144 selects the last item and key 131072 the first; each starts a press with
		// markTouch and clears the key so it isn't read twice.
		if (BaseInput.isSingleKeyPressed(262144)) {
			markTouch();
			menu = cmdKey;
			key = MenuStore.getItemCount(menu) - 1;
			MenuStore.setSelected(menu, key);
			BaseInput.clearState();
		} else if (BaseInput.isSingleKeyPressed(131072)) {
			markTouch();
			menu = cmdKey;
			key = 0;
			MenuStore.setSelected(menu, key);
			BaseInput.clearState();
		}
		String action = MenuStore.pollAction(cmdKey, 3);
		// MenuStore answers "" for a menu without buttons (a closed tip's): nothing was pressed
		if (action == null || action.length() == 0) {
			return 100;
		}
		int actionId = MenuStore.getSelectedIndex(cmdKey);
		// Only an action ending in "2" counts as a choice and is offset by -100, so it can't be
		// mistaken for handleInput's other answers.
		return action.endsWith("2") ? actionId - 100 : actionId;
	}

	/**
	 * Of the fields from here down, this class assigns only the layout copies in syncLayout, the
	 * dialog copies in setupDialog and fontSize in setFontSize; as far as this class goes, the
	 * rest keep their initial values.
	 */
	public static boolean waiting;
	public static int panelX;
	public static int popupX;
	public static int panelY;
	public static int popupY;
	public static short[] frameRect;
	public static boolean busy;
	public static boolean active;
	public static boolean loading;
	public static int panelH;
	public static boolean dialogClosable;
	public static boolean showing;
	public static int dialogWidth;
	public static int screenWidth;
	public static boolean busyFlag;
	public static boolean dialogCloseable;
	public static int panelWidth;
	public static long pressTime;
	public static boolean selected;
	public static int dialogX;
	public static int popupHeight;
	public static int popupWidth;
	public static int regionW;
	public static int regionX;
	public static boolean allowCancel;
	public static int panelHeight;
	public static boolean popupShowing;
	public static boolean waitCancelable;
	public static String dialogText = "";
	public static int dialogY;
	public static boolean waitingReply;
	public static boolean autoClose;
	public static int dialogHeight;
	public static boolean dialogShowing;
	public static boolean waitingCancelable;
	public static boolean allowBack;
	public static boolean confirmShowing;
	public static boolean dialogBlocking;
	public static int frameButtonY;
	public static int layoutHeight;
	public static int panelW;
	public static String dialogMenuKey;
	public static boolean pending;
	public static int screenHeight;
	public static boolean tipCancelable;
	public static boolean tipClosable;
	public static boolean tipShowing;
	public static boolean awaitingReply;
	public static int bottomBarHeight;
	public static int buttonHeight;
	public static int contentH;
	public static int contentY;
	public static boolean dialogShown;
	public static boolean focusActive;
	public static boolean loadingCancelable;
	public static boolean loadingClosable;
	public static boolean messageCancelable;
	public static boolean messageTimed;
	public static boolean modalActive;
	public static boolean needRepaint;
	public static int panelTop;
	public static int regionH;
	public static int regionY;
	public static boolean showCloseButton;
	public static boolean showEmptyHint;
	public static boolean shown;
	public static int timeout = 30000;
	public static boolean waitingConfirm;
	public static boolean waitingDialog;
	public static boolean armyBuffer;
	public static boolean backgroundLoaded;
	public static int baseWidth;
	public static int bodyHeight;
	public static int bodyY;
	public static int boxWidth;
	public static int buttonWidth;
	public static boolean callable;
	public static boolean cancelable;
	public static boolean compactMode;
	public static boolean confirmEnabled;
	/**
	 * Takes tipOk's value at class load; a later change to tipOk is not seen here.
	 */
	public static String confirmLabel = tipOk;
	public static String confirmMenuName = "tipCmdlist";
	public static String confirmName = "tipCmdlist";
	public static int contentHeight;
	public static int contentWidth;
	public static boolean dialogActive;
	public static int dialogContentHeight;
	public static String dialogKey = "tipCmdlist";
	public static String dialogMenu = "tipCmdlist";
	public static int dialogMenuHeight;
	public static boolean dialogOpen;
	public static int dialogTick;
	public static int dialogTop;
	public static boolean drawBackground = true;
	public static boolean drawEnabled = true;
	public static int fontSize = 20;
	public static boolean inputLocked;
	public static boolean isShowing;
	public static boolean keyMode = true;
	public static long lastRequestTime;
	public static int layoutWidth;
	public static boolean listEmpty;
	public static boolean loadingShown;
	public static int loadingTimeout = 30000;
	public static boolean loadingVisible;
	public static String message = "";
	public static int progressStyle;
	public static boolean refreshNeeded;
	public static int rightButtonWidth;
	public static boolean showLoading;
	public static int tick;
	public static int topOffset;
	public static int viewHeight;

	// Copies the centred layout into the public layout fields the pages read.
	public static void syncLayout() {
		// Every alias of a value gets the same number, so pages reading different names stay in
		// step; it has to run after each change to layoutX, layoutY, layoutW, layoutH, textY or
		// textH.
		screenWidth = BaseUtil.getScreenW();
		screenHeight = BaseUtil.getScreenH();
		panelX = popupX = regionX = layoutX;
		panelY = popupY = regionY = topOffset = layoutY;
		panelW = panelWidth = popupWidth = regionW = layoutWidth = baseWidth = boxWidth = contentWidth = layoutW;
		panelH = panelHeight = popupHeight = regionH = layoutHeight = layoutH;
		panelTop = contentY = bodyY = dialogTop = textY;
		contentH = contentHeight = bodyHeight = dialogContentHeight = viewHeight = textH;
		// A new array each call, so a page holding the previous frameRect keeps the old values.
		frameRect = new short[]{(short) layoutX, (short) layoutY, (short) layoutW, (short) layoutH, (short) textY, (short) textH};
		buttonHeight = bottomBarHeight = getItemHeight(8);
		buttonWidth = getItemWidth(8);
		rightButtonWidth = getItemWidth(41);
		// Button row y: one kind-8 height plus 5 pixels above the layout's bottom edge.
		frameButtonY = layoutY + layoutH - 5 - buttonHeight;
		dialogX = layoutX;
		dialogY = layoutY;
		dialogWidth = layoutW;
		dialogHeight = layoutH;
	}

	public static void drawFrame(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	public static void showWarning(String msg) {
		showMessage(msg);
	}

	public static void beginTouch(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static int checkResult() {
		return handleInput();
	}

	public static void showWrapped(String msg, int type) {
		showTip(msg, type);
	}

	public static int drawOption(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static void drawTipBox() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static int getButtonWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int buttonWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int getButtonHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void markPressed(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static int drawButton(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int drawButton(int x, int y, int kind, int length, String label, boolean pressed) {
		return drawTextButton(x, y, kind, length, label, pressed);
	}

	public static void drawText(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static int buttonHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void drawBox(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	public static int pollInput() {
		return updateTouch();
	}

	public static void drawShadowText(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static void showButtons(String msg, int type) {
		showTip(msg, type);
	}

	public static void showLoading(String msg) {
		showWaiting(msg);
	}

	public static void pressButton(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	// A press with no rectangle: only the touch time is kept.
	public static void pressButton() {
		markTouch();
	}

	public static int drawBox(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static void drawOutlinedText(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static void drawScrollText(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	public static void drawTextLine(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	// A bar of the given kind and length with no icon on it.
	public static int drawSeparator(int x, int y, int kind, int length, boolean pressed) {
		return drawIconButton(x, y, kind, length, -1, pressed);
	}

	public static void showTip(String msg, int panelType, int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH, int outlineColor, int textColor) {
		drawTip(msg, panelType, x, y, w, h, clipX, clipY, clipW, clipH, outlineColor, textColor);
	}

	public static int drawLabel(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int drawLabel(int x, int y, int kind, int length, String label, boolean pressed) {
		return drawTextButton(x, y, kind, length, label, pressed);
	}

	public static void drawLabel(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	// Callers hand either a length of time in seconds (cooldowns, time left) or a clock time in
	// milliseconds (army arrival, mail times, the activation report); no length of time reaches
	// 10^11 seconds, no clock time since 1973 stays under 10^11 milliseconds.
	public static String formatTime(long value) {
		// The split at 100000000000 picks formatTimestamp or formatDuration: 3600 gives 01:00:00,
		// while a millisecond clock time above the split is formatted as date fields.
		return value >= 100000000000L ? formatTimestamp(value) : formatDuration(value);
	}

	public static int updateDialog() {
		return handleInput();
	}

	public static int imageWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int drawNumber(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static int getFrameHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void showNotice(String msg) {
		showMessage(msg);
	}

	public static int getPointerState() {
		return updateTouch();
	}

	public static int styleWidth(int kind) {
		return getItemWidth(kind);
	}

	public static short getIconRes(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int imageHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void drawText(String s, int x, int y, int anchor, int textColor) {
		drawColorString(s, x, y, anchor, textColor);
	}

	public static boolean isDialogShowing() {
		return isVisible();
	}

	public static int textHeight(String s, int width) {
		return measureText(s, width);
	}

	public static int drawArrowButton(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static boolean isShowing() {
		return isVisible();
	}

	public static int lineHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int pointerState() {
		return updateTouch();
	}

	public static int pollState() {
		return handleInput();
	}

	public static int fontHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void pressEffect(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void setPressedRect(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void showNotice(String msg, int type) {
		showTip(msg, type);
	}

	public static int styleHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int digitH(int style) {
		return getDigitHeight(style);
	}

	public static int getTouchState() {
		return updateTouch();
	}

	public static void showError(String msg) {
		showMessage(msg);
	}

	public static void showHint(String msg) {
		showMessage(msg);
	}

	public static int getBoxHeight(int kind) {
		return getItemHeight(kind);
	}

	/**
	 * Drops any pending press and its rectangle, so the next updateTouch answers 0.
	 */
	public static void clearFocus() {
		touchTime = 0L;
		touchItem = 0;
		touchStartY = 0;
		touchW = 0;
		touchH = 0;
		pointerDown = false;
	}

	public static int drawGlyph(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static int getConfirmResult() {
		return handleInput();
	}

	public static int getImageWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int getInputState() {
		return updateTouch();
	}

	public static int getTextHeight(String s, int width) {
		return measureText(s, width);
	}

	public static int iconHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void onSoftKey() {
		markTouch();
	}

	public static void draw() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static int drawBoxWithFlag(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int getDialogResult() {
		return handleInput();
	}

	public static int handleDialog() {
		return handleInput();
	}

	public static int heightOf(int kind) {
		return getItemHeight(kind);
	}

	public static int lineWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int scaleY(int kind) {
		return getItemHeight(kind);
	}

	public static int updateTip() {
		return handleInput();
	}

	public static int getFrameWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int getIconWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int getTextHeight(int style) {
		return getDigitHeight(style);
	}

	public static void keyFeedback() {
		markTouch();
	}

	public static void showDialog(String msg, int type) {
		showTip(msg, type);
	}

	public static int digitW(int style) {
		return itemWidth(style);
	}

	public static void drawClippedText(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	public static int drawSmallIcon(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static int getImageHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int getResult() {
		return handleInput();
	}

	public static void highlightRect(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static int iconWidth(int kind) {
		return getItemWidth(kind);
	}

	public static short loadRes(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static void playClick() {
		markTouch();
	}

	public static int widthOf(int kind) {
		return getItemWidth(kind);
	}

	public static void clickFeedback() {
		markTouch();
	}

	public static int drawHeaderText(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	public static void drawPopup() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static int drawSkillButton(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int drawWrappedText(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	public static int getNumberHeight(int style) {
		return getDigitHeight(style);
	}

	public static void highlight(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static int pollResult() {
		return handleInput();
	}

	public static void resetTouch() {
		touchTime = 0L;
		touchItem = 0;
		touchStartY = 0;
		touchW = 0;
		touchH = 0;
		pointerDown = false;
	}

	public static short resolveIcon(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static void setTouchArea(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void showMessageBox(String msg, int type) {
		showTip(msg, type);
	}

	public static void showPrompt(String msg, int type) {
		showTip(msg, type);
	}

	public static int boxHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int dialogResult() {
		return handleInput();
	}

	public static void drawColoredText(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	public static int drawImageBox(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int drawOutlinedText(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	public static void drawProgress(int x, int y, int width, int percent) {
		drawSlimBar(x, y, width, percent);
	}

	public static int drawSelectable(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static void drawWaiting() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static boolean hasDialog() {
		return isVisible();
	}

	public static int numberHeight(int style) {
		return getDigitHeight(style);
	}

	public static int scaledSize(int kind) {
		return getItemWidth(kind);
	}

	public static int scaledValue(int kind) {
		return getItemHeight(kind);
	}

	public static void setFocusRect(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void showAlert(String msg, int type) {
		showTip(msg, type);
	}

	public static void showText(String msg) {
		showMessage(msg);
	}

	public static int touchType() {
		return updateTouch();
	}

	public static void clearTouch() {
		touchTime = 0L;
		touchItem = 0;
		touchStartY = 0;
		touchW = 0;
		touchH = 0;
		pointerDown = false;
	}

	public static int confirmResult() {
		return handleInput();
	}

	public static int drawDivider(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int drawDivider(int x, int y, int kind, int length, String label, boolean pressed) {
		return drawTextButton(x, y, kind, length, label, pressed);
	}

	public static void drawInputText(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	public static int drawLabel(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static void drawTimeText(long seconds, int style, int x, int y) {
		drawTime(seconds, style, x, y);
	}

	public static int getFrameSize(int kind) {
		return getItemHeight(kind);
	}

	public static int getHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int getIconHeight(int kind) {
		return getItemHeight(kind);
	}

	public static boolean isTipShowing() {
		return isVisible();
	}

	public static void paintDialog() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static void pressRect(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void redraw() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static void resetFocus() {
		touchTime = 0L;
		touchItem = 0;
		touchStartY = 0;
		touchW = 0;
		touchH = 0;
		pointerDown = false;
	}

	public static int runDialog() {
		return handleInput();
	}

	public static int scaledOffset(int kind) {
		return getItemWidth(kind);
	}

	public static void show(String msg) {
		showMessage(msg);
	}

	public static void showDialogText(String msg) {
		showMessage(msg);
	}

	public static void showResult(String msg, int type) {
		showTip(msg, type);
	}

	public static short toIconRes(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int updateConfirm() {
		return handleInput();
	}

	public static void close() {
		setVisible(false);
	}

	public static void drawBorderedText(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static void drawPanelBox(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	public static void drawString(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	// w: the width the text is cut to; the marquees (GameUi2.showScrollText) pass 0, as they clip and move the
	// whole text themselves
	public static void drawStringAt(String s, int x, int y, int w, int textColor) {
		if (w == 0) {
			BasePaint.setColor(textColor);
			BasePaint.drawString(s, x, y, 0);
			return;
		}
		drawClippedString(s, x, y, w, textColor);
	}

	public static int drawTitleBar(int x, int y, int kind, int length, String label, boolean pressed) {
		return drawTextButton(x, y, kind, length, label, pressed);
	}

	public static void flushFrame() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static int getDialogState() {
		return updateTouch();
	}

	public static int getDigitWidth(int style) {
		return itemWidth(style);
	}

	public static int getFontHeight(int style) {
		return getDigitHeight(style);
	}

	public static short getIconId(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int getMargin(int kind) {
		return getItemHeight(kind);
	}

	public static int getNumberWidth(int style, int value) {
		return numberWidth(style, value);
	}

	public static int getPopupResult() {
		return handleInput();
	}

	public static short getResId(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int getRowHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int getScaled(int kind) {
		return getItemWidth(kind);
	}

	public static int getSelectedOption() {
		return handleInput();
	}

	public static int getState() {
		return updateTouch();
	}

	public static int getWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int getWrappedHeight(String s, int width) {
		return measureText(s, width);
	}

	public static int inputState() {
		return updateTouch();
	}

	public static boolean isBusy() {
		return isVisible();
	}

	public static void onKeyAction() {
		markTouch();
	}

	/** The touch feedback state its callers test: 0 idle, 1 held, 2 released on the pressed button. */
	public static int popupState() {
		return updateTouch();
	}

	public static void pressArea(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void resetInput() {
		touchTime = 0L;
		touchItem = 0;
		touchStartY = 0;
		touchW = 0;
		touchH = 0;
		pointerDown = false;
	}

	public static int scaled(int kind) {
		return getItemWidth(kind);
	}

	public static void showAlert(String msg) {
		showMessage(msg);
	}

	public static void showServerTip(String msg, int type) {
		showTip(msg, type);
	}

	public static void showTypedTip(String msg, int type) {
		showTip(msg, type);
	}

	public static int touchState() {
		return updateTouch();
	}

	public static int checkSoftKeys() {
		return handleInput();
	}

	public static void closeDialog() {
		setVisible(false);
	}

	public static void closePopup() {
		setVisible(false);
	}

	public static void dismiss() {
		setVisible(false);
	}

	public static void drawBase() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static void drawBorder(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	public static int drawCheckboxAt(int x, int y, boolean checked) {
		return drawCheckBox(x, y, checked);
	}

	public static int drawIconWithLabel(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static int drawLevelIcon(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static void drawLoadingDialog() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static int drawNumberBox(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static void drawPanelFrame(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	public static void drawPending() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static void drawShadowText(String s, int x, int y, int anchor, int textColor) {
		drawColorString(s, x, y, anchor, textColor);
	}

	public static int drawSlotCell(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static void drawString(String s, int x, int y, int anchor, int textColor) {
		drawColorString(s, x, y, anchor, textColor);
	}

	public static int drawSymbol(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static int drawText(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	public static int drawTextBox(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	public static void drawTextStyled(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static void drawTitleFrame(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	// the clan pages draw a count with it: digit style, value, digits, x, y
	public static int drawValueField(int kind, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(kind, value, length, x, y, draw);
	}

	public static int getBorderHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int getCharWidth(int style) {
		return itemWidth(style);
	}

	public static short getIconPng(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static short getItemRes(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static short getItemSprite(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int getNumberFontHeight(int style) {
		return getDigitHeight(style);
	}

	public static int getOffsetY(int kind) {
		return getItemHeight(kind);
	}

	public static int getPadding(int kind) {
		return getItemHeight(kind);
	}

	public static int getPopupState() {
		// 0 while no dialog is open: the page under it takes its own input only then
		return isVisible() ? 1 : 0;
	}

	public static int getPx(int kind) {
		return getItemWidth(kind);
	}

	public static int getSpacing(int kind) {
		return getItemHeight(kind);
	}

	public static short getSpriteId(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int getTextWidth(int style) {
		return itemWidth(style);
	}

	/** The command bar's touch state, as pollInput: 0 idle, 1 while pressed, 2 once released on it. */
	public static int handleCommandBar() {
		return updateTouch();
	}

	public static short iconOf(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int indexOf(String s, String[] list) {
		return indexOfString(s, list);
	}

	public static boolean isDialogOpen() {
		return isVisible();
	}

	public static boolean isOpen() {
		return isVisible();
	}

	public static int kindWidth(int kind) {
		return getItemWidth(kind);
	}

	public static void markPressedArea(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static int measureIconWidth(int style, int value) {
		return numberWidth(style, value);
	}

	public static int measureTextHeight(String s, int width) {
		return measureText(s, width);
	}

	public static int measureTime(long seconds, int style) {
		return timeWidth(seconds, style);
	}

	public static void onPointer(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void refresh() {
		initLayout();
	}

	public static void refreshLayout() {
		initLayout();
	}

	public static void resetPressed() {
		touchTime = 0L;
		touchItem = 0;
		touchStartY = 0;
		touchW = 0;
		touchH = 0;
		pointerDown = false;
	}

	public static short resolveImage(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int scaleX(int kind) {
		return getItemWidth(kind);
	}

	public static void setScrollText(String text) {
		setRichText(text);
	}

	public static void show(String msg, int type) {
		showTip(msg, type);
	}

	public static void showPopup(String msg, int type) {
		showTip(msg, type);
	}

	public static int sizeOf(int kind) {
		return getItemWidth(kind);
	}

	public static int update() {
		return handleInput();
	}

	public static int charWidth(int style) {
		return itemWidth(style);
	}

	/** Closes the dialog on a chosen command as handleInput does, but answers the command as pollCommand does (-100 + index). */
	public static int checkTimeout() {
		// handleInput answers -1 when nothing was chosen, which passes through as -1; a chosen
		// index n leaves as n - 100.
		int actionId = handleInput();
		return actionId >= 0 ? actionId - 100 : actionId;
	}

	public static int digitHeight(int style) {
		return getDigitHeight(style);
	}

	public static int digitWidth(int style) {
		return itemWidth(style);
	}

	public static int drawCheckbox(int x, int y, boolean checked) {
		return drawCheckBox(x, y, checked);
	}

	public static void drawColoredString(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static int drawCommandIcon(int x, int y, int kind, int length, String label, boolean pressed) {
		return drawTextButton(x, y, kind, length, label, pressed);
	}

	public static void drawIcon(int kind, int x, int y, int state) {
		drawItemBackground(kind, x, y, state);
	}

	public static void drawLoading() {
		if (isVisible()) {
			drawDialog();
		}
	}

	public static int drawMaskedDigits(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static int drawNumberValue(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static int drawPanelWithFlag(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int drawScrollText(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	public static int drawSeparator(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static int drawSign(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static void drawStringColored(String s, int x, int y, int anchor, int textColor) {
		drawColorString(s, x, y, anchor, textColor);
	}

	public static void drawTextAt(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	public static int drawTextBar(int x, int y, int kind, int length, String label, boolean pressed) {
		return drawTextButton(x, y, kind, length, label, pressed);
	}

	public static int drawTextRect(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	public static void drawTimeNumber(long seconds, int style, int x, int y) {
		drawTime(seconds, style, x, y);
	}

	public static void drawTimer(long seconds, int style, int x, int y) {
		drawTime(seconds, style, x, y);
	}

	public static void drawTitle(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static void drawTitleText(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static void drawWrappedLabel(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	public static void enqueueMessage(String msg, int type) {
		showTip(msg, type);
	}

	public static String formatSeconds(long seconds) {
		return formatDuration(seconds);
	}

	public static String formatTimeText(long seconds) {
		return formatDuration(seconds);
	}

	public static int getButtonState() {
		return updateTouch();
	}

	public static int getCharHeight(int style) {
		return getDigitHeight(style);
	}

	public static int getChoice() {
		return handleInput();
	}

	public static int getDialogSelection() {
		return handleInput();
	}

	public static short getIconSprite(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static short getImageId(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int getItemSpacing(int kind) {
		return getItemHeight(kind);
	}

	public static int getMenuWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int getNumberFontWidth(int style) {
		return itemWidth(style);
	}

	public static int getNumberIconWidth(int style) {
		return itemWidth(style);
	}

	public static short getRegionIcon(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int getTimeWidth(long seconds, int style) {
		return timeWidth(seconds, style);
	}

	public static int getTouch() {
		return updateTouch();
	}

	public static int handleSelection(int selected, short[][][] positions, short[][][] sizes, int orientation, int layoutType, int flags) {
		return handleGridInput(selected, positions, sizes, orientation, layoutType, flags);
	}

	public static boolean hasTip() {
		return isVisible();
	}

	public static short iconIdOf(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static boolean isDialogShown() {
		return isVisible();
	}

	public static short loadIconRes(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int measureButtonWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int measureFontHeight(int style) {
		return getDigitHeight(style);
	}

	public static int measureFontWidth(int style) {
		return itemWidth(style);
	}

	public static int measureHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void onPointerAction(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static int paddingFor(int kind) {
		return getItemHeight(kind);
	}

	public static int pollAction() {
		// the charge list (its one caller) reads the touch state: 0 idle or pressed, 2 released
		return updateTouch();
	}

	public static int pollTipBox() {
		return handleInput();
	}

	public static void prepareText(String text) {
		setRichText(text);
	}

	public static void pressButtonKey() {
		markTouch();
	}

	public static int run() {
		return handleInput();
	}

	public static int runButtons(int selected, short[][][] positions, short[][][] sizes, int orientation, int layoutType, int flags) {
		return handleGridInput(selected, positions, sizes, orientation, layoutType, flags);
	}

	public static int runFrame() {
		return handleInput();
	}

	public static void setLines(String text) {
		setRichText(text);
	}

	public static void setTouchRect(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void showChoiceDialog(String message, String[] cmds, short[] icons, String[] labels, int modeVal) {
		openDialog(message, cmds, icons, labels, modeVal);
	}

	public static void showDialog(String message, String[] cmds, short[] icons, String[] labels, int modeVal) {
		openDialog(message, cmds, icons, labels, modeVal);
	}

	public static void showMessageLines(String msg, int type) {
		showTip(msg, type);
	}

	public static void showMessageMode(String msg, int type) {
		showTip(msg, type);
	}

	public static void showPressedRect(int x, int y, int w, int h) {
		startTouch(x, y, w, h);
	}

	public static void showTextMode(String msg, int type) {
		showTip(msg, type);
	}

	public static void showTimedTip(String msg, int type) {
		showTip(msg, type);
	}

	public static void showTipBox(String msg, int type) {
		showTip(msg, type);
	}

	public static void showTypedMessage(String msg, int type) {
		showTip(msg, type);
	}

	public static int signWidth(int style) {
		return itemWidth(style);
	}

	public static int tipAction() {
		return handleInput();
	}

	public static short toResId(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int updateModal() {
		return handleInput();
	}

	public static int updateWaiting() {
		return handleInput();
	}

	public static int wrappedHeight(String s, int width) {
		return measureText(s, width);
	}

	/**
	 * Hides the dialog and drops its menu key and text without touching MenuStore; text becomes ""
	 * so later measuring doesn't meet null.
	 */
	public static void reset() {
		visible = false;
		closable = false;
		dirty = false;
		cmdKey = null;
		text = "";
	}

	public static void handleBack() {
		markTouch();
	}

	public static void resetCommandBar() {
		markTouch();
	}

	public static void resetDrawState() {
		dirty = false;
	}

	public static void endDraw() {
		dirty = false;
	}

	public static void open() {
		setVisible(true);
	}

	public static void setActive(boolean show) {
		setVisible(show);
	}

	public static boolean isAnimating() {
		return textActive;
	}

	public static void drawPatternPage() {
		// Draws the setRichText segments in the centred layout's text area, 10 pixels in from each
		// side; initLayout must have set the layout first.
		drawRichText(textX(), textY, layoutX + 10, textY, layoutW - 20, textH);
	}

	// left edge of the text area of the centred layout
	public static int textX() {
		return layoutX + 10;
	}

	public static int drawButton(int x, int y, int kind, int length, boolean pressed) {
		return drawTextButton(x, y, kind, length, "", pressed);
	}

	public static int drawButton(int kind, int x, int y, int icon, int state) {
		return drawIconItem(kind, x, y, icon, state);
	}

	public static int drawButtonIcon(int kind, int x, int y, int icon, int state) {
		return drawIconItem(kind, x, y, icon, state);
	}

	public static int drawStateButton(int kind, int x, int y, int icon, int state) {
		return drawIconItem(kind, x, y, icon, state);
	}

	public static int drawItemSprite(int kind, int x, int y, int icon, int state) {
		return drawIconItem(kind, x, y, icon, state);
	}

	public static int drawItem(int kind, int x, int y, int length, int icon) {
		return drawWideItem(kind, x, y, length, icon);
	}

	public static int drawDivider(int x, int y, int kind, int length, boolean pressed) {
		return drawTextButton(x, y, kind, length, "", pressed);
	}

	public static int drawFrame(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	// Draws the given image centred on the screen, as the backdrop of a frame.
	public static void drawFrame(int resId) {
		BaseRes.drawPng(resId, (BaseUtil.getScreenW() - BaseRes.getResWidth(resId, 0)) / 2, (BaseUtil.getScreenH() - BaseRes.getResHeight(resId, 0)) / 2, 0);
	}

	public static void drawHighlight(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	// Fills x, y, w, h with the given image.
	public static void drawBackground(int x, int y, int w, int h, int resId) {
		tileImage(resId, x, y, w, h, 0, 0);
	}

	public static void drawPanelBg(int x, int y, int w, int h, int resId) {
		tileImage(resId, x, y, w, h, 0, 0);
	}

	public static int drawLabelButton(int x, int y, int length, String label, boolean pressed) {
		return drawTextButton(x, y, 10, length, label, pressed);
	}

	public static int drawTextWithFlag(int x, int y, int w, String input, boolean showCursor) {
		drawInputBox(x, y, w, input, showCursor);
		return getItemHeight(11);
	}

	public static int drawTextLine(int x, int y, int w, String input, boolean showCursor) {
		drawInputBox(x, y, w, input, showCursor);
		return getItemHeight(11);
	}

	public static int drawValueBox(int x, int y, int w, String input, boolean showCursor) {
		drawInputBox(x, y, w, input, showCursor);
		return getItemHeight(11);
	}

	// Draws "page/count" with the digits of the given style.
	public static int drawPageIndicator(int x, int y, int style, int page, int count) {
		// Draws page, the slash glyph 11 and count side by side in style; answers the total width.
		int w = drawIntNumber(style, page, -1, x, y, true);
		w += drawDigit(11, style, x + w, y);
		return w + drawIntNumber(style, count, -1, x + w, y, true);
	}

	// Draws the digits of text ("/" as the slash glyph) in the given style; returns the width.
	public static int drawPaddedNumber(String text, int style, int x, int y, boolean draw) {
		// Style -1 is the plain font in the current colour: the HD general page passes it and
		// centres the text by its font width.
		if (style < 0) {
			if (draw) {
				BasePaint.drawString(text, x, y, 0);
			}
			return BasePaint.getStringWidth(text);
		}
		// Each character's glyph is its code less '0', so only the digits and '/' (glyph 11) map
		// to glyphs meant for them; other characters give other indices.
		int w = itemWidth(style);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (draw) {
				drawDigit(c == '/' ? 11 : c - '0', style, x + i * w, y);
			}
		}
		return text.length() * w;
	}

	public static int drawWrappedText(String s, int x, int y, int w, int textColor, int outlineColor, boolean draw) {
		// Measures first and gives the text exactly that height to draw in; with draw false it
		// only answers the height.
		int h = measureText(s, w);
		if (draw) {
			drawOutlinedStringRect(s, x, y, x, y, w, h, textColor, outlineColor);
		}
		return h;
	}

	public static int getWrappedHeight(String s, int x, int y, int w, int textColor, int outlineColor, boolean draw) {
		return drawWrappedText(s, x, y, w, textColor, outlineColor, draw);
	}

	public static int prepareTip(String s, int x, int y, int w, int textColor, boolean draw) {
		return drawWrappedText(s, x, y, w, textColor, 0, draw);
	}

	// Draws the rich text lines set by setRichText from x, y inside clipX, clipY, clipW, clipH.
	public static int drawTextBlock(int x, int y, int clipX, int clipY, int clipW, int clipH) {
		return drawRichText(x, y, clipX, clipY, clipW, clipH);
	}

	public static int drawScrollText(int x, int y, int clipX, int clipY, int clipW, int clipH) {
		return drawRichText(x, y, clipX, clipY, clipW, clipH);
	}

	// Lays the text out in width and returns its height.
	public static int drawText(String s, int width) {
		setRichText(s);
		return measureText(s, width);
	}

	public static int getTextWidth(String s, int extra) {
		return BasePaint.getStringWidth(s) + extra;
	}

	public static int textWidth(int style, int value) {
		return numberWidth(style, value);
	}

	// Draws glyph at x, y and returns the glyph width.
	public static int setColorSum(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static int measureIconWidth(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static int centeredOffset(int kind, int style, int x, int y) {
		// x at which a glyph of the style is centred on an item of kind.
		return x + (getItemWidth(kind) - itemWidth(style)) / 2;
	}

	public static String formatLong(long value) {
		return LayoutHelper.concatLongText(value, "");
	}

	public static String formatNumber(long value) {
		return LayoutHelper.concatLongText(value, "");
	}

	public static String formatValue(int value) {
		return formatNumber(value);
	}

	public static int measureRows(int kind) {
		// Rows of kind height that fit in the text area, falling back to the font height for a
		// kind of height 0: textH 300 with 40-pixel rows gives 7.
		return textH / (getItemHeight(kind) > 0 ? getItemHeight(kind) : BasePaint.getFontHeight());
	}

	public static void loadFrame(int kind) {
		// Starts from a fresh initLayout so repeated calls don't shorten the layout again and
		// again; syncLayout publishes the shortened layout.
		initLayout();
		layoutH = layoutH - getItemHeight(kind);
		syncLayout();
	}

	public static void setLayoutMode(int kind) {
		initLayout();
		// The text area starts below a header of kind's height plus 10; textH is left as
		// initLayout set it.
		textY = layoutY + getItemHeight(kind) + 10;
		syncLayout();
	}

	public static void setFontSize(int kind) {
		// Sets the font to half the kind's height, so text fits a row of that kind.
		fontSize = getItemHeight(kind) / 2;
		BasePaint.setFont(0, fontSize);
	}

	public static int pagerButtonWidth() {
		return getItemWidth(41);
	}

	public static int pagerButtonHeight() {
		return getItemHeight(41);
	}

	public static String getItemText(int index) {
		return getCmd(index);
	}

	public static String itemKey(int index) {
		return getCmd(index);
	}

	public static String getDialogAction(int index) {
		return getCmd(index);
	}

	// a touch pressed and released in the rect, on the frame of its release (as the HD buttons take it)
	public static boolean isTouchInside(int x, int y, int w, int h) {
		return valneRen.gameHD.TipPanel.isClicked(x, y, w, h);
	}

	// the mouse over the rect, as TipPanel.isPointerIn takes it (a phone has no mouse: never)
	public static boolean isHovered(int x, int y, int w, int h) {
		return BaseUtil.inField(BaseInput.getMouseX(), BaseInput.getMouseY(), x, y, w, h);
	}

	public static int popupCount() {
		return isVisible() ? 1 : 0;
	}

	public static void showOptions(String msg, int type) {
		showTip(msg, type);
	}

	public static void showDialog(String msg, int icon, String label, int modeVal) {
		// One tipOk command with the given icon; a null label becomes "".
		openDialog(msg, new String[]{tipOk}, new short[]{(short) icon}, new String[]{label == null ? "" : label}, modeVal);
	}

	public static void showMenu(int x, int y, int w, int h, String[] cmds, int autoCloseTime, int modeVal) {
		setupDialog(x, y, w, h, cmds, autoCloseTime, modeVal);
	}

	// Opens a tip box of w x h at x, y; the clip arguments keep it inside the visible area. It has no buttons, so it
	// shows while closable (isVisible) and goes quietly after autoCloseTime ms (handleInput, firstTip false).
	public static void showTipText(String msg, int modeVal, int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH, int autoCloseTime, int textColor) {
		// Keeps the box inside the clip: with clipX 0, clipW 480, w 200 and x 400, the left edge
		// becomes min(400, 280) = 280.
		int boxLeft = BaseMath.max(clipX, BaseMath.min(x, clipX + clipW - w));
		int boxTop = BaseMath.max(clipY, BaseMath.min(y, clipY + clipH - h));
		text = msg;
		color = textColor;
		closable = true;
		firstTip = false;
		// Passes no commands, so itemCount is 0 and the box closes only when it times out or is
		// hidden.
		setupDialog(boxLeft, boxTop, w, h, null, autoCloseTime, modeVal);
	}

	public static void initLabelGrid(String[] labels, short[][] positions, int hdemo) {
		createButtons(labels, positions, hdemo);
	}

	public static void initTabs(String[] labels, short[][] positions, int hdemo) {
		createButtons(labels, positions, hdemo);
	}

	public static void resetLabels(String[] labels, short[][] positions, int hdemo) {
		createButtons(labels, positions, hdemo);
	}

	// Draws the rows of the scroll list `list` (its caller: the silver mall page's goods, MallPage.itemCodes and
	// itemExtraA by row): a row box with the good's icon, number and name, its price in a label of the given kind,
	// the selected row framed.
	public static void drawItemList(String list, int kind) {
		short[] b = valneRen.game.dispatch.ScrollList.getBounds(list);
		int[] clip = BasePaint.getClip();
		BasePaint.setClip(b[0], b[1], b[2], b[3]);
		for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount(list) && i < MallPage.itemCount; i++) {
			// Row y in the list: its offset from the list top less the scroll offset in b[4], so
			// rows scrolled away are drawn outside the clip.
			int y = b[1] + valneRen.game.dispatch.ScrollList.getItemOffset(list, i) - b[4];
			int h = valneRen.game.dispatch.ScrollList.itemHeights[valneRen.game.dispatch.ScrollList.indexOf(list)][i];
			short icon = getIconSprite(valneRen.data.TextTable.getIcon(MallPage.itemCodes[i]), 0);
			drawFrame(5, b[0], y, b[2] - 10, h);
			BaseRes.drawPng(icon, b[0] + 5, y + (h - BaseRes.getResHeight(icon, 0)) / 2, 0);
			BasePaint.setColor(8321219);
			BasePaint.drawString(i + 1 + ". " + valneRen.data.TextTable.getTitle(MallPage.itemCodes[i]), b[0] + 10 + BaseRes.getResWidth(icon, 0), y + (h - BasePaint.getFontHeight()) / 2, 0);
			// The price label sits 15 pixels in from the list's right edge, vertically centred on
			// the row.
			drawLabel(b[0] + b[2] - 15 - getItemWidth(kind), y + (h - getItemHeight(kind)) / 2, kind, getItemWidth(kind), "" + MallPage.itemExtraA[i], false);
			if (valneRen.game.dispatch.ScrollList.getSelected(list) == i)
				drawFrame(3, b[0] - 2, y - 3, b[2] - 6, h + 6);
		}
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	public static void drawPopMenu(String menu, int textColor) {
		BasePaint.setColor(textColor);
		MenuStore.drawMenu(menu, true, true);
	}

	// Polls the named menu; returns the chosen item index or -1.
	public static int runPopMenu(String menu) {
		String action = MenuStore.update(menu, 3);
		// Only an action ending in "2" counts as chosen; anything else, null included, answers -1.
		if (action == null || !action.endsWith("2")) {
			return -1;
		}
		return MenuStore.getSelectedIndex(menu);
	}

	public static int pollMenu(String menu) {
		return runPopMenu(menu);
	}

	public static int updateMenu(String menu) {
		return runPopMenu(menu);
	}

	public static void removePopMenu(String menu) {
		MenuStore.removeMenu(menu, true);
	}

	public static boolean dialogFlag;
	public static boolean loadingFlag;

	public static int drawFontGlyph(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static void drawMessage(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static void drawTimeAt(long seconds, int style, int x, int y) {
		drawTime(seconds, style, x, y);
	}

	public static String getLineText(int index) {
		return getCmd(index);
	}

	// True while the pointer is down inside x, y, w, h.
	public static boolean isPointerIn(int x, int y, int w, int h) {
		int px = BaseInput.getPointX();
		int py = BaseInput.getPointY();
		// Pointer inside the half-open rectangle, right and bottom edges excluded; a lifted
		// pointer reads -1, which lies outside any rectangle at non-negative coordinates.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static int rowOffset(int kind) {
		return getItemHeight(kind);
	}

	public static void showMessage(String msg, int type) {
		showTip(msg, type);
	}

	public static void showTip(String msg) {
		showMessage(msg);
	}

	public static void showTip(String msg, int type, int autoCloseTime, int modeVal) {
		showTip(msg, type);
		// Set after showTip, which has already taken the open time, so the delay counts from this
		// call.
		timeoutMs = autoCloseTime;
	}

	public static void showConfirm(String msg, int type) {
		// Type 0 asks tipOk or tipReturn; any other type asks tipWarn or tipReturn.
		showTip(msg, type == 0 ? 0 : 3);
	}

	public static short showWrapped(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static void drawTip() {
		if (isVisible()) {
			drawDialog();
		}
	}

	// Draws a tip box with msg at x, y, w wide (h < 0: as high as the text), kept inside the clip rectangle.
	public static void drawTip(String msg, int panelType, int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH, int outlineColor, int textColor) {
		// A negative h sizes the box to the text wrapped at w - 10 plus 10. The box is then moved
		// inside the clip area, so right or bottom overflow shifts it left or up.
		int boxH = h < 0 ? measureText(msg, w - 10) + 10 : h;
		int left = BaseMath.max(clipX, BaseMath.min(x, clipX + clipW - w));
		int top = BaseMath.max(clipY, BaseMath.min(y, clipY + clipH - boxH));
		drawPanel(panelType, left, top, w, boxH);
		drawOutlinedStringRect(msg, left + 5, top + 5, left + 5, top + 5, w - 10, boxH - 10, textColor, outlineColor);
	}

	// As above; the box is placed beside the anchor x, y, offset by offsetW, offsetH when it would cover it.
	public static void drawTip(String msg, int panelType, int x, int y, int w, int h, int offsetW, int offsetH, int clipX, int clipY, int clipW, int clipH, int outlineColor, int textColor) {
		// Flips to the anchor's left side when the box would pass the clip's right edge, and above
		// it when offsetH below would pass the bottom: x 400 with w 100 in a 480-wide area puts
		// the box at 400 - 100 - offsetW.
		int left = x + w > clipX + clipW ? x - w - offsetW : x + offsetW;
		int top = y + offsetH > clipY + clipH ? y - offsetH : y + offsetH;
		drawTip(msg, panelType, left, top, w, h, clipX, clipY, clipW, clipH, outlineColor, textColor);
	}

	public static int drawNumber(int value, int style, int x, int y) {
		return drawIntNumber(style, value, -1, x, y, true);
	}

	public static void drawProgressBar(int x, int y, int width, int percent) {
		drawSlimBar(x, y, width, percent);
	}

	public static void drawInputBox(int x, int y, int kind, int w, String input, boolean showCursor) {
		drawTextButton(x, y, kind, w, "", false);
		int textTop = y + (getItemHeight(kind) - BasePaint.getFontHeight()) / 2;
		drawClippedString(input, x + 5, textTop, w - 10, GameUi.textColors[0]);
		int blink = blinkCounter = ++blinkCounter % 40;
		if (showCursor && blink < 20 && BasePaint.getStringWidth(input) < w - 10) {
			BasePaint.drawString("|", BasePaint.getStringWidth(input) + x + 5, textTop, 0);
		}
	}

	public static int drawBar(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	public static void drawBar(int x, int y, int width, int percent, int index) {
		drawProgressBar(x, y, width, percent, index);
	}

	public static int drawText(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static void drawTextBlock(String s, int x, int y, int textColor, int outlineColor, int anchor) {
		drawOutlinedString(s, x, y, textColor, outlineColor, anchor);
	}

	public static int drawClippedString(String s, int x, int y, int rectX, int rectY, int rectW, int rectH, int textColor, int outlineColor) {
		return drawOutlinedStringRect(s, x, y, rectX, rectY, rectW, rectH, textColor, outlineColor);
	}

	// The digit strips, also read under this name.
	public static final short[] imageIds = digitSprites;

	public static int drawDigits(int style, int value, int length, int x, int y, boolean draw) {
		return drawIntNumber(style, value, length, x, y, draw);
	}

	public static void drawInput(String s, int x, int y, int w, int textColor) {
		drawClippedString(s, x, y, w, textColor);
	}

	public static int drawNumberIcon(int glyph, int style, int x, int y) {
		return drawDigit(glyph, style, x, y);
	}

	public static int drawRectColor(int kind, int x, int y, int length, int icon) {
		return drawWideItem(kind, x, y, length, icon);
	}

	public static void drawSelection(int kind, int x, int y, int w, int h) {
		drawPanel(kind, x, y, w, h);
	}

	public static boolean isClicked(int x, int y, int w, int h) {
		// Delegates to BaseInput.isPointerAction with action 1 on the rectangle.
		return BaseInput.isPointerAction(1, x, y, w, h);
	}

	public static long lastActionTime;
	public static boolean dialogVisible;
	public static boolean holdMenu;
	public static boolean inputPending;
	public static boolean popupVisible;
	public static boolean tipBlocking;

	public static int getComponentHeight(int kind) {
		return getItemHeight(kind);
	}

	public static int getComponentWidth(int kind) {
		return getItemWidth(kind);
	}

	public static int getBottomBarHeight(int kind) {
		return getItemHeight(kind);
	}

	public static void onLeftSoftKey() {
		markTouch();
	}

	public static void paintFrame(int x, int y, int w, int h, int resId) {
		tileImage(resId, x, y, w, h, 0, 0);
	}

	public static void resetScroll() {
		// The marquee starts again from 0 and moves on its next 30 ms step.
		scrollX = 0;
		scrollTime = PageMain.getCurTime();
	}

	// True when every flag in flags equals value.
	public static boolean allFlagsSet(boolean value, boolean[] flags) {
		// An empty array gives true.
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] != value) {
				return false;
			}
		}
		return true;
	}

	// True when any flag in flags equals value.
	public static boolean hasPendingFlag(boolean value, boolean[] flags) {
		// True when any element equals value; an empty array gives false.
		return contains(value, flags);
	}

	public static void drawCountdown(long seconds, int style, int x, int y) {
		drawTime(seconds, style, x, y);
	}

	public static short itemIcon(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static void showLoadingTip(String msg) {
		showWaiting(msg);
	}

	public static void drawPager(int x, int y, int current, int total) {
		// Forwards to GameUi.drawCountBar at x, y with current and total.
		GameUi.drawCountBar(x, y, current, total);
	}

	public static short mapIcon(int resId, int index) {
		return resOrDefault(resId, index);
	}

	public static int drawTipIcon(int x, int y, int kind, int length, int icon, boolean pressed) {
		return drawIconButton(x, y, kind, length, icon, pressed);
	}

	// A window backed by the given image over x, y, w, h.
	public static void draw(int x, int y, int w, int h, int resId) {
		paintFrame(x, y, w, h, resId);
	}

	public static int state() {
		return handleInput();
	}
}
