package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.TaskTable;
import valneRen.data.TowerData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

/**
 * Layout and state of the generals panel.
 */
public class GeneralPanel {
    public static byte[] typeFlags;
    public static short pendingSkillId;
    public static int scrollOffset;
    public static short[][] rowIcons;
    public static long requestTime;
    public static String[] dataUrls;
    public static int slotIndex;
    public static long pendingGeneralId;
    public static short[] itemIconIds;
    public static long currentGeneralId;
    public static int listCount;
    public static long lastRequestTime;
    public static short[] itemCounts;
    public static byte editState;
    public static long targetGeneralId;
    public static byte[] itemQualities;
    public static int focusIndex;
    public static int detailPage;
    public static int detailScroll;
    public static long[] famousIds;
    public static byte rankState;
    public static int[] detailBounds;
    public static int[] popupBounds;
    public static long[] captiveIds;
    public static int[] leftButtonBounds;
    public static byte promoteState;
    public static int[] rightButtonBounds;
    public static int selectedIndex2;
    public static short[] promoteCosts;
    public static int[] middleButtonBounds;
    public static int generalCountValue;
    public static String generalNameText;
    public static byte sortType;
    public static int specialCountValue;
    public static boolean listDirty;
    public static short generalAtkValue;
    public static int skillCountValue;
    public static short[] specialValuesArr;
    public static int slotCountValue;
    public static short[] trainCosts;
    public static int trainScroll;
    public static int trainIndex;
    public static long selectedGeneralId;
    public static short[] generalSkillSpecs;
    public static boolean dirty2;
    public static int famousScroll;
    public static int currentMode;
    public static byte skillBookState;
    public static short[] armyIds;
    public static short[] layoutShortsTable;
    public static int inputIndex;
    public static short[] armyCounts;
    public static short[][][] pageCells;
    public static String skillBookTitleText;
    public static int[] drawButtonBounds;
    public static short[] armyLevels;
    public static short[][][] pageCellsBackup;
    public static byte hintFlag;
    public static int pageStateFlag;
    public static short[] equipSlots;
    public static short[][] equipTable;
    public static int equipIndex;
    public static int famousCount;
    public static short[] equipLevels;
    public static byte equipState;
    public static int equipScroll;
    public static short[] equipBonuses;
    public static boolean equipChanged;
    public static long equipTargetId;
    public static int labelWidthValue;
    public static boolean listReady;
    public static boolean famousReady;
    public static int resetCounterValue;
    public static int promptIndex;
    public static byte promptState;
    public static int drawCounter;
    public static int[] attributeValues;
    public static int famousIndex;
    public static int[] attributeBonuses;
    public static int[] growthValues;
    public static String promptText;
    public static int[] baseStats;
    public static int[] bonusStats;
    public static short loyaltyValue;
    public static int famousPageCount;
    public static byte detailMode;
    public static long experienceValue;
    public static short moraleValue;
    public static int famousTotal;
    public static String infoText;
    public static long nextLevelExp;
    public static short staminaValue;
    public static short[] famousIconIds;
    public static byte soldierType;
    public static long soldierCount;
    public static short soldierMax;
    public static String[] famousNames;
    public static byte sortOrder;
    public static int[] itemListBounds;
    public static boolean sortChanged;
    public static short[] famousLevels;
    public static boolean filterEnabled;
    public static int[] itemListBoundsB;
    public static boolean filterChanged;
    public static short[] famousStars;
    public static short[] filterIds;
    public static int[] itemListBoundsC;
    public static long filterTime;
    public static byte[] famousStates;
    public static short filterCount;
    public static String filterText;
    public static short[] famousPrices;
    public static int[] pageOffsets;
    public static int pageIndex;
    public static String pageTitle;
    public static short[] famousCostTypes;
    public static byte generalKeyByte;
    public static long lastPageTime;
    public static byte[] itemListIds;
    public static byte recruitState;
    public static short[] recruitIds;
    public static long[] generalIdsList;
    public static byte recruitMode;
    public static int generalCostValue;
    public static short recruitCount;
    public static int[] recruitBounds;
    public static String[] generalNames;
    public static byte renameState;
    public static long generalExpValue;
    public static short renameCost;
    public static int[] renameBounds;
    public static short[] generalLevels;
    public static byte dismissState;
    public static int dismissIndex;
    public static String dismissText;
    public static int[] dismissBounds;
    public static short[] generalStars;
    public static String renameText;
    public static short[] trainIds;
    public static int[] confirmBounds;
    public static String[] generalTitles;
    public static int selectedTab;
    public static short[] trainLevels;
    public static String trainText;
    public static int[] generalStates;
    public static short[] trainTimes;
    public static byte trainMode;
    public static int confirmIndex;
    public static int[][] generalAttributes;
    public static short[] trainRewards;
    public static short trainCount;
    public static int confirmState;
    public static byte healState;
    public static short healCost;
    public static boolean confirmVisible;
    public static long[] generalTimes;
    public static long[] healTimes;
    public static String healText;
    public static String[] armyNames;
    public static int healIndex;
    public static int tipIndex;
    public static short[] armyIcons;
    public static short fillCost;
    public static String ignoredText;
    public static byte tipState;
    public static byte[] armyTypes;
    public static short fillCount;
    public static int fillIndex;
    public static byte tipMode;
    public static short[] armySlots;
    public static short addCost;
    public static boolean addVisible;
    public static byte tipFlag;
    /* Shared UI constants for layout calculations. */
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int panelWidthScale = screenWidth * 3 / 240;
    public static int scaleUnitBValue = screenHeight * 3 / 320;
    public static int panelWidthValue = 0;
    public static int panelHeightValue = 0;
    public static int labelHeightValue = 0;
    public static int buttonHeightValue = DrawUtil.scaleY(8);
    public static int buttonWidthValue = panelWidthScale * 2 + 40;
    public static int popupWidthValue = panelWidthScale * 2 + 60;
    public static byte mode = 0;
    public static short iconResId = (short) 2126;
    public static boolean dirty = false;
    public static short[][] cellData = {{2933, 2933}, {2935, 2935}, {2936, 2936}, {2932, 2932}, {2938, 2938}, {2577, 2577}, {2580, 2580}, {2562, 2562}, {2578, 2578}, {2565, 2565}, {2551, 2551}, {2572, 2572}, {2569, 2569}, {2547, 2547}, {2576, 2576}, {2567, 2567}, {2570, 2570}, {2558, 2558}, {2564, 2564}, {2582, 2582}, {2939, 2939}, {2944, 2944}, {2961, 2961}};
    public static String[] buttonKeys = {"popup_check", "popup_addhealth", "popup_addsoldier", "popup_fillup", "popup_return",
            "small_shuffle", "small_add", "small_addhealth", "small_train", "small_promote", "small_fillup",
            "small_sure1", "small_cancel", "small_return", "big_advanceone", "big_skillillu", "small_sure",
            "small_adjust", "small_relieve", "small_changename", "popup_recruit", "popup_detail", "popup_callback"};
    public static String[] popupMenuKeys = {"general_commmandlist_popup", "General_SURE_CANCEL", "General_AdvanceOneLoyal"};
    public static String exchangeTip = "responsing";
    public static String generalTabName = "generalTabName";
    public static byte navMode = 0;
    public static byte failReasonByte = 0;
    public static int checkState = 2;
    public static final short[][] labelSpecs = {{2251, 2250}, {3105, 3106}, {2176, 2175}, {2128, 2256}, {2158, 2157}};
    public static short[] bounds0 = new short[4];
    public static short[] boundsLabel = new short[4];
    public static short[] panelRect = new short[4];
    public static short[] boundsSide = new short[4];
    public static short[] iconBounds = new short[4];
    public static short[] cancelRect3 = new short[4];
    public static short[] backRect = new short[4];
    public static short[] altBackRect = new short[4];
    public static short[] actionBounds = new short[4];
    public static int lastResult = 0;
    public static short[][][] slotGrids = new short[10][][];
    public static short[][][] slotGridsBackup = new short[10][][];
    public static short[][] slotRows = new short[10][];
    public static String attributeListName = "Itemlist_attribute";
    public static int cursorIndex = 0;
    public static String[] attributeHints = {LocalizedText.getText(1259, "di_武力加攻", null),
            LocalizedText.getText(1260, "di_智力加防", null),
            LocalizedText.getText(1261, "di_统帅加兵", null),
            LocalizedText.getText(1262, "di_成长值高", null),
            LocalizedText.getText(1263, "di_在战斗时", null), ""};
    public static String pendingInfoKey = "generalstateinfo";
    public static int actionCodeIndex = -1;
    public static String[] stateNames = {LocalizedText.getText(77, "di_空闲", null),
            LocalizedText.getText(621, "di_联网出征", null),
            LocalizedText.getText(1269, "di_防守", null),
            LocalizedText.getText(1270, "di_被俘虏", null),
            LocalizedText.getText(1271, "di_死亡", null),
            LocalizedText.getText(1272, "di_修炼", null),
            LocalizedText.getText(1273, "di_作战中", null),
            LocalizedText.getText(1274, "di_待招募", null),
            LocalizedText.getText(167, "di_按钮返回", null), "解雇"};
    public static String emptyText = "";
    public static int tabIndex = 0;
    public static byte trainState = 0;
    public static String trainCountText = "0";
    public static byte itemListMode = 0;
    public static final int[] equipIndexTable = {1, 2, 0, 3};
    public static byte hoverIndex = -1;
    public static long clickKey = 0;
    public static short[][] cmdIconTable = {{3, 178, 198}, {34, 179, 199}, {35, 180, 200}, {119, 181, 201}, {120, 182, 202},
            {121, 183, 203}, {122, 184, 204}, {123, 185, 205}};
    public static String actionKeyText = "strongCmdName";
    public static String skillBookTitle = LocalizedText.getText(1361, "di_说明勇士令", null);
    public static String blankText = "";
    public static String generalListDrawName = "Infopanel_GenralListDraw";
    public static String checkKey = "GeralDrawList";
    public static String[] inputKeys = {"bInput2"};
    public static String[] inputTexts = {""};
    public static final short[] drawListIcons = {2859, 2890, 2889, 2547};
    public static String blankText2 = "";

