package valneRen.game;

/**
 * The charge page as the city, trade and officer pages open it (open, update, draw). It is the
 * charge screen itself; this name only points those callers at ChargeScreen's members.
 */
public class GameAction extends ChargeScreen {
}
