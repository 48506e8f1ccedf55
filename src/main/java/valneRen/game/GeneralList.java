/*
 * Opens GeneralPanel's target selection with no equipment and no general (both -1), so only the
 * action and type decide what is listed.
 */
package valneRen.game;

/**
 * The equipment list of GeneralPanel as the depot page opens it: action 1 lists the equipment of
 * the given type for the general page's equipment store, run and drawn by BagPanel's equipment
 * screen.
 */
public class GeneralList {

   public static void open(int action, int equipType) {
      GeneralPanel.selectTarget(-1L, equipType, -1L, action);
   }
}
