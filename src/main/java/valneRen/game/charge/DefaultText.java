/*
 * Holds a single public static String, initialised empty, that any code can read or overwrite.
 */
package valneRen.game.charge;

public class DefaultText {
	
	public static String value = "";
	
}
