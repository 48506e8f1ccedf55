/*
 * Drives one frame at a time: run polls the network, fades music, queues a live packet and polls
 * errors before handing the current status to dispatchRun, and draw hands it to dispatchDraw.
 * Pages move between each other through setStatus and close back either through invokeReturn to
 * tempStatus or through CloseReturn to the last main scene. The class also keeps the server time
 * offset, the live packet timer, the platform call queued for runAPI, and an id card number check.
 */
package valneRen;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.TencentYsdkAPI;
import scriptAPI.extAPI.XiaomiAPI;

import valneRen.conn.ConnectionPoller;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.game.AccountController;
import valneRen.game.AchievePanel;
import valneRen.game.ArmyPage;
import valneRen.game.BagPanel;
import valneRen.game.BanyouPage;
import valneRen.game.BattleFlow;
import valneRen.game.BattleMenu;
import valneRen.game.BattleScene;
import valneRen.game.BuildPanel;
import valneRen.game.CartonScript;
import valneRen.game.ChargeScreen;
import valneRen.game.ChatPanel;
import valneRen.game.ErrorReporter;
import valneRen.game.CityCoordPage;
import valneRen.game.ClanPanel;
import valneRen.game.CountryPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.FiefMapPage;
import valneRen.game.FiefMapPage2;
import valneRen.game.GameMenuPage;
import valneRen.game.LegionScreen;
import valneRen.game.MailPage;
import valneRen.game.MailPage2;
import valneRen.game.MainMenuPage;
import valneRen.game.RegisterPage;
import valneRen.game.ShiftServerState;
import valneRen.game.SoundManager2;
import valneRen.game.StartScreen;
import valneRen.game.StartupScreen;
import valneRen.game.TaskAchievePanel;
import valneRen.game.TopList;
import valneRen.game.TradePage;
import valneRen.game.GameSettings;
import valneRen.game.charge.ShareDialog;
import valneRen.gameHD.ActivityPanel;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.DepotManagePage;
import valneRen.game.FirstMenuPage;
import valneRen.gameHD.ForgePanel;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TaskListPage;
import valneRen.gameHD.VipPanel;

/**
 * The game's page state machine. game.GameMain hands every lifecycle call to this class; the
 * current status picks the page whose frame methods run and draw (see dispatchRun/dispatchDraw).
 * <p>
 * Status to page: -3 server shift, 0 start-up/loading screen (and the exit prompt), 2 title menu,
 * 3 new-game menu, 4 account and options, 6 world coordinate map, 8 country, 9 city map, 10 city
 * menu (FirstMenuPage), 12 buildings, 13 fief map, 14 battle, 15 expedition, 20 clan, 22 tasks,
 * 24 mail, 26 trade, 28 mall, 30 chat, 32 army, 34 rank lists, 42 and 78 bag, 56 charge prompt,
 * 60 hurdle menu, 62 main menu, 64 intro script, 66 achievements, 69 battle flow, 70 banyou, 71
 * login, 75 role, 76 depot, 77 HD mall, 80 task list, 81 activities, 82 check-in, 83 VIP, 84
 * forge, 85 arena, 86 share, 87 legion.
 * </p>
 */
public class PageMain {
	/** No platform call is waiting for runAPI. */
	public static final byte API_STATUS_NONE = 0;
	/** runAPI starts the Xiaomi login. */
	public static final byte API_STATUS_XIAOMI = 1;
	/** runAPI runs the Tencent order step. */
	public static final byte API_STATUS_TXDT = 2;

	/** Request id of the live packet; the server answers it with packet type -32496. */
	public static final short LIVE_PACKET_ID = 4368;
	/** A live packet is sent after this many milliseconds without one. */
	public static final long LIVE_INTERVAL = 60000L;

	/**
	 * The page run and drawn each frame; a value with no case in the dispatch switches runs and
	 * draws nothing.
	 */
	public static int status;
	/**
	 * Where invokeReturn and closeOnZero go, so a page must set it before opening a page that
	 * closes that way.
	 */
	public static int tempStatus;
	/** The last main scene entered: 6 (world map) or 9 (city map). */
	public static int preMainStatus;
	/**
	 * Written by setAPIStatus and consumed by runAPI, which clears it before making the call.
	 */
	public static byte apiStatus = API_STATUS_NONE;

	/** Server time minus local time, set by setCurTime. */
	public static long timeOffset;
	/** Local time of the last live answer; 0 while no game is running. */
	public static long liveTime;
	/** Live packets sent since the last answer. */
	public static int liveCount;
	/** 1 while a new country exchange is to be pointed out, 0 when it has ended. */
	public static int countryExchangeTip;
	/** The last answer to a device token save request and to its WP variant. */
	public static String deviceTokenResult;
	public static String wpDeviceTokenResult;