    static {
        LocalizedText.getText(1325, "di_取得将领画册", null);
    }

    public static String blankText3 = "";
    public static String blankText4 = "";
    public static String blankText5 = "";
    public static String counterKey = "genraldrawlist";
    public static String confirmTitle = "generanInfo";
    public static String famousGeneralKey = "FamousGenralItemList";
    public static final short[][] famousIcons = {{12543, 12543}, {12544, 12544}};
    public static byte famousPage = 0;
    public static short[][] cachedCoords = new short[2][];
    public static String[][] cachedTitles = new String[2][];
    public static short[][] cachedTiers = new short[2][];
    public static short[][] cachedBounds = new short[2][];
    public static byte[][] cachedFlags = new byte[2][];
    public static short[][] cachedHints = new short[2][];
    public static short[][] cachedIcons = new short[2][];
    public static short[][] cachedLinks = new short[2][];
    public static short[][] cachedLabels = new short[2][];
    public static short[][] cachedStyles = new short[2][];
    public static short[][] cachedNotes = new short[2][];

    /**
     * Builds every rectangle of the main panel from the screen size, then registers the label
     * tabs. Each rect is {x, y, width, height} stored as shorts, so coordinates above 32767 would
     * wrap.
     */
    public static void layoutPanels() {
        int rh;
        // Panel height is the full screen on screens shorter than 320 pixels; otherwise it is
        // scaled from the layout's base height. For example, a base height of 132 gives (132 +
        // 208) * 195 / 340 = 195.
        if (PanelLayout.layoutMode == 0) {
            rh = screenHeight < 320 ? screenHeight : (PanelLayout.baseHeight + 208) * 195 / 340;
        } else {
            rh = screenHeight < 320 ? screenHeight : (PanelLayout.altHeight + 208) * 195 / 340;
        }
        // The panel is centred vertically: on a 480-pixel screen with rh 195, y is (480 - 195) / 2
        // = 142.
        bounds0 = new short[]{(short) DrawUtil.panelX, (short) ((screenHeight - rh) / 2),
                (short) DrawUtil.panelWidth, (short) rh};
        // The label area starts below the icon resource plus a 10-pixel gap, and loses that same
        // height so its bottom edge stays at the panel bottom.
        boundsLabel = new short[]{
                bounds0[0],
                (short) LayoutHelper.resHeightSum(iconResId, 0, bounds0[1], 10),
                bounds0[2],
                (short) (bounds0[3] - (BaseRes.getResHeight(iconResId, 0) + 10))};
        // The content rect sits inside the label area with a 5-pixel margin on each side. Its
        // height also reserves the tab resource height, 12 pixels of padding and one button row.
        panelRect = new short[]{
                (short) (boundsLabel[0] + 5),
                (short) LayoutHelper.resHeightSum(1876, 0, boundsLabel[1], 5),
                (short) (boundsLabel[2] - 10),
                (short) (boundsLabel[3] - BaseRes.getResHeight(1876, 0) - 12 - DrawUtil.scaleY(8))};
        // The old tab is removed before it is added again, so repeated layouts do not stack
        // duplicate "general_labelname" tabs or their items.
        TabPanel.removeTab("general_labelname");
        TabPanel.addTab("general_labelname", boundsLabel);
        int itemCount = labelSpecs.length;
        // Mode 2 shows only the first two label tabs. Every other mode shows all entries of
        // labelSpecs.
        if (mode == 2) {
            itemCount = 2;
        }
        for (int idx = 0; idx < itemCount; idx++) {
            TabPanel.addItem("general_labelname", labelSpecs[idx], null);
        }
        // The side button is right-aligned with a 5-pixel margin. Its width formula is the same as
        // buttonWidthValue, computed inline here.
        boundsSide = new short[]{
                (short) (bounds0[0] + bounds0[2] - (panelWidthScale * 2 + 40) - 5),
                (short) (bounds0[1] + 10),
                (short) (panelWidthScale * 2 + 40),
                (short) DrawUtil.scaleY(8)};
        backRect = new short[]{
                (short) (bounds0[0] + 5),
                (short) (bounds0[1] + bounds0[3] - buttonHeightValue - 5),
                (short) buttonWidthValue,
                (short) buttonHeightValue};
        // The bottom button row runs left to right: backRect at +5, iconBounds at +10 plus one
        // button width, cancelRect3 at +15 plus two widths, and actionBounds right-aligned. All
        // share the same y, 5 pixels above the panel bottom.
        iconBounds = new short[]{
                (short) (bounds0[0] + 10 + buttonWidthValue),
                (short) LayoutHelper.sumDiffOffset(bounds0[1], bounds0[3], buttonHeightValue, -5),
                (short) buttonWidthValue,
                (short) buttonHeightValue};
        cancelRect3 = new short[]{
                (short) LayoutHelper.sumOfFour(bounds0[0], 15, buttonWidthValue, buttonWidthValue),
                (short) LayoutHelper.sumDiffOffset(bounds0[1], bounds0[3], buttonHeightValue, -5),
                (short) buttonWidthValue,
                (short) buttonHeightValue};
        actionBounds = new short[]{
                (short) LayoutHelper.sumDiffOffset(bounds0[0], bounds0[2], buttonWidthValue, -5),
                (short) LayoutHelper.sumDiffOffset(bounds0[1], bounds0[3], buttonHeightValue, -5),
                (short) buttonWidthValue,
                (short) buttonHeightValue};
        // altBackRect shares backRect's origin but is wider, using a 70 offset where buttons use
        // 40, to fit a longer label.
        altBackRect = new short[]{
                (short) (bounds0[0] + 5),
                (short) LayoutHelper.sumDiffOffset(bounds0[1], bounds0[3], buttonHeightValue, -5),
                (short) (panelWidthScale * 2 + 70),
                (short) buttonHeightValue};
        // These resets run after the layout so the next frame starts with no tab selected and the
        // dirty flag cleared.
        checkState = 2;
        selectedTab = -1;
        PanelState.dirtyFlag = false;
    }

