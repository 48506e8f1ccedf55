package valneRen.game;

import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class RegisterPage {

    public static boolean awaitingResponse;
    public static byte sceneState;
    public static String authToken = "";
    public static String listKey = "servicelist";
    public static final int[] countryCodeArray = new int[]{1044, 1047, 1045, 1043, 1046};
    public static boolean autoPaging;
    public static int pageTotal;
    public static int currentPage = 1;
    public static short[] nextButtonRect;
    public static short[] prevButtonRect;
    public static int buttonAreaWidth;
    public static int buttonAreaHeight;
    public static boolean busy;
    public static byte pageNumber;
    public static boolean active;
    public static int roleCount;

    public static short[] backgroundRect2;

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
    public static int[][] challengeItems;

    public static String[] activityNameList;
    public static byte challengeGridIndex;
    public static int challengeSelectedIndex = -1;

    public static String accountInput = "";
    public static String password = "";
    public static int sortMode;
    public static String[][] createRoleNameTable;
    public static boolean isLegacyMode;
    public static int buttonHeight2;
    public static int currentTab = 1;
    public static boolean fastLoginEnabled = false;

    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
    public static String tabChooseServiceKey = "tabChooseService";
    public static String challengeListCmdKey = "comlistchallenge";
    public static String challengeItemListKey = "challengeitemlist";
    public static short[] activityListInnerRect;
    public static byte challengeFlagByte = 0;

    public static String pendingMessage;
    public static String pendingPageKey;
    public static String accountName2 = "";

    public static void drawServiceList() {
        BaseRes.drawPng(10406, panelX, panelY, 0);

        TabPanel.draw(tabChooseServiceKey);

        BaseRes.drawPng(10465, activityListInnerRect[0] + 4, activityListInnerRect[1], 0);
        BaseRes.drawPng(10546, panelX + (panelWidth - BaseRes.getResWidth(10464, 0)) / 2, panelY + 10, 0);
        int btnHeight = BaseRes.getResHeight(10251, 0);
        int cellWidth = BaseRes.getResWidth(10251, 0);
        int btnW2 = panelY + (panelHeight - btnHeight - 10);
        // Left edge of the left page button: the button area is centred on screen and the button
        // sits one cell width to its left.
        int cellY = (BaseUtil.getScreenW() - buttonAreaWidth) / 2 - cellWidth;
        short[] rect;
        // 左翻页按钮
        BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(
                (rect = prevButtonRect)[0], rect[1],
                rect[2], rect[3]) ? 10251 : 10250, cellY, btnW2, 2);
        // 右翻页按钮
        BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(
                (rect = nextButtonRect)[0], rect[1],
                rect[2], rect[3]) ? 10251 : 10250,
                cellY + cellWidth + buttonAreaWidth, btnW2, 0);
        BaseRes.drawPng(10288, cellY + cellWidth, btnW2, 0);
        int startX = cellY + cellWidth;
        BaseRes.drawPng(10288, startX + buttonAreaWidth - BaseRes.getResWidth(10288, 0), btnW2, 2);
        BaseRes.drawPng(10289, startX + BaseRes.getResWidth(10288, 0), btnW2, 0);
        BaseRes.drawPng(10289, startX + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), btnW2, 0);
        // Moves the baseline from the button row to the top of the centred button area used for
        // the counter text.
        btnW2 += (btnHeight - buttonAreaHeight) / 2 - 1;
        // The page counter reads as "current/total", e.g. "2/5", centred in the button area
        // between the two page buttons.
        String text = currentPage + "/" + pageTotal;
        BasePaint.setFont(-1, PanelLayout.fontSize);
        cellY += cellWidth;
        BasePaint.drawString(text, cellY
                + (buttonAreaWidth - BasePaint.getStringWidth(text)) / 2,
                btnW2 + (buttonAreaHeight - PanelLayout.fontHeight) / 2, 0);
        BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        int itemWidth = BaseRes.getResWidth(countryCodeArray[0], 0);
        MenuStore.drawMenu(challengeListCmdKey, true, true);
        // The array is sized so that an index of (currentPage - 1) * 6 + i fits for every i below
        // roleCount; slots for earlier pages stay null.
        String[] itemKeys = new String[(currentPage - 1) * 6 + roleCount];
        // 每页显示 6 项
        for (int i = 0; i < roleCount; i++) {
            // The page can run past the end of the current group's item list; stop at the first
            // index beyond it rather than read out of bounds.
            if ((currentPage - 1) * 6 + i >= challengeItems[challengeFlagByte].length) {
                break;
            }
            // An entry of -1 marks an empty slot: no frame, key or text is drawn for it.
            if (challengeItems[challengeFlagByte][(currentPage - 1) * 6 + i] == -1) {
                continue;
            }
            // The key joins "role", the loop index and the page offset as strings, so i = 1 on
            // page 3 gives "...role112", not a summed number.
            itemKeys[(currentPage - 1) * 6 + i] = challengeItemListKey + "role"
                    + i + (currentPage - 1) * 6;

            int groupItemX = OverlayManager.getGroupItemX(challengeItemListKey, itemKeys[(currentPage - 1) * 6 + i]);
            int groupItemY = OverlayManager.getGroupItemY(challengeItemListKey, itemKeys[(currentPage - 1) * 6 + i]);
            int buttonWidth = ButtonList.getButtonWidth(itemKeys[(currentPage - 1) * 6 + i]);
            int buttonHeight = ButtonList.getButtonHeight(itemKeys[(currentPage - 1) * 6 + i]);
            TipPanel.drawFrame(6, groupItemX, groupItemY, buttonWidth, buttonHeight);
            BasePaint.setColor(14403488);
            if (challengeSelectedIndex < 0) {
                // This returns from the whole method, not just the loop, so with no selected
                // challenge only the first visible frame on the page is drawn and nothing after
                // it.
                return;
            }
            String[] parts = ExtAPI.split(challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage - 1) * 6 + i]], "(");
            BasePaint.setColor(14403488);
            if (challengeSelectedIndex == -1) {
                continue;
            }
            BaseRes.drawPng(countryCodeArray[challengeLevels[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage - 1) * 6
                                    + i]]], groupItemX + itemWidth + 3,
                    groupItemY + (buttonHeight - itemWidth) / 2, 0);
            if (parts.length == 1) {
                // Line count is the wrapped text height divided by the font height; the width
                // leaves room for three icon widths plus 8 pixels of margin.
                int lineCount = DrawUtil.measureText(parts[0],
                        buttonWidth - itemWidth * 3 - 2 - 6) / BasePaint.getFontHeight();
                if (lineCount == 1) {
                    BasePaint.drawString(parts[0], groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[0])) / 2,
                            groupItemY + (buttonHeight - BasePaint.getFontHeight()) / 2, 0);
                    continue;
                }
                // A count of zero (text that measures under one line) draws nothing for this item.
                if (lineCount < 2) {
                    continue;
                }
                ButtonList.drawListItem(challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage
                                - 1) * 6 + i]],
                        parts[0], groupItemX + 5 + itemWidth * 3,
                        groupItemY + ((buttonHeight - BasePaint.getFontHeight()) / 2
                                - BasePaint.getFontHeight() / 2),
                        buttonWidth - 20 - itemWidth * 3, true,
                        14403488);
                continue;
            }
            // Text before the first "(" goes on the upper line and the "(" part on the lower;
            // split drops the "(", so it is put back when drawing.
            if (parts.length >= 2) {
                if (DrawUtil.measureText(parts[0],
                        buttonWidth - itemWidth * 3 - 2 - 6)
                        / BasePaint.getFontHeight() == 1) {
                    BasePaint.drawString(parts[0],
                            groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[0])) / 2,
                            groupItemY + (buttonHeight - BasePaint.getFontHeight() * 2) / 2,
                            0);
                } else {
                    ButtonList.drawListItem(challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage - 1) * 6 + i]],
                            parts[0],
                            groupItemX + 5 + itemWidth * 3,
                            groupItemY
                                    + (buttonHeight - BasePaint.getFontHeight() * 2) / 2
                                    - BasePaint.getFontHeight(),
                            buttonWidth - 20 - itemWidth * 3, true,
                            14403488);
                }
                // Above size 14 the lower line is drawn two points smaller, and the font is then
                // restored so later items and the page counter are unaffected.
                if (PanelLayout.fontSize <= 14) {
                    BasePaint.drawString("(" + parts[1],
                            groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[1])) / 2,
                            groupItemY + buttonHeight - BasePaint.getFontHeight() - 8, 0);
                } else {
                    BasePaint.setFont(-1, PanelLayout.fontSize - 2);
                    BasePaint.drawString("(" + parts[1],
                            groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[1])) / 2,
                            groupItemY + buttonHeight - BasePaint.getFontHeight() - 8, 0);
                    BasePaint.setFont(-1, PanelLayout.fontSize);
                }
            }
        }

    }

    public static void requestServiceList() {
        sceneState = 1;
        busy = false;
        active = true;
        // Account type 1 asks for up to 80 entries in one request and a shorter type list; other
        // accounts page 6 at a time with types 6 and 71 added.
        autoPaging = ChannelInfo.getAccountType() == 1;
        String gameKey = "cType=" + GameConfig.getClientInfo()
                        + "&cVersion=" + GameConfig.getVersionNum();
        String listTypes;
        int pageSize;
        if (autoPaging) {
            pageSize = 80;
            listTypes = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91";
        } else {
            pageSize = 6;
            listTypes = "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91,71";
        }

        NetRespPoller.enqueueRequest(50,
                buildAreaListUrl(accountName2, accountInput, authToken, password,
                        ChannelInfo
                                .getChannelKey(),
                        GameConfig
                                .getGameKey(),
                        gameKey, GameConfig.getGameKey(), pageSize, 1, -1, listTypes));
        // Records page 1, page size and the requested size, joined with backticks, for the pending
        // request.
        pendingPageKey = "1`1`" + pageSize;
        if (autoPaging) {
            pageNumber = 0;
        }
        pendingMessage = "";
        awaitingResponse = true;
        // A fresh 3 by 4 grid is made on every request, so cells from an earlier list are
        // discarded.
        gridCells = (int[][]) Array.newInstance(Integer.TYPE, 3, 4);
        // Cleared here; parseServiceList indexes this table by group, so it has to be allocated
        // again before a response is parsed.
        createRoleNameTable = null;
        isLegacyMode = false;
        fastLoginEnabled = false;
    }

    public static void parseServiceList(String data) {
        // The codes -1, -2 and -3 are error replies passed on as they are; any other text is a
        // list and is passed on as 0 before parsing.
        if (data.equals("-1")) {
            fillPadBytes(-1);
        } else if (data.equals("-2")) {
            fillPadBytes(-2);
        } else if (data.equals("-3")) {
            fillPadBytes(-3);
        } else {
            fillPadBytes(0);
            String[] lines = ExtAPI.split(data, "\n");
            // A null split result gives zero-length arrays, so the parsing loop does not run.
            String[] type = new String[lines != null ? lines.length : 0];
            String[] version = new String[lines != null ? lines.length : 0];
            String[] assetId = new String[lines != null ? lines.length : 0];
            String[] entryFile = new String[lines != null ? lines.length : 0];
            String[] fileName = new String[lines != null ? lines.length : 0];
            String[] dir = new String[lines != null ? lines.length : 0];
            int[] width = new int[lines != null ? lines.length : 0];
            int[] height = new int[lines != null ? lines.length : 0];
            int[] fileSize = new int[lines != null ? lines.length : 0];
            byte[] gameKey = new byte[lines != null ? lines.length : 0];
            String[] clientInfo = new String[lines != null ? lines.length : 0];
            byte[] cVersion = new byte[lines != null ? lines.length : 0];
            int[] platform = new int[activityNameList.length];

            for (int gameId = 0; gameId < type.length; gameId++) {
                // Each line holds at least twelve backtick-separated fields; a shorter line throws
                // on the missing index.
                String[] platform1 = ExtAPI.split(lines[gameId], "`");
                type[gameId] = platform1[0];
                version[gameId] = platform1[1];
                assetId[gameId] = platform1[2];
                entryFile[gameId] = platform1[3];
                fileName[gameId] = platform1[4];
                width[gameId] = BaseUtil.intValue(platform1[5]);
                height[gameId] = BaseUtil.intValue(platform1[6]);
                gameKey[gameId] = (byte) BaseUtil.intValue(platform1[7]);
                clientInfo[gameId] = platform1[8];
                cVersion[gameId] = (byte) BaseUtil.intValue(platform1[9]);
                fileSize[gameId] = BaseUtil.intValue(platform1[10]);

                // 未匹配到的类型归入分组 2
                int version_num = 0;
                // Finds the group whose name equals the line's type; a type matching no group is
                // counted in group 2, which therefore needs at least three groups.
                while (true) {
                    if (version_num >= activityNameList.length) {
                        version_num = 2;
                        break;
                    }

                    if (activityNameList[version_num].equals(type[gameId])) {
                        break;
                    }
                    version_num++;
                }

                // Per-group counts size the arrays below, so counting must finish before any entry
                // is stored.
                platform[version_num]++;
                dir[gameId] = platform1[11];
            }

            String basePath = "/game/" + ChannelInfo.getChannelKey();

            for (int group = 0; group < activityNameList.length; group++) {
                int slot = 0;
                for (int version_num = 0; version_num < type.length; version_num++) {
                    // Unmatched types are counted in group 2 but never stored, so that group's
                    // arrays can be longer than the entries filled in, leaving trailing nulls and
                    // zeros.
                    if (type[version_num].equals(activityNameList[group])) {
                        // Arrays are built only when a group has none yet; an existing non-empty
                        // array is reused and overwritten from slot 0, so a group larger than
                        // before overflows it.
                        if (createRoleNameTable[group] == null ||
                                createRoleNameTable[group].length <= 0) {
                            createRoleNameTable[group] = new String[platform[group]];
                            challengeNames[group] = new String[platform[group]];
                            challengeIds[group] = new String[platform[group]];
                            challengeDescs[group] = new String[platform[group]];
                            challengeLevels[group] = new byte[platform[group]];
                            challengeRewards[group] = new int[platform[group]];
                            challengeCosts[group] = new int[platform[group]];
                            challengeTips[group] = new String[platform[group]];
                            itemFlags[group] = new byte[platform[group]];
                            challengeCodes[group] = new String[platform[group]];
                            challengeArgs[group] = new String[platform[group]][];
                            itemLimits[group] = new int[platform[group]];
                        }

                        createRoleNameTable[group][slot] = version[version_num];
                        challengeIds[group][slot] = assetId[version_num];
                        challengeDescs[group][slot] = entryFile[version_num];
                        challengeLevels[group][slot] = cVersion[version_num];
                        challengeRewards[group][slot] = height[version_num];
                        challengeCosts[group][slot] = fileSize[version_num];
                        challengeTips[group][slot] = clientInfo[version_num];
                        itemFlags[group][slot] = gameKey[version_num];
                        // The file name field is split on "Y": the first part is the code, the
                        // rest are arguments.
                        String[] argParts = ExtAPI.split(fileName[version_num], "Y");
                        challengeCodes[group][slot] = argParts[0];
                        if (argParts.length > 1) {
                            challengeArgs[group][slot] = new String[argParts.length - 1];

                            for (int argIndex = 0; argIndex < argParts.length - 1; argIndex++) {
                                challengeArgs[group][slot][argIndex] = argParts[argIndex + 1];
                            }

                            // With five or more arguments, the first two are replaced by the
                            // fourth and fifth with the HD asset path appended after them.
                            if (argParts.length >= 6) {
                                String hdPath = ChannelInfo.getConfigValue("version.assets") + "/HD/";
                                challengeArgs[group][slot][0] = challengeArgs[group][slot][3] + hdPath;
                                challengeArgs[group][slot][1] = challengeArgs[group][slot][4] + hdPath;
                            }
                        } else {
                            // Without arguments, the resource and other paths under the channel's
                            // game folder are used.
                            challengeArgs[group][slot] = new String[]{basePath + "/res/", basePath + "/other/"};
                        }

                        itemLimits[group][slot] = width[version_num];
                        challengeNames[group][slot] = dir[version_num];
                        ++slot;
                    }
                }
            }

            ScrollList.removeItems(listKey);
            // The scroll list is rebuilt with one row per entry of the group chosen by sortMode,
            // and the first row is selected.
            int itemCount = createRoleNameTable[sortMode].length;

            for (int n = 0; n < itemCount; n++) {
                ScrollList.addItem(listKey, 20);
            }

            ScrollList.setSelected(listKey, 0);
        }
    }

}
