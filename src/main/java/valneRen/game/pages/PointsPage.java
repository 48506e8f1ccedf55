/*
 * Holds the points page's tip in one static field that setTip writes and the page reads.
 */
package valneRen.game.pages;

/** The attribute points page of the general panel: the tip it shows under the points. */
public class PointsPage {
   /** Tip text under the points; empty when there is none. */
   public static String tip = "";

   /** Sets the tip; null clears it. */
   public static void setTip(String text) {
      // Null becomes the empty string, so readers never meet null.
      tip = text == null ? "" : text;
   }
}
