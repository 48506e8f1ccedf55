/*
 * Holds one shared static text value, which stays null until assigned.
 */
package valneRen.game.charge;

public class GameConfig {
	public static String configText;
}
