/*
 * One shared static int with no logic; it starts at 0.
 */
package valneRen.game.court;

/** State of the revenue ministry page; 1 while it waits for the revenue data. */
public class RevenuePanel {
   public static int state;
}
