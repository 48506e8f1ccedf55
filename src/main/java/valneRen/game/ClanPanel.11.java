package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

public class ClanPanel {
    public static int itemIndex;
    public static int chatWidth;
    public static int chatY;
    public static int selectedIndex;

    public static byte actionState;
    public static boolean applyEmptyFlag;
    public static byte[] cityFlags;
    public static byte[] cityOwners;


    public static boolean broStateFlag;
    public static boolean brotherUpdated;

    public static byte broState;

    public static byte chooseIndex;
    public static boolean emptyListFlag;
    public static boolean clanLoaded;

    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();

    public static long[][] choseMemData;
    public static String[][] memberNames;
    public static byte[][] byteTableB;
    public static byte[][] byteTableC;
    public static String[][] labelRows;

    public static long[] memberIds;


    public static String dialogText;
    public static String mailContent;
    public static String mailTitle;

    public static long[][] armyData;
    public static byte[][] armyStates;
    public static String[][] armyNames;

    public static byte actionType;
    public static byte[] cityLevels;
    public static int[] cityCounts;
    public static int[] cityArmy;

    public static long[] cityKeys;
    public static int[] cityCurrentValues;
    public static int[] cityCosts;

    public static short[] cityUnitCounts;
    public static short[] areaRects;
    public static short[] cityPosX;

    public static byte[] cityStates;

    public static byte cityFlag;
    public static int[] cityCostList;

    public static String[] cityNames;
    public static String[] cityNotes;
    public static String[] cityTitles;
    public static String[] cityLabels;
    public static int[] cityRewards;

    public static long[] barLongArr;
    public static int[] cityHeat;
    public static int[] buttonIndexes;
    public static short[] buttonShorts;
    public static short[] buttonCoordsB;
    public static byte[] barByteArr;
    public static int kingPage;


    public static long[][] applyManaData;
    public static String[][] applyNames;
    public static byte[][] applyFlags;
    public static String[][] applyLabels;
    public static byte[][] applyBytes;

    public static byte broMode;
    public static String mailSender;
    public static String broMessage;
    public static long cityRoleId;
    public static byte nextStep;
    public static byte brotherMode;
    public static byte broManaState;
    public static boolean cityBusy;
    public static byte cityListState;
    public static byte activeTab;
    public static byte chooseSelect;
    public static byte barIndex;
    public static byte barByte;
    public static byte cityIdx;
    public static byte cityFloor;
    public static long lastStamp;

    public static void sendSocialInfo(int queryCode) {
        BaseIO.openDos("reqSocialInfo");
        // lastStamp is reset to 0 after each request.
        app.text.LayoutHelper.writeByteAndSend("reqSocialInfo", (byte) queryCode, "reqSocialInfo", "reqSocialInfo", (short) 6144);
        lastStamp = 0L;
    }


    /**
     * A non-null name is sent with marker byte 1 and the id is ignored; with a null name, marker 0
     * and the 64-bit id are sent instead. The server tells the two forms apart by this marker.
     */
    public static void sendRoleCityList(long roleId, String roleName, int queryCode) {
        BaseIO.openDos("reqRoleCityList");
        if (roleName != null) {
            BaseIO.writeByte("reqRoleCityList", (byte) 1);
            BaseIO.writeUTF("reqRoleCityList", roleName);
        } else {
            BaseIO.writeByte("reqRoleCityList", (byte) 0);
            BaseIO.writeLong("reqRoleCityList", roleId);
        }
        app.text.LayoutHelper.writeByteAndSend("reqRoleCityList", (byte) queryCode, "reqRoleCityList", "reqRoleCityList", (short) 4879);
    }

    public static void sendClanReqList(int roleId) {
        BaseIO.openDos("reqClanReqList");
        app.text.LayoutHelper.writeByteAndSend("reqClanReqList", (byte) roleId, "reqClanReqList", "reqClanReqList", (short) 6146);
    }

