package valneRen.data;

/** The general panel's recruit and training figures. */
public class GameConfig {

	/** When the recruit list is refreshed next, in the time of PageMain.getCurTime(). */
	public static long refreshTime;
	/** The training points the player has left to spend on generals. */
	public static long trainPoints;
}
