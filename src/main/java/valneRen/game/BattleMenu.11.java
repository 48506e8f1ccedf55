package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

// Layout, button and list setup for the battle information, check, kill-list and Indiana command
// panels, plus the related server requests.
public class BattleMenu {

    private static final short REQ_RETURN = 6400;
    private static final short REQ_GRAB_CITY_DETAIL = 6416;
    private static final short REQ_GRAB_BATTLE_INFO = 6418;
    private static final short REQ_CANCEL = 6414;

    public static int cityCursor;
    public static int subCursor;
    public static int cityNameIndex;
    public static int killCount;
    public static boolean isActive;
    public static String[][] battleInfoTexts;
    public static String[][][] battleInfoLines;
    public static byte flowState;
    public static byte nextState;
    public static String[] cityNames;
    public static int itemCount2;
    public static int[] checkBounds;
    public static String drenaTarget;
    public static int rowHeight;
    public static int pageIndex;
    public static int listRowHeight;
    public static long currentHurdleId;
    public static byte phase2;
    public static int[] actionIds;
    public static byte state = 1;
    public static int[] cityEnemies;
    public static int cursor;
    public static int battleInfoCursor;
    public static byte subState;
    public static long[] cityIds2;
    public static int focusedIndex;
    public static String[] pageTexts;
    public static int focusIndex;
    public static short[][] cityGrid;
    public static int bottomY;
    public static String[][] checkTexts;
    public static short[] panelRect;
    public static short[] frameRect;
    public static boolean hasRetry;
    public static int listHeight;
    public static String[][] itemLabels;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int listIndex;
    public static int buttonOffset;
    public static int itemListIndex;
    public static int bottomMargin;
    public static long grabTime;
    public static byte battleFlag;
    public static byte jbCursor;
    public static byte cmdCursor;
    public static byte defaultState;
    public static String battleInfoKey;
    public static String checkKey;
    public static String killListKey;
    public static byte defaultState2;
    public static String choosePointListKey;
    public static String battleInfoKeyAlt;
    public static byte defaultSubState;
    public static String cmdListKey;
    public static String itemKey;
    public static final short[][] gridCodes;
    public static String barKey;
    public static boolean flagAck;

    public static void requestCityDetail(long grabPointId, int typeAndOff) {
        BaseIO.openDos("reqGrabCityDetail");
        BaseIO.writeLong("reqGrabCityDetail", grabPointId);
        LayoutHelper.writeShortAndSend("reqGrabCityDetail", (short) typeAndOff, "reqGrabCityDetail", "reqGrabCityDetail", REQ_GRAB_CITY_DETAIL
        );
    }

    public static void showDrenaPanel(String info) {
        OverlayManager.removeGroup("DrenaTionCmd", true);
        if (OverlayManager.addGroup("DrenaTionCmd") == 0) {
            ButtonList.addButton("DrenaTionCmd0", 17, 2547, 2547);
            int buttonX = GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipPanel.getItemWidth(17);
            LayoutHelper.showTextAndWidth(17, GameUi.dialogRect[1] + GameUi.dialogRect[3] - 15, "DrenaTionCmd", "DrenaTionCmd0", buttonX
            );
        }
        drenaTarget = info;
        ButtonList.clearButtons(barKey);

        var barRect = new short[4];
        barRect[0] = (short) (GameUi.dialogRect[0] + 5);
        barRect[1] = (short) (GameUi.dialogRect[4] + 5);
        barRect[2] = (short) (GameUi.dialogRect[2] - 30);
        barRect[3] = (short) (GameUi.dialogRect[5] - 10);
        ButtonList.setButtonBounds(barKey, barRect);
        String target = drenaTarget;
        int drenaTargetHeight = LayoutHelper.textWidthPlusOffset(barRect[2], -10, target, 10);
        ButtonList.setButtonPosition(barKey, barRect[2], drenaTargetHeight);
    }

    // Returns the row and column of the grid cell holding the given id, or null.
    public static int[] findGridIndex(long cityId) {
        if (cityId == -1L) return null;
        for (int i = 0; i < cityGrid.length; ++i) {
            for (int j = 0; j < cityGrid[i].length; ++j) {
                if (cityGrid[i][j] == cityId)
                    return new int[]{i, j};
            }
        }
        return null;
    }