    /**
     * Same name-or-id prefix as the city list request, followed by the follow flag and then the
     * operation code.
     */
    public static void sendRoleRelation(long roleId, String roleName, int followFlag, int opCode) {
        BaseIO.openDos("ReqActRoleRelation");
        if (roleName != null) {
            BaseIO.writeByte("ReqActRoleRelation", (byte) 1);
            BaseIO.writeUTF("ReqActRoleRelation", roleName);
        } else {
            BaseIO.writeByte("ReqActRoleRelation", (byte) 0);
            BaseIO.writeLong("ReqActRoleRelation", roleId);
        }
        BaseIO.writeByte("ReqActRoleRelation", (byte) followFlag);
        app.text.LayoutHelper.writeByteAndSend("ReqActRoleRelation", (byte) opCode, "ReqActRoleRelation", "ReqActRoleRelation", (short) 4386);
    }

    public static void sendClanCtrl(long roleId, String roleName, int opCode) {
        BaseIO.openDos("reqActClanCtrl");
        if (roleName != null) {
            BaseIO.writeByte("reqActClanCtrl", (byte) 1);
            BaseIO.writeUTF("reqActClanCtrl", roleName);
        } else {
            BaseIO.writeByte("reqActClanCtrl", (byte) 0);
            BaseIO.writeLong("reqActClanCtrl", roleId);
        }
        app.text.LayoutHelper.writeByteAndSend("reqActClanCtrl", (byte) opCode, "reqActClanCtrl", "reqActClanCtrl", (short) 4388);
    }

    public static void sendBrotherCtrl(long roleId, String roleName, int opCode) {
        BaseIO.openDos("ReqActBrotherCtrl");
        if (roleName != null) {
            BaseIO.writeByte("ReqActBrotherCtrl", (byte) 1);
            BaseIO.writeUTF("ReqActBrotherCtrl", roleName);
        } else {
            BaseIO.writeByte("ReqActBrotherCtrl", (byte) 0);
            BaseIO.writeLong("ReqActBrotherCtrl", roleId);
        }
        app.text.LayoutHelper.writeByteAndSend("ReqActBrotherCtrl", (byte) opCode, "ReqActBrotherCtrl", "ReqActBrotherCtrl", (short) 4390);
    }

    public static void setSortOrder(boolean ready) {
        // ready maps to 1 and not-ready to -1; 0 is never set here.
        ClanPanel.actionState = (ready) ? (byte) 1 : (byte) -1;
    }

