package valneRen.game;

import common.text.util.helper.StringHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.HttpRequests;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.gameHD.CommandBar;

/**
 * Static state machine for the login, help, password-change and register screens; `state` selects
 * which dialog `update` polls each frame.
 */
public class RegisterPage {
    public static int scrollOffset;
    public static byte savedTab;
    public static int cursorIndex;
    public static int itemCount;
    public static String[] serverEntries;
    public static byte inputFocus;
    public static byte loginStep;
    public static byte screenMode;
    public static int frameCounter;
    public static boolean helpOpen;
    public static short[] layoutRect;
    /**
     * Screen state read by `update`: 1 login menu, 2 and 3 text panels, 4 guest prompt, 5 exit
     * confirm, 6 help menu, 7 suffix list, 8 open-link confirm, 9 intro, 10 password form, 11
     * password confirm, 13 recovery, 14 to 19 register and notice dialogs.
     */
    public static byte state;
    public static int lastTick;
    public static long lastTime;
    public static int helpFocus;
    public static String[] commandNames;
    public static int rowCount;
    public static int tickCount;
    public static short[][] touchAreas;
    public static short[] suffixListRect;
    public static String pendingAccount = "";
    public static String noticeText = "";
    public static boolean rememberPassword = true;
    public static boolean autoLogin = true;
    public static short[] menuRect = null;
    public static boolean reconnecting = false;
    public static String noticeDetailKey = "acnoiceDetail";
    public static byte currentTab = 1;
    /**
     * Password change form, read by index: 0 is the account, 1 the old password, 2 the new one and
     * 3 the repeat. All four are sent as they are.
     */
    public static String[] passwordForm = {"", "", "", ""};
    public static String[] accountSuffixes = null;
    public static String accountType = "";

