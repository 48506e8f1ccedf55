package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.ConnSender;
import valneRen.game.widgets.ButtonGroup;
import valneRen.game.widgets.ButtonRegistry;
import valneRen.game.widgets.ListView;
import util.outline.shared.calc.Outline;

public class BattleFlow {
    public static short[][] groupIds;
    public static boolean[][] groupFlags;
    public static byte listMode;
    public static short[] copyIds;
    public static int[][] copyData;
    public static short[][] chestRects;
    public static int headerHeight;
    public static int chestSelected;
    public static int groupIndex;
    public static short chestPanelHeight;
    public static String[] createOptions;
    public static int groupSlot;
    public static int chestListState;
    public static int pageSize;
    public static int scrollStart;
    public static long[] recordIds;
    public static String[] labels;
    public static String[] recordDescs;
    public static long[] amounts;
    public static int flowState;
    public static long[] pageIds;
    public static int selectedRow;
    public static int arrowHeight;
    public static boolean recordsAvailable;
    public static short[] listRect;
    public static int createIndex;
    public static int listWidth;
    public static short[] copyLeftArrow;
    public static int createScroll;
    public static short[] copyRightArrow;
    public static short[] createLeftArrow;
    public static short[] createRightArrow;
    public static byte currentTab;
    public static byte[] openedChests;
    public static byte lastTab;
    public static byte pendingType;
    public static int copyState;
    public static short chosenGroup;
    public static int copyIndex;
    public static short[] memberIds;
    public static int copyArrowHeight;
    // 屏幕尺寸与字体高度
    public static int screenW = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int frameCount;
    public static int bottomMargin;
    public static boolean chestsReady;
    public static byte chestMode;
    public static String groupListKey;
    public static String recordListKey;
    public static String copyListKey;
    public static String bottomBarKey;
    public static boolean copyDirty;
    public static boolean[] chestOpened;
    public static byte chestStep;
    public static String chestBarKey;
    public static String chestListKey;
    public static String createSelKey;
    public static short chosenCopy;

    // 根据选中项计算列表的起始行
    public static void updateScrollStart(int index) {
        int page = pageSize;
        int start;
        if (index < page) {
            start = 0;
        } else {
            boolean[][] flags = groupFlags;
            int row = groupIndex;
            int length;
            // An index equal to the row length, or one whose page would run past the end, pins the
            // view to the last full page.
            if (index == flags[row].length) {
                length = flags[row].length;
                start = length - page;
            } else if (index + page < flags[row].length) {
                // Snaps back to the page boundary, then one more row up, so the row above the
                // selection is still visible.
                start = index - index % page - 1;
            } else {
                length = flags[row].length;
                start = length - page;
            }
        }
        scrollStart = start;
    }

    // 读取记录列表，状态为 -1 时表示没有记录
    public static void readRecords(String key) {
        // The fields must be read in exactly this order and with these types, matching how the
        // message was written.
        short status = BaseIO.readShort(key);
        int i = 0;
        if (status >= 0) {
            // The count is a single byte, and each of the five arrays is replaced with one of that
            // length.
            byte count = BaseIO.readByte(key);
            recordIds = new long[count];
            labels = new String[count];
            recordDescs = new String[count];
            amounts = new long[count];
            pageIds = new long[count];
            for (; i < count; i++) {
                recordIds[i] = BaseIO.readLong(key);
                labels[i] = BaseIO.readUTF(key);
                recordDescs[i] = BaseIO.readUTF(key);
                amounts[i] = BaseIO.readLong(key);
                pageIds[i] = BaseIO.readLong(key);
            }
        } else if (status == -1) {
            recordsAvailable = false;
        }
    }

    public static void onRecordSelected(int index) {}

    public static void setChosenGroup(int value) {
        chosenGroup = (short) value;
    }

    public static boolean isSmallScreen() {
        // A view shorter than 320 pixels counts as small.
        return GameUi.viewHeight < 320;
    }

