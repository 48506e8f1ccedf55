/*
 * Opening is forwarded to CheckInPage, and each update runs CheckInPage.tick before copying
 * hasReward into hasAlert, so the alert always matches the check just made.
 */
package valneRen.gameHD;

/** The check-in page's button on the map overlay: opens CheckInPage and shows its award alert. */
public class WarPanel {
   /** Set while the check-in page has an award to claim; the button then shows its alert. */
   public static boolean hasAlert;

   public static void open(boolean loading) {
      CheckInPage.open(loading);
   }

   /** Runs the page's daily date check and takes over its award flag. */
   public static void update() {
      CheckInPage.tick();
      hasAlert = CheckInPage.hasReward;
   }
}
