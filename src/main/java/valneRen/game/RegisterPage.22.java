package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.XGNEWAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.ElapsedTimer;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.TabPanel;

public class RegisterPage {
    public static long pageTimeout;

    public static String queryServerKey;
    public static int pageIndexCurrent;
    public static long pageTimestamp;
    public static String activityTitle;
    public static String gameHost;
    public static int loginFormPosition;
    public static int requiredVersion;
    public static byte agreeFlag;
    public static String[] countryNameList;
    public static int serverLevel;
    public static String infoPanelBeginKey = "infopanelbegin";

    public static int pageScrollCol;
    public static int countryIndex;
    public static String[] countryNames;
    public static int challengeCursor;
    public static int stepCounter;
    public static String serverName;
    public static int scrollOffset;
    public static int noticeMode;
    public static String noticeText;
    public static boolean noticeFlag;
    public static String[][] createRoleNameTable;
    public static String[][] challengeNames;
    public static String[][] challengeIds;
    public static long[][] accountIds;
    public static byte loginPhase;
    public static String[][] challengeDescs;
    public static String[][] accountNames;
    public static String[][] accountTokens;
    public static String[][] accountTags;
    public static byte[][] accountLevels;
    public static int[][] accountSlots;
    public static String[][] challengeCodes;
    public static long[] countryCodes;
    public static int serverListTab;
    public static String[][][] challengeArgs;
    public static String[][] challengeTips;
    public static byte sceneState;
    public static int activeIndex = -1;
    public static boolean refreshNeeded;
    public static int sortMode;
    public static byte currentState;
    public static short[] iconIds;
    public static long[] menuTimeList;
    public static short[] menuGridIcons;
    public static String[] optionNameList;
    public static byte[] pageFlagBytes;
    public static int selectedIndex3;
    public static String[] pageIcons;
    public static short[] frameIds;
    public static String[] pageTexts;
    public static byte pendingFlag;
    public static String pageMessage;
    public static String bindTag;
    public static String serverAlias;
    public static String extraText;
    public static String accountName2 = "";
    public static String accountName = "";
    public static String password = "";
    public static boolean autoLogin = true;
    public static boolean showPanel = true;
    public static boolean detailVisible = false;
    public static boolean autoLoginEnabled = false;
    public static String roleName = "";
    public static String chineseLabelA = LocalizedText.getText(1958, "di_国汉", null);
    public static long defaultRoleId = 1L;
    public static int selectedIndex2 = 0;
    public static int gameInfoResult = -1;
    public static byte minStateCode;
    public static byte msgTypeA;
    public static byte idleStateCode;
    public static byte loadingStateCode;
    public static byte msgCountryData;
    public static byte busyStateCode;
    public static byte failedStateCode;
    public static byte closedStateCode;
    public static byte msgSkip;
    public static byte finishedStateCode;

