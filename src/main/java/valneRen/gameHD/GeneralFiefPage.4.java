package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.game.BagPanel;
import valneRen.game.EquipLianhunPanel;
import valneRen.game.GameUi;
import valneRen.game.GeneralPanel;
import valneRen.game.TipDialog;
import valneRen.gameHD.net.RecordLoader;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * 将领管理页。
 * 负责管理现有将领、招募界面、属性加点、成长丹、列传。
 */
public class GeneralFiefPage {
    public static boolean hasPendingConfirm;
    public static byte confirmAction;
    public static byte dirtyMark;
    public static byte pageMode;
    public static int backgroundY;
    public static int fadeFrame;
    public static int cursorIndex;
    public static long lastRefreshTime;
    public static long markTime;

    public static int selectedIndex; //选中的士兵，为-1表示未选中
    public static int selectedSoldierId;

    public static int battleMode;
    public static int infoX;
    public static int contentWidth2;
    public static int boxX;
    public static int contentX;
    public static int buttonY;
    public static int boxHeight;
    public static int rowHeight;
    public static int menuY;
    public static int atbSelfCount;
    public static int lastSelectedIndex;
    public static int atbTopFlag;
    public static int atbTopCount;
    public static int addPointCmdX;
    public static int addPointCmdY;
    public static int freePoints; //拥有的自由属性点
    public static int infoCellWidth;

    public static int growUpValue;

    public static int attrGapA;

    public static boolean boolFlag;
    public static boolean levelUpEffectShown;
    public static boolean cmdReady;
    public static boolean needRefresh;
    public static int pageCols;
    public static int pageRows;
    public static int[] soldierIds;
    public static int pageSize;
    public static int pageSize2;
    public static int[] cmdListIds;
    public static int[] equipIconXs;
    public static int[] equipIconYs;
    public static int equipPageFlag;
    public static long[] cmdLongIds;
    public static int barValue;
    public static int captiveState;
    public static int activeTab;
    public static int heroSlot;
    public static int fireStatus;
    public static int gaugeTop;
    public static int cmdCount2;
    public static short[] iconFrames;
    public static int[] attrPointArray;

    public static final short[][] iconIds = {{7970, 7971}, {7980, 7981}, {10254, 10255}};


