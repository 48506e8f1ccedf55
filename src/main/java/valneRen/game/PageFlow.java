/*
 * Holds the chat list's shared return target.
 */
package valneRen.game;

/**
 * The page the chat list returns to when it closes; 5 makes the chat hand control back to its
 * caller instead of closing itself.
 */
public class PageFlow {
    public static int returnPage;
}
