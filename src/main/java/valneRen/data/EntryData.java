/*
 * Returns whatever array PageStore.getArmyIds gives, with no copying or filtering here.
 */
package valneRen.data;

/** The player's army entries; it reads PageStore's army list under its caller's name. */
public class EntryData {

	public static long[] getEntries() {
		return PageStore.getArmyIds();
	}
}
