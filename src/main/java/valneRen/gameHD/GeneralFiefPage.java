/*
 * Holds, in static fields, the state of the general-management page: the sorted general list, the
 * detail panel with its four tabs, the team-grid editor, the change-fief dialog and the sub-panel
 * codes kept in gaugeTop. initPage and layoutPage work out the layout into those fields and create
 * the overlay button groups. updateTeamPanel is the per-frame input entry and drawPage the
 * per-frame draw entry; both test the same mode flags in the same order, so the draw shows
 * whatever state the last input pass left. sortSoldiers fills cmdListIds and cmdLongIds, which map
 * list positions to general slots and ids and which most other methods index. The reply readers at
 * the end (handleTrainResult and the readFief methods) turn server answers into tips and refreshed
 * state.
 */
package valneRen.gameHD;

import app.text.LayoutHelper;
import java.lang.reflect.Array;
import common.outline.support.util.OutlineSupport;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.SkillData;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.NumberText;
import valneRen.data.PageData;
import valneRen.data.PlayerData;
import valneRen.data.RankTable;
import valneRen.data.ResIdMapper;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TowerData;
import valneRen.game.BagPanel;
import valneRen.game.BuildPanel;
import valneRen.game.CountryPage;
import valneRen.game.EquipLianhunPanel;
import valneRen.game.FiefMapPage;
import valneRen.game.charge.ShareDialog;
import valneRen.game.GameUi;
import valneRen.game.GeneralExtend;
import valneRen.game.GeneralPanel;
import valneRen.game.InfoPanel;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.charge.ShareDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.net.RecordLoader;

/**
 * 将领管理页。
 * 负责管理现有将领、招募界面、属性加点、成长丹、列传。
 * <p>
 * Static screen for a general's fief and team view; every field is shared, so the draw pass reads
 * whatever state the input handling last left in them.
 * <p>
 * Fief general page: per-frame state handling for the change-fief screen, the command list
 * and the team panel.
 */
public class GeneralFiefPage {
    public static int atbSelfCount;
    public static int pageSize2;
    /**
     * Row of the general list under the pointer while it is held, or -1; set together with
     * cmdListSelectedSub from the overlay's selection during the page's input pass.
     */
    public static int cmdListSelectedRow;
    /**
     * Press action of that row; the list draw highlights cmdListSelectedRow only while this is
     * above 0, so a released row shows no highlight.
     */
    public static int cmdListSelectedSub;
    public static int cmdX;
    public static int cmdY;
    public static int cmdX2;
    public static int cmdY2;
    public static int width2;
    public static int height2;
    /**
     * Soldier type id taken from soldierIds for the clicked soldier cell, just before
     * GeneralPanel.handleAction(14) runs on the soldier tab.
     */
    public static int selectedSoldierId;
    public static int lastSelectedIndex = -1; // no general seen yet, so the first frame fills attrPointArray
    public static int selectedIndex; //选中的士兵，为-1表示未选中
    /**
     * Equipment slot (0 to 3) that the equipment tab's input acts on; initPage sets it to 1, and a
     * click on another slot icon also copies it into selectedEquipSlot.
     */
    public static int equipPageFlag;
    public static int scrollLabelX;
    /**
     * While true the illustration dialog is drawn and updated in place of the page; the growth
     * tab's fifth button sets it, and it is cleared once GameUi.updateIllu returns 0 or more.
     */
    public static boolean cmdReady;
    public static int scrollLabelY;
    /**
     * Position in the general list (page times columnCount plus row) that the team editor last
     * pointed at; a click on an empty team cell places the general at this position.
     */
    public static int cursorIndex;
    /**
     * Soldier cells per page row; initPage sets it to the number of cells that fit across the
     * soldier area.
     */
    public static int pageCols;
    public static int childGCount;
    public static int bHeight;
    /**
     * Rows of soldier cells per page, set to 1 by initPage; pageRows times pageCols is the soldier
     * page size.
     */
    public static int pageRows;
    public static int availableHeight;
    public static int lineSpacing;
    /**
     * Soldier entries of the selected general: entry 0 is its current troop type or -1, and
     * entries from 1 are the state ids whose amount is above 0. The array always has 20 entries;
     * soldierCount tells how many are filled.
     */
    public static int[] soldierIds;
    public static int teamRowGap;
    public static int panelY;
    /**
     * Amounts matching soldierIds position by position: entry 0 is the troop's current size, the
     * rest are the amounts from GameDataStore.getGroupAmount.
     */
    public static long[] slotValues;
    public static int panelWidth;
    public static int bottomY;
    /**
     * Filled entries of soldierIds, the troop entry included, so it is 1 when the general has no
     * other soldier types.
     */
    public static int soldierCount;
    public static int panelHeight;
    /**
     * Rows of the general list per pager page, worked out by initList and never below 1; barValue
     * is page times pageSize plus the row.
     */
    public static int pageSize;
    public static int fadeState;
    public static int sliderTextY;
    public static int sliderLeft;
    public static int sliderTop;
    public static int sliderWidth;
    public static int sliderHeight;
    /**
     * Rows of general entries that fit in the team editor's list column; layoutPage sets
     * columnCount to the same value.
     */
    public static int rowCount;
    public static int columnX;
    /**
     * Selected row within the current page of the general list, not an index into the whole list.
     */
    public static int cmdListIndex;
    public static int rowY;
    public static int checkboxLeft;
    public static int checkboxW;
    /**
     * Detail tab shown and handled: 0 attributes, 1 equipment, 2 soldiers, 3 growth; any other
     * value draws the not-open text.
     */
    public static int activeTab;
    /**
     * Which equipment confirm is waiting for the popup's answer: 0 sends equipment control mode 2
     * (change unused), 1 sends mode 3 (take everything off).
     */
    public static int confirmAction;
    /**
     * Maps each list position to a general slot in GeneralData's tables; built by sortSoldiers and
     * read through barValue, cmdListIndex and the team editor's cursor.
     */
    public static int[] cmdListIds;
    public static int[] attrPointArray = new int[4]; // four entries from the start: the page is drawn once before its first frame fills it
    public static int autoSort;
    /**
     * Set by nothing in this class; kept as a shared flag with the other page fields.
     */
    public static boolean popupShown;
    public static int[] equipIconXs;
    public static int compactButtonStep;
    public static short[] buttonRects;
    public static int autoSortSign;
    public static int spacing1;
    /**
     * Whether a tip box or tip panel was still visible at the end of the last input pass; drawPage
     * copies it into prevPendingAction after each draw.
     */
    public static boolean overlayOpen;
    public static int updatePending;
    public static int uiStageA;
    public static int uiStageB;
    public static int smallRectW;
    public static int[] rowOffsets;
    public static int smallRectH;
    public static int attrLinkY;
    public static long[] selectedIds;
    public static int attrLinkSpacing;
    public static int columnCount2;
    public static int infoX;
    public static int infoY;
    public static int contentY;
    /**
     * Set when an equipment confirm popup is open, so the next input passes read the popup's
     * choice instead of the page.
     */
    public static boolean hasPendingConfirm;
    public static int contentX;
    public static int contentWidth;
    public static short[] panelRect;
    public static int contentWidth2;
    public static int centerX;
    public static short[] listRect;
    public static long[] cmdLongIds;
    public static int menuY;
    public static int hintY;
    /**
     * Pager part of the team editor under the pointer: 0 previous arrow, 1 next arrow, 2 the page
     * label, -1 none; the draw shows arrow 0 or 1 pressed from it.
     */
    public static byte actionType;
    /**
     * Absolute list position of the selected general, -1 when the list is empty; most input and
     * draw code returns early on -1.
     */
    public static int barValue;
    public static int iconY;
    public static int iconX;
    public static int buttonY;
    /**
     * GeneralData state of the selected general, read by updateCurrentPage; 3 switches the
     * attribute tab to the captive button list, and any value other than 0 blocks equipment and
     * soldier changes.
     */
    public static int captiveState;
    public static int labelX;
    public static int buttonSpacing; // 每个小按钮的间隔
    public static long[][] groupIds;
    // heroSlot: 当前选中的英雄槽位
    public static int heroSlot;
    public static int auxY;
    public static int iconY2;
    /**
     * Entries per team-editor page; refreshPageControl and the editor's draw and input step
     * through cmdListIds in blocks of this size.
     */
    public static int columnCount;
    /**
     * Set when leaving the team editor asks whether to save the changed grid; cleared when that
     * question is answered with no.
     */
    public static boolean initialized;
    public static int iconX2;
    /**
     * Height of one attribute row frame in the attribute tab: the value bar image height plus 2.
     */
    public static int attrCellH;
    public static int pageCount; // 一共页数
    public static boolean equipExists;
    public static int attrGapA;
    public static int attrGapP;
    /**
     * Entries on the last team-editor page: the remainder of the count by columnCount, or a full
     * columnCount when it divides evenly, or 0 for an empty list.
     */
    public static int lastPageCount;
    public static int actionStep;
    /**
     * Time of the last equipment-info request; the equipment tab sends a new one only when more
     * than 2000 ms have passed, so a missing answer is asked for at most every two seconds.
     */
    public static long lastRefreshTime = -1L;
    public static int attrTop;
    public static int currentPage; // 当前显示页
    public static boolean listDirty;
    public static long trainCost;
    public static int attrRowY;
    public static int attrRowH;
    /**
     * While true, the change-fief dialog takes the whole page's input and draw; openChangeFief
     * builds its list just before this is set.
     */
    public static boolean changeFiefShown;
    public static int fiefPanelState;
    public static int freePoints; //拥有的自由属性点
    public static byte outputMode;
    public static int pointCount;
    public static int backgroundX;
    public static int backgroundY;
    public static int infoX2;
    /**
     * Title of the growth panel, loaded by layoutGrowUpButtons; drawn scrolling when it is wider
     * than the panel less 10.
     */
    public static String titleText;
    public static int infoY2;
    public static long lastTick = -1L; // the fief whose generals are listed; -1 lists the generals of all fiefs
    public static int attrSelfX;
    public static int nameX;
    public static int labelX2;
    /**
     * The same array as titleRect: the fief filter label's rectangle, whose area (widened left by
     * the icon) opens the change-fief dialog when touched.
     */
    public static short[] cancelButtonRect;
    public static int pageInfoY;
    public static int moveAction;
    public static int fadeFrame;
    public static int cmdHeight;
    public static int cmdFontH;
    public static int cancelX3;
    public static int cancelY3;
    public static int cmdFontWidth;
    /**
     * Press state of the detail panel's side button at index 5, or -1; reset every input pass, so
     * the pressed image lasts only while the button is held.
     */
    public static int fireStatus;
    /**
     * Press action of the attribute tab's top button; with atbTopFlag it picks which of the two
     * arrow buttons is drawn pressed.
     */
    public static int atbTopCount;
    /**
     * Index of the attribute tab's top button under the pointer, -1 when none.
     */
    public static int atbTopFlag;
    public static int atbTopState;
    public static int labelY;
    public static int updateAnimation;
    public static int contentHeight;
    public static int contentX2;
    public static int contentY2;
    public static int contentWidth3;
    public static int usedCost;
    public static int listX;
    public static int listY;
    public static int listWidth;
    public static int listHeight;
    public static int rowHeight;
    public static int titleX;
    /**
     * Number of growth rounds asked for at once, kept between 1 and 99 and never above the count
     * TaskTable holds for key 286 (while that count is 1 or more).
     */
    public static int growUpValue;
    public static int titleY;
    public static int[] columnWidths;
    /**
     * Set when a growth answer reports code -2; while a tip is open, the page routes its yes or no
     * through the buy-choice branch of updateTeamPanel.
     */
    public static boolean compactMode;
    public static int tabX;
    public static int tabY;
    /**
     * With compactMode, shows the BuildPanel buy panel in place of the page until
     * BuildPanel.updateState2 returns 0 or more.
     */
    public static boolean confirmShown;
    public static int tabWidth;
    public static int scrollOffset;
    public static boolean scrollLocked;
    public static int scrollMax;
    public static int tipX;
    public static int tipY;
    public static int gridX;
    public static int gridY;
    /**
     * Pairs of normal and pressed frame images; the side tab buttons of the detail panel use the
     * third pair.
     */
    public static final short iconList[][] = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    /**
     * This relies on iconList being declared above it, because static fields are initialized in
     * textual order. It is read once when the class loads, so the resource for iconList[1][0] must
     * already be available by the time the class is first touched.
     */
    public static final int iconHeight = BaseRes.getResHeight(GeneralFiefPage.iconList[1][0], 0);
    /**
     * Mode given to setMode; value 1 also lays out the growth buttons when the page runs in debug
     * mode.
     */
    public static byte defaultFlag;
    public static int defaultTint;
    public static int[] levelColors;
    public static boolean pendingRefresh;

    static {
        // 读取 PageFlags.enabled，结果未使用
        boolean flagsEnabled = PageFlags.enabled;
        boolean flagsEnabledAgain = PageFlags.enabled;
        // Defaults set once at class load: mode 1, the common UI colour and five fixed level
        // colours.
        defaultFlag = 1;
        defaultTint = GameUi.defaultColor;
        levelColors = new int[]{13879753, 12765440, 13244697, 10692264, 16737792};
        // No refresh is pending when the class is first loaded.
        pendingRefresh = false;
    }

    /**
     * Reloads the record list only on request. It always shows the text and then ends the page's
     * action (gaugeTop 0).
     */
    public static void finishAction(boolean refreshList, String popupText) {
        if (refreshList) {
            // The record list is loaded before the warning is shown, so the list behind the
            // warning is already the new one.
            BagPanel.loadRecordList();
        }

        TipDialog.showWarning(popupText);
        gaugeTop = 0;
    }

    /**
     * Reads the answer to a growth request from the named stream: a status byte, then for codes 0,
     * 1 and 2 the general's id and full record. The results go into GeneralManagerPage's fields
     * when debugMode is off and into this page's own fields when it is on; both branches map the
     * same codes to the same texts.
     */
    public static void handleTrainResult(String result) {
        if (!GeneralManagerPage.debugMode) {
            TipPanel.active = false;
            GeneralManagerPage.equipPopupOpen = false;
            GeneralManagerPage.equipPopupShown = false;
            // The stream is read in order: the status byte must come off first, then the id, then
            // the record GeneralData.loadGeneral reads.
            byte code = BaseIO.readByte(result);
            String message = null;
            if (code == 0) {
                // '0':失败
                GeneralManagerPage.heroSlot = GeneralData.indexOfId(0, BaseIO.readLong(result));
                GeneralData.loadGeneral(0, result);
                message = LocalizedText.getText(2513, "di_培养失败", null);
            } else if (code == 1) {
                // '1':一次成功
                GeneralManagerPage.heroSlot = GeneralData.indexOfId(0, BaseIO.readLong(result));
                GeneralData.loadGeneral(0, result);
                GeneralManagerPage.growUpValue = 1;
                message = LocalizedText.getText(2514, "di_培养成功", null);
            } else if (code == 2) {
                // '2'：批量成功
                GeneralManagerPage.heroSlot = GeneralData.indexOfId(0, BaseIO.readLong(result));
                GeneralData.loadGeneral(0, result);
                GeneralManagerPage.growUpValue = 1;
                // The growth value is read after the record reload, so the batch message shows the
                // general's new value.
                message = LocalizedText.getText(2515, "di_批量培养成功", null) + GeneralData.getGrowth(0, GeneralManagerPage.heroSlot);
            } else if (code == -1) {
                // 未知错误
                message = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (code == -2) {
                // -2：需要购买将神魂
                TipPanel.showCommandTip(LocalizedText.getText(2516,
                        "di_确认前往商城购买将神魂", null), 0);
                GeneralManagerPage.equipPopupOpen = true;
                // Returning here keeps the question tip up; falling through would replace it with
                // a one-button tip.
                return;
            } else if (code == -3) {
                // -3：成长值已满
                message = LocalizedText.getText(2509, "di_将领成长值已满", null);
            } else if (code == -4) {
                // -4：将领非培养状态
                message = LocalizedText.getText(2517, "di_将领非培养状态", null);
            } else if (code == -5) {
                // -5:提示未开放
                message = LocalizedText.getText(68, "di_提示未开放", null);
            } else {
                message = LocalizedText.getText(314, "di_提示其他错误", null);
            }
            // Every code except -2 ends in a one-button tip carrying the chosen message.
            TipPanel.showCommandTip(message, 1);
        } else {
            // Debug-mode branch: the same codes, but the tip flags are this page's compactMode and
            // confirmShown.
            TipPanel.active = false;
            compactMode = confirmShown = false;
            byte code = BaseIO.readByte(result);
            String message = null;
            if (code == 0) {
                // '0':失败
                heroSlot = GeneralData.indexOfId(0, BaseIO.readLong(result));
                GeneralData.loadGeneral(0, result);
                message = LocalizedText.getText(2513, "di_培养失败", null);
            } else if (code == 1) {
                // '1':一次成功
                heroSlot = GeneralData.indexOfId(0, BaseIO.readLong(result));
                GeneralData.loadGeneral(0, result);
                growUpValue = 1;
                message = LocalizedText.getText(2514, "di_培养成功", null);
            } else if (code == 2) {
                // '2'：批量成功
                heroSlot = GeneralData.indexOfId(0, BaseIO.readLong(result));
                GeneralData.loadGeneral(0, result);
                growUpValue = 1;
                message = LocalizedText.getText(2515, "di_批量培养成功", null) + GeneralData.getGrowth(0, heroSlot);
            } else if (code == -1) {
                // 未知错误
                message = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (code == -2) {
                // -2：需要购买将神魂
                TipPanel.showCommandTip(LocalizedText.getText(2516, "di_确认前往商城购买将神魂", null), 0);
                // compactMode makes updateTeamPanel treat the open question tip as the buy choice:
                // answer 0 sends choice 286 and opens the buy panel, answer 1 clears the flags.
                compactMode = true;
                return;
            } else if (code == -3) {
                // -3：成长值已满
                message = LocalizedText.getText(2509, "di_将领成长值已满", null);
            } else if (code == -4) {
                // -4：将领非培养状态
                message = LocalizedText.getText(2517, "di_将领非培养状态", null);
            } else if (code == -5) {
                // -5:提示未开放
                message = LocalizedText.getText(68, "di_提示未开放", null);
            } else {
                message = LocalizedText.getText(314, "di_提示其他错误", null);
            }
            TipPanel.showCommandTip(message, 1);
        }
    }


    /* 刷新当前将领的士兵列表 */
    public static void refreshSoldierList() {
        // Nothing is rebuilt while no general is selected or the list is empty; the previous
        // soldier arrays stay as they were.
        if (GeneralFiefPage.barValue < 0 || getSoldierCount() <= 0) {
            return;
        }

        // Twenty entries leave room for the troop entry plus all sixteen state ids below.
        int cmdQIDs[] = new int[20];
        long cmdNums[] = new long[cmdQIDs.length];

        long troopId = GeneralData.getTroopId(0, heroSlot);
        int fiefId = (int) GeneralData.getFiefId(0, heroSlot);
        // The value countActiveTimers gives for the general's fief is the first key for every
        // getGroupAmount lookup in the loop.
        int stateC = GameDataStore.countActiveTimers(fiefId);

        int idx = 1;

        // This order fixes the order in which soldier types appear in the soldier grid.
        int stateIds[] = {15, 7, 9, 12, 11, 8, 14, 5, 10, 6, 1, 13, 3, 0, 2, 4};
        // 第一项
        if (troopId == -1) {
            cmdQIDs[0] = -1;
            cmdNums[0] = 0;
        } else {
            cmdQIDs[0] = ServerDataCache.getSlotFlag(troopId);
            cmdNums[0] = ServerDataCache.getSlotValue(troopId);
        }
        // 其余数量大于 0 的项
        for (int i = 0; i < stateIds.length; i++) {
            int amount = GameDataStore.getGroupAmount(stateC, stateIds[i]);
            if (amount > 0) {
                cmdQIDs[idx] = stateIds[i];
                cmdNums[idx++] = amount;
            }
        }

        // This method runs every input pass on the soldier tab, so the pager is reset only when
        // the number of entries changes; otherwise the page the player chose stays.
        int oldSoldierCount = soldierCount;
        soldierCount = idx;
        soldierIds = cmdQIDs;
        slotValues = cmdNums;

        if (oldSoldierCount != soldierCount) {
            // Page count of the soldier cells, leaving out the troop entry: with 8 entries and 5
            // cells per page, 7 / 5 = 1 and 7 % 5 = 2, so 2 pages; with 6 entries, 5 / 5 = 1 with
            // no remainder, so 1 page.
            int totalPage = (soldierCount - 1) / (pageRows * pageCols);
            totalPage += (soldierCount - 1) % (pageRows * pageCols) == 0 ? 0 : 1;
            // At least one page is registered even when only the troop entry exists.
            GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0, totalPage >= 1 ? totalPage : 1);
            updatePageCount();
        }
    }

    /**
     * Rebuilds the general list after its membership may have changed: re-sorts, resizes the row
     * buttons for the kept page, selects that page's first row and resets the team editor's
     * paging. Callers are initPage, resetSelection(true), the fief filter and updateCurrentPage
     * when the count differs.
     */
    public static void refreshPageControl() {
        getSoldierCount();
        // The page is read before the re-sort so the player stays on the same page where possible.
        int savePage = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);

        sortSoldiers();

        int n = getSoldierCount();
        if (n <= 0) {
            // With no generals, the selection is dropped and the pager gets one empty page.
            barValue = -1;
            buildCmdList(0);
            GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0, 1);
        } else {
            // Pages of the general list: with 13 generals and 6 rows, 13 / 6 = 2 plus 1 for the
            // remainder, so 3 pages, and the kept page is clamped to 0 through 2.
            int pageCount_temp = (n / pageSize) + (n % pageSize == 0 ? 0 : 1);
            savePage = TipPanel.clampValue(savePage, 0, pageCount_temp - 1);
            GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", savePage, pageCount_temp);
            // The last page gets only the remainder of rows (1 in the 13 and 6 case); every other
            // page gets a full pageSize of row buttons.
            buildCmdList((pageCount_temp - 1 == savePage) && (n % pageSize != 0) ? (n % pageSize) : pageSize);
            selectCmdListRow(0);
            updateCurrentPage();
        }

        // The team editor's paging below divides by columnCount, which only layoutPage sets, so it
        // is computed on first use.
        if (columnCount <= 0) {
            layoutPage();
        }

