package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.NetSender;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.gameHD.TipPanel;

/**
 * Static screen state for the battle/expedition menu. pageLogicNew is called once per frame and
 * dispatches on phase2, then on nextState, actionIndex and the sub-state bytes (taskState,
 * drenaState, rankState). Every field is shared, so a value set in one frame is what the next
 * frame dispatches on.
 */
public class BattleMenu {
    public static int rankCount;
    public static int bannerHeight;
    public static boolean isDrenaMode;
    public static int itemCount;
    public static int actionIndex;
    public static byte drenaState;
    public static int refreshType;
    public static byte nextState;
    public static int[] panelRectA;
    public static int[] panelRectB;
    public static int[] panelRectC;
    public static int selectedIndex2;
    public static int selectMode;
    public static int chapterIndex;
    public static int selectedValue;
    public static byte remainingSweeps;
    public static int[] taskRectA;
    public static int[] taskRectB;
    public static long selectedGridId;
    public static byte phase2;
    public static int[] taskRectC;
    public static byte viewMode = 1;
    public static int cityCursor;
    public static int sweepMode;
    public static int challengeLevel;
    public static long battleId;
    public static byte taskState;
    public static int challengeCost;
    public static int[] cellsA;
    public static int[] cellsD;
    public static int[] cellsB;
    public static int[] cellsC;
    public static int listIndex;
    public static int dialogIndex;
    public static long innerTime;
    public static byte loadFlag;
    public static String titleText;
    public static byte[] chapterIds;
    public static int gridColumn;
    public static int gridRow;
    public static int pageCount;
    public static String[][] checkTexts;
    public static short[] levelIds;
    public static int resumeMode;
    public static int scrollOffset;
    public static byte rankState;
    public static int refreshFlag;
    public static int rankMode;
    public static long[][] itemIds;
    public static int rankSelected;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int contentBottom = DrawUtil.panelTop - 15;
    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static long lastTime;
    public static byte listMode;
    public static byte tabIndex;
    public static byte popupType;
    public static String menuKey;
    public static String cityText;
    // values of nextState
    public static byte stateMain;
    public static byte stateGuard;
    public static byte stateTask;
    public static byte stateCourse;
    public static boolean skipClose;
    public static String currentKey;
    public static String guardKey;
    // values of taskState
    public static byte taskMain;
    public static byte taskInfo;
    public static byte taskDetail;
    public static byte taskBattle;
    public static byte taskFormation;
    public static byte taskCourse;
    public static String nextTag;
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
    public static byte attemptCount;
    public static long cooldownEnd;
    public static short currentChapter;
    public static boolean pendingDrenaMode;
    public static byte autoClear;

