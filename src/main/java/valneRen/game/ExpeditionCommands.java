/*
 * commandType mirrors ExpeditionPanel's dialog and is refreshed after every draw, update and
 * finish. A reader therefore never sees a command whose dialog closed inside one of those calls.
 * finish lets a caller end the dialog from outside with the same two sends
 * ExpeditionPanel.updateExpedition uses.
 */
package valneRen.game;

import valneRen.data.PlayerData;

/**
 * The army command dialog of the fief map (pending mode 9) and the battle menu: the open
 * expedition dialog of ExpeditionPanel, with its action type (ExpeditionPanel.ACTION_RECALL,
 * ACTION_STRATEGY, ACTION_EXPEDITION ...) in commandType.
 */
public class ExpeditionCommands {
   /** Action type of the open expedition dialog, -1 when no command is active. */
   public static byte commandType = -1;

   public static void syncType() {
      // The cast keeps the action type in a byte; a closed dialog reads -1.
      commandType = ExpeditionPanel.dialogOpen ? (byte) ExpeditionPanel.expedType : (byte) -1;
   }

   public static void draw() {
      ExpeditionPanel.draw();
      syncType();
   }

   /** 0 when the page is closed, -1 while open. */
   public static int update() {
      int result = ExpeditionPanel.update();
      syncType();
      return result;
   }

   /** Ends the active command: 1 sends it as ExpeditionPanel's confirm does, any other value drops it. */
   public static void finish(int confirm) {
      // With no dialog open there is nothing to end, and only the mirror is refreshed.
      if (!ExpeditionPanel.dialogOpen) {
         syncType();
         return;
      }
      // The tip dialog is closed before the flag drops, so no prompt stays on screen.
      TipDialog.closeDialog();
      ExpeditionPanel.dialogOpen = false;
      if (confirm == 1) {
         // With units, the dispatch packet carries their ids. Without, the expedition packet
         // carries the current role id.
         if (ExpeditionPanel.expedUnits != null) {
            ExpeditionPanel.requestDispatch(ExpeditionPanel.expedType, ExpeditionPanel.expedUnits, ExpeditionPanel.targetId,
                  (byte) 0, (byte) 0, (byte) 0, -1L);
         } else {
            ExpeditionPanel.requestExpedition(ExpeditionPanel.expedType, ExpeditionPanel.targetId, PlayerData.currentRoleId,
                  (byte) 0, (byte) 0, (byte) 0, -1L);
         }
      }
      syncType();
   }
}
