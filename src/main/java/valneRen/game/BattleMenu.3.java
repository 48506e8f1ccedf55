package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class BattleMenu {
    public static int scrollLock;
    public static int loadedRecordCount;
    public static int selectedIndex;
    public static boolean isActive;
    public static String[] detailLines;
    public static int frameCount;
    public static boolean isLocked;
    public static long[] cityIds;
    public static byte pageType;
    public static int iconIndex;
    public static String[] cityNames;
    public static byte[][] cityPositions;
    public static byte actionState;
    public static long[] cityTimes;
    public static byte[] cityStates;
    public static long[] cityTimers;
    public static boolean[] cityVisited;
    public static int tabIndex;
    public static short[][] entryPositions;
    public static int choiceResult;
    public static String[][] entryLabels;
    public static int cityListSize;
    public static int selectedIndex2;
    public static int lastLayoutKey;
    public static byte debtLevel;
    public static int listRowHeight;
    public static boolean hasNoData;
    public static byte cmdClose = 1;
    public static int cursorOffset;
    public static int bannerWidth;
    public static byte state;
    public static String footer;
    public static String[] cachedPages;
    public static short[] panelRect;
    public static boolean hasRequest;
    public static short[] frameRect;
    public static boolean hasRetry;
    public static int listHeight;
    public static String currentKey;
    public static byte pendingState;
    public static boolean pendingSwitch;
    public static int claimedRounds;
    public static int cityRecordCount;
    public static int fontHeight = BasePaint.getFontHeight();
    public static int buttonOffset;
    public static int gapWidth;
    public static int bottomMargin;
    public static byte focusState;
    public static String lastSentText;
    public static byte cmdOpen;
    public static byte cmdLoad;
    public static byte cmdSearch;
    public static byte cmdA;
    public static String killListKey;
    public static String chooseLevelKey;
    public static long idleTime;
    public static byte idleState;
    public static byte idleState2;
    public static byte levelFive;
    public static byte fallbackState;
    public static byte inputState;
    public static String emptyText;
    public static String cmdListKey;
    public static String slotKey;
    public static byte actionA;
    public static byte actionB;
    public static byte actionC;
    public static byte actionD;
    public static String itemKey;
    public static long cooldownEnd;
    public static long cooldownTimer;
    public static boolean flagAck;
    public static byte claimFlag;
    public static long lastFrameTime;

    public static int updateChooseLevel() {
        // Rebuilt only when the city-list size differs from the size the layout was last built
        // for. If there is no page cache and no layout yet, the list is requested first and the
        // layout waits for a later frame.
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
            int listHeightAdj = frameRect[3] - 10 - GameUI.getBottomBarHeight(1) - BasePaint.getFontHeight();
            short[] listRect = new short[] { (short) listX, (short) listY, (short) listWidth, (short) listHeightAdj };
            // The list is split into 2 columns and 5 rows with 5-pixel gaps. For example, a list
            // rect 215 wide and 280 tall gives cells of (215-15)/2 = 100 by (280-30)/5 = 50.
            int cellWidth = (listRect[2] - 15) / cols;
            int cellHeight = (listRect[3] - 30) / rows;
            int startX = listRect[0] + 5;
            int startY2 = listRect[1] + 5;

            // The group is removed before it is added again, so a rebuild never leaves stale cells
            // behind. The cells are only created when addGroup returns 0.
            OverlayManager.removeGroup(chooseLevelKey, true);
            if (OverlayManager.addGroup(chooseLevelKey) == 0) {
                // Exactly ten cells are laid out, whatever the number of records, in the order
                // left, right, then the next row.
                for (int i = 0; i < 10; i++) {
                    ButtonList.createArea(chooseLevelKey + i, cellWidth, cellHeight);
                    OverlayManager.addGroupItem(chooseLevelKey, chooseLevelKey + i, startX, startY2);
                    // An odd index ends a row: x goes back to the left edge and y moves down one
                    // cell height plus the gap.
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
                // The middle command button gets an image only when cursorOffset is neither 0 nor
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
        // Back input gives the same results as the second command button: 3 when cursorOffset is 1
        // or debt is positive, otherwise 2 for cursorOffset 0 or 2.
        if (TipPanel.handleBackInput() == 0) {
            if (cursorOffset == 1 || debtLevel > 0) {
                return 3;
            }
            if (cursorOffset == 0 || cursorOffset == 2) {
                return 2;
            }
        }
        int touch = OverlayManager.handleGroupTouch(chooseLevelKey);
        // Cell taps are ignored until 1.5 seconds after idleTime, so a tap carried over from the
        // previous screen does not pick a level at once.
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
        if (hasNoData) {
            GameUI.needRepaint = true;
        }
        // Returns -1 when nothing was chosen this frame.
        return -1;
    }

    /**
     * Advances all countdowns by the real time elapsed since the previous call. This should run
     * once per frame, or the time is counted twice.
     */
    public static void advanceTimers() {
        long now = PageMain.getCurTime();
        // The first call, or a call after a reset, takes "now" as its base, so it subtracts
        // nothing.
        if (lastFrameTime <= 0L) {
            lastFrameTime = now;
        }
        long delta = now - lastFrameTime;
        lastFrameTime = now;
        if (cityTimers != null) {
            for (int i = 0; i < cityTimers.length; i++) {
                // An expired city timer is clamped to 0 and marks the city as visited. updateRob
                // later treats that mark as "refresh needed".
                cityTimers[i] -= delta;
                if (cityTimers[i] <= 0L) {
                    cityVisited[i] = true;
                    cityTimers[i] = 0L;
                }
            }
        }
        // Either cooldown running out sets flagAck. Both cooldowns are clamped at 0, so they fire
        // only once.
        if (cooldownEnd > 0L) {
            cooldownEnd -= delta;
            if (cooldownEnd <= 0L) {
                flagAck = true;
                cooldownEnd = 0L;
            }
        }
        if (cooldownTimer > 0L) {
            cooldownTimer -= delta;
            if (cooldownTimer <= 0L) {
                flagAck = true;
                cooldownTimer = 0L;
            }
        }
        // bannerCode is used here as a countdown that is clamped at zero.
        if (CountryExchangeData.bannerCode > 0L) {
            CountryExchangeData.bannerCode -= delta;
            if (CountryExchangeData.bannerCode <= 0L) {
                CountryExchangeData.bannerCode = 0L;
            }
        }
    }

    /**
     * This is the state machine for the rob screen. The idle state shows the city list, and the
     * other states handle a single city, the input dialog, and the drena panel.
     */
    public static int updateRob() {
        if (state != idleState) {
            if (state == fallbackState) {
                int result = checkDrenaCommand();
                if (result != 0) {
                    return result;
                }
            } else if (state == idleState2) {
                int action = 0;
                // A break out of this label jumps straight to the action dispatch with the chosen
                // action. Actions 1 and 2 are the page arrows, which are ignored while isLocked is
                // set (a page request is in flight). Action 3 is page entry and action 4 is close.
                pageInput: {
                    if (MainFrame.update() != 0) {
                        boolean needRequest = false;
                        // When a city's timer has expired, its battle info is fetched again before
                        // any input is taken.
                        int idx = findCityIndex(cityIds[selectedIndex]);
                        if (cityVisited[idx]) {
                            cityVisited[idx] = false;
                            needRequest = true;
                        }
                        if (needRequest) {
                            state = levelFive;
                            hasRetry = false;
                            requestBattleInfo(cityIds[selectedIndex]);
                            GameUI.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        }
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
                        int pageInputResult = ItemList.handleInput(slotKey);
                        // Selecting an item (a result of 10000 or more) ends up as action -1 after
                        // the check below. Only a scroll (a result of -100 or less) resets
                        // frameCount.
                        if (ItemList.getItemCount(slotKey) != 0) {
                            if (pageInputResult <= -100) {
                                frameCount = 0;
                            } else if (pageInputResult >= 10000) {
                                frameCount = 0;
                                BaseInput.clearState();
                                applyAction = true;
                            }
                        }

                        String pageText = BaseInput.getText("compage");
                        // Typed page numbers are accepted only when they are numeric, differ from
                        // the current page, and no request is pending. They must also be in the
                        // range 1..page count taken from entryPositions[selectedIndex][1].
                        if (!pageText.equals("")
                                && BaseUtil.isDigital(pageText)
                                && entryLabels != null
                                && !(entryPositions[selectedIndex][0] + "").equals(pageText)
                                && !isLocked) {
                            int pageNum = BaseUtil.intValue(pageText);
                            if (pageNum >= 1 && pageNum <= entryPositions[selectedIndex][1]) {
                                ItemList.reset(slotKey);
                                requestCityDetail(cityIds[selectedIndex], pageNum);
                                isLocked = true;
                                BaseInput.clearText("compage");
                            }
                        }

                        if (isLocked) {
                            GameUI.needRepaint = true;
                        }

                        if (!applyAction || frameCount != 0) {
                            action = -1;
                        }
                    } else {
                        action = 4;
                    }
                }

                // Action 0 cannot come out of the labelled block. It remains only as a guard.
                if (action == 0) {
                    return -1;
                }
                if (action == 1) {
                    // At the first or last page, the arrow returns its action without asking for a
                    // page.
                    if (iconIndex == 1) {
                        return action;
                    }
                    iconIndex--;
                    ItemList.reset(slotKey);
                    requestCityDetail(cityIds[selectedIndex], iconIndex);
                } else if (action == 2) {
                    if (iconIndex == entryPositions[selectedIndex][1]) {
                        return action;
                    }
                    iconIndex++;
                    ItemList.reset(slotKey);
                    requestCityDetail(cityIds[selectedIndex], iconIndex);
                } else {
                    if (action == 3) {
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
                // actionA is the detail menu. When hasRetry is set, the menu has four choices
                // (0..3); otherwise it has three (0..2). That is why the result numbers shift
                // between the two branches below.
                if (actionState == actionA) {
                    int result = -1;
                    if (MainFrame.update() != 0) {
                        boolean needRequest = false;
                        int idx = findCityIndex(cityIds[selectedIndex]);
                        if (cityVisited[idx]) {
                            cityVisited[idx] = false;
                            needRequest = true;
                        }
                        if (needRequest) {
                            // When a refresh is due, city state 2 re-requests the info, and state
                            // 3 acts as if the first choice had been picked.
                            if (cityStates[selectedIndex] == 2) {
                                state = levelFive;
                                hasRetry = true;
                                requestBattleInfo(cityIds[selectedIndex]);
                                GameUI.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (cityStates[selectedIndex] == 3) {
                                result = 0;
                            }
                        }

                        if (result == -1) {
                            choiceResult = MenuStore.getSelectedIndex(itemKey);
                            TabPanel.handleInput(itemKey, 3);
                            tabIndex = TabPanel.getSelectedIndex(itemKey);
                            String menuResult = MenuStore.update(itemKey, 3);
                            if (menuResult.endsWith("2")) {
                                if (hasRetry) {
                                    if (choiceResult == 0) {
                                        result = 0;
                                        BaseInput.clearState();
                                        GameUI.lastActionTime = 0L;
                                    } else if (choiceResult == 1) {
                                        result = 1;
                                        BaseInput.clearState();
                                        GameUI.lastActionTime = 0L;
                                    } else if (choiceResult == 2) {
                                        result = 2;
                                        BaseInput.clearState();
                                        GameUI.lastActionTime = 0L;
                                    } else if (choiceResult == 3) {
                                        result = 3;
                                        BaseInput.clearState();
                                        GameUI.lastActionTime = 0L;
                                    }
                                } else if (choiceResult == 0) {
                                    result = 0;
                                    BaseInput.clearState();
                                    GameUI.lastActionTime = 0L;
                                } else if (choiceResult == 1) {
                                    result = 1;
                                    BaseInput.clearState();
                                    GameUI.lastActionTime = 0L;
                                } else if (choiceResult == 2) {
                                    result = 2;
                                    BaseInput.clearState();
                                    GameUI.lastActionTime = 0L;
                                }
                            } else if (!hasRetry) {
                                // Key 262144 is the shortcut for the last choice, which closes the
                                // detail view.
                                if (BaseInput.isSingleKeyPressed(262144)) {
                                    result = 2;
                                    BaseInput.clearState();
                                    GameUI.lastActionTime = 0L;
                                }
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                result = 3;
                                BaseInput.clearState();
                                GameUI.lastActionTime = 0L;
                            }
                        }
                    } else {
                        BaseInput.clearState();
                        GameUI.lastActionTime = 0L;
                        result = 2;
                    }

                    if (hasRetry) {
                        if (result == 0) {
                            GameUI.showLoading(LocalizedText.getText(122, "di_\u63d0\u793a\u62a2\u57ce\u593a\u5b9d", null));
                            claimFlag = 1;
                            sendCancelCmd();
                            return -1;
                        }
                        if (result == 1) {
                            // The expedition opens only when the player type lies inside the
                            // city's inclusive range [min, max] in cityPositions.
                            if (cityPositions[selectedIndex][0] <= PlayerData.type
                                    && cityPositions[selectedIndex][1] >= PlayerData.type) {
                                actionState = actionC;
                                ExpeditionPanel.openExpedition(null, 12, cityIds[selectedIndex], cityNames[selectedIndex]);
                                return result;
                            }
                            GameUI.showTip(LocalizedText.getText(123, "di_\u63d0\u793a\u7b49\u7ea7\u4e0d\u7b26", null));
                            return result;
                        }
                        if (result == 2) {
                            // An empty emptyText means the text is not loaded yet. It is requested
                            // first, and loadFileText opens the panel once the text arrives.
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
                        GameUI.showTip(LocalizedText.getText(123, "di_\u63d0\u793a\u7b49\u7ea7\u4e0d\u7b26", null));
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

                if (actionState == actionB) {
                    if (checkDrenaCommand() != 0) {
                        return -1;
                    }
                    actionState = actionA;
                    return -1;
                }

                if (actionState == actionC) {
                    int result = ExpeditionPanel.updateExpedition();
                    // An expedition result of 0 or -100 means the panel was closed, so the flow
                    // returns to the join menu.
                    if (result != 0 && result != -100) {
                        return result;
                    }
                    actionState = actionA;
                    showJoinMenu();
                    return result;
                }

                if (actionState == actionD) {
                    int result = GameUI.updateDialog();
                    if (result != 0) {
                        // A dialog result of -1 both returns the result and falls back to the
                        // detail menu.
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
            // Once the fallback or input panel finishes (result 0), the flow returns to the city
            // list.
            state = idleState;
            return -1;
        }

        int result = -1;
        if (MainFrame.update() != 0) {
            if (cityNames != null) {
                boolean needRequest = false;
                // Any expired city timer throws away the whole city table and re-requests it from
                // the start. Only the first expired entry is cleared here.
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

            // With no names and nothing loaded, the list is requested. loadedRecordCount records
            // how many rows were in place when the request was made.
            if (cityNames == null && loadedRecordCount == 0) {
                claimedRounds = 0;
                claimFlag = 0;
                sendCancelCmd();
                loadedRecordCount = cityRecordCount;
            } else {
                short[] listRect = new short[] { (short) (MainFrame.contentRect[0] + 5), (short) (MainFrame.contentRect[4] + 5), (short) (MainFrame.contentRect[2] - 10), (short) (MainFrame.contentRect[5] - 10) };
                // List rows are three font lines high, but never less than 56 pixels.
                int rowHeight = fontHeight * 3;
                if (rowHeight < 56) {
                    rowHeight = 56;
                }
                // Items are added only when addList creates a new list, so they are not duplicated
                // on later frames.
                if (ScrollList.addList(cmdListKey, listRect) == 0) {
                    for (int i = 0; i < cityRecordCount; i++) {
                        ScrollList.addItem(cmdListKey, rowHeight);
                    }
                }
            }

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
                        if (touch == ScrollList.getItemCount(cmdListKey)) {
                            canSelect = false;
                            // This check is always true, so reaching the item count always sets
                            // scrollLock.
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
                        GameUI.needRepaint = true;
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

        if (result == 0) {
            // A detail page is requested only for cities in state 1 that have a running timer.
            // Other cities go straight to the entry view.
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
                GameUI.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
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
            // Packet 6420 with a single zero byte is sent, and currentKey is cleared before it
            // goes out.
            PacketBuffer.addPacket((short) 6420, new byte[] { 0 });
            GameUI.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
        } else if (result == 3) {
            // Result 3 (closed or back) is reported to the caller as 0.
            return 0;
        }

        return result;
    }

    /**
     * While the kill-message popup is active, it takes all input. Its closing button or frame
     * drops the popup and its command group.
     */
    public static int updateKillMessage() {
        if (isActive) {
            if (MainFrame.update() != 0) {
                int touch = OverlayManager.handleGroupTouch("NEWKILLMSGCMD");
                if (touch == 0) {
                    ExpeditionPanel.requestExpedition(11, ExpeditionPanel.getExpeditionTarget(), PlayerData.currentRoleId, (byte) 0, (byte) 0, (byte) 0, -1L);
                    GameUI.showLoading(LocalizedText.getText(621, "di_\u8054\u7f51\u51fa\u5f81", null));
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
     * This is the callback after the drena text is read. pendingSwitch decides whether
     * pendingState is restored as the page state or as the action state before the panel is shown.
     */
    public static void loadFileText(String key) {
        emptyText = BaseIO.readUTF(key);
        GameUI.inputPending = false;
        if (pendingSwitch) {
            state = pendingState;
        } else {
            actionState = pendingState;
        }
        showDrenaPanel(emptyText);
    }
}
