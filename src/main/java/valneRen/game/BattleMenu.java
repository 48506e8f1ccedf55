package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;

public class BattleMenu {

    public static int cellOffset;
    public static int subStateA1;
    public static String[][] itemTexts;
    public static int bannerWidth;
    public static int bannerRowsValue;
    public static String[][] bannerRows;
    public static int cellWidth;
    public static int selectedIndex;
    public static String[][] cellRows;
    public static boolean isDrenaMode;
    public static boolean isActive;
    public static String[][] battleInfoTexts;
    public static int itemCount;
    public static String[] detailLines;
    public static String[][][] battleInfoLines;
    public static int actionIndex;
    public static byte nextState;
    public static int bottomOffset;
    public static int currentLevel;
    public static int bottomY;
    public static boolean hasLevel;
    public static long[] cityIds;
    public static byte actionState;
    public static int battleInfoCursor;
    public static short[] cityTypes;
    public static int menuIndex;
    public static String[] hurdleNames;
    public static short[] jumpCodes;
    public static byte[][] cityPositions;
    public static byte command;
    public static long[] cityTimers;
    public static byte[] cityStates;
    public static long[] cityTimes;
    public static int[] actionIds;
    public static byte[] cityKinds;
    public static int[] hurdleIds;
    public static int[] hurdleStars;
    public static boolean[] cityVisited;
    public static String bannerText;
    public static int drenaRow;
    public static short[][] entryPositions;
    public static int buttonOffset;
    public static String[][] checkTexts;
    public static int gapWidth;
    public static int[][] entryLevels;
    public static int colorIndex;
    public static int[][] entryCounts;
    public static int[] hurdleSpeeds;
    public static String jumpLabel;
    public static int[][] entryFlags;
    public static int savedLevel;
    public static long[][] entryDurations;
    public static int cursorOffset;
    public static int dialogIndex;
    public static byte btnEnter;
    public static String[][] entryLabels;
    public static int iconIndex;
    public static int hurdleTotal;
    public static byte gridCols;
    public static long pendingSwitch;
    public static int[] hurdleRewards;
    public static int quotaIndex;
    public static long cursorTime;
    public static int[] colors;
    public static boolean isListReady;
    public static long grabTime;
    public static int choiceResult;
    public static byte index2;
    public static int[] cellsA;
    public static String keyLabel;
    public static String detailText;
    public static byte defaultState2 = 1;
    public static int levelLocked;
    public static String battleInfoKey;
    public static byte cursorState2 = 3;
    public static int itemIndex;
    public static int lastLayoutKey;
    public static long highlightTime;
    public static byte dialogState = 5;
    public static byte state2;
    public static int reqFlag;
    public static int[] cellsB;
    public static int[] cellsC;
    public static int[] cellsD;
    public static int[] listCheckIds;
    public static int cityRecordCount;
    public static int entryCount;
    public static long lastClickTime;
    public static String actionName;
    public static int cityListSize;
    public static int rowHeight;
    public static String actionText;
    public static byte highlight;
    public static String nextTag;
    public static int listRowHeight;
    public static long[] killTimes;
    public static int selectedIndex2;
    public static int listHeight;
    public static byte[] cityFlags;
    public static int[] playerImg;
    public static int itemCount2;
    public static String[] cachedPages;
    public static int hurdleId;
    public static short[][] cellCodes;
    public static int hurdleLocked;
    public static int selectedValue;
    public static String[][] itemInfos;
    public static short[] panelRect;
    public static int selectedIndex3;
    public static boolean needRefresh;
    public static String rowText;
    public static short[] levelRects;
    public static boolean isWaiting;
    public static String[] detailInfos;
    public static int dialogKind;
    public static byte clickLevel;
    public static int[] floorBaseY;
    public static String lastSentText;
    public static String[] itemLabels;
    public static byte btnLevel;
    public static byte levelNum;
    public static int[] floorOffsetY;
    public static int hurdleOpen;
    public static boolean isPopupShown;
    public static int[] clickCounts;
    public static int focusedIndex;
    public static int focusIndex;
    public static int[] levelValues;
    public static long[][] cityDurations;
    public static int hurdleClear;
    public static int quotaKey;
    public static String[][] entryTexts;
    /**
     * These initializers come before the static block in the text, so the screen and font sizes
     * are already set when the block computes margins from screenWidth and screenHeight. Moving
     * them below the block would leave them at 0 while the margins are computed.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    /**
     * This is read once, at class load. A later change to DrawUtil.Bounds does not update it.
     */
    public static int itemAreaHeight = DrawUtil.Bounds - 15;
    public static int edgeMargin;
    public static int smallBoxWidth;
    public static int largeBoxWidth;
    public static int bottomMargin;
    public static int phase;
    public static long operTime;
    public static byte mainCmdBack;
    public static byte mainCmdDetail;
    public static byte mainCmdChoose;
    public static byte mainCmdEnter;
    public static String mainItemListKey;
    public static String losslessHelpText;
    public static byte cmdOpen;
    public static byte cmdClose;
    public static byte cmdSearch;
    public static byte cmdLoad;
    public static boolean isHandle;
    public static String battleResultPanelKey;
    public static String challengeStartKey;
    public static byte state;
    public static byte defaultState;
    public static byte cursorState;
    public static byte idleState;
    public static byte focusState;
    public static byte fallbackState;
    public static String commonListKey;
    public static String rulesHelpText;
    public static byte listCmdOpen;
    public static byte listCmdClose;
    public static String poBattleListKey;
    public static String killListKey;
    public static byte flagIdle;
    public static byte flagRetry;
    public static byte flagChoose;
    public static byte flagStart;
    public static byte flagRefresh;
    public static byte flagLoad;
    public static byte flagPrepare;
    public static byte flagCost;
    public static byte flagBack;
    public static byte flagWait;
    public static byte flagEnter;
    public static byte flagResult;
    public static byte flagPoll;
    public static byte flagRetryAgain;
    public static String chooseLevelKey;
    public static long idleTime;
    public static String choosePointListKey;
    public static String challengeNoticeText;
    public static String battleInfoKeyAlt;
    public static byte stateInit;
    public static byte idleState2;
    public static byte levelFive2;
    public static byte focusState2;
    public static byte fallbackState2;
    public static String emptyText;
    public static String cmdListKey;
    /**
     * This is a blank final, so the static block must assign it exactly once. No other method can
     * reset it.
     */
    public static final short[] boostCodes;
    public static String slotKey;
    public static byte flagA;
    public static byte flagB2;
    public static byte flagC2;
    public static byte flagD2;
    public static String itemKey;
    /**
     * This is also a blank final assigned in the static block. The array reference is fixed, but
     * its elements can still be written.
     */
    public static final short[][] gridCodes;
    public static String barKey;
    public static byte pendingState;
    public static long currentHurdleId;
    public static short eventConfigType;
    public static boolean hasAdded;
    public static long reportEndTime;
    public static byte battleFlag;
    public static boolean hasRebirth;
    public static byte currentScreen;
    public static long lastOperTime;

