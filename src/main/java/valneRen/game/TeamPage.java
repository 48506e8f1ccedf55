/*
 * A single static forwarder: open passes the team id and view mode straight to
 * BattleScene.openRemoteAction and adds no state.
 */
package valneRen.game;

/** The team view of the battle scene (BattleScene's remote action view), opened on a copy team. */
public class TeamPage extends BattleScene {
   /** Opens the team with this id in the given action view mode. */
   public static void open(long teamId, int mode) {
      openRemoteAction(teamId, mode);
   }
}
