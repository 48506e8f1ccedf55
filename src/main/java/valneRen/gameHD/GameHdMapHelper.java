/*
 * Draws the city map's HUD through inherited GameHdListHelper methods and keeps the queue, task
 * and redraw values the map sets. The layout is made on the first draw and again through refresh
 * when a shown count changes.
 */
package valneRen.gameHD;

/**
 * The platform-3 HUD of the city map: GameHdListHelper's overlay and input under the names the
 * city map and the clan panel use, with the build queue and task its boxes point at.
 */
public class GameHdMapHelper extends GameHdListHelper {
   /** Build queue the queue box was opened on: 0 building, 1 and 2 training, 3 and 4 forging. */
   public static int queueType;
   /** Task the task hint points at, -1 when there is none. */
   public static int taskId = -1;
   /** Cleared while the map redraws itself under a closing sub-page, so the HUD is not drawn twice. */
   public static boolean drawEnabled = true;

   /** Draws the overlay (mode 1 on the city map); its layout is made on the first call. */
   public static void draw(int mode) {
      if (!drawEnabled) {
         return;
      }
      // notchRect stays null until preload has laid the overlay out, so it serves as the
      // first-call test.
      if (notchRect == null) {
         preload();
      }
      drawExpEnergyGoldModelBg();
   }

   /** Lays the overlay out again after a count it shows changed (1 the side counts, 2 the extra count). */
   public static void refresh(int kind) {
      layout();
      // Kind 1 only reruns layout; kind 2 also lays the label out again.
      if (kind == 2) {
         layoutLabel();
      }
   }

   /** While on, the guide holds the HUD's buttons. */
   public static void setGuideMode(boolean on) {
      guideActive = on;
   }
}
