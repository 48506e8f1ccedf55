package valneRen.game.charge;

public class PageState {
	public static int pageMode;
	public static String title;
	public static String message;
	public static boolean loaded;
	
	public static void resetText() {
		title = "";
		message = "";
	}
	
}
