package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.RexuediwangAPI;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;

public class RegisterPage {
	public static long lastCurTime;
	public static int battleRound;
	public static int blinkTick;
	public static int bornId;
	public static int activityRowCount;
	public static int contentOffsetX;
	public static int activityCount;
	public static short[] activityListRect;
	public static short[] activityListInnerRect;
	public static byte introStep;
	public static long introLastTime;
	public static int buttonAreaWidth;
	public static short[] logoPos;
	public static int buttonAreaHeight;
	public static int lastSelection = -1;
	public static short[] backgroundRect;
	public static short[] prevButtonRect;
	public static int[] arenaIdList;
	public static short[] nextButtonRect;
	public static int retryCount2;
	public static int cursorIndex;
	public static byte currentState;
	public static short[] backgroundRect2;
	public static short[] bannerCopyRect;
	public static int activityButtonsWidth;
	public static int buttonHeight2;
	public static short[] leftArrowPos;
	public static short[] activationBox;
	public static short[] accountRect;
	public static short[][] activationButtons;
	public static short[] closeButtonRect;
	public static byte activationSelected;
	public static short[] helpButtonIds;
	public static String accountText;
	public static int[][] challengeItems;
	public static int buttonHeightValue;
	public static int panelWidth = 360;
	public static int panelHeight = 240;
	public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	public static String accountName2 = "";
	public static String accountInput = "";
	public static String password = "";

	public static short[] cornerIds = { 7143, 7144, 7145, 7146, 7147, 7148,
			7149, 7150 };
	public static short[] beginButtonRect = null;
	public static String currentAccount = "";
	public static boolean dirty2 = false;
	public static String activityListName = "activitylist";
	public static String activityButtonKey = "activitypagebtn";
	public static byte MODE_LIST = 1;
	public static int currentPage = 1;
	public static short[][] challengeGrid = new short[0][];
	public static boolean passwordSaved = false;
	public static String passwordListName = "comlistpasswordrealname";
	public static String[] passwordInputNames = new String[] {
			"passwordrealnameinput", "passwordrealnameidnum" };
	public static String[] passwordInputValues = new String[] { "", "" };
	public static String tabChooseServiceKey = "tabChooseService";
	public static String challengeItemListKey = "challengeitemlist";
	public static String challengeListCmdKey = "comlistchallenge";
	public static int challengeSelectedIndex = -1;
	public static int challengeLevelIndex = 1;
	public static int challengeCursorIndex = -1;

	public static void layoutLoginPanel() {
		activationBox = new short[4];
		activationBox[2] = 220;
		activationBox[0] = (short) ((BaseUtil.getScreenW() - activationBox[2]) / 2);
		int height = TipDialog.measureText(LocalizedText.getText(1444,
				"", null), activationBox[2]);
		activationBox[3] = (short) (30
				+ TipDialog.getItemHeight(8)
				+ TipDialog.getItemHeight(9) + height + 20);
		activationBox[1] = (short) ((BaseUtil.getScreenH() - activationBox[3]) / 2);
		activationButtons = new short[3][];
		activationButtons[1] = new short[] {
				(short) (activationBox[0] + 5),
				(short) (activationBox[1] + activationBox[3]
						- GameUi.smallGap - 2),
				(short) GameUi.buttonWidth, (short) GameUi.smallGap };
		activationButtons[2] = new short[] {
				(short) (activationBox[0] + activationBox[2]
						- GameUi.buttonWidth - 5),
				(short) (activationBox[1] + activationBox[3]
						- GameUi.smallGap - 2),
				(short) GameUi.buttonWidth, (short) GameUi.smallGap };
		activationButtons[0] = new short[] {
				(short) (activationBox[0] + 5),
				(short) (activationBox[1]
						+ TipDialog.getItemHeight(9) + height + 10),
						(short) (activationBox[2] - 10),
				30 };
		accountText = "";
		activationSelected = 0;
	}

