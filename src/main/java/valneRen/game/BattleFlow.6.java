package valneRen.game;

import common.util.text.build.Concat;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.Clock;
import valneRen.PageMain;
import valneRen.conn.Requests;
import valneRen.data.CopyData;
import valneRen.data.GeneralSlots;
import valneRen.data.ItemData;
import valneRen.data.Options;
import valneRen.data.ScriptIndex;
import valneRen.data.TextRes;
import valneRen.game.widgets.FreeMenu;
import valneRen.game.widgets.ListMenu;
import valneRen.game.widgets.Widget;
import valneRen.gameHD.TouchInput;
import valneRen.gameHD.widget.CmdGroup;

/**
 * Static state for the chapter / copy selection flow. The chestRows and chestOpened arrays are
 * indexed [rowIndex][colIndex]: a row is a chapter and a column is a copy within it. menuState2
 * chooses which handler screen is active next.
 */
public class BattleFlow {
    public static byte joinState;
    public static short[][] chestRows;
    public static short groupId;
    public static int rowHeight;
    public static boolean[][] chestOpened;
    public static byte mode;
    public static byte battleState;
    public static int rowIndex;
    public static int createIndex;
    public static boolean needRefresh;
    public static int colIndex;
    public static short[] backRect;
    public static short[] cancelRect;
    public static int pageStart;
    public static int rowY;
    public static int menuState;
    public static int pageCount;
    public static int boxHeight;
    public static byte actionType;
    public static boolean copyerCmdPending;
    public static int hintCount;
    public static String[] helpTexts;
    public static int[] colorTable;
    public static short[] itemIds;
    public static byte difficulty;
    public static byte lastChoice;
    public static byte flowStep;
    public static short copyerId;
    public static byte exitCode;
    public static String[] groupNames2;
    public static boolean busy;
    public static byte menuState2;
    public static boolean active;
    public static boolean paused;
    public static boolean[] chapterKnown;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int frame;
    public static int bottomMargin;
    public static byte loadFlag;
    public static byte dropState;
    public static boolean confirmed;
    public static String btnKeyA;
    public static String cmdName;
    public static String panelId;
    public static String itemKey;
    public static int buttonGap;
    public static String confirmKey;
    public static String footerText;
    public static boolean[] copyerOptions;
    public static String titleKey;