    public static int updateMail() {

        // A return-button result of 0 closes the mail menu and reports 0, the same as picking the
        // return entry.
        if (GameUi.handleReturnButton() == 0) {
            valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
            return 0;
        }
        String s = BaseInput.getText("mailCont");
        // Only a non-empty change is copied in, so clearing the field to empty text keeps the
        // previous title or content.
        if (!s.equals("") && !s.equals(mailContent)) {
            mailContent = s;
            GameUi.dirty = true;

        }
        s = BaseInput.getText("mailTit");
        if (!s.equals("") && !s.equals(mailTitle)) {
            mailTitle = s;
            GameUi.dirty = true;

        }
        // Form 3 edits the field in place each frame; on other forms a confirm press opens a
        // separate text input instead.
        if (BaseExt.getCurPatForm() == 3) {
            mailTitle = BaseInput.getText("mailTit", mailTitle);
            mailContent = BaseInput.getText("mailCont", mailContent);
            if (valneRen.game.dispatch.MenuStore.getSelectedIndex("mail") == 0) {
                BaseInput.showText(1, "mailTit", valneRen.data.LocalizedText.getText(1661, "di_标题", null), mailTitle, 0, 0, 20, 0, false);
            } else if (valneRen.game.dispatch.MenuStore.getSelectedIndex("mail") == 1) {
                BaseInput.showText(1, "mailCont", valneRen.data.LocalizedText.getText(170, "di_内容", null), mailContent, 0, 0, 100, 0, false);
            }
        }

        // This key jumps the selection straight to the send entry.
        if (BaseInput.isSingleKeyPressed(131072)) {
            DrawUtil.resetInput();
            valneRen.game.dispatch.MenuStore.setSelectedIndex("mail", 2);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            app.text.LayoutHelper.clearAndShowText("mail", 1, "mail");
            BaseInput.clearState();
        }
        s = valneRen.game.dispatch.MenuStore.update("mail", 3);
        // The menu result ends in "2" when an entry is confirmed; returns are 1 for send, 0 for
        // close, and -1 to keep the panel open.
        if (s.endsWith("2")) {
            byte b = valneRen.game.dispatch.MenuStore.getSelectedIndex("mail");
            if (b == 0) {
                // On form 3 the field is already edited in place, so confirming it opens nothing.
                if (BaseExt.getCurPatForm() == 3) {
                    return -1;
                }
                BaseInput.showText("mailTit", valneRen.data.LocalizedText.getText(1661, "di_标题", null), mailTitle, 0, 0, 20, 0, false);
            } else if (b == 1) {
                if (BaseExt.getCurPatForm() == 3) {
                    return -1;
                }
                BaseInput.showText("mailCont", valneRen.data.LocalizedText.getText(170, "di_内容", null), mailContent, 0, 0, 100, 0, false);
            } else if (b == 2) {
                valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
                return 1;
            } else if (b == 3) {
                valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
                return 0;
            }
        }
        return -1;
    }

    public static int updateFindKing() {
        if (GameUi.handleReturnButton() == 0) {
            return 0;
        }
        String s = BaseInput.getText("findKing");
        // As with mail, an empty reading never overwrites the stored king name.
        if (!s.equals("") && !s.equals(dialogText)) {
            dialogText = s;
            GameUi.dirty = true;
        }
        if (BaseExt.getCurPatForm() == 3) {
            dialogText = BaseInput.getText("findKing", dialogText);
            BaseInput.showText(1, "findKing", valneRen.data.LocalizedText.getText(1068, "di_标题君主名字", null), dialogText, 0, 0, 16, 0, false);
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            DrawUtil.resetInput();
            valneRen.game.dispatch.MenuStore.setSelectedIndex("findKing", 1);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            app.text.LayoutHelper.clearAndShowText("findKing", 1, "findKing");
            BaseInput.clearState();
        }
        s = valneRen.game.dispatch.MenuStore.update("findKing", 3);
        if (s.endsWith("2")) {
            byte b = valneRen.game.dispatch.MenuStore.getSelectedIndex("findKing");
            if (b == 0) {
                if (BaseExt.getCurPatForm() != 3) {
                    BaseInput.showText("findKing", valneRen.data.LocalizedText.getText(1068, "di_标题君主名字", null), dialogText, 0, 0, 16, 0, false);
                }
            } else if (b == 1) {
                // Unlike the close entry, confirming the search leaves the menu in place for the
                // caller to handle.
                return 1;
            } else if (b == 2) {
                valneRen.game.dispatch.MenuStore.removeMenu("findKing", true);
                return 0;
            }
        }
        return -1;
    }

    public static void setActionType(int type) {
        actionType = (byte) type;

        // Types 8 and 9 open dialogs from message slots 8 and 29; callers check those slots are
        // loaded first, as handleRelation does.
        if (actionType == 0) {
            setupRelDel();
        } else if (actionType == 4) {
            enterPage(0);
        } else if (actionType == 6) {
            showFindKingPanel();


        } else if (actionType == 8) {
            GameUi.showDialog(GameUi.messages[8], (short) 8313, null, 0);
        } else if (actionType == 9) {
            GameUi.showDialog(GameUi.messages[29], (short) 8313, null, 0);
        }
    }

