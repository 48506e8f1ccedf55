package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.game.BuildPanel;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.officer.FarmScene;
import valneRen.game.officer.HousePage;
import valneRen.game.officer.OfficerPage;
import valneRen.game.officer.OfficerPanel;
import valneRen.game.officer.OfficerPunishPage;
import valneRen.game.officer.SoldierPanel;
import valneRen.game.officer.TaskDispatchPage;
import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;

public class RoleMainPanel {
    public static int listCount;
    public static String[] commandNames;
    public static int lastStep;
    public static byte stateCode;
    public static short[] panelRect;
    public static short[] cellPadding;
    public static int rowIndex;
    public static int itemCount;
    public static byte filterMode;
    public static byte sortMode;
    public static int cellWidth;
    public static int cellHeight;
    public static int bottomMargin;
    public static int callWidth;
    public static int anchorX;
    public static int achieveOffset;
    public static int maxPages;
    public static int callComIndex;
    public static byte commandState;
    public static int columnSpan;
    public static short[] panelBounds;
    public static long[][] timeTable;
    public static String[] itemNames;
    public static String[][] cachedStrings;
    public static int contentHeight;
    public static byte lastStatusType;
    public static boolean canAfford;
    public static int columnCount;
    public static String[][] textTable;
    public static String[][] nameTable;
    public static int rowCount;
    public static String[][] achieveLabels;
    public static int defaultColor;
    public static short[] colorIndexes;
    public static boolean isLoaded;
    public static int altCount;
    public static boolean callRuleShown;
    public static int pageCount;
    public static int selectedIndex;
    public static byte[] dataBuffer;
    public static String[] achieveGroupNames;
    public static int achieveIndex;
    public static int itemColumn;
    public static int selectedIndex2;
    public static boolean[] tabEnabled = {true, true};
    public static boolean achieveRefresh = false;
    public static int[] colorPalette = {};
    public static boolean dirty = false;
    public static String callComGroupName = "";
    public static byte currentPage = 1;
    public static String notice = "";
    public static String roleStateKey = "rolestatecomm";
    public static String achieveReturnKey = "achirecivereturn";
    public static String achieveComKey = "AchireceiveCom";
    public static int maxRewards = GameUi.baseValue;

    /**
     * 绘制当前界面
     */
    public static void drawPage() {
        byte state = commandState;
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
            int step = lastStep;
            if (step == 0) {
                int pageState = OfficerPage.pageState;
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
}
