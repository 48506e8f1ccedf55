package valneRen.game;

import common.outline.support.util.OutlineSupport;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.SkillTable;

/**
 * 战斗场景脚本：战斗地图滚动、底部按钮栏与战斗菜单的输入处理。
 */
public class BattleScene {
    // 各格子的状态位（0x20 位表示不可选中）
    public static byte[] cellFlags;
    // 底部滚动条的矩形 (x,y,w,h)
    public static int barX;
    public static short[] exitRect;
    public static int barY;
    public static short[] infoRectSaved;
    public static int barWidth;
    public static short[] titleRect;
    public static int barHeight;
    public static short[] downRect;
    // 光标当前指向的层/列/行
    public static int curLayer;
    public static short[] logRect;
    public static int curCol;
    public static int curRow;
    // 菜单当前选中项
    public static int menuState;
    // 选目标地图 [层][行][列]
    public static long[][][] aimGrid;
    public static int logTextHeight;
    public static byte[] optionCodes;
    public static int selectedOption;
    public static int auxValue;
    public static int battlePhase;
    public static boolean flipSprites;
    public static byte promptMode;
    public static short[] backRect;
    // ---------- 地图尺寸与视口 ----------
    public static int mapWidth;
    public static int maxOffY;
    public static byte layoutType;
    // 左右两侧不可滚动的边距
    public static int[] boundsX;
    public static int baseX;
    // 按下时间戳
    public static long pressTime;
    // 方向键长按的起始时间，-1 表示未按住
    public static long pendingTime;
    public static boolean finished;
    // 各单位在地图上的横坐标
    public static short[] spriteX;
    // 当前 Canvas 的像素尺寸
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    // 字体行高（像素）
    public static final int fontHeight = BasePaint.getFontHeight();
    // 地图当前滚动偏移
    public static int cameraX = 0;
    public static int bottomOffset = 0;
    public static int boundsTop;
    public static int boundsBottom;
    public static int extraValue;
    // 上一帧触摸坐标，-1 表示未按下
    public static int lastIndex;
    public static int pressY;
    // 按下时的坐标
    public static int downX;
    public static int downY;
    // 1 表示本帧地图被拖动或滚动
    public static int curIndex;
    // 镜头跟随的单位 id，-1 表示不跟随
    public static long firstTargetId;
    public static boolean exitPending;
    public static int pendingIndex;
    public static String pageName;
    public static long pendingTarget;
    public static long lastTarget;
    public static long defenderId;
    public static long attackerId;
    public static long defaultTarget;
    // ---------- 菜单 ----------
    public static String[] menuLabels;
    public static String menuKey;
    public static String[] menuEntries;
    // 底部按钮栏的图片资源 id
    public static final short[] buttonIds;
    // 按钮栏左上角位置与单个按钮尺寸
    public static short[] anchor;
    // 当前按下或点中的按钮下标，-1 表示没有
    public static byte barState;

