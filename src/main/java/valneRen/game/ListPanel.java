/*
 * Holds the notice tab's list position and category. It passes category loads on to RegisterPage
 * and list scrolling on to the "Game_annoice" item list.
 */
package valneRen.game;

import valneRen.data.LocalizedText;

/**
 * The notice list of the mail page's notice tab (MailPage2 innerState 1): the bulletin page of
 * the picked category, fetched from the server into RegisterPage's bulletin rows and listed as
 * "Game_annoice". viewState is 2 while the list is shown (or loading) and 4 while the entry in
 * focus is open in the info dialog.
 */
public class ListPanel {
   public static int viewState;
   /** First list row to show; set to 0 before a new category loads. */
   public static int scrollRow;
   /** Category (bulletin page) shown; 0 is the page the tab opens with. */
   public static short category;
   /** Text of the notice in focus (see NoticeData.select); null while none is picked. */
   public static String currentEntry;

   /** Asks the server for the bulletins of category c; the old rows stay until the reply. */
   public static void loadCategory(short c) {
      // The picked entry and MailPage2's selection are cleared before the request, so an index
      // into the old rows is never applied to the new category's rows.
      category = c;
      currentEntry = null;
      MailPage2.pendingSelection = -1;
      MailPage2.selectedNoticeIndex = -1;
      MailPage2.noticeLoaded = false;
      RegisterPage.requestBulletinPage(c);
   }

   /** Scrolls the list to scrollRow and shows the request message until the category arrives. */
   public static void refresh() {
      // Clamps scrollRow to the last row. For example, scrollRow 7 with 5 rows selects row 4. An
      // empty list is skipped, since count - 1 would be -1.
      int count = valneRen.gameHD.itemlist.ItemList.getCount("Game_annoice");
      if (count > 0) {
         valneRen.gameHD.itemlist.ItemList.setSelectedIndex("Game_annoice", Math.min(scrollRow, count - 1));
      }
      TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
   }
}
