package valneRen.game;

import scriptAPI.baseAPI.BaseUtil;

/**
 * The screen as the start pages place their scenery against it, read when the register page is
 * first loaded.
 */
public class ScreenMetrics {
   /** The screen rectangle: x, y, width, height. */
   public static int[] bounds = new int[]{0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()};
   /**
    * Where scenery that scrolls in from the right starts: the right edge of the screen, as the
    * register page's sprite rebuild uses it.
    */
   public static int originX = bounds[0] + bounds[2];
}
