/*
 * Decides once per frame whether the general panel should close. A consumed frame is checked
 * first, then an open tip dialog, and only then the back key.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;

/**
 * Back-key gate of the general panel: whether the page stays open this frame, and whether a menu
 * pick has already used this frame's input.
 */
public class BackHandler {
   /** Set by a menu pick that already used this frame's input; the next check then does not leave. */
   public static boolean consumed;

   /**
    * 0 when the back key (soft key 2) asks to leave the page this frame, else 1. An open tip
    * dialog keeps the key for itself, and a frame whose input a menu pick consumed never leaves.
    */
   public static int isActive() {
      if (consumed) {
         // The flag is cleared as it is read, so one menu pick shields exactly one check.
         consumed = false;
         return 1;
      }
      if (TipDialog.isShowing()) {
         return 1;
      }
      if (BaseInput.isSingleKeyPressed(262144)) {
         // Input is cleared so the same press is not seen again by the page shown next.
         BaseInput.clearState();
         return 0;
      }
      return 1;
   }
}
