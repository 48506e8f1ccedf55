package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.RecordTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.GameHdMapHelper;
import valneRen.gameHD.TaskListPage;
import valneRen.gameHD.TipPanel;

public class ClanPanel {
    private static final String[] FIND_KING_BUTTON_NAMES = {"findKing_input", "findKing_sure", "findKing_return"};
    private static final String[] KING_INFO_BUTTON_NAMES = {
        "kinginfo_AchieveCheck",
        "kinginfo_AchiNameCheck",
        "kinginfo_citycheck",
        "kinginfo_fiefcheck",
        "kinginfo_rescheck",
        "kinginfo_siliao",
        "kinginfo_baishi",
        "kinginfo_shoutu",
        "kinginfo_jiebai",
        "kinginfo_befriend",
        "kinginfo_sendmail",
        "kinginfo_return",
        "kinginfo_agree",
        "king_rejust",
        "king_kick",
        "king_resource"
    };

    public static boolean clanLoaded;
    // 두 종류의 전투 보고 목록입니다.
    public static long[][] armyData;
    public static String[][] hintRows;
    public static byte[][] armyStates;
    public static String[][] armyNames;
    public static String broName;
    public static boolean applyEmptyFlag;
    public static byte activeTab;
    public static byte armyActState;
    public static byte armyIndex;
    public static boolean reportLoading;
    public static long[] memberIds;
    public static byte cityFloor;
    public static boolean fetchingRelInfo;
    public static boolean fetchingBroInfo;
    public static byte nextStep;

    public static short[] buttonAreas;
    public static byte cityFlag;
    public static short[] brotherBounds;
    public static short[] infoRect;
    public static int[] cityCostList;
    public static short[] brotherRectsBase;
    public static short[] buttonLayout;
    public static int subState;
    public static int pageIndex;

    public static String pendingText;
    // 목록 탭(0/1/2)별 데이터입니다.
    public static long[][] applyManaData;
    public static String[][] applyNames;
    public static byte footerIndex;
    public static byte[][] applyFlags;
    public static byte brotherSlot;
    public static byte[][] applyBytes;
    public static String[][] applyLabels;
    public static byte applyPhase;
    public static boolean listLoaded;
    public static byte applyChoice;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int chatWidth;

    public static int chatY;
    public static int gapSize;
    public static final short[][] buttonRects;
    public static byte actionState;

    public static void loadRoleState(String data) {
        BaseUtil.println(LocalizedText.getText(1127, "di_\u8054\u7f51\u66f4\u65b0\u793e\u4ea4", null));

        // The entry count is a signed byte, so a value above 127 reads as negative and the loop
        // does not run. Each kind consumes a different number of bytes: kinds 1, 2 and 4 read a
        // short, the rest read nothing. Any unlisted kind also reads nothing, so a payload for
        // such a kind would misalign every later read.
        byte count = BaseIO.readByte(data);
        for (int i = 0; i < count; i++) {
            // 항목 종류별로 수치나 표시를 갱신합니다.
            byte kind = BaseIO.readByte(data);
            switch (kind) {
            case 1:
                short newCount1 = BaseIO.readShort(data);

                // The map is refreshed only when the count actually changes, so an identical
                // update costs no redraw.
                if (RecordTable.countA != newCount1) {
                    RecordTable.countA = newCount1;
                    GameHdMapHelper.refresh(1);
                }
                break;
            case 2:
                short newCount2 = BaseIO.readShort(data);

                if (RecordTable.countB != newCount2) {
                    RecordTable.countB = newCount2;
                    GameHdMapHelper.refresh(1);
                }
                break;
            case 3:
                RecordTable.setFlag(3);
                break;
            case 4:
                short newCount3 = BaseIO.readShort(data);

                if (RecordTable.extraCount != newCount3) {
                    RecordTable.extraCount = newCount3;
                    GameHdMapHelper.refresh(2);
                }
                break;
            case 5:
                RecordTable.setFlag(4);
                break;
            case 6:
                RecordTable.setFlag(2);
                break;
            case 7:
                RecordTable.setFlag(0);
                break;
            case 8:
                RecordTable.setFlag(1);
                break;
            }
        }

        // These two booleans always follow the entry list, even when the count is zero, so they
        // must be read after the loop.
        RecordTable.modeNotTwo = BaseIO.readBoolean(data);
        RecordTable.hasSubtable = BaseIO.readBoolean(data);
    }

