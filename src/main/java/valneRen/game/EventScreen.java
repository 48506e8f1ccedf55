/*
 * Thin names over BattleMenu: setTab enters the hurdle screen, init builds it, open sets the
 * cursor, and update runs one pageLogicNew frame. returnMode is only stored here.
 */
package valneRen.game;

/** The event screen of status 60: BattleMenu under its callers' names. */
public class EventScreen extends BattleMenu {
   /** Map mode the screen was opened from. */
   public static int returnMode;

   public static void setTab(int count, int blockType) {
      enterHurdleScreen(count, blockType);
   }

   public static void init() {
      initScreen();
   }

   /** Opens on item 2, as the first menu does for this entry. */
   public static void open() {
      itemIndex = 2;
      phase2 = cursorState;
   }

   public static int update() {
      return pageLogicNew();
   }
}