	/** Weights of the first 17 digits of an 18 digit id card number. */
	public static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for each weighted sum modulo 11. */
	public static final String ID_CHECK_CHARS = "10X98765432";
	/** Province codes that may open an id card number. */
	public static final int[] ID_AREA_CODES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42,
			43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	/**
	 * Launch: the start-up screen opens in its normal mode (prepare(0)) on status 0.
	 */
	public static void init() {
		status = 0;
		tempStatus = 0;
		// preMainStatus 0 means no main scene yet, so CloseReturn falls back to invokeReturn until
		// 6 or 9 is entered.
		preMainStatus = 0;
		// Until setCurTime runs, game time equals local time.
		timeOffset = 0L;
		StartupScreen.prepare(0);
	}

	/**
	 * The app is shown again: music paused by pause() goes on.
	 */
	public static void start() {
		if ((SoundManager2.state & 4) == 4) {
			SoundManager2.pauseMusic();
		}
	}

	/**
	 * The app is hidden: background music is paused.
	 */
	public static void pause() {
		if (SoundManager2.isSoundOn()) {
			SoundManager2.controlSound(0, 0, null, -1);
		}
	}

	/**
	 * Runs the platform call that setAPIStatus asked for, once.
	 */
	public static void runAPI() {
		// The request is read and cleared before the call, so a call that queues another request
		// while it runs keeps it for the next runAPI, and each request runs only once.
		byte api = apiStatus;
		apiStatus = API_STATUS_NONE;
		if (api == API_STATUS_XIAOMI) {
			XiaomiAPI.run();
		} else if (api == API_STATUS_TXDT) {
			TencentYsdkAPI.run();
		}
	}

	public static void setAPIStatus(byte api) {
		apiStatus = api;
	}

	/**
	 * One logic frame: network, music, the live packet, then the current page.
	 */
	public static void run() {
		// Network answers are taken in before the page runs, so the page's update sees this
		// frame's responses.
		NetRespPoller.pollResponses();
		ConnectionPoller.exchangePackets();
		SoundManager2.updateFade();
		sendLive();
		ErrorReporter.poll();
		// The HD pages' buttons read this frame's touch from TipPanel and take one touch a frame.
		valneRen.gameHD.TipPanel.saveReleasePos();
		// status is read once here; a page that sets a new status inside its update is first
		// updated on the next run, while any draw before that already uses the new status.
		dispatchRun(status);
		valneRen.gameHD.itemlist.OverlayManager.reset();
	}

	public static void draw() {
		dispatchDraw(status);
	}

