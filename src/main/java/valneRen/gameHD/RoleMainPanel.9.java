package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.AchievePanel;
import valneRen.game.BagPanel;
import valneRen.game.BuildPanel;
import valneRen.game.CountryPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameSettings;
import valneRen.game.GameUi;
import valneRen.game.LoginFlow;
import valneRen.game.RankPage;
import valneRen.game.TipDialog;
import valneRen.game.charge.ShareDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;

/**
 * Role panel with six tabs: base info (0), trends (1), status (2), achievements (3), titles (4)
 * and an extra page (5). All state is static and shared by every tab.
 */
public class RoleMainPanel {
    public static int titleCount;
    public static int achieveIndex;
    public static String[] achieveGroupNames; //功勋竖条栏名
    public static long[] expireTimes;
    public static short[] statusDurations;
    public static byte[] statusTypes;
    public static byte stateCode;
    public static String[] statusNames;
    public static boolean[] enabledFlags;
    public static short[] achieveIconIds;
    public static short[] achieveIconFrames;
    public static String[] buffDescriptions;
    public static int menuIndex;
    public static String[] buffNames;
    public static int colHeight;
    public static byte subState;
    public static byte filterMode;
    public static long[][] achieveData;
    public static int rowsPerPage;
    public static String[][] achieveKeys;
    public static int itemCount;
    public static byte[][] achieveStates;
    public static int achieveTotal;
    public static int rowIndex;
    public static byte claimState;
    public static short[] panelBounds; // 面板rect
    public static long[][] achieveTimes;
    public static int currentTab;
    public static String[] statusLabelNames;
    public static String[][] achieveTexts;
    public static int statusTitleHeight;
    public static int[] statusIndexMap;
    public static int statusRowHeight;
    public static boolean statusLoaded;
    public static byte statusPopupStep;
    public static String[][] achieveRewards;
    public static boolean isLoaded;
    public static int selectedStatusIndex;
    public static String[][] achieveDescriptions;
    public static int activeStatusCount;
    public static byte actionMode;
    public static int titleTotal;
    public static int commandMode;
    public static String[][] achieveTitles;
    public static boolean dirty;
    public static boolean canClaimSalary;
    public static int selectedIndex2;
    public static long[] callGroupValues;
    public static int trendsIndex;
    public static short[] callIconIds;
    public static String[] itemNames;
    public static short[] callIconFrames;
    public static short[] callLevels;
    public static String[] detailTexts;
    public static boolean achieveOpened;
    public static String[] itemTitles;
    public static int accepted;
    public static boolean[] enabledFlags2;
    public static int bonusCount;
    public static long[] titleExpireTimes;
    public static int achieveScroll;
    public static boolean[] tabEnabled = {true, true};
    public static boolean armed = false;
    public static String callComListName = "callcomlist";
    public static String callComGroupName = "callcomgroup";
    public static byte currentPage = 1;
    public static String roleStateKey = "rolestatecomm";
    public static String[] statusTexts;
    public static boolean statusDirty;
    public static short maxScroll;
    public static String selectedName;

