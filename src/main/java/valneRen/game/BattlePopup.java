/*
 * Runs the chat panel's input once per frame and folds every negative answer into 100, so callers
 * need test only one close value.
 */
package valneRen.game;

/** The chat panel the battle scene's back button opens (ChatPanel.initPanel(0)), run from battle phase 5. */
public class BattlePopup {
   /** One frame of the chat panel's input: 100 once the player let go of the panel, else its answer. */
   public static int update() {
      int result = ChatPanel.handleInput();
      return result < 0 ? 100 : result;
   }
}
