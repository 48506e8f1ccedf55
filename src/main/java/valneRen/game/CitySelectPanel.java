/*
 * Tracks which city is in focus in the "citylist" scroll list and reports each frame whether the
 * list was closed, a city confirmed or the list still stays open. open resets the focus to the
 * first city, and update reads the keys and ScrollList's encoded results each frame.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import valneRen.game.dispatch.ScrollList;

/**
 * Picking one city of the role's city list ("citylist", built by ClanPanel.loadCityList) on the
 * clan page's role info screen (kingInfoState 3). selectedIndex is the city in focus, an index
 * into ClanPanel's city arrays.
 */
public class CitySelectPanel {
   public static int selectedIndex;

   /** Starts on the first city. */
   public static void open() {
      selectedIndex = 0;
   }

   /**
    * One frame of input: 1 once a city is confirmed (selectedIndex), 0 once the return button or
    * the back key closes the list, -1 while it stays.
    */
   public static int update() {
      // Closing is checked first, so the list can be left even when it is empty.
      if (BaseInput.isSingleKeyPressed(262144) || GameUi.handleReturnButton() == 0) {
         BaseInput.clearState();
         return 0;
      }
      int count = ScrollList.getCount("citylist");
      // An empty list ignores all other input and stays open.
      if (count <= 0) {
         return -1;
      }
      int result = ScrollList.update("citylist", 3);
      if (result >= 10000) {
         // A confirmed row comes back as 10000 plus its index.
         selectedIndex = result - 10000;
         return 1;
      }
      if (result <= -100) {
         // A focus move comes back as -(index + 100).
         selectedIndex = -result - 100;
      } else if (result >= 0 && result < count) {
         selectedIndex = result;
      }
      // A second key confirms the focused row, but only when the focus lies in the list.
      if (BaseInput.isSingleKeyPressed(65536) && selectedIndex >= 0 && selectedIndex < count) {
         BaseInput.clearState();
         return 1;
      }
      return -1;
   }
}
