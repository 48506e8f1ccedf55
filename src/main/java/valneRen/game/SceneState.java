/*
 * Shared static view fields with no behaviour of their own.
 */
package valneRen.game;

/**
 * View state of the scene behind the clan and army pages: the view mode and its step, and
 * whether a page switch is waiting for a server reply.
 */
public class SceneState {
    public static int viewMode;
    public static int viewStep;
    public static boolean pendingSwitch;
}
