/*
 * Starts a battle view by handing the given id and mode straight to the inherited
 * openRemoteAction; no state is kept here.
 */
package valneRen.game;

/** The battle scene (BattleScene) as the challenge lists start a battle: a fight-info request. */
public class BattleLauncher extends BattleScene {
   /** Asks the server for the fight with this id in the given mode (see openRemoteAction). */
   public static void start(long id, int mode) {
      openRemoteAction(id, mode);
   }
}
