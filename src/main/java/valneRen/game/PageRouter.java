/*
 * Forwards page opening to AgreementPage and reports whether the task list a clan page handed over
 * to is still up.
 */
package valneRen.game;

/** Opening an agreement page ({@link AgreementPage#startAgreement}) under its callers' name. */
public class PageRouter {

   public static void openPage(int index, int choiceMode, boolean showReadHint, boolean showExtraOption) {
      AgreementPage.startAgreement(index, choiceMode, showReadHint, showExtraOption);
   }

   /**
    * The page a clan sub-screen handed over to (the task list, page status 80, opened from the
    * clan footer): -1 while it is still up, 0 once it has been left and the clan page goes on.
    */
   public static int route() {
      // Status 80 is the task list; any other status, including the one reached by leaving it,
      // counts as left.
      return valneRen.PageMain.getStatus() == 80 ? -1 : 0;
   }
}
