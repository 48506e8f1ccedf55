/*
 * A view over TaskData, TaskDispatchPage and SkillData. The get methods read TaskData per officer
 * on every call. officerKeys, the three refresh values and OfficerConfig's two settings are copies
 * taken by update, so they go stale until update runs again. Callers need to run update before
 * reading them in a frame.
 */
package valneRen.game.officer.data;

import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;
import valneRen.game.officer.TaskDispatchPage;

/** The officer table of TaskData under the names the role panel reads; update copies the live values over. */
public class OfficerData {
   /** Officer keys in display order. */
   public static long[] officerKeys;
   public static short refreshTimes;
   public static short refreshCost;
   public static short refreshLimit;

   public static short getLoyalty(long officerId) { return TaskData.getFlags(officerId); }

   /** 1 once the officer's salary has been paid. */
   public static short getWorkState(long officerId) { return TaskData.getGroup(officerId); }

   public static String getName(long officerId) { return TaskData.getName(officerId); }

   public static int getSalary(long officerId) { return TaskData.getExtra(officerId); }

   /** Clears the countdown of an office once it has run out. */
   public static void refresh(short officeId) { TaskData.resetHits(officeId); }

   /** Advances the officer timers and takes over the values the ministry replies last set. */
   public static void update() {
      TaskData.updateTimers();
      // officerKeys holds the same array as TaskData.startKeys, not a copy.
      officerKeys = TaskData.startKeys;
      refreshTimes = TaskDispatchPage.refreshCount;
      refreshCost = TaskDispatchPage.refreshPrice;
      refreshLimit = TaskDispatchPage.refreshLimit;
      OfficerConfig.loyaltyGain = SkillData.loyaltyStep;
      OfficerConfig.salaryPerGold = SkillData.goldRate;
   }
}
