/*
 * Passes the depot page's equipment calls on to GeneralPanel. requestMode must be set before
 * unload, because unload copies it into GeneralPanel.confirmRound just before the control request
 * is sent.
 */
package valneRen.game;

/**
 * The equipment requests of GeneralPanel under the names the depot page calls them by. The
 * request mode set before unload becomes GeneralPanel's confirm round, as the fief page sets it.
 */
public class GeneralEquip {

   public static int requestMode;

   /** Takes an equipment off its general (pos 1) or puts it on (pos 0). */
   public static void unload(long generalId, long equipId, int pos) {
      // The cast to byte keeps only the low 8 bits, so requestMode has to stay within -128..127.
      GeneralPanel.confirmRound = (byte) requestMode;
      GeneralPanel.sendEquipControl(generalId, equipId, pos);
   }

   /** Opens the equipment action of GeneralPanel for this equipment; action 2 strengthens it. */
   public static void strengthen(long equipId, int equipType, long generalId, int action) {
      GeneralPanel.selectTarget(equipId, equipType, generalId, action);
   }
}
