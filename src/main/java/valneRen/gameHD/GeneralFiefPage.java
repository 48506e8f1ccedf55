package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.game.BagPanel;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;

public class GeneralFiefPage {
    public static int atbSelfCount;
    public static int pageSize2;
    public static int cmdListSelectedRow;
    public static int cmdListSelectedSub;
    public static int cmdX;
    public static int cmdY;
    public static int cmdX2;
    public static int cmdY2;
    public static int width2;
    public static int height2;
    public static int selectedSoldierId;
    public static int lastSelectedIndex;
    public static int selectedIndex;
    public static int equipPageFlag;
    public static int scrollLabelX;
    public static boolean cmdReady;
    public static int scrollLabelY;
    public static int cursorIndex;
    public static int pageCols;
    public static int childGCount;
    public static int bHeight;
    public static int pageRows;
    public static int availableHeight;
    public static int lineSpacing;
    public static int[] soldierIds;
    public static int teamRowGap;
    public static int panelY;
    public static long[] slotValues;
    public static int panelWidth;
    public static int bottomY;
    public static int soldierCount;
    public static int panelHeight;
    public static int pageSize;
    public static int fadeState;
    public static int sliderTextY;
    public static int sliderLeft;
    public static int sliderTop;
    public static int sliderWidth;
    public static int sliderHeight;
    public static int rowCount;
    public static int columnX;
    public static int cmdListIndex;
    public static int rowY;
    public static int checkboxLeft;
    public static int checkboxW;
    public static int activeTab;
    public static int confirmAction;
    public static int[] cmdListIds;
    public static int[] attrPointArray;
    public static int autoSort;
    public static boolean popupShown;
    public static int[] equipIconXs;
    public static int compactButtonStep;
    public static short[] buttonRects;
    public static int autoSortSign;
    public static int spacing1;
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
    public static byte actionType;
    public static int barValue;
    public static int iconY;
    public static int iconX;
    public static int buttonY;
    public static int captiveState;
    public static int labelX;
    public static int buttonSpacing;
    public static long[][] groupIds;
    // heroSlot: 当前选中的英雄槽位
    public static int heroSlot;
    public static int auxY;
    public static int iconY2;
    public static int columnCount;
    public static boolean initialized;
    public static int iconX2;
    public static int attrCellH;
    public static int pageCount;
    public static boolean equipExists;
    public static int attrGapA;
    public static int attrGapP;
    public static int lastPageCount;
    public static int actionStep;
    public static long lastRefreshTime = -1L;
    public static int attrTop;
    public static int currentPage;
    public static boolean listDirty;
    public static long trainCost;
    public static int attrRowY;
    public static int attrRowH;
    public static boolean changeFiefShown;
    public static int fiefPanelState;
    public static int freePoints;
    public static byte outputMode;
    public static int pointCount;
    public static int backgroundX;
    public static int backgroundY;
    public static int infoX2;
    public static String titleText;
    public static int infoY2;
    public static long lastTick;
    public static int attrSelfX;
    public static int nameX;
    public static int labelX2;
    public static short[] cancelButtonRect;
    public static int pageInfoY;
    public static int moveAction;
    public static int fadeFrame;
    public static int cmdHeight;
    public static int cmdFontH;
    public static int cancelX3;
    public static int cancelY3;
    public static int cmdFontWidth;
    public static int fireStatus;
    public static int atbTopCount;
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
    public static int growUpValue;
    public static int titleY;
    public static int[] columnWidths;
    public static boolean compactMode;
    public static int tabX;
    public static int tabY;
    public static boolean confirmShown;
    public static int tabWidth;
    public static int scrollOffset;
    public static boolean scrollLocked;
    public static int scrollMax;
    public static int tipX;
    public static int tipY;
    public static int gridX;
    public static int gridY;
    public static final short iconList[][] = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    /**
     * This relies on iconList being declared above it, because static fields are initialized in
     * textual order.
     */
    public static final int iconHeight = BaseRes.getResHeight(GeneralFiefPage.iconList[1][0], 0);
    public static byte defaultFlag;
    public static int defaultTint;
    public static int[] levelColors;
    public static boolean pendingRefresh;

    static {
        // 读取 PageFlags.enabled，结果未使用
        boolean flagsEnabled = PageFlags.enabled;
        boolean flagsEnabledAgain = PageFlags.enabled;
        defaultFlag = 1;
        defaultTint = GameUi.defaultColor;
        // Each level color is an RGB value written in decimal.
        levelColors = new int[]{13879753, 12765440, 13244697, 10692264, 16737792};
        pendingRefresh = false;
    }

    /**
     * Reloads the record list only on request. It always shows the text and then resets actionStep
     * to 0.
     */
    public static void finishAction(boolean refreshList, String popupText) {
        if (refreshList) {
            BagPanel.loadRecordList();
        }

        TipDialog.showWarning(popupText);
        actionStep = 0;
    }