    public static void handleGameInfo(String dis) {
        long loadTime = -1;
        TipDialog.closable = false;
        byte result = BaseIO.readByte(dis);
        String text = BaseIO.readUTF(dis);
        PacketBuffer.timeStamp = BaseIO.readLong(dis);
        if (result == 0) {
            pageTimestamp = BaseIO.readLong(dis);
            if (GameConfig.getVersionNum() < 1420613) {
                pageIndexCurrent = BaseIO.readByte(dis);
            } else {
                pageIndexCurrent = BaseIO.readInt(dis);
            }
            int pages = BaseIO.readInt(dis);
            if (pages < 0) {
                pages = 0;
            }
            menuTimeList = new long[pages];
            menuGridIcons = new short[pages];
            optionNameList = new String[pages];
            pageFlagBytes = new byte[pages];
            pageIcons = new String[pages];
            pageTexts = new String[pages];
            for (int i = 0; i < pages; i++) {
                menuTimeList[i] = BaseIO.readLong(dis);
                menuGridIcons[i] = BaseIO.readShort(dis);
                optionNameList[i] = BaseIO.readUTF(dis);
                pageFlagBytes[i] = BaseIO.readByte(dis);
                pageIcons[i] = BaseIO.readUTF(dis);
                pageTexts[i] = BaseIO.readUTF(dis);
            }
            if (gameInfoResult != -1) {
                gameInfoResult = 1;
                return;
            }
        } else if (result == 100) {
            if (gameInfoResult != -1) {
                gameInfoResult = 2;
                return;
            }
            loadTime = BaseIO.readLong(dis);
            text = BaseIO.readUTF(dis);
        }

        ElapsedTimer.loadTimer(dis);
        if (RegisterPage.agreeFlag == 1) {
            if (serverListTab == 2) {
                if (challengeNames != null && challengeNames[0] != null && challengeNames[0].length >= 1) {
                    int status = sortMode;
                    if (sortMode == 0) {
                        status = 1;
                    } else if (sortMode == 1) {
                        if (createRoleNameTable[0].length > 0) {
                            status = 0;
                        } else {
                            status = 2;
                        }
                    }
                    setServerInfo(challengeNames[0][0], createRoleNameTable[0][0], challengeIds[0][0], 0, status, serverListTab, challengeRewards[0][0],
                            challengeCosts[0][0], challengeDescs[0][0], challengeCodes[0][0], challengeArgs[0][0], challengeLevels[0][0], challengeTips[0][0]);
                    setPickTarget(challengeIds[0][0], selectedIndex3, status, serverListTab);
                }
            } else {
                if (serverListTab == 0 || serverListTab == 1) {
                    int index = selectedIndex3;
                    int status = sortMode;
                    if (sortMode == 0) {
                        status = 1;
                    } else if (sortMode == 1) {
                        if (createRoleNameTable[0].length > 0) {
                            status = 0;
                        } else {
                            status = 2;
                        }
                    }
                    setServerInfo(challengeNames[status][index], createRoleNameTable[status][index], challengeIds[status][index], index, status,
                            serverListTab, challengeRewards[status][index], challengeCosts[status][index], challengeDescs[status][index], challengeCodes[status][index],
                            challengeArgs[status][index], challengeLevels[status][index], challengeTips[status][index]);
                    setPickTarget(challengeIds[status][index], index, status, serverListTab);
                }
            }
        }
        if (result == 0 && pageIndexCurrent >= 0 && pageIndexCurrent < optionNameList.length) {
            currentPageName = optionNameList[pageIndexCurrent];
            initCountryData(pageTimestamp, menuTimeList[pageIndexCurrent], menuGridIcons[pageIndexCurrent], pendingNoteO, optionNameList[pageIndexCurrent],
                    pageFlagBytes[pageIndexCurrent], pageIcons[pageIndexCurrent], extraText);
            TimePanel.setupPanel(0);
            sceneState = 4;
            initPage();
        } else if (result == 100) {
            if (loginFormPosition >= 0 && loginFormPosition < 3) {
                if (loginFormPosition == 0) {
                    String warn = LocalizedText.getText(1637, "re_提示已统一", new String[][]{{"服务名", extraText}});
                    TipDialog.showWarning(warn);
                } else if (loginFormPosition == 1) {
                    String warn = LocalizedText.getText(1635, "re_提示正维护", new String[][]{{"服务名", extraText}});
                    TipDialog.showWarning(warn);
                } else if (loginFormPosition == 2) {
                    String warn = LocalizedText.getText(1636, "re_提示已人满", new String[][]{{"服务名", extraText}});
                    TipDialog.showWarning(warn);
                }
                enterPage();
            } else {
                pageTimeout = loadTime;
                pageMessage = text;
                TimePanel.setupPanel(1);
                restoreState();
                return;
            }
            loginPhase = 3;
            sceneState = 5;
        } else if (result == 7) {
            enterPage();
            loginPhase = 3;
            sceneState = 5;
        } else if (result == 6) {
            sceneState = 8;
            layoutLoginPanel();
            return;
        } else if (result == 12) {
            accountName2 = "";
            TimePanel.setupPanel(0);
            sceneState = 4;
            initPage();
        } else if (result == 10 || result == 11) {
            accountName2 = "";
            initServiceLayout();
            sceneState = 1;
            TipDialog.showWarning(text);
        } else if (result == 13) {
            accountName2 = "";
            initServiceLayout();
            sceneState = 1;
            TipDialog.showWarning(text);
        } else {
            enterPage();
            loginPhase = 3;
            sceneState = 5;
            if (result == -104) {
                text = LocalizedText.getText(1638, "di_提示版本不配", null);
            }
            TipDialog.showWarning(text);
        }
    }

    public static void handleLoginNotice(String notice, boolean flag) {
        noticeText = notice;
        String graceText = LocalizedText.getText(3148, "di_注销犹豫期", null);
        if (noticeText.indexOf(graceText) >= 0) {
            noticeMode = 3;
            TipDialog.showNotice(noticeText, 3);
        } else {
            noticeFlag = flag;
            AccountController.requestLogin(ChannelConfig.getChannelNum(), GameConfig.getClientInfo());
            String msg = LocalizedText.getText(2808, "di_联网数据载入中", null);
            TipDialog.showMessage(msg);
            TipDialog.closable = false;
            noticeMode = 0;
        }
    }

