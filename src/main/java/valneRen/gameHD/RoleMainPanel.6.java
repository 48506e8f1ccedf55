package valneRen.gameHD;
import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.ChatPanel;
import valneRen.game.GameButtons;
import valneRen.game.GameSettings;
import valneRen.game.GameUi;

/**
 * Role panel: layout and data of the status, achievement and calling pages.
 */
public class RoleMainPanel {

    public static int menuIndex;
    public static int achieveIndex;
    public static String[] achieveGroupNames;
    public static int callIndex;
    public static long[] expireTimes;
    public static short[] achieveIds;
    public static byte[] achieveTypes;
    public static byte stateCode;
    public static String[] achieveNames;
    public static long[] deadlines;
    public static boolean[] enabledFlags;
    public static short[] statusValues;
    public static byte sortMode;
    public static byte filterMode;
    public static long[][] achieveData;
    public static String[][] achieveKeys;
    public static int itemCount;
    public static byte claimState;
    public static short[] panelBounds;
    public static long[][] listValues;
    public static String[] commandNames;
    public static int gapSize;
    public static int[] layoutMargins;
    public static long[][] groupValues;
    public static String[][] groupTexts;
    public static int activeStatusCount;
    public static String[][] groupLabels;
    public static int lastItem;
    public static int scrollOffset;
    public static int selectedRow;
    // Calling page data
    public static long[] callGroupValues;
    public static int rowHeight;
    public static String[] itemNames;
    public static boolean listVisible;
    public static int listWidth;
    public static int achieveOffset;
    public static int callWidth;
    public static boolean[] tabEnabled = {true, true};
    public static boolean callRuleShown = false;
    public static boolean achieveRefresh = false;
    public static String callComListName = "callcomlist";
    public static String callComGroupName = "callcomgroup";
    public static byte currentPage = 1;
    public static String roleStateKey = "rolestatecomm";

