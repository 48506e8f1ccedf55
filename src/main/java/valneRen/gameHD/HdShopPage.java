/*
 * Opens the shop by setting status 77, then laying out the inherited MallPage.
 */
package valneRen.gameHD;

import valneRen.PageMain;

/** Same thing as the HD MallPage: the shop the recruit page opens. */
public class HdShopPage extends MallPage {
   /** Switches to the mall status (77) and lays the mall out. */
   public static void open() {
      PageMain.setStatus(77);
      initPage();
   }
}
