/*
 * Builds preview lines from ChatPanel's parallel stores: msgIds, msgLines (rows of text parts per
 * message) and msgPrivate. hasUpdate compares the newest message id with lastId, which refresh
 * stores, so callers poll hasUpdate and call refresh to catch up. refresh fills only box 0, and
 * count reads the category array that refresh writes.
 */
package valneRen.game;

/**
 * The chat preview of the map panels: the latest chat messages as plain lines, private ones
 * (category 1) first, then the others (category 0), taken from ChatPanel's message store.
 */
public class ChatBox {
   /** Lines shown in a preview. */
   public static final int PREVIEW_LINES = 2;
   /** messages[box] are the preview lines of that box; box 0 is the map preview. */
   public static String messages[][];
   /** categories[box][i] is 1 for a private line, 0 for another. */
   public static byte categories[][];
   /** Set by the panel that shows the preview. */
   public static int state;
   /**
    * Id of the newest message at the last refresh; -1 when there was none, so any message counts
    * as an update.
    */
   public static long lastId = -1L;

   // index of the newest message in ChatPanel's store, -1 when there is none
   static int newestIndex() {
      long ids[] = ChatPanel.msgIds;
      String lines[][][] = ChatPanel.msgLines;
      if (ids == null || lines == null) return -1;
      // The last non-null slot is taken as the newest; null slots are skipped from the end.
      for (int i = lines.length - 1; i >= 0; i--) {
         if (lines[i] != null) return i;
      }
      return -1;
   }

   /** True when a message came in since the last refresh. */
   public static boolean hasUpdate() {
      int i = newestIndex();
      return i >= 0 && ChatPanel.msgIds[i] != lastId;
   }

   // the message's first row without its "f//" colour codes
   static String text(int index) {
      String rows[][] = ChatPanel.msgLines[index];
      StringBuilder sb = new StringBuilder();
      if (rows.length > 0 && rows[0] != null) {
         for (int p = 0; p < rows[0].length; p++) {
            String part = rows[0][p];
            // Null parts and parts starting with "f//" are dropped, e.g. parts {"f//...", "Hi ",
            // "all"} give "Hi all".
            if (part != null && !part.startsWith("f//")) sb.append(part);
         }
      }
      return sb.toString();
   }

   /** Rebuilds the preview from the newest messages. */
   public static void refresh() {
      int newest = newestIndex();
      if (newest < 0) {
         messages = null;
         categories = null;
         lastId = -1L;
         return;
      }
      lastId = ChatPanel.msgIds[newest];
      String lines[] = new String[PREVIEW_LINES];
      byte kinds[] = new byte[PREVIEW_LINES];
      int n = 0;
      // Pass 1 takes private messages, then pass 0 the others, each scanning newest first until
      // PREVIEW_LINES lines are filled. With an older private P and newer public A and B, the
      // result is P then B.
      for (int pass = 1; pass >= 0 && n < PREVIEW_LINES; pass--) {
         for (int i = newest; i >= 0 && n < PREVIEW_LINES; i--) {
            if (ChatPanel.msgLines[i] == null) continue;
            int kind = ChatPanel.msgPrivate[i] != 0 ? 1 : 0;
            if (kind != pass) continue;
            lines[n] = text(i);
            kinds[n] = (byte)kind;
            n++;
         }
      }
      // Trimmed to the filled count so count and the drawer see no null lines.
      String shown[] = new String[n];
      byte shownKinds[] = new byte[n];
      System.arraycopy(lines, 0, shown, 0, n);
      System.arraycopy(kinds, 0, shownKinds, 0, n);
      messages = new String[][] {shown};
      categories = new byte[][] {shownKinds};
   }

   /** Number of lines of category in the preview box. */
   public static int count(int box, int category) {
      // An unknown box, or no preview yet, counts as 0.
      if (categories == null || box < 0 || box >= categories.length) return 0;
      int n = 0;
      for (int i = 0; i < categories[box].length; i++) {
         if (categories[box][i] == category) n++;
      }
      return n;
   }
}
