package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.RecordTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.RoleMainPanel;

public class ClanPanel {
    public static final int screenHeight = BaseUtil.getScreenH();
    public static int chatWidth;
    public static int gapSize;
    public static String pendingText;
    public static int counter,cityCostList[];
    public static boolean exitRequested;
    public static byte lastStatus;
    public static boolean brotherUpdated;
    public static byte brotherMode,cityFloor;
    public static boolean canRequest;
    public static boolean buttonVisible;
    public static byte buttonState,cityFlag;
    public static byte armyActStep,activeTab,brotherSlot,nextStep;
    public static long[] memberIds;
    public static byte armyStates[][],
            applyFlags[][],applyBytes[][],
            byteTableB[][],
            byteTableC[][];
    public static String memberNames[][],
            labelRows[][],
            applyNames[][],applyLabels[][];
    public static String armyNames[][],hintRows[][];
    public static long applyManaData[][],
            armyData[][],
            choseMemData[][];

    public static int subState;
    public static boolean applyEmptyFlag;

    public static short barCoords[], barShortArr[], barShortRows[],
            areaRects[];

    // Returns 1 when focus leaves the buttons forward, 0 when the list is closed, -1 otherwise.
    public static int processInput(){
        // Button input is only taken while no popup is open; the list below is still polled either
        // way.
        if (DrawUtil.getPopupState() == 0) {
            if (BaseInput.isPointerAction(1, barCoords[0], barCoords[1], barCoords[2], barCoords[3])) {
                DrawUtil.pressButton(barCoords[0], barCoords[1], barCoords[2], barCoords[3]);
                // A pointer hit moves focus onto that button and resets subState so key navigation
                // starts fresh.
                cityFloor = 2;
                subState = 0;

            } else if (brotherMode == 0&&BaseInput.isPointerAction(1, barShortArr[0], barShortArr[1], barShortArr[2], barShortArr[3])) {
                DrawUtil.pressButton(barShortArr[0], barShortArr[1], barShortArr[2], barShortArr[3]);
                cityFloor = 1;
                subState = 0;
            } else if (brotherMode == 1&&BaseInput.isPointerAction(1, barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3])) {
                DrawUtil.pressButton(barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3]);
                cityFloor = 3;
                subState = 0;
            }else if (brotherMode == 5&&BaseInput.isPointerAction(1, barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3])) {
                DrawUtil.pressButton(barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3]);
                cityFloor = 4;
                subState = 0;
            }

            else if (cityFloor != 0 && subState == 0){
                if (BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                    // The last button is 3 when brotherMode is 1 and 2 otherwise; moving forward
                    // past it hands focus out with 1.
                    if (cityFloor >= ((brotherMode == 1) ? 3 : 2)) {
                        return 1;
                    }
                    cityFloor = (byte) (cityFloor + 1);

                } else if (BaseInput.isSingleKeyPressed(1)) {
                    // In brotherMode 0 focus steps back one button at a time down to 0.
                    if (brotherMode == 0) {
                        if (cityFloor > 0) {
                            cityFloor = (byte) (cityFloor - 1);
                        }
                    } else {
                        // Outside mode 0 button 1 is not offered, so stepping back from 2 jumps
                        // straight to 0 (the list).
                        if (cityFloor == 2) {
                            cityFloor = 0;
                        } else if (cityFloor > 0) {
                            cityFloor = (byte) (cityFloor - 1);
                        }
                    }
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    handleRelation();
                    BaseInput.clearState();
                }
            }
        }

        // The list gets mode 2 while focus sits on a button or in a sub-state, and mode 3 when it
        // owns focus.
        int testBtn=ScrollList.handleInput("relation",cityFloor!=0||subState!=0?2:3);
        // An empty list cannot hold focus, so focus goes to the first button.
        if(ScrollList.getItemCount("relation")<=0&&cityFloor==0&&subState==0){
            cityFloor = 1;
        }else if(testBtn ==ScrollList.getItemCount("relation")&&cityFloor==0&&subState==0) {
            if(brotherMode==0){
                cityFloor = 1;
            }else{
                cityFloor = 2;
            }
            BaseInput.clearState();
        }else {
            // A result of -100 or lower closes the list and clears button focus; 10000 or more
            // counts as an activation.
            if(testBtn <=- 100){
                cityFloor = 0;
                return 0;
            } else if (testBtn >=10000) {
                handleRelation();
            }
        }
        if(exitRequested){
            DrawUtil.armyBuffer = true;
        }
        return -1;
    }

    /**
     * Reads a reply packet in a fixed order (type byte, flag byte, text, then optional record and
     * list data), so the reads must keep this order to stay aligned with the stream.
     */
    public static void handleReply(String byterep) {
        byte htType = BaseIO.readByte(byterep);
        byte flagByte = BaseIO.readByte(byterep);
        String str = BaseIO.readUTF(byterep);
        // Flag 1 refreshes both the record table and the list, flag 2 only the record table, flag
        // 3 only the list, and flag 0 neither.
        if (flagByte == 1) {
            RecordTable.readRecord(byterep);
            // Arrays are rebuilt before the list data is loaded into them.
            initArrays();
            loadListData(2, byterep);
        }else if (flagByte == 2) {
            RecordTable.readRecord(byterep);
        }else if (flagByte == 3) {
            initArrays();
            loadListData(2, byterep);
        }
        // For type 0 the server text is ignored: flag 0 shows the local waiting notice, any other
        // flag closes the dialog; other types show the server text as is.
        if (htType == 0) {
            if (flagByte == 0) {
                DrawUtil.showMessage(LocalizedText.getText(1109, "di_提示等待确认", null));
            }else {
                DrawUtil.dialogOpen = false;
            }
        }else
            DrawUtil.showMessage(str);
    }

    /**
     * The status is stored before the switch so later handlers can see which action started the
     * flow.
     */
    public static void onStatusChanged(int status) {
        lastStatus = (byte) status;
        switch (lastStatus) {
            case 0:
                showMailPanel(LocalizedText.getText(1071, "di_所有结拜", null));
                break;
            case 2:
                requestBattleReports(1);
                break;
            case 4:
                PanelLayout.pendingFlag = true;
                showManaPanel(2);
                applyEmptyFlag = true;
                PacketBuffer.addPacket((short) 6152, new byte[]{0});
                break;
            case 6:
                DrawUtil.showMessageMode(LocalizedText.getText(1072, "di_提示退出结拜", null), 0);
                break;
            case 8:
                // The selected row indexes memberIds, so the list and memberIds must stay the same
                // length.
                int i = ScrollList.getSelected("brother");
                // Selecting one's own entry opens the player's own role page instead of asking the
                // server for it.
                if (RecordTable.getNameByKey(4, memberIds[i])
                        .equals(PlayerData.playerName)) {
                    PageMain.setStatus(75);
                    RoleMainPanel.currentTab = 0;
                    RoleMainPanel.resetPages();
                    PageMain.setTempStatus(PageMain.getTempStatus());
                } else {
                    requestRoleInfo(memberIds[i], null);
                    DrawUtil.showLoading(LocalizedText.getText(2100, "di_获取君信息", null));
                    enterPage(0);
                }
                break;
            case 10:
                showFindKingPanel();
                break;
            case 13:
                PanelLayout.showDialog(
                        PanelLayout.messages[7], (short) 8860, null, 0);
                break;
        }
    }

    /**
     * Does nothing while buttonVisible is set, apart from showing the notice.
     */
    public static void handleRequest() {
        if (buttonVisible) {
            DrawUtil.showMessage(LocalizedText.getText(1045, "di_联网师徒关系", null));
            return;
        }
        // buttonState 2 dispatches on pendingText; 0 requests role info by title; 1 opens the
        // selected "shitu" member.
        if(buttonState ==2){
            // Each key maps to a request code below; the order here must match the indexes used in
            // the checks.
            String strReq[] = {"shitu_baishiReq", "shitu_shoutuReq",
                    "shitu_drenation", "shitu_baishi", "shitu_shoutu",
                    "shitu_armyact", "shitu_quit", "shitu_mailall", "shitu_mana",
                    "shitu_dismiss", "shitu_takeaword"};
            int reqVal;
            if (pendingText.equals(strReq[0])) {
                canRequest=false;
                // With no entries to act on, the request is refused before any state changes.
                if (RecordTable.countA <= 0) {
                    DrawUtil.showMessage(LocalizedText.getText(1046, "di_提示拜师请求", null));
                    DrawUtil.pending = false;
                    return;
                }
                activeTab=0;
                nextStep=4;
                handleRequestResult(0);
                return;
            }else if(pendingText.equals(strReq[1])){
                canRequest=false;
                if (RecordTable.countB <= 0) {
                    DrawUtil.showMessage(LocalizedText.getText(1047, "di_提示收徒请求", null));
                    return;
                }
                activeTab=1;
                nextStep=4;
                handleRequestResult(0);
                return;
            }else if(pendingText.equals(strReq[2])){
                PanelLayout.pendingFlag = true;
                // When messages[6] is already loaded the action continues at once; otherwise it is
                // fetched first and the flow resumes when the data arrives.
                if(PanelLayout.messages!=null&&PanelLayout.messages[6]!=null){
                    reqVal = 20;
                    nextStep=4;
                    handleRequestResult(reqVal);
                    return;
                }

                DrawUtil.showLoading(LocalizedText.getText(53, "di_联网数据请求", null));
                PanelLayout.requestUseItem((byte)6);
                return;
            }else if(pendingText.equals(strReq[3])){
                reqVal = 6;
            }else if(pendingText.equals(strReq[4])){
                reqVal = 8;
            }else if(pendingText.equals(strReq[5])){
                DrawUtil.showMessage(LocalizedText.getText(68, "di_提示未开放", null));
                return;
            }else if(pendingText.equals(strReq[6])){
                reqVal = 10;
            }else if(pendingText.equals(strReq[7])){
                reqVal = 11;
            }else if(pendingText.equals(strReq[8])){
                reqVal = 17;
                canRequest=false;
            }else if(pendingText.equals(strReq[9])){
                reqVal = 13;
            }else if(pendingText.equals(strReq[10])){
                reqVal = 18;
            }else {
                return;
            }

            handleRequestResult(reqVal);
            nextStep=4;
        } else if (buttonState ==0) {
            // brotherSlot -1 marks that no slot is chosen while role info loads.
            brotherSlot = -1;
            nextStep=4;
            handleRequestResult(2);
            // A -1 id with a title looks the role up by title rather than by id.
            requestRoleInfo(-1L, RecordTable.title);
            DrawUtil.showLoading(LocalizedText.getText(2100, "di_获取君信息", null));
            cityFlag = 0;
            return;
        }else if(buttonState ==1){
            int i = ScrollList.getSelected("shitu");
            if (PlayerData.playerName
                    .equals(RecordTable.getNameByKey(3, memberIds[i]))) {
                PageMain.setStatus(75);
                RoleMainPanel.currentTab = 0;
                RoleMainPanel.resetPages();
                PageMain.setTempStatus(PageMain.getTempStatus());
            } else {
                brotherSlot = -1;
                nextStep=4;
                handleRequestResult(2);
                requestRoleInfo(memberIds[i], null);
                DrawUtil.showLoading(LocalizedText.getText(2100, "di_获取君信息", null));
                cityFlag = 0;
                return;
            }
        }


    }



    /**
     * Resets the shared widgets and drops every table so the next load rebuilds them from scratch.
     */
    public static void clearTables() {
        ButtonList.reset();
        MenuStore.reset();
        ButtonList.clear();
        TabPanel.reset();

        ScrollList.clearAll();

        armyData = null;
        armyNames = null;
        armyStates = null;
        hintRows = null;
        applyManaData = null;
        applyNames = null;
        applyFlags = null;
        applyBytes = null;
        applyLabels = null;
        choseMemData = null;
        memberNames = null;
        byteTableB = null;
        byteTableC = null;
        labelRows = null;
    }
}
