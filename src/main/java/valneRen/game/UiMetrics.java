/*
 * Adds two static forwarders to GameUi's members: each takes an item kind and returns TipDialog's
 * button or item height for that kind.
 */
package valneRen.game;

/**
 * GameUi's sizes (lineHeight, margin, getButtonWidth) under the name the general and arena pages
 * use, with the button and cell heights of TipDialog's item kinds.
 */
public class UiMetrics extends GameUi {
   public static int getButtonHeight(int kind) {
      return TipDialog.getButtonHeight(kind);
   }

   public static int getCellHeight(int kind) {
      return TipDialog.getItemHeight(kind);
   }
}
