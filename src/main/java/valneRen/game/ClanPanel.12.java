package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.RecordTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

/**
 * Panel screens built from scroll lists and button menus: relations, army actions,
 * manager applications and member choice.
 */
public class ClanPanel {
    public static byte bottomMode;
    public static byte chooseStep;
    public static byte chooseIndex;
    public static long[][] armyData;
    public static byte armyIndex;
    public static byte armyActStep;
    public static long[] memberIds;
    public static boolean exitRequested;
    public static byte brotherMode;
    public static byte cityFloor;
    public static short[] barCoords;
    public static short[] barShortArr;
    public static short[] barShortRows;
    public static short[] regions;
    public static byte delState;
    public static byte nextStep;
    public static short[] areaRects;
    public static int subState;
    public static int pageIndex;
    public static short[] buttonCoords;
    public static String pendingText;
    public static long[][] applyManaData;
    public static String[][] applyNames;
    public static byte subMode;
    public static byte[][] applyFlags;
    public static byte sortMode;
    public static byte[][] applyBytes;
    public static int counter;
    public static String[][] applyLabels;
    public static byte lastCode;
    public static byte applyChoice;
    public static long[][] choseMemData;
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int listOffset;
    public static int itemCoord;
    public static int gapSize;      // height of button 40
    public static int listTop;      // width of button 40
    public static int itemIndex;    // width of button 41

    public static void selectMainMenu(int index) {
        pageIndex = -1;
        TabPanel.setSelectedIndex("maimenu", index);
    }

    public static void drawDelRelation() {
        GameUi.drawDialogTextShort((short) 8905);
        MenuStore.drawMenu("reldel", delState == 1, false);

        if (ScrollList.getItemCount("reldel") > 0 && !exitRequested) {
            short[] rSh = ScrollList.getBounds("reldel");
            short x = rSh[0];
            short y = rSh[1];
            int w = rSh[2];
            short h = rSh[3];

            // rows take the scroll bar's width when no bar is drawn
            boolean noScroll = ScrollList.drawScrollBar("reldel",
                    x + w, y + 5, h - 10);
            if (!noScroll) {
                w += 20;
            }

            int relItemH = LayoutHelper.textQuotientDiff("reldel",
                    rSh[5], 3);

            int scrollHeight = rSh[4];

            int[] savedClip = BasePaint.getClip();
            BasePaint.setClip(x, y, w, h);

            for (int i = 0; i < ScrollList.getItemCount("reldel"); i++) {
                int posT = ScrollList.getItemOffset("reldel", i);

                // skip rows outside the visible area
                if (posT + relItemH - scrollHeight <= 0) continue;
                if (posT - scrollHeight > h) continue;

                boolean selected = (ScrollList.getSelected("reldel") == i) && delState == 0;
                TipDialog.drawFrame(5, x, y + posT - scrollHeight, w, relItemH);

                int drawY = y - scrollHeight + posT;

                String relName = RecordTable.getNameByKey(cityFloor, memberIds[i]);
                String relTitle = RecordTable.getTextByKey(cityFloor, memberIds[i]);
                int relLevel = RecordTable.getFlagByKey(cityFloor, memberIds[i]);
                int textId;
                String textDefault;
                if (RecordTable.getTypeByKey(cityFloor, memberIds[i]) == 0) {
                    textId = 222;
                    textDefault = "";
                } else {
                    textId = 221;
                    textDefault = "";
                }

                String relTypeStr = LocalizedText.getText(textId, textDefault, null);
                String desc = LayoutHelper.appendFormattedBuilder(1586, "", null,
                        new StringBuilder().append(relTypeStr).append(" (")
                                .append(relTitle).append(" ").append(relLevel), ")");

                int textX;
                int textY;
                int textColor;
                if (cityFloor == 2) {
                    textX = x + 5;
                    TipDialog.drawShadowText(relName, textX, drawY, 8321219, 0, 0);
                    TipDialog.drawShadowText(desc, BasePaint.getStringWidth(relName) + (x + 15) - 5, drawY, 3381657, 0, 0);

                    int val = RecordTable.getValueByKey(memberIds[i]);
                    desc = LocalizedText.getText(1079, "", null) + val;
                    textY = fontHeight + drawY;
                    textColor = 3328089;
                } else {
                    textX = LayoutHelper.textWidthSum(relName, LayoutHelper.drawTextAndSumTail(relItemH,
                            fontHeight, 2, drawY, relName,
                            x + 5, 8321219, 0, 0, x, 15), -5);
                    textY = LayoutHelper.quotientSumSimple(
                            relItemH, fontHeight, 2, drawY);
                    textColor = 3381657;
                }
                TipDialog.drawShadowText(desc, textX, textY, textColor, 0, 0);

                if (selected) {
                    drawY -= 3;
                    TipDialog.drawFrame(3, x - 3, drawY, w + 6, relItemH + 6);
                }
            }

            BasePaint.setClip(savedClip[0], savedClip[1],
                    savedClip[2], savedClip[3]);
            GameUi.drawHintBar();
        } else {
            short[] rh = GameUi.dialogRect;
            TipDialog.drawFrame(5, rh[0] + 5, rh[4] + 5,
                    rh[2] - 10, rh[5] - 10);

            String noTxt = "";
            if (exitRequested) {
                noTxt = LocalizedText.getText(219, "", null);
            } else {
                noTxt = LocalizedText.getText(5, "", null);
            }

            rh = GameUi.dialogRect;
            TipDialog.drawShadowText(noTxt,
                    rh[0] + 10, rh[4] + 10,
                    8321219, 0, 0);
        }
    }

