/*
 * Wraps ScrollList input so the battle menu's side lists react to touches only when they have the
 * focus and are not in a draw-only pass.
 */
package valneRen.game;

import valneRen.game.dispatch.ScrollList;

/** List helpers of the battle menu's side lists. */
public class ListUi {
   /** Input of a scroll list drawn by the battle menu. */
   public static class ListInput {
      /**
       * Runs the list's touch input while it has the focus; a draw-only pass or an unfocused list
       * takes no input and answers -1. Otherwise the answer is ScrollList's (row, or -1).
       */
      public static int update(String key, boolean focused, boolean drawOnly) {
         // The -1 matches ScrollList's no-row answer, so callers treat a skipped pass like an
         // untouched list.
         if (!focused || drawOnly) {
            return -1;
         }
         return ScrollList.handleInput(key, 2);
      }
   }
}
