/*
 * Keeps the base city id and its index in GameDataStore's city tables; setBase fills both, reset
 * clears both to -1.
 */
package valneRen.game;

import valneRen.data.GameDataStore;

/** The city (base) the fief page is opened on from the general panel. */
public class CityPanel {
   /** Id of the base city; -1 when none is set. */
   public static long baseId = -1L;
   /** Index of the base in GameDataStore's city tables; -1 when none is set or it is not listed. */
   public static int baseSlot = -1;

   /** Forgets the base, so the next page opens without one. */
   public static void reset() {
      baseId = -1L;
      baseSlot = -1;
   }

   /** Sets the base city and looks up its index in the city tables. */
   public static void setBase(long cityId) {
      baseId = cityId;
      // A city that is not listed leaves baseSlot at -1 while baseId still holds it.
      baseSlot = GameDataStore.indexOfBase(cityId);
   }
}
