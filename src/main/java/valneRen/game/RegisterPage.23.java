package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.GameHdListHelper;
import valneRen.gameHD.GameHdView;
import valneRen.gameHD.itemlist.ItemList;

public class RegisterPage {
    public static byte countryStage;
    public static boolean countryRequestPending;
    public static String selectionRecord;
    public static int[] countryColorIds;
    public static String pendingSelection;
    public static byte modeFlag;
    public static String[] countryNames;
    public static int headerHeight;
    public static short[] panelBounds;
    public static String serverName;
    public static boolean selectionSubmitted;
    public static int buttonHeight;
    public static int rowSpacing;
    public static int loginFormPosition;
    public static int tickCount;
    public static int activityPageIndex;
    public static boolean activityOpenFlag;
    public static int contentOffsetX;
    public static int layoutMargin;
    public static String[][] createRoleNameTable;
    public static String[][] challengeNames;
    public static String[][] challengeIds;
    public static byte loginPhase;
    public static String[][] challengeDescs;
    public static byte agreeFlag;
    public static byte[][] challengeLevels;
    public static int[][] challengeRewards;
    public static int[][] challengeCosts;
    public static String[][] challengeTips;
    public static String[] countryNames2;
    public static String[][] challengeCodes;
    public static long[] countryCodes;
    public static String[][][] challengeArgs;
    public static String[] rewardNameList;
    public static String[] countryTitles;
    public static byte[] friendFlagBytes;
    public static short[] mailIconIds;
    public static byte sceneState;
    public static String[] choiceNames;
    public static int currentSelection = -1;
    public static String[] roleNames;
    public static int[] roleLevels;
    public static boolean busy;
    public static int cursorIndex;
    public static String[] extraNames;
    public static boolean active;
    public static String[] roleLabels;
    public static String[] altItemTexts;
    public static short[] layoutValues;
    public static byte[] itemFlagBytes;
    public static String[] inputValues;
    public static int pageValue;
    public static long timeValue;
    public static String bindTag;
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static byte countryMode;
    /**
     * Centres the panel using the screen size read once when the class is loaded; it is not
     * recomputed later, so a resize leaves it off-centre until updatePanelSize or another setter
     * changes it.
     */
    public static int panelX = (BaseUtil.getScreenW() - RegisterPage.panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - RegisterPage.panelHeight) / 2;
    public static String infoPanelKey = "infopanelbegin";
    public static String accountName = "";
    public static String Input1 = "";
    public static String Input2 = "";
    public static String accountPass = "";
    public static boolean rememberFlag = true;
    public static boolean extraFlag = false;
    public static String ChineseLabelA = LocalizedText.getText(1958, "di_国汉", null);
    public static String pendingNoteO = "";
    public static short[][] countryIconPairs = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569},
            {8558, 8560}, {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556},
            {8568, 8570}, {8553, 8555}};
    public static String chooseCountryTabLabelKey = "lablecountrychoose";
    public static String chooseCountryListKey = "comlistcountrychoose";
    public static String passwordChangeListKey = "comlistpasswordchange";
    public static String[] passwordFieldKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass",
            "passwordupdateinputnew", "passwordupdateinputrepain"};
    public static String[] passwordFieldValues = {"", "", "", ""};
    public static String accountText = "";
    public static boolean dirty;
    public static String extraText;

    /**
     * Copies slot 1 of CountryPage's tables into this page's country arrays, then builds the
     * choose-country tab and menu. If any entry matches a known name it preselects the
     * ChineseLabelA entry and asks for that country's details; otherwise it warns and falls back
     * to loading or the second layout, depending on countryStage.
     */
    public static void loadCountryData(String pageKey) {
        BaseIO.readByte(pageKey);

        CountryPage.readCountryTable(1, pageKey);
        short[] sentinel = CountryPage.allyRects[1];
        long[][] area2 = CountryPage.allyAmounts;
        // Every copied array is sized from its own source table, but the loop runs to the length
        // of allyAmounts[1]. The other tables in slot 1 must be at least that long or the copy
        // throws.
        countryNames2  = new String[area2[1].length];
        countryCodes   = new long[CountryPage.allyAmounts[1].length];
        rewardNameList = new String[CountryPage.allyLeaders[1].length];
        countryTitles  = new String[CountryPage.allyDescs[1].length];
        friendFlagBytes = new byte[CountryPage.cachedLevelsB[1].length];
        mailIconIds    = new short[CountryPage.allyCounts[1].length];
        for (int i = 0; i < CountryPage.allyAmounts[1].length; i++) {
            countryNames2[i]   = CountryPage.allyNames2[1][i];
            countryCodes[i] = CountryPage.allyAmounts[1][i];
            rewardNameList[i]  = CountryPage.allyLeaders[1][i];
            countryTitles[i]   = CountryPage.allyDescs[1][i];
            friendFlagBytes[i] = CountryPage.cachedLevelsB[1][i];
            mailIconIds[i]     = CountryPage.allyCounts[1][i];
        }
        TipDialog.closable = false;
        sceneState = 6;
        updatePanelSize();

        // rewardNameList is the list shown as country names, so each match is made against a
        // leader-name table entry rather than countryNames2.
        countryNames = null;
        choiceNames = null;
        countryNames = rewardNameList;
        if (countryNames.length >= 1) {
            // Falls back to index 0 when no entry equals ChineseLabelA. The first match wins when
            // there are duplicates.
            int chineseIndex = 0;
            for (int i = 0; i < countryNames.length; i++) {
                if (countryNames[i].equals(ChineseLabelA)) {
                    chineseIndex = i;
                    break;
                }
            }
            // Capped at the shorter of the two lists. The guard on i means only the first
            // chineseSurnameList.length names are ever compared, so count can never pass the array
            // length. For example, 20 names against a 14-entry list gives at most 14 slots.
            int[] indices = new int[
                    countryNames.length > chineseSurnameList.length
                            ? chineseSurnameList.length : countryNames.length];
            int count = 0;
            for (int i = 0; i < countryNames.length; i++) {
                for (int j = 0; j < chineseSurnameList.length; j++) {
                    if (i >= chineseSurnameList.length) break;
                    if (countryNames[i].equals(chineseSurnameList[j])) {
                        // Stores the index in chineseSurnameList, not in countryNames. That index
                        // then selects a row of countryIconPairs, so chineseSurnameList must not
                        // hold more entries than countryIconPairs has rows (14).
                        indices[count++] = j;
                        break;
                    }
                }
            }
            if (count != 0) {
                // When only some names match, the trailing slots of indices stay 0. Those slots
                // still add tab items using icon pair 0.
                countryColorIds = indices;
                countryMode = 1;
                updatePanelSize();
                int highH = BaseRes.getResHeight(4419, 0);
                BaseRes.getResWidth(4419, 0);
                int buttonSize = BaseRes.getResHeight(8506, 0);
                int minBtn = UiMetrics.fontHeight * 7;
                // The list area must fit at least seven text lines plus one item row, so a short
                // background image is stretched to that height.
                if (buttonSize < TipDialog.getItemHeight(4) + minBtn) {
                    buttonSize = UiMetrics.fontHeight * 7 + TipDialog.getItemHeight(4);
                }
                // Splits the space left below the header, the top image and the list into four
                // gaps. Half of one gap is later used as the top margin.
                rowSpacing = (panelHeight - buttonSize - headerHeight - highH) / 4;
                panelBounds = new short[4];
                panelBounds[0] = (short) (contentOffsetX * 6 + panelX);
                panelBounds[1] = (short) (rowSpacing / 2 + panelY + highH + 10);
                // Computes the tab width for this first set of bounds. panelBounds is replaced
                // further down once the tab holds its reference.
                panelBounds[2] = (short) LayoutHelper.differenceProductSum(contentOffsetX, 12, panelWidth, -5);
                panelBounds[3] = (short) buttonSize;
                // Dropping any earlier tab first keeps the item list from growing each time the
                // country data is reloaded.
                TabPanel.removeTab(chooseCountryTabLabelKey);
                String tabKey = chooseCountryTabLabelKey;
                short[] bounds = panelBounds;
                if (TabPanel.tabKeys == null) {
                    TabPanel.init();
                }
                // Register the tab in the first free slot.
                if (TabPanel.indexOfTab(tabKey) < 0) {
                    int slot = 0;
                    while (slot < TabPanel.tabKeys.length && TabPanel.tabKeys[slot] != null) {
                        slot++;
                    }
                    // No free slot means the tab is not registered. indexOfTab then stays
                    // negative, and the addItem calls below have no tab to go into.
                    if (slot >= TabPanel.tabKeys.length) {
                        BaseUtil.println("添加标签面板缓冲区溢出！");
                    } else {
                        TabPanel.tabKeys[slot] = tabKey;
                        TabPanel.tabBounds[slot] = bounds;
                        TabPanel.itemBounds[slot] = new short[20][];
                        TabPanel.itemTexts[slot] = new String[20];
                        TabPanel.itemFlags[slot] = new byte[20];
                        TabPanel.itemValues[slot] = new short[20];
                        TabPanel.itemKinds[slot] = 30;
                        TabPanel.defaultStyles[slot] = 14;
                        TabPanel.tabWidths[slot] = bounds[2];
                        TabPanel.scrollFlags[slot] = false;
                        TabPanel.pressFlags[slot] = false;
                    }
                }
                int tabIndex = TabPanel.indexOfTab(chooseCountryTabLabelKey);
                if (tabIndex >= 0) {
                    // Overrides the kind and style set at registration, so even a tab that already
                    // existed ends up with kind 37.
                    TabPanel.itemKinds[tabIndex]     = (byte) 37;
                    TabPanel.defaultStyles[tabIndex] = (byte) 14;
                }
                for (int i = 0; i < countryColorIds.length; i++) {
                    TabPanel.addItem(chooseCountryTabLabelKey,
                            countryIconPairs[countryColorIds[i]], null);
                }

                MenuStore.removeMenu(chooseCountryListKey,
                        true);
                MenuStore.addFreeMenu(chooseCountryListKey);
                // The button is 28 wide, uses resource 8497 for both of its images and is placed
                // buttonHeight from the bottom. It is centred horizontally using buttonHeight as
                // its width.
                ButtonList.addButton("countrychoose", 28, 8497,
                         8497, "选择", buttonHeight);
                MenuStore.addPositionedItem(chooseCountryListKey, "countrychoose", (BaseUtil.getScreenW() - buttonHeight) /
                                2, panelY + panelHeight - 8 - headerHeight);
                ButtonList.setButtonSize("countryreturn",
                        BaseRes.getResWidth(10352, 0),
                        BaseRes.getResHeight(10352, 0));
                MenuStore.addPositionedItem(chooseCountryListKey, "countryreturn",
                        panelX + panelWidth
                                - BaseRes.getResWidth(10352, 0),
                        panelY);
                activityOpenFlag = true;
                // A new array replaces panelBounds, so the tab keeps the earlier, wider-offset
                // bounds. This one holds the content area used elsewhere on the page.
                panelBounds = new short[4];
                panelBounds[0] = (short) (panelX + contentOffsetX);
                panelBounds[1] = (short) (rowSpacing / 2 + panelY + highH + 10);
                panelBounds[2] = (short) (panelWidth - contentOffsetX * 2);
                panelBounds[3] = (short) buttonSize;
            } else {
                TipDialog.showWarning(LocalizedText.getText(1406, "di_内容取失败", null));
                if (countryStage == 1) {
                    startLoading();
                    sceneState = 4;
                } else {
                    initLayout2();
                    sceneState = 3;
                }
            }
            // Runs on both branches, including the failure branch that has already switched scene.
            // countryCodes must be non-empty here, which the length check above ensures.
            TabPanel.selectItem(chooseCountryTabLabelKey, chineseIndex);
            sendCountryInfoRequest(
                    countryCodes[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)], null, 1);
            return;
        }
        TipDialog.showWarning(LocalizedText.getText(1634, "di_提示国列为空", null));
        if (countryStage == 1) {
            startLoading();
            sceneState = 4;
        } else {
            initLayout2();
            sceneState = 3;
        }
    }

    /**
     * Only country types 31, 32 and 33 are sent; any other type returns without changing state.
     * Each call adds "_type`id" to selectionRecord, so the record grows with every submission.
     */
    public static void submitCountrySelection(int selectionId, int countryType) {
        String typeList;
        if (countryType == 31) {
            StringBuilder builder = new StringBuilder();
            LayoutHelper.appendParts(builder, selectionRecord, "_", countryType, "`");
            selectionRecord = builder.append(selectionId).toString();
            // The three type lists differ only in the entry between 30 and 41, which is the
            // submitted type itself.
            typeList = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,41,61,91";
        } else if (countryType == 32) {
            StringBuilder builder = new StringBuilder();
            LayoutHelper.appendParts(builder, selectionRecord, "_", countryType, "`");
            selectionRecord = builder.append(selectionId).toString();
            typeList = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,32,41,61,91";
        } else {
            if (countryType != 33) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            LayoutHelper.appendParts(builder, selectionRecord, "_", countryType, "`");
            selectionRecord = builder.append(selectionId).toString();
            typeList = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,33,41,61,91";
        }
        // For example, type 32 with id 7 gives "2`7`36".
        pendingSelection = countryType - 30 + "`" + selectionId + "`36";
        String versionInfo = LayoutHelper.newBuilder("cType=").append(GameConfig.getClientType())
                .append("&cVersion=").append(GameConfig.getClientVersion()).toString();
        // The pending flag is set only when the send succeeds and no role load is already under
        // way (dirty is set in handleLoginReply). selectionSubmitted is set either way.
        if (NetRespPoller.sendRequest(50, buildCountryRequest(accountName, "", accountPass, "",
                ChannelConfig.getChannelNum(), GameConfig.getClientId(), versionInfo, GameConfig.getClientId(), 36,
                selectionId, countryType, typeList))
                && !dirty) {
            countryRequestPending = true;
        }
        selectionSubmitted = true;
    }

    /**
     * A returnOver of 0 means success. The reply then picks a server to enter: first the recorded
     * server in slot 0 if its level is at least 2, otherwise the first entry in slot 1 and then
     * slot 2 with level 3 or 4. With no candidate it goes back to the page in phase 0.
     */
    public static void handleLoginReply(int returnOver) {
        if (returnOver == 0) {
            active = false;
            if (busy) {
                sceneState = 5;
                loginPhase = 2;
                enterPage();
            } else {

                boolean flag = false;
                // All challenge* tables must have the same shape as createRoleNameTable for each
                // slot used here; only createRoleNameTable is checked for null.
                if (createRoleNameTable != null) {
                    if (createRoleNameTable[0] == null
                            || createRoleNameTable[0].length <= 0
                            || createRoleNameTable[0][0] == null) {
                        if (createRoleNameTable[1] != null) {
                            for (int i = 0; i < createRoleNameTable[1].length; i++) {
                                if (createRoleNameTable[1][i] == null
                                        || (challengeLevels[1][i] != 3
                                        && challengeLevels[1][i] != 4)) {
                                    continue;
                                }
                                setServerInfo(challengeNames[1][i],
                                        createRoleNameTable[1][i],
                                        challengeIds[1][i],
                                        i, 1, 0,
                                        challengeRewards[1][i],
                                        challengeCosts[1][i],
                                        challengeDescs[1][i],
                                        challengeCodes[1][i],
                                        challengeArgs[1][i],
                                        challengeLevels[1][i],
                                        challengeTips[1][i]);
                                flag = true;
                                break;
                            }
                        }
                        if (!flag && createRoleNameTable[2] != null) {
                            for (int i = 0; i < createRoleNameTable[2].length; i++) {
                                if (createRoleNameTable[2][i] == null
                                        || (challengeLevels[2][i] != 3
                                        && challengeLevels[2][i] != 4)) {
                                    continue;
                                }
                                setServerInfo(challengeNames[2][i],
                                        createRoleNameTable[2][i],
                                        challengeIds[2][i],
                                        i, 2, 0,
                                        challengeRewards[2][i],
                                        challengeCosts[2][i],
                                        challengeDescs[2][i],
                                        challengeCodes[2][i],
                                        challengeArgs[2][i],
                                        challengeLevels[2][i],
                                        challengeTips[2][i]);
                                flag = true;
                                break;
                            }
                        }
                    } else if (challengeLevels[0][0] >= 2) {
                        setServerInfo(challengeNames[0][0],
                                createRoleNameTable[0][0],
                                challengeIds[0][0],
                                0, 0, 2,
                                challengeRewards[0][0],
                                challengeCosts[0][0],
                                challengeDescs[0][0],
                                challengeCodes[0][0],
                                challengeArgs[0][0],
                                challengeLevels[0][0],
                                challengeTips[0][0]);
                        // Only the slot 0 path copies extraText into the note, so a server picked
                        // from slot 1 or 2 keeps whatever note was set before.
                        pendingNoteO = extraText;
                        flag = true;
                    }
                }
                if (!flag) {
                    sceneState = 5;
                    loginPhase = 0;
                    enterPage();
                } else {
                    if (pendingNoteO.equals("")) {
                        pendingNoteO = LocalizedText.getText(2043, "di_标题无", null);
                    }
                    GameConfig.setServerUrl(serverName);
                    // loginFormPosition is expected to be set by setServerInfo above. It selects
                    // between connecting (0), a maintenance warning (1), a full-server warning (2)
                    // and a fresh poll request (any other value).
                    switch (loginFormPosition) {
                        case 0:
                            GameConfig.channelId = serverName;
                            TipDialog.showMessage(LocalizedText.getText(1465, "di_联网转服角色", null));
                            requestCharacterInfo(bindTag);
                            dirty = true;
                            onPageRequest("bakload", 0, 0);
                            break;
                        case 1:
                            TipDialog.showWarning(LocalizedText.getText(1635, "re_提示正维护", new String[][]{{"服务名", extraText}}));
                            enterPage();
                            loginPhase   = 3;
                            sceneState   = 5;
                            break;
                        case 2:
                            TipDialog.showWarning(LocalizedText.getText(1636, "re_提示已人满", new String[][]{{"服务名", extraText}}));
                            enterPage();
                            loginPhase   = 3;
                            sceneState   = 5;
                            break;
                        default:
                            agreeFlag = 0;
                            sendPollRequest(NetRespPoller.baseUrl,
                                    NetRespPoller.lastSelectedUrl, ChannelConfig.getChannelNum());
                            TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
                            break;
                    }
                    // The second field is cleared unless remember is on, and the account is saved
                    // on every branch that found a server, including the warnings.
                    AccountData.saveAccount(Input1,
                            rememberFlag ? Input2 : "", accountText, rememberFlag);
                }
            }
        } else {
            TipDialog.showWarning(LocalizedText.getText(1506, "di_提示账密错误", null));
        }
    }

    /**
     * An error reply starts with a negative number followed by a message. Otherwise each line
     * except the last is one backtick-separated record of six fields, and the last line holds four
     * stats that are parsed but not stored.
     */
    public static void parseServerList(String response) {
        String[] recorder = ExtAPI.split(response, "`");
        if (recorder[0].startsWith("-") && BaseUtil.intValue(recorder[0]) < 0) {
            TipDialog.showWarning(recorder[1]);
            if (PageMain.getStatus() == 24) {
                return;
            }
            initPage();
        } else {
            String[] lines = ExtAPI.split(response, "\n");
            // The final line is the stats line, so it is not counted as a record. An empty
            // response still gives one line, which makes length 0.
            int length = lines.length - 1;
            cursorIndex = length;
            roleNames = new String[length];
            roleLevels = new int[length];
            extraNames = new String[length];
            altItemTexts = new String[length];
            roleLabels = new String[length];
            inputValues = new String[length];
            itemFlagBytes = new byte[length];
            for (int i = 0; i < length; i++) {
                String[] parts = ExtAPI.split(lines[i], "`");
                // split returns at least one element for any line, so this branch always runs. The
                // record must then have six fields, or the reads below throw.
                if (parts.length > 0) {
                    roleNames[i] = parts[0];
                    if (BaseUtil.isDigital(parts[1])) {
                        roleLevels[i] = BaseUtil.intValue(parts[1]);
                    }
                    extraNames[i] = parts[2];
                    altItemTexts[i] = parts[3];
                    roleLabels[i] = parts[4];
                    if (BaseUtil.isDigital(parts[5])) {
                        // The value is narrowed to a byte, so anything above 127 wraps around.
                        itemFlagBytes[i] = (byte) BaseUtil.intValue(parts[5]);
                    }
                } else {
                    roleNames[i] = "";
                    roleLevels[i] = 0;
                    extraNames[i] = "";
                    altItemTexts[i] = "";
                    roleLabels[i] = "";
                    itemFlagBytes[i] = 0;
                }
            }
            String[] stats = ExtAPI.split(lines[length], "`");
            if (BaseUtil.isDigital(stats[0])) {
                BaseUtil.intValue(stats[0]);
            }
            if (BaseUtil.isDigital(stats[1])) {
                BaseUtil.intValue(stats[1]);
            }
            if (BaseUtil.isDigital(stats[2])) {
                BaseUtil.intValue(stats[2]);
            }
            if (BaseUtil.isDigital(stats[3])) {
                BaseUtil.intValue(stats[3]);
            }
            if (PageMain.getStatus() == 24) {
                MailPage2.actionCode      = -1;
                MailPage2.battleFlagB           = 0;
                MailPage2.selectedIndex        = -1;
                MailPage2.awaitingLoad          = false;
                int scrollW = TipDialog.getItemHeight(12);
                int lineH   = BasePaint.getFontHeight();
                // Shrinks the mail list area: 20 px in from the left, and down past a scroll bar,
                // a 5 px gap and three text lines.
                short[] listBounds = {
                        (short) (MailPage2.listBounds[0] + 20),
                        (short) (MailPage2.listBounds[1] + scrollW + 5 + lineH * 3),
                        (short) (MailPage2.listBounds[2] - 60),
                        (short) (MailPage2.listBounds[3] - scrollW - 5 - lineH * 3 - 10)
                };
                ItemList.removeList("Game_annoice");
                ItemList.registerList("Game_annoice", listBounds);
                for (int i = 0; i < roleNames.length; i++) {
                    // Each row is two text lines plus 11 px of padding.
                    ItemList.addItem("Game_annoice", lineH * 2 + 6 + 5);
                }
                ItemList.setSelectedIndex("Game_annoice", 0);
                TipDialog.closable = false;
            } else if (PageMain.getStatus() == 84) {
                GameHdListHelper.refresh();
                GameHdView.redrawFlag = true;
                TipDialog.closable = false;
            } else if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3
                    || GameHdListHelper.listState == 12) {
                GameHdListHelper.refresh();
            }
        }
    }

    public static void drawActivity() {
        if (activityPageIndex == 0) {
            RegisterPage.drawRealnameUpdate();
        } else if (activityPageIndex == 1 || activityPageIndex == 2
                || activityPageIndex == 3 || activityPageIndex == 4) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * The payload is a single long of -1, written through a named stream that is closed before the
     * bytes are returned.
     */
    public static byte[] createLoginData() {
        BaseIO.openDos("gameLogin");
        BaseIO.writeLong("gameLogin", -1L);
        byte[] data = BaseIO.dos2DataArray("gameLogin");
        BaseIO.closeDos("gameLogin");
        return data;
    }

    /**
     * Returns -1 while editing, 4 when the list selection is 4 and 3 when it is 5. Indices 0 to 3
     * are the four text fields, and the two key codes jump the selection straight to 4 or 5.
     */
    public static int updatePasswordChange() {
        for (int i = 0; i < passwordFieldKeys.length; i++) {
            String isFocused = BaseInput.getText(passwordFieldKeys[i]);
            // An empty read does not overwrite the stored value, so a field keeps its last
            // non-empty text.
            if (!isFocused.equals("")) {
                passwordFieldValues[i] = isFocused;
            }
            if (BaseExt.getCurPatForm() == 3) {
                passwordFieldValues[i] = BaseInput.getText(passwordFieldKeys[i],
                        passwordFieldValues[i]);
                if (MenuStore.getSelectedIndex(passwordChangeListKey) == i) {
                    String[] labels = {LocalizedText.getText(1366, "di_账号", null),
                            LocalizedText.getText(1367, "di_密码", null),
                            LocalizedText.getText(2183, "di_新密码", null),
                            LocalizedText.getText(2190, "di_再输密码", null)
                    };
                    int limit2 = 12;
                    BaseInput.showText(
                            1, passwordFieldKeys[i],
                            labels[i], passwordFieldValues[i],
                            0, 6, limit2, 3, false);
                }
            }
        }
        int res = TipDialog.pollInput();
        boolean flag = false;
        if (res == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                MenuStore.setSelectedIndex(passwordChangeListKey, 4);
                BaseInput.clearState();
                flag = true;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                MenuStore.setSelectedIndex(passwordChangeListKey, 5);
                BaseInput.clearState();
                flag = true;
            }
            String selIndex = MenuStore.update(passwordChangeListKey, 3);
            // A menu result ending in "2" counts as a confirm, just like an input result of 2.
            if (selIndex.endsWith("2")) {
                res = 2;
            } else {
                selIndex.endsWith("1");
            }
        }
        if (res != 2 && !flag) {
            return -1;
        }
        if (MenuStore.getSelectedIndex(passwordChangeListKey) < 0
                || MenuStore.getSelectedIndex(passwordChangeListKey) >= 4) {
            if (MenuStore.getSelectedIndex(passwordChangeListKey) == 4) {
                return 4;
            }
            if (MenuStore.getSelectedIndex(passwordChangeListKey) == 5) {
                return 3;
            }
        } else {
            String[] labels = {LocalizedText.getText(1366, "di_账号", null),
                    LocalizedText.getText(1367, "di_密码", null),
                    LocalizedText.getText(2183, "di_新密码", null),
                    LocalizedText.getText(2190, "di_再输密码", null)
            };
            int limit2 = 12;
            if (MenuStore.getSelectedIndex(passwordChangeListKey) == 0) {
                // The account field allows 16 characters; the password fields allow 12.
                limit2 = 16;
            }
            BaseInput.showText((BaseExt.getCurPatForm() == 3) ? 1 : 0,
                    passwordFieldKeys[MenuStore.getSelectedIndex(passwordChangeListKey)],
                    labels[MenuStore.getSelectedIndex(passwordChangeListKey)],
                    passwordFieldValues[MenuStore.getSelectedIndex(passwordChangeListKey)],
                    0, 6, limit2, 3, false);
        }
        return -1;
    }

}
