package valneRen.game;

/** How the map was left for the copy page (status 69). */
public class MapState {
   /** True when the copy page was entered from a copy's team detail rather than from the map. */
   public static boolean copyEntry;
}
