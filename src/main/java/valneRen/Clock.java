/*
 * now adds the server offset kept by PageMain, so a new setCurTime takes effect at once.
 */
package valneRen;

/**
 * The game clock: local time moved to the server time (see PageMain.setCurTime).
 */
public class Clock {
   public static long now() {
      return PageMain.getCurTime();
   }
}
