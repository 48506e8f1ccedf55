/*
 * Links RecordTable's per-type arrays by reference, while getList and readList call RecordTable
 * directly and so work before any link.
 */
package valneRen.data;

/**
 * The social lists of RecordTable (one per record type 0 to 5) under the names the chat page
 * reads; RecordTable keeps them in step through link.
 */
public class Relations {

   public static long[][] relationIds;
   public static String[][] relationNames;
   public static boolean hasMaster;
   public static boolean hasSworn;

   public static void link() {
      relationIds = RecordTable.keyLists;
      relationNames = RecordTable.names;
      // The two flags are boolean copies taken at link time, so unlike the arrays they go stale
      // until link runs again.
      hasMaster = RecordTable.modeNotTwo;
      hasSworn = RecordTable.hasSubtable;
   }

   public static long[] getList(int type) {
      return RecordTable.getKeys(type);
   }

   public static int readList(String stream) {
      return RecordTable.readRecord(stream);
   }
}
