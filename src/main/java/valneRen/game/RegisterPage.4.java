package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.RexuediwangAPI;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

/**
 * 注册登陆页面功能
 */
public class RegisterPage {
	public static int h_buttonInput;
	public static byte stageFlag;
	public static int layoutHeight;
	public static int actionButtonWidth;
	public static int guestButtonWidth;
	public static int ID2TipId;
	public static byte loginBtnClickFlag;
	public static byte handleCharacterList_flag;
	public static int temp_user;
	public static byte sceneState;
	public static int connectState = -1;
	public static long lastSwitchTime = -1L;
	public static short[] layoutOffsets;
	public static boolean pendingLogin;
	public static int musicState;
	public static short[] extraResIds;
	public static int rowOffset;
	public static int rowCount;
	public static byte ID17TipId;
	public static int h_textInput;
	public static int w_textInput;
	public static int panelWidth = 360;
	public static int panelHeight = 240;
	public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	public static String beginListName = "comlistbeginnewlogin";
	public static String channelSession = "";
	public static String accountName = "";
	public static String password = "";
	public static String selectedChallengeText = "";
	public static String extraInfo = "";
	public static boolean rememberPassword = true;
	public static String noticeDetailName = "acnoiceDetail";
	public static byte firstMode = 1;
	public static byte secondMode = 2;
	public static int[] preloadStates = new int[17];
	public static final int[] PRELOAD_RES_IDS = { 10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418,
			10413, 10412, 10420, 10410, 10414, 10417, 10416, 12159 };
	public static boolean realNameVerified = false;
	public static String[] necessaryToRemoveFlagList = { "", "" };
	public static int transferTimer = 0;
	public static String[] challengeNameCache = null;
	public static String[] challengeTextCache = null;
	public static String selectedChallengeName = "";
	public static boolean fastLoginFlag;
	public static boolean keepResources;

	/**
	 * Returns -1 when the fourth "suffixlist" item's text does not end in "2", 0 when the last
	 * item (other) is chosen, and 1 after copying the chosen challenge. Needs at least four items
	 * in that list.
	 */
	public static int selectSuffix() {
		String suffixLabel = MenuStore.getItemText("suffixlist", 3);
		if (!suffixLabel.endsWith("2")) {
			return -1;
		}
		byte suffixIndex = MenuStore.getSelectedIndex("suffixlist");
		if (suffixIndex == MenuStore.countItems("suffixlist") - 1) {
			// 选择其它
			return 0;
		}
		// Precondition: both caches are non-null and longer than the selected index, or this
		// throws.
		selectedChallengeText = challengeTextCache[suffixIndex];
		selectedChallengeName = challengeNameCache[suffixIndex];
		return 1;
	}

