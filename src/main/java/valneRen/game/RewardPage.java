/*
 * Holds one shared redraw flag for the reward page.
 */
package valneRen.game;

/**
 * Set when a reward message has come in, so the reward page redraws.
 */
public class RewardPage {
    public static boolean dirty;
}