	public static int handlePasswordInput() {
		String text;
        for (int index = 0; index < 2; index++) {
        	text = BaseInput.getText(passwordInputNames[index]);
        	if (!text.equals("")) {
        		passwordInputValues[index] = text;
			}
        	if (BaseExt.getCurPatForm() == (byte) 3) {
        		passwordInputValues[index] = BaseInput.getText(passwordInputNames[index], passwordInputValues[index]);
        		if (MenuStore.getSelectedIndex(passwordListName) == index) {
        			String[] hintList = new String[] {
                			LocalizedText.getText(2562, "",null),
                			LocalizedText.getText(2563, "",null) };
    				BaseInput.showText((byte)1, passwordInputNames[index], hintList[index], passwordInputValues[index], (byte)0, (byte)6, (short)12, (byte)3, false);
				}
			}
		}
        int state = TipDialog.pollInput();
        boolean updated = false;
        if (state == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                MenuStore.setSelectedIndex(passwordListName, 3);
                BaseInput.clearState();
                updated = true;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                MenuStore.setSelectedIndex(passwordListName, 4);
                BaseInput.clearState();
                updated = true;
            }
            String command = MenuStore.update(passwordListName, 3);
            if (command.endsWith("2")) {
                state = 2;
            } else if (!command.endsWith("1")) {
            }
        }
        if (state == 2 || updated) {
            int selectedIndex = MenuStore.getSelectedIndex(passwordListName);
            if (selectedIndex >= 0 && selectedIndex < 2) {
            	String[] hintList = new String[] {
            			LocalizedText.getText(2562, "",null),
            			LocalizedText.getText(2563, "",null) };
				BaseInput.showText(
						BaseExt.getCurPatForm() == (byte) 3 ? (byte) 1
								: (byte) 0, passwordInputNames[selectedIndex],
						hintList[selectedIndex],
						passwordInputValues[selectedIndex], (byte) 0, (byte) 6,
						(short) (selectedIndex == 0 ? 80 : 25),
						(byte) (selectedIndex == 0 ? 0 : 3),
						false);
            } else {
                if (selectedIndex == 2) {
                    passwordSaved = true;
                    return 4;
                }
                if (selectedIndex == 3) {
                	return 3;
                }
            }
        }
        return -1;
    }

	public static void initLayout() {
		panelWidth = BaseRes.getResWidth(10406, (byte) 0);
		panelHeight = BaseRes.getResHeight(10406, (byte) 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		updatePanelSize();
		int spacing = (BaseRes.getResWidth(10288, (byte) 0) << 1);
		activityButtonsWidth = (BaseRes.getResWidth(10289, (byte) 0) << 1) + spacing;
		buttonHeight2 = BaseRes.getResHeight(10288, (byte) 0);
		backgroundRect2 = new short[] {
				(short) LayoutHelper.alignResX(10468, (byte) 0,
						BaseUtil.getScreenW(), 2),
				(short) LayoutHelper.alignResY(10468, (byte) 0,
						BaseUtil.getScreenH(), 2),
				(short) BaseRes.getResWidth(10468, (byte) 0),
				(short) BaseRes.getResHeight(10468, (byte) 0) };
		int buttonHeight = BaseRes.getResHeight(10251, (byte) 0);
		int buttonWidthValue = BaseRes.getResWidth(10251,
				(byte) 0);

		String[] labels = new String[] { "", "", "", "" };
		leftArrowPos = new short[] {
				(short) 0,
				(short) LayoutHelper.offsetEdge(panelY, panelHeight, buttonHeight,
						-5),
				(short) (BaseUtil.getScreenW() / 2 - 15 - activityButtonsWidth / 2),
				(short) (BaseUtil.getScreenH() - (panelY + panelHeight - buttonHeight - 5)) };
		accountRect = new short[] {
				(short) LayoutHelper.offsetCenter(activityButtonsWidth,
						2, BaseUtil.getScreenW() / 2, 15),
				leftArrowPos[1],
				(short) (BaseUtil.getScreenW() / 2 - 15 - activityButtonsWidth / 2),
				leftArrowPos[3] };
		int buttonTop = LayoutHelper.offsetEdge(panelY,
				panelHeight, buttonHeight, -5);
		int center = (BaseUtil.getScreenW() - activityButtonsWidth) / 2;
		int actionStartX = center - buttonWidthValue;
		MenuStore.removeMenu(activityButtonKey, true);
		MenuStore.addFreeMenu(activityButtonKey);
		ButtonList.addButton(labels[0], leftArrowPos[2],
				leftArrowPos[3]);
		MenuStore.addPositionedItem(activityButtonKey,
				labels[0], leftArrowPos[0],
				leftArrowPos[1]);
		buttonTop = LayoutHelper.centerInSpan(buttonHeight,
				buttonHeight2, 2, 1,
				buttonTop);
		ButtonList
				.addButton(labels[1], activityButtonsWidth, buttonHeight2);
		MenuStore
				.addPositionedItem(activityButtonKey, labels[1],
						actionStartX + buttonWidthValue,
						buttonTop);
		ButtonList
				.addButton(labels[2], accountRect[2],
						accountRect[3]);
		MenuStore.addPositionedItem(activityButtonKey,
				labels[2], accountRect[0],
				accountRect[1]);
		int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, (byte) 0);
		int closeY = panelY;
		closeButtonRect = new short[] {};
		ButtonList
				.addButton(labels[3], closeButtonRect[2],
						closeButtonRect[3]);
		MenuStore.addPositionedItem(activityButtonKey,
				labels[3], closeButtonRect[0],
				closeButtonRect[1]);

		bannerCopyRect = new short[] {
				backgroundRect2[0],
				backgroundRect2[1],
				backgroundRect2[2],
				backgroundRect2[3] };
		layoutListPage(activityListName, cursorIndex,
				bannerCopyRect);
		retryCount2 = 0;
	}

	public static void initLogoSprite() {
		String region;
		if (ChannelConfig.getChannelId().equals("")) {
			region = "";
			currentAccount = region;
		} else if (ChannelConfig.getChannelId().equals(
				"appstoreAppFame")) {
			region = "";
			currentAccount = region;
		} else if (ChannelConfig.getChannelId().equals("")) {
			region = "";
			currentAccount = region;
		} else if (!ChannelConfig.getChannelId().equals("")
				&& (!ChannelConfig.getMotherId().equals("")
						|| ChannelConfig.getChannelId().equals(""))
				&& !ChannelConfig.getChannelId().equals("")
				&& !ChannelConfig.getChannelId().equals("")) {
			region = "";
			currentAccount = region;
		}

		BaseRes.newSprite("beginInto_logo", 6795, 0, 0);
		BaseRes.getSpriteW("beginInto_logo");
		int height = BaseRes.getSpriteH("beginInto_logo");
		int scale = BaseRes.getResWidth(6783, (byte) 0);
		int heightOffset = BaseRes.getResHeight(6783, (byte) 0);
		int centerX = GameUi.screenW / 2;
		int centerY = GameUi.screenH / 2;
		int logoX = (GameUi.screenW - scale) / 2;
		int logoY = (GameUi.screenH + height) / 2;
		// the logo frame and its vertical offset depend on the channel
		byte frame = 0;
		if (ChannelConfig.getMotherId().equals("")
				&& ChannelConfig.getChannelId().equals("")) {
			logoY -= 2 * heightOffset;
			frame = 1;
		} else if (ChannelConfig.getMotherId().equals(
				"tencentOpenPf")) {
			logoY -= 2 * heightOffset;
			frame = 0;
		} else if (ChannelConfig.getMotherId().equals("")
				&& ChannelConfig.getChannelId().equals("")
				|| ChannelConfig.getChannelId().equals("")) {
			logoY -= 2 * heightOffset;
			frame = 1;
		} else if (ChannelConfig.getMotherId().equals("appstoreTX")
				|| ChannelConfig.getChannelId().equals("")
				|| ChannelConfig.getMotherId().equals(
						"appstoreAppFame")
				|| ChannelConfig.getChannelId().equals("")) {
			logoY -= 2 * heightOffset;
			frame = 0;
		} else {
			frame = 2;
		}

		BaseRes.playSprite("beginInto_logo", frame, -1);
		BaseRes.moveSprite("beginInto_logo", centerX,
				centerY);
		cornerIds = new short[] { 7143, 7144, 7145, 7146, 7147, 7148,
				7149, 7150 };
		beginButtonRect = new short[] { 0, 0, (short) GameUi.screenW,
				(short) GameUi.screenH };
		logoPos = new short[] { (short) logoX, (short) logoY };
		introStep = -1;
		introLastTime = PageMain.getCurTime() - 2000L;
		if (!ChannelConfig.getChannelId().equals("")
				&& (!ChannelConfig.getMotherId().equals("")
						|| ChannelConfig.getChannelId().equals(""))) {
			BasePaint.newImage(currentAccount);
		}
		arenaIdList = new int[] { 10, 10,
				BaseRes.getResWidth(12547, (byte) 0),
				BaseRes.getResHeight(12547, (byte) 0) };
		dirty2 = false;
	}

	public static void layoutActivityList() {
		challengeLevelIndex = currentPage;
		currentPage = 1;
		panelWidth = panelWidth > BaseRes.getResWidth(10406,
				(byte) 0) ? panelWidth : BaseRes.getResWidth(10406,
				(byte) 0);
		panelHeight = panelHeight > BaseRes.getResHeight(
				10406, (byte) 0) ? panelHeight : BaseRes.getResHeight(
				10406, (byte) 0);
		panelHeight -= 20;
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int headerHeight = BaseRes.getResHeight(1876, (byte) 0);
		buttonAreaWidth = (BaseRes
				.getResWidth(10288, (byte) 0) << 1)
				+ (BaseRes.getResWidth(10289, (byte) 0) << 1);
		buttonAreaHeight = BaseRes.getResHeight(10288,
				(byte) 0);
		int footerHeight = BaseRes.getResHeight(8511,
				(byte) 0);
		int buttonHeight = BaseRes.getResHeight(10251,
				(byte) 0);
		int buttonWidthValue = BaseRes.getResWidth(10251,
				(byte) 0);
		TabPanel.removeTab(challengeItemListKey);
		activityListRect = new short[] {
				(short) (panelX + 3 * contentOffsetX),
				(short) (panelY + footerHeight + 20),
				(short) (panelWidth - 4 * contentOffsetX),
				(short) (panelHeight - footerHeight - buttonAreaHeight - 20) };
		if (activityListRect[1]
				+ activityListRect[3] < panelY + panelHeight
				- buttonHeight - 5 - 5) {
			activityListRect[1] = (short) (panelY + panelHeight
					- buttonHeight - 5 - 5 - activityListRect[3]);
		}

		activityListInnerRect = new short[] {
				(short) LayoutHelper.insetStart(contentOffsetX, 2,
						activityListRect[0], -5),
				(short) (activityListRect[1] + headerHeight + 15),
				(short) LayoutHelper.insetSize(contentOffsetX, 2,
						activityListRect[2], 10),
				(short) (activityListRect[3] - headerHeight - 16) };
		TabPanel.removeTab(tabChooseServiceKey);
		TabPanel.addTab(tabChooseServiceKey, new short[] {
				(short) (activityListRect[0] - 2),
				(short) (activityListRect[1] + 3),
				(short) (activityListRect[2] + 3),
				activityListRect[3] });
		TabPanel.addItemWithMode(tabChooseServiceKey,
				challengeGrid[2], "", false, (byte) 43);
		layoutItems(challengeItemListKey,
				challengeItems[0].length, activityListInnerRect);
		String[] labels = new String[] { "", "", "", "", "" };
		backgroundRect = new short[] {
				(short) 0,
				(short) (LayoutHelper.offsetEdge(panelY, panelHeight,
						buttonHeight, -5)),
				(short) (BaseUtil.getScreenW() / 2 - 15 - buttonAreaWidth / 2),
				(short) (BaseUtil.getScreenH() - (panelY + panelHeight - buttonHeight - 5)) };
		prevButtonRect = new short[] {
				(short) LayoutHelper.offsetCenter(buttonAreaWidth, 2,
						BaseUtil.getScreenW() / 2, 15),
				backgroundRect[1],
				(short) (BaseUtil.getScreenW() / 2 - 15 - buttonAreaWidth / 2),
				backgroundRect[3] };
		int buttonTop = LayoutHelper.offsetEdge(panelY,
				panelHeight, buttonHeight, -5);
		int center = (BaseUtil.getScreenW() - buttonAreaWidth) / 2;
		int actionStartX = center - buttonWidthValue;
		MenuStore.removeMenu(challengeListCmdKey, true);
		MenuStore.addFreeMenu(challengeListCmdKey);
		ButtonList.addButton(labels[0],
				backgroundRect[2],
				backgroundRect[3]);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[0],
				backgroundRect[0],
				backgroundRect[1]);
		buttonTop = LayoutHelper.centerInSpan(buttonHeight,
				buttonAreaHeight, 2, 25,
				buttonTop);
		ButtonList.addButton(labels[1], buttonAreaWidth,
				buttonAreaHeight);
		MenuStore
				.addPositionedItem(challengeListCmdKey,
						labels[1], actionStartX
								+ buttonWidthValue, buttonTop);
		ButtonList.addButton(labels[2],
				prevButtonRect[2],
				prevButtonRect[3]);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[2], prevButtonRect[0],
				prevButtonRect[1]);
		int backX = panelX + panelWidth
				- activityRowCount * 3 / 2;
		int backY = panelY + BaseRes.getResHeight(10352, (byte) 0);
		ButtonList.addIconButton(labels[3], 28, 4413,
				4413, "", activityRowCount);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[3], backX, backY);
		int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, (byte) 0);
		int closeY = panelY;
		nextButtonRect = new short[] {};
		ButtonList.addButton(labels[4],
				nextButtonRect[2],
				nextButtonRect[3]);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[4], nextButtonRect[0],
				nextButtonRect[1]);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		challengeSelectedIndex = 2;
	}

	public static void updatePanelSize() {
		panelWidth = BaseRes.getResWidth(10406, (byte) 0);
		panelHeight = BaseRes.getResHeight(10406, (byte) 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	}

	public static void loadSession() {
		challengeCursorIndex = 0;
		lastCurTime = BaseUtil.getCurTime();
		if ((ChannelConfig.getChannelId()
				.equals("") || ChannelConfig
				.getChannelId().equals("GMFive"))
				&& BaseExt.getCurPatForm() == (byte) 3) {
			accountName2 = RexuediwangAPI.getSession();
			accountInput = RexuediwangAPI.getAccount();
			password = "";
			requestServiceList();
		} else {
			challengeCursorIndex = 1;
		}
	}
}
