/*
 * Passes the window frame's drawing and its return-button check to TipPanel under the names its
 * callers use.
 */
package valneRen.gameHD;

/** The HD window frame under its callers' names: TipPanel's titled frame and its return button. */
public class Frames {
   /** Draws the window frame with the title image titleRes and the return button. */
   public static void drawFrame(int x, int y, int w, int h, int titleRes) {
      TipPanel.drawReturnButton(x, y, w, h, titleRes);
   }

   /** 0 when the return button asks the window to close, else -1. */
   public static int frameState() {
      // The same check as PopupManager.getInputState.
      return TipPanel.handleBackInput();
   }
}
