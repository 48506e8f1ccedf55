package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.TextTable;
import valneRen.data.Wallet;
import valneRen.game.ui.ButtonGroup;
import valneRen.game.ui.ListView;
import valneRen.game.ui.Panel;
import valneRen.game.ui.TabList;

public class GeneralPanel {
    public static int searchButtonIndex;
    public static String[] generalNames;
    public static int listState;
    public static int searchFocus;
    public static int[] goldButtonRect;
    public static int[] itemButtonRect;
    public static int[] backButtonRect;
    public static int lastResult;
    public static int[] helpButtonRect;
    public static int detailSelection;
    public static int exchangeType;
    public static short[] detailValues;
    public static int confirmStep;
    public static int[] listBackButtonRect;
    public static int listFocus;
    public static int listCount;
    public static int listItemHeight;
    public static int listScrollIndex;
    public static byte state;
    public static int selectedGeneral;
    public static String generalName;
    public static short epicLevel;
    public static int tabFocus;
    public static short itemCost;
    public static int tabIndex;
    public static String titleText;
    public static short goldCost;
    public static short costItemId;
    public static boolean hEnabled;
    public static boolean alreadyOwned;
    public static int loadCount;
    public static int[] leftButtonRect;
    public static int[] secondButtonRect;
    public static int[] rightButtonRect;
    public static int[] pageBarRect;
    public static int listOffset;
    public static int currentTab;
    public static String requestText;
    public static int pageNumber;
    public static short[] headerValues;
    /**
     * Read once when the class is initialised. It is not updated if the screen size changes later.
     */
    public static final int screenHeight = BaseUtil.getScreenH();
    public static String noticeText;
    public static String pageText;
    public static String gAllianceLabel;
    public static String searchFrameKey;
    public static String searchButtonsKey;
    public static String[] inputKeys;
    public static String[] inputValues;
    public static String generalListKey;
    public static String tabKey;
    public static String famousListKey;
    public static final short[][] tabRects;

    /**
     * Runs one frame of the panel state machine. A return of -1 means stay in this panel. Any
     * other value is a result from a dialog or sub-action, or 0 when the search screen is left,
     * and is passed up to the caller unchanged.
     */
    public static int processState() {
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
                    if (epicLevel == 0 && Wallet.gold < goldCost) {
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
                    int owned = PlayerData.sumCountByKey((long) costItemId);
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
                        Me_GameAction.startAction();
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
                    Panel.update("MINGJIANGHUACHE", 3);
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
                        listScrollIndex = ListView.update(generalListKey, 3);
                        if (ListView.size(generalListKey) != 0) {
                            int scroll = listScrollIndex;
                            if (scroll >= 10000) {
                                listScrollIndex = scroll - 10000;
                                listFocus = 0;
                                selectedGeneral = ListView.getSelected(generalListKey);
                                confirmed = 1;
                            } else if (scroll == ListView.size(generalListKey)) {
                                // If size is 5, an index of 5 becomes 4.
                                if ((listScrollIndex = ListView.size(generalListKey) - 1) == ListView.size(generalListKey) - 1) {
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
                                    selectedGeneral = ListView.getSelected(generalListKey);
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
                    // selectedGeneral must index into generalNames. It is only set from
                    // ListView.getSelected above, so both must describe the same rows.
                    sendFamousDetail(0L, generalNames[selectedGeneral]);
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
                        TabList.update(tabKey, 3);
                        tabIndex = TabList.getSelected(tabKey);
                        String buttonState = ButtonGroup.update(tabKey, tabFocus != 1 ? 2 : focusedMode);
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
                    int actionResult = Me_GameAction.getActionResult();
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
                    int frameResult = Panel.update(searchFrameKey, searchFocus == 0 ? 3 : 2);
                    searchButtonIndex = ButtonGroup.getSelected(searchButtonsKey);
                    // Focus moves to the buttons when the frame reports 2, or when state element 3
                    // has reached element 7.
                    if (frameResult == 2 || Panel.getState(searchFrameKey)[3] >= Panel.getState(searchFrameKey)[7]) {
                        searchFocus = 1;
                    }
                    if (searchButtonIndex == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                        searchFocus = 0;
                        BaseInput.clearState();
                    }
                    if (ButtonGroup.update(searchButtonsKey, searchFocus == 1 ? 3 : 2).endsWith("2")) {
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
                sendGeneralSearch(inputValues[0]);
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
                TabList.reset("famousGeneralLable");
                TabList.create("famousGeneralLable", tabBounds);
                // One tab is added per entry in tabRects, each with empty text.
                for (int index = 0; index < tabRects.length; index++) {
                    TabList.addItem("famousGeneralLable", tabRects[index], "", false, (byte) 44);
                }
                currentTab = 0;
                // Cached pages and both ClearMe slots are emptied before the first page request,
                // so stale entries from an earlier visit are not shown with page 1.
                ClearCache();
                ClearMe(0);
                ClearMe(1);
                pageNumber = 1;
                sendFamousListReq(0, 1);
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
                secondButtonRect = new int[]{LayoutHelper.stepOffset(buttonWidth, gap, 2, bounds[0]), top, buttonWidth, buttonHeight};
                rightButtonRect = new int[]{bounds[0] + bounds[2] - buttonWidth, GameUi.closeY, buttonWidth, buttonHeight};
                pageBarRect = new int[]{LayoutHelper.alignX(buttonWidth, 2, GameUi.dialogRect[0] + buttonWidth + gap),
                        LayoutHelper.alignY(buttonHeight, 2, GameUi.closeY), GameUi.getCountBarWidthTriple(), GameUi.getBarHeight()};
                // Rows are never shorter than 60 pixels. A scaled font height of 45 gives 60.
                if ((listItemHeight = LayoutHelper.fontHeightScaled(famousListKey, 3)) < 60) {
                    listItemHeight = 60;
                }
                // The selection, scroll index and offset are reset together so the new page opens
                // at its first row.
                ListView.setSelected(famousListKey, 0);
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
        updateDisplay();
        return -1;
    }
}
