/*
 * Serves the battle flow under a second name and lets callers set its frame title.
 */
package valneRen.game;

/** The copy page (status 69), which is BattleFlow, as the team detail reply opens it. */
public class CopyPage extends BattleFlow {
   /** Puts the copy's name in the page's frame title. */
   public static void setTitle(String name) {
      GameUi.setTitle(name);
   }
}
