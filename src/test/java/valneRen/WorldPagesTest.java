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
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.ActionTable;
import valneRen.data.CityCoordData;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.PageStore;
import valneRen.data.PlayerData;
import valneRen.game.ArmyPage;
import valneRen.game.BuildPanel;
import valneRen.game.ChatPanel;
import valneRen.game.CityCoordPage;
import valneRen.game.CityScreen;
import valneRen.game.ComfiefCommands;
import valneRen.game.CountryPage;
import valneRen.game.EscortPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.FiefMapPage;
import valneRen.game.FiefMapPage2;
import valneRen.game.ModeScreen;
import valneRen.game.TipDialog;
import valneRen.game.TreasureHunt;
import valneRen.gameHD.FirstMenuPage;
import valneRen.gameHD.TipPanel;

/** The city and world pages, opened the way the city menu and the city map open them. */
@RunWith(RobolectricTestRunner.class)
public class WorldPagesTest {

	static final long CITY = 1001L;

	@Before
	public void launch() throws IOException {
		GameHarness.launch();
		PacketBuffer.pendingCount = 0;
		// a dialog an earlier test left open would take every page's input
		TipDialog.close();
		// the chat bar an earlier test opened would take the city map's input: back to this form's chat state
		ChatPanel.init();
		// The login answer with one fief of 13 empty building slots, as the city map needs it.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(13);
		out.writeByte(1);
		out.writeLong(CITY);
		out.writeByte(1);
		out.writeByte(1);
		out.writeUTF("fief");
		out.writeLong(7L);
		out.writeInt(0);
		out.writeInt(0);
		out.writeShort(10);
		out.writeShort(20);
		out.writeByte(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);
		out.write(new byte[]{0, 0, 0, 0, 0, 0});
		BaseIO.openDis(bytes.toByteArray(), "login");
		GameDataStore.loadSlots("login");
		// The player's extra data: level 0..100 experience, no money, 50 of 100 people.
		bytes.reset();
		out.writeShort(1);
		out.write(new byte[]{0, 1, 0, 0, 1});
		out.writeLong(0L);
		out.writeLong(100L);
		out.write(new byte[32]);
		out.writeInt(50);
		out.writeInt(100);
		BaseIO.openDis(bytes.toByteArray(), "player");
		PlayerData.readExtraData("player");
		// the role's name, which the login answer gives and the city map's head bar shows
		PlayerData.name = "lord";
		// Both general groups of the login answer, empty.
		BaseIO.openDis(new byte[]{0, 0}, "generals");
		GeneralData.loadGeneral(0, "generals");
		GeneralData.loadGeneral(1, "generals");
	}

	static boolean queued(int id) {
		for (int i = 0; i < PacketBuffer.pendingCount; i++) {
			if (PacketBuffer.packetIds[i] == id) return true;
		}
		return false;
	}

	@Test
	public void cityMapOpensOnTheFiefAndFireOpensTheBuildingDialog() {
		FiefMapPage.enterCity(CITY);
		GameHarness.frames(3);
		assertEquals(9, PageMain.getStatus());
		assertEquals(CITY, FiefMapPage.currentCityId);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(8, FiefMapPage.pendingMode);
	}

	@Test
	public void coordinateMapFromTheCityMenuGoesBackToTheCity() {
		FiefMapPage.enterCity(CITY);
		CityCoordPage.locate(CityCoordData.homeCoord);
		CityCoordPage.state = 6;
		PageMain.setTempStatus(PageMain.preMainStatus);
		PageMain.setStatus(6, false);
		GameHarness.frames(3);
		assertEquals(6, PageMain.getStatus());
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		assertEquals(9, PageMain.getStatus());
	}

	@Test
	public void coordinateMapFromTheDropDownAsksForItsCities() {
		FiefMapPage.enterCity(CITY);
		// as the first entry of the city map's drop-down opens it
		ModeScreen.backFlag = false;
		PageMain.setTempStatus(PageMain.getStatus());
		ModeScreen.open(4);
		assertTrue(queued(6432));
		GameHarness.frames(2);
		assertEquals(6, PageMain.getStatus());
	}

	@Test
	public void escortNoticeReachesTheEscortPageWhileItWaitsForIt() {
		EscortPage.escortMode = 1;
		ServerDataCache.dispatchResponse((short) -7563, new byte[]{0, 2, 'o', 'k'}, "notice");
		EscortPage.escortMode = 0;
		assertEquals("ok", EscortPage.noticeText);
	}