    /**
     * Lays out the famous-general list, its filter menu and the draw button, then requests details
     * for the first data URL if one exists.
     */
    public static void layoutGeneralList() {
        short[] content = PanelLayout.contentRect;
        drawButtonBounds = new int[]{
                (content[0] + content[2] - DrawUtil.scaleX(40)),
                PanelLayout.contentTop,
                DrawUtil.scaleX(40),
                DrawUtil.scaleY(40)};
        pageStateFlag = 0;
        drawCounter = 0;
        int count = famousCount;
        labelWidthValue = LayoutHelper.fontHeightScaled(counterKey, 3);
        // The list column is sized to fit a six-character sample string plus the width of resource
        // 9005. That keeps names up to that length from clipping.
        int maxWidth = LayoutHelper.textWidthPlusOffset("六字字字", BaseRes.getResWidth(9005, 0) + 15, -20);
        // The row height has a 60-pixel floor, so small fonts still give touchable rows.
        if (labelWidthValue < 60) {
            labelWidthValue = 60;
        }
        content = PanelLayout.contentRect;
        short[] slots = new short[4];
        slots[0] = (short) (content[0] + 5);
        slots[1] = (short) (content[4] + 5);
        slots[2] = (short) (maxWidth + 20);
        slots[3] = (short) (content[5] - 10);
        // Items are added only when addList returns 0. The calls here suggest that a list already
        // registered under the key keeps its existing rows.
        if (ScrollList.addList(counterKey, slots) == 0) {
            for (int idx = 0; idx < count; idx++) {
                ScrollList.addItem(counterKey, labelWidthValue);
            }
        }
        // With no entries nothing can be selected, so pageStateFlag is set to 1 to mark the empty
        // state.
        if (count > 0) {
            ScrollList.setSelected(counterKey, 0);
        } else {
            pageStateFlag = 1;
        }
        // The menu is removed first so that repeated layouts replace it rather than duplicate it.
        ButtonList.removeMenu("MINGJIANGHUACHE");
        content = PanelLayout.contentRect;
        short[] filter = new short[4];
        // The filter area fills the space to the right of the list column, starting 70 pixels
        // lower than the list. Its height shrinks by 75 to keep the same bottom margin.
        filter[0] = (short) (content[0] + maxWidth + 10);
        filter[1] = (short) (content[4] + 70);
        filter[2] = (short) (content[2] - maxWidth - 15);
        filter[3] = (short) (content[5] - 75);
        ButtonList.addPositionedItem("MINGJIANGHUACHE", filter);
        int fontWidth = BasePaint.getFontHeight() * 11;
        ButtonList.drawItem("MINGJIANGHUACHE", (PanelLayout.contentRect[2] - maxWidth - 15), fontWidth);
        resetCounterValue = 0;
        ignoredText = "";
        // The detail request is sent only for the first URL. A null or empty dataUrls sends
        // nothing.
        if (dataUrls != null && dataUrls.length > 0) {
            sendFamousDetail(0L, dataUrls[0]);
        }
    }

