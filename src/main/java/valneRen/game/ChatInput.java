/*
 * Lets the HD main screen drive ChatPanel inside its own layout. The screen fills buttonRect and
 * textRect, and useRects copies them into ChatPanel's static rects before the panel is opened or
 * run.
 */
package valneRen.game;

/**
 * The chat panel (ChatPanel) as the chat line of the HD main screen: the screen lays out the chat
 * button and the text line, which are ChatPanel's chatBarRect and tickerRect.
 */
public class ChatInput extends ChatPanel {
   public static short[] buttonRect;
   public static short[] textRect;

   /** Opens the chat page (status 30) in the given list mode, returning to the page shown now. */
   public static void open(int mode) {
      // Rects go in before initPanel so the panel is set up with the main screen's layout.
      useRects();
      initPanel(mode);
      // Saves the current status as the temp status so the chat page can return to it.
      valneRen.PageMain.setTempStatus(valneRen.PageMain.getStatus());
      valneRen.PageMain.setStatus(30);
   }

   /** One frame of the chat panel over the main screen; above 0 when it took the touch. */
   public static int handleInput() {
      // Re-applied every frame so the panel always uses the rects the main screen last laid out.
      useRects();
      return ChatPanel.handleInput();
   }

   /** Hands the rects laid out by the main screen to the chat panel, which draws in them. */
   static void useRects() {
      chatBarRect = buttonRect;
      tickerRect = textRect;
   }
}
