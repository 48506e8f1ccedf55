/*
 * Keeps the picked battle's id and kind in static fields, and open passes that id with a mode to
 * the inherited openRemoteAction.
 */
package valneRen.game;

/** The battle scene (BattleScene) opened on a running battle picked from the army list. */
public class BattleInfoPage extends BattleScene {
   /** Battle to show, -1 before one was picked. */
   public static long battleId = -1L;
   /** Kind of the battle as the army list reported it. */
   public static int battleType;

   /** Requests the fight info of battleId in the given mode (see openRemoteAction). */
   public static void open(int mode) {
      openRemoteAction(battleId, mode);
   }
}
