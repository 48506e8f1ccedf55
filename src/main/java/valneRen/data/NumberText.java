/*
 * Adds nothing to TipDialog.formatNumber; the value and the resulting text pass through unchanged.
 */
package valneRen.data;

import valneRen.game.TipDialog;

/** A number as display text; it is TipDialog's number formatting under its caller's name. */
public class NumberText {

	public static String toText(long value) {
		return TipDialog.formatNumber(value);
	}
}
