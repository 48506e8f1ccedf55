package valneRen.game;

/**
 * DrawUtil is TipDialog under the name its callers use: every member it has is TipDialog's.
 */
public class DrawUtil extends TipDialog {
}
