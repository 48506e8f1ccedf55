/*
 * Holds one static flag that marks the current battle as finished until reset clears it.
 */
package valneRen.game;

/**
 * The battle head-up state: battleOver is set when a battle update reports the end of the battle
 * and cleared again by reset when the battle scene finishes.
 */
public class BattleHud {
   public static boolean battleOver;

   public static void reset() {
      battleOver = false;
   }
}
