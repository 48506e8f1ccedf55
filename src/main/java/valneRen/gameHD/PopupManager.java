package valneRen.gameHD;

import valneRen.game.TipDialog;

/**
 * PopupManager is TipDialog under the name its callers use: every member it has is TipDialog's.
 */
public class PopupManager extends TipDialog {
}
