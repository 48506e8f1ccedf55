/*
 * The arrays alias GameDataStore's and are valid only after link; indexOf gives a row into levels
 * and names, so link must have run since those arrays were last replaced.
 */
package valneRen.data;

/**
 * The player's fiefs looked up by city id: their levels and names as GameDataStore reads them
 * (slotLevels, slotNames); GameDataStore keeps the arrays in step through link.
 */
public class RankTable {

   public static byte[] levels;
   public static String[] names;

   public static void link() {
      levels = GameDataStore.slotLevels;
      names = GameDataStore.slotNames;
   }

   public static int indexOf(long cityId) {
      return GameDataStore.findSlotByKey(cityId);
   }
}
