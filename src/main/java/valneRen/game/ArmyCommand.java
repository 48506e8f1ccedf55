/*
 * Runs the army command page as a small state machine. Each frame, update hands control to the
 * general commands in states 9 and 12, or to the generals page otherwise, and draw makes the same
 * choice. While dialogMode is 1, the two-button dialog takes input ahead of both pages and is
 * drawn on top of them. open must run before the first update, because it resets the shared flags,
 * the dialog and the button unit, and lays out the generals page. The fields are static, and
 * GeneralPanel sets state and dialogMode while this page runs.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

/**
 * The army command page the city map opens as its mode 37: the generals page (GeneralPanel) with
 * the commands of a picked general (ComfiefCommands), and the confirm dialog the generals page
 * raises while it runs.
 */
public class ArmyCommand {
   /** 9 or 12 while the commands of a general run, set by the generals page; 0 on the generals page. */
   public static int state;
   /** Set when the commands were entered from this page, so they return here. */
   public static boolean fromCommand;
   /** Id of the general whose commands are shown. */
   public static long currentItem;
   /** True while the page is open. */
   public static boolean active;
   /** HD screen shown over the page (1 general manager, 3 general fief) while screenState is set. */
   public static boolean screenState;
   public static int viewType;
   /** HD command view whose effects answer the depot reply (0 depot, 1 upgrade, 3 forge); -1 none. */
   public static int command = -1;
   /** 1 when the equipment view lists the active equipment. */
   public static int viewMode;

   /** Dialog state: 6 the two-button dialog is up, 8 a failure message is shown. */
   public static int dialogState;
   /** 1 while the two-button dialog built by the generals page is shown, 0 for the plain dialog. */
   public static int dialogMode;
   public static String dialogText;
   /** Accept (first) and close (second) buttons of the two-button dialog: x, y, w, h. */
   public static int[] firstButtonRect;
   public static int[] secondButtonRect;
   /** While set the dialog takes no input. */
   public static boolean locked;
   /** Width unit of the dialog's buttons. */
   public static int unitWidth;

   public static void open() {
      active = true;
      state = 0;
      fromCommand = false;
      screenState = false;
      viewType = 0;
      command = -1;
      viewMode = 0;
      // Scales from a 240-pixel design width: on a 480-pixel screen, 480 * 5 / 240 gives a unit of
      // 10. Integer division truncates, so a 200-pixel screen gives 4.
      unitWidth = GameUi.screenWidth * 5 / 240;
      resetDialog();
      GeneralPanel.initLayout();
   }

   /** -1 while the page runs, 0 once it closes. */
   public static int update() {
      // An open two-button dialog blocks the pages beneath it: its input is polled and the frame
      // ends without running either page.
      if (dialogMode == 1) {
         pollResult();
         return -1;
      }
      if (state == 9 || state == 12) {
         // The commands of the picked general run until they close. From state 12 they come back
         // to the generals page; from state 9 the page closes.
         if (ComfiefCommands.update() == 0) {
            if (state == 12) {
               state = 0;
               return -1;
            }
            active = false;
            return 0;
         }
         return -1;
      }
      if (GeneralPanel.update() == 0) {
         active = false;
         return 0;
      }
      return -1;
   }

   public static void draw() {
      if (state == 9 || state == 12) {
         ComfiefCommands.draw();
      } else {
         GeneralPanel.draw();
      }
      // Drawn last so the dialog covers whichever page was drawn beneath it.
      if (dialogMode == 1) {
         drawDialog();
      }
   }

   private static void drawDialog() {
      TipDialog.drawFrame(4, TipDialog.panelX, TipDialog.panelY, TipDialog.panelWidth, TipDialog.panelHeight);
      if (dialogText != null) {
         int x = TipDialog.panelX + 10;
         int y = TipDialog.panelY + 10;
         BasePaint.setColor(0x7EF8C3);
         // The text area stops 5 pixels above the accept button, so the message does not run under
         // the buttons. This relies on firstButtonRect being set whenever dialogMode is 1.
         BasePaint.drawStringRect(dialogText, x, y, x, y, TipDialog.panelWidth - 20,
               firstButtonRect[1] - y - 5);
      }
      TipDialog.drawFrame(8, firstButtonRect[0], firstButtonRect[1], firstButtonRect[2], firstButtonRect[3]);
      TipDialog.drawFrame(8, secondButtonRect[0], secondButtonRect[1], secondButtonRect[2], secondButtonRect[3]);
   }

   public static void resetDialog() {
      dialogState = 0;
      dialogMode = 0;
      dialogText = null;
      firstButtonRect = null;
      secondButtonRect = null;
      // locked starts true, so a freshly reset dialog ignores input until showDialog has finished
      // building it.
      locked = true;
   }

   /**
    * Shows a message with a close button (closeIcon) and, when acceptIcon is set, an accept button
    * after it; scroll shows the dialog with its running tip line.
    */
   public static void showDialog(String message, short acceptIcon, String acceptLabel, String closeLabel,
         short closeIcon, boolean scroll) {
      resetDialog();
      dialogText = message;
      // A null close label becomes an empty string, and the accept label gets the same treatment
      // below.
      String close = closeLabel == null ? "" : closeLabel;
      // Only a positive acceptIcon adds the accept button; zero or a negative value shows the
      // close button alone. The close entry always comes first in each array.
      if (acceptIcon > 0) {
         TipDialog.openDialog(message, new String[]{TipDialog.tipReturn, TipDialog.tipOk},
               new short[]{closeIcon, acceptIcon}, new String[]{close, acceptLabel == null ? "" : acceptLabel},
               scroll ? 1 : 0);
      } else {
         TipDialog.openDialog(message, new String[]{TipDialog.tipReturn}, new short[]{closeIcon},
               new String[]{close}, scroll ? 1 : 0);
      }
      locked = false;
   }

   /** The result dialog of a title look-up, shown like showDialog. */
   public static void setTitleInfo(String message, short acceptIcon, String acceptLabel, String closeLabel,
         short closeIcon, boolean scroll) {
      showDialog(message, acceptIcon, acceptLabel, closeLabel, closeIcon, scroll);
   }

   /** -1 while the dialog is up, 0 when it was closed, 1 when it was accepted. */
   public static int pollResult() {
      // Outside the two-button mode, TipDialog's own input result is returned unchanged, so the
      // return values follow TipDialog's convention.
      if (dialogMode != 1) {
         return TipDialog.handleInput();
      }
      if (locked) {
         return -1;
      }
      // The accept rectangle is tested before the close rectangle and the key. Either outcome
      // clears input and resets the dialog, so the press does not reach the page in the next
      // frame.
      if (BaseInput.isPointerAction(1, firstButtonRect[0], firstButtonRect[1], firstButtonRect[2], firstButtonRect[3])) {
         BaseInput.clearState();
         resetDialog();
         return 1;
      }
      if (BaseInput.isPointerAction(1, secondButtonRect[0], secondButtonRect[1], secondButtonRect[2], secondButtonRect[3])
            || BaseInput.isSingleKeyPressed(131072)) {
         BaseInput.clearState();
         resetDialog();
         return 0;
      }
      return -1;
   }
}
