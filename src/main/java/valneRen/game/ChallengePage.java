package valneRen.game;

/** Same thing as LordInfo: the lord view the battle flow shows in its page state 5 while CountryRequest polls it. */
public class ChallengePage extends LordInfo {}
