package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.AccountData;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.CityMenuPage;
import valneRen.game.ChargeScreen;
import valneRen.game.GameUi;
import valneRen.game.GeneralPanel;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Drives the VIP screen. The mode in indexA picks what update() handles: 0 is the privilege tabs,
 * 1 is one privilege's sub-panel (chosen by counterJ, with subState marking a nested step), and 2
 * is the charge screen. All state is static, so only one panel instance can exist at a time.
 */
public class VipPanel {

    /** 特权列表最大页数 */
    public static byte pageCount;
    public static byte[] techSelectedFlags;
    /** 特权列表当前页 */
    public static byte curPage;
    public static byte selectedTechIndex;
    /** 当前vip等级不足的特权id */
    public static short[] buttonCodes;
    public static byte techCount;
    /** 各自动特权的开关状态 */
    public static byte[] toggleStates;
    public static int columns;
    public static int rows;
    public static int techPage;
    public static int techPageCount;
    public static int lastTechPageItems;
    public static int techPageItems;
    public static int totalItems;
    public static short[] allIds;
    public static short[] curLevelRect;
    public static short[] nextLevelRect;
    public static String[] curLevelLines;
    /** true：使用铜钱，false：使用黄金 */
    public static boolean autoDisabled;
    public static String[] nextLevelLines;
    public static String curLevelText;
    public static String nextLevelText;
    public static int selectedTechCount;
    /** 铜钱数值 */
    public static long copperCost;
    /** 黄金数值 */
    public static long goldCost;
    public static short[] idList;
    public static short[] baseRect;
    /** 过滤武将的选中标记 */
    public static short[] filterFlags;
    public static short[] actionRect;
    public static int coinCount;
    /** 0：特权面板，1：子功能面板，2：充值界面 */
    public static int indexA;
    public static int[] enabledTechIds;
    public static int counterJ;
    public static int subState;
    public static byte[] enabledTechFlags;
    public static int listOffset;
    /** 0：优先低等级建筑，1：优先高等级建筑 */
    public static byte priorityFlag;
    public static short[] levelList;
    public static int[] valueList;
    public static int cellWidth3;
    public static int cellHeight3;
    public static int counterQ;
    public static long timerStart;
    public static int counterR;
    public static int counterS;
    public static long timerLast;
    public static int counterT;
    /** 当前标签页 */
    public static byte actionCode;
    public static int[] affairIds;
    public static String[] buildingNames;
    public static byte curVipLevel;
    public static short[] widthList;
    public static byte affairCount;
    public static short[] offsetList;
    /** 自动建筑索引 */
    public static byte cmdNm;
    public static byte nextVipLevel;
    public static short[] heightList;
    public static int[] techIds;
    public static int baseValue;
    public static String[] techNames;
    public static short[] costRects;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int panelX;
    public static int touchX;
    public static int panelY;
    public static int panelHeight;
    public static String buyVipCommand;
    public static final short[][] labelTable;
    public static String curLevelKey;
    public static String extraPrefix;
    public static int selectedIndex;
    public static short[] buttonOffsets;
    public static String infoText;
    public static String selectedBuildingName;
    public static int levelM;
    public static int colCount;
    public static int techColumns;
    public static int techRows;
    public static String selectedTechName;
    public static int scrollIndex;