	public static void dispatchRun(int st) {
		// No default branch: an unlisted status leaves the frame without a page update.
		switch (st) {
		case -3:
			// Pages routed through closeOnZero close when their frame method returns 0.
			closeOnZero(ShiftServerState.updateShiftPage());
			break;
		case 0:
			StartupScreen.update();
			break;
		case 2:
			StartScreen.update();
			break;
		case 3:
			// 0 means the menu was closed with its return entry: back to the title menu
			if (GameMenuPage.update() == 0) {
				setStatus(2);
				StartScreen.initMenu();
			}
			break;
		case 4:
			AccountController.update();
			break;
		case 6:
			CityCoordPage.update();
			break;
		case 8:
			CountryPage.update();
			break;
		case 9:
			FiefMapPage.updateFrame();
			break;
		case 10:
			closeOnZero(FirstMenuPage.update());
			break;
		case 12:
			BuildPanel.update();
			break;
		case 13:
			FiefMapPage2.updateFrame();
			break;
		case 14:
			BattleScene.update();
			break;
		case 15:
			ExpeditionPanel.update();
			break;
		case 20:
			ClanPanel.updateState();
			break;
		case 22:
			TaskAchievePanel.update();
			break;
		case 24:
			// tick() runs the mail page's views (the list view through updateFrame); -1 once it closed
			if (MailPage2.tick() < 0) {
				invokeReturn();
			}
			break;
		case 26:
			TradePage.processInput();
			break;
		case 28:
			valneRen.game.MallPage.handleInput();
			break;
		case 30:
			ChatPanel.update();
			break;
		case 32:
			ArmyPage.update();
			break;
		case 34:
			closeOnZero(TopList.zAction());
			break;
		case 42:
		// Statuses 42 and 78 run and draw the same bag page.
		case 78:
			BagPanel.update();
			break;
		case 56:
			MailPage.update();
			break;
		case 60:
			closeOnZero(BattleMenu.pageLogicNew());
			break;
		case 62:
			// the HD client (mode 1) shows the main menu grid under this status; the grid's return goes back to the
			// main scene it was opened from, as its frame's return does (its rows' pages come back to it)
			if (valneRen.game.AppState.mode == 1) {
				if (valneRen.gameHD.FirstMenuPage.update() == 0) {
					CloseReturn();
				}
			} else {
				closeOnZero(MainMenuPage.updateMenu());
			}
			break;
		case 64:
			CartonScript.update();
			break;
		case 66:
			closeOnZero(AchievePanel.handleInput());
			break;
		case 69:
			BattleFlow.update();
			break;
		case 70:
			closeOnZero(BanyouPage.update());
			break;
		case 71:
			RegisterPage.updateFrame();
			break;
		case 75:
			// the HD frame's return button (PopupManager.drawPanel draws it; a court step, state 7, draws and
			// takes its own), then the role page's states
			if (RoleMainPanel.state != 7 && valneRen.gameHD.TipPanel.handleBack() == 0) {
				invokeReturn();
			} else {
				RoleMainPanel.updateStatusPanel();
			}
			break;
		case 76:
			closeOnZero(DepotManagePage.run());
			break;
		case 77:
			closeOnZero(valneRen.gameHD.MallPage.handleInput());
			break;
		case 80:
			closeOnZero(TaskListPage.handleInput());
			break;
		case 81:
			closeOnZero(ActivityPanel.handleInput());
			break;
		case 82:
			closeOnZero(CheckInPage.handleInput());
			break;
		case 83:
			closeOnZero(VipPanel.update());
			break;
		case 84:
			ForgePanel.update();
			break;
		case 85:
			closeOnZero(ArenaPage.updateState());
			break;
		case 86:
			ShareDialog.update();
			break;
		case 87:
			closeOnZero(LegionScreen.update());
			break;
		}
	}

	/**
	 * Pages whose frame method returns 0 when they are to be closed go back to the temporary
	 * status.
	 */
	public static void closeOnZero(int result) {
		// Any nonzero result keeps the page open, so a page that returns 0 on its first frame
		// closes at once.
		if (result == 0) {
			invokeReturn();
		}
	}

	public static void dispatchDraw(int st) {
		// Lists the same statuses as dispatchRun; a status added to one switch needs a case in the
		// other, or its page runs undrawn or draws without running.
		switch (st) {
		case -3:
			ShiftServerState.drawShiftPage();
			break;
		case 0:
			StartupScreen.draw();
			break;
		case 2:
			StartScreen.drawScreen();
			break;
		case 3:
			GameMenuPage.draw();
			break;
		case 4:
			AccountController.draw();
			break;
		case 6:
			CityCoordPage.draw();
			break;
		case 8:
			CountryPage.drawPanel();
			break;
		case 9:
			FiefMapPage.drawScene();
			break;
		case 10:
			FirstMenuPage.draw();
			break;
		case 12:
			BuildPanel.drawPanel2();
			break;
		case 13:
			FiefMapPage2.render();
			break;
		case 14:
			// the battle map, its units and head-up bar (drawBattle), and the scene's open panel
			BattleScene.runBattleStep();
			break;
		case 15:
			ExpeditionPanel.draw();
			break;
		case 20:
			// the page's main menu, with the step it runs (role search, role info, ...) drawn over it
			ClanPanel.update();
			break;
		case 22:
			TaskAchievePanel.draw();
			break;
		case 24:
			MailPage2.drawScreen();
			break;
		case 26:
			TradePage.update();
			break;
		case 28:
			valneRen.game.MallPage.tick();
			break;
		case 30:
			ChatPanel.drawPanel();
			break;
		case 32:
			ArmyPage.paint();
			break;
		case 34:
			TopList.drawPage();
			break;
		case 42:
		case 78:
			BagPanel.drawPanel();
			break;
		case 56:
			ChargeScreen.draw();
			break;
		case 60:
			// the view of pageLogicNew's phase (phase2): 1 the list, 3 the page views, 5 the battle info, 7 the city panel
			BattleMenu.drawPanel();
			break;
		case 62:
			if (valneRen.game.AppState.mode == 1) {
				valneRen.gameHD.FirstMenuPage.draw();
			} else {
				MainMenuPage.drawMenu();
			}
			break;
		case 64:
			CartonScript.draw();
			break;
		case 66:
			AchievePanel.draw();
			break;
		case 69:
			BattleFlow.paint();
			break;
		case 70:
			BanyouPage.render();
			break;
		case 71:
			RegisterPage.paintScene();
			break;
		case 75:
			RoleMainPanel.drawPage();
			break;
		case 76:
			DepotManagePage.draw();
			break;
		case 77:
			valneRen.gameHD.MallPage.render();
			break;
		case 80:
			TaskListPage.draw();
			break;
		case 81:
			ActivityPanel.render();
			break;
		case 82:
			CheckInPage.paint();
			break;
		case 83:
			VipPanel.drawVipPanel();
			break;
		case 84:
			ForgePanel.draw();
			break;
		case 85:
			ArenaPage.drawArenaPage();
			break;
		case 86:
			ShareDialog.drawSharePanel();
			break;
		case 87:
			LegionScreen.draw();
			break;
		}
	}

