package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.ArmyData;
import valneRen.data.GeneralData;
import valneRen.data.SoldierData;
import valneRen.data.TextTable;

public class GeneralPanel {

    public static final int screenHeight = BaseUtil.getScreenH();
    public static int fontScale = (GeneralPanel.screenWidth * 3) / 240;

    public static int panelHeight = 0;
    public static int labelHeight = 0;

    public static int lastLevel;
    public static byte dataType;
    public static long[] generalIds;

    public static int nCounter;
    public static long oKey;

    public static byte pageState;

    public static byte mode;
    public static int lastResult;
    public static int cursorIndex;
    public static int selectedIndex;
    public static int facing;

    public static String pageName;
    public static byte pendingAction;
    public static int selectedIndex2;

    public static String[] buttonNames;

    public static int[] iSizes;
    public static int[] hSizes;
    public static int[] closeHitRect;

    public static short[] bounds0;
    public static short[] panelRect;
    public static short[] boundsSide;
    public static short[] iconBounds;
    public static short[] cancelRect3;
    public static short[] backRect;
    public static short[] altBackRect;
    public static short[] actionBounds;

    public static int checkState;
    public static byte[] itemList;
    public static short[][][] cellPositions;
    public static short[][][] cellSizes;
    public static short[][] cellLinks;
    public static short[] levels;
    public static String[] names;
    public static String[] labels;
    public static int labelIndex;
    public static String attributeListName;
    public static String[] attributeLabels;
    public static short[][] cellData;
    public static byte selectedTab;
    public static int[][] attributes;

    public static short iconResId;