    /**
     * Runs once per frame for the general-management page. While a popup or tip dialog is open it
     * only reads the confirm result and returns, so taps never reach the page controls underneath.
     * The tab bodies are keyed by activeTab: 0 is attributes, 1 is equipment, 2 is soldiers and 3
     * is growth.
     */
    public static void updateGeneralManager() {
        // Any open dialog makes this frame consume the whole update. Only the bulk-equipment
        // confirm (hasPendingConfirm) acts on the choice here.
        if (PopupManager.isShowing() || TipDialog.isShowing()) {//显示提示框
            if (hasPendingConfirm) {
                int result = PopupManager.getChoice();
                // Choice 0 sends the bulk request, with action code 2 or 3 picked by
                // confirmAction. hasPendingConfirm is not cleared here, so this branch is entered
                // again on every frame where the popup still reports choice 0.
                if (result == 0) {
                    // barValue indexes cmdLongIds. It must be a valid row here, because this runs
                    // before the barValue < 0 guard further down.
                    long generalId = cmdLongIds[barValue];
                    if (confirmAction == 0)
                        RecordLoader.requestEquipCtrl(generalId, -1, 2);
                    else
                        RecordLoader.requestEquipCtrl(generalId, -1, 3);
                } else if (result == 1) {
                    //结束当前流程
                    hasPendingConfirm = false;
                }
            }
            return;
        }

        // heroSlot is the general's index into the GeneralData tables, and every handler below
        // uses it as that index. barValue is a separate index into cmdLongIds.
        int index = heroSlot;
        // Reset each frame. It only keeps a value when item 5 of the top command list is the
        // focused entry without being tapped.
        fireStatus = -1;
        int groupNum = OverlayManager.handleGroupTouch("GENERAL_MANAGER_RP_CMD_LIST_NAME");
        // A negative group result means no tap happened this frame. The focused entry is still
        // recorded so it can be drawn as highlighted.
        if (groupNum < 0) {
            if (armyReady.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER_RP_CMD_LIST_NAME")) {
                if (OverlayManager.selectedIndex == 5) {
                    fireStatus = OverlayManager.selectedAction;
                }
            }
        } else {
            // Items 0 to 3 of the top list switch tabs, and any higher item starts the panel
            // action 1 flow. That flow is allowed only when the grade is below 100, and never for
            // a general whose state is 9 (waiting for dismissal) or 3 (captured).
            if (groupNum < 4) {
                activeTab = groupNum;
            } else {
                if (GeneralData.getGradeU(0, index) < 100) {
                    if (GeneralData.getStateT(0, index) == 9) {//等待解雇中
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWrapped(message, 1);
                        return;
                    }
                    if (GeneralData.getStateT(0, index) == 3) {//将领被俘
                        String message = LocalizedText.getText(1195, "di_\u63d0\u793a\u5c06\u9886\u88ab\u4fd8", null);
                        TipDialog.showWrapped(message, 1);
                        return;
                    }
                    GeneralPanel.handleAction(1, index);
                    if (GeneralPanel.isReady()) {
                        gaugeTop = 2;
                    }
                }
            }
        }
        // With no general selected, none of the tab bodies may run, because each one indexes
        // cmdLongIds with barValue.
        if (barValue < 0)
            return;

        if (activeTab == 0) {
            // These two are -1 unless the ATB top list holds focus this frame.
            atbTopFlag = -1;
            atbTopCount = -1;
            int id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME");
            if (id < 0) {
                if (armyReady.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME")) {
                    atbTopFlag = OverlayManager.selectedIndex;
                    atbTopCount = OverlayManager.selectedAction;
                }
            } else {
                if (GeneralData.getStateT(0, index) == 9) {
                    String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                    TipDialog.showWrapped(message, 1);
                    return;
                } else if (id == 0) {
                    GeneralPanel.handleAction(0, index);
                    if (GeneralPanel.isReady()) {
                        gaugeTop = 3;
                    }
                } else if (id == 1) {
                    GeneralPanel.handleAction(2, index);
                    if (GeneralPanel.isReady()) {
                        gaugeTop = 4;
                    }
                }
            }

            //保留未提交点数
            if (lastSelectedIndex != barValue) {
                //第一次进入默认设置
                attrPointArray = null;
                attrPointArray = new int[4];
                freePoints = GeneralData.getTrainingA(0, index);
                attrPointArray[3] = freePoints;
                lastSelectedIndex = barValue;
            } else {
                int currentPoints = GeneralData.getTrainingA(0, index);
                if (currentPoints != freePoints) {
                    //发生了变化 刷新
                    attrPointArray = null;
                    attrPointArray = new int[4];
                    freePoints = currentPoints;
                    attrPointArray[3] = freePoints;
                    lastSelectedIndex = barValue;
                }
            }

            // captiveState 3 swaps the normal attribute toolbars for the single captive command
            // list below.
            if (captiveState != 3) {
                //下面是 属性点工具栏
                if (freePoints > 0) {
                    addPointCmdX = -1;
                    addPointCmdY = 0;
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
                    if (id < 0) {
                        if (armyReady.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST")) {
                            addPointCmdX = OverlayManager.selectedIndex;
                            addPointCmdY = OverlayManager.selectedAction;
                        }
                    } else if (GeneralData.getStateT(0, index) == 9) {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWrapped(message, 1);
                        return;
                    } else {
                        // The add-point buttons come in pairs, with id / 2 giving the attribute (0
                        // to 2) and id % 2 giving the operation. For example, id 3 means attribute
                        // 1 with op 1, which is "all remaining". Ids of 6 or more are ignored.
                        if (id < 6) {
                            int type = id / 2;
                            int op = id % 2;
                            //左加减 右满
                            if (op == 0 && attrPointArray[3] > 0) {
                                ++attrPointArray[type];
                                --attrPointArray[3];
                                //加点的消息 提示信息
                                String message = LocalizedText.getText(1203, "di_\u8054\u7f51\u5c06\u9886\u52a0\u70b9", null);
                                TipDialog.showMessage(message);

                                GeneralPanel.sendAddPointPair(cmdLongIds[barValue], type == 0 ? 1 : 0, type == 1 ? 1 : 0, type == 2 ? 1 : 0);
                            } else if (op == 1 && attrPointArray[3] > 0) {
                                // "All" moves the whole remainder into the chosen attribute
                                // locally, and then hands off to panel action 9 without sending
                                // anything here.
                                attrPointArray[type] += attrPointArray[3];
                                attrPointArray[3] = 0;

                                GeneralPanel.handleAction(9, index);
                                if (GeneralPanel.isReady()) {
                                    gaugeTop = 9;
                                }
                            }
                        }
                    }
                }

                int state = GeneralData.getStateT(0, index);
                //防止每次进入上个将领tab焦点残留 设为-1 刷新焦点
                menuY = -1;
                atbSelfCount = 0;
                // A general waiting for dismissal only gets the fire list. Item 3 opens action 15,
                // any other item shows the warning, and the function returns either way so the
                // self command list is never processed.
                if (state == 9) {
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                    if (id < 0) {

                    } else if (id == 3) {
                        GeneralPanel.handleAction(15, index);
                        if (GeneralPanel.isReady()) {
                            gaugeTop = 17;
                        }
                    } else {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWarning(message);
                    }
                    return;
                }
                id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
                // With no tap on the self list, only its focus is recorded. The return also skips
                // the tab dispatch for this frame.
                if (id < 0) {
                    if (armyReady.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER__ATB_SELF_CMD_LIST")) {
                        menuY = OverlayManager.selectedIndex;
                        atbSelfCount = OverlayManager.selectedAction;
                    }
                    return;
                }

                switch (id) {
                    case 0: {
                        GeneralPanel.handleAction(4, index);
                        if (GeneralPanel.isReady()) gaugeTop = 5;
                    }
                    break;
                    case 1: {
                        GeneralPanel.handleAction(7, index);
                        if (GeneralPanel.isReady()) gaugeTop = 6;
                    }
                    break;
                    case 2: {
                        GeneralPanel.handleAction(6, index);
                        if (GeneralPanel.isReady()) gaugeTop = 7;
                    }
                    break;
                    case 3: {
                        GeneralPanel.handleAction(8, index);
                        if (GeneralPanel.isReady()) gaugeTop = 8;
                    }
                    break;
                    // Any id from 4 up switches GeneralPanel into page state 7 for this general,
                    // after its rects are rebuilt and its data is loaded.
                    default: {
                        gaugeTop = 1;
                        GeneralPanel.initRects();
                        GeneralPanel.loadGeneralData((byte) 1);  //加载下一页的数据
                        GeneralPanel.selectedIndex2 = index;
                        GeneralPanel.pageState = 7;
                    }
                    break;
                }
            } else {  //坐牢
                {
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST");
                    if (id < 0)
                        return;
                    if (GeneralData.getStateT(0, index) == 9) {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWarning(message);
                    } else {
                        // Every captive command id leads to action 10, since the switch has only a
                        // default case.
                        switch (id) {
                            default: {
                                GeneralPanel.handleAction(10, index);
                                if (GeneralPanel.isReady()) gaugeTop = 10;
                            }
                            break;
                        }
                    }
                }

            }
        } else if (activeTab == 1) { //装备
            int id;
            long equipIds[];

            long equipBackpackId;
            long equipGeneralId = cmdLongIds[barValue];
            // A null result means the equipment of this general has not arrived yet. The request
            // is sent again at most once every 2000 ms while it is missing, so waiting does not
            // flood the connection.
            equipIds = GeneralData.getSubIds(equipGeneralId);
            if (equipIds == null) {
                long ctm = BaseUtil.getCurTime();
                if ((ctm - lastRefreshTime) > 2000) {
                    lastRefreshTime = ctm;
                    GeneralPanel.sendEquipInfoReq(equipGeneralId);
                }
            }

            id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME");
            if (id >= 0) {
                // Tapping the slot that is already selected does not rebuild the item info panel.
                if (id != equipPageFlag) {
                    equipPageFlag = id;
                    showEquipWordInfo();//显示物品详细信息
                }
            }

            id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
            if (id >= 0) {
                if (GeneralData.getStateT(0, index) == 9) {
                    String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                    TipDialog.showWarning(message);
                    return;
                }
                if (id == 0) {
                    // Bulk changes need captiveState 0. Bulk unequip also needs at least one
                    // filled slot, meaning an id other than -1, and otherwise does nothing. The
                    // actual request is sent later by the confirm handler at the top of this
                    // method.
                    if (captiveState == 0) {
                        hasPendingConfirm = true;
                        confirmAction = 0;
                        String str = LocalizedText.getText(2345, "di_\u66f4\u6362\u672a\u88ab\u4f7f\u7528\u88c5\u5907", null);
                        PopupManager.showPrompt(str, 0);
                    } else {
                        String str = LocalizedText.getText(2136, "di_\u65e0\u7a7a\u95f2\u4e0d\u6362", null);
                        PopupManager.showPrompt(str, 1);
                    }
                } else {
                    if (captiveState == 0) {
                        boolean hasEquip = false;
                        if (equipIds != null) {
                            for (int i = 0; i < equipIds.length; i++) {
                                if (equipIds[i] != -1)
                                    hasEquip = true;
                            }
                        }
                        if (hasEquip) {
                            hasPendingConfirm = true;
                            confirmAction = 1;
                            String str = LocalizedText.getText(2346, "di_\u5168\u90e8\u8131\u88c5", null);
                            PopupManager.showPrompt(str, 0);
                        }
                    } else {
                        String str = LocalizedText.getText(2136, "di_\u65e0\u7a7a\u95f2\u4e0d\u6362", null);
                        PopupManager.showPrompt(str, 1);
                    }
                }


            }

            if (equipIds != null) {
                // equipPageFlag is used as an index into equipIds, so it has to stay inside the
                // slot count that getSubIds returns.
                if (equipIds[equipPageFlag] == -1) { //空装备位
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
                    if (id >= 0) {
                        // A backpack id of -1 tells prepareGeneralSwap the slot is empty, so there
                        // is nothing to take off.
                        equipBackpackId = -1;
                        GeneralPanel.prepareGeneralSwap(heroSlot, equipBackpackId, (byte) equipPageFlag);
                        if (GeneralPanel.isReady())
                            gaugeTop = 11;
                    }
                } else {    //已有装备
                    id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
                    if (id < 0) {
                    } else {
                        int equipSlot = equipPageFlag;
                        equipBackpackId = equipIds[equipSlot];
                        switch (id) {
                            case 0: { //更换
                                GeneralPanel.prepareGeneralSwap(heroSlot, equipBackpackId, (byte) equipSlot);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 11;
                            }
                            break;
                            case 1: {//卸载
                                // Unequip sends its request right here and sets confirmRound to 1,
                                // without first checking GeneralPanel.isReady.
                                gaugeTop = 13;
                                GeneralPanel.confirmRound = 1;
                                GeneralPanel.sendEquipControl(SkillData.getSlotId(equipBackpackId), equipBackpackId, 1);

                                //该处为 卸载装备提示.
                                String message = LocalizedText.getText(1352, "di_\u8054\u7f51\u5378\u8f7d\u88c5\u5907", null);

                                TipDialog.showMessage(message);
                            }
                            break;
                            case 2: {
                                gaugeTop = 12;
                                // Both bag flags are set before selectTarget, so the bag opens in
                                // the mode this caller needs.
                                BagPanel.openMode = 1;
                                BagPanel.exitCode = 1;
                                GeneralPanel.selectTarget(equipBackpackId, -1, SkillData.getSlotId(equipBackpackId), 2);
                            }
                            break;
                            case 3: {
                                EquipLianhunPanel.start(equipBackpackId, SkillData.getSlotId(equipBackpackId));
                                gaugeTop = 18;
                            }
                            break;
                        }
                    }
                }
                //进入，选择时刷新
                OverlayManager.updateInfoPanel("equipWordInfoPanel");
            }

        } else if (activeTab == 2) { //士兵
            int id, count, index2;
            // If the first soldier id is -1, the soldier list is treated as empty, and the top
            // soldier commands are neither polled nor run.
            if (soldierIds[0] != -1) {
                id = OverlayManager.handleGroupTouch("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
                if (id >= 0) {

                    if (GeneralData.getStateT(0, index) == 9) {
                        String message = LocalizedText.getText(2441, "di_\u63d0\u793a\u7b49\u5f85\u89e3\u96c7", null);
                        TipDialog.showWarning(message);
                        return;
                    }

                    if (captiveState != 0) {
                        String str = LocalizedText.getText(1301, "di_\u65e0\u6cd5\u914d\u5175", null);
                        PopupManager.showPrompt(str, 1);
                    } else {
                        switch (id) {
                            case 0:
                                GeneralPanel.handleAction(12, index);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 15;
                                break;
                            case 1:
                                GeneralPanel.handleAction(11, index);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 14;
                                break;
                            case 2:
                                GeneralPanel.handleAction(13, index);
                                if (GeneralPanel.isReady())
                                    gaugeTop = 16;
                                break;
                        }
                    }
                }
            }

            if (boolFlag) {
                id = PopupManager.pollMenu("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME");
                if (id == -2) {
                    closeSoldierPopMenu();
                } else if (id >= 0) {
                    closeSoldierPopMenu();
                    GeneralPanel.handleAction(14, index);
                    if (GeneralPanel.isReady())
                        gaugeTop = 14;
                }
            } else {
                // The slot holds the paging window, with value 0 as the current start and value 1
                // as the maximum. pollSlotEvent returns the step to shift the start by, and the
                // page count is recomputed after each change.
                int minVal = armyReady.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
                int maxVal = armyReady.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);

                int rslt = armyReady.pollSlotEvent("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
                if (rslt != 0)
                {
                    minVal += rslt;
                    armyReady.setSlotBounds("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", minVal, maxVal);
                    updatePageCount();
                }

                selectedIndex = -1;
                id = OverlayManager.handleGroupTouch("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME");
                // Ids at or past pageSize2 are treated like no tap, so taps on cells beyond the
                // last visible soldier are dropped.
                if (id < 0 || id >= pageSize2) {
                    if (armyReady.equalsNonNull(OverlayManager.selectedGroup, "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME")) {
                        selectedIndex = OverlayManager.selectedIndex;
                    }
                } else {
                    if (captiveState != 0) {
                        String str = LocalizedText.getText(1301, "di_\u65e0\u6cd5\u914d\u5175", null);
                        PopupManager.showPrompt(str, 1);
                    } else {
                        count = pageRows * pageCols;
                        // The cell id is turned into an absolute index from minVal and the page
                        // capacity pageRows * pageCols before soldierIds is read.
                        index2 = LayoutHelper.productSumPair(minVal, count, id, 1);
                        selectedSoldierId = soldierIds[index2];
                        GeneralPanel.handleAction(14, index);
                        if (GeneralPanel.isReady())
                            gaugeTop = 14;
                    }
                }
                refreshSoldierList();
            }
        } else if (activeTab == 3) { //成长
            int id = OverlayManager.handleGroupTouch("GrowUp_Cmd_Btn");
            if (id == 0) {//减一
                // The growth count stays between 1 and min(99, stock of item 286). When the stock
                // is 0, the lower bound of 1 still wins. For example, a stock of 40 caps it at 40,
                // and a stock of 150 caps it at 99.
                if (--growUpValue < 1)
                    growUpValue = 1;
            } else if (id == 1)//加一
            {
                if (++growUpValue > TaskTable.sumCountByKey(286L)) {
                    growUpValue = BaseMath.max(1, TaskTable.sumCountByKey(286L));
                }
                growUpValue = BaseMath.min(99, growUpValue);
            } else if (id == 2) {//点击培养

                // A pair value of 0 is shown as growth already full, and the request is not sent.
                if (GeneralData.getPairT(0, index) == 0) {
                    String message = LocalizedText.getText(2509, "di_\u5c06\u9886\u6210\u957f\u503c\u5df2\u6ee1", null);
                    TipDialog.showWrapped(message, 1);
                    return;
                }

                long generalId = GeneralData.idA[0][index];
                short count = (short) growUpValue;

                // The payload is the general id as a long followed by the count as a short. It
                // goes out as packet 4725, and a waiting popup covers the page until a reply
                // comes.
                BaseIO.openDos("growup");
                BaseIO.writeLong("growup", generalId);
                BaseIO.writeShort("growup", count);
                byte[] bytes = BaseIO.dos2DataArray("growup");

                BaseIO.closeDis("growup");
                PacketBuffer.addPacket((short) 4725, bytes);
                //将军的培养请求
                String str = LocalizedText.getText(2511, "di_\u8bf7\u6c42\u5c06\u9886\u57f9\u517b\u4e2d", null);
                PopupManager.showWaiting(str);
            } else if (id == 3) {
                String message = LocalizedText.getText(2512, "di_\u8f93\u5165\u57f9\u517b\u6b21\u6570", null);
                BaseInput.showText("GeneralInput", message, LayoutHelper.newBuilderWith("").append(growUpValue).toString(), 0, 1, 3, 1, false);
            } else if (id == 4) {
                String message = LocalizedText.getText(2510, "di_\u5c06\u795e\u9b42\u8bf4\u660e", null);
                cmdReady = true;
                GameUi.showDialog(message, (short) 10542, null, 0);//详细显示将神的描述
            }

            String numStr = BaseInput.getText("GeneralInput");
            // Typed input is accepted only if it is non-empty, all digits and at most 4 characters
            // long, which keeps it within int range. It is clamped with the same rules as the +/-
            // buttons. Because text matching the current value is ignored, the buffer is cleared
            // only after a real change.
            if (!numStr.equals("") && BaseUtil.isDigital(numStr) && numStr.length() <= 4) {
                if (!numStr.equals(LayoutHelper.newBuilderWith("").append(growUpValue).toString())) {
                    int newNum = BaseUtil.intValue(numStr);
                    if (newNum < 1)
                        newNum = 1;
                    else if (newNum > TaskTable.sumCountByKey(286L)) {
                        newNum = BaseMath.max(1, TaskTable.sumCountByKey(286L));
                    }
                    growUpValue = BaseMath.min(99, newNum);
                    BaseInput.clearText("GeneralInput");
                }
            }
        }
    }

    //面板专门释放
    public static void releaseResources() {
        // Frees every overlay group, paging slot and sprite that this page creates. Afterwards
        // cmdLongIds is null, so updateGeneralManager must not run again until the page is
        // rebuilt.
        BagPanel.setSelection(-1);
        cmdLongIds = null;
        cmdListIds = null;
        armyReady.releaseSlot("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
        OverlayManager.removeGroup("GENERAL_MANAGER__CM_CMD_LIST", true);
        OverlayManager.removeGroup("CM_RecruitingGenerals_CmdListName", true);
        // The per-row name scroll texts and level-up sprites use row-indexed names, so pageSize
        // has to still match the count that was built.
        for (int i = 0; i < pageSize; i++) {
            OverlayManager.removeScrollText("GENERAL_MANAGER__CM_MANAGER_NAME" + i);
            BaseRes.clearSprite("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_" + i, true);
        }
        OverlayManager.removeGroup("GENERAL_MANAGER_RP_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", true);
        OverlayManager.removeGroup("GENERAL_MANAGER__ATB_SELF_CMD_LIST", true);
        OverlayManager.removeGroup("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
        BaseRes.clearSprite("GENERAL_MANAGER_FREE_POINTS_EFFECT", true);
        equipIconXs = null;
        equipIconYs = null;
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", true);
        OverlayManager.removeGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
        armyReady.releaseSlot("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
        OverlayManager.removeGroup("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", true);
        closeSoldierPopMenu();
        levelUpEffectShown = false;
        BaseRes.clearSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", true);

        // cmdCount2 is handed back to PageMain as the temporary status after teardown.
        PageMain.setTempStatus(cmdCount2);
    }

}
