/*
 * Adds a current command group and a play flag to the inherited battle tables, and a clear step
 * that nulls every per-unit and per-command table.
 */
package valneRen.game;

/** The battle update tables (Battle) as the battle scene resets them between battles. */
public class BattleState extends Battle {
   /** Command group (0 to 29) being played, -1 before the first one. */
   public static int curTable = -1;
   /** True while the scene may play the battle's commands. */
   public static boolean actCode = true;

   /**
    * Drops the unit and command tables and the start time, so the next battle update builds them
    * afresh instead of keeping the last battle's units.
    */
   public static void clear() {
      // curTable and actCode are left untouched here, so a caller that needs them back at -1 and
      // true must set them itself.
      sideUnitCounts = null;
      sideUnitIds = null;
      sideUnitX = null;
      sideUnitY = null;
      sideUnitTimes = null;
      sideUnitPos = null;
      sideUnitHp = null;
      sideUnitMp = null;
      sideUnitAlive = null;
      unitIds = null;
      unitNames = null;
      unitTypes = null;
      unitTimes = null;
      unitFlags = null;
      cmdTypes = null;
      cmdCounts = null;
      battleStartTime = 0;
   }
}
