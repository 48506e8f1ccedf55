package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.PlayerData;
import valneRen.game.court.data.CourtCache;
import valneRen.game.court.data.ScriptStore;
import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;
import valneRen.game.officer.HousePage;
import valneRen.game.officer.OfficerPage;
import valneRen.game.officer.OfficerPanel;
import valneRen.game.officer.OfficerPunishPage;
import valneRen.game.officer.SoldierPanel;
import valneRen.game.officer.TaskDispatchPage;
import valneRen.game.LoginFlow;
import valneRen.game.TipDialog;
import valneRen.game.court.RevenuePanel;
import valneRen.game.ministry.HubuHandler;
import valneRen.game.ministry.XingbuHandler;
import valneRen.game.officer.OfficerListPage;
import valneRen.game.ministry.PacketHandler;
import valneRen.gameHD.ForgePanel;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.GameHdListHelper;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.RoleAchievePage;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.TabBar;

/** The court pages the role page (status 75) opens through its court steps, from its ministry tab (tab 5). */
@RunWith(RobolectricTestRunner.class)
public class CourtPagesTest {

	@Before
	public void launch() throws IOException {
		GameHarness.launch();
		readRoleInfo("Lord");
		// as the city map's ministry button opens the role page: on its ministry tab
		RoleMainPanel.tab = 5;
		RoleMainPanel.open();
		TabBar.select("roleMainlablepanel", 5);
		RoleMainPanel.initExtraPage();
		PacketBuffer.pendingCount = 0;
		ScriptStore.entries = new short[0];
		CourtCache.caseList = null;
	}

	/** The pages opened here start afresh for the next test class: the role page closed, the general page not loaded. */
	@After
	public void leave() {
		RoleMainPanel.state = 0;
		GeneralManagerPage.dataReady = false;
	}

	/** The role info reply the role page waits for: role id, name, the server time and the rest, all zero. */
	private static void readRoleInfo(String name) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeLong(1L);
		o.writeUTF(name);
		o.writeByte(1);
		o.write(new byte[8 * 3 + 1 + 2 + 1 + 8 * 2]);
		o.writeLong(1000L); // the server time
		o.write(new byte[8 + 1 + 4 * 2 + 8 * 4 + 5 + 2 + 4 * 5 + 8 * 2 + 4]);
		BaseIO.openDis(b.toByteArray(), "courtReply");
		PlayerData.readBaseData("courtReply");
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

	/** Opens a court step as the role page does; its update then drives that step's page. */
	private static void open(int step) {
		RoleMainPanel.requestPanelData(step);
		assertEquals(step, RoleMainPanel.currentStep);
	}

	@Test
	public void scriptDataComesFirstThenTheStepAskedFor() {
		ScriptStore.entries = null;
		RoleMainPanel.requestPanelData(2);
		assertEquals(6, RoleMainPanel.currentStep);
		assertTrue(queued(25361));
		ScriptStore.entries = new short[0];
		PacketHandler.tableTime = 1L;
		RoleMainPanel.update();
		assertEquals(2, RoleMainPanel.currentStep);
		assertTrue(queued(25408));
	}

	@Test
	public void officerPageAsksForOfficeInfo() {
		PageMain.setStatus(75);
		open(0);
		assertTrue(queued(25345));
		assertEquals(10, OfficerPage.state);
		GameHarness.frames(3);
		assertEquals(75, PageMain.getStatus());
		assertEquals(0, RoleMainPanel.currentStep);
	}

	@Test
	public void revenuePageAsksForItsInfo() {
		open(1);
		assertTrue(queued(25376));
		assertEquals(1, RevenuePanel.state);
	}

	@Test
	public void revenuePageAsksForTheReapListOnceItsInfoIsIn() {
		open(1);
		// the revenue info answer: a failure, which carries no more fields
		ServerDataCache.dispatchResponse((short) -7392, new byte[]{-1, 0, 0}, "hubu");
		RoleMainPanel.update();
		assertTrue(queued(25378));
	}