	/**
	 * Resets the login scene. Order matters: resources are released first, then music is set, then
	 * the saved account is loaded into AccountData and copied into the page fields before the
	 * input stage starts.
	 */
	public static void enterLoginScreen() {
		if (!ChannelConfig.getMotherId().equals("zhihuiyun")) {
			GameUi.clearCache();
		}
		// keepResources skips releasing images, sprites, the three maps and other resources, so a
		// caller can come back to login without reloading them.
		if (!keepResources) {
			BaseRes.clearAllImg();
			BaseRes.clearSprites(true);
			BaseRes.clearMap(WorldMap.mapName, false);
			BaseRes.clearMap("newfiefmap", false);
			BaseRes.clearMap(CityMap.mapName, false);
			BaseRes.clearRes();
		}
		// On platform 3 music is always stopped. Elsewhere login.mp3 is started unless it is
		// already playing. musicState always ends at 2.
		if (BaseExt.getCurPatForm() == 3) {
			if (SoundManager2.isSoundOn()) {
				BaseRes.stopAllSound();
			}
			if (MediaState.playing) {
				MediaState.playing = false;
			}
			musicState = 2;
		} else if (showsAgeRating() && musicState < 2) {
			musicState = 2;
			SoundManager2.setVolume(0, 100);
			SoundManager2.playMusic(0, 1, "login.mp3", -1);
		} else {
			musicState = 2;
			if (SoundManager2.state != 8) {
				SoundManager2.setVolume(0, 100);
				SoundManager2.playMusic(0, 1, "login.mp3", -1);
			}
		}
		initLoginData();
		// 读取本地保存的账号
		if (BaseIO.isRmsExist("king_account136")) {
			BaseIO.openRms("king_account136");
			if (BaseIO.isRecordExist("king_account136", 1)) {
				byte[] record = BaseIO.getRecord("king_account136", 1);
				if (record != null) {
					BaseIO.openDis(record, "king_account136");
					AccountData.userName = BaseIO.readUTF("king_account136");
					AccountData.password = BaseIO.readUTF("king_account136");
					AccountData.challengeName = BaseIO.readUTF("king_account136");
					AccountData.rememberPassword = BaseIO.readBoolean("king_account136");
					BaseIO.closeDis("king_account136");
				}
			}
			BaseIO.closeRms("king_account136");
		}
		accountName = AccountData.userName;
		password = AccountData.password;
		selectedChallengeName = AccountData.challengeName;
		rememberPassword = AccountData.rememberPassword;
		enterAccountInput();
		sceneState = 1;
		// The RXDW and GMFive channels on platform 3 take the session and account from the channel
		// API and start the channel login at once, so the saved account shown above is replaced.
		if ((ChannelConfig.getChannelId().equals("RXDW") || ChannelConfig.getChannelId().equals("GMFive"))
				&& BaseExt.getCurPatForm() == 3) {
			channelSession = RexuediwangAPI.getSession();
			accountName = RexuediwangAPI.getAccount();
			password = "123321";
			startChannelLogin();
		}
		int curPatForm = BaseExt.getCurPatForm();
		if (curPatForm != 3 && BaseIO.getHttpConnStyle() == 0) {
			connectState = 0;
		}
		// Sets lastSwitchTime to 0, so the bulletin list is requested only on the first entry
		// while connectState is still -1.
		if (connectState == -1 && lastSwitchTime == -1L) {
			lastSwitchTime = 0L;
			requestBulletinList();
		}
		// Clears login state left over from an earlier attempt so the new screen starts idle.
		pendingLogin = false;
		fastLoginFlag = false;
		PageState.busy = false;
	}

	/**
	 * An open closable dialog is dismissed first. The password fields are polled only when none is
	 * open and the login button flag is 1. Returns -1 otherwise.
	 */
	public static int pollShiftState() {
		if (TipDialog.closable) {
			if (TipDialog.checkResult() >= 0) {
				TipDialog.closable = false;
			}
		} else if (loginBtnClickFlag == 1) {
			return pollPasswordFields();
		}
		return -1;
	}

