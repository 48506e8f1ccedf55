package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;

import valneRen.PageMain;
import valneRen.data.TextTable;

public class RegisterPage {
    public static int loadedPageCount;
    public static boolean isLegacyMode;
    public static String[] pageIds;
    public static byte dialogType;
    public static String pendingPageKey;
    public static String challengeHint;
    public static String lastText;
    public static boolean awaitingResponse;
    public static byte retryCount;
    public static int scrollOffset;
    public static int scrollLimit;
    public static String[][] createRoleNameTable;
    public static byte countryChooseStage;
    public static String[][] challengeNames;
    public static byte loginPhase;
    public static int[][] gridCells;
    public static byte sceneState;
    public static boolean autoPaging;
    public static int battleRound = -1;
    public static byte pageNumber;
    public static int selectedIndex;
    public static String[] roleNames;
    public static String[] roleLabels;
    public static boolean busy2;
    public static short[] frameIds;
    public static String[] inputValues;
    public static short[] iconIds;
    public static int[][] challengeItems;
    public static long[] challengeIds2;
    public static String[] recordNames;
    public static int[] recordLevels;
    public static byte[] recordFlags;
    public static String[] recordValues;
    public static String[] recordTags;
    public static int recordCount;
    public static String accountName2 = "";
    public static String accountInput = "";
    public static String password = "";
    public static String authToken = "";
    public static boolean sessionReady = false;
    public static String errorMessage = "";
    public static String account = "";
    public static String defaultPassword = "";
    public static String passwordAgain = "";
    public static String realName = "";
    public static String idCardNumber = "";
    public static boolean agreeChecked = false;
    public static boolean autoLogin2 = false;
    public static boolean confirmLockFlag = (false);
    public static String[] passwordFieldKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    public static String[] passwordFieldValues = {"", "", "", ""};
    public static boolean challengeVisible = (false);
    public static boolean dirty;

