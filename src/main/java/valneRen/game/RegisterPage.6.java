package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.FacebookAPI;
import scriptAPI.extAPI.PPZhuShouIOSAPI;
import scriptAPI.extAPI.UCZBIOSAPI;

import valneRen.PageMain;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class RegisterPage {
	private static final int STATE_CHECKLOGIN_SECOND = -100;
	private static final String SCRIPT_ASSERT_FILE = "checkUpdateResource";
	private static final long UPDATE_TIMEOUT_MS = 60000L;

	public static int extraState;
	public static short[] listRect;
	public static int noticeHeight;
	public static int headerHeight;
	public static int footerHeight;
	public static int buttonHeight;
	public static int buttonSize;
	public static int extraCounter;
	public static int accountState;
	public static int extraValue;
	public static String accountName;
	public static int blinkTick;
	public static byte extraMode;
	public static boolean autoLogin;
	public static byte extraType;
	public static int countryChooseStage;
	public static String dialogAccountName;
	public static byte commonListMode;
	public static boolean dialogFlag;
	public static byte loginPhase;
	public static int selectedIndex;
	public static int[] dialogBounds;
	public static int[] contentBounds;
	public static int[] firstButtonBounds;
	public static int[] checkboxRect;
	public static int extraIndex;
	public static byte currentState;
	public static String[] bulletinLines;
	public static short[] extraResIds;
	public static int[] itemRowList;
	public static byte errorCode;
	public static int row2Offset;
	public static short[] menuSlotIcons;
	public static short[] downButtonRect;
	public static int columnGap;
	public static int uiCount;
	public static String[] cachedUrls;
	public static int inputHeight;
	public static byte[][] cachedData;
	public static int defaultIndex;
	public static long lastCheckTime;
	public static int panelWidth = 360;
	public static boolean flagReset;
	public static int panelHeight = 240;
	public static long nextRefreshTime;
	public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	public static String promptName = "";
	public static String promptCode = "";
	public static boolean enabled = true;
	public static boolean showPrompt = false;
	public static String createRoleMenuKey = "comlistcreaterole";
	public static short[] iconResIds = {128, 129, 130, 131, 132, 717, 718, 719};
	public static short[] tileResIds = {5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835};
	public static String createRoleListKey = "createrolelist";

	public static int updateResources() {
		switch (uiCount) {
		case 0:
			if (cachedUrls != null)
				return -1;
			cachedUrls = GameSettings.appendScriptVersion();
			if (cachedUrls != null) {
				// keep only the part after the last '/'
				for (int index = 0; index < cachedUrls.length; index++) {
					int slash = 0;
					int start = 0;
					while (slash >= 0) {
						slash = cachedUrls[index].indexOf("/", start);
						if (slash >= 0)
							start = slash + 1;
					}
					cachedUrls[index] = cachedUrls[index].substring(start, cachedUrls[index].length());
				}
				cachedData = new byte[cachedUrls.length][];
				if (cachedUrls.length > 0) {
					String str = LocalizedText.getText(1482, "", null);
					String[] labels = new String[] { GameDialog.tipOk, "", GameDialog.tipWarn };
					String[] extras = new String[] { "", "", "" };
					short[] icons = new short[] { 2570, 325, 2547 };
					GameDialog.openDialog(str, labels, icons, extras, 0);
					GameDialog.closable = false;
					GameDialog.dirty = true;
					flagReset = true;
					uiCount = 1;
				} else
					uiCount = 2;
				return -1;
			}
			if (PageMain.getCurTime() - lastCheckTime >= UPDATE_TIMEOUT_MS) {
				GameDialog.showButtons(LocalizedText.getText(1483, "", null), 0);
				MenuStore.setSelectedIndex(GameDialog.cmdKey, 1);
				GameDialog.closable = false;
				flagReset = true;
				uiCount = 3;
			}
			break;
		case 1:
			int result = GameDialog.checkResult();
			switch (result) {
			case 0:
				uiCount = 2;
				GameDialog.showMessage("");
				GameDialog.closable = false;
				flagReset = true;
				lastCheckTime = PageMain.getCurTime();
				break;
			case 1:
				BaseIO.openDos(SCRIPT_ASSERT_FILE);
				BaseIO.writeLong(SCRIPT_ASSERT_FILE, BaseUtil.getCurTime());
				byte[] arg = BaseIO.dos2DataArray(SCRIPT_ASSERT_FILE);
				BaseIO.closeDos(SCRIPT_ASSERT_FILE);
				BaseIO.openRms(SCRIPT_ASSERT_FILE);
				BaseIO.setRecord(SCRIPT_ASSERT_FILE, 1, arg);
				BaseIO.closeRms(SCRIPT_ASSERT_FILE);
				commonListMode = 1;
				onLoginRetry();
				cachedUrls = null;
				cachedData = null;
				break;
			case 2:
				startLoading();
				break;
			}
			break;
		case 2:
			if (cachedUrls != null) {
				int done = 0;
				boolean allLoaded = true;
				for (int index = 0; index < cachedUrls.length; index++) {
					if (cachedData[index] == null) {
						cachedData[index] = BaseRes.getData(GameConfig.sessionId, null, cachedUrls[index], false);
						if (cachedData[index] != null)
							lastCheckTime = PageMain.getCurTime();
					}
					if (cachedData[index] == null) {
						allLoaded = false;
					} else
						done++;
				}
				GameDialog.text = LayoutHelper.appendIntToString(new StringBuilder()
						.append(LocalizedText.getText(1457, "", null))
						.append("[").append(done).append("/"), cachedData.length, "");
				GameDialog.timeoutMs = 30000;
				if (allLoaded) {
					if (cachedUrls.length > 0) {
						if (GameConfig.getResVersion() > GameSettings.scriptVersionStamp) {
							GameSettings.cacheDefaultScripts();
						}
						// date stamp saved as the script version
						long millis = PageMain.getCurTime();
						int stamp = BaseUtil.getField(millis, 1) * 10000;
						stamp += BaseUtil.getField(millis, 2) * 100;
						stamp += BaseUtil.getField(millis, 5);
						GameSettings.saveScriptVersion(stamp);
					}
					for (int index = 0; index < cachedUrls.length; index++)
						GameSettings.saveScriptRecord(cachedUrls[index], cachedData[index]);
					commonListMode = 1;
					onLoginRetry();
					cachedUrls = null;
					cachedData = null;
				} else if (PageMain.getCurTime() - lastCheckTime >= UPDATE_TIMEOUT_MS) {
					GameDialog.showButtons(LocalizedText.getText(1483, "", null), 0);
					MenuStore.setSelectedIndex(GameDialog.cmdKey, 1);
					GameDialog.closable = false;
					uiCount = 3;
				}
			}
			break;
		case 3:
			int choice = GameDialog.checkResult();
			switch (choice) {
			case 1:
				startLoading();
				break;
			case 0:
				commonListMode = 1;
				onLoginRetry();
				cachedUrls = null;
				cachedData = null;
				break;
			}
			break;
		default:
			return -1;
		}
		return -1;
	}

	/**
	 * 用于渠道登录的第3方接口直接回调在登录状态查询上
	 * @return int -100 直接登录 -1无操作
	 */
	public static int checkLoginState() {
		if (!ChannelInfo.getMotherId().equals("")) {
			if (ChannelInfo.getMotherId().equals("")) {
				if ((ChannelInfo.getChannelId().equals(""))
						|| (ChannelInfo.getChannelId().equals(""))) {
					if ((errorCode == -1) && (UCZBIOSAPI.getLoginState() == 1)) {
						errorCode = 0;
						return STATE_CHECKLOGIN_SECOND;
					}
				}
			} else if (ChannelInfo.getChannelId().equals("")) {
				if ((errorCode == -1) && (UCZBIOSAPI.getLoginState() == 1)) {
					errorCode = 0;
					return STATE_CHECKLOGIN_SECOND;
				}
			} else if (ChannelInfo.getChannelId().equals("")) {
				if ((errorCode == -1)
						&& (PPZhuShouIOSAPI.getLoginState() == 1)) {
					errorCode = 0;
					return STATE_CHECKLOGIN_SECOND;
				}
			} else if (ChannelInfo.getMotherId().startsWith("tiantian")) {
				// no login state check for this channel
			} else if (ChannelInfo.getChannelId().startsWith("facebookFlash")) {
				if ((ChannelInfo.getMotherId().equals(""))
						&& (errorCode == -1)
						&& (FacebookAPI.getLoginStatus() == 0)) {
					errorCode = 0;
					return STATE_CHECKLOGIN_SECOND;
				}
			}
		}
		return -1;
	}

	public static int stepPhase() {
		if (GameDialog.closable) {
			if (GameDialog.checkResult() >= 0) {
				GameDialog.closable = false;
				onPageRequest("bakload", 0, 0);
			}
		} else {
			if (commonListMode == 1) {
				int i = handlePageInput();
				if ((i == 2) || (i == 1)) {
					switch (loginPhase) {
					case 0:
						return 3;
					case 1:
						return 3;
					case 2:
						return 2;
					case 3:
					case 4:
						return 3;
					}
				} else {
					return i;
				}
			} else if (commonListMode == 2) {
				if (GameDialog.checkResult() == 0) {
					startLoading();
				}
			} else if (commonListMode == 3) {
				updateResources();
			} else {
				int i = handlePageInput();
				if ((i == 2) || (i == 1)) {
					switch (loginPhase) {
					case 0:
						return 3;
					case 1:
						return 3;
					case 2:
						return 2;
					case 3:
					case 4:
						return 3;
					}
				} else {
					return i == 0 ? 9 : i;
				}
			}
		}
		return -1;
	}

	public static int runDialogFlow() {
		switch (accountState) {
		case 0:
			if (GameDialog.checkResult() >= 0) {
				return 0;
			}
			String str = AccountController.achievementText;
			if (!str.equals("")) {
				if (str.equals("-1")) {
					GameDialog.showWarning(accountName);
					GameDialog.closable = false;
					accountState = 1;
				} else {
					String name = accountName;
					boolean flag = autoLogin;
					dialogAccountName = name;
					dialogFlag = flag;
					countryChooseStage = 0;
					selectedIndex = -1;
					int screenW = BaseUtil.getScreenW();
					int screenH = BaseUtil.getScreenH();
					int dialogW = BaseRes.getResWidth(8505, 0);
					int dialogH = BaseRes.getResHeight(8505, 0);
					int contentW = dialogW - 50;
					int dialogX = (screenW - dialogW) / 2;
					int dialogY = (screenH - dialogH) / 2;
					int contentX = LayoutHelper.quotientSumSimple(dialogW, contentW, 2, dialogX);
					int contentY = dialogY + 45;
					dialogBounds = new int[] { dialogX, dialogY, dialogW, dialogH };
					contentBounds = new int[] { contentX, contentY, contentW, 110 };
					int firstW = BaseRes.getResWidth(10266, 0);
					int firstH = BaseRes.getResHeight(10266, 0);
					firstButtonBounds = new int[] { LayoutHelper.offsetRight(dialogX, dialogW, firstW, 1),
							dialogY + 1, firstW, firstH, 10266 };
					int buttonW = GameDialog.getItemWidth(28);
					int buttonH = GameDialog.getItemHeight(28);
					checkboxRect = new int[] { LayoutHelper.quotientSumSimple(contentW, buttonW, 2, contentX),
							contentY + 110 + 22, buttonW, buttonH, 28 };
					accountState = 2;
				}
			}
			break;
		case 1:
			if (GameDialog.checkResult() >= 0)
				return 0;
			break;
		case 2: {
			switch (countryChooseStage) {
			case 0: {
				int input = GameDialog.pollInput();
				switch (input) {
				case 0:
					if (BaseInput.isPointerAction(1, firstButtonBounds[0],
							firstButtonBounds[1], firstButtonBounds[2],
							firstButtonBounds[3])) {
						GameDialog.beginTouch(firstButtonBounds[0], firstButtonBounds[1],
								firstButtonBounds[2], firstButtonBounds[3]);
						selectedIndex = 0;
					} else if (BaseInput.isPointerAction(1, checkboxRect[0], checkboxRect[1],
							checkboxRect[2], checkboxRect[3])) {
						GameDialog.beginTouch(checkboxRect[0], checkboxRect[1],
								checkboxRect[2], checkboxRect[3]);
						selectedIndex = 1;
					} else {
						selectedIndex = -1;
					}
					break;
				case 2:
					switch (selectedIndex) {
					case 0:
						BaseInput.clearState();
						return 0;
					case 1:
						setLoggingIn(dialogFlag);
						countryChooseStage = 1;
						selectedIndex = -1;
						BaseInput.clearState();
						break;
					default:
						selectedIndex = -1;
						BaseInput.clearState();
					}
					break;
				default:
					break;
				}
				break;
			}

			case 1:
				int step = resolveLoginStep();
				switch (step) {
				case 0:
					return 0;
				case 1:
					return 0;
				}
				break;
			}
			break;
		}
		case 3:
			switch (GameDialog.checkResult()) {
			case 1:
				return 2;
			case 0:
				String text = LocalizedText.getText(3149, "", null);
				accountState = 5;
				GameDialog.showButtons(text, 0);
				break;
			}
			break;
		case 4:
			if (GameDialog.checkResult() >= 0)
				return 2;
			if (CancelAccountPage.pendingInit) {
				return 1;
			}
			return 2;
		case 5:
			int answer = GameDialog.checkResult();
			switch (answer) {
			case -1:
				break;
			case 0:
				NetRespPoller.enqueueRequest(
						40,
						LayoutHelper.newBuilderTextPair("/system/user/cancellogoff.action?", "session=")
								.append(NetRespPoller.lastSelectedUrl)
								.toString());
				CancelAccountPage.pendingInit = false;
				GameDialog.showMessage(LocalizedText.getText(2808, "", null));
				accountState = 4;
				break;
			case 1:
				return 2;
			default:
				break;
			}
			break;
		}
		return -1;
	}

	public static void initLayout2() {
		if (showPrompt) {
			String[][] strs = new String[2][];
			strs[0] = new String[] { "", promptName };
			strs[1] = new String[] { "",
					LayoutHelper.appendSubstring(promptCode, 0, 2, new StringBuilder(), "") };
			LocalizedText.getText(1579, "", strs);
		}
		updatePanelSize();
		updatePanelSize();
		columnGap = 8;
		blinkTick = 0;
		BaseRes.getResHeight(4464, 0);
		int rowHeight = BaseRes.getResHeight(8508, 0);
		row2Offset = (panelHeight - rowHeight - GameUi.fontHeight * 5 - footerHeight - headerHeight) / 4;
		itemRowList = new int[] {
				LayoutHelper.quotientWidthOffset(10497, 0,
						panelWidth, 2, panelX),
				(panelY + panelHeight - row2Offset * 3
						- footerHeight - headerHeight - rowHeight),
				(panelWidth - (panelWidth - BaseRes.getResWidth(10497, 0))
						* 2 / 2),
				rowHeight };
		inputHeight = BaseRes
				.getResHeight(8528, 0);
		BaseRes.getResHeight(iconResIds[0], 0);
		BaseRes.getResWidth(iconResIds[0], 0);
		int tileH = BaseRes.getResHeight(tileResIds[0], 0);
		int tileW = BaseRes.getResWidth(tileResIds[0], 0);
		int slotH = BaseRes.getResHeight(4468, 0);
		int slotW = BaseRes.getResWidth(4468, 0);
		int slotOffset = (tileH - slotH) / 2;
		menuSlotIcons = (new short[] {
				(short) (itemRowList[0] + 5),
				(short) (LayoutHelper.quotientSumSimple(itemRowList[3] - tileH,
						GameUi.fontHeight, 2, itemRowList[1]) + slotOffset),
				(short) slotW, (short) slotH });
		downButtonRect = (new short[] {
				(short) (slotW * 2 + (itemRowList[0] + 11 + tileW)),
				(short) ((itemRowList[3] - tileH - GameUi.fontHeight)
						/ 2 + itemRowList[1] + slotOffset),
				(short) slotW, (short) slotH });
		String[] texts = { "", "", "", "", "", "", "", "" };
		String[] labels = { "", "", "", "", "", "", "", "" };
		short[] ms = {};
		short[] me = {};
		MenuStore.removeMenu(createRoleMenuKey, true);
		MenuStore.addFreeMenu(createRoleMenuKey);
		int rowGap = LayoutHelper.quotientSpacing(headerHeight, 3, itemRowList[3], 4);
		int itemY = itemRowList[1] + rowGap;
		int buttonLeft = downButtonRect[0] + downButtonRect[2] + columnGap;
		int itemX = BaseRes.getResWidth(8531, 0) + buttonLeft;
		int wideW = BaseRes.getResWidth(10500, 0);
		int wideH = BaseRes.getResHeight(10500, 0);
		int smallW = BaseRes.getResWidth(8551, 0);
		int smallH = BaseRes.getResHeight(8551, 0);
		BaseRes.getResHeight(iconResIds[0], 0);
		BaseRes.getResWidth(8533, 0);
		int tileHeight = BaseRes.getResHeight(tileResIds[0], 0);
		int freeX = menuSlotIcons[0] + menuSlotIcons[2] + 3;
		int freeY = (itemRowList[3] - tileHeight - GameUi.fontHeight) / 2
				+ itemRowList[1] + tileHeight + 10;
		for (int index = 0; index < 8; index++) {
			if (index < 2) {
				ButtonList.setButtonSize(texts[index], smallW, smallH);
				LayoutHelper.addFreeItemAt(smallW, 5, index,
						BasePaint.getStringWidth(LocalizedText.getText(221, "", null))
								* (index + 1) + freeX,
						createRoleMenuKey, texts[index], freeY);
			} else if (index == 2) {
				ButtonList.setButtonSize(texts[index], wideW, wideH);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index], itemX, itemY);
				itemX += wideW + 5;
			} else if (index >= 3 && index < 5) {
				ButtonList.setButtonIcon(texts[index], 8,
						ms[index], me[index],
						labels[index],
						GameDialog.getItemWidth(8));
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						itemX + 10, itemY);
				itemY += GameDialog.getItemHeight(8) + rowGap;
			} else if (index == 5) {
				itemY = (itemRowList[1]
						+ itemRowList[3] + row2Offset);
				ButtonList.setButtonIcon(texts[index], 28,
						ms[index], me[index],
						labels[index], buttonHeight);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						LayoutHelper.quotientSumSimple(panelWidth, buttonSize, 2, panelX) - buttonHeight,
						row2Offset + itemY + headerHeight);
			} else if (index == 6) {
				ButtonList.setButtonIcon(texts[index], 28,
						ms[index], me[index],
						labels[index], buttonHeight);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						LayoutHelper.quotientSumPlus(panelWidth, buttonSize, 2, panelX, buttonSize),
						row2Offset + itemY + headerHeight);
			} else {
				ButtonList.setButtonIcon(texts[index], 29,
						ms[index], me[index],
						labels[index], buttonSize);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						LayoutHelper.quotientSumSimple(panelWidth, buttonSize, 2, panelX),
						itemY + 5);
			}
		}
		ScrollList.removeList(createRoleListKey);
		ScrollList.addList(createRoleListKey, listRect = (new short[] {
				(short) (panelX + 25),
				(short) (panelY + row2Offset),
				(short) (panelWidth - 40),
				(short) (GameUi.fontHeight * 4 + 3) }));
		int lineHeight = GameUi.fontHeight - 2;
		ScrollList.addItem(createRoleListKey, lineHeight);
		if (showPrompt) {
			ScrollList.addItem(createRoleListKey, lineHeight);
		}
		ScrollList.addItem(createRoleListKey,
				noticeHeight = GameDialog.measureText(LocalizedText.getText(1581, "", null), itemRowList[2]));
		MenuStore.setSelectedIndex(createRoleMenuKey, defaultIndex);
		bulletinLines = null;
		requestBulletinPage(1);
		currentState = 1;
		nextRefreshTime = PageMain.getCurTime() + 5000L;
		if (BaseExt.getCurPatForm() == 3
				&& !ChannelInfo.getMotherId().equals("gamebox")) {
			AccountController.startLoading();
		}
	}
}
