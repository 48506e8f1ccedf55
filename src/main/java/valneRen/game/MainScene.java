/*
 * Holds only the main scene's display mode, shared as a static value.
 */
package valneRen.game;

/**
 * The display mode of the main scene; mode 1 masks the scene behind the ranking list.
 */
public class MainScene {
    public static int mode;
}
