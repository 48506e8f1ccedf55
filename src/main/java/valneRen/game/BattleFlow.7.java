package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.SkillTable;
import valneRen.data.TextTable;
import valneRen.gameHD.RoleMainPanel;

public class BattleFlow {

    public static byte joinState;
    public static short groupId;
    public static short[] dropData;
    public static int[][] teamSlots;
    public static String[] itemNames;
    public static String[][] itemSubNames;
    public static byte pageState;
    public static int defaultMenu;
    public static byte memberRole;
    public static int teamId;
    public static int cursorPos;
    public static int slotIndex2;
    public static int cursorPos2;
    public static long lastActionTime;
    public static long lastTickSeconds;
    public static short[] boxRect1;
    public static int scrollOffset;
    public static short[] boxRect2;
    public static short[] boxRect3;
    public static int savedCursor;
    public static int actionCount;
    public static int loadFlag;
    public static boolean needsRedraw;
    public static short[] listPrevRect;
    public static short[] downButtonBounds;
    public static byte difficulty;
    public static byte lastChoice;
    public static byte flowStep;
    public static int cursor;
    public static byte exitCode;
    public static int groupIndex;
    public static int memberIndex;
    public static byte menuState2;
    public static boolean active;
    public static int screenHeight = BaseUtil.getScreenH();
    public static byte menuState;
    public static String backgroundImage;
    public static boolean confirmed;
    public static String cancelKey;
    public static String buttonsKey;
    public static String refreshAction;
    public static boolean refreshPending;
    public static boolean ready;
    public static String leftKey;
    public static String infoKey;

