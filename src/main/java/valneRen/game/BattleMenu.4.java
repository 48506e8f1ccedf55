package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.gameHD.AchieveRes;
import valneRen.gameHD.TipPanel;

public class BattleMenu {

    public static String[][] battleInfoTexts;
    public static String[][][] battleInfoLines;
    public static int actionIndex;
    public static byte flowState;
    public static byte nextState;
    public static int[] frameA;
    public static int[] frameB;
    public static int[] frameC;
    public static String queryText;
    public static int phase;
    public static int rowHeight;
    public static int selectedIndex2;
    public static byte coinCount;
    public static byte debtLevel;
    public static int[] panelRectA;
    public static int[] panelRectB;
    public static boolean hasNoData;
    public static int[] actionIds;
    public static byte defaultState2 = 1;
    public static int bottomOffset;
    public static int cursorOffset;
    public static byte command;
    public static int[] cellsA;
    public static int[] cellsB;
    public static int[] cellsC;
    public static int[] cellsD;
    public static int bottomY;
    public static int innerIndex;
    public static int battleInfoCursor;
    public static int[] colors;
    public static int focusedIndex;
    public static String[] cachedPages;
    public static int focusIndex;
    public static short[][] cityGrid;
    public static String[][] checkTexts;
    public static short[] panelRect;
    public static short[] frameRect;
    public static int listHeight;
    public static String[][] itemLabels;
    /**
     * 字体高度
     */
    public static int fontHeight = BasePaint.getFontHeight();
    public static int itemAreaHeight = DrawUtil.screenHeight - 15;
    public static int colorIndex;
    public static byte cmdOpen;
    public static byte cmdClose;
    public static byte cmdSearch;
    public static byte cmdLoad;
    public static String listKey;
    public static String battleInfoKey;
    public static byte cmdOpen2;
    public static byte cmdClose2;
    public static byte cmdBack;
    public static byte cmdNext;
    public static byte cmdDetail;
    public static byte cmdExit;
    public static byte defaultState;
    public static byte flowRetry;
    public static byte flowChoose;
    public static byte flowStart;
    public static byte flowRefresh;
    public static byte flowLoad;
    public static byte flowPrepare;
    public static byte flowCost;
    public static byte flowBack;
    public static byte flowWait;
    public static byte flowEnter;
    public static byte flowResult;
    public static byte flowPoll;
    public static byte flowRetryAgain;
    public static String noticeText;
    public static String battleInfoKeyAlt;
    public static long cooldownEnd;
    public static short chapterKey;

