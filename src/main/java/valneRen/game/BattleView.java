/*
 * Holds the treasure-hunt army action id and start page in static fields; open passes that id with
 * a mode to the inherited openRemoteAction.
 */
package valneRen.game;

/** The battle scene (BattleScene) opened on the battle of an army action of the treasure hunt. */
public class BattleView extends BattleScene {
   /** Army action whose battle is shown, -1 before one was picked. */
   public static long actionId = -1L;
   /** Page of the view the battle opens on. */
   public static int page;

   /** Requests the fight info of actionId in the given mode (see openRemoteAction). */
   public static void open(int mode) {
      openRemoteAction(actionId, mode);
   }
}
