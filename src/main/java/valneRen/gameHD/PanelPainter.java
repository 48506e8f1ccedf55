/*
 * Passes title-frame drawing to TipDialog and scrolling text lines to GameUi2.
 */
package valneRen.gameHD;

import valneRen.game.GameUi2;
import valneRen.game.TipDialog;

/**
 * The HD panels' title frame and their scrolling text lines.
 */
public class PanelPainter {
   /** Fills the title bar x, y, w, h with the image resId. */
   public static void drawTitleFrame(int x, int y, int w, int h, int resId) {
      TipDialog.drawPanelBg(x, y, w, h, resId);
   }

   /**
    * Draws text in a line w wide at x, y; a text longer than the line scrolls when canScroll. row
    * tells the lines of one list apart, so each keeps its own scroll position.
    */
   public static boolean drawScrollText(String text, int x, int y, int w, int row, int color, boolean canScroll) {
      // The key joins a fixed prefix, the row and the text, so equal texts in two rows get
      // separate keys, and a changed text gets a new key.
      return GameUi2.drawScrollText("panelPainter" + row + text, text, x, y, w, canScroll, color);
   }
}
