/*
 * Holds one static display mode for the city view, which starts at 0.
 */
package valneRen.game;

/**
 * The display mode of the city view; the chat bar is hidden while mode 4 is shown.
 */
public class CityView {
    public static int mode;
}