    // Handles input for the current login screen state; returns the chosen action or -1.
    public static int update() {
        if (!UiDialog.active) {
            byte currentState = state;
            // The intro has to finish (pollIntro returns 0) before the login menu is built, so
            // that the menu is never polled half-initialised.
            if (currentState == 9) {
                if (pollIntro() != 0) {
                    return -1;
                }
                initLoginMenu();
                state = 1;
                return -1;
            }
            if (currentState == 1) {
                int action;
                // These channels use the touch layout of the login menu
                if (AppState.getPlatform().startsWith("tencent") || AppState.getPlatform().startsWith("XUCZB") || AppState.getPlatform().startsWith("Nine1")
                        || AppState.getPlatform().startsWith("duoku") || AppState.getPlatform().startsWith("appstoreTX")
                        || AppState.getPlatform().startsWith("nine1IOS") || AppState.getSubChannel().startsWith("appstoreUCZBIOS")
                        || AppState.getSubChannel().startsWith("TongbutuiIOS") || AppState.getSubChannel().startsWith("PPzhushouIOS")
                        || AppState.getPlatform().startsWith("tiantian") || AppState.getSubChannel().startsWith("appstoreAppFame")
                        || AppState.getPlatform().startsWith("txdt") || AppState.getSubChannel().startsWith("msdk") || AppState.getPlatform().startsWith("Qzone")
                        || AppState.getPlatform().startsWith("m360") || AppState.getPlatform().startsWith("rx360") || AppState.getPlatform().startsWith("sogou")
                        || AppState.getPlatform().startsWith("djgame") || AppState.getPlatform().startsWith("lenovo")
                        || AppState.getSubChannel().startsWith("facebookios") || AppState.getPlatform().startsWith("pps")
                        || AppState.getPlatform().startsWith("rxbaoruan") || AppState.getSubChannel().startsWith("facebookFlash") && AppState.getPlatform().equals("g139")
                        || AppState.getPlatform().startsWith("chinashouyou") || AppState.getPlatform().startsWith("zhihuiyun")
                        || AppState.getPlatform().startsWith("xiaomi") || AppState.getPlatform().startsWith("youxitang") || AppState.getPlatform().startsWith("dangleY")) {
                    // While the intro is still running, a touch on area 0 gives action 3. Area 1
                    // opens help (6), area 2 opens the tab screen (7) and area 3 gives action 8.
                    // When the intro has finished, action 3 is returned without any touch.
                    if (pollIntro() != 0) {
                        // clearState after each hit consumes the touch, so the same press is not
                        // handled again on the next frame or by another area.
                        if (!BaseInput.isPointerAction(1, touchAreas[0][0], touchAreas[0][1], touchAreas[0][2], touchAreas[0][3])) {
                            if (BaseInput.isPointerAction(1, touchAreas[1][0], touchAreas[1][1], touchAreas[1][2], touchAreas[1][3])) {
                                // On these sub-channels area 1 is ignored, so help cannot be
                                // opened from the touch layout.
                                if (AppState.getSubChannel().startsWith("foreign")) {
                                    action = -1;
                                } else {
                                    BaseInput.clearState();
                                    action = 6;
                                }
                            } else {
                                if (BaseInput.isPointerAction(1, touchAreas[2][0], touchAreas[2][1], touchAreas[2][2], touchAreas[2][3])) {
                                    BaseInput.clearState();
                                    action = 7;
                                } else {
                                    if (BaseInput.isPointerAction(1, touchAreas[3][0], touchAreas[3][1], touchAreas[3][2], touchAreas[3][3])) {
                                        BaseInput.clearState();
                                        // On the listed channels area 3 does nothing even though
                                        // the touch is consumed.
                                        if (!AppState.getPlatform().startsWith("appstoreTX") && !AppState.getSubChannel().equals("appstoreUCZBIOS")
                                                && !AppState.getSubChannel().startsWith("appstoreAppFame")
                                                && !AppState.getSubChannel().startsWith("facebookios")) {
                                            BaseUtil.println("dianjidianjidianji");
                                            action = 8;
                                        } else {
                                            action = -1;
                                        }
                                    } else {
                                        action = -1;
                                    }
                                }
                            }
                        } else {
                            BaseInput.clearState();
                            action = 3;
                        }
                    } else {
                        action = 3;
                    }
                } else {
                    action = pollLoginMenu();
                    // In the key-driven menu, action 9 only toggles auto-login and never reaches
                    // the suffix-list branch below.
                    if (action == 9) {
                        autoLogin ^= true;
                        action = -1;
                    }
                }
                // Key 262144 is consumed in every input mode, but it forces action 8 only when
                // inputMode is 1. It overrides whatever the touch or menu poll chose.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    if (DeviceInfo.inputMode == 1) {
                        action = 8;
                    }
                    BaseInput.clearState();
                }
                // Action 2 toggles remember-password in place and stays on the login menu.
                if (action == 2) {
                    rememberPassword ^= true;
                    return -1;
                }
                if (action != 6) {
                    if (action == 7) {
                        screenMode = 10;
                        // The current tab is saved before the tab screen opens, so that it can be
                        // restored on return.
                        savedTab = currentTab;
                        openTabScreen();
                        return -1;
                    }
                    if (action == 9) {
                        // Opens the list of account suffixes
                        helpOpen = false;
                        state = 7;
                        int buttonHeight = UiDialog.getButtonHeight(28);
                        // The list height holds one 45-pixel row per suffix plus the return button
                        // and 15 pixels of padding. For example, 3 suffixes with a button height
                        // of 40 give 3*45 + 55 = 190, centred in a 150-wide box.
                        int listHeight = accountSuffixes.length * 45 + (buttonHeight + 15);
                        suffixListRect = new short[]{(short) ((TextPanel.screenWidth - 150) / 2), (short) ((TextPanel.screenHeight - listHeight) / 2), (short) 150,
                                (short) listHeight};
                        Widgets.layouts.open("suffixlist", true);
                        // Buttons are added every time the list opens. Positions are placed only
                        // while the layout is still empty, so rows keep the positions from the
                        // first opening.
                        Widgets.buttons.add("suffixlist_return", 28, 2547, 2547, "", 50);
                        for (int index = 0; index < accountSuffixes.length; index++) {
                            Widgets.buttons.add(StringHelper.newBuilder("suffixlist_").append(accountSuffixes[index]).toString(), 28, -1, -1,
                                    "", 140);
                        }
                        if (Widgets.layouts.size("suffixlist") == 0) {
                            for (int index = 0; index < accountSuffixes.length; index++) {
                                String buttonName = StringHelper.newBuilder("suffixlist_").append(accountSuffixes[index]).toString();
                                Widgets.layouts.place("suffixlist", buttonName, suffixListRect[0], 45 * index + (suffixListRect[1] + 5));
                            }
                            // The return button is right-aligned 5 pixels inside the box (x = left
                            // + 150 - 55). It sits 5 pixels above the bottom edge.
                            Widgets.layouts.place("suffixlist", "suffixlist_return",
                                    StringHelper.sum(suffixListRect[0], suffixListRect[2], -5, -50), suffixListRect[1] + suffixListRect[3] - buttonHeight - 5);
                        }
                        return -1;
                    }
                    return action;
                }
                // Action 6 (help) switches to state 6 and opens the help command list.
                helpOpen = true;
                state = 6;
                openHelpMenu();
                return -1;
            }
            if (currentState == 2) {
                if (TextPanel.poll() != 0) {
                    return -1;
                }
                state = 1;
                openLoginMenu();
                return -1;
            }
            if (currentState == 3) {
                if (TextPanel.poll() != 0) {
                    return -1;
                }
                state = 6;
                openHelpMenu();
                return -1;
            }
            if (currentState == 4) {
                int guestChoice = pollGuestPrompt();
                // Only choice 4 returns to the login menu; every other value, including 0 to 3,
                // keeps the guest prompt open.
                if (guestChoice == 0 || guestChoice == 1 || guestChoice == 2 || guestChoice == 3 || guestChoice != 4) {
                    return -1;
                }
                state = 1;
                openLoginMenu();
                return -1;
            }
            if (currentState == 5) {
                int choice = UiDialog.pollConfirm();
                // Choice 0 confirms exit; choice 1 cancels back to the login menu. Any other value
                // means the dialog is still open.
                if (choice == 0) {
                    GameApp.exit();
                    return -1;
                }
                if (choice != 1) {
                    return -1;
                }
                state = 1;
                openLoginMenu();
                return -1;
            }
            int textId;
            String textKey;
            String message;
            if (currentState != 6) {
                if (currentState == 8) {
                    int choice = UiDialog.pollConfirm();
                    // Choice 0 opens the homepage and then returns to help. Choice 1 returns to
                    // help without opening it.
                    if (choice == 0) {
                        BaseUtil.browseURL(AppState.getHomepageUrl());
                    } else if (choice != 1) {
                        return -1;
                    }
                    state = 6;
                    return -1;
                }
                if (currentState == 7) {
                    if (pollSuffixList() < 0) {
                        return -1;
                    }
                } else {
                    if (currentState == 10) {
                        int choice = pollChangePassword();
                        // Choice 3 cancels back to help and choice 4 submits. Any other value, -1
                        // included, is passed through to the caller.
                        if (choice != 3) {
                            if (choice != 4) {
                                return choice;
                            }
                            // Validates the password change form before asking for confirmation
                            if (passwordForm[1].equals("")) {
                                textId = 1628;
                                textKey = "di_\u63d0\u793a\u6709\u6548\u5bc6\u7801";
                            } else if (passwordForm[2].equals("") || passwordForm[3].equals("")) {
                                textId = 1539;
                                textKey = "di_\u6807\u9898\u65b0\u5bc6\u7801";
                            } else {
                                if (!passwordForm[2].equals(passwordForm[3])) {
                                    textId = 1622;
                                    textKey = "di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c";
                                } else if (passwordForm[2].length() < 6) {
                                    textId = 1481;
                                    textKey = "di_\u63d0\u793a\u65b0\u5bc66\u4f4d";
                                } else if (passwordForm[3].length() < 6) {
                                    textId = 1623;
                                    textKey = "di_\u63d0\u793a\u91cd\u5bc66\u4f4d";
                                } else {
                                    if (BaseUtil.isDigitalOrEn(passwordForm[2]) && BaseUtil.isDigitalOrEn(passwordForm[3])
                                            && BaseUtil.isDigitalOrEn(passwordForm[2])) {
                                        // The form is sent only after the user confirms in state
                                        // 11, never directly from here.
                                        state = 11;
                                        UiDialog.showConfirm(LocalizedText.get(1630, "di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", null),
                                                0);
                                        return -1;
                                    }
                                    textId = 1621;
                                    textKey = "di_\u63d0\u793a\u5bc6\u780112\u4f4d";
                                }
                            }
                            message = LocalizedText.get(textId, textKey, null);
                            UiDialog.showTip(message);
                            return -1;
                        }
                        state = 6;
                        openHelpMenu();
                        return -1;
                    }
                    if (currentState == 11) {
                        int choice = UiDialog.pollConfirm();
                        // On confirm the request is sent and a waiting dialog is shown. The state
                        // goes back to 10, so the form is polled again when the reply arrives.
                        // Choice 1 reopens the form unchanged.
                        if (choice == 0) {
                            state = 10;
                            sendChangePassword(passwordForm[0], passwordForm[1], passwordForm[2], passwordForm[3]);
                            UiDialog.showWaiting(LocalizedText.get(1610, "di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", null));
                            return -1;
                        }
                        if (choice != 1) {
                            return -1;
                        }
                        state = 10;
                        openChangePassword();
                        return -1;
                    }
                    if (currentState == 13) {
                        int result = PasswordRecovery.poll();
                        if (result != 0 && result != 1) {
                            return -1;
                        }
                        // Recovery results 0 and 1 both return to help; this is the only state
                        // that returns 0 to the caller.
                        state = 6;
                        return 0;
                    }
                    if (currentState == 14) {
                        int result = RegisterDialog.poll();
                        if (result != 0) {
                            // Result 1 registers a guest account. The wait allows 30000 ms per
                            // server address plus one extra: 2 addresses give a timeout of 90000
                            // ms.
                            if (result == 1) {
                                sendRegister("vistor4", "123456", "123456", "", "", 1);
                                UiDialog.showWaiting(LocalizedText.get(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                                UiDialog.waitTimeout = (AppState.getServerAddresses().length + 1) * 30000;
                            }
                            return -1;
                        }
                    } else if (currentState == 15) {
                        int choice = pollAgreement();
                        if (choice != 0 && choice != 1) {
                            if (choice != 2) {
                                return -1;
                            }
                            pendingAccount = "";
                        } else if (!LoginSettings.guestLoginFlag.equals("1") || AccountData.hasSavedAccount) {
                            startLogin(0);
                        } else {
                            pendingAccount = "";
                        }
                    } else if (currentState != 16) {
                        if (currentState == 17) {
                            int result = RegisterDialog.poll();
                            if (result != 0 && result != 1) {
                                return -1;
                            }
                        } else if (currentState == 18) {
                            int result = RegisterDialog.poll();
                            if (result != 0 && result != 1) {
                                return -1;
                            }
                        } else {
                            if (currentState != 19) {
                                return -1;
                            }
                            int result = NoticeDialog.poll();
                            if (result != 0 && result != 1) {
                                return -1;
                            }
                        }
                    } else {
                        // Choice 1 always starts the login. Choice 0 starts it only when neither
                        // the quick nor the guest flag is "1", and otherwise clears the pending
                        // account.
                        int choice = pollRegisterNotice();
                        if (choice != 0) {
                            if (choice != 1) {
                                return -1;
                            }
                            startLogin(0);
                        } else {
                            String guestFlag = LoginSettings.guestLoginFlag;
                            if (!LoginSettings.quickLoginFlag.equals("1") && !guestFlag.equals("1")) {
                                startLogin(0);
                            } else {
                                pendingAccount = "";
                            }
                        }
                    }
                }
                // Every register, notice or agreement dialog that finishes lands back on the login
                // menu state.
                state = 1;
                return -1;
            }
            // Help menu: the selected command is matched by reference against the known help commands
            int commandIndex = CommandBar.current.indexOf("NewHelpCmd");
            String[] helpCommands = {"helpconnectguesthelp", "helpfindpassword", "help_net", "help_netCenter", "help_netBBS",
                    "updatePasswordhelp"};
            int helpAction;
            commandFound: {
                commandMissing: {
                    // When there is no selected command or no match, the help dialog itself is
                    // polled and helpAction ends as 0 (back) or -1 (stay).
                    if (commandIndex >= 0) {
                        helpAction = 0;
                        String selectedCommand;
                        String helpCommand;
                        do {
                            if (helpAction >= 6) {
                                break commandMissing;
                            }
                            selectedCommand = commandNames[commandIndex];
                            helpCommand = helpCommands[helpAction];
                            helpAction++;
                        } while (selectedCommand != helpCommand);
                        break commandFound;
                    }
                }
                int helpResult = UiDialog.pollHelp();
                int backPressed;
                if (helpResult == 0) {
                    // Key 262144 moves focus from the command list to the dialog buttons. Key 1
                    // then moves it back, and key 65536 counts as back.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        UiDialog.focusButtons();
                        helpFocus = 1;
                        BaseInput.clearState();
                    }
                    int focus = helpFocus;
                    if (focus != 0 && focus == 1) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            helpFocus = 0;
                            BaseInput.clearState();
                            backPressed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            backPressed = 1;
                        } else {
                            backPressed = 0;
                        }
                    } else {
                        backPressed = 0;
                    }
                    // The layout is polled with mode 3 while the buttons have focus and with mode
                    // 2 otherwise. A selection ending in "2" acts as back, and one ending in "1"
                    // focuses the buttons and stays.
                    String selected = Widgets.layouts.poll("comlisthelp", helpFocus == 1 ? 3 : 2);
                    if (selected.endsWith("2")) {
                        helpResult = 2;
                    } else if (selected.endsWith("1")) {
                        helpFocus = 1;
                        helpAction = -1;
                        break commandFound;
                    }
                } else {
                    backPressed = 0;
                }
                // Back is honoured only while the buttons have focus; otherwise help stays open.
                if ((helpResult == 2 || backPressed != 0) && helpFocus == 1) {
                    helpAction = 0;
                } else {
                    helpAction = -1;
                }
            }
            if (helpAction == 0) {
                state = 1;
                openLoginMenu();
                return -1;
            }
            if (helpAction == 1) {
                // Shows the customer service contact for the current channel
                state = 3;
                // The contact text depends on platform, sub-channel and channel id, and the first
                // matching branch wins. Later steps may still prepend a label or replace the text
                // entirely.
                String brandText = LocalizedText.get(1407, "di_gamebox", null);
                String hotlineLabel = LocalizedText.get(1551, "di_\u5ba2\u670d\u7535\u8bdd", null);
                StringBuilder builder;
                String contactText;
                if (!AppState.getPlatform().startsWith("tencent")) {
                    if (!AppState.getPlatform().startsWith("txdt")) {
                        if ((!AppState.getPlatform().startsWith("appstore") || !AppState.getSubChannel().startsWith("gamebox"))
                                && (!AppState.getPlatform().startsWith("appstore") || !AppState.getSubChannel().startsWith("appstore91"))) {
                            if (AppState.getPlatform().startsWith("appstore") && AppState.getSubChannel().startsWith("appstoreUCZBIOS")) {
                                contactText = "\u5ba2\u670d\u7535\u8bdd\uff1a4000000001";
                            } else if (!AppState.getPlatform().startsWith("appstore") || !AppState.getSubChannel().startsWith("g139")) {
                                if (AppState.getSubChannel().startsWith("appstoreZL")) {
                                    contactText = "\uff08+86\uff090000-0000001\nskype\uff1asupport_desk\nEMAIL\uff1aservice@support.example";
                                } else if (AppState.getSubChannel().startsWith("foreign") || AppState.getPlatform().startsWith("FanTi")) {
                                    contactText = "\uff08+86\uff090000-0000001\nEMAIL\uff1ahelp@support.example";
                                } else if (!AppState.getPlatform().startsWith("appstore")) {
                                    if (AppState.getChannelId().equals("0000500500") || AppState.getChannelId().equals("0000500600")) {
                                        contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                    } else if (!AppState.getChannelId().equals("0170190001")) {
                                        if (AppState.getPlatform().startsWith("gamebox") && AppState.getSubChannel().startsWith("googleplay")) {
                                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                        } else if (!AppState.getPlatform().startsWith("g139") || !AppState.getSubChannel().startsWith("googleplay")) {
                                            boolean isNine = AppState.getPlatform().startsWith("Nine");
                                            String hotline = "400-000-0002\n";
                                            if (isNine) {
                                                builder = new StringBuilder();
                                                StringHelper.appendAll(builder, hotline, brandText, "");
                                                contactText = builder.toString();
                                            } else if (AppState.getPlatform().startsWith("appstore91")) {
                                                builder = new StringBuilder();
                                                hotline = "4000000002\n";
                                                StringHelper.appendAll(builder, hotline, brandText, "");
                                                contactText = builder.toString();
                                            } else if (AppState.getPlatform().startsWith("rxbaoruan")
                                                    || AppState.getPlatform().startsWith("chinashouyou") || AppState.getPlatform().startsWith("boya")
                                                    || AppState.getPlatform().startsWith("djgame") || AppState.getPlatform().startsWith("sogou")) {
                                                contactText = "400-000-0003 \n\u5ba2\u670d\u90ae\u7bb1\uff1aserver@publisher.example \n\u79d1\u6280\u4e0e\u6570\u5b57[2013]63\u53f7 \n\u6587\u7f51\u6e38\u5907\u5b57[2012]W-SLG051\u53f7";
                                            } else if (AppState.getPlatform().startsWith("g139") || AppState.getSubChannel().equals("rx360")) {
                                                contactText = "400-000-0003 \n\u5ba2\u670d\u90ae\u7bb1\uff1ahelp@support.example";
                                            } else if (!AppState.getPlatform().startsWith("XUCZB")
                                                    && !AppState.getSubChannel().startsWith("appstoreUCZBIOS")) {
                                                if (AppState.getPlatform().startsWith("appstoreTX")) {
                                                    builder = new StringBuilder();
                                                    hotline = "4000000004\n";
                                                    StringHelper.appendAll(builder, hotline, brandText, "");
                                                    contactText = builder.toString();
                                                } else {
                                                    if (AppState.getPlatform().startsWith("pps")) {
                                                        // This channel shows the forum panel and returns at
                                                        // once, skipping the label and override steps below.
                                                        TextPanel.show("\u8bbf\u95ee\u8bba\u575b\uff1abbs.portal.example", 0);
                                                        return -1;
                                                    }
                                                    if (AppState.getSubChannel().startsWith("FCM")) {
                                                        contactText = "4000000003\n";
                                                    } else if (AppState.getSubChannel().startsWith("zhihuiyun")) {
                                                        builder = new StringBuilder();
                                                        StringHelper.appendAll(builder, hotline, brandText, "");
                                                        contactText = builder.toString();
                                                    } else if (AppState.getSubChannel().startsWith("baiduy")) {
                                                        builder = new StringBuilder();
                                                        StringHelper.appendAll(builder, hotline, brandText, "");
                                                        contactText = builder.toString();
                                                    } else if (AppState.getSubChannel().equals("gbsglm")) {
                                                        contactText = "400-000-0004\nNova\u51fa\u54c1\n\u661f\u6cb3\u7f51\u7edc\u53d1\u884c";
                                                    } else if (AppState.getChannelId().equals("0001220002")) {
                                                        contactText = "Nova\u51fa\u54c1\n\u661f\u6cb3\u7f51\u7edc\u53d1\u884c";
                                                    } else {
                                                        builder = new StringBuilder();
                                                        StringHelper.appendAll(builder, hotline, brandText, "");
                                                        contactText = builder.toString();
                                                    }
                                                }
                                            } else {
                                                if (AppState.getSubChannel().startsWith("UCZBIOS")) {
                                                    builder = new StringBuilder();
                                                    hotline = "400-000-0001\n";
                                                } else if (!AppState.getSubChannel().equals("ucsgzb")) {
                                                    builder = new StringBuilder();
                                                } else {
                                                    builder = new StringBuilder();
                                                    hotline = "400-000-0001\n";
                                                }
                                                StringHelper.appendAll(builder, hotline, brandText, "");
                                                contactText = builder.toString();
                                            }
                                        } else {
                                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                                        }
                                    } else {
                                        contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                                    }
                                } else {
                                    contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                                }
                            } else {
                                contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                            }
                        } else {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                        }
                    } else {
                        contactText = "400-000-0004\nNova\u51fa\u54c1\n\u661f\u6cb3\u7f51\u7edc\u53d1\u884c";
                    }
                } else {
                    builder = StringHelper.builderOf("4000000004\n", brandText);
                    contactText = builder.toString();
                }
                // The hotline label is prepended except on the listed platforms and channel ids,
                // whose texts already carry their own labels.
                if (!AppState.getPlatform().startsWith("appstore") && (!AppState.getPlatform().startsWith("g139") || !AppState.getSubChannel().startsWith("googleplay"))
                        && (!AppState.getPlatform().startsWith("gamebox") || !AppState.getSubChannel().startsWith("googleplay"))
                        && !AppState.getChannelId().equals("0000500500") && !AppState.getChannelId().equals("0170190001") && !AppState.getChannelId().equals("0001220002")) {
                    contactText = StringHelper.concat(hotlineLabel, contactText);
                }
                // Applied after labelling, so this text replaces everything chosen above.
                if (useLandlineHotline()) {
                    if (AppState.getPlatform().startsWith("g139")) {
                        contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000003\n\u5ba2\u670d\u7535\u8bdd2:0000-0000003";
                    } else if (AppState.getPlatform().startsWith("FanTi")) {
                        contactText = StringHelper.concat(hotlineLabel,
                                "\uff08+86\uff090000-0000001\nskype\uff1asupport_desk\nEMAIL\uff1aservice@support.example");
                    } else {
                        contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000002\n\u5ba2\u670d\u7535\u8bdd2:0000-0000002";
                    }
                }
                // The overseas hotline and then the channel-specific text override all earlier
                // choices, so the order of these three steps decides what is shown.
                String shownText = useOverseasHotline() ? "Hotline : 19000000" : contactText;
                TextPanel.show(AppState.getChannelId().equals("0090060002")
                        ? "1\u3001\u5ba2\u670d\u7535\u8bdd\uff1a400-000-0002\n2\u3001\u661f\u6cb3\u7f51\u7edc\u53d1\u884c"
                        : shownText, 0);
                return -1;
            }
            if (helpAction == 2) {
                // On this platform recovery is not offered; a tip is shown, and its text depends
                // on the account type.
                if (!AppState.getPlatform().equals("dangleY")) {
                    // On these channels recovery runs in-game (state 13); all other channels
                    // request a reset through HTTP and wait.
                    if (!AppState.getSubChannel().startsWith("g139") && !AppState.getSubChannel().startsWith("gamebox") && !AppState.getSubChannel().startsWith("appstore")
                            && !AppState.getPlatform().startsWith("gamebox") && !AppState.getPlatform().startsWith("FanTi")
                            && (!AppState.getPlatform().startsWith("appstore") || !AppState.getSubChannel().startsWith("foreign"))) {
                        UiDialog.showWaiting(LocalizedText.get(1554, "di_\u627e\u56de\u5bc6\u7801", null));
                        HttpRequests.send(56, "system/user/reset-password.action?channelId=" + AppState.getChannelId());
                        return -1;
                    }
                    state = 13;
                    PasswordRecovery.start();
                    return -1;
                }
                if (!accountType.equals("\u5e1d\u738b\u53f7")) {
                    message = "\u627e\u56de\u5bc6\u7801\u529f\u80fd\u6682\u4e0d\u652f\u6301\u5f53\u4e50-\u4e50\u4e50\u53f7\u548c\u7528\u6237\u540d";
                } else {
                    textId = 68;
                    textKey = "di_\u63d0\u793a\u672a\u5f00\u653e";
                    message = LocalizedText.get(textId, textKey, null);
                }
                UiDialog.showTip(message);
                return -1;
            }
            int dialogTextId;
            String dialogTextKey;
            if (helpAction == 3) {
                state = 8;
                dialogTextId = 2162;
                dialogTextKey = "di_\u662f\u8bbf\u95ee\u5b98\u7f51";
                UiDialog.showConfirm(LocalizedText.get(dialogTextId, dialogTextKey, null), 0);
            } else {
                if (helpAction != 4) {
                    // Action 5 is consumed without any effect. An unmatched value is returned to
                    // the caller as it is.
                    if (helpAction == 5) {
                        return -1;
                    }
                    if (helpAction != 6) {
                        return helpAction;
                    }
                    state = 10;
                    openChangePassword();
                    return -1;
                }
                state = 8;
                dialogTextId = 1620;
                dialogTextKey = "di_\u63d0\u793a\u8bbf\u95ee\u4e2d\u5fc3";
                UiDialog.showConfirm(LocalizedText.get(dialogTextId, dialogTextKey, null), 0);
            }
        } else {
            // While a dialog is open, only its answer matters; a negative result means it is still
            // waiting.
            if (UiDialog.pollConfirm() < 0) {
                return -1;
            }
            // Retries the connection after a server error message
            if (state == 1 && UiDialog.message.equals(LocalizedText.get(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null))
                    && serverEntries != null) {
                reconnect();
                loginStep = 3;
                screenMode = 5;
                ConnectScreen.state.active = false;
            }
        }
        // The dialog is marked inactive only after its answer has been handled, so the next frame
        // polls the screen states again.
        UiDialog.active = false;
        return -1;
    }
}
