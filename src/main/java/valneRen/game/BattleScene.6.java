package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.ResIdMapper;
import valneRen.data.TowerData;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.GameHdListHelper;

/**
 * 战斗场景。
 */
public class BattleScene {
        private static final int STATE_WAIT_FRAME = 0;
        private static final int STATE_SHOW_DIALOG = 1;
        private static final int STATE_CONFIRM_ACTION = 2;

        public static long[][][] aimGrid;
        public static byte[] optionCodes;
        public static int cursorX;
        public static int battlePhase;
        public static boolean lastOpFlag;
        public static int battleMode;
        public static short[] iconIds;
        public static byte[] deployFlags;
        public static long[] slotIds;
        public static int hoverIndex;
        public static byte[] facingDirs;
        public static short[] slotAtks;
        public static long totalTroops;
        public static boolean battleEnd;

        public static final int screenWidth = BaseUtil.getScreenW();
        public static final int screenHeight = BaseUtil.getScreenH();
        public static final int fontHeight = BasePaint.getFontHeight();
        public static int scrollOffX = 0;
        public static int scrollOffY = 0;

        public static int hoverCol;
        public static int boardWidth;
        public static int cellSize;
        public static int bottomPadding;
        public static String pageName;
        public static String[] optionLabels;
        public static short[] leftIcons;
        public static short[] rightIcons;

        public static boolean dialogShown;
        public static long lastTarget;
        public static long attackerId;
        public static long defenderId;
        public static long defaultTarget;

    /**
     * 处理当前确认提示框的选择结果。
     */
    public static int advance() {
        switch (cursorX) {
            case STATE_WAIT_FRAME: {
                if (DrawUtil.pollState() != 0) {
                    return 1;
                }
                battlePhase = 0;
                resetBattle();
                PanelLayout.needsRedraw = true;
                if (BattleFlow.detailShown) {
                    BaseRes.clearMap("newfiefmap", false);
                    BaseRes.clearMap(MapNames.mapName, false);
                    BaseRes.clearMap("battleMap", false);
                    BaseRes.clearAllImg();
                    BaseRes.clearRes();
                    PanelLayout.needsRedraw = true;
                    BattleFlow.detailShown = false;
                    if (BaseExt.getCurPatForm() == 3) {
                            PageMain.invokeReturn();
                    } else {
                            ItemLookup.reset();
                        PageMain.setStatus(6);
                    }
                    BattleFlow.openTeamView(4);
                } else if (PageMain.getTempStatus() == 60) {
                    byte b = ExpeditionActions.actionState;
                    if (b == ExpeditionActions.actionConfirm) {
                        ExpeditionActions.applyAction(0x01, 0);
                        ExpeditionActions.actionLabel = 2;
                        ExpeditionActions.actionState = b;
                        ExpeditionActions.ready = true;
                        ExpeditionActions.refresh();
                        PageMain.setTempStatus(PageMain.preMainStatus);
                        PageMain.setStatus(60);
                    } else if (b == ExpeditionActions.actionCancel) {
                        PageMain.CloseReturn();
                    }
                } else if (PageMain.getTempStatus() == 85
                                && ArenaPage.pageMode != 12) {
                        int status = PageMain.preMainStatus;
                        if (status == 9) {
                                ErrorReporter.report(0);
                        } else if (status == 6) {
                                ErrorReporter.report(2);
                        }
                        ArenaPage.showMainMessage();
                        DrawUtil.showMessage(LocalizedText.getText(55, "", null));
                } else if (BaseExt.getCurPatForm() == 3) {
                        ErrorReporter.report(PageMain.getTempStatus() == 6 ? 2 : 0);
                } else {
                        ErrorReporter.report(2);
                }
                SettingsApplier.apply();
                return 2;
            }
            case (byte) 0x01: {
                switch (DrawUtil.pollState()) {
                    case (byte) 0x00: {
                        if (lastTarget == -1L) {
                            if (defaultTarget >= 0L)
                                ComfiefCommands.sendRecall(1, new long[] { defaultTarget });
                        } else {
                            ComfiefCommands.sendRecall(0, new long[] { lastTarget });
                        }
                        return 0x00;
                    }
                    case (byte) 0x01: {
                        return 0x00;
                    }
                }
                return 0x01;
            }

            case (byte) 0x02: {
                switch (DrawUtil.pollState()) {
                    case (byte) 0x00: {
                        resetBattle();
                        PanelLayout.needsRedraw = true;
                        if (PageMain.getTempStatus() == 85
                                        && ArenaPage.pageMode != 12) {
                                int status = PageMain.preMainStatus;
                                if (status == 9) {
                                        ErrorReporter.report(0);
                                } else if (status == 6) {
                                        ErrorReporter.report(2);
                                }
                                ArenaPage.showMainMessage();
                                DrawUtil.showMessage(LocalizedText.getText(55, "", null));
                        } else {
                                PageMain.setTempStatus(14);
                                ErrorReporter.report(2);
                        }
                        SettingsApplier.apply();
                        GameHdListHelper.listPosition = 0;
                        return 2;
                    }
                    case (byte) 0x01: {
                        return 0x00;
                    }
                }
                return 0x01;
            }

            case (byte) 0x03: {
                switch (DrawUtil.pollState()) {
                    case (byte) 0x00: {
                        long sendAttacker = attackerId;
                        long sendDefender = defenderId;
                        BaseIO.openDos("reqSelectAttAim");
                        BaseIO.writeLong("reqSelectAttAim", sendAttacker);
                        BaseIO.writeLong("reqSelectAttAim", sendDefender);
                        byte[] bs = BaseIO.dos2DataArray("reqSelectAttAim");
                        BaseIO.closeDos("reqSelectAttAim");
                        PacketBuffer.addPacket((short) 0x1704, bs);
                        lastOpFlag = false;
                        // 找到攻击者所在的格子并定位过去
                        for (int x = 0; x < aimGrid.length; x++) {
                            for (int y = 0; y < aimGrid[x].length; y++) {
                                for (int z = 0; z < aimGrid[x][y].length; z++) {
                                    if (attackerId == aimGrid[x][y][z]) {
                                        int aimX = cellX(x, y) - scrollOffX + boardWidth / 2;
                                        int aimY = cellY(x, z) - scrollOffY + cellSize / 2;
                                        findTargetCell(aimX, aimY);
                                        return 0x00;
                                    }
                                }
                            }
                        }
                        return 0x00;
                    }
                    case (byte) 0x01: {
                        resetSelection();
                        return 0x00;
                    }
                }
                return 0x01;
            }
        }
        return 1;
    }

