package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.BagPanel;
import valneRen.game.BuildPanel;
import valneRen.game.CountryPage;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogs;
import valneRen.game.GameUi;
import valneRen.game.GeneralExtend;
import valneRen.game.GeneralPanel;
import valneRen.game.InfoPanel;
import valneRen.game.TipDialog;

// Fief general page: per-frame state handling for the change-fief screen, the command list
// and the team panel.
public class GeneralFiefPage {
    public static int boxY;
    public static int boxHeight;
    public static boolean dirty;
    public static int pageSize;
    public static int cmdListSelectedRow;
    public static int contentWidth;
    public static int cmdListSelectedSub;
    public static int cmdListIndex;
    public static int backgroundY;
    public static int[] cmdListIds;
    public static int[] equipIconXs;
    public static boolean pointerOverCancel;
    public static short[] cancelButtonRect;
    public static boolean changeFiefShown;
    public static long[] fiefData;
    public static int changeFiefCounter;
    public static boolean teamEditing;
    public static short[] panelRect;
    public static short[] listRect;
    public static long[] cmdLongIds;
    public static int rowCount;
    public static byte actionType;
    public static int barValue;
    public static int itemWidth;
    public static int availableHeight;
    public static long[][] cellFiefIds;
    public static int columnCount;
    public static boolean overlayOpen;
    public static int pageCount;
    public static int eqPanelY;
    public static int lastPageCount;
    public static int state;
    public static int fiefPanelState;
    public static int currentPage;
    public static boolean dataRequested;
    public static int buttonCount;
    public static int teamRowGap;
    public static int cursorIndex;
    public static int selectedCell;
    public static int buttonGap;
    public static long lastTick;
    public static int buttonSpacing;
    public static short[] panelRect2;
    public static int buttonY;
    public static int selectedIndex;
    public static int cmdListOffset;
    public static int fadeFrame;
    public static int cellX;
    public static int infoX;
    public static int iconY;
    public static int growUpValue;
    public static boolean compactMode;
    public static int attrGap;
    public static boolean confirmShown;
    public static int contentHeight;
    public static boolean cmdReady;
    public static final short[][] iconIds = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    public static byte defaultFlag;
    public static boolean initialized;