    public static void layoutRoleStatusPage() {
        UiRegistry.itemList.removeList("roleStatusList");
        if (panelBounds == null) layoutPanels();
        UiRegistry.itemList.registerList("roleStatusList", new short[]{(short) (panelBounds[0] + 10),
                (short) (panelBounds[1] + gapSize + 15),
                (short) (panelBounds[2] - 40),
                (short) (panelBounds[3] - 30 - gapSize)});

        if (expireTimes != null) {
            activeStatusCount = 0;
            // l starts at expireTimes.length and grows by the number of true enabledFlags. For
            // example, 5 expiry entries and 2 true flags give 7 rows.
            int l = expireTimes.length;
            if (enabledFlags != null) {
                for (int i1 = 0; i1 < enabledFlags.length; i1++) {
                    if (enabledFlags[i1]) {
                        l++;
                    }
                }
            } else {
                l = expireTimes.length;
            }
            lastItem = l;
            for (int i = 0; i < l; i++) {
                int tempWH = BasePaint.getFontHeight();
                // Rows are counted as one header row per true flag in enabledFlags, followed by
                // one row per entry in expireTimes. Indices below l - expireTimes.length are
                // header rows. The rest map to achieveIds[i - header count], which relies on
                // achieveIds being at least as long as expireTimes.
                if (i < l - expireTimes.length) {
                    tempWH += 9;

                } else {
                    if (getStatusRemaining((long) achieveIds[i - (l - expireTimes.length)]) > 0) {
                        tempWH += GameUi.fontHeight + 6;
                        activeStatusCount += 1;
                    } else {
                        tempWH += 6;
                    }
                }

                // The result of this check is not used; every row gets the same height below
                if (GameUi.largeLayout && tempWH <= PopupManager.iconHeight(8) + 10 || tempWH <= PopupManager.iconHeight(8) + 8) {
                    PopupManager.iconHeight(8);
                }
                // Every row is registered with the same height, iconHeight(8) + 20, whatever
                // tempWH came to. The button offsets below rely on getItemOffset for these rows.
                UiRegistry.itemList.addItem("roleStatusList", PopupManager.iconHeight(8) + 20);
            }

            // This re-applies the list's own selected index after the rows were re-added, and only
            // when one exists (index >= 0).
            int selected = UiRegistry.itemList.getSelectedIndex("roleStatusList");
            if (selected >= 0) {
                UiRegistry.itemList.setSelectedIndex("roleStatusList", selected);
            }
            // The overlay group is removed and re-added, so buttons from an earlier layout do not
            // stay in the group when the row count changes.
            UiRegistry.overlayManager.removeGroup(roleStateKey, true);
            UiRegistry.overlayManager.addGroup(roleStateKey);
            short[] area = new short[4];
            area[0] = (short) (panelBounds[0] + 10);
            area[1] = (short) (panelBounds[1] + gapSize + 15);
            // The button column is kept clear of the list: its width takes away a further 10
            // pixels plus one icon width, compared with the registered list width.
            area[2] = (short) (panelBounds[2] - 40 - 10 - PopupManager.iconWidth(2));
            area[3] = (short) (panelBounds[3] - 30 - gapSize);

            if (expireTimes != null) {
                activeStatusCount = 0;
                int l2 = expireTimes.length;
                if (enabledFlags != null) {
                    for (int i1 = 0; i1 < enabledFlags.length; i1++) {
                        if (enabledFlags[i1]) {
                            l2++;
                        }
                    }
                } else {
                    l2 = expireTimes.length;
                }
                // There is room for 23 command entries. Each active status row writes two entries,
                // so the row count plus the active count must stay at or below 23, or the writes
                // run past the end of the array.
                String[] names = new String[22 + 1];
                int[] items = new int[22 + 1];
                int ptr = 0;
                for (int i = 0; i < l2; i++) {
                    int tempWH = BasePaint.getFontHeight();
                    if (i < l2 - expireTimes.length) {
                        tempWH += 10;
                        GameButtons.buttonList.addIconButton(LayoutHelper.concatIntText("rolestatelal", i, "drenation"), 2, 3316, 3316);
                        UiRegistry.overlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntText("rolestatelal", i, "drenation"),
                                area[0] + area[2] + 5, UiRegistry.itemList.getItemOffset("roleStatusList", i) + (tempWH - PopupManager.iconHeight(2)) / 2);

                        // names and items line up by ptr. commandNames holds the button names and
                        // layoutMargins holds the row index for each of them.
                        names[ptr] = "rolestatelal" + i + "drenation";
                        items[ptr] = i;

                    } else {
                        if (getStatusRemaining((long) achieveIds[i - (l2 - expireTimes.length)]) > 0) {
                            activeStatusCount += 1;
                            tempWH += 10;
                            GameButtons.buttonList.addIconButton(LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 1), 2, 2959, 2959);
                            UiRegistry.overlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 1),
                                    area[0] + area[2] + 5 - PopupManager.iconWidth(2) - 5, area[1] + UiRegistry.itemList.getItemOffset("roleStatusList", i) + (tempWH - PopupManager.iconHeight(2)) / 2);
                            names[ptr] = "rolestatelal" + i + "kaiqi1";
                            items[ptr] = i;
                            ptr++;
                            GameButtons.buttonList.addIconButton(LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 2), 2, 2937, 2937);
                            UiRegistry.overlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntTextInt("rolestatelal", i, "kaiqi", 2),
                                    area[0] + area[2] + 5, area[1] + UiRegistry.itemList.getItemOffset("roleStatusList", i) + (tempWH - PopupManager.iconHeight(2)) / 2);
                            names[ptr] = "rolestatelal" + i + "kaiqi2";
                            items[ptr] = i;
                        } else {
                            tempWH += 10;
                            GameButtons.buttonList.addIconButton(LayoutHelper.concatIntText("rolestatelal", i, "weidakai"), 2, 2957, 2957);
                            UiRegistry.overlayManager.addGroupItem(roleStateKey, LayoutHelper.concatIntText("rolestatelal", i, "weidakai"),
                                    area[0] + area[2] + 5, area[1] + UiRegistry.itemList.getItemOffset("roleStatusList", i) + (tempWH - PopupManager.iconHeight(2)) / 2);
                            names[ptr] = "rolestatelal" + i + "weidakai";
                            items[ptr] = i;
                        }
                    }
                    ptr++;
                }
                // These arrays are handed on only after every row has been laid out, so
                // layoutCommandButtons sees the complete lists.
                commandNames = names;
                layoutMargins = items;
            }
        } else {
            // If no role status is available

            GameButtons.buttonList.clearButtons();
            UiRegistry.overlayManager.removeGroup(roleStateKey, true);
        }

        layoutCommandButtons();
    }

    /**
     * This drops all cached page data, so the next init of each page asks the server again,
     * because its data is null. claimState goes back to 1 and panelBounds is worked out again.
     */
    public static void resetPages() {
        UiRegistry.overlayManager.clearAll();
        GameButtons.buttonList.clearButtons();

        ChatPanel.resetView();

        callGroupValues = null;
        itemNames = null;
        achieveData = null;
        achieveKeys = null;
        expireTimes = null;
        achieveIds = null;
        achieveTypes = null;
        achieveNames = null;
        deadlines = null;
        claimState = 1;
        layoutPanels();
        PopupManager.shown = false;
        GameSettings.gameStateFlagU = true;
    }


    public static void initAchievePage() {
        stateCode = 1;
        if (GameSettings.gameStateFlagV) {
            if (tabEnabled[0]) {
                tabEnabled[0] = false;
            }
        }
        achieveGroupNames = new String[]{"achievecomgroup", "achievefamily", "achievecountry", "achievegroupbody"};

        // Button size
        int buttonHeight = BaseRes.getResHeight(10250, 0);
        int buttonWidthMax = BaseRes.getResWidth(10250, 0);
        // The achievement buttons are built only when addGroup does not return 2. The code treats
        // 2 as meaning the group already exists, so page re-entry does not create duplicate
        // buttons.
        if (UiRegistry.overlayManager.addGroup("roleachievecommand") != 2) {

            UiRegistry.overlayManager.addGroup("roleachievepage");
            String[] names = new String[]{"repairBody", "mathHome", "manageCountry", "battleworld",
                    "achieveleftbutton", "achieveinput", "ahieverightbutton", "showAchieve"};
            short[] iconIds = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
            short[] actions = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
            int baseX = panelBounds[0] + achieveOffset;
            int baseY = panelBounds[1];
            for (int i = 0; i < 8; i++) {
                if (i < 4) {
                    GameButtons.buttonList.addIconButton(names[i], 4, actions[i], iconIds[i]);
                    // The four category buttons are parked off-screen at (-100, -100). Their real
                    // position is set somewhere other than this loop.
                    UiRegistry.overlayManager.addGroupItem("roleachievecommand", names[i], -100, -100);
                } else {// Bottom row controls
                    int y = panelBounds[1] + panelBounds[3] - 5 - PopupManager.bottomBarHeight - 5;
                    if (i == 4) {
                        // The bottom row is centred on the input field: the left button, a 10
                        // pixel gap, the input, a 10 pixel gap, then the right button.
                        baseX = GameUi.screenWidth / 2 - GameUi.inputWidth() / 2 - 10 - buttonWidthMax;
                    }
                    if (i == 7) {
                        GameButtons.buttonList.addIconButton(names[i], 22, -1, -1);
                        y = y - 1;
                        // The showAchieve button is placed 80 pixels left of where the right
                        // button was placed, and 1 pixel higher.
                        baseX = baseX - 80;
                    } else if (i == 4 || i == 6) {
                        GameButtons.buttonList.addSizedButton(names[i], buttonWidthMax, buttonHeight);
                    } else {
                        GameButtons.buttonList.addSizedButton(names[i], GameUi.inputWidth(), GameUi.inputHeight());
                    }
                    UiRegistry.overlayManager.addGroupItem("roleachievepage", names[i], baseX, y);
                    if (i == 4) {
                        baseX += buttonWidthMax + 10;
                    } else if (i == 5) {
                        baseX += GameUi.inputWidth() + 10;
                    } else if (i == 6) {
                        // After the right button, baseX moves to the right edge of the panel, less
                        // achieveOffset and rightButtonWidth. The next entry (showAchieve) starts
                        // from there.
                        baseX = panelBounds[0] + panelBounds[2] - achieveOffset - PopupManager.rightButtonWidth;
                    }
                }
            }
        }

        // achieveIndex is kept only when achieveRefresh is set. Otherwise the page always opens on
        // the first category.
        if (achieveRefresh == false) {
            achieveIndex = 0;
        }
        if (achieveData != null && achieveData[achieveIndex] != null) {
            layoutPage("achievecomgroup", panelBounds[0], panelBounds[1],
                    panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
        } else {

            // Category ids sent to the server are 1-based, so index 0 is sent as 1. -100 and null
            // are the values the request is made with. The page and filter go back to 1 while the
            // answer is awaited.
            sendAchieveList((byte) (achieveIndex + 1), (long) -100, null);

            filterMode = 1;
            currentPage = 1;
        }
        BaseRes.clearSprite("chenhaozhuanhuan", true);
        BaseRes.clearSprite("achieveshow", true);
        if (GameSettings.gameStateFlagT) {

            GameSettings.gameStateFlagT = false;
        }
        layoutCommandButtons();
    }


    public static void initCallPage() {
        sortMode = 0;
        if (GameSettings.gameStateFlagW) {
            if (tabEnabled[1]) {
                callRuleShown = true;
                tabEnabled[1] = false;
            }
        }
        // Dimensions of the Up/Down buttons
        int buttonWidthMax = BaseRes.getResWidth(10250, 0);
        int buttonHeight = BaseRes.getResHeight(10250, 0);
        int baseY = panelBounds[1] + panelBounds[3] - 3 - PopupManager.bottomBarHeight;
        int baseX = GameUi.screenWidth / 2 - GameUi.inputWidth() / 2 - 10 - buttonWidthMax;
        String[] names = new String[]{"callpageUp", "callpageidx", "callpagedown", "callRule"};
        short[] iconExt1 = new short[]{-1, -1, -1, 3671};
        short[] iconExt2 = new short[]{-1, -1, -1, 3671};
        // The call list group is removed first, so the addGroup check below normally succeeds and
        // the buttons are rebuilt on every entry.
        UiRegistry.overlayManager.removeGroup(callComListName, true);
        if (UiRegistry.overlayManager.addGroup(callComListName) != 2) {
            for (int i = 0; i < 4; i++) {
                if (i == 0 || i == 2) {
                    GameButtons.buttonList.addSizedButton(names[i], buttonWidthMax, buttonHeight);
                    UiRegistry.overlayManager.addGroupItem(callComListName, names[i], baseX, baseY);
                } else if (i == 1) {
                    // The page index field uses menuIndex as its height and is centred vertically
                    // against the arrow buttons.
                    GameButtons.buttonList.addSizedButton(names[i], callWidth, menuIndex);
                    UiRegistry.overlayManager.addGroupItem(callComListName, names[i], baseX,
                            baseY + (buttonHeight - menuIndex) / 2);
                } else if (i == 3) {
                    GameButtons.buttonList.addIconButton(names[i], 3, iconExt1[i], iconExt2[i]);
                    int h = GameButtons.buttonList.getButtonHeight(names[i]);
                    UiRegistry.overlayManager.addGroupItem(callComListName, names[i], panelBounds[0] + 15, baseY + (buttonHeight - h) / 2);
                }
                if (i == 0) {
                    baseX += buttonWidthMax + 10;
                } else if (i == 1) {
                    // Only indices 0 and 1 move baseX. Index 2 (down) lands after the input, and
                    // index 3 (rule) is placed absolutely at the left of the panel.
                    baseX += GameUi.inputWidth() + 10;
                }
            }
        }
        itemCount = 0;
        // A null callGroupValues means the data has not been loaded since the last resetPages, so
        // a nickname list request is sent instead of laying out the page.
        if (callGroupValues == null) {
            callIndex = 0;


            sendNicknameList((long) -100, null);
            filterMode = 1;
            currentPage = 1;
        } else {
            layoutPage(callComGroupName, panelBounds[0], panelBounds[1],
                    panelBounds[2], panelBounds[3], (short) 8087, callGroupValues.length);
        }
        BaseRes.clearSprite("chenhaozhuanhuan", true);
        if (GameSettings.gameStateFlagT) {
            GameSettings.gameStateFlagT = false;
        }
        layoutCommandButtons();
    }

}
