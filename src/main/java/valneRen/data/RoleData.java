/*
 * Copies PlayerData.lastTime at the moment readRecruitList is called, so it must run after the
 * reply that set that time has been read.
 */
package valneRen.data;

/** The role's recruit state: when the recruit candidates the server last sent run out. */
public class RoleData {
	/** End time (PageMain clock, ms) of the current recruit list; a new list is asked for after it. */
	public static long recruitEndTime;

	/** Takes over the end time the recruit list reply just set (PlayerData.lastTime). */
	public static void readRecruitList() {
		recruitEndTime = PlayerData.lastTime;
	}
}
