package valneRen.game;

import compat.util.arith.ops.Calc;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.game.charge.PayFlags;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.list.ListView;

public class RegisterPage {
    public static int pageInputHeight;
    public static short[] leftBtnRect;
    public static String infoText;
    public static short[] rightBtnRect;
    public static byte state;
    public static short[] closeBtnRect;
    public static byte pageStep;
    public static boolean enteredFromLogin;
    public static int timer;
    public static int countDown;
    public static int roleCount;
    public static int rolesPerPage;
    public static int rolePageCount;
    public static long lastTime;
    public static byte loginStep;
    public static boolean showTip;
    public static int selectedIndex = -1;
    public static String[] noticeKeys;
    public static int noticeIndex;
    public static String[] noticeTitles;
    public static short[] titleRect;
    public static byte retryCount;
    public static String[] noticeContents;
    public static int loadTimer;
    public static long[] roleIds;
    public static short[] roleLevels;
    public static String[] roleNames;
    public static byte[] roleTypes;
    public static short[] listRect;
    public static String[] roleInfos;
    public static int focusMode;
    public static long userId;
    public static boolean listDirty;
    public static int roleMode;
    public static short[] roleListRect;
    public static short[] roleListArea;
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static int pageBarWidth;
    public static int panelX = (BaseUtil.getScreenW() - RegisterPage.panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - RegisterPage.panelHeight) / 2;
    public static String pendingAccount = "";
    public static String accountName = "";
    public static String password = "";
    public static boolean firstShow = true;
    public static short[] loginResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] extraResIds = null;
    public static String statusText = "";
    public static int noticePage = 1;
    public static String noticeDetailKey = "acnoiceDetail";
    public static byte listMode = 1;
    public static String loginListKey = "comlistLogin";
    public static String loginEvent = "";
    public static String serverId = "";
    public static String loginScrollKey = "";
    public static String roleListKey = "comlistchooseRole";
    public static String rolePageBtnKey = "rolepagebtn";
    public static int roleColumns = 3;
    public static int roleRows = 2;
    public static int rolePage = 1;
    public static int defaultMode = 2;
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    public static String[] passwordInputs = {"", "", "", ""};
    public static boolean exitAfterRealName = false;
    public static String[] realNameInputKeys = {"passwordrealnameinput", "passwordrealnameidnum"};
    public static String[] realNameInputs = {"", ""};
    public static String tipText;
    public static String loginKey;

    public static int update() {
        byte curState = state;
        int result = 0;
        if (curState == 16) {
            int promptResult = PromptBox.run();
            if (promptResult == 0) {
                return 0;
            }
            if (promptResult == 1) {
                leavePrompt();
            }
        } else if (MessageBox.visible) {
            if (MessageBox.getButton() >= 0) {
                byte pageState = state;
                if (pageState == 6) {
                    state = 1;
                } else if (exitAfterRealName && pageState == 11) {
                    PageMain.exitGame();
                    exitAfterRealName = false;
                } else {
                    MessageBox.visible = false;
                    String account = pendingAccount;
                    if (account != null && !account.equals("")) {
                        runAction("bakload", 0, 0);
                    }
                }
                PayFlags.pending = false;
            }
        } else {
            byte pageState = state;
            String message;
            if (pageState != 1) {
                int confirmId;
                String confirmArg;
                String[][] confirmParams;
                if (pageState == 2) {
                    int button = runPasswordPage();
                    if (button == 3) {
                        state = 1;
                        closePasswordInputs();
                        for (int i = 0; i < 4; i++) {
                            BaseInput.clearText(passwordInputKeys[i]);
                        }
                        passwordInputs = new String[]{"", "", "", ""};
                        return -1;
                    }
                    if (button != 4) {
                        return button;
                    }
                    if (passwordInputs[0].equals("")) {
                        message = "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
                    } else {
                        int textId;
                        String textArg;
                        if (passwordInputs[1].equals("")) {
                            textId = 1628;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (passwordInputs[2].equals("")) {
                            textId = 1539;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (passwordInputs[3].equals("")) {
                            textId = 1479;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (!passwordInputs[0].equals(accountName)) {
                            message = "\u53ea\u80fd\u5bf9\u60a8\u5f53\u524d\u767b\u9646\u7684\u8d26\u53f7\u8fdb\u884c\u4fee\u6539";
                        } else {
                            String[] inputs = passwordInputs;
                            if (!inputs[2].equals(inputs[3])) {
                                textId = 1622;
                                textArg = "";
                            } else if (passwordInputs[2].length() < 6) {
                                textId = 1481;
                                textArg = "";
                            } else if (passwordInputs[3].length() < 6) {
                                textId = 1623;
                                textArg = "";
                            } else if (!passwordInputs[1].equals(password)) {
                                textId = 1629;
                                textArg = "";
                            } else {
                                if (BaseUtil.isDigitalOrEn(passwordInputs[2]) && BaseUtil.isDigitalOrEn(passwordInputs[2])
                                        && BaseUtil.isDigitalOrEn(passwordInputs[2])) {
                                    state = 7;
                                    closePasswordInputs();
                                    confirmId = 1630;
                                    confirmArg = "";
                                    confirmParams = null;
                                    MessageBox.showConfirm(LocalizedText.getText(confirmId, confirmArg, confirmParams), 0);
                                    return -1;
                                }
                                textId = 1621;
                                textArg = "";
                            }
                            message = LocalizedText.getText(textId, textArg, null);
                        }
                    }
                    MessageBox.showMessage(message);
                    return -1;
                }
                if (pageState == 11) {
                    int button = runRealNamePage();
                    if (button == 3) {
                        state = 1;
                        refreshRealNameInputs();
                        for (int i = 0; i < 2; i++) {
                            BaseInput.clearText(realNameInputKeys[i]);
                        }
                        realNameInputs = new String[]{"", "", ""};
                        return 0;
                    }
                    if (button != 4) {
                        return button;
                    }
                    if (realNameInputs[0].equals("")) {
                        message = "\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a";
                    } else if (realNameInputs[1].equals("")) {
                        message = "\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
                    } else {
                        int textId;
                        String textArg;
                        if (!isValidRealName(realNameInputs[0])) {
                            textId = 2592;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (realNameInputs[0].length() < 2 || realNameInputs[0].length() > 15) {
                            message = "";
                        } else {
                            if (isValidIdNumber(realNameInputs[1])) {
                                state = 12;
                                confirmId = 2570;
                                confirmParams = new String[2][];
                                String[] nameParam = new String[2];
                                nameParam[0] = "";
                                String[] inputs = realNameInputs;
                                nameParam[1] = inputs[0];
                                confirmParams[0] = nameParam;
                                confirmParams[1] = new String[]{"", inputs[1]};
                                confirmArg = "";
                                MessageBox.showConfirm(LocalizedText.getText(confirmId, confirmArg, confirmParams), 0);
                                return -1;
                            }
                            textId = 2567;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        }
                    }
                    MessageBox.showMessage(message);
                    return -1;
                }
                if (pageState == 3) {
                    String[] buttonNames = {"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
                    String event = ButtonList.getEvent(rolePageBtnKey, 3);
                    rolePageInput: {
                        if (event.endsWith("2")) {
                            String buttonName = Calc.cutEnd(event, 1, 0);
                            for (int btn = 0; btn < 4; btn++) {
                                if (buttonNames[btn].equals(buttonName)) {
                                    if (btn == 3) {
                                        roleMode = 2;
                                        break rolePageInput;
                                    }
                                    if (btn == 0) {
                                        int page = rolePage;
                                        if (page != 1 && rolePageCount != 1) {
                                            rolePage = page - 1;
                                            rolesPerPage = roleColumns * roleRows;
                                            buildRoleList(roleListKey, roleIds.length, roleListArea);
                                        }
                                        break;
                                    }
                                    if (btn == 1) {
                                        if (rolePageCount <= 1) {
                                            break;
                                        }
                                        BaseInput.showText("rolepage",
                                                LocalizedText.getText(115, "",
                                                null), "", 0, 1, 3, 1, false);
                                        break;
                                    }
                                    if (btn == 2) {
                                        int page = rolePage;
                                        int pageCount = rolePageCount;
                                        if (page != pageCount && pageCount != 1) {
                                            rolePage = page + 1;
                                            buildRoleList(roleListKey, roleIds.length, roleListArea);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        String text = BaseInput.getText("rolepage");
                        if (!text.equals("") && BaseUtil.isDigital(text) && rolePageCount > 1) {
                            int intValue = BaseUtil.intValue(text);
                            if (intValue < 1) {
                                intValue = 1;
                            } else {
                                int pageCount = rolePageCount;
                                if (intValue >= pageCount) {
                                    intValue = pageCount;
                                }
                            }
                            BaseInput.clearText("rolepage");
                            rolePage = intValue;
                            buildRoleList(roleListKey, roleIds.length, roleListArea);
                        }
                        int selected = ListView.getSelected(roleListKey);
                        if (selected >= 0) {
                            if (selected < rolesPerPage) {
                                int mode = roleMode;
                                long uid;
                                long roleId;
                                short roleLevel;
                                String server;
                                String roleName;
                                byte roleType;
                                String roleInfo;
                                if (mode == 1) {
                                    if (ButtonList.getClickType(roleListKey) != 0) {
                                        if (ButtonList.getClickType(roleListKey) != 1) {
                                            result = -1;
                                        }
                                    } else {
                                        uid = userId;
                                        long[] ids = roleIds;
                                        int page = rolePage;
                                        int roleIndex = Calc.offsetIndex(page, -1, 6, selected);
                                        roleId = ids[roleIndex];
                                        roleLevel = roleLevels[roleIndex];
                                        server = serverId;
                                        roleName = roleNames[roleIndex];
                                        roleType = roleTypes[roleIndex];
                                        roleInfo = roleInfos[Calc.pageIndex(page, 1, 6, selected)];
                                        enterRole(uid, roleId, roleLevel, server, roleName, roleType, roleInfo, loginKey);
                                    }
                                } else if (mode != 0) {
                                    result = -1;
                                } else {
                                    uid = userId;
                                    long[] ids = roleIds;
                                    int page = rolePage;
                                    int roleIndex = Calc.offsetIndex(page, -1, 6, selected);
                                    roleId = ids[roleIndex];
                                    roleLevel = roleLevels[roleIndex];
                                    server = serverId;
                                    roleName = roleNames[roleIndex];
                                    roleType = roleTypes[roleIndex];
                                    roleInfo = roleInfos[Calc.pageIndex(page, 1, 6, selected)];
                                    enterRole(uid, roleId, roleLevel, server, roleName, roleType, roleInfo, loginKey);
                                }
                            } else {
                                roleMode = -1;
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    }
                    if (result != 0) {
                        return result;
                    }
                    state = 1;
                    initLoginPage();
                    return -1;
                }
                if (pageState == 4) {
                    int pageResult = GFont.runPage();
                    if (pageResult == 0) {
                        state = 1;
                        closePasswordInputs();
                        return -1;
                    }
                    return pageResult;
                }
                if (pageState == 13) {
                    int bindResult = AccountBind.runBind();
                    if (bindResult != 0 && bindResult != 1) {
                        return -1;
                    }
                    state = 1;
                    return -1;
                }
                if (pageState == 14) {
                    int boundResult = AccountBind.runBound();
                    if (boundResult != 0 && boundResult != 1) {
                        return -1;
                    }
                    state = 1;
                    return -1;
                }
                if (pageState == 5) {
                    int button = MessageBox.getButton();
                    if (button == 0) {
                        LoginHelper.logout();
                    } else if (button != 1) {
                        return -1;
                    }
                    state = 1;
                    return -1;
                }
                if (pageState == 6) {
                    updateWaiting();
                    return -1;
                }
                int waitId;
                String waitArg;
                if (pageState == 7) {
                    int button = MessageBox.getButton();
                    if (button == 0) {
                        state = 2;
                        resetInput();
                        String account = accountName;
                        String[] inputs = passwordInputs;
                        sendPasswordChange(account, inputs[1], inputs[2], inputs[3]);
                        waitId = 1610;
                        waitArg = "";
                        MessageBox.showWaiting(LocalizedText.getText(waitId, waitArg, null));
                        return -1;
                    }
                    if (button != 1) {
                        return -1;
                    }
                    state = 2;
                    resetInput();
                    openPasswordInputs();
                    return -1;
                }
                if (pageState == 12) {
                    int button = MessageBox.getButton();
                    if (button == 0) {
                        state = 11;
                        resetInput();
                        String connAccount = NetRespPoller.accountName;
                        String pass = password;
                        String[] inputs = realNameInputs;
                        LoginHelper.sendRealName(connAccount, pass, inputs[0], inputs[1], 1, false, false);
                        waitId = 2571;
                        waitArg = "";
                        MessageBox.showWaiting(LocalizedText.getText(waitId, waitArg, null));
                        return -1;
                    }
                    if (button != 1) {
                        return -1;
                    }
                    state = 11;
                    resetInput();
                    refreshRealNameInputs();
                    return -1;
                }
                if (pageState == 8) {
                    if (MessageBox.getButton() != 0) {
                        return -1;
                    }
                    state = 1;
                    initLoginPage();
                    return -1;
                }
                if (pageState == 9) {
                    int noticeResult = runNoticePage();
                    if (noticeResult == 0) {
                        // the chosen notice opens at once if its content is loaded, else it is requested first
                        String[] keys = noticeKeys;
                        int index = noticeIndex;
                        int found = LoginHelper.indexOf(keys, keys[Calc.pageIndex(noticePage, 1, 5, index)]);
                        if (noticeContents[found] == null) {
                            MessageBox.showWaiting(LocalizedText.getText(53, "", null));
                            String[] requestKeys = noticeKeys;
                            int requestIndex = noticeIndex;
                            requestNotice(requestKeys[Calc.pageIndex(noticePage, 1, 5, requestIndex)]);
                            return -1;
                        }
                        state = 10;
                        StringBuilder builder = new StringBuilder();
                        Calc.appendNumber(found, 1, builder, "");
                        showNoticeDetail(builder.append(noticeTitles[found]).toString(), noticeContents[found]);
                        return -1;
                    }
                    if (noticeResult == 1 || noticeResult == 2 || noticeResult == 3 || noticeResult != 4) {
                        return -1;
                    }
                    state = 1;
                    initLoginPage();
                    return -1;
                }
                if (pageState != 10) {
                    return -1;
                }
                if (!ButtonList.getEvent(noticeDetailKey, 3).endsWith("2")) {
                    MenuStore.handleEvent("acnoicedetaillist", 3);
                    result = -1;
                }
                if (result != 0) {
                    return result;
                }
                state = 9;
            } else {
                String[] titles = noticeTitles;
                if (titles != null && titles.length > 0 && listDirty) {
                    ScrollList.clear(loginScrollKey);
                    int rowHeight = GFont.FONT_HEIGHT - 2;
                    ScrollList.setRect(loginScrollKey, listRect);
                    ScrollList.addRow(loginScrollKey, rowHeight);
                    if (showTip && BasePaint.getStringWidth(tipText) > listRect[2] - 5) {
                        ScrollList.addRow(loginScrollKey, rowHeight * 2);
                    }
                    ScrollList.addRow(loginScrollKey, rowHeight);
                    ScrollList.addRow(loginScrollKey, rowHeight);
                    for (int row = 0; row < noticeTitles.length; row = Calc.addRowNext(rowHeight, 5, loginScrollKey, row, 1)) {}
                    listDirty = false;
                }
                int boxState = MessageBox.getState();
                int action;
                // maps the pressed login button or list row to an action
                loginList: {
                    if (boxState == 0) {
                        if ((loginEvent = ButtonList.getEvent(loginListKey, 3)).endsWith("2")) {
                            boxState = 2;
                        } else if (loginEvent.endsWith("1")) {
                            focusMode = 0;
                            action = -1;
                            break loginList;
                        }
                        String scrollKey = loginScrollKey;
                        int input = ScrollList.handleInput(scrollKey, focusMode == 1 ? 3 : 2);
                        if (ScrollList.getFocus(scrollKey) != 0) {
                            if (input >= 10000) {
                                focusMode = 0;
                            } else if (input == ScrollList.getFocus(scrollKey)) {
                                ScrollList.getFocus(scrollKey);
                                focusMode = 1;
                                BaseInput.clearState();
                            } else if (input != -1) {
                                if (input <= -100) {
                                    focusMode = 1;
                                }
                            } else {
                                BaseInput.clearState();
                            }
                        }
                    }
                    if (boxState == 2) {
                        int mode = focusMode;
                        if (mode == 0) {
                            String buttonName = loginEvent = Calc.cutEnd(loginEvent, 1, 0);
                            String[] buttonNames = {"", "", "",
                                    "", "", "", "",
                                    "", "", ""};
                            if (buttonName.equals(buttonNames[0])) {
                                action = 0;
                            } else if (loginEvent.equals(buttonNames[1])) {
                                action = 1;
                            } else if (loginEvent.equals(buttonNames[2])) {
                                action = 2;
                            } else if (loginEvent.equals(buttonNames[3])) {
                                action = 3;
                            } else if (loginEvent.equals(buttonNames[4])) {
                                action = 4;
                            } else if (loginEvent.equals(buttonNames[5])) {
                                action = 5;
                            } else if (loginEvent.equals(buttonNames[6])) {
                                action = 6;
                            } else if (loginEvent.equals(buttonNames[7])) {
                                action = 7;
                            } else if (loginEvent.equals(buttonNames[8])) {
                                action = 8;
                            } else if (loginEvent.equals(buttonNames[9])) {
                                action = 10;
                            } else {
                                action = -1;
                            }
                        } else if (mode == 1 && ScrollList.getSelectedIndex(loginScrollKey) >= (showTip ? 3 : 2)) {
                            action = 9;
                        } else {
                            action = -1;
                        }
                    } else {
                        action = -1;
                    }
                }
                if (action == 6) {
                    enteredFromLogin = true;
                    state = 2;
                    resetInput();
                    openPasswordInputs();
                    return -1;
                }
                if (action == 10) {
                    if (AccountData.realNameRegistered) {
                        message = "\u60a8\u7684\u5b9e\u540d\u4fe1\u606f\u5df2\u7ecf\u6ce8\u518c\uff01";
                        MessageBox.showMessage(message);
                        return -1;
                    }
                    enteredFromLogin = true;
                    state = 11;
                    resetInput();
                    refreshRealNameInputs();
                    return -1;
                }
                if (action == 3) {
                    state = 3;
                    initRolePage();
                    int arrowsWidth = BaseRes.getResWidth(10288, 0) * 2;
                    pageBarWidth = BaseRes.getResWidth(10289, 0) * 2 + arrowsWidth;
                    pageInputHeight = BaseRes.getResHeight(10288, 0);
                    roleListRect = new short[]{(short) Calc.centerResX(10468, 0, BaseUtil.getScreenW(), 2),
                            (short) Calc.centerResY(10468, 0, BaseUtil.getScreenH(), 2),
                            (short) BaseRes.getResWidth(10468, 0), (short) BaseRes.getResHeight(10468, 0)};
                    int buttonHeight = BaseRes.getResHeight(10251, 0);
                    int buttonWidth = BaseRes.getResWidth(10251, 0);
                    String[] buttonNames = {"", "", "", ""};
                    leftBtnRect = new short[]{0, (short) Calc.bottomEdge(panelY, panelHeight, buttonHeight, -5),
                            (short) (BaseUtil.getScreenW() / 2 - 15 - pageBarWidth / 2),
                            (short) (BaseUtil.getScreenH() - (panelY + panelHeight - buttonHeight - 5))};
                    short[] rightRect = new short[4];
                    int centerX = BaseUtil.getScreenW() / 2;
                    rightRect[0] = (short) Calc.rightOfCenter(pageBarWidth, 2, centerX, 15);
                    rightRect[1] = leftBtnRect[1];
                    rightRect[2] = (short) (BaseUtil.getScreenW() / 2 - 15 - pageBarWidth / 2);
                    rightRect[3] = leftBtnRect[3];
                    rightBtnRect = rightRect;
                    int buttonY = Calc.bottomEdge(panelY, panelHeight, buttonHeight, -5);
                    int inputX = (BaseUtil.getScreenW() - pageBarWidth) / 2 - buttonWidth;
                    ButtonList.reset(rolePageBtnKey, true);
                    ButtonList.clear(rolePageBtnKey);
                    String leftName = buttonNames[0];
                    short[] left = leftBtnRect;
                    MenuStore.setSize(leftName, left[2], left[3]);
                    String leftKey = rolePageBtnKey;
                    String leftPosName = buttonNames[0];
                    short[] leftPos = leftBtnRect;
                    ButtonList.setPosition(leftKey, leftPosName, leftPos[0], leftPos[1]);
                    int inputHeight = pageInputHeight;
                    int inputY = Calc.centerIn(buttonHeight, inputHeight, 2, 1, buttonY);
                    MenuStore.setSize(buttonNames[1], pageBarWidth, inputHeight);
                    ButtonList.setPosition(rolePageBtnKey, buttonNames[1], inputX + buttonWidth, inputY);
                    String rightName = buttonNames[2];
                    short[] right = rightBtnRect;
                    MenuStore.setSize(rightName, right[2], right[3]);
                    String rightKey = rolePageBtnKey;
                    String rightPosName = buttonNames[2];
                    short[] rightPos = rightBtnRect;
                    ButtonList.setPosition(rightKey, rightPosName, rightPos[0], rightPos[1]);
                    int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
                    int closeY = panelY;
                    short[] closeRect = {(short) closeX, (short) closeY,
                            (short) BaseRes.getResWidth(10352, 0), (short) BaseRes.getResHeight(10352, 0)};
                    closeBtnRect = closeRect;
                    MenuStore.setSize(buttonNames[3], closeRect[2], closeRect[3]);
                    String closeKey = rolePageBtnKey;
                    String closeName = buttonNames[3];
                    short[] closePos = closeBtnRect;
                    ButtonList.setPosition(closeKey, closeName, closePos[0], closePos[1]);
                    short[] areaCopy = new short[4];
                    short[] listBounds = roleListRect;
                    areaCopy[0] = listBounds[0];
                    areaCopy[1] = listBounds[1];
                    areaCopy[2] = listBounds[2];
                    areaCopy[3] = listBounds[3];
                    short[] listArea = roleListArea = areaCopy;
                    buildRoleList(roleListKey, roleIds.length, listArea);
                    roleMode = 0;
                    return -1;
                }
                if (action == 5) {
                    if (!ChannelInfo.getSubChannel().startsWith("") && !ChannelInfo.getChannel().startsWith("gamebox")
                            && !ChannelInfo.getSubChannel().startsWith("gamebox")
                            && !ChannelInfo.getSubChannel().startsWith("appstore") && !ChannelInfo.getChannel().startsWith("")
                            && !ChannelInfo.getChannel().startsWith("appstore")) {
                        MessageBox.showWaiting(LocalizedText.getText(1453, "", null));
                        NetRespPoller.request(55, "system/user/bind.action?channelId=" + ChannelInfo.getChannelId());
                        return -1;
                    }
                    String phone = AccountData.boundPhone;
                    int nextState;
                    if (phone != null && !phone.equals("")) {
                        AccountBind.openBound();
                        nextState = 14;
                    } else {
                        AccountBind.openBind(true);
                        nextState = 13;
                    }
                    state = (byte) nextState;
                    return -1;
                }
                if (action != 9) {
                    return action;
                }
                state = 9;
            }
            openNoticeList();
        }
        return -1;
    }
}
