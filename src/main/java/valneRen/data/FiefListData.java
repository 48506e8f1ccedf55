/*
 * Thin forwards to GeneralData whose argument order differs: listFor takes the fief id before the
 * group, while lookup and kindOf take the group first.
 */
package valneRen.data;

/** The generals staying in a fief, as GeneralData keeps them per group (0 own, 1 other). */
public class FiefListData {

   public static long[] listFor(long fiefId, int group) {
      return GeneralData.findIdsByKey(fiefId, group);
   }

   public static int lookup(int group, long generalId) {
      return GeneralData.indexOfId(group, generalId);
   }

   /** The icon of the general at index, the one the general panel draws. */
   public static short kindOf(int group, int index) {
      return GeneralData.getSkillPair(group, index);
   }
}
