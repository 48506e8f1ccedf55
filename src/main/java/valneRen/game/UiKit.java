package valneRen.game;

/**
 * UiKit is TipDialog under the name its callers use: every member it has is TipDialog's.
 */
public class UiKit extends TipDialog {
}