    public static int indexOfCity(long cityId) {
        if (cityIds2 == null) return -1;
        for (int i = 0; i < cityIds2.length; i++) {
            if (cityIds2[i] == cityId) {
                return i;
            }
        }
        return -1;
    }

    public static void requestBattleInfo(long cityId) {
        LayoutHelper.openWriteLongAndSend("reqGrabBattleInfo", "reqGrabBattleInfo", cityId, "reqGrabBattleInfo", "reqGrabBattleInfo", REQ_GRAB_BATTLE_INFO
        );
    }

    public static void layoutBattleInfo() {
        // Bails out before any layout when the current hurdle id is negative or is not in
        // cityIds2; nextState falls back to defaultState and the flow advances instead of building
        // an empty panel.
        if (indexOfCity(currentHurdleId) < 0 || currentHurdleId < 0L) {
            nextState = defaultState;
            advanceStage();
            return;
        }
        var tabRect = new int[4];
        tabRect[0] = TipDialog.layoutX + TipDialog.layoutW - buttonOffset - 5;
        tabRect[1] = TipDialog.layoutY + TipDialog.layoutH - 2 - bottomMargin;
        tabRect[2] = buttonOffset;
        tabRect[3] = bottomMargin;
        checkBounds = tabRect;

        rowHeight = 30;
        var listRect = new int[4];
        listRect[0] = frameRect[0] + frameRect[2] - listHeight + 5;
        listRect[1] = LayoutHelper.sumWithFontWidth(1, frameRect[1], 5) + BasePaint.getFontHeight();
        listRect[2] = listHeight - 10;
        // List height is the frame height minus the title line and four rows of rowHeight (one
        // plus three), so with rowHeight 30 it loses 120 pixels.
        listRect[3] = LayoutHelper.differenceFontOffset(1, frameRect[3], -10) - rowHeight - rowHeight * 3;

        // Buttons 0 to 2 split the list width into three columns with two 5-pixel gaps; a width of
        // 310 gives (310 - 10) / 3 = 100 each.
        int buttonWidth = (listRect[2] - 10) / 3;
        // The top row gets two fifths of the height left after the 5-pixel row gap and the bottom
        // row gets three fifths; with 205 that is 80 and 120.
        int buttonHeight = (listRect[3] - 5) * 2 / 5;
        // Buttons 3 and 4 split the width in two with one 5-pixel gap; a width of 310 gives (310 -
        // 5) / 2 = 152.
        int halfButtonWidth = (listRect[2] - 5) / 2;
        int halfButtonHeight = (listRect[3] - 5) * 3 / 5;

        // The group is removed before it is added again, so each layout pass rebuilds it; addGroup
        // returning 0 is the only case where items are placed.
        OverlayManager.removeGroup(battleInfoKey, true);
        if (OverlayManager.addGroup(battleInfoKey) == 0) {
            ButtonList.setButtonSize(battleInfoKey + "0", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(battleInfoKey + "1", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(battleInfoKey + "2", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(battleInfoKey + "3", halfButtonWidth, halfButtonHeight);
            ButtonList.setButtonSize(battleInfoKey + "4", halfButtonWidth, halfButtonHeight);

            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 0), listRect[0], listRect[1]);
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 1), listRect[0] + buttonWidth + 5, listRect[1]);
            // The third button sits after two button widths and two 5-pixel gaps.
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 2), LayoutHelper.productSumPair(buttonWidth, 2, listRect[0], 10), listRect[1]);
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 3), listRect[0], listRect[1] + buttonHeight + 5);
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 4), listRect[0] + halfButtonWidth + 5, listRect[1] + buttonHeight + 5);

            ButtonList.addButton(LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 5), 17, 
                     2547, 2547);

            String groupKey = battleInfoKey;
            String itemKey5 = LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 5);
            // The close button is kept 25 pixels in from the panel's right edge and 15 pixels
            // above its bottom, measured with the size of item 40.
            int buttonX = panelRect[0] + panelRect[2] - 25 - TipDialog.scaledSize(40);
            OverlayManager.addGroupItem(groupKey, itemKey5, buttonX, panelRect[1] + panelRect[3] - 15 - TipDialog.getItemHeight(40)
            );
        }
    }

    public static void showBattleInfoButtons() {
        String[] btn9 = new String[] {"battleInfo_return", "battleInfo_deranation"};

        int w1 = TipDialog.scaledSize(40);
        int gapWidth = TipDialog.scaledSize(41);
        MenuStore.removeMenu(battleInfoKeyAlt, true);
        ButtonList.addLabeledButton(btn9[1], 41, 
                              10525, 10525, "", gapWidth);
        ButtonList.addLabeledButton(btn9[0], 40, 
                          2547, 2547, "", w1);

        if (MenuStore.addFreeMenu(battleInfoKeyAlt) == 0) {
            MenuStore.addPositionedItem(battleInfoKeyAlt, btn9[1], GameUi.dialogRect[0], GameUi.closeY);
            MenuStore.addPositionedItem(battleInfoKeyAlt, btn9[0], GameUi.dialogRect[0] + GameUi.dialogRect[2] - w1, GameUi.closeY);
        }

        ScrollList.removeList(battleInfoKeyAlt);

        // Row height grows to fit the wrapped label and text of the focused entry, with a floor of
        // 60 and then 10 pixels of padding, so a 40-pixel text still gives a 70-pixel row.
        int currentH = TipDialog.measureText(itemLabels[focusIndex][0] + "\n" + battleInfoTexts[focusIndex][focusedIndex], GameUi.dialogRect[2] - 10);
        if (currentH < 60) {
            currentH = 60;
        }
        currentH += 10;
        rowHeight = currentH;

        var rect = new short[4];
        rect[0] = (short) (GameUi.dialogRect[0] + 5);
        // The scroll list starts below the header row, with 5-pixel gaps around it plus one line
        // of font height.
        rect[1] = (short) LayoutHelper.fontHeightPlusSum(GameUi.dialogRect[4] + 5 + rowHeight + 5, 5);
        rect[2] = (short) (GameUi.dialogRect[2] - 30);
        // The list height takes off the header row and a font line, so a taller header leaves less
        // room for the list.
        rect[3] = (short) (GameUi.dialogRect[5] - 20 - BasePaint.getFontHeight() - rowHeight);
        if (ScrollList.addList(battleInfoKeyAlt, rect) == 0) {
            int i3 = 0;
            // One 60-pixel item is added for each line of the focused entry; focusIndex and
            // focusedIndex must be valid for itemLabels, battleInfoTexts and battleInfoLines.
            while (i3 < battleInfoLines[focusIndex][focusedIndex].length) {
                ScrollList.addItem(battleInfoKeyAlt, 60);
                ++i3;
            }
        }
        // The scroll cursor starts again at the top each time the list is rebuilt.
        battleInfoCursor = 0;
    }

    public static void layoutBattleButtons() {
        // Phase 5 is kept as it is and every other phase becomes 3; openIndianaCmd is what sets
        // phase 5.
        if (phase2 != 5) {
            phase2 = 3;
        }
        nextState = defaultState;
        flowState = defaultState2;

        // computeLayout resets pageIndex and fills actionIds before the buttons are placed.
        computeLayout();

        int layoutX = TipDialog.layoutX;
        int layoutW = TipDialog.layoutW;
        int layoutY = TipDialog.layoutY;
        int layoutH = TipDialog.layoutH;
        int layoutX2 = TipDialog.layoutX;
        int layoutY2 = TipDialog.layoutY;
        int layoutH2 = TipDialog.layoutH;

        rowHeight = 30;
        var listRect = new int[4];
        listRect[0] = frameRect[0] + frameRect[2] - listHeight + 5;
        short frameTop = frameRect[1];
        listRect[1] = LayoutHelper.fontHeightPlusSum(TipDialog.getItemHeight(1) + frameTop, 5);
        listRect[2] = listHeight - 10;
        // Unlike layoutBattleInfo, the top offset here uses the height of item 1 and the height
        // loses one font line plus three rows.
        listRect[3] = LayoutHelper.differenceFontOffset(1, frameRect[3], -10) - BasePaint.getFontHeight() - rowHeight * 3;

        int buttonWidth = (listRect[2] - 10) / 3;
        int buttonHeight = (listRect[3] - 5) * 2 / 5;
        int halfButtonWidth = (listRect[2] - 5) / 2;
        int halfButtonHeight = (listRect[3] - 5) * 3 / 5;

        OverlayManager.removeGroup(choosePointListKey, true);
        if (OverlayManager.addGroup(choosePointListKey) == 0) {
            ButtonList.setButtonSize(choosePointListKey + "0", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(choosePointListKey + "1", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(choosePointListKey + "2", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(choosePointListKey + "3", halfButtonWidth, halfButtonHeight);
            ButtonList.setButtonSize(choosePointListKey + "4", halfButtonWidth, halfButtonHeight);

            OverlayManager.addGroupItem(choosePointListKey, LayoutHelper.appendTextInt(new StringBuilder(), choosePointListKey, 0), listRect[0], listRect[1]);
            OverlayManager.addGroupItem(choosePointListKey, LayoutHelper.appendTextInt(new StringBuilder(), choosePointListKey, 1), listRect[0] + buttonWidth + 5, listRect[1]);
            OverlayManager.addGroupItem(choosePointListKey, LayoutHelper.appendTextInt(new StringBuilder(), choosePointListKey, 2), LayoutHelper.productSumPair(buttonWidth, 2, listRect[0], 10), listRect[1]);
            OverlayManager.addGroupItem(choosePointListKey, LayoutHelper.appendTextInt(new StringBuilder(), choosePointListKey, 3), listRect[0], listRect[1] + buttonHeight + 5);
            OverlayManager.addGroupItem(choosePointListKey, LayoutHelper.appendTextInt(new StringBuilder(), choosePointListKey, 4), listRect[0] + halfButtonWidth + 5, listRect[1] + buttonHeight + 5);
        }
    }

    public static void computeLayout() {
        if (pageTexts == null) {
            pageIndex = 0;
        }
        // pageIndex is set to 0 every time, whether or not pageTexts is null.
        pageIndex = 0;
        listRowHeight = fontHeight + 5;

        int layoutX = TipDialog.layoutX;
        int textY = TipDialog.textY;
        short panelX = panelRect[0];
        short panelW = panelRect[2];
        short panelY = panelRect[1];
        short panelH = panelRect[3];

        var tabRect = new int[4];
        int left = TipDialog.layoutX;
        // The tab is centred across the dialog: its width is 1.5 times buttonOffset, and
        // tabRect[0] is half of (2 * layoutX + layoutW - buttonOffset). With layoutX 0, layoutW
        // 400 and buttonOffset 40 that gives tabRect[0] = 180 and tabRect[2] = 60.
        int span = buttonOffset * 3 / 2 + left + left + TipDialog.layoutW;
        tabRect[0] = (span - buttonOffset - buttonOffset * 3 / 2) / 2;
        // Both tab rectangles sit 2 pixels above the bottom edge of the layout, bottomMargin tall.
        tabRect[1] = TipDialog.layoutY + TipDialog.layoutH - 2 - bottomMargin;
        tabRect[2] = buttonOffset * 3 / 2;
        tabRect[3] = bottomMargin;
        actionIds = tabRect;

        short panelX2 = panelRect[0];
        short panelY2 = panelRect[1];
        short panelH2 = panelRect[3];
    }

    public static void showIndianaCommands() {
        // cityNames is cleared here, so cityNameIndex always goes back to 0.
        cityNames = null;
        if (cityNames == null) {
            cityNameIndex = 0;
        }
        int w1 = TipPanel.getItemWidth(17);
        int w2 = TipPanel.getItemWidth(18);
        int h = TipPanel.getItemHeight(17);
        OverlayManager.removeGroup("InDianaCmdList", true);
        if (OverlayManager.addGroup("InDianaCmdList") == 0) {
            ButtonList.addButton("InDianaCmdList0", 17, 2547, 2547);
            ButtonList.addButton("InDianaCmdList1", 17, 2659, 2659);
            ButtonList.addButton("InDianaCmdList2", 18, 3208, 3208);

            int rightX = GameUi.dialogRect[0] + GameUi.dialogRect[2] - w1;
            // The three command buttons share one baseline, 15 pixels above the dialog bottom,
            // going up by the height h: button 0 is on the right, button 1 on the left and button
            // 2 in the centre.
            LayoutHelper.showTextTwoOffsets(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, h, "InDianaCmdList", "InDianaCmdList0", rightX);

            LayoutHelper.showTextTwoOffsets(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, h, "InDianaCmdList", "InDianaCmdList1", GameUi.dialogRect[0]);

            // The centre button's x is the dialog's left edge plus half of the dialog width minus
            // w2.
            int centerX = LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], w2, 2, GameUi.dialogRect[0]);
            LayoutHelper.showTextTwoOffsets(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, h, "InDianaCmdList", "InDianaCmdList2", centerX);
        }
        ScrollList.removeList(cmdListKey);
        subCursor = 0;
    }

    public static void openIndianaCmd() {
        // Phase 5 must be set before the panel is built; layoutBattleButtons then leaves it in
        // place.
        phase2 = 5;
        subState = defaultSubState;
        showIndianaCommands();
    }

    public static void showJoinMenu() {
        String[] items = new String[]{"check", "joinBattle", "drenation", "interreturn"};

        TabPanel.removeTab(itemKey);
        var pageBounds = new short[4];
        pageBounds[0] = GameUi.dialogRect[0];
        // The tab page starts 70 pixels below the top of the content, leaving 60 pixels of header
        // and a 10-pixel gap, and it is 70 pixels shorter.
        pageBounds[1] = (short) (GameUi.dialogRect[4] + 60 + 10);
        pageBounds[2] = GameUi.dialogRect[2];
        pageBounds[3] = (short) (GameUi.dialogRect[5] - 60 - 10);
        TabPanel.addTab(itemKey, pageBounds);
        TabPanel.addItemWithMode(itemKey, gridCodes[0], null, false, (byte) 44);
        TabPanel.addItemWithMode(itemKey, gridCodes[1], null, false, (byte) 54
        );

        int w = TipDialog.scaledSize(40);
        MenuStore.removeMenu(itemKey, false);
        // The "check" button is only created and placed when hasRetry is set; without it three
        // buttons share the row and the spacing is worked out for three.
        if (hasRetry) {
            ButtonList.addLabeledButton(items[0], 40, 2545, 2545, "", w);
        }
        ButtonList.addLabeledButton(items[1], 40, 3776, 3776, "", w);
        ButtonList.addLabeledButton(items[2], 40, 2659, 2659, "", w);
        ButtonList.addLabeledButton(items[3], 40, 2547, 2547, "", w);

        if (MenuStore.addFreeMenu(itemKey) == 0) {
            short startX = GameUi.dialogRect[0];
            int y = GameUi.closeY;
            // The spacing spreads the buttons evenly over the dialog width, so the gaps are what
            // is left of the width after the button widths.
            int spacing = LayoutHelper.quotientDiffProduct(w, 4, GameUi.dialogRect[2], 3);

            if (hasRetry) {
                MenuStore.addPositionedItem(itemKey, items[0], startX, y);
                MenuStore.addPositionedItem(itemKey, items[1], startX + w + spacing, y);
                LayoutHelper.showTextScaledOffset(spacing, w, 2, startX, itemKey, items[2], y);
                LayoutHelper.showTextSumOffset(GameUi.dialogRect[0], GameUi.dialogRect[2], w, itemKey, items[3], y);
            } else {
                int itemSpacing = LayoutHelper.quotientDiffProduct(w, 3, GameUi.dialogRect[2], 2);
                MenuStore.addPositionedItem(itemKey, items[1], startX, y);
                MenuStore.addPositionedItem(itemKey, items[2], itemSpacing + w + startX, y);
                LayoutHelper.showTextSumOffset(GameUi.dialogRect[0], GameUi.dialogRect[2], w, itemKey, items[3], y);
            }
        }
        // itemCount2 goes back to 0 each time the join menu is rebuilt.
        itemCount2 = 0;
    }

    public static void showKillList() {
        int i = 0;
        isActive = false;
        rowHeight = fontHeight + 5;

        OverlayManager.removeGroup("KillListCmd", true);
        if (OverlayManager.addGroup("KillListCmd") == 0) {
            ButtonList.addButton("KillListCmd0", 17, 2547, 2547);
            ButtonList.addButton("KillListCmd1", 17, 3204, 3204);

            // The two kill-list buttons sit 25 pixels in from either side of the panel,
            // bottomMargin above a 15-pixel bottom gap.
            OverlayManager.addGroupItem("KillListCmd", "KillListCmd0", panelRect[0] + panelRect[2] - 25 - buttonOffset, panelRect[1] + panelRect[3] - 15 - bottomMargin
            );
            OverlayManager.addGroupItem("KillListCmd", "KillListCmd1", panelRect[0] + 25, panelRect[1] + panelRect[3] - 15 - bottomMargin
            );
        }
        ScrollList.removeList(killListKey);
        // Kill-list rows are three font lines tall but never less than 56 pixels.
        int currentH = fontHeight * 3;
        if (currentH < 56) {
            currentH = 56;
        }
        var rect = new short[4];
        rect[0] = (short) (frameRect[0] + 5);
        int top = LayoutHelper.sumWithFontWidth(1, frameRect[1], 5) + rowHeight;
        // The list starts below the title line, one row and the height of resource 3488, and the
        // same height is taken off its own height.
        rect[1] = (short) (BaseRes.getResHeight(3488, 0) + top);
        rect[2] = (short) (listHeight - 30);
        rect[3] = (short) (LayoutHelper.differenceFontOffset(1, frameRect[3], -5) - rowHeight - BaseRes.getResHeight(3488, 0) - 5
        );
        if (ScrollList.addList(killListKey, rect) == 0) {
            // One row is added for each kill, so a killCount of 0 or less gives an empty list.
            while (i < killCount) {
                ScrollList.addItem(killListKey, currentH);
                ++i;
            }
        }
        ExpeditionPanel.openExpedView(11, -1);
    }

    public static void showCheckPanel() {
        if (checkTexts == null) {
            cityCursor = 0;
        }
        // This value is overwritten straight away by the fixed 30-pixel row height below.
        rowHeight = fontHeight * 3;

        rowHeight = 30;
        var listRect = new int[4];
        listRect[0] = frameRect[0] + frameRect[2] - listHeight + 5;
        listRect[1] = LayoutHelper.sumWithFontWidth(1, frameRect[1], 5) + BasePaint.getFontHeight();
        listRect[2] = listHeight - 10;
        listRect[3] = LayoutHelper.differenceFontOffset(1, frameRect[3], -10) - BasePaint.getFontHeight() - rowHeight * 3;

        int buttonWidth = (listRect[2] - 10) / 3;
        int buttonHeight = (listRect[3] - 5) * 2 / 5;
        int halfButtonWidth = (listRect[2] - 5) / 2;
        int halfButtonHeight = (listRect[3] - 5) * 3 / 5;

        OverlayManager.removeGroup(checkKey, true);
        if (OverlayManager.addGroup(checkKey) == 0) {
            ButtonList.setButtonSize(checkKey + "0", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(checkKey + "1", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(checkKey + "2", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(checkKey + "3", halfButtonWidth, halfButtonHeight);
            ButtonList.setButtonSize(checkKey + "4", halfButtonWidth, halfButtonHeight);

            OverlayManager.addGroupItem(checkKey, LayoutHelper.appendTextInt(new StringBuilder(), checkKey, 0), listRect[0], listRect[1]);
            OverlayManager.addGroupItem(checkKey, LayoutHelper.appendTextInt(new StringBuilder(), checkKey, 1), listRect[0] + buttonWidth + 5, listRect[1]);
            OverlayManager.addGroupItem(checkKey, LayoutHelper.appendTextInt(new StringBuilder(), checkKey, 2), LayoutHelper.productSumPair(buttonWidth, 2, listRect[0], 10), listRect[1]);
            OverlayManager.addGroupItem(checkKey, LayoutHelper.appendTextInt(new StringBuilder(), checkKey, 3), listRect[0], listRect[1] + buttonHeight + 5);
            OverlayManager.addGroupItem(checkKey, LayoutHelper.appendTextInt(new StringBuilder(), checkKey, 4), listRect[0] + halfButtonWidth + 5, listRect[1] + buttonHeight + 5);

            ButtonList.addButton(LayoutHelper.appendTextInt(new StringBuilder(), checkKey, 5), 17, 
                     2547, 2547);

            String groupKey = checkKey;
            String itemKey5 = LayoutHelper.appendTextInt(new StringBuilder(), checkKey, 5);
            int buttonX = panelRect[0] + panelRect[2] - 25 - TipDialog.scaledSize(40);
            OverlayManager.addGroupItem(groupKey, itemKey5, buttonX, panelRect[1] + panelRect[3] - 15 - TipDialog.getItemHeight(40)
            );
        }
    }

    // Returns true once after the flag was set, clearing it.
    public static boolean consumePending() {
        if (flagAck) {
            flagAck = false;
            return true;
        }
        return false;
    }

    public static void sendCancelCmd() {
        // The cancel and return requests each carry a single zero byte as their body.
        PacketBuffer.addPacket(REQ_CANCEL, new byte[]{0});
    }

    public static void sendReturnCmd() {
        PacketBuffer.addPacket(REQ_RETURN, new byte[]{0});
    }

}