        currentPage = 0;
        if (n == 0) {
            pageCount = 1;
            lastPageCount = 0;
        } else {
            // Team-editor paging: 13 generals with 5 per page give 3 pages and 3 on the last; 10
            // generals give 2 pages and a full 5 on the last.
            pageCount = n / columnCount + (n % columnCount == 0 ? 0 : 1);
            lastPageCount = n % columnCount == 0 ? columnCount : n % columnCount;
        }
    }

    /**
     * Builds cmdListIds, a mapping from display order to general slots, and cmdLongIds, the
     * matching ids in the same order. When lastTick is -1, all active generals are ordered by
     * quality. Otherwise only generals whose fiefIds entry equals lastTick are ordered: first by type,
     * high to low, then by hp, high to low, within each run of equal type.
     */
    public static void sortSoldiers() {
        if (GeneralFiefPage.lastTick != -1) {
            GeneralFiefPage.cmdLongIds = GeneralData.findIdsByKey(GeneralFiefPage.lastTick, 0);
            long casted = GeneralFiefPage.lastTick;
            int count = 0;
            // First pass counts the generals of the chosen fief, so the working arrays can be
            // sized exactly.
            for (int i = 0; i < GeneralData.fiefIds[0].length; ++i) {
                if (casted == GeneralData.fiefIds[0][i]) {
                    ++count;
                }
            }
            long soldierId[] = new long[count];
            byte type[] = new byte[count];
            int hp[] = new int[count];
            int orders[] = new int[count];
            int index[] = new int[count];
            int sortedOrder[] = new int[count];
            int x = 0;
            // Second pass gathers, for each of them, the id, the levels entry used as type, the
            // exp entry used as hp, and the original slot index.
            for (int i = 0; i < GeneralData.fiefIds[0].length; ++i) {
                if (casted == GeneralData.fiefIds[0][i]) {
                    soldierId[x] = GeneralData.ids[0][i];
                    type[x] = GeneralData.levels[0][i];
                    hp[x] = GeneralData.exp[0][i];
                    sortedOrder[x] = i;
                    ++x;
                }
            }
            // 按类型从大到小插入排序，遇到类型不大于 0 的项即停止
            int high = count;
            for (int i = 0; i < count; ++i) {
                if (type[i] > 0) {
                    int low = 0;
                    int top = i;
                    // Binary search for the insert point in descending type order: a larger type
                    // moves the upper bound to the middle, a smaller one moves the lower bound
                    // past it, an equal one lowers the upper bound by one. With types 3 then 5,
                    // the 5 finds point 0, the 3 is shifted right, and orders becomes 1, 0.
                    while (low < top) {
                        int m = (low + top) >> 1;
                        if (type[i] == type[orders[m]]) {
                            --top;
                        } else if (type[i] > type[orders[m]]) {
                            top = m;
                        } else {
                            low = m + 1;
                        }
                    }
                    // Entries from the insert point on are shifted one place right in both arrays
                    // before the new entry is written.
                    if (low < i) {
                        for (int k = i; k > low; --k) {
                            orders[k] = orders[k - 1];
                            index[k] = index[k - 1];
                        }
                    }
                    orders[low] = i;
                    index[low] = sortedOrder[i];
                } else {
                    // The loop stops at the first gathered general whose type is 0 or below, and
                    // high records that position.
                    high = i;
                    break;
                }
            }

            // 同类型的一段内再按 hp 从大到小排序
            for (int i = 0; i < high; ++i) {
                if (type[i] > 0) {
                    // m is found as the last position of the run that shares the type at position
                    // i, or high - 1 when the run reaches the end.
                    int m = high - 1;
                    for (int k = i + 1; k < high; ++k) {
                        if (type[orders[k]] <= 0 || type[orders[k]] != type[orders[i]]) {
                            m = k - 1;
                            break;
                        }
                    }
                    int n = m;
                    // Bubble passes from the run's end down to i move higher hp values forward,
                    // swapping orders and index together; i advances with each pass, so the outer
                    // loop resumes just past the run.
                    while (i < n) {
                        for (int k = n; k > i; --k) {
                            if (hp[orders[k]] > hp[orders[k - 1]]) {
                                int temp = orders[k];
                                orders[k] = orders[k - 1];
                                orders[k - 1] = temp;
                                temp = index[k];
                                index[k] = index[k - 1];
                                index[k - 1] = temp;
                            }
                        }
                        ++i;
                    }
                } else {
                    break;
                }
            }
            // r packs orders into its first half and index into its second, and the copy below
            // splits them again into cmdListIds (slots) and p (gathered positions).
            int n = (index.length * 2);
            int r[] = new int[n];
            for (int i = 0; i < n / 2; ++i) {
                r[i] = orders[i];
                r[i + n / 2] = index[i];
            }
            int p[] = new int[n / 2];
            cmdListIds = new int[index.length];
            for (int i = 0; i < cmdListIds.length; ++i) {
                cmdListIds[i] = r[i + n / 2];
                p[i] = r[i];
            }
            // cmdLongIds is rebuilt through p, so cmdLongIds[i] matches cmdListIds[i]. This
            // assumes findIdsByKey returns the same entries, in the same scan order, as the
            // fiefIds loop above.
            long temp[] = GeneralFiefPage.cmdLongIds;
            GeneralFiefPage.cmdLongIds = new long[temp.length];
            for (int i = 0; i < temp.length; ++i) {
                GeneralFiefPage.cmdLongIds[i] = (temp[p[i]]);
            }
        } else {
            // Without a fief filter, the entries of cmdListIds index both the slot tables and the
            // getActiveIds array, so the id at position i is the one of the slot listed at i.
            long soldierId[] = GeneralData.getActiveIds(0);
            cmdListIds = GeneralData.sortSlotsByQuality(0);
            GeneralFiefPage.cmdLongIds = new long[soldierId.length];
            for (int i = 0; i < soldierId.length; ++i) {
                GeneralFiefPage.cmdLongIds[i] = (soldierId[cmdListIds[i]]);
            }
        }
        // the list's ids and slots under the names the list drawing and the layout read them by
        generalKeys = generalIds = cmdLongIds;
        generalTemplateIds = cmdListIds;
    }

    /**
     * Turns the pager page and the selected row into barValue, heroSlot and captiveState for the
     * current frame. Page 2 with 6 rows per page and row 3 gives barValue 15, and heroSlot becomes
     * cmdListIds[15].
     */
    public static void updateCurrentPage() {
        int soldierCount = getSoldierCount();
        long testSoldier[] = null;
        if (GeneralFiefPage.lastTick == -1) {
            testSoldier = GeneralData.getActiveIds(0);
        } else {
            testSoldier = GeneralData.findIdsByKey(GeneralFiefPage.lastTick, 0);
        }
        // A different number of generals in the fief filter means one was added or removed, so the
        // list is rebuilt before it is indexed.
        if (testSoldier.length != soldierCount) {
            refreshPageControl();
        }
        int savePage = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
        barValue = savePage * pageSize + cmdListIndex;

        heroSlot = cmdListIds[barValue];

        // 读取当前选中将领的状态
        captiveState = GeneralData.getState(0, heroSlot);
    }
    /**
     * Same image pairs as iconList; drawPanel2 draws its tab buttons from the third pair.
     */
    public static final short[][] iconIds = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    public static int[] slotRows;
    /**
     * Height of the growth bar pieces, set by layoutGrowUpButtons from image 10250.
     */
    public static int barHeight;
    /**
     * Width of the growth count field between the minus and plus arrows: a fixed text's width plus
     * 10.
     */
    public static int cmdListOffset;
    public static int cellX;
    /**
     * Code of the sub-panel that owns input and drawing: 0 is the page itself, 1 the GeneralPanel
     * rename panel, 12 the bag page, 18 the equipment soul panel, 19 the extend flow, and the
     * others run GeneralPanel steps.
     */
    public static int gaugeTop;
    /**
     * While set, the soldier tab reads the soldier popup menu instead of its cells, and drawPage
     * draws the level-up effect until it reports playing state 1.
     */
    public static boolean boolFlag;
    /**
     * Edited copy of the team grid, five teams of five: an entry above 0 is a general id, 0 or -1
     * an empty place. Changes stay here until saveChangeTeam sends them.
     */
    public static long[][] cellFiefIds;

    /**
     * Draws the growth tab: header with the item count for key 286, the title, the cost line as
     * value over limit, and the count selector with its arrows and the help button. Reads layout
     * from layoutGrowUpButtons and state from growUpValue and compactMode.
     */
    public static void drawPanel() {
        PopupManager.drawFrame(4, centerX + 5, cellX + 5, contentWidth - 10, availableHeight - 10);
        int fontHeight = BasePaint.getFontHeight();
        BaseRes.drawPng(7965, contentX, contentY, 0);
        int left = contentX;
        // The header image is centred over the header frame's width.
        BaseRes.drawPng(10099, LayoutHelper.quotientWidthOffset(10099, 0, contentWidth2, 2, left), contentY + 5, 0);
        BasePaint.setColor(15191406);
        String header = LocalizedText.getText(2521, "", null);
        int headerLeft = contentX;
        int headerX = (contentWidth2 - BasePaint.getStringWidth(LocalizedText.getText(2521, "", null))) / 2 + headerLeft;
        int top = contentY;
        int headerBottom = auxY + 5;
        // The header text is centred across the header image's height plus auxY + 5, measured from
        // the frame top.
        BasePaint.drawString(header, headerX, (BaseRes.getResHeight(10099, 0) + headerBottom - BasePaint.getFontHeight()) / 2 + top, 0);
        BasePaint.setColor(16777215);
        int count = TaskTable.sumCountByKey(286L);
        // counts above 999 are shown as "999+"
        if (count > 999) {
            // The count is right-aligned to the right edge of the centred header image: half of
            // image width plus frame width, from contentX, less the text width.
            int countX = (BaseRes.getResWidth(10099, 0) + contentWidth2) / 2 + contentX - BasePaint.getStringWidth("999+");
            int countY = contentY + 5;
            LayoutHelper.drawTextAboveFont(BaseRes.getResHeight(10099, 0) + countY, "999+", countX, 0);
        } else {
            String countText = LayoutHelper.concatStringInt("", count);
            int countX = (BaseRes.getResWidth(10099, 0) + contentWidth2) / 2 + contentX - BasePaint.getStringWidth("" + count);
            int countY = contentY + 5;
            LayoutHelper.drawTextAboveFont(BaseRes.getResHeight(10099, 0) + countY, countText, countX, 0);
        }
        BasePaint.setColor(15191406);
        int titleWidth = BasePaint.getStringWidth(titleText);
        int panelWidth = contentWidth;
        int titleMaxWidth = panelWidth - 10;
        // A title at least as wide as the panel less 10 is shown as scrolling text so it is never
        // cut.
        if (titleWidth >= titleMaxWidth) {
            OverlayManager.updateScrollText("", titleText, centerX + 5, cellX + lineSpacing, titleMaxWidth, true, 15191406);
        } else {
            String title = titleText;
            BasePaint.drawString(title, LayoutHelper.textWidthQuotientOffset(title, panelWidth, 2, centerX), cellX + lineSpacing, 0);
        }

        OverlayManager.drawGroup("GrowUp_Cmd_Btn");
        int rowY = contentY;
        String cultivateLabel = LocalizedText.getText(2518, "", null);
        int labelMaxWidth = centerX + contentWidth - 10 - columnX;
        if (BasePaint.getStringWidth(cultivateLabel) >= labelMaxWidth) {
            OverlayManager.updateScrollText("", cultivateLabel, columnX, rowY, labelMaxWidth, true, 15191406);
        } else {
            BasePaint.drawString(cultivateLabel, columnX, rowY, 0);
        }
        int costY = lineSpacing + fontHeight + rowY;
        BasePaint.drawString(LocalizedText.getText(2519, "", null), columnX, costY, 0);
        int costLabelWidth = BasePaint.getStringWidth(LocalizedText.getText(2519, "", null));
        int arrowWidth = BaseRes.getResWidth(10250, 0);
        BaseRes.getResHeight(10250, 0);
        int capWidth = BaseRes.getResWidth(10288, 0);
        int segmentWidth = BaseRes.getResWidth(10289, 0);
        // The bar width comes from a fixed text's width plus 10, so it does not change with the
        // numbers drawn in it.
        int barWidth = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927\u52a0\u4e00") + 10;

        int barLeft = columnX + costLabelWidth;
        int segmentX = barLeft + capWidth + arrowWidth;
        int barRight = LayoutHelper.sumDiffOffset(barLeft, barWidth, capWidth, arrowWidth);
        // Left cap at the bar start, right cap mirrored (flag 2) at barRight; the fill goes
        // between them.
        BaseRes.drawPng(10288, segmentX - capWidth, costY, 0);
        BaseRes.drawPng(10288, barRight, costY, 2);

        // fill the bar between its two caps, the last piece clipped
        while (segmentX + segmentWidth < barRight) {
            BaseRes.drawPng(10289, segmentX, costY, 0);
            segmentX += segmentWidth;
        }

        // The last fill piece is clipped to the width left before barRight.
        BaseRes.drawPng(10289, segmentX, costY, 0, 0, barRight - segmentX, barHeight, 0, true);

        short[] cost = new short[2];
        cost[0] = GeneralData.valueTable[0][heroSlot];
        cost[1] = GeneralData.getLimit(0, heroSlot);
        int textOffsetY = LayoutHelper.resHeightQuotient(284, 0, BaseRes.getResHeight(10288, 0), 2);
        // A limit of 0 shows no numbers: glyph 11 is centred in the bar with glyph 13 on each
        // side.
        if (cost[1] == 0) {
            int numberX = LayoutHelper.quotientSumSimple(barWidth, PopupManager.drawNumber(11, 1, -1, barWidth, costY, false), 2, columnX + costLabelWidth + arrowWidth);
            int numberY = costY + textOffsetY;
            int slashWidth = PopupManager.drawGlyph(11, 11, numberX, numberY);
            int numberLeft = columnX + costLabelWidth + arrowWidth;
            int half = (barWidth - slashWidth) / 2;
            PopupManager.drawGlyph(13, 11, numberLeft + half - slashWidth, numberY);
            PopupManager.drawGlyph(13, 11, columnX + costLabelWidth + arrowWidth + half + slashWidth, numberY);
        } else {
            // "value/limit", centred around the slash
            int oneWidth = PopupManager.drawNumber(11, 1, -1, barWidth, costY, false);
            int valueWidth = PopupManager.drawNumber(11, cost[0], -1, barWidth, costY, false);
            short value = cost[0];
            int numberLeft = columnX + costLabelWidth + arrowWidth;
            int half = (barWidth - oneWidth) / 2;
            int numberY = costY + textOffsetY;
            PopupManager.drawNumber(11, value, -1, numberLeft + half - valueWidth, numberY, true);
            int slashWidth = PopupManager.drawGlyph(11, 11, columnX + costLabelWidth + arrowWidth + half, numberY);
            PopupManager.drawNumber(11, cost[1], -1, columnX + costLabelWidth + arrowWidth + half + slashWidth, numberY, true);
        }

        int growY = lineSpacing + fontHeight + costY;
        BasePaint.drawString(LocalizedText.getText(2520, "", null), columnX, growY, 0);
        String group = OverlayManager.selectedGroup;
        int selected;
        // The pressed images follow the overlay selection only while the growth button group holds
        // it; otherwise selected is -1 and nothing is shown pressed.
        if (group != null && group.equals("GrowUp_Cmd_Btn")) {
            selected = OverlayManager.selectedIndex;
        } else {
            selected = -1;
        }
        int buttonX = OverlayManager.getGroupItemX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5");
        int buttonImage = 8000;
        // layoutGrowUpButtons adds the help button at x -1, so the first draw places it 15 px
        // inside the panel's bottom-right corner.
        if (buttonX == -1) {
            OverlayManager.setGroupItemPosition("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5",
                    centerX + contentWidth - 15 - BaseRes.getResWidth(8000, 0),
                    cellX + availableHeight - 15 - BaseRes.getResHeight(8000, 0));
        }
        int growOffset = LayoutHelper.quotientSumOffset(-cmdListOffset, barWidth, 2, costLabelWidth);
        // The minus arrow (index 0) and the plus arrow (index 1) show pressed only while no buy
        // prompt is pending.
        BaseRes.drawPng(selected == 0 && !compactMode ? 10251 : 10250, columnX + growOffset, growY, 2);
        BaseRes.drawPng(selected != 1 || compactMode ? 10250 : 10251, columnX + growOffset + cmdListOffset + arrowWidth, growY, 0);
        BaseRes.drawPng(selected == 4 && !compactMode ? 8040 : buttonImage,
                OverlayManager.getGroupItemX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"),
                OverlayManager.getGroupItemY("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"), 0);
        int growLeft = columnX + growOffset;
        int growSegmentX = growLeft + capWidth + arrowWidth;
        int growRight = LayoutHelper.sumDiffOffset(cmdListOffset, growLeft, capWidth, arrowWidth);
        BaseRes.drawPng(10288, growLeft + arrowWidth, growY, 0);
        BaseRes.drawPng(10288, growRight, growY, 2);

        for (; growSegmentX + segmentWidth <= growRight; growSegmentX += capWidth) {
            BaseRes.drawPng(10289, growSegmentX, growY, 0);
        }

        BaseRes.drawPng(10289, growSegmentX, growY, 0, 0, growRight - growSegmentX, barHeight, 0, true);
        // The count is first measured (last flag false) and then drawn centred in the count field.
        int growWidth = PopupManager.drawNumber(11, growUpValue, -1, cmdListOffset, growY, false);
        int growValue = growUpValue;
        int growNumberLeft = columnX + growOffset + arrowWidth;
        PopupManager.drawNumber(11, growValue, -1, LayoutHelper.quotientSumSimple(cmdListOffset, growWidth, 2, growNumberLeft), growY + textOffsetY, true);
    }

    /**
     * True as soon as one of the 25 cells differs from GeneralData.teamIds. Both grids must be at
     * least 5 by 5: copyPageData copies the server's shape and initChangeTeamData makes 5 by 5.
     */
    public static boolean isGridChanged() {
        long[][] cells = GeneralData.teamIds;
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                if (cellFiefIds[y][x] != cells[y][x]) return true;
            }
        }
        return false;
    }
    public static int viewMode;
    /**
     * Index of the attribute tab's own button under the pointer, -1 when none; reset every input
     * pass so no focus carries over from the previous general.
     */
    public static int selfCmdPressedIndex;
    public static int viewParam;
    /**
     * Press action of that button; button 0 is drawn pressed while this is above 0.
     */
    public static int selfCmdPressTimer;
    public static int attrLeftX;
    public static int listOffset;
    public static int attrRightX;
    public static int attrIconGap;
    public static int attrIconWidth;
    public static int listSize;
    public static int attrIconOffsetY;
    public static int attrTopY;
    public static int attrRowGap;
    public static int attrValueWidth;
    public static int attrRowHeight;
    public static int attrTextOffsetY;
    public static int attrBoxX;
    public static int attrBoxY;
    public static int equipBgX;
    public static int attrBoxWidth;
    public static int equipBgY;
    public static int attrBoxHeight;
    public static int[] equipSlotX;
    public static int panelX;
    public static int[] equipSlotY;
    public static int selectedEquipSlot;
    public static int equipStatBgX;
    public static int equipStatBgY;
    public static int portraitX;
    public static int equipStatX;
    public static int portraitY;
    public static int equipStatY;
    public static int portraitWidth;
    public static int equipStatRowGap;
    public static int portraitHeight;
    public static int equipStatIconOffsetY;
    public static int statRowX;
    public static int equipStatTextOffsetY;
    public static int statRowY;
    /**
     * Same array as cmdLongIds after sortSoldiers: general ids in list order, indexed by barValue.
     */
    public static long[] generalIds;
    public static int equipStatValueWidth;
    public static int statValueWidth;
    public static int equipStatWideValueWidth;
    public static int statRowHeight;
    public static int scrollY;
    public static int equipStatFrameHeight;
    /**
     * Set by nothing in this class.
     */
    public static long[][] generalTable;
    public static int closedTipX;
    public static int closedTipY;
    public static int tickCount;
    // 当前装备说明面板对应的装备
    public static long shownEquipId = -1L;
    public static int closedTipWidth;
    public static boolean dirty;
    public static int closedTipHeight;
    public static int dragStartY;
    public static int pressTimer;
    public static int framePadding;
    public static long lastTime;
    public static int attrLineGap;
    public static int dragOffset;
    public static short[] resIds;
    public static int popupState;
    public static int attrStartY;
    public static int barWidth;
    public static int returnState;
    public static int textOffsetY;
    public static int waitCount;
    /**
     * Index (0 to 5) of the add-point button under the pointer, -1 when none; addPointCmdY holds
     * its press action.
     */
    public static int addPointCmdX;
    public static int addPointCmdY;
    public static byte pageType;

    /**
     * 绘制武将管理面板
     */
    public static void drawPanel2() {
        int x = panelX;
        int y = panelY;
        // The side tabs above the frame take the height of the second iconList image, so the frame
        // starts that far down plus 8.
        int headerH = GeneralFiefPage.iconHeight;
        // 绘制背景边框
        GeneralPanels.drawBorderedFrame(x, y + headerH + 8, panelWidth, panelHeight - headerH - 8);

        // 绘制侧边栏图标
        int[] sideMenuIds = {2251, 2128, 2175, 1078};
        int btnX;
        int btnY;
        int labelRes;
        int btnW;
        int btnH;
        int labelW;
        // The loop's update step draws the label of the tab just drawn in the body, centred in
        // that button, and returns the next index; so each label uses the btnX, btnY and sizes set
        // in the same round.
        for (int i = 0; i < 4; i = OutlineSupport.drawPngMidYAndStep(btnH, BaseRes.getResHeight(labelRes, 0), 2, btnY, labelRes,
                OutlineSupport.halfGapPlus(btnW, labelW, 2, btnX), 0, i, 1)) {
            String id = OverlayManager.getItemName("GENERAL_MANAGER_RP_CMD_LIST_NAME", i);
            btnX = OverlayManager.getItemX("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            btnY = OverlayManager.getItemY("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            labelRes = sideMenuIds[i];
            int selected = activeTab == i ? 1 : 0;
            btnW = BaseRes.getResWidth(GeneralFiefPage.iconIds[2][0], 0);
            btnH = BaseRes.getResHeight(GeneralFiefPage.iconIds[2][0], 0);
            short[][] icons = GeneralFiefPage.iconIds;
            // The active tab is drawn with the pressed image and 5 px taller, so it joins the
            // frame below.
            if (selected != 0) {
                BaseRes.drawPng(icons[2][1], btnX, btnY - 1, 0, 0, btnW, btnH + 5, 0, false);
            } else {
                BaseRes.drawPng(icons[2][0], btnX, btnY - 1, 0);
            }
            labelW = BaseRes.getResWidth(labelRes, 0);
        }

        // 绘制面板背景和头像框
        BaseRes.drawPng(9009, panelX, panelY, 0);
        BaseRes.drawPng(9005, portraitX, portraitY, 0);

        // 绘制当前武将信息
        if (GeneralFiefPage.selectedIndex < 0) {
            return;
        }
        int slot = GeneralFiefPage.heroSlot;
        // 绘制武将头像
        short heroId = GeneralData.getSkillPair(0, slot);
        int heroW = BaseRes.getResWidth(heroId, 0);
        int heroH = BaseRes.getResHeight(heroId, 0);
        int imgX = portraitX;
        int drawX = OutlineSupport.halfGapPlus(portraitWidth, heroW, 2, imgX);
        int imgY = portraitY;
        OutlineSupport.drawPngMidY(portraitHeight, heroH, 2, imgY, heroId, drawX, 0);
        // 绘制官环
        int centerX = portraitWidth / 2 + portraitX;
        int centerY = portraitHeight / 2 + portraitY;
        // A glow level above 0 with a known icon gets an animated ring sprite keyed by the
        // general's name and slot, so each general keeps its own sprite; it is restarted when
        // isPlaying reports 1.
        short guanhuanIcon = GeneralData.getGlowLevelOrDefault(0, slot);
        if (guanhuanIcon > 0) {
            int guanhuanRes = GameUi.getIconId(guanhuanIcon);
            if (guanhuanRes > 0) {
                String spriteId = GeneralData.getNoteText(0, slot) + "_" + slot + "_guanhuan";
                BaseRes.newSprite(spriteId, guanhuanRes, 0, 0);
                if (1 == BaseRes.isPlaying(spriteId)) {
                    BaseRes.playSprite(spriteId, 0, -1);
                }
                OutlineSupport.placeAndDrawSprite(spriteId, centerX, spriteId, centerY, spriteId, spriteId, 0);
            }
        }
        // 绘制三项数值
        int[] statIcons = {8974, 8981, 8973};
        int[] statValues = {GeneralData.getGrowth(0, slot), GeneralData.getBreakout(0, slot), GeneralData.getLoyalty(0, slot)};
        int statX = statRowX;
        int statY = statRowY;
        // Text offset that centres a font line in the stat row height, raised by 3 to match the
        // frames drawn 3 px above the row.
        int textY = (GeneralFiefPage.statRowHeight - BasePaint.getFontHeight()) / 2 - 3;
        for (int i = 0; i < 3; i++) {
            BaseRes.drawPng(statIcons[i], statX, statY, 0);
            int iconRight = BaseRes.getResWidth(statIcons[i], 0) + statX;
            int frameX = iconRight + 5;
            TipDialog.drawFrame(2, frameX, statY - 3, GeneralFiefPage.statValueWidth - 10, GeneralFiefPage.statRowHeight);
            BasePaint.setColor(16711368);
            OutlineSupport.drawStringSumY(statY, textY, 1, "" + statValues[i],
                    (GeneralFiefPage.statValueWidth - 10 - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(statValues[i]).toString())) / 2 + frameX, 0);
            // Each stat's icon starts after the previous value frame plus 12 px.
            statX = GeneralFiefPage.statValueWidth + 12 + iconRight;
        }

        // 等级不足100时绘制按钮
        if (GeneralData.getLoyalty(0, slot) < 100) {
            String id = OverlayManager.getItemName("GENERAL_MANAGER_RP_CMD_LIST_NAME", 4);
            int xr = OverlayManager.getItemX("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            int yr = OverlayManager.getItemY("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            // The loyalty button (group index 4) shows pressed while fireStatus holds a press
            // state; the input pass acts on it under the same loyalty-below-100 rule.
            BaseRes.drawPng(fireStatus == -1 ? 10246 : 10247, xr, yr, 0);
        }
        // 绘制选项卡内容
        int tabs = GeneralFiefPage.activeTab;
        if (tabs == 0) {
            int g = GeneralFiefPage.heroSlot;
            BaseRes.drawPng(10253, nameX, attrTop, 0);
            int[] attrIcons = {8975, 8982, 8971, 8970};
            int yr = GeneralFiefPage.attrStartY;
            for (int i = 0; i < 3; i++) {
                int resW = BaseRes.getResWidth(attrIcons[i], 0) + 6;
                int clipResW = BaseRes.getResWidth(10253, 0);
                BaseRes.getResHeight(10253, 0);
                if (i == 0) {
                    BaseRes.drawPng(attrIcons[i], GeneralFiefPage.iconX + 3, iconY + yr, 0);
                    int x0 = GeneralFiefPage.labelX;
                    int space = clipResW - resW - 5;
                    TipDialog.drawFrame(2, x0, yr, OutlineSupport.minusTimesPlus(GeneralFiefPage.framePadding, 2, space, -5), attrCellH);
                    // A fief id not found in RankTable falls back to its first entry.
                    int index = RankTable.indexOf(GeneralData.getFiefId(0, g));
                    if (index == -1) {
                        index = 0;
                    }
                    String level = NumberText.toText(RankTable.levels[index]);
                    String name = RankTable.names[index];
                    BasePaint.setColor(16776960);
                    String info = name + "(" + level + ")";
                    int x1 = GeneralFiefPage.labelX;
                    int textX = (OutlineSupport.minusTimesPlus(GeneralFiefPage.framePadding, 2, space, -5) - BasePaint.getStringWidth(name + "(" + level + ")")) / 2 + x1;
                    OutlineSupport.drawStringSumY(textOffsetY, yr, 1, info, textX, 0);
                } else if (i == 1) {
                    BaseRes.drawPng(attrIcons[i], GeneralFiefPage.iconX + 3, iconY + yr, 0);
                    TipDialog.drawFrame(2, GeneralFiefPage.labelX, yr, barWidth, attrCellH);
                    long hp = GeneralData.getExp(0, g);
                    long defense = GeneralData.getExpMax(0, g);
                    // Fill width is the bar width scaled by exp over its maximum: a 100 px bar at
                    // 30 of 120 fills 25 px.
                    int v1 = (int) (barWidth * hp / defense);
                    int iconH = BaseRes.getResHeight(8989, 0);
                    BaseRes.drawPng(8989, GeneralFiefPage.labelX, yr + 1, 0, 0, v1, iconH, 0, false);
                    BasePaint.setColor(16776960);
                    // 先量出宽度再居中绘制
                    int width = TipDialog.drawPaddedNumber(hp + "/" + defense, -1, GeneralFiefPage.labelX + 5, textOffsetY + yr, false);
                    String text = hp + "/" + defense;
                    int x0 = GeneralFiefPage.labelX;
                    TipDialog.drawPaddedNumber(text, -1, OutlineSupport.halfGapPlus(barWidth, width, 2, x0), textOffsetY + yr + 1, true);
                    String id = OverlayManager.getItemName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 0);
                    int xr = OverlayManager.getItemX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    int yr2 = OverlayManager.getItemY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    int clipResW2 = BaseRes.getResWidth(10246, 0);
                    // The first top arrow shows pressed while atbTopFlag is 0 and its press action
                    // is above 0.
                    BaseRes.drawPng(atbTopFlag == 0 && atbTopCount > 0 ? 10247 : 10246, xr, yr2, 0);
                    int padding = GeneralFiefPage.framePadding;
                    int offset = resW + padding;
                    // The salary frame takes the attribute image width left after the icon,
                    // paddings, exp bar, arrow button and gaps.
                    int v3 = clipResW - resW - 5 - padding * 2 - barWidth - clipResW2 - offset - 10 - 5;
                    int coinIcon = attrIcons[2];
                    int btnRight = xr + clipResW2;
                    int frameX = OutlineSupport.drawPngAndOffset(iconY, yr, coinIcon, btnRight + 8, 0, btnRight, offset);
                    TipDialog.drawFrame(2, frameX, yr, v3, attrCellH);
                    BasePaint.setColor(16776960);
                    String info = GeneralData.getSalary(0, g) + LocalizedText.getText(2347, "di_\u94dc\u94b1", null);
                    int textX = OutlineSupport.centeredTextX(info, v3, 2, frameX);
                    OutlineSupport.drawStringSumY(textOffsetY, yr, 1, info, textX, 0);
                } else if (i == 2) {
                    String id = OverlayManager.getItemName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 1);
                    int xr = OverlayManager.getItemX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    int yr2 = OverlayManager.getItemY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    BaseRes.drawPng(atbTopFlag == 1 && atbTopCount > 0 ? 10247 : 10246, xr, yr2, 0);
                    int rest = barWidth - resW;
                    int padding = GeneralFiefPage.framePadding;
                    int v3 = (rest - padding) / 2;
                    int left = GeneralFiefPage.iconX;
                    // The fatigue frame runs from the value column up to 10 px before the second
                    // arrow button, less paddings on both sides.
                    int v5 = OutlineSupport.minusTimesPlus(padding, 2, xr - left - resW, -10);
                    BaseRes.drawPng(attrIcons[3], left + 3, iconY + yr, 0);
                    TipDialog.drawFrame(2, GeneralFiefPage.labelX, yr, v5, attrCellH);
                    String info = GeneralData.getFatigue(0, g) + "/" + GeneralData.getMaxFatigue(0, g);
                    int textX = OutlineSupport.centeredTextX(info, v5, 2, GeneralFiefPage.labelX);
                    OutlineSupport.drawStringSumY(textOffsetY, yr, 1, info, textX, 0);
                }
                yr += attrCellH + attrLineGap;
            }

            int btnH2 = BaseRes.getResHeight(10247, 0);
            // The box under the attribute rows is drawn in clipped pieces (the strip under the top
            // right, the left part, then the right column) so the frames join; the saved clip is
            // restored afterwards.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(attrRightX - 7, OutlineSupport.diffPlusOffset(attrBoxY, btnH2, -5, 3),
                    OutlineSupport.sumMinusPlus(attrBoxX, attrBoxWidth, attrRightX, 7), btnH2 + 5 - 3);
            TipDialog.drawFrame(4, attrRightX - 7, OutlineSupport.diffPlusOffset(attrBoxY, btnH2, -5, 3),
                    OutlineSupport.sumMinusPlus(attrBoxX, attrBoxWidth, attrRightX, 7), btnH2 + 1 + 5 - 3);
            BasePaint.setClip(attrBoxX, attrBoxY, attrRightX - 7 - attrBoxX, attrBoxHeight);
            TipDialog.drawFrame(4, attrBoxX, attrBoxY, attrBoxWidth, attrBoxHeight);
            BasePaint.setClip(attrRightX - 7, attrBoxY, OutlineSupport.sumMinusPlus(attrBoxX, attrBoxWidth, attrRightX, 7), attrBoxHeight);
            TipDialog.drawFrame(4, attrRightX - 7 - 10, attrBoxY - 2, attrBoxX + attrBoxWidth - attrRightX + 7 + 10, attrBoxHeight + 2);
            // 恢复原来的裁剪区域
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // A captive general (state 3) gets only the captive list; one waiting for dismissal
            // (state 9) gets the fire list and the time left beside its fourth button; any other
            // gets its own list.
            if (captiveState == 3) {
                OverlayManager.drawList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST");
            } else {
                String listName;
                if (GeneralData.getState(0, g) == 9) {
                    listName = "GENERAL_MANAGER__ATB_FIRE_CMD_LIST";
                    OverlayManager.drawList("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                    int xr = OverlayManager.getItemX("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int yr2 = OverlayManager.getItemY("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int w = ButtonList.getWidth("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int h = ButtonList.getHeight("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    // Remaining time is shown in whole seconds, and nothing when under one second.
                    long seconds = GeneralData.getRemainingTime(0, g) / 1000L;
                    String info = seconds > 0L ? OutlineSupport.appendLong(seconds, OutlineSupport.newBuilder("")) : "";
                    BasePaint.setColor(8321219);
                    OutlineSupport.drawStringMidY(h, 2, yr2, info, xr + w + 10, 0);
                } else {
                    listName = "GENERAL_MANAGER__ATB_SELF_CMD_LIST";
                    OverlayManager.drawList("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
                }
                String id = OutlineSupport.concat(listName, "_INDEX_0");
                int xr = OverlayManager.getItemX(listName, id);
                int yr2 = OverlayManager.getItemY(listName, id);
                BaseRes.drawPng(selfCmdPressedIndex == 0 && selfCmdPressTimer > 0 ? 10247 : 10246, xr, yr2, 0);
                // The add-point buttons appear only while free points remain, the same condition
                // under which the input pass reads them.
                if (freePoints > 0) {
                    // 加点按钮
                    int[] pressedIcons = {10247, 10249};
                    int[] normalIcons = {10246, 10248};
                    for (int row = 0; row < 3; row++) {
                        for (int col = 0; col < 2; col++) {
                            StringBuilder builder = OutlineSupport.builderOf("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", "_INDEX_");
                            int index = row * 2 + col;
                            String itemId = builder.append(index).toString();
                            int bx = OverlayManager.getItemX("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", itemId);
                            int by = OverlayManager.getItemY("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", itemId);
                            // Column 0 is the add-one button and column 1 the add-all button of
                            // each attribute row; the clicked one shows pressed while its action
                            // is above 0.
                            BaseRes.drawPng(addPointCmdX == index && addPointCmdY > 0 ? pressedIcons[col] : normalIcons[col], bx, by, 0);
                        }
                    }
                    OverlayManager.drawList("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
                }
            }
            // 绘制属性
            int[] attrIcons1 = {8979, 8978, 8985, 8980};
            // The fourth value is the local count of points still to place, not a GeneralData
            // attribute.
            int[] attrIcons1Id = {GeneralData.getForce(0, g), GeneralData.getIntellect(0, g), GeneralData.getCommand(0, g),
                    attrPointArray[3]};
            int[] attrIcons2 = {8977, 8988, 8984};
            int[] attrIcons2Id = {GeneralData.getAttack(0, g), GeneralData.getDefense(0, g), GeneralData.getTroopLimit(0, g)};
            int rowY = attrTopY;
            for (int i = 0; i < 4; i++) {
                BasePaint.setColor(16776960);
                // The fourth value is drawn in the right column, one row above the first attribute
                // row.
                if (i == 3) {
                    BaseRes.drawPng(attrIcons1[i], attrRightX, attrTopY - attrRowHeight - attrRowGap + attrIconOffsetY, 0);
                    int frameX = attrRightX + attrIconWidth + attrIconGap;
                    int top = attrTopY;
                    int rowH = attrRowHeight;
                    TipDialog.drawFrame(2, frameX, top - rowH - attrRowGap, attrValueWidth, rowH);
                    String text = "" + attrIcons1Id[i];
                    int x0 = attrRightX + attrIconWidth + attrIconGap;
                    int textX = (attrValueWidth - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(attrIcons1Id[i]).toString())) / 2 + x0;
                    OutlineSupport.drawStringSumY(attrTopY - attrRowHeight - attrRowGap, attrTextOffsetY, 1, text, textX, 0);
                } else {
                    BaseRes.drawPng(attrIcons1[i], attrLeftX, attrIconOffsetY + rowY, 0);
                    TipDialog.drawFrame(2, attrLeftX + attrIconWidth + attrIconGap, rowY, attrValueWidth, attrRowHeight);
                    String text = "" + attrIcons1Id[i];
                    int x0 = attrLeftX + attrIconWidth + attrIconGap;
                    TipDialog.drawPaddedNumber(text, -1, (attrValueWidth - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(attrIcons1Id[i]).toString())) / 2 + x0,
                            attrTextOffsetY + rowY + 1, true);
                }
                if (i == 3) {
                    // 统兵加成剩余时间
                    if (GeneralData.commandBonus[g] != -1) {
                        long remain = GeneralData.getCommandBonusRemaining(g);
                        if (remain > 0L) {
                            int bgW = BaseRes.getResWidth(10253, 0);
                            String caption = LocalizedText.getText(2610, "di_\u7edf\u5175\u52a0\u6210\u5269\u4f59\u65f6\u95f4", null);
                            String time = TipDialog.formatTime(remain / 1000L);
                            BasePaint.setColor(8321219);
                            int right = nameX + bgW;
                            int captionW = BasePaint.getStringWidth(caption);
                            // The time is centred under the caption, both right-aligned to the
                            // attribute image's right edge.
                            int timeX = right - (BasePaint.getStringWidth(time) + captionW) / 2;
                            int lineY = attrTextOffsetY + rowY;
                            BasePaint.drawString(time, timeX, BasePaint.getFontHeight() + lineY - 5, 0);
                            int captionX = nameX + bgW - BasePaint.getStringWidth(caption);
                            int captionBaseY = attrTextOffsetY;
                            int captionOffsetY = -5;
                            OutlineSupport.drawStringSumY(captionBaseY, rowY, captionOffsetY, caption, captionX, 0);
                        }
                    }
                } else {
                    BaseRes.drawPng(attrIcons2[i], attrRightX, attrIconOffsetY + rowY, 0);
                    TipDialog.drawFrame(2, attrRightX + attrIconWidth + attrIconGap, rowY, attrValueWidth, attrRowHeight);
                    String caption = "" + attrIcons2Id[i];
                    int x0 = attrRightX + attrIconWidth + attrIconGap;
                    int captionX = (attrValueWidth - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(attrIcons2Id[i]).toString())) / 2 + x0;
                    int captionBaseY = attrTextOffsetY;
                    int captionOffsetY = 1;
                    OutlineSupport.drawStringSumY(captionBaseY, rowY, captionOffsetY, caption, captionX, 0);
                }
                rowY += attrRowHeight + attrRowGap;
            }
        } else if (tabs == 1) {
            // 装备
            BaseRes.drawPng(8993, equipBgX, equipBgY, 0);
            // barValue is the general row that the input handling edits. The equip
            // array may be null, and -1 marks an empty slot.
            long[] equips = GeneralData.getEquipIds(generalIds[GeneralFiefPage.barValue]);
            int[] slotIcons = {8994, 8992, 8995, 8996};
            for (int i = 0; i < 4; i++) {
                int icon = slotIcons[i];
                int slotW = BaseRes.getResWidth(icon, 0);
                int slotSize = BaseRes.getResWidth(icon, 0);
                int effect;
                int level;
                // A filled slot shows its item's icon, enhance level and effect; an empty one
                // keeps the slot's own image.
                if (equips != null && equips[i] != -1L) {
                    icon = TipDialog.resolveIcon(SkillData.getIcon(equips[i]), 0);
                    level = SkillData.getEnhanceLevel(equips[i]);
                    effect = SkillData.getEffectSprite(equips[i]);
                } else {
                    level = 0;
                    effect = -1;
                }
                BaseRes.drawPng(icon, equipSlotX[i], equipSlotY[i], 0);
                if (equips != null && equips[i] != -1L) {
                    int quality = SkillData.getQuality(equips[i]);
                    int frame;
                    // Only qualities 1 to 3 get a frame; other qualities draw the icon alone.
                    if (quality == 1) {
                        frame = 8335;
                    } else if (quality == 2) {
                        frame = 8336;
                    } else if (quality == 3) {
                        frame = 8334;
                    } else {
                        frame = -1;
                    }
                    if (frame != -1) {
                        int dx = (BaseRes.getResWidth(frame, 0) - slotW) / 2 - 8;
                        int dy = (BaseRes.getResWidth(frame, 0) - slotSize) / 2 - 8;
                        BaseRes.drawPng(frame, equipSlotX[i] + dx, equipSlotY[i] + dy, 0);
                    }
                }
                if (effect >= 0) {
                    // The effect sprite is named by the effect id, so slots sharing an effect
                    // share one sprite, moved to each slot in turn.
                    String spriteId = "equipEffect" + effect;
                    BaseRes.newSprite(spriteId, effect, -1, -1);
                    BaseRes.playSprite(spriteId, 0, -1);
                    BaseRes.runSprite(spriteId);
                    BaseRes.moveSprite(spriteId, equipSlotX[i] + 24, equipSlotY[i] + 24);
                    BaseRes.drawSprite(spriteId, 0);
                }
                if (selectedEquipSlot == i) {
                    BaseRes.drawPng(280, equipSlotX[i] - 6, equipSlotY[i] - 6, 0);
                }
                if (level > 0) {
                    // The level is measured, then drawn right-aligned in the slot's bottom-right
                    // corner with a glyph just left of it.
                    int numW = TipDialog.drawNumber(8, level, -1, 0, 0, false) + 4;
                    TipDialog.drawNumber(8, level, -1, equipSlotX[i] + slotW - numW, equipSlotY[i] + slotSize - TipDialog.getNumberFontHeight(8), true);
                    TipDialog.drawFontGlyph(17, 8, equipSlotX[i] + slotW - numW - TipDialog.getNumberFontWidth(8),
                            equipSlotY[i] + slotSize - TipDialog.getNumberFontHeight(8));
                }
            }
            OverlayManager.drawList("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
            long[] equips2 = GeneralData.getEquipIds(generalIds[GeneralFiefPage.barValue]);
            BaseRes.drawPng(8990, equipStatBgX, equipStatBgY, 0);
            int g = GeneralFiefPage.heroSlot;
            BasePaint.setColor(65280);
            int iconW1 = BaseRes.getResWidth(8977, 0);
            int iconW2 = BaseRes.getResWidth(8983, 0);
            int x0 = equipStatX;
            int y0 = equipStatY + equipStatIconOffsetY;
            int valueW = GeneralFiefPage.equipStatValueWidth;
            int frameH = GeneralFiefPage.equipStatFrameHeight;
            BaseRes.drawPng(8977, x0, y0, 0);
            TipDialog.drawFrame(2, equipStatX + iconW1, equipStatY, valueW, frameH);
            int tx = equipStatX + iconW1 + 5;
            int ty = equipStatY + equipStatTextOffsetY;
            BasePaint.drawString(OutlineSupport.newBuilder("").append(GeneralData.getAttack(0, g)).toString(), tx, ty, 0);
            BaseRes.drawPng(8988, OutlineSupport.sum4(equipStatX, iconW1, valueW, 5), equipStatY + equipStatIconOffsetY, 0);
            int left = equipStatX;
            int twoIcons = iconW1 * 2;
            TipDialog.drawFrame(2, OutlineSupport.sum4(left, twoIcons, valueW, 5), equipStatY, valueW, frameH);
            int tx2 = OutlineSupport.sum5(equipStatX, twoIcons, valueW, 5, 5);
            int ty2 = equipStatY + equipStatTextOffsetY;
            BasePaint.drawString(OutlineSupport.newBuilder("").append(GeneralData.getDefense(0, g)).toString(), tx2, ty2, 0);
            BaseRes.drawPng(8984, equipStatX, equipStatY + frameH + equipStatRowGap + equipStatIconOffsetY, 0);
            TipDialog.drawFrame(2, equipStatX + iconW2, equipStatY + frameH + equipStatRowGap, equipStatWideValueWidth, frameH);
            int tx3 = equipStatX + iconW2 + 5;
            int ty3 = equipStatY + frameH + equipStatRowGap + equipStatTextOffsetY;
            BasePaint.drawString(OutlineSupport.newBuilder("").append(GeneralData.getTroopLimit(0, g)).toString(), tx3, ty3, 0);
            // 装备说明
            String desc;
            int color;
            // A null equipment array means the data has not arrived yet, so a loading text is
            // shown instead of the slot's description.
            if (equips2 != null) {
                int slotIndex = selectedEquipSlot;
                if (equips2[slotIndex] != -1L) {
                    OverlayManager.drawList("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
                    desc = GeneralPanels.getEquipDescription(equips2[slotIndex]);
                    color = GeneralPanels.getEquipDescriptionColor(equips2[slotIndex]);
                } else {
                    OverlayManager.drawList("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
                    desc = LocalizedText.getText(2344, "di_\u8bf7\u5148\u6362\u88c5", null);
                    color = 8321219;
                }
            } else {
                desc = LocalizedText.getText(2326, "di_\u83b7\u53d6\u88c5\u5907\u4fe1\u606f", null);
                color = 8321219;
            }
            if (desc != null) {
                short[] rect = OverlayManager.getPanelBounds("equipWordInfoPanel");
                short rx = rect[0];
                short ry = rect[1];
                short rw = rect[2];
                short rh = rect[3];
                short lineOffset = rect[5];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(rx, ry, rw, rh);
                if (equips2 != null) {
                    // When the described item differs from the selected slot's, the panel goes
                    // back to its default height; otherwise the text is measured (plus 30) and the
                    // panel grows when that is above 130 and differs from its stored height.
                    if (equips2[selectedEquipSlot] != shownEquipId) {
                        refreshEquipInfo();
                    } else {
                        // 按文字高度调整面板大小
                        int textH = TipDialog.drawWrappedText(desc, rx, ry - lineOffset, rw, 1, color, false) + 30;
                        if (textH > 130 && textH != rect[7]) {
                            OverlayManager.setPanelSize("equipWordInfoPanel", rw, textH);
                        }
                    }
                }
                // The description is drawn inside the panel's clip, starting lineOffset above its
                // top so scrolling moves the text.
                TipDialog.drawWrappedText(desc, rx, ry - lineOffset, rw, 1, color, true);
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        } else if (tabs == 2) {
            drawThirdTab();
        } else if (tabs == 3) {
            drawFourthTab();
        } else {
            // 未开放提示
            BasePaint.setColor(16777215);
            String tip = LocalizedText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null);
            int tipW = BasePaint.getStringWidth(tip);
            int tipX = OutlineSupport.halfGapPlus(closedTipWidth, tipW, 2, GeneralFiefPage.closedTipX);
            OutlineSupport.drawStringMidY(closedTipHeight, 2, GeneralFiefPage.closedTipY, tip, tipX, 0);
        }
    }
    public static byte dirtyMark;
    public static byte pageMode;
    public static long markTime;

    public static int battleMode;
    public static int boxX;
    public static int boxHeight;
    public static int infoCellWidth;
    public static boolean levelUpEffectShown;
    public static boolean needRefresh;
    public static int[] equipIconYs;
    public static int cmdCount2;
    public static short[] iconFrames;


    /**
     * Per-frame input of the detail panel, called from updateTeamPanel after updateCurrentPage has
     * set barValue and heroSlot. It reads the side tabs, then the active tab's buttons. A chosen
     * action starts a GeneralPanel step and, once that is ready, stores a sub-panel code in
     * gaugeTop for the next passes.
     */
    public static void updateGeneralManager() {
        if (PopupManager.isShowing() || TipDialog.isShowing()) {//显示提示框
            // While a popup is up, the only input read is the equipment confirm: choice 0 sends
            // the control request for the selected general, and choice 1 ends the confirm.
            if (hasPendingConfirm) {
                int result = PopupManager.getChoice();
                if (result == 0) {
                    long generalId = cmdLongIds[barValue];
                    if (confirmAction == 0)
                        RecordLoader.requestEquipCtrl(generalId, -1, 2);
                    else
                        RecordLoader.requestEquipCtrl(generalId, -1, 3);
                } else if (result == 1) {
                    //结束当前流程
                    hasPendingConfirm = false;
                }
            }
            return;
        }

        int index = heroSlot;
        // Reset every pass so the loyalty button shows pressed only while held.
        fireStatus = -1;
        int groupNum = OverlayManager.handleGroupTouch("GENERAL_MANAGER_RP_CMD_LIST_NAME");
        // A negative result means no click this pass; the press state of item 5 is still recorded
        // for the draw.
        if (groupNum < 0) {
            if (GeneralManagerPage.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER_RP_CMD_LIST_NAME")) {
                if (OverlayManager.selectedIndex == 5) {
                    fireStatus = OverlayManager.selectedAction;
                }
            }
        } else {
            // Items 0 to 3 switch tabs; item 4 is the loyalty action, refused with a tip for
            // generals waiting for dismissal (state 9) or captured (state 3).
            if (groupNum < 4) {
                activeTab = groupNum;
            } else {
                if (GeneralData.getLoyalty(0, index) < 100) {
                    if (GeneralData.getState(0, index) == 9) {//等待解雇中
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWrapped(message, 1);
                        return;
                    }
                    if (GeneralData.getState(0, index) == 3) {//将领被俘
                        String message = LocalizedText.getText(1195, "di_\u63d0\u793a\u5c06\u9886\u88ab\u4fd8", null);
                        TipDialog.showWrapped(message, 1);
                        return;
                    }
                    GeneralPanel.handleAction(1, index);
                    if (GeneralPanel.isReady()) {
                        gaugeTop = 2;
                    }
                }
            }
        }
        // Everything below needs a selected general.
        if (barValue < 0)
            return;

        if (activeTab == 0) {
            atbTopFlag = -1;
            atbTopCount = -1;
            // Top arrow 0 runs GeneralPanel action 0 and opens sub-panel 3; arrow 1 runs action 2
            // and opens sub-panel 4; neither runs for state 9.
            int id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME");
            if (id < 0) {
                if (GeneralManagerPage.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME")) {
                    atbTopFlag = OverlayManager.selectedIndex;
                    atbTopCount = OverlayManager.selectedAction;
                }
            } else {
                if (GeneralData.getState(0, index) == 9) {
                    String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                    TipDialog.showWrapped(message, 1);
                    return;
                } else if (id == 0) {
                    GeneralPanel.handleAction(0, index);
                    if (GeneralPanel.isReady()) {
                        gaugeTop = 3;
                    }
                } else if (id == 1) {
                    GeneralPanel.handleAction(2, index);
                    if (GeneralPanel.isReady()) {
                        gaugeTop = 4;
                    }
                }
            }

            //保留未提交点数
            if (lastSelectedIndex != barValue) {
                //第一次进入默认设置
                attrPointArray = null;
                attrPointArray = new int[4];
                freePoints = GeneralData.getFreePoints(0, index);
                attrPointArray[3] = freePoints;
                // The tally is reset when another general is selected, so points placed for one
                // general do not carry over.
                lastSelectedIndex = barValue;
            } else {
                int currentPoints = GeneralData.getFreePoints(0, index);
                // When the server's count changes (for example 5 free points become 3 after an
                // add), the local tally is reset to 0, 0, 0, 3.
                if (currentPoints != freePoints) {
                    //发生了变化 刷新
                    attrPointArray = null;
                    attrPointArray = new int[4];
                    freePoints = currentPoints;
                    attrPointArray[3] = freePoints;
                    lastSelectedIndex = barValue;
                }
            }

            if (captiveState != 3) {
                //下面是 属性点工具栏
                if (freePoints > 0) {
                    addPointCmdX = -1;
                    addPointCmdY = 0;
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
                    if (id < 0) {
                        if (GeneralManagerPage.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST")) {
                            addPointCmdX = OverlayManager.selectedIndex;
                            addPointCmdY = OverlayManager.selectedAction;
                        }
                    } else if (GeneralData.getState(0, index) == 9) {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWrapped(message, 1);
                        return;
                    } else {
                        if (id < 6) {
                            // Button ids 0 to 5 pair up by attribute: type is id / 2 and op is id
                            // % 2. Id 3 is the add-all button of attribute 1.
                            int type = id / 2;
                            int op = id % 2;
                            //左加减 右满
                            if (op == 0 && attrPointArray[3] > 0) {
                                ++attrPointArray[type];
                                --attrPointArray[3];
                                //加点的消息 提示信息
                                String message = LocalizedText.getText(1203, "di_\u8054\u7f51\u5c06\u9886\u52a0\u70b9", null);
                                TipDialog.showMessage(message);

                                GeneralPanel.sendAddPointPair(cmdLongIds[barValue], type == 0 ? 1 : 0, type == 1 ? 1 : 0, type == 2 ? 1 : 0);
                            } else if (op == 1 && attrPointArray[3] > 0) {
                                attrPointArray[type] += attrPointArray[3];
                                attrPointArray[3] = 0;

                                GeneralPanel.handleAction(9, index);
                                if (GeneralPanel.isReady()) {
                                    gaugeTop = 9;
                                }
                            }
                        }
                    }
                }

                int state = GeneralData.getState(0, index);
                //防止每次进入上个将领tab焦点残留 设为-1 刷新焦点
                menuY = selfCmdPressedIndex = -1;
                atbSelfCount = selfCmdPressTimer = 0;
                // A general waiting for dismissal gets only the fire list: its fourth button runs
                // action 15, any other button shows the waiting tip; the pass ends here either
                // way.
                if (state == 9) {
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                    if (id < 0) {

                    } else if (id == 3) {
                        GeneralPanel.handleAction(15, index);
                        if (GeneralPanel.isReady()) {
                            gaugeTop = 17;
                        }
                    } else {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWarning(message);
                    }
                    return;
                }
                id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
                if (id < 0) {
                    if (GeneralManagerPage.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER__ATB_SELF_CMD_LIST")) {
                        menuY = selfCmdPressedIndex = OverlayManager.selectedIndex;
                        atbSelfCount = selfCmdPressTimer = OverlayManager.selectedAction;
                    }
                    // Without a click the pass ends after recording the press state, so the switch
                    // below runs only on a click.
                    return;
                }

                // Buttons 0 to 3 map to GeneralPanel actions 4, 7, 6 and 8 and sub-panels 5 to 8.
                switch (id) {
                    case 0: {
                        GeneralPanel.handleAction(4, index);
                        if (GeneralPanel.isReady()) gaugeTop = 5;
                    }
                    break;
                    case 1: {
                        GeneralPanel.handleAction(7, index);
                        if (GeneralPanel.isReady()) gaugeTop = 6;
                    }
                    break;
                    case 2: {
                        GeneralPanel.handleAction(6, index);
                        if (GeneralPanel.isReady()) gaugeTop = 7;
                    }
                    break;
                    case 3: {
                        GeneralPanel.handleAction(8, index);
                        if (GeneralPanel.isReady()) gaugeTop = 8;
                    }
                    break;
                    // Any other button opens sub-panel 1 (drawn by GeneralPanel.drawRenamePanel)
                    // on the selected general, setting its rects, data and state 7 itself.
                    default: {
                        gaugeTop = 1;
                        GeneralPanel.initRects();
                        GeneralPanel.loadGeneralData((byte) 1);  //加载下一页的数据
                        GeneralPanel.selectedIndex2 = index;
                        GeneralPanel.pageState = 7;
                    }
                    break;
                }
            } else {  //坐牢
                {
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST");
                    if (id < 0)
                        return;
                    if (GeneralData.getState(0, index) == 9) {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWarning(message);
                    } else {
                        switch (id) {
                            // Every captive-list button runs GeneralPanel action 10, except for
                            // generals waiting for dismissal.
                            default: {
                                GeneralPanel.handleAction(10, index);
                                if (GeneralPanel.isReady()) gaugeTop = 10;
                            }
                            break;
                        }
                    }
                }

            }
        } else if (activeTab == 1) { //装备
            int id;
            long equipIds[];

            long equipBackpackId;
            long equipGeneralId = cmdLongIds[barValue];
            // Null means the equipment of the selected general has not arrived yet; the request is
            // resent at most once per 2000 ms.
            equipIds = GeneralData.getSubIds(equipGeneralId);
            if (equipIds == null) {
                long ctm = BaseUtil.getCurTime();
                if ((ctm - lastRefreshTime) > 2000) {
                    lastRefreshTime = ctm;
                    GeneralPanel.sendEquipInfoReq(equipGeneralId);
                }
            }

            id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME");
            if (id >= 0) {
                // Picking another slot rebuilds the description panel for it; a click on the slot
                // already chosen does nothing.
                if (id != equipPageFlag) {
                    selectedEquipSlot = equipPageFlag = id;
                    showEquipWordInfo();//显示物品详细信息
                }
            }

            id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
            if (id >= 0) {
                if (GeneralData.getState(0, index) == 9) {
                    String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                    TipDialog.showWarning(message);
                    return;
                }
                if (id == 0) {
                    // Equipment can only be changed for a general in state 0; other states get a
                    // one-button refusal.
                    if (captiveState == 0) {
                        hasPendingConfirm = true;
                        confirmAction = 0;
                        String str = LocalizedText.getText(2345, "di_\u66f4\u6362\u672a\u88ab\u4f7f\u7528\u88c5\u5907", null);
                        PopupManager.showPrompt(str, 0);
                    } else {
                        String str = LocalizedText.getText(2136, "di_\u65e0\u7a7a\u95f2\u4e0d\u6362", null);
                        PopupManager.showPrompt(str, 1);
                    }
                } else {
                    if (captiveState == 0) {
                        // Taking everything off is offered only when at least one slot holds an
                        // item (an id other than -1).
                        boolean hasEquip = false;
                        if (equipIds != null) {
                            for (int i = 0; i < equipIds.length; i++) {
                                if (equipIds[i] != -1)
                                    hasEquip = true;
                            }
                        }
                        if (hasEquip) {
                            hasPendingConfirm = true;
                            confirmAction = 1;
                            String str = LocalizedText.getText(2346, "di_\u5168\u90e8\u8131\u88c5", null);
                            PopupManager.showPrompt(str, 0);
                        }
                    } else {
                        String str = LocalizedText.getText(2136, "di_\u65e0\u7a7a\u95f2\u4e0d\u6362", null);
                        PopupManager.showPrompt(str, 1);
                    }
                }


            }

            if (equipIds != null) {
                // An empty selected slot shows only the equip button, which opens the swap panel
                // with -1 as the item.
                if (equipIds[equipPageFlag] == -1) { //空装备位
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
                    if (id >= 0) {
                        equipBackpackId = -1;
                        GeneralPanel.prepareGeneralSwap(heroSlot, equipBackpackId, (byte) equipPageFlag);
                        if (GeneralPanel.isReady())
                            gaugeTop = 11;
                    }
                } else {    //已有装备
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
                    if (id < 0) {
                    } else {
                        int equipSlot = equipPageFlag;
                        equipBackpackId = equipIds[equipSlot];
                        switch (id) {
                            // On a filled slot, buttons 0 to 3 are change, take off, the bag
                            // target selection and the equipment soul panel.
                            case 0: { //更换
                                GeneralPanel.prepareGeneralSwap(heroSlot, equipBackpackId, (byte) equipSlot);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 11;
                            }
                            break;
                            case 1: {//卸载
                                // Taking off sends its request at once and shows a note; drawPage
                                // has no sub-panel for code 13.
                                gaugeTop = 13;
                                GeneralPanel.confirmRound = 1;
                                GeneralPanel.sendEquipControl(SkillData.getSlotId(equipBackpackId), equipBackpackId, 1);

                                //该处为 卸载装备提示.
                                String message = LocalizedText.getText(1352, "di_\u8054\u7f51\u5378\u8f7d\u88c5\u5907", null);

                                TipDialog.showMessage(message);
                            }
                            break;
                            case 2: {
                                gaugeTop = 12;
                                BagPanel.openMode = 1;
                                BagPanel.exitCode = 1;
                                GeneralPanel.selectTarget(equipBackpackId, -1, SkillData.getSlotId(equipBackpackId), 2);
                            }
                            break;
                            case 3: {
                                EquipLianhunPanel.start(equipBackpackId, SkillData.getSlotId(equipBackpackId));
                                gaugeTop = 18;
                            }
                            break;
                        }
                    }
                }
                //进入，选择时刷新
                OverlayManager.updateInfoPanel("equipWordInfoPanel");
            }

        } else if (activeTab == 2) { //士兵
            int id, count, index2;
            // The top buttons exist only for a general leading a troop (entry 0 not -1).
            if (soldierIds[0] != -1) {
                id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
                if (id >= 0) {

                    if (GeneralData.getState(0, index) == 9) {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWarning(message);
                        return;
                    }

                    if (captiveState != 0) {
                        String str = LocalizedText.getText(1301, "di_\u65e0\u6cd5\u914d\u5175", null);
                        PopupManager.showPrompt(str, 1);
                    } else {
                        // Buttons 0 to 2 map to GeneralPanel actions 12, 11 and 13 and sub-panels
                        // 15, 14 and 16.
                        switch (id) {
                            case 0:
                                GeneralPanel.handleAction(12, index);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 15;
                                break;
                            case 1:
                                GeneralPanel.handleAction(11, index);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 14;
                                break;
                            case 2:
                                GeneralPanel.handleAction(13, index);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 16;
                                break;
                        }
                    }
                }
            }

            if (boolFlag) {
                // -2 closes the popup menu; any item closes it and runs action 14.
                id = PopupManager.pollMenu("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME");
                if (id == -2) {
                    closeSoldierPopMenu();
                } else if (id >= 0) {
                    closeSoldierPopMenu();
                    GeneralPanel.handleAction(14, index);
                    if (GeneralPanel.isReady())
                        gaugeTop = 14;
                }
            } else {
                // Value 0 of the soldier pager is the page shown and value 1 the page count; a
                // pager event adds its step to the page.
                int minVal = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
                int maxVal = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);

                int rslt = GeneralManagerPage.pollSlotEvent("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
                if (rslt != 0)
                {
                    minVal += rslt;
                    GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", minVal, maxVal);
                    updatePageCount();
                }

                selectedIndex = -1;
                id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME");
                // Cells at or past pageSize2 (empty cells on the last page) count as misses, so
                // only filled cells start a soldier action.
                if (id < 0 || id >= pageSize2) {
                    if (GeneralManagerPage.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME")) {
                        selectedIndex = OverlayManager.selectedIndex;
                    }
                } else {
                    if (captiveState != 0) {
                        String str = LocalizedText.getText(1301, "di_\u65e0\u6cd5\u914d\u5175", null);
                        PopupManager.showPrompt(str, 1);
                    } else {
                        count = pageRows * pageCols;
                        // The soldierIds index shown in the clicked cell on the current page; its
                        // type becomes selectedSoldierId.
                        index2 = LayoutHelper.productSumPair(minVal, count, id, 1);
                        selectedSoldierId = soldierIds[index2];
                        GeneralPanel.handleAction(14, index);
                        if (GeneralPanel.isReady())
                            gaugeTop = 14;
                    }
                }
                // The soldier list is rebuilt every pass, which also follows the general's troop
                // changes.
                refreshSoldierList();
            }
        } else if (activeTab == 3) { //成长
            int id = OverlayManager.handleGroupTouch("GrowUp_Cmd_Btn");
            if (id == 0) {//减一
                // Minus stops at 1.
                if (--growUpValue < 1)
                    growUpValue = 1;
            } else if (id == 1)//加一
            {
                // Plus stops at the item count for key 286 (or 1 if that count is 0) and at 99:
                // with 40 items, 40 + 1 falls back to 40.
                if (++growUpValue > TaskTable.sumCountByKey(286L)) {
                    growUpValue = BaseMath.max(1, TaskTable.sumCountByKey(286L));
                }
                growUpValue = BaseMath.min(99, growUpValue);
            } else if (id == 2) {//点击培养

                // No growth left (0) is shown as growth already full, and the request is not sent.
                if (GeneralData.getGrowthLeft(0, index) == 0) {
                    String message = LocalizedText.getText(2509, "di_\u5c06\u9886\u6210\u957f\u503c\u5df2\u6ee1", null);
                    TipDialog.showWrapped(message, 1);
                    return;
                }

                // The request holds the general's id as a long and the round count as a short,
                // sent as packet 4725; a waiting box covers the page until the answer.
                long generalId = GeneralData.ids[0][index];
                short count = (short) growUpValue;

                BaseIO.openDos("growup");
                BaseIO.writeLong("growup", generalId);
                BaseIO.writeShort("growup", count);
                byte[] bytes = BaseIO.dos2DataArray("growup");

                BaseIO.closeDis("growup");
                PacketBuffer.addPacket((short) 4725, bytes);
                //将军的培养请求
                String str = LocalizedText.getText(2511, "di_\u8bf7\u6c42\u5c06\u9886\u57f9\u517b\u4e2d", null);
                PopupManager.showWaiting(str);
            } else if (id == 3) {
                String message = LocalizedText.getText(2512, "di_\u8f93\u5165\u57f9\u517b\u6b21\u6570", null);
                // Opens the number input field named GeneralInput, prefilled with the current
                // count.
                BaseInput.showText("GeneralInput", message, LayoutHelper.newBuilderWith("").append(growUpValue).toString(), 0, 1, 3, 1, false);
            } else if (id == 4) {
                String message = LocalizedText.getText(2510, "di_\u5c06\u795e\u9b42\u8bf4\u660e", null);
                cmdReady = true;
                GameUi.showDialog(message, (short) 10542, null, 0);//详细显示将神的描述
            }

            String numStr = BaseInput.getText("GeneralInput");
            // The input is read every pass; up to 4 digits that differ from the current count are
            // taken. Input 150 with 200 items becomes 99, input 0 becomes 1, and the field is
            // cleared once used.
            if (!numStr.equals("") && BaseUtil.isDigital(numStr) && numStr.length() <= 4) {
                if (!numStr.equals(LayoutHelper.newBuilderWith("").append(growUpValue).toString())) {
                    int newNum = BaseUtil.intValue(numStr);
                    if (newNum < 1)
                        newNum = 1;
                    else if (newNum > TaskTable.sumCountByKey(286L)) {
                        newNum = BaseMath.max(1, TaskTable.sumCountByKey(286L));
                    }
                    growUpValue = BaseMath.min(99, newNum);
                    BaseInput.clearText("GeneralInput");
                }
            }
        }
    }

    //面板专门释放
    public static void releaseResources() {
        // Undoes initPage: drops the list arrays, pagers, button groups and per-row sprites,
        // leaves the answer routing, and restores the status saved in cmdCount2.
        BagPanel.setSelection(-1);
        cmdLongIds = null;
        cmdListIds = null;
        GeneralManagerPage.releaseSlot("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
        OverlayManager.removeGroup("GENERAL_MANAGER__CM_CMD_LIST", true);
        OverlayManager.removeGroup("CM_RecruitingGenerals_CmdListName", true);
        // Row names run up to pageSize, the most rows buildCmdList creates on one page.
        for (int i = 0; i < pageSize; i++) {
            OverlayManager.removeScrollText("GENERAL_MANAGER__CM_MANAGER_NAME" + i);
            BaseRes.clearSprite("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_" + i, true);
        }
        OverlayManager.removeGroup("GENERAL_MANAGER_RP_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", true);
        OverlayManager.removeGroup("GENERAL_MANAGER__ATB_SELF_CMD_LIST", true);
        OverlayManager.removeGroup("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
        BaseRes.clearSprite("GENERAL_MANAGER_FREE_POINTS_EFFECT", true);
        equipIconXs = null;
        equipIconYs = null;
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
        GeneralManagerPage.releaseSlot("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
        OverlayManager.removeGroup("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", true);
        closeSoldierPopMenu();
        levelUpEffectShown = false;
        BaseRes.clearSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", true);

        // initPage turned this on to route the generals' answers here; turning it off stops that.
        valneRen.game.ArmyCommand.screenState = false;
        PageMain.setTempStatus(cmdCount2);
    }
    public static int panelMode;
    public static int listLeft;
    public static int listTop;
    public static int cmdListX;
    public static int cmdListY;
    public static int cmdBtnWidth;
    public static int cmdBtnHeight;
    public static int cmdBtnSpacing;
    public static int cmdCount;
    public static boolean fiefFilterPressed;
    public static long[] fiefData;
    public static int changeFiefCounter;
    public static boolean teamPanelShown;
    public static long[] generalKeys;
    public static int lastSelected;
    public static int pressedIndex;
    public static int itemWidth;
    public static int tabIndex;
    public static boolean prevPendingAction;
    public static int flashTimer;
    public static int listOffsetX;
    public static int listOffsetY;
    public static int selectedCell;
    public static int keyState;
    public static int buttonGap;
    public static int pendingIndex;
    public static int maxScroll;
    public static int pointerX;
    public static int pointerY;
    public static int subState;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int nameOffsetY;
    /**
     * Same image pairs as iconList.
     */
    public static final short[][] frameResIds = { { 7970, 7971 }, { 7980, 7981 }, { 10254, 10255 } };
    /**
     * Read once at class load, like iconHeight, so the resource must be loadable by then.
     */
    public static final int frameHeight = BaseRes.getResHeight(GeneralFiefPage.frameResIds[1][0], 0);
    public static byte sortMode;
    public static int[] qualityColors = EquipTip.qualityColors; // name colour by quality, as the equipment tips

    /**
     * Per-frame draw of the page. It checks the same modes as updateTeamPanel in the same order
     * (change-fief dialog, non-debug page, buy panel, illustration, team editor) and draws only
     * the first that applies. Otherwise it draws the list and detail when no sub-panel runs or a
     * tip just closed, then the sub-panel for gaugeTop, the tips and the share button.
     */
    public static void drawPage()
    {
        if (changeFiefShown)
        {
            GameUi.drawDialogTextShort((short) 8284);
            OverlayManager.drawGroup("General_ChangeFief_Cmd");
            // The list rect holds x, y, width, height and the scroll offset in entry 4.
            short[] rl = valneRen.gameHD.itemlist.ItemList.getListRects("GENERAL_CHANGEFIEF");
            short row = rl[0];
            short col = rl[1];
            short w = rl[2];
            short h = rl[3];
            // Entries are 20 px wider when drawList returns false.
            int szwd = w + (valneRen.gameHD.itemlist.ItemList.drawList("GENERAL_CHANGEFIEF", row + w, col + 5, h - 10) ? 0
                    : 20);
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(row, col, szwd, h);
            for (int c = 0; c < valneRen.gameHD.itemlist.ItemList.getItemCount("GENERAL_CHANGEFIEF"); c++)
            {
                // Entries step 63 px (a 60 px frame plus 3) and move up by the scroll offset.
                int rowOffset = c * 63 + -rl[4];
                int cellTopY = col + rowOffset;
                TipDialog.drawFrame(5, row, cellTopY, szwd, 60);
                short imgid = ResIdMapper.mapResId((short) 64);
                int length = BaseRes.getResHeight(imgid, 0);
                int height = BaseRes.getResWidth(imgid, 0);
                // fiefData holds slot keys; the store slot found for each gives the owner, name
                // and tier drawn.
                int index = GameDataStore.findSlotByKey(fiefData[c]);
                long fiefId = GameDataStore.slotOwners[index];
                int nextNationPos = PageData.indexOf(fiefId);
                short btId = TipPanel.resOrDefault(GameDataStore.getBuildingCost(0,
                        GameDataStore.slotTiers[index]), 0);
                BasePaint.setColor(0xCCCCCC);
                StringBuilder builder = new StringBuilder().append(GameDataStore.slotNames[index]).append("(");
                String ti = LayoutHelper.appendTextPair(builder,
                        LocalizedText.getText(32, "res_将领等级",
                                new String[][]
                                { { "等级",
                                        LayoutHelper.appendIntText(new StringBuilder(),
                                                GameDataStore.slotTiers[index], "") } }),
                        ")");
                int titleX = row + 10 + height;
                BasePaint.drawString(ti, titleX, cellTopY + 3, 0);
                // The map position line is drawn only when PageData knows the fief.
                if (nextNationPos >= 0)
                {
                    int player = PageData.getTier(fiefId);
                    String regionName = PageData.regionNames[player].substring(0, 1);
                    BasePaint.drawString(LayoutHelper.newBuilder(3328089).append(PageData.getLabel(fiefId))
                            .append("(").append(regionName).append(" ").append(PageData.getPosX(fiefId))
                            .append(",").append(PageData.getPosY(fiefId)).append(")").toString(), titleX,
                            col + 3 + 30 + rowOffset, 0);
                }
                LayoutHelper.drawPngQuotientOffset(60, length, 2, cellTopY, btId, row + 5, 0);
                // The chosen entry gets a frame 3 px larger on every side.
                if (changeFiefCounter == c)
                {
                    cellTopY -= 3;
                    TipDialog.drawFrame(3, row - 3, cellTopY, szwd + 6, 66);
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            return;
        }
        if (!GeneralManagerPage.debugMode)
        {
            GeneralManagerPage.drawMainPage();
            return;
        }
        if (compactMode && confirmShown)
        {
            BuildPanel.drawBuyPanel();
            return;
        }
        if (cmdReady)
        {
            GameUi.drawIlluDialog();
            return;
        }
        if (teamEditing)
        {
            TipPanel.drawReturnButton(buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3],
                    0x2410);
            int[] clip = BasePaint.getClip();
            // The list column's background is clipped to the list width, and the grid's background
            // is drawn the same way after the entries.
            BasePaint.setClip(panelRect[0], panelRect[1], itemWidth, panelRect[3] + 2);
            BaseRes.drawPng(7966, panelRect[0], panelRect[1], 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            TipPanel.drawFrame(10, panelRect[0], panelRect[1], itemWidth, panelRect[3] + 2);
            int mark = 10250;
            // The previous and next arrows show pressed from actionType, which the editor's input
            // pass sets.
            if (actionType == 0)
            {
                mark = 10251;
            }
            BaseRes.drawPng(mark, listRect[0], listRect[1], 2);
            mark = 10250;
            if (actionType == 1)
            {
                mark = 10251;
            }
            BaseRes.drawPng(mark, listRect[4], listRect[1], 0);
            int endX = listRect[0] + listRect[2];
            int resWidth = listRect[4] - BaseRes.getResWidth(0x2830, 0);
            BaseRes.drawPng(0x2830, endX, listRect[1], 0);
            BaseRes.drawPng(0x2830, resWidth, listRect[1], 2);
            int imageWidth = BaseRes.getResWidth(0x2831, 0);
            int x = BaseRes.getResWidth(0x2830, 0) + endX;
            // The pager bar fills between its caps; the last piece is clipped at the right cap.
            while (x < resWidth)
            {
                if (x + imageWidth <= resWidth)
                {
                    BaseRes.drawPng(0x2831, x, listRect[1], 0);
                    x += imageWidth;
                    continue;
                }

                int[] clipz = BasePaint.getClip();
                BasePaint.setClip(x, listRect[1], resWidth, listRect[3]);
                BaseRes.drawPng(0x2831, x, listRect[1], 0);
                BasePaint.setClip(clipz[0], clipz[1], clipz[2], clipz[3]);
                break;
            }
            StringBuilder sb = new StringBuilder();
            // Page label as current page plus 1 over the page count, for example 2/3.
            LayoutHelper.appendSumText(currentPage, 1, sb, "/");
            String pageinfo = sb.append(pageCount).toString();
            BasePaint.setColor(0xFFFFFF);
            int py = listRect[0] + listRect[2];
            int drawX = LayoutHelper.textWidthQuotientOffset(pageinfo, listRect[5], 2, py);
            BasePaint.drawString(pageinfo, drawX, listRect[1] + (listRect[3] - BasePaint.getFontHeight()) / 2,
                    0);

            if (getSoldierCount() != 0)
            {
                // Entries on this page: lastPageCount on the last page, columnCount before it.
                int maxi = (currentPage + 1 == pageCount ? lastPageCount : columnCount);
                int px = panelRect[1] + rowCount;

                int w1 = BaseRes.getResWidth(0x232D, 0);
                int h1 = BaseRes.getResHeight(0x232D, 0);
                short[] stateIcons =
                { 10382, 10383, 10401, 10402, 10403 };
                int w2 = BaseRes.getResWidth(stateIcons[0], 0);

                for (int i = 0; i < maxi; i++)
                {
                    int index = currentPage * columnCount + i;
                    // cmdListIds gives the general's slot, and generalKeys holds the ids in the
                    // same order.
                    int recordIndex = cmdListIds[index];

                    GeneralData.getState(0, recordIndex);
                    String name = GeneralData.getNoteText(0, recordIndex);
                    int level = GeneralData.getLevel(0, recordIndex);
                    String type = GeneralData.getGeneralNameAt(0, recordIndex);

                    StringBuilder frm = new StringBuilder();
                    frm.append("(");
                    String sep;
                    // On limited platforms the level goes through a formatted text; elsewhere the
                    // number is followed by the level suffix text.
                    if (RegisterPage.isLimitedPlatform())
                    {
                        LayoutHelper.appendIntFormattedVoid(frm, level, 1586, "di_级", null);
                        sep = " ";
                    } else
                    {
                        frm.append(level);
                        sep = LocalizedText.getText(1586, "di_级", null);
                    }
                    String desc = LayoutHelper.appendTextTriple(frm, sep, type, ")");
                    short iconId = GeneralData.getSkillPair(0, recordIndex);

                    int iconX = panelRect[0] + 10;
                    int iconDy = LayoutHelper.quotientHeightOffset(iconId, 0, h1, 2, px);
                    BaseRes.drawPng(0x232D, panelRect[0] + 5, px, 0);
                    BaseRes.drawPng(iconId, iconX, iconDy, 0);

                    short qrStar = GeneralData.getGlowLevelOrDefault(0, recordIndex);
                    if (qrStar > 0)
                    {
                        int qrImage = GameUi.getIconId(qrStar);
                        if (qrImage > 0)
                        {
                            int rlX = LayoutHelper.resWidthQuotientOffset(iconId, 0, 2, iconX);
                            int rlY = iconDy + BaseRes.getResHeight(iconId, 0) / 2;
                            String key = "bianzuGeneralGuanhuan" + "_" + name;
                            BaseRes.newSprite(key, qrImage, rlX, rlY);
                            if (1 == BaseRes.isPlaying(key))
                            {
                                BaseRes.playSprite(key, 0, -1);
                            }
                            LayoutHelper.moveRunDrawSprite(key, rlX, key, rlY, key, key, 0);
                        }

                    }
                    int color = 0xFFFFFF;
                    byte quality = GeneralData.getQuality(0, recordIndex);
                    if (quality >= 0 && quality < qualityColors.length)
                    {
                        color = qualityColors[quality];
                        BasePaint.setColor(color);
                    }
                    // A general in one of the five edited teams gets that team's icon beside its
                    // portrait.
                    int index1 = selectedCellRare(generalKeys[index]);
                    if (index1 >= 0 && index1 < stateIcons.length)
                    {
                        BaseRes.drawPng(stateIcons[index1], panelRect[0] + 5 + w1, px + 6, 0);
                    }

                    int nhx = LayoutHelper.textWidthQuotientOffset(name, LayoutHelper.sumOfFour(itemWidth, 5, w1, w2), 2, panelRect[0]);
                    int tagFontY = px + h1 / 2;
                    BasePaint.drawString(name, nhx, tagFontY - BasePaint.getFontHeight() - 5, 0);
                    BasePaint.setColor(0xFFFFFF);
                    int desX = LayoutHelper.textWidthQuotientOffset(desc, itemWidth + 10 + w1, 2, panelRect[0]);
                    BasePaint.drawString(desc, desX, tagFontY + 5, 0);

                    // The entry at cursorIndex gets a frame 3 px larger.
                    if (cursorIndex == currentPage * columnCount + i)
                    {
                        TipPanel.drawFrame(3, panelRect[0] + 5 - 3, px - 3, itemWidth - 10 + 6, h1 + 6);
                    }
                    px = LayoutHelper.resHeightSum(0x232D, 0, rowCount, px);
                }
            }
            int idx = itemWidth + 5;
            BasePaint.setClip(panelRect[0] + idx, panelRect[1],
                    panelRect[2] - idx,
                    panelRect[3] + 2);
            BaseRes.drawPng(7966, panelRect[0] + itemWidth + 5, panelRect[1], 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            TipPanel.drawFrame(10, panelRect[0] + itemWidth + 5, panelRect[1], panelRect[2] - idx, panelRect[3] + 2);

            int w = BaseRes.getResWidth(0x2879, 0);
            int h = BaseRes.getResHeight(0x2879, 0);
            short[] caozuo = new short[]
            { 0x287A, 0x287B, 0x287C, 0x287D, 0x287E };
            // Five team header buttons, one per grid column, each with its own icon centred on it.
            for (int j = 0; j < 5; j++)
            {
                int idxx = LayoutHelper.gridOffset(buttonGap, w, j, panelRect[0] + itemWidth + 5 + buttonGap);
                BaseRes.drawPng(0x2879, idxx, panelRect[1] + buttonSpacing, 0);
                short imgidxy = caozuo[j];
                int iconX = LayoutHelper.quotientWidthOffset(caozuo[j], 0, w, 2, idxx);
                int idyy = panelRect[1] + buttonSpacing;
                BaseRes.drawPng(imgidxy, iconX,
                        idyy + (BaseRes.getResHeight(0x2879, 0) - BaseRes.getResHeight(caozuo[j], 0)) / 2, 0);
            }
            // Column i is team i and row e its member place; cell number i * 5 + e is what
            // selectedCell holds.
            for (int i = 0; i < 5; i++)
            {
                for (int e = 0; e < 5; e++)
                {
                    int drawx = LayoutHelper.gridOffset(buttonGap, w, i, panelRect[0] + itemWidth + 5 + buttonGap);
                    int drawy = panelRect[1] + h + 2 * buttonSpacing + e * (buttonSpacing + buttonY);

                    TipPanel.drawFrame(4, drawx, drawy, w, buttonY);
                    if (selectedCell == i * 5 + e)
                    {
                        drawx = drawx -= 3;
                        drawy = drawy -= 3;
                        TipPanel.drawFrame(3, drawx, drawy, w + 6, buttonY + 6);
                    }
                }

                // The selected cell's team column gets an outline over its whole height.
                if (selectedCell >= 0 && selectedCell / 5 == i)
                {
                    TipPanel.drawFrame(3, panelRect[0] + itemWidth + 5 + buttonGap
                            + ((selectedCell / 5) * (buttonGap + w)) - 4,
                            panelRect[1] + buttonSpacing - 3, w + 8,
                            panelRect[3] - buttonSpacing * 2 + 6);
                }
            }

            for (int i = 0; i < 5; i++)
            {
                for (int e = 0; e < 5; e++)
                {
                    // Only cells holding an id above 0 and known to GeneralData get a name and
                    // level line.
                    if (cellFiefIds[i][e] > 0)
                    {
                        int idx1 = GeneralData.indexOfId(0, cellFiefIds[i][e]);
                        if (idx1 != -1)
                        {
                            GeneralData.getState(0, idx1);
                            String name = GeneralData.getNoteText(0, idx1);
                            int tightId = GeneralData.getLevel(0, idx1);
                            String type = GeneralData.getGeneralNameAt(0, idx1);
                            String desc = "(" + tightId + LocalizedText.getText(1586, "di_级", null) + type + ")";
                            BasePaint.setColor(
                                    qualityColors[GeneralData.getQuality(0, idx1)]);
                            int cmdL = LayoutHelper.gridOffset(buttonGap, w, i, panelRect[0] + itemWidth + 5 + buttonGap);
                            int rowTop = panelRect[1] + h;
                            int cmdR = LayoutHelper.gridOffset(buttonSpacing, buttonY, e, buttonSpacing * 2 + rowTop);
                            BasePaint.drawString(name, cmdL + (w - BasePaint.getStringWidth(name)) / 2, cmdR, 0);
                            BasePaint.setColor(0xFFFFFF);
                            BasePaint.drawString(desc, cmdL + (w - BasePaint.getStringWidth(desc)) / 2, cmdR + (buttonY / 2) + 2, 0);
                        }
                    }
                }
            }
            OverlayManager.drawGroup("Team_SwitchReturn_Cmd");
            int btX = OverlayManager.getGroupItemX("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
            int btY = OverlayManager.getGroupItemY("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
            int btImgIdx = (OverlayManager.selectedIndex == 0 ? 0x036A : 0x0369);
            BaseRes.drawPng(btImgIdx, btX, btY, 0);
            // The fief filter label shows the all-fiefs text for lastTick -1, otherwise the name
            // of the filtered fief.
            String str = LocalizedText.getText(2603, "di_所在封地", null)
                    + (lastTick == -1 ? LocalizedText.getText(1395, "di_全部", null)
                            : GameDataStore.slotNames[GameDataStore.findSlotByKey(lastTick)]);
            int btXX = LayoutHelper.resWidthSum(0x0369, 0, btX, 10);
            LayoutHelper.drawFontHeightText(
                    BaseRes.getResHeight(0x0369, 0), 2, btY, str,
                    btXX, 1125928, 10452794, 0);
            if (TipPanel.active)
            {
                TipPanel.drawTip();
            }
            // the save's answer message (GeneralData.readTeamFormations), which the editor's frame holds until closed
            if (TipDialog.isVisible())
            {
                TipDialog.drawTipBox();
            }
            return;
        }
        // The list and detail are drawn when no sub-panel runs, and also on the pass just after a
        // tip closed (prevPendingAction still true, overlayOpen false).
        if (gaugeTop == 0 || (!overlayOpen && prevPendingAction))
        {
            GameUi.drawBackBuffer();
            TipPanel.drawReturnButton(buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3],
                    0x2410);
            BaseRes.drawPng(pointerOverCancel ? 0x036A : 0x0369,
                    LayoutHelper.resWidthDiff(0x0369, 0, cancelButtonRect[0], 10),
                    cancelButtonRect[1] - (BaseRes.getResHeight(0x0369, 0) - BasePaint.getFontHeight()) / 2,
                    0);
            String str = LocalizedText.getText(2603, "di_所在封地", null)
                    + (lastTick == -1 ? LocalizedText.getText(1395, "di_全部", null)
                            : GameDataStore.slotNames[GameDataStore.findSlotByKey(lastTick)]);
            TipPanel.drawShadowText(str, cancelButtonRect[0], cancelButtonRect[1], 1125928, 10452794,
                    0);
            BasePaint.setColor(0xFFFFFF);
            // The selection is refreshed here as well, so the draw never indexes an outdated
            // barValue.
            if (getSoldierCount() > 0)
            {
                updateCurrentPage();
            } else
            {
                barValue = -1;
            }
            GeneralManagerPage.drawBorderedFrame(listLeft, listTop, listWidth, listHeight);
            OverlayManager.drawGroup("CM_RecruitingGenerals_CmdListName");
            GeneralManagerPage.drawSlotBar("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
            // The general count is shown as active generals over PlayerData.subGrade.
            String lab = LocalizedText.getText(1209, "di_将领数",
                    null)
                    + GeneralData.getActiveIds(0).length + "/"
                    + PlayerData.subGrade;
            int btX = OverlayManager.getGroupItemX("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
            int btY = OverlayManager.getGroupItemY("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");

            int btH = ButtonList.getButtonIndex("CM_EXTEND_CmdName");

            int btXX = LayoutHelper.textWidthDiffOffset(lab, btX, -5);
            LayoutHelper.drawFontHeightText(btH, 2, btY, lab, btXX,
                    1125928, 10452794, 0);
            if (barValue >= 0)
            {
                BasePaint.setColor(15191666);
                int fontH = BasePaint.getFontHeight();
                int xx = cmdListX;
                int yy = cmdListY;
                int w = cmdBtnWidth - 4 - cmdFontWidth;
                int h = cmdBtnHeight + cmdBtnSpacing;
                // First list position on the pager's current page.
                int start = GeneralManagerPage.getPageIndex("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * pageSize;
                int[] imgidx = new int[6];
                imgidx[0] = 8219;
                imgidx[1] = 8220;
                imgidx[2] = 8217;
                imgidx[3] = 8218;
                imgidx[4] = 8328;
                imgidx[5] = 927;
                for (int i = 0; i < cmdCount; i++)
                {
                    int listIndex = start + i;
                    int recordIndex = cmdListIds[listIndex];
                    int state = GeneralData.getState(0,
                            recordIndex);
                    String name = GeneralData.getNoteText(0, recordIndex);

                    int level = GeneralData.getLevel(0, recordIndex);
                    String type = GeneralData.getGeneralNameAt(0, recordIndex);
                    // The row background shows for the selected row and for a row held down.
                    if (i == cmdListIndex || ((cmdListSelectedSub > 0
                            && cmdListSelectedRow == i)))
                    {
                        BaseRes.drawPng(8997, xx + 2 + 30, yy, 0);
                    }
                    TipPanel.drawFrame(4, xx + 2, yy - 2, cmdBtnWidth - 4,
                            cmdBtnHeight + 4);
                    short iconId = GeneralData.getSkillPair(0,
                            recordIndex);
                    int x = xx + 5;
                    int y = yy + 2;
                    int width = BaseRes.getResWidth(iconId, 0);
                    int height = BaseRes.getResHeight(iconId, 0);
                    BaseRes.drawPng(iconId, x, y, 0);
                    short qrStar = GeneralData.getGlowLevelOrDefault(0, recordIndex);
                    if (qrStar > 0)
                    {
                        int qrImage = GameUi.getIconId(qrStar);
                        if (qrImage > 0)
                        {
                            String images = LayoutHelper.joinSpriteKey(name, "_", recordIndex, "_guanhuan");
                            BaseRes.newSprite(images, qrImage, 0, 0);
                            if (1 == BaseRes.isPlaying(images))
                            {
                                BaseRes.playSprite(images, 0, -1);
                            }
                            BaseRes.setSpriteX(images, x + width / 2);
                            BaseRes.setSpriteY(images, y + height / 2);
                            BaseRes.runSprite(images);
                            BaseRes.drawSprite(images, 0);
                        }

                    }
                    int nameX = x + width;
                    TipPanel.drawSlotLabel(6, level, -1, nameX - TipPanel.measureNumberWidth(6, level) - 2, y + height - TipPanel.getIconHeight(6) - 2, true);
                    // Names longer than 5 characters are cut to 4 and followed by two dots.
                    if (name.length() > 5)
                    {
                        name = LayoutHelper.appendSubstring(name, 0, 4, new StringBuilder(), "..");
                    }
                    //获得字符串的宽度
                    BasePaint.getStringWidth(name);

                    int color = 0xFFFFFF;
                    byte quality = GeneralData.getQuality(0, recordIndex);
                    if (quality >= 0 && quality < qualityColors.length)
                    {
                        color = qualityColors[quality];
                        BasePaint.setColor(color);
                    }
                    nameX += 8;
                    int nameY = nameOffsetY + yy;
                    BasePaint.drawString(name, nameX, nameY, 0);
                    int typeColor = state == 9 ? 13879753 : 15191666;
                    BasePaint.setColor(typeColor);
                    int x1 = BasePaint.getStringWidth(type);
                    int rightX = xx + w;
                    BasePaint.drawString(type, rightX - 2 - x1, nameY, 0);

                    // A troop of size above 0 shows its type name and size over the troop limit;
                    // otherwise a red no-troops text.
                    long defs = ServerDataCache
                            .getSlotValue(GeneralData.getTroopId(0,
                                    recordIndex));
                    String dessf = null;
                    if (defs > 0)
                    {
                        BasePaint.setColor(0xFFFFFF);
                        //士兵名字
                        BasePaint.drawString(TowerData.getName(ServerDataCache
                                .getSlotFlag(GeneralData.getTroopId(0, recordIndex))), nameX,
                                yy + nameOffsetY + fontH, 0);

                        dessf = defs + "/"
                                + GeneralData.getTroopLimit(0, recordIndex);

                        nameX = cmdBtnWidth + xx - 4 - BasePaint.getStringWidth(dessf);

                        //士兵数目
                        LayoutHelper.drawTextSum(nameOffsetY, yy, fontH, dessf, nameX, 0);
                    } else
                    {
                        BasePaint.setColor(0xFF0000);
                        dessf = LocalizedText.getText(30, "di_未配兵", null);
                        LayoutHelper.drawTextSum(nameOffsetY, yy, fontH, dessf, nameX, 0);
                    }
                    // The state picks the icon: 2 and 3 their own, 1, 6 and 8 a shared one, 5 and
                    // 9 their own, the rest the first.
                    int iconidx = 0;
                    if (state == 2)
                    {
                        iconidx = 2;
                    } else if (state == 3)
                    {
                        iconidx = 3;
                    } else if (state == 1 || state == 6 || state == 8)
                    {
                        iconidx = 1;
                    } else if (state == 5)
                    {
                        iconidx = 4;
                    } else if (state == 9)
                    {
                        iconidx = 5;
                    }

                    int imgidxy = imgidx[iconidx];
                    LayoutHelper.drawPngVCentered(imgidxy, 0, fontH, 2, nameY, imgidxy, rightX, 0);
                    // The level-up effect plays on a row while GeneralManagerPage.shouldPlayEffect
                    // holds; when newSprite does not return 2 the sprite is placed and started.
                    if (GeneralManagerPage.shouldPlayEffect(generalKeys[listIndex], level))
                    {
                        String id = LayoutHelper.concatInt("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_", i);
                        if (BaseRes.newSprite(id, 190, 0, 0) != 2)
                        {
                            int fem = BaseRes.getResHeight(8121, 0);
                            BaseRes.moveSprite(id, cmdFontWidth + xx + 2 + 30, yy + nameOffsetY + (fontH - fem) / 2 + 20);
                            BaseRes.playSprite(id, 0, -1);
                        }
                        BaseRes.drawSprite(id, 0);
                        BaseRes.runSprite(id);
                        // Reselecting the current row records its level through selectCmdListRow,
                        // which stops the effect for that row.
                        if (i == cmdListIndex)
                        {
                            selectCmdListRow(i);
                        }

                    }
                    yy += h;
                }
            }
            drawPanel2();
        }
        // Every sub-panel clears GameUi.drawPending before drawing itself; code 13 draws nothing.
        switch (gaugeTop)
        {
            case 1:
            {
                GameUi.drawPending = false;
                GeneralPanel.drawRenamePanel(0);
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
            case 14:
            case 15:
            case 17:
            {
                GameUi.drawPending = false;
                GeneralPanel.draw();
                break;
            }
            case 12:
            {
                GameUi.drawPending = false;
                BagPanel.drawPageByMode();
                break;
            }
            case 13:
            {
                break;
            }
            case 18:
            {
                GameUi.drawPending = false;
                EquipLianhunPanel.render();
                break;
            }
            case 19:
            {
                GameUi.drawPending = false;
                GeneralExtend.draw();
            }
        }
        // Kept for the next draw's check of whether a tip just closed.
        prevPendingAction = overlayOpen;
        if (TipPanel.isVisible())
        {
            TipPanel.drawTip();
        }
        if (TipDialog.isVisible())
        {
            TipDialog.drawTipBox();
        }
        if (boolFlag)
        {
            // The level-up effect runs until isPlaying reports 1, which also clears the flag the
            // soldier tab reads for its popup menu.
            BaseRes.drawSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT",0);
            BaseRes.runSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT");
            if(1 == BaseRes.isPlaying("DEPOT_LEVEL_UP_SUCCESS_EFFECT"))
            {
                boolFlag=false;
            }
        }
        short[] dialogRect = GameUi.dialogRect;
        ShareDialog.drawShareButton(dialogRect[0]+ dialogRect[2] + 73, dialogRect[4] - 6, true);
    }
   public static int soldierCellPadding;
   public static int soldierAreaX;
   public static int soldierAreaY;
   public static int soldierAreaWidth;
   public static int soldierAreaHeight;
   public static int attrButtonGap;
   public static int rowsX;
   public static int rowsY;
   public static int soldierColumns;
   public static int rowWidth;
   public static int soldierRows;
   public static int attrRowsTop;
   public static int attrRowSpacing;
   public static int rowGap;
   public static int attrLabelPadding;
   public static int soldierPage;
   public static int rowsPerPage;
   public static int attrButtonTextOffsetY;
   public static int equipX;
   public static int rowIconWidth;
   public static int equipY;
   /**
    * Same array as cmdListIds after sortSoldiers; initPage reads the slots through it.
    */
   public static int[] generalTemplateIds;
   public static int[] equipSlotXs;
   public static int rightPanelX;
   public static boolean titleTouched;
   public static int[] equipSlotYs;
   public static int rightPanelY;
   /**
    * Title line rectangle: x past the filter icon, y under the header, list width, one font
    * height.
    */
   public static short[] titleRect;
   public static int equipSelection;
   public static int rightPanelWidth;
   public static boolean dialogShown;
   public static int detailX;
   public static int rightPanelHeight;
   public static int detailY;
   public static int detailTextX;
   public static int detailTextY;
   public static int detailLineGap;
   public static int tabHeight;
   public static boolean confirmPending;
   public static int detailIconOffsetY;
   public static int tabBarX;
   public static int detailTextOffsetY;
   public static int tabBarY;
   public static int detailValueX;
   public static int tabGap;
   public static int detailArrowX;
   public static int tabRowHeight;
   public static int detailLineHeight;
   public static int currentTab;
   public static int descX;
   public static int descY;
   public static int scrollPosition;
   public static int descWidth;
   public static int pageState;
   public static long selectedEquipId;
   public static int attrPanelX;
   public static int attrPanelY;
   public static int previousStatus;
   public static int attrPadding;
   public static long selectedGeneralId;
   /**
    * The page frame GameUi.computeLayout returned, shared with buttonRects.
    */
   public static short[] pageRect;
   public static int attrIconX;
   public static int touchStartX;
   public static int touchStartY;
   public static int soldierPanelX;
   public static int attrIconY;
   public static int soldierPanelY;
   public static int attrValueX;
   public static int sliderX;
   public static int attrValuesTop;
   public static int sliderY;
   public static int attrLineHeight;
   public static int lineHeight;
   public static int soldierInfoX;
   public static int soldierInfoY;
   public static int soldierIconX;
   public static int[] attrPoints;
   public static boolean dragging;
   public static int soldierIconY;
   public static boolean pressed;
   public static int soldierCellsY;
   public static int selectedAttr;
   public static boolean released;
   public static int soldierCellWidth;
   public static int soldierCellHeight;
   public static int rowTextOffsetY;
   public static final short[][] tabIcons = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
   /**
    * Font size taken from GameUi at each initPage, used for every list measurement.
    */
   public static int fontSize;

   /** Opens the page from the fief map. */
   public static void open() {
      initPage();
   }

   /** Shows the page again after another page was shown over it. */
   public static void show() {
      initPage();
   }

   /** Lays the page out again once the bag frame shown over it has closed. */
   public static void layoutGeneralManagerPage() {
      layoutPage();
   }

   /**
    * After a general's data changed: clears the list scroll, re-sorts the list when recalc is set,
    * and rebuilds the soldier list of the selected general.
    */
   public static void refresh(boolean recalc) {
      resetSelection(recalc);
      refreshSoldierList();
   }

   /**
    * Builds the whole page: list, pagers, detail tabs with their button groups, soldier grid and
    * growth buttons, then fills the list. Without the page data it only requests it and returns;
    * the page is set up on a later call.
    */
   public static void initPage() {
      TipPanel.active = false;
      TipDialog.active = false;
      fontSize = GameUi.fontSize;
      // the page data has to be loaded before the layout can be built
      if (!GeneralManagerPage.dataReady) {
         GeneralManagerPage.requestData();
         return;
      }
      GeneralFiefPage.selectedGeneralId = -1L;
      // The page takes status 78 while open.
      PageMain.setStatus(78);
      // the generals' answers hand their results to this page (view 3) while it is open
      valneRen.game.ArmyCommand.screenState = true;
      valneRen.game.ArmyCommand.viewType = 3;
      // The status shown before this page is kept in previousStatus and cmdCount2;
      // releaseResources puts it back.
      GeneralFiefPage.previousStatus = cmdCount2 = PageMain.getTempStatus();
      clearSelection();
      BagPanel.setState(3);
      pageState = 0;
      int cmdButtonHeight = TipPanel.getItemHeight(17);
      short[] rect = GameUi.computeLayout();
      short rectX = rect[0];
      short rectY = rect[1];
      short rectW = rect[2];
      short rectH = rect[3];
      GeneralFiefPage.pageRect = rect;
      // the page frame, around which the return button is drawn
      buttonRects = rect;
      rowIconWidth = BaseRes.getResWidth(8217, 0);
      BasePaint.setFont(0, fontSize);
      int stringWidth = BasePaint.getStringWidth(LocalizedText.getText(1589, "di_\u56fd", null));
      // Row content width comes from one character's width scaled by the layout helpers, plus the
      // row icon.
      int rowContentWidth = LayoutHelper.scaleSum(stringWidth, 2, LayoutHelper.scaleSum(stringWidth, 5, 58, 2), 2) + rowIconWidth + 2;
      BasePaint.resetDefaultFont();
      // The list is never narrower than the pager control plus 8.
      int listW = BaseMath.max(rowContentWidth, GeneralManagerPage.getControlWidth(55)) + 8;
      BasePaint.resetDefaultFont();
      int topMargin = GameUi.listY;
      int top = rectY + topMargin;
      int height = rectH - (cmdButtonHeight + 25 + topMargin);
      int left = rectX + 15;
      int innerWidth = rectW - 30;
      int usableWidth = innerWidth - 10;
      // keep enough room for the right panel
      if (usableWidth - listW < BaseRes.getResWidth(10253, 0) + 10) {
         listW = LayoutHelper.fitAfterRes(10253, 0, usableWidth, -10);
      }
      listX = left;
      listY = top;
      listWidth = listW;
      listHeight = height;
      // initList computes pageSize and the row button geometry from the list rect set just above.
      initList();
      OverlayManager.removeGroup("CM_RecruitingGenerals_CmdListName", true);
      ButtonList.createIconButton("CM_RecruitingGenerals_CmdName", 18, 2766, 2766);
      ButtonList.createIconButton("CM_BIANDUI_CmdName", 18, 10358, 10358);
      ButtonList.createIconButton("CM_RETURN_CmdName", 17, 2547, 2547);
      ButtonList.createIconButton("CM_EXTEND_CmdName", 17, 2887, 2887);
      ButtonList.select("CM_RecruitingGenerals_CmdName");
      ButtonList.focus("CM_RecruitingGenerals_CmdName");
      int bottom = top + height - 6;
      // The four bottom buttons are placed unless addGroup returns 1; the extend button sits at a
      // fixed 380 px from the frame's left.
      if (1 != OverlayManager.addGroup("CM_RecruitingGenerals_CmdListName")) {
         short[] recruitRect = GeneralFiefPage.pageRect;
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName", recruitRect[0] + 25,
               recruitRect[1] + recruitRect[3] - TipPanel.getItemHeight(17) - 15);
         int recruitX = GeneralFiefPage.pageRect[0] + 25;
         int formationX = TipPanel.getItemWidth(18) + recruitX + 15;
         short[] formationRect = GeneralFiefPage.pageRect;
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName", formationX,
               formationRect[1] + formationRect[3] - TipPanel.getItemHeight(17) - 15);
         short[] returnRect = GeneralFiefPage.pageRect;
         int returnX = returnRect[0] + returnRect[2] - TipPanel.getItemWidth(17) - 25;
         short[] returnRowRect = GeneralFiefPage.pageRect;
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName", returnX,
               returnRowRect[1] + returnRowRect[3] - TipPanel.getItemHeight(17) - 15);
         short[] extendRect = GeneralFiefPage.pageRect;
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName", extendRect[0] + 380,
               extendRect[1] + extendRect[3] - TipPanel.getItemHeight(17) - 15);
      }
      short[] title = new short[4];
      short titleLeft = GeneralFiefPage.pageRect[0];
      title[0] = (short) (BaseRes.getResWidth(873, 0) + titleLeft + 10 + 25);
      title[1] = (short) (GeneralFiefPage.pageRect[1] + GameUi.headerY + 10);
      title[2] = (short) listW;
      title[3] = (short) BasePaint.getFontHeight();
      titleRect = title;
      titleTouched = false;
      // the fief filter (the title line) is drawn and touched where the title is
      cancelButtonRect = title;
      int controlWidth = GeneralManagerPage.getControlWidth(GameUi.getPageControlStyle());
      int controlY = bottom - GameUi.getPageControlHeight();
      // The list pager is centred under the list, above its bottom edge.
      GeneralManagerPage.registerSlot("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", -16777216, LayoutHelper.centerStart(listW, controlWidth, 2, left), controlY, GameUi.getPageControlStyle());
      rowIconWidth = BaseRes.getResWidth(8217, 0);
      BasePaint.setFont(0, fontSize);
      rowWidth = listW;
      // A row is at least two font lines or the row background's height; the text starts half the
      // spare height down. A 20 px font and a 50 px image give rows of 50 with text 5 px down.
      nameOffsetY = rowTextOffsetY = ((rowHeight = BaseMath.max(BasePaint.getFontHeight() * 2, BaseRes.getResHeight(8997, 0)))
            - BasePaint.getFontHeight() * 2) / 2;
      BasePaint.resetDefaultFont();
      rowGap = 2;
      int rowsHeight = controlY - 6 - top;
      int rowStep = rowHeight + 2;
      // With 400 px of rows and a 52 px step, (400 - 2) / 52 gives 7 rows; the remaining 34 px
      // shared over 7 rows plus 2 gives gaps of 6.
      int perPage = rowsPerPage = (rowsHeight - 2) / rowStep;
      // spread the leftover height over the rows
      int gap = rowGap = (rowsHeight - 2) % rowStep / perPage + 2;
      rowsX = left;
      rowsY = gap + top;
      int count = getSoldierCount();
      int pageRows = rowsPerPage;
      // The page count here divides by rowsPerPage.
      int pages = count / pageRows + (count % pageRows == 0 ? 0 : 1);
      if (count > 0) {
         GeneralFiefPage.listOffset = 0;
         // first general whose effect should play, or the first one
         int selected = 0;
         while (true) {
            if (selected >= count) {
               selected = 0;
               break;
            }
            if (GeneralManagerPage.shouldPlayEffect(generalIds[selected], GeneralData.getLevel(0, generalTemplateIds[selected]))) {
               break;
            }
            selected++;
         }
         // The page holding the chosen general is shown, with only the remainder of rows when it
         // is the last page.
         int visibleRows = rowsPerPage;
         int page = selected / visibleRows;
         if (pages - 1 == page) {
            int rest = count % visibleRows;
            if (rest != 0) {
               visibleRows = rest;
            }
         }
         buildCmdList(visibleRows);
         GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, pages == 0 ? 1 : pages);
         // selectCmdListRow takes a row within the current page, not an index into the general list;
         // index 8 with 6 rows per page is row 2 of page 1.
         selectCmdListRow(selected % rowsPerPage);
      } else {
         buildCmdList(0);
         GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0, 1);
      }
      BasePaint.resetDefaultFont();
      int panelX = listW + 5 + left;
      int panelW = innerWidth - listW - 5;
      rightPanelX = panelX;
      rightPanelY = top;
      rightPanelWidth = panelW;
      rightPanelHeight = height;
      // the general's detail (drawPanel2) is drawn in that right panel
      GeneralFiefPage.panelX = panelX;
      panelY = top;
      panelWidth = panelW;
      panelHeight = height;
      // Each opening starts on the attribute tab.
      GeneralFiefPage.activeTab = GeneralFiefPage.currentTab = 0;
      int frameWidth = BaseRes.getResWidth(9009, 0);
      int tabIconWidth = BaseRes.getResWidth(9005, 0);
      int tabIconHeight = BaseRes.getResHeight(9005, 0);
      tabX = GeneralFiefPage.portraitX = LayoutHelper.centerStart(frameWidth, tabIconWidth, 2, panelX);
      tabY = GeneralFiefPage.portraitY = top + 8;
      tabWidth = GeneralFiefPage.portraitWidth = tabIconWidth;
      tabHeight = GeneralFiefPage.portraitHeight = tabIconHeight;
      int tabButtonWidth = BaseRes.getResWidth(GeneralFiefPage.tabIcons[2][0], 0);
      int tabButtonHeight = BaseRes.getResHeight(GeneralFiefPage.tabIcons[2][0], 0) + 10;
      int framedX = frameWidth + panelX;
      int tabStartX = framedX + 3;
      // A result of 0 means the group is new, so its buttons are made and placed; on later
      // openings the existing ones stay.
      int tabItems = OverlayManager.addGroup("GENERAL_MANAGER_RP_CMD_LIST_NAME");
      if (tabItems == 0) {
         for (int index = 0; index < 4; index++) {
            String name = "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_" + index;
            ButtonList.createSized(name, tabButtonWidth, tabButtonHeight);
            OverlayManager.placeItem("GENERAL_MANAGER_RP_CMD_LIST_NAME", name, (tabButtonWidth + 2) * index + tabStartX, top);
         }
      }
      int closeWidth = BaseRes.getResWidth(10246, 0);
      int closeHeight = BaseRes.getResHeight(10246, 0);
      int closeRight = panelX + panelW - 3 - closeWidth - 3;
      int tabBottom = tabY + tabIconHeight;
      int[] barIcons = {8974, 8981, 8973};
      int barLeftWidth = BaseRes.getResWidth(barIcons[0], 0);
      int barMidEnd = BaseRes.getResWidth(barIcons[1], 0) + barLeftWidth;
      int barWidth = BaseRes.getResWidth(barIcons[2], 0) + barMidEnd;
      int barHeight = BaseRes.getResHeight(barIcons[0], 0);
      tabBarX = statRowX = framedX;
      int barY = tabBarY = statRowY = (tabButtonHeight + top + tabBottom - barHeight) / 2;
      // Three equal value widths share the width between the stat icons and the loyalty button:
      // 400 px, less 90 of icons and 48 of gaps, gives 87 each.
      GeneralFiefPage.tabGap = GeneralFiefPage.statValueWidth = (closeRight - framedX - (barWidth + 48)) / 3;
      GeneralFiefPage.tabRowHeight = GeneralFiefPage.statRowHeight = barHeight + 6;
      if (tabItems == 0) {
         // The loyalty button (index 4) sits at the right end of the stat row, centred on its
         // height.
         int closeX = LayoutHelper.sumMinusDiff(closeRight, 3, -12, 5);
         int closeY = LayoutHelper.centerStart(barHeight, closeHeight, 2, barY);
         ButtonList.createSized("GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", BaseRes.getResWidth(9001, 0),
               BaseRes.getResWidth(9001, 0));
         OverlayManager.placeItem("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", closeX,
               closeY);
      }
      panelX += 4;
      GeneralFiefPage.contentX = GeneralFiefPage.closedTipX = panelX;
      tabBottom += 2;
      int areaTop = tabBottom + 5;
      GeneralFiefPage.contentY = GeneralFiefPage.closedTipY = areaTop;
      int areaWidth = panelW - 8;
      GeneralFiefPage.contentWidth = GeneralFiefPage.closedTipWidth = areaWidth;
      int areaHeight = GeneralFiefPage.contentHeight = GeneralFiefPage.closedTipHeight = bottom - areaTop - 5;
      // attribute tab
      int attrWidth = BaseRes.getResWidth(10253, 0);
      int attrHeight = BaseRes.getResHeight(10253, 0);
      GeneralFiefPage.attrPanelX = GeneralFiefPage.nameX = LayoutHelper.centerStart(areaWidth, attrWidth, 2, panelX);
      attrPanelY = attrTop = areaTop;
      int attrBottom = areaTop + attrHeight;
      int labelWidth = BaseRes.getResWidth(8975, 0) + 6;
      int labelHeight = BaseRes.getResHeight(8975, 0);
      attrValueWidth = BaseRes.getResWidth(8989, 0);
      GeneralFiefPage.attrLineHeight = GeneralFiefPage.attrCellH = BaseRes.getResHeight(8989, 0) + 2;
      // The value bar takes half of what the attribute image leaves after the icon and 25 px, less
      // 5; barWidth keeps this value.
      attrValueWidth = GeneralFiefPage.barWidth = (attrWidth - labelWidth - 5 - 20) / 2 - 5;
      int arrowWidth = BaseRes.getResWidth(10246, 0);
      int arrowHeight = BaseRes.getResHeight(10246, 0);
      attrPadding = framePadding = 5;
      int lineH = GeneralFiefPage.attrLineHeight;
      int lineGap = attrLineGap = LayoutHelper.spacing(lineH, 3, attrHeight, 4);
      int iconX = attrIconX = GeneralFiefPage.iconX = GeneralFiefPage.attrPanelX + 5;
      attrIconY = GeneralFiefPage.iconY = (lineH - labelHeight) / 2;
      attrValueX = GeneralFiefPage.labelX = iconX + labelWidth + 5;
      GeneralFiefPage.attrValuesTop = GeneralFiefPage.attrStartY = attrPanelY + lineGap;
      attrTextOffsetY = GeneralFiefPage.textOffsetY = LayoutHelper.divideBy(lineH, 2);
      if (OverlayManager.addGroup("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME") == 0) {
         int arrowX = attrValueX + attrValueWidth + 10;
         int valuesTop = GeneralFiefPage.attrValuesTop;
         int curLineHeight = GeneralFiefPage.attrLineHeight;
         int secondLine = attrLineGap + curLineHeight + valuesTop;
         int arrowY = (curLineHeight - arrowHeight) / 2 + secondLine;
         ButtonList.createSized("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX0", arrowWidth, arrowHeight);
         OverlayManager.placeItem("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME",
               "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX0", arrowX, arrowY);
         ButtonList.createSized("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX1", arrowWidth, arrowHeight);
         OverlayManager.placeItem("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME",
               "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX1", LayoutHelper.advance(arrowWidth, 2, arrowX, 10), arrowY + GeneralFiefPage.attrLineHeight + attrLineGap);
      }
      attrPoints = new int[4];
      selectedAttr = -1;
      int pointIconWidth = BaseRes.getResWidth(8979, 0);
      int pointIconHeight = BaseRes.getResHeight(8979, 0);
      int addButtonWidth = BaseRes.getResWidth(10246, 0);
      int addButtonHeight = BaseRes.getResHeight(10246, 0);
      attrButtonGap = attrIconGap = 10;
      // attrValueWidth is set a third time here; this last value is the one the attribute grid
      // uses.
      attrValueWidth = attrLabelPadding = (attrWidth - (pointIconWidth * 2 + addButtonWidth * 3 + 60 + 50)) / 2;
      attrRowHeight = addButtonHeight;
      attrTextOffsetY = attrButtonTextOffsetY = LayoutHelper.divideBy(addButtonHeight, 2);
      int rowSpacing = LayoutHelper.spacing(attrRowHeight, 5, areaTop + areaHeight + 10 - attrBottom + addButtonHeight, 6);
      attrRowSpacing = attrRowGap = rowSpacing;
      attrRowsTop = attrTopY = rowSpacing * 2 + attrBottom;
      attrLeftX = tabX + 15;
      int panelLeft = GeneralFiefPage.attrPanelX;
      int columnWidth = addButtonWidth + 20 + attrLabelPadding + pointIconWidth;
      // The right column ends 8 px inside the attribute image, leaving room for its icon, value
      // and buttons.
      attrRightX = panelLeft + attrWidth - (attrButtonGap * 2 + columnWidth) - 8;
      attrIconWidth = pointIconWidth;
      attrIconOffsetY = (addButtonHeight - pointIconHeight) / 2;
      attrBoxX = panelLeft;
      attrBoxY = attrBottom + rowSpacing - 3;
      attrBoxWidth = attrWidth;
      attrBoxHeight = rowSpacing * 4 + addButtonHeight * 3;
      // Three rows of two buttons named row * 2 + column, matching the input pass's type = id / 2
      // and op = id % 2.
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST") == 0) {
         int rowY = attrRowsTop;
         for (int row = 0; row < 3; row++) {
            int labelEnd = attrLeftX + pointIconWidth + attrLabelPadding;
            int buttonX = attrButtonGap * 2 + labelEnd;
            for (int column = 0; column < 2; column++) {
               String name = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", "_INDEX_").append(row * 2 + column)
                     .toString();
               ButtonList.createSized(name, addButtonWidth, addButtonHeight);
               OverlayManager.placeItem("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", name, buttonX, rowY);
               buttonX += attrButtonGap + addButtonWidth;
            }
            rowY += attrRowSpacing + addButtonHeight;
         }
      }
      // Button 0 sits beside the third point row; the icon button named with suffix 2 is placed
      // beside the row above the first point row, and the others go in a row under the grid.
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_SELF_CMD_LIST") == 0) {
         int labelEnd = attrRightX + pointIconWidth + attrLabelPadding;
         int buttonX = attrButtonGap * 2 + labelEnd;
         int rowsTop = attrRowsTop;
         int buttonY = (attrRowSpacing + addButtonHeight) * 2 + rowsTop;
         ButtonList.createSized("GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0", addButtonWidth, addButtonHeight);
         OverlayManager.placeItem("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0",
               buttonX, buttonY);
         int smallWidth = TipPanel.getItemWidth(3);
         int smallGap = LayoutHelper.spacing(smallWidth, 4, areaWidth, 5);
         int[] selfIcons = {2578, 2577, 2649, 2582};
         int nextX = GeneralFiefPage.attrPanelX;
         int baseTop = attrRowsTop;
         int smallY = LayoutHelper.rowOffset(attrRowSpacing, addButtonHeight, 3, baseTop, 2);
         for (int index = 0; index < 4; index++) {
            if (index == 1) {
               // the second button sits beside the point rows
               String name = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_").append(index + 1).toString();
               ButtonList.createIconButton(name, 3, selfIcons[index], selfIcons[index]);
               int iconButtonX = attrRightX + pointIconWidth + attrLabelPadding + attrButtonGap + 7;
               int iconButtonTop = attrRowsTop - attrRowHeight - attrRowSpacing;
               OverlayManager.placeItem("GENERAL_MANAGER__ATB_SELF_CMD_LIST", name, iconButtonX,
                     (addButtonHeight - TipPanel.getItemHeight(3)) / 2 + iconButtonTop);
            } else {
               String name = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_").append(index + 1).toString();
               nextX = LayoutHelper.addButton(name, 3, selfIcons[index], selfIcons[index], "GENERAL_MANAGER__ATB_SELF_CMD_LIST", name, nextX, smallY, smallWidth,
                     smallGap, nextX);
            }
         }
      }
      // The fire list takes the same place for button 0 and three small buttons in the row under
      // the grid.
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_FIRE_CMD_LIST") == 0) {
         int labelEnd = attrRightX + pointIconWidth + attrLabelPadding;
         int buttonX = attrButtonGap * 2 + labelEnd;
         int rowsTop = attrRowsTop;
         int buttonY = (attrRowSpacing + addButtonHeight) * 2 + rowsTop;
         ButtonList.createSized("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0", addButtonWidth, addButtonHeight);
         OverlayManager.placeItem("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0",
               buttonX, buttonY);
         int smallWidth = TipPanel.getItemWidth(3);
         int smallGap = LayoutHelper.spacing(smallWidth, 4, areaWidth, 5);
         int[] fireIcons = {2578, 2577, 955};
         int nextX = attrLeftX + smallGap;
         int baseTop = attrRowsTop;
         int smallY = LayoutHelper.rowOffset(attrRowSpacing, addButtonHeight, 3, baseTop, 2);
         int next;
         for (int index = 0; index < 3; index = next) {
            StringBuilder builder = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "_INDEX_");
            next = index + 1;
            String name = builder.append(next).toString();
            nextX = LayoutHelper.addButton(name, 3, fireIcons[index], fireIcons[index], "GENERAL_MANAGER__ATB_FIRE_CMD_LIST", name, nextX, smallY, smallWidth, smallGap,
                  nextX);
         }
      }
      // The captive list is removed first, so it is rebuilt at the current layout on every
      // opening.
      OverlayManager.removeGroup("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST") == 0) {
         int captiveWidth = TipPanel.getItemWidth(27);
         int areaLeft = GeneralFiefPage.contentX;
         int captiveX = (GeneralFiefPage.contentWidth - captiveWidth) / 2 + areaLeft;
         TipPanel.getItemHeight(27);
         int rowsTop = attrRowsTop;
         int captiveY = (addButtonHeight + attrRowSpacing) * 3 + rowsTop + 2;
         ButtonList.createIconButton("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST_INDEX_0", 27, 3221, 3221);
         OverlayManager.placeItem("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST",
               "GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST_INDEX_0", captiveX, captiveY);
      }
      // equipment tab
      int equipAreaX = GeneralFiefPage.contentX;
      int equipAreaY = GeneralFiefPage.contentY;
      int equipAreaWidth = GeneralFiefPage.contentWidth;
      int equipAreaHeight = GeneralFiefPage.contentHeight;
      int equipFrameWidth = BaseRes.getResWidth(8993, 0);
      int equipFrameHeight = BaseRes.getResHeight(8993, 0);
      int equipLeft = equipX = equipBgX = equipAreaX + 2;
      equipY = equipBgY = LayoutHelper.centerStart(equipAreaHeight, equipFrameHeight, 2, equipAreaY);
      int slotWidth = BaseRes.getResWidth(8995, 0);
      int slotHeight = BaseRes.getResHeight(8995, 0);
      int slotGap = LayoutHelper.spacing(slotWidth, 3, equipFrameWidth, 4);
      int slotRowGap = (equipFrameHeight - slotHeight * 3) / 4;
      // Slot 1 is selected whenever the page opens.
      equipSelection = selectedEquipSlot = equipPageFlag = 1;
      int[] slotXs = new int[4];
      equipSlotXs = equipSlotX = slotXs;
      int[] slotYs = new int[4];
      equipSlotYs = equipSlotY = slotYs;
      // Slots 0 and 2 sit left and right, 4 px pulled in, 75 px down; slot 1 is between them 15 px
      // down and slot 3 under slot 1 at 135 px.
      slotXs[0] = equipX + slotGap;
      slotXs[1] = slotXs[0] + slotGap + slotWidth;
      slotXs[2] = slotXs[1] + slotGap + slotWidth;
      slotXs[3] = slotXs[1];
      int slotTop = equipY;
      slotYs[0] = slotTop + 75;
      slotYs[1] = slotTop + 15;
      slotYs[2] = slotYs[0];
      slotYs[3] = slotYs[2] + 60;
      slotXs[0] += 4;
      slotXs[2] -= 4;
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME") == 0) {
         for (int index = 0; index < 4; index++) {
            String name = "GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME_INDEX_" + index;
            ButtonList.createSized(name, slotWidth, slotHeight);
            OverlayManager.placeItem("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", name, equipSlotXs[index], equipSlotYs[index]);
         }
      }
      int smallWidth = TipPanel.getItemWidth(3);
      int smallHeight = TipPanel.getItemHeight(3);
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME") == 0) {
         int changeGap = LayoutHelper.spacing(smallWidth, 2, equipFrameWidth, 3);
         int changeX = equipX + changeGap;
         int changeY = LayoutHelper.bottomRowOffset(equipY, equipFrameHeight, 3, smallHeight);
         int[] changeIcons = {8254, 8255};
         for (int index = 0; index < 2; index++) {
            String name = LayoutHelper.indexedName("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", "_INDEX_", index);
            changeX = LayoutHelper.addButton(name, 3, changeIcons[index], changeIcons[index], "GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", name, changeX,
                  changeY, smallWidth, changeGap, changeX);
         }
      }
      selectedEquipId = 0L;
      int detailWidth = BaseRes.getResWidth(8990, 0);
      int detailHeight = BaseRes.getResHeight(8990, 0);
      // The detail frame is centred in the space right of the equipment frame.
      int detailLeft = detailX = equipStatBgX = (equipAreaX + equipAreaWidth - 2 + (equipLeft + equipFrameWidth + 2) - detailWidth) / 2;
      int detailTop = detailY = equipStatBgY = equipY;
      descX = detailLeft + 6;
      descY = detailTop + detailHeight + 8;
      descWidth = detailWidth - 12;
      int valueIconWidth = BaseRes.getResWidth(8977, 0);
      int valueIconHeight = BaseRes.getResHeight(8977, 0);
      int arrowIconWidth = BaseRes.getResWidth(8983, 0);
      detailLineHeight = equipStatFrameHeight = 18;
      // Two 18 px rows share the detail frame's height with three equal gaps.
      int lineSpacing = detailLineGap = equipStatRowGap = (detailHeight - 36) / 3;
      detailTextX = equipStatX = detailX + 5;
      detailTextY = equipStatY = detailY + lineSpacing;
      detailIconOffsetY = equipStatIconOffsetY = (18 - valueIconHeight) / 2;
      detailTextOffsetY = equipStatTextOffsetY = LayoutHelper.divideBy(18, 2);
      detailValueX = equipStatValueWidth = LayoutHelper.spacing(valueIconWidth, 2, detailWidth - 15, 2);
      detailArrowX = equipStatWideValueWidth = detailWidth - 10 - arrowIconWidth;
      int actionWidth = TipPanel.getItemWidth(3);
      int actionHeight = TipPanel.getItemHeight(3);
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME") == 0) {
         int[] actionIcons = {9010, 9012, 9011, 12088};
         int actionGap = LayoutHelper.spacing(actionWidth, 4, detailWidth + 8, 3);
         int actionX = detailX - 4;
         int actionY = LayoutHelper.bottomRowOffset(equipY, equipFrameHeight, 3, actionHeight);
         for (int index = 0; index < 4; index++) {
            String name = LayoutHelper.indexedName("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", "_INDEX_", index);
            actionX = LayoutHelper.addButton(name, 3, actionIcons[index], actionIcons[index], "GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", name, actionX, actionY, actionWidth,
                  actionGap, actionX);
         }
      }
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME") == 0) {
         int centerOffset = (detailWidth - actionWidth) / 2;
         int emptyX = detailX + centerOffset;
         actionHeight += 8;
         String name = new StringBuilder().append("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME").append("_INDEX_0")
               .toString();
         ButtonList.createIconButton(name, 3, 2918, 2918);
         OverlayManager.placeItem("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", name, emptyX, equipAreaY + equipAreaHeight + 10 - actionHeight * 2);
      }
      // Needs descX, descY and descWidth from just above.
      refreshEquip();
      // soldier tab
      int sectionX = GeneralFiefPage.contentX;
      int sectionY = GeneralFiefPage.contentY;
      int sectionWidth = GeneralFiefPage.contentWidth;
      int sectionHeight = GeneralFiefPage.contentHeight;
      int panelFrameWidth = BaseRes.getResWidth(9008, 0);
      int panelFrameHeight = BaseRes.getResHeight(9008, 0);
      int cellWidth = BaseRes.getResWidth(9005, 0);
      int cellHeight = BaseRes.getResHeight(9005, 0);
      int pagerWidth = GeneralManagerPage.getSlotWidth();
      int pagerHeight = GameUi.getPageControlHeight();
      // Two frames and the pager share the section height with four equal gaps.
      int verticalGap = (sectionHeight - (panelFrameHeight * 2 + pagerHeight)) / 4;
      GeneralFiefPage.soldierPanelX = LayoutHelper.centerStart(sectionWidth, panelFrameWidth, 2, sectionX);
      int cellsTop = (GeneralFiefPage.soldierPanelY = sectionY + verticalGap) + panelFrameHeight + verticalGap;
      int portraitWidth = BaseRes.getResWidth(8998, 0);
      int portraitHeight = BaseRes.getResHeight(8998, 0);
      int sliderButtonWidth = TipPanel.getItemWidth(3);
      int sliderButtonHeight = TipPanel.getItemHeight(3);
      int panelLeftX = GeneralFiefPage.soldierPanelX;
      int portraitX = soldierIconX = panelLeftX + 5;
      int panelTopY = GeneralFiefPage.soldierPanelY;
      soldierIconY = LayoutHelper.centerStart(panelFrameHeight, portraitHeight, 2, panelTopY);
      GeneralFiefPage.soldierInfoX = portraitX + portraitWidth + 5;
      soldierInfoY = panelTopY + 8;
      int spareWidth = (panelFrameWidth - 25 - (portraitWidth + cellWidth) - sliderButtonWidth * 4) / 4;
      int buttonSpan = sliderButtonWidth + 10;
      int buttonColumnX = panelLeftX + panelFrameWidth - buttonSpan;
      int buttonGap = LayoutHelper.spacing(sliderButtonHeight, 2, panelFrameHeight, 3);
      int doubleGap = buttonGap * 2;
      int buttonY = panelTopY + doubleGap + sliderButtonHeight;
      sliderY = LayoutHelper.centerShift(sliderButtonHeight, 2, panelTopY + buttonGap, -2);
      // The slider runs from past the soldier info and one cell to 20 px before the button column.
      GeneralFiefPage.sliderX = buttonColumnX - (sliderWidth = GeneralFiefPage.soldierPanelX + panelFrameWidth - buttonSpan - (GeneralFiefPage.soldierInfoX + cellWidth + 20) - 20) - 20;
      OverlayManager.removeGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
      if (OverlayManager.addGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME") == 0) {
         int[] sliderIcons = {2564, 2551, 2558};
         // The first two buttons stack upward in the right column; the third is centred under the
         // slider.
         for (int index = 0; index < 2; index++) {
            String name = LayoutHelper.indexedName("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", "_INDEX_", index);
            ButtonList.createIconButton(name, 3, sliderIcons[index], sliderIcons[index]);
            OverlayManager.placeItem("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", name, buttonColumnX, buttonY);
            buttonY -= buttonGap + sliderButtonHeight;
         }
         ButtonList.createIconButton("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2", 3, sliderIcons[2], sliderIcons[2]);
         int sliderLeft = GeneralFiefPage.sliderX;
         OverlayManager.placeItem("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME",
               "GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2", LayoutHelper.centerStart(sliderWidth, sliderButtonWidth, 2, sliderLeft), GeneralFiefPage.soldierPanelY + doubleGap + sliderButtonHeight);
      }
      lineHeight = BasePaint.getFontHeight() + 4;
      BasePaint.setFont(0, fontSize);
      BasePaint.getStringWidth(LocalizedText.getText(2343, "di_\u8fd1\u536b\u5175", null));
      BasePaint.resetDefaultFont();
      soldierCellWidth = cellWidth;
      soldierCellHeight = cellHeight;
      soldierCellPadding = 5;
      int cellsRight = GeneralFiefPage.soldierPanelX + panelFrameWidth - 5;
      int cellsLeft = GeneralFiefPage.soldierInfoX;
      int cellsSpan = cellsRight - cellsLeft;
      soldierRows = 1;
      pageRows = soldierRows;
      // One row of as many cells as fit: a 300 px span with 70 px cells gives 4 columns, 20 px
      // left over, gaps of 6 and a 1 px start offset.
      int columns = cellsSpan / cellWidth;
      soldierColumns = columns;
      pageCols = columns;
      int leftover = cellsSpan % cellWidth;
      int cellGap = leftover / (columns - 1);
      soldierAreaX = GeneralFiefPage.attrPanelX;
      int halfGap = verticalGap / 2;
      int areaY = soldierAreaY = cellsTop - halfGap;
      soldierAreaWidth = panelFrameWidth;
      int sectionBottom = sectionY + sectionHeight;
      soldierAreaHeight = LayoutHelper.remainingSpan(sectionBottom, pagerHeight, verticalGap, areaY);
      int cellY = soldierCellsY = cellsTop + 3;
      int cellX = (leftover - (columns - 1) * cellGap) / 2 + cellsLeft;
      if (OverlayManager.addGroup("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME") == 0) {
         for (int index = 0; index < soldierColumns; index++) {
            String name = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME_INDEX_" + index;
            ButtonList.createSized(name, cellWidth, cellHeight);
            OverlayManager.placeItem("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", name, cellX, cellY);
            cellX += cellGap + cellWidth;
         }
      }
      // The soldier pager is centred at the bottom of the section.
      GeneralManagerPage.registerSlotAt("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", -16777216, LayoutHelper.centerStart(sectionWidth, pagerWidth, 2, sectionX), sectionBottom - halfGap - pagerHeight + 10);
      soldierPage = 0;
      // The soldier list is built first, then the general list and its paging.
      refreshSoldierList();
      refreshPageControl();
      GeneralFiefPage.dirty = false;
      TipPanel.reset();
      // Mode 1 lays out the growth buttons in debug mode.
      setMode((byte) 1);
      dialogShown = false;
      confirmPending = false;
      dragging = false;
      pressed = false;
      released = false;
      TipPanel.active = false;
      TipPanel.setActive(false);
      TipDialog.active = false;
      TipDialog.setActive(false);
      pageState = 0;
   }
    public static int equipEmptyY;
    public static int cursorIndex2;

    /**
     * Lays out the team editor: the list column on the left with its pager bar, the five team
     * columns on the right, the switch, return and save buttons, and the paging of the general
     * list. It ends by copying the saved teams into the editable grid.
     */
    public static void layoutPage() {
        int resWidth;
        short[] layout = GameUi.computeLayout();
        panelRect = new short[4];
        panelRect[0] = (short) (layout[0] + 25);
        panelRect[1] = (short) (layout[1] + GameUi.listY - 6);
        panelRect[2] = (short) (layout[2] - 50);
        // The editor frame leaves the header and the bottom button row of the page frame.
        panelRect[3] = (short) (layout[3] - GameUi.listY - PopupManager.getButtonHeight(17) - 25 + 6);
        OverlayManager.createGroup("Team_SwitchReturn_Cmd", true);
        if (OverlayManager.getCount("Team_SwitchReturn_Cmd") == 0) {
            int iconWidth = BaseRes.getResWidth(873, 0) + 10;
            int iconHeight = BaseRes.getResHeight(873, 0);
            int switchWidth = BasePaint.getStringWidth("四字名字的基地") + iconWidth;
            ButtonList.addButton("Team_SwitchReturn_Cmdswitch", switchWidth, iconHeight);
            ButtonList.addImageButton("Team_SwitchReturn_Cmdreturn", 17, 2547, 2547);
            ButtonList.addImageButton("Team_SwitchReturn_Cmdsaveteam", 17, 2570, 2570);
            int y = BasePaint.getFontHeight();
            OverlayManager.placeButton("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch", layout[0] + 25, layout[1] + GameUi.headerY + 10 - (BaseRes.getResHeight(873, 0) - y) / 2);
            int cor = layout[0] + layout[2] - 25 - PopupManager.getButtonWidth(17);
            int cmdY = layout[1] + layout[3] - 15;
            LayoutHelper.showTextAndWidth(17, cmdY, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdreturn", cor);
            cor = layout[0] + 25;
            LayoutHelper.showTextAndWidth(17, cmdY, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdsaveteam", cor);
        }

        cursorIndex = 0;
        selectedCell = 0;
        int x = panelRect[0];
        int y = panelRect[3];
        int itemHeight = BaseRes.getResHeight(9005, 0);
        int textWidth = BasePaint.getStringWidth("一一一一一");
        int imgWidth = BaseRes.getResWidth(9005, 0);
        // The list column fits a portrait plus five characters, and is widened to fit two arrows
        // and the pager bar when that is wider.
        int startX1 = imgWidth + 15;
        startX1 += textWidth;
        int soldierWidth = BaseRes.getResWidth(10250, 0);
        int soldierHeight = BaseRes.getResHeight(10250, 0);
        imgWidth = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0);
        resWidth = LayoutHelper.productSumPair(soldierWidth, 2, imgWidth, 20);
        if (startX1 < resWidth) {
            startX1 = resWidth;
        }
        // The pager bar and 10 px are taken from the height before the rows are counted.
        y -= soldierHeight + 10;

        teamRowGap = 6;
        int rowH = itemHeight + 6;

        // rows that fit into the remaining height, then spread the leftover space evenly
        rowCount = y / rowH;
        // The list pages (refreshPageControl, the list draw and its input) step by columnCount.
        columnCount = rowCount;

        // With 400 px and 70 px entries, rows of 76 give 5 entries, and (400 - 350) / 6 gives gaps
        // of 8.
        teamRowGap = (y - rowCount * itemHeight) / (rowCount + 1);

        currentPage = 0;
        int tc = getSoldierCount();
        if (tc == 0) {
            pageCount = 1;
            lastPageCount = 0;
        } else {
            pageCount = tc / rowCount + (tc % rowCount == 0 ? 0 : 1);
            lastPageCount = (tc % rowCount == 0) ? rowCount : (tc % rowCount);
            if (tc == 0)
                lastPageCount = 0;
        }
        int imgW1 = BaseRes.getResWidth(10251, 0);
        int imgW2 = startX1 - 20 - imgW1 - imgW1;

        // Pager rect: 0 left arrow x, 1 y, 2 arrow width, 3 height, 4 right arrow x, 5 label width
        // between them.
        listRect = new short[6];
        listRect[0] = (short) (panelRect[0] + 10);
        listRect[3] = (short) (BaseRes.getResHeight(10251, 0));
        listRect[1] = (short) (panelRect[1] + panelRect[3] - 10 - listRect[3]);
        listRect[2] = (short) (imgW1);
        listRect[4] = (short) (listRect[0] + imgW2 + listRect[2]);
        listRect[5] = (short) (imgW2);

        actionType = -1;
        itemWidth = startX1;
        x = panelRect[0];
        y = panelRect[1];
        int freeWidth = panelRect[2] - 5 - startX1;
        resWidth = panelRect[3];
        imgWidth = BaseRes.getResWidth(10361, 0);
        // Five team columns share the width right of the list with six equal gaps.
        buttonGap = (freeWidth - imgWidth * 5) / 6;
        buttonSpacing = 8;
        // Cell height comes from the height less 56, split into 5 rows.
        buttonY = LayoutHelper.resHeightQuotient(10361, 0, resWidth - 56, 5);
        copyPageData();
    }

    // Copies the team id table; falls back to initChangeTeamData when rows are missing or uneven
    public static void copyPageData() {
        long[][] teamIds = GeneralData.teamIds;
        if (teamIds == null) {
            initChangeTeamData();
            return;
        }
        boolean isNull = false;
        // Rows are checked in neighbouring pairs: a null row, an empty row or a length change
        // gives a fresh empty grid.
        for (int i = 0; i < teamIds.length - 1; ++i) {
            if (teamIds[i] == null || teamIds[i + 1] == null) {
                isNull = true;
                break;
            }
            if (teamIds[i].length <= 0 || teamIds[i].length != teamIds[i + 1].length) {
                isNull = true;
                break;
            }
        }
        if (isNull) {
            initChangeTeamData();
            return;
        }
        // A deep copy, so edits never touch GeneralData.teamIds and isGridChanged can compare
        // against it.
        cellFiefIds = new long[teamIds.length][];
        for (int i = 0; i < teamIds.length; ++i) {
            cellFiefIds[i] = new long[teamIds[i].length];
            for (int h = 0; h < teamIds[i].length; ++h)
                cellFiefIds[i][h] = teamIds[i][h];
        }
    }
    public static int boxY;
    public static boolean pointerOverCancel;
    public static boolean teamEditing;
    public static int eqPanelY;
    public static boolean dataRequested;
    public static int buttonCount;
    public static short[] panelRect2;
    public static int attrGap;

    /**
     * Per-frame input of the page; returns 0 when the page or the team editor closes and -1 to
     * keep running. The first mode that applies takes all input, in the same order drawPage
     * checks: change-fief dialog, buy panel, illustration, open tips, buy choice, team editor,
     * then the gaugeTop sub-panels.
     */
    public static int updateTeamPanel() {
        if (!GeneralManagerPage.debugMode) {
            return GeneralManagerPage.processInput();
        }
        if (changeFiefShown) {
            int cmdIdx;
            int cmdRet;
            // cmdIdx 0 closes the dialog unchanged, 1 picks all fiefs, 10 or more picks
            // fiefData[cmdIdx - 10], and -1 keeps it open.
            if (GameUi.handleReturnButton() != 0
                    && (cmdRet = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("General_ChangeFief_Cmd")) != 0) {
                if (cmdRet == 1) {
                    cmdIdx = 1;
                } else {
                    changeFiefCounter = valneRen.gameHD.itemlist.ItemList.handleInput("GENERAL_CHANGEFIEF");
                    if (valneRen.gameHD.itemlist.ItemList.getItemCount("GENERAL_CHANGEFIEF") != 0) {
                        int counter = changeFiefCounter;
                        // values from 10000 up confirm the entry at (value - 10000)
                        if (counter >= 10000) {
                            changeFiefCounter = counter - 10000;
                            valneRen.game.charge.ShareDialog.enableShare("");
                            cmdIdx = changeFiefCounter + 10;
                        } else {
                            // A result of -100 or below moves the selection to -result - 100 (so
                            // -103 picks entry 3); -1 goes to the first entry and a result equal
                            // to the count to the last.
                            if (counter <= -100) {
                                changeFiefCounter = -counter - 100;
                            } else if (counter == -1) {
                                changeFiefCounter = 0;
                            } else if (counter == valneRen.gameHD.itemlist.ItemList.getItemCount("GENERAL_CHANGEFIEF")) {
                                changeFiefCounter--;
                            }
                            cmdIdx = -1;
                        }
                    } else {
                        cmdIdx = -1;
                    }
                }
            } else {
                cmdIdx = 0;
            }
            if (cmdIdx != 0) {
                if (cmdIdx == 1) {
                    // The list is rebuilt only when the filter actually changes.
                    if (lastTick != -1L) {
                        lastTick = -1L;
                        refreshPageControl();
                    }
                } else if (cmdIdx >= 10) {
                    if (lastTick != fiefData[cmdIdx - 10]) {
                        lastTick = fiefData[cmdIdx - 10];
                        refreshPageControl();
                    }
                } else {
                    return -1;
                }
            }
            changeFiefShown = false;
            return -1;
        }
        if (compactMode && confirmShown) {
            if (BuildPanel.updateState2() >= 0) {
                compactMode = false;
                confirmShown = false;
            }
            return -1;
        }
        if (cmdReady) {
            if (GameUi.updateIllu() >= 0) cmdReady = false;
            return -1;
        }
        // Tip boxes with fewer than two items are only polled; everything else waits for them.
        if (TipDialog.isVisible() && TipDialog.itemCount < 2) {
            TipDialog.checkResult();
            return -1;
        }
        if (TipPanel.isVisible() && TipPanel.commandCount < 2) {
            TipPanel.pollState();
            return -1;
        }
        // The buy choice: answer 0 sends choice 286 and opens the buy panel, answer 1 drops the
        // buy flags.
        if (compactMode && TipPanel.active) {
            int val = TipPanel.pollState();
            if (val == 0) {
                BuildPanel.sendChoice(286);
                compactMode = true;
                confirmShown = true;
            } else if (val == 1) {
                compactMode = false;
                confirmShown = false;
            }
            return -1;
        }
        if (teamEditing) {
            // The save question: 0 saves and shows a sending note, 1 leaves the editor unsaved.
            if (TipPanel.active) {
                int val = TipPanel.pollState();
                if (val == 0) {
                    saveChangeTeam();
                    TipPanel.showAlert(LocalizedText.getText(2500, "di_联网保存编队信息", null));
                } else if (val == 1) {
                    initialized = false;
                    TipPanel.active = false;
                    teamEditing = false;
                }
            } else {
                int cancelW = BaseRes.getResWidth(873, 0);
                // The filter area is widened left by the icon width plus 10.
                if (TipPanel.isInPanel(cancelButtonRect[0] - cancelW - 10, cancelButtonRect[1], cancelButtonRect[2] + cancelW + 10, cancelButtonRect[3])) {
                    changeFiefShown = true;
                    openChangeFief();
                    BaseInput.clearState();
                    return -1;
                } else if (TipPanel.isTouchInField(cancelButtonRect[0] - cancelW - 10, cancelButtonRect[1], cancelButtonRect[2] + cancelW + 10, cancelButtonRect[3])) {
                    pointerOverCancel = true;
                } else {
                    pointerOverCancel = false;
                }
                // Back closes the editor when nothing changed; otherwise it asks whether to save.
                if (TipPanel.handleBackInput() == 0) {
                    if (!isGridChanged()) {
                        teamEditing = false;
                        return 0;
                    }
                    initialized = true;
                    TipPanel.showCommandTip(LocalizedText.getText(2501, "di_确认保存编队信息", null), 0);
                }
                int itemCount = currentPage + 1 == pageCount ? lastPageCount : columnCount;
                int itemOffset = panelRect[1] + teamRowGap;
                int itemHeight = BaseRes.getResHeight(9005, 0);
                // A click on a list entry selects it; a general already in a team shows which,
                // otherwise it goes to the first free place of the selected team.
                for (int i = 0; i < itemCount; i++) {
                    if (TipPanel.isInPanel(panelRect[0], itemOffset, itemWidth, itemHeight)) {
                        cursorIndex = currentPage * columnCount + i;
                        long tmpId = cmdLongIds[cursorIndex];
                        int idx = indexOfTeamMember(tmpId);
                        if (idx >= 0) {
                            String[] classNames = {
                                LocalizedText.getText(2502, "di_编队信息壹", null),
                                LocalizedText.getText(2503, "di_编队信息贰", null),
                                LocalizedText.getText(2504, "di_编队信息叁", null),
                                LocalizedText.getText(2505, "di_编队信息肆", null),
                                LocalizedText.getText(2506, "di_编队信息伍", null)
                            };
                            TipDialog.showWrapped(
                                LocalizedText.getText(2507, "di_此将领已属于编队", null) + classNames[idx], 1);
                        } else {
                            int cell = selectedCell;
                            // With selectedCell 12 the team is 2; if its place 1 is free the
                            // general goes there and selectedCell becomes 11.
                            if (!(cell < 0 || cell > 25)) {
                                // put the general into the first free slot of the selected team
                                for (int k = 0; k < 5; k++) {
                                    if (cellFiefIds[cell / 5][k] <= 0L) {
                                        cellFiefIds[cell / 5][k] = tmpId;
                                        selectedCell = cell - (cell % 5) + k;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    if (TipPanel.isTouchInField(panelRect[0], itemOffset, itemWidth, itemHeight)) {
                        cursorIndex = currentPage * columnCount + i;
                    }
                    itemOffset += teamRowGap + itemHeight;
                }
                int tmpW = BaseRes.getResWidth(10361, 0);
                int tmpH = BaseRes.getResHeight(10361, 0);
                int baseX = panelRect[0] + itemWidth + 5 + buttonGap;
                int baseY = panelRect[1] + tmpH + buttonSpacing * 2;
                // a click on a team cell ends the input handling for this frame
                gridHandled:
                {
                    for (int i = 0; i < 5; i++) {
                        for (int j = 0; j < 5; j++) {
                            int tmpX = LayoutHelper.differenceFontOffset(buttonGap, tmpW, i, baseX);
                            if (TipPanel.isInPanel(tmpX, (buttonSpacing + buttonY) * j + baseY, tmpW, buttonY)) {
                                selectedCell = i * 5 + j;
                                // A filled cell is emptied; an empty one gets the general at
                                // cursorIndex unless it is already in a team.
                                if (cellFiefIds[i][j] > 0L) {
                                    cellFiefIds[i][j] = 0L;
                                    break gridHandled;
                                }
                                if (cursorIndex == -1) {
                                    break gridHandled;
                                }
                                if (cmdLongIds != null && cmdLongIds.length > 0) {
                                    long candidate = cmdLongIds[cursorIndex];
                                    if (indexOfTeamMember(candidate) < 0) {
                                        cellFiefIds[i][j] = candidate;
                                    }
                                }
                                break gridHandled;
                            }
                            if (TipPanel.isTouchInField(LayoutHelper.differenceFontOffset(buttonGap, tmpW, i, baseX), (buttonSpacing + buttonY) * j + baseY, tmpW, buttonY)) {
                                selectedCell = i * 5 + j;
                            }
                        }
                        // A click on a team's header selects its first place.
                        if (TipPanel.isInPanel(LayoutHelper.differenceFontOffset(buttonGap, tmpW, i, baseX), panelRect[1], tmpW, tmpH)) {
                            selectedCell = i * 5;
                        }
                        if (TipPanel.isTouchInField(LayoutHelper.differenceFontOffset(buttonGap, tmpW, i, baseX), panelRect[1], tmpW, tmpH)) {
                            selectedCell = i * 5;
                        }
                    }
                    int cmdRet = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("Team_SwitchReturn_Cmd");
                    if (cmdRet != 0) {
                        // Return asks about saving only when the grid changed; save sends the grid
                        // at once.
                        if (cmdRet == 1) {
                            if (isGridChanged()) {
                                TipPanel.showCommandTip(LocalizedText.getText(2501, "di_确认保存编队信息", null), 0);
                            } else {
                                teamEditing = false;
                            }
                        } else if (cmdRet == 2) {
                            saveChangeTeam();
                            TipPanel.showAlert(LocalizedText.getText(2500, "di_联网保存编队信息", null));
                        }
                    }
                    if (TipPanel.isInPanel(listRect[0], listRect[1], listRect[2], listRect[3])) {
                        // The arrows move a page and stop at the first and last page.
                        currentPage--;
                        if (currentPage < 0) currentPage = 0;
                    } else if (TipPanel.isInPanel(listRect[4], listRect[1], listRect[2], listRect[3])) {
                        currentPage++;
                        if (currentPage + 1 >= pageCount) currentPage = pageCount - 1;
                    } else {
                        TipPanel.isInPanel(listRect[0] + listRect[2], listRect[1], listRect[5], listRect[3]);
                    }
                    if (TipPanel.isTouchInField(listRect[0], listRect[1], listRect[2], listRect[3])) {
                        actionType = 0;
                    } else if (TipPanel.isTouchInField(listRect[4], listRect[1], listRect[2], listRect[3])) {
                        actionType = 1;
                    } else if (TipPanel.isTouchInField(listRect[0] + listRect[2], listRect[1], listRect[5], listRect[3])) {
                        actionType = 2;
                    } else {
                        actionType = -1;
                    }
                }
            }
            return -1;
        }
        switch (gaugeTop) {
            case 0: {
                int statusBtnW = BaseRes.getResWidth(873, 0);
                // The filter label opens the change-fief dialog and clears the pointer state, so
                // the click does not reach the list.
                if (TipPanel.isInPanel(cancelButtonRect[0] - statusBtnW - 10, cancelButtonRect[1], cancelButtonRect[2] + statusBtnW + 10, cancelButtonRect[3])) {
                    changeFiefShown = true;
                    openChangeFief();
                    BaseInput.clearState();
                    return -1;
                } else if (TipPanel.isTouchInField(cancelButtonRect[0] - statusBtnW - 10, cancelButtonRect[1], cancelButtonRect[2] + statusBtnW + 10, cancelButtonRect[3])) {
                    pointerOverCancel = true;
                } else {
                    pointerOverCancel = false;
                }
                // A result of 0 leaves the page.
                boolean shouldReturn = GeneralManagerPage.checkActionReady() == 0;
                if (shouldReturn) {
                    BuildPanel.buildPos = -1;
                    releaseResources();
                    return 0;
                }
                boolean done = false;
                if (!TipPanel.isVisible() && !TipDialog.isVisible()) {
                    cmdListSelectedSub = 0;
                    cmdListSelectedRow = -1;
                    int page = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
                    int maxPage = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 1);
                    int delta = GeneralManagerPage.pollSlotEvent("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
                    // A pager step of 0 means no page change, so the rows and bottom buttons are
                    // read instead.
                    if (delta == 0) {
                        int idx = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("GENERAL_MANAGER__CM_CMD_LIST");
                        if (idx >= 0) {
                            if (cmdListIndex != idx) {
                                selectCmdListRow(idx);
                            }
                        } else if (GeneralManagerPage.equalsNonNull("GENERAL_MANAGER__CM_CMD_LIST", valneRen.gameHD.itemlist.OverlayManager.selectedGroup)) {
                            cmdListSelectedRow = valneRen.gameHD.itemlist.OverlayManager.selectedIndex;
                            cmdListSelectedSub = valneRen.gameHD.itemlist.OverlayManager.selectedAction;
                        }
                        int cmdRet = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("CM_RecruitingGenerals_CmdListName");
                        if (cmdRet == 0) {
                            // With stored status 9 the page is released and left; otherwise the
                            // current city is entered and status 9 set, and the add-point request
                            // goes out in both cases.
                            if (PageMain.getTempStatus() == 9) {
                                GeneralPanel.sendAddPoint(0);
                                GeneralPanel.pointMode = 1;
                                TipDialog.showMessage(LocalizedText.getText(51, "di_提示招募将领", null));
                                releaseResources();
                                done = true;
                            } else {
                                FiefMapPage.enterCity(FiefMapPage.currentCityId);
                                PageMain.setStatus(9);
                                GeneralPanel.sendAddPoint(0);
                                GeneralPanel.pointMode = 1;
                                TipDialog.showMessage(LocalizedText.getText(51, "di_提示招募将领", null));
                            }
                        } else if (cmdRet == 1) {
                            layoutPage();
                            teamEditing = true;
                        } else if (cmdRet == 2) {
                            done = true;
                        } else if (cmdRet == 3) {
                            GeneralExtend.requestExtend(0, 0);
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
                            TipDialog.closable = false;
                            TipDialog.firstTip = false;
                            GeneralExtend.state = 0;
                            gaugeTop = 19;
                        }
                    } else {
                        // Every page before the last gets full rows; the last gets the remainder,
                        // or full rows when it divides evenly.
                        if (page + delta < maxPage - 1) {
                            buildCmdList(pageSize);
                        } else {
                            int remainder = getSoldierCount() % pageSize;
                            buildCmdList(remainder != 0 ? remainder : pageSize);
                        }
                        GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page + delta, maxPage);
                        selectCmdListRow(0);
                    }
                }
                if (done) {
                    releaseResources();
                    return 0;
                }
                if (getSoldierCount() > 0) {
                    updateCurrentPage();
                } else {
                    barValue = -1;
                }
                // The selection is refreshed before the detail panel reads it.
                updateGeneralManager();
                break;
            }
            case 1: {
                GeneralPanel.handleRenameInput(0);
                if (GeneralPanel.pageState != 7) gaugeTop = 0;
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
            case 14:
            case 15:
            case 17: {
                int val = GeneralPanel.runStep();
                // A sub-panel ends when GeneralPanel is no longer ready, or at once for code 10
                // when the step returns 0.
                if (!GeneralPanel.isReady() || (val == 0 && gaugeTop == 10)) gaugeTop = 0;
                break;
            }
            case 12: {
                if (BagPanel.updatePage() == 0) gaugeTop = 0;
                break;
            }
            case 18: {
                if (EquipLianhunPanel.run() == 0) gaugeTop = 0;
                break;
            }
            case 19: {
                int extendState = GeneralExtend.state;
                int ret;
                // State 0 waits for the extend data: without a time the flow ends, with loaded
                // data the panel opens in state 1, otherwise the notice is shown and it waits.
                if (extendState == 0) {
                    int action;
                    if (TipDialog.checkResult() < 0) {
                        if (GeneralExtend.lastTime <= 0L) {
                            action = -1;
                        } else if (GeneralExtend.loadedFlag > 0) {
                            action = 1;
                        } else {
                            TipDialog.showNotice(GeneralExtend.extendTag);
                            action = 0;
                        }
                    } else {
                        action = 0;
                    }
                    if (action != 0) {
                        if (action == 1) {
                            GeneralExtend.open(GeneralExtend.extendStep, GeneralExtend.extendCost, GeneralExtend.extendExp, GeneralExtend.extendLevel, GeneralExtend.extendCount, GeneralExtend.extendFlag, GeneralExtend.extendName);
                            GeneralExtend.state = 1;
                        }
                        ret = -1;
                    } else {
                        ret = 0;
                    }
                } else if (extendState != 1) {
                    ret = -1;
                } else {
                    int step = GeneralExtend.step;
                    int stepRet;
                    if (step == 0) {
                        if (GameUi.handleReturnButton() != 0) {
                            int touchState = TipDialog.pollInput();
                            if (touchState == 0) {
                                boolean touched = false;
                                int slotCount = GeneralExtend.slots.length;
                                if (slotCount > 0) {
                                    for (int i = 0; i < slotCount; i++) {
                                        short[] slot = GeneralExtend.slots[i];
                                        int rx = slot[0];
                                        int ry = slot[1];
                                        int rw = slot[2];
                                        int rh = slot[3];
                                        int half = ry - 10;
                                        int fullW = rh + 20;
                                        // Each slot's touch area reaches 10 px above and below its
                                        // rect.
                                        if (BaseInput.isPointerAction(1, rx, half, rw, fullW)) {
                                            TipDialog.beginTouch(rx, half, rw, fullW);
                                            GeneralExtend.pendingSlot = i;
                                            touched = true;
                                        }
                                    }
                                }
                                if (!touched) GeneralExtend.pendingSlot = -1;
                            } else if (touchState == 2) {
                                int pending = GeneralExtend.pendingSlot;
                                if (pending >= 0 && pending < GeneralExtend.slots.length) {
                                    GeneralExtend.selectedIndex = pending;
                                }
                                GeneralExtend.pendingSlot = -1;
                                BaseInput.clearState();
                            }
                            int extendCmd = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("generalExtend");
                            if (extendCmd == 0) {
                                // Extending needs PlayerData.type at or above the required level
                                // and room below the maximum; otherwise the pointer state is
                                // cleared and the flow ends.
                                if (PlayerData.type >= GeneralExtend.requiredLevel && GeneralExtend.curLimit < GeneralExtend.maxLimit) {
                                    GeneralExtend.requestExtend(1, GeneralExtend.slotTypes[GeneralExtend.selectedIndex]);
                                    TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
                                    TipDialog.closable = false;
                                    TipDialog.firstTip = false;
                                    GeneralExtend.step = 1;
                                    stepRet = -1;
                                } else {
                                    BaseInput.clearState();
                                    stepRet = 0;
                                }
                            } else if (extendCmd == 1) {
                                CountryPage.openIllu(GeneralExtend.extendTitle);
                                GeneralExtend.step = 2;
                                stepRet = -1;
                            } else if (extendCmd != 2) {
                                stepRet = -1;
                            } else {
                                BaseInput.clearState();
                                stepRet = 0;
                            }
                        } else {
                            stepRet = 0;
                        }
                    } else {
                        // Step 1 waits for the answer and reopens the panel with it; step 2 waits
                        // for the illustration to close.
                        if (step == 1) {
                            if (TipDialog.checkResult() < 0) {
                                if (GeneralExtend.lastTime > 0L) {
                                    GeneralExtend.open(GeneralExtend.extendStep, GeneralExtend.extendCost, GeneralExtend.extendExp, GeneralExtend.extendLevel, GeneralExtend.extendCount, GeneralExtend.extendFlag, GeneralExtend.extendName);
                                    TipDialog.showNotice(GeneralExtend.extendTag);
                                    GeneralExtend.step = 0;
                                }
                            } else {
                                GeneralExtend.step = 0;
                            }
                        } else if (step == 2 && CountryPage.updateIllu() == 0) {
                            GeneralExtend.step = 0;
                        }
                        stepRet = -1;
                    }
                    if (stepRet != 0) {
                        ret = -1;
                    } else {
                        ret = 0;
                    }
                }
                if (ret == 0) {
                    gaugeTop = 0;
                }
                break;
            }
            default:
                break;
        }
        // Recorded for drawPage's check of whether a tip just closed.
        overlayOpen = TipDialog.isVisible() || TipPanel.isVisible();
        return -1;
    }

    /** Drops the selected general row, so nothing is selected until a row is chosen again. */
    public static void clearSelection() {
        barValue = -1;
        cmdListIndex = 0;
    }

    /**
     * Selects a row within the current page. The absolute position is page times pageSize plus the
     * row: row 2 on page 1 with 6 rows is position 8.
     */
    public static void selectCmdListRow(int index) {
        cmdListIndex = index;
        int rowIndex = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * pageSize + index;
        int val = GeneralData.getLevel(0, cmdListIds[rowIndex]);
        // The full-level share title is offered only when the value from GeneralData.getLevel is
        // 99 or higher.
        valneRen.game.charge.ShareDialog.enableShare(val >= 99 ? valneRen.game.charge.ShareDialog.generalFullLevelTitle : "");
        // The level is recorded only with a general selected, which ends its level-up effect.
        if (barValue < 0) return;
        long lid = cmdLongIds[rowIndex];
        if (GeneralManagerPage.shouldPlayEffect(lid, val)) {
            GeneralManagerPage.updateEffectLevel(lid, val);
        }
    }

    // returns the team that already holds the general, or -1
    public static int indexOfTeamMember(long id) {
        // Negative ids never match; team membership is checked across all 25 places.
        if (id < 0L) return -1;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (cellFiefIds[i][j] == id) return i;
            }
        }
        return -1;
    }

    /**
     * Clearing dirty stops drawPanel3 drawing the soldier popup menu.
     */
    public static void closeSoldierPopMenu() {
        dirty = false;
        TipPanel.closePanel("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME");
    }

    /**
     * layoutGrowUpButtons resets the growth state, so the buy flags, count and illustration flag
     * are saved and put back around it.
     */
    public static void setMode(byte newFlag) {
        defaultFlag = newFlag;
        if (newFlag == 1 && GeneralManagerPage.debugMode) {
            boolean compact = compactMode;
            boolean confirm = confirmShown;
            int grow = growUpValue;
            boolean ready = cmdReady;
            layoutGrowUpButtons();
            compactMode = compact;
            confirmShown = confirm;
            growUpValue = grow;
            cmdReady = ready;
        }
    }
   public static int fiefSlot;
   public static int cellWidth;
   public static int cellHeight;
   public static int listCount;
   public static long emptyMarker = -1L;
   public static short[] frameIds;
   public static int countBoxWidth;
   public static int countBoxHeight;
   public static int listHeaderY;
   public static int iconPadY;

   /**
    * Counts the generals in the list, not soldiers; 0 before sortSoldiers has run or after
    * releaseResources.
    */
   public static int getSoldierCount() {
      long[] ids = cmdLongIds;
      if (ids == null) {
         return 0;
      }
      return ids.length;
   }

   public static void buildCmdList(int total) {
      // A result of 2 means the group already exists: with the same row count it is kept,
      // otherwise it is rebuilt.
      int groupState = OverlayManager.addGroup("GENERAL_MANAGER__CM_CMD_LIST");
      int x;
      int y;
      if (groupState == 2) {
         if (total == OverlayManager.getGroupItemCount("GENERAL_MANAGER__CM_CMD_LIST")) {
            return;
         }

         OverlayManager.removeGroup("GENERAL_MANAGER__CM_CMD_LIST", true);
         OverlayManager.addGroup("GENERAL_MANAGER__CM_CMD_LIST");
      }

      x = cmdListX;
      y = cmdListY;
      int w = cmdBtnWidth;
      int h = cmdBtnHeight;
      // Rows step by their height plus the spacing initList worked out.
      int spacing = cmdBtnSpacing + h;

      for (int i = 0; i < total; ++i) {
         String key = "GENERAL_MANAGER__CM_CMD_LIST_INDEX_" + i;
         ButtonList.setButtonSize(key, w, h);
         OverlayManager.addGroupItem("GENERAL_MANAGER__CM_CMD_LIST", key, x, y + spacing * i);
      }

      cmdCount = total;
   }

   /**
    * Draws one soldier cell: idx 0 is the troop entry, and idx n is cell n of the current page.
    * Page 1 with 5 cells per page puts cell 2 at soldierIds entry 7.
    */
   public static void drawSoldierSlot(int x, int y, int idx) {
      int offset = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int pageSize = pageRows * pageCols;
      int globalIndex = idx == 0 ? 0 : offset * pageSize + idx;
      BaseRes.drawPng(9005, x, y, 0);
      // Cells past the filled count, and entries of -1, show only their background.
      if (idx > pageSize2 || globalIndex < 0 || soldierIds[globalIndex] == -1) {
         return;
      }
      int count = (int) slotValues[globalIndex];
      int soldierId = soldierIds[globalIndex];
      String displayName = TowerData.getName(soldierId);
      int tier = TowerData.getTier(soldierId);
      short iconId = TipPanel.resOrDefault(tier, 1);
      int iconW = BaseRes.getResWidth(iconId, 0);
      int lineH = BasePaint.getFontHeight();
      BaseRes.drawPng(iconId,
            LayoutHelper.quotientSumSimple(fadeState, iconW, 2, x),
            fiefSlot + y, 0);
      if (globalIndex > 0) {
         int textW = BasePaint.getStringWidth(displayName);
         int nameX = LayoutHelper.quotientSumSimple(fadeState, textW, 2, x);
         int nameY = iconPadY + y;
         LayoutHelper.drawTextSum(iconPadY, y, 2, displayName, nameX, 0);
         if (count > 0) {
            // the last flag off only measures the number's width
            int numW = TipPanel.drawNumber(5, count, -1, 0, 0, false);
            int numX = LayoutHelper.quotientSumSimple(fadeState, numW, 2, x);
            int numY = nameY + lineH + 4;
            TipPanel.drawNumber(5, count, -1, numX, numY, true);
         }
         // selectedIndex counts cells from 0, so cell idx is compared as idx - 1.
         if (selectedIndex == idx - 1) {
            TipPanel.drawFrame(3, x - 2, y - 2, fadeState + 4, iconPadY + 4);
         }
      }
   }

   public static void showTip(String msg) {
      // Null or empty messages show nothing.
      if (msg == null || msg.length() <= 0) {
         return;
      }
      TipPanel.showCommandTip(msg, 1);
   }

   public static void resetSelection(boolean recalc) {
      gaugeTop = 0;
      // Only recalc rebuilds the list; the sub-panel closes either way.
      if (recalc) {
         refreshPageControl();
      }

   }

   /**
    * Sets pageSize2, the filled cells on the soldier page shown: a full page before the last, and
    * on the last the remainder of soldierCount - 1, so 8 entries with 5 per page give 2. A zero
    * remainder with at least one soldier gives soldierCount - 1 instead.
    */
   public static void updatePageCount() {
      int index = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int total = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);
      int pageSize = pageRows * pageCols;
      if (index < total - 1) {
         pageSize2 = pageSize;
      } else {
         int last = soldierCount - 1;
         pageSize2 = last % pageSize;
         if (pageSize2 == 0 && last != 0) {
            pageSize2 = last;
         }
      }
   }

   public static void showEquipWordInfo() {
      OverlayManager.removeInfoPanel("equipWordInfoPanel");
      int width = panelWidth, left = listCount, top = panelY, height = 130;
      OverlayManager.addInfoPanelDefault("equipWordInfoPanel", left, top, width, height);
      emptyMarker = -1;
      // The id of the described item is kept in emptyMarker, -1 when the slot is empty.
      long[] temp = GeneralData.getSubIds(cmdLongIds[barValue]);
      // The panel height becomes the wrapped height of the item's text when the slot holds an
      // item.
      if (temp != null && temp[equipPageFlag] >= 0) {
         height = TipPanel.measureWrappedText(GeneralManagerPage.buildEquipInfo(temp[equipPageFlag]), 0, 0, width,
               0, false);
         emptyMarker = temp[equipPageFlag];
      }

      OverlayManager.setInfoPanelRange("equipWordInfoPanel", width, height);
   }

   public static void layoutGrowUpButtons() {
      int height = BasePaint.getFontHeight();
      // Four text lines and a button share the growth panel height with six equal gaps.
      lineSpacing = (availableHeight - height * 4 - TipPanel.getItemHeight(3)) / 6;
      titleText = LocalizedText.getText(2508, "di_\u5c06\u9886\u57f9\u517b\u8bf4\u660e", null);
      contentWidth2 = BaseRes.getResWidth(7965, 0);
      auxY = BaseRes.getResHeight(7965, 0);
      contentX = centerX + 10;
      contentY = lineSpacing * 2 + cellX + height;
      columnX = contentX + contentWidth2 + 35;
      cmdListOffset = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927") + 10;
      barHeight = BaseRes.getResHeight(10250, 0);
      int w = BaseRes.getResWidth(10250, 0);
      int h = BaseRes.getResHeight(10250, 0);
      OverlayManager.removeGroup("GrowUp_Cmd_Btn", true);
      OverlayManager.addGroup("GrowUp_Cmd_Btn");
      BasePaint.getFontHeight();
      int rowY = lineSpacing * 2 + height * 2 + contentY;
      int labelWidth = BasePaint
            .getStringWidth(LocalizedText.getText(2519, "di_\u4fdd\u5e95\u6b21\u6570", null));
      int offsetX = BasePaint.getStringWidth("\u52a0\u4e00") / 2 + labelWidth;
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname1", w, h);
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname1", columnX + offsetX, rowY);
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname2", w, h);
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname2", columnX + offsetX + cmdListOffset + w,
            rowY);
      ButtonList.setButtonImages("GrowUp_Cmd_Btnname3", 3, 1080, 1080);
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3",
            (contentWidth - TipPanel.getItemWidth(3)) / 2 + centerX, lineSpacing + rowY + height);
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname4", cmdListOffset, barHeight);
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname4", columnX + w + offsetX, rowY);
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname5", BaseRes.getResWidth(8000, 0) + 20,
            BaseRes.getResHeight(8000, 0) + 20);
      // The help button is added at x -1 so drawPanel places it on its first draw.
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5", -1,
            TipPanel.returnButtonRect[1] - 10);
      // Every layout starts with no buy prompt, a count of 1 and no illustration; setMode keeps
      // the old values when it calls this.
      compactMode = false;
      confirmShown = false;
      growUpValue = 1;
      cmdReady = false;
   }

   /**
    * Sends the edited grid as packet 4736: a byte 2, the team count, then for each team its index,
    * its member count and each member id as a long.
    */
   public static void saveChangeTeam() {
      BaseIO.openDos("ChangeTeamNEW");
      BaseIO.writeByte("ChangeTeamNEW", (byte) 2);
      BaseIO.writeByte("ChangeTeamNEW", (byte) cellFiefIds.length);

      for (int i = 0; i < cellFiefIds.length; ++i) {
         BaseIO.writeByte("ChangeTeamNEW", (byte) i);
         BaseIO.writeByte("ChangeTeamNEW", (byte) cellFiefIds[i].length);

         for (int j = 0; j < cellFiefIds[i].length; ++j) {
            BaseIO.writeLong("ChangeTeamNEW", cellFiefIds[i][j]);
         }
      }

      LayoutHelper.sendData("ChangeTeamNEW", "ChangeTeamNEW", (short) 4736);
   }

   /**
    * Draws the soldier tab: the troop panel with its type, size over limit and buttons when the
    * general leads a troop, the soldier pager, then one cell per column and the popup menu while
    * dirty is set.
    */
   public static void drawPanel3() {
      int heroId = heroSlot;
      int teamStart = iconX2;
      int teamDraw = iconY2;
      int teamCount = 0;
      BaseRes.drawPng(9008, teamStart, teamDraw, 0);
      BaseRes.drawPng(8998, backgroundX, backgroundY, 0);
      BaseRes.drawPng(8972, backgroundX + 4, backgroundY + 5, 0);
      drawSoldierSlot(infoX, infoY, 0);
      if (soldierIds[0] != -1) {
         OverlayManager.drawGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
         String soldierName = TowerData.getName(soldierIds[0]);
         String countText = slotValues[0] + "/" + GeneralData.getTroopLimit(0, heroId);
         BasePaint.getStringWidth(soldierName);
         int countWidth = BasePaint.getStringWidth(countText);
         BasePaint.setColor(16711368);
         int nameX = LayoutHelper.textWidthQuotientOffset(soldierName, BaseRes.getResWidth(9005, 0), 2,
               infoX);
         int nameY = BaseRes.getResHeight(9005, 0) + infoY + 2;
         BasePaint.drawString(soldierName, nameX, nameY, 0);
         TipPanel.drawFrame(2, sliderLeft, sliderTextY, countBoxWidth, countBoxHeight);
         int countX = LayoutHelper.quotientSumSimple(countBoxWidth, countWidth, 2, sliderLeft);
         int countY = sliderTextY + 2;
         BasePaint.drawString(countText, countX, countY, 0);
      }

      GeneralManagerPage.drawSlotBar("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
      TipPanel.drawFrame(4, boxX, boxY, battleMode, boxHeight + 10);
      BaseRes.drawPng(8998, backgroundX, listHeaderY, 0);
      BaseRes.drawPng(8986, backgroundX + 4, listHeaderY + 5, 0);

      // teamCount is raised before drawSoldierSlot, so cells get idx 1 up and idx 0 stays the
      // troop panel.
      while (teamCount < pageCols) {
         String buttonName = OverlayManager.getGroupItem("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", teamCount);
         BasePaint.setColor(16711368);
         teamStart = OverlayManager.getGroupItemX("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", buttonName);
         teamDraw = OverlayManager.getGroupItemY("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", buttonName);
         ++teamCount;
         drawSoldierSlot(teamStart, teamDraw, teamCount);
      }

      if (dirty) {
         TipPanel.drawPopupItems("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME", 15204202);
      }

   }

   public static void openChangeFief() {
      // The dialog lists the active store slots, one 60 px entry each, with the first entry
      // chosen.
      fiefData = GameDataStore.getActiveSlotIds();
      int btnW = TipPanel.getItemWidth(17);
      TipPanel.getItemHeight(17);
      OverlayManager.removeGroup("General_ChangeFief_Cmd", true);
      if (OverlayManager.addGroup("General_ChangeFief_Cmd") == 0) {
         short ret = 17;
         ButtonList.setButtonImages("General_ChangeFief_Cmd_return", ret, 2547,
               2547);
         ButtonList.setButtonImages("General_ChangeFief_Cmd_sure", ret, 10476, 10476);
         OverlayManager.addGroupItem("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_return",
               GameUi.dialogRect[0] + GameUi.dialogRect[2] - btnW, GameUi.closeY);
         OverlayManager.addGroupItem("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_sure",
               GameUi.dialogRect[0], GameUi.closeY);
      }

      short[] listRect = new short[]{(short) (GameUi.dialogRect[0] + 5),
            (short) (GameUi.dialogRect[4] + 5),
            (short) (GameUi.dialogRect[2] - 30),
            (short) (GameUi.dialogRect[5] - 10)};
      int itemHeight = 60;
      valneRen.gameHD.itemlist.ItemList.removeList("GENERAL_CHANGEFIEF");
      if (valneRen.gameHD.itemlist.ItemList.registerList("GENERAL_CHANGEFIEF", listRect) == 0) {
         for (int i = 0; i < fiefData.length; ++i) {
            valneRen.gameHD.itemlist.ItemList.addItem("GENERAL_CHANGEFIEF", itemHeight);
         }
      }

      valneRen.gameHD.itemlist.ItemList.setSelectedIndex("GENERAL_CHANGEFIEF", 0);
      changeFiefCounter = 0;
   }

   public static void initChangeTeamData() {
      // A fresh 5 by 5 grid with every place empty (-1).
      cellFiefIds = (long[][]) Array.newInstance(long.class, 5, 5);

      for (int i = 0; i < 5; ++i) {
         for (int j = 0; j < 5; ++j) {
            cellFiefIds[i][j] = -1L;
         }
      }

   }

   // set while the team grid has edits the server has not confirmed as saved
   public static boolean hasChanges;

   /** Draws tab 2 of the general page, the soldiers. */
   public static void drawThirdTab() {
      drawPanel3();
   }

   /** Draws tab 3 of the general page, the growth panel. */
   public static void drawFourthTab() {
      drawPanel();
   }

   /**
    * Lays out the general list inside listX, listY, listWidth and listHeight: the bordered frame,
    * and the rows buildCmdList places. A row takes the full list width and is at least two font
    * lines tall; as many rows as fit above the page control make a page, and the height left over
    * is spread over the gaps.
    */
   public static void initList() {
      listLeft = listX;
      listTop = listY;
      cmdFontWidth = rowIconWidth;
      BasePaint.setFont(0, fontSize);
      cmdBtnHeight = BaseMath.max(BasePaint.getFontHeight() * 2, BaseRes.getResHeight(8997, 0));
      BasePaint.resetDefaultFont();
      cmdBtnWidth = listWidth;
      int rowsHeight = listHeight - 6 - GameUi.getPageControlHeight() - 6;
      int rowStep = cmdBtnHeight + 2;
      // Never below one row per page: a 500 px list with a 40 px pager leaves 448 px; (448 - 2) /
      // 52 gives 8 rows and gaps of 30 / 8 + 2 = 5.
      pageSize = BaseMath.max(1, (rowsHeight - 2) / rowStep);
      cmdBtnSpacing = (rowsHeight - 2) % rowStep / pageSize + 2;
      cmdListX = listX;
      cmdListY = listY + cmdBtnSpacing;
   }

   /**
    * Builds the equipment description panel below the detail frame at its default height of 130,
    * then takes the equipment of the selected slot as the one described.
    */
   public static void refreshEquip() {
      OverlayManager.removeInfoPanel("equipWordInfoPanel");
      OverlayManager.addInfoPanelDefault("equipWordInfoPanel", descX, descY, descWidth, 130);
      refreshEquipInfo();
   }

   /**
    * Takes the equipment in the selected slot as the described one and sets the description panel
    * back to its default height; the draw code grows it again to the new text.
    */
   public static void refreshEquipInfo() {
      long[] equips = null;
      // Guarded so the panel can be built before a general is selected.
      if (generalIds != null && barValue >= 0 && barValue < generalIds.length) {
         equips = GeneralData.getEquipIds(generalIds[barValue]);
      }
      shownEquipId = equips == null ? -1L : equips[selectedEquipSlot];
      OverlayManager.setInfoPanelRange("equipWordInfoPanel", descWidth, 130);
   }

   /**
    * Team row of the edited 5x5 grid that holds the general, -1 when it is in no team. The row
    * picks the team icon drawn beside the general in the list.
    */
   public static int selectedCellRare(long generalId) {
      if (cellFiefIds == null || generalId <= 0) {
         return -1;
      }
      for (int row = 0; row < cellFiefIds.length; row++) {
         for (int col = 0; col < cellFiefIds[row].length; col++) {
            if (cellFiefIds[row][col] == generalId) {
               return row;
            }
         }
      }
      return -1;
   }

   /**
    * The fief replies open with a status byte and a message; the page keeps no fief data of its
    * own, so the message is what it shows (empty messages show nothing).
    */
   public static boolean readFiefReply(String stream) {
      byte status = BaseIO.readByte(stream);
      showTip(BaseIO.readUTF(stream));
      // The status is returned; the callers in this class do not read it.
      return status == 0;
   }

   public static void readFiefInfo(String stream) {
      readFiefReply(stream);
   }

   public static void readFiefList(String stream) {
      readFiefReply(stream);
   }

   /** The achievement list the role page's achievement tab asks for (12672): RoleMainPanel.loadRoleData reads it. */
   public static void readFiefDetail(String stream) {
      RoleMainPanel.loadRoleData(stream);
   }

   public static void readFiefResult(String stream) {
      readFiefReply(stream);
   }

   /** The title list the role page's titles tab asks for (12675): RoleMainPanel.readCallList reads it. */
   public static void readFiefState(String stream) {
      RoleMainPanel.readCallList(stream);
   }

   public static void readFiefOutput(String stream) {
      readFiefReply(stream);
   }

   /** The titles tab's activation answer (12676): it ends the note its request showed (TipPanel.showAlert). */
   public static void readFiefUpgrade(String stream) {
      TipPanel.active = false;
      readFiefReply(stream);
   }

   public static void readFiefReward(String stream) {
      readFiefReply(stream);
   }
}
