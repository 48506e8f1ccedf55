package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.ConnectionPoller;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.GeneralData;
import valneRen.game.AchievePanel;
import valneRen.game.ChatInput;
import valneRen.game.ChatPanel;
import valneRen.game.MallPage;
import valneRen.game.Shop;
import valneRen.game.TaskAchievePanel;
import valneRen.game.GeneralPanel;
import valneRen.game.TipDialog;
import valneRen.gameHD.ActivityPanel;
import valneRen.gameHD.ForgePanel;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.GeneralManagerPage;

/** The tasks, mall, bag and achievement pages, opened as the game opens them. */
@RunWith(RobolectricTestRunner.class)
public class MiscPagesTest {

	@Before
	public void launch() {
		GameHarness.launch();
		// Both hosts have a request in flight, so new requests stay queued where the test sees them.
		PacketBuffer.pendingCount = 0;
		for (int host = 0; host < ConnectionPoller.busy.length; host++) {
			ConnectionPoller.busy[host] = true;
			ConnectionPoller.lastRequestTime[host] = BaseUtil.getCurTime();
		}
	}

	private static boolean queued(int id) {
		for (int i = 0; i < PacketBuffer.pendingCount; i++) {
			if (PacketBuffer.packetIds[i] == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void mallPageCachesTheGoodsReplyOfItsTab() throws IOException {
		PageMain.setStatus(28);
		GameHarness.frames(2);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeShort(5);
		out.writeShort(1);
		out.writeByte(1);
		out.writeLong(11L);
		out.writeShort(7);
		out.writeInt(300);
		out.writeShort(2);
		out.writeShort(0);
		ServerDataCache.dispatchResponse((short) -32511, bytes.toByteArray(), "packetExe");
		GameHarness.frames(2);
		assertEquals(1, MallPage.pageCount1);
		assertEquals(11L, MallPage.tabKeys[1][0]);
		assertEquals(28, PageMain.getStatus());
	}

	@Test
	public void chatShortageTipOpensTheSilverMallPageOverTheChat() throws IOException, InterruptedException {
		ChatInput.open(0);
		GameHarness.frames(2);
		// what the first button of the world line's shortage tip (chat sub-state 25) runs: the mall's silver page
		Shop.openShop(9);
		GameHarness.frames(2);
		assertTrue(queued(4353));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(9);
		out.writeShort(1);
		out.writeShort(1);
		out.writeByte(1);
		out.writeLong(9900L);
		out.writeShort(1);
		out.writeInt(100);
		out.writeShort(10);
		out.writeShort(0);
		ServerDataCache.dispatchResponse((short) -32511, bytes.toByteArray(), "packetExe");
		GameHarness.frames(2);
		assertEquals(9900L, MallPage.itemKeys[0]);
		// FIRE on its first row opens the buy panel, whose Back goes back to the page
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		Thread.sleep(150);
		GameHarness.frames(2);
		assertEquals(26, MallPage.mode);
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		GameHarness.frames(2);
		assertEquals(25, MallPage.mode);
		// DOWN past its last row moves to its buttons, whose first (FIRE) closes it, back to the chat page
		GameHarness.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(2);
		assertEquals(0, MallPage.active);
		assertEquals(0, ChatPanel.uiState);
		assertEquals(30, PageMain.getStatus());
	}

	@Test
	public void achievementTitlesFromBanyouAskForTheOwnTitleList() {
		// the panel layout the city map's drawScene makes every frame, under the pages it opens
		valneRen.game.GameUi.refreshLayout();
		PageMain.setStatus(66);
		AchievePanel.setPage(1);
		AchievePanel.pageType = 3;
		GameHarness.frames(3);
		assertEquals(66, PageMain.getStatus());
		assertTrue(queued(4486));
	}

	@Test
	public void titleListAnswerFillsTheOwnTitlesOfTheAchievementPage() throws IOException {
		valneRen.game.GameUi.refreshLayout();
		PageMain.setStatus(66);
		AchievePanel.setPage(1);
		GameHarness.frames(2);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(true);
		out.writeShort(1);
		out.writeLong(-1L);
		out.writeUTF("");
		out.writeShort(1);
		out.writeLong(6001L);
		out.writeByte(1);
		out.writeUTF("t");
		out.writeUTF("");
		out.writeUTF("");
		out.writeUTF("");
		out.writeBoolean(false);
		out.writeLong(1L);
		out.writeByte(0);
		ServerDataCache.dispatchResponse((short) -32378, bytes.toByteArray(), "packetExe");
		GameHarness.frames(2);
		assertEquals(6001L, AchievePanel.ownTitleIds[0]);
		assertEquals(66, PageMain.getStatus());
	}

	@Test
	public void refusedActivityClaimReopensTheActivityList() throws IOException {
		PageMain.setStatus(81);
		ActivityPanel.open();
		// two groups of two activities
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(2);
		out.writeByte(2);
		for (int i = 1; i <= 4; i++) {
			out.writeLong(i);
			out.writeUTF("#" + i);
			out.writeUTF("");
		}
		ServerDataCache.dispatchResponse((short) -22208, bytes.toByteArray(), "packetExe");
		GameHarness.frames(2);
		TaskAchievePanel.pageMode = 3;
		TaskAchievePanel.requestClaim(2L, null);
		// the refusal: result 1, the task list (four empty tabs), the message
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.write(new byte[4 * 2 + 2]);
		out.writeUTF("no");
		ServerDataCache.dispatchResponse((short) -30412, bytes.toByteArray(), "packetExe");
		GameHarness.frames(3);
		assertEquals(81, PageMain.getStatus());
		assertTrue(queued(14656));
	}

	/** The generals answer (GeneralData.loadGeneral) of one general: 50 of 200 health, the rest zero. */
	private static void oneGeneral() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(1);
		o.writeLong(7L);
		o.writeUTF("Guan");
		o.writeShort(10);
		o.write(new byte[1 + 1 + 2 + 2]);
		o.writeByte(1);
		o.writeInt(50);
		o.writeInt(200);
		o.write(new byte[2 * 9 + 4 + 1 + 1 + 2 * 2 + 1 + 2 * 2 + 8 * 2 + 4 * 2 + 2 * 2 + 8]);
		o.writeByte(0);
		o.write(new byte[2 * 2 + 8 + 1 + 2 * 2 + 4 + 4 + 2]);
		BaseIO.openDis(b.toByteArray(), "generals");
		GeneralData.loadGeneral(0, "generals");
	}

	@Test
	public void forgePageLaysOutTheGeneralsDetailItDraws() throws IOException {
		oneGeneral();
		PageMain.setTempStatus(PageMain.getStatus());
		ForgePanel.open();
		PageMain.setStatus(84);
		// the detail's portrait sits below the list's top, its point rows in the tabs' area, its equipment
		// slots in a cross (the fourth below the second)
		assertTrue(GeneralFiefPage.portraitY > GeneralFiefPage.listY);
		assertTrue(GeneralFiefPage.attrTopY > GeneralFiefPage.contentY);
		assertEquals(GeneralFiefPage.equipSlotX[1], GeneralFiefPage.equipSlotX[3]);
		assertTrue(GeneralFiefPage.equipSlotY[3] > GeneralFiefPage.equipSlotY[1]);
	}

	@Test
	public void trainingReplyClosesTheWaitingTip() throws IOException {
		oneGeneral();
		TipDialog.showMessage("...");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeByte(0);
		out.writeLong(1L);
		out.writeInt(0);
		out.writeLong(0L);
		out.writeLong(0L);
		out.writeByte(0);
		out.writeByte(0);
		ServerDataCache.dispatchResponse((short) -32222, bytes.toByteArray(), "packetExe");
		assertTrue(!TipDialog.isVisible());
		assertEquals(16, GeneralPanel.pageState);
	}
}
