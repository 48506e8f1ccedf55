/*
 * A thin front for the city menu: every call goes on to CityMenuPage, which keeps the chosen city
 * and its tab index, or to TipDialog for a tip shown over a page. A caller sets the city with
 * setCity, then calls open, which resets status and lays out the page, and then runs update and
 * draw each frame. A tip is raised with showTip, drawn with refresh and polled with pageFieldList,
 * which clears pageNames and pageList once the tip is answered. All fields are static and shared
 * by every caller, and open resets none of them but status.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;

/**
 * Frame of the city menu (page status 10) for the pages of this package: the city is chosen,
 * asked for and drawn through CityMenuPage, which holds its data. It also carries the tip a page
 * shows over itself (the trade page's), and the session the task table's reply names.
 * Not the same as valneRen.gameHD.FirstMenuPage, the main menu grid.
 */
public class FirstMenuPage {
   // Step of the city menu; 0 once it is opened.
   public static int status;
   // How the city asked for with requestCity is shown when its data arrives; 0 opens the menu.
   public static int requestMode;
   // The tip over the page: its text and its button labels, both null while no tip is up.
   public static String[] pageNames;
   public static String[] pageList;
   // Session key and player id the task table's reply starts with.
   public static long sessionKey;
   public static long playerId;

   /**
    * This only passes the id on; the page is laid out for it at the next open.
    */
   public static void setCity(long id) {
      CityMenuPage.setCity(id);
   }

   /** Lays out the city menu for the city set with setCity. */
   public static void open() {
      status = 0;
      CityMenuPage.initPage();
   }

   /** Asks for a city's data; type 0 by its key, otherwise by its name. */
   public static void requestCity(int type, long id, String name) {
      CityMenuPage.sendCityInfoRequest(type, id, name);
   }

   /** The city detail drawn under the role info of the clan page. */
   public static void drawSubPage() {
      CityMenuPage.drawCityMenu();
   }

   /** The city detail as the whole page. */
   public static void drawFullPage() {
      GameUi.drawPanel(0, 0, GameUi.screenW, GameUi.screenH);
      CityMenuPage.drawCityMenu();
   }

   /**
    * Frame of status 10: an open tip takes the input first; the return button or the back key
    * closes the page (0), left and right step through the city's tabs. -1 while it stays open.
    */
   public static int update() {
      // While a closable tip is up, it takes the whole frame. Once it reports an answer
      // (checkResult 0 or more), the closable flag drops, so the next frame reaches the page keys
      // again.
      if (TipDialog.isClosable()) {
         if (TipDialog.checkResult() >= 0) {
            TipDialog.closable = false;
         }
         return -1;
      }
      // clearState runs before the return, so the back press is not read again by whatever runs
      // next.
      if (GameUi.handleReturnButton() == 0 || BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         return 0;
      }
      if (BaseInput.isSingleKeyPressed(4)) {
         // Adding LIST_COUNT - 1 instead of subtracting 1 keeps the index non-negative. With 4
         // tabs, tab 0 goes to (0 + 3) % 4 = 3.
         CityMenuPage.tabIndex = (CityMenuPage.tabIndex + CityMenuPage.LIST_COUNT - 1) % CityMenuPage.LIST_COUNT;
      } else if (BaseInput.isSingleKeyPressed(8)) {
         // Steps forward and wraps, so the last tab goes back to 0.
         CityMenuPage.tabIndex = (CityMenuPage.tabIndex + 1) % CityMenuPage.LIST_COUNT;
      }
      return -1;
   }

   /** The city detail as the whole page, with its return button. */
   public static void draw() {
      drawFullPage();
      GameUi.drawReturnIcon();
   }

   public static void showTip(String text) {
      pageNames = new String[]{text};
      pageList = new String[]{TipDialog.tipOk};
      // opened as showMessage opens its tip, also for a text the table leaves empty: the page waits for its OK
      TipDialog.closable = true;
      // The tip has a single button, labelled with TipDialog.tipOk and using the first ok button
      // id, plus one empty extra text and option 0.
      TipDialog.openDialog(text, pageList, new short[]{TipDialog.okButtons[0]}, new String[]{""}, 0);
   }

   public static void refresh() {
      TipDialog.drawTipBox();
   }

   /**
    * Input for the tip: 0 once it is answered (here, or by the page's own tip gate, which closes it), which also
    * clears it, and -1 while it is up.
    */
   public static int pageFieldList() {
      // This also reports 0 when no tip is visible, so a tip closed elsewhere still ends the poll
      // and clears both fields.
      if (!TipDialog.isVisible() || TipDialog.checkResult() >= 0) {
         pageNames = null;
         pageList = null;
         return 0;
      }
      return -1;
   }
}
