package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CountryExchangeData;
import valneRen.data.EntryData;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.ResIdMapper;
import valneRen.game.BagPanel;
import valneRen.game.CountryPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameSettings;
import valneRen.game.GameUi;
import valneRen.game.LoginFlow;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.charge.ShareDialog;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;

/**
 * 人物主面板。
 */
public class RoleMainPanel {

	/** 标签句柄 */
	private static final String H_ROLE_MAINLABLEPANEL = "roleMainlablepanel";
	private static final String H_ROLE_INFO_PANEL_COMMAND_LIST = "roleInfoPanelCommandList";
	private static final String ROLE_BASE_CMD_H = "Role_Base_Cmd";

	public static short[] panelBounds;
	public static int gapSize;
	public static int bottomMargin;
	public static int rowCount;
	public static int designWidth = 480;
	public static int panelHeight = 400;
	public static short[] colorIndexes;
	public static int columnGap;
	public static short[] buttonRect;
	public static int selectedIndex;
	public static boolean achieveOpened;
	public static byte lastState;
	public static int accepted;
	public static byte stateCode;
	public static int menuIndex;
	public static String[] itemNames;
	public static String[][] nameTable;
	public static String[][] textTable;
	public static String[][] cachedStrings;
	public static long[][] timeTable;
	public static String[][] achieveLabels;
	public static long lastLogTime;
	public static long goldAmount;
	public static boolean dirty;
	public static long[][] levelValues2;
	public static short[][] flagGrid;
	public static boolean canAfford;
	public static byte actionMode;
	public static String[][] detailGrid;
	public static boolean isLoaded;
	public static byte sortMode;
	public static boolean[] tabEnabled = new boolean[] { true, true };
	public static byte claimState;
	public static int currentTab;

	public static void drawRolePanel() {
		GameUi.drawBackBuffer();
		int panelW = designWidth;
		int panelH = panelHeight;
		PopupManager.drawPanel((GameUi.screenW - panelW) / 2, (GameUi.screenH - panelH) / 2, panelW, panelH, 8099);
		// 绘制标签栏
		TabBar.drawTab(H_ROLE_MAINLABLEPANEL);

		// ===== 标签上叠加提示动画 =====
		if (GameSettings.gameStateFlagV && tabEnabled[0] && canAfford) {
			int tabX = LayoutHelper.resWidthQuotientOffset(10254, 0, 2,
					TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 3)[0]);
			int tabY = TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 3)[1];
			BaseRes.newSprite("chengjiutab", 1151, tabX, BaseRes.getResHeight(10254, 0) / 2 + tabY - 5);
			BaseRes.playSprite("chengjiutab", 0, -1);
			BaseRes.runSprite("chengjiutab");
			BaseRes.drawSprite("chengjiutab", 0);
		}
		if (GameSettings.gameStateFlagW && tabEnabled[1] && canAfford) {
			int tabX = LayoutHelper.resWidthQuotientOffset(10254, 0, 2,
					TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 4)[0]);
			int tabY = TabBar.getItemBounds(H_ROLE_MAINLABLEPANEL, 4)[1];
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
				short[] lvIcons = {};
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
				short[] byuMappedPic = {};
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

				short[] infoIcons = {};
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
					drawAchievePage();
				} else if (stateCode == 2) {
					canAfford = false;
					drawAchievePage();
					drawDetailPanel();
				}
				break;
			case 4:
				if (sortMode == 0) {
					drawPage2();
				} else if (sortMode == 1) {
					canAfford = false;
					drawPage2();
					drawDetailPanel();
				} else if (sortMode == 2) {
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
				renderRoleStatus();
				break;
			case 1:
				drawTrendsPanel();
				break;
			case 5:
				renderRoleCards();
				break;
		}
	}

}
