package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class RegisterPage {
	public static byte dialogType;
	public static int headerHeight;
	public static int footerHeight;
	public static int bottomMargin;
	public static int buttonHeight;
	public static int buttonSize;
	public static int activityPageIndex;
	public static int contentOffsetX;
	public static int inputFocusIndex;
	public static int dialag_top;
	public static short[] panelOrigin;
	public static long requestTime;
	public static int requestState;
	public static int realnameTopGap;
	public static short[] realnameOrigin;
	public static short[] backgroundRect2;
	public static byte loginState;
	public static boolean expanded;
	public static short bannerX;
	public static long waitUntil;
	public static short bottomBarX;
	public static short bgScrollX;
	public static int buttonGap2;
	public static long lastTickTime;
	public static int arenaCount;
	public static short[] groundPos;
	public static int arenaRowCount;
	public static String[] roleLabels;
	public static short[] itemRect;
	public static long loadDeadline;
	public static short[] panelRect;
	public static int retryCount3;
	public static boolean initialized;
	public static int inputHeight;
	public static int inputWidth;
	public static int panelWidth = 360;
	public static int panelHeight = 240;
	public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	public static boolean enabled = true;
	public static boolean ageConfirmed = true;
	public static short[] beginButtonRect = null;
	public static String currentAccount = "";
	public static String loginListKey = "comlistLogin";
	public static String checksumSeedText = "lkjklsdjklfjklsjdflkjkls";
	public static String listName = "loginitemlist";
	public static String passwordChangeListKey = "comlistpasswordchange";
	public static String[] passwordFieldKeys = { "passwordupdateinpuaccount", "passwordupdateinputpass",
			"passwordupdateinputnew", "passwordupdateinputrepain" };
	public static String[] passwordFieldValues = { "", "", "", "" };
	public static String realnameListKey = "comlistpasswordrealname";
	public static String[] realnameFieldKeys = { "passwordrealnameinput", "passwordrealnameidnum" };
	public static String accountInput2 = "";
	public static String passwordText;
	public static short defaultIconCode;
	public static final String[] bottomSprites;
	public static final String[] lowerSprites;
	public static short[] midOffsets;
	public static String bgSpriteName;
	public static String horseSpriteAltName;
	public static short[][] buttonPositions;
	public static final String[] fireSpriteNames;
	public static final short[] fireSpriteIds;
	public static short fireSpriteDefault;
	public static String[] bottomSpriteNames;
	public static boolean resourcesKept;

	// 로그인 화면의 하단 버튼과 정보 리스트를 배치한다
	public static void layoutLoginButtons2() {
		updatePanelSize();
		checksumSeedText = LayoutHelper.joinText(2138, "di_\u60a8\u597d", null, new StringBuilder(), ",.");
		buttonGap2 = (LayoutHelper.resHeightOffset(10497, 0, BaseRes.getResHeight(10406, 0), 2) - footerHeight
				- headerHeight) / 3;
		arenaCount = BaseRes.getResHeight(8658, 0);
		int rowCount = arenaRowCount = GameUi.fontHeight * 5 + 3;
		if (rowCount > panelHeight - (buttonGap2 * 3 + 130 + headerHeight + footerHeight)) {
			arenaRowCount = panelHeight - (buttonGap2 * 3 + 130 + headerHeight + footerHeight) - 10;
		}
		arenaRowCount = panelHeight - BaseRes.getResHeight(10497, 0) - buttonGap2 * 5 - headerHeight - footerHeight;
		TipDialog.measureText(checksumSeedText, panelWidth - contentOffsetX * 2 + 10);
		updatePanelSize();
		String[] buttonKeys = { "LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginchooseservice",
				"loginEnterGame" };
		String[] buttonLabels = { "\u5207\u6362\u8d26\u53f7", "\u5bc6\u7801\u7ba1\u7406", "\u89d2\u8272\u5207\u6362",
				"\u9009\u62e9\u533a\u670d", "\u8fdb\u5165\u6e38\u620f" };
		short[] buttonResIds = { 8496, 8656, 8651, 8498, 8494 };
		if (StartupScreen.startMode == 0) {
			buttonKeys = new String[] { "LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginEnterGame" };
			buttonLabels = new String[] { "\u5207\u6362\u8d26\u53f7", "\u5bc6\u7801\u7ba1\u7406", "\u89d2\u8272\u5207\u6362",
					"\u8fdb\u5165\u6e38\u620f" };
			buttonResIds = new short[] { 8496, 8656, 8651, 8494 };
		}
		if (!ChannelConfig.getChannelId().startsWith("tencentOpenPf") && !ChannelConfig.getChannelId().startsWith("RXDW")
				&& !ChannelConfig.getChannelId().equals("GMFive")
				&& !ChannelConfig.getMotherId().startsWith("zhihuiyun")) {
			if (!ChannelConfig.getMotherId().startsWith("dangleY")
					&& !ChannelConfig.getMotherId().startsWith("tencent")
					&& (!ChannelConfig.getMotherId().startsWith("XUCZB") || accountInput2.equals("\u5e1d\u738b\u53f7"))
					&& !ChannelConfig.getMotherId().startsWith("jifengy")
					&& !ChannelConfig.getMotherId().startsWith("appstoreTX")
					&& !ChannelConfig.getChannelId().startsWith("UCZBIOS")
					&& !ChannelConfig.getChannelId().startsWith("UCDWSGIOS")
					&& !ChannelConfig.getChannelId().startsWith("appstoreUCZBIOS")
					&& !ChannelConfig.getChannelId().startsWith("appstoreAppFame")
					&& !ChannelConfig.getMotherId().startsWith("m360")
					&& !ChannelConfig.getMotherId().startsWith("rx360")
					&& !ChannelConfig.getMotherId().startsWith("sogou")
					&& !ChannelConfig.getMotherId().startsWith("djgame")
					&& !ChannelConfig.getChannelId().startsWith("ydjd")
					&& !ChannelConfig.getChannelId().startsWith("bdch")
					&& !ChannelConfig.getMotherId().startsWith("lenovo")
					&& !ChannelConfig.getMotherId().startsWith("txdt")
					&& !ChannelConfig.getChannelId().startsWith("msdk")
					&& !ChannelConfig.getMotherId().startsWith("pps")
					&& !ChannelConfig.getMotherId().startsWith("rxbaoruan")
					&& !ChannelConfig.getMotherId().startsWith("zhangqu")
					&& !ChannelConfig.getMotherId().startsWith("chinashouyou")
					&& !ChannelConfig.getMotherId().startsWith("baiduy")) {
				if (ChannelConfig.getMotherId().startsWith("tiantian")
						|| ChannelConfig.getMotherId().startsWith("Qzone")
						|| ChannelConfig.getMotherId().startsWith("xiaomi")
						|| ChannelConfig.getMotherId().startsWith("m360")
						|| ChannelConfig.getMotherId().startsWith("rx360")
						|| ChannelConfig.getMotherId().startsWith("youxitang")) {
					buttonKeys = new String[] { "loginChangeRole", "loginchooseservice", "loginEnterGame" };
					buttonLabels = new String[] { "\u89d2\u8272\u5207\u6362", "\u9009\u62e9\u533a\u670d", "\u8fdb\u5165\u6e38\u620f" };
					buttonResIds = new short[] { 8651, 8498, 8494 };
				} else if (ChannelConfig.getMotherId().startsWith("Nine1")
						|| ChannelConfig.getMotherId().startsWith("duoku")) {
					buttonKeys = new String[] { "LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame" };
					buttonLabels = new String[] { "\u5207\u6362\u8d26\u53f7", "\u89d2\u8272\u5207\u6362", "\u9009\u62e9\u533a\u670d", "\u8fdb\u5165\u6e38\u620f" };
					buttonResIds = new short[] { 8496, 8651, 8498, 8494 };
				}
			} else {
				buttonKeys = new String[] { "LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame" };
				buttonLabels = new String[] { "\u5207\u6362\u8d26\u53f7", "\u89d2\u8272\u5207\u6362",  "\u9009\u62e9\u533a\u670d",
						"\u8fdb\u5165\u6e38\u620f" };
				buttonResIds = new short[] { 8496, 8651, 8498, 8494 };
			}
		} else {
			buttonKeys = new String[] { "loginChangeRole", "loginchooseservice", "loginEnterGame" };
			buttonLabels = new String[] { "\u89d2\u8272\u5207\u6362",  "\u9009\u62e9\u533a\u670d",  "\u8fdb\u5165\u6e38\u620f" };
			buttonResIds = new short[] { 8651, 8498, 8494 };
		}
		MenuStore.removeMenu(loginListKey, true);
		MenuStore.addFreeMenu(loginListKey);
		int cellWidth = (contentOffsetX * 3 + panelWidth - 5 - (buttonKeys.length - 1) * 4 * buttonHeight / 5)
				/ buttonKeys.length;
		int itemX = cellWidth / 2 + panelX;
		int bottomY = panelY + panelHeight;
		for (int i = 0; i < buttonKeys.length; i++) {
			if (i < buttonKeys.length - 1) {
				ButtonList.addButton(buttonKeys[i], 28, buttonResIds[i], buttonResIds[i], buttonLabels[i],
						buttonHeight * 4 / 5);
				MenuStore.addPositionedItem(loginListKey, buttonKeys[i], itemX, bottomY - buttonGap2 - headerHeight);
				itemX = buttonHeight * 4 / 5 + cellWidth + itemX;
			} else if (i == buttonKeys.length - 1) {
				// 마지막 버튼(게임 입장)은 가운데 윗줄에 둔다
				itemX = LayoutHelper.centerIn(panelWidth, buttonSize, 2, panelX);
				ButtonList.addButton(buttonKeys[i], 29, buttonResIds[i], buttonResIds[i], buttonLabels[i],
						buttonSize);
				MenuStore.addPositionedItem(loginListKey, buttonKeys[i], itemX,
						bottomY - buttonGap2 * 2 - footerHeight - headerHeight);
			}
		}
		MenuStore.setSelectedIndex(loginListKey, MenuStore.indexOfFreeItem(loginListKey) - 1);
		ScrollList.removeList(listName);
		short[] rect = new short[4];
		rect[0] = (short) (contentOffsetX * 2 + panelX);
		rect[1] = (short) (panelY + buttonGap2);
		rect[2] = (short) LayoutHelper.innerWidth(contentOffsetX, 2, panelWidth, contentOffsetX);
		rect[3] = (short) arenaRowCount;
		panelRect = rect;
		int itemHeight = GameUi.fontHeight - 2;
		ScrollList.addList(listName, panelRect);
		ScrollList.addItem(listName, itemHeight);
		if (expanded && BasePaint.getStringWidth(passwordText) > panelRect[2] - 5) {
			ScrollList.addItem(listName, itemHeight * 2);
		}
		ScrollList.addItem(listName, itemHeight);
		ScrollList.addItem(listName, itemHeight);
		roleLabels = null;
		requestBulletinPage(1);
		initialized = true;
		retryCount3 = 0;
	}

	// 배경 스프라이트를 한 번만 생성한다
	public static void buildSceneSprites() {
		if (resourcesKept) {
			return;
		}
		short[] offsets = new short[8];
		int screenW = GameUi.screenW;
		offsets[0] = (short) (screenW + 350);
		offsets[1] = (short) (screenW + 410);
		offsets[2] = (short) (screenW + 320);
		offsets[3] = (short) (screenW + 350);
		offsets[4] = (short) (screenW + 385);
		offsets[5] = (short) (screenW + 320);
		offsets[6] = (short) (screenW + 450);
		offsets[7] = (short) (screenW + 360);
		midOffsets = offsets;
		buttonPositions = new short[][] { { (short) (screenW + 150), 500 }, { (short) (screenW + 110), 540 } };
		defaultIconCode = 1024;
		short[] spriteX = fireSpriteIds;
		spriteX[2] = (short) (185 - 1024);
		spriteX[3] = (short) (414 - 1024);
		spriteX[5] = (short) (543 - 1024);
		int screenH = GameUi.screenH;
		int halfY = (BaseRes.getResHeight(5523, 0) + screenH) / 2;
		int screenH2 = GameUi.screenH;
		int groundY = halfY <= screenH2 ? (BaseRes.getResHeight(5523, 0) + screenH2) / 2 : screenH2;
		groundPos = new short[] { (short) LayoutHelper.resHeightOffset(5523, 0, GameUi.screenH, 2), (short) groundY };
		int frontY = LayoutHelper.resHeightOffset(5523, 0, GameUi.screenH, 2) + fireSpriteDefault;
		for (int i = 0; i < fireSpriteNames.length; i++) {
			BaseRes.newSprite(fireSpriteNames[i], 5667, fireSpriteIds[i], i >= 4 ? frontY : groundPos[1]);
			BaseRes.playSprite(fireSpriteNames[i], BaseMath.getRandam(2), -1);
		}
		BaseRes.newSprite(bgSpriteName, 5666, buttonPositions[0][0], groundPos[0] + buttonPositions[0][1]);
		BaseRes.playSprite(bgSpriteName, 1, -1);
		BaseRes.newSprite(horseSpriteAltName, 5666, buttonPositions[1][0], groundPos[0] + buttonPositions[1][1]);
		BaseRes.playSprite(horseSpriteAltName, 0, -1);
		for (int i = 0; i < lowerSprites.length; i++) {
			int baseY = groundPos[0] + buttonPositions[0][1] - 20;
			BaseRes.newSprite(lowerSprites[i], 5665, midOffsets[i],
					(buttonPositions[1][1] - buttonPositions[0][1] + 10) * i / lowerSprites.length + baseY);
			BaseRes.playSprite(lowerSprites[i], BaseMath.getRandam(3), -1);
			BaseRes.showFrame(lowerSprites[i], BaseRes.getSpriteSeries(lowerSprites[i]), BaseMath.getRandam(5), true);
		}
		short[] backPos = new short[2];
		int screenW2 = GameUi.screenW;
		int thirdW = screenW2 / 3;
		backPos[0] = (short) (BaseMath.getRandam(screenW2 * 2 / 3) + thirdW);
		backPos[1] = (short) (groundPos[0] - 550);
		backgroundRect2 = backPos;
		for (int i = 0; i < bottomSpriteNames.length; i++) {
			if (i == 0) {
				BaseRes.newSprite(bottomSpriteNames[i], 5669, GameUi.screenW, backgroundRect2[1]);
			} else {
				BaseRes.newSprite(bottomSpriteNames[i], 5669, backgroundRect2[0], backgroundRect2[1] - 10);
			}
			BaseRes.playSprite(bottomSpriteNames[i], 1, -1);
		}
		BaseRes.newSprite(bottomSprites[0], 5660, 0, groundPos[0]);
		BaseRes.newSprite(bottomSprites[1], 5660, -defaultIconCode, groundPos[0]);
		BaseRes.playSprite(bottomSprites[0], 0, -1);
		BaseRes.playSprite(bottomSprites[1], 0, -1);
		lastTickTime = PageMain.getCurTime();
		bannerX = 0;
		bottomBarX = 0;
		bgScrollX = 0;
		resourcesKept = true;
	}

	public static void startLoading() {
		updatePanelSize();
		dialogType = 1;
		layoutLoginButtons2();
		loadDeadline = PageMain.getCurTime() + 5000L;
		if (!TipDialog.isShowing) {
			onPageRequest("bakload", 0, 0);
		}
	}

	public static void checkAndStart() {
		if (AgreementPage.getStatus(0) != 0) {
			AgreementPage.startAgreement(0, 0, true, true);
			dialogType = 16;
		} else {
			startLoading();
			dialogType = 1;
		}
	}

	public static void layoutPasswordUpdate() {
		panelWidth = BaseRes.getResWidth(10455, 0);
		panelHeight = BaseRes.getResHeight(10455, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int fieldWidth = inputWidth = BaseRes.getResWidth(10463, 0);
		passwordFieldValues = new String[] { "", "", "", "" };
		short[] origin = new short[4];
		origin[0] = (short) ((panelWidth - (BaseRes.getResWidth(10457, 0) + fieldWidth)) / 2 + panelX);
		origin[1] = (short) panelY;
		origin[2] = (short) (panelWidth - (panelWidth - (BaseRes.getResWidth(10457, 0) + inputWidth)) * 2 / 2);
		origin[3] = (short) panelHeight;
		dialag_top = ((panelOrigin = origin)[3] - bottomMargin - GameUi.fontHeight - inputHeight * 3 - 15) / 7;
		for (int i = 0; i < passwordFieldValues.length; i++) {
			BaseInput.clearText(passwordFieldKeys[i]);
		}
		String[] buttonKeys = { "passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3",
				"passwordUpdateInput4", "passwordUpdateSure", "passwordUpdateRetrun" };
		String[] buttonLabels = { "\u8d26\u53f7", "\u5bc6\u7801", "\u65b0\u5bc6\u7801", "\u91cd\u590d", "\u786e\u5b9a ",
				"\u8fd4\u56de" };
		short[] buttonResIds = { -1, -1, -1, -1, 10461, 10462 };
		MenuStore.removeMenu(passwordChangeListKey, true);
		MenuStore.addFreeMenu(passwordChangeListKey);
		int labelWidth = BaseRes.getResWidth(10457, 0);
		BaseRes.getResHeight(10457, 0);
		int fieldX = LayoutHelper.columnX(panelOrigin[0], 10, labelWidth, 5);
		int fieldY = dialag_top * 2 + (panelOrigin[1] + dialag_top) + GameUi.fontHeight;
		for (int i = 0; i < 6; i++) {
			if (i < 4) {
				ButtonList.addSizedButton(buttonKeys[i], inputWidth, inputHeight);
				MenuStore.addPositionedItem(passwordChangeListKey, buttonKeys[i], fieldX, fieldY);
				fieldY = inputHeight + 5 + fieldY;
			} else {
				int itemX;
				int itemY;
				if (i == 5) {
					ButtonList.addSizedButton(buttonKeys[i], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
					itemX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
					itemY = panelY;
				} else {
					ButtonList.addButton(buttonKeys[i], 28, buttonResIds[i], buttonResIds[i], buttonLabels[i],
							buttonHeight);
					if (i == 4) {
						itemX = LayoutHelper.centerIn(panelWidth, buttonHeight, 2, panelX);
					} else {
						itemX = panelOrigin[0] + panelOrigin[2] - buttonHeight - 10;
					}
					itemY = panelOrigin[1] + panelOrigin[3] - dialag_top - bottomMargin;
				}
				MenuStore.addPositionedItem(passwordChangeListKey, buttonKeys[i], itemX, itemY);
			}
		}
		inputFocusIndex = 0;
	}

	public static void layoutPasswordRealname() {
		panelWidth = BaseRes.getResWidth(10455, 0);
		panelHeight = BaseRes.getResHeight(10455, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int fieldWidth = inputWidth = BaseRes.getResWidth(10654, 0);
		short[] origin = new short[4];
		origin[0] = (short) ((panelWidth - (BaseRes.getResWidth(10632, 0) + fieldWidth)) / 2 + panelX);
		origin[1] = (short) panelY;
		origin[2] = (short) (panelWidth - (panelWidth - (BaseRes.getResWidth(10632, 0) + inputWidth)) * 2 / 2);
		origin[3] = (short) panelHeight;
		realnameOrigin = origin;
		realnameTopGap = (panelHeight - bottomMargin - GameUi.fontHeight * 2 - inputHeight * 2 - 75) / 2;
		for (int i = 0; i < 2; i++) {
			BaseInput.clearText(realnameFieldKeys[i]);
		}
		String[] buttonKeys = { "passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure",
				"passwordRealnameRetrun" };
		String[] buttonLabels = { "\u771f\u5b9e\u59d3\u540d", "\u8eab\u4efd\u8bc1\u53f7", "\u786e\u5b9a", "\u8fd4\u56de" };
		short[] buttonResIds = { -1, -1, 10461, 10462 };
		MenuStore.removeMenu(realnameListKey, true);
		MenuStore.addFreeMenu(realnameListKey);
		int labelWidth = BaseRes.getResWidth(10632, 0);
		int fieldX = LayoutHelper.columnX(realnameOrigin[0], 10, labelWidth, 5);
		int topY = realnameOrigin[1] + realnameTopGap;
		int fieldY = LayoutHelper.rowY(GameUi.fontHeight, 2, topY, 25);
		for (int i = 0; i < 4; i++) {
			if (i < 2) {
				ButtonList.addSizedButton(buttonKeys[i], inputWidth, inputHeight);
				MenuStore.addPositionedItem(realnameListKey, buttonKeys[i], fieldX, fieldY);
				fieldY = inputHeight + 25 + fieldY;
			} else if (i == 3) {
				ButtonList.addSizedButton(buttonKeys[i], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
				MenuStore.addPositionedItem(realnameListKey, buttonKeys[i],
						panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY);
			} else {
				ButtonList.addButton(buttonKeys[i], 28, buttonResIds[i], buttonResIds[i], buttonLabels[i],
						buttonHeight);
				int itemX;
				if (i == 2) {
					itemX = LayoutHelper.centerIn(panelWidth, buttonHeight, 2, panelX);
				} else {
					itemX = realnameOrigin[0] + realnameOrigin[2] - buttonHeight - 10;
				}
				MenuStore.addPositionedItem(realnameListKey, buttonKeys[i], itemX,
						realnameOrigin[1] + realnameOrigin[3] - realnameTopGap - bottomMargin);
			}
		}
		inputFocusIndex = 0;
	}

	public static void resetRealnameLayout() {
		resetDialogs();
		layoutPasswordRealname();
		activityPageIndex = 0;
	}

	// 서버 목록 요청 URL(쿼리 문자열)을 만든다
	public static String buildAreaListUrl(String session, String userName, String userSuffix, String password,
			String channelId, String source, String extraParams, String gameKey, int pageSize, int currentPage,
			int pageTarget, String target) {
		String encodedName = BaseUtil.urlEncode(userName);
		String url = "common/area/list.action?";
		if (session != null && !session.equals("")) {
			url = LayoutHelper.concat("common/area/list.action?", "session=", session, "&");
		}
		if (!encodedName.equals("")) {
			url = LayoutHelper.concat(url, "username=", encodedName);
		}
		if (userSuffix != null && !userSuffix.equals("")) {
			url = LayoutHelper.concat(url, "@", userSuffix);
		}
		if (!encodedName.equals("")) {
			url = LayoutHelper.concat(url, "&password=", password);
		}
		String withChannel = LayoutHelper.concat(url, "&channelId=", channelId);
		url = LayoutHelper.builderOf(withChannel, "&imei=").append(BaseExt.getIMEI()).append("&macId=")
				.append(BaseExt.getMacId()).toString();
		String area = LayoutHelper.concat(url, "&source=", source);
		if (extraParams != null) {
			area = LayoutHelper.concat(area,
					!extraParams.startsWith("&") ? LayoutHelper.concat("&", extraParams) : extraParams);
		}
		area = LayoutHelper.concat(area, "&gameKey=", gameKey);
		area = LayoutHelper.concat(area, "&pageSize=", pageSize);
		area = LayoutHelper.concat(area, "&currentPage=", currentPage);
		if (pageTarget != -1) {
			area = LayoutHelper.concat(area, "&pageTarget=", pageTarget);
		}
		return LayoutHelper.concat(area, "&target=", target);
	}

}
