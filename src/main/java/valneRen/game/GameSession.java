package valneRen.game;

/**
 * Server lists and choice of the running login. In AppState mode 1 ShiftServerState copies the
 * lists from ExpeditionChecks into these fields; row 2 of each table is the full list.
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
      rowsJ = rowsK = rowsL = rowsM = null;
      serverTable = serverNames = null;
      rowsP = rowsR = rowsS = rowsT = rowsU = rowsV = rowsW = rowsX = null;
      serverStatus = null;
      selectedServer = -1;
   }
}