    /**
     * Draws the relation list and, depending on {@link #cityFloor}, its action buttons.
     */
    public static void drawRelation() {

        short[] relListInfo = ScrollList.getBounds("relation");
        short listX = relListInfo[0];
        short listY = relListInfo[1];
        int listW = relListInfo[2];
        short listH = relListInfo[3];
        int relSize = ScrollList.getItemCount("relation");

        if (relSize > 0 && !exitRequested) {
            boolean noScroll = ScrollList.drawScrollBar("relation",
                    listX + listW,
                    listY,
                    listH);
            if (!noScroll) {
                listW += 20;
            }

            int relItemH = LayoutHelper.textQuotientDiff("relation",
                    relListInfo[5], 3);
            short scrollHeight = relListInfo[4];

            int[] savedClip = BasePaint.getClip();
            BasePaint.setClip(listX, listY - 3,
                    listW, listH);

            for (int i = 0; i < ScrollList.getItemCount("relation"); i++) {
                int posT = ScrollList.getItemOffset("relation", i);

                // skip rows outside the visible area
                if (posT + relItemH - scrollHeight <= 0) continue;
                if (posT - scrollHeight > listH) continue;

                boolean selected = (ScrollList.getSelected("relation") == i)
                        && brotherMode == 0
                        && subState == 0;
                TipDialog.drawFrame(5, listX, listY + posT - scrollHeight, listW, relItemH);

                int drawY = posT + (listY - scrollHeight);

                String relName = RecordTable.getNameByKey(cityFloor, memberIds[i]);
                String relTitle = RecordTable.getTextByKey(cityFloor, memberIds[i]);
                int relLevel = RecordTable.getFlagByKey(cityFloor, memberIds[i]);
                int textId;
                String textDefault;
                if (RecordTable.getTypeByKey(cityFloor, memberIds[i]) == 0) {
                    textId = 222;
                    textDefault = "";
                } else {
                    textId = 221;
                    textDefault = "";
                }

                String desc = LayoutHelper.formatTextWithId(
                        LayoutHelper.concat("", LocalizedText.getText(textId, textDefault, null), "", relTitle, ""),
                        relLevel, 1586, "", null, "");

                int textX;
                int textY;
                int textColor;
                if (cityFloor == 2) {
                    textX = listX + 5;
                    TipDialog.drawShadowText(relName, textX, (relItemH - fontHeight * 2) / 2 + drawY, 8321219, 0, 0);
                    TipDialog.drawShadowText(desc, LayoutHelper.textWidthSum(relName, listX + 15, -5),
                            (relItemH - fontHeight * 2) / 2 + drawY, 3381657, 0, 0);

                    int val = RecordTable.getValueByKey(memberIds[i]);
                    desc = LocalizedText.getText(1079, "", null) + val;
                    int lineH = fontHeight;
                    textY = (relItemH - lineH * 2) / 2 + drawY + lineH;
                    textColor = 3328089;
                } else {
                    textX = LayoutHelper.textWidthSum(relName, LayoutHelper.drawTextAndSumTail(relItemH,
                            fontHeight, 2, drawY, relName,
                            listX + 5, 8321219, 0, 0, listX, 15), -5);
                    textY = LayoutHelper.quotientSumSimple(
                            relItemH, fontHeight, 2, drawY);
                    textColor = 3381657;
                }
                TipDialog.drawShadowText(desc, textX, textY, textColor, 0, 0);

                if (selected) {
                    drawY -= 3;
                    TipDialog.drawFrame(3, listX - 2, drawY, listW + 4, relItemH + 6);
                }
            }

            BasePaint.setClip(savedClip[0], savedClip[1],
                    savedClip[2], savedClip[3]);
        } else {
            TipDialog.drawFrame(5, listX, listY,
                    listW + 20, listH);
            String noTxtX = "";
            if (exitRequested) {
                noTxtX = LocalizedText.getText(219, "", null);
            } else {
                noTxtX = LocalizedText.getText(5, "", null);
            }

            TipDialog.drawShadowText(noTxtX,
                    listX + 5, listY + 10,
                    8321219, 0, 0);
        }

        if (cityFloor == 0) {
            short[] delInfo = barShortArr;
            TipDialog.drawOption(delInfo[0], delInfo[1], 41, delInfo[2], 2792,
                    (brotherMode == 1) && (subState == 0));
        } else if (cityFloor == 1) {
            short[] delInfo = barShortRows;
            TipDialog.drawOption(delInfo[0], delInfo[1], 40, delInfo[2], 2659,
                    (brotherMode == 3) && (subState == 0));
        } else if (cityFloor == 5) {
            short[] delTab2 = barShortRows;
            TipDialog.drawOption(delTab2[0], delTab2[1], 40, delTab2[2], 2659,
                    (brotherMode == 4) && (subState == 0));
        }

        short[] delTab = barCoords;
        TipDialog.drawOption(delTab[0], delTab[1], 40, delTab[2], 2643,
                (brotherMode == 2) && (subState == 0));
    }

