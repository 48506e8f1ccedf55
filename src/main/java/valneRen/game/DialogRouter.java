/*
 * Opens GeneralPanel in one of two setups and forwards update and drawing to it. Both open and
 * openInfo load the player's generals and lay out the panel, and resultMode records which setup
 * was used. Each frame, update copies the list's selected row into selected before the panel runs,
 * so the row is still known after the panel closes. select sets both the field and the list.
 */
package valneRen.game;

import valneRen.game.dispatch.ScrollList;

/**
 * The generals page as the city map opens it over the map (its mode 10) and the generals' info
 * page (mode 14). The frames are GeneralPanel's; this keeps which list row the page had, so the
 * city map can put the list back where it was when the page closes.
 */
public class DialogRouter {
   /** 1 when the page was opened from the city menu for a recruit. */
   public static byte openMode;
   /** A close asked while the page still answered; the next answer closes it. */
   public static boolean pending;
   /** Nonzero when the page was opened on its list, which is put back after it closes. */
   public static int resultMode;
   public static String listName = GeneralPanel.counterKey;
   public static int selected;
   public static int scroll;
   /** Army slot the generals page works on. */
   public static long currentSlot = -1L;
   /** Data the battle flow hands to the page it opens next. */
   public static Object dialogData;

   /** Opens the generals page; recruit 0 asks for the recruit list at once. */
   public static void open(int recruit) {
      openMode = 0;
      pending = false;
      resultMode = 1;
      // the layout puts its cursor on the selected general, so the player's generals are listed first
      GeneralPanel.loadGeneralData((byte) 1);
      GeneralPanel.selectedIndex2 = 0;
      GeneralPanel.initLayout();
      GeneralPanel.requestRecruitList(recruit);
   }

   /** 0 once the page closes, else the page's answer (-1 while it runs). */
   public static int update() {
      // Read before GeneralPanel.update, so it holds the row as it stood when the closing frame
      // began.
      selected = ScrollList.getSelected(listName);
      return GeneralPanel.update();
   }

   public static void draw() {
      GeneralPanel.draw();
   }

   public static void select(int index) {
      selected = index;
      ScrollList.select(listName, index);
   }

   /** The info (training) page of the generals page. */
   public static void openInfo() {
      // resultMode 0 means this page leaves no list position to put back.
      resultMode = 0;
      GeneralPanel.loadGeneralData((byte) 1);
      GeneralPanel.initLayout();
      // the page drawInfo draws: the "train" menu, its count and arrows, as the generals page's practice (page state 10)
      GeneralPanel.pageState = 10;
      GeneralPanel.initTrainRects();
   }

   /** 0 once the info page closes. */
   public static int updateInfo() {
      int result = GeneralPanel.update();
      // Back leaves the practice page for the generals page's detail (state 2), which this page has not
      return GeneralPanel.pageState == 2 ? 0 : result;
   }

   /** The practice page; its confirm (state 15) and tips as the generals page draws them. */
   public static void drawInfo() {
      // Any other state, such as the detail reached by going back, is drawn as the generals page.
      if (GeneralPanel.pageState == 10) GeneralPanel.drawInfo();
      else GeneralPanel.draw();
   }
}
