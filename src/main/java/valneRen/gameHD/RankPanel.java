/*
 * open only lays the mall out; unlike HdShopPage.open, it sets no status.
 */
package valneRen.gameHD;

/** The shop page of status 77 (MallPage) under its callers' name. */
public class RankPanel extends MallPage {
   public static void open() {
      initPage();
   }
}
