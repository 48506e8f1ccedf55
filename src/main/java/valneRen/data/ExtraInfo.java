/*
 * Passes the dis_buf string unchanged to PlayerData.readExtraData, which does all the reading.
 */
package valneRen.data;

/** The player's extra block that trails a mail detail; it is PlayerData's extra data under its caller's name. */
public class ExtraInfo {

	public static void read(String dis_buf) {
		PlayerData.readExtraData(dis_buf);
	}
}