	@Test
	public void countryPageFromTheCityMapStepsTabsAndGoesBack() throws IOException {
		FiefMapPage.enterCity(CITY);
		FiefMapPage.handleAction(3);
		assertEquals(8, PageMain.getStatus());
		// once open it asks for the player's country (4106); the answer's two rows fill the state tab
		CountryPage.update();
		assertTrue(queued(4106));
		GameHarness.frames(2);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[]{1, 0, 0});
		out.writeUTF("");
		out.writeShort(2);
		out.writeLong(1L);
		out.writeUTF("north");
		out.writeInt(1);
		out.writeLong(2L);
		out.writeUTF("south");
		out.writeInt(0);
		ServerDataCache.dispatchResponse((short) -32758, bytes.toByteArray(), "country");
		GameHarness.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(CountryPage.LIST_STATE, CountryPage.pageIndex);
		assertEquals(2, CountryPage.rowCountOf(CountryPage.LIST_STATE));
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(CountryPage.LIST_MEMBERS, CountryPage.pageIndex);
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		assertEquals(9, PageMain.getStatus());
	}

	@Test
	public void countryPageAsksForTheCountryListOfItsFirstTab() throws IOException {
		FiefMapPage.enterCity(CITY);
		FiefMapPage.handleAction(3);
		CountryPage.update();
		assertTrue(queued(5124));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeUTF("");
		out.writeShort(1);
		out.writeLong(1L);
		out.writeUTF("north");
		out.writeUTF("lord");
		out.writeUTF("text");
		out.writeByte(1);
		out.writeShort(0);
		ServerDataCache.dispatchResponse((short) -31740, bytes.toByteArray(), "country");
		GameHarness.frames(2);
		assertEquals(CountryPage.LIST_INFO, CountryPage.pageIndex);
		assertEquals(1, CountryPage.rowCountOf(CountryPage.LIST_INFO));
	}

	@Test
	public void buildingsPageAsksForTheFiefAndListsItsBuildings() {
		FiefMapPage.enterCity(CITY);
		BuildPanel.setCurrentFief(FiefMapPage.currentCityId);
		BuildPanel.refreshBuild();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(12);
		assertTrue(queued(BuildPanel.REQ_FIEF_INFO));
		GameHarness.frames(2);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(12, PageMain.getStatus());
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		assertEquals(9, PageMain.getStatus());
	}

	@Test
	public void buildingDialogOkSendsTheUpgrade() throws IOException {
		FiefMapPage.enterCity(CITY);
		BuildPanel.refreshBuild();
		BuildPanel.setCurrentFief(CITY);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(12);
		BuildPanel.selectTab(BuildPanel.TAB_BUILDINGS);
		// the fief's buildings (-32512): one, of kind 0, not upgrading
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeUTF("");
		out.writeLong(CITY);
		out.writeByte(1);
		out.writeByte(0);
		out.writeLong(CITY * 10);
		out.write(new byte[]{0, 1});
		out.writeInt(0);
		out.writeInt(0);
		out.writeLong(0L);
		out.writeByte(0);
		out.writeLong(CITY * 10);
		ServerDataCache.dispatchResponse((short) -32512, bytes.toByteArray(), "buildings");
		GameHarness.frames(2);
		// FIRE on the building opens its dialog, whose first button (OK) upgrades it
		fireDown();
		assertEquals(1, BuildPanel.dialogType);
		fireDown();
		assertTrue(queued(BuildPanel.REQ_BUILD_CTRL));
		assertEquals(0, BuildPanel.dialogType);
	}

	@Test
	public void fiefMapFromATaskShowsItsCells() {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(13);
		FiefMapPage2.init();
		GameHarness.frames(3);
		assertEquals(13, PageMain.getStatus());
	}

	/** With the view mode not 0 the fief map's overlay also draws the food, goods and silver row. */
	@Test
	public void fiefMapDrawsItsResourceRowInTheOtherViewMode() {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(13);
		FiefMapPage2.init();
		valneRen.game.ViewMode.mode = 1;
		try {
			GameHarness.frames(3);
		} finally {
			valneRen.game.ViewMode.mode = 0;
		}
		assertEquals(13, PageMain.getStatus());
	}

	/** The map opens on the centre building; RIGHT towards the first row, whose cell is locked, keeps the centre. */
	@Test
	public void fiefMapRightKeyFromTheCentreToALockedCell() {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(13);
		FiefMapPage2.init();
		GameHarness.frames(1);
		assertEquals(-1, FiefMapPage2.selRow);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(-1, FiefMapPage2.selRow);
	}

	/** The fourth filter lists the other group's generals staying in the fief, with their own icons. */
	@Test
	public void fiefMapFourthFilterListsTheOtherGroupsGenerals() {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(13);
		FiefMapPage2.enterFief(CITY);
		GeneralData.ids[1][0] = 5L;
		GeneralData.extraX[0] = CITY;
		FiefMapPage2.filterIndex = 3;
		try {
			GameHarness.frames(2);
		} finally {
			FiefMapPage2.filterIndex = 0;
		}
		assertEquals(1, FiefMapPage2.listCount);
	}

	/** The map scrolled off the selected cell picks the centre building by itself; UP from there stays on it. */
	@Test
	public void fiefMapUpKeyOnTheCentrePickedAfterAScroll() {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(13);
		FiefMapPage2.init();
		FiefMapPage2.selRow = 2;
		FiefMapPage2.selCol = 5;
		FiefMapPage2.mapOffX = 412;
		FiefMapPage2.mapOffY = 0;
		GameHarness.frames(1);
		assertEquals(-1, FiefMapPage2.selRow);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(-1, FiefMapPage2.selRow);
		assertEquals(0, FiefMapPage2.selCol);
	}

	@Test
	public void expeditionPageFromTheCityMenuGoesBackToTheCity() {
		FiefMapPage.enterCity(CITY);
		ExpeditionPanel.initGame(CITY);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(15);
		GameHarness.frames(2);
		assertEquals(CITY, ExpeditionPanel.cityId);
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		assertEquals(9, PageMain.getStatus());
	}

	@Test
	public void expeditionPageFromTheCityMapListsItsTargetsAndSendsAMarch() throws IOException {
		FiefMapPage.enterCity(CITY);
		// as the HD city map's top-right button opens it
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(15);
		CityScreen.open(CITY);
		assertTrue(queued(ComfiefCommands.REQ_EXPEDITION_LIST));
		// the answer (-31424): one target, place 1002
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeUTF("");
		out.writeShort(1);
		out.writeLong(1002L);
		out.writeUTF("place");
		out.writeInt(0);
		ServerDataCache.dispatchResponse((short) -31424, bytes.toByteArray(), "targets");
		GameHarness.frames(2);
		// FIRE opens the march's confirm dialog, FIRE on its OK sends the march
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(ExpeditionPanel.dialogOpen);
		GameHarness.frames(2);
		fireDown();
		assertTrue(queued(5632));
		assertEquals(1002L, ExpeditionPanel.targetId);
	}

	@Test
	public void armyPageFromTheCityMapAsksForTheArmies() {
		FiefMapPage.enterCity(CITY);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(32);
		ArmyPage.openMainPage();
		assertTrue(queued(5632));
		GameHarness.frames(3);
		assertEquals(32, PageMain.getStatus());
	}

	@Test
	public void treasureHuntFromTheCityMenuWaitsForItsInfo() {
		PageMain.setStatus(10);
		FirstMenuPage.treasureOpen = true;
		TreasureHunt.open(1);
		assertTrue(queued(25210));
		GameHarness.frames(3);
		assertTrue(FirstMenuPage.treasureOpen);
		assertEquals(0, TreasureHunt.pageState);
	}

	@Test
	public void armyPageStaysOpenWithItsDataAndClosesOnItsReturnButton() {
		FiefMapPage.enterCity(CITY);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(32);
		ArmyPage.openMainPage();
		// the armies answer: its three groups (armies, warnings, garrisons), empty
		ServerDataCache.dispatchResponse((short) -31232, new byte[]{0, 0, 3, 1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 3, 0, 0, 0, 0}, "army");
		GameHarness.frames(3);
		assertEquals(32, PageMain.getStatus());
		short[] r = TipPanel.returnButtonRect;
		GameHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
		GameHarness.frames(2);
		assertEquals(9, PageMain.getStatus());
	}

	/** A garrison's detail laid out again (as its info popup's close does): its unit rows are built again. */
	@Test
	public void garrisonDetailKeepsItsRowsWhenLaidOutAgain() {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(32);
		ArmyPage.openMainPage();
		PageStore.garrisonUnits = new long[][]{{2001L, 2002L}};
		ArmyPage.selectedId = 0;
		ArmyPage.openGarrisonDetail();
		ArmyPage.layoutGarrisonDetail();
		assertEquals(2, valneRen.game.dispatch.ScrollList.getCount("army"));
	}

	/** The warnings catalog lays out its own buttons (reside, return): its only way back. */
	@Test
	public void warningsCatalogLaysOutItsButtons() {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(32);
		ArmyPage.openMainPage();
		ArmyPage.openCatalog(2, 0);
		assertEquals(2, valneRen.game.dispatch.MenuStore.countItems("catalog"));
	}

	/** A press on a warning group of two held over frames (as a finger is): the catalog opens, and no popup over it. */
	@Test
	public void warningGroupPressOpensOnlyItsCatalog() throws IOException {
		FiefMapPage.enterCity(CITY);
		PageMain.setStatus(32);
		ArmyPage.openMainPage();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0);
		out.writeByte(3);
		out.writeByte(1);
		out.writeInt(0);
		// the warnings: one group (its first page holds both), then the two warnings (10 minutes left)
		out.writeByte(2);
		out.writeShort(1);
		out.writeUTF("g");
		out.writeShort(2);
		out.writeLong(1L);
		out.writeShort(0);
		out.writeShort(10);
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(2);
		for (int i = 0; i < 2; i++) {
			out.writeLong(5001L + i);
			out.writeUTF("a");
			out.writeByte(1);
			out.writeUTF("t");
			out.writeLong(0L);
			out.writeInt(600000);
			out.writeLong(0L);
		}
		out.writeByte(3);
		out.writeInt(0);
		ServerDataCache.dispatchResponse((short) -31232, bytes.toByteArray(), "army");
		GameHarness.frames(3);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, ArmyPage.currentTab);
		int y = ArmyPage.listRect[1] + ArmyPage.rowGap * 2 + ArmyPage.rowHeight / 2;
		// the host's draw ends the input clear the tab switch asked for, as on the device
		GameHarness.view().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888)));
		long t = android.os.SystemClock.uptimeMillis();
		GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, y, 0));
		GameHarness.frames(2);
		GameHarness.view().onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 400, y, 0));
		GameHarness.frames(1);
		assertEquals(6, ArmyPage.state);
	}

	@Test
	public void finishedTechAsksForItsResearchInfoAndReadsTheAnswer() throws IOException {
		// one tech entry (id 5) whose research ended
		ActionTable.ids = new byte[]{5};
		ActionTable.techLevels = new byte[]{1};
		ActionTable.researchStates = new byte[]{0};
		ActionTable.researchFiefIds = new long[]{CITY};
		ActionTable.researchBuildingIds = new long[]{0L};
		ActionTable.researchEndTimes = new long[]{1L};
		ActionTable.enabled = new boolean[1];
		GameDataStore.updateAll();
		assertTrue(queued(4677));
		// the answer (-32187): the table of tech entries, entry 5 at level 3
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.write(new byte[]{5, 3, 2});
		out.writeLong(CITY);
		out.writeLong(-1L);
		out.writeLong(0L);
		ServerDataCache.dispatchResponse((short) -32187, bytes.toByteArray(), "tech");
		assertEquals(3, ActionTable.techLevels[0]);
	}

	@Test
	public void techAnswerFillsItsRowsPastItsCountAndSkipsAnUnknownTech() throws IOException {
		// three techs in the table (ids 4, 5 and 6); the answer lists two entries: tech 9, which
		// the table does not hold, then tech 6 at level 3
		ActionTable.ids = new byte[]{4, 5, 6};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(2);
		for (int id : new int[]{9, 6}) {
			out.write(new byte[]{(byte) id, 3, 2});
			out.writeLong(CITY);
			out.writeLong(-1L);
			out.writeLong(0L);
		}
		ServerDataCache.dispatchResponse((short) -32187, bytes.toByteArray(), "tech");
		assertEquals(3, ActionTable.techLevels[2]);
		assertEquals(2, ActionTable.researchStates[2]);
	}

	@Test
	public void trainingBuildingAsksForTheTrainListAndFireOrdersTheCount() throws IOException {
		FiefMapPage.enterCity(CITY);
		GameHarness.frames(2);
		// the city map's town cell 5 opens the buildings page on its train tab (one frame: the next sends the queue)
		FiefMapPage.selectedCell = 5;
		fireDown();
		assertEquals(12, PageMain.getStatus());
		assertTrue(queued(4672));
		// the answer (-32192): one soldier kind (id 1), at most 5 an order
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeUTF("");
		out.writeShort(1);
		out.writeShort(1);
		out.writeUTF("foot");
		out.writeInt(5);
		ServerDataCache.dispatchResponse((short) -32192, bytes.toByteArray(), "train");
		// FIRE opens the row's count input, FIRE again orders its count
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		fireDown();
		assertTrue(queued(4671));
	}

	@Test
	public void researchAndRecruitTabsAskForTheirRowsAndFireOrdersTheResearch() throws IOException {
		FiefMapPage.enterCity(CITY);
		BuildPanel.setCurrentFief(CITY);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(12);
		BuildPanel.selectTab(BuildPanel.LIST_RECRUIT);
		assertTrue(queued(BuildPanel.REQ_RECRUIT_LIST));
		BuildPanel.selectTab(BuildPanel.LIST_TECH);
		assertTrue(queued(BuildPanel.REQ_TECH_LIST));
		// the answer (-32213): one tech (id 1), not yet researched
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeUTF("");
		out.writeShort(1);
		out.writeShort(1);
		out.writeUTF("tech");
		out.writeInt(0);
		ServerDataCache.dispatchResponse((short) -32213, bytes.toByteArray(), "techs");
		// FIRE on its row orders the research
		fireDown();
		assertTrue(queued(BuildPanel.REQ_TECH));
	}

	/** FIRE down and one frame, its release after it. */
	static void fireDown() {
		GameHarness.view().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		GameHarness.frames(1);
		GameHarness.view().onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
	}
}
