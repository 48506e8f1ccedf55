/*
 * Forwards the price poll to MessageBox, so callers read the shared amount input's result through
 * this name.
 */
package valneRen.game;

/** The amount input of {@link MessageBox} under its callers' name. */
public class NumberPicker {

   /** The amount when confirmed, {@link MessageBox#CANCELLED} when closed, else -1. */
   public static long pollPriceInput() {
      return MessageBox.pollResult();
   }
}
