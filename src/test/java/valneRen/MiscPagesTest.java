/*
 * Drives the game's static pages under Robolectric, each test opening a page the way a menu or
 * button does and then checking the page's static fields. A test sets a page status or calls a
 * page's entry point, and runs frames through GameHarness. It then writes a server answer field by
 * field with DataOutputStream and hands the bytes to ServerDataCache.dispatchResponse under that
 * answer's reply type. All page and connection state is static and shared between tests, so launch
 * resets the request queue and queued reads what a page asked for. Within a test the page must be
 * opened, and usually framed, before its answer arrives, since the answer fills that page's
 * fields.
 */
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
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.TaskTable;
import valneRen.game.AchievePanel;
import valneRen.game.BuildPanel;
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

	/**
	 * Runs before every test; the queue reset comes after the relaunch, so no request left over
	 * from an earlier test counts in this one.
	 */
	@Before
	public void launch() {
		GameHarness.launch();
		// Both hosts have a request in flight, so new requests stay queued where the test sees them.
		PacketBuffer.pendingCount = 0;
		// Every host in ConnectionPoller.busy is marked, however many there are, and each gets the
		// current time as its last request time as well as the busy flag.
		for (int host = 0; host < ConnectionPoller.busy.length; host++) {
			ConnectionPoller.busy[host] = true;
			ConnectionPoller.lastRequestTime[host] = BaseUtil.getCurTime();
		}
	}

	/**
	 * Scans only the first pendingCount slots of packetIds, so setting pendingCount to 0 empties
	 * the queue as far as this check goes; on an empty queue it returns false.
	 */
	private static boolean queued(int id) {
		for (int i = 0; i < PacketBuffer.pendingCount; i++) {
			if (PacketBuffer.packetIds[i] == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Status 28 and two frames open the mall before its goods answer comes; the answer's first
	 * byte is the tab, so the long 11 written for tab 1 must land in tabKeys[1][0].
	 */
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
		// The answer only fills the page; the status stays 28.
		assertEquals(28, PageMain.getStatus());
	}

	/**
	 * The mall's silver page (openShop(9)) opens over the chat and answers with item 9900; the
	 * page's Shop button then switches to the main list and asks for tab 1.
	 */
	@Test
	public void silverMallShopButtonShowsTheMainListAndAsksForItsFirstTab() throws IOException, InterruptedException {
		ChatInput.open(0);
		GameHarness.frames(2);
		Shop.openShop(9);
		GameHarness.frames(2);
		ByteArrayOutputStream silver = new ByteArrayOutputStream();
		DataOutputStream page = new DataOutputStream(silver);
		page.writeByte(9);
		page.writeShort(1);
		page.writeShort(1);
		page.writeByte(1);
		page.writeLong(9900L);
		page.writeShort(1);
		page.writeInt(100);
		page.writeShort(10);
		page.writeShort(0);
		ServerDataCache.dispatchResponse((short) -32511, silver.toByteArray(), "packetExe");
		GameHarness.frames(2);
		// Cleared after the silver page's own 4353 request, so the queued(4353) check below proves
		// that the Shop button asked again, not openShop.
		PacketBuffer.pendingCount = 0;
		// the page's first button, Shop (DOWN past its row, FIRE)
		GameHarness.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(2);
		// Mode 2 is the main list and active 1 means the mall is still up.
		assertEquals(2, MallPage.mode);
		assertEquals(1, MallPage.active);
		assertTrue(queued(4353));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeShort(10);
		out.writeShort(1);
		out.writeByte(1);
		out.writeLong(11L);
		out.writeShort(1);
		out.writeInt(100);
		out.writeShort(10);
		out.writeShort(0);
		// The tab-1 answer gives the list one row (item 11), and the chat underneath keeps
		// sub-state 26 and uiState 1 while the mall shows.
		ServerDataCache.dispatchResponse((short) -32511, bytes.toByteArray(), "packetExe");
		GameHarness.frames(2);
		assertEquals(1, valneRen.game.dispatch.ScrollList.getItemCount(MallPage.listKey));
		assertEquals(26, ChatPanel.subState);
		assertEquals(1, ChatPanel.uiState);
		// DOWN past the row to the count buttons and on to Back: FIRE leaves the mall
		GameHarness.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(2);
		// Active 0: the mall has closed.
		assertEquals(0, MallPage.active);
	}

	/**
	 * Opens the silver page as the chat's shortage tip does, fills it with item 9900, goes into
	 * the buy panel and back, then leaves by the Return button.
	 */
	@Test
	public void chatShortageTipOpensTheSilverMallPageOverTheChat() throws IOException, InterruptedException {
		ChatInput.open(0);
		GameHarness.frames(2);
		// what the first button of the world line's shortage tip (chat sub-state 25) runs: the mall's silver page
		Shop.openShop(9);
		GameHarness.frames(2);
		// openShop sends its goods request at once; the other silver test relies on this when it
		// clears the queue after this point.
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
		// Waits past the 100 ms a pressed button must show before it acts, so the frames that
		// follow see the FIRE.
		Thread.sleep(150);
		GameHarness.frames(2);
		// Mode 26 is the buy panel; BACK returns to 25, the silver page.
		assertEquals(26, MallPage.mode);
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		GameHarness.frames(2);
		assertEquals(25, MallPage.mode);
		// DOWN past its last row moves to its buttons, UP from the first (Shop) to the last: Return (FIRE) closes
		// it, back to the chat page
		GameHarness.key(KeyEvent.KEYCODE_DPAD_DOWN);
		Thread.sleep(200);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_UP);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(2);
		assertEquals(0, MallPage.active);
		assertEquals(0, ChatPanel.uiState);
		// Status 30 is the chat page, the one ChatInput.open shows, so closing the mall returns to
		// it with its uiState back at 0.
		assertEquals(30, PageMain.getStatus());
	}

	/**
	 * With the layout made, status 66 and page 1 of type 3 make the achievement page ask for the
	 * own title list (4486) within three frames, without leaving status 66.
	 */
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

	/**
	 * The title-list answer (-32378) fills ownTitleIds; here the first long is -1 (no worn title),
	 * and the listed title 6001 still reaches ownTitleIds[0].
	 */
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

	/**
	 * Here the worn title and the listed one are both 6001, active, with colour byte 0; the only
	 * check is that the frames that draw it keep the page at status 66.
	 */
	@Test
	public void titleListDrawsAnActiveTitleWithColourByteZero() throws IOException {
		valneRen.game.GameUi.refreshLayout();
		PageMain.setStatus(66);
		AchievePanel.setPage(1);
		GameHarness.frames(2);
		// one title, worn (the current one) and active, whose colour byte is 0
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(true);
		out.writeShort(1);
		out.writeLong(6001L);
		out.writeUTF("t");
		out.writeShort(1);
		out.writeLong(6001L);
		out.writeByte(0);
		out.writeUTF("t");
		out.writeUTF("1d");
		out.writeUTF("");
		out.writeUTF("");
		out.writeBoolean(true);
		out.writeLong(1L);
		out.writeByte(0);
		ServerDataCache.dispatchResponse((short) -32378, bytes.toByteArray(), "packetExe");
		GameHarness.frames(2);
		assertEquals(66, PageMain.getStatus());
	}

	/**
	 * A refused claim on the activity page must keep status 81 and queue request 14656 again,
	 * which is how the activity list is reopened.
	 */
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
		// Page mode 3 is set by hand before the claim, so the refusal is handled as coming from
		// the activity list.
		TaskAchievePanel.pageMode = 3;
		TaskAchievePanel.requestClaim(2L, null);
		// the refusal: result 1, the task list (four empty tabs), the message
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeByte(1);
		// 4 * 2 + 2 = 10 zero bytes: the four empty tabs and the rest of the task list, all read
		// as zero counts, so no rows follow.
		out.write(new byte[4 * 2 + 2]);
		out.writeUTF("no");
		ServerDataCache.dispatchResponse((short) -30412, bytes.toByteArray(), "packetExe");
		GameHarness.frames(3);
		assertEquals(81, PageMain.getStatus());
		assertTrue(queued(14656));
	}

	/** The generals answer (GeneralData.loadGeneral) of one general: 50 of 200 health, the rest zero. */
	private static void oneGeneral() throws IOException {
		// The zero-byte arrays pad the fields the loader reads but the tests don't need: 1 + 1 + 2
		// + 2 = 6, then 18 + 4 + 1 + 1 + 4 + 1 + 4 + 16 + 8 + 4 + 8 = 69, then 4 + 8 + 1 + 4 + 4 +
		// 4 + 2 = 27 bytes; any change to the record's layout must change these sums.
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
		// The bytes are opened under the stream name before loadGeneral reads from that name; the
		// record goes into slot 0.
		BaseIO.openDis(b.toByteArray(), "generals");
		GeneralData.loadGeneral(0, "generals");
	}

	/**
	 * No frames run: saving the temp status, ForgePanel.open and status 84 alone lay out the
	 * general's detail whose positions are compared.
	 */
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

	/**
	 * The training answer (-32222) is handled inside dispatchResponse itself: with no frame in
	 * between, the waiting tip is already closed and the generals page is at state 16.
	 */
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

	/**
	 * The rename answer names general 7, the one oneGeneral loads; the slot tables are set up by
	 * hand first because the answer writes rows for the general's fief into them.
	 */
	@Test
	public void renameAnswerClosesTheWaitingTip() throws IOException {
		oneGeneral();
		// no cached general slots yet; the general's fief (its base id 0), whose rows the answer brings
		BaseIO.openDis(new byte[] {0}, "slots");
		ServerDataCache.loadSlots("slots");
		GameDataStore.cityIds = new long[] {0L};
		// One fief (id 0) whose type and value rows are still null; the answer supplies them.
		GameDataStore.slotTypes = new byte[1][];
		GameDataStore.slotValues = new int[1][];
		TipDialog.showWaiting("...");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeLong(7L);
		out.write(new byte[2 * 4]);
		out.writeByte(0);
		ServerDataCache.dispatchResponse((short) -32236, bytes.toByteArray(), "packetExe");
		assertTrue(!TipDialog.isVisible());
	}

	/**
	 * Builds a bag holding one piece, equipment 7002, answers the not-enough prompt with OK, and
	 * expects the material list: actionType moves from 5 to 3 and BuildPanel.propCode becomes
	 * 4420.
	 */
	@Test
	public void strengthenPromptOkOpensTheMaterialList() {
		// the bag: no props, one piece (Equip 2 of the bundled tables, whose strengthening asks five Item 2)
		BaseIO.openDos("bag");
		BaseIO.writeLong("bag", 1L);
		BaseIO.writeLong("bag", 1L);
		BaseIO.writeShort("bag", (short) 0);
		BaseIO.writeShort("bag", (short) 1);
		BaseIO.writeLong("bag", 7002L);
		BaseIO.writeShort("bag", (short) 2);
		BaseIO.writeByte("bag", (byte) 2);
		// 2 + 2 + 1 + 1 + 2 * 3 = 12 zero bytes, and later 2 * 3 + 1 = 7, pad the piece's record
		// around its empty name.
		for (int i = 0; i < 2 + 2 + 1 + 1 + 2 * 3; i++) {
			BaseIO.writeByte("bag", (byte) 0);
		}
		BaseIO.writeUTF("bag", "");
		for (int i = 0; i < 2 * 3 + 1; i++) {
			BaseIO.writeByte("bag", (byte) 0);
		}
		// The written bag is read back through an input stream of the same name, so
		// TaskTable.readTable parses it exactly as a server answer.
		byte[] bag = BaseIO.dos2DataArray("bag");
		BaseIO.closeDos("bag");
		BaseIO.openDis(bag, "bag");
		TaskTable.readTable("bag");
		GeneralPanel.equipId = 7002L;
		// the not-enough prompt, its OK
		TipDialog.showButtons("...", 0);
		GeneralPanel.actionType = 5;
		// The key press and release are sent straight to the view, with updateEquipPage run
		// between them while FIRE is down.
		GameHarness.view().onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_CENTER,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
		GeneralPanel.updateEquipPage();
		GameHarness.view().onKeyUp(android.view.KeyEvent.KEYCODE_DPAD_CENTER,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(3, GeneralPanel.actionType);
		assertEquals(4420, BuildPanel.propCode);
	}

	/**
	 * The team table answer (-32128) is read with no frames; layoutPage then copies it into the
	 * editor grid, so the grid matches the table and Back would see no change.
	 */
	@Test
	public void teamTableAnswerFillsTheTeamEditorWhoseBackCompares() throws IOException {
		oneGeneral();
		PageMain.setTempStatus(PageMain.getStatus());
		ForgePanel.open();
		PageMain.setStatus(84);
		// -32128 (readGeneralRank): a plain load (1) of five teams, general 7 first in the first
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(5);
		// Five teams of five slots; only i + j == 0, the first slot of the first team, holds
		// general 7, and every other slot is -1.
		for (int i = 0; i < 5; i++) {
			out.writeByte(i);
			out.writeUTF("");
			out.writeByte(5);
			for (int j = 0; j < 5; j++) {
				out.writeByte(j);
				out.writeLong(i + j == 0 ? 7L : -1L);
			}
		}
		ServerDataCache.dispatchResponse((short) -32128, bytes.toByteArray(), "packetExe");
		// the Team button's editor copies it; Back compares the grid with it
		GeneralFiefPage.layoutPage();
		assertEquals(7L, GeneralFiefPage.cellFiefIds[0][0]);
		assertTrue(!GeneralFiefPage.isGridChanged());
	}

	/**
	 * Recruit (sendAddPoint(0)) queues 4648; the answer opens the city map's recruit list
	 * (viewMode 10), and one update runs that list to pageState 1.
	 */
	@Test
	public void recruitAsksForTheCandidatesTheCityMapLists() throws IOException {
		// the panel layout the city map's drawScene makes every frame; the generals page's Recruit
		valneRen.game.GameUi.refreshLayout();
		GeneralPanel.sendAddPoint(0);
		// pointMode is set after the send, before the answer that reads it.
		GeneralPanel.pointMode = 1;
		assertTrue(queued(4648));
		// the answer: the bag (empty) and one candidate
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeUTF("");
		out.writeLong(3600000L);
		// The zero arrays pad unused fields: 8 + 8 + 2 + 2 = 20, then 2 + 2 + 1 = 5, and after the
		// candidate's name 2 + 1 + 1 + 2 + 1 + 8 = 15 bytes.
		out.write(new byte[8 + 8 + 2 + 2]);
		out.writeShort(40);
		out.write(new byte[2 + 2 + 1]);
		out.writeByte(1);
		out.writeLong(2201L);
		out.writeUTF("Zhao");
		out.write(new byte[2 + 1 + 1 + 2 + 1 + 2 * 4]);
		ServerDataCache.dispatchResponse((short) -32216, bytes.toByteArray(), "packetExe");
		assertEquals(10, valneRen.game.FiefMapPage.viewMode);
		// the city map's recruit list runs its frame
		GeneralPanel.update();
		assertEquals(1, GeneralPanel.pageState);
		// the city map's sub-page back to none, for the pages tested after
		valneRen.game.FiefMapPage.viewMode = 0;
		valneRen.game.FiefMapPage.refreshFlag = 0;
	}
}
