package valneRen.gameHD;
import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.data.CountryExchangeData;
import valneRen.data.PlayerData;
import valneRen.data.ResIdMapper;
import valneRen.data.TextTable;
import valneRen.game.BuildPanel;
import valneRen.game.GameSettings;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.button.ButtonFactory;
import valneRen.game.data.TaskData;
import valneRen.game.internal.load.ActivityManager;
import valneRen.game.charge.ShareDialog;
import valneRen.gameHD.net.TaskProgress;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class RoleMainPanel {

	public static int achievementCursor;

	public static int categoryIndex;

	public static int titleRequestType;

	public static long[] statusIds;

	public static byte[] statusTypes;

	public static byte titleInfoState;

	public static int spriteX;

	public static String[] baseStatusNames;

	public static int spriteY;

	public static long[][] achievementIds;

	public static int pageSize;

	public static byte[][] achievementStates;

	public static String[][] achievementNames;

	public static String[][] achievementNotes;

	public static String[][] achievementRewards;

	public static int indexOnPage;

	public static String[][] achievementTitles;

	public static byte state;

	public static short[] panelBounds;

	public static long[][] achievementProgress;

	public static int menuAction;

	public static int titleHeight;

	public static int screenWidth = 400;

	public static long[][] achievementTargets;

	public static int screenHeight = 480;

	public static byte statusFlag;

	public static String[][] achievementDescs;

	public static int selectedStatus;

	public static String[][] achievementConditions;

	public static String[][] achievementRewardNames;

	public static byte panelMode;

	public static int gapSize;

	public static int infoMode;

	public static short[][] achievementIcons;

	public static int columnGap;

	public static String[][] achievementTips;

	public static int buttonAreaHeight;

	public static short[] infoRect;

	public static short[] buttonRect;

	public static boolean subsidyRequested;

	public static int selectedAchievement;

	public static boolean needRefresh;

	public static int titleIndex;

	public static int achievementTotal;

	public static short[] ministryTopMiddle;

	public static short[] ministryTopLeft;

	public static String[] titleKeys;

	public static short[] ministryTopRight;

	public static short[] ministryBottomLeft;

	public static String[] titleDescriptions;

	public static boolean titlesLoaded;

	public static short[] ministryBottomMiddle;

	public static String[] titleNames;

	public static int listWidth;

	public static short[] ministryBottomRight;

	public static int listX;

	public static short[][] ministryRects;

	public static short[] returnButton;

	public static boolean editMode = false;

	public static byte currentPage = 1;

	public static String stateCommandList = "rolestatecomm";

	public static String achieveReturnList = "achirecivereturn";

	public static String achieveReceiveList = "AchireceiveCom";

	public static int selectedMinistry;

	public static String[] ministryNames;

	public static boolean waitingInternalInfo;

	public static String currentTitle;

	public static void initRoleInfo() {
		panelMode = 1;
		if (screenWidth == 320) {
			gapSize = 1;
		} else {
			gapSize = 5;
		}
		columnGap = 10;
		// Content height leaves six gaps of gapSize inside the panel; infoRect height then drops
		// two button areas from it, so small panels can go negative before the short cast.
		int contentHeight = panelBounds[3] - gapSize * 6;
		int lineHeight = BaseRes.getResHeight(9213, 0) + 2;
		// Button area holds two rows of one resource-height line (plus 2) with gap and 5 padding,
		// and 6 extra; with height 20 and gap 5 that is (22+5+5)*2+6 = 70.
		int areaHeight = (lineHeight + gapSize + 5) * 2 + 6;
		buttonAreaHeight = areaHeight;

		short[] infoArea = new short[4];
		infoArea[0] = (short)(panelBounds[0] + 5);
		infoArea[1] = (short)(panelBounds[1] + gapSize);
		infoArea[2] = (short)(panelBounds[2] - 10);
		infoArea[3] = (short)(contentHeight - areaHeight * 2);
		infoRect = infoArea;
		short[] buttonArea = new short[4];
		buttonArea[0] = (short)(panelBounds[0] + 5);
		// Places the button block at the bottom of the panel: below the title, minus seven gaps,
		// the button area and two resource-height rows plus 6.
		buttonArea[1] = (short)(panelBounds[1] + titleHeight + gapSize + panelBounds[3] - titleHeight - gapSize * 7 - areaHeight - (BaseRes.getResHeight(9213, 0) + 2) * 2 - 6);
		buttonArea[2] = (short)LayoutHelper.quotientDiffProduct(columnGap, 4, panelBounds[2], 3);
		buttonArea[3] = (short)LayoutHelper.resHeightSum(9213, 0, 4, 4);
		buttonRect = buttonArea;

		String[] commands = { "infocall", "infooffice", "selfcity", "inforesource", "receiveSalary" };
		// The old group is removed first so addGroup can rebuild it; a return of 2 from addGroup
		// skips the whole layout block below.
		OverlayManager.removeGroup("roleInfoPanelCommandList", true);
		if (OverlayManager.addGroup("roleInfoPanelCommandList") != 2)
		{
			String[] labels = { "称号", "官职", "自有城池", "资源点", "领取俸禄" };
			short[] normalIcons = { -1, -1, -1, -1, 8107 };
			short[] pressedIcons = { -1, -1, -1, -1, 8107 };
			int left = panelBounds[0] + 5;
			int top = panelBounds[1] + titleHeight + gapSize;
			int innerWidth = panelBounds[2] - 10;
			int innerHeight = panelBounds[3] - titleHeight - gapSize * 7 - buttonAreaHeight - buttonRect[3] * 2;
			short headImage = ResIdMapper.mapResId(PlayerData.headId);
			// these head ids have their own large portrait
			short[] headImages = { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };
			short[] headIds = { 128, 129, 130, 131, 132, 717, 718, 719 };
			// Only the eight listed head ids get a dedicated image; any other id keeps the mapped
			// resource from mapResId.
			for (int index = 0; index < 8; index++) {
				if (PlayerData.headId == headIds[index]) {
					headImage = headImages[index];
					break;
				}
			}
			int headHeight = BaseRes.getResHeight(headImage, 0);
			int headWidth = BaseRes.getResWidth(headImage, 0);
			// Spreads the leftover height over six gaps around the name plate and four text rows,
			// with a floor of 8 and a fixed 1 on screens under 400 high.
			int rowGap = (innerHeight - BaseRes.getResHeight(8094, 0) - (GameUi.fontHeight + 8) * 4) / 6;
			if (rowGap < 8) {
				rowGap = 8;
			}
			if (GameUi.screenH < 400) {
				rowGap = 1;
			}
			left += 5;
			// Centres the framed head vertically; the frame adds 10 to width and height, so the
			// image is drawn 5 inside it.
			int headOffset = (innerHeight - (headHeight + 4)) / 2;
			int frameWidth = headWidth + 10;
			headHeight += 10;
			PopupManager.drawFrame(0, left, top + headOffset, frameWidth, headHeight);
			int headX = left + 5;
			LayoutHelper.drawResOffset(top, 5, headOffset, headImage, headX, 0);
			short[] itemIcons = { 9210, 9209, 9214, 9212, 9211, 9216, 9215 };
			byte level = PlayerData.type;
			TextTable.get(1586, "di_级", null);
			if (currentTitle.equals(""))
			{
				TextTable.get(2274, "di_无", null);
			}
			int exp = PlayerData.exp;
			TextTable.get(1584, "di_名", null);
			long energy = PlayerData.energy;
			CountryExchangeData.lookup(PlayerData.sceneId);
			long points = PlayerData.points;
			long money = PlayerData.money;
			int textX = headX + frameWidth + 10;
			// abs keeps the text block start inside the area when the rows are taller than the
			// space left.
			int textY = BaseMath.abs((innerHeight - BaseRes.getResHeight(8094, 0) - (BaseRes.getResHeight(9213, 0) + 2 + rowGap) * 4) / 2) + top;
			BaseRes.drawPng(8094, textX + 10, textY, 0);
			String playerName = PlayerData.playerName;
			int nameWidth = BaseRes.getResWidth(8094, 0);
			BasePaint.drawString(playerName, LayoutHelper.textWidthQuotientOffset(PlayerData.playerName, nameWidth, 2, textX), (BaseRes.getResHeight(8094, 0) - GameUi.fontHeight) / 2 + textY, 0);
			int rowY = BaseRes.getResHeight(8094, 0) + textY + 5;
			int iconWidth = BaseRes.getResWidth(itemIcons[0], 0);
			int iconHeight = BaseRes.getResHeight(itemIcons[0], 0);
			int rowX = textX;
			// seven info cells, two per row
			for (int item = 0; item < 7; item++) {
				// Item 1 and item 4 carry the title and office buttons, sized as three icon widths
				// plus the label width and 5.
				if (item == 1)
				{
					ButtonFactory.createButton(commands[0], iconWidth * 3 + (BasePaint.getStringWidth(labels[0]) + 5), buttonRect[3] - 4);
					OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[0], rowX, rowY - 4);
				}
				else if (item == 4)
				{
					ButtonFactory.createButton(commands[1], iconWidth * 3 + (BasePaint.getStringWidth(labels[1]) + 5), buttonRect[3] - 4);
					OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[1], rowX, rowY + rowGap);
				}
				if (item % 2 == 1) {
					rowY = iconHeight + rowGap + rowY;
					rowX = textX;
				} else {
					rowX = innerWidth / 3 + rowX;
				}
			}

			// City and resource buttons stack in the third column, resource one button height plus
			// gap below city.
			int cityX = LayoutHelper.productSumPlus(buttonRect[2], columnGap, 2, buttonRect[0]);
			int resourceY = buttonRect[3] + gapSize + buttonRect[1];
			ButtonFactory.createButton(commands[2], buttonRect[2], buttonRect[3]);
			OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[2], cityX, resourceY - (buttonRect[3] + gapSize));
			ButtonFactory.createButton(commands[3], buttonRect[2], buttonRect[3]);
			OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[3], cityX, resourceY);
			ButtonFactory.createImageButton(commands[4], 22, normalIcons[4], pressedIcons[4]);
			// Salary button sits one and a half icon widths in from the right edge of infoRect,
			// centred vertically in the bottom button area and lifted 10.
			int salaryX = infoRect[0] + infoRect[2] - PopupManager.getIconWidth(22) * 3 / 2;
			int bottom = panelBounds[1] + panelBounds[3] - gapSize;
			OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[4], salaryX, (buttonAreaHeight - PopupManager.buttonHeight) / 2 + (bottom - buttonAreaHeight) - 10);
		}

		// subsidyRequested keeps the subsidy request to one per session, even when the panel is
		// opened again.
		if (GameUi.subsidyAvailable && !subsidyRequested) {
			subsidyRequested = true;
			requestSubsidy(0);
		}
		// Type 0 marks the nickname list request as coming from panel setup, as opposed to type 1
		// from the achievement info view.
		titleRequestType = 0;
		sendNicknameList(-100L, null);

		layoutCommandButtons();

		BaseRes.clearSprite("chenhaozhuanhuan", true);

		if (GameSettings.gameStateFlagT)
		{
			GameSettings.gameStateFlagT = false;
		}
		// Sharing is offered only for player type 99 and above; an empty label is passed
		// otherwise.
		if (PlayerData.type >= 99) {
			ShareDialog.enableShare(ShareDialog.shareLabelE);
		} else {
			ShareDialog.enableShare("");
		}

	}

	public static void initMinistryPanel() {
		String personnel = TextTable.get(2985, "di_吏部", null);
		// Order here sets the ministry index used by selectedMinistry; the personnel entry is
		// second, not first.
		ministryNames = new String[]{TextTable.get(2986, "di_户部", null),
				personnel,
				TextTable.get(2987, "di_礼部", null),
				TextTable.get(2988, "di_兵部", null),
				TextTable.get(2989, "di_工部", null),
				TextTable.get(2990, "di_刑部", null)};
		int cellWidth = BaseRes.getResWidth(12337, 0);
		int cellHeight = BaseRes.getResHeight(12337, 0);
		// three cells per row, two rows, centred in the panel
		int left = (panelBounds[2] - cellWidth * 3 - 60) / 2 + panelBounds[0];
		int top = (panelBounds[3] - cellHeight * 2 - 40) / 2 + panelBounds[1];
		short middleX = (short)(left + cellWidth + 30);
		short rightX = (short)LayoutHelper.productSumPlus(cellWidth, 30, 2, left);
		short bottomY = (short)(top + cellHeight + 40);

		ministryTopLeft = new short[] { (short)left, (short)top, (short)cellWidth, (short)cellHeight };
		ministryTopMiddle = new short[] { middleX, (short)top, (short)cellWidth, (short)cellHeight };
		ministryTopRight = new short[] { rightX, (short)top, (short)cellWidth, (short)cellHeight };
		ministryBottomLeft = new short[] { (short)left, bottomY, (short)cellWidth, (short)cellHeight };
		ministryBottomMiddle = new short[] { middleX, bottomY, (short)cellWidth, (short)cellHeight };
		ministryBottomRight = new short[] { rightX, bottomY, (short)cellWidth, (short)cellHeight };

		ministryRects = new short[][] { ministryTopLeft, ministryTopMiddle, ministryTopRight,
				ministryBottomLeft, ministryBottomMiddle, ministryBottomRight };

		short[] dialog = GameUi.computeLayout();
		int buttonWidth = TipDialog.getButtonWidth(41);
		int buttonHeight = TipDialog.getButtonHeight(41);
		returnButton = new short[] { (short)LayoutHelper.quotientSumSimple(dialog[2], buttonWidth, 2, dialog[0]),
				(short)LayoutHelper.sumMinusDiff(dialog[1], dialog[3], -15, buttonHeight),
				(short)buttonWidth, (short)buttonHeight, (short)41 };

		selectedMinistry = -1;
		// Internal info is requested only when task ids are not loaded yet; the load timer fields
		// drive the timeout message while waitingInternalInfo is set.
		if (TaskData.ids == null)
		{
			waitingInternalInfo = true;
			ActivityManager.loadTicket = BaseUtil.getCurTime();
			ActivityManager.loadTime = 0L;
			ActivityManager.loadMessage = TextTable.get(1129, "di_联网超时", null);
			BaseIO.openDos("ReqInternalInfo");
			BaseIO.writeShort("ReqInternalInfo", (short)0);
			byte[] request = BaseIO.dos2DataArray("ReqInternalInfo");
			BaseIO.closeDos("ReqInternalInfo");
			PacketBuffer.addPacket((short)25344, request);
		}
	}

	public static void refreshStatus() {
		TaskProgress.phase = 1;
		TaskProgress.sendStart();
	}

	public static int updateStatusPanel()
	{
		// Open popups and tip dialogs take all input first; the panel states below run only when
		// neither is showing.
		if (PopupManager.showing)
		{
			if (PopupManager.updateDialog() >= 0) {
				PopupManager.showing = false;
			}

		} else if (TipDialog.isShowing())
		{
			if (TipDialog.update() == 0)
			{
				PopupManager.showing = false;
			}
		}
		else
		{
			int result;

			if (state == 1)
			{
				result = updateRolePanel();
				if (result == 0)
				{
					return 0;
				}

				// Result 10 from the role panel moves to state 7, which is handled through
				// update() below.
				if (result == 10)
				{
					state = 7;
				}
			}
			else
			{
				if (state == 2)
				{
					result = PopupManager.updateMenu("comlistpopmenu");
					// -2 means the menu is still open; nothing changes until it returns another
					// value.
					if (result != -2)
					{
						if (result == 0)
						{
							state = 1;
							// Action 4 replays the title change animation just under the sprite
							// anchor, at five sixths of the resource height.
							if (menuAction == 4) {
								BaseRes.clearSprite("chenhaozhuanhuan", true);
								int spriteLeft = LayoutHelper.resWidthQuotientOffset(8791, 0, 5, spriteX);
								BaseRes.newSprite("chenhaozhuanhuan", 8791, spriteLeft, BaseRes.getResHeight(8791, 0) * 5 / 6 + spriteY);
								BaseRes.playSprite("chenhaozhuanhuan", 0, 1);
								return -1;
							}
							if (menuAction == 3) {
								// The achievement index is page-relative: with pageSize 6, page 2
								// and row 1 select entry 7 of the category.
								sendGainAward(achievementIds[categoryIndex][(currentPage - 1) * pageSize + indexOnPage], null);
								PopupManager.showWaiting(TextTable.get(2416, "di_领取奖励中", null));
								return -1;
							}
							if (menuAction == 2) {
								statusFlag = 0;
								// Status entries after the base names map into statusTypes, so the
								// selection is offset by baseStatusNames.length.
								BuildPanel.openStatusDialog(statusTypes[selectedStatus - baseStatusNames.length], 4418);
								state = 3;
							}
							return -1;
						}

						if (result == 1)
						{
							// Choice 1 falls through to reset state only for action 2; choice 2
							// always falls through.
							if (menuAction != 2) {
								return -1;
							}
						}
						else if (result != 2)
						{
							return -1;
						}
					}
				}
				else
				{
					if (state == 3)
					{
						result = BuildPanel.updateStatusDialog();
						if (result == 0)
						{
							state = 1;
							statusIds = null;
							ItemList.removeItem("roleStatusList");
							OverlayManager.removeGroup(stateCommandList, true);
							refreshStatus();
							return -1;
						}

						return result;
					}
					if (state == 4)
					{
						result = PopupManager.updateDialog();
						if (result == 0) {
							statusFlag = 1;
							PopupManager.showWaiting(TextTable.get(1806, "di_标题取消状态", null));
							// Cancelling a status uses the list selection with the same base-name
							// offset as above; statusFlag 1 marks it as a cancel.
							TaskProgress.requestStatusSet((int)statusIds[ItemList.getSelectedIndex("roleStatusList") - baseStatusNames.length],
									statusTypes[ItemList.getSelectedIndex("roleStatusList") - baseStatusNames.length],
									statusFlag, 0);
							refreshStatus();
						} else if (result != 1) {
							return result;
						}
					} else if (state == 5)
					{
						result = GameUi.updateIllu();
						if (result != 0) {
							return result;
						}
					} else if (state != 7 || update() != 0)
					{
						return -1;
					}
				}
				state = 1;
			}
		}
		return -1;
	}

	public static int updateAchievementInfo()
	{
		if (GameUi.handleReturnButton() == 0)
		{
			return 1;
		}

		int textWidth = GameUi.dialogRect[2] - 10;
		int choice = OverlayManager.handleGroupTouch(achieveReturnList);
		// In title view (infoMode 2) the return list index is passed back to the caller; otherwise
		// any touch closes with 1.
		if (choice >= 0) {
			if (infoMode == 2) {
				return choice;
			}
			return 1;
		}
		choice = OverlayManager.handleGroupTouch(achieveReceiveList);
		if (choice >= 0) {
			// When an achievement has both a title and an unclaimed reward (state 2), button 0
			// shows the title and button 1 claims the reward.
			if ((!achievementTitles[categoryIndex][selectedAchievement].equals(""))
					&& (!achievementRewards[categoryIndex][selectedAchievement].equals(""))
					&& (achievementStates[categoryIndex][selectedAchievement] == 2)) {
				if (choice == 0) {
					// Title text needs the title tables; if they are missing they are requested
					// first with type 1 and the view waits.
					if ((titleKeys != null) && (titleDescriptions != null)) {
						titleIndex = TipDialog.indexOf(achievementTitles[categoryIndex][selectedAchievement], titleKeys);
						infoMode = 2;
						StringBuilder builder = new StringBuilder();
						builder.append(titleNames[titleIndex]);
						builder.append("\n \n ");
						drawButtons(builder.append(titleDescriptions[titleIndex]).toString(), 0);
						titleInfoState = 2;
					} else {
						titleRequestType = 1;
						sendNicknameList(-100L, null);
						PopupManager.showWaiting(TextTable.get(2431, "di_请求称号数据", null));
					}
				} else if (choice == 1) {
					sendGainAward(achievementIds[categoryIndex][(currentPage - 1) * pageSize + indexOnPage], null);
					PopupManager.showWaiting(TextTable.get(2416, "di_领取奖励中", null));
				}
			} else if ((!achievementRewards[categoryIndex][selectedAchievement].equals(""))
					&& (achievementStates[categoryIndex][selectedAchievement] == 2)) {
				sendGainAward(achievementIds[categoryIndex][(currentPage - 1) * pageSize + indexOnPage], null);
				PopupManager.showWaiting(TextTable.get(2416, "di_领取奖励中", null));
			} else if (!achievementTitles[categoryIndex][selectedAchievement].equals("")) {
				if ((titleDescriptions != null) && (titleKeys != null)) {
					titleIndex = TipDialog.indexOf(achievementTitles[categoryIndex][selectedAchievement], titleKeys);
					infoMode = 2;
					StringBuilder builder = new StringBuilder();
					builder.append(titleNames[titleIndex]);
					builder.append("\n \n ");
					drawButtons(builder.append(titleDescriptions[titleIndex]).toString(), 0);
					titleInfoState = 2;
				}
				else
				{
					titleRequestType = 1;
					sendNicknameList(-100L, null);
					PopupManager.showWaiting(TextTable.get(2431, "di_请求称号数据", null));
				}
			}
		}
		String text;
		if (infoMode == 0) {
			text = achievementNames[categoryIndex][selectedAchievement];
		} else {
			if (infoMode == 1) {
				int wrapWidth = textWidth - 15;
				TipDialog.drawText(achievementNames[categoryIndex][selectedAchievement], wrapWidth);
				// The note is only drawn on its own line when it does not fit beside the name; if
				// it fits the method returns early.
				if (textWidth - BasePaint.getStringWidth("\n(" + achievementNotes[categoryIndex][selectedAchievement] + ")") > 0) {
					return -1;
				}
				TipDialog.drawText(LayoutHelper.builderOf("(").append(achievementNotes[categoryIndex][selectedAchievement]).append(")").toString(), wrapWidth);
				int fontHeight = GameUi.fontHeight;
				return -1;
			}
			if (infoMode != 2) {
				return -1;
			}
			text = titleNames[titleIndex];
		}
		// Text wraps 15 pixels narrower than the dialog minus its 10 margin.
		textWidth -= 15;
		TipDialog.drawText(text, textWidth);
		return -1;
	}

}
