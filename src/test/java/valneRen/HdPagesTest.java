package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engineBase.io.HttpConnection;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.ItemTable;
import valneRen.data.PlayerData;
import valneRen.data.TaskTable;
import valneRen.game.EquipLianhunPanel;
import valneRen.game.GameAction;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.TopList;
import valneRen.game.TradePage;
import valneRen.gameHD.ActivityPanel;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.ForgePanel;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.MallPage;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TaskListPage;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.VipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

/** The HD pages (status 75 to 85), opened as the HD menus open them. */
@RunWith(RobolectricTestRunner.class)
public class HdPagesTest {

	private int from;

	@Before
	public void launch() {
		GameHarness.launch();
		// a touch another page began in an earlier test of this JVM is not carried into this one
		valneRen.game.TipDialog.resetTouch();
		// the frame's return button is laid out afresh on this screen, not where an earlier test class left it
		OverlayManager.removeGroup("BIGUIRETURN", true);
		PacketBuffer.pendingCount = 0;
		from = PageMain.getStatus();
	}

	/** True when a request with this id waits in the send queue. */
	private static boolean queued(int id) {
		for (int i = 0; i < PacketBuffer.pendingCount; i++) {
			if (PacketBuffer.packetIds[i] == id) {
				return true;
			}
		}
		return false;
	}

	/** Opens a reply's body as the server would hand it to a reader. */
	private static String reply(ByteArrayOutputStream body) {
		BaseIO.openDis(body.toByteArray(), "hdReply");
		return "hdReply";
	}

