/*
 * warInfoTime starts at 0, so the first war info request goes out at once.
 */
package valneRen.game;

/**
 * Times of the last info requests; a time of 0 makes the next request go out at once.
 */
public class GameTimers {
   public static long warInfoTime;
}