    public static void showFindKingPanel() {
        int buttonWidth = DrawUtil.getButtonWidth(40);
        MenuStore.removeMenu("findKing", true);
        // The input field is three quarters of the dialog width. The confirm and return buttons
        // sit at the left and right edges of the close row.
        ButtonList.addButton(FIND_KING_BUTTON_NAMES[0], 11, -1, -1, "", GameUi.dialogRect[2] * 3 / 4);
        ButtonList.addButton(FIND_KING_BUTTON_NAMES[1], 40, 2570, 2570, "", buttonWidth);
        ButtonList.addButton(FIND_KING_BUTTON_NAMES[2], 40, 2547, 2547, "", buttonWidth);

        if (MenuStore.addFreeMenu("findKing") == 0) {
            MenuStore.addPositionedItem("findKing", FIND_KING_BUTTON_NAMES[0], GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 50);
            MenuStore.addPositionedItem("findKing", FIND_KING_BUTTON_NAMES[1], GameUi.dialogRect[0], GameUi.closeY);
            MenuStore.addPositionedItem("findKing", FIND_KING_BUTTON_NAMES[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonWidth, GameUi.closeY);
        }

        actionState = 0;
    }

    public static void showMainMenu() {
        short[][] apps = {
            {2353, 2352},
            {2365, 2364},
            {2339, 2338},
            {2371, 2370},
            {2359, 2358},
            {12549, 12549}
        };

        short[] tmp = GameUi.computeLayout();
        int buttonHeight = DrawUtil.getButtonHeight(40);

        buttonAreas = tmp;
        // The brother area is inset 25 on the left and 50 in total width. It starts below the list
        // header and leaves room for a button row plus a margin of 25 at the bottom.
        brotherBounds = new short[] { (short)(buttonAreas[0] + 25), (short)(buttonAreas[1] + GameUi.listBottom), (short)(buttonAreas[2] - 50), (short)(buttonAreas[3] - GameUi.listBottom - (buttonHeight + 25)) };
        brotherRectsBase = new short[] { (short)(brotherBounds[0] + 5), (short)(brotherBounds[1] + GameUi.listGap + 5), (short)(brotherBounds[2] - 10), (short)(brotherBounds[3] - GameUi.listGap - 10) };

        TabPanel.removeTab("maimenu");
        TabPanel.addTab("maimenu", new short[] { brotherBounds[0], (short)(brotherBounds[1] - 5), brotherBounds[2], (short)(brotherBounds[3] + 5) });

        // The loop relies on apps holding exactly six image pairs.
        for (int i = 0; i < 6; i++) {
            TabPanel.addItemWithMode("maimenu", apps[i], "", false, (byte)43);
        }

        buttonLayout = new short[] { (short)LayoutHelper.diffFontOffset(40, buttonAreas[0] + buttonAreas[2], -25), (short)LayoutHelper.sumMinusDiff(buttonAreas[1], buttonAreas[3], -15, buttonHeight), (short)DrawUtil.getButtonWidth(40), (short)buttonHeight };

        // pageIndex -1 marks that no relation page has been chosen yet. It is set before
        // layoutRelationPanel runs.
        pageIndex = -1;
        subState = 1;
        TipPanel.resetIcon();
        layoutRelationPanel();
    }

    public static void loadListData(int tab, String data) {
        short count = BaseIO.readShort(data);

        // All five per-tab arrays are replaced with fresh ones of the same length before the loop,
        // so an index i is valid in every one of them. A count of zero leaves the tab empty but
        // still sets its record count to 0. The tab must already have a slot in each array.
        applyManaData[tab] = new long[count];
        applyNames[tab] = new String[count];
        applyFlags[tab] = new byte[count];
        applyBytes[tab] = new byte[count];
        applyLabels[tab] = new String[count];

        for (int i = 0; i < count; i++) {
            applyManaData[tab][i] = BaseIO.readLong(data);
            applyNames[tab][i] = BaseIO.readUTF(data);
            // This short is read only to keep the stream aligned with the record layout. Its value
            // is discarded and nothing here uses it.
            BaseIO.readShort(data);
            applyFlags[tab][i] = BaseIO.readByte(data);
            applyBytes[tab][i] = BaseIO.readByte(data);
            applyLabels[tab][i] = BaseIO.readUTF(data);
        }

        if (tab == 0) {
            // Each tab's record count is overwritten with the length just loaded, replacing any
            // earlier value set incrementally by loadRoleState.
            RecordTable.countA = applyManaData[tab].length;
        } else if (tab == 1) {
            RecordTable.countB = applyManaData[tab].length;
        } else if (tab == 2) {
            RecordTable.extraCount = applyManaData[tab].length;
        }

        listLoaded = true;

        // Data for a tab the user is not viewing is stored but not shown. Only the active tab
        // rebuilds its panel, and that also clears applyEmptyFlag.
        if (tab == activeTab) {
            applyEmptyFlag = false;
            showManaPanel(tab);
        }

    }

    public static void showKingInfo(int action) {
        cityFlag = (byte) action;
        // The return value here is discarded.
        DrawUtil.getButtonHeight(8);
        short[] tmp = GameUi.computeLayout();
        int buttonHeight = DrawUtil.getButtonHeight(40);

        buttonAreas = tmp;
        brotherBounds = new short[] {
            (short)(buttonAreas[0] + 25),
            (short)(buttonAreas[1] + GameUi.listBottom),
            (short)(buttonAreas[2] - 50),
            (short)(buttonAreas[3] - GameUi.listBottom - (buttonHeight + 25))
        };
        chatWidth = brotherBounds[2];
        chatY = brotherBounds[3];

        // The layout is computed a second time for infoRect. The chatWidth and chatY set just
        // above are then overwritten from infoRect, so the values taken from brotherBounds never
        // survive this method.
        tmp = GameUi.computeLayout();
        infoRect = new short[] {
            (short)(tmp[0] + 25),
            (short)(tmp[1] + GameUi.listTop),
            (short)(tmp[2] - 50),
            (short)(tmp[3] - GameUi.listTop - (DrawUtil.getButtonHeight(40) * 2 + 25 + 10))
        };
        chatWidth = infoRect[2];
        chatY = infoRect[3];
        int gap = DrawUtil.getButtonWidth(40);

        short[] buttonImages = {2545, 2545, 2545, 2545, 2545, 2842, 2830, 2615, 2606, 3298, 3307, 2547, 3130, 3118, 3271, 3251};
        String[] buttonLabels = {"", "", "", "", "", "\u79c1\u804a", "\u62dc\u5e08", "", "", "", "", "", "\u540c\u610f",
                "\u62d2\u7edd", "\u5254\u9664", "\u53d1\u8d44"};

        MenuStore.removeMenu("kinginfo", true);
        // The loop relies on buttonImages, buttonLabels and KING_INFO_BUTTON_NAMES all holding
        // exactly 16 entries.
        for (int i = 0; i < 16; i++) {
            // 앞의 다섯 개는 작은 확인 버튼입니다.
            if (i <= 4) {
                ButtonList.addButton(KING_INFO_BUTTON_NAMES[i], 8, buttonImages[i], buttonImages[i], buttonLabels[i], DrawUtil.getButtonWidth(8));
            } else {
                ButtonList.addButton(KING_INFO_BUTTON_NAMES[i], 40, buttonImages[i], buttonImages[i], buttonLabels[i], gap);
            }
        }

        int smallButtonHeight = DrawUtil.getButtonHeight(8);
        int bottomButtonHeight = DrawUtil.getButtonHeight(40);

        // Buttons are positioned only when addFreeMenu returns 0. In every other case the menu
        // keeps the placement it already had.
        if (MenuStore.addFreeMenu("kinginfo") == 0) {
            if (cityFlag == 0) {
                short[] rect = infoRect;
                short pos_x_1 = rect[0];
                int pos_y_1 = rect[1] + rect[3] + 10;

                // offsetY spreads the check buttons vertically over the space left below five text
                // rows of height fontHeight + 10.
                int offsetY = LayoutHelper.quotientDiffProduct(smallButtonHeight, 2, rect[3] - 50 - fontHeight * 5, 3);
                int gapX = LayoutHelper.quotientDiffProduct(gap, 4, rect[2], 3);
                int doubleGap = gap * 2;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[0], rect[2] / 2 + rect[0] - doubleGap, (fontHeight + 10) * 5 + rect[1] + offsetY);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[1], infoRect[0] + infoRect[2] - doubleGap, (fontHeight + 10) * 5 + infoRect[1] + offsetY);
                int cityX = infoRect[2] / 2 + infoRect[0] - doubleGap;
                int cityBaseY = LayoutHelper.productSumPlus(fontHeight, 10, 5, infoRect[1]);
                int doubleOffsetY = offsetY * 2;
                LayoutHelper.placeMenuItem(cityBaseY, doubleOffsetY, smallButtonHeight, "kinginfo", KING_INFO_BUTTON_NAMES[2], cityX);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[3], infoRect[0] + infoRect[2] - doubleGap, (fontHeight + 10) * 5 + infoRect[1] + doubleOffsetY + smallButtonHeight);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[5], pos_x_1, pos_y_1);

