package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

public class VipPanel {
    public static byte pageCount;
    public static byte curPage;
    public static int cursorIndex;
    public static int currentCount;
    public static int techButtonWidth;
    public static byte[] itemStates;
    public static int columns;
    public static int techButtonHeight;
    public static int rows;
    public static int gridCount;
    public static long lastBlinkTime;
    public static int cellWidth;
    public static short currentFunctionId;
    public static int cellHeight;
    public static int captiveCommandCount;
    public static int captiveTotal;
    public static long entryListTime;
    public static String[] captions;
    public static int captiveKeyIndex;
    public static short[] itemIds;
    public static int columnWidth;
    public static String captiveLabel;
    public static short[] functionIds;
    public static int rowHeight;
    public static byte[] captiveFlags;
    public static int firstColumnX;
    public static String[] captiveNames;
    public static int firstRowY;
    public static boolean[] captiveFlags2;
    public static byte captiveExtra;
    public static String captiveSubLabel;
    public static boolean captiveExtraFlag;
    public static long commandTimeout;
    public static String playerInfoText;
    public static int[][] itemRects;
    public static int[][] upRects;
    public static int[][] buttonRects;
    public static int[][] itemBounds;
    public static int[] actionBounds;
    public static short[] itemPrices;
    public static short[] cellPositions;
    public static short[] maxLevels;
    public static short[] baseRect;
    public static short[] minLevels;
    public static short[] filterFlags;
    public static String[] optionLabels;
    public static long lastTouchTime;
    public static int[] techIds;
    public static String[] descriptions;
    public static int dragState;
    public static byte[] upgradedFlags;
    public static int idStart;
    public static short[] levelRects;
    public static short[] bottomBounds;
    public static int[] idList;
    public static short[] panelRectA;
    public static short[] panelBottomBounds;
    public static long delayStart;
    public static byte vipLevel;
    public static byte vipSubLevel;
    public static short[] contentRect;
    public static short[] gridOrigin;
    public static short[] extraPanelPos;
    public static int baseValue;
    public static short[] commandIds;
    public static int touchY;
    public static int touchX;
    public static int waitPage;
    public static String infoCommand;
    public static String captiveCommand;
    public static String pagerCommand;
    public static int selectedIndex;
    public static short[] techPanelData;
    public static int columnCount;
    public static int focusIndex;
    public static String captiveCommandKey;

    public static void drawInfoPanel() {
        GameUi.drawDialogTextShort((short)12598);
        OverlayManager.drawGroup(captiveCommandKey);
        final int n = actionBounds[0];
        final int n2 = actionBounds[1];
        final int n3 = actionBounds[2];
        final int n4 = actionBounds[3];
        TipDialog.drawFrame(5, n, n2, n3, n4);
        BasePaint.setColor(GameUi.colors[0]);
        final String s = LocalizedText.getText(3089, "di_\u4fd8\u864f\u8bbe\u7f6e\u54c1\u8d28", null);
        
        LayoutHelper.showTextScaled(n4, 2, n2, s, LayoutHelper.textWidthQuotientOffset(s, n3, 2, n), 0);
        BasePaint.setColor(GameUi.colors[1]);
        // itemRects may be null, and then no rows are drawn. Every other per-row array must be at
        // least as long as itemRects.
        for (int n5 = (itemRects == null) ? 0 : itemRects.length, i = 0; i < n5; ++i) {
            final int n6 = itemRects[i][0];
            final int n7 = itemRects[i][1];
            final int n8 = itemRects[i][2];
            final int n9 = itemRects[i][3];
            BaseRes.drawPng(8551, n6, n7, 0);
            if (filterFlags[i] == 1) {
                BaseRes.drawPng(8552, n6, n7, 0);
            }
            BasePaint.drawString(optionLabels[i], n6 + n8 + 5, LayoutHelper.centeredTextY(n9, 2, n7), 0);
            final int n10 = upRects[i][0];
            final int n11 = upRects[i][1];
            final int n12 = buttonRects[i][0];
            final int n13 = buttonRects[i][1];
            // The same arrow image is drawn twice, once with flag 2, presumably mirrored, for the
            // decrement control and once unmirrored for the increment control.
            BaseRes.drawPng(10251, n10, n11, 2);
            BaseRes.drawPng(10251, n12, n13, 0);
            TipDialog.drawFrame(5, itemBounds[i][0], itemBounds[i][1], itemBounds[i][2], itemBounds[i][3]);
            final String value = LayoutHelper.appendIntText(new StringBuilder(), itemPrices[i], "");
            
            BasePaint.drawString(value, LayoutHelper.textWidthQuotientOffset(value, itemBounds[i][2], 2, itemBounds[i][0]), itemBounds[i][1], 0);
        }
    }
    
