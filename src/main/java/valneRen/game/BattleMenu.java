/*
 * Runs a battle menu of several screens: per-frame input handlers (pageLogicNew and the update and
 * handle methods it dispatches to), matching draw routines (drawPanel, drawPage, draw and their
 * helpers), request senders that queue packets under short codes, and reply parsers that read
 * named BaseIO streams into static arrays. All fields and methods are static. phase2 picks the top
 * screen, and nextState, taskState, drenaState, rankState, state and actionState pick the view
 * within it. Usually an input handler sends a request and shows a loading notice, a parser stores
 * the reply and switches a state byte, and the next frame's logic and drawing read that state.
 * Layout methods build named list, button and overlay groups, and the input and draw code later
 * looks them up by the same keys.
 */
package valneRen.game;

import app.text.LayoutHelper;
import common.app.ui.util.DrawHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.ResIdMapper;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.AchieveRes;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.HdImages;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Has no instance members, so the menu's state is shared by every caller and lasts between
 * openings. A value is reset only when a layout method or reply parser writes it, so a maintainer
 * must check which setter last ran before relying on a field.
 */
public class BattleMenu {

    public static int cellOffset;
    public static int subStateA1;
    // 城池页面数据
    public static String[][] itemTexts;
    public static int bannerWidth;
    public static int bannerRowsValue;
    /**
     * Title strings per group and item, from loadData. The group list prints bannerRows[row][0]
     * for each group, and an opened group shows bannerRows[focusIndex][0] as its heading.
     */
    public static String[][] bannerRows;
    public static int cellWidth;
    /**
     * Index into the parallel city arrays (cityIds, cityNames, cityStates, cityTimers,
     * cityPositions, cityKinds) on the city page. updateRob reads it from the list selection
     * before the list takes input, so it names the row selected at the start of the frame.
     */
    public static int selectedIndex;
    /**
     * Item names per group, from loadData. layoutCityMenu(1) adds one list row for each entry of
     * cellRows[hoveredIndex], and drawLevelList prints them after the row number.
     */
    public static String[][] cellRows;
    /**
     * Copied from pendingDrenaMode or autoRetry when phase 3 is entered. When set, parseHurdleList
     * opens the guard list (nextState cmdClose) and parseHurdleChoice moves nextState to
     * cmdSearch. The team panel's back path also tests it to choose between the guard list and the
     * level list.
     */
    public static boolean isDrenaMode;
    /**
     * True while the kill-message popup is open. updateKillMessage then handles only the popup's
     * two buttons, and drawDetail2 draws detailLines over the list. showKillList clears it.
     */
    public static boolean isActive;
    public static String[][] battleInfoTexts;
    /**
     * loadState sets this to 2 when no run is known (attemptCount 0 or currentHurdleId -1) and to
     * 0 otherwise. With 2, the top panel's second button opens the task view directly; otherwise
     * it asks for the city list first. Both paths then set it to -1.
     */
    public static int itemCount;
    public static String[] detailLines;
    /**
     * Log lines of each battle entry, indexed [group][item][line]. showBattleInfoButtons adds one
     * list row, 60 pixels high, for each line of the focused entry, and drawDetail draws those
     * lines.
     */
    public static String[][][] battleInfoLines;
    /**
     * Picks the task view that phase 3 opens: 0 the three-button task panel (taskState), 1 the run
     * dialogs (drenaState), 2 the run's level grid (rankState). loadState and readMenuState set
     * it, and advanceStage dispatches on it.
     */
    public static int actionIndex;
    /**
     * Selects the view within phase 3. pageLogicNew compares it with stateMain, stateGuard,
     * stateTask and stateCourse, while drawPage compares it with cmdOpen, cmdClose, cmdSearch and
     * cmdLoad. The second static block makes each pair the same value, so one field drives both.
     */
    public static byte nextState;
    public static int currentLevel; // 当前关卡等级
    public static int bottomY;
    public static boolean hasLevel;
    /**
     * City ids from parseCityList. Their index is shared by cityTypes, cityNames, cityKinds,
     * cityPositions, cityTimes, cityStates, cityTimers and cityVisited, and findCityIndex maps an
     * id back to that index.
     */
    public static long[] cityIds;
    /**
     * Selects the view inside a city's join view (state levelFive): actionA is the join menu,
     * actionB a text panel, actionC an expedition and actionD a dialog. loadFileText can also set
     * it from pendingState.
     */
    public static byte actionState;// 操作代碼
    /**
     * Focus on the battle info page: 1 while its buttons have it, 0 while the log list has it.
     * handleCityKeys moves it, and drawDetail frames a list row only while it is 0.
     */
    public static int battleInfoCursor;
    public static short[] cityTypes;
    public static int menuIndex;
    public static String[] hurdleNames; // 关卡名称数组
    public static short[] jumpCodes;
    /**
     * Two bytes per city, read by parseCityList. The join menu admits the player only when
     * PlayerData.type lies between [0] and [1] inclusive, and the city row prints both bounds.
     */
    public static byte[][] cityPositions;
    /**
     * Milliseconds left for each city, with grabTime added when a reply sets them. advanceTimers
     * counts them down and sets the city's cityVisited flag once one reaches zero.
     */
    public static long[] cityTimers;
    /**
     * State byte of each city. The list colours state 2 green and states 3 and 4 red, and uses the
     * state to index a five-entry status text table, so values from 0 to 4 are expected. A state
     * of 1 with a live timer opens the entry list instead of the join menu.
     */
    public static byte[] cityStates;
    public static long[] cityTimes;
    /**
     * Rect (x, y, width, height) that computeLayout builds from the dialog layout and
     * buttonOffset.
     */
    public static int[] actionIds;
    /**
     * Size class of each city, 0 to 4, which parseCityList picks from the city's name. It indexes
     * boostCodes, whose five codes are mapped to the city icon.
     */
    public static byte[] cityKinds;
    
    public static int[] hurdleIds; // 关卡ID数组
    public static int[] hurdleStars;
    /**
     * Set for a city by advanceTimers once that city's timer has run out. The city page treats a
     * set flag as stale data: it clears the flag and asks the server again.
     */
    public static boolean[] cityVisited;
    public static String bannerText;
    public static int drenaRow;
    /**
     * Two shorts per city from loadEntries: [0] is the page shown and [1] the number of pages.
     * Page requests are kept within 1 to [1], and the count bar draws both values.
     */
    public static short[][] entryPositions;
    /**
     * Width of the style 17 button, read in enterHurdleScreen. It is used to place right-aligned
     * buttons and the rects built by layoutBattleInfo and computeLayout.
     */
    public static int buttonOffset;
    /**
     * Indexed [hurdle][level] and filled together with cityGrid by parseHurdleList. stageNames
     * refers to the same array.
     */
    public static String[][] checkTexts; // 检查文本数组
    /**
     * Width of the style 18 button. updateChooseLevel uses it to centre the third button of the
     * level choice row.
     */
    public static int gapWidth;
    public static int[][] entryLevels;
    /**
     * Index into colors. enterHurdleScreen builds colors with a single entry, so this index is
     * expected to stay 0.
     */
    public static int colorIndex;
    public static int[][] entryCounts;
    public static int[] hurdleSpeeds; // 关卡速度数组
    public static String jumpLabel;
    public static int[][] entryFlags;
    public static int savedLevel;
    public static long[][] entryDurations;
    public static int cursorOffset;
    /**
     * Focused button of the run's main dialog: 0 return, 1 rules, 2 level list, 3 challenge. Keys
     * move it within 0 to 3 and stop at either end, with no wrap-around.
     */
    public static int dialogIndex;
    public static byte btnEnter;//冷却
    public static String[][] entryLabels;
    /**
     * Page number shown in a city's entry list, counted from 1 by updateRob. The previous and next
     * buttons stop at 1 and at entryPositions[selectedIndex][1], and loadEntries resets it from
     * the reply.
     */
    public static int iconIndex;
    /**
     * Count passed to enterHurdleScreen. requestSelected and sendDetailRequest also use it as an
     * index into cityStates and cityIds.
     */
    public static int hurdleTotal;
    public static byte gridCols;
    /**
     * Decides where loadFileText puts pendingState: true writes it to state (the city page), false
     * to actionState (the join view). requestReinforce records both values before sending.
     */
    public static boolean pendingSwitch;
    public static int[] hurdleRewards; // 关卡奖励数组
    /**
     * Set to the index passed to layoutCityMenu. While it is 0, handleCityPointer makes focusIndex
     * follow the row under the cursor, so the group list decides which group later opens.
     */
    public static int quotaIndex;
    public static long cursorTime;
    public static int[] colors;
    public static boolean isListReady;
    /**
     * Offset in milliseconds added to each city timer that a reply sets, in parseCityList,
     * loadEntries and parseCityPool.
     */
    public static long grabTime;
    public static int choiceResult;
    public static byte index2;
    /**
     * drenaReturnRect and the three rects below are the bottom buttons of the run's main dialog,
     * built by setupLayout. pageLogicNew hit-tests the same four arrays that drawPage draws.
     */
    public static int[] drenaReturnRect;
    public static String keyLabel;
    public static String detailText;
    public static byte defaultState2 = 1;
    public static int levelLocked;
    
    public static String battleInfoKey; // 详情
    public static byte cursorState2 = 3;
    public static int itemIndex;
    /**
     * The cityListSize that updateChooseLevel last built its cells and buttons for. When the size
     * differs, the layout is built again.
     */
    public static int lastLayoutKey;
    public static long highlightTime;
    public static byte dialogState = 5;
    public static byte state2;
    public static int reqFlag;
    public static int[] drenaChallengeRect;
    public static int[] drenaLevelListRect;
    public static int[] drenaRulesRect;
    public static int[] listCheckIds;
    /**
     * Number of cities in the last list reply. The city page adds this many rows to its scroll
     * list.
     */
    public static int cityRecordCount;
    public static int entryCount;
    public static long lastClickTime;
    public static String actionName;//正在挑战的战斗名称
    /**
     * Number of hurdles in the last hurdle list reply; updateChooseLevel compares it with
     * lastLayoutKey.
     */
    public static int cityListSize;
    /**
     * Height shared by several layouts. showBattleInfoButtons stores the measured info box height
     * here, showKillList font height + 5, showCheckPanel, layoutBattleInfo and layoutBattleButtons
     * 30, and loadEntries 3 × font + 9. The draw code reads whichever of these ran last.
     */
    public static int rowHeight;
    public static String actionText;
    public static byte highlight;
    public static String nextTag;
    public static int listRowHeight;
    public static long[] killTimes;
    /**
     * Hurdle selected in the ten-cell grid; it indexes cachedPages, cityGrid and checkTexts.
     * parseHurdleList sets it from currentHurdleId and falls back to 0 when that id is not in the
     * list.
     */
    public static int selectedIndex2;
    /**
     * Holds a width: layoutDialog sets it, together with halfWidth and sideWidth, to half of the
     * frame's inner width, which is the width of each of the two columns.
     */
    public static int listHeight; // 列表相关
    public static byte[] cityFlags;
    public static int[] playerImg;
    public static int itemCount2;
    
    // 战役列表数据
    public static String[] cachedPages;
    public static int hurdleId;
    public static short[][] cellCodes;
    public static int hurdleLocked;
    public static int selectedValue;
    public static String[][] itemInfos;
    /**
     * Outer panel of the hurdle dialog, from GameUi.getPanelRect. Bottom buttons are placed 25
     * pixels in from its sides and 15 pixels above its bottom.
     */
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
    /**
     * Item labels per group, from loadData. The battle info page heads its box with
     * itemLabels[focusIndex][focusedIndex], and the group list compares labels to pick a row icon.
     */
    public static String[][] itemLabels;
    public static byte btnLevel;
    public static byte levelNum;
    public static int[] floorOffsetY;
    public static int hurdleOpen;
    public static boolean isPopupShown;
    public static int[] clickCounts;
    public static int focusedIndex;
    /**
     * focusIndex picks the group and focusedIndex the item within it, both indexing the loadData
     * tables. openFormation copies them to gridRow and gridColumn, which the course request uses.
     */
    public static int focusIndex;
    public static int[] levelValues;
    public static long[][] cityDurations;
    public static int hurdleClear;
    public static int quotaKey;
    public static String[][] entryTexts;
    /**
     * Screen size and font height are read once, when the class loads.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    /**
     * 字体高度
     */
    public static int fontHeight = BasePaint.getFontHeight();
    /**
     * Starts as the screen height less 15; initListPage later replaces it with the frame height
     * less one image height.
     */
    public static int itemAreaHeight = DrawUtil.screenHeight - 15;
    public static int edgeMargin;
    public static int smallBoxWidth;
    public static int largeBoxWidth;
    public static int bottomMargin;
    /**
     * Read by drawPage to highlight one of the three top-panel buttons (0, 1 or 2).
     */
    public static byte phase;
    public static long operTime;
    public static byte mainCmdBack;
    public static byte mainCmdDetail;
    public static byte mainCmdChoose;
    public static byte mainCmdEnter;
    public static String mainItemListKey;
    public static String losslessHelpText;
    public static byte cmdOpen;
    public static byte cmdClose = 1;
    public static byte cmdSearch;
    public static byte cmdLoad;
    public static boolean isHandle;
    public static String battleResultPanelKey;
    public static String challengeStartKey;
    /**
     * Selects the view of the city page (phase 5): idleState is the city list, idleState2 a city's
     * entry list, levelFive a city's join view, and fallbackState and focusState are text panels.
     */
    public static byte state = 1;
    public static byte defaultState = 1;
    public static byte cursorState;
    public static byte idleState;// 空閒 列表
    public static byte focusState;
    public static byte fallbackState;
    public static String commonListKey;
    public static String rulesHelpText;
    public static byte listCmdOpen;
    public static byte listCmdClose;
    public static String poBattleListKey;
    
    public static String killListKey; // 击杀列表键字符串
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
    public static byte idleState2;// 空閒 列表2
    public static byte levelFive2;
    public static byte focusState2;
    public static byte fallbackState2;
    public static String emptyText;
    public static String cmdListKey;
    public static final short[] boostCodes;
    public static String slotKey;
    public static byte flagA;
    public static byte flagB2;
    public static byte flagC2;
    public static byte flagD2;
    public static String itemKey;
    public static final short[][] gridCodes;
    public static String barKey;
    public static byte pendingState;
    
    // 战役列表
    public static long currentHurdleId; // 当前选中的关卡ID
    public static short eventConfigType;
    public static boolean hasAdded;
    public static long reportEndTime;
    public static byte battleFlag;//挑战已满
    public static boolean hasRebirth;
    public static byte currentScreen; // 当前屏幕状态码
    public static long lastOperTime;

    // Layout sizes scale with the screen size
    static {
        // Margins scale with the screen width: a 480-pixel screen gives 480 × 5 / 240 = 10, so
        // smallBoxWidth is 60 and largeBoxWidth 80. Java runs static initialisers in textual
        // order, so screenWidth, declared above, is already set.
        int margin = screenWidth * 5 / 240;
        edgeMargin = margin;
        smallBoxWidth = margin * 2 + 40;
        largeBoxWidth = margin * 2 + 60;
        bottomMargin = DrawUtil.getMargin(8);
        phase = 0;
        operTime = 0L;
        // The main command codes are odd and the cmd and list codes even, so within each group the
        // values stay distinct.
        mainCmdBack = 7;
        mainCmdDetail = 5;
        mainCmdChoose = 3;
        mainCmdEnter = 1;
        mainItemListKey = "mainitemlist";
        losslessHelpText = LocalizedText.getText(67, "di_\u8bf4\u660e\u65e0\u635f\u95ef\u5173", null);
        cmdOpen = 2;
        // cmdClose was 1 from its declaration; this block runs after that initialiser and makes it
        // 4, which the second static block copies into stateGuard. defaultState is overwritten in
        // the same way, from 1 to 3.
        cmdClose = 4;
        cmdSearch = 6;
        cmdLoad = 8;
        isHandle = false;
        battleResultPanelKey = "Infopanel_BattleResult";
        challengeStartKey = "challgestart";
        // The city page's state values are the odd numbers 1 to 11; the second static block adds
        // levelFive as 13.
        state = 1;
        defaultState = 3;
        cursorState = 5;
        idleState = 7;
        focusState = 9;
        fallbackState = 11;
        commonListKey = "commonlist";
        rulesHelpText = LocalizedText.getText(101, "di_\u8bf4\u660e\u95ef\u5173\u89c4\u5219", null);
        listCmdOpen = 2;
        listCmdClose = 6;
        poBattleListKey = "pobattlelist";
        killListKey = "killlist";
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
        stateInit = 1;
        idleState2 = 3;
        levelFive2 = 5;
        focusState2 = 7;
        fallbackState2 = 9;
        emptyText = "";
        cmdListKey = "indianalist";
        // Five codes indexed by city kind 0 to 4 and mapped to icon ids through ResIdMapper. The
        // array is final, so this block is its only assignment.
        boostCodes = new short[]{68, 67, 63, 56, 60};
        slotKey = "noopenlist";
        flagA = 2;
        flagB2 = 6;
        flagC2 = 8;
        flagD2 = 10;
        itemKey = "startInfo";
        // Two code pairs, one for each of the join menu's two tabs (showJoinMenu).
        gridCodes = new short[][]{{3226, 3229}, {3228, 3227}};
        barKey = "Infopanel_Common ";
        // -1 until requestReinforce records the state that the fetched text should return to.
        pendingState = -1;
        // -1 means no run is in progress. loadState, layoutBattleInfo and readMenuState test for
        // it, and readMenuState resets it when attemptCount is 0.
        currentHurdleId = -1L;
        eventConfigType = -1;
        hasAdded = false;
        reportEndTime = -1L;
        battleFlag = 0;
        hasRebirth = false;
        currentScreen = 0;
        lastOperTime = -1L;
    }
    public static int rankCount;
    public static int bannerHeight;
    public static byte drenaState;
    public static int refreshType;
    public static int[] panelRectA;
    public static int[] panelRectB;
    public static int[] panelRectC;
    public static int selectMode;
    public static int chapterIndex;
    public static int[] taskRectA;
    public static int[] taskRectB;
    /**
     * Hurdle id that the guard view checks. readMenuState sets it together with currentHurdleId,
     * and the guard list reacts only while indexOfCity finds this id.
     */
    public static long selectedGridId;
    public static byte phase2;
    public static int[] taskRectC;
    public static byte viewMode = 1;
    public static int cityCursor;
    /**
     * Level position chosen in the guard or level view. It must equal the column of chapterKey in
     * cityGrid (grid[1]) before the challenge request is sent, and the general picker reads the
     * level name at this position.
     */
    public static int challengeLevel;
    public static long battleId;
    public static byte taskState;
    public static int challengeCost;
    public static int listIndex;
    public static long innerTime;
    public static byte loadFlag;
    public static String titleText;
    /**
     * Hurdle numbers for the level list rows, counted from 1, filled by openLevelList. The row
     * that handleLevelSelect picks is sent through requestHurdleSelect with the number stored
     * here.
     */
    public static byte[] chapterIds;
    public static int gridColumn;
    public static int gridRow;
    public static int pageCount;
    public static short[] levelIds;
    /**
     * Where the run info view goes back to: 0 refreshes the sweep data (the view was opened from
     * the main dialog), 1 returns to the level list (it was opened from the list).
     */
    public static int resumeMode;
    public static int scrollOffset;
    public static byte rankState;
    public static int refreshFlag;
    /**
     * Only a value of 0 lets a touch on the run's level grid start a battle.
     */
    public static int rankMode;
    public static long[][] itemIds;
    public static int rankSelected;
    public static int contentBottom = DrawUtil.panelTop - 15;
    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static long lastTime;
    public static byte listMode;
    public static int tabIndex;
    public static byte popupType;
    public static String menuKey;
    public static String cityText;
    // values of nextState
    public static byte stateMain;
    public static byte stateGuard;
    public static byte stateTask;
    public static byte stateCourse;
    /**
     * When set, the next close of the top panel only clears this flag and leaves the page with 0,
     * instead of opening the task view.
     */
    public static boolean skipClose;
    /**
     * Scroll list that the phase 1 screen reads and draws. layoutDialog sets it to menuKey, and
     * the city page clears it when it sends packet 6420.
     */
    public static String currentKey;
    public static String guardKey;
    // values of taskState
    public static byte taskMain;
    public static byte taskInfo;
    public static byte taskDetail;
    public static byte taskBattle;
    public static byte taskFormation;
    public static byte taskCourse;
    // values of rankState
    public static byte rankIdle;
    public static byte rankWait;
    public static String rankKey;
    // values of drenaState
    public static byte drenaLevelList;
    public static byte drenaMain;
    public static byte drenaChapterList;
    public static byte drenaDetail;
    public static byte drenaInfo;
    public static byte drenaTeam;
    public static byte drenaBattleInfo;
    public static byte drenaCostConfirm;
    public static byte drenaLevelSelect;
    public static byte drenaGeneral;
    public static byte drenaFormation;
    public static byte drenaCourse;
    public static byte drenaRefreshConfirm;
    public static byte drenaResultConfirm;
    public static byte sweepFlag;
    /**
     * Run status from the menu state reply. -1 marks it unknown until that reply arrives;
     * initListPage and a cooldown refresh in phase 1 set -1. The code treats 0 as no run, 3 as a
     * run at its level grid and 4 as full.
     */
    public static byte attemptCount; // 尝试次数
    /**
     * Cooldown in milliseconds before a challenge. advanceTimers counts it down and raises flagAck
     * at zero. While it is above 0, going back from the run info view returns to the main dialog.
     */
    public static long cooldownEnd;
    public static boolean pendingDrenaMode;
    /**
     * 1 when the server reports the automatic run as on; challenge requests are then refused with
     * text 2772.
     */
    public static byte autoClear;

    /**
     * Per-frame input handler of the menu. It returns -1 to stay on the current view, 0 when the
     * page is being left (back key or closed panel), and other values passed up from sub-handlers.
     * It dispatches on phase2 and, inside phase 3, on nextState and then on taskState, drenaState
     * or rankState.
     */
    public static int pageLogicNew() {
        int result = 0;
        // a message or waiting box is still open: its OK closes it, a reply the waiting box
        if (DrawUtil.closable) {
            if (DrawUtil.getConfirmResult() >= 0) {
                DrawUtil.closable = false;
            }
            return -1;
        }

        // phase2 selects the top screen: 1 the entry list, 3 the task and run views, 5 the city
        // page, 7 a text panel.
        byte phase = phase2;
        if (phase == 1) {
            // When handleBackInput reports 0, the whole block is skipped and the method returns 0,
            // leaving the page.
            if (TipPanel.handleBackInput() != 0) {
                // An ended cooldown (flagAck) makes the known menu state stale: attemptCount
                // becomes -1 and the state is asked for again.
                if (consumePending()) {
                    attemptCount = -1;
                    refreshTaskInfo();
                }
                // bannerHeight serves here as a focus flag: 1 while the bottom buttons have focus,
                // 0 while the list has it. The side with focus gets input mode 3 and the other
                // mode 2.
                String key = menuKey;
                int touch = DrawUtil.getTouchState();
                // Both selections are read before this frame's input is handled, so a confirm acts
                // on what was selected when the frame began.
                int selected = valneRen.game.dispatch.ScrollList.getSelected(key);
                byte menuIndex = valneRen.game.dispatch.MenuStore.getSelectedIndex(key);
                boolean confirmed;
                if (touch == 0) {
                    // Key 1 on the first button (index 0) gives focus back to the list.
                    if (bannerHeight == 1 && valneRen.game.dispatch.MenuStore.getSelectedIndex(key) == 0
                            && BaseInput.isSingleKeyPressed(1)) {
                        bannerHeight = 0;
                        BaseInput.clearState();
                    }
                    // Key 262144 moves focus to the buttons and selects the last button,
                    // indexOfFreeItem minus 1. Key 131072 below selects button 0, because result
                    // is still 0 at that point.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        bannerHeight = 1;
                        DrawUtil.clearFocus();
                        result = valneRen.game.dispatch.MenuStore.indexOfFreeItem(key) - 1;
                        valneRen.game.dispatch.MenuStore.setSelectedIndex(key, result);
                        BaseInput.clearState();
                        return -1;
                    }
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        bannerHeight = 1;
                        DrawUtil.clearFocus();
                        valneRen.game.dispatch.MenuStore.setSelectedIndex(key, result);
                        BaseInput.clearState();
                        return -1;
                    }
                    // The menu reports its outcome as a string: a trailing 2 is a confirm, and a
                    // trailing 1 gives focus to the buttons and ends the frame.
                    String menuResult = valneRen.game.dispatch.MenuStore.update(key, bannerHeight == 1 ? 3 : 2);
                    if (menuResult.endsWith("2")) {
                        BaseInput.clearState();
                        confirmed = true;
                    } else {
                        if (menuResult.endsWith("1")) {
                            bannerHeight = 1;
                            return -1;
                        }
                        confirmed = false;
                    }
                    // A list result equal to the row count means focus moved past the end, so the
                    // buttons get focus. A result of -100 or less returns focus to the list, and
                    // 10000 or more confirms the selected row.
                    if (valneRen.game.dispatch.ScrollList.getItemCount(key) > 0 || bannerHeight != 0) {
                        int listResult = valneRen.game.dispatch.ScrollList.handleInput(key, bannerHeight == 0 ? 3 : 2);
                        if (listResult != valneRen.game.dispatch.ScrollList.getItemCount(key) || bannerHeight != 0) {
                            if (listResult <= -100) {
                                bannerHeight = 0;
                            } else if (listResult >= 10000) {
                                bannerHeight = 0;
                                BaseInput.clearState();
                                confirmed = true;
                            }
                        } else {
                            bannerHeight = 1;
                        }
                    } else {
                        bannerHeight = 1;
                    }
                } else {
                    confirmed = false;
                }
                // Touch state 2 counts as a confirm, like a confirm key; without either, the frame
                // ends here.
                if (touch != 2 && !confirmed) {
                    return -1;
                }
                if (bannerHeight == 0) {
                    // Row 0 finishes the expedition command in progress, and -1 means there is
                    // none. Command types 9, 10 and 11 also set panelTop to 221 and refresh the
                    // layout.
                    if (selected == 0) {
                        byte commandType = ExpeditionCommands.commandType;
                        if (commandType == -1) {
                            return -1;
                        }
                        if (commandType != 9 && commandType != 10 && commandType != 11) {
                            ExpeditionCommands.finish(1);
                            return -1;
                        }
                        DrawUtil.panelTop = 221;
                        ExpeditionCommands.finish(1);
                        DrawUtil.refreshLayout();
                        return -1;
                    }
                    if (selected == 1) {
                        // attemptCount -1 means the menu state reply has not arrived, so the level
                        // entry is ignored until it does.
                        if (attemptCount == -1) {
                            return -1;
                        }
                        // Entering phase 3 takes the mode the reply chose (pendingDrenaMode) and
                        // runs the level choice layout and input once.
                        phase2 = 3;
                        isDrenaMode = pendingDrenaMode;
                        updateChooseLevel();
                        return -1;
                    }
                    if (selected == 2) {
                        // Row 2 asks for packet 6406 with place type 1; row 3 only shows tip 68.
                        requestCityInfo2();
                        return -1;
                    }
                    if (selected == 3) {
                        DrawUtil.showTip(LocalizedText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
                    }
                    return -1;
                }
                if (bannerHeight != 1) {
                    return -1;
                }
                // Button 0 opens the phase 7 text panel with cityText. Button 1 skips this block
                // and reaches the return of 0, closing the page. Other indexes do nothing.
                if (menuIndex != 1) {
                    if (menuIndex == 0) {
                        phase2 = 7;
                        showDrenaPanel(cityText);
                    }
                    return -1;
                }
            }
            return 0;
        }

