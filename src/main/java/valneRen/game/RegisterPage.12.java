package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ChinashouyouAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.FlashNormalAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.M360API;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;

import valneRen.PageMain;

public class RegisterPage
{
    public static String detailTitle;
    public static String detailContent;
    public static int buttonSize;
    public static int listCellWidth;
    public static byte subState;
    public static byte loginPhase;
    public static byte loginMode;
    public static String noticeTitle;
    public static String noticeBody;
    public static int[] noticeBgRect;
    public static short[] groundPos;
    public static int[] friendIdList;
    public static short bannerX;
    public static int[] confirmButtonRect;
    public static short bottomBarX;
    public static byte sceneState;
    public static short bgScrollX;
    public static int selectedIndex2 = -1;
    public static long lastTickTime;
    public static long lastSwitchTime = -1L;
    public static short[] arenaSlotIds;
    public static boolean arenaOpenFlag;
    public static boolean alertShown;
    public static boolean battleReadyFlag;
    public static int formPhase;
    public static short[] accountRect;
    public static long itemLastUpdate;
    public static boolean autoRefreshEnabled = true;
    public static int curScreen;
    public static long menuTimeStamp;
    public static String menuTitle;
    public static short[] backgroundRect;
    public static String noticeTextB;
    public static short[] backgroundRectB;
    public static int buttonWidth;
    public static String accountName2 = "";
    public static boolean ageConfirmed = true;
    public static boolean activityPageOpen = false;
    public static String activityButtonKey = "activitypagebtn";
    public static int pageIndex = 1;
    public static byte displayMode = 2;
    public static int[] flagCounters = new int[17];
    public static boolean autoLoginEnabled = false;
    public static String roleName = "";
    public static long defaultRoleId = 1L;
    public static int panelSelection = -1;
    public static long pendingCountry;
    public static short defaultIconCode;
    public static final String[] bottomSprites;
    public static final String[] lowerSprites;
    public static short[] midOffsets;
    public static String bgSpriteName;
    public static String horseSpriteAltName;
    public static short[][] buttonPositions;
    public static final String[] fireSpriteNames;
    public static final short[] fireSpriteIds;
    public static short fireSpriteDefault;
    public static String[] bottomSpriteNames;

