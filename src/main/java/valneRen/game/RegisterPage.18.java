package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.gameHD.AchieveRes;
import valneRen.gameHD.TipPanel;

/**
 * Login and role-selection screen state and drawing; every field is static, so one shared instance
 * of this page exists and values persist between visits.
 */
public class RegisterPage {
    public static boolean flagReset;
  
    public static String accountInput2 = "";
    public static String detailTitle;
    public static String detailContent;
  
    public static int selectedRole;
    public static String beginListName = "comlistbeginnewlogin";
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    /**
     * Computed once at class load from the screen size at that moment, so the panel stays centred
     * on that size even if updatePanelSize or the screen changes later.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
    public static byte dialogType;


    public static String accountInput = "";
    public static String password = "";
    public static boolean enabled = true;
    public static int currentTab = 1;
    public static int currentPage3 = 1;
 


    public static int blinkTick;



    public static boolean countryPending;
    public static String roleListName = "comlistchooseRole";
    public static int currentPage = 1;
    public static int pageTotal;
    public static String chooseCountryTabLabelKey = "lablecountrychoose";
    public static String chooseCountryListKey = "comlistcountrychoose";
    public static short[] buttonRect;
    public static short[] leftArrowRect;
    public static String[] choiceNames;
    public static int createRoleCount2;
    public static long passwordTimeStamp;
    public static int roleCount;
    public static String[] challengeNameCache = null, challengeTextCache = null;
    public static int activityScrollTop;
    public static byte countryMode;
    public static long[] countryCodes;
    public static short[] backgroundRect2;
    public static boolean activityOpenFlag;
    public static int battleFrameCount;
    public static short[] menuGridIcons;
    public static String[] optionNameList;
    public static byte[] pageFlagBytes;
    public static int buttonAreaWidth2;
    public static int inputHeight;
    public static int inputWidth;
    public static short[] armyCosts;
  
    /**
     * Draws one frame for the current dialogType. Type 16 replaces everything else; for other
     * types the background page and a dim layer are drawn first, then the dialog for the type,
     * then any closable tip box on top.
     */
    public static void drawFrame() {
        if (dialogType == 16) {
            AgreementPage.draw();
        } else {
            updatePanelSize();
            // When a country request is pending the background is always redrawn and dimmed;
            // otherwise types 1, 2, 3, 4 and 11 skip the dimmed background because they draw their
            // own full panel.
            if (!countryPending) {
                if (dialogType != 1 && dialogType != 4 && dialogType != 2 && dialogType != 11 && dialogType != 3) {
                    // Already false in this branch, so this assignment changes nothing; the flag
                    // is only consumed in the else branch.
                    countryPending = false;
                    drawPage2();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
            } else {
                // Clears the pending flag so the forced background redraw happens for this one
                // frame only.
                countryPending = false;
                drawPage2();
                BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            if (dialogType == 1) {
                drawPage2();
            } else if (dialogType == 2) {
                drawPasswordUpdate();
            } else if (dialogType == 11) {
                drawRealnameUpdate();
            } else if (dialogType == 3) {
                BaseRes.drawPng(10406, panelX, panelY, 0);
                BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2), (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
                BaseRes.drawPng(10471, LayoutHelper.resWidthQuotientDiff(10471, 0, BaseUtil.getScreenW(), 2), LayoutHelper.resHeightQuotient(10471, 0, LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2) + panelY, 0);
                GameUi2.MenuStore.drawMenu(roleListName, selectedRole == 1, false);
                int arrowHeight = BaseRes.getResHeight(10251, 0);
                int arrowWidth = BaseRes.getResWidth(10251, 0);
                // Arrows sit at the bottom of the panel, 10 pixels above the lower edge once their
                // height is taken off.
                int arrowY = LayoutHelper.sumDiffOffset(panelY, panelHeight, arrowHeight, -10);
                // The page-number strip of width buttonAreaWidth2 is centred on screen; the left
                // arrow sits directly left of it, the right arrow directly right of it.
                int leftX = (BaseUtil.getScreenW() - buttonAreaWidth2) / 2 - arrowWidth;
                // The pressed image 10251 is shown only while a touch point exists (x not -1) and
                // falls inside the arrow's rectangle.
                BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(leftArrowRect[0], leftArrowRect[1], leftArrowRect[2], leftArrowRect[3]) ? 10251 : 10250, leftX, arrowY, 2);
                BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]) ? 10251 : 10250, leftX + buttonAreaWidth2 + arrowWidth, arrowY, 0);
                int middleX = leftX + arrowWidth;
                BaseRes.drawPng(10288, middleX, arrowY, 0);
                BaseRes.drawPng(10288, middleX + buttonAreaWidth2 - BaseRes.getResWidth(10288, 0), arrowY, 2);
                BaseRes.drawPng(10289, middleX + BaseRes.getResWidth(10288, 0), arrowY, 0);
                BaseRes.drawPng(10289, middleX + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), arrowY, 0);
                // Page indicator such as "2/5"; pageTotal of 0 shows "1/0".
                String page = currentPage + "/" + pageTotal;
                BasePaint.setFont((-1), GameUi.fontId);
                BasePaint.drawString(page, LayoutHelper.textWidthQuotientOffset(page, buttonAreaWidth2, 2, middleX), LayoutHelper.quotientSumSimple(arrowHeight, battleFrameCount, 2, arrowY) + (battleFrameCount - GameUi.fontHeight) / 2, 0);
                BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
                AchieveRes.OverlayManager.drawGroup(roleListName);
                String menuName;
                // Sized from the current page and roleCount so that the indices written in the
                // loop below fit; six roles are shown per page, so page 2 starts at index 6.
                String[] menuItemNames = new String[LayoutHelper.diffProductSum(currentPage, 1, 6, roleCount)];
         