    // Layout sizes scale with the screen size
    static {
        // Margins scale from a 240-pixel-wide base, so a 240 screen gives 5 and a 480 screen gives
        // 10. Integer division truncates: a 200 screen gives 1000 / 240 = 4.
        int margin = screenWidth * 5 / 240;
        edgeMargin = margin;
        int verticalMargin = screenHeight * 5 / 320;
        // Box widths add a fixed core to both side margins. A margin of 5 gives 50 for the small
        // box and 70 for the large one. A margin of 10 gives 60 and 80.
        smallBoxWidth = margin * 2 + 40;
        largeBoxWidth = margin * 2 + 60;
        bottomMargin = DrawUtil.getMargin(8);
        phase = 0;
        operTime = 0L;
        // The main list commands use odd codes (7, 5, 3, 1) and the open, close, search and load
        // commands use even codes (2, 4, 6, 8). This keeps the two sets from colliding when
        // compared against one command value.
        mainCmdBack = 7;
        mainCmdDetail = 5;
        mainCmdChoose = 3;
        mainCmdEnter = 1;
        mainItemListKey = "mainitemlist";
        // The first argument is a text id and the second is the key or fallback string passed with
        // it. Both are resolved once, at class load.
        losslessHelpText = LocalizedText.getText(67, "di_\u8bf4\u660e\u65e0\u635f\u95ef\u5173", null);
        cmdOpen = 2;
        cmdClose = 4;
        cmdSearch = 6;
        cmdLoad = 8;
        isHandle = false;
        battleResultPanelKey = "Infopanel_BattleResult";
        challengeStartKey = "challgestart";
        // The state codes 1 to 11 step by 2 and are all distinct, so any one of them can be stored
        // in the single byte state field and compared with ==.
        state = 1;
        defaultState = 3;
        cursorState = 5;
        idleState = 7;
        focusState = 9;
        fallbackState = 11;
        commonListKey = "commonlist";
        rulesHelpText = LocalizedText.getText(101, "di_\u8bf4\u660e\u95ef\u5173\u89c4\u5219", null);
        // The list commands reuse the values 2 and 6, which are also cmdOpen and cmdSearch. They
        // only tell commands apart inside the same list.
        listCmdOpen = 2;
        listCmdClose = 6;
        poBattleListKey = "pobattlelist";
        killListKey = "killlist";
        // The flag codes are the odd values 1 to 27 and are all distinct. The largest stays well
        // within byte range.
        flagIdle = 1;
        flagRetry = 3;
        flagChoose = 5;
        flagStart = 7;
        flagRefresh = 9;
        flagLoad = 11;
        flagPrepare = 13;
        flagCost = 15;
        flagBack = 17;
        flagWait = 19;
        flagEnter = 21;
        flagResult = 23;
        flagPoll = 25;
        flagRetryAgain = 27;
        chooseLevelKey = "chooselevlelist";
        idleTime = 0L;
        choosePointListKey = "choosepointlist";
        challengeNoticeText = LocalizedText.getText(110, "di_\u95ef\u5173\u6ce8\u610f", null);
        battleInfoKeyAlt = "battleinfolist";
        // This second state set reuses 1 to 9. It overlaps the first set, so its values are only
        // meaningful against fields of the same set.
        stateInit = 1;
        idleState2 = 3;
        levelFive2 = 5;
        focusState2 = 7;
        fallbackState2 = 9;
        emptyText = "";
        cmdListKey = "indianalist";
        boostCodes = new short[]{68, 67, 63, 56, 60};
        slotKey = "noopenlist";
        // These use even codes 2 to 10, unlike the odd flag set above.
        flagA = 2;
        flagB2 = 6;
        flagC2 = 8;
        flagD2 = 10;
        itemKey = "startInfo";
        gridCodes = new short[][]{{3226, 3229}, {3228, 3227}};
        // The trailing space is part of the key, so any lookup must match it exactly.
        barKey = "Infopanel_Common ";
        // -1 means no value yet, for pendingState and for the id, type and time fields below. Code
        // reading these fields has to handle -1 before using them as a real id or time.
        pendingState = -1;
        currentHurdleId = -1L;
        eventConfigType = -1;
        hasAdded = false;
        reportEndTime = -1L;
        battleFlag = 0;
        hasRebirth = false;
        currentScreen = 0;
        // -1 keeps this apart from operTime and idleTime, which start at 0.
        lastOperTime = -1L;
    }
}
