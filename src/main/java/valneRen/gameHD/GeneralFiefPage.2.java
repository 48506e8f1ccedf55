package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.TaskTable;
import valneRen.gameHD.itemlist.OverlayManager;

public class GeneralFiefPage {
    public static int barValue;
    public static int contentX;
    public static final short[][] iconIds = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    public static int centerX;
    public static int infoX;
    public static byte actionType;
    public static int[] slotRows;
    public static int heroSlot;
    public static int columnX;
    public static int barHeight;
    public static int cmdListOffset;
    public static int growUpValue;
    public static int auxY;
    public static int rowCount;
    public static int currentPage;
    public static int pageCount;
    public static int cellX;
    public static int contentWidth;
    public static int availableHeight;
    public static int contentY;
    public static int contentWidth2;
    public static int lineSpacing;
    public static int gaugeTop;
    public static long lastTick;
    public static boolean boolFlag;
    public static boolean compactMode;
    public static int cursorIndex;
    public static String titleText;
    public static long[][] cellFiefIds;

    public static void drawPanel() {
        PopupManager.drawFrame(4, centerX + 5, cellX + 5, contentWidth - 10, availableHeight - 10);
        int fontHeight = BasePaint.getFontHeight();
        BaseRes.drawPng(7965, contentX, contentY, 0);
        int left = contentX;
        BaseRes.drawPng(10099, LayoutHelper.quotientWidthOffset(10099, 0, contentWidth2, 2, left), contentY + 5, 0);
        BasePaint.setColor(15191406);
        String header = LocalizedText.getText(2521, "", null);
        int headerLeft = contentX;
        int headerX = (contentWidth2 - BasePaint.getStringWidth(LocalizedText.getText(2521, "", null))) / 2 + headerLeft;
        int top = contentY;
        int headerBottom = auxY + 5;
        BasePaint.drawString(header, headerX, (BaseRes.getResHeight(10099, 0) + headerBottom - BasePaint.getFontHeight()) / 2 + top, 0);
        BasePaint.setColor(16777215);
        int count = TaskTable.sumCountByKey(286L);
        // counts above 999 are shown as "999+"
        if (count > 999) {
            int countX = (BaseRes.getResWidth(10099, 0) + contentWidth2) / 2 + contentX - BasePaint.getStringWidth("999+");
            int countY = contentY + 5;
            LayoutHelper.drawTextAboveFont(BaseRes.getResHeight(10099, 0) + countY, "999+", countX, 0);
        } else {
            String countText = LayoutHelper.concatStringInt("", count);
            int countX = (BaseRes.getResWidth(10099, 0) + contentWidth2) / 2 + contentX - BasePaint.getStringWidth("" + count);
            int countY = contentY + 5;
            LayoutHelper.drawTextAboveFont(BaseRes.getResHeight(10099, 0) + countY, countText, countX, 0);
        }
        BasePaint.setColor(15191406);
        int titleWidth = BasePaint.getStringWidth(titleText);
        int panelWidth = contentWidth;
        int titleMaxWidth = panelWidth - 10;
        if (titleWidth >= titleMaxWidth) {
            OverlayManager.updateScrollText("", titleText, centerX + 5, cellX + lineSpacing, titleMaxWidth, true, 15191406);
        } else {
            String title = titleText;
            BasePaint.drawString(title, LayoutHelper.textWidthQuotientOffset(title, panelWidth, 2, centerX), cellX + lineSpacing, 0);
        }

        OverlayManager.drawGroup("GrowUp_Cmd_Btn");
        int rowY = contentY;
        String cultivateLabel = LocalizedText.getText(2518, "", null);
        int labelMaxWidth = centerX + contentWidth - 10 - columnX;
        if (BasePaint.getStringWidth(cultivateLabel) >= labelMaxWidth) {
            OverlayManager.updateScrollText("", cultivateLabel, columnX, rowY, labelMaxWidth, true, 15191406);
        } else {
            BasePaint.drawString(cultivateLabel, columnX, rowY, 0);
        }
        int costY = lineSpacing + fontHeight + rowY;
        BasePaint.drawString(LocalizedText.getText(2519, "", null), columnX, costY, 0);
        int costLabelWidth = BasePaint.getStringWidth(LocalizedText.getText(2519, "", null));
        int arrowWidth = BaseRes.getResWidth(10250, 0);
        BaseRes.getResHeight(10250, 0);
        int capWidth = BaseRes.getResWidth(10288, 0);
        int segmentWidth = BaseRes.getResWidth(10289, 0);
        int barWidth = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927\u52a0\u4e00") + 10;

        int barLeft = columnX + costLabelWidth;
        int segmentX = barLeft + capWidth + arrowWidth;
        int barRight = LayoutHelper.sumDiffOffset(barLeft, barWidth, capWidth, arrowWidth);
        BaseRes.drawPng(10288, segmentX - capWidth, costY, 0);
        BaseRes.drawPng(10288, barRight, costY, 2);

        // fill the bar between its two caps, the last piece clipped
        while (segmentX + segmentWidth < barRight) {
            BaseRes.drawPng(10289, segmentX, costY, 0);
            segmentX += segmentWidth;
        }

        BaseRes.drawPng(10289, segmentX, costY, 0, 0, barRight - segmentX, barHeight, 0, true);

        short[] cost = new short[2];
        cost[0] = GeneralData.valueTable[0][heroSlot];
        cost[1] = GeneralData.getLimit(0, heroSlot);
        int textOffsetY = LayoutHelper.resHeightQuotient(284, 0, BaseRes.getResHeight(10288, 0), 2);
        if (cost[1] == 0) {
            int numberX = LayoutHelper.quotientSumSimple(barWidth, PopupManager.drawNumber(11, 1, -1, barWidth, costY, false), 2, columnX + costLabelWidth + arrowWidth);
            int numberY = costY + textOffsetY;
            int slashWidth = PopupManager.drawGlyph(11, 11, numberX, numberY);
            int numberLeft = columnX + costLabelWidth + arrowWidth;
            int half = (barWidth - slashWidth) / 2;
            PopupManager.drawGlyph(13, 11, numberLeft + half - slashWidth, numberY);
            PopupManager.drawGlyph(13, 11, columnX + costLabelWidth + arrowWidth + half + slashWidth, numberY);
        } else {
            // "value/limit", centred around the slash
            int oneWidth = PopupManager.drawNumber(11, 1, -1, barWidth, costY, false);
            int valueWidth = PopupManager.drawNumber(11, cost[0], -1, barWidth, costY, false);
            short value = cost[0];
            int numberLeft = columnX + costLabelWidth + arrowWidth;
            int half = (barWidth - oneWidth) / 2;
            int numberY = costY + textOffsetY;
            PopupManager.drawNumber(11, value, -1, numberLeft + half - valueWidth, numberY, true);
            int slashWidth = PopupManager.drawGlyph(11, 11, columnX + costLabelWidth + arrowWidth + half, numberY);
            PopupManager.drawNumber(11, cost[1], -1, columnX + costLabelWidth + arrowWidth + half + slashWidth, numberY, true);
        }

        int growY = lineSpacing + fontHeight + costY;
        BasePaint.drawString(LocalizedText.getText(2520, "", null), columnX, growY, 0);
        String group = OverlayManager.selectedGroup;
        int selected;
        if (group != null && group.equals("GrowUp_Cmd_Btn")) {
            selected = OverlayManager.selectedIndex;
        } else {
            selected = -1;
        }
        int buttonX = OverlayManager.getGroupItemX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5");
        int buttonImage = 8000;
        if (buttonX == -1) {
            OverlayManager.setGroupItemPosition("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5",
                    centerX + contentWidth - 15 - BaseRes.getResWidth(8000, 0),
                    cellX + availableHeight - 15 - BaseRes.getResHeight(8000, 0));
        }
        int growOffset = LayoutHelper.quotientSumOffset(-cmdListOffset, barWidth, 2, costLabelWidth);
        BaseRes.drawPng(selected == 0 && !compactMode ? 10251 : 10250, columnX + growOffset, growY, 2);
        BaseRes.drawPng(selected != 1 || compactMode ? 10250 : 10251, columnX + growOffset + cmdListOffset + arrowWidth, growY, 0);
        BaseRes.drawPng(selected == 4 && !compactMode ? 8040 : buttonImage,
                OverlayManager.getGroupItemX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"),
                OverlayManager.getGroupItemY("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"), 0);
        int growLeft = columnX + growOffset;
        int growSegmentX = growLeft + capWidth + arrowWidth;
        int growRight = LayoutHelper.sumDiffOffset(cmdListOffset, growLeft, capWidth, arrowWidth);
        BaseRes.drawPng(10288, growLeft + arrowWidth, growY, 0);
        BaseRes.drawPng(10288, growRight, growY, 2);

        for (; growSegmentX + segmentWidth <= growRight; growSegmentX += capWidth) {
            BaseRes.drawPng(10289, growSegmentX, growY, 0);
        }

        BaseRes.drawPng(10289, growSegmentX, growY, 0, 0, growRight - growSegmentX, barHeight, 0, true);
        int growWidth = PopupManager.drawNumber(11, growUpValue, -1, cmdListOffset, growY, false);
        int growValue = growUpValue;
        int growNumberLeft = columnX + growOffset + arrowWidth;
        PopupManager.drawNumber(11, growValue, -1, LayoutHelper.quotientSumSimple(cmdListOffset, growWidth, 2, growNumberLeft), growY + textOffsetY, true);
    }

    public static boolean isGridChanged() {
        long[][] cells = GeneralData.teamIds;
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                if (cellFiefIds[y][x] != cells[y][x]) return true;
            }
        }
        return false;
    }
}