    /**
     * Per-frame input handler. In most branches -1 means "stay on this screen, nothing more to do
     * this frame", and 0 means the caller may leave or return. Other values pass up a result from
     * a sub-panel or dialog. A return of 0 from phase 1 or phase 3 is reached only when no branch
     * returned earlier.
     */
    public static int pageLogicNew() {
        int result = 0;
        // a confirm dialog is still open
        if (DrawUtil.waitingConfirm) {
            if (DrawUtil.getConfirmResult() >= 0) {
                DrawUtil.waitingConfirm = false;
            }
            return -1;
        }

        byte phase = phase2;
        if (phase == 1) {
            // A zero from handleBackInput skips all menu handling and lets phase 1 return 0.
            if (TipPanel.handleBackInput() != 0) {
                // A pending refresh clears attemptCount to -1 before the task info is reloaded.
                // Until new data sets it again, the "selected == 1" entry below stays inert.
                if (consumePending()) {
                    attemptCount = -1;
                    refreshTaskInfo();
                }
                // bannerHeight works as a focus flag. 0 means keys drive the scroll list and 1
                // means they drive the menu bar. The second argument given to update/handleInput
                // (3 versus 2) follows this focus.
                String key = menuKey;
                int touch = DrawUtil.getTouchState();
                // The list selection and the menu index are read before this frame's input changes
                // them. The actions below therefore use the values from the start of the frame.
                int selected = GameUi2.ScrollList.getSelected(key);
                byte menuIndex = GameUi2.MenuStore.getSelectedIndex(key);
                boolean confirmed;
                if (touch == 0) {
                    // Key 1 on the first menu entry moves focus back down to the list.
                    if (bannerHeight == 1 && GameUi2.MenuStore.getSelectedIndex(key) == 0
                            && BaseInput.isSingleKeyPressed(1)) {
                        bannerHeight = 0;
                        BaseInput.clearState();
                    }
                    // Key 262144 jumps to the last used menu slot: indexOfFreeItem - 1. For
                    // example, with 3 used slots the free index is 3, so the selection becomes 2.
                    // Focus moves to the menu and the frame ends.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        bannerHeight = 1;
                        DrawUtil.clearFocus();
                        result = GameUi2.MenuStore.indexOfFreeItem(key) - 1;
                        GameUi2.MenuStore.setSelectedIndex(key, result);
                        BaseInput.clearState();
                        return -1;
                    }
                    // Key 131072 moves the menu selection to index 0. At this point result is
                    // still 0.
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        bannerHeight = 1;
                        DrawUtil.clearFocus();
                        GameUi2.MenuStore.setSelectedIndex(key, result);
                        BaseInput.clearState();
                        return -1;
                    }
                    String menuResult = GameUi2.MenuStore.update(key, bannerHeight == 1 ? 3 : 2);
                    // The menu update reports its outcome in the last character of the returned
                    // string. "2" means activated, "1" means focus should stay on the menu.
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
                    // With an empty list and list focus, focus is forced onto the menu so the keys
                    // are never sent to an empty list.
                    if (GameUi2.ScrollList.getItemCount(key) > 0 || bannerHeight != 0) {
                        int listResult = GameUi2.ScrollList.handleInput(key, bannerHeight == 0 ? 3 : 2);
                        // handleInput signals through ranges. A value of -100 or less means focus
                        // left the list. A value of 10000 or more means an item was activated. A
                        // value equal to the item count means the cursor ran past the end, so
                        // focus goes to the menu.
                        if (listResult != GameUi2.ScrollList.getItemCount(key) || bannerHeight != 0) {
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
                // Nothing happens unless a key confirmed the choice or the touch state is 2.
                if (touch != 2 && !confirmed) {
                    return -1;
                }
                if (bannerHeight == 0) {
                    if (selected == 0) {
                        byte commandType = ExpeditionCommands.commandType;
                        // commandType -1 means no command is active, so there is nothing to
                        // finish.
                        if (commandType == -1) {
                            return -1;
                        }
                        // Only command types 9, 10 and 11 move the panel top to 221 and relayout
                        // after finishing. Every other type finishes without a layout change.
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
                        // attemptCount -1 means the refreshed data has not arrived yet. Entering
                        // level selection now would use stale data.
                        if (attemptCount == -1) {
                            return -1;
                        }
                        phase2 = 3;
                        // The drena mode chosen earlier takes effect only here, when phase 3 is
                        // entered.
                        isDrenaMode = pendingDrenaMode;
                        updateChooseLevel();
                        return -1;
                    }
                    if (selected == 2) {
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
                // On the menu bar, index 0 opens the city panel in phase 7. Index 1 falls through
                // to return 0, and every other index stays put.
                if (menuIndex != 1) {
                    if (menuIndex == 0) {
                        phase2 = 7;
                        showPanel(cityText);
                    }
                    return -1;
                }
            }
            return 0;
        }

        if (phase == 3) {
            byte state = nextState;
            // This is the top panel with three buttons, A, B and C, which map to selectedIndex2 0,
            // 1 and 2. selectMode 1 means focus is in the button list below the panel.
            if (state == stateMain) {
                if (PanelLayout.isOpen() != 0) {
                    int touch = DrawUtil.getTouchState();
                    boolean confirmed;
                    // The labelled block lets the confirm key leave with confirmed = true. Every
                    // other path reaches the default false.
                    keys:
                    {
                        if (touch == 0) {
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
                                int buttonResult = GameUi2.ButtonList.update(currentKey, selectMode == 1 ? 3 : 2);
                                if (selectMode == 0) {
                                    // Key 1 and key 2 step through the three buttons. Moving past
                                    // either end switches focus into the button list rather than
                                    // wrapping.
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
                                        || GameUi2.ButtonList.getScrollInfo(currentKey)[3] >= GameUi2.ButtonList.getScrollInfo(currentKey)[7])) {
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
                    // If the panel is not open, result is 0, which runs the close path below.
                    result = 0;
                }
                if (result != 0) {
                    if (result == 1) {
                        nextState = stateCourse;
                        MailSender.setMode(1);
                        requestCourseCheck(innerTime, 1);
                        return result;
                    }
                    if (result == 2) {
                        // An attemptCount of 4 is treated as the daily limit, so only a notice is
                        // shown.
                        if (attemptCount == 4) {
                            DrawUtil.showNotice(LocalizedText.getText(80, "di_\u63d0\u793a\u6b21\u6570\u5df2\u6ee1", null));
                            return result;
                        }
                        // While autoClear is 1, a manual challenge is refused.
                        if (autoClear == 1) {
                            DrawUtil.showTip(LocalizedText.getText(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null), 1);
                            return -1;
                        }
                        // When itemCount is 2, the cached stage data is used directly. Otherwise
                        // it is reloaded from the server. In both cases itemCount is reset to -1
                        // so the next attempt asks again.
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
                // When the panel closes, the branch for actionIndex decides which task view opens.
                // skipClose suppresses this once and is then cleared.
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
                        refreshRankPanel();
                    }
                    return -1;
                }
                skipClose = false;
            } else {
                String tipKey = "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d";
                int tipId = 112;
                if (state == stateGuard) {
                    // The guard list is handled only for a valid grid id that appears in the
                    // combat table.
                    if (findCombatIndex(selectedGridId) >= 0 && selectedGridId >= 0L && TipPanel.handleBackInput() != 0) {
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
                    // If result is still 0, no valid guard state was available, so the page is
                    // left.
                    if (result == 0) {
                        PageMain.invokeReturn();
                        return -1;
                    }
                    if (result == 1) {
                        int[] grid = findGridIndex((long) currentChapter);
                        int level = selectedValue;
                        String tip;
                        // Only the current level, grid[1], can be challenged. Lower levels are
                        // already cleared, and higher levels are not reached yet. For example,
                        // with grid[1] = 3, picking 2 shows the cleared tip, 3 sends the request,
                        // and 4 shows "cannot challenge".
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
                                        // Unlike the top panel, this cursor wraps around between 0
                                        // and 2.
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
                        if (result == 1) {
                            requestDrenaModeList();
                            DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        } else if (result == 2) {
                            taskState = taskDetail;
                            showPanel(nextTag);
                        }
                    } else if (task == taskInfo) {
                        result = battleInfoDrena();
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
                        result = checkReportCommand();
                        if (result == 0) {
                            taskState = taskMain;
                            result = -1;
                        }
                    } else if (task == taskBattle) {
                        result = battleInfoDrena();
                        if (result == 0) {
                            taskState = taskFormation;
                            openFormation();
                            result = -1;
                        } else if (result == 1) {
                            taskState = taskInfo;
                            showBattleInfo(0);
                        }
                    } else if (task == taskFormation) {
                        result = itemSelectPop();
                        if (result == 0) {
                            taskState = taskCourse;
                            MailSender.setMode(1);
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
                    // A non-zero result from a task sub-state is returned at once. A result of 0
                    // falls through to return 0.
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (action == 1) {
                        byte drena = drenaState;
                        int previousChapter;
                        String tip;
                        if (drena == drenaLevelList) {
                            // The chapter index is saved before handleLevelSelect can change it,
                            // so that a refused switch can be undone.
                            previousChapter = chapterIndex;
                            int selectResult = handleLevelSelect();
                            if (selectResult == 0) {
                                int mode = sweepMode;
                                if (mode == 0) {
                                    DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    // chapterIds holds bytes, so the chapter index must stay
                                    // within its length.
                                    requestChapter(chapterIds[chapterIndex]);
                                    return -1;
                                }
                                if (mode == 2) {
                                    // In sweepMode 2, moving to another chapter is allowed only
                                    // when the current chapter has no progress (grid missing or
                                    // grid[1] <= 0). Otherwise the old chapter is restored and a
                                    // tip reports an unfinished run.
                                    int[] grid = findGridIndex((long) currentChapter);
                                    if (grid == null || grid[1] <= 0) {
                                        DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                        requestChapter(chapterIds[chapterIndex]);
                                        return -1;
                                    }
                                    if (chapterIndex != previousChapter) {
                                        chapterIndex = previousChapter;
                                    }
                                    tip = "\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173";
                                } else {
                                    // Outside modes 1 and 2, a switch is reverted only when sweeps
                                    // remain and the chapter actually changed.
                                    if ((mode != 1 && remainingSweeps <= 0) || chapterIndex == previousChapter) {
                                        return -1;
                                    }
                                    chapterIndex = previousChapter;
                                    tip = "\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173";
                                }
                                DrawUtil.showTip(tip, 1);
                                return -1;
                            }
                            if (selectResult == 1) {
                                drenaState = drenaDetail;
                                showPanel(nextTag);
                            } else if (selectResult == 2) {
                                if (sweepMode != 1 && remainingSweeps <= 0) {
                                    return 0;
                                }
                                resumeMode = 1;
                                requestDrenaModeList();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (selectResult == 3) {
                                return 0;
                            }
                            // This is reached for every selectResult except 0 and 3 (those return
                            // earlier), and also after 1 and 2 have started their actions.
                            int sweepResult = handleSweepDialog();
                            if (sweepResult == 2) {
                                return 0;
                            }
                            if (sweepResult != 0) {
                                return -1;
                            }
                            int[] grid = findGridIndex((long) currentChapter);
                            if (grid == null) {
                                return -1;
                            }
                            int level = challengeLevel;
                            // The same rule as the guard list applies: only grid[1] can be
                            // challenged.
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
                            // When a case breaks out of this chain, the shared loading notice
                            // after the chain is shown.
                            requestCityInfo();
                        } else if (drena == drenaMain) {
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
                                        if (BaseInput.isPointerAction(1, cellsA[0], cellsA[1], cellsA[2], cellsA[3])) {
                                            dialogIndex = 0;
                                            DrawUtil.pressButton(cellsA[0], cellsA[1], cellsA[2], cellsA[3]);
                                        } else if (BaseInput.isPointerAction(1, cellsB[0], cellsB[1], cellsB[2], cellsB[3])) {
                                            dialogIndex = 3;
                                            DrawUtil.pressButton(cellsB[0], cellsB[1], cellsB[2], cellsB[3]);
                                        } else if (BaseInput.isPointerAction(1, cellsC[0], cellsC[1], cellsC[2], cellsC[3])) {
                                            dialogIndex = 2;
                                            DrawUtil.pressButton(cellsC[0], cellsC[1], cellsC[2], cellsC[3]);
                                        } else if (BaseInput.isPointerAction(1, cellsD[0], cellsD[1], cellsD[2], cellsD[3])) {
                                            dialogIndex = 1;
                                            DrawUtil.pressButton(cellsD[0], cellsD[1], cellsD[2], cellsD[3]);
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
                            if (result == 1) {
                                drenaState = drenaDetail;
                                showPanel(nextTag);
                                return result;
                            }
                            if (result == 2) {
                                resumeMode = 0;
                                requestDrenaModeList();
                                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                return result;
                            }
                            if (result == 3) {
                                // The challenge cost is placed into the localized "quantity" slot
                                // of the confirm text.
                                String costTip = LocalizedText.getText(107, "re_\u95ef\u5173\u82b1\u8d39",
                                        new String[][]{{"\u6570\u91cf", challengeCost + ""}});
                                drenaState = drenaCostConfirm;
                                DrawUtil.showConfirm(costTip, 0);
                                return result;
                            }
                            return result;
                        } else if (drena == drenaChapterList) {
                            previousChapter = chapterIndex;
                            int selectResult = handleLevelSelect();
                            if (selectResult == 0) {
                                int mode = sweepMode;
                                if (mode == 0) {
                                    DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestChapter(chapterIds[chapterIndex]);
                                    return -1;
                                }
                                if (mode != 2) {
                                    if (mode != 1 && remainingSweeps <= 0) {
                                        return -1;
                                    }
                                    chapterIndex = previousChapter;
                                    return -1;
                                }
                                int[] grid = findGridIndex((long) currentChapter);
                                if (grid == null || grid[1] <= 0) {
                                    DrawUtil.showLoading(LocalizedText.getText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestChapter(chapterIds[chapterIndex]);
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
                                showPanel(nextTag);
                            } else if (selectResult == 2) {
                                if (sweepMode != 1 && remainingSweeps <= 0) {
                                    return 0;
                                }
                                resumeMode = 1;
                                requestDrenaModeList();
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
                            int[] grid = findGridIndex((long) currentChapter);
                            int level = challengeLevel;
                            // A missing grid here would throw, because unlike the level list
                            // branch this branch does not check for null.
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
                            result = checkReportCommand();
                            if (result != 0) {
                                return result;
                            }
                            int mode = sweepMode;
                            byte next;
                            // Closing the details returns to the main panel in sweepMode 1, and to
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
                            result = handleTeamPanel();
                            if (result == 0) {
                                if (isDrenaMode) {
                                    nextState = stateMain;
                                    // Only the second assignment has an effect. The same holds for
                                    // the drenaState pair below and in drenaLevelSelect.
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
                            if (GeneralPicker.hasSelection() != 0) {
                                drenaState = drenaGeneral;
                                // The general picker is opened with the check text for the current
                                // chapter and level. Both indices must be inside checkTexts.
                                GeneralPicker.open(GeneralPicker.getSelected(), 11, PlayerData.currentRoleId,
                                        checkTexts[chapterIndex][challengeLevel]);
                                return result;
                            }
                            DrawUtil.showTip(LocalizedText.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                            return -1;
                        } else if (drena == drenaInfo) {
                            result = battleInfoDrena();
                            if (result == 0) {
                                drenaState = drenaBattleInfo;
                                showBattleInfo(1);
                                return -1;
                            }
                            if (result != 1) {
                                return result;
                            }
                            // When there are no sweeps left or a cooldown is running, the flow
                            // goes back to the main panel instead of resuming.
                            if (remainingSweeps <= 0 || cooldownEnd > 0L) {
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
                            result = battleInfoDrena();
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
                            result = DrawUtil.getConfirmResult();
                            if (result == 1) {
                                drenaState = drenaMain;
                                return result;
                            }
                            if (result != 0) {
                                return result;
                            }
                            // When the cost is accepted, opcode 6410 is sent with a single zero
                            // byte. The code then falls through to show the loading notice.
                            NetSender.send((short) 6410, new byte[]{0});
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
                            showPanel(nextTag);
                            return result;
                        } else if (drena == drenaGeneral) {
                            result = GeneralPicker.update();
                            // The picker's 0 and -100 both become 0. All other values pass
                            // through.
                            if (result != 0 && result != -100) {
                                return result;
                            }
                            return 0;
                        } else if (drena == drenaFormation) {
                            result = itemSelectPop();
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
                            // Both confirm answers reload the sweep data. They differ only in the
                            // value returned.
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
                        DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        return -1;
                    }
                    if (action != 2) {
                        return -1;
                    }
                    if (consumePending()) {
                        requestSweepData();
                        DrawUtil.showLoading(LocalizedText.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
                        refreshFlag = 1;
                    }
                    byte rank = rankState;
                    // In rankWait, the team panel stays open until it reports 0. Until then, no
                    // rank input is handled.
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
                        // findCombatIndex to be non-negative.
                        if (checkTexts == null && rankCount == 0) {
                            requestCityList();
                        } else {
                            refreshRankPanel();
                            rankCount = checkTexts[findCombatIndex(selectedGridId)].length;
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
                    if (rankResult == 1) {
                        if (rankMode == 0) {
                            int[] grid = findGridIndex((long) currentChapter);
                            int level = rankSelected;
                            // In rankMode 0 the battle starts only for the current level.
                            // Otherwise tipId or tipKey is switched to pick the message. The
                            // defaults are 112 with the cleared-guard key, so the pairs mix IDs
                            // and keys.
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
                    if (rankResult != 0) {
                        return -1;
                    }
                }
            }
            return 0;
        }
        if (phase == 5) {
            return flowRunMain();
        }
        // Phase 7 closes its overlay once the report command returns 0.
        if (phase == 7 && checkReportCommand() == 0) {
            valneRen.gameHD.itemlist.OverlayManager.removeInfoPanel("DrenaTionCmd", true);
            return 0;
        }
        return -1;
    }
}
