package valneRen.gameHD;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.game.TipDialog;

/**
 * Shared state for the VIP panel and its automation settings; every member is static, so all
 * screens share one copy and the values persist until overwritten.
 */
public class VipPanel {
    public static byte vipLevel;
    public static byte [] priceList;
    public static boolean [] banditChecked;
    public static short [] closeButtonRect;
    public static byte priorityFlag;
    public static byte selectedTab;
    public static byte extraCode;
    public static short [] confirmButtonRect;
    public static int coinCount;
    public static byte cursorState;
    public static String cursorLabel;
    public static short [] cancelButtonRect;
    public static int columnCount;
    public static int columns;
    public static boolean autoFlag;
    public static byte [] entryFlags;
    public static int rows;
    public static int cursorIndex;
    public static int selectedIndex;
    public static String [] descriptions;
    public static int totalItems;
    public static int gridCount;
    public static int selectedColumn;
    public static String [] captions;
    public static int currentPage;
    public static int scrollTop;
    public static long remainingMillis;
    public static int scrollBottom;
    public static int listTop;
    public static byte [] levelFlags;
    public static short hitCode;
    public static int listBottom;
    public static int rowCount;
    public static String [] entryNames;
    public static long itemStamp;
    public static int visibleRows;
    public static boolean [] entryChecked;
    public static long jumpStamp;
    public static String [] entryDescs;
    public static int keyIndex;
    public static short [] maxLevels;
    public static int markIndex;
    public static short [] minLevels;
    public static String listLabel;
    public static short [] affairLayout;
    public static int firstColumnX;
    public static byte filterFlag;
    public static byte [] slotStates;
    public static short [] extraPanelPos;
    public static int firstRowY;
    public static String [] savedNames;
    public static int lastCount;
    public static boolean extraFlag;
    public static boolean [] slotEnabled;
    public static short [] capLayout;
    public static byte buttonState;
    public static short [] costRects;
    public static short [] levelRects;
    public static String extraText;
    public static short [] pathCodes;
    public static short [] bottomBounds;
    public static short [] itemPrices;
    public static boolean copperOn;
    public static short [] levelNames;
    public static long copperCost;
    public static String [] itemLabels;
    public static boolean autoHitBanditOn;
    public static String hintText;
    public static String [] itemNames;
    public static int [][] buttonPositions;
    public static String cmdTitle;
    public static byte actionState;
    public static int [][] itemBounds;
    public static String nextLevelText;
    public static byte affairIndex;
    public static int [][] slotBounds;
    public static int enabledCount;
    public static int [][] tabBounds;
    public static long maxExp;
    public static short [] prevButtonRect;
    public static int [] actionBounds;
    public static long currentExp;
    public static short [] nextButtonRect;
    public static short [] buyButtonRect;
    public static String curLevelText;
    public static short [] autoButtonRect;
    public static short [] setButtonRect;
    public static short [] buttonCodes;
    public static short [] autoButtonPos;
    public static short [] helpButtonPos;
    public static short [] autoRegion;
    public static short [] armySlots;
    public static short [] yamenLayout;
    public static short [] armyStateBuffer;
    public static short [] armyStateOffset;
    public static short [] panelBottomBounds;
    public static short [] armyTimeOffsets;
    public static byte [] byteBlock;
    public static int armyDuration;
    public static short [] rowSlots;
    public static String [] levelTitles;
    public static String [] recordLines;
    public static short [] armySlotOffset;
    public static long armySeed;
    public static int itemCode;
    public static int [] idList;
    public static boolean autoBuyFlag;
    public static int baseX;
    public static short [] rowIds;
    public static String [] itemTypes;
    public static int itemWidth;
    public static byte [] entryTypes;
    public static int baseY;
    public static byte batchSize;
    public static short [] buyPageBg;
    public static int [] levelNum;
    public static short [] curPageInfo;
    public static short [] allIds;
    public static int [] entryIds;
    public static short [] tabLayout;
    public static int armyTarget;
    public static byte pageCount;
    public static int totalHeight;
    public static short [] listLayout;
    public static boolean dialogOpened;
    public static String showName;
    public static int itemHeight;
    public static int closeRequested;
    public static long clickTime;
    public static int levelIndex;
    public static int gridIndex;
    public static int gridRows;
    public static byte extraValue;
    public static long lastBlinkTime;
    public static int hitIndex;
    public static byte hitStatus;
    public static byte hitFlags;
    public static int [] upRects;
    public static long [] armyTimes;
    public static long armyTime;
    public static String [] fieldNames;
    public static short [] checkBoxLayout;
    public static byte armyFlag;
    public static short [] regionCache;
    public static byte affairCount;
    public static short [] armyTimeLayout;
    public static long lastReplyTime;
    public static short [] vipPriceList;
    public static byte selectedRow;
    public static int cursorItemId;
    public static byte replyState;
    public static short [] vipLevelList;
    public static int [] itemRects;
    public static byte [] recordFlags;
    public static long lastTouchTime;
    public static int baseValue;
    public static String [] optionLabels;
    public static String [] curLevelLines;
    public static short [] costLayout;
    /**
     * Captured once at class load, so it keeps the width from that moment and does not follow
     * later screen size changes.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int cellWidth;
    public static int cellHeight;
    public static int smallCellHeight;
    public static int fontHeight;
    public static String buyVipCommand;
    public static int [] colorTable;
    public static final short [][] menuItems;
    public static String curLevelKey;
    public static String extraPrefix;
    public static int vipPageIndex;
    public static short [] shopItemIds;
    public static String oneAddCollectText;
    public static String titleText;
    public static String descText;
    public static final String affairLabel;
    public static final String headerText;
    public static String buildingOrderText;
    public static int buildingColumns;
    public static int buildingRows;
    public static int techColumns;
    public static int techRows;
    public static final String techPriorityText;
    public static final String techSecondaryText;
    public static String techOrderText;
    public static int cachedHeight;
    public static int lastIndex;
    public static int dragOffset;
    public static int dragStart;
    public static long lastCheckTime;
    public static byte checkState;
    public static String autoHitbanditKey;
    public static String autoHitLabel;
    public static String banditLabel;
    public static String capLabel;
    public static String autoHealText;
    public static String captiveCommandKey;
    public static String loyaltyTipText;
    public static byte persuadeMode;
    public static String persuadeGrowthText;
    public static String autoPersuadeText;
    public static String autoRescueText;
    public static boolean autoHitbanditSet;

    static {
        // Both calls discard their results; only any side effect of the call runs here, and the
        // layout fields below rely on the returned values fetched again.
        BaseUtil.getScreenH();
        BasePaint.getFontHeight();
        // Cell sizes come from the dialog item metrics for styles 40 and 41, so the grid follows
        // the dialog's item sizing rather than fixed pixel values.
        cellWidth = TipDialog.getItemWidth(40);
        cellHeight = TipDialog.getItemHeight(40);
        smallCellHeight = TipDialog.getItemHeight(41);
        fontHeight = BasePaint.getFontHeight();
        buyVipCommand = "buyVipCom";
        // Colors are packed 0xRRGGBB ints; 16763904 is 0xFFCC00 and 16745472 is 0xFF8400. Two
        // entries repeat, so indexes 1 and 4 and indexes 2 and 5 draw in the same color.
        colorTable = new int[] {16763904, 16745472, 15256943, 10987431, 16745472, 15256943};
        // Each row holds a pair of equal ids; the array is final but its rows can still be
        // modified by any code that holds it.
        menuItems = new short [][] {
                new short[] {1001, 1001},
                new short[] {1002, 1002}
        };
        curLevelKey = "CM_PAINT_VIP";
        extraPrefix = "VIP_PAGE_BTN";
        vipPageIndex = 0;
        // Order matters: code that looks up items by position in this array will shift if an entry
        // is inserted or reordered.
        shopItemIds = new short[] {1020, 1021, 1022, 1024, 1023, 2566, 8846, 2547, 2570, 2572, 1053};
        // Each lookup passes an id, a fallback key and null; the text is loaded once at class load
        // and later language changes are not picked up.
        oneAddCollectText = LocalizedText.getText(2558, "di_一键征收说明", null);
        titleText = LocalizedText.getText(2615, "di_当将领的体力值少于", null);
        descText = LocalizedText.getText(2616, "di_点时自动使用回体道具", null);
        affairLabel = LocalizedText.getText(2540, "di_优先升级建筑", null);
        // Building and tech pages share the secondary-order heading, id 2541, so editing that text
        // changes both pages.
        headerText = LocalizedText.getText(2541, "di_次要升级顺序", null);
        // Starts empty and is meant to be filled in later; code that reads it before then gets an
        // empty string, not null.
        buildingOrderText = "";
        // The building grid is 3 by 3 (9 cells) and the tech grid 3 by 4 (12 cells); any code that
        // walks these grids must stay within those counts.
        buildingColumns = 3;
        buildingRows = 3;
        techColumns = 3;
        techRows = 4;
        techPriorityText = LocalizedText.getText(2544, "di_优先升级科技", null);
        techSecondaryText = LocalizedText.getText(2541, "di_次要升级顺序", null);
        techOrderText = "";
        // -1 means not yet measured or nothing selected, so it cannot be confused with a valid
        // height or index of 0.
        cachedHeight = -1;
        lastIndex = -1;
        dragOffset = 0;
        dragStart = 0;
        // 0 makes the first time-based check see a large elapsed interval, so it runs at once.
        lastCheckTime = 0L;
        checkState = 0;
        autoHitbanditKey = "autoHitbanditSet";
        autoHitLabel = "";
        banditLabel = "";
        capLabel = "";
        autoHealText = LocalizedText.getText(2535, "di_自动救助伤兵", null);
        // These calls discard their text; the same two lookups repeat below, and both pairs only
        // run whatever the lookup does on access.
        LocalizedText.getText(2536, "di_使用铜钱", null);
        LocalizedText.getText(2537, "di_使用黄金", null);
        captiveCommandKey = "captiveCommandlist";
        loyaltyTipText = LocalizedText.getText(2623, "di_定时加忠提示说明", null);
        LocalizedText.getText(2536, "di_使用铜钱", null);
        LocalizedText.getText(2537, "di_使用黄金", null);
        // Starts at mode 1, not 0.
        persuadeMode = 1;
        persuadeGrowthText = LocalizedText.getText(2559, "di_劝降设定成长值", null);
        autoPersuadeText = LocalizedText.getText(2560, "di_自动劝降说明", null);
        autoRescueText = LocalizedText.getText(2561, "di_自动营救说明", null);
        // Starts off on every class load and stays off until changed; the key string above is the
        // name this setting is stored under.
        autoHitbanditSet = false;
    }
}
