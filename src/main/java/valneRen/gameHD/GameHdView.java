package valneRen.gameHD;

/**
 * Shared state of the HD page view.
 */
public class GameHdView {
   // set after a list under the HD view was rebuilt, so the page draws it again; the page clears it
   public static boolean redrawFlag;
}