    /**
     * 返回指定兵种的图标资源 id。
     */
    public static int iconForSlot(int arg1) {
        if (iconIds == null) {
            iconIds = new short[] {};
            for (int i = 0; i < iconIds.length; i++) {
                iconIds[i] = ResIdMapper.mapResId(iconIds[i]);
            }
        }
        int index = TowerData.indexOf(arg1);
        short icon;
        if (index >= 0) {
            icon = TowerData.subtypes[index];
        } else {
            icon = -1;
        }
        if (battleMode == 6) {
            return !BaseRes.isResExist(icon) ? 249 : (int) icon;
        }
        if (!BaseRes.isResExist(icon)) {
            icon = 249;
        } else if (Config.getResNum() == 3 || !BaseRes.isResExist(icon)) {
            int groupIndex = TowerData.indexOf(arg1);
            icon = iconIds[(groupIndex >= 0 ? TowerData.groups[groupIndex] : (byte) -1) - 1];
        }
        byte[] stateBytes = AppState.stateBytes;
        if (stateBytes[0x07] == 0x01) {
            if (arg1 == 0x09) {
                icon = iconIds[0x01];
            } else {
                int groupIndex = TowerData.indexOf(arg1);
                icon = iconIds[(groupIndex >= 0 ? TowerData.groups[groupIndex] : (byte) -1) - 1];
            }
        } else if (stateBytes[0x07] == 0x02) {
            icon = iconIds[iconIds.length - 1];
        }
        return icon;
    }

    /**
     * 判断能否攻击指定目标。
     */
    public static boolean canAttack(long arg1) {
        if (arg1 != -1L) {
            byte slotsIndex = -1;
            for (int i = 0x00; i < slotIds.length; i++) {
                if (slotIds[i] == arg1) {
                    slotsIndex = facingDirs[i];
                    break;
                }
            }
            int hostsIndex = getCurrentLayer();

            if (slotsIndex != -1) {
                int mapHosts = -1, mapSlots = -1;
                for (int i = 0x00; i < aimGrid[slotsIndex].length; i++) {
                    for (int j = 0x00; j < aimGrid[slotsIndex][i].length; j++) {
                        if (arg1 == aimGrid[slotsIndex][i][j]) {
                            mapHosts = i;
                            mapSlots = j;
                            break;
                        }
                    }
                    if (mapHosts >= 0)
                        break;
                }

                // 同一列前方还有存活单位时不能攻击
                if (mapHosts > 0) {
                    for (int i = mapHosts - 1; i >= 0x00; i--) {
                        if (aimGrid[slotsIndex][i][mapSlots] >= 0L
                                        && indexOfSprite(aimGrid[slotsIndex][i][mapSlots]) >= 0x00)
                            return false;
                    }
                }
            }
            return slotsIndex != -1 && hostsIndex != -1 && slotsIndex != getCurrentLayer();
        } else {

            return false;
        }
    }

    /**
     * 返回指定单位所属兵种的图标资源 id。
     */
    public static int iconForSlotId(long arg1) {
        int contains = BaseMath.isContains(arg1, slotIds);
        return iconForSlot(contains >= 0 ? (int) slotAtks[contains] : 0);
    }