    // 初始化三个宝箱的位置与精灵
    public static void initChests() {
        chestStep = 0;
        // Resets all three opened flags. chestOpened must hold at least three entries.
        for (int i = 0; i < 3; i++) {
            chestOpened[i] = false;
        }
        int resHeight = BaseRes.getResHeight(10218, 0);
        int fontH = fontHeight;
        short panelH = chestPanelHeight = (short) (fontH + resHeight + 30);
        // The panel is 290 wide: a 30 margin, three 70-wide slots with 10-pixel gaps between them,
        // and another 30 margin. With screenW 480, left is 95 and the slots start at 125, 205 and
        // 285.
        int left = (screenW - 290) / 2;
        int top = (screenHeight - panelH) / 2;
        short[][] rects = new short[3][];
        chestRects = rects;
        short[] first = new short[4];
        first[0] = (short) (left + 30);
        first[1] = (short) (top + fontH + 5);
        short slotW = (short) 70;
        first[2] = slotW;
        short slotH = (short) resHeight;
        first[3] = slotH;
        rects[0] = first;
        rects[1] = new short[]{(short) (left + 40 + 70), (short) (top + fontH + 5), slotW, slotH};
        rects[2] = new short[]{(short) (left + 50 + 140), (short) (top + fontH + 5), slotW, slotH};
        chestSelected = 0;
        for (int i = 0; i < chestRects.length; i++) {
            // Clears any earlier sprite with the same name before creating it, so calling init
            // again does not stack sprites.
            BaseRes.clearSprite("baoxiang" + i, false);
            String sprite = "baoxiang" + i;
            short[][] all = chestRects;
            // The sprite x is the slot x plus 32, which is about half the 70-pixel slot. The
            // sprite y is half the chest image height plus 10 below the slot top.
            int x = all[i][0] + 35 - 3;
            short y = all[i][1];
            BaseRes.newSprite(sprite, 3702, x, BaseRes.getResHeight(10218, 0) / 2 + y + 10);
            BaseRes.playSprite("baoxiang" + i, 1, -1);
        }
        chestsReady = true;
    }

    public static void setChosenCopy(int value) {
        chosenCopy = (short) value;
    }

    public static void readCreateResult(String key) {
        byte result = BaseIO.readByte(key);
        String message = BaseIO.readUTF(key);
        if (result == 0) {
            onCreateDone();
        } else {
            UiHelper.showMessage(message);
        }
    }

    public static void initCreateSelect() {
        // Wraps an out-of-range option back to the first one. createOptions must not be null.
        if (createIndex >= createOptions.length) {
            createIndex = 0;
        }
        int arrowW = BaseRes.getResWidth(1644, 2);
        int arrowH = BaseRes.getResHeight(1644, 2);
        arrowHeight = arrowH;
        short[] leftArrow = new short[4];
        short[] dialog = GameUi.dialogRect;
        leftArrow[0] = (short) (dialog[0] + 5);
        leftArrow[1] = (short) (dialog[4] + 5);
        short width = leftArrow[2] = (short) arrowW;
        short height = leftArrow[3] = (short) arrowH;
        createLeftArrow = leftArrow;
        createRightArrow = new short[]{(short) Outline.rightAligned(dialog[0], dialog[2], -5, arrowW), (short) (dialog[4] + 5), width, height};
        ButtonGroup.reset(createSelKey, true);
        int count = createOptions.length;
        String[] names = new String[count];
        for (int i = 0; i < createOptions.length; i++) {
            names[i] = Outline.concat("createSel", i);
        }
        // Buttons are placed only into an empty group, so repeated init calls keep the existing
        // positions.
        if (ButtonGroup.size(createSelKey) == 0) {
            for (int i = 0; i < count; i++) {
                ButtonRegistry.defineText(names[i], GameUi.dialogRect[2] - 20 - arrowW * 2, arrowH);
                String groupKey = createSelKey;
                if (i == 0) {
                    String name = names[i];
                    short[] rect = GameUi.dialogRect;
                    ButtonGroup.place(groupKey, name, rect[0] + 10 + arrowW, rect[4] + 5);
                } else {
                    // Every option after the first is placed one screen width to the right,
                    // outside the visible area.
                    ButtonGroup.place(groupKey, names[i], UiHelper.panelX + 5 + screenW, UiHelper.panelY + UiHelper.panelHeight - 3 - bottomMargin);
                }
            }
        }
        // Passes the option index doubled.
        showCreateOption(createIndex * 2);
        ButtonGroup.reset(bottomBarKey, true);
        String[] barNames = {"checkRoleInfo", "Generalreturn"};
        int buttonW = UiHelper.buttonWidth(40);
        ButtonRegistry.defineImage(barNames[0], 40, 2545, 2545, "", buttonW);
        ButtonRegistry.defineImage(barNames[1], 40, 2547, 2547, "", buttonW);
        if (ButtonGroup.size(bottomBarKey) == 0) {
            ButtonGroup.place(bottomBarKey, barNames[0], GameUi.dialogRect[0], GameUi.buttonY);
            String barKey = bottomBarKey;
            String name = barNames[1];
            short[] rect = GameUi.dialogRect;
            ButtonGroup.place(barKey, name, rect[0] + rect[2] - buttonW, GameUi.buttonY);
        }
        createScroll = 0;
        ButtonGroup.select(createSelKey, createIndex);
    }

