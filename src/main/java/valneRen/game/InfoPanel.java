/*
 * A static bridge over GameUi's illu dialog: open shows a text and sets MailPage2.dialogOpen, and
 * draw paints the dialog. runInfoView and renderSubInfo both return updateIllu's result on each
 * frame.
 */
package valneRen.game;

/**
 * The info dialog of GameUi (its "illu" text dialog with the help messages) under the name the
 * battle, clan and HD list pages use for it. Everything else it offers is GameUi's own.
 */
public class InfoPanel extends GameUi {

    public static void draw() {
        drawIlluDialog();
    }

    /** Runs the info view; 0 once it is closed. */
    public static int runInfoView() {
        return updateIllu();
    }

    /** Runs the info view while it shows a sub-entry (the clan relation detail); 0 once closed. */
    public static int renderSubInfo() {
        return updateIllu();
    }

    /**
     * Opens the info dialog on text (the notice in focus on the mail page's notice tab, which
     * runs and draws it while MailPage2.dialogOpen is set). Nothing opens without a text.
     */
    public static void open(String text) {
        // Because of this early return, a null text leaves MailPage2.dialogOpen as it was.
        if (text == null) {
            return;
        }
        showDialog(text, (short) 8289, null, 0);
        MailPage2.dialogOpen = true;
    }

    /** Index of s in list, or -1 (GameUi.indexOf with the list first). */
    public static int indexOf(String[] list, String s) {
        // The arguments are swapped because GameUi.indexOf takes the searched value first.
        return GameUi.indexOf(s, list);
    }
}
