package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Static state for the arena screens. Every field is shared, so every show/load method reads and
 * overwrites the same arrays; the attack team and the defence team are picked by manageMode.
 */
public class ArenaPage {
    /** 1: attack team, 0: defence team */
    public static byte manageMode;
    public static long currentTime;
    public static byte buyCount2;
    public static byte armyState;

    public static int battleFormation;
    public static short challengeLeft;
    public static short buyCostGold;
    public static long cooldownMillis;
    public static long cooldownStart;
    public static short pageIndex;
    public static short cellIndex;
    public static short pageSize;
    public static int bottomMargin;
    public static long[] pTimes;
    public static long[] qTimes;
    public static byte[] flags;
    public static byte[] kBytes;
    public static int[] indices;
    public static String[] labels;
    public static String[] descriptions;
    public static long[] queueValues;
    public static byte[] rBytes;

    public static final String[] arenaMenuLabels = {
            LocalizedText.getText(37, "di_最优攻击", null),
            LocalizedText.getText(38, "di_最强攻击", null),
            LocalizedText.getText(39, "di_剿灭攻击", null)
    };
    public static long[] attackTeam;
    public static short[] cooldownBounds;
    public static short[] listBounds;


    public static boolean challengeOpen;

    public static int[] rankIds;
    public static short[] baseRect;
    public static short[] bodyRect;
    public static short[] rects;
    public static short[] strategyRect;
    public static short[] extraRect;
    public static short[] areaRect;
    public static short[][] rectGroups;
    public static short[][] soldierTypes;
    public static long[] opponentIds;
    public static int cellW;
    public static int buyCount;
    public static int buttonWidth;
    public static int listCount;
    public static int currentPage;
    public static int extraValue;
    public static short opponentOffset;






    /**
     * Places up to three attack buttons, one per opponent, and then draws the menu. A slot with no
     * opponent, or with an id of zero or less, has its button moved off screen at (-w-10, -h-10)
     * rather than removed, so the group keeps a fixed set of thirteen keys.
     */
    public static void drawMainMenu2()
    {
        String[] keys = {"Arena_Mainmenu_teamadjust",
                "Arena_Mainmenu_toplist",
                "Arena_Mainmenu_record",
                "Arena_Mainmenu_shop",
                "Arena_Mainmenu_att1",
                "Arena_Mainmenu_att2",
                "Arena_Mainmenu_att3",
                "Arena_Mainmenu_buytimes",
                "Arena_Mainmenu_refresh",
                "Arena_Mainmenu_introduce",
                "Arena_Mainmenu_dailybonus",
                "Arena_Mainmenu_return",
                "Arena_Mainmenu_refreshcd"};
        int w = UiMetrics.getButtonWidth(22);
        int h = UiMetrics.getButtonHeight(22);

        if (opponentIds != null && opponentIds.length > 0) {
            int count = opponentIds.length;
            // Only three attack keys exist (keys[4..6]), so any extra opponents are ignored.
            if (count > 3)
                count = 3;

            // The attack row sits at the bottom of bodyRect, kept clear of the edge by two 5-pixel
            // gaps plus one button height.
            int attY = bodyRect[1] + bodyRect[3] - 5 - 5 - h;

            for (int i = 0; i < 3; ++i) {
                if (i < count && opponentIds[i] > 0) {
                    String key = keys[i + 4];

                    // Column i starts at bodyRect[0] + cellGap, and the button is centred within a
                    // column columnGap wide.
                    int attX = LayoutHelper.productSumPlus(cellGap, columnGap, i, bodyRect[0] + cellGap);
                    OverlayManager.setGroupItemPosition("Arena_Mainmenu", key, attX + (columnGap - w) / 2, attY);
                } else {
                    // hide the attack button off screen
                    OverlayManager.setGroupItemPosition("Arena_Mainmenu",
                            keys[i + 4],
                            -w - 10, -h - 10);
                }
            }
        } else {
            // With no opponents at all, all three attack buttons are parked off screen.
            for (int i = 0; i < 3; ++i)
                OverlayManager.setGroupItemPosition("Arena_Mainmenu",
                        keys[i + 4],
                        -w - 10, -h - 10);
        }

        drawMainMenu();
    }

