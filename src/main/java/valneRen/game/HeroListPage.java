/*
 * init enters the trade page, and selectTab passes the tab on as the page's mode.
 */
package valneRen.game;

/** The status-26 page ({@link TradePage}) under its callers' names. */
public class HeroListPage {

   public static void init() {
      TradePage.enterPage();
   }

   public static void selectTab(int tab) {
      TradePage.setMode(tab);
   }
}
