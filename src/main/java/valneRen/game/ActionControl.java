package valneRen.game;

/** Same thing as BattleFlow: its actionType (0 expedition copy, 1 other copies, 2 chests) tells the battle scene which copy it shows. */
public class ActionControl extends BattleFlow {}
