/*
 * A plain static holder of the viewed player's id and name, with no logic.
 */
package valneRen.game;

/**
 * The player picked in a ranking list whose achievements and titles are being viewed.
 */
public class TopListPlaceholder {
    public static long viewedId;
    public static String viewedName;
}
