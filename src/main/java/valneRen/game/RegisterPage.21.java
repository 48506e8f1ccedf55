package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.gameHD.AchieveRes;
import valneRen.gameHD.TipPanel;

public class RegisterPage {
    public static int listPageCount;
    public static boolean isLegacyMode;
    public static String serverPrefix;
    public static String challengeHint;
    public static String lastText;
    public static int loadStep;
    public static boolean awaitingResponse;
    public static boolean isLoggingIn;
    public static String[] activityNameList;
    public static String[] activityHintList;
    public static byte[] padBytes;
    public static String[][] createRoleNameTable;
    public static String[][] challengeNames;
    public static String[][] challengeIds;
    public static String[][] challengeDescs;
    public static byte[][] challengeLevels;
    public static int[][] gridCells;
    public static int[][] challengeRewards;
    public static int[][] challengeCosts;
    public static String[][] challengeTips;
    public static byte[][] itemFlags;
    public static String[][] challengeCodes;
    public static String[][][] challengeArgs;
    public static int[][] itemLimits;
    public static boolean expanded;
    public static boolean autoPaging;
    public static int battleRound;
    public static String[] roleLabels;
    public static short[] backgroundRect2;
    public static byte dialogAction;
    public static int retryCount2;
    public static int currentPage2;
    public static int gridRemainder;
    public static short[] leftArrowPos;
    public static int entriesPerPage;
    public static short[] accountRect;
    public static int totalPages;
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static int listPageItems;
    public static int panelX;
    public static int panelY;
    public static String accountName2 = "";
    public static String activityListName = "activitylist";
    public static int currentTab = 1;
    public static int currentPage3 = 1;
    public static boolean fastLoginEnabled = false;
    public static int columnCount = 3;
    public static int gridCols = 2;
    public static boolean challengeVisible = false;
    public static boolean dirty;

    static {
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
    }