    /**
     * 处理战斗菜单页的按键与触摸；返回执行的菜单项，-1 表示本帧无操作。
     */
    public static int handleMenuKeys() {
        int x;

        if (GameUi.handleReturnButton() == 0) {
            return 4;
        }
        // 返回 0 时处理本帧输入，返回 2 时直接执行当前选项
        int key = TipDialog.pollInput();
        boolean showing = false;
        if (key == 0) {
            if (BaseInput.isPointerAction(1, exitRect[0], exitRect[1], exitRect[2], exitRect[3])) {
                menuState = 4;
                TipDialog.beginTouch(exitRect[0], exitRect[1], exitRect[2], exitRect[3]);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                menuState = 4;
                TipDialog.resetTimer();
            } else if (BaseInput.isPointerAction(1, infoRectSaved[0], infoRectSaved[1], infoRectSaved[2], infoRectSaved[3])) {
                menuState = 3;
                TipDialog.beginTouch(infoRectSaved[0], infoRectSaved[1], infoRectSaved[2], infoRectSaved[3]);
            } else if (BaseInput.isSingleKeyPressed(131072)) {
                menuState = 3;
                TipDialog.resetTimer();
            } else if (BaseInput.isPointerAction(1, titleRect[0], titleRect[1], titleRect[2], titleRect[3])) {
                menuState = 0;
                TipDialog.beginTouch(titleRect[0], titleRect[1], titleRect[2], titleRect[3]);
            } else if (BaseInput.isPointerAction(1, downRect[0], downRect[1], downRect[2], downRect[3])) {
                menuState = 1;
                TipDialog.beginTouch(downRect[0], downRect[1], downRect[2], downRect[3]);
            }
            x = GameUi2.ButtonList.updateScroll(menuKey, 2 + (menuState == 2 ? 1 : 0));
            if (x == 2 || GameUi2.ButtonList.getScrollState(menuKey)[3] >= GameUi2.ButtonList.getScrollState(menuKey)[7] && menuState == 2) {
                menuState = 3;
            } else if (x == 1 && menuState == 2) {
                menuState = 1;
            }
            if (BaseInput.isSingleKeyPressed(65536)) {
                BaseInput.clearState();
                showing = true;
            } else if (BaseInput.isSingleKeyPressed(2)) {
                if (logTextHeight > logRect[2]) {
                    if (menuState < 4) {
                        menuState++;
                    }
                } else if (logTextHeight <= logRect[2]) {
                    if (menuState < 4) {
                        menuState++;
                        // 文本不需滚动时跳过第 2 项
                        if (menuState == 2) menuState = 3;
                    }
                }
            } else if (BaseInput.isSingleKeyPressed(1)) {
                if (logTextHeight > logRect[2]) {
                    if (menuState > 0) {
                        menuState--;
                    }
                } else if (logTextHeight <= logRect[2]) {
                    if (menuState > 0) {
                        menuState--;
                        // 文本不需滚动时跳过第 2 项
                        if (menuState == 2) menuState = 1;
                    }
                }
            }
        }
        if (showing || key == 2) {
            switch (menuState) {
                case 0:
                    byte data[] = GameSettings.infoBytes;
                    x = data[8];
                    if (x < menuEntries.length - 1) {
                        x++;
                    } else {
                        x = 0;
                    }
                    GameSettings.setInfoByte(8, x);
                    initBattleLayout(menuLabels[0]);
                    return 0;
                case 1:
                    byte info[] = GameSettings.infoBytes;
                    x = info[7];
                    if (x < menuEntries.length - 1) {
                        x++;
                    } else {
                        x = 0;
                    }
                    GameSettings.setInfoByte(7, x);
                    initBattleLayout(menuLabels[1]);
                    return 1;
                case 3:
                    GameSettings.saveGameInfo();
                case 4:
                    return 4;
            }
        }
        return -1;
    }

