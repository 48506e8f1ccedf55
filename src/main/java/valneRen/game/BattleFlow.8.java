package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.Main;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.SkillTable;
import valneRen.data.TextTable;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TipPanel;

public class BattleFlow {

    public static boolean active;
    public static boolean paused;
    public static short[][] chestRows;
    public static long[] pageIds;
    public static String[] labels;
    public static int labelIndex;
    public static int pendingFlag;
    public static int cursor;
    public static int itemIndex;
    public static int rowIndex;
    public static int colIndex;
    public static int pageCount;
    public static byte actionType;
    public static byte dropState;
    public static byte mode;
    public static byte menuState2;
    public static byte slotIndex;
    public static int actionCount;
    public static boolean isLocked;
    public static short[] rowRect;
    public static short[] rowRect2;
    public static int itemGap;
    public static boolean busy;
    public static String confirmKey;
    public static boolean confirmed;
    public static int screenHeight = BaseUtil.getScreenH();
    public static short[] dropData;
    public static String menuKey;
    public static String listKey;
    public static String cancelKey;
    public static int groupMode;
    public static int groupIndex;
    public static int memberIndex;
    public static String detailKey2;
    public static int selectedOption;
    public static String copyKey;
    public static boolean[] copyerOptions;
    public static int[][] teamSlots;
    public static long lastActionTime;
    public static boolean refreshPending;
    public static boolean skipNext;
    public static boolean dirty2;

