package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class MailPage2 {
    public static byte choiceSlot;
    public static byte mailBoxType;
    public static boolean awaitingLoad;
    public static boolean dialogOpen;
    public static int selectedIndex;
    public static byte mailMode;
    public static int selectedIndex2;
    public static short[] tabBounds;
    public static long battleId;
    public static short[] listBounds;
    public static long[] mailIds;
    public static byte battleMenuShown;
    public static int listOffset;
    public static short[] buttonBounds;
    public static String[] categoryNames;
    public static String[][] subCategoryNames;
    public static int selectedCategory;
    public static int selectedSubCategory;
    public static String customQuestion;
    public static String[] mailerNames;
    public static boolean choiceMenuOpen;
    public static byte choiceMenuResult;
    public static boolean accountCancelRequested;
    public static int currentMailIndex;
    public static byte chooserState;
    public static byte contentView;
    public static boolean flushPending;
    public static int mailTotal;
    public static String[][] mailContentTable;
    public static byte batchAction;
    public static int viewList;
    public static int viewWrite;
    public static int viewBattle;
    public static int viewReply;
    public static int viewDetail;
    public static int viewSystem;
    public static int viewBatchDelete;
    public static int viewSettings;
    public static String emptyText;
    public static long frameTime;
    public static long lastId;
    public static String emptyMessage;

    public static int tick() {
        int exitMode = -1;
        // Open dialogs and pending requests take the input before the current view.
        if (TipDialog.active) {
            if (TipDialog.checkResult() == 0) {
                TipDialog.active = false;
            }
            return 0;
        }
        if (flushPending) {
            int ps = TipPanel.pollState();
            if (ps == 0) {
                sendSolveAndPraise(mailIds[selectedIndex], (byte) 0, (short) 0, "");
                flushPending = false;
                TipDialog.showMessage(LocalizedText.getWebString(2538, "", null));
                return 0;
            }
            if (ps == 1) {
                TipDialog.active = false;
                flushPending = false;
            }
            return 0;
        }
        if (awaitingLoad) {
            if (MainMenuPage.updateMenu() == 0 || MainMenuPage.menuState == 0) {
                awaitingLoad = false;
            }
            return 0;
        }
        if (dialogOpen) {
            if (GameUi.updateIllu() >= 0) {
                dialogOpen = false;
            }
            return 0;
        }
        if (accountCancelRequested) {
            int ag = AgreementPage.update();
            if (ag == 0 || ag == 1) {
                accountCancelRequested = false;
            }
            return 0;
        }
        if (choiceMenuOpen) {
            int choice = -1;
            if (MenuStore.update("ChooseFAQ", 3).endsWith("2")) {
                choice = MenuStore.getSelectedIndex("ChooseFAQ");
            }
            if (choice >= 0) {
                choiceMenuOpen = false;
                if (choiceMenuResult == 0) {
                    selectedCategory = choice;
                    if (choice == 0) return 0;
                    int cnt = categoryNames.length;
                    selectedSubCategory = -1;
                    customQuestion = "";
                }
                else if (choiceMenuResult == 1) {
                    selectedSubCategory = choice;
                    if (choice != 0 && choice == subCategoryNames[selectedCategory - 1].length) {
                        String catName = categoryNames[selectedCategory - 1];
                        if (catName.equals(LocalizedText.getWebString(3056, "", null)) || catName.equals(LocalizedText.getWebString(3057, "", null)) || catName.equals(LocalizedText.getWebString(3135, "", null))) {
                            customQuestion = subCategoryNames[selectedCategory - 1][selectedSubCategory - 1];
                        } else {
                            BaseInput.showText("autoFAQtitledetail_input", "请输入你想要描述的问题", customQuestion, 0, 2, 20, 0, false);
                        }
                    }
                }
            }
            return 0;
        }
        if (currentMailIndex == viewList) {
            if (updateFrame() < 0) {
                MenuStore.reset();
                ButtonList.reset();
                return -1;
            }
            return 0;
        }
        if (currentMailIndex == viewWrite) {
            exitMode = handleMailInput();
            if (exitMode != 0) return 0;
        }
        else if (currentMailIndex == viewBattle) {
            exitMode = updateBattle();
            if (exitMode != 0) {
                return 0;
            }
            ButtonList.remove("battle");
            TabPanel.remove("battle");
            TabPanel.remove("enemylose");
            MenuStore.release("battle", true);
            MenuStore.release("battledetail", true);
            MenuStore.release("enemylose", true);
            ScrollList.remove("battleGene");
            ScrollList.remove("battleloseGene");
        }
        else if (currentMailIndex == viewReply) {
            exitMode = handleMailInput();
            if (exitMode != 0) {
                return 0;
            }
        }
        else if (currentMailIndex == viewDetail) {
            if (contentView == 0) {
                int res;
                if (GameUi.handleReturnButton() == 0) {
                    MenuStore.release("mesDetail", true);
                    res = 0;
                }
                else {
                    if (ButtonList.update("battle", battleMenuShown == 0 ? 3 : 2) == 2
                            || ButtonList.getBounds("battle")[3] > ButtonList.getBounds("battle")[7] && battleMenuShown == 0) {
                        battleMenuShown = 1;
                    }
                    String[] btnKeys = { "mesDetail_reply", "mesDetail_del", "mesDetail_king", "mesDetail_return", "mesDetail_report" };
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        TipDialog.dismiss();
                        MenuStore.setFocus("mesDetail", 0);
                        BaseInput.clearState();
                    }
                    else if (BaseInput.isSingleKeyPressed(262144)) {
                        LayoutHelper.clearAndShowText("mesDetail", 1, "mesDetail");
                        BaseInput.clearState();
                    }
                    if (MenuStore.getSelectedIndex("mesDetail") == 0 && battleMenuShown == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                        battleMenuShown = 0;
                        BaseInput.clearState();
                    }
                    int btnSs = (battleMenuShown == 1) ? 3 : 2;
                    String menuResult = MenuStore.update("mesDetail", btnSs);
                    if (menuResult.endsWith("2")) {
                        String selectedRow = LayoutHelper.substringFromEnd(menuResult, 1, 0);
                        if (selectedRow.equals(btnKeys[0])) {
                            MenuStore.release("mesDetail", true);
                            int msgIndex = (mailMode == 32) ? 0 : 1;
                            String sendName = mailContentTable[msgIndex][selectedIndex2];
                            if (sendName.equals(LocalizedText.getWebString(150, "", null))) {
                                TipDialog.showWarning(LocalizedText.getWebString(1669, "", null));
                            }
                            else {
                                openMenu(2);
                                setPending(2);
                                emptyText = sendName;
                            }
                            res = 0;
                        }
                        else if (selectedRow.equals(btnKeys[1])) {
                            MenuStore.release("mesDetail", true);
                            if (mailMode == 32) {
                                sendDeleteMail(0, -1, battleId);
                            }
                            else if (mailMode == 33) {
                                sendDeleteMail(0, 0, battleId);
                            }
                            TipDialog.showMessage(LocalizedText.getWebString(1686, "", null));
                            res = 0;
                        }
                        else if (selectedRow.equals(btnKeys[2])) {
                            int msgIndex2 = (mailMode == 32) ? 0 : 1;
                            String sendName2 = mailContentTable[msgIndex2][selectedIndex2];
                            if (sendName2.equals(PlayerData.playerName)) {
                                PageMain.setStatus(75);
                                RoleMainPanel.currentTab = 0;
                                RoleMainPanel.resetPages();
                                res = -1;
                            }
                            else {
                                MenuStore.release("mesDetail", true);
                                int msgIndex3 = (mailMode == 32) ? 0 : 1;
                                String sendName3 = mailContentTable[msgIndex3][selectedIndex2];
                                ClanPanel.requestRoleInfo(-1L, sendName3);
                                ClanPanel.enterPage(0);
                                contentView = 2;
                                TipDialog.showMessage(LocalizedText.getWebString(1689, "", null));
                                res = -1;
                            }
                        }
                        else if (selectedRow.equals(btnKeys[3])) {
                            MenuStore.release("mesDetail", true);
                            res = 0;
                        }
                        else if (selectedRow.equals(btnKeys[4])) {
                            res = 1;
                        }
                        else {
                            res = -1;
                        }
                    }
                    else {
                        res = -1;
                    }
                }
                if (res == 1) {
                    contentView = 3;
                    long stMid = lastId;
                    String stMsg = emptyMessage;
                    long stAim = frameTime;
                    ChatPanel.reportType = 1;
                    ChatPanel.reportId = stMid;
                    ChatPanel.reportText = stMsg;
                    ChatPanel.reportTime = stAim;
                    ChatPanel.open(ChatPanel.defaultTab());
                }
                else {
                    exitMode = res;
                }
            }
            else if (contentView == 1) {
                int res;
                if (GameUi.handleReturnButton() == 0) {
                    res = 0;
                }
                else {
                    int ss = TipDialog.touchState();
                    if (ss == 0) {
                        if (chooserState == 1) {
                            byte sr = MenuStore.getSelectedIndex("choosemailer");
                            if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && sr == 0) {
                                chooserState = 0;
                                BaseInput.clearState();
                            }
                        }
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            chooserState = 1;
                            LayoutHelper.clearAndShowText("choosemailer", 1, "choosemailer");
                        }
                        String menuRes = MenuStore.update("choosemailer", (chooserState == 1) ? 3 : 2);
                        if (menuRes.endsWith("2")) {
                            ss = 2;
                        }
                        else if (menuRes.endsWith("1")) {
                            chooserState = 1;
                        }
                        int newYTouch = ScrollList.handleInput("choosemailer", (chooserState == 0) ? 3 : 2);
                        if (ScrollList.getItemCount("choosemailer") <= 0 && chooserState == 0) {
                            chooserState = 1;
                        }
                        else if (newYTouch == ScrollList.getItemCount("choosemailer") && chooserState == 0) {
                            chooserState = 1;
                            BaseInput.clearState();
                        }
                        else if (newYTouch <= -100) {
                            chooserState = 0;
                        }
                        else if (newYTouch >= 10000) {
                            chooserState = 0;
                            ss = 2;
                        }
                    }
                    if (ss == 2) {
                        if (chooserState == 0) {
                            res = 1;
                        }
                        else if (chooserState == 1) {
                            res = 0;
                        }
                        else {
                            res = -1;
                        }
                    }
                    else {
                        res = -1;
                    }
                }
                if (res != 0) {
                    if (res == 1) {
                        emptyText = mailerNames[ScrollList.getSelected("choosemailer")];
                        BaseInput.clearText();
                        exitMode = 0;
                    }
                }
                else {
                    exitMode = 0;
                }
            }
            else if (contentView == 2) {
                byte xStatus = ClanPanel.roleInfoState;
                if (xStatus == 0) {
                    exitMode = 0;
                }
                else if (xStatus == -1) {
                    ClanPanel.roleInfoState = 0;
                }
                else if (xStatus == 1) {
                    if (ClanPanel.updateRoleInfo() == 0) {
                        contentView = 0;
                        resumeDetail();
                    }
                }
            }
            else if (contentView == 3) {
                if (ChatPanel.update() == 0) {
                    contentView = 0;
                    resumeDetail();
                }
            }
            else {
                return 0;
            }
            if (exitMode != 0) {
                return 0;
            }
        }
        else if (currentMailIndex == viewSystem) {
            if (GameUi.handleReturnButton() == 0) {
                exitMode = 0;
            }
            else {
                if (ButtonList.update("battle", battleMenuShown == 0 ? 3 : 2) == 2
                        || ButtonList.getBounds("battle")[3] > ButtonList.getBounds("battle")[7] && battleMenuShown == 0) {
                    battleMenuShown = 1;
                }
                if (BaseInput.isSingleKeyPressed(131072)) {
                    TipDialog.dismiss();
                    MenuStore.setFocus("sysDetail", 0);
                    BaseInput.clearState();
                }
                else if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutHelper.clearAndShowText("sysDetail", 1, "sysDetail");
                    BaseInput.clearState();
                }
                if (MenuStore.getSelectedIndex("sysDetail") == 0 && battleMenuShown == 1 && BaseInput.isSingleKeyPressed(1)) {
                    battleMenuShown = 0;
                    BaseInput.clearState();
                }
                int btnSs = (battleMenuShown == 1) ? 3 : 2;
                String menuResult = MenuStore.update("sysDetail", btnSs);
                if (menuResult.endsWith("2")) {
                    byte selectedRow = MenuStore.getSelectedIndex("sysDetail");
                    MenuStore.release("sysDetail", true);
                    if (selectedRow == 0) {
                        sendDeleteMail(0, -1, battleId);
                        TipDialog.showMessage(LocalizedText.getWebString(1685, "", null));
                        MenuStore.release("sysDetail", true);
                        exitMode = 0;
                    }
                    else if (selectedRow == 1) {
                        MenuStore.release("sysDetail", true);
                        exitMode = 0;
                    }
                }
            }
            if (exitMode != 0) return 0;
        }
        else if (currentMailIndex == viewBatchDelete) {
            int dt = TipDialog.checkResult();
            if (dt == 0) {
                String ifinf;
                if (batchAction == 0) {
                    sendDeleteMail(0, choiceSlot, -1L);
                    ifinf = LocalizedText.getWebString(412, "", null);
                }
                else if (batchAction == 1) {
                    sendDeleteMail(1, choiceSlot, -1L);
                    ifinf = LocalizedText.getWebString(1657, "", null);
                }
                else {
                    ifinf = "";
                }
                TipDialog.showMessage(ifinf);
                return 0;
            }
            else if (dt != 1) {
                return 0;
            }
        }
        else if (currentMailIndex == viewSettings) {
            int jtype = MailSettings.stage;
            if (jtype == 0) {
                int res = 0;
                if (TipDialog.checkResult() < 0) {
                    if (MailSettings.responseId <= 0L) {
                        res = -1;
                    }
                    else if (MailSettings.resultCode >= 0) {
                        res = 1;
                    }
                    else {
                        TipDialog.showWrapped(MailSettings.resultMessage, 1);
                        res = 0;
                    }
                }
                if (res == 0) {
                    exitMode = 0;
                }
                else if (res == 1) {
                    MailSettings.sendMailRequest(MailSettings.requestType, MailSettings.requestLevel, MailSettings.requestFlag);
                    MailSettings.stage = 1;
                }
            }
            else if (jtype == 1) {
                int res;
                if (MailSettings.editStage == 0) {
                    if (GameUi.handleReturnButton() == 0) {
                        res = 0;
                    }
                    else {
                        String str = BaseInput.getText("input_chatLimitLevel");
                        if (!str.equals("") && BaseUtil.isDigital(str)) {
                            int lvl = BaseUtil.intValue(str);
                            if (lvl > MailSettings.maxLevel) {
                                str = LayoutHelper.appendIntText(new StringBuilder(), MailSettings.maxLevel, "");
                            }
                            MailSettings.levelText = str;
                        }
                        int dt = TipDialog.touchState();
                        if (dt == 0) {
                            boolean gd = false;
                            short[] pos;
                            int si;
                            if (MailSettings.optionRects.length > 0) {
                                for (si = 0; si < MailSettings.optionRects.length; si++) {
                                    pos = MailSettings.optionRects[si];
                                    if (BaseInput.isPointerAction(1, pos[0], pos[1] - 10, pos[2], pos[3] + 20)) {
                                        gd = true;
                                        TipDialog.beginTouch(pos[0], pos[1] - 10, pos[2], pos[3] + 20);
                                        MailSettings.touchedControl = 102;
                                    }
                                }
                            }
                            pos = MailSettings.levelInputRect;
                            if (BaseInput.isPointerAction(1, pos[0], pos[1], pos[2], pos[3])) {
                                gd = true;
                                TipDialog.beginTouch(pos[0], pos[1], pos[2], pos[3]);
                                MailSettings.touchedControl = 101;
                            }
                            if (!gd) {
                                MailSettings.touchedControl = -1;
                            }
                        }
                        else if (dt == 2) {
                            if (MailSettings.touchedControl == 101) {
                                int ind = BaseExt.getCurPatForm() == 3 ? 1 : 0;
                                BaseInput.showText(ind, "input_chatLimitLevel", LocalizedText.getWebString(223, "", null), MailSettings.levelText, 0, 1, 3, 1, false);
                            }
                            else if (MailSettings.touchedControl == 102) {
                                if (MailSettings.optionFlag > 0) {
                                    MailSettings.optionFlag = 0;
                                }
                                else {
                                    MailSettings.optionFlag = 1;
                                }
                            }
                            MailSettings.touchedControl = -1;
                            BaseInput.clearState();
                        }
                        int rest = OverlayManager.pollCommand("mailSetCmdList");
                        if (rest == 0) {
                            res = -1;
                            if (BaseUtil.isDigital(MailSettings.levelText)) {
                                int minLvl = BaseUtil.intValue(MailSettings.levelText);
                                MailSettings.sendMailRequest(1, minLvl, MailSettings.optionFlag);
                                TipDialog.showMessage(LocalizedText.getWebString(2538, "", null));
                                TipDialog.active = false;
                                TipDialog.waiting = false;
                                MailSettings.editStage = 1;
                            }
                        }
                        else if (rest == 1) {
                            res = -1;
                            CountryPage.open(MailSettings.helpTopic);
                            MailSettings.editStage = 2;
                        }
                        else if (rest == 2) {
                            res = 0;
                            BaseInput.clearText("input_chatLimitLevel");
                            BaseInput.clearState();
                        }
                        else {
                            res = -1;
                        }
                    }
                }
                else {
                    if (MailSettings.editStage == 1) {
                        if (TipDialog.checkResult() < 0) {
                            if (MailSettings.responseId > 0L) {
                                if (MailSettings.resultCode >= 0) {
                                    MailSettings.sendMailRequest(MailSettings.requestType, MailSettings.requestLevel, MailSettings.requestFlag);
                                }
                                TipDialog.showWrapped(MailSettings.resultMessage, 1);
                                MailSettings.editStage = 0;
                            }
                        }
                        else {
                            MailSettings.editStage = 0;
                        }
                    }
                    else if (MailSettings.editStage == 2 && CountryPage.update() == 0) {
                        MailSettings.editStage = 0;
                    }
                    res = -1;
                }
                if (res == 0) {
                    exitMode = 0;
                }
            }
            if (exitMode != 0) {
                return 0;
            }
        }
        else {
            return 0;
        }
        currentMailIndex = viewList;
        return 0;
    }
}
