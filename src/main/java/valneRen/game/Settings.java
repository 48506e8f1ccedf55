/*
 * Gives the HD client's notch insets and side panel switches. leftInset and rightInset prefer the
 * values set on the notch screen and otherwise fall back to the ones GameSettings stored. reload
 * reads the stores again and drops the set values so that the stored ones apply.
 */
package valneRen.game;

/**
 * Screen settings of the HD client: the left and right insets kept clear for a display notch
 * (stored in record 1 of the notch store, see GameSettings.loadNotchCtrl) and which side panels
 * are shown.
 */
public class Settings {
   /** Insets set on the notch screen; -1 until set, then used instead of the stored ones. */
   public static int savedLeftInset = -1;
   public static int savedRightInset = -1;
   public static boolean showLeftPanel = true;
   public static boolean showRightPanel = true;

   public static int leftInset() {
      // Example: savedLeftInset 12 returns 12, while -1 returns GameSettings.getNotchValueN().
      return savedLeftInset >= 0 ? savedLeftInset : GameSettings.getNotchValueN();
   }

   public static int rightInset() {
      return savedRightInset >= 0 ? savedRightInset : GameSettings.getNotchValueO();
   }

   public static void setPanels(boolean left, boolean right) {
      showLeftPanel = left;
      showRightPanel = right;
   }

   /**
    * Reads the stored settings again: the settings bytes and the notch insets.
    */
   public static void reload() {
      // Settings are loaded and synced before the notch record is read, and the set insets are
      // cleared last, so the freshly read stored insets take over.
      GameSettings.loadGameInfo();
      AppState.syncSettings();
      GameSettings.loadNotchCtrl();
      savedLeftInset = -1;
      savedRightInset = -1;
   }
}
