/*
 * Four one-line lookups into RecordTable that all take the same record type and id and differ only
 * in the field returned, so a caller can read any mix of them by one key.
 */
package valneRen.data;

/** The rows of RecordTable looked up by record type and player id. */
public class PlayerRecords {

   public static String getName(int type, long id) {
      return RecordTable.getNameByKey(type, id);
   }

   public static String getLabel(int type, long id) {
      return RecordTable.getTextByKey(type, id);
   }

   public static int getLevel(int type, long id) {
      return RecordTable.getFlagByKey(type, id);
   }

   public static int getGender(int type, long id) {
      return RecordTable.getTypeByKey(type, id);
   }
}