    /**
     * Shows the skill-book list, or only a tip when group 6 of the task table has no entries.
     * skillBookState becomes 2 when entries exist and 0 otherwise.
     */
    public static void layoutSkillBook() {
        layoutShortsTable = TaskTable.getIdsByGroup(6);
        skillBookState = (byte) ((layoutShortsTable.length > 0) ? 2 : 0);
        if (skillBookState == 0) {
            DrawUtil.showTip(LocalizedText.getText(1337, "di_提示无技能书", null), 0);
        } else if (skillBookState == 2) {
            // The selection is read before the list is removed and rebuilt, so the user's position
            // survives the relayout.
            int savedSel = ScrollList.getSelected("skillbook");
            skillBookTitleText = LocalizedText.getText(1360, "di_说明技能书", null);
            String[] btnMenu = new String[]{"skillbook_mall", "skillbook_return"};
            panelWidthValue = DrawUtil.panelWidth - 10;
            // The explanatory text height is computed first, because the list height below
            // subtracts it.
            panelHeightValue = LayoutHelper.wrappedTextHeight(panelWidthValue, -10, skillBookTitleText, 10);
            // The menu is cleared before buttons are created. That lets the item-count check below
            // re-add both positioned buttons.
            MenuStore.removeMenu("skillbook", true);
            ButtonList.createButton(btnMenu[0], 1, 8009, 8009, "商城", buttonWidthValue);
            ButtonList.createButton(btnMenu[1], 1, 2547, 2547, "返回", buttonWidthValue);
            if (MenuStore.getItemCount("skillbook") == 0) {
                // Both buttons sit on one row, 5 pixels above the panel bottom. The mall button is
                // left-aligned and the return button right-aligned.
                int buttonY = DrawUtil.panelY + DrawUtil.panelHeight - 5 - buttonHeightValue;
                MenuStore.addPositionedItem("skillbook", btnMenu[0], DrawUtil.panelX + 5, buttonY);
                MenuStore.addPositionedItem("skillbook", btnMenu[1], DrawUtil.panelX + DrawUtil.panelWidth - 5 - buttonWidthValue, buttonY);
            }
            ScrollList.removeList("skillbook");
            int listWidth = DrawUtil.panelWidth - 15;
            // The list height is the body height minus 20 pixels of margin, the text block, one
            // button row and a 10-pixel gap.
            if (ScrollList.addList("skillbook",
                    new short[]{(short) (DrawUtil.panelX + 5), (short) (DrawUtil.bodyY + 10), (short) listWidth,
                            (short) (DrawUtil.bodyHeight - 20 - panelHeightValue - buttonHeightValue - 10)})
                    == 0) {
                if (layoutShortsTable != null) {
                    int idx = 0;
                    int byteCount = fontHeight;
                    // drawTextBuilder returns the next index to process. The loop relies on it
                    // advancing idx, or it would never end.
                    while (idx < layoutShortsTable.length) {
                        idx = LayoutHelper.drawTextBuilder(byteCount, 6, "skillbook", idx, 1);
                    }
                }
            }
            hintFlag = 0;
            // A saved selection past the end of the rebuilt list is clamped to the last row. Zero
            // or a negative value leaves the default selection.
            if (savedSel > 0) {
                ScrollList.setSelected("skillbook",
                        ScrollList.getCount("skillbook") <= savedSel ? ScrollList.getCount("skillbook") - 1 : savedSel);
            }
        }
    }

