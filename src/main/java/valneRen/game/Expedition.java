/*
 * Each method forwards to ExpeditionPanel. sendExpedition goes straight to the dispatch packet
 * with no confirm, while startEnemyEncounter opens the confirm dialog first. The army list is
 * ExpeditionPanel.battleData itself, so the picker and openUnitAction read the same array.
 */
package valneRen.game;

/**
 * The copy battle's expedition: ExpeditionPanel's dialog and army-action requests under the
 * names BattleFlow uses, with the fief the expedition leaves from and the armies it sends.
 */
public class Expedition {
   /** The expedition dialog takes touch drags on this platform; set by the page that shows it. */
   public static boolean canDrag;
   /** Fief the expedition leaves from, -1 until showExpedPage picks one. */
   public static long curExpedId = -1L;

   public static void sendExpedition(int type, long[] units, long target, byte a, byte b, byte c, long extra) {
      ExpeditionPanel.requestDispatch(type, units, target, a, b, c, extra);
   }

   public static void startEnemyEncounter(long[] units, int type, long target, String name) {
      ExpeditionPanel.startEnemyEncounter(units, type, target, name);
   }

   public static void selectMenuOption() {
      ExpeditionPanel.selectMenuOption();
   }

   /** Opens the expedition view of fief id, which the expedition then leaves from. */
   public static void showExpedPage(long id) {
      // The fief is stored before the page opens, so it is already set when the view shows.
      curExpedId = id;
      ExpeditionPanel.openFief(id);
   }

   /** The armies the expedition sends, loaded from the player's army list. */
   public static long[] openEntryAction() {
      // The list is loaded only on first use and reused until ExpeditionPanel drops battleData.
      if (ExpeditionPanel.battleData == null) {
         ExpeditionPanel.loadBattleData();
      }
      return ExpeditionPanel.battleData;
   }

   /** How many armies the expedition can send. */
   public static int openUnitAction() {
      // This is never null: loadBattleData turns a missing army list into an empty array, so the
      // count is then 0.
      return openEntryAction().length;
   }
}
