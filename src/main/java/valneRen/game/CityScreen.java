/*
 * Prepares the inherited expedition panel for one city by passing its id to initGame.
 */
package valneRen.game;

/** The city screen of status 15: ExpeditionPanel under its callers' name. */
public class CityScreen extends ExpeditionPanel {
   /** Sets the screen up for the given city, as the first menu does before status 15. */
   public static void open(long cityId) {
      initGame(cityId);
   }
}
