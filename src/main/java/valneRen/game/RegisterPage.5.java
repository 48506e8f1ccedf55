package valneRen.game;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.TencentAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

public class RegisterPage {
    public static boolean isLegacyMode;
    public static byte    dialogAction;
    public static String  account                = "";
    public static String  defaultPassword        = "";
    public static String  passwordAgain          = "";
    public static String  realName               = "";           // 真实姓名
    public static String   idCardNumber           = "";           // 身份证号码
    public static boolean agreeChecked            = false;
    public static boolean autoLogin2              = false;
    public static boolean confirmLockFlag         = false;

    public static byte countryChooseStage;

    public static String  regEditKey  = "comlistregedit";

    public static byte errorCode;

    public static void initPage() {
        reloadScreenSize();

        contentOffsetX = 10;
        headerHeight=DrawUtil.scaleSize(28);
        baseY=DrawUtil.scaleSize(28);
        footerHeight=DrawUtil.scaleSize(29);
        buttonHeight =DrawUtil.scaleHeight(28);
        buttonSize=DrawUtil.scaleHeight(29);
        activityRowCount =DrawUtil.scaleHeight(28);

        int orientation = PanelLayout.orientation;

        inputHeight = BaseRes.getResHeight(8550, 0);

        if (ChannelInfo.getChannelId().startsWith("tencent")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelId().startsWith("Nine1")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelId().startsWith("appstoreTX")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelKey().startsWith("")
                || ChannelInfo.getChannelId().startsWith("tiantian")
                || ChannelInfo.getChannelKey().startsWith("appstoreAppFame")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelKey().startsWith("")
                || ChannelInfo.getChannelId().startsWith("Qzone")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelId().startsWith("sogou")
                || ChannelInfo.getChannelId().startsWith("lenovo")
                || ChannelInfo.getChannelId().startsWith("djgame")
                || ChannelInfo.getChannelKey().startsWith("facebookios")
                || ChannelInfo.getChannelKey().startsWith("TongbutuiIOS")
                || ChannelInfo.getChannelKey().startsWith("")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelKey().startsWith("facebookFlash") && ChannelInfo.getChannelId().equals("")
                || ChannelInfo.getChannelId().startsWith("chinashouyou")
                || "".equals(ChannelInfo.getChannelId())
                || ChannelInfo.getChannelId().startsWith("")
                || ChannelInfo.getChannelId().startsWith("youxitang")
                || ChannelInfo.getChannelId().startsWith("dangleY")
        ) {
            errorCode=-1;
            initLogoSprite();
            cornerIds = new short[]{7143, 7144, 7147, 7148, 7149,7150};
            int bgh = BaseRes.getResHeight(6783, 0);
            beginButtonRect = new short[]{backgroundRect[0], (short) (backgroundRect[1] - bgh),
                    (short) BaseRes.getResWidth(6783, 0),
                    (short) (BaseRes.getResHeight(6783, 0) * 3)};
            buttonRects=new short[4][];
            int playwidth= BaseRes.getResWidth(6302, 0);
            int playheight= BaseRes.getResHeight(6302, 0);
            int regeditwidth= BaseRes.getResWidth(6077, 0);
            int regeditheight= BaseRes.getResHeight(6077, 0);
            buttonRects[0]= new short[]{(short)((PanelLayout.screenW-playwidth-20)/2),(short)((PanelLayout.screenH-playheight)/2),(short)playwidth,(short)playheight};
            buttonRects[3]=new short[]{(short)(PanelLayout.screenW-regeditwidth-20), (short)LayoutHelper.differenceSum(arenaSlotIds[1], regeditheight, -5, -20), (short) regeditwidth, (short) regeditheight};
            buttonRects[2]=new short[]{(short)(PanelLayout.screenW-regeditwidth-20), (short)(arenaSlotIds[1]-regeditheight*2-10-20), (short) regeditwidth, (short) regeditheight};
            buttonRects[1]=new short[]{(short)(PanelLayout.screenW-regeditwidth-20), (short)(arenaSlotIds[1]-regeditheight*3-15-20), (short) regeditwidth, (short) regeditheight};
            dialogAction = 1;

            if (ChannelInfo.getChannelId().startsWith("tencent")) {
                _account = TencentAPI.getUID();
                _password = TencentAPI.getSID();
            }
        }
        else {
            if (ChannelInfo.getChannelId().startsWith("jifengy")) {
                _acount = "";
                _authToken = "jifengy";
            }
            else if (ChannelInfo.getChannelId().startsWith("")) {
                _acount = "";
                _authToken = "";
            }

            initLogoSprite();
            if (PageMain.getStatus() == 0) {
                dialogAction = 9;
            }
            else {
                layoutLoginButtons();
                dialogAction = 1;
            }
        }

        if (isLegacyMode) {
            _acountinput = "";
        }

        mask = false;

        startTime = PageMain.getCurTime();
        isLegacyMode = false;

        keyName = "";
        sQUALIFICATION = "";
        conntentText = "";
        _isWait = false;

        showText = "";

        ctr = 0;
        isStart = false;
    }


