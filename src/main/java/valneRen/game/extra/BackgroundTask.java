/*
 * run is a single call to TaskRouter.sync; the class holds no state of its own.
 */
package valneRen.game.extra;

import valneRen.game.TaskRouter;

/** Work the fief map runs every frame before its page: the online bag time and the task hint follow the task list. */
public class BackgroundTask {
   public static void run() {
      TaskRouter.sync();
   }
}
