package valneRen.gameHD;

/**
 * Shared screen resources of the HD pages, as some pages reach them: AchieveRes.OverlayManager
 * is the one overlay manager of the HD layout, valneRen.gameHD.itemlist.OverlayManager.
 */
public class AchieveRes {
   /** The overlay groups, buttons and info panels; the same class as itemlist.OverlayManager. */
   public static class OverlayManager extends valneRen.gameHD.itemlist.OverlayManager {
   }
}
