package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.gameHD.TipPanel;

import app.text.LayoutHelper;

/**
 * 注册页
 */
public class RegisterPage {

    // 当前绘制的层
    public static int loadStep;
    public static int blinkTick;
    public static int commonListRowIndex; //列表行标
    public static short[] panelOrigin; //密码坐标
    public static int activeTab; // 激活页签
    public static int realnameOffsetY; //贴图绘制偏移
    public static short[] realnameOrigin; // 真实姓名坐标
    public static byte introStep; // 背景过渡帧数
    public static long introLastTime; // 背景过渡的上一个时间戳
    public static int[] arenaIdList;
    public static boolean alertShown;
    public static short[] backgroundRect2;
    public static short[] accountRect;
    public static short[][] activationButtons; // 激活码按钮信息
    public static byte activationSelected; // 激活码选中的
    public static int layoutOffsetX;
    public static String accountText; // 注册帐号
    public static int inputHeight;
    // 激活码页面坐标
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static int layoutOffsetY;
    public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;

    // beginpage注册账号
    public static String beginListName = "comlistbeginnewlogin";
    public static String accountInput = "";
    public static String password = "";
    /** 闪屏logo特效 */
    public static short[] cornerIds = {
            7143, 7144, 7145, 7146, 7147, 7148,
            7149, 7150
    };
    public static short[] beginButtonRect = null; // 版本自适应确定按钮区域

    /**
     * 提示框是否打开
     */
    public static boolean dirty2 = false;

    public static int currentTab = 1;

    // FCM防沉迷信息
    public static String fcmListId = "commonlistFCMMain";
    public static String[] fcmInputValues = { "", "" };

    //修改密码
    public static String passwordChangeListKey = "comlistpasswordchange";
    public static String[] passwordFieldValues = {"","","",""}; // 四个都是密码

    //修改真实姓名
    public static String passwordListName = "comlistpasswordrealname";
    public static String[] passwordInputValues = {"",""}; // 两个真实姓名

    public static int buttonResId; // 自适应机型的Button资源

