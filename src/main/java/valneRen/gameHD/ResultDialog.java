/*
 * Keeps each answer's code and message in static fields, and either shows the message in TipDialog
 * or closes the dialog.
 */
package valneRen.gameHD;

import valneRen.game.TipDialog;

/**
 * The answer of an HD menu request that carries a result code and a message: the code is kept
 * for the page that waits on it and the message is shown in the tip dialog.
 */
public class ResultDialog {
   /** The code of the last answer; 0 when none is pending. */
   public static int result;
   /** The message of the last answer. */
   public static String message;

   /** Keeps a result byte (0 = success) and shows the message of a failed request. */
   public static void showResult(byte code, String msg) {
      result = code;
      message = msg;
      // For byte answers, any nonzero code shows the message, whatever the message holds.
      if (code != 0) {
         TipDialog.showTip(msg);
      } else {
         TipDialog.close();
      }
   }

   /** Keeps a result code and shows its message when the server sent one. */
   public static void showCodeResult(int code, String msg) {
      result = code;
      message = msg;
      // Int answers decide on the message instead: code 5 with an empty message closes the dialog,
      // and code 0 with a message shows it.
      if (msg != null && msg.length() > 0) {
         TipDialog.showTip(msg);
      } else {
         TipDialog.close();
      }
   }

   /** Forgets the last answer before a new request is sent. */
   public static void clearResult() {
      // Back to 0, the value that means no answer is pending.
      result = 0;
      message = null;
   }
}
