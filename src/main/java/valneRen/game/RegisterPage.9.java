package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

public class RegisterPage {
	public static int battleRound;
	public static int formPhase;
	public static boolean countryPending;
	public static int[] noticeBgRect;
	public static short bannerX;
	public static int[] confirmButtonRect;
	public static int[] friendIdList;
	public static short bottomBarX;
	public static int selectedIndex2 = -1;
	public static byte sceneState;
	public static long lastSwitchTime = -1L;
	public static short[] bandEdges;
	public static boolean noticeVisible;

	public static boolean arenaOpenFlag;
	public static boolean alertShown;
	public static String noticeTitle;
	public static String noticeBody;
	public static short[] arenaSlotIds;
	public static byte currentState;
	public static byte dialogAction;
	public static byte countryChooseStage;
	public static byte countryConfirmFlag;
	public static boolean active;
	public static boolean flagReset;
	public static boolean busy2;

	public static byte pendingFlag;
	public static byte commonListMode;

	public static short[] helpBounds;
	public static short[] activationBox;
	public static String[] helpKeys;
	public static short[][] activationButtons;
	public static short[] boundsCache;
	public static byte activationSelected;
	public static String accountText;
	public static int inputWidth;

	public static short[] helpButtonIds;
	public static int activityCount;
	public static int helpStartX;
	public static int helpStartY;
	public static int helpOffsetY;

	public static int panelWidth = 360;
	public static int panelHeight = 240;
	/**
	 * Centred once at class load from the initial 360x240 size. The help branch recomputes
	 * panelX/panelY from resource 8505 before using them.
	 */
	public static int panelX = (BaseUtil.getScreenW() - RegisterPage.panelWidth) / 2;
	public static int panelY = (BaseUtil.getScreenH() - RegisterPage.panelHeight) / 2;
	public static String beginListName = "comlistbeginnewlogin";
	public static int currentTab = 1;
	public static int panelSelection = -1;

	public static final String[] bottomSprites;
	public static final short[] bottomOffsets;
	public static final short[] cloudSpriteIconsB;
	public static final String[] lowerSprites;

	public static String bgSpriteName;
	public static String horseSpriteAltName;
	public static final String[] fireSpriteNames;

	public static String[] bottomSpriteNames;

