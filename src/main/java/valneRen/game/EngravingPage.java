package valneRen.game;

/** Same thing as ComfiefCommands: the send dialog the battle flow shows in its page state 3 (a copy attack sent from the first fief). */
public class EngravingPage extends ComfiefCommands {}
