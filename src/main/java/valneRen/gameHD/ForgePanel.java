/*
 * Routes the forge screen's open, per-frame update and draw calls to GeneralFiefPage.
 */
package valneRen.gameHD;

import valneRen.PageMain;

/**
 * The general fief page (GeneralFiefPage, whose equipment view plays the forge effect) as the
 * screen of status 84 that the HD menu's forge button opens.
 */
public class ForgePanel {
   public static void open() {
      GeneralFiefPage.open();
   }

   /** One frame; once the page closes, the status it was opened from comes back. */
   public static void update() {
      // closeOnZero gets the fief page's frame result, 0 once the page has closed.
      PageMain.closeOnZero(GeneralFiefPage.updateTeamPanel());
   }

   public static void draw() {
      GeneralFiefPage.drawPage();
   }
}
