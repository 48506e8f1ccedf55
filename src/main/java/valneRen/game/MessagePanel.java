/*
 * Forwards the depot page's help dialog and count input to CountryPage, keeping no state of its
 * own. Each of them is opened once, then run and drawn each frame.
 */
package valneRen.game;

/**
 * The help text dialog and the count input of CountryPage under the names the depot page calls
 * them by.
 */
public class MessagePanel {

   /** Shows a help text; runHelp answers 0 once it is closed. */
   public static void showHelp(String text) {
      // runHelp has to be polled until it answers 0.
      CountryPage.openIllu(text);
   }

   public static int runHelp() {
      return CountryPage.updateIllu();
   }

   public static void drawHelp(String title, short icon) {
      CountryPage.drawIllu(title, icon);
   }

   /** A count between min and max, starting at max, with a prompt and a title. */
   public static void showInput(long min, int max, String text, String title) {
      CountryPage.openCountInput(min, max, text, title);
   }

   /** The count once confirmed, -100 on cancel, -1 while open. */
   public static long runInput() {
      return CountryPage.updateAdjustInput();
   }

   public static void drawInput() {
      CountryPage.drawAdjustInput();
   }
}