    public static int getMainMenuState() {
        return TabPanel.getSelectedIndex("maimenu");
    }

    public static void initPanel() {
        clearTables();
        int spriteTopWidth = TipDialog.getItemWidth(40);
        listTop = spriteTopWidth;
        spriteTopWidth = TipDialog.getItemWidth(41);
        itemIndex = spriteTopWidth;
        gapSize = TipDialog.getItemHeight(40);

        nextStep = 0;
        showMainMenu();
        GameUi.setWideLayout(false);
    }

    public static void setupArmyAction() {
        String[] fn = {
                "", ""
        };

        MenuStore.removeMenu("armyact", true);
        ButtonList.addButton(fn[0], 6, 2640, 2640,
                "", itemIndex);
        ButtonList.addButton(fn[1], 1, 2547, 2547,
                "", listTop);

        int r = MenuStore.addFreeMenu("armyact");
        if (r == 0) {
            short[] gapAct = {5, 3};
            MenuStore.addPositionedItem("armyact", fn[0], TipDialog.layoutX + gapAct[0],
                    TipDialog.layoutY + TipDialog.layoutH - gapAct[1] - gapSize);
            MenuStore.addPositionedItem("armyact", fn[1], TipDialog.layoutX + TipDialog.layoutW - gapAct[0] - listTop,
                    TipDialog.layoutY + TipDialog.layoutH - gapAct[1] - gapSize);
        }

        ScrollList.removeList("armyact");
        r = ScrollList.addList("armyact", new short[]{});
        if (r == 0 && armyData != null && armyData[armyIndex] != null) {
            for (int i = 0; i < armyData[armyIndex].length; i++) {
                ScrollList.addItem("armyact", 30);
            }
        }

        armyActStep = 0;
    }

    public static void setupApplyMana() {
        String[] fn = {
                "", ""
        };

        MenuStore.removeMenu("applymana", true);
        ButtonList.addButton(fn[0], 41, 2893, 2893,
                "", itemIndex);
        ButtonList.addButton(fn[1], 40, 2547, 2547,
                "", listTop);

        int r = MenuStore.addFreeMenu("applymana");
        if (r == 0) {
            MenuStore.addPositionedItem("applymana", fn[0], GameUi.dialogRect[0], GameUi.closeY);
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - listTop;
            MenuStore.addPositionedItem("applymana", fn[1], r, GameUi.closeY);
        }

        ScrollList.removeList("applymana");
        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + GameUi.listGap + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10 - GameUi.listGap);
        r = ScrollList.addList("applymana", listArea);
        if (r == 0 && applyManaData != null && applyManaData[0] != null) {
            for (int i = 0; i < applyManaData[0].length; i++) {
                ScrollList.addItem("applymana", 30);
            }
        }

