/*
 * Both entry points pass id and mode unchanged to BattleScene.openRemoteAction, so they behave the
 * same.
 */
package valneRen.game;

/** Opening a remote battle action ({@link BattleScene#openRemoteAction}) under its callers' names. */
public class ActionRunner {

   public static void runAction(long id, int mode) {
      BattleScene.openRemoteAction(id, mode);
   }

   public static void requestAction(long id, int mode) {
      BattleScene.openRemoteAction(id, mode);
   }
}
