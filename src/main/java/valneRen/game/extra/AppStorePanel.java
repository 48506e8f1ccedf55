/*
 * Two static forwarders: draw paints the invite page, and update returns InviteRewardIOS's update
 * result unchanged.
 */
package valneRen.game.extra;

import valneRen.game.charge.InviteRewardIOS;

/** The app-store invite reward page ({@link InviteRewardIOS}) under its callers' name. */
public class AppStorePanel {

   public static void draw() {
      InviteRewardIOS.drawInvitePage();
   }

   public static int update() {
      return InviteRewardIOS.updateInvitePage();
   }
}
