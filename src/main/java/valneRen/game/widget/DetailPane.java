/*
 * Names MenuStore calls for a detail pane's button row; every method passes the pane's key
 * through, so all the row's state lives in MenuStore under that key.
 */
package valneRen.game.widget;

import valneRen.game.dispatch.MenuStore;

/** The button row of a detail pane: a MenuStore menu under the pane's key, named as its callers use it. */
public class DetailPane {
   public static void draw(String key, boolean flagSel, boolean flagDraw) {
      MenuStore.draw(key, flagSel, flagDraw);
   }

   /** The focused button of the pane; 0 is the first. */
   public static int scrollState(String key) {
      return MenuStore.getSelectedIndex(key);
   }

   public static void scrollTo(String key, int index) {
      MenuStore.setSelectedIndex(key, index);
   }

   /** One frame of input on the pane's buttons: the button key with its state digit appended. */
   public static String actionKey(String key, int keysType) {
      // keysType goes to MenuStore.update unchanged; CommandBar passes 3 to the same call.
      return MenuStore.update(key, keysType);
   }
}
