/*
 * saveGameSet keeps a clone, so later changes to the caller's array do not reach gameSet; a null
 * argument throws on clone.
 */
package scriptAPI.extAPI;

/**
 * XG push bridge: keeps the game settings that decide which pushes the player gets. The XG
 * service itself is not part of this build, so the settings are only kept here.
 */
public class XGAPI {
	public static byte[] gameSet;

	public static void saveGameSet(byte[] infoBytes) {
		gameSet = infoBytes.clone();
	}
}
