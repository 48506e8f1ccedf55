/*
 * Opens GeneralManagerPage's page, which in turn opens GeneralFiefPage.
 */
package valneRen.gameHD;

/** The general manager page (GeneralManagerPage) under its callers' name. */
public class HeroPanel {
   public static void open() {
      GeneralManagerPage.openPage();
   }
}
