/*
 * Keeps references to RegisterPage's bulletin arrays and builds the text for a picked notice into
 * ListPanel.currentEntry. That text is the read content once contents holds it, and otherwise the
 * title with its time range.
 */
package valneRen.game;

/**
 * The notices (bulletins) of the mail page's notice tab, as RegisterPage reads them from the
 * bulletin list reply: ids are the bulletin ids (RegisterPage.roleNames) and contents the texts
 * fetched so far (RegisterPage.inputValues, null until read). select binds both to the list
 * last read, so a text fetched by requestContent shows up here too.
 */
public class NoticeData {
   public static String[] ids = new String[0];
   public static String[] contents = new String[0];

   /**
    * Binds the arrays to the bulletin list last read and picks notice index for ListPanel; the
    * index comes back, or -1 when it is outside the list.
    */
   public static int select(int index) {
      // The arrays are rebound only when both exist, so a reply missing one keeps the previous
      // pair. ids and contents refer to RegisterPage's own arrays.
      if (RegisterPage.roleNames != null && RegisterPage.inputValues != null) {
         ids = RegisterPage.roleNames;
         contents = RegisterPage.inputValues;
      }
      // The bounds check uses ids alone, so contents has to be at least as long as ids.
      if (index < 0 || index >= ids.length) {
         ListPanel.currentEntry = null;
         return -1;
      }
      // The text is fixed when select runs, so content read afterwards shows only after the next
      // select.
      ListPanel.currentEntry = entryText(index);
      return index;
   }

   /** Fetches the text of bulletin id; the reply (RegisterPage.onFieldValidated) stores and shows it. */
   public static void requestContent(String id) {
      RegisterPage.requestBulletinRead(id);
   }

   /** Title of a notice with its time range, or its text once it has been read. */
   static String entryText(int index) {
      if (contents[index] != null) {
         return contents[index];
      }
      String[] titles = RegisterPage.roleLabels;
      // A missing title falls back to the bulletin id.
      String title = titles != null && index < titles.length && titles[index] != null ? titles[index] : ids[index];
      String from = RegisterPage.extraNames != null && index < RegisterPage.extraNames.length ? RegisterPage.extraNames[index] : null;
      String to = RegisterPage.altItemTexts != null && index < RegisterPage.altItemTexts.length ? RegisterPage.altItemTexts[index] : null;
      if (from == null && to == null) {
         return title;
      }
      // Either end of the range may be missing: title "A" with from "1" and no to gives "A\n1 - ".
      return title + "\n" + (from == null ? "" : from) + " - " + (to == null ? "" : to);
   }
}
