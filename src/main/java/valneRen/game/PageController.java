/*
 * Resets the mail settings view by sending its request and then rewinding the shared MailSettings
 * fields to the waiting step.
 */
package valneRen.game;

/**
 * The mail page's chat filter (mail settings) view seen as a page with steps: reset asks the
 * server for the settings and puts the view back to its waiting step, whose tip box MailPage2
 * draws until MailSettings.readSettings has the reply.
 */
public class PageController extends MailSettings {
   /** Step of the settings view: 0 waiting for the settings, 1 editing them (MailSettings.mailStatus). */
   public static int subState;

   /** Sends the settings request (mode, then two values for mode 1) and returns to the waiting step. */
   public static void reset(int mode, int value, int extra) {
      sendMailRequest(mode, value, extra);
      subState = 0;
      // Clearing mailStatus, editStage and mailFocus as well keeps the steps and focus of an
      // earlier opening from carrying into the new one.
      mailStatus = 0;
      editStage = 0;
      mailFocus = -1;
   }
}
