package valneRen.gameHD;

import valneRen.game.TipDialog;

/**
 * TipDialog's tip box (show and its waiting flag) under the name the HD role panel uses for it.
 */
public class HintBox extends TipDialog {
}
