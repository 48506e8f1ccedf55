/*
 * Keeps the depot page's use step in a static field and passes each use request unchanged to
 * TaskProgress.requestUseItem; nothing here ever changes state.
 */
package valneRen.gameHD.itemuse;

import valneRen.gameHD.net.TaskProgress;

/**
 * Uses items for the depot page: sends the use request and keeps the step the page is in while
 * the answer is awaited.
 */
public class ItemUseHandler {
   // step of the use: 2 while a use asked by the depot page waits for the server
   public static int state;

   /** Asks the server to use count pieces of the item. */
   public static void useItem(int itemId, int count) {
      TaskProgress.requestUseItem(itemId, count);
   }
}