    public static int updateFrame() {
        if (PageMain.getCurTime() - lastTickTime >= 30) {
            lastTickTime = PageMain.getCurTime();

            bannerX += 1;
            bottomBarX += 2;
            bgScrollX -= 5;

            if (bannerX >= defaultIconCode)
                bannerX = 0;
            if (bottomBarX >= defaultIconCode)
                bottomBarX = 0;
            if (bgScrollX <= (-660 - GameUi.screenW)) {
                bgScrollX = 0;
            }
            for (int i = 0; i < bottomSpriteNames.length; i++) {
                if (BaseRes.getSpriteY(bottomSpriteNames[i]) != groundPos[1] - 10) {
                    String name = bottomSpriteNames[i];
                    int x = 0;
                    int y = 0;
                    if (BaseRes.getSpriteSeries(bottomSpriteNames[i]) == 1) {
                        name = bottomSpriteNames[i];
                        x = BaseRes.getSpriteX(bottomSpriteNames[i]) - 10;
                        y = BaseRes.getSpriteY(bottomSpriteNames[i]) + 15;
                    } else {
                        name = bottomSpriteNames[i];
                        x = BaseRes.getSpriteX(bottomSpriteNames[i]) + 1;
                        y = BaseRes.getSpriteY(bottomSpriteNames[i]);
                    }
                    BaseRes.moveSprite(name, x, y);

                }
            }
        }

        for (int i = 0; i < fireSpriteNames.length; i++) {
            BaseRes.moveSprite(fireSpriteNames[i], fireSpriteIds[i] + (i >= 4 ? bannerX : bottomBarX), BaseRes.getSpriteY(fireSpriteNames[i]));
            BaseRes.runSprite(fireSpriteNames[i]);
        }
        BaseRes.moveSprite(bgSpriteName, buttonPositions[0][0] + bgScrollX, BaseRes.getSpriteY(bgSpriteName));
        BaseRes.runSprite(bgSpriteName);
        BaseRes.moveSprite(horseSpriteAltName, buttonPositions[1][0] + bgScrollX, BaseRes.getSpriteY(horseSpriteAltName));
        BaseRes.runSprite(horseSpriteAltName);

        for (int i = 0; i < lowerSprites.length; i++) {
            BaseRes.moveSprite(lowerSprites[i], midOffsets[i] + bgScrollX, BaseRes.getSpriteY(lowerSprites[i]));
            BaseRes.runSprite(lowerSprites[i]);
        }
        for (int i = 0; i < bottomSpriteNames.length; i++) {
            BaseRes.runSprite(bottomSpriteNames[i]);

            if (BaseRes.getSpriteY(bottomSpriteNames[i]) == groundPos[1] - 10) {

                int j = i == 0 ? 1 : 0;

                int y = BaseRes.getSpriteY(bottomSpriteNames[j]);

                if (y >= arenaSlotIds[0] + fireSpriteDefault - 100 || y == groundPos[1] - 10) {
                    BaseRes.moveSprite(bottomSpriteNames[i], BaseRes.getSpriteX(bottomSpriteNames[i]), groundPos[1]);
                    BaseRes.playSprite(bottomSpriteNames[i], 1, -1);
                }

            } else if (BaseRes.getSpriteSeries(bottomSpriteNames[i]) == 1) {
                int yp = arenaSlotIds[0] + fireSpriteDefault - 25;

                if (BaseRes.getSpriteY(bottomSpriteNames[i]) >= yp)//25为鸟落到地面的速度调整
                {
                    BaseRes.playSprite(bottomSpriteNames[i], 0, 0);
                }

            } else if (BaseRes.getSpriteSeries(bottomSpriteNames[i]) == 0) {

                if (BaseRes.isPlaying(bottomSpriteNames[i]) == 1) {
                    // 设置小鸟在地调飞来飞去的位置
                    groundPos[0] = (short) ((GameUi.screenW * 3 / 4) + BaseMath.getRandam(
                            GameUi.screenW * 2 / 3));
                    BaseRes.moveSprite(bottomSpriteNames[i], groundPos[0], groundPos[1] - 10);
                    BaseRes.playSprite(bottomSpriteNames[i], 1, -1);
                }

            }

        }

        BaseRes.moveSprite(bottomSprites[0], bottomBarX, BaseRes.getSpriteY(bottomSprites[0]));
        BaseRes.moveSprite(bottomSprites[1], bottomBarX - defaultIconCode,

                BaseRes.getSpriteY(bottomSprites[1]));
        BaseRes.runSprite(bottomSprites[0]);

        BaseRes.runSprite(bottomSprites[1]);


        if (selectedIndex2 >= 0) {
            if (++selectedIndex2 >= 2) {
                BaseIO.httpConfig(
                        valneRen.GameConfig.getPasswordUrl());

                selectedIndex2 = -1;
                lastSwitchTime = 0;

                requestBulletinList();
            }
            return -1;
        }

        if (lastSwitchTime == 0) {
            if (menuTimeStamp > 0) {
                if (menuTitle != null) {

                    noticeTitle = menuTitle;
                    noticeBody = noticeTextB;

                    int h = BaseRes.getResWidth(10406, 0);
                    int o = BaseRes.getResHeight(10406, 0);

                    int x = LayoutHelper.screenWidthOffset(h, 2);
                    int y = (BaseUtil.getScreenH() - o) / 2;
                    noticeBgRect = new int[]{x, y, h, o};

                    int h2 = BaseRes.getResWidth(10266, 0);
                    int o2 = BaseRes.getResHeight(10266, 0);

                    int x2 = LayoutHelper.sumDiffSimple(x, h, h2, 1);
                    int y2 = y + 1;
                    confirmButtonRect = new int[]{x2, y2, h2, o2};

                    int x3 = x + 30;
                    int y3 = y + 20;
                    int w3 = h - 60;
                    int h3 = 30;

                    friendIdList = new int[]{x3, y3, w3, h3};


                    valneRen.game.dispatch.ButtonList.removeList("importantNotice_infoPanel");
                    valneRen.game.dispatch.ButtonList.addList("importantNotice", new short[]{(short) x3, (short) (y3 + h3 + 20), (short) w3,
                            (short) LayoutHelper.sumMinusDiff(y, o, -35, (y3 + h3 + 20))});
                    valneRen.game.dispatch.ButtonList.setContentSize("importantNotice", w3,
                            TipDialog.measureText(noticeTextB,
                                    w3) + 10);

                    panelSelection = -1;
                    arenaOpenFlag = true;
                }
                lastSwitchTime = 1;
            } else if (BaseUtil.getCurTime() - itemLastUpdate
                    >= 10000) {
                lastSwitchTime = 1;
            }

            if (lastSwitchTime == 1 && !arenaOpenFlag) {
                AgreementPage.startAgreement(1, 0, true, false);
                alertShown = true;
            }
            return -1;
        }

        if (arenaOpenFlag) {
            int index = -1;

            int keys = TipDialog.pollInput();

            switch (keys) {
                case 0:
                    if (BaseInput.isPointerAction(1, confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3])) {
                        TipDialog.beginTouch(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3]);
                        panelSelection = 0;
                    } else {
                        panelSelection = -1;
                    }

                    valneRen.game.dispatch.ButtonList.update("importantNotice", 3);
                    break;

                case 2:
                    if (panelSelection == 0) {
                        index = 0;
                    }
                    break;
            }

