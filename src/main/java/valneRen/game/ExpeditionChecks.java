/*
 * Holds tables filled during the login and read by later pages. The in-game checks read
 * RegisterPage and NetRespPoller fields directly rather than keeping copies, so each call sees the
 * current login. Notice requests go out through Session, and the notice arrays here are the ones
 * Session also holds.
 */
package valneRen.game;

import valneRen.conn.NetRespPoller;

/**
 * State of the login run by RegisterPage (AppState mode 1) that the in-game pages check: its
 * server tables, the notice entries shown on the map, and the session it holds.
 */
public class ExpeditionChecks {
   /*
    * Server tables of the mode-1 login, one row per list (index 2 is the full list). ShiftServerState
    * copies them into GameSession before it reads them.
    */
   public static String[][] rowsJ;
   public static String[][] rowsK;
   public static String[][] rowsL;
   public static String[][] rowsM;
   // server codes
   public static String[][] serverTable;
   // server display names
   public static String[][] serverNames;
   public static String[][] rowsP;
   // server states, an index into GameSession.statusLabels
   public static byte[][] serverStatus;
   public static String[][] rowsR;
   public static String[][] rowsS;
   public static String[][] rowsT;
   public static String[][] rowsU;
   public static String[][] rowsV;
   public static String[][] rowsW;
   public static String[][] rowsX;

   /*
    * The map's notice entries: ids and texts by the same index. LoginFlow.readNoticeList sets them
    * to the arrays it gives Session, so a text that arrives is seen by both.
    */
   public static String[] entryNames;
   public static String[] entryTexts;

   /**
    * Requests the notice list from the given page on. The map shows its list page while the ids
    * are still on their way.
    */
   public static void openList(int page) {
      Session.requestNotices(page);
   }

   public static void requestEntry(String id) {
      Session.requestNotice(id);
   }

   // The map's help button shows only while there are notices to read.
   public static boolean isHelpEnabled() {
      return entryNames != null && entryNames.length > 0;
   }

   // Without a session token the game runs without the server.
   public static boolean isOfflineMode() {
      // A null token and an empty one both count as offline. The null test comes first, so equals
      // is never called on null.
      return NetRespPoller.sessionToken == null || NetRespPoller.sessionToken.equals("");
   }

   // Set after a registration, so the login that follows runs by itself.
   public static boolean isAutoLogin() {
      return RegisterPage.autoLoginEnabled;
   }

   /**
    * Drops the login's resources and account, as leaving the game for another account needs.
    */
   public static void closeSession() {
      // Resources are dropped before the account, and the account name is emptied rather than set
      // to null.
      RegisterPage.clearResources();
      RegisterPage.accountName2 = "";
   }
}
