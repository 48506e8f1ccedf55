/*
 * Adds only openExpedition, which opens the inherited fief command page for the fief in data store
 * slot 0.
 */
package valneRen.game;

import valneRen.data.GameDataStore;

/** The army command page of a fief (ComfiefCommands) as the battle menu's expedition button opens it. */
public class ArmyResManage extends ComfiefCommands {
   /** Opens the army commands of the player's first fief. */
   public static void openExpedition() {
      open(GameDataStore.getSlotIdAt(0));
   }
}
