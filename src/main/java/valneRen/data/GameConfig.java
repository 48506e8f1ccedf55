package valneRen.data;

/** The general panel's recruit and training figures. */
public class GameConfig {

	/** The training points the player has left to spend on generals. */
	public static long trainPoints;
}
