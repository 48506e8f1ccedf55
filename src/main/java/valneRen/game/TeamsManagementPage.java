/*
 * One static entry point: init runs CountryPage.initLayout and keeps no state of its own.
 */
package valneRen.game;

/** The country page (status 8) the fief overview's third bottom button opens: CountryPage laid out as MessageBox.openPage does. */
public class TeamsManagementPage extends CountryPage {
   public static void init() {
      initLayout();
   }
}