    public static int updateGroupPanel() {
        long elapsed = PageMain.getCurTime() / 1000L - lastTickSeconds;
        // no answer from the server for 20 seconds
        if (elapsed >= 20L && ready && difficulty != 0) {
            ready = false;
            sendReconnect();
            exitCode = 3;
        }

        if (difficulty != 9 && difficulty != 10 && difficulty != 11) {
            if (difficulty == 0 && lastChoice != 0 && lastChoice != -1) {
                if (lastChoice == 10 || lastChoice == 11) {
                    DrawUtil.showTip(LocalizedText.get(1162, "", null));
                }
                if (checkModeChanged()) {
                    sendOpenRequest();
                } else {
                    setMenuMode((byte) 0);
                    PageMain.setStatus(69);
                }
            } else {
                switch (difficulty) {
                    case 1:
                    case 2:
                        PacketBuffer.addPacket((short) 6461, new byte[0]);
                        break;
                    case 3:
                        requestFbResult(0);
                        checkModeChanged();
                        break;
                    case 4:
                    case 5:
                        DrawUtil.shown = false;
                        PageMain.setStatus(69);
                        flowStep = 4;
                        beginLoadPhase((byte) 1);
                        checkModeChanged();
                        break;
                }
            }
        }

        if (pageState == 1) {
            if (PageMain.getCurTime() / 1000L - lastTickSeconds >= 20L
                    && ready
                    && difficulty != 0) {
                ready = false;
                sendReconnect();
            }

            if (PanelLayout.getMode() == 0) {
                switch (memberRole) {
                    case 3:
                        if (memberRole == 4) {
                            ItemLookup.reset();
                            PageMain.setStatus(6);
                            if (PanelLayout.screenType != 1) {
                                BasePaint.clearImage(backgroundImage);
                            }
                        } else {
                            pageState = 2;
                            showConfirm((byte) 2, LocalizedText.get(1167, "", null));
                        }
                        break;
                    case 5:
                        flowStep = 0;
                        menuState2 = 4;
                        openFlowPage();
                        break;
                    default:
                        return 0;
                }
            }

            int kcOK = DrawUtil.checkSoftKeys();
            boolean isOK = false;

            if (kcOK == 0) {
                if (memberRole != 3
                        && BaseInput.isPointerAction(1, boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3])) {
                    cursorPos = 1;
                    DrawUtil.pressArea(boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3]);
                    return -1;
                }

                if (BaseInput.isPointerAction(1, boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3])) {
                    cursorPos = 0;
                    DrawUtil.pressArea(boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3]);
                    return -1;
                }

                if (BaseInput.isPointerAction(1, boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3])) {
                    cursorPos = 2;
                    DrawUtil.pressArea(boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3]);
                    return -1;
                }

                if (BaseInput.isSingleKeyPressed(262144)) {
                    cursorPos = 3;
                    DrawUtil.clearFocus();
                    GameUi2.MenuStore.setIndex(buttonsKey, GameUi2.MenuStore.count(buttonsKey) - 1);
                    BaseInput.clearState();
                    return -1;
                }

                if (BaseInput.isSingleKeyPressed(131072)) {
                    cursorPos = 3;
                    DrawUtil.clearFocus();
                    GameUi2.MenuStore.setIndex(buttonsKey, 0);
                    BaseInput.clearState();
                    return -1;
                }

                if (cursorPos != 1 && cursorPos <= 2 && BaseInput.isSingleKeyPressed(4)) {
                    if (cursorPos == 0) {
                        cursorPos++;
                    } else if (cursorPos == 2) {
                        cursorPos -= 2;
                    } else {
                        cursorPos--;
                    }
                    BaseInput.clearState();
                } else if (cursorPos < 2 && BaseInput.isSingleKeyPressed(8)) {
                    if (cursorPos == 0) {
                        cursorPos = 2;
                    } else if (cursorPos == 1) {
                        cursorPos = 0;
                    }
                    BaseInput.clearState();
                } else if (cursorPos != 3 && BaseInput.isSingleKeyPressed(2)) {

                    savedCursor = cursorPos;
                    cursorPos = 3;
                    BaseInput.clearState();
                } else if (cursorPos != 3 && BaseInput.isSingleKeyPressed(65536)) {

                    BaseInput.clearState();
                    isOK = true;
                } else if (cursorPos == 3 && cursorPos2 == 0 && BaseInput.isSingleKeyPressed(1)) {

                    cursorPos = savedCursor;
                    BaseInput.clearState();
                }

                int dcadapter = (cursorPos == 3) ? 3 : 2;
                String key = GameUi2.MenuStore.handleInput(buttonsKey, dcadapter);
                cursorPos2 = GameUi2.MenuStore.getIndex(buttonsKey);
                if (key.endsWith("2")) {
                    kcOK = 2;
                } else if (key.endsWith("1")) {
                    cursorPos = 3;
                }
            }

            if (itemNames == null) {
                DrawUtil.listEmpty = true;
            }

            if (kcOK == 2 || isOK) {
                if ((cursorPos == 0 || cursorPos == 1 || cursorPos == 2)
                        && itemNames != null
                        && cursorPos < (itemSubNames == null ? -1 : itemSubNames.length)) {
                    actionCount = cursorPos;
                    pageState = 4;
                    initMemberList();
                    return -1;
                }
                if (cursorPos == 3) {
                    String[] items = {"creategroup_exp", "creategroup_jiesan", "creategroup_refresh", "creategroup_open", "creategroup_return", "creategroup_quit", "creategroup_join"};

                    if (GameUi2.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[4])) {
                        switch (memberRole) {
                            case 3:
                                if (memberRole == 4) {
                                    ItemLookup.reset();
                                    PageMain.setStatus(6);
                                    if (PanelLayout.screenType != 1) {
                                        BasePaint.clearImage(backgroundImage);
                                    }
                                } else {
                                    pageState = 2;
                                    showConfirm((byte) 2, LocalizedText.get(1167, "", null));
                                }
                                break;
                            case 5:
                                flowStep = 0;
                                menuState2 = 4;
                                openFlowPage();
                                break;
                            default:
                                return 0;
                        }
                    } else if (GameUi2.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[2])) {

                        if (PageMain.getCurTime() - lastActionTime >= 1000L) {
                            refreshPending = true;
                        }

                        if (refreshPending) {
                            refreshPending = false;
                            lastActionTime = PageMain.getCurTime();
                            itemNames = null;

                            if (memberRole == 5) {
                                requestTeamList(dropData[cursor], teamSlots[cursor][memberIndex], false);
                            } else {
                                GameUi2.ScrollList.refresh(refreshAction);
                                sendReconnect();
                                exitCode = 3;
                            }
                        } else {
                            DrawUtil.showTip(LocalizedText.get(1844, "", null));
                        }
                    } else if (GameUi2.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[0])) {
                        DialogRouter.dialogData = GameDataStore.load(0);
                        pageState = 3;
                        confirmed = false;
                        long tid = buildTeamKey((short) slotIndex2, 0, 0, teamId);
                        StringBuilder builder = new StringBuilder();
                        LayoutHelper.appendText(947, "", null, builder, "");
                        ComfiefCommands.send(null, 14, tid,
                                builder.append(SkillTable.nameOf((short) slotIndex2)).append("").toString());
                    } else if (GameUi2.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[1])) {
                        showConfirm((byte) 2, LocalizedText.get(1168, "", null));
                        pageState = 2;
                        GameUi2.MenuStore.setIndex(DrawUtil.dialogKey, 1);
                    } else if (GameUi2.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[3])) {
                        requestOpenTeam((short) slotIndex2, teamId, false);
                        DrawUtil.showWaiting(LocalizedText.get(1169, "", null));
                    } else if (GameUi2.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[5])) {
                        needsRedraw = true;
                        pageState = 2;
                        showConfirm((byte) 2, LocalizedText.get(1170, "", null));
                    } else if (GameUi2.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[6])) {
                        DialogRouter.dialogData = GameDataStore.load(0);
                        pageState = 3;
                        confirmed = false;
                        long tid = buildTeamKey((short) slotIndex2, 0, 0, teamId);
                        StringBuilder builder = new StringBuilder();
                        LayoutHelper.appendText(947, "", null, builder, "");
                        ComfiefCommands.send(null, 14, tid,
                                builder.append(SkillTable.nameOf((short) slotIndex2)).append("").toString());
                    }
                }
            }
            return -1;
        } else if (pageState == 2) {
            int res = DrawUtil.confirmResult();
            if (res == 0) {
                if (memberRole == 4 && cursorPos2 == GameUi2.MenuStore.count(buttonsKey) - 2) {

                    pageState = 1;
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", (short) slotIndex2);
                    BaseIO.writeInt("reqFBExitTeam", teamId);
                    byte[] data = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    PacketBuffer.addPacket((short) 6458, data);
                    DrawUtil.showWaiting(LocalizedText.get(1163, "", null));
                } else if (memberRole == 3 && cursorPos2 == GameUi2.MenuStore.count(buttonsKey) - 1) {
                    ItemLookup.reset();
                    PageMain.setStatus(6);
                } else if (memberRole != 3
                        && cursorPos2 == GameUi2.MenuStore.count(buttonsKey) - 2) {

                    pageState = 1;
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", (short) slotIndex2);
                    BaseIO.writeInt("reqFBExitTeam", teamId);
                    byte[] data = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    PacketBuffer.addPacket((short) 6458, data);
                    DrawUtil.showWaiting(LocalizedText.get(1164, "", null));
                }
                if (PanelLayout.screenType != 1) {
                    BasePaint.clearImage(backgroundImage);
                }
                return -1;
            }
            if (res != 1) {
                return -1;
            }
        } else if (pageState == 3) {
            int pkgStatus = ComfiefCommands.pollResult();
            if (pkgStatus != 0 && pkgStatus != -100) {
                if (pkgStatus == -100) {
                    return 0;
                }
                return -1;
            }
            flowStep = 0;
            menuState2 = 4;
            openFlowPage();
            return -1;
        } else if (pageState == 4) {
            if (actionCount >= itemNames.length) {
                initMemberList();
                return -1;
            }
            if (PanelLayout.getMode() != 0) {
                int kcOK = DrawUtil.checkSoftKeys();
                boolean isOK = false;

                if (kcOK == 0) {
                    if (BaseInput.isPointerAction(1, listPrevRect[0], listPrevRect[1], listPrevRect[2], listPrevRect[3])) {
                        if (actionCount != 0) {
                            GameUi2.MenuStore.setIndex(leftKey, actionCount - 1);

                            actionCount--;
                            scrollMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    } else if (BaseInput.isPointerAction(1, downButtonBounds[0], downButtonBounds[1], downButtonBounds[2], downButtonBounds[3])) {

                        if (actionCount != GameUi2.MenuStore.count(leftKey) - 1) {
                            GameUi2.MenuStore.setIndex(leftKey, actionCount + 1);

                            actionCount++;
                            scrollMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    }

                    if (loadFlag == 2 && groupIndex == 0 && BaseInput.isSingleKeyPressed(1) || loadFlag == 0 && BaseInput.isSingleKeyPressed(2)) {

                        loadFlag = 1;
                        BaseInput.clearState();
                    } else if (loadFlag == 0 && BaseInput.isSingleKeyPressed(1)) {
                        BaseInput.clearState();
                    } else if (loadFlag == 0 && BaseInput.isSingleKeyPressed(4)) {

                        if (actionCount != 0) {
                            GameUi2.MenuStore.setIndex(leftKey, actionCount - 1);

                            actionCount--;
                            scrollMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    } else if (loadFlag == 0 && BaseInput.isSingleKeyPressed(8)) {

                        if (actionCount != GameUi2.MenuStore.count(leftKey) - 1) {
                            GameUi2.MenuStore.setIndex(leftKey, actionCount + 1);

                            actionCount++;
                            scrollMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    }

                    String key = GameUi2.MenuStore.handleInput(leftKey, (loadFlag == 0) ? 3 : 2);
                    actionCount = GameUi2.MenuStore.getIndex(leftKey);

                    if (key.endsWith("2")) {
                        kcOK = 2;
                    } else if (key.endsWith("1")) {
                        loadFlag = 0;
                        return -1;
                    }

                    key = GameUi2.MenuStore.handleInput(cancelKey, (loadFlag == 2) ? 3 : 2);

                    groupIndex = GameUi2.MenuStore.getIndex(cancelKey);

                    if (key.endsWith("2")) {
                        kcOK = 2;
                    } else if (key.endsWith("1")) {
                        loadFlag = 2;
                        return -1;
                    }

                    GameUi2.MenuStore.getIndex(infoKey);

                    if (GameUi2.ScrollList.size(infoKey) > 0 || loadFlag != 1) {

                        int group2 = GameUi2.ScrollList.handleInput(infoKey, (loadFlag == 1) ? 3 : 2);

                        if (group2 == GameUi2.ScrollList.size(infoKey) && loadFlag == 1) {
                            loadFlag = 2;
                        } else if (group2 <= -100) {
                            loadFlag = 1;
                        } else if (group2 >= 10000) {
                            loadFlag = 1;
                            BaseInput.clearState();
                            isOK = true;
                        } else if (group2 == -1) {
                            loadFlag = 0;
                            BaseInput.clearState();
                        }
                    } else {
                        loadFlag = 2;
                    }
                }

                if ((kcOK == 2 || isOK) && loadFlag != 0 && loadFlag != 1 && loadFlag == 2) {

                    if (groupIndex == 0) {
                        if (PlayerData.name.equals(itemNames[actionCount])) {
                            PageMain.setStatus(75);
                            RoleMainPanel.tabIndex = 0;
                            RoleMainPanel.open();
                            BasePaint.clearImage(backgroundImage);
                        } else if (itemNames[actionCount].endsWith("")) {

                            int k;
                            String name = "";
                            String reverse = "";

                            for (k = itemNames[actionCount].length() - 1; k >= 0; k--) {

                                reverse = LayoutHelper.builder(reverse).append(itemNames[actionCount].substring(k, k + 1)).toString();
                            }

                            k = itemNames[actionCount].length()
                                    - reverse.indexOf("");

                            for (int w = 0; w < itemNames[actionCount].length() - 1; w++) {
                                if (w == k - 1) {
                                    break;
                                }
                                name = LayoutHelper.builder(name).append(itemNames[actionCount].substring(w, w + 1)).toString();
                            }

                            if (name.equals(PlayerData.name)) {
                                PageMain.setStatus(75);
                                RoleMainPanel.tabIndex = 0;
                                RoleMainPanel.open();
                                if (PanelLayout.screenType != 1) {
                                    BasePaint.clearImage(backgroundImage);
                                }
                            } else {
                                pageState = 5;
                                LayoutHelper.queryPlayer(-1L, itemNames[actionCount], 2144, "", null);

                            }
                        } else {
                            pageState = 5;
                            LayoutHelper.queryPlayer(-1L, itemNames[actionCount], 2144, "", null);

                        }
                        return -1;
                    } else if (groupIndex != 1) {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        } else {
            if (pageState == 5) {
                byte state = CountryRequest.requestState;
                if (state != 0) {
                    if (state == -1) {
                        CountryRequest.requestState = 0;
                        return -1;
                    }
                    if (state != 1 || CountryRequest.poll() != 0) {
                        return -1;
                    }
                }
                pageState = 4;
                initMemberList();
            }
            return -1;
        }

        pageState = 1;
        showMenuPage((byte) defaultMenu);
        needsRedraw = true;
        return -1;
    }

    public static int updateJoinState() {
        int info2 = -1;

        if (joinState == 1) {
            int res = DrawUtil.confirmResult();
            if (res == 0) {
                short dcadapter = checkJoinBlock(groupId);

                if (dcadapter >= 0) {
                    menuState2 = 3;
                    showInfoView();
                    DrawUtil.showTip(LocalizedText.get(1151, "", new String[][]{{"", TextTable.describe(dcadapter)}}));
                } else {
                    DialogRouter.dialogData = GameDataStore.load(0);
                    joinState = 2;
                    confirmed = true;
                    long[] players = ComfiefCommands.selectedIds();
                    long tid = buildTeamKey(groupId, 4, 0, -1L);
                    StringBuilder builder = new StringBuilder();
                    LayoutHelper.appendText(947, "", null, builder, "");
                    ComfiefCommands.send(players,
                            14,
                            tid,
                            builder.append(SkillTable.nameOf(groupId)).append("").toString());
                }
            } else if (res == 1) {
                return 0;
            }
        } else if (joinState == 2) {
            int pkgStatus = ComfiefCommands.pollResult();
            if (pkgStatus == 0 || pkgStatus == -100 || pkgStatus == -100) {
                return 0;
            }
        }

        return info2;
    }
}
