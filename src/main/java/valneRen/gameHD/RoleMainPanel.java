package valneRen.gameHD;

import app.text.LayoutHelper;
import app.util.ScriptHelper;
import outline.text.common.util.StringOutline;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.ActionTable;
import valneRen.data.TaskTable;
import valneRen.data.CountryExchangeData;
import valneRen.data.EntryData;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.LoginData;
import valneRen.data.PlayerData;
import valneRen.data.PlayerData;
import valneRen.data.ResIdMapper;
import valneRen.data.PlayerData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.data.LocalizedText;
import valneRen.data.LocalizedText;
import valneRen.data.Texts;
import valneRen.game.AchievePanel;
import valneRen.game.BagPanel;
import valneRen.game.BuildPanel;
import valneRen.game.ChatPanel;
import valneRen.game.TipDialog;
import valneRen.game.CountryPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameButtons;
import valneRen.game.GameSettings;
import valneRen.game.GameTimers;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.TopList;
import valneRen.game.House;
import valneRen.game.LoginFlow;
import valneRen.game.RankPage;
import valneRen.game.RegisterPage;
import valneRen.game.TaskAchievePanel;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.charge.ShareDialog;
import valneRen.game.court.CourtMenu;
import valneRen.game.court.JusticePanel;
import valneRen.game.court.OfficePanel;
import valneRen.game.court.PersonnelPanel;
import valneRen.game.court.RevenuePanel;
import valneRen.game.court.WarMinistryPanel;
import valneRen.game.court.WorksPanel;
import valneRen.game.court.data.CourtCache;
import valneRen.game.court.data.ScriptStore;
import valneRen.game.court.request.CourtRequests;
import valneRen.game.court.request.JusticeRequest;
import valneRen.game.court.request.RevenueRequest;
import valneRen.game.court.request.WorksRequest;
import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.GameUi2;
import valneRen.game.internal.load.ActivityManager;
import valneRen.game.officer.FarmScene;
import valneRen.game.officer.HousePage;
import valneRen.game.officer.OfficerDialogs;
import valneRen.game.officer.OfficerListPage;
import valneRen.game.officer.OfficerPage;
import valneRen.game.officer.OfficerPanel;
import valneRen.game.officer.OfficerPunishPage;
import valneRen.game.ministry.PacketHandler;
import valneRen.game.officer.SoldierPanel;
import valneRen.game.officer.TaskDispatchPage;
import valneRen.game.officer.data.OfficerConfig;
import valneRen.game.officer.data.OfficerData;
import valneRen.game.officer.net.OfficerRequests;
import valneRen.game.state.attr.AttrKeys;
import valneRen.game.state.attr.AttrStore;
import valneRen.game.state.request.RequestState;
import valneRen.gameHD.frame.PageFrame;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;
import valneRen.gameHD.net.TaskProgress;
import valneRen.game.dispatch.MenuStore;

/**
 * 人物主面板。
 * <p>
 * Role panel: layout and data of the status, achievement and calling pages.
 * <p>
 * Role panel with six tabs: base info (0), trends (1), status (2), achievements (3), titles (4)
 * and an extra page (5). All state is static and shared by every tab.
 * <p>
 * Holds the update step that drives the officer pages' input and state transitions, the
 * loading-step runner, the call list reader, the grid layout, the item tip drawing and the login
 * state handler of the role panel.
 */
public class RoleMainPanel {
	private static final byte STATE_DETAIL = 2;

	public static int listCount;
	public static int calledCount;
	public static int achieveIndex;
	public static short[] achieveIds;
	public static String[] achieveTitles;
	public static int firstVisible;
	public static int activeStatusCount;
	public static int callIndex;
	public static byte statusType;
	public static long[] timeValues;
	public static long curTime;
	public static short[] rankLevels;
	// Calling page data
	public static long[] callGroupValues;
	public static byte[] groupStates;
	public static int groupCount;
	public static byte stateCode;
	public static String[] groupNames;
	public static long[] groupIds;
	public static long lastRefreshTime;
	public static boolean[] groupFlags;
	public static long requestTime;
	public static short[] rectB;
	public static String[] memberNames;
	public static short[] rectI;
	public static String[] memberTitles;
	public static int rowCount;
	public static byte[] memberStates;
	public static int columnCount;
	public static byte modeType;
	public static short rectE;
	public static byte lastState;
	public static short rectF1;
	public static long[][] achieveData;
	public static int perPage;
	public static String[][] achieveKeys;
	public static int displayWidth;
	public static byte[][] achieveStates;
	public static int displayHeight;
	public static long[][] curCountGrid;
	public static int altCount;
	public static long[][] maxCountGrid;
	public static int bonusCount;
	public static String[][] achieveDescs;
	public static int anchorY;
	public static String[][] achieveTips;
	public static int cellWidth;
	public static String[][] bodies;
	public static int rowIndex;
	public static String[][] extras;
	public static short[][] iconGrid;
	public static byte tabIndex;
	public static int columnGap;
	public static String[][] achieveLabels;
	public static short[] buttonRect;
	public static long[][] timeTable;
	public static int cellHeight;
	public static String[] commandNames;
	public static String[][] cachedStrings;
	public static int scrollY;
	public static int[] layoutMargins;
	public static byte[][] rewardTypes;
	public static int scrollMax;
	public static boolean dirty;
	public static long[][] endTimeGrid;
	public static int panelHeight = 400;
	public static int titleHeight;
	public static long[][] rewardIds;
	public static int designWidth = 480;
	public static byte pageType;
	public static String[][] rewardNames;
	public static boolean canAfford;
	public static int bottomMargin;
	public static String[][] rewardDescs;
	public static int arrowX;
	public static int arrowY;
	public static String[][] rewardTips;
	public static byte focusType;
	public static int listTop;
	public static String[][] rewardExtras;
	public static int listLeft;
	public static int commandMode;
	public static short[][] rewardIcons;
	public static int listWidth;
	public static int gapSize;
	public static String[][] rewardLabels;
	public static int listHeight;
	public static short[] tabRect;
	public static short[] closeRect;
	public static boolean hasExpired;
	public static int itemColumn;
	public static boolean armed;
	public static int selectedIndex2;
	public static short[] itemIds;
	public static int itemCount;
	public static short[] itemIcons;
	public static byte[] dataBuffer;
	public static int itemPage;
	public static short[] itemRect;
	public static String[] itemNames;
	public static int itemPageCount;
	public static short[] listRect;
	public static String[] itemKeys;
	public static int itemRows;
	public static short[] detailRect;
	public static String[] detailTexts;
	public static boolean listVisible;
	public static short[] confirmRect;
	public static String[] itemTitles;
	public static int itemColumns;
	public static short[] cancelRect;
	public static boolean[] itemEnabled;
	public static int itemWidth;
	public static short[][] itemRects;
	public static long[] endTimes;
	public static int itemHeight;
	public static short[] scrollRect;
	public static boolean[] itemFlags;
	public static int itemGap;
	public static byte[] itemTypes;
	public static boolean[] tabVisible = { true, true };
	public static boolean popupOpen = false;
	// the achievement rows' colours, as AchievePanel's rows give them: a tab's (0 to 3, a title's grade less one), then an unreached row's
	public static int[] colorPalette = {1950463, 45136, 16760832, 10486015, GameUi.textColors[2]};
	public static boolean waiting = false;
	public static String callComListKey = "callcomlist";
	public static String callComGroupKey = "callcomgroup";
	public static byte currentPage = 1;
	public static String inputText = "";
	public static String roleStateCommKey = "rolestatecomm";
	public static String achieveReturnKey = "achirecivereturn";
	public static String achieveComKey = "AchireceiveCom";
	public static int defaultColor = GameUi.defaultColor;
	public static int pageIndex;
	public static String[] tipLines;
	public static boolean refreshPending;
	public static boolean loaded;
	public static long selectedId;
	public static short selectedType;
	public static String selectedName;
	public static long selectedUid;
	public static byte claimState;

	static {
		int originX = GameUi.originX;
		int originY = GameUi.originY;
		pageIndex = -1;
		tipLines = new String[] { "", "", "", "", "", "" };
		refreshPending = false;
		loaded = false;
		selectedId = 0;
		selectedType = 0;
		selectedName = "";
		selectedUid = -1L;
		claimState = 0;
	}

	public static void selectSlot(int slot) {

		if (GameSettings.gameStateFlagV) {

			for (int i = 0; i < AchievePanel.dataCount; i++) {

				if (achieveKeys[achieveIndex][(currentPage - 1) * perPage + rowIndex].equals(AchievePanel.dataNames[i]) && !AchievePanel.dataReceived[i]) {
					AchievePanel.dataReceived[i] = true;
					break;
				}
			}
			if (!TipDialog.allFlagsSet(false, AchievePanel.dataReceived)) {
				GameSettings.gameStateFlagV = false;
			}
		}

		rowIndex = slot;
		itemColumn = (currentPage - 1) * perPage + rowIndex;

		if (achieveDescs[achieveIndex][(currentPage - 1) * perPage + rowIndex] == null) {
			TipPanel.showAlert(LocalizedText.getText(2420, "", null));
			sendAchieveCont((byte) (achieveIndex + 1), achieveData[achieveIndex][(currentPage - 1) * perPage + rowIndex], (short) ((currentPage - 1) * perPage + rowIndex));
		} else {
			String codeStr;
			StringBuilder builder;
			switch (achieveStates[achieveIndex][(currentPage - 1) * perPage + rowIndex]) {

			case 0:

				builder = new StringBuilder().append(achieveDescs[achieveIndex][(currentPage - 1) * perPage + rowIndex]).append("\n(").append(achieveTips[achieveIndex][(currentPage - 1) * perPage + rowIndex]).append(")\n(").append(curCountGrid[achieveIndex][(currentPage - 1) * perPage + rowIndex])
						.append("/");
				codeStr = LayoutHelper.finishWithLong(builder, maxCountGrid[achieveIndex][(currentPage - 1) * perPage + rowIndex], "");
				commandMode = 0;
				break;
			case 1:
				codeStr = "";
				break;

			case 2:

				builder = new StringBuilder();
				builder.append(achieveDescs[achieveIndex][(currentPage - 1) * perPage + rowIndex]).append("\n(").append(achieveTips[achieveIndex][(currentPage - 1) * perPage + rowIndex]).append(")\n(").append(curCountGrid[achieveIndex][(currentPage - 1) * perPage + rowIndex])
						.append("/").append(maxCountGrid[achieveIndex][(currentPage - 1) * perPage + rowIndex]);
				LayoutHelper.appendLocalizedWrapped(builder, "", 1780, "", null, "");

				builder.append(extras[achieveIndex][(currentPage - 1) * perPage + rowIndex]);

				LayoutHelper.appendLocalized(builder, "\n", 2035, "", null);

				codeStr = builder.append(bodies[achieveIndex][(currentPage - 1) * perPage + rowIndex]).toString();
				commandMode = 1;
				break;

			case 3:

				builder = new StringBuilder();
				builder.append(achieveDescs[achieveIndex][(currentPage - 1) * perPage + rowIndex]).append("\n(").append(achieveTips[achieveIndex][(currentPage - 1) * perPage + rowIndex]).append(")\n(").append(curCountGrid[achieveIndex][(currentPage - 1) * perPage + rowIndex])
						.append("/").append(maxCountGrid[achieveIndex][(currentPage - 1) * perPage + rowIndex]);
				LayoutHelper.appendLocalizedWrapped(builder, "", 1780, "", null, "");
				codeStr = builder.append(extras[achieveIndex][(currentPage - 1) * perPage + rowIndex]).toString();
				commandMode = 1;
				break;

			default:
				codeStr = "";
				break;
			}
			drawButtons(codeStr, achieveStates[achieveIndex][(currentPage - 1) * perPage + rowIndex]);
			stateCode = STATE_DETAIL;
		}
	}

	public static void drawDetailPanel() {
		GameUi.layoutDialog((short) 237);

		int panelX = GameUi.dialogRect[0] + 5;

		int panelY = GameUi.dialogRect[4] + 10 + gapSize + 10;

		int panelW = GameUi.dialogRect[2] - 10;

		int panelH = LayoutHelper.remainingHeight(GameUi.dialogRect[4], GameUi.dialogRect[5], panelY, -5);

		TipDialog.drawLabel(panelX, panelY - 10, 10, panelW, "", false);

		String s;

		switch (commandMode) {
		case 0:
		case 1:

			BasePaint.setColor(colorPalette[achieveIndex]);
			s = achieveKeys[achieveIndex][itemColumn];

			BasePaint.drawString(s, LayoutHelper.centerX(achieveKeys[achieveIndex][itemColumn], panelW, 2, panelX), GameUi.dialogRect[4] + 10, 0);
			break;
		case 2:

			BasePaint.setColor(colorPalette[dataBuffer[selectedIndex2] - 1]);
			s = itemNames[selectedIndex2];

			BasePaint.drawString(s, LayoutHelper.centerX(itemNames[selectedIndex2], panelW, 2, panelX), GameUi.dialogRect[4] + 10, 0);
			break;
		default:
			break;

		}

		int resHeight = BaseRes.getResHeight(3551, 0);
		int resWidth = BaseRes.getResWidth(3551, 0);

		int textW = panelW - 15;
		int textX = panelX + 5;
		int textY = panelY + 5;
		int titleH;

		switch (commandMode) {
		case 0: {
			s = achieveDescs[achieveIndex][itemColumn];
			titleH = TipDialog.measureText(s, textW);
			int tipH = TipDialog.measureText(LayoutHelper.builderOf("").append(achieveTips[achieveIndex][itemColumn]).append(")").toString(), textW);
			if (panelW - BasePaint.getStringWidth(achieveDescs[achieveIndex][itemColumn]) > 0) {
				s = achieveDescs[achieveIndex][itemColumn];
				int x = LayoutHelper.centerAt(achieveDescs[achieveIndex][itemColumn], 2, panelW / 2 + panelX);
				BasePaint.setColor(GameUi.textColors[0]);
				BasePaint.drawString(s, x, panelY + 5, 0);
			} else {
				s = achieveDescs[achieveIndex][itemColumn];
				TipDialog.drawOutlinedText(s, textX, textY, textX, textY, textW, panelH - 15, GameUi.textColors[0], 0);
			}
			if (panelW - BasePaint.getStringWidth(LayoutHelper.builderOf("").append(achieveTips[achieveIndex][itemColumn]).append(")").toString()) > 0) {
				s = LayoutHelper.finishWithString(LayoutHelper.builderOf(""), achieveTips[achieveIndex][itemColumn], "");
				int x = (panelW - BasePaint.getStringWidth(LayoutHelper.builderOf("").append(achieveTips[achieveIndex][itemColumn]).append(")").toString())) / 2 + panelX;
				BasePaint.setColor(GameUi.textColors[0]);
				BasePaint.drawString(s, x, panelY + 5 + titleH, 0);
			} else {
				s = achieveTips[achieveIndex][itemColumn];
				int y = panelY + 5 + titleH;
				TipDialog.drawOutlinedText(s, textX, y, textX, y, textW, panelH - 15, GameUi.textColors[0], 0);
			}
			s = LayoutHelper.finishWithLong(LayoutHelper.builderOf("").append(curCountGrid[achieveIndex][itemColumn]).append("/"), maxCountGrid[achieveIndex][itemColumn], "");
			int countX = (panelW - BasePaint.getStringWidth(LayoutHelper.builderOf("").append(curCountGrid[achieveIndex][itemColumn]).append("/").append(maxCountGrid[achieveIndex][itemColumn]).append(")").toString())) / 2 + panelX;
			int countY = LayoutHelper.sumOf(textY, GameUi.fontHeight, tipH, titleH);
			BasePaint.setColor(GameUi.textColors[0]);
			BasePaint.drawString(s, countX, countY, 0);
			String noneText = LocalizedText.getText(2043, "", null);
			LocalizedText.getText(2032, "", null);
			String s_1 = !bodies[achieveIndex][itemColumn].equals("") ? bodies[achieveIndex][itemColumn] : noneText;
			s_1 = LocalizedText.getText(2035, "", null) + "\n" + s_1;
			BasePaint.drawStringRect(s_1, textX, LayoutHelper.lineY(GameUi.fontHeight, 4, textY, titleH), textX, textY, panelW - 10, panelH - 10);
			int iconX = LayoutHelper.centeredStart(panelW, resWidth, 2, panelX);
			int iconY = LayoutHelper.sumOf(panelY, tipH, titleH, 5);
			LayoutHelper.drawCenteredRes(GameUi.fontHeight, resHeight, 2, iconY, 3551, iconX, 0);

			break;
		}
		case 1: {
			s = achieveDescs[achieveIndex][itemColumn];
			titleH = TipDialog.measureText(s, textW);
			if (panelW - BasePaint.getStringWidth(achieveDescs[achieveIndex][itemColumn]) > 0) {
				s = achieveDescs[achieveIndex][itemColumn];
				int x = LayoutHelper.centerAt(achieveDescs[achieveIndex][itemColumn], 2, panelW / 2 + panelX);
				BasePaint.setColor(GameUi.textColors[0]);
				BasePaint.drawString(s, x, panelY + 5, 0);
			} else {
				s = achieveDescs[achieveIndex][itemColumn];
				TipDialog.drawOutlinedText(s, textX, textY, textX, textY, textW, panelH - 15, GameUi.textColors[0], 0);
			}
			if (panelW - BasePaint.getStringWidth(LayoutHelper.builderOf("").append(achieveTips[achieveIndex][itemColumn]).append(")").toString()) > 0) {

				s = LayoutHelper.finishWithString(LayoutHelper.builderOf(""), achieveTips[achieveIndex][itemColumn], "");

				int x = (panelW - BasePaint.getStringWidth(LayoutHelper.builderOf("").append(achieveTips[achieveIndex][itemColumn]).append(")").toString())) / 2 + panelX;
				BasePaint.setColor(GameUi.textColors[0]);

				BasePaint.drawString(s, x, panelY + 5 + titleH, 0);
			} else {

				s = LayoutHelper.finishWithString(LayoutHelper.builderOf(""), achieveTips[achieveIndex][itemColumn], "");
				TipDialog.drawOutlinedText(s, textX, textY + titleH, textX, textY, textW, panelH - 15, GameUi.textColors[0], 0);
				// the wrapped tip text pushes the following lines down
				titleH = TipDialog.measureText(LayoutHelper.builderOf("").append(achieveTips[achieveIndex][itemColumn]).append(")").toString(), textW) + titleH - GameUi.fontHeight;
			}

			s = LocalizedText.getText(2043, "", null);

			String strCanAfford = LocalizedText.getText(2032, "", null);
			String s_1;
			if (extras[achieveIndex][itemColumn].equals("")) {
				s_1 = s;
			} else {
				s_1 = extras[achieveIndex][itemColumn];
			}

			if (!s_1.equals(s)) {

				int labelX = (panelW - defaultColor - BasePaint.getStringWidth(LayoutHelper.builderOf(strCanAfford).append(extras[achieveIndex][itemColumn]).toString())) / 2 + panelX;

				int lineY = LayoutHelper.lineY(GameUi.fontHeight, 2, textY, titleH);
				BasePaint.setColor(GameUi.textColors[0]);

				BasePaint.drawString(strCanAfford, labelX, lineY, 0);

				String shown = s_1.equals(s) ? s_1 : LayoutHelper.concat3("", s_1, "");

				int startX = (panelW - defaultColor - BasePaint.getStringWidth(LayoutHelper.builderOf(strCanAfford).append(extras[achieveIndex][itemColumn]).toString())) / 2 + panelX;
				int valueX = BasePaint.getStringWidth(strCanAfford) + startX;
				int valueY = LayoutHelper.lineY(GameUi.fontHeight, 2, textY, titleH);

				BasePaint.setColor(colorPalette[s_1.equals("") ? 0 : achieveIndex]);

				BasePaint.drawString(shown, valueX, valueY, 0);

			}
			String body;
			if (!bodies[achieveIndex][itemColumn].equals("")) {
				body = bodies[achieveIndex][itemColumn];
			} else {
				body = s;
			}
			body = LayoutHelper.builderOfValue(GameUi.textColors[0]).append(LocalizedText.getText(2035, "", null)).append("\n").append(body).toString();
			BasePaint.drawStringRect(body, textX, LayoutHelper.lineY(GameUi.fontHeight, 4, textY, titleH), textX, textY, panelW - 10, panelH - 10);

			int iconX = LayoutHelper.centeredStart(panelW, resWidth, 2, panelX);
			int fontH = GameUi.fontHeight;
			int iconY = LayoutHelper.sumOf(panelY, fontH, titleH, 5);

			LayoutHelper.drawCenteredRes(fontH, resHeight, 2, iconY, 3552, iconX, 0);
			break;
		}
		case 2: {
			s = itemTitles[selectedIndex2];
			titleH = TipDialog.measureText(s, textW);
			if (panelW - BasePaint.getStringWidth(itemTitles[selectedIndex2]) > 0) {
				s = itemTitles[selectedIndex2];
				int x = LayoutHelper.centerAt(itemTitles[selectedIndex2], 2, panelW / 2 + panelX);
				BasePaint.setColor(GameUi.textColors[0]);
				BasePaint.drawString(s, x, panelY + 5, 0);
			} else {

				BasePaint.setColor(GameUi.textColors[0]);
				s = itemTitles[selectedIndex2];
				BasePaint.drawStringRect(s, textX, textY, textX, textY, textW, panelH - 15);
			}

			s = LocalizedText.getText(2027, "", null);
			int labelX = LayoutHelper.centerX(s, panelW, 2, panelX);

			int labelY = textY + titleH + GameUi.fontHeight;

			BasePaint.setColor(GameUi.textColors[0]);

			BasePaint.drawString(s, labelX, labelY, 0);

			if (panelW - BasePaint.getStringWidth(detailTexts[selectedIndex2]) > 0) {

				s = detailTexts[selectedIndex2];

				int x = LayoutHelper.centerX(detailTexts[selectedIndex2], panelW, 2, panelX);

				int y = LayoutHelper.lineY(GameUi.fontHeight, 2, textY, titleH);

				BasePaint.setColor(GameUi.textColors[0]);

				BasePaint.drawString(s, x, y, 0);
			} else {

				BasePaint.setColor(GameUi.textColors[0]);
				s = detailTexts[selectedIndex2];
				int fontH = GameUi.fontHeight;
				BasePaint.drawStringRect(s, textX, LayoutHelper.lineY(fontH, 2, textY, titleH), textX, LayoutHelper.lineY(fontH, 2, textY, titleH), textW, panelH - 15);
			}

			if (endTimes[selectedIndex2] != Long.MAX_VALUE && endTimes[selectedIndex2] > 0L && endTimes[selectedIndex2] > PageMain.getCurTime()) {

				s = TipPanel.formatDuration((endTimes[selectedIndex2] - PageMain.getCurTime()) / 1000L);
				String s_1 = LayoutHelper.prependLocalized(12, "", null, new StringBuilder(), s);

				int x = LayoutHelper.centerX(s_1, panelW, 2, panelX);
				int y = LayoutHelper.lineY(GameUi.fontHeight, 4, textY, titleH);

				BasePaint.setColor(GameUi.textColors[0]);
				BasePaint.drawString(s_1, x, y, 0);

			}

			if (!itemFlags[selectedIndex2]) {

				s = LocalizedText.getText(3095, "", null);

				BasePaint.drawString(s, LayoutHelper.colorAndCenterX(16776960, s, panelW, 2, panelX), panelY + panelH - 20 - GameUi.fontHeight, 0);
			}
			break;
		}
		default:
			break;
		}

		OverlayManager.drawGroup(achieveComKey);
		OverlayManager.drawGroup(achieveReturnKey);
	}
    public static java.lang.String callComListName = "callcomlist";
    public static java.lang.String callComGroupName = "callcomgroup";
    public static int pageSize;
    public static long cooldownEnd;
    public static long[][] levelValues2;
    public static byte filterMode;
    public static byte[] itemLevels;
    public static int accepted;
    public static java.lang.String[] itemDescs;
    public static short[] callTargetIds;
    public static boolean[] enabledFlags2;
    public static short[] extraValues;
    public static int selectedIndex;
    public static java.lang.String[][] nameTable;
    public static boolean callRuleShown = false;
    public static short maxScroll;
    public static int achieveOffset;
    public static short[] panelRect;
    public static short[] cellPadding;
    public static short panelBounds[]; // 面板rect
    
    public static void loadState(java.lang.String bufferName) {
        TipPanel.active = false;
        byte kind = scriptAPI.baseAPI.BaseIO.readByte(bufferName);
        java.lang.String message = scriptAPI.baseAPI.BaseIO.readUTF(bufferName);
        boolean isHard = scriptAPI.baseAPI.BaseIO.readBoolean(bufferName);
        modeType = isHard ? (byte) 2 : (byte) 1;
        if (kind == 1) {
            int messageId = modeType == 1 ? 2454 : 2455;
            java.lang.String formatted = valneRen.data.LocalizedText.getText(messageId, "", null);
            valneRen.game.TipDialog.showWrapped(formatted, 1);
            return;
        }
        valneRen.game.TipDialog.showWrapped(message, 1);
    }
    
