package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.GfanAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.XGNEWAPI;
import scriptAPI.extAPI.XUCZBACCAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.game.charge.AccountLogin;
import valneRen.game.data.SocialData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class RegisterPage {
    
    public static short[] cornerIds={0x1BE7,0x1BE8,0x1BE9,0x1BEA,0x1BEB,0x1BEC,0x1BED,0x1BEE};

    public static int panelWidth=360,panelHeight=240;					//窗口尺寸
    public static int panelX=(BaseUtil.getScreenW()-panelWidth)/2,panelY=(BaseUtil.getScreenH()-panelHeight)/2;	//窗口坐标
    public static int headerHeight,footerHeight,pageScrollCol,contentOffsetX;
    public static byte currentState,dialogType;
    public static boolean busy2;
    public static String pageMessage,activityTitle;
    public static String gameHost;
    public static String serverName;
    public static int requiredVersion,challengeCursor;
    public static boolean autoRefreshEnabled=true;
    public static String bindTag;
   
    public static String accountInput="",password="";
    public static int passwordFieldFocus;
    public static long pageTimeout;

    public static byte sceneState;
    public static int activityColumnCount, frameH, activityRowCount;

    public static int arenaRowCount;
    public static int buttonGap2,buttonSize,enterButtonWidth;
    public static int selectedIndex2=-1;
    public static int blinkTick, buttonHeight, cursorIndex, menuIndex;

    public static int loginFormPosition;
    public static String currentAccount = "";
    public static byte MODE_LIST = 1;
    public static byte settingsMode, settingsState;
    public static int[] flagCounters = new int[17];
    public static String chineseLabelA = LocalizedText.getText(1958, "di_\u56fd\u6c49", null);
    public static long defaultRoleId = 1;
    public static String chineseLabelB = LocalizedText.getText(1580, "di_\u8BF7\u9009\u62E9", null);
    public static String extraText;
    
    public static String loginMenuName = "comlistLogin";
    public static String tipText = "lkjklsdjklfjklsjdflkjkls";
    public static String countryNameList[];
    public static String[] cachedUrls;
    public static String[][] challengeIds;
    public static int countryIndex;
    public static byte[][] cachedData;
    public static byte createRoleMode;
    public static byte pageStep;

    public static byte dialogAction;
    public static int pickY;

    public static short backgroundRect2[];
    
    public static void layoutLoginButtons3()
    {
    	updatePanelSize();
    	tipText=LayoutHelper.appendFormattedBuilder(2138,"di_\u60A8\u597D",null,new StringBuilder(),",.");
        arenaRowCount = GameUi.fontHeight * 5 + 3;
        int limit = panelHeight - (buttonGap2 * 3 + 130 + headerHeight + footerHeight);
        if(arenaRowCount > limit)
        {
            arenaRowCount = limit - 10;
        }
        arenaRowCount = panelHeight - BaseRes.getResHeight(10497, 0) - buttonGap2 * 5 - headerHeight - footerHeight;
        TipDialog.measureText(tipText, panelWidth - contentOffsetX * 2 + 10);
        buttonGap2 = (LayoutHelper.resHeightQuotient(10497, 0, BaseRes.getResHeight(10406, 0), 2) - footerHeight - headerHeight) / 3;
		
		
		String ids[]={"PassWrodBangding", "passwordChange", "passwordReturn", "passwordEnterGame"};
        String labels[]={"\u624B\u673A\u7ED1\u5B9A", "\u5BC6\u7801\u4FEE\u6539", "\u8FD4\u56DE", "\u8FDB\u5165\u6E38\u620F"};
		
		// ids, labels and resIds are read by the same index, so any list put in their place must
		// keep all three the same length and order.
		short resIds[]= {(short)8650, (short)8653, (short)8495,(short)8494};
		if(ChannelInfo.getAppName().equals("YueNan"))
        {
			ids = (new String[] {
        			"passwordChange", "passwordReturn", "passwordEnterGame"
            });
            labels = (new String[] {
        			 "\u5BC6\u7801\u4FEE\u6539", "\u8FD4\u56DE", "\u8FDB\u5165\u6E38\u620F"
            });
            resIds = (new short[] {
            		(short)8653, (short)8495, (short)8494
            });
        }
		
		// This block runs after the YueNan check, so for these channel prefixes its lists take the
		// place of whatever was chosen before. AccountData.soundOn alone decides between the
		// three-button and five-button sets.
		if(ChannelInfo.getChannelCode().startsWith("gamebox")||ChannelInfo.getChannelCode().startsWith("g139")||ChannelInfo.getChannelCode().startsWith("king9")||ChannelInfo.getChannelCode().startsWith("king7")){
			if(AccountData.soundOn){
					ids = (new String[]{
	        			"passwordRealName", "passwordReturn", "passwordEnterGame"
	        	});
					
		            labels = (new String[] {
		        			 "\u5b9e\u540d\u8ba4\u8bc1", "\u8fd4\u56de", "\u8fdb\u5165\u6e38\u620f"
		            });
				resIds = (new short[] {
	            		(short)10627, (short)8495, (short)8494
	            });
			}else{
				ids = (new String[]{
	        			"PassWrodBangding", "passwordChange", "passwordRealName", "passwordReturn", "passwordEnterGame"
	        	});
				
	            labels = (new String[]{
	        			"\u624b\u673a\u7ed1\u5b9a", "\u5bc6\u7801\u4fee\u6539", "\u5b9e\u540d\u8ba4\u8bc1", "\u8fd4\u56de", "\u8fdb\u5165\u6e38\u620f"
	            });
				resIds = (new short[]{
	            		(short)8650, (short)8653, (short)10627, (short)8495, (short)8494
	            });
			}
		}
		
		// This check runs after the channel block above, so on these apps, channels and platform
		// codes it replaces even the real-name lists with the three-button set.
		if(ChannelInfo.getAppName().equals("YueNan") 
				||(ChannelInfo.getAppName().startsWith("g139")&&ChannelInfo.getChannelCode().startsWith("googleplay"))
				||(ChannelInfo.getAppName().startsWith("gamebox")&&ChannelInfo.getChannelCode().startsWith("googleplay"))
				||ChannelInfo.getPlatformCode().startsWith("0200010000")
				||ChannelInfo.getPlatformCode().equals("0000500500")
				||ChannelInfo.getPlatformCode().equals("0000500600")
				||ChannelInfo.getPlatformCode().equals("0170190001")
				||ChannelInfo.getAppName().startsWith("zhihuiyun")
				||isWindowsPhone()){
			ids = (new String[] {
        			"passwordChange", "passwordReturn", "passwordEnterGame"
            });
            labels = (new String[] {
        			 "\u5BC6\u7801\u4FEE\u6539", "\u8FD4\u56DE", "\u8FDB\u5165\u6E38\u620F"
            });
            resIds = (new short[] {
            		(short)8653, (short)8495, (short)8494
            });
		}
		
		// The menu is removed before it is added again, so calling this layout more than once
		// never leaves the old items in place.
		MenuStore.removeMenu(loginMenuName, true);
        MenuStore.addFreeMenu(loginMenuName);
		int menuWidth=panelWidth-10;
        int menuInx=contentOffsetX;
		// The gap is spread over ids.length-2 slots, so there must be at least three ids; the
		// lists built above hold three to five. With menuWidth 350, menuInx 20, four ids and
		// buttonSize 60, the gap is (350-40-3*60)/2 = 65.
		int setMargin=(menuWidth-menuInx*2-(ids.length-1)*buttonSize)/(ids.length-2);
		int l = panelX + menuInx+5;
		int menuBottom=panelY +panelHeight;
        int curHeight = menuBottom - headerHeight - buttonGap2;
		// Every button except the last goes on one row, moving right by buttonSize plus the gap.
		// The last one uses type 29 and enterButtonWidth, and sits one buttonGap2 higher than that
		// row.
		for (int i = 0; i < ids.length; i++) {
			if(i < ids.length - 1)
            {
				ButtonList.addButton(ids[i], 28, resIds[i], resIds[i], labels[i], buttonSize);
				MenuStore.addPositionedItem(loginMenuName, ids[i], l ,curHeight);
                l = l + buttonSize+setMargin;
            } else
            if(i == ids.length - 1)
            {
            	// last button ("enter game") is centred in the panel
            	l = LayoutHelper.quotientSumSimple(panelWidth, enterButtonWidth, 2, panelX);
            	ButtonList.addButton(ids[i], 29, resIds[i], resIds[i], labels[i], enterButtonWidth);
                MenuStore.addPositionedItem(loginMenuName, ids[i], l,menuBottom - footerHeight - headerHeight - buttonGap2 * 2);
            }
		}
    }
    
    /**
     * The agreement status decides which state comes next (7 or 1). resetState runs after that and
     * before the saved fields are copied back, so it cannot overwrite them.
     */
    public static void restoreState()
    {
        pageStep = 3;
        if (AgreementPage.getStatus(0) != 0)
        {
            AgreementPage.startAgreement(0, 0, true, true);
            currentState = 7;
        } else
        {
            initLayout2();
            currentState = 1;
        }
        resetState();
        chineseLabelB=extraText;
        pageScrollCol=passwordFieldFocus;
        countryIndex=pickY;
        chineseLabelA=pageMessage;
        defaultRoleId=pageTimeout;
        randomizeRoleName();
    	onPageRequest("bakload", 0, 0);
    }
    
    public static void handleAction(int index){
        String tip="";
        switch(index){
        	case 3://登陆
        		if (!autoRefreshEnabled) {
        			TipDialog.showMessage(LocalizedText.getText(1505, "di_\u63D0\u793A\u901A\u884C\u8BC1\u767B", null));
                    // The wait grows with the number of launch arguments: with two arguments it is
                    // (2+1)*30000 = 90000 ms.
                    TipDialog.timeoutMs = (GameConfig.args.length + 1) * 30000;
                    requestServiceList();
                    return;
        		}
                // The empty-field checks run in this order, so a blank account together with a
                // blank password shows only the combined tip.
                if(accountInput.equals("") && password.equals(""))
                {
                	tip=LocalizedText.getText(1470, "di_\u63D0\u793A\u8D26\u5BC6\u4E0D\u7A7A", null);
                }else
                if(accountInput.equals(""))
                {
                	tip=LocalizedText.getText(1476, "di_\u63D0\u793A\u8D26\u53F7\u4E0D\u7A7A", null);
                } else if (password.equals(""))
                {
                	tip=LocalizedText.getText(2131, "di_\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A", null);
                }else if(BaseUtil.isDigitalOrEn(accountInput)&&BaseUtil.isDigitalOrEn(password))
                {
                    ChatPanel.reset();
                    TipDialog.showMessage(LocalizedText.getText(1505, "di_\u63D0\u793A\u901A\u884C\u8BC1\u767B", null));
                    TipDialog.timeoutMs = (GameConfig.args.length + 1) * 30000;

    				// On this channel, account and password are lower-cased before the 6-20 length
    				// check and the login. A failed check breaks out to the warning at the end,
    				// even though the login message has already been shown.
    				if(ChannelInfo.getChannelCode().startsWith("zhangqu")){
    					accountInput = accountInput.toLowerCase();
    					password = password.toLowerCase();
    					if (accountInput.length() < 6 || accountInput.length() > 20) {
                            tip="\u8d26\u53f7\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4";
                        }else if (password.length() < 6 || password.length() > 20) {
                            tip="\u5bc6\u7801\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4";
                        }else{
                        	AccountLogin.loginWithAccount(accountInput, password);
                        	return;
                        }
    					break;
    				}
    				// Every other channel that passes the character check asks for the service
    				// list here instead of logging in directly.
    				requestServiceList();
    				return;
                } else
                {  
                	tip="账号或者密码不符合规范！";
                }
                break;
        	case 4://注册
        		if(ChannelInfo.getAppName().startsWith("jifengy")){
        			GfanAPI.zhuce();
        			return;
        		}
        		// Registration first asks for the real-name switch. The dialog cannot be closed
        		// and pageStep 2 waits for the reply, with createRoleMode set to 8.
        		AccountController.requestRealnameSwitch(ChannelInfo.getPlatformCode(), GameConfig.getClientInfo());
				TipDialog.showMessage(LocalizedText.getText(2808, "di_\u8054\u7F51\u6570\u636E\u8F7D\u5165\u4E2D", null));
                TipDialog.closable = false;
                createRoleMode = 8;
                pageStep = 2;
                return;
        	case 5://游客
        		// These apps, and then any platform matched by isLimitedPlatform, get a warning in
        		// place of guest entry.
        		if (ChannelInfo.getAppName().equals("dangleY")
        				||ChannelInfo.getAppName().equals("jifengy")
        				||ChannelInfo.getAppName().equals("baiduy")
        				||ChannelInfo.getAppName().equals("zhihuiyun")) {
        			tip=LocalizedText.getText(68, "di_\u63D0\u793A\u672A\u5F00\u653E", null);
        			break;
        		}


				if(isLimitedPlatform()) {
                    tip="T\u1ea1m th\u1eddi ch\u01b0a m\u1edf";
					break;
				}

				// This channel creates a random account right away and never opens the agreement.
				if(ChannelInfo.getChannelCode().startsWith("zhangqu")){
					AccountLogin.registerRandomAccount();
					return;
				}
        		AgreementPage.startAgreement(0, 1, true, true);
        		dialogAction = 14;
        		
        		return;
        	case 7://游戏设置
        		pageStep=10;
        		settingsMode = MODE_LIST;
        		layoutSettingsMenu();
        		return;
        	case 8://退出游戏
        		// On these two platform codes, exit does nothing at all.
        		if (ChannelInfo.getPlatformCode().equals("0000500500")
        				||ChannelInfo.getPlatformCode().equals("0170190001")) {
            		return;
            	}
        		// Channels with their own SDK exit return before the in-game confirm dialog. Only
        		// the remaining channels set busy2 and dialogAction 5.
        		if(ChannelInfo.getAppName().startsWith("XUCZB"))
                {
                    XUCZBACCAPI.exit();
                    return;
                }
                if(ChannelInfo.getAppName().startsWith("dangleY"))
                {
                    DangleYAPI.downJoyExit();
                    return;
                }
                if(ChannelInfo.getAppName().startsWith("lenovo"))
                {
                    LenovoAPI.exit();
                    return;
                }
                if(ChannelInfo.getAppName().startsWith("youxitang"))
                {
                    YouxitangNewAPI.exit();
                    return;
                }
                if(ChannelInfo.getAppName().startsWith("xiaomi"))
                {
                    XiaomiAPI.exit();
                    return;
                }
                if(ChannelInfo.getAppName().startsWith("Nine1") || ChannelInfo.getAppName().startsWith("duoku"))
                {
                    BaiduAPI.gameExit();
                    return;
                }
        		busy2=true;
        		dialogAction = 5;
        		TipDialog.showButtons(LocalizedText.getText(1953, "di_\u63D0\u793A\u9000\u51FA\u6E38\u620F", null),0);
        		TipDialog.closable = false;
        		return;
        	case 11://用户协议
        		busy2 = true;
        		dialogAction = 17;
        		AgreementPage.startAgreement(0, 1, false, true);
        		return;
        	case 12://隐私协议
        		busy2 = true;
        		dialogAction = 18;
        		AgreementPage.startAgreement(1, 1, false, true);
        		return;
        	case 13://适龄提示
        		busy2 = true;
        		dialogAction = 19;
        		NoticePanel.showNotice(LocalizedText.getText(3081, "di_\u9002\u9F84\u63D0\u793A\u5185\u5BB9", null));
        		return;
        	case -100:
                if(ChannelInfo.getAppName().equals("nine1IOS")){
                    return;
                }
                if(ChannelInfo.getAppName().equals("XUCZB"))
                {
                    if(!ChannelInfo.getChannelCode().equals("UCZBIOS"))
                    {
                        ChannelInfo.getChannelCode().equals("UCDWSGIOS");
                    }
                    return;
                }
                if(ChannelInfo.getChannelCode().equals("appstoreUCZBIOS") || ChannelInfo.getChannelCode().equals("TongbutuiIOS") || 
                	ChannelInfo.getChannelCode().equals("PPzhushouIOS"))
                {
                    return;
                }
                if(ChannelInfo.getChannelCode().startsWith("facebookFlash") && ChannelInfo.getAppName().equals("g139"))
                {
                    SocialData.syncFacebookLogin();
                }
                return;
        	default:
        		return;
        }
        // Only cases that break get here; every other case returns without a warning.
        TipDialog.showWarning(tip);
        
    }
    
    /**
     * Every path returns -1. The result only says that the page has taken over, either with a
     * dialog, a load or a transfer request.
     */
    public static int checkUpdateAndLogin(){
		// With countryIndex 2, challengeIds[0] must be present and not empty, or nothing else is
		// done.
		if(countryIndex == 2 && (challengeIds == null || challengeIds[0] == null || challengeIds[0].length == 0))
			return -1;
        // The fields are read into locals first, and every step after that uses those locals.
        String bindTagTemp = bindTag;
        int requiredVer = requiredVersion;
        int ver = challengeCursor;
        String serverNameTemp = serverName;
        String gameHostTemp = gameHost;
        String coutryNameTemp[] = countryNameList;
        int idx = loginFormPosition;
        String tipTemp = activityTitle;
        
        XGNEWAPI.init();
        XGNEWAPI.bindAccount(NetRespPoller.sessionToken);
        XGNEWAPI.bindTag(bindTag);
        GameConfig.sessionId = gameHostTemp;
        GameConfig.token = tipTemp;
        // A required version newer than the client always opens the update dialog (dialogType 5),
        // before idx is looked at.
        if(requiredVer > GameConfig.getVersionNum()){//有新版本
            dialogType = 5;
            String str8[] = {
                "update", TipDialog.tipReturn
            };
            short trunkIds[] = {
                3295, 2547
            };
            String labels[] = {
            		"\u7248\u672c\u66f4\u65b0", "\u8fd4\u56de"
            };
            TipDialog.openDialog(LocalizedText.getText(1515, "re_\u63D0\u793A\u66F4\u6700\u65B0\u7248", new String[][] {
                    new String[] {
                        "\u5f53\u524d\u7248\u672c", GameConfig.getFullVersion()
                    }, new String[] {
                        "\u6700\u65b0\u7248\u672c", LayoutHelper.concatIntString(ver, "")
                    }
            }), str8, trunkIds, labels, 0);
        } else if (idx != 0) {
        	GameConfig.sessionId = gameHostTemp;
        	GameConfig.setServerUrl(serverNameTemp);
        	
            GameConfig.mode = ver;
            // The nickname is only built when the list has a third entry, so shorter lists leave
            // playerNickname as it was.
            if(coutryNameTemp.length >= 3)
            	GameSettings.playerNickname = LayoutHelper.appendTextPair(new StringBuilder(),coutryNameTemp[2], "HDScript/");
            String tip1;
            if(idx == 0) {
            	tip1 = AccountController.optionTexts[32];
            } else if(idx == 1) {
                tip1 = AccountController.optionTexts[33];
            } else if(idx == 2) {
                tip1 = AccountController.optionTexts[34];
            } else
            {
                // offer the optional update at most once a week
                if (ver > GameConfig.getVersionNum() && PageMain.getCurTime()-GameSettings.gameIdStamp >= 7*24*3600*1000) {
                    GameSettings.saveGameIdStamp(PageMain.getCurTime());
                    dialogType = 5;
                    String str8[] = {
                        "update", TipDialog.tipReturn
                    };
                    short trunkIds[] = {
                        3295, 2547
                    };
                    String labels[] = {
                    		"\u7248\u672c\u66f4\u65b0", "\u8fd4\u56de"
                    };
                    TipDialog.openDialog(LocalizedText.getText(1515, "re_\u63D0\u793A\u66F4\u6700\u65B0\u7248", new String[][] {
                            new String[] {
                                "\u5f53\u524d\u7248\u672c", GameConfig.getFullVersion()
                            }, new String[] {
                                "\u6700\u65b0\u7248\u672c", LayoutHelper.concatIntString(ver, "")
                            }
                    }), str8, trunkIds, labels, 0);
                    return -1;
                }
                // The cached URLs and data are cleared only after beginLoad has been started.
                sceneState = 1;
                beginLoad();
                cachedUrls = null;
                cachedData = null;
                return -1;
            }
            TipDialog.showWarning(tip1);
            return -1;
        } else {
            GameConfig.channelId = serverNameTemp;
            TipDialog.showMessage(LocalizedText.getText(1465, "di_\u8054\u7f51\u8f6c\u670d\u89d2\u8272", null));
            requestTransferRoles(bindTagTemp);
        }
        return -1;
    }
    
    /**
     * content must not be null. The exact text "-1" means failure; any other text is shown as an
     * illustration in a dialog that cannot be closed.
     */
    public static void handleServerResponse(String content)
    {
    	if (content.equals("-1")) {
    		TipDialog.showWarning(LocalizedText.getText(1526, "di_\u63D0\u793A\u83B7\u53D6\u5931\u8D25", null));
    	} else {
	        TipDialog.closable = false;
	        dialogType =4;
	        reloadScreenSize();
	        GameUi.showIllu(content, 0);
	    }
    }
    
    public static void layoutSettingsMenu()
    {
    	updatePanelSize();
        activityColumnCount = BaseRes.getResWidth(10407, 0);
        frameH = BaseRes.getResHeight(10407, 0);
        int curH = TipDialog.getItemHeight(8);
        String strs[] = {
            "gameset_sure", "gameset_huifu", "gameset_return"
        };
        // The list is removed here and again just before addList, so a relayout never stacks a
        // second "gameset" list.
        ScrollList.removeList("gameset");
        int boxY =panelY+10;
        int boxWH=panelHeight-20;
        MenuStore.removeMenu("gameset", true);
        ButtonList.addButton(strs[0], 28, 10543, 10543, "", activityRowCount);	//添加"确实"按钮
        ButtonList.addButton(strs[1], 28, 10544, 10544, "恢复", activityRowCount);					//添加"恢复"按钮
        ButtonList.setButtonSize(strs[2], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));//设置返回按钮
        
        short aws[] = {
            (short)((BaseUtil.getScreenW() - activityColumnCount) / 2), (short)((BaseUtil.getScreenH() - frameH) / 2), (short)BaseRes.getResWidth(10407, 0), (short)BaseRes.getResHeight(10407, 0)
        };
        ScrollList.removeList("gameset");
        ScrollList.addList("gameset", aws);//添加列表
        int listIndex = ScrollList.findIndex("gameset");
        ScrollList.modes[listIndex] = 1;
        // There are 17 rows, matching the length of flagCounters and the indexes read from
        // GameSettings.infoBytes. All three counts must change together.
        for(int i = 0; i < 17; i++)
            ScrollList.addItem("gameset", BaseRes.getResHeight(10444, 0)+10);

        for(int j = 0; j < 17; j++)
        {
            flagCounters[j] = GameSettings.infoBytes[j];
            ButtonList.setButtonSize(LayoutHelper.concatStringInt("gameset_", j), activityColumnCount / 2, frameH / 7);
        }

        // Buttons are placed only when addFreeMenu returns 0. Otherwise they keep their earlier
        // positions.
        if(MenuStore.addFreeMenu("gameset") == 0)
        {
        	// curH now holds the row for the confirm and restore buttons: one item height above
        	// the bottom of the box, with boxY = panelY+10 and the box height panelHeight-20.
        	curH = boxY +boxWH- curH;
            MenuStore.addPositionedItem("gameset", strs[0], activityRowCount/2+panelX, curH);
            MenuStore.addPositionedItem("gameset", strs[1],panelX+ panelWidth-activityRowCount*3/2, curH);
            MenuStore.addPositionedItem("gameset",strs[2],panelX+ panelWidth-BaseRes.getResWidth(10352, 0), panelY);
        }
        settingsState = 0;
    }
}