    public static void handleVipReply(final String s) {
        lastBlinkTime = BaseUtil.getCurTime();
        final short short1 = BaseIO.readShort(s);
        final byte byte1 = BaseIO.readByte(s);
        final String utf = BaseIO.readUTF(s);
        String text = "";
        // When the server message is empty, the raw result code is shown in its place.
        if (utf.equals("")) {
            text = LayoutHelper.concatStringInt("result=", byte1);
        }
        else {
            text = utf;
        }
        TipDialog.showWrapped(text, 1);
        // The reply's short is looked up in commandIds to find which entry to update. Its state
        // becomes 0 for result 0 and 1 for any positive result. Negative results leave the state
        // as it was.
        final short index = findIndex(short1, commandIds);
        if (byte1 == 0) {
            itemStates[index] = 0;
        }
        else if (byte1 >= 1) {
            itemStates[index] = 1;
        }
        // Only function 4, the VIP visibility toggle, has a caption that depends on the state, so
        // only that one is refreshed here.
        if (currentFunctionId == 4) {
            if (itemStates[index] == 0) {
                captions[index] = LocalizedText.getText(2550, "di_\u663e\u793aVIP", null);
            }
            else if (itemStates[index] == 1) {
                captions[index] = LocalizedText.getText(2551, "di_\u9690\u85cfVIP", null);
            }
        }
    }
    
    public static void drawUpgradePanel() {
        final int fontHeight = GameUi.fontHeight;
        final short[] array = levelRects;
        final short[] array2 = bottomBounds;
        GameUi.drawDialogTextShort((short)1632);
        int n = 0;
        for (int i = 0; i < upgradedFlags.length; ++i) {
            if (upgradedFlags[i] == 1) {
                ++n;
            }
        }
        final String text = LocalizedText.getText(2992, "di_\u9009\u62e9\u4e0d\u5347\u7ea7\u79d1\u6280\u63cf\u8ff0", null) + n;
        final int n2 = array[2];
        final int n3 = array2[1] - array[4];
        TipDialog.drawFrame(5, array[0], array[4], n2, n3);
        final int n4 = array[0] + 20;
        TipDialog.drawShadowText(text, n4, array[4] + (n3 - fontHeight) / 2, 13421772, 0, 0);
        final short[] infoPanelData = OverlayManager.getInfoPanelData("UNUPGRADE_SET_INFOPANEL");
        
        final short n5 = infoPanelData[0];
        final short n6 = infoPanelData[1];
        final short n7 = infoPanelData[2];
        final short n8 = infoPanelData[3];
        final short n9 = infoPanelData[4];
        final short n10 = infoPanelData[5];
        final short n11 = infoPanelData[6];
        final short n12 = infoPanelData[7];
        final int length = techIds.length;
        final int n13 = 4;
        // Row count is a ceiling division over 4 columns: 10 techs give 2 full rows plus 1 partial
        // row, so 3 rows.
        final int n14 = length / n13 + ((length % n13 == 0) ? 0 : 1);
        final int n16 = 80;
        final int n17 = 88;
        // horizontal gap between the four 80-pixel cells of a row
        final int n15 = (n7 - n13 * n16) / (n13 + 1);
        final int[] clip = BasePaint.getClip();
        BasePaint.setClip(n5, n6, n7, n8);
        for (int j = 0; j < n14; ++j) {
            for (int k = 0; k < n13; ++k) {
                final int n18 = j * n13 + k;
                if (n18 >= length) {
                    break;
                }
                final int n19 = LayoutHelper.productSumOffset(n15, n16, k, n5, n15);
                // Rows are 88 pixels apart, with 8 pixels of top padding, shifted up by the scroll
                // offset held in infoPanelData[5].
                final int n20 = n6 + j * n17 + 8 - n10;
                // Rows entirely above the clip or starting below its bottom edge are skipped. The
                // clip set just above still trims rows that are partly visible.
                if (n20 + 80 > n6) {
                    if (n20 >= n6 + n8) {
                        continue;
                    }
                    TipDialog.drawFrame(5, n19, n20, n16, 80);
                    // Focus indices from 10 upward address tech cells, while 1 and 2 address the
                    // two option buttons below.
                    if (focusIndex == n18 + 10) {
                        TipDialog.drawFrame(5, n19, n20, n16, 80);
                    }
                    final short showWrapped = TipDialog.showWrapped(GameDataStore.getTechSpeed(techIds[n18]), 0);
                    final int resWidth = BaseRes.getResWidth(showWrapped, 0);
                    final int resHeight = BaseRes.getResHeight(showWrapped, 0);
                    BaseRes.drawPng(showWrapped, LayoutHelper.quotientSumSimple(80, resWidth, 2, n19), n20 + 5, 0);
                    final String s = descriptions[n18];
                    
                    LayoutHelper.showTextAtOffset(80 - resHeight - 5, fontHeight, 2, n20 + resHeight + 5, s, LayoutHelper.textWidthQuotientOffset(s, 80, 2, n19), 0);
                    if (upgradedFlags[n18] != 1) {
                        continue;
                    }
                    // The check mark sits at the top-right corner of the cell and marks techs
                    // flagged as not to be upgraded.
                    BaseRes.drawPng(8552, n19 + 60, n20 - 5, 0);
                }
            }
        }
        // The caller's clip is restored so later drawing is not confined to the scroll area.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        final short[] panelRectA2 = panelRectA;
        TipDialog.drawOption(panelRectA2[0], panelRectA2[1], panelRectA2[4], panelRectA2[2], 2570, focusIndex == 1);
        final short[] panelBottomBounds2 = panelBottomBounds;
        TipDialog.drawOption(panelBottomBounds2[0], panelBottomBounds2[1], panelBottomBounds2[4], panelBottomBounds2[2], 2547, focusIndex == 2);
    }
    
