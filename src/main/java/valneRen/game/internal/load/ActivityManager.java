package valneRen.game.internal.load;

/** The load timer of the internal info request: when it was sent, how long it has waited and the timeout message. */
public class ActivityManager {
   /** When the request was sent, in BaseUtil.getCurTime() time. */
   public static long loadTicket;
   /** The time waited so far. */
   public static long loadTime;
   /** The message shown when the request times out. */
   public static String loadMessage;
}