    /**
     * Per-frame input handler for the fief general page. Returns 0 when the page should close and
     * -1 to stay open. Overlays are checked in a fixed order so only the topmost one receives
     * input: change-fief list, compact confirm, illustration, short tip dialog or panel, compact
     * tip, team editor, then the main state machine.
     */
    public static int updateTeamPanel() {
        // Outside debug mode the whole frame is handed to the manager page, and none of the state
        // below is touched.
        if (!GeneralManagerPage.debugMode) {
            return GeneralManagerPage.processInput();
        }
        if (changeFiefShown) {
            int cmdIdx;
            int cmdRet;
            // The change-fief command group is only polled when the return button reports
            // non-zero. Otherwise cmdIdx stays 0 and the list simply closes.
            if (GameUi.handleReturnButton() != 0
                    && (cmdRet = UiWidgets.overlayManager.handleGroupTouch("General_ChangeFief_Cmd")) != 0) {
                // Command 1 selects the "none" entry, stored as lastTick -1. Any other command is
                // resolved through the item list result.
                if (cmdRet == 1) {
                    cmdIdx = 1;
                } else {
                    changeFiefCounter = UiWidgets.itemList.handleInput("GENERAL_CHANGEFIEF");
                    if (UiWidgets.itemList.getItemCount("GENERAL_CHANGEFIEF") != 0) {
                        int counter = changeFiefCounter;
                        // values from 10000 up confirm the entry at (value - 10000)
                        if (counter >= 10000) {
                            changeFiefCounter = counter - 10000;
                            GameDialogs.shareDialog.enableShare("");
                            cmdIdx = changeFiefCounter + 10;
                        } else {
                            // Values of -100 and below carry a row index as (-value - 100), so
                            // -103 selects row 3. A value of -1 resets to the first row, and a
                            // value equal to the item count steps back onto the last valid row.
                            if (counter <= -100) {
                                changeFiefCounter = -counter - 100;
                            } else if (counter == -1) {
                                changeFiefCounter = 0;
                            } else if (counter == UiWidgets.itemList.getItemCount("GENERAL_CHANGEFIEF")) {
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
            // The page control is refreshed only when the chosen fief id actually differs from
            // lastTick. Any other non-zero command keeps the list open by returning before
            // changeFiefShown is cleared.
            if (cmdIdx != 0) {
                if (cmdIdx == 1) {
                    if (lastTick != -1L) {
                        lastTick = -1L;
                        refreshPageControl();
                    }
                } else if (cmdIdx >= 10) {
                    // cmdIdx carries the row offset by 10, so fiefData is indexed with cmdIdx -
                    // 10. Row 0 arrives as cmdIdx 10.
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
        // While the compact confirmation is showing, only BuildPanel runs. Both flags clear
        // together once it reports a result of 0 or more.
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
        // Tip dialogs and panels with fewer than two entries are modal for this frame. Larger ones
        // fall through so the page underneath keeps handling input.
        if (TipDialog.isVisible() && TipDialog.itemCount < 2) {
            TipDialog.checkResult();
            return -1;
        }
        if (TipPanel.isVisible() && TipPanel.commandCount < 2) {
            TipPanel.pollState();
            return -1;
        }
        // Choice 0 sends build choice 286 and keeps compact mode with the confirmation raised,
        // which the branch above then waits on. Choice 1 drops both flags.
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
        // Team editor: a 5x5 grid of cellFiefIds, where row = team and column = slot. A value of 0
        // or less marks an empty slot.
        if (teamEditing) {
            if (TipPanel.active) {
                int val = TipPanel.pollState();
                if (val == 0) {
                    // Saving stays in the editor and shows a network alert. Discarding clears
                    // initialized and leaves the editor.
                    saveChangeTeam();
                    TipPanel.showAlert(LocalizedText.getText(2500, "di_联网保存编队信息", null));
                } else if (val == 1) {
                    initialized = false;
                    TipPanel.active = false;
                    teamEditing = false;
                }
            } else {
                int cancelW = BaseRes.getResWidth(873, 0);
                // The hit box is widened to the left by the width of image 873 plus 10 pixels, so
                // the status icon beside the cancel button also opens the change-fief list.
                if (TipPanel.isInPanel(cancelButtonRect[0] - cancelW - 10, cancelButtonRect[1], cancelButtonRect[2] + cancelW + 10, cancelButtonRect[3])) {
                    changeFiefShown = true;
                    openChangeFief();
                    // Input is cleared so the same press is not handled again by the change-fief
                    // list on the next frame.
                    BaseInput.clearState();
                    return -1;
                } else if (TipPanel.isTouchInField(cancelButtonRect[0] - cancelW - 10, cancelButtonRect[1], cancelButtonRect[2] + cancelW + 10, cancelButtonRect[3])) {
                    pointerOverCancel = true;
                } else {
                    pointerOverCancel = false;
                }
                if (TipPanel.handleBackInput() == 0) {
                    // Back leaves at once when the grid is unchanged. Otherwise it asks for
                    // confirmation, and initialized marks that question as pending.
                    if (!isGridChanged()) {
                        teamEditing = false;
                        return 0;
                    }
                    initialized = true;
                    TipPanel.showCommandTip(LocalizedText.getText(2501, "di_确认保存编队信息", null), 0);
                }
                // The last page may be partial, so it shows only lastPageCount rows. Every other
                // page shows columnCount rows.
                int itemCount = currentPage + 1 == pageCount ? lastPageCount : columnCount;
                int itemOffset = panelRect[1] + teamRowGap;
                int itemHeight = BaseRes.getResHeight(9005, 0);
                for (int i = 0; i < itemCount; i++) {
                    if (TipPanel.isInPanel(panelRect[0], itemOffset, itemWidth, itemHeight)) {
                        // cursorIndex is the absolute index into cmdLongIds, computed as page *
                        // columnCount + row. For example, page 2 with 4 rows per page and row 1
                        // gives 9.
                        cursorIndex = currentPage * columnCount + i;
                        long tmpId = cmdLongIds[cursorIndex];
                        int idx = indexOfTeamMember(tmpId);
                        // A general can belong to only one team. If it already has one, the team's
                        // label is shown instead of adding it again; idx ranges from 0 to 4,
                        // matching the five labels.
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
                            // The check allows 25, but 25 / 5 = 5 would index past the five team
                            // rows. Valid cells are 0 to 24.
                            if (!(cell < 0 || cell > 25)) {
                                // put the general into the first free slot of the selected team
                                for (int k = 0; k < 5; k++) {
                                    if (cellFiefIds[cell / 5][k] <= 0L) {
                                        cellFiefIds[cell / 5][k] = tmpId;
                                        // After the insert, the selection moves to the filled slot
                                        // within the same team. For example, cell 12 filled at k =
                                        // 0 becomes cell 10.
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
                // The grid starts to the right of the general list, and the first slot row sits
                // below the team header image 10361.
                int baseX = panelRect[0] + itemWidth + 5 + buttonGap;
                int baseY = panelRect[1] + tmpH + buttonSpacing * 2;
                // a click on a team cell ends the input handling for this frame
                gridHandled:
                {
                    for (int i = 0; i < 5; i++) {
                        for (int j = 0; j < 5; j++) {
                            int tmpX = LayoutHelper.differenceFontOffset(buttonGap, tmpW, i, baseX);
                            if (TipPanel.isInPanel(tmpX, (buttonSpacing + buttonY) * j + baseY, tmpW, buttonY)) {
                                // selectedCell is encoded as team * 5 + slot.
                                selectedCell = i * 5 + j;
                                // Clicking a filled slot empties it. Clicking an empty slot fills
                                // it with the general under the cursor, but only if that general
                                // is in no team yet.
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
                        // A click or hover on a team header selects slot 0 of that team.
                        if (TipPanel.isInPanel(LayoutHelper.differenceFontOffset(buttonGap, tmpW, i, baseX), panelRect[1], tmpW, tmpH)) {
                            selectedCell = i * 5;
                        }
                        if (TipPanel.isTouchInField(LayoutHelper.differenceFontOffset(buttonGap, tmpW, i, baseX), panelRect[1], tmpW, tmpH)) {
                            selectedCell = i * 5;
                        }
                    }
                    int cmdRet = UiWidgets.overlayManager.handleGroupTouch("Team_SwitchReturn_Cmd");
                    if (cmdRet != 0) {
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
                    // listRect holds prev x, y, width, height, next x and middle width. Page
                    // changes are clamped to the range 0 to pageCount - 1.
                    if (TipPanel.isInPanel(listRect[0], listRect[1], listRect[2], listRect[3])) {
                        currentPage--;
                        if (currentPage < 0) currentPage = 0;
                    } else if (TipPanel.isInPanel(listRect[4], listRect[1], listRect[2], listRect[3])) {
                        currentPage++;
                        if (currentPage + 1 >= pageCount) currentPage = pageCount - 1;
                    } else {
                        TipPanel.isInPanel(listRect[0] + listRect[2], listRect[1], listRect[5], listRect[3]);
                    }
                    // actionType records which list control the pointer hovers: 0 = prev, 1 =
                    // next, 2 = middle, -1 = none.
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
        switch (state) {
            case 0: {
                int statusBtnW = BaseRes.getResWidth(873, 0);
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
                // A result of 0 from checkActionReady closes the page and clears the selected
                // build position.
                boolean shouldReturn = GeneralManagerPage.checkActionReady() == 0;
                if (shouldReturn) {
                    BuildPanel.buildPos = -1;
                    releaseResources();
                    return 0;
                }
                boolean done = false;
                // The command list is handled only while no tip dialog or panel is visible.
                if (!TipPanel.isVisible() && !TipDialog.isVisible()) {
                    cmdListSelectedSub = 0;
                    cmdListSelectedRow = -1;
                    // Slot 0 of the page control holds the current page and slot 1 holds the page
                    // count. A non-zero delta means the page was turned this frame.
                    int page = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
                    int maxPage = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 1);
                    int delta = GeneralManagerPage.pollSlotEvent("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
                    if (delta == 0) {
                        int idx = UiWidgets.overlayManager.handleGroupTouch("GENERAL_MANAGER__CM_CMD_LIST");
                        if (idx >= 0) {
                            // selectCmdListRow is called only when the row actually changes, so
                            // the share title and effect update are not redone every frame.
                            if (cmdListIndex != idx) {
                                selectCmdListRow(idx);
                            }
                        } else if (GeneralManagerPage.equalsNonNull("GENERAL_MANAGER__CM_CMD_LIST", UiWidgets.overlayManager.selectedGroup)) {
                            cmdListSelectedRow = UiWidgets.overlayManager.selectedIndex;
                            cmdListSelectedSub = UiWidgets.overlayManager.selectedAction;
                        }
                        int cmdRet = UiWidgets.overlayManager.handleGroupTouch("CM_RecruitingGenerals_CmdListName");
                        if (cmdRet == 0) {
                            // Recruit: when status 9 is already active, this page closes itself.
                            // Otherwise it enters the current city first and switches to status 9,
                            // then stays open.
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
                            // State 19 waits for the extend data that was just requested, with a
                            // non-closable message showing.
                            state = 19;
                        }
                    } else {
                        // Every page except the last holds pageSize rows. The last holds count %
                        // pageSize rows, or a full page when the division is exact. For example,
                        // 23 soldiers with a page size of 10 give 3 rows on page 3.
                        if (page + delta < maxPage - 1) {
                            buildCmdList(pageSize);
                        } else {
                            int remainder = getSoldierCount() % pageSize;
                            buildCmdList(remainder != 0 ? remainder : pageSize);
                        }
                        GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page + delta, maxPage);
                        // Selection resets to the first row of the new page.
                        selectCmdListRow(0);
                    }
                }
                if (done) {
                    releaseResources();
                    return 0;
                }
                // With no soldiers, barValue becomes -1, which also makes selectCmdListRow skip
                // the effect update.
                if (getSoldierCount() > 0) {
                    updateCurrentPage();
                } else {
                    barValue = -1;
                }
                updateGeneralManager();
                break;
            }
            case 1: {
                GeneralPanel.handleRenameInput(0);
                if (GeneralPanel.pageState != 7) state = 0;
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
                // These states are delegated to GeneralPanel and return to state 0 once it is no
                // longer ready. State 10 also returns when the step yields 0.
                if (!GeneralPanel.isReady() || (val == 0 && state == 10)) state = 0;
                break;
            }
            case 12: {
                if (BagPanel.updatePage() == 0) state = 0;
                break;
            }
            case 18: {
                if (InfoPanel.updatePanel() == 0) state = 0;
                break;
            }
            case 19: {
                int extendState = GeneralExtend.state;
                int ret;
                if (extendState == 0) {
                    int action;
                    // A negative dialog result means the request has finished. A lastTime of 0 or
                    // less gives up, loaded data opens the extend panel, and otherwise the notice
                    // tag is shown and the wait continues.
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
                                        // Each slot's touch box is extended by 10 pixels above and
                                        // below its own rectangle.
                                        int half = ry - 10;
                                        int fullW = rh + 20;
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
                            int extendCmd = UiWidgets.overlayManager.handleGroupTouch("generalExtend");
                            if (extendCmd == 0) {
                                // An extension is requested only when the player's type reaches
                                // the required level and the limit is not yet at its maximum.
                                // Otherwise the press is consumed and state 19 is left.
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
                        // Step 1 waits for the extend reply and reopens the panel with the new
                        // values. Step 2 waits for the illustration to close. Both then go back to
                        // step 0.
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
                    state = 0;
                }
                break;
            }
            default:
                break;
        }
        // Cached so that other code can tell whether a tip dialog or panel covered this page
        // during the frame.
        overlayOpen = TipDialog.isVisible() || TipPanel.isVisible();
        return -1;
    }

    public static void selectCmdListRow(int index) {
        cmdListIndex = index;
        // The row index is absolute across pages, computed as page * pageSize + row.
        int rowIndex = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * pageSize + index;
        int val = GeneralData.getTypeH(0, cmdListIds[rowIndex]);
        // The full-level share title is offered only when the value from GeneralData.getTypeH is
        // 99 or higher.
        GameDialogs.shareDialog.enableShare(val >= 99 ? GameDialogs.shareDialog.generalFullLevelTitle : "");
        if (barValue < 0) return;
        long lid = cmdLongIds[rowIndex];
        if (GeneralManagerPage.shouldPlayEffect(lid, val)) {
            GeneralManagerPage.updateEffectLevel(lid, val);
        }
    }

    // returns the team that already holds the general, or -1
    public static int indexOfTeamMember(long id) {
        if (id < 0L) return -1;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (cellFiefIds[i][j] == id) return i;
            }
        }
        return -1;
    }

    public static void closeSoldierPopMenu() {
        dirty = false;
        TipPanel.closePanel("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME");
    }

    public static void setMode(byte newFlag) {
        defaultFlag = newFlag;
        if (newFlag == 1 && GeneralManagerPage.debugMode) {
            boolean compact = compactMode;
            boolean confirm = confirmShown;
            int grow = growUpValue;
            boolean ready = cmdReady;
            // layoutGrowUpButtons may reset the compact, confirm, grow-up and illustration flags.
            // They are saved beforehand and restored afterwards so that any open dialogs survive
            // the relayout.
            layoutGrowUpButtons();
            compactMode = compact;
            confirmShown = confirm;
            growUpValue = grow;
            cmdReady = ready;
        }
    }
}
