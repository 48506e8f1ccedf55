/*
 * Touch is polled before keys in each frame. The first rect in array order hit by a pointer action
 * wins, and null entries are skipped.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;

/**
 * Key and touch focus over a row of rectangles (a form's fields and buttons), indexed in the
 * order given. navigate reports one of: index + 100 to confirm that index (fire key, or a tap on
 * the rect in focus), -(index + 100) to move the focus there by a tap without confirming, a plain
 * index when the keys moved the focus (up from the first rect wraps to the last index), or -1
 * when nothing happened.
 */
public class FocusHelper {

   public static int navigate(int cursor, short[][] rects) {
      for (int i = 0; i < rects.length; i++) {
         short[] r = rects[i];
         if (r != null && BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
            TipDialog.beginTouch(r[0], r[1], r[2], r[3]);
            // The offset of 100 keeps a confirm of index 0 (100) and a tap move to index 0 (-100)
            // apart from a plain key move to 0 and from -1.
            return i == cursor ? i + 100 : -(i + 100);
         }
      }
      int last = rects.length - 1;
      if (BaseInput.isSingleKeyPressed(65536)) {
         BaseInput.clearState();
         return cursor + 100;
      }
      if (BaseInput.isSingleKeyPressed(1)) {
         BaseInput.clearState();
         // Key 1 steps forward and wraps past the last index to 0; with 3 rects, cursor 2 gives 0.
         return cursor >= last ? 0 : cursor + 1;
      }
      if (BaseInput.isSingleKeyPressed(2)) {
         BaseInput.clearState();
         // Key 2 steps back; with 3 rects, cursor 0 gives 2.
         return cursor <= 0 ? last : cursor - 1;
      }
      return -1;
   }
}
