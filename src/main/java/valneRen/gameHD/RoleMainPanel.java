package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.AchievePanel;
import valneRen.game.GameSettings;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.gameHD.itemlist.OverlayManager;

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
	public static String[] memberStates;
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
	public static long[] itemIds;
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
	public static int[] colorPalette = {};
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
	public static short selectedId;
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

}