    /**地图移动需要放在逻辑中进行**/
    public static void updateMap() {
        long currentTime = PageMain.getCurTime();
        int param[] = ItemLookup.armyBuffer;
        finished = true;
        if (curIndex == 0) {
            if ((BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) && exitPending) { //游戏中加公告
                if (ChatPanel.handleInput() != 0) return;
            }
            //底下滚动条
            if (BaseInput.isPointerAction(1, barX, barY, barWidth, barHeight)) {
                cameraX = BaseInput.getPointX() - barX;
                cameraX = (mapWidth - boundsX[0] - boundsX[1]) * cameraX / barWidth + boundsX[0] - screenWidth / 2;
                if (cameraX < 0) {
                    cameraX = 0;
                }
                if (cameraX + screenWidth > mapWidth) {
                    cameraX = mapWidth - screenWidth;
                }
                BaseInput.clearState();
                firstTargetId = -1;
            }
        }

        //监听键盘
        if (BaseInput.isSteadyKeyPressed(4)) {
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    cameraX -= 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSteadyKeyPressed(8)) {
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    cameraX += 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSteadyKeyPressed(1)) {
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    bottomOffset -= 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSteadyKeyPressed(2)) {
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    bottomOffset += 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSingleKeyPressed(4)) {
            pendingTime = -1;
            moveCursor(2);
        } else if (BaseInput.isSingleKeyPressed(8)) {
            pendingTime = -1;
            moveCursor(3);
        } else if (BaseInput.isSingleKeyPressed(1)) {
            pendingTime = -1;
            moveCursor(0);
        } else if (BaseInput.isSingleKeyPressed(2)) {
            pendingTime = -1;
            moveCursor(1);
        } else if (BaseInput.isSingleKeyPressed(65536)) {
            if (hitTestCell(curLayer, curCol, curRow) != 1) {
                if (flipSprites) {
                    enterCell();
                } else {
                    confirmSelection();
                }
                BaseInput.clearState();
            } else {
                //让中心点调整到主角的位置
                cameraX = baseX - screenWidth / 2;
                bottomOffset = maxOffY - screenHeight;
                // 左右防越界
                if (cameraX < 0) cameraX = 0;
                if (cameraX + screenWidth > mapWidth) cameraX = mapWidth - screenWidth;
                if (bottomOffset < 0) bottomOffset = 0;
                if (bottomOffset + screenHeight > mapWidth) bottomOffset = maxOffY - screenHeight;
            }
        } else {
            if (curIndex == 0 && !BaseInput.isSingleKeyPressed(131072)) {
                BaseInput.isPointerAction(1, param[4], OutlineSupport.alignBottomY(21, 0, param[1], 5) - param[3] * 2, param[2], param[3]);
            }
            if (curIndex == 0 && !BaseInput.isSingleKeyPressed(262144)) {
                BaseInput.isPointerAction(1, param[4], OutlineSupport.alignBottomY(21, 0, param[1], 5), param[2], param[3]);
            }
            if (curIndex == 0 && layoutType == 8 && !BaseInput.isSingleKeyPressed(32)) {
                BaseInput.isPointerAction(1, param[5], OutlineSupport.alignBottomY(21, 0, param[1], 5), param[2], param[3]);
            }
            curIndex = 0;
            if (handleButtons() == 0) {
                int tmpX = BaseInput.getPointX();
                int tmpY = BaseInput.getPointY();
                boolean isPressed;
                if (isPressed = BaseInput.isPointerAction(8, 0, 0, screenWidth, screenHeight)) {//如果按下了
                    firstTargetId = -1;
                    curIndex = 1;
                    if (lastIndex == -1) {//如果没有上一次按，那么记录开始位置
                        pressTime = currentTime;
                        lastIndex = tmpX;
                        pressY = tmpY;
                        downX = tmpX;
                        downY = tmpY;

                        if (findTargetCell(tmpX, tmpY)) {
                            if (tmpX <= anchor[0] + (layoutType == 8 ? 0 : 58) || tmpY <= anchor[1]) {
                                pendingIndex = curCol;
                            }
                        }
                    } else { //如果还是按着，那么按移动距离拖动地图
                        cameraX += lastIndex - tmpX;
                        bottomOffset += pressY - tmpY;
                        lastIndex = tmpX;
                        pressY = tmpY;
                    }

                    final long TAP_MAX_DURATION = 200;
                    if (currentTime - pressTime >= TAP_MAX_DURATION) {
                        pendingIndex = -1;
                    }

                    final int TAP_MAX_OFFSET = 50;
                    if (BaseMath.abs(tmpX - downX) > TAP_MAX_OFFSET || BaseMath.abs(tmpY - downY) > TAP_MAX_OFFSET) {
                        pendingIndex = -1;
                    }
                } else { //没有按住
                    lastIndex = -1;
                    pressY = -1;
                    if (pendingIndex != -1 && tmpX == -1) {
                        pendingIndex = -1;
                        if (flipSprites) {
                            enterCell();
                        } else {
                            confirmSelection();
                        }
                    } else if (aimGrid != null && BaseInput.isPointerAction(1, 0, 0, screenWidth, screenHeight)
                            && findTargetCell(tmpX, tmpY)
                            && (tmpX <= anchor[0] + (layoutType == 8 ? 0 : 58) || tmpY <= anchor[1])) {
                        downX = tmpX;
                        downY = tmpY;
                        pendingIndex = curCol;
                        firstTargetId = -1;
                    }
                }
            }
        }

        // 镜头跟随选中的单位
        if (firstTargetId != -1 && indexOfSprite(firstTargetId) >= 0) {
            int index = indexOfSprite(firstTargetId);
            cameraX = (index >= 0 ? spriteX[index] : (short) -1) - screenWidth / 2;
        }
        if (curIndex == 1) {
            finished = false;
        }
        if (boundsX == null) {
            boundsX = new int[2];
        }
        if (cameraX < boundsX[0]) {
            cameraX = boundsX[0];
        }
        if (cameraX + screenWidth > mapWidth - boundsX[1]) {
            cameraX = mapWidth - boundsX[1] - screenWidth;
        }
        if (bottomOffset < boundsTop) {
            bottomOffset = boundsTop;
        }
        if (bottomOffset + screenHeight > boundsBottom) {
            bottomOffset = boundsBottom - screenHeight;
        }
        BaseRes.setMapOffX("battleMap", cameraX);
        BaseRes.setMapOffY("battleMap", bottomOffset);
    }

