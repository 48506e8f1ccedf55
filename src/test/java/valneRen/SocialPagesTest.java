package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import valneRen.game.AccountController;
import valneRen.game.BanyouPage;
import valneRen.game.ChatInput;
import valneRen.game.ChatPanel;
import valneRen.game.CorpsShopPage;
import valneRen.game.DonatePage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.ClanPanel;
import valneRen.game.LegionScreen;
import valneRen.game.MailPage;
import valneRen.game.MailPage2;
import valneRen.game.MailSettings;
import valneRen.game.TopList;
import valneRen.game.TradePage;
import valneRen.game.ChannelConfig;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.charge.ShareDialog;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

@RunWith(RobolectricTestRunner.class)
// laid out on the landscape screen the game is played on (as play.GamePlay)
@Config(qualifiers = "w800dp-h480dp-land")
public class SocialPagesTest {

	@Before
	public void launch() {
		GameHarness.launch();
		PageMain.setStatus(10);
	}

	@Test
	public void clan() {
		ClanPanel.initPanel();
		ClanPanel.closeMainMenu(0);
		ClanPanel.canRequest = false;
		ClanPanel.brotherUpdated = false;
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(5);
		assertEquals(20, PageMain.getStatus());
	}

	/** The brother flow's manage entry (lastStatus 4), no tip up: its empty list hands the focus to its buttons. */
	@Test
	public void brotherManageListTakesInputWhileNoTipIsUp() {
		ClanPanel.initPanel();
		// the brother menu's manage entry, as handleMenu runs it; then a frame of its screen
		ClanPanel.onStatusChanged(4);
		ClanPanel.useItemInTeam();
		assertEquals(1, ClanPanel.broManaFocus);
	}

	/** The brother menu's mail to all (lastStatus 0): a title and a text typed, its Send mails them (4376). */
	@Test
	public void brotherGroupMailSendsTheTypedTitleAndText() {
		ClanPanel.initPanel();
		// the brother menu's mail entry, as handleMenu runs it
		ClanPanel.onStatusChanged(0);
		ClanPanel.nextStep = 6;
		ClanPanel.mailTitle = "Hello";
		ClanPanel.mailContent = "To all of you";
		PacketBuffer.pendingCount = 0;
		// FIRE on Send, the menu's third entry, as the page's frame reads it
		valneRen.game.dispatch.MenuStore.setSelectedIndex("mail", 2);
		GameHarness.view().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		ClanPanel.updateState();
		GameHarness.view().onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		ClanPanel.mailTitle = "";
		ClanPanel.mailContent = "";
		assertEquals(4376, PacketBuffer.packetIds[0]);
	}