                // roleCount is the number of roles on this page; menuGridIcons, optionNameList and
                // pageFlagBytes must hold at least the page offset plus roleCount entries or the
                // indexing below throws.
                for (int index = 0; index < roleCount; index++) {

                    // Menu keys are formed as list name, "role", row index and page offset
                    // concatenated as text, e.g. row 2 on page 2 gives "comlistchooseRolerole26".
                    menuItemNames[LayoutHelper.diffProductSum(currentPage, 1, 6, index)] = roleListName + "role" + index + ((currentPage - 1) * 6);
                    menuName = menuItemNames[LayoutHelper.diffProductSum(currentPage, 1, 6, index)];
                    // 获取菜单项的坐标和尺寸
                    int itemX = AchieveRes.OverlayManager.getGroupItemX(roleListName, menuName);
                    int itemY = AchieveRes.OverlayManager.getGroupItemY(roleListName, menuName);
                    int itemWidth = GameUi2.ButtonList.getItemWidth(menuName);
                    int itemHeight = GameUi2.ButtonList.getItemHeight(menuName);
                    // The highlight frame is drawn only when this row is the scroll list's
                    // selection and focus is on the list (selectedRole 0) rather than the button
                    // bar.
                    if (GameUi2.ScrollList.getSelectedIndex(roleListName) == index && selectedRole == 0) {
                        TipDialog.drawFrame((byte) 16, itemX, itemY, itemWidth, itemHeight);
                    }
                    TipPanel.drawFrame((byte) 6, itemX, itemY, itemWidth, itemHeight);
                    BasePaint.setColor(14403488);
                    // Icon is centred horizontally in the item; its vertical offset uses the icon
                    // width, which centres it only for square icons.
                    BaseRes.drawPng(menuGridIcons[LayoutHelper.productSumPlus(currentPage, -1, 6, index)], LayoutHelper.resWidthQuotientOffset(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0, 2, itemX), (itemHeight - BaseRes.getResWidth(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0)) / 2 + itemY, 0);
                    int nameIndex = LayoutHelper.productSumPlus(currentPage, -1, 6, index);
                    menuName = optionNameList[nameIndex];
                    String scrollText = optionNameList[nameIndex];
                    // Text starts one and a half icon widths plus 15 pixels from the item's left
                    // edge, clearing the icon.
                    int textX = BaseRes.getResWidth(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0) * 3 / 2 + itemX + 15;
                    int textY = itemHeight / 2 + itemY;
                    // Name line sits one font height above the vertical middle; the level line
                    // below is drawn at the middle.
                    int nameY = textY - BasePaint.getFontHeight();
                    int halfWidth = itemWidth / 2;
                    int nameColor = 16753920;

                    int nameWidth = halfWidth - 10;
                    // Scrolling is enabled only when the name is wider than half the item minus
                    // 20, while the drawing width is half minus 10.
                    GameUi2.ButtonList.drawScrollText(menuName, scrollText, textX, nameY, nameWidth, BasePaint.getStringWidth(optionNameList[LayoutHelper.diffProductSum(currentPage, 1, 6, index)]) > halfWidth - 20, nameColor);
                    // Level text built from the byte value and the localized level suffix.
                    BasePaint.drawString(LayoutHelper.appendIntFormatted(new StringBuilder(), pageFlagBytes[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 1586, "di_级", null), BaseRes.getResWidth(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0) * 3 / 2 + itemX + 15, textY, 0);
                  
                 
                }



            } else if (dialogType == 4)
            {
                GameUi.drawIlluPanel();
            } else if (dialogType == 13)
            {
                PhoneBindPage.drawBind();
            } else if (dialogType == 14)
            {
                PhoneBindPage.drawUnbindPage();
            } else if (dialogType == 5)
            {
                
                TipDialog.drawTipBox();
            } else if (dialogType == 6)
            {
                if (flagReset)
                {

                    flagReset = false;


                }
                TipDialog.drawTipBox();
            } else if (dialogType == 7)
            {
     
                TipDialog.drawTipBox();
            } else if (dialogType == 12)
            {
            
                TipDialog.drawTipBox();
            } else if (dialogType == 8)
            {
            
                TipDialog.drawTipBox();
                
            } else if (dialogType == 9)
            {
               drawActivityPanel(14);
                
            } else if (dialogType == 10) {
                BaseRes.drawPng(10406, panelX, panelY, 0);
                BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2), (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
                BaseRes.drawPng(10470, LayoutHelper.resWidthQuotientDiff(10467, 0, BaseUtil.getScreenW(), 2), LayoutHelper.resHeightQuotient(10467, 0, LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2) + panelY, 0);
                BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
                // Title box inset 15 pixels on each side of the background image and one fifth of
                // its height minus 20 tall.
                TipDialog.drawFrame((byte) 5, LayoutHelper.quotientWidthOffset(10468, 0, BaseUtil.getScreenW(), 2, 15), LayoutHelper.quotientHeightOffset(10468, 0, BaseUtil.getScreenH(), 2, 15), BaseRes.getResWidth(10468, 0) - 30, BaseRes.getResHeight(10468, 0) / 5 - 20);
                GameUi2.ButtonList.drawScrollText("AcnoiceDetailTitle", detailTitle, LayoutHelper.quotientWidthOffset(10468, 0, BaseUtil.getScreenW(), 2, 30), LayoutHelper.quotientHeightOffset(10468, 0, BaseUtil.getScreenH(), 2, 25), LayoutHelper.resWidthSum(10468, 0, -30, -20), BaseRes.getResWidth(10468, 0) - 30 - 20 < BasePaint.getStringWidth(detailTitle), 14403488);
                short[] listRect = GameUi2.ButtonList.getItemRect("acnoicedetaillist");
                short listX = listRect[0];
                short listY = listRect[1];
                short listWidth = listRect[2];
                short listHeight = listRect[3];

                // Element 5 of the list rectangle is the current scroll offset; subtracting it
                // from the text top scrolls the content while the clip stays at textTop.
                short lineOffset = listRect[5];
                TipDialog.drawFrame((byte) 5, listX, listY, listWidth + 20, listHeight);
                int textTop = listY + 5;
                int textHeight = listHeight - 10;
                // When no scroll bar is needed, the 20 pixels reserved for it are returned to the
                // text width.
                int textWidth = listWidth + (!GameUi2.ButtonList.drawScrollBar("acnoicedetaillist", listX + listWidth, textTop, textHeight) ? 20 : 0);
                // detailContent must not be null here, or equals throws.
                if (!detailContent.equals("")) {
                    BasePaint.setColor(14403488);
                    BasePaint.drawStringRect(detailContent, listX + 5, textTop - lineOffset, listX + 5, textTop, textWidth - 10, textHeight);
                }
            }

