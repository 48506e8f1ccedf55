package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.House;
import valneRen.game.TipDialog;

public class RoleMainPanel {
    public static int scrollOffset;
    public static int scrollMax;
    public static String[] tabTitles;
    public static long[] statusIds;
    public static short[] statusTypes;
    public static String[] statusNames;
    public static short[] itemKinds;
    public static String[] baseStatusNames;
    public static short[] noticeRect;
    public static long[][] timeTable;
    public static int state;
    public static int subState;
    public static boolean statusLoading;
    public static int rowHeight;
    public static int panelWidth = 480;
    public static int panelHeight;
    public static String[][] detailTexts;
    public static String[][] infoTexts;
    public static int statusTotal;
    public static String[][] labelTexts;
    public static short[] panelRect;
    public static int selectedIndex;
    public static int originX;
    public static short[][] skillSlotRects;
    public static int originY;
    public static short[] buttonRect;
    public static int layer;
    public static String overlayGroup = "rolestatecomm";
    public static int focusIndex;
    public static String[] skillSlotNames;
    public static boolean showNotice;

    public static void drawRoleStatusList() {
        RoleMainPanel.statusLoading = RoleMainPanel.statusIds == null;
        final short[] listRect = UiManager.ListManager.getRect("roleStatusList");
        if (listRect == null) {
            return;
        }
        final short listX = listRect[0];
        final short listY = listRect[1];
        final short listWidth = listRect[2];
        final short listHeight = listRect[3];
        BasePaint.setFont(0, GameUi.listFontSize);
        if (UiManager.ListManager.getItemCount("roleStatusList") <= 0 || RoleMainPanel.statusIds == null || RoleMainPanel.statusNames == null) {
            TipDialog.drawPanel(5, listX, listY, listWidth, listHeight);
            TipPanel.drawText(RoleMainPanel.statusLoading ? LocalizedText.getText(219, "", null) : LocalizedText.getText(5, "", null), listX + 5, listY + 10, 8321219, 0, 0);
        }
        else {
            UiManager.ListManager.drawList("roleStatusList", listX + listWidth + 5, listY, listHeight);
            RoleMainPanel.rowHeight = GameUi.lineHeight + 6;
            final short scrollY = listRect[4];
            final int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY - 5, listWidth, listHeight + 10);
            TipPanel.getBorderWidth(2);
            final int iconSize = TipPanel.getIconSize(8);
            for (int i = 0; i < UiManager.ListManager.getItemCount("roleStatusList"); i++) {
                RoleMainPanel.rowHeight = GameUi.lineHeight + 3;
                if (GameUi.largeRowMode && RoleMainPanel.rowHeight <= iconSize + 8) {
                    RoleMainPanel.rowHeight = iconSize + 8;
                }
                else if (RoleMainPanel.rowHeight <= iconSize + 8) {
                    RoleMainPanel.rowHeight = iconSize + 2;
                }
                RoleMainPanel.rowHeight += 5;
                final int itemOffset = UiManager.ListManager.getItemOffset("roleStatusList", i) - 2;
                int selected = 0;
                if (UiManager.ListManager.getSelectedIndex("roleStatusList") == i) {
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
                    if (RoleMainPanel.getRemainingTime((long) RoleMainPanel.statusTypes[index]) > 0L) {
                        frameWidth = listRect[2] - (TipPanel.getBorderWidth(2) + 10) * 2;
                        final String nameText = LayoutHelper.appendTextPair(LayoutHelper.placeTextNewBuilder(RoleMainPanel.rowHeight, 3, 5, listX, rowY, frameWidth), RoleMainPanel.statusNames[index], "");
                        final StringBuilder sb = new StringBuilder();
                        LayoutHelper.appendFormattedText(1805, "", null, sb, "");
                        final String timeText = sb.append(TipPanel.formatSeconds(RoleMainPanel.getRemainingTime((long) RoleMainPanel.statusTypes[index]) / 1000L)).toString();
                        final int stringWidth = BasePaint.getStringWidth("");
                        final String numberText = LayoutHelper.appendSumTextBuilder(i, 1, LayoutHelper.newBuilderColored((selected != 0) ? 8321219 : GameUi.textColors[2]), "");
                        BasePaint.drawString(numberText, listX + 5, (RoleMainPanel.rowHeight + 3 - BasePaint.getFontHeight()) / 2 + rowY, 0);
                        if (BasePaint.getStringWidth(nameText + timeText) < frameWidth - 5) {
                            TipDialog.drawClippedText(LayoutHelper.concatText(nameText, timeText), listX + 5 + stringWidth, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 5 - stringWidth, (selected == 0) ? GameUi.textColors[2] : 8321219);
                        }
                        else if (selected != 0) {
                            GameUi2.ButtonList.drawScrollingText(LayoutHelper.newBuilderColored(8321219).append(RoleMainPanel.statusTypes[index]).append(RoleMainPanel.statusNames[index]).toString(), LayoutHelper.concatText(nameText, timeText), listX + 5 + stringWidth, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 10 - stringWidth, true, 8321219);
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
                            GameUi2.ButtonList.drawScrollingText(LayoutHelper.newBuilderIntText(i + 1, "").append(RoleMainPanel.statusTypes[index]).append(RoleMainPanel.statusNames[index]).toString(), rowText, listX + 5, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 10, true, (selected != 0) ? 8321219 : GameUi.textColors[2]);
                        }
                        else {
                            TipDialog.drawClippedText(rowText, listX + 5, LayoutHelper.fontQuotientPlus(RoleMainPanel.rowHeight + 3, 2, rowY), frameWidth - 5, (selected == 0) ? GameUi.textColors[2] : 8321219);
                        }
                    }
                    if (selected != 0) {
                        RoleMainPanel.getRemainingTime((long) RoleMainPanel.statusTypes[index]);
                        TipPanel.drawFrame(3, listX - 2, rowTop - 3 - scrollY, frameWidth + 4, RoleMainPanel.rowHeight + 9);
                    }
                }
            }
            UiManager.OverlayManager.drawGroup(RoleMainPanel.overlayGroup);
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
                final int[] iconIds = {};
                final short[] skillKinds = { House.HouseData.SkillData.kindSecond, House.HouseData.SkillData.kindFirst, House.HouseData.SkillData.kindThird, House.HouseData.SkillData.kindFourth, House.HouseData.SkillData.kindFifth, House.HouseData.SkillData.kindSixth };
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
                            label = RoleMainPanel.skillSlotNames[1] + (int) House.HouseData.TaskData.getRank(skillKinds[i]) + rankSuffix;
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
}
