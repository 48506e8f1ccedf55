/*
 * Sets the clan page's king info sub-page and the part it starts on, and opens the city picker
 * when the city selection page is chosen.
 */
package valneRen.game;

/**
 * Switches the role info screen of the clan page (ClanPanel.kingInfoState) to one of its
 * sub-pages once the data it lists has arrived: 1 the city list, 3 the list a city is picked
 * from. kingPage takes the page part the screen starts on.
 */
public class PageSwitcher {

   public static void show(int part, int page) {
      ClanPanel.kingPage = part;
      ClanPanel.kingInfoState = page;
      // Only page 3 needs CitySelectPanel opened; other pages just take the state.
      if (page == 3) {
         CitySelectPanel.open();
      }
   }
}
