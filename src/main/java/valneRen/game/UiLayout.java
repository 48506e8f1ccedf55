/*
 * Both values are computed once, when the class loads, so later changes to the font or item
 * heights are not picked up.
 */
package valneRen.game;

/**
 * Text placement in the clan panels: the height of a text line and the gap that centres it in a
 * panel title bar (TipDialog's item kind 9).
 */
public class UiLayout {
   public static int textH = GameUi.fontHeight;
   public static int titlePadY = (TipDialog.getItemHeight(9) - textH) / 2;
}
