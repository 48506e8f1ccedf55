package valneRen.game;

import valneRen.game.dispatch.ScrollList;

/** The scroll lists; it is ScrollList under its caller's name. */
public class ListView extends ScrollList {
}