        if (phase == 3) {
            byte state = nextState;
            if (state == stateMain) {
                // When the top panel is closed, result 0 follows the same path as its return
                // button.
                if (PanelLayout.isOpen() != 0) {
                    int touch = DrawUtil.getTouchState();
                    boolean confirmed;
                    // A confirm key breaks out of the labelled block past the statement that
                    // resets confirmed, so confirmed is true only after that break.
                    keys:
                    {
                        if (touch == 0) {
                            // panelRectA, B and C are frameA (right), frameB (centre) and frameC
                            // (left) from loadState. A press selects 0, 1 or 2 and shows the
                            // button as pressed.
                            if (BaseInput.isPointerAction(1, panelRectA[0], panelRectA[1], panelRectA[2], panelRectA[3])) {
                                selectedIndex2 = 0;
                                selectMode = 0;
                                DrawUtil.pressButton(panelRectA[0], panelRectA[1], panelRectA[2], panelRectA[3]);
                            } else if (BaseInput.isPointerAction(1, panelRectB[0], panelRectB[1], panelRectB[2], panelRectB[3])) {
                                selectedIndex2 = 1;
                                selectMode = 0;
                                DrawUtil.pressButton(panelRectB[0], panelRectB[1], panelRectB[2], panelRectB[3]);
                            } else if (BaseInput.isPointerAction(1, panelRectC[0], panelRectC[1], panelRectC[2], panelRectC[3])) {
                                selectedIndex2 = 2;
                                selectMode = 0;
                                DrawUtil.pressButton(panelRectC[0], panelRectC[1], panelRectC[2], panelRectC[3]);
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                selectedIndex2 = 0;
                                selectMode = 0;
                                DrawUtil.pressButton(panelRectA[0], panelRectA[1], panelRectA[2], panelRectA[3]);
                            } else if (BaseInput.isSingleKeyPressed(131072)) {
                                selectedIndex2 = 2;
                                selectMode = 0;
                                DrawUtil.pressButton(panelRectC[0], panelRectC[1], panelRectC[2], panelRectC[3]);
                            } else {
                                // selectMode 0 keeps focus on the three buttons and 1 on the
                                // scrolling text. Keys 1 and 2 step through the buttons and pass
                                // focus to the text when moved past either end.
                                int buttonResult = GameUi2.update(currentKey, selectMode == 1 ? 3 : 2);
                                if (selectMode == 0) {
                                    if (BaseInput.isSingleKeyPressed(1)) {
                                        if (selectedIndex2 != 2) {
                                            selectedIndex2 += 1;
                                        } else {
                                            selectMode = 1;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(2)) {
                                        if (selectedIndex2 != 0) {
                                            selectedIndex2 -= 1;
                                        } else {
                                            selectMode = 1;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                        BaseInput.clearState();
                                        confirmed = true;
                                        break keys;
                                    }
                                } else if (selectMode == 1 && (buttonResult == 2
                                        || GameUi2.getScrollInfo(currentKey)[3] >= GameUi2.getScrollInfo(currentKey)[7])) {
                                    selectMode = 0;
                                    selectedIndex2 = 2;
                                }
                            }
                        }
                        confirmed = false;
                    }
                    if (confirmed || touch == 2) {
                        int index = selectedIndex2;
                        if (index == 0) {
                            result = 0;
                        } else if (index == 1) {
                            result = 1;
                        } else if (index == 2) {
                            result = 2;
                        } else {
                            result = -1;
                        }
                    } else {
                        result = -1;
                    }
                } else {
                    result = 0;
                }
                // Button 1 asks for the course check of innerTime; stateCourse then runs
                // MailSender until it returns 0, which goes back to the top panel.
                if (result != 0) {
                    if (result == 1) {
                        nextState = stateCourse;
                        MailSender.setMode(1);
                        requestCourseCheck(innerTime, 1);
                        return result;
                    }
                    if (result == 2) {
                        // Button 2 starts a challenge, unless the attempts are full (attemptCount
                        // 4) or the automatic run is on.
                        if (attemptCount == 4) {
                            DrawUtil.showNotice(LocalizedText.getText(80, "di_\u63d0\u793a\u6b21\u6570\u5df2\u6ee1", null));
                            return result;
                        }
                        if (autoClear == 1) {
                            DrawUtil.showTip(LocalizedText.getText(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null), 1);
                            return -1;
                        }
                        // itemCount 2 (no run known) opens the task view at once; otherwise the
                        // city list is asked for first, with a loading notice. Both paths set
                        // itemCount to -1.
                        if (itemCount == 2) {
                            nextState = stateTask;
                            advanceStage();
                            itemCount = -1;
                            return result;
                        }
                        itemCount = -1;
                        requestCityList();
                        DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    }
                    return result;
                }
                // The return button or a closed panel opens the task view of actionIndex, the same
                // choice advanceStage makes, unless skipClose asks for one plain exit.
                if (!skipClose) {
                    nextState = stateTask;
                    int action = actionIndex;
                    if (action == 0) {
                        initFirstStage();
                        return -1;
                    }
                    if (action == 1) {
                        setupLayout();
                        return -1;
                    }
                    if (action == 2) {
                        rankState = rankIdle;
                        showCheckPanel();
                    }
                    return -1;
                }
                skipClose = false;
            } else {
                // Defaults used by the rank branch of action 2: a lower level changes only the id,
                // to 103, and a higher level only the key. This gives the same id and key pairs
                // that the guard branch passes.
                String tipKey = "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d";
                int tipId = 112;
                if (state == stateGuard) {
                    // The guard list takes input only while selectedGridId names a known hurdle
                    // and the dialog is open; otherwise result stays 0.
                    if (indexOfCity(selectedGridId) >= 0 && selectedGridId >= 0L && TipPanel.handleBackInput() != 0) {
                        int touched = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch(guardKey);
                        // 5 means nothing was touched
                        if (touched != 5) {
                            if (touched >= 0) {
                                selectedValue = touched;
                                result = 1;
                            } else {
                                result = -1;
                            }
                        }
                    }
                    // Result 0, from a missing guard, a closed dialog or a touch value of 5,
                    // leaves through PageMain.invokeReturn.
                    if (result == 0) {
                        PageMain.invokeReturn();
                        return -1;
                    }
                    if (result == 1) {
                        // grid[1], the column of chapterKey in cityGrid, is the open level. A
                        // lower choice gets tip 103, the same one sends packet 6406 and keeps the
                        // level in challengeLevel, and a higher one gets tip 112. For example,
                        // with chapterKey in cityGrid[4][2], touching 1, 2 or 3 gives tip, request
                        // or tip.
                        int[] grid = findGridIndex(chapterKey);
                        int level = selectedValue;
                        String tip;
                        if (level < grid[1]) {
                            tip = LocalizedText.getText(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null);
                        } else {
                            if (level == grid[1]) {
                                requestCityInfo();
                                challengeLevel = selectedValue;
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                return result;
                            }
                            if (level <= grid[1]) {
                                return result;
                            }
                            tip = LocalizedText.getText(112, "di_\u4e0d\u80fd\u6311\u6218", null);
                        }
                        DrawUtil.showTip(tip, 1);
                    }
                    return result;
                }
                // stateCourse waits on MailSender and returns to the top panel when it returns 0;
                // any other state ends the frame.
                if (state != stateTask) {
                    if (state == stateCourse) {
                        result = MailSender.update();
                        if (result == 0) {
                            nextState = stateMain;
                            return -1;
                        }
                        return result;
                    }
                    return -1;
                }
                // Action 0 steps through taskState: main panel, then info, battle, formation and
                // course views, each returning to the previous one on its back choice.
                int action = actionIndex;
                if (action == 0) {
                    byte task = taskState;
                    if (task == taskMain) {
                        if (PanelLayout.isOpen() != 0) {
                            int touch = DrawUtil.getTouchState();
                            boolean confirmed;
                            keys:
                            {
                                if (touch == 0) {
                                    // taskRectA (right) is cursor 0, taskRectB (left) cursor 2 and
                                    // taskRectC (centre) cursor 1. Keys 1 and 2 cycle the cursor
                                    // through 0 to 2, wrapping at both ends.
                                    if (BaseInput.isPointerAction(1, taskRectA[0], taskRectA[1], taskRectA[2], taskRectA[3])) {
                                        cityCursor = 0;
                                        DrawUtil.pressButton(taskRectA[0], taskRectA[1], taskRectA[2], taskRectA[3]);
                                    } else if (BaseInput.isPointerAction(1, taskRectB[0], taskRectB[1], taskRectB[2], taskRectA[3])) {
                                        cityCursor = 2;
                                        DrawUtil.pressButton(taskRectB[0], taskRectB[1], taskRectB[2], taskRectA[3]);
                                    } else if (BaseInput.isPointerAction(1, taskRectC[0], taskRectC[1], taskRectC[2], taskRectC[3])) {
                                        cityCursor = 1;
                                        DrawUtil.pressButton(taskRectC[0], taskRectC[1], taskRectC[2], taskRectC[3]);
                                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                                        cityCursor = 0;
                                        DrawUtil.clearFocus();
                                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                                        cityCursor = 2;
                                        DrawUtil.clearFocus();
                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                        if (cityCursor == 2) {
                                            cityCursor = 0;
                                        } else {
                                            cityCursor += 1;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(2)) {
                                        if (cityCursor == 0) {
                                            cityCursor = 2;
                                        } else {
                                            cityCursor -= 1;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                        BaseInput.clearState();
                                        confirmed = true;
                                        break keys;
                                    }
                                }
                                confirmed = false;
                            }
                            if (confirmed || touch == 2) {
                                int cursor = cityCursor;
                                if (cursor == 0) {
                                    result = 0;
                                } else if (cursor == 1) {
                                    result = 1;
                                } else if (cursor == 2) {
                                    result = 2;
                                } else {
                                    result = -1;
                                }
                            } else {
                                result = -1;
                            }
                        } else {
                            result = 0;
                        }
                        // Cursor 1 asks for the run status (packet 6412) and cursor 2 shows the
                        // rules text. Cursor 0 leaves result 0, which falls through to the phase's
                        // closing return of 0.
                        if (result == 1) {
                            requestDrenaStatus();
                            DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        } else if (result == 2) {
                            taskState = taskDetail;
                            showDrenaPanel(nextTag);
                        }
                    } else if (task == taskInfo) {
                        // handleCityKeys returns 1 for its back choice or a closed panel, and 0
                        // for its other button.
                        result = handleCityKeys();
                        if (result == 1) {
                            taskState = taskMain;
                            result = -1;
                        } else if (result == 0) {
                            nextState = stateTask;
                            taskState = taskBattle;
                            showBattleInfo(1);
                            result = -1;
                        }
                    } else if (task == taskDetail) {
                        // checkReportCommand returns 2 once the panel is closed, and that value is
                        // returned; 0 is a touched cell, which goes back to the main panel.
                        result = checkReportCommand();
                        if (result == 0) {
                            taskState = taskMain;
                            result = -1;
                        }
                    } else if (task == taskBattle) {
                        result = handleCityKeys();
                        if (result == 0) {
                            taskState = taskFormation;
                            openFormation();
                            result = -1;
                        } else if (result == 1) {
                            taskState = taskInfo;
                            showBattleInfo(0);
                        }
                    } else if (task == taskFormation) {
                        result = handleCityKeys();
                        if (result == 0) {
                            taskState = taskCourse;
                            MailSender.setMode(1);
                            // The course request sends the id of the entry that openFormation
                            // stored, itemIds[gridRow][gridColumn].
                            requestCourseCheck(itemIds[gridRow][gridColumn], 1);
                            result = -1;
                        } else if (result == 1) {
                            taskState = taskBattle;
                            result = -1;
                        }
                    } else if (task == taskCourse) {
                        result = MailSender.update();
                        if (result == 0) {
                            taskState = taskFormation;
                            result = -1;
                        }
                    } else {
                        result = -1;
                    }
                    // A result still 0 here falls through to the phase's closing return of 0.
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (action == 1) {
                        // Action 1 steps through drenaState, the run dialogs. Branches that queue
                        // a request and leave the chain without returning end at the loading
                        // notice after it.
                        byte drena = drenaState;
                        int previousChapter;
                        String tip;
                        if (drena == drenaLevelList) {
                            // previousChapter lets a refused chapter change be undone, because
                            // handleLevelSelect writes chapterIndex before the mode is checked.
                            previousChapter = chapterIndex;
                            int selectResult = handleLevelSelect();
                            if (selectResult == 0) {
                                int mode = cursorOffset;
                                // cursorOffset 0 (no run) asks for the chosen hurdle by its number
                                // in chapterIds.
                                if (mode == 0) {
                                    DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestHurdleSelect(chapterIds[chapterIndex]);
                                    return -1;
                                }
                                if (mode == 2) {
                                    // In cursorOffset 2, moving to another chapter is allowed only
                                    // when the current chapter has no progress (grid missing or
                                    // grid[1] <= 0). Otherwise the old chapter is restored and a
                                    // tip reports an unfinished run.
                                    int[] grid = findGridIndex(chapterKey);
                                    if (grid == null || grid[1] <= 0) {
                                        DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                        requestHurdleSelect(chapterIds[chapterIndex]);
                                        return -1;
                                    }
                                    if (chapterIndex != previousChapter) {
                                        chapterIndex = previousChapter;
                                    }
                                    tip = "\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173";
                                } else {
                                    // In cursorOffset 1, a change to another chapter is undone and
                                    // the same tip as in mode 2 is shown. Staying on the same
                                    // chapter, or any other mode with no coins, does nothing.
                                    if ((mode != 1 && coinCount <= 0) || chapterIndex == previousChapter) {
                                        return -1;
                                    }
                                    chapterIndex = previousChapter;
                                    tip = "\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173";
                                }
                                DrawUtil.showTip(tip, 1);
                                return -1;
                            }
                            // handleLevelSelect returns only 0, 3 or -1; branches 1 and 2 here do
                            // not return, so they would also reach the confirm check below.
                            if (selectResult == 1) {
                                drenaState = drenaDetail;
                                showDrenaPanel(nextTag);
                            } else if (selectResult == 2) {
                                if (cursorOffset != 1 && coinCount <= 0) {
                                    return 0;
                                }
                                resumeMode = 1;
                                requestDrenaStatus();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (selectResult == 3) {
                                return 0;
                            }
                            // A refused confirm (2) leaves with 0, and no answer yet ends the
                            // frame. An accepted one checks the level before asking for packet
                            // 6406.
                            int sweepResult = handleSweepDialog();
                            if (sweepResult == 2) {
                                return 0;
                            }
                            if (sweepResult != 0) {
                                return -1;
                            }
                            int[] grid = findGridIndex(chapterKey);
                            if (grid == null) {
                                return -1;
                            }
                            int level = challengeLevel;
                            // challengeLevel must be the open level, grid[1]: a lower level gets
                            // tip 103 and a higher one tip 112.
                            if (level != grid[1]) {
                                tip = level < grid[1]
                                        ? LocalizedText.getText(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null)
                                        : LocalizedText.getText(112, "di_\u4e0d\u80fd\u6311\u6218", null);
                                DrawUtil.showTip(tip, 1);
                                return -1;
                            }
                            if (autoClear == 1) {
                                DrawUtil.showNotice(LocalizedText.getText(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null));
                                return -1;
                            }
                            requestCityInfo();
                        } else if (drena == drenaMain) {
                            // An ended cooldown refreshes the sweep data with refreshType 1 before
                            // the buttons are read.
                            if (consumePending()) {
                                refreshType = 1;
                                requestSweepData();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            }
                            if (PanelLayout.isOpen() != 0) {
                                int touch = DrawUtil.getTouchState();
                                boolean confirmed;
                                keys:
                                {
                                    if (touch == 0) {
                                        // Pointer rects map to dialogIndex 0 return, 3 challenge,
                                        // 2 level list and 1 rules. Key 262144 jumps to return and
                                        // key 131072 to challenge.
                                        if (BaseInput.isPointerAction(1, drenaReturnRect[0], drenaReturnRect[1], drenaReturnRect[2], drenaReturnRect[3])) {
                                            dialogIndex = 0;
                                            DrawUtil.pressButton(drenaReturnRect[0], drenaReturnRect[1], drenaReturnRect[2], drenaReturnRect[3]);
                                        } else if (BaseInput.isPointerAction(1, drenaChallengeRect[0], drenaChallengeRect[1], drenaChallengeRect[2], drenaChallengeRect[3])) {
                                            dialogIndex = 3;
                                            DrawUtil.pressButton(drenaChallengeRect[0], drenaChallengeRect[1], drenaChallengeRect[2], drenaChallengeRect[3]);
                                        } else if (BaseInput.isPointerAction(1, drenaLevelListRect[0], drenaLevelListRect[1], drenaLevelListRect[2], drenaLevelListRect[3])) {
                                            dialogIndex = 2;
                                            DrawUtil.pressButton(drenaLevelListRect[0], drenaLevelListRect[1], drenaLevelListRect[2], drenaLevelListRect[3]);
                                        } else if (BaseInput.isPointerAction(1, drenaRulesRect[0], drenaRulesRect[1], drenaRulesRect[2], drenaRulesRect[3])) {
                                            dialogIndex = 1;
                                            DrawUtil.pressButton(drenaRulesRect[0], drenaRulesRect[1], drenaRulesRect[2], drenaRulesRect[3]);
                                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                                            dialogIndex = 0;
                                            DrawUtil.clearFocus();
                                        } else if (BaseInput.isSingleKeyPressed(131072)) {
                                            dialogIndex = 3;
                                            DrawUtil.clearFocus();
                                        } else if (BaseInput.isSingleKeyPressed(1)) {
                                            if (dialogIndex != 3) {
                                                dialogIndex += 1;
                                            }
                                            BaseInput.clearState();
                                        } else if (BaseInput.isSingleKeyPressed(2)) {
                                            if (dialogIndex != 0) {
                                                dialogIndex -= 1;
                                            }
                                            BaseInput.clearState();
                                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                                            BaseInput.clearState();
                                            confirmed = true;
                                            break keys;
                                        }
                                    }
                                    confirmed = false;
                                }
                                if (confirmed || touch == 2) {
                                    int index = dialogIndex;
                                    if (index == 0) {
                                        result = 0;
                                    } else if (index == 1) {
                                        result = 1;
                                    } else if (index == 2) {
                                        result = 2;
                                    } else if (index == 3) {
                                        result = 3;
                                    } else {
                                        result = -1;
                                    }
                                } else {
                                    result = -1;
                                }
                            } else {
                                result = 0;
                            }
                            // Result 1 shows the rules text (nextTag). Result 2 asks for the run
                            // status with resumeMode 0, so the info view later refreshes. Result 3
                            // asks the player to confirm the cost, with challengeCost put into
                            // text 107. Result 0 is returned and leaves the page.
                            if (result == 1) {
                                drenaState = drenaDetail;
                                showDrenaPanel(nextTag);
                                return result;
                            }
                            if (result == 2) {
                                resumeMode = 0;
                                requestDrenaStatus();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                return result;
                            }
                            if (result == 3) {
                                String costTip = LocalizedText.getText(107, "re_\u95ef\u5173\u82b1\u8d39",
                                        new String[][]{{"\u6570\u91cf", challengeCost + ""}});
                                drenaState = drenaCostConfirm;
                                DrawUtil.showConfirm(costTip, 0);
                                return result;
                            }
                            return result;
                        } else if (drena == drenaChapterList) {
                            // The chapter list differs from the level list: in mode 1 a changed
                            // chapter is undone without a tip, and a level above the open one is
                            // ignored without a tip.
                            previousChapter = chapterIndex;
                            int selectResult = handleLevelSelect();
                            if (selectResult == 0) {
                                int mode = cursorOffset;
                                if (mode == 0) {
                                    DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestHurdleSelect(chapterIds[chapterIndex]);
                                    return -1;
                                }
                                if (mode != 2) {
                                    if (mode != 1 && coinCount <= 0) {
                                        return -1;
                                    }
                                    chapterIndex = previousChapter;
                                    return -1;
                                }
                                int[] grid = findGridIndex(chapterKey);
                                if (grid == null || grid[1] <= 0) {
                                    DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestHurdleSelect(chapterIds[chapterIndex]);
                                    return -1;
                                }
                                if (chapterIndex != previousChapter) {
                                    chapterIndex = previousChapter;
                                }
                                DrawUtil.showTip("\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173", 1);
                                return -1;
                            }
                            if (selectResult == 1) {
                                drenaState = drenaDetail;
                                showDrenaPanel(nextTag);
                            } else if (selectResult == 2) {
                                if (cursorOffset != 1 && coinCount <= 0) {
                                    return 0;
                                }
                                resumeMode = 1;
                                requestDrenaStatus();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (selectResult == 3) {
                                return 0;
                            }
                            result = handleSweepDialog();
                            if (result == 2) {
                                return 0;
                            }
                            if (result != 0) {
                                return result;
                            }
                            int[] grid = findGridIndex(chapterKey);
                            int level = challengeLevel;
                            if (level != grid[1]) {
                                if (level >= grid[1]) {
                                    return -1;
                                }
                                DrawUtil.showNotice(LocalizedText.getText(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null));
                                return -1;
                            }
                            if (autoClear == 1) {
                                DrawUtil.showNotice(LocalizedText.getText(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null));
                                return -1;
                            }
                            requestCityInfo();
                        } else if (drena == drenaDetail) {
                            // checkReportCommand passes up 2 once the panel has closed, and
                            // returns 0 when a cell of the point group is touched, storing that
                            // cell in currentLevel.
                            result = checkReportCommand();
                            if (result != 0) {
                                return result;
                            }
                            int mode = cursorOffset;
                            byte next;
                            // Closing the details returns to the main panel in cursorOffset 1, and to
                            // the level list in modes 0 and 2.
                            if (mode != 1) {
                                if (mode != 0 && mode != 2) {
                                    return -1;
                                }
                                next = drenaLevelList;
                            } else {
                                next = drenaMain;
                            }
                            drenaState = next;
                            return -1;
                        } else if (drena == drenaTeam) {
                            // Team panel result 0 (closed or first button) goes back: in guard
                            // mode to a fresh hurdle list, otherwise to the level list. Of each
                            // pair of assignments, only the second one stays.
                            result = handleTeamPanel();
                            if (result == 0) {
                                if (isDrenaMode) {
                                    nextState = stateMain;
                                    nextState = stateGuard;
                                    openGuardChallenge();
                                    return -1;
                                }
                                drenaState = drenaChapterList;
                                drenaState = drenaLevelList;
                                openLevelList();
                                return -1;
                            }
                            if (result != 1) {
                                return result;
                            }
                            // The second team button opens the general picker with the chosen
                            // level's name, checkTexts[chapterIndex][challengeLevel], when a
                            // general is selected; otherwise it shows tip 617.
                            if (GeneralPicker.hasSelection() != 0) {
                                drenaState = drenaGeneral;
                                GeneralPicker.open(GeneralPicker.getSelected(), 11, PlayerData.currentRoleId,
                                        checkTexts[chapterIndex][challengeLevel]);
                                return result;
                            }
                            DrawUtil.showTip(LocalizedText.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                            return -1;
                        } else if (drena == drenaInfo) {
                            // Back from the info view returns to the main dialog when there are no
                            // coins or a cooldown is running. Otherwise resumeMode decides: 0
                            // refreshes with refreshType 2, 1 returns to the level list.
                            result = handleCityKeys();
                            if (result == 0) {
                                drenaState = drenaBattleInfo;
                                showBattleInfo(1);
                                return -1;
                            }
                            if (result != 1) {
                                return result;
                            }
                            if (coinCount <= 0 || cooldownEnd > 0L) {
                                drenaState = drenaMain;
                                return result;
                            }
                            int mode = resumeMode;
                            if (mode != 0) {
                                if (mode != 1) {
                                    return result;
                                }
                                drenaState = drenaLevelList;
                                return result;
                            }
                            refreshType = 2;
                            requestSweepData();
                            DrawUtil.showLoading(LocalizedText.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
                            return result;
                        } else if (drena == drenaBattleInfo) {
                            result = handleCityKeys();
                            if (result == 0) {
                                drenaState = drenaFormation;
                                openFormation();
                                return -1;
                            }
                            if (result == 1) {
                                drenaState = drenaInfo;
                                showBattleInfo(0);
                            }
                            return result;
                        } else if (drena == drenaCostConfirm) {
                            // Accepting the cost (0) sends packet 6410 through NetRespPoller and
                            // drops to the loading notice; refusing (1) returns to the main
                            // dialog.
                            result = DrawUtil.getConfirmResult();
                            if (result == 1) {
                                drenaState = drenaMain;
                                return result;
                            }
                            if (result != 0) {
                                return result;
                            }
                            NetRespPoller.send((short) 6410, new byte[]{0});
                        } else if (drena == drenaLevelSelect) {
                            result = handleLevelSelect();
                            if (result == 0) {
                                drenaState = drenaChapterList;
                                drenaState = drenaLevelList;
                                openLevelList();
                                return -1;
                            }
                            if (result != 1) {
                                if (result == 3) {
                                    return 0;
                                }
                                return result;
                            }
                            drenaState = drenaDetail;
                            showDrenaPanel(nextTag);
                            return result;
                        } else if (drena == drenaGeneral) {
                            // GeneralPicker results 0 and -100 both return 0 without changing
                            // drenaState.
                            result = GeneralPicker.update();
                            if (result != 0 && result != -100) {
                                return result;
                            }
                            return 0;
                        } else if (drena == drenaFormation) {
                            result = handleCityKeys();
                            if (result == 0) {
                                drenaState = drenaCourse;
                                MailSender.setMode(1);
                                requestCourseCheck(itemIds[gridRow][gridColumn], 1);
                                return -1;
                            }
                            if (result != 1) {
                                return result;
                            }
                            drenaState = drenaBattleInfo;
                            return -1;
                        } else if (drena == drenaCourse) {
                            result = MailSender.update();
                            if (result != 0) {
                                return result;
                            }
                            drenaState = drenaFormation;
                            return -1;
                        } else if (drena == drenaRefreshConfirm) {
                            // Both answers of the refresh confirm ask for the sweep data again
                            // with refreshType 1; they differ only in the value returned.
                            result = DrawUtil.getConfirmResult();
                            if (result == 1) {
                                refreshType = 1;
                                requestSweepData();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                BaseInput.clearState();
                                return result;
                            }
                            if (result == 0) {
                                refreshType = 1;
                                requestSweepData();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                BaseInput.clearState();
                                return -1;
                            }
                            return result;
                        } else if (drena == drenaResultConfirm) {
                            // Both answers of the result confirm return to the main dialog.
                            result = DrawUtil.getConfirmResult();
                            if (result == 1) {
                                drenaState = drenaMain;
                                return result;
                            }
                            if (result != 0) {
                                return result;
                            }
                            drenaState = drenaMain;
                            return -1;
                        } else {
                            return -1;
                        }
                        // Reached by the branches that queued a request (a level challenge or the
                        // cost) and left the chain.
                        DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        return -1;
                    }
                    if (action != 2) {
                        return -1;
                    }
                    // An ended cooldown, such as the 60 s one that readMenuState starts for a run
                    // at its grid, asks for the sweep data with whatever refreshType was last set.
                    if (consumePending()) {
                        requestSweepData();
                        DrawUtil.showLoading(LocalizedText.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
                        refreshFlag = 1;
                    }
                    // rankWait waits for the team panel to return 0 before going back to rankIdle.
                    byte rank = rankState;
                    if (rank != rankIdle) {
                        if (rank == rankWait && handleTeamPanel() == 0) {
                            rankState = rankIdle;
                        }
                        return -1;
                    }
                    int rankResult;
                    if (TipPanel.handleBackInput() != 0) {
                        // Without rank data, the city list is requested. Otherwise rankCount is
                        // taken from the checkTexts row for the selected grid, which requires
                        // indexOfCity to be non-negative.
                        if (checkTexts == null && rankCount == 0) {
                            requestCityList();
                        } else {
                            showCheckPanel();
                            rankCount = checkTexts[indexOfCity(selectedGridId)].length;
                        }
                        if (TipPanel.handleBackInput() != 0) {
                            int touched = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch(rankKey);
                            if (touched != 5) {
                                if (touched >= 0) {
                                    rankSelected = touched;
                                    rankResult = 1;
                                } else {
                                    rankResult = -1;
                                }
                            } else {
                                rankResult = 0;
                            }
                        } else {
                            rankResult = 0;
                        }
                    } else {
                        rankResult = 0;
                    }
                    // With rankMode 0, touching the open level (grid[1]) starts the battle named
                    // by battleId with mode 2; other levels get a tip.
                    if (rankResult == 1) {
                        if (rankMode == 0) {
                            int[] grid = findGridIndex(chapterKey);
                            int level = rankSelected;
                            if (level == grid[1]) {
                                BattleLauncher.start(battleId, 2);
                                return -1;
                            }
                            if (level < grid[1]) {
                                tipId = 103;
                            } else {
                                tipKey = "di_\u4e0d\u80fd\u6311\u6218";
                            }
                            DrawUtil.showTip(LocalizedText.getText(tipId, tipKey, null), 1);
                        }
                        return -1;
                    }
                    // A negative touch (-1) ends the frame; 0 falls through to the return of 0
                    // below.
                    if (rankResult != 0) {
                        return -1;
                    }
                }
            }
            return 0;
        }
        if (phase == 5) {
            return updateRob();
        }
        // Phase 7 closes its overlay once its drena command returns 0.
        if (phase == 7 && checkDrenaCommand() == 0) {
            valneRen.gameHD.itemlist.OverlayManager.removeInfoPanel("DrenaTionCmd", true);
            return 0;
        }
        return -1;
    }
    public static int scrollLock;
    public static int loadedRecordCount;
    public static int frameCount;
    /**
     * Set when a typed page number is sent. While it is set, the previous and next buttons and
     * further page input are ignored, and the dialog is marked for repaint on each frame.
     */
    public static boolean isLocked;
    public static byte pageType;
    public static String[] cityNames;
    /**
     * A positive value shows the coin caption and lets the centre level button act, as
     * cursorOffset 1 does.
     */
    public static byte debtLevel;
    public static boolean hasNoData;
    public static String footer;
    public static boolean hasRequest;
    // 详情页面数据
    public static short[] frameRect;
    /**
     * True when the join view was reopened for a city in state 2 whose timer ran out. It adds the
     * check button in front of the others and shifts every choice index by one.
     */
    public static boolean hasRetry;
    /**
     * While 0, the selected city row is framed in the list.
     */
    public static int claimedRounds;
    public static byte cmdA;
    public static byte levelFive;
    public static byte inputState;
    public static byte actionA;
    public static byte actionB;
    public static byte actionC;
    public static byte actionD;
    public static long cooldownTimer;
    public static boolean flagAck;
    public static byte claimFlag;
    public static long lastFrameTime;

    /**
     * Builds and reads the level choice grid of ten hurdle cells and its bottom buttons. It
     * returns 0 when a cell is touched (index in selectedIndex2) and 1 for the first button. Back
     * returns 3 in cursorOffset 1 or with debt, and 2 in modes 0 and 2. Otherwise it returns -1.
     */
    public static int updateChooseLevel() {
        // With no hurdle names and no layout yet, the hurdle list is asked for. The layout is
        // rebuilt whenever cityListSize differs from the value it was last built for.
        if (cachedPages == null && lastLayoutKey == 0) {
            requestCityList();
        } else if (lastLayoutKey != cityListSize) {
            lastLayoutKey = cityListSize;
            int cols = 2;
            int rows = 5;
            int rowHeight = fontHeight + 5;
            listRowHeight = rowHeight;
            int listX = frameRect[0] + 5;
            int listY = frameRect[1] + 5 + BasePaint.getFontHeight();
            int listWidth = listHeight - 5;
            int listHeightAdj = frameRect[3] - 10 - valneRen.game.TipDialog.getBottomBarHeight(1) - BasePaint.getFontHeight();
            short[] listRect = new short[] { (short) listX, (short) listY, (short) listWidth, (short) listHeightAdj };
            // Two columns of five rows: a list rect 195 wide and 330 high gives cells of (195 -
            // 15) / 2 = 90 by (330 - 30) / 5 = 60, with 5-pixel gaps.
            int cellWidth = (listRect[2] - 15) / cols;
            int cellHeight = (listRect[3] - 30) / rows;
            int startX = listRect[0] + 5;
            int startY2 = listRect[1] + 5;

            OverlayManager.removeGroup(chooseLevelKey, true);
            if (OverlayManager.addGroup(chooseLevelKey) == 0) {
                // Even cells step right by one cell and a gap; odd cells go back to the left edge
                // and move down a row.
                for (int i = 0; i < 10; i++) {
                    ButtonList.createArea(chooseLevelKey + i, cellWidth, cellHeight);
                    OverlayManager.addGroupItem(chooseLevelKey, chooseLevelKey + i, startX, startY2);
                    if (i % 2 == 1) {
                        startX = listRect[0] + 5;
                        startY2 += cellHeight + 5;
                    } else {
                        startX += cellWidth + 5;
                    }
                }
            }
            OverlayManager.removeGroup("chooselevellistcmd", true);
            if (OverlayManager.addGroup("chooselevellistcmd") == 0) {
                ButtonList.createImageButton("chooselevellistcmd0", 18, 3192, 3192);
                ButtonList.createImageButton("chooselevellistcmd1", 17, 2547, 2547);
                OverlayManager.addGroupItem("chooselevellistcmd", "chooselevellistcmd0", panelRect[0] + 25, panelRect[1] + panelRect[3] - 15 - bottomMargin);
                OverlayManager.addGroupItem("chooselevellistcmd", "chooselevellistcmd1", panelRect[0] + panelRect[2] - 25 - buttonOffset, panelRect[1] + panelRect[3] - 15 - bottomMargin);
                // The centre button is a real image button only when cursorOffset is neither 0 nor
                // 2.
                if (cursorOffset != 0 && cursorOffset != 2) {
                    ButtonList.createImageButton("chooselevellistcmd2", 18, 3214, 3214);
                    OverlayManager.addGroupItem("chooselevellistcmd", "chooselevellistcmd2", panelRect[0] + (panelRect[2] - gapWidth) / 2, panelRect[1] + panelRect[3] - 15 - bottomMargin);
                } else {
                    // the third button is parked off-panel in these modes
                    ButtonList.createArea("chooselevellistcmd2", buttonOffset, bottomMargin);
                    OverlayManager.addGroupItem("chooselevellistcmd", "chooselevellistcmd2", panelRect[0] + panelRect[2], 0);
                }
            }
        }
        // A closed dialog counts as back.
        if (TipPanel.handleBackInput() == 0) {
            if (cursorOffset == 1 || debtLevel > 0) {
                return 3;
            }
            if (cursorOffset == 0 || cursorOffset == 2) {
                return 2;
            }
        }
        int touch = OverlayManager.handleGroupTouch(chooseLevelKey);
        // openPage stamps idleTime, so for 1500 ms after a page opens, cell touches are ignored.
        if (touch >= 0 && BaseUtil.getCurTime() - idleTime > 1500L) {
            selectedIndex2 = touch;
            return 0;
        }
        touch = OverlayManager.handleGroupTouch("chooselevellistcmd");
        if (touch == 0) {
            return 1;
        }
        if (touch == 1) {
            if (cursorOffset == 1 || debtLevel > 0) {
                return 3;
            }
            if (cursorOffset == 0 || cursorOffset == 2) {
                return 2;
            }
        } else if (touch == 2 && (cursorOffset == 1 || debtLevel > 0)) {
            return 2;
        }
        // Without data, the dialog is marked for repaint.
        if (hasNoData) {
            valneRen.game.TipDialog.needRepaint = true;
        }
        return -1;
    }

    /**
     * Counts down the city timers, both cooldowns and the shared banner counter by the time since
     * the last call. The first call only records the time, so its delta is 0. Example: a cooldown
     * of 1500 with calls 1000 ms apart reads 500, then 0 with flagAck raised.
     */
    public static void advanceTimers() {
        long now = PageMain.getCurTime();
        if (lastFrameTime <= 0L) {
            lastFrameTime = now;
        }
        long delta = now - lastFrameTime;
        lastFrameTime = now;
        if (cityTimers != null) {
            for (int i = 0; i < cityTimers.length; i++) {
                cityTimers[i] -= delta;
                // A timer at or below zero is held at 0 and marks its city. Because 0 minus the
                // next delta is never above 0, the mark is set again on each later call until a
                // reply reloads the timer.
                if (cityTimers[i] <= 0L) {
                    cityVisited[i] = true;
                    cityTimers[i] = 0L;
                }
            }
        }
        // A value of -1, which readMenuState sets, is not above 0, so it is not counted down and
        // raises no flag.
        if (cooldownEnd > 0L) {
            cooldownEnd -= delta;
            if (cooldownEnd <= 0L) {
                flagAck = true;
                cooldownEnd = 0L;
            }
        }
        // cooldownTimer also raises flagAck, which the run views consume through consumePending to
        // ask for fresh data.
        if (cooldownTimer > 0L) {
            cooldownTimer -= delta;
            if (cooldownTimer <= 0L) {
                flagAck = true;
                cooldownTimer = 0L;
            }
        }
        if (CountryExchangeData.bannerCode > 0L) {
            CountryExchangeData.bannerCode -= delta;
            if (CountryExchangeData.bannerCode <= 0L) {
                CountryExchangeData.bannerCode = 0L;
            }
        }
    }

    /**
     * Input of the city page (phase 5), chosen by state. It returns -1 to stay, 0 to leave the
     * page, and in some views the chosen action value.
     */
    public static int updateRob() {
        if (state != idleState) {
            // fallbackState and inputState show a text panel; once checkDrenaCommand reports 0,
            // the page goes back to the city list.
            if (state == fallbackState) {
                int result = checkDrenaCommand();
                if (result != 0) {
                    return result;
                }
            } else if (state == idleState2) {
                // idleState2 is one city's entry list, paged from the server.
                int action = 0;
                pageInput: {
                    if (MainFrame.update() != 0) {
                        boolean needRequest = false;
                        // If the selected city's timer ran out, its join view is fetched again
                        // with hasRetry false.
                        int idx = findCityIndex(cityIds[selectedIndex]);
                        if (cityVisited[idx]) {
                            cityVisited[idx] = false;
                            needRequest = true;
                        }
                        if (needRequest) {
                            state = levelFive;
                            hasRetry = false;
                            requestBattleInfo(cityIds[selectedIndex]);
                            DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        }
                        // InDianaNoOpen buttons: 0 previous page and 1 next page (both ignored
                        // while a page request is pending), 2 the page number input, 3 back to the
                        // city list.
                        int touch = OverlayManager.handleGroupTouch("InDianaNoOpen");
                        if (touch == 0) {
                            if (!isLocked) {
                                action = 1;
                                break pageInput;
                            }
                        } else if (touch == 1) {
                            if (!isLocked) {
                                action = 2;
                                break pageInput;
                            }
                        } else if (touch == 2) {
                            action = 3;
                            break pageInput;
                        } else if (touch == 3) {
                            action = 4;
                            break pageInput;
                        }

                        boolean applyAction = false;
                        // A list confirm (10000 or more) sets no action, so a confirmed row ends
                        // the frame with -1, as any other frame does.
                        int pageInputResult = valneRen.gameHD.itemlist.ItemList.handleInput(slotKey);
                        if (valneRen.gameHD.itemlist.ItemList.getItemCount(slotKey) != 0) {
                            if (pageInputResult <= -100) {
                                frameCount = 0;
                            } else if (pageInputResult >= 10000) {
                                frameCount = 0;
                                BaseInput.clearState();
                                applyAction = true;
                            }
                        }

                        // A typed page number is used when it is numeric, differs from the page
                        // shown, lies between 1 and the page count, and no request is pending. It
                        // is then sent and the text cleared.
                        String pageText = BaseInput.getText("compage");
                        if (!pageText.equals("")
                                && BaseUtil.isDigital(pageText)
                                && entryLabels != null
                                && !(entryPositions[selectedIndex][0] + "").equals(pageText)
                                && !isLocked) {
                            int pageNum = BaseUtil.intValue(pageText);
                            if (pageNum >= 1 && pageNum <= entryPositions[selectedIndex][1]) {
                                valneRen.gameHD.itemlist.ItemList.reset(slotKey);
                                requestCityDetail(cityIds[selectedIndex], pageNum);
                                isLocked = true;
                                BaseInput.clearText("compage");
                            }
                        }

                        if (isLocked) {
                            valneRen.game.TipDialog.needRepaint = true;
                        }

                        if (!applyAction || frameCount != 0) {
                            action = -1;
                        }
                    } else {
                        action = 4;
                    }
                }

                if (action == 0) {
                    return -1;
                }
                // Previous stops at page 1 and next at the page count, returning the action
                // without a request.
                if (action == 1) {
                    if (iconIndex == 1) {
                        return action;
                    }
                    iconIndex--;
                    valneRen.gameHD.itemlist.ItemList.reset(slotKey);
                    requestCityDetail(cityIds[selectedIndex], iconIndex);
                } else if (action == 2) {
                    if (iconIndex == entryPositions[selectedIndex][1]) {
                        return action;
                    }
                    iconIndex++;
                    valneRen.gameHD.itemlist.ItemList.reset(slotKey);
                    requestCityDetail(cityIds[selectedIndex], iconIndex);
                } else {
                    if (action == 3) {
                        // Opens a text input for the page number, prefilled with the current page.
                        BaseInput.showText(
                                "compage",
                                LocalizedText.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                                iconIndex + "",
                                0,
                                1,
                                5,
                                1,
                                false
                        );
                        return -1;
                    }
                    if (action == 4) {
                        state = idleState;
                    }
                }
                return action;
            } else if (state == levelFive) {
                if (actionState == actionA) {
                    int result = -1;
                    if (MainFrame.update() != 0) {
                        boolean needRequest = false;
                        int idx = findCityIndex(cityIds[selectedIndex]);
                        if (cityVisited[idx]) {
                            cityVisited[idx] = false;
                            needRequest = true;
                        }
                        // Stale data of a city in state 2 is fetched again with hasRetry true; a
                        // city in state 3 acts as if the first button were chosen.
                        if (needRequest) {
                            if (cityStates[selectedIndex] == 2) {
                                state = levelFive;
                                hasRetry = true;
                                requestBattleInfo(cityIds[selectedIndex]);
                                valneRen.game.TipDialog.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (cityStates[selectedIndex] == 3) {
                                result = 0;
                            }
                        }

                        if (result == -1) {
                            // The menu index is read before the update. With hasRetry the four
                            // buttons are check, join, text and back; without it they are join,
                            // text and back, matching the order showJoinMenu adds them in.
                            choiceResult = MenuStore.getSelectedIndex(itemKey);
                            TabPanel.handleInput(itemKey, 3);
                            tabIndex = TabPanel.getSelectedIndex(itemKey);
                            String menuResult = MenuStore.update(itemKey, 3);
                            if (menuResult.endsWith("2")) {
                                if (hasRetry) {
                                    if (choiceResult == 0) {
                                        result = 0;
                                        BaseInput.clearState();
                                        valneRen.game.TipDialog.lastActionTime = 0L;
                                    } else if (choiceResult == 1) {
                                        result = 1;
                                        BaseInput.clearState();
                                        valneRen.game.TipDialog.lastActionTime = 0L;
                                    } else if (choiceResult == 2) {
                                        result = 2;
                                        BaseInput.clearState();
                                        valneRen.game.TipDialog.lastActionTime = 0L;
                                    } else if (choiceResult == 3) {
                                        result = 3;
                                        BaseInput.clearState();
                                        valneRen.game.TipDialog.lastActionTime = 0L;
                                    }
                                } else if (choiceResult == 0) {
                                    result = 0;
                                    BaseInput.clearState();
                                    valneRen.game.TipDialog.lastActionTime = 0L;
                                } else if (choiceResult == 1) {
                                    result = 1;
                                    BaseInput.clearState();
                                    valneRen.game.TipDialog.lastActionTime = 0L;
                                } else if (choiceResult == 2) {
                                    result = 2;
                                    BaseInput.clearState();
                                    valneRen.game.TipDialog.lastActionTime = 0L;
                                }
                            } else if (!hasRetry) {
                                // Key 262144 picks the last button, back: 3 with hasRetry, 2
                                // without.
                                if (BaseInput.isSingleKeyPressed(262144)) {
                                    result = 2;
                                    BaseInput.clearState();
                                    valneRen.game.TipDialog.lastActionTime = 0L;
                                }
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                result = 3;
                                BaseInput.clearState();
                                valneRen.game.TipDialog.lastActionTime = 0L;
                            }
                        }
                    } else {
                        // When the main frame reports closed, result 2 is used; with hasRetry that
                        // is the text button, without it back.
                        BaseInput.clearState();
                        valneRen.game.TipDialog.lastActionTime = 0L;
                        result = 2;
                    }

                    // Check (0) queues packet 6414 with claimFlag 1, the flag parseCityList tests
                    // to either reopen the city list or request action 2 for the selected city.
                    if (hasRetry) {
                        if (result == 0) {
                            valneRen.game.TipDialog.showLoading(LocalizedText.getText(122, "di_\u63d0\u793a\u62a2\u57ce\u593a\u5b9d", null));
                            claimFlag = 1;
                            sendCancelCmd();
                            return -1;
                        }
                        if (result == 1) {
                            // Joining needs PlayerData.type within the city's two bounds,
                            // inclusive: bounds 3 and 8 admit types 3 to 8, and other types get
                            // tip 123.
                            if (cityPositions[selectedIndex][0] <= PlayerData.type
                                    && cityPositions[selectedIndex][1] >= PlayerData.type) {
                                actionState = actionC;
                                ExpeditionPanel.openExpedition(null, 12, cityIds[selectedIndex], cityNames[selectedIndex]);
                                return result;
                            }
                            valneRen.game.TipDialog.showTip(LocalizedText.getText(123, "di_\u63d0\u793a\u7b49\u7ea7\u4e0d\u7b26", null));
                            return result;
                        }
                        if (result == 2) {
                            // An empty emptyText means the panel text has not been fetched:
                            // requestReinforce asks for it, and loadFileText later shows it and
                            // switches actionState. Otherwise the stored text is shown at once.
                            if (emptyText.equals("")) {
                                requestReinforce(actionB, false);
                                return result;
                            }
                            actionState = actionB;
                            showDrenaPanel(emptyText);
                            return result;
                        }
                        if (result == 3) {
                            state = idleState;
                            return result;
                        }
                        return result;
                    }

                    if (result == 0) {
                        if (cityPositions[selectedIndex][0] <= PlayerData.type
                                && cityPositions[selectedIndex][1] >= PlayerData.type) {
                            actionState = actionC;
                            ExpeditionPanel.openExpedition(null, 12, cityIds[selectedIndex], cityNames[selectedIndex]);
                            return -1;
                        }
                        valneRen.game.TipDialog.showTip(LocalizedText.getText(123, "di_\u63d0\u793a\u7b49\u7ea7\u4e0d\u7b26", null));
                        return -1;
                    }
                    if (result == 1) {
                        if (emptyText.equals("")) {
                            requestReinforce(actionB, false);
                            return result;
                        }
                        actionState = actionB;
                        showDrenaPanel(emptyText);
                        return result;
                    }
                    if (result == 2) {
                        state = idleState;
                        return result;
                    }
                    return result;
                }

                // The text panel returns to the join menu once its button or closing reports 0.
                if (actionState == actionB) {
                    if (checkDrenaCommand() != 0) {
                        return -1;
                    }
                    actionState = actionA;
                    return -1;
                }

                // After an expedition ends (0 or -100), the join menu is built again.
                if (actionState == actionC) {
                    int result = ExpeditionPanel.updateExpedition();
                    if (result != 0 && result != -100) {
                        return result;
                    }
                    actionState = actionA;
                    showJoinMenu();
                    return result;
                }

                // The dialog returns to the join view on -1 as well as on 0.
                if (actionState == actionD) {
                    int result = valneRen.game.TipDialog.updateDialog();
                    if (result != 0) {
                        if (result == -1) {
                            actionState = actionA;
                        }
                        return result;
                    }
                    actionState = actionA;
                    return -1;
                }
                return -1;
            } else if (state == inputState) {
                int result = checkDrenaCommand();
                if (result != 0) {
                    return result;
                }
            } else {
                return -1;
            }
            state = idleState;
            return -1;
        }

        // idleState: the city list page.
        int result = -1;
        if (MainFrame.update() != 0) {
            // An expired city drops the whole list so it is fetched again. Packet 6414 is queued
            // with claimFlag 0, and setting loadedRecordCount to the old count keeps the request
            // from repeating while the reply is pending.
            if (cityNames != null) {
                boolean needRequest = false;
                for (int i = 0; i < cityVisited.length; i++) {
                    if (cityVisited[i]) {
                        cityIds = null;
                        cityNames = null;
                        cityPositions = null;
                        cityTimes = null;
                        cityStates = null;
                        cityTimers = null;
                        cityVisited[i] = false;
                        needRequest = true;
                        break;
                    }
                }
                if (needRequest) {
                    claimedRounds = 0;
                    claimFlag = 0;
                    sendCancelCmd();
                    loadedRecordCount = cityRecordCount;
                }
            }

            // With no list and no count yet, the request is sent. Otherwise the scroll list gets
            // one row per city, 3 × font height but at least 56: font 16 gives 56, font 20 gives
            // 60.
            if (cityNames == null && loadedRecordCount == 0) {
                claimedRounds = 0;
                claimFlag = 0;
                sendCancelCmd();
                loadedRecordCount = cityRecordCount;
            } else {
                short[] listRect = new short[] { (short) (MainFrame.contentRect[0] + 5), (short) (MainFrame.contentRect[4] + 5), (short) (MainFrame.contentRect[2] - 10), (short) (MainFrame.contentRect[5] - 10) };
                int rowHeight = fontHeight * 3;
                if (rowHeight < 56) {
                    rowHeight = 56;
                }
                if (ScrollList.addList(cmdListKey, listRect) == 0) {
                    for (int i = 0; i < cityRecordCount; i++) {
                        ScrollList.addItem(cmdListKey, rowHeight);
                    }
                }
            }

            // InDianaCmdList: button 0 (right) leaves through result 3, 1 (left) opens the text
            // panel, 2 (centre) sends packet 6420.
            int touch = OverlayManager.handleGroupTouch("InDianaCmdList");
            if (touch != 0) {
                if (touch == 1) {
                    result = 1;
                } else if (touch == 2) {
                    result = 2;
                } else {
                    boolean canSelect;
                    selectedIndex = ScrollList.getSelected(cmdListKey);
                    touch = ScrollList.handleInput(cmdListKey, 3);
                    if (ScrollList.getItemCount(cmdListKey) != 0) {
                        // A list result equal to the row count sets scrollLock, which blocks a
                        // selection until a -100 or 10000 result clears it.
                        if (touch == ScrollList.getItemCount(cmdListKey)) {
                            canSelect = false;
                            if (ScrollList.getItemCount(cmdListKey) - 1 == ScrollList.getItemCount(cmdListKey) - 1) {
                                scrollLock = 1;
                            }
                        } else if (touch <= -100) {
                            canSelect = false;
                            scrollLock = 0;
                        } else if (touch >= 10000) {
                            canSelect = true;
                            scrollLock = 0;
                        } else {
                            canSelect = false;
                        }
                    } else {
                        canSelect = false;
                    }

                    if (cityNames == null) {
                        valneRen.game.TipDialog.needRepaint = true;
                    }

                    if (canSelect && scrollLock == 0) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                }
            } else {
                result = 3;
            }
        } else {
            result = 3;
        }

        // A chosen city in state 1 with a live timer opens its entry list at page 1; any other
        // city opens the join view.
        if (result == 0) {
            if (cityTimers != null
                    && cityTimers[selectedIndex] >= 0L
                    && cityStates[selectedIndex] == 1) {
                hasRequest = true;
            } else {
                hasRequest = false;
            }
            if (hasRequest) {
                iconIndex = 1;
                requestCityDetail(cityIds[selectedIndex], 1);
                valneRen.game.TipDialog.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            } else {
                state = levelFive;
                applyEntry();
            }
            return -1;
        }

        if (result == 1) {
            if (emptyText.equals("")) {
                requestReinforce(fallbackState, true);
            } else {
                state = fallbackState;
                showDrenaPanel(emptyText);
            }
        } else if (result == 2) {
            currentKey = "";
            PacketBuffer.addPacket((short) 6420, new byte[] { 0 });
            valneRen.game.TipDialog.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
        } else if (result == 3) {
            return 0;
        }

        return result;
    }

    /**
     * Input of the kill list view: the popup's two buttons while isActive, otherwise the list and
     * its two buttons. It returns 0 to go back (closed or button 0), 1 for button 1, and -1
     * otherwise.
     */
    public static int updateKillMessage() {
        if (isActive) {
            if (MainFrame.update() != 0) {
                int touch = OverlayManager.handleGroupTouch("NEWKILLMSGCMD");
                // Button 0 sends expedition type 11 for the current target with the player's role.
                // Button 1, or a closed frame, drops the popup and its group.
                if (touch == 0) {
                    ExpeditionPanel.requestExpedition(11, ExpeditionPanel.getExpeditionTarget(), PlayerData.currentRoleId, (byte) 0, (byte) 0, (byte) 0, -1L);
                    valneRen.game.TipDialog.showLoading(LocalizedText.getText(621, "di_\u8054\u7f51\u51fa\u5f81", null));
                    return -1;
                }
                if (touch != 1) {
                    return -1;
                }
            }
            isActive = false;
            detailLines = null;
            OverlayManager.removeGroup("NEWKILLMSGCMD", true);
            return -1;
        }

        if (TipPanel.handleBackInput() == 0) {
            return 0;
        }

        int touch = OverlayManager.handleGroupTouch("KillListCmd");
        if (touch == 0) {
            return 0;
        }
        if (touch == 1) {
            return 1;
        }

        ExpeditionPanel.selectMenuOption();
        ScrollList.handleInput(killListKey, 3);
        return -1;
    }

    /**
     * Reads the panel text from the key's stream and keeps it in emptyText, so later opens show it
     * without a request. The text is then shown after pendingState, stored by requestReinforce, is
     * moved into state or actionState.
     */
    public static void loadFileText(String key) {
        emptyText = BaseIO.readUTF(key);
        valneRen.game.TipDialog.inputPending = false;
        if (pendingSwitch) {
            state = pendingState;
        } else {
            actionState = pendingState;
        }
        showDrenaPanel(emptyText);
    }
    public static int[] frameA;
    public static int[] frameB;
    public static int[] frameC;
    public static String queryText;
    /**
     * Coins for challenges. With none, the level list ignores changes in most modes and the info
     * view returns to the main dialog.
     */
    public static byte coinCount;
    /**
     * Level ids per hurdle, [hurdle][level], from parseHurdleList; findGridIndex searches it for
     * chapterKey. levelStages refers to the same array.
     */
    public static short[][] cityGrid;
    public static String listKey;
    public static byte cmdOpen2;
    public static byte cmdClose2;
    public static byte cmdBack;
    public static byte cmdNext;
    public static byte cmdDetail;
    public static byte cmdExit;
    public static byte flowRetry;
    public static byte flowChoose;
    public static byte flowStart;
    public static byte flowRefresh;
    public static byte flowLoad;
    public static byte flowPrepare;
    public static byte flowCost;
    public static byte flowBack;
    public static byte flowWait;
    public static byte flowEnter;
    public static byte flowResult;
    public static byte flowPoll;
    public static byte flowRetryAgain;
    public static String noticeText;
    /**
     * Level id of the open level, read from replies. When it is -1, the first level of the first
     * hurdle is used.
     */
    public static short chapterKey;

    /**
     * 绘制详情界面
     */
    public static void drawDetail() {
        // 绘制背景
        PanelLayout.drawBackground((short) 308);

        // The buttons draw as focused while battleInfoCursor is 1.
        valneRen.game.dispatch.MenuStore.drawMenu(battleInfoKeyAlt, (battleInfoCursor == 1), false);
        int m = PanelLayout.bounds[4] + 5;
        // The box shows the entry label and text; its height is rowHeight as showBattleInfoButtons
        // measured it.
        String str = itemLabels[focusIndex][focusedIndex] + "\n" + battleInfoTexts[focusIndex][focusedIndex];
        DrawUtil.drawBox(5, PanelLayout.bounds[0] + 5, m,
                PanelLayout.bounds[2] - 10, rowHeight);

        // 绘制说明文字
        m += 5;
        int descW = PanelLayout.bounds[2] - 20;
        DrawUtil.drawWrappedText(str, PanelLayout.bounds[0] + 10, m, PanelLayout.bounds[0] + 10, m, descW, rowHeight,
                8321219, 0);
        m += rowHeight;

        // 绘制日志标题
        String prompt = LocalizedText.get(81, "", (String[][]) null);
        BasePaint.setColor(10092339);
        BasePaint.drawString(prompt, PanelLayout.bounds[0] + 5, m, 0);
        m += 5;
        // count is the number of log rows; zero draws an empty box with text 5.
        int count = valneRen.game.dispatch.ScrollList.getCount(battleInfoKeyAlt);
        int col = 0;
        // 如果没有日志
        if (count <= col) {
            DrawUtil.drawBox(5, PanelLayout.bounds[0] + 5, m,
                    PanelLayout.bounds[2] - 10, PanelLayout.bounds[4] + PanelLayout.bounds[5] - 5 - m);
            DrawUtil.drawText(LocalizedText.get(5, "", (String[][]) null),
                    PanelLayout.bounds[0] + 10, m + 5,
                    8321219, 0, 0);
        } else {
            // 绘制列表具体内容
            short[] rect = valneRen.game.dispatch.ScrollList.getRect(battleInfoKeyAlt);
            int listX = rect[col];
            int listY = rect[1];
            int listWidth = rect[2];
            int listHeight = rect[3];

            // 没有滚动条时，加宽显示区域
            if (!valneRen.game.dispatch.ScrollList.drawScrollBar(battleInfoKeyAlt, listX + listWidth, listY, listHeight)) {
                listWidth += 20;
            }

            int itemHeight = LayoutHelper.getItemHeight(battleInfoKeyAlt, rect[5], 3);
            int scrollPos = rect[4];

            // 设置列表显示内容的显示区域
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, listWidth, listHeight);

            for (int j = 0; j < valneRen.game.dispatch.ScrollList.getCount(battleInfoKeyAlt); ++j) {
                int realY = valneRen.game.dispatch.ScrollList.getItemY(battleInfoKeyAlt, j);
                // 跳过列表显示区域之外的条目
                if ((realY + itemHeight - scrollPos <= 0) || (realY - scrollPos > listHeight)) {
                    continue;
                }

                boolean focused = ((valneRen.game.dispatch.ScrollList.getSelected(battleInfoKeyAlt) == j) &&
                        (battleInfoCursor == 0));
                int realX = listX;
                realY = realY + listY - scrollPos;

                // 条目背景
                DrawUtil.drawBox(5, realX, realY, listWidth, itemHeight);
                // yip and heightAdd clip the text to the visible part of a row that the list edges
                // cut.
                int yip = (realY < listY) ? listY : realY;
                int heightAdd = (yip + itemHeight > listY + listHeight) ?
                        listY + listHeight - yip : itemHeight;

                // 拼接日志内容
                String value = LayoutHelper.appendString(new StringBuilder(),
                        battleInfoLines[focusIndex][focusedIndex][j], "");
                m = LayoutHelper.centerOffset(fontHeight, 2, itemHeight, 2, realY);

                // 绘制内容
                int x = realX + 5;
                DrawUtil.drawWrappedText(value, x, m, x, yip, listWidth - 10, heightAdd,
                        8321219, 0);

                // 选中的条目绘制选中框
                if (focused) {
                    int height = 6;
                    DrawUtil.drawBox(3, listX - 2, realY - 3,
                            listWidth + 4, itemHeight + height);
                }
            }

            // 恢复显示区域
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }
    }

    /**
     * 根据当前状态绘制界面
     */
    public static void drawPage() {
        int space = 5;
        String levelHint;
        // nextState cmdOpen is the top panel of phase 3: the server text and the three buttons
        // that loadState placed.
        if (nextState == cmdOpen) {
            PanelLayout.drawBackground((short) 234);

            int buttonX = PanelLayout.bounds[0] + 5;
            int m = PanelLayout.bounds[4];
            int width = PanelLayout.bounds[2] - 10;
            int height = PanelLayout.bounds[5];

            DrawUtil.drawBox(5, buttonX, m, width, height);
            int assit = 10;
            short[] rect = GameUi2.getRect(listKey);
            int itemHeight = rect[5];
            int x = rect[0];
            int y = rect[1];
            int w = rect[2];
            int h = rect[3];

            String key = listKey;
            int yy = y + space;
            int hh = h - assit;
            int ww = w + (GameUi2.drawScrollBar(key, x + w, yy, hh) ? 0 : 20);

            DrawUtil.drawWrappedText(queryText, x + space, yy - itemHeight, x + space, yy,
                    ww - assit, hh,
                    colors[colorIndex], 0);
            DrawUtil.drawButton(frameA[0], frameA[1], 40, frameA[2],
                    2547,
                    (phase == 0) && (phase == 0));
            DrawUtil.drawButton(frameB[0], frameB[1], 41, frameB[2],
                    10525,
                    (phase == 1) && (phase == 1));
            DrawUtil.drawButton(frameC[0], frameC[1], 41, frameC[2],
                    3205,
                    (phase == 2) && (phase == 2));
        } else if (nextState == cmdClose) {
            // 绘制城市列表框
            TipPanel.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 214);
            PanelLayout.drawFrame(frameRect[0], frameRect[1], listHeight + 5, frameRect[3]);

            // 绘制左侧装饰
            int[] oldClip = BasePaint.getClip();
            // The title bar image is drawn twice into two clipped halves, the second copy
            // right-aligned with draw flag 2, so together they span the column.
            int leftEdgeImage = BaseRes.getResHeight(10454, 0);
            LayoutHelper.setHalfClip(listHeight, 5, 2, frameRect[0], frameRect[1] + 2, leftEdgeImage);
            BaseRes.drawPng(10454, frameRect[0] + 2, frameRect[1] + 2, 0);
            int halfWidth = (listHeight + 5) / 2;
            BasePaint.setClip(frameRect[0] + halfWidth, frameRect[1] + 2, halfWidth, leftEdgeImage);
            BaseRes.drawPng(10454,
                    LayoutHelper.resWidthDiff(10454, 0, listHeight + 5 + frameRect[0], 2),
                    frameRect[1] + 2, 2);
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            int titleX = LayoutHelper.centerResX(10530, 0, listHeight + 5, 2, frameRect[0]);
            LayoutHelper.drawResCenteredOffset(10530, 0, leftEdgeImage, 2, frameRect[1], 2, 10530, titleX, 0);

            hasNoData = false;
            if (cachedPages == null) {
                hasNoData = true;
            }

            // 绘制城市列表
            short[] cityRect = new short[4];
            cityRect[0] = (short) (frameRect[0] + 5);
            int titleBottom = LayoutHelper.stackY(1, frameRect[1], 5);
            cityRect[1] = (short) (BasePaint.getFontHeight() + titleBottom);
            cityRect[2] = (short) (listHeight - 5);
            cityRect[3] = (short) (frameRect[3] - 10 - DrawUtil.getButtonHeight(1) - BasePaint.getFontHeight());
            // Cells are laid out as in updateChooseLevel: two columns of five rows with 5-pixel
            // gaps.
            int cityWidth = (cityRect[2] - 15) / 2;
            int cityHeight = (cityRect[3] - 30) / 5;
            int iconX = cityRect[0] + 5;
            int iconY = cityRect[1] + 5;

            for (int i = 0; i < 10; ++i) {
                DrawUtil.drawBox(5, iconX, iconY, cityWidth, cityHeight);
                if (i % 2 == 1) {
                    iconX = cityRect[0] + 5;
                    iconY = cityHeight + 5 + iconY;
                } else {
                    iconX = cityWidth + 5 + iconX;
                }
            }

            // The caption shows text 108 with the coin count when cursorOffset is 1 or debtLevel
            // is positive, and text 109 in modes 0 and 2.
            if ((cursorOffset == 1) || (debtLevel > 0)) {
                levelHint = LocalizedText.get(108, "", (String[][]) null) + coinCount;
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(levelHint, cityRect[0] + 5, cityRect[1] - BasePaint.getFontHeight(), 0);
            } else if ((cursorOffset == 0) || (cursorOffset == 2)) {
                levelHint = LocalizedText.get(109, "", (String[][]) null);
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(levelHint, cityRect[0] + 5, cityRect[1] - BasePaint.getFontHeight(), 0);
            }

            // Without hurdle names the area shows the loading text. The grid otherwise reads
            // cachedPages[0] to [9], so at least ten hurdles are expected.
            if (hasNoData) {
                DrawUtil.drawBox(5, cityRect[0], cityRect[1], cityRect[2], cityRect[3]);
                DrawUtil.drawText(hasNoData ? LocalizedText.get(53, "", (String[][]) null)
                                : LocalizedText.get(5, "", (String[][]) null),
                        cityRect[0] + 5, cityRect[1] + 10,
                        8321219, 0, 0);
            } else {
                int cellX = cityRect[0] + 5;
                int cellY = cityRect[1] + 5;
                short[] icons = new short[] {
                        3188,
                        3189,
                        3190,
                        3191,
                        3177,
                        3178,
                        3179,
                        3180,
                        3181,
                        3182};
                for (int j = 0; j < 10; ++j) {
                    int h = BaseRes.getResHeight(icons[j], 0);
                    int w = BaseRes.getResWidth(icons[j], 0);
                    LayoutHelper.drawResMiddle(cityHeight, h, 2, cellY, icons[j], cellX + 5, 0);
                    LayoutHelper.drawStringMiddle(cityHeight, 2, cellY, 8321219, cachedPages[j],
                            LayoutHelper.centerStringX(cachedPages[j], w + cityWidth + 5, 2, cellX), 0);
                    if (selectedIndex2 == j) {
                        DrawUtil.drawBox(3, cellX - 3, cellY - 3,
                                cityWidth + 6, cityHeight + 6);
                    }

                    if (j % 2 == 1) {
                        cellX = cityRect[0] + 5;
                        cellY = cityHeight + 5 + cellY;
                    } else {
                        cellX = cityWidth + 5 + cellX;
                    }
                }
            }

            // 右侧设施列表框
            int rightX = frameRect[0] + frameRect[2];
            PanelLayout.drawFrame(rightX - listHeight, frameRect[1], listHeight, frameRect[3]);
            // 右侧装饰
            oldClip = BasePaint.getClip();
            int rightEdgeImage = BaseRes.getResHeight(10454, 0);
            BasePaint.setClip(frameRect[0] + frameRect[2] - listHeight, frameRect[1] + 2,
                    listHeight / 2, rightEdgeImage);
            BaseRes.drawPng(10454, frameRect[0] + frameRect[2] - listHeight + 2, frameRect[1] + 2, 0);
            int halfList = listHeight / 2;
            BasePaint.setClip(frameRect[0] + frameRect[2] - halfList, frameRect[1] + 2, halfList, rightEdgeImage);
            BaseRes.drawPng(10454,
                    LayoutHelper.resWidthDiff(10454, 0, frameRect[0] + frameRect[2], 2),
                    frameRect[1] + 2, 2);
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            int titleX2 = frameRect[0] + frameRect[2] - (BaseRes.getResWidth(10531, 0) + listHeight) / 2;
            LayoutHelper.drawResCenteredOffset(10531, 0, rightEdgeImage, 2, frameRect[1], 2, 10531, titleX2, 0);

            // 绘制设施列表
            int listX = frameRect[0] + frameRect[2] - listHeight + 5;
            int m = LayoutHelper.stackY(1, frameRect[1], 5);
            int listWidth = listHeight - 10;
            int infoHeight = frameRect[3] - DrawUtil.getButtonHeight(1) - 10;
            // The right column starts with text 111 followed by the selected hurdle's name.
            levelHint = LocalizedText.get(111, "", (String[][]) null) +
                    cachedPages[selectedIndex2];
            int textX = listX + 5;
            BasePaint.setColor(colors[colorIndex]);
            BasePaint.drawString(levelHint, textX, m, 0);
            // A hurdle with no levels shows the empty text instead of the level cells.
            if (cityGrid[selectedIndex2] != null && cityGrid[selectedIndex2].length > 0) {
                // 说明文字
                int noticeBottom = infoHeight + m;
                int noticeHeight = rowHeight * 3;
                DrawUtil.drawBox(5, listX, noticeBottom - noticeHeight + 5, listWidth, noticeHeight - 5);
                int noticeY = noticeBottom - rowHeight * 3 + 5;
                int noticeWidth = listWidth - 10;
                DrawUtil.drawWrappedText(noticeText, textX, noticeY, textX, noticeY,
                        noticeWidth, rowHeight * 3 - 5, 8321219, 0);

                int gridHeight = frameRect[3] - DrawUtil.getButtonHeight(1) - 5 - BasePaint.getFontHeight()
                        - rowHeight * 3 - 5;
                // Top row: three cells, each a third of the width and 2/5 of the height; bottom
                // row: two half-width cells 3/5 high. With 100 pixels of rows that is 40 and 60.
                int topWidth = noticeWidth / 3;
                int rowsHeight = gridHeight - 5;
                int topHeight = rowsHeight * 2 / 5;
                int bottomWidth = (listWidth - 5) / 2;
                int bottomHeight = rowsHeight * 3 / 5;
                // the five level icons, as drawScreen draws them
                short[] icons = {15184, 15185, 15186, 15187, 15188};
                String name = AchieveRes.OverlayManager.selectedGroup;
                // The level touched in the battle info group is framed.
                int selectedIndex = (name != null) && (name.equals(battleInfoKey))
                        ? valneRen.gameHD.itemlist.OverlayManager.selectedIndex : -1;

                // 上排3格，下排2格
                for (int i = 0; i < 5; ++i) {
                    int fullX;
                    int m2;
                    int itemWidth;
                    int rowH;
                    if (i < 3) {
                        fullX = LayoutHelper.columnX(topWidth, 5, i, listX);
                        m2 = LayoutHelper.rowTopY(m, 5);
                        itemWidth = topWidth;
                        rowH = topHeight;
                    } else {
                        fullX = LayoutHelper.columnX(bottomWidth, 5, i - 3, listX);
                        m2 = BasePaint.getFontHeight() + m + 10 + topHeight;
                        itemWidth = bottomWidth;
                        rowH = bottomHeight;
                    }
                    DrawUtil.drawBox(5, fullX, m2, itemWidth, rowH);
                    int img = BaseRes.getResHeight(icons[i], 0);
                    int imgW = BaseRes.getResWidth(icons[i], 0);
                    int imgH = LayoutHelper.divide(rowH - img, 3);
                    BaseRes.drawPng(DrawUtil.getIconRes(icons[i], 1),
                            LayoutHelper.centerWidthX(itemWidth, imgW, 2, fullX),
                            m2 + imgH, 0);
                    String label = checkTexts[selectedIndex2][i];
                    int labelX = LayoutHelper.centerStringX(checkTexts[selectedIndex2][i], itemWidth, 2, fullX);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(label, labelX, imgH * 2 + m2 + img, 0);
                    // Levels before the open one (grid[1]) get mark 10517, the open one a frame
                    // and no mark, and later ones mark 10519.
                    int[] state = findGridIndex(chapterKey);
                    if (state != null) {
                        int stateRes;
                        if (i < state[1]) {
                            stateRes = 10517;
                        } else if (i == state[1]) {
                            DrawUtil.drawBox(3, fullX - 3,
                                    m2 - 3,
                                    itemWidth + 6,
                                    rowH + 6);
                            stateRes = -1;
                        } else if (i > state[1]) {
                            stateRes = 10519;
                        } else {
                            stateRes = 0;
                        }
                        LayoutHelper.drawResCentered(stateRes, 0,
                                rowH, 2,
                                m2, stateRes,
                                LayoutHelper.centerResX(stateRes, 0,
                                        itemWidth, 2,
                                        fullX),
                                0);
                    }
                    if (i == selectedIndex) {
                        fullX -= 3;
                        m2 -= 3;
                        itemWidth += 6;
                        rowH += 6;
                        DrawUtil.drawBox(3, fullX, m2, itemWidth, rowH);
                    }
                }
            } else {
                DrawUtil.drawBox(5, listX, m, listWidth, infoHeight);
                DrawUtil.drawText(LocalizedText.get(5, "", (String[][]) null),
                        textX, m,
                        8321219, 0, 0);
            }
            valneRen.gameHD.itemlist.OverlayManager.refresh(battleInfoKey);
        } else if (nextState == cmdSearch) {
            // cmdSearch is the task view: actionIndex 0 is drawn by taskState, 1 by drenaState,
            // and 2 is the run's level grid.
            if (actionIndex == 0) {
                // taskState values equal the constants compared here (taskMain is cmdOpen2,
                // taskInfo cmdClose2 and so on), so each branch draws one task view.
                if (taskState == cmdOpen2) {
                    // 绘制背景
                    PanelLayout.drawBackground((short) 235);

                    int dmi = PanelLayout.bounds[0] + 5;
                    int dmj = PanelLayout.bounds[4] + 5;
                    int dmk = PanelLayout.bounds[2] - 10;
                    String bodyStr = LayoutHelper.drawBoxGetText(PanelLayout.bounds[5], -10, 5,
                            dmi, dmj, dmk, 87, "", (String[][]) null);
                    DrawUtil.drawWrappedText(bodyStr,
                            PanelLayout.bounds[0] + 10,
                            PanelLayout.bounds[4] + 10,
                            PanelLayout.bounds[0] + 10,
                            PanelLayout.bounds[4] + 10,
                            PanelLayout.bounds[2] - 20,
                            PanelLayout.bounds[5] - 20,
                            colors[colorIndex], 0);
                    // Buttons highlight by cityCursor: 0 taskRectA, 2 taskRectB, 1 taskRectC.
                    DrawUtil.drawButton(taskRectA[0],
                            taskRectA[1], 40, taskRectA[2],
                            2547, (cityCursor == 0));
                    DrawUtil.drawButton(taskRectB[0],
                            taskRectB[1], 41, taskRectB[2],
                            3192, (cityCursor == 2));
                    DrawUtil.drawButton(taskRectC[0],
                            taskRectC[1], 41, taskRectC[2], 3214, (cityCursor == 1));
                } else {
                    if (taskState == cmdClose2) {
                        drawLevelList();
                    } else if (taskState == cmdBack) {
                        drawDrenaCommand((short) 8282);
                        return;
                    } else if (taskState == cmdNext) {
                        drawLevelList();
                    } else if (taskState == cmdDetail) {
                        drawDetail();
                        return;
                    } else if (taskState == cmdExit) {
                        MailSender.draw();
                    }
                }
            } else if (actionIndex == 1) {
                // drenaState values equal the flow constants: flowRetry is the main dialog,
                // flowChoose level select, flowStart detail, flowLoad info, flowRefresh and
                // flowPrepare the lists, flowCost the cost confirm, flowWait team, flowEnter
                // formation, flowResult course, and flowPoll and flowRetryAgain the confirms.
                if (drenaState != defaultState) {
                    if (drenaState == flowRetry) {
                        int dmi = PanelLayout.bounds[0] - 20;
                        int m = PanelLayout.bounds[1] + PanelLayout.headerHeight - 5;
                        int dmk = PanelLayout.bounds[2] + 40;

                        LayoutHelper.drawTitleBar(PanelLayout.bounds[3], PanelLayout.headerHeight, 5, 24,
                                dmi, m, dmk);
                        DrawUtil.drawButton(PanelLayout.bounds[0] - 20,
                                PanelLayout.bounds[1], PanelLayout.titleStyle,
                                PanelLayout.bounds[2] + 40, 235,
                                false);
                        PanelLayout.drawFrame(PanelLayout.bounds[0], PanelLayout.bounds[4], PanelLayout.bounds[2],
                                PanelLayout.bounds[5] - 10 - DrawUtil.getButtonHeight(40));
                        PanelLayout.drawPanelBody();
                        DrawUtil.drawBox(5, PanelLayout.bounds[0] + 5, PanelLayout.bounds[4] + 5,
                                PanelLayout.bounds[2] - 10,
                                PanelLayout.bounds[5] - 10 - DrawUtil.getButtonHeight(40) - 10);
                        // The main dialog body fills text 113 with debtLevel, coinCount and the
                        // cooldown in seconds.
                        String body7 = LocalizedText.get(113, "",
                                new String[][] {
                                        new String[] {"",
                                                LayoutHelper.appendNumber(new StringBuilder(),
                                                        debtLevel, "")},
                                        new String[] {"",
                                                LayoutHelper.appendNumber(new StringBuilder(),
                                                        coinCount, "")},
                                        new String[] {"",
                                                "" + DrawUtil.formatTime(cooldownEnd / 1000L)}});
                        DrawUtil.drawWrappedText(body7,
                                PanelLayout.bounds[0] + 10, PanelLayout.bounds[4] + 10,
                                PanelLayout.bounds[0] + 10, PanelLayout.bounds[4] + 10,
                                PanelLayout.bounds[2] - 20,
                                PanelLayout.bounds[5] - 20 - 10 - DrawUtil.getButtonHeight(40),
                                8321219, 0);
                        DrawUtil.drawButton(drenaReturnRect[0], drenaReturnRect[1], 40,
                                drenaReturnRect[2], 2547,
                                dialogIndex == 0);
                        DrawUtil.drawButton(drenaChallengeRect[0], drenaChallengeRect[1], 41,
                                drenaChallengeRect[2], 3216,
                                dialogIndex == 3);
                        DrawUtil.drawButton(drenaLevelListRect[0], drenaLevelListRect[1], 41, drenaLevelListRect[2],
                                3214, dialogIndex == 2);
                        DrawUtil.drawButton(drenaRulesRect[0], drenaRulesRect[1], 41, drenaRulesRect[2],
                                3192, dialogIndex == 1);
                        return;
                    } else if (drenaState == flowChoose) {
                        // Drawing the level select state resets drenaState to defaultState; the
                        // option panel is drawn, and the next frame's logic no longer sees
                        // drenaLevelSelect.
                        drenaState = defaultState;
                    } else {
                        if (drenaState == flowStart) {
                            drawDrenaCommand((short) 8282);
                            return;
                        }
                        if (drenaState == flowLoad) {
                            drawDetail2();
                            return;
                        }
                        if ((drenaState == flowRefresh) ||
                                (drenaState == flowPrepare)) {
                            drawLevelList();
                            return;
                        }
                        if (drenaState == flowCost) {
                            UiKit.drawDialog();
                            return;
                        }
                        // flowBack 继续绘制选项面板
                        if (drenaState != flowBack) {
                            if (drenaState == flowWait) {
                                ComfiefCommands.draw();
                                return;
                            }
                            if (drenaState == flowEnter) {
                                drawDetail();
                                return;
                            }
                            if (drenaState == flowResult) {
                                MailSender.draw();
                                return;
                            }
                            if ((drenaState == flowPoll) ||
                                    (drenaState == flowRetryAgain)) {
                                UiKit.drawDialog();
                            }
                            return;
                        }
                    }
                }
                drawOptionPanel();
            } else if (actionIndex == 2) {
                drawScreen();
            }
        } else if (nextState == cmdLoad) {
            // cmdLoad is the course view that MailSender draws.
            MailSender.draw();
        }
    }
    public static int[] checkBounds;
    public static byte counterValue;
    public static byte counterState;
    public static int displayMode;
    public static int clickState;
    public static short[][] levelStages;
    public static String[][] stageNames;
    public static int sideWidth;
    public static String levelListKey;
    public static String stageListKey;

    /**
     * 绘制关卡分页列表。
     */
    public static void drawLevelList() {
        // menuIndex 0 lists the groups; 1 lists the items of the opened group under its title.
        int mode = menuIndex;
        if (mode == 0) {
            GameUi.drawTitle((short) 228);
        } else if (mode == 1) {
            GameUi.drawTitle((short) 227);
            String title = LayoutHelper.concatString(new StringBuilder().append(""), bannerRows[focusIndex][0], "");
            short[] rect = GameUi.dialogRect;
            int titleX = rect[0] + 10;
            LayoutHelper.drawStringBelow(rect[4], 5, 65331, title, titleX, 0);
        }
        // An empty list draws a frame with text 5, placed lower in mode 1 to leave room for the
        // heading.
        if (ScrollList.getItemCount(commonListKey) <= 0) {
            int listMode = menuIndex;
            String text;
            int textX;
            int textY;
            if (listMode == 0) {
                short[] rect = GameUi.dialogRect;
                TipDialog.drawFrame(5, rect[0] + 5, rect[4] + 5, rect[2] - 10, rect[5] - 10);
                text = LocalizedText.getText(5, "", null);
                short[] rect2 = GameUi.dialogRect;
                textX = rect2[0] + 10;
                textY = rect2[4] + 10;
                TipDialog.drawText(text, textX, textY, 8321219, 0, 0);
            } else if (listMode == 1) {
                short[] rect = GameUi.dialogRect;
                int frameX = rect[0] + 5;
                int frameTop = rect[4] + 10;
                int frameY = BasePaint.getFontHeight() + frameTop;
                short[] rect2 = GameUi.dialogRect;
                TipDialog.drawFrame(5, frameX, frameY, rect2[2] - 10, rect2[5] - 15 - BasePaint.getFontHeight());
                text = LocalizedText.getText(5, "", null);
                short[] rect3 = GameUi.dialogRect;
                textX = rect3[0] + 10;
                short rectTop = rect3[4];
                textY = BasePaint.getFontHeight() + rectTop + 5 + 10;
                TipDialog.drawText(text, textX, textY, 8321219, 0, 0);
            }
        } else {
            short[] listRect = ScrollList.getRect(commonListKey);
            short listX = listRect[0];
            short listY = listRect[1];
            short listWidth = listRect[2];
            short listHeight = listRect[3];
            // the scroll bar takes no room when it is drawn, otherwise rows grow by 20
            int rowWidth = listWidth + (ScrollList.drawScrollBar(commonListKey, listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
            short rowSpacing = listRect[5];
            int rowHeight = LayoutHelper.itemHeight(commonListKey, rowSpacing, 3);
            short scrollOffset = listRect[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, rowWidth, listHeight);
            for (int row = 0; row < ScrollList.getItemCount(commonListKey); row++) {
                int itemY = ScrollList.getItemY(commonListKey, row);
                if (itemY + rowHeight - scrollOffset > 0 && itemY - scrollOffset <= listHeight) {
                    // A row is framed as selected only while clickState is 0, that is while the
                    // list rather than the return button has focus.
                    int selected = ScrollList.getSelectedIndex(commonListKey) == row && clickState == 0 ? 1 : 0;
                    int absY = itemY + listY;
                    int rowY = absY - scrollOffset;
                    TipDialog.drawFrame(5, listX, rowY, rowWidth, rowHeight);
                    if (menuIndex == 0) {
                        int contentX = listX + 5;
                        // the ten level icons, as drawPage draws them
                        short[] icons = {3188, 3189, 3190, 3191, 3177, 3178, 3179, 3180, 3181, 3182};
                        LocalizedText.getText(88, "", null);
                        LocalizedText.getText(89, "", null);
                        LocalizedText.getText(90, "", null);
                        LocalizedText.getText(91, "", null);
                        LocalizedText.getText(92, "", null);
                        LocalizedText.getText(93, "", null);
                        LocalizedText.getText(94, "", null);
                        LocalizedText.getText(95, "", null);
                        LocalizedText.getText(96, "", null);
                        LocalizedText.getText(97, "", null);
                        // levelNumbers is all zeros, so all ten comparisons test the label against
                        // the same text (row + 1 followed by text 98 with 0). iconIndex ends at 9
                        // on a match and stays 0 otherwise.
                        int[] levelNumbers = new int[10];
                        int iconIndex = 0;
                        for (int n = 0; n < 10; n++) {
                            String label = itemLabels[row][0];
                            String[][] args = new String[1][];
                            String[] pair = new String[2];
                            pair[0] = "";
                            pair[1] = LayoutHelper.concatInt(new StringBuilder(), levelNumbers[n], "");
                            args[0] = pair;
                            if (label.equals(row + 1 + LocalizedText.getText(98, "", args))) {
                                iconIndex = n;
                            }
                        }
                        // The status starts as text 99 and becomes text 100 when any of the row's
                        // itemTexts equals text 100 or is empty.
                        String status = LocalizedText.getText(99, "", null);
                        int col = 0;
                        while (true) {
                            String[][] texts = itemTexts;
                            if (col >= texts[row].length) {
                                break;
                            }
                            if (texts[row][col].equals(LocalizedText.getText(100, "", null))
                                    || itemTexts[row][col].equals("")) {
                                status = LocalizedText.getText(100, "", null);
                            }
                            col++;
                        }
                        int resHeight = BaseRes.getResHeight(icons[iconIndex], 0);
                        int resWidth = BaseRes.getResWidth(icons[iconIndex], 0);
                        String line = LayoutHelper.drawIconWithBuilder(rowHeight, resHeight, 2, rowY, icons[iconIndex], contentX + 5, 0).append(bannerRows[row][0]).append("(")
                                .append(status).append(")").toString();
                        int lineX = LayoutHelper.sumOffsets(contentX, 7, resWidth, 5);
                        LayoutHelper.drawStringCentered(rowHeight, fontHeight, 2, rowY, 8321219, line, lineX, 0);
                    } else {
                        int contentX = listX + 5;
                        // The item icon cycles through five codes by row % 5.
                        int iconSlot = row % 5;
                        // the five level icons, as drawScreen draws them
                        short icon = (new short[]{15184, 15185, 15186, 15187, 15188})[iconSlot];
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        String line = LayoutHelper.concatString(LayoutHelper.drawIconWithBuilder(rowHeight, resHeight, 2, rowY, icon, contentX + 5, 0).append(row + 1)
                                .append(cellRows[focusIndex][row]).append("("), itemTexts[focusIndex][row], "");
                        int lineX = LayoutHelper.sumOffsets(contentX, 7, resWidth, 5);
                        LayoutHelper.drawStringCentered(rowHeight, fontHeight, 2, rowY, 8321219, line, lineX, 0);
                    }
                    if (selected != 0) {
                        absY -= 3;
                        TipDialog.drawFrame(3, listX - 2, absY - scrollOffset, rowWidth + 4, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        int[] bounds = checkBounds;
        // The return button highlights while clickState is 1.
        TipDialog.drawButton(bounds[0], bounds[1], 40, bounds[2], 2547, clickState == 1);
    }

    /**
     * 绘制选关面板及右侧关卡详情。
     */
    public static void drawOptionPanel() {
        short[] panel = panelRect;
        TipPanel.drawPanel(panel[0], panel[1], panel[2], panel[3], 10482);
        short[] frame = frameRect;
        GameUi.drawSidePanel(frame[0], frame[1], sideWidth + 5, frame[3]);
        int[] clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        short[] frame2 = frameRect;
        short frameX = frame2[0];
        int barY = frame2[1] + 2;
        LayoutHelper.clipHalfWidth(sideWidth, 5, 2, frameX, barY, resHeight);
        short[] frame3 = frameRect;
        BaseRes.drawPng(10454, frame3[0] + 2, frame3[1] + 2, 0);
        short[] frame4 = frameRect;
        short leftX = frame4[0];
        int leftWidth = sideWidth;
        LayoutHelper.clipHalfWidth(leftWidth, 5, 2, LayoutHelper.halfOffset(leftWidth, 5, 2, leftX), frame4[1] + 2, resHeight);
        short baseX = frameRect[0];
        BaseRes.drawPng(10454, LayoutHelper.rightAlignRes(10454, 0, sideWidth + 5 + baseX, 2), frameRect[1] + 2, 2);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short titleBaseX = frameRect[0];
        int titleX = LayoutHelper.centerResX(10530, 0, sideWidth + 5, 2, titleBaseX);
        LayoutHelper.drawResCenteredY(10530, 0, resHeight, 2, frameRect[1], 2, 10530, titleX, 0);
        // empty (no hurdle names) is also kept in hasNoData.
        boolean empty;
        if (cachedPages == null) {
            empty = true;
        } else {
            empty = false;
        }
        hasNoData = empty;
        short[] area = new short[4];
        short[] frame5 = frameRect;
        area[0] = (short) (frame5[0] + 5);
        int areaTop = LayoutHelper.offsetBelowButton(1, frame5[1], 5);
        area[1] = (short) (BasePaint.getFontHeight() + areaTop);
        area[2] = (short) (sideWidth - 5);
        area[3] = (short) (frameRect[3] - 10 - TipDialog.getButtonHeight(1) - BasePaint.getFontHeight());
        int cellWidth = (area[2] - 15) / 2;
        int cellHeight = (area[3] - 30) / 5;
        int cellX = area[0] + 5;
        int cellY = area[1] + 5;
        for (int cell = 0; cell < 10; cell++) {
            TipDialog.drawFrame(5, cellX, cellY, cellWidth, cellHeight);
            if (cell % 2 == 1) {
                cellX = area[0] + 5;
                cellY = cellHeight + 5 + cellY;
            } else {
                cellX = cellWidth + 5 + cellX;
            }
        }
        short areaX = area[0];
        short areaY = area[1];
        short areaWidth = area[2];
        short areaHeight = area[3];
        int mode = displayMode;
        String caption;
        int captionX;
        int captionY;
        int captionColor;
        // Caption: text 109 in displayMode 0 or 2 when counterState is not positive; otherwise
        // text 108 followed by counterValue.
        if (mode != 1 && counterState <= 0) {
            if (mode == 0 || mode == 2) {
                caption = LocalizedText.getText(109, "", null);
                captionX = areaX + 5;
                captionY = area[1] - BasePaint.getFontHeight();
                captionColor = colors[colorIndex];
                BasePaint.setColor(captionColor);
                BasePaint.drawString(caption, captionX, captionY, 0);
            }
        } else {
            caption = LocalizedText.getText(108, "", null) + (int) counterValue;
            captionX = areaX + 5;
            captionY = area[1] - BasePaint.getFontHeight();
            captionColor = colors[colorIndex];
            BasePaint.setColor(captionColor);
            BasePaint.drawString(caption, captionX, captionY, 0);
        }
        // Cells are drawn only when names exist and the level list group has items. The cell
        // touched in that group, or selectedIndex, is framed.
        if (!empty && OverlayManager.getItemCount(levelListKey) > 0) {
            String touchedKey = OverlayManager.touchedListKey;
            int touched = touchedKey != null && touchedKey.equals(levelListKey) ? OverlayManager.touchedIndex : -1;
            int slotX = area[0] + 5;
            int slotY = area[1] + 5;
            short[] icons = {};
            for (int slot = 0; slot < 10; slot++) {
                int iconHeight = BaseRes.getResHeight(icons[slot], 0);
                int iconWidth = BaseRes.getResWidth(icons[slot], 0);
                LayoutHelper.drawResMiddle(cellHeight, iconHeight, 2, slotY, icons[slot], slotX + 5, 0);
                String[] names = cachedPages;
                LayoutHelper.drawStringMiddle(cellHeight, 2, slotY, 8321219, names[slot], LayoutHelper.centerTextX(names[slot], iconWidth + cellWidth + 5, 2, slotX), 0);
                if (touched == slot || selectedIndex == slot) {
                    TipDialog.drawFrame(3, slotX - 3, slotY - 3, cellWidth + 6, cellHeight + 6);
                }
                if (slot % 2 == 1) {
                    slotX = area[0] + 5;
                    slotY = cellHeight + 5 + slotY;
                } else {
                    slotX = cellWidth + 5 + slotX;
                }
            }
        } else {
            TipDialog.drawFrame(5, areaX, areaY, areaWidth, areaHeight);
            TipDialog.drawText(empty ? LocalizedText.getText(53, "", null)
                    : LocalizedText.getText(5, "", null), areaX + 5, areaY + 10, 8321219, 0, 0);
        }
        OverlayManager.updateList("chooselevellistcmd");
        short[] frame6 = frameRect;
        int rightEdge = frame6[0] + frame6[2];
        int rightWidth = sideWidth;
        GameUi.drawSidePanel(rightEdge - rightWidth, frame6[1], rightWidth, frame6[3]);
        int[] clip2 = BasePaint.getClip();
        int barHeight = BaseRes.getResHeight(10454, 0);
        short[] frame7 = frameRect;
        int barRight = frame7[0] + frame7[2];
        int barWidth = sideWidth;
        BasePaint.setClip(barRight - barWidth, frame7[1] + 2, barWidth / 2, barHeight);
        short[] frame8 = frameRect;
        BaseRes.drawPng(10454, frame8[0] + frame8[2] - sideWidth + 2, frame8[1] + 2, 0);
        short[] frame9 = frameRect;
        int barRight2 = frame9[0] + frame9[2];
        int halfWidth = sideWidth / 2;
        BasePaint.setClip(barRight2 - halfWidth, frame9[1] + 2, halfWidth, barHeight);
        short[] frame10 = frameRect;
        BaseRes.drawPng(10454, LayoutHelper.rightAlignRes(10454, 0, frame10[0] + frame10[2], 2), frameRect[1] + 2, 2);
        BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
        short[] frame11 = frameRect;
        int panelRight = frame11[0] + frame11[2];
        int panelWidth = sideWidth;
        int rightTitleX = panelRight - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2;
        LayoutHelper.drawResCenteredY(10531, 0, barHeight, 2, frameRect[1], 2, 10531, rightTitleX, 0);
        short[] frame12 = frameRect;
        int detailX = frame12[0] + frame12[2] - sideWidth + 5;
        int detailY = LayoutHelper.offsetBelowButton(1, frame12[1], 5);
        int detailWidth = sideWidth - 10;
        int detailHeight = LayoutHelper.heightAboveButton(1, frameRect[3], -10);
        // The right column needs the selected hurdle's levels in levelStages, the same arrays as
        // cityGrid; otherwise it shows the empty text.
        if (cachedPages != null) {
            short[][] stages = levelStages;
            int current = selectedIndex;
            if (stages[current] != null && stages[current].length > 0) {
                // The notice box takes 85 pixels at the bottom of the column, ending 5 pixels
                // above the column's end.
                int noticeY = detailHeight + detailY - 90 + 5;
                TipDialog.drawFrame(5, detailX, noticeY, detailWidth, 85);
                String notice = noticeText;
                int textX = detailX + 5;
                int textWidth = detailWidth - 10;
                TipDialog.drawWrappedText(notice, textX, noticeY, textX, noticeY, textWidth, 85, 8321219, 0);
                String levelTitle = LocalizedText.getText(111, "", null) + cachedPages[selectedIndex];
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(levelTitle, textX, detailY, 0);
                int stageAreaHeight = LayoutHelper.heightAboveButton(1, frameRect[3], -10) - BasePaint.getFontHeight() - 90 - 5;
                int topCellWidth = textWidth / 3;
                int innerHeight = stageAreaHeight - 5;
                int topCellHeight = innerHeight * 2 / 5;
                int bottomCellWidth = (detailWidth - 5) / 2;
                int bottomCellHeight = innerHeight * 3 / 5;
                // the five level icons, as drawScreen draws them
                short[] stageIcons = {15184, 15185, 15186, 15187, 15188};
                String touchedKey = OverlayManager.touchedListKey;
                int touched = touchedKey != null && touchedKey.equals(stageListKey) ? OverlayManager.touchedIndex : -1;
                for (int stage = 0; stage < 5; stage++) {
                    int x;
                    int y;
                    int h;
                    int w;
                    // three cells on the top row, two on the bottom row
                    if (stage < 3) {
                        x = LayoutHelper.cellX(topCellWidth, 5, stage, detailX);
                        y = LayoutHelper.belowFont(detailY, 5);
                        h = topCellHeight;
                        w = topCellWidth;
                    } else {
                        x = LayoutHelper.cellX(bottomCellWidth, 5, stage - 3, detailX);
                        y = BasePaint.getFontHeight() + detailY + 10 + topCellHeight;
                        w = bottomCellWidth;
                        h = bottomCellHeight;
                    }
                    TipDialog.drawFrame(5, x, y, w, h);
                    int iconHeight = BaseRes.getResHeight(stageIcons[stage], 0);
                    int iconWidth = BaseRes.getResWidth(stageIcons[stage], 0);
                    int gap = LayoutHelper.divide(h - iconHeight, 3);
                    BaseRes.drawPng(TipDialog.getIconRes(stageIcons[stage], 1), LayoutHelper.centerX(w, iconWidth, 2, x), y + gap, 0);
                    String[][] names = stageNames;
                    int level = selectedIndex;
                    String name = names[level][stage];
                    int nameX = LayoutHelper.centerTextX(names[level][stage], w, 2, x);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(name, nameX, gap * 2 + y + iconHeight, 0);
                    // Marks follow the same rule as drawPage: before the open level 10517, the
                    // open one framed, after it 10519.
                    int[] progress = findGridIndex(chapterKey);
                    if (progress != null) {
                        int markRes;
                        if (stage < progress[1]) {
                            markRes = 10517;
                        } else if (stage == progress[1]) {
                            TipDialog.drawFrame(3, x - 3, y - 3, w + 6, h + 6);
                            markRes = -1;
                        } else if (stage > progress[1]) {
                            markRes = 10519;
                        } else {
                            markRes = 0;
                        }
                        LayoutHelper.drawResInCell(markRes, 0, h, 2, y, markRes, LayoutHelper.centerResX(markRes, 0, w, 2, x), 0);
                    }
                    if (stage == touched) {
                        x -= 3;
                        y -= 3;
                        w += 6;
                        h += 6;
                        TipDialog.drawFrame(3, x, y, w, h);
                    }
                }
                return;
            }
        }
        TipDialog.drawFrame(5, detailX, detailY, detailWidth, detailHeight);
        TipDialog.drawText(LocalizedText.getText(5, "", null), detailX + 5, detailY, 8321219, 0, 0);
    }
    public static boolean isSmallItem;
    public static short[] listRect;
    public static long extraTimeX;
    public static int reportCount;
    /**
     * font[fontLeft] is the default text colour of city rows and report text.
     */
    public static int[] font;
    public static int fontLeft;
    public static byte actionDetail;
    public static byte actionBack;
    public static byte actionExpedition;
    public static byte actionClose;

    /**
     * Draws the city page (phase 5) for state, matching updateRob's views.
     */
    public static void draw() {
        byte current = state;
        if (current == idleState) {
            // A null name list means the reply is pending: the list is skipped and the loading
            // text drawn.
            boolean isValue = (cityNames == null);
            GameUi.drawDialogTextShort((short) 8318);
            short[] dialogRect = PanelLayout.dialogRect;
            int x = dialogRect[0] + 5;
            int y = dialogRect[4] + 5;
            int w = dialogRect[2] - 30;
            int h = dialogRect[5] - 10;
            // 判斷列表項目數是否大於0,否則顯示提示
            if (ScrollList.getItemCount(cmdListKey) > 0 && !isValue) {
                boolean isValue2 = ScrollList.drawScrollBar(cmdListKey, x + w, y, h);
                w += (isValue2 ? 0 : 20);
                short listH = ScrollList.getBounds(cmdListKey)[5];
                int rowH = LayoutHelper.textQuotientDiff(cmdListKey, listH, 3);
                short offsetH = ScrollList.getBounds(cmdListKey)[4];
                // 設定繪圖區域
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(x, y - 3, w, h);
                // 繪製列表
                for (int i = 0; i < ScrollList.getItemCount(cmdListKey); i++) {
                    int offset = ScrollList.getItemOffset(cmdListKey, i);
                    // 判斷是否在可視範圍內
                    if (offset + rowH - offsetH > 0 && offset - offsetH <= h) {
                        // 取得目前選中的索引值
                        boolean selected = (ScrollList.getSelected(cmdListKey) == i && (claimedRounds == 0));
                        int selY = offset + y;
                        int rowY = selY - offsetH;
                        // 繪製列表框
                        DrawUtil.drawFrame(5, x, rowY, w, rowH);
                        int drawZIdL = x - 2;
                        // Status text table indexed by cityStates: entry 0 is empty and entries 1
                        // to 4 are texts 116 to 119.
                        String[] drawZhTxtL = new String[]{//列表繪製文字
                            "",
                            LocalizedText.getText(116, "", null),
                            LocalizedText.getText(117, "", null),
                            LocalizedText.getText(118, "", null),
                            LocalizedText.getText(119, "", null),
                        };
                        // The city icon is boostCodes[cityKinds[i]] mapped through ResIdMapper.
                        short jL = ResIdMapper.mapResId(boostCodes[cityKinds[i]]);
                        int jHBan = BaseRes.getResHeight(jL, 0);
                        int jWBan = BaseRes.getResWidth(jL, 0);
                        LayoutHelper.drawPngCentered(rowH, jHBan, 2, rowY, DrawUtil.getIconRes(jL, 0), drawZIdL + 5, 0);
                        String jHopTxt = cityNames[i];
                        int jZFontColor = LayoutHelper.sumOfFour(drawZIdL, jWBan, 5, 5);
                        int nameY = (rowH - BasePaint.getFontHeight() * 3) / 2 + rowY;
                        BasePaint.setColor(0x339999);
                        BasePaint.drawString(jHopTxt, jZFontColor, nameY, 0);
                        // 繪製該編隊位置
                        jHopTxt = LayoutHelper.appendIntFormatted(new StringBuilder().append(LocalizedText.getText(120, "", null)).append(cityPositions[i][0]).append(""), cityPositions[i][1], 223, "", null);
                        LayoutHelper.setColorDrawTextSumSimple(LayoutHelper.remainderFontHeightQuotient(3, rowH, 2, rowY), fontHeight, 0x7ef8c3, jHopTxt, jZFontColor, 0);
                        // 繪製狀態及剩餘時間
                        byte jZText = cityStates[i];
                        // State 2 is drawn green, states 3 and 4 red, and any other state in the
                        // default font colour.
                        int jZFont = font[fontLeft];
                        if (jZText != 0 && jZText != 1) {
                            if (jZText == 2) {
                                jZFont = 0x00ff00;
                            } else if (jZText == 3 || jZText == 4) {
                                jZFont = 0xff0000;
                            }
                        }
                        // 建立字串
                        StringBuilder builder = new StringBuilder();
                        LayoutHelper.appendFormattedSandwich(builder, drawZhTxtL[cityStates[i]], 1438, "", null, "");
                        // Time left is printed in whole seconds, timer / 1000: 65400 ms shows 65.
                        jHopTxt = LayoutHelper.appendQuotientText(cityTimers[i], 1000L, builder);
                        int timeY = LayoutHelper.remainderFontHeightQuotient(3, rowH, 2, rowY);
                        LayoutHelper.drawTextScaledOffset(fontHeight, 2, timeY, jZFont, jHopTxt, jZFontColor, 0);
                        if (selected) {
                            selY -= 3;
                            DrawUtil.drawFrame(3, drawZIdL, selY - offsetH, w + 4, rowH + 6);
                        }
                    }
                }
                // 還原繪圖區域
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {//沒有項目
                DrawUtil.drawFrame(5, x, y, GameUi.dialogRect[2] - 10, h);
                String text = isValue ? LocalizedText.getText(53, "", null) : LocalizedText.getText(5, "", null);
                DrawUtil.drawTextStyled(text, x + 5, y + 10, 0x7ef8c3, 0, 0);
            }
            OverlayManager.drawGroup("");
        } else if (current == focusState) {
            BattleMenu.drawDrenaCommand((short) 8309);
        } else if (current == idleState2) {// 空閒 列表2
            // idleState2 header: the selected city's icon, its name with text 121 and the seconds
            // left, then text 130 with cityTimes.
            GameUi.drawDialogTextShort((short) 8279);
            // 計算下方列表的區域
            short[] iZ = new short[4];
            iZ[0] = (short) (GameUi.dialogRect[0] + 5);
            iZ[1] = (short) (GameUi.dialogRect[4] + 5 + rowHeight + fontHeight);
            iZ[2] = (short) (GameUi.dialogRect[2] - 10 - 20);
            iZ[3] = (short) (GameUi.dialogRect[5] - 10 - (rowHeight + fontHeight));
            listRect = iZ;
            short x = iZ[0];
            short y = iZ[1];
            short w = iZ[2];
            short h = iZ[3];
            short jGuan = ResIdMapper.mapResId(boostCodes[cityKinds[selectedIndex]]);
            int jHBan = BaseRes.getResHeight(jGuan, 0);
            int jWBan = BaseRes.getResWidth(jGuan, 0);
            // 畫列表上標題框
            DrawUtil.drawFrame(5, x, GameUi.dialogRect[4] + 5, w + 20, rowHeight);
            int iZLeft = x + 5;
            int iconY = GameUi.dialogRect[4] + 5;
            LayoutHelper.drawPngCentered(rowHeight, jHBan, 2, iconY, jGuan, iZLeft, 0);
            String cityName = cityNames[selectedIndex];
            int jZhFontColor = jWBan + x + 15;
            StringBuilder titleBuilder = LayoutHelper.drawTextNewBuilder(GameUi.dialogRect[4], 5, 0x7ef8c3, cityName, jZhFontColor, 0)
                    .append(LocalizedText.getText(121, "", null));
            String kangKouTxt = LayoutHelper.appendQuotientText(cityTimers[selectedIndex], 1000L, titleBuilder);
            int jZFontColor = rowHeight / 3 + (GameUi.dialogRect[4] + 5);
            BasePaint.setColor(0xffffff);
            BasePaint.drawString(kangKouTxt, jZhFontColor, jZFontColor, 0);
            kangKouTxt = LocalizedText.getText(130, "", null) + cityTimes[selectedIndex];
            int totalY = rowHeight * 2 / 3 + (GameUi.dialogRect[4] + 5);
            BasePaint.setColor(0x7ef8c3);
            BasePaint.drawString(kangKouTxt, jZhFontColor, totalY, 0);
            LayoutHelper.drawResCentered(GameUi.dialogRect[4] + 5, rowHeight, 2, 3488, x, 0);
            short jDisX;
            short jDisY;
            // The count bar shows the current page and the page count, or 0 and 0 before the first
            // entry reply.
            if (entryPositions != null && selectedIndex >= 0) {
                jDisX = entryPositions[selectedIndex][0];
                jDisY = entryPositions[selectedIndex][1];
            } else {
                jDisY = 0;
                jDisX = 0;
            }
            isSmallItem = false;
            // 列表判定
            if (valneRen.gameHD.itemlist.ItemList.getItemCount(slotKey) > 0 && entryLabels != null) {
                short[] shorts = valneRen.gameHD.itemlist.ItemList.getListRects(slotKey);
                int drawWi = w + (valneRen.gameHD.itemlist.ItemList.drawList(slotKey, x + w, y, h) ? 0 : 20);
                // Row height is the list content height divided by the row count, less 3.
                int rowH = shorts[5] / valneRen.gameHD.itemlist.ItemList.getItemCount(slotKey) - 3;
                short offsetH = shorts[4];
                // 設定繪圖區域
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(x, y, drawWi, h);
                // 繪製 列表
                for (int i = 0; i < valneRen.gameHD.itemlist.ItemList.getItemCount(slotKey); i++) {
                    int offset = valneRen.gameHD.itemlist.ItemList.getItemOffset(slotKey, i);
                    // 判斷是否在可視範圍內
                    if (offset + rowH - offsetH > 0 && offset - offsetH <= h) {
                        // 取得目前選中的索引值
                        boolean selected = (valneRen.gameHD.itemlist.ItemList.getSelectedIndex(slotKey) == i && (frameCount == 0));
                        BattleMenu.findCityIndex(cityIds[selectedIndex]);
                        short resImg = DrawUtil.getIconRes(entryCounts[selectedIndex][i], 0);
                        int resH = BaseRes.getResHeight(resImg, 0);
                        int resW = BaseRes.getResWidth(resImg, 0);
                        String[][] labels = entryLabels;
                        if (labels != null && labels[selectedIndex] != null) {
                            int rowY = y + offset - offsetH;
                            DrawUtil.drawFrame(5, x, rowY, drawWi, rowH);
                            BaseRes.drawPng(resImg, iZLeft, (rowH - resH) / 2 + rowY, 0);// 繪製圖標
                            if (entryLabels == null) {
                                continue;
                            }
                            StringBuilder labelBuilder = new StringBuilder();
                            LayoutHelper.appendSumText(i, 1, labelBuilder, "");
                            labelBuilder.append(entryLabels[selectedIndex][i]);
                            labelBuilder.append("");
                            String jHopTxt = LayoutHelper.appendIntFormattedText(labelBuilder, entryFlags[selectedIndex][i], 1586, "", null, "");
                            int textX = resW + iZLeft + 5;
                            int textY = (rowH - BasePaint.getFontHeight() * 2) / 2 + rowY;
                            BasePaint.setColor(0x7ef8c3);
                            BasePaint.drawString(jHopTxt, textX, textY, 0);
                            // 第2行 顯示
                            StringBuilder detailBuilder = new StringBuilder();
                            LayoutHelper.appendTextPrefix(1981, "", null, detailBuilder, "");
                            jHopTxt = detailBuilder.append(entryTexts[selectedIndex][i]).append(entryDurations[selectedIndex][i]).toString();
                            int detailY = LayoutHelper.sumMinusDiff(LayoutHelper.remainderFontHeightQuotient(2, rowH, 2, y), fontHeight, offset, offsetH);
                            BasePaint.setColor(font[fontLeft]);
                            BasePaint.drawString(jHopTxt, textX, detailY, 0);
                        }
                        if (selected) {
                            DrawUtil.drawFrame(3, x - 2, LayoutHelper.sumDiffSimple(offset, y, 3, offsetH), drawWi + 4, rowH + 6);
                        }
                    }
                }
                // 還原繪圖區域
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {
                // 列表沒有項目
                DrawUtil.drawFrame(5, x, y, GameUi.dialogRect[2] - 10, h);
                String jTishi = LocalizedText.getText(5, "", null);
                DrawUtil.drawTextStyled(jTishi, iZLeft, y + 5, 0x7ef8c3, 0, 0);
            }
            // 繪製群組項目
            OverlayManager.drawGroup("");
            // 繪製數量條寬
            GameUi.drawCountBarWide(LayoutHelper.halfOffset(2, OverlayManager.getGroupItemX("", "")), OverlayManager.getGroupItemY("", ""), jDisX, jDisY);
        } else if (current == levelFive) {
            // The join view: a 60-pixel header with the city, then a text body chosen by
            // itemCount2.
            byte action = actionState;
            if (action == actionDetail) {
                short[] jZlist = GameUi.dialogRect;
                int jZL = jZlist[0] - 20;
                int drawZTop = jZlist[1] + GameUi.itemHeight - 5;
                short[] jZBounds = GameUi.dialogRect;
                int jZRight = jZBounds[2] + 40;
                LayoutHelper.setClipQuotient(jZBounds[3], GameUi.itemHeight, 5, 24, jZL, drawZTop, jZRight);
                short[] iZlist = GameUi.dialogRect;
                // 繪製主要的矩形背景
                DrawUtil.drawOption(iZlist[0] - 20, iZlist[1], GameUi.rowHeight, GameUi.dialogRect[2] + 40, 923, false);
                PanelLayout.drawReturnIcon();
                short[] jHCDialog = GameUi.dialogRect;
                GameUi.drawClippedBar(jHCDialog[0], jHCDialog[4], jHCDialog[2], 65);
                // 繪製頁面上方標籤
                TabPanel.draw(itemKey);
                MenuStore.drawMenu(itemKey, true, false);
                short[] jZShopId = GameUi.dialogRect;
                int jZShopWid = jZShopId[2] - 10;
                int jShopHeight2 = jZShopId[0] + 5;
                int xGuan = jZShopId[4] + 5;
                DrawUtil.drawFrame(5, jZShopId[0] + 5, jZShopId[4] + 5, jZShopId[2] - 10, 60);
                short guan = ResIdMapper.mapResId(boostCodes[cityKinds[selectedIndex]]);
                int guanH = BaseRes.getResHeight(guan, 0);
                int resW = BaseRes.getResWidth(guan, 0);
                // 繪製圖標
                int iconX = jShopHeight2 + 5;
                LayoutHelper.drawPngCentered(60, guanH, 2, xGuan, guan, iconX, 0);
                int jShopHeight;
                String txt1;
                int y1;
                int textColor;
                // With hasRetry the time uses text 1405 in red; otherwise text 124 in green.
                if (hasRetry) {
                    String jTuan = cityNames[selectedIndex];
                    jShopHeight = jShopHeight2 + resW + 10;
                    int disY = (60 - fontHeight * 2) / 2 + xGuan;
                    BasePaint.setColor(0x7ef8c3);
                    BasePaint.drawString(jTuan, jShopHeight, disY, 0);
                    StringBuilder builder = new StringBuilder()
                            .append(LocalizedText.getText(1405, "", null));
                    txt1 = LayoutHelper.appendQuotientText(cityTimers[selectedIndex], 1000L, builder);
                    int baseY = LayoutHelper.centerTextTop(fontHeight, 2, 60, 2, xGuan);
                    y1 = BasePaint.getFontHeight() + baseY;
                    textColor = 0xff0000;
                } else {
                    String jTuan = cityNames[selectedIndex];
                    jShopHeight = jShopHeight2 + resW + 10;
                    int disY = (60 - fontHeight * 2) / 2 + xGuan;
                    BasePaint.setColor(0x7ef8c3);
                    BasePaint.drawString(jTuan, jShopHeight, disY, 0);
                    StringBuilder builder = new StringBuilder()
                            .append(LocalizedText.getText(124, "", null));
                    txt1 = LayoutHelper.appendQuotientText(cityTimers[selectedIndex], 1000L, builder);
                    int baseY = LayoutHelper.centerTextTop(fontHeight, 2, 60, 2, xGuan);
                    y1 = BasePaint.getFontHeight() + baseY;
                    textColor = 0x00ff00;
                }
                BasePaint.setColor(textColor);
                BasePaint.drawString(txt1, jShopHeight, y1, 0);
                // 下方文字框的位置與高度
                int boxY = LayoutHelper.sumWithFontWidth(43, LayoutHelper.sumOfFour(GameUi.dialogRect[4], 5, 60, 5), 5);
                short[] jHShenJing = GameUi.dialogRect;
                int drawHeight = LayoutHelper.sumDiffSimple(jHShenJing[4], jHShenJing[5], 5, boxY);
                String jTuan;
                int boxColor;
                // itemCount2 0 (set by showJoinMenu) shows the report times and count. 1 shows the
                // action and banner texts, each replaced by text 131 when empty. Other values stop
                // drawing here.
                if (itemCount2 == 0) {
                    StringBuilder builder;
                    int lastTextId;
                    if (hasRetry) {
                        builder = LayoutHelper.newBuilder("");
                        builder.append(LocalizedText.getText(125, "", null));
                        builder.append(extraTimeX);
                        LayoutHelper.appendLineAndText(builder, "\n", 126, "", null);
                        builder.append(reportEndTime);
                        builder.append("\n");
                        lastTextId = 127;
                    } else {
                        builder = LayoutHelper.newBuilder("");
                        builder.append(LocalizedText.getText(128, "", null));
                        builder.append(extraTimeX);
                        LayoutHelper.appendLineAndText(builder, "\n", 129, "", null);
                        builder.append(reportEndTime);
                        builder.append("\n");
                        lastTextId = 130;
                    }
                    jTuan = builder.append(LocalizedText.getText(lastTextId, "", null)).append(reportCount).toString();
                    boxY += 5;
                    drawHeight -= 10;
                    boxColor = font[fontLeft];
                } else {
                    if (itemCount2 != 1) {
                        return;
                    }
                    if (actionText == null || actionText.equals("")) {
                        actionText = LocalizedText.getText(131, "", null);
                    }
                    if (bannerText == null || bannerText.equals("")) {
                        bannerText = LocalizedText.getText(131, "", null);
                    }
                    StringBuilder builder = new StringBuilder();
                    LayoutHelper.appendTextPrefix(2093, "", null, builder, "");
                    builder.append(actionText);
                    LayoutHelper.appendFormattedSandwich(builder, "", 132, "", null, "");
                    jTuan = builder.append(bannerText).toString();
                    boxY += 5;
                    drawHeight -= 10;
                    boxColor = font[fontLeft];
                }
                DrawUtil.drawTextBox(jTuan, iconX, boxY, iconX, boxY, jZShopWid, drawHeight, boxColor, 0);
            } else if (action == actionBack) {
                BattleMenu.drawDrenaCommand((short) 8309);
            } else if (action == actionExpedition) {
                // The expedition and close views hand drawing to their own classes.
                ArmyResManage.openExpedition();
            } else if (action == actionClose) {
                DrawUtil.endDraw();
            }
        } else if (current == fallbackState) {
            BattleMenu.drawDrenaCommand((short) 8311);
        }
    }
    
    public static int frameLimit;
    public static String checkKey; // 检查键
    public static String[] hurdleDescs; // 关卡描述数组
    public static byte listScreen;
    public static byte detailScreen;
    public static String rowKey;
    /**
     * Draws the hurdle choice list from parseHurdleChoice: a heading with the hurdle and level
     * names, one row per hurdle entry with icon, name, reward and description, and the kill
     * message popup on top while isActive.
     */
    public static void drawDetail2() {
        TipPanel.drawReturnButton(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 236);
        
        GameUi.drawClippedBar(frameRect[0], frameRect[1],	listHeight + 5, frameRect[3]);
		int[] clip2 = BasePaint.getClip(); // 剪裁
		int resHeight = BaseRes.getResHeight(10454, 0);
		LayoutHelper.setClipQuotient(listHeight, 5, 2, frameRect[0],
				frameRect[1] + 2, resHeight);
		BaseRes.drawPng(10454, frameRect[0] + 2, frameRect[1] + 2, 0);

		LayoutHelper.setClipQuotient(listHeight, 5, 2, LayoutHelper
				.halfOffset(listHeight, 5, 2, frameRect[0]),
				frameRect[1] + 2, resHeight);
		BaseRes.drawPng(10454,
				LayoutHelper.resWidthDiff(10454, 0, (listHeight + 5) + frameRect[0], 2),
				 frameRect[1] + 2, 2);

		BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
		LayoutHelper.drawPngCenteredSum(10481, 0, resHeight, 2, frameRect[1], 2, 10481,
				LayoutHelper.quotientWidthOffset(10481, 0, (listHeight + 5), 2, frameRect[0]), 0);

		short[] aRect1 = ScrollList.getBounds(killListKey);
		// rowKey null makes an empty list show the loading text instead of text 5.
		boolean bool = rowKey == null;
		
		// The heading reads cachedPages and checkTexts at selectedIndex2 and currentLevel, so both
		// indexes must be inside those arrays.
		DrawUtil.drawOutlinedText(
				cachedPages[selectedIndex2] + checkTexts[selectedIndex2][currentLevel], aRect1[0] + 5,
				LayoutHelper.quotientSumSimple(rowHeight, fontHeight, 2, frameRect[1] + resHeight + 5),
				aRect1[0] + 5,
				LayoutHelper.quotientSumSimple(rowHeight, fontHeight, 2, frameRect[1] + resHeight + 5),
				aRect1[2], rowHeight,
				colors[colorIndex], 0);
		
		BaseRes.drawPng(3488, aRect1[0], frameRect[1] + resHeight + 5 + rowHeight, 0);
		// 绘制列表内容
		if (ScrollList.getItemCount(killListKey) <= 0) {
			DrawUtil.drawFrame(5, frameRect[0] + 5, aRect1[1], listHeight - 5, aRect1[3]);
			DrawUtil.drawShadowText(
					bool ? LocalizedText.getText(53, "", null) : LocalizedText.getText(5, "", null),
					aRect1[0] + 5, aRect1[1] + 5, 8321219, 0, 0);
		} else {
			boolean bool2 = ScrollList.drawScrollBar(killListKey, aRect1[0] + aRect1[2], aRect1[1],
					aRect1[3]);
			int width = aRect1[2] + (bool2 ? 0 : 20);
			int height1 = LayoutHelper.textQuotientDiff(killListKey, aRect1[5], 3);
			short dialogHeight = aRect1[4];

			// 剪裁处理
			clip2 = BasePaint.getClip();
			BasePaint.setClip(aRect1[0], aRect1[1] - 3, width, aRect1[3]);

			// 绘制每个列表项
			for (int i = 0; i < ScrollList.getItemCount(killListKey); i++) {
				int itemY = ScrollList.getItemOffset(killListKey, i); // 获取项目偏移
				if (itemY + height1 - dialogHeight <= 0 || itemY - dialogHeight > aRect1[3]) {
					continue; // 跳过不在可视范围内的项目
				}

				boolean selected = (ScrollList.getSelected(killListKey) == i); // 是否选中
				int itemYpos = aRect1[1] + itemY;

				DrawUtil.drawFrame(5, aRect1[0], itemYpos - dialogHeight, width, height1);

				// 绘制图标
				short iconRes = DrawUtil.getIconRes(hurdleIds[i],
						0);
				int iconH = BaseRes.getResHeight(iconRes, 0);
				int iconW = BaseRes.getResWidth(iconRes, 0);

				BaseRes.drawPng(iconRes, aRect1[0] + 5,
						aRect1[1] + itemY + (height1 - iconH) / 2 - dialogHeight, 0);

				// 绘制文字信息
				StringBuilder nameBuilder = new StringBuilder();
				LayoutHelper.appendIntFormattedText(i, 1, nameBuilder, "");
				String name1 = LayoutHelper.finishFormattedText(nameBuilder.append(hurdleNames[i]).append(""),
						hurdleRewards[i], 1586, "", null, "");

				// 绘制名称文字
				int textX = aRect1[0] + 5 + iconW + 5;
				int textY1 = aRect1[1] + (height1 - fontHeight * 2) / 2 + itemY - dialogHeight;
				BasePaint.setColor(8321219);
				BasePaint.drawString(name1, textX, textY1, 0);

				// 绘制奖励描述
				StringBuilder descBuilder = new StringBuilder();
				LayoutHelper.appendFormattedText(1981, "", null, descBuilder, "");
				String desc = descBuilder.append(hurdleDescs[i]).append(hurdleSpeeds[i]).toString();

				int textY2 = aRect1[1] + (height1 - fontHeight * 2) / 2 + itemY + fontHeight - dialogHeight;
				BasePaint.setColor(colors[colorIndex]);
				BasePaint.drawString(desc, textX, textY2, 0);
				

				// 绘制选中效果
				if (selected) {
					DrawUtil.drawFrame(3, aRect1[0] - 2, aRect1[1] + itemY - 5 + 2 - dialogHeight,
							width + 4, height1 + 6);
				}
			}
			// 恢复剪裁区域
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
		}

		OverlayManager.drawGroup("");
		ComfiefCommands.drawCommands();
		if (isActive) {
			GameUi.drawDialogTextShort((short) 210);
			BasePaint.setColor(6280918);
			BasePaint.drawStringRect(detailLines[0], GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 5,
					GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 20,
					GameUi.dialogRect[5] - 10);
			// The second popup text starts below the first text's measured height.
			int lineHeight = DrawUtil.measureText(detailLines[0], DrawUtil.screenWidth - 20);
			BasePaint.setColor(3328089);
			BasePaint.drawStringRect(detailLines[1], GameUi.dialogRect[0] + 10,
					GameUi.dialogRect[4] + 5 + lineHeight, GameUi.dialogRect[0] + 10,
					GameUi.dialogRect[4] + 5 + lineHeight, GameUi.dialogRect[2] - 20,
					GameUi.dialogRect[5] - 10 - lineHeight);
			OverlayManager.drawGroup("");
		}
    }
    /**
     * Draws the run's level grid while currentScreen is listScreen, and the hurdle choice list for
     * detailScreen.
     */
    public static void drawScreen() {
        if (currentScreen == listScreen) {
            TipPanel.drawReturnButton(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 214);

            GameUi.drawClippedBar(frameRect[0], frameRect[1],	listHeight + 5, frameRect[3]);
            int[] clip2 = BasePaint.getClip(); // 剪裁
            int resHeight = BaseRes.getResHeight(10454, 0);
            LayoutHelper.setClipQuotient(listHeight, 5, 2, frameRect[0],
                    frameRect[1] + 2, resHeight);
            BaseRes.drawPng(10454, frameRect[0] + 2, frameRect[1] + 2, 0);

            BasePaint.setClip(frameRect[0] + (listHeight+5)/2, frameRect[1] + 2, (listHeight+5)/2,
                    resHeight);
            BaseRes.drawPng(10454,
                    LayoutHelper.resWidthDiff(10454, 0, (listHeight + 5) + frameRect[0], 2),
                    frameRect[1] + 2, 2);

            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
            LayoutHelper.drawPngCenteredSum(10530, 0, resHeight, 2, frameRect[1], 2, 10530,
                    LayoutHelper.quotientWidthOffset(10530, 0, (listHeight + 5), 2, frameRect[0]), 0);
            // checkTexts null means the hurdle list has not arrived, so the grid shows the loading
            // text.
            boolean bool4 = (checkTexts == null);
            // 关卡网格区域
            short[] aRect3 = new short[] { (short) (frameRect[0] + 5),
                    (short) (LayoutHelper.sumWithFontWidth(1, frameRect[1], 5) + BasePaint.getFontHeight()), (short) (listHeight - 5),
                    (short) (frameRect[3] - (10) - DrawUtil.getItemHeight(1) - BasePaint.getFontHeight()) };
            int gridWidth = (aRect3[2] - 15) / 2; // 每个网格宽度
            int gridHeight = (aRect3[3] - 30) / 5; // 每个网格高度
            int gridX = aRect3[0] + 5;
            int gridY = aRect3[1] + 5;

            // 5x2网格
            for (int i = 0; i < 10; i++) {
                DrawUtil.drawFrame(5, gridX, gridY, gridWidth, gridHeight);
                if (i % 2 == 1) {
                    gridX = aRect3[0] + 5;
                    gridY += gridHeight + 5;
                } else {
                    gridX += gridWidth + 5;
                }
            }


            String description = "";
            if (cursorOffset == 1 || debtLevel > 0) {
                description = LocalizedText.getText(108, "", null) + coinCount;
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(description, aRect3[0] + 5, aRect3[1] - BasePaint.getFontHeight(), 0);
            } else if (cursorOffset == 0 || cursorOffset == 2) {
                description = LocalizedText.getText(109, "", null);
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(description, aRect3[0] + 5, aRect3[1] - BasePaint.getFontHeight(), 0);
            }

            // The grid position is reset before the names are placed cell by cell.
            gridX = aRect3[0] + 5;
            gridY = aRect3[1] + 5;
            if (bool4) {
                DrawUtil.drawFrame(5, aRect3[0], aRect3[1], aRect3[2], aRect3[3]);
                DrawUtil.drawShadowText(
                        bool4 ? LocalizedText.getText(53, "", null) : LocalizedText.getText(5, "", null), aRect3[0] + 5,
                        aRect3[1] + 10, 8321219, 0, 0);
            } else {
                short[] citySmallIconIds = new short[] {3188 ,3189 ,3190 ,3191 ,
                        3177 ,3178 ,3179 ,3180 ,3181 ,3182};
                for (int i = 0; i < 10; i++) {
                    int smallIconRes = BaseRes.getResHeight(citySmallIconIds[i], 0);
                    int smallIconW = BaseRes.getResWidth(citySmallIconIds[i], 0);
                    LayoutHelper.drawPngQuotientOffset(gridHeight, smallIconRes, 2, gridY, citySmallIconIds[i], gridX + 5, 0);
                    LayoutHelper.setColorDrawTextFont(gridHeight, 2, gridY, 8321219,
                            cachedPages[i],  LayoutHelper.textWidthQuotientOffset(cachedPages[i], smallIconW + gridWidth + 5, 2, gridX), 0);
                    // 如果是当前关卡，绘制聚焦效果
                    if (selectedIndex2 == i) {
                        DrawUtil.drawFrame(3, gridX - 3, gridY - 3, gridWidth + 6, gridHeight + 6);
                    }

                    if (i % 2 == 1) {
                        gridX = aRect3[0] + 5;
                        gridY += gridHeight + 5;
                    } else {
                        gridX += gridWidth + 5;
                    }
                }
            }

            GameUi.drawClippedBar(frameRect[0] + frameRect[2] - listHeight, frameRect[1],	listHeight, frameRect[3]);
            clip2 = BasePaint.getClip(); // 剪裁
            resHeight = BaseRes.getResHeight(10454, 0);
            BasePaint.setClip(frameRect[0] + frameRect[2] - listHeight,
                    frameRect[1] + 2, listHeight / 2, resHeight);
            BaseRes.drawPng(10454, frameRect[0] + frameRect[2] - listHeight + 2, frameRect[1] + 2, 0);

            BasePaint.setClip(frameRect[0] + frameRect[2] - listHeight / 2,
                    frameRect[1] + 2, listHeight / 2, resHeight);
            BaseRes.drawPng(10454,
                    LayoutHelper.resWidthDiff(10454, 0, (frameRect[0] + frameRect[2]), 2),
                    frameRect[1] + 2, 2);

            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
            LayoutHelper.drawPngCenteredSum(10531, 0, resHeight, 2, frameRect[1], 2, 10531,
                    frameRect[0] + frameRect[2] - (listHeight + BaseRes.getResWidth(10531, 0)) / 2, 0);
            // 绘制列表内容
            boolean bool = ((cachedPages == null));
            short[] aRect1 = new short[] { (short) (frameRect[0] + frameRect[2] - listHeight + 5),
                    (short) (LayoutHelper.sumWithFontWidth(1, frameRect[1], 5)), (short) (listHeight - 10),
                    (short) (frameRect[3] - DrawUtil.getItemHeight(1) - (10)) };
            if (!bool) {
                String selectedHurdleText = LocalizedText.getText(111, "", null) + cachedPages[selectedIndex2];
                BasePaint.setColor(colors[colorIndex]);
                BasePaint.drawString(selectedHurdleText, aRect1[0] + 5, aRect1[1], 0);
            }


            // A missing or empty level list for the selected hurdle shows text 5.
            if ((cityGrid == null) || (cityGrid[selectedIndex2] == null) || (cityGrid[selectedIndex2].length <= 0)) {
                DrawUtil.drawFrame(5, aRect1[0], aRect1[1], aRect1[2], aRect1[3]);
                DrawUtil.drawShadowText(LocalizedText.getText(5, "", null), aRect1[0] + 5, aRect1[1], 8321219, 0, 0);
            } else {
                int noticeY = aRect1[3] + aRect1[1] - 90 + 5;
                DrawUtil.drawFrame(5, aRect1[0], noticeY, aRect1[2], 85);
                DrawUtil.drawOutlinedText(noticeText, aRect1[0] + 5, noticeY, aRect1[0] + 5,
                        noticeY, aRect1[2] - 10, 85, 8321219, 0);

                // 计算关卡图标的绘制区域
                int areaHeight = frameRect[3] - DrawUtil.getItemHeight(1) - 5 - BasePaint.getFontHeight() - 90 - 5 - 5;
                int buttonWidth = (aRect1[2] - 10) / 3;
                int buttonHeight = areaHeight * 2 / 5;
                int buttonWidth1 = (aRect1[2] - 5) / 2;
                int buttonHeight1 = areaHeight * 3 / 5;

                // the five level icons: placeholder pictures at free ids (no code names them)
                short[] smallIconIds = new short[] {15184, 15185, 15186, 15187, 15188};

                int selectedGridIndex = -1;
                if (OverlayManager.selectedGroup != null
                        && OverlayManager.selectedGroup.equals(battleInfoKey)) {
                    selectedGridIndex = OverlayManager.selectedIndex ;
                }

                for (int i2 = 0; i2 < 5; i2++) {
                    int buttonX;
                    int buttonY;
                    int currentButtonWidth;
                    int currentButtonHeight;

                    // 前三个一行，后两个一行
                    if (i2 < 3) {
                        buttonX = LayoutHelper.stepOffset(buttonWidth, 5, i2, aRect1[0]);
                        buttonY = LayoutHelper.belowFontOffset(aRect1[1], 5);
                        currentButtonWidth = buttonWidth;
                        currentButtonHeight = buttonHeight;
                    } else {
                        buttonX = LayoutHelper.stepOffset(buttonWidth1, 5, i2 - 3, aRect1[0]);
                        buttonY = BasePaint.getFontHeight() + aRect1[1] + 10 + buttonHeight;
                        currentButtonWidth = buttonWidth1;
                        currentButtonHeight = buttonHeight1;

                    }

                    // 绘制关卡状态框架
                    DrawUtil.drawFrame(5, buttonX, buttonY, currentButtonWidth, currentButtonHeight);

                    // 绘制关卡图标
                    int hurdleHeight = BaseRes.getResHeight(smallIconIds[i2], 0);
                    int hurdleWidth = BaseRes.getResWidth(smallIconIds[i2], 0);
                    int hurdleOffsetY = LayoutHelper.fontQuotientOffset(currentButtonHeight - hurdleHeight, 3);
                    int hurdleRes = DrawUtil.getIconRes(smallIconIds[i2], 1);
                    int hurdleOffsetX =  LayoutHelper.quotientSumSimple(currentButtonWidth, hurdleWidth, 2, buttonX);
                    BaseRes.drawPng(hurdleRes, hurdleOffsetX,
                            buttonY + hurdleOffsetY, 0);

                    // 绘制关卡名称
                    String hurdleName = checkTexts[selectedIndex2][i2];
                    int hurdleNameX = LayoutHelper.textWidthQuotientOffset(checkTexts[selectedIndex2][i2], currentButtonWidth, 2, buttonX);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(hurdleName,
                            hurdleNameX, buttonY + hurdleHeight + hurdleOffsetY * 2, 0);

                    // 绘制关卡完成状态
                    indexOfCity(currentHurdleId);
                    // Only the open level gets status mark 10516 and a frame, and only while
                    // attemptCount is 3; otherwise statusIconType stays -1 for it.
                    int[] grid = findGridIndex(chapterKey);
                    int statusIconType = -1;
                    if (grid != null) {

                        if (i2 < grid[1]) {
                            // 之前的关卡
                            statusIconType = 10517;
                        } else if (i2 == grid[1]) {
                            // 当前关卡
                      		if (attemptCount == 3) {
                      			DrawUtil.drawFrame(3, buttonX - 3, buttonY - 3, currentButtonWidth + 6, currentButtonHeight + 6);
                      			statusIconType = 10516;
                      		}
                        } else if (i2 > grid[1]) {
                            // 后续关卡
                            statusIconType = 10519;
                        }

                        // 绘制状态图标
                        LayoutHelper.drawPngCentered(statusIconType, 0, currentButtonHeight, 2, buttonY,statusIconType, LayoutHelper.quotientWidthOffset(statusIconType, 0, currentButtonWidth, 2, buttonX), 0);
                    }

                    // 绘制选中项的聚焦效果
                    if (i2 == selectedGridIndex) {
                        DrawUtil.drawFrame(3, buttonX - 3, buttonY - 3, currentButtonWidth + 6, currentButtonHeight + 6);
                    }
                }
            }
            OverlayManager.drawGroup(checkKey);

        }  else if (currentScreen == detailScreen) {
            drawDetail2();
        }
    }
    /**
     * Reads a grouped item reply: an int status, then for status 0 the group count and, per group,
     * its items (long id, five UTF strings, a line count and that many lines). Status -1 shows
     * warning 136, and other values change nothing.
     */
    public static void loadData(String filepath) {
		DrawUtil.closable = false;
		int state = BaseIO.readInt(filepath);
		if (state == 0) {
			int groupCount = BaseIO.readInt(filepath);
			itemIds = new long[groupCount][];
			itemLabels = new String[groupCount][];
			itemTexts = new String[groupCount][];
			bannerRows = new String[groupCount][];
			cellRows = new String[groupCount][];
			battleInfoTexts = new String[groupCount][];
			battleInfoLines = new String[groupCount][][];
			for (int group = 0; group < groupCount; ++group) {
				int itemCount = BaseIO.readInt(filepath);
				itemIds[group] = new long[itemCount];
				itemLabels[group] = new String[itemCount];
				itemTexts[group] = new String[itemCount];
				bannerRows[group] = new String[itemCount];
				cellRows[group] = new String[itemCount];
				battleInfoTexts[group] = new String[itemCount];
				battleInfoLines[group] = new String[itemCount][];
				for (int item = 0; item < itemCount; ++item) {
					itemIds[group][item] = BaseIO.readLong(filepath);
					itemLabels[group][item] = BaseIO.readUTF(filepath);
					itemTexts[group][item] = BaseIO.readUTF(filepath);
					bannerRows[group][item] = BaseIO.readUTF(filepath);
					cellRows[group][item] = BaseIO.readUTF(filepath);
					battleInfoTexts[group][item] = BaseIO.readUTF(filepath);

					int lineCount = BaseIO.readInt(filepath);
					battleInfoLines[group][item] = new String[lineCount];
					for (int line = 0; line < lineCount; ++line) {
						battleInfoLines[group][item][line] = BaseIO.readUTF(filepath);
					}

				}
			}
			// frameLimit is the group count, which is the row count of layoutCityMenu(0).
			frameLimit = groupCount;
			// With no coins, the task view goes to taskInfo (cmdClose2); otherwise the run goes to
			// its level list (flowRefresh).
			if (coinCount <= 0) {
				taskState = cmdClose2;
			} else {
				drenaState = flowRefresh;
			}
			layoutCityMenu(0);
		} else if (state == -1) {
			DrawUtil.showWarning( LocalizedText.getText(136, "", null));
		}
	}
    public static int listScroll;
    public static boolean needsRequest;
    public static byte subState;
    public static int pageIndex;
    public static int[] listRightButton;
    public static int[] listLeftButton;
    public static int[] listCenterButton;
    public static byte defaultStep = 1;
    public static int listFocusIndex;
    public static int detailType;
    public static byte listState;
    public static int[] detailRightButton;
    public static int[] detailCenterButton;
    public static int[] detailTopButton;
    public static int[] detailLeftButton;
    public static int detailFocus;
    public static int selectedRow;
    public static boolean altState;
    public static int halfWidth;
    public static byte pageState;
    public static int scrollY;
    public static int requestKind;
    public static int columnWidth = TipDialog.screenWidth - 15;
    public static int offsetX;
    public static int buttonWidth;
    public static int offsetY;
    public static int buttonHeight;
    public static long timestamp;
    public static byte viewState;
    public static byte prevState;
    public static byte cmdList;
    public static byte listStateInit;
    public static byte pageStateInit;
    public static byte subStateList;
    public static byte subStateDetail;
    public static byte subStateResult;
    public static byte popupState;
    
    // Reads the info reply and lays out the info dialog with its three buttons.
    public static void loadState(final String s)
    {
        TipDialog.closable = false;
        // A status byte of -1 shows message 2127; other nonzero values leave everything unchanged.
        final byte byte1 = BaseIO.readByte(s);
        if (byte1 == -1) {
            TipDialog.showMessage(LocalizedText.getText(2127, "", null));
            return;
        }
        if (byte1 != 0) {
            return;
        }
        // Fields follow in order: the attempt byte, the innerTime long and three UTF strings.
        BattleMenu.attemptCount = BaseIO.readByte(s);
        BattleMenu.innerTime = BaseIO.readLong(s);
        BattleMenu.jumpLabel = BaseIO.readUTF(s);
        BattleMenu.keyLabel = BaseIO.readUTF(s);
        BattleMenu.footer = BaseIO.readUTF(s);
        BattleMenu.nextState = BattleMenu.cmdOpen;
        // itemCount 2 when no run is known lets the top panel's second button open the task view
        // directly.
        BattleMenu.itemCount = ((BattleMenu.attemptCount == 0 || BattleMenu.currentHurdleId == -1L) ? 2 : 0);
        final int itemHeight = TipDialog.getImageHeight(40);
        final short[] rect = valneRen.game.GameUi.dialogRect;
        // frameA sits at the right edge, frameC at the left and frameB in the centre, all on the
        // row 15 pixels above the dialog bottom.
        BattleMenu.frameA = new int[] { rect[0] + rect[2] - TipDialog.getImageWidth(40), LayoutHelper.bottomAlign(rect[1], rect[3], -15, itemHeight), TipDialog.getImageWidth(41), itemHeight };
        BattleMenu.frameC = new int[] { rect[0], LayoutHelper.bottomAlign(rect[1], rect[3], -15, itemHeight), TipDialog.getImageWidth(41), itemHeight };
        BattleMenu.frameB = new int[] { LayoutHelper.centerImage(41, rect[2], 2, rect[0]), LayoutHelper.bottomAlign(rect[1], rect[3], -15, itemHeight), TipDialog.getImageWidth(41), itemHeight };
        // pageLogicNew hit-tests the top panel buttons under these names.
        BattleMenu.panelRectA = BattleMenu.frameA;
        BattleMenu.panelRectB = BattleMenu.frameB;
        BattleMenu.panelRectC = BattleMenu.frameC;
        valneRen.game.GameUi2.remove(BattleMenu.menuKey);
        final short contentY = valneRen.game.GameUi.dialogRect[4];
        final short contentHeight = valneRen.game.GameUi.dialogRect[5];
        final StringBuilder builder = new StringBuilder();
        builder.append(BattleMenu.jumpLabel);
        LayoutHelper.appendText(builder, "", 82, "", null, "");
        builder.append(BattleMenu.keyLabel);
        LayoutHelper.appendTextLine(builder, "\n", 81, "", null);
        // The text area shows jumpLabel, text 82, keyLabel, a new line with text 81, then the
        // footer.
        BattleMenu.queryText = builder.append(BattleMenu.footer).toString();
        final short[] textRect = new short[] { (short)(valneRen.game.GameUi.dialogRect[0] + 5), (short)(contentY + 5), (short)(valneRen.game.GameUi.dialogRect[2] - 30), (short)(contentHeight - 10) };
        valneRen.game.GameUi2.createTextArea(BattleMenu.menuKey, textRect);
        // The content height is measured for the area's width, so the text can scroll.
        final int b = TipDialog.getTextHeight(BattleMenu.queryText, textRect[2]);
        valneRen.game.GameUi2.setContentSize(BattleMenu.menuKey, textRect[2], b);
        // actionIndex 2 and cursorOffset 0 are defaults until readMenuState chooses other values.
        BattleMenu.actionIndex = 2;
        BattleMenu.cursorOffset = 0;
    }
    
    public static void onConfirm()
    {
        // needsRequest sends packet 6402 with a 0 byte, the body of a sweep request with
        // refreshType 0; otherwise the list page opens at once.
        if (BattleMenu.needsRequest) {
            NetRespPoller.send((short)6402, new byte[] { 0 });
            TipDialog.showWaiting(LocalizedText.getText(53, "", null));
        }
        else {
            BattleMenu.nextState = BattleMenu.cmdList;
            openPage();
        }
    }
    
    public static void openDetailPage()
    {
        // detailType 0 lays out the list page, 1 the detail buttons with focus 3, and 2 asks for
        // the battle info first.
        final int type = BattleMenu.detailType;
        if (type == 0) {
            BattleMenu.subState = BattleMenu.subStateList;
            initListPage();
        }
        else if (type == 1) {
            BattleMenu.subState = BattleMenu.subStateDetail;
            final int rightWidth = TipDialog.getImageWidth(40);
            final int width = TipDialog.getImageWidth(41);
            final int height = TipDialog.getImageHeight(40);
            final short[] rect = valneRen.game.GameUi.dialogRect;
            BattleMenu.detailRightButton = new int[] { rect[0] + rect[2] - rightWidth, valneRen.game.GameUi.buttonY, rightWidth, height };
            BattleMenu.detailCenterButton = new int[] { LayoutHelper.center(valneRen.game.GameUi.dialogRect[2], width, 2, valneRen.game.GameUi.dialogRect[0]), valneRen.game.GameUi.buttonY, width, height };
            BattleMenu.detailLeftButton = new int[] { valneRen.game.GameUi.dialogRect[0], valneRen.game.GameUi.buttonY, width, height };
            // The top button sits above the left one, with 10 pixels between them.
            BattleMenu.detailTopButton = new int[] { valneRen.game.GameUi.dialogRect[0], valneRen.game.GameUi.buttonY - 10 - height, width, height };
            BattleMenu.detailFocus = 3;
        }
        else if (type == 2) {
            sendDetailRequest();
            TipDialog.showWaiting(LocalizedText.getText(53, "", null));
        }
    }
    
    // Handles the enter reply: a result code followed by a message shown on failure.
    public static void handleEnterResponse(final String s)
    {
        TipDialog.closable = false;
        // Result, message, and for result 1 the hurdle id and chapterKey; the message is read
        // first whatever the result.
        final int result = BaseIO.readInt(s);
        final String message = BaseIO.readUTF(s);
        if (result == 1) {
            BattleMenu.currentHurdleId = BaseIO.readLong(s);
            BattleMenu.chapterKey = BaseIO.readShort(s);
            BattleMenu.nextState = BattleMenu.cmdList;
            // subState ends as subStateList; the subStateResult assignment is overwritten.
            BattleMenu.subState = BattleMenu.subStateResult;
            BattleMenu.subState = BattleMenu.subStateList;
            initListPage();
        }
        else {
            DrawUtil.showMessage(message);
        }
    }
    
    public static void requestSelected()
    {
        // hurdleTotal indexes the city arrays here: state 2 clears altState, state 3 sets it, and
        // other states keep it.
        final byte[] states = BattleMenu.cityStates;
        final int index = BattleMenu.hurdleTotal;
        if (states[index] == 2) {
            BattleMenu.altState = false;
        }
        else if (states[index] == 3) {
            BattleMenu.altState = true;
        }
        requestBattleInfo(BattleMenu.cityIds[BattleMenu.hurdleTotal]);
        final int textId;
        final String fallback;
        // The wait text is 102 for requestKind 1 and 53 otherwise.
        if (BattleMenu.requestKind == 1) {
            textId = 102;
            fallback = "";
        }
        else {
            textId = 53;
            fallback = "";
        }
        TipDialog.showWaiting(LocalizedText.getText(textId, fallback, null));
    }
    
    // Lays out the list page: inner frame, the two bottom buttons and the list rows.
    public static void initListPage()
    {
        final short[] panel = valneRen.game.GameUi.getPanelRect();
        BattleMenu.panelRect = panel;
        final short[] inner = new short[4];
        inner[0] = (short)(panel[0] + 25);
        final int titleHeight = valneRen.game.GameUi.titleHeight;
        inner[1] = (short)(panel[1] + titleHeight);
        inner[2] = (short)(BattleMenu.panelRect[2] - 50);
        inner[3] = (short)(BattleMenu.panelRect[3] - titleHeight - (HdImages.getHeight(17) + 25));
        BattleMenu.frameRect = inner;
        // halfWidth is the inner width less 10 for the gap, halved: a 460-pixel panel gives (460 -
        // 60) / 2 = 200.
        BattleMenu.halfWidth = (BattleMenu.panelRect[2] - 50 - 10) / 2;
        BattleMenu.scrollY = 0;
        // attemptCount -1 marks the menu state unknown, which blocks phase 1's level entry until a
        // reply sets it.
        BattleMenu.attemptCount = -1;
        ScrollList.hitIndex = -1;
        ScrollList.reset();
        ScrollList.mode = 1;
        loadListData();
        final String[] buttonKeys = { "", "" };
        BattleMenu.columnWidth = BattleMenu.halfWidth;
        BattleMenu.itemAreaHeight = BattleMenu.frameRect[3] - TipDialog.getImageHeight(1);
        valneRen.gameHD.itemlist.OverlayManager.create(BattleMenu.listKey, true);
        valneRen.game.GameUi2.createButton(buttonKeys[1], 40, 2659, 2659, "", BattleMenu.buttonWidth);
        valneRen.game.GameUi2.createButton(buttonKeys[0], 40, 2547, 2547, "", BattleMenu.buttonWidth);
        // The two buttons are placed only when the group is new (count 0).
        if (valneRen.gameHD.itemlist.OverlayManager.getCount(BattleMenu.listKey) == 0) {
            final short[] rect = BattleMenu.panelRect;
            valneRen.gameHD.itemlist.OverlayManager.add(BattleMenu.listKey, buttonKeys[1], rect[0] + 25, rect[1] + rect[3] - 15 - BattleMenu.buttonHeight);
            valneRen.gameHD.itemlist.OverlayManager.add(BattleMenu.listKey, buttonKeys[0], rect[0] + rect[2] - 25 - BattleMenu.buttonWidth, rect[1] + rect[3] - 15 - BattleMenu.buttonHeight);
        }
        valneRen.game.dispatch.ScrollList.create(BattleMenu.listKey);
        // Four rows, each 3 × font height but at least 60.
        int rowHeight = BattleMenu.fontHeight * 3;
        if (rowHeight < 60) {
            rowHeight = 60;
        }
        final short[] listRect = new short[] { (short)(BattleMenu.frameRect[0] + 5), (short)(TipDialog.getImageHeight(1) + BattleMenu.frameRect[1]), (short)(BattleMenu.columnWidth - 5), (short)BattleMenu.itemAreaHeight };
        if (valneRen.game.dispatch.ScrollList.init(BattleMenu.listKey, listRect) == 0) {
            for (int row = 0; row < 4; row++) {
                valneRen.game.dispatch.ScrollList.addRow(BattleMenu.listKey, rowHeight);
            }
        }
        BattleMenu.listScroll = 0;
        valneRen.game.dispatch.ScrollList.setSelected(BattleMenu.listKey, BattleMenu.selectedRow);
    }
    
    public static void openPage()
    {
        // pageType 0 sets up the list buttons, 1 opens the detail page, and 2 resets pageState
        // before setting up the list buttons.
        final int type = BattleMenu.pageType;
        if (type == 0) {
            initListButtons();
        }
        else if (type == 1) {
            openDetailPage();
        }
        else if (type == 2) {
            BattleMenu.pageState = BattleMenu.pageStateInit;
            initListButtons();
        }
        // Stamps idleTime, which updateChooseLevel uses to ignore cell touches for 1500 ms.
        BattleMenu.idleTime = BaseUtil.getCurTime();
    }
    
    public static void initListButtons()
    {
        // Switches to the list view and sets its three bottom rects (right, centre, left) with
        // focus on the first.
        BattleMenu.nextState = BattleMenu.cmdList;
        BattleMenu.listState = BattleMenu.listStateInit;
        final int rightWidth = TipDialog.getImageWidth(40);
        final int height = TipDialog.getImageHeight(40);
        final int width = TipDialog.getImageWidth(41);
        final short[] rect = valneRen.game.GameUi.dialogRect;
        BattleMenu.listRightButton = new int[] { rect[0] + rect[2] - rightWidth, valneRen.game.GameUi.buttonY, rightWidth, height };
        BattleMenu.listCenterButton = new int[] { LayoutHelper.center(valneRen.game.GameUi.dialogRect[2], width, 2, valneRen.game.GameUi.dialogRect[0]), valneRen.game.GameUi.buttonY, width, height };
        BattleMenu.listLeftButton = new int[] { valneRen.game.GameUi.dialogRect[0], valneRen.game.GameUi.buttonY, width, height };
        BattleMenu.listFocusIndex = 0;
    }
    public static int inputFocus;
    public static int selectedCityIndex;
    public static int scrollHeight;
    public static int drawMode;
    //challengeState=btnCity，challengeState=battleFlag，challengeState=btnEnter，challengeState=baseStep
    public static byte challengeState;
    public static byte btnCity;//挑战
    public static byte baseStep;//关卡开启
    public static byte challengeLoadState;

    public static void drawPanel() {
        int mode = drawMode;
        if (mode == 0 || mode == 1) {
            valneRen.game.GameUi.drawBackground();
        }
        if (valneRen.game.GameUi.touchState == 0 && GameConfig.netMode == 1 && !CampaignInfo.busy) {
            int[][] areas = valneRen.game.GameUi.touchAreas;
            int areaX = areas[2][0];
            int areaY = areas[2][1];
            int touchX = valneRen.game.GameUi.touchX;
            int touchY = valneRen.game.GameUi.touchY;
        }
        // Phase 1 draws the entry list; phases 3, 5 and 7 hand off to drawPage, draw and the text
        // panel.
        byte currentPhase = phase2;
        if (currentPhase == 1) {
            // requesting is 1 while the challenge entry's data is still loading
            // (challengeLoadState -1).
            int requesting = challengeLoadState == -1 ? 1 : 0;
            short[] frame = frameRect;
            TipPanel.drawBackground(frame[0], frame[1], frame[2], frame[3], 8321);
            // left side panel with its title image
            short[] panel = panelRect;
            valneRen.game.GameUi.drawSidePanel(panel[0], panel[1], sideWidth + 5, panel[3]);
            panel = panelRect;
            TipDialog.drawFrame(1, panel[0], panel[1], sideWidth + 5, TipDialog.getFrameSize(1));
            short leftX = panelRect[0];
            int titleX = DrawHelper.centerOffset(10390, 0, sideWidth + 5, 2, leftX);
            short topY = panelRect[1];
            DrawHelper.drawResVCentered(10390, 0, TipDialog.getFrameSize(1), 2, topY, 10390, titleX, 0);
            ListUi.ListInput.update(currentKey, inputFocus == 1, false);
            short listX = valneRen.game.dispatch.ScrollList.getBounds(currentKey)[0];
            short listY = valneRen.game.dispatch.ScrollList.getBounds(currentKey)[1];
            short listW = valneRen.game.dispatch.ScrollList.getBounds(currentKey)[2];
            short listH = valneRen.game.dispatch.ScrollList.getBounds(currentKey)[3];
            if (valneRen.game.dispatch.ScrollList.getItemCount(currentKey) <= 0) {
                TipDialog.drawFrame(5, listX, listY, listW, listH);
                TipDialog.drawLabel(requesting != 0 ? LocalizedText.getText(53, "di_联网数据请求", null)
                        : LocalizedText.getText(5, "di_列表为空", null), listX + 5, listY + 10, 8321219, 0, 0);
            } else {
                valneRen.game.dispatch.ScrollList.drawScrollBar(currentKey, listX + listW, listY, listH);
                // The draw loop itself uses 3 × font height, at least 60, as the row height, the
                // same as initListPage.
                int itemSize = valneRen.game.dispatch.ScrollList.getBounds(currentKey)[5] / valneRen.game.dispatch.ScrollList.getItemCount(currentKey);
                short scrollY = valneRen.game.dispatch.ScrollList.getBounds(currentKey)[4];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY - 3, listW, listH);
                for (int index = 0; index < valneRen.game.dispatch.ScrollList.getItemCount(currentKey); index++) {
                    int itemHeight = fontHeight * 3;
                    if (itemHeight < 60) {
                        itemHeight = 60;
                    }
                    int itemY = valneRen.game.dispatch.ScrollList.getItemY(currentKey, index);
                    // only rows that are at least partly visible are drawn
                    if (itemY + itemHeight - scrollY > 0 && itemY - scrollY <= listH) {
                        int selected = valneRen.game.dispatch.ScrollList.getSelectedIndex(currentKey) == index && inputFocus == 0 ? 1 : 0;
                        int rowY = itemY + listY;
                        int top = rowY - scrollY;
                        int rowWidth = listW - 10;
                        TipDialog.drawFrame(5, listX, top, rowWidth, itemHeight);
                        int left = listX - 2;
                        int resHeight = BaseRes.getResHeight(3160, 0);
                        int resWidth = BaseRes.getResWidth(3160, 0);
                        int textOffset;
                        // Row 0 is the campaign entry with CampaignInfo's icon, falling back to
                        // 2126 when the icon id is not positive.
                        if (index == 0) {
                            short icon = TipDialog.getResId(CampaignInfo.iconId, 0);
                            if (icon <= 0) {
                                icon = 2126;
                            }
                            String title = index + 1 + ". " + LocalizedText.getText(75, "di_战役副本", null);
                            // The title moves 20 pixels right for wide icons in layout 0, and 5
                            // otherwise.
                            int titleLeft = left + resWidth + 5 + (GameConfig.wideIcons && CampaignInfo.iconLayout == 0 ? 20 : 5);
                            int titleTop = (itemHeight - BasePaint.getFontHeight() * 2) / 2 + top;
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(title, titleLeft, titleTop, 0);
                            int iconY = top + 3;
                            if (!GameConfig.wideIcons || CampaignInfo.iconLayout != 0) {
                                iconY += 3;
                                BaseRes.drawPng(icon, left + 5, iconY, 0);
                                textOffset = 5;
                            } else {
                                iconY += 3;
                                BaseRes.drawPng(icon, left + 15, iconY, 0);
                                BaseRes.getResHeight(icon, 0);
                                textOffset = 0;
                            }
                        } else {
                            String text;
                            int textX;
                            int textHeight;
                            if (index == 1) {
                                StringBuilder builder = DrawHelper.drawResNewBuilder(itemHeight, resHeight, 2, top, TipDialog.getResId(3159, 0), left + 5, 0);
                                DrawHelper.appendNumbered(index, 1, builder, ". ");
                                text = builder.append(index == 1
                                        ? LocalizedText.getText(69, "di_无损闯关", null)
                                        : LocalizedText.getText(70, "di_抢城夺宝", null)).toString();
                                textX = DrawHelper.sum(left, resWidth, 5, 5);
                                textHeight = BasePaint.getFontHeight();
                                if (index == 1) {
                                    textHeight *= 2;
                                }
                                DrawHelper.drawTextVCentered(itemHeight, textHeight, 2, top, 8321219, text, textX, 0);
                            } else if (index == 2) {
                                String passText = DrawHelper.drawResNewBuilder(itemHeight, resHeight, 2, top, 3171, left + 5, 0).append(index + 1)
                                        .append(". ")
                                        .append(LocalizedText.getText(70, "di_抢城夺宝", null))
                                        .toString();
                                int passX = DrawHelper.sum(left, resWidth, 5, 5);
                                int passHeight = BasePaint.getFontHeight();
                                if (index == 0) {
                                    passHeight *= 2;
                                }
                                TipDialog.drawString(passText, passX, (itemHeight - passHeight) / 2 + top, 0, 8321219);
                            } else if (index == 3) {
                                text = DrawHelper.drawResNewBuilder(itemHeight, resHeight, 2, top, TipDialog.getResId(3160, 0), left + 5, 0).append(index + 1)
                                        .append(". ")
                                        .append(LocalizedText.getText(76, "di_个人竞技", null))
                                        .toString();
                                textX = DrawHelper.sum(left, resWidth, 5, 5);
                                textHeight = BasePaint.getFontHeight();
                                if (index == 0) {
                                    textHeight *= 2;
                                }
                                DrawHelper.drawTextVCentered(itemHeight, textHeight, 2, top, 8321219, text, textX, 0);
                            }
                            textOffset = 0;
                        }
                        String requestText;
                        int requestX;
                        int requestY;
                        int requestColor;
                        String statusText;
                        int statusX;
                        int statusY;
                        int statusColor;
                        // Row 1's second line: the loading text while challengeLoadState is -1;
                        // otherwise, by challengeState, btnCity shows the run name, battleFlag
                        // full, btnEnter the cooldown in seconds and baseStep open.
                        if (index == 1) {
                            if (challengeLoadState == -1) {
                                requestText = LocalizedText.getText(53, "di_联网数据请求", null);
                                int numberX = DrawHelper.sum(left, resWidth, 5, 5);
                                requestX = BasePaint.getStringWidth(index + 1 + ". ") + numberX;
                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                requestY = BasePaint.getFontHeight() + lineTop;
                                requestColor = colors[colorIndex];
                                BasePaint.setColor(requestColor);
                                BasePaint.drawString(requestText, requestX, requestY, 0);
                            } else {
                                byte challenge = challengeState;
                                if (challenge == btnCity) {
                                    statusText = LocalizedText.getText(71, "di_正在挑战", null) + actionName;
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                } else if (challenge == battleFlag) {
                                    statusText = LocalizedText.getText(72, "di_挑战已满", null);
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                } else if (challenge == btnEnter) {
                                    StringBuilder builder = new StringBuilder()
                                            .append(LocalizedText.getText(73, "di_冷却时间", null));
                                    statusText = DrawHelper.appendQuotient(cooldownEnd, 1000L, builder);
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                } else if (challenge == baseStep) {
                                    statusText = LocalizedText.getText(74, "di_关卡开启", null);
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                }
                            }
                        } else if (index == 0) {
                            //状态: 0-空闲，1/2-战斗，3-失败，4/5-胜利，6/7/8-无状态，9/10/11-组队
                            byte campaignStatus = CampaignInfo.status;
                            // Status -1 shows the loading text; unknown values also show it,
                            // offset by 20.
                            if (campaignStatus == -1) {
                                String pendingText = LocalizedText.getText(53, "di_联网数据请求", null);
                                int numberX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                int pendingX = BasePaint.getStringWidth(index + 1 + ". ") + numberX;
                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                int pendingY = BasePaint.getFontHeight() + lineTop;
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(pendingText, pendingX, pendingY, 0);
                            } else if (campaignStatus != 0) {
                                if (campaignStatus != 1 && campaignStatus != 2) {
                                    if (campaignStatus == 3) {
                                        statusText = DrawHelper.appendLocalized(100, "di_失败", null, DrawHelper.newBuilder("（"), "）");
                                        statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                        int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                        statusY = BasePaint.getFontHeight() + lineTop;
                                        statusColor = colors[colorIndex];
                                        BasePaint.setColor(statusColor);
                                        BasePaint.drawString(statusText, statusX, statusY, 0);
                                    } else if (campaignStatus != 4 && campaignStatus != 5) {
                                        if (campaignStatus != 6 && campaignStatus != 7 && campaignStatus != 8) {
                                            if (campaignStatus != 9 && campaignStatus != 10 && campaignStatus != 11) {
                                                requestText = LocalizedText.getText(53,
                                                        "di_联网数据请求", null);
                                                int numberX = DrawHelper.sum(left, resWidth, 5, 20);
                                                requestX = BasePaint.getStringWidth(index + 1 + ". ") + numberX;
                                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                                requestY = BasePaint.getFontHeight() + lineTop;
                                                requestColor = colors[colorIndex];
                                                BasePaint.setColor(requestColor);
                                                BasePaint.drawString(requestText, requestX, requestY, 0);
                                            } else {
                                                statusText = LocalizedText.getText(79, "di_组队", null);
                                                statusX = DrawHelper.sum(left, resWidth, 5, 20);
                                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                                statusY = BasePaint.getFontHeight() + lineTop;
                                                statusColor = colors[colorIndex];
                                                BasePaint.setColor(statusColor);
                                                BasePaint.drawString(statusText, statusX, statusY, 0);
                                            }
                                        } else {
                                            statusText = LocalizedText.getText(78, "di_无状态", null);
                                            statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                            int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                            statusY = BasePaint.getFontHeight() + lineTop;
                                            statusColor = colors[colorIndex];
                                            BasePaint.setColor(statusColor);
                                            BasePaint.drawString(statusText, statusX, statusY, 0);
                                        }
                                    } else {
                                        statusText = DrawHelper.appendLocalized(99, "di_胜利", null, DrawHelper.newBuilder("（"), "）");
                                        statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                        int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                        statusY = BasePaint.getFontHeight() + lineTop;
                                        statusColor = colors[colorIndex];
                                        BasePaint.setColor(statusColor);
                                        BasePaint.drawString(statusText, statusX, statusY, 0);
                                    }
                                } else {
                                    statusText = DrawHelper.appendLocalized(118, "di_战斗", null, DrawHelper.newBuilder("（"), "）");
                                    statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                }
                            } else {
                                statusText = LocalizedText.getText(77, "di_空闲", null);
                                statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                statusY = BasePaint.getFontHeight() + lineTop;
                                statusColor = colors[colorIndex];
                                BasePaint.setColor(statusColor);
                                BasePaint.drawString(statusText, statusX, statusY, 0);
                            }
                        }
                        // highlight frame around the selected row
                        if (selected != 0) {
                            rowY -= 3;
                            itemHeight += 6;
                            TipDialog.drawFrame(3, left, rowY - scrollY, rowWidth + 4, itemHeight);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            // right side panel with its title image
            short[] rightPanel = panelRect;
            int rightEdge = rightPanel[0] + rightPanel[2];
            int width = sideWidth;
            valneRen.game.GameUi.drawSidePanel(rightEdge - width, rightPanel[1], width, rightPanel[3]);
            rightPanel = panelRect;
            int frameRight = rightPanel[0] + rightPanel[2];
            int frameWidth = sideWidth;
            TipDialog.drawFrame(1, frameRight - frameWidth, rightPanel[1], frameWidth, TipDialog.getFrameSize(1));
            rightPanel = panelRect;
            int titleRight = rightPanel[0] + rightPanel[2];
            int titleWidth = sideWidth;
            int rightTitleX = titleRight - (BaseRes.getResWidth(10390, 0) + titleWidth) / 2;
            short rightTop = panelRect[1];
            DrawHelper.drawResVCentered(10390, 0, TipDialog.getFrameSize(1), 2, rightTop, 10390, rightTitleX, 0);
        } else if (currentPhase == 3) {
            drawPage();
        } else if (currentPhase == 5) {
            draw();
        } else if (currentPhase == 7) {
            drawDrenaCommand((short) 8322);
        }
        // An open message box is drawn over the page, matching pageLogicNew, which ignores other
        // input while closable is set.
        if (TipDialog.closable) {
            Ui.drawDialog();
        }
    }

    public static void loadNoticeData(String data) {
        TipDialog.closable = false;
        // All three fields are read before the branch, so the stream is consumed whatever the
        // result.
        int tipId = BaseIO.readInt(data);
        String msg = BaseIO.readUTF(data);
        AccountData.lastSyncTime = BaseIO.readLong(data);
        // 0 opens the refresh confirm (flowPoll is drenaRefreshConfirm); other values open the
        // result confirm (flowRetryAgain) with the server's message.
        if (tipId == 0) {
            drenaState = flowPoll;
            TipDialog.showButtons(LocalizedText.getText(135, "di_提示关卡开启", null), 0);
        } else {
            drenaState = flowRetryAgain;
            TipDialog.showButtons(msg, 0);
        }
    }

    public static void loadEntries(String data) {
        TipDialog.closable = false;
        // The per-city entry tables are sized to cityIds once, on the first reply, and reused
        // after that.
        if (entryLabels == null) {
            int cityCount = cityIds.length;
            entryPositions = new short[cityCount][2];
            entryLabels = new String[cityCount][];
            entryLevels = new int[cityCount][];
            entryCounts = new int[cityCount][];
            entryFlags = new int[cityCount][];
            entryDurations = new long[cityCount][];
            entryTexts = new String[cityCount][];
        }
        int status = BaseIO.readInt(data);
        if (status == 0) {
            // The city is found by id; an unknown id sets entryCount 0 and leaves the rest of the
            // reply unread.
            int index = findCityIndex(BaseIO.readLong(data));
            int entryCount2;
            if (index >= 0) {
                cityStates[index] = BaseIO.readByte(data);
                cityTimers[index] = BaseIO.readLong(data);
                cityTimers[index] += grabTime;
                cityVisited[index] = false;
                // [0] is the page shown and [1] the page count.
                entryPositions[index][0] = BaseIO.readShort(data);
                entryPositions[index][1] = BaseIO.readShort(data);
                entryCount2 = BaseIO.readInt(data);
                entryLabels[index] = new String[entryCount2];
                entryLevels[index] = new int[entryCount2];
                entryCounts[index] = new int[entryCount2];
                entryFlags[index] = new int[entryCount2];
                entryDurations[index] = new long[entryCount2];
                entryTexts[index] = new String[entryCount2];

                for (int n = 0; n < entryCount2; n++) {
                    entryLabels[index][n] = BaseIO.readUTF(data);
                    entryLevels[index][n] = BaseIO.readShort(data);
                    entryCounts[index][n] = BaseIO.readInt(data);
                    entryFlags[index][n] = BaseIO.readInt(data);
                    entryTexts[index][n] = BaseIO.readUTF(data);
                    entryDurations[index][n] = BaseIO.readLong(data);
                }
            } else {
                entryCount2 = 0;
            }

            entryCount = entryCount2;
            state = idleState2;
            // The icon comes from the selected city, not from the city just parsed.
            // entryPositions[selectedIndex] exists because the tables were sized to every
            // city.
            iconIndex = entryPositions[selectedIndex][0];
            int buttonGap = (TipDialog.layoutW - 20 - gapWidth * 4) / 3;
            int x1 = TipDialog.layoutX;
            int w1 = TipDialog.layoutW;
            int y1 = TipDialog.layoutY;
            int h1 = TipDialog.layoutHeight;
            int x2 = TipDialog.layoutX;
            int y2 = TipDialog.layoutY;
            int h2 = TipDialog.layoutHeight;
            int x3 = TipDialog.layoutX;
            int y3 = TipDialog.layoutY;
            int h3 = TipDialog.layoutHeight;
            int x4 = TipDialog.layoutX;
            int y4 = TipDialog.layoutY;
            int h4 = TipDialog.layoutHeight;
            int buttonWidth = TipPanel.getButtonWidth(17);
            int buttonHeight = TipPanel.getButtonHeight(17);
            // Four buttons with three equal gaps: a 400-pixel dialog and 70-pixel buttons give
            // (400 - 280) / 3 = 40.
            int columnGap = (valneRen.game.GameUi.dialogRect[2] - buttonWidth * 4) / 3;
            String btnId = "InDianaNoOpen";
            valneRen.gameHD.itemlist.OverlayManager.remove(btnId, true);
            if (valneRen.gameHD.itemlist.OverlayManager.create(btnId) == 0) {
                valneRen.game.GameUi2.addButton("InDianaNoOpen0", 17, 2612, 2612);
                valneRen.game.GameUi2.addButton("InDianaNoOpen1", 17, 2617, 2617);
                valneRen.game.GameUi2.addBox("InDianaNoOpen2", valneRen.game.GameUi.getIconWidth(), valneRen.game.GameUi.getIconHeight());
                valneRen.game.GameUi2.addButton("InDianaNoOpen3", 17, 2547, 2547);
                short[] rect = valneRen.game.GameUi.dialogRect;
                short firstX = rect[0];
                DrawHelper.placeGroupItem(rect[1], rect[3], -15, buttonHeight, btnId, "InDianaNoOpen0", firstX);
                rect = valneRen.game.GameUi.dialogRect;
                int secondX = DrawHelper.nextColumnX(buttonWidth, columnGap, 2, rect[0]);
                DrawHelper.placeGroupItem(rect[1], rect[3], -15, buttonHeight, btnId, "InDianaNoOpen1", secondX);
                int thirdX = DrawHelper.halfCenter(buttonWidth, 2, valneRen.game.GameUi.dialogRect[0] + buttonWidth + columnGap);
                rect = valneRen.game.GameUi.dialogRect;
                int thirdTop = DrawHelper.rowTop(rect[1], rect[3], -15, buttonHeight);
                // The page input box is centred vertically in the button row.
                valneRen.gameHD.itemlist.OverlayManager.setItemPos(btnId, "InDianaNoOpen2", thirdX, (buttonHeight - valneRen.game.GameUi.getIconHeight()) / 2 + thirdTop);
                rect = valneRen.game.GameUi.dialogRect;
                int lastX = rect[0] + rect[2] - buttonWidth;
                DrawHelper.placeGroupItem(rect[1], rect[3], -15, buttonHeight, btnId, "InDianaNoOpen3", lastX);
            }

            rowHeight = fontHeight * 3 + 9;
            valneRen.gameHD.itemlist.ItemList.removeList(slotKey);
            // Rows are 3 × font + 9 high, at least 60.
            int itemHeight = fontHeight * 3 + 9;
            if (itemHeight < 60) {
                itemHeight = 60;
            }

            // list area below the header row of the dialog
            short[] shortArray = new short[4];
            short[] dialogRect = PanelLayout.dialogRect;
            shortArray[0] = (short) (dialogRect[0] + 5);
            int listTop = dialogRect[4] + 5;
            int headerHeight = rowHeight;
            int lineHeight = fontHeight;
            shortArray[1] = (short) (listTop + headerHeight + lineHeight);
            shortArray[2] = (short) (dialogRect[2] - 10 - 20);
            shortArray[3] = (short) (dialogRect[5] - 10 - (headerHeight + lineHeight));
            // The list rect is also kept in jumpCodes.
            short[] listBounds = jumpCodes = shortArray;
            if (valneRen.gameHD.itemlist.ItemList.registerList(slotKey, listBounds) == 0) {
                for (int n = 0; n < entryCount; n++) {
                    valneRen.gameHD.itemlist.ItemList.addItem(slotKey, itemHeight);
                }
            }

            scrollHeight = 0;
            // Any page number typed for the previous list is cleared.
            BaseInput.clearText("compage");
        } else if (status == 1) {
            TipDialog.showWarning(LocalizedText.getText(137, "di_提示没有城池", null));
        }
    }
    public static int timeIndex;
    public static int timeIndex2;
    public static int gapSize;
    /**
     * Text shown by the text panel; showDrenaPanel sets it and sizes the panel's scroll area to
     * it.
     */
    public static String drenaTarget;
    public static String stageName;
    public static byte isFirstUse = 1;
    public static int levelNew;
    public static long[] cityIds2;
    public static int hoveredIndex;
    public static int menuState;
    public static int cursor;
    public static short[] panelRect2;
    public static int dispHour;
    public static int BTN_MAX_WIDTH = DrawUtil.screenWidth - 15;
    public static String chooseListName;
    public static boolean autoRetry;

    public static void parseCityList(String data) {
        // Per city: long id, short type, UTF name, two level bytes, long time, state byte, long
        // timer.
        int iserror = BaseIO.readInt(data);
        if (iserror == 0) {
            int num = BaseIO.readInt(data);
            cityIds = new long[num];
            cityTypes = new short[num];
            cityNames = new String[num];
            cityKinds = new byte[num];
            cityPositions = new byte[num][2];
            cityTimes = new long[num];
            cityStates = new byte[num];
            cityVisited = new boolean[num];
            cityTimers = new long[num];
            int i = 0;
            while (i < num) {
                cityIds[i] = BaseIO.readLong(data);
                cityTypes[i] = BaseIO.readShort(data);
                cityNames[i] = BaseIO.readUTF(data);
                // The city kind follows the size suffix in the city's name.
                if (cityNames[i].indexOf("小城") >= 0) {
                    cityKinds[i] = 0;
                } else if (cityNames[i].indexOf("县城") >= 0) {
                    cityKinds[i] = 1;
                } else if (cityNames[i].indexOf("郡城") >= 0) {
                    cityKinds[i] = 2;
                } else if (cityNames[i].indexOf("州城") >= 0) {
                    cityKinds[i] = 3;
                } else if (cityNames[i].indexOf("都城") >= 0) {
                    cityKinds[i] = 4;
                }

                // A name with none of the five suffixes keeps kind 0, the array default.
                cityPositions[i][0] = BaseIO.readByte(data);
                cityPositions[i][1] = BaseIO.readByte(data);
                cityTimes[i] = BaseIO.readLong(data);
                cityStates[i] = BaseIO.readByte(data);
                cityTimers[i] = BaseIO.readLong(data);
                cityTimers[i] += grabTime;
                cityVisited[i] = false;
                i++;
            }
            cityRecordCount = num;
        } else if (iserror == -1) {
            cityIds = null;
            cityNames = null;
            cityPositions = null;
            cityTimes = null;
            cityStates = null;
            cityTimers = null;
        }
        // This branch indexes cityStates and cityIds with selectedIndex, so it assumes that
        // selectedIndex is within a parsed list; with no list it returns to the command menu.
        if (claimFlag == 1) {
            DrawUtil.closable = false;
            if (cityStates == null || cityStates[selectedIndex] != 3) {
                state = idleState;
                showIndianaCommands();
            } else {
                ActionRunner.requestAction(cityIds[selectedIndex], 2);
            }
        } else if (dialogKind == 1) {
            // dialogKind 1 chooses as the city list's confirm does, but opens the entry list with
            // page 1 requested and iconIndex 0.
            if (cityTimers[selectedIndex] >= 0L && cityStates[selectedIndex] == 1) {
                hasRequest = true;
            } else {
                hasRequest = false;
            }
            if (hasRequest) {
                iconIndex = 0;
                requestCityDetail(cityIds[selectedIndex], 1);
                valneRen.game.TipDialog.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            } else {
                state = levelFive;
                applyEntry();
            }
        }
    }

    public static void parseHurdleChoice(String data) {
        DrawUtil.closable = false;
        byte iserror = BaseIO.readByte(data);
        if (iserror == -1) {
            DrawUtil.showTip(LocalizedText.getText(134, "di_\u63d0\u793a\u9009\u62e9\u5173\u5361", null));
        } else {
            // A short and a string are skipped; rowText follows them.
            BaseIO.readShort(data);
            BaseIO.readUTF(data);
            rowText = BaseIO.readUTF(data);
            int count = BaseIO.readInt(data);
            hurdleNames = new String[count];
            hurdleStars = new int[count];
            hurdleRewards = new int[count];
            hurdleSpeeds = new int[count];
            hurdleDescs = new String[count];
            hurdleIds = new int[count];

            for (int i = 0; i < count; i++) {
                hurdleNames[i] = BaseIO.readUTF(data);
                hurdleStars[i] = BaseIO.readShort(data);
                hurdleIds[i] = BaseIO.readInt(data);
                hurdleRewards[i] = BaseIO.readInt(data);
                hurdleDescs[i] = BaseIO.readUTF(data);
                hurdleSpeeds[i] = BaseIO.readInt(data);
            }

            // killCount sizes the list that showKillList builds.
            cellWidth = count;
            killCount = count;
            if (isDrenaMode) {
                nextState = cmdSearch;
            }

            // The kill list opens and drenaState moves to flowLoad (drenaInfo), which drawPage
            // draws with drawDetail2.
            showKillList();
            drenaState = flowLoad;
        }
    }

    public static void parseHurdleList(String data) {
        DrawUtil.closable = false;
        // Per hurdle: long id, flag byte, UTF name, then a level count and that many short level
        // ids with UTF names.
        int count = BaseIO.readInt(data);

        cityIds2 = new long[count];
        cityFlags = new byte[count];
        cachedPages = new String[count];
        // the option panel (drawOptionPanel) draws the same levels and names
        levelStages = cityGrid = new short[count][];
        stageNames = checkTexts = new String[count][];

        for (int i = 0; i < count; i++) {
            cityIds2[i] = BaseIO.readLong(data);
            cityFlags[i] = BaseIO.readByte(data);
            cachedPages[i] = BaseIO.readUTF(data);
            int count2 = BaseIO.readInt(data);
            cityGrid[i] = new short[count2];
            checkTexts[i] = new String[count2];

            for (int j = 0; j < count2; j++) {
                cityGrid[i][j] = BaseIO.readShort(data);
                checkTexts[i][j] = BaseIO.readUTF(data);
            }
        }

        cityListSize = count;
        if (isDrenaMode) {
            nextState = cmdClose;
            layoutBattleInfo();
        } else if (cursorOffset == 2) {
            int index = findGridIndex(chapterKey)[1];
            selectedIndex2 = indexOfCity(currentHurdleId);
            // The second assignment overwrites the first, so drenaState ends as defaultState.
            drenaState = flowChoose;
            drenaState = defaultState;
            layoutBattleButtons();
        }

        // With no chapterKey, the first level of the first hurdle is used, which needs at least
        // one hurdle with one level, and hurdle 1 is asked for.
        if (chapterKey == -1) {
            chapterKey = cityGrid[0][0];
            requestHurdleSelect(1);
        } else if (currentHurdleId != -1L) {
            selectedIndex2 = indexOfCity(currentHurdleId);
            if (selectedIndex2 < 0) {
                selectedIndex2 = 0;
            }
        }
    }

    public static void parseBattleReports(String data) {
        DrawUtil.closable = false;
        // Status 0 lists the reports; -1 shows tip 143; other values do nothing.
        int err = BaseIO.readInt(data);
        if (err == 0) {
            int ii = BaseIO.readInt(data);
            String[] report = new String[ii];
            lastSentText = "";

            for (int i = 0; i < ii; i++) {
                report[i] = BaseIO.readUTF(data);
                if (report[i].equals("")) {
                    // The fallback names cover positions 0 to 4, so an empty report is expected
                    // only among the first five. Reports "" and "X" give "1. " + name 0 + "\n " +
                    // text 143 + "\n2. X\n".
                    String[] city = new String[]{LocalizedText.getText(138, "di_\u767d\u95e8\u697c", null), LocalizedText.getText(139, "di_\u65b0\u91ce", null), LocalizedText.getText(140, "di_\u6a0a\u57ce", null), LocalizedText.getText(141, "di_\u864e\u7262\u5173", null), LocalizedText.getText(142, "di_\u6d1b\u9633", null)};
                    // Text is appended to lastSentText, which is emptied when each reply starts.
                    // With i = 0 the line begins "1. ", because the
                    // addition happens before string concatenation.
                    lastSentText += i + 1 + ". " + city[i] + "\n " + LocalizedText.getText(143, "di_\u6ca1\u6709\u6218\u62a5", null) + "\n";
                } else {
                    lastSentText += i + 1 + ". " + report[i] + "\n";
                }
            }

            state = fallbackState;
            showDrenaPanel(lastSentText);
        } else if (err == -1) {
            DrawUtil.showTip(LocalizedText.getText(143, "di_\u6ca1\u6709\u6218\u62a5", null));
        }
    }

    public static void parseCityPool(String data) {
        DrawUtil.closable = false;
        // Status, city id, then for a known city its state, timer, two times, report count and two
        // strings; a final boolean is skipped. An unknown id changes nothing.
        int err = BaseIO.readInt(data);
        if (err == 0) {
            long cityId = BaseIO.readLong(data);

            int rec = findCityIndex(cityId);
            if (rec >= 0) {
                cityStates[rec] = BaseIO.readByte(data);
                cityTimers[rec] = BaseIO.readLong(data);
                cityTimers[rec] += grabTime;
                cityVisited[rec] = false;

                extraTimeX = BaseIO.readLong(data);
                reportEndTime = BaseIO.readLong(data);
                reportCount = BaseIO.readInt(data);
                actionName = BaseIO.readUTF(data);
                actionText = BaseIO.readUTF(data);
                BaseIO.readBoolean(data);
                // State 1 goes back to the city list commands; other states open the join menu.
                if (cityStates[rec] == 1) {
                    state = idleState;
                    showIndianaCommands();
                } else {
                    actionState = actionA;
                    showJoinMenu();
                }
            }
        } else if (err == -1) {
            DrawUtil.showTip(LocalizedText.getText(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null));
        }
    }

    public static void readMenuState(String data) {
        DrawUtil.closable = false;
        // Both cooldown values are reset to -1 and the stage notice to empty first, so a reply
        // that does not set them never leaves stale (or no) values.
        cooldownTimer = -1L;
        cooldownEnd = -1L;
        noticeText = "";
        // the battle of the run's current level, which its level grid starts (pageLogicNew, action 2)
        battleId = cursorTime = BaseIO.readLong(data);
        // Next come the attempt, coin, debt and automatic-run bytes and the autoRetry boolean.
        attemptCount = BaseIO.readByte(data);
        coinCount = BaseIO.readByte(data);
        debtLevel = BaseIO.readByte(data);
        autoClear = BaseIO.readByte(data);

        autoRetry = BaseIO.readBoolean(data);
        // the drena mode the level choice (phase 1, entry 1) takes over, as the confirm paths below do
        pendingDrenaMode = autoRetry;
        // The next long is a cooldown when attemptCount is 0, and the run's hurdle id otherwise.
        long cityTimer = BaseIO.readLong(data);
        if (attemptCount == 0) {
            cooldownEnd = cityTimer;
            // the cost of the next challenge, shown in the cost confirm of the drena main dialog
            challengeCost = BaseIO.readInt(data);
            // With no run, chapterKey falls back to the first level of the loaded grid, or the
            // hurdle list is asked for.
            currentHurdleId = -1L;
            if (cityGrid == null) {
                requestCityList();
            } else if (chapterKey == -1) {
                chapterKey = cityGrid[0][0];
            }
        } else {
            selectedGridId = currentHurdleId = cityTimer;
            // attemptCount 3 also reads the chapter, a skipped byte and a notice, and starts a 60
            // s timer; when it ends, flagAck asks for fresh data.
            if (attemptCount == 3) {
                chapterKey = BaseIO.readShort(data);
                BaseIO.readByte(data);
                // the stage notice the run's level grid draws (drawScreen)
                noticeText = stageName = BaseIO.readUTF(data);
                cooldownTimer = 60000L;
            } else {
                chapterKey = BaseIO.readShort(data);
            }
        }

        flagAck = false;

        // 0 with a cooldown shows the cooldown with action 1 in mode 1. 4 with no coins shows full
        // with action 0. 3 shows the run with action 2. Other values open the levels with action
        // 1, in mode 0 without a run or 2 with one. 0 without a cooldown and 4 with coins keep
        // earlier values.
        if (attemptCount == 0) {
            if (cooldownEnd > 0L) {
                challengeState = btnEnter;
                actionIndex = 1;
                cursorOffset = 1;
            }
        } else if (attemptCount == 4) {
            if (coinCount == 0) {
                challengeState = battleFlag;
                actionIndex = 0;
            }
        } else if (attemptCount == 3) {
            challengeState = btnCity;
            actionIndex = 2;
            levelLocked = 0;
        } else {
            challengeState = baseStep;
            actionIndex = 1;
            if (currentHurdleId == -1L) {
                cursorOffset = 0;
            } else {
                cursorOffset = 2;
            }
        }

        // itemIndex and gapSize carry entries requested before the reply. Each moves to phase 3 in
        // the reply's mode, opens the task view and is then cleared.
        if (itemIndex == 1) {
            itemIndex = 0;
            phase2 = 3;
            isDrenaMode = autoRetry;
            confirmAction();
        }

        if (itemIndex == 2 || itemIndex == 3) {
            int previous = itemIndex;
            itemIndex = 0;
            phase2 = 3;
            isDrenaMode = autoRetry;
            confirmAction();
            // Entry 2 also opens session 20; entry 3 sets the item lookup tab and mode.
            if (previous == 2) {
                Session.open(20);
            } else {
                ItemLookup.tabId = 30;
                ItemLookup.mode = 4;
            }
        }

        if (gapSize == 1 || gapSize == 2) {
            gapSize = 0;
            phase2 = 3;
            isDrenaMode = autoRetry;
            confirmAction();
        }

        if (chapterKey == -1) {
            selectedIndex2 = 0;
            if (cityGrid == null) {
                requestCityList();
            } else {
                chapterKey = cityGrid[0][0];
                requestHurdleSelect(1);
            }
        }
    }

    /**
     * Each of these three requests queues a one-byte body of 0 under its packet code: 6404 here,
     * 6406 and 6412 below.
     */
    public static void requestCityList() {
        byte[] placeType = new byte[]{0};
        PacketBuffer.addPacket((short) 6404, placeType);
    }

    public static void requestCityInfo() {
        byte[] placeType = new byte[]{0};
        PacketBuffer.addPacket((short) 6406, placeType);
    }

    public static void requestDrenaStatus() {
        byte[] placeType = new byte[]{0};
        PacketBuffer.addPacket((short) 6412, placeType);
    }

    /**
     * Input of the battle info page. It returns 1 when the panel is closed, the focused button
     * index (0 or 1) on a confirm while the buttons have focus, and -1 otherwise.
     */
    public static int handleCityKeys() {
        if (GameUi.getState() == 0) {
            return 1;
        } else {
            boolean b = false;
            String key = battleInfoKeyAlt;
            int ist = DrawUtil.getInputState();
            ScrollList.getSelected(key);
            // focus is read before input, so a confirm returns the button focused when the frame
            // began.
            byte focus = (byte) MenuStore.getFocus(key);
            if (ist == 0) {
                if (battleInfoCursor == 1 && MenuStore.getFocus(key) == 0 && BaseInput
                        .isSingleKeyPressed(1)) {
                    battleInfoCursor = 0;
                    BaseInput.clearState();
                }

                // Key 262144 moves the menu index back by one; key 131072 selects button 0 and
                // gives the buttons focus.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    MenuStore.setIndex(battleInfoKeyAlt, MenuStore.getIndex(key) - 1);
                    DrawUtil.onKeyAction();
                    BaseInput.clearState();
                }

                if (BaseInput.isSingleKeyPressed(131072)) {
                    MenuStore.setIndex(battleInfoKeyAlt, 0);
                    battleInfoCursor = 1;
                    DrawUtil.onKeyAction();
                    BaseInput.clearState();
                }

                String result = MenuStore.handleInput(key, battleInfoCursor == 1 ? 3 : 2);
                if (result.endsWith("2")) {
                    b = true;
                    BaseInput.clearState();
                } else if (result.endsWith("1")) {
                    battleInfoCursor = 1;
                    return -1;
                }

                // A row confirm (10000 or more) gives focus back to the list, so the check below
                // returns nothing for it.
                if (ScrollList.getCount(key) > 0 || battleInfoCursor != 0) {
                    int orient = ScrollList
                            .handleInput(key, battleInfoCursor != 0 ? 2 : 3);
                    if (orient == ScrollList.getCount(key) && battleInfoCursor == 0) {
                        battleInfoCursor = 1;
                        BaseInput.clearState();
                    } else if (orient <= -100) {
                        battleInfoCursor = 0;
                    } else if (orient >= 10000) {
                        battleInfoCursor = 0;
                        b = true;
                    }
                } else {
                    battleInfoCursor = 1;
                }
            }

            if (ist == 2 || b) {
                if (battleInfoCursor == 1) {
                    if (focus == 1) {
                        return focus;
                    }

                    if (focus == 0) {
                        return focus;
                    }
                }
            }

            return -1;
        }
    }

    /**
     * Input of the level list: rows when clickState is 0, the return button when it is 1. It
     * returns 1 when closed, 0 or 1 on a confirm, and -1 otherwise.
     */
    public static int handleCityPointer() {
        if (GameUi.getState() == 0) {
            return 1;
        } else {
            int ist = DrawUtil.getInputState();
            boolean act = false;
            int c = ScrollList.getSelected(commonListKey);
            menuState = c;
            hoveredIndex = c;
            // In the group list (quotaIndex 0), focusIndex follows the selected row so the group
            // shown later matches it.
            if (quotaIndex == 0) {
                focusIndex = c;
            }

            if (ist == 0) {
                if (BaseInput.isPointerAction(1, checkBounds[0], checkBounds[1], checkBounds[2], checkBounds[3])) {
                    clickState = 1;
                    DrawUtil.onPointerAction(checkBounds[0], checkBounds[1], checkBounds[2], checkBounds[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    clickState = 1;
                    DrawUtil.onKeyAction();
                } else if (clickState != 0) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        if (clickState == 0) {
                            clickState = 1;
                        } else if (clickState == 1) {
                            clickState = 0;
                        }

                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(2)) {
                        if (clickState == 0) {
                            clickState = 1;
                        }

                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                        act = true;
                        BaseInput.clearState();
                    }
                }

                // A list result equal to the row count moves focus to the button, -100 or less
                // back to the list, and 10000 or more confirms a row.
                int orient = ScrollList.handleInput(commonListKey, 3);
                if (ScrollList.getCount(commonListKey) != 0) {
                    if (orient == ScrollList.getCount(commonListKey)) {
                        if (ScrollList.getCount(commonListKey) - 1 == ScrollList.getCount(commonListKey) - 1) {
                            clickState = 1;
                        }
                    } else if (orient <= -100) {
                        clickState = 0;
                        if (quotaIndex == 0) {
                            focusIndex = hoveredIndex;
                        }
                    } else if (orient >= 10000) {
                        clickState = 0;
                        act = true;
                        BaseInput.clearState();
                        if (quotaIndex == 0) {
                            focusIndex = hoveredIndex;
                        }
                    }
                }
            }

            if (act || ist == 2) {
                if (clickState == 0) {
                    return 0;
                }

                if (clickState == 1) {
                    return 1;
                }
            }

            return -1;
        }
    }

    /**
     * Returns 2 when the panel is closed, 0 when a point cell is touched (kept in currentLevel),
     * and -1 otherwise.
     */
    public static int checkReportCommand() {
        if (TipPanel.getState() == 0) {
            return 2;
        } else {
            int c = OverlayManager.poll(choosePointListKey);
            if (c >= 0) {
                currentLevel = c;
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns 0 when the panel is closed or its single button is touched, -1 otherwise; the text
     * list is scrolled on each call.
     */
    public static int checkDrenaCommand() {
        if (GameUi.getState() == 0) {
            return 0;
        } else {
            ButtonList.update(barKey, 3);
            int c = OverlayManager.poll("DrenaTionCmd");
            return c == 0 ? 0 : -1;
        }
    }

    /**
     * Linear search of cityIds; returns -1 when the id is absent or no list is loaded.
     */
    public static int findCityIndex(long cityId) {
        if (cityIds == null) {
            return -1;
        } else {
            for (int i = 0; i < cityIds.length; i++) {
                if (cityIds[i] == cityId) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * The named stream is opened and turned into bytes with nothing written, so packet 6424 goes
     * out with an empty body. The target state and whether it applies to state or actionState are
     * kept for loadFileText.
     */
    public static void requestReinforce(byte state, boolean desFlag) {
        String textDosInfo = "ReqInDiaNaDrenation";
        BaseIO.openDos(textDosInfo);
        byte[] content = BaseIO.dos2DataArray(textDosInfo);
        BaseIO.closeDis(textDosInfo);
        PacketBuffer.addPacket((short) 6424, content);
        pendingState = state;
        pendingSwitch = desFlag;
        DrawUtil.showLoading(LocalizedText.getText(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
    }

    /**
     * Builds the level list: the return button at the panel's right edge and one row per group
     * (index 0) or per item of the hovered group (index 1). With index 1 the list starts a font
     * height lower, leaving room for the group heading.
     */
    public static void layoutCityMenu(int idx) {
        int buttonWidth = DrawUtil.getButtonWidth(40);
        int buttonHeight = DrawUtil.getButtonHeight(40);
        checkBounds = new int[]{PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - buttonWidth, PanelLayout.buttonTop, buttonWidth, buttonHeight};
        ScrollList.remove(commonListKey);
        // Row height is twice the font height, at least 50.
        int createList = fontHeight * 2;
        if (createList <= 50) {
            createList = 50;
        }

        short[] listRect = new short[4];
        if (idx == 1) {
            listRect[0] = (short) (PanelLayout.panelRect[0] + 5);
            listRect[1] = (short) LayoutHelper.fontHeightPlusSum(PanelLayout.panelRect[4] + 5, 5);
            listRect[2] = (short) (PanelLayout.panelRect[2] - 30);
            listRect[3] = (short) (PanelLayout.panelRect[5] - 15 - BasePaint.getFontHeight());
        } else {
            listRect[0] = (short) (PanelLayout.panelRect[0] + 5);
            listRect[1] = (short) (PanelLayout.panelRect[4] + 5);
            listRect[2] = (short) (PanelLayout.panelRect[2] - 30);
            listRect[3] = (short) (PanelLayout.panelRect[5] - 10);
        }

        if (ScrollList.create(commonListKey, listRect) == 0) {
            for (int i = 0; i < (idx == 0 ? frameLimit : cellRows[hoveredIndex].length); ++i) {
                ScrollList.addItem(commonListKey, createList);
            }
        }

        menuIndex = idx;
        clickState = 0;
        quotaIndex = idx;
    }

    /**
     * Opens the hurdle screen in phase 1: reads button sizes, lays out the dialog, shows the
     * loading notice and asks for the menu state.
     */
    public static void enterHurdleScreen(int count, int blockType) {
        bottomMargin = TipPanel.getHeight(17);
        buttonOffset = TipPanel.getWidth(17);
        gapWidth = TipPanel.getWidth(18);
        // colors has a single entry, so colorIndex must be 0.
        colors = new int[]{PanelLayout.colors[0]};
        mode = 2;
        phase2 = 1;
        hurdleTotal = count;
        cursor = blockType;
        layoutDialog();
        PanelLayout.setMode(blockType != 1);
        DrawUtil.showLoading(LocalizedText.getText(1459, "di_\u8054\u7f51\u4fe1\u606f\u52a0\u8f7d", null));
        // phase 1 waits on the menu state, which readMenuState reads
        refreshTaskInfo();
    }

    /**
     * Stores the id in MailSender.courseId, then sends packet 6422 with the long id and the short
     * type.
     */
    public static void requestCourseCheck(long combatId, int type) {
        MailSender.courseId = combatId;
        BaseIO.openDos("reqCheckCourseOfCombat");
        BaseIO.writeLong("reqCheckCourseOfCombat", combatId);
        LayoutHelper.writeShortAndSend("reqCheckCourseOfCombat", (short) type, "reqCheckCourseOfCombat", "reqCheckCourseOfCombat", (short) 6422);
    }

    /**
     * Draws a text panel: background, a box around the barKey list, the drenaTarget text shifted
     * up by the list bounds' [5] value, and the panel's button group. Without a scroll bar the
     * text gets 20 pixels more width.
     */
    public static void drawDrenaCommand(short state) {
        PanelLayout.drawBackground(state);
        short[] buttonList = ButtonList.getBounds(barKey);
        short right = buttonList[5];
        short gap = buttonList[2];
        DrawUtil.drawPanel(5, buttonList[0], buttonList[1], buttonList[2] + 20, buttonList[3]);
        boolean iseditable = GameUi2
                .draw(barKey, buttonList[0] + gap, buttonList[1],
                        buttonList[3]);
        int fwidth = gap + (iseditable ? 0 : 20);
        DrawUtil.drawScrollText(drenaTarget, buttonList[0] + 5, buttonList[1] - right + 5, buttonList[0] + 5,
                buttonList[1] + 5, fwidth - 10, buttonList[3] - 10, 8321219, 0);
        OverlayManager.draw("DrenaTionCmd");
    }

    /**
     * Sends packet 6408 with the hurdle number as an int.
     */
    public static void requestHurdleSelect(int hurdle) {
        BaseIO.openDos("reqHurdleSelect");
        BaseIO.writeInt("reqHurdleSelect", hurdle);
        byte[] content = BaseIO.dos2DataArray("reqHurdleSelect");
        BaseIO.closeDos("reqHurdleSelect");
        PacketBuffer.addPacket((short) 6408, content);
    }

    /**
     * Packet codes: 6400 return, 6416 city detail page, 6418 battle info, 6414 cancel.
     */
    private static final short REQ_RETURN = 6400;
    private static final short REQ_GRAB_CITY_DETAIL = 6416;
    private static final short REQ_GRAB_BATTLE_INFO = 6418;
    private static final short REQ_CANCEL = 6414;
    public static int subCursor;
    public static int cityNameIndex;
    public static int killCount;
    public static int[] cityEnemies;
    public static String[] pageTexts;
    public static int itemListIndex;
    public static byte jbCursor;
    public static byte cmdCursor;
    public static byte defaultSubState;

    /**
     * Sends packet 6416 with the city id as a long and the page number as a short.
     */
    public static void requestCityDetail(long grabPointId, int typeAndOff) {
        BaseIO.openDos("reqGrabCityDetail");
        BaseIO.writeLong("reqGrabCityDetail", grabPointId);
        LayoutHelper.writeShortAndSend("reqGrabCityDetail", (short) typeAndOff, "reqGrabCityDetail", "reqGrabCityDetail", REQ_GRAB_CITY_DETAIL
        );
    }

    /**
     * Rebuilds the one-button group at the dialog's bottom right, then sets up the barKey list
     * rect for the text and sizes its content to the text's measured height.
     */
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
        // -1 gives null; otherwise cityGrid must be loaded. chapterKey, a short, is widened to
        // long, so a key found in cityGrid[2][1] gives {2, 1}.
        if (cityId == -1L) return null;
        for (int i = 0; i < cityGrid.length; ++i) {
            for (int j = 0; j < cityGrid[i].length; ++j) {
                if (cityGrid[i][j] == cityId)
                    return new int[]{i, j};
            }
        }
        return null;
    }

    /**
     * Linear search of the hurdle ids (cityIds2); returns -1 when absent or not loaded.
     */
    public static int indexOfCity(long cityId) {
        if (cityIds2 == null) return -1;
        for (int i = 0; i < cityIds2.length; i++) {
            if (cityIds2[i] == cityId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends packet 6418 with the city id.
     */
    public static void requestBattleInfo(long cityId) {
        LayoutHelper.openWriteLongAndSend("reqGrabBattleInfo", "reqGrabBattleInfo", cityId, "reqGrabBattleInfo", "reqGrabBattleInfo", REQ_GRAB_BATTLE_INFO
        );
    }

    /**
     * Without a known run hurdle, nextState becomes defaultState and the task view of actionIndex
     * opens. Otherwise it builds the battleInfoKey group: three level cells on top, two below, and
     * the return button as item 5.
     */
    public static void layoutBattleInfo() {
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
        listRect[3] = LayoutHelper.differenceFontOffset(1, frameRect[3], -10) - rowHeight - rowHeight * 3;

        // A 190 by 205 rect gives top cells of (190 - 10) / 3 = 60 by 200 × 2 / 5 = 80, and bottom
        // cells of 92 by 120.
        int buttonWidth = (listRect[2] - 10) / 3;
        int buttonHeight = (listRect[3] - 5) * 2 / 5;
        int halfButtonWidth = (listRect[2] - 5) / 2;
        int halfButtonHeight = (listRect[3] - 5) * 3 / 5;

        OverlayManager.removeGroup(battleInfoKey, true);
        if (OverlayManager.addGroup(battleInfoKey) == 0) {
            ButtonList.setButtonSize(battleInfoKey + "0", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(battleInfoKey + "1", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(battleInfoKey + "2", buttonWidth, buttonHeight);
            ButtonList.setButtonSize(battleInfoKey + "3", halfButtonWidth, halfButtonHeight);
            ButtonList.setButtonSize(battleInfoKey + "4", halfButtonWidth, halfButtonHeight);

            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 0), listRect[0], listRect[1]);
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 1), listRect[0] + buttonWidth + 5, listRect[1]);
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 2), LayoutHelper.productSumPair(buttonWidth, 2, listRect[0], 10), listRect[1]);
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 3), listRect[0], listRect[1] + buttonHeight + 5);
            OverlayManager.addGroupItem(battleInfoKey, LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 4), listRect[0] + halfButtonWidth + 5, listRect[1] + buttonHeight + 5);

            ButtonList.addButton(LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 5), 17,
                     2547, 2547);

            String groupKey = battleInfoKey;
            String itemKey5 = LayoutHelper.appendTextInt(new StringBuilder(), battleInfoKey, 5);
            int buttonX = panelRect[0] + panelRect[2] - 25 - TipDialog.scaledSize(40);
            OverlayManager.addGroupItem(groupKey, itemKey5, buttonX, panelRect[1] + panelRect[3] - 15 - TipDialog.getItemHeight(40)
            );
        }
    }

    /**
     * Places the two battle info buttons and rebuilds the log list for focusIndex and
     * focusedIndex.
     */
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

        // The info box height is the measured text height, at least 60, plus 10; it is kept in
        // rowHeight for drawDetail.
        int currentH = TipDialog.measureText(itemLabels[focusIndex][0] + "\n" + battleInfoTexts[focusIndex][focusedIndex], GameUi.dialogRect[2] - 10);
        if (currentH < 60) {
            currentH = 60;
        }
        currentH += 10;
        rowHeight = currentH;

        var rect = new short[4];
        rect[0] = (short) (GameUi.dialogRect[0] + 5);
        rect[1] = (short) LayoutHelper.fontHeightPlusSum(GameUi.dialogRect[4] + 5 + rowHeight + 5, 5);
        rect[2] = (short) (GameUi.dialogRect[2] - 30);
        rect[3] = (short) (GameUi.dialogRect[5] - 20 - BasePaint.getFontHeight() - rowHeight);
        if (ScrollList.addList(battleInfoKeyAlt, rect) == 0) {
            int i3 = 0;
            while (i3 < battleInfoLines[focusIndex][focusedIndex].length) {
                ScrollList.addItem(battleInfoKeyAlt, 60);
                ++i3;
            }
        }
        battleInfoCursor = 0;
    }

    /**
     * Puts the run views in their default states and builds the point grid (choosePointListKey)
     * that checkReportCommand polls, with the same geometry as layoutBattleInfo. phase2 becomes 3
     * unless the city page (5) is showing.
     */
    public static void layoutBattleButtons() {
        if (phase2 != 5) {
            phase2 = 3;
        }
        nextState = defaultState;
        drenaState = defaultState2;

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

    /**
     * Resets paging and the list row height and builds the rect kept in actionIds.
     */
    public static void computeLayout() {
        if (pageTexts == null) {
            pageIndex = 0;
        }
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
        // The x works out to (2 × left + width - buttonOffset) / 2: left 20, width 400 and
        // buttonOffset 80 give 180, with a rect width of 120.
        int span = buttonOffset * 3 / 2 + left + left + TipDialog.layoutW;
        tabRect[0] = (span - buttonOffset - buttonOffset * 3 / 2) / 2;
        tabRect[1] = TipDialog.layoutY + TipDialog.layoutH - 2 - bottomMargin;
        tabRect[2] = buttonOffset * 3 / 2;
        tabRect[3] = bottomMargin;
        actionIds = tabRect;

        short panelX2 = panelRect[0];
        short panelY2 = panelRect[1];
        short panelH2 = panelRect[3];
    }

    /**
     * Clears the city names, so the city list shows the loading text, rebuilds the three command
     * buttons (0 right, 1 left, 2 centre) and drops the list so updateRob builds it again.
     */
    public static void showIndianaCommands() {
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
            LayoutHelper.showTextTwoOffsets(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, h, "InDianaCmdList", "InDianaCmdList0", rightX);

            LayoutHelper.showTextTwoOffsets(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, h, "InDianaCmdList", "InDianaCmdList1", GameUi.dialogRect[0]);

            int centerX = LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], w2, 2, GameUi.dialogRect[0]);
            LayoutHelper.showTextTwoOffsets(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, h, "InDianaCmdList", "InDianaCmdList2", centerX);
        }
        ScrollList.removeList(cmdListKey);
        subCursor = 0;
    }

    /**
     * Opens the city page: phase2 5 with its command buttons.
     */
    public static void openIndianaCmd() {
        phase2 = 5;
        subState = defaultSubState;
        showIndianaCommands();
    }

    /**
     * Builds the join view: two tabs from gridCodes and the bottom buttons, with check added first
     * only when hasRetry is set. itemCount2 0 makes the body show the report times.
     */
    public static void showJoinMenu() {
        String[] items = new String[]{"check", "joinBattle", "drenation", "interreturn"};

        TabPanel.removeTab(itemKey);
        var pageBounds = new short[4];
        pageBounds[0] = GameUi.dialogRect[0];
        pageBounds[1] = (short) (GameUi.dialogRect[4] + 60 + 10);
        pageBounds[2] = GameUi.dialogRect[2];
        pageBounds[3] = (short) (GameUi.dialogRect[5] - 60 - 10);
        TabPanel.addTab(itemKey, pageBounds);
        TabPanel.addItemWithMode(itemKey, gridCodes[0], null, false, (byte) 44);
        TabPanel.addItemWithMode(itemKey, gridCodes[1], null, false, (byte) 54
        );

        int w = TipDialog.scaledSize(40);
        MenuStore.removeMenu(itemKey, false);
        if (hasRetry) {
            ButtonList.addLabeledButton(items[0], 40, 2545, 2545, "", w);
        }
        ButtonList.addLabeledButton(items[1], 40, 3776, 3776, "", w);
        ButtonList.addLabeledButton(items[2], 40, 2659, 2659, "", w);
        ButtonList.addLabeledButton(items[3], 40, 2547, 2547, "", w);

        if (MenuStore.addFreeMenu(itemKey) == 0) {
            short startX = GameUi.dialogRect[0];
            int y = GameUi.closeY;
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
        itemCount2 = 0;
    }

    /**
     * Builds the kill list view: closes the popup, places the two buttons (0 right, 1 left) and
     * adds killCount rows, each 3 × font height but at least 56, below the heading and image 3488.
     */
    public static void showKillList() {
        int i = 0;
        isActive = false;
        rowHeight = fontHeight + 5;

        OverlayManager.removeGroup("KillListCmd", true);
        if (OverlayManager.addGroup("KillListCmd") == 0) {
            ButtonList.addButton("KillListCmd0", 17, 2547, 2547);
            ButtonList.addButton("KillListCmd1", 17, 3204, 3204);

            OverlayManager.addGroupItem("KillListCmd", "KillListCmd0", panelRect[0] + panelRect[2] - 25 - buttonOffset, panelRect[1] + panelRect[3] - 15 - bottomMargin
            );
            OverlayManager.addGroupItem("KillListCmd", "KillListCmd1", panelRect[0] + 25, panelRect[1] + panelRect[3] - 15 - bottomMargin
            );
        }
        ScrollList.removeList(killListKey);
        int currentH = fontHeight * 3;
        if (currentH < 56) {
            currentH = 56;
        }
        var rect = new short[4];
        rect[0] = (short) (frameRect[0] + 5);
        int top = LayoutHelper.sumWithFontWidth(1, frameRect[1], 5) + rowHeight;
        rect[1] = (short) (BaseRes.getResHeight(3488, 0) + top);
        rect[2] = (short) (listHeight - 30);
        rect[3] = (short) (LayoutHelper.differenceFontOffset(1, frameRect[3], -5) - rowHeight - BaseRes.getResHeight(3488, 0) - 5
        );
        if (ScrollList.addList(killListKey, rect) == 0) {
            while (i < killCount) {
                ScrollList.addItem(killListKey, currentH);
                ++i;
            }
        }
        ExpeditionPanel.openExpedView(11, -1);
    }

    /**
     * Builds the run's level grid group under checkKey, which rankKey also names, with the same
     * cell geometry as layoutBattleInfo plus a return button as item 5. rowHeight ends as 30.
     */
    public static void showCheckPanel() {
        if (checkTexts == null) {
            cityCursor = 0;
        }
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
        // flagAck is raised by advanceTimers when a cooldown ends and cleared by readMenuState.
        if (flagAck) {
            flagAck = false;
            return true;
        }
        return false;
    }

    /**
     * Queues packet 6414 with a 0 byte; claimFlag, set by the caller, tells parseCityList what to
     * do next.
     */
    public static void sendCancelCmd() {
        PacketBuffer.addPacket(REQ_CANCEL, new byte[]{0});
    }

    public static void sendReturnCmd() {
        PacketBuffer.addPacket(REQ_RETURN, new byte[]{0});
    }

    /** Asks the city info of the second place type (the first is requestCityInfo). */
    public static void requestCityInfo2() {
        byte[] placeType = new byte[]{1};
        PacketBuffer.addPacket((short) 6406, placeType);
    }

    /** Asks the sweep data again; refreshType (set by the caller) tells the server what changed. */
    public static void requestSweepData() {
        // refreshType values in use: 0 from refreshTaskInfo, 1 from the main dialog and the
        // refresh confirm, 2 on the way back from the info view.
        byte[] body = new byte[]{(byte) refreshType};
        PacketBuffer.addPacket((short) 6402, body);
    }

    /** Shows battle info entry index with its return and recall buttons. */
    public static void showBattleInfo(int index) {
        // focusedIndex selects the item within the group focusIndex already names.
        focusedIndex = index;
        showBattleInfoButtons();
    }

    /**
     * Which page reads the shared battle-field reply (ServerDataCache): 2 while this menu is up,
     * so readMenuState gets it.
     */
    public static byte mode;

    /**
     * Same as enterHurdleScreen.
     */
    public static void open(int count, int blockType) {
        enterHurdleScreen(count, blockType);
    }

    // Values of the state sets the first static block leaves out. nextState is shared by
    // pageLogicNew and drawPage, so the stateX values are the cmdX values drawPage draws. Within
    // each other set the values are distinct, and the flow values stay clear of defaultState (3)
    // and defaultState2 (1), which drenaState also takes.
    static {
        stateMain = cmdOpen;
        stateGuard = cmdClose;
        stateTask = cmdSearch;
        stateCourse = cmdLoad;
        cmdList = 10;
        cmdOpen2 = 1;
        cmdClose2 = 2;
        cmdBack = 3;
        cmdNext = 4;
        cmdDetail = 5;
        cmdExit = 6;
        taskMain = cmdOpen2;
        taskInfo = cmdClose2;
        taskDetail = cmdBack;
        taskBattle = cmdNext;
        taskFormation = cmdDetail;
        taskCourse = cmdExit;
        flowRetry = 20;
        flowChoose = 21;
        flowStart = 22;
        flowRefresh = 23;
        flowLoad = 24;
        flowPrepare = 25;
        flowCost = 26;
        flowBack = 27;
        flowWait = 28;
        flowEnter = 29;
        flowResult = 30;
        flowPoll = 31;
        flowRetryAgain = 32;
        drenaMain = flowRetry;
        drenaLevelSelect = flowChoose;
        drenaDetail = flowStart;
        drenaLevelList = flowRefresh;
        drenaInfo = flowLoad;
        drenaChapterList = flowPrepare;
        drenaCostConfirm = flowCost;
        drenaBattleInfo = flowBack;
        drenaTeam = flowWait;
        drenaFormation = flowEnter;
        drenaCourse = flowResult;
        drenaRefreshConfirm = flowPoll;
        drenaResultConfirm = flowRetryAgain;
        drenaGeneral = 33;
        rankIdle = 0;
        rankWait = 1;
        actionDetail = 1;
        actionBack = 2;
        actionExpedition = 3;
        actionClose = 4;
        actionA = actionDetail;
        actionB = actionBack;
        actionC = actionExpedition;
        actionD = actionClose;
        // levelFive, 13, follows the odd state values 1 to 11 of the first block.
        levelFive = 13;
        // challengeState values: btnEnter 1, btnCity 2, baseStep 3; battleFlag keeps the 0 the
        // first block gave it.
        btnEnter = 1;
        btnCity = 2;
        baseStep = 3;
        // the list view is the one drawScreen draws while currentScreen keeps its start value (nothing sets it)
        listScreen = 0;
        detailScreen = 2;
        listStateInit = 1;
        pageStateInit = 1;
        subStateList = 1;
        subStateDetail = 2;
        subStateResult = 3;
    }

    /** A button rect on the bottom button row: x, GameUi.buttonY, and the size of button style. */
    static int[] bottomButton(int x, int style) {
        return new int[]{x, valneRen.game.GameUi.buttonY, TipDialog.getImageWidth(style), TipDialog.getImageHeight(style)};
    }

    /** Asks the menu state again (6402 with a zero byte, as onConfirm); readMenuState answers. */
    public static void refreshTaskInfo() {
        refreshType = 0;
        requestSweepData();
    }

    /**
     * A pending entry of the menu goes on as its challenge does (pageLogicNew, top panel, second
     * button): the task view of the actionIndex the menu state reply chose.
     */
    public static void confirmAction() {
        nextState = stateTask;
        advanceStage();
    }

    /** Opens the task view of actionIndex, as the close path of the top panel does. */
    public static void advanceStage() {
        int action = actionIndex;
        if (action == 0) {
            initFirstStage();
        } else if (action == 1) {
            setupLayout();
        } else if (action == 2) {
            rankState = rankIdle;
            showCheckPanel();
        }
    }

    /**
     * The task panel of action 0: return (taskRectA, right), course (taskRectC, centre) and detail
     * (taskRectB, left). drawPage draws the same rects.
     */
    public static void initFirstStage() {
        taskState = taskMain;
        short[] rect = valneRen.game.GameUi.dialogRect;
        taskRectA = bottomButton(rect[0] + rect[2] - TipDialog.getImageWidth(40), 40);
        taskRectB = bottomButton(rect[0], 41);
        taskRectC = bottomButton(LayoutHelper.center(rect[2], TipDialog.getImageWidth(41), 2, rect[0]), 41);
        cityCursor = 0;
    }

    /** The main panel of action 1 (drenaMain): return on the right (drenaReturnRect) and three wide buttons from the left. */
    public static void setupLayout() {
        drenaState = drenaMain;
        short[] rect = valneRen.game.GameUi.dialogRect;
        int small = TipDialog.getImageWidth(40);
        int wide = TipDialog.getImageWidth(41);
        // Three wide buttons and one small one with equal gaps: a 400-pixel dialog, small 60 and
        // wide 80 give (400 - 60 - 240) / 3 = 33.
        int gap = (rect[2] - small - wide * 3) / 3;
        drenaChallengeRect = bottomButton(rect[0], 41);
        drenaLevelListRect = bottomButton(rect[0] + wide + gap, 41);
        drenaRulesRect = bottomButton(rect[0] + (wide + gap) * 2, 41);
        drenaReturnRect = bottomButton(rect[0] + rect[2] - small, 40);
        dialogIndex = 0;
    }

    /**
     * Input of the level list (commonListKey rows, return button at checkBounds): 0 when a row is
     * chosen, which becomes chapterIndex; 3 for the return button or once the dialog has closed;
     * -1 otherwise.
     */
    public static int handleLevelSelect() {
        if (valneRen.game.GameUi.getState() == 0) {
            return 3;
        }
        int[] back = checkBounds;
        // The return button can also be chosen with key 262144.
        if (BaseInput.isPointerAction(1, back[0], back[1], back[2], back[3]) || BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 3;
        }
        int rows = ScrollList.getCount(commonListKey);
        // A row counts as chosen on a list confirm (10000 or more) or key 65536, and only when the
        // list has rows.
        if (rows > 0 && (ScrollList.handleInput(commonListKey, clickState == 0 ? 3 : 2) >= 10000 || BaseInput.isSingleKeyPressed(65536))) {
            BaseInput.clearState();
            int row = ScrollList.getSelectedIndex(commonListKey);
            if (row >= 0) {
                chapterIndex = row;
                return 0;
            }
        }
        return -1;
    }

    /** The confirm dialog over the level list: 0 when accepted, 2 when refused, -1 while none is answered. */
    public static int handleSweepDialog() {
        int answer = TipDialog.getConfirmResult();
        if (answer == 0) {
            return 0;
        }
        if (answer == 1) {
            return 2;
        }
        return -1;
    }

    /** The team panel (barKey list): 0 once closed or on its first button, 1 on its second, -1 otherwise. */
    public static int handleTeamPanel() {
        if (valneRen.game.GameUi.getState() == 0) {
            return 0;
        }
        valneRen.game.GameUi2.update(barKey, 3);
        int c = OverlayManager.poll(barKey);
        // Only poll results 0 and 1 are passed on.
        return c == 0 || c == 1 ? c : -1;
    }

    /** The formation view of the entry the battle info shows; requestCourseCheck sends itemIds[gridRow][gridColumn]. */
    public static void openFormation() {
        gridRow = focusIndex;
        gridColumn = focusedIndex;
        battleInfoCursor = 0;
    }

    /** Asks the hurdle list again; with isDrenaMode set, parseHurdleList opens the guard list (cmdClose). */
    public static void openGuardChallenge() {
        requestCityList();
        valneRen.game.TipDialog.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
    }

    /**
     * The level list of the loaded chapters, as loadData opens it. Row i asks hurdle i + 1, the
     * numbering readMenuState starts at with requestHurdleSelect(1).
     */
    public static void openLevelList() {
        chapterIds = new byte[frameLimit];
        // frameLimit 3 gives chapterIds {1, 2, 3}.
        for (int i = 0; i < frameLimit; i++) {
            chapterIds[i] = (byte) (i + 1);
        }
        layoutCityMenu(0);
    }

    /** The entry view (levelFive) of the selected city opens on its join menu, as after an expedition. */
    public static void applyEntry() {
        actionState = actionA;
        showJoinMenu();
    }

    /** Asks the battle info of the selected city; openDetailPage shows the wait notice. */
    public static void sendDetailRequest() {
        requestBattleInfo(cityIds[hurdleTotal]);
    }

    /** The list page has no rows yet (attemptCount -1), so its data is asked for. */
    public static void loadListData() {
        requestCityList();
    }

    /**
     * The hurdle dialog of enterHurdleScreen: panelRect; the frame of the phase 1 list inside it and its columns
     * (placed as initListPage places them) and that list, which drawPanel draws under currentKey and pageLogicNew reads under
     * menuKey; then the tab rect from bottomMargin and buttonOffset.
     */
    public static void layoutDialog() {
        panelRect = valneRen.game.GameUi.getPanelRect();
        int titleHeight = valneRen.game.GameUi.titleHeight;
        frameRect = new short[]{(short) (panelRect[0] + 25), (short) (panelRect[1] + titleHeight), (short) (panelRect[2] - 50),
                (short) (panelRect[3] - titleHeight - (HdImages.getHeight(17) + 25))};
        // the width of each of the frame's two columns (drawScreen, showCheckPanel, drawOptionPanel), as initListPage sets halfWidth
        listHeight = halfWidth = sideWidth = (panelRect[2] - 50 - 10) / 2;
        currentKey = menuKey;
        ScrollList.create(menuKey, new short[]{(short) (frameRect[0] + 5), (short) (frameRect[1] + 5), (short) (frameRect[2] - 10), (short) (frameRect[3] - 10)});
        computeLayout();
    }

    /** Opened from the first menu's item lookup entry: the next menu state reply opens it (itemIndex 3). */
    public static void initScreen() {
        itemIndex = 3;
        // cursorState is 5, so this opens the city page as phase2.
        phase2 = cursorState;
    }

    /** Sets the hurdle screen up again before the page is shown, as the first menu does. */
    public static void refresh() {
        // Count 1 and block type 0, which sets PanelLayout mode true.
        enterHurdleScreen(1, 0);
    }

    // Names of the lists and menus the first static block leaves unnamed.
    static {
        battleInfoKey = "battleinfopanel";
        menuKey = "battlemenutext";
        guardKey = "guardlevellist";
        // the level grid of the run: the check panel's group, which showCheckPanel builds under checkKey
        rankKey = "checkpanelcom";
        listKey = "battlepagelist";
        levelListKey = "levellist";
        stageListKey = "stagelist";
        checkKey = "checkpanelcom";
        rowKey = "battlerowlist";
        // losslessHelpText and rulesHelpText were set by the first static block, which runs
        // earlier in textual order, so these copies receive the loaded texts.
        cityText = losslessHelpText;
        nextTag = rulesHelpText;
    }
}