    /**
     * Rebuilds the team-adjust layout for mode m (1 attack, 0 defence). baseRect, bottomMargin and
     * columnPad must be set before this is called.
     */
    public static void showManage(byte m) {
        manageMode = m;
        rects = new short[4];
        rects[0] = (short) (baseRect[0] + 25);
        rects[1] = (short) (baseRect[1] + GameUi.listTop);
        rects[2] = (short) (baseRect[2] - 50);
        rects[3] = (short) (baseRect[3] - GameUi.listTop - (bottomMargin + 25));
        // Five slots share the width left after 60 pixels of padding. For example, rects[2] = 560
        // gives cellW = 100.
        cellW = (rects[2] - 60) / 5;
        // buyCount and buttonWidth are reused here as the slot height and the slot top y, not as
        // counts or widths.
        buyCount = rects[3] - 20;
        buttonWidth = rects[1] + 10;

        // mode 0 keeps a text line free above the slots
        if (manageMode == 0) {
            int yOffset = BasePaint.getFontHeight();
            buyCount = rects[3] - 20 - yOffset - 5 - 5;
            buttonWidth = LayoutHelper.addLineHeight(rects[1] + 15, 5);
        }

        // Buttons are added only while the group is empty, so calling this again keeps the
        // existing items. A group that was first built in one mode keeps the first button of that
        // mode.
        OverlayManager.openGroup("ArenaManage_teamadjust", true);
        if (manageMode == 1) {
            if (OverlayManager.getGroupSize("ArenaManage_teamadjust") == 0) {
                ButtonList.addButton("ArenaManage_teamadjustsave", 17, 10677, 10677);
                ButtonList.addButton("ArenaManage_teamadjustreturn", 17, 2547, 2547);
                ButtonList.addButton("ArenaManage_teamadjustchangestrategy", 18, 2634, 2634);

                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustsave", rects[0], baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustreturn", rects[0] + rects[2] - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustchangestrategy", rects[0] + columnPad + 30, baseRect[1] + baseRect[3] - 15 - bottomMargin);
            }
        } else if (manageMode == 0) {
            if (OverlayManager.getGroupSize("ArenaManage_teamadjust") == 0) {
                ButtonList.addButton("ArenaManage_teamadjustexpedition", 18, 10678, 10678);
                ButtonList.addButton("ArenaManage_teamadjustreturn", 17, 2547, 2547);
                ButtonList.addButton("ArenaManage_teamadjustchangestrategy", 18, 2634, 2634);

                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustexpedition", rects[0], baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustreturn", rects[0] + rects[2] - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustchangestrategy", rects[0] + columnPad + 30, baseRect[1] + baseRect[3] - 15 - bottomMargin);
            }
        }

        showFiveAdjust();

        // Any open challenge state is closed whenever the manage view is shown.
        challengeOpen = false;

        // With no soldier data yet, request code 2 is sent, which appears to cover both teams.
        // Otherwise only the missing team for the current mode is requested.
        if (soldierTypes == null) {
            sendSolidInfo((byte) 2);
        } else if (soldierTypes[manageMode] == null) {
            sendSolidInfo(manageMode);
        }

    }

    /**
     * Builds the five slot controls for the current team. The team array must hold at least five
     * entries, and manageMode must be 0 or 1, or arr stays null and indexing fails.
     */
    public static void showFiveAdjust() {
        long[] arr = null;
        if (manageMode == 1)
            arr = attackTeam;
        else if (manageMode == 0)
            arr = idsB;

        OverlayManager.openGroup("ArenaManage_fiveadjust", true);
        if (OverlayManager.getGroupSize("ArenaManage_fiveadjust") == 0) {
            // The two button rows stack upward from the bottom of rects: two button heights plus a
            // 5-pixel gap, with 15 pixels above the edge.
            int baseY = rects[1] + rects[3] - 15 - UiMetrics.getButtonHeight(22) * 2 - 5;

            for (int i = 0; i < 5; i++) {
                long val = arr[i];
                String key = LayoutHelper.appendTextInt(new StringBuilder(), "ArenaManage_fiveadjust", i);

                // An id of -1 marks an empty slot. A filled slot gets two stacked buttons, with
                // key i on top and key i+5 below it.
                if (val != -1) {
                    ButtonList.addButton(key, 22, 2558, 2558);
                    int x = LayoutHelper.productSumPlus(cellW, 10, i, rects[0] + 10);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", key, x + (cellW - UiMetrics.getButtonWidth(22)) / 2, baseY);

                    key = "ArenaManage_fiveadjust" + (i + 5);
                    ButtonList.addButton(key, 22, 10690, 10690);
                    x = LayoutHelper.productSumPlus(cellW, 10, i, rects[0] + 10);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", key, x + (cellW - UiMetrics.getButtonWidth(22)) / 2, baseY + UiMetrics.getButtonHeight(22) + 5);
                } else {
                    // empty slot: one large area, second button hidden
                    ButtonList.addArea(key, cellW, buyCount);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", "ArenaManage_fiveadjust" + i, LayoutHelper.productSumPlus(cellW, 10, i, rects[0] + 10), buttonWidth);

                    // The lower key still has to exist for an empty slot, so it gets a -1 by -1
                    // area parked at (-100, -100).
                    ButtonList.addArea("ArenaManage_fiveadjust" + (i + 5), -1, -1);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", "ArenaManage_fiveadjust" + (i + 5), -100, -100);
                }
            }
        }
    }




