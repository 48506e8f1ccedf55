/*
 * Opens the task list: saves the current status as the temporary one, opens the page on a tab,
 * then sets status 80.
 */
package valneRen.gameHD;

import valneRen.PageMain;

/** Opens the task list page (status 80) on a tab. */
public class QuestPanel {
   public static void open(int tab) {
      PageMain.setTempStatus(PageMain.getStatus());
      TaskListPage.open();
      TaskListPage.setTab(tab);
      PageMain.setStatus(80);
   }
}
