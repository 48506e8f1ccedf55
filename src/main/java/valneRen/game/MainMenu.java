/*
 * Holds only the main menu's current page number, shared as a static value.
 */
package valneRen.game;

/**
 * The page the main menu is showing; the chat bar is hidden while page 17 is open.
 */
public class MainMenu {
    public static int currentPage;
}
