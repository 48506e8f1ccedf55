/*
 * Shows the loaded cities as a centred, scrolling list. init reads the ids and names from
 * GameDataStore, sizes a box at two thirds of the screen, and rebuilds the ScrollList entry named
 * LIST with one row per city. update turns ScrollList's encoded input results into selectedIndex
 * and a result code for the page, and draw paints the visible rows in one or two columns. setMode
 * rebuilds the list through init, so the layout follows the new mode.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import valneRen.data.GameDataStore;
import valneRen.game.dispatch.ScrollList;

/**
 * The list of the player's cities: it scrolls, keeps the chosen row in selectedIndex and tells
 * its page when a city is picked or the list is closed.
 */
public class CityList {
   public static final String LIST = "cityList";
   /** 0 one column, 1 two columns. */
   public static int listMode;
   public static int selectedIndex;
   public static String names[] = new String[0];
   public static int listX, listY, listW, listH, rowH;

   /** Builds the list from the loaded cities, keeping the current selection when it still fits. */
   public static void init() {
      // Names are fetched once here, so a later change in the store shows only after init runs
      // again.
      long ids[] = GameDataStore.getCities();
      names = new String[ids.length];
      for (int i = 0; i < ids.length; i++) names[i] = GameDataStore.getName(ids[i]);
      // Each row is the font height plus 10 pixels of padding.
      rowH = BasePaint.getFontHeight() + 10;
      listW = GameUi.screenWidth * 2 / 3;
      listH = GameUi.screenHeight * 2 / 3;
      // Example: a 240x320 screen gives a 160x213 box at (40,53), centred with integer division.
      listX = (GameUi.screenWidth - listW) / 2;
      listY = (GameUi.screenHeight - listH) / 2;
      // The old entry is removed first so a rebuild does not stack a second list under the same
      // name.
      ScrollList.removeList(LIST);
      ScrollList.mode = listMode;
      ScrollList.addList(LIST, new short[] {(short)(listX + 5), (short)(listY + 5), (short)(listW - 10), (short)(listH - 10), 0, 0});
      for (int i = 0; i < names.length; i++) ScrollList.addItem(LIST, rowH);
      // With no cities the selection still falls back to 0, although no row 0 exists.
      if (selectedIndex < 0 || selectedIndex >= names.length) selectedIndex = 0;
      ScrollList.setSelected(LIST, selectedIndex);
   }

   /** Scrolls the list to offset and selects row. */
   public static void setScroll(int offset, int row) {
      ScrollList.setScroll(LIST, offset);
      if (row >= 0 && row < names.length) {
         selectedIndex = row;
         ScrollList.setSelected(LIST, row);
      }
   }

   /** Selects the city with this id when it is one of the loaded cities. */
   public static void selectCity(long cityId) {
      int index = GameDataStore.indexOf(cityId);
      if (index < 0) return;
      selectedIndex = index;
      ScrollList.setSelected(LIST, index);
   }

   /** Shows the cities in one (0) or two (1) columns. */
   public static void setMode(int mode) {
      if (listMode == mode) return;
      listMode = mode;
      init();
   }

   /** 1 when a city is picked (selectedIndex), 0 when the back key closes the list, else -1. */
   public static int update() {
      // The back key also removes the list, so init must run before the list is used again.
      if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         ScrollList.removeList(LIST);
         return 0;
      }
      int result = ScrollList.handleInput(LIST, 3);
      // A result of 10000 plus an index confirms that row, so 10003 picks row 3.
      if (result >= 10000) {
         selectedIndex = result - 10000;
         return 1;
      }
      // A result of -(index + 100) also counts as a pick here, so -103 picks row 3.
      if (result <= -100) {
         selectedIndex = -result - 100;
         return 1;
      }
      // Any other in-range result only moves the focus and keeps the list open.
      if (result >= 0 && result < names.length) selectedIndex = result;
      return -1;
   }

   public static void draw() {
      TipDialog.drawBox(9, listX, listY, listW, listH);
      short bounds[] = ScrollList.getBounds(LIST);
      if (bounds == null) return;
      int x = bounds[0], y = bounds[1], w = bounds[2], h = bounds[3], scroll = bounds[4];
      boolean hasBar = ScrollList.drawScrollBar(LIST, x + w - 8, y, h);
      // Example: a width of 150 with a scroll bar leaves 140 pixels, which is 70 per column in
      // two-column mode.
      int colW = listMode == 1 ? (w - (hasBar ? 10 : 0)) / 2 : w - (hasBar ? 10 : 0);
      int clip[] = BasePaint.getClip();
      BasePaint.setClip(x, y, w, h);
      for (int i = 0; i < names.length; i++) {
         int rowY = ScrollList.getItemOffset(LIST, i) + y - scroll;
         // Rows wholly above or below the visible area are skipped, though the clip would also
         // hide them.
         if (rowY + rowH < y || rowY > y + h) continue;
         // In two-column mode odd rows move right by one column width and keep their own vertical
         // offset.
         int rowX = listMode == 1 && i % 2 == 1 ? x + colW : x;
         if (i == selectedIndex) TipDialog.drawSelection(26, rowX, rowY, colW, rowH);
         TipDialog.drawText(names[i], rowX + 5, rowY + (rowH - BasePaint.getFontHeight()) / 2, 8321219, 0, 0);
      }
      // The caller's clip is restored so drawing after the list is not cut to its box.
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
   }
}