            // A closable tip is drawn last, above a lighter dim layer, so it covers whatever
            // dialog was drawn this frame.
            if (TipDialog.closable) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                // The timeout text is replaced by a server-error retry message unless payFlag is
                // set.
                if (TipDialog.text.equals(LocalizedText.getText(1129, "di_联网超时", null))) {
                    TipDialog.text = ActionHub.PayFlags.payFlag ? LocalizedText.getText(1129, "di_联网超时", null) : LocalizedText.getText(1619, "di_提示服异重试", null);
                }

                TipDialog.drawTipBox();
            }
        }

    }

    /**
     * Returns the country list index chosen this frame, or -1 while nothing is chosen or a tip
     * dialog is open. An open tip absorbs input until it reports a result, then closes.
     */
    public static int pollLoginState() {
        byte result = -1;
        if (TipDialog.closable) {
            if (TipDialog.checkResult() >= 0) {
                TipDialog.closable = false;
            }
        } else {
            if (countryMode == 1) {
                // Data for the current tab has arrived, so the timeout clock stops.
                if (choiceNames != null && choiceNames[activityScrollTop] != null) {
                    passwordTimeStamp = 0L;
                }

                // 请求国家数据超过10秒未返回则标记超时
                createRoleCount2 = passwordTimeStamp != 0L && PageMain.getCurTime() - passwordTimeStamp > 10000L ? 1 : 0;
                int input = TipDialog.pollInput();
                if (input == 0) {
                    int previousTop = activityScrollTop;
                    GameUi2.TabPanel.handleInput(chooseCountryTabLabelKey, 3);
                    activityScrollTop = GameUi2.TabPanel.getSelectedIndex(chooseCountryTabLabelKey);
                    String command = GameUi2.MenuStore.update(chooseCountryListKey, 3);
                    // A command ending in "2" means confirm; any other ending leaves input
                    // unchanged.
                    if (command.endsWith("2")) {
                        input = 2;
                    } else {
                        command.endsWith("1");
                    }
                    int selectedTop = activityScrollTop;
                    if (selectedTop != previousTop) {
                        // A tab change requests country data only when that tab has none cached,
                        // and records the request time for the 10 second timeout above.
                        if (choiceNames == null || choiceNames[selectedTop] == null) {
                            passwordTimeStamp = PageMain.getCurTime();
                            requestCountryInfo(countryCodes[GameUi2.TabPanel.getSelectedIndex(chooseCountryTabLabelKey)], null, 1);
                        }
                    }

                }

                if (input == 2) {
                    result = GameUi2.MenuStore.getSelectedIndex(chooseCountryListKey);
                } else if (createRoleCount2 == 0 && activityOpenFlag) {
                    TipDialog.glassVisible = true;
                }
            }

        }
        return result;
    }


    public static void drawLogin() {  //玩家登录界面的实现
   
       
                BaseRes.getResHeight(4466, 0);
                int checkWidth = BaseRes.getResWidth(4466, 0);
             
                TipDialog.drawFrame((byte) 13, panelX, panelY, panelWidth, panelHeight);
                GameUi2.MenuStore.drawMenu(beginListName, true, false);
                int iconWidth = BaseRes.getResWidth(4420, 0);
                BaseRes.drawPng(4420, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX, GameUi2.MenuStore.getItemY(beginListName, "beginAccountInput") + 3, 0);
                BaseRes.drawPng(4416, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX, GameUi2.MenuStore.getItemY(beginListName, "beginpasswordInput") + 3, 0);
                int suffixX = GameUi2.MenuStore.getItemX(beginListName, "beginAccountSuffix") - BaseRes.getResWidth(6303, 0);
                int suffixY = GameUi2.MenuStore.getItemY(beginListName, "beginAccountSuffix");
                LayoutHelper.drawPngCentered(6303, 0, inputHeight, 2, suffixY, 6303, suffixX, 0);
                BasePaint.setColor(GameUi.colorTable[0]);
                // blinkTick drives the caret: visible for 20 of every 40 frames, and reset once it
                // passes 300 to keep the counter small.
                ++blinkTick;
                String text;
                if (GameUi2.MenuStore.getSelectedIndex(beginListName) == 0 || GameUi2.MenuStore.getSelectedIndex(beginListName) == 1) {
                    if (blinkTick % 40 < 20) {
                        String inputText;
                        if (blinkTick > 300) {
                            blinkTick = 0;
                        }

                        int cursorX = GameUi2.MenuStore.getItemX(beginListName, "beginAccountInput") + 5;
                        String listName = beginListName;
                        // The caret follows the focused field; the password field is measured with
                        // its masked text so the caret sits after the asterisks.
                        if (GameUi2.MenuStore.getSelectedIndex(listName) == 0) {
                            inputText = accountInput;
                        } else if (password.length() == 0) {
                            inputText = "";
                        } else {
                            text = "******";
                            inputText = text;
                        }

                        LayoutHelper.drawTextFontOffset(BaseRes.getResHeight(4434, 0), 2, GameUi2.MenuStore.getItemY(listName, GameUi2.MenuStore.getSelectedIndex(listName) == 0 ? "beginAccountInput" : "beginpasswordInput"), "|", cursorX + BasePaint.getStringWidth(inputText), 0);
                    }
                }

                text = accountInput;

                int textX = GameUi2.MenuStore.getItemX(beginListName, "beginAccountInput") + 5;
                int textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, GameUi2.MenuStore.getItemY(beginListName, "beginAccountInput"));
                BasePaint.setColor(GameUi.colorTable[0]);
                BasePaint.drawString(text, textX, textY, 0);
                text = password;
                // Any non-empty password is shown as six asterisks, so its length is never
                // revealed.
                if (password.length() > 0) {
                    text = "******";
                } else {
                    text = password;
                }

                textX = GameUi2.MenuStore.getItemX(beginListName, "beginpasswordInput") + 5;
                textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, GameUi2.MenuStore.getItemY(beginListName, "beginpasswordInput"));
                BasePaint.setColor(GameUi.colorTable[0]);
                BasePaint.drawString(text, textX, textY, 0);
                text = accountInput2;
                textX = GameUi2.MenuStore.getItemX(beginListName, "beginAccountSuffix") + 5;
                textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, GameUi2.MenuStore.getItemY(beginListName, "beginAccountSuffix"));
                BasePaint.setColor(GameUi.colorTable[0]);
                BasePaint.drawString(text, textX, textY, 0);
                BaseRes.drawPng(4466, GameUi2.MenuStore.getItemX(beginListName, "beginRemenberPassword"), GameUi2.MenuStore.getItemY(beginListName, "beginRemenberPassword"), 0);
                text = LocalizedText.getText(1555, "di_记住密码", null);
                int rememberX = GameUi2.MenuStore.getItemX(beginListName, "beginRemenberPassword") + checkWidth + 3;
                int rememberY = GameUi2.MenuStore.getItemY(beginListName, "beginRemenberPassword") - 2;
                // The remember-password label turns red while it is the focused item, index 2.
                BasePaint.setColor(GameUi2.MenuStore.getSelectedIndex(beginListName) == 2 ? 16711680 : GameUi.colorTable[0]);
                BasePaint.drawString(text, rememberX, rememberY, 0);
                // The check mark is drawn over the box only while enabled is true.
                if (enabled) {
                    BaseRes.drawPng(4465, GameUi2.MenuStore.getItemX(beginListName, "beginRemenberPassword"), GameUi2.MenuStore.getItemY(beginListName, "beginRemenberPassword"), 0);
                }

                // Icons and keys are parallel by index; only entries 6 to 8 are drawn by the loop,
                // the others are drawn elsewhere or have no icon (-1).
                short[] buttonIcons = new short[]{(short) -1, (short) -1, (short) -1, (short) 4398, (short) 4412, (short) 4410, (short) 6077, (short) 6079, (short) 6078};
                String[] buttonKeys = new String[]{"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin", "beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame"};

                for (int buttonIndex = 6; buttonIndex < 9; ++buttonIndex) {
                    BaseRes.drawPng(buttonIcons[buttonIndex], GameUi2.MenuStore.getItemX(beginListName, buttonKeys[buttonIndex]), GameUi2.MenuStore.getItemY(beginListName, buttonKeys[buttonIndex]), 0);
                }

                byte selectedSuffix = GameUi2.MenuStore.getSelectedIndex("suffixlist");
                // armyCosts holds x, y, width and height of the suffix list box; the frame is 60
                // pixels shorter than the stored height.
                TipDialog.drawFrame((byte) 14, armyCosts[0], armyCosts[1], armyCosts[2], armyCosts[3] - 60);
                int rowX = armyCosts[0] + 5;
                int rowY = armyCosts[1] + 5;

                // challengeNameCache must be non-null and challengeTextCache at least as long;
                // each row takes 40 pixels, a 35 pixel frame plus a 5 pixel gap.
                for (int row = 0; row < challengeNameCache.length; ++row) {
                    TipDialog.drawFrame((byte) 15, rowX, rowY, armyCosts[2] - 10, 35);
                    if (selectedSuffix == row) {
                        TipDialog.drawFrame((byte) 16, rowX, rowY, armyCosts[2] - 10, 35);
                    }

                    int rowWidth = armyCosts[2] - 10;
                    // The row is centred using the width of challengeTextCache while the text
                    // drawn comes from challengeNameCache.
                    TipDialog.drawShadowText(challengeNameCache[row], LayoutHelper.textWidthQuotientOffset(challengeTextCache[row], rowWidth, 2, rowX), LayoutHelper.quotientSumSimple(40, GameUi.fontHeight, 2, rowY), GameUi.colorTable[0], 0, 0);
                    rowY += 40;
                }



    }



}