    public static byte countryStage;
    public static String chooseCountryTabLabelKey = "lablecountrychoose";
    public static long pendingCountry;
    public static boolean countryPending;
    public static String pendingNoteO = "";

    public static void onCountryChosen(int buttonIdx) {
        if (RegisterPage.countryStage == 0) // 国家选择阶段
        {
            if (buttonIdx == 1) // 跳过
            {
                RegisterPage.initLayout2();
                RegisterPage.sceneState = 3;
            } else if (buttonIdx == 0) // 加入
            {
                String conturyName = RegisterPage.countryNames[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)];
                long conturyNo = RegisterPage.countryCodes[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)];
                RegisterPage.chineseLabelA = conturyName;
                RegisterPage.defaultRoleId = conturyNo;
                RegisterPage.initLayout2();
                RegisterPage.sceneState = 3;
            }
        } else if (RegisterPage.countryStage == 1) // 国家确认阶段
        {
            if (buttonIdx == 1) // 关闭
            {
                RegisterPage.startLoading();
                RegisterPage.sceneState = 4;
            } else if (buttonIdx == 0) // 确定
            {
                RegisterPage.countryPending = true;
                String tip = LocalizedText.getText(1612, "di_联网选择加国", null);
                TipDialog.showMessage(tip);
                RegisterPage.pendingCountry = RegisterPage.countryCodes[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)];
                LayoutHelper.openWriteLongAndSend("data", "data", RegisterPage.pendingCountry, "data", "data", (short) 4107);
            }
        }
    }

    public static boolean busy2;

    public static void requestCharacterInfo(String serverKey) {
        queryServerKey = serverKey;
        NetRespPoller.enqueueRequest(101,
                LayoutHelper.newBuilderWith("/getCharacterInfo?session=").append(NetRespPoller.lastSelectedUrl).append("&channel=")
                        .append(ChannelConfig.getChannelNum()).append("&serverKey=").append(serverKey).append("&version=")
                        .append(GameConfig.getVersionNum()).toString());
    }

    public static void handleAccountLogin(byte[] rbuf) {
        BaseIO.openDis(rbuf, "accountLogin");
        byte loginState = BaseIO.readByte("accountLogin");
        long lastTime = BaseIO.readLong("accountLogin");
        TipDialog.closable = false;
        if (loginState == RegisterPage.msgTypeA) {
            PageMain.initExit(-2);
            PacketBuffer.timeStamp = lastTime;
        } else if (loginState == RegisterPage.idleStateCode) {
            PacketBuffer.addPacket((short) 4100, RegisterPage.buildLoginBytes());
            String psw = "";
            if (autoLogin) {
                psw = RegisterPage.password;
            }
            AccountData.saveAccount(RegisterPage.accountName, psw, RegisterPage.accountInput2, autoLogin);
        } else if (loginState == RegisterPage.loadingStateCode) {
            String psw = "";
            if (autoLogin) {
                psw = RegisterPage.password;
            }
            AccountData.saveAccount(RegisterPage.accountName, psw, RegisterPage.accountInput2, autoLogin);
            PacketBuffer.timeStamp = lastTime;
            RegisterPage.accountIds = new long[2][];
            RegisterPage.accountTokens = new String[2][];
            RegisterPage.accountNames = new String[2][];
            RegisterPage.accountTags = new String[2][];
            RegisterPage.accountLevels = new byte[2][];
            RegisterPage.accountSlots = new int[2][];
            for (int row = 0; row < 2; row++) {
                byte count = BaseIO.readByte("accountLogin");
                RegisterPage.accountIds[row] = new long[count];
                RegisterPage.accountTokens[row] = new String[count];
                RegisterPage.accountNames[row] = new String[count];
                RegisterPage.accountTags[row] = new String[count];
                RegisterPage.accountLevels[row] = new byte[count];
                RegisterPage.accountSlots[row] = new int[count];
                for (int i = 0; i < count; i++) {
                    RegisterPage.accountIds[row][i] = BaseIO.readLong("accountLogin");
                    RegisterPage.accountNames[row][i] = BaseIO.readUTF("accountLogin");
                    RegisterPage.accountTokens[row][i] = BaseIO.readUTF("accountLogin");
                    RegisterPage.accountTags[row][i] = BaseIO.readUTF("accountLogin");
                    RegisterPage.accountLevels[row][i] = BaseIO.readByte("accountLogin");
                    RegisterPage.accountSlots[row][i] = BaseIO.readShort("accountLogin");
                }
            }
        } else if (loginState == RegisterPage.msgCountryData) // 国家数据
        {
            RegisterPage.countryStage = 1;
            String msg = LocalizedText.getText(1594, "di_国家数据", null);
            TipDialog.showMessage(msg);
            RegisterPage.sendNormalCountryRequest(1, 3);
        } else if (loginState == RegisterPage.busyStateCode) {
            String warn = AccountController.optionTexts[8];
            TipDialog.showWarning(warn);
        } else if (loginState == RegisterPage.failedStateCode) {
            String warn = AccountController.optionTexts[9];
            TipDialog.showWarning(warn);
        } else if (loginState == RegisterPage.closedStateCode) {
            String warn = BaseIO.readUTF("accountLogin");
            TipDialog.showWarning(warn);
        } else if (loginState == RegisterPage.msgSkip) {
            // 跳过
        } else if (loginState == RegisterPage.finishedStateCode) // 封号
        {
            String msg2 = LocalizedText.getText(2876, "di_登录封号提示", null);
            TipDialog.showWrapped(msg2, 1);
        } else if (loginState == RegisterPage.minStateCode) {
            String warn = "IP达到最大登录数，登录失败！";
            TipDialog.showWrapped(warn, 1);
        } else {
            String warn = AccountController.optionTexts[10];
            TipDialog.showWarning(warn);
        }
        ElapsedTimer.loadTimer("accountLogin");
        BaseIO.closeDis("accountLogin");
    }

    public static String accountInput2 = "";
    public static String currentPageName;

    public static void handleLoginReply(String dis) {
        TipDialog.closable = false;
        byte loginState = BaseIO.readByte(dis);
        String str = BaseIO.readUTF(dis);
        if (loginState == 0) {
            PacketBuffer.addPacket((short) 4100, RegisterPage.buildLoginBytes());
            String msg = LocalizedText.getText(1614, "di_联网登录中", null);
            TipDialog.showMessage(msg);
        } else {
            TipDialog.showWarning(str);
        }
    }

    public static boolean loggedIn;

    public static void handleOnlineLogin(String dis) {
        TipDialog.closable = false;
        byte loginState = BaseIO.readByte(dis);
        String desc = BaseIO.readUTF(dis);
        if (loginState == 0) // 登录成功
        {
            ServerConfig.state = -100;
            XGNEWAPI.init();
            XGNEWAPI.bindAccount(NetRespPoller.sessionToken);
            XGNEWAPI.bindTag(bindTag);

            PacketBuffer.addPacket((short) 4100, RegisterPage.buildLoginBytes());
            String msg = LocalizedText.getText(1606, "di_联网登录游戏", null);
            TipDialog.showMessage(msg);
            if (autoLoginEnabled) {
                autoLoginEnabled = false;
            }
            AccountController.selectRole(roleName);

            loggedIn = true;
        } else if (loginState > 0) // 登录失败
        {
            TipDialog.showWarning(desc);
        } else if (loginState < 0) {
            TipDialog.showWarning(desc);
            TipDialog.closable = false;
            busy2 = true;
            currentState = 5;
            AccountController.selectRole(roleName);
        }
    }

    public static void sendRegister(String loginName, String psw, String psw2, String realname, String idCard, int quick) {
        if (realname == null) {
            realname = "";
        }
        if (idCard == null) {
            idCard = "";
        }
        String cType = LayoutHelper.newBuilderWith("cType=").append(GameConfig.getClientInfo()).toString();
        String target = "1,3,81,91";
        if (quick == 1) {
            target = "1,3,4,81,91";
        }
        String channel = ChannelConfig.getChannelNum();
        String sourceInfo = GameConfig.getGameKey();
        String accountAttache = LayoutHelper.concatThreeText(LayoutHelper.concatThreeText(LayoutHelper.concatThreeText("system/user/register.action?", "username=", loginName), "&password=", psw), "&repeatPassword=", psw2);
        accountAttache = LayoutHelper.concatThreeText(accountAttache, "&channelId=", channel);
        if (!realname.equals("") && !idCard.equals("")) {
            accountAttache = LayoutHelper.newBuilderTextPair(accountAttache, "&realName=").append(BaseUtil.urlEncode(realname)).toString();
            accountAttache = LayoutHelper.concatThreeText(accountAttache, "&IdCard=", idCard);
        }
        String imei = BaseExt.getIMEI();
        accountAttache = LayoutHelper.newBuilderTextPair(accountAttache, "&imei=").append(imei).toString();
        accountAttache = LayoutHelper.concatThreeText(accountAttache, "&source=", sourceInfo);
        accountAttache = LayoutHelper.concatTextInt(accountAttache, "&quick=", quick);
        if (cType != null) {
            String str4 = cType;
            if (!str4.startsWith("&")) {
                str4 = LayoutHelper.concatText("&", str4);
            }
            accountAttache = LayoutHelper.concatText(accountAttache, str4);
        }
        accountAttache = LayoutHelper.concatThreeText(accountAttache, "&target=", target);
        accountAttache = LayoutHelper.newBuilderTextPair(accountAttache, "&cVersion=").append(GameConfig.getVersionNum()).toString();
        NetRespPoller.enqueueRequest(51, accountAttache);
    }

    public static void handleChangeService(String info, int losendSelect, int isTims) {
        RegisterPage.selectedIndex2 = losendSelect;
        RegisterPage.countryPending = true;
        if (isTims >= 0) {
            if (losendSelect == 0) {
                TipDialog.openDialog(info,
                        new String[]{"cancel_changeservice", TipDialog.tipReturn},
                        new short[]{3611, 2547},
                        new String[]{"取消转服", ""},
                        0);
            } else {
                TipDialog.showWarning(info);
                if (losendSelect == 1) {
                    RegisterPage.sceneState = 5;
                    RegisterPage.initServerListPage();
                } else {
                    RegisterPage.sceneState = 4;
                    RegisterPage.startLoading();
                }
            }
        }
        RegisterPage.pendingFlag = 1;
    }

    public static void handleCreatePlayer(byte[] rbuf) {
        BaseIO.openDis(rbuf, "createPlayer");
        byte loginState = BaseIO.readByte("createPlayer");
        String str = BaseIO.readUTF("createPlayer");
        if (loginState == 0) {
            String msg = LocalizedText.getText(2075, "di_登录国家", null);
            TipDialog.showMessage(msg);
            LayoutHelper.openWriteLongAndSend("data", "data", RegisterPage.pendingCountry, "data", "data", (short) 4107);
        } else if (loginState == 1) {
            String warning = LocalizedText.getText(1496, "di_提示创败名不", null);
            TipDialog.showWarning(warning);
        } else if (loginState == 2) {
            String msg = LocalizedText.getText(1497, "di_提示创败已在", null);
            TipDialog.showWarning(msg);
        } else if (loginState == 3) {
            String msg = "角色数已达上限";
            TipDialog.showWarning(msg);
        } else if (loginState == 4) {
            String msg = LocalizedText.getText(1499, "di_提示创败未知", null);
            TipDialog.showWarning(msg);
        } else {
            TipDialog.showWarning(str);
        }
        BaseIO.closeDis("createPlayer");
    }

    public static int[][] challengeRewards;
    public static int[][] challengeCosts;
    public static byte[][] challengeLevels;
    public static void setServerInfo(
            String tag, String name, String ip, int index, int serverIndex, int loginfFormPos, int levelLimit, int closeDay, String closeMsg,
            String state, String[] signServerName, int isTims, String marchStatus) {
        RegisterPage.bindTag = tag;
        RegisterPage.serverAlias = name;
        RegisterPage.extraText = ip;
        RegisterPage.pageScrollCol = index;
        RegisterPage.serverLevel = serverIndex;
        RegisterPage.countryIndex = loginfFormPos;
        RegisterPage.requiredVersion = levelLimit;
        RegisterPage.challengeCursor = closeDay;
        RegisterPage.serverName = closeMsg;
        RegisterPage.gameHost = state;
        RegisterPage.countryNameList = signServerName;
        RegisterPage.loginFormPosition = isTims;
        RegisterPage.activityTitle = marchStatus;
        GameConfig.setServerUrl(closeMsg);
        GameConfig.sessionId = state;
        GameConfig.mode = closeDay;
        if (signServerName.length >= 3) {
            GameSettings.playerNickname = LayoutHelper.appendTextPair(new StringBuilder(), signServerName[2], "HDScript/");
        }
        BaseRes.addHttpResChannel(GameConfig.sessionId, signServerName[0], 5120);
        BaseRes.setResBufSize(GameSettings.resBufSizes[GameSettings.infoBytes[12]]);
    }
}