    public static void readDefaultRelations(String stream) {
        initArrays();
        readRelationList(2, stream);
    }

    public static void readTypedRelations(String stream) {
        initArrays();
        readRelationList(BaseIO.readByte(stream), stream);
    }

    public static void readBrotherList(String data) {
        long roleId = BaseIO.readLong(data);
        // Every slot holding this role id gets the name and state 1, so a duplicate id updates all
        // its copies; an id not found leaves the tables unchanged but the name is not read from
        // the stream.
        for (int i = 0; i < armyData.length; i++) {
            for (int j = 0; j < armyData[i].length; j++) {
                if (armyData[i][j] == roleId) {
                    armyNames[i][j] = BaseIO.readUTF(data);
                    armyStates[i][j] = 1;
                }
            }
        }
    }

    public static void readCityData(String data) {
        byte byteIdx = BaseIO.readByte(data);
        byte count = BaseIO.readByte(data);

        // The three-slot tables are created once, on the first packet, and reused for all later
        // ones.
        if (choseMemData == null) {
            choseMemData = new long[3][];
            memberNames = new String[3][];
            byteTableB = new byte[3][];
            byteTableC = new byte[3][];
            labelRows = new String[3][];
        }

        // byteIdx indexes the three-slot tables created above, so a value outside 0 to 2 from the
        // stream throws; each call replaces only its own slot and leaves the others intact.
        choseMemData[byteIdx] = new long[count];
        memberNames[byteIdx] = new String[count];
        byteTableB[byteIdx] = new byte[count];
        byteTableC[byteIdx] = new byte[count];
        labelRows[byteIdx] = new String[count];
        for (int i = 0; i < count; i++) {
            choseMemData[byteIdx][i] = BaseIO.readLong(data);
            memberNames[byteIdx][i] = BaseIO.readUTF(data);
            // This short is read only to keep the stream aligned with the next fields; its value
            // is dropped.
            BaseIO.readShort(data);
            byteTableB[byteIdx][i] = BaseIO.readByte(data);
            byteTableC[byteIdx][i] = BaseIO.readByte(data);
            labelRows[byteIdx][i] = BaseIO.readUTF(data);
        }
        // Slots 0 and 1 feed the master chooser; slot 2 instead clears clanLoaded and rebuilds the
        // chosen-member view.
        if (byteIdx < 2) notifyMaster(byteIdx);
        else {
            clanLoaded = false;
            setupChoseMem();
        }
    }

    public static void handleMenu() {
        // broState 1 dispatches on the clicked menu key; most branches set nextStep 6 after the
        // switch, while the unopened battle entry and the donation entry return before it.
        switch (broState) {
            case 1:
                String[] strArray = {"bro_sendall", "bro_battle", "bro_mana", "bro_quit", "bro_wantbro", "bro_req", "bro_drenation"};
                if (broMessage.equals(strArray[0])) {
                    onStatusChanged(0);
                } else if (broMessage.equals(strArray[1])) {
                    DrawUtil.showTip(valneRen.data.LocalizedText.getText(68, "di_提示未开放", null));
                    return;
                } else if (broMessage.equals(strArray[2])) {
                    brotherUpdated = false;
                    onStatusChanged(4);
                } else if (broMessage.equals(strArray[3])) {
                    onStatusChanged(6);
                } else if (broMessage.equals(strArray[4])) {
                    onStatusChanged(10);
                } else if (broMessage.equals(strArray[5])) {
                    brotherUpdated = false;
                    onStatusChanged(4);
                } else if (broMessage.equals(strArray[6])) {
                    GameUi.dirty = true;
                    // Donation text in message slot 7 must be present; otherwise it is requested
                    // and the panel waits for it.
                    if (GameUi.messages != null && GameUi.messages[7] != null) {
                        nextStep = 6;
                        onStatusChanged(13);
                    } else {
                        DrawUtil.showMessage(valneRen.data.LocalizedText.getText(53, "di_联网数据请求", null));
                        GameUi.requestUseItem((byte) 7);
                    }
                    return;
                } else {
                    return;
                }
                break;
            case 0:
                onStatusChanged(8);
                break;
            default:
                return;
        }
        nextStep = 6;
    }

