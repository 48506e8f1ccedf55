/*
 * Holds the login's server tables and server choice as shared static state, and bridges to other
 * pages. These cover the role choice (sent as packet 4100), the session hand-off, the settings
 * list, the server shift and a leave-game question. stopGame drops all tables and the choice
 * together. indexOf searches one name array, such as a row of serverNames, for a name. open,
 * update and draw form one dialog cycle: open shows the popup, update is polled each frame until
 * it gives 0 or 1, and draw paints the tip box meanwhile.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;

import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;

/**
 * Server lists and choice of the running login: RegisterPage.handleServerReply sets them with each
 * server list the login gets, and in AppState mode 1 ShiftServerState copies the lists from
 * ExpeditionChecks into these fields; row 2 of each table is the full list.
 */
public class GameSession {
   public static String[][] rowsJ;
   public static String[][] rowsK;
   public static String[][] rowsL;
   public static String[][] rowsM;
   /** Server codes. */
   public static String[][] serverTable;
   /** Server display names. */
   public static String[][] serverNames;
   public static String[][] rowsP;
   /** Server states, each an index into statusLabels. */
   public static byte[][] serverStatus;
   public static String[][] rowsR;
   public static String[][] rowsS;
   public static String[][] rowsT;
   public static String[][] rowsU;
   public static String[][] rowsV;
   public static String[][] rowsW;
   public static String[][] rowsX;
   public static String[] statusLabels;
   public static String gameName = "";
   /** Real-name check of the channel: "" none, "1" required. */
   public static String realnameChannel = "";
   /** Index of the chosen server, -1 for none. */
   public static int selectedServer = -1;

   /** Index of the first entry equal to name, or -1. */
   public static int indexOf(String[] names, String name) {
      // A null list or name gives -1 without a search. name.equals treats null entries as no
      // match.
      if (names == null || name == null) {
         return -1;
      }
      for (int i = 0; i < names.length; i++) {
         if (name.equals(names[i])) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Ends the session: the server lists and the chosen server are dropped, so the next login
    * fetches them again.
    */
   public static void stopGame() {
      // gameName, realnameChannel and statusLabels are kept; only the tables and the chosen server
      // are cleared.
      rowsJ = rowsK = rowsL = rowsM = null;
      serverTable = serverNames = null;
      rowsP = rowsR = rowsS = rowsT = rowsU = rowsV = rowsW = rowsX = null;
      serverStatus = null;
      selectedServer = -1;
   }

   /** The choice of the role to play goes to the server (packet 4100, the role id). */
   public static void requestSelCharacter(long roleId) {
      // The stream is keyed by the name "selCharacter". It is opened, given the role id, read out
      // as bytes and closed before the packet is queued.
      BaseIO.openDos("selCharacter");
      BaseIO.writeLong("selCharacter", roleId);
      byte[] data = BaseIO.dos2DataArray("selCharacter");
      BaseIO.closeDos("selCharacter");
      PacketBuffer.addPacket((short) 4100, data);
   }

   /** A page without a session takes the given one as its session. */
   public static void connect(String session) {
      // The token is stored for the network poller first, then handed to PhoneBindPage.
      NetRespPoller.sessionToken = session;
      PhoneBindPage.validateSession(session);
   }

   /** The game settings list, the one of the register page. */
   public static void openSettings() {
      RegisterPage.layoutSettingsMenu();
   }

   /** -1 while the settings list is open, 0 once it is closed (saved or not). */
   public static int settingsChoice() {
      return RegisterPage.handleSettingsInput();
   }

   public static void drawSettingsPage() {
      RegisterPage.drawChallengePage();
   }

   /** The page below the server shift dialogs: the account page the shift was started from. */
   public static void drawPage() {
      AccountController.draw();
   }

   /** The shift is done and the player wants to play: the login goes out on the new server. */
   public static void confirmSwitch() {
      AccountController.resetLogin();
      // The login reuses the account and password RegisterPage holds, after AccountController has
      // reset its login state.
      AppState.startLogin(RegisterPage.accountInput, RegisterPage.password, true);
   }

   /** The city menu asks whether to leave the game for the login page. */
   public static void open() {
      // Text 1755 is fetched with a built-in fallback text; the 0 is passed on to TipDialog.
      TipDialog.showPopup(LocalizedText.getText(1755, "di_\u63d0\u793a\u8fd4\u56de\u91cd\u767b\u5f55", null), 0);
   }

   /** 1 when leaving was confirmed, 0 when it was declined, -1 while the question is open. */
   public static int update() {
      int r = TipDialog.getSelectedOption();
      // Turns the chosen option into an answer: option 0 gives 1, option 1 gives 0, and anything
      // else (no choice yet) gives -1.
      return r == 0 ? 1 : (r == 1 ? 0 : -1);
   }

   public static void draw() {
      TipDialog.drawTipBox();
   }
}
