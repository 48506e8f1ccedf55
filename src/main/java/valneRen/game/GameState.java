/*
 * bottomLimit is a plain static that pages may change. It takes GameUi.screenH once, when the
 * class loads, so it does not follow later screen changes. overlayState reads GameUi's value on
 * every call.
 */
package valneRen.game;

/**
 * View state of the map pages: whether an overlay covers the map and the lowest line the side
 * buttons of the fief map may reach.
 */
public class GameState {
   /** Lowest y of the side buttons: the screen bottom unless a page sets its bottom bar. */
   public static int bottomLimit = GameUi.screenH;

   /** 0 when no overlay covers the map, 1 when one covers it fully (GameUi.overlayState). */
   public static int overlayState() {
      return GameUi.overlayState;
   }
}
