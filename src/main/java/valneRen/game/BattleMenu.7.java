package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

// 战役场景
public class BattleMenu {
    public static short chapterKey;
    
    public static int fontHeight = BasePaint.getFontHeight();
    public static int itemAreaHeight = DrawUtil.screenWidth - 15;
    public static int colorIndex;
    
    // 战役列表数据
    public static String[] cachedPages;
    public static String[][] checkTexts; // 检查文本数组
    
    public static int frameLimit;
    public static int rowHeight;
    public static int listHeight; // 列表相关
    public static int currentLevel; // 当前关卡等级
    public static byte currentScreen; // 当前屏幕状态码
    public static String checkKey; // 检查键
    
    public static int cursorOffset;
    public static int bottomY;
    
    // 战役列表
    public static long currentHurdleId; // 当前选中的关卡ID
    public static String[] hurdleNames; // 关卡名称数组
    public static String[] hurdleDescs; // 关卡描述数组
    public static int[] hurdleRewards; // 关卡奖励数组
    public static int[] hurdleSpeeds; // 关卡速度数组
    
    public static int[] hurdleIds; // 关卡ID数组
    public static int[] colors;
    public static int selectedIndex2;
    public static byte attemptCount; // 尝试次数
    
    public static String killListKey; // 击杀列表键字符串
    public static String noticeText;
    
    public static boolean isActive;
    public static String[] detailLines;
    // 界面控制常量
    public static byte defaultState2 = 1; // 默认状态2
    public static byte cmdClose2;
    public static byte listScreen;
    public static byte detailScreen;
    public static byte flowRefresh;
    public static byte flowState;
    public static byte command;
    // 详情页面数据
    public static short[] frameRect;
    public static short[] panelRect;
    