    /**
     * Draws the page for the current pageState. The backdrop is filled first so every page below
     * is painted over it, and states that share a drawer (tip box, overlay) look the same.
     */
    public static void draw() {

        if (GameUi.hasBackdrop) {
            BasePaint.fillAlphaRect(GameUi.backdropRects[GameUi.getUiState()][0], GameUi.backdropRects[GameUi.getUiState()][1], 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        }
        if (pageState == 0) {
            // The frame is 5 pixels larger than the menu on each side, which is why width and
            // height grow by 10.
            TipDialog.drawFrame(4, UiWidgets.menuStore.getBounds(buttonNames[0])[0] - 5, UiWidgets.menuStore.getBounds(buttonNames[0])[1] - 5, UiWidgets.menuStore.getBounds(buttonNames[0])[2] + 10, UiWidgets.menuStore.getBounds(buttonNames[0])[3] + 10);
            UiWidgets.menuStore.drawMenu(buttonNames[0], true, true);

        } else if (pageState == 1) {
            drawResourceInfo();
        } else if (pageState == 2) {
            TipDialog.drawFrame(6, bounds0[0], bounds0[1], bounds0[2], bounds0[3]);
            //部将小头像
            {
                short icon = TipDialog.getIconRes(levels[selectedIndex2], 0);
                BaseRes.drawPng(icon, bounds0[0] + 5, bounds0[1] + 5, 0);
                {
                    TipDialog.drawFrame(7, bounds0[0] + 10 + BaseRes.getResWidth(iconResId, 0), bounds0[1] + 5, bounds0[2] - (BaseRes.getResWidth(iconResId, 0) + 12), BaseRes.getResHeight(iconResId, 0));
                    // Splits the spare icon height into three equal gaps around two text lines.
                    // For example, an icon height of 40 and a font height of 10 give (40 - 20) / 3
                    // = 6.
                    int spaceY = (BaseRes.getResHeight(iconResId, 0) - BasePaint.getFontHeight() * 2) / 3;
                    BasePaint.setColor(0x7ef8c3);
                    BasePaint.drawString(names[selectedIndex2], bounds0[0] + 10 + BaseRes.getResWidth(iconResId, 0) + fontScale, bounds0[1] + 5 + spaceY, 0);
                    BasePaint.setColor(0xf9ff37);
                    // Looks the general up again with data type 0, not dataType, so the level
                    // shown here always comes from type 0.
                    BasePaint.drawString(labels[selectedIndex2] + "(" + GeneralData.getLevel(0, GeneralData.indexOf(0, generalIds[selectedIndex2])) + TextTable.getText(1586, "di_级", null) + ") ", bounds0[0] + 10 + BaseRes.getResWidth(iconResId, 0) + fontScale, bounds0[1] + 5 + spaceY * 2 + BasePaint.getFontHeight(), 0);
                }
            }
            //下方部将属性标页
            {
                UiWidgets.tabPanel.draw("general_labelname");
            }

            if (labelIndex == 0) {
                {
                    TipDialog.drawFrame(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
                }
                //滚动条
                {
                    short[] item_addso0 = UiWidgets.scrollList.getBounds(attributeListName);
                    // Element 4 of the list bounds is the current scroll offset, and every row's y
                    // position below subtracts it.
                    short itemOffsetY = item_addso0[4];
                    UiWidgets.scrollList.drawScrollBar(attributeListName, panelRect[0] + panelRect[2] - 7, panelRect[1] + 5, UiWidgets.scrollList.getBounds(attributeListName)[3]);
                    int[] clip0 = BasePaint.getClip();
                    // The list is clipped to its visible height, and the clip is restored after
                    // the rows. Without the restore, later buttons on the page would be cut off.
                    BasePaint.setClip(panelRect[0], panelRect[1] + 5, panelRect[2], UiWidgets.scrollList.getBounds(attributeListName)[3]);
                    // Draws the row highlight only while the list has focus (checkState 1) and the
                    // selected row is one of the highlightable ones, or on every row in mode 2.
                    if ((lastResult == 0 || lastResult == 1 || (lastResult > 5 && lastResult < 10 || mode == 2)) && checkState == 1) {
                        TipDialog.drawLabel(panelRect[0] + 5, LayoutHelper.subtextWidthOffset(attributeListName, lastResult, panelRect[1] + 5, itemOffsetY), 12, panelRect[2] - 15, "", false);
                    }

                    int dataKey = GeneralData.indexOf(dataType, generalIds[selectedIndex2]);
                    if (mode != 2) {
                        // The point and arrow controls appear only outside mode 2. Mode 2 is a
                        // read-only view of the attributes.
                        TipDialog.drawOption(cellPositions[2][0][0], cellPositions[2][0][1] - itemOffsetY, 8, cellSizes[2][0][0], cellLinks[2][0], facing == 2);
                        short[][] ARROW_ICON = {{2090, 2088}, {2094, 2093}};
                        int wid2089 = BaseRes.getResWidth(2089, 0);
                        int hei2089 = BaseRes.getResHeight(2089, 0);
                        // Rows 3 to 5 each hold a pair of arrow cells. j indexes ARROW_ICON, so a
                        // row may have at most two cells.
                        for (int i = 3; i < 6; i++) {
                            for (int j = 0; j < cellPositions[i].length; j++) {
                                BaseRes.drawPng(2089, cellPositions[i][j][0], cellPositions[i][j][1] - itemOffsetY, 0);
                                int wid = BaseRes.getResWidth(ARROW_ICON[j][1], 0);
                                int hei = BaseRes.getResHeight(ARROW_ICON[j][1], 0);
                                // The cell whose grid index matches facing is drawn with the
                                // pressed icon, and the others with the normal icon.
                                if (LayoutHelper.gridIndex(i, -3, 2, j, 3) == facing) {
                                    // The arrow is centred inside the 2089 background both
                                    // horizontally and vertically, using (hei2089 - hei) / 2.
                                    BaseRes.drawPng(ARROW_ICON[j][1], LayoutHelper.centerOffset(wid2089, wid, 2, cellPositions[i][j][0]), cellPositions[i][j][1] + (hei2089 - hei) / 2 - itemOffsetY, 0);
                                } else {
                                    BaseRes.drawPng(ARROW_ICON[j][0], LayoutHelper.centerOffset(wid2089, wid, 2, cellPositions[i][j][0]), cellPositions[i][j][1] + (hei2089 - hei) / 2 - itemOffsetY, 0);
                                }
                            }
                        }
                    }

                    // s0 (captions) and s1 (values) are parallel arrays, so an entry added to one
                    // must be added to the other at the same index.
                    String[] s0 = {TextTable.getText(1254, "di_突围能力", null),
                        TextTable.getText(1238, "di_成长值", null),
                        TextTable.getText(405, "di_可配点数", null),
                        LayoutHelper.appendFormattedBuilder(1221, "di_武力", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(2089, "di_攻击", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(1222, "di_智力", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(2083, "di_防御", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(1223, "di_统帅", null, new StringBuilder(), ":"),
                        TextTable.getText(1255, "di_配兵上限", null),
                        TextTable.getText(1256, "di_俸禄", null),
                        TextTable.getText(1257, "di_归属君主", null),
                        TextTable.getText(1258, "di_所属国", null)
                    };
                    String[] s1 = {LayoutHelper.newBuilderWith("").append(GeneralData.getBreakout(dataType, dataKey)).toString(),
                        GeneralData.getGrowth(dataType, dataKey) + "", LayoutHelper.appendIntText(new StringBuilder(), cursorIndex, ""),
                        LayoutHelper.newBuilderWith("").append(GeneralData.getForce(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getAttack(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getIntellect(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getDefense(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getCommand(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getTroopLimit(dataType, dataKey)).toString(), GeneralData
                        .getSalary(dataType, dataKey)
                        + TextTable.getText(1919, "di_标题铜钱", null), GeneralData.lordNames[dataKey],
                        GeneralData.countryNames[dataKey]};
                    int sum0 = panelRect[0] + 5;
                    // Outside mode 2 the last two rows (lord and country) are left out, so 10 of
                    // the 12 rows are drawn.
                    for (int i = 0; i < s0.length - (mode != 2 ? 2 : 0); i++) {
                        if (i > 2) {
                            BasePaint.setColor(0x339999);
                            // Each value is drawn directly after its caption, offset by the
                            // caption's pixel width.
                            BasePaint.drawString(s0[i], sum0, panelRect[1] + 5 + UiWidgets.scrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
                            BasePaint.setColor(0x7ef8c3);
                            BasePaint.drawString(s1[i], sum0 + BasePaint.getStringWidth(s0[i]), panelRect[1] + 5 + UiWidgets.scrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
                        } else {
                            BasePaint.setColor(0x339999);
                            BasePaint.drawString(s0[i], sum0, panelRect[1] + 5 + UiWidgets.scrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
                            BasePaint.setColor(0x7ef8c3);
                            BasePaint.drawString(s1[i], sum0 + BasePaint.getStringWidth(s0[i]), panelRect[1] + 5 + UiWidgets.scrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
                        }
                    }
                    // Restores the clip saved before the list so the tooltips below may draw
                    // outside it.
                    BasePaint.setClip(clip0[0], clip0[1], clip0[2], clip0[3]);
                    //选中部将属性说明的部分
                    if (checkState == 1) {
                        // Row 1 uses description 3 and row 6 uses description 4. Rows 3 to 5 map
                        // to descriptions 0 to 2 and are placed next to their second arrow cell,
                        // not the list row.
                        if (lastResult == 1) {
                            String str2 = attributeLabels[3];
                            int y = LayoutHelper.subtextWidthOffset(attributeListName, lastResult, panelRect[1] + 5, itemOffsetY);
                            drawTooltip(panelRect[0] + 5 + 10, y, panelRect[2] / 2, panelRect[3] / 4, str2);
                        } else if (lastResult == 6) {
                            drawTooltip(panelRect[0] + 5 + 10, LayoutHelper.subtextWidthOffset(attributeListName, lastResult, panelRect[1] + 5, itemOffsetY), panelRect[2] / 2, panelRect[3] / 4, attributeLabels[4]);
                        } else if (lastResult >= 3 && lastResult <= 5) {
                            drawTooltip(cellPositions[lastResult][1][0] + 20, cellPositions[lastResult][1][1], panelRect[2] / 2, panelRect[3] / 4, attributeLabels[lastResult - 3]);
                        }
                    }
                }
            } else if (labelIndex == 1) {
                {
                    TipDialog.drawFrame(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
                }
                drawInfoPanel();
            } else if (labelIndex == 2) {

                // This local copy shadows the field. Later code in the branch must not rely on the
                // field having been reassigned.
                short[] panelRect=GeneralPanel.panelRect;
                TipDialog.drawFrame(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
                int dataKey = GeneralData.indexOf(dataType, generalIds[selectedIndex2]);
                int troopType = GeneralData.getTroopState(dataType, dataKey);
                // A non-zero troop state means troops cannot be assigned. State 3 gets its own
                // message, and every other state shares a general one.
                if (troopType != 0) {
                    TipDialog.drawFrame(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
                    String str4;
                    if (troopType == 3) {
                        str4 = TextTable.getText(1296, "di_提示俘虏不配", null);
                    } else {
                        str4 = TextTable.getText(1301, "di_无法配兵", null);
                    }
                    LayoutHelper.setColorDrawTextSumSimple(panelRect[1], 10, 0x7ef8c3, str4, panelRect[0] + 5, 0);
                } else {
                    String soldierTip = TextTable.getText(31, "di_带兵", null);
                    String soldierCount = LayoutHelper.appendFormattedBuilder(2257, "di_兵数", null, new StringBuilder(), "：");
                    LayoutHelper.setColorDrawTextSumSimple(panelRect[1], 5, 0x339999, soldierTip, panelRect[0] + 5, 0);
                    String str7 = SoldierData.getName(nCounter);
                    // Falls back to the "none" text when the soldier type has no name.
                    if (str7 == null || str7.equals("")) {
                        str7 = TextTable.getText(2043, "di_标题无", null);
                    }
                    LayoutHelper.setColorDrawTextSumSimple(panelRect[1], 5, 0x339999, str7, panelRect[0] + 5 + BasePaint.getStringWidth(soldierTip), 0);

                    BasePaint.setColor(0x339999);
                    BasePaint.drawString(soldierCount, panelRect[0] + 5, panelRect[1] + 5 + BasePaint.getFontHeight(), 0);
                    // A negative oKey means no troops are assigned. Otherwise it is shown as
                    // current over the troop limit.
                    if (oKey < 0) {
                        BasePaint.setColor(0x7ef8c3);
                        BasePaint.drawString(TextTable.getText(30, "di_未配兵", null), panelRect[0] + 5 + BasePaint.getStringWidth(soldierCount), panelRect[1] + 5 + BasePaint.getFontHeight(), 0);
                    } else {
                        BasePaint.setColor(0x7ef8c3);
                        BasePaint.drawString(oKey + "/" + GeneralData.getTroopLimit(dataType, dataKey), panelRect[0] + 5 + BasePaint.getStringWidth(soldierCount), panelRect[1] + 5 + BasePaint.getFontHeight(), 0);
                    }

                    // Only one of the three option buttons can be highlighted at a time, chosen by
                    // selectedTab while the panel has focus.
                    TipDialog.drawOption(hSizes[0], hSizes[1], 8, hSizes[2], cellData[10][0], selectedTab == 0 && checkState == 1);
                    TipDialog.drawOption(iSizes[0], iSizes[1], 8, iSizes[2], cellData[18][0], selectedTab == 1 && checkState == 1);
                    TipDialog.drawOption(closeHitRect[0], closeHitRect[1], 8, closeHitRect[2], cellData[17][0], selectedTab == 2 && checkState == 1);

                    TipDialog.drawLabel(hSizes[0], closeHitRect[1] + closeHitRect[3], 10, panelRect[2] - 10, "", false);

                    String soldierTypeLabel = TextTable.getText(1302, "di_更换兵种", null);
                    BasePaint.setColor(GameUi.colors[2]);
                    BasePaint.drawString(soldierTypeLabel, panelRect[0] + 5, closeHitRect[1] + closeHitRect[3] + 5, 0);

                    int startY = closeHitRect[1] + closeHitRect[3] + 5 + BasePaint.getFontHeight();
                    int msgX = panelRect[0] + 5 + fontScale;

                    short[] itemDetailSubcanvasSo = UiWidgets.scrollList.getBounds("itemlist_addso");
                    short scrollOffset = itemDetailSubcanvasSo[4];
                    int[] clip = BasePaint.getClip();
                    // The clip height is never less than the height of icon 2127 plus 10, so a
                    // short list still shows one full row.
                    BasePaint.setClip(panelRect[0], startY - 3, panelRect[2], UiWidgets.scrollList.getBounds("itemlist_addso")[3] < BaseRes.getResHeight(2127, 0) + 10 ? BaseRes.getResHeight(2127, 0) + 10 : UiWidgets.scrollList.getBounds("itemlist_addso")[3]);
                    UiWidgets.scrollList.drawScrollBar("itemlist_addso", panelRect[0] + panelRect[2] - 10, startY, UiWidgets.scrollList.getBounds("itemlist_addso")[3]);
                    // Tab 3 is the soldier-type list, and lastLevel is its selected row.
                    if (checkState == 1 && selectedTab == 3) {
                        TipDialog.drawLabel(panelRect[0] + 5, LayoutHelper.subtextWidthOffset("itemlist_addso", lastLevel, startY, scrollOffset), 12, panelRect[2] - 15, "", false);
                    }
                    for (int i = 0; i < itemList.length; i++) {
                        int itemOffset = UiWidgets.scrollList.getItemOffset("itemlist_addso", i);
                        int listY = itemOffset - scrollOffset;
                        //只绘制可见区域内的条目
                        if (listY < UiWidgets.scrollList.getBounds("itemlist_addso")[3] && listY + TipDialog.getItemHeight(12) > 0) {
                            short ico = TipDialog.getIconRes(SoldierData.getIcon(itemList[i]), 1);
                            int itemY = itemOffset + startY - scrollOffset;
                            BaseRes.drawPng(ico, msgX, itemY, 0);
                            String itemName = SoldierData.getName(itemList[i]);
                            int textX = msgX + fontScale + BaseRes.getResWidth(ico, 0);
                            // The selected row is drawn in the highlight colour only while tab 3
                            // has focus.
                            StringBuilder text = LayoutHelper.drawTextBuilder(i == lastLevel && checkState == 1 && selectedTab == 3 ? 0x7ef8c3 : 0x339999, itemName, textX, itemY, 0);
                            text.append(ArmyData.getAmount(selectedIndex, itemList[i]));
                            text.append("");
                            String stringText = text.toString();
                            BasePaint.setColor(i == lastLevel && checkState == 1 && selectedTab == 3 ? 0x7ef8c3 : GameUi.colors[2]);
                            BasePaint.drawString(stringText, msgX + fontScale * 3 + BaseRes.getResWidth(ico, 0) + BasePaint.getStringWidth(SoldierData.getName(itemList[i])), itemY, 0);
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
            } else if (labelIndex == 3) {
                drawSlotPanel();
            } else if (labelIndex == 4) {
                TipDialog.drawFrame(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
                TipDialog.drawShadowText(TextTable.getText(68, "di_提示未开放", null), panelRect[0] + 5, panelRect[1] + 5, 0x7ef8c3, 0, 0);
            }

            // The side button is highlighted when checkState is 0. checkState values 2 to 5
            // highlight the bottom buttons below.
            TipDialog.drawOption(boundsSide[0], boundsSide[1], 8, boundsSide[2], cellData[19][0], checkState == 0);

            // Mode 2 shows only two fixed buttons. Otherwise the buttons depend on the active tab.
            if (mode == 2) {
                TipDialog.drawOption(backRect[0], backRect[1], 8, backRect[2], 2593, checkState == 2);
                TipDialog.drawOption(iconBounds[0], iconBounds[1], 8, iconBounds[2], 2595, checkState == 3);
            } else {
                if (labelIndex == 3) {
                    TipDialog.drawOption(altBackRect[0], altBackRect[1], 8, altBackRect[2], 2652, checkState == 2);
                } else if (labelIndex == 4) {
                    TipDialog.drawOption(altBackRect[0], altBackRect[1], 8, altBackRect[2], 3133, checkState == 2);
                } else {
                    // A general in troop state 5 shows a different label on the icon button.
                    if (GeneralData.getTroopState(0, GeneralData.indexOf(0, generalIds[selectedIndex2])) == 5) {
                        TipDialog.drawOption(iconBounds[0], iconBounds[1], 8, iconBounds[2], 2904, checkState == 3);
                    } else {
                        TipDialog.drawOption(iconBounds[0], iconBounds[1], 8, iconBounds[2], 2578, checkState == 3);
                    }
                    TipDialog.drawOption(backRect[0], backRect[1], 8, backRect[2], 2546, checkState == 2);
                    TipDialog.drawOption(cancelRect3[0], cancelRect3[1], 8, cancelRect3[2], 2649, checkState == 4);
                }
            }

            TipDialog.drawOption(actionBounds[0], actionBounds[1], 8, actionBounds[2], cellData[13][0], checkState == 5);
        } else if (pageState == 14) {
            TipDialog.drawTipBox();
        } else if (pageState == 6) {
            OverlayPage.draw();
        } else if (pageState == 7) {
            drawCardDetail(0);
        } else if (pageState == 9) {
            BuildPanel.drawIllustration();
        } else if (pageState == 11) {
            TipDialog.drawTipBox();
        } else if (pageState == 12) {
            BuildPanel.drawMenu();
        } else if (pageState == 13) {
            OverlayPage.draw();
        } else if (pageState == 18) {
            drawEquipPopup();
        } else if (pageState == 22) {

            // A pendingAction of -1 means no choice has been made yet, so the use-type menu is
            // shown. Any other value shows the tip box.
            if (pendingAction == -1) {
                int x = UiWidgets.menuStore.getBounds("prousetype")[0] - 5;
                int y = UiWidgets.menuStore.getBounds("prousetype")[1] - 5;
                int w = UiWidgets.menuStore.getBounds("prousetype")[2] + 10;
                LayoutHelper.drawFramedMenu(UiWidgets.menuStore.getBounds("prousetype")[3], 10, 4, x, y, w, "prousetype", true, true);
            } else {
                TipDialog.drawTipBox();
            }
        } else if (pageState == 15) {
            drawSummary();
        } else if (pageState == 16) {
            drawInfo();
        } else if (pageState == 23) {
            drawGeneralPanel();
        } else if (pageState == 27) {
            TipDialog.drawTipBox();
        } else if (pageState == 29) {
            TipDialog.drawTipBox();
        } else if (pageState == 24) {
            drawCurrentPage();
        } else if (pageState == 17) {
            drawPanel();
        } else if (pageState == 26) {
            dispatchPhase();
        } else if (pageState == 10) {
            drawWarStatus();
        } else if (pageState == 20) {
            TipDialog.drawTipBox();
        }

    }
}
