/*
 * Holds one shared overlay switch that the fief map reads.
 */
package valneRen.game;

/**
 * The marker overlay of the fief map: while mode is not 0 and the map is not being dragged, the
 * map draws its markers over the buildings.
 */
public class OverlayFlags {
   public static int mode;
}