    /**
     * Lays out the item list for adding soldiers, showing only item types the current slot holds,
     * and loads the selected general's cost and experience values.
     */
    public static void layoutItemList() {
        int bottomY = LayoutHelper.fontHeightScaledPlus(2, panelRect[1] + 5);
        itemListBounds = new int[]{
                (panelRect[0] + 5),
                bottomY,
                (scaleUnitBValue * 2 + 40),
                DrawUtil.scaleY(8)};
        // The middle button is centred using panelWidthScale, while its width and the side buttons
        // use scaleUnitBValue. It is exactly centred only when the two scales agree.
        itemListBoundsB = new int[]{
                (screenWidth - (panelWidthScale * 2 + 40)) / 2,
                bottomY,
                scaleUnitBValue * 2 + 40,
                DrawUtil.scaleY(8)};
        itemListBoundsC = new int[]{
                ((panelRect[0] + panelRect[2] - 5) - (scaleUnitBValue * 2 + 40)),
                bottomY,
                scaleUnitBValue * 2 + 40,
                DrawUtil.scaleY(8)};
        itemListMode = 3;
        checkState = (byte) 1;
        // Two passes over the item types: the first counts the types with a positive amount to
        // size the array exactly, and the second fills it in the same order. Both passes must use
        // the same condition, or the fill writes past the array or leaves gaps.
        int visibleCount = 0;
        for (int idx = 0; idx < TowerData.itemTypes.length; idx++) {
            if (GameDataStore.getGroupAmount(slotIndex, TowerData.itemTypes[idx]) > 0) {
                visibleCount++;
            }
        }
        itemListIds = new byte[visibleCount];
        int listIdx = 0;
        for (int idx = 0; idx < TowerData.itemTypes.length; idx++) {
            if (GameDataStore.getGroupAmount(slotIndex, TowerData.itemTypes[idx]) > 0) {
                itemListIds[listIdx++] = TowerData.itemTypes[idx];
            }
        }
        ScrollList.removeList("itemlist_addso");
        short[] listBounds = new short[4];
        listBounds[0] = (short) (panelRect[0] + 5);
        listBounds[1] = (short) ((itemListBoundsC[1] + BasePaint.getFontHeight()) + DrawUtil.scaleY(8));
        listBounds[2] = (short) (panelRect[2] - 15);
        // The list runs from below the button row to 10 pixels above the content bottom, with one
        // font height reserved under the buttons.
        listBounds[3] = (short) ((panelRect[1] + panelRect[3] - 10) - ((itemListBoundsC[1] + itemListBoundsC[3]) + BasePaint.getFontHeight()));
        if (ScrollList.addList("itemlist_addso", listBounds) == 0) {
            for (int idx = 0; idx < itemListIds.length; idx++) {
                ScrollList.addItem("itemlist_addso", DrawUtil.scaleY(12) - 3);
            }
        }
        // selectedIndex2 must be a valid index into generalIdsList. The looked-up row index is
        // passed on without a check for a missing general.
        int indexValue = GeneralData.indexOfId(generalKeyByte, generalIdsList[selectedIndex2]);
        generalCostValue = ServerDataCache.getSlotFlag(GeneralData.getDueTimeD(generalKeyByte, indexValue));
        generalExpValue = ServerDataCache.getSlotValue(GeneralData.getDueTimeD(generalKeyByte, indexValue));
    }