    /**
     * 打开确认提示框。
     */
    public static void showPrompt(int arg1) {
        battlePhase = 1;
        cursorX = arg1;
        if (arg1 == STATE_WAIT_FRAME) {
            DrawUtil.showDialogText(LocalizedText.getText(65, "", null));
            DrawUtil.closable = false;
            dialogShown = true;
        } else if (arg1 == STATE_SHOW_DIALOG) {
            String attackName = getSpriteBaseName(lastTarget);
            String text1 = LocalizedText.getText(959, "", null);
            String s = (lastTarget == -1L
                            ? LayoutHelper.appendText(2155, "", null,
                                            LayoutHelper.builderOf(text1))
                            : LayoutHelper.builderOf(text1)
                                            .append(LocalizedText.getText(2156, "",
                                                            new String[][] { new String[] { "", LayoutHelper.concat(attackName, "") } }))
                                            .toString());
            DrawUtil.showDialogText(s);
            DrawUtil.showOptions(s, STATE_WAIT_FRAME);
            DrawUtil.closable = false;
        } else if (arg1 == STATE_CONFIRM_ACTION) {
            DrawUtil.showDialogText(LocalizedText.getText(958, "", null));
            DrawUtil.showOptions(LocalizedText.getText(958, "", null), STATE_WAIT_FRAME);
            DrawUtil.closable = false;
        } else if (arg1 == 0x03) {

            String attackName = getSpriteBaseName(attackerId);
            String s = defenderId == -1L
                            ? LocalizedText.getText(960, "",
                                            new String[][] { new String[] { "", attackName } })
                            : LocalizedText.getText(961, "",
                                            new String[][] { new String[] { "", attackName }, new String[] { "", getSpriteBaseName(defenderId) } });
            DrawUtil.showDialogText(s);
            DrawUtil.showOptions(s, STATE_WAIT_FRAME);
            DrawUtil.closable = false;
        }

        battleEnd = false;
        BaseInput.clearState();
    }

    /**
     * 生成操作菜单。
     */
    public static void drawSelectMenu(int arg1) {
        boolean flag = false;
        battlePhase = STATE_CONFIRM_ACTION;
        if (arg1 == STATE_WAIT_FRAME) {
            optionCodes = new byte[] {};
        } else if (arg1 == STATE_SHOW_DIALOG) {
            optionCodes = new byte[] {};
        } else if (arg1 == STATE_CONFIRM_ACTION) {
            optionCodes = new byte[] {};
        } else if (arg1 == 0x03) {
            optionCodes = new byte[] {};
        }

        // 双方是否都还有存活单位
        check: {
            if (aimGrid != null) {
                for (int i = 0x00; i < 0x02; i++) {
                    if (aimGrid[i] != null) {
                        flag = false;
                        for (int j = 0x00; j < aimGrid[i].length; j++) {
                            for (int k = 0x00; k < aimGrid[i][j].length; k++) {
                                if (aimGrid[i][j][k] >= 0L) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                    } else {
                        flag = false;
                    }
                    if (!flag)
                        break check;
                }
            }
            flag = true;
        }
        if (flag) {
            optionLabels[0x02] = LocalizedText.getText(955, "", null);
            optionLabels[0x03] = LocalizedText.getText(954, "", null);
            leftIcons[0x02] = 2990;
            leftIcons[0x03] = 2993;
            rightIcons[0x02] = 2990;
            rightIcons[0x03] = 2993;
        } else {
            optionLabels[0x02] = LocalizedText.getText(64, "", null);
            optionLabels[0x03] = LocalizedText.getText(2151, "", null);
            leftIcons[0x02] = 2961;
            leftIcons[0x03] = 2953;
            rightIcons[0x02] = 2961;
            rightIcons[0x03] = 2953;
        }
        int menuWidth = DrawUtil.lineWidth(0x30);
        int count = optionCodes.length;
        int menuHeight = (DrawUtil.lineHeight(0x30) + 0x08) * count + 20
                        + 0x08;
        GameUi2.ButtonList.clear();
        GameUi2.MenuStore.reset();
        GameUi2.MenuStore.addMenu(pageName, (screenWidth - menuWidth) / 0x02, (screenHeight - menuHeight) / 0x02,
                        menuWidth + 0x28, menuHeight);
        for (int i = 0x00; i < optionCodes.length - 0x01; i++) {
            byte code = optionCodes[i];
            if (code == 0x09) {
                GameUi2.ButtonList.addButton(optionLabels[code], 0x30, 3521, 3521, "", menuWidth);
                GameUi2.MenuStore.addItem(pageName, optionLabels[code]);
            } else if (code == 0x0A) {
                GameUi2.ButtonList.addButton(optionLabels[code], 0x30, 3522, 3522, "", menuWidth);
                GameUi2.MenuStore.addItem(pageName, optionLabels[code]);
            } else {
                GameUi2.ButtonList.addButton(optionLabels[code], 0x30, leftIcons[code],
                                rightIcons[code], optionLabels[code],
                                menuWidth);
                GameUi2.MenuStore.addItem(pageName, optionLabels[code]);
            }
        }
        GameUi2.ButtonList.addButton("", 0x30, 2938, 2938, "", menuWidth);
        GameUi2.MenuStore.addItem(pageName, "return");
    }
}