    public static void handleRelation() {
        if (brotherMode == 1) {
            setActionType(6);
            GameUi.dirty = true;
        } else if (brotherMode == 2) {
            GameUi.dirty = true;
            setActionType(0);
        } else if (brotherMode == 0) {
            GameUi.dirty = true;
            setActionType(4);
            nextStep = 2;
            // The chosen row's position in the relation list indexes memberIds, so that array must
            // match the list order.
            app.text.LayoutHelper.sendFormattedNotice(memberIds[valneRen.game.dispatch.ScrollList.getSelected("relation")], null, 2100, "di_获取君信息", null);
            return;

        } else if (brotherMode == 3) {
            GameUi.dirty = true;
            // A missing message slot is fetched first; the dialog opens on a later pass once the
            // data arrives.
            if (GameUi.messages == null || GameUi.messages[8] == null) {
                DrawUtil.showMessage(valneRen.data.LocalizedText.getText(53, "di_联网数据请求", null));
                GameUi.requestUseItem((byte) 8);
                return;
            }
            setActionType(8);
        } else if (brotherMode == 4) {
            GameUi.dirty = true;
            if (GameUi.messages == null || GameUi.messages[29] == null) {
                DrawUtil.showMessage(valneRen.data.LocalizedText.getText(53, "di_联网数据请求", null));
                GameUi.requestUseItem((byte) 29);
                return;
            }
            setActionType(9);
        } else {
            return;
        }
        nextStep = 2;
    }

    public static void notifyMaster(int idx) {
        // Items are added only when the slot is loaded and is the one currently shown; data for
        // another slot waits until that slot is chosen.
        if (choseMemData == null || choseMemData[idx] == null || idx != chooseIndex)
            return;
        for (int i = 0; i < choseMemData[idx].length; i++)
            valneRen.game.dispatch.ScrollList.addItem("chooseMaster", 30);
    }

    public static void updatePage() {
        if (cityListState == 0) {
            kingPage = 2;
            // Every city array is read at cityIdx, so all of them must be filled to at least
            // cityIdx + 1 entries before this state is entered.
            CityMenuPage.setCityDetailInfo(cityNames[cityIdx], cityLabels[cityIdx], cityOwners[cityIdx], cityNotes[cityIdx], cityTitles[cityIdx], barLongArr[cityIdx], cityCostList[cityIdx], cityArmy[cityIdx], cityRewards[cityIdx], cityHeat[cityIdx], cityPosX[cityIdx], areaRects[cityIdx], cityCurrentValues[cityIdx], buttonIndexes[cityIdx], barByteArr[cityIdx], cityLevels[cityIdx], cityStates[cityIdx], cityFlags[cityIdx], buttonShorts[cityIdx], buttonCoordsB[cityIdx], false, "", (byte) -1, null, null);
            CityMenuPage.setPendingState(cityUnitCounts[cityIdx], cityKeys[cityIdx], cityCounts[cityIdx], cityCosts[cityIdx]);
            CityMenuPage.resetState();
            return;
        } else if (cityListState != 1) {
            return;
        } else {
            byte b = valneRen.game.dispatch.MenuStore.getSelectedIndex("king_citylist");
            if (b == 0) {
                // Page numbers start at 1, so "previous" does nothing on the first page; barByte
                // is the current page and barIndex the last.
                if (barByte <= 1)
                    return;
                // cityBusy is set and the old list removed before the request goes out, so the
                // next page's reply builds a fresh list.
                cityBusy = true;
                valneRen.game.dispatch.ScrollList.removeList("king_citylist");
                sendRoleCityList(cityRoleId, null, barByte - 1);
                return;
            } else if (b == 1) {
                // "Next" is ignored once the current page reaches the last page count.
                if (barByte >= barIndex)
                    return;
                cityBusy = true;
                valneRen.game.dispatch.ScrollList.removeList("king_citylist");
                sendRoleCityList(cityRoleId, null, barByte + 1);
                return;
            } else if (b == 2) {
                valneRen.game.dispatch.MenuStore.removeMenu("king_citylist", true);
                valneRen.game.dispatch.ScrollList.removeList("king_citylist");
                kingPage = 0;
                showKingInfo(cityFlag);
                return;
            } else {
                return;
            }
        }
    }


