/*
 * The mode and visibility are shared static fields; setMode writes both in one call, though either
 * can also be set directly.
 */
package valneRen.game;

/**
 * The top bar of a page: its mode and whether it is shown. The army page sets mode 0, hidden,
 * when its main page is opened.
 */
public class TopBar {
   public static int mode;
   public static boolean shown;

   public static void setMode(int newMode, boolean show) {
      mode = newMode;
      shown = show;
   }
}
