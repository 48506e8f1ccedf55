/*
 * Maps a type-list position to a ministry kind id copied from SkillData, then reads that kind's
 * level or unlock rank from TaskData. The kinds array fills itself on the first lookup; update
 * must run again to pick up ids from a newer table reply.
 */
package valneRen.game.state.attr;

import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;

/** Levels and unlock levels of the ministries in TaskData, looked up by AttrKeys position. */
public class AttrStore {
   /** The kind ids at the positions of the type list, as last taken over by update. */
   public static short[] kinds;

   /** Takes over the kind ids the table reply assigned to each position. */
   public static void update() {
      kinds = new short[]{SkillData.kindFirst, SkillData.kindSecond, SkillData.kindThird,
            SkillData.kindFourth, SkillData.kindFifth, SkillData.kindSixth};
   }

   /** Level of the kind at a position; 0 while it is not opened. */
   public static short getValue(int key) {
      if (kinds == null) {
         update();
      }
      // kinds always holds six entries, so a key outside 0 to 5 throws
      // ArrayIndexOutOfBoundsException.
      return TaskData.getValue(kinds[key]);
   }

   /** Office level at which the kind at a position opens. */
   public static short getUnlockLevel(int key) {
      if (kinds == null) {
         update();
      }
      return TaskData.getRank(kinds[key]);
   }
}