    /**
     * Reads both team lists (id, level, value per entry) and the two chosen strategies.
     * @param s
     */
    public static void loadStrategies(String s) {
        // Each list starts with a one-byte count. The three arrays of each team are parallel and
        // indexed together: id, then two shorts per entry.
        int len = BaseIO.readByte(s);
        attackTeam = new long[len];
        cooldownBounds = new short[len];
        listBounds = new short[len];

        for (int i = 0; i < len; ++i) {
            attackTeam[i] = BaseIO.readLong(s);
            cooldownBounds[i] = BaseIO.readShort(s);
            listBounds[i] = BaseIO.readShort(s);
        }

        len = BaseIO.readByte(s);
        idsB = new long[len];
        levelsB = new short[len];
        powersB = new short[len];

        for (int i = 0; i < len; ++i) {
            idsB[i] = BaseIO.readLong(s);
            levelsB[i] = BaseIO.readShort(s);
            powersB[i] = BaseIO.readShort(s);
        }

        defaultStrategy = BaseIO.readByte(s);
        primaryStrategy = BaseIO.readByte(s);

        // A strategy index outside the menu labels falls back to 0, so arenaMenuLabels can always
        // be indexed with it. A negative byte is not caught by this check.
        if (defaultStrategy >= arenaMenuLabels.length)
            defaultStrategy = 0;
        if (primaryStrategy >= arenaMenuLabels.length)
            primaryStrategy = 0;
    }

    /**
     * Field order must match the stream exactly. The per-entry block is a byte count followed by
     * nine parallel fields for each entry.
     */
    public static void loadConfig(String data) {
        battleFormation = BaseIO.readInt(data);
        challengeLeft = BaseIO.readShort(data);
        buyCostGold = BaseIO.readShort(data);
        buyCount2 = BaseIO.readByte(data);
        armyState = BaseIO.readByte(data);
        cooldownMillis = BaseIO.readLong(data);
        // The local time at read is stored so that cooldownMillis can be counted down from it.
        cooldownStart = PageMain.getCurTime();
        // The count is a signed byte, so a value above 127 reads as negative and new byte[len]
        // throws.
        byte len = BaseIO.readByte(data);
        kBytes = new byte[len];
        indices = new int[len];
        labels = new String[len];
        flags = new byte[len];
        pTimes = new long[len];
        qTimes = new long[len];
        descriptions = new String[len];
        queueValues = new long[len];
        rBytes = new byte[len];
        for (int i = 0; i < len; ++i) {
            kBytes[i] = BaseIO.readByte(data);
            indices[i] = BaseIO.readInt(data);
            // Negative indices are stored as their magnitude. Integer.MIN_VALUE stays negative
            // after this.
            if (indices[i] < 0)
                indices[i] = -indices[i];
            labels[i] = BaseIO.readUTF(data);
            flags[i] = BaseIO.readByte(data);
            pTimes[i] = BaseIO.readLong(data);
            qTimes[i] = BaseIO.readLong(data);
            descriptions[i] = BaseIO.readUTF(data);
            queueValues[i] = BaseIO.readLong(data);
            rBytes[i] = BaseIO.readByte(data);
        }

        currentTime = PageMain.getCurTime();
    }

