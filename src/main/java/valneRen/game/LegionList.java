/*
 * Lays out the inherited country page and selects its tabs through the shared "country" tab panel.
 */
package valneRen.game;

import valneRen.game.dispatch.TabPanel;

/** The legion list of status 8: CountryPage under its callers' name. */
public class LegionList extends CountryPage {
   public static void init() {
      initLayout();
   }

   public static void setTab(int tab) {
      TabPanel.selectItem("country", tab);
   }
}