	/** The revenue page shows the first listed role's garden; a touch on its ripe plot asks to pick it (25380). */
	@Test
	public void revenuePagePicksARipePlotOfAnotherRole() throws IOException {
		open(1);
		HubuHandler.hubuInfoSyncTime = 0L;
		// the court's script tables, as an answer with no seeds leaves them
		valneRen.game.data.IconTable.typeIds = new short[0];
		valneRen.game.data.ItemTable.pageIds = new short[0];
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("");
		for (int list = 0; list < 3; list++) { // the reap list: one role in each of its three lists
			o.writeByte(1);
			o.writeLong(77L);
			o.writeUTF("Wang");
			o.writeByte(0);
			o.writeByte(1);
		}
		ServerDataCache.dispatchResponse((short) -7390, b.toByteArray(), "courtReply");
		OfficerListPage.update();
		assertTrue(queued(25381)); // the first role's garden asked for
		b.reset();
		o.writeByte(0);
		o.writeUTF("");
		o.writeLong(77L);
		o.write(new byte[] {5, 2, 2}); // plant level, limit, two plots
		o.writeByte(1); // the first plot: planted (seed 1), ripe (no time left)
		o.writeShort(1);
		o.write(new byte[4 + 4 + 2 + 2 + 1 + 4 + 4 + 2 + 4 + 2 + 1]);
		o.writeByte(1); // the second: empty
		o.writeShort(0);
		ServerDataCache.dispatchResponse((short) -7387, b.toByteArray(), "courtReply");
		OfficerListPage.update();
		short[] plot = OfficerListPage.rolePos[0];
		long t = android.os.SystemClock.uptimeMillis();
		GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN,
				plot[0] + plot[2] / 2, plot[1] + plot[3] / 2, 0));
		main.CanvasNM.isClearState = false; // as the canvas's draw pass leaves it
		OfficerListPage.update();
		assertTrue(queued(25380));
		assertEquals(0, OfficerListPage.pickSlot);
	}

	@Test
	public void taskDispatchAsksForTaskInfo() {
		open(2);
		assertTrue(queued(25408));
		assertEquals(5, TaskDispatchPage.pageState);
	}

	/** Task dispatch with its officer list refused (-7418, status 1): the refusal closes the page, not a loading box kept for good. */
	@Test
	public void taskDispatchClosesOnARefusedOfficerList() throws IOException {
		TaskData.clear(); // no officer list yet
		open(2);
		// the task info answer: accepted, no tasks
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("");
		o.write(new byte[4 + 1 + 8 + 2 + 2 + 8 + 1 + 4 + 1 + 1]);
		ServerDataCache.dispatchResponse((short) -7360, b.toByteArray(), "courtReply");
		RoleMainPanel.update();
		assertTrue(queued(25350));
		b = new ByteArrayOutputStream();
		o = new DataOutputStream(b);
		o.writeByte(1);
		o.writeUTF("No officers");
		ServerDataCache.dispatchResponse((short) -7418, b.toByteArray(), "courtReply");
		assertEquals(0, RoleMainPanel.update());
	}

	@Test
	public void soldierPanelAsksForWarInfo() {
		open(3);
		assertTrue(queued(25424));
		assertEquals(1, SoldierPanel.state);
	}

	@Test
	public void housePageAsksForWorksInfo() {
		open(4);
		assertTrue(queued(25440));
		assertEquals(1, HousePage.screen);
	}

	@Test
	public void punishPageAsksForTheCaseListFirst() {
		open(5);
		assertTrue(queued(25345));
		assertEquals(0, OfficerPunishPage.loadStep);
		assertEquals(1, OfficerPunishPage.state);
	}

	@Test
	public void departmentDialogWaitsForItsText() {
		OfficerPanel.loadState = 1;
		open(7);
		assertTrue(queued(4120));
		assertEquals(0, OfficerPanel.loadState);
	}

	/** The forge shows the generals of all fiefs and selects the first: one general, in fief 9. */
	@Test
	public void forgeSelectsTheFirstGeneral() throws IOException {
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
		o.write(new byte[2 * 9 + 4 + 1 + 1 + 2 * 2 + 1 + 2 * 2]);
		o.writeLong(9L);
		o.writeLong(-1L);
		o.write(new byte[4 * 2 + 2 * 2 + 8]);
		o.writeByte(0);
		o.write(new byte[2 * 2 + 8 + 1 + 2 * 2 + 4 + 4 + 2]);
		BaseIO.openDis(b.toByteArray(), "courtReply");
		GeneralData.loadGeneral(0, "courtReply");
		BaseIO.openDis(new byte[1], "courtReply"); // the slot table, empty
		ServerDataCache.loadSlots("courtReply");
		BaseIO.openDis(new byte[2], "courtReply"); // no queue slots, no fiefs
		GameDataStore.loadSlots("courtReply");
		// as the city map's forge button opens it
		ForgePanel.open();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(84);
		PageMain.draw(); // drawn once before its first frame runs, as the city frame that opened it ends
		GameHarness.frames(3);
		assertEquals(84, PageMain.getStatus());
		assertEquals(0, GeneralFiefPage.barValue);
	}

	/** The role page on its ministry tab: a touched ministry opens its court step. */
	@Test
	public void roleMinistryTabOpensTheTouchedCourtStep() {
		TipDialog.close(); // the loading message an earlier test's request left
		PageMain.setStatus(75);
		GameHarness.frames(2);
		short[] slot = RoleMainPanel.ministryRects[3];
		GameHarness.tap(slot[0] + slot[2] / 2, slot[1] + slot[3] / 2);
		assertEquals(7, RoleMainPanel.state);
		assertEquals(3, RoleMainPanel.currentStep);
		assertTrue(queued(25424));
	}

	/** The ministry tab's first two cells: each is captioned with the ministry whose court page it opens. */
	@Test
	public void roleMinistryCellsAreCaptionedWithThePageTheyOpen() {
		TipDialog.close();
		PageMain.setStatus(75);
		GameHarness.frames(2);
		short[] slot = RoleMainPanel.ministryRects[0];
		GameHarness.tap(slot[0] + slot[2] / 2, slot[1] + slot[3] / 2);
		assertEquals(0, RoleMainPanel.currentStep); // the office: the personnel ministry's page
		assertEquals(valneRen.data.LocalizedText.get(2985, "di_吏部", null), RoleMainPanel.skillSlotNames[0]);
		assertEquals(valneRen.data.LocalizedText.get(2986, "di_户部", null), RoleMainPanel.skillSlotNames[1]); // step 1, the revenue page
	}

	/** The war ministry's info answer (-7344) reaches the reader its page waits on. */
	@Test
	public void warMinistryInfoAnswerIsRead() throws IOException {
		open(3);
		LoginFlow.readTime = 0L;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("");
		o.writeInt(1000); // level, rank, points, tier, cap
		o.writeShort(1);
		o.writeShort(10);
		o.writeByte(1);
		o.writeInt(10);
		o.writeByte(2);
		for (int i = 1; i <= 2; i++) { // two commands: id, name, expiry, score
			o.writeShort(i);
			o.writeUTF("#" + i);
			o.writeInt(0);
			o.writeShort(0);
		}
		ServerDataCache.dispatchResponse((short) -7344, b.toByteArray(), "courtReply");
		assertTrue(LoginFlow.readTime > 0L);
		assertEquals(2, XingbuHandler.rankIds.length);
	}

	/** The office's answer (-7423) opens the office's main screen, which stays open inside the role page. */
	@Test
	public void officeMainScreenShowsOnceItsInfoIsIn() throws IOException {
		TipDialog.close();
		PageMain.setStatus(75);
		open(0);
		RoleMainPanel.state = 7; // as the ministry tab's first cell opens it
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(10);
		o.writeShort(1); // type, rank, group, salary
		o.writeShort(1);
		o.writeShort(1);
		o.writeInt(1000);
		o.write(new byte[3]); // no officers, no candidates, no posts
		ServerDataCache.dispatchResponse((short) -7423, b.toByteArray(), "courtReply");
		BaseInput.clearState(); // no touch left over from an earlier test
		GameHarness.frames(3);
		assertEquals(1, OfficerPage.state);
		assertEquals(75, PageMain.getStatus());
	}

	/** The appoint button's mark (TaskData.canUpgrade) shows for an idle officer who serves a held office better than its holder. */
	@Test
	public void appointMarkOffersABetterIdleOfficerOverTheHolder() {
		short[] skillIds = SkillData.skillIds, nextIds = SkillData.skillNextIds, types = SkillData.skillTypes;
		try {
			SkillData.skillIds = new short[] {100, 101};
			SkillData.skillNextIds = new short[] {SkillData.kindFirst, SkillData.kindFirst};
			SkillData.skillTypes = new short[] {2, 5};
			TaskData.ids = new short[] {SkillData.kindFirst};
			TaskData.startTimes = new long[] {11L}; // the office's holder: officer 11
			TaskData.keys = TaskData.startKeys = new long[] {11L, 12L};
			TaskData.typeIds = new short[] {1, 0}; // 11 in its post, 12 idle
			TaskData.cooldowns = new int[2];
			TaskData.subIds = new short[][] {{100}, {101}};
			assertTrue(TaskData.canUpgrade(SkillData.kindFirst));
		} finally {
			TaskData.clear();
			SkillData.skillIds = skillIds;
			SkillData.skillNextIds = nextIds;
			SkillData.skillTypes = types;
		}
	}

	/** The head button's role page (tab 0) lays out its attribute cells and draws them with the role's data. */
	@Test
	public void roleTabDrawsItsAttributeCells() {
		TipDialog.close();
		BaseIO.openDis(new byte[1], "courtReply");
		GeneralData.loadGeneral(0, "courtReply"); // the general list: none
		RoleMainPanel.tab = 0;
		RoleMainPanel.open();
		PageMain.setStatus(75);
		BaseInput.clearState();
		GameHarness.frames(3);
		assertEquals(75, PageMain.getStatus());
		assertTrue(RoleMainPanel.colorIndexes[2] > 0);
	}

	/** The head button's role page (tab 0): a touch on the ministry tab's icon switches to that tab. */
	@Test
	public void roleTabTakesATouchOnAnotherTab() {
		TipDialog.close();
		BaseIO.openDis(new byte[1], "courtReply");
		GeneralData.loadGeneral(0, "courtReply"); // the general list: none
		RoleMainPanel.tab = 0;
		RoleMainPanel.open();
		PageMain.setStatus(75);
		BaseInput.clearState();
		GameHarness.frames(2);
		int[] icon = TabBar.getItemBounds("roleMainlablepanel", 5);
		int x = icon[0] + icon[2] / 2;
		int y = icon[1] + icon[3] / 2;
		// the finger down on the icon, as the canvas and the frame's pointer record it
		long t = android.os.SystemClock.uptimeMillis();
		GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		main.CanvasNM.isClearState = false; // as the canvas's draw pass leaves it
		TipPanel.pointerX = x;
		TipPanel.pointerY = y;
		RoleMainPanel.updateRolePanel();
		assertEquals(5, RoleMainPanel.currentTab);
	}

	/** The forge's button stores the city map as the status to return to before the general page reads it. */
	@Test
	public void forgeRemembersWhereItWasOpened() {
		BaseIO.openDis(new byte[1], "courtReply");
		ServerDataCache.loadSlots("courtReply"); // no slots
		GeneralManagerPage.dataReady = true;
		PageMain.setTempStatus(2); // the title menu, before the city map was entered
		PageMain.setStatus(9);
		GameHdListHelper.layout();
		GameHdListHelper.menuCollapsed = false;
		short[] r = GameHdListHelper.forgeButton;
		TipPanel.pointerX = TipPanel.releaseX = r[0] + r[2] / 2;
		TipPanel.pointerY = TipPanel.releaseY = r[1] + r[3] / 2;
		GameHdListHelper.handleMenuButtons();
		assertEquals(84, PageMain.getStatus());
		assertEquals(9, GeneralFiefPage.previousStatus);
	}

	/** Opens the role page on a tab as its tab bar does, with no general list. */
	private static void openRoleTab(int tab) {
		TipDialog.close();
		BaseIO.openDis(new byte[1], "courtReply");
		GeneralData.loadGeneral(0, "courtReply"); // the general list: none
		RoleMainPanel.tab = tab;
		RoleMainPanel.open();
		TabBar.select("roleMainlablepanel", tab);
		PageMain.setStatus(75);
		BaseInput.clearState();
	}

	/** The achievements tab (3) draws the list its answer (12672) brings, laid out in its grid (on the play's screen). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void achievementTabDrawsItsList() throws Exception {
		onThePlayScreen(CourtPagesTest::drawAchievementList);
	}

	private interface Steps {
		void run() throws IOException;
	}

	/** Runs the steps with the layout of this screen, not of an earlier test's; the next tests get theirs back. */
	private static void onThePlayScreen(Steps steps) throws Exception {
		java.util.Map<java.lang.reflect.Field, Object> kept = new java.util.HashMap<>();
		for (java.lang.reflect.Field f : valneRen.game.GameUi.class.getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
				kept.put(f, f.get(null));
			}
		}
		try {
			valneRen.game.GameUi.refreshScreenMode();
			valneRen.game.GameUi.panelRect = null;
			steps.run();
		} finally {
			for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : kept.entrySet()) {
				e.getKey().set(null, e.getValue());
			}
		}
	}

	private static void drawAchievementList() throws IOException {
		openRoleTab(3);
		RoleMainPanel.initAchievePage();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true); // achievement data
		o.writeBoolean(false);
		o.writeShort(2); // total
		o.writeShort(1); // completed
		o.writeByte(1); // the first group
		o.writeShort(2);
		for (int i = 1; i <= 2; i++) {
			o.writeLong(2410 + i);
			o.writeByte(i);
			o.writeUTF("#" + i);
			o.writeLong(i);
			o.writeLong(2);
			o.writeShort(0);
			o.writeUTF("");
		}
		BaseIO.openDis(b.toByteArray(), "courtReply");
		GeneralFiefPage.readFiefDetail("courtReply");
		GameHarness.frames(3);
		assertEquals(75, PageMain.getStatus());
		assertEquals(2, RoleAchievePage.laidOutCount);
		assertEquals("#2", RoleAchievePage.achieveNames[0][1]);
	}

	/** The achievements tab opened on a new achievement (a pending target) before the titles grid was ever laid out: its answer turns to the target's page. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void achievementTabOpensOnThePageOfAPendingTarget() throws Exception {
		onThePlayScreen(CourtPagesTest::openAchievementsOnAPendingTarget);
	}

	private static void openAchievementsOnAPendingTarget() throws IOException {
		valneRen.game.AchievePanel.targetIds = new long[] {2412L};
		RoleMainPanel.achieveTab = 0;
		RoleMainPanel.achieveTabPending = true;
		openRoleTab(3);
		RoleMainPanel.initAchievePage();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true); // achievement data, the first group's two achievements
		o.writeBoolean(false);
		o.writeShort(2);
		o.writeShort(1);
		o.writeByte(1);
		o.writeShort(2);
		for (int i = 1; i <= 2; i++) {
			o.writeLong(2410 + i);
			o.writeByte(i);
			o.writeUTF("#" + i);
			o.writeLong(i);
			o.writeLong(2);
			o.writeShort(0);
			o.writeUTF("");
		}
		BaseIO.openDis(b.toByteArray(), "courtReply");
		GeneralFiefPage.readFiefDetail("courtReply");
		assertEquals(1, RoleMainPanel.currentPage); // the target's page, its two cells laid out again
		assertTrue(valneRen.gameHD.itemlist.OverlayManager.getGroupItemX("achievecomgroup", "achievecomgroupname1") >= 0);
		GameHarness.frames(2);
		assertEquals(75, PageMain.getStatus());
	}

	/** The achievements tab opened on a pending target that stands alone on the short last page: that page draws only its one cell. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void achievementTabDrawsTheShortLastPageOfAPendingTarget() throws Exception {
		onThePlayScreen(CourtPagesTest::openAchievementsOnATargetOnTheLastPage);
	}

	private static void openAchievementsOnATargetOnTheLastPage() throws IOException {
		valneRen.game.AchievePanel.targetIds = new long[] {2419L};
		RoleMainPanel.achieveTab = 0;
		RoleMainPanel.achieveTabPending = true;
		openRoleTab(3);
		RoleMainPanel.initAchievePage();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true); // achievement data, the first group's nine achievements: a full page (eight cells here) and one
		o.writeBoolean(false);
		o.writeShort(9);
		o.writeShort(1);
		o.writeByte(1);
		o.writeShort(9);
		for (int i = 1; i <= 9; i++) {
			o.writeLong(2410 + i);
			o.writeByte(1);
			o.writeUTF("#" + i);
			o.writeLong(1);
			o.writeLong(2);
			o.writeShort(0);
			o.writeUTF("");
		}
		BaseIO.openDis(b.toByteArray(), "courtReply");
		GeneralFiefPage.readFiefDetail("courtReply");
		assertEquals(2, RoleMainPanel.currentPage); // the target's page, the last
		GameHarness.frames(2); // drawAchievePage draws the last page's one achievement
		assertEquals(75, PageMain.getStatus());
	}

	/** The achievements tab's page-down arrow turns to the second page of nine achievements (eight cells a page here). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void achievementTabPagesDownToItsSecondPage() throws Exception {
		onThePlayScreen(CourtPagesTest::pageDownTheAchievements);
	}

	private static void pageDownTheAchievements() throws IOException {
		RoleMainPanel.achieveTabPending = false;
		openRoleTab(3);
		RoleMainPanel.initAchievePage();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBoolean(true); // achievement data, the first group's nine achievements
		o.writeBoolean(false);
		o.writeShort(9);
		o.writeShort(1);
		o.writeByte(1);
		o.writeShort(9);
		for (int i = 1; i <= 9; i++) {
			o.writeLong(2410 + i);
			o.writeByte(1);
			o.writeUTF("#" + i);
			o.writeLong(1);
			o.writeLong(2);
			o.writeShort(0);
			o.writeUTF("");
		}
		BaseIO.openDis(b.toByteArray(), "courtReply");
		GeneralFiefPage.readFiefDetail("courtReply");
		// the page-down arrow, once the view has drawn a frame (which ends the input clear the tab asked for)
		GameHarness.view().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888)));
		GameHarness.tap(valneRen.gameHD.itemlist.OverlayManager.getGroupItemX("roleachievepage", "ahieverightbutton") + 5,
				valneRen.gameHD.itemlist.OverlayManager.getGroupItemY("roleachievepage", "ahieverightbutton") + 5);
		assertEquals(2, RoleMainPanel.currentPage);
		GameHarness.frames(1); // drawAchievePage draws the second page's one achievement
		assertEquals(75, PageMain.getStatus());
	}

	/** The states tab (2) lists the states its answer brings (TaskProgress.applyPhase): a title row, then each state. */
	@Test
	public void statesTabListsTheRoleStates() throws IOException {
		openRoleTab(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(2);
		for (int i = 1; i <= 2; i++) {
			o.writeShort(i); // id
			o.writeShort(20 + i);
			o.writeByte(0);
			o.writeUTF("#" + i);
			o.writeLong(-1L); // no time limit
		}
		o.writeByte(1);
		o.writeBoolean(true); // one title in force
		o.writeUTF("#title");
		BaseIO.openDis(b.toByteArray(), "courtReply");
		valneRen.gameHD.net.TaskProgress.phase = 1;
		valneRen.gameHD.net.TaskProgress.applyPhase("courtReply");
		GameHarness.frames(3);
		assertEquals(3, valneRen.gameHD.itemlist.ItemList.getItemCount("roleStatusList"));
		assertEquals(3, RoleMainPanel.statusTotal);
		assertEquals("#2", RoleMainPanel.statusNames[1]);
	}

	/** The states tab draws a timed state's row with its time left, looked up by the state's id (not its type). */
	@Test
	public void statesTabDrawsATimedStateWithItsTimeLeft() throws IOException {
		openRoleTab(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(1);
		o.writeShort(5); // id, value, type, name, item, time left: an hour
		o.writeShort(21);
		o.writeByte(1);
		o.writeUTF("#5");
		o.writeLong(7101L);
		o.writeLong(3600_000L);
		o.writeByte(0); // no titles
		BaseIO.openDis(b.toByteArray(), "courtReply");
		valneRen.gameHD.net.TaskProgress.phase = 1;
		valneRen.gameHD.net.TaskProgress.applyPhase("courtReply");
		GameHarness.frames(1);
		java.util.List<String> texts = new java.util.ArrayList<>();
		engineBase.graphics.Graphics screen = scriptAPI.baseAPI.BasePaint.g;
		scriptAPI.baseAPI.BasePaint.setGraphics(engineBase.graphics.Graphics.createGraphics_NM(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				texts.add(text);
			}
		}));
		try {
			PageMain.draw();
		} finally {
			scriptAPI.baseAPI.BasePaint.setGraphics(screen);
		}
		String left = TipPanel.formatSeconds(RoleMainPanel.getRemainingTime(5) / 1000L).substring(0, 2);
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("#5" + left)));
	}

	/** The states tab: a state's open button (a state not in force) opens its item dialog, the page's state 3. */
	@Test
	public void stateButtonOpensTheStateDialog() throws IOException {
		statesTabListsTheRoleStates();
		String key = RoleMainPanel.statusLabelNames[1];
		assertTrue(key.endsWith("weidakai"));
		int x = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX("rolestatecomm", key) + 2;
		int y = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY("rolestatecomm", key) + 2;
		valneRen.gameHD.itemlist.OverlayManager.touchConsumed = false;
		TipPanel.pointerX = TipPanel.releaseX = x;
		TipPanel.pointerY = TipPanel.releaseY = y;
		RoleMainPanel.updateRolePanel();
		assertEquals(3, RoleMainPanel.state);
	}
}