    /**
     * 处理返回按钮、底部按钮栏与右下角按钮的触摸；有按钮被按下或点中时返回 1。
     */
    public static int handleButtons() {
        int resultCode = 1;
        if (backRect == null) {
            backRect = new short[]{(short) (5 + BaseExt.notchLength()), (short) OutlineSupport.alignBottomY(10154, 0, GameUi.screenH, 5), (short) BaseRes.getResWidth(10154, 0), (short) BaseRes.getResHeight(10154, 0)};
        }

        if (exitPending == false && valneRen.gameHD.TipPanel.isInPanel(backRect[0] + GameSettings.getNotchValueN(), backRect[1], backRect[2], backRect[3])) {
            ChatPanel.initPanel(0);
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) { //游戏中加公告
                exitPending = true;
            } else {
                battlePhase = 5;
            }
            barState = -1;
            return resultCode;
        } else if (valneRen.gameHD.TipPanel.isTouchIn(backRect[0] + GameSettings.getNotchValueN(), backRect[1], backRect[2], backRect[3])) {
            resultCode = 1;
            barState = 4;
            return resultCode;
        }

        //初始化数据
        if (anchor == null) {
            short params[] = buttonIds;
            int w = params.length * BaseRes.getResWidth(params[0], 0) + 150;

            anchor = new short[4];
            anchor[0] = (short) (GameUi.screenW - w + 50 - BaseExt.notchLength());
            anchor[1] = (short) (GameUi.screenH - BaseRes.getResHeight(buttonIds[0], 0) - 5 - 0);
            anchor[2] = (short) BaseRes.getResWidth(buttonIds[0], 0);
            anchor[3] = (short) (BaseRes.getResHeight(buttonIds[0], 0));
        }

        int tmpX, tmpY, tmpW, tmpH;
        tmpW = BaseRes.getResWidth(buttonIds[0], 0);
        tmpH = BaseRes.getResHeight(buttonIds[0], 0);
        barState = -1;
        resultCode = 0;
        for (int i = 0; i < buttonIds.length; ++i) {
            tmpX = (int) (anchor[0] + i * tmpW - GameSettings.getNotchValueO());

            tmpY = anchor[1];
            if (valneRen.gameHD.TipPanel.isInPanel(tmpX, tmpY, tmpW, tmpH)) {
                BaseInput.clearState();
                resultCode = 1;
                barState = (byte) i;
                switch (barState) {
                    case 0:
                        if (layoutType == 8) {
                            if (promptMode > 0) {
                                ShareInfo.slot = GameDataStore.getSlotIdAt(0);
                                long userSn = BattleFlow.packKey(BattleFlow.detailTeamNo, 0, 0, BattleFlow.detailScore);
                                StringBuilder builder = new StringBuilder();
                                OutlineSupport.appendText(947, "", null, builder, "");
                                ComfiefCommands.sendRequest(null, 14, userSn, builder.append(SkillTable.getTitle(BattleFlow.detailTeamNo)).append("").toString());
                                battlePhase = 4;
                            } else if (promptMode == 0) {
                                String text = LocalizedText.getText(948, "", null);
                                TipDialog.showWarning(text);
                            } else if (promptMode == -1) {
                                String text = LocalizedText.getText(949, "", null);
                                TipDialog.showWarning(text);
                            }
                        }
                        break;
                    case 1:
                        pendingTarget = -1;
                        if (defaultTarget != -1) {
                            lastTarget = -1;
                            showPrompt(1);
                        } else {
                            TipDialog.showWarning(LocalizedText.getText(956, "", null));
                        }
                        break;
                    case 2:
                        if (defaultTarget != -1) {
                            pendingTarget = -1;
                            openActionPanel(1);
                        } else {
                            TipDialog.showWarning(LocalizedText.getText(956, "", null));
                        }
                        break;
                    case 3:
                        battlePhase = 3;
                        menuState = 1;
                        initBattleLayout(menuLabels[1]);
                        break;
                }
                barState = -1;
                break;
            } else if (valneRen.gameHD.TipPanel.isTouchIn(tmpX, tmpY, tmpW, tmpH)) {
                barState = (byte) i;
                resultCode = 1;
            }
        }