    public static void showMailPanel(String name) {
        mailSender = name;
        String[] buttons = {"mail_inputTitle", "mail_inputCont", "mail_send", "mail_return"};

        chatWidth = GameUi.dialogRect[2] - 10;
        chatY = GameUi.dialogRect[5] - 10;
        // The dialog height is split into four equal gaps around three rows, so the fields sit at
        // two and three gaps down.
        int offset = (GameUi.dialogRect[5] - DrawUtil.lineHeight(11) * 3) / 4;
        int buttonWidth = DrawUtil.iconWidth(40);
        valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
        valneRen.game.dispatch.ButtonList.addButton(buttons[0], 11, -1, -1, "", chatWidth / 2);
        valneRen.game.dispatch.ButtonList.addButton(buttons[1], 11, -1, -1, "", chatWidth / 2);
        valneRen.game.dispatch.ButtonList.addButton(buttons[2], 40, 2833, 2833, "", buttonWidth);
        valneRen.game.dispatch.ButtonList.addButton(buttons[3], 40, 2547, 2547, "", buttonWidth);
        // Positioned items are added only when the menu was newly created; a result other than 0
        // keeps the existing layout.
        if (valneRen.game.dispatch.MenuStore.addFreeMenu("mail") == 0) {
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[0], GameUi.dialogRect[0] + 10 + BasePaint.getStringWidth("标题："), offset * 2 + GameUi.dialogRect[4] + DrawUtil.lineHeight(11));
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[1], GameUi.dialogRect[0] + 10 + BasePaint.getStringWidth("内容："), offset * 3 + GameUi.dialogRect[4] + DrawUtil.lineHeight(11) * 2);
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[2], GameUi.dialogRect[0], GameUi.closeY);
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[3], GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonWidth, GameUi.closeY);
        }
    }

    public static void enterPage(int param) {
        kingPage = 0;
        showKingInfo(param);
    }

    public static void showManaPanel(int page) {
        activeTab = (byte) page;
        String[] buttons = {"broMana_allrejust", "broMana_return"};
        int rejectWidth = DrawUtil.iconWidth(41);
        int returnWidth = DrawUtil.iconWidth(40);

        valneRen.game.dispatch.MenuStore.removeMenu("broMana", true);
        valneRen.game.dispatch.ButtonList.addButton(buttons[0], 41, 2893, 2893, "全部拒绝", rejectWidth);
        valneRen.game.dispatch.ButtonList.addButton(buttons[1], 40, 2547, 2547, "", returnWidth);
        if (valneRen.game.dispatch.MenuStore.addFreeMenu("broMana") == 0) {
            valneRen.game.dispatch.MenuStore.addPositionedItem("broMana", buttons[0], GameUi.dialogRect[0], GameUi.closeY);
            valneRen.game.dispatch.MenuStore.addPositionedItem("broMana", buttons[1], GameUi.dialogRect[0] + GameUi.dialogRect[2] - returnWidth, GameUi.closeY);
        }
        valneRen.game.dispatch.ScrollList.removeList("broMana");
        short[] items = new short[4];
        items[0] = (short) (GameUi.dialogRect[0] + 5);
        items[1] = (short) (GameUi.dialogRect[4] + 5);
        items[2] = (short) (GameUi.dialogRect[2] - 30);
        items[3] = (short) (GameUi.dialogRect[5] - 10);
        // One row is added per applicant in the active tab; with null data the list stays empty
        // and the draw shows the empty text.
        if (valneRen.game.dispatch.ScrollList.addList("broMana", items) == 0 && applyManaData != null && applyManaData[activeTab] != null) {
            for (int i = 0; i < applyManaData[activeTab].length; i++)
                valneRen.game.dispatch.ScrollList.addItem("broMana", 30);
        }
        broManaState = 0;
    }

    public static void drawManaList() {
        // activeTab indexes a three-entry text table, so it must stay within 0 to 2 or this
        // throws.
        GameUi.drawDialogTextShort(new short[]{203, 220, 8859}[activeTab]);
        valneRen.game.dispatch.MenuStore.drawMenu("broMana", broManaState == 1, false);
        // An empty list and a pending request share one box; applyEmptyFlag wins, so while it is
        // set the "requesting" text shows even if items exist.
        if (valneRen.game.dispatch.ScrollList.getItemCount("broMana") <= 0 || applyEmptyFlag) {
            DrawUtil.drawPanelBox(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
            DrawUtil.drawText(valneRen.data.LocalizedText.getText(applyEmptyFlag ? 219 : 5, applyEmptyFlag ? "di_请求中" : "di_列表为空", null), GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 8321219, 0, 0);
            return;
        }
        short[] sArr = valneRen.game.dispatch.ScrollList.getBounds("broMana");
        short x = sArr[0], y = sArr[1], width = sArr[2], height = sArr[3];
        short yOffset = sArr[4], itemCount = sArr[5];

        // the list gets 20 more pixels of width when no scroll bar is drawn
        boolean bl = valneRen.game.dispatch.ScrollList.drawScrollBar("broMana", x + width, y + 5, height - 10);
        width += (bl ? 0 : 20);
        int itemHeight = app.text.LayoutHelper.textQuotientDiff("broMana", itemCount, 3);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x, y, width, height);
        for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("broMana"); i++) {
            int itemY = valneRen.game.dispatch.ScrollList.getItemOffset("broMana", i);
            // Rows wholly above the visible window (bottom at or above yOffset) or starting below
            // its height are skipped; only rows overlapping the clip are drawn.
            if (itemY + itemHeight - yOffset <= 0 || itemY - yOffset > height)
                continue;
            boolean selected = valneRen.game.dispatch.ScrollList.getSelected("broMana") == i && broManaState == 0;
            DrawUtil.drawPanelBox(5, x, y + itemY - yOffset, width, itemHeight);
            int drawY = y - yOffset + itemY;
            String name = applyNames[activeTab][i];
            String desc = applyLabels[activeTab][i];
            byte level = applyBytes[activeTab][i];
            // A flag value of 0 selects the female label; any other value selects the male one.
            boolean female = applyFlags[activeTab][i] == 0;

            String text = app.text.LayoutHelper.appendWithText(app.text.LayoutHelper.concat("  ", valneRen.data.LocalizedText.getText(female ? 222 : 221, female ? "di_女" : "di_男", null), " (", desc, " "), level, 1586, "di_级", null, ")");
            int toX = app.text.LayoutHelper.offsetAfterText(name, app.text.LayoutHelper.drawRowTextClipped(itemHeight, fontHeight, 2, drawY, name, x + 5, 8321219, 0, 0, x, 15), -5);
            app.text.LayoutHelper.drawRowText(itemHeight, fontHeight, 2, drawY, text, toX, 3381657, 0, 0);
            if (selected)
                DrawUtil.drawPanelBox(3, x - 2, drawY - 3, width + 4, itemHeight + 6);
        }
        // The clip saved before the loop is restored here; returning early from inside the loop
        // would leave the list clip active for later drawing.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }


}