	@Test
	public void mail() {
		// The main menu's mail entry: the page at its default tab with the pending mail shown.
		MailPage2.resetAll();
		MailPage2.openMenu(0);
		MailPage2.setPending(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(24);
		GameHarness.frames(5);
		assertEquals(24, PageMain.getStatus());
		// The tab bar selects the doc tab, then the customer-service tab, which asks for its list.
		PacketBuffer.pendingCount = 0;
		TabPanel.selectItem("menu", 1);
		GameHarness.frames(3);
		assertEquals(1, MailPage2.battleFlagC);
		assertEquals(0, MailPage2.batchFlag);
		// The doc tab lists the mail already held and asks the server for nothing.
		assertEquals(0, PacketBuffer.pendingCount);
		TabPanel.selectItem("menu", 5);
		GameHarness.frames(3);
		assertEquals(5, MailPage2.battleFlagC);
		assertEquals(25136, PacketBuffer.packetIds[PacketBuffer.pendingCount - 1]);
	}

	@Test
	public void trade() {
		TradePage.enterPage();
		TradePage.setMode(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(26);
		GameHarness.frames(5);
		assertEquals(26, PageMain.getStatus());
	}

	@Test
	public void tradeRefusalTakesOk() {
		// a Buy row with nothing owned is refused by the code: its tip (text left empty) opens, and its OK lets the page go on
		TipDialog.reset();
		TradePage.enterPage();
		TradePage.setMode(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(26);
		GameHarness.frames(3);
		TradePage.selection = 2;
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(3);
		assertEquals(2, TradePage.subState);
		assertTrue(TipDialog.isVisible());
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(3);
		assertFalse(TipDialog.isVisible());
		assertEquals(0, TradePage.subState);
		assertEquals(26, PageMain.getStatus());
	}

	@Test
	public void tradeSellsTheCopperOfTheRoleData() throws IOException {
		// the role's base block gives its copper and grain; the exchange tab's sell row takes them: its amount box opens
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeLong(1L);
		o.writeUTF("Lord");
		o.writeByte(1);
		o.writeLong(1000L);
		o.writeLong(1000L);
		o.write(new byte[160]);
		scriptAPI.baseAPI.BaseIO.openDis(b.toByteArray(), "base");
		valneRen.data.PlayerData.readBaseData("base");
		TipDialog.reset();
		valneRen.game.MessageBox.state = 0;
		TradePage.enterPage();
		TradePage.setMode(1);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(26);
		GameHarness.frames(3);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(3);
		assertEquals(4, TradePage.subState);
		assertEquals(valneRen.game.MessageBox.STATE_NUMBER, valneRen.game.MessageBox.state);
		assertFalse(TipDialog.isVisible());
	}

	@Test
	public void tradeAmountTakenWhileThePricesAreUpdatingOpensItsConfirm() throws IOException {
		// the prices not come yet (0, the page's updating state): the exchange tab's amount, taken by its OK, opens the confirm
		tradeSellsTheCopperOfTheRoleData();
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(3);
		assertEquals(4, TradePage.subState);
		assertEquals(2, TradePage.phase);
	}

	@Test
	public void chat() {
		ChatPanel.initPanel(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(30);
		GameHarness.frames(5);
		assertEquals(30, PageMain.getStatus());
	}

	@Test
	public void topList() {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(5);
		assertEquals(34, PageMain.getStatus());
	}

	@Test
	public void topListSecondTabTapped() {
		// no tip left open by an earlier test (its buttons would take the tap)
		TipDialog.reset();
		// the role page's rank button opens the rank lists as the program does
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		assertEquals(0, TopList.activeTab);
		int[] tab = valneRen.gameHD.itemlist.TabBar.getItemBounds("toplist", 1);
		// the host's draw ends an input clear, as on the device
		GameHarness.view().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		GameHarness.tap(tab[0] + tab[2] / 2, tab[1] + tab[3] / 2);
		GameHarness.frames(1);
		assertEquals(1, TopList.activeTab);
	}

	@Test
	public void topListFirstTabAgainDrawsWithItsRowsFromBefore() throws IOException {
		// the first list's answer gives it rows; the second tab, then the first again: set up afresh, it draws (no row -1)
		TipDialog.reset();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[]{0, 0, 1, 0, 1, 1});
		o.writeLong(0L);
		o.writeInt(1);
		o.writeUTF("Lord");
		o.writeLong(10L);
		reply(-32400, b);
		GameHarness.frames(2);
		valneRen.gameHD.itemlist.TabBar.select("toplist", 1);
		GameHarness.frames(2);
		valneRen.gameHD.itemlist.TabBar.select("toplist", 0);
		GameHarness.frames(3);
		assertEquals(0, TopList.activeTab);
		assertEquals(0, TopList.personRow);
	}

	@Test
	public void topListSubTabColumnTapped() {
		// the rank page's first list: its sub-tabs stand as a column left of the rows, a tap on the second switches
		TipDialog.reset();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		int[] first = valneRen.gameHD.itemlist.TabBar.getItemBounds("TopList_RoleInfo_Horizol", 0);
		int[] second = valneRen.gameHD.itemlist.TabBar.getItemBounds("TopList_RoleInfo_Horizol", 1);
		assertEquals(first[0], second[0]);
		assertTrue(second[1] >= first[1] + first[3]);
		assertTrue(second[0] + second[2] <= TopList.personBox[0]);
		GameHarness.view().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		GameHarness.tap(second[0] + second[2] / 2, second[1] + second[3] / 2);
		GameHarness.frames(1);
		assertEquals(1, TopList.personRow);
	}

	@Test
	public void topListPageNumberTappedBeforeItsFirstAnswer() throws InterruptedException {
		// the first list's page number tapped while its first page is still asked for: no page input, the page stays
		TipDialog.reset();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		GameHarness.view().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		GameHarness.tap(TopList.listRect[0] + TopList.listRect[2] / 2, TopList.listRect[1] + TopList.listRect[3] / 2);
		Thread.sleep(150); // the button acts once its press has shown for 100 ms
		GameHarness.frames(2);
		assertEquals(34, PageMain.getStatus());
		assertEquals(2, TopList.personTab);
	}

	@Test
	public void topListSalaryListRightKeyGoesToTheNextTab() throws IOException {
		// the salary list (main tab 5) has one sub-tab: RIGHT on it with its rows shown moves on to the second main tab
		TipDialog.reset();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		valneRen.gameHD.itemlist.TabBar.select("toplist", 4);
		GameHarness.frames(3);
		assertEquals(4, TopList.activeTab);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[]{0, 0, 1, 0, 1, 1});
		o.writeLong(0L);
		o.writeLong(3L);
		o.writeUTF("Lord");
		o.writeLong(500L);
		reply(-32393, b);
		GameHarness.frames(2);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		GameHarness.frames(3);
		assertEquals(1, TopList.activeTab);
	}

	@Test
	public void chargePrompt() {
		MailPage.showMail(10, "charge");
		GameHarness.frames(5);
		assertEquals(56, PageMain.getStatus());
	}

	@Test
	public void banyou() {
		// The main menu lays itself out before its action opens the page.
		GameUi.computeLayout();
		BanyouPage.requestData();
		assertEquals(4130, PacketBuffer.packetIds[PacketBuffer.pendingCount - 1]);
		assertEquals(6, BanyouPage.state);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(70);
		GameHarness.frames(5);
		assertEquals(70, PageMain.getStatus());
	}

	@Test
	public void share() {
		// The page that shows the share button has laid out the shared frame.
		GameUi.computeLayout();
		ShareDialog.enableShare(ShareDialog.battleReportTitle);
		assertTrue(ShareDialog.shareEnabled);
		ShareDialog.loadShare(ShareDialog.shareKey);
		GameHarness.frames(5);
		assertEquals(86, PageMain.getStatus());
		assertEquals(10, ShareDialog.savedStatus);
	}

	@Test
	public void legion() {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(87);
		LegionScreen.open();
		GameHarness.frames(5);
		assertEquals(87, PageMain.getStatus());
	}
	/** Hands an answer to the game's reply readers as the connection does. */
	private static void reply(int type, ByteArrayOutputStream body) {
		ServerDataCache.dispatchResponse((short) type, body.toByteArray(), "reply");
	}

	/** The mail page opened from the main menu, at its default tab. */
	private static void openMail() {
		MailPage2.resetAll();
		MailPage2.openMenu(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(24);
		GameHarness.frames(3);
	}

	/** -32440 readMailResult reloading the sent box (result type 0) with mails of the given ids. */
	private static void sentBox(long... ids) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {0, 0, 0, (byte) ids.length});
		for (long id : ids) {
			o.writeLong(id);
			o.writeByte(33);
			o.writeLong(0L);
			o.writeUTF("Role900001");
			o.writeUTF("Title" + id);
			o.writeLong(0L);
			o.writeByte(1);
		}
		reply(-32440, b);
	}

	@Test
	public void mailReadShowsTheMailOpened() throws IOException {
		openMail();
		sentBox(11L, 12L);
		// the second sent mail is opened and its body arrives
		MailPage2.handleNetReply(12L, (byte) 33);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(1);
		o.writeLong(12L);
		o.writeUTF("Second mail");
		o.writeBoolean(false);
		reply(-32446, b);
		GameHarness.frames(2);
		assertEquals("Second mail", MailPage2.bodies[1][MailPage2.selectedIndex2]);
	}

	@Test
	public void mailListDrawsRowsOfItsRowHeight() {
		openMail();
		TabPanel.selectItem("menu", 2);
		GameHarness.frames(3);
		assertEquals(2, MailPage2.battleFlagC);
		// the first row is drawn only when the row height is above 0
		assertTrue(MailPage2.scrollOffset > 0);
	}

	@Test
	public void mailScansTheReceivedBoxBeforeItArrives() throws IOException {
		openMail();
		sentBox(11L);
		TabPanel.selectItem("menu", 1);
		GameHarness.frames(3);
		assertEquals(1, MailPage2.battleFlagC);
	}

	@Test
	public void mailSettingsCloseTheirWaitingTip() throws IOException, InterruptedException {
		openMail();
		// the centre bottom button asks for the settings and waits for them
		GameHarness.tap(MailPage2.closeRect[0] + 10, MailPage2.closeRect[1] + 10);
		// a pressed button acts once it has shown pressed for 100 ms
		Thread.sleep(150);
		GameHarness.frames(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {0, 0, 0, 0, 5});
		o.writeUTF("Chat filter");
		o.write(new byte[] {0, 100});
		reply(-32511, b);
		GameHarness.frames(3);
		assertEquals(1, MailSettings.mailStatus);
		assertFalse(TipDialog.isVisible());
	}

	@Test
	public void customerServiceListsAndShowsAQuestion() throws IOException {
		openMail();
		TabPanel.selectItem("menu", 5);
		GameHarness.frames(3);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeShort(0);
		o.write(new byte[] {0, 1});
		o.writeLong(21L);
		o.writeUTF("Question");
		o.write(new byte[] {0, 1});
		o.writeLong(0L);
		reply(-7632, b);
		assertEquals(21L, MailPage2.mailIds[0]);
		MailPage2.selectedIndex = 0;
		b = new ByteArrayOutputStream();
		o = new DataOutputStream(b);
		o.writeShort(0);
		o.writeLong(21L);
		o.writeByte(0);
		o.writeUTF("Question");
		o.writeLong(0L);
		o.writeLong(0L);
		o.writeShort(1);
		o.write(new byte[] {0, 0});
		o.writeUTF("newbie9");
		o.writeUTF("How?");
		o.writeLong(0L);
		reply(-7630, b);
		assertEquals(2, MailPage2.loadState);
		assertEquals("How?", MailPage2.stageNames[0][0]);
	}

	@Test
	public void mailRecipientsComeFromTheFriendList() throws IOException {
		openMail();
		// the write tab's friend button asks the social page's friend list for the mail page
		ClanPanel.buttonByte = 1;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(2);
		for (int i = 1; i <= 2; i++) {
			o.writeLong(900000L + i);
			o.writeUTF("Role90000" + i);
			o.writeShort(1);
			o.write(new byte[] {0, 0});
			o.writeUTF("");
		}
		reply(-30720, b);
		assertEquals("Role900002", MailPage2.mailerNames[1]);
	}

	@Test
	public void clanFriendListStartsNoEncounter() throws IOException {
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(3);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(0);
		reply(-30720, b);
		GameHarness.frames(3);
		assertEquals(20, PageMain.getStatus());
		assertNotEquals(6, ExpeditionPanel.rowCount);
	}

	@Test
	public void clanFriendAddedShowsInTheFriendList() throws IOException {
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		// the friend page asks for its list
		GameHarness.frames(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(0);
		reply(-30720, b);
		GameHarness.frames(2);
		// the friend list has come: the page no longer waits for it
		assertFalse(ClanPanel.exitRequested);
		// the befriend answer: added (0, 0), then the friend table with the new friend and the two other tables
		b = new ByteArrayOutputStream();
		o = new DataOutputStream(b);
		o.write(new byte[] {0, 0, 0});
		o.writeShort(1);
		o.writeLong(900001L);
		o.writeUTF("Role900001");
		o.writeShort(12);
		o.write(new byte[] {0, 0});
		o.writeUTF("");
		o.write(new byte[] {1, 0, 0, 2, 0, 0});
		reply(-32478, b);
		GameHarness.frames(2);
		assertEquals(1, ScrollList.getItemCount("relation"));
	}

	@Test
	public void clanBefriendTipClosesOnItsOk() throws IOException {
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(2);
		// the befriend answer: added, with the three relation tables (empty)
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).write(new byte[] {0, 0, 0, 0, 0, 1, 0, 0, 2, 0, 0});
		reply(-32478, b);
		GameHarness.frames(2);
		assertTrue(TipDialog.isVisible());
		// the tip's OK
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(TipDialog.isVisible());
	}

	@Test
	public void clanTabsLayTheirOwnTable() throws InterruptedException {
		// no tip left open by an earlier test
		TipDialog.reset();
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(2);
		// the enemies tab (2), whose rows are two lines high; the command bar holds the page's
		// input for 100 ms after its last touch, so each tab is chosen a moment later
		Thread.sleep(150);
		TabPanel.selectItem("maimenu", 2);
		GameHarness.frames(2);
		assertEquals(2, ClanPanel.relationMode);
		assertEquals(2, ClanPanel.cityFloor);
		// the master-student and sworn-brother tabs lay out and draw (empty: no answer yet)
		Thread.sleep(150);
		TabPanel.selectItem("maimenu", 3);
		GameHarness.frames(2);
		Thread.sleep(150);
		TabPanel.selectItem("maimenu", 4);
		GameHarness.frames(2);
		assertEquals(4, ClanPanel.pageIdx);
	}

	/** The master-student tab's answer (table 3: an apprentice, mode 1) lays that tab out again: its quit button. */
	@Test
	public void clanMasterStudentAnswerLaysOutItsOwnTab() throws IOException, InterruptedException {
		TipDialog.reset();
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(2);
		Thread.sleep(150);
		TabPanel.selectItem("maimenu", 3);
		GameHarness.frames(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {3, 1});
		// the master: id, name, level, two flags, a note; then no fellow apprentices and no rewards
		o.writeLong(900001L);
		o.writeUTF("Role900001");
		o.writeShort(12);
		o.write(new byte[] {0, 0});
		o.writeUTF("");
		o.writeShort(0);
		o.writeShort(0);
		reply(-30720, b);
		assertEquals(1, valneRen.gameHD.itemlist.OverlayManager.getGroupItemCount("shitu"));
		valneRen.data.RecordTable.clearKeys();
	}

	/** The master-student tab's "choose a master" button lays out the masters page with its two tabs. */
	@Test
	public void clanChooseMasterButtonOpensItsTabs() {
		TipDialog.reset();
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		// the button's press, as the tab's page hands it on
		ClanPanel.buttonState = 2;
		ClanPanel.pendingText = "shitu_baishi";
		ClanPanel.handleRequest();
		GameHarness.frames(2);
		assertEquals(6, ClanPanel.footerIndex);
		assertEquals(2, TabPanel.getItemCount("chooseMaster"));
	}

	@Test
	public void clanRoleSearchShowsTheRoleFound() throws IOException {
		openRoleInfo();
		assertEquals("Role900001", ClanPanel.targetName);
		assertEquals(20, PageMain.getStatus());
		// the role info page draws what the answer gave, and its waiting tip closes
		assertEquals("Role900001", ClanPanel.broName);
		assertEquals(12, ClanPanel.kingLevel);
		assertEquals("Country 1", ClanPanel.countryName);
		assertEquals("Office", ClanPanel.officeTitle);
		assertFalse(TipDialog.isVisible());
	}

	@Test
	public void clanRoleInfoOpensItsPrivateChatInput() throws IOException, InterruptedException {
		openRoleInfo();
		// the command bar holds the page's input for 100 ms after its last touch
		Thread.sleep(150);
		// the private chat button (first of the upper bottom row): the chat input with its box, Send and Back
		GameHarness.tap(125, 400);
		// a touched button is chosen 100 ms after its touch
		Thread.sleep(150);
		GameHarness.frames(2);
		assertEquals(9, ClanPanel.kingInfoState);
		assertEquals(3, valneRen.game.dispatch.MenuStore.getItemCount("chat"));
	}

	/** The role info's resource-allot button (lower row, third): a role of another country gets the code's tip. */
	@Test
	public void clanRoleInfoResourceButtonComparesTheRolesCountry() throws IOException, InterruptedException {
		openRoleInfo();
		// the command bar holds the page's input for 100 ms after its last touch
		Thread.sleep(150);
		GameHarness.tap(491, 447);
		// a touched button is chosen 100 ms after its touch
		Thread.sleep(150);
		GameHarness.frames(2);
		assertTrue(TipDialog.isVisible());
	}

	/** A city picked in the role's city list: its detail shows the city's fields from that list. */
	@Test
	public void clanRoleCityListOpensThePickedCity() throws IOException {
		openRoleInfo();
		roleCityList();
		assertEquals(1, ScrollList.getCount("citylist"));
		// FIRE on the list's first row
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, ClanPanel.kingInfoState);
		assertEquals("Luoyang", valneRen.game.CityMenuPage.cityName);
		assertEquals("Role900001", valneRen.game.CityMenuPage.cityLabel);
		// BACK closes the detail to the list
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, ClanPanel.kingInfoState);
	}

	/** The role's city list on page 1 of 2: its Next button asks the role's server for page 2 (4879). */
	@Test
	public void clanRoleCityListNextAsksForTheNextPage() throws IOException, InterruptedException {
		openRoleInfo();
		roleCityList(1, 2);
		// both hosts have a request in flight, so the request stays queued where the test sees it
		boolean[] busy = valneRen.conn.ConnectionPoller.busy.clone();
		java.util.Arrays.fill(valneRen.conn.ConnectionPoller.busy, true);
		java.util.Arrays.fill(valneRen.conn.ConnectionPoller.lastRequestTime, scriptAPI.baseAPI.BaseUtil.getCurTime());
		PacketBuffer.pendingCount = 0;
		// the list's Next button (its middle one, partly under Back); a touched button is chosen
		// 100 ms after its touch
		Thread.sleep(150);
		GameHarness.tap(480, 447);
		Thread.sleep(150);
		GameHarness.frames(2);
		System.arraycopy(busy, 0, valneRen.conn.ConnectionPoller.busy, 0, busy.length);
		// the list's buttons keep the focus the tap gave them; a later list starts on its rows
		ClanPanel.cityListFocus = 0;
		assertEquals(1, PacketBuffer.pendingCount);
		assertEquals(4879, PacketBuffer.packetIds[0]);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// by id (marker 0): the role shown, page 2
		o.writeByte(0);
		o.writeLong(900001L);
		o.writeByte(2);
		assertEquals(java.util.Arrays.toString(b.toByteArray()), java.util.Arrays.toString(PacketBuffer.payloads[0]));
	}

	/** -31984 loadCityList: the role's cities, a page of one (Luoyang at 12,34 of Role900001, in Alliance). */
	private static void roleCityList() throws IOException {
		roleCityList(2, 1);
	}

	/** -31984 loadCityList: Luoyang as above, on the given page of the given page count. */
	private static void roleCityList(int page, int pages) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {0, 1, 0, (byte) page, (byte) pages, 1});
		o.writeLong(77L);
		o.writeByte(1);
		o.writeUTF("Luoyang");
		// at 12,34, level 3, state and flag 0, its eight counts and two defence values 0
		o.write(new byte[] {0, 12, 0, 34, 3, 0, 0});
		o.write(new byte[36]);
		o.writeUTF("Role900001");
		o.writeByte(0);
		o.writeUTF("Alliance");
		o.writeUTF("");
		o.writeShort(0);
		o.writeLong(900001L);
		reply(-31984, b);
		GameHarness.frames(2);
	}

	/** The friend page's role search, and the role found (Role900001): its info page (ClanPanel actionType 4). */
	private static void openRoleInfo() throws IOException {
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeShort(0);
		reply(-30720, b);
		GameHarness.frames(2);
		// the friend page's first button, released: the role search opens over the page
		ClanPanel.brotherMode = 1;
		ClanPanel.handleRelation();
		GameHarness.frames(3);
		assertEquals(2, ClanPanel.nextStep);
		assertEquals(6, ClanPanel.actionType);
		// the role found: its info is shown
		b = new ByteArrayOutputStream();
		o = new DataOutputStream(b);
		o.write(new byte[] {1, 0, 1});
		o.writeLong(900001L);
		o.writeUTF("Role900001");
		o.writeShort(12);
		o.write(new byte[] {0, 12});
		o.writeUTF("Country 1");
		o.writeUTF("");
		o.writeLong(-1L);
		o.writeInt(1200);
		o.writeUTF("Office");
		o.writeUTF("");
		o.writeByte(0);
		o.writeLong(0L);
		o.writeLong(100L);
		o.writeShort(0);
		o.write(new byte[] {0, 0, 0});
		o.writeShort(100);
		o.writeShort(100);
		TipDialog.showWaiting("");
		reply(-32480, b);
		GameHarness.frames(3);
	}

	@Test
	public void chatPrivateLineGoesToTheRoleFound() throws IOException {
		ChatInput.open(0);
		// the private channel's receiver box, a name typed in it and looked up
		ChatPanel.chatTypeIdx = 4;
		ChatPanel.openMenu(21);
		ChatPanel.privateInputs[0] = "Role900002";
		GameHarness.frames(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {1, 0, 0});
		o.writeLong(900002L);
		o.writeUTF("Role900002");
		o.writeShort(9);
		o.write(new byte[] {0, 9});
		o.writeUTF("");
		o.writeUTF("");
		o.writeLong(-1L);
		o.writeInt(900);
		o.writeUTF("");
		o.writeUTF("");
		o.writeByte(0);
		o.writeLong(0L);
		o.writeLong(100L);
		o.writeShort(0);
		o.write(new byte[] {0, 0, 0});
		o.writeShort(100);
		o.writeShort(100);
		reply(-32480, b);
		GameHarness.frames(2);
		// the box closes and the lines typed next go to the role found
		assertEquals(30, PageMain.getStatus());
		assertEquals(0, ChatPanel.uiState);
		assertEquals("Role900002", ChatPanel.privateTarget);
	}

	@Test
	public void activationReportSendsTheClockTime() {
		java.util.Arrays.fill(valneRen.conn.NetRespPoller.slotPayloads, null);
		AccountController.reportActivity();
		String payload = null;
		for (String p : valneRen.conn.NetRespPoller.slotPayloads) {
			if (p != null && p.contains("activate.action")) {
				payload = p;
			}
		}
		// the time of day in the digits of a timestamp (the same formatter gives the mail rows their times)
		assertTrue(payload, payload.matches(".*&time=\\d{14}"));
	}

	@Test
	public void mailSettingsShowTheFlagAndLevelCapTheyGive() throws IOException, InterruptedException {
		openMail();
		GameHarness.tap(MailPage2.closeRect[0] + 10, MailPage2.closeRect[1] + 10);
		Thread.sleep(150);
		GameHarness.frames(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {0, 0, 0, 0, 5});
		o.writeUTF("Chat filter");
		o.write(new byte[] {0, 100});
		reply(-32511, b);
		GameHarness.frames(3);
		// the checkbox shows the flag as it came (unticked); the typed level is capped at the last byte
		assertEquals(0, MailSettings.mailCount);
		assertEquals(100, MailSettings.mailPosY);
	}

	@Test
	public void chatSettingsReachTheChatPanel() throws IOException {
		ChatInput.open(0);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(1);
		o.writeByte(1);
		o.writeUTF("World");
		o.write(new byte[] {1, 5, 100, 0, 2});
		reply(-7545, b);
		assertEquals("World", ChatPanel.filterNames[0]);
		assertEquals(5, ChatPanel.filterLevel);
	}

	@Test
	public void chatOpensAsItsOwnPage() {
		ChatInput.open(0);
		GameHarness.frames(3);
		assertEquals(30, PageMain.getStatus());
	}

	@Test
	public void chatLinesWithColourCodesAreDrawn() throws IOException {
		ChatInput.open(0);
		GameHarness.frames(2);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// two world lines: a colour code inside the text, and one that ends the line
		o.writeByte(2);
		String[] texts = {"Hi f//255yo", "By f//255"};
		for (int i = 0; i < 2; i++) {
			o.writeLong(800001L + i);
			o.writeShort(2);
			o.writeUTF(texts[i]);
			o.writeByte(1);
			o.writeLong(900002L);
			o.writeByte(0);
			o.writeUTF("R");
		}
		reply(-32464, b);
		GameHarness.frames(3);
		assertEquals(30, PageMain.getStatus());
		String[] first = ChatPanel.msgLines[0][0];
		assertEquals("yo", first[first.length - 1]);
		String[] second = ChatPanel.msgLines[1][0];
		assertEquals("f//255", second[second.length - 1]);
	}

	@Test
	public void mailPageClosesBackToTheMenu() {
		openMail();
		// with the focus on the top bar, FIRE closes the page (tick answers -1)
		MailPage2.battleFlagB = 1;
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(3);
		assertEquals(10, PageMain.getStatus());
	}

	@Test
	public void corpsShopTakesItsBuyAnswer() throws IOException {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(87);
		LegionScreen.open();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(0);
		o.writeUTF("Bought 2");
		o.writeShort(0);
		o.writeInt(2);
		o.writeInt(0);
		o.writeInt(1000);
		reply(-7560, b);
		assertEquals("Bought 2", CorpsShopPage.errorMessage);
		assertEquals(2, CorpsShopPage.resultCount);
	}

	@Test
	public void donationPageTakesItsMemberList() throws IOException {
		DonatePage.sendRolesRequest(1, 1);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {0, 1});
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(1);
		o.writeUTF("Role900001");
		o.write(new byte[] {0, 0});
		o.writeLong(1200L);
		DonatePage.dirty = 1;
		reply(-31738, b);
		assertEquals("Role900001", DonatePage.pageTexts[1][0]);
	}

	@Test
	public void clanBrotherListSitsBelowTheTabs() throws InterruptedException {
		TipDialog.reset();
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(2);
		Thread.sleep(150);
		TabPanel.selectItem("maimenu", 4);
		GameHarness.frames(2);
		assertEquals(4, ClanPanel.pageIdx);
		// the sworn-brother list starts under the page's tab row, not over it
		short[] tabs = TabPanel.tabBounds[TabPanel.indexOfTab("maimenu")];
		assertTrue(ScrollList.getBounds("brother")[1] >= tabs[1] + GameUi.listGap);
	}

	@Test
	public void mailEmptyRecipientTipClosesOnItsOk() {
		TipDialog.reset();
		openMail();
		// the write panel's send (cursor 6) with no recipient: its tip shows
		MailPage2.mailIndex = 2;
		MailPage2.cursor = 6;
		MailPage2.emptyText = "";
		MailPage2.handleAction();
		GameHarness.frames(2);
		assertTrue(TipDialog.isVisible());
		// the tip's OK closes it
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(TipDialog.isVisible());
	}

	@Test
	public void clanFriendListSitsBelowTheTabs() {
		TipDialog.reset();
		PageMain.setStatus(9);
		ClanPanel.initPanel();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(2);
		// the friend list starts under the page's tab row, not over it
		short[] tabs = TabPanel.tabBounds[TabPanel.indexOfTab("maimenu")];
		assertTrue(ScrollList.getBounds("relation")[1] >= tabs[1] + GameUi.listGap);
	}

	@Test
	public void rankPageFillsThePageFrame() {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(3);
		// the rank lists lay out over the whole page frame, as the role page they open from
		short[] frame = GameUi.getPanelRect();
		assertEquals(frame[0], TopList.rootRect[0]);
		assertEquals(frame[2], TopList.rootRect[2]);
	}

	@Test
	public void depotFrameDrawsItsReturnButton() {
		// an empty bag
		valneRen.data.TaskTable.items = new short[0];
		PageMain.setTempStatus(PageMain.getStatus());
		valneRen.gameHD.DepotManagePage.init();
		GameHarness.frames(2);
		valneRen.gameHD.TipPanel.resetIcon();
		// a draw pass alone: the frame lays out and draws its return button at its top right
		GameHarness.view().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		assertNotEquals(-1, valneRen.gameHD.TipPanel.returnButtonRect[0]);
	}
}
