/*
 * Forwards opening and input to AchievePanel. Before each open it copies openMode into
 * AchievePanel.pageType, so openMode must be set before open is called.
 */
package valneRen.game;

/** The achievement page ({@link AchievePanel}) under its callers' name. */
public class AchievementPanel {
   /** The page type the next {@link #open} uses (1 = another player's achievements). */
   public static int openMode;

   public static void open(int kind) {
      AchievePanel.pageType = openMode;
      AchievePanel.open(kind);
   }

   /** Returns 0 when the page should close, -1 to stay. */
   public static int update() {
      return AchievePanel.handleInput();
   }
}