	/**
	 * Builds the login menu. Panel size comes from resource 8649, and every item position depends
	 * on it, so this runs after prepareResources.
	 */
	public static void initPage() {
		prepareResources();
		panelWidth = BaseRes.getResWidth(8649, 0);
		panelHeight = BaseRes.getResHeight(8649, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int checkboxHeight = BaseRes.getResHeight(8551, 0);
		int checkboxWidth = BaseRes.getResWidth(8551, 0);
		BaseRes.getResHeight(4464, 0);
		int inputIconWidth = BaseRes.getResWidth(4420, 0);
		String findPasswordText = LocalizedText.getText(1554, "di_找回密码", null);
		String userAgreement = LocalizedText.getText(1374, "di_用户协议", null);
		String andText = LayoutHelper.appendText(3055, "di_及", null, LayoutHelper.newBuilderWith(" "), " ");
		String privacyPolicy = LocalizedText.getText(3051, "di_隐私政策", null);
		int userAgreementWidth = BasePaint.getStringWidth(userAgreement);
		int andTextWidth = BasePaint.getStringWidth(andText);
		int agreementTotalWidth = userAgreementWidth + andTextWidth + BasePaint.getStringWidth(privacyPolicy);
		int agreementTextHeight = BasePaint.getFontHeight();
		w_textInput = BaseRes.getResWidth(8550, 0);
		h_textInput = BaseRes.getResHeight(8550, 0);
		h_buttonInput = 12;
		String[] ButtonListID = { "beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin",
				"beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame", "beginAgreement",
				"beginPrivacy", "beginCADPA" };
		String[] ButtonListText = { "", "", "记住密码", "登陆", "注册", "游客登录", "游戏设置", "找回密码", "退出游戏", "用户协议", "隐私政策", "适龄提示" };
		short[] ButtonListIDDrawId = { -1, -1, -1, 8493, 8500, 8499, 6077, 6079, 6078, -1, -1, -1 };
		short[] ButtonListIDDrawDownId = { -1, -1, -1, 8493, 8500, 8499, 6077, 6079, 6078, -1, -1, -1 };
		MenuStore.removeMenu(beginListName, true);
		MenuStore.addFreeMenu(beginListName);
		// listY walks down the panel. Each branch below moves it by the height of the row it
		// placed.
		int listY = panelY + 50;
		for (int i = 0; i < ButtonListID.length; i++) {
			if (i == 0 || i == 1) {
				ButtonList.addButton(ButtonListID[i], w_textInput, h_textInput);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						(panelWidth - w_textInput - inputIconWidth - 5) / 2 + panelX + inputIconWidth, listY);
				listY += h_buttonInput + h_textInput;
			} else if (i == 2) {
				ButtonList.addButton(ButtonListID[i], BasePaint.getStringWidth(findPasswordText) + checkboxWidth,
						checkboxHeight);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						LayoutHelper.centerPlus(panelWidth, guestButtonWidth, 2, panelX, 40), listY + 15);
				listY += h_buttonInput + checkboxHeight;
			} else if (i == 3) {
				ButtonList.addImageButton(ButtonListID[i], 28, ButtonListIDDrawId[i], ButtonListIDDrawDownId[i],
						ButtonListText[i], actionButtonWidth);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						panelX + panelWidth - 157 - actionButtonWidth, listY);
			} else if (i == 4) {
				ButtonList.addImageButton(ButtonListID[i], 28, ButtonListIDDrawId[i], ButtonListIDDrawDownId[i],
						ButtonListText[i], actionButtonWidth);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i], panelX + 130, listY);
			} else if (i == 5) {
				ButtonList.addImageButton(ButtonListID[i], 29, ButtonListIDDrawId[i], ButtonListIDDrawDownId[i],
						ButtonListText[i], guestButtonWidth);
				// The guest button is registered but placed off screen at -500,-500. listY is then
				// reset to stack the three right-side buttons up from the screen bottom.
				MenuStore.addPositionedItem(beginListName, ButtonListID[i], -500, -500);
				listY = BaseUtil.getScreenH() - 10 - (BaseRes.getResHeight(6077, 0) + 6) * 3;
			} else if (i == 6 || i == 7 || i == 8) {
				// With the age rating shown, the quit button is not added. Its slot becomes the
				// "13yearsold" icon next to the remember-password box, which is moved left by half
				// the icon row to keep the pair centred. continue skips the listY step.
				if (i == 8 && showsAgeRating()) {
					// 适龄图标放在记住密码旁
					int checkX = MenuStore.getItemX(beginListName, ButtonListID[2]);
					int checkY = MenuStore.getItemY(beginListName, ButtonListID[2]);
					int checkRowWidth = BaseRes.getResWidth(8530, 0) + checkboxWidth;
					BasePaint.newImage("13old.png");
					int imageWidth = BasePaint.getImageWidth("13old.png");
					int newCheckX = checkX - (imageWidth + 10 + checkboxWidth) / 2;
					MenuStore.setItemPosition(beginListName, ButtonListID[2], newCheckX, checkY);
					ButtonList.addButton("13yearsold", imageWidth + 40, checkboxHeight);
					MenuStore.addPositionedItem(beginListName, "13yearsold", newCheckX + checkRowWidth + 10, checkY);
					continue;
				}
				ButtonList.addButton(ButtonListID[i], BaseRes.getResWidth(ButtonListIDDrawId[i], 0),
						BaseRes.getResHeight(ButtonListIDDrawId[i], 0));
				// Right-aligned 20 px from the screen edge. Each of these buttons is placed 16 px
				// plus its image height below the one before.
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						LayoutHelper.alignRight(ButtonListIDDrawId[i], 0, BaseUtil.getScreenW(), -20),
						listY - (GameUi.screenH - layoutOffsets[1]) - 30);
				listY = LayoutHelper.addResHeight(ButtonListIDDrawId[i], 0, 16, listY);
			} else if (i == 9) {
				ButtonList.addButton(ButtonListID[i], userAgreementWidth, agreementTextHeight);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						LayoutHelper.centerMinus(panelWidth, agreementTotalWidth, 2, panelX, 10),
						LayoutHelper.bottomOffset(panelY, panelHeight, agreementTextHeight, 10));
			} else if (i == 10) {
				ButtonList.addButton(ButtonListID[i], userAgreementWidth, agreementTextHeight);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						(panelWidth - agreementTotalWidth) / 2 + panelX - 10 + userAgreementWidth + andTextWidth,
						LayoutHelper.bottomOffset(panelY, panelHeight, agreementTextHeight, 10));
			} else if (i == 11) {
				int c_w = BaseRes.getResWidth(12547, 0);
				int c_h = BaseRes.getResHeight(12547, 0);
				ButtonList.addButton(ButtonListID[i], c_w, c_h);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i], 10, 10);
			}
		}
		temp_user = 0;
		// Initial focus: the account field if no name is stored, the password field if the name
		// has no password, otherwise the login button (index 3).
		int sIndex = (accountName.equals("")) ? 0 : ((password.equals("")) ? 1 : 3);
		MenuStore.setSelectedIndex(beginListName, sIndex);
		BaseInput.clearText("beginAccountInput");
		BaseInput.clearText("beginpasswordInput");
		// The second activation request goes out once: activationReady is cleared after sending,
		// and bit 2 of loadFlags is cleared first.
		if (((BaseExt.getCurPatForm() != 3) || ChannelConfig.getMotherId().equals("gamebox"))
				&& AccountController.canActivate) {
			if (AccountController.activationReady) {
				AccountController.loadFlags &= ~2;
				NetRespPoller.enqueueRequest(114,
						"data/game/activate-twice.action?channel=" + ChannelConfig.getChannelNum() + "&time="
								+ TipDialog.formatTime(BaseUtil.getCurTime())
						);
				AccountController.activationReady = false;
			}
		}
	}

	/**
	 * Always returns -1. ID17TipId selects the dialog being waited on: 1 the transfer notice, 2
	 * confirm cancel, 3 account status retry, 4 request transfer info.
	 */
	public static int handleShiftPrompt() {
		if (TipDialog.closable) {
			if (TipDialog.checkResult() >= 0) {
				TipDialog.closable = false;
				initServerSelect();
				sceneState = 4;
			}
		} else if (ID17TipId == 1) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				// Focus starts on the second button so an accidental confirm does not cancel the
				// transfer.
				TipDialog.showButtons(LocalizedText.getText(1747, "di_提示确定要取消转服", null), 0);
				MenuStore.setSelectedIndex(TipDialog.cmdKey, 1);
				ID17TipId = 2;
			} else if (r == 1) {
				sceneState = 5;
				initServiceLayout();
			}
		} else if (ID17TipId == 2) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				BaseIO.openDos("cancelShiftServer");
				BaseIO.writeLong("cancelShiftServer", ServerShiftPage.shiftId);
				byte[] ar = BaseIO.dos2DataArray("cancelShiftServer");
				BaseIO.closeDos("cancelShiftServer");
				PacketBuffer.addPacket((short) 6440, ar);
				TipDialog.showMessage(LocalizedText.getText(1613, "di_联网取消转服", null));
			} else if (r == 1) {
				// Declining the cancel shows the transfer notice again and returns to state 1.
				handleChangeService(ServerShiftPage.transferMessage, transferTimer, 0);
				ID17TipId = 1;
			}
		} else if (ID17TipId == 3) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				handleCharacterList_flag = 0;
				TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
				getAccountStatus(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelConfig.getChannelNum());
			} else if (r == 1) {
				// shiftFlag 0 goes back to server select and shiftFlag 1 goes back to account
				// input. Other values leave the scene unchanged.
				if (ServerShiftPage.shiftFlag == 0) {
					sceneState = 4;
					initServerSelect();
				} else if (ServerShiftPage.shiftFlag == 1) {
					sceneState = 1;
					enterAccountInput();
				}
			}
		} else if (ID17TipId == 4) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				ServerShiftPage.exitRequested = true;
				PacketBuffer.addPacket((short) 6438, new byte[0]);
				TipDialog.showMessage(LocalizedText.getText(1750, "di_提示请求转服信", null));
			}
		}
		return -1;
	}

	/**
	 * ID2TipId steps: 0 input, 1 error shown, 2 confirm, 3 waiting for the server, 4 success
	 * shown. Returns 0 when input is abandoned (result 3), 1 once success is acknowledged, and -1
	 * while still in progress.
	 */
	public static int handleRealNameStep() {
		String result = null;
		if (ID2TipId == 0) {
			int res = handlePasswordInput();
			if (res == 3) {
				return 0;
			} else if (res == 4) {
				// Checks stop at the first failure, in this order: empty name, empty ID, name not
				// Chinese, name length outside 2..15, invalid ID card.
				if (necessaryToRemoveFlagList[0].equals("")) {
					result = "真实姓名不能为空";
				} else if (necessaryToRemoveFlagList[1].equals("")) {
					result = "身份证号不能为空";
				} else if (isChineseText(necessaryToRemoveFlagList[0]) == false) {
					result = LocalizedText.getText(2592, "di_真实姓名为中文", null);
				} else if (necessaryToRemoveFlagList[0].length() < 2
						|| necessaryToRemoveFlagList[0].length() > 15) {
					result = "姓名输入错误";
				} else if (isValidIdCard(necessaryToRemoveFlagList[1]) == false) {
					result = LocalizedText.getText(2567, "di_身份证错误", null);
				}
				if (result != null) {
					TipDialog.showWarning(result);
					TipDialog.closable = false;
					ID2TipId = 1;
				} else {
					TipDialog.showButtons(LocalizedText.getText(2570, "re_确认注册信息", new String[][] {
							{ "姓名", necessaryToRemoveFlagList[0] }, { "身份证", necessaryToRemoveFlagList[1] }, }), 0);
					TipDialog.closable = false;
					ID2TipId = 2;
				}
			}
		} else if (ID2TipId == 1) {
			if (TipDialog.checkResult() >= 0) {
				ID2TipId = 0;
			}
		} else if (ID2TipId == 2) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				// 验证真实姓名
				AccountController.submitRealName(NetRespPoller.sessionToken, password,
						necessaryToRemoveFlagList[0], necessaryToRemoveFlagList[1], 1, true, true);
				AccountController.realNamePending = true;
				TipDialog.showMessage(LocalizedText.getText(2571, "di_联网实名认证", null));
				TipDialog.closable = false;
				ID2TipId = 3;
				return -1;
			} else if (r != 1) {
				return -1;
			}
			// The second button of the confirm dialog returns to editing without submitting.
			ID2TipId = 0;
		} else if (ID2TipId == 3) {
			// Stays in this state until realNameVerified is set. If the dialog closes first, the
			// flow goes back to input.
			TipDialog.closable = false;
			if (TipDialog.checkResult() < 0) {
				if (realNameVerified) {
					realNameVerified = false;
					TipDialog.showWarning(LocalizedText.getText(2572, "di_通过实名认证", null));
					TipDialog.closable = false;
					ID2TipId = 4;
				}
				return -1;
			}
			ID2TipId = 0;
		} else if (ID2TipId == 4) {
			if (TipDialog.checkResult() >= 0) {
				return 1;
			}
		}
		return -1;
	}
}
