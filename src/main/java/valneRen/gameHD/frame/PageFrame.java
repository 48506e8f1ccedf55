/*
 * Handles title bar input for HD pages. A close reported by the frame state wins first; only then
 * is the tap rectangle built from the layout origin and the return button's rectangle.
 */
package valneRen.gameHD.frame;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.GameUi;
import valneRen.gameHD.Frames;
import valneRen.gameHD.TipPanel;

/** The HD page frame with its title bar: the return button and the tappable title strip. */
public class PageFrame extends Frames {
   /**
    * One input frame of the title bar: 0 when the return button closes the page, 1 when the title
    * strip left of the return button is tapped, else -1. An empty title makes the whole strip the
    * tap area; otherwise only the title text is.
    */
   public static int runTitleBar(String title) {
      if (frameState() == 0) {
         return 0;
      }
      short[] layout = GameUi.computeLayout();
      short[] back = TipPanel.returnButtonRect;
      int x = layout[0];
      int y = layout[1];
      // The height is the button's height plus 8. The width runs from the layout's left edge to
      // the button's left edge: layout x 20 and button x 700 give 680.
      int h = back[3] + 8;
      int w = back[0] - x;
      if (title != null && title.length() > 0) {
         int textW = BasePaint.getStringWidth(title);
         // Centres the text in the strip: a strip of 680 and text of 200 move x on by 240.
         x += (w - textW) / 2;
         w = textW;
      }
      // When w is 0 or less, the hit test is skipped.
      if (w > 0 && BaseInput.isPointerAction(1, x, y, w, h)) {
         BaseInput.clearState();
         return 1;
      }
      return -1;
   }
}
