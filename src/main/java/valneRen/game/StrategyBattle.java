/*
 * Paints the arena's strategy battle replay by forwarding to MailPage2.paintBattle.
 */
package valneRen.game;

/**
 * Draws the battle replay of the arena's strategy battle, which the arena page drives through
 * MailPage2.updateBattle.
 */
public class StrategyBattle {

   public static void draw() {
      MailPage2.paintBattle();
   }
}