        applyChoice = 0;
    }

    public static void setupTudiMa() {

        String[] fn = {""};

        MenuStore.removeMenu("tudiMa", true);
        ButtonList.addButton(fn[0], 40, 2547, 2547,
                "", listTop);

        int r = MenuStore.addFreeMenu("tudiMa");
        if (r == 0) {
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - listTop;
            MenuStore.addPositionedItem("tudiMa", fn[0], r, GameUi.closeY);
        }

        ScrollList.removeList("tudiMa");
        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + GameUi.listGap + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10 - GameUi.listGap);
        r = ScrollList.addList("tudiMa", listArea);
        if (r == 0 && memberIds != null) {
            for (int i = 0; i < memberIds.length; i++) {
                ScrollList.addItem("tudiMa", 30);
            }
        }

        applyChoice = 0;
    }

    public static void setupRelDel() {
        String[] fn = {
                ""
        };
        int tel = TipDialog.getItemWidth(40);

        MenuStore.removeMenu("reldel", true);
        ButtonList.addButton(fn[0], 40, 2547, 2547,
                "", tel);

        int r = MenuStore.addFreeMenu("reldel");
        if (r == 0) {
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - tel;
            MenuStore.addPositionedItem("reldel", fn[0], r, GameUi.closeY);
        }

        // floor 2 rows hold two text lines
        int relItemH = 30;
        if (cityFloor == 2) {
            relItemH = (fontHeight * 2) + 6;
        }

        ScrollList.removeList("reldel");
        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10);
        r = ScrollList.addList("reldel", listArea);
        if (r == 0) {
            for (int i = 0; i < memberIds.length; i++) {
                ScrollList.addItem("reldel", relItemH);
            }
        }

        delState = 0;
    }

    public static void initArrays() {
        if (applyManaData == null) {
            applyManaData = new long[3][];
            applyNames = new String[3][];
            applyFlags = new byte[3][];
            applyBytes = new byte[3][];
            applyLabels = new String[3][];
        }
    }

    public static void setupChooseMaster() {
        String[] fn = {"", ""};
        short[][] itemList = {};

        TabPanel.removeTab("chooseMaster");

        short[] coordsT = new short[4];
        coordsT[0] = GameUi.dialogRect[0];
        coordsT[1] = GameUi.dialogRect[4];
        coordsT[2] = GameUi.dialogRect[2];
        coordsT[3] = GameUi.dialogRect[5];
        TabPanel.addTab("chooseMaster", coordsT);

        for (int i = 0; i < 2; i++) {
            TabPanel.addItemWithMode("chooseMaster", itemList[i], "", false, (byte) 44);
        }

        int itemH24 = TipDialog.getItemWidth(41);
        int itemH26 = TipDialog.getItemWidth(40);

        MenuStore.removeMenu("chooseMaster", true);
        ButtonList.addButton(fn[0], 41, 2919, 2919,
                "", itemH24);
        ButtonList.addButton(fn[1], 40, 2547, 2547,
                "", itemH26);

        int r = MenuStore.addFreeMenu("chooseMaster");
        if (r == 0) {
            MenuStore.addPositionedItem("chooseMaster", fn[0],
                    GameUi.dialogRect[0], GameUi.closeY);
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - itemH26;
            MenuStore.addPositionedItem("chooseMaster", fn[1], r, GameUi.closeY);
        }

        ScrollList.removeList("chooseMaster");
        short[] areaDefault = new short[4];
        areaDefault[0] = (short) (GameUi.dialogRect[0] + 5);
        areaDefault[1] = (short) (GameUi.dialogRect[4] + GameUi.listGap + 5);
        areaDefault[2] = (short) (GameUi.dialogRect[2] - 30);
        areaDefault[3] = (short) (GameUi.dialogRect[5] - 10 - GameUi.listGap);
        ScrollList.addList("chooseMaster", areaDefault);

        chooseIndex = -1;
        chooseStep = 1;
    }

    public static void setupChoseMem() {
        String[] tmp = {
                "", ""
        };
        int confirmW = TipDialog.getItemWidth(41);
        int closeW = TipDialog.getItemWidth(40);

        MenuStore.removeMenu("choseMem", true);
        ButtonList.addButton(tmp[0], 41, 2919, 2919,
                "", confirmW);
        ButtonList.addButton(tmp[1], 40, 2547, 2547,
                "", closeW);

        int r = MenuStore.addFreeMenu("choseMem");
        if (r == 0) {
            MenuStore.addPositionedItem("choseMem", tmp[0], GameUi.dialogRect[0], GameUi.closeY);
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - closeW;
            MenuStore.addPositionedItem("choseMem", tmp[1], r, GameUi.closeY);
        }

        ScrollList.removeList("choseMem");

        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10);
        r = ScrollList.addList("choseMem", listArea);
        if (r == 0 && choseMemData != null && choseMemData[2] != null) {
            for (int i = 0; i < choseMemData[2].length; i++) {
                ScrollList.addItem("choseMem", 30);
            }
        }

        bottomMode = 0;
    }
}
