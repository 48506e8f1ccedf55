package valneRen.data;

/** The player's fief rows (getSlotIdAt) as GameDataStore keeps them. */
public class GeneralSlots extends GameDataStore {}
