package valneRen.data;

/** The player's generals the battle scene looks its own units up in (indexOfId), as GeneralData keeps them. */
public class SpriteInfos extends GeneralData {}
