package valneRen.game;

/** Opening an agreement page ({@link AgreementPage#startAgreement}) under its callers' name. */
public class PageRouter {

   public static void openPage(int index, int choiceMode, boolean showReadHint, boolean showExtraOption) {
      AgreementPage.startAgreement(index, choiceMode, showReadHint, showExtraOption);
   }
}
