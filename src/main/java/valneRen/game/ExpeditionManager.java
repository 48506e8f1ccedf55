/*
 * draw and update write mode into ExpeditionPanel.viewMode first, because other pages share that
 * field and may change it between frames.
 */
package valneRen.game;

/**
 * The expedition list the fief map opens (pending mode 39): ExpeditionPanel's page drawn and run
 * inside the map, with mode the list it shows (1 the expeditions, 0 the records).
 */
public class ExpeditionManager {
   public static int mode;

   public static void open(int list, int value) {
      ExpeditionPanel.open(list, value, 0);
      mode = list;
   }

   public static void draw() {
      ExpeditionPanel.viewMode = mode;
      ExpeditionPanel.draw();
   }

   /** 0 when the page is closed, -1 while open. */
   public static int update() {
      ExpeditionPanel.viewMode = mode;
      return ExpeditionPanel.update();
   }
}
