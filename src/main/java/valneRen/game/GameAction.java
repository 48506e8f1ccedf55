/*
 * Lets callers start and poll the charge page: startAction calls the inherited open, and
 * getActionResult returns update's result on each frame.
 */
package valneRen.game;

/**
 * The charge page as the city, trade and officer pages open it (open, update, draw). It is the
 * charge screen itself; this name only points those callers at ChargeScreen's members.
 */
public class GameAction extends ChargeScreen {
   /** The officer page opens the charge page when the gold does not suffice. */
   public static void startAction() {
      open();
   }

   /** The charge page's frame: 0 once it is closed, -1 while it runs. */
   public static int getActionResult() {
      return update();
   }
}
