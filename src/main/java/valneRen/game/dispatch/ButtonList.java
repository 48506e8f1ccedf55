package valneRen.game.dispatch;

import valneRen.game.GameUi2;

/**
 * ButtonList is GameUi2 under the name its callers use: every member it has is GameUi2's.
 */
public class ButtonList extends GameUi2 {
}