    public static int updateRegister() {
        int key;
        if (countryChooseStage==8) {
            if (DrawUtil.pollResult() >= 0) {
                return 9;
            }
            if (!GameSession.realnameChannel.equals("")) {
                if (GameSession.realnameChannel.equals("1")) {
                    autoLogin2 = true;
                }
                else {
                    autoLogin2 = false;
                }
                resetSelection();
                agreeChecked = false;
                countryChooseStage=1;
            }
        }
        else if (DrawUtil.closable) {
            key = DrawUtil.pollResult();
            if (confirmLockFlag) {
                if (key == 0) {
                    DrawUtil.showMessage(LocalizedText.getText(0x5b2, "", null));
                    sendRegister(account, defaultPassword, passwordAgain, realName, idCardNumber, 0);
                    AppState.startLogin(AppState.getPendingAccount(), AppState.getPendingPassword(), true);
                }
                else if (key == 1) {
                    DrawUtil.closable=false;
                }
                else {
                    return -1;
                }
                confirmLockFlag = false;
            }
            else {
                if (key >= 0) {
                    DrawUtil.closable=false;
                }
            }
        }
        else {
            if (countryChooseStage==1) {
                String text = BaseInput.getText("regeditAccountInput");
                if (!text.equals("")) {
                    account = text;
                }
                String pswd = BaseInput.getText("regeditpasswordInput");
                if (!pswd.equals("")) {
                    defaultPassword = pswd;
                }
                String pswdagain = BaseInput.getText("regeditpasswordagain");
                if (!pswdagain.equals("")) {
                    passwordAgain = pswdagain;
                }
                String rname = BaseInput.getText("regeditrealname");
                if (!rname.equals("")) {
                    realName = rname;
                }
                String idenId = BaseInput.getText("regeditidnum");
                if (!idenId.equals("")) {
                    idCardNumber = idenId;
                }
                if (BaseExt.getCurPatForm() == 3) {
                    account = BaseInput.getText("regeditAccountInput", account);
                    defaultPassword = BaseInput.getText("regeditpasswordInput", defaultPassword);
                    passwordAgain = BaseInput.getText("regeditpasswordagain", passwordAgain);

                    if (focusIndex == 0) {
                        if (MenuStore.getSelectedIndex(regEditKey) == 0) {
                            BaseInput.showText(1, "", LocalizedText.getText(0x556, "", null), account, 0, 3, 16, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 1) { // 密码
                            BaseInput.showText(1, "", LocalizedText.getText(0x557, "", null), defaultPassword, 0, 6, 12, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 2) {
                            BaseInput.showText(1, "", LocalizedText.getText(0x891, "", null), passwordAgain, 0, 6, 12, 3, false);
                        }
                    }
                }

                key = DrawUtil.pollInput();

                if (key == 0) {
                    String menuResult = MenuStore.update(regEditKey, focusIndex == 0 ? 3 : 2);
                    if (menuResult.endsWith("2")) {
                        key = 2;
                    }
                    else if (menuResult.endsWith("1")) {
                        focusIndex = 0;
                    }
                }
                if (key == 2) {
                    if (focusIndex == 0) {
                        if (MenuStore.getSelectedIndex(regEditKey) == 0) {
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "",
                                    LocalizedText.getText(0x556, "", null), account, 0, 6, 19, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 1) { // 密码
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "",
                                    LocalizedText.getText(0x557, "", null), defaultPassword, 0, 6, 19, 3, false);

                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 2) {
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "",
                                    LocalizedText.getText(0x891, "", null), passwordAgain, 0, 6, 19, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 3) {
                            agreeChecked = !agreeChecked;
                            return -1;
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 6) { // 真实姓名
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "",
                                    LocalizedText.getText(0xa02, "", null), realName, 0, 6, 8, 0, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 7) { // 身份证
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "",
                                    LocalizedText.getText(0xa03, "", null), idCardNumber, 0, 6, 25, 3, false);

                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 10) {
                            return 12;
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 11) {
                            return 13;
                        }
                        else {
                            return MenuStore.getSelectedIndex(regEditKey);
                        }
                    }
                }
            }
            else if (countryChooseStage==2) {
                int state = PanelLayout.getState();
                if (state == 1) {
                    DrawUtil.showMessage(LocalizedText.getText(0x5e1, "", null));
                    DrawUtil.timeoutMs = (GameConfig.args.length + 1) * 30 * 1000;
                    requestServiceList();
                    initPage();
                    sceneState = 1;
                }
                else if (state == 0){
                    countryChooseStage=1;
                }
            }
            else if (countryChooseStage==4) {
                if (PanelLayout.getState() == 0) {
                    countryChooseStage=1;
                    resetSelection();
                }
            }
            else if (countryChooseStage==5) {
                key = PromptDialog.pollStatus();
                if (key == 0 || key == 1) {
                    countryChooseStage=1;
                }
            }
            else if (countryChooseStage==6) {
                key = selectSuffix();
                if (key==1) {
                    if (_acount==null) {
                        return 6;
                    }
                    if (!_acount.equals("")) {
                        DrawUtil.showWarning(LocalizedText.getText(0x658, "", null));
                        return 6;
                    }
                    resetSelection();
                    countryChooseStage=1;
                }
                else if (key==0) {
                    return 6;
                }
            }
            else if (countryChooseStage==7) {
                key = handleFcmInput();
                if (key==3) {
                    countryChooseStage=1;
                    resetSelection();
                }
                else if (key==2) {
                    DrawUtil.showMessage(LocalizedText.getText(0x5b2, "", null));
                    sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
                    AppState.startLogin(AppState.getPendingAccount(), AppState.getPendingPassword(), true);
                }
            }
            else if (countryChooseStage==9) {
                key = PromptDialog.pollStatus();
                if (key == 0 || key == 1) {
                    countryChooseStage=1;
                }
            }
            else if (countryChooseStage==10) {
                if (NoticePanel.pollStatus() == 0) {
                    countryChooseStage=1;
                }
            }
        }
        return -1;
    }

