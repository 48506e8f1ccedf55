/*
 * Paints scene loading progress into the shared tip box and records the load's last state in step.
 */
package valneRen.game;

import valneRen.data.LocalizedText;

/**
 * Progress of a scene being loaded. The startup screen paints it while the fief scene's
 * resources arrive; a script load starts its step again. Going into the scene once loaded is
 * ErrorReporter's report.
 */
public class ProgressDialog {
    /** State of the running load as last painted; -1 when a load starts. */
    public static int step = -1;

    /**
     * Paints the load of a scene: the loading text with the percentage in the tip box, as the
     * role creation page shows the same load.
     */
    public static void showProgress(String scene, int state, int percent, int style) {
        step = state;
        // Localized text 253 (with its built-in fallback) is followed by five spaces and the
        // percentage; for example, 42 gives the text, then the spaces, then "42%".
        TipDialog.text = LocalizedText.getText(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null) + "     " + percent + "%";
        TipDialog.drawTipBox();
    }
}
