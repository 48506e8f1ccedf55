package valneRen.game;

/**
 * Ui is TipDialog under the name its callers use: every member it has is TipDialog's.
 */
public class Ui extends TipDialog {
}
