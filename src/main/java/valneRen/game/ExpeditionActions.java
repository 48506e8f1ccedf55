/*
 * update wraps pageLogicNew and watches both its result and the menu state. While the detail view
 * is on its confirm action, the selected hurdle is copied out for the map. A close clears the
 * battle round-trip flags. applyAction is the way back in after a battle and puts the menu
 * straight on the detail view. The rule-text and isReady methods only forward to MessageBox and
 * GeneralPanel and touch none of the menu's fields.
 */
package valneRen.game;

/**
 * The hurdle menu (status 60, BattleMenu) under the names the map, battle and achievement pages
 * use: open(count, blockType) sets the hurdle screen up, draw/update run it inside the map, the
 * action states tell the battle which view of the menu to come back to, and open(String) shows a
 * rule text over the menu's caller (MessageBox's notice).
 */
public class ExpeditionActions extends BattleMenu {
   /** The action state with which a battle was launched from the detail view; the menu reopens on it. */
   public static byte actionConfirm = actionExpedition;
   /** The action state with which the battle leaves the menu for the page before it. */
   public static byte actionCancel = actionClose;
   /** Label of the detail view's command row after a return from battle (2: the join menu). */
   public static int actionLabel;
   /** Set by the battle when it reopened the menu, cleared once the menu has closed. */
   public static boolean ready;
   /** Set while the menu was reopened from a battle and has not yet been left again. */
   public static boolean readyFlag;
   /** Hurdle index confirmed by the detail view; the map re-enters its city once the selection reaches it. */
   public static int confirmedIndex = -1;
   /** Page the hurdle reply answers to: 2 when the map's online bag asked for it. */
   public static int requestType;

   /** Reopens the hurdle screen on the detail view of the selected hurdle, as after a battle. */
   public static void applyAction(int count, int blockType) {
      enterHurdleScreen(count, blockType);
      // levelFive is the detail view. confirmedIndex is cleared so a selection left from an
      // earlier visit does not make the map re-enter a city.
      state = levelFive;
      confirmedIndex = -1;
      readyFlag = true;
   }

   /** -1 while the menu runs inside the map, 0 once it closed. */
   public static int update() {
      int result = pageLogicNew();
      // This check runs after pageLogicNew each frame, so the index recorded is the one selected
      // on the frame the confirm action is reached. It is rewritten every frame the state holds.
      if (state == levelFive && actionState == actionConfirm) {
         confirmedIndex = selectedIndex;
      }
      // A result of 0 means the menu closed, which ends the round trip from the battle, so both
      // flags drop together.
      if (result == 0) {
         ready = false;
         readyFlag = false;
      }
      return result;
   }

   /** Draws the menu inside the map as status 60 draws it: the view of its phase. */
   public static void draw() {
      drawPanel();
   }

   /** The records view (open(2, 0)): the same menu on its report list. */
   public static void drawRecords() {
      // The records view has no code of its own: it draws and updates through the same menu calls.
      draw();
   }

   public static int updateRecords() {
      return update();
   }

   /** True while the general page at status 78 is in none of its sub-views, so its own return closes it. */
   public static boolean isReady() {
      return GeneralPanel.isReady();
   }

   // ===================== Rule text =====================

   public static void open(String text) {
      MessageBox.open(text);
   }

   public static void draw(short icon) {
      MessageBox.drawWithText(icon);
   }

   /** -1 while the text is shown, 0 once closed. */
   public static int handle() {
      return MessageBox.update();
   }
}