    public static void initRecordList() {
        // Each row is two font lines high, but never less than 50 pixels.
        int rowH = fontHeight * 2;
        if (rowH < 50) {
            rowH = 50;
        }
        short[] bounds = new short[4];
        short[] dialog = GameUi.dialogRect;
        bounds[0] = (short) (dialog[0] + 5);
        short top = dialog[4];
        int header = headerHeight;
        bounds[1] = (short) Outline.stacked(top, header, 5, 5);
        bounds[2] = (short) (dialog[2] - 30);
        // The list height is the dialog height minus the header and 15 pixels of padding.
        bounds[3] = (short) (dialog[5] - 5 - header - 5 - 5);
        if (ListView.setBounds(recordListKey, bounds) == 0) {
            for (int i = 0; i < labels.length; i++) {
                ListView.addRow(recordListKey, rowH);
            }
        }
        ListView.select(recordListKey, 0);
    }

    public static void initCopySelect() {
        int buttonW = UiHelper.buttonWidth(40);
        int wideW = UiHelper.buttonWidth(41);
        copyArrowHeight = BaseRes.getResHeight(1644, 2);
        int arrowW = BaseRes.getResWidth(1644, 2);
        int arrowH = BaseRes.getResHeight(1644, 2);
        short[] leftArrow = new short[4];
        short[] dialog = GameUi.dialogRect;
        leftArrow[0] = (short) (dialog[0] + 5);
        leftArrow[1] = (short) (dialog[4] + 5);
        short width = leftArrow[2] = (short) arrowW;
        short height = leftArrow[3] = (short) arrowH;
        copyLeftArrow = leftArrow;
        copyRightArrow = new short[]{(short) Outline.rightAligned(dialog[0], dialog[2], -5, arrowW), (short) (dialog[4] + 5), width, height};
        // Drops the cached copy data and marks it dirty before loadCopy runs.
        copyData = null;
        copyDirty = true;
        // Clamps only from below. copyIndex must already be less than copyIds.length.
        if (copyIndex <= 0) {
            copyIndex = 0;
        }
        loadCopy(copyIds[copyIndex]);
        ButtonGroup.reset(bottomBarKey, true);
        String[] barNames = {"refresh", "createGroupDrenation", "createselcopy", "createcopyreturn"};
        ButtonRegistry.defineImage(barNames[0], 40, 2574, 2574, "", buttonW);
        ButtonRegistry.defineImage(barNames[1], 41, 3715, 3715, "", wideW);
        ButtonRegistry.defineImage(barNames[2], 40, 3704, 3704, "", buttonW);
        ButtonRegistry.defineImage(barNames[3], 40, 2547, 2547, "", buttonW);
        // Spreads the four bar buttons evenly. With dialog width 300, buttonW 50 and wideW 70, the
        // gap is (300 - 150 - 70) / 3 = 26.
        int gap = (GameUi.dialogRect[2] - buttonW * 3 - wideW) / 3;
        if (ButtonGroup.size(bottomBarKey) == 0) {
            ButtonGroup.place(bottomBarKey, barNames[0], GameUi.dialogRect[0], GameUi.buttonY);
            ButtonGroup.place(bottomBarKey, barNames[1], GameUi.dialogRect[0] + buttonW + gap, GameUi.buttonY);
            ButtonGroup.place(bottomBarKey, barNames[2], gap * 2 + (GameUi.dialogRect[0] + buttonW + wideW), GameUi.buttonY);
            String barKey = bottomBarKey;
            String name = barNames[3];
            short[] rect = GameUi.dialogRect;
            ButtonGroup.place(barKey, name, rect[0] + rect[2] - buttonW, GameUi.buttonY);
        }
        ListView.clear(copyListKey);
        // Sets the copy screen to state 2 once the buttons and the list are ready.
        copyState = 2;
    }