    public static void readPlayerInfo(final String s) {
        commandTimeout = BaseUtil.getCurTime();
        BaseIO.readByte(s);
        playerInfoText = BaseIO.readUTF(s);
    }
    
    public static void readEntryList(final String s) {
        entryListTime = BaseUtil.getCurTime();
        captiveKeyIndex = BaseIO.readByte(s);
        captiveLabel = BaseIO.readUTF(s);
        // A negative key index means the reply carries only the label, with no entry list
        // following.
        if (captiveKeyIndex >= 0) {
            // The count is a signed byte. A value above 127 reads as negative, and the array
            // allocation would then throw.
            final byte byte1 = BaseIO.readByte(s);
            captiveFlags = new byte[byte1];
            captiveFlags2 = new boolean[byte1];
            captiveNames = new String[byte1];
            for (int i = 0; i < byte1; ++i) {
                captiveFlags[i] = BaseIO.readByte(s);
                captiveNames[i] = BaseIO.readUTF(s);
                captiveFlags2[i] = (BaseIO.readByte(s) == 1);
            }
            captiveExtra = BaseIO.readByte(s);
            captiveSubLabel = BaseIO.readUTF(s);
            captiveExtraFlag = (BaseIO.readByte(s) == 1);
        }
    }
    
    public static void initLayout() {
        baseValue = 10;
        final int frameHeight = TipPanel.getFrameHeight(1);
        final short[] contentRect2 = new short[4];
        final short[] baseRect2 = baseRect;
        contentRect2[0] = (short)(baseRect2[0] + baseValue);
        contentRect2[1] = (short)(baseRect2[1] + frameHeight);
        contentRect2[2] = (short)(baseRect2[2] - baseValue * 2);
        contentRect2[3] = (short)(baseRect2[3] - frameHeight - 5);
        contentRect = contentRect2;
        cellWidth = BaseRes.getResWidth(8087, 0);
        cellHeight = BaseRes.getResHeight(8087, 0);
        curPage = 1;
        // All per-entry arrays are sized by captiveTotal. Indices 0 to 13 map to fixed entries.
        // Anything past that gets placeholder values with function id -1.
        itemIds = new short[captiveTotal];
        captions = new String[itemIds.length];
        functionIds = new short[itemIds.length];
        for (int i = 0; i < itemIds.length; ++i) {
            if (i == 0) {
                itemIds[i] = 8586;
                // Entry 0 shows the "show" caption when both VIP levels are zero or below.
                // Otherwise its caption follows itemStates[0], so itemStates must already hold at
                // least one element.
                if (vipLevel <= 0 && vipSubLevel <= 0) {
                    captions[i] = LocalizedText.getText(2550, "di_\u663e\u793aVIP", null);
                }
                else if (itemStates[i] == 0) {
                    captions[i] = LocalizedText.getText(2550, "di_\u663e\u793aVIP", null);
                }
                else if (itemStates[i] == 1) {
                    captions[i] = LocalizedText.getText(2551, "di_\u9690\u85cfVIP", null);
                }
                functionIds[i] = 4;
            }
            else if (i == 1) {
                itemIds[i] = 1034;
                captions[i] = LocalizedText.getText(2522, "di_\u4e00\u952e\u52a0\u5fe0", null);
                functionIds[i] = 1;
            }
            else if (i == 2) {
                itemIds[i] = 1035;
                captions[i] = LocalizedText.getText(2523, "di_\u4e00\u952e\u5f81\u6536", null);
                functionIds[i] = 2;
            }
            else if (i == 3) {
                itemIds[i] = 1037;
                captions[i] = LocalizedText.getText(2524, "di_\u81ea\u52a8\u52a0\u4f53", null);
                functionIds[i] = 5;
            }
            else if (i == 4) {
                itemIds[i] = 1040;
                captions[i] = LocalizedText.getText(2525, "di_\u81ea\u52a8\u5185\u653f", null);
                functionIds[i] = 6;
            }
            else if (i == 5) {
                itemIds[i] = 1039;
                captions[i] = LocalizedText.getText(2526, "di_\u81ea\u52a8\u79d1\u6280", null);
                functionIds[i] = 7;
            }
            else if (i == 6) {
                itemIds[i] = 1033;
                captions[i] = LocalizedText.getText(2527, "di_\u626b\u8361\u9ec4\u5dfe", null);
                functionIds[i] = 8;
            }
            else if (i == 7) {
                itemIds[i] = 1038;
                captions[i] = LocalizedText.getText(2528, "di_\u81ea\u52a8\u6551\u5175", null);
                functionIds[i] = 9;
            }
            else if (i == 8) {
                itemIds[i] = 1036;
                captions[i] = LocalizedText.getText(2529, "di_\u81ea\u52a8\u95ef\u5173", null);
                functionIds[i] = 10;
            }
            else if (i == 9) {
                itemIds[i] = 1031;
                captions[i] = LocalizedText.getText(2530, "di_\u5b9a\u65f6\u52a0\u5fe0", null);
                functionIds[i] = 12;
            }
            else if (i == 10) {
                itemIds[i] = 1041;
                captions[i] = LocalizedText.getText(2531, "di_\u81ea\u52a8\u529d\u964d", null);
                functionIds[i] = 13;
            }
            else if (i == 11) {
                itemIds[i] = 1042;
                captions[i] = LocalizedText.getText(2532, "di_\u81ea\u52a8\u8425\u6551", null);
                functionIds[i] = 14;
            }
            else if (i == 12) {
                itemIds[i] = 8632;
                captions[i] = LocalizedText.getText(2804, "di_\u81ea\u52a8\u6350\u732e", null);
                functionIds[i] = 18;
            }
            else if (i == 13) {
                itemIds[i] = 12574;
                captions[i] = LocalizedText.getText(3088, "di_\u4fd8\u864f\u8bbe\u7f6e", null);
                functionIds[i] = 20;
            }
            else {
                itemIds[i] = 633;
                captions[i] = LayoutHelper.concatStringInt("other ", i);
                functionIds[i] = -1;
            }
        }
        // Each cell needs its width plus 10 of spacing, with 20 reserved for the margins; clamped
        // to at least one column so the page-size divisions below never divide by zero.
        columns = (contentRect[2] - 20) / (cellWidth + 10);
        columns = ((columns < 1) ? 1 : columns);
        rows = (contentRect[3] - 20) / (cellHeight + 10);
        rows = ((rows < 1) ? 1 : rows);
        final short[] contentRect3 = contentRect;
        final int columns2 = columns;
        // Horizontal gap so columns+1 equal gaps surround the cells: contentRect width 400,
        // cellWidth 80, 4 columns gives (400-320)/5 = 16. A negative result is possible when the
        // clamped single column is wider than the content.
        final int gridWidth = (contentRect3[2] - cellWidth * columns2) / (1 + columns2);
        final int rows2 = rows;
        final int gridHeight = (contentRect3[3] - cellHeight * rows2) / (1 + rows2);
        final int length = captiveTotal;
        final int columns3 = columns;
        // Slots on the first page: the full page size when the entries fill a page, otherwise just
        // the entry count. Only this many buttons are created.
        cursorIndex = ((length >= columns3 * rows) ? (columns3 * rows) : length);
        currentCount = cursorIndex;
        final int remainder = captiveTotal % (columns * rows);
        final int fullPages = captiveTotal / (columns * rows);
        // Ceiling division: 14 entries at 3x4 = 12 per page gives 2 pages. It is zero only when
        // captiveTotal is zero, and that case is forced up to 1 just after.
        pageCount = (byte)((remainder != 0) ? fullPages + 1 : fullPages);
        if (pageCount == 0) {
            pageCount = 1;
        }
        // Entries on the last page: 14 entries at 12 per page leaves 2. An exact multiple gives 0,
        // so it falls back to the first-page count, which for a page count above 1 is a full page.
        gridCount = captiveTotal % (columns * rows);
        if (gridCount == 0) {
            gridCount = currentCount;
        }
        // Total grid span, cells plus inner gaps, used to center the grid inside contentRect.
        final int n = LayoutHelper.diffProductSum(columns, 1, gridWidth, cellWidth * columns);
        final int n2 = LayoutHelper.diffProductSum(rows, 1, gridHeight, cellHeight * rows);
        final short[] gridOrigin2 = new short[2];
        final short[] contentRect4 = contentRect;
        gridOrigin2[0] = (short)LayoutHelper.quotientSumSimple(contentRect4[2], n, 2, contentRect4[0]);
        gridOrigin2[1] = (short)LayoutHelper.quotientSumSimple(contentRect4[3], n2, 2, contentRect4[1]);
        gridOrigin = gridOrigin2;
        int x = gridOrigin[0];
        int i2 = gridOrigin[1];
        // The group is removed before it is added again so a repeated layout does not keep old
        // button positions.
        OverlayManager.removeGroup(captiveCommand, true);
        OverlayManager.addGroup(captiveCommand);
        final String[] array = new String[cursorIndex];
        for (int l = 0; l < cursorIndex; ++l) {
            array[l] = captiveCommand + "name" + l;
            ButtonList.setButtonSize(array[l], cellWidth, cellHeight);
            if (l < columns * rows) {
                // A new row starts every `columns` buttons: x resets to the grid origin and y
                // moves down by one cell plus one gap.
                if (l != 0 && l % columns == 0) {
                    x = gridOrigin[0];
                    i2 = i2 + gridHeight + cellHeight;
                    OverlayManager.addGroupItem(captiveCommand, array[l], x, i2);
                    x = x + gridWidth + cellWidth;
                }
                else {
                    OverlayManager.addGroupItem(captiveCommand, array[l], x, i2);
                    x = x + gridWidth + cellWidth;
                }
            }
        }
        // The pager buttons exist only when the entries overflow one page.
        if (captiveTotal > columns * rows) {
            OverlayManager.removeGroup(pagerCommand, true);
            OverlayManager.addGroup(pagerCommand);
            final int resHeight2 = BaseRes.getResHeight(246, 0);
            final int resWidth2 = BaseRes.getResWidth(246, 0);
            final int resWidth3 = BaseRes.getResWidth(7997, 0);
            final int resHeight3 = BaseRes.getResHeight(7997, 0);
            final short[] extraPanelPos2 = new short[2];
            final short[] baseRect3 = baseRect;
            // Centers the two 246-sized images and one 7997-sized image, with 10-pixel gaps, along
            // the baseRect width. The value is relative to baseRect, and the origin is added back
            // below.
            extraPanelPos2[0] = (short)((baseRect3[2] - resWidth2 * 2 - 20 - resWidth3) / 2);
            extraPanelPos2[1] = (short)(baseRect3[3] - 5 - resHeight2);
            extraPanelPos = extraPanelPos2;
            final int x2 = baseRect[0] + extraPanelPos[0];
            final int y = baseRect[1] + extraPanelPos[1] + 40;
            final String string = pagerCommand + "name0";
            ButtonList.setButtonSize(string, resWidth2, resHeight2);
            OverlayManager.addGroupItem(pagerCommand, string, x2, y);
            final String string2 = pagerCommand + "name1";
            ButtonList.setButtonSize(string2, resWidth3, resHeight3);
            OverlayManager.addGroupItem(pagerCommand, string2, x2 + 10 + resWidth2, y);
            final String string3 = pagerCommand + "name2";
            // This button takes the width of 7997 but the height of 246, so its height matches the
            // first pager button.
            ButtonList.setButtonSize(string3, resWidth3, resHeight2);
            OverlayManager.addGroupItem(pagerCommand, string3, x2 + 10 + 10 + resWidth2 + resWidth3, y);
        }
    }
    