	public static int getStatus() {
		return status;
	}

	/**
	 * Entering a main scene (6 or 9) records it as preMainStatus.
	 */
	public static void setStatus(int st) {
		setStatus(st, true);
	}

	/**
	 * With recordMain false the status changes but preMainStatus is kept, for a short visit of a
	 * main scene that should not become the scene that CloseReturn goes back to.
	 */
	public static void setStatus(int st, boolean recordMain) {
		status = st;
		// setStatus(9) from any page makes 9 the scene CloseReturn goes back to, while
		// setStatus(9, false) shows the city map but keeps an earlier 6.
		if (recordMain && (st == 6 || st == 9)) {
			preMainStatus = st;
		}
	}

	public static int getTempStatus() {
		return tempStatus;
	}

	public static void setTempStatus(int st) {
		tempStatus = st;
	}

	/**
	 * Goes back to the page saved as the temporary status.
	 */
	public static void invokeReturn() {
		// Uses the recording setStatus, so returning to 6 or 9 also makes it preMainStatus.
		setStatus(tempStatus);
	}

	/**
	 * Closes the current page and goes back to the main scene it was opened from; before any main
	 * scene was entered it goes back to the temporary status.
	 */
	public static void CloseReturn() {
		// Any other value, including the starting 0, falls back to tempStatus.
		if (preMainStatus == 6 || preMainStatus == 9) {
			setStatus(preMainStatus);
		} else {
			invokeReturn();
		}
	}

	/**
	 * Game time: local time moved by the offset to the server clock.
	 */
	public static long getCurTime() {
		// setCurTime(5000) at local time 3000 stores 2000, so at local time 4000 this returns
		// 6000.
		return BaseUtil.getCurTime() + timeOffset;
	}

	public static void setCurTime(long serverTime) {
		// Only the difference is kept, so game time keeps moving with the local clock between
		// calls.
		timeOffset = serverTime - BaseUtil.getCurTime();
	}

	/**
	 * Leaves the running game: the game connections are dropped, queued packets and the live
	 * counters are cleared, and a running game shows the login page.
	 */
	public static void exitGame() {
		// Every host connection is closed and its busy flag cleared, so no request stays marked as
		// in flight after leaving.
		for (int i = 0; i < ConnectionPoller.hosts.length; i++) {
			BaseIO.closeHttp(ConnectionPoller.hosts[i]);
			ConnectionPoller.busy[i] = false;
		}
		// Emptying the queue also frees sendLive's pendingCount check, and liveTime 0 then stops
		// live packets until flushLiveTime runs again.
		PacketBuffer.pendingCount = 0;
		liveTime = 0L;
		resetLiveCount();
		// A running game is left for the login page of the client; the start-up, title, account,
		// login and server shift pages stay where they are.
		if (status != -3 && status != 0 && status != 2 && status != 3 && status != 4 && status != 71) {
			// A stored setting byte of 1 picks the client's own login page (71) with its login
			// screen; any other value picks the account page (4) with its state reset.
			if (GameSettings.getRmsByteValue() == 1) {
				setStatus(71);
				RegisterPage.enterLoginScreen();
			} else {
				setStatus(4);
				AccountController.resetState();
			}
		}
	}

	/**
	 * The account was refused with this code outside the built-in login: the game is left and the
	 * start-up screen shows its exit prompt.
	 */
	public static void initExit(int code) {
		// Connections, queued packets and live counters are cleared before prepare receives the
		// code.
		exitGame();
		StartupScreen.prepare(code);
	}

	/** The server answered: the live timer starts again. */
	public static void flushLiveTime() {
		liveTime = BaseUtil.getCurTime();
	}

	public static void resetLiveCount() {
		liveCount = 0;
	}