    public static int   selectedIndex2            = -1;

    public static int   panelWidth                = 360;
    public static int   panelHeight               = 240;
    public static int   panelX=(BaseUtil.getScreenW()-panelWidth)/2;
    public static int   panelY=(BaseUtil.getScreenH()-panelHeight)/2;

    public static String  _account                = "";

    public static String  _password               = "";
    public static String  _authToken              = "";

    public static short[] cornerIds                = { 7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150 };

    public static short[] beginButtonRect          = null;

    public static String  currentAccount          = "";
    public static String  detailKey               = "acnoiceDetail";

    public static String  _acountinput = "";
    public static String  _acount = "";
    public static String  roleBtnName             = "rolepagebtn";

    public static int     currentPage             = 1;
    public static int     arenaHeight;

    public static String  challengeListKey        = "challengelistchoose";

    public static int     challengeLevelIndex     = 1;
    public static short[] battleIconIds;
    public static short[] arenaSlotIds;
    public static short[] arenaColumnIcons;

    public static int   chooseMode;

    public static long[] challengeIds2;

    public static byte guildTabFlag;

    public static void layoutPage() {
        currentPage = challengeLevelIndex;
        updatePanelSize();
        int iconPairWidth = BaseRes.getResWidth(10288, 0) * 2;
        buttonAreaWidth2 = BaseRes.getResWidth(10289, 0) * 2 + iconPairWidth;
        buttonHeight2 = BaseRes.getResHeight(10288, 0);
        arenaColumnIcons = new short[]{
                (short) LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2),
                (short) LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2),
                (short) BaseRes.getResWidth(10468, 0), (short) BaseRes.getResHeight(10468, 0)};
        int fontHeight = BaseRes.getResHeight(10251, 0);
        int fontWidth = BaseRes.getResWidth(10251, 0);
        String[] keys = {"", "", "", ""};
        leftArrowRect = new short[]{0,
                (short) LayoutHelper.sumDiffOffset(panelY, panelHeight, fontHeight, -5),
                (short) (BaseUtil.getScreenW() / 2 - 15 - (buttonAreaWidth2 / 2)),
                (short) (BaseUtil.getScreenH() - (panelY + panelHeight - fontHeight - 5))};
        int halfScreenW = BaseUtil.getScreenW() / 2;
        rightArrowRect = new short[]{(short) LayoutHelper.quotientSumOffset(buttonAreaWidth2, 2, halfScreenW, 15), leftArrowRect[1], (short) (BaseUtil.getScreenW() / 2 - 15 - (buttonAreaWidth2 / 2)), leftArrowRect[3]};
        int startX = LayoutHelper.sumDiffOffset(panelY, panelHeight, fontHeight, -5);
        int startY = (BaseUtil.getScreenW() - buttonAreaWidth2) / 2 - fontWidth;
        MenuStore.removeMenu(roleBtnName, true);
        MenuStore.addFreeMenu(roleBtnName);
        ButtonList.addButton(keys[0], leftArrowRect[2], leftArrowRect[3]);
        MenuStore.addPositionedItem(roleBtnName, keys[0], leftArrowRect[0], leftArrowRect[1]);
        int dY = LayoutHelper.quotientSumPlus(fontHeight, buttonHeight2, 2, 1, startX);
        ButtonList.addButton(keys[1], buttonAreaWidth2, buttonHeight2);
        MenuStore.addPositionedItem(roleBtnName, keys[1], startY + fontWidth, dY);
        ButtonList.addButton(keys[2], rightArrowRect[2], rightArrowRect[3]);
        MenuStore.addPositionedItem(roleBtnName, keys[2], rightArrowRect[0], rightArrowRect[1]);
        int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
        int closeY = panelY;
        buttonRect = new short[]{};
        ButtonList.addButton(keys[3], buttonRect[2], buttonRect[3]);
        MenuStore.addPositionedItem(roleBtnName, keys[3], buttonRect[0], buttonRect[1]);
        // the challenge list takes a copy of the column icon rectangle
        short[] columnCopy = new short[4];
        columnCopy[0] = arenaColumnIcons[0];
        columnCopy[1] = arenaColumnIcons[1];
        columnCopy[2] = arenaColumnIcons[2];
        columnCopy[3] = arenaColumnIcons[3];
        battleIconIds = columnCopy;
        layoutItems(challengeListKey, challengeIds2.length, battleIconIds);
        chooseMode = 0;
        guildTabFlag = 5;
        mask = false;
    }

    public static short[] leftArrowRect;
    public static short[] rightArrowRect;
    public static short[] buttonRect;

    public static short[] backgroundRect;
    public static short[] countryFlagIds;

    public static int inputHeight;
    public static int buttonSize;
    public static int headerHeight;
    public static int footerHeight;
    public static int baseY;
    public static int buttonHeight;
    public static int activityRowCount;
    public static int contentOffsetX;
    public static int blinkTick;

    public static int buttonAreaWidth2;
    public static int buttonHeight2;
    public static int battleFrameCount;
    public static short[][] buttonRects;

    public static int focusIndex;
    public static byte sceneState;

    public static String showText;
    public static boolean _isWait;
    public static byte ctr;
    public static long startTime;
    public static boolean isStart;
    public static boolean mask;

    public static String keyName;
    public static String sQUALIFICATION;
    public static String conntentText;
}