    /**
     * Handles the server's reply to a training request. The first byte is a result code. For codes
     * 0, 1 and 2, a general id (a long) follows, then the general's record. The reads must stay in
     * that order, because each BaseIO read moves on through the same result string.
     * GeneralManagerPage.debugMode picks whose state is updated: GeneralManagerPage's fields, or
     * this class's own heroSlot, growUpValue, compactMode and confirmShown. Both branches map the
     * codes to the same texts.
     */
    public static void handleTrainResult(String result) {
        if (!GeneralManagerPage.debugMode) {
            TipPanel.active = false;
            GeneralManagerPage.equipPopupOpen = false;
            GeneralManagerPage.equipPopupShown = false;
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
                message = LocalizedText.getText(2515, "di_批量培养成功", null) + GeneralData.getAttackG(0, GeneralManagerPage.heroSlot);
            } else if (code == -1) {
                // 未知错误
                message = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (code == -2) {
                // -2：需要购买将神魂
                TipPanel.showCommandTip(LocalizedText.getText(2516,
                        "di_确认前往商城购买将神魂", null), 0);
                // Code -2 returns before the shared tip below. Only the type-0 confirm tip is
                // shown, and this flag marks the purchase prompt as open so the follow-up confirm
                // can act on it.
                GeneralManagerPage.equipPopupOpen = true;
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
        } else {
            TipPanel.active = false;
            // Both flags are cleared before the code is read, so every exit, including the -2
            // return, starts from closed popups.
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
                message = LocalizedText.getText(2515, "di_批量培养成功", null) + GeneralData.getAttackG(0, heroSlot);
            } else if (code == -1) {
                // 未知错误
                message = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (code == -2) {
                // -2：需要购买将神魂
                TipPanel.showCommandTip(LocalizedText.getText(2516, "di_确认前往商城购买将神魂", null), 0);
                // Same early return as in the other branch. Here compactMode is the flag that
                // marks the purchase prompt as open.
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
        // There is nothing to list without a selected row or without any general.
        if (GeneralFiefPage.barValue < 0 || getSoldierCount() <= 0) {
            return;
        }

        int cmdQIDs[] = new int[20];
        long cmdNums[] = new long[cmdQIDs.length];

        long timeD = GeneralData.getDueTimeD(0, heroSlot);
        int timeC = GeneralData.getTimeC(0, heroSlot);
        int stateC = GameDataStore.countActiveTimers(timeC);

        int idx = 1;

        // This fixed order is the order in which the entries are displayed.
        int stateIds[] = {15, 7, 9, 12, 11, 8, 14, 5, 10, 6, 1, 13, 3, 0, 2, 4};
        // 第一项
        if (timeD == -1) {
            cmdQIDs[0] = -1;
            cmdNums[0] = 0;
        } else {
            cmdQIDs[0] = ServerDataCache.getSlotFlag(timeD);
            cmdNums[0] = ServerDataCache.getSlotValue(timeD);
        }
        // 其余数量大于 0 的项
        for (int i = 0; i < stateIds.length; i++) {
            int amount = GameDataStore.getGroupAmount(stateC, stateIds[i]);
            if (amount > 0) {
                cmdQIDs[idx] = stateIds[i];
                cmdNums[idx++] = amount;
            }
        }

        int oldSoldierCount = soldierCount;
        soldierCount = idx;
        soldierIds = cmdQIDs;
        slotValues = cmdNums;

        // Page bounds are reset only when the entry count changes, so paging stays where it is on
        // a plain refresh.
        if (oldSoldierCount != soldierCount) {
            // The page count leaves out the due-time entry in slot 0, so it is based on
            // soldierCount - 1. For example, with 8 entries and 6 cells per page, the 7 remaining
            // give 1 full page plus 1, so 2 pages. At least 1 page is always set.
            int totalPage = (soldierCount - 1) / (pageRows * pageCols);
            totalPage += (soldierCount - 1) % (pageRows * pageCols) == 0 ? 0 : 1;
            GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0, totalPage >= 1 ? totalPage : 1);
            updatePageCount();
        }
    }

    /**
     * Re-sorts the list and clamps the saved page to the new page count. It rebuilds the rows of
     * that page and reselects row 0.
     */
    public static void refreshPageControl() {
        getSoldierCount();
        int savePage = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);

        sortSoldiers();

        int n = getSoldierCount();
        if (n <= 0) {
            // With no generals, barValue is set to -1. That makes refreshSoldierList return early,
            // and one empty page is kept.
            barValue = -1;
            buildCmdList(0);
            GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0, 1);
        } else {
            // This rounds up. For example, 23 generals with a pageSize of 10 give 3 pages, and the
            // last page builds 23 % 10 = 3 rows.
            int pageCount_temp = (n / pageSize) + (n % pageSize == 0 ? 0 : 1);
            savePage = TipPanel.clampValue(savePage, 0, pageCount_temp - 1);
            GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", savePage, pageCount_temp);
            buildCmdList((pageCount_temp - 1 == savePage) && (n != pageSize) ? (n % pageSize) : pageSize);
            selectCmdListRow(0);
            updateCurrentPage();
        }

        // columnCount must be positive before it is used as a divisor below, so the layout is
        // computed first if it has not been yet.
        if (columnCount <= 0) {
            layoutPage();
        }

        currentPage = 0;
        if (n == 0) {
            pageCount = 1;
            lastPageCount = 0;
        } else {
            // pageCount rounds up, and lastPageCount is the number of cells on the final page. A
            // full final page counts as columnCount, not 0.
            pageCount = n / columnCount + (n % columnCount == 0 ? 0 : 1);
            lastPageCount = n % columnCount == 0 ? columnCount : n % columnCount;
        }
    }

