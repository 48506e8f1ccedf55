/*
 * Exposes ClanPanel's main page under another name: init builds it, and selectTab switches the
 * maimenu tab row.
 */
package valneRen.game;

import valneRen.game.dispatch.TabPanel;

/** The tabbed clan page of status 20: ClanPanel under its callers' name. */
public class TabScreen extends ClanPanel {
   /** Set when the page was opened straight on its third tab (index 3). */
   public static boolean thirdTabRequested;
   /** Set when the page was opened straight on its fourth tab (index 4). */
   public static boolean fourthTabRequested;

   /** Builds the main page and its "maimenu" tab row. */
   public static void init() {
      showMainMenu();
   }

   public static void selectTab(int tab) {
      // The tab index goes to TabPanel unchanged; init must have built the maimenu row first.
      TabPanel.selectTab("maimenu", tab);
   }
}