    public static String battleInfoKey; // 详情
    public static String[][] battleInfoTexts;
    // 城池页面数据
    public static String[][] itemTexts;
    public static String[][] bannerRows;
    public static String[][] cellRows;
    public static String rowKey;
    public static String[][][] battleInfoLines;
    public static long[][] itemIds;
    public static String[][] itemLabels;
    public static short[][] cityGrid;
    public static byte coinCount;
    public static byte debtLevel;
    public static void drawDetail2() {
        TipPanel.drawReturnButton(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 236);
        
        GameUi.drawClippedBar(frameRect[0], frameRect[1],	listHeight + 5, frameRect[3]);
		int[] clip2 = BasePaint.getClip(); // 剪裁
		int resHeight = BaseRes.getResHeight(10454, 0);
		LayoutHelper.setClipQuotient(listHeight, 5, 2, frameRect[0],
				frameRect[1] + 2, resHeight);
		BaseRes.drawPng(10454, frameRect[0] + 2, frameRect[1] + 2, 0);

		LayoutHelper.setClipQuotient(listHeight, 5, 2, LayoutHelper
				.diffFontOffset(listHeight, 5, 2, frameRect[0]),
				frameRect[1] + 2, resHeight);
		BaseRes.drawPng(10454,
				LayoutHelper.resWidthDiff(10454, 0, (listHeight + 5) + frameRect[0], 2),
				 frameRect[1] + 2, 2);

		BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
		LayoutHelper.drawPngCenteredSum(10481, 0, resHeight, 2, frameRect[1], 2, 10481,
				LayoutHelper.quotientWidthOffset(10481, 0, (listHeight + 5), 2, frameRect[0]), 0);

		short[] aRect1 = ScrollList.getBounds(killListKey);
		boolean bool = rowKey == null;
		
		DrawUtil.drawOutlinedText(
				cachedPages[selectedIndex2] + checkTexts[selectedIndex2][currentLevel], aRect1[0] + 5,
				LayoutHelper.quotientSumSimple(rowHeight, fontHeight, 2, frameRect[1] + resHeight + 5),
				aRect1[0] + 5,
				LayoutHelper.quotientSumSimple(rowHeight, fontHeight, 2, frameRect[1] + resHeight + 5),
				aRect1[2], rowHeight,
				colors[colorIndex], 0);
		
		BaseRes.drawPng(3488, aRect1[0], frameRect[1] + resHeight + 5 + rowHeight, 0);
		// 绘制列表内容
		if (ScrollList.getItemCount(killListKey) <= 0) {
			DrawUtil.drawFrame(5, frameRect[0] + 5, aRect1[1], listHeight - 5, aRect1[3]);
			DrawUtil.drawShadowText(
					bool ? LocalizedText.getText(53, "", null) : LocalizedText.getText(5, "", null),
					aRect1[0] + 5, aRect1[1] + 5, 8321219, 0, 0);
		} else {
			boolean bool2 = ScrollList.drawScrollBar(killListKey, aRect1[0] + aRect1[2], aRect1[1],
					aRect1[3]);
			int width = aRect1[2] + (bool2 ? 0 : 20);
			int height1 = LayoutHelper.textQuotientDiff(killListKey, aRect1[5], 3);
			short dialogHeight = aRect1[4];

			// 剪裁处理
			clip2 = BasePaint.getClip();
			BasePaint.setClip(aRect1[0], aRect1[1] - 3, width, aRect1[3]);

			// 绘制每个列表项
			for (int i = 0; i < ScrollList.getItemCount(killListKey); i++) {
				int itemY = ScrollList.getItemOffset(killListKey, i); // 获取项目偏移
				if (itemY + height1 - dialogHeight <= 0 || itemY - dialogHeight > aRect1[3]) {
					continue; // 跳过不在可视范围内的项目
				}

				boolean selected = (ScrollList.getSelected(killListKey) == i); // 是否选中
				int itemYpos = aRect1[1] + itemY;

				DrawUtil.drawFrame(5, aRect1[0], itemYpos - dialogHeight, width, height1);

				// 绘制图标
				short iconRes = DrawUtil.getIconRes(hurdleIds[i],
						0);
				int iconH = BaseRes.getResHeight(iconRes, 0);
				int iconW = BaseRes.getResWidth(iconRes, 0);

				BaseRes.drawPng(iconRes, aRect1[0] + 5,
						aRect1[1] + itemY + (height1 - iconH) / 2 - dialogHeight, 0);

				// 绘制文字信息
				StringBuilder nameBuilder = new StringBuilder();
				LayoutHelper.appendIntFormattedText(i, 1, nameBuilder, "");
				String name1 = LayoutHelper.finishFormattedText(nameBuilder.append(hurdleNames[i]).append(""),
						hurdleRewards[i], 1586, "", null, "");

				// 绘制名称文字
				int textX = aRect1[0] + 5 + iconW + 5;
				int textY1 = aRect1[1] + (height1 - fontHeight * 2) / 2 + itemY - dialogHeight;
				BasePaint.setColor(8321219);
				BasePaint.drawString(name1, textX, textY1, 0);

				// 绘制奖励描述
				StringBuilder descBuilder = new StringBuilder();
				LayoutHelper.appendFormattedText(1981, "", null, descBuilder, "");
				String desc = descBuilder.append(hurdleDescs[i]).append(hurdleSpeeds[i]).toString();

				int textY2 = aRect1[1] + (height1 - fontHeight * 2) / 2 + itemY + fontHeight - dialogHeight;
				BasePaint.setColor(colors[colorIndex]);
				BasePaint.drawString(desc, textX, textY2, 0);
				

				// 绘制选中效果
				if (selected) {
					DrawUtil.drawFrame(3, aRect1[0] - 2, aRect1[1] + itemY - 5 + 2 - dialogHeight,
							width + 4, height1 + 6);
				}
			}
			// 恢复剪裁区域
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
		}

		OverlayManager.drawGroup("");
		ComfiefCommands.drawCommands();
		if (isActive) {
			GameUi.drawDialogTextShort((short) 210);
			BasePaint.setColor(6280918);
			BasePaint.drawStringRect(detailLines[0], GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 5,
					GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 20,
					GameUi.dialogRect[5] - 10);
			int lineHeight = DrawUtil.measureText(detailLines[0], DrawUtil.screenWidth - 20);
			BasePaint.setColor(3328089);
			BasePaint.drawStringRect(detailLines[1], GameUi.dialogRect[0] + 10,
					GameUi.dialogRect[4] + 5 + lineHeight, GameUi.dialogRect[0] + 10,
					GameUi.dialogRect[4] + 5 + lineHeight, GameUi.dialogRect[2] - 20,
					GameUi.dialogRect[5] - 10 - lineHeight);
			OverlayManager.drawGroup("");
		}
    }
    public static void drawScreen() {
        if (currentScreen == listScreen) {
            TipPanel.drawReturnButton(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 214);

            GameUi.drawClippedBar(frameRect[0], frameRect[1],	listHeight + 5, frameRect[3]);
            int[] clip2 = BasePaint.getClip(); // 剪裁
            int resHeight = BaseRes.getResHeight(10454, 0);
            LayoutHelper.setClipQuotient(listHeight, 5, 2, frameRect[0],
                    frameRect[1] + 2, resHeight);
            BaseRes.drawPng(10454, frameRect[0] + 2, frameRect[1] + 2, 0);

            BasePaint.setClip(frameRect[0] + (listHeight+5)/2, frameRect[1] + 2, (listHeight+5)/2,
                    resHeight);
            BaseRes.drawPng(10454,
                    LayoutHelper.resWidthDiff(10454, 0, (listHeight + 5) + frameRect[0], 2),
                    frameRect[1] + 2, 2);

            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
            LayoutHelper.drawPngCenteredSum(10530, 0, resHeight, 2, frameRect[1], 2, 10530,
                    LayoutHelper.quotientWidthOffset(10530, 0, (listHeight + 5), 2, frameRect[0]), 0);
            boolean bool4 = (checkTexts == null);
            // 关卡网格区域
            short[] aRect3 = new short[] { (short) (frameRect[0] + 5),
                    (short) (LayoutHelper.sumWithFontWidth(1, frameRect[1], 5) + BasePaint.getFontHeight()), (short) (listHeight - 5),
                    (short) (frameRect[3] - (10) - DrawUtil.getItemHeight(1) - BasePaint.getFontHeight()) };
            int gridWidth = (aRect3[2] - 15) / 2; // 每个网格宽度
            int gridHeight = (aRect3[3] - 30) / 5; // 每个网格高度
            int gridX = aRect3[0] + 5;
            int gridY = aRect3[1] + 5;

            // 5x2网格
            for (int i = 0; i < 10; i++) {
                DrawUtil.drawFrame(5, gridX, gridY, gridWidth, gridHeight);
                if (i % 2 == 1) {
                    gridX = aRect3[0] + 5;
                    gridY += gridHeight + 5;
                } else {
                    gridX += gridWidth + 5;
                }
            }


            String description = "";
            if (cursorOffset == 1 || debtLevel > 0) {
                description = LocalizedText.getText(108, "", null) + coinCount;
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(description, aRect3[0] + 5, aRect3[1] - BasePaint.getFontHeight(), 0);
            } else if (cursorOffset == 0 || cursorOffset == 2) {
                description = LocalizedText.getText(109, "", null);
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(description, aRect3[0] + 5, aRect3[1] - BasePaint.getFontHeight(), 0);
            }

            gridX = aRect3[0] + 5;
            gridY = aRect3[1] + 5;
            if (bool4) {
                DrawUtil.drawFrame(5, aRect3[0], aRect3[1], aRect3[2], aRect3[3]);
                DrawUtil.drawShadowText(
                        bool4 ? LocalizedText.getText(53, "", null) : LocalizedText.getText(5, "", null), aRect3[0] + 5,
                        aRect3[1] + 10, 8321219, 0, 0);
            } else {
                short[] citySmallIconIds = new short[] {3188 ,3189 ,3190 ,3191 ,
                        3177 ,3178 ,3179 ,3180 ,3181 ,3182};
                for (int i = 0; i < 10; i++) {
                    int smallIconRes = BaseRes.getResHeight(citySmallIconIds[i], 0);
                    int smallIconW = BaseRes.getResWidth(citySmallIconIds[i], 0);
                    LayoutHelper.drawPngQuotientOffset(gridHeight, smallIconRes, 2, gridY, citySmallIconIds[i], gridX + 5, 0);
                    LayoutHelper.setColorDrawTextFont(gridHeight, 2, gridY, 8321219,
                            cachedPages[i],  LayoutHelper.textWidthQuotientOffset(cachedPages[i], smallIconW + gridWidth + 5, 2, gridX), 0);
                    // 如果是当前关卡，绘制聚焦效果
                    if (selectedIndex2 == i) {
                        DrawUtil.drawFrame(3, gridX - 3, gridY - 3, gridWidth + 6, gridHeight + 6);
                    }

                    if (i % 2 == 1) {
                        gridX = aRect3[0] + 5;
                        gridY += gridHeight + 5;
                    } else {
                        gridX += gridWidth + 5;
                    }
                }
            }

            GameUi.drawClippedBar(frameRect[0] + frameRect[2] - listHeight, frameRect[1],	listHeight, frameRect[3]);
            clip2 = BasePaint.getClip(); // 剪裁
            resHeight = BaseRes.getResHeight(10454, 0);
            BasePaint.setClip(frameRect[0] + frameRect[2] - listHeight,
                    frameRect[1] + 2, listHeight / 2, resHeight);
            BaseRes.drawPng(10454, frameRect[0] + frameRect[2] - listHeight + 2, frameRect[1] + 2, 0);

            BasePaint.setClip(frameRect[0] + frameRect[2] - listHeight / 2,
                    frameRect[1] + 2, listHeight / 2, resHeight);
            BaseRes.drawPng(10454,
                    LayoutHelper.resWidthDiff(10454, 0, (frameRect[0] + frameRect[2]), 2),
                    frameRect[1] + 2, 2);

            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
            LayoutHelper.drawPngCenteredSum(10531, 0, resHeight, 2, frameRect[1], 2, 10531,
                    frameRect[0] + frameRect[2] - (listHeight + BaseRes.getResWidth(10531, 0)) / 2, 0);
            // 绘制列表内容
            boolean bool = ((cachedPages == null));
            short[] aRect1 = new short[] { (short) (frameRect[0] + frameRect[2] - listHeight + 5),
                    (short) (LayoutHelper.sumWithFontWidth(1, frameRect[1], 5)), (short) (listHeight - 10),
                    (short) (frameRect[3] - DrawUtil.getItemHeight(1) - (10)) };
            if (!bool) {
                String selectedHurdleText = LocalizedText.getText(111, "", null) + cachedPages[selectedIndex2];
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(selectedHurdleText, aRect1[0] + 5, aRect1[1], 0);
            }


            if ((cityGrid == null) || (cityGrid[selectedIndex2] == null) || (cityGrid[selectedIndex2].length <= 0)) {
                DrawUtil.drawFrame(5, aRect1[0], aRect1[1], aRect1[2], aRect1[3]);
                DrawUtil.drawShadowText(LocalizedText.getText(5, "", null), aRect1[0] + 5, aRect1[1], 8321219, 0, 0);
            } else {
                int noticeY = aRect1[3] + aRect1[1] - 90 + 5;
                DrawUtil.drawFrame(5, aRect1[0], noticeY, aRect1[2], 85);
                DrawUtil.drawOutlinedText(noticeText, aRect1[0] + 5, noticeY, aRect1[0] + 5,
                        noticeY, aRect1[2] - 10, 85, 8321219, 0);

                // 计算关卡图标的绘制区域
                int areaHeight = frameRect[3] - DrawUtil.getItemHeight(1) - 5 - BasePaint.getFontHeight() - 90 - 5 - 5;
                int buttonWidth = (aRect1[2] - 10) / 3;
                int buttonHeight = areaHeight * 2 / 5;
                int buttonWidth1 = (aRect1[2] - 5) / 2;
                int buttonHeight1 = areaHeight * 3 / 5;

                short[] smallIconIds = new short[] { };

                int selectedGridIndex = -1;
                if (OverlayManager.selectedGroup != null
                        && OverlayManager.selectedGroup.equals(battleInfoKey)) {
                    selectedGridIndex = OverlayManager.selectedIndex ;
                }

                for (int i2 = 0; i2 < 5; i2++) {
                    int buttonX;
                    int buttonY;
                    int currentButtonWidth;
                    int currentButtonHeight;

                    // 前三个一行，后两个一行
                    if (i2 < 3) {
                        buttonX = LayoutHelper.stepOffset(buttonWidth, 5, i2, aRect1[0]);
                        buttonY = LayoutHelper.belowFontOffset(aRect1[1], 5);
                        currentButtonWidth = buttonWidth;
                        currentButtonHeight = buttonHeight;
                    } else {
                        buttonX = LayoutHelper.stepOffset(buttonWidth1, 5, i2 - 3, aRect1[0]);
                        buttonY = BasePaint.getFontHeight() + aRect1[1] + 10 + buttonHeight;
                        currentButtonWidth = buttonWidth1;
                        currentButtonHeight = buttonHeight1;

                    }

                    // 绘制关卡状态框架
                    DrawUtil.drawFrame(5, buttonX, buttonY, currentButtonWidth, currentButtonHeight);

                    // 绘制关卡图标
                    int hurdleHeight = BaseRes.getResHeight(smallIconIds[i2], 0);
                    int hurdleWidth = BaseRes.getResWidth(smallIconIds[i2], 0);
                    int hurdleOffsetY = LayoutHelper.fontQuotientOffset(currentButtonHeight - hurdleHeight, 3);
                    int hurdleRes = DrawUtil.getIconRes(smallIconIds[i2], 1);
                    int hurdleOffsetX =  LayoutHelper.quotientSumSimple(currentButtonWidth, hurdleWidth, 2, buttonX);
                    BaseRes.drawPng(hurdleRes, hurdleOffsetX,
                            buttonY + hurdleOffsetY, 0);

                    // 绘制关卡名称
                    String hurdleName = checkTexts[selectedIndex2][i2];
                    int hurdleNameX = LayoutHelper.textWidthQuotientOffset(checkTexts[selectedIndex2][i2], currentButtonWidth, 2, buttonX);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(hurdleName,
                            hurdleNameX, buttonY + hurdleHeight + hurdleOffsetY * 2, 0);

                    // 绘制关卡完成状态
                    indexOfCity(currentHurdleId);
                    int[] grid = findGridIndex((long)chapterKey);
                    int statusIconType = -1;
                    if (grid != null) {

                        if (i2 < grid[1]) {
                            // 之前的关卡
                            statusIconType = 10517;
                        } else if (i2 == grid[1]) {
                            // 当前关卡
                      		if (attemptCount == 3) {
                      			DrawUtil.drawFrame(3, buttonX - 3, buttonY - 3, currentButtonWidth + 6, currentButtonHeight + 6);
                      			statusIconType = 10516;
                      		}
                        } else if (i2 > grid[1]) {
                            // 后续关卡
                            statusIconType = 10519;
                        }

                        // 绘制状态图标
                        LayoutHelper.drawPngCentered(statusIconType, 0, currentButtonHeight, 2, buttonY,statusIconType, LayoutHelper.quotientWidthOffset(statusIconType, 0, currentButtonWidth, 2, buttonX), 0);
                    }

                    // 绘制选中项的聚焦效果
                    if (i2 == selectedGridIndex) {
                        DrawUtil.drawFrame(3, buttonX - 3, buttonY - 3, currentButtonWidth + 6, currentButtonHeight + 6);
                    }
                }
            }
            OverlayManager.drawGroup(checkKey);

        }  else if (currentScreen == detailScreen) {
            drawDetail2();
        }
    }
    public static void loadData(String filepath) {
		DrawUtil.waiting = false;
		int state = BaseIO.readInt(filepath);
		if (state == 0) {
			int groupCount = BaseIO.readInt(filepath);
			itemIds = new long[groupCount][];
			itemLabels = new String[groupCount][];
			itemTexts = new String[groupCount][];
			bannerRows = new String[groupCount][];
			cellRows = new String[groupCount][];
			battleInfoTexts = new String[groupCount][];
			battleInfoLines = new String[groupCount][][];
			for (int group = 0; group < groupCount; ++group) {
				int itemCount = BaseIO.readInt(filepath);
				itemIds[group] = new long[itemCount];
				itemLabels[group] = new String[itemCount];
				itemTexts[group] = new String[itemCount];
				bannerRows[group] = new String[itemCount];
				cellRows[group] = new String[itemCount];
				battleInfoTexts[group] = new String[itemCount];
				battleInfoLines[group] = new String[itemCount][];
				for (int item = 0; item < itemCount; ++item) {
					itemIds[group][item] = BaseIO.readLong(filepath);
					itemLabels[group][item] = BaseIO.readUTF(filepath);
					itemTexts[group][item] = BaseIO.readUTF(filepath);
					bannerRows[group][item] = BaseIO.readUTF(filepath);
					cellRows[group][item] = BaseIO.readUTF(filepath);
					battleInfoTexts[group][item] = BaseIO.readUTF(filepath);

					int lineCount = BaseIO.readInt(filepath);
					battleInfoLines[group][item] = new String[lineCount];
					for (int line = 0; line < lineCount; ++line) {
						battleInfoLines[group][item][line] = BaseIO.readUTF(filepath);
					}

				}
			}
			frameLimit = groupCount;
			if (coinCount <= 0) {
				command = cmdClose2;
			} else {
				flowState = flowRefresh;
			}
			layoutCityMenu(0);
		} else if (state == -1) {
			DrawUtil.showWarning( LocalizedText.getText(136, "", null));
		}
	}
}