    public static void drawPage2() {
        java.lang.String[] callPageKeys = {"callpageUp", "callpageidx", "callpagedown"};
        valneRen.gameHD.itemlist.OverlayManager.drawGroup(callComListName);
        scriptAPI.baseAPI.BasePaint.setFont(0, valneRen.game.GameUi.defaultFont);
        if (panelBounds == null) {
            short[] layout = valneRen.game.GameUi.computeLayout();
            short layoutX = layout[0];
            short layoutY = layout[1];
            short layoutW = layout[2];
            short layoutH = layout[3];
            panelRect = new short[]{
                (short) (layoutX + 25), 
                (short) (layoutY + valneRen.game.GameUi.listTop), 
                (short) (layoutW - 50), 
                (short) (layoutH - valneRen.game.GameUi.listTop - (TipPanel.getItemHeight(17) + 15 + 10 - 2))
            };
            panelBounds = new short[]{
                (short) (panelRect[0] + achieveOffset), 
                (short) (panelRect[1] + gapSize + GameUi.fontHeight + 30), 
                (short) (achieveOffset * 2 + (designWidth - 55)), 
                (short) (panelHeight - (titleHeight + 10 + GameUi.smallGap + 10) - (TipPanel.barHeight + 20) - 90)
            };
        }
        TipPanel.drawFrame(2, panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3]);
        if (callGroupValues == null) {
            java.lang.String msg2 = valneRen.data.LocalizedText.getText(253, "", null);
            scriptAPI.baseAPI.BasePaint.drawString(msg2, panelBounds[0] + 20, panelBounds[1] + 10, 0);
        }
        if (enabledFlags2 == null) {
            return;
        }
        if (calledCount >= maxScroll - 1) {
            enabledFlags2[maxScroll - 1] = true;
        }
        int w0 = scriptAPI.baseAPI.BaseRes.getResWidth(8087, 0);
        int w1 = scriptAPI.baseAPI.BaseRes.getResWidth(12603, 0);
        scriptAPI.baseAPI.BaseRes.getResHeight(12603, 0);
        // the last page holds only the titles left over (lastPageCount), the others a full page
        for (int i = 0; i < (currentPage < filterMode ? itemCount : lastPageCount); i++) {
            java.lang.String cellKey = callComGroupName + "name" + i;
            int cellX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComGroupName, cellKey);
            int cellY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(callComGroupName, cellKey);
            scriptAPI.baseAPI.BaseRes.drawPng(8087, cellX, valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(callComGroupName, cellKey), 0);
            int itemIdx = (currentPage - 1) * pageSize + i;
            if (itemIds != null && itemIds[itemIdx] > 0) {
                if (scriptAPI.baseAPI.BaseRes.isResExist(itemIds[itemIdx])) {
                    scriptAPI.baseAPI.BaseRes.drawPng(itemIds[itemIdx], cellX + 5, cellY + 5, 0);
                } else {
                    scriptAPI.baseAPI.BaseRes.drawPng(8195, cellX + 5, cellY + 5, 0);
                }
                if (itemLevels[itemIdx] == 1) {
                    scriptAPI.baseAPI.BaseRes.drawPng(
                        12603, 
                        cellX + (w0 - w1) + 4, 
                        cellY + 4, 0
                    );
                }
            } else {
                scriptAPI.baseAPI.BaseRes.drawPng(8195, cellX + 5, cellY + 5, 0);
            }
            // the name is drawn just below the icon
            int nameOffset = cellHeight - scriptAPI.baseAPI.BaseRes.getResHeight(8195, 0) - 5;
            int colorIdx = 0;
            if ((currentPage - 1) * pageSize + i == maxScroll - 1) {
                if (calledCount >= maxScroll) {
                    colorIdx = dataBuffer[maxScroll - 1] - 1 >= 0 ? dataBuffer[(currentPage - 1) * pageSize + i] - 1 : 0;
                } else {
                    colorIdx = 4;
                }
            } else if (enabledFlags2[(currentPage - 1) * pageSize + i]) {
                colorIdx = dataBuffer[(currentPage - 1) * pageSize + i] - 1 >= 0 ? dataBuffer[(currentPage - 1) * pageSize + i] - 1 : 0;
            } else {
                colorIdx = 4;
            }
            scriptAPI.baseAPI.BasePaint.setColor(colorPalette[colorIdx]);
            if (itemNames != null) {
                int nameIdx = (currentPage - 1) * pageSize + i;
                if (nameIdx >= 0 && nameIdx < itemNames.length) {
                    java.lang.String iname = itemNames[nameIdx];
                    int itill = scriptAPI.baseAPI.BasePaint.getStringWidth(iname);
                    scriptAPI.baseAPI.BasePaint.drawString(
                        iname, 
                        (cellWidth - itill) / 2 + cellX, 
                        cellHeight + cellY - nameOffset, 0
                    );
                }
                if (!enabledFlags2[(currentPage - 1) * pageSize + i]) {
                    scriptAPI.baseAPI.BasePaint.fillAlphaRect(0, 60, cellX, cellY, scriptAPI.baseAPI.BaseRes.getResWidth(8087, 0), scriptAPI.baseAPI.BaseRes.getResHeight(8087, 0));
                }
                if (valneRen.game.GameSettings.gameStateFlagW && callRuleShown) {
                    for (int iss = 0; iss < valneRen.game.AchievePanel.dataCount; iss++) {
                        if (valneRen.game.AchievePanel.dataRewarded[iss] && valneRen.game.AchievePanel.dataTypes[iss] == callGroupValues[(currentPage - 1) * pageSize + i]) {
                            int qiuWidth = scriptAPI.baseAPI.BaseRes.getResWidth(8710, 0) / 2;
                            int xd = qiuWidth + cellX - 8;
                            int qiuHeight = scriptAPI.baseAPI.BaseRes.getResHeight(8710, 0) / 2;
                            int yd = qiuHeight + cellY - 12;
                            java.lang.String qiu = "callshow" + iss;
                            scriptAPI.baseAPI.BaseRes.newSprite(qiu, 8710, xd, yd);
                            scriptAPI.baseAPI.BaseRes.playSprite(qiu, 0, -1);
                            scriptAPI.baseAPI.BaseRes.runSprite(qiu);
                            scriptAPI.baseAPI.BaseRes.drawSprite(qiu, 0);
                        }
                    }
                }
            }
        }
        // page arrows, shown pressed while touched
        int tmpH = scriptAPI.baseAPI.BaseRes.getResWidth(10250, 0);
        int tmpHH = scriptAPI.baseAPI.BaseRes.getResHeight(10250, 0);
        int leftPadY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(callComListName, callPageKeys[0]);
        boolean isUpPad = scriptAPI.baseAPI.BaseInput.getPointX() != -1 && TipPanel.isTouchIn(valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[0]), leftPadY, tmpH, tmpHH);
        boolean isDownPad = scriptAPI.baseAPI.BaseInput.getPointX() != -1 && TipPanel.isTouchIn(valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[2]), leftPadY, tmpH, tmpHH);
        scriptAPI.baseAPI.BaseRes.drawPng(isUpPad ? 10251 : 10250, valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[0]), leftPadY, 2);
        scriptAPI.baseAPI.BaseRes.drawPng(isDownPad ? 10251 : 10250, valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[2]), leftPadY, 0);
        valneRen.game.GameUi.drawCountBarWide(scriptAPI.baseAPI.BaseUtil.getScreenW() / 2, leftPadY, currentPage, filterMode);
        scriptAPI.baseAPI.BasePaint.setColor(13468991);
        if (panelBounds != null) {
            
            int playListItemHeight = (panelRect[1] + gapSize) + ((panelBounds[1] - (panelRect[1] + gapSize)) - GameUi.fontHeight) / 2 + 4;
        
            int pfX = (panelRect[0] + panelRect[2]) - scriptAPI.baseAPI.BasePaint.getStringWidth("一一一一一一一一一");
        
            scriptAPI.baseAPI.BasePaint.setColor(16564306);
        
            scriptAPI.baseAPI.BasePaint.drawString(valneRen.data.LocalizedText.getText(2031, "", null), ((panelBounds[0] + cellPadding[0]) + cellPadding[2]), playListItemHeight, 0);
                
            java.lang.String userAddress;
            if (selectedName.equals("")) {
                userAddress = "" + valneRen.data.LocalizedText.getText(2274, "", null) + ">";
            } else {
                userAddress = "" + selectedName + "";
        
                if (cooldownEnd != java.lang.Long.MAX_VALUE && !(cooldownEnd <= 0L)) {
                    if (cooldownEnd > valneRen.PageMain.getCurTime()) {
                        long target = (cooldownEnd - valneRen.PageMain.getCurTime()) / 1000L;
                        userAddress = userAddress + " " + TipPanel.formatDuration(target);
                    }
                }
        
                if (itemNames != null) {
                    for (int tempI = 0; tempI < itemNames.length; tempI++) {
                        if (itemNames[tempI].equals(selectedName)) {
                            scriptAPI.baseAPI.BasePaint.setColor(colorPalette[(dataBuffer[tempI] - 1 >= 0 ? dataBuffer[tempI] - 1 : 0)]);
                            break;
                        }
                    }
                }
            }
        
            scriptAPI.baseAPI.BasePaint.drawString(userAddress, ((panelBounds[0] + cellPadding[0]) + cellPadding[2]) + scriptAPI.baseAPI.BasePaint.getStringWidth(valneRen.data.LocalizedText.getText(2031, "", null)), playListItemHeight, 0);
                
            scriptAPI.baseAPI.BasePaint.setColor(16564306);

            scriptAPI.baseAPI.BasePaint.drawString(valneRen.data.LocalizedText.getText(2429, "", null) + ": ", pfX, playListItemHeight, 0);
                
            if (callGroupValues != null) {
                java.lang.String u2 = calledCount >= maxScroll ? maxScroll + "/" + maxScroll : calledCount + "/" + maxScroll;
        
                scriptAPI.baseAPI.BasePaint.drawString(u2, scriptAPI.baseAPI.BasePaint.getStringWidth(valneRen.data.LocalizedText.getText(2429, "", null) + ": ") + pfX, playListItemHeight, 0);
            }

            if (detailTexts != null && OverlayManager.selectedAction == 1) {
                if (TipPanel.isPointerIn(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3]) && claimState == 1) {
                    int idx = OverlayManager.selectedIndex;
                    if (dataBuffer != null) {
                        if (dataBuffer[(currentPage - 1) * pageSize + idx] >= 0 && dataBuffer[(currentPage - 1) * pageSize + idx] < 5) {
                            scriptAPI.baseAPI.BasePaint.setColor(colorPalette[dataBuffer[(currentPage - 1) * pageSize + idx]]);
                        }
                    }
                    java.lang.StringBuilder sb = new java.lang.StringBuilder();
                    sb.append(detailTexts[(currentPage - 1) * pageSize + idx]);
                    sb.append("\n");
                    sb.append(itemTitles[(currentPage - 1) * pageSize + idx]);
                    sb.append("").append(valneRen.data.LocalizedText.getText(2430, "", null)).append("");
                    java.lang.String msg = sb.append(itemDescs[(currentPage - 1) * pageSize + idx].equals("")
                            ? "" + valneRen.data.LocalizedText.getText(2274, "", null) + ">"
                            : itemDescs[(currentPage - 1) * pageSize + idx]).toString();
        
                    valneRen.gameHD.RoleMainPanel.drawPageItem(callComGroupName, msg);
                }
            }
        }
        scriptAPI.baseAPI.BasePaint.resetDefaultFont();
        scriptAPI.baseAPI.BaseRes.drawSprite("chenhaozhuanhuan", 0);
    }

	/** 标签句柄 */
	private static final String H_ROLE_MAINLABLEPANEL = "roleMainlablepanel";
	private static final String H_ROLE_INFO_PANEL_COMMAND_LIST = "roleInfoPanelCommandList";
	private static final String ROLE_BASE_CMD_H = "Role_Base_Cmd";
	public static short[] colorIndexes;
	public static boolean achieveOpened;
	public static int menuIndex;
	public static String[][] textTable;
	public static long lastLogTime;
	public static long goldAmount;
	public static short[][] flagGrid;
	public static byte actionMode;
	public static String[][] detailGrid;
	public static boolean isLoaded;
	public static byte sortMode;
	public static boolean[] tabEnabled = new boolean[] { true, true };
	public static int currentTab;

	public static void drawRolePanel() {
		GameUi.drawBackBuffer();
		int panelW = designWidth;
		int panelH = panelHeight;
		PopupManager.drawPanel((GameUi.screenW - panelW) / 2, (GameUi.screenH - panelH) / 2, panelW, panelH, 8099);
		// 绘制标签栏
		valneRen.gameHD.itemlist.TabBar.drawTab(H_ROLE_MAINLABLEPANEL);

		// ===== 标签上叠加提示动画 =====
		if (GameSettings.gameStateFlagV && tabEnabled[0] && canAfford) {
			int tabX = LayoutHelper.resWidthQuotientOffset(10254, 0, 2,
					valneRen.gameHD.itemlist.TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 3)[0]);
			int tabY = valneRen.gameHD.itemlist.TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 3)[1];
			BaseRes.newSprite("chengjiutab", 1151, tabX, BaseRes.getResHeight(10254, 0) / 2 + tabY - 5);
			BaseRes.playSprite("chengjiutab", 0, -1);
			BaseRes.runSprite("chengjiutab");
			BaseRes.drawSprite("chengjiutab", 0);
		}
		if (GameSettings.gameStateFlagW && tabEnabled[1] && canAfford) {
			int tabX = LayoutHelper.resWidthQuotientOffset(10254, 0, 2,
					valneRen.gameHD.itemlist.TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 4)[0]);
			int tabY = valneRen.gameHD.itemlist.TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 4)[1];
			BaseRes.newSprite("chenhaotab", 1151, tabX, BaseRes.getResHeight(10254, 0) / 2 + tabY - 5);
			BaseRes.playSprite("chenhaotab", 0, -1);
			BaseRes.runSprite("chenhaotab");
			BaseRes.drawSprite("chenhaotab", 0);
		}

		OverlayManager.drawGroup(ROLE_BASE_CMD_H);
		switch (currentTab) {
			case 0: { // 属性页（主信息面板）
				String[] buttonKeys = { "infocall", "infooffice", "inforesource", "receiveSalary" };

				if (buttonRect == null)
					buttonRect = new short[] { (short) (panelBounds[0] + 5), (short) (panelBounds[1] + selectedIndex),
							(short) (panelBounds[2] - 10),
							(short) (panelBounds[3] - selectedIndex * 4 - bottomMargin * 2) };
				int difY_img = panelBounds[1] + panelBounds[3] - selectedIndex - bottomMargin - 10;

				PopupManager.drawBox(6, buttonRect[0] + 10, difY_img, buttonRect[2] - 30, bottomMargin);
				int mySelectedAccent = panelBounds[2] / 4;

				// ===== 底部横条 =====
				BaseRes.drawPng(9217, panelBounds[0] + 20 + 30,
						(bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img, 0);
				BasePaint.setFont(0, GameUi.fontSize);
				BasePaint.setColor(11908533);
				PopupManager.drawBox(2, LayoutHelper.resWidthSum(9217, 0, panelBounds[0] + 20 + 30, 10),
						(bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img - 3,
						mySelectedAccent, BaseRes.getResHeight(9217, 0) + 6);
				int logX = panelBounds[0] + 30;
				int logIconX = BaseRes.getResWidth(9217, 0) + logX + 10 + 20 + 10;
				BaseRes.drawPng(8238, logIconX, (bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img, 0);
				BasePaint.drawString(LayoutHelper.appendToString(new StringBuilder(), lastLogTime, ""),
						LayoutHelper.resWidthSum(8238, 0, logIconX, 5),
						(bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img - 1, 0);
				int goldBoxX = panelBounds[0] + 20 + 30;
				PopupManager.drawBox(2, BaseRes.getResWidth(9217, 0) + goldBoxX + 10 + 20 + mySelectedAccent,
						(bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img - 3,
						mySelectedAccent, BaseRes.getResHeight(9217, 0) + 6);
				int goldIconX = logIconX + 20 + mySelectedAccent;
				BaseRes.drawPng(8237, goldIconX, (bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img, 0);
				BasePaint.drawString(LayoutHelper.appendToString(new StringBuilder(), goldAmount, ""),
						LayoutHelper.resWidthSum(8237, 0, goldIconX, 5),
						(bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img - 1, 0);
				BasePaint.setColor(11908533);
				int rateX = panelBounds[0] + 20 + 30;
				int rateY = (bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + difY_img;
				BaseRes.drawPng(9213, rateX, BaseRes.getResHeight(9217, 0) + rateY + 8, 0);
				String rateText = PopupManager.formatValue(CountryExchangeData.getValue());
				int rateTextX = LayoutHelper.resWidthSum(9213, 0, panelBounds[0] + 20 + 30, 10);
				int rateTextY = (bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + (difY_img - 5) + 5;
				BasePaint.drawString(rateText, rateTextX, BaseRes.getResHeight(9217, 0) + rateTextY + 6, 0);

				OverlayManager.drawGroup(H_ROLE_INFO_PANEL_COMMAND_LIST);
				if (PlayerData.getSceneIndex() < 4 && lastState == 2) {
					dirty = true;
					if (lastLogTime == 0L && !isLoaded) {
						// 发送领取
						isLoaded = true;
						requestSubsidy(0);
					}
				} else {
					dirty = false;
					BasePaint.fillAlphaRect(0, 35,
							OverlayManager.getGroupItemX(H_ROLE_INFO_PANEL_COMMAND_LIST, buttonKeys[3]),
							OverlayManager.getGroupItemY(H_ROLE_INFO_PANEL_COMMAND_LIST, buttonKeys[3]),
							PopupManager.getButtonWidth(22), PopupManager.getButtonHeight(22));
				}

				drawFrame(panelBounds[0] + 5 + 10, panelBounds[1] + gapSize + selectedIndex + 5,
						panelBounds[2] - 10 - 10,
						panelBounds[3] - gapSize - selectedIndex * 7 - bottomMargin - colorIndexes[3] * 2 - 20,
						(short) 8131, (short) 8132);

				// ===== 属性卡片（两行三列）=====
				int lvOffsetX = colorIndexes[0];
				int lvOffsetY = colorIndexes[1] + selectedIndex;
				if (GameUi.screenH < 400) {
					lvOffsetY -= 5;
				}
				short[] lvIcons = { 15178, 15179, 15180, 15181, 15182, 15183 };
				String[] lvFlagVals = {
						PlayerData.getRateA() + "/1" + LocalizedText.getText(614, "", null),
						GeneralData.getActiveIds(0).length + "/" + PlayerData.getSubGrade(),
						LayoutHelper.appendToString(new StringBuilder(), EntryData.getEntries().length, ""),
						PlayerData.getRateB() + "/1" + LocalizedText.getText(614, "", null),
						GameDataStore.getActiveSlotIds().length + "/" + PlayerData.getGrade(),
						PlayerData.getTier() + "/" + PlayerData.getFlag()
				};
				String[] lvTextVal = { "", "", "", "", "", "" };

				lvOffsetY -= 15;
				lvOffsetX += 20;
				int tipHeight = 25;
				for (int i = 0; i < 6; i++) {
					int colExtra;
					if (i != 0 && i != 3) {
						colExtra = -36;
					} else {
						colExtra = 32;
					}
					PopupManager.drawBox(2, BaseRes.getResWidth(lvIcons[i], 0) + lvOffsetX + 20 + 5, lvOffsetY,
							colorIndexes[2] + colExtra - (BaseRes.getResWidth(lvIcons[i], 0) + 20) - 5,
							colorIndexes[3]);
					BasePaint.setColor(11908533);
					int iconX = lvOffsetX + 5;
					LayoutHelper.drawPngCentered(lvIcons[i], 0, colorIndexes[3], 2, lvOffsetY, lvIcons[i], iconX, 0);
					String valueText = lvFlagVals[i];
					int cellIconW = BaseRes.getResWidth(lvIcons[i], 0);
					int cellW = colorIndexes[2] + colExtra;
					int textAreaW = LayoutHelper.resWidthDiffPlus(lvIcons[i], 0, cellW, 20);
					int textX = LayoutHelper.textWidthQuotientOffset(lvFlagVals[i], textAreaW, 2, cellIconW + iconX);
					LayoutHelper.drawTextAtOffset(colorIndexes[3], GameUi.fontHeight, 2, lvOffsetY, valueText, textX, 0);
					int tipW;
					if (i == 5 || i == 2) {
						tipW = 40;
					} else {
						tipW = 30;
					}
					int hitW = colorIndexes[2] + 5;
					if (PopupManager.isHovered(iconX, lvOffsetY, BaseRes.getResWidth(lvIcons[i], 0) + hitW - 20 - 20,
							colorIndexes[3])) {
						String tip = lvTextVal[i];
						int clipX = (GameUi.screenW - designWidth) / 2;
						int screenH = GameUi.screenH;
						int clipH = panelHeight;
						PopupManager.showTipText(tip, 0, lvOffsetX - tipW, lvOffsetY - 15, tipW, 20, clipX,
								LayoutHelper.quotientSumSimple(screenH, clipH, 2, 8), designWidth, clipH - 8, 3,
								11908533);
						BasePaint.setFont(0, GameUi.fontSize);
						BasePaint.setColor(11908533);
						tipHeight = 20;
					}
					short[] cells = colorIndexes;
					lvOffsetX = cells[2] + colExtra + columnGap + lvOffsetX;
					// 第三个之后换行
					if (i == 2) {
						lvOffsetX = cells[0] + 20;
						lvOffsetY = LayoutHelper.sumOfFour(cells[3], selectedIndex, 3, lvOffsetY);
					}
				}

				// ===== 底部横条的悬停提示 =====
				int bottomBarY = panelBounds[1] + panelBounds[3] - selectedIndex - bottomMargin;
				if (PopupManager.isHovered(LayoutHelper.resWidthSum(9217, 0, panelBounds[0] + 30, 10),
						(bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + bottomBarY - 3, mySelectedAccent,
						BaseRes.getResHeight(9217, 0) + 6)) {
					String tip = LocalizedText.getText(2347, "", null);
					int tipX = panelBounds[0] + 30;
					int tipY = (bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + bottomBarY - 25;
					int clipX = (GameUi.screenW - designWidth) / 2;
					int screenH = GameUi.screenH;
					int clipH = panelHeight;
					PopupManager.showTipText(tip, 0, tipX, tipY, 30, tipHeight, clipX,
							LayoutHelper.quotientSumSimple(screenH, clipH, 2, 8), designWidth, clipH - 8, 3, 11908533);
					BasePaint.setFont(0, GameUi.fontSize);
				}
				int goldHitX = panelBounds[0] + 30;
				if (PopupManager.isHovered(BaseRes.getResWidth(9217, 0) + goldHitX + 10 + 20 + mySelectedAccent,
						(bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + bottomBarY - 3, mySelectedAccent,
						BaseRes.getResHeight(9217, 0) + 6)) {
					String tip = LocalizedText.getText(2434, "", null);
					int tipX = LayoutHelper.sumOfFour(panelBounds[0], 30, 20, mySelectedAccent);
					int tipY = (bottomMargin - BaseRes.getResHeight(9217, 0) * 2) / 2 + bottomBarY - 25;
					int clipX = (GameUi.screenW - designWidth) / 2;
					int screenH = GameUi.screenH;
					int clipH = panelHeight;
					PopupManager.showTipText(tip, 0, tipX, tipY, 30, tipHeight, clipX,
							LayoutHelper.quotientSumSimple(screenH, clipH, 2, 8), designWidth, clipH - 8, 3, 11908533);
					BasePaint.setFont(0, GameUi.fontSize);
				}

				// ===== 人物信息区 =====
				int portraitX = panelBounds[0] + 5;
				int infoTop = panelBounds[1] + gapSize + selectedIndex;
				int infoW = panelBounds[2] - 10;
				int infoH = panelBounds[3] - gapSize - selectedIndex * 7 - bottomMargin - colorIndexes[3] * 2;

				// 头像资源：特定等级使用映射表中的图片
				short byuPic = ResIdMapper.mapResId(PlayerData.getLevel());
				short[] byuMappedPic = { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };
				short[] byuprLybud = { 128, 129, 130, 131, 132, 717, 718, 719 };
				for (int byul = 0; byul < 8; byul++) {
					if (PlayerData.getLevel() == byuprLybud[byul]) {
						byuPic = byuMappedPic[byul];
						break;
					}
				}
				int headH = BaseRes.getResHeight(byuPic, 0);
				int headW = BaseRes.getResWidth(byuPic, 0);
				int rowGap = (infoH - BaseRes.getResHeight(8094, 0) - (GameUi.fontHeight + 8) * 4) / 6;
				if (rowGap < 8) {
					rowGap = 8;
				}
				if (GameUi.screenH < 400) {
					rowGap = 1;
				}
				portraitX += 20;
				int headX = portraitX + 5;
				int frameX = headX + 5;
				headH += 4;
				int headOffsetY = (infoH - headH) / 2;
				BaseRes.drawPng(8228, frameX, infoTop + headOffsetY - 10, 0);
				BaseRes.drawPng(byuPic, headX + 8 + 5, infoTop - 5 + headOffsetY - 10, 0);

				short[] infoIcons = { 9210, 9209, 9214, 9212, 9211, 9216, 9215 };
				String[] byuTextKeys = {
						PlayerData.getType() + " " + LocalizedText.getText(1586, "", null),
						PlayerData.getExtraText().equals("")
								? LayoutHelper.appendTextAndSuffix(2274, "", null, LayoutHelper.newBuilder(""), ">")
								: PlayerData.getExtraText(),
						PlayerData.getExp() + " " + LocalizedText.getText(1584, "", null),
						"" + PlayerData.getEnergy(),
						CountryExchangeData.findTextById(PlayerData.getSceneId()),
						"" + PlayerData.getPoints(),
						PlayerData.getMoney() + "/"
				};
				int nameX = LayoutHelper.sumOfFour(headW, 10, frameX, 10);
				int nameY = BaseMath.abs((infoH - BaseRes.getResHeight(8094, 0)
						- (BaseRes.getResHeight(9213, 0) + 2 + rowGap) * 4) / 2) + infoTop;
				if (GameUi.screenH < 400) {
					nameY -= 5;
				}
				BaseRes.drawPng(8094, nameX + 10, nameY - 13, 0);
				BasePaint.setColor(16564306);
				BasePaint.drawString(PlayerData.getPlayerName(), nameX + 25,
						(BaseRes.getResHeight(8094, 0) - GameUi.fontHeight) / 2 + nameY - 13, 0);
				nameX += 30;
				int rowY = BaseRes.getResHeight(8094, 0) + nameY;
				int iconW = BaseRes.getResWidth(infoIcons[0], 0);
				int iconH = BaseRes.getResHeight(infoIcons[0], 0);
				int colX = nameX;
				for (int i = 0; i < 7; i++) {
					if (i == 6) {
						// 进度条
						long subTime = PlayerData.getSubTime();
						long progress = PlayerData.getMoney() - subTime;
						if (progress < 0L) {
							progress = 0L;
						}
						long range = PlayerData.getServerTime() - subTime;
						if (range == 0L) {
							range = PlayerData.getServerTime();
						}
						int percent = (int) (progress * 100L / range);
						BaseRes.drawPng(infoIcons[i], colX, rowY, 0);
						int barW = infoW / 3 + iconW * 3;
						int barX = nameX + iconW + 20;
						int endW = BaseRes.getResWidth(10190, 0);
						int midW = BaseRes.getResWidth(10191, 0);
						int barH = BaseRes.getResHeight(10190, 0);
						int barStartX = barX - 1;
						int barEndX = barX + barW - endW + 1;
						BaseRes.drawPng(10190, barStartX, rowY, 2);
						for (int px = barStartX + endW; px < barEndX; px += midW) {
							BaseRes.drawPng(10191, px, rowY, 0);
						}
						BaseRes.drawPng(10190, barEndX, rowY, 0);
						int fillEnd = barW * percent / 100 + barX - endW;
						int fillX = barX + endW;
						if (fillEnd < fillX) {
							if (fillEnd >= barX) {
								BaseRes.drawPng(10192, barX, rowY, 0, 0, fillEnd - barX, barH, 0, true);
							}
						} else {
							BaseRes.drawPng(10192, barX, rowY, 2);
							for (; fillX < fillEnd; fillX += midW) {
								BaseRes.drawPng(10192, fillX, rowY, 0);
							}
							BaseRes.drawPng(10192, fillEnd, rowY, 0);
						}
						rowY = LayoutHelper.quotientSumSimple(iconH, GameUi.fontHeight, 2, rowY);
						String progressText = byuTextKeys[i] + PlayerData.getServerTime() + "" + percent + "";
						LayoutHelper.drawTextScaled(progressText, barW, 2, barX, progressText, rowY, 0);
					} else {
						BasePaint.setColor(11908533);
						BaseRes.drawPng(infoIcons[i], colX, rowY, 0);
						int boxX = colX + 15 + iconW;
						PopupManager.drawBox(2, boxX + 5, rowY - 2, iconW * 3, iconH + 4);
						String content = !byuTextKeys[i]
								.equals(LayoutHelper.newBuilder("").append(LocalizedText.getText(2274, "", null))
										.append(">").toString()) && i == 1 ? byuTextKeys[i]
								: PlayerData.getSceneIndex() < 4 && i == 4 ? byuTextKeys[i] : byuTextKeys[i];
						LayoutHelper.drawTextAtOffset(iconH, GameUi.fontHeight, 2, rowY, content, boxX + 20, 0);
					}
					if (i % 2 == 1) {
						rowY = LayoutHelper.sumOfFour(iconH, 4, rowGap, rowY);
						colX = nameX;
					} else {
						colX = infoW / 3 + colX;
					}
				}

				if (OverlayManager.getMode() == 1 && OverlayManager.getSelectedIndex() == 4) {
					int tipH = TipDialog.measureText(LocalizedText.getText(2418, "", null),
							BaseRes.getResWidth(8087, 0)) + 15;
					String tip = LocalizedText.getText(2418, "", null);
					int tipX = OverlayManager.getGroupItemX(H_ROLE_INFO_PANEL_COMMAND_LIST, buttonKeys[3])
							- BaseRes.getResWidth(8087, 0);
					int tipY = OverlayManager.getGroupItemY(H_ROLE_INFO_PANEL_COMMAND_LIST, buttonKeys[3]) - 50;
					int tipW = BaseRes.getResWidth(8087, 0) - 8;
					int clipX = (GameUi.screenW - designWidth) / 2;
					int screenH = GameUi.screenH;
					int clipH = panelHeight;
					PopupManager.showTipText(tip, 0, tipX, tipY, tipW, tipH, clipX,
							LayoutHelper.quotientSumSimple(screenH, clipH, 2, 8), designWidth, clipH - 8, 3, 11908533);
				}
				// 俸禄可领取时在按钮上播放动画
				if (dirty) {
					BaseRes.newSprite("lingqufenglu", 1152, 0, 0);
					int itemX = OverlayManager.getGroupItemX(H_ROLE_INFO_PANEL_COMMAND_LIST, buttonKeys[3]);
					int spriteX = ButtonList.getButtonWidth(buttonKeys[3]) / 2 + itemX - 5;
					int itemY = OverlayManager.getGroupItemY(H_ROLE_INFO_PANEL_COMMAND_LIST, buttonKeys[3]);
					BaseRes.moveSprite("lingqufenglu", spriteX, ButtonList.getButtonHeight(buttonKeys[3]) / 2 + itemY - 2);
					BaseRes.playSprite("lingqufenglu", 0, -1);
					BaseRes.runSprite("lingqufenglu");
					BaseRes.drawSprite("lingqufenglu", 0);
				}
				// 恢复字体
				BasePaint.resetDefaultFont();
				switch (actionMode) {
					case 1:
						break;
					case 2:
						ExpeditionPanel.updateAttackState();
						break;
					case 3:
						if (PlayerData.getSceneIndex() >= 4) {
							GameUi.drawIlluDialog();
						} else {
							CountryPage.dispatch();
						}
						break;
					case 4:
						BagPanel.drawScreen();
						break;
				}
				short[] dialogRect = GameUi.dialogRect;
				ShareDialog.drawShareButton(dialogRect[0] + dialogRect[2], dialogRect[4] - 36, true);
				break;
			}
			case 3:
				if (stateCode == 1) {
					RoleAchievePage.drawAchievePage();
				} else if (stateCode == 2) {
					canAfford = false;
					RoleAchievePage.drawAchievePage();
					drawDetailPanel();
				}
				break;
			case 4:
				// the titles tab's state, as its input (updateRolePanel, tab 4) sets it
				if (subState == 0) {
					drawPage2();
				} else if (subState == 1) {
					canAfford = false;
					drawPage2();
					drawDetailPanel();
				} else if (subState == 2) {
					canAfford = false;
					drawPage2();
					int phase = LoginFlow.phase;
					if (phase == 0) {
						TipDialog.drawTipBox();
					} else if (phase == 1) {
						CountryPage.drawIllu(null, (short) 8313);
					}
				}
				break;
			case 2:
				drawRoleStatusList();
				break;
			case 1:
				drawTrendsPanel();
				break;
			case 5:
				drawSkillSlots();
				break;
		}
	}
    public static int scrollOffset;
    public static String[] tabTitles;
    public static long[] statusIds;
    public static byte[] statusTypes;
    public static String[] statusNames;
    public static short[] itemKinds;
    public static String[] baseStatusNames;
    public static short[] noticeRect;
    public static int state;
    public static int subState;
    public static boolean statusLoading;
    public static int rowHeight;
    public static int panelWidth = 480;
    public static String[][] infoTexts;
    public static int statusTotal;
    public static String[][] labelTexts;
    public static int originX;
    public static short[][] skillSlotRects;
    public static int originY;
    public static int layer;
    public static String overlayGroup = "rolestatecomm";
    public static int focusIndex;
    public static String[] skillSlotNames;
    public static boolean showNotice;

    public static void drawRoleStatusList() {
        RoleMainPanel.statusLoading = RoleMainPanel.statusIds == null;
        final short[] listRect = valneRen.gameHD.itemlist.ItemList.getRect("roleStatusList");
        if (listRect == null) {
            return;
        }
        final short listX = listRect[0];
        final short listY = listRect[1];
        final short listWidth = listRect[2];
        final short listHeight = listRect[3];
        BasePaint.setFont(0, GameUi.listFontSize);
        if (valneRen.gameHD.itemlist.ItemList.getItemCount("roleStatusList") <= 0 || RoleMainPanel.statusIds == null || RoleMainPanel.statusNames == null) {
            TipDialog.drawPanel(5, listX, listY, listWidth, listHeight);
            TipPanel.drawText(RoleMainPanel.statusLoading ? LocalizedText.getText(219, "", null) : LocalizedText.getText(5, "", null), listX + 5, listY + 10, 8321219, 0, 0);
        }
        else {
            valneRen.gameHD.itemlist.ItemList.drawList("roleStatusList", listX + listWidth + 5, listY, listHeight);
            RoleMainPanel.rowHeight = GameUi.lineHeight + 6;
            final short scrollY = listRect[4];
            final int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY - 5, listWidth, listHeight + 10);
            TipPanel.getBorderWidth(2);
            final int iconSize = TipPanel.getIconSize(8);
            for (int i = 0; i < valneRen.gameHD.itemlist.ItemList.getItemCount("roleStatusList"); i++) {
                RoleMainPanel.rowHeight = GameUi.lineHeight + 3;
                if (GameUi.largeRowMode && RoleMainPanel.rowHeight <= iconSize + 8) {
                    RoleMainPanel.rowHeight = iconSize + 8;
                }
                else if (RoleMainPanel.rowHeight <= iconSize + 8) {
                    RoleMainPanel.rowHeight = iconSize + 2;
                }
                RoleMainPanel.rowHeight += 5;
                final int itemOffset = valneRen.gameHD.itemlist.ItemList.getItemOffset("roleStatusList", i) - 2;
                int selected = 0;
                if (valneRen.gameHD.itemlist.ItemList.getSelectedIndex("roleStatusList") == i) {
                    selected = 1;
                }
                // skip rows scrolled out of the visible area
                if (RoleMainPanel.rowHeight * 2 + itemOffset - scrollY <= 0 || itemOffset - scrollY > listHeight) {
                    continue;
                }
                final int rowTop = itemOffset + listY;
                final int rowY = rowTop - scrollY;
                final int baseCount = RoleMainPanel.statusTotal - RoleMainPanel.statusIds.length;
                if (i < baseCount) {
                    final int textWidth = listRect[2] - (TipPanel.getBorderWidth(2) + 10);
                    final StringBuilder builder = LayoutHelper.placeTextNewBuilder(RoleMainPanel.rowHeight, 4, 5, listX, rowY, textWidth);
                    LayoutHelper.appendSumText(i, 1, builder, "");
                    final String text = builder.append(RoleMainPanel.baseStatusNames[i]).toString();
                    final int textX = listX + 5;
                    final int textY = LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY);
                    int color;
                    if (selected != 0) {
                        color = 8321219;
                    }
                    else {
                        color = GameUi.textColors[2];
                    }
                    BasePaint.setColor(color);
                    BasePaint.drawString(text, textX, textY, 0);
                    if (selected != 0) {
                        TipPanel.drawFrame(3, listX - 2, rowTop - 3 - scrollY, textWidth + 4, RoleMainPanel.rowHeight + 9);
                    }
                }
                else {
                    final int index = i - baseCount;
                    final int frameWidth;
                    if (RoleMainPanel.getRemainingTime(RoleMainPanel.statusDurations[index]) > 0L) {
                        frameWidth = listRect[2] - (TipPanel.getBorderWidth(2) + 10) * 2;
                        final String nameText = LayoutHelper.appendTextPair(LayoutHelper.placeTextNewBuilder(RoleMainPanel.rowHeight, 3, 5, listX, rowY, frameWidth), RoleMainPanel.statusNames[index], "");
                        final StringBuilder sb = new StringBuilder();
                        LayoutHelper.appendFormattedText(1805, "", null, sb, "");
                        final String timeText = sb.append(TipPanel.formatSeconds(RoleMainPanel.getRemainingTime(RoleMainPanel.statusDurations[index]) / 1000L)).toString();
                        final int stringWidth = BasePaint.getStringWidth("");
                        final String numberText = LayoutHelper.appendSumTextBuilder(i, 1, LayoutHelper.newBuilderColored((selected != 0) ? 8321219 : GameUi.textColors[2]), "");
                        BasePaint.drawString(numberText, listX + 5, (RoleMainPanel.rowHeight + 3 - BasePaint.getFontHeight()) / 2 + rowY, 0);
                        if (BasePaint.getStringWidth(nameText + timeText) < frameWidth - 5) {
                            TipDialog.drawClippedText(LayoutHelper.concatText(nameText, timeText), listX + 5 + stringWidth, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 5 - stringWidth, (selected == 0) ? GameUi.textColors[2] : 8321219);
                        }
                        else if (selected != 0) {
                            GameUi2.drawScrollingText(LayoutHelper.newBuilderColored(8321219).append(RoleMainPanel.statusTypes[index]).append(RoleMainPanel.statusNames[index]).toString(), LayoutHelper.concatText(nameText, timeText), listX + 5 + stringWidth, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 10 - stringWidth, true, 8321219);
                        }
                        else {
                            TipDialog.drawClippedText(LayoutHelper.concatText(nameText, timeText), listX + 5 + stringWidth, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 5 - stringWidth, (selected == 0) ? GameUi.textColors[2] : 8321219);
                        }
                    }
                    else {
                        frameWidth = listRect[2] - (TipPanel.getBorderWidth(2) + 10);
                        final String rowText = LayoutHelper.placeTextNewBuilder(RoleMainPanel.rowHeight, 3, 5, listX, rowY, frameWidth).append(i + 1).append("").append(RoleMainPanel.statusNames[index]).append("(").append(LocalizedText.getText(1924, "", null)).append(")").toString();
                        if (BasePaint.getStringWidth(rowText) < frameWidth - 10) {
                            TipDialog.drawClippedText(rowText, listX + 5, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 5, (selected == 0) ? GameUi.textColors[2] : 8321219);
                        }
                        else if (selected != 0) {
                            GameUi2.drawScrollingText(LayoutHelper.newBuilderIntText(i + 1, "").append(RoleMainPanel.statusTypes[index]).append(RoleMainPanel.statusNames[index]).toString(), rowText, listX + 5, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 10, true, (selected != 0) ? 8321219 : GameUi.textColors[2]);
                        }
                        else {
                            TipDialog.drawClippedText(rowText, listX + 5, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 5, (selected == 0) ? GameUi.textColors[2] : 8321219);
                        }
                    }
                    if (selected != 0) {
                        RoleMainPanel.getRemainingTime(RoleMainPanel.statusDurations[index]);
                        TipPanel.drawFrame(3, listX - 2, rowTop - 3 - scrollY, frameWidth + 4, RoleMainPanel.rowHeight + 9);
                    }
                }
            }
            valneRen.gameHD.itemlist.OverlayManager.drawGroup(RoleMainPanel.overlayGroup);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        BasePaint.resetDefaultFont();
    }

    public static void drawSkillSlots() {
        final int fontHeight = BasePaint.getFontHeight();
        if (RoleMainPanel.showNotice) {
            final String text = LocalizedText.getText(2808, "", null);
            TipPanel.drawText(text, LayoutHelper.textWidthQuotientOffset(text, RoleMainPanel.noticeRect[2], 2, RoleMainPanel.noticeRect[0]), RoleMainPanel.noticeRect[1] + RoleMainPanel.noticeRect[3] / 2, 13421772, 0, 0);
        }
        else {
            if (House.HouseServer.PacketHandler.loadStatus >= 0) {
                final int resWidth = BaseRes.getResWidth(12337, 0);
                final int resHeight = BaseRes.getResHeight(12337, 0);
                final int slotCount = (RoleMainPanel.skillSlotRects == null) ? 0 : RoleMainPanel.skillSlotRects.length;
                // one picture a ministry: placeholder packs at free ids
                final int[] iconIds = {15172, 15173, 15174, 15175, 15176, 15177};
                final short[] skillKinds = { House.HouseData.SkillData.kindFirst, House.HouseData.SkillData.kindSecond, House.HouseData.SkillData.kindThird, House.HouseData.SkillData.kindFourth, House.HouseData.SkillData.kindFifth, House.HouseData.SkillData.kindSixth };
                final int labelHeight = fontHeight + 4;
                final String levelSuffix = LocalizedText.getText(1586, "", null);
                final String rankSuffix = LocalizedText.getText(2903, "", null);
                for (int i = 0; i < slotCount; ++i) {
                    final short[] slotRect = RoleMainPanel.skillSlotRects[i];
                    if (i < 6) {
                        final short slotX = slotRect[0];
                        final short slotY = slotRect[1];
                        final short slotWidth = slotRect[2];
                        final short slotHeight = slotRect[3];
                        TipDialog.drawPanel(4, slotX - 2, slotY - 2, slotWidth + 4, slotHeight + 4);
                        BaseRes.drawPng(iconIds[i], slotX, slotY, 0);
                        final short value = House.HouseData.TaskData.getValue(skillKinds[i]);
                        String label = LayoutHelper.concatIntString(value, levelSuffix);
                        if (value == 0 && House.HouseData.TaskData.getRank(skillKinds[i]) > House.HouseData.TaskData.getValue(House.HouseData.SkillData.kindFirst)) {
                            label = RoleMainPanel.skillSlotNames[0] + (int) House.HouseData.TaskData.getRank(skillKinds[i]) + rankSuffix;
                        }
                        final int labelY = slotY + slotHeight - labelHeight;
                        TipDialog.drawPanel(19, slotX, labelY, slotWidth, labelHeight);
                        BasePaint.setColor(13421772);
                        LayoutHelper.drawTextInRow(labelHeight, fontHeight, 2, labelY, label, LayoutHelper.textWidthQuotientOffset(label, slotWidth, 2, slotX), 0);
                        final String name = RoleMainPanel.skillSlotNames[i];
                        TipPanel.drawText(name, LayoutHelper.textWidthQuotientOffset(name, resWidth, 2, slotRect[0]), slotRect[1] + resHeight + 5, 13421772, 0, 0);
                        final int index = House.HouseData.TaskData.indexOfId(skillKinds[i]);
                        byte flag;
                        if (index >= 0) {
                            flag = House.HouseData.TaskData.markFlags[index];
                        }
                        else {
                            flag = 0;
                        }
                        if (flag == 1) {
                            final int markWidth = BaseRes.getResWidth(10691, 0);
                            BaseRes.getResHeight(10691, 0);
                            BaseRes.drawPng(10691, slotRect[0] + slotRect[2] - markWidth, slotRect[1], 0);
                        }
                    }
                }
            }
            else {
                final String loadMessage = House.HouseServer.PacketHandler.loadMessage;
                TipPanel.drawText(loadMessage, LayoutHelper.textWidthQuotientOffset(loadMessage, RoleMainPanel.noticeRect[2], 2, RoleMainPanel.noticeRect[0]), RoleMainPanel.noticeRect[1] + RoleMainPanel.noticeRect[3] / 2, 13421772, 0, 0);
            }
        }
        TipDialog.drawButton(RoleMainPanel.buttonRect[0], RoleMainPanel.buttonRect[1], RoleMainPanel.buttonRect[4], RoleMainPanel.buttonRect[2], 2659, RoleMainPanel.focusIndex == 6);
    }
    public static int countdown;
    public static int rewardTotal;
    public static int callWidth;
    public static int anchorX;
    public static int fontSize;

    public static void drawTrendsPanel() {
        countdown = 0;
        rewardTotal = 0;
        long[] slotIds = GameDataStore.getActiveSlotIdsCopy();
        int timerTotal = 0;
        int levelTotal = 0;
        int queueTotal = 0;
        int markTotal = 0;
        int typeTotal = 0;

        // totals over every active slot
        for (int index = 0; index < slotIds.length; index++) {
            if (slotIds[index] >= 0L) {
                int slot = GameDataStore.findSlotByKey(slotIds[index]);
                timerTotal = GameDataStore.countActiveTimers(slot) + timerTotal;
                levelTotal = GameDataStore.getSlotLevel(slot) + levelTotal;
                queueTotal = GameDataStore.countActiveQueueItems(slot) + queueTotal;
                markTotal += GameDataStore.slotMarks[slot];
                fontSize = GameDataStore.countFreeSlots();
                countdown = GameDataStore.countBuildingSlots();
                int[] typeValues = GameDataStore.typeValues[slot];
                for (int k = 0; k < typeValues.length; k++) {
                    typeTotal += typeValues[k];
                }
                // the fief's troops (groupAmounts, as tab 5 shows them per fief); its wounded (typeValues) are typeTotal
                int[] rewardValues = GameDataStore.groupAmounts[slot];
                for (int k = 0; k < rewardValues.length; k++) {
                    rewardTotal += rewardValues[k];
                }
            }
        }

        int generalTotal = 0;
        for (int k = 0; k < GeneralData.getActiveIds(0).length; k++) {
            generalTotal += ServerDataCache.getSlotValueAt(GeneralData.getActiveIds(0)[k]);
        }
        rowCount = generalTotal;

        String[] labels = {StringOutline.appendTextWithSuffix(712, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1804, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1799, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(710, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1982, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1981, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(945, "", null, new StringBuilder(), ": ")};
        String[] values = {StringOutline.joinInts(timerTotal, "", levelTotal), StringOutline.joinInts(queueTotal, "", markTotal),
                fontSize + "/" + countdown,
                GeneralData.getActiveIds(0).length + "/" + PlayerData.subGrade,
                GeneralData.getActiveIds(1).length + "/" + PlayerData.subGrade,
                StringOutline.builderOf("").append(rewardTotal + rowCount).toString(), StringOutline.concatInt("", typeTotal)};

        int lineGap = PopupManager.paddingFor(2);
        int bottom = panelBounds[3] - 10;
        int listGap = GameUi.listGap;
        int rowHeight = (bottom - listGap - lineGap * 4) / 5 - 5;
        int firstRowY = StringOutline.offsetRow(lineGap, 2, StringOutline.rowBase(panelBounds[1], listGap, 5, rowHeight));
        short[] bounds = panelBounds;
        int leftX = bounds[0] + 10;
        short boundsLeft = bounds[0];
        int rightX = bounds[2] / 2 + boundsLeft + 10;
        BasePaint.setColor(3381657);
        BasePaint.drawString(labels[0], leftX, firstRowY, 0);
        int secondRowY = StringOutline.drawNextRow(firstRowY, rowHeight, lineGap, labels[1], leftX, 0);
        String thirdLabel = labels[2];
        int thirdRowY = lineGap * 2 + (rowHeight * 2 + firstRowY);
        BasePaint.drawString(thirdLabel, leftX, thirdRowY, 0);
        BasePaint.drawString(labels[3], rightX, firstRowY, 0);
        String fifthLabel = labels[4];
        int rowStep = rowHeight + lineGap;
        int rightSecondY = firstRowY + rowStep;
        BasePaint.drawString(fifthLabel, rightX, rightSecondY, 0);
        String sixthLabel = labels[5];
        int rightThirdY = rowStep * 2 + firstRowY;
        BasePaint.drawString(sixthLabel, rightX, rightThirdY, 0);
        String seventhLabel = labels[6];
        int rightFourthY = rowStep * 3 + firstRowY;
        BasePaint.drawString(seventhLabel, rightX, rightFourthY, 0);
        BasePaint.setColor(15204202);
        BasePaint.drawString(values[0], BasePaint.getStringWidth(labels[0]) + leftX, firstRowY, 0);
        BasePaint.drawString(values[1], BasePaint.getStringWidth(labels[1]) + leftX, secondRowY, 0);
        BasePaint.drawString(values[2], BasePaint.getStringWidth(labels[2]) + leftX, thirdRowY, 0);
        BasePaint.drawString(values[3], BasePaint.getStringWidth(labels[3]) + rightX, firstRowY, 0);
        BasePaint.drawString(values[4], BasePaint.getStringWidth(labels[4]) + rightX, rightSecondY, 0);
        BasePaint.drawString(values[5], BasePaint.getStringWidth(labels[5]) + rightX, rightThirdY, 0);
        BasePaint.drawString(values[6], BasePaint.getStringWidth(labels[6]) + rightX, rightFourthY, 0);
        OverlayManager.drawGroup("CmdList_Trends");
        if (achieveOpened) {
            int tab = accepted;
            GameUi.drawDialogTextShort((new short[]{10486, 10487, 10488, 10489, 10490, 10491, 10492})[tab]);
            OverlayManager.drawGroup("NewTrendsCMD");
            int itemCount = valneRen.gameHD.itemlist.ItemList.getItemCount("NewTrendsItemlist");
            if (itemCount == 0) {
                String emptyText = LocalizedText.getText(5, "", null);
                short[] dialogRect = GameUi.dialogRect;
                PopupManager.drawText(emptyText, dialogRect[0] + 10, dialogRect[4] + 10, 13421772, 0, 0);
            } else {
                short[] rects = valneRen.gameHD.itemlist.ItemList.getListRects("NewTrendsItemlist");
                short listX = rects[0];
                short listY = rects[1];
                short listWidth = rects[2];
                short listHeight = rects[3];
                // widen the rows when no scroll bar is drawn
                int visibleWidth = listWidth + (valneRen.gameHD.itemlist.ItemList.drawList("NewTrendsItemlist", listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY, visibleWidth, listHeight);
                long[] activeSlotIds = GameDataStore.getActiveSlotIds();
                String[] rowLabels = {StringOutline.appendTextWithSuffix(712, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1804, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1799, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(710, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1982, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1981, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(945, "", null, new StringBuilder(), ": ")};
                int rowTop = listY - rects[4];

                for (int item = 0; item < itemCount; item++) {
                    int rowY = valneRen.gameHD.itemlist.ItemList.getItemOffset("NewTrendsItemlist", item) + rowTop;
                    TipDialog.drawFrame(5, listX, rowY, visibleWidth, 60);
                    if (bonusCount == item) {
                        PopupManager.drawHighlight(3, listX - 3, rowY - 3, visibleWidth + 6, 66);
                    }

                    int slot = GameDataStore.findSlotByKey(activeSlotIds[item]);
                    short iconId = PopupManager.iconIdOf(GameDataStore.getBuildingCost(0, GameDataStore.slotTiers[slot]), 0);
                    int iconWidth = BaseRes.getResWidth(iconId, 0);
                    BaseRes.drawPng(iconId, listX + 5, (60 - BaseRes.getResHeight(iconId, 0)) / 2 + rowY, 0);
                    BasePaint.setColor(13421772);
                    StringBuilder builder = new StringBuilder().append(GameDataStore.slotNames[slot]).append("(");
                    String[][] params = new String[1][];
                    String[] param = new String[2];
                    param[0] = "";
                    param[1] = StringOutline.builderOf("").append(GameDataStore.slotTiers[slot]).toString();
                    params[0] = param;
                    String title = StringOutline.appendTwo(builder, LocalizedText.getText(2267, "", params), "");
                    int textX = listX + 10 + iconWidth;
                    BasePaint.drawString(title, textX, rowY, 0);
                    BasePaint.setColor(3328089);
                    int selectedTab = accepted;
                    if (selectedTab == 0) {
                        String valueText = GameDataStore.countPositiveTimers(item) + "/" + GameDataStore.getSlotLevel(item);
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 1) {
                        String valueText = GameDataStore.countActiveQueueItems(item) + "/" + (int) GameDataStore.slotMarks[item];
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 2) {
                        String statusText;
                        if (GameDataStore.getFirstBuildTime(slot) != -1L) {
                            int freeCount = GameDataStore.countFreeSlots();
                            int[] freeIndices = new int[freeCount];
                            int actionIndex = 0;
                            int filled = 0;
                            while (true) {
                                byte[] actionIds = ActionTable.ids;
                                if (actionIndex >= actionIds.length) {
                                    break;
                                }
                                if (GameDataStore.getResearchState(actionIds[actionIndex]) == 0) {
                                    freeIndices[filled] = actionIndex;
                                    filled++;
                                }
                                actionIndex++;
                            }

                            // find the running action that belongs to this slot
                            int searchIndex = 0;
                            byte actionId = 0;
                            boolean found;
                            while (true) {
                                if (searchIndex >= freeCount) {
                                    found = false;
                                    break;
                                }
                                actionId = ActionTable.ids[freeIndices[searchIndex]];
                                if (GameDataStore.getResearchFiefId(actionId) == activeSlotIds[item]) {
                                    found = true;
                                    break;
                                }
                                searchIndex++;
                            }

                            if (found) {
                                statusText = LocalizedText.getText(1827, "",
                                        new String[][]{{"", GameDataStore.getTechName(actionId)},
                                        {"", PopupManager.formatTime(GameDataStore.getRemainSeconds(actionId))}});
                            } else {
                                int textId;
                                if (GameDataStore.getSlotStatus(slot, GameDataStore.findSlotIndex(GameDataStore.getFirstBuildTime(slot))) == 2) {
                                    textId = 1802;
                                } else {
                                    textId = 1803;
                                }
                                statusText = LocalizedText.getText(textId, "", null);
                            }
                        } else {
                            statusText = LocalizedText.getText(1801, "", null);
                        }
                        rowY += 20;
                        BasePaint.drawString(statusText, textX, rowY, 0);
                    } else if (selectedTab == 3) {
                        String valueText = StringOutline.appendIntAndText(new StringBuilder(), GeneralData.findIdsByKey(activeSlotIds[item], 0).length, "");
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 4) {
                        String valueText = StringOutline.appendIntAndText(new StringBuilder(), GeneralData.findIdsByKey(activeSlotIds[item], 1).length, "");
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 5) {
                        int valueSum = 0;
                        for (int k = 0; k < GeneralData.findIdsByKey(activeSlotIds[item], 0).length; k++) {
                            valueSum = (int) (ServerDataCache.getSlotValue(ServerDataCache.getSlotKey(GeneralData.findIdsByKey(activeSlotIds[item],
                                    0)[k])) + valueSum);
                        }
                        BasePaint.drawString(StringOutline.appendTextAndInt(new StringBuilder(), rowLabels[accepted], valueSum), textX, rowY + 20,
                                0);
                        String groupText = StringOutline.builderOf(StringOutline.appendTextWithSuffix(1800, "", null,
                                new StringBuilder(), ": ")).append(GameDataStore.sumGroupAmounts(slot)).toString();
                        rowY += 40;
                        BasePaint.drawString(groupText, textX, rowY, 0);
                    } else if (selectedTab == 6) {
                        int[] typeValues = GameDataStore.typeValues[slot];
                        int typeSum = 0;
                        for (int k = 0; k < typeValues.length; k++) {
                            typeSum += typeValues[k];
                        }
                        String text = StringOutline.appendTextAndInt(new StringBuilder(), rowLabels[accepted], typeSum);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    }
                }

                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        }
    }
    public static String[] achieveGroupNames; //功勋竖条栏名
    public static long[] expireTimes;
    public static byte[] achieveTypes;
    public static String[] achieveNames;
    public static long[] deadlines;
    public static boolean[] enabledFlags;
    public static short[] statusValues;
    public static long[][] listValues;
    public static long[][] groupValues;
    public static String[][] groupTexts;
    public static String[][] groupLabels;
    public static int lastItem;
    public static int selectedRow;
    public static boolean achieveRefresh = false;
    public static String roleStateKey = "rolestatecomm";

    public static void layoutRoleStatusPage() {
        valneRen.gameHD.itemlist.ItemList.removeList("roleStatusList");
        if (panelBounds == null) layoutPanels();
        // the status list as its reader hands it over (TaskProgress.applyPhase), under the names the tab's draw and input read
        statusIds = expireTimes;
        statusNames = achieveNames;
        statusTypes = achieveTypes;
        statusDurations = achieveIds;
        buffNames = baseStatusNames = roleTexts;
        buffDescriptions = descriptions;
        valneRen.gameHD.itemlist.ItemList.registerList("roleStatusList", new short[]{(short) (panelBounds[0] + 10),
                (short) (panelBounds[1] + gapSize + 15),
                (short) (panelBounds[2] - 40),
                (short) (panelBounds[3] - 30 - gapSize)});

        if (expireTimes != null) {
            activeStatusCount = 0;
            // l starts at expireTimes.length and grows by the number of true enabledFlags. For
            // example, 5 expiry entries and 2 true flags give 7 rows.
            int l = expireTimes.length;
            if (enabledFlags != null) {
                for (int i1 = 0; i1 < enabledFlags.length; i1++) {
                    if (enabledFlags[i1]) {
                        l++;
                    }
                }
            } else {
                l = expireTimes.length;
            }
            statusTotal = lastItem = l;
            for (int i = 0; i < l; i++) {
                int tempWH = BasePaint.getFontHeight();
                // Rows are counted as one header row per true flag in enabledFlags, followed by
                // one row per entry in expireTimes. Indices below l - expireTimes.length are
                // header rows. The rest map to achieveIds[i - header count], which relies on
                // achieveIds being at least as long as expireTimes.
                if (i < l - expireTimes.length) {
                    tempWH += 9;

                } else {
                    if (getRemainingTime((long) achieveIds[i - (l - expireTimes.length)]) > 0) {
                        tempWH += GameUi.fontHeight + 6;
                        activeStatusCount += 1;
                    } else {
                        tempWH += 6;
                    }
                }

                // The result of this check is not used; every row gets the same height below
                if (GameUi.largeLayout && tempWH <= PopupManager.iconHeight(8) + 10 || tempWH <= PopupManager.iconHeight(8) + 8) {
                    PopupManager.iconHeight(8);
                }
                // Every row is registered with the same height, iconHeight(8) + 20, whatever
                // tempWH came to. The button offsets below rely on getItemOffset for these rows.
                valneRen.gameHD.itemlist.ItemList.addItem("roleStatusList", TipDialog.iconHeight(8) + 20);
            }

            // This re-applies the list's own selected index after the rows were re-added, and only
            // when one exists (index >= 0).
            int selected = valneRen.gameHD.itemlist.ItemList.getSelectedIndex("roleStatusList");
            if (selected >= 0) {
                valneRen.gameHD.itemlist.ItemList.setSelectedIndex("roleStatusList", selected);
            }
            // The overlay group is removed and re-added, so buttons from an earlier layout do not
            // stay in the group when the row count changes.
            valneRen.gameHD.itemlist.OverlayManager.removeGroup(roleStateKey, true);
            valneRen.gameHD.itemlist.OverlayManager.addGroup(roleStateKey);
            short[] area = new short[4];
            area[0] = (short) (panelBounds[0] + 10);
            area[1] = (short) (panelBounds[1] + gapSize + 15);
            // The button column is kept clear of the list: its width takes away a further 10
            // pixels plus one icon width, compared with the registered list width.
            area[2] = (short) (panelBounds[2] - 40 - 10 - PopupManager.iconWidth(2));
            area[3] = (short) (panelBounds[3] - 30 - gapSize);

            if (expireTimes != null) {
                activeStatusCount = 0;
                int l2 = expireTimes.length;
                if (enabledFlags != null) {
                    for (int i1 = 0; i1 < enabledFlags.length; i1++) {
                        if (enabledFlags[i1]) {
                            l2++;
                        }
                    }
                } else {
                    l2 = expireTimes.length;
                }
                // There is room for 23 command entries. Each active status row writes two entries,
                // so the row count plus the active count must stay at or below 23, or the writes
                // run past the end of the array.
                String[] names = new String[22 + 1];
                int[] items = new int[22 + 1];
                int ptr = 0;
                for (int i = 0; i < l2; i++) {
                    int tempWH = BasePaint.getFontHeight();
                    if (i < l2 - expireTimes.length) {
                        tempWH += 10;
                        valneRen.game.GameUi2.addIconButton(LayoutHelper.concatIntText("rolestatelal", i, "drenation"), 2, 3316, 3316);
                        valneRen.gameHD.itemlist.OverlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntText("rolestatelal", i, "drenation"),
                                area[0] + area[2] + 5, valneRen.gameHD.itemlist.ItemList.getItemOffset("roleStatusList", i) + (tempWH - TipDialog.iconHeight(2)) / 2);

                        // names and items line up by ptr. commandNames holds the button names and
                        // layoutMargins holds the row index for each of them.
                        names[ptr] = "rolestatelal" + i + "drenation";
                        items[ptr] = i;

                    } else {
                        if (getRemainingTime((long) achieveIds[i - (l2 - expireTimes.length)]) > 0) {
                            activeStatusCount += 1;
                            tempWH += 10;
                            valneRen.game.GameUi2.addIconButton(LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 1), 2, 2959, 2959);
                            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 1),
                                    area[0] + area[2] + 5 - TipDialog.iconWidth(2) - 5, area[1] + valneRen.gameHD.itemlist.ItemList.getItemOffset("roleStatusList", i) + (tempWH - TipDialog.iconHeight(2)) / 2);
                            names[ptr] = "rolestatelal" + i + "kaiqi1";
                            items[ptr] = i;
                            ptr++;
                            valneRen.game.GameUi2.addIconButton(LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 2), 2, 2937, 2937);
                            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 2),
                                    area[0] + area[2] + 5, area[1] + valneRen.gameHD.itemlist.ItemList.getItemOffset("roleStatusList", i) + (tempWH - TipDialog.iconHeight(2)) / 2);
                            names[ptr] = "rolestatelal" + i + "kaiqi2";
                            items[ptr] = i;
                        } else {
                            tempWH += 10;
                            valneRen.game.GameUi2.addIconButton(LayoutHelper.concatIntText("rolestatelal", i, "weidakai"), 2, 2957, 2957);
                            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntText("rolestatelal", i, "weidakai"),
                                    area[0] + area[2] + 5, area[1] + valneRen.gameHD.itemlist.ItemList.getItemOffset("roleStatusList", i) + (tempWH - TipDialog.iconHeight(2)) / 2);
                            names[ptr] = "rolestatelal" + i + "weidakai";
                            items[ptr] = i;
                        }
                    }
                    ptr++;
                }
                // These arrays are handed on only after every row has been laid out, so
                // layoutCommandButtons sees the complete lists.
                statusLabelNames = commandNames = names;
                statusIndexMap = layoutMargins = items;
            }
        } else {
            // If no role status is available

            ButtonList.clearButtons();
            valneRen.gameHD.itemlist.OverlayManager.removeGroup(roleStateKey, true);
        }

        layoutCommandButtons();
    }

    /**
     * This drops all cached page data, so the next init of each page asks the server again,
     * because its data is null. claimState and the page's state go back to 1 (the role panel) and
     * panelBounds is worked out again.
     */
    public static void resetPages() {
        valneRen.gameHD.itemlist.OverlayManager.clearAll();
        ButtonList.clearButtons();

        ChatPanel.resetView();

        callGroupValues = null;
        itemNames = null;
        achieveData = null;
        achieveKeys = null;
        expireTimes = null;
        achieveIds = null;
        achieveTypes = null;
        achieveNames = null;
        deadlines = null;
        claimState = 1;
        state = 1;
        layoutPanels();
        PopupManager.shown = false;
        GameSettings.gameStateFlagU = true;
    }


    public static void initAchievePage() {
        stateCode = 1;
        if (GameSettings.gameStateFlagV) {
            if (tabEnabled[0]) {
                tabEnabled[0] = false;
            }
        }
        achieveGroupNames = new String[]{"achievecomgroup", "achievefamily", "achievecountry", "achievegroupbody"};

        // Button size
        int buttonHeight = BaseRes.getResHeight(10250, 0);
        int buttonWidthMax = BaseRes.getResWidth(10250, 0);
        // The achievement buttons are built only when addGroup does not return 2. The code treats
        // 2 as meaning the group already exists, so page re-entry does not create duplicate
        // buttons.
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup("roleachievecommand") != 2) {

            valneRen.gameHD.itemlist.OverlayManager.addGroup("roleachievepage");
            String[] names = new String[]{"repairBody", "mathHome", "manageCountry", "battleworld",
                    "achieveleftbutton", "achieveinput", "ahieverightbutton", "showAchieve"};
            short[] iconIds = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
            short[] actions = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
            int baseX = panelBounds[0] + achieveOffset;
            int baseY = panelBounds[1];
            for (int i = 0; i < 8; i++) {
                if (i < 4) {
                    valneRen.game.GameUi2.addIconButton(names[i], 4, actions[i], iconIds[i]);
                    // The four category buttons are parked off-screen at (-100, -100). Their real
                    // position is set somewhere other than this loop.
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem("roleachievecommand", names[i], -100, -100);
                } else {// Bottom row controls
                    int y = panelBounds[1] + panelBounds[3] - 5 - PopupManager.bottomBarHeight - 5;
                    if (i == 4) {
                        // The bottom row is centred on the input field: the left button, a 10
                        // pixel gap, the input, a 10 pixel gap, then the right button.
                        baseX = GameUi.screenWidth / 2 - GameUi.inputWidth() / 2 - 10 - buttonWidthMax;
                    }
                    if (i == 7) {
                        valneRen.game.GameUi2.addIconButton(names[i], 22, -1, -1);
                        y = y - 1;
                        // The showAchieve button is placed 80 pixels left of where the right
                        // button was placed, and 1 pixel higher.
                        baseX = baseX - 80;
                    } else if (i == 4 || i == 6) {
                        valneRen.game.GameUi2.addSizedButton(names[i], buttonWidthMax, buttonHeight);
                    } else {
                        valneRen.game.GameUi2.addSizedButton(names[i], GameUi.inputWidth(), GameUi.inputHeight());
                    }
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem("roleachievepage", names[i], baseX, y);
                    if (i == 4) {
                        baseX += buttonWidthMax + 10;
                    } else if (i == 5) {
                        baseX += GameUi.inputWidth() + 10;
                    } else if (i == 6) {
                        // After the right button, baseX moves to the right edge of the panel, less
                        // achieveOffset and rightButtonWidth. The next entry (showAchieve) starts
                        // from there.
                        baseX = panelBounds[0] + panelBounds[2] - achieveOffset - PopupManager.rightButtonWidth;
                    }
                }
            }
        }

        // achieveIndex is kept only when achieveRefresh is set. Otherwise the page always opens on
        // the first category.
        if (achieveRefresh == false) {
            achieveIndex = 0;
        }
        if (achieveData != null && achieveData[achieveIndex] != null) {
            layoutPage("achievecomgroup", panelBounds[0], panelBounds[1],
                    panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
        } else {

            // Category ids sent to the server are 1-based, so index 0 is sent as 1. -100 and null
            // are the values the request is made with. The page and filter go back to 1 while the
            // answer is awaited.
            sendAchieveList((byte) (achieveIndex + 1), -100, null);

            filterMode = 1;
            currentPage = 1;
        }
        BaseRes.clearSprite("chenhaozhuanhuan", true);
        BaseRes.clearSprite("achieveshow", true);
        if (GameSettings.gameStateFlagT) {

            GameSettings.gameStateFlagT = false;
        }
        layoutCommandButtons();
    }


    public static void initCallPage() {
        subState = 0;
        if (GameSettings.gameStateFlagW) {
            if (tabEnabled[1]) {
                callRuleShown = true;
                tabEnabled[1] = false;
            }
        }
        // Dimensions of the Up/Down buttons
        int buttonWidthMax = BaseRes.getResWidth(10250, 0);
        int buttonHeight = BaseRes.getResHeight(10250, 0);
        int baseY = panelBounds[1] + panelBounds[3] - 3 - PopupManager.bottomBarHeight;
        int baseX = GameUi.screenWidth / 2 - GameUi.inputWidth() / 2 - 10 - buttonWidthMax;
        String[] names = new String[]{"callpageUp", "callpageidx", "callpagedown", "callRule"};
        short[] iconExt1 = new short[]{-1, -1, -1, 3671};
        short[] iconExt2 = new short[]{-1, -1, -1, 3671};
        // The call list group is removed first, so the addGroup check below normally succeeds and
        // the buttons are rebuilt on every entry.
        valneRen.gameHD.itemlist.OverlayManager.removeGroup(callComListName, true);
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup(callComListName) != 2) {
            for (int i = 0; i < 4; i++) {
                if (i == 0 || i == 2) {
                    valneRen.game.GameUi2.addSizedButton(names[i], buttonWidthMax, buttonHeight);
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem(callComListName, names[i], baseX, baseY);
                } else if (i == 1) {
                    // The page index field uses menuIndex as its height and is centred vertically
                    // against the arrow buttons.
                    valneRen.game.GameUi2.addSizedButton(names[i], callWidth, menuIndex);
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem(callComListName, names[i], baseX,
                            baseY + (buttonHeight - menuIndex) / 2);
                } else if (i == 3) {
                    valneRen.game.GameUi2.addIconButton(names[i], 3, iconExt1[i], iconExt2[i]);
                    int h = valneRen.game.GameUi2.getButtonHeight(names[i]);
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem(callComListName, names[i], panelBounds[0] + 15, baseY + (buttonHeight - h) / 2);
                }
                if (i == 0) {
                    baseX += buttonWidthMax + 10;
                } else if (i == 1) {
                    // Only indices 0 and 1 move baseX. Index 2 (down) lands after the input, and
                    // index 3 (rule) is placed absolutely at the left of the panel.
                    baseX += GameUi.inputWidth() + 10;
                }
            }
        }
        itemCount = 0;
        // A null callGroupValues means the data has not been loaded since the last resetPages, so
        // a nickname list request is sent instead of laying out the page.
        if (callGroupValues == null) {
            callIndex = 0;


            sendNicknameList(-100, null);
            filterMode = 1;
            currentPage = 1;
        } else {
            layoutPage(callComGroupName, panelBounds[0], panelBounds[1],
                    panelBounds[2], panelBounds[3], (short) 8087, callGroupValues.length);
        }
        BaseRes.clearSprite("chenhaozhuanhuan", true);
        if (GameSettings.gameStateFlagT) {
            GameSettings.gameStateFlagT = false;
        }
        layoutCommandButtons();
    }

	public static int achievementCursor;

	public static int categoryIndex;

	public static int titleRequestType;

	public static byte titleInfoState;

	public static int spriteX;

	public static int spriteY;

	public static long[][] achievementIds;

	public static byte[][] achievementStates;

	public static String[][] achievementNames;

	public static String[][] achievementNotes;

	public static String[][] achievementRewards;

	public static int indexOnPage;

	public static String[][] achievementTitles;

	public static long[][] achievementProgress;

	public static int menuAction;

	public static int screenWidth = 400;

	public static long[][] achievementTargets;

	public static int screenHeight = 480;

	public static byte statusFlag;

	public static String[][] achievementDescs;

	public static int selectedStatus;

	public static String[][] achievementConditions;

	public static String[][] achievementRewardNames;

	public static byte panelMode;

	public static int infoMode;

	public static short[][] achievementIcons;

	public static String[][] achievementTips;

	public static int buttonAreaHeight;

	public static short[] infoRect;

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

	public static short[] ministryBottomRight;

	public static int listX;

	public static short[][] ministryRects;

	public static short[] returnButton;

	public static boolean editMode = false;

	public static String stateCommandList = "rolestatecomm";

	public static String achieveReturnList = "achirecivereturn";

	public static String achieveReceiveList = "AchireceiveCom";

	public static int selectedMinistry;

	public static String[] ministryNames;

	public static boolean waitingInternalInfo;

	/** The title the role wears: none ("") until a title list says otherwise. */
	public static String currentTitle = "";

	public static void initRoleInfo() {
		actionMode = 1;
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
		colorIndexes = buttonArea;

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
			LocalizedText.get(1586, "di_级", null);
			if (currentTitle.equals(""))
			{
				LocalizedText.get(2274, "di_无", null);
			}
			int exp = PlayerData.exp;
			LocalizedText.get(1584, "di_名", null);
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
					valneRen.game.GameUi2.createButton(commands[0], iconWidth * 3 + (BasePaint.getStringWidth(labels[0]) + 5), buttonRect[3] - 4);
					OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[0], rowX, rowY - 4);
				}
				else if (item == 4)
				{
					valneRen.game.GameUi2.createButton(commands[1], iconWidth * 3 + (BasePaint.getStringWidth(labels[1]) + 5), buttonRect[3] - 4);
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
			valneRen.game.GameUi2.createButton(commands[2], buttonRect[2], buttonRect[3]);
			OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[2], cityX, resourceY - (buttonRect[3] + gapSize));
			valneRen.game.GameUi2.createButton(commands[3], buttonRect[2], buttonRect[3]);
			OverlayManager.addGroupItem("roleInfoPanelCommandList", commands[3], cityX, resourceY);
			valneRen.game.GameUi2.createImageButton(commands[4], 22, normalIcons[4], pressedIcons[4]);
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
		String personnel = LocalizedText.get(2985, "di_吏部", null);
		// Order here sets the ministry index used by selectedMinistry and the court step a cell
		// opens (requestPanelData): the personnel entry (step 0, the office) is first.
		ministryNames = new String[]{personnel,
				LocalizedText.get(2986, "di_户部", null),
				LocalizedText.get(2987, "di_礼部", null),
				LocalizedText.get(2988, "di_兵部", null),
				LocalizedText.get(2989, "di_工部", null),
				LocalizedText.get(2990, "di_刑部", null)};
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
			ActivityManager.loadMessage = LocalizedText.get(1129, "di_联网超时", null);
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
		// neither is showing. A court step (state 7) runs its own tip dialogs (the loading message
		// its request shows is closed by the step once the answer is in), so it keeps its frames.
		if (PopupManager.showing)
		{
			if (PopupManager.updateDialog() >= 0) {
				PopupManager.showing = false;
			}

		} else if (state != 7 && TipDialog.isShowing())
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
								TipDialog.showWaiting(LocalizedText.get(2416, "di_领取奖励中", null));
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
							valneRen.gameHD.itemlist.ItemList.removeItem("roleStatusList");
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
							TipDialog.showWaiting(LocalizedText.get(1806, "di_标题取消状态", null));
							// Cancelling a status uses the list selection with the same base-name
							// offset as above; statusFlag 1 marks it as a cancel.
							TaskProgress.requestStatusSet((int)statusIds[valneRen.gameHD.itemlist.ItemList.getSelectedIndex("roleStatusList") - baseStatusNames.length],
									statusTypes[valneRen.gameHD.itemlist.ItemList.getSelectedIndex("roleStatusList") - baseStatusNames.length],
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
						TipDialog.showWaiting(LocalizedText.get(2431, "di_请求称号数据", null));
					}
				} else if (choice == 1) {
					sendGainAward(achievementIds[categoryIndex][(currentPage - 1) * pageSize + indexOnPage], null);
					TipDialog.showWaiting(LocalizedText.get(2416, "di_领取奖励中", null));
				}
			} else if ((!achievementRewards[categoryIndex][selectedAchievement].equals(""))
					&& (achievementStates[categoryIndex][selectedAchievement] == 2)) {
				sendGainAward(achievementIds[categoryIndex][(currentPage - 1) * pageSize + indexOnPage], null);
				TipDialog.showWaiting(LocalizedText.get(2416, "di_领取奖励中", null));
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
					TipDialog.showWaiting(LocalizedText.get(2431, "di_请求称号数据", null));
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
    public static String[][] achieveKeys2;

    public static int baseWidth = 480;
    public static boolean loading;
    public static boolean visible;
    public static byte lastStatusType;
    public static boolean[] claimedFlags;
    public static String commandKey = "rolestatecomm";

    public static int update() {
        int step = currentStep;
        if (step == 0) {
            int page = OfficerPage.state;
            int result;
            handled: {
                int newState;
                if (page == 1) {
                    if (PopupManager.popupCount() == 0) {
                        PageMain.invokeReturn();
                    }
                    int action;
                    readAction: {
                        if (TipDialog.isVisible()) {
                            TipDialog.checkResult();
                            action = -1;
                        } else {
                            int touch = TipDialog.pollInput();
                            if (touch == 0) {
                                OfficerPage.pressedIndex = 0;
                                short[] rect1 = OfficerPage.buttonRect1;
                                if (BaseInput.isPointerAction(1, rect1[0], rect1[1], rect1[2], rect1[3])) {
                                    short[] touched1 = OfficerPage.buttonRect1;
                                    TipDialog.beginTouch(touched1[0], touched1[1], touched1[2], touched1[3]);
                                    OfficerPage.pressedIndex = 1;
                                    action = -1;
                                    break readAction;
                                }
                                short[] rect2 = OfficerPage.buttonRect2;
                                if (BaseInput.isPointerAction(1, rect2[0], rect2[1], rect2[2], rect2[3])) {
                                    short[] touched2 = OfficerPage.buttonRect2;
                                    TipDialog.beginTouch(touched2[0], touched2[1], touched2[2], touched2[3]);
                                    OfficerPage.pressedIndex = 2;
                                    action = -1;
                                    break readAction;
                                }
                                short[] rect3 = OfficerPage.buttonRect3;
                                if (BaseInput.isPointerAction(1, rect3[0], rect3[1], rect3[2], rect3[3])) {
                                    short[] touched3 = OfficerPage.buttonRect3;
                                    TipDialog.beginTouch(touched3[0], touched3[1], touched3[2], touched3[3]);
                                    OfficerPage.pressedIndex = 3;
                                    action = -1;
                                    break readAction;
                                }
                                short[] rect4 = OfficerPage.buttonRect4;
                                if (BaseInput.isPointerAction(1, rect4[0], rect4[1], rect4[2], rect4[3])) {
                                    short[] touched4 = OfficerPage.buttonRect4;
                                    TipDialog.beginTouch(touched4[0], touched4[1], touched4[2], touched4[3]);
                                    OfficerPage.pressedIndex = 4;
                                }
                            } else if (touch == 2) {
                                int pressed = OfficerPage.pressedIndex;
                                if (pressed == 2) {
                                    OfficerPage.pressedIndex = -1;
                                    BaseInput.clearState();
                                    action = 0;
                                    break readAction;
                                }
                                if (pressed == 1) {
                                    OfficerPage.pressedIndex = -1;
                                    BaseInput.clearState();
                                    action = 5;
                                    break readAction;
                                }
                                if (pressed == 3) {
                                    action = 2;
                                    break readAction;
                                }
                                if (pressed == 4) {
                                    action = 3;
                                    break readAction;
                                }
                            }
                            int command;
                            if (touch == 0) {
                                OfficerPage.choiceMode = 0;
                                String showMenu = MenuStore.update("officeBase_CommandName", 2);
                                if (showMenu.endsWith("1")) {
                                    OfficerPage.choiceMode = 1;
                                    command = -1;
                                } else {
                                    if (showMenu.endsWith("2")) {
                                        BaseInput.clearState();
                                    }
                                    if (OfficerPage.timerStart > 0
                                            && PageMain.getCurTime() / 1000L - OfficerPage.timerStart > 0L) {
                                        OfficerData.refresh(OfficerConfig.officeId);
                                        command = 4;
                                    } else {
                                        command = -1;
                                    }
                                }
                            } else if (touch == 2 && OfficerPage.choiceMode == 1) {
                                byte choiceIndex = MenuStore.getSelectedIndex("officeBase_CommandName");
                                if (choiceIndex == 0) {
                                    command = 1;
                                } else if (choiceIndex == 1) {
                                    command = 2;
                                } else if (choiceIndex == 2) {
                                    command = 3;
                                } else {
                                    command = -1;
                                }
                            } else {
                                command = -1;
                            }
                            if (command > 0) {
                                action = command + 10;
                            } else {
                                readList: {
                                    if (touch == 0) {
                                        OfficerPage.commandMode = -1;
                                        String listMenu = MenuStore.update("OFFICER_COMMANDLIST", 2);
                                        if (listMenu.endsWith("2")) {
                                            BaseInput.clearState();
                                        } else if (listMenu.endsWith("1")) {
                                            OfficerPage.commandMode = 1;
                                            action = -1;
                                            break readList;
                                        }
                                        if (ScrollList.getItemCount("OFFICER_ITEMLIST") > 0) {
                                            ScrollList.handleInput("OFFICER_ITEMLIST", 2);
                                        }
                                    }
                                    if (touch == 2 && OfficerPage.commandMode == 1) {
                                        action = MenuStore.getSelectedIndex("OFFICER_COMMANDLIST") + 100;
                                    } else {
                                        action = -1;
                                    }
                                }
                                if (action <= 0) {
                                    action = -1;
                                }
                            }
                        }
                    }
                    if (action == 0) {
                        result = 0;
                    } else {
                        if (action == 2) {
                            OfficerDialogs.open(22);
                            newState = 11;
                            OfficerPage.state = newState;
                        } else if (action != 3) {
                            if (action == 5) {
                                OfficerPage.state = 8;
                                OfficerPage.nextMode = 1;
                                OfficerPage.closeMenu();
                            } else if (action == 11) {
                                OfficerPage.state = 3;
                                OfficerDialogs.openAppoint(OfficerConfig.officeId);
                            } else if (action == 12) {
                                OfficerPage.state = 4;
                                OfficerDialogs.open(OfficerConfig.officeId);
                            } else if (action != 13) {
                                if (action == 14) {
                                    OfficerPage.resetState();
                                } else if (action >= 100) {
                                    long[] officerKeys = OfficerData.officerKeys;
                                    int keyCount = officerKeys == null ? 0 : officerKeys.length;
                                    int index = action - 100;
                                    if (index < keyCount) {
                                        OfficerDialogs.open(officerKeys[index]);
                                        newState = 7;
                                        OfficerPage.state = newState;
                                    }
                                }
                            }
                        } else {
                            OfficerPage.state = 5;
                            OfficerPage.openMenu();
                        }
                        result = -1;
                    }
                } else if (page != 2) {
                    if (page == 3) {
                        int appointResult = OfficerDialogs.updateAppoint();
                        if (appointResult == 0) {
                            OfficerPage.state = 1;
                        } else if (appointResult == 1) {
                            OfficerPage.state = 1;
                            OfficerPage.clearSelection();
                        }
                    } else if (page != 4) {
                        if (page == 5) {
                            int slotAction;
                            if (GameUi.handleReturnButton() != 0) {
                                int touch = TipDialog.pollInput();
                                if (touch == 0) {
                                    OfficerPage.pressedCommand = 0;
                                    short[] slotRect = OfficerPage.slotRect;
                                    int pressedCode;
                                    if (BaseInput.isPointerAction(1, slotRect[0], slotRect[1], slotRect[2], slotRect[3])) {
                                        short[] touchedSlot = OfficerPage.slotRect;
                                        TipDialog.beginTouch(touchedSlot[0], touchedSlot[1], touchedSlot[2], touchedSlot[3]);
                                        pressedCode = 5;
                                        OfficerPage.pressedCommand = pressedCode;
                                    } else {
                                        short[] leftRect = OfficerPage.leftRect;
                                        if (!BaseInput.isPointerAction(1, leftRect[0], leftRect[1], leftRect[2], leftRect[3])) {
                                            short[] rightRect = OfficerPage.rightRect;
                                            if (BaseInput.isPointerAction(1, rightRect[0], rightRect[1], rightRect[2], rightRect[3])) {
                                                TipDialog.resetTimer();
                                                OfficerPage.pressedCommand = 1;
                                            } else {
                                                short[] upRect = OfficerPage.upRect;
                                                if (BaseInput.isPointerAction(1, upRect[0], upRect[1], upRect[2], upRect[3])) {
                                                    TipDialog.resetTimer();
                                                    OfficerPage.pressedCommand = 2;
                                                } else {
                                                    short[] downRect = OfficerPage.downRect;
                                                    if (BaseInput.isPointerAction(1, downRect[0], downRect[1], downRect[2], downRect[3])) {
                                                        TipDialog.resetTimer();
                                                        OfficerPage.pressedCommand = 3;
                                                    }
                                                }
                                            }
                                        } else {
                                            short[] touchedLeft = OfficerPage.leftRect;
                                            TipDialog.beginTouch(touchedLeft[0], touchedLeft[1], touchedLeft[2], touchedLeft[3]);
                                            pressedCode = 6;
                                            OfficerPage.pressedCommand = pressedCode;
                                        }
                                    }
                                    slotAction = -1;
                                } else if (touch == 2) {
                                    int pressed = OfficerPage.pressedCommand;
                                    if (pressed == 1) {
                                        slotAction = 101;
                                    } else if (pressed == 2) {
                                        slotAction = 102;
                                    } else if (pressed == 3) {
                                        slotAction = 103;
                                    } else if (pressed == 5) {
                                        slotAction = 0;
                                    } else if (pressed == 6) {
                                        slotAction = 1;
                                    } else {
                                        slotAction = -1;
                                    }
                                } else {
                                    slotAction = -1;
                                }
                            } else {
                                slotAction = 0;
                            }
                            if (slotAction == 0) {
                                OfficerPage.state = 1;
                            } else if (slotAction == 1) {
                                OfficerPage.state = 2;
                                int dialogX = (BaseUtil.getScreenW() - 350) / 2;
                                int dialogY = (BaseUtil.getScreenH() - 160) / 2;
                                String message = LocalizedText.getText(2938,
                                        "", null);
                                short refreshTimes = OfficerData.refreshTimes;
                                if (refreshTimes > 0) {
                                    String[] buttons = {"", "", ""};
                                    TipDialog.setFontSize(40);
                                    TipDialog.setFontSize(8);
                                    TaskTable.sumCountByKey(399);
                                    short refreshCost = OfficerData.refreshCost;
                                    short refreshLimit = OfficerData.refreshLimit;
                                    TipDialog.openDialog(LocalizedText.getText(2940,
                                            "",
                                            new String[][]{{"", LayoutHelper.concatIntString(refreshTimes, "")},
                                            {"", LayoutHelper.concatIntString(refreshCost, "")},
                                            {"", LayoutHelper.concatIntString(refreshLimit, "")}}), buttons,
                                            new short[]{12400, 12401, 2547}, new String[]{"", "", ""}, 4);
                                    OfficerPage.uiPhase = 2;
                                } else {
                                    String[] buttons = {"", ""};
                                    int buttonWidth = BaseRes.getResWidth(1729, 0) + 40;
                                    ButtonList.addButton(buttons[0], 0, 1729, 1729, null, buttonWidth);
                                    ButtonList.addButton(buttons[1], 0, 1723, 1724, null, buttonWidth);
                                    TipDialog.showButtons(message, 0);
                                    OfficerPage.uiPhase = 0;
                                }
                            } else if (slotAction >= 100 && (slotAction == 101 || slotAction == 102 || slotAction == 103)) {
                                int slot = slotAction - 101;
                                long[] slotIds = OfficerPage.slotOfficerIds;
                                int slotCount = slotIds == null ? 0 : slotIds.length;
                                if (slot >= 0 && slot < slotCount && OfficerPage.slotStates[slot] == 0) {
                                    OfficerPage.state = 6;
                                    OfficerPage.selectSlot(slot);
                                }
                            }
                        } else if (page == 7) {
                            int detailResult = OfficerDialogs.updateDetail();
                            if (detailResult >= 0) {
                                OfficerPage.state = 1;
                                if (detailResult == 1) {
                                    OfficerPage.showTipPanel();
                                }
                            }
                        } else if (page != 6) {
                            if (page == 10) {
                                if (TipDialog.checkResult() < 0) {
                                    if (OfficerRequests.initTime <= 0L) {
                                        result = -1;
                                    } else if (OfficerRequests.initStatus == 0) {
                                        result = 1;
                                    } else {
                                        TipDialog.showWrapped(OfficerRequests.initMessage, 1);
                                        result = 0;
                                    }
                                } else {
                                    result = 0;
                                }
                                if (result != 1) {
                                    break handled;
                                }
                                OfficerPage.state = 1;
                                OfficerPage.clearSelection();
                            } else {
                                if (page == 11) {
                                    if (OfficerDialogs.updateLoadState() != 0) {
                                        result = -1;
                                        break handled;
                                    }
                                } else {
                                    if (page != 8) {
                                        result = -1;
                                        break handled;
                                    }
                                    int phase = OfficerPage.nextMode;
                                    int salaryResult;
                                    if (phase == 1) {
                                        int salaryAction;
                                        readSalary: {
                                            if (GameUi.handleReturnButton() != 0) {
                                                int touch = TipDialog.pollInput();
                                                int listPicked = 0;
                                                if (touch == 0) {
                                                    OfficerPage.salaryPressed = 0;
                                                    short[] backRect = OfficerPage.salaryBackRect;
                                                    if (BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
                                                        short[] touchedBack = OfficerPage.salaryBackRect;
                                                        TipDialog.beginTouch(touchedBack[0], touchedBack[1], touchedBack[2], touchedBack[3]);
                                                        OfficerPage.salaryPressed = 1;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    short[] payRect = OfficerPage.salaryPayRect;
                                                    if (BaseInput.isPointerAction(1, payRect[0], payRect[1], payRect[2], payRect[3])) {
                                                        short[] touchedPay = OfficerPage.salaryPayRect;
                                                        TipDialog.beginTouch(touchedPay[0], touchedPay[1], touchedPay[2], touchedPay[3]);
                                                        OfficerPage.salaryPressed = 2;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    short[] allRect = OfficerPage.selectAllRect;
                                                    if (BaseInput.isPointerAction(1, allRect[0], allRect[1], allRect[2], allRect[3])) {
                                                        short[] touchedAll = OfficerPage.selectAllRect;
                                                        TipDialog.beginTouch(touchedAll[0], touchedAll[1], touchedAll[2], touchedAll[3]);
                                                        OfficerPage.selectAll ^= true;
                                                        OfficerPage.salaryPressed = 5;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    OfficerPage.salaryListResult = ScrollList.handleInput("salaryProvie_ITEMLIST",
                                                            OfficerPage.salaryPressed == 3 ? 3 : 2);
                                                    if (ScrollList.getItemCount("salaryProvie_ITEMLIST") > 0) {
                                                        int listResult = OfficerPage.salaryListResult;
                                                        // list results of 10000 and more mark a picked row
                                                        if (listResult >= 10000) {
                                                            OfficerPage.salaryListResult = listResult - 10000;
                                                            OfficerPage.salaryPressed = 4;
                                                            listPicked = 1;
                                                        } else {
                                                            if (listResult <= -100) {
                                                                OfficerPage.salaryPressed = 4;
                                                            }
                                                            listPicked = 0;
                                                        }
                                                    } else {
                                                        listPicked = 0;
                                                    }
                                                    OfficerPage.salaryMenuMode = 0;
                                                    String salaryMenu = MenuStore.update("salaryProvie_COMMANDLIST", 2);
                                                    if (salaryMenu.endsWith("1")) {
                                                        OfficerPage.salaryMenuMode = 1;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    if (salaryMenu.endsWith("2")) {
                                                        BaseInput.clearState();
                                                    }
                                                }
                                                if (touch == 2 || listPicked != 0) {
                                                    int pressed = OfficerPage.salaryPressed;
                                                    if (pressed == 1) {
                                                        salaryAction = 0;
                                                    } else if (pressed == 2) {
                                                        salaryAction = 1;
                                                    } else if (pressed == 3) {
                                                        salaryAction = 2;
                                                    } else if (pressed != 4 && pressed == 5) {
                                                        salaryAction = 3;
                                                    } else {
                                                        if (OfficerPage.salaryPressed != 4
                                                                && OfficerPage.salaryMenuMode == 1) {
                                                            byte choice = MenuStore.getSelectedIndex("salaryProvie_COMMANDLIST");
                                                            short[] checked = OfficerPage.salaryChecked;
                                                            int checkedCount;
                                                            if (checked == null) {
                                                                checkedCount = 0;
                                                            } else {
                                                                checkedCount = checked.length;
                                                            }
                                                            for (int row = 0; row < checkedCount; row++) {
                                                                short flag = OfficerPage.salaryChecked[row];
                                                            }
                                                            if (choice < checkedCount) {
                                                                long[] officerIds = OfficerPage.salaryOfficerIds;
                                                                if (choice < (officerIds == null ? 0 : officerIds.length)
                                                                        && OfficerData.getWorkState(OfficerPage.salaryOfficerIds[choice])
                                                                        == 0) {
                                                                    short[] flags = OfficerPage.salaryChecked;
                                                                    if (flags[choice] == 1) {
                                                                        flags[choice] = 0;
                                                                    } else {
                                                                        int maxLoyalty = OfficerConfig.maxLoyalty;
                                                                        if (OfficerData.getLoyalty(OfficerPage.salaryOfficerIds[choice])
                                                                                >= maxLoyalty) {
                                                                            TipDialog.showWrapped(LocalizedText.getText(3050,
                                                                                    "",
                                                                                    new String[][]{{"needNum",
                                                                                    LayoutHelper.concatIntString(maxLoyalty, "")}}), 1);
                                                                        } else {
                                                                            OfficerPage.salaryChecked[choice] = 1;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            int selectedCount = 0;
                                                            for (int row = 0; row < checkedCount; row++) {
                                                                if (OfficerPage.salaryChecked[row] == 1) {
                                                                    selectedCount++;
                                                                }
                                                            }
                                                            long[] chosenIds = new long[selectedCount];
                                                            long[] officerIds = OfficerPage.salaryOfficerIds;
                                                            int idCount = officerIds == null ? 0 : officerIds.length;
                                                            int filled = 0;
                                                            for (int row = 0; row < checkedCount; row++) {
                                                                if (OfficerPage.salaryChecked[row] == 1 && row < idCount) {
                                                                    chosenIds[filled] = OfficerPage.salaryOfficerIds[row];
                                                                    filled++;
                                                                }
                                                            }
                                                        }
                                                        salaryAction = -1;
                                                    }
                                                } else {
                                                    salaryAction = -1;
                                                }
                                            } else {
                                                salaryAction = 0;
                                            }
                                        }
                                        if (salaryAction == 0) {
                                            salaryResult = 0;
                                        } else {
                                            if (salaryAction == 1) {
                                                short[] checked = OfficerPage.salaryChecked;
                                                int checkedCount = checked == null ? 0 : checked.length;
                                                long[] officerIds = OfficerPage.salaryOfficerIds;
                                                int idCount = officerIds == null ? 0 : officerIds.length;
                                                int payCount = 0;
                                                int totalSalary = 0;
                                                int loyaltyGain = 0;
                                                int totalGold = 0;
                                                String officerName = "";
                                                for (int row = 0; row < checkedCount; row++) {
                                                    if (OfficerPage.salaryChecked[row] == 1) {
                                                        if (row < idCount) {
                                                            payCount++;
                                                        }
                                                        long officerId = OfficerPage.salaryOfficerIds[row];
                                                        officerName = OfficerData.getName(officerId);
                                                        int salary = OfficerData.getSalary(officerId);
                                                        short loyalty = OfficerData.getLoyalty(officerId);
                                                        int maxLoyalty = OfficerConfig.maxLoyalty;
                                                        loyaltyGain = OfficerConfig.loyaltyGain;
                                                        // only the loyalty still missing to the cap is paid for
                                                        if (loyalty + loyaltyGain > maxLoyalty) {
                                                            int missing = maxLoyalty - loyalty;
                                                            if (missing > 0) {
                                                                salary = salary * missing / loyaltyGain;
                                                            }
                                                            loyaltyGain = missing;
                                                        }
                                                        totalSalary += salary;
                                                        totalGold = salary / OfficerConfig.salaryPerGold + totalGold;
                                                    }
                                                }
                                                if (payCount > 0) {
                                                    OfficerPage.nextMode = 3;
                                                    TipDialog.openDialog(payCount > 1
                                                            ? LocalizedText.getText(3039,
                                                            "",
                                                            new String[][]{{"officerSalary", LayoutHelper.concatIntString(totalSalary, "")},
                                                            {"gold", LayoutHelper.concatIntString(totalGold, "")}})
                                                            : LocalizedText.getText(3040,
                                                            "",
                                                            new String[][]{{"officerSalary", LayoutHelper.concatIntString(totalSalary, "")},
                                                            {"gold", "" + totalSalary / OfficerConfig.salaryPerGold},
                                                            {"officerName", LayoutHelper.concatText(officerName, "")},
                                                            {"addLoyal", LayoutHelper.concatIntString(loyaltyGain, "")}}),
                                                            new String[]{"12426", "12401", "2547"},
                                                            new short[]{12426, 12401, 2547}, new String[]{"", "", ""},
                                                            4);
                                                } else {
                                                    TipDialog.showNotice(LocalizedText.getText(3041,
                                                            "", null));
                                                }
                                            } else if (salaryAction == 3) {
                                                short[] checked = OfficerPage.salaryChecked;
                                                int checkedCount = checked == null ? 0 : checked.length;
                                                for (int row = 0; row < checkedCount; row++) {
                                                    OfficerPage.salaryChecked[row] = (short) (OfficerPage.selectAll ? 1
                                                            : 0);
                                                    if (OfficerData.getWorkState(OfficerPage.salaryOfficerIds[row]) == 1) {
                                                        OfficerPage.salaryChecked[row] = 0;
                                                    }
                                                    int maxLoyalty = OfficerConfig.maxLoyalty;
                                                    if (OfficerData.getLoyalty(OfficerPage.salaryOfficerIds[row]) >= maxLoyalty) {
                                                        OfficerPage.salaryChecked[row] = 0;
                                                    }
                                                }
                                            }
                                            salaryResult = -1;
                                        }
                                    } else {
                                        if (phase == 2) {
                                            if (TipDialog.checkResult() != 0) {
                                                if (OfficerRequests.officerControlTime > 0L) {
                                                    if (OfficerRequests.officerControlStatus >= 0) {
                                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                                        OfficerPage.closeMenu();
                                                    } else {
                                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                                    }
                                                    OfficerPage.nextMode = 1;
                                                }
                                            } else {
                                                OfficerPage.nextMode = 1;
                                            }
                                        } else if (phase == 3) {
                                            int confirm = TipDialog.checkResult();
                                            if (confirm == 0 || confirm == 1) {
                                                OfficerPage.nextMode = 2;
                                                TipDialog.showMessage(LocalizedText.getText(2808,
                                                        "", null));
                                                TipDialog.firstTip = false;
                                                TipDialog.closable = false;
                                                short[] checked = OfficerPage.salaryChecked;
                                                int checkedCount;
                                                if (checked == null) {
                                                    checkedCount = 0;
                                                } else {
                                                    checkedCount = checked.length;
                                                }
                                                long[] officerIds = OfficerPage.salaryOfficerIds;
                                                int idCount;
                                                if (officerIds == null) {
                                                    idCount = 0;
                                                } else {
                                                    idCount = officerIds.length;
                                                }
                                                int selectedCount = 0;
                                                for (int row = 0; row < checkedCount; row++) {
                                                    if (OfficerPage.salaryChecked[row] == 1 && row < idCount) {
                                                        selectedCount++;
                                                    }
                                                }
                                                long[] chosenIds = new long[selectedCount];
                                                int filled = 0;
                                                for (int row = 0; row < checkedCount; row++) {
                                                    if (OfficerPage.salaryChecked[row] == 1) {
                                                        if (row < idCount) {
                                                            chosenIds[filled] = OfficerPage.salaryOfficerIds[row];
                                                        }
                                                        filled++;
                                                    }
                                                }
                                                OfficerRequests.requestOfficerAction((short) 3, -1L, chosenIds, (byte) confirm);
                                            } else if (confirm == 2) {
                                                OfficerPage.nextMode = 1;
                                            }
                                        }
                                        salaryResult = -1;
                                    }
                                    if (salaryResult != 0) {
                                        result = -1;
                                        break handled;
                                    }
                                }
                                OfficerPage.state = 1;
                            }
                        } else {
                            int detailPhase = OfficerPage.menuStep;
                            int detailAction;
                            if (detailPhase == 1) {
                                if (OfficerPage.pendingTip != null && BaseInput.getPointX() >= 0) {
                                    OfficerPage.pendingTip = null;
                                }
                                readDetail: {
                                    if (GameUi.handleReturnButton() == 0) {
                                        detailAction = 0;
                                    } else {
                                        int touch = TipDialog.pollInput();
                                        if (touch == 0) {
                                            OfficerPage.hoverIndex = 0;
                                            short[] selectRect = OfficerPage.selectRect;
                                            if (BaseInput.isPointerAction(1, selectRect[0], selectRect[1], selectRect[2], selectRect[3])) {
                                                short[] touchedSelect = OfficerPage.selectRect;
                                                TipDialog.beginTouch(touchedSelect[0], touchedSelect[1], touchedSelect[2], touchedSelect[3]);
                                                OfficerPage.hoverIndex = 1;
                                                detailAction = -1;
                                            } else {
                                                short[] altRect = OfficerPage.selectRectAlt;
                                                if (BaseInput.isPointerAction(1, altRect[0], altRect[1], altRect[2], altRect[3])) {
                                                    short[] touchedAlt = OfficerPage.selectRectAlt;
                                                    TipDialog.beginTouch(touchedAlt[0], touchedAlt[1], touchedAlt[2], touchedAlt[3]);
                                                    OfficerPage.hoverIndex = 2;
                                                    detailAction = -1;
                                                } else {
                                                    short[][] listRects = OfficerPage.listRects;
                                                    showTip: {
                                                        if (listRects != null) {
                                                            int length = listRects.length;
                                                            for (int row = 0; row < length; row++) {
                                                                short[][] rects = OfficerPage.listRects;
                                                                if (BaseInput.isPointerAction(1, rects[row][0], rects[row][1],
                                                                        rects[row][2], rects[row][3])) {
                                                                    TipDialog.resetTimer();
                                                                    short[] entryIds = OfficerPage.entryIds;
                                                                    if (row < (entryIds == null ? 0 : entryIds.length)) {
                                                                        short entryId = OfficerPage.entryIds[row];
                                                                        String name = OfficerConfig.getName(entryId);
                                                                        String skillName = OfficerConfig.getDescription(entryId);
                                                                        int color = OfficerConfig.getColor(entryId);
                                                                        short[][] tipRects = OfficerPage.listRects;
                                                                        short left = tipRects[row][0];
                                                                        int centerX = tipRects[row][2] / 2 + left;
                                                                        short top = tipRects[row][1];
                                                                        OfficerPage.showPopup(color, name, skillName, centerX,
                                                                                tipRects[row][3] / 2 + top);
                                                                    }
                                                                    break showTip;
                                                                }
                                                            }
                                                        }
                                                        short[][] altRects = OfficerPage.listRectsAlt;
                                                        if (altRects != null) {
                                                            int length = altRects.length;
                                                            for (int row = 0; row < length; row++) {
                                                                short[][] rects = OfficerPage.listRectsAlt;
                                                                if (BaseInput.isPointerAction(1, rects[row][0], rects[row][1],
                                                                        rects[row][2], rects[row][3])) {
                                                                    TipDialog.resetTimer();
                                                                    short entryId = OfficerPage.entryIdsAlt[row];
                                                                    String name = OfficerConfig.getName(entryId);
                                                                    String skillName = OfficerConfig.getDescription(entryId);
                                                                    String text = LayoutHelper.concatText(LocalizedText.getText(2947,
                                                                            "", null), skillName);
                                                                    int color = GameUi.colorValues[2];
                                                                    short[][] tipRects = OfficerPage.listRectsAlt;
                                                                    short left = tipRects[row][0];
                                                                    int centerX = tipRects[row][2] / 2 + left;
                                                                    short top = tipRects[row][1];
                                                                    OfficerPage.showPopup(color, name, text, centerX,
                                                                            tipRects[row][3] / 2 + top);
                                                                    break showTip;
                                                                }
                                                            }
                                                        }
                                                        short[] extraRect = OfficerPage.extraRect;
                                                        if (extraRect == null || !BaseInput.isPointerAction(1, extraRect[0], extraRect[1],
                                                                extraRect[2], extraRect[3])) {
                                                            detailAction = -1;
                                                            break readDetail;
                                                        }
                                                        TipDialog.resetTimer();
                                                        short extraId = OfficerPage.extraId;
                                                        String name = OfficerConfig.getName(extraId);
                                                        String skillName = OfficerConfig.getDescription(extraId);
                                                        String text = LayoutHelper.concatText(LocalizedText.getText(2948,
                                                                "", null), skillName);
                                                        int color = GameUi.colorValues[2];
                                                        short[] tipRect = OfficerPage.extraRect;
                                                        short left = tipRect[0];
                                                        int centerX = tipRect[2] / 2 + left;
                                                        short top = tipRect[1];
                                                        OfficerPage.showPopup(color, name, text, centerX, tipRect[3] / 2 + top);
                                                    }
                                                    BaseInput.clearState();
                                                    detailAction = -1;
                                                }
                                            }
                                        } else if (touch == 2) {
                                            int hover = OfficerPage.hoverIndex;
                                            if (hover == 1) {
                                                detailAction = 1;
                                            } else if (hover == 2) {
                                                detailAction = 2;
                                            } else {
                                                detailAction = -1;
                                            }
                                        } else {
                                            detailAction = -1;
                                        }
                                    }
                                }
                                if (detailAction == 2) {
                                    OfficerPage.menuStep = 2;
                                    TipDialog.showMessage(LocalizedText.getText(2808, "",
                                            null));
                                    TipDialog.firstTip = false;
                                    TipDialog.closable = false;
                                    OfficerRequests.requestOfficerAction((short) 0, OfficerPage.detailOfficerId, null, (byte) 0);
                                    detailAction = -1;
                                }
                            } else if (detailPhase == 2) {
                                if (TipDialog.checkResult() != 0) {
                                    if (OfficerRequests.officerControlTime <= 0L) {
                                        detailAction = -1;
                                    } else if (OfficerRequests.officerControlStatus >= 0) {
                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                        detailAction = 2;
                                    } else {
                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                        OfficerPage.menuStep = 1;
                                        detailAction = -1;
                                    }
                                } else {
                                    OfficerPage.menuStep = 1;
                                    detailAction = -1;
                                }
                            } else {
                                detailAction = -1;
                            }
                            if (detailAction == 1) {
                                newState = 5;
                                OfficerPage.state = newState;
                            } else if (detailAction == 2) {
                                OfficerPage.state = 1;
                                OfficerPage.showTipPanel();
                            }
                        }
                    } else if (OfficerDialogs.updatePost() == 0) {
                        OfficerPage.state = 1;
                        OfficerPage.clearSelection();
                    }
                    result = -1;
                } else {
                    int checkResult = TipDialog.checkResult();
                    int dialogPhase = OfficerPage.uiPhase;
                    int confirm;
                    readConfirm: {
                        if (dialogPhase == 2) {
                            if (checkResult != 0 && checkResult != 1) {
                                if (checkResult == 2) {
                                    confirm = 0;
                                    break readConfirm;
                                }
                            } else {
                                if (checkResult == 0) {
                                    OfficerPage.sendMode = 0;
                                } else {
                                    OfficerPage.sendMode = 1;
                                }
                                TipDialog.showMessage(LocalizedText.getText(2808, "", null));
                                TipDialog.firstTip = false;
                                TipDialog.closable = false;
                                OfficerRequests.requestOfficeListRefresh(OfficerPage.sendMode);
                                OfficerPage.uiPhase = 1;
                            }
                        } else if (dialogPhase == 1) {
                            if (checkResult == 0) {
                                confirm = 0;
                                break readConfirm;
                            }
                            if (OfficerRequests.officeRefreshTime > 0L) {
                                if (OfficerRequests.officeRefreshStatus == 0) {
                                    TipDialog.showWrapped(OfficerRequests.officeRefreshMessage, 1);
                                    confirm = 1;
                                    break readConfirm;
                                }
                                TipDialog.showWrapped(OfficerRequests.officeRefreshMessage, 1);
                                confirm = 0;
                                break readConfirm;
                            }
                        }
                        if (OfficerPage.uiPhase == 0) {
                            if (checkResult == 0) {
                                TipDialog.showMessage(LocalizedText.getText(2808, "", null));
                                TipDialog.firstTip = false;
                                TipDialog.closable = false;
                                OfficerRequests.requestOfficeListRefresh(OfficerPage.sendMode);
                                OfficerPage.uiPhase = 1;
                                confirm = -1;
                            } else if (checkResult == 1) {
                                confirm = 0;
                            } else {
                                confirm = -1;
                            }
                        } else {
                            confirm = -1;
                        }
                    }
                    if (confirm >= 0) {
                        OfficerPage.state = 5;
                        if (confirm == 1) {
                            OfficerPage.openMenu();
                        }
                    }
                    result = -1;
                }
            }
            if (result == 0) {
                return 0;
            }
        } else if (step == 1) {
            if (OfficerListPage.update() == 0) {
                return 0;
            }
        } else if (step == 2) {
            if (TaskDispatchPage.handleInput() == 0) {
                return 0;
            }
        } else if (step == 3) {
            if (SoldierPanel.handleInput() == 0) {
                return 0;
            }
        } else if (step == 4) {
            if (HousePage.update() == 0) {
                return 0;
            }
        } else if (step == 5) {
            if (OfficerPunishPage.update() == 0) {
                return 0;
            }
        } else if (step == 6) {
            if (TipDialog.checkResult() == 0) {
                return 0;
            }
            if (OfficerRequests.tableTime > 0L) {
                requestPanelData(requestedStep);
            }
        } else if (step == 7 && OfficerDialogs.updateLoadState() == 0) {
            return 0;
        }
        OfficerData.update();
        return -1;
    }
    public static int titleCount;
    public static short[] statusDurations;
    public static short[] achieveIconIds;
    public static short[] achieveIconFrames;
    public static String[] buffDescriptions;
    public static String[] buffNames;
    public static int colHeight;
    public static int rowsPerPage;
    public static int achieveTotal;
    public static long[][] achieveTimes;
    public static String[] statusLabelNames;
    public static String[][] achieveTexts;
    public static int statusTitleHeight;
    public static int[] statusIndexMap;
    public static int statusRowHeight;
    public static boolean statusLoaded;
    public static byte statusPopupStep;
    public static String[][] achieveRewards;
    public static int selectedStatusIndex;
    public static String[][] achieveDescriptions;
    public static int titleTotal;
    public static boolean canClaimSalary;
    public static int trendsIndex;
    public static short[] callIconIds;
    public static short[] callIconFrames;
    public static short[] callLevels;
    public static long[] titleExpireTimes;
    public static int achieveScroll;
    public static String[] statusTexts;
    public static boolean statusDirty;

    /**
     * Per-frame update of the role panel. Returns -1 while it stays open, 10 when the extra page
     * reports 1, and 0 when the guard below or the trends tip check lets input fall through.
     */
    public static int updateRolePanel() {
        // Falls through with 0 and disarms when no tip is pending, the bag sub-mode is not open,
        // and the current tab is not in its base state (tab 2 always counts as base).
        if (!(currentTab == 0 && actionMode == 4 || TipPanel.getTipState() != 0
                || (currentTab != 0 || actionMode != 1) && (currentTab != 4 || subState != 0)
                && (currentTab != 3 || stateCode != 1) && currentTab != 2)) {
            if (armed) {
                armed = false;
            }
            return 0;
        }
        //切换页面
        int key = valneRen.gameHD.itemlist.TabBar.getSelectedTab("roleMainlablepanel");
        currentTab = key;
        // the tab switch is only taken over while the current tab is in its base state
        if (key == 0 ? actionMode == 1 : key == 3 ? stateCode == 1 : key != 4 || subState == 0) {
            valneRen.gameHD.itemlist.TabBar.onTouch("roleMainlablepanel");
        }
        // Read again after the touch is taken. A difference means a tab switch happened this frame.
        int selectedTab = valneRen.gameHD.itemlist.TabBar.getSelectedTab("roleMainlablepanel");
        int shownTab = currentTab;
        // On a switch the new page is rebuilt and -1 is returned at once, so that page's own input
        // is only handled from the next frame on.
        if (shownTab != selectedTab) {
            currentTab = selectedTab;

            if (selectedTab == 0) {
                OverlayManager.clearGroups();
                ButtonList.clearButtons();
                resetPanel();
                isLoaded = true;
            } else if (selectedTab == 3) {
                OverlayManager.clearGroups();
                ButtonList.clearButtons();
                initAchievePage();
                isLoaded = true;
            } else if (selectedTab == 4) {
                OverlayManager.clearGroups();
                ButtonList.clearButtons();
                initStatusPage();
                isLoaded = true;
            } else if (selectedTab == 2) {
                layoutRoleStatusPage();
                isLoaded = true;
            } else if (selectedTab == 1) {
                layoutTrendsList();
                isLoaded = true;
            } else if (selectedTab == 5) {
                initExtraPage();
                isLoaded = true;
            }
            // armed survives a switch only when the titles tab is the target.
            if (armed && selectedTab != 4) {
                armed = false;
            }
            return -1;
        }

        int pageStatus = -1;
        int subId;
        // Dispatch uses the tab shown before this frame, not the newly selected one.
        switch (shownTab) {
            case 0:
                switch (actionMode) {
                    case 1:
                        subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                        //返回
                        if (subId == 0) {
                            PageMain.invokeReturn();
                        }
                        //角色排行
                        else if (subId == 1) {
                            PageMain.setStatus(34);
                            TopList.initPage();
                        } else {
                            int cmdId = OverlayManager.handleGroupTouch("roleInfoPanelCommandList");
                            //查看详细说明
                            if (cmdId == 0) {
                                // selectedName must be non-null. An empty name skips the detail
                                // tip.
                                if (!selectedName.equals("")) {
                                    int selectedIndex = 0;
                                    // Loops over detailTexts but indexes itemNames, so itemNames
                                    // must be at least as long. The last match wins, and with no
                                    // match the first entry (index 0) is shown.
                                    for (int i = 0; i < detailTexts.length; i++) {
                                        if (itemNames != null && selectedName.equals(itemNames[i])) {
                                            selectedIndex = i;
                                        }
                                    }
                                    // A null itemNames shows the fixed text instead of a detail.
                                    if (itemNames == null) {
                                        TipDialog.showWrapped(LocalizedText.getText(1646, "di_\u66f4\u65b0\u4e2d", null), 1);
                                    } else {
                                        TipPanel.showCommandTip(itemTitles[selectedIndex] + "\n" + detailTexts[selectedIndex], 1);
                                    }
                                }
                            } else if (cmdId == 1) {
                                // Scene index 4 and above goes to the illustrated view. Below that
                                // it opens the country page in sub-mode 3.
                                if (PlayerData.getSceneIndex() >= 4) {
                                    TipPanel.showAlert(LocalizedText.getText(2283, "di_\u5b98\u804c\u8bf4\u660e", null));
                                    GameUi.requestUseItem((byte) 5);
                                    CountryPage.armyOpenState = 1;
                                } else {
                                    actionMode = 3;
                                    CountryPage.openDefaultView();
                                    CountryPage.setMemberRank(0);
                                }
                                ShareDialog.enableShare("");
                            } else if (cmdId == 2) {
                                // Sub-modes 2 and 4 clear the pointer, input state and touch time
                                // so the touch that opened them is not handled again by the
                                // sub-page.
                                actionMode = 4;
                                ShareDialog.enableShare("");
                                BagPanel.setupItemLists();
                                TipPanel.resetPointer();
                                BaseInput.clearState();
                                TipDialog.touchTime = 0L;
                            } else if (cmdId == 3) {
                                actionMode = 2;
                                ShareDialog.enableShare("");
                                ExpeditionPanel.setupDeployButtons();
                                TipPanel.resetPointer();
                                BaseInput.clearState();
                                TipDialog.touchTime = 0L;
                            } else if (cmdId == 4) {
                                // Salary is only requested when claiming is allowed and dirty is
                                // false. While dirty, an alert is shown instead.
                                if (canClaimSalary) {
                                    if (dirty) {
                                        TipPanel.showAlert(LocalizedText.getText(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
                                    } else {
                                        requestSubsidy(1);
                                        TipPanel.showAlert(LocalizedText.getText(2417, "di_\u9886\u53d6\u4ff8\u7984\u4e2d", null));
                                    }
                                } else {
                                    TipDialog.showWrapped(LocalizedText.getText(2611,
                                            "di_\u5f53\u524d\u4e0d\u80fd\u9886\u53d6\u4ff8\u7984", null), 1);
                                }
                                // Game state is saved only when a claim was possible, whether the
                                // request went out or only the alert was shown.
                                if (canClaimSalary) {
                                    GameSettings.saveGameState(PlayerData.currentRoleId, BaseUtil.getCurTime(), GameSettings.gameStateFlagT, false);
                                }
                            }
                            isLoaded = true;
                        }
                        break;
                    case 2:
                        // Sub-pages own the screen while open, so isLoaded is cleared and their
                        // return value is used as pageStatus.
                        isLoaded = false;
                        pageStatus = ExpeditionPanel.handleAttackState();
                        break;
                    case 3:
                        isLoaded = false;
                        if (PlayerData.getSceneIndex() >= 4) {
                            pageStatus = GameUi.updateIllu();
                        } else {
                            pageStatus = CountryPage.processStateMachine();
                        }
                        break;
                    case 4:
                        isLoaded = false;
                        pageStatus = BagPanel.processFrame();
                        break;
                    default:
                        break;
                }
                //返回
                if (pageStatus == 0) {
                    actionMode = 1;
                    resetPanel();
                }
                break;
            //功勋
            case 3:
                switch (stateCode) {
                    case 1:
                        subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                        if (subId == 0) {
                            PageMain.invokeReturn();
                        }
                        //角色排行
                        else if (subId == 1) {
                            PageMain.setStatus(34);
                            TopList.initPage();
                        } else {
                            subId = OverlayManager.handleGroupTouch("roleachievecommand");
                            // Only a valid touch changes achieveIndex. A negative value keeps the
                            // previous group selected.
                            if (subId >= 0) {
                                achieveIndex = subId;
                            }
                            // Each group button removes the other three group bodies, so only one
                            // of them is on screen at a time.
                            if (subId == 0) {
                                rowIndex = 0;
                                OverlayManager.removeGroup("achievefamily", true);
                                OverlayManager.removeGroup("achievecountry", true);
                                OverlayManager.removeGroup("achievegroupbody", true);
                                // The group list is requested from the server (id achieveIndex +
                                // 1) when nothing is cached for it. Otherwise it is laid out from
                                // the cached achieveData row.
                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievecomgroup", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            }
                            //查看家族成就
                            else if (subId == 1) {
                                rowIndex = 0;
                                OverlayManager.removeGroup("achievecomgroup", true);
                                OverlayManager.removeGroup("achievecountry", true);
                                OverlayManager.removeGroup("achievegroupbody", true);
                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievefamily", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            }
                            //查看国家成就
                            else if (subId == 2) {
                                rowIndex = 0;
                                OverlayManager.removeGroup("achievecomgroup", true);
                                OverlayManager.removeGroup("achievefamily", true);
                                OverlayManager.removeGroup("achievegroupbody", true);

                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievecountry", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            } else if (subId == 3) {

                                rowIndex = 0;
                                OverlayManager.removeGroup("achievecomgroup", true);
                                OverlayManager.removeGroup("achievecountry", true);
                                OverlayManager.removeGroup("achievefamily", true);

                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievegroupbody", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            }
                            // Page buttons: 0 goes back, 2 goes forward, 1 does nothing, and 3
                            // sends a request packet with an empty body.
                            key = OverlayManager.handleGroupTouch("roleachievepage");
                            if (key == 0) {
                                // The page is clamped to 1..filterMode. A request is sent only
                                // when the page really changed, so pressing at the edge sends
                                // nothing.
                                currentPage -= 1;
                                if (currentPage < 1) {
                                    currentPage = 1;
                                } else {
                                    rowIndex = 0;
                                    sendAchieveGroup(currentPage, achieveGroupNames[achieveIndex]);
                                }
                            } else if (key == 1) {

                            } else if (key == 2) {
                                currentPage += 1;
                                if (currentPage > filterMode) {
                                    currentPage = filterMode;
                                } else {
                                    rowIndex = 0;
                                    sendAchieveGroup(currentPage, achieveGroupNames[achieveIndex]);
                                }
                            } else if (key == 3) {
                                PacketBuffer.addPacket((short) 12678, new byte[0]);
                                TipPanel.showAlert(LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null));
                            }
                            subId = OverlayManager.handleGroupTouch(achieveGroupNames[achieveIndex]);
                            if (subId >= 0) {
                                //大屏模式下
                                if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                                    rowIndex = subId;
                                    if (GameSettings.achieveNoticePending) {
                                        for (int i = 0; i < AchievePanel.noticeCount; i++) {

                                            // The absolute entry index is (currentPage - 1) *
                                            // rowsPerPage + rowIndex. For example, page 2 with 8
                                            // rows per page and row 3 gives 11.
                                            if (achieveKeys[achieveIndex][(currentPage - 1) * rowsPerPage + rowIndex].equals(AchievePanel.noticeKeys[i])) {
                                                // Only the first unread notice with a matching key
                                                // is marked as read.
                                                if (!AchievePanel.noticeRead[i]) {
                                                    AchievePanel.noticeRead[i] = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // The global pending flag is cleared only once no unread
                                        // notice is left.
                                        if (TipDialog.hasPendingFlag(false, AchievePanel.noticeRead) == false) {
                                            GameSettings.achieveNoticePending = false;
                                        }
                                    }
                                    // a finished achievement gets a popup menu to claim the reward
                                    if (achieveStates[achieveIndex][(currentPage - 1) * rowsPerPage + rowIndex] == 2) {

                                        state = 2;
                                        String[] boundKeys = new String[itemCount];

                                        for (int i = 0; i < itemCount; i++) {
                                            boundKeys[i] = achieveGroupNames[achieveIndex] + "name" + i;

                                        }

                                        String[] values = new String[]{LocalizedText.getText(2421, "di_\u9886\u53d6\u5956\u52b1", null)};
                                        TipPanel.closePanel("comlistpopmenu");
                                        OverlayManager.removeGroup("comlistpopmenu", true);

                                        // The popup is placed at an offset from the touched row,
                                        // half way across the resource width and a quarter of its
                                        // height below the row.
                                        int popupX = LayoutHelper.resWidthQuotientOffset(8087, 0, 2, OverlayManager.getGroupItemX(achieveGroupNames[achieveIndex], boundKeys[rowIndex]));
                                        int popupY = OverlayManager.getGroupItemY(achieveGroupNames[achieveIndex], boundKeys[rowIndex]);
                                        TipPanel.drawPanelText("comlistpopmenu", 0, popupX, BaseRes.getResHeight(8087, 0) / 4 + popupY, 5, values);
                                    }
                                } else {
                                    selectSlot(subId);
                                }
                            }
                        }

                        break;

                    //状态切换
                    case 2:
                        // Result 1 returns to the list. Result 0 confirms activation and sends the
                        // selected title id.
                        int n = updateAchievementInfo();
                        if (n == 1) {
                            stateCode = 1;
                            isLoaded = true;
                        } else if (n == 0) {
                            TipPanel.showAlert(LocalizedText.getText(2034, "di_\u63d0\u793a\u6fc0\u6d3b\u79f0\u53f7\u4e2d", null));
                            sendActivationNickname(callGroupValues[selectedIndex2]);
                        }
                        break;
                    default:
                        break;
                }
                return -1;
            //称号
            case 4:
                if (subState == 0) {
                    subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                    if (subId == 0) {
                        PageMain.invokeReturn();
                    }
                    //角色排行
                    else if (subId == 1) {
                        PageMain.setStatus(34);
                        TopList.initPage();
                    } else {
                        subId = OverlayManager.handleGroupTouch(callComListName);
                        // Title paging and touches are accepted only while isPlaying reports
                        // neither 1 nor 0 for the transition sprite.
                        if (BaseRes.isPlaying("chenhaozhuanhuan") != 1 && BaseRes.isPlaying("chenhaozhuanhuan") != 0) {
                            // Paging works as on the achievement tab: the page is clamped to
                            // 1..filterMode and a request is sent only on a real change.
                            if (subId == 0) {
                                if (enabledFlags2 != null) {
                                    currentPage--;
                                    if (currentPage < 1) {
                                        currentPage = 1;
                                    } else {
                                        sendAchieveGroup(currentPage, callComGroupName);
                                    }
                                }
                            } else if (subId == 1) {

                            } else if (subId == 2) {
                                if (enabledFlags2 != null) {
                                    currentPage++;
                                    if (currentPage > filterMode) {
                                        currentPage = filterMode;
                                    } else {
                                        sendAchieveGroup(currentPage, callComGroupName);
                                    }
                                }
                            } else if (subId == 3) {
                                // Button 3 starts load 31. Sub-state 2 then waits until pollLoad
                                // returns 0.
                                LoginFlow.startLoad(31);
                                subState = 2;
                            }
                        }
                        subId = OverlayManager.handleGroupTouch(callComGroupName);
                        if (subId >= 0 && BaseRes.isPlaying("chenhaozhuanhuan") != 1 && BaseRes.isPlaying("chenhaozhuanhuan") != 0) {

                            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                                rowIndex = subId;
                                // an owned title gets a popup menu to activate it
                                if (enabledFlags2 != null && enabledFlags2[(currentPage - 1) * rowsPerPage + subId]) {

                                    state = 2;
                                    String[] boundKeys = new String[itemCount];

                                    for (int i = 0; i < itemCount; i++) {
                                        boundKeys[i] = callComGroupName + "name" + i;

                                        for (int j = 0; j < AchievePanel.noticeCount; j++) {

                                            if (AchievePanel.titleNoticePending[j] && AchievePanel.titleNoticeIds[j] == callGroupValues[i]) {
                                                AchievePanel.titleNoticePending[j] = false;
                                                break;
                                            }
                                        }
                                    }
                                    String[] values = new String[]{LocalizedText.getText(2428, "di_\u6fc0\u6d3b\u79f0\u53f7", null)};
                                    TipPanel.closePanel("comlistpopmenu");
                                    OverlayManager.removeGroup("comlistpopmenu", true);

                                    int popupX = LayoutHelper.resWidthQuotientOffset(8087, 0, 2, OverlayManager.getGroupItemX(callComGroupName, boundKeys[rowIndex]));
                                    int popupY = OverlayManager.getGroupItemY(callComGroupName, boundKeys[rowIndex]);
                                    TipPanel.drawPanelText("comlistpopmenu", 0, popupX, BaseRes.getResHeight(8087, 0) / 4 + popupY, 5, values);
                                    // The popup anchor is stored in menuIndex and colHeight.
                                    menuIndex = OverlayManager.getGroupItemX(callComGroupName, boundKeys[rowIndex]);
                                    colHeight = OverlayManager.getGroupItemY(callComGroupName, boundKeys[rowIndex]);
                                }
                            } else {
                                rowIndex = subId;
                                // Platforms other than 3 show the detail tip with an activate
                                // command, then move to sub-state 1.
                                // the detail's buttons (drawButtons) and its input (updateAchievementInfo) read the title's row and mode under these names
                                selectedItem = titleIndex = selectedIndex2 = (currentPage - 1) * rowsPerPage + subId;

                                now_role = infoMode = commandMode = 2;
                                drawButtons(itemTitles[selectedIndex2] + "\n \n " + detailTexts[selectedIndex2], 0);

                                subState = 1;
                            }
                        }
                        // When the sprite reports 1, it is reset to frame 0 and the activation for
                        // the last touched row is sent once.
                        if (BaseRes.isPlaying("chenhaozhuanhuan") == 1) {
                            BaseRes.playSprite("chenhaozhuanhuan", 0, -1);
                            sendActivationNickname(callGroupValues[(currentPage - 1) * rowsPerPage + rowIndex]);
                        }
                        BaseRes.runSprite("chenhaozhuanhuan");

                    }
                } else {
                    // Sub-state 1 handles the detail tip command. Result 0 activates only an owned
                    // title and otherwise closes, result 1 closes, and anything else keeps
                    // waiting.
                    if (subState == 1) {
                        subId = updateAchievementInfo();
                        if (subId == 0) {
                            if (enabledFlags2[selectedIndex2]) {
                                TipPanel.showAlert(LocalizedText.getText(2034, "di_\u63d0\u793a\u6fc0\u6d3b\u79f0\u53f7\u4e2d", null));
                                sendActivationNickname(callGroupValues[selectedIndex2]);
                            } else {
                                subState = 0;
                            }
                        } else {
                            if (subId != 1) {
                                return -1;
                            }
                            subState = 0;
                        }
                    } else {
                        if (subState != 2 || LoginFlow.pollLoad() != 0) {
                            return -1;
                        }
                        subState = 0;
                    }
                    isLoaded = true;
                }
                return -1;
            //状态
            case 2:
                // The dirty flag is consumed before the rebuild, so a change raised during
                // layoutRoleStatusPage triggers another rebuild on the next frame.
                boolean refresh = statusDirty;
                if (refresh) {
                    statusDirty = false;
                }
                if (refresh) {
                    layoutRoleStatusPage();
                }
                valneRen.gameHD.itemlist.ItemList.handleInput("roleStatusList");
                subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                if (subId == 0) {
                    PageMain.invokeReturn();
                } else if (subId == 1) {
                    PageMain.setStatus(34);
                    TopList.initPage();
                } else {
                    int stateCmd = OverlayManager.handleGroupTouch(roleStateKey);
                    if (stateCmd >= 0) {
                        // statusIndexMap turns a button index into a list row. Rows below
                        // buffNames.length are buffs, and the rows after them are statuses.
                        selectedStatusIndex = statusIndexMap[stateCmd];
                        valneRen.gameHD.itemlist.ItemList.setSelection("roleStatusList", selectedStatusIndex);
                        if (statusLabelNames != null && stateCmd < statusLabelNames.length) {
                            // The button key suffix tells the row type: "drenation" is a buff
                            // detail, "weidakai" an inactive status, "kaiqi1"/"kaiqi2" the two
                            // buttons of an active status.
                            if (statusLabelNames[stateCmd].endsWith("drenation")) {
                                GameUi.showBuffDetail = true;
                                // The buff name picks the dialog icon, with 8313 used for any name
                                // not listed here.
                                int iconId = buffNames[selectedStatusIndex]
                                        .equals(LocalizedText.getText(1807,
                                        "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null)) ? 231
                                        : buffNames[selectedStatusIndex]
                                        .equals(LocalizedText.getText(245, "di_\u65b0\u624b\u4fdd\u62a4", null))
                                        ? 8911
                                        : buffNames[selectedStatusIndex]
                                        .equals(LocalizedText.getText(1816,
                                        "di_\u6807\u9898\u738b\u8005\u4e4b\u5e08", null)) ? 281 : 8313;
                                state = 5;
                                GameUi.showBuffDialog(buffDescriptions[selectedStatusIndex], (short) iconId, null, 0);
                            } else if (statusLabelNames[stateCmd].endsWith("weidakai")) {
                                if (selectedStatusIndex >= buffNames.length) {
                                    statusPopupStep = 0;
                                    // Status arrays are indexed after the buff rows. For example,
                                    // with 3 buffs, row 5 is status 2.
                                    BuildPanel.openStatusItem(statusTypes[selectedStatusIndex - buffNames.length], 4418);
                                    state = 3;
                                }
                            } else if (!statusLabelNames[stateCmd].endsWith("kaiqi1")) {
                                if (statusLabelNames[stateCmd].endsWith("kaiqi2")) {
                                    if (selectedStatusIndex - buffNames.length >= 0) {
                                        state = 4;
                                        // The cancel confirmation shows the remaining time
                                        // converted from milliseconds to seconds, plus the status
                                        // name.
                                        TipPanel.showCommandTip(LocalizedText.getText(1826,
                                                "re_\u63d0\u793a\u53d6\u6d88\u72b6\u6001",
                                                new String[][]{{"\u65f6\u95f4",
                                                TipPanel.formatTime(getRemainingTime(statusDurations[selectedStatusIndex - buffNames.length]) / 1000L)},
                                                {"\u72b6\u6001\u540d", statusNames[selectedStatusIndex - buffNames.length]}}), 0);
                                        TipPanel.dismissOnTouch = false;
                                    }
                                }
                            } else {
                                if (selectedStatusIndex >= buffNames.length) {
                                    statusPopupStep = 0;
                                    BuildPanel.openStatusItem(statusTypes[selectedStatusIndex - buffNames.length], 4418);
                                    state = 3;
                                }
                            }
                        }
                    }
                    // place the row buttons beside the scrolled list, hidden at -100 when out of view
                    if (valneRen.gameHD.itemlist.ItemList.getListRect("roleStatusList") != null) {
                        short scrollY = valneRen.gameHD.itemlist.ItemList.getListRect("roleStatusList")[4];
                        short[] rect = new short[4];
                        rect[0] = (short) (panelBounds[0] + 10);
                        rect[1] = (short) (panelBounds[1] + statusTitleHeight + 15);
                        rect[2] = (short) (panelBounds[2] - 40 - 10 - TipPanel.getIconWidth(2));
                        rect[3] = (short) (panelBounds[3] - 30 - statusTitleHeight);
                        if (expireTimes != null) {
                            activeStatusCount = 0;
                            // The row count is the number of statuses plus the number of enabled
                            // buffs. The buff rows come first. For example, 2 enabled buffs and 3
                            // statuses give rows 0-1 as buffs and rows 2-4 as statuses 0-2.
                            int count = expireTimes.length;
                            if (enabledFlags != null) {
                                for (int i = 0; i < enabledFlags.length; i++) {
                                    if (enabledFlags[i]) {
                                        count++;
                                    }
                                }
                            } else {
                                count = expireTimes.length;
                            }
                            for (int i = 0; i < count; i++) {
                                int rowHeight = BasePaint.getFontHeight();
                                // With the large font, a row is at least font size 8 plus 10 high.
                                if (GameUi.largeFont && rowHeight <= TipPanel.getFontSize(8) + 10) {
                                    rowHeight = TipPanel.getFontSize(8) + 10;
                                }
                                if (i < count - expireTimes.length) {
                                    rowHeight += 10;
                                    int top = rect[1] - scrollY;
                                    int itemY = valneRen.gameHD.itemlist.ItemList.getItemY("roleStatusList", i) + top;
                                    int y = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY;
                                    // A button is parked at y = -100 once it is more than one font
                                    // height above the list top or below the list bottom.
                                    if (y < rect[1] - TipPanel.getFontSize(2) || y > rect[1] + rect[3]) {
                                        y = -100;
                                    }
                                    OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "drenation"),
                                            rect[0] + rect[2] + 5, y);
                                } else {
                                    int statusIdx = i - (count - expireTimes.length);
                                    long remaining = getRemainingTime(statusDurations[statusIdx]);
                                    rowHeight += 10;
                                    // A running status gets two buttons, the first shifted left by
                                    // one icon width plus 5. An expired status gets a single
                                    // button.
                                    if (remaining > 0L) {
                                        activeStatusCount++;
                                        int top = rect[1] - scrollY;
                                        int itemY = valneRen.gameHD.itemlist.ItemList.getItemY("roleStatusList", i) + top;
                                        int y = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY;
                                        if (y < rect[1] - TipPanel.getFontSize(2) || y > rect[1] + rect[3]) {
                                            y = -100;
                                        }
                                        OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "kaiqi", 1),
                                                rect[0] + rect[2] + 5 - TipPanel.getIconWidth(2) - 5, y);
                                        int top2 = rect[1] - scrollY;
                                        int itemY2 = valneRen.gameHD.itemlist.ItemList.getItemY("roleStatusList", i) + top2;
                                        int y2 = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY2;
                                        if (y2 < rect[1] - TipPanel.getFontSize(2) || y2 > rect[1] + rect[3]) {
                                            y2 = -100;
                                        }
                                        OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "kaiqi", 2),
                                                rect[0] + rect[2] + 5, y2);
                                    } else {
                                        int top = rect[1] - scrollY;
                                        int itemY = valneRen.gameHD.itemlist.ItemList.getItemY("roleStatusList", i) + top;
                                        int y = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY;
                                        if (y < rect[1] - TipPanel.getFontSize(2) || y > rect[1] + rect[3]) {
                                            y = -100;
                                        }
                                        OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "weidakai"),
                                                rect[0] + rect[2] + 5, y);
                                    }
                                }
                            }
                        }
                    }
                }
                return -1;
            //动态
            case 1:
                // While the trends list is open, the return button closes it. Otherwise its input
                // is decoded below.
                if (achieveOpened) {
                    if (GameUi.handleReturnButton() == 0) {
                        achieveOpened = false;
                        break;
                    }

                    subId = OverlayManager.handleGroupTouch("NewTrendsCMD");
                    if (subId != 0) {
                        bonusCount = valneRen.gameHD.itemlist.ItemList.handleInput("NewTrendsItemlist");
                        if (valneRen.gameHD.itemlist.ItemList.getItemCount("NewTrendsItemlist") <= 0) {
                            return -1;
                        }
                        // values below 10000 only move the selection
                        if (bonusCount < 10000) {
                            int selected;
                            if (bonusCount == valneRen.gameHD.itemlist.ItemList.getItemCount("NewTrendsItemlist")) {
                                selected = bonusCount - 1;
                            } else {
                                if (bonusCount > -100) {
                                    return -1;
                                }
                                selected = -bonusCount - 100;
                            }
                            bonusCount = selected;
                            return -1;
                        }
                        // bonusCount now indexes GameDataStore.getActiveSlotIds(), so it must be
                        // below that array's length.
                        bonusCount -= 10000;

                        // accepted is the trends command picked earlier. Command 3 opens the
                        // general manager. The others open the build page for the chosen slot on a
                        // tab that depends on the command.
                        switch (accepted) {
                            case 0:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(1);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 1:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(1);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 2:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(1);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 3:
                                GeneralManagerPage.openPage();
                                break;
                            case 4:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(4);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 5:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(2);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 6:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(3);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                        }
                    }
                    // The list closes after any handled touch on it.
                    achieveOpened = false;
                    return -1;

                }

                subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                if (subId == 0) {
                    PageMain.invokeReturn();
                }
                //角色排行
                else if (subId == 1) {
                    PageMain.setStatus(34);
                    TopList.initPage();
                } else {
                    subId = TipPanel.getTipState();
                    // Tip state 0 ends the frame with 0 before any trends command is read.
                    if (subId == 0) {
                        return 0;
                    }
                    subId = OverlayManager.handleGroupTouch("CmdList_Trends");
                    if (subId >= 0) {
                        accepted = subId;
                        achieveOpened = true;
                        OverlayManager.removeGroup("NewTrendsCMD", true);
                        // The close button is added only when indexOfGroup reports 0 for the
                        // freshly removed group.
                        if (OverlayManager.indexOfGroup("NewTrendsCMD") == 0) {
                            ButtonList.addButton("NewTrendsCMD0", 17, 2547, 2547);
                            OverlayManager.addGroupItem("NewTrendsCMD", "NewTrendsCMD0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipPanel.getIconWidth(17), GameUi.closeY);
                        }
                        int regionCount = GameDataStore.getActiveSlotIds().length;
                        short[] regionRect = new short[4];
                        regionRect[0] = (short) (GameUi.dialogRect[0] + 5);
                        regionRect[1] = (short) (GameUi.dialogRect[4] + 5);
                        regionRect[2] = (short) (GameUi.dialogRect[2] - 30);
                        regionRect[3] = (short) (GameUi.dialogRect[5] - 10);
                        valneRen.gameHD.itemlist.ItemList.removeList("NewTrendsItemlist");
                        // One 60-high row is added per active slot, only when registering the list
                        // returns 0.
                        if (valneRen.gameHD.itemlist.ItemList.registerList("NewTrendsItemlist", regionRect) == 0) {
                            key = 0;
                            while (key < regionCount) {
                                valneRen.gameHD.itemlist.ItemList.addItem("NewTrendsItemlist", 60);
                                key++;
                            }
                        }
                        // bonusCount starts at the first row each time the list opens.
                        bonusCount = 0;
                    }
                }
                break;
            case 5:
                if (updateExtraPage() == 1) {
                    return 10;
                }
                break;
            default:
                break;
        }
        return -1;
    }
    public static int curGroup;
    public static long totalReward;
    public static long[] rewardAmounts;
    public static byte resultState;
    // ids, names and descriptions of the grouped entries, per group
    public static long[][] groupItemIds;
    public static String[][] groupItemNames;
    public static String[][] groupItemDescs;
    public static byte[][] itemStates;
    public static long[][] itemProgress;
    public static long[][] itemTargets;
    public static String[][] itemRewards;
    public static String[][] itemExtras;
    public static byte dirtyFlag;
    public static int tabCount;
    public static int offsetY;
    public static String[][] groupTips;
    public static String[] rankNames;
    public static int viewX;
    public static int viewY;
    public static long[] rankIds;
    public static int viewWidth;
    public static byte curPage = 1;
    public static int pressedButton;
    public static boolean waitingResponse;

    public static int runMain() {
        int frameResult = PageFrame.runTitleBar("");
        if (frameResult == 0) {
            PageMain.invokeReturn();
            return -1;
        }
        if (frameResult == 1) {
            PageMain.setStatus(34);
            TopList.initPage();
            return -1;
        }
        if (valneRen.game.TipDialog.isDialogShown()) {
            if (valneRen.game.TipDialog.runDialog() >= 0) {
                valneRen.game.TipDialog.dialogVisible = false;
            }
            return -1;
        }
        if (waitingResponse) {
            // 等待服务器回应，超过20秒自动放弃
            if (BaseUtil.getCurTime() - RequestState.requestTime > 20000L) {
                waitingResponse = false;
            }
            if (RequestState.responseValue > 0L) {
                waitingResponse = false;
            }
            return -1;
        }
        int pointerState = valneRen.game.TipDialog.pointerState();
        if (pointerState == 0) {
            if (!waitingResponse && RequestState.pending == 0) {
                short[] rect0 = RoleMainPanel.ministryTopLeft;
                if (BaseInput.isPointerAction(1, rect0[0], rect0[1], rect0[2], rect0[3])) {
                    valneRen.game.TipDialog.pressButton();
                    RoleMainPanel.pressedButton = 0;
                } else {
                    short[] rect1 = RoleMainPanel.ministryTopMiddle;
                    if (BaseInput.isPointerAction(1, rect1[0], rect1[1], rect1[2], rect1[3])) {
                        valneRen.game.TipDialog.pressButton();
                        RoleMainPanel.pressedButton = 1;
                    } else {
                        short[] rect2 = RoleMainPanel.ministryTopRight;
                        if (BaseInput.isPointerAction(1, rect2[0], rect2[1], rect2[2], rect2[3])) {
                            valneRen.game.TipDialog.pressButton();
                            RoleMainPanel.pressedButton = 2;
                        } else {
                            short[] rect3 = RoleMainPanel.ministryBottomLeft;
                            if (BaseInput.isPointerAction(1, rect3[0], rect3[1], rect3[2], rect3[3])) {
                                valneRen.game.TipDialog.pressButton();
                                RoleMainPanel.pressedButton = 3;
                            } else {
                                short[] rect4 = RoleMainPanel.ministryBottomMiddle;
                                if (BaseInput.isPointerAction(1, rect4[0], rect4[1], rect4[2], rect4[3])) {
                                    valneRen.game.TipDialog.pressButton();
                                    RoleMainPanel.pressedButton = 4;
                                } else {
                                    short[] rect5 = RoleMainPanel.ministryBottomRight;
                                    if (BaseInput.isPointerAction(1, rect5[0], rect5[1], rect5[2], rect5[3])) {
                                        valneRen.game.TipDialog.pressButton();
                                        RoleMainPanel.pressedButton = 5;
                                    } else {
                                        short[] rectExtra = RoleMainPanel.returnButton;
                                        if (BaseInput.isPointerAction(1, rectExtra[0], rectExtra[1], rectExtra[2], rectExtra[3])) {
                                            short[] rectExtra1 = RoleMainPanel.returnButton;
                                            valneRen.game.TipDialog.pressButton(rectExtra1[0], rectExtra1[1], rectExtra1[2], rectExtra1[3]);
                                            RoleMainPanel.pressedButton = 6;
                                        } else {
                                            RoleMainPanel.pressedButton = -1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            AttrStore.update();
        } else if (pointerState == 2) {
            int pressed = RoleMainPanel.pressedButton;
            if (pressed == 0) {
                openTab(0);
                return 1;
            }
            if (pressed == 1) {
                openTab(1);
                return 1;
            }
            int textId;
            String textArg;
            // 已开启或等级达到开放条件才能进入，否则提示
            if (pressed == 2) {
                if (AttrStore.getValue(AttrKeys.FEATURE_2) != 0) {
                    openTab(2);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_2)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(2);
                    return 1;
                }
                textId = 2995;
                textArg = "";
                valneRen.game.TipDialog.showTip(LocalizedText.getText(textId, textArg, null));
            } else if (pressed == 3) {
                if (AttrStore.getValue(AttrKeys.FEATURE_3) != 0) {
                    openTab(3);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_3)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(3);
                    return 1;
                }
                textId = 2996;
                textArg = "";
                valneRen.game.TipDialog.showTip(LocalizedText.getText(textId, textArg, null));
            } else if (pressed == 4) {
                if (AttrStore.getValue(AttrKeys.FEATURE_4) != 0) {
                    openTab(4);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_4)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(4);
                    return 1;
                }
                textId = 2997;
                textArg = "";
                valneRen.game.TipDialog.showTip(LocalizedText.getText(textId, textArg, null));
            } else if (pressed != 5) {
                if (pressed == 6) {
                    openTab(7);
                    return 1;
                }
            } else {
                if (AttrStore.getValue(AttrKeys.FEATURE_5) != 0) {
                    openTab(5);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_5)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(5);
                    return 1;
                }
                textId = 2998;
                textArg = "";
                valneRen.game.TipDialog.showTip(LocalizedText.getText(textId, textArg, null));
            }
            RoleMainPanel.pressedButton = -1;
            BaseInput.clearState();
        }
        return -1;
    }

    public static void onClaimResult(String data) {
        byte readByte = BaseIO.readByte(data);
        TaskAchievePanel.readTaskList(data);
        if (readByte == 0) {
            PlayerData.setRank(BaseIO.readByte(data));
            PlayerData.balance = BaseIO.readLong(data);
            PlayerData.bonus = BaseIO.readLong(data);
            PlayerData.points = BaseIO.readLong(data);
            TaskTable.readItems(data);
        }
        String message = BaseIO.readUTF(data);
        if (readByte == 0) {
            // 标记当前条目为已领取
            itemStates[curGroup][(curPage - 1) * pageSize + selectedRow] = 3;
            message = LocalizedText.getText(1930, "", null) + "" + message;
        }
        HintBox.show(message, 1);
        resultState = 1;
    }

    public static void onItemUpdate(String data) {
        HintBox.waiting = false;
        byte readByte = BaseIO.readByte(data);
        long readLong = BaseIO.readLong(data);
        byte group = (byte) (BaseIO.readByte(data) - 1);
        if (readByte == 0) {
            byte readByte1 = BaseIO.readByte(data);
            long readLong1 = BaseIO.readLong(data);
            long readLong2 = BaseIO.readLong(data);
            String s2 = BaseIO.readUTF(data);
            String s3 = BaseIO.readUTF(data);
            BaseIO.readLong(data);
            String s4 = BaseIO.readUTF(data);
            String s5 = BaseIO.readUTF(data);
            int i = 0;
            while (true) {
                long[][] ids = groupItemIds;
                if (i >= ids[group].length) {
                    break;
                }
                if (ids[group][i] >= 0L && ids[group][i] == readLong) {
                    itemStates[group][i] = readByte1;
                    itemProgress[group][i] = readLong1;
                    itemTargets[group][i] = readLong2;
                    groupItemNames[group][i] = s2;
                    groupItemDescs[group][i] = s3;
                    String[] parts = ExtAPI.split(s5, "");
                    if (parts.length > 1) {
                        s5 = "";
                        for (int j = 0; j < parts.length; j++) {
                            s5 = s5 + parts[j];
                            if (j < parts.length - 1) {
                                s5 = s5 + "";
                            }
                        }
                    }
                    itemRewards[group][i] = s5;
                    itemExtras[group][i] = s4;
                }
                i++;
            }
            if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                refreshList(selectedRow);
            }
            return;
        }
    }

    public static void onRankResult(String data) {
        totalReward = 0L;
        int i = 0;
        HintBox.waiting = false;
        byte readByte = BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        if (readByte == -2) {
            long curTime = PageMain.getCurTime();
            byte count = BaseIO.readByte(data);
            // the rank list, which the selection (readByte 0 below) reads from rankIds and rankNames
            long[] ids = rankIds = new long[count];
            long[] endTimes = new long[count];
            long[] extraTimes = new long[count];
            String[] names = rankNames = new String[count];
            rewardAmounts = new long[count];
            long[] extraValues = new long[count];
            for (; i < count; i++) {
                ids[i] = BaseIO.readLong(data);
                names[i] = BaseIO.readUTF(data);
                endTimes[i] = BaseIO.readLong(data);
                endTimes[i] += curTime;
                rewardAmounts[i] = BaseIO.readLong(data);
                totalReward += rewardAmounts[i];
            }
        } else if (readByte == 0) {
            long id;
            if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                String[] names = RoleMainPanel.rankNames;
                int index = RoleMainPanel.selectedIndex;
                selectedName = names[index];
                id = rankIds[index];
            } else {
                String[] names = RoleMainPanel.rankNames;
                byte page = curPage;
                int size = pageSize;
                int row = selectedRow;
                selectedName = names[(page - 1) * size + row];
                id = rankIds[(page - 1) * size + row];
            }
            selectedId = id;
            valneRen.game.TipDialog.showTip(LocalizedText.getText(2433, "", null), 1);
        } else {
            valneRen.game.TipDialog.showTip(message, 1);
        }
        BaseRes.clearSprite("", true);
    }
    public static int maxPages;
    public static int callComIndex;
    public static byte commandState;
    public static int columnSpan;
    public static int contentHeight;
    public static int pageCount;
    public static String notice = "";
    public static int maxRewards = GameUi.baseValue;

    /**
     * 绘制当前界面
     */
    public static void drawPage() {
        int state = RoleMainPanel.state;
        if (state == 1) {
            drawRolePanel();
        } else if (state == 2) {
            drawRolePanel();
            TipPanel.drawPopupItems("comlistpopmenu", 16777215);
        } else if (state == 3) {
            BuildPanel.drawMenu();
        } else if (state == 4) {
            TipPanel.drawTip();
        } else if (state == 5) {
            GameUi.drawIlluDialog();
        } else if (state == 7) {
            int step = currentStep;
            if (step == 0) {
                int pageState = OfficerPage.state;
                if (pageState == 1) {
                    OfficerPage.refreshPage();
                } else if (pageState == 2) {
                    TipDialog.drawTipBox();
                } else if (pageState == 3) {
                    OfficerPanel.drawLevelUpPanel();
                } else if (pageState == 4) {
                    OfficerPage.refreshPage();
                    OfficerPanel.drawOfficerInfo();
                } else if (pageState == 5) {
                    GameUi.drawDialogTextShort((short) 12428);
                    short[] leftBounds = OfficerPage.leftBounds;
                    TipDialog.drawOption(leftBounds[0], leftBounds[1], leftBounds[4], leftBounds[2], 2547,
                            OfficerPage.selectedRow == 1);
                    short rank = TaskData.currentRank;
                    int rightTextId = rank == 0 ? 12359 : 12290;
                    short[] rightBounds = OfficerPage.rightBounds;
                    TipDialog.drawOption(rightBounds[0], rightBounds[1], rightBounds[4], rightBounds[2], rightTextId,
                            OfficerPage.selectedRow == 6);
                    if (rank == 0) {
                        int markWidth = BaseRes.getResWidth(10691, 0);
                        BaseRes.getResHeight(10691, 0);
                        short[] markBounds = OfficerPage.rightBounds;
                        BaseRes.drawPng(10691, markBounds[0] + markBounds[2] - markWidth, markBounds[1], 0);
                    }
                    int fontH = GameUi.fontHeight;
                    short[] titleBounds = OfficerPage.titleBounds;
                    short titleX = titleBounds[0];
                    short titleY = titleBounds[1];
                    short titleW = titleBounds[2];
                    short titleH = titleBounds[3];
                    int color = GameUi.textColors[2];
                    short[][] rows = {OfficerPage.rowBoundsA, OfficerPage.rowBoundsB, OfficerPage.rowBoundsC};
                    String[] labels = OfficerPage.rowLabels;
                    int labelCount;
                    if (labels == null) {
                        labelCount = 0;
                    } else {
                        labelCount = labels.length;
                    }
                    for (int row = 0; row < 3; row++) {
                        short[] rowBounds = rows[row];
                        short rowX = rowBounds[0];
                        short rowY = rowBounds[1];
                        short rowW = rowBounds[2];
                        short rowH = rowBounds[3];
                        if (labelCount != 0) {
                            short[] extraIds = new short[0];
                            short[] skillIds = new short[0];
                            String text = LocalizedText.getText(2930, "", null);
                            short resId;
                            short costId;
                            short flag;
                            if (row < labelCount) {
                                text = OfficerPage.rowLabels[row];
                                skillIds = OfficerPage.rowSubIds[row];
                                extraIds = OfficerPage.rowExtraIds[row];
                                costId = OfficerPage.rowCostIds[row];
                                flag = OfficerPage.rowFlags[row];
                                resId = TipDialog.showWrapped(OfficerPage.rowIcons[row], 0);
                            } else {
                                resId = 2126;
                                flag = 0;
                                costId = -1;
                            }
                            int frameX = rowX + 2;
                            int frameY = rowY + 2;
                            int frameW = rowW - 4;
                            TipDialog.drawFrame(16, frameX, frameY, frameW, rowH);
                            if (OfficerPage.selectedRow == row + 1) {
                                TipDialog.drawFrame(5, rowX + 4, rowY + 4, rowW - 8, rowH - 4);
                            }
                            int iconWidth = BaseRes.getResWidth(resId, 0);
                            BaseRes.getResHeight(resId, 0);
                            int iconX = rowX + 10;
                            TipDialog.drawFrame(5, rowX + 4, rowY + 4, iconWidth + 14, rowH - 4);
                            BaseRes.drawPng(resId, iconX, rowY + 10, 0);
                            int textX = iconX + iconWidth;
                            BasePaint.drawString(text, textX + 14, rowY + 7, 0);
                            String talentLabel = LocalizedText.getText(1220, "", null);
                            String costLabel = LocalizedText.getText(2931, "", null);
                            String extraLabel = LocalizedText.getText(2932, "", null);
                            int labelWidth = BasePaint.getStringWidth(talentLabel) + 4;
                            int lineX = textX + 10 + 5;
                            int lineY = rowY + 30 + 2;
                            int skillCount;
                            if (skillIds == null) {
                                skillCount = 0;
                            } else {
                                skillCount = skillIds.length;
                            }
                            BasePaint.setColor(13408512);
                            int labelY = lineY + 1;
                            BasePaint.drawString(talentLabel, lineX, labelY, 0);
                            String name = "";
                            for (int ii = 0; ii < skillCount; ii++) {
                                if (ii > 0) {
                                    name = LayoutHelper.concat(name, "");
                                }
                                name = LayoutHelper.builderFromText(name).append(SkillData.getSkillLabel(skillIds[ii]))
                                        .toString();
                            }
                            int style = OfficerPage.frameStyle;
                            int boxX = labelWidth + lineX;
                            TipDialog.drawFrame(style, boxX, lineY, 80, 25);
                            int drawX = (80 - BasePaint.getStringWidth(name)) / 2 + boxX;
                            int drawY = LayoutHelper.quotientSumSimple(25, GameUi.fontHeight, 2, lineY);
                            for (int ii = 0; ii < skillCount; ii++) {
                                if (ii > 0) {
                                    drawX = LayoutHelper.setColorDrawTextWidth(color, "", drawX, drawY, 0, "", drawX);
                                }
                                String skillName = SkillData.getSkillLabel(skillIds[ii]);
                                BasePaint.setColor(SkillData.getLevelColor(skillIds[ii]));
                                BasePaint.drawString(skillName, drawX, drawY, 0);
                                drawX = BasePaint.getStringWidth(skillName) + drawX;
                            }
                            if (skillCount <= 0) {
                                String noTalentTip = LocalizedText.getText(2274, "", null);
                                int tipX = (80 - BasePaint.getStringWidth(noTalentTip)) / 2 + boxX;
                                BasePaint.setColor(color);
                                BasePaint.drawString(noTalentTip, tipX, drawY, 0);
                            }
                            String costName = SkillData.getSkillLabel(costId);
                            BasePaint.setColor(13408512);
                            BasePaint.drawString(costLabel, lineX + 150, labelY, 0);
                            int costStyle = OfficerPage.frameStyle;
                            int costBoxX = boxX + 150;
                            TipDialog.drawFrame(costStyle, costBoxX, lineY, 80, 25);
                            BasePaint.setColor(color);
                            BasePaint.drawString(costName, LayoutHelper.textWidthQuotientOffset(costName, 80, 2, costBoxX),
                                    (25 - GameUi.fontHeight) / 2 + lineY, 0);
                            lineY += 27;
                            BasePaint.setColor(13408512);
                            BasePaint.drawString(extraLabel, lineX, lineY + 1, 0);
                            int extraCount = extraIds == null ? 0 : extraIds.length;
                            BasePaint.setColor(color);
                            String extraName;
                            int extraX;
                            // the helper draws the entry and returns the next index
                            for (int ii = 0; ii < extraCount; ii = LayoutHelper.drawTextAndSumTail2(25, GameUi.fontHeight,
                                    2, lineY, extraName, extraX, 0, ii, 1)) {
                                extraName = SkillData.getSkillLabel(extraIds[ii]);
                                int extraStyle = OfficerPage.frameStyle;
                                int extraBoxX = ii * 85 + boxX;
                                TipDialog.drawFrame(extraStyle, extraBoxX, lineY, 80, 25);
                                extraX = (80 - BasePaint.getStringWidth(extraName)) / 2 + extraBoxX;
                            }
                            if (flag == 1) {
                                TipDialog.drawFrame(22, frameX, frameY, frameW, rowH);
                                String lockText = LocalizedText.getText(2933, "", null);
                                TipDialog.drawShadowText(lockText, LayoutHelper.textWidthDiffOffset(lockText, rowX + rowW, -8),
                                        rowY + 8, 16711680, 0, 0);
                                BasePaint.setColor(color);
                            }
                        }
                    }
                    String pageText = LocalizedText.getText(2934, "",
                            new String[][]{{"",
                            LayoutHelper.buildString(new StringBuilder(), TaskData.pageSize, "")}});
                    int footerH = GameUi.fontHeight + 8;
                    LayoutHelper.drawCenteredText(footerH, fontH, 2,
                            LayoutHelper.alignedOffset(titleY, titleH, footerH, 5, titleX, titleW, footerH), pageText,
                            LayoutHelper.textWidthQuotientOffset(pageText, titleW, 2, titleX), 0);
                } else if (pageState == 7) {
                    OfficerPage.refreshPage();
                    OfficerPanel.drawOfficerDetail();
                } else if (pageState == 6) {
                    int pendingMode = OfficerPage.pendingMode;
                    if (pendingMode == 1) {
                        int fontH = GameUi.fontHeight;
                        GameUi.drawDialogTextShort((short) 12278);
                        short[] calcBounds = OfficerPage.calcBounds;
                        TipDialog.drawOption(calcBounds[0], calcBounds[1], calcBounds[4], calcBounds[2], 2547,
                                OfficerPage.viewMode == 1);
                        short[] calcBounds2 = OfficerPage.calcBounds2;
                        TipDialog.drawOption(calcBounds2[0], calcBounds2[1], calcBounds2[4], calcBounds2[2], 2589,
                                OfficerPage.viewMode == 2);
                        short[] dialogRect = GameUi.dialogRect;
                        int areaX = dialogRect[0] + 10;
                        int areaY = dialogRect[4] + 10;
                        int areaW = dialogRect[2] - 20;
                        int areaH = dialogRect[5] - 20;
                        int leftX = areaX + 3;
                        int leftY = areaY + 5;
                        int leftH = areaH - 10;
                        TipDialog.drawFrame(5, leftX, leftY, 80, leftH);
                        TipDialog.drawFrame(5, leftX + 80 + 2, leftY, areaW - 3 - 80 - 2 - 3, leftH);
                        int color = GameUi.textColors[2];
                        BasePaint.setColor(color);
                        short iconId = TipDialog.showWrapped(OfficerPage.iconKey, 0);
                        int iconW = BaseRes.getResWidth(iconId, 0);
                        int iconH = BaseRes.getResHeight(iconId, 0);
                        int iconX = LayoutHelper.quotientSumSimple(80, iconW, 2, areaX + 5);
                        int iconY = GameUi.dialogRect[4] + 40;
                        BaseRes.drawPng(iconId, iconX, iconY, 0);
                        int titleX = LayoutHelper.textWidthQuotientOffset(OfficerPage.title, iconW, 2, iconX);
                        BasePaint.drawString(OfficerPage.title, titleX, iconY + 8 + iconH, 0);
                        short[] infoRect = GameUi.dialogRect;
                        int infoX = infoRect[0] + 120;
                        int infoY = infoRect[4] + 40;
                        int labelX = infoX + 5;
                        String unitText = LocalizedText.getText(1586, "", null);
                        String levelLabel = LocalizedText.getText(223, "", null);
                        String talentLabel = LocalizedText.getText(1220, "", null);
                        String rewardLabel = LocalizedText.getText(2891, "", null);
                        String levelText = LayoutHelper.concatAndSetColor(new StringBuilder(), OfficerPage.prefixText,
                                unitText, 13408512);
                        int textOffset = (25 - fontH) / 2;
                        int levelY = infoY + textOffset;
                        BasePaint.drawString(levelLabel, labelX, levelY, 0);
                        int style = OfficerPage.frameStyle;
                        int boxX = labelX + 40;
                        TipDialog.drawFrame(style, boxX, infoY, 75, 25);
                        BasePaint.setColor(color);
                        int rowY = LayoutHelper.drawTextAndSumTail(levelText, 75, 2, boxX, levelText, levelY, 0, infoY, 35);
                        short[] listIds = OfficerPage.listIds;
                        int slotCount;
                        if (listIds == null) {
                            slotCount = 0;
                        } else {
                            slotCount = listIds.length;
                        }
                        BasePaint.setColor(13408512);
                        int talentY = rowY + textOffset;
                        BasePaint.drawString(talentLabel, labelX, talentY, 0);
                        if (OfficerPage.slotRects == null) {
                            OfficerPage.slotRects = new short[slotCount][];
                        }
                        for (int ii = 0; ii < slotCount; ii++) {
                            String skillName = SkillData.getSkillLabel(OfficerPage.listIds[ii]);
                            int slotX = ii * 80 + boxX;
                            short[][] slotRects = OfficerPage.slotRects;
                            if (slotRects[ii] == null) {
                                slotRects[ii] = new short[]{(short) slotX, (short) rowY, (short) 75, (short) 25};
                            }
                            TipDialog.drawFrame(OfficerPage.frameStyle, slotX, rowY, 75, 25);
                            BasePaint.setColor(SkillData.getLevelColor(OfficerPage.listIds[ii]));
                            int nameX = (75 - BasePaint.getStringWidth(skillName)) / 2 + slotX;
                            BasePaint.drawString(skillName, nameX, talentY, 0);
                            int underlineY = talentY + fontH;
                            BasePaint.drawLine(nameX, underlineY, BasePaint.getStringWidth(skillName) + nameX, underlineY);
                        }
                        rowY += 35;
                        String valueName = SkillData.getSkillLabel(OfficerPage.valueKey);
                        BasePaint.setColor(13408512);
                        String costLabel = LocalizedText.getText(2931, "", null);
                        int valueY = rowY + textOffset;
                        BasePaint.drawString(costLabel, labelX, valueY, 0);
                        TipDialog.drawFrame(OfficerPage.frameStyle, boxX, rowY, 75, 25);
                        if (OfficerPage.selectRect == null) {
                            OfficerPage.selectRect = new short[]{(short) boxX, (short) rowY, (short) 75, (short) 25};
                        }
                        BasePaint.setColor(color);
                        int valueX = (75 - BasePaint.getStringWidth(valueName)) / 2 + boxX;
                        BasePaint.drawString(valueName, valueX, valueY, 0);
                        int valueLineY = valueY + fontH;
                        BasePaint.drawLine(valueX, valueLineY, BasePaint.getStringWidth(valueName) + valueX, valueLineY);
                        rowY += 35;
                        BasePaint.setColor(13408512);
                        String extraLabel = LocalizedText.getText(2932, "", null);
                        int extraY = rowY + textOffset;
                        BasePaint.drawString(extraLabel, labelX, extraY, 0);
                        short[] listIds2 = OfficerPage.listIds2;
                        int extraCount;
                        if (listIds2 == null) {
                            extraCount = 0;
                        } else {
                            extraCount = listIds2.length;
                        }
                        BasePaint.setColor(color);
                        if (OfficerPage.slotRects2 == null) {
                            OfficerPage.slotRects2 = new short[extraCount][];
                        }
                        for (int ii = 0; ii < extraCount; ii++) {
                            String extraName = SkillData.getSkillLabel(OfficerPage.listIds2[ii]);
                            int slotX = ii * 80 + boxX;
                            short[][] slotRects2 = OfficerPage.slotRects2;
                            if (slotRects2[ii] == null) {
                                slotRects2[ii] = new short[]{(short) slotX, (short) rowY, (short) 75, (short) 25};
                            }
                            TipDialog.drawFrame(OfficerPage.frameStyle, slotX, rowY, 75, 25);
                            int nameX = (75 - BasePaint.getStringWidth(extraName)) / 2 + slotX;
                            BasePaint.drawString(extraName, nameX, extraY, 0);
                            int underlineY = extraY + fontH;
                            BasePaint.drawLine(nameX, underlineY, BasePaint.getStringWidth(extraName) + nameX, underlineY);
                        }
                        rowY += 35;
                        String nameText = OfficerPage.nameLabel + OfficerPage.unitCode;
                        BasePaint.setColor(13408512);
                        int rewardY = rowY + textOffset;
                        BasePaint.drawString(rewardLabel, labelX, rewardY, 0);
                        BasePaint.setColor(color);
                        BasePaint.drawString(nameText, boxX, rewardY, 0);
                        if (OfficerPage.hintText != null) {
                            TipDialog.drawFrame(30, OfficerPage.hintX, OfficerPage.hintY, OfficerPage.hintWidth,
                                    OfficerPage.hintRight);
                            int barW = OfficerPage.hintWidth - 4;
                            int barH = fontH + 10;
                            int barX = OfficerPage.hintX + 2;
                            int barY = OfficerPage.hintY + 2;
                            TipDialog.drawFrame(5, barX, barY, barW, barH);
                            BasePaint.setColor(OfficerPage.statusColor);
                            String status = OfficerPage.statusText;
                            int hintTextX = barX + 5;
                            int hintTextW = LayoutHelper.drawTextAndSumTail2(barH, fontH, 2, barY, status, hintTextX, 0,
                                    barW, -10);
                            int hintTextH = OfficerPage.hintRight - barH - 8;
                            int hintTextY = LayoutHelper.setColorSum(barY, barH, 4, color);
                            BasePaint.drawStrRect(OfficerPage.hintText, hintTextX, hintTextY, hintTextX, hintTextY,
                                    hintTextW, hintTextH, 2);
                        }
                    } else if (pendingMode == 2) {
                        TipDialog.drawTipBox();
                    }
                } else if (pageState == 10) {
                    TipDialog.drawTipBox();
                } else if (pageState == 11) {
                    OfficerPanel.drawLoadingDialog();
                } else if (pageState == 8) {
                    int rewardMode = OfficerPage.rewardMode;
                    if (rewardMode == 1) {
                        GameUi.drawDialogTextShort((short) 12277);
                        short[] rewardBounds = OfficerPage.rewardBounds;
                        TipDialog.drawOption(rewardBounds[0], rewardBounds[1], rewardBounds[4], rewardBounds[2], 2547,
                                OfficerPage.selectedReward == 1);
                        short[] rewardBounds2 = OfficerPage.rewardBounds2;
                        TipDialog.drawOption(rewardBounds2[0], rewardBounds2[1], rewardBounds2[4], rewardBounds2[2], 12292,
                                OfficerPage.selectedReward == 2);
                        short[] rewardPos = OfficerPage.rewardPos;
                        int areaX = rewardPos[0];
                        short areaY = rewardPos[1];
                        short areaW = rewardPos[2];
                        short areaH = rewardPos[3];
                        int color = GameUi.textColors[2];
                        BasePaint.setColor(color);
                        int fontH = GameUi.fontHeight;
                        BasePaint.setColor(13408512);
                        String budgetLabel = LocalizedText.getText(2994, "", null);
                        long[] rewardIds = OfficerPage.rewardIds;
                        int idCount = rewardIds == null ? 0 : rewardIds.length;
                        short[] rewardFlags = OfficerPage.rewardFlags;
                        int flagCount;
                        if (rewardFlags == null) {
                            flagCount = 0;
                        } else {
                            flagCount = rewardFlags.length;
                        }
                        // sum of the selected salaries
                        int total = 0;
                        for (int ii = 0; ii < flagCount; ii++) {
                            if (OfficerPage.rewardFlags[ii] == 1 && ii < idCount) {
                                int cost = TaskData.getExtra(OfficerPage.rewardIds[ii]);
                                short grade = TaskData.getFlags(OfficerPage.rewardIds[ii]);
                                int tierIndex = SkillData.tierIndex;
                                int tierCount = SkillData.tierCount;
                                if (tierIndex + grade > tierCount) {
                                    int remaining = tierCount - grade;
                                    if (remaining > 0) {
                                        cost = remaining * cost / SkillData.tierIndex;
                                    }
                                }
                                total += cost;
                            }
                        }
                        areaX += 10;
                        int budgetY = areaY + areaH + 10;
                        BasePaint.setColor(13408512);
                        BasePaint.drawString(budgetLabel, areaX, budgetY, 0);
                        if (TaskData.currentValue >= total) {
                            BasePaint.setColor(color);
                            BasePaint.drawString(total + "/" + TaskData.currentValue,
                                    BasePaint.getStringWidth(budgetLabel) + areaX + 5, budgetY, 0);
                        } else {
                            BasePaint.setColor(16711680);
                            BasePaint.drawString("" + total, BasePaint.getStringWidth(budgetLabel) + areaX + 5, budgetY, 0);
                            BasePaint.setColor(color);
                            String available = "" + TaskData.currentValue;
                            int labelEnd = BasePaint.getStringWidth(budgetLabel) + areaX;
                            BasePaint.drawString(available, BasePaint.getStringWidth("" + total) + labelEnd + 5, budgetY, 0);
                        }
                        int listSize = ScrollList.getItemCount("salaryProvie_ITEMLIST");
                        if (listSize == 0) {
                            String emptyText = LocalizedText.getText(5, "", null);
                            short[] dialogRect = GameUi.dialogRect;
                            TipDialog.drawShadowText(emptyText, dialogRect[0] + 10, dialogRect[4] + 10, 13421772, 0, 0);
                        } else {
                            BasePaint.setColor(color);
                            short[] listBounds = ScrollList.getBounds("salaryProvie_ITEMLIST");
                            short listX = listBounds[0];
                            short listY = listBounds[1];
                            short listW = listBounds[2];
                            short listH = listBounds[3];
                            int contentW = listW + (ScrollList.drawScrollBar("salaryProvie_ITEMLIST", listX + listW,
                                    listY + 5, listH - 10) ? 0 : 20);
                            int[] clipBackUp = BasePaint.getClip();
                            BasePaint.setClip(listX, listY, contentW, listH);
                            long[] ids = OfficerPage.rewardIds;
                            int idTotal;
                            if (ids == null) {
                                idTotal = 0;
                            } else {
                                idTotal = ids.length;
                            }
                            int baseY = listY - listBounds[4];
                            for (int ii = 0; ii < listSize && ii < idTotal; ii++) {
                                long id = OfficerPage.rewardIds[ii];
                                int itemY = ScrollList.getItemOffset("salaryProvie_ITEMLIST", ii) + baseY;
                                TipDialog.drawFrame(5, listX, itemY, contentW, 60);
                                short res = TipDialog.showWrapped(TaskData.getTypeOf(id), 0);
                                int resW = BaseRes.getResWidth(res, 0);
                                BaseRes.drawPng(res, listX + 5, (60 - BaseRes.getResHeight(res, 0)) / 2 + itemY, 0);
                                short kind = TaskData.getKind(id);
                                String name = TaskData.getName(id) + "(" + kind + ")";
                                short[] subIds = TaskData.getSubIds(id);
                                int subCount;
                                if (subIds == null) {
                                    subCount = 0;
                                } else {
                                    subCount = subIds.length;
                                }
                                short grade = TaskData.getFlags(id);
                                int textX = resW + listX + 15;
                                int nameY = itemY + 8;
                                BasePaint.drawString(name, textX, nameY, 0);
                                int talentY = LayoutHelper.setColorSum(GameUi.fontHeight, nameY, 5, 13408512);
                                String talentLabel = LocalizedText.getText(1220, "", null);
                                BasePaint.drawString(talentLabel, textX, talentY, 0);
                                BasePaint.setColor(10040013);
                                int skillX = BasePaint.getStringWidth(talentLabel) + textX + 3;
                                for (int jj = 0; jj < subCount; jj++) {
                                    if (jj > 0) {
                                        skillX = LayoutHelper.setColorDrawTextWidth(color, "", skillX, talentY, 0, "", skillX);
                                    }
                                    String skillName = SkillData.getSkillLabel(subIds[jj]);
                                    BasePaint.setColor(SkillData.getLevelColor(subIds[jj]));
                                    BasePaint.drawString(skillName, skillX, talentY, 0);
                                    skillX = BasePaint.getStringWidth(skillName) + skillX;
                                }
                                int gradeX = textX + 128;
                                String gradeLabel = LocalizedText.getText(2965, "", null);
                                BasePaint.setColor(13408512);
                                BasePaint.drawString(gradeLabel, gradeX, nameY, 0);
                                BasePaint.setColor(SkillData.getQualityColor(grade));
                                BasePaint.drawString("" + grade, BasePaint.getStringWidth(gradeLabel) + gradeX + 3, nameY, 0);
                                BasePaint.setColor(color);
                                int salaryY = nameY + GameUi.fontHeight + 5;
                                int salary = TaskData.getExtra(id);
                                short group = TaskData.getGroup(id);
                                BasePaint.setColor(13408512);
                                String salaryLabel = LocalizedText.getText(2891, "", null);
                                String salaryText = LayoutHelper.builderFromInt(salary).append(OfficerPage.unitCode).toString();
                                BasePaint.drawString(salaryLabel, gradeX, salaryY, 0);
                                if (group == 1) {
                                    String paidText = LocalizedText.getText(2944, "", null);
                                    BasePaint.setColor(65407);
                                    LayoutHelper.drawTextFontOffset(60, 2, itemY, paidText,
                                            listX + contentW - 35 - BasePaint.getStringWidth(paidText), 0);
                                }
                                BasePaint.setColor(color);
                                BasePaint.drawString(salaryText, BasePaint.getStringWidth(salaryLabel) + gradeX + 3, salaryY, 0);
                                BasePaint.setColor(color);
                                String chkKey = "salaryProvie_check" + ii;
                                short listTop = listBounds[1];
                                int checkY = ScrollList.getItemOffset("salaryProvie_ITEMLIST", ii) + listTop
                                        - ScrollList.getBounds("salaryProvie_ITEMLIST")[4] + 8;
                                int checkX = MenuStore.getItemX("salaryProvie_COMMANDLIST", chkKey);
                                MenuStore.setItemPosition("salaryProvie_COMMANDLIST", chkKey, checkX, checkY + 5);
                                int checkDrawY = MenuStore.getItemY("salaryProvie_COMMANDLIST", chkKey);
                                if (group != 1) {
                                    BaseRes.drawPng(8551, checkX, checkDrawY, 0);
                                    if (ii < flagCount && OfficerPage.rewardFlags[ii] == 1) {
                                        BaseRes.drawPng(8552, checkX, checkDrawY, 0);
                                    }
                                }
                            }
                            BasePaint.setClip(clipBackUp[0], clipBackUp[1], clipBackUp[2], clipBackUp[3]);
                            short[] closeRect = OfficerPage.closeRect;
                            if (closeRect != null) {
                                short closeX = closeRect[0];
                                short closeY = closeRect[1];
                                BaseRes.drawPng(8551, closeX, closeY, 0);
                                if (OfficerPage.closeHighlight) {
                                    BaseRes.drawPng(8552, closeX, closeY, 0);
                                }
                                String closeLabel = LocalizedText.getText(3038, "", null);
                                int closeLabelX = closeX - BasePaint.getStringWidth(closeLabel) - 5;
                                LayoutHelper.drawTextFontOffset(OfficerPage.closeRect[3], 2, closeY, closeLabel, closeLabelX, 0);
                            }
                        }
                    } else if (rewardMode == 2 || rewardMode == 3) {
                        TipDialog.drawTipBox();
                    }
                }
            } else if (step == 1) {
                FarmScene.draw();
            } else if (step == 2) {
                TaskDispatchPage.render();
            } else if (step == 3) {
                SoldierPanel.render();
            } else if (step == 4) {
                HousePage.drawScreen();
            } else if (step == 5) {
                OfficerPunishPage.drawPage();
            } else if (step == 6) {
                TipDialog.drawTipBox();
            } else if (step == 7) {
                OfficerPanel.drawLoadingDialog();
            }
        }
        if (TipDialog.isClosable()) {
            TipDialog.drawTipBox();
        }
        if (TipPanel.active) {
            TipPanel.drawTip();
        }
    }
    public static int buttonHeight;
    public static int flaggedMemberCount;
    public static int groupIndex;
    public static short[] memberLevels;
    public static int currentStep;
    public static int listMode;
    public static int requestedStep;
    public static int responseMode;
    public static byte popupState;
    public static long limitStartTime;
    public static long limitEndTime;
    public static short[] gridRect;
    public static short[] gridSpacing;
    public static int visibleCount;
    public static int pageItemCount;
    public static int columns;
    public static int rows;
    public static int lastPageCount;
    public static String[][] groupMemberNames;
    public static byte tipState;
    public static int itemTotal;
    public static long[][] groupMemberIds;
    public static int layoutType;
    public static int contentOffset;
    public static int baseHeight = 400;
    public static String[][] groupTitles;
    public static String[][] groupDescriptions;
    public static int headerHeight;
    public static String[][] groupIcons;
    public static int popupType;
    public static String[][] groupHints;
    public static int selectedSlot;
    public static boolean limitActive;
    public static int selectedMember;
    public static long[] memberIds;
    public static int scrollPos;
    public static byte[] memberTypes;
    public static String[] memberSubtitles;
    public static String[] memberDescriptions;
    public static boolean[] memberFlags;
    public static long[] memberTimes;
    public static int marginX;
    public static boolean[] memberAvailable;
    public static int pressedIndex;
    public static String callListGroup = "callcomlist";
    public static String callGroup = "callcomgroup";
    public static short listGroupId;
    public static short shownGroupId;
    public static String listTitle;
    public static long selectedTime;
    public static byte loginResult;

    // Sends the request that loads the data of the given step; without the internal script
    // data that script is requested first and the step becomes 6.
    public static void requestPanelData(int step) {
        // The step asked for is kept apart from currentStep, which becomes 6 when the script data
        // has to be fetched first. Each request shows the loading message as one the player cannot
        // close (as the court pages show theirs); the step's page ends it once its answer is in.
        requestedStep = step;
        short[] scriptEntries = ScriptStore.entries;
        int justiceTab = 0;
        // Script entries are needed by every step, so their absence overrides the step asked for.
        if (scriptEntries == null) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            BaseUtil.getCurTime();
            PacketHandler.tableTime = 0L;
            BaseIO.openDos("ReqInternalScript");
            BaseIO.writeByte("ReqInternalScript", (byte) 0);
            byte[] data = BaseIO.dos2DataArray("ReqInternalScript");
            BaseIO.closeDos("ReqInternalScript");
            // The request body is a single zero byte.
            NetRespPoller.send((short) 25361, data);
            step = 6;
        } else if (step == 0) {
            OfficePanel.officerIds = null;
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            BaseUtil.getCurTime();
            PacketHandler.initTime = 0L;
            ScriptHelper.sendRequest("ReqOfficeBaseInfo", "ReqOfficeBaseInfo", "ReqOfficeBaseInfo", (short) 25345);
            OfficePanel.state = 10;
        } else if (step == 1) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            RevenueRequest.send();
            RevenuePanel.state = 1;
        } else if (step == 2) {
            PersonnelPanel.taskData = null;
            PersonnelPanel.pageState = 5;
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            PersonnelPanel.tab = 0;
            BaseUtil.getCurTime();
            PacketHandler.zoneTime = 0L;
            ScriptHelper.sendRequest("REQ_LIBUTASK_INFO", "REQ_LIBUTASK_INFO", "REQ_LIBUTASK_INFO", (short) 25408);
        } else if (step == 3) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            BaseUtil.getCurTime();
            GameTimers.warInfoTime = 0L;
            ScriptHelper.sendRequest("REQ_BINGBU_INFO", "REQ_BINGBU_INFO", "REQ_BINGBU_INFO", (short) 25424);
            WarMinistryPanel.state = 1;
        } else if (step == 4) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            WorksRequest.send();
            WorksPanel.screen = 1;
        } else if (step == 5) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            // Without the case list only that list is asked for and the panel opens on tab 0; with
            // it the justice data is sent and tab 1 opens.
            if (CourtCache.caseList == null) {
                CourtRequests.requestCaseList();
            } else {
                JusticeRequest.send();
                justiceTab = 1;
            }
            JusticePanel.loadStep = justiceTab;
            JusticePanel.state = 1;
        } else if (step == 7) {
            CourtMenu.open(28);
        }
        currentStep = step;
    }

    // Reads the call list; the arrays are only taken over when the server marks them as valid.
    public static void readCallList(String stream) {
        // Clears the busy flag first so the panel is released before any of the stream is read.
        PanelUtil.busy = false;
        flaggedMemberCount = 0;
        boolean replace = BaseIO.readBoolean(stream);
        short groupId = BaseIO.readShort(stream);
        long currentId = BaseIO.readLong(stream);
        String title = BaseIO.readUTF(stream);
        short count = BaseIO.readShort(stream);
        long[] ids = new long[count];
        String[] names = new String[count];
        byte[] types = new byte[count];
        String[] subtitles = new String[count];
        String[] titles = new String[count];
        String[] descriptions = new String[count];
        boolean[] flags = new boolean[count];
        long[] times = new long[count];
        short[] levels = new short[count];
        boolean[] available = new boolean[count];
        byte[] states = new byte[count];
        for (int i = 0; i < count; i++) {
            ids[i] = BaseIO.readLong(stream);
            types[i] = BaseIO.readByte(stream);
            names[i] = BaseIO.readUTF(stream);
            subtitles[i] = BaseIO.readUTF(stream);
            titles[i] = BaseIO.readUTF(stream);
            descriptions[i] = BaseIO.readUTF(stream);
            flags[i] = BaseIO.readBoolean(stream);
            levels[i] = BaseIO.readShort(stream);
            times[i] = BaseIO.readLong(stream);
            // Picks the time of the entry whose id matches the current id sent in the header; if
            // no entry matches, selectedTime keeps its old value.
            if (currentId == ids[i]) {
                selectedTime = times[i];
            }
            // A state of 1 marks the member as unavailable; every other state value counts as
            // available.
            if ((states[i] = BaseIO.readByte(stream)) == 1) {
                available[i] = false;
            } else {
                available[i] = true;
            }
            // Counts flagged members of this response even when the arrays are not taken over, so
            // the count can disagree with memberFlags.
            if (flags[i]) {
                flaggedMemberCount++;
            }
        }
        if (replace) {
            // the titles tab's draw and input (drawPage2, drawDetailPanel, updateRolePanel tab 4) read the list
            // under their own names: count and total, worn title and its end time, then each row's fields
            calledCount = flaggedMemberCount;
            cooldownEnd = selectedTime;
            listGroupId = maxScroll = groupId;
            listTitle = selectedName = title;
            memberIds = callGroupValues = ids;
            RoleMainPanel.memberNames = itemNames = names;
            memberTypes = dataBuffer = types;
            memberSubtitles = itemDescs = subtitles;
            memberTitles = itemTitles = titleNames = titles;
            memberDescriptions = detailTexts = descriptions;
            memberFlags = enabledFlags2 = itemEnabledFlags = flags;
            memberLevels = itemIds = levels;
            // The server sends the full list body even when replace is false; it is read to keep
            // the stream position but the current arrays stay in place.
            memberTimes = endTimes = times;
            memberAvailable = itemFlags = available;
            memberStates = itemLevels = states;
        }
        if (listMode == 1) {
            // Looks the slot's name up in the stored names; the popup then reads memberTitles and
            // memberDescriptions at that index, so the name has to be present in the current list.
            selectedMember = GameUi.indexOf(groupMemberNames[groupIndex][selectedSlot], RoleMainPanel.memberNames);
            popupType = 2;
            drawButtons(memberTitles[selectedMember] + "\n \n " + memberDescriptions[selectedMember], 0);
            popupState = 2;
        } else {
            String group = callGroup;
            short[] rect = RoleMainPanel.panelRect;
            // In list mode other than 1 the grid is rebuilt with one cell per stored member id.
            layoutPage(group, rect[0], rect[1], rect[2], rect[3], (short) 8087, memberIds.length);
        }
    }

    // Draws the frame of the selected item and its tip text, moved to the left when it would
    // leave the screen.
    public static void drawPageItem(String group, String text) {
        if (valneRen.game.dispatch.MenuStore.activeMode == 1) {
            String activeGroup = valneRen.game.dispatch.MenuStore.activeGroup;
            // The tip only shows when this group is the active group in mode 1 and the pointer is
            // inside the grid.
            if ((activeGroup != null && group != null && activeGroup.equals(group) ? 1 : 0) != 0) {
                short[] rect = gridRect;
                if (PanelUtil.isPointerIn(rect[0], rect[1], rect[2], rect[3]) && RoleMainPanel.tipState == 1) {
                    int selected = valneRen.game.dispatch.MenuStore.getSelectedIndex(group);
                    String[] itemNames = new String[pageItemCount];
                    for (int i = 0; i < pageItemCount; i++) {
                        itemNames[i] = ScriptHelper.indexedName(group, "name", i);
                    }
                    // The frame sits one pixel outside the item on each side.
                    PanelUtil.drawFrame(3, valneRen.game.dispatch.MenuStore.getItemX(group, itemNames[selected]) - 1,
                            valneRen.game.dispatch.MenuStore.getItemY(group, itemNames[selected]) - 1, itemWidth + 2, itemHeight + 2);
                    BaseRes.getResHeight(8195, 0);
                    int iconWidth = BaseRes.getResWidth(8195, 0);
                    if (selected != 0 && (selected + 1) % columns == 0) {
                        BaseRes.getResWidth(8087, 0);
                    }
                    // Text wraps at twice the width of resource 8087, the same width the tip box
                    // uses.
                    int textHeight = GameUi.getWrappedHeight(text, BaseRes.getResWidth(8087, 0) * 2);
                    int offsetX = iconWidth + 20;
                    int layout = RoleMainPanel.layoutType;
                    // Layouts 3 and 4 move the tip left of the item when its right edge would pass
                    // the right side of the centered base area.
                    if (layout == 3) {
                        textHeight -= 50;
                        int right = valneRen.game.dispatch.MenuStore.getItemX(group, itemNames[selected]) + offsetX + 210;
                        int screenWidth = TipDialog.screenWidth;
                        int width = RoleMainPanel.baseWidth;
                        if (right > ScriptHelper.centerOffset(screenWidth, width, 2, width)) {
                            iconWidth += 15;
                            // The tip moves by twice the widened icon width; with an icon of 40
                            // this is (55 * -4) / 2 = -110.
                            offsetX = iconWidth * -4 / 2;
                        }
                    } else if (layout == 4) {
                        int left = valneRen.game.dispatch.MenuStore.getItemX(group, itemNames[selected]) + offsetX;
                        int right = BaseRes.getResWidth(8087, 0) * 2 + left;
                        int screenWidth = TipDialog.screenWidth;
                        int width = RoleMainPanel.baseWidth;
                        if (right > ScriptHelper.centerOffset(screenWidth, width, 2, width)) {
                            iconWidth += 15;
                            offsetX = iconWidth * -4 / 2;
                        }
                    }
                    int tipX = valneRen.game.dispatch.MenuStore.getItemX(group, itemNames[selected]) + offsetX;
                    int tipY = valneRen.game.dispatch.MenuStore.getItemY(group, itemNames[selected]) + 5;
                    int tipWidth = BaseRes.getResWidth(8087, 0) * 2;
                    // The clip area is the base width centered on the screen, so text outside the
                    // base area is not drawn.
                    int clipX = (TipDialog.screenWidth - RoleMainPanel.baseWidth) / 2;
                    int screenHeight = TipDialog.screenHeight;
                    int height = RoleMainPanel.baseHeight;
                    PanelUtil.drawTextBox(text, 0, tipX, tipY, tipWidth, textHeight, clipX,
                            ScriptHelper.centerOffset(screenHeight, height, 2, 8), RoleMainPanel.baseWidth, height - 8, 3,
                            16777215);
                }
            }
        }
    }

    // Lays the items of the group out in a grid inside the given area and places the paging
    // and achievement buttons below it.
    public static void layoutPage(String group, int x, int y, int width, int height, short resId, int total) {
        shownGroupId = listGroupId;
        RoleMainPanel.itemTotal = total;
        int buttonIndex = 0;
        itemWidth = BaseRes.getResWidth(resId, 0);
        itemHeight = BaseRes.getResHeight(resId, 0);
        gridRect = new short[]{(short) (x + marginX),
                (short) ScriptHelper.offsetBy(y + 5 + headerHeight + 10, RoleAchievePage.titleBarHeight, 10, 5),
                (short) (width - marginX * 2),
                (short) (height - 10 - (headerHeight + 10 + TipDialog.bottomBarHeight + 10) - (PanelUtil.buttonBarHeight + 20) + 5)};
        OverlayManager.removeGroup(group, true);
        OverlayManager.addGroup(group);
        currentPage = 1;
        short[] rect = gridRect;
        short rectWidth = rect[2];
        int cellWidth = itemWidth;
        // Each column needs the item width plus 20 pixels; with a 400 pixel wide rect and 80 pixel
        // items that gives 4 columns. A rect narrower than one cell gives 0 columns and the
        // remainder below divides by zero.
        int columnCount = rectWidth / (cellWidth + 20);
        columns = columnCount;
        // The leftover width is spread over columnCount + 1 gaps, one before each column and one
        // after the last; with 400, 4 columns of 80 this is 80 / 5 = 16.
        int gapX = (rect[2] - cellWidth * columnCount) / (columnCount + 1);
        short rectHeight = rect[3];
        int cellHeight = itemHeight;
        int rowCount = rectHeight / (cellHeight + 5);
        rows = rowCount;
        int gapY = (rect[3] - cellHeight * rowCount) / (rowCount + 1);
        // The first two values center what integer division left over; the last two store the gaps
        // for the row wrap and the achievement buttons.
        short[] spacing = {(short) ((rect[2] - cellWidth * columnCount - (columnCount + 1) * gapX) / 2),
                (short) ((rect[3] - cellHeight * rowCount - (rowCount + 1) * gapY) / 2), (short) gapX, (short) gapY};
        gridSpacing = spacing;
        int itemX = rect[0] + gapX + spacing[0];
        int itemY = rect[1] + gapY + spacing[1];
        int allItems = RoleMainPanel.itemTotal;
        // Items on the last page; with 14 items on 3 by 4 pages this is 2, and 3 pages are
        // counted.
        lastPageCount = allItems % (columnCount * rowCount);
        int remainder = allItems % (columnCount * rowCount);
        int fullPages = allItems / (columnCount * rowCount);
        pageCount = (byte) (remainder != 0 ? fullPages + 1 : fullPages);
        // An empty list still shows one page.
        if (pageCount == 0) {
            pageCount = 1;
        }
        int shown = RoleMainPanel.itemTotal;
        int columnsNow = columns;
        int rowsNow = rows;
        if (shown >= columnsNow * rowsNow) {
            shown = columnsNow * rowsNow;
        }
        pageItemCount = shown;
        // When the items fill the pages exactly, the last page is a full page rather than zero.
        if (lastPageCount == 0) {
            lastPageCount = shown;
        }
        int visible = RoleMainPanel.itemTotal;
        int visibleColumns = columns;
        int visibleRows = rows;
        visibleCount = visible >= visibleColumns * visibleRows ? visibleColumns * visibleRows : visible;
        // a page turn (drawItemList) lays the grid's cells out again from the grid under these names
        achievePanelRect = gridRect;
        achievePanelExtPixs = gridSpacing;
        columnsPerRow = columns;
        lastListType = (byte) pageCount;
        int index = 0;
        while (true) {
            int limit = RoleMainPanel.itemTotal;
            int limitColumns = columns;
            int limitRows = rows;
            if (limit >= limitColumns * limitRows) {
                limit = limitColumns * limitRows;
            }
            if (index >= limit) {
                break;
            }
            int size = RoleMainPanel.itemTotal;
            int sizeColumns = columns;
            int sizeRows = rows;
            if (size >= sizeColumns * sizeRows) {
                size = sizeColumns * sizeRows;
            }
            // A fresh array is made on each pass, so only the current index holds a name.
            String[] itemNames = new String[size];
            itemNames[index] = ScriptHelper.indexedName(group, "name", index);
            valneRen.game.GameUi2.prepare(itemNames[index], itemWidth, itemHeight);
            int perRow = columns;
            if (index < rows * perRow) {
                // Every columns-th item starts a new row: x goes back to the left edge and y moves
                // down one item height plus one gap.
                if (index != 0 && index % perRow == 0) {
                    // first item of a new row
                    int rowStartX = gridRect[0] + gapX + gridSpacing[0];
                    itemY = itemHeight + gapY + itemY;
                    OverlayManager.addItem(group, itemNames[index], rowStartX, itemY);
                    itemX = itemWidth + gapX + rowStartX;
                } else {
                    OverlayManager.addItem(group, itemNames[index], itemX, itemY);
                    itemX = itemWidth + gapX + itemX;
                }
            }
            index++;
        }
        // Only the call group moves the paging buttons; other groups that are not achievement
        // groups get no button changes.
        if (!group.equals("achievecomgroup") && !group.equals("achievegroupbody") && !group.equals("achievefamily")
                && !group.equals("achievecountry")) {
            if (group.equals("callcomgroup")) {
                // the titles tab's draw and input read the grid's cells, spacing, page size and page count under these names
                itemCount = visibleCount;
                cellPadding = gridSpacing;
                RoleMainPanel.cellWidth = itemWidth;
                RoleMainPanel.cellHeight = itemHeight;
                pageSize = rowsPerPage = pageItemCount;
                filterMode = (byte) pageCount;
                short[] area = gridRect;
                int areaBottom = area[1] + area[3];
                short[] panel = RoleMainPanel.panelRect;
                // Centers the buttons vertically in the space between the bottom of the grid and
                // the bottom of the panel.
                int buttonY = ScriptHelper.centerOffset(panel[1] + panel[3] - (area[1] + area[3]), buttonHeight, 2, areaBottom);
                String[] pageButtons = {"callpageUp", "callpageidx", "callpagedown"};
                for (; buttonIndex < 3; buttonIndex++) {
                    String listGroup = callListGroup;
                    OverlayManager.setGroupItemPosition(listGroup, pageButtons[buttonIndex],
                            OverlayManager.getGroupItemX(listGroup, pageButtons[buttonIndex]), buttonY);
                }
            }
        } else {
            // the achievement tab's page buttons read the page count under this name, as the titles tab's do
            filterMode = (byte) pageCount;
            short[] panel = RoleMainPanel.panelRect;
            short panelTop = panel[1];
            int titleH = RoleMainPanel.titleHeight;
            // Places the command row halfway between the title and the grid top, measured with the
            // height of resource 10254.
            int buttonY = (gridRect[1] - panel[1] - titleH - BaseRes.getResHeight(10254, 0)) / 2 + (panelTop + titleH - 3) + 10;
            String[] buttons = {"repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton",
                    "achieveinput", "ahieverightbutton", "showAchieve"};
            for (int b = 0; b < 8; b++) {
                if (b < 4) {
                    OverlayManager.setGroupItemPosition("roleachievecommand", buttons[b],
                            OverlayManager.getGroupItemX("roleachievecommand", buttons[b]), buttonY);
                    String name = buttons[b];
                    short left = gridRect[0];
                    short[] offsets = gridSpacing;
                    int startX = left + offsets[0] + offsets[2];
                    // The first four buttons line up from the first grid column with a step of one
                    // button width plus 10.
                    OverlayManager.setGroupItemPosition("roleachievecommand", name, (PanelUtil.getButtonWidth(4) + 10) * b + startX, buttonY);
                } else {
                    String name;
                    String source;
                    if (b == 4) {
                        short[] area = gridRect;
                        int areaBottom = area[1] + area[3];
                        short[] panelNow = RoleMainPanel.panelRect;
                        // Button 4 moves the paging row to the space below the grid, and buttons 5
                        // and 6 keep that y.
                        buttonY = ScriptHelper.centerOffset(panelNow[1] + panelNow[3] - (area[1] + area[3]), buttonHeight, 2, areaBottom);
                        name = buttons[b];
                        source = buttons[b];
                    } else {
                        if (b == 7) {
                            // Button 7 keeps its own position.
                            OverlayManager.setGroupItemPosition("roleachievepage", buttons[b],
                                    OverlayManager.getGroupItemX("roleachievepage", buttons[b]),
                                    OverlayManager.getGroupItemY("roleachievepage", buttons[b]));
                            continue;
                        }
                        name = buttons[b];
                        source = buttons[b];
                    }
                    OverlayManager.setGroupItemPosition("roleachievepage", name, OverlayManager.getGroupItemX("roleachievepage", source),
                            buttonY);
                }
            }
        }
    }

    // Reads the login state answer; in mode 0 it also updates the play time limit.
    public static void readLoginState(String stream) {
        if (responseMode == 0) {
            // Mode 0 reads the pass flag, one skipped byte and the limit start and end times, in
            // that order.
            boolean passed = BaseIO.readBoolean(stream);
            BaseIO.readByte(stream);
            limitStartTime = BaseIO.readLong(stream);
            limitEndTime = BaseIO.readLong(stream);
            if (passed) {
                loginResult = 1;
            } else {
                loginResult = 2;
            }
            // The limit applies only when the check failed and the verify level is below 4;
            // otherwise both times are cleared.
            if (PlayerData.getVerifyLevel() < 4 && loginResult == 2) {
                RoleMainPanel.limitActive = true;
            } else {
                limitStartTime = 0L;
                limitEndTime = 0L;
                RoleMainPanel.limitActive = false;
            }
            long loginTime = PlayerData.loginTime;
            long curTime = BaseUtil.getCurTime();
            boolean active;
            boolean shown = active = RoleMainPanel.limitActive;
            ExpeditionPanel.updateLimit(loginTime, curTime, active, shown);
            // Both settings flags follow the panel's limit flag.
            GameSettings.limitNotice = GameSettings.limitActive = RoleMainPanel.limitActive;
        } else {
            // Other modes always count as passed and take the limit times into PlayerInfo, not the
            // panel fields.
            loginResult = 1;
            limitStartTime = 0L;
            limitEndTime = 0L;
            BaseIO.readByte(stream);
            BaseIO.readByte(stream);
            String message = BaseIO.readUTF(stream);
            PlayerData.limitStart = BaseIO.readLong(stream);
            PlayerData.limitEnd = BaseIO.readLong(stream);
            PanelUtil.showMessage(message, 1);
            // The login data is read last because it follows the message and limit times in the
            // stream.
            LoginData.read(stream);
        }
        // The wait flag is cleared in both modes once the answer is read.
        waitingResponse = false;
    }
  public static int achieveindex;
  public static short[] achievedIds;
  public static boolean[] nickEnabledFlags;
  public static short[] achievePanelRect;
  public static String[] nickTitles;
  public static short[] achievePanelExtPixs;
  public static String[] nickNames;
  public static String[] nickRoleTexts;
  public static byte lastListType;
  public static int shownCount;
  public static int columnsPerRow;
  public static String[][] itemTexts;
  public static String[][] itemDesc;
  public static String[][] itemsDetails;
  public static String[][] itemsCanteens;
  public static boolean isLoadData;
  public static boolean isRoleStatusOpen;
  public static String[][] tipTable;
  public static int now_role;
  public static int label_y;
  public static int column;
  public static int selectedItem;
  public static boolean[] itemEnabledFlags;

  // Lays out the item buttons of a list page in rows of columnsPerRow.
  public static void drawItemList(int type, String group) {
    // The start position is the panel origin plus two padding values per axis. The same formula is
    // used to reset x whenever a row wraps.
    int x = achievePanelRect[0]
        + achievePanelExtPixs[2]
        + achievePanelExtPixs[0];
    int y = achievePanelRect[1]
        + achievePanelExtPixs[3]
        + achievePanelExtPixs[1];
    // The group is removed and then added again, so buttons from a previous page do not stay on
    // screen next to the new layout.
    OverlayManager.removeTabPanel(group, true);
    OverlayManager.addTabPanel(group);
    // Types from 1 up to lastListType - 1 are full pages of visibleCount buttons. lastListType itself
    // is the final page with lastPageCount buttons. Any other type only clears and re-adds the
    // empty group.
    if (type > 0 && type < lastListType) {
      shownCount = visibleCount;
      for (int i = 0; i < visibleCount; i++) {
        String[] list = new String[visibleCount];
        list[i] = LayoutHelper.concatTextInt(group, "name", i);
        ButtonList.createTextButton(list[i], itemWidth, itemHeight);
        if (i < visibleCount) {
          // Column 0 of every row after the first wraps: x returns to the left edge and y moves
          // down one item height plus the vertical gap. For example, with columnsPerRow 3, items 0
          // to 2 share a row and item 3 starts the next one.
          if (i == 0 || i % columnsPerRow != 0) {
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          } else {
            x = achievePanelRect[0]
                + achievePanelExtPixs[2]
                + achievePanelExtPixs[0];
            y += (itemHeight + achievePanelExtPixs[3]);
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          }
        }
      }
    } else if (type == lastListType) {
      shownCount = lastPageCount;
      for (int i = 0; i < lastPageCount; i++) {
        String[] list = new String[lastPageCount];
        list[i] = LayoutHelper.concatTextInt(group, "name", i);
        ButtonList.createTextButton(list[i], itemWidth, itemHeight);
        if (i < shownCount) {
          if (i == 0 || i % columnsPerRow != 0) {
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          } else {
            x = achievePanelRect[0]
                + achievePanelExtPixs[2]
                + achievePanelExtPixs[0];
            y += (itemHeight + achievePanelExtPixs[3]);
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          }
        }
      }
    }
  }

  // Remaining time of a timed achievement; an expired one is cleared and yields 0.
  public static long getRemainingTime(long id) {
    long time = 0;
    for (int i = 0; i < achievedIds.length; i++) {
      // An expireTimes value of -1 marks an entry with no time limit, so it is skipped here and
      // the caller gets 0. An id with no matching entry also yields 0.
      if (id == achievedIds[i] && expireTimes[i] != -1) {
        time = deadlines[i] - PageMain.getCurTime();
        // Once the deadline has passed, the entry is switched to untimed with -1. Later calls then
        // return 0 without rereading the clock, and hasExpired is raised for the caller to notice.
        if (time < 0) {
          expireTimes[i] = -1;
          deadlines[i] = 0;
          hasExpired = true;
          time = 0;
        }
        return time;
      }
    }
    return 0;
  }

  public static void loadData(String page) {
    // Packet data is parsed only while status 75 is active, tab 3 of the role panel is selected
    // and the role status view is open. Otherwise the payload is left unread, but isLoadData is
    // still cleared.
    if (PageMain.getStatus() == 75) {
      int table = valneRen.gameHD.itemlist.TabBar.getSelectedIndex("roleMainlablepanel");
      if (table == 3 && isRoleStatusOpen) {
        long curTime = PageMain.getCurTime();
        // The count is read as a signed byte, so a list can hold at most 127 entries. A count of 0
        // leaves all five arrays empty.
        int listNumber = BaseIO.readByte(page);

        expireTimes = new long[listNumber];
        achievedIds = new short[listNumber];
        achieveNames = new String[listNumber];
        deadlines = new long[listNumber];
        achieveTypes = new byte[listNumber];
        for (int i = 0; i < listNumber; i++) {
          achievedIds[i] = BaseIO.readShort(page);
          achieveTypes[i] = BaseIO.readByte(page);
          achieveNames[i] = BaseIO.readUTF(page);
          expireTimes[i] = BaseIO.readLong(page);
          if (expireTimes[i] != -1) {
            // Only timed entries carry a second long, a remaining duration, which is turned into
            // an absolute deadline by adding the time read before the loop. Entries with
            // expireTimes of -1 leave deadlines at 0.
            deadlines[i] = BaseIO.readLong(page) + curTime;
          }
        }
        listNumber = BaseIO.readByte(page);
        nickEnabledFlags = new boolean[listNumber];
        nickTitles = new String[listNumber];
        // There are three fixed captions indexed by title position, so an enabled title at
        // position 3 or beyond would run past this array.
        String[] texts = {LocalizedText.getText(245,
            "di_新手保护", null),
            LocalizedText.getText(1816,
                "di_标题王者之师", null),
            LocalizedText.getText(1807,
                "di_标题师徒加成", null)};
        for (int i = 0; i < listNumber; i++) {
          nickEnabledFlags[i] = BaseIO.readBoolean(page);
          nickTitles[i] = BaseIO.readUTF(page);
        }
        int num = 0;

        // The first pass only counts the enabled titles, so both output arrays can be sized
        // exactly before the second pass fills them.
        for (int i = 0; i < nickEnabledFlags.length; i++) {
          if (nickEnabledFlags[i]) {
            num++;
          }
        }
        nickNames = new String[num];
        nickRoleTexts = new String[num];
        // Copies only the enabled titles, in their read order, into the compact nickNames array.
        // nickRoleTexts[j] takes the caption at the same read index, so entry i pairs with
        // texts[i].
        for (int i = 0, j = 0; i < nickEnabledFlags.length; i++) {
          if (nickEnabledFlags[i]) {
            nickNames[j] = nickTitles[i];
            nickRoleTexts[j] = texts[i];
            j++;
          }
        }
        layoutRoleStatusPage();
      }
    }
    isLoadData = false;
  }

  public static void sendActivationNickname(long id) {
    LayoutHelper.openWriteLongAndSend("activationNickname",
        "activationNickname", id, "activationNickname",
        "activationNickname", (short) 12676);
  }

  public static void sendNicknameList(long id, String name) {
    BaseIO.openDos("reqNicknameList");
    // A null name still writes an empty string after the flag byte 0, so the packet layout stays
    // the same either way.
    if (name == null) {
      BaseIO.writeByte("reqNicknameList", (byte) 0);
      BaseIO.writeLong("reqNicknameList", id);
      BaseIO.writeUTF("reqNicknameList", "");
    } else {
      BaseIO.writeByte("reqNicknameList", (byte) 1);
      BaseIO.writeLong("reqNicknameList", id);
      BaseIO.writeUTF("reqNicknameList", name);
    }
    LayoutHelper.sendData("reqNicknameList", "reqNicknameList",
        (short) 12675);
  }

  public static void sendAchieveList(byte type, long id, String name) {
    BaseIO.openDos("reqAchievementList");
    BaseIO.writeByte("reqAchievementList", type);
    if (name == null) {
      BaseIO.writeByte("reqAchievementList", (byte) 0);
      BaseIO.writeLong("reqAchievementList", id);
      BaseIO.writeUTF("reqAchievementList", "");
    } else {
      BaseIO.writeByte("reqAchievementList", (byte) 1);
      BaseIO.writeLong("reqAchievementList", id);
      BaseIO.writeUTF("reqAchievementList", name);

    }
    LayoutHelper.sendData("reqAchievementList",
        "reqAchievementList", (short) 12672);
  }

  public static void sendAchieveCont(byte type, long id, short achieveId) {
    BaseIO.openDos("reqAchievementCont");
    BaseIO.writeByte("reqAchievementCont", type);
    BaseIO.writeLong("reqAchievementCont", id);
    BaseIO.writeShort("reqAchievementCont", achieveId);
    // The bytes are taken out before the stream is closed, then queued through PacketBuffer
    // instead of going through LayoutHelper.sendData.
    byte[] data = BaseIO.dos2DataArray("reqAchievementCont");
    BaseIO.closeDos("reqAchievementCont");
    PacketBuffer.addPacket((short) 12674, data);
  }

  public static void sendGainAward(long id, String name) {
    BaseIO.openDos("reqGainAward");
    BaseIO.writeLong("reqGainAward", id);
    // A flag byte shows whether a name follows. The name is written only when the flag is 1, so
    // the reader must check the flag before reading the string.
    BaseIO.writeByte("reqGainAward", (byte) ((name != null) ? 1 : 0));
    if (name != null) {
      BaseIO.writeUTF("reqGainAward", name);
    }
    LayoutHelper.sendData("reqGainAward", "reqGainAward",
        (short) 12679);
  }

  // Draws a vertical frame: top cap, repeated middle tiles, a clipped last tile and the bottom cap.
  public static void drawFrame(int x, int y, int width, int height, short topImg,
      short centerImg) {
    // Two caps are subtracted from the height, and the rest is split into whole middle tiles plus
    // a remainder. For example, a height of 100 with a top cap of 10 and a tile of 30 gives 2
    // tiles and a remainder of 20.
    int heightCount = (height - (BaseRes.getResHeight(topImg, 0)) * 2)
        / (BaseRes.getResHeight(centerImg, 0));
    int lastHeight = (height - (BaseRes.getResHeight(topImg, 0))
        * 2) % (BaseRes.getResHeight(centerImg, 0));
    int imgTopHeight = BaseRes.getResHeight(topImg, 0);
    int imgCenterHeight = BaseRes.getResHeight(centerImg, 0);

    BaseRes.drawPng(topImg, x, y, 0);
    y += imgTopHeight;
    for (int x1 = 0; x1 < heightCount; x1++) {
      BaseRes.drawPng(centerImg, x, y, 0);
      y += imgCenterHeight;
    }
    // The clip is saved and then restored, so drawing a partial tile cannot clip any drawing that
    // comes after this frame.
    int[] clip = BasePaint.getClip();
    BasePaint.setClip(x, y, width, lastHeight);
    BaseRes.drawPng(centerImg, x, y, 0);
    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    y += lastHeight;
    // The bottom cap reuses the top image, drawn with transform 1.
    BaseRes.drawPng(topImg, x, y, 1);
  }

  public static void drawButtons(String name, int type) {
    label_y = BasePaint.getFontHeight() + 10;
    String[] generateNames = {"RecieveName", "MineCall", "RescieveReturn",
        "relive"};
    short[] res = {2545, 2639, 2547, 3553};
    OverlayManager.removeTabPanel(achieveReturnKey, true);
    OverlayManager.removeTabPanel(achieveComKey, true);

    // All four named buttons are removed first, so only the buttons for the current now_role are
    // rebuilt. Role 2 gets the relive button only when the selected item is enabled.
    ButtonList.removeButton(generateNames[0]);
    ButtonList.removeButton(generateNames[1]);
    ButtonList.removeButton(generateNames[2]);
    ButtonList.removeButton(generateNames[3]);

    switch (now_role) {
      case 1:
        ButtonList.createImageButton(generateNames[0], 17,
            res[0], res[0]);
        ButtonList.createImageButton(generateNames[1],
            18, res[1], res[1]);
        break;
      case 2:
        if (itemEnabledFlags[selectedItem]) {
          ButtonList.createImageButton(generateNames[3],
              18, res[3], res[3]);
        }
        break;
      case 3:
        ButtonList.createImageButton(generateNames[0], 22,
            res[0], res[0]);
        break;
    }
    ButtonList.createImageButton(generateNames[2], 17, res[2],
        res[2]);
    // Buttons are placed only when addTabPanel returns 0 for the group.
    if (OverlayManager.addTabPanel(achieveComKey) == 0) {
      int pre_y = GameUi.roleDialogPixs[4] + 10 + label_y + 10;
      int list_x = GameUi.roleDialogPixs[2] - 10;
      if (now_role == 1) {
        int fontsize_y = TipDialog.measureText(itemTexts[achieveindex][column],
            list_x - 10);
        // If the bracketed description does not fit in the list width, the text height is measured
        // again with the wrapped description included, minus one line height.
        if (list_x
            - BasePaint.getStringWidth(LayoutHelper.newBuilderWith("\n(")
                .append(itemDesc[achieveindex][column]).append(")")
                .toString()) <= 0) {
          fontsize_y = LayoutHelper.measureAppendedHeight(list_x, -15,
              LayoutHelper.appendToString(LayoutHelper.newBuilderWith("("),
                  itemDesc[achieveindex][column], ")"),
              fontsize_y) - GameUi.lineHeight;
        }
        // A detail of only a line break is treated as empty, so it does not make the MineCall
        // button appear.
        if (itemsDetails[achieveindex][column].equals("<br/>")) {
          itemsDetails[achieveindex][column] = "";
        }
        if (!itemsCanteens[achieveindex][column].equals("")) {
          OverlayManager.addGroupItem(achieveComKey, generateNames[0],
              GameUi.roleDialogPixs[0] + GameUi.roleDialogPixs[2]
                  - TipPanel.getItemWidth(22)
                  - 10,
              (short) LayoutHelper.offsetByLines(2, pre_y + 5, fontsize_y));
        }
        if (!itemsDetails[achieveindex][column].equals("")
            && type == 2) {
          OverlayManager.addGroupItem(achieveComKey, generateNames[1],
              GameUi.roleDialogPixs[0],
              GameUi.roleDialogPixs[1] + GameUi.roleDialogPixs[3] - 15
                  - TipPanel.getItemHeight(17));
        }
      }
    }
    if (OverlayManager.addTabPanel(achieveReturnKey) == 0) {
      if (now_role == 2 && itemEnabledFlags[selectedItem]) {
        LayoutHelper.showTextAndWidth(17,
            GameUi.roleDialogPixs[1] + GameUi.roleDialogPixs[3] - 15,
            achieveReturnKey, generateNames[3], GameUi.roleDialogPixs[0]);
      }
      LayoutHelper.showTextAndWidth(17,
          GameUi.roleDialogPixs[1] + GameUi.roleDialogPixs[3] - 15,
          achieveReturnKey, generateNames[2], GameUi.roleDialogPixs[0]
              + GameUi.roleDialogPixs[2] - TipPanel
                  .getItemWidth(17));
    }
  }
	static final int TAB_RECHARGE = 0;
	static final int TAB_REPORT = 1;
	static final int TAB_ACHIEVEMENT = 2;

	static final int TAB_TRADE = 5;
	static final int TAB_TRENDS = 3;
	static final int TAB_MISSION = 4;
	public static short progressTotal;
	public static short progressCurrent;
	public static byte[][] levelGrid;

	public static String[][] achieveLabels3;
	public static int loginMode;

	public static String[][] achieveNames2;
	public static String[][] achieveLabels2;

	/**
	 * The mode is recorded before the request is sent, so it holds the value of the latest
	 * request.
	 */
	public static void requestSubsidy(int mode) {
		loginMode = mode;
		BaseIO.openDos("reqCountryGetSubsidy");
		LayoutHelper.writeByteAndSend("reqCountryGetSubsidy", (byte) mode, "reqCountryGetSubsidy", "reqCountryGetSubsidy", (short) 12619);
	}

	// the tab open() shows the panel on
	public static int tab;
	// achievement category the achievement tab opens on when achieveTabPending is set
	public static int achieveTab;
	public static boolean achieveTabPending;
	// new-tip marks, one per tab
	public static boolean[] tipFlags = new boolean[6];
	// labels and descriptions of the role status entries, handed over with the status list
	public static String[] descriptions;
	public static String[] roleTexts;

	/**
	 * Opens the role panel on the tab set in tab. A pending achievement category is taken as the
	 * one the achievement page opens on.
	 */
	public static void open() {
		currentTab = tab;
		state = 1;
		if (achieveTabPending) {
			achieveIndex = achieveTab;
			achieveRefresh = true;
			achieveTabPending = false;
		}
		layoutPanels();
	}

	/** Shows the given tab of the panel. */
	public static void openTab(int tab) {
		switchTab(tab);
	}

	/**
	 * The range check applies to the tab being left, not to the new tab. Only tabs 0, 3 and 4
	 * clear overlays and buttons and rebuild; the others only move the tab selection.
	 */
	public static void switchTab(int tab) {
		int previousTab = currentTab;
		if (previousTab >= 0 && previousTab < 6) {
			currentTab = tab;
			valneRen.gameHD.itemlist.TabBar.setSelected("roleMainlablepanel", tab);
			if (currentTab == TAB_RECHARGE) {
				OverlayManager.clearAll();
				ButtonList.clearButtons();
				layoutRechargePage();
			} else if (currentTab == TAB_TRENDS) {
				OverlayManager.clearAll();
				valneRen.game.GameUi2.clearButtons();
				layoutTrendsPage();
			} else if (currentTab == TAB_MISSION) {
				OverlayManager.clearAll();
				valneRen.game.GameUi2.clearButtons();
				layoutMissionPage();
			}
		}
	}

	/**
	 * Removing the group before adding it again keeps repeated layouts from stacking duplicate
	 * buttons.
	 */
	public static void layoutCommandButtons() {
		short[] layout = GameUi.computeLayout();

		OverlayManager.removeGroup("Role_Base_Cmd", true);
		OverlayManager.addGroup("Role_Base_Cmd");
		ButtonList.addButton("Role_Base_Cmdreturn", 17, 2547, 2547);

		ButtonList.addButton("Role_Base_Cmdpaihang", 18, 10360, 10360);
		short[] sh = layout;

		int h = PopupManager.getWidth(17);

		// Both buttons sit 15 above the panel's bottom edge. Return is placed 25 in from the right
		// edge, allowing for its own width, and the ranking button 25 in from the left edge.
		int greenBtnY = sh[1] + sh[3] - 15;
		int greenBtnX = sh[0] + sh[2] - h - 25;
		LayoutHelper.showTextAndWidth(17, greenBtnY, "Role_Base_Cmd", "Role_Base_Cmdreturn", greenBtnX);
		int pgUpX = sh[0] + 25;
		LayoutHelper.showTextAndWidth(17, greenBtnY, "Role_Base_Cmd", "Role_Base_Cmdpaihang", pgUpX);
	}

	/**
	 * expireTimes doubles as a once-only flag: init and arming happen only on the first call,
	 * while the status page is laid out on every call.
	 */
	public static void resetPanel() {
		if (expireTimes == null) {
			initExpireTimes();
			armed = true;
		}

		layoutRoleStatusPage();
		BaseRes.clearSprite("chenhaozhuanhuan", true);
	}

	public static void loadRoleData(String data) {
		boolean hasAchieve = BaseIO.readBoolean(data);

		boolean reportFlag = BaseIO.readBoolean(data);
		// modeType is set only when achievement data arrives; otherwise it keeps its earlier
		// value.
		if (hasAchieve) {
			if (reportFlag) {
				modeType = 0x2;
			} else
				modeType = 0x1;
		}

		short totalAchieve = BaseIO.readShort(data);
		short completedAchieve = BaseIO.readShort(data);
		// The wire value is one-based, so a byte of 1..4 selects slot 0..3 of the four-slot grids
		// below; any other value falls outside them.
		int index = BaseIO.readByte(data) - 1;
		short achieveCount = BaseIO.readShort(data);
		long[] achieveIds = new long[achieveCount];
		byte[] achieveStates = new byte[achieveCount];
		String[] achieveKeys = new String[achieveCount];
		long[] achieveDynamic = new long[achieveCount];
		long[] achieveMax = new long[achieveCount];
		short[] achieveIcons = new short[achieveCount];
		String[] achieveTips = new String[achieveCount];
		// Every record is read off the stream before any storage is chosen, so the stream stays in
		// step whichever branch runs afterwards. A count of 0 reads nothing and leaves empty rows.
		for (int i = 0; i < achieveCount; i++) {
			achieveIds[i] = BaseIO.readLong(data);
			achieveStates[i] = BaseIO.readByte(data);
			achieveKeys[i] = BaseIO.readUTF(data);
			achieveDynamic[i] = BaseIO.readLong(data);
			achieveMax[i] = BaseIO.readLong(data);
			achieveIcons[i] = BaseIO.readShort(data);
			achieveTips[i] = BaseIO.readUTF(data);

		}

		// The first flag chooses the storage: achievement data fills the achieveData family of
		// grids, otherwise the timeTable family. Both use the same record layout.
		if (hasAchieve) {
			// The outer four-slot arrays are built once and then kept, so slots for other indexes
			// survive later loads.
			if (achieveData == null) {
				achieveData = new long[4][];
				achieveKeys2 = new String[4][];
				RoleMainPanel.achieveStates = new byte[4][];
				RoleMainPanel.curCountGrid = new long[4][];
				RoleMainPanel.maxCountGrid = new long[4][];
				achieveDescs = new String[4][];
				achieveLabels2 = new String[4][];
				RoleMainPanel.achieveTips = new String[4][];
				bodies = new String[4][];
				iconGrid = new short[4][];
				achieveLabels3 = new String[4][];
			}
			progressTotal = totalAchieve;
			progressCurrent = completedAchieve;
			boolean needAnew = false;
			// A slot is rebuilt whenever the incoming count differs from the stored length. A
			// rebuild takes the incoming order as-is.
			if (achieveData[index] == null || achieveCount != achieveData[index].length) {
				needAnew = true;
			}

			if (needAnew == true) {
				achieveData[index] = new long[achieveCount];
				achieveKeys2[index] = new String[achieveCount];
				RoleMainPanel.achieveStates[index] = new byte[achieveCount];
				RoleMainPanel.curCountGrid[index] = new long[achieveCount];
				RoleMainPanel.maxCountGrid[index] = new long[achieveCount];
				achieveDescs[index] = new String[achieveCount];
				achieveLabels2[index] = new String[achieveCount];
				RoleMainPanel.achieveTips[index] = new String[achieveCount];
				bodies[index] = new String[achieveCount];
				iconGrid[index] = new short[achieveCount];
				achieveLabels3[index] = new String[achieveCount];
			}
			for (int i = 0; i < achieveCount; i++) {
				// When the length matches, entries are matched by id. Incoming ids with no stored
				// match are dropped, and stored entries the message does not mention keep their
				// old values.
				if (needAnew == false) {
					// same size: update the entry with the matching id in place
					for (int idx = 0; idx < achieveData[index].length; idx++) {
						if (achieveIds[i] == achieveData[index][idx]) {
							achieveKeys2[index][idx] = achieveKeys[i];
							RoleMainPanel.achieveStates[index][idx] = achieveStates[i];
							RoleMainPanel.curCountGrid[index][idx] = achieveDynamic[i];
							RoleMainPanel.maxCountGrid[index][idx] = achieveMax[i];
							iconGrid[index][idx] = achieveIcons[i];
							achieveLabels3[index][idx] = achieveTips[i];
							break;
						}
					}
				} else {
					achieveData[index][i] = achieveIds[i];
					RoleMainPanel.achieveStates[index][i] = achieveStates[i];
					achieveKeys2[index][i] = achieveKeys[i];
					RoleMainPanel.curCountGrid[index][i] = achieveDynamic[i];
					RoleMainPanel.maxCountGrid[index][i] = achieveMax[i];
					iconGrid[index][i] = achieveIcons[i];
					achieveLabels3[index][i] = achieveTips[i];

				}
			}
		} else {
			if (timeTable == null) {
				timeTable = new long[4][];
				cachedStrings = new String[4][];
				levelGrid = new byte[4][];
				endTimeGrid = new long[4][];
				levelValues2 = new long[4][];
				detailGrid = new String[4][];
				textTable = new String[4][];
				nameTable = new String[4][];
				achieveNames2 = new String[4][];
				flagGrid = new short[4][];
				RoleMainPanel.achieveLabels = new String[4][];
			}
			boolean needAnew = false;
			// Same reuse rule as the achievement branch: a length change rebuilds the slot, an
			// equal length updates entries by matching id.
			if (timeTable[index] == null || achieveCount != timeTable[index].length) {
				needAnew = true;
			}
			if (needAnew == true) {
				timeTable[index] = new long[achieveCount];
				cachedStrings[index] = new String[achieveCount];
				levelGrid[index] = new byte[achieveCount];
				endTimeGrid[index] = new long[achieveCount];
				levelValues2[index] = new long[achieveCount];
				detailGrid[index] = new String[achieveCount];
				textTable[index] = new String[achieveCount];
				nameTable[index] = new String[achieveCount];
				achieveNames2[index] = new String[achieveCount];
				flagGrid[index] = new short[achieveCount];
				RoleMainPanel.achieveLabels[index] = new String[achieveCount];

			}

			for (int i = 0; i < achieveCount; i++) {
				if (needAnew == false) {
					// same size: update the entry with the matching id in place
					for (int idx = 0; idx < timeTable[index].length; idx++) {
						if (achieveIds[i] == timeTable[index][idx]) {
							cachedStrings[index][idx] = achieveKeys[i];
							levelGrid[index][idx] = achieveStates[i];
							endTimeGrid[index][idx] = achieveDynamic[i];
							levelValues2[index][idx] = achieveMax[i];
							flagGrid[index][idx] = achieveIcons[i];
							achieveLabels[index][idx] = achieveTips[i];
							break;
						}
					}
				} else {
					timeTable[index][i] = achieveIds[i];
					levelGrid[index][i] = achieveStates[i];
					cachedStrings[index][i] = achieveKeys[i];
					endTimeGrid[index][i] = achieveDynamic[i];
					levelValues2[index][i] = achieveMax[i];
					flagGrid[index][i] = achieveIcons[i];
					RoleMainPanel.achieveLabels[index][i] = achieveTips[i];
				}
			}
		}

		// The visible list is redrawn only when tab 3 is showing and this load is for the group
		// currently shown.
		if (currentTab == 3 && index == achieveIndex) {
			layoutPage(achieveGroupNames[index], panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short)8087,
					achieveData[index].length);
			// achieveRefresh is cleared before the lookup, so the jump to the target's page is
			// tried only once, even if the target id is not found.
			if (achieveRefresh) {
				achieveRefresh = false;
				long[] targetIds = AchievePanel.targetIds;
				if (targetIds != null) {
					int number = TipDialog.indexOfLong(targetIds[0], achieveIds);
					if (number != -1) {
						// Pages are one-based. For example, a match at position 25 with pages of 10
						// (pageItemCount, the grid laid out just above) gives page 25/10+1 = 3.
						int page = (number / pageItemCount) + 1;
						currentPage = (byte) page;
						drawItemList(page, achieveGroupNames[index]);
					}
				}
			}
		}

	}

	public static void layoutPanels() {
		PopupManager.buttonHeight = PopupManager.getHeight(2);
		PopupManager.buttonWidth = PopupManager.getWidth(2);
		if (GameUi.screenH < 400) {
			panelHeight = 320;
		}

		short[] layout = GameUi.computeLayout();
		short px = layout[0];
		short py = layout[1];
		short p2w = layout[2];
		short p2h = layout[3];

		// From here on the panel size comes from the computed layout.
		designWidth = p2w;
		panelHeight = p2h;
		callWidth = BaseRes.getResWidth(7997, 0);
		menuIndex = BaseRes.getResHeight(7997, 0);
		rowCount = 10;
		colHeight = 10;
		titleHeight = PopupManager.getHeight(0);
		gapSize = BaseRes.getResHeight(7970, 0);

		// The six icon pairs map to the tabs in order. The positions match the TAB_ constants 0 to
		// 5.
		short[][] icon_list = new short[][] { new short[] { 8115, 8115 }, new short[] { 8008, 8008 },
				new short[] { 8467, 8467 }, new short[] { 8103, 8103 }, new short[] { 8102, 8102 },
				new short[] { 12302, 12302 }, };

		int y = GameUi.listTop;
		int h = PopupManager.getHeight(17) + 15;

		// The content area is inset 25 on each side and stops above the bottom button row, which
		// takes h+8. For example, with p2w 480 the width is 430.
		// the panel's content area, which the list layouts (layoutPage) read as panelRect
		panelRect = panelBounds = new short[] { (short) (px + 25), (short) (py + y), (short) (p2w - 50),
				(short) (p2h - y - (h + 10 - 2)) };

		// The tab bar is removed and rebuilt so the six icons are not added twice.
		String mAchieveGroupName = "roleMainlablepanel";
		valneRen.gameHD.itemlist.TabBar.removeTab(mAchieveGroupName);
		valneRen.gameHD.itemlist.TabBar.addTab(mAchieveGroupName, panelBounds);
		valneRen.gameHD.itemlist.TabBar.addTabWithStyle(mAchieveGroupName, 2, 10);
		for (int ix = 0; ix < icon_list.length; ix++) {
			valneRen.gameHD.itemlist.TabBar.addItem(mAchieveGroupName, icon_list[ix], null);
		}
		// Overlays are cleared before the active tab is laid out again. Tab 2 has no layout step
		// here.
		OverlayManager.clearAll();
		if (currentTab == TAB_RECHARGE) {
			layoutRechargePage();
		}

		else if (currentTab == TAB_TRENDS) {
			layoutTrendsPage();
		} else if (currentTab == TAB_MISSION) {
			layoutMissionPage();
		} else if (currentTab == TAB_ACHIEVEMENT) {
			;
		} else if (currentTab == TAB_REPORT) {
			layoutTrendsList();
		} else if (currentTab == TAB_TRADE) {
			layoutTradePage();
		}

		layoutCommandButtons();
		TipDialog.refreshLayout();
		// canAfford is set only after the whole panel has been laid out.
		canAfford = true;

	}

	public static void layoutTrendsList() {
		achieveOpened = false;
		String[] activityNames = { "check_duilie", "check_zhengbing", "check_yanjie", "check_jiangling",
				"check_rulu", "check_bingli", "check_shangbing" };

		int itemHeight = PopupManager.getHeight(2);
		int itemWidth = PopupManager.getWidth(2);

		int buttonGap = 5;
		int listHeightAvail = panelBounds[3] - 10 - GameUi.listGap;
		// This splits the height left after four rows into five gaps and subtracts 5. For example,
		// 300 available with rows of 40 gives (300-160)/5-5 = 23.
		buttonGap = (listHeightAvail - itemHeight * 4) / 5 - buttonGap;
		String groupName = "CmdList_Trends";

		OverlayManager.removeGroup(groupName, true);

		int listCount = OverlayManager.addGroup(groupName);

		// Buttons are created only when addGroup returns 0. The group was removed just above, so a
		// rebuild normally recreates them.
		if (listCount == 0) {
			int x = 2545;
			ButtonList.addButton(activityNames[0], 2, x, x);
			ButtonList.addButton(activityNames[1], 2, x, x);
			ButtonList.addButton(activityNames[2], 2, x, x);
			ButtonList.addButton(activityNames[3], 2, x, x);
			ButtonList.addButton(activityNames[4], 2, x, x);
			ButtonList.addButton(activityNames[5], 2, x, x);
			ButtonList.addButton(activityNames[6], 2, x, x);

			// buttonRect must already be set before this runs, because it gives the list's top
			// edge.
			int startY = buttonRect[1];
			int listGapY = GameUi.listGap;

			int pty = LayoutHelper.sumOfFour(startY, listGapY, 5, buttonGap);
			// This gives two columns: three buttons left of the panel's centre and four at the
			// right edge. The limited-platform branch moves both columns 75 to the right.
			if (RegisterPage.isLimitedPlatform() == true) {
				OverlayManager.addGroupItem(groupName, activityNames[0], panelBounds[0] + panelBounds[2] / 2 - itemWidth
						- 90 + 75, pty);
				OverlayManager.addGroupItem(groupName, activityNames[1], panelBounds[0] + panelBounds[2] / 2 - itemWidth
						- 90 + 75, pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[2], panelBounds[0] + panelBounds[2] / 2 - itemWidth
						- 90 + 75, pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[3],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty);
				OverlayManager.addGroupItem(groupName, activityNames[4],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[5],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[6],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty + buttonGap * 3 + itemHeight * 3);
			} else {
				OverlayManager.addGroupItem(groupName, activityNames[0],
						panelBounds[0] + panelBounds[2] / 2 - itemWidth - 90, pty);
				OverlayManager.addGroupItem(groupName, activityNames[1],
						panelBounds[0] + panelBounds[2] / 2 - itemWidth - 90,
						pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[2],
						panelBounds[0] + panelBounds[2] / 2 - itemWidth - 90,
						pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[3],
						panelBounds[0] + panelBounds[2] - itemWidth - 90, pty);
				OverlayManager.addGroupItem(groupName, activityNames[4],
						panelBounds[0] + panelBounds[2] - itemWidth - 90, pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[5],
						panelBounds[0] + panelBounds[2] - itemWidth - 90,
						pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[6],
						LayoutHelper.rightAlignedX(panelBounds[0], panelBounds[2], itemWidth, -90),
						pty + buttonGap * 3 + itemHeight * 3);
			}

		}

		// The selection resets to -1 on every call, including when the buttons already exist.
		accepted = -1;
	}

	/** Lays out tab 0, the attribute page: the role info area and its command buttons. */
	public static void layoutRechargePage() {
		initRoleInfo();
	}

	/** Lays out tab 3, the achievement page (the tab the achievement sprite marks). */
	public static void layoutTrendsPage() {
		initAchievePage();
	}

	/** Lays out tab 4, the titles page drawn by drawPage2. */
	public static void layoutMissionPage() {
		initCallPage();
	}

	/** Lays out tab 5, the ministry slots drawn by drawSkillSlots. */
	public static void layoutTradePage() {
		initExtraPage();
	}

	/** Lays out the page of tab 4 when it is selected, the titles page. */
	public static void initStatusPage() {
		initCallPage();
	}

	/**
	 * Lays out tab 5: the six ministry cells become the slots drawSkillSlots shows, with the
	 * ministry names as their captions, the panel as the notice area and the ministry return
	 * button as the page button.
	 */
	public static void initExtraPage() {
		initMinistryPanel();
		skillSlotRects = ministryRects;
		skillSlotNames = ministryNames;
		noticeRect = panelBounds;
		buttonRect = returnButton;
		focusIndex = -1;
		layoutCommandButtons();
	}

	/**
	 * Input of tab 5. The command row works as on the other tabs; a tap on a slot focuses and
	 * opens that ministry's court step, a tap on the page button focuses it (index 6) and opens
	 * step 7 (as the ministry buttons of runMain do); either gives 1, on which the court step runs.
	 */
	public static int updateExtraPage() {
		int subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
		if (subId == 0) {
			PageMain.invokeReturn();
			return -1;
		}
		if (subId == 1) {
			PageMain.setStatus(34);
			TopList.initPage();
			return -1;
		}
		focusIndex = -1;
		if (skillSlotRects != null) {
			for (int i = 0; i < skillSlotRects.length; i++) {
				short[] slot = skillSlotRects[i];
				if (TipPanel.isClicked(slot[0], slot[1], slot[2], slot[3])) {
					focusIndex = i;
					selectedMinistry = i;
					requestPanelData(i);
					return 1;
				}
			}
		}
		if (buttonRect != null && TipPanel.isClicked(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
			focusIndex = 6;
			requestPanelData(7);
			return 1;
		}
		return -1;
	}

	/**
	 * Asks the server for the role status list. Its reply hands expireTimes and the other status
	 * arrays over (TaskProgress.applyPhase) and lays the status page out again.
	 */
	public static void initExpireTimes() {
		refreshStatus();
	}

	/** Lays out the buttons of the given page of a list group. */
	public static void sendAchieveGroup(byte page, String group) {
		drawItemList(page, group);
	}

    /**
     * After an entry of the current group changed: the list keeps the entry on that row of the
     * current page as its selection (selectedIndex counts over all pages).
     */
    public static void refreshList(int row) {
        selectedRow = row;
        selectedIndex = (curPage - 1) * pageSize + row;
    }
}