    /**
     * Handles touch on the copy picker page. It always returns -1, so the caller stays on this
     * page. Progress is signalled by setting menuState2 (3 for the action panel, 12 while waiting
     * for resources).
     */
    public static int handleChooseCopyer() {
        int enterCopy = CmdGroup.handleGroupTouch(cmdName);
        if (enterCopy >= 0) {
            // The bounds check runs against the colIndex from before this touch, before colIndex
            // is moved to pageStart + enterCopy. The new column is therefore not range-checked
            // here.
            if (chestOpened[rowIndex] == null || chestOpened[rowIndex].length - 1 < colIndex) {
                return -1;
            }
            // The touched button index is relative to the visible page. For example, with
            // pageStart 2 and the third button touched (index 2), the selected column is 4.
            colIndex = pageStart + enterCopy;
        }
        // The arrow rectangles are built lazily. layoutSelection must run before backRect or
        // cancelRect are read below.
        if (backRect == null) {
            layoutSelection();
        }
        if (TouchInput.isInPanel(backRect[0], backRect[1], backRect[2], backRect[3])) {
            // The back arrow stops at the first page, so pageStart never goes below 0.
            if (pageStart != 0) {
                pageStart--;
            }
        } else if (TouchInput.isInPanel(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]) && CmdGroup.getGroupItemCount(cmdName) + pageStart < chestRows[rowIndex].length) {
            pageStart++;
        }
        if (CmdGroup.handleGroupTouch("ChooseCrossEnterCMD") == 0) {
            // Only a column whose chestOpened flag is set can be entered. Any other column shows a
            // "cannot challenge" tip.
            if (chestOpened[rowIndex][colIndex]) {
                DynamicScripts.loadNotchRecords();
                int i = 0;
                boolean flag = false;
                // Linear search of the notch records for this copy's id. If nothing matches, i is
                // reset to 0 and flag stays false.
                while (true) {
                    if (i >= DynamicScripts.notchRecordCount) {
                        i = 0;
                        break;
                    } else if (DynamicScripts.notchRecords[i][0] == chestRows[rowIndex][colIndex]) {
                        flag = true;
                        break;
                    } else {
                        i++;
                    }
                }
                // Unless the channel is "003" or the record's second field is 1, the copy's
                // scripts are sent to the server for a version check before entry.
                if (!AppConfig.getChannelId().equals("003") && (!flag || DynamicScripts.notchRecords[i][1] != 1)) {
                    int c2 = CopyData.indexOf(chestRows[rowIndex][colIndex]);
                    String[] strArr = (String[]) null;
                    if (c2 >= 0) {
                        // First pass: count the non-empty intro, stage and battle scripts plus the
                        // extra script ids. This count sizes strArr exactly for the fill pass
                        // below. For example, intro and battle present with two extras gives 4
                        // entries.
                        int i2 = CopyData.introScripts[c2] == null || CopyData.introScripts[c2].equals("") ? 0 : 1;
                        if (CopyData.stageScripts[c2] != null && !CopyData.stageScripts[c2].equals("")) {
                            i2++;
                        }
                        if (CopyData.battleScripts[c2] != null && !CopyData.battleScripts[c2].equals("")) {
                            i2++;
                        }
                        if (CopyData.extraScriptIds[c2] != null) {
                            i2 += CopyData.extraScriptIds[c2].length;
                        }
                        strArr = new String[i2];
                        // Second pass: fill in the same order the first pass counted. i3 is the
                        // next free slot, and the extra scripts take the slots after it.
                        int i3 = 0;
                        if (CopyData.introScripts[c2] != null && !CopyData.introScripts[c2].equals("")) {
                            strArr[0] = CopyData.introScripts[c2];
                            i3 = 0 + 1;
                        }
                        if (CopyData.stageScripts[c2] != null && !CopyData.stageScripts[c2].equals("")) {
                            strArr[i3] = CopyData.stageScripts[c2];
                            i3++;
                        }
                        if (CopyData.battleScripts[c2] != null && !CopyData.battleScripts[c2].equals("")) {
                            strArr[i3] = CopyData.battleScripts[c2];
                            i3++;
                        }
                        for (int i4 = 0; i4 < CopyData.extraScriptIds[c2].length; i4++) {
                            strArr[i3 + i4] = ScriptIndex.getFileName(CopyData.extraScriptIds[c2][i4]);
                        }
                    }
                    // Builds a comma-separated name list with no trailing comma, for example
                    // "a,b,c". It is sent as the name parameter.
                    String str = "";
                    for (int i5 = 0; i5 < strArr.length; i5++) {
                        str = Concat.newBuilder(str).append(strArr[i5]).toString();
                        if (i5 != strArr.length - 1) {
                            str = Concat.concat(str, ",");
                        }
                    }
                    // j ends up as the smallest dynamicsRecordId seen across the scripts, starting
                    // from the first value read. It is sent as the date parameter, so the server
                    // compares against the oldest cached copy.
                    long j = -1;
                    for (int i6 = 0; i6 < strArr.length; i6++) {
                        // A script that is not cached yet but is bundled locally under /script/ is
                        // copied into the record store. Each record holds the name, a timestamp
                        // and the raw bytes, in that order.
                        if (DynamicScripts.findDynamicScriptId(strArr[i6]) == -1) {
                            String str2 = strArr[i6];
                            if (!(str2 == null || str2.equals("") || !BaseIO.isLocalExit("/script/" + str2))) {
                                BaseIO.openDis("/script/" + str2, "dy_script");
                                byte[] dis2ByteArray = BaseIO.dis2ByteArray("dy_script");
                                BaseIO.closeDis("dy_script");
                                long e = Clock.now();
                                BaseIO.openDos("dynamics_sc");
                                BaseIO.writeUTF("dynamics_sc", str2);
                                BaseIO.writeLong("dynamics_sc", e);
                                BaseIO.writeByteArray("dynamics_sc", dis2ByteArray);
                                byte[] dos2DataArray = BaseIO.dos2DataArray("dynamics_sc");
                                BaseIO.closeDos("dynamics_sc");
                                BaseIO.openRms("dynamics_scripts1.34");
                                // Record ids here are dynamicsCount + 2. The count is incremented
                                // right after writing, so the next new script goes to the
                                // following record.
                                BaseIO.setRecord("dynamics_scripts1.34", DynamicScripts.dynamicsCount + 2, dos2DataArray);
                                BaseIO.closeRms("dynamics_scripts1.34");
                                DynamicScripts.incrementDynamicsCount();
                                DynamicScripts.dynamicsRecordId = e;
                            }
                        }
                        if (j == -1) {
                            j = DynamicScripts.dynamicsRecordId;
                        }
                        if (DynamicScripts.dynamicsRecordId < j) {
                            j = DynamicScripts.dynamicsRecordId;
                        }
                    }
                    // The method then waits on request 91. The script name cache is cleared and
                    // the wait dialog cannot be closed, with a 60000 ms timeout. The start time is
                    // stored so the response can be matched to this request.
                    menuState2 = 12;
                    DynamicScripts.scriptNamesCache = null;
                    DynamicScripts.rmsByteCache = 1;
                    String sb = new StringBuilder().append("resource/list.action?path=").append(DynamicScripts.playerNickname).append("&name=").append(str).append("&pageSize=").append(30).append("&date=").append(j).append("&target=2,3,4,5").toString();
                    Requests.send(91, sb);
                    Dialogs.showWaiting(TextRes.getText(1190, "di_\u8054\u7f51\u8d44\u6e90\u7248\u672c", (String[][]) null));
                    Dialogs.closable = false;
                    Dialogs.timeoutMs = 60000;
                    DynamicScripts.cachedScriptVersion = PageMain.getCurTime();
                    Dialogs.dirty = false;
                    return -1;
                }
                // Expedition copies use actionType 0 and all others use 1. This picks which option
                // list handleActionMenu serves.
                if (CopyData.isExpeditionCopy(chestRows[rowIndex][colIndex])) {
                    actionType = 0;
                } else {
                    actionType = 1;
                }
                layoutResultPanel();
                menuState2 = 3;
            } else {
                Dialogs.showTip(TextRes.getText(2765, "di_\u5f53\u524d\u526f\u672c\u4e0d\u53ef\u6311\u6218", (String[][]) null), 1);
            }
        }
        return -1;
    }

    /**
     * Handles the action panel for the chosen copy. It returns 0 to leave the panel and -1 to
     * stay.
     */
    public static int handleActionMenu() {
        // While the new-copyer message is up, only its two buttons are handled. 0 sends the
        // expedition request; 1 closes the message and clears helpTexts.
        if (copyerCmdPending) {
            int handleGroupTouch = CmdGroup.handleGroupTouch("NEWCOPYERCMDMSG");
            if (handleGroupTouch == 0) {
                Expedition.sendExpedition(14, Expedition.openEntryAction(), packKey(chestRows[rowIndex][colIndex], 4, 0, -1L), (byte) 0, (byte) 0, (byte) 0, -1L);
                Dialogs.showWaiting(TextRes.getText(621, "di_\u8054\u7f51\u51fa\u5f81", (String[][]) null));
            } else if (handleGroupTouch == 1) {
                copyerCmdPending = false;
                helpTexts = null;
                CmdGroup.removeGroup("NEWCOPYERCMDMSG", true);
            }
            return -1;
        } else if (Expedition.canDrag && (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3)) {
            Expedition.selectMenuOption();
            return -1;
        } else {
            if (TouchInput.handleBackInput() == 0) {
                PageMain.invokeReturn();
            }
            if (actionType == 2) {
                if (InfoPanel.handleReturnButton() == 0) {
                    return 0;
                }
            } else {
                Expedition.selectMenuOption();
            }
            // pollInput 0 means the dialog is idle, so the list scrolling and focus logic runs. 2
            // means an option was confirmed.
            int pollInput = Dialogs.pollInput();
            if (pollInput == 0) {
                int i3 = Dialogs.layoutY + 10;
                int i4 = BaseRes.getResHeight(2933, 0) + i3 + buttonGap + 10;
                int i5 = Concat.remaining(Dialogs.layoutY + Dialogs.layoutH - 4, bottomMargin, 5, i4);
                // menuState 1 means focus is on the option list. Pressing key 1 on the first item
                // while the box is taller than the room available moves focus back to the
                // scrolling text (menuState 0).
                if (menuState == 1 && FreeMenu.getSelectedIndex(panelId) == 0 && BaseInput.isSingleKeyPressed(1)) {
                    if (boxHeight > i5 - buttonGap) {
                        menuState = 0;
                    }
                    BaseInput.clearState();
                } else if (menuState == 1 && FreeMenu.getSelectedIndex(panelId) == FreeMenu.indexOfFreeItem(panelId) - 1 && BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                }
                // These two keys jump to the first or last item and reset the text scroll.
                if (BaseInput.isSingleKeyPressed(131072)) {
                    Dialogs.resetScroll();
                    FreeMenu.setSelectedIndex(panelId, 0);
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    Dialogs.resetScroll();
                    FreeMenu.setSelectedIndex(panelId, FreeMenu.indexOfFreeItem(panelId) - 1);
                    BaseInput.clearState();
                }
                // FreeMenu.update reports its result through the last character of the returned
                // string. "2" means confirm. "1" means focus moved onto the list.
                String update = FreeMenu.update(panelId, menuState == 1 ? 3 : 2);
                pageCount = FreeMenu.getSelectedIndex(panelId);
                if (update.endsWith("2")) {
                    pollInput = 2;
                } else if (update.endsWith("1")) {
                    menuState = 1;
                    return -1;
                }
                int state = Widget.getState(itemKey, 3);
                // Focus moves to the list once the text box overflows and either the widget
                // reaches state 2 or the scroll offset (props[3]) reaches its limit (props[7]).
                if (boxHeight > i5 - buttonGap && (state == 2 || Widget.getProps(itemKey)[3] >= Widget.getProps(itemKey)[7])) {
                    menuState = 1;
                    if (state == 2) {
                        BaseInput.clearState();
                    }
                }
            }
            if (pollInput == 2) {
                // The option indices depend on actionType. For expedition copies: 0 is attack, 1
                // is drops, 2 is exit. For other copies: 0 is submit, 1 is a costed single
                // challenge, 2 is drops, 3 is exit.
                if (actionType == 0) {
                    if (pageCount == 0) {
                        // The attack needs at least one general selected; otherwise a tip asks the
                        // player to choose one.
                        if (Expedition.openUnitAction() > 0) {
                            Formation.generalKey = GeneralSlots.getSlotIdAt(0);
                            menuState2 = 7;
                            confirmed = false;
                            if (Expedition.curExpedId == -1) {
                                Expedition.showExpedPage(GeneralSlots.getSlotIdAt(0));
                            }
                            long[] openEntryAction = Expedition.openEntryAction();
                            long packKey = packKey(chestRows[rowIndex][colIndex], 4, 0, -1L);
                            StringBuilder sb = new StringBuilder();
                            Concat.appendText(947, "di_\u526f\u672c", (String[][]) null, sb, "\u300a");
                            Expedition.startEnemyEncounter(openEntryAction, 14, packKey, sb.append(CopyData.getName(chestRows[rowIndex][colIndex])).append("\u300b").toString());
                        } else {
                            Dialogs.showTip(TextRes.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", (String[][]) null), 1);
                        }
                    } else if (pageCount == 1) {
                        menuState2 = 9;
                        showDropPanel();
                    } else if (pageCount == 2) {
                        return 0;
                    }
                } else if (actionType == 1) {
                    if (pageCount == 0) {
                        menuState2 = 4;
                        submitSelection();
                    } else if (pageCount == 1) {
                        if (Expedition.openUnitAction() > 0) {
                            menuState2 = 19;
                            // The first cost item's name is used. If that name is empty, a generic
                            // item word is used instead. The amount is then shown in the
                            // confirmation text.
                            String h = ItemData.getName(CopyData.getCostItems(chestRows[rowIndex][colIndex])[0][0]).equals("") ? TextRes.getText(2285, "di_\u9053\u5177", (String[][]) null) : ItemData.getName(CopyData.getCostItems(chestRows[rowIndex][colIndex])[0][0]);
                            String text = Concat.appendToString(new StringBuilder(), CopyData.getCostItems(chestRows[rowIndex][colIndex])[0][1], "");
                            String message = TextRes.getText(1143, "re_\u63d0\u793a\u5355\u6311\u6d88\u8017", new String[][]{new String[]{"\u6570\u91cf", h}, new String[]{"\u9053\u5177\u540d", Concat.concat(text, "")}});
                            // groupId and joinState 1 record which copy the pending confirm dialog
                            // refers to. The confirm result is handled elsewhere.
                            groupId = chestRows[rowIndex][colIndex];
                            joinState = 1;
                            Dialogs.showConfirm(message, 0);
                        } else {
                            Dialogs.showTip(TextRes.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", (String[][]) null), 1);
                        }
                    } else if (pageCount == 2) {
                        menuState2 = 9;
                        showDropPanel();
                    } else if (pageCount == 3) {
                        return 0;
                    }
                } else if (actionType == 2 && pageCount == 0) {
                    lastChoice = -1;
                    // Difficulty 3 always goes through the server request. Otherwise the local
                    // intro battle script plays once, only under these channel, server, language
                    // and platform conditions, and the fourth notch field then marks it as played.
                    if (difficulty != 3) {
                        DynamicScripts.loadNotchRecords();
                        int i5 = 0;
                        boolean z = false;
                        while (true) {
                            if (i5 >= DynamicScripts.notchRecordCount) {
                                i5 = 0;
                                break;
                            } else if (DynamicScripts.notchRecords[i5][0] == copyerId) {
                                z = true;
                                break;
                            } else {
                                i5++;
                            }
                        }
                        if (!AppConfig.getChannelId().equals("003") && (!z || DynamicScripts.notchRecords[i5][3] != 1) && !Session.isSpecialServer() && !AppConfig.getLanguage().equals("FanTi") && !AppConfig.getPlatform().equals("GMFive")) {
                            battleState = 5;
                            SceneLoader.started = true;
                            dropState = 0;
                            int index = CopyData.indexOf(copyerId);
                            String str = "";
                            if (index >= 0 && CopyData.battleScripts != null) {
                                str = CopyData.battleScripts[index];
                            }
                            ScriptRunner.run(str);
                            busy = true;
                            ScriptRunner.pendingStage = (byte) -1;
                            // Marks this copyer's intro as played, so the next entry skips the
                            // script and sends the open request.
                            DynamicScripts.saveNotchRecords(copyerId, DynamicScripts.notchRecords, 3, DynamicScripts.notchRecordCount);
                            return -1;
                        }
                    }
                    Dialogs.showWaiting(TextRes.getText(1144, "di_\u8054\u7f51\u526f\u672c\u6570\u636e", (String[][]) null));
                    sendOpenRequest();
                }
            }
            return -1;
        }
    }

    /**
     * Handles the chapter list (mode 0) and the create list (mode 1). It returns 0 when the close
     * button is touched.
     */
    public static int handleSelection() {
        if (mode == 0 && groupNames2 != null && needRefresh) {
            needRefresh = false;
            buildSelectPanel();
        }
        if (mode == 0 && groupNames2 != null && needRefresh) {
            needRefresh = false;
            buildSelectPanel();
        }
        int handleGroupTouch = CmdGroup.handleGroupTouch(btnKeyA);
        if (handleGroupTouch == 0) {
            // The help text for each mode is fetched once from the server (slots 10 and 11). After
            // that the cached message is shown.
            if (mode == 0) {
                if (InfoPanel.messages == null || InfoPanel.messages[10] == null) {
                    Dialogs.showWaiting(TextRes.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][]) null));
                    InfoPanel.requestUseItem((byte) 10);
                } else {
                    active = true;
                    InfoPanel.showDialog(InfoPanel.messages[10], (short) 8287, null, 0);
                }
            } else if (mode == 1) {
                if (InfoPanel.messages == null || InfoPanel.messages[11] == null) {
                    Dialogs.showWaiting(TextRes.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][]) null));
                    InfoPanel.requestUseItem((byte) 11);
                } else {
                    paused = true;
                    InfoPanel.showDialog(InfoPanel.messages[11], (short) 8287, null, 0);
                }
            }
        } else if (handleGroupTouch == 1) {
            return 0;
        }
        if (mode == 0) {
            int handleInput2 = ListMenu.handleInput(btnKeyA, 3);
            // list entries are reported as 10000 + index
            if (handleInput2 != ListMenu.getItemCount(btnKeyA) && handleInput2 > -100 && handleInput2 >= 10000) {
                rowIndex = handleInput2 - 10000;
                if (chapterKnown[rowIndex]) {
                    // Finds the first copy in the chapter that is not yet opened. z2 records
                    // whether such a copy exists.
                    int i2 = 0;
                    boolean z2 = false;
                    while (true) {
                        if (i2 >= chestOpened[rowIndex].length) {
                            break;
                        } else if (!chestOpened[rowIndex][i2]) {
                            z2 = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    if (chestOpened[rowIndex].length <= 0) {
                        Dialogs.showMessage(TextRes.getText(1134, "di_\u63d0\u793a\u8be5\u7ae0\u65e0\u5173", (String[][]) null));
                    } else {
                        flowStep = 0;
                        if (z2) {
                            // The cursor starts on the last opened copy. If every copy is opened
                            // it starts on the final one. For example, with opened flags [t,t,f]
                            // it starts on column 1.
                            colIndex = i2 > 0 ? i2 - 1 : 0;
                        } else {
                            colIndex = chestOpened[rowIndex].length > 0 ? chestOpened[rowIndex].length - 1 : 0;
                        }
                        // layoutSelection must run before calcPageStart so the page size is known
                        // when the start page is computed.
                        layoutSelection();
                        if (z2) {
                            calcPageStart(i2 > 0 ? i2 - 1 : 0);
                        } else {
                            calcPageStart(chestOpened[rowIndex].length > 0 ? chestOpened[rowIndex].length - 1 : 0);
                        }
                        menuState2 = 2;
                        menuState2 = 1;
                    }
                } else {
                    Dialogs.showTip(TextRes.getText(1133, "di_\u63d0\u793a\u8be5\u7ae0\u672a\u89e3", (String[][]) null), 1);
                }
            }
            handleChooseCopyer();
        } else if (mode == 1) {
            int handleInput3 = ListMenu.handleInput(btnKeyA, 3);
            if (handleInput3 != ListMenu.getItemCount(btnKeyA) && handleInput3 > -100 && handleInput3 >= 10000) {
                createIndex = handleInput3 - 10000;
                // Loads the four saved create options in their stored order: vibrate, full screen,
                // help, debug. A missing store or record leaves the current Options values
                // unchanged.
                if (BaseIO.isRmsExist("king_copyercreate34")) {
                    BaseIO.openRms("king_copyercreate34");
                    if (BaseIO.isRecordExist("king_copyercreate34", 1)) {
                        byte[] record = BaseIO.getRecord("king_copyercreate34", 1);
                        if (record != null) {
                            BaseIO.openDis(record, "king_copyercreate34");
                            Options.vibrateOn = BaseIO.readBoolean("king_copyercreate34");
                            Options.fullScreen = BaseIO.readBoolean("king_copyercreate34");
                            Options.showHelp = BaseIO.readBoolean("king_copyercreate34");
                            Options.debugMode = BaseIO.readBoolean("king_copyercreate34");
                            BaseIO.closeDis("king_copyercreate34");
                        }
                    }
                    BaseIO.closeRms("king_copyercreate34");
                }
                copyerOptions[0] = Options.vibrateOn;
                copyerOptions[1] = Options.fullScreen;
                copyerOptions[2] = Options.showHelp;
                copyerOptions[3] = Options.debugMode;
                // The fifth option is always on when the create panel opens.
                copyerOptions[4] = true;
                menuState2 = 6;
                String[] strArr = {"selfCountry", "selfArmy", "selfTeacher", "selfBrother", "startFlight", "createGroupSet", "createroupReturn"};
                int i4 = InfoPanel.dialogRect[0] + 5;
                int i5 = InfoPanel.dialogRect[4] + 5;
                int i6 = InfoPanel.dialogRect[2] - 10;
                int i7 = InfoPanel.dialogRect[5] - 10;
                FreeMenu.removeMenu(footerText, true);
                // The dialog height is split into 9 rows. The toggles start two rows down and are
                // vertically centred within a row.
                rowHeight = i7 / 9;
                int i8 = rowHeight * 2 + i5;
                int resWidth = BaseRes.getResWidth(1656, 0);
                int resHeight = BaseRes.getResHeight(1656, 0);
                int i10 = Concat.centered(rowHeight, resHeight, 2, i8);
                if (FreeMenu.addFreeMenu(footerText) == 0) {
                    // Five toggles are right-aligned 15 px in from the dialog edge. After the
                    // fifth, the position advances by two rows instead of one.
                    for (int i9 = 0; i9 < 5; i9++) {
                        Widget.createBlank(strArr[i9], resWidth, resHeight);
                        FreeMenu.addPositionedItem(footerText, strArr[i9], ((i4 + i6) - resWidth) - 15, i10);
                        if (i9 == 4) {
                            i10 += rowHeight * 2;
                        } else {
                            i10 += rowHeight;
                        }
                    }
                    Widget.createImageButton(strArr[5], 40, 3704, 3704, "", frame);
                    Widget.createImageButton(strArr[6], 40, 2547, 2547, "", frame);
                    FreeMenu.addPositionedItem(footerText, strArr[5], InfoPanel.dialogRect[0], InfoPanel.closeY);
                    FreeMenu.addPositionedItem(footerText, strArr[6], (InfoPanel.dialogRect[0] + InfoPanel.dialogRect[2]) - Dialogs.buttonWidth(40), InfoPanel.closeY);
                }
            }
        }
        return -1;
    }
}