	/**
	 * While a game runs (past status 4, outside the login screen, and after a first answer), a live
	 * packet is queued when nothing was sent for LIVE_INTERVAL.
	 */
	public static void sendLive() {
		// liveTime 0 means no game or no answer yet, statuses up to 4 and 71 are the pre-game and
		// login pages, and nothing is added while another packet waits in the queue.
		if (liveTime <= 0L || status <= 4 || status == 71 || PacketBuffer.pendingCount > 0) {
			return;
		}
		long now = BaseUtil.getCurTime();
		// liveTime 1000 and now 61000 differ by exactly 60000, so a packet is queued. liveTime
		// moves only when addPacket accepts the packet, so a refused one is tried again next
		// frame.
		if (now - liveTime >= LIVE_INTERVAL && PacketBuffer.addPacket(LIVE_PACKET_ID, new byte[0])) {
			liveTime = now;
			liveCount++;
		}
	}

	/**
	 * Checks an id card number. Returns -1 for a valid number; otherwise the fault: 0 wrong length,
	 * 1 a character that is not allowed, 2 no valid birth date, 3 unknown province code, 4 wrong
	 * check character.
	 */
	public static int checkIdCard(String idCard) {
		// A null or wrong-length number returns 0 before any other check; each call reports the
		// first fault in the order length, characters, date, province, check character.
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return 0;
		}
		// Upper-casing lets a lower-case x pass as the check character.
		String id = idCard.toUpperCase();
		int len = id.length();
		for (int i = 0; i < len; i++) {
			char c = id.charAt(i);
			// X is accepted only at index 17, so a 15-character number must be all digits.
			if ((c < '0' || c > '9') && !(i == 17 && c == 'X')) {
				return 1;
			}
		}
		int year;
		int month;
		int day;
		if (len == 18) {
			year = BaseUtil.intValue(id.substring(6, 10));
			month = BaseUtil.intValue(id.substring(10, 12));
			day = BaseUtil.intValue(id.substring(12, 14));
		} else {
			// A 15-digit number has a two-digit year read as 19yy: 850101 at positions 6 to 11
			// reads as 1 January 1985.
			year = 1900 + BaseUtil.intValue(id.substring(6, 8));
			month = BaseUtil.intValue(id.substring(8, 10));
			day = BaseUtil.intValue(id.substring(10, 12));
		}
		int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// Gregorian leap rule: 2000 is a leap year and 1900 is not, so a 15-digit number with year
		// 00 never accepts 29 February.
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			monthDays[1] = 29;
		}
		// Short-circuiting checks that month is in 1..12 before monthDays[month - 1] is read, so
		// the index stays in range; year < 1900 can only fail for 18-digit numbers.
		if (year < 1900 || month < 1 || month > 12 || day < 1 || day > monthDays[month - 1]) {
			return 2;
		}
		// The province is the first two digits, matched against ID_AREA_CODES.
		int area = BaseUtil.intValue(id.substring(0, 2));
		boolean known = false;
		for (int i = 0; i < ID_AREA_CODES.length; i++) {
			if (ID_AREA_CODES[i] == area) {
				known = true;
				break;
			}
		}
		if (!known) {
			return 3;
		}
		if (len == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the first 17 characters is a digit here, so charAt minus '0' gives 0..9,
				// times its weight; index 17 is the check character and stays out of the sum.
				sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			// The remainder indexes ID_CHECK_CHARS: a sum of 123 gives 123 % 11 = 2 and so check
			// character 'X'. 15-digit numbers skip this check.
			if (ID_CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
				return 4;
			}
		}
		return -1;
	}

	public static void initCountryExchangeTip(int show) {
		countryExchangeTip = show;
	}

	/**
	 * Loading steps of the start-up screen, run one after another while its loading animation
	 * plays; the last one marks the assets as ready.
	 */
	public static void loading0() {
		GameSettings.initStore();
	}

	public static void loading1() {
		GameSettings.initBase();
	}

	public static void loading2() {
		GameSettings.initSound();
	}

	public static void loading3() {
		GameSettings.initView();
	}

	public static void loading4() {
		GameSettings.initUser();
	}

	public static void loading5() {
		StartupScreen.assetsReady = true;
	}

	public static void reqSaveDeciveTokenResult(String resp) {
		// The answer is kept for later reading and logged; it is not parsed here.
		deviceTokenResult = resp;
		BaseUtil.println("saveDeviceToken: " + resp);
	}

	public static void wpReqSaveDeciveTokenResult(String resp) {
		wpDeviceTokenResult = resp;
		BaseUtil.println("wpSaveDeviceToken: " + resp);
	}
}
