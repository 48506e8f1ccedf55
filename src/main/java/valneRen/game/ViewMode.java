/*
 * A single shared static int with no logic; it starts at 0, so mode 0 holds until it is set.
 */
package valneRen.game;

/**
 * The view mode of the second fief map: in mode 0 the resource row is hidden and the task queue
 * shows only its collapsed header.
 */
public class ViewMode {
   public static int mode;
}