    /**
     * Runs one frame of input. It returns 0 only when the user leaves the VIP screen, through the
     * back handler or the "vipreturn" menu item. Every other path returns -1, which means stay on
     * this screen.
     */
    public static int update()
    {
        // 提示框处理
        if (TipDialog.isClosable())
        {
            // When a tip dialog is closable, it takes all input for this frame. Nothing below runs
            // until the dialog reports a result.
            int returnValue = TipDialog.checkResult();
            if (returnValue == 0)
            {
                // With result 0, the only case handled is sub-panel 0 (indexA 1, counterJ 0). That
                // case opens the charge screen, matching the "not enough gold, go charge" dialog
                // shown by that sub-panel. Any other result-0 case falls through and just clears
                // the closable flag.
                if (indexA == 1 && counterJ == 0)
                {
                    indexA = 2;
                    ChargeScreen.checkReady();
                    BaseInput.clearState();
                    // Returns without clearing TipDialog.closable. The dialog stays closable, so
                    // this branch runs again on a later frame while indexA is 2.
                    return -1;
                }
            }
            else
            {
                if (returnValue != 1)
                {
                    // Results other than 0 and 1 mean the dialog is still open, so the flag is
                    // kept and the frame ends.
                    return -1;
                }
            }

            TipDialog.closable = false;
        }
        else
        {
            if (indexA == 0)
            {
                // 返回按钮
                if (TipPanel.handleBackInput() == 0)
                {
                    return 0;
                }
                // Menu commands that end in "2" count as activated. The trailing character is
                // stripped before the command name is compared.
                String command = MenuStore.update(buyVipCommand, 3);

                int returnValue = -1;

                // 购买vip，跳转到充值界面
                if (command.endsWith("2"))
                {
                    command = LayoutHelper.substringToLength(command, -1, 0);
                    if (command.equals("vipbuy"))
                    {
                        indexA = 2;
                        ChargeScreen.checkReady();
                        BaseInput.clearState();
                    }
                    else if (command.equals("vipreturn"))
                    {
                        returnValue = 0;
                    }
                }
                if (returnValue == 0)
                {
                    return 0;
                }

                // The tab is read before and after the input is handled. A change of tab rebuilds
                // that tab's layout, and input is not processed in the same frame as the switch.
                byte lastTab = actionCode;
                TabPanel.handleInput("VIP_Lable_Menu", 3);
                actionCode = (byte)TabPanel.getSelectedIndex("VIP_Lable_Menu");

                if (lastTab != actionCode)
                {
                    // 面板切换，初始化面板
                    if (actionCode == 0)
                    {
                        initLayout();
                    }
                    else if (actionCode == 1)
                    {
                        // The two description panels split the width of baseRect, with a 10-pixel
                        // gap between them. The left one gets the quotientSumSimple share and the
                        // right one gets the rest, so together they fill baseRect[2] minus
                        // 2*baseValue minus 10. Both sit 5 pixels below the title line.
                        int TitleLineHeight = TipPanel.getFrameHeight(1);
                        curLevelRect = new short[]
                        {
                            (short)(baseRect[0] + baseValue), (short)(baseRect[1] + TitleLineHeight + 5), (short)(LayoutHelper.quotientSumSimple(baseRect[2], (baseValue * 2), 2, -10)), (short)(baseRect[3] - TitleLineHeight - 15)
                        };

                        nextLevelRect = new short[]
                        {
                            (short)(baseRect[0] + baseValue + 10 + curLevelRect[2]), (short)(baseRect[1] + TitleLineHeight + 5), (short)(baseRect[2] - (baseValue * 2) - 10 - curLevelRect[2]), (short)(baseRect[3] - TitleLineHeight - 15)
                        };
                        // 删除之前的容器
                        OverlayManager.removeInfoPanel("infoPanel_vip_curLevelDes");
                        OverlayManager.addInfoPanel("infoPanel_vip_curLevelDes", new short[]
                        {
                            curLevelRect[0], curLevelRect[1],(short)(curLevelRect[2] - 20), curLevelRect[3]
                        });

                        OverlayManager.removeInfoPanel("infoPanel_vip_nextLevelDes");
                        OverlayManager.addInfoPanel("infoPanel_vip_nextLevelDes", new short[]
                        {
                            nextLevelRect[0], nextLevelRect[1], (short)(nextLevelRect[2] - 20), nextLevelRect[3]
                        });

                        // 当前vip等级描述高度计算
                        int FontHeigh = BasePaint.getFontHeight();
                        // Level 0 shows the plain-member text and no level number. Any higher
                        // level shows the "current VIP level N" text.
                        curLevelText = curVipLevel > 0 ? LayoutHelper.appendLocalizedText(new StringBuilder().append(LocalizedText.getText(2554, "di_\u5f53\u524dVIP\u7b49\u7ea7", null)).append(curVipLevel), " ", 1586, "di_\u7ea7", null) : LocalizedText.getText(2553, "di_\u666e\u901a\u4f1a\u5458", null);
                        // The total height starts from the header text measured at the panel width
                        // minus 30. It then adds each description line plus 2 pixels, plus one
                        // extra font height of bottom padding. This total becomes the scroll range
                        // of the panel.
                        int curTotalheight = LayoutHelper.textWidthPlusOffset(curLevelRect[2], -30, curLevelText, FontHeigh);
                        int i;
                        for (i = 0; i < curLevelLines.length; i++)
                        {
                            curTotalheight += TipDialog.measureText(curLevelLines[i], (curLevelRect[2] - 30))+2;
                        }
                        curTotalheight += BasePaint.getFontHeight();

                        // Slots 5 and 6 of the panel data are reset to 0 before the range is set.
                        // Each time the tab is opened, the text starts unscrolled.
                        OverlayManager.getInfoPanelData("infoPanel_vip_curLevelDes")[5] = 0;
                        OverlayManager.getInfoPanelData("infoPanel_vip_curLevelDes")[6] = 0;
                        OverlayManager.setInfoPanelRange("infoPanel_vip_curLevelDes", curLevelRect[2], curTotalheight);
                        // 下一vip等级描述高度计算
                        FontHeigh = BasePaint.getFontHeight();

                        // A nextVipLevel of -1 means the level is already at its maximum. In that
                        // case only the "max level" text is shown.
                        nextLevelText = nextVipLevel == -1 ? LocalizedText.getText(2556, "di_VIP\u7b49\u7ea7\u5df2\u6ee1", null) : LayoutHelper.appendLocalizedText(new StringBuilder().append(LocalizedText.getText(2555, "di_\u4e0b\u4e00VIP\u7b49\u7ea7", null)).append(nextVipLevel), " ", 1586, "di_\u7ea7", null);
                        // The next-level header is measured with the current-level panel width,
                        // but the lines that follow use the next-level panel width.
                        int nextTotalHeight = LayoutHelper.textWidthPlusOffset(curLevelRect[2], -30, nextLevelText, FontHeigh);
                        for (i = 0; i < nextLevelLines.length; i++)
                        {
                            nextTotalHeight = LayoutHelper.textWidthPlusOffset(nextLevelRect[2], -30, nextLevelLines[i], nextTotalHeight);
                        }
                        nextTotalHeight += BasePaint.getFontHeight();

                        OverlayManager.getInfoPanelData("infoPanel_vip_nextLevelDes")[5] = 0;
                        OverlayManager.getInfoPanelData("infoPanel_vip_nextLevelDes")[6] = 0;
                        OverlayManager.setInfoPanelRange("infoPanel_vip_nextLevelDes", nextLevelRect[2], nextTotalHeight);
                    }
                }
                else
                {
                    // 等级特权列表
                    if (actionCode == 0)
                    {
                        // The touch index is relative to the page. It is turned into an index in
                        // allIds by adding (curPage - 1) * columns * rows. For example, on page 2
                        // of a 3x2 grid, touch 1 becomes index 7.
                        int i = OverlayManager.handleGroupTouch(curLevelKey);
                        if (i >= 0)
                        {
                            i = (curPage - 1) * columns * rows + i;

                            // vip等级不足
                            if (findIndex(allIds[i], buttonCodes) >= 0)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2552, "di_\u63d0\u793aVIP\u7b49\u7ea7\u4e0d\u8db3", null), 1);
                                return -1;
                            }
                            else if (allIds[i] == 1)
                            {
                                // Most privileges only send a request to the server and show the
                                // "requesting" message. The matching sub-panel opens later, when
                                // the reply arrives.
                                requestVipItem((short)1);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 2)
                            {
                                // Privilege 2 opens the one-key resource collect confirmation
                                // right away. Its confirm button sits at the dialog's left edge,
                                // and its cancel button is inset by touchX from the right edge.
                                indexA = 1;
                                counterJ = 1;
                                String[] buttonKeys =
                                {"oneaddcollect_sure", "oneaddcollect_cancle"};
                                OverlayManager.removeGroup("oneaddcollect", true);
                                OverlayManager.addGroup("oneaddcollect");

                                ButtonList.setSize(buttonKeys[0], 17, buttonOffsets[8], buttonOffsets[8]);
                                OverlayManager.addGroupItem("oneaddcollect", buttonKeys[0], GameUi.dialogRect[0], GameUi.closeY);

                                ButtonList.setSize(buttonKeys[1], 17, buttonOffsets[7], buttonOffsets[7]);
                                OverlayManager.addGroupItem("oneaddcollect", buttonKeys[1], GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
                                subState = 0;
                            }
                            else if (allIds[i] == 5)
                            {
                                requestVipItem((short)5);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 6)
                            {
                                requestVipItem((short)6);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 7)
                            {
                                requestVipItem((short)7);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 8)
                            {
                                requestVipItem((short)8);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 9)
                            {
                                requestVipItem((short)9);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 12)
                            {
                                // Privilege 12 switches to sub-panel 7 before the request is sent.
                                // Its buttons are built first, so they exist when the data
                                // arrives.
                                indexA = 1;
                                counterJ = 7;
                                initAutoHonestButtons();
                                requestVipItem((short)12);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 10)
                            {
                                requestVipItem((short)10);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 13)
                            {
                                requestVipItem((short)13);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 14)
                            {
                                requestVipItem((short)14);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            // 开关该特权
                            else if (allIds[i] == 4)
                            {
                                // For privilege 4, i is reused to hold the slot in toggleStates,
                                // found by looking up id 4 in costRects. The request asks for the
                                // opposite of the current state. The value in toggleStates is not
                                // changed here.
                                i = findIndex((short)4, costRects);
                                if (toggleStates[i] == 1)
                                {
                                    sendItemSwitch((short)4, 0);
                                }
                                else if (toggleStates[i] == 0)
                                {
                                    sendItemSwitch((short)4, 1);
                                }
                            }
                            else if (allIds[i] == 18)
                            {
                                requestVipItem((short)18);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 20)
                            {
                                requestVipItem((short)20);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }

                        }

                        // 翻页
                        if (totalItems > columns * rows)
                        {
                            i = OverlayManager.handleGroupTouch(extraPrefix);
                            if (i == 0)
                            {
                                curPage -= 1;
                                if (curPage < 1)
                                {
                                    curPage = 1;
                                }
                                else
                                {
                                    applyLevelPage(curPage, curLevelKey);
                                }
                            }
                            else if (i == 2)
                            {
                                curPage += 1;
                                if (curPage > pageCount)
                                {
                                    curPage = pageCount;
                                }
                                else
                                {
                                    applyLevelPage(curPage, curLevelKey);
                                }
                            }
                        }

                    }
                    // 等级描述
                    else if (actionCode == 1)
                    {
                        OverlayManager.updateInfoPanel("infoPanel_vip_curLevelDes");
                        OverlayManager.updateInfoPanel("infoPanel_vip_nextLevelDes");
                    }
                }
                return -1;
            }
            // 充值界面处理
            else if (indexA == 2)
            {
                if (ChargeScreen.update() != 0)
                {
                    return -1;
                }
            }
            else if (indexA == 1)
            {
                // The return button first closes a nested step (subState != 0). Only the next
                // press leaves the sub-panel and goes back to the tab view.
                if (GameUi.handleReturnButton() == 0)
                {
                    if (subState != 0)
                    {
                        subState = 0;
                        BaseInput.clearState();
                    }
                    else
                    {
                        BaseInput.clearState();
                        indexA = 0;
                    }
                    return -1;
                }

                switch (counterJ)
                {
                    // 一键增加忠诚度
                    case 0:
                    {
                        int touched = OverlayManager.handleGroupTouch("oneaddhonest");
                        if (touched != 0)
                        {
                            // Touch 1 on the loyalty panel pays in gold, and it is checked against
                            // goldCost. If there is too little gold, a closable dialog is shown,
                            // and its result 0 opens the charge screen.
                            if (touched == 1)
                            {
                                // 黄金不足时提示前往充值
                                if (AccountData.lastSyncTime >= goldCost)
                                {
                                    GeneralPanel.sendBuildQueueAdd(0L, 2, 0, 1);
                                    TipDialog.showMessage(LocalizedText.getText(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                                }
                                else
                                {
                                    TipDialog.closable = true;
                                    TipDialog.showButtons(LocalizedText.getText(2557, "di_\u9ec4\u91d1\u4e0d\u8db3\u524d\u5f80\u5145\u503c", null), 0);
                                    return -1;
                                }
                            }
                            else if (touched != 2)
                            {
                                return -1;
                            }
                        }
                        else
                        {
                            // 铜钱不足时的提示
                            if (PlayerData.accumulatedHoursA < copperCost)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null), 1);
                            }
                            else
                            {
                                GeneralPanel.sendBuildQueueAdd(0L, 2, 0, 0);
                                TipDialog.showMessage(LocalizedText.getText(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                            }
                        }
                    }
                        break;

                    // 一键领取资源
                    case 1:
                    {
                        int touched = OverlayManager.handleGroupTouch("oneaddcollect");
                        // In the collect confirmation, touch 0 sends the collect request and touch
                        // 1 (cancel) falls through to the break. Either way the mode is reset to
                        // the tab view.
                        if (touched == 0)
                        {
                            TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            CityMenuPage.sendCollectRequest(0L, "", (byte)1);
                        }
                        else if (touched != 1)
                        {
                            return -1;
                        }
                    }
                        break;

                    // 自动加体
                    case 2:
                    {
                        // subState 2 means a record view from handleAutoPowerRecord is open. It
                        // keeps the input until it returns 0, and then the sub-panel comes back.
                        // Most sub-panels below repeat this guard.
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        int touched = OverlayManager.handleGroupTouch("autoaddpower");

                        // selectedIndex is the toggleStates slot for privilege 5. It is found by
                        // looking up the id in costRects.
                        selectedIndex = findIndex((short)5, costRects);
                        if (touched == 0)
                        {
                            // 开关当前自动特权
                            if (toggleStates[selectedIndex] == 1)
                            {
                                sendItemSwitch((short)5, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                // On platform 3, coinCount is held to the range 20..100 before
                                // switching on, because that platform edits the count through a
                                // native text field, which is not range-checked here.
                                if (BaseExt.getCurPatForm() == 3)
                                {
                                    if (coinCount < 20)
                                    {
                                        coinCount = 20;
                                    }
                                    else if (coinCount > 100)
                                    {
                                        coinCount = 100;
                                    }
                                }
                                sendItemSwitch((short)5, 1);
                            }
                            break;
                        }
                        // Touch 1 opens the privilege's record. Touch 2 breaks, which returns the
                        // view to the tab screen.
                        if (touched == 1)
                        {
                            sendItemRecord((short)5);
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        }
                        else if (touched == 2)
                        {
                            break;
                        }

                        if (BaseExt.getCurPatForm() == 3)
                        {
                            if (toggleStates[selectedIndex] == 0)
                            {
                                // On platform 3, the native field is read back and shown again
                                // every frame, but only while the privilege is off.
                                coinCount = BaseUtil.intValue(BaseInput.getText("autoaddpower_inputtext", LayoutHelper.newBuilderWith("").append(coinCount).toString()));
                                BaseInput.showText(1, "autoaddpower_inputtext", "", LayoutHelper.newBuilderWith("").append(coinCount).toString(), 0, 0, 3, 1, false);
                            }
                        }
                        else
                        {
                            String inputString = BaseInput.getText("autoaddpower_inputtext");
                            // On other platforms, the count changes only when the input is a
                            // non-empty number that differs from the current value. It is clamped
                            // to 20..100, so for example 150 becomes 100 and 5 becomes 20. The
                            // field is then cleared so the same value is not applied again.
                            if (!inputString.equals("") && BaseUtil.isDigital(inputString))
                            {
                                int inputNum = BaseUtil.intValue(inputString);
                                if (coinCount != inputNum)
                                {
                                    if (inputNum < 20)
                                    {
                                        coinCount = 20;
                                    }
                                    else if (inputNum > 100)
                                    {
                                        coinCount = 100;
                                    }
                                    else
                                    {
                                        coinCount = inputNum;
                                    }
                                    BaseInput.clearText("autoaddpower_inputtext");
                                    BaseInput.clearState();
                                    return -1;
                                }
                            }
                        }

                        // A tap on actionRect opens the count editor. This is refused while the
                        // privilege is on, because the settings can only change while it is
                        // stopped.
                        if (BaseInput.isPointAction(1, actionRect[0], actionRect[1], actionRect[2], actionRect[3]))
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            }
                            else if (BaseExt.getCurPatForm() != 3)
                            {
                                BaseInput.showText("autoaddpower_inputtext", LocalizedText.getText(2524, "di_\u81ea\u52a8\u52a0\u4f53", null), LayoutHelper.appendIntText(new StringBuilder(), coinCount, ""), 0,
                                                            1, 3, 1, false);
                                BaseInput.clearState();
                            }
                        }
                        return -1;
                    }

                    // 自动建筑
                    case 3:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // 选择建筑
                        if (subState == 3)
                        {
                            // The building menu item names are "build_cmdNmname" followed by a
                            // 1-based number. The number is read from character 15 onward. The
                            // separate return button maps to 0.
                            String touched = MenuStore.update("build_cmdNm", 3);

                            int buildIndex;
                            if (touched.endsWith("2"))
                            {
                                touched = LayoutHelper.substringToLength(touched, -1, 0);
                                buildIndex = BaseUtil.intValue(touched.substring(15, touched.length()));
                            }
                            else if (OverlayManager.handleGroupTouch("build_cmdNmreturn") == 0)
                            {
                                buildIndex = 0;
                            }
                            else
                            {
                                buildIndex = -1;
                            }

                            // Both selecting a building and returning redraw the panels. Only a
                            // selection of 1 or more updates cmdNm (as a 0-based index) and the
                            // building name shown.
                            if (buildIndex == 0)
                            {
                                drawVipPanel();
                                drawAffairsPanel();
                            }
                            else
                            {
                                if (buildIndex <= 0)
                                {
                                    return -1;
                                }

                                cmdNm = (byte)(buildIndex - 1);
                                drawVipPanel();
                                drawAffairsPanel();
                                selectedBuildingName = buildingNames[cmdNm];
                            }

                            subState = 0;
                            return -1;
                        }

                        int touched = OverlayManager.handleGroupTouch("autoaffairs");

                        selectedIndex = findIndex((short)6, costRects);
                        if (touched == 0)
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                sendItemSwitch((short)6, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                sendItemSwitch((short)6, 1);
                            }
                            break;
                        }
                        if (touched == 1)
                        {
                            sendItemRecord((short)6);
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        }
                        else if (touched == 2)
                        {
                            // 开启中不可修改
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                return -1;
                            }

                            subState = 3;
                            // The building picker grid uses cells as wide as the larger of the
                            // building icon width and the width of one text label. Each cell is as
                            // tall as a font line plus the icon height.
                            short resId = TipDialog.showWrapped(GameDataStore.getBuildingCost(affairIds[1], 10), 0);
                            cellWidth3 = BaseRes.getResWidth(resId, 0);
                            cellWidth3 = cellWidth3 > BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148") ? cellWidth3 : BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148");
                            int resHeight = BaseRes.getResHeight(resId, 0);
                            cellHeight3 = BasePaint.getFontHeight() + resHeight;
                            // Spacing splits the leftover space evenly into gaps: colCount + 1
                            // horizontal gaps and levelM + 1 vertical gaps. For example, a width
                            // of 410, 4 cells of 80 and 10 of padding leaves 80, so each gap is
                            // 16. counterQ centres the row inside the dialog.
                            counterS = (GameUi.dialogRect[2] - 10 - (cellWidth3 * colCount)) / (colCount + 1);
                            counterT = (GameUi.dialogRect[5] - 35 - (cellHeight3 * levelM)) / (levelM + 1);
                            counterQ = (GameUi.dialogRect[2] - 10 - (cellWidth3 * colCount) - (colCount - 1) * counterS) / 2 + GameUi.dialogRect[0] + 5;

                            counterR = GameUi.dialogRect[4] + 5 + counterT;
                            // 重建建筑选择菜单
                            MenuStore.removeMenu("build_cmdNm", true);
                            MenuStore.addFreeMenu("build_cmdNm");
                            int currentItem = counterR;
                            // Rows are counted as affairCount / colCount, rounded down. If
                            // affairCount is not a multiple of colCount, the last partial row is
                            // not laid out.
                            for (int t0 = 0; t0 < affairCount / colCount; t0++)
                            {
                                int currentLevel = counterQ;
                                for (int j2 = 0; (j2 < colCount) && (colCount * t0 + j2 < affairCount); j2++)
                                {
                                    ButtonList.addButton(LayoutHelper.newBuilderTextPair("build_cmdNm", "name").append(colCount * t0 + j2 + 1).toString(), cellWidth3, cellHeight3);
                                    MenuStore.addPositionedItem("build_cmdNm", "build_cmdNmname" + (colCount * t0 + j2 + 1), currentLevel, currentItem);
                                    currentLevel += cellWidth3 + counterS;
                                }
                                currentItem += cellHeight3 + counterT;
                            }

                            OverlayManager.removeGroup("build_cmdNmreturn", true);
                            OverlayManager.addGroup("build_cmdNmreturn");

                            ButtonList.setSize("build_cmdNm0", 17, buttonOffsets[7], buttonOffsets[7]);
                            OverlayManager.addGroupItem("build_cmdNmreturn", "build_cmdNm0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX,
                                                        GameUi.closeY);
                        }
                        else if (touched == 3)
                        {
                            break;
                        }

