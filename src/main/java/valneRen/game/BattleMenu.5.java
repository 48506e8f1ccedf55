package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class BattleMenu {
    public static String[][] itemTexts;
    public static String[][] bannerRows;
    public static String[][] cellRows;
    public static int[] checkBounds;
    public static int selectedIndex;
    public static byte counterValue;
    public static byte counterState;
    public static boolean hasNoData;
    public static byte defaultState = 1;
    public static int displayMode;
    public static int cursorOffset;
    public static int clickState;
    public static int menuIndex;
    public static int[] colors;
    public static String[] cachedPages;
    public static int focusIndex;
    public static short[][] levelStages;
    public static String[][] stageNames;
    public static short[] panelRect;
    public static short[] frameRect;
    public static int sideWidth;
    public static String[][] itemLabels;
    public static int fontHeight = BasePaint.getFontHeight();
    public static int colorIndex;
    public static String commonListKey;
    public static String levelListKey;
    public static String stageListKey;
    public static String noticeText;
    public static short chapterKey;

    /**
     * 绘制关卡分页列表。
     */
    public static void drawLevelList() {
        int mode = menuIndex;
        if (mode == 0) {
            GameUi.drawTitle((short) 228);
        } else if (mode == 1) {
            GameUi.drawTitle((short) 227);
            String title = LayoutHelper.concatString(new StringBuilder().append(""), bannerRows[focusIndex][0], "");
            short[] rect = GameUi.dialogRect;
            int titleX = rect[0] + 10;
            LayoutHelper.drawStringBelow(rect[4], 5, 65331, title, titleX, 0);
        }
        if (ScrollList.getItemCount(commonListKey) <= 0) {
            int listMode = menuIndex;
            String text;
            int textX;
            int textY;
            if (listMode == 0) {
                short[] rect = GameUi.dialogRect;
                TipDialog.drawFrame(5, rect[0] + 5, rect[4] + 5, rect[2] - 10, rect[5] - 10);
                text = LocalizedText.getText(5, "", null);
                short[] rect2 = GameUi.dialogRect;
                textX = rect2[0] + 10;
                textY = rect2[4] + 10;
                TipDialog.drawText(text, textX, textY, 8321219, 0, 0);
            } else if (listMode == 1) {
                short[] rect = GameUi.dialogRect;
                int frameX = rect[0] + 5;
                int frameTop = rect[4] + 10;
                int frameY = BasePaint.getFontHeight() + frameTop;
                short[] rect2 = GameUi.dialogRect;
                TipDialog.drawFrame(5, frameX, frameY, rect2[2] - 10, rect2[5] - 15 - BasePaint.getFontHeight());
                text = LocalizedText.getText(5, "", null);
                short[] rect3 = GameUi.dialogRect;
                textX = rect3[0] + 10;
                short rectTop = rect3[4];
                textY = BasePaint.getFontHeight() + rectTop + 5 + 10;
                TipDialog.drawText(text, textX, textY, 8321219, 0, 0);
            }
        } else {
            short[] listRect = ScrollList.getRect(commonListKey);
            short listX = listRect[0];
            short listY = listRect[1];
            short listWidth = listRect[2];
            short listHeight = listRect[3];
            // the scroll bar takes no room when it is drawn, otherwise rows grow by 20
            int rowWidth = listWidth + (ScrollList.drawScrollBar(commonListKey, listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
            short rowSpacing = listRect[5];
            int rowHeight = LayoutHelper.itemHeight(commonListKey, rowSpacing, 3);
            short scrollOffset = listRect[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, rowWidth, listHeight);
            for (int row = 0; row < ScrollList.getItemCount(commonListKey); row++) {
                int itemY = ScrollList.getItemY(commonListKey, row);
                if (itemY + rowHeight - scrollOffset > 0 && itemY - scrollOffset <= listHeight) {
                    int selected = ScrollList.getSelectedIndex(commonListKey) == row && clickState == 0 ? 1 : 0;
                    int absY = itemY + listY;
                    int rowY = absY - scrollOffset;
                    TipDialog.drawFrame(5, listX, rowY, rowWidth, rowHeight);
                    if (menuIndex == 0) {
                        int contentX = listX + 5;
                        short[] icons = {};
                        LocalizedText.getText(88, "", null);
                        LocalizedText.getText(89, "", null);
                        LocalizedText.getText(90, "", null);
                        LocalizedText.getText(91, "", null);
                        LocalizedText.getText(92, "", null);
                        LocalizedText.getText(93, "", null);
                        LocalizedText.getText(94, "", null);
                        LocalizedText.getText(95, "", null);
                        LocalizedText.getText(96, "", null);
                        LocalizedText.getText(97, "", null);
                        int[] levelNumbers = {};
                        int iconIndex = 0;
                        for (int n = 0; n < 10; n++) {
                            String label = itemLabels[row][0];
                            String[][] args = new String[1][];
                            String[] pair = new String[2];
                            pair[0] = "";
                            pair[1] = LayoutHelper.concatInt(new StringBuilder(), levelNumbers[n], "");
                            args[0] = pair;
                            if (label.equals(row + 1 + LocalizedText.getText(98, "", args))) {
                                iconIndex = n;
                            }
                        }
                        String status = LocalizedText.getText(99, "", null);
                        int col = 0;
                        while (true) {
                            String[][] texts = itemTexts;
                            if (col >= texts[row].length) {
                                break;
                            }
                            if (texts[row][col].equals(LocalizedText.getText(100, "", null))
                                    || itemTexts[row][col].equals("")) {
                                status = LocalizedText.getText(100, "", null);
                            }
                            col++;
                        }
                        int resHeight = BaseRes.getResHeight(icons[iconIndex], 0);
                        int resWidth = BaseRes.getResWidth(icons[iconIndex], 0);
                        String line = LayoutHelper.drawIconWithBuilder(rowHeight, resHeight, 2, rowY, icons[iconIndex], contentX + 5, 0).append(bannerRows[row][0]).append("(")
                                .append(status).append(")").toString();
                        int lineX = LayoutHelper.sumOffsets(contentX, 7, resWidth, 5);
                        LayoutHelper.drawStringCentered(rowHeight, fontHeight, 2, rowY, 8321219, line, lineX, 0);
                    } else {
                        int contentX = listX + 5;
                        int iconSlot = row % 5;
                        short icon = (new short[]{})[iconSlot];
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        String line = LayoutHelper.concatString(LayoutHelper.drawIconWithBuilder(rowHeight, resHeight, 2, rowY, icon, contentX + 5, 0).append(row + 1)
                                .append(cellRows[focusIndex][row]).append("("), itemTexts[focusIndex][row], "");
                        int lineX = LayoutHelper.sumOffsets(contentX, 7, resWidth, 5);
                        LayoutHelper.drawStringCentered(rowHeight, fontHeight, 2, rowY, 8321219, line, lineX, 0);
                    }
                    if (selected != 0) {
                        absY -= 3;
                        TipDialog.drawFrame(3, listX - 2, absY - scrollOffset, rowWidth + 4, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        int[] bounds = checkBounds;
        TipDialog.drawButton(bounds[0], bounds[1], 40, bounds[2], 2547, clickState == 1);
    }

    /**
     * 绘制选关面板及右侧关卡详情。
     */
    public static void drawOptionPanel() {
        short[] panel = panelRect;
        TipPanel.drawPanel(panel[0], panel[1], panel[2], panel[3], 10482);
        short[] frame = frameRect;
        GameUi.drawSidePanel(frame[0], frame[1], sideWidth + 5, frame[3]);
        int[] clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        short[] frame2 = frameRect;
        short frameX = frame2[0];
        int barY = frame2[1] + 2;
        LayoutHelper.clipHalfWidth(sideWidth, 5, 2, frameX, barY, resHeight);
        short[] frame3 = frameRect;
        BaseRes.drawPng(10454, frame3[0] + 2, frame3[1] + 2, 0);
        short[] frame4 = frameRect;
        short leftX = frame4[0];
        int leftWidth = sideWidth;
        LayoutHelper.clipHalfWidth(leftWidth, 5, 2, LayoutHelper.halfOffset(leftWidth, 5, 2, leftX), frame4[1] + 2, resHeight);
        short baseX = frameRect[0];
        BaseRes.drawPng(10454, LayoutHelper.rightAlignRes(10454, 0, sideWidth + 5 + baseX, 2), frameRect[1] + 2, 2);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short titleBaseX = frameRect[0];
        int titleX = LayoutHelper.centerResX(10530, 0, sideWidth + 5, 2, titleBaseX);
        LayoutHelper.drawResCenteredY(10530, 0, resHeight, 2, frameRect[1], 2, 10530, titleX, 0);
        boolean empty;
        if (cachedPages == null) {
            empty = true;
        } else {
            empty = false;
        }
        hasNoData = empty;
        short[] area = new short[4];
        short[] frame5 = frameRect;
        area[0] = (short) (frame5[0] + 5);
        int areaTop = LayoutHelper.offsetBelowButton(1, frame5[1], 5);
        area[1] = (short) (BasePaint.getFontHeight() + areaTop);
        area[2] = (short) (sideWidth - 5);
        area[3] = (short) (frameRect[3] - 10 - TipDialog.getButtonHeight(1) - BasePaint.getFontHeight());
        int cellWidth = (area[2] - 15) / 2;
        int cellHeight = (area[3] - 30) / 5;
        int cellX = area[0] + 5;
        int cellY = area[1] + 5;
        for (int cell = 0; cell < 10; cell++) {
            TipDialog.drawFrame(5, cellX, cellY, cellWidth, cellHeight);
            if (cell % 2 == 1) {
                cellX = area[0] + 5;
                cellY = cellHeight + 5 + cellY;
            } else {
                cellX = cellWidth + 5 + cellX;
            }
        }
        short areaX = area[0];
        short areaY = area[1];
        short areaWidth = area[2];
        short areaHeight = area[3];
        int mode = displayMode;
        String caption;
        int captionX;
        int captionY;
        int captionColor;
        if (mode != 1 && counterState <= 0) {
            if (mode == 0 || mode == 2) {
                caption = LocalizedText.getText(109, "", null);
                captionX = areaX + 5;
                captionY = area[1] - BasePaint.getFontHeight();
                captionColor = colors[colorIndex];
                BasePaint.setColor(captionColor);
                BasePaint.drawString(caption, captionX, captionY, 0);
            }
        } else {
            caption = LocalizedText.getText(108, "", null) + (int) counterValue;
            captionX = areaX + 5;
            captionY = area[1] - BasePaint.getFontHeight();
            captionColor = colors[colorIndex];
            BasePaint.setColor(captionColor);
            BasePaint.drawString(caption, captionX, captionY, 0);
        }
        if (!empty && OverlayManager.getItemCount(levelListKey) > 0) {
            String touchedKey = OverlayManager.touchedListKey;
            int touched = touchedKey != null && touchedKey.equals(levelListKey) ? OverlayManager.touchedIndex : -1;
            int slotX = area[0] + 5;
            int slotY = area[1] + 5;
            short[] icons = {};
            for (int slot = 0; slot < 10; slot++) {
                int iconHeight = BaseRes.getResHeight(icons[slot], 0);
                int iconWidth = BaseRes.getResWidth(icons[slot], 0);
                LayoutHelper.drawResMiddle(cellHeight, iconHeight, 2, slotY, icons[slot], slotX + 5, 0);
                String[] names = cachedPages;
                LayoutHelper.drawStringMiddle(cellHeight, 2, slotY, 8321219, names[slot], LayoutHelper.centerTextX(names[slot], iconWidth + cellWidth + 5, 2, slotX), 0);
                if (touched == slot || selectedIndex == slot) {
                    TipDialog.drawFrame(3, slotX - 3, slotY - 3, cellWidth + 6, cellHeight + 6);
                }
                if (slot % 2 == 1) {
                    slotX = area[0] + 5;
                    slotY = cellHeight + 5 + slotY;
                } else {
                    slotX = cellWidth + 5 + slotX;
                }
            }
        } else {
            TipDialog.drawFrame(5, areaX, areaY, areaWidth, areaHeight);
            TipDialog.drawText(empty ? LocalizedText.getText(53, "", null)
                    : LocalizedText.getText(5, "", null), areaX + 5, areaY + 10, 8321219, 0, 0);
        }
        OverlayManager.updateList("chooselevellistcmd");
        short[] frame6 = frameRect;
        int rightEdge = frame6[0] + frame6[2];
        int rightWidth = sideWidth;
        GameUi.drawSidePanel(rightEdge - rightWidth, frame6[1], rightWidth, frame6[3]);
        int[] clip2 = BasePaint.getClip();
        int barHeight = BaseRes.getResHeight(10454, 0);
        short[] frame7 = frameRect;
        int barRight = frame7[0] + frame7[2];
        int barWidth = sideWidth;
        BasePaint.setClip(barRight - barWidth, frame7[1] + 2, barWidth / 2, barHeight);
        short[] frame8 = frameRect;
        BaseRes.drawPng(10454, frame8[0] + frame8[2] - sideWidth + 2, frame8[1] + 2, 0);
        short[] frame9 = frameRect;
        int barRight2 = frame9[0] + frame9[2];
        int halfWidth = sideWidth / 2;
        BasePaint.setClip(barRight2 - halfWidth, frame9[1] + 2, halfWidth, barHeight);
        short[] frame10 = frameRect;
        BaseRes.drawPng(10454, LayoutHelper.rightAlignRes(10454, 0, frame10[0] + frame10[2], 2), frameRect[1] + 2, 2);
        BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
        short[] frame11 = frameRect;
        int panelRight = frame11[0] + frame11[2];
        int panelWidth = sideWidth;
        int rightTitleX = panelRight - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2;
        LayoutHelper.drawResCenteredY(10531, 0, barHeight, 2, frameRect[1], 2, 10531, rightTitleX, 0);
        short[] frame12 = frameRect;
        int detailX = frame12[0] + frame12[2] - sideWidth + 5;
        int detailY = LayoutHelper.offsetBelowButton(1, frame12[1], 5);
        int detailWidth = sideWidth - 10;
        int detailHeight = LayoutHelper.heightAboveButton(1, frameRect[3], -10);
        if (cachedPages != null) {
            short[][] stages = levelStages;
            int current = selectedIndex;
            if (stages[current] != null && stages[current].length > 0) {
                int noticeY = detailHeight + detailY - 90 + 5;
                TipDialog.drawFrame(5, detailX, noticeY, detailWidth, 85);
                String notice = noticeText;
                int textX = detailX + 5;
                int textWidth = detailWidth - 10;
                TipDialog.drawWrappedText(notice, textX, noticeY, textX, noticeY, textWidth, 85, 8321219, 0);
                String levelTitle = LocalizedText.getText(111, "", null) + cachedPages[selectedIndex];
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(levelTitle, textX, detailY, 0);
                int stageAreaHeight = LayoutHelper.heightAboveButton(1, frameRect[3], -10) - BasePaint.getFontHeight() - 90 - 5;
                int topCellWidth = textWidth / 3;
                int innerHeight = stageAreaHeight - 5;
                int topCellHeight = innerHeight * 2 / 5;
                int bottomCellWidth = (detailWidth - 5) / 2;
                int bottomCellHeight = innerHeight * 3 / 5;
                short[] stageIcons = {};
                String touchedKey = OverlayManager.touchedListKey;
                int touched = touchedKey != null && touchedKey.equals(stageListKey) ? OverlayManager.touchedIndex : -1;
                for (int stage = 0; stage < 5; stage++) {
                    int x;
                    int y;
                    int h;
                    int w;
                    // three cells on the top row, two on the bottom row
                    if (stage < 3) {
                        x = LayoutHelper.cellX(topCellWidth, 5, stage, detailX);
                        y = LayoutHelper.belowFont(detailY, 5);
                        h = topCellHeight;
                        w = topCellWidth;
                    } else {
                        x = LayoutHelper.cellX(bottomCellWidth, 5, stage - 3, detailX);
                        y = BasePaint.getFontHeight() + detailY + 10 + topCellHeight;
                        w = bottomCellWidth;
                        h = bottomCellHeight;
                    }
                    TipDialog.drawFrame(5, x, y, w, h);
                    int iconHeight = BaseRes.getResHeight(stageIcons[stage], 0);
                    int iconWidth = BaseRes.getResWidth(stageIcons[stage], 0);
                    int gap = LayoutHelper.divide(h - iconHeight, 3);
                    BaseRes.drawPng(TipDialog.getIconRes(stageIcons[stage], 1), LayoutHelper.centerX(w, iconWidth, 2, x), y + gap, 0);
                    String[][] names = stageNames;
                    int level = selectedIndex;
                    String name = names[level][stage];
                    int nameX = LayoutHelper.centerTextX(names[level][stage], w, 2, x);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(name, nameX, gap * 2 + y + iconHeight, 0);
                    int[] progress = getChapterProgress((long) chapterKey);
                    if (progress != null) {
                        int markRes;
                        if (stage < progress[1]) {
                            markRes = 10517;
                        } else if (stage == progress[1]) {
                            TipDialog.drawFrame(3, x - 3, y - 3, w + 6, h + 6);
                            markRes = -1;
                        } else if (stage > progress[1]) {
                            markRes = 10519;
                        } else {
                            markRes = 0;
                        }
                        LayoutHelper.drawResInCell(markRes, 0, h, 2, y, markRes, LayoutHelper.centerResX(markRes, 0, w, 2, x), 0);
                    }
                    if (stage == touched) {
                        x -= 3;
                        y -= 3;
                        w += 6;
                        h += 6;
                        TipDialog.drawFrame(3, x, y, w, h);
                    }
                }
                return;
            }
        }
        TipDialog.drawFrame(5, detailX, detailY, detailWidth, detailHeight);
        TipDialog.drawText(LocalizedText.getText(5, "", null), detailX + 5, detailY, 8321219, 0, 0);
    }
}
