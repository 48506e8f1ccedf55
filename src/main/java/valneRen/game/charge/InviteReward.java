/*
 * Shows the invite-reward dialog and sends invites through FacebookAndroidAPI.
 * onInviteInfoReceived, which readRewardInfo simply forwards to, reads a status byte from the
 * reply. On status 0 it stores the title and claim counts, sets state to 2, rebuilds the shared
 * "illu" dialog area and buttons, and switches the city or fief page; any other status gives a
 * warning. drawInvitePage and updateInvitePage do nothing while state is 0 or 1, so they act only
 * after a successful reply.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.FacebookAndroidAPI;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.CityCoordPage;
import valneRen.game.FiefMapPage;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import app.text.LayoutHelper;

public class InviteReward {
   /**
    * Values 0 and 1 keep the page inactive, and onInviteInfoReceived sets 2 to open it.
    */
   public static int state;
   /**
    * Keeps "test" until a successful reply replaces it.
    */
   public static String rewardTitle;
   public static int claimedCount;
   public static int totalCount;

	static {
		  InviteReward.rewardTitle = "test";

		}

	public static void drawInvitePage() {
		   if (InviteReward.state == 0 || InviteReward.state == 1) {
		    return;
		   }

		   GameUi.drawIlluDialog();
		   BaseRes.drawPng(10622, LayoutHelper.quotientWidthOffset(10622, 0, TipDialog.layoutW, 2, TipDialog.layoutX), TipDialog.layoutY, 0);
	}

	public static int updateInvitePage() {
		   if (InviteReward.state == 0 || InviteReward.state == 1) return -1;
		   int choice = GameUi.updateIllu();
		   // Choice 1 starts the invite flow and keeps the page open (-1), choice 0 also keeps it
		   // open, and any other choice returns 0.
		   if (choice == 1) {
		     FacebookAndroidAPI.inviteFriends();
		   } else {
		     if (choice == 0) return -1;
		     return 0;
		   }
		    return -1;
	}

	public static void onInviteInfoReceived(String arg) {
		 // The reads must stay in this order because each one takes the next field of the reply;
		 // the long is read only to move past it.
		 if (BaseIO.readByte(arg) == 0) {
		   BaseIO.readLong(arg);
		   InviteReward.rewardTitle = BaseIO.readUTF(arg);
		   InviteReward.claimedCount = BaseIO.readByte(arg);
		   InviteReward.totalCount = BaseIO.readByte(arg);
		   TipDialog.closable = false;
		   InviteReward.state = 2;
		   // The second count is the number still unclaimed: a total of 5 with 2 claimed shows 2
		   // and 3.
		   String message = InviteReward.rewardTitle + "\n" + LocalizedText.getText(2739, "re_\u63d0\u793a\u9886\u53d6\u6b21\u6570", new String[][]{new String[]{"次数1", LayoutHelper.newBuilderWith("").append(InviteReward.claimedCount).toString()}, new String[]{"次数2", LayoutHelper.newBuilderWith("").append(InviteReward.totalCount - InviteReward.claimedCount).toString()}});
		   GameUi.showDialog(message, (short) -1, "", 2);
		   GameUi.dialogW = (short)(TipDialog.layoutW - 10);
		   GameUi.dialogH = (short)(TipDialog.textH - 15 - GameUi.smallGap);
		   // The scroll area is made one font line taller than the text as measured at the dialog
		   // width minus 20.
		   int contentHeight = TipDialog.measureText(message, GameUi.dialogW - 20) + GameUi.fontHeight;
		   ButtonList.removeArea("illu");
		   ButtonList.addArea("illu", new short[]{(short)(TipDialog.layoutX + 5), (short)(TipDialog.textY + 5), GameUi.dialogW, GameUi.dialogH});
		   ButtonList.setAreaSize("illu", GameUi.dialogW, contentHeight);
		   MenuStore.removeMenu("illu", true);
		   ButtonList.addButton("illusure", 6, 2570, 2570, "", GameUi.sureButtonId);
		   ButtonList.addButton("illureturn", 6, 2547, 2547, "", GameUi.returnButtonId);
		   if (MenuStore.addFreeMenu("illu") == 0) {
		     MenuStore.addPositionedItem("illu", "illusure", TipDialog.layoutX + 10, TipDialog.layoutY + TipDialog.layoutH - GameUi.smallGap);
		     MenuStore.addPositionedItem("illu", "illureturn", TipDialog.layoutX + GameUi.dialogW - GameUi.returnButtonId, TipDialog.layoutY + TipDialog.layoutH - GameUi.smallGap);
		   }

		   // Page status 6 moves CityCoordPage to state 23, and every other status sends action 36
		   // to FiefMapPage.
		   if (PageMain.getStatus() == 6) {
		     CityCoordPage.state = 23;
		   } else {
		     FiefMapPage.handleAction(36);
		   }

		 } else {
		   TipDialog.showWarning(LocalizedText.getText(2741, "di_\u6d3b\u52a8\u672a\u5f00\u542f", null));
		 }

	}

	public static void readRewardInfo(String arg) {
		onInviteInfoReceived(arg);
	}
}
