/*
 * Routes the battle menu to two classes: the current selection is read from ExpeditionPage, and
 * the order dialog is opened with open and polled each frame with update through ComfiefCommands.
 */
package valneRen.game;

/**
 * The general picker as the battle menu calls it: the selection of ExpeditionPage and the order
 * dialog of ComfiefCommands.
 */
public class GeneralPicker {
   public static int hasSelection() {
      return ExpeditionPage.selectedCount();
   }

   public static long[] getSelected() {
      return ExpeditionPage.selection();
   }

   public static void open(long[] units, int type, long target, String text) {
      ComfiefCommands.sendRequest(units, type, target, text);
   }

   /** 0 when done, -100 when closed without sending, -1 while open. */
   public static int update() {
      return ComfiefCommands.pollResult();
   }
}
