package valneRen.game;

/**
 * The text form of the map pages: an input line with a row of mode tabs. The tab buttons are
 * named labelPrefix + tab index; modeValues holds the mode each tab selects, where modes 0 and 1
 * share the first tab (1 is mode 0 while typing).
 */
public class TextForm {
   /** Page state; 21 while the form is open on a map. */
   public static int state;
   public static boolean visible;
   public static boolean dirty;
   public static int inputMode;
   public static int savedMode;
   /** modeList[0] is the mode currently applied. */
   public static int modeList[] = {0};
   public static byte modeValues[] = {0, 2, 3, 4};
   public static int selected;
   public static String labelPrefix = "textFormTab";
   public static String inputId = "textFormInput";
   public static int cursor;
   public static int offset;

   /** Applies mode: it becomes the current mode, its tab is selected and the text is shown from the start. */
   public static void applyMode(int mode) {
      modeList[0] = mode;
      for (int i = 0; i < modeValues.length; i++) {
         if (modeValues[i] == (mode <= 1 ? 0 : mode)) selected = i;
      }
      cursor = 0;
      offset = 0;
      dirty = true;
   }
}