	/** The role info reply: role id, name, the server time and the rest of the base data, all zero. */
	private static void readRoleInfo(String name) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeLong(1L);
		o.writeUTF(name);
		o.writeByte(1);
		o.write(new byte[8 * 3 + 1 + 2 + 1 + 8 * 2]);
		o.writeLong(1000L); // the server time
		o.write(new byte[8 + 1 + 4 * 2 + 8 * 4 + 5 + 2 + 4 * 5 + 8 * 2 + 4]);
		PlayerData.readBaseData(reply(b));
	}

	/** The bag reply: session, player, no items, no slots, capacity 20. */
	private static void readBag() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeLong(1L);
		o.writeLong(1L);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(20);
		o.writeShort(1);
		o.writeShort(0);
		o.writeByte(0);
		TaskTable.readTable(reply(b));
	}

	/**
	 * Taps (x, y) once the view has drawn a frame: the host's draw is what ends an input clear
	 * that a page asked for, as it does on the device.
	 */
	private static void tapAt(int x, int y) {
		GameHarness.view().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		GameHarness.tap(x, y);
	}

	/** Taps the HD frame's return button, just inside its left edge (the title strip ends there). */
	private static void tapReturn() {
		tapAt(TipPanel.returnButtonRect[0] + 2, TipPanel.returnButtonRect[1] + 2);
	}

	@Test
	public void mainMenuGridStaysUntilItsReturn() {
		valneRen.game.AppState.mode = 1;
		try {
			PageMain.setStatus(9);
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(3);
			assertEquals(62, PageMain.getStatus());
			// a page opened from a row comes back to the grid (62), which it saved as the temp status
			PageMain.setTempStatus(62);
			// the city map has no data here to be drawn
			tapItemRunOnly("NewMenu_First_Cmd", "firstcmd_return");
			assertEquals(9, PageMain.getStatus());
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	@Test
	public void roleReturnsWhereItWasOpened() throws IOException {
		readRoleInfo("Lord");
		RoleMainPanel.currentTab = 0;
		RoleMainPanel.resetPages();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(75);
		BaseInput.clearState();
		GameHarness.frames(3);
		tapReturn();
		assertEquals(from, PageMain.getStatus());
	}

	/** The role page's salary button while no salary can be claimed: its notice, closed by FIRE, then the page's Back. */
	@Test
	public void roleSalaryNoticeClosesAndThePageTakesItsBack() throws IOException {
		BaseIO.openDis(new byte[]{0, 0}, "generals"); // the generals' answers: none in either group
		GeneralData.loadGeneral(0, "generals");
		GeneralData.loadGeneral(1, "generals");
		readRoleInfo("Lord");
		RoleMainPanel.tab = 0;
		RoleMainPanel.open();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(75);
		GameHarness.frames(2);
		tapItem("roleInfoPanelCommandList", "receiveSalary");
		GameHarness.frames(1);
		GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		tapItem("Role_Base_Cmd", "Role_Base_Cmdreturn");
		assertEquals(from, PageMain.getStatus());
	}

	/** The role page's hover tip (showTipText) opened after an earlier notice was closed: it shows, then goes at its time. */
	@Test
	public void hoverTipShowsAfterAClosedNoticeAndGoesAtItsTime() throws InterruptedException {
		TipDialog.firstTip = true;
		TipDialog.reset(); // the notice closed: hidden and not closable, as handleInput leaves it
		TipDialog.showTipText("tip", 0, 100, 100, 200, 30, 0, 0, 800, 480, 3, 11908533);
		assertTrue(TipDialog.isVisible());
		Thread.sleep(10);
		TipDialog.handleInput();
		assertTrue(!TipDialog.isVisible());
	}

	@Test
	public void depotOpensOverTheMenuAndCloses() throws IOException {
		readBag();
		PageMain.setTempStatus(PageMain.getStatus());
		DepotManagePage.init();
		assertEquals(76, PageMain.getStatus());
		GameHarness.frames(3);
		assertEquals(76, PageMain.getStatus());
		tapItem("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEreturn");
		assertEquals(from, PageMain.getStatus());
	}

	@Test
	public void depotExpandShowsItsAnswer() throws IOException {
		readBag();
		PageMain.setTempStatus(PageMain.getStatus());
		DepotManagePage.init();
		GameHarness.frames(2);
		tapItem("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEEXPANSION");
		assertTrue(queued(2058));
		// the answer: done, its message, the bag with ten more places
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("#30");
		o.writeLong(1L);
		o.writeLong(1L);
		o.write(new byte[2 + 2]);
		o.writeShort(30);
		o.write(new byte[2 + 2 + 1]);
		ServerDataCache.dispatchResponse((short) -30710, b.toByteArray(), "packetExe");
		GameHarness.frames(2);
		assertEquals(0, valneRen.game.BagPanel.expansionState);
		assertEquals(76, PageMain.getStatus());
	}

	/** An entry's description (ItemTable.getDescription) is its style's name with its two range values in closed brackets. */
	@Test
	public void itemDescriptionClosesItsBracket() {
		byte[] styles = ItemTable.metaStyles;
		short[][] ranges = ItemTable.ranges;
		String[] names = ItemTable.nameValues;
		try {
			ItemTable.metaStyles = new byte[] {0};
			ItemTable.ranges = new short[][] {{3, 4}};
			ItemTable.nameValues = new String[] {"Farm"};
			assertEquals("Farm(3,4)", ItemTable.getDescription(0));
		} finally {
			ItemTable.metaStyles = styles;
			ItemTable.ranges = ranges;
			ItemTable.nameValues = names;
		}
	}

	@Test
	public void taskListClosesOnReturn() {
		PageMain.setTempStatus(PageMain.getStatus());
		TaskListPage.open();
		PageMain.setStatus(80);
		GameHarness.frames(3);
		tapReturn();
		assertEquals(from, PageMain.getStatus());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land") // the screen the run plays on: the tabs on it
	public void taskListTabSwitchedBeforeItsTasksArriveWaitsForThem() {
		valneRen.game.GameUi.refreshScreenMode(); // the frame laid out afresh for this screen
		valneRen.game.GameUi.panelRect = null;
		PageMain.setTempStatus(PageMain.getStatus());
		TaskListPage.open();
		TaskListPage.taskIds = null; // the tasks' answer has not come yet
		PageMain.setStatus(80);
		GameHarness.frames(3);
		int[] tab = valneRen.gameHD.itemlist.TabBar.getItemBounds("labletasmain", 1);
		tapAt(tab[0] + tab[2] / 2, tab[1] + tab[3] / 2);
		GameHarness.frames(1);
		assertEquals(2, TaskListPage.tabIndex);
		assertEquals(80, PageMain.getStatus());
	}

	@Test
	public void infoPanelsPastTheTenthAreAddedAndKeepTheOthers() {
		for (int i = 0; i < 11; i++) {
			assertEquals(0, OverlayManager.addInfoPanelDefault("growpanel" + i, i + 1, 0, 10, 10));
		}
		assertEquals(1, OverlayManager.getInfoPanelData("growpanel0")[0]);
		assertEquals(11, OverlayManager.getInfoPanelData("growpanel10")[0]);
		for (int i = 0; i < 11; i++) {
			OverlayManager.removeInfoPanel("growpanel" + i);
		}
	}

	@Test
	public void infoPanelWithoutItsContentHeightTakesAnUpdate() {
		OverlayManager.addInfoPanelDefault("heightlesspanel", 10, 10, 100, 50);
		assertEquals(0, OverlayManager.updateInfoPanel("heightlesspanel"));
		OverlayManager.removeInfoPanel("heightlesspanel");
	}

	@Test
	public void groupsPastTheFiftiethTakeTheirButtons() {
		for (int i = 0; i < 51; i++) {
			if (OverlayManager.addGroup("growgroup" + i) == 0) { // a new group takes its button, as the pages add theirs
				OverlayManager.addGroupItem("growgroup" + i, "growbutton" + i, 1, 2);
			}
		}
		for (int i = 0; i < 51; i++) {
			assertEquals("growbutton" + i, OverlayManager.getGroupItem("growgroup" + i, 0));
		}
		for (int i = 0; i < 51; i++) {
			OverlayManager.removeGroup("growgroup" + i);
		}
	}

	@Test
	public void checkInAsksForItsData() {
		CheckInPage.reset(true);
		assertTrue(queued(25088));
		GameHarness.frames(3);
		assertEquals(from, PageMain.getStatus());
	}

	@Test
	public void checkInTitlesAreDrawnWithoutTheirColoursNumber() throws IOException {
		valneRen.game.GameUi.computeLayout(); // the start-up screen's page layout
		CheckInPage.reset(true);
		// its answer (-7680): open, the time, December 2026 (today the 15th, the 1st a Tuesday, 31 days), no day
		// checked or to recheck, no award or daily reward, no degree, tasks or degree awards; the week's and the
		// month's degree, target, reached and reward
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeShort(2026);
		o.write(new byte[] {12, 15, 2, 31, 0, 0, 0});
		o.writeUTF("");
		o.writeLong(0L);
		o.write(new byte[2 + 2 + 2 + 1]);
		for (int list = 0; list < 2; list++) {
			o.writeShort(0);
			o.writeShort(100);
			o.writeBoolean(false);
			o.writeUTF("");
		}
		ServerDataCache.dispatchResponse((short) -7680, b.toByteArray(), "packetExe");
		assertEquals(82, PageMain.getStatus());
		// its frame drawn on a canvas that keeps the texts begun at the titles' left edge
		java.util.List<String> titles = new java.util.ArrayList<>();
		engineBase.graphics.Graphics screen = scriptAPI.baseAPI.BasePaint.g;
		scriptAPI.baseAPI.BasePaint.setGraphics(engineBase.graphics.Graphics.createGraphics_NM(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				if (x == CheckInPage.titleArea[0] + 10) {
					titles.add(text);
				}
			}
		}));
		try {
			PageMain.draw();
		} finally {
			scriptAPI.baseAPI.BasePaint.setGraphics(screen);
			PageMain.setStatus(from);
		}
		// the month title begins with the year, the award title with its words, neither with colors[0] (16763904)
		String award = valneRen.data.LocalizedText.getText(2461, "di_累计签到", null);
		assertTrue(titles.toString(), titles.stream().anyMatch(t -> t.startsWith("2026")));
		assertTrue(titles.toString(), titles.stream().anyMatch(t -> t.startsWith(award)));
	}

	@Test
	public void vipAsksForItsInfo() {
		VipPanel.requestVipInfo(1);
		assertTrue(queued(25120));
		GameHarness.frames(3);
		assertEquals(from, PageMain.getStatus());
	}

	@Test
	public void arenaAsksForItsMainInfo() {
		ArenaPage.open();
		assertTrue(queued(25184));
		GameHarness.frames(3);
		assertEquals(from, PageMain.getStatus());
	}

	/** The mall's goods reply for a category: page 1 of 1, no goods. */
	private static void readGoods(int category) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(category);
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(0);
		MallPage.loadPageData(reply(b));
	}

	/** Taps 2 px inside a button of an overlay group; the release's frame is run but not drawn. */
	private static void tapItemRunOnly(String group, String button) {
		int x = OverlayManager.getGroupItemX(group, button) + 2;
		int y = OverlayManager.getGroupItemY(group, button) + 2;
		long t = android.os.SystemClock.uptimeMillis();
		GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		GameHarness.frames(1);
		GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		PageMain.run();
	}

	/** Taps 2 px inside a button of an overlay group. */
	private static void tapItem(String group, String button) {
		tapAt(OverlayManager.getGroupItemX(group, button) + 2, OverlayManager.getGroupItemY(group, button) + 2);
	}

	@Test
	public void mallClosesOnItsReturnButton() throws IOException {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(77);
		MallPage.initPage();
		MallPage.requestPageItems(2);
		readGoods(3);
		GameHarness.frames(3);
		tapItem(MallPage.vipRechargeCommand, "MallReturnBtn");
		assertEquals(from, PageMain.getStatus());
	}

	@Test
	public void gridTakesTapsAgainAfterTheMall() throws IOException {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			// the Mall cell's first row, as the grid opens it; its goods answer closes the waiting tip
			PageMain.setTempStatus(PageMain.getStatus());
			PageMain.setStatus(77);
			MallPage.initPage();
			MallPage.requestPageItems(2);
			readGoods(2);
			GameHarness.frames(3);
			tapItem(MallPage.vipRechargeCommand, "MallReturnBtn");
			assertEquals(62, PageMain.getStatus());
			GameHarness.frames(2);
			tapItem("NewMenu_First_Cmd", "firstcmd_shangcheng");
			assertEquals(1, valneRen.gameHD.FirstMenuPage.chooseMenuAction);
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	@Test
	public void gridGeneralsRowClosesTheRowList() {
		valneRen.game.AppState.mode = 1;
		try {
			// no generals of either group
			BaseIO.openDis(new byte[]{0, 0}, "generals");
			GeneralData.loadGeneral(0, "generals");
			GeneralData.loadGeneral(1, "generals");
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			tapItem("NewMenu_First_Cmd", "firstcmd_junshi");
			GameHarness.frames(1);
			// row 0 of the Military cell: the generals page (78), which clears the pointer as it opens
			tapItemRunOnly("ChooseMenuSTR", "ChooseMenuSTR1");
			assertEquals(78, PageMain.getStatus());
			assertTrue(!valneRen.gameHD.FirstMenuPage.chooseMenuOpen);
		} finally {
			valneRen.game.AppState.mode = 0;
			// a later test opens the page afresh (its first opening asks for the generals)
			valneRen.gameHD.GeneralManagerPage.dataReady = false;
		}
	}

	@Test
	public void gridTakesTapsAgainAfterTheFriendPageClearedTheButtons() {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			valneRen.game.ClanPanel.clearTables();
			GameHarness.frames(1);
			tapItem("NewMenu_First_Cmd", "firstcmd_shijiao");
			assertEquals(8, valneRen.gameHD.FirstMenuPage.chooseMenuAction);
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	@Test
	public void gridRoleRowShowsTheRolePanel() throws IOException {
		readRoleInfo("Lord");
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			tapItem("NewMenu_First_Cmd", "firstcmd_junzhu");
			// its first row; the panel's draw needs more data than this test gives
			tapItemRunOnly("ChooseMenuSTR", "ChooseMenuSTR1");
			PageMain.run();
			assertEquals(75, PageMain.getStatus());
			assertEquals(1, RoleMainPanel.state);
		} finally {
			valneRen.game.AppState.mode = 0;
			RoleMainPanel.state = 0;
		}
	}

	@Test
	public void bulletinRowShowsThePassportList() {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			// the System cell's row 2 as the grid runs it: the list asked of the passport, the grid on its list step
			TipDialog.showMessage("#55");
			valneRen.game.RegisterPage.requestBulletinPage(0);
			valneRen.gameHD.GameHdListHelper.stepState = 12;
			valneRen.gameHD.FirstMenuPage.networkRequestPending = true;
			answerPassport(57, "1`1`a`b`Welcome`0\n2`1`a`b`Servers`0\n2`1`1`2");
			GameHarness.frames(3);
			assertEquals("Servers", valneRen.game.Session.noticeTitles[1]);
			assertTrue(valneRen.gameHD.FirstMenuPage.networkRequestPending && !TipDialog.isClosable());
			// the list's close button (the last of its row): the list closes, the grid takes taps again
			String cmd = valneRen.gameHD.GameHdListHelper.noticeCmd;
			tapAt(OverlayManager.getButtonX(cmd, cmd + "3") + TipDialog.getItemWidth(17) / 2, OverlayManager.getButtonY(cmd, cmd + "3") + 2);
			assertTrue(!valneRen.gameHD.FirstMenuPage.networkRequestPending);
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	@Test
	public void activitiesFromTheGridCloseBackToTheGrid() {
		PageMain.setStatus(9);
		PageMain.setTempStatus(62);
		PageMain.setStatus(81);
		ActivityPanel.open();
		GameHarness.frames(3);
		tapReturn();
		GameHarness.frames(1);
		assertEquals(62, PageMain.getStatus());
	}

	/** The Social cell's row 4, the chat (30): its Send button (kind 17) lies inside the chat's frame. */
	@Test
	public void chatSendButtonLiesInsideItsFrame() {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.ChatPanel.initPanel(0);
			PageMain.setTempStatus(62);
			PageMain.setStatus(30);
			GameHarness.frames(3);
			short[] f = valneRen.game.ChatPanel.frameRect;
			assertTrue(OverlayManager.getButtonX("Chat_Show_Btn_List", "Chat_Show_Btn_Listname0") + TipDialog.buttonWidth(17) <= f[0] + f[2]);
			assertTrue(OverlayManager.getButtonY("Chat_Show_Btn_List", "Chat_Show_Btn_Listname0") + TipDialog.buttonHeight(17) <= f[1] + f[3]);
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	/** The System cell's row 1 as the grid opens it: the banyou overlay and its reply (a title, feature 2, no keys, no grow rows). */
	private static void openBanyou() throws IOException {
		valneRen.gameHD.FirstMenuPage.banyouOpen = true;
		valneRen.game.BanyouPage.requestData();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeUTF("Banyou");
		o.writeByte(1);
		o.writeShort(2);
		o.write(new byte[2]);
		ServerDataCache.dispatchResponse((short) -7543, b.toByteArray(), "packetExe");
		GameHarness.frames(2);
	}

	/** A banyou row's detail (FIRE): its checkbox and three buttons placed in their menu, Use now (FIRE) opens the feature. */
	@Test
	public void banyouRowDetailHasItsButtonsAndUseNowOpensTheFeature() throws IOException {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			openBanyou();
			GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
			assertEquals(4, valneRen.game.dispatch.MenuStore.countItems("comcandodetail"));
			assertEquals(TipDialog.getButtonWidth(41), valneRen.game.dispatch.ButtonList.getWidth("goneNow"));
			GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
			assertEquals(66, PageMain.getStatus());
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	/** The banyou overlay's tabs switched away and back (RIGHT, LEFT): the item tab's rows are built again. */
	@Test
	public void banyouItemRowsComeBackAfterATabSwitch() throws IOException {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			openBanyou();
			GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
			GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
			assertEquals(1, valneRen.game.dispatch.ScrollList.getCount("listbanyou"));
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	/** The System cell's row 1: the banyou overlay over the grid, its list's Back, the grid's cells take taps again. */
	@Test
	public void gridTakesTapsAgainAfterTheBanyouOverlay() throws IOException, InterruptedException {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			openBanyou();
			tapAt(valneRen.game.dispatch.MenuStore.getItemX("comlistbanyou", "banyouReturn") + 2,
					valneRen.game.dispatch.MenuStore.getItemY("comlistbanyou", "banyouReturn") + 2);
			// the press is taken once it is 100 ms old
			Thread.sleep(150);
			GameHarness.frames(2);
			assertTrue(!valneRen.gameHD.FirstMenuPage.banyouOpen);
			tapItem("NewMenu_First_Cmd", "firstcmd_xitong");
			assertEquals(10, valneRen.gameHD.FirstMenuPage.chooseMenuAction);
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	@Test
	public void banyouAchievementsRowOpensAchievements() {
		PageMain.setStatus(62);
		valneRen.game.BanyouPage.jumpToFeature((short) 2);
		assertEquals(66, PageMain.getStatus());
		assertEquals(62, PageMain.getTempStatus());
	}

	@Test
	public void shiftServerListDrawsEachServersState() throws IOException {
		valneRen.game.AppState.mode = 1;
		try {
			// the login this client ran went through the register page (its class holds the server states' names)
			valneRen.game.RegisterPage.sceneState = 0;
			valneRen.game.ExpeditionChecks.serverTable = new String[][] {{}, {}, {"s1"}};
			valneRen.game.ExpeditionChecks.serverNames = new String[][] {{}, {}, {"One"}};
			valneRen.game.ExpeditionChecks.serverStatus = new byte[][] {{}, {}, {4}};
			valneRen.game.GameSession.serverTable = null;
			// the servers it may go to (6434's answer): one; the list as its notice's OK builds it, drawn
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeByte(0);
			o.writeInt(1);
			o.writeUTF("");
			o.writeShort(1);
			o.writeUTF("s1");
			valneRen.game.GameUi.panelRect = null;
			valneRen.game.GameUi.computeLayout();
			valneRen.game.ShiftServerState.readShiftInfo(reply(b));
			valneRen.game.dispatch.ScrollList.addList("serverList", new short[] {0, 0, 400, 300});
			valneRen.game.dispatch.ScrollList.addItem("serverList", 35);
			valneRen.game.ShiftServerState.shiftStage = 3;
			valneRen.game.ShiftServerState.drawShiftPage();
		} finally {
			valneRen.game.dispatch.ScrollList.removeList("serverList");
			TipDialog.visible = false;
			TipDialog.closable = false;
			valneRen.game.AppState.mode = 0;
		}
	}

	@Test
	public void shiftStartOnTheLoginPageAnswersItsNoticesCancel() throws IOException {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.ExpeditionChecks.serverTable = new String[][] {{}, {}, {"s4"}};
			valneRen.game.ExpeditionChecks.serverNames = new String[][] {{}, {}, {"Four"}};
			valneRen.game.GameSession.serverTable = null;
			// the start answer (6438's, after the shift notice left the game): type 0, text, the server, time, id
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeByte(1);
			o.writeByte(0);
			o.writeUTF("");
			o.writeUTF("s4");
			o.writeLong(60000L);
			o.writeLong(5L);
			valneRen.game.GameUi.computeLayout();
			// the shift notice's OK left the game and asked for the start with its waiting note (ShiftServerState ~822)
			valneRen.game.DrawUtil.showMessage(valneRen.data.LocalizedText.getText(1750, "di_提示请求转服信", null));
			valneRen.game.ShiftServerState.readShiftInfo(reply(b));
			assertEquals(11, valneRen.game.RegisterPage.sceneState);
			// its notice's first button, its cancel; the question that follows (its focus on the second button):
			// its first, the cancel sent (6440)
			int fire = android.view.KeyEvent.KEYCODE_DPAD_CENTER;
			for (int key : new int[] {fire, android.view.KeyEvent.KEYCODE_DPAD_UP, fire}) {
				TipDialog.resetTouch();
				valneRen.game.dispatch.MenuStore.lastScrollTime = 0L;
				GameHarness.view().onKeyDown(key, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
				valneRen.game.RegisterPage.handleShiftPrompt();
			}
			assertTrue(queued(6440));
		} finally {
			TipDialog.visible = false;
			TipDialog.closable = false;
			valneRen.game.AppState.mode = 0;
		}
	}

	/**
	 * The HD login page (71) with the account's servers, as its login had them: no phone bound, one open server in
	 * each list.
	 */
	private static void loginServers() {
		PageMain.setStatus(0);
		RegisterPage.enterLoginScreen();
		PageMain.setStatus(71);
		valneRen.game.GameUi.computeLayout();
		RegisterPage.requestServiceList();
		String server = "`S1`Server 1`http://localhost/s1`http://localhost/`0`0`0`x`3`0`s1\n";
		RegisterPage.handleServerReply("sess1`http://localhost/````1``0\n1`1`6`1`0\n2`1`6`1`1\n3`1`6`1`1\n2" + server + "3" + server + "1\n");
	}

	/** The after-login page (scene 4): a tap on its list's row 2 focuses the list and opens the notice list (action 9). */
	@Test
	public void afterLoginPageListRowOpensTheNoticeList() throws InterruptedException {
		try {
			loginServers();
			RegisterPage.startLoading();
			RegisterPage.sceneState = 4;
			GameHarness.frames(1);
			// the row's tap, given to the page's input (RegisterPage.updateLogin, scene 4's update) as its frames do
			short[] list = valneRen.game.dispatch.ScrollList.getBounds(RegisterPage.listName);
			int x = list[0] + list[2] / 2;
			int y = list[1] + 4 + valneRen.game.dispatch.ScrollList.getItemOffset(RegisterPage.listName, 2) - list[4] + 2;
			long t = android.os.SystemClock.uptimeMillis();
			GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			RegisterPage.updateLogin();
			GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
			RegisterPage.updateLogin();
			// the tap is taken once it is 100 ms old
			Thread.sleep(150);
			RegisterPage.updateLogin();
			assertEquals(9, RegisterPage.dialogType);
		} finally {
			NetRespPoller.closeAllConnections();
			java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
			java.util.Arrays.fill(NetRespPoller.slotBusy, false);
		}
	}

	@Test
	public void acceptedPrivacyIsNotShownAgainWhenTheShiftNoticeIsShownAgain() {
		// the privacy text fetched once (its host and version kept) and accepted, as the shift's first notice left it
		valneRen.game.AgreementPage.resourceHosts = new String[] {null, "http://localhost/", null};
		valneRen.game.AgreementPage.resourcePaths = new String[3];
		valneRen.game.AgreementPage.resourceFiles = new String[3];
		valneRen.game.AgreementPage.resourceVersions = new int[] {0, 1, 0};
		valneRen.game.GameSettings.savePrivacy("text", 1, true);
		try {
			valneRen.game.GameUi.computeLayout();
			// the login page's privacy step as its restart starts it (RegisterPage.updateFrame, after the notice
			// is shown again by a declined cancel): it ends at once, the notice keeps the dialog
			valneRen.game.AgreementPage.startAgreement(1, 0, true, false);
			assertEquals(1, valneRen.game.AgreementPage.update());
		} finally {
			valneRen.game.AgreementPage.resourceHosts = null;
			valneRen.game.AgreementPage.resourceVersions = null;
			valneRen.game.AgreementPage.resourcePaths = null;
			valneRen.game.AgreementPage.resourceFiles = null;
			BaseIO.openRms(valneRen.game.GameSettings.privacyRmsKey);
			BaseIO.deleteRms(valneRen.game.GameSettings.privacyRmsKey);
			BaseIO.closeRms(valneRen.game.GameSettings.privacyRmsKey);
			valneRen.game.GameSettings.privacyAgreementContentXm = null;
			valneRen.game.GameSettings.privacyVersion = -1;
			valneRen.game.GameSettings.privacyAccepted = false;
			TipDialog.visible = false;
		}
	}

	/** Scene 11's cancel answered: its note's OK opens the after-login page (scene 4), whose frames draw it. */
	@Test
	public void shiftCancelAnswerOpensTheAfterLoginPage() throws IOException {
		try {
			loginServers();
			RegisterPage.sceneState = 11;
			// the cancel's answer (6440's: -7544 kind 4, action 0, its text): its note, and the note's OK
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeByte(4);
			o.writeShort(0);
			o.writeUTF("Cancelled");
			valneRen.game.ShiftServerState.readShiftInfo(reply(b));
			TipDialog.resetTouch();
			valneRen.game.dispatch.MenuStore.lastScrollTime = 0L;
			int fire = android.view.KeyEvent.KEYCODE_DPAD_CENTER;
			GameHarness.view().onKeyDown(fire, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, fire));
			RegisterPage.handleShiftPrompt();
			assertEquals(4, RegisterPage.sceneState);
			GameHarness.frames(3);
		} finally {
			// the asks left waiting (the servers, the page's bulletins) make room for later tests
			NetRespPoller.closeAllConnections();
			java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
			java.util.Arrays.fill(NetRespPoller.slotBusy, false);
		}
	}

	/**
	 * The after-login page's notice list (dialogType 9): a tap elsewhere keeps it; a notice's cell asks for its
	 * text (58), whose answer opens it (10); the text's close goes back to the list, the list's close to the page (1).
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land") // the screen the run plays on: the list's close on it
	public void noticeListOpensATextAndClosesBackToThePage() throws InterruptedException {
		try {
			loginServers();
			RegisterPage.startLoading();
			RegisterPage.sceneState = 4;
			// the start's bulletin step and music prompt past, as the player has them: frames reach the page's input
			RegisterPage.selectedIndex2 = -1;
			RegisterPage.lastSwitchTime = 1;
			RegisterPage.formPhase = 2;
			// the page's asks answered: its bulletins (57); its row 2's action 9 opens their list
			java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
			java.util.Arrays.fill(NetRespPoller.slotBusy, false);
			RegisterPage.parseServerList("b1`1`0`0`First`0\nb2`1`0`0`Second`0\n2`1`1`2");
			RegisterPage.dialogType = 9;
			RegisterPage.openNoticeList();
			tapAt(1, 1);
			GameHarness.frames(2);
			assertEquals(9, RegisterPage.dialogType);
			// the second notice's cell: its text is asked for, and the answer opens it
			String cell = RegisterPage.activityListName + "1";
			tapAt(OverlayManager.getGroupItemX(RegisterPage.activityListName, cell) + RegisterPage.listCellWidth / 2,
					OverlayManager.getGroupItemY(RegisterPage.activityListName, cell) + RegisterPage.listCellHeight / 2);
			assertTrue(java.util.Arrays.toString(NetRespPoller.slotPayloads).contains("bulletinId=b2&"));
			RegisterPage.onFieldValidated("b2`Text two");
			assertEquals(10, RegisterPage.dialogType);
			assertEquals("Text two", RegisterPage.detailContent);
			// its title drawn whole (a marquee, GameUi2.showScrollText: its first frame only sets it up)
			java.util.List<String> texts = new java.util.ArrayList<>();
			engineBase.graphics.Graphics screen = scriptAPI.baseAPI.BasePaint.g;
			scriptAPI.baseAPI.BasePaint.setGraphics(engineBase.graphics.Graphics.createGraphics_NM(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, android.graphics.Paint paint) {
					texts.add(text);
				}
			}));
			try {
				PageMain.draw();
				PageMain.draw();
			} finally {
				scriptAPI.baseAPI.BasePaint.setGraphics(screen);
			}
			assertTrue(texts.toString(), texts.contains("2\u3001Second"));
			// menu buttons take a tap once it is 100 ms old
			tapAt(valneRen.game.dispatch.MenuStore.getItemX(RegisterPage.detailKey, "acnoice_closebtn") + 2,
					valneRen.game.dispatch.MenuStore.getItemY(RegisterPage.detailKey, "acnoice_closebtn") + 2);
			Thread.sleep(150);
			GameHarness.frames(1);
			assertEquals(9, RegisterPage.dialogType);
			tapAt(RegisterPage.closeButtonRect[0] + 2, RegisterPage.closeButtonRect[1] + 2);
			Thread.sleep(150);
			GameHarness.frames(1);
			assertEquals(1, RegisterPage.dialogType);
		} finally {
			NetRespPoller.closeAllConnections();
			java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
			java.util.Arrays.fill(NetRespPoller.slotBusy, false);
		}
	}

	@Test
	public void activitiesCloseOnTheirReturnButton() {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(81);
		ActivityPanel.open();
		GameHarness.frames(3);
		tapItem("ActivityModule_ReturnBtn", "activitmodule_returnbtn");
		assertEquals(from, PageMain.getStatus());
	}

	/** The general list reply: one general of type 1 with 50 of 200 hp, in state 0. */
	private static void readGenerals() throws IOException {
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
		GeneralData.loadGeneral(0, reply(b));
	}

	/** Country row 3, as the grid opens it: the country page on its tab 3. */
	@Test
	public void countryRowOpensItsOwnTab() {
		valneRen.game.CountryPage.initLayout();
		valneRen.game.dispatch.TabPanel.selectItem("country", 3);
		PageMain.setStatus(8);
		GameHarness.frames(2);
		assertEquals(3, valneRen.game.CountryPage.pageIndex);
	}

	/** Market row 2: the practice page of the first general over the city map; its Back returns to the grid. */
	@Test
	public void marketPracticeRowOpensOnTheGeneralsAndBacksToTheGrid() throws IOException {
		readGenerals();
		valneRen.game.GameUi.computeLayout(); // the start-up screen's page layout
		PageMain.setStatus(62);
		PageMain.setTempStatus(62);
		PageMain.setStatus(9, false);
		valneRen.game.FiefMapPage.handleAction(14);
		assertEquals(7L, valneRen.game.GeneralPanel.generalIds[0]);
		assertEquals(10, valneRen.game.GeneralPanel.iconIds[0]);
		// the page's frames, not the city map's under it (its buildings come from the login's data)
		PageMain.run();
		valneRen.game.DialogRouter.drawInfo();
		assertEquals(9, PageMain.getStatus());
		// the cursor on Back, FIRE takes it
		valneRen.game.dispatch.MenuStore.setSelectedIndex("train", 1);
		android.view.KeyEvent fire = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.view().onKeyDown(fire.getKeyCode(), fire);
		PageMain.run();
		GameHarness.view().onKeyUp(fire.getKeyCode(), new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, fire.getKeyCode()));
		PageMain.run();
		assertEquals(62, PageMain.getStatus());
		assertEquals(0, valneRen.game.FiefMapPage.phase); // the city map under the grid shows it no more
	}

	/** Market row 4: the charge page's phone-binding form over the city map; its Close leaves the map clear. */
	@Test
	public void marketChargeRowsPhoneFormClosesOffTheCityMap() throws InterruptedException {
		valneRen.game.PhoneBindPage.itemIds = new short[] { 2 };
		valneRen.game.PhoneBindPage.itemEnabled = new boolean[] { true };
		try {
			valneRen.data.AccountData.lastInput = "";
			PageMain.setStatus(62);
			PageMain.setTempStatus(62);
			PageMain.setStatus(9, false);
			valneRen.game.FiefMapPage.handleAction(30);
			assertEquals(13, valneRen.game.ChargeScreen.state);
			int[] close = valneRen.game.PhoneBindPage.closeButtonRect;
			tapAt(close[0] + close[2] / 2, close[1] + close[3] / 2);
			Thread.sleep(150); // a press counts once it is held over the button for 100 ms
			GameHarness.frames(2);
			assertEquals(62, PageMain.getStatus());
			assertEquals(0, valneRen.game.FiefMapPage.phase);
		} finally {
			valneRen.game.PhoneBindPage.itemIds = null; // the other charge tests open on the channel list
		}
	}

	@Test
	public void forgeAsksForTheGeneralsAndCloses() throws IOException {
		readGenerals();
		ByteArrayOutputStream fiefs = new ByteArrayOutputStream();
		fiefs.write(new byte[2]); // no queue slots, no fiefs
		GameDataStore.loadSlots(reply(fiefs));
		ByteArrayOutputStream slots = new ByteArrayOutputStream();
		slots.write(0); // the generals' slot table the login's data brings (PlayerData.readFullData), empty
		ServerDataCache.loadSlots(reply(slots));
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(84);
		ForgePanel.open();
		assertTrue(queued(4728));
		GameHarness.frames(3);
		tapReturn();
		assertEquals(from, PageMain.getStatus());
	}

	/** The forge takes the page frame: its bottom buttons lie apart, its list below the fief filter line. */
	@Test
	public void forgeLaysOutInThePageFrame() throws IOException {
		readGenerals();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(84);
		ForgePanel.open();
		String g = "CM_RecruitingGenerals_CmdListName";
		assertTrue(OverlayManager.getGroupItemX(g, "CM_EXTEND_CmdName") + TipPanel.getItemWidth(17)
				<= OverlayManager.getGroupItemX(g, "CM_RETURN_CmdName"));
		assertTrue(GeneralFiefPage.listY > GeneralFiefPage.cancelButtonRect[1] + GeneralFiefPage.cancelButtonRect[3]);
	}

	/** A worn piece's refine button lies clear of its strengthen button; the panel it opens waits for its table. */
	@Test
	public void forgeRefiningPanelOpensOnItsTable() throws IOException {
		readGenerals();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(84);
		ForgePanel.open();
		String g = "GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME";
		assertTrue(OverlayManager.getGroupItemX(g, g + "_INDEX_3") >= OverlayManager.getGroupItemX(g, g + "_INDEX_2") + TipPanel.getItemWidth(3));
		// as the refine button opens it, with no table yet
		TaskTable.effects = null;
		EquipLianhunPanel.start(1L, 7L);
		GeneralFiefPage.gaugeTop = 18;
		assertTrue(queued(25215));
		GameHarness.frames(3);
		assertEquals(18, GeneralFiefPage.gaugeTop);
		// the table: one kind of one effect, the costs, no extra rule
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeShort(1);
		o.writeByte(1);
		o.writeByte(1);
		o.writeShort(1);
		o.writeShort(10);
		o.writeInt(10);
		o.writeInt(1);
		o.writeInt(100);
		o.write(new byte[2 + 2 + 1 + 2 + 2 + 1]);
		ServerDataCache.dispatchResponse((short) -7553, b.toByteArray(), "packetExe");
		GameHarness.frames(3);
		assertEquals(1, EquipLianhunPanel.state);
		assertEquals(18, GeneralFiefPage.gaugeTop);
	}

	/** A worn piece taken off: the page waits for the equipment answer, which shows its message and ends the wait. */
	@Test
	public void forgeUnequipEndsOnTheEquipmentAnswer() throws IOException {
		readGenerals();
		ByteArrayOutputStream fiefs = new ByteArrayOutputStream();
		fiefs.write(new byte[2]); // the login's fief list, empty
		GameDataStore.loadSlots(reply(fiefs));
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(84);
		ForgePanel.open();
		// as the piece's unequip button sends it (GeneralFiefPage.updateGeneralManager)
		GeneralFiefPage.gaugeTop = 13;
		valneRen.game.GeneralPanel.confirmRound = 1;
		valneRen.game.GeneralPanel.sendEquipControl(7L, 1L, 1);
		GameHarness.frames(3);
		assertEquals(13, GeneralFiefPage.gaugeTop);
		// the answer (GeneralPanel.onEquipReply): done, its message, the generals (group 0), the bag, no slots
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true);
		o.writeUTF("Taken off");
		o.writeByte(1);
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
		o.writeLong(1L);
		o.writeLong(1L);
		o.write(new byte[2 * 2]);
		o.writeShort(20);
		o.writeShort(1);
		o.writeShort(0);
		o.writeByte(0);
		o.writeByte(0);
		ServerDataCache.dispatchResponse((short) -32214, b.toByteArray(), "packetExe");
		GameHarness.frames(3);
		assertEquals("Taken off", TipDialog.text);
		assertEquals(0, GeneralFiefPage.gaugeTop);
		// the message's OK, then the page's return
		GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		tapReturn();
		assertEquals(from, PageMain.getStatus());
	}

	@Test
	public void mallListsTheGoodsOfItsCategory() throws IOException {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(77);
		MallPage.initPage();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(1);
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(2);
		for (int i = 0; i < 2; i++) {
			o.writeLong(9100L + i);
			o.writeShort(1);
			o.writeInt(10);
			o.writeShort(10);
			o.writeShort(100);
		}
		ServerDataCache.dispatchResponse((short) -24224, b.toByteArray(), "packetExe");
		GameHarness.frames(3);
		assertEquals(9101L, MallPage.normalItemIds[1][1]);
		// the goods' buttons lie inside the list, three to a row
		assertTrue(OverlayManager.getGroupItemX(MallPage.purchaseCommandName, "buy1") < MallPage.listRect[0] + MallPage.listRect[2] / 3);
		assertEquals(77, PageMain.getStatus());
	}

	@Test
	public void rankListReadsTheRolesOfItsRow() throws IOException {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		// the list's first row asks for its page
		assertTrue(TopList.personRequested[0]);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(2);
		o.writeLong(1L);
		o.writeInt(2);
		o.writeUTF("Lord");
		o.writeLong(20L);
		o.writeUTF("Duke");
		o.writeLong(10L);
		ServerDataCache.dispatchResponse((short) -32400, b.toByteArray(), "packetExe");
		GameHarness.frames(3);
		assertEquals("Duke", TopList.playerNames[0][1]);
		assertEquals(34, PageMain.getStatus());
	}

	@Test
	public void rankCorpsRowTappedAsksForTheCorpsInfo() throws IOException, InterruptedException {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		valneRen.gameHD.itemlist.TabBar.select("toplist", 3);
		GameHarness.frames(3);
		// the world corps list: one corps, id 7
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(1);
		o.writeLong(7L);
		o.writeUTF("Corps");
		o.writeLong(10L);
		TopList.readArmyRank(reply(b));
		GameHarness.frames(2);
		short[] list = valneRen.game.dispatch.ScrollList.bounds(TopList.armyKey);
		tapAt(list[0] + 10, list[1] + 10);
		// the tap's mark is taken as the row's confirm once 100 ms have passed
		Thread.sleep(150);
		GameHarness.frames(2);
		assertTrue(queued(4472));
		valneRen.game.CountryPanel.waiting = false;
		TipDialog.setVisible(false);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land") // the screen the run plays on: the grid has room for its rows
	public void roleTitlesTabDrawsTheListItsAnswerBrings() throws IOException {
		readRoleInfo("Lord");
		valneRen.game.GameUi.refreshScreenMode(); // the frame laid out afresh for this screen
		valneRen.game.GameUi.panelRect = null;
		RoleMainPanel.resetPages();
		RoleMainPanel.tab = 4; // the titles tab asks for its list as it is laid out
		RoleMainPanel.open();
		valneRen.gameHD.itemlist.TabBar.select("roleMainlablepanel", 4);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(75);
		assertTrue(queued(12675));
		// the answer (GeneralFiefPage.readFiefState): taken over, total 4, no worn title, four titles, two owned
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true);
		o.writeShort(4);
		o.writeLong(-1L);
		o.writeUTF("");
		o.writeShort(4);
		for (int i = 1; i <= 4; i++) {
			o.writeLong(i); // id, grade, name, subtitle, title, description, owned, icon, end time, state
			o.writeByte(i);
			o.writeUTF("#" + i);
			o.writeUTF("");
			o.writeUTF("#" + i);
			o.writeUTF("");
			o.writeBoolean(i <= 2);
			o.writeShort(0);
			o.writeLong(0L);
			o.writeByte(0);
		}
		ServerDataCache.dispatchResponse((short) -24189, b.toByteArray(), "packetExe");
		GameHarness.frames(1); // the tab draws its rows (drawPage2) from the reader's list
		assertEquals(4, RoleMainPanel.itemCount);
		assertEquals(2, RoleMainPanel.calledCount);
		// the second title's detail, then its activate button: the title's id is sent
		tapItem(RoleMainPanel.callComGroupName, RoleMainPanel.callComGroupName + "name1");
		GameHarness.frames(2);
		tapItem(RoleMainPanel.achieveReturnKey, "relive");
		assertTrue(queued(12676));
		TipPanel.active = false; // its waiting note is not carried into the next test
		RoleMainPanel.subState = 0;
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land")
	public void roleTitlesTabWithAllButTheLastOwnedEnablesTheLast() throws IOException {
		readRoleInfo("Lord");
		valneRen.game.GameUi.refreshScreenMode();
		valneRen.game.GameUi.panelRect = null;
		RoleMainPanel.resetPages();
		RoleMainPanel.tab = 4;
		RoleMainPanel.open();
		valneRen.gameHD.itemlist.TabBar.select("roleMainlablepanel", 4);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(75);
		// the list's answer: total 4, the first three owned
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true);
		o.writeShort(4);
		o.writeLong(-1L);
		o.writeUTF("");
		o.writeShort(4);
		for (int i = 1; i <= 4; i++) {
			o.writeLong(i);
			o.writeByte(i);
			o.writeUTF("#" + i);
			o.writeUTF("");
			o.writeUTF("#" + i);
			o.writeUTF("");
			o.writeBoolean(i <= 3);
			o.writeShort(0);
			o.writeLong(0L);
			o.writeByte(0);
		}
		ServerDataCache.dispatchResponse((short) -24189, b.toByteArray(), "packetExe");
		GameHarness.frames(1); // drawPage2 draws the rows
		assertTrue(RoleMainPanel.enabledFlags2[3]);
	}

	/** The titles tab's last page, holding fewer titles than a full page, turned to with the page-down arrow and drawn. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land")
	public void roleTitlesTabDrawsItsShortLastPage() throws IOException {
		readRoleInfo("Lord");
		valneRen.game.GameUi.refreshScreenMode();
		valneRen.game.GameUi.panelRect = null;
		RoleMainPanel.resetPages();
		RoleMainPanel.tab = 4;
		RoleMainPanel.open();
		valneRen.gameHD.itemlist.TabBar.select("roleMainlablepanel", 4);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(75);
		// the list's answer: a full page of titles (eight cells on this screen) and one more, none owned
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true);
		o.writeShort(9);
		o.writeLong(-1L);
		o.writeUTF("");
		o.writeShort(9);
		for (int i = 1; i <= 9; i++) {
			o.writeLong(i);
			o.writeByte(1);
			o.writeUTF("#" + i);
			o.writeUTF("");
			o.writeUTF("#" + i);
			o.writeUTF("");
			o.writeBoolean(false);
			o.writeShort(0);
			o.writeLong(0L);
			o.writeByte(0);
		}
		ServerDataCache.dispatchResponse((short) -24189, b.toByteArray(), "packetExe");
		GameHarness.frames(1);
		// the page-down arrow, near its right edge (the page number's field reaches over its left part)
		tapAt(OverlayManager.getGroupItemX(RoleMainPanel.callComListName, "callpagedown") + scriptAPI.baseAPI.BaseRes.getResWidth(10250, 0) - 3,
				OverlayManager.getGroupItemY(RoleMainPanel.callComListName, "callpagedown") + 2);
		assertEquals(2, RoleMainPanel.currentPage);
		GameHarness.frames(1); // drawPage2 draws the last page's one title
	}

	/** The login data's fief list up to its one building's page of items: one fief, "Town", one building (70). */
	private static DataOutputStream fiefWithOneBuilding(ByteArrayOutputStream b) throws IOException {
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[]{12, 1});
		o.writeLong(7L);
		o.write(new byte[]{0, 1});
		o.writeUTF("Town");
		o.writeLong(1L);
		o.write(new byte[4 + 4 + 2 + 2 + 1 + 2 + 2 + 1 + 3 + 2]);
		o.writeByte(1); // one building: kind, id, state, repeats, two ints, a stamp
		o.writeByte(0);
		o.writeLong(70L);
		o.write(new byte[]{0, 1});
		o.write(new byte[4 + 4 + 8]);
		return o;
	}

	@Test
	public void roleTrendsCountTheQueueItemsOfTheFiefsBuildings() throws IOException {
		// the login data's fief list: a fief whose building brings its page of items, one active (kind 1)
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = fiefWithOneBuilding(b);
		o.writeByte(1); // its page of items (ServerDataCache.loadItems): store, key, one item
		o.writeLong(70L);
		o.writeByte(1);
		o.writeLong(1L);
		o.writeByte(1);
		o.write(new byte[2 + 4 + 4]);
		o.writeInt(100); // duration, flag, period
		o.writeByte(0);
		o.writeInt(100);
		GameDataStore.changed = false;
		GameDataStore.loadSlots(reply(b));
		assertEquals(1, GameDataStore.countActiveQueueItems(0));
	}

	@Test
	public void roleTrendsDrawAFiefWhoseThirdQueueCameEmpty() throws IOException {
		// the login data's fief list: one fief, its three queue blocks empty, one building and its page
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = fiefWithOneBuilding(b);
		o.writeByte(1); // its page of items: store, key, no items
		o.writeLong(70L);
		o.writeByte(0);
		GameDataStore.changed = false;
		GameDataStore.loadSlots(reply(b));
		ServerDataCache.dispatchResponse((short) -32187, new byte[]{0}, "tech"); // the tech answer: no research
		BaseIO.openDis(new byte[]{0, 0}, "generals"); // the generals' answers: none in either group
		GeneralData.loadGeneral(0, "generals");
		GeneralData.loadGeneral(1, "generals");
		// the role page, then its trends tab (1), which sums the fiefs' levels as it draws
		readRoleInfo("Lord");
		RoleMainPanel.tab = 0;
		RoleMainPanel.open();
		RoleMainPanel.switchTab(1);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(75);
		GameHarness.frames(2);
		assertEquals(75, PageMain.getStatus());
	}

	@Test
	public void roleTrendsTotalTheFiefsTroopsApartFromItsWounded() throws IOException {
		// the login data's fief list: one fief with 5 troops (kind 1) and 7 wounded (kind 2), one building, its page empty
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[]{12, 1});
		o.writeLong(7L);
		o.write(new byte[]{0, 1});
		o.writeUTF("Town");
		o.writeLong(1L);
		o.write(new byte[4 + 4 + 2 + 2 + 1 + 2 + 2 + 1 + 3]);
		o.writeByte(1);
		o.writeByte(1);
		o.writeInt(5);
		o.writeByte(1);
		o.writeByte(2);
		o.writeInt(7);
		o.writeByte(1);
		o.writeByte(0);
		o.writeLong(70L);
		o.write(new byte[]{0, 1});
		o.write(new byte[4 + 4 + 8]);
		o.writeByte(1);
		o.writeLong(70L);
		o.writeByte(0);
		GameDataStore.changed = false;
		GameDataStore.loadSlots(reply(b));
		ServerDataCache.dispatchResponse((short) -32187, new byte[]{0}, "tech"); // no research
		BaseIO.openDis(new byte[]{0, 0}, "generals"); // no generals
		GeneralData.loadGeneral(0, "generals");
		GeneralData.loadGeneral(1, "generals");
		readRoleInfo("Lord");
		RoleMainPanel.tab = 0;
		RoleMainPanel.open();
		RoleMainPanel.switchTab(1);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(75);
		GameHarness.frames(1);
		assertEquals(5, RoleMainPanel.rewardTotal); // the troops' row: the generals' (none) and the fief's
	}

	@Test
	public void tradeLaysOutItsFirstTabOnceItsPricesArrive() throws IOException {
		TradePage.enterPage();
		TradePage.setMode(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(26);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeInt(0);
		o.writeLong(100L);
		o.writeLong(10L);
		o.writeInt(0);
		o.writeLong(1L);
		o.writeLong(10L);
		o.writeShort(0);
		ServerDataCache.dispatchResponse((short) -32432, b.toByteArray(), "packetExe");
		GameHarness.frames(3);
		assertEquals(0, TradePage.tab);
		assertEquals(26, PageMain.getStatus());
	}

	@Test
	public void vipRefusesAPrivilegeItsLevelDoesNotReach() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(1);
		o.writeLong(100L);
		o.writeShort(2); // privileges 4 and 1: id, value, state
		o.writeShort(4);
		o.writeShort(1);
		o.writeByte(0);
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(0);
		o.writeShort(2); // locked: 2 needs level 1, 5 level 2
		o.writeShort(2);
		o.writeShort(1);
		o.writeShort(5);
		o.writeShort(2);
		o.writeShort(0);
		o.writeShort(0);
		ServerDataCache.dispatchResponse((short) -7648, b.toByteArray(), "packetExe");
		GameHarness.frames(3);
		tapItem(VipPanel.curLevelKey, VipPanel.curLevelKey + "name2");
		GameHarness.frames(2);
		assertEquals(83, PageMain.getStatus());
		assertTrue(TipDialog.isClosable());
	}

	@Test
	public void vipPagesToAPartialLastPageAndTapsAPrivilegeThere() throws IOException {
		// privilege 1 open, then 29 locked ones (ids 2 to 30, each needing level 1): more than a page
		int locked = 29;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(1);
		o.writeLong(100L);
		o.writeShort(1);
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(0);
		o.writeShort(locked);
		for (int i = 0; i < locked; i++) {
			o.writeShort(2 + i);
			o.writeShort(1);
		}
		o.writeShort(0);
		o.writeShort(0);
		ServerDataCache.dispatchResponse((short) -7648, b.toByteArray(), "packetExe");
		GameHarness.frames(3);
		int perPage = VipPanel.columns * VipPanel.rows;
		int total = 1 + locked;
		assertTrue(perPage + " a page", total > perPage && total % perPage > 1);
		for (int page = 1; page < VipPanel.pageCount; page++) {
			// the arrow's lower edge: the page's top row of cells may reach over its upper part
			tapAt(OverlayManager.getGroupItemX(VipPanel.extraPrefix, VipPanel.extraPrefix + "name2") + 2,
					OverlayManager.getGroupItemY(VipPanel.extraPrefix, VipPanel.extraPrefix + "name2") + 36);
			GameHarness.frames(2);
		}
		assertEquals(VipPanel.pageCount, VipPanel.curPage);
		// the last page lays out a button for each of its privileges, and one of them answers a tap
		assertEquals(total % perPage, OverlayManager.getGroupItemCount(VipPanel.curLevelKey));
		tapItem(VipPanel.curLevelKey, VipPanel.curLevelKey + "name1");
		GameHarness.frames(2);
		assertEquals(83, PageMain.getStatus());
		assertTrue(TipDialog.isClosable());
	}

	@Test
	public void tradeTopUpListsTheChargeChannelsAndOrders() {
		TradePage.enterPage();
		TradePage.setMode(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(26);
		TradePage.subState = 2;
		TradePage.phase = 6;
		valneRen.game.ChargeScreen.typeIds = null;
		TipDialog.closable = false; // a tip an earlier test left open would be drawn in the page's place
		GameAction.open();
		// the channel list (request 11) answers on the passport connection its slot was given
		int slot = 0;
		while (NetRespPoller.slotCodes[slot] != 11 || NetRespPoller.slotPayloads[slot] == null) {
			slot++;
		}
		NetRespPoller.slotBusy[slot] = true;
		HttpConnection answer = new HttpConnection(1024);
		answer.close();
		answer.respData = "1`2713`Card`1`card\n2`6400`Bank`2`bank\nhttp://localhost/`charge".getBytes();
		BaseIO.httpConns.put(NetRespPoller.CHANNEL_NAMES[slot], answer);
		GameHarness.frames(3);
		assertEquals(2, valneRen.game.dispatch.ScrollList.getItemCount("rechargelist"));
		// FIRE orders the first channel
		GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(3);
		assertTrue(java.util.Arrays.toString(NetRespPoller.slotPayloads).contains("charge/order-serial.action"));
		assertEquals(26, PageMain.getStatus());
	}

	@Test
	public void vipLevyPanelGetsItsButtons() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(1); // privilege 1: name, copper and gold cost, two more longs
		o.writeUTF("#1");
		o.write(new byte[8 * 4]);
		ServerDataCache.dispatchResponse((short) -7647, b.toByteArray(), "packetExe");
		assertEquals(3, OverlayManager.getGroupItemCount("oneaddhonest"));
		// its return button ends at the dialog's right edge
		assertTrue(OverlayManager.getGroupItemX("oneaddhonest", "oneadd_return") < valneRen.game.GameUi.dialogRect[0] + valneRen.game.GameUi.dialogRect[2]);
	}

	@Test
	public void vipAutoAffairsOpenSendsItsChosenBuildingAndPriority() throws IOException {
		// the VIP page with privilege 6 (auto affairs), stopped
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(1);
		o.writeLong(100L);
		o.writeShort(1);
		o.writeShort(6);
		o.writeShort(1);
		o.writeByte(0);
		o.write(new byte[2 * 3]);
		ServerDataCache.dispatchResponse((short) -7648, b.toByteArray(), "packetExe");
		// its panel: building 2 preferred, high level first (1), stopped, buildings 1 and 2
		b = new ByteArrayOutputStream();
		o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(6);
		o.writeByte(2);
		o.writeByte(1);
		o.writeByte(0);
		o.writeByte(2);
		for (int i = 1; i <= 2; i++) {
			o.writeInt(i);
			o.writeUTF("#" + i);
		}
		ServerDataCache.dispatchResponse((short) -7647, b.toByteArray(), "packetExe");
		GameHarness.frames(2);
		PacketBuffer.pendingCount = 0;
		tapItem("autoaffairs", "autoaffair_open");
		assertTrue(queued(25122));
		java.nio.ByteBuffer sent = java.nio.ByteBuffer.wrap(PacketBuffer.payloads[0]);
		assertEquals(6, sent.getShort());
		assertEquals(2, sent.getInt());
		assertEquals(1, sent.get());
		assertEquals(1, sent.get()); // switched on
	}

	@Test
	public void vipAutoAffairsPickedBuildingIsTheOneOpenSends() throws Exception {
		// the VIP page with privilege 6 (auto affairs), stopped
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(1);
		o.writeLong(100L);
		o.writeShort(1);
		o.writeShort(6);
		o.writeShort(1);
		o.writeByte(0);
		o.write(new byte[2 * 3]);
		ServerDataCache.dispatchResponse((short) -7648, b.toByteArray(), "packetExe");
		// its panel: no building preferred, low level first, stopped, buildings 11 to 14
		b = new ByteArrayOutputStream();
		o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(6);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(4);
		for (int i = 1; i <= 4; i++) {
			o.writeInt(10 + i);
			o.writeUTF("#" + i);
		}
		ServerDataCache.dispatchResponse((short) -7647, b.toByteArray(), "packetExe");
		GameHarness.frames(2);
		tapItem("autoaffairs", "autoaffair_choosebuild");
		GameHarness.frames(2);
		assertEquals(3, VipPanel.subState);
		// the picker's cell of building 13 (the fourth, on the second row: "no priority" comes first)
		tapAt(valneRen.game.dispatch.MenuStore.getItemX("build_cmdNm", "build_cmdNmname4") + VipPanel.cellWidth3 / 2,
				valneRen.game.dispatch.MenuStore.getItemY("build_cmdNm", "build_cmdNmname4") + VipPanel.cellHeight3 / 2);
		Thread.sleep(150); // a press counts once it is held over the button for 100 ms
		GameHarness.frames(2);
		assertEquals(0, VipPanel.subState);
		assertEquals("#3", VipPanel.preferredAffairName);
		PacketBuffer.pendingCount = 0;
		tapItem("autoaffairs", "autoaffair_open");
		assertTrue(queued(25122));
		java.nio.ByteBuffer sent = java.nio.ByteBuffer.wrap(PacketBuffer.payloads[0]);
		assertEquals(6, sent.getShort());
		assertEquals(13, sent.getInt());
	}

	@Test
	public void itemReplyClosesTheRequestTip() throws IOException {
		valneRen.game.GameUi.pendingIndex = 0; // a request whose reply only shows its message
		TipDialog.showMessage("#53");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("");
		ServerDataCache.dispatchResponse((short) -32494, b.toByteArray(), "packetExe");
		assertTrue(!TipDialog.isVisible());
	}

	/** Answers the passport request of this code that waits in its slot. */
	private static void answerPassport(int code, String text) {
		int slot = 0;
		while (NetRespPoller.slotCodes[slot] != code || NetRespPoller.slotPayloads[slot] == null) {
			slot++;
		}
		NetRespPoller.slotBusy[slot] = true;
		HttpConnection answer = new HttpConnection(1024);
		answer.close();
		answer.respData = text.getBytes();
		BaseIO.httpConns.put(NetRespPoller.CHANNEL_NAMES[slot], answer);
	}

	@Test
	public void chargePageClosesOnItsBackButtonAfterAnOrderIsRefused() throws InterruptedException {
		TradePage.enterPage();
		TradePage.setMode(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(26);
		TradePage.subState = 2;
		TradePage.phase = 6;
		valneRen.game.ChargeScreen.typeIds = null;
		TipDialog.closable = false;
		GameAction.open();
		answerPassport(11, "1`2713`Card`1`card\n2`6400`Bank`2`bank\nhttp://localhost/`charge");
		GameHarness.frames(3);
		// FIRE orders the first channel; the order is refused (unpaid) and OK closes the refusal
		GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		answerPassport(13, "-1`refused");
		GameHarness.frames(3);
		GameHarness.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(2);
		// the middle of its Back button
		tapAt(valneRen.game.dispatch.MenuStore.getItemX("rechargelist", "rechargelist_return") + TipDialog.getItemWidth(40) / 2,
				valneRen.game.dispatch.MenuStore.getItemY("rechargelist", "rechargelist_return") + TipDialog.getItemHeight(40) / 2);
		Thread.sleep(150); // a press counts once it is held over the button for 100 ms
		GameHarness.frames(2);
		assertEquals(0, TradePage.subState);
	}

	/** The grid's Government row 5: the treasure hunt over the grid, whose reply closes its waiting tip and shows its list. */
	@Test
	public void treasureHuntOpensFromTheGridOnItsReply() throws IOException {
		readBag();
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			// Government row 5, as the grid's choose menu runs it
			valneRen.gameHD.FirstMenuPage.treasureOpen = true;
			valneRen.game.TreasureHunt.open(1);
			assertTrue(queued(25210));
			// the reply: no filters, no boost items, the map items, an empty first page, the refresh time
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.write(new byte[2 + 2 + 2 + 2 + 2 * 6]);
			o.writeLong(0L);
			ServerDataCache.dispatchResponse((short) -7558, b.toByteArray(), "packetExe");
			GameHarness.frames(3);
			assertEquals(1, valneRen.game.TreasureHunt.pageState);
			assertTrue(!TipDialog.hasDialog());
			assertEquals(62, PageMain.getStatus());
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	/** The grid's Battlefield row 5: the arena's main reply opens its page (85) and closes the tip the row showed. */
	@Test
	public void arenaOpensFromTheGridAndClosesItsTip() throws IOException {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			ArenaPage.open();
			TipDialog.showMessage("...");
			// done; no teams, strategies; no opponents; config (no records); bonus claimed, its count, no hint
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.write(new byte[1 + 4]);
			o.writeByte(0);
			o.writeInt(0);
			o.writeShort(5);
			o.writeShort(10);
			o.write(new byte[1 + 1 + 8 + 1]);
			o.writeByte(1);
			o.writeInt(0);
			o.writeUTF("");
			ServerDataCache.dispatchResponse((short) -7572, b.toByteArray(), "packetExe");
			GameHarness.frames(2);
			assertEquals(85, PageMain.getStatus());
			assertTrue(!TipDialog.isVisible());
			tapItem("Arena_Mainmenu", "Arena_Mainmenu_return");
			assertEquals(62, PageMain.getStatus());
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	/** The arena's ranking list from its main menu: 25 rows at ten a page, paged to the last. */
	@Test
	public void arenaRankingListPagesToItsLastRows() throws IOException {
		valneRen.game.AppState.mode = 1;
		try {
			valneRen.game.MainMenuPage.open();
			GameHarness.frames(2);
			ArenaPage.open();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.write(new byte[1 + 4]);
			o.writeByte(0);
			o.writeInt(0);
			o.writeShort(5);
			o.writeShort(10);
			o.write(new byte[1 + 1 + 8 + 1]);
			o.writeByte(1);
			o.writeInt(0);
			o.writeUTF("");
			ServerDataCache.dispatchResponse((short) -7572, b.toByteArray(), "packetExe");
			GameHarness.frames(2);
			tapItem("Arena_Mainmenu", "Arena_Mainmenu_toplist");
			assertTrue(queued(25186));
			b = new ByteArrayOutputStream();
			o = new DataOutputStream(b);
			o.writeShort(25); // rank, name, country, score
			for (int i = 1; i <= 25; i++) {
				o.writeInt(i);
				o.writeUTF("#" + i);
				o.writeUTF("AFG");
				o.writeInt(100 - i);
			}
			ServerDataCache.dispatchResponse((short) -7582, b.toByteArray(), "packetExe");
			GameHarness.frames(2);
			tapItem("ArenaMange_toplist", "ArenaMange_toplistpost");
			GameHarness.frames(1);
			tapItem("ArenaMange_toplist", "ArenaMange_toplistpost");
			GameHarness.frames(2);
			assertEquals(85, PageMain.getStatus());
			assertEquals(2, ArenaPage.currentPage);
			assertEquals(5, valneRen.gameHD.itemlist.ItemList.getItemCount("ArenaMange_toplist"));
		} finally {
			valneRen.game.AppState.mode = 0;
		}
	}

	@Test
	public void worldMapFromTheBattlefieldRowAsksForItsCities() {
		valneRen.game.CityCoordPage.cityKeys = null;
		// as the grid's Battlefield row 4 opens it
		valneRen.game.CityCoordPage.locate(valneRen.data.CityCoordData.homeCoord);
		valneRen.game.CityCoordPage.state = 6;
		PageMain.setTempStatus(PageMain.preMainStatus);
		PageMain.setStatus(6, false);
		GameHarness.frames(1);
		assertEquals(6, PageMain.getStatus());
		assertTrue(queued(6432));
	}

	/** The HD start before any connection is set up: the login page sets it up, then its bulletin step begins. */
	@Test
	public void hdStartSetsTheConnectionUpThenBeginsTheBulletinStep() {
		HttpConnection.isInit = false;
		BaseIO.isConnConfiged = false;
		RegisterPage.selectedIndex2 = -1;
		RegisterPage.lastSwitchTime = -1L;
		PageMain.setStatus(0);
		RegisterPage.enterLoginScreen();
		PageMain.setStatus(71);
		GameHarness.frames(3);
		assertTrue(HttpConnection.isInit);
		assertEquals(0L, RegisterPage.lastSwitchTime);
		int slot = 0;
		while (NetRespPoller.slotCodes[slot] != 60 || NetRespPoller.slotPayloads[slot] == null) {
			slot++;
		}
		// the bulletin's ask, left unanswered here: its slot freed for the tests after this one
		BaseIO.closeHttp(NetRespPoller.CHANNEL_NAMES[slot]);
		NetRespPoller.slotBusy[slot] = false;
		NetRespPoller.slotPayloads[slot] = null;
		RegisterPage.lastSwitchTime = 1L;
	}
}