    public static void onMenuClick(int itemIndex) {
        if (itemIndex == 4) {
            busy2 = (true);
            countryChooseStage = (byte) (5);
            AgreementPage.open(0, 1, false, true);
            return;
        }
        
        if (itemIndex == 5) {
            autoLogin2 = (!autoLogin2);
            layoutRegisterDialog();
            return;
        }
        
        if (itemIndex == 8) {
            String realnameChannel = AccountController.realnameChannel;
            if (account.equals("") || defaultPassword.equals("") || passwordAgain.equals("")) {
                errorMessage = TextTable.getText(1470, "di_提示账密不空", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (!BaseUtil.isDigitalOrEn(defaultPassword) || !BaseUtil.isDigitalOrEn(passwordAgain)) {
                errorMessage = TextTable.getText(1471, "di_提示账密不符", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (!defaultPassword.equals(passwordAgain)) {
                errorMessage = TextTable.getText(2125, "di_两次输入的密码", null);
                TipDialog.showWarning(TextTable.getText(2125, "di_两次输入的密码", null) + "!");
                return;
            }
            if (defaultPassword.length() < 6 || passwordAgain.length() < 6) {
                errorMessage = TextTable.getText(1472, "di_提示密码6位", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (!agreeChecked) {
                errorMessage = TextTable.getText(3054, "di_请仔细阅读并勾选同意", null) + TextTable.getText(1374, "di_用户协议", null);
                errorMessage = errorMessage + TextTable.getText(3055, "di_及", null);
                errorMessage = errorMessage + TextTable.getText(3051, "di_隐私政策", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (realnameChannel.equals("1") && !autoLogin2) {
                errorMessage = "请点击'更多信息'按钮，填写实名认证信息！";
                TipDialog.showWarning(errorMessage);
                return;
            }
            if ((realnameChannel.equals("1") && realName.equals("")) || (!realnameChannel.equals("-1") && !idCardNumber.equals("") && realName.equals(""))) {
                TipDialog.showWarning(TextTable.getText(2590, "di_姓名不空", null));
                return;
            }
            if ((realnameChannel.equals("1") && idCardNumber.equals("")) || (!realnameChannel.equals("-1") && !realName.equals("") && idCardNumber.equals(""))) {
                TipDialog.showWarning(TextTable.getText(2591, "di_身份证不空", null));
                return;
            }
            if (!realnameChannel.equals("-1") && !realName.equals("") && !isChineseName(realName) && !isAppStorePlatform()) {
                TipDialog.showWarning(TextTable.getText(2592, "di_真实姓名为中文", null));
                return;
            }
            if (!realnameChannel.equals("-1") && !realName.equals("") && (realName.length() < 2 || realName.length() > 15) && !isAppStorePlatform()) {
                TipDialog.showWarning("姓名输入错误");
                return;
            }
            if (!realnameChannel.equals("-1") && !idCardNumber.equals("") && !isValidIdCard(idCardNumber) && !isAppStorePlatform()) {
                TipDialog.showWarning(TextTable.getText(2567, "di_身份证错误", null));
                return;
            }
            if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
                if (account.length() < 6 || account.length() > 20) {
                    errorMessage = "账号总字符数在6-20之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                if (defaultPassword.length() < 6 || defaultPassword.length() > 20) {
                    errorMessage = "密码总字符数在6-20之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                account = account.toLowerCase();
                String toLowerPassword = defaultPassword.toLowerCase();
                defaultPassword = toLowerPassword;
                String toLowerAccount = account;
                valneRen.game.charge.AccountLogin.tempAccount = toLowerAccount;
                valneRen.game.charge.AccountLogin.tempPassword = toLowerPassword;
                BaseUtil.println("**************regeditAccount=" + toLowerAccount + ",regeditAccount=" + toLowerAccount);
                ZhangQuIOSAPI.regesit(toLowerAccount, toLowerPassword);
                TipDialog.showWarning(TextTable.getText(1458, "di_联网账号注册", null));
                return;
            }
            if (ChannelConfig.getChannelId().startsWith("baiduy")) {
                if (account.length() < 4 || account.length() > 10) {
                    errorMessage = "账号总字符数在4-10之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                if (defaultPassword.length() < 6 || defaultPassword.length() > 16) {
                    errorMessage = "密码总字符数在6-16之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                TipDialog.showMessage(TextTable.getText(1458, "di_联网账号注册", null));
                sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
                GameSettings.saveAgreementRecord(GameSettings.getAgreementText(), GameSettings.getAgreementVersion(), (true));
                return;
            }
            if (!realnameChannel.equals("-1") && !realName.equals("")) {
                // real-name data is confirmed by the player before registering
                confirmLockFlag = (true);
                TipDialog.showButtons(TextTable.getText(2570, "re_确认注册信息", new String[][]{{"姓名", realName}, {"身份证", idCardNumber}}), 0);
                TipDialog.closable = (true);
                return;
            }
            TipDialog.showMessage(TextTable.getText(1458, "di_联网账号注册", null));
            sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
            GameSettings.saveAgreementRecord(GameSettings.getAgreementText(), GameSettings.getAgreementVersion(), (true));
            return;
        }
        
        if (itemIndex == 9) {
            initPage();
            sceneState = (byte) (1);
            return;
        }
        
        if (itemIndex == 10) {
            sendRegister("vistor4", "123456", "123456", "", "", 1);
            TipDialog.showMessage(TextTable.getText(1368, "di_游客生成", null));
            TipDialog.timeoutMs = (ChannelConfig.getPassports().length + 1) * 30000;
            return;
        }
        
        if (itemIndex == 11) {
            countryChooseStage = (byte) (4);
            busy2 = true;
            GameUi.showNotice("随便随便啊随便随便啊随\n便随随便随便啊随便随随便随便啊随便随随便随便啊随便随随便随便啊随\n便随随便随便啊随便随随便随便啊随便随\n", 0);
            return;
        }
        
        if (itemIndex == 12) {
            busy2 = (true);
            countryChooseStage = (byte) (9);
            AgreementPage.open(1, 1, false, true);
            return;
        }
        
        if (itemIndex == 13) {
            busy2 = (true);
            countryChooseStage = (byte) (10);
            AgeTipPage.show(TextTable.getText(3081, "di_适龄提示内容", null));
        }
    }
    
    public static void onFieldValidated(String msg) {
        String[] parts = ExtAPI.split(msg, "`");
        if (parts[0].startsWith("-")) {
            int val = BaseUtil.intValue(parts[0]);
            if (val < 0) {
                TipDialog.showWarning(parts[1]);
                return;
            }
        }
        String[] parts2 = ExtAPI.split(msg, "`");
        int index = AccountController.indexOfString(roleNames, parts2[0]);
        inputValues[index] = parts2[1];
        dialogType = (byte) (10);
        if (PageMain.getStatus() == 71) {
            showDetailDialog(index + 1 + "、" + roleLabels[index], inputValues[index]);
        } else if (PageMain.getStatus() == 24) {
            MailPage2.dialogOpen = true;
            GameUi.showDialog(inputValues[MailPage2.pendingSelection], (short) 8289, null, 0);
        } else if (PageMain.getStatus() != 6 && PageMain.getStatus() != 9) {
            if (PageMain.getStatus() == 84 && valneRen.gameHD.HdGame.hdMode == 13) {
                GameUi.showDialog(inputValues[index], (short) 8289, null, 0);
            } else if (valneRen.gameHD.HdGame.hdMode == 13) {
                GameUi.showDialog(inputValues[index], (short) 8289, null, 0);
            } else {
                showDetailDialog(index + 1 + "、" + roleLabels[index], inputValues[index]);
            }
        } else {
            GameUi.showDialog(inputValues[index], (short) 8289, null, 0);
        }
        TipDialog.closable = (false);
    }
    
    public static void onChangePasswordResult(String msg) {
        if (!msg.equals("1")) {
            TipDialog.showWarning(TextTable.getText(1525, "di_提示修密失败", null));
            return;
        }
        dialogType = (byte) (8);
        for (int i = 0; i < 3; i++) {
            BaseInput.clearText(passwordFieldKeys[i]);
        }
        password = passwordFieldValues[1];
        passwordFieldValues = new String[] {"", "", ""};
        TipDialog.showWarning(TextTable.getText(1524, "di_提示修密成功", null));
        TipDialog.closable = (false);
    }
    
    public static void onRecordListReceived(String msg) {
        String[] parts = ExtAPI.split(msg, "`");
        int pos;
        if (parts != null && parts.length > 0) {
            int total;
            if (parts[0].equals("1")) {
                total = BaseUtil.intValue(parts[1]);
                challengeIds2 = new long[total];
                recordNames = new String[total];
                recordLevels = new int[total];
                recordFlags = new byte[total];
                recordValues = new String[total];
                recordTags = new String[total];
                pos = 2;
                for (int i = 0; i < total; i++) {
                    challengeIds2[i] = BaseUtil.longValue(parts[pos++]);
                    recordNames[i] = parts[pos++];
                    recordFlags[i] = (byte) BaseUtil.intValue(parts[pos++]);
                    recordLevels[i] = BaseUtil.intValue(parts[pos++]);
                    recordValues[i] = null;
                    recordTags[i] = null;
                }
                challengeItems = new int[1][];
                total = BaseUtil.intValue(parts[pos++]);
                recordCount = total;
                loadedPageCount = 0;
                pageIds = new String[total];
                String[] vals = new String[total];
                int count = 0;
                for (int i = 0; i < total; i++) {
                    String val = parts[pos++];
                    pageIds[i] = val;
                    vals[i] = val;
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (val.equals(challengeNames[2][j])) {
                            count++;
                            break;
                        }
                    }
                }
                challengeItems[0] = new int[total];
                for (int i = 0; i < total; i++) {
                    challengeItems[0][i] = (-1);
                }
                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (vals[i].equals(challengeNames[2][j])) {
                            challengeItems[0][i] = j;
                            break;
                        }
                    }
                }
                // the reply's last field is read but not used
                String trailing = parts[pos];
                layoutPage();
                sceneState = (byte) (9);
                TipDialog.closable = (false);
                return;
            }
            if (parts[0].equals("2")) {
                total = BaseUtil.intValue(parts[1]);
                challengeIds2 = new long[total];
                recordNames = new String[total];
                recordLevels = new int[total];
                recordFlags = new byte[total];
                recordValues = new String[total];
                recordTags = new String[total];
                pos = 2;
                for (int i = 0; i < total; i++) {
                    challengeIds2[i] = BaseUtil.longValue(parts[pos++]);
                    recordNames[i] = parts[pos++];
                    recordFlags[i] = (byte) BaseUtil.intValue(parts[pos++]);
                    recordLevels[i] = BaseUtil.intValue(parts[pos++]);
                    recordValues[i] = null;
                    recordTags[i] = null;
                }
                challengeItems = new int[2][];
                total = BaseUtil.intValue(parts[pos++]);
                String[] vals = new String[total];
                int count = 0;
                for (int i = 0; i < total; i++) {
                    String val = parts[pos++];
                    vals[i] = val;
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (val.equals(challengeNames[2][j])) {
                            count++;
                            break;
                        }
                    }
                }
                challengeItems[1] = new int[count];
                int filled = 0;
                for (int i = 0; i < total && filled < count; i++) {
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (vals[i].equals(challengeNames[2][j])) {
                            challengeItems[1][filled++] = j;
                            break;
                        }
                    }
                }
                int secondTotal = BaseUtil.intValue(parts[pos++]);
                String[] arr = new String[secondTotal];
                count = 0;
                for (int i = 0; i < secondTotal; i++) {
                    String entry = parts[pos++];
                    arr[i] = entry;
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (entry.equals(challengeNames[2][j])) {
                            count++;
                            break;
                        }
                    }
                }
                challengeItems[0] = new int[count];
                filled = 0;
                for (int i = 0; i < secondTotal && filled < count; i++) {
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (arr[i].equals(challengeNames[2][j])) {
                            challengeItems[0][filled++] = j;
                            break;
                        }
                    }
                }
                // the reply's last field is read but not used
                String trailing = parts[pos];
                layoutPage();
                sceneState = (byte) (9);
                TipDialog.closable = (false);
                return;
            }
            String message;
            if (parts.length == 1) {
                message = TextTable.getText(1530, "di_提示转服失败", null);
            } else if (isLimitedPlatform()) {
                message = TextTable.getText(2771, "di_提示转出服无角色", null);
            } else {
                message = parts[1];
            }
            TipDialog.showWarning(message);
            if (sceneState == 5) {
                return;
            }
            enterPage();
        } else {
            TipDialog.showWarning(TextTable.getText(1530, "di_提示转服失败", null));
            if (sceneState == 5) {
                return;
            }
            enterPage();
        }
        loginPhase = (byte) (3);
        sceneState = (byte) (5);
    }
    
    public static void onPageRequest(String text, int pageIndex, int count) {
        // a request is already under way: remember this one for later
        if (awaitingResponse && !text.startsWith("bakload") && lastText.equals("")) {
            lastText = text + "_" + pageIndex + "_" + count;
            challengeVisible = false;
            return;
        }
        
        if (dirty && recordCount > 0 && loadedPageCount != recordCount) {
            challengeItems[0] = new int[recordCount];
            for (int i = 0; i < recordCount; i++) {
                challengeItems[0][i] = (-1);
            }
            for (int i = 0; i < recordCount; i++) {
                for (int j = 0; j < challengeNames[2].length; j++) {
                    if (pageIds[i].equals(challengeNames[2][j])) {
                        challengeItems[0][i] = j;
                        break;
                    }
                }
            }
        }
        
        if (!lastText.equals("")) {
            String[] parts = ExtAPI.split(lastText, "_");
            challengeHint = parts[0];
            if (parts[0].startsWith("digpage")) {
                challengeHint = parts[0] + "_" + BaseUtil.intValue(parts[1]);
            }
            challengeVisible = (true);
            sendServerRequest((BaseUtil.intValue(parts[1]) - 1) / 6 + 1, BaseUtil.intValue(parts[2]));
        } else {
            challengeVisible = (false);
            if (text.startsWith("bakload")) {
                if (autoPaging) {
                    pageNumber++;
                    for (int i = 0; i < gridCells.length; i++) {
                        if (pageNumber * 80 < gridCells[i][3]) {
                            String clientType = valneRen.AppInfo.getClientType();
                            String params = "cType=" + clientType + "&cVersion=" + valneRen.AppInfo.getClientVersion();
                            valneRen.conn.NetRespPoller.enqueueRequest(50, buildAreaListUrl(accountName2, accountInput, authToken, password, ChannelConfig.getChannelNum(), valneRen.AppInfo.getAppId(), params, valneRen.AppInfo.getAppId(), 80, pageNumber, (-1), "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
                            pendingPageKey = (i + 1) + "`" + pageNumber + "`80";
                            isLegacyMode = true;
                            awaitingResponse = (true);
                            return;
                        }
                    }
                } else {
                    // request the first block that has not been loaded yet
                    for (int i = 0; i < gridCells.length; i++) {
                        for (int j = 0; j < gridCells[i][3]; j++) {
                            if (createRoleNameTable[i][j] == null) {
                                challengeHint = "bakload";
                                sendServerRequest(j / 36 + 1, i + 31);
                                return;
                            }
                        }
                    }
                    if (!dirty) {
                        isLegacyMode = (true);
                    }
                }
                retryCount++;
                if (retryCount >= 2) {
                    valneRen.conn.NetRespPoller.closeAllConnections();
                }
                return;
            }
            
            if (text.startsWith("pre")) {
                challengeHint = "pre";
                int totalPages = (pageIndex - 1) / 6 + 1;
                int offset = count;
                sendServerRequest(totalPages, offset);
            } else if (text.startsWith("post")) {
                challengeHint = "post";
                int totalPages = (pageIndex - 1) / 6 + 1;
                int offset = count;
                sendServerRequest(totalPages, offset);
            } else if (text.startsWith("digpage")) {
                challengeHint = "digpage_" + pageIndex;
                int totalPages = (pageIndex - 1) / 6 + 1;
                int offset = count;
                sendServerRequest(totalPages, offset);
            } else {
                return;
            }
        }
        TipDialog.showMessage(TextTable.getText(2538, "di_联网请求数据中", null));
    }
}