    public static int handleAccountInput() {
        // 输入帐号
        String result = BaseInput.getText("activityAcc");
        if (result != null && !result.equals("") && !result.equals(accountText)) {
            accountText = result;
        }

        // 输入键盘
        if (BaseInput.isPointerAction(1, activationButtons[0][0], activationButtons[0][1],
                activationButtons[0][2], activationButtons[0][3])) {
            BaseInput.showText("activityAcc", LocalizedText.getText(1541, "", null), accountText, 0,
                    0, 32, 0, false);
        } else if (BaseInput.isPointerAction(1, activationButtons[1][0], activationButtons[1][1],
                activationButtons[1][2], activationButtons[1][3])) { // 确认

            activationSelected = 1;
            BaseInput.clearState();
            return startConnect();

        } else if (BaseInput.isPointerAction(1, activationButtons[2][0], activationButtons[2][1],
                activationButtons[2][2], activationButtons[2][3])) { // 返回
            activationSelected = 2;
            BaseInput.clearState();
            return 0;
        } else if (BaseInput.isSingleKeyPressed(65536)) {
            // 执行当前选中项
            BaseInput.clearState();

            if (activationSelected == 0) {
                BaseInput.showText("activityAcc", LocalizedText.getText(1541, "", null),
                        accountText, 0, 0, 32, 0, false);
            } else if (activationSelected == 1) {
                return startConnect();
            } else if (activationSelected == 2) {
                return 0;
            }
        } else if (BaseInput.isSingleKeyPressed(1)) {
            // 选中项上移，循环
            if (activationSelected == 0) {
                activationSelected = 2;
            } else {
                activationSelected = (byte) (activationSelected - 1);
            }
        } else if (BaseInput.isSingleKeyPressed(2)) {
            // 选中项下移，循环
            if (activationSelected == 2) {
                activationSelected = 0;
            } else {
                activationSelected = (byte) (activationSelected + 1);
            }
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            BaseInput.clearState();
            return startConnect();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        BaseInput.clearState();
 
        return -1;
    }

    /**
     * 游戏标题信息区域处理
     * 
     * @return
     */
    public static int handleBeginPage() {
        String result;
        // 输入帐号
        result = BaseInput.getText("beginAccountInput");
        if (!result.equals("")) {
            accountInput = result;
        }
        // 输入密码
        result = BaseInput.getText("beginpasswordInput");
        if (!result.equals("")) {
            password = result;
        }

        int state = CommonPage.pollInput();
        if (state == 0) {
            String res;
            if (activeTab == 0 && GameUi2.MenuStore.getSelectedIndex(beginListName) == GameUi2.MenuStore.getItemCount(beginListName) - 1) {
                if (BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                }
            }
            res = GameUi2.MenuStore.update(beginListName, activeTab == 0 ? 3 : 2);
            if (res.endsWith("2")) {
                state = 2;
            } else if (res.endsWith("1")) {
                activeTab = 0;
            }

        }

        if (state == 2 && (activeTab == 0)) {
            if (GameUi2.MenuStore.getSelectedIndex(beginListName) == 0) {
                String tips = LocalizedText.getText(1366, "", null);
                if (ChannelConfig.getMotherId().equals("jifengy")) {// 该母包登陆不显示提示
                    tips = "";
                }
                if(ChannelConfig.getChannelId().startsWith("zhangqu")){
                BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0,"beginAccountInput", tips, accountInput, 0, 6, 19, 0, false);
                }else{
                BaseExt.getCurPatForm();
                BaseInput.showText(0,"beginAccountInput", tips, accountInput, 0, 3, 16, 3, false);
                }

            } else if (GameUi2.MenuStore.getSelectedIndex(beginListName) == 1) {
				if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
					BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "beginpasswordInput", LocalizedText.getText(1367, "", null), password, 0, 6, 19,
							0, true);
				} else {
					BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "beginpasswordInput", LocalizedText.getText(1367, "", null), password, 0, 6, 12,
							3, true);
				}
            } else {
                byte selectedIndex = GameUi2.MenuStore.getSelectedIndex(beginListName);
                if (selectedIndex == 8 && isWindowsPhone()) {
					return 9;
				} else if(selectedIndex==9){
					return 11;
				} else if(selectedIndex==10){
					return 12;
				} else if(selectedIndex==11){
					return 13;
				} else {
					return selectedIndex;
				}
            }
        }// 键盘输入结果end
        return -1;
    }

    public static void runLoadStep() {
        if (loadStep == 0) {
            CommonPage.drawTipBox();
        } else if (loadStep == 1) {
            StepPage.run();
        } else if (loadStep == 2) {
            runLoadPage();
        }
    }

    // 注册账号部分
    public static int updateBegin() {
        if (dirty2) {
            int result = NoticePanel.handleNoticeInput();
            if (result == 0) {
                dirty2 = false;
            }
            return -1;
        }

        if (BaseInput.isPointAction(1, arenaIdList[0], arenaIdList[1], arenaIdList[2],
                arenaIdList[3])) {
            dirty2 = true;
            String text = LocalizedText.getText(3081, "", null);
            NoticePanel.showNotice(text);
            BaseInput.clearState();
            return -1;
        }
        if (BaseInput.isPointAction(1, beginButtonRect[0], beginButtonRect[1], beginButtonRect[2],
                beginButtonRect[3])) {
            BaseInput.clearState();
            return 0;
        }

        BaseRes.runSprite("beginInto_logo"); // 因为无法自行播放，故写此。

        final long dp = PageMain.getCurTime() - introLastTime;
        // 停顿3000ms后重新开始，每45ms切换一帧
        if (introStep == -1 && dp >= 3000L) {
            introStep = 0;
        } else {
            if (introStep < 0 || dp < 45L) {
                return -1;
            }
            introStep++;
            if (introStep == cornerIds.length) {
                introStep = -1;
            }
        }
        introLastTime = PageMain.getCurTime();
        return -1;
    }

	/**
	 * 获取关闭按钮的指针状态
	 * 
	 * @return 0、1、2为对应的指针状态, -1表示没有
	 */
	public static int getPointedButton() {
		int curPatForm = BaseExt.getCurPatForm();
		int gapX = 40;
		int bottomPad;
		int gapY;
		int extraWidth;
		if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
			bottomPad = 8;
			gapY = 40;
			extraWidth = 40;
		} else {
			bottomPad = 0;
			gapY = 0;
			gapX = 0;
			extraWidth = 0;
		}
		if (TipPanel.isInPanel(
				LayoutHelper.resWidthDiff(buttonResId, 0, panelX + panelWidth, gapX),
				panelY - gapY,
				LayoutHelper.resWidthSum(buttonResId, 0, gapX, extraWidth),
				BaseRes.getResHeight(buttonResId, 0) + gapY + bottomPad)) {
			return 0;
		}
		if (TipPanel.isPointerIn(
				LayoutHelper.resWidthDiff(buttonResId, 0, panelX + panelWidth, gapX),
				panelY - gapY,
				LayoutHelper.resWidthSum(buttonResId, 0, gapX, extraWidth),
				BaseRes.getResHeight(buttonResId, 0) + gapY + bottomPad)) {
			return 1;
		}
		if (TipPanel.isPointerHeld(
				LayoutHelper.resWidthDiff(buttonResId, 0, panelX + panelWidth, gapX),
				panelY - gapY,
				LayoutHelper.resWidthSum(buttonResId, 0, gapX, extraWidth),
				BaseRes.getResHeight(buttonResId, 0) + gapY + bottomPad)) {
			return 2;
		}
		return -1;
	}

    /**
     * 绘制密码修改
     */
    public static void drawPasswordUpdate() {
        // 过渡背景
        panelWidth = BaseRes.getResWidth(10455, 0);
        panelHeight = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY=(BaseUtil.getScreenH() - panelHeight) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        // 左侧list列表
        GameUi2.MenuStore.drawMenu(passwordChangeListKey, true, false);


        BaseRes.drawPng(10456, panelOrigin[0] + 10, panelOrigin[1] + commonListRowIndex, 0);
        // 右侧功能
        String[] inputItemKeys = { "passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3", "passwordUpdateInput4", "passwordUpdateSure",
                "passwordUpdateRetrun",
                };
        
        //输入框背景+四个输入框标题
        short[] icons = { 10463, 10457, 10458, 10459, 10460};
        BaseRes.drawPng(icons[0], GameUi2.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[0]) - 10, GameUi2.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[0]), 0);
        BaseRes.drawPng(icons[0], GameUi2.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[1]) - 10, GameUi2.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[1]), 0);
        BaseRes.drawPng(icons[0], GameUi2.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[2]) - 10, GameUi2.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[2]), 0);
        BaseRes.drawPng(icons[0], GameUi2.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[3]) - 10, GameUi2.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[3]), 0);
        
        final int closeButtonResId = getPointedButton() >= 0 ? 10352 : 10266;
        // 绘制关闭按钮
        BaseRes.drawPng(closeButtonResId, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        
        //绘制输入框
        for(int i=0; i<4; i++ ){
        	BaseRes.drawPng(icons[i+1], panelOrigin[0], GameUi2.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[i]) + (inputHeight - BaseRes.getResHeight(icons[i+1], 0))
                    / 2, 0);
        }
        
        //绘制闪烁
        // 正在输入中, 添加闪烁效果
        blinkTick++;
		if (GameUi2.MenuStore.getSelectedIndex(passwordChangeListKey) >= 0 && GameUi2.MenuStore.getSelectedIndex(passwordChangeListKey) < 4) {
			if (blinkTick % 40 < 20) {
				if (blinkTick > 300) {
					blinkTick = 0;
				}

				byte selectedIndex = GameUi2.MenuStore.getSelectedIndex(passwordChangeListKey);
				String testTxt = "";
				if (!passwordFieldValues[selectedIndex].equals("")) {
					testTxt = "";
				} else {
					testTxt = passwordFieldValues[selectedIndex];
				}
				
				if (BaseExt.getCurPatForm() == 3) {
					testTxt = "";
					for (int i = 0; i < passwordFieldValues[selectedIndex].length(); i++) {
						testTxt = LayoutHelper.concatText(testTxt, "");
					}
				}

				// 下面这段长字符串处理是为了防止文字输入超过输入框的范围
				// 条件表达式限制文字宽度
				BasePaint.drawString(
						"|",
						(selectedIndex == 0 ? (GameUi2.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[GameUi2.MenuStore.getSelectedIndex(passwordChangeListKey)]) - 5
								+ (BasePaint.getStringWidth(passwordFieldValues[0]) > BaseRes.getResWidth(icons[0], 0) - 15 ? BaseRes
										.getResWidth(icons[0], 0) - 15 : BasePaint.getStringWidth(passwordFieldValues[0])))
								: (GameUi2.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[GameUi2.MenuStore.getSelectedIndex(passwordChangeListKey)]) - 5
										+ (BasePaint.getStringWidth(testTxt) > BaseRes
												.getResWidth(icons[0], 0) - 15 ? BaseRes
												.getResWidth(icons[0], 0) - 15 : BasePaint.getStringWidth(testTxt)))),
						GameUi2.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[GameUi2.MenuStore.getSelectedIndex(passwordChangeListKey)])
								+ (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
			}

		}
    
		//绘制输入框文字
		for(int i=0; i<4; i++ ){
			String txt = i == 0 ? passwordFieldValues[i] : (!passwordFieldValues[i].equals("") ? "******" : passwordFieldValues[i]);
		      if (BaseExt.getCurPatForm() == 3) {
		            txt = "";
		            for (int j = 0; j < passwordFieldValues[i].length(); j++) {
		                    txt = LayoutHelper.concatText(txt, "");
		            }
		        }
			
			CommonPage.drawTextBox(
					txt,
					GameUi2.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[i]) - 5,
					LayoutHelper.fontHeightRemainderOffset(BaseRes.getResHeight(4434, 0), 2,
							GameUi2.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[i]), 5), BaseRes.getResWidth(icons[0], 0) - 15,
					GameUi.textColor[0]);
		}
		
    }
    
    /**
     * 绘制真实姓名修改
     */
    public static void drawRealnameUpdate() {
        panelWidth = BaseRes.getResWidth(10455, 0);
        panelHeight = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY=(BaseUtil.getScreenH() - panelHeight) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        //通用列表
        GameUi2.MenuStore.drawMenu(passwordListName, true, false); 
        
        // 题目
        String title = LocalizedText.getText(3075, "", null);
        int tipWidth=panelWidth- (realnameOrigin[0]-panelX)*2;
        CommonPage.drawOutlinedText(title,realnameOrigin[0], panelY+realnameOffsetY,realnameOrigin[0], panelY+realnameOffsetY,tipWidth,LayoutHelper.fontHeightScaledPlus(2, 2), 8708054,19736);
        
        // 右侧功能
        String[] inputItemKeys = {
        		"passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure","passwordRealnameRetrun", 
        		};
        //两个输入框标题
        short[] labelIcons = { 10632, 10633};
        //输入框
        BaseRes.drawPng(10654, GameUi2.MenuStore.getItemX(passwordListName, inputItemKeys[0]) - 10, GameUi2.MenuStore.getItemY(passwordListName, inputItemKeys[0]), 0);
        BaseRes.drawPng(10654, GameUi2.MenuStore.getItemX(passwordListName, inputItemKeys[1]) - 10, GameUi2.MenuStore.getItemY(passwordListName, inputItemKeys[1]), 0);
         final int closeButtonResId = getPointedButton() >= 0 ? 10352 : 10266;
        // 绘制关闭按钮
        BaseRes.drawPng(closeButtonResId, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        
        
        //绘制输入框
        for(int i=0; i<2; i++ ){
        	BaseRes.drawPng(labelIcons[i], realnameOrigin[0], GameUi2.MenuStore.getItemY(passwordListName, inputItemKeys[i]) + (inputHeight - BaseRes.getResHeight(labelIcons[i], 0))
                    / 2, 0);
        }
        
        //绘制闪烁
       blinkTick++;
       if (GameUi2.MenuStore.getSelectedIndex(passwordListName) == 0 && blinkTick % 40 < 20) {
			if (blinkTick > 300) {
				blinkTick = 0;
			}
			BasePaint.drawString("|", (GameUi2.MenuStore.getItemX(passwordListName, inputItemKeys[GameUi2.MenuStore.getSelectedIndex(passwordListName)]) - 5
					+ (BasePaint.getStringWidth(passwordInputValues[0]) > BaseRes.getResWidth(10654, 0) - 15 ? BaseRes
							.getResWidth(10654, 0) - 15 : BasePaint.getStringWidth(passwordInputValues[0]))),
					GameUi2.MenuStore.getItemY(passwordListName, inputItemKeys[GameUi2.MenuStore.getSelectedIndex(passwordListName)])
							+ (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
				
			 
		} else if (GameUi2.MenuStore.getSelectedIndex(passwordListName) == 1) {
			if (blinkTick % 40 < 20) {
				if (blinkTick > 300) {
					blinkTick = 0;
				}
				BasePaint.drawString("|", (GameUi2.MenuStore.getItemX(passwordListName, inputItemKeys[GameUi2.MenuStore.getSelectedIndex(passwordListName)]) - 5
						+ (BasePaint.getStringWidth(passwordInputValues[1]) > BaseRes.getResWidth(10654, 0) - 15 ? BaseRes
								.getResWidth(10654, 0) - 15 : BasePaint.getStringWidth(passwordInputValues[1]))),
						GameUi2.MenuStore.getItemY(passwordListName, inputItemKeys[GameUi2.MenuStore.getSelectedIndex(passwordListName)])
								+ (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
			
			
		}
    
		}
		//绘制输入框文字
		int width = BaseRes.getResWidth(10654, 0);
		for(int i=0; i<2; i++ ){
			int x = GameUi2.MenuStore.getItemX(passwordListName, inputItemKeys[i]) - 5;
			int tmpY = GameUi2.MenuStore.getItemY(passwordListName, inputItemKeys[i]);
			int y = LayoutHelper.fontHeightRemainderOffset(BaseRes.getResHeight(4434, 0), 2, tmpY, 5);
			String txt = passwordInputValues[i];
			if (txt.equals("")) {
				BasePaint.setColor(0x303030);
				int temp = (i == 0 ? 3077 : 3078);
				String imgText = LocalizedText.getText(temp, "", null);
				LayoutHelper.drawTextScaled(imgText, width, 2, x, imgText, y, 0);
			} else {
				CommonPage.drawTextBox(
						txt,
						 x, y, width - 15,
						GameUi.textColor[0]);
			}
		}
    
	}

    public static int handleFcmInput() {
        int state = CommonPage.pollInput();
        if (state == 0) {
            String res = GameUi2.MenuStore.update(fcmListId, 3);
            if (!res.endsWith("1") && res.endsWith("2")) {
                state = 2;
            }
        }

        if (state == 2) {
            if (GameUi2.MenuStore.getSelectedIndex(fcmListId) == 0) {
                BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "FCMNameinput", LocalizedText.getText(1575, "", null),
                        fcmInputValues[0], 0, 1, 20, 0, false);
            } else if (GameUi2.MenuStore.getSelectedIndex(fcmListId) == 1) {
                BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "FCMIdinput", LocalizedText.getText(1578, "", null),
                        fcmInputValues[1], 0, 18, 18, 3, false);
            } else {
                return GameUi2.MenuStore.getSelectedIndex(fcmListId);
            }
        }
        return -1;
    }

}
