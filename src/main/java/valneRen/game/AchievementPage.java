/*
 * Reads the gathered-achievement count straight from the shared AchievePanel.ownDone field, with
 * nothing cached here.
 */
package valneRen.game;

/**
 * Achievement figures the other pages read from the achievement panel.
 */
public class AchievementPage {
   /** Achievements the player has gathered, as the last own achievement list reported. */
   public static int getGatheredValue() {
      return AchievePanel.ownDone;
   }
}
