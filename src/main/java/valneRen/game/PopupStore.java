package valneRen.game;

import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Same thing as OverlayManager: the popup button groups the pages share, whose selection
 * reset() clears when a page closes.
 */
public class PopupStore extends OverlayManager {
}