    /**
     * Builds the five-row skill tab for the selected general, from the cached skill table or from
     * placeholders.
     */
    public static void layoutSkillTab() {
        long generalId = generalIdsList[selectedIndex2];
        int idx = GeneralData.indexOfId(0, generalId);
        // A negative index means the general is not in table 0, so there are no cached skills yet.
        generalSkillSpecs = (idx < 0) ? null : GeneralData.skillTable[idx];
        // Request the skills once; show empty slots until they arrive.
        if (generalSkillSpecs == null && !dirty2) {
            // The flag is set before sending, so later layouts do not send the request again while
            // it is pending. Nothing in this method clears the flag.
            dirty2 = true;
            LayoutHelper.openWriteLongAndSend("reqGeneralSkillInfo", "reqGeneralSkillInfo", generalIdsList[selectedIndex2], "reqGeneralSkillInfo",
                    "reqGeneralSkillInfo", (short) 4704);
            // Five -1 entries stand for the five empty slots, matching the five list rows added
            // below.
            generalSkillSpecs = new short[]{-1, -1, -1, -1, -1};
        }
        ScrollList.removeList("skilltab");
        short[] rect = new short[4];
        rect[0] = panelRect[0];
        rect[1] = panelRect[1];
        rect[2] = (short) (panelRect[2] - 5);
        rect[3] = panelRect[3];
        if (ScrollList.addList("skilltab", rect) == 0) {
            // The list always has five rows, however many skills the general actually has.
            for (idx = 0; idx < 5; idx++) {
                ScrollList.addItem("skilltab", 60);
            }
        }
    }
}