    public static void initGroupList() {
        // Each group row is three font lines high, with a minimum of 60 pixels.
        int rowH = fontHeight * 3;
        if (rowH < 60) {
            rowH = 60;
        }
        // Mode 0 sizes the list from listRect and memberIds. Mode 1 uses the dialog and the
        // members of the chosen group slot. Any other mode leaves the list bounds untouched.
        byte mode = listMode;
        if (mode == 0) {
            short[] bounds = new short[4];
            short[] rect = listRect;
            bounds[0] = (short) (rect[0] + 5);
            int top = rect[1] + 5;
            bounds[1] = (short) (UiHelper.rowOffset(1) + top);
            bounds[2] = (short) (listWidth - 20);
            bounds[3] = (short) (listRect[3] - 10 - UiHelper.rowOffset(1));
            if (ListView.setBounds(groupListKey, bounds) == 0) {
                for (int i = 0; i < memberIds.length; i++) {
                    ListView.addRow(groupListKey, rowH);
                }
            }
        } else if (mode == 1) {
            short[] bounds = new short[4];
            short[] dialog = GameUi.dialogRect;
            bounds[0] = (short) (dialog[0] + 5);
            int top = dialog[4] + 10;
            int header = headerHeight;
            bounds[1] = (short) (top + header);
            bounds[2] = (short) (dialog[2] - 30);
            bounds[3] = (short) (dialog[5] - 15 - header);
            if (ListView.setBounds(groupListKey, bounds) == 0) {
                for (int i = 0; i < membersOf(groupIds[groupIndex][groupSlot]).length; i++) {
                    ListView.addRow(groupListKey, rowH);
                }
            }
        }
        // Clamps a negative groupIndex before it is used as the selected row.
        if (groupIndex < 0) {
            groupIndex = 0;
        }
        ListView.select(groupListKey, groupIndex);
    }

    // 排列宝箱界面，已打开的宝箱停在最后一帧
    public static void layoutChests() {
        int resHeight = BaseRes.getResHeight(10218, 0);
        // Uses 10 pixels of padding here, while initChests uses 30, so this panel is shorter than
        // the one initChests builds.
        chestPanelHeight = (short) (fontHeight + resHeight + 10);
        short[] dialog = GameUi.dialogRect;
        int left = dialog[0] + 5;
        int top = dialog[4] + 10 + chestPanelHeight;
        int width = dialog[2] - 10;
        int height = Outline.remaining(dialog[4], dialog[5], 5, top);
        ButtonGroup.reset(chestBarKey, true);
        ButtonRegistry.defineImage("winopencontinu", 40, 3523, 3523, "", UiHelper.buttonWidth(40));
        if (ButtonGroup.size(chestBarKey) == 0) {
            String barKey = chestBarKey;
            short[] rect = GameUi.dialogRect;
            short x = rect[0];
            ButtonGroup.place(barKey, "winopencontinu", Outline.centered(40, rect[2], 2, x), GameUi.buttonY);
        }
        ListView.clear(chestListKey);
        short[] bounds = {(short) left, (short) top, (short) (width - 20), (short) height};
        // Rows are added only when setBounds returns 0. Otherwise the existing three rows of
        // height 36 are kept.
        if (ListView.setBounds(chestListKey, bounds) == 0) {
            for (int i = 0; i < 3; i++) {
                ListView.addRow(chestListKey, 36);
            }
        }
        // Marks the chest list as laid out. The earlier selection is kept through chestSelected.
        chestListState = 1;
        ListView.select(chestListKey, chestSelected);
        int slotW = width / 3;
        int spriteY = top - 40;
        int baseX = GameUi.dialogRect[0] + 5;
        int firstX = slotW / 2 + baseX;
        int secondX = slotW + firstX;
        // With width 300 and baseX 20, slotW is 100 and the centres are 70, 170 and 270.
        int[] xs = {firstX, secondX, slotW + secondX};
        int chest = 0;
        while (chest < 3) {
            // All three chest sprites share one row, each centred in a third of the list width and
            // drawn 40 pixels above the list.
            BaseRes.moveSprite(Outline.concat("baoxiang", chest), xs[chest], spriteY);
            int k = 0;
            while (true) {
                byte[] opened = openedChests;
                if (k < opened.length) {
                    // Scans openedChests for this chest's number. On a match the sprite stops and
                    // holds its last frame, and the scan ends at the first match.
                    if (opened[k] != chest) {
                        if (chest == opened.length - 1) {
                            BaseRes.playSprite("baoxiang" + chest, 1, -1);
                        }
                        k++;
                        continue;
                    }
                    BaseRes.playSprite("baoxiang" + chest, 0, 0);
                    BaseRes.showFrame("baoxiang" + chest, 0, BaseRes.getSpriteFrameNum("baoxiang" + chest) - 1, false);
                }
                chest++;
                break;
            }
        }
    }

    public static void requestRecords() {
        // Sends the request with an empty body. The reply is expected to be parsed by readRecords.
        ConnSender.send((short) 6448, new byte[0]);
    }

    // 标签发生变化时返回 true
    public static boolean tabChanged() {
        byte tab = currentTab;
        if (tab != lastTab) {
            lastTab = tab;
            return true;
        }
        return false;
    }
}
