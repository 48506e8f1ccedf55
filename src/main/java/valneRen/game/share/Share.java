package valneRen.game.share;

import valneRen.game.charge.ShareDialog;

/** The share dialog ({@link ShareDialog}) under its callers' name. */
public class Share extends ShareDialog {
}