                String buttonName;
                // Modes 2 and -1 get two separate relation buttons in the second and third
                // columns. Mode 0 gets a single button centred on the screen. Any other mode
                // places nothing in that row.
                if (RecordTable.mode == 2 || RecordTable.mode == -1) {
                    MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[6], pos_x_1 + gapX + gap, pos_y_1);
                    buttonName = KING_INFO_BUTTON_NAMES[7];
                    MenuStore.addPositionedItem("kinginfo", buttonName, LayoutHelper.productSumPlus(gapX, gap, 2, pos_x_1), pos_y_1);
                } else if (RecordTable.mode == 0) {
                    // 상대가 제자 목록에 있으면 제명 버튼을, 아니면 제자 받기 버튼을 둡니다.
                    boolean showKickButton = false;

                    if (broName != null && RecordTable.mode != -1 && RecordTable.mode != 2) {
                        // The title holder is never offered the kick button, unless that name is
                        // the player's own.
                        boolean isTitleHolder = RecordTable.title != null && broName.equals(RecordTable.title) && !broName.equals(PlayerData.playerName);
                        if (!isTitleHolder && RecordTable.names != null && RecordTable.names[3] != null) {
                            for (int nameIndex = 0; nameIndex < RecordTable.names[3].length; nameIndex++) {
                                if (RecordTable.names[3][nameIndex] != null && RecordTable.names[3][nameIndex].equals(broName)) {
                                    // The mode is checked again here, although this branch is
                                    // reached only in mode 0.
                                    showKickButton = RecordTable.mode == 0;
                                    break;
                                }
                            }
                        }
                    }

                    buttonName = showKickButton ? KING_INFO_BUTTON_NAMES[14] : KING_INFO_BUTTON_NAMES[7];
                    MenuStore.addPositionedItem("kinginfo", buttonName, (screenWidth - gap) / 2, pos_y_1);
                }

                int columnStep = gapX + gap;
                // There are four columns, each a fixed step apart (gapX + gap), starting at the
                // left edge of the info rect. For example, gapX 20, gap 80 and x 25 give columns
                // at 25, 125, 225 and 325.
                int lastColumnX = columnStep * 3 + pos_x_1;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[8], lastColumnX, pos_y_1);
                int diff3 = bottomButtonHeight + 10 + pos_y_1;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[9], pos_x_1, diff3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[10], gapX + pos_x_1 + gap, diff3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[15], columnStep * 2 + pos_x_1, diff3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[11], lastColumnX, diff3);

                // These pending flags pick which button starts selected once the panel is built.
                // Each flag is cleared after use so that it applies only once. If both flags are
                // set, the brother selection is applied last and wins.
                if (fetchingRelInfo) {
                    if (RecordTable.mode == 1) {
                        MenuStore.setSelectedIndex("kinginfo", 6);
                    } else if (RecordTable.mode == 0) {
                        MenuStore.setSelectedIndex("kinginfo", 7);
                    } else {
                        MenuStore.setSelectedIndex("kinginfo", 8);
                    }

                    fetchingRelInfo = false;
                }

                if (fetchingBroInfo) {
                    MenuStore.setSelectedIndex("kinginfo", 7);
                    fetchingBroInfo = false;
                }
            } else if (cityFlag == 1) {
                // This view reserves a single bottom-button row, unlike the double row used in
                // cityFlag 0. Because of that, infoRect is rebuilt here with only one button
                // height taken off.
                infoRect = new short[] {
                    (short)(tmp[0] + 25),
                    (short)(tmp[1] + GameUi.listTop),
                    (short)(tmp[2] - 50),
                    (short)(tmp[3] - GameUi.listTop - (bottomButtonHeight + 25))
                };

                int offsetY = LayoutHelper.quotientDiffProduct(smallButtonHeight, 2, infoRect[3] - 50 - fontHeight * 5, 3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[0], infoRect[2] / 2 + infoRect[0] - gap, (fontHeight + 10) * 5 + infoRect[1] + offsetY);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[1], infoRect[0] + infoRect[2] - gap, (fontHeight + 10) * 5 + infoRect[1] + offsetY);
                int cityX = infoRect[2] / 2 + infoRect[0] - gap;
                int cityBaseY = LayoutHelper.productSumPlus(fontHeight, 10, 5, infoRect[1]);
                int doubleOffsetY = offsetY * 2;
                LayoutHelper.placeMenuItem(cityBaseY, doubleOffsetY, smallButtonHeight, "kinginfo", KING_INFO_BUTTON_NAMES[2], cityX);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[3], infoRect[0] + infoRect[2] - gap, (fontHeight + 10) * 5 + infoRect[1] + doubleOffsetY + smallButtonHeight);
                int leftX = infoRect[0] + 5;
                int bottomY = LayoutHelper.sumDiffSimple(tmp[1], tmp[3], 15, bottomButtonHeight);
                // Three buttons of width gap share the row, with the leftover width split into two
                // gaps. For example, a width of 300 and a gap of 80 gives a gap of 25, placing the
                // buttons at leftX, leftX + 105 and leftX + 210.
                int diffHalf = (infoRect[2] - gap * 3 - 10) / 2;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[12], leftX, bottomY);
                int step = diffHalf + gap;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[13], leftX + step, bottomY);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[11], step * 2 + leftX, bottomY);
            }

        }
    }

    public static void handleInviteReply(String data) {
        int result = BaseIO.readByte(data);
        // Only a zero result clears the busy flag. A failure shows a tip and leaves the flag as it
        // was.
        if (result == 0) {
            DrawUtil.busy = false;
        } else {
            DrawUtil.showTip(LocalizedText.getText(1108, "di_\u63d0\u793a\u9080\u8bf7\u5931\u8d25", null));
        }
    }

    public static void handleRequestResult(int result) {
        footerIndex = (byte)result;
        GameUi.needRefresh = true;

        // The footer index selects a single action. Index 15 returns early and skips the remaining
        // checks, and any unlisted index does nothing beyond requesting a refresh.
        if (footerIndex == 0) {
            sendClanReqList(activeTab);
            showManaPanel(activeTab);
        } else if (footerIndex == 6) {
            setupChooseMaster();
        } else if (footerIndex == 8) {
            String callbackStr = "reqClanReqRoleList";
            BaseIO.openDos(callbackStr);
            // The request byte 2 is paired with command 6148. clanLoaded is set right after the
            // request is sent.
            LayoutHelper.writeByteAndSend(callbackStr, (byte) 2, callbackStr, callbackStr, (short) 6148);
            clanLoaded = true;
            setupChoseMem();
        } else {
            String message;
            if (footerIndex == 10) {
                message = LocalizedText.getText(1051, "di_\u63d0\u793a\u9000\u51fa\u5e08\u95e8", null);
                DrawUtil.showConfirm(message, 0);
            } else if (footerIndex == 11) {
                showMailPanel(LocalizedText.getText(1053, "di_\u5e08\u95e8\u6240\u6709", null));
            } else if (footerIndex == 13) {
                message = LocalizedText.getText(2457, "di_\u63d0\u793a\u89e3\u6563\u5e08\u95e8\u7b2c\u4e00\u6b21\u786e\u5b9a", null);
                DrawUtil.showConfirm(message, 0);
            } else {
                if (footerIndex == 15) {
                    requestBattleReports(0);
                    return;
                }

                if (footerIndex == 17) {
                    sendClanReqList(0);
                    layoutManaPanel();
                } else if (footerIndex == 18) {
                    TaskListPage.open();
                    PageMain.setStatus(80);
                    TaskListPage.setTab(1);
                } else if (footerIndex == 20) {
                    GameUi.showDialog(GameUi.messages[6], (short) 8867, null, 0);
                }
            }
        }

    }

    public static void loadRoleTable(String data) {
        if (hintRows == null) {
            armyData = new long[2][];
            hintRows = new String[2][];
            armyStates = new byte[2][];
            armyNames = new String[2][];
        }

        byte tabIndex = BaseIO.readByte(data);
        byte count = BaseIO.readByte(data);

        // Both report tables are allocated together on the first call, so tabIndex must be 0 or 1;
        // any other value throws. The count is a signed byte, so a server count above 127 arrives
        // negative and the array allocation throws.
        armyData[tabIndex] = new long[count];
        hintRows[tabIndex] = new String[count];
        armyStates[tabIndex] = new byte[count];

        for (int i = 0; i < count; i++) {
            armyData[tabIndex][i] = BaseIO.readLong(data);
            hintRows[tabIndex][i] = BaseIO.readUTF(data);
            armyStates[tabIndex][i] = BaseIO.readByte(data);
        }

        setupArmyAction();
        reportLoading = false;
    }

    public static void requestBattleReports(int index) {
        // The loading flag is set and the action state reset before the layout is rebuilt, so the
        // panel is drawn in its loading state until loadRoleTable clears the flag.
        armyIndex = (byte)index;
        reportLoading = true;
        String callbackStr = "reqClanBrotherBattleReportList";
        BaseIO.openDos(callbackStr);
        LayoutHelper.writeByteAndSend(callbackStr, (byte) armyIndex, callbackStr, callbackStr, (short) 6150);
        armyActState = 0;
        setupArmyAction();
    }

    public static void requestRoleInfo(long roleId, String roleName) {
        cityFlag = 0;
        String callbackStr = "reqRoleInfo";
        BaseIO.openDos(callbackStr);
        // A name is preferred over the id whenever one is given. A leading marker byte tells the
        // receiver which form follows: 1 means a UTF name, 0 means a long id.
        if (roleName != null) {
            BaseIO.writeByte(callbackStr, (byte) 1);
            BaseIO.writeUTF(callbackStr, roleName);
        } else {
            BaseIO.writeByte(callbackStr, (byte) 0);
            BaseIO.writeLong(callbackStr, roleId);
        }

        LayoutHelper.sendData(callbackStr, callbackStr, (short) 4384);
        actionState = 0;
    }

    public static void handleRelationResult(String data) {
        byte result = BaseIO.readByte(data);
        byte action = BaseIO.readByte(data);
        // The busy flag is cleared before any branch, so both success and failure release the
        // waiting state.
        DrawUtil.busy = false;

        if (result == 0) {
            if (action == 0) {
                DrawUtil.showTypedTip(LocalizedText.getText(1099, "di_\u63d0\u793a\u6dfb\u52a0\u6210\u529f", null), 1);
                nextStep = 0;
                // On a successful add, the reply carries three records in a fixed order, all read
                // before the member list is looked up. On a delete, it carries only one. Reading a
                // different number would leave the stream misaligned.
                RecordTable.readRecord(data);
                RecordTable.readRecord(data);
                RecordTable.readRecord(data);
                // The member ids are fetched again after the records change, so that the current
                // page shows the updated list.
                memberIds = RecordTable.getValueByKey(pageIndex);
            } else {
                DrawUtil.showTypedTip(LocalizedText.getText(1100, "di_\u63d0\u793a\u5220\u9664\u6210\u529f", null), 1);
                RecordTable.readRecord(data);
                memberIds = RecordTable.getValueByKey(pageIndex);
                setupRelDel();
            }

            // The relation panel is laid out again only while the page status is 20. In any other
            // state only the data is updated.
            if (PageMain.getStatus() == 20) {
                layoutRelationPanel();
            }
        } else {
            // 음수는 오류 코드이며 코드별 안내 문구를 보여 줍니다.
            String tip;
            if (result == -1) {
                tip = LocalizedText.getText(1101, "di_\u63d0\u793a\u6807\u541b\u4e0d\u5728", null);
            } else if (result == -2) {
                tip = LocalizedText.getText(1102, "di_\u63d0\u793a\u540d\u989d\u4e0d\u8db3", null);
            } else if (result == -3) {
                tip = LocalizedText.getText(1103, "di_\u63d0\u793a\u5df2\u6709\u5173\u7cfb", null);
            } else if (result == -4) {
                tip = LocalizedText.getText(1104, "di_\u63d0\u793a\u5bf9\u8c61\u81ea\u5df1", null);
            } else if (result == -5) {
                tip = LocalizedText.getText(1105, "di_\u63d0\u793a\u4ec7\u4e0d\u80fdNPC", null);
            } else if (result == -6) {
                tip = LocalizedText.getText(1106, "di_\u63d0\u793a\u4ec7\u4e0d\u80fd\u7ed3", null);
            } else if (result == -7) {
                tip = LocalizedText.getText(1107, "di_\u63d0\u793a\u4ec7\u4e0d\u80fd\u5e08", null);
            } else {
                // An unlisted error code shows an empty tip rather than no tip.
                tip = "";
            }
            DrawUtil.showTypedTip(tip, 1);
        }

    }

}
