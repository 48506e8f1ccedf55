/*
 * Gives the battle bar its own names for PageStore's arrays and lookups. The static fields are
 * aliases, not copies: link stores PageStore's array references, so element changes show at once,
 * but an array PageStore replaces is seen only after the next link or refresh. Key lookups yield
 * an index that the per-index methods then take.
 */
package valneRen.data;

/**
 * The battle bar's view of PageStore: attacks are the player's armies (group 1), defenses the
 * warnings (group 2), reinforcements the garrisons (group 3); link keeps the arrays in step.
 */
public class Battles {

   public static short[][] reports;
   public static byte[] attackStates;
   public static String[] attackTargets;
   public static long[] attackArriveTimes;
   public static int[] attackCountdowns;
   public static String[] defenseSources;
   public static String[] defenseTargets;
   public static byte[] defenseKinds;
   public static long[] defenseCityIds;
   public static int[] defenseClosed;
   public static long[] reinforceIds;
   public static byte[] reinforceStates;
   public static short[][][] troopGroups;

   /** Points the arrays at the ones PageStore last loaded. */
   public static void link() {
      // Until the first call every field is null, so callers must link, directly or through
      // refresh, before indexing any of them.
      reports = PageStore.allEntries;
      attackStates = PageStore.armySubTypes;
      attackTargets = PageStore.armyTargetNames;
      attackArriveTimes = PageStore.armyArriveTimes;
      attackCountdowns = PageStore.prevEntryIndexes;
      defenseSources = PageStore.warnAttackerNames;
      defenseTargets = PageStore.warnTargetNames;
      defenseKinds = PageStore.warnTypes;
      defenseCityIds = PageStore.taskExtras;
      defenseClosed = PageStore.matchedIndexes;
      reinforceIds = PageStore.garrisonIds;
      reinforceStates = PageStore.garrisonInBattle;
      troopGroups = PageStore.groupShorts;
   }

   /** Runs the store's timers and relinks; true when the store was loaded since the last reset. */
   public static boolean refresh(boolean reset) {
      // Timers run first and link follows, so the fields point at the arrays the store holds after
      // its timers ran; the update check comes last and gets the reset flag unchanged.
      PageStore.refreshTimers();
      link();
      return PageStore.checkUpdated(reset);
   }

   public static long[] attackIds() {
      // Read from PageStore directly rather than through a linked field, so it gives the current
      // array even when link has not run since a reload.
      return PageStore.armyIds;
   }

   public static int indexOfAttack(long key) {
      return PageStore.indexOfKey(key);
   }

   public static String attackStateText(int state) {
      return PageStore.getArmyTypeName(state);
   }

   public static int attackResult(int index) {
      return PageStore.getArmyState(index);
   }

   /** Marks the attack as alerted so it raises no alert again. */
   public static void removeAttack(long key) {
      PageStore.markRecord(key);
   }

   public static int indexOfDefense(long key) {
      return PageStore.indexOfWarn(key);
   }

   public static long defenseId(int index) {
      return PageStore.getWarnId(index);
   }

   public static long defenseRemaining(int index) {
      return PageStore.getWarnRemainTime(index);
   }

   public static long defenseCountdown(int index) {
      return PageStore.takeMatchedIndex(index);
   }

   public static String defenseStateText(int index) {
      return PageStore.getWarnTypeName(index);
   }
}
