package valneRen.game;

/**
 * Draws the opponent-offset count input of the arena's general choice, which the arena page
 * drives through CountryPage.updateAdjustInput.
 */
public class EmbattleGeneral {

   public static void draw() {
      CountryPage.drawAdjustInput();
   }
}
