/*
 * Forwards the general list and send dialog to ComfiefCommands and keeps only cityIndex, which is
 * looked up through GameDataStore each time the slot changes. init or setCity comes before the
 * list is used. The boost items pass to ComfiefCommands on the first list draw after itemsChanged
 * goes false.
 */
package valneRen.game;

import valneRen.data.GameDataStore;

/**
 * The send dialog of the treasure hunt: the general picker and send dialog of ComfiefCommands,
 * with the city the generals march from and the boost items offered with the march.
 */
public class ExpeditionPage {
   /** Index of the city the march starts from; -1 while none was chosen. */
   public static int cityIndex = -1;
   /** Action the treasure hunt's speed-up menu was opened on. */
   public static long speedUpActionId = -1L;
   /** Boost items offered and the counts held, shared by reference with the treasure hunt. */
   public static short[] itemIds;
   public static int[] itemCounts;
   /** False when new items were handed over and must be laid out again. */
   public static boolean itemsChanged;

   /** Lists the generals for a march of this type; slot -1 lists the first city's. */
   public static void init(int type, long slot) {
      // Slot -1 skips the lookup, and cityIndex stays -1.
      cityIndex = slot == -1L ? -1 : GameDataStore.getCityIndex(slot);
      ComfiefCommands.setup(type, slot);
   }

   public static void setCity(long cityId) {
      // The index is looked up again here, so cityIndex follows the newly chosen city before
      // ComfiefCommands switches to it.
      cityIndex = GameDataStore.getCityIndex(cityId);
      ComfiefCommands.setSlot(cityId);
   }

   public static int selectedCount() {
      return ComfiefCommands.getSelectedCount();
   }

   public static long[] selection() {
      return ComfiefCommands.getSelectedIds();
   }

   public static void updateGeneralList() {
      ComfiefCommands.handleItemInput();
   }

   public static void drawGeneralList() {
      // This runs once per hand-over. The arrays pass by reference, valuesLoaded is cleared so
      // ComfiefCommands lays them out again, and itemsChanged is set so later frames skip this
      // step.
      if (!itemsChanged) {
         ComfiefCommands.itemValueIds = itemIds;
         ComfiefCommands.itemValues = itemCounts;
         ComfiefCommands.valuesLoaded = false;
         itemsChanged = true;
      }
      ComfiefCommands.drawItems();
   }

   /** Sends the units (none: the army picked on the server) of this type against the target. */
   public static void start(long[] units, int type, long target, String name) {
      ComfiefCommands.send(units, type, target, name);
   }

   /** -1 while the send dialog is open, 0 when it was closed, -100 once the march was sent. */
   public static int updateSetup() {
      return ComfiefCommands.pollResult();
   }

   public static void drawSetup() {
      ComfiefCommands.drawExchange();
   }
}
