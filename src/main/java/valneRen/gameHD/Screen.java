/*
 * Switches HD page drawing between the screen and numbered offscreen images and forwards page
 * focus to the shared return button. The static buffer field records the current target, so
 * selectBuffer can tell a real switch back to the screen from a repeated one. reset belongs to a
 * page's opening, and getFocus is polled by the page on each frame.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.TipDialog;

/**
 * The screen an HD page draws on: its tiled background, the paint target (0 the screen itself,
 * n the offscreen image "Screen" + n), and the shared return button that takes the page's focus
 * away when it is tapped.
 */
public class Screen {
   /** Paint target in use; 0 is the screen. */
   public static int buffer;

   /** Tiles image resId over the rectangle. */
   public static void fillRect(int x, int y, int w, int h, int resId) {
      TipDialog.drawBackground(x, y, w, h, resId);
   }

   /** Sends later drawing to target index: 0 back to the screen, n to the image "Screen" + n. */
   public static void selectBuffer(int index) {
      // Returning to target 0 resets the graphics only when another target was active, so a second
      // selectBuffer(0) in a row leaves the paint state untouched.
      if (index == 0) {
         if (buffer != 0) {
            BasePaint.resetCurGraphics();
         }
      } else {
         BasePaint.setCurGraphics("Screen" + index);
      }
      // This is set after the switch, so the check above always compares against the previous
      // target.
      buffer = index;
   }

   /** A page opening: drawing goes to the screen and the return button is laid out again. */
   public static void reset() {
      // The screen is selected first, so a page that follows one left drawing offscreen starts on
      // the screen.
      selectBuffer(0);
      TipPanel.resetIcon();
      TipDialog.resetFocus();
   }

   /** 0 once the return button took the tap (the page gives up the focus), else nonzero. */
   public static int getFocus() {
      return TipPanel.handleBackInput();
   }
}
