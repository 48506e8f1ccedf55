/*
 * submit passes the recall mode and ids unchanged to the inherited sendRecall.
 */
package valneRen.game;

/** Same thing as ComfiefCommands: the general panel sends its recall orders through it. */
public class GeneralRequests extends ComfiefCommands {
   /** Recall order: mode 0 recalls the single generals with these ids, 1 whole armies. */
   public static void submit(int mode, long[] ids) {
      sendRecall(mode, ids);
   }
}
