/*
 * Forwards drawing to MessageBox.draw, painting the shared amount input.
 */
package valneRen.game;

/** The amount input of {@link MessageBox} drawn over a page, under its callers' name. */
public class OverlayPage {

   public static void draw() {
      MessageBox.draw();
   }
}
