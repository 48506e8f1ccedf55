package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engineBase.util.Text;
import gameserver.GameServer;

import valneRen.game.AccountController;
import valneRen.game.FirstMenuPage;
import valneRen.game.GameSession;
import valneRen.game.GameSettings;
import valneRen.game.MainMenuPage;
import valneRen.game.NoticePanel;
import valneRen.game.PhoneBindPage;
import valneRen.game.RegisterPage;
import valneRen.game.ShiftServerState;
import valneRen.game.StartScreen;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.conn.NetRespPoller;
import valneRen.data.ItemTable;
import valneRen.data.LocalizedText;
import valneRen.data.TextTable;

@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {

	@Before
	public void launch() {
		GameHarness.launch();
	}

	/** The title menu as the start-up screen opens it. */
	private static void openTitleMenu() {
		// the title menu opens long after any key press of an earlier test: clear the shared
		// 150 ms key-repeat clock of the menus
		MenuStore.lastScrollTime = 0L;
		TipDialog.reset();
		PageMain.setStatus(2);
		StartScreen.initMenu();
		GameHarness.frames(5);
	}

	@Test
	public void titleMenuRunsAndDraws() {
		openTitleMenu();
		assertEquals(2, PageMain.getStatus());
	}

	@Test
	public void titleMenuOptionsEntryOpensOptions() {
		openTitleMenu();
		GameHarness.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(4, PageMain.getStatus());
		assertEquals(38, AccountController.screenState);
		GameHarness.frames(8);
		assertEquals(38, AccountController.screenState);
	}

	@Test
	public void titleMenuNewGameEntryOpensNewGameMenu() {
		openTitleMenu();
		GameHarness.key(KeyEvent.KEYCODE_DPAD_UP);
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(3, PageMain.getStatus());
		GameHarness.frames(5);
		assertEquals(3, PageMain.getStatus());
	}

	@Test
	public void titleMenuAccountEntryOpensLoginForm() {
		openTitleMenu();
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(4, PageMain.getStatus());
		GameHarness.frames(10);
		assertEquals(36, AccountController.screenState);
		assertEquals(1, RegisterPage.sceneState);
	}

	@Test
	public void loginPageOpensAsTheStartupScreenOpensIt() {
		PageMain.setStatus(0);
		RegisterPage.enterLoginScreen();
		PageMain.setStatus(71);
		GameHarness.frames(30);
		assertEquals(71, PageMain.getStatus());
		assertEquals(1, RegisterPage.sceneState);
	}

	@Test
	public void loginSendsTheAccountThroughTheGameConnectionAndWaits() {
		PageMain.setStatus(0);
		RegisterPage.enterLoginScreen();
		PageMain.setStatus(71);
		GameHarness.frames(3);
		RegisterPage.accountInput = "player01";
		RegisterPage.password = "secret01";
		RegisterPage.handleAction(3);
		boolean queued = false;
		for (int i = 0; i < NetRespPoller.slotPayloads.length; i++) {
			String p = NetRespPoller.slotPayloads[i];
			queued |= NetRespPoller.slotCodes[i] == 50 && p != null && p.contains("player01");
		}
		assertTrue(queued);
		assertTrue(TipDialog.isClosable());
		GameHarness.frames(2);
		assertEquals(71, PageMain.getStatus());
	}

	@Test
	public void loginWithRememberPasswordOffKeepsThePasswordOffTheDevice() throws Exception {
		openLoginForm();
		for (int i = 0; i < 100 && MenuStore.getItemX(RegisterPage.beginListName, "beginlogin") < 0; i++) {
			GameHarness.frames(1);
		}
		Thread.sleep(150);
		// the remember entry (the form's third), on as at a first start, switched off by FIRE
		RegisterPage.rememberPassword = true;
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER }) {
			MenuStore.lastScrollTime = 0L;
			GameHarness.key(key);
		}
		assertFalse(RegisterPage.rememberPassword);
		RegisterPage.password = "secret01";
		// the game server's answer to the enter: a known account (0) and its time
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeLong(0L);
		RegisterPage.onEnterResult(bytes.toByteArray());
		scriptAPI.baseAPI.BaseIO.openRms("king_account136");
		byte[] record = scriptAPI.baseAPI.BaseIO.getRecord("king_account136", 1);
		scriptAPI.baseAPI.BaseIO.closeRms("king_account136");
		scriptAPI.baseAPI.BaseIO.openDis(record, "saved");
		scriptAPI.baseAPI.BaseIO.readUTF("saved");
		assertEquals("", scriptAPI.baseAPI.BaseIO.readUTF("saved"));
	}

	@Test
	public void passwordChangeAnswerKeepsTheNewPasswordAndTheFormGoesOn() {
		PageMain.setStatus(0);
		RegisterPage.enterLoginScreen();
		PageMain.setStatus(71);
		GameHarness.frames(30);
		valneRen.game.GameUi.computeLayout();
		// the login page's password form (as its help entry opens it), filled and sent: account, old, new, repeat
		RegisterPage.dialogAction = 10;
		RegisterPage.layoutPasswordUpdate();
		RegisterPage.password = "secret01";
		RegisterPage.passwordFieldValues = new String[] { "player01", "secret01", "secret02", "secret02" };
		RegisterPage.onChangePasswordResult("1");
		assertEquals("secret02", RegisterPage.password);
		GameHarness.frames(2);
		assertEquals(71, PageMain.getStatus());
	}

	@Test
	public void shiftStartReplyOpensTheServerShiftCountdown() throws IOException {
		GameSession.serverTable = new String[][] { {}, {}, { "s1" } };
		GameSession.serverNames = new String[][] { {}, {}, { "one" } };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(0);
		out.writeUTF("moving");
		out.writeUTF("s1");
		out.writeLong(60000L);
		out.writeLong(77L);
		PageMain.setStatus(2);
		scriptAPI.baseAPI.BaseIO.openDis(bytes.toByteArray(), "shift");
		ShiftServerState.readShiftInfo("shift");
		assertEquals(-3, PageMain.getStatus());
		assertEquals(77L, ShiftServerState.shiftId);
		GameHarness.frames(5);
		assertEquals(-3, PageMain.getStatus());
		assertTrue(ShiftServerState.remainingMillis > 0L && ShiftServerState.remainingMillis <= 60000L);
	}

	@Test
	public void mainMenuOpensOverTheCurrentPage() {
		openTitleMenu();
		MainMenuPage.open();
		GameHarness.frames(5);
		assertEquals(62, PageMain.getStatus());
	}

	@Test
	public void cityMenuOpensAsTheFiefMapOpensIt() {
		PageMain.setStatus(9);
		PageMain.setTempStatus(9);
		FirstMenuPage.setCity(1L);
		FirstMenuPage.open();
		PageMain.setStatus(10);
		GameHarness.frames(5);
		assertEquals(10, PageMain.getStatus());
	}

	/** True when a request with the code and a payload holding the text waits on the game connection. */
	private static boolean queued(int code, String text) {
		for (int i = 0; i < NetRespPoller.slotPayloads.length; i++) {
			String p = NetRespPoller.slotPayloads[i];
			if (NetRespPoller.slotCodes[i] == code && p != null && p.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void optionsUserAgreementEntryAsksTheGatewayAndWaits() {
		openTitleMenu();
		RegisterPage.handleAction(11);
		assertTrue(queued(35, "system/gateway/access-url.action?identity="));
		GameHarness.frames(5);
		assertEquals(17, RegisterPage.dialogAction);
		assertTrue(RegisterPage.busy2);
		assertEquals(2, PageMain.getStatus());
	}

	@Test
	public void optionsAgeNoticeEntryKeepsTheNoticeOpenUntilItsOkButton() {
		openTitleMenu();
		RegisterPage.handleAction(13);
		GameHarness.frames(5);
		assertEquals(19, RegisterPage.dialogAction);
		assertTrue(RegisterPage.busy2);
		// a tap in the text area, away from the OK button, leaves the notice open
		GameHarness.tap(NoticePanel.textRect[0] + 5, NoticePanel.textRect[1] + 5);
		GameHarness.frames(2);
		assertEquals(19, RegisterPage.dialogAction);
		assertEquals(2, PageMain.getStatus());
	}

	/** The login form as the title menu's first entry opens it, past the bulletin. */
	private static void openLoginForm() {
		openTitleMenu();
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(10);
		TipDialog.reset();
		// the bulletin closed and the music prompt answered, as the player does before the form takes keys
		RegisterPage.lastSwitchTime = 1;
		RegisterPage.formPhase = 2;
	}

	@Test
	public void titleMenuBackOpensTheExitPrompt() {
		openTitleMenu();
		StartScreen.state = 0;
		GameHarness.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, StartScreen.state);
		assertEquals(2, PageMain.getStatus());
	}

	@Test
	public void registerFormInputBoxHandsTheTypedAccountToTheRegisterPage() throws InterruptedException {
		openLoginForm();
		RegisterPage.openRegisterForm();
		GameHarness.frames(5);
		// a press's 100 ms touch effect holds the form's keys: let the title menu's pass
		Thread.sleep(150);
		// the account entry (the form's first) opens its input box on FIRE
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(2);
		assertNotNull(Text.text);
		Text.text.setText("typed01");
		Text.sure.performClick();
		GameHarness.frames(3);
		assertEquals("typed01", RegisterPage.account);
	}

	@Test
	public void loginFormPasswordBoxHidesWhatIsTyped() throws InterruptedException {
		openLoginForm();
		for (int i = 0; i < 100 && MenuStore.getItemX(RegisterPage.beginListName, "beginlogin") < 0; i++) {
			GameHarness.frames(1);
		}
		Thread.sleep(150);
		// the password entry (the form's second) opens its input box on FIRE
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER }) {
			MenuStore.lastScrollTime = 0L;
			GameHarness.key(key);
		}
		GameHarness.frames(2);
		assertNotNull(Text.text);
		assertTrue(Text.text.getTransformationMethod() instanceof PasswordTransformationMethod);
		// the box closed by its cancel button, as the player leaves it
		Text.cancle.performClick();
		GameHarness.frames(2);
	}

	@Test
	public void registeringSavesTheUserAgreementAsAccepted() {
		openLoginForm();
		GameSettings.privacyAgreementText = null;
		GameSettings.agreementVersion = -1;
		RegisterPage.account = "newbie01";
		RegisterPage.defaultPassword = "secret01";
		RegisterPage.passwordAgain = "secret01";
		RegisterPage.agreeChecked = true;
		RegisterPage.onMenuClick(8);
		// the text table's agreement, as the register page saves it with its acceptance
		GameSettings.privacyAgreementText = null;
		GameSettings.loadAgreements();
		assertNotNull(GameSettings.privacyAgreementText);
		assertTrue(GameSettings.agreementAccepted);
	}

	/** A downloaded item table whose first item carries a type-15 link block before a type-0 one. */
	@Test
	public void itemTableReadsPastATypeFifteenLinkBlock() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeShort(2);
		for (int id = 1; id <= 2; id++) {
			o.writeShort(id);
			o.writeUTF("");
			o.writeShort(1);
			o.writeUTF("Item " + id);
			o.write(new byte[2 + 4 + 1 + 2 + 1 + 2 + 1 + 4 + 1 + 1 + 1]);
			if (id == 1) {
				// two link blocks: type 15 (one entry, its last list of one short), type 0 (one pair)
				o.write(new byte[] {2, 15, 1});
				o.writeUTF("");
				o.write(new byte[] {0, 0, 0, 1});
				o.writeShort(9);
				o.write(new byte[] {0, 1});
				o.writeShort(3);
				o.writeShort(4);
			} else {
				o.writeByte(0);
			}
			o.write(new byte[] {0, 0});
		}
		try {
			// the scripts as the login caches and downloads them (RegisterPage's script update)
			GameSettings.cacheDefaultScripts();
			GameSettings.saveScriptRecord("scriptItem.sc", b.toByteArray());
			GameSettings.saveScriptVersion(GameConfig.getResVersion());
			GameSettings.loadScriptRecords();
			assertEquals(2, TextTable.recordIds[1]);
			assertEquals("Item 2", TextTable.names[1]);
		} finally {
			// the bundled tables again, for the tests after
			GameSettings.scriptVersionStamp = 0L;
			GameSettings.loadScriptRecords();
		}
	}

	@Test
	public void phoneBindPageTakesItsAreaCodesFromTheScriptTable() {
		PhoneBindPage.resetBind(true);
		assertTrue(PhoneBindPage.regionNames.length >= 2);
		assertEquals(PhoneBindPage.regionCodes[0], PhoneBindPage.bindAreaCode);
		GameHarness.frames(2);
	}

	@Test
	public void serverShiftCountdownAnswersItsCancelButton() throws IOException {
		// the shift starts in the game, over the login page the player came from, with the game pages' layout
		openLoginForm();
		valneRen.game.GameUi.computeLayout();
		GameSession.serverTable = new String[][] { {}, {}, { "s1" } };
		GameSession.serverNames = new String[][] { {}, {}, { "one" } };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(0);
		out.writeUTF("moving");
		out.writeUTF("s1");
		out.writeLong(60000L);
		out.writeLong(78L);
		PageMain.setStatus(2);
		scriptAPI.baseAPI.BaseIO.openDis(bytes.toByteArray(), "shift");
		ShiftServerState.readShiftInfo("shift");
		GameHarness.frames(2);
		MenuStore.lastScrollTime = 0L;
		// the notice's first button is its cancel: it asks to confirm the cancelling
		GameHarness.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameHarness.frames(2);
		assertEquals(12, ShiftServerState.shiftStage);
		assertEquals(-3, PageMain.getStatus());
	}

	@Test
	public void loginThroughTheServerStandInEntersTheCityMap() throws Exception {
		GameServer server = new GameServer();
		server.start(0);
		String passport = server.base() + "passport/";
		new java.net.URL(passport + "system/user/register.action?username=logintest&password=secret01&repeatPassword=secret01")
				.openStream().close();
		// the game connection and the passport requests earlier tests left waiting (no server answered them)
		// are dropped, as at a fresh start
		PageMain.exitGame();
		NetRespPoller.closeAllConnections();
		java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
		java.util.Arrays.fill(NetRespPoller.slotBusy, false);
		openLoginForm();
		GameConfig.baseUrl = passport;
		RegisterPage.accountInput = "logintest";
		RegisterPage.password = "secret01";
		RegisterPage.handleAction(3);
		for (int i = 0; i < 500 && PageMain.getStatus() != 9; i++) {
			GameHarness.frames(1);
			Thread.sleep(40);
		}
		server.stop();
		assertEquals(9, PageMain.getStatus());
	}

	/**
	 * Logs player01 in on the login form with a passport answer (code 50) that lists no recent server, then
	 * the given server lines ("group`name`shown name`address`resources`0`0`0`tip`state`0`key").
	 */
	private static void loginWithServers(String grid, String servers) {
		openLoginForm();
		RegisterPage.accountInput = "player01";
		RegisterPage.password = "secret01";
		RegisterPage.requestServiceList();
		RegisterPage.handleServerReply("sess1`http://localhost/`13800000000``0`1``0\n" + grid + servers + "1\n");
		// the passport requests the login left waiting (no server answers here) make room for later tests
		NetRespPoller.closeAllConnections();
		java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
		java.util.Arrays.fill(NetRespPoller.slotBusy, false);
	}

	private static String serverLine(int group, int n, int state) {
		return group + "`S" + n + "`Server " + n + "`http://localhost/s" + n + "`http://localhost/`0`0`0`x`" + state
				+ "`0`s" + n + "\n";
	}

	/** Taps (x, y) once the view has drawn a frame (the host's draw ends the input clear a page asked for). */
	private static void tapAt(int x, int y) {
		GameHarness.view().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		GameHarness.tap(x, y);
		GameHarness.frames(1);
	}

	@Test
	public void loginWithNoOpenServerShowsTheServerListWhichPagesAndWarnsOfAFullServer() {
		// the two recommended and the eight of all are full (2) or in maintenance (1): nothing to enter
		StringBuilder servers = new StringBuilder(serverLine(2, 1, 2) + serverLine(2, 2, 1));
		for (int n = 1; n <= 8; n++) {
			servers.append(serverLine(3, n, n % 2 + 1));
		}
		loginWithServers("1`1`6`1`0\n2`1`6`1`2\n3`1`6`2`8\n", servers.toString());
		GameHarness.frames(2);
		assertEquals(5, RegisterPage.sceneState);
		// the second tab holds all eight, two pages of six; the next-page button (the third of the page
		// buttons: previous, page number, next, close) turns to the second
		GameHarness.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, RegisterPage.totalPages);
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER }) {
			MenuStore.lastScrollTime = 0L;
			GameHarness.key(key);
		}
		assertEquals(2, RegisterPage.currentPage2);
		// its first server, 7, is full: picking it warns and the list stays
		String cell = RegisterPage.listKey + "name0";
		tapAt(OverlayManager.getGroupItemX(RegisterPage.listKey, cell) + 5,
				OverlayManager.getGroupItemY(RegisterPage.listKey, cell) + 5);
		assertEquals(LocalizedText.getText(1639, "di_\u63d0\u793a\u4eba\u6ee1\u4e3a\u60a3", null), TipDialog.text);
		assertEquals(5, RegisterPage.sceneState);
	}

	/**
	 * A channel of account type 1 takes the server list 80 a page (autoPaging, only its trial servers, named
	 * "\u4f53\u9a8c"): the list's second page of the all group (3) adds its server after the one the first page gave.
	 */
	@Test
	public void autoPagedServerListAddsALaterPageAfterItsGroupsServers() {
		openLoginForm();
		RegisterPage.accountInput = "player01";
		RegisterPage.password = "secret01";
		RegisterPage.requestServiceList();
		// as requestServiceList sets them for account type 1
		RegisterPage.autoPaging = true;
		RegisterPage.pendingPageKey = "1`1`80";
		String account = "sess1`http://localhost/`13800000000``0`1``0\n";
		RegisterPage.handleServerReply(account + "1`1`80`1`0\n2`1`80`1`0\n3`1`80`2`81\n"
				+ serverLine(3, 1, 2).replace("Server", "\u4f53\u9a8c") + "1\n");
		// the group holds 81: the next page is asked for
		RegisterPage.onPageRequest("bakload", 0, 0);
		RegisterPage.handleServerReply(account + "3`1`80`2`81\n" + serverLine(3, 81, 2).replace("Server", "\u4f53\u9a8c") + "1\n");
		RegisterPage.autoPaging = false;
		NetRespPoller.closeAllConnections();
		java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
		java.util.Arrays.fill(NetRespPoller.slotBusy, false);
		assertEquals(2, RegisterPage.challengeNames[2].length);
		assertEquals("s1", RegisterPage.challengeNames[2][0]);
		assertEquals("s81", RegisterPage.challengeNames[2][1]);
		assertEquals(0, RegisterPage.challengeNames[0].length);
	}

	/**
	 * A group's page asked for by its target (sendServerRequest, as the list's bakload asks from 31 on): the answer's
	 * first line, that page's own line, counts as further groups past the three; the first group's line and server follow.
	 */
	@Test
	public void serverListAnswerWithFurtherGroupsKeepsItsServers() {
		openLoginForm();
		RegisterPage.accountInput = "player01";
		RegisterPage.password = "secret01";
		RegisterPage.sendServerRequest(1, 31);
		RegisterPage.handleServerReply("sess1`http://localhost/`13800000000``0`1``0\n31`1`36`1`1\n1`1`6`1`1\n"
				+ serverLine(1, 1, 2) + "1\n");
		NetRespPoller.closeAllConnections();
		java.util.Arrays.fill(NetRespPoller.slotPayloads, null);
		java.util.Arrays.fill(NetRespPoller.slotBusy, false);
		assertEquals("s1", RegisterPage.challengeNames[0][0]);
		GameHarness.frames(2);
	}

	@Test
	public void tapOnTheLoginFormsLoginButtonSendsTheLogin() throws InterruptedException {
		openLoginForm();
		RegisterPage.accountInput = "tapper01";
		RegisterPage.password = "secret01";
		// the form is built once its intro has run
		for (int i = 0; i < 100 && MenuStore.getItemX(RegisterPage.beginListName, "beginlogin") < 0; i++) {
			GameHarness.frames(1);
		}
		Thread.sleep(150);
		// the middle of the drawn button
		tapAt(MenuStore.getItemX(RegisterPage.beginListName, "beginlogin") + TipDialog.getItemWidth(28) / 2,
				MenuStore.getItemY(RegisterPage.beginListName, "beginlogin") + TipDialog.getItemHeight(28) / 2);
		// the press shows for 100 ms before the button acts
		Thread.sleep(150);
		GameHarness.frames(2);
		assertTrue(queued(50, "tapper01"));
	}

	@Test
	public void tapOnTheRegisterFormsRegisterButtonSendsTheRegistration() throws InterruptedException {
		openLoginForm();
		RegisterPage.openRegisterForm();
		RegisterPage.account = "tapper02";
		RegisterPage.defaultPassword = "secret02";
		RegisterPage.passwordAgain = "secret02";
		RegisterPage.agreeChecked = true;
		GameHarness.frames(3);
		Thread.sleep(150);
		tapAt(MenuStore.getItemX(RegisterPage.regEditKey, "regediting") + TipDialog.getItemWidth(29) / 2,
				MenuStore.getItemY(RegisterPage.regEditKey, "regediting") + TipDialog.getItemHeight(29) / 2);
		Thread.sleep(150);
		GameHarness.frames(2);
		assertTrue(queued(51, "tapper02"));
	}

	@Test
	public void noRoleAnswerOpensTheRoleCreationWhosePortraitArrowsTakeTaps() throws IOException {
		// logged in on an open server, the game server answers the enter: no role there yet
		loginWithServers("1`1`6`1`0\n2`1`6`1`1\n3`1`6`1`1\n", serverLine(2, 1, 3) + serverLine(3, 1, 3));
		// the enter answer of an account with no role on its server: result 100, session, country id and name, timer
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(100);
		out.writeUTF("");
		out.writeLong(1001L);
		out.writeLong(1L);
		out.writeUTF("Country 1");
		out.writeLong(0L);
		out.writeBoolean(false);
		out.writeByte(0);
		RegisterPage.onServerListResult(bytes.toByteArray());
		assertEquals(3, RegisterPage.sceneState);
		if (RegisterPage.currentState == 7) {
			// the user agreement taken, as its OK does
			RegisterPage.initLayout2();
			RegisterPage.currentState = 1;
		}
		TipDialog.reset();
		GameHarness.frames(2);
		RegisterPage.roleNameIndex = 5;
		// the left arrow of the portrait steps back
		tapAt(RegisterPage.menuSlotIcons[0] + 2, RegisterPage.menuSlotIcons[1] + 2);
		assertEquals(4, RegisterPage.roleNameIndex);
	}

	/** Role creation's random name from a name table with more common parts (flag 4) than low-tier ones (flag 3). */
	@Test
	public void randomRoleNameTakesMoreCommonPartsThanLowTierParts() {
		String[] names = ItemTable.extraNames;
		byte[] flags = ItemTable.extraFlags;
		ItemTable.extraNames = new String[] { "Li", "Yun", "Bo", "Zi", "De", "An" };
		ItemTable.extraFlags = new byte[] { 1, 2, 3, 4, 4, 4 };
		ItemTable.hints = ItemTable.sounds = ItemTable.effects = ItemTable.labels = null;
		try {
			RegisterPage.randomizeRoleName();
			assertTrue(RegisterPage.roleName.startsWith("Li"));
		} finally {
			ItemTable.extraNames = names;
			ItemTable.extraFlags = flags;
			ItemTable.hints = ItemTable.sounds = ItemTable.effects = ItemTable.labels = null;
		}
	}

	/**
	 * On the server list, the role records of a server picked (the answer to getCharacterInfo, 101): one role (id,
	 * name, flag, level), no page names; the role page (scene 9) lays out its list and its buttons, the close
	 * button at the panel's top right.
	 */
	@Test
	public void roleRecordsAnswerOpensTheRolePage() {
		loginWithServers("1`1`6`1`0\n2`1`6`1`1\n3`1`6`1`1\n", serverLine(2, 1, 2) + serverLine(3, 1, 2));
		GameHarness.frames(2);
		assertEquals(5, RegisterPage.sceneState);
		RegisterPage.onRecordListReceived("1`1`1001`Role1`0`5`0`x");
		assertEquals(9, RegisterPage.sceneState);
		assertEquals(5, RegisterPage.guildTabFlag);
		assertEquals(RegisterPage.panelY, RegisterPage.buttonRect[1]);
		GameHarness.frames(2);
		assertEquals(9, RegisterPage.sceneState);
	}

	@Test
	public void shiftStartAfterALoginOpensTheCountdownOnTheLoginsServers() throws IOException {
		GameSession.stopGame();
		loginWithServers("1`1`6`1`0\n2`1`6`1`1\n3`1`6`1`1\n", serverLine(2, 1, 3) + serverLine(3, 1, 3));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(0);
		out.writeUTF("moving");
		out.writeUTF("s1");
		out.writeLong(60000L);
		out.writeLong(79L);
		scriptAPI.baseAPI.BaseIO.openDis(bytes.toByteArray(), "shift");
		ShiftServerState.readShiftInfo("shift");
		assertEquals(-3, PageMain.getStatus());
		GameHarness.frames(2);
		assertEquals(-3, PageMain.getStatus());
	}
}
