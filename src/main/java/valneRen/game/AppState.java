/*
 * Mirrors GameSettings and RegisterPage state into static fields the pages read, and forwards
 * writes back to those classes. The three byte-array fields all alias GameSettings.infoBytes
 * rather than holding copies. The entry table, entry count and record count are copied only when
 * loadEntries, saveEntry, findRecord or onRecordAdded run. Reading them without going through
 * these methods can therefore see stale values. The login helpers write RegisterPage's fields
 * directly, and onReturn tears the session down in a fixed order.
 */
package valneRen.game;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.gameHD.CheckInPage;

/**
 * Client-wide state read by the pages: the client mode, the stored settings bytes (the same array
 * as GameSettings.infoBytes), the saved entry table and dynamic script records of GameSettings,
 * and the script update download in progress.
 */
public class AppState {
   /** 1 for the client that logs in through the register page (GameSettings.rmsByteValue). */
   public static int mode;
   public static int displayMode;
   public static int layoutMode;
   /** The stored settings bytes; kept pointing at GameSettings.infoBytes by syncSettings. */
   public static byte[] settings = GameSettings.infoBytes;
   public static byte[] options = GameSettings.infoBytes;
   public static byte[] stateBytes = GameSettings.infoBytes;
   /** Saved entry rows (key and three flags) and their count, as kept by GameSettings. */
   public static int[][] entries;
   public static int entryCount;
   /** Number of stored dynamic scripts. */
   public static int recordCount;
   /** Script update: 1 waits for the file list, 2 downloads fileNames into fileData. */
   public static int updateState;
   public static long startTime;
   public static String[] fileNames;
   public static byte[][] fileData;
   public static String resourcePath;
   public static boolean hasNewTip;

   /**
    * The static initializers captured the array only once, at class load. Whenever
    * GameSettings.infoBytes is reassigned, this must run again, or the three fields keep pointing
    * at the old array.
    */
   public static void syncSettings() {
      settings = GameSettings.infoBytes;
      options = GameSettings.infoBytes;
      stateBytes = GameSettings.infoBytes;
   }

   public static void setSetting(int index, int value) {
      GameSettings.setInfoByte(index, value);
   }

   public static void saveState() {
      GameSettings.saveGameInfo();
   }

   public static void loadEntries() {
      GameSettings.loadNotchRecords();
      entries = GameSettings.notchRecords;
      entryCount = GameSettings.notchRecordCount;
   }

   /**
    * Saves through GameSettings and then reloads. Afterwards entries and entryCount reflect what
    * was stored, not the arguments passed in.
    */
   public static void saveEntry(int key, int[][] rows, int column, int count) {
      GameSettings.saveNotchRecords(key, rows, column, count);
      loadEntries();
   }

   /**
    * recordCount is refreshed on every lookup, so callers can read the current script count right
    * after finding a name.
    */
   public static int findRecord(String name) {
      int index = GameSettings.findDynamicScriptId(name);
      recordCount = GameSettings.dynamicsCount;
      return index;
   }

   public static void onRecordAdded() {
      GameSettings.incrementDynamicsCount();
      recordCount = GameSettings.dynamicsCount;
   }

   /** The file list of the last update request, or null while it has not arrived. */
   public static String[] fetchFileList() {
      return GameSettings.takePendingStrings();
   }

   public static int getRightPadding() {
      return GameSettings.getNotchValueO();
   }

   public static String getHomepageUrl() {
      return ChannelConfig.getValue("channel.channelExitNet");
   }

   /**
    * Launch arguments in GameConfig.args take precedence. The channel's passport addresses are
    * used only when those arguments are null.
    */
   public static String[] getServerAddresses() {
      return GameConfig.args != null ? GameConfig.args : ChannelConfig.getPassports();
   }

   public static String getPendingAccount() {
      return RegisterPage.account;
   }

   public static String getPendingPassword() {
      return RegisterPage.defaultPassword;
   }

   /**
    * Fills the login fields of the register page; with start true the login is sent at once.
    */
   public static void startLogin(String account, String password, boolean start) {
      RegisterPage.accountInput = account;
      RegisterPage.password = password;
      if (start) {
         RegisterPage.handleAction(3);
      }
   }

   /**
    * Leaves the running game for the login page, as the relogin of the city menu does: the role
    * and server lists and the login page's resources are dropped and the check-in page reloads.
    */
   public static void onReturn() {
      // The tip is shown first. Then the lists, the login resources and the stored account name
      // are cleared before exitGame, and needsLoad is raised last.
      TipDialog.showMessage(LocalizedText.getText(2291, "di_\u91cd\u5f55\u6e38\u620f", null));
      AccountController.clearLists();
      RegisterPage.clearResources();
      RegisterPage.accountName2 = "";
      PageMain.exitGame();
      CheckInPage.needsLoad = true;
   }
}
