package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.Texts;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.ui.ComboList;
import valneRen.game.dispatch.TabPanel;

public class RegisterPage {
    public static boolean popupActive;
    public static short[] infoBox;
    public static int countryIndex;
    public static boolean infoEmpty;
    public static int emptyMessageIndex;
    public static String[] countryNames;
    public static String[] countryTitles;
    public static String[] countryKeys;
    public static String[] countryFlags;
    public static String[] countryNotices;
    public static String[] countryLeaders;
    public static int[] countryCityCounts;
    public static int[] countryMemberCounts;
    public static short[] countryLevels;
    public static short[] countryRanks;
    public static short[] boundsData;
    public static int[] countryScores;
    public static long[] countryFunds;
    public static int panelWidth = 360;
    public static byte viewMode;
    public static int panelX = (BaseUtil.getScreenW() - RegisterPage.panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - RegisterPage.panelHeight) / 2;
    public static int mode = 1;
    public static String countryTabKey = "lablecountrychoose";
    public static String countryListKey = "comlistcountrychoose";

    public static void drawPanel() {
        if (viewMode == 1) {
            String[] keys = countryKeys;
            if (keys != null) {
                int index = countryIndex;
                if (keys[index] != null && !keys[index].equals("")) {
                    infoEmpty = false;
                } else {
                    infoEmpty = true;
                }
            } else {
                infoEmpty = true;
            }
            int titleHeight = BaseRes.getResHeight(GameUi.getTypeSize(37), 0);
            BaseRes.drawPng(10406, panelX, panelY, 0);
            int panelLeft = panelX;
            BaseRes.drawPng(8512, panelLeft + (panelWidth - BaseRes.getResWidth(8512, 0)) / 2, panelY + 5, 0);
            BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
            String tabKey = countryTabKey;
            int tab = TabPanel.indexOfTab(tabKey);
            if (tab >= 0) {
                TabPanel.layoutItemsHorizontally(tabKey);
                int itemCount = TabPanel.getItemCount(tabKey);
                short[][] customIds = TabPanel.customItemIds[tab];
                byte selected = TabPanel.selectedIndex[tab];
                short scroll = TabPanel.scrollOffset[tab];
                short[][] bounds = TabPanel.bounds;
                short left = bounds[tab][0];
                short top = bounds[tab][1];
                short width = bounds[tab][2];
                short height = bounds[tab][3];
                int arrowWidth = BaseRes.getResWidth(TabPanel.styleImages[TabPanel.styleIndex[tab]][1], 0);
                int rowHeight = BaseRes.getResHeight(TabPanel.styleImages[TabPanel.styleIndex[tab]][1], 0);
                if (TabPanel.itemType[tab] == 37) {
                    arrowWidth = BaseRes.getResWidth(8527, 0);
                    rowHeight = BaseRes.getResHeight(8527, 0);
                }
                boolean overflows = TabPanel.overflowsRight(tab);
                short[] visibleWidths = TabPanel.visibleWidth;
                short fullWidth = visibleWidths[tab];
                int clipWidth = visibleWidths[tab];
                if (TabPanel.canScrollLeft(tab)) {
                    clipWidth -= arrowWidth + 2;
                }
                if (TabPanel.canScrollRight(tab)) {
                    clipWidth -= arrowWidth + 2;
                }
                int itemHeight = GameUi.getTypeSize(TabPanel.itemType[tab]);
                int clipY = top - 4;
                int clipHeight = rowHeight + 6;
                // the clip starts past the left arrow when it is shown
                int clipX = TabPanel.itemType[tab] == 37 && overflows && TabPanel.canScrollLeft(tab) ? left + arrowWidth + 2
                        : left;
                if (itemHeight > rowHeight) {
                    clipHeight = GameUi.getTypeSize(37) + 4;
                    rowHeight = itemHeight;
                }
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(clipX, clipY, clipWidth, clipHeight);
                int gap = 0;
                for (int item = 0; item < itemCount; item++) {
                    int itemWidth = TabPanel.getItemWidth(tab, item);
                    int itemX = TabPanel.itemX[tab][item] - scroll + gap;
                    if (itemX + itemWidth >= left && itemX < left + clipWidth) {
                        int offsetY;
                        if (item == selected) {
                            offsetY = 2;
                        } else {
                            offsetY = 0;
                        }
                        if (customIds[item] != null) {
                            GameUi.drawItem(itemX, (rowHeight - itemHeight) / 2 + top + offsetY, TabPanel.itemType[tab], itemWidth,
                                    customIds[item][0], false);
                        } else {
                            GameUi.drawItem(itemX, (rowHeight - itemHeight) / 2 + top + offsetY, TabPanel.itemType[tab], itemWidth,
                                    TabPanel.itemIds[tab][item], false);
                        }
                        if (item == selected) {
                            GameUi.drawItem(itemX, (rowHeight - itemHeight) / 2 + top + offsetY, TabPanel.itemType[tab], itemWidth,
                                    customIds[item][1], true);
                        }
                        if (TabPanel.itemType[tab] != 37) {
                            gap += 4;
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                short arrowImage = TabPanel.styleImages[TabPanel.styleIndex[tab]][1];
                if (TabPanel.itemType[tab] == 37) {
                    if (TabPanel.canScrollLeft(tab)) {
                        BaseRes.drawPng(8527, left + 2,
                                (GameUi.getTypeSize(TabPanel.itemType[tab]) - BaseRes.getResHeight(8527, 0)) / 2 + top, 0);
                    }
                    if (TabPanel.canScrollRight(tab)) {
                        int rightArrowX = left + TabPanel.visibleWidth[tab] - arrowWidth - 2;
                        BaseRes.drawPng(8527, rightArrowX,
                                (GameUi.getTypeSize(TabPanel.itemType[tab]) - BaseRes.getResHeight(8527, 0)) / 2 + top, 2);
                    }
                }
            }
            ComboList.draw(countryListKey, true, false);
            short[] box = infoBox;
            BaseRes.drawPng(8506, box[0], box[1] + titleHeight, 0);
            String[] emptyTexts = {Texts.getText(1594, "", null),
                    Texts.getText(1595, "", null)};
            if (infoEmpty) {
                String message = emptyTexts[emptyMessageIndex];
                short[] rect = infoBox;
                int textX = rect[0] + 10;
                int textY = rect[1] + titleHeight + 5 + TextStyle.textOffsetY;
                BasePaint.setColor(TextStyle.colors[0]);
                BasePaint.drawString(message, textX, textY, 0);
            } else {
                short flagImage = GameUi.getIconId(TextUtil.toInt(countryFlags[countryIndex]), 0);
                int flagWidth = BaseRes.getResWidth(flagImage, 0);
                short[] rect = infoBox;
                int flagX = rect[0] + 40;
                BaseRes.drawPng(flagImage, flagX, rect[1] + titleHeight + 50, 0);
                short[] rect2 = infoBox;
                int columnX = rect2[0] + 30 + flagWidth + 50;
                int centerX = (rect2[0] + rect2[2] - columnX) / 2;
                BaseRes.drawPng(8507, columnX, rect2[1] + titleHeight + 12, 0);
                int nameRowY = infoBox[1] + titleHeight + 16 + 30;
                int nameX = columnX + 60;
                GameUi.drawFrame(33, nameX, nameRowY - 29 - 8, 70, -1);
                String name = countryNames[TabPanel.getSelectedIndex(countryTabKey)];
                BasePaint.setColor(16753920);
                BasePaint.drawString(name, nameX + 10, nameRowY - 34, 0);
                Texts.getText(330, "", null);
                Texts.getText(190, "", null);
                Texts.getText(331, "", null);
                Texts.getText(332, "", null);
                Texts.getText(1892, "", null);
                Texts.getText(148, "", null);
                Texts.getText(1895, "", null);
                Texts.getText(1896, "", null);
                Texts.getText(1899, "", null);
                int selectedCountry = TabPanel.getSelectedIndex(countryTabKey);
                String[] values = {countryTitles[selectedCountry], countryLeaders[selectedCountry],
                        countryCityCounts[selectedCountry] + "", countryMemberCounts[selectedCountry] + "",
                        countryLevels[selectedCountry] + "", countryRanks[selectedCountry] + "",
                        countryScores[selectedCountry] + "", countryFunds[selectedCountry] + "",
                        countryNotices[selectedCountry] + ""};
                int rowY = nameRowY + 3;
                // rows 0-3 in the left column, 4-7 in the right column, 8 in a wide box below
                for (int row = 0; row < 9; row++) {
                    if (row < 4) {
                        int valueX = columnX + 60;
                        GameUi.drawFrame(33, valueX, rowY - 4, 70, -1);
                        String value = values[row];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(value, valueX + 10, rowY, 0);
                        rowY += 33;
                    } else if (row >= 4 && row < 8) {
                        if (row == 4) {
                            columnX += 135;
                            rowY = infoBox[1] + titleHeight + 10 + 3;
                        }
                        int valueX = columnX + 87;
                        GameUi.drawFrame(33, valueX, rowY - 4, 70, -1);
                        String value = values[row];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(value, valueX + 10, rowY, 0);
                        rowY += 34;
                    } else if (row == 8) {
                        rowY += 33;
                        columnX -= 135;
                        int valueX = columnX + 60;
                        BaseRes.drawPng(8515, valueX, rowY - 4, 0);
                        BasePaint.setColor(16753920);
                        ButtonList.drawLabel("", values[row], valueX + 5, rowY + 7,
                                BaseRes.getResWidth(8515, 0) - 10,
                                BasePaint.getStringWidth(values[row]) > BaseRes.getResWidth(8515, 0) - 10, 16753920);
                    }
                }
            }
        }
        if (GameUi.closable) {
            BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            GameUi.drawPopup();
        } else {
            popupActive = false;
        }
    }
}