            if (index != 0) {
                return -1;
            }

            arenaOpenFlag = false;

            AgreementPage.startAgreement(1, 0, true, false);
            alertShown = true;
        }

        if (!alertShown && !AgreementPage.agreed) {
            XiaomiAPI.agreePrivate();
            BaseExt.setIMEI();

            AgreementPage.agreed = true;
        }

        if (alertShown) {
            int rt = AgreementPage.update();

            if (rt != 0 && rt != 1) {
                return -1;
            }
            alertShown = false;

            if (ChannelConfig.getChannelId()
                    .startsWith("msdk") && AgreementPage.getStatus(0) != 0) {
                AgreementPage.startAgreement(0, 0, true, true);
                battleReadyFlag = true;
            }
        }

        if (battleReadyFlag) {
            int rt = AgreementPage.update();

            if (rt != 0 && rt != 1) {
                return -1;
            }
            battleReadyFlag = false;
        }

        if (selectedIndex2 == -1) {
            if (formPhase < 2) {
                if (formPhase == 0) {
                    formPhase = 1;

                    TipDialog.showButtons(("是否开启游戏音乐？"), 0);

                    byte musicOn = GameSettings.infoBytes[2];
                } else {
                    int rt = TipDialog.checkResult();

                    if (rt != -1) {
                        formPhase = 2;

                        GameSettings.setInfoByte(2, rt);
                        GameSettings.setInfoByte(15, rt == 1 ? 3 : 1);
                        SoundManager2.setVolume(0, 100);

                        SoundManager2.controlSound(0, 1, "login.mp3", -1);
                    }
                }

                BaseInput.clearKeyEvent();
                BaseInput.clearState();
            }
        } else {
            BaseInput.clearKeyEvent();
            BaseInput.clearState();
        }

        if (sceneState == 1) {
            byte startMode = StartupScreen.startMode;
            if (startMode != -100) {
                if (startMode == 0) {
                    return -1;
                }

                int rt = handleState();

                int mode = checkLoginState();

                String platform = ChannelConfig.getMotherId();
                // channels whose login goes through their own SDK
                if (platform.startsWith("Nine1") || platform.startsWith("duoku") ||
                        platform.startsWith("appstoreTX") || platform.startsWith("nine1IOS")
                        || platform.startsWith("XUCZB") || platform
                        .startsWith("tiantian") || ChannelConfig.getChannelId()
                        .startsWith("appstoreAppFame") ||
                        platform.startsWith("txdt") || ChannelConfig.getChannelId().startsWith("msdk") || platform.startsWith("Qzone")
                        || ChannelConfig.getChannelId().startsWith("appstoreUCZBIOS") || platform.startsWith("m360") || platform
                        .startsWith("rx360") || platform.startsWith("sogou") || platform.startsWith("lenovo") || platform.startsWith("djgame") || ChannelConfig.getChannelId().startsWith("facebookios") || ChannelConfig.getChannelId()
                        .startsWith("zhangqu") || platform.startsWith("pps")
                        || platform.startsWith("rxbaoruan")
                        || ((ChannelConfig
                        .getChannelId().startsWith("facebookFlash")) && platform.equals("g139")) || ChannelConfig
                        .getChannelId().startsWith("PPzhushouIOS") || platform.startsWith("chinashouyou") || ChannelConfig.getChannelId().startsWith("TongbutuiIOS") || ChannelConfig.getChannelId().startsWith("zhihuiyun")
                        || platform.startsWith("xiaomi") || platform.startsWith("youxitang") || platform.startsWith("dangleY") || (isWindowsPhone()
                        && ageConfirmed)) {
                    if ((platform.startsWith("Nine1") || platform.startsWith("duoku")) && rt == 3) {
                        valneRen.game.charge.Nine1Login.start((byte) 0);
                        return -1;
                    }
                    if (platform.startsWith("nine1IOS")) {
                        if (rt == 3 || rt != 8) {
                            return -1;
                        }
                    } else {
                        if (platform.startsWith("dangleY") && rt == 3) {
                            DangleYAPI.downJoyLogin();
                            return -1;
                        }
                        if (platform.startsWith("m360") && rt == 3) {
                            M360API.login();
                            return -1;
                        }
                        if (platform.startsWith("rx360") && rt == 3) {
                            valneRen.game.charge.Rx360ChargePage.startLogin();
                            return -1;
                        }
                        if (platform.startsWith("sogou") && rt == 3) {
                            SogouAPI.login();
                            return -1;
                        }
                        if (platform.startsWith("djgame") && rt == 3) {
                            DjGameAPI.login();
                            return -1;
                        }
                        if (platform.startsWith("lenovo") && rt == 3) {
                            LenovoAPI.login();
                            return -1;
                        }
                        if (platform.startsWith("appstoreTX") && rt == 3) {
                            if (rt == 3) {
                                valneRen.game.charge.TxLogin.startLogin();
                                return -1;
                            }
                            if (rt != 7) {
                                valneRen.game.charge.TxLogin.update();
                                return -1;
                            }
                        } else {
                            if ((ChannelConfig.getChannelId().equals("UCZBIOS")
                                    || ChannelConfig.getChannelId().equals("UCDWSGIOS")) && rt == 3
                                    || ChannelConfig.getChannelId().equals("appstoreUCZBIOS")
                                    || platform.startsWith("tiantian") && rt == 3
                                    || ChannelConfig.getChannelId().startsWith("appstoreAppFame")
                                    || ChannelConfig.getChannelId().startsWith("facebookios")) {
                                return -1;
                            }
                            if (!platform.startsWith("txdt") && !ChannelConfig.getChannelId().startsWith("msdk")) {
                                if (platform.startsWith("Qzone") && rt == 3) {
                                    return -1;
                                }
                                if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
                                    handleAction(rt);
                                    valneRen.game.charge.AccountLogin.checkLoginState();

                                    return -1;
                                }
                                if (ChannelConfig.getChannelId().startsWith("PPzhushouIOS")) {
                                    if (rt == 3 || rt != 8) {
                                        return -1;
                                    }
                                } else if (ChannelConfig.getChannelId().startsWith("TongbutuiIOS")) {
                                    if (rt == 3 || rt != 8) {
                                        return -1;
                                    }
                                } else {
                                    if (platform.startsWith("pps") && rt == 3) {
                                        PpsAPI.login();
                                        return -1;
                                    }
                                    if (platform.startsWith("rxbaoruan") && rt == 3) {
                                        return -1;
                                    }
                                    if (platform.startsWith("chinashouyou") && rt == 3) {
                                        ChinashouyouAPI.login();
                                        return -1;
                                    }
                                    if (platform.startsWith("zhihuiyun") && rt == 3) {
                                        valneRen.game.charge.PageState.resetText();
                                        return -1;
                                    }
                                    if (platform.startsWith("xiaomi") && rt == 3) {
                                        valneRen.game.charge.XiaomiPayHelper.startXiaomiLogin();
                                        return -1;
                                    }
                                    if (platform.startsWith("youxitang") && rt == 3) {
                                        YouxitangNewAPI.startLogin();
                                        return -1;
                                    }
                                    if (isWindowsPhone() && !ageConfirmed) {
                                        if (rt == 3 || rt == 5) {
                                            TipDialog.showButtons(("本游戏仅为13岁以上用户提供服务！"), 1);
                                            return -1;
                                        }
                                    } else if ((ChannelConfig.getChannelId().startsWith("facebookFlash")) && platform.equals("g139") && rt == 3) {
                                        valneRen.game.data.SocialData.checkFacebookLogin();
                                        return -1;
                                    }
                                }
                            } else {
                                if (rt == 3 || rt == 10) {
                                    valneRen.game.charge.TencentPayState.startTencentLogin(rt == 3 ? 1 : 2);
                                    return -1;
                                }
                                if (rt != 8) {
                                    valneRen.game.charge.TencentPayState.updatePayState();
                                    return -1;
                                }
                            }
                        }
                    }
                } else if (mode == -100) {
                    handleAction(mode);
                    return -1;
                }

                handleAction(rt);
                return -1;
            }

            StartupScreen.startMode = 0;

            // launch parameters handed over in the flash query string
            String params[] = ExtAPI.split(FlashNormalAPI.getQuerySring(), "Y,Y");

            String channel = "";
            String session = "";
            String userId = "";
            String serverId = "";
            String resUrl = "";
            String serverName = "";
            String serverUrl = "";
            String serverVer = "";
            String lowestVer = "";
            String serverStatus = "";
            String pass_port = "";

            for (int i = 0; i < params.length; i++) {
                int pos = params[i].indexOf("=");

                if (pos >= 0) {
                    String key = params[i].substring(0, pos);
                    String value = params[i].substring(pos + 1);

                    if (key.equals("gbSession")) {
                        session = value;
                    } else if (key.equals("gbUserId")) {
                        userId = value;
                    } else if (key.equals("gbServerId")) {
                        serverId = value;
                    } else if (key.equals("gbServerName")) {
                        serverName = value;
                    } else if (key.equals("gbServerUrl")) {
                        serverUrl = value;
                    } else if (key.equals("gbResUrl")) {
                        resUrl = value;
                    } else if (key.equals("gbServerVer")) {
                        serverVer = value;
                    } else if (key.equals("gbLowestVer")) {
                        lowestVer = value;
                    } else if (key.equals("gbServerStatus")) {
                        serverStatus = value;
                    } else if (key.equals("gbChannel")) {
                        channel = value;
                    } else if (key.equals("gbPassportUrl")) {
                        pass_port = value;
                    } else if (key.equals("gbChargeUrl")) {
                        valneRen.game.charge.DefaultText.value = value;
                    } else if (key.equals("gbSign")) {
                    }
                }
            }

            BaseUtil.println("flash get param=====>");
            BaseUtil.println("channel=" + channel);
            BaseUtil.println("session=" + (session.length() > 0 ? "***" : ""));
            BaseUtil.println("userId=" + userId);
            BaseUtil.println("serverId=" + serverId);
            BaseUtil.println("serverName=" + serverName);
            BaseUtil.println("serverUrl=" + serverUrl);
            BaseUtil.println("resUrl=" + resUrl);
            BaseUtil.println("serverVer=" + serverVer);
            BaseUtil.println("lowestVer=" + lowestVer);
            BaseUtil.println("serverStatus=" + serverStatus);
            BaseUtil.println("passsport=" + pass_port);

            valneRen.GameConfig.setArgs(new String[]{pass_port});
            ChannelConfig.setValue("channel.num", channel);

            String urls[] = ExtAPI.split(resUrl, "Y");
            String preUrl = urls[0];
            String resPath = "/game/" + ChannelConfig.getChannelNum();
            String urlSub[];

            if (urls.length > 1) {
                urlSub = new String[urls.length - 1];

                for (int i = 0; i < urls.length - 1; i++) {
                    urlSub[i] = urls[i + 1];
                }
            } else {
                urlSub = new String[]{resPath + "/res/",
                        resPath + "/other/"};
            }

            int ver = BaseUtil.isDigital(serverVer) ? BaseUtil.intValue(serverVer) : 0;

            int state = BaseUtil.isDigital(serverStatus) ? BaseUtil.intValue(serverStatus) : 4;

            setServerInfo(serverId, serverId, serverName, 0, 0, 0, ver,
                    0, serverUrl, preUrl, urlSub, state, null);

            autoRefreshEnabled = false;
            loginMode = 0;

            sendLoginInfo(valneRen.conn.NetRespPoller.baseUrl, valneRen.conn.NetRespPoller.lastSelectedUrl, ChannelConfig.getChannelNum());

            TipDialog.showMessage(valneRen.data.LocalizedText.getText(1468, "di_联网角色信息", null));
        } else if (sceneState == 2) {

            onRoleAction(handleRole());

            if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
                valneRen.game.charge.AccountLogin.checkRegisterState();
            }

            return -1;
        } else if (sceneState == 3) {

            int rt = updateRoleSelect();

            if (rt == 7) {
                String errStr = null;

                if (roleName.equals("")) {
                    errStr = valneRen.data.LocalizedText
                            .getText(2107, "di_角色名不能空", null)
                            + "!";
                } else if (roleName.length() < 2) {
                    errStr = valneRen.data.LocalizedText
                            .getText(2109, "di_角色名长度二", null)
                            + "!";
                } else if (roleName.length() > 10) {
                    errStr = valneRen.data.LocalizedText
                            .getText(2108, "di_角色名长度十", null)
                            + "!";
                }

                if (errStr != null) {
                    TipDialog.showWarning(errStr);
                    return -1;
                }

                TipDialog.showMessage(valneRen.data.LocalizedText.getText(1461,
                        "di_联网创建角色", null));

                pendingCountry = defaultRoleId;
                saveProgress();

            } else if (rt == 6) {
                if (autoLoginEnabled) {
                    autoLoginEnabled = false;
                }

                accountName2 = "";
                initPage();

                sceneState = 1;

                if (ChannelConfig.getMotherId().startsWith("pps")) {
                    PpsAPI.changeAccount();
                }
            } else if (rt == 5) {
                sceneState = 5;
                loginPhase = 1;
                enterPage();
            }
            return -1;
        } else if (sceneState == 4) {
            onLoginResult(updateLogin());
            return -1;
        } else if (sceneState == 5) {

            int state = stepPhase();

            if (state == 9) {
                PageMain.exitGame();
                return -1;
            }
            handleMenuAction(state);
            return -1;
        } else if (sceneState == 6) {
            onCountryChosen(pollLoginState());
            return -1;
        } else if (sceneState == 7) {
            onPanelAction(pollShiftState());
            return -1;
        } else if (sceneState == 8) {
            int state = handleAccountInput();

            if (state == 0
                    || state == 1) {
                sceneState = 5;
                loginPhase = 3;
                enterPage();
            }
            return -1;
        } else if (sceneState == 9) {
            return handleInput();
        } else if (sceneState == 10) {
            onOptionSelected(handleSettingsInput());
            return -1;
        } else if (sceneState == 11) {
            handleShiftPrompt();
        } else if (sceneState == 14) {
            int rt = ConfirmPage.update();

            if (rt == 0) {
                onLoginResult(0);
                return rt;
            }
            if (rt == 1) {
                sceneState = 4;
                initLoginPage();
                return rt;
            }
            if (rt == 2) {
                backToStart();
            }
            return rt;
        }

        return -1;
    }

}
