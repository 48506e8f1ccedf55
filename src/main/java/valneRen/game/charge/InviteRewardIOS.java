/*
 * Shows the invite-reward dialog and sends invites through FaceBookIOSAPI, drawing image 10685
 * centred at the top. onInviteInfoReceived, which readRewardInfo forwards to, reads a status byte
 * from the reply. On status 0 it stores the title and the claimed and total counts, sets state to
 * 2 and rebuilds the shared "illu" area, menu and buttons, then switches the city or fief page;
 * any other status shows a warning. drawInvitePage and updateInvitePage return at once while state
 * is 0 or 1.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.FaceBookIOSAPI;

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

public class InviteRewardIOS {
   /**
    * Values 0 and 1 keep the page inactive, and a successful reply sets it to 2.
    */
   public static int state;
   public static String rewardTitle;
   public static int claimedCount;
   public static int totalCount;

	static {
		  InviteRewardIOS.rewardTitle = "test";

		}

	public static void drawInvitePage() {
		   if (InviteRewardIOS.state == 0 || InviteRewardIOS.state == 1) {
		    return;
		   }

		   GameUi.drawIlluDialog();
		   BaseRes.drawPng(10685, LayoutHelper.quotientWidthOffset(10685, 0, TipDialog.layoutW, 2, TipDialog.layoutX), TipDialog.layoutY, 0);
	}

	public static int updateInvitePage() {
		   if (InviteRewardIOS.state == 0 || InviteRewardIOS.state == 1) return -1;
		   int choice = GameUi.updateIllu();
		   // Choice 1 calls FaceBookIOSAPI.inviteFriends and keeps the page open, choice 0 returns
		   // -1, and any other choice returns 0 to close it.
		   if (choice == 1) {
		     FaceBookIOSAPI.inviteFriends();
		   } else {
		     if (choice == 0) return -1;
		     return 0;
		   }
		    return -1;
	}

	public static void onInviteInfoReceived(String arg) {
		 // Each BaseIO read takes the next field, so the order here (status, an unused long,
		 // title, claimed, total) has to match the reply.
		 if (BaseIO.readByte(arg) == 0) {
		   BaseIO.readLong(arg);
		   InviteRewardIOS.rewardTitle = BaseIO.readUTF(arg);
		   InviteRewardIOS.claimedCount = BaseIO.readByte(arg);
		   InviteRewardIOS.totalCount = BaseIO.readByte(arg);
		   TipDialog.closable = false;
		   InviteRewardIOS.state = 2;
		   // Shows the claimed count and the remaining count, total minus claimed: 4 claimed of 6
		   // gives 4 and 2.
		   String message = InviteRewardIOS.rewardTitle + "\n" + LocalizedText.getText(2739, "re_\u63d0\u793a\u9886\u53d6\u6b21\u6570", new String[][]{new String[]{"次数1", LayoutHelper.newBuilderWith("").append(InviteRewardIOS.claimedCount).toString()}, new String[]{"次数2", LayoutHelper.newBuilderWith("").append(InviteRewardIOS.totalCount - InviteRewardIOS.claimedCount).toString()}});
		   GameUi.showDialog(message, (short) -1, "", 2);
		   GameUi.dialogW = (short)(TipDialog.layoutW - 10);
		   GameUi.dialogH = (short)(TipDialog.textH - 15 - GameUi.smallGap);
		   // The measured text height plus one font line becomes the scroll height of the "illu"
		   // area.
		   int contentHeight = TipDialog.measureText(message, GameUi.dialogW - 20) + GameUi.fontHeight;
		   ButtonList.removeArea("illu");
		   ButtonList.addArea("illu", new short[]{(short)(TipDialog.layoutX + 5), (short)(TipDialog.textY + 5), GameUi.dialogW, GameUi.dialogH});
		   ButtonList.setAreaSize("illu", GameUi.dialogW, contentHeight);
		   // The old "illu" menu is removed before new buttons are added, so a repeated reply does
		   // not duplicate them.
		   MenuStore.removeMenu("illu", true);
		   ButtonList.addButton("illusure", 6, 2570, 2570, "", GameUi.sureButtonId);
		   ButtonList.addButton("illureturn", 6, 2547, 2547, "", GameUi.returnButtonId);
		   if (MenuStore.addFreeMenu("illu") == 0) {
		     MenuStore.addPositionedItem("illu", "illusure", TipDialog.layoutX + 10, TipDialog.layoutY + TipDialog.layoutH - GameUi.smallGap);
		     MenuStore.addPositionedItem("illu", "illureturn", TipDialog.layoutX + GameUi.dialogW - GameUi.returnButtonId, TipDialog.layoutY + TipDialog.layoutH - GameUi.smallGap);
		   }

		   // When PageMain reports status 6 the city page moves to state 23; otherwise the fief
		   // page gets action 36.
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