    /**
     * Builds cmdListIds, a mapping from display order to general slots, and cmdLongIds, the
     * matching ids in the same order. When lastTick is -1, all active generals are ordered by
     * quality. Otherwise only generals whose dueTimeC equals lastTick are ordered: first by type,
     * high to low, then by hp, high to low, within each run of equal type.
     */
    public static void sortSoldiers() {
        if (GeneralFiefPage.lastTick != -1) {
            GeneralFiefPage.cmdLongIds = GeneralData.findIdsByKey(GeneralFiefPage.lastTick, 0);
            long casted = GeneralFiefPage.lastTick;
            int count = 0;
            for (int i = 0; i < GeneralData.dueTimeC[0].length; ++i) {
                if (casted == GeneralData.dueTimeC[0][i]) {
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
            for (int i = 0; i < GeneralData.dueTimeC[0].length; ++i) {
                if (casted == GeneralData.dueTimeC[0][i]) {
                    soldierId[x] = GeneralData.idA[0][i];
                    type[x] = GeneralData.typeH[0][i];
                    hp[x] = GeneralData.hpI[0][i];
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
                    if (low < i) {
                        for (int k = i; k > low; --k) {
                            orders[k] = orders[k - 1];
                            index[k] = index[k - 1];
                        }
                    }
                    orders[low] = i;
                    index[low] = sortedOrder[i];
                } else {
                    high = i;
                    break;
                }
            }

            // 同类型的一段内再按 hp 从大到小排序
            for (int i = 0; i < high; ++i) {
                if (type[i] > 0) {
                    // m becomes the last position of the run that shares type with position i. The
                    // inner passes then bubble the higher hp toward the front of that run. The
                    // outer loop moves i forward, so the next run starts after this one.
                    int m = high - 1;
                    for (int k = i + 1; k < high; ++k) {
                        if (type[orders[k]] <= 0 || type[orders[k]] != type[orders[i]]) {
                            m = k - 1;
                            break;
                        }
                    }
                    int n = m;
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
            // r holds orders in its first half and index in its second. For count 3, n is 6:
            // r[0..2] are the orders and r[3..5] are the slot indices. p takes the orders half and
            // cmdListIds takes the index half.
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
            // dueTimeC loop above.
            long temp[] = GeneralFiefPage.cmdLongIds;
            GeneralFiefPage.cmdLongIds = new long[temp.length];
            for (int i = 0; i < temp.length; ++i) {
                GeneralFiefPage.cmdLongIds[i] = (temp[p[i]]);
            }
        } else {
            long soldierId[] = GeneralData.getActiveIds(0);
            cmdListIds = GeneralData.sortSlotsByQuality(0);
            GeneralFiefPage.cmdLongIds = new long[soldierId.length];
            for (int i = 0; i < soldierId.length; ++i) {
                GeneralFiefPage.cmdLongIds[i] = (soldierId[cmdListIds[i]]);
            }
        }
    }

    /**
     * If the number of generals has changed since the list was built, it is rebuilt first, so that
     * cmdListIds can be indexed with the current page.
     */
    public static void updateCurrentPage() {
        int soldierCount = getSoldierCount();
        long testSoldier[] = null;
        if (GeneralFiefPage.lastTick == -1) {
            testSoldier = GeneralData.getActiveIds(0);
        } else {
            testSoldier = GeneralData.findIdsByKey(GeneralFiefPage.lastTick, 0);
        }
        if (testSoldier.length != soldierCount) {
            refreshPageControl();
        }
        int savePage = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
        // Turns the page and the row into a position in the whole list. For example, page 2,
        // pageSize 10 and row 3 give 23.
        barValue = savePage * pageSize + cmdListIndex;

        heroSlot = cmdListIds[barValue];

        // 读取当前选中将领的状态
        captiveState = GeneralData.getStateT(0, heroSlot);
    }
}