    public static void drawActivityPanel(int mode) {
        BaseRes.drawPng(10406, panelX, panelY, 0);
        BaseRes.drawPng(10468, LayoutHelper.centerByWidth(10468, 0, BaseUtil.getScreenW(), 2),
                (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
        BaseRes.drawPng(10467, LayoutHelper.centerByWidth(10471, 0, BaseUtil.getScreenW(), 2),
                LayoutHelper.centerByHeight(10471, 0, LayoutHelper.centerByHeight(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2) + panelY, 0);
        GameUi2.MenuStore.drawMenu(activityListName, battleRound == 1, false);
        int rightRes = 10251;
        int arrowHeight = BaseRes.getResHeight(10251, 0);
        int arrowWidth = BaseRes.getResWidth(10251, 0);
        int arrowY = LayoutHelper.bottomOffset(panelY, panelHeight, arrowHeight, -10);
        int leftX = (BaseUtil.getScreenW() - retryCount2) / 2 - arrowWidth;
        int leftRes;
        if (BaseInput.getPointX() != -1 && TipPanel.isTouchIn(leftArrowPos[0], leftArrowPos[1], leftArrowPos[2], leftArrowPos[3])) {
            leftRes = 10251;
        } else {
            leftRes = 10250;
        }
        BaseRes.drawPng(leftRes, leftX, arrowY, 2);
        if (BaseInput.getPointX() == -1 || !TipPanel.isTouchIn(accountRect[0], accountRect[1], accountRect[2], accountRect[3])) {
            rightRes = 10250;
        }
        BaseRes.drawPng(rightRes, leftX + retryCount2 + arrowWidth, arrowY, 0);
        GameUi.drawCountBar(GameUi.screenW / 2, arrowY, currentPage3, listPageCount);
        BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        AchieveRes.OverlayManager.drawGroup(activityListName);
        // keys are indexed by their absolute position across pages
        String[] keys = new String[LayoutHelper.pageIndex(currentPage3, 1, 5, listPageItems)];
        for (int i = 0; i < listPageItems; i++) {
            keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)] = activityListName + ((currentPage3 - 1) * 5 + i);
            int itemX = AchieveRes.OverlayManager.getGroupItemX(activityListName, keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]);
            int itemY = AchieveRes.OverlayManager.getGroupItemY(activityListName, keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]);
            int itemSize = GameUi2.ButtonList.itemHeight(keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]);
            TipPanel.drawEntry(4, itemX, itemY, itemSize, GameUi2.ButtonList.itemIcon(keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]));
            BasePaint.setColor(14403488);
            String number = (currentPage3 - 1) * 5 + i + 1 + "\u3001";
            int textY = LayoutHelper.drawText(itemY, 14, 14403488, number, itemX + 10, 0);
            String label = roleLabels[LayoutHelper.pageIndex(currentPage3, 1, 5, i)];
            GameUi2.ButtonList.drawItemText(LayoutHelper.concat("annoiceTitle", number), label, itemX + 30, textY, itemSize - 35,
                    itemSize - 55 < BasePaint.getStringWidth(label), 14403488);
        }
    }

    public static void setLoggingIn(boolean flag) {
        isLoggingIn = flag;
        if (checkLoginState2() != 0) {
            AccountController.requestRealnameSwitch(ChannelConfig.getChannelNum(), GameConfig.getClientInfo());
            TipDialog.showMessage(LocalizedText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.closable = false;
            loadStep = 0;
        }
    }

    public static void handleServerReply(String text) {
        TipDialog.closable = false;
        String[] parts = ExtAPI.split(text, "`");
        boolean startsWith = parts[0].startsWith("-");
        String serverToken = null;
        if (startsWith && BaseUtil.intValue(parts[0]) < 0) {
            TipDialog.showWarning(parts.length < 2 || isLimitedPlatform()
                    ? LocalizedText.getText(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null)
                    : parts[1]);
        } else {
            String[] lines = ExtAPI.split(text, "\n", false);
            if (serverPrefix.equals("")) {
                return;
            }
            if (lines.length < 2 || !lines[1].startsWith(serverPrefix) && !lines[1].startsWith("1`1`6")
                    && !lines[1].startsWith("1`1`120") && !lines[1].startsWith("1`1`230")) {
                return;
            }
            awaitingResponse = false;
            String[] userParts = ExtAPI.split(lines[0], "`", false);
            accountName2 = userParts[0];
            NetRespPoller.lastSelectedUrl = userParts[0];
            if (userParts.length > 5) {
                String levelCode = userParts[5];
                if (!levelCode.equals("")) {
                    AccountData.setLevelCode(levelCode);
                }
                if (userParts.length > 7 && userParts[7] != null && BaseUtil.isDigital(userParts[7])) {
                    BaseUtil.longValue(userParts[7]);
                    BaseUtil.getCurTime();
                }
            }
            NetRespPoller.baseUrl = userParts[1];
            String lastInput = userParts[2];
            if (lastInput.equals("00000000000")) {
                lastInput = "";
            }
            AccountData.lastInput = lastInput;
            if (lastInput.equals("") && GameSettings.infoBytes[13] == 0 && !isLegacyMode) {
                TipDialog.closable = true;
                expanded = true;
            } else {
                expanded = false;
            }
            if (!isLegacyMode && userParts.length > 4) {
                serverToken = userParts[3];
                if (!serverToken.equals("")) {
                    fastLoginEnabled = true;
                    AccountData.soundOn = true;
                } else {
                    fastLoginEnabled = false;
                    AccountData.soundOn = false;
                }
            }
            if (userParts.length > 6 && !userParts[6].equals("")) {
                NetRespPoller.payToken = userParts[6];
            }
            String[] groupParts = new String[0];
            if (!lines[1].equals("")) {
                groupParts = ExtAPI.split(lines[1], "`", false);
                if (groupParts[0].length() == 1) {
                    groupParts = new String[0];
                }
            }
            String[] defaultTabs = {"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
            int groupCount = groupParts.length + 3;
            activityNameList = new String[groupCount];
            activityHintList = new String[groupCount];
            padBytes = new byte[groupCount];
            for (int i = 0; i < groupCount; i++) {
                if (i < 3) {
                    activityNameList[i] = LayoutHelper.numberText(i, 1, new StringBuilder(), "");
                    activityHintList[i] = defaultTabs[i];
                    padBytes[i] = 0;
                } else {
                    String[] pair = ExtAPI.split(groupParts[i - 3], ":");
                    activityNameList[i] = pair[0];
                    activityHintList[i] = pair.length > 1 ? pair[1] : "";
                    padBytes[i] = -100;
                }
            }
            int[] count = new int[groupCount];
            int[] oldCount = new int[groupCount];
            String[] entries;
            if (autoPaging) {
                int total = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0 || ExtAPI.split(lines[n], "`").length == 5) {
                        total++;
                    }
                }
                entries = new String[total];
                int pos = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0) {
                        entries[pos] = lines[n];
                        if (entries[pos].startsWith("1")) {
                            count[0]++;
                        } else if (entries[pos].startsWith("2")) {
                            count[1]++;
                        } else if (entries[pos].startsWith("3")) {
                            count[2]++;
                        }
                    } else {
                        if (ExtAPI.split(lines[n], "`").length != 5) {
                            continue;
                        }
                        entries[pos] = lines[n];
                    }
                    pos++;
                }
            } else if (groupParts.length == 0 && !lines[1].equals("")) {
                int total = lines.length - 2;
                entries = new String[total];
                for (int m = 0; m < total; m++) {
                    entries[m] = lines[m + 1];
                }
            } else {
                int total = lines.length - 3;
                entries = new String[total];
                for (int m = 0; m < total; m++) {
                    entries[m] = lines[m + 2];
                }
            }
            int length = entries.length;
            String[] groupKeys = new String[length];
            String[] roleNames = new String[length];
            String[] names = new String[length];
            String[] ids = new String[length];
            String[] descs = new String[length];
            String[] args = new String[length];
            int[] limits = new int[length];
            int[] rewards = new int[length];
            int[] costs = new int[length];
            byte[] flags = new byte[length];
            String[] tips = new String[length];
            byte[] levels = new byte[length];
            int[] groupCounts = new int[groupCount];
            if (entries[0].startsWith("1")) {
                createRoleNameTable = null;
                gridCells = new int[3][4];
            } else if (entries[0].startsWith("2") || entries[0].startsWith("3")) {
                isLegacyMode = true;
            }
            for (int i = 0; i < length; i++) {
                String[] fields = ExtAPI.split(entries[i], "`");
                if (fields.length != 5) {
                    if (fields.length < 12) {
                        continue;
                    }
                    groupKeys[i] = fields[0];
                    roleNames[i] = fields[1];
                    int group = 0;
                    while (true) {
                        if (group >= activityNameList.length) {
                            group = 2;
                            break;
                        }
                        if (activityNameList[group].equals(groupKeys[i])) {
                            break;
                        }
                        group++;
                    }
                    groupCounts[group]++;
                    ids[i] = fields[2];
                    descs[i] = fields[3];
                    args[i] = fields[4];
                    limits[i] = BaseUtil.intValue(fields[5]);
                    rewards[i] = BaseUtil.intValue(fields[6]);
                    flags[i] = (byte) BaseUtil.intValue(fields[7]);
                    tips[i] = fields[8];
                    levels[i] = (byte) BaseUtil.intValue(fields[9]);
                    costs[i] = BaseUtil.intValue(fields[10]);
                    names[i] = fields[11];
                } else {
                    int clientIndex = BaseUtil.intValue(fields[0]) - 1;
                    if (gridCells == null || clientIndex < 0 || clientIndex >= gridCells.length) {
                        continue;
                    }
                    for (int m = 0; m < 4; m++) {
                        gridCells[clientIndex][m] = BaseUtil.intValue(fields[m + 1]);
                    }
                }
            }
            if (createRoleNameTable == null) {
                createRoleNameTable = new String[groupCount][];
                challengeNames = new String[groupCount][];
                challengeIds = new String[groupCount][];
                challengeDescs = new String[groupCount][];
                challengeLevels = new byte[groupCount][];
                challengeRewards = new int[groupCount][];
                challengeCosts = new int[groupCount][];
                challengeTips = new String[groupCount][];
                itemFlags = new byte[groupCount][];
                challengeCodes = new String[groupCount][];
                challengeArgs = new String[groupCount][][];
                itemLimits = new int[groupCount][];
            }
            String basePath = LayoutHelper.builder("/game/").append(ChannelConfig.getChannelNum()).toString();
            for (int i = 0; i < groupCount; i++) {
                if (autoPaging) {
                    if (createRoleNameTable[i] == null) {
                        createRoleNameTable[i] = new String[count[i]];
                        challengeNames[i] = new String[count[i]];
                        challengeIds[i] = new String[count[i]];
                        challengeDescs[i] = new String[count[i]];
                        challengeLevels[i] = new byte[count[i]];
                        challengeRewards[i] = new int[count[i]];
                        challengeCosts[i] = new int[count[i]];
                        challengeTips[i] = new String[count[i]];
                        itemFlags[i] = new byte[count[i]];
                        challengeCodes[i] = new String[count[i]];
                        challengeArgs[i] = new String[count[i]][];
                        itemLimits[i] = new int[count[i]];
                    } else if (count[i] > 0) {
                        int newLength = (oldCount[i] = createRoleNameTable[i].length) + count[i];
                        String[] oldRoleNames = createRoleNameTable[i];
                        String[] oldNames = challengeNames[i];
                        String[] oldIds = challengeIds[i];
                        String[] oldDescs = challengeDescs[i];
                        byte[] oldLevels = challengeLevels[i];
                        int[] oldRewards = challengeRewards[i];
                        int[] oldCosts = challengeCosts[i];
                        String[] oldTips = challengeTips[i];
                        byte[] oldFlags = itemFlags[i];
                        String[] oldCodes = challengeCodes[i];
                        String[][] oldArgs = challengeArgs[i];
                        int[] oldLimits = itemLimits[i];
                        createRoleNameTable[i] = new String[newLength];
                        challengeNames[i] = new String[newLength];
                        challengeIds[i] = new String[newLength];
                        challengeDescs[i] = new String[newLength];
                        challengeLevels[i] = new byte[newLength];
                        challengeRewards[i] = new int[newLength];
                        challengeCosts[i] = new int[newLength];
                        challengeTips[i] = new String[newLength];
                        itemFlags[i] = new byte[newLength];
                        challengeCodes[i] = new String[newLength];
                        challengeArgs[i] = new String[newLength][];
                        itemLimits[i] = new int[newLength];
                        int oldLength = oldRoleNames.length;
                        for (int k = 0; k < newLength - count[i]; k++) {
                            for (int m = 0; m < oldLength; m++) {
                                createRoleNameTable[k][m] = oldRoleNames[m];
                                challengeNames[k][m] = oldNames[m];
                                challengeIds[k][m] = oldIds[m];
                                challengeDescs[k][m] = oldDescs[m];
                                challengeLevels[k][m] = oldLevels[m];
                                challengeRewards[k][m] = oldRewards[m];
                                challengeCosts[k][m] = oldCosts[m];
                                challengeTips[k][m] = oldTips[m];
                                itemFlags[k][m] = oldFlags[m];
                                challengeCodes[k][m] = oldCodes[m];
                                for (int n = 0; n < oldArgs[m].length; n++) {
                                    challengeArgs[k][m][n] = oldArgs[m][n];
                                }
                                itemLimits[k][m] = oldLimits[m];
                            }
                        }
                    }
                } else if (createRoleNameTable[i] == null) {
                    int size = Math.max(0, gridCells[i][3]);
                    createRoleNameTable[i] = new String[size];
                    challengeNames[i] = new String[size];
                    challengeIds[i] = new String[size];
                    challengeDescs[i] = new String[size];
                    challengeLevels[i] = new byte[size];
                    challengeRewards[i] = new int[size];
                    challengeCosts[i] = new int[size];
                    challengeTips[i] = new String[size];
                    itemFlags[i] = new byte[size];
                    challengeCodes[i] = new String[size];
                    challengeArgs[i] = new String[size][];
                    itemLimits[i] = new int[size];
                }
                int slot;
                if (autoPaging) {
                    if (count[i] <= 0) {
                        continue;
                    }
                    slot = oldCount[i];
                } else {
                    slot = gridCells[i][1] * (gridCells[i][0] - 1);
                }
                for (int k = 0; k < length; k++) {
                    if (groupKeys[k] != null && groupKeys[k].equals(activityNameList[i])) {
                        if (slot < 0 || slot >= createRoleNameTable[i].length) {
                            break;
                        }
                        createRoleNameTable[i][slot] = roleNames[k];
                        challengeIds[i][slot] = ids[k];
                        challengeDescs[i][slot] = descs[k];
                        challengeLevels[i][slot] = levels[k];
                        challengeRewards[i][slot] = rewards[k];
                        challengeCosts[i][slot] = costs[k];
                        challengeTips[i][slot] = tips[k];
                        itemFlags[i][slot] = flags[k];
                        String[] argParts = ExtAPI.split(args[k], "Y");
                        challengeCodes[i][slot] = argParts[0];
                        if (argParts.length > 1) {
                            challengeArgs[i][slot] = new String[argParts.length - 1];
                            for (int n = 0; n < argParts.length - 1; n++) {
                                challengeArgs[i][slot][n] = argParts[n + 1];
                            }
                            if (argParts.length >= 6) {
                                String assetsPath = ChannelConfig.getValue("version.assets") + "/HD/";
                                challengeArgs[i][slot][0] = LayoutHelper.appendBoth(new StringBuilder(), challengeArgs[i][slot][3], assetsPath);
                                challengeArgs[i][slot][1] = LayoutHelper.appendBoth(new StringBuilder(), challengeArgs[i][slot][4], assetsPath);
                            }
                        } else {
                            challengeArgs[i][slot] = new String[]{LayoutHelper.concat(basePath, "/res/"), LayoutHelper.concat(basePath, "/other/")};
                        }
                        itemLimits[i][slot] = limits[k];
                        challengeNames[i][slot] = names[k];
                        slot++;
                    }
                }
            }
            AchievementPage.getGatheredValue();
            if (isLegacyMode) {
                if (!lastText.equals("") && challengeVisible) {
                    TipDialog.closable = false;
                    String[] command = ExtAPI.split(lastText, "_");
                    if (command[0].startsWith("pre")) {
                        currentPage2--;
                        entriesPerPage = columnCount * gridCols;
                    } else if (command[0].startsWith("post")) {
                        if (++currentPage2 == totalPages) {
                            entriesPerPage = gridRemainder;
                        }
                    } else if (command[0].startsWith("digpage")) {
                        currentPage2 = BaseUtil.intValue(command[1]);
                        if (currentPage2 != totalPages) {
                            entriesPerPage = columnCount * gridCols;
                        } else {
                            entriesPerPage = gridRemainder;
                        }
                    }
                    lastText = "";
                    challengeHint = "";
                    challengeVisible = false;
                } else if (!challengeHint.startsWith("bakload")) {
                    if (challengeHint.startsWith("pre")) {
                        currentPage2--;
                        entriesPerPage = columnCount * gridCols;
                        TipDialog.closable = false;
                    } else if (challengeHint.startsWith("post")) {
                        if (++currentPage2 == totalPages) {
                            entriesPerPage = gridRemainder;
                        }
                        TipDialog.closable = false;
                    } else {
                        if (challengeHint.startsWith("digpage")) {
                            currentPage2 = BaseUtil.intValue(ExtAPI.split(challengeHint, "_")[1]);
                            if (currentPage2 == totalPages) {
                                entriesPerPage = gridRemainder;
                            } else {
                                entriesPerPage = columnCount * gridCols;
                            }
                        }
                        TipDialog.closable = false;
                    }
                }

                if (createRoleNameTable == null) {
                    return;
                }
                if (createRoleNameTable[0] == null) {
                    return;
                }
                if (createRoleNameTable[0].length <= 0) {
                    return;
                }
                if (createRoleNameTable[0][0] == null) {
                    return;
                }
            } else if (!dirty) {
                String lastLine = lines[lines.length - 1];
                if (lastLine != null && !lastLine.equals("") && BaseUtil.isDigital(lastLine)) {
                    BaseUtil.intValue(lastLine);
                }

                if (!fastLoginEnabled) {
                    if (checkLoginState2() == 0) {
                        handleLoginReply(0);
                    } else {
                        setLoggingIn(false);
                        dialogAction = 16;
                    }
                } else {
                    TipDialog.closable = false;
                    submitAccount(serverToken, false);
                    dialogAction = 15;
                }

                AccountController.validateSession(accountName2);
                return;
            } else {
                if (createRoleNameTable == null) {
                    return;
                }
                if (createRoleNameTable[0] == null) {
                    return;
                }
                if (createRoleNameTable[0].length <= 0) {
                    return;
                }
                if (createRoleNameTable[0][0] == null) {
                    return;
                }
            }

            onPageRequest("bakload", 0, 0);
        }
    }
}