    /**
     * Adds one row per rank entry on currentPage, with at most listCount rows. Rows past the end
     * of rankIds are not added.
     */
    public static void showTopList(){
        ItemList.reset("ArenaMange_toplist");

        int x = GameUi.dialogRect[0] + 5;
        int y = GameUi.dialogRect[4] + 5;
        int w = GameUi.dialogRect[2] - 30;
        int  hh = GameUi.dialogRect[5] - 10;

        // row height is at least one text line
        int h = UiMetrics.getCellHeight(14) + 10;
        // A cell height of 14 can be shorter than the font, so the row is raised to the font
        // height plus 10.
        if (h < BasePaint.getFontHeight() + 10) {
            h = BasePaint.getFontHeight() + 10;
        }

        // Rows are added only when setArea returns 0 and rank data is present. The list is
        // committed either way.
        if (ItemList.setArea("ArenaMange_toplist", new short[]{(short) x, (short) y, (short) w, (short) hh}) == 0 && rankIds != null) {
            for (int i = 0; i < listCount; i++) {
                int index = i + currentPage * listCount;
                if (index >= rankIds.length) {
                    break;
                }
                ItemList.addRow("ArenaMange_toplist", h);
            }
        }
        ItemList.commit("ArenaMange_toplist", true);
    }

    public static void showMainMessage() {
        LayoutHelper.showMessage("ArenaMainMsg",
                "ArenaMainMsg",
                "ArenaMainMsg",
                (short) 25184);
    }


    public static int columnPad;
    public static int cellGap;
    public static int columnGap;


    public static void showChangeStrategy() {
        int bestW = UiMetrics.getButtonWidth(22);
        int bestH = UiMetrics.getButtonHeight(22);
        // The popup's x is derived from the x of the change-strategy button, which showManage
        // placed at rects[0] + columnPad + 30.
        int x = LayoutHelper.resWidthSum(10201, 0, UiMetrics.getButtonWidth(18) + baseRect[0] + 25 + columnPad + 30, 10);
        int y = baseRect[1] + baseRect[3] - 15;
        // Three buttons with gaps of 15 and 30 and 15, plus a 15-pixel bottom margin, give the
        // popup height. The popup is anchored 15 pixels above the bottom of baseRect and grows
        // upward.
        int h = bestH * 3 + 30 + 15 + 15;

        strategyRect = new short[]{(short) x, (short) (y - h), (short) (bestW + 40), (short) h};
        OverlayManager.openGroup("ArenaGenChangeStrategy", true);

        if (OverlayManager.getGroupSize("ArenaGenChangeStrategy") == 0) {
            ButtonList.addButton("ArenaGenChangeStrategybestatt", 22, 2964, 2964);
            ButtonList.addButton("ArenaGenChangeStrategystrongatt", 22, 2963, 2963);
            ButtonList.addButton("ArenaGenChangeStrategyjiaomie", 22, 2956, 2956);
            // A full-screen area placed at (0, 0) catches taps outside the three buttons.
            ButtonList.addArea("ArenaGenChangeStrategyall", BaseUtil.getScreenW(), BaseUtil.getScreenH());

            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategybestatt", strategyRect[0] + 20, strategyRect[1] + 15);
            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategystrongatt", strategyRect[0] + 20, strategyRect[1] + 30 + bestH);
            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategyjiaomie", strategyRect[0] + 20, strategyRect[1] + 45 + bestH * 2);
            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategyall", 0, 0);
        }
    }

    public static short selectedLevel = -1;
    public static long[] cachedIds;
    public static long[] idsB;
    public static short[] levelsB;
    public static short[] powersB;
    public static byte defaultStrategy;
    public static byte primaryStrategy;

    /**
     * Finds the entry for the selected cell in the current team and copies its level and offset.
     * When there is no match, the level resets to -1 and the offset to 0.
     */
    public static void updateSelection() {
        // The absolute index is cellIndex + pageIndex * pageSize. If it falls past cachedIds,
        // nothing is selected.
        if (cachedIds == null || cachedIds.length <= 0 || cellIndex + pageIndex * pageSize >= cachedIds.length) {
            selectedLevel = -1;
            opponentOffset = 0;
            return;
        }

        long id = cachedIds[cellIndex + pageIndex * pageSize];
        long[] arr = null;
        short[] levels = null;
        short[] powers = null;

        if (manageMode == 1) {
            arr = attackTeam;
            levels = cooldownBounds;
            powers = listBounds;
        } else if (manageMode == 0) {
            arr = idsB;
            levels = levelsB;
            powers = powersB;
        }

        // With a manageMode other than 0 or 1, arr is null and the previous selection is left as
        // it was.
        if (arr != null) {
            for (int y = 0; y < arr.length; ++y) {
                if (id == arr[y]) {
                    opponentOffset = powers[y];
                    selectedLevel = levels[y];
                    return;
                }
            }

            opponentOffset = 0;
            selectedLevel = -1;
        }

    }
}