	// 按 sceneState 及 dialogAction / countryChooseStage / currentState 等子状态分发到各页面的绘制方法
	public static void paintScene() {
		// === 清屏背景 ===
		BasePaint.setColor(GameUi.colors[0]);
		BasePaint.fillRect(0, 0, GameUi.screenW, GameUi.screenH);

		// === 背景精灵 ===
		drawSpriteRow(bannerX, bandEdges[0], cloudSpriteIconsB);

		BaseRes.drawSprite(bottomSprites[0], 0);
		BaseRes.drawSprite(bottomSprites[1], 0);
		BaseRes.drawSprite(fireSpriteNames[4], 0);
		BaseRes.drawSprite(fireSpriteNames[5], 0);
		for (int i = 0; i < bottomSpriteNames.length; i++) {
			BaseRes.drawSprite(bottomSpriteNames[i], 0);
		}
		BaseRes.drawSprite(bgSpriteName, 0);
		BaseRes.drawSprite(horseSpriteAltName, 0);
		for (int i = 0; i < lowerSprites.length; i++) {
			BaseRes.drawSprite(lowerSprites[i], 0);
		}
		// The bottom sprite row sits directly above bandEdges[1], lifted by the height of resource
		// 5524 so its lower edge touches the band.
		drawSpriteRow(bottomBarX, bandEdges[1] - BaseRes.getResHeight(5524, 0), bottomOffsets);
		// 顶部平铺带（上方装饰条，从左到右重复绘制）
		if (bandEdges[0] > 0) {
			// Tiles resource 2975 left to right until the screen width is covered. The loop only
			// ends if the resource width is positive.
			int startXT = 0;
			while (startXT < GameUi.screenW) {
				// The top band is drawn upward from bandEdges[0], offset by the tile height, so
				// the tiles end exactly at the edge.
				BaseRes.drawPng(2975, startXT, bandEdges[0] - BaseRes.getResHeight(2975, 0), 1);
				startXT += BaseRes.getResWidth(2975, 0);
			}
		}

		// 底部平铺带（下方装饰条，从左到右重复绘制）
		if (bandEdges[1] < GameUi.screenH) {
			int startXB = 0;
			while (startXB < GameUi.screenW) {
				// The bottom band starts at bandEdges[1] and grows downward, so no height offset
				// is needed here.
				BaseRes.drawPng(2975, startXB, bandEdges[1], 0);
				startXB += BaseRes.getResWidth(2975, 0);
			}
		}
		BaseRes.drawSprite(fireSpriteNames[0], 0);
		BaseRes.drawSprite(fireSpriteNames[1], 0);
		BaseRes.drawSprite(fireSpriteNames[2], 0);
		BaseRes.drawSprite(fireSpriteNames[3], 0);

		// The version text is hidden only for the "FCM" sub-channel.
		if (!ChannelConfig.getSubChannel().equals("FCM")) {
			drawVersion();
		}
		// === 健康游戏忠告（仅 sceneState 为 1 时） ===
		if (!isLimitedPlatform() && !ChannelConfig.getChannel().startsWith("FanTi") && !ChannelConfig.getSubChannel().startsWith("foreign") && !ChannelConfig.getSubChannel().startsWith("windowsPhone") && sceneState == 1
				) {

			BasePaint.setFont(0, GameUi.fontId);
			BasePaint.setColor(16761125);
			int fontHeight = BasePaint.getFontHeight();
			int screenHeight = BaseUtil.getScreenH();
			// Three text lines, each one font height plus a 2px gap. With a 20px font that is
			// 66px, so on a 480px screen startPanelY is 480 - 66 - 20 = 394.
			int panelHeight = (fontHeight + 2) * 3;
			int startPanelY = screenHeight - panelHeight - 20;
			// msdk 渠道额外上移 100px
				if (ChannelConfig.getSubChannel().startsWith("msdk")) {
					// For msdk the same 66px block is lifted 100px: 480 - 100 - 66 - 5 = 309.
					startPanelY = (BaseUtil.getScreenH() - 100) - panelHeight - 5;
				}
			String text2 = "抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当";
			int textWidth = BasePaint.getStringWidth(text2);
			int offsetX = LayoutHelper.screenWidthOffset(textWidth, 2);
			String title = "健康游戏忠告";
			BasePaint.drawString(title, (BaseUtil.getScreenW() - BasePaint.getStringWidth(title)) / 2, startPanelY, 0);
			int disY = BasePaint.getFontHeight();
			int slotHeight = 2 + disY;
			BasePaint.drawString(text2, offsetX, slotHeight + startPanelY, 0);
			String text3 = "适度游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活";
			BasePaint.drawString(text3, offsetX, slotHeight + startPanelY + BasePaint.getFontHeight() + 2, 0);
			BasePaint.resetDefaultFont();
		}
		// === 按场景状态分发绘制 ===
		if (sceneState == 1) {

		// Any startMode other than 0 or -100 draws the login flow. Otherwise the else branch
		// reports an error and nothing of the login flow is drawn.
		if (StartupScreen.startMode != 0 && StartupScreen.startMode != -100 ) {
			// busy2 时先绘制底层界面再加遮罩
			if (busy2 && dialogAction != 1) {
				// 指定渠道（nine1IOS/m360/xiaomi 等）不绘制登录画面
				if (ChannelConfig.getChannel().equals("nine1IOS")
						|| ChannelConfig.getChannel().equals("appstore")
						|| ChannelConfig.getChannel().equals("m360")
						|| ChannelConfig.getChannel().equals("rx360")
						|| ChannelConfig.getChannel().equals("sogou")
						|| ChannelConfig.getChannel().equals("lenovo")
						|| ChannelConfig.getChannel().equals("xiaomi")
						|| ChannelConfig.getChannel().equals("djgame")
						|| ChannelConfig.getChannel().startsWith("pps")
						|| ChannelConfig.getChannel().startsWith("rxbaoruan")
					|| ChannelConfig.getChannel().startsWith("chinashouyou")
					|| ChannelConfig.getChannel().startsWith("youxitang")) {

				} else {
					// Under busy2 the login screen is painted beneath the dim mask, so the pending
					// state still shows context. dialogAction 1 is excluded because its own branch
					// draws the same screen.
					drawLoginScreen();
				}
				// 半透明黑色遮罩覆盖全屏
				BasePaint.fillAlphaRect(0, 60, 0, 0,
						BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
			// Exactly one sub-page is drawn per frame, chosen by dialogAction. Values with no
			// branch draw nothing here.
			if (dialogAction == 9) {
				drawBackground();
			}else if (dialogAction == 1) {
				// The listed channels and sub-channels get only the buttons; all others get the
				// full login screen.
				if (!ChannelConfig.getChannel().startsWith("tencent")
						&& !ChannelConfig.getChannel().startsWith("XUCZB")
						&& !ChannelConfig.getChannel().startsWith("Nine1")
						&& !ChannelConfig.getChannel().equals("duoku")
						&& !ChannelConfig.getChannel().startsWith("nine1IOS")
						&&!ChannelConfig.getSubChannel().startsWith("appstoreUCZBIOS")
						&&!ChannelConfig.getSubChannel().startsWith("TongbutuiIOS")
						&&!ChannelConfig.getSubChannel().startsWith("PPzhushouIOS")
						&&!ChannelConfig.getSubChannel().startsWith("appstoreAppFame")
						&& !ChannelConfig.getChannel().equals("m360")
					&& !ChannelConfig.getChannel().equals("rx360")
                    && !ChannelConfig.getChannel().equals("sogou")
						&& !ChannelConfig.getChannel().equals("djgame")
						&& !ChannelConfig.getChannel().equals("lenovo")
						&&!ChannelConfig.getSubChannel().startsWith("facebookios")
						&& !ChannelConfig.getChannel().startsWith("pps")
					&& !ChannelConfig.getChannel().startsWith("rxbaoruan")
						&&!(ChannelConfig.getSubChannel().startsWith("facebookFlash") && ChannelConfig.getChannel().equals("g139"))
					&& !ChannelConfig.getChannel().startsWith("chinashouyou")
					&& !ChannelConfig.getChannel().startsWith("zhihuiyun")
						&& !ChannelConfig.getChannel().startsWith("xiaomi")
						&& !ChannelConfig.getChannel().startsWith("youxitang")
						&& !ChannelConfig.getChannel().startsWith("dangleY")) {

					drawLoginScreen();
				}else {
					drawButtons();
				}

			} else if (dialogAction == 2 || dialogAction == 3) {
				GameUi.drawIlluPanel();
			}else if(dialogAction == 4){
				drawActivityPanel(14);
			}else if(dialogAction == 5){
				TipDialog.drawTipBox();
			}else if (dialogAction == 6) {// help
				// The help panel takes its size from its background resource. The shared panel
				// fields are overwritten, so later readers see the help panel size.
				panelWidth = BaseRes.getResWidth(8505, 0);
				panelHeight = BaseRes.getResHeight(8505, 0);

			panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
				panelY = (BaseUtil.getScreenH() - panelHeight) / 2;

				short[] r = helpBounds;

				int panelBgResId = 8505;
				BaseRes.drawPng(panelBgResId, r[0], r[1], 0);
				// The close button switches to its pressed image while a button is pointed. Its X
				// always uses the width of 10352, so both images must share that width.
				int closeButtonId = getPointedButton() >= 0 ? 10352 : 10266;
				int closeButtonX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
				BaseRes.drawPng(closeButtonId, closeButtonX, panelY, 0); // 关闭按钮
				int tabWidth = BaseRes.getResWidth(10174, 0);
				int tabHeight = BaseRes.getResHeight(10174, 0);
				int totalTabWidth = helpBounds[2];
				int tabCount = helpKeys.length;
				// Even spacing between tabs. With total width 400, 3 tabs and tab width 100, the
				// gap is (400 - 300) / 4 = 25.
				int tabSpacing = (totalTabWidth - tabCount * tabWidth) / (tabCount + 1);

				// activityCount holds the tab gap, not a count. The tab and frame X formulas below
				// read it.
				activityCount = tabSpacing;
				helpStartX = helpBounds[0] + tabSpacing;

				// Vertically centres the tab row inside helpBounds.
				int yPadding = (helpBounds[3] - tabHeight) / 2;
				helpOffsetY = yPadding;
				helpStartY = helpBounds[1] + yPadding;

				// 绘制帮助选项
				int iconHeight = BaseRes.getResHeight(helpButtonIds[0], 0);
				int yOffsetLocal = LayoutHelper.resWidthQuotientDiff(10173, 0, BaseRes.getResWidth(10174, 0), 2);

				// 计算文本绘制的Y坐标偏移量
				int textYOffset = LayoutHelper.resHeightQuotient(boundsCache[0], 0, BaseRes.getResHeight(10174, 0) - iconHeight - yOffsetLocal, 2);

				// 当前指引高亮的帮助项
				int selectedId = valneRen.gameHD.AchieveRes.OverlayManager.selectedIndex;
				String selectedKey = valneRen.gameHD.AchieveRes.OverlayManager.selectedGroup;
				// The guide highlight applies only while the active guide group is "NewHelpCmd";
				// otherwise no tab gets a frame.
				if (selectedKey == null || !selectedKey.equals("NewHelpCmd")) {
					selectedId = -1;
				}

				for (int i = 0; i < helpKeys.length; i++) {
					int tabOffset = i * tabWidth;
						BaseRes.drawPng(10174,
								activityCount * i + (helpStartX + tabOffset),
								helpStartY, 0);

					short btn = helpButtonIds[i];
					int btnX = LayoutHelper.productSum(activityCount, i, helpStartX + tabOffset, yOffsetLocal);
					LayoutHelper.drawPngAt(helpStartY, yOffsetLocal, 0, btn, btnX, 0);
					// Tab i starts at helpStartX + i * (gap + tabWidth). With the numbers above,
					// tab 1 sits at helpStartX + 125.
					int tabX = activityCount * i + (helpStartX + tabOffset);
					BaseRes.drawPng(boundsCache[i],
							LayoutHelper.quotientWidthOffset(boundsCache[i], 0, tabWidth, 2, tabX),
							helpStartY + yOffsetLocal + iconHeight + textYOffset + 0 - 10, 0);

					// 选项加框
					if (selectedId == i) {
						// The frame uses the same X as the tab, grown by 3px on each side, so it
						// must follow any change to the tab formula.
						TipDialog.drawFrame(3, helpStartX + ((activityCount + tabWidth)*selectedId) - 3, helpStartY - 3, tabWidth + 6,
								tabHeight + 6);
					}
				}
			} else if (dialogAction == 7) {
				drawLogin();
			} else if (dialogAction == 8) {
				TipDialog.drawTipBox();
			} else if (dialogAction == 11) {
				drawPasswordUpdate();
				TipDialog.drawTipBox();
			} else if (dialogAction == 10) {
				drawPasswordUpdate();
			} else if (dialogAction == 13) {
				// 半透明遮罩覆盖全屏
				BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
				// 绘制面板主背景框
				int[] panelRect = PhoneBindPage.changeWindowRect;
				int bgX = panelRect[0];
				int bgY = panelRect[1];
				int bgWidth = panelRect[2];
				int bgHeight = panelRect[3];
				BaseRes.drawPng(8505, bgX, bgY, 0);

				// 绘制内部框
				int[] inputRect = PhoneBindPage.changeFrameRect;
				TipDialog.drawFrame(5, inputRect[0], inputRect[1], inputRect[2], inputRect[3]);
				// 绘制标题文本
				int titleHeight = BasePaint.getFontHeight();
				String titleText =  valneRen.data.LocalizedText.getText(2851,"di_点击获取验证码提示",null);
				int titleX = bgX;
				int titleWidth = bgWidth;
				int textX = LayoutHelper.colorQuotientTextWidth(14596231, titleText, titleWidth, 2, titleX);
				// Centres the title in the space between the panel top and the inner frame top.
				int textY = (PhoneBindPage.changeFrameRect[1]-bgY-titleHeight)/2+bgY;
				BasePaint.drawString(titleText, textX, textY, 0);

				// 绘制账号输入框
				int[] buttonRect = PhoneBindPage.changeAccountRect;
				int cateWidth = buttonRect[2];
				int cateHeight = buttonRect[3];
				BaseRes.drawPng(8550, buttonRect[0], buttonRect[1], 0);
				String acountText = PhoneBindPage.changeAccount;
				 // textY is reused as the text colour. Empty fields show a placeholder in a
				 // different colour.
				 textY = GameUi.colors[0];
				if(PhoneBindPage.changeAccount.equals("")) {
					acountText = valneRen.data.LocalizedText.getText(1537,"di_标题输入账号",null);
					textY = 3158064;
				}
				BasePaint.setColor(textY);
				BasePaint.drawString(acountText, buttonRect[0] + 10, (cateHeight - titleHeight) / 2 + buttonRect[1], 0);

				int iconX = buttonRect[0] - BaseRes.getResWidth(8655, 0) - 5;
				// 在输入框左侧绘制图标
				LayoutHelper.drawPngQuotientOffset(cateHeight, BaseRes.getResHeight(8655, 0), 2, buttonRect[1], 8655, iconX, 0);

				// 绘制手机号输入框
				int[] phoneRect = PhoneBindPage.changePhoneRect;
				int bindBgHeight = phoneRect[3];
				BaseRes.drawPng(8550, phoneRect[0], phoneRect[1], 0);
				acountText = PhoneBindPage.changePhone;
				textY = GameUi.colors[0];
				if(PhoneBindPage.changePhone.equals("")) {
					acountText = valneRen.data.LocalizedText.getText(2844,"di_输入手机号码",null);
					textY = 3158064;
				}
				BasePaint.setColor(textY);
				int textOffsetX = phoneRect[0] + 10;
				LayoutHelper.drawTextAtOffset(bindBgHeight, titleHeight, 2, phoneRect[1], acountText, textOffsetX, 0);

				// 绘制区号框
				int[] codeRect = PhoneBindPage.changePhoneBoxRect;
				TipDialog.drawFrame(31, codeRect[0], codeRect[1], codeRect[2], codeRect[3]);
				if (PhoneBindPage.changePointerTarget == 6) {
					TipDialog.drawFrame(5, codeRect[0], codeRect[1], codeRect[2], codeRect[3]);
				}

				acountText = PhoneBindPage.changeAreaCode;
				// textY is reused again, this time as the digit height of style 5.
				textY = TipDialog.getCharHeight(5);
				int  size = TipDialog.getCharWidth(5);
				// Centres the area code, reserving one extra character cell. With box width 100,
				// code "86" and digit width 10: (100 - 30) / 2 = 35.
				textX = (codeRect[2]-(acountText.length()+1)*size)/2+codeRect[0];
				int iconY = LayoutHelper.quotientSumSimple(codeRect[3], textY, 2, codeRect[1]);
				iconX = TipDialog.setColorSum(17, 5, textX, iconY) + textX;
				// The code is drawn as a number, so it must be numeric text. BaseUtil.intValue
				// converts it.
				TipDialog.drawNumberValue(5, BaseUtil.intValue(acountText), acountText.length(), iconX, iconY, true);

				// 绘制验证码输入框
				int[] passwordRect = PhoneBindPage.changeCodeRect;
				int phoneHeight = passwordRect[3];
				BaseRes.drawPng(8550, passwordRect[0], passwordRect[1], 0);
				acountText = PhoneBindPage.changeCode;
				textY = GameUi.colors[0];
				if(PhoneBindPage.changeCode.equals("")) {
					acountText = valneRen.data.LocalizedText.getText(2845,"di_输入短信验证码",null);
					textY = 3158064;
				}

				BasePaint.setColor(textY);
				textX = passwordRect[0]+10;
				BasePaint.drawString(acountText, textX, (phoneHeight - titleHeight) / 2 + passwordRect[1], 0);

				// 绘制倒计时文本或重发按钮
				long curTime = BaseUtil.getCurTime();
				long deltaTime = PhoneBindPage.changeResendDeadline - curTime;
				// Once the resend deadline has passed, the active send button is shown. Before
				// that, a label shows the countdown instead.
				if (deltaTime < 0) {
					int[] reconnButton = PhoneBindPage.changeSendRect;
					boolean areaHover = PhoneBindPage.changePointerTarget == 3;
					TipDialog.drawOption(reconnButton[0], (reconnButton[1]), reconnButton[4], reconnButton[2],
							12075, areaHover);

				} else {
					int[] reconnButton = PhoneBindPage.changeSendRect;
					int reconnTextX = reconnButton[0];
					int reconnTextY = reconnButton[1];
					int reconnTextWidth = reconnButton[2];
					int reconnTextHeight = reconnButton[3];

					TipDialog.drawLabel(reconnTextX, reconnTextY, reconnButton[4], reconnTextWidth, "" , true);
					// Whole seconds left, truncated. 4500ms shows 4.
					acountText = (deltaTime / 1000) + valneRen.data.LocalizedText.getText(2846,"di_重发",null);
					BasePaint.setColor(14596231);
					LayoutHelper.drawTextAtOffset(reconnTextHeight, titleHeight, 2, (reconnTextY), acountText, LayoutHelper.textWidthQuotientOffset(acountText, reconnTextWidth, 2, reconnTextX), 0);

				}

				int[] verifyRect = PhoneBindPage.changeVerifyRect;
				boolean verifyHover = PhoneBindPage.changePointerTarget == 4;
				TipDialog.drawOption(verifyRect[0], (verifyRect[1]), verifyRect[4], verifyRect[2],
						12076, verifyHover);
				// 绘制提交按钮
				int[] submitRect = PhoneBindPage.changeSubmitRect;
				boolean submitHover = PhoneBindPage.changePointerTarget == 5;
				TipDialog.drawOption(submitRect[0], (submitRect[1]), submitRect[4], submitRect[2],
						10461, submitHover);

				// 绘制各种子弹窗
				if (PhoneBindPage.changeStep == 1) {
					PhoneBindPage.drawSendingTip();
				} else if (PhoneBindPage.changeStep == 2) {
					PhoneBindPage.drawOperationTip();
				} else if (PhoneBindPage.changeStep == 3) {
					PhoneBindPage.drawAreaList();
				}
			} else if (dialogAction == 14) {
				AgreementPage.draw();
			} else if (dialogAction == 19) {
				NoticePanel.drawNotice();
			} else if (dialogAction == 15) {
				drawPopup();
			}
			else if (dialogAction == 16) {
				runStage();
			}
			else if (dialogAction == 17 || dialogAction == 18) {
				AgreementPage.draw();
			}

		// 统一绘制提示框
    if (TipDialog.closable) {
        // 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
        BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        // 非 active 状态下消息为"联网超时"时，按支付标记切换为对应提示
		if (!active && TipDialog.text.equals(valneRen.data.LocalizedText.getText(1129,"di_联网超时",null))) {
			TipDialog.text = ActionHub.PayFlags.payFlag ? valneRen.data.LocalizedText.getText(1129,"di_联网超时",null) :  valneRen.data.LocalizedText.getText(1619,"di_提示服异重试",null);
		}
        TipDialog.drawTipBox();
    }

		}else {
			ErrorReporter.report(2, 100, TipDialog.tips, false);
		}
		} else if (sceneState == 2) {
			// Stage 8 shows only the tip box, with no country page behind it.
			if (countryChooseStage == 8) {
				TipDialog.drawTipBox();
			} else {
			// Same pattern as the login flow. Stage 1 is excluded because it draws the page
			// itself.
			if (busy2 && countryChooseStage != 1) {
				draw();
				BasePaint.fillAlphaRect(0, 60, 0, 0,
						BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
			// 按 countryChooseStage 分发绘制
			if (countryChooseStage == 1) {
				draw();
			} else if (countryChooseStage == 2 || countryChooseStage == 4) {
				GameUi.drawIlluPanel();
			}  else if (countryChooseStage == 5 || countryChooseStage == 9) {
				AgreementPage.draw();
            } else if (countryChooseStage == 6) {
                drawLogin();
            } else if (countryChooseStage == 7) {
                updateFcmInput();
            } else if (countryChooseStage == 10) {
                NoticePanel.drawNotice();
            }

		// Every scene repeats this step so a closable tip sits on a light mask above its page.
		if (TipDialog.closable) {
			// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			TipDialog.drawTipBox();
		}
			}
		} else if (sceneState == 3) {
			// 按 currentState 分发绘制
			if (currentState == 7) {
				AgreementPage.draw();
			} else {
				if (busy2 && currentState != 1) {
					drawEnterScene();
					BasePaint.fillAlphaRect(0, 60, 0, 0,
							BaseUtil.getScreenW(), BaseUtil.getScreenH());
				}
				if (currentState == 1) {
					drawEnterScene();
				} else if (currentState == 6) {
					drawEnterScene();
					// The load state is read as comma-separated text, with the second field as the
					// percentage. Null means no load is pending, shown as 100.
					String progress = BaseExt.getResLoadState("sc/fiefScene.sc");
					int currentProcess = 100;
					if (progress != null) {
						String[] parts = ExtAPI.split(progress, ",");
						currentProcess = BaseUtil.intValue(parts[1]);
					}

					// 提示文字带当前加载百分比
					TipDialog.text = valneRen.data.LocalizedText.getText(253,"di_联网载入中",null) + "     " + currentProcess + "%";
					TipDialog.drawTipBox();
				} else if (currentState == 5) {

					TipDialog.drawTipBox();
				}
				if (TipDialog.closable) {
					// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
					BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
					TipDialog.drawTipBox();
				}
			}
		} else if (sceneState == 4) {
			drawCountryPanel();
		}
		else if(sceneState == 5){
			if (commonListMode == 1) {
				drawServerList();
			}else if(commonListMode == 2){
				drawServerList();
			}else if(commonListMode == 3){
				// The flag is consumed on the first frame in mode 3.
				if(flagReset) {
					flagReset = false;
				}

			TipDialog.drawTipBox();
			}else {
				drawServerList();
			}

		if (TipDialog.closable) {
			// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			TipDialog.drawTipBox();
		}
		}else if(sceneState == 6){
				drawPage();
		}else if(sceneState == 7){
			if (countryConfirmFlag == 1) {
				drawPasswordUpdate();
			}
		}else if(sceneState == 8){

		int boxX = activationBox[0];
		// The frame starts one style-9 item height below the box top. The height shrinks by the
		// same amount so the bottom edge stays put.
		int boxY = activationBox[1] + TipDialog.getItemHeight(9);
		int boxWidth = activationBox[2];
		int boxHeight = activationBox[3] - TipDialog.getItemHeight(9);
		TipDialog.drawFrame(14, boxX, boxY, boxWidth, boxHeight);

		String text = valneRen.data.LocalizedText.getText(1444,"di_您的激活码",null);
		int labelX = activationBox[0] + 5, labelY = boxY + 5;
		int rightX = activationBox[0] + 5;
		int rightY = labelY;
		TipDialog.drawOutlinedText(text, labelX, labelY, rightX, rightY, activationBox[2], activationBox[3],
				GameUi.colors[0], 0);

		// Button 0 is the account field; 1 and 2 are the option buttons. activationSelected
		// indexes this array.
		TipDialog.drawOption(activationButtons[1][0], activationButtons[1][1], 28, activationButtons[1][2], 3818, activationSelected == 1);
		TipDialog.drawOption(activationButtons[2][0], activationButtons[2][1], 28, activationButtons[2][2], 2547, activationSelected == 2);
		TipDialog.drawLabel(activationButtons[0][0], activationButtons[0][1], 31, activationButtons[0][2], "", activationSelected == 0);
		int groupIndex = 0;

		TipDialog.drawFrame(5, activationButtons[groupIndex][0], activationButtons[groupIndex][1],
				activationButtons[groupIndex][2], activationButtons[groupIndex][3]);
		String account = accountText;
		// The account text is marked as overflowing once its width reaches the field width minus
		// the 10px padding.
		GameUi2.ButtonList.drawButtonState("activityAcc", account, activationButtons[groupIndex][0] + 5, LayoutHelper.quotientSumSimple(activationButtons[groupIndex][3], GameUi.fontHeight, 2, activationButtons[groupIndex][1]), activationButtons[groupIndex][2], BasePaint.getStringWidth(accountText)>=activationButtons[groupIndex][2]-10, GameUi.colors[0]);
		groupIndex = activationSelected;
		// The selection frame is 2px larger than the button on every side.
		TipDialog.drawFrame(3, activationButtons[groupIndex][0]-2, activationButtons[groupIndex][1]-2, activationButtons[groupIndex][2]+2*2,
				activationButtons[groupIndex][3]+2*2);

		} else if (sceneState == 9) {
			drawBackgroundPage();
		} else if (sceneState == 10) {
			startLoading();
		} else if (sceneState == 14) {
			TimePanel.drawPanel();
		}else if(sceneState == 11) {

		if (countryPending) {
			BasePaint.fillAlphaRect(0, 60, 0, 0,
					BaseUtil.getScreenW(), BaseUtil.getScreenH());
		}
         // Pending values 1 to 4 all draw the same tip box.
         if(pendingFlag == 1){
        	 TipDialog.drawTipBox();
         }else if(pendingFlag == 2 || pendingFlag == 3 || pendingFlag == 4) TipDialog.drawTipBox();
         if (TipDialog.closable) {
				// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
				BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());

			TipDialog.drawTipBox();
		}
		}
		// 底部等待提示条
		if (selectedIndex2 >= 0 || lastSwitchTime == 0) {
			int fontHeight = BasePaint.getFontHeight();
			int panelWidth = BaseUtil.getScreenW();
			// slot 高度 = 字体高度 + 8
			int slotHeight = fontHeight + 8;

			// 底部起始Y坐标：屏幕底部向上延伸 slotHeight
			int y = (BaseUtil.getScreenH() - slotHeight);
			BasePaint.fillAlphaRect(0, 70, 0, y, panelWidth, slotHeight);

			String waittingText = valneRen.data.LocalizedText.getText(2993,"di_数据加载耐心等待描述",null);
			LayoutHelper.drawTextAtOffset(slotHeight, fontHeight, 2, y, waittingText, LayoutHelper.colorQuotientTextWidth(13421772, waittingText, panelWidth, 2, 0), 0);
		}

		// The notice and the overlays after it are drawn after every scene, so they sit on top of
		// whatever page is active.
		if (noticeVisible) {
			int sw = BaseUtil.getScreenW();
			int sh = BaseUtil.getScreenH();
			BasePaint.fillAlphaRect(0, 50, 0, 0, sw, sh);
			int[] rect = noticeBgRect;
			BaseRes.drawPng(10406, rect[0], rect[1], 0);
			int btnRes = panelSelection == 0 ? 10352 : 10266;
			int[] sBtn = confirmButtonRect;
			BaseRes.drawPng(btnRes, sBtn[0] - 2, sBtn[1] + 2, 0);
			BasePaint.setColor(13434624);
			String title = noticeTitle;
			int[] rect2 = friendIdList;
			int sw3 = rect2[2];
			int sx = LayoutHelper.textWidthQuotientOffset(title, sw3, 2, rect2[0]);
			int[] rect3 = friendIdList;
			int sy = rect3[1];
			BasePaint.drawString(title, sx, (rect3[3] - BasePaint.getFontHeight()) / 2 + sy, 0);
			short r[] = GameUi2.ButtonList.getButtonRect("importantNotice");
			short dWidth = r[2], dHeight = r[3];
			short dx = r[0], dy = r[1], offy = r[5];
			TipDialog.drawFrame(5, dx - 10, dy - 10, dWidth + 20, dHeight + 20);
			BasePaint.setColor(0xCCCCCC);
			String statble = noticeBody;
			int textTop = dy - offy;
			// drawStringRect returns the bottom Y of the text, so subtracting textTop gives the
			// height the text actually uses.
			int dHeight2 = BasePaint.drawStringRect(statble, dx, textTop, dx, dy, dWidth, dHeight) - textTop;
			// 当文字实际占用高度小于记录高度时更新高度
			if (dHeight2 < r[7]) {
				GameUi2.ButtonList.setButtonHeight("importantNotice", dWidth, dHeight2);
			}
		}
		if (alertShown) {
			AgreementPage.draw();
		}
		if (arenaOpenFlag) {
        AgreementPage.draw();
    }
		// The form-phase tip is drawn last of all and covers everything else.
		if (formPhase == 1) {
        TipDialog.drawTipBox();
    }
	}

}
