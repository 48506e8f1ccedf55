/*
 * Forwards the treasure page's buy calls to BuildPanel and sets its currency from buyMode on every
 * update.
 */
package valneRen.game;

/**
 * The mall buy panel as the treasure page calls it; the panel itself is BuildPanel's buy panel.
 */
public class ShopPage {
   /** Currency of the buy: 0 gold, 1 silver (BuildPanel.buyCurrency). */
   public static byte buyMode;

   public static void openBuy(short itemId) {
      BuildPanel.sendChoice(itemId);
   }

   public static void drawBuy() {
      BuildPanel.drawBuyPanel();
   }

   /** 0 closed, 1 after the buy request was sent, -1 while open. */
   public static int updateBuy() {
      // Copied each frame, so a change to buyMode while the panel is open takes effect on the next
      // update.
      BuildPanel.buyCurrency = buyMode;
      return BuildPanel.updateState2();
   }
}
