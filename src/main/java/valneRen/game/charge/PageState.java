package valneRen.game.charge;

public class PageState {
	public static int pageMode;
	public static String title;
	public static String message;
	public static boolean loaded;
	/** True while an HD general page is open; hdPage says which (1 general manager, 3 general fief). */
	public static boolean hdActive;
	public static int hdPage;
	/** Index of the general the open general page shows. */
	public static int currentGeneral;
	/** Set while a login request is under way. */
	public static boolean busy;
	
	public static void resetText() {
		title = "";
		message = "";
	}
	
}
