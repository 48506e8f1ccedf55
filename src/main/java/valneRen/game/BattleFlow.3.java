package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.data.SkillTable;
import valneRen.data.TextTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class BattleFlow {

    public static short[][] chestRows;
    public static boolean[][] chestOpened;
    public static byte[][] groupLevels;
    public static byte mode;
    public static short[] dropData;
    public static int gapX;
    public static int rowIndex;
    public static int colIndex;
    public static int columnOffset;
    public static int columnX;
    public static int visibleCount;
    public static int pageStart;
    public static int rowY;
    public static int subState;
    public static int[] colorTable;
    public static short[] dialogRect;
    public static short[] panelBounds;   // [x,y,w,h]
    public static int buttonGap2;
    public static String[] groupNames2;
    public static short[] groupCounts;
    public static short[] groupX;
    public static short[] groupY;
    public static boolean paused;
    public static boolean[] chapterKnown;
    public static int h = BasePaint.getFontHeight();
    public static int contentRight = DrawUtil.panelWidth - 15;
    public static int colorIndex;
    public static String btnKeyA;
    public static String cmdName;
    public static String detailKey;
    public static int lineSpacing;

    public static void paint() {
        if (mode == 1 && paused) {
            GameUi.drawIlluDialog();
            return;
        }
        boolean noGroups = groupNames2 == null;
        if (mode == 0) {
            TipPanel.drawReturnButton(dialogRect[0], dialogRect[1], dialogRect[2], dialogRect[3], 8288);
            // 绘制Label
            GameUi.drawClippedBar(panelBounds[0], panelBounds[1], buttonGap2 + 5, panelBounds[3]);
            int[] saved = BasePaint.getClip();
            int barHeight = BaseRes.getResHeight(10454, 0); // 栏高度
            LayoutHelper.setClipHalfWidth(buttonGap2, 5, 2, panelBounds[0], panelBounds[1] + 2, barHeight);
            BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
            LayoutHelper.setClipHalfWidth(buttonGap2, 5, 2,
                    LayoutHelper.halfSumPlus(buttonGap2, 5, 2, panelBounds[0]), panelBounds[1] + 2, barHeight);
            BaseRes.drawPng(10454, LayoutHelper.rightAlignedResX(10454, 0, buttonGap2 + 5 + panelBounds[0], 2),
                    panelBounds[1] + 2, 2);
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);
            int titleX = LayoutHelper.centerResX(10479, 0, buttonGap2 + 5, 2, panelBounds[0]);
            LayoutHelper.drawResCenteredY(10479, 0, barHeight, 2, panelBounds[1], 2, 10479, titleX, 0);
        } else {
            GameUi.drawDialogTextShort((short) 311);
        }
        OverlayManager.drawGroup(btnKeyA);
        short[] region = ScrollList.getBounds(btnKeyA);
        int x = region[0], y = region[1], selected = region[2], w = region[3];
        if (mode == 1) {
            int tag = gapX;
            int titleW = selected + 20;
            DrawUtil.drawFrame(5, x, y - tag - 5, titleW, tag);
            String tipText = LocalizedText.getText(1135, "", null);
            int textX = LayoutHelper.centerTextX(tipText, titleW, 2, x);
            int tipGap = gapX;
            int baseY = LayoutHelper.centerTextY(tipGap, h, 2, y - tipGap - 5);
            BasePaint.setColor(colorTable[colorIndex]);
            BasePaint.drawString(tipText, textX, baseY, 0);
        }
        if (ScrollList.getItemCount(btnKeyA) <= 0) {
            DrawUtil.drawFrame(5, x, y, selected + 20, w);
            String text = noGroups ? LocalizedText.getText(53, "", null)
                    : LocalizedText.getText(5, "", null);
            DrawUtil.drawBorderedText(text, x + 5, y + 5, 8321219, 0, 0);
        } else {
            int adjustedW = selected + (ScrollList.drawScrollBar(btnKeyA, x + selected, y + 5, w - 10) ? 0 : 20);
            int itemHeight = LayoutHelper.rowHeight(btnKeyA, region[5], 3);
            short scrollOffset = region[4];
            int[] saved = BasePaint.getClip();
            BasePaint.setClip(x, y, adjustedW, w);
            for (int i = 0; i < ScrollList.getItemCount(btnKeyA); ++i) {
                int getItemOffset = ScrollList.getItemOffset(btnKeyA, i);
                if (getItemOffset + itemHeight - scrollOffset <= 0 || getItemOffset - scrollOffset > w) {
                    continue;
                }
                boolean selectedFlag = rowIndex == i;
                int rowTop = getItemOffset + y;
                int drawY = rowTop - scrollOffset;
                DrawUtil.drawFrame(5, x, drawY, adjustedW, itemHeight);
                if (mode == 0) {
                    int innerX = x + 5;
                    int innerW = adjustedW - 10;
                    short iconRes = DrawUtil.toIconRes(groupY[i], 0);
                    int iconH = BaseRes.getResHeight(iconRes, 0), iconW = BaseRes.getResWidth(iconRes, 0);
                    int iconX = innerX + 5;
                    // 绘制类型图片
                    int iconY = LayoutHelper.drawPngCenteredY(itemHeight, iconH, 2, drawY, iconRes, iconX, 0);
                    if (!chapterKnown[i]) {
                        BaseRes.drawPng(3719, iconX, iconY, 0);
                    }
                    int res = BaseRes.getResHeight(3841, 0);
                    if (BaseRes.isResExist(groupCounts[i])) {
                        BaseRes.drawPng(groupCounts[i],
                                LayoutHelper.centerResX(groupCounts[i], 0, innerW - iconW - 5, 2, innerX + iconW),
                                (itemHeight - BaseRes.getResHeight(groupX[i], 0) * 2) / 2 + drawY, 0);
                    }
                    short stateRes = 3731;
                    int stateX;
                    int stateH;
                    if (!chapterKnown[i] || !BaseRes.isResExist(groupX[i])) {
                        stateX = LayoutHelper.centerResX(3731, 0, innerW - iconW - 5, 2, innerX + iconW);
                        stateH = BaseRes.getResHeight(3731, 0);
                    } else {
                        stateRes = groupX[i];
                        stateX = LayoutHelper.centerResX(groupX[i], 0, innerW - iconW - 5, 2, innerX + iconW);
                        stateH = BaseRes.getResHeight(groupX[i], 0);
                    }
                    BaseRes.drawPng(stateRes, stateX, (itemHeight - stateH * 2) / 2 + drawY + res, 0);
                } else if (mode == 1) {
                    int innerW = adjustedW - 10;
                    ScrollList.getSelected(btnKeyA);

                    short resId = DrawUtil.toIconRes(SkillTable.getParentId(dropData[i]), 0);
                    int iconW = BaseRes.getResWidth(resId, 0), iconH = BaseRes.getResHeight(resId, 0);
                    int iconX = x + 5 + 10;
                    BaseRes.drawPng(resId, iconX, (itemHeight - iconH) / 2 + drawY, 0);

                    String str1 = LocalizedText.getText(2180, "", null);
                    String str2 = LayoutHelper.concatText("", str1);
                    String str3 = LayoutHelper.concatThreeText("", str1, "");
                    String typeText = LocalizedText.getText(2285, "", null);
                    String title = SkillTable.getTitle(dropData[i]);
                    int textX = iconX + iconW;
                    int textW = innerW - iconW - 10;

                    DrawUtil.drawBorderedText(title,
                            (textW - BasePaint.getStringWidth(SkillTable.getTitle(dropData[i]))) / 2 + textX,
                            (itemHeight - h * 2) / 2 + drawY, 8060928, 16711569, 0);
                    if (SkillTable.getKeyValues(dropData[i]).length == 1) {
                        StringBuilder builder = LayoutHelper.newBuilder(str2);
                        if (!TextTable.getTitle(SkillTable.getKeyValues(dropData[i])[0][0]).equals("")) {
                            typeText = TextTable.getTitle(SkillTable.getKeyValues(dropData[i])[0][0]);
                        }
                        String debuffText = LayoutHelper.appendAndFinish(builder.append(typeText).append(""),
                                SkillTable.getKeyValues(dropData[i])[0][1], "");
                        StringBuilder strSplit = LayoutHelper.newBuilder(str2);
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], strSplit, "");
                        int lineX = (textW - BasePaint.getStringWidth(strSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .append(")").toString())) / 2 + textX;
                        int lineY = (itemHeight - h * 2) / 2 + drawY + h;
                        BasePaint.setColor(colorTable[colorIndex]);
                        BasePaint.drawString(debuffText, lineX, lineY, 0);
                    } else {
                        int bf = SkillTable.getKeyValues(dropData[i]).length;

                        int debuffWidth = textW - BasePaint.getStringWidth(str3);
                        StringBuilder initialSplit = new StringBuilder();
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], initialSplit, "");
                        int debuffX = (debuffWidth - BasePaint.getStringWidth(initialSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .toString()) * bf) / 2 + textX;
                        int debuffY = (itemHeight - h * 2) / 2 + drawY + h;
                        BasePaint.setColor(colorTable[colorIndex]);
                        BasePaint.drawString(str2, debuffX, debuffY, 0);
                        for (int s = 0; s < bf; s++) {
                            StringBuilder accumulateSplit = new StringBuilder();
                            LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[s][0], accumulateSplit, "");
                            String accumulate = accumulateSplit.append(SkillTable.getKeyValues(dropData[i])[s][1]).toString();
                            StringBuilder stepSplit = new StringBuilder();
                            LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], stepSplit, "");
                            int leftX = LayoutHelper.afterTextX(str2,
                                    BasePaint.getStringWidth(stepSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                    .toString()) * s + textX, 5);
                            int rightX = textW - BasePaint.getStringWidth(str3);
                            StringBuilder centerSplit = new StringBuilder();
                            LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], centerSplit, "");
                            int accumX = (rightX
                                    - BasePaint.getStringWidth(centerSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                    .append(")").toString()) * bf) / 2 + leftX;
                            int fillY = (itemHeight - h * 2) / 2 + drawY + h;
                            BasePaint.setColor(colorTable[colorIndex]);
                            BasePaint.drawString(accumulate, accumX, fillY, 0);
                        }
                        int closeStart = BasePaint.getStringWidth(str2) + textX;
                        StringBuilder localAdj = new StringBuilder();
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], localAdj, "");
                        int closeLeft = BasePaint.getStringWidth(localAdj.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .toString()) * bf + closeStart;
                        int mergedRight = textW - BasePaint.getStringWidth("");
                        StringBuilder summarySplit = new StringBuilder();
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], summarySplit, "");
                        int mergedX = (mergedRight
                                - BasePaint.getStringWidth(summarySplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .toString()) * bf) / 2 + closeLeft;
                        int mergedY = (itemHeight - h * 2) / 2 + drawY + h;
                        BasePaint.setColor(colorTable[colorIndex]);
                        BasePaint.drawString(")", mergedX, mergedY, 0);
                    }
                }
                if (selectedFlag) {
                    DrawUtil.drawFrame(3, x - 3, rowTop - 3 - scrollOffset, adjustedW + 6, itemHeight + 6);
                }
            }
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);

        }
        if (mode == 0) {
            GameUi.drawClippedBar(panelBounds[0] + panelBounds[2] - buttonGap2, panelBounds[1], buttonGap2, panelBounds[3]);
            int[] saved = BasePaint.getClip();
            int barHeight = BaseRes.getResHeight(10454, 0); // 栏高度
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - buttonGap2, panelBounds[1] + 2, buttonGap2 / 2, barHeight);
            BaseRes.drawPng(10454, panelBounds[0] + panelBounds[2] - buttonGap2 + 2, panelBounds[1] + 2, 0);
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - buttonGap2 / 2, panelBounds[1] + 2, buttonGap2 / 2, barHeight);
            BaseRes.drawPng(10454, LayoutHelper.rightAlignedResX(10454, 0, panelBounds[0] + panelBounds[2], 2),
                    panelBounds[1] + 2, 2);
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);

            int titleX = panelBounds[0] + panelBounds[2] - (BaseRes.getResWidth(10390, 0) + buttonGap2) / 2;
            LayoutHelper.drawResCenteredY(10480, 0, barHeight, 2, panelBounds[1], 2, 10480, titleX, 0);

            if (chestRows[rowIndex].length > 0 && colIndex < chestRows[rowIndex].length) {
                int x1 = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
                int y1 = panelBounds[1] + lineSpacing + 10 + DrawUtil.getMargin(1);
                int w1 = buttonGap2 - 10;
                int h1 = LayoutHelper.remainingSpan(panelBounds[1], panelBounds[3], y1, -10);
                LayoutHelper.drawFrameAbove(y1, lineSpacing, -8, 5, x1, w1, lineSpacing);
                String itemTitle;
                short itemId;
                if (BaseRes.isResExist(groupX[rowIndex])) {
                    itemTitle = SkillTable.getTitle(chestRows[rowIndex][colIndex]);
                    itemId = chestRows[rowIndex][colIndex];
                } else {
                    itemTitle = SkillTable.getTitle(chestRows[rowIndex][colIndex]);
                    itemId = chestRows[rowIndex][colIndex];
                }
                int itemTitleX = (w1 - BasePaint.getStringWidth(SkillTable.getTitle(itemId))) / 2 + x1;
                int titleSpace = lineSpacing;
                DrawUtil.drawFrame(5, x1,
                        LayoutHelper.drawTextCenteredY(titleSpace, h, 2, y1 - titleSpace - 8, itemTitle, itemTitleX,
                                8060928, 16711569, 0, y1, -5),
                        w1, lineSpacing * 2 + 5);
                int arrowW = BaseRes.getResWidth(1644, 2);
                int arrowH = BaseRes.getResHeight(1644, 2);
                int textLeft = x1 + 5;
                BaseRes.drawPng(1644, textLeft, BaseMath.abs(lineSpacing - arrowH) / 2 + y1 + 3, 2);
                BaseRes.drawPng(1644, x1 + w1 - 5 - arrowW, BaseMath.abs(lineSpacing - arrowH) / 2 + y1 + 3, 0);

                int headH = lineSpacing * 2;
                DrawUtil.drawFrame(5, x1, headH + y1 + 3, w1, h1 - headH);

                // 绘制道具icon
                short plItems = DrawUtil.toIconRes(SkillTable.getParentId(chestRows[rowIndex][colIndex]), 0);

                int iconH = BaseRes.getResHeight(plItems, 0);
                int iconW = BaseRes.getResWidth(plItems, 0);

                String[] itemDekdDataArr = new String[chestRows[rowIndex].length];
                int[] iconsArr = new int[chestRows[rowIndex].length];

                String cmd = OverlayManager.selectedGroup;
                int sel = cmd != null && cmd.equals(cmdName) ? OverlayManager.selectedIndex : -1;
                for (int i = 0; i < chestRows[rowIndex].length; i++) {
                    itemDekdDataArr[i] = LayoutHelper.concatStringInt("", i);
                    iconsArr[i] = DrawUtil.toIconRes(SkillTable.getParentId(chestRows[rowIndex][i]), 0);
                }

                for (int i = 0; i < visibleCount; i++) {
                    int iconIndex = pageStart + i;
                    BaseRes.drawPng(iconsArr[iconIndex], LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset), rowY + 3, 0);

                    if (!chestOpened[rowIndex][iconIndex]) {
                        BaseRes.drawPng(3719, LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset), rowY + 3, 0);
                    } else {
                        int starX = LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset);
                        int starY = LayoutHelper.resHeightDiff(3718, 0, rowY + iconH, 3);

                        byte grp = groupLevels[rowIndex][iconIndex];
                        if (grp == -1) {
                            grp = 0;
                        }
                        // one star per level, centered under the icon
                        for (int z = 0; z < grp; z++) {
                            BaseRes.drawPng(3718, starX + (iconW - BaseRes.getResWidth(3718, 0) * grp) / 2, starY, 0);
                            starX += BaseRes.getResWidth(3718, 0);
                        }
                    }
                    if (sel == i || colIndex == iconIndex) {
                        DrawUtil.drawFrame(3, LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset - 3), rowY, iconW + 6, iconH + 6);
                    }
                }

                short textOffset = ButtonList.getBounds(detailKey)[5];
                int descTop = lineSpacing * 2;
                ButtonList.drawScrollBar(detailKey, contentRight + x1, descTop + y1 + 3, h1 - descTop);

                String cntDsc = LocalizedText.getText(1136, "", null);
                int labelY = lineSpacing * 2 + y1 + 3 + 5;
                BasePaint.setColor(3372825);
                BasePaint.drawString(cntDsc, x1, labelY, 0);
                BasePaint.setColor(6280918);
                String description;
                if (chestOpened[rowIndex][colIndex]) {
                    int descIndex = SkillTable.indexOf(chestRows[rowIndex][colIndex]);
                    if (descIndex >= 0) {
                        String[] descriptions = SkillTable.descriptions;
                        description = descriptions != null ? descriptions[descIndex] : "";
                    } else {
                        description = "";
                    }
                } else {
                    description = LocalizedText.getText(2091, "", null);
                }
                int headSpan = lineSpacing * 2;
                int descY = LayoutHelper.offsetSum(y1, headSpan, 3, 5);
                BasePaint.drawStringRect(description, textLeft, descY - textOffset + h, textLeft, descY + h, buttonGap2 - 15,
                        LayoutHelper.rectHeight(h1, headSpan, 5, h));

                OverlayManager.drawGroup("ChooseCrossEnterCMD");
            } else {
                String emptyText = LocalizedText.getText(2602, "", null);
                int textX = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
                int textY = panelBounds[1] + 10 + DrawUtil.getMargin(1);
                DrawUtil.drawBorderedText(emptyText, textX, textY, 8060928, 16711569, 0);
            }
        }
    }
}
