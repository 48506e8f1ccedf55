/*
 * role is -1 before the first link and afterwards a copy of RecordTable.mode.
 */
package valneRen.data;

/** The master-and-disciple state: role is RecordTable's mode of record type 3, kept in step by link. */
public class ShituData {

   public static int role = -1;

   public static void link() {
      role = RecordTable.mode;
   }
}