        // 右下角按钮
        tmpW = 100;
        tmpH = 86;
        if (valneRen.gameHD.TipPanel.isInPanel(GameUi.screenW - tmpW - BaseExt.notchLength() - GameSettings.getNotchValueO(), (GameUi.screenH - tmpH), tmpW, tmpH)) {
            if (flipSprites) {
                resetSelection();
            } else {
                showPrompt(2);
            }
            BaseInput.clearState();
        }
        return resultCode;
    }

    /**
     * 处理选项页的确认操作；返回 0 表示留在本页，1 表示已处理。
     */
    public static int applyPageType() {
        byte cmd;
        String targetName;
        String event = GameUi2.MenuStore.handleInput(pageName, 3);
        selectedOption = GameUi2.MenuStore.getSelectedIndex(pageName);
        if (event.endsWith("2")) {
            cmd = optionCodes[selectedOption];
            if (cmd == -1) {
                return 0;
            }
            switch (cmd) {
                case 0:
                    openActionPanel(1);
                    return 1;
                case 1: {
                    if (defaultTarget == -1) {
                        TipDialog.showWarning(LocalizedText.getText(956, "", null));
                        return 0;
                    }
                    pendingTarget = -1;
                    openActionPanel(1);
                    return 1;
                }
                case 2:
                case 3: {
                    if (cmd == 3) {// 使用默认目标
                        pendingTarget = -1;
                        if (defaultTarget == -1) {
                            TipDialog.showWarning(LocalizedText.getText(956, "", null));
                            return 0;
                        }
                    }
                    if (indexOfSprite(lastTarget = pendingTarget) == -1) {
                        return 0;
                    }
                    if (lastTarget >= 0
                            && (cellFlags[indexOfSprite(lastTarget)] & 0x20) == 32) // 不可选中的目标
                    {
                        TipDialog.showWarning(LocalizedText.getText(957, "", null));
                        return 0;
                    }
                    showPrompt(1);
                    return 1;
                }
                case 7: {
                    flipSprites = true;
                    defenderId = pendingTarget;
                    // 在对方层中找第一个可攻击的格子
                    int iTarget = getCurrentLayer() == 0 ? 1 : 0;
                    boolean findAct = false;
                    for (int x = 0; x < aimGrid[iTarget].length; x++) {
                        for (int y = 0; y < aimGrid[iTarget][x].length; y++) {
                            if (canAttack(aimGrid[iTarget][x][y])) {
                                curLayer = iTarget;
                                curCol = y;
                                curRow = x;
                                findAct = true;
                                break;
                            }
                        }
                        if (findAct) {
                            break;
                        }
                    }
                    return 0;
                }
                case 6:
                case 5:
                case 4: {
                    int summonType = cmd - 4;
                    long cmdNum = pendingTarget;
                    if (cmdNum == -1) {
                        cmdNum = defaultTarget;
                    }
                    ComfiefCommands.sendSummon(pendingTarget == -1 ? 1 : 0, cmdNum, summonType);
                    return 0;
                }
                case 8: {
                    defenderId = pendingTarget;
                    attackerId = -1;
                    showPrompt(3);
                }
                return 1;
                case 9: {
                    battlePhase = 3;
                    menuState = 0;
                    targetName = menuLabels[0];
                    break;
                }
                case 10: {
                    battlePhase = 3;
                    menuState = 1;
                    targetName = menuLabels[1];
                    break;
                }
                default: {
                    return 1;
                }
            }
            initBattleLayout(targetName);
        }
        return 1;
    }
}
