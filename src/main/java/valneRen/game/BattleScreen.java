package valneRen.game;

/** The charge screen (ChargeScreen) under its callers' name. */
public class BattleScreen extends ChargeScreen {
}
