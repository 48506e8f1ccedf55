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

    /** Index of s in list, or -1 (GameUi.indexOf with the list first). */
    public static int indexOf(String[] list, String s) {
        return GameUi.indexOf(s, list);
    }
}
