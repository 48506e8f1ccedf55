/*
 * Forwards the share button's drawing and arming to ShareDialog, and repeats its three rank titles
 * as constants that callers pass to setText.
 */
package valneRen.game.tips;

import valneRen.game.charge.ShareDialog;

/** The share button at the right of a page's title (ShareDialog) under its callers' names. */
public class TipBar {
   /**
    * Copied once when TipBar is initialised.
    */
   public static final String prestigeTip = ShareDialog.prestigeRankTitle;
   public static final String militaryTip = ShareDialog.militaryRankTitle;
   public static final String cityTip = ShareDialog.cityRankTitle;

   public static void draw(int x, int y, boolean active) {
      ShareDialog.draw(x, y, active);
   }

   /** Arms the button with the share title; "" hides it. */
   public static void setText(String shareTitle) {
      ShareDialog.enableShare(shareTitle);
   }
}