                        // 优先低等级建筑
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30, LayoutHelper.fontLinesOffset(2, GameUi.dialogRect[4] + 40), LayoutHelper.localizedWidthPlus(2542, "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51", null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                return -1;
                            }

                            priorityFlag = 0;
                        }

                        // 优先高等级建筑
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30, LayoutHelper.fontLinesOffset(5, GameUi.dialogRect[4] + 40), LayoutHelper.localizedWidthPlus(2543, "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51", null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] != 1)
                            {
                                priorityFlag = 1;
                            }
                            else
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            }
                        }
                        return -1;
                    }

                    case 4:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // 科技选择
                        if (subState == 4)
                        {
                            int result;
                            if (OverlayManager.handleGroupTouch("choosetechcmdreturn") == 0)
                            {
                                result = 0;
                            }
                            else
                            {
                                int touched = OverlayManager.handleGroupTouch("choosetechcmd");
                                if (touched >= 0)
                                {
                                    // Tech indexes are 1-based here, and 0 is reserved for the
                                    // return button. A result above 0 picks techNames[result - 1].
                                    result = LayoutHelper.multiplyAdd((techPage - 1) * techColumns, techRows, touched, 1);
                                }
                                else
                                {
                                    // Tech paging buttons are handled only when the techs fill at
                                    // least one page. The last page uses lastTechPageItems, and
                                    // every other page is full.
                                    if (techCount >= techColumns * techRows)
                                    {
                                        int pageTouched = OverlayManager.handleGroupTouch("choose_tech_page");
                                        if (pageTouched == 0)
                                        {
                                            if (techPage != 1)
                                            {
                                                techPage = techPage - 1;
                                                techPageItems = techColumns * techRows;
                                                refreshTechPage();
                                            }
                                        }
                                        else if (pageTouched == 2)
                                        {
                                            if (techPage != techPageCount)
                                            {
                                                techPage = techPage + 1;
                                                if (techPage == techPageCount)
                                                {
                                                    techPageItems = lastTechPageItems;
                                                }
                                                else
                                                {
                                                    techPageItems = techColumns * techRows;
                                                }
                                                refreshTechPage();
                                            }
                                        }
                                    }
                                    result = -1;
                                }
                            }
                            if (result != 0)
                            {
                                if (result > 0)
                                {
                                    subState = 0;
                                    selectedTechIndex = (byte)(result - 1);
                                    selectedTechName = techNames[selectedTechIndex];
                                }
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (subState == 5)
                        {
                            int result = handleTechSelect();
                            if (result == 0)
                            {
                                subState = 0;
                                return -1;
                            }
                            if (result == 1)
                            {
                                subState = 0;
                                // 按已开启的科技刷新选中标记
                                if (enabledTechIds != null && techIds != null)
                                {
                                    selectedTechCount = 0;
                                    for (int t0 = 0; t0 < techIds.length; t0++)
                                    {
                                        int contains = BaseMath.isContains(techIds[t0], enabledTechIds);
                                        byte flag;
                                        if (contains >= 0)
                                        {
                                            flag = enabledTechFlags[contains];
                                        }
                                        else
                                        {
                                            flag = 0;
                                        }
                                        techSelectedFlags[t0] = flag;
                                        if (flag == 1)
                                        {
                                            selectedTechCount++;
                                        }
                                    }
                                }
                            }
                            return -1;
                        }

                        if (runAutoDonate() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 5:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (runAutoHitbandit() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 6:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        int touched = OverlayManager.handleGroupTouch("autohelparmy");

                        selectedIndex = findIndex((short)9, costRects);
                        if (touched == 0)
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                sendItemSwitch((short)9, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                sendItemSwitch((short)9, 1);
                            }
                            break;
                        }
                        if (touched == 1)
                        {
                            sendItemRecord((short)9);
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        }
                        else if (touched == 2)
                        {
                            break;
                        }

                        // 使用铜钱
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30,
                                                    BasePaint.getFontHeight() + GameUi.dialogRect[4] + 40, BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1") + (BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                return -1;
                            }
                            autoDisabled = true;
                        }

                        // 使用黄金
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30,
                                                    LayoutHelper.fontLinesOffset(4, GameUi.dialogRect[4] + 40), BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1") + (BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] != 1)
                            {
                                autoDisabled = false;
                            }
                            else
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            }
                        }
                        return -1;
                    }

                    case 7:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (handleInfoPanel() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 8:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (handleDispatch() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 9:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (updateBanditPanel() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 10:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (updateSubPanel() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    // Sub-panel 11 has no record view, so it has no subState 2 guard.
                    case 11:
                    {
                        if (updateDonatePanel() != 0)
                        {
                            return -1;
                        }
                        subState = 0;
                    }
                        break;

                    // 设置过滤武将
                    case 12:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        int result = handleTouch();
                        if (result != 0)
                        {
                            if (result != 1)
                            {
                                return -1;
                            }
                            // A null filterFlags counts as no selection. At least one general must
                            // be marked before the filter privilege (20) can be switched on or
                            // off.
                            int count = filterFlags == null ? 0 : filterFlags.length;
                            int selectedCount = 0;
                            for (int t0 = 0; t0 < count; t0++)
                            {
                                if (filterFlags[t0] == 1)
                                {
                                    selectedCount++;
                                }
                            }

                            if (selectedCount <= 0)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(3098, "di_\u8bf7\u9009\u62e9\u8981\u8bbe\u7f6e\u8fc7\u6ee4\u7684\u5c06\u9886", null), 1);
                                return -1;
                            }

                            // The toggle uses selectedIndex left over from an earlier sub-panel.
                            // This case does not look it up again.
                            if (toggleStates[selectedIndex] == 1)
                            {
                                sendItemSwitch((short)20, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                sendItemSwitch((short)20, 1);
                            }

                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            // The dialog is made non-closable so the requesting message stays up
                            // until the server replies.
                            TipDialog.closable = false;
                            TipDialog.firstTip = false;
                        }
                        subState = 0;
                    }
                        break;

                    default:
                        return -1;
                }
            }
            else
            {
                return -1;
            }

            // Reached only through a break from a sub-panel or the charge screen finishing. It
            // returns the view to the privilege tabs.
            indexA = 0;
        }

        return -1;

    }
}