    /**
     * 绘制详情界面
     */
    public static void drawDetail() {
        // 绘制背景
        PanelLayout.drawBackground((short) 308);

        GameUi2.MenuStore.drawMenu(battleInfoKeyAlt, (battleInfoCursor == 1), false);
        int m = PanelLayout.bounds[4] + 5;
        String str = itemLabels[focusIndex][focusedIndex] + "\n" + battleInfoTexts[focusIndex][focusedIndex];
        DrawUtil.drawBox(5, PanelLayout.bounds[0] + 5, m,
                PanelLayout.bounds[2] - 10, rowHeight);

        // 绘制说明文字
        m += 5;
        int descW = PanelLayout.bounds[2] - 20;
        DrawUtil.drawWrappedText(str, PanelLayout.bounds[0] + 10, m, PanelLayout.bounds[0] + 10, m, descW, rowHeight,
                8321219, 0);
        m += rowHeight;

        // 绘制日志标题
        String prompt = LocalizedText.get(81, "", (String[][]) null);
        BasePaint.setColor(10092339);
        BasePaint.drawString(prompt, PanelLayout.bounds[0] + 5, m, 0);
        m += 5;
        int count = GameUi2.ScrollList.getCount(battleInfoKeyAlt);
        int col = 0;
        // 如果没有日志
        if (count <= col) {
            DrawUtil.drawBox(5, PanelLayout.bounds[0] + 5, m,
                    PanelLayout.bounds[2] - 10, PanelLayout.bounds[4] + PanelLayout.bounds[5] - 5 - m);
            DrawUtil.drawText(LocalizedText.get(5, "", (String[][]) null),
                    PanelLayout.bounds[0] + 10, m + 5,
                    8321219, 0, 0);
        } else {
            // 绘制列表具体内容
            short[] rect = GameUi2.ScrollList.getRect(battleInfoKeyAlt);
            int listX = rect[col];
            int listY = rect[1];
            int listWidth = rect[2];
            int listHeight = rect[3];

            // 没有滚动条时，加宽显示区域
            if (!GameUi2.ScrollList.drawScrollBar(battleInfoKeyAlt, listX + listWidth, listY, listHeight)) {
                listWidth += 20;
            }

            int itemHeight = LayoutHelper.getItemHeight(battleInfoKeyAlt, rect[5], 3);
            int scrollPos = rect[4];

            // 设置列表显示内容的显示区域
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, listWidth, listHeight);

            for (int j = 0; j < GameUi2.ScrollList.getCount(battleInfoKeyAlt); ++j) {
                int realY = GameUi2.ScrollList.getItemY(battleInfoKeyAlt, j);
                // 跳过列表显示区域之外的条目
                if ((realY + itemHeight - scrollPos <= 0) || (realY - scrollPos > listHeight)) {
                    continue;
                }

                boolean focused = ((GameUi2.ScrollList.getSelected(battleInfoKeyAlt) == j) &&
                        (battleInfoCursor == 0));
                int realX = listX;
                realY = realY + listY - scrollPos;

                // 条目背景
                DrawUtil.drawBox(5, realX, realY, listWidth, itemHeight);
                int yip = (realY < listY) ? listY : realY;
                int heightAdd = (yip + itemHeight > listY + listHeight) ?
                        listY + listHeight - yip : itemHeight;

                // 拼接日志内容
                String value = LayoutHelper.appendString(new StringBuilder(),
                        battleInfoLines[focusIndex][focusedIndex][j], "");
                m = LayoutHelper.centerOffset(fontHeight, 2, itemHeight, 2, realY);

                // 绘制内容
                int x = realX + 5;
                DrawUtil.drawWrappedText(value, x, m, x, yip, listWidth - 10, heightAdd,
                        8321219, 0);

                // 选中的条目绘制选中框
                if (focused) {
                    int height = 6;
                    DrawUtil.drawBox(3, listX - 2, realY - 3,
                            listWidth + 4, itemHeight + height);
                }
            }

            // 恢复显示区域
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }
    }

    /**
     * 根据当前状态绘制界面
     */
    public static void drawPage() {
        int space = 5;
        String levelHint;
        if (nextState == cmdOpen) {
            PanelLayout.drawBackground((short) 234);

            int buttonX = PanelLayout.bounds[0] + 5;
            int m = PanelLayout.bounds[4];
            int width = PanelLayout.bounds[2] - 10;
            int height = PanelLayout.bounds[5];

            DrawUtil.drawBox(5, buttonX, m, width, height);
            int assit = 10;
            short[] rect = GameUi2.ButtonList.getRect(listKey);
            int itemHeight = rect[5];
            int x = rect[0];
            int y = rect[1];
            int w = rect[2];
            int h = rect[3];

            String key = listKey;
            int yy = y + space;
            int hh = h - assit;
            int ww = w + (GameUi2.ButtonList.drawScrollBar(key, x + w, yy, hh) ? 0 : 20);

            DrawUtil.drawWrappedText(queryText, x + space, yy - itemHeight, x + space, yy,
                    ww - assit, hh,
                    colors[colorIndex], 0);
            DrawUtil.drawButton(frameA[0], frameA[1], 40, frameA[2],
                    2547,
                    (phase == 0) && (phase == 0));
            DrawUtil.drawButton(frameB[0], frameB[1], 41, frameB[2],
                    10525,
                    (phase == 1) && (phase == 1));
            DrawUtil.drawButton(frameC[0], frameC[1], 41, frameC[2],
                    3205,
                    (phase == 2) && (phase == 2));
        } else if (nextState == cmdClose) {
            // 绘制城市列表框
            TipPanel.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 214);
            PanelLayout.drawFrame(frameRect[0], frameRect[1], listHeight + 5, frameRect[3]);

            // 绘制左侧装饰
            int[] oldClip = BasePaint.getClip();
            int leftEdgeImage = BaseRes.getResHeight(10454, 0);
            LayoutHelper.setHalfClip(listHeight, 5, 2, frameRect[0], frameRect[1] + 2, leftEdgeImage);
            BaseRes.drawPng(10454, frameRect[0] + 2, frameRect[1] + 2, 0);
            int halfWidth = (listHeight + 5) / 2;
            BasePaint.setClip(frameRect[0] + halfWidth, frameRect[1] + 2, halfWidth, leftEdgeImage);
            BaseRes.drawPng(10454,
                    LayoutHelper.alignRight(10454, 0, listHeight + 5 + frameRect[0], 2),
                    frameRect[1] + 2, 2);
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            int titleX = LayoutHelper.centerResX(10530, 0, listHeight + 5, 2, frameRect[0]);
            LayoutHelper.drawResCenteredOffset(10530, 0, leftEdgeImage, 2, frameRect[1], 2, 10530, titleX, 0);

            hasNoData = false;
            if (cachedPages == null) {
                hasNoData = true;
            }

            // 绘制城市列表
            short[] cityRect = new short[4];
            cityRect[0] = (short) (frameRect[0] + 5);
            int titleBottom = LayoutHelper.stackY(1, frameRect[1], 5);
            cityRect[1] = (short) (BasePaint.getFontHeight() + titleBottom);
            cityRect[2] = (short) (listHeight - 5);
            cityRect[3] = (short) (frameRect[3] - 10 - DrawUtil.getButtonHeight(1) - BasePaint.getFontHeight());
            int cityWidth = (cityRect[2] - 15) / 2;
            int cityHeight = (cityRect[3] - 30) / 5;
            int iconX = cityRect[0] + 5;
            int iconY = cityRect[1] + 5;

            for (int i = 0; i < 10; ++i) {
                DrawUtil.drawBox(5, iconX, iconY, cityWidth, cityHeight);
                if (i % 2 == 1) {
                    iconX = cityRect[0] + 5;
                    iconY = cityHeight + 5 + iconY;
                } else {
                    iconX = cityWidth + 5 + iconX;
                }
            }

            if ((cursorOffset == 1) || (debtLevel > 0)) {
                levelHint = LocalizedText.get(108, "", (String[][]) null) + coinCount;
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(levelHint, cityRect[0] + 5, cityRect[1] - BasePaint.getFontHeight(), 0);
            } else if ((cursorOffset == 0) || (cursorOffset == 2)) {
                levelHint = LocalizedText.get(109, "", (String[][]) null);
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(levelHint, cityRect[0] + 5, cityRect[1] - BasePaint.getFontHeight(), 0);
            }

            if (hasNoData) {
                DrawUtil.drawBox(5, cityRect[0], cityRect[1], cityRect[2], cityRect[3]);
                DrawUtil.drawText(hasNoData ? LocalizedText.get(53, "", (String[][]) null)
                                : LocalizedText.get(5, "", (String[][]) null),
                        cityRect[0] + 5, cityRect[1] + 10,
                        8321219, 0, 0);
            } else {
                int cellX = cityRect[0] + 5;
                int cellY = cityRect[1] + 5;
                short[] icons = new short[] {
                        3188,
                        3189,
                        3190,
                        3191,
                        3177,
                        3178,
                        3179,
                        3180,
                        3181,
                        3182};
                for (int j = 0; j < 10; ++j) {
                    int h = BaseRes.getResHeight(icons[j], 0);
                    int w = BaseRes.getResWidth(icons[j], 0);
                    LayoutHelper.drawResMiddle(cityHeight, h, 2, cellY, icons[j], cellX + 5, 0);
                    LayoutHelper.drawStringMiddle(cityHeight, 2, cellY, 8321219, cachedPages[j],
                            LayoutHelper.centerStringX(cachedPages[j], w + cityWidth + 5, 2, cellX), 0);
                    if (selectedIndex2 == j) {
                        DrawUtil.drawBox(3, cellX - 3, cellY - 3,
                                cityWidth + 6, cityHeight + 6);
                    }

                    if (j % 2 == 1) {
                        cellX = cityRect[0] + 5;
                        cellY = cityHeight + 5 + cellY;
                    } else {
                        cellX = cityWidth + 5 + cellX;
                    }
                }
            }

            // 右侧设施列表框
            int rightX = frameRect[0] + frameRect[2];
            PanelLayout.drawFrame(rightX - listHeight, frameRect[1], listHeight, frameRect[3]);
            // 右侧装饰
            oldClip = BasePaint.getClip();
            int rightEdgeImage = BaseRes.getResHeight(10454, 0);
            BasePaint.setClip(frameRect[0] + frameRect[2] - listHeight, frameRect[1] + 2,
                    listHeight / 2, rightEdgeImage);
            BaseRes.drawPng(10454, frameRect[0] + frameRect[2] - listHeight + 2, frameRect[1] + 2, 0);
            int halfList = listHeight / 2;
            BasePaint.setClip(frameRect[0] + frameRect[2] - halfList, frameRect[1] + 2, halfList, rightEdgeImage);
            BaseRes.drawPng(10454,
                    LayoutHelper.alignRight(10454, 0, frameRect[0] + frameRect[2], 2),
                    frameRect[1] + 2, 2);
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            int titleX2 = frameRect[0] + frameRect[2] - (BaseRes.getResWidth(10531, 0) + listHeight) / 2;
            LayoutHelper.drawResCenteredOffset(10531, 0, rightEdgeImage, 2, frameRect[1], 2, 10531, titleX2, 0);

            // 绘制设施列表
            int listX = frameRect[0] + frameRect[2] - listHeight + 5;
            int m = LayoutHelper.stackY(1, frameRect[1], 5);
            int listWidth = listHeight - 10;
            int infoHeight = frameRect[3] - DrawUtil.getButtonHeight(1) - 10;
            levelHint = LocalizedText.get(111, "", (String[][]) null) +
                    cachedPages[selectedIndex2];
            int textX = listX + 5;
            BasePaint.setColor(colors[colorIndex]);
            BasePaint.drawString(levelHint, textX, m, 0);
            if (cityGrid[selectedIndex2] != null && cityGrid[selectedIndex2].length > 0) {
                // 说明文字
                int noticeBottom = infoHeight + m;
                int noticeHeight = rowHeight * 3;
                DrawUtil.drawBox(5, listX, noticeBottom - noticeHeight + 5, listWidth, noticeHeight - 5);
                int noticeY = noticeBottom - rowHeight * 3 + 5;
                int noticeWidth = listWidth - 10;
                DrawUtil.drawWrappedText(noticeText, textX, noticeY, textX, noticeY,
                        noticeWidth, rowHeight * 3 - 5, 8321219, 0);

                int gridHeight = frameRect[3] - DrawUtil.getButtonHeight(1) - 5 - BasePaint.getFontHeight()
                        - rowHeight * 3 - 5;
                int topWidth = noticeWidth / 3;
                int rowsHeight = gridHeight - 5;
                int topHeight = rowsHeight * 2 / 5;
                int bottomWidth = (listWidth - 5) / 2;
                int bottomHeight = rowsHeight * 3 / 5;
                short[] icons = {};
                String name = AchieveRes.OverlayManager.selectedGroup;
                int selectedIndex = (name != null) && (name.equals(battleInfoKey))
                        ? AchieveRes.OverlayManager.selectedIndex : -1;

                // 上排3格，下排2格
                for (int i = 0; i < 5; ++i) {
                    int fullX;
                    int m2;
                    int itemWidth;
                    int rowH;
                    if (i < 3) {
                        fullX = LayoutHelper.columnX(topWidth, 5, i, listX);
                        m2 = LayoutHelper.rowTopY(m, 5);
                        itemWidth = topWidth;
                        rowH = topHeight;
                    } else {
                        fullX = LayoutHelper.columnX(bottomWidth, 5, i - 3, listX);
                        m2 = BasePaint.getFontHeight() + m + 10 + topHeight;
                        itemWidth = bottomWidth;
                        rowH = bottomHeight;
                    }
                    DrawUtil.drawBox(5, fullX, m2, itemWidth, rowH);
                    int img = BaseRes.getResHeight(icons[i], 0);
                    int imgW = BaseRes.getResWidth(icons[i], 0);
                    int imgH = LayoutHelper.divide(rowH - img, 3);
                    BaseRes.drawPng(DrawUtil.getIconRes(icons[i], 1),
                            LayoutHelper.centerWidthX(itemWidth, imgW, 2, fullX),
                            m2 + imgH, 0);
                    String label = checkTexts[selectedIndex2][i];
                    int labelX = LayoutHelper.centerStringX(checkTexts[selectedIndex2][i], itemWidth, 2, fullX);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(label, labelX, imgH * 2 + m2 + img, 0);
                    int[] state = getProgressState((long) chapterKey);
                    if (state != null) {
                        int stateRes;
                        if (i < state[1]) {
                            stateRes = 10517;
                        } else if (i == state[1]) {
                            DrawUtil.drawBox(3, fullX - 3,
                                    m2 - 3,
                                    itemWidth + 6,
                                    rowH + 6);
                            stateRes = -1;
                        } else if (i > state[1]) {
                            stateRes = 10519;
                        } else {
                            stateRes = 0;
                        }
                        LayoutHelper.drawResCentered(stateRes, 0,
                                rowH, 2,
                                m2, stateRes,
                                LayoutHelper.centerResX(stateRes, 0,
                                        itemWidth, 2,
                                        fullX),
                                0);
                    }
                    if (i == selectedIndex) {
                        fullX -= 3;
                        m2 -= 3;
                        itemWidth += 6;
                        rowH += 6;
                        DrawUtil.drawBox(3, fullX, m2, itemWidth, rowH);
                    }
                }
            } else {
                DrawUtil.drawBox(5, listX, m, listWidth, infoHeight);
                DrawUtil.drawText(LocalizedText.get(5, "", (String[][]) null),
                        textX, m,
                        8321219, 0, 0);
            }
            AchieveRes.OverlayManager.refresh(battleInfoKey);
        } else if (nextState == cmdSearch) {
            if (actionIndex == 0) {
                if (command == cmdOpen2) {
                    // 绘制背景
                    PanelLayout.drawBackground((short) 235);

                    int dmi = PanelLayout.bounds[0] + 5;
                    int dmj = PanelLayout.bounds[4] + 5;
                    int dmk = PanelLayout.bounds[2] - 10;
                    String bodyStr = LayoutHelper.drawBoxGetText(PanelLayout.bounds[5], -10, 5,
                            dmi, dmj, dmk, 87, "", (String[][]) null);
                    DrawUtil.drawWrappedText(bodyStr,
                            PanelLayout.bounds[0] + 10,
                            PanelLayout.bounds[4] + 10,
                            PanelLayout.bounds[0] + 10,
                            PanelLayout.bounds[4] + 10,
                            PanelLayout.bounds[2] - 20,
                            PanelLayout.bounds[5] - 20,
                            colors[colorIndex], 0);
                    DrawUtil.drawButton(panelRectA[0],
                            panelRectA[1], 40, panelRectA[2],
                            2547, (bottomOffset == 0));
                    DrawUtil.drawButton(panelRectB[0],
                            panelRectB[1], 41, panelRectB[2],
                            3192, (bottomOffset == 2));
                    DrawUtil.drawButton(actionIds[0],
                            actionIds[1], 41, actionIds[2], 3214, (bottomOffset == 1));
                } else {
                    if (command == cmdClose2) {
                        drawLevelList();
                    } else if (command == cmdBack) {
                        drawDrenaCommand((short) 8282);
                        return;
                    } else if (command == cmdNext) {
                        drawLevelList();
                    } else if (command == cmdDetail) {
                        drawDetail();
                        return;
                    } else if (command == cmdExit) {
                        MailSender.draw();
                    }
                }
            } else if (actionIndex == 1) {
                if (flowState != defaultState) {
                    if (flowState == flowRetry) {
                        int dmi = PanelLayout.bounds[0] - 20;
                        int m = PanelLayout.bounds[1] + PanelLayout.headerHeight - 5;
                        int dmk = PanelLayout.bounds[2] + 40;

                        LayoutHelper.drawTitleBar(PanelLayout.bounds[3], PanelLayout.headerHeight, 5, 24,
                                dmi, m, dmk);
                        DrawUtil.drawButton(PanelLayout.bounds[0] - 20,
                                PanelLayout.bounds[1], PanelLayout.titleStyle,
                                PanelLayout.bounds[2] + 40, 235,
                                false);
                        PanelLayout.drawFrame(PanelLayout.bounds[0], PanelLayout.bounds[4], PanelLayout.bounds[2],
                                PanelLayout.bounds[5] - 10 - DrawUtil.getButtonHeight(40));
                        PanelLayout.drawPanelBody();
                        DrawUtil.drawBox(5, PanelLayout.bounds[0] + 5, PanelLayout.bounds[4] + 5,
                                PanelLayout.bounds[2] - 10,
                                PanelLayout.bounds[5] - 10 - DrawUtil.getButtonHeight(40) - 10);
                        String body7 = LocalizedText.get(113, "",
                                new String[][] {
                                        new String[] {"",
                                                LayoutHelper.appendNumber(new StringBuilder(),
                                                        debtLevel, "")},
                                        new String[] {"",
                                                LayoutHelper.appendNumber(new StringBuilder(),
                                                        coinCount, "")},
                                        new String[] {"",
                                                "" + DrawUtil.formatTime(cooldownEnd / 1000L)}});
                        DrawUtil.drawWrappedText(body7,
                                PanelLayout.bounds[0] + 10, PanelLayout.bounds[4] + 10,
                                PanelLayout.bounds[0] + 10, PanelLayout.bounds[4] + 10,
                                PanelLayout.bounds[2] - 20,
                                PanelLayout.bounds[5] - 20 - 10 - DrawUtil.getButtonHeight(40),
                                8321219, 0);
                        DrawUtil.drawButton(cellsA[0], cellsA[1], 40,
                                cellsA[2], 2547,
                                innerIndex == 0);
                        DrawUtil.drawButton(cellsB[0], cellsB[1], 41,
                                cellsB[2], 3192,
                                innerIndex == 1);
                        DrawUtil.drawButton(cellsC[0], cellsC[1], 41, cellsC[2],
                                3216, innerIndex == 3);
                        DrawUtil.drawButton(cellsD[0], cellsD[1], 41, cellsD[2],
                                3214, innerIndex == 2);
                        return;
                    } else if (flowState == flowChoose) {
                        flowState = defaultState;
                    } else {
                        if (flowState == flowStart) {
                            drawDrenaCommand((short) 8282);
                            return;
                        }
                        if (flowState == flowLoad) {
                            drawDetail2();
                            return;
                        }
                        if ((flowState == flowRefresh) ||
                                (flowState == flowPrepare)) {
                            drawLevelList();
                            return;
                        }
                        if (flowState == flowCost) {
                            DrawUtil.drawDialog();
                            return;
                        }
                        // flowBack 继续绘制选项面板
                        if (flowState != flowBack) {
                            if (flowState == flowWait) {
                                ComfiefCommands.draw();
                                return;
                            }
                            if (flowState == flowEnter) {
                                drawDetail();
                                return;
                            }
                            if (flowState == flowResult) {
                                MailSender.draw();
                                return;
                            }
                            if ((flowState == flowPoll) ||
                                    (flowState == flowRetryAgain)) {
                                DrawUtil.drawDialog();
                            }
                            return;
                        }
                    }
                }
                drawOptionPanel();
            } else if (actionIndex == 2) {
                drawScreen();
            }
        } else if (nextState == cmdLoad) {
            MailSender.draw();
        }
    }
}
