package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.conn.ServerDataCache;
import valneRen.data.AccountData;
import valneRen.data.ArmyData;
import valneRen.data.EffectData;
import valneRen.data.SkillData;
import valneRen.data.GameConfig;
import valneRen.data.PlayerData;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.GeneralData;
import valneRen.data.GameDataStore;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.data.PlayerData;
import valneRen.data.PlayerData;
import valneRen.data.SkillData;
import valneRen.data.SoldierData;
import valneRen.data.Texts;
import valneRen.data.TowerData;
import valneRen.data.TaskTable;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.data.LocalizedText;
import valneRen.data.LocalizedText;
import valneRen.data.TowerData;
import valneRen.data.GameDataStore;
import valneRen.data.AccountData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.charge.PageState;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.MallPage;
import valneRen.gameHD.GeneralFiefPage;

/**
 * Layout and state of the generals panel.
 *
 * General info panel and the equipment popup screens.
 *
 * Famous-general list and general detail panels for 将领 (generals).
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
    public static int selectedIndex2;// 当前选择的将军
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
    public static int selectedTab;// 当前选中的按钮（0-3）
    public static short[] trainLevels;
    public static String trainText;
    public static int[] generalStates;
    public static short[] trainTimes;
    public static byte trainMode;
    public static int confirmIndex;
    public static int[][] generalAttributes;
    public static short[] trainRewards;
    public static int trainCount;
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
    public static final int screenHeight = BaseUtil.getScreenH();		// 屏幕高度
    /**
     * 字体高度
     */
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int panelWidthScale = screenWidth * 3 / 240;
    public static int scaleUnitBValue = screenHeight * 3 / 320;
    public static int panelWidthValue = 0;
    public static int panelHeightValue = 0;
    public static int labelHeightValue = 0;
    public static int buttonHeightValue = DrawUtil.scaleY(8);
    public static int buttonWidthValue = panelWidthScale * 2 + 40;
    public static int popupWidthValue = panelWidthScale * 2 + 60;
    public static byte mode = 0;// 页面模式
    public static short iconResId = 2126;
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
    //属性列表名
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
        // the help panel's four button icons are the draw list's icon table
        buttonPos = drawListIcons;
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
        if (GameUi.layoutMode == 0) {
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
     * Lays out the famous-general list, its filter menu and its back button, then requests details
     * for the first data URL if one exists.
     */
    public static void layoutGeneralList() {
        short[] content = valneRen.game.GameUi.contentRect;
        listBackButtonRect = drawButtonBounds = new int[]{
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
     * skillBookState, and the page's state skillBookFlag with it, becomes 2 when entries exist and 0
     * otherwise.
     */
    public static void layoutSkillBook() {
        layoutShortsTable = TaskTable.getIdsByGroup(6);
        skillBookFlag = skillBookState = (byte) ((layoutShortsTable.length > 0) ? 2 : 0);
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
     * and loads the selected general's soldier type and count.
     */
    public static void layoutItemList() {
        int bottomY = LayoutHelper.fontHeightScaledPlus(2, panelRect[1] + 5);
        hSizes = itemListBounds = new int[]{
                (panelRect[0] + 5),
                bottomY,
                (scaleUnitBValue * 2 + 40),
                DrawUtil.scaleY(8)};
        // The middle button is centred using panelWidthScale, while its width and the side buttons
        // use scaleUnitBValue. It is exactly centred only when the two scales agree.
        iSizes = itemListBoundsB = new int[]{
                (screenWidth - (panelWidthScale * 2 + 40)) / 2,
                bottomY,
                scaleUnitBValue * 2 + 40,
                DrawUtil.scaleY(8)};
        closeHitRect = itemListBoundsC = new int[]{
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
        itemList = itemListIds = new byte[visibleCount];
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
        // selectedIndex2 must be a valid index into generalIds. The looked-up row index is
        // passed on without a check for a missing general.
        int indexValue = GeneralData.indexOfId(generalKeyByte, generalIds[selectedIndex2]);
        nCounter = ServerDataCache.getSlotFlag(GeneralData.getTroopId(generalKeyByte, indexValue));
        oKey = ServerDataCache.getSlotValue(GeneralData.getTroopId(generalKeyByte, indexValue));
    }

    /**
     * Builds the five-row skill tab for the selected general, from the cached skill table or from
     * placeholders.
     */
    public static void layoutSkillTab() {
        long generalId = generalIds[selectedIndex2];
        int idx = GeneralData.indexOfId(0, generalId);
        // A negative index means the general is not in table 0, so there are no cached skills yet.
        generalSkillSpecs = (idx < 0) ? null : GeneralData.skillTable[idx];
        // Request the skills once; show empty slots until they arrive.
        if (generalSkillSpecs == null && !dirty2) {
            // The flag is set before sending, so later layouts do not send the request again while
            // it is pending. Nothing in this method clears the flag.
            dirty2 = true;
            LayoutHelper.openWriteLongAndSend("reqGeneralSkillInfo", "reqGeneralSkillInfo", generalIds[selectedIndex2], "reqGeneralSkillInfo",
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

	public static byte[] soldierTypes;
	public static short[][] soldierStats;
	public static int cityIndex;
	public static long recruitGeneralId;
	public static int pointCursor;
	public static byte pageState;					// 页面状态
	public static int[] points;
	/** Slot index of the general shown in the detail view. */
	public static int selectedIndex;
	public static int generalState;
	public static boolean stateChanged;
	public static int maxUseCount;
	public static long useCount;
	public static int selectedSoldier;
	public static short[] secondRecruitRect;
	public static short[] firstRecruitRect;
	public static short[] thirdRecruitRect;
	public static short[] prisonRect;
	// 0: pay with gold, 1: pay with ingots, -1: nothing pending
	public static byte payType;
	public static short[] shopRect;
	public static boolean confirmingCancel;
	public static boolean expiredNotified;
	public static int trainOption;
	public static byte dataType;
	public static long[] generalIds;// 将军的序列号列表
	public static int troopKind;
	public static long troopCount;
	public static int recruitKind;
	public static int labelIndex;// 当前标签页
	public static long[] soldierIds;
	public static String[] soldierNames;
	public static byte[] soldierLevels;
	public static byte infoTab;
	public static short[] soldierSpeeds;
	/** Horizontal gap scaled from a 240 px base width. */
	public static int fontScale = GeneralPanel.screenWidth * 3 / 240;
	public static int panelHeight = 0;
	public static boolean generalGone;
	public static short[][] tabRects;
	public static String[] menuItems;
	public static String[] menuNames;
	public static String pendingMenuItem;
	public static byte recruitFocus;
	// which recruit option sent the player to the store
	public static byte recruitShopType;
	public static int pendingPoints;

	public static int update() {
		byte state = pageState;
		int result = -1;
		int nextState = 2;
		int pending = 0;
		if (state == 1) {
			if (BackHandler.isActive() != 0) {
				if (TipDialog.isShowing()) {
					TipDialog.checkResult();
					return result;
				}
				if ((valneRen.data.RoleData.recruitEndTime - PageMain.getCurTime()) / 1000L <= 0L && !expiredNotified) {
					expiredNotified = true;
					requestRecruitList(0);
				}
				int dialogState = TipDialog.getState();
				int confirmed;
				if (dialogState == 0) {
					if (BaseInput.isPointerAction(1, firstRecruitRect[0], firstRecruitRect[1], firstRecruitRect[2],
							firstRecruitRect[3])) {
						TipDialog.highlight(firstRecruitRect[0], firstRecruitRect[1], firstRecruitRect[2],
								firstRecruitRect[3]);
						recruitFocus = 0;
					} else if (BaseInput.isPointerAction(1, secondRecruitRect[0], secondRecruitRect[1],
							secondRecruitRect[2], secondRecruitRect[3])) {
						TipDialog.highlight(secondRecruitRect[0], secondRecruitRect[1], secondRecruitRect[2],
								secondRecruitRect[3]);
						recruitFocus = 1;
					} else if (BaseInput.isPointerAction(1, thirdRecruitRect[0], thirdRecruitRect[1],
							thirdRecruitRect[2], thirdRecruitRect[3])) {
						TipDialog.highlight(thirdRecruitRect[0], thirdRecruitRect[1], thirdRecruitRect[2],
								thirdRecruitRect[3]);
						recruitFocus = 6;
					} else if (BaseInput.isPointerAction(1, cancelButtonRect[0], cancelButtonRect[1], cancelButtonRect[2], cancelButtonRect[3])) {
						TipDialog.highlight(cancelButtonRect[0], cancelButtonRect[1], cancelButtonRect[2], cancelButtonRect[3]);
						recruitFocus = 5;
					} else if (BaseInput.isPointerAction(1, shopRect[0], shopRect[1], shopRect[2], shopRect[3])) {
						TipDialog.highlight(shopRect[0], shopRect[1], shopRect[2], shopRect[3]);
						recruitFocus = 4;
					} else if (BaseInput.isPointerAction(1, prisonRect[0], prisonRect[1], prisonRect[2],
							prisonRect[3])) {
						TipDialog.highlight(prisonRect[0], prisonRect[1], prisonRect[2], prisonRect[3]);
						recruitFocus = 3;
					} else if (BaseInput.isSingleKeyPressed(131072)) {
						TipDialog.resetTimer();
						recruitFocus = 3;
						BaseInput.clearState();
					} else if (BaseInput.isSingleKeyPressed(262144)) {
						TipDialog.resetTimer();
						recruitFocus = 5;
						BaseInput.clearState();
					}
					if (recruitFocus != 2) {
						if (BaseInput.isSingleKeyPressed(1)) {
							if (recruitFocus > 0) {
								recruitFocus = (byte) (recruitFocus - 1);
							}
							BaseInput.clearKeyEvent();
							confirmed = 0;
						} else if (BaseInput.isSingleKeyPressed(2)) {
							if (recruitFocus < 5) {
								recruitFocus = (byte) (recruitFocus + 1);
							}
							BaseInput.clearKeyEvent();
							confirmed = 0;
						} else if (BaseInput.isSingleKeyPressed(65536)) {
							confirmed = 1;
						} else {
							confirmed = 0;
						}
						BaseInput.clearKeyEvent();
					} else {
						confirmed = 0;
					}
					if (valneRen.game.dispatch.ScrollList.getItemCount("itemlist_recruit") <= 0) {
						if (recruitFocus == 2) {
							if (BaseInput.isSingleKeyPressed(1)) {
								recruitFocus = (byte) (recruitFocus - 1);
								BaseInput.clearKeyEvent();
							} else if (BaseInput.isSingleKeyPressed(2)) {
								recruitFocus = (byte) (recruitFocus + 1);
								BaseInput.clearKeyEvent();
							}
						}
					} else if (valneRen.game.dispatch.ScrollList.getItemCount("itemlist_recruit") > 0) {
						int picked = valneRen.game.dispatch.ScrollList.handleInput("itemlist_recruit",
								recruitFocus == 2 ? 3 : 2);
						selectedSoldier = picked;
						// -1 leaves the list upwards, length leaves it downwards,
						// >= 10000 confirms an entry, <= -100 only moves onto one
						if (picked == -1) {
							recruitFocus = 1;
						} else if (picked == soldierIds.length) {
							recruitFocus = 3;
						} else if (picked >= 10000) {
							selectedSoldier = picked - 10000;
							confirmed = 1;
						} else if (picked <= -100) {
							selectedSoldier = -picked - 100;
							recruitFocus = 2;
						}
					}
				} else {
					confirmed = 0;
				}
				if (dialogState != 2 && confirmed == 0) {
					return result;
				}
				byte focus = recruitFocus;
				if (focus == 0) {
					if (valneRen.data.TaskTable.getCount(172L) <= 0) {
						recruitShopType = 2;
						pageState = 12;
						StorePanel.openForItems(new short[] { 172 }, 4635);
						StorePanel.tabIndex = 2;
					} else {
						requestRecruitList(2);
						TipDialog.showMessage(valneRen.data.LocalizedText.getText(879, "", null));
					}
				} else if (focus == 1) {
					int itemCount = 0;
					short[] itemIds = valneRen.data.TaskTable.getIdsByType(2);
					if (itemIds == null) {
						valneRen.conn.NetRespPoller.send((short) 4422, new byte[] { 0 });
					} else {
						itemCount = valneRen.data.TaskTable.getCount(itemIds[0]);
					}
					if (itemCount <= 0) {
						recruitShopType = 1;
						pageState = 12;
						StorePanel.open(2, 4635);
					} else {
						requestRecruitList(1);
						TipDialog.showMessage(valneRen.data.LocalizedText.getText(879, "", null));
					}
				} else if (focus == 4) {
					valneRen.gameHD.HdShopPage.open();
				} else {
					if (focus == 5) {
						return 0;
					}
					if (focus == 2) {
						pageState = 17;
						int soldier = selectedSoldier;
						short[] stats = new short[5];
						stats[0] = soldierStats[soldier][3];
						stats[1] = soldierStats[soldier][0];
						stats[2] = soldierStats[soldier][1];
						stats[3] = soldierStats[soldier][2];
						stats[4] = soldierStats[soldier][4];
						setPageInfo(soldierNames[soldier], soldierTypes[soldier], soldierLevels[soldier], false, stats,
								soldierSpeeds[soldier]);
						initComGeneralPanel(1);
					} else if (focus == 3) {
						pageState = 24;
						initPrison();
					} else if (focus == 6) {
						if (valneRen.data.TaskTable.getCount(364L) <= 0) {
							recruitShopType = 3;
							pageState = 12;
							StorePanel.tabIndex = 2;
							StorePanel.openForItems(new short[] { 364 }, 4635);
						} else {
							requestRecruitList(3);
							TipDialog.showMessage(valneRen.data.LocalizedText.getText(879, "", null));
						}
					}
				}
				BaseInput.clearState();
				return result;
			}
			return 0;
		}
		if (state == 17) {
			String[] options = { "", "" };
			String choice = getComGeneralCommand();
			if (choice.equals("comGeneral_recruit")) {
				TipDialog.closable = true;
				TipDialog.showMessage(valneRen.data.LocalizedText.getText(1194, "", null));
				long generalId = recruitGeneralId;
				long soldierId = soldierIds[selectedSoldier];
				BaseIO.openDos("generalWithSoldier");
				BaseIO.writeLong("generalWithSoldier", generalId);
				BaseIO.writeLong("generalWithSoldier", soldierId);
				byte[] data = BaseIO.dos2DataArray("generalWithSoldier");
				BaseIO.closeDos("generalWithSoldier");
				valneRen.conn.NetRespPoller.send((short) 4648, data);
				return 0;
			}
			if (choice.equals("comGeneral_return")) {
				pageState = 1;
				initListRects();
			} else {
				choice.equals("");
			}
		} else if (state == 12) {
			if (StorePanel.update() == 0) {
				if (StorePanel.sourceId == 4635) {
					pageState = 1;
				} else {
					TipDialog.initTabs(menuItems, tabRects, fontScale);
					pageState = 2;
					int tab = valneRen.game.dispatch.TabPanel.getSelectedIndex("general_labelname");
					infoTab = 0;
					layoutPanels();
					if (tab > 0) {
						labelIndex = -1;
						valneRen.game.dispatch.TabPanel.selectItem("general_labelname", tab);
					}
				}
			}
		} else {
			if (state == 26) {
				return updateExtraPage();
			}
			if (state == 24) {
				return updatePrisonPage();
			}
			long[] ids = generalIds;
			if (ids.length != 0) {
				stateChanged = false;
				int listIndex = valneRen.data.GeneralData.indexOfId(dataType, ids[selectedIndex]);
				int previous = generalState;
				if ((generalState = valneRen.data.GeneralData.getState(dataType, listIndex)) != previous) {
					stateChanged = true;
				}
			}
			int generalIndex = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
			if ((generalState = valneRen.data.GeneralData.getState(dataType, generalIndex)) == 3) {
				generalGone = true;
				TipDialog.showNotice(valneRen.data.LocalizedText.getText(1195, "", null));
				if (PageState.hdActive) {
					int layout = PageState.hdPage;
					if (layout == 1) {
						valneRen.gameHD.HdGeneralPanel.refresh(true);
					} else if (layout == 3) {
						valneRen.gameHD.HdGeneralDetail.refresh(true);
					}
				}
				return -1;
			}
			byte current = pageState;
			if (current == 0) {
				String picked = valneRen.game.dispatch.MenuStore.update(menuNames[0], 3);
				if (BaseInput.isSingleKeyPressed(262144)) {
					TipDialog.resetTimer();
					valneRen.game.dispatch.MenuStore.setSelectedIndex(menuNames[0],
							valneRen.game.dispatch.MenuStore.getSelectedIndex(menuNames[0]) - 1);
					BaseInput.clearState();
				}
				if (picked.endsWith("2")) {
					String item = LayoutHelper.dropLastChars(picked, 1, 0);
					if (item.equals(menuItems[0])) {
						BackHandler.consumed = true;
						pageState = 2;
						infoTab = 0;
						layoutPanels();
					} else {
						if (item.equals(menuItems[1])) {
							int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
							if (valneRen.data.GeneralData.getCurrentTroops(dataType, index)
									< valneRen.data.GeneralData.getMaxTroops(dataType, index)) {
								BackHandler.consumed = true;
								pageState = 12;
								StorePanel.open(5, 4632);
								BackHandler.consumed = true;
								return result;
							}
							TipDialog.showNotice(valneRen.data.LocalizedText.getText(1268, "", null));
						} else {
							if (item.equals(menuItems[2])) {
								pageState = 2;
								infoTab = 0;
								layoutPanels();
								BackHandler.consumed = true;
								labelIndex = -1;
								valneRen.game.dispatch.TabPanel.selectItem("general_labelname", 2);
								return result;
							}
							if (!item.equals(menuItems[3])) {
								if (!item.equals(menuItems[4])) {
									if (item.equals(menuItems[20])) {
										TipDialog.showMessage(valneRen.data.LocalizedText.getText(1194, "", null));
										long generalId = recruitGeneralId;
										long soldierId = soldierIds[selectedSoldier];
										BaseIO.openDos("generalWithSoldier");
										BaseIO.writeLong("generalWithSoldier", generalId);
										BaseIO.writeLong("generalWithSoldier", soldierId);
										byte[] data = BaseIO.dos2DataArray("generalWithSoldier");
										BaseIO.closeDos("generalWithSoldier");
										valneRen.conn.NetRespPoller.send((short) 4648, data);
										return result;
									}
									if (!item.equals(menuItems[22])) {
										return result;
									}
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1204, "", null));
									GeneralRequests.submit(0, new long[] { generalIds[selectedIndex] });
								}
							} else {
								int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
								troopKind = valneRen.conn.TroopCodec
										.getKind(valneRen.data.GeneralData.getTroopInfo(dataType, index));
								troopCount = valneRen.conn.TroopCodec
										.getCount(valneRen.data.GeneralData.getTroopInfo(dataType, index));
								int limit = valneRen.data.GeneralData.getTroopLimit(dataType, index);
								int available = valneRen.data.CityData.getRecruitable(cityIndex, troopKind);
								long total = troopCount + available;
								if (limit > total) {
									limit = (int) total;
								}
								int kind = troopKind;
								if (kind < 0) {
									TipDialog.showNotice(valneRen.data.LocalizedText.getText(1297, "", null));
								} else if (available > 0) {
									sendGeneralWithSoldier(generalIds[selectedIndex], 0, kind, limit);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1247, "", null));
								} else {
									TipDialog.showNotice(valneRen.data.LocalizedText.getText(1246, "", null));
								}
							}
						}
						result = 0;
					}
				}
				return result;
			}
			if (current == 2) {
				return processInput();
			}
			if (current != 6) {
				if (current == 22) {
					if (payType != -1) {
						int answer = TipDialog.checkResult();
						if (answer != 0) {
							if (answer == 1) {
								pageState = 6;
							}
							return -1;
						}
						sendUseItem(generalIds[selectedIndex], 0, (int) useCount, payType);
						TipDialog.showMessage(valneRen.data.LocalizedText.getText(1200, "", null));
						return -1;
					}
					int choice;
					if (valneRen.game.dispatch.MenuStore.update("prousetype", 3).endsWith("2")) {
						byte chosen = (byte) valneRen.game.dispatch.MenuStore.getChosenIndex("prousetype");
						valneRen.game.dispatch.MenuStore.reset("prousetype", true);
						if (chosen == 0) {
							choice = 2;
						} else if (chosen == 1) {
							choice = 1;
						} else if (chosen == 2) {
							choice = 0;
						} else {
							choice = -1;
						}
					} else {
						choice = -1;
					}
					if (choice != 0) {
						String text;
						if (choice == 1) {
							int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
							String name = valneRen.data.GeneralData.getName(dataType, index);
							int cost = valneRen.data.GeneralData.getCost(dataType, index, (int) useCount);
							if (valneRen.data.PlayerData.accumulatedHoursA > cost) {
								payType = 0;
								String confirmText = valneRen.data.LocalizedText.getText(1196, "",
										new String[][] { { "", LayoutHelper.joinStringInt("", cost) },
												{ "", name },
												{ "", LayoutHelper.newBuilder("").append(useCount).toString() } });
								TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							payType = -1;
							pageState = 2;
							TipDialog.closable = true;
							text = valneRen.data.LocalizedText.getText(1197, "",
									new String[][] { { "", name },
											{ "", LayoutHelper.newBuilder("").append(useCount).toString() },
											{ "", LayoutHelper.joinIntString(cost, "") } });
						} else {
							if (choice != 2) {
								return -1;
							}
							int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
							String name = valneRen.data.GeneralData.getName(dataType, index);
							int cost = valneRen.data.GeneralData.getCost(dataType, index, (int) useCount);
							// ingots needed: cost in units of 10000, rounded up, at least one
							int ingots = cost / 10000 + (cost % 10000 > 0 ? 1 : 0);
							if (ingots <= 0) {
								ingots = 1;
							}
							if (valneRen.data.AccountData.lastSyncTime > ingots) {
								payType = 1;
								String confirmText = valneRen.data.LocalizedText.getText(1198, "",
										new String[][] { { "", LayoutHelper.joinIntString(ingots, "") },
												{ "", name },
												{ "", LayoutHelper.appendLong(new StringBuilder(), useCount, "") } });
								TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							payType = -1;
							pageState = 2;
							TipDialog.closable = true;
							text = valneRen.data.LocalizedText.getText(1199, "",
									new String[][] { { "", name },
											{ "", LayoutHelper.appendLong(new StringBuilder(), useCount, "") },
											{ "", LayoutHelper.joinIntString(ingots, "") } });
						}
						TipDialog.showConfirm(text, 1);
						return -1;
					}
				} else {
					if (current == 7) {
						return handleRenameInput(0);
					}
					if (current == 8) {
						String menuName = menuNames[1];
						pendingMenuItem = "";
						String picked = valneRen.game.dispatch.MenuStore.update(menuName, 3);
						if (picked.endsWith("2")) {
							picked = LayoutHelper.substringToLength(picked, -1, 0);
						} else if (picked.endsWith("1")) {
							pendingMenuItem = picked;
						} else {
							picked = "";
						}
						if (picked.equals(menuItems[11])) {
							pageState = 12;
							StorePanel.open(3, 4637);
							return -1;
						}
						if (picked.equals(menuItems[12])) {
							pageState = 2;
							return -1;
						}
						picked.equals(pendingMenuItem);
						return -1;
					}
					if (current == 9) {
						if (StorePanel.updateView() == 0) {
							pageState = 2;
						}
						return -1;
					}
					if (current == 10) {
						updateTrainPage();
						return -1;
					}
					if (current == 11) {
						int answer = TipDialog.checkResult();
						if (answer == 0) {
							pageState = 27;
							TipDialog.showConfirm(valneRen.data.LocalizedText.getText(1201, "", null), 0);
							valneRen.game.dispatch.MenuStore.setSelectedIndex(TipDialog.confirmMenuName, 1);
							return -1;
						}
						if (answer != 1) {
							return -1;
						}
					} else if (current != 13) {
						if (current == 14) {
							int answer = TipDialog.checkResult();
							if (answer == 1) {
								pageState = 2;
								valneRen.gameHD.HdGeneralDetail.attrPointArray = new int[4];
								int free = valneRen.gameHD.HdGeneralDetail.freePoints = valneRen.data.GeneralData
										.getFreePoints(0, valneRen.gameHD.HdGeneralDetail.heroSlot);
								valneRen.gameHD.HdGeneralDetail.attrPointArray[3] = free;
								return -1;
							}
							if (answer != 0) {
								return -1;
							}
							long generalId;
							int first;
							int second;
							int third;
							if (PageState.hdActive) {
								int[] values;
								if (PageState.hdPage == 1) {
									values = valneRen.gameHD.HdGeneralPanel.points;
								} else {
									values = valneRen.gameHD.HdGeneralDetail.attrPointArray;
								}
								generalId = generalIds[selectedIndex];
								first = values[0];
								second = values[1];
								third = values[2];
							} else {
								int[] values = counters;
								values[(facing - 3) / 2] += cursorIndex;
								cursorIndex = 0;
								generalId = generalIds[selectedIndex];
								first = values[0];
								second = values[1];
								third = values[2];
							}
							sendAddPointPair(generalId, first, second, third);
							TipDialog.showMessage(valneRen.data.LocalizedText.getText(1203, "", null));
						} else if (current == 15) {
							if (BaseInput.isSingleKeyPressed(262144)) {
								TipDialog.resetTimer();
								valneRen.game.dispatch.MenuStore.setSelectedIndex("trainsure", 2);
							} else if (BaseInput.isSingleKeyPressed(131072)) {
								TipDialog.resetTimer();
								valneRen.game.dispatch.MenuStore.setSelectedIndex("trainsure", 0);
							}
							if (valneRen.game.dispatch.MenuStore.update("trainsure", 3).endsWith("2")) {
								byte chosen = (byte) valneRen.game.dispatch.MenuStore.getChosenIndex("trainsure");
								if (chosen == 0) {
									sendAddPointFlag(generalIds[selectedIndex], trainOption, 0);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1294, "", null));
								} else if (chosen != 1) {
									if (chosen == 2) {
										pageState = 10;
										initTrainRects();
									}
									valneRen.game.dispatch.MenuStore.reset("trainsure", true);
									pending = -1;
								} else {
									sendAddPointFlag(generalIds[selectedIndex], trainOption, 1);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1294, "", null));
								}
							} else {
								pending = -1;
							}
							if (pending != 0) {
								return -1;
							}
						} else if (current == 16) {
							if (BackHandler.isActive() != 0) {
								if (confirmingCancel) {
									int answer = TipDialog.checkResult();
									if (answer == 0) {
										long generalId = generalIds[selectedIndex];
										BaseIO.openDos("reqGeneralPracticeCancel");
										BaseIO.writeLong("reqGeneralPracticeCancel", generalId);
										byte[] data = BaseIO.dos2DataArray("reqGeneralPracticeCancel");
										BaseIO.closeDos("reqGeneralPracticeCancel");
										valneRen.conn.NetRespPoller.send((short) 4645, data);
										TipDialog.showMessage(valneRen.data.LocalizedText.getText(1290, "", null));
									} else {
										if (answer == 1) {
											confirmingCancel = false;
										}
										pending = -1;
									}
								} else {
									if (BaseInput.isSingleKeyPressed(262144)) {
										TipDialog.resetTimer();
										valneRen.game.dispatch.MenuStore.setSelectedIndex("trainning", 1);
										BaseInput.clearState();
									} else if (BaseInput.isSingleKeyPressed(131072)) {
										TipDialog.resetTimer();
										valneRen.game.dispatch.MenuStore.setSelectedIndex("trainning", 0);
										BaseInput.clearState();
									}
									if (valneRen.game.dispatch.MenuStore.update("trainning", 3).endsWith("2")) {
										byte chosen = (byte) valneRen.game.dispatch.MenuStore.getChosenIndex("trainning");
										if (chosen == 0) {
											confirmingCancel = true;
											TipDialog.showConfirm(valneRen.data.LocalizedText.getText(1291, "",
													null), 0);
											pending = -1;
										} else if (chosen != 1) {
											pending = -1;
										}
									} else {
										pending = -1;
									}
								}
							}
							if (pending != 0) {
								return -1;
							}
						} else if (current == 18) {
							if (updateEquipPage() != 0) {
								return -1;
							}
						} else if (current != 20) {
							if (current == 23) {
								if (updateSkillBookPage() != 0) {
									return -1;
								}
							} else if (current == 27) {
								int answer = TipDialog.checkResult();
								if (answer == 0) {
									long generalId = generalIds[selectedIndex];
									BaseIO.openDos("generalAddPoint");
									BaseIO.writeLong("generalAddPoint", generalId);
									byte[] data = BaseIO.dos2DataArray("generalAddPoint");
									BaseIO.closeDos("generalAddPoint");
									valneRen.conn.NetRespPoller.send((short) 4644, data);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1205, "", null));
									pageState = 2;
									valneRen.game.pages.PointsPage.setTip("");
									return -1;
								}
								if (answer != 1) {
									return -1;
								}
							} else {
								if (current != 29) {
									return -1;
								}
								int answer = TipDialog.checkResult();
								if (answer == 0) {
									sendReinstate(generalIds[selectedIndex]);
									TipDialog.showMessage("\u6b63\u5728\u8bf7\u6c42\u5c06\u9886\u590d\u804c...");
									return -1;
								}
								if (answer != 1) {
									return -1;
								}
							}
						} else {
							int answer = TipDialog.checkResult();
							if (answer != 0) {
								if (answer != 1) {
									return -1;
								}
							} else {
								GeneralRequests.submit(0, new long[] { generalIds[selectedIndex] });
								TipDialog.showMessage(valneRen.data.LocalizedText.getText(1204, "", null));
							}
						}
					} else {
						// -100: input closed without a value, below zero: still waiting
						long amount = NumberPicker.pollPriceInput();
						if (amount != -100L) {
							if (amount < 0L) {
								return -1;
							}
							sendGeneralWithSoldier(generalIds[selectedIndex], 0, recruitKind, (int) amount);
							TipDialog.showMessage(valneRen.data.LocalizedText.getText(1202, "", null));
							return -1;
						}
					}
				}
			} else {
				long amount = NumberPicker.pollPriceInput();
				if (amount != -100L) {
					if (amount < 0L) {
						return -1;
					}
					long max = maxUseCount;
					useCount = amount > max ? max : amount;
					int menuWidth = TipDialog.getMenuWidth(8);
					payType = -1;
					String[] options = { "", "", "" };
					int menuHeight = (TipDialog.getFontHeight(7) + 10) * 3;
					valneRen.game.dispatch.MenuStore.reset("prousetype", true);
					valneRen.game.GameUi2.format(options[0], 8, 3217, 3217, "", menuWidth);
					valneRen.game.GameUi2.format(options[1], 8, 3218, 3218, "", menuWidth);
					valneRen.game.GameUi2.format(options[2], 8, 2547, 2547, "", menuWidth);
					if (valneRen.game.dispatch.MenuStore.open("prousetype",
							LayoutHelper.centeredPosition(screenWidth, menuWidth, 2, -10),
							(screenHeight - menuHeight) / 2, menuWidth + 20, menuHeight) == 0) {
						valneRen.game.dispatch.MenuStore.addItem("prousetype", options[0]);
						valneRen.game.dispatch.MenuStore.addItem("prousetype", options[1]);
						valneRen.game.dispatch.MenuStore.addItem("prousetype", options[2]);
					}
					nextState = 22;
				}
			}
			pageState = (byte) nextState;
		}
		return -1;
	}


	//当前选择的装备id
	public static long equipId;
	public static long equipKey;
	//当前选择的装备位置
	public static int equipSlot;
	/**
	 * 当前显示的界面类型
	 */
	public static byte actionType;
	/**
	 * 装备数组
	 */
	public static long[] equipIds;
	public static byte equipFlag;
	public static byte menuCode;
	public static short[] buttonRect;
	public static short[] iconSpecs;
	public static short[] cancelRect2;
	public static int listItemHeight;
	public static int cursorIndex2;
	public static int selectedRow;
	//字符 弹出面板名字
	public static String pageName;
	public static short[] cachedRows1;
	public static String[] cachedNames;
	public static short[] cachedRows2;
	public static short[] buffIds;
	public static byte[] cachedBytes;
	public static short[] cachedRows4;
	public static short[] cachedRows5;
	public static short[] cachedRows6;
	public static int[] boxRect0;
	public static int[] boxRect1;
	public static int[] boxRect2;
	public static int[] boxRect3;
	public static int pageCount;
	public static int activeTab;
	public static boolean dataMissing;
	// ---- state ---------------------------------------------------------------
	/** When 1, the list page also shows the persuasion hint. */
	public static int currentPage;
	public static short[] cellRects;
	public static byte[] flags;
	public static int pageNumber;
	public static boolean networkWaiting;
	public static byte confirmRound;
	public static String pendingName;
	public static String actionKey;
	public static byte equipBusy;

	public static int updateEquipPage() {
		int ret = -1;
		if (actionType == 0) {
			String result = MenuStore.update("equippop", 3);
			if (result.endsWith("2")) {
				String menuKey = result.substring(0, result.length() - 1);
				MenuStore.removeMenu("equippop", true);
				String warning;
				if (menuKey.equals("equippop_equip")) {
					if ((equipIds = SkillData.getEquipIds(1, equipIndex)).length > 0) {
						openEquipStore();
						actionType = 1;
						return -1;
					}
					warning = LocalizedText.getText(2130, "", null);
				} else if (!menuKey.equals("equippop_change")) {
					if (!menuKey.equals("equippop_stronger")) {
						if (menuKey.equals("equippop_dropoff")) {
							confirmRound = 0;
							sendEquipControl(equipKey, equipId, 1);
							TipDialog.showMessage(LocalizedText.getText(1352, "", null));
							return 0;
						}
						if (menuKey.equals("equippop_return")) {
							return 0;
						}
						return -1;
					}
					if (SkillData.getLevel(equipId) < 30) {
						actionType = 2;
						openEquipStronger();
						PanelLayout.needsRefresh = true;
						return -1;
					}
					warning = LocalizedText.getText(2188, "", null);
				} else {
					if ((equipIds = SkillData.getEquipIds(1, equipIndex)).length > 0) {
						openEquipStore();
						actionType = 1;
						return -1;
					}
					warning = LocalizedText.getText(2130, "", null);
				}
				TipDialog.showWarning(warning);
				ret = 0;
			}
		}
		else if (actionType == 1) {
			//装备替换。
			if (GameUi.handleReturnButton() == 0) {
				ret = 0;
			} else {
				int popResult = TipDialog.pollInput();

				if (popResult == 0) {
					if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
						if (MenuStore.getSelectedIndex("equip_store") == 0 && equipFlag == 1) {
							equipFlag = 0;
							BaseInput.clearState();
						}
					}
					if (BaseInput.isSingleKeyPressed(131072)) {
						equipFlag = 1;
						TipDialog.resetTimer();
						MenuStore.setSelectedIndex("equip_store", 0);
						BaseInput.clearState();
					} else if (BaseInput.isSingleKeyPressed(262144)) {
						equipFlag = 1;
						LayoutHelper.clearAndShowText("equip_store", 1, "equip_store");
						BaseInput.clearState();
					}
					String strTDResult = MenuStore.update("equip_store", (equipFlag == 1) ? 3 : 2);
					if (strTDResult.endsWith("1")) {
						equipFlag = 1;
						return -1;
					}
					if (strTDResult.endsWith("2")) {
						popResult = 2;
					}

					int listResult = ScrollList.handleInput("equip_store", (equipFlag != 0) ? 2 : 3);
					if (equipFlag == 0 && ScrollList.getItemCount("equip_store") <= 0) {
						equipFlag = 1;
					} else if (listResult <= -100) {
						equipFlag = 0;
					} else if (listResult >= 10000) {
						popResult = 2;
					} else if (listResult == ScrollList.getItemCount("equip_store")) {
						equipFlag = 1;
						BaseInput.clearState();
					}
				}
				if (popResult == 2) {
					if (equipFlag == 0) {
						confirmRound = 0;
						int equipIndex = ScrollList.getSelected("equip_store");
						sendEquipControl(equipKey, equipIds[equipIndex], 0);
						TipDialog.showMessage(LocalizedText.getText(1353, "", null));
						return 0;
					}
					if (equipFlag == 1) {
						byte selIndex = MenuStore.getSelectedIndex("equip_store");
						if (selIndex == 0) {
							PageMain.setStatus(77);
							MallPage.initPage();
						} else if (selIndex == 1) {
							MenuStore.removeMenu("equip_store", true);
							return 0;
						}
					}
				}

				ret = -1;
			}
		} else if (actionType == 2) {
			//装备强化
			if (GameUi.handleReturnButton() == 0) {
				ret = 0;
			} else {
				if (!containsEquipId(equipId)) {
					ret = 0;
				} else {
					int popResult = TipDialog.pollInput();

					int reloadSticker;
					if (popResult == 0) {
						if (menuCode == 1 && MenuStore.getSelectedIndex("equipstronger") == 0 && BaseInput.isSingleKeyPressed(1)) {
							menuCode = 0;
							BaseInput.clearState();
							return -1;
						}

						if (BaseInput.isSingleKeyPressed(131072)) {
							menuCode = 1;
							TipDialog.resetTimer();
							MenuStore.setSelectedIndex("equipstronger", 0);
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(262144)) {
							menuCode = 1;
							LayoutHelper.clearAndShowText("equipstronger", 1, "equipstronger");
							BaseInput.clearState();
						}
						String result = MenuStore.update("equipstronger", (menuCode == 1) ? 3 : 2);
						if (result.endsWith("2")) {
							menuCode = 1;
							popResult = 2;
						} else if (result.endsWith("1")) {
							menuCode = 1;
							return -1;
						}

						if (BaseInput.isPointerAction(1, iconSpecs[0], iconSpecs[1], iconSpecs[2], iconSpecs[3])) {
							TipDialog.beginTouch(iconSpecs[0], iconSpecs[1], iconSpecs[2], iconSpecs[3]);
							menuCode = 0;
							reloadSticker = -1;
						} else if (BaseInput.isSingleKeyPressed(2) && menuCode == 0) {
							BaseInput.clearState();
							menuCode = 1;
							reloadSticker = 1;
						} else {
							if (BaseInput.isSingleKeyPressed(65536)) {
								menuCode = 0;
								openSelectedGeneral();
								BaseInput.clearState();
							}

							reloadSticker = -1;
						}

						if (reloadSticker >= 0) {
							menuCode = (byte) reloadSticker;
						}
						if (hoverIndex > 0) {
							if (clickKey > 0L) {
								// 连续强化：间隔 800 毫秒再发送下一次
								if (BaseUtil.getCurTime() - clickKey > 800L) {
									clickKey = 0L;
									requestEquipLevelUp(equipKey, equipId, 0);
									if (hoverIndex <= 1) {
										resetStrengthChallenge();
									}
								}
							} else {
								byte busy = equipBusy;
								equipBusy = 0;
								if (busy == 1) {
									boolean var26;
									short[] iconData = SkillData.getBonusRange(equipId);
									if (iconData != null && iconData.length > 0) {
										if ((long) TaskTable.sumCountByKey(iconData[0]) >= iconData[1]) {
											hoverIndex--;
											clickKey = BaseUtil.getCurTime();
											var26 = true;
										} else {
											var26 = false;
										}
									} else {
										resetStrengthChallenge();
										var26 = false;
									}

									if (!var26) {
										resetStrengthChallenge();
										TipDialog.showButtons(LocalizedText.getText(905, "", null), 0);
										actionType = 5;
									}
								}
							}
						}
					}

					if (popResult == 2) {
						if (menuCode == 1) {
							byte selIndex = MenuStore.getSelectedIndex("equipstronger");
							if (selIndex != 0 && selIndex != 1) {
								if (selIndex == 2) {
									CountryPage.openIllu(LocalizedText.getText(1359, "", null));
									actionType = 4;
								} else if (selIndex == 3) {
									return 0;
								}
							} else {
								reloadSticker = TaskTable.sumCountByKey(SkillData.getBonusRange(equipId)[0]);
								if (reloadSticker >= SkillData.getBonusRange(equipId)[1] && reloadSticker != 0) {
									if (SkillData.getLevel(equipId) >= 30) {
										TipDialog.showWarning(LocalizedText.getText(2188, "", null));
									} else if (selIndex == 1) {
										requestEquipLevelUp(equipKey, equipId, 0);
										TipDialog.showMessage(LocalizedText.getText(1354, "", null));
									} else if (hoverIndex <= 0) {
										requestEquipLevelUp(equipKey, equipId, 0);
										hoverIndex = 20;
										ButtonList.setTextColors(actionKey, 12611, 12611);
										ButtonList.setText(actionKey, "");
									} else {
										resetStrengthChallenge();
									}
								} else {
									TipDialog.showButtons(LocalizedText.getText(905, "", null), 0);
									actionType = 5;
								}
							}
						} else {
							openSelectedGeneral();
						}
					}

					ret = -1;
				}
			}
		}
		else if (actionType == 3) {
			if (BuildPanel.processPropInput() == 0) {
				actionType = 2;
			}

		} else if (actionType == 4) {
			if (CountryPage.updateIllu() == 0) {
				actionType = 2;
				GameUi.needsRefresh = true;
			}
		} else if (actionType == 5) {
			int popResult = TipDialog.checkResult();
			if (popResult == 0) {
				BuildPanel.buildPromptText(findGeneralStats(SkillData.getBonusRange(equipId)[0]), 4420);
				BuildPanel.buildPos = 100;
				actionType = 3;
				BuildPanel.loadPropList();
			} else if (popResult == 1) {
				actionType = 2;
			}
		} else if (actionType == 6) {
			int var12 = TipDialog.checkResult();
			if (var12 == 0) {
				requestEquipLevelUp(equipKey, equipId, 1);
				TipDialog.showMessage(LocalizedText.getText(1833, "", null));
				actionType = 2;
			} else if (var12 == 1) {
				actionType = 2;
			}
		} else if (actionType == 7) {
			if (BagPanel.runFrame() == 0) {
				GeneralFiefPage.layoutGeneralManagerPage();
				ret = 0;
			}
		} else if (actionType == 8) {
			EquipSubPage.update();
		}

		return ret;
	}

	public static int runFamousListPage() {
		if (GameUi.handleReturnButton() == 0) {
			return 0;
		}

		TabPanel.handleInput("famousGeneralLable", 2);
		byte tabSel = (byte) TabPanel.getSelectedIndex("famousGeneralLable");
		if (currentPage != tabSel) {
			currentPage = tabSel;
			clearCaches();
			clearSlot(currentPage);
			ScrollList.removeList(famousGeneralKey);
			requestFamousGenerals(currentPage, 1);
		} else {
			short[] rect;
			if (cachedTitles[currentPage] != null) {
				pageCount = cachedTitles[currentPage].length;
				cachedRows1 = cachedCoords[currentPage];
				cachedNames = cachedTitles[currentPage];
				cachedRows2 = cachedTiers[currentPage];
				buffIds = cachedBounds[currentPage];
				cachedBytes = cachedFlags[currentPage];
				cachedRows4 = cachedHints[currentPage];
				cachedRows5 = cachedIcons[currentPage];
				cachedRows6 = cachedLinks[currentPage];
				short[] cachedRows7 = cachedLabels[currentPage];
				short styles[] = cachedStyles[currentPage];
				short[] cachedRows9 = cachedNotes[currentPage];
				rect = new short[4];
				rect[1] = (short) (GameUi.dialogRect[4] + 50);
				rect[2] = (short) (GameUi.dialogRect[2] - 35);
				rect[0] = (short) (GameUi.dialogRect[0] + 10);
				rect[3] = (short) (GameUi.dialogRect[5] - 55);
				if (currentPage == 1) {
					rect[3] = (short) (rect[3] - (BasePaint.getFontHeight() + 10));
				}

				ScrollList.addList(famousGeneralKey, rect);
				ScrollList.removeItems(famousGeneralKey);

				for (int i = 0; i < pageCount; ++i) {
					ScrollList.addItem(famousGeneralKey, listItemHeight);
				}

				clearSlot(currentPage);
				networkWaiting = false;
			}

			int popResult = TipDialog.pollInput();

			int a1 = 0;

			if (popResult == 0) {
				if (BaseInput.isPointerAction(1, boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3])) {
					activeTab = 0;
					TipDialog.beginTouch(boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3]);
				} else if (BaseInput.isSingleKeyPressed(262144)) {
					activeTab = 0;
					TipDialog.resetTimer();
				} else if (BaseInput.isPointerAction(1, boxRect0[0], boxRect0[1], boxRect0[2], boxRect0[3])) {
					activeTab = 1;
					TipDialog.beginTouch(boxRect0[0], boxRect0[1], boxRect0[2], boxRect0[3]);
				} else if (BaseInput.isPointerAction(1, boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3])) {
					activeTab = 2;
					TipDialog.beginTouch(boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3]);
				} else if (BaseInput.isPointerAction(1, boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3])) {
					activeTab = 3;
					TipDialog.beginTouch(boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3]);
				} else {
					if (activeTab != 4) {
						if (BaseInput.isSingleKeyPressed(65536)) {
							BaseInput.clearState();
							a1 = 1;
						} else if (BaseInput.isSingleKeyPressed(1)) {
							if (activeTab == 0) {
								activeTab = 3;
							} else if (activeTab == 1) {
								activeTab = 4;
							} else {
								--activeTab;
							}

							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(2)) {
							if (activeTab != 0) {
								if (activeTab == 3) {
									activeTab = 0;
								} else {
									++activeTab;
								}
							}

							BaseInput.clearState();
						}
					}

					cursorIndex2 = ScrollList.handleInput(famousGeneralKey, 3);
					selectedRow = ScrollList.getSelected(famousGeneralKey);
					if (ScrollList.getItemCount(famousGeneralKey) != 0) {
						if (cursorIndex2 >= 10000) {
							cursorIndex2 -= 10000;
							activeTab = 4;
							a1 = 1;
						} else if (cursorIndex2 == ScrollList.getItemCount(famousGeneralKey)) {
							cursorIndex2 = ScrollList.getItemCount(famousGeneralKey) - 1;
							if (cursorIndex2 == ScrollList.getItemCount(famousGeneralKey) - 1) {
								activeTab = 1;
							}
						} else if (cursorIndex2 == -1) {
							cursorIndex2 = 0;
						} else if (cursorIndex2 <= -100) {
							cursorIndex2 = -cursorIndex2 - 100;
							activeTab = 4;
						}
					}
				}
			}

			String querypage = BaseInput.getText("famousGeneralPage");
			if (!querypage.equals("") && BaseUtil.isDigital(querypage)) {
				if (cachedRows1 != null && !LayoutHelper.appendAndCompare(new StringBuilder(), cachedRows1[1], "", querypage) && !networkWaiting) {
					int var7 = BaseUtil.intValue(querypage);
					if (var7 >= 1 && var7 <= cachedRows1[0]) {
						pageNumber = var7;
						networkWaiting = true;
						requestFamousGenerals(currentPage, pageNumber);
						BaseInput.clearText("famousGeneralPage");
					}
				}
			}

			if (dataMissing) {
				TipDialog.glassVisible = true;
			}

			if (popResult == 2 || a1 != 0) {
				if (activeTab == 4) {
					sendFamousSearch(cachedNames[selectedRow]);
					TipDialog.showMessage(LocalizedText.getText(1356, "", null));
					return 4;
				}

				if (activeTab == 3) {
					if (!dataMissing) {
						if (pageNumber < cachedRows1[0] && !dataMissing) {
							networkWaiting = true;
							++pageNumber;
							requestFamousGenerals(currentPage, pageNumber);
							BaseInput.clearText("famousGeneralPage");
						}

						return 3;
					}
				} else {
					if (activeTab == 2) {
						if (!dataMissing) {
							BaseInput.showText("famousGeneralPage", LocalizedText.getText(115, "", null),
									LayoutHelper.appendIntText(new StringBuilder(), cachedRows1[1], ""), 0, 1, 5, 1, false);
						}

						return 2;
					}

					if (activeTab == 1) {
						if (!dataMissing) {
							if (pageNumber > 1 && !dataMissing) {
								networkWaiting = true;
								--pageNumber;
								requestFamousGenerals(currentPage, pageNumber);
								BaseInput.clearText("famousGeneralPage");
							}

							return 1;
						}
					} else if (activeTab == 0) {
						return 0;
					}
				}
			}
		}

		return -1;
	}
	public static long generalKey;
	public static int facing;// 网格中当前选中的单元
	public static byte checkType;
	public static String command;// 点击按钮响应
	public static boolean refreshInfo;
	public static long selectedId;
	public static short[] tabRect;
	public static short[] listRect;
	public static String title;
	public static int[] hSizes;
	public static int[] iSizes;
	public static int[] closeHitRect;
	public static int lastLevel;// itemlist_addso 列表返回的值
	public static String lText;
	public static short[] detailRect;
	public static byte[] itemList;
	public static short[] firstButtonRect;
	public static short[] rSizes;
	public static short[] sSizes;
	public static short[] fourthButtonRect;
	public static long[] equipIds2;
	public static int buttonWidth;
	public static short[][] celllistdata;
	public static String[] labelNames;
	public static String[] buttonNames;
	public static int listIndex;
	//各组格子的位置、大小和关联值
	public static short[][][] cellPositions;
	public static short[][][] cellSizes;
	public static String skillListKey;
	public static String infoKey = "generalinfotext";
	public static byte buttonFocus;

	/**
	 * Runs one frame of input for the general panel. Returns 0 only when a confirm release lands
	 * on focus 5; every other path returns -1, so callers treat 0 as the close signal.
	 */
	public static int processInput() {
		boolean update = false;
		int touchState = DrawUtil.getPointerState();

		// Pointer state 0 means no release is in progress, so this block only tracks focus and hit
		// tests; actions fire later when state is 2 or the confirm key sets update.
		if (touchState == 0) {
			// Labels 3 and 4 show only one back button, so the icon and cancel targets are
			// hit-tested only on the other labels.
			if (labelIndex != 3 && labelIndex != 4) {
				if (BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
					DrawUtil.setPressedRect(backRect[0], backRect[1], backRect[2], backRect[3]);
					checkState = 2;
				} else if (BaseInput.isPointerAction(1, iconBounds[0], iconBounds[1], iconBounds[2], iconBounds[3])) {
					DrawUtil.setPressedRect(iconBounds[0], iconBounds[1], iconBounds[2], iconBounds[3]);
					checkState = 3;
				} else if (BaseInput.isPointerAction(1, cancelRect3[0], cancelRect3[1], cancelRect3[2], cancelRect3[3])
						&& mode != 2) {
					DrawUtil.setPressedRect(cancelRect3[0], cancelRect3[1], cancelRect3[2], cancelRect3[3]);
					checkState = 4;
				}
			} else {
				if (BaseInput.isPointerAction(1, altBackRect[0], altBackRect[1], altBackRect[2], altBackRect[3])) {
					DrawUtil.setPressedRect(altBackRect[0], altBackRect[1], altBackRect[2], altBackRect[3]);
					checkState = 2;
				}
			}
			if (BaseInput.isPointerAction(1, boundsSide[0], boundsSide[1], boundsSide[2], boundsSide[3])) {
				DrawUtil.setPressedRect(boundsSide[0], boundsSide[1], boundsSide[2], boundsSide[3]);
				checkState = 0;
			} else if (BaseInput.isPointerAction(1, actionBounds[0], actionBounds[1], actionBounds[2], actionBounds[3])) {
				DrawUtil.setPressedRect(actionBounds[0], actionBounds[1], actionBounds[2], actionBounds[3]);
				checkState = 5;
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				DrawUtil.resetPressed();
				checkState = 5;
				BaseInput.clearState();
			} else if (BaseInput.isSingleKeyPressed(131072)) {
				DrawUtil.resetPressed();
				checkState = 2;
				BaseInput.clearState();
			} else {
				// Focus 1 belongs to the tab's content, and the content handler below moves focus
				// in and out of it, so the strip-level left/right stepping is skipped while it is
				// active.
				if (checkState != 1) {
					if (labelIndex != 3 && labelIndex != 4) {
						if (BaseInput.isSingleKeyPressed(2)) {
							// In mode 2 focus goes 3 -> 5 to skip the unused cancel slot 4; the
							// left key below mirrors this with 5 -> 3.
							if (mode == 2 && checkState == 3) {
								checkState = 5;
							} else if (checkState < 5) {
								checkState++;
							}
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(1)) {
							if (mode == 2 && checkState == 5) {
								checkState = 3;
							} else if (checkState > 0) {
								checkState--;
							}
							BaseInput.clearState();
						}
					} else {
						if (BaseInput.isSingleKeyPressed(2)) {
							// On labels 3 and 4 slots 3 and 4 have no targets, so focus jumps
							// straight between 2 and 5.
							if (checkState == 2) {
								checkState = 5;
							} else if (checkState < 5) {
								checkState++;
							}
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(1)) {
							if (checkState == 5) {
								checkState = 2;
							} else if (checkState > 0) {
								checkState--;
							}
							BaseInput.clearState();
						}
					}
					if (BaseInput.isSingleKeyPressed(65536)) {
						BaseInput.clearState();
						update = true;
					}
				}

				// Captured before valneRen.game.dispatch.TabPanel.update so a tab switch can be detected; a switch
				// skips content input for this frame and rebuilds the new tab instead.
				int previousLabel = labelIndex;
				valneRen.game.dispatch.TabPanel.update("general_labelname", 3);
				labelIndex = valneRen.game.dispatch.TabPanel.getSelected("general_labelname");
				int nextState = checkState;
				// The labelled blocks pick the outcome. Leaving applyState uses nextState as set.
				// Leaving focusContent moves focus into the content (1). Leaving keepState sets -1
				// so checkState stays as it is.
				if (previousLabel == labelIndex) {
					// nextState 为 -1 时保持 checkState 不变
					applyState: {
						keepState: {
							focusContent: {
								if (labelIndex == 0) {
									if (mode != 2) {
										// 按列表滚动偏移修正后的单元坐标
										short[][][] shifted = new short[cellPositions.length][][];
										// Element 4 of the list rect is read as the vertical
										// scroll offset. Grid rows are shifted up by it so hit
										// tests match what is drawn, e.g. stored y 120 with offset
										// 40 is tested at 80.
										short offsetY = valneRen.game.dispatch.ScrollList.getRect(attributeListName)[4];
										for (int i = 0; i < cellPositions.length; i++) {
											shifted[i] = new short[cellPositions[i].length][2];
											for (int j = 0; j < cellPositions[i].length; j++) {
												shifted[i][j][1] = (short) (cellPositions[i][j][1] - offsetY);
												shifted[i][j][0] = cellPositions[i][j][0];
											}
										}
										// Cell 0 is the first cell and 12 the last one, so the
										// left key leaves the grid to focus 0 and the right key
										// leaves it to focus 2.
										if (facing == 0) {
											if (BaseInput.isSingleKeyPressed(1)) {
												nextState = 0;
												break applyState;
											}
										} else if (facing == 12 && BaseInput.isSingleKeyPressed(2)) {
											nextState = 2;
											break applyState;
										}
										int oldFacing = facing;
										int result = DrawUtil.handleGridInput(oldFacing, shifted, cellSizes, 0, 1, 3);
										facing = result;
										// handleGridInput packs its result: a value >= 100 is an
										// activated cell (value - 100), a value <= -100 is a cell
										// that only took focus (-value - 100), and anything else
										// is the new focused cell.
										if (result >= 100) {
											facing = result - 100;
											dispatchStep();
										} else {
											if (result <= -100) {
												facing = -result - 100;
												listIndex = groupOf(facing, cellPositions);
												// Only groups 0..9 are pushed to the list selection,
												// and -1 means the cell belongs to no group.
												if (listIndex < 10 && listIndex != -1) {
													valneRen.game.dispatch.ScrollList.setSelected(attributeListName, listIndex);
												}
												break focusContent;
											}
											if (oldFacing != result) {
												listIndex = groupOf(result, cellPositions);
												if (listIndex < 10 && listIndex != -1) {
													valneRen.game.dispatch.ScrollList.setSelected(attributeListName, listIndex);
												}
											}
										}
										int listResult = valneRen.game.dispatch.ScrollList.handleInput(attributeListName, 2);
										// A list result <= -100 means a row took focus; any other
										// value leaves focus unchanged.
										if (listResult > -100) {
											break keepState;
										}
										listIndex = -listResult - 100;
										// Converts the row to the flat cell index of its first
										// cell by adding up earlier row lengths, e.g. row lengths
										// 4 and 3 with listIndex 2 give facing 7.
										int flatIndex = 0;
										for (int i = 0; i < listIndex; i++) {
											flatIndex += cellPositions[i].length;
										}
										facing = flatIndex;
										Ui.pressTime = 0L;
									} else {
										listIndex = valneRen.game.dispatch.ScrollList.handleInput(attributeListName, 3);
										// -1 means the user moved off the front of the list and a
										// value equal to the count means off the end, so focus
										// leaves to 0 or 2. Values >= 10000 encode an activated
										// row.
										if (listIndex == -1) {
											BaseInput.clearState();
											nextState = 0;
											break applyState;
										}
										if (listIndex == valneRen.game.dispatch.ScrollList.getCount(attributeListName)) {
											BaseInput.clearState();
											nextState = 2;
											break applyState;
										}
										if (listIndex >= 10000) {
											listIndex = listIndex - 10000;
										} else {
											if (listIndex > -100) {
												BaseInput.clearState();
												break keepState;
											}
											listIndex = -listIndex - 100;
										}
										BaseInput.clearState();
									}
								} else if (labelIndex == 1) {
									if (mode == 2) {
										int pressed = ButtonList.handleInput("Infopanel_State", 3);
										if (pressed == 1) {
											nextState = 0;
											break applyState;
										}
										if (pressed == 2) {
											nextState = 2;
											break applyState;
										}
										break keepState;
									}
									// Page index within the Infopanel_State menu. Leaving is only
									// allowed from the first page (left) or the last page (right).
									byte page = MenuStore.getSelectedIndex("Infopanel_State");
									if (refreshInfo) {
										showInfoPanel(0, page);
									}
									int pressed = ButtonList.handleInput(infoKey, 3);
									if (pressed == 2) {
										if (page == MenuStore.getItemCount("Infopanel_State") - 1) {
											nextState = 2;
											break applyState;
										}
									} else if (pressed == 1 && page == 0) {
										nextState = 0;
										break applyState;
									}
									if (page == 0) {
										if (BaseInput.isSingleKeyPressed(1)) {
											BaseInput.clearState();
											nextState = 0;
											break applyState;
										}
									} else if (page == MenuStore.getItemCount("Infopanel_State") - 1
											&& BaseInput.isSingleKeyPressed(2)) {
										BaseInput.clearState();
										nextState = 2;
										break applyState;
									}
									// Commands are read only when no pointer gesture is active, so
									// a press still in progress does not trigger them.
									if (DrawUtil.getPointerState() != 0) {
										break keepState;
									}
									String selected = MenuStore.getCommand("Infopanel_State", 3);
									// The menu command carries a suffix: "2" runs the second-tab
									// action at once, while "1" only stores the command and moves
									// focus into the content.
									if (selected.endsWith("2")) {
										command = LayoutHelper.stripTail(selected, 1, 0);
										handleCommand();
										break keepState;
									}
									if (!selected.endsWith("1")) {
										break keepState;
									}
									command = LayoutHelper.stripTail(selected, 1, 0);
								} else if (labelIndex == 2) {
									int generalIndex = GeneralData.indexOf(dataType, generalIds[selectedIndex2]);
									// A nonzero state for this general locks the tab: focus is
									// forced into the content and no buttons are handled.
									if (GeneralData.getState(dataType, generalIndex) != 0) {
										if (checkState == 0) {
											checkState = 1;
										}
										break keepState;
									}
									if (BaseInput.isPointerAction(1, hSizes[0], hSizes[1], hSizes[2], hSizes[3])) {
										DrawUtil.setPressedRect(hSizes[0], hSizes[1], hSizes[2], hSizes[3]);
										selectedTab = 0;
										BaseInput.clearState();
									} else if (BaseInput.isPointerAction(1, iSizes[0], iSizes[1], iSizes[2], iSizes[3])) {
										DrawUtil.setPressedRect(iSizes[0], iSizes[1], iSizes[2], iSizes[3]);
										selectedTab = 1;
										BaseInput.clearState();
									} else if (BaseInput.isPointerAction(1, closeHitRect[0], closeHitRect[1], closeHitRect[2],
											closeHitRect[3])) {
										DrawUtil.setPressedRect(closeHitRect[0], closeHitRect[1], closeHitRect[2], closeHitRect[3]);
										selectedTab = 2;
										BaseInput.clearState();
									} else {
										boolean confirm = false;
										// Button focus 0..2 are the three buttons and 3 is the
										// item list. With an empty list, stepping right goes past
										// the list straight to focus 2.
										if (checkState == 1 && selectedTab != 3) {
											if (BaseInput.isSingleKeyPressed(2)) {
												if (selectedTab < 3) {
													selectedTab = (byte) (selectedTab + 1);
												}
												if (itemList.length == 0 && selectedTab == 3) {
													selectedTab = 2;
													nextState = 2;
													break applyState;
												}
												BaseInput.clearKeyEvent();
											} else if (BaseInput.isSingleKeyPressed(1)) {
												if (selectedTab <= 0) {
													nextState = 0;
													break applyState;
												}
												selectedTab = (byte) (selectedTab - 1);
												BaseInput.clearKeyEvent();
											} else if (BaseInput.isSteadyKeyPressed(65536)) {
												BaseInput.clearState();
												confirm = true;
											}
										}
										// On platform "109" the list only takes input while it has
										// focus (mode 3); on other platforms it is always polled,
										// in mode 2 when it is unfocused.
										if (checkState == 1 && selectedTab == 3 || !AppInfo.getPlatformId().equals("109")) {
											lastLevel = valneRen.game.dispatch.ScrollList.handleInput("itemlist_addso",
													checkState == 1 && selectedTab == 3 ? 3 : 2);
											// Checks labelIndex == 1, which is never true inside
											// the label-2 branch, so this sub-branch never runs
											// here.
											if (itemList.length == 0 && selectedTab == 3 && labelIndex == 1) {
												if (checkState == 1 && selectedTab == 3) {
													selectedTab = 2;
												}
											} else if (lastLevel != -1) {
												// A result equal to the list length means the user
												// stepped off the end; an empty list is excluded so
												// 0 is not mistaken for that.
												if (lastLevel == itemList.length && itemList.length > 0) {
													nextState = 2;
													break applyState;
												}
												if (lastLevel >= 10000) {
													lastLevel = lastLevel - 10000;
													dispatchSoldierAction();
												} else if (lastLevel <= -100) {
													lastLevel = -lastLevel - 100;
													selectedTab = 3;
													break focusContent;
												}
											} else if (checkState == 1 && selectedTab == 3) {
												selectedTab = 2;
											}
										}
										if (confirm) {
											dispatchSoldierAction();
										}
										break keepState;
									}
								} else if (labelIndex == 3) {
									if (BaseInput.isPointerAction(1, firstButtonRect[0], firstButtonRect[1], firstButtonRect[2],
											firstButtonRect[3])) {
										checkState = 1;
										selectedTab = 0;
										DrawUtil.setPressedRect(firstButtonRect[0], firstButtonRect[1], firstButtonRect[2],
												firstButtonRect[3]);
									} else if (BaseInput.isPointerAction(1, rSizes[0], rSizes[1], rSizes[2], rSizes[3])) {
										checkState = 1;
										selectedTab = 1;
										DrawUtil.setPressedRect(rSizes[0], rSizes[1], rSizes[2], rSizes[3]);
									} else if (BaseInput.isPointerAction(1, sSizes[0], sSizes[1], sSizes[2], sSizes[3])) {
										checkState = 1;
										selectedTab = 2;
										DrawUtil.setPressedRect(sSizes[0], sSizes[1], sSizes[2], sSizes[3]);
									} else if (BaseInput.isPointerAction(1, fourthButtonRect[0], fourthButtonRect[1],
											fourthButtonRect[2], fourthButtonRect[3])) {
										checkState = 1;
										selectedTab = 3;
										DrawUtil.setPressedRect(fourthButtonRect[0], fourthButtonRect[1], fourthButtonRect[2],
												fourthButtonRect[3]);
									} else if (BaseInput.isSingleKeyPressed(2)) {
										// The four buttons are ordered 0..3. Stepping off either
										// end returns focus to the side strip (0) or the back
										// button (2).
										if (selectedTab >= 3) {
											nextState = 2;
											break applyState;
										}
										selectedTab = (byte) (selectedTab + 1);
									} else if (BaseInput.isSingleKeyPressed(1)) {
										if (selectedTab <= 0) {
											nextState = 0;
											break applyState;
										}
										selectedTab = (byte) (selectedTab - 1);
									} else if (BaseInput.isSingleKeyPressed(65536)) {
										BaseInput.clearState();
										changeEquip();
									}
									equipSlot = selectedTab;
									break keepState;
								} else if (labelIndex == 4) {
									if (checkState == 1) {
										if (BaseInput.isSingleKeyPressed(2)) {
											BaseInput.clearState();
											nextState = 2;
											break applyState;
										}
										if (BaseInput.isSingleKeyPressed(1)) {
											BaseInput.clearState();
											nextState = 0;
											break applyState;
										}
									}
									break keepState;
								} else {
									break applyState;
								}
							}
							nextState = 1;
							break applyState;
						}
						nextState = -1;
					}
					if (nextState != -1) {
						checkState = nextState;
					}
				} else {
					// After a tab switch focus rests on the back button (2) and the new tab is
					// rebuilt.
					checkState = 2;
					if (labelIndex == 0) {
						initLayout();
					} else if (labelIndex == 1) {
						String[] array = {"addExp", "addLoyal", "addEnergy", "callback", "opencommand", "commanddelay"};
						MenuStore.removeMenu("Infopanel_State", true);
						ButtonList.addButton(array[0], 8, 2580, 2580, "\u589e\u52a0", buttonWidth);
						ButtonList.addButton(array[1], 8, 2650, 2650, "\u63d0\u5347", buttonWidth);
						ButtonList.addButton(array[2], 8, 2562, 2562, "\u52a0\u4f53", buttonWidth);
						ButtonList.addButton(array[3], 8, 2912, 2912, "\u53ec\u56de", buttonWidth);
						ButtonList.addButton(array[4], 8, 2566, 2566, "\u5f00\u542f", buttonWidth);
						ButtonList.addButton(array[5], 8, 2579, 2579, "\u5ef6\u671f", buttonWidth);
						showInfoPanel(0, 0);
						if (mode == 2) {
							// Mode 2 reuses the Infopanel_State menu itself as the scrolling area,
							// with content about 13 font lines tall. Other modes use infoKey sized
							// to five lines plus a margin.
							ButtonList.reset("Infopanel_State");
							ButtonList.setRect("Infopanel_State", new short[]{panelRect[0], panelRect[1], panelRect[2],
									(short) (panelRect[3] - DrawUtil.scaled(8))});
							ButtonList.setContentSize("Infopanel_State", panelRect[2], BasePaint.getFontHeight() * 13);
						} else {
							ButtonList.reset(infoKey);
							ButtonList.setRect(infoKey, new short[]{panelRect[0], panelRect[1], panelRect[2],
									(short) (panelRect[3] - DrawUtil.scaled(8))});
							ButtonList.setContentSize(infoKey, panelRect[2], UiMetrics.lineHeight * 5 + UiMetrics.margin);
						}
					} else if (labelIndex == 2) {
						layoutItemList();
					} else if (labelIndex == 3) {
						int bgWidth = BaseRes.getResWidth(2119, 0);
						int bgHeight = BaseRes.getResHeight(2119, 0);
						// Screens under 320 high have no room for the full background, so it is
						// clipped to the label area less 30 and placed at the top of the panel.
						if (screenHeight < 320) {
							bgHeight = boundsLabel[3] - 30;
						}
						int width = BaseRes.getResWidth(2121, 0);
						int height = BaseRes.getResHeight(2121, 0);
						int x = (screenWidth - bgWidth) / 2;
						int y = LayoutHelper.quotientSumSimple(panelRect[3], bgHeight, 2, panelRect[1]);
						if (screenHeight < 320) {
							y = panelRect[1];
						}
						// 1-4 按钮矩形
						firstButtonRect = new short[]{(short) (bgWidth / 3 + x), (short) y, (short) width, (short) height};
						rSizes = new short[]{(short) (bgWidth / 5 + x), (short) (bgHeight / 3 + y), (short) width, (short) height};
						sSizes = new short[]{(short) (x + bgWidth - width), (short) (bgHeight / 2 + y), (short) width,
								(short) height};
						fourthButtonRect = new short[]{(short) LayoutHelper.quotientSumSimple(bgWidth, width, 2, x),
								(short) (y + bgHeight - height), (short) width, (short) height};
						equipSlot = selectedTab = 0;
						equipKey = generalIds[selectedIndex2];
						equipIds2 = GeneralData.getEquipIds(generalIds[selectedIndex2]);
						// Equipment is not cached for this general, so it is requested. Drawing
						// code has to handle a null equipIds2 until the reply arrives.
						if (equipIds2 == null) {
							// 发送装备信息请求
							sendEquipInfoReq(generalIds[selectedIndex2]);
						}
					} else if (labelIndex == 4) {
						layoutSkillTab();
					}
				}
			}
		}

		// State 2 is a pointer release. Together with a confirm key press (update) it fires the
		// action for the focused slot.
		if (touchState == 2 || update) {
			int textId;
			String tips;
			if (checkState == 0) {
				if (mode != 2) {
					pageState = 7;
					initRects();
					return -1;
				}
				textId = 1248;
				tips = "di_\u63d0\u793a\u4fd8\u864f\u4e0d\u540d";
			} else if (checkState == 1) {
				if (labelIndex == 0) {
					dispatchStep();
					return -1;
				} else if (labelIndex == 1) {
					handleCommand();
					return -1;
				} else if (labelIndex == 2) {
					dispatchSoldierAction();
					return -1;
				} else if (labelIndex == 3) {
					// The fourth-tab action does not return inside this branch, but every label
					// still falls through to the same return -1.
					changeEquip();
				}
				return -1;
			} else if (checkState == 2) {
				// On label 3 the back button opens the depot page with checkType 7 instead of
				// returning to the commands view.
				if (labelIndex == 3) {
					pageState = 18;
					checkType = 7;
					DepotManagePage.reset();
					DepotManagePage.show();
					return -1;
				}
				if (labelIndex != 4) {
					if (mode == 2) {
						return -1;
					}
					// fromCommand decides which screen to return to. It is cleared after use so
					// the next exit falls back to ArmyPage.
					if (ArmyCommand.fromCommand) {
						ArmyCommand.state = 12;
						ComfiefCommands.show(GeneralData.getItem(0, GeneralData.indexOf(0, generalIds[selectedIndex2])));
						ArmyCommand.fromCommand = false;
						return -1;
					}
					ArmyCommand.state = 9;
					ComfiefCommands.show(ArmyCommand.currentItem);
					return -1;
				}
				textId = 68;
				tips = "di_\u63d0\u793a\u672a\u5f00\u653e";
			} else if (checkState == 3) {
				if (mode != 2) {
					startPractice();
					return -1;
				}
				sendPrisonerLure(4662, generalKey, ArmyPage.targets[ArmyPage.targetIndex], 0);
				DrawUtil.showMessage(LocalizedText.getText(1229, "di_\u8054\u7f51\u91ca\u653e\u4fd8\u864f", null));
				return -1;
			} else if (checkState == 4) {
				if (mode != 2) {
					recruitGeneral();
				}
				return -1;
			} else if (checkState == 5) {
				return 0;
			} else {
				return -1;
			}
			// Reached only from focus 0 in mode 2 or back on label 4: the action is unavailable
			// and a tip is shown instead.
			DrawUtil.showTip(LocalizedText.getText(textId, tips, null));
		}
		return -1;
	}
	public static int[] decreaseRect;// 减按钮坐标及尺寸.
	public static int[] increaseRect;// 加按钮坐标及尺寸.
	public static long unitCostA;
	public static long unitCostB;

	/**
	 * 更新列车信息
	 */
	public static void updateTrainPage() {
		String sign = null;
		byte trainIndex = 0;
		if (GameUi.handleReturnButton() == 0) {
			trainState = 1;
			return;
		}

		// [1].变量设置.
		if (!(sign = BaseInput.getText("trainTime", trainCountText)).equals("")
				&& BaseUtil.isDigital(sign) && sign.length() <= 5
				&& BaseUtil.intValue(sign) < 32768) {
			// 合法数字.
			trainCountText = sign;
			trainCount = BaseUtil.intValue(sign);
		}

		// [2].输入框更新.
		if (BaseExt.getCurPatForm() == 3) {
			trainCountText = BaseInput.getText("trainTime", trainCountText);
			BaseInput.showText(1, "trainTime", "", trainCountText, 0, 0, 4, 1, false);
		}

		// [3].减按钮按下.
		if (BaseInput.isSingleKeyPressed(4)
				|| BaseInput.isPointerAction(1, decreaseRect[0], decreaseRect[1], decreaseRect[2], decreaseRect[3])) {
			// 更新列车数量.
			if (BaseUtil.isDigital(trainCountText)) {
				if (trainCount > 1) {
					trainCount--;
				}
				trainCountText = LayoutHelper.appendIntText(new StringBuilder(), trainCount, "");
				BaseInput.clearText("trainTime");
			}
		} else if (BaseInput.isSingleKeyPressed(8)
				|| BaseInput.isPointerAction(1, increaseRect[0], increaseRect[1], increaseRect[2], increaseRect[3])) {
			// 更新列车数量.
			if (BaseUtil.isDigital(trainCountText)) {
				if (unitCostA <= 0 || unitCostB <= 0) {
					trainCount = (trainCount + 1);
				} else {
					long accrued = (PlayerData.accumulatedHoursA / unitCostA);
					long synced = (AccountData.lastSyncTime / unitCostB);
					int maxAmount = (int) (synced > accrued ? synced : accrued);
					if (maxAmount > trainCount) {
						trainCount = (trainCount + 1);
					} else {
						trainCount = maxAmount;
					}
				}
				trainCountText = LayoutHelper.appendIntText(new StringBuilder(), trainCount, "");
				BaseInput.clearText("trainTime");
			}
		} else if (BaseInput.isSingleKeyPressed(262144)) {
			valneRen.game.dispatch.MenuStore.setSelectedIndex("train", trainState = 1);
			TipDialog.refresh();
			BaseInput.clearState();
		} else if (BaseInput.isSingleKeyPressed(131072)) {
			valneRen.game.dispatch.MenuStore.setSelectedIndex("train", trainState = 0);
			TipDialog.refresh();
			BaseInput.clearState();
		}

		if (valneRen.game.dispatch.MenuStore.getSelectedIndex("train") == 0
				&& (BaseInput
				.isSingleKeyPressed(1) || BaseInput
				.isSteadyKeyPressed(1))) {
			trainState = 0;
		}

		// [5].列车状态.
		String status = valneRen.game.dispatch.MenuStore.update("train", trainState == 1 ? 3
				: 2);
		if (status.endsWith("2")) {

			// [5.1]设置列车数量.
			if ((trainIndex = valneRen.game.dispatch.MenuStore.getSelectedIndex("train")) == 0) {
				if (BaseUtil.isDigital(trainCountText)) {
					trainCount = BaseUtil.intValue(trainCountText);
					if (trainCount >= 32768) {
						TipDialog.showWrapped(LocalizedText.getText(2446, "",
								null), 1);
					} else {
						pageState = 15;
						int w1 = TipDialog.getItemWidth(41);
						int w2 = TipDialog.getItemWidth(40);
						int th = TipDialog.getItemHeight(40);
						String[] items = { "", "", "" };

						valneRen.game.dispatch.MenuStore.removeMenu("trainsure", true);
						GameUi2.addButton(items[0], 41,
								2661, 2661, "", w1);
						GameUi2.addButton(items[1], 41,
								2654, 2654, "", w1);
						GameUi2.addButton(items[2], 40,
								2547, 2547, "", w2);

						// add elements.
						valneRen.game.dispatch.MenuStore.addFreeMenu("trainsure");
						int y = LayoutHelper.sumMinusDiff(GameUi.dialogRect[1],
								GameUi.dialogRect[3], -15, th);
						valneRen.game.dispatch.MenuStore.addItemTo("trainsure", items[0],
								GameUi.dialogRect[0], y);
						valneRen.game.dispatch.MenuStore.addItemTo("trainsure", items[1],
								GameUi.dialogRect[0]
										+ (GameUi.dialogRect[2] - w1) / 2, y);
						LayoutHelper.addRightAlignedItem(GameUi.dialogRect[0], GameUi.dialogRect[2],
								w2, "trainsure", items[2], y);
					}
				}
			}
			// [5.2]返回详细信息页.
			else if (trainIndex == 1) {
				pageState = 2;
				valneRen.game.dispatch.MenuStore.removeMenu("train", true);
			}
			// [5.3]转入输入页.
			else if (trainIndex == 2) {
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1
								: 0,
						"trainTime",
						LocalizedText.getText(1292, "", null),
						trainCountText, 0, 1, 8, 1, false);
			}
		} else if (status.endsWith("1")) {
			trainState = 1;
		}
	}

    public static int searchButtonIndex;
    public static int listState;
    public static int searchFocus;
    public static int[] goldButtonRect;
    public static int[] itemButtonRect;
    public static int[] backButtonRect;
    public static int[] helpButtonRect;
    public static int detailSelection;
    public static int exchangeType;
    public static short[] detailValues;
    public static int confirmStep;
    public static int[] listBackButtonRect;
    public static int listFocus;
    public static int listScrollIndex;
    public static byte state;
    public static int selectedGeneral;
    public static String generalName;
    public static short epicLevel;
    public static int tabFocus;
    public static short itemCost;
    public static String titleText;
    public static short goldCost;
    public static short costItemId;
    public static boolean hEnabled;
    public static boolean alreadyOwned;
    public static int loadCount;
    public static int[] leftButtonRect;
    public static short[] secondButtonRect;
    public static int[] rightButtonRect;
    public static int[] pageBarRect;
    public static int listOffset;
    public static int currentTab;
    public static String requestText;
    public static short[] headerValues;
    public static String noticeText;
    public static String pageText;
    public static String gAllianceLabel;
    public static String searchFrameKey;
    public static String searchButtonsKey;
    public static String[] inputValues;
    public static String generalListKey = counterKey; // the famous general list of state 42, built by layoutGeneralList
    public static String tabKey = "famousGeneralLable";
    public static String famousListKey = counterKey;

    /**
     * Runs one frame of the panel state machine. A return of -1 means stay in this panel. Any
     * other value is a result from a dialog or sub-action, or 0 when the search screen is left,
     * and is passed up to the caller unchanged.
     */
    public static int updateExtraPage() {
        byte currentState = state;
        int focusedMode = 3;
        int result = 0;
        int textId;
        String textKey;
        if (currentState != 24) {
            if (currentState == 26) {
                // In the dialog-polling states, 0 from pollResult is treated as closing the dialog
                // and going back to a screen state, 1 as accepting, and other values are passed up
                // or ignored depending on the state.
                int pollResult = ArmyCommand.pollResult();
                if (pollResult == 0) {
                    state = 24;
                    return -1;
                }
                return pollResult;
            }
            String message;
            int dialogIcon;
            int dialogStyle;
            int nextState;
            if (currentState == 28) {
                int step = confirmStep;
                int choice;
                if (step == 0) {
                    // If handleReturnButton gives 0, the detail screen treats it the same as
                    // choosing back (choice 3).
                    if (GameUi.handleReturnButton() != 0) {
                        int inputResult = DrawUtil.inputState();
                        if (inputResult == 0) {
                            if (BaseInput.isPointerAction(1, itemButtonRect[0], itemButtonRect[1], itemButtonRect[2], itemButtonRect[3])) {
                                DrawUtil.setTouchArea(itemButtonRect[0], itemButtonRect[1], itemButtonRect[2], itemButtonRect[3]);
                                detailSelection = 0;
                            } else if (BaseInput.isPointerAction(1, goldButtonRect[0], goldButtonRect[1], goldButtonRect[2], goldButtonRect[3])) {
                                DrawUtil.setTouchArea(goldButtonRect[0], goldButtonRect[1], goldButtonRect[2], goldButtonRect[3]);
                                detailSelection = 1;
                            } else if (BaseInput.isPointerAction(1, helpButtonRect[0], helpButtonRect[1], helpButtonRect[2], helpButtonRect[3])) {
                                DrawUtil.setTouchArea(helpButtonRect[0], helpButtonRect[1], helpButtonRect[2], helpButtonRect[3]);
                                detailSelection = 2;
                            } else if (BaseInput.isSingleKeyPressed(131072)) {
                                DrawUtil.clearTouch();
                                detailSelection = 2;
                            } else if (BaseInput.isPointerAction(1, backButtonRect[0], backButtonRect[1], backButtonRect[2], backButtonRect[3])) {
                                DrawUtil.setTouchArea(backButtonRect[0], backButtonRect[1], backButtonRect[2], backButtonRect[3]);
                                detailSelection = 3;
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                DrawUtil.clearTouch();
                                detailSelection = 3;
                            }
                        }
                        // Touches and keys only record detailSelection. The choice is acted on
                        // only when inputState reports 2, so a highlight alone does nothing.
                        if (inputResult != 2) {
                            choice = -1;
                        } else {
                            int selection = detailSelection;
                            if (selection == 0) {
                                choice = 0;
                            } else if (selection == 1) {
                                choice = 1;
                            } else if (selection == 2) {
                                choice = 2;
                            } else if (selection != 3) {
                                choice = -1;
                            } else {
                                choice = 3;
                            }
                        }
                    } else {
                        choice = 3;
                    }
                } else {
                    if (step == 1) {
                        int confirm = DrawUtil.confirmResult();
                        // For confirmResult, 0 sends the buy request, 1 returns to the button
                        // step, and any other value leaves the confirm step waiting.
                        if (confirm != 0) {
                            if (confirm == 1) {
                                confirmStep = 0;
                            }
                        } else {
                            // exchangeType is set before the request goes out so the reply can be
                            // matched to item (0) or gold/merit (1) payment.
                            exchangeType = 0;
                            sendFamousBuy(generalName, 0);
                            DrawUtil.showMessage(LocalizedText.getText(1357, "di_\u8054\u7f51\u4ea4\u6362\u4e2d", null));
                            confirmStep = 0;
                        }
                    } else if (step == 2) {
                        int confirm = DrawUtil.confirmResult();
                        if (confirm != 0) {
                            if (confirm == 1) {
                                confirmStep = 0;
                            }
                        } else {
                            exchangeType = 1;
                            sendFamousBuy(generalName, 1);
                            DrawUtil.showMessage(LocalizedText.getText(1357, "di_\u8054\u7f51\u4ea4\u6362\u4e2d", null));
                            confirmStep = 0;
                        }
                    }
                    choice = -1;
                }
                if (choice == 1) {
                    // Exchange paid with gold, or with merit for epic generals
                    if (epicLevel == 0 && AccountData.lastSyncTime < goldCost) {
                        GameUi.refreshPending = true;
                        state = 38;
                        message = LocalizedText.getText(1318, "re_\u753b\u518c\u9ec4\u91d1",
                                new String[][]{{"\u540d\u5c06", generalName},
                                {"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), itemCost, "")}});
                        dialogIcon = 2557;
                        dialogStyle = 918;
                    } else if (epicLevel <= 0 || AccountData.lastSyncTime >= goldCost) {
                        GameUi.refreshPending = true;
                        // If the general is already owned, a warning dialog is shown first.
                        // Accepting it (state 40) still leads to the purchase confirmation (state
                        // 45).
                        if (alreadyOwned) {
                            state = 40;
                            message = LocalizedText.getText(1319, "re_\u5df2\u6709\u753b\u518c",
                                    new String[][]{{"\u540d\u5c06", generalName}});
                            if (epicLevel > 0) {
                                message = LocalizedText.getText(3071, "re_\u5df2\u6709\u753b\u518c_\u53f2\u8bd7\u540d\u5c06",
                                        new String[][]{{"\u540d\u5c06", generalName}});
                                dialogIcon = 2570;
                                dialogStyle = 320;
                            } else {
                                dialogIcon = 2560;
                                dialogStyle = 896;
                            }
                        } else {
                            state = 45;
                            message = LocalizedText.getText(1320, "re_\u786e\u5b9a\u9ec4\u91d1\u753b\u518c",
                                    new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), goldCost, "")},
                                    {"\u6570\u91cf1", generalName}});
                            if (epicLevel > 0) {
                                message = LocalizedText.getText(3069,
                                        "re_\u53f2\u8bd7\u540d\u5c06\u6218\u529f\u4ea4\u6362\u786e\u8ba4",
                                        new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), goldCost, "")},
                                        {"\u540d\u5c06", generalName}});
                                dialogStyle = 320;
                            } else {
                                dialogStyle = 2570;
                            }
                            dialogIcon = 2570;
                        }
                    } else {
                        GameUi.refreshPending = true;
                        state = 38;
                        message = LocalizedText.getText(3072,
                                "re_\u4ea4\u6362\u53f2\u8bd7\u540d\u5c06\u753b\u518c\u6218\u529f\u4e0d\u8db3",
                                new String[][]{{"\u540d\u5c06", generalName},
                                {"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), goldCost, "")}});
                        dialogIcon = 0;
                        dialogStyle = 918;
                    }
                    ArmyCommand.showDialog(message, (short) dialogIcon, null, null, (short) dialogStyle, false);
                    return -1;
                }
                if (choice == 2) {
                    GameUi.refreshPending = true;
                    state = 30;
                    ArmyCommand.showDialog(gAllianceLabel, (short) 0, null, null, (short) 8900, false);
                    return -1;
                }
                if (choice != 3) {
                    if (choice != 0) {
                        return -1;
                    }
                    // Exchange paid with items
                    short cost = itemCost;
                    // The owned count is summed across all entries with this item id. The cost is
                    // compared against that total, not against a single stack.
                    int owned = TaskTable.sumCountByKey(costItemId);
                    GameUi.refreshPending = true;
                    // The check is strictly greater, so owning exactly itemCost items is enough to
                    // proceed.
                    if (cost > owned) {
                        state = 32;
                        message = LocalizedText.getText(1321, "re_\u4ea4\u6362\u753b\u518c",
                                new String[][]{{"\u540d\u5c06", generalName},
                                {"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), itemCost, "")}});
                        if (epicLevel > 0) {
                            message = LocalizedText.getText(3073,
                                    "re_\u4ea4\u6362\u53f2\u8bd7\u540d\u5c06\u753b\u518c\u9053\u5177\u4e0d\u8db3",
                                    new String[][]{{"\u540d\u5c06", generalName},
                                    {"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), itemCost, "")},
                                    {"\u9053\u5177", TextTable.getTitle(costItemId)}});
                            dialogIcon = 0;
                        } else {
                            dialogIcon = 3135;
                        }
                        dialogStyle = 8896;
                    } else {
                        if (alreadyOwned) {
                            state = 34;
                            message = LocalizedText.getText(1319, "re_\u5df2\u6709\u753b\u518c",
                                    new String[][]{{"\u540d\u5c06", generalName}});
                            if (epicLevel > 0) {
                                message = LocalizedText.getText(3071, "re_\u5df2\u6709\u753b\u518c_\u53f2\u8bd7\u540d\u5c06",
                                        new String[][]{{"\u540d\u5c06", generalName}});
                            }
                        } else {
                            state = 47;
                            message = LocalizedText.getText(1322, "re_\u786e\u5b9a\u4ea4\u6362\u753b\u518c",
                                    new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), itemCost, "")},
                                    {"\u540d\u5c06", generalName}});
                            if (epicLevel > 0) {
                                message = LocalizedText.getText(3068,
                                        "re_\u53f2\u8bd7\u540d\u5c06\u9053\u5177\u4ea4\u6362\u786e\u8ba4",
                                        new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), itemCost, "")},
                                        {"\u9053\u5177", TextTable.getTitle(costItemId)}, {"\u540d\u5c06", generalName}});
                            }
                        }
                        dialogIcon = 2570;
                        dialogStyle = 320;
                    }
                    ArmyCommand.showDialog(message, (short) dialogIcon, null, null, (short) dialogStyle, false);
                    return -1;
                }
                nextState = 24;
                state = (byte) nextState;
                return -1;
            }
            if (currentState == 30) {
                if (ArmyCommand.pollResult() != 0) {
                    return -1;
                }
                state = 28;
                return -1;
            }
            if (currentState == 32) {
                int pollResult = ArmyCommand.pollResult();
                if (pollResult != 0) {
                    // In the shortage dialog, accepting opens the same dialog as the help choice
                    // (state 30), not a purchase.
                    if (pollResult == 1) {
                        state = 30;
                        ArmyCommand.showDialog(gAllianceLabel, (short) 0, null, null, (short) 8900, false);
                        return -1;
                    }
                    return pollResult;
                }
                state = 28;
                return -1;
            }
            if (currentState == 34) {
                int pollResult = ArmyCommand.pollResult();
                if (pollResult != 1) {
                    if (pollResult != 0) {
                        return pollResult;
                    }
                    state = 28;
                    return -1;
                }
                // Accepting the already-owned warning goes to the item exchange confirmation
                // (state 47). The request is only sent once that dialog is also accepted.
                state = 47;
                message = LocalizedText.getText(1322, "re_\u786e\u5b9a\u4ea4\u6362\u753b\u518c",
                        new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), itemCost, "")}, {"\u540d\u5c06", generalName}});
                if (epicLevel > 0) {
                    message = LocalizedText.getText(3068, "re_\u53f2\u8bd7\u540d\u5c06\u9053\u5177\u4ea4\u6362\u786e\u8ba4",
                            new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), itemCost, "")},
                            {"\u9053\u5177", TextTable.getTitle(costItemId)}, {"\u540d\u5c06", generalName}});
                }
                dialogIcon = 2570;
                dialogStyle = 320;
                ArmyCommand.showDialog(message, (short) dialogIcon, null, null, (short) dialogStyle, false);
                return -1;
            }
            if (currentState == 38) {
                int pollResult = ArmyCommand.pollResult();
                if (pollResult != 0) {
                    if (pollResult == 1) {
                        // Accepting the insufficient-gold dialog starts a separate action. Its
                        // result is awaited in state 50, and a 0 result returns to the detail
                        // screen.
                        state = 50;
                        GameAction.startAction();
                        return -1;
                    }
                    return pollResult;
                }
                state = 28;
                return -1;
            }
            if (currentState == 40) {
                int pollResult = ArmyCommand.pollResult();
                if (pollResult == 0) {
                    state = 28;
                    return -1;
                }
                if (pollResult != 1) {
                    return pollResult;
                }
                state = 45;
                message = LocalizedText.getText(1320, "re_\u786e\u5b9a\u9ec4\u91d1\u753b\u518c",
                        new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), goldCost, "")},
                        {"\u6570\u91cf1", generalName}});
                if (epicLevel > 0) {
                    message = LocalizedText.getText(3069, "re_\u53f2\u8bd7\u540d\u5c06\u6218\u529f\u4ea4\u6362\u786e\u8ba4",
                            new String[][]{{"\u6570\u91cf", LayoutHelper.appendIntText(new StringBuilder(), goldCost, "")},
                            {"\u540d\u5c06", generalName}});
                    dialogStyle = 320;
                } else {
                    dialogStyle = 8899;
                }
                dialogIcon = 2570;
                ArmyCommand.showDialog(message, (short) dialogIcon, null, null, (short) dialogStyle, false);
                return -1;
            }
            if (currentState == 42) {
                if (GameUi.handleReturnButton() != 0) {
                    valneRen.game.GameUi2.update("MINGJIANGHUACHE", 3);
                    int inputResult = DrawUtil.inputState();
                    int confirmed;
                    if (inputResult == 0) {
                        if (BaseInput.isPointerAction(1, listBackButtonRect[0], listBackButtonRect[1], listBackButtonRect[2], listBackButtonRect[3])) {
                            listFocus = 1;
                            DrawUtil.setTouchArea(listBackButtonRect[0], listBackButtonRect[1], listBackButtonRect[2], listBackButtonRect[3]);
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            listFocus = 1;
                            DrawUtil.clearTouch();
                        }
                        // Keyboard navigation is only handled while focus is off the list
                        // (listFocus not 0). When listFocus is 0, keys are left to ListView.
                        if (listFocus != 0) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                int focus = listFocus;
                                if (focus == 1) {
                                    // Focus can only move onto the list if it has rows, so an
                                    // empty list keeps focus on the back button.
                                    if (listCount > 0) {
                                        listFocus = 0;
                                    }
                                } else if (focus == 0) {
                                    listFocus = 1;
                                }
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                confirmed = 1;
                            } else {
                                if (BaseInput.isSingleKeyPressed(2)) {
                                    int focus = listFocus;
                                    if (focus != 0) {
                                        if (focus == 1) {
                                            listFocus = 0;
                                        }
                                    } else {
                                        listFocus = 1;
                                    }
                                }
                                confirmed = 0;
                            }
                            // Key events are cleared after being handled here so ListView does not
                            // act on the same press.
                            BaseInput.clearKeyEvent();
                        } else {
                            confirmed = 0;
                        }
                        // The list reports a chosen row as index + 10000 or as -(index + 100)
                        listScrollIndex = valneRen.game.dispatch.ScrollList.update(generalListKey, 3);
                        if (valneRen.game.dispatch.ScrollList.size(generalListKey) != 0) {
                            int scroll = listScrollIndex;
                            if (scroll >= 10000) {
                                listScrollIndex = scroll - 10000;
                                listFocus = 0;
                                selectedGeneral = valneRen.game.dispatch.ScrollList.getSelected(generalListKey);
                                confirmed = 1;
                            } else if (scroll == valneRen.game.dispatch.ScrollList.size(generalListKey)) {
                                // If size is 5, an index of 5 becomes 4.
                                if ((listScrollIndex = valneRen.game.dispatch.ScrollList.size(generalListKey) - 1) == valneRen.game.dispatch.ScrollList.size(generalListKey) - 1) {
                                    listFocus = 1;
                                }
                            } else {
                                int current = listScrollIndex;
                                // An index of -1 means the list scrolled above the first row, so
                                // it is reset to row 0.
                                if (current == -1) {
                                    listScrollIndex = 0;
                                } else if (current <= -100) {
                                    listScrollIndex = -current - 100;
                                    selectedGeneral = valneRen.game.dispatch.ScrollList.getSelected(generalListKey);
                                    listFocus = 0;
                                }
                            }
                        }
                    } else {
                        confirmed = 0;
                    }
                    // When confirmed, focus 1 closes the list and focus 0 requests details for the
                    // selected general. result stays 0 for the detail request, and requestText is
                    // cleared first.
                    if (confirmed != 0 || inputResult == 2) {
                        int focus = listFocus;
                        if (focus == 1) {
                            result = 1;
                        } else if (focus == 0) {
                            requestText = "";
                        } else {
                            result = -1;
                        }
                    } else {
                        result = -1;
                    }
                } else {
                    result = 1;
                }
                if (result == 1) {
                    closeGeneralList();
                    return -1;
                }
                if (result == 0) {
                    DrawUtil.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    // selectedGeneral must index into dataUrls. It is only set from
                    // valneRen.game.dispatch.ScrollList.getSelected above, so both must describe the same rows.
                    sendFamousDetail(0L, dataUrls[selectedGeneral]);
                    return -1;
                }
                return result;
            }
            if (currentState == 43) {
                if (GameUi.handleReturnButton() != 0) {
                    int inputResult = DrawUtil.inputState();
                    int confirmed;
                    if (inputResult == 0) {
                        if (BaseInput.isPointerAction(1, listBackButtonRect[0], listBackButtonRect[1], listBackButtonRect[2], listBackButtonRect[3])) {
                            listFocus = 1;
                            DrawUtil.setTouchArea(listBackButtonRect[0], listBackButtonRect[1], listBackButtonRect[2], listBackButtonRect[3]);
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            listFocus = 1;
                            DrawUtil.clearTouch();
                        }
                        valneRen.game.dispatch.TabPanel.update(tabKey, 3);
                        tabIndex = valneRen.game.dispatch.TabPanel.getSelected(tabKey);
                        String buttonState = valneRen.gameHD.itemlist.OverlayManager.update(tabKey, tabFocus != 1 ? 2 : focusedMode);
                        if (buttonState.endsWith("2") || BaseInput.isSingleKeyPressed(262144)) {
                            tabFocus = 1;
                            confirmed = 1;
                        } else {
                            if (buttonState.endsWith("1")) {
                                tabFocus = 1;
                            }
                            confirmed = 0;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // The tab screen moves on to the list (state 42) only when a confirm happened
                    // and tabFocus is 1. If handleReturnButton gives 0, result also stays 0, so it
                    // moves on as well.
                    if (inputResult != 2 && confirmed == 0 || tabFocus != 1) {
                        result = -1;
                    }
                }
                if (result != 0) {
                    return result;
                }
                nextState = 42;
                state = (byte) nextState;
                return -1;
            }
            if (currentState == 44) {
                int pageResult = runFamousListPage();
                // Page results 1 to 4 are handled inside the list page and keep this state. 0
                // returns to the search screen.
                if (pageResult == 1 || pageResult == 2 || pageResult == 3 || pageResult == 4) {
                    return -1;
                }
                if (pageResult != 0) {
                    return pageResult;
                }
                nextState = 24;
                state = (byte) nextState;
                return -1;
            }
            if (currentState == 45) {
                int pollResult = ArmyCommand.pollResult();
                if (pollResult != 1) {
                    if (pollResult != 0) {
                        // In the confirm states, values other than 0 and 1 are swallowed (-1)
                        // rather than passed up, unlike the notice states.
                        return -1;
                    }
                    state = 28;
                    return -1;
                }
                exchangeType = 1;
                sendFamousBuy(generalName, 1);
                textId = 1358;
                textKey = "di_\u8054\u7f51\u8d2d\u4e70\u4e2d";
                DrawUtil.showMessage(LocalizedText.getText(textId, textKey, null));
                return -1;
            }
            if (currentState == 46) {
                int pollResult = ArmyCommand.pollResult();
                if (pollResult == 0) {
                    state = 28;
                    return -1;
                }
                if (pollResult != 1) {
                    return -1;
                }
                // hEnabled records whether the famous data is ready. If it is, a refresh request
                // is sent and the state stays put until a later frame. Otherwise the list is
                // shown.
                if (hEnabled = hasFamousReady()) {
                    sendGeneralRefresh();
                    return -1;
                }
                state = 42;
            } else {
                if (currentState == 47) {
                    int pollResult = ArmyCommand.pollResult();
                    if (pollResult != 1) {
                        if (pollResult != 0) {
                            return -1;
                        }
                        state = 28;
                        return -1;
                    }
                    exchangeType = 0;
                    sendFamousBuy(generalName, 0);
                    textId = 1357;
                    textKey = "di_\u8054\u7f51\u4ea4\u6362\u4e2d";
                    DrawUtil.showMessage(LocalizedText.getText(textId, textKey, null));
                    return -1;
                }
                if (currentState != 48) {
                    if (currentState != 50) {
                        return -1;
                    }
                    int actionResult = GameAction.getActionResult();
                    if (actionResult != 0) {
                        return actionResult;
                    }
                    state = 28;
                    return -1;
                }
                int pollResult = ArmyCommand.pollResult();
                if (pollResult == 0) {
                    state = 28;
                    return -1;
                }
                if (pollResult != 1) {
                    return -1;
                }
                if (hEnabled = hasFamousReady()) {
                    sendGeneralRefresh();
                    return -1;
                }
                state = 42;
            }
        } else {
            int action;
            selection: {
                if (GameUi.handleReturnButton() != 0) {
                    String text = BaseInput.getText(inputKeys[0]);
                    // An empty read does not overwrite the stored search text, so the last entered
                    // name is kept.
                    if (!text.equals("")) {
                        inputValues[0] = text;
                    }
                    // Platform form 3 keeps an inline text field drawn every frame. Other forms
                    // open a text input only when the search field button is pressed.
                    if (BaseExt.getCurPatForm() == 3) {
                        inputValues[0] = BaseInput.getText(inputKeys[0], inputValues[0]);
                        BaseInput.showText(1, inputKeys[0], LocalizedText.getText(710, "di_\u5c06\u9886", null), inputValues[0], 0, 3,
                                16, 0, false);
                    }
                    int frameResult = valneRen.game.GameUi2.update(searchFrameKey, searchFocus == 0 ? 3 : 2);
                    searchButtonIndex = valneRen.gameHD.itemlist.OverlayManager.getSelected(searchButtonsKey);
                    // Focus moves to the buttons when the frame reports 2, or when state element 3
                    // has reached element 7.
                    if (frameResult == 2 || valneRen.game.GameUi2.getState(searchFrameKey)[3] >= valneRen.game.GameUi2.getState(searchFrameKey)[7]) {
                        searchFocus = 1;
                    }
                    if (searchButtonIndex == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                        searchFocus = 0;
                        BaseInput.clearState();
                    }
                    if (valneRen.gameHD.itemlist.OverlayManager.update(searchButtonsKey, searchFocus == 1 ? 3 : 2).endsWith("2")) {
                        int pressed = searchButtonIndex;
                        if (pressed == 0) {
                            if (BaseExt.getCurPatForm() != 3) {
                                BaseInput.showText(inputKeys[0], LocalizedText.getText(710, "di_\u5c06\u9886", null), inputValues[0], 0,
                                        3, 16, 0, false);
                            }
                        } else {
                            if (pressed == 1) {
                                action = 1;
                                break selection;
                            }
                            if (pressed == 2) {
                                action = 2;
                                break selection;
                            }
                            if (pressed == 3) {
                                action = 3;
                                break selection;
                            }
                            if (pressed == 4) {
                                action = 4;
                                break selection;
                            }
                        }
                        BaseInput.clearState();
                    }
                    // These keys are checked only when no button completed a press this frame. Key
                    // code 262144 leaves the screen and 131072 opens the famous list.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        action = 4;
                    } else if (!BaseInput.isSingleKeyPressed(131072)) {
                        action = -1;
                    } else {
                        action = 2;
                    }
                } else {
                    action = 4;
                }
            }
            if (action == 4) {
                return 0;
            }
            if (action == 1) {
                sendFamousSearch(inputValues[0]);
                textId = 1356;
                textKey = "di_\u8054\u7f51\u67e5\u8be2\u4e2d";
                DrawUtil.showMessage(LocalizedText.getText(textId, textKey, null));
                return -1;
            }
            if (action == 2) {
                // Open the famous general list page
                state = 44;
                short[] dialog = GameUi.dialogRect;
                // The tab strip is inset 5 pixels at top and bottom inside the dialog's inner
                // area.
                short[] tabBounds = {dialog[0], (short) (dialog[4] + 5), dialog[2], (short) (dialog[5] - 5)};
                valneRen.game.dispatch.TabPanel.reset("famousGeneralLable");
                valneRen.game.dispatch.TabPanel.create("famousGeneralLable", tabBounds);
                // One tab is added per entry in tabRects, each with empty text.
                for (int index = 0; index < tabRects.length; index++) {
                    valneRen.game.dispatch.TabPanel.addItem("famousGeneralLable", tabRects[index], "", false, (byte) 44);
                }
                currentTab = 0;
                // Cached pages and both cached slots are emptied before the first page request,
                // so stale entries from an earlier visit are not shown with page 1.
                clearCaches();
                clearSlot(0);
                clearSlot(1);
                pageNumber = 1;
                requestFamousGenerals(0, 1);
                int buttonHeight = DrawUtil.measureFontWidth(40);
                int buttonWidth = DrawUtil.measureFontHeight(40);
                int gap = LayoutHelper.spacing(buttonWidth, 4, GameUi.dialogRect[2], 3);
                int top = GameUi.closeY;
                int[] rect = new int[4];
                short[] bounds = GameUi.dialogRect;
                rect[0] = bounds[0];
                rect[1] = top;
                rect[2] = buttonWidth;
                rect[3] = buttonHeight;
                leftButtonRect = rect;
                // The second button sits two steps of width plus gap from the dialog's left edge.
                // The right button is flush with the dialog's right edge.
                secondButtonRect = new short[]{(short) LayoutHelper.stepOffset(buttonWidth, gap, 2, bounds[0]), (short) top, (short) buttonWidth, (short) buttonHeight};
                rightButtonRect = new int[]{bounds[0] + bounds[2] - buttonWidth, GameUi.closeY, buttonWidth, buttonHeight};
                pageBarRect = new int[]{LayoutHelper.alignX(buttonWidth, 2, GameUi.dialogRect[0] + buttonWidth + gap),
                        LayoutHelper.alignY(buttonHeight, 2, GameUi.closeY), GameUi.getCountBarWidthTriple(), GameUi.getBarHeight()};
                // Rows are never shorter than 60 pixels. A scaled font height of 45 gives 60.
                if ((listItemHeight = LayoutHelper.fontHeightScaled(famousListKey, 3)) < 60) {
                    listItemHeight = 60;
                }
                // The selection, scroll index and offset are reset together so the new page opens
                // at its first row.
                valneRen.game.dispatch.ScrollList.setSelected(famousListKey, 0);
                listScrollIndex = 0;
                listOffset = 0;
                return -1;
            }
            if (action != 3) {
                return action;
            }
            // When the famous data is ready, a refresh is sent instead of opening the list
            // directly.
            if (hEnabled = hasFamousReady()) {
                sendGeneralRefresh();
                return -1;
            }
            state = 42;
        }
        // This is reached only from states 46 and 48 and from the search action 3, after they set
        // state 42 without returning.
        layoutGeneralList();
        return -1;
    }
   public static int blocked;
   public static byte skillBookFlag;
   public static short[] skillBookIds;
   public static short[] nameTextRect;
   public static short[][][] slotGrid;
   public static String pendingText;
   public static short[] cancelButtonRect;
   public static short[][][] slotOffsets;
   public static byte skillBookFocus;
   public static short[][] gridRows;
   public static int checkSkillId;
   public static short[] recruitButtonRect;
   public static int checkSkillValue;
   public static long learnKeyValue;
   public static boolean checkDone;
   public static long eKey;
   public static String panelText;
   public static long gKey;
   public static long generalKey2;
   public static byte generalClass;
   public static String[] names;
   public static byte oFlag;
   public static byte pByte;
   public static int panelWidth = 0;
   public static int buttonHeight = TipDialog.getItemHeight(8);
   public static boolean panelFlag;
   public static byte panelMode;

   /**
    * Drives the prison panel for the general found by generalClass and generalKey2, using oFlag as
    * a sub-state. Sub-state 0 is the menu, 2 and 4 are currency prompts, and 3 and 5 are confirm
    * dialogs. It returns 0 when the panel should close and -1 to stay on it.
    */
   public static int updatePrisonPage() {
      int index = valneRen.data.GeneralData.indexOfId(generalClass, generalKey2);
      int result = 0;
      // If the general is gone from the list, nothing below can index it, so show the notice and
      // close the panel.
      if (index < 0) {
         TipDialog.showWrapped(valneRen.data.LocalizedText.getText(2076, "di_\u5c06\u9886\u4e0d\u5b58\u5728", null), 1);
         return 0;
      }

      byte state = oFlag;
      if (state == 0) {
         // The menu is handled only while handleReturnButton gives a non-zero value. Otherwise
         // result stays 0 and the caller closes the panel.
         if (GameUi.handleReturnButton() != 0) {
            int scroll = GameUi2.handleScroll("GeneralPrison", pByte == 0 ? 3 : 2);
            // Once the scroll reports 2 or its position reaches its limit, pByte becomes 1. This
            // lets focus move into the button menu below the scroll.
            if (scroll == 2
                  || GameUi2.getScrollState("GeneralPrison")[3] >= GameUi2.getScrollState("GeneralPrison")[7]) {
               pByte = 1;
               if (scroll == 2) {
                  // Drop the key that ended the scroll so the same press does not also act on the
                  // menu this frame.
                  BaseInput.clearKeyEvent();
               }
            }

            if (BaseInput.isSingleKeyPressed(131072)) {
               TipDialog.resetTimer();
               valneRen.game.dispatch.MenuStore.setSelectedIndex("GeneralPrison", 0);
               BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
               LayoutHelper.clearAndShowText("GeneralPrison", 1, "GeneralPrison");
               BaseInput.clearState();
            }

            // Pressing key 1 on the first button while in the menu sends focus back to the scroll.
            if (pByte == 1 && valneRen.game.dispatch.MenuStore.getSelectedIndex("GeneralPrison") == 0 && BaseInput.isSingleKeyPressed(1)) {
               pByte = 0;
               BaseInput.clearState();
            }

            String menuResult = valneRen.game.dispatch.MenuStore.update("GeneralPrison", pByte == 1 ? 3 : 2);
            // A result ending in "2" means a button was activated. The button name is read from
            // the same string, not from the selected index.
            if (menuResult.endsWith("2")) {
               String[] buttons = new String[]{"GeneralPrison_rescue", "GeneralPrison_giveup", "GeneralPrison_return", "GeneralPrison_purchase", "GeneralPrison_rescue_relieve"};
               String button = LayoutHelper.substringFromEnd(menuResult, 1, 0);
               int generalIndex = valneRen.data.GeneralData.indexOfId(generalClass, generalKey2);
               if (button.equals(buttons[0])) {
                  // A rescue still on cooldown shows the time left in seconds, since
                  // getTrainingLeft is in milliseconds. For example, 90000 gives 90.
                  if (valneRen.data.GeneralData.getTrainingLeft(generalIndex) > 0) {
                     TipDialog.showButtons(valneRen.data.LocalizedText.getText(1230, "di_\u518d\u6b21\u8425\u6551", null)
                           + TipDialog.formatSeconds(valneRen.data.GeneralData.getTrainingLeft(generalIndex) / 1000), 1);
                     TipDialog.closable = true;
                  } else {
                     ArmyPage.requestPrisonerCtrlInfo(1, generalKey2);
                     TipDialog.showMessage(valneRen.data.LocalizedText.getText(1231, "di_\u8054\u7f51\u8425\u6551\u6d88\u8017", null));
                  }
               } else if (button.equals(buttons[1])) {
                  TipDialog.showButtons(valneRen.data.LocalizedText.getText(1232, "di_\u653e\u5f03\u88ab\u4fd8", null)
                        + valneRen.data.GeneralData.getNoteText(generalClass, generalIndex), 0);
                  // Sub-state 3 waits on the give-up confirm that was just shown.
                  oFlag = 3;
               } else {
                  if (button.equals(buttons[2])) {
                     valneRen.game.dispatch.MenuStore.removeMenu("GeneralPrison", true);
                     return result;
                  }

                  if (button.equals(buttons[3])) {
                     String text;
                     // When the count of generals under generalKey equals subGrade, the roster is
                     // full and the purchase is refused. This check comes before the expire timer.
                     if (valneRen.data.GeneralData.findIdsByKey(generalKey, 0).length == valneRen.data.PlayerData.subGrade) {
                        text = valneRen.data.LocalizedText.getText(1233, "di_\u63d0\u793a\u5c06\u9886\u4e0a\u9650", null);
                        TipDialog.showButtons(text, 1);
                        TipDialog.closable = true;
                     } else if (valneRen.data.GeneralData.getExpireLeft(generalIndex) <= 0) {
                        ArmyPage.requestPrisonerCtrlInfo(0, generalKey2);
                        TipDialog.showMessage(valneRen.data.LocalizedText.getText(1235, "di_\u8054\u7f51\u529d\u964d\u6d88\u8017", null));
                     } else {
                        StringBuilder builder = new StringBuilder()
                              .append(valneRen.data.LocalizedText.getText(1234, "di_\u518d\u6b21\u529d\u964d", null));
                        // The remaining wait is shown in seconds. For example, 45000 ms reads as
                        // 45.
                        text = LayoutHelper.appendLongText((long) (valneRen.data.GeneralData.getExpireLeft(generalIndex) / 1000), builder);
                        TipDialog.showButtons(text, 1);
                        TipDialog.closable = true;
                     }
                  } else if (button.equals(buttons[4])) {
                     TipDialog.showButtons(valneRen.data.LocalizedText.getText(2163, "re_\u653e\u5f03\u4fd8\u864f",
                           new String[][]{{"\u5c06\u9886\u540d", "" + valneRen.data.GeneralData.getNoteText(generalClass, generalIndex)}}), 0);
                     // Sub-state 5 waits on the release confirm that was just shown.
                     oFlag = 5;
                  }
               }
            }

            // Stay on the panel while the menu is active, even when no button fired.
            result = -1;
         }

         return result;
      }

      // Sub-states 2 and 4 only send a request once selectCurrency returns non-zero. Until then
      // the code falls through to reset oFlag to 0.
      if (state == 2) {
         // 1 = pay with copper, 2 = pay with gold
         int choice = getResumeState();
         if (choice != 0) {
            if (choice == 1) {
               // Copper is refused when bTime is greater than accumulatedHoursA. Returning here
               // leaves oFlag unchanged, so the prompt stays up.
               if (ArmyPage.bTime > valneRen.data.PlayerData.accumulatedHoursA) {
                  TipDialog.showWrapped(valneRen.data.LocalizedText.getText(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               sendPrisonerLure(4664, generalKey, generalKey2, 0);
            } else {
               if (choice != 2) {
                  return -1;
               }

               // Gold is checked against lastSyncTime the same way as copper. The last argument of
               // sendPrisonerLure is 0 for copper and 1 for gold.
               if (ArmyPage.cTime > valneRen.data.AccountData.lastSyncTime) {
                  TipDialog.showWrapped(valneRen.data.LocalizedText.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               sendPrisonerLure(4664, generalKey, generalKey2, 1);
            }

            TipDialog.showMessage(valneRen.data.LocalizedText.getText(1226, "di_\u8054\u7f51\u8425\u6551\u4fd8\u864f", null));
            return -1;
         }
      } else if (state == 3) {
         // Answer 0 sends the give-up request and answer 1 cancels. Both fall through to reset
         // oFlag. Any other answer means the dialog is still open, so return without a reset.
         int answer = TipDialog.checkResult();
         if (answer != 0) {
            if (answer != 1) {
               return -1;
            }
         } else {
            sendPrisonerLure(4667, generalKey, generalKey2, 0);
            TipDialog.showMessage(valneRen.data.LocalizedText.getText(1227, "di_\u8054\u7f51\u653e\u5f03\u5c06\u9886", null));
         }
      } else if (state == 4) {
         // 1 = pay with copper, 2 = pay with gold
         int choice = getResumeState();
         if (choice != 0) {
            if (choice == 1) {
               if (ArmyPage.bTime > valneRen.data.PlayerData.accumulatedHoursA) {
                  TipDialog.showWrapped(valneRen.data.LocalizedText.getText(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               // Packet 4660 is sent from the purchase path, and 4664 from the rescue path.
               sendPrisonerLure(4660, generalKey, generalKey2, 0);
            } else {
               if (choice != 2) {
                  return -1;
               }

               if (ArmyPage.cTime > valneRen.data.AccountData.lastSyncTime) {
                  TipDialog.showWrapped(valneRen.data.LocalizedText.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               sendPrisonerLure(4660, generalKey, generalKey2, 1);
            }

            TipDialog.showMessage(valneRen.data.LocalizedText.getText(1228, "di_\u8054\u7f51\u529d\u964d\u4fd8\u864f", null));
            return -1;
         }
      } else {
         // An unknown sub-state leaves oFlag untouched.
         if (state != 5) {
            return -1;
         }

         int answer = TipDialog.checkResult();
         if (answer != 0) {
            if (answer != 1) {
               return -1;
            }
         } else {
            sendPrisonerLure(4662, generalKey, generalKey2, 0);
            TipDialog.showMessage(valneRen.data.LocalizedText.getText(1229, "di_\u8054\u7f51\u91ca\u653e\u4fd8\u864f", null));
         }
      }

      // Go back to the menu sub-state after a handled dialog answer.
      oFlag = 0;
      return -1;
   }

   /**
    * Drives the skill book panel, using skillBookFlag as the state. Flag 2 is the book list, and
    * flag 4 is the learn check for one book. It returns 0 to close the panel and -1 otherwise.
    */
   public static int updateSkillBookPage() {
      byte flag = skillBookFlag;
      int result = -1;
      int refresh = 1;
      if (flag == 0) {
         int answer = TipDialog.checkResult();
         // Answers 0 and 1 both close the panel here.
         if (answer == 0) {
            return 0;
         }

         if (answer == 1) {
            return 0;
         }
      } else {
         int listMode = 3;
         if (flag == 2) {
            int dialogState = TipDialog.popupState();
            boolean confirmed;
            // Key handling runs only while the touch state is 0. Any other state skips input and
            // acts on dialogState alone.
            if (dialogState == 0) {
               if (BaseInput.isSingleKeyPressed(131072)) {
                  skillBookFocus = 1;
                  TipDialog.resetTimer();
                  valneRen.game.dispatch.MenuStore.setSelectedIndex("skillbook", 0);
                  BaseInput.clearState();
                  return result;
               }

               if (BaseInput.isSingleKeyPressed(262144)) {
                  skillBookFocus = 1;
                  LayoutHelper.clearAndShowText("skillbook", 1, "skillbook");
                  BaseInput.clearState();
                  return result;
               }

               // skillBookFocus is 0 on the list and 1 on the button menu. Key 1 on the first
               // button moves focus back to the list.
               if (valneRen.game.dispatch.MenuStore.getSelectedIndex("skillbook") == 0
                     && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && skillBookFocus == 1) {
                  skillBookFocus = 0;
                  BaseInput.clearState();
                  return result;
               }

               String menuResult = valneRen.game.dispatch.MenuStore.update("skillbook", 3);
               if (menuResult.endsWith("2")) {
                  BaseInput.clearState();
                  confirmed = true;
               } else {
                  if (menuResult.endsWith("1")) {
                     skillBookFocus = 1;
                     return result;
                  }

                  confirmed = false;
               }

               int listResult = valneRen.game.dispatch.ScrollList.handleInput("skillbook", skillBookFocus != 0 ? 2 : listMode);
               // List results are read only when the list has items or focus is already on the
               // buttons.
               if (valneRen.game.dispatch.ScrollList.getItemCount("skillbook") > 0 || skillBookFocus != 0) {
                  // A result equal to the item count means the list was moved past its end, so
                  // focus goes to the buttons.
                  if (listResult == valneRen.game.dispatch.ScrollList.getItemCount("skillbook") && skillBookFocus == 0) {
                     skillBookFocus = 1;
                     BaseInput.clearState();
                  } else if (listResult <= -100) {
                     skillBookFocus = 0;
                  } else if (listResult >= 10000) {
                     skillBookFocus = 0;
                     confirmed = true;
                  }
               }
            } else {
               confirmed = false;
            }

            if (dialogState == 2 || confirmed) {
               byte focus = skillBookFocus;
               if (focus == 0) {
                  // open the learn/return check dialog for the selected skill book
                  skillBookFlag = 4;
                  // The selected list index must stay inside layoutShortsTable. The check dialog keeps
                  // the general and the skill so the request can be sent later.
                  short skillId = layoutShortsTable[valneRen.game.dispatch.ScrollList.getSelected("skillbook")];
                  long generalId = generalIds[selectedIndex];
                  checkDone = false;
                  learnKeyValue = generalId;
                  checkSkillId = skillId;
                  int skillIndex = valneRen.data.SkillData.indexOfSkill(skillId);
                  // A value of -1 marks a skill that is not in SkillData.
                  checkSkillValue = skillIndex >= 0 ? (int) valneRen.data.SkillData.skillValues[skillIndex] : -1;
                  String[] buttons = new String[]{"skillcheck_learn", "skillcheck_return"};
                  panelWidth = TipDialog.dialogWidth - 10;
                  panelHeight = TipDialog.contentHeight - 15 - buttonHeight;
                  valneRen.game.dispatch.MenuStore.removeMenu("skillcheck", true);
                  GameUi2.addButton(buttons[0], 1, -1, -1,
                        valneRen.data.LocalizedText.getText(1364, "di_\u6309\u94ae\u5b66\u4e60", null), buttonWidth);
                  GameUi2.addButton(buttons[1], 1, 2547, 2547, "\u8fd4\u56de", buttonWidth);
                  // Button positions are set only when the skillcheck menu has no entries.
                  if (valneRen.game.dispatch.MenuStore.getMenuSize("skillcheck") == 0) {
                     int buttonY = TipDialog.dialogY + TipDialog.dialogHeight - 5 - buttonHeight;
                     valneRen.game.dispatch.MenuStore.setButtonPosition("skillcheck", buttons[0], TipDialog.dialogX + 5, buttonY);
                     valneRen.game.dispatch.MenuStore.setButtonPosition("skillcheck", buttons[1], TipDialog.dialogX + TipDialog.dialogWidth - 5 - buttonWidth, buttonY);
                  }
               } else if (focus == 1) {
                  byte selected = valneRen.game.dispatch.MenuStore.getSelectedIndex("skillbook");
                  if (selected == 0) {
                     TipDialog.showWarning(valneRen.data.LocalizedText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else if (selected == 1) {
                     pendingText = null;
                     valneRen.game.dispatch.MenuStore.removeMenu("skillbook", true);
                     result = 0;
                  }
               }
            }

            return result;
         }

         if (flag == 4) {
            // When checkDone is false, input goes to the learn/return buttons. Once learn is
            // chosen, the confirm dialog answer is awaited instead.
            if (!checkDone) {
               if (BaseInput.isSingleKeyPressed(131072)) {
                  TipDialog.resetTimer();
                  valneRen.game.dispatch.MenuStore.setSelectedIndex("skillcheck", 0);
                  BaseInput.clearState();
                  // A refresh value of -1 skips layoutSkillBook this frame. Only return (0)
                  // and a sent request (1, the starting value) refresh it.
                  refresh = -1;
               } else if (!BaseInput.isSingleKeyPressed(262144)) {
                  if (valneRen.game.dispatch.MenuStore.update("skillcheck", 3).endsWith("2")) {
                     byte selected = valneRen.game.dispatch.MenuStore.getSelectedIndex("skillcheck");
                     if (selected == 0) {
                        checkDone = true;
                        TipDialog.showButtons(valneRen.data.LocalizedText.getText(1338, "re_\u63d0\u793a\u7528\u6280\u80fd\u4e66",
                              new String[][]{{"\u6280\u80fd\u540d", valneRen.data.SkillData.getTitle(checkSkillId)}}), 0);
                        refresh = -1;
                     } else if (selected == 1) {
                        valneRen.game.dispatch.MenuStore.removeMenu("skillcheck", true);
                        refresh = 0;
                     } else {
                        refresh = -1;
                     }
                  } else {
                     refresh = -1;
                  }
               } else {
                  LayoutHelper.clearAndShowText("skillcheck", 1, "skillcheck");
                  BaseInput.clearState();
                  refresh = -1;
               }
            } else {
               int answer = TipDialog.checkResult();
               if (answer == 0) {
                  long generalId = learnKeyValue;
                  int skillId = checkSkillId;
                  // The request body is a byte 0, then the general id as a long, then the skill id
                  // as a short. It is sent as packet 4706.
                  BaseIO.openDos("reqGeneralSkillCtrl");
                  BaseIO.writeByte("reqGeneralSkillCtrl", (byte)0);
                  BaseIO.writeLong("reqGeneralSkillCtrl", generalId);
                  BaseIO.writeShort("reqGeneralSkillCtrl", (short)skillId);
                  byte[] data = BaseIO.dos2DataArray("reqGeneralSkillCtrl");
                  BaseIO.closeDos("reqGeneralSkillCtrl");
                  valneRen.conn.PacketBuffer.addPacket((short)4706, data);
                  TipDialog.showMessage(valneRen.data.LocalizedText.getText(1355, "di_\u8054\u7f51\u5b66\u4e60\u6280\u80fd", null));
               } else {
                  if (answer == 1) {
                     // Cancelling the confirm returns to the learn/return buttons.
                     checkDone = false;
                  }

                  refresh = -1;
               }
            }

            if (refresh >= 0) {
               layoutSkillBook();
            }
         }
      }

      return -1;
   }

   /**
    * A blocked value of 5 opens the training view in page state 16. Any other non-zero value means
    * the general is busy, so only a warning is shown.
    */
   public static void startPractice() {
      if (blocked == 5) {
         pageState = 16;
         initTrainingButtons();
      } else {
         if (blocked != 0) {
            TipDialog.showWarning(valneRen.data.LocalizedText.getText(1249, "di_\u63d0\u793a\u5c06\u975e\u7a7a\u95f2", null));
            return;
         }

         pageState = 10;
         // Clear both keys to -1 before the practice info request goes out.
         eKey = -1L;
         gKey = -1L;
         initTrainRects();
         LayoutHelper.sendLongPacket("reqGeneralPracticeNeedInfo", "reqGeneralPracticeNeedInfo", generalIds[selectedIndex], "reqGeneralPracticeNeedInfo", "reqGeneralPracticeNeedInfo", (short)4643);
      }

   }

   /**
    * Draws the equipment tooltip, clamped inside panelRect. It is sized from a sample quality line
    * with four stars.
    */
   public static void drawItemTooltip(int x, int y, String equipName, int enhanceLevel, String description, int equipLevel, String qualityName, int starCount) {
      int width = BasePaint.getStringWidth(valneRen.data.LocalizedText.getText(1813, "di_\u6807\u9898\u54c1\u8d28", null)
            + "\uff1a\u2605\u2605\u2605\u2605(" + valneRen.data.LocalizedText.getText(1217, "di_\u5353\u8d8a", null) + ")");
      int descHeight = description != null ? TipDialog.measureText(description, width - 10) : 0;
      short[] rect = panelRect;
      short rectX = rect[0];
      short rectY = rect[1];
      short rectW = rect[2];
      short rectH = rect[3];
      int height = LayoutHelper.stackedHeight(fontHeight, 2, 10, descHeight);
      // keep the tooltip inside the panel rectangle
      int right = rectW + rectX;
      // Clamp to the right and bottom edges first, then to the left and top. A tooltip larger than
      // the panel is pinned to its top-left corner.
      if (x + width > right) {
         x = right - width;
         if (x < rectX) {
            x = rectX;
         }
      }

      int bottom = rectH + rectY;
      if (y + height > bottom) {
         y = bottom - height;
         if (y < rectY) {
            y = rectY;
         }
      }

      // Nothing is drawn until stepAndCheckPress returns true.
      if (stepAndCheckPress(x, y, width, height, width / 5, height / 5, 30)) {
         int textX = x + 5;
         int textY = y + 5;
         int textId;
         String textKey;
         // A null name means the equipment data is still updating. An empty name means the slot is
         // empty.
         if (equipName == null) {
            textId = 1351;
            textKey = "di_\u8054\u7f51\u88c5\u5907\u66f4\u65b0";
         } else {
            if (!equipName.equals("")) {
               // The stage comes from the equipment in this slot, mapped through equipIndexTable.
               // Negative stages count as 0, and stages past the end use the last level name.
               int stage = valneRen.data.SkillData.getStage(equipIds2[equipIndexTable[equipSlot]]);
               if (stage < 0) {
                  stage = 0;
               }

               String[] levelNames = valneRen.data.SkillData.levelNames;
               int level = stage >= levelNames.length ? levelNames.length - 1 : stage;
               int[] colors = new int[]{14013395, 2342629, 2420745, 16776960};
               String title = LayoutHelper.appendTextAndSuffix(1586, "di_\u7ea7", null,
                     new StringBuilder().append(equipName).append("+").append(enhanceLevel).append("(").append(equipLevel), ")");
               // The title color cycles through four colors by level. For example, level 5 uses
               // colors[1].
               int colorIndex = level % 4;
               BasePaint.setColor(colors[colorIndex]);
               BasePaint.drawString(title, textX, textY, 0);
               String stars = "\u2605";
               // The star string starts with one star and adds one per starCount. For example, a
               // starCount of 2 gives three stars.
               if (starCount > 0) {
                  stars = "\u2605";
                  for (int i = 0; i < starCount; i++) {
                     stars = LayoutHelper.concat(stars, "\u2605");
                  }
               }

               String qualityLine = valneRen.data.LocalizedText.getText(1813, "di_\u6807\u9898\u54c1\u8d28", null) + ":" + stars + "(" + qualityName + ")";
               int qualityY = fontHeight + textY;
               BasePaint.setColor(colors[colorIndex]);
               BasePaint.drawString(qualityLine, textX, qualityY, 0);
               BasePaint.drawStringRect(description, textX, fontHeight * 2 + textY, textX, textY, width - 5, height);
               return;
            }

            textId = 1303;
            textKey = "di_\u6ca1\u6709\u88c5\u5907";
         }

         LayoutHelper.drawTextColored(textId, textKey, null, 8321219, textX, textY, 0);
      }
   }

   /**
    * Mode 0 renames the selected general, and mode 1 renames the player. Both draw the old name,
    * the new name label, the input box and two slot cells.
    */
   public static void drawRenamePanel(int mode) {
      int textId;
      if (mode == 0) {
         textId = 8861;
         GameUi.drawDialogTextShort((short)textId);
      } else if (mode == 1) {
         textId = 922;
         GameUi.drawDialogTextShort((short)textId);
      }

      // Centers four font lines vertically. For example, a 320-pixel screen with a 16-pixel font
      // gives (320-64)/2 = 128.
      int baseY = (screenHeight - BasePaint.getFontHeight() * 4) / 2;
      short[] frame = GameUi.frameRect;
      int frameX = frame[0] + 5;
      int frameY = frame[4] + 5;
      int frameW = frame[2] - 10;
      String newNameLabel = LayoutHelper.appendTextAndSuffix(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null,
            LayoutHelper.drawFrameBuilder(frame[5], -10, 5, frameX, frameY, frameW), "\uff1a");
      String oldNameLabel = valneRen.data.LocalizedText.getText(719, "di_\u539f\u540d\u5b57", null);
      String oldNameLine;
      int lineX;
      int lineY;
      int color;
      if (mode == 0) {
         oldNameLine = LayoutHelper.newBuilder(oldNameLabel).append(names[selectedIndex]).toString();
         lineX = GameUi.frameRect[0] + 15;
         lineY = baseY - 20;
         color = GameUi.colors[2];
         BasePaint.setColor(color);
         BasePaint.drawString(oldNameLine, lineX, lineY, 0);
      } else if (mode == 1) {
         oldNameLine = LayoutHelper.newBuilder(oldNameLabel).append(valneRen.data.PlayerData.playerName).toString();
         lineX = GameUi.frameRect[0] + 15;
         lineY = baseY - 20;
         color = GameUi.colors[2];
         BasePaint.setColor(color);
         BasePaint.drawString(oldNameLine, lineX, lineY, 0);
      }

      int labelX = GameUi.frameRect[0] + 15;
      int labelBase = BasePaint.getFontHeight() + baseY;
      int labelY = LayoutHelper.centeredOffset(TipDialog.getItemHeight(11), GameUi.fontHeight, 2, labelBase);
      BasePaint.setColor(PanelLayout.colors[2]);
      BasePaint.drawString(newNameLabel, labelX, labelY, 0);
      int inputLeft = GameUi.frameRect[0] + 15;
      int inputX = BasePaint.getStringWidth(newNameLabel) + inputLeft;
      int inputY = BasePaint.getFontHeight() + baseY;
      // The input box is 5/8 of the frame width. For example, 200 gives 125.
      int inputW = GameUi.frameRect[2] * 5 / 8;
      BasePaint.getFontHeight();
      // The input box is shown as active when tabIndex is 0 or on pattern form 3.
      TipDialog.drawTextWithFlag(inputX, inputY, inputW, emptyText, BaseExt.getCurPatForm() == 3 || tabIndex == 0);
      short[][][] grid = slotGrid;
      // tabIndex 1 and 2 highlight the two slot cells in grid rows 1 and 2.
      TipDialog.drawSlotCell(grid[1][0][0], grid[1][0][1], 40, slotOffsets[1][0][0], gridRows[1][0], tabIndex == 1);
      short[][][] grid2 = slotGrid;
      TipDialog.drawSlotCell(grid2[2][0][0], grid2[2][0][1], 40, slotOffsets[2][0][0], gridRows[2][0], tabIndex == 2);
   }
    public static int loyaltyGain;
    public static int[] counters;

    public static void dispatchStep() {
        switch (facing) {
            case 12:
                pageState = 9;
                valneRen.game.BuildPanel.openRequest(0, null, (short) 2762);
                break;
            case 2:
                pageState = 12;
                valneRen.game.BuildPanel.startSession(3,4637);
                break;
            case 3:
            case 5:
            case 7:
                // Facing values 3, 5 and 7 map to counter slots 0, 1 and 2 through (facing-3)/2,
                // and 4, 6 and 8 map to the same slots. cursorIndex is the pool of points left, so
                // nothing happens once it reaches zero.
                if ((facing-3)/2>=0&&(facing-3)/2<3&&cursorIndex>0) {
                    counters[(facing-3)/2] = counters[(facing-3)/2] +(byte)1;
                    // Each press spends one point and sends all three running counters together,
                    // not just the one that changed.
                    cursorIndex=cursorIndex-1;

                    //将领Button 执行 增加属性
                    sendAddPointPair(generalIds[(selectedIndex2)], (counters[(0)]), (counters[(1)]), (counters[(2)]));
                    TipDialog.showMessage(LocalizedText.getText(1203, "di_联网将领加点", null));

                }


                break;
            case 4:
            case 6:
            case 8:
                if ((facing-3)/2>=0&&(facing-3)/2<3&&cursorIndex>0) {
                    pageState = 14;
                    String[] di_此={LocalizedText.getText(1252, "di_此", null),"", LocalizedText.getText(1221, "di_武力", null), LocalizedText.getText(1222, "di_智力", null), LocalizedText.getText(1223, "di_统帅", null),"",""};


                    // facing/2 turns 4, 6 and 8 into 2, 3 and 4, which pick the three attribute
                    // names in di_此. Any result outside 1..4 falls back to entry 0.
                    TipDialog.showButtons(LocalizedText.getText(1253, "re_提示全加属性", new String[][]{{"属性类别", di_此[((facing)/2)>0 && (facing)/2<=4 ? (facing)/2 : 0]}}), 0);

                    // Preselects item 1 in the confirm dialog's menu.
                    MenuStore.setSelectedIndex(TipDialog.cmdKey, 1);
                }
                break;

        }
    }
    public static void handleCommand() {

        int index = (GeneralData.indexOfId(dataType, generalIds[selectedIndex2]));

        String message;

        // The branches below compare against these entries by position, so the array order must
        // not change.
        String[] machine = {"addExp", "addLoyal", "addEnergy", "callback", "opencommand", "commanddelay"};

        if (command.equals(machine[0])) {
            if (blocked == 0) {
                pageState=12;
                valneRen.game.BuildPanel.startSession(4,4630);
                return;

            } else {
                message=LocalizedText.getText(1264, "di_提示目前该将" , null);
            }
        } else if (command.equals(machine[1])) {


            // The gain is the cap minus the current loyalty, for example 100 - 80 = 20. A zero or
            // negative gain means loyalty is already full.
            loyaltyGain=GeneralData.getStarLevelV(dataType, index) - GeneralData.getLoyalty(dataType, index);

            if (loyaltyGain>0) {
                pageState = 6;

                StringBuilder sb= LayoutHelper.newBuilderTextPair(LocalizedText.getText(1265, "re_忠诚铜钱" , new String[][]{{"数量", LayoutHelper.concatIntString(GeneralData.getStatWScaled(dataType, index, 1), "")}}),"\n");

                sb.append(LocalizedText.getText(1237, "di_忠诚度", null));
                sb.append(GeneralData.getLoyalty(dataType, index));
                sb.append("/");
                sb.append(GeneralData.getStarLevelV(dataType, index));
                sb.append("\n");

                sb.append(LocalizedText.getText(836, "di_现有铜钱" , null));
                sb.append(PlayerData.accumulatedHoursA);
                LayoutHelper.appendTextFormattedVoid(sb, "\n", 837, "di_现有黄金", null);

                MessageBox.showCostDialog(1L, loyaltyGain, sb.append(AccountData.lastSyncTime).toString(), LocalizedText.getText(1266, "di_提升数", null));
                return;
            } else {
                message=LocalizedText.getText(1267, "di_提示忠诚已满" , null);
            }



        } else if (command.equals(machine[2])) {
            //游戏中点击体力补充

            if (blocked != 0) {
                message=LocalizedText.getText(1264, "di_提示目前该将" , null);
            } else if (GeneralData.getFatigue(dataType, index) < GeneralData.getMaxFatigue(dataType, index)) {
                pageState=12;
                valneRen.game.BuildPanel.startSession(5,4632);
                return;

            } else {
                message=LocalizedText.getText(1268, "di_提示体力已满" , null);
            }


        } else if (command.equals(machine[3])) {
            //点击召回将领按钮时

            TipDialog.showButtons(LocalizedText.getText(638, "re_提示确定召回" , new String[][]{{"将领名",names[selectedIndex2]}}), 0);
            // State 20 waits for the player to confirm the recall.
            pageState=20;


            return;
        } else if (command.equals(machine[4]) || command.equals(machine[5])) {


            if (blocked==0) {

                pageState = 12;
                // A negative slot means the general has no slot of its own, so the session opens
                // on the first entry of slotE instead.
                short generalSlot = GeneralData.slotG[(selectedIndex2)];
                if (generalSlot>=0){

                    valneRen.game.BuildPanel.setupBuildPanel(new short[]{generalSlot},4650);
                }else {
                    valneRen.game.BuildPanel.startSession(GeneralData.slotE[(0)],4650);
                }


                return;
            } else {
                message=LocalizedText.getText(1264, "di_提示目前该将" , null);
            }


        } else {
            // An unknown command returns without showing any warning.
            return;
        }


        DrawUtil.showWarning(message);

    }

    // Reads the reply to a loyalty raise: updates the currencies and the loyalty values of one or all generals
    public static void loadState(String str){

        // The read order must match the reply layout exactly, since each read advances through the
        // same string.
        byte type = BaseIO.readByte(str);
        byte checked = BaseIO.readByte(str);
        long currency = BaseIO.readLong(str);
        // This long is read and dropped so that the later fields stay aligned with the reply
        // layout.
        BaseIO.readLong(str);
        PlayerData.accumulatedHoursA = BaseIO.readLong(str);
        AccountData.lastSyncTime = BaseIO.readLong(str);
        AccountData.sessionTime = BaseIO.readLong(str);

        if(type==2){
            TipDialog.showWarning(LocalizedText.getText(1342, "di_提示忠增失败", null));

        }else{
            if(checked==2){
                byte len = BaseIO.readByte(str);
                for(int i=0;i<len;i++){
                    long id = BaseIO.readLong(str);
                    int idx = GeneralData.indexOfId(0, id);
                    if(idx>=0){
                        short gradeV = BaseIO.readShort(str);
                        // Values arrive as shorts but are stored as bytes, so 300 would be kept as
                        // 44.
                        GeneralData.loyalty[0][(idx)] = (byte)gradeV;
                        short starV = BaseIO.readShort(str);
                        GeneralData.loyaltyMax[0][(idx)]=(byte)starV;
                    }
                }
                TipDialog.showWrapped(LocalizedText.getText(2617, "di_将领忠诚已全加满", null),1);

            }else{
                // In the single-general reply, the first long is looked up as the general's id
                // rather than used as an amount.
                int idx = GeneralData.indexOfId(0, currency);
                if(idx>=0){
                    short gradeV = BaseIO.readShort(str);
                    GeneralData.loyalty[0][(idx)]=(byte)gradeV;
                    short starV = BaseIO.readShort(str);
                    GeneralData.loyaltyMax[0][(idx)]=(byte)starV;
                }
            }
            // The dialog stays open until the reload below has run.
            DrawUtil.closable=false;
        }


        // Rebuilds the list for the current mode before returning to state 2.
        loadGeneralData(mode);
        pageState=2;
    }
    public static int labelHeight = 0;

    public static int nCounter;
    public static long oKey;
    public static byte pendingAction;
    public static short[][] cellLinks;
    public static short[] levels;
    public static String[] labels;
    public static String[] attributeLabels;
    public static int[][] attributes;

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
            TipDialog.drawFrame(4, valneRen.game.dispatch.MenuStore.getBounds(buttonNames[0])[0] - 5, valneRen.game.dispatch.MenuStore.getBounds(buttonNames[0])[1] - 5, valneRen.game.dispatch.MenuStore.getBounds(buttonNames[0])[2] + 10, valneRen.game.dispatch.MenuStore.getBounds(buttonNames[0])[3] + 10);
            valneRen.game.dispatch.MenuStore.drawMenu(buttonNames[0], true, true);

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
                    BasePaint.drawString(labels[selectedIndex2] + "(" + GeneralData.getLevel(0, GeneralData.indexOf(0, generalIds[selectedIndex2])) + LocalizedText.getText(1586, "di_级", null) + ") ", bounds0[0] + 10 + BaseRes.getResWidth(iconResId, 0) + fontScale, bounds0[1] + 5 + spaceY * 2 + BasePaint.getFontHeight(), 0);
                }
            }
            //下方部将属性标页
            {
                valneRen.game.dispatch.TabPanel.draw("general_labelname");
            }

            if (labelIndex == 0) {
                {
                    TipDialog.drawFrame(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
                }
                //滚动条
                {
                    short[] item_addso0 = valneRen.game.dispatch.ScrollList.getBounds(attributeListName);
                    // Element 4 of the list bounds is the current scroll offset, and every row's y
                    // position below subtracts it.
                    short itemOffsetY = item_addso0[4];
                    valneRen.game.dispatch.ScrollList.drawScrollBar(attributeListName, panelRect[0] + panelRect[2] - 7, panelRect[1] + 5, valneRen.game.dispatch.ScrollList.getBounds(attributeListName)[3]);
                    int[] clip0 = BasePaint.getClip();
                    // The list is clipped to its visible height, and the clip is restored after
                    // the rows. Without the restore, later buttons on the page would be cut off.
                    BasePaint.setClip(panelRect[0], panelRect[1] + 5, panelRect[2], valneRen.game.dispatch.ScrollList.getBounds(attributeListName)[3]);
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
                    String[] s0 = {LocalizedText.getText(1254, "di_突围能力", null),
                        LocalizedText.getText(1238, "di_成长值", null),
                        LocalizedText.getText(405, "di_可配点数", null),
                        LayoutHelper.appendFormattedBuilder(1221, "di_武力", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(2089, "di_攻击", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(1222, "di_智力", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(2083, "di_防御", null, new StringBuilder(), ":"),
                        LayoutHelper.appendFormattedBuilder(1223, "di_统帅", null, new StringBuilder(), ":"),
                        LocalizedText.getText(1255, "di_配兵上限", null),
                        LocalizedText.getText(1256, "di_俸禄", null),
                        LocalizedText.getText(1257, "di_归属君主", null),
                        LocalizedText.getText(1258, "di_所属国", null)
                    };
                    String[] s1 = {LayoutHelper.newBuilderWith("").append(GeneralData.getBreakout(dataType, dataKey)).toString(),
                        GeneralData.getGrowth(dataType, dataKey) + "", LayoutHelper.appendIntText(new StringBuilder(), cursorIndex, ""),
                        LayoutHelper.newBuilderWith("").append(GeneralData.getForce(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getAttack(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getIntellect(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getDefense(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getCommand(dataType, dataKey)).toString(), LayoutHelper.newBuilderWith("").append(GeneralData.getTroopLimit(dataType, dataKey)).toString(), GeneralData
                        .getSalary(dataType, dataKey)
                        + LocalizedText.getText(1919, "di_标题铜钱", null), GeneralData.lordNames[dataKey],
                        GeneralData.countryNames[dataKey]};
                    int sum0 = panelRect[0] + 5;
                    // Outside mode 2 the last two rows (lord and country) are left out, so 10 of
                    // the 12 rows are drawn.
                    for (int i = 0; i < s0.length - (mode != 2 ? 2 : 0); i++) {
                        if (i > 2) {
                            BasePaint.setColor(0x339999);
                            // Each value is drawn directly after its caption, offset by the
                            // caption's pixel width.
                            BasePaint.drawString(s0[i], sum0, panelRect[1] + 5 + valneRen.game.dispatch.ScrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
                            BasePaint.setColor(0x7ef8c3);
                            BasePaint.drawString(s1[i], sum0 + BasePaint.getStringWidth(s0[i]), panelRect[1] + 5 + valneRen.game.dispatch.ScrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
                        } else {
                            BasePaint.setColor(0x339999);
                            BasePaint.drawString(s0[i], sum0, panelRect[1] + 5 + valneRen.game.dispatch.ScrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
                            BasePaint.setColor(0x7ef8c3);
                            BasePaint.drawString(s1[i], sum0 + BasePaint.getStringWidth(s0[i]), panelRect[1] + 5 + valneRen.game.dispatch.ScrollList.getItemOffset(attributeListName, i) - itemOffsetY, 0);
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
                        str4 = LocalizedText.getText(1296, "di_提示俘虏不配", null);
                    } else {
                        str4 = LocalizedText.getText(1301, "di_无法配兵", null);
                    }
                    LayoutHelper.setColorDrawTextSumSimple(panelRect[1], 10, 0x7ef8c3, str4, panelRect[0] + 5, 0);
                } else {
                    String soldierTip = LocalizedText.getText(31, "di_带兵", null);
                    String soldierCount = LayoutHelper.appendFormattedBuilder(2257, "di_兵数", null, new StringBuilder(), "：");
                    LayoutHelper.setColorDrawTextSumSimple(panelRect[1], 5, 0x339999, soldierTip, panelRect[0] + 5, 0);
                    String str7 = SoldierData.getName(nCounter);
                    // Falls back to the "none" text when the soldier type has no name.
                    if (str7 == null || str7.equals("")) {
                        str7 = LocalizedText.getText(2043, "di_标题无", null);
                    }
                    LayoutHelper.setColorDrawTextSumSimple(panelRect[1], 5, 0x339999, str7, panelRect[0] + 5 + BasePaint.getStringWidth(soldierTip), 0);

                    BasePaint.setColor(0x339999);
                    BasePaint.drawString(soldierCount, panelRect[0] + 5, panelRect[1] + 5 + BasePaint.getFontHeight(), 0);
                    // A negative oKey means no troops are assigned. Otherwise it is shown as
                    // current over the troop limit.
                    if (oKey < 0) {
                        BasePaint.setColor(0x7ef8c3);
                        BasePaint.drawString(LocalizedText.getText(30, "di_未配兵", null), panelRect[0] + 5 + BasePaint.getStringWidth(soldierCount), panelRect[1] + 5 + BasePaint.getFontHeight(), 0);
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

                    String soldierTypeLabel = LocalizedText.getText(1302, "di_更换兵种", null);
                    BasePaint.setColor(PanelLayout.colors[2]);
                    BasePaint.drawString(soldierTypeLabel, panelRect[0] + 5, closeHitRect[1] + closeHitRect[3] + 5, 0);

                    int startY = closeHitRect[1] + closeHitRect[3] + 5 + BasePaint.getFontHeight();
                    int msgX = panelRect[0] + 5 + fontScale;

                    short[] itemDetailSubcanvasSo = valneRen.game.dispatch.ScrollList.getBounds("itemlist_addso");
                    short scrollOffset = itemDetailSubcanvasSo[4];
                    int[] clip = BasePaint.getClip();
                    // The clip height is never less than the height of icon 2127 plus 10, so a
                    // short list still shows one full row.
                    BasePaint.setClip(panelRect[0], startY - 3, panelRect[2], valneRen.game.dispatch.ScrollList.getBounds("itemlist_addso")[3] < BaseRes.getResHeight(2127, 0) + 10 ? BaseRes.getResHeight(2127, 0) + 10 : valneRen.game.dispatch.ScrollList.getBounds("itemlist_addso")[3]);
                    valneRen.game.dispatch.ScrollList.drawScrollBar("itemlist_addso", panelRect[0] + panelRect[2] - 10, startY, valneRen.game.dispatch.ScrollList.getBounds("itemlist_addso")[3]);
                    // Tab 3 is the soldier-type list, and lastLevel is its selected row.
                    if (checkState == 1 && selectedTab == 3) {
                        TipDialog.drawLabel(panelRect[0] + 5, LayoutHelper.subtextWidthOffset("itemlist_addso", lastLevel, startY, scrollOffset), 12, panelRect[2] - 15, "", false);
                    }
                    for (int i = 0; i < itemList.length; i++) {
                        int itemOffset = valneRen.game.dispatch.ScrollList.getItemOffset("itemlist_addso", i);
                        int listY = itemOffset - scrollOffset;
                        //只绘制可见区域内的条目
                        if (listY < valneRen.game.dispatch.ScrollList.getBounds("itemlist_addso")[3] && listY + TipDialog.getItemHeight(12) > 0) {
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
                TipDialog.drawShadowText(LocalizedText.getText(68, "di_提示未开放", null), panelRect[0] + 5, panelRect[1] + 5, 0x7ef8c3, 0, 0);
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
            drawRenamePanel(0);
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
                int x = valneRen.game.dispatch.MenuStore.getBounds("prousetype")[0] - 5;
                int y = valneRen.game.dispatch.MenuStore.getBounds("prousetype")[1] - 5;
                int w = valneRen.game.dispatch.MenuStore.getBounds("prousetype")[2] + 10;
                LayoutHelper.drawFramedMenu(valneRen.game.dispatch.MenuStore.getBounds("prousetype")[3], 10, 4, x, y, w, "prousetype", true, true);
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
            dispatchPhase();
        } else if (pageState == 17) {
            drawGeneralPanel();
        } else if (pageState == 26) {
            dispatchPhase();
        } else if (pageState == 10) {
            drawWarStatus();
        } else if (pageState == 20) {
            TipDialog.drawTipBox();
        }

    }


    /**
     * attrValues needs at least five entries because the attribute grid reads indices 0 to 4;
     * iconSpecs is read as x, y, width and height of the material label.
     */
    public static short[] attrValues;
    public static byte gFlag, hFlag;

    /**
     * Read by the enhancement screen as x, y, width and height; that card is split into two frames
     * of (height - 10) / 2 each.
     */
    public static short[] skillSpecs;

    public static byte comGeneralState;

    public static short iconRes;

    public static boolean iEnabled;

    public static int[] cachedValues;

    /**
     * Draws the general info card. It uses the dialog rect set by drawDialogTextShort, so that
     * call must come first.
     */
    public static void drawGeneralPanel() {
        // title strip, frame behind menu, avatar, text block, and attribute grid.
        GameUi.drawDialogTextShort((short) 8301);
        valneRen.game.dispatch.MenuStore.drawMenu("comGeneral", comGeneralState == 1, false);

        short[] dlgPos = GameUi.dialogRect;
        final int centerX = dlgPos[0] + 5;
        final int centerY = dlgPos[4] + 5;
        TipDialog.drawFrame(5, centerX, centerY, panelWidth, panelHeight);

        final int panelX = centerX + 5;
        final int panelY = centerY + 5;
        final short sid = iconRes;
        final int picH = BaseRes.getResHeight(sid, 0);
        final int picW = BaseRes.getResWidth(sid, 0);
        String tag = iEnabled
                ? LayoutHelper.appendFormattedBuilder(1219, "di_\u540d\u5c06", null,
                        LayoutHelper.newBuilderWith("("), ")")
                : "";

        BaseRes.drawPng(sid, panelX, panelY, 0);
        final String titleLine = LayoutHelper.appendTextPair(new StringBuilder(), pageName, tag);
        final int textX = panelX + picW + 5;
        StringBuilder titleLineBuilder =
                LayoutHelper.drawTextNewBuilder(panelY, 3, 16383799, titleLine, textX, 0);
        LayoutHelper.appendFormattedText(1220, "di_\u804c\u4e1a", null, titleLineBuilder, ":");
        final String careerPrefix = titleLineBuilder.append(GeneralData.getGeneralName(gFlag)).toString();
        final int careerY = picH / 2 + panelY;
        BasePaint.setColor(0xCCCCCC);
        BasePaint.drawString(careerPrefix, textX, careerY, 0);

        // empty label bar below the portrait
        TipDialog.drawLabel(panelX - 2, picH + 5 + panelY - 2, 10, panelWidth - 4, "", false);

        // Attribute grid — follows the menu scroll offset while clipping labels to card width.
        short[] clampMenuPos = GameUi2.getRect("comGeneral");
        short ox, oy, ow, oh, tx;
        ox = clampMenuPos[0];
        oy = clampMenuPos[1];
        ow = clampMenuPos[2];
        oh = clampMenuPos[3];
        // When the hit test on the right edge succeeds the clip keeps the list width; otherwise it
        // is widened by 20 pixels.
        if (GameUi2.hitTest("comGeneral", ox + ow, oy + 5, oh - 10)) {
            tx = ow;
        } else {
            tx = (short) (ow + 20);
        }
        int[] viewClip = BasePaint.getClip();
        // Index 5 of the button-list rect is the scroll offset; negating it moves the grid up as
        // the list scrolls, and the clip set below hides the rows that leave the box.
        int dropDelta = -clampMenuPos[5];
        BasePaint.setClip(ox, oy, tx, oh);

        final int startY = oy + dropDelta;
        String[] fieldLabels = {
                    LayoutHelper.appendFormattedBuilder(223, "di_\u7b49\u7ea7", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1995, "di_\u6807\u9898\u6210\u957f", null, new StringBuilder(), ":"),

                    LayoutHelper.appendFormattedBuilder(1221, "di_\u6b66\u529b", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1222, "di_\u667a\u529b", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1223, "di_\u7edf\u5e05", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1224, "di_\u7a81\u56f4", null, new StringBuilder(), ":")};
        short[] lineIcon = {-1, (short) 2010, (short) 2013, (short) 2012, (short) 2014, -1};
        String[] lineVal = {
                    LayoutHelper.appendIntFormatted(LayoutHelper.newBuilderWith(""), hFlag, 1586, "di_\u7ea7", null),
                    LayoutHelper.newBuilderWith("").append(attrValues[0]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[1]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[2]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[3]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[4]).toString()};
        String valWord;
        int total;
        // the value of each row is drawn by the step, which also yields the next row index
        for (int k = 0; k < 6;
                k = LayoutHelper.setColorDrawTextSum(fontHeight, k, startY, 0x7EF8C3, valWord, total, 0, k, 1)) {
            short g = lineIcon[k];
            final String keyWord = fieldLabels[k];
            LayoutHelper.drawTextScaledOffset(fontHeight, k, startY, 0x339999, keyWord, ox + 0 + 3, 0);
            valWord = lineVal[k];
            int fullV = BasePaint.getStringWidth(fieldLabels[k]);
            // Values start right after the label text: the left inset of 3 plus the measured label
            // width, so a longer localized label pushes its value to the right instead of
            // overlapping it.
            total = ox + 3 + fullV;
        }
        int afterGrid = fontHeight;
        // Six rows of one font height each, so the description paragraph starts just below the
        // last attribute row and scrolls with it.
        int leftpad = afterGrid * 6;
        int bottom = leftpad + startY;
        // Description paragraph wraps within the clip with `drawStringRect`.
        BasePaint.setColor(0x32C859);
        String paraGeneral = LocalizedText.getText(1225, "di_\u5c06\u9886\u8bf4\u660e", null) + "\n"
                + LocalizedText.getText(1218, "di_\u8bf4\u660e\u5c06\u9886", null);
        int dx = ox + 5;
        BasePaint.drawStringRect(paraGeneral, dx, bottom, dx, oy, tx - 10, oh);
        // Restores the clip saved before the grid so later drawing outside this panel is not cut
        // to the list area.
        BasePaint.setClip(viewClip[0], viewClip[1], viewClip[2], viewClip[3]);
    }

    /**
     * 绘制各个界面
     */
    public static void drawEquipPopup() {
        // Each action type draws one screen; 3 and above delegate entirely to other pages, and 5
        // and 6 share the tip box.
        switch (actionType) {
            case 0:
                final int bx = valneRen.game.dispatch.MenuStore.getBounds("equippop")[0] - 5;
                final int by = valneRen.game.dispatch.MenuStore.getBounds("equippop")[1] - 5;
                final int bw = valneRen.game.dispatch.MenuStore.getBounds("equippop")[2] + 10;
                LayoutHelper.placeAndShowText(valneRen.game.dispatch.MenuStore.getBounds("equippop")[3], 10, 4, bx, by, bw, "equippop",
                        true, false);
                break;
            case 1:
            {
                GameUi.drawDialogTextShort((short) 209);
                short[] pos = GameUi.dialogRect;
                final int pl = pos[0] + 5;
                int cardTop = pos[4] + 5;
                int pw = pos[2] - 10;
                int ph = pos[5] - 10;
                TipDialog.drawFrame(5, pl, cardTop, pw, ph);
                int count = valneRen.game.dispatch.ScrollList.getItemCount("equip_store");
                if (count <= 0) {
                    LayoutHelper.setColorDrawTextSumSimple(cardTop, 5, 0xCCCCCC, LocalizedText.getText(1304, "di_\u6ca1\u6709\u5bf9\u6bd4", null), pl + 5, 0);
                } else {
                    int leadSelection = valneRen.game.dispatch.ScrollList.getSelected("equip_store");
                    // The selected list index is used directly into equipIds, so equipIds must
                    // hold at least as many entries as the equip_store list has items.
                    long eqId0 = equipIds[leadSelection];
                    short sq = TipDialog.getSpriteId(SkillData.getMaxLevel(eqId0), 0);
                    int spW = BaseRes.getResWidth(sq, 0);
                    int spH = BaseRes.getResHeight(sq, 0);
                    LayoutHelper.drawPngQuotientOffset(panelHeight, spH, 2, cardTop, sq, pl + 5, 0);
                    // equipment effect sprite centered on the icon
                    final int falx = SkillData.findSlotIndex(equipIds[leadSelection]);
                    if (falx >= 0) {
                        final String sprId = "equipEffect" + falx;
                        BaseRes.newSprite(sprId, falx, -1, -1);
                        BaseRes.playSprite(sprId, 0, -1);
                        BaseRes.runSprite(sprId);
                        BaseRes.moveSprite(sprId, pl + spW / 2, cardTop + spH / 2);
                        BaseRes.drawSprite(sprId, 0);
                    }
                    // `SkillData` basics for the equipment card
                    String eName = SkillData.getNameById(equipIds[leadSelection]);
                    int eLvl = SkillData.getLevel(equipIds[leadSelection]);
                    int eStage = SkillData.getRarity(equipIds[leadSelection]);
                    String classLabel = "";
                    SkillData.locate(equipIds[leadSelection]);
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        int g = SkillData.itemIds[SkillData.foundKind][SkillData.foundSlot];
                        classLabel = SkillData.kindNames[TaskTable.getGroupIdById(g)];
                    }
                    String stageLabel = SkillData.getStageName(equipIds[leadSelection]);
                    long replaced = equipId;
                    StringBuilder deltaLab;
                    int deltaAbs;
                    // With an equipped item, delta is equipped value minus candidate value; a
                    // non-negative delta shows a down arrow and its magnitude, e.g. 120 vs 150
                    // gives delta -30 and shows up-arrow 30. With nothing equipped (id 0 or less),
                    // the candidate's full value is shown as a gain.
                    if (replaced > 0) {
                        int delta = SkillData.getValueAt(replaced) - SkillData.getValueAt(equipIds[leadSelection]);
                        deltaLab = LayoutHelper.newBuilderWith(classLabel);
                        deltaLab.append(delta >= 0 ? "\u2193" : "\u2191");
                        deltaAbs = BaseMath.abs(delta);
                    } else {
                        deltaLab = LayoutHelper.newBuilderTextPair(classLabel, "\u2191");
                        deltaAbs = SkillData.getValueAt(equipIds[leadSelection]);
                    }
                    String dlt = deltaLab.append(deltaAbs).toString();
                    int stg = SkillData.getStage(equipIds[leadSelection]);
                    // The stage is clamped into the range of levelNames; the color is then picked
                    // by stage modulo 4, so stages 4 and above reuse the first colors.
                    if (stg < 0) stg = 0;
                    if (stg >= SkillData.levelNames.length) stg = SkillData.levelNames.length - 1;
                    final String stageName = stageLabel;
                    String titleLab = eName + "+" + eLvl + "(" + eStage + LocalizedText.getText(1586, "di_\u7ea7", null) + stageName + ")";
                    final int titleX = pl + 10 + spW;
                    final int titleY = cardTop + 5;
                    int[] colorSet = {0xD5D3D3, 0x23BEE5, 0x24F009, 0xFFFF00};
                    int cidx = stg % colorSet.length;
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(titleLab, titleX, titleY, 0);
                    BasePaint.drawStringRect(dlt, titleX, titleY + fontHeight, titleX,
                            cardTop, panelWidth - spW - 10, panelHeight);
                }
                // The list frame sits 5 pixels below the comparison card, whose height is
                // panelHeight, not the local ph.
                int itemOffset = cardTop + panelHeight + 5;
                short equipListY, equipListW, equipListH;
                boolean menuKeysHeld = equipFlag == 1;
                valneRen.game.dispatch.MenuStore.drawMenu("equip_store", menuKeysHeld, false);
                equipListW = valneRen.game.dispatch.ScrollList.getBounds("equip_store")[2];
                equipListH = valneRen.game.dispatch.ScrollList.getBounds("equip_store")[3];
                // The labeled block lets the empty-store case draw its message and skip the scroll
                // bar, clip and item loop with a single break.
                listWhileEquipStore:
                {
                    if (valneRen.game.dispatch.ScrollList.getItemCount("equip_store") <= 0) {
                        TipDialog.drawFrame(5, pl,
                                itemOffset,
                                panelWidth, labelHeight);
                        TipDialog.drawShadowText(LocalizedText.getText(1305, "di_\u4ed3\u5e93\u6ca1\u88c5", null)
                                , pl + 5, itemOffset + 10, 0x7EF8C3, 0, 0);
                        break listWhileEquipStore;
                    }
                    TipDialog.drawFrame(5, pl, itemOffset, panelWidth, labelHeight);
                    valneRen.game.dispatch.ScrollList.drawScrollBar("equip_store", pl + equipListW, itemOffset + 3, equipListH);
                    int diff = LayoutHelper.textQuotientDiff("equip_store", valneRen.game.dispatch.ScrollList.getBounds("equip_store")[5], 3);
                    short curPos = valneRen.game.dispatch.ScrollList.getBounds("equip_store")[4];
                    int[] saveClip = BasePaint.getClip();
                    equipListY = valneRen.game.dispatch.ScrollList.getBounds("equip_store")[1];
                    BasePaint.setClip(pl + 5, equipListY - 3, equipListW, equipListH);
                    for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("equip_store"); i++) {
                        int itemY = valneRen.game.dispatch.ScrollList.getItemOffset("equip_store", i);
                        // Only rows whose span intersects the visible window are drawn; the clip
                        // set above trims partly visible rows.
                        if (itemY + diff - curPos > 0 && itemY - curPos <= equipListH) {
                            // The highlight shows only while focus is on the list (equipFlag 0);
                            // equipFlag 1 hands the keys to the menu instead.
                            boolean sel = valneRen.game.dispatch.ScrollList.getSelected("equip_store") == i && equipFlag == 0;
                            if (sel) {
                                TipDialog.drawLabel(pl + 5,
                                        LayoutHelper.sumDiffOffset(equipListY, itemY, curPos, 1),
                                        25, equipListW - 10, "", false);
                            }
                            String en = SkillData.getNameById(equipIds[i]);
                            int el = SkillData.getLevel(equipIds[i]);
                            int es = SkillData.getRarity(equipIds[i]);
                            String st = SkillData.getStageName(equipIds[i]);
                            int stg = SkillData.getStage(equipIds[i]);
                            if (stg < 0) stg = 0;
                            if (stg >= SkillData.levelNames.length) stg = SkillData.levelNames.length - 1;
                            String titleLab = en + "+" + el + "(" + es + LocalizedText.getText(1586, "di_\u7ea7", null) + st + ")";
                            int[] colorSet = {0xD5D3D3, 0x23BEE5, 0x24F009, 0xFFFF00};
                            int cidx = stg % colorSet.length;
                            BasePaint.setColor(colorSet[cidx]);
                            BasePaint.drawString(titleLab, pl + 5,
                                    itemY + equipListY - curPos, 0);
                        }
                    }
                    BasePaint.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);
                }
            }
            break;
            case 2: {
                // Nothing is drawn for this screen unless equipId is still in the equipment list.
                if (containsEquipId(equipId)) {
                    GameUi.drawDialogTextShort((short) 8864);
                    boolean menuKeysHeld = menuCode == 1;
                    valneRen.game.dispatch.MenuStore.drawMenu("equipstronger", menuKeysHeld, false);
                    short er, es, et, eu;
                    er = skillSpecs[0];
                    es = skillSpecs[1];
                    et = skillSpecs[2];
                    eu = skillSpecs[3];
                    TipDialog.drawFrame(5, er, es, et, (eu - 10) / 2);
                    int ex = skillSpecs[0] + 5;
                    int ey = skillSpecs[1] + 5;
                    short ess = TipDialog.getSpriteId(SkillData.getMaxLevel(equipId), 0);
                    int ah = BaseRes.getResHeight(ess, 0);
                    int aw = BaseRes.getResWidth(ess, 0);
                    BaseRes.drawPng(ess, ex, ey, 0);
                    // equipment effect sprite
                    final int equipAlx = SkillData.findSlotIndex(equipId);
                    if (equipAlx >= 0) {
                        final String sprId = "equipEffect" + equipAlx;
                        BaseRes.newSprite(sprId, equipAlx, -1, -1);
                        BaseRes.playSprite(sprId, 0, -1);
                        BaseRes.runSprite(sprId);
                        // Half the height is added to x and half the width to y; these agree only
                        // for square icons.
                        BaseRes.moveSprite(sprId, ex + ah / 2, ey + aw / 2);
                        BaseRes.drawSprite(sprId, 0);
                    }
                    // `SkillData` info
                    String eName = SkillData.getNameById(equipId);
                    int el = SkillData.getLevel(equipId);
                    int es2 = SkillData.getRarity(equipId);
                    String sdt = SkillData.getDisplayText(equipId);
                    int ew = aw + 5;
                    int etop = ey + ew;
                    int ebod = ex;
                    String stageLabel = SkillData.getStageName(equipId);
                    int stagef = SkillData.getStage(equipId);
                    // The star string starts with one star and adds one per stage, so stage 0
                    // shows one star and stage 2 shows three.
                    String stageFlag = "\u2605";
                    if (stagef > 0) {
                        for (int ii = 0; ii < stagef; ii++) {
                            stageFlag = LayoutHelper.concatText(
                                    stageFlag, "\u2605");
                        }
                    }
                    int stg = SkillData.getStage(equipId);
                    if (stg < 0) stg = 0;
                    if (stg >= SkillData.levelNames.length) stg = SkillData.levelNames.length - 1;
                    final String stageName = stageLabel;
                    int[] colorSet = {0xD5D3D3, 0x23BEE5, 0x24F009, 0xFFFF00};
                    String titleLab = LayoutHelper.appendFormattedBuilder(1586, "di_\u7ea7", null,
                            new StringBuilder().append(eName).append("+").append(el).append("(").append(es2), ")");
                    int cidx = stg % colorSet.length;
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(titleLab, ex, etop, 0);
                    etop += BasePaint.getFontHeight() + 5;
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(sdt, ebod, etop, 0);
                    etop += BasePaint.getFontHeight() + 5;
                    String pf = LocalizedText.getText(1813, "di_\u6807\u9898\u54c1\u8d28", null) + ":" + stageFlag + "(" + stageName + ")";
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(pf, ex, etop, 0);
                    er = skillSpecs[0];
                    es = skillSpecs[1];
                    et = skillSpecs[2];
                    eu = skillSpecs[3];
                    TipDialog.drawFrame(5, er,
                            LayoutHelper.quotientSumOffset(eu, 10, 2, es, 10),
                            et, (eu - 10) / 2);
                    ex = skillSpecs[0] + 5;
                    // Content y of the lower frame: its top at specs y + (height - 10) / 2 + 10,
                    // plus a 5-pixel inset.
                    ey = skillSpecs[1] + (skillSpecs[3] - 10) / 2 + 10 + 5;
                    // enhancement material: name and owned/required count
                    short[] range = SkillData.getBonusRange(equipId);
                    String tempName = TextTable.getTitle(range[0]);
                    final String nameMaterials = tempName;
                    long has = TaskTable.sumCountByKey(range[0]);
                    // Green when the owned count covers the required count in range[1], yellow
                    // otherwise; the color applies only while the material label has focus
                    // (menuCode 0).
                    int colorval = has >= range[1] ? 0x32C859 : 0xE7FF6A;
                    LayoutHelper.drawFormattedColored(1306, "di_\u5f3a\u5316\u6750\u6599", null, 0x5FD6D6, ex, ey, 0);
                    TipDialog.drawLabel(iconSpecs[0], iconSpecs[1], 11, iconSpecs[2], "", menuCode == 0);
                    String costStr = nameMaterials + " " + has + "/" + (int) range[1];
                    int costX = iconSpecs[0] + 5;
                    int costY = LayoutHelper.quotientSumSimple(iconSpecs[3], fontHeight, 2, iconSpecs[1]);
                    BasePaint.setColor(menuCode == 0 ? colorval : 0x7EF8C3);
                    BasePaint.drawString(costStr, costX, costY, 0);
                    ey += BasePaint.getFontHeight() + 5;
                    // locate sets foundKind and foundSlot as shared results, so it is called again
                    // before each lookup that reads them; -1 in either means the id was not found.
                    SkillData.locate(equipId);
                    short xh;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        xh = SkillData.slotExtras[SkillData.foundKind][SkillData.foundSlot];
                    } else {
                        xh = 0;
                    }
                    // The success rate is stored in hundredths of a percent: 1250 shows "12.50%"?
                    // No, 12 and remainder 50 gives "12.50%", while 1205 gives "12.5%" because the
                    // remainder is not zero-padded; a remainder of 0 gives "12%".
                    int xhInt = xh / 100;
                    int xhRemainder = xh % 100;
                    String si = xhInt + "." + xhRemainder + "%";
                    if (xhRemainder <= 0) {
                        si = LayoutHelper.concatIntString(xhInt, "%");
                    }
                    StringBuilder p = new StringBuilder().append(LocalizedText.getText(1307, "di_\u5f3a\u5316\u6548\u679c", null));
                    SkillData.locate(equipId);
                    String o;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        int group = TaskTable.getGroupIdById(SkillData.itemIds[SkillData.foundKind][SkillData.foundSlot]);
                        // The group id indexes a four-entry array, so groups above 3 would go out
                        // of bounds.
                        o = (new String[]{LocalizedText.getText(2089, "di_\u653b\u51fb", null),
                                LocalizedText.getText(2224, "di_\u751f\u547d", null),
                                LocalizedText.getText(2226, "di_\u62a4\u7532", null),
                                LocalizedText.getText(1223, "di_\u7edf\u5e05", null)})[group];
                    } else {
                        o = "";
                    }
                    p = p.append(o).append("\u2191");
                    SkillData.locate(equipId);
                    short n;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        short[] statsForItem = TaskTable
                                .getRewardItems(TaskTable.getGroupIdById(SkillData.itemIds[SkillData.foundKind][SkillData.foundSlot]));
                        // The stat index is clamped into the reward array, below at 0 and above at
                        // its last entry; an unfound item shows -1.
                        int statIndex = SkillData.slotStats[SkillData.foundKind][SkillData.foundSlot][0];
                        if (statIndex < 0) statIndex = 0;
                        n = statsForItem[statIndex >= statsForItem.length ? statsForItem.length - 1 : statIndex];
                    } else {
                        n = -1;
                    }
                    String effectText = p.append(n).toString();
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(effectText, ex, ey, 0);
                    ey += BasePaint.getFontHeight() + 5;
                    String rateText = LayoutHelper.appendFormattedBuilder(1308, "di_\u5f3a\u5316\u6210\u529f\u7387", null,
                            new StringBuilder(), si);
                    int rateWidth = BasePaint.getStringWidth(rateText);
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(rateText, ex, ey, 0);
                    SkillData.locate(equipId);
                    int uh;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        uh = SkillData.slotCounts[SkillData.foundKind][SkillData.foundSlot][0];
                    } else {
                        uh = 0;
                    }
                    SkillData.locate(equipId);
                    int rh;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        rh = SkillData.slotCounts[SkillData.foundKind][SkillData.foundSlot][1];
                    } else {
                        rh = 0;
                    }
                    String guarantee = LayoutHelper.newBuilderWith("(").append(
                                    LocalizedText.getText(2781, "di_\u5f3a\u5316\u4fdd\u5e95\u6b21\u6570", null))
                            .append(uh)
                            .append("/")
                            .append(rh)
                            .append(")").toString();
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(guarantee, rateWidth + ex, ey, 0);
                    // The failure-rate line shows only with a positive rate from level 10 on; from
                    // level 20 the label changes from the downgrade wording to the destroy
                    // wording.
                    if (SkillData.getFlag(equipId, false) > 0 && SkillData.getLevel(equipId) >= 10) {
                        String txt = LocalizedText.getText(1309, "di_\u5931\u8d25\u6389\u7ea7\u7387", null);
                        if (SkillData.getLevel(equipId) >= 20)
                            txt = LocalizedText.getText(1310, "di_\u5931\u8d25\u635f\u6bc1\u7387", null);
                        int rateY = ey;
                        // ey advances past the failure-rate line so the hover box below stacks
                        // under it.
                        ey = LayoutHelper.fontHeightPlusSum(5, rateY);
                        String fr = LayoutHelper.newBuilderWith(txt).append(SkillData.getFlag(equipId, false))
                                .append("%").toString();
                        int frY = BasePaint.getFontHeight() + rateY + 5;
                        BasePaint.setColor(0xCCCCCC);
                        BasePaint.drawString(fr, ex, frY, 0);
                    }
                    if (hoverIndex > 0) {
                        ey += BasePaint.getFontHeight() + 5;
                        TipDialog.drawFrame(7, ex, ey, 150, 25);
                        // hoverIndex counts down toward the guarantee: 21 - hoverIndex over 20, so
                        // hoverIndex 1 shows "20/20".
                        LayoutHelper.setColorDrawTextSumSimple(ey, 2, 0xFFFF00, LocalizedText.getText(3134, "re_\u7b2cN\u6b21\u5f3a\u5316", new String[][]{{"\u6570\u91cf1", (21 - hoverIndex) + "/20"}}), ex + 10, 0);
                    }
                }
            }
            break;
            case 3: {

                BuildPanel.drawMenu();
            }
            break;
            case 4: {

                CountryPage.drawIllu(null, (short) 8313);
            }
            break;
            case 5:
            case 6: {

                TipDialog.drawTipBox();
            }
            break;
            case 7: {

                BagPanel.drawPage();
            }
            break;
            case 8: {
                valneRen.game.MallPage.tick();
            }
            break;
        }
    }
	public static int highlightedIndex;

	// ---- drawing -------------------------------------------------------------

	/**
	 * Draw the famous-general selection list.
	 */
	public static void drawFamousList() {
		boolean missing = cachedNames == null;
		dataMissing = missing;

		// outer frame text
		GameUi.drawDialogTextShort((short) 0x22c2);

		// tab panel labels
		TabPanel.draw("famousGeneralLable");

		// count bar
		short curCount = 0;
		short maxCount = 0;
		// When cachedRows1 is null the count bar falls back to 0 of 0. Otherwise index 0 holds the
		// current count and index 1 the maximum.
		if (cachedRows1 != null) {
			curCount = cachedRows1[0];
			maxCount = cachedRows1[1];
		}

		// --- list area ---
		int itemCount = ScrollList.getItemCount(famousGeneralKey);
		// An empty list shows either the network-request text, when the names are missing or a
		// reply is awaited, or the empty-album text otherwise.
		if (itemCount <= 0) {
			String text;
			if (missing || networkWaiting) {
				text = LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
			} else {
				text = LocalizedText.getText(1326, "di_\u65e0\u753b\u518c", null);
			}
			TipDialog.drawShadowText(text,
					GameUi.dialogRect[0] + 10,
					GameUi.dialogRect[4] + 50,
					0x00CCCCCC, 0, 0);
		} else {
			short[] sb = ScrollList.getBounds(famousGeneralKey);
			int boxX = sb[0];
			int boxY = sb[1];
			int boxW = sb[2];
			int boxH = sb[3];
			int scrollY = sb[4];

			boolean hasBar = ScrollList.drawScrollBar(
					famousGeneralKey, boxX + boxW, boxY + 5, boxH - 10);
			// Without a scroll bar the rows widen by 20 px into the space the bar would use. The
			// clip below uses the same width.
			int drawW = boxW + (hasBar ? 0 : 20);

			// The previous clip is saved here and restored after the rows are drawn, so row
			// drawing cannot spill outside the list box.
			int[] oldClip = BasePaint.getClip();
			BasePaint.setClip(boxX, boxY, drawW, boxH);

			// The item count is read again on every pass rather than reusing itemCount. Each row
			// indexes cachedRows2, buffIds and the other cached arrays by i, so those arrays must
			// hold at least as many entries as the scroll list has items.
			for (int i = 0; i < ScrollList.getItemCount(famousGeneralKey); i++) {
				int off = ScrollList.getItemOffset(famousGeneralKey, i);
				// The row's y position is the list top plus the item's offset minus the scroll
				// amount. Rows scrolled out of view are still drawn but fall outside the clip.
				int y = boxY + off - scrollY;

				TipDialog.drawFrame(5, boxX, y, drawW, listItemHeight);

				// The cursor frame is drawn 3 px larger on every side, and only while tab 4 is
				// active.
				if (cursorIndex2 == i && activeTab == 4) {
					TipDialog.drawFrame(3,
							boxX - 3,
							LayoutHelper.addOffsets(boxY, -3, off, scrollY),
							drawW + 6,
							listItemHeight + 6);
				}

				int cx = boxX + 5;
				int itemH = listItemHeight;
				boolean isSelected = activeTab == 4 && highlightedIndex == i;

				// general icon (from cachedRows2, index i)
				short iconId = TipDialog.resolveIcon(cachedRows2 != null ? (int) cachedRows2[i] : 2126, 0);
				int iconH = BaseRes.getResHeight(iconId, 0);
				int iconW = BaseRes.getResWidth(iconId, 0);

				int levelBadgeId = 2013;
				int levelBadgeH = BaseRes.getResHeight(levelBadgeId, 0);
				int levelBadgeW = BaseRes.getResWidth(levelBadgeId, 0);
				// This offset centres the badge image against one line of text. It is negative
				// when the badge is taller than the font.
				int lblYOff = (BasePaint.getFontHeight() - levelBadgeH) / 2;

				// draw icon
				int iconY = LayoutHelper.drawPngCentered(itemH, iconH, 2, y, iconId, cx, 0);

				// buff sprite overlay (buffIds[i] > 0)
				short buffVal = buffIds[i];
				if (buffVal > 0) {
					int buffIconId = GameUi.getIconId(buffVal);
					if (buffIconId > 0) {
						int biX = iconW / 2 + cx;
						int biY = iconH / 2 + iconY;
						// The sprite key is built from the general's icon id, so rows that share
						// an icon id share one sprite.
						String bKey = LayoutHelper.newBuilderWith("famousGuanhuan_")
								.append(cachedRows2[i]).toString();
						BaseRes.newSprite(bKey, buffIconId, biX, biY);
						if (1 == BaseRes.isPlaying(bKey)) {
							BaseRes.playSprite(bKey, 0, -1);
						}
						LayoutHelper.setSpriteAndDraw(bKey, biX, bKey, biY, bKey, bKey, 0);
					}
				}

				// name text
				cx += 5;
				StringBuilder nameSb = new StringBuilder().append(i + 1).append(". ");
				String entry;
				if (cachedNames != null && cachedBytes != null) {
					entry = LayoutHelper.appendLevelText(
							new StringBuilder().append(cachedNames[i]).append("("),
							cachedBytes[i], 1586, "di_\u7ea7", null, ")");
				} else {
					entry = LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null);
				}
				String text = nameSb.append(entry).toString();
				int nameX = cx + iconW;
				int nameY = LayoutHelper.centeredRowY(2, itemH, 2, y);
				BasePaint.setColor(isSelected ? 0x7EF8C3 : GameUi.colors[2]);
				BasePaint.drawString(text, nameX + fontScale, nameY, 0);

				// first badge (sprite 2013)
				int lvLabelX = nameX + fontScale;
				int lvLabelY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight() + lblYOff;
				BaseRes.drawPng(levelBadgeId, lvLabelX, lvLabelY, 0);

				// When the cached row arrays are missing, every value shows 0 instead of failing.
				String lvVal = ": " + (cachedRows4 != null ? cachedRows4[i] : 0);
				int lvValX = nameX + fontScale + levelBadgeW;
				int lvValY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight();
				BasePaint.setColor(isSelected ? 0x00FFFFFF : GameUi.colors[2]);
				BasePaint.drawString(lvVal, lvValX, lvValY, 0);

				// second badge (sprite 2012)
				cx += 5;
				// Each badge x is pushed right by the width of the value text before it. The third
				// badge adds that width twice, so the three badges step across the row.
				int atkLabelX = cx + iconW + fontScale + levelBadgeW;
				String atkLabel = ": " + (cachedRows4 != null ? cachedRows4[i] : 0);
				atkLabelX += BasePaint.getStringWidth(atkLabel);
				int atkLabelY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight() + lblYOff;
				BaseRes.drawPng(2012, atkLabelX, atkLabelY, 0);

				String atkVal = ": " + (cachedRows5 != null ? cachedRows5[i] : 0);
				int atkValX = cx + iconW + fontScale + levelBadgeW * 2;
				atkLabel = ": " + (cachedRows5 != null ? cachedRows5[i] : 0);
				atkValX += BasePaint.getStringWidth(atkLabel);
				int atkValY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight();
				BasePaint.setColor(isSelected ? 0x00FFFFFF : GameUi.colors[2]);
				BasePaint.drawString(atkVal, atkValX, atkValY, 0);

				// third badge (sprite 2014)
				cx += 5;
				int lv2LabelX = cx + iconW + fontScale + levelBadgeW * 2;
				String lv2Label = ": " + (cachedRows5 != null ? cachedRows5[i] : 0);
				lv2LabelX += BasePaint.getStringWidth(lv2Label) * 2;
				int lv2LabelY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight() + lblYOff;
				BaseRes.drawPng(2014, lv2LabelX, lv2LabelY, 0);

				String lv2Val = ": " + (cachedRows6 != null ? cachedRows6[i] : 0);
				int lv2ValX = cx + iconW + fontScale + levelBadgeW * 3;
				lv2Label = ": " + (cachedRows6 != null ? cachedRows6[i] : 0);
				lv2ValX += BasePaint.getStringWidth(lv2Label) * 2;
				int lv2ValY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight();
				BasePaint.setColor(isSelected ? 0x00FFFFFF : GameUi.colors[2]);
				BasePaint.drawString(lv2Val, lv2ValX, lv2ValY, 0);
			}

			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);

			// persuasion hint at the bottom of the dialog
			if (currentPage == 1) {
				short[] dr = GameUi.dialogRect;
				short[] hintRect = {dr[0], (short) (dr[4] + 5), dr[2], (short) (dr[5] - 5)};
				String hint = LocalizedText.getText(3079, "di_\u53f2\u8bd7\u540d\u5c06\u529d\u964d\u8bf4\u660e", null);
				short hintW = hintRect[2];
				int fontH = BasePaint.getFontHeight();
				int hintH = fontH + 15;
				short hintX = hintRect[0];
				// The hint box sits at the bottom of a rect inset 5 px from the dialog's top, and
				// is one font line plus 15 px tall.
				int hintY = hintRect[1] + hintRect[3] - hintH;
				TipDialog.drawFrame(5, hintX, hintY, hintW, hintH);
				BasePaint.setColor(0xFFFF00);
				LayoutHelper.drawStringCenteredRow(hintH, fontH, 2, hintY, hint,
						LayoutHelper.centeredStringX(hint, hintW, 2, hintX), 0);
			}
		}

		// count bar
		GameUi.drawCountBarWide(
				boxRect3[0] + boxRect3[2] / 2,
				boxRect3[1], maxCount, curCount);

		// bottom tab options
		TipDialog.drawOption(boxRect2[0], boxRect2[1], 40, boxRect2[2],
				0x9f3, activeTab == 0);
		TipDialog.drawOption(boxRect0[0], boxRect0[1], 40, boxRect0[2],
				0xa34, activeTab == 1);
		TipDialog.drawOption(boxRect1[0], boxRect1[1], 40, boxRect1[2],
				0xa39, activeTab == 3);
	}

	// ---- drawGeneralDetail ---------------------------------------------------

	/**
	 * Draw the general detail view.
	 */
	public static void drawGeneralDetail() {
		// The dialog title depends on generalClass: 0 uses one text id and any other value uses
		// another.
		GameUi.drawDialogTextShort(generalClass == 0 ? (short) 0x144 : (short) 0x22bd);

		// inner frame
		DrawUtil.drawFrame(5,
				GameUi.dialogRect[0] + 5,
				GameUi.dialogRect[4] + 5,
				GameUi.dialogRect[2] - 10,
				GameUi.dialogRect[5] - 10);

		MenuStore.drawMenu("GeneralPrison", true, false);

		// Get detail bounds from button list
		short[] db = ButtonList.getRect("GeneralPrison");
		int dbX = db[0];
		int dbY = db[1];
		int dbW = db[2];
		int dbH = db[3];

		boolean hasBar = false;
		if (ButtonList.contains("GeneralPrison", dbX + dbW, dbY + 5, dbH - 10)) {
			hasBar = true;
		}
		// As in the list view, the detail area widens by 20 px when no scroll bar is present.
		int dbDrawW = dbW + (hasBar ? 0 : 20);

		int[] oldClip = BasePaint.getClip();
		BasePaint.setClip(dbX, dbY, dbDrawW, dbH);

		// Content is shifted up by the scroll amount held in db[5].
		int drawY = dbY - db[5];

		// general icon
		int dataIdx = GeneralData.indexOfId(generalClass, generalKey2);
		short iconId = TipDialog.resolveIcon(GeneralData.getSkillPair(generalClass, dataIdx), 0);
		int iconH = BaseRes.getResHeight(iconId, 0);
		int iconW = BaseRes.getResWidth(iconId, 0);
		BaseRes.drawPng(iconId, dbX,
				(fontHeight * 3 - iconH) / 2 + drawY, 0);

		// string literals for detail rows
		String s_level = LocalizedText.getText(0x632, "di_\u7ea7", null);
		String s_mark = LayoutHelper.textWithSuffix(0x7c0, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ":");
		String s_where = LayoutHelper.textWithSuffix(0x87b, "di_\u6240\u5728\u57ce", null, new StringBuilder(), ":");
		String s_exp = LocalizedText.getText(0x4d4, "di_\u7ecf\u9a8c", null);
		String s_faith = LocalizedText.getText(0x4d5, "di_\u5fe0\u8bda\u5ea6", null);
		String s_grow = LocalizedText.getText(0x4d6, "di_\u6210\u957f\u503c", null);
		String s_force = LayoutHelper.textWithSuffix(0x4c5, "di_\u6b66\u529b", null, new StringBuilder(), ":");
		String s_smart = LayoutHelper.textWithSuffix(0x4c6, "di_\u667a\u529b", null, new StringBuilder(), ":");
		String s_cmd = LayoutHelper.textWithSuffix(0x4c7, "di_\u7edf\u5e05", null, new StringBuilder(), ":");
		String s_captured = LocalizedText.getText(0x4d7, "di_\u88ab\u529d\u6b21\u6570", null);
		String s_rescue = LocalizedText.getText(0x4d8, "di_\u8425\u6551\u6b21\u6570", null);
		String s_rescueLeft = LocalizedText.getText(0x4d9, "di_\u8425\u6551\u5269\u4f59", null);
		String s_imprison = LocalizedText.getText(0x4dc, "di_\u529d\u964d\u6b21\u6570", null);
		String s_leader = LocalizedText.getText(0x4da, "di_\u5c06\u9886\u541b\u4e3b", null);
		String s_imprisonLeft = LocalizedText.getText(0x4db, "di_\u529d\u964d\u5269\u4f59", null);
		String s_rescued = LocalizedText.getText(0x4dd, "di_\u88ab\u6551\u6b21\u6570", null);

		// general name row; returns the x where the following rows start
		int textX = LayoutHelper.setColorDrawTextReturn(iconW, dbX, 5, 0x7EF8C3,
				GeneralData.getName(generalClass, dataIdx) + "("
						+ GeneralData.getLevel(generalClass, dataIdx) + s_level
						+ GeneralData.getRankText(generalClass, dataIdx) + ")",
				drawY, 0);

		// fief row
		int rowY = drawY + fontHeight;
		// selectedIndex must be a valid slot index, because the slot tiers, names and owners
		// arrays are all indexed by it.
		byte slotLevel = GameDataStore.slotTiers[selectedIndex];
		String markStr;
		if (generalClass == 0) {
			StringBuilder markSb = LayoutHelper.newBuilderWith(s_mark);
			int idx;
			String fief;
			// When there is no fief table, or the general's id is not found in it, the fief falls
			// back to the "none" text.
			if (GeneralData.fiefNames != null && (idx = GeneralData.indexOfId(0, generalKey2)) >= 0) {
				fief = GeneralData.fiefNames[idx];
			} else {
				fief = LocalizedText.getText(0x7fb, "di_\u6807\u9898\u65e0", null);
			}
			markStr = markSb.append(fief).toString();
		} else {
			StringBuilder markSb = LayoutHelper.newBuilderWith(s_mark);
			LayoutHelper.appendTextValueText(markSb, GameDataStore.slotNames[selectedIndex], "(", slotLevel, s_level);
			markStr = markSb.append(")").toString();
		}
		BasePaint.setColor(0x5FD6D6);
		BasePaint.drawString(markStr, textX, rowY, 0);

		// where row
		long buildCode = GameDataStore.slotOwners[selectedIndex];
		String posName = PageData.getLabel(buildCode);
		int cityIdx = PageData.getTier(buildCode);
		// Only the first character of the region name is shown. This needs a non-empty name and a
		// valid tier index.
		String cityAbbr = PageData.regionNames[cityIdx].substring(0, 1);
		rowY += fontHeight;
		String whereStr;
		if (generalClass == 0) {
			StringBuilder whereSb = LayoutHelper.newBuilderWith(s_where);
			int idx;
			String city;
			// The city row uses the same fallback to the "none" text as the fief row.
			if (GeneralData.cityNames != null && (idx = GeneralData.indexOfId(0, generalKey2)) >= 0) {
				city = GeneralData.cityNames[idx];
			} else {
				city = LocalizedText.getText(0x7fb, "di_\u6807\u9898\u65e0", null);
			}
			LayoutHelper.appendFourText(whereSb, city, "(", cityAbbr, ",");
			whereStr = LayoutHelper.appendIntTextSetColor(
					whereSb.append(GeneralData.getFormationSkills(generalKey2)[0]).append(","),
					GeneralData.getFormationSkills(generalKey2)[1], ")", 0x5FD6D6);
		} else {
			whereStr = LayoutHelper.concatFiveBuilder(s_where, posName, "(", cityAbbr, " ")
					.append(PageData.getValue(buildCode)).append(",")
					.append(PageData.getCount(buildCode)).append(")").toString();
			BasePaint.setColor(0x5FD6D6);
		}
		BasePaint.drawString(whereStr, textX, rowY, 0);

		// separator image
		rowY += fontHeight;
		int progImgId = 0x9dc;
		BaseRes.drawPng(progImgId, dbX, rowY, 0);
		int ny = BaseRes.getResHeight(progImgId, 0) + rowY;

		// attributes list
		if (generalClass == 0) {
			// The millisecond value is divided down to seconds before formatting, for example
			// 90500 ms becomes 90 s. The same seconds value decides whether the last two rows are
			// shown.
			long depTime = GeneralData.getTrainingLeft(dataIdx) / 1000;
			String[] labels = {s_exp, s_faith, s_grow, s_force, s_smart, s_cmd, s_captured, s_rescue, s_rescueLeft, ""};
			String[] values = new String[10];
			values[0] = GeneralData.getExp(0, dataIdx) + "/" + GeneralData.getExpMax(0, dataIdx);
			values[1] = GeneralData.getLoyalty(0, dataIdx) + "/" + GeneralData.getLoyaltyMax(0, dataIdx);
			values[2] = "" + GeneralData.getGrowth(0, dataIdx);
			values[3] = "" + GeneralData.getForce(0, dataIdx);
			values[4] = "" + GeneralData.getIntellect(0, dataIdx);
			values[5] = "" + GeneralData.getCommand(0, dataIdx);
			values[6] = "" + GeneralData.getPersuadeCount(0, dataIdx);
			values[7] = "" + GeneralData.getRescueCount(0, dataIdx);
			values[8] = "";
			values[9] = TipDialog.formatDuration(depTime);

			// the last two rows only show while time is left
			String value;
			int valueX;
			// The loop's update expression draws the value for the current row and returns the
			// next seq, so each label is drawn in the body and its value in the update. When
			// depTime is 0 or less the bound drops from 10 to 8, leaving out the empty rescue-left
			// row and the duration row.
			for (int seq = 0; seq < 10 - (depTime > 0L ? 0 : 2); seq = LayoutHelper.setColorDrawTextSum(
					fontHeight, seq, ny, 0x7EF8C3, value, valueX, 0, seq, 1)) {
				String label = labels[seq];
				LayoutHelper.drawTextScaledOffset(fontHeight, seq, ny, 0x339999, label, dbX, 0);
				value = values[seq];
				valueX = BasePaint.getStringWidth(labels[seq]) + dbX;
			}
		} else {
			// The millisecond value is divided down to seconds before formatting. A value under
			// 1000 ms becomes 0 and hides the last two rows.
			long ownerTime = GeneralData.getExpireLeft(dataIdx) / 1000;
			String lordName = GeneralData.lordNames[dataIdx];
			// An empty lord name is shown as the "none" text.
			String ownerName = lordName.equals("") ? LocalizedText.getText(0x7fb, "di_\u6807\u9898\u65e0", null) : lordName;
			String[] labels = {s_leader, s_exp, s_faith, s_grow, s_force, s_smart, s_cmd, s_imprison, s_rescued,
					s_imprisonLeft, ""};
			String[] values = {ownerName,
					GeneralData.getExp(1, dataIdx) + "/" + GeneralData.getExpMax(1, dataIdx),
					GeneralData.getLoyalty(1, dataIdx) + "/" + GeneralData.getLoyaltyMax(1, dataIdx),
					"" + GeneralData.getGrowth(1, dataIdx),
					"" + GeneralData.getForce(1, dataIdx),
					"" + GeneralData.getIntellect(1, dataIdx),
					"" + GeneralData.getCommand(1, dataIdx),
					"" + GeneralData.getPersuadeCount(1, dataIdx),
					"" + GeneralData.getRescueCount(1, dataIdx),
					"", TipDialog.formatDuration(ownerTime)};

			// the last two rows only show while time is left
			String value;
			int valueX;
			// Same label-in-body, value-in-update pattern as the class-0 loop. When ownerTime is 0
			// or less the bound drops from 11 to 9, leaving out the persuade-left row and the
			// duration row.
			for (int seq = 0; seq < 11 - (ownerTime > 0L ? 0 : 2); seq = LayoutHelper.setColorDrawTextSum(
					fontHeight, seq, ny, 0x7EF8C3, value, valueX, 0, seq, 1)) {
				String label = labels[seq];
				LayoutHelper.drawTextScaledOffset(fontHeight, seq, ny, 0x339999, label, dbX, 0);
				value = values[seq];
				valueX = BasePaint.getStringWidth(labels[seq]) + dbX;
			}
		}

		// restore clip
		BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
	}

    public static byte[] recruitTypes;
    public static short[][] recruitStats;
    public static byte replyState;
    public static short[] layoutShorts;
    public static short[] firstRect;
    public static boolean practicing;
    public static boolean recruitFlag;
    public static int[] bIndexes;
    public static int[] cIndexes;
    public static int[] leftArrowRect;
    public static int[] dIndexes;
    public static int[] rightArrowRect;
    public static long resultFirst;
    public static long resultSecond;
    public static long resultThird;
    public static short[] iconIds;
    public static short[] animIds;
    public static String[] titles;
    public static int[] sIndexes;
    public static String[] recruitNames;
    public static byte sourceType;
    public static short[] recruitIcons;
    public static byte afterAction;
    public static int listHeight = 0;
    public static byte pendingType;
    public static boolean pwidth;
    public static short[][] layoutRects;
    public static byte menu_index;
    public static byte trainMenuFocus;
    public static String inputText;

    public static void drawResourceInfo() {
        GameUi.drawDialogBackground((short) 8876);
        int itemCount20 = TaskTable.sumCountByItemType(20L);
        int itemCount172 = TaskTable.sumCountByItemType(172L);
        int itemCount364 = TaskTable.sumCountByItemType(364L);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, panelHeight);
        TipDialog.drawSkillButton(layoutShorts[0], layoutShorts[1], 8, layoutShorts[2], itemCount20 > 0 ? 2899 : 2560, recruitFocus == 1);
        TipDialog.drawSkillButton(recruitButtonRect[0], recruitButtonRect[1], 8, recruitButtonRect[2], itemCount172 > 0 ? 2899 : 2560, recruitFocus == 0);
        TipDialog.drawSkillButton(nameTextRect[0], nameTextRect[1], 8, nameTextRect[2], itemCount364 > 0 ? 2899 : 2560, recruitFocus == 6);
        TipDialog.drawSkillButton(firstRect[0], firstRect[1], 41, firstRect[2], 2889, recruitFocus == 3);
        TipDialog.drawSkillButton(buttonRect[0], buttonRect[1], 41, buttonRect[2], 8770, recruitFocus == 4);
        TipDialog.drawSkillButton(cancelButtonRect[0], cancelButtonRect[1], 40, cancelButtonRect[2], 2547, recruitFocus == 5);
        String[] labels = {LayoutHelper.appendText(1209, "", null, new StringBuilder(), ":"),
                LayoutHelper.appendText(1810, "", null, new StringBuilder(), ":"),
                LocalizedText.loadText(1210, "", null),
                LocalizedText.loadText(1211, "", null),
                LayoutHelper.newBuilder("").append(TextTable.getItemName(364)).append("").toString()};
        String[] values = {GeneralData.getGenerals(0).length + "/" + PlayerData.subGrade,
                TipDialog.formatTime((long) (int) ((PlayerData.lastTime - PageMain.getCurTime()) / 1000L)),
                LayoutHelper.appendUnit(858, "", null, LayoutHelper.numberText(itemCount172)),
                LayoutHelper.appendUnit(858, "", null, LayoutHelper.numberText(itemCount20)),
                LayoutHelper.appendUnit(858, "", null, LayoutHelper.numberText(itemCount364))};
        BasePaint.setColor(3381657);
        int rowY = GameUi.dialogRect[4] + 5 + 2;
        BasePaint.drawString(labels[0] + values[0], GameUi.dialogRect[0] + 10, rowY, 0);
        String timeText = labels[1] + values[1];
        BasePaint.drawString(timeText, GameUi.dialogRect[0] + GameUi.dialogRect[2] - 10 - BasePaint.getStringWidth(labels[1] + values[1]), rowY, 0);
        int lineHeight = BasePaint.getFontHeight() + 2;
        int secondRowY = LayoutHelper.computeRowY(TipDialog.getButtonHeight(8), 2, lineHeight, rowY);
        BasePaint.drawString(labels[2] + values[2], recruitButtonRect[0] - BasePaint.getStringWidth(labels[2] + values[2]) - 10, secondRowY, 0);
        BasePaint.drawString(labels[4], GameUi.dialogRect[0] + 15, secondRowY, 0);
        int thirdRowY = TipDialog.getButtonHeight(8) + 2 + secondRowY;
        String countText = LayoutHelper.newBuilder("").append(values[4]).toString();
        int countX = GameUi.dialogRect[0] + 15;
        // item count centred under its label
        BasePaint.drawString(countText, (BasePaint.getStringWidth(labels[4]) - BasePaint.getStringWidth(values[4])) / 2 + countX, thirdRowY, 0);
        BasePaint.drawString(labels[3] + values[3], layoutShorts[0] - BasePaint.getStringWidth(labels[3] + values[3]) - 10, thirdRowY, 0);
        if (bIndexes == null) {
            // touch areas of the two header texts
            int[] countRect = new int[4];
            countRect[0] = GameUi.dialogRect[0] + 10 - 3;
            countRect[1] = LayoutHelper.offsetY(GameUi.dialogRect[4], 5, 2, 3);
            countRect[2] = BasePaint.getStringWidth(labels[0] + values[0]) + 6;
            countRect[3] = BasePaint.getFontHeight() + 6;
            bIndexes = countRect;
            int[] timeRect = new int[4];
            timeRect[0] = GameUi.dialogRect[0] + GameUi.dialogRect[2] - 10 - BasePaint.getStringWidth(labels[1] + values[1]) - 3;
            timeRect[1] = LayoutHelper.offsetY(GameUi.dialogRect[4], 5, 2, 3);
            timeRect[2] = BasePaint.getStringWidth(labels[1] + values[1]) + 6;
            timeRect[3] = BasePaint.getFontHeight() + 6;
            cIndexes = timeRect;
        }
        if (ScrollList.getItemCount("itemlist_recruit") <= 0) {
            TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5 + panelHeight + 5, GameUi.dialogRect[2] - 10, labelHeight);
            int textId;
            String textDefault;
            if (recruitFlag) {
                textId = 1212;
                textDefault = "";
            } else {
                textId = 1213;
                textDefault = "";
            }
            String emptyText = LocalizedText.loadText(textId, textDefault, null);
            TipDialog.drawText(emptyText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 5 + panelHeight + 5 + 5, 8321219, 0, 0);
        } else {
            short[] bounds = ScrollList.getBounds("itemlist_recruit");
            short listX = bounds[0];
            short listY = bounds[1];
            short listWidth = bounds[2];
            short viewHeight = bounds[3];
            int itemWidth = listWidth + (ScrollList.drawScrollBar("itemlist_recruit", listX + listWidth, listY + 5, viewHeight - 10) ? 0 : 20);
            short scrollOffset = bounds[4];
            int itemHeight = LayoutHelper.getItemHeight("itemlist_recruit", bounds[5], 3);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, itemWidth, viewHeight);
            for (int i = 0; i < ScrollList.getItemCount("itemlist_recruit"); i++) {
                int itemOffset = ScrollList.getItemOffset("itemlist_recruit", i);
                int relativeY = itemOffset - scrollOffset;
                // only rows inside the visible area are drawn
                if (relativeY < labelHeight && relativeY + itemHeight > 0) {
                    int itemY = LayoutHelper.getItemY(itemOffset, listY, scrollOffset, 5, listX, itemWidth, itemHeight);
                    if (i == selectedIndex && recruitFocus == 2) {
                        TipDialog.drawFrame(3, listX - 1, itemY - 3, itemWidth + 2, itemHeight + 4);
                    }
                    short icon = TipDialog.getItemSprite(recruitIcons[i], 0);
                    LayoutHelper.drawCenteredPng(icon, 0, itemHeight, 2, itemY, icon, fontScale + listX, 0);
                    int iconX = fontScale * 2 + listX;
                    int textX = BaseRes.getResWidth(icon, 0) + iconX;
                    int nameY = itemY + 3;
                    int statIconWidth = BaseRes.getResWidth(2013, 0);
                    int numberWidth = BasePaint.getStringWidth("100");
                    String nameText = recruitNames[i] + "[" + GeneralData.getTypeName(recruitTypes[i]) + "]";
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(nameText, textX, nameY, 0);
                    int lineY = nameY + 20;
                    BaseRes.drawPng(2010, textX, lineY + 3, 0);
                    int gradeId;
                    String gradeDefault;
                    String gradeText;
                    // colour and label by grade value
                    if (recruitStats[i][3] < 60) {
                        BasePaint.setColor(8321219);
                        gradeId = 1214;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    } else if (recruitStats[i][3] >= 60 && recruitStats[i][3] < 70) {
                        BasePaint.setColor(6280918);
                        gradeId = 1215;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    } else if (recruitStats[i][3] >= 70 && recruitStats[i][3] < 80) {
                        BasePaint.setColor(15121270);
                        gradeId = 1216;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    } else if (recruitStats[i][3] < 80) {
                        gradeText = "";
                    } else {
                        BasePaint.setColor(16383799);
                        gradeId = 1217;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    }
                    String gradeLine = (int) recruitStats[i][3] + "(" + gradeText + ")";
                    int valueX = textX + statIconWidth;
                    BasePaint.drawString(gradeLine, fontScale + valueX, lineY, 0);
                    lineY += 16;
                    int statIconY = lineY + 3;
                    BaseRes.drawPng(2013, textX, statIconY, 0);
                    String firstValue = LayoutHelper.concat(new StringBuilder(), recruitStats[i][0], "");
                    int firstX = fontScale + valueX;
                    BasePaint.setColor(GameUi.textColors[2]);
                    BasePaint.drawString(firstValue, firstX, lineY, 0);
                    BaseRes.drawPng(2012, fontScale * 2 + (valueX + numberWidth), statIconY, 0);
                    String secondValue = LayoutHelper.concat(new StringBuilder(), recruitStats[i][1], "");
                    int secondIconX = statIconWidth * 2 + textX;
                    int secondX = fontScale * 3 + (secondIconX + numberWidth);
                    BasePaint.setColor(GameUi.textColors[2]);
                    BasePaint.drawString(secondValue, secondX, lineY, 0);
                    int doubleNumberWidth = numberWidth * 2;
                    BaseRes.drawPng(2014, fontScale * 3 + (secondIconX + doubleNumberWidth), statIconY, 0);
                    String thirdValue = LayoutHelper.concat(new StringBuilder(), recruitStats[i][2], "");
                    int thirdBase = LayoutHelper.productSumPair(statIconWidth, 3, textX, doubleNumberWidth);
                    int thirdX = fontScale * 4 + thirdBase;
                    BasePaint.setColor(GameUi.textColors[2]);
                    BasePaint.drawString(thirdValue, thirdX, lineY, 0);
                    if (i == 0 && dIndexes == null) {
                        int[] rect = new int[4];
                        rect[0] = listX - 3;
                        itemY -= 3;
                        rect[1] = itemY;
                        rect[2] = itemWidth + 6;
                        rect[3] = itemHeight + 6;
                        dIndexes = rect;
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        BasePaint.setColor(8321219);
        if (TipDialog.hasTip()) {
            TipDialog.drawTipBox();
        }
    }

    public static void readGeneralDetail(String packet) {
        byte result = BaseIO.readByte(packet);
        long generalId = BaseIO.readLong(packet);
        BaseIO.readShort(packet);
        BaseIO.readShort(packet);
        short primaryValue = BaseIO.readShort(packet);
        short secondaryValue = BaseIO.readShort(packet);
        int generalIndex = GeneralData.indexOf(0, generalId);
        long key = GeneralData.getId(0, generalIndex);
        int cacheIndex = ServerDataCache.indexOf(key);
        if (cacheIndex < 0) {
            // take the first free cache slot
            for (int i = 0; i < ServerDataCache.keys.length; i++) {
                if (ServerDataCache.keys[i] < 0L) {
                    ServerDataCache.keys[i] = key;
                    ServerDataCache.values[i] = generalId;
                    break;
                }
            }
        } else {
            ServerDataCache.values[cacheIndex] = generalId;
        }
        ServerDataCache.putPrimary(key, primaryValue);
        ServerDataCache.putSecondary(key, secondaryValue);
        if (result == 1) {
            int slot = GameDataStore.indexOfBase(GeneralData.getBaseId(0, generalIndex));
            byte count = BaseIO.readByte(packet);
            byte[] types = new byte[count];
            int[] amounts = new int[count];
            for (int i = 0; i < count; i++) {
                types[i] = BaseIO.readByte(packet);
                amounts[i] = BaseIO.readInt(packet);
            }
            GameDataStore.slotTypes[slot] = types;
            GameDataStore.slotValues[slot] = amounts;
        }
        if (result == 1) {
            TipDialog.closable = false;
            if (PageState.hdActive) {
                int page = PageState.hdPage;
                if (page == 1) {
                    GeneralManagerPage.refresh(false);
                } else if (page == 3) {
                    GeneralFiefPage.refresh(false);
                }
            } else {
                if (sourceType == 1 && afterAction == 0) {
                    afterAction = 1;
                }
                if (afterAction == 1) {
                    CityPanel.reset();
                    CityPanel.setBase(GeneralData.getBaseId(0, PageState.currentGeneral));
                    GeneralFiefPage.show();
                } else {
                    loadGeneralData(pendingType);
                    pwidth = true;
                }
            }
        } else {
            TipDialog.showWarning(LocalizedText.loadText(1348, "", null));
            returnToPage(mode);
            replyState = 2;
        }
    }

    public static void drawInfo() {
        GameUi.drawDialogBackground((short) 8870);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
        MenuStore.drawMenu("train", trainMenuFocus == 1, true);
        int left = GameUi.dialogRect[0] + 10;
        int top = GameUi.dialogRect[4] + 10;
        short icon = TipDialog.getItemSprite(iconIds[selectedIndex2], 0);
        BaseRes.drawPng(icon, left, top, 0);
        short animId = animIds[selectedIndex2];
        if (animId > 0) {
            int spriteId = GameUi.getAnimationId(animId);
            if (spriteId > 0) {
                int spriteX = LayoutHelper.resWidthQuotientOffset(icon, 0, 2, left);
                int spriteY = BaseRes.getResHeight(icon, 0) / 2 + top;
                String spriteName = LayoutHelper.newBuilder("").append(names[selectedIndex2]).toString();
                BaseRes.newSprite(spriteName, spriteId, spriteX, spriteY);
                if (1 == BaseRes.isPlaying(spriteName)) {
                    BaseRes.playSprite(spriteName, 0, -1);
                }
                LayoutHelper.drawSprite(spriteName, spriteX, spriteName, spriteY, spriteName, spriteName, 0);
            }
        }
        int generalIndex = GeneralData.indexOf(dataType, generalIds[selectedIndex2]);
        String nameText = names[selectedIndex2];
        BasePaint.setColor(8321219);
        BasePaint.drawString(nameText, fontScale + left + BaseRes.getResWidth(iconResId, 0), top, 0);
        String levelText = "" + titles[selectedIndex2] + GeneralData.getLevel(dataType, generalIndex) + LocalizedText.loadText(1586, "", null) + ")";
        BasePaint.setColor(16383799);
        BasePaint.drawString(levelText, fontScale + left + BaseRes.getResWidth(iconResId, 0) + BasePaint.getStringWidth(names[selectedIndex2]), top, 0);
        String progressLabel = LocalizedText.loadText(1236, "", null);
        String inputLabel = LocalizedText.loadText(1292, "", null);
        int progressY = BasePaint.getFontHeight() + top;
        BasePaint.setColor(8321219);
        BasePaint.drawString(progressLabel, fontScale + left + BaseRes.getResWidth(iconResId, 0), progressY, 0);
        String progressText = GeneralData.getCurrentValue(dataType, generalIndex) + " / " + GeneralData.getMaxValue(dataType, generalIndex);
        BasePaint.setColor(16383799);
        BasePaint.drawString(progressText, fontScale + left + BaseRes.getResWidth(iconResId, 0) + BasePaint.getStringWidth(progressLabel), progressY, 0);
        int pointsY = BasePaint.getFontHeight() + progressY;
        String pointsLabel = LayoutHelper.appendText(1919, "", null, new StringBuilder(), "");
        BasePaint.setColor(8321219);
        BasePaint.drawString(pointsLabel, fontScale + left + BaseRes.getResWidth(iconResId, 0), pointsY, 0);
        String pointsText = LayoutHelper.concat(new StringBuilder(), GameConfig.trainPoints, "");
        BasePaint.setColor(16383799);
        BasePaint.drawString(pointsText, fontScale + left + BaseRes.getResWidth(iconResId, 0) + BasePaint.getStringWidth(progressLabel), pointsY, 0);
        int inputY = BasePaint.getFontHeight() + pointsY;
        int inputLabelX = fontScale + left - 8;
        int inputLabelY = (TipDialog.getButtonHeight(11) - GameUi.fontHeight) / 2 + inputY + 3;
        BasePaint.setColor(8321219);
        BasePaint.drawString(inputLabel, inputLabelX, inputLabelY, 0);
        String input = trainCountText;
        String shownInput = BaseExt.getCurPatForm() == 3 ? LayoutHelper.builderText(LayoutHelper.newBuilder(input)) : input;
        TipDialog.drawInputBox(leftArrowRect[0] + leftArrowRect[2], inputY + 3, 11, BasePaint.getStringWidth(inputLabel), shownInput, false);
        BaseRes.drawPng(1876, leftArrowRect[2] / 3 + leftArrowRect[0], leftArrowRect[1], 0);
        // the right arrow is the mirrored left one
        BaseRes.drawPng(1876, rightArrowRect[2] / 3 + rightArrowRect[0], rightArrowRect[1], 2);
        int descFrameY = TipDialog.getButtonHeight(11) + 5 + inputY;
        TipDialog.drawInputBox(GameUi.dialogRect[0] + 5, descFrameY, 10, GameUi.dialogRect[2] - 10, "", false);
        int descY = BaseRes.getResHeight(1997, 0) + descFrameY;
        BasePaint.setColor(GameUi.textColors[2]);
        short rectHeight;
        String description;
        int rectWidth;
        int rectX;
        int rectY;
        if (resultFirst >= 0L) {
            description = LocalizedText.loadText(1293, "",
                    new String[][]{{"", LayoutHelper.concat(new StringBuilder(), resultFirst, "")},
                    {"", LayoutHelper.concat(new StringBuilder(), resultSecond, "")},
                    {"", LayoutHelper.concat(new StringBuilder(), resultThird, "")}});
            rectX = GameUi.dialogRect[0] + 10;
            rectY = GameUi.dialogRect[4] + 5;
            rectWidth = GameUi.dialogRect[2] - 20;
            rectHeight = GameUi.dialogRect[5];
        } else {
            String placeholder = LocalizedText.loadText(133, "", null);
            description = LocalizedText.loadText(1293, "",
                    new String[][]{{"", placeholder}, {"", placeholder}, {"", placeholder}});
            rectX = GameUi.dialogRect[0] + 10;
            rectY = GameUi.dialogRect[4] + 5;
            rectWidth = GameUi.dialogRect[2] - 20;
            rectHeight = GameUi.dialogRect[5];
        }
        BasePaint.drawStringRect(description, left, descY, rectX, rectY, rectWidth, rectHeight - 10);
    }

    public static void drawWarStatus() {
        GameUi.drawDialogBackground((short) 222);
        int x = GameUi.dialogRect[0] + 5;
        int y = GameUi.dialogRect[4] + 5;
        TipDialog.drawFrame(5, x, y, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
        int textX = x + 5;
        int textY = y + 5;
        int index = GeneralData.indexOf(0, generalIds[selectedIndex2]);
        String nameText = names[selectedIndex2] + "(" + sIndexes[selectedIndex2] + LocalizedText.loadText(1586, "", null) + ")";
        BasePaint.setColor(16383799);
        BasePaint.drawString(nameText, textX, textY, 0);
        int timeY = BasePaint.getFontHeight() + 5 + textY;
        String timeLabel = LocalizedText.loadText(1805, "", null) + "";
        BasePaint.setColor(3328089);
        BasePaint.drawString(timeLabel, textX, timeY, 0);
        long remainTime = GeneralData.endTimes[0][index] - PageMain.getCurTime();
        String remainTimeText = TipDialog.formatTime((remainTime < 0L ? 0L : remainTime) / 1000L);
        BasePaint.setColor(8321219);
        BasePaint.drawString(remainTimeText, BasePaint.getStringWidth(timeLabel) + textX, timeY, 0);
        MenuStore.drawMenu("trainning", true, false);
        if (practicing) {
            TipDialog.drawTipBox();
        }
    }

    public static int pickState;
    public static short[] cellSpecs;
    public static short[] famousCounts;
    public static byte[] famousTypes;
    public static long[] famousEndTimes;
    public static int[] acceptRect;
    public static int[] cancelRect;
    public static int[] optionRect3;
    public static int[] bottomRect;
    public static int descHeight;
    public static int hintHeight;
    public static int line3Height;
    public static int pendingPage;
    public static int actionState;
    public static int[] confirmRect;
    public static int footerFlag;
    public static byte panelId;
    public static short confirmType;
    public static int confirmFlag;
    public static int detailTab;
    public static String panelTitle;
    public static long countdownMillis;
    public static String ownTitle;
    public static int panelValue;
    public static String ownName;
    public static byte ownRegion;
    public static short ownLevel;
    public static short ownValue;
    public static String nextName;
    public static byte nextType;
    public static short nextLevel;
    public static short nextValue;
    public static String extraText;
    public static int packetType;
    public static String lastTitle;
    public static String[] buttonLabels;
    public static String emptyText2;

    // Draws the sub-panel selected by panelId.
    public static void drawPanel() {
        int buttonWidth;
        if (panelId == 24) {
            PanelLayout.drawDialogTextShort((short) 8851);
            int buttonHeight = DrawUtil.getButtonHeight(8);
            buttonWidth = DrawUtil.getButtonWidth(8);
            short[] ss = PanelLayout.dialogRect;
            int textHeight = LayoutHelper.differenceSumMinus(ss[5], 5, buttonHeight, -40);
            DrawUtil.drawFrame(5, ss[0] + 5, 5 + ss[4], ss[2] - 10, textHeight - 10);
            String str = emptyText2;
            short[] ss1 = PanelLayout.dialogRect;
            DrawUtil.drawWrappedText(str, ss1[0] + 10, 10 + ss1[4], ss1[0] + 10, ss1[4] + 10, ss1[2] - 20, textHeight - 20,
                    16777215, 0);
            short[] ss2 = PanelLayout.dialogRect;
            int buttonX = ss2[0] + 5;
            int rowTop = LayoutHelper.sumOfFour(ss2[4], 5, textHeight, 20);
            int offset = (buttonHeight - DrawUtil.getButtonHeight(11)) / 2;
            int buttonY = rowTop + offset;
            int labelWidth = PanelLayout.dialogRect[2] - 15 - buttonWidth;
            DrawUtil.getButtonHeight(11);
            DrawUtil.drawLabelButton(buttonX, buttonY, labelWidth, buttonLabels[0], BaseExt.getCurPatForm() == 3 || pickState == 0);
            MenuStore.drawMenu(checkKey, true, false);
        } else if (panelId == 26) {
            valneRen.game.TipDialog.draw();
        } else if (panelId == 28) {
            PanelLayout.drawDialogTextShort((short) 8851);
            short[] ss3 = PanelLayout.dialogRect;
            int boxX = ss3[0] + 5;
            int boxY = ss3[4] + 5;
            buttonWidth = DrawUtil.getButtonWidth(48);
            DrawUtil.getButtonHeight(48);
            String str1 = blankText2;
            String str2 = blankText3;
            String str3 = blankText4;
            DrawUtil.drawFrame(5, boxX, boxY, PanelLayout.dialogRect[2] - 10, descHeight);
            int textX = boxX + 5;
            int textY = boxY + 5;
            DrawUtil.drawWrappedText(str1, textX, textY, textX, textY, LayoutHelper.sumDiffSimple(PanelLayout.dialogRect[2], -10, 5, buttonWidth),
                    descHeight, 16777215, 0);
            int hintY = boxY + descHeight + 5;
            DrawUtil.drawFrame(5, boxX, hintY, PanelLayout.dialogRect[2] - 10, hintHeight);
            int hintTextY = hintY + 5;
            DrawUtil.drawWrappedText(str2, textX, hintTextY, textX, hintTextY, LayoutHelper.sumDiffSimple(PanelLayout.dialogRect[2], -10, 5, buttonWidth),
                    hintHeight, 16777215, 0);
            int line3Y = hintY + hintHeight + 5;
            DrawUtil.drawFrame(5, boxX, line3Y, PanelLayout.dialogRect[2] - 10, line3Height);
            DrawUtil.drawWrappedText(str3, textX, line3Y + 5, textX, line3Y + 5, PanelLayout.dialogRect[2] - 20, line3Height,
                    16777215, 0);
            int[] iArr = acceptRect;
            DrawUtil.drawImageBox(iArr[0], iArr[1], 48, iArr[2], confirmType == 0 ? 2571 : 2896, pendingPage == 1);
            int[] iArr2 = cancelRect;
            DrawUtil.drawImageBox(iArr2[0], iArr2[1], 48, iArr2[2], 2896, pendingPage == 0);
            int[] iArr3 = optionRect3;
            DrawUtil.drawImageBox(iArr3[0], iArr3[1], 40, iArr3[2], 2547, pendingPage == 3);
            if (confirmType == 0) {
                int[] iArr4 = bottomRect;
                DrawUtil.drawImageBox(iArr4[0], iArr4[1], 41, iArr4[2], 2877, pendingPage == 2);
            }
            if (actionState == 1 || actionState == 2) {
                DrawUtil.drawLoading();
            }
        } else if (panelId != 30 && panelId != 32 && panelId != 34 && panelId != 38 && panelId != 40) {
            if (panelId == 42) {
                short[] ss4 = PanelLayout.dialogRect;
                int barX = ss4[0] - 20;
                int barY = ss4[1] + PanelLayout.itemHeight - 5;
                short[] ss5 = PanelLayout.dialogRect;
                int barWidth = ss5[2] + 40;
                LayoutHelper.placeTextDiff(ss5[3], PanelLayout.itemHeight, 5, 24, barX, barY, barWidth);

                short[] ss6 = PanelLayout.dialogRect;
                DrawUtil.drawImageBox(ss6[0] - 20, ss6[1], PanelLayout.rowHeight, PanelLayout.dialogRect[2] + 40,
                        8906, false);
                int listWidth = LayoutHelper.textWidthSum("", BaseRes.getResWidth(9005, 0) + 15, 30);
                short[] ss7 = PanelLayout.dialogRect;
                PanelLayout.drawClippedBar(ss7[0], ss7[4], listWidth, ss7[5]);
                PanelLayout.drawReturnIcon();
                short[] ss8 = PanelLayout.dialogRect;
                PanelLayout.drawClippedBar(ss8[0] + listWidth + 5, ss8[4], ss8[2] - 5 - listWidth, ss8[5]);
                if (ScrollList.getItemCount(counterKey) <= 0) {
                    String emptyText = LocalizedText.getText(1326, "", null);
                    short[] ss9 = PanelLayout.dialogRect;
                    DrawUtil.drawText(emptyText, ss9[0] + 10, 10 + ss9[4], 13421772, 0, 0);
                } else {
                    short[] bounds = ScrollList.getBounds(counterKey);
                    short listX = bounds[0];
                    short listY = bounds[1];
                    short listW = bounds[2];
                    short listH = bounds[3];
                    short scrollY = bounds[4];
                    // rows take the scroll bar's 20 pixels when no scroll bar is drawn
                    int rowWidth = listW + (ScrollList.drawScrollBar(counterKey, listX + listW, listY + 5, listH - 10) ? 0 : 20);
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY, rowWidth, listH);

                    for (int i = 0; i < ScrollList.getItemCount(counterKey); i++) {
                        int itemOffset = ScrollList.getItemOffset(counterKey, i);
                        if (itemOffset - bounds[4] < bounds[3] && itemOffset - bounds[4] + (bounds[5] / ScrollList.getItemCount(counterKey)) - 3 > 0) {
                            int rowY = listY + itemOffset - scrollY;
                            DrawUtil.drawFrame(5, listX, rowY, rowWidth, listItemHeight);
                            if (selectedIndex == i) {
                                DrawUtil.drawFrame(3, listX - 3, LayoutHelper.sumMinusDiff(listY, -3, itemOffset, scrollY), rowWidth + 6, listItemHeight + 6);
                            }
                            int iconX = listX + 5;
                            int innerWidth = rowWidth - 10;
                            int rowHeight = listItemHeight;
                            int textColor = selectedIndex == i ? 8321219 : PanelLayout.rowColors[2];
                            short iconRes = DrawUtil.getIconRes(cellSpecs[i], 0);
                            int iconHeight = BaseRes.getResHeight(iconRes, 0);
                            int iconWidth = BaseRes.getResWidth(iconRes, 0);
                            int iconY = LayoutHelper.drawPngQuotientReturn(rowHeight, iconHeight, 2, rowY, iconRes, iconX, 0);
                            remainingMillis(famousEndTimes[i]);
                            String unitPurityText = dataUrls[i];
                            int textLeft = iconX + 5 + iconWidth;
                            int textWidth = innerWidth - iconWidth - 10;
                            int nameX = LayoutHelper.textWidthQuotientOffset(unitPurityText, textWidth, 2, textLeft);
                            int halfHeight = rowHeight / 2;
                            int nameY = (halfHeight - BasePaint.getFontHeight()) / 2;
                            BasePaint.setColor(textColor);
                            BasePaint.drawString(unitPurityText, nameX, nameY + rowY, 0);
                            String str7 = LayoutHelper.appendIntFormatted(new StringBuilder(), famousTypes[i], 1586, "", null);
                            LayoutHelper.setColorDrawTextFont(halfHeight, 2, rowY + halfHeight, textColor, str7,
                                    LayoutHelper.textWidthQuotientOffset(str7, textWidth, 2, textLeft), 0);
                            short iconCount = famousCounts[i];
                            if (iconCount > 0) {
                                int id = PanelLayout.getIconId(iconCount);
                                if (id > 0) {
                                    int rez = iconWidth / 2 + iconX;
                                    int resHeight = iconHeight / 2 + iconY;
                                    String ruleKey = "" + str7;
                                    BaseRes.newSprite(ruleKey, id, rez, resHeight);
                                    if (1 == BaseRes.isPlaying(ruleKey)) {
                                        BaseRes.playSprite(ruleKey, 0, -1);
                                    }
                                    LayoutHelper.setSpriteAndDraw(ruleKey, rez, ruleKey, resHeight, ruleKey, ruleKey, 0);
                                }
                            }
                        }
                    }

                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    short[] ss10 = PanelLayout.dialogRect;
                    int panelX = ss10[0] + listWidth + 10;
                    int panelW = ss10[2] - listWidth - 15;
                    int headerHeight = 60;
                    int panelY = ss10[4] + 5;
                    int panelH = ss10[5] - 10;
                    DrawUtil.drawFrame(5, panelX, panelY, panelW, 60);
                    short detailIcon = DrawUtil.getIconRes(cellSpecs[selectedIndex], 0);
                    int detailIconHeight = BaseRes.getResHeight(detailIcon, 0);
                    int detailIconWidth = BaseRes.getResWidth(detailIcon, 0);
                    int contentX = panelX + 5;
                    BaseRes.drawPng(detailIcon, contentX, (headerHeight - detailIconHeight) / 2 + panelY, 0);
                    BasePaint.setColor(13421772);
                    StringBuilder builder = new StringBuilder();
                    builder.append(dataUrls[selectedIndex]);
                    builder.append("");
                    String str9 = LayoutHelper.appendIntFormattedText(builder, famousTypes[selectedIndex],
                            1586, "", null, "");
                    int titleX = panelX + 10 + detailIconWidth;
                    int titleY = panelY + 5;
                    BasePaint.drawString(str9, titleX, titleY, 0);
                    long remaining = remainingMillis(famousEndTimes[selectedIndex]);
                    String str10 = LocalizedText.getText(1327, "", null)
                            + DrawUtil.formatTime(remaining / 1000L);
                    int timeWidth = panelW - 15 - detailIconWidth;
                    ButtonList.drawTextLine("", str10, titleX, titleY + 30, timeWidth,
                            BasePaint.getStringWidth(str10) > timeWidth, 13421772);
                    panelY += 65;
                    panelH -= 65;
                    DrawUtil.drawFrame(5, panelX, panelY, panelW, panelH);
                    if (lastTitle == null || lastTitle.equals("")) {
                        String str22 = LocalizedText.getText(1459, "", null);
                        panelY += 5;
                        BasePaint.drawString(str22, contentX, panelY, 0);
                    } else {
                        String str14 = LayoutHelper.appendFormattedBuilder(1969, "", null, new StringBuilder(), "");
                        String str15 = LayoutHelper.appendFormattedBuilder(148, "", null,
                                new StringBuilder(), "");
                        String str11 = LayoutHelper.appendFormattedBuilder(1984, "", null,
                                new StringBuilder(), "");
                        String str11_2 = LayoutHelper.appendFormattedBuilder(2092, "", null,
                                LayoutHelper.newBuilderWith(""), "");
                        String str16 = LayoutHelper.appendFormattedBuilder(2576, "", null,
                                LayoutHelper.newBuilderWith(""), "");
                        String str17 = LayoutHelper.appendFormattedBuilder(1328, "", null,
                                LayoutHelper.newBuilderWith(""), "");
                        String str5 = LayoutHelper.concatThreeText("", str11_2, "");
                        String str13;
                        if (countdownMillis == -1L) {
                            str13 = LayoutHelper.appendFormatted(1329, "", null,
                                    LayoutHelper.newBuilderWith(str5));
                        } else {
                            StringBuilder ownBuilder = LayoutHelper.newBuilderTextPair(str5, str15);
                            ownBuilder.append(ownName);
                            ownBuilder.append("");
                            ownBuilder.append(PageData.regionNames[ownRegion]);
                            ownBuilder.append(ownLevel);
                            ownBuilder.append("");
                            ownBuilder.append(ownValue);
                            ownBuilder.append("");
                            ownBuilder.append(str11);
                            LayoutHelper.appendTextTripleVoid(ownBuilder, ownTitle, "\n", str14);
                            str13 = ownBuilder.append(blankText).toString();
                        }

                        String str23 = LayoutHelper.concatThreeText(
                                LayoutHelper.appendToString(
                                        LayoutHelper.newBuilderWith(
                                                LayoutHelper.appendToString(LayoutHelper.newBuilderOf(str13, ""), str16, "")),
                                        pageName, ""),
                                str17, "");
                        StringBuilder nextBuilder;
                        if (packetType == 0) {
                            nextBuilder = LayoutHelper.newBuilderTextPair(str23, str15);
                            nextBuilder.append(nextName);
                            nextBuilder.append("");
                            nextBuilder.append(PageData.regionNames[nextType]);
                            nextBuilder.append(nextLevel);
                            nextBuilder.append("");
                            nextBuilder.append(nextValue);
                            nextBuilder.append("");
                        } else if (packetType == 1) {
                            nextBuilder = LayoutHelper.newBuilderTextPair(str23, str15);
                            nextBuilder.append(nextName);
                            nextBuilder.append("");
                            nextBuilder.append(PageData.regionNames[nextType]);
                            nextBuilder.append(nextLevel);
                            nextBuilder.append("");
                            nextBuilder.append(nextValue);
                            nextBuilder.append("");
                            nextBuilder.append(str11);
                            nextBuilder.append(extraText);
                        } else {
                            nextBuilder = LayoutHelper.newBuilderWith(str23);
                            if (packetType != 2) {
                                nextBuilder.append(LocalizedText.getText(2073, "", null));
                                nextBuilder.append("");
                            } else {
                                LayoutHelper.appendFormattedText(1784, "", null, nextBuilder, "");
                                nextBuilder.append(nextName);
                                nextBuilder.append("");
                                nextBuilder.append(PageData.regionNames[nextType]);
                                nextBuilder.append(nextLevel);
                                nextBuilder.append("");
                                nextBuilder.append(nextValue);
                                nextBuilder.append("");
                            }
                        }
                        String str = nextBuilder.toString();
                        int textTop = panelY + 5;
                        BasePaint.drawStringRect(str, contentX, textTop - ButtonList.getTextMetrics("")[5],
                                contentX, textTop, panelW - 10, panelH - 10);
                    }
                }
                int[] footerButton = confirmRect;
                DrawUtil.drawImageBox(footerButton[0], footerButton[1], 40, footerButton[2], 2547, footerFlag == 1);
            } else if (panelId == 43) {
                short[] ss13 = PanelLayout.dialogRect;
                int barX = ss13[0] - 20;
                int barY = ss13[1] + PanelLayout.itemHeight - 5;
                short[] ss14 = PanelLayout.dialogRect;
                int barWidth = ss14[2] + 40;
                LayoutHelper.placeTextDiff(ss14[3], PanelLayout.itemHeight, 5, 24, barX, barY, barWidth);
                short[] titleRect = PanelLayout.dialogRect;
                DrawUtil.drawImageBox(titleRect[0] - 20, titleRect[1], PanelLayout.rowHeight,
                        PanelLayout.dialogRect[2] + 40, 216, false);
                GameUi.drawReturnIcon();
                short[] ss15 = PanelLayout.dialogRect;
                int left = ss15[0] + 5;
                int top = ss15[4] + 5;
                int areaHeight = ss15[5] - 25 - 60 - PanelLayout.listGap;
                int innerWidth = PanelLayout.dialogRect[2] - 10;
                TabPanel.draw(confirmTitle);
                MenuStore.drawMenu(confirmTitle, confirmFlag == 1, false);
                short[] ss16 = PanelLayout.dialogRect;
                PanelLayout.drawClippedBar(ss16[0], ss16[4], ss16[2], 70);
                short[] ss17 = PanelLayout.dialogRect;
                DrawUtil.drawFrame(5, ss17[0] + 5, 5 + ss17[4], ss17[2] - 10, 60);
                short[] ss18 = PanelLayout.dialogRect;
                DrawUtil.drawFrame(5, ss18[0] + 5,
                        ss18[4] + 15 + 60 + PanelLayout.listGap + 5,
                        PanelLayout.dialogRect[2] - 10, areaHeight);
                short iconRes = DrawUtil.getIconRes(cellSpecs[selectedIndex], 0);
                int resHeight = BaseRes.getResHeight(iconRes, 0);
                int resWidth = BaseRes.getResWidth(iconRes, 0) + 5;
                short[] ss19 = PanelLayout.dialogRect;
                int iconX = ss19[0] + 10;
                StringBuilder titleBuilder = LayoutHelper.drawPngOffsetBuilder(60, resHeight, 2, ss19[4] + 5,
                        iconRes, iconX, 0);
                titleBuilder.append(dataUrls[selectedIndex]);
                titleBuilder.append("");
                String str2 = LayoutHelper.appendIntFormattedText(titleBuilder, famousTypes[selectedIndex],
                        1586, "", null, "");
                int textX = resWidth + left + 10;
                String str3 = LayoutHelper.appendFormattedBuilder(
                        148, "", null,
                        LayoutHelper.drawTextWithOffset(top, 35, 16777215,
                                LayoutHelper.drawTextWithOffset(top, 5, 8321219, str2, textX, 0)
                                        .append(LocalizedText.getText(1327, "", null))
                                        .append(DrawUtil.formatTime(remainingMillis(famousEndTimes[selectedIndex]) / 1000L))
                                        .toString(),
                                textX, 0),
                        "");
                String bracketsText = LayoutHelper.appendFormattedBuilder(
                        1984, "", null,
                        new StringBuilder(), "");
                String str7 = LayoutHelper.appendFormattedBuilder(
                        1969, "", null,
                        new StringBuilder(), "");
                int detailY = PanelLayout.dialogRect[4] + 15 + 60 + PanelLayout.listGap;
                String text;
                if (detailTab == 0) {
                    if (countdownMillis == -1L) {
                        text = LocalizedText.getText(1329, "", null);
                    } else {
                        StringBuilder ownBuilder = LayoutHelper.newBuilderWith(str3);
                        ownBuilder.append(ownName);
                        ownBuilder.append("");
                        ownBuilder.append(PageData.regionNames[ownRegion]);
                        ownBuilder.append(ownLevel);
                        ownBuilder.append("");
                        ownBuilder.append(ownValue);
                        ownBuilder.append("");
                        ownBuilder.append(bracketsText);
                        LayoutHelper.appendTextTripleVoid(ownBuilder, ownTitle, "\n", str7);
                        ownBuilder.append(blankText);
                        text = ownBuilder.toString();
                    }
                } else if (detailTab == 1) {
                    text = pageName;
                } else {
                    if (detailTab != 2) {
                        return;
                    }

                    StringBuilder nextBuilder;
                    if (packetType == 0) {
                        nextBuilder = LayoutHelper.newBuilderWith(str3);
                        nextBuilder.append(nextName);
                        nextBuilder.append("");
                        nextBuilder.append(PageData.regionNames[nextType]);
                        nextBuilder.append(nextLevel);
                        nextBuilder.append("");
                        nextBuilder.append(nextValue);
                        nextBuilder.append("");
                    } else if (packetType == 1) {
                        nextBuilder = LayoutHelper.newBuilderWith(str3);
                        nextBuilder.append(nextName);
                        nextBuilder.append("");
                        nextBuilder.append(PageData.regionNames[nextType]);
                        nextBuilder.append(nextLevel);
                        nextBuilder.append("");
                        nextBuilder.append(nextValue);
                        nextBuilder.append("");
                        nextBuilder.append(bracketsText);
                        nextBuilder.append(extraText);
                    } else if (packetType != 2) {
                        nextBuilder = new StringBuilder();
                        LayoutHelper.appendFormattedText(2073, "", null, nextBuilder, "");
                    } else {
                        nextBuilder = new StringBuilder();
                        LayoutHelper.appendFormattedText(1784, "", null, nextBuilder, "");
                        nextBuilder.append(nextName);
                        nextBuilder.append("");
                        nextBuilder.append(PageData.regionNames[nextType]);
                        nextBuilder.append(nextLevel);
                        nextBuilder.append("");
                        nextBuilder.append(nextValue);
                        nextBuilder.append("");
                    }
                    text = nextBuilder.toString();
                }
                int textLeft = left + 5;
                int textTop = detailY + 5;
                DrawUtil.drawWrappedText(text, textLeft, textTop, textLeft, textTop, innerWidth - 10, areaHeight - 10,
                        16777215, 0);
            } else if (panelId == 44) {
                drawFamousList();
            } else if (panelId != 45 && panelId != 46 && panelId != 47 && panelId != 48) {
                if (panelId == 50) {
                    GameAction.draw();
                }
            } else {
                valneRen.game.TipDialog.draw();
            }
        } else {
            valneRen.game.TipDialog.draw();
        }
    }


	public static byte[] itemFlags;

	public static int infoState;

	public static short[][] itemStats;

	public static int infoFocus;

	public static short[] primaryValues;

	public static short[] secondaryValues;

	public static byte panelType;

	public static String currentText;

	public static long prisonTargetId;

	public static byte prisonMode;

	public static byte pState;

	public static long[] itemIdList;

	public static long[] namesB;

	public static String[] itemNames;

	public static byte pointMode;

	public static byte confirmedFlag;

	public static short[] itemSpeeds;

	public static int ready = 0;

	public static int actionCode;

	public static String helpListName = "generalhelptext";

	public static String helpMenuName = "generalhelpmenu";

	public static String[] helpButtonNames;

	public static final short[] buttonPos;

	public static String helpText;

	public static void openHelpPanel() {
		helpText = Texts.getText(1362, "re_\u8bf4\u660e\u5305\u6253\u542c",
				new String[][]{{"\u541b\u4e3b\u540d", PlayerData.lordName}});
		panelType = 24;
		MenuStore.removeMenu(helpMenuName, false);
		ButtonList.show(helpMenuName);
		int wideWidth = DrawUtil.buttonWidth(41);
		int narrowWidth = DrawUtil.buttonWidth(40);
		int closeWidth = PanelLayout.frame[2] - 15 - DrawUtil.buttonWidth(8);
		int closeHeight = DrawUtil.buttonHeight(11);
		int textAreaHeight = PanelLayout.frame[5] - 5 - DrawUtil.buttonHeight(8) - 40;
		short[] textRect = new short[4];
		short[] frame = PanelLayout.frame;
		textRect[0] = (short) (frame[0] + 5);
		textRect[1] = (short) (frame[4] + 5);
		textRect[2] = (short) (frame[2] - 30);
		textRect[3] = (short) textAreaHeight;
		ButtonList.setRect(helpListName, textRect);
		int textHeight = DrawUtil.measureTextHeight(helpText, textRect[2]);
		ButtonList.showWithWidth(helpListName, textRect[2], textHeight);
		MenuStore.addFreeMenu(helpMenuName);
		ButtonList.setSize(helpButtonNames[0], closeWidth, closeHeight);
		String menuName = helpMenuName;
		String closeName = helpButtonNames[0];
		short[] frame1 = PanelLayout.frame;
		int closeX = frame1[0] + 5;
		int closeY = frame1[4] + frame1[5] - 20 - DrawUtil.buttonHeight(8);
		MenuStore.addPositionedItem(menuName, closeName, closeX, (DrawUtil.buttonHeight(8) - DrawUtil.buttonHeight(11)) / 2 + closeY);
		short[] icons = buttonPos;
		ButtonList.addButton("cmd", 8, icons[0], icons[0], null, DrawUtil.buttonWidth(8));
		String cmdMenu = helpMenuName;
		short[] frame2 = PanelLayout.frame;
		int cmdX = frame2[0] + frame2[2] - 5 - DrawUtil.buttonWidth(8);
		short[] frame3 = PanelLayout.frame;
		LayoutHelper.placeItem(8, frame3[4] + frame3[5] - 20, cmdMenu, "cmd", cmdX);
		short[] icons1 = buttonPos;
		ButtonList.addButton("cmd1", 41, icons1[1], icons1[1], null, wideWidth);
		MenuStore.addPositionedItem(helpMenuName, "cmd1", PanelLayout.frame[0], PanelLayout.bottomY);
		short[] icons2 = buttonPos;
		ButtonList.addButton("cmd2", 41, icons2[2], icons2[2], null, wideWidth);
		String cmd2Menu = helpMenuName;
		short[] frame4 = PanelLayout.frame;
		short frameLeft = frame4[0];
		MenuStore.addPositionedItem(cmd2Menu, "cmd2", LayoutHelper.centered(frame4[2], wideWidth, 2, frameLeft), PanelLayout.bottomY);
		short[] icons3 = buttonPos;
		ButtonList.addButton("cmd3", 40, icons3[3], icons3[3], null, narrowWidth);
		String cmd3Menu = helpMenuName;
		short[] frame5 = PanelLayout.frame;
		MenuStore.addPositionedItem(cmd3Menu, "cmd3", frame5[0] + frame5[2] - narrowWidth, PanelLayout.bottomY);
		infoState = 1;
		infoFocus = 1;
	}

	public static void onAddReply(String msg) {
		// The reply is read strictly in order: result byte, then table block, then on success the
		// general id and two shorts; reading out of order misaligns every later field.
		byte result = BaseIO.readByte(msg);
		TaskTable.readTable(msg);

		if (result == 0) {
			// An id not found in group 0 gives a negative index, and the two shorts are then left
			// unread.
			int index = GeneralData.indexOfId(0, BaseIO.readLong(msg));
			if (index >= 0) {
				short value = BaseIO.readShort(msg);
				GeneralData.fatigue[0][index] = value;
				short maxValue = BaseIO.readShort(msg);
				GeneralData.maxFatigue[0][index] = maxValue;
			}

			DrawUtil.waiting = false;
			refreshPage(mode);
			dirty = true;
			if (ArmyCommand.screenState) {
				int view = ArmyCommand.viewType;
				if (view == 1) {
					GeneralManagerPage.setStatusAndRefresh(false);
				} else if (view == 3) {
					GeneralFiefPage.resetSelection(false);
				}
			}
		} else {
			// On failure the labels are reset and the page is rebuilt from pageState 2 with
			// confirmedFlag cleared, so the next attempt starts unconfirmed.
			DrawUtil.resetLabels(labelNames, cellData, fontScale);
			DrawUtil.showTip(Texts.getText(1339, "di_\u63d0\u793a\u589e\u52a0\u5931\u8d25", null));
			pageState = 2;
			confirmedFlag = 0;
			resetStateViews();
			initLayout();
		}
	}

	public static void onDismissReply(String msg) {
		// Header fields are read before the result is checked because both outcomes carry them;
		// the success-only payload follows.
		byte result = BaseIO.readByte(msg);
		String text = BaseIO.readUTF(msg);
		long generalId = BaseIO.readLong(msg);
		PlayerData.accumulatedHoursA = BaseIO.readLong(msg);
		boolean fallback = false;

		if (result == 0) {
			// The general is dropped from items, group 0 and the slot cache in the same order the
			// payload is read: group data, then the table block.
			SkillData.removeSlot(generalId);
			GeneralData.initGroup(0, msg);
			TaskTable.readTable(msg);
			ServerDataCache.removeSlot(generalId);
			DrawUtil.showDialog(text, 1);
		} else {
			DrawUtil.showTip(Texts.getText(1347, "di_\u63d0\u793a\u89e3\u96c7\u5931\u8d25", null));
		}

		// A confirmed dismissal seen in round 0 moves to round 1, so the manager page is laid out
		// instead of returning to the previous page.
		if (confirmedFlag == 1 && confirmRound == 0) {
			confirmRound = 1;
		}

		if (confirmRound == 1 && confirmedFlag == 1) {
			PageMain.setStatus(12);
			DrawUtil.showDialog(text, 1);
			GeneralFiefPage.layoutGeneralManagerPage();
		} else {
			ArmyPage.screenState = 0;
			returnToPage(mode);
		}

		if (ArmyCommand.screenState) {
			int view = ArmyCommand.viewType;
			if (view == 1) {
				// On failure fallback is false, so the HD view is refreshed with false.
				GeneralManagerPage.setStatusAndRefresh(result == 0 ? true : fallback);
			} else if (view == 3) {
				GeneralFiefPage.resetSelection(result == 0 ? true : fallback);
			}
		}
	}

	public static void handleGeneralUpdate(String msg) {
		BaseIO.readByte(msg);
		TaskTable.readTable(msg);

		if (BaseIO.readByte(msg) == 0) {
			GeneralData.loadGeneral(0, msg);
		} else {
			GeneralData.initGroup(0, msg);
		}

		DrawUtil.waiting = false;
		refreshPage(mode);
	}

	/**
	 * Actions 0 to 5 map by index to command strings, so the array order must match the action
	 * numbers; 6 to 15 have their own branches and any other value only sets the shared state.
	 */
	public static void handleAction(int nAction, int nIndex) {
		actionCode = nAction;
		refreshPage((byte) 1);
		// the page states the actions open (the dismissal's confirms, points, reinstating) read the general as selectedIndex
		selectedIndex = selectedIndex2 = nIndex;
		blocked = GeneralData.getState(dataType, nIndex);
		pageState = 2;

		// Every action first records the index, its blocked state and pageState 2, and the
		// branches may overwrite pageState.
		if (nAction < 6) {
			command = (new String[]{"addExp", "addLoyal", "addEnergy", "callback", "opencommand", "commanddelay"})[nAction];
			handleCommand();
		} else if (nAction == 6) {
			facing = 2;
			dispatchStep();
		} else if (nAction == 7) {
			startPractice();
		} else if (nAction == 8) {
			recruitGeneral();
		} else if (nAction == 9) {
			pageState = 14;

			int[] pBaseBuffer;
			if (ArmyCommand.viewType == 1) {
				pBaseBuffer = GeneralManagerPage.pointAlloc;
			} else {
				pBaseBuffer = GeneralFiefPage.attrPointArray;
			}

			// Points are summed over the first three attributes; when the fourth entry is 0 and
			// the total equals one entry, all points went to that attribute, e.g. {5,0,0,0} gives
			// the first attribute name.
			int nTotal = pBaseBuffer[0] + pBaseBuffer[1] + pBaseBuffer[2];
			String text;

			// all points on one attribute get a dedicated confirmation text
			if (pBaseBuffer[3] == 0) {
				String attributeName;
				if (nTotal == pBaseBuffer[0]) {
					attributeName = Texts.getText(1221, "di_\u6b66\u529b", null);
					text = Texts.getText(1253, "re_\u63d0\u793a\u5168\u52a0\u5c5e\u6027", new String[][]{{"\u5c5e\u6027\u7c7b\u522b", attributeName}});
				} else if (nTotal == pBaseBuffer[1]) {
					attributeName = Texts.getText(1222, "di_\u667a\u529b", null);
					text = Texts.getText(1253, "re_\u63d0\u793a\u5168\u52a0\u5c5e\u6027", new String[][]{{"\u5c5e\u6027\u7c7b\u522b", attributeName}});
				} else if (nTotal == pBaseBuffer[2]) {
					attributeName = Texts.getText(1223, "di_\u7edf\u5e05", null);
					text = Texts.getText(1253, "re_\u63d0\u793a\u5168\u52a0\u5c5e\u6027", new String[][]{{"\u5c5e\u6027\u7c7b\u522b", attributeName}});
				} else {
					text = Texts.getText(2288, "di_\u786e\u5b9a\u52a0\u70b9", null);
				}
			} else {
				text = Texts.getText(2288, "di_\u786e\u5b9a\u52a0\u70b9", null);
			}

			DrawUtil.showDialog(text, 0);
		} else if (nAction == 10) {
			pageState = 26;
			openPrisonPanel(generalIds[selectedIndex2], 0);
		} else if (nAction >= 11 && nAction <= 14) {
			// Actions 11 to 14 work on the general's troop slot; 11 to 13 set selectedTab to 0 to 2,
			// and 14 uses selectedTab 0.
			selectedIndex = GameDataStore.findSlotByKey(GeneralData.getFiefId(dataType, nIndex));
			mode = 1;

			long slotId;
			long slotValue;
			if (nAction == 14) {
				selectedTab = 0;
				nCounter = ArmyCommand.viewType == 1 ? GeneralManagerPage.selectedKey : GeneralFiefPage.selectedSoldierId;
				slotId = GeneralData.getTroopId(dataType, nIndex);
				// For action 14 the cached slot value is used only when the slot flag equals the
				// selected key of the current view, otherwise 0.
				if (ServerDataCache.getSlotFlag(slotId) != nCounter) {
					slotValue = 0L;
				} else {
					slotValue = ServerDataCache.getSlotValue(slotId);
				}
			} else {
				selectedTab = nAction - 11;
				slotId = GeneralData.getTroopId(dataType, nIndex);
				nCounter = ServerDataCache.getSlotFlag(slotId);
				slotValue = ServerDataCache.getSlotValue(slotId);
			}

			oKey = slotValue;
			dispatchSoldierAction();
		} else if (nAction == 15) {
			pageState = 29;
			DrawUtil.showDialog(Texts.getText(2445, "re_\u63d0\u793a\u786e\u5b9a\u590d\u804c\u5c06\u9886", null), 0);
			// Index 1 is preselected in the confirmation dialog.
			MenuStore.setSelectedIndex(DrawUtil.dialogMenu, 1);
		}
	}

	public static void onUseItemReply(String msg) {
		byte result = BaseIO.readByte(msg);
		TaskTable.readTable(msg);

		if (result == 0) {
			if (GeneralData.indexOfId(0, BaseIO.readLong(msg)) >= 0) {
				GeneralData.loadGeneral(0, msg);
			}
			DrawUtil.waiting = false;
		} else {
			DrawUtil.showTip(Texts.getText(1339, "di_\u63d0\u793a\u589e\u52a0\u5931\u8d25", null));
		}

		// The HD general view is refreshed before the page when the item-use mode is 1 in scene
		// type 1.
		if (ArmyCommand.viewType == 1 && ArmyPage.itemUseMode == 1) {
			GeneralManagerPage.setStatusAndRefresh(false);
		}
		refreshPage(mode);

		// In item-use mode 1 the page is refreshed and action 0 is rerun on the manager's selected
		// general before asking for another count.
		if (ArmyPage.itemUseMode == 1) {
			refreshPage(mode);
			handleAction(0, GeneralFiefPage.selectedIndex);
			// ask how many more items to use, at most 100
			NumberInput.show(0L, ArmyPage.itemCounts[ArmyPage.itemIndex] >= 100 ? 100L : ArmyPage.itemCounts[ArmyPage.itemIndex],
					Texts.getText(859, "re_\u4f7f\u7528\u6548\u679c",
					new String[][]{{"\u4f7f\u7528\u6548\u679c", "" + EffectData.getEffect(ArmyPage.itemIds[ArmyPage.itemIndex])}}),
					Texts.getText(860, "di_\u8f93\u5165\u9053\u5177", null));
		} else {
			refreshPage(mode);
		}
	}

	public static void readGeneralList(String msg) {
		BaseIO.readByte(msg);
		BaseIO.readUTF(msg);
		long remaining = BaseIO.readLong(msg);
		PlayerData.lastTime = PageMain.getCurTime() + remaining;
		TaskTable.readTable(msg);
		// The count is a signed byte, so at most 127 candidates; a value read as negative makes
		// the array allocation throw.
		byte count = BaseIO.readByte(msg);
		itemIdList = new long[count];
		itemNames = new String[count];
		cellRects = new short[count];
		flags = new byte[count];
		itemSpeeds = new short[count];
		itemFlags = new byte[count];
		// Each candidate has five stats: index 4 comes from a byte read before speed, and 0 to 3
		// are shorts read last, matching the wire order.
		itemStats = new short[count][5];

		for (int i = 0; i < count; ++i) {
			itemIdList[i] = BaseIO.readLong(msg);
			itemNames[i] = BaseIO.readUTF(msg);
			cellRects[i] = BaseIO.readShort(msg);
			flags[i] = BaseIO.readByte(msg);
			itemStats[i][4] = BaseIO.readByte(msg);
			itemSpeeds[i] = BaseIO.readShort(msg);
			itemFlags[i] = BaseIO.readByte(msg);
			itemStats[i][0] = BaseIO.readShort(msg);
			itemStats[i][1] = BaseIO.readShort(msg);
			itemStats[i][2] = BaseIO.readShort(msg);
			itemStats[i][3] = BaseIO.readShort(msg);
		}

		DrawUtil.waiting = false;
		dirty = false;
		// Point mode 1 hands the next stage to the server data cache; otherwise the army page
		// switches to screen 4.
		if (pointMode == 1) {
			ServerDataCache.stage = 1;
			ServerDataCache.nextStage = 10;
		} else {
			ArmyPage.screenState = 4;
		}

		// The recruit list draws these candidates as recruit*, and its input and detail read them
		// as soldier*.
		recruitNames = soldierNames = itemNames;
		recruitIcons = cellRects;
		recruitTypes = soldierTypes = flags;
		recruitStats = soldierStats = itemStats;
		soldierIds = itemIdList;
		soldierLevels = itemFlags;
		soldierSpeeds = itemSpeeds;

		pageState = 1;
		initListRects();
	}

	public static void handleRenameResponse(String msg) {
		byte result = BaseIO.readByte(msg);
		String text = BaseIO.readUTF(msg);
		// The id and new name are sent only on success, and the name is stored only if the id is
		// in group 0.
		if (result == 0) {
			long generalId = BaseIO.readLong(msg);
			String newName = BaseIO.readUTF(msg);
			int index = GeneralData.indexOfId(0, generalId);
			if (index >= 0) {
				GeneralData.names[0][index] = newName;
			}

			DrawUtil.waiting = false;
		} else {
			DrawUtil.showDialog(text, 1);
		}

		refreshPage(mode);
	}

	public static void selectTarget(long nEquipId, int nEquipType, long key, int action) {
		equipId = nEquipId;
		equipKey = key;
		equipIndex = nEquipType;
		// A real equip id (not -1) replaces the given type with the value looked up from the item.
		if (nEquipId != -1L) {
			equipIndex = SkillData.getExpCost(nEquipId);
		}

		byte bool = (byte) action;
		actionType = bool;
		// Action 0 opens the popup in mode 0 for an empty slot (-1) and mode 1 otherwise; action 2
		// strengthens; action 1 lists items of that type; other values only store state.
		if (bool == 0) {
			actionType = 0;
			if (equipId == -1L) {
				showEquipPopup(0);
			} else {
				showEquipPopup(1);
			}
		} else if (bool == 2) {
			openEquipStronger();
		} else if (bool == 1) {
			equipIds = SkillData.getIdsByType(1, equipIndex);
			openEquipStore();
		}
	}

	public static void onDismissSoldierReply(String s) {
		byte t = BaseIO.readByte(s);
		String message = BaseIO.readUTF(s);
		long generalId = BaseIO.readLong(s);
		PlayerData.accumulatedHoursA = BaseIO.readLong(s);
		boolean fallback = false;

		if (t == 0) {
			SkillData.removeSlot(generalId);
			// clear the dismissed general from every team
			long[][] teams = GeneralData.teamIdsJ0;
			int teamCount = teams == null ? 0 : teams.length;
			for (int i = 0; i < teamCount; i++) {
				long[][] teams1 = GeneralData.teamIdsJ0;
				int size = teams1[i] == null ? 0 : teams1[i].length;
				for (int c = 0; c < size; c++) {
					long[][] teams2 = GeneralData.teamIdsJ0;
					if (generalId == teams2[i][c]) {
						teams2[i][c] = -1L;
						break;
					}
				}
			}

			GeneralData.initGroup(0, s);
			TaskTable.readTable(s);
			ServerDataCache.removeSlot(generalId);
			// The troop slot block is read even when the key is unknown, keeping later reads
			// aligned; kinds are stored only for a found slot and a positive count.
			int slotIndex = GameDataStore.findSlotByKey(BaseIO.readLong(s));
			byte kindCount = BaseIO.readByte(s);
			if (kindCount > 0 && slotIndex >= 0) {
				byte[] kinds = new byte[kindCount];
				int[] amounts = new int[kindCount];
				for (int i = 0; i < kindCount; i++) {
					// Each kind arrives as an int but is kept as a byte, so values outside -128 to
					// 127 wrap.
					kinds[i] = (byte) BaseIO.readInt(s);
					amounts[i] = BaseIO.readInt(s);
				}
				GameDataStore.groupKinds[slotIndex] = kinds;
				GameDataStore.groupAmounts[slotIndex] = amounts;
			}
			DrawUtil.waiting = false;
			DrawUtil.showMessage(message, 1);
		} else {
			DrawUtil.showTip(Texts.getText(1347, "di_\u63d0\u793a\u89e3\u96c7\u5931\u8d25", null));
		}
		if (confirmedFlag == 1 && confirmRound == 0) {
			confirmRound = 1;
		}
		if (confirmRound == 1 && confirmedFlag == 1) {
			PageMain.setStatus(12);
			DrawUtil.showDialog(message, 1);
			GeneralFiefPage.layoutGeneralManagerPage();
		} else {
			ArmyPage.screenState = 0;
			returnToPage(mode);
		}
		if (ArmyCommand.screenState) {
			int view = ArmyCommand.viewType;
			if (view == 1) {
				GeneralManagerPage.setStatusAndRefresh(t == 0 ? true : fallback);
			} else if (view == 3) {
				GeneralFiefPage.resetSelection(t == 0 ? true : fallback);
			}
		}
	}

	public static void onEquipReply(String s) {
		boolean t = BaseIO.readBoolean(s);
		String message = BaseIO.readUTF(s);
		// One status byte chooses between loading records and a general, or reinitialising group
		// 0; the table and slot blocks follow in both cases.
		if (BaseIO.readByte(s) == 0) {
			GeneralData.loadGeneralRecords(s);
			GeneralData.loadGeneral(0, s);
		} else {
			GeneralData.initGroup(0, s);
		}

		TaskTable.readTable(s);
		ServerDataCache.loadSlots(s);
		// namesB is refreshed from equipKey after the slots are loaded, before any view reacts.
		namesB = GeneralData.getSubIds(equipKey);
		if (ArmyCommand.screenState) {
			int view = ArmyCommand.viewType;
			if (view == 0) {
				DepotManagePage.onEquipActionDone(t, message);
			} else if (view == 1) {
				GeneralManagerPage.showMessageAndReset(t, message);
			} else if (view == 3) {
				GeneralFiefPage.finishAction(t, message);
			}
		} else {
			// Outside the HD screen, success in round 1 builds the two-button dialog and returns;
			// success in other nonzero rounds returns silently; only round 0 reaches the plain
			// dialog.
			if (t) {
				byte round = confirmRound;
				if (round == 1) {
					if (generalIds == null) {
						refreshPage((byte) 1);
					}

					DrawUtil.waiting = false;
					ArmyCommand.resetDialog();
					ArmyCommand.dialogState = 6;
					// The first button is nSize wide and the second twice that, both one button-8
					// height tall, on the same row three quarters down the panel.
					int nSize = ArmyCommand.unitWidth * 2 + 40;
					int nGap = DrawUtil.buttonHeight(8);
					ArmyCommand.dialogText = message;

					int[] bounds = new int[4];
					bounds[0] = LayoutHelper.alignEnd(valneRen.game.TipDialog.panelX, valneRen.game.TipDialog.panelWidth, nSize, -5);
					int panelY = DrawUtil.panelY;
					int top = BaseRes.getResHeight(2933, 0) + panelY;
					int middle = LayoutHelper.centeredReverse(9, DrawUtil.panelHeight / 4, 2, top);
					bounds[1] = LayoutHelper.fractionPlus(DrawUtil.panelHeight, 3, 4, middle) - DrawUtil.buttonHeight(9) - BaseRes.getResHeight(2933, 0) - 6;
					bounds[2] = nSize;
					bounds[3] = nGap;
					ArmyCommand.firstButtonRect = bounds;

					int[] bounds1 = new int[4];
					bounds1[0] = DrawUtil.panelX + 10 - 5;
					int panelY1 = DrawUtil.panelY;
					int top1 = BaseRes.getResHeight(2933, 0) + panelY1;
					int middle1 = LayoutHelper.centeredReverse(9, DrawUtil.panelHeight / 4, 2, top1);
					bounds1[1] = LayoutHelper.fractionPlus(DrawUtil.panelHeight, 3, 4, middle1) - DrawUtil.buttonHeight(9) - BaseRes.getResHeight(2933, 0) - 6;
					bounds1[2] = nSize * 2;
					bounds1[3] = nGap;
					ArmyCommand.secondButtonRect = bounds1;

					ArmyCommand.dialogMode = 1;
					PanelLayout.needsRepaint = true;
					ArmyCommand.locked = false;
					return;
				}
				if (round != 0) {
					return;
				}
			} else {
				byte round = confirmRound;
				// On failure round 0 shows a tip and other rounds except 1 show nothing; round 1
				// sets dialog state 8 and shows the message as a dialog.
				if (round != 1) {
					if (round == 0) {
						DrawUtil.showTip(message);
					}

					return;
				}

				ArmyCommand.dialogState = 8;
			}

			DrawUtil.showDialog(message, 1);
		}
	}

	public static void openPrisonPanel(long targetId, int kind) {
		prisonTargetId = targetId;
		prisonMode = (byte) kind;
		String [] textArray = new String [] {
			"GeneralPrison_rescue",
			"GeneralPrison_giveup",
			"GeneralPrison_return",
			"GeneralPrison_purchase",
			"GeneralPrison_rescue_relieve"
		};
		int nBleoWidth = DrawUtil.buttonWidth(40);
		int nElwdWidth = DrawUtil.buttonWidth(41);
		MenuStore.removeMenu("GeneralPrison", true);
		ButtonList.addButton(textArray[0], 41, 8968, 8968, "", nBleoWidth);
		ButtonList.addButton(textArray[1], 41, 3212, 3212, "", nElwdWidth);
		ButtonList.addButton(textArray[2],  40, 2547, 2547, "\u8fd4\u56de", nBleoWidth);
		ButtonList.addButton(textArray[3],  40, 2593, 2593, "\u529d\u964d", nBleoWidth);
		ButtonList.addButton(textArray[4],  40, 2595, 2595, "\u91ca\u653e", nBleoWidth);
		// Items are placed only when the menu is newly added (result 0); on reopening the existing
		// placement is kept.
		if (MenuStore.addFreeMenu("GeneralPrison") == 0) {
			int nProduceResId = PanelLayout.bottomY;
			String itemName;
			int itemSpan;
			// Mode 0 shows rescue and give-up; any other mode shows the fourth and fifth buttons;
			// back is always right-aligned.
			if (prisonMode == 0) {
				MenuStore.addPositionedItem("GeneralPrison", textArray[0], PanelLayout.frame[0], nProduceResId);
				itemName = textArray[1];
				itemSpan = screenWidth - nElwdWidth;
			} else {
				MenuStore.addPositionedItem("GeneralPrison", textArray[3], PanelLayout.frame[0], nProduceResId);
				itemName = textArray[4];
				itemSpan = screenWidth - nBleoWidth;
			}

			MenuStore.addPositionedItem("GeneralPrison", itemName, itemSpan / 2, nProduceResId);
			String backName = textArray[2];
			short[] nColumn = PanelLayout.frame;
			LayoutHelper.placeRightItem(nColumn[0], nColumn[2], nBleoWidth, "GeneralPrison", backName, nProduceResId);
		}

		ButtonList.show("GeneralPrison");
		short[] nIndex = new short[4];
		short[] nColumn = PanelLayout.frame;
		nIndex[0] = ((short) (nColumn[0] + 10));
		nIndex[1] = ((short) (nColumn[4] + 10));
		nIndex[2] = ((short) (nColumn[2] - 30));
		nIndex[3] = ((short) (nColumn[5] - 20));
		ButtonList.setRect("GeneralPrison", nIndex);
		// The scroll height is fixed at fifteen font lines whatever the text length.
		int nItem = fontHeight * 15;
		ButtonList.showWithWidth("GeneralPrison", nIndex[2], nItem);
		pState = 1;
		oFlag = 0;
		PanelLayout.needsRepaint = true;
	}
  public static int equipPos;
  public static int[] firstCountRect;
  public static int[] secondCountRect;
  public static byte layoutMode;
  
  public static void handleTrainReply(String s) {
    equipBusy = 1;
    boolean bool = BaseIO.readBoolean(s);
    String utf = BaseIO.readUTF(s);
    byte b = BaseIO.readByte(s);
    if (b == 0) {
      valneRen.data.GeneralData.loadGeneralRecords(s);
      valneRen.data.GeneralData.loadGeneral(0, s);
    } else if (b == 1) {
      valneRen.data.GeneralData.initGroup(0, s);
    }
    valneRen.data.TaskTable.readTable(s);
    equipIds2 = valneRen.data.GeneralData.getIds(equipKey);
    if (ArmyCommand.active) {
      if (ArmyCommand.command == 0) {
        valneRen.gameHD.DepotManagePage.clampPage();
        if (bool) {
          valneRen.gameHD.DepotManagePage.b_levelup = true;
          if (BaseRes.newSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 8443, 0, 0) != 2) {
            BaseRes.moveSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", (BaseUtil.getScreenW() * 11) / 20, ((BaseUtil.getScreenH() * 7) / 12) + 30);
          }
          BaseRes.playSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0, 0);
        }
      } else if (ArmyCommand.command == 1) {
        if (bool) {
          valneRen.gameHD.GeneralFiefPage.boolFlag = true;
          if (BaseRes.newSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 8443, 0, 0) != 2) {
            BaseRes.moveSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", BaseUtil.getScreenW() / 2, BaseUtil.getScreenH() / 2);
          }
          BaseRes.playSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0, 0);
        }
      } else if (ArmyCommand.command == 3 && bool) {
        valneRen.gameHD.ForgeView.boolFlag = true;
        if (BaseRes.newSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 8443, 0, 0) != 2) {
          BaseRes.moveSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", (BaseUtil.getScreenW() / 2) + 50, (BaseUtil.getScreenH() / 2) + 80);
        }
        BaseRes.playSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0, 0);
      }
    }
    if (!bool) {
      DrawUtil.closable = false;
      DrawUtil.showMessage(utf, 1);
      return;
    }
    DrawUtil.closable = false;
    DrawUtil.showMessage(utf, 1);
    if (utf.indexOf("") > 0) {
      valneRen.game.share.SharePanel.loadShare(valneRen.game.share.SharePanel.strengthenTitle);
    }
  }
  
  public static void handleDepotReply(String s) {
    String s2;
    byte nextByte = BaseIO.readByte(s);
    int res = nextByte & 255;
    byte b = (byte) res;
    byte b_2 = BaseIO.readByte(s);
    int res_2 = b_2 & 255;
    byte textId_2 = (byte) res_2;
    long id = BaseIO.readLong(s);
    BaseIO.readInt(s);
    long readyDelay = BaseIO.readLong(s);
    long j = BaseIO.readLong(s);
    if (BaseIO.readByte(s) == 0) {
      int indexOfId = valneRen.data.GeneralData.indexOfId(0, id);
      if (indexOfId >= 0) {
        valneRen.data.GeneralData.setState(0, indexOfId, BaseIO.readByte(s));
        long time = PageMain.getCurTime() + readyDelay;
        valneRen.data.GeneralData.readyTimes[0][indexOfId] = time;
        if (textId_2 == 0) {
          valneRen.data.PlayerData.accumulatedHoursA = j;
        } else {
          valneRen.data.SyncData.lastSyncTime = j;
        }
      }
      TipDialog.closable = false;
    }
    if (b == 0) {
      pageState = 16;
      initTrainingButtons();
    } else {
      if (b == -1) {
        s2 = valneRen.data.LocalizedText.getText(1343, "", null);
      } else if (b == -2) {
        if (textId_2 == 0) {
          s2 = valneRen.data.LocalizedText.getText(201, "", null);
        } else if (textId_2 != 1) {
          s2 = "";
        } else {
          s2 = valneRen.data.LocalizedText.getText(2098, "", null);
        }
      } else if (b == -3) {
        s2 = valneRen.data.LocalizedText.getText(2098, "", null);
      } else if (b == -4) {
        s2 = valneRen.data.LocalizedText.getText(300, "", null);
      } else if (b == -5) {
        s2 = valneRen.data.LocalizedText.getText(2070, "", null);
      } else if (b == -6) {
        s2 = valneRen.data.LocalizedText.getText(314, "", null);
      } else if (b != -7) {
        s2 = "";
      } else {
        s2 = valneRen.data.LocalizedText.getText(1344, "", null);
      }
      DrawUtil.showMessage(s2, 1);
    }
    loadGeneralData(mode);
  }
  
  // Returns 1 when the entered name is accepted (mode 1), 0 when closed or not ready, -1 otherwise.
  public static int handleRenameInput(int i) {
    if (PanelLayout.getStatus() == 0) {
      return 0;
    }
    if (BaseInput.isSingleKeyPressed(131072)) {
      DrawUtil.clearFocus();
      tabIndex = 1;
      BaseInput.clearState();
    } else if (BaseInput.isSingleKeyPressed(262144)) {
      DrawUtil.clearFocus();
      tabIndex = 2;
      BaseInput.clearState();
    }
    tabIndex = DrawUtil.runButtons(tabIndex, slotGrid, slotOffsets, 0, 0, 3);
    emptyText = BaseInput.getText("changename");
    if (BaseExt.getCurPatForm() == 3) {
      emptyText = BaseInput.getText("changename", emptyText);
      String text2 = valneRen.data.LocalizedText.getText(1797, "", null);
      if (i == 0) {
        BaseInput.showText(1, "changename", text2, emptyText, 0, 1, 4, 0, false);
      } else if (i == 1) {
        BaseInput.showText(1, "changename", text2, emptyText, 0, 2, 10, 0, false);
      }
    }
    int i3 = tabIndex;
    if (i3 >= 100) {
      tabIndex = i3 - 100;
      int i4 = tabIndex;
      if (i4 == 0) {
        String text3 = valneRen.data.LocalizedText.getText(1797, "", null);
        if (i == 0) {
          BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "changename", text3, emptyText, 0, 1, 4, 0, false);
        } else if (i == 1) {
          BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "changename", text3, emptyText, 0, 2, 10, 0, false);
        }
        return -1;
      } else if (i4 == 1) {
        String str = emptyText;
        if (str != null && !str.equals("")) {
          if (i == 0) {
            if (emptyText.length() > 4) {
              TipDialog.showAlert(valneRen.data.LocalizedText.getText(1287, "", null));
              return -1;
            }
            TipDialog.showWaiting(valneRen.data.LocalizedText.getText(1288, "", null));
            long generalId = generalIds[selectedIndex2];
            String newName = emptyText;
            BaseIO.openDos("generalRename");
            BaseIO.writeLong("generalRename", generalId);
            BaseIO.writeUTF("generalRename", newName);
            byte[] bs = BaseIO.dos2DataArray("generalRename");
            BaseIO.closeDos("generalRename");
            valneRen.conn.NetRespPoller.send((short) 4628, bs);
          } else if (i == 1) {
            if (emptyText.length() >= 2) {
              return 1;
            }
            TipDialog.showAlert(valneRen.data.LocalizedText.getText(1289, "", null));
            return -1;
          } else {
            return -1;
          }
        } else {
          TipDialog.showAlert(valneRen.data.LocalizedText.getText(715, "", null));
          return -1;
        }
      } else if (i4 == 2) {
        if (i == 1) {
          return 0;
        }
        if (i != 0) {
          return -1;
        }
      } else {
        return -1;
      }
      pageState = 2;
    } else if (i3 <= -100) {
      tabIndex = -i3 - 100;
    }
    return -1;
  }
  
  public static void initRects() {
    int b2_ = DrawUtil.getButtonWidth(40);
    int a = DrawUtil.getButtonHeight(40);
    slotGrid = new short[3][1][2];
    
    slotOffsets = new short[3][1][2];
    
    gridRows = new short[3][1];
    
    String text = valneRen.data.LocalizedText.getText(1797, "", null);
    slotGrid[0][0][0] = (short) (PanelLayout.bounds[0] + 15 + BasePaint.getStringWidth(text));
    int height = (screenHeight - BasePaint.getFontHeight() * 4) / 2;
    slotGrid[0][0][1] = (short) (height + BasePaint.getFontHeight());
    slotOffsets[0][0][0] = (short) ((PanelLayout.bounds[2] * 5) / 8);
    slotOffsets[0][0][1] = (short) DrawUtil.getButtonHeight(40);
    slotGrid[1][0][0] = PanelLayout.bounds[0];
    slotGrid[1][0][1] = (short) LayoutHelper.sumMinusDiff(PanelLayout.bounds[1], PanelLayout.bounds[3], -15, a);
    gridRows[1][0] = cellData[16][0];
    slotOffsets[1][0][0] = (short) b2_;
    slotOffsets[1][0][1] = (short) a;
    slotGrid[2][0][0] = (short) (PanelLayout.bounds[0] + PanelLayout.bounds[2] - b2_);
    slotGrid[2][0][1] = (short) LayoutHelper.sumMinusDiff(PanelLayout.bounds[1], PanelLayout.bounds[3], -15, a);
    gridRows[2][0] = cellData[13][0];
    slotOffsets[2][0][0] = (short) b2_;
    slotOffsets[2][0][1] = (short) a;
    tabIndex = 0;
  }
  
  public static void handlePanelReply(String s) {
    readPanelData(s);
    actionState = 42;
    updatePanel();
  }
  
  public static void initListRects() {
    selectedIndex = 0;
    layoutMode = 2;
    panelWidth = PanelLayout.bounds[2] - 10;
    panelHeight = BasePaint.getFontHeight() + 8 + DrawUtil.getButtonHeight(8) * 2;
    labelHeight = PanelLayout.bounds[5] - 15 - panelHeight;
    int b2_ = DrawUtil.getButtonWidth(40);
    valneRen.game.dispatch.ScrollList.remove("itemlist_recruit");
    short[] sArr3 = new short[4];
    
    sArr3[0] = (short) (PanelLayout.bounds[0] + 5);
    sArr3[1] = (short) (5 + PanelLayout.bounds[4] + 10 + panelHeight);
    sArr3[2] = (short) (PanelLayout.bounds[2] - 30);
    sArr3[3] = (short) (labelHeight - 10);
    if (valneRen.game.dispatch.ScrollList.create("itemlist_recruit", sArr3) == 0) {
      long[] jArr = itemIdList;
      if (jArr != null) {
        for (int i = 0; i < jArr.length; i++) {
          valneRen.game.dispatch.ScrollList.addItem("itemlist_recruit", 60);
        }
      }
    }
    int a = DrawUtil.getButtonHeight(40);
    int b2_2 = DrawUtil.getButtonWidth(41);
    int b2_3 = DrawUtil.getButtonWidth(8);
    int a2 = DrawUtil.getButtonHeight(8);
    valneRen.game.dispatch.ScrollList.select("itemlist_recruit", 0);
    short[] sArr4 = new short[4];
    
    sArr4[0] = (short) LayoutHelper.sumDiffOffset(PanelLayout.bounds[0], PanelLayout.bounds[2], b2_3, -10);
    sArr4[1] = (short) (2 + 5 + PanelLayout.bounds[4] + BasePaint.getFontHeight());
    sArr4[2] = (short) b2_3;
    sArr4[3] = (short) a2;
    firstRecruitRect = recruitButtonRect = sArr4;
    short[] sArr5 = new short[4];
    
    sArr5[0] = (short) LayoutHelper.sumDiffOffset(PanelLayout.bounds[0], PanelLayout.bounds[2], b2_3, -10);
    sArr5[1] = (short) LayoutHelper.fontHeightPlusSum(PanelLayout.bounds[4] + 5 + 4, a2);
    sArr5[2] = (short) b2_3;
    sArr5[3] = (short) a2;
    secondRecruitRect = layoutShorts = sArr5;
    short[] sArr6 = new short[4];
    
    sArr6[0] = (short) ((PanelLayout.bounds[0] + 20) + BasePaint.getStringWidth("五五五五"));
    sArr6[1] = (short) (5 + PanelLayout.bounds[4] + 2 + BasePaint.getFontHeight());
    sArr6[2] = (short) b2_3;
    sArr6[3] = (short) a2;
    thirdRecruitRect = nameTextRect = sArr6;
    short[] sArr7 = new short[4];
    
    sArr7[0] = PanelLayout.bounds[0];
    sArr7[1] = (short) PanelLayout.buttonY;
    sArr7[2] = (short) b2_2;
    sArr7[3] = (short) a;
    prisonRect = firstRect = sArr7;
    short[] sArr8 = new short[4];
    
    sArr8[0] = (short) ((PanelLayout.bounds[0] + PanelLayout.bounds[2]) - b2_);
    sArr8[1] = (short) PanelLayout.buttonY;
    sArr8[2] = (short) b2_;
    sArr8[3] = (short) a;
    cancelButtonRect = sArr8;
    short[] sArr9 = new short[4];
    
    sArr9[0] = (short) LayoutHelper.quotientSumSimple(PanelLayout.bounds[2], b2_2, 2, PanelLayout.bounds[0]);
    sArr9[1] = (short) PanelLayout.buttonY;
    sArr9[2] = (short) b2_2;
    sArr9[3] = (short) a;
    shopRect = buttonRect = sArr9;
    listDirty = false;
  }
  
  public static void initTrainRects() {
    String[] strArr = {"", "", ""};
    valneRen.game.dispatch.MenuStore.enable("train", true);
    int b2_ = DrawUtil.getButtonWidth(40);
    int a = DrawUtil.getButtonHeight(40);
    int sumMinusDiff = LayoutHelper.sumMinusDiff(PanelLayout.bounds[1], PanelLayout.bounds[3], -15, a);
    valneRen.game.GameUi2.define(strArr[0], 40, 2570, 2570, "", b2_);
    valneRen.game.GameUi2.define(strArr[1], 40, 2547, 2547, "", b2_);
    if (valneRen.game.dispatch.MenuStore.create("train") == 0) {
      valneRen.game.dispatch.MenuStore.place("train", strArr[0], GameUi.bounds[0], sumMinusDiff);
      LayoutHelper.showTextSumOffset(PanelLayout.bounds[0], PanelLayout.bounds[2], b2_, "train", strArr[1], sumMinusDiff);
    }
    String text = valneRen.data.LocalizedText.getText(133, "", null);
    valneRen.data.LocalizedText.getText(1293, "", new String[][]{{"", text}, {"", text}, {"", text}});
    String text2 = valneRen.data.LocalizedText.getText(1292, "", null);
    trainState = 1;
    trainCount = 5;
    trainCountText = "5";
    int c = BaseRes.getResWidth(1876, 0);
    int height = BaseRes.getResHeight(1876, 0);
    int[] iArr = new int[4];
    
    iArr[0] = PanelLayout.bounds[0] + 10 + BasePaint.getStringWidth(text2);
    iArr[1] = LayoutHelper.fontHeightScaledSum(3, PanelLayout.bounds[4] + 10, 3) + ((DrawUtil.getButtonHeight(11) - height) / 2);
    iArr[2] = c * 3;
    iArr[3] = height;
    // the info page draws these as its arrows (leftArrowRect, rightArrowRect) and taps them as decreaseRect, increaseRect
    leftArrowRect = decreaseRect = firstCountRect = iArr;
    int[] iArr2 = new int[4];
    
    iArr2[0] = firstCountRect[0] + firstCountRect[2] + BasePaint.getStringWidth(text2);
    iArr2[1] = firstCountRect[1];
    iArr2[2] = firstCountRect[2];
    iArr2[3] = firstCountRect[3];
    rightArrowRect = increaseRect = secondCountRect = iArr2;
    valneRen.game.GameUi2.defineText(strArr[2], BasePaint.getStringWidth(text2), secondCountRect[3]);
    valneRen.game.dispatch.MenuStore.place("train", strArr[2], firstCountRect[0] + firstCountRect[2], firstCountRect[1]);
  }
  
  public static void initTrainingButtons() {
    String[] strArr = {"", ""};
    int b2_ = DrawUtil.getButtonWidth(40);
    int b2_2 = DrawUtil.getButtonWidth(41);
    valneRen.game.dispatch.MenuStore.enable("trainning", true);
    valneRen.game.GameUi2.define(strArr[0], 41, 2657, 2657, "", b2_2);
    valneRen.game.GameUi2.define(strArr[1], 40, 2547, 2547, "", b2_);
    valneRen.game.dispatch.MenuStore.create("trainning");
    valneRen.game.dispatch.MenuStore.place("trainning", strArr[0], GameUi.bounds[0], GameUi.buttonY);
    valneRen.game.dispatch.MenuStore.place("trainning", strArr[1], (GameUi.bounds[0] + GameUi.bounds[2]) - b2_, GameUi.buttonY);
    practicing = false;
  }
    public static boolean changed = false;
    public static short costs[];
    public static byte viewFlag;
    public static String[] infoTexts;

    public static void initLayout()
    {
        short panelX = panelRect[0];
        short panelY = panelRect[1];

        // ten cell groups, 0 to 9, each filled below
        cellPositions = new short[10][][];
        cellSizes = new short[10][][];
        cellLinks = new short[10][];

        cellPositions[0] = new short[1][2];
        cellSizes[0] = new short[1][2];
        cellLinks[0] = new short[1];

        cellPositions[1] = new short[1][2];
        cellSizes[1] = new short[1][2];
        cellLinks[1] = new short[1];

        // Groups 0, 1 and 5 to 9 get single empty cells here. Group 5 is then rebuilt by the
        // two-cell loop below, which overwrites this allocation.
        for (int i = 5; i < 10; i++)
        {
            cellPositions[i] = new short[1][2];
            cellSizes[i] = new short[1][2];
            cellLinks[i] = new short[1];
        }

        int textMarginY = fontHeight * 2 + panelRect[1] + 5;
        int textWidth = LayoutHelper.measureLabelEnd(405, "di_可配点数", null, new StringBuilder(), "100", panelRect[0] + 5);
        cellPositions[2] = new short[1][2];
        cellSizes[2] = new short[1][2];
        cellLinks[2] = new short[1];
        cellPositions[2][0][0] = (short) textWidth;
        cellPositions[2][0][1] = (short) textMarginY;
        cellSizes[2][0][0] = (short) (40 + 2 * fontScale);
        cellSizes[2][0][1] = (short) DrawUtil.getBoxHeight(8);
        // The link for the point cell comes from cellData row 5, so cellData must be filled before
        // the layout is built.
        cellLinks[2][0] = cellData[5][0];

        int unit = PanelLayout.unitSize;
        for (int i = 3; i < 6; i++)
        {
            cellPositions[i] = new short[2][2];
            cellSizes[i] = new short[2][2];
            cellLinks[i] = new short[2];

            for (int k = 0; k < cellPositions[i].length; k++)
            {
                // The two cells in each row sit side by side, each spaced one icon width plus 5
                // pixels apart, starting at the label end.
                cellPositions[i][k][0] = (short) (textWidth + (BaseRes.getResWidth(2089, 0) + 5) * k);
                int tmpY = LayoutHelper.productSumPlus(PanelLayout.armyTimer, 3, 4, panelRect[1]);
                cellPositions[i][k][1] = (short) LayoutHelper.productSumOffset(PanelLayout.armyTimer, 3, (i - 3) * 2, tmpY, 3);
                cellSizes[i][k][0] = (short) BaseRes.getResWidth(2089, 0);
                cellSizes[i][k][1] = (short) BaseRes.getResHeight(2089, 0);
            }
        }

        int attrShowNum = 10;
        // Mode 2 gets 12 list rows instead of 10.
        if (mode == 2)
        {
            attrShowNum = 12;
        }

        //设置显示大小
        short newRect[] =
            {
                panelRect[0], panelRect[1], panelRect[2], (short) (panelRect[3] - 10)
            };
        //重建属性列表
        ScrollList.remove(attributeListName);
        if (ScrollList.create(attributeListName, newRect) == 0)
        {
            for (int i = 0; i < attrShowNum; i++)
            {
                int tempY = PanelLayout.armyTimer;
                // The third row is twice the standard row height.
                if (2 == i)
                {
                    tempY = tempY * 4 / 2;
                }
                ScrollList.addItem(attributeListName, tempY);
            }
        }
        facing = 0;
        // selectedIndex2 must already point into generalIds, because the cursor starts at that
        // general's training value.
        cursorIndex = GeneralData.getFreePoints(dataType, GeneralData.indexOfId(dataType, generalIds[selectedIndex2]));
        counters = new int[3];
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
    }

    public static boolean hasFamousReady()
    {
        long now = PageMain.getCurTime();
        // With no list loaded the check reports ready, and an empty list reports not ready.
        if (famousEndTimes == null)
        {
            return true;
        }
        else
        {
            for (int i = 0; i < famousEndTimes.length; i++)
            {
                if (now >= famousEndTimes[i])
                {
                    return true;
                }
            }
            return false;
        }
    }

    public static void sendGeneralRefresh()
    {
        PacketBuffer.addPacket((short) 4728, new byte[]{0});
    }

    public static String getComGeneralCommand()
    {
        int menuAction = PanelLayout.pollAction();
        String selectKey = "comGeneral_return";
        if (menuAction == 0)
        {
            return "comGeneral_return";
        }

        // The menu switches to state 1 when the button list reports 2, or while in state 0 once
        // its position reaches the limit held in slot 7.
        if (ButtonList.process("comGeneral", comGeneralState == 0 ? 3 : 2) == 2
            || (ButtonList.getState("comGeneral")[3] >= ButtonList.getState("comGeneral")[7] && comGeneralState == 0))
        {
            comGeneralState = 1;
            BaseInput.clearState();
        }
        // Pressing key 1 on the first item while in state 1 returns focus to the button list.
        if (comGeneralState == 1 && MenuStore.getSelectedIndex("comGeneral") == 0
            && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)))
        {
            comGeneralState = 0;
            BaseInput.clearState();
        }
        if (BaseInput.isSingleKeyPressed(262144))
        {
            comGeneralState = 1;
            DrawUtil.closePopup();
            MenuStore.selectItem("comGeneral", selectKey);
            BaseInput.clearState();
        }
        else if (BaseInput.isSingleKeyPressed(131072))
        {
            comGeneralState = 1;
            DrawUtil.closePopup();
            selectKey = "comGeneral_recruit";
            MenuStore.selectItem("comGeneral", selectKey);
            BaseInput.clearState();
        }

        String menuString = MenuStore.update("comGeneral", comGeneralState != 1 ? 2 : 3);
        // Update strings ending in "2" mean a selection was made, and the caller receives the
        // string with that trailing character removed. An empty return means nothing was chosen
        // yet.
        if (menuString.endsWith("2"))
        {
            return LayoutHelper.substringFromEnd(menuString, 1, 0);
        }

        return "";
    }

    /**
     * The result is 0 when the action is absent or cancelled, 1 or 2 for the first two choices,
     * and -1 while still waiting.
     */
    public static int getResumeState()
    {
        if (PanelLayout.pollAction() == 0)
        {
            return 0;
        }

        String menuString = MenuStore.update("resumutype", 3);
        if (BaseInput.isSingleKeyPressed(262144))
        {
            LayoutHelper.clearInputAndShowText("resumutype", 1, "resumutype");
        }

        if (menuString.endsWith("2"))
        {
            byte menuState = MenuStore.getSelectedIndex("resumutype");
            if (menuState == 0)
            {
                return 1;
            }
            else if (menuState == 1)
            {
                return 2;
            }
            else if (menuState == 2)
            {
                MenuStore.release("resumutype", true);
                return 0;
            }
        }

        return -1;
    }

    /**
     * A blocked general only gets a message. Otherwise the confirm dialog opens with the second
     * option preselected.
     */
    public static void recruitGeneral()
    {
        if (blocked == 0)
        {
            pageState = 11;
            DrawUtil.showConfirm(LocalizedText.getText(1250, "di_提示根据将领", null), 0);
            MenuStore.setSelectedIndex(DrawUtil.confirmName, 1);
        }
        else
        {
            DrawUtil.showMessage(LocalizedText.getText(1251, "di_提示不能解雇", null));
        }
    }

    public static void resetStrengthChallenge()
    {
        hoverIndex = -1;
        clickKey = 0;
        ButtonList.setIcons(actionKey, 12610, 12610);
        ButtonList.setText(actionKey, "强化20次");
    }

    //根据所有条目的连续序号找到其所在的组
    public static int groupOf(int id, short[][][] lstR)
    {
        //未找到时为-1
        int result = -1;
        int index = 0;
        //在所有条目中找到
        for (int i = 0; i < lstR.length; i++)
        {
            for (int j = 0; j < lstR[i].length; j++)
            {
                if (index == id)
                {
                    result = i;
                }
                index += 1;
            }
            // The loop stops at the end of the group holding the match, so later groups are never
            // scanned.
            if (result >= 0)
            {
                break;
            }
        }

        return result;
    }
    public static short lastX;
    public static short lastY;
    public static long lastSkillKey;
    public static short stepX;
    public static short stepY;
    public static long generalIdKey;

    public static void openSelectedGeneral()
    {
        BuildPanel.setupBuildPanel(findGeneralStats(SkillData.getBonusRange(equipId)[0]), 4420);
        actionType = 3;
        BuildPanel.progress = 100;
        BuildPanel.loadPropList();
    }

    /**
     * loadType decides both the id source and dataType: types 0 and 1 read data set 0, and type 2
     * reads set 1. Any other value keeps the previous generalIds and dataType, though mode is
     * still overwritten.
     */
    public static void loadGeneralData(byte loadType)
    {
        mode = loadType;
        if (loadType == 0)
        {
            generalIds = GeneralData.findIdsByKey(generalKey, 0);
            dataType = 0;
        }
        else if (loadType == 1)
        {
            generalIds = GeneralData.getActiveIds(0);
            dataType = 0;
        }
        else if (loadType == 2)
        {
            generalIds = GeneralData.findIdsByKey(generalKey, 1);
            dataType = 1;
        }

        // Every parallel array is rebuilt at the same length as generalIds, so an index into one
        // array is valid for all of them.
        int count = generalIds.length;
        names = new String[count];
        // the info page (drawInfo) reads the icons, rings and titles as iconIds, animIds and titles
        iconIds = levels = new short[count];
        animIds = costs = new short[count];
        attributes = new int[count][4];
        titles = labels = new String[count];
        sIndexes = new int[count];
        for (int i = 0; i < count; i++)
        {
            int index = GeneralData.indexOfId(dataType, generalIds[i]);
            levels[i] = GeneralData.getSkillPair(dataType, index);
            costs[i] = GeneralData.getGlowLevelOrDefault(dataType, index);
            names[i] = GeneralData.getNoteText(dataType, index);
            labels[i] = GeneralData.getGeneralNameAt(dataType, index);
            sIndexes[i] = GeneralData.getLevel(dataType, index);
            attributes[i][0] = GeneralData.getForce(dataType, index);
            attributes[i][1] = GeneralData.getIntellect(dataType, index);
            attributes[i][2] = GeneralData.getCommand(dataType, index);
            attributes[i][3] = GeneralData.getGrowth(dataType, index);
        }
    }

    public static void clearSlot(int slotType)
    {
        cachedCoords[slotType] = null;
        cachedTitles[slotType] = null;
        cachedTiers[slotType] = null;
        cachedBounds[slotType] = null;
        cachedFlags[slotType] = null;
        cachedHints[slotType] = null;
        cachedIcons[slotType] = null;
        cachedLinks[slotType] = null;
        cachedLabels[slotType] = null;
        cachedStyles[slotType] = null;
        cachedNotes[slotType] = null;
    }

    public static void drawTooltip(int x, int y, int width, int height, String tip)
    {
        int tipW = width - 10;
        int tipH = DrawUtil.getTextHeight(tip, tipW);
        // Height is the text height plus 10 when the text would not fit inside the given height
        // less the margins; otherwise the given height is kept. Example: height 60 with text 70
        // high gives 80.
        tipH = tipH > height - 10 ? tipH + 10 : height;
        int newX = x + width;

        // A tooltip that would run past the right edge flips to the left of the anchor, and it is
        // centred when that would go past the left edge.
        if (newX > screenWidth)
        {
            x -= width;
            if (x < 0)
            {
                x = (screenWidth - width) / 2;
            }
        }

        int newY = y + tipH;
        // When the bottom overflows, the tooltip moves above the anchor and x is shifted left a
        // second time, even if the right-edge check above already moved it.
        if (newY > screenHeight)
        {
            int newY1 = y - tipH;
            y = newY1 < 0 ? (screenHeight - tipH) / 2 : newY1;

            int newX1 = x - width;
            x = newX1 < 0 ? (screenWidth - width) / 2 : newX1;
        }

        // Text is drawn only after the grow-in animation finishes; until then only the expanding
        // frame is painted.
        if (!stepAndCheckPress(x, y, width, tipH, width / 5, tipH / 5, 30))
        {
            return;
        }

        int margin = 5;
        int textX = x + margin;
        int textY = y + margin;
        int clipH = tipH - (margin * 2);

        DrawUtil.drawText(tip, textX, textY, textX, textY, tipW, clipH, 0x7EF8C3, 0);
    }

    /**
     * The swap flow stops with a message when the selected general is blocked or no equipment of
     * the current kind exists. pageState only reaches 18 when both checks pass.
     */
    public static void prepareGeneralSwap(int generalType, long curKey, byte id)
    {
        actionCode = 11;
        loadGeneralData((byte) 1);
        selectedIndex2 = generalType;
        blocked = GeneralData.getState(dataType, generalType);
        pageState = 2;

        if (blocked != 0)
        {
            DrawUtil.showMessage(LocalizedText.getText(2136, "di_无空闲不换", null));
            return;
        }

        selectTarget(curKey, id, generalIds[generalType], 0);
        equipIds = SkillData.getIdsByType(1, equipIndex);

        if (equipIds.length <= 0)
        {
            DrawUtil.showMessage(LocalizedText.getText(2130, "di_没装备可换", null));
            return;
        }

        pageState = 18;
        openEquipStore();
        actionType = 1;
    }

    /**
     * The payload is a long followed by two shorts. posA and posB are cut to 16 bits, so values
     * outside the short range wrap.
     */
    public static void sendGeneralItemUse(int packetId, long sourceId, int posA, int posB)
    {
        BaseIO.openDos("generalItemUse");
        BaseIO.writeLong("generalItemUse", sourceId);
        BaseIO.writeShort("generalItemUse", (short) posA);
        BaseIO.writeShort("generalItemUse", (short) posB);
        byte[] data = BaseIO.dos2DataArray("generalItemUse");
        BaseIO.closeDos("generalItemUse");
        PacketBuffer.addPacket((short) packetId, data);
    }

    public static void sendAddPoint(long id)
    {
        LayoutHelper.openWriteLongAndSend("generalAddPoint", "generalAddPoint", id, "generalAddPoint", "generalAddPoint", (short) 4648);
    }

    public static void sendAddPointFlag(long generalId, int statType, int amount)
    {
        BaseIO.openDos("generalAddPoint");
        BaseIO.writeLong("generalAddPoint", generalId);
        BaseIO.writeShort("generalAddPoint", (short) statType);
        LayoutHelper.writeByteAndSend("generalAddPoint", (byte) amount, "generalAddPoint", "generalAddPoint", (short) 4642);
    }

    public static void sendAddPointPair(long generalId, int statType1, int statType2, int amount)
    {
        BaseIO.openDos("generalAddPoint");
        BaseIO.writeLong("generalAddPoint", generalId);
        BaseIO.writeShort("generalAddPoint", (short) statType1);
        BaseIO.writeShort("generalAddPoint", (short) statType2);
        LayoutHelper.writeShortAndSend("generalAddPoint", (short) amount, "generalAddPoint", "generalAddPoint", (short) 4640);
    }

    public static void sendUseItemRequest(long generalId, int posA, short targetId)
    {
        BaseIO.openDos("reqGeneralUseItem");
        BaseIO.writeLong("reqGeneralUseItem", generalId);
        BaseIO.writeShort("reqGeneralUseItem", (short) posA);
        BaseIO.writeShort("reqGeneralUseItem", targetId);
        byte[] data = BaseIO.dos2DataArray("reqGeneralUseItem");
        BaseIO.closeDos("reqGeneralUseItem");
        PacketBuffer.addPacket((short) 4650, data);
    }

    /**
     * equipPos is stored before sending so that the reply handler can tell which slot was changed.
     */
    public static void sendEquipControl(long generalId, long equipId, int pos)
    {
        equipPos = pos;
        BaseIO.openDos("reqGeneralEquipCtrl");
        BaseIO.writeLong("reqGeneralEquipCtrl", generalId);
        BaseIO.writeLong("reqGeneralEquipCtrl", equipId);
        LayoutHelper.writeByteAndSend("reqGeneralEquipCtrl", (byte) pos, "reqGeneralEquipCtrl", "reqGeneralEquipCtrl", (short) 4690);
    }

    public static void sendFamousDetail(long generalId, String name)
    {
        BaseIO.openDos("reqFamousDetail");
        BaseIO.writeByte("reqFamousDetail", (byte) 1);
        BaseIO.writeUTF("reqFamousDetail", name);
        byte[] data = BaseIO.dos2DataArray("reqFamousDetail");
        BaseIO.closeDos("reqFamousDetail");
        PacketBuffer.addPacket((short) 4726, data);
    }

    /**
     * Fields must be read in the order the server writes them: a short count, then for each entry
     * a UTF string, two shorts, a byte and a long. A count of zero leaves every array empty.
     */
    public static void loadFamousList(String data)
    {
        long now = PageMain.getCurTime();
        int count = BaseIO.readShort(data);
        dataUrls = new String[count];
        famousCounts = new short[count];
        cellSpecs = new short[count];
        famousTypes = new byte[count];
        famousEndTimes = new long[count];
        famousCount = count;

        for (int i = 0; i < count; i++)
        {
            dataUrls[i] = BaseIO.readUTF(data);
            famousCounts[i] = BaseIO.readShort(data);
            cellSpecs[i] = BaseIO.readShort(data);
            famousTypes[i] = BaseIO.readByte(data);
            // The server sends remaining durations, and they are turned into absolute end times
            // against the current clock, so later checks compare directly with getCurTime.
            famousEndTimes[i] = BaseIO.readLong(data) + now;
        }
    }

    public static short mainRect[];

    public static void setPageInfo(String title, byte mode, byte type, boolean showButtons, short rect[], short statusCount)
    {
        pageName = title;
        gFlag = mode;
        hFlag = type;
        iEnabled = showButtons;
        attrValues = rect;
        iconRes = statusCount;
    }

    public static void sendFamousBuy(String name, int id)
    {
        BaseIO.openDos("reqFamousBuy");
        BaseIO.writeByte("reqFamousBuy", (byte) 1);
        BaseIO.writeUTF("reqFamousBuy", name);
        LayoutHelper.writeByteAndSend("reqFamousBuy", (byte) id, "reqFamousBuy", "reqFamousBuy", (short) 4724);
    }

    //按照指定延迟时间绘制逐步放大的窗口 当窗口展示完全时返回TRUE 否则返回FALSE
    public static boolean stepAndCheckPress(int x, int y, int targetW, int targetH, int stepW, int stepH, int delay)
    {
        // Any change of anchor restarts the animation: the size falls back to one step and both
        // timers reset, so moving the tooltip replays the grow effect.
        if (lastX != x || lastY != y)
        {
            lastX = (short) x;
            lastY = (short) y;
            lastSkillKey = PageMain.getCurTime();
            stepX = (short) stepW;
            stepY = (short) stepH;
            generalIdKey = PageMain.getCurTime();
        }

        // The frame stays hidden for the first 1000 ms after the anchor moves, so a tooltip that
        // follows the cursor never flashes at each new spot.
        if (PageMain.getCurTime() - generalIdKey < 1000)
        {
            return false;
        }

        // Once fully grown the frame is drawn at the target size and true is returned every frame,
        // which lets the caller draw the text inside.
        if (stepX >= targetW && stepY >= targetH)
        {
            DrawUtil.drawFrame(8, x, y, stepX, stepY);
            return true;
        }

        // Growth happens at most once per delay milliseconds, whatever the frame rate. Example: a
        // 200 by 100 target with steps of 40 by 20 at a 30 ms delay reaches full size after four
        // more steps, about 120 ms after the initial 1000 ms hold.
        if (PageMain.getCurTime() - lastSkillKey >= delay)
        {
            lastSkillKey = PageMain.getCurTime();
            stepX = (short) (stepX + stepW);
            stepY = (short) (stepY + stepH);

            // Clamping keeps the last step from overshooting the target, so the full-size check
            // above passes exactly once both sides hit their targets.
            if (stepX > targetW)
            {
                stepX = (short) targetW;
            }
            if (stepY > targetH)
            {
                stepY = (short) targetH;
            }
        }

        DrawUtil.drawFrame(8, x, y, stepX, stepY);
        return false;
    }

    /**
     * The result is clamped at zero, so expired end times read as 0 and never as a negative
     * number.
     */
    public static long remainingMillis(long endTime)
    {
        long diff = endTime - PageMain.getCurTime();
        return diff < 0 ? 0 : diff;
    }
      public static int verticalScale = screenHeight * 3 / 320;
      public static short[] cachedRows3;
      public static long recruitKey;
      public static short helpIconId;
      public static int maxTrain;
      public static byte pointState;
      public static int popupWidth;
      public static short[][] generalStatTable;
      public static byte levelUpState;

      // selectedTab: 0 fills the troops, 1 releases them, 2 asks for an amount, 3 asks for an amount of one soldier type
      public static void dispatchSoldierAction() {
            int groupAmount = GroupService.getGroupAmount(selectedIndex, nCounter);
            int indexOfId = GeneralData.indexOfId(dataType, generalIds[selectedIndex2]);
            // A mode of 2 shows a hint but does not return, so the selected tab below still runs.
            if (mode == 2) {
                  TipDialog.showHint(LocalizedText.getText(1296, "di_提示俘虏不配", null));
                  BaseInput.clearState();
            }
            if (selectedTab == 0) {
                  int amount = GeneralData.getTroopLimit(dataType, indexOfId);
                  // The amount is capped at the general's troop stat and at oKey plus the free
                  // group amount; for example stat 500, oKey 100 and 250 free gives 350.
                  if (amount > oKey + groupAmount) {
                        amount = (int) (oKey + groupAmount);
                  }
                  // A negative nCounter means no soldier type is assigned, so filling is refused
                  // before any request is sent.
                  if (nCounter < 0) {
                        TipDialog.showHint(LocalizedText.getText(1297, "di_提示先配兵", null));
                        return;
                  } else if (amount != 0) {
                        // The second argument is always 0 here; the final argument is the troop
                        // count requested for soldier type nCounter.
                        sendGeneralWithSoldier(generalIds[selectedIndex2], 0, nCounter, amount);
                        TipDialog.showLoading(LocalizedText.getText(1247, "di_联网补满兵力", null));
                        return;
                  } else {
                        TipDialog.showHint(LocalizedText.getText(1246, "di_提示无可调兵", null));
                        return;
                  }
            } else if (selectedTab == 1) {
                  if (nCounter >= 0) {
                        // Releasing sends an amount of 0 for the current soldier type, so nothing
                        // is sent when no type is assigned.
                        sendGeneralWithSoldier(generalIds[selectedIndex2], 0, nCounter, 0);
                        TipDialog.showLoading(LocalizedText.getText(1298, "di_联网解除兵力", null));
                        return;
                  } else {
                        TipDialog.showHint(LocalizedText.getText(1246, "di_提示无可调兵", null));
                        return;
                  }
            } else if (selectedTab == 2) {
                  // With no troops held and none free there is nothing to adjust, so no input box
                  // opens.
                  if (oKey == 0 && groupAmount == 0) {
                        TipDialog.showHint(LocalizedText.getText(1246, "di_提示无可调兵", null));
                        return;
                  } else if (nCounter >= 0) {
                        // State 13 marks a pending amount input; maxTrain keeps the soldier type
                        // the confirmed number applies to.
                        pageState = 13;
                        maxTrain = nCounter;
                        long troopLimit = GeneralData.getTroopLimit(dataType, indexOfId);
                        // The input's upper bound is the smaller of the troop stat and oKey plus
                        // the free amount, and the prompt shows that sum.
                        MessageBox.showNumberInput(0L, troopLimit > oKey + groupAmount ? oKey + groupAmount : troopLimit,
                                    (LocalizedText.getText(1299, "di_带兵数量", null) + (oKey + groupAmount)),
                                    LocalizedText.getText(2078, "di_带兵数", null));
                        BaseInput.clearState();
                        return;
                  } else {
                        TipDialog.showHint(LocalizedText.getText(2102, "di_将领未配", null));
                        return;
                  }
            } else if (selectedTab != 3) {
                  return;
            }
            // Tab 3 needs a non-empty itemList; lastLevel indexes it and must lie within its
            // bounds.
            if (itemList != null && itemList.length > 0) {
                  int groupAmount2 = GroupService.getGroupAmount(selectedIndex, itemList[lastLevel]);
                  int troopLimit = GeneralData.getTroopLimit(dataType, indexOfId);
                  // The input opens only when the chosen type has free soldiers; otherwise the
                  // no-troops hint follows.
                  if (groupAmount2 > 0) {
                        pageState = 13;
                        maxTrain = itemList[lastLevel];
                        String v = SoldierService.getName(itemList[lastLevel]);
                        String v2 = SoldierService.getName(nCounter);
                        // When the current type has no name, a fixed "none" title replaces the
                        // "name held/stat" text.
                        if (v2 != null && !v2.equals("")) {
                              v2 = new StringBuilder().append(v2).append(" ").append(oKey).append("/")
                                          .append(troopLimit).toString();
                        } else {
                              v2 = LocalizedText.getText(2043, "di_标题无", null);
                        }
                        MessageBox.showNumberInput(0L,
                                    groupAmount2 < troopLimit ? (long) groupAmount2 : troopLimit,
                                    new StringBuilder().append("【")
                                                .append(LocalizedText.getText(2081, "di_调整带兵数", null))
                                                .append("】\n").append(
                                                            LocalizedText.getText(780, "di_当前空闲", null))
                                                .append(v).append(" ").append(groupAmount2)
                                                .append("\n")
                                                .append(LocalizedText.getText(1300, "di_将领带兵", null))
                                                .append(":").append(v2).toString(),
                                    LocalizedText.getText(2078, "di_带兵数", null));
                        BaseInput.clearState();
                        return;
                  }
                  TipDialog.showHint(LocalizedText.getText(1246, "di_提示无可调兵", null));
            }
      }
      /**
       * Loads the general data, sets up the shared panel rectangles once, rebuilds the scroll list
       * with one 60-pixel row per general, then opens the page.
       */
      public static void initRecruitPanel(byte b) {
            loadGeneralData(b);
            int panelW = 240;
            // This overwrites the field's initial screenHeight*3/320 with a 240 base, so later
            // users of verticalScale see the larger value.
            verticalScale = (screenHeight * 3) / 240;
            selectedIndex2 = 0;
            // The rectangles are only built when contentRect is null, so an existing layout is
            // reused unchanged.
            if (ArmyPage.contentRect == null) {
                  int panelH = screenHeight;
                  int availableWidth = screenWidth - 20;
                  // The frame is at least 240 wide; on a 320-wide screen it becomes 300 and is
                  // centred at x = 10.
                  if (availableWidth >= 240) {
                        panelW = availableWidth;
                  }
                  ArmyPage.frameRect = new short[]{
                              (short) ((screenWidth - panelW) / 2),
                              (short) ((screenHeight - panelH) / 2), (short) panelW,
                              (short) panelH};
                  // The inner area is inset 10 on each side, 35 at the top and 35 at the bottom,
                  // giving a height of frame minus 70.
                  ArmyPage.innerRect = new short[]{(short) (ArmyPage.frameRect[0] + 10),
                              (short) (ArmyPage.frameRect[1] + 35), (short) (ArmyPage.frameRect[2] - 20),
                              (short) (ArmyPage.frameRect[3] - 70)};
                  ArmyPage.contentRect = new short[]{(short) (ArmyPage.innerRect[0] + 5),
                              (short) (ArmyPage.innerRect[1] + ArmyPage.titleHeight + 5),
                              (short) (ArmyPage.innerRect[2] - 10),
                              (short) (ArmyPage.innerRect[3] - ArmyPage.titleHeight - 10)};
            }
            cancelRect2 = ArmyPage.contentRect;
            // The old list is removed first so rows are not added twice when the panel is
            // reopened.
            valneRen.game.dispatch.ScrollList.removeList(generalTabName);
            // Rows are added only when addList returns 0.
            if (valneRen.game.dispatch.ScrollList.addList(generalTabName, cancelRect2) == 0) {
                  for (int i2 = 0; i2 < generalIds.length; i2++) {
                        valneRen.game.dispatch.ScrollList.addItem(generalTabName, 60);
                  }
            }
            // The list bottom is shortened by one button height to leave room for the buttons
            // under it.
            valneRen.game.dispatch.ScrollList.getBounds(generalTabName)[3] -= TipDialog
                        .getButtonHeight(8);
            short s = ArmyPage.innerRect[0];
            short s2 = ArmyPage.innerRect[2];
            short s3 = ArmyPage.innerRect[1];
            short s4 = ArmyPage.innerRect[3];
            DrawUtil.getButtonHeight(8);
            DrawUtil.getButtonHeight(8);
            valneRen.gameHD.GeneralManagerPage.openPage();
      }

      public static void requestFamousGenerals(int type, int page) {
            BaseIO.openDos("reqGeneralFamousList");
            BaseIO.writeShort("reqGeneralFamousList", (short) page);
            // Sends the page as a short and the type as a byte with message id 4720.
            LayoutHelper.writeByteAndSend("reqGeneralFamousList", (byte) type, "reqGeneralFamousList",
                        "reqGeneralFamousList", (short) 4720);
      }

      /**
       * Writes the id, slot as a byte and build id as a short, then the flag, and sends them as
       * message 4639.
       */
      public static void sendBuildQueueAdd(long id, int slot, int buildId, int flag) {
            BaseIO.openDos("buildQueueAdd");
            BaseIO.writeLong("buildQueueAdd", id);
            BaseIO.writeByte("buildQueueAdd", (byte) slot);
            BaseIO.writeShort("buildQueueAdd", (short) buildId);
            LayoutHelper.writeByteAndSend("buildQueueAdd", (byte) flag, "buildQueueAdd", "buildQueueAdd",
                        (short) 4639);
      }

      public static void requestEquipLevelUp(long generalId, long equipId, int flag) {
            BaseIO.openDos("reqGeneralEquipLevelup");
            BaseIO.writeLong("reqGeneralEquipLevelup", generalId);
            BaseIO.writeLong("reqGeneralEquipLevelup", equipId);
            LayoutHelper.writeByteAndSend("reqGeneralEquipLevelup", (byte) flag, "reqGeneralEquipLevelup",
                        "reqGeneralEquipLevelup", (short) 4692);
            // The level-up state is reset once the request is sent.
            levelUpState = 0;
      }

      public static void requestRecruitList(int flag) {
            // The point state is reset before the recruit-list request is sent with message 4635.
            pointState = 0;
            BaseIO.openDos("generalAddPoint");
            LayoutHelper.writeByteAndSend("generalAddPoint", (byte) flag, "generalAddPoint", "generalAddPoint",
                        (short) 4635);
      }

      public static String qText;
      /**
       * i is subtracted from the vertical position as a scroll offset, and i2 becomes the selected
       * menu item.
       */
      public static void showInfoPanel(int i, int i2) {
            String[] strArr = {"addExp", "addLoyal", "addEnergy", "callback", "opencommand",
                        "commanddelay"};
            valneRen.game.dispatch.MenuStore.removeMenu("Infopanel_State", false);
            // Items are right-aligned: the panel's right edge less the width fontScale*2 + 40 and
            // a 5-pixel margin.
            int i3 = panelRect[0] + panelRect[2] - ((fontScale * 2) + 40) - 5;
            // Block states 1, 2 and 7 get the layout that begins with the "callback" item; all
            // others begin with the experience item, lower down.
            if (blocked != 1 && blocked != 2 && blocked != 7) {
                  iconIdShort = (short) (((panelRect[1] + 5) + (PanelLayout.smallGap * 2)) - i);
                  if (PanelLayout.screenH <= 240) {
                        iconIdShort = (short) (iconIdShort - 5);
                  }
                  if (valneRen.game.dispatch.MenuStore
                              .addFreeMenu("Infopanel_State") == 0) {
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    strArr[(short) 0], i3, iconIdShort);
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    strArr[(short) 1], i3, iconIdShort + PanelLayout.smallGap);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 2, iconIdShort, "Infopanel_State",
                                    strArr[(short) 2], i3);
                        // The last item shows "commanddelay" while the general still has cooldown
                        // left, otherwise "opencommand".
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    GeneralData.getCooldownLeft(
                                                GeneralData.indexOfId(dataType,
                                                            generalIds[selectedIndex2])) > 0
                                                                        ? strArr[(short) 5]
                                                                        : strArr[(short) 4],
                                    i3, iconIdShort + (PanelLayout.smallGap * 3));
                  }
            } else {
                  iconIdShort = (short) ((panelRect[1] + 5) - i);
                  if (valneRen.game.dispatch.MenuStore
                              .addFreeMenu("Infopanel_State") == 0) {
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    strArr[(short) 3], i3, iconIdShort);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 2, iconIdShort, "Infopanel_State",
                                    strArr[(short) 0], i3);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 3, iconIdShort, "Infopanel_State",
                                    strArr[(short) 1], i3);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 4, iconIdShort, "Infopanel_State",
                                    strArr[(short) 2], i3);
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    GeneralData.getCooldownLeft(
                                                GeneralData.indexOfId(dataType,
                                                            generalIds[selectedIndex2])) > 0
                                                                        ? strArr[(short) 5]
                                                                        : strArr[(short) 4],
                                    i3, iconIdShort + (PanelLayout.smallGap * 5));
                  }
            }
            valneRen.game.dispatch.MenuStore.setSelectedIndex("Infopanel_State", i2);
      }

      /**
       * Packet layout: general id as long, a byte, the soldier type as a short, then the amount as
       * an int, sent as message 4646.
       */
      public static void sendGeneralWithSoldier(long j, int i, int i2, int amount) {
            BaseIO.openDos("generalWithSoldier");
            BaseIO.writeLong("generalWithSoldier", j);
            BaseIO.writeByte("generalWithSoldier", (byte) i);
            BaseIO.writeShort("generalWithSoldier",
                        (short) i2);
            BaseIO.writeInt("generalWithSoldier", amount);
            byte[] data = BaseIO.dos2DataArray("generalWithSoldier");
            BaseIO.closeDos("generalWithSoldier");
            PacketBuffer.sendPacket((short) 4646, data);
      }

      /**
       * Checks the equipment list for the current view mode first, then the sub ids of equipKey.
       */
      public static boolean containsEquipId(long i) {
            long[] idsActive;
            if (ArmyCommand.viewMode == 1) {
                  idsActive = EquipService.getActiveIds();
            } else {
                  idsActive = EquipService.getIds();
            }
            if (idsActive != null && idsActive.length > 0) {
                  for (int i2 = 0; i2 < idsActive.length; i2++) {
                        if (idsActive[i2] == i) {
                              return true;
                        }
                  }
            }
            // This also refreshes equipIds2 as a side effect, which changeEquip then reads.
            equipIds2 = GeneralData.getSubIds(equipKey);
            if (equipIds2 == null || equipIds2.length <= 0) {
                  return false;
            }
            for (int i3 = 0; i3 < equipIds2.length; i3++) {
                  if (equipIds2[i3] == i) {
                        return true;
                  }
            }
            return false;
      }

      public static void changeEquip() {
            // A null equipIds2 means the equipment data is not loaded yet, so only an updating
            // hint is shown.
            if (equipIds2 == null) {
                  TipDialog.showHint(LocalizedText.getText(2096, "di_更新装备中", null));
                  return;
            }
            if (blocked == 0) {
                  pageState = 18;
                  // recruitKey is set to the equipment id at the slot's index before selectTarget
                  // runs, with pageState 18 set first.
                  selectTarget(
                              recruitKey = equipIds2[equipIndexTable[equipSlot]],
                              equipIndexTable[equipSlot], equipKey, 0);
                  return;
            }
            TipDialog.showHint(LocalizedText.getText(2136, "di_无空闲不换", null));
      }
      public static void sendEquipInfoReq(long j) {
            LayoutHelper.openWriteLongAndSend("reqGeneralEquipInfo", "reqGeneralEquipInfo", j,
                        "reqGeneralEquipInfo", "reqGeneralEquipInfo", (short) 4688);
      }

      public static void onEmptyEvent1(int i) {
      }

      public static void onAddPointResult(String info) {
            // A leading 0 byte means success and the general data follows; in both cases the data
            // and layout are rebuilt.
            if (BaseIO.readByte(info) == 0) {
                  GeneralData.loadGeneral(0, info);
                  DrawUtil.busy = false;
            } else {
                  TipDialog.showHint(LocalizedText.getText(549, "di_提示加点失败", null));
            }
            loadGeneralData(mode);
            initLayout();
      }

      /**
       * Returns {0, 0} when no row matches; when several rows match, the last one wins.
       */
      public static short[] findGeneralStats(int i) {
            short[] sArr = {0, 0};
            for (int i2 = 0; i2 < cmdIconTable.length; i2++) {
                  if (cmdIconTable[i2][0] == i) {
                        sArr[0] = cmdIconTable[i2][1];
                        sArr[1] = cmdIconTable[i2][2];
                  }
            }
            return sArr;
      }

      public static void initComGeneralPanel(int showRecruit) {
            String[] strArr = {"comGeneral_recruit", "comGeneral_return"};
            int buttonWidth = TipDialog.getButtonWidth(40);
            DrawUtil.getButtonHeight(40);
            // frameRect indexes 2 and 5 hold width and height here, with index 4 as the top.
            panelWidth = PanelLayout.frameRect[2] - 10;
            panelHeight = PanelLayout.frameRect[5] - 10;
            valneRen.game.dispatch.MenuStore.removeMenu("comGeneral", true);
            GameUi2.addButton(strArr[0], 40, 2589, 2589, "", buttonWidth);
            GameUi2.addButton(strArr[1], 40, 2547, 2547, "", buttonWidth);
            // The recruit button is placed only when showRecruit is 1; the return button always
            // sits at the right edge.
            if (valneRen.game.dispatch.MenuStore.addFreeMenu("comGeneral") == 0) {
                  if (showRecruit == 1) {
                        valneRen.game.dispatch.MenuStore.addPositionedItem("comGeneral", strArr[0],
                                    PanelLayout.frameRect[0], PanelLayout.closeY);
                  }
                  valneRen.game.dispatch.MenuStore.addPositionedItem("comGeneral", strArr[1],
                              PanelLayout.frameRect[0] + PanelLayout.frameRect[2] - buttonWidth, PanelLayout.closeY);
            }
            GameUi2.createPanel("comGeneral");
            short[] listRect = new short[4];
            listRect[0] = (short) (PanelLayout.frameRect[0] + 5);
            // The list starts 65 below the frame top and is 70 shorter than the frame, leaving a
            // 60-pixel header.
            listRect[1] = (short) (PanelLayout.frameRect[4] + 5 + 60);
            listRect[2] = (short) (PanelLayout.frameRect[2] - 30);
            listRect[3] = (short) (PanelLayout.frameRect[5] - 10 - 60);
            GameUi2.setPanelRect("comGeneral", listRect);
            int resHeight = BaseRes.getResHeight(helpIconId, 0);
            String helpText = LocalizedText.getText(1218, "di_说明将领", null);
            // The help text starts below seven lines of text plus the help icon and a 5-pixel gap.
            int textTop = fontHeight * 7 + (resHeight + 5);
            int contentHeight = LayoutHelper.wrappedTextHeight(PanelLayout.frameRect[2], -30, helpText, textTop);
            GameUi2.setContentSize("comGeneral", GameUi.frameRect[2] - 30,
                        contentHeight);
            comGeneralState = 1;
      }

      public static void clearCaches() {
            cachedRows1 = null;
            cachedNames = null;
            cachedRows3 = null;
            cachedRows2 = null;
            cachedBytes = null;
            cachedRows4 = null;
            cachedRows5 = null;
            cachedRows6 = null;
      }

      public static void showEquipPopup(int type) {
            int rowHeight = DrawUtil.getButtonHeight(7);
            int popupHeight;
            // Both types give rows of button height plus 10; type 0 has two rows and other types
            // four.
            if (type == 0) {
                  rowHeight += 10;
                  popupHeight = rowHeight * 2;
            } else {
                  rowHeight += 10;
                  popupHeight = rowHeight * 4;
            }
            int width = popupWidth;
            valneRen.game.dispatch.MenuStore.removeMenu("equippop", true);
            // The popup is centred on the screen; buttons are added only when the menu is created.
            if (valneRen.game.dispatch.MenuStore.addMenuAt("equippop", (screenWidth - width) / 2,
                        (screenHeight - popupHeight) / 2, width, popupHeight) == 0) {
                  String lastItem;
                  if (type == 0) {
                        GameUi2.addButton("equippop_equip", 8, 2967, 2967, "装备", popupWidth);
                        GameUi2.addButton("equippop_return", 8, 2938, 2938, "", popupWidth);
                        lastItem = "equippop_equip";
                  } else {
                        GameUi2.addButton("equippop_change", 8, 2923, 2923, "更换", popupWidth);
                        GameUi2.addButton("equippop_stronger", 8, 2965, 2965, "强化", popupWidth);
                        GameUi2.addButton("equippop_dropoff", 8, 2966, 2966, "卸载", popupWidth);
                        GameUi2.addButton("equippop_return", 8, 2938, 2938, "", popupWidth);
                        valneRen.game.dispatch.MenuStore.addMenuItem("equippop", "equippop_change");
                        valneRen.game.dispatch.MenuStore.addMenuItem("equippop", "equippop_stronger");
                        lastItem = "equippop_dropoff";
                  }
                  valneRen.game.dispatch.MenuStore.addMenuItem("equippop", lastItem);
                  valneRen.game.dispatch.MenuStore.addMenuItem("equippop", "equippop_return");
            }
      }

      public static void onRecruitResult(String info) {
            // A 0 byte means success and the changed generals follow; 1 means the general limit
            // was reached; other values mean the recruit failed.
            byte readByte = BaseIO.readByte(info);
            if (readByte == 0) {
                  GeneralData.readGeneralChanges(0, info);
            }
            if (readByte == 0) {
                  DrawUtil.busy = false;
                  listOffset = 0;
                  initRecruitPanel(mode);
            } else {
                  TipDialog.showHint(LocalizedText.getText(readByte == 1 ? 1349 : 943, readByte == 1
                              ? "di_提示武将上限"
                              : "di_提示招募失败", null));
                  // A replyState of 2 marks a failed recruit reply.
                  replyState = 2;
            }
      }

      public static void onWashResult(String str) {
            DrawUtil.initLabelGrid(labelNames, cellData, fontScale);
            byte readByte = BaseIO.readByte(str);
            // On success the reply continues with a general id, a flag byte and an int value, read
            // in that order and stored under the general's due time.
            if (readByte == 0) {
                  GeneralData.loadGeneral(0, str);
                  long troopId = GeneralData.getTroopId(0,
                              GeneralData.indexOfId(0,
                                          BaseIO.readLong(str)));
                  ServerDataCache.putSlotFlag(troopId,
                              BaseIO.readByte(str));
                  ServerDataCache.putSlotValue(troopId,
                              BaseIO.readInt(str));
                  DrawUtil.busy = false;
            } else {
                  // Code 2 still carries general changes, which must be read so the table read
                  // below stays aligned.
                  if (readByte == 2) {
                        GeneralData.readGeneralChanges(0, str);
                  }
                  TipDialog.showHint(LocalizedText.getText(
                              readByte == 2 ? 1340 : 1341,
                              readByte == 2 ? "di_提示获将失败" : "di_提示洗点失败", null));
            }
            // The table is read on every reply after the status fields, so each branch must
            // consume exactly its own fields.
            valneRen.data.TableReader.readTable(str);
            // Platform 3 refreshes the manager page; every other platform resets the fief page
            // selection.
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                  valneRen.gameHD.GeneralManagerPage.setStatusAndRefresh(false);
            } else {
                  valneRen.gameHD.GeneralFiefPage.resetSelection(false);
            }
      }

      public static void drawResumeType() {
            PanelLayout.dialogRect((short) 10558);
            TipDialog.drawFrame(5,
                        PanelLayout.frameRect[0] + 5, PanelLayout.frameRect[4] + 5,
                        PanelLayout.frameRect[2] - 10,
                        PanelLayout.frameRect[5] - 10);
            valneRen.game.dispatch.MenuStore.drawMenu("resumutype", true, true);
            BasePaint.setColor(8321219);
            BasePaint.drawStringRect(qText,
                        PanelLayout.frameRect[0] + 10, PanelLayout.frameRect[4] + 10,
                        PanelLayout.frameRect[0] + 10, PanelLayout.frameRect[4]
                                            + 10,
                        PanelLayout.frameRect[2] - 20, PanelLayout.frameRect[5]
                                            - 20);
      }

      /**
       * Keeps the prompt text for drawResumeType; the coin button sits left, gold centred and
       * return right.
       */
      public static void showResumeType(String str) {
            qText = str;
            String[] strArr = {"resumutype_gold", "resumutype_coin", "resumutype_return"};
            int a = DrawUtil.getButtonWidth(41);
            int a2 = DrawUtil.getButtonWidth(40);
            valneRen.game.dispatch.MenuStore.removeMenu("resumutype", true);
            GameUi2.addButton(strArr[0], 41, 3217, 3217, "", a);
            GameUi2.addButton(strArr[1], 41, 3218, 3218, "", a);
            GameUi2.addButton(strArr[2], 40, 2547, 2547, "返回", a2);
            if (valneRen.game.dispatch.MenuStore
                        .addFreeMenu("resumutype") == 0) {
                  int i = PanelLayout.closeY;
                  valneRen.game.dispatch.MenuStore.addPositionedItem("resumutype",
                              strArr[(short) 1], PanelLayout.frameRect[0], i);
                  valneRen.game.dispatch.MenuStore.addPositionedItem("resumutype",
                              strArr[(short) 0],
                              (PanelLayout.frameRect[0] + ((PanelLayout.frameRect[2] - a) / 2)), i);
                  LayoutHelper.showTextSumOffset(PanelLayout.frameRect[0], PanelLayout.frameRect[2], a2, "resumutype",
                              strArr[(short) 2], i);
            }
      }
      public static short iconIdShort;
public static long generalId;
public static boolean refreshPending;
public static int resultType;
public static short[] shortValues;
public static byte dialogPage;
public static String targetName;
public static short titleLevel;
public static long amountPerUnit;
public static short targetLevel;
public static long costPerUnit;
public static long secondCostPerUnit;
public static short titleId;
public static String currentName;
public static String currentTitle;
public static byte currentType;
public static short currentLevel;
public static short currentValue;
public static String footerText;
public static String[] textList;
public static short[] thirdButtonRect;
public static int[][] gridValues;
public static String[] labelList;
public static short[] shortList;
public static byte[] byteList;
public static short[] valueList;
public static final int screenW = BaseUtil.getScreenW();
public static final int screenH = BaseUtil.getScreenH();
public static String[] nameList;
// Button slot i shows equipIds2[slotIndexMap[i]], matching the images drawSlotPanel picks for each button.
public static final int[] slotIndexMap = {1, 2, 0, 3};

public static void drawSummary() {
	PanelLayout.drawDialogTextShort((short) 8870);
	short[] rects = PanelLayout.dialogRect;
	DrawUtil.drawFrame(5, rects[0] + 5, rects[4] + 5, rects[2] - 10, rects[5] - 10);
	BasePaint.setColor(8321219);
	// total cost in units of 10000, rounded up
	long a = 1;
	long b = costPerUnit * trainCount;
	if(b > 10000) {
		a = (b / 10000);
		if(costPerUnit * trainCount % 10000 > 0) {
			a += 1;
		}
	}
	long c = amountPerUnit * trainCount;
	String str = LocalizedText.getText(1295, "", new String[][]{
			{"",LayoutHelper.appendIntText(new StringBuilder(), trainCount, "")},
			{"", "" + costPerUnit * trainCount},
			{"", LayoutHelper.concatLongText(c, "")},
			{"",LayoutHelper.concatLongText(a, "")},
			{"", "" + c * 2}
		});
	rects = PanelLayout.dialogRect;
	BasePaint.drawStringRect(str, rects[0] + 10, rects[4] + 10, rects[0] + 10, rects[4] + 10, rects[2] - 10, rects[5] - 20);
	MenuStore.drawMenu("trainsure", true, false);
}

public static void showReplyDialog(String packet) {
	DrawUtil.busy = false;
	byte result = BaseIO.readByte(packet);
	String message = BaseIO.readUTF(packet);
	boolean showFlag = false;
	short labelId = 0;
	short actionId = 0;
	if(result == 0) {
		TaskTable.readTable(packet);
		loadFamousList(packet);
		if(resultType == 1) {
			dialogPage = 46;
			labelId = 3134;
			showFlag = true;
			if(titleLevel > 0) {
				actionId = 319;
			}else {
				actionId = 8895;
			}
		}else if(resultType == 0) {
			dialogPage = 48;
			labelId = 3134;
			showFlag = true;
			actionId = 319;
		}else {
			return;
		}
	}else if(result == -1 || result == -2) {
		return;
	}else {
		if(result == -3) {
			dialogPage = 32;
			message = LocalizedText.getText(1321, "", new String[][]{{"",targetName},{"",LayoutHelper.appendIntText(new StringBuilder(), targetLevel, "")}});
			if(titleLevel > 0) {
				labelId = 0;
				actionId = 8896;
				message =  LocalizedText.getText(3073, "", new String[][]{{"",targetName},{"",LayoutHelper.appendIntText(new StringBuilder(), targetLevel, "")},{"",TextTable.getTitle(titleId)}});
			}else {
				labelId = 3135;
				actionId = 918;
			}
		}else if(result == -4) {
			return;
		}else {
			TipDialog.showWarning(message);
			return;
		}
	}
	ArmyCommand.setTitleInfo(message, labelId, null, null, actionId, showFlag);
}

public static void readPlayerInfo(String packet) {
	DrawUtil.busy = false;
	byte status = BaseIO.readByte(packet);
	if(status == 1) {
		DrawUtil.showNotice(LocalizedText.getText(1350, "", null), 1);
	}else {
		String title = BaseIO.readUTF(packet);
		countdownMillis = BaseIO.readLong(packet);
		if(countdownMillis != -1L) {
			String name = BaseIO.readUTF(packet);
			BaseIO.readLong(packet);
			String subTitle = BaseIO.readUTF(packet);
			byte type = BaseIO.readByte(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			ownName = name;
			ownTitle = subTitle;
			ownRegion = type;
			ownLevel = level;
			ownValue = value;
		}

		String footer = BaseIO.readUTF(packet);
		String blank = BaseIO.readUTF(packet);
		byte kind = BaseIO.readByte(packet);
		if(kind == 0) {
			BaseIO.readLong(packet);
			String name = BaseIO.readUTF(packet);
			byte type = BaseIO.readByte(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			nextName = name;
			nextType = type;
			nextLevel = level;
			nextValue = value;
		}else if(kind == 1) {
			BaseIO.readLong(packet);
			String extra = BaseIO.readUTF(packet);
			BaseIO.readLong(packet);
			String name = BaseIO.readUTF(packet);
			byte type = BaseIO.readByte(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			nextName = name;
			nextType = type;
			nextLevel = level;
			nextValue = value;
			extraText = extra;
		}else if(kind == 2) {
			BaseIO.readLong(packet);
			String name = BaseIO.readUTF(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			nextName = name;
			nextLevel = level;
			nextValue = value;
		}

		lastTitle = title;
		pageName = footer;
		blankText = blank;
		packetType = kind;
		dialogPage = 42;
	}
}

public static void sendFamousSearch(String name) {
	BaseIO.openDos("reqFamousSearch");
	BaseIO.writeByte("reqFamousSearch", (byte)1);
	BaseIO.writeUTF("reqFamousSearch", name);
	byte[] data = BaseIO.dos2DataArray("reqFamousSearch");
	BaseIO.closeDos("reqFamousSearch");
	PacketBuffer.addPacket((short)4722, data);
}

public static void dispatchPhase() {
	if(oFlag == 0) {
		drawGeneralDetail();
	}else if(oFlag != 2 && oFlag != 4) {
		if(oFlag == 3) {
			DrawUtil.resetDrawState();
		}else if(oFlag == 5) {
			drawGeneralDetail();
			DrawUtil.resetDrawState();
		}
	}else {
		drawResumeType();
	}

}

public static void drawSlotPanel() {
    int frameWidth = BaseRes.getResWidth(2119, 0);
    int frameHeight = BaseRes.getResHeight(2119, 0);
    int frameX = (screenW - frameWidth) / 2;
    short frameY = panelRect[1];
    int frameBottomY = LayoutHelper.scaledDiffSum(panelRect[3], frameHeight, 2, frameY);

    // small screens draw the frame at the top of the panel
    BaseRes.drawPng(2119, frameX, screenH < 320 ? (int) panelRect[1] : frameBottomY, 0);

    for(int i = 0; i < 4; i++) {
        int imageId;
        short drawX, drawY;

        if(i == 0) {
            imageId = 2121;
            if(equipIds2 != null && equipIds2[1] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[1]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = firstButtonRect[0];
            drawY = firstButtonRect[1];
        }else if(i == 1) {
            imageId = 2124;
            if(equipIds2 != null && equipIds2[2] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[2]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = rSizes[0];
            drawY = rSizes[1];
        }else if(i == 2) {
            imageId = 2122;
            if(equipIds2 != null && equipIds2[0] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[0]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = sSizes[0];
            drawY = sSizes[1];
        }else {
            imageId = 2123;
            if(equipIds2 != null && equipIds2[3] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[3]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = fourthButtonRect[0];
            drawY = fourthButtonRect[1];
        }

        imageId = DrawUtil.getResId(imageId, 0);
        BaseRes.drawPng(imageId, drawX, drawY, 0);
    }

    if(checkState == 1) {
        short x = 50, y = 50;
        if(equipSlot == 0 && firstButtonRect != null) {
            x = firstButtonRect[0];
            y = firstButtonRect[1];
        }else if(equipSlot == 1 && rSizes != null) {
            x = rSizes[0];
            y = rSizes[1];
        }else if(equipSlot == 2 && sSizes != null) {
            x = sSizes[0];
            y = sSizes[1];
        }else if(equipSlot == 3 && fourthButtonRect != null) {
            x = fourthButtonRect[0];
            y = fourthButtonRect[1];
        }
        if(x > 50) {
            DrawUtil.drawFrame(3, x - 4, y - 4, firstButtonRect[2] + 8, firstButtonRect[3] + 8);
        }

        String name = null;
        int stage = -1;
        String displayText = null;
        int level = -1;
        String stageName = null;
        int rarity = -1;
        int tipX = x;
        int tipY = y + rSizes[3];
        if(equipIds2 != null) {
            int slotIndex = slotIndexMap[equipSlot];
            name = SkillData.getNameById(equipIds2[slotIndex]);
            level = SkillData.getLevel(equipIds2[slotIndex]);
            rarity = SkillData.getRarity(equipIds2[slotIndex]);
            stage = SkillData.getStage(equipIds2[slotIndex]);
            stageName = SkillData.getStageName(equipIds2[slotIndex]);

            displayText = SkillData.getDisplayText(equipIds2[slotIndex]);
            displayText += SkillData.emptyText;
        }
        drawItemTooltip(tipX, tipY, name, level, displayText, rarity, stageName, stage);
    }
}

public static void readEquipData(String packet) {
	if(BaseIO.readByte(packet) == 0) {
		GeneralData.loadGeneralRecords(packet);
	}else {
		GeneralData.loadGeneral(0, packet);
	}
	equipIds2 = GeneralData.getSubIds(equipKey);
}

public static void readSkillTable(String packet) {
	DrawUtil.busy = false;
	byte index = BaseIO.readByte(packet);
	byte count = BaseIO.readByte(packet);
	short[] coords = new short[2];
	byte i = 0;
	String[] titles = new String[count];
	short[] tiers = new short[count];
	short[] bounds = new short[count];
	byte[] flags = new byte[count];
	short[] hints = new short[count];
	short[] icons = new short[count];
	short[] links = new short[count];
	short[] labels = new short[count];
	short[] styles = new short[count];
	short[] notes = new short[count];

	for(i = 0; i < count; ++i) {
		titles[i] = BaseIO.readUTF(packet);
		bounds[i] = BaseIO.readShort(packet);
		tiers[i] = BaseIO.readShort(packet);
		flags[i] = BaseIO.readByte(packet);
		hints[i] = BaseIO.readShort(packet);
		icons[i] = BaseIO.readShort(packet);
		links[i] = BaseIO.readShort(packet);
		labels[i] = BaseIO.readShort(packet);
		styles[i] = BaseIO.readShort(packet);
		notes[i] = BaseIO.readShort(packet);
	}

	cachedCoords[index] = coords;
	cachedTitles[index] = titles;
	cachedTiers[index] = tiers;
	cachedBounds[index] = bounds;
	cachedFlags[index] = flags;
	cachedHints[index] = hints;
	cachedIcons[index] = icons;
	cachedLinks[index] = links;
	cachedLabels[index] = labels;
	cachedStyles[index] = styles;
	cachedNotes[index] = notes;
}

public static int[] getRecruitBounds() {
	if(recruitBounds == null) {
		recruitBounds = new int[]{MenuStore.getItemX("comGeneral","comGeneral_recruit") - 3,
				MenuStore.getItemY("comGeneral","comGeneral_recruit") - 3,
				ButtonList.getWidth("comGeneral_recruit") + 6,
				ButtonList.getHeight("comGeneral_recruit") + 6};
	}
	return recruitBounds;
}

public static void readMessage(String packet) {
	byte result = BaseIO.readByte(packet);
	String message = BaseIO.readUTF(packet);
	byte loadResult = BaseIO.readByte(packet);
	if(loadResult == 0) {
		GeneralData.updateGeneral(0, packet);
	}else {
		DrawUtil.showWarning(LocalizedText.getText(1345, "", null));
	}

	if(result == 0) {
		DrawUtil.showMessage(message, 1);
	}else {
		DrawUtil.showWarning(LocalizedText.getText(1346, "", null));
	}
}

public static boolean isReady() {
	if(actionCode == 10) {
		if(pageState == 26) {
			return true;
		}
	}else if(pageState != 2) {
		return true;
	}

	return false;
}

public static void openEquipStore() {
	String[] labels = new String[]{"",""};
	panelHeight = 55;
	panelWidth = PanelLayout.dialogRect[2] - 10;
	labelHeight = (int)((long)PanelLayout.dialogRect[5] - 20L - (long)panelHeight);
	buttonWidth = DrawUtil.getScaled(40);
	MenuStore.removeMenu("equip_store", true);
	ButtonList.addButton(labels[0], 40, 8009, 8009, "", buttonWidth);
	ButtonList.addButton(labels[1], 40, 2547, 2547, "", buttonWidth);
	if(MenuStore.addFreeMenu("equip_store") == 0) {
		MenuStore.addPositionedItem("equip_store", labels[0], PanelLayout.dialogRect[0], PanelLayout.closeY);
		MenuStore.addPositionedItem("equip_store", labels[1], PanelLayout.dialogRect[0] + PanelLayout.dialogRect[2] - buttonWidth, PanelLayout.closeY);
	}
	ScrollList.removeList("equip_store");
	int fontHeight1 ;
	if(fontHeight < 25) {
		fontHeight1 = 25;
	}else {
		fontHeight1 = fontHeight;
	}

	short[] tem = new short[4];
	tem[0] = (short)(PanelLayout.dialogRect[0] + 5);
	tem[1] = (short)(15 + PanelLayout.dialogRect[4] + panelHeight);
	tem[2] = (short)(panelWidth - 20);
	tem[3] = (short)(labelHeight - 10);
	if(ScrollList.addList("equip_store", tem) == 0) {
		if(equipIds != null) {
			for(int i = 0; i < equipIds.length; i ++) {
				ScrollList.addItem("equip_store", fontHeight1);
			}
		}
	}
	equipFlag = 0;
}

public static void readTimes(String packet) {
	if(BaseIO.readByte(packet) == 0) {
		costPerUnit = BaseIO.readLong(packet);
		secondCostPerUnit = BaseIO.readLong(packet);
		amountPerUnit = BaseIO.readInt(packet);
	}
}

public static void openEquipStronger() {
	skillSpecs = new short[]{(short)(PanelLayout.dialogRect[0] + 10), (short)(PanelLayout.dialogRect[4] + 10), (short)(PanelLayout.dialogRect[2] - 20),
			(short)(PanelLayout.dialogRect[5] -20)};

	int buttonW = DrawUtil.getScaled(40);
	DrawUtil.getScaled(41);
	int rowHeight = DrawUtil.getPx(40);
	String[] labels = new String[]{"","","",""};
	actionKey = labels[0];
	MenuStore.removeMenu("equipstronger", true);
	ButtonList.addButton(labels[0], 40, 12610, 12610, "", buttonW);
	ButtonList.addButton(labels[1], 40, 2655, 2655, "", buttonW);
	ButtonList.addButton(labels[2], 40, 2659, 2659, "", buttonW);
	ButtonList.addButton(labels[3], 40, 2547, 2547, "", buttonW);
	if(MenuStore.addFreeMenu("equipstronger") == 0) {
		int buttonY = LayoutHelper.sumMinusDiff(PanelLayout.dialogRect[1], PanelLayout.dialogRect[3], -15, rowHeight);
		int gap = LayoutHelper.quotientDiffProduct(buttonW, 4, PanelLayout.dialogRect[2], 3);
		MenuStore.addPositionedItem("equipstronger", labels[0], PanelLayout.dialogRect[0], buttonY);
		MenuStore.addPositionedItem("equipstronger", labels[1], PanelLayout.dialogRect[0] + gap + buttonW, buttonY);
		LayoutHelper.showTextScaledOffset(gap, buttonW, 2, PanelLayout.dialogRect[0], "equipstronger", labels[2], buttonY);
		LayoutHelper.showTextSumOffset(PanelLayout.dialogRect[0], PanelLayout.dialogRect[2], buttonW, "equipstronger", labels[3], buttonY);
	}

	iconSpecs  = new short[]{(short)(skillSpecs[0] + 100 + 5), (short)(skillSpecs[1] + (skillSpecs[3] - 10) / 2 + 10), (short)(skillSpecs[2] / 2),
			(short)DrawUtil.getPx(11)};
	menuCode = 1;
	resetStrengthChallenge();
}

public static void readAndReload(String packet) {
	BaseIO.readByte(packet);
	String message = BaseIO.readUTF(packet);
	byte loadResult = BaseIO.readByte(packet);

	if(loadResult == 1) {
		GeneralData.loadGeneral(0, packet);
	}else {
		GeneralData.updateGeneral(0, packet);
		GeneralData.initGroup(packet);
	}

	TaskTable.readTable(packet);
	Ui.showMessage(message, 1);
	refreshPage(mode);
	resetStateViews();
}

public static void readAndReset(String packet) {
	if(BaseIO.readByte(packet) == 1) {
		GeneralData.loadGeneral(0, packet);
	}else {
		GeneralData.initGroup(packet);
	}

	refreshPage(mode);
	refreshPending = false;
}

    /**
     * Sends a prisoner action as packet packetId: the general, the prisoner and the payment kind
     * (0 copper, 1 gold).
     */
    public static void sendPrisonerLure(int packetId, long generalId, long prisonerId, int payType) {
        BaseIO.openDos("generalPrisoner");
        BaseIO.writeLong("generalPrisoner", generalId);
        BaseIO.writeLong("generalPrisoner", prisonerId);
        LayoutHelper.writeByteAndSend("generalPrisoner", (byte) payType, "generalPrisoner", "generalPrisoner",
                (short) packetId);
    }

    /** Reloads the general list of page mode pageMode after a reply and keeps the selection inside it. */
    public static void refreshPage(byte pageMode) {
        loadGeneralData(pageMode);
        if (selectedIndex >= generalIds.length) {
            selectedIndex = generalIds.length - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        dirty = true;
    }

    /** Goes back to the general list (pageState 1) of page mode pageMode. */
    public static void returnToPage(byte pageMode) {
        refreshPage(pageMode);
        pageState = 1;
    }

    /** Asks to reinstate the dismissed general generalId; the reply comes back as resume data. */
    public static void sendReinstate(long generalId) {
        BaseIO.openDos("reqGeneralResume");
        BaseIO.writeLong("reqGeneralResume", generalId);
        byte[] data = BaseIO.dos2DataArray("reqGeneralResume");
        BaseIO.closeDos("reqGeneralResume");
        PacketBuffer.addPacket((short) 4649, data);
    }

    /** Uses count items of slot posA on general generalId, paid with payType (0 copper, 1 gold). */
    public static void sendUseItem(long generalId, int posA, int count, byte payType) {
        BaseIO.openDos("reqGeneralUseItems");
        BaseIO.writeLong("reqGeneralUseItems", generalId);
        BaseIO.writeShort("reqGeneralUseItems", (short) posA);
        BaseIO.writeInt("reqGeneralUseItems", count);
        BaseIO.writeByte("reqGeneralUseItems", payType);
        byte[] data = BaseIO.dos2DataArray("reqGeneralUseItems");
        BaseIO.closeDos("reqGeneralUseItems");
        PacketBuffer.addPacket((short) 4630, data);
    }

    /** Leaves the famous general list (state 42) for the search screen (state 24). */
    public static void closeGeneralList() {
        valneRen.game.dispatch.ScrollList.removeList(generalListKey);
        state = 24;
    }

    /** Draws the state tab's command buttons (laid out by showInfoPanel), focused while checkState is 1. */
    public static void drawInfoPanel() {
        MenuStore.drawMenu("Infopanel_State", checkState == 1, true);
    }

    /** Rebuilds the state tab's buttons after the general was reloaded, keeping the selected one. */
    public static void resetStateViews() {
        if (labelIndex == 1) {
            showInfoPanel(0, MenuStore.getSelectedIndex("Infopanel_State"));
        }
    }

    /** Opens the prison panel (rescue or give up) for the general selected in the list. */
    public static void initPrison() {
        generalClass = dataType;
        generalKey2 = generalIds[selectedIndex];
        openPrisonPanel(generalKey2, 0);
    }

    /** One step of the page for hosts that hand their states to it (the HD fief page): update's result. */
    public static int runStep() {
        return update();
    }

    /**
     * Reply to ArmyPage.requestPrisonerCtrlInfo: result, prompt text and, on success, the copper
     * and gold costs. It opens the currency choice of the prison panel: oFlag 2 for a rescue, 4
     * for persuading.
     */
    public static void loadResumeData(String packet) {
        byte result = BaseIO.readByte(packet);
        String text = BaseIO.readUTF(packet);
        if (result == 0) {
            ArmyPage.bTime = BaseIO.readLong(packet);
            ArmyPage.cTime = BaseIO.readLong(packet);
            showResumeType(text);
            oFlag = (byte) (ArmyPage.prisonerCtrlMode == 1 ? 2 : 4);
        } else {
            TipDialog.showWrapped(text, 1);
        }
    }

    /** Result byte and message of the last general reply read by readResultReply. */
    public static byte replyResult;
    public static String replyText;

    /**
     * Reads the result byte and message that open a general reply (0 is success). A failure shows
     * the message; a success reloads the list of the current page mode.
     */
    public static byte readResultReply(String packet) {
        replyResult = BaseIO.readByte(packet);
        replyText = BaseIO.readUTF(packet);
        if (replyResult == 0) {
            refreshPage(mode);
        } else {
            TipDialog.showDialog(replyText, 1);
        }
        return replyResult;
    }

    /** Item reply: on success the item table follows the result and message. */
    public static void onLoadItems(String packet) {
        if (readResultReply(packet) == 0) {
            TaskTable.readTable(packet);
        }
    }

    public static void onConfirmReply(String packet) {
        readResultReply(packet);
    }

    public static void loadState2(String packet) {
        readResultReply(packet);
    }

    public static void readFormationInfo(String packet) {
        readResultReply(packet);
    }

    /** Sub-panel reply (handlePanelReply): result and message, as the other general replies. */
    public static void readPanelData(String packet) {
        replyResult = BaseIO.readByte(packet);
        replyText = BaseIO.readUTF(packet);
    }

    /** Shows the sub-panel answer: the message on failure, the reloaded list on success. */
    public static void updatePanel() {
        if (replyResult == 0) {
            refreshPage(mode);
        } else {
            TipDialog.showDialog(replyText, 1);
        }
    }

    /** Opens the info (training) page over the coordinate map, as DialogRouter.openInfo does over the fief map. */
    public static void setupPage() {
        DialogRouter.openInfo();
    }
}
