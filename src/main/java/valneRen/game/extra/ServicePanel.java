/*
 * Two static forwarders: draw paints the invite page, and update returns InviteReward's result
 * unchanged.
 */
package valneRen.game.extra;

import valneRen.game.charge.InviteReward;

/** The invite reward page ({@link InviteReward}) under its callers' name. */
public class ServicePanel {

   public static void draw() {
      InviteReward.drawInvitePage();
   }

   public static int update() {
      return InviteReward.updateInvitePage();
   }
}
