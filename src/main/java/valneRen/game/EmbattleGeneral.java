/*
 * Adds no state of its own: draw forwards to CountryPage.drawAdjustInput and nothing else.
 */
package valneRen.game;

/**
 * Draws the count input the arena's lineup screen opens with CountryPage.openCountInput and runs
 * through CountryPage.updateAdjustInput.
 */
public class EmbattleGeneral {

   public static void draw() {
      CountryPage.drawAdjustInput();
   }
}
