/*
 * Adds a remembered city to the inherited fief overview, so it reopens where the city map left
 * off.
 */
package valneRen.game;

/**
 * The fief overview (status 13, FiefMapPage2) under the names the city map and the achievement
 * list use, with the city the city map shows last: the overview opens on it.
 */
public class MapNames extends FiefMapPage2 {
   /** City the city map shows, and its index in GameDataStore; -1 before one was entered. */
   public static long cityId = -1L;
   public static int cityIndex = -1;

   /** Opens the overview on the city the city map showed last, else on the first fief. */
   public static void open() {
      // Any id of 0 or more counts as entered; the default -1 falls back to init.
      if (cityId >= 0L) {
         enterFief(cityId);
      } else {
         init();
      }
   }

   /** Follows the display settings each frame, as the overview does. */
   public static void tick() {
      updateFlags();
   }
}