    /**
     * Per-frame update of the role panel. Returns -1 while it stays open, 10 when the extra page
     * reports 1, and 0 when the guard below or the trends tip check lets input fall through.
     */
    public static int updateRolePanel() {
        // Falls through with 0 and disarms when no tip is pending, the bag sub-mode is not open,
        // and the current tab is not in its base state (tab 2 always counts as base).
        if (!(currentTab == 0 && actionMode == 4 || TipPanel.getTipState() != 0
                || (currentTab != 0 || actionMode != 1) && (currentTab != 4 || subState != 0)
                && (currentTab != 3 || stateCode != 1) && currentTab != 2)) {
            if (armed) {
                armed = false;
            }
            return 0;
        }
        //切换页面
        int key = TabBar.getSelectedTab("roleMainlablepanel");
        currentTab = key;
        // the tab switch is only taken over while the current tab is in its base state
        if (key == 0 ? actionMode == 1 : key == 3 ? stateCode == 1 : key != 4 || subState == 0) {
            TabBar.applySelection("roleMainlablepanel");
        }
        // Read again after applySelection. A difference means a tab switch happened this frame.
        int selectedTab = TabBar.getSelectedTab("roleMainlablepanel");
        int shownTab = currentTab;
        // On a switch the new page is rebuilt and -1 is returned at once, so that page's own input
        // is only handled from the next frame on.
        if (shownTab != selectedTab) {
            currentTab = selectedTab;

            if (selectedTab == 0) {
                OverlayManager.clearGroups();
                ButtonList.clearButtons();
                resetPanel();
                isLoaded = true;
            } else if (selectedTab == 3) {
                OverlayManager.clearGroups();
                ButtonList.clearButtons();
                layoutRoleStatusPage();
                isLoaded = true;
            } else if (selectedTab == 4) {
                OverlayManager.clearGroups();
                ButtonList.clearButtons();
                initStatusPage();
                isLoaded = true;
            } else if (selectedTab == 2) {
                layoutTrendsList();
                isLoaded = true;
            } else if (selectedTab == 1) {
                initCallPage();
                isLoaded = true;
            } else if (selectedTab == 5) {
                initExtraPage();
                isLoaded = true;
            }
            // armed survives a switch only when the titles tab is the target.
            if (armed && selectedTab != 4) {
                armed = false;
            }
            return -1;
        }

        int pageStatus = -1;
        int subId;
        // Dispatch uses the tab shown before this frame, not the newly selected one.
        switch (shownTab) {
            case 0:
                switch (actionMode) {
                    case 1:
                        subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                        //返回
                        if (subId == 0) {
                            PageMain.invokeReturn();
                        }
                        //角色排行
                        else if (subId == 1) {
                            PageMain.setStatus(34);
                            RankPage.initPage();
                        } else {
                            int cmdId = OverlayManager.handleGroupTouch("roleInfoPanelCommandList");
                            //查看详细说明
                            if (cmdId == 0) {
                                // selectedName must be non-null. An empty name skips the detail
                                // tip.
                                if (!selectedName.equals("")) {
                                    int selectedIndex = 0;
                                    // Loops over detailTexts but indexes itemNames, so itemNames
                                    // must be at least as long. The last match wins, and with no
                                    // match the first entry (index 0) is shown.
                                    for (int i = 0; i < detailTexts.length; i++) {
                                        if (itemNames != null && selectedName.equals(itemNames[i])) {
                                            selectedIndex = i;
                                        }
                                    }
                                    // A null itemNames shows the fixed text instead of a detail.
                                    if (itemNames == null) {
                                        TipDialog.showWrapped(LocalizedText.getText(1646, "di_\u66f4\u65b0\u4e2d", null), 1);
                                    } else {
                                        TipPanel.showCommandTip(itemTitles[selectedIndex] + "\n" + detailTexts[selectedIndex], 1);
                                    }
                                }
                            } else if (cmdId == 1) {
                                // Scene index 4 and above goes to the illustrated view. Below that
                                // it opens the country page in sub-mode 3.
                                if (PlayerData.getSceneIndex() >= 4) {
                                    TipPanel.showAlert(LocalizedText.getText(2283, "di_\u5b98\u804c\u8bf4\u660e", null));
                                    GameUi.requestUseItem((byte) 5);
                                    CountryPage.armyOpenState = 1;
                                } else {
                                    actionMode = 3;
                                    CountryPage.openDefaultView();
                                    CountryPage.setMemberRank(0);
                                }
                                ShareDialog.enableShare("");
                            } else if (cmdId == 2) {
                                // Sub-modes 2 and 4 clear the pointer, input state and touch time
                                // so the touch that opened them is not handled again by the
                                // sub-page.
                                actionMode = 4;
                                ShareDialog.enableShare("");
                                BagPanel.setupItemLists();
                                TipPanel.resetPointer();
                                BaseInput.clearState();
                                TipDialog.touchTime = 0L;
                            } else if (cmdId == 3) {
                                actionMode = 2;
                                ShareDialog.enableShare("");
                                ExpeditionPanel.setupDeployButtons();
                                TipPanel.resetPointer();
                                BaseInput.clearState();
                                TipDialog.touchTime = 0L;
                            } else if (cmdId == 4) {
                                // Salary is only requested when claiming is allowed and dirty is
                                // false. While dirty, an alert is shown instead.
                                if (canClaimSalary) {
                                    if (dirty) {
                                        TipPanel.showAlert(LocalizedText.getText(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
                                    } else {
                                        requestSalary(1);
                                        TipPanel.showAlert(LocalizedText.getText(2417, "di_\u9886\u53d6\u4ff8\u7984\u4e2d", null));
                                    }
                                } else {
                                    TipDialog.showWrapped(LocalizedText.getText(2611,
                                            "di_\u5f53\u524d\u4e0d\u80fd\u9886\u53d6\u4ff8\u7984", null), 1);
                                }
                                // Game state is saved only when a claim was possible, whether the
                                // request went out or only the alert was shown.
                                if (canClaimSalary) {
                                    GameSettings.saveGameState(PlayerData.currentRoleId, BaseUtil.getCurTime(), GameSettings.gameStateFlagT, false);
                                }
                            }
                            isLoaded = true;
                        }
                        break;
                    case 2:
                        // Sub-pages own the screen while open, so isLoaded is cleared and their
                        // return value is used as pageStatus.
                        isLoaded = false;
                        pageStatus = ExpeditionPanel.handleAttackState();
                        break;
                    case 3:
                        isLoaded = false;
                        if (PlayerData.getSceneIndex() >= 4) {
                            pageStatus = GameUi.updateIllu();
                        } else {
                            pageStatus = CountryPage.processStateMachine();
                        }
                        break;
                    case 4:
                        isLoaded = false;
                        pageStatus = BagPanel.processFrame();
                        break;
                    default:
                        break;
                }
                //返回
                if (pageStatus == 0) {
                    claimState = 1;
                    resetPanel();
                }
                break;
            //功勋
            case 3:
                switch (stateCode) {
                    case 1:
                        subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                        if (subId == 0) {
                            PageMain.invokeReturn();
                        }
                        //角色排行
                        else if (subId == 1) {
                            PageMain.setStatus(34);
                            RankPage.initPage();
                        } else {
                            subId = OverlayManager.handleGroupTouch("roleachievecommand");
                            // Only a valid touch changes achieveIndex. A negative value keeps the
                            // previous group selected.
                            if (subId >= 0) {
                                achieveIndex = subId;
                            }
                            // Each group button removes the other three group bodies, so only one
                            // of them is on screen at a time.
                            if (subId == 0) {
                                rowIndex = 0;
                                OverlayManager.removeGroup("achievefamily", true);
                                OverlayManager.removeGroup("achievecountry", true);
                                OverlayManager.removeGroup("achievegroupbody", true);
                                // The group list is requested from the server (id achieveIndex +
                                // 1) when nothing is cached for it. Otherwise it is laid out from
                                // the cached achieveData row.
                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievecomgroup", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            }
                            //查看家族成就
                            else if (subId == 1) {
                                rowIndex = 0;
                                OverlayManager.removeGroup("achievecomgroup", true);
                                OverlayManager.removeGroup("achievecountry", true);
                                OverlayManager.removeGroup("achievegroupbody", true);
                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievefamily", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            }
                            //查看国家成就
                            else if (subId == 2) {
                                rowIndex = 0;
                                OverlayManager.removeGroup("achievecomgroup", true);
                                OverlayManager.removeGroup("achievefamily", true);
                                OverlayManager.removeGroup("achievegroupbody", true);

                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievecountry", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            } else if (subId == 3) {

                                rowIndex = 0;
                                OverlayManager.removeGroup("achievecomgroup", true);
                                OverlayManager.removeGroup("achievecountry", true);
                                OverlayManager.removeGroup("achievefamily", true);

                                if (achieveData == null) {
                                    sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                } else {
                                    if (achieveData[achieveIndex] == null) {
                                        sendAchieveList((byte) (achieveIndex + 1), -100L, null);
                                    } else {
                                        layoutPage("achievegroupbody", panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short) 8087, achieveData[achieveIndex].length);
                                    }
                                }
                            }
                            // Page buttons: 0 goes back, 2 goes forward, 1 does nothing, and 3
                            // sends a request packet with an empty body.
                            key = OverlayManager.handleGroupTouch("roleachievepage");
                            if (key == 0) {
                                // The page is clamped to 1..filterMode. A request is sent only
                                // when the page really changed, so pressing at the edge sends
                                // nothing.
                                currentPage -= 1;
                                if (currentPage < 1) {
                                    currentPage = 1;
                                } else {
                                    rowIndex = 0;
                                    sendAchieveGroup(currentPage, achieveGroupNames[achieveIndex]);
                                }
                            } else if (key == 1) {

                            } else if (key == 2) {
                                currentPage += 1;
                                if (currentPage > filterMode) {
                                    currentPage = filterMode;
                                } else {
                                    rowIndex = 0;
                                    sendAchieveGroup(currentPage, achieveGroupNames[achieveIndex]);
                                }
                            } else if (key == 3) {
                                PacketBuffer.addPacket((short) 12678, new byte[0]);
                                TipPanel.showAlert(LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null));
                            }
                            subId = OverlayManager.handleGroupTouch(achieveGroupNames[achieveIndex]);
                            if (subId >= 0) {
                                //大屏模式下
                                if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                                    rowIndex = subId;
                                    if (GameSettings.achieveNoticePending) {
                                        for (int i = 0; i < AchievePanel.noticeCount; i++) {

                                            // The absolute entry index is (currentPage - 1) *
                                            // rowsPerPage + rowIndex. For example, page 2 with 8
                                            // rows per page and row 3 gives 11.
                                            if (achieveKeys[achieveIndex][(currentPage - 1) * rowsPerPage + rowIndex].equals(AchievePanel.noticeKeys[i])) {
                                                // Only the first unread notice with a matching key
                                                // is marked as read.
                                                if (!AchievePanel.noticeRead[i]) {
                                                    AchievePanel.noticeRead[i] = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // The global pending flag is cleared only once no unread
                                        // notice is left.
                                        if (TipDialog.hasPendingFlag(false, AchievePanel.noticeRead) == false) {
                                            GameSettings.achieveNoticePending = false;
                                        }
                                    }
                                    // a finished achievement gets a popup menu to claim the reward
                                    if (achieveStates[achieveIndex][(currentPage - 1) * rowsPerPage + rowIndex] == 2) {

                                        claimState = 2;
                                        String[] boundKeys = new String[itemCount];

                                        for (int i = 0; i < itemCount; i++) {
                                            boundKeys[i] = achieveGroupNames[achieveIndex] + "name" + i;

                                        }

                                        String[] values = new String[]{LocalizedText.getText(2421, "di_\u9886\u53d6\u5956\u52b1", null)};
                                        TipPanel.closePanel("comlistpopmenu");
                                        OverlayManager.removeGroup("comlistpopmenu", true);

                                        // The popup is placed at an offset from the touched row,
                                        // half way across the resource width and a quarter of its
                                        // height below the row.
                                        int popupX = LayoutHelper.resWidthQuotientOffset(8087, 0, 2, OverlayManager.getGroupItemX(achieveGroupNames[achieveIndex], boundKeys[rowIndex]));
                                        int popupY = OverlayManager.getGroupItemY(achieveGroupNames[achieveIndex], boundKeys[rowIndex]);
                                        TipPanel.drawPanelText("comlistpopmenu", 0, popupX, BaseRes.getResHeight(8087, 0) / 4 + popupY, 5, values);
                                    }
                                } else {
                                    showAchieveDetail(subId);
                                }
                            }
                        }

                        break;

                    //状态切换
                    case 2:
                        // Result 1 returns to the list. Result 0 confirms activation and sends the
                        // selected title id.
                        int n = activateCodeState();
                        if (n == 1) {
                            stateCode = 1;
                            isLoaded = true;
                        } else if (n == 0) {
                            TipPanel.showAlert(LocalizedText.getText(2034, "di_\u63d0\u793a\u6fc0\u6d3b\u79f0\u53f7\u4e2d", null));
                            sendActivationNickname(callGroupValues[selectedIndex2]);
                        }
                        break;
                    default:
                        break;
                }
                return -1;
            //称号
            case 4:
                if (subState == 0) {
                    subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                    if (subId == 0) {
                        PageMain.invokeReturn();
                    }
                    //角色排行
                    else if (subId == 1) {
                        PageMain.setStatus(34);
                        RankPage.initPage();
                    } else {
                        subId = OverlayManager.handleGroupTouch(callComListName);
                        // Title paging and touches are accepted only while isPlaying reports
                        // neither 1 nor 0 for the transition sprite.
                        if (BaseRes.isPlaying("chenhaozhuanhuan") != 1 && BaseRes.isPlaying("chenhaozhuanhuan") != 0) {
                            // Paging works as on the achievement tab: the page is clamped to
                            // 1..filterMode and a request is sent only on a real change.
                            if (subId == 0) {
                                if (enabledFlags2 != null) {
                                    currentPage--;
                                    if (currentPage < 1) {
                                        currentPage = 1;
                                    } else {
                                        sendAchieveGroup(currentPage, callComGroupName);
                                    }
                                }
                            } else if (subId == 1) {

                            } else if (subId == 2) {
                                if (enabledFlags2 != null) {
                                    currentPage++;
                                    if (currentPage > filterMode) {
                                        currentPage = filterMode;
                                    } else {
                                        sendAchieveGroup(currentPage, callComGroupName);
                                    }
                                }
                            } else if (subId == 3) {
                                // Button 3 starts load 31. Sub-state 2 then waits until pollLoad
                                // returns 0.
                                LoginFlow.startLoad(31);
                                subState = 2;
                            }
                        }
                        subId = OverlayManager.handleGroupTouch(callComGroupName);
                        if (subId >= 0 && BaseRes.isPlaying("chenhaozhuanhuan") != 1 && BaseRes.isPlaying("chenhaozhuanhuan") != 0) {

                            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                                rowIndex = subId;
                                // an owned title gets a popup menu to activate it
                                if (enabledFlags2 != null && enabledFlags2[(currentPage - 1) * rowsPerPage + subId]) {

                                    claimState = 2;
                                    String[] boundKeys = new String[itemCount];

                                    for (int i = 0; i < itemCount; i++) {
                                        boundKeys[i] = callComGroupName + "name" + i;

                                        for (int j = 0; j < AchievePanel.noticeCount; j++) {

                                            if (AchievePanel.titleNoticePending[j] && AchievePanel.titleNoticeIds[j] == callGroupValues[i]) {
                                                AchievePanel.titleNoticePending[j] = false;
                                                break;
                                            }
                                        }
                                    }
                                    String[] values = new String[]{LocalizedText.getText(2428, "di_\u6fc0\u6d3b\u79f0\u53f7", null)};
                                    TipPanel.closePanel("comlistpopmenu");
                                    OverlayManager.removeGroup("comlistpopmenu", true);

                                    int popupX = LayoutHelper.resWidthQuotientOffset(8087, 0, 2, OverlayManager.getGroupItemX(callComGroupName, boundKeys[rowIndex]));
                                    int popupY = OverlayManager.getGroupItemY(callComGroupName, boundKeys[rowIndex]);
                                    TipPanel.drawPanelText("comlistpopmenu", 0, popupX, BaseRes.getResHeight(8087, 0) / 4 + popupY, 5, values);
                                    // The popup anchor is stored in menuIndex and colHeight.
                                    menuIndex = OverlayManager.getGroupItemX(callComGroupName, boundKeys[rowIndex]);
                                    colHeight = OverlayManager.getGroupItemY(callComGroupName, boundKeys[rowIndex]);
                                }
                            } else {
                                rowIndex = subId;
                                // Platforms other than 3 show the detail tip with an activate
                                // command, then move to sub-state 1.
                                selectedIndex2 = (currentPage - 1) * rowsPerPage + subId;

                                commandMode = 2;
                                showDetailTip(itemTitles[selectedIndex2] + "\n \n " + detailTexts[selectedIndex2], 0);

                                subState = 1;
                            }
                        }
                        // When the sprite reports 1, it is reset to frame 0 and the activation for
                        // the last touched row is sent once.
                        if (BaseRes.isPlaying("chenhaozhuanhuan") == 1) {
                            BaseRes.playSprite("chenhaozhuanhuan", 0, -1);
                            sendActivationNickname(callGroupValues[(currentPage - 1) * rowsPerPage + rowIndex]);
                        }
                        BaseRes.runSprite("chenhaozhuanhuan");

                    }
                } else {
                    // Sub-state 1 handles the detail tip command. Result 0 activates only an owned
                    // title and otherwise closes, result 1 closes, and anything else keeps
                    // waiting.
                    if (subState == 1) {
                        subId = activateCodeState();
                        if (subId == 0) {
                            if (enabledFlags2[selectedIndex2]) {
                                TipPanel.showAlert(LocalizedText.getText(2034, "di_\u63d0\u793a\u6fc0\u6d3b\u79f0\u53f7\u4e2d", null));
                                sendActivationNickname(callGroupValues[selectedIndex2]);
                            } else {
                                subState = 0;
                            }
                        } else {
                            if (subId != 1) {
                                return -1;
                            }
                            subState = 0;
                        }
                    } else {
                        if (subState != 2 || LoginFlow.pollLoad() != 0) {
                            return -1;
                        }
                        subState = 0;
                    }
                    isLoaded = true;
                }
                return -1;
            //状态
            case 2:
                // The dirty flag is consumed before the rebuild, so a change raised during
                // refreshStatusList triggers another rebuild on the next frame.
                boolean refresh = statusDirty;
                if (refresh) {
                    statusDirty = false;
                }
                if (refresh) {
                    refreshStatusList();
                }
                ItemList.handleInput("roleStatusList");
                subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                if (subId == 0) {
                    PageMain.invokeReturn();
                } else if (subId == 1) {
                    PageMain.setStatus(34);
                    RankPage.initPage();
                } else {
                    int stateCmd = OverlayManager.handleGroupTouch(roleStateKey);
                    if (stateCmd >= 0) {
                        // statusIndexMap turns a button index into a list row. Rows below
                        // buffNames.length are buffs, and the rows after them are statuses.
                        selectedStatusIndex = statusIndexMap[stateCmd];
                        ItemList.setSelection("roleStatusList", selectedStatusIndex);
                        if (statusLabelNames != null && stateCmd < statusLabelNames.length) {
                            // The button key suffix tells the row type: "drenation" is a buff
                            // detail, "weidakai" an inactive status, "kaiqi1"/"kaiqi2" the two
                            // buttons of an active status.
                            if (statusLabelNames[stateCmd].endsWith("drenation")) {
                                GameUi.showBuffDetail = true;
                                // The buff name picks the dialog icon, with 8313 used for any name
                                // not listed here.
                                int iconId = buffNames[selectedStatusIndex]
                                        .equals(LocalizedText.getText(1807,
                                        "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null)) ? 231
                                        : buffNames[selectedStatusIndex]
                                        .equals(LocalizedText.getText(245, "di_\u65b0\u624b\u4fdd\u62a4", null))
                                        ? 8911
                                        : buffNames[selectedStatusIndex]
                                        .equals(LocalizedText.getText(1816,
                                        "di_\u6807\u9898\u738b\u8005\u4e4b\u5e08", null)) ? 281 : 8313;
                                claimState = 5;
                                GameUi.showBuffDialog(buffDescriptions[selectedStatusIndex], (short) iconId, null, 0);
                            } else if (statusLabelNames[stateCmd].endsWith("weidakai")) {
                                if (selectedStatusIndex >= buffNames.length) {
                                    statusPopupStep = 0;
                                    // Status arrays are indexed after the buff rows. For example,
                                    // with 3 buffs, row 5 is status 2.
                                    BuildPanel.openStatusItem(statusTypes[selectedStatusIndex - buffNames.length], 4418);
                                    claimState = 3;
                                }
                            } else if (!statusLabelNames[stateCmd].endsWith("kaiqi1")) {
                                if (statusLabelNames[stateCmd].endsWith("kaiqi2")) {
                                    if (selectedStatusIndex - buffNames.length >= 0) {
                                        claimState = 4;
                                        // The cancel confirmation shows the remaining time
                                        // converted from milliseconds to seconds, plus the status
                                        // name.
                                        TipPanel.showCommandTip(LocalizedText.getText(1826,
                                                "re_\u63d0\u793a\u53d6\u6d88\u72b6\u6001",
                                                new String[][]{{"\u65f6\u95f4",
                                                TipPanel.formatTime(getRemainingTime((long) statusDurations[selectedStatusIndex - buffNames.length]) / 1000L)},
                                                {"\u72b6\u6001\u540d", statusNames[selectedStatusIndex - buffNames.length]}}), 0);
                                        TipPanel.dismissOnTouch = false;
                                    }
                                }
                            } else {
                                if (selectedStatusIndex >= buffNames.length) {
                                    statusPopupStep = 0;
                                    BuildPanel.openStatusItem(statusTypes[selectedStatusIndex - buffNames.length], 4418);
                                    claimState = 3;
                                }
                            }
                        }
                    }
                    // place the row buttons beside the scrolled list, hidden at -100 when out of view
                    if (ItemList.getListRect("roleStatusList") != null) {
                        short scrollY = ItemList.getListRect("roleStatusList")[4];
                        short[] rect = new short[4];
                        rect[0] = (short) (panelBounds[0] + 10);
                        rect[1] = (short) (panelBounds[1] + statusTitleHeight + 15);
                        rect[2] = (short) (panelBounds[2] - 40 - 10 - TipPanel.getIconWidth(2));
                        rect[3] = (short) (panelBounds[3] - 30 - statusTitleHeight);
                        if (expireTimes != null) {
                            activeStatusCount = 0;
                            // The row count is the number of statuses plus the number of enabled
                            // buffs. The buff rows come first. For example, 2 enabled buffs and 3
                            // statuses give rows 0-1 as buffs and rows 2-4 as statuses 0-2.
                            int count = expireTimes.length;
                            if (enabledFlags != null) {
                                for (int i = 0; i < enabledFlags.length; i++) {
                                    if (enabledFlags[i]) {
                                        count++;
                                    }
                                }
                            } else {
                                count = expireTimes.length;
                            }
                            for (int i = 0; i < count; i++) {
                                int rowHeight = BasePaint.getFontHeight();
                                // With the large font, a row is at least font size 8 plus 10 high.
                                if (GameUi.largeFont && rowHeight <= TipPanel.getFontSize(8) + 10) {
                                    rowHeight = TipPanel.getFontSize(8) + 10;
                                }
                                if (i < count - expireTimes.length) {
                                    rowHeight += 10;
                                    int top = rect[1] - scrollY;
                                    int itemY = ItemList.getItemY("roleStatusList", i) + top;
                                    int y = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY;
                                    // A button is parked at y = -100 once it is more than one font
                                    // height above the list top or below the list bottom.
                                    if (y < rect[1] - TipPanel.getFontSize(2) || y > rect[1] + rect[3]) {
                                        y = -100;
                                    }
                                    OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "drenation"),
                                            rect[0] + rect[2] + 5, y);
                                } else {
                                    int statusIdx = i - (count - expireTimes.length);
                                    long remaining = getRemainingTime((long) statusDurations[statusIdx]);
                                    rowHeight += 10;
                                    // A running status gets two buttons, the first shifted left by
                                    // one icon width plus 5. An expired status gets a single
                                    // button.
                                    if (remaining > 0L) {
                                        activeStatusCount++;
                                        int top = rect[1] - scrollY;
                                        int itemY = ItemList.getItemY("roleStatusList", i) + top;
                                        int y = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY;
                                        if (y < rect[1] - TipPanel.getFontSize(2) || y > rect[1] + rect[3]) {
                                            y = -100;
                                        }
                                        OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "kaiqi", 1),
                                                rect[0] + rect[2] + 5 - TipPanel.getIconWidth(2) - 5, y);
                                        int top2 = rect[1] - scrollY;
                                        int itemY2 = ItemList.getItemY("roleStatusList", i) + top2;
                                        int y2 = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY2;
                                        if (y2 < rect[1] - TipPanel.getFontSize(2) || y2 > rect[1] + rect[3]) {
                                            y2 = -100;
                                        }
                                        OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "kaiqi", 2),
                                                rect[0] + rect[2] + 5, y2);
                                    } else {
                                        int top = rect[1] - scrollY;
                                        int itemY = ItemList.getItemY("roleStatusList", i) + top;
                                        int y = (rowHeight - TipPanel.getFontSize(2)) / 2 + itemY;
                                        if (y < rect[1] - TipPanel.getFontSize(2) || y > rect[1] + rect[3]) {
                                            y = -100;
                                        }
                                        OverlayManager.setGroupItemPosition(roleStateKey, LayoutHelper.concat("rolestatelal", i, "weidakai"),
                                                rect[0] + rect[2] + 5, y);
                                    }
                                }
                            }
                        }
                    }
                }
                return -1;
            //动态
            case 1:
                // While the trends list is open, the return button closes it. Otherwise its input
                // is decoded below.
                if (achieveOpened) {
                    if (GameUi.handleReturnButton() == 0) {
                        achieveOpened = false;
                        break;
                    }

                    subId = OverlayManager.handleGroupTouch("NewTrendsCMD");
                    if (subId != 0) {
                        bonusCount = ItemList.handleInput("NewTrendsItemlist");
                        if (ItemList.getItemCount("NewTrendsItemlist") <= 0) {
                            return -1;
                        }
                        // values below 10000 only move the selection
                        if (bonusCount < 10000) {
                            int selected;
                            if (bonusCount == ItemList.getItemCount("NewTrendsItemlist")) {
                                selected = bonusCount - 1;
                            } else {
                                if (bonusCount > -100) {
                                    return -1;
                                }
                                selected = -bonusCount - 100;
                            }
                            bonusCount = selected;
                            return -1;
                        }
                        // bonusCount now indexes GameDataStore.getActiveSlotIds(), so it must be
                        // below that array's length.
                        bonusCount -= 10000;

                        // accepted is the trends command picked earlier. Command 3 opens the
                        // general manager. The others open the build page for the chosen slot on a
                        // tab that depends on the command.
                        switch (accepted) {
                            case 0:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(1);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 1:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(1);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 2:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(1);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 3:
                                GeneralManagerPage.openPage();
                                break;
                            case 4:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(4);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 5:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(2);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                            case 6:
                                BuildPanel.refreshBuild();
                                BuildPanel.setCurrentFief(GameDataStore.getActiveSlotIds()[bonusCount]);
                                BuildPanel.selectTab(3);
                                LayoutHelper.setPageStatusTemp(12);
                                break;
                        }
                    }
                    // The list closes after any handled touch on it.
                    achieveOpened = false;
                    return -1;

                }

                subId = OverlayManager.handleGroupTouch("Role_Base_Cmd");
                if (subId == 0) {
                    PageMain.invokeReturn();
                }
                //角色排行
                else if (subId == 1) {
                    PageMain.setStatus(34);
                    RankPage.initPage();
                } else {
                    subId = TipPanel.getTipState();
                    // Tip state 0 ends the frame with 0 before any trends command is read.
                    if (subId == 0) {
                        return 0;
                    }
                    subId = OverlayManager.handleGroupTouch("CmdList_Trends");
                    if (subId >= 0) {
                        accepted = subId;
                        achieveOpened = true;
                        OverlayManager.removeGroup("NewTrendsCMD", true);
                        // The close button is added only when indexOfGroup reports 0 for the
                        // freshly removed group.
                        if (OverlayManager.indexOfGroup("NewTrendsCMD") == 0) {
                            ButtonList.addButton("NewTrendsCMD0", 17, 2547, 2547);
                            OverlayManager.addGroupItem("NewTrendsCMD", "NewTrendsCMD0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipPanel.getIconWidth(17), GameUi.closeY);
                        }
                        int regionCount = GameDataStore.getActiveSlotIds().length;
                        short[] regionRect = new short[4];
                        regionRect[0] = (short) (GameUi.dialogRect[0] + 5);
                        regionRect[1] = (short) (GameUi.dialogRect[4] + 5);
                        regionRect[2] = (short) (GameUi.dialogRect[2] - 30);
                        regionRect[3] = (short) (GameUi.dialogRect[5] - 10);
                        ItemList.removeList("NewTrendsItemlist");
                        // One 60-high row is added per active slot, only when registering the list
                        // returns 0.
                        if (ItemList.registerList("NewTrendsItemlist", regionRect) == 0) {
                            key = 0;
                            while (key < regionCount) {
                                ItemList.addItem("NewTrendsItemlist", 60);
                                key++;
                            }
                        }
                        // bonusCount starts at the first row each time the list opens.
                        bonusCount = 0;
                    }
                }
                break;
            case 5:
                if (updateExtraPage() == 1) {
                    return 10;
                }
                break;
            default:
                break;
        }
        return -1;
    }

}