    public static void initAutoHonestButtons() {
        final String[] array = {"autohonest_open", "autohonest_record", "autohonest_return"};
        OverlayManager.removeGroup("autoaddhonest", true);
        OverlayManager.addGroup("autoaddhonest");
        ButtonList.setButtonSize(array[0], touchX, touchY);
        OverlayManager.addGroupItem("autoaddhonest", array[0], GameUi.dialogRect[0], GameUi.closeY);
        ButtonList.setButtonSize(array[1], touchX, touchY);
        OverlayManager.addGroupItem("autoaddhonest", array[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], touchX, 2, GameUi.dialogRect[0]), GameUi.closeY);
        ButtonList.setButtonSize(array[2], touchX, touchY);
        OverlayManager.addGroupItem("autoaddhonest", array[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
        dragState = 0;
    }
    
    public static void initChooseTechButtons() {
        OverlayManager.removeGroup("choosetechcmd", true);
        OverlayManager.addGroup("choosetechcmd");
        int currentX = firstColumnX;
        int currentY = firstRowY;
        for (int i = 0; i < captiveCommandCount; ++i) {
            ButtonList.setButtonSize(LayoutHelper.concatTextInt("choosetechcmd", "name", i), techButtonWidth, techButtonHeight);
            OverlayManager.addGroupItem("choosetechcmd", "choosetechcmdname" + i, currentX, currentY);
            // Wraps to the next row after every columnCount buttons. columnCount must not be zero,
            // or the modulo throws.
            if ((i + 1) % columnCount == 0) {
                currentX = firstColumnX;
                currentY += rowHeight + techButtonHeight;
            }
            else {
                currentX += techButtonWidth + columnWidth;
            }
        }
        OverlayManager.removeGroup("choosetechcmdreturn", true);
        OverlayManager.addGroup("choosetechcmdreturn");
        ButtonList.setButtonAt("choosetechcmdreturn0", 17, techPanelData[7], techPanelData[7]);
        OverlayManager.addGroupItem("choosetechcmdreturn", "choosetechcmdreturn0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
    }
    
    // returns 1 or 0 for the two group buttons, -1 otherwise
    public static int handleTouch() {
        final int pollInput = TipDialog.pollInput();
        int n = -1;
        if (pollInput == 0) {
            for (int n2 = (itemRects == null) ? 0 : itemRects.length, i = 0; i < n2; ++i) {
                if (BaseInput.isPointAction(1, itemRects[i][0], itemRects[i][1], itemRects[i][2], itemRects[i][3])) {
                    // Any edit is refused while the selected entry's state is 1, meaning it is
                    // active, and a message asks the player to stop it first.
                    if (itemStates[selectedIndex] == 1) {
                        TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    }
                    else {
                        filterFlags[i] = (short)((filterFlags[i] == 0) ? 1 : 0);
                    }
                    // The input state is cleared so the same tap is not also handled by the group
                    // buttons.
                    BaseInput.clearState();
                    return -1;
                }
                if (BaseInput.isPointAction(1, upRects[i][0], upRects[i][1], upRects[i][2], upRects[i][3])) {
                    final long curTime = BaseUtil.getCurTime();
                    // Stepping is throttled to once per 100 ms, so holding the button changes the
                    // value gradually and not on every frame.
                    if (curTime - lastTouchTime > 100L) {
                        lastTouchTime = curTime;
                        if (itemStates[selectedIndex] == 1) {
                            TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        }
                        else if (itemPrices[i] > minLevels[i]) {
                            --itemPrices[i];
                        }
                    }
                    return -1;
                }
                if (BaseInput.isPointAction(1, buttonRects[i][0], buttonRects[i][1], buttonRects[i][2], buttonRects[i][3])) {
                    final long curTime2 = BaseUtil.getCurTime();
                    if (curTime2 - lastTouchTime > 100L) {
                        lastTouchTime = curTime2;
                        if (itemStates[selectedIndex] == 1) {
                            TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        }
                        else if (itemPrices[i] < maxLevels[i]) {
                            ++itemPrices[i];
                        }
                    }
                    return -1;
                }
            }
            final int handleGroupTouch = OverlayManager.handleGroupTouch(captiveCommandKey);
            if (handleGroupTouch == 0) {
                n = 1;
            }
            else if (handleGroupTouch == 1) {
                n = 0;
            }
            else {
                n = -1;
            }
        }
        return n;
    }
}