    /**
     * Runs one frame of the current menu state.
     *
     * @return -1 to stay on this page, otherwise a result for the caller
     */
    public static int update() {
        switch (menuState2) {
            case 1: {
                if (active) {
                    if (PanelLayout.updatePopup() == 0) {
                        active = false;
                        menuState2 = 1;
                        enterState((byte) 0);
                    }
                    break;
                }
                if (TipPanel.handleBackInput() == 0) {
                    return 0;
                }
                int result = handleSelection();
                if (result == 0) {
                    return result;
                }
                break;
            }
            case 2:
                enterCopy();
                break;
            case 3: {
                int result = handleActionMenu();
                if (result != 0) {
                    return result;
                }
                menuState2 = 1;
                enterState((byte) 0);
                layoutSelection();
                calcPageStart(colIndex);
                break;
            }
            case 4: {
                if (paused) {
                    if (PanelLayout.updatePopup() == 0) {
                        paused = false;
                        menuState2 = 4;
                        buildRootPanel();
                    }
                    break;
                }
                if (PanelLayout.updateFrame() == 0) {
                    return 3;
                }
                boolean issBack3 = false;
                int key = DrawUtil.getDialogState();
                boolean refresh = false;
                if (key == 0) {
                    if (BaseInput.isPointerAction(1, rowRect[0], rowRect[1], rowRect[2], rowRect[3])) {
                        if (cursor > 0) {
                            cursor--;
                            if (teamSlots == null || teamSlots[cursor] == null) {
                                ScrollList.removeItems(listKey);
                                requestFbGroups(dropData[cursor]);
                                dirty2 = true;
                            } else {
                                drawTeamDetail(cursor * 2);
                            }
                        }
                        BaseInput.clearState();
                    } else if (BaseInput.isPointerAction(1, rowRect2[0], rowRect2[1], rowRect2[2], rowRect2[3])) {
                        if (cursor < dropData.length - 1) {
                            cursor++;
                            if (teamSlots == null || teamSlots[cursor] == null) {
                                ScrollList.removeItems(listKey);
                                requestFbGroups(dropData[cursor]);
                                dirty2 = true;
                            } else {
                                drawTeamDetail(cursor * 2);
                            }
                        }
                        BaseInput.clearState();
                    }
                    if (groupMode == 2 && groupIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                        if (ScrollList.getItemCount(listKey) > 0) {
                            groupMode = 1;
                            MenuStore.setSelectedIndex(detailKey2, MenuStore.indexOfFreeItem(detailKey2) - 1);
                        } else {
                            groupMode = 0;
                        }
                        BaseInput.clearState();
                    } else if (groupMode == 1 && memberIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                        groupMode = 0;
                        BaseInput.clearState();
                    } else if (groupMode == 1 && memberIndex == ScrollList.getItemCount(listKey) - 1 && BaseInput.isSingleKeyPressed(2)) {
                        groupMode = 2;
                        BaseInput.clearState();
                    } else if (groupMode == 0 && BaseInput.isSingleKeyPressed(2)) {
                        if (ScrollList.getItemCount(listKey) > 0) {
                            groupMode = 1;
                        } else {
                            groupMode = 2;
                        }
                        BaseInput.clearState();
                    } else if (groupMode == 0 && BaseInput.isSingleKeyPressed(1)) {
                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                        groupMode = 2;
                        MenuStore.setSelectedIndex(cancelKey, 0);
                        refresh = true;
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        groupMode = 2;
                        MenuStore.setSelectedIndex(cancelKey, 3);
                        refresh = true;
                    }
                    String btnId = MenuStore.update(menuKey, groupMode == 0 ? 3 : 2);
                    if (btnId.endsWith("2")) {
                        refresh = true;
                    } else if (btnId.endsWith("1")) {
                        groupMode = 0;
                        break;
                    }
                    btnId = MenuStore.update(cancelKey, groupMode == 2 ? 3 : 2);
                    groupIndex = MenuStore.getSelectedIndex(cancelKey);
                    if (btnId.endsWith("2")) {
                        refresh = true;
                    } else if (btnId.endsWith("1")) {
                        groupMode = 2;
                        break;
                    }
                    MenuStore.getSelectedIndex(listKey);
                    btnId = MenuStore.update(detailKey2, groupMode == 1 ? 3 : 2);
                    memberIndex = MenuStore.getSelectedIndex(detailKey2);
                    if (btnId.endsWith("2")) {
                        refresh = true;
                    } else if (btnId.endsWith("1")) {
                        groupMode = 1;
                        break;
                    }
                    if (ScrollList.getItemCount(listKey) > 0) {
                        int newSelect = ScrollList.handleInput(listKey, groupMode == 1 ? 3 : 2);
                        ScrollList.getSelected(listKey);
                        int rowHeight = ScrollList.getBounds(listKey)[5] / ScrollList.getItemCount(listKey);
                        short startY = ScrollList.getBounds(listKey)[4];
                        int listItemY = PanelLayout.frameRect[4] + 15 + itemGap;
                        int listHeight = BaseRes.getResHeight(3743, 0) + listItemY;
                        String[] justifyButons = new String[ScrollList.getItemCount(listKey)];
                        // Keep each join button aligned with its scrolled list row
                        for (int i = 0; i < ScrollList.getItemCount(listKey); i++) {
                            justifyButons[i] = LayoutHelper.concatStringInt("createGroupJoin", i);
                            MenuStore.indexOfFreeItem(detailKey2);
                            MenuStore.setItemPosition(detailKey2, justifyButons[i],
                                    MenuStore.getItemX(detailKey2, justifyButons[i]),
                                    ScrollList.getItemOffset(listKey, i) - startY + listHeight + 3);
                        }
                        if (newSelect != ScrollList.getItemCount(listKey) || groupMode != 1) {
                            if (newSelect <= -100) {
                                groupMode = 1;
                                skipNext = true;
                                MenuStore.setSelectedIndex(detailKey2, ScrollList.getSelected(listKey));
                                BaseInput.clearState();
                            } else if (newSelect >= 10000) {
                                BaseInput.clearState();
                            } else if (newSelect == -1 && !dirty2) {
                                BaseInput.clearState();
                            }
                        }
                    }
                }
                if (dirty2) {
                    DrawUtil.needRepaint = true;
                }
                if (key == 2 || refresh) {
                    if (groupMode != 0)
                        if (groupMode == 1) {
                            if (skipNext) {
                                skipNext = false;
                            } else {
                                menuState2 = 4;
                                DrawUtil.showLoading(LocalizedText.getText(1150, "", null));
                                short fbId = dropData[cursor];
                                int groupId = teamSlots[cursor][memberIndex];
                                requestJoinGroup(fbId, groupId, false);
                            }
                        } else if (groupMode == 2) {
                            if (groupIndex == 0) {
                                if (PageMain.getCurTime() / 1000L - lastActionTime >= 10L)
                                    refreshPending = true;
                                if (refreshPending) {
                                    refreshPending = false;
                                    lastActionTime = PageMain.getCurTime() / 1000L;
                                    ScrollList.removeItems(listKey);
                                    requestFbGroups(dropData[cursor]);
                                    dirty2 = true;
                                } else {
                                    DrawUtil.showTimedTip(LocalizedText.getText(1844, "", null), 1);
                                }
                            } else if (groupIndex == 1) {
                                DrawUtil.showLoading(LocalizedText.getText(53, "", null));
                                PanelLayout.openPanel((byte) 11);
                            } else if (groupIndex == 2) {
                                short readyId = findReadyMember(dropData[cursor]);
                                if (readyId >= 0) {
                                    String title = TextTable.getTitle(readyId);
                                    String titlePlayer = (TextTable.getTitle(readyId).equals("")
                                            ? LocalizedText.getText(2285, "", null)
                                            : title);
                                    DrawUtil.showTip(LocalizedText.getText(1151, "", new String[][]{{"", titlePlayer}}));
                                } else {
                                    menuState2 = 5;
                                    enterState((byte) 1);
                                }
                            } else if (groupIndex == 3) {
                                issBack3 = true;
                            }
                        }
                }
                if (!issBack3) {
                    break;
                }
                menuState2 = 3;
                layoutResultPanel();
                break;
            }
            case 5: {
                if (mode == 1 && paused) {
                    if (PanelLayout.updatePopup() == 0) {
                        paused = false;
                    }
                    break;
                } else {
                    int result = handleSelection();
                    if (result == 0) {
                        menuState2 = 4;
                        buildRootPanel();
                        return -1;
                    } else {
                        return result;
                    }
                }
            }
            case 6: {
                boolean issBack6 = false;
                if (PanelLayout.updateFrame() == 0) {
                    issBack6 = true;
                } else {
                    int key = DrawUtil.getDialogState();
                    boolean refresh = false;
                    if (key == 0) {
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            DrawUtil.closeDialog();
                            MenuStore.setSelectedIndex(copyKey, 5);
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            DrawUtil.closeDialog();
                            MenuStore.setSelectedIndex(copyKey, 6);
                            BaseInput.clearState();
                        }
                        String btnId = MenuStore.update(copyKey, 3);
                        selectedOption = MenuStore.getSelectedIndex(copyKey);
                        if (btnId.endsWith("2")) {
                            refresh = true;
                        } else if (btnId.endsWith("1")) {
                            break;
                        }
                    }
                    if (key == 2 || refresh) {
                        if (selectedOption < 5) {
                            if (selectedOption < 4)
                                for (int i = 0; i < 4; i++) {
                                    if (selectedOption != i) copyerOptions[i] = false;
                                }
                            copyerOptions[selectedOption] = !copyerOptions[selectedOption];
                        } else if (selectedOption == 6) {
                            issBack6 = true;
                        } else if (selectedOption == 5) {
                            boolean vibrate = copyerOptions[0];
                            boolean screenSaver = copyerOptions[1];
                            boolean showHistory = copyerOptions[2];
                            boolean debugInfo = copyerOptions[3];
                            AccountData.vibrateOn = vibrate;
                            AccountData.fullScreen = screenSaver;
                            AccountData.showHelp = showHistory;
                            AccountData.debugMode = debugInfo;
                            BaseIO.openDos("king_copyercreate34");
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.vibrateOn);
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.fullScreen);
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.showHelp);
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.debugMode);
                            byte[] settingsData = BaseIO.dos2DataArray("king_copyercreate34");
                            BaseIO.closeDos("king_copyercreate34");
                            BaseIO.openRms("king_copyercreate34");
                            BaseIO.setRecord("king_copyercreate34", 1, settingsData);
                            BaseIO.closeRms("king_copyercreate34");
                            slotIndex = 0;
                            for (int i = 0; i < 4; i++) {
                                if (!copyerOptions[i]) {
                                    slotIndex = 4;
                                    continue;
                                }
                                if (i == 0) slotIndex = 3;
                                else if (i == 1) slotIndex = 2;
                                else if (i == 2) slotIndex = 1;
                                else if (i == 3) slotIndex = 0;
                                break;
                            }
                            StatePixelPanel.statusPhase = GameDataStore.getSlotIdAt(0);
                            confirmed = false;
                            short targetId = dropData[itemIndex];
                            int remoteHold = slotIndex;
                            boolean localHold = copyerOptions[4];
                            long msg = packKey(targetId, remoteHold, (localHold ? 1 : 0), -1L);
                            StringBuilder builder = new StringBuilder();
                            LayoutHelper.appendText(947, "", null, builder, "");
                            ComfiefCommands.sendRequest(null, (byte) 14, msg,
                                    builder.append(SkillTable.getTitle(dropData[itemIndex])).append("").toString());
                            menuState2 = 13;
                        }
                    }
                }
                if (issBack6) {
                    menuState2 = 5;
                    enterState((byte) 1);
                }
                break;
            }
            case 7: {
                int musicResult = ComfiefCommands.pollResponse();
                if (musicResult != 0) {
                    if (musicResult == -100) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                menuState2 = 3;
                layoutResultPanel();
                break;
            }
            case 9: {
                boolean issBack9 = false;
                if (PanelLayout.updateFrame() == 0) {
                    issBack9 = true;
                } else {
                    if (labels != null && isLocked) {
                        isLocked = false;
                        buildListPanel();
                    }
                    String mailId = confirmKey;
                    int keyCode = DrawUtil.getDialogState();
                    labelIndex = ScrollList.getSelected(mailId);
                    byte localGroup = MenuStore.getSelectedIndex(mailId);
                    boolean refresh = false;
                    if (keyCode == 0) {
                        if (pendingFlag == 1 && MenuStore.getSelectedIndex(mailId) == 0 && BaseInput.isSingleKeyPressed(1)) {
                            pendingFlag = 0;
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            pendingFlag = 1;
                            LayoutHelper.clearInputAndShowText(mailId, 1, mailId);
                            break;
                        }
                        String btnId = MenuStore.update(mailId, pendingFlag == 1 ? 3 : 2);
                        if (btnId.endsWith("2")) {
                            BaseInput.clearState();
                            refresh = true;
                        } else if (btnId.endsWith("1")) {
                            pendingFlag = 1;
                            break;
                        }
                        if (ScrollList.getItemCount(mailId) <= 0 && pendingFlag == 0 && !isLocked) {
                            pendingFlag = 1;
                        } else {
                            int newSelect = ScrollList.handleInput(mailId, pendingFlag == 0 ? 3 : 2);
                            if (newSelect != ScrollList.getItemCount(mailId) || pendingFlag != 0) {
                                if (newSelect <= -100) {
                                    pendingFlag = 0;
                                } else if (newSelect >= 10000) {
                                    pendingFlag = 0;
                                    BaseInput.clearState();
                                    refresh = true;
                                }
                            } else {
                                pendingFlag = 1;
                            }
                        }
                    }
                    if (isLocked) {
                        DrawUtil.needRepaint = true;
                    }
                    if (keyCode == 2 || refresh) {
                        if (pendingFlag == 0) {
                            menuState2 = 10;
                            String[] tips = {"statebattleback", "checkroleinfo", "statereturn"};
                            short[] card = {3136, 3703, 2547};
                            String[] page = {"", "", ""};
                            PanelLayout.showPopupMenu(card, tips, page);
                        } else if (pendingFlag == 1 && localGroup == 0) {
                            issBack9 = true;
                        }
                    }
                }
                if (issBack9) {
                    menuState2 = 3;
                    layoutResultPanel();
                }
                break;
            }
            case 10: {
                String mailId = PanelLayout.updatePopupMenu();
                if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutHelper.clearInputAndShowText("statepop", 1, "statepop");
                }
                if (mailId.endsWith("2")) {
                    String[] tips = {"statebattleback", "checkroleinfo", "statereturn"};
                    mailId = LayoutHelper.substringFromEnd(mailId, 1, 0);
                    if (mailId.startsWith(tips[0])) {
                        menuState2 = 9;
                        long id = pageIds[labelIndex];
                        if (id == -1L) {
                            DrawUtil.showTip(LocalizedText.getText(1149, "", null));
                        } else {
                            ActionRunner.runAction(id, 4);
                        }
                    } else if (mailId.startsWith(tips[1])) {
                        int muSize = 1;
                        if (!PlayerData.playerName.equals(labels[labelIndex])) {
                            String nameSubstorng = labels[labelIndex];
                            if (nameSubstorng.endsWith("")) {
                                // Compare the listed name without its suffix to the player's own name
                                String sub = "";
                                for (int i = nameSubstorng.length() - 1; i >= 0; i--) {
                                    sub = LayoutHelper.newBuilderWith(sub).append(nameSubstorng.substring(i, i + 1)).toString();
                                }
                                int key_index = nameSubstorng.length() - sub.indexOf("");
                                String temp = "";
                                for (int curPos = 0; curPos < nameSubstorng.length() - 1 && curPos != key_index - 1; curPos++) {
                                    temp = LayoutHelper.newBuilderWith(temp).append(nameSubstorng.substring(curPos, curPos + 1)).toString();
                                }
                                if (!temp.equals(PlayerData.playerName)) {
                                    muSize = 0;
                                }
                            } else {
                                muSize = 0;
                            }
                        }
                        if (muSize != 0) {
                            PageMain.setStatus(75);
                            RoleMainPanel.currentTab = 0;
                            RoleMainPanel.resetPages();
                        } else {
                            menuState2 = 15;
                            LayoutHelper.sendFormattedNotice(-1L, labels[labelIndex], 53, "", null);
                        }
                    } else if (mailId.startsWith(tips[2])) {
                        BaseInput.clearState();
                        menuState2 = 9;
                    }
                }
                break;
            }
            case 11:
                ResourceLoader.update();
                if (ResourceLoader.isFinished()) {
                    if (NewHandGuide.loadedFlag) {
                        PanelLayout.setActive(true);
                        PanelLayout.clear();
                        ResourceLoader.release();
                        PanelLayout.init();
                        ResourceLoader.reset();
                    }
                    if (SkillTable.isAvailable(chestRows[rowIndex][colIndex])) {
                        actionType = 0;
                    } else {
                        actionType = 1;
                    }
                    layoutResultPanel();
                    menuState2 = 3;
                }
                return -1;

            case 12: {
                boolean issUpdate = false;
                if (AppState.updateState == 1) {
                    AppState.fileNames = AppState.fetchFileList();
                    if (AppState.fileNames != null) {
                        if (AppState.fileNames.length == 0) {
                            issUpdate = true;
                        } else {
                            String[] downloadName = new String[AppState.fileNames.length];
                            String[] path = new String[AppState.fileNames.length];
                            int[] offset = new int[AppState.fileNames.length];
                            // Keep only the part after the last '/'
                            for (int i = 0; i < AppState.fileNames.length; i++) {
                                downloadName[i] = "";
                                for (int j = AppState.fileNames[i].length() - 1; j >= 0; j--) {
                                    downloadName[i] += AppState.fileNames[i].substring(j, j + 1);
                                }
                                offset[i] = AppState.fileNames[i].length() - downloadName[i].indexOf("/");
                                path[i] = AppState.fileNames[i].substring(offset[i], AppState.fileNames[i].length());
                            }
                            AppState.fileNames = path;
                            String tip = LocalizedText.getText(1192, "", new String[][]{{"", "" + AppState.fileNames.length}});
                            DrawUtil.showLoading(tip);
                            DrawUtil.cancelable = false;
                            DrawUtil.timeout = AppState.fileNames.length * 40 * 1000;
                            AppState.updateState = 2;
                            AppState.startTime = PageMain.getCurTime();
                            AppState.fileData = new byte[AppState.fileNames.length][];
                        }
                    } else {
                        DrawUtil.updateConfirm();
                        if (PageMain.getCurTime() - AppState.startTime < 30 * 1000L) {
                            break;
                        }
                        String tip = LocalizedText.getText(1191, "", null);
                        DrawUtil.showTip(tip);
                        menuState2 = 1;
                        break;
                    }
                } else if (AppState.updateState == 2) {
                    DrawUtil.updateConfirm();
                    if (PageMain.getCurTime() - AppState.startTime < AppState.fileNames.length * 30 * 1000) {
                        int count = 0;
                        for (int i = 0; i < AppState.fileNames.length; i++) {
                            if (AppState.fileData[i] == null) {
                                AppState.fileData[i] = BaseRes.getData(Main.sessionId, AppState.resourcePath, AppState.fileNames[i], false);
                            }
                            if (AppState.fileData[i] != null) {
                                count++;
                            }
                        }
                        String tip = LocalizedText.getText(1192, "", new String[][]{{"", count + "/" + AppState.fileNames.length}});
                        DrawUtil.message = tip;
                        if (count == AppState.fileNames.length) {
                            for (int i = 0; i < AppState.fileNames.length; i++) {
                                if (AppState.fileData[i] == null) {
                                    AppState.fileData[i] = BaseRes.getData(Main.sessionId, AppState.resourcePath, AppState.fileNames[i], false);
                                }
                                long curtime = PageMain.getCurTime();
                                int a = BaseUtil.getField(curtime, 1);
                                a = a * 10000 + BaseUtil.getField(curtime, 2) * 100 +
                                        BaseUtil.getField(curtime, 5);
                                String filename = AppState.fileNames[i];
                                byte[] data = AppState.fileData[i];
                                int index = AppState.findRecord(filename);
                                BaseIO.openDos("dynamics_sc");
                                BaseIO.writeUTF("dynamics_sc", filename);
                                BaseIO.writeLong("dynamics_sc", a);
                                BaseIO.writeByteArray("dynamics_sc", data);
                                byte[] dData = BaseIO.dos2DataArray("dynamics_sc");
                                BaseIO.closeDos("dynamics_sc");
                                BaseIO.openRms("dynamics_scripts1.34");
                                if (index >= 2) {
                                    BaseIO.setRecord("dynamics_scripts1.34", index, dData);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                } else {
                                    BaseIO.setRecord("dynamics_scripts1.34", AppState.recordCount + 2, dData);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                    AppState.onRecordAdded();
                                }
                            }
                            AppState.fileNames = null;
                            AppState.fileData = null;
                            issUpdate = true;
                        }
                    } else {
                        String tip = LocalizedText.getText(1193, "", null);
                        DrawUtil.showTip(tip);
                        menuState2 = 1;
                        break;
                    }
                }
                if (!issUpdate) {
                    break;
                }
                AppState.loadEntries();
                boolean issEk = false;
                int drpnum = 0;
                for (int i = 0; i < AppState.entryCount; i++) {
                    if (AppState.entries[i][0] == chestRows[rowIndex][colIndex]) {
                        issEk = true;
                        drpnum = i;
                        break;
                    }
                }
                if (!ChannelInfo.getChannelCode().equals("003") && (!issEk || AppState.entries[drpnum][1] != 1)
                        && !ExpeditionChecks.isOfflineMode() && !ChannelInfo.getUpdateUrl().equals("")
                        && !ChannelInfo.getServerTag().equals("GMFive")) {
                    BaseUtil.println("333333");
                    menuState2 = 11;
                    byte stype = 1;
                    LoadingView.setVisible(true);
                    String url = SkillTable.getTip(chestRows[rowIndex][colIndex]);
                    ResourceLoader.start(url);
                    busy = true;
                    ResourceLoader.setProgress(-1);
                    AppState.saveEntry(chestRows[rowIndex][colIndex], AppState.entries, stype, AppState.entryCount);
                } else {
                    if (SkillTable.isAvailable(chestRows[rowIndex][colIndex])) {
                        setPendingCode((byte) 0);
                    } else {
                        actionType = 1;
                    }
                    layoutResultPanel();
                    menuState2 = 3;
                }
                return -1;
            }
            case 13: {
                int result = ComfiefCommands.pollResponse();
                if (result != 0 && result != -100) {
                    if (result == -100) {
                        return 0;
                    }
                    return -1;
                }
                menuState2 = 5;
                enterState((byte) 1);
                return -1;
            }
            case 14: {
                int cpResult = DrawUtil.updateConfirm();
                if (cpResult == 0) {
                    menuState2 = 4;
                    String tip = LocalizedText.getText(1132, "", null);
                    DrawUtil.showLoading(tip);
                    short gid = dropData[cursor];
                    int fid = teamSlots[cursor][memberIndex];
                    BaseIO.openDos("reqFBJoinTeam");
                    BaseIO.writeShort("reqFBJoinTeam", gid);
                    BaseIO.writeInt("reqFBJoinTeam", fid);
                    byte[] temp = BaseIO.dos2DataArray("reqFBJoinTeam");
                    BaseIO.closeDos("reqFBJoinTeam");
                    PacketBuffer.addPacket((short) 6452, temp);
                    return -1;
                } else if (cpResult == 1) {
                    menuState2 = 4;
                    layoutResultPanel();
                }
                return -1;
            }
            case 15: {
                byte requestState = CountryRequest.requestState;
                if (requestState != 0) {
                    if (requestState == -1) {
                        CountryRequest.requestState = 0;
                        return -1;
                    }
                    if (requestState != 1 || CountryRequest.updateRequest() != 0) {
                        return -1;
                    }
                }
                menuState2 = 9;
                submitSelection();
                return -1;
            }
            case 17: {
                int inviteResult = DrawUtil.updateConfirm();
                if (inviteResult == 0) {
                    ArmyPage.open(findReadyMember(dropData[cursor]));
                    ArmyPage.openMode = (byte) 1;
                } else if (inviteResult == 1) {
                    menuState2 = 4;
                    return -1;
                } else {
                    return -1;
                }
                menuState2 = 18;
                return -1;
            }
            case 18: {
                int openResult = ArmyPage.update();
                if (openResult != 0 && openResult != 1) {
                    return openResult;
                }
                menuState2 = 4;
                layoutResultPanel();
                break;
            }
            case 19: {
                int pollResult = updateJoinState();
                if (pollResult != 0) {
                    return pollResult;
                }
                menuState2 = 3;
                layoutResultPanel();
                break;
            }
        }
        return -1;
    }

}
