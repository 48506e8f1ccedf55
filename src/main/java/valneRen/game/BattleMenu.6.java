package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.ResIdMapper;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class BattleMenu {
    public static int claimedRounds;
    public static int selectedIndex;
    public static int frameCount;
    public static boolean isSmallItem;
    public static long[] cityIds;
    public static String[] cityNames;
    public static short[] listRect;
    public static byte[][] cityPositions;
    public static byte actionState;// 操作代碼
    public static long[] cityTimes;
    public static byte[] cityStates;
    public static long[] cityTimers;
    public static byte[] cityKinds;
    public static int itemCount2;
    public static short[][] entryPositions;
    public static String[][] entryLabels;
    public static int[][] entryCounts;
    public static int[][] entryFlags;
    public static long[][] entryDurations;
    public static int rowHeight;
    public static String[][] entryTexts;
    public static long extraTimeX;
    public static long reportEndTime;
    public static int reportCount;
    public static String actionText;
    public static String bannerText;
    public static int listIndex;
    public static byte state;
    public static int[] font;
    public static boolean hasRetry;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int fontLeft;
    public static byte idleState;// 空閒 列表
    public static byte idleState2;// 空閒 列表2
    public static byte levelFive;
    public static byte focusState;
    public static byte fallbackState;
    public static String cmdListKey;
    public static final short[] boostCodes;
    public static String slotKey;
    public static byte actionDetail;
    public static byte actionBack;
    public static byte actionExpedition;
    public static byte actionClose;
    public static String itemKey;

    public static void draw() {
        byte current = state;
        if (current == idleState) {
            boolean isValue = (cityNames == null);
            GameUi.drawDialogTextShort((short) 8318);
            short[] dialogRect = GameUi.dialogRect;
            int x = dialogRect[0] + 5;
            int y = dialogRect[4] + 5;
            int w = dialogRect[2] - 30;
            int h = dialogRect[5] - 10;
            // 判斷列表項目數是否大於0,否則顯示提示
            if (ScrollList.getItemCount(cmdListKey) > 0 && !isValue) {
                boolean isValue2 = ScrollList.drawScrollBar(cmdListKey, x + w, y, h);
                w += (isValue2 ? 0 : 20);
                short listH = ScrollList.getBounds(cmdListKey)[5];
                int rowH = LayoutHelper.textQuotientDiff(cmdListKey, listH, 3);
                short offsetH = ScrollList.getBounds(cmdListKey)[4];
                // 設定繪圖區域
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(x, y - 3, w, h);
                // 繪製列表
                for (int i = 0; i < ScrollList.getItemCount(cmdListKey); i++) {
                    int offset = ScrollList.getItemOffset(cmdListKey, i);
                    // 判斷是否在可視範圍內
                    if (offset + rowH - offsetH > 0 && offset - offsetH <= h) {
                        // 取得目前選中的索引值
                        boolean selected = (ScrollList.getSelected(cmdListKey) == i && (claimedRounds == 0));
                        int selY = offset + y;
                        int rowY = selY - offsetH;
                        // 繪製列表框
                        DrawUtil.drawFrame(5, x, rowY, w, rowH);
                        int drawZIdL = x - 2;
                        String[] drawZhTxtL = new String[]{//列表繪製文字
                            "",
                            LocalizedText.getText(116, "", null),
                            LocalizedText.getText(117, "", null),
                            LocalizedText.getText(118, "", null),
                            LocalizedText.getText(119, "", null),
                        };
                        short jL = ResIdMapper.mapResId(boostCodes[cityKinds[i]]);
                        int jHBan = BaseRes.getResHeight(jL, 0);
                        int jWBan = BaseRes.getResWidth(jL, 0);
                        LayoutHelper.drawPngCentered(rowH, jHBan, 2, rowY, DrawUtil.getIconRes(jL, 0), drawZIdL + 5, 0);
                        String jHopTxt = cityNames[i];
                        int jZFontColor = LayoutHelper.sumOfFour(drawZIdL, jWBan, 5, 5);
                        int nameY = (rowH - BasePaint.getFontHeight() * 3) / 2 + rowY;
                        BasePaint.setColor(0x339999);
                        BasePaint.drawString(jHopTxt, jZFontColor, nameY, 0);
                        // 繪製該編隊位置
                        jHopTxt = LayoutHelper.appendIntFormatted(new StringBuilder().append(LocalizedText.getText(120, "", null)).append(cityPositions[i][0]).append(""), cityPositions[i][1], 223, "", null);
                        LayoutHelper.setColorDrawTextSumSimple(LayoutHelper.remainderFontHeightQuotient(3, rowH, 2, rowY), fontHeight, 0x7ef8c3, jHopTxt, jZFontColor, 0);
                        // 繪製狀態及剩餘時間
                        byte jZText = cityStates[i];
                        int jZFont = font[fontLeft];
                        if (jZText != 0 && jZText != 1) {
                            if (jZText == 2) {
                                jZFont = 0x00ff00;
                            } else if (jZText == 3 || jZText == 4) {
                                jZFont = 0xff0000;
                            }
                        }
                        // 建立字串
                        StringBuilder builder = new StringBuilder();
                        LayoutHelper.appendFormattedSandwich(builder, drawZhTxtL[cityStates[i]], 1438, "", null, "");
                        jHopTxt = LayoutHelper.appendQuotientText(cityTimers[i], 1000L, builder);
                        int timeY = LayoutHelper.remainderFontHeightQuotient(3, rowH, 2, rowY);
                        LayoutHelper.drawTextScaledOffset(fontHeight, 2, timeY, jZFont, jHopTxt, jZFontColor, 0);
                        if (selected) {
                            selY -= 3;
                            DrawUtil.drawFrame(3, drawZIdL, selY - offsetH, w + 4, rowH + 6);
                        }
                    }
                }
                // 還原繪圖區域
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {//沒有項目
                DrawUtil.drawFrame(5, x, y, GameUi.dialogRect[2] - 10, h);
                String text = isValue ? LocalizedText.getText(53, "", null) : LocalizedText.getText(5, "", null);
                DrawUtil.drawTextStyled(text, x + 5, y + 10, 0x7ef8c3, 0, 0);
            }
            OverlayManager.drawGroup("");
        } else if (current == focusState) {
            BattleMenu.drawDrenaCommand((short) 8309);
        } else if (current == idleState2) {// 空閒 列表2
            GameUi.drawDialogTextShort((short) 8279);
            // 計算下方列表的區域
            short[] iZ = new short[4];
            iZ[0] = (short) (GameUi.dialogRect[0] + 5);
            iZ[1] = (short) (GameUi.dialogRect[4] + 5 + rowHeight + fontHeight);
            iZ[2] = (short) (GameUi.dialogRect[2] - 10 - 20);
            iZ[3] = (short) (GameUi.dialogRect[5] - 10 - (rowHeight + fontHeight));
            listRect = iZ;
            short x = iZ[0];
            short y = iZ[1];
            short w = iZ[2];
            short h = iZ[3];
            short jGuan = ResIdMapper.mapResId(boostCodes[cityKinds[selectedIndex]]);
            int jHBan = BaseRes.getResHeight(jGuan, 0);
            int jWBan = BaseRes.getResWidth(jGuan, 0);
            // 畫列表上標題框
            DrawUtil.drawFrame(5, x, GameUi.dialogRect[4] + 5, w + 20, rowHeight);
            int iZLeft = x + 5;
            int iconY = GameUi.dialogRect[4] + 5;
            LayoutHelper.drawPngCentered(rowHeight, jHBan, 2, iconY, jGuan, iZLeft, 0);
            String cityName = cityNames[selectedIndex];
            int jZhFontColor = jWBan + x + 15;
            StringBuilder titleBuilder = LayoutHelper.drawTextNewBuilder(GameUi.dialogRect[4], 5, 0x7ef8c3, cityName, jZhFontColor, 0)
                    .append(LocalizedText.getText(121, "", null));
            String kangKouTxt = LayoutHelper.appendQuotientText(cityTimers[selectedIndex], 1000L, titleBuilder);
            int jZFontColor = rowHeight / 3 + (GameUi.dialogRect[4] + 5);
            BasePaint.setColor(0xffffff);
            BasePaint.drawString(kangKouTxt, jZhFontColor, jZFontColor, 0);
            kangKouTxt = LocalizedText.getText(130, "", null) + cityTimes[selectedIndex];
            int totalY = rowHeight * 2 / 3 + (GameUi.dialogRect[4] + 5);
            BasePaint.setColor(0x7ef8c3);
            BasePaint.drawString(kangKouTxt, jZhFontColor, totalY, 0);
            LayoutHelper.drawResCentered(GameUi.dialogRect[4] + 5, rowHeight, 2, 3488, x, 0);
            short jDisX;
            short jDisY;
            if (entryPositions != null && selectedIndex >= 0) {
                jDisX = entryPositions[selectedIndex][0];
                jDisY = entryPositions[selectedIndex][1];
            } else {
                jDisY = 0;
                jDisX = 0;
            }
            isSmallItem = false;
            // 列表判定
            if (ItemList.getItemCount(slotKey) > 0 && entryLabels != null) {
                short[] shorts = ItemList.getListRects(slotKey);
                int drawWi = w + (ItemList.drawList(slotKey, x + w, y, h) ? 0 : 20);
                int rowH = shorts[5] / ItemList.getItemCount(slotKey) - 3;
                short offsetH = shorts[4];
                // 設定繪圖區域
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(x, y, drawWi, h);
                // 繪製 列表
                for (int i = 0; i < ItemList.getItemCount(slotKey); i++) {
                    int offset = ItemList.getItemOffset(slotKey, i);
                    // 判斷是否在可視範圍內
                    if (offset + rowH - offsetH > 0 && offset - offsetH <= h) {
                        // 取得目前選中的索引值
                        boolean selected = (ItemList.getSelectedIndex(slotKey) == i && (frameCount == 0));
                        BattleMenu.findCityIndex(cityIds[selectedIndex]);
                        short resImg = DrawUtil.getIconRes(entryCounts[selectedIndex][i], 0);
                        int resH = BaseRes.getResHeight(resImg, 0);
                        int resW = BaseRes.getResWidth(resImg, 0);
                        String[][] labels = entryLabels;
                        if (labels != null && labels[selectedIndex] != null) {
                            int rowY = y + offset - offsetH;
                            DrawUtil.drawFrame(5, x, rowY, drawWi, rowH);
                            BaseRes.drawPng(resImg, iZLeft, (rowH - resH) / 2 + rowY, 0);// 繪製圖標
                            if (entryLabels == null) {
                                continue;
                            }
                            StringBuilder labelBuilder = new StringBuilder();
                            LayoutHelper.appendSumText(i, 1, labelBuilder, "");
                            labelBuilder.append(entryLabels[selectedIndex][i]);
                            labelBuilder.append("");
                            String jHopTxt = LayoutHelper.appendIntFormattedText(labelBuilder, entryFlags[selectedIndex][i], 1586, "", null, "");
                            int textX = resW + iZLeft + 5;
                            int textY = (rowH - BasePaint.getFontHeight() * 2) / 2 + rowY;
                            BasePaint.setColor(0x7ef8c3);
                            BasePaint.drawString(jHopTxt, textX, textY, 0);
                            // 第2行 顯示
                            StringBuilder detailBuilder = new StringBuilder();
                            LayoutHelper.appendTextPrefix(1981, "", null, detailBuilder, "");
                            jHopTxt = detailBuilder.append(entryTexts[selectedIndex][i]).append(entryDurations[selectedIndex][i]).toString();
                            int detailY = LayoutHelper.sumMinusDiff(LayoutHelper.remainderFontHeightQuotient(2, rowH, 2, y), fontHeight, offset, offsetH);
                            BasePaint.setColor(font[fontLeft]);
                            BasePaint.drawString(jHopTxt, textX, detailY, 0);
                        }
                        if (selected) {
                            DrawUtil.drawFrame(3, x - 2, LayoutHelper.sumDiffSimple(offset, y, 3, offsetH), drawWi + 4, rowH + 6);
                        }
                    }
                }
                // 還原繪圖區域
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {
                // 列表沒有項目
                DrawUtil.drawFrame(5, x, y, GameUi.dialogRect[2] - 10, h);
                String jTishi = LocalizedText.getText(5, "", null);
                DrawUtil.drawTextStyled(jTishi, iZLeft, y + 5, 0x7ef8c3, 0, 0);
            }
            // 繪製群組項目
            OverlayManager.drawGroup("");
            // 繪製數量條寬
            GameUi.drawCountBarWide(LayoutHelper.halfOffset(2, OverlayManager.getGroupItemX("", "")), OverlayManager.getGroupItemY("", ""), jDisX, jDisY);
        } else if (current == levelFive) {
            byte action = actionState;
            if (action == actionDetail) {
                short[] jZlist = GameUi.dialogRect;
                int jZL = jZlist[0] - 20;
                int drawZTop = jZlist[1] + GameUi.itemHeight - 5;
                short[] jZBounds = GameUi.dialogRect;
                int jZRight = jZBounds[2] + 40;
                LayoutHelper.setClipQuotient(jZBounds[3], GameUi.itemHeight, 5, 24, jZL, drawZTop, jZRight);
                short[] iZlist = GameUi.dialogRect;
                // 繪製主要的矩形背景
                DrawUtil.drawOption(iZlist[0] - 20, iZlist[1], GameUi.rowHeight, GameUi.dialogRect[2] + 40, 923, false);
                GameUi.drawReturnIcon();
                short[] jHCDialog = GameUi.dialogRect;
                GameUi.drawClippedBar(jHCDialog[0], jHCDialog[4], jHCDialog[2], 65);
                // 繪製頁面上方標籤
                TabPanel.draw(itemKey);
                MenuStore.drawMenu(itemKey, true, false);
                short[] jZShopId = GameUi.dialogRect;
                int jZShopWid = jZShopId[2] - 10;
                int jShopHeight2 = jZShopId[0] + 5;
                int xGuan = jZShopId[4] + 5;
                DrawUtil.drawFrame(5, jZShopId[0] + 5, jZShopId[4] + 5, jZShopId[2] - 10, 60);
                short guan = ResIdMapper.mapResId(boostCodes[cityKinds[selectedIndex]]);
                int guanH = BaseRes.getResHeight(guan, 0);
                int resW = BaseRes.getResWidth(guan, 0);
                // 繪製圖標
                int iconX = jShopHeight2 + 5;
                LayoutHelper.drawPngCentered(60, guanH, 2, xGuan, guan, iconX, 0);
                int jShopHeight;
                String txt1;
                int y1;
                int textColor;
                if (hasRetry) {
                    String jTuan = cityNames[selectedIndex];
                    jShopHeight = jShopHeight2 + resW + 10;
                    int disY = (60 - fontHeight * 2) / 2 + xGuan;
                    BasePaint.setColor(0x7ef8c3);
                    BasePaint.drawString(jTuan, jShopHeight, disY, 0);
                    StringBuilder builder = new StringBuilder()
                            .append(LocalizedText.getText(1405, "", null));
                    txt1 = LayoutHelper.appendQuotientText(cityTimers[selectedIndex], 1000L, builder);
                    int baseY = LayoutHelper.centerTextTop(fontHeight, 2, 60, 2, xGuan);
                    y1 = BasePaint.getFontHeight() + baseY;
                    textColor = 0xff0000;
                } else {
                    String jTuan = cityNames[selectedIndex];
                    jShopHeight = jShopHeight2 + resW + 10;
                    int disY = (60 - fontHeight * 2) / 2 + xGuan;
                    BasePaint.setColor(0x7ef8c3);
                    BasePaint.drawString(jTuan, jShopHeight, disY, 0);
                    StringBuilder builder = new StringBuilder()
                            .append(LocalizedText.getText(124, "", null));
                    txt1 = LayoutHelper.appendQuotientText(cityTimers[selectedIndex], 1000L, builder);
                    int baseY = LayoutHelper.centerTextTop(fontHeight, 2, 60, 2, xGuan);
                    y1 = BasePaint.getFontHeight() + baseY;
                    textColor = 0x00ff00;
                }
                BasePaint.setColor(textColor);
                BasePaint.drawString(txt1, jShopHeight, y1, 0);
                // 下方文字框的位置與高度
                int boxY = LayoutHelper.sumWithFontWidth(43, LayoutHelper.sumOfFour(GameUi.dialogRect[4], 5, 60, 5), 5);
                short[] jHShenJing = GameUi.dialogRect;
                int drawHeight = LayoutHelper.sumDiffSimple(jHShenJing[4], jHShenJing[5], 5, boxY);
                String jTuan;
                int boxColor;
                if (itemCount2 == 0) {
                    StringBuilder builder;
                    int lastTextId;
                    if (hasRetry) {
                        builder = LayoutHelper.newBuilder("");
                        builder.append(LocalizedText.getText(125, "", null));
                        builder.append(extraTimeX);
                        LayoutHelper.appendLineAndText(builder, "\n", 126, "", null);
                        builder.append(reportEndTime);
                        builder.append("\n");
                        lastTextId = 127;
                    } else {
                        builder = LayoutHelper.newBuilder("");
                        builder.append(LocalizedText.getText(128, "", null));
                        builder.append(extraTimeX);
                        LayoutHelper.appendLineAndText(builder, "\n", 129, "", null);
                        builder.append(reportEndTime);
                        builder.append("\n");
                        lastTextId = 130;
                    }
                    jTuan = builder.append(LocalizedText.getText(lastTextId, "", null)).append(reportCount).toString();
                    boxY += 5;
                    drawHeight -= 10;
                    boxColor = font[fontLeft];
                } else {
                    if (itemCount2 != 1) {
                        return;
                    }
                    if (actionText == null || actionText.equals("")) {
                        actionText = LocalizedText.getText(131, "", null);
                    }
                    if (bannerText == null || bannerText.equals("")) {
                        bannerText = LocalizedText.getText(131, "", null);
                    }
                    StringBuilder builder = new StringBuilder();
                    LayoutHelper.appendTextPrefix(2093, "", null, builder, "");
                    builder.append(actionText);
                    LayoutHelper.appendFormattedSandwich(builder, "", 132, "", null, "");
                    jTuan = builder.append(bannerText).toString();
                    boxY += 5;
                    drawHeight -= 10;
                    boxColor = font[fontLeft];
                }
                DrawUtil.drawTextBox(jTuan, iconX, boxY, iconX, boxY, jZShopWid, drawHeight, boxColor, 0);
            } else if (action == actionBack) {
                BattleMenu.drawDrenaCommand((short) 8309);
            } else if (action == actionExpedition) {
                ArmyResManage.openExpedition();
            } else if (action == actionClose) {
                DrawUtil.endDraw();
            }
        } else if (current == fallbackState) {
            BattleMenu.drawDrenaCommand((short) 8311);
        }
    }
}
