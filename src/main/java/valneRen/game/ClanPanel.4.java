package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

/**
 * 师门面板逻辑：拜师、收徒、申请列表、邮件与解散师门等状态。
 */
public class ClanPanel {

    // ---- 成员列表 (choseMem) ----
    public static byte bottomMode;          // 焦点: 0=列表, 1=按钮
    public static boolean clanLoaded;

    // ---- 选师列表 (chooseMaster) ----
    public static byte chooseStep;          // 焦点: 0=列表, 1=按钮
    public static byte chooseIndex;         // 当前标签页索引
    public static boolean emptyListFlag;    // 当前标签页列表尚未取得

    public static byte broSlot;
    public static boolean broInputOpen;
    public static String createName;
    public static int brotherListHeight;
    public static long targetRoleId;
    public static boolean applyEmptyFlag;
    public static byte activeTab;
    public static long[] memberIds;
    public static byte shiListFlag;
    public static byte nextStep;
    public static byte cityFlag;
    public static long[][] applyManaData;

    /** 面板状态机索引 */
    public static byte footerIndex;
    /** 返回时要回到的状态 */
    public static byte brotherSlot;
    /** 查找君主界面的来源: 0=选师, 1=成员 */
    public static int counter;

    // ---- 师门管理 (shimenMana) ----
    public static byte applyPhase;          // 当前标签页 (0=申请列表, 1=徒弟列表)
    public static boolean listLoaded;
    public static byte applyChoice;         // 焦点: 0=列表, 1=按钮

    public static long[][] choseMemData;
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final short[][] buttonRects;
    public static String dialogText;
    public static String mailContent;
    public static String mailTitle;
    public static byte actionState;

    /**
     * 师门面板状态机：返回 0 时面板结束, -1 时继续。
     */
    public static int runStep() {
        // runStep is called once per frame; footerIndex selects the active sub-screen and each
        // case either moves to another state, returns 0 to close the panel, or falls through to
        // return -1 to keep running.
        switch (footerIndex) {
            case 0: {
                final int t = handleBroMana();
                if (t == 0) return 0;
                if (t == 1) {
                    brotherSlot = 0;
                    // The list for the current tab must be non-empty before asking to delete all;
                    // otherwise only a warning is shown and the state stays at 0.
                    if (applyManaData[activeTab].length > 0) {
                        TipDialog.showButtons(
                                LocalizedText.getText(1054, "di_\u63d0\u793a\u5220\u9664\u5168\u90e8", null), 0);
                        footerIndex = 4;
                        break;
                    }
                    TipDialog.showWarning(LocalizedText.getText(1055, "di_\u63d0\u793a\u65e0\u53ef\u5220\u9664", null));
                    break;
                }
                if (t != 2) break;
                // The selected index is read before footerIndex changes, because state 2 no longer
                // drives the broMana list.
                final int index = ScrollList.getSelectedIndex("broMana");
                brotherSlot = 0;
                footerIndex = 2;
                // cityFlag is 1 when the info request comes from an application list and 0 when it
                // comes from a member or master list; the value is set right after each
                // requestInfo call.
                LayoutHelper.requestInfo(applyManaData[activeTab][index], null, 2100,
                        "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                cityFlag = (byte) 1;
                break;
            }
            case 4: {
                final int t = TipDialog.checkResult();
                if (t == 0) {
                    if (activeTab == 0) {
                        sendClanCtrl(-1L, null, 20);
                    } else if (activeTab == 1) {
                        sendClanCtrl(-1L, null, 21);
                    }
                    TipDialog.showMessage(LocalizedText.getText(1056, "di_\u8054\u7f51\u62d2\u7edd\u8bf7\u6c42", null));
                    // brotherSlot holds the state to return to after the confirm dialog; 0 or -1
                    // means there is no screen to go back to, so the whole panel closes instead of
                    // looping into state 0 or -1.
                    if (brotherSlot == 0 || brotherSlot == -1) return 0;
                    footerIndex = brotherSlot;
                    break;
                } else if (t != 1) break;
                footerIndex = brotherSlot;
                break;
            }
            case 2: {
                // actionState is advanced outside this method while the role info request runs: 0
                // closes the panel, -1 is reset to 0 and waits one more frame, and 1 means the
                // info is ready to show.
                if (actionState == 0) {
                    return 0;
                }
                if (actionState == -1) {
                    actionState = 0;
                    break;
                }
                if (actionState != 1) break;
                final int l = broMessageResult();
                if (l == 0) {
                    // l == 0 with brotherSlot 0 leaves footerIndex at 2, so the next frame shows
                    // the message result again.
                    if (brotherSlot != 0) {
                        if (brotherSlot == 6) {
                            footerIndex = 6;
                            setupChooseMaster();
                            break;
                        }
                        if (brotherSlot == 8) {
                            footerIndex = 8;
                            setupChoseMem();
                            break;
                        }
                        if (brotherSlot == 17) {
                            footerIndex = 17;
                            layoutManaPanel();
                            // applyPhase is set to -1 so it cannot equal any tab index; on the
                            // next frame state 17 takes the tab-changed branch and rebuilds the
                            // selected tab.
                            applyPhase = -1;
                            TabPanel.selectTab("shimenMana", 1);
                            break;
                        }
                        if (brotherSlot == -1) {
                            return 0;
                        }
                        break;
                    }
                } else if (l == 1) {
                    // activeTab 0 handles applications to become a disciple and activeTab 1
                    // handles applications to take one; the accept codes are 1 and 3 and the
                    // reject codes are 5 and 6.
                    if (activeTab == 0) {
                        sendClanCtrl(targetRoleId, null, 1);
                        TipDialog.showMessage(LocalizedText.getText(1057, "di_\u8054\u7f51\u540c\u610f\u62dc\u5e08", null));
                    } else if (activeTab == 1) {
                        sendClanCtrl(targetRoleId, null, 3);
                        TipDialog.showMessage(LocalizedText.getText(1058, "di_\u8054\u7f51\u540c\u610f\u6536\u5f92", null));
                    }
                    // Accepting closes the panel, while rejecting falls through, returns to state
                    // 0 and reloads the same tab.
                    return 0;
                } else if (l == 2) {
                    if (activeTab == 0) {
                        sendClanCtrl(targetRoleId, null, 5);
                        TipDialog.showMessage(LocalizedText.getText(1059, "di_\u8054\u7f51\u62d2\u7edd\u62dc\u5e08", null));
                    } else if (activeTab == 1) {
                        sendClanCtrl(targetRoleId, null, 6);
                        TipDialog.showMessage(LocalizedText.getText(1060, "di_\u8054\u7f51\u62d2\u7edd\u6536\u5f92", null));
                    }
                } else {
                    break;
                }
                footerIndex = 0;
                enterPage(activeTab);
                break;
            }
            case 6: {
                if (GameUi.checkReady() != 0) {
                    final int input = TipDialog.pollInput();
                    TabPanel.update("chooseMaster", 3);
                    final int tab = TabPanel.getSelectedTab("chooseMaster");
                    boolean confirmed = false;
                    if (input == 0) {
                        // The list is updated only when the tab shown matches chooseIndex; on a
                        // tab switch, the first frame resets the list and requests data for the
                        // new tab if none is cached.
                        if (chooseIndex == tab) {
                            // The list gets mode 3 (active) only while focus is on it (chooseStep
                            // 0) and mode 2 otherwise; the same rule applies to the menu below, in
                            // reverse.
                            final int dH = ScrollList.update("chooseMaster", chooseStep == 0 ? 3 : 2);
                            // Focus moves to the buttons when the list is empty, or when dH equals
                            // the item count, which the same focus move is taken to mean.
                            if (ScrollList.getItemCount("chooseMaster") == 0 && chooseStep == 0) {
                                chooseStep = 1;
                            } else if (dH == ScrollList.getItemCount("chooseMaster") && chooseStep == 0) {
                                chooseStep = 1;
                                BaseInput.clearState();
                            } else if (dH <= -100) {
                                chooseStep = 0;
                                break;
                            } else if (dH >= 10000) {
                                chooseStep = 0;
                                confirmed = true;
                            }
                            // Key code 1 while the first button has focus moves focus back up to
                            // the list.
                            if (BaseInput.isSingleKeyPressed(1) && MenuStore.getFocusButton("chooseMaster") == 0) {
                                chooseStep = 0;
                                BaseInput.clearState();
                            }
                            // Key codes 131072 and 262144 are handled separately: the first
                            // focuses button 0 and resets the dialog timer, and the second shows
                            // the menu text.
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                TipDialog.resetTimer();
                                MenuStore.setFocusButton("chooseMaster", 0);
                                BaseInput.clearState();
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                LayoutHelper.clearAndShowText("chooseMaster", 1, "chooseMaster");
                                BaseInput.clearState();
                            }
                            final String state = MenuStore.update("chooseMaster", chooseStep == 1 ? 3 : 2);
                            // MenuStore.update returns a state string whose last character is
                            // checked: "2" means a button was confirmed and "1" means a button
                            // gained focus.
                            if (state.endsWith("2")) {
                                chooseStep = 1;
                                confirmed = true;
                            } else if (state.endsWith("1")) {
                                chooseStep = 1;
                            }
                            // emptyListFlag is recomputed every frame, so the glass overlay stays
                            // visible until the requested list arrives in choseMemData.
                            if (choseMemData != null && choseMemData[chooseIndex] != null) {
                                emptyListFlag = false;
                            } else {
                                emptyListFlag = true;
                            }
                        } else {
                            ScrollList.reset("chooseMaster");
                            chooseIndex = (byte) tab;
                            if (choseMemData != null && choseMemData[chooseIndex] != null) {
                                emptyListFlag = false;
                            } else {
                                final byte requestTab = chooseIndex;
                                BaseIO.openDos("reqClanReqRoleList");
                                // The request carries the tab index as its parameter, so the reply
                                // is expected to fill choseMemData for that tab.
                                LayoutHelper.sendDosRequest("reqClanReqRoleList", (byte) requestTab, "reqClanReqRoleList",
                                        "reqClanReqRoleList", (short) 6148);
                                emptyListFlag = true;
                            }
                            notifyMaster(chooseIndex);
                        }
                    }
                    if (emptyListFlag) {
                        TipDialog.glassVisible = true;
                    }
                    // Without a confirm this frame the state stays at 6; input 2 from pollInput
                    // counts as a confirm even when input was not 0.
                    if (input != 2 && !confirmed) {
                        break;
                    }
                    if (chooseStep == 0) {
                        brotherSlot = 6;
                        footerIndex = 2;
                        // The row is indexed without a null or length check, so
                        // choseMemData[chooseIndex] must be loaded whenever the list has focus and
                        // a confirm happens.
                        LayoutHelper.requestInfo(choseMemData[chooseIndex][ScrollList.getSelectedIndex("chooseMaster")], null, 2100,
                                "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                        cityFlag = (byte) 0;
                        break;
                    }
                    if (chooseStep != 1) {
                        break;
                    }
                    final byte button = MenuStore.getFocusButton("chooseMaster");
                    if (button == 0) {
                        brotherSlot = 6;
                        footerIndex = 9;
                        // counter records which screen opened the find-king panel (0 for choose
                        // master, 1 for members), so error paths in state 9 return to the right
                        // state.
                        counter = 0;
                        showFindKingPanel();
                        break;
                    }
                    if (button != 1) {
                        break;
                    }
                }
                // Any button other than 0 leaves the panel; the cached list is dropped so the next
                // open fetches it again.
                choseMemData = null;
                return 0;
            }

            case 8: {
                if (GameUi.checkReady() == 0) {
                    return 0;
                }
                int input = TipDialog.pollInput();
                if (input == 0) {
                    if (bottomMode == 1) {
                        final byte button = MenuStore.getFocusButton("choseMem");
                        if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && button == 0) {
                            bottomMode = 0;
                            BaseInput.clearState();
                        }
                    }
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        bottomMode = 1;
                        TipDialog.resetTimer();
                        MenuStore.setFocusButton("choseMem", 0);
                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        bottomMode = 1;
                        LayoutHelper.clearAndShowText("choseMem", 1, "choseMem");
                        BaseInput.clearState();
                    }
                    final String state = MenuStore.update("choseMem", bottomMode == 1 ? 3 : 2);
                    if (state.endsWith("2")) {
                        input = 2;
                    } else if (state.endsWith("1")) {
                        bottomMode = 1;
                    }
                    final int dH = ScrollList.update("choseMem", bottomMode == 0 ? 3 : 2);
                    // Same focus rules as state 6, but a list-side confirm is turned into input 2
                    // instead of a separate flag.
                    if (ScrollList.getItemCount("choseMem") <= 0 && bottomMode == 0) {
                        bottomMode = 1;
                    } else if (dH == ScrollList.getItemCount("choseMem") && bottomMode == 0) {
                        bottomMode = 1;
                        BaseInput.clearState();
                    } else if (dH <= -100) {
                        bottomMode = 0;
                    } else if (dH >= 10000) {
                        bottomMode = 0;
                        input = 2;
                    }
                }
                if (clanLoaded) {
                    TipDialog.glassVisible = true;
                }
                if (input == 2) {
                    if (bottomMode == 0) {
                        // The members list always reads tab 2 of choseMemData, and is guarded
                        // against a missing or empty list before indexing.
                        if (choseMemData != null && choseMemData[2] != null && choseMemData[2].length > 0) {
                            brotherSlot = 8;
                            footerIndex = 2;
                            LayoutHelper.requestInfo(choseMemData[2][ScrollList.getSelectedIndex("choseMem")], null, 2100,
                                    "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                            cityFlag = (byte) 0;
                        }
                    } else if (bottomMode == 1) {
                        final byte button = MenuStore.getFocusButton("choseMem");
                        if (button == 1) return 0;
                        if (button == 0) {
                            brotherSlot = 8;
                            footerIndex = 9;
                            counter = 1;
                            showFindKingPanel();
                        }
                    }
                }
                break;
            }
            case 9: {
                switch (actionState) {
                    case 0: {
                        final int t = updateFindKing();
                        if (t == 0) {
                            footerIndex = brotherSlot;
                        } else if (t == 1) {
                            // An empty name or the player's own name is rejected with a warning
                            // and the screen that opened the search is restored; any other name is
                            // sent as a name-based info request with role id -1.
                            if (dialogText.equals("")) {
                                TipDialog.showWarning(LocalizedText.getText(1061, "di_\u63d0\u793a\u541b\u4e3b\u540d\u4e3a\u7a7a", null));
                                if (counter == 0) {
                                    footerIndex = 6;
                                } else if (counter == 1) {
                                    footerIndex = (byte) 8;
                                }
                            } else if (dialogText.equals(PlayerData.playerName)) {
                                if (counter == 0) {
                                    TipDialog.showWarning(LocalizedText.getText(1062, "di_\u63d0\u793a\u81ea\u5df1\u4e3a\u5e08", null));
                                    footerIndex = (byte) 6;
                                } else if (counter == 1) {
                                    TipDialog.showWarning(LocalizedText.getText(1063, "di_\u63d0\u793a\u81ea\u5df1\u4e3a\u5f92", null));
                                    footerIndex = (byte) 8;
                                }
                            } else {
                                LayoutHelper.requestInfo(-1L, dialogText, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                                cityFlag = (byte) 0;
                            }
                        }
                        break;
                    }
                    case 1: {
                        // actionState 1 means the searched role's info has arrived, so control
                        // passes to the message state 2 to act on it.
                        footerIndex = (byte) 2;
                        break;
                    }
                    case -1: {
                        actionState = 0;
                        break;
                    }
                }
                break;
            }
            case 10: {
                final int t = TipDialog.checkResult();
                if (t == 0) {
                    // Leaving the clan and dissolving it (state 19) send the same control code 4
                    // with the player's own name; only the message shown differs.
                    sendClanCtrl(-1L, PlayerData.playerName, 4);
                    TipDialog.showMessage(LocalizedText.getText(1064, "di_\u8054\u7f51\u9000\u51fa\u5e08\u95e8", null));
                    return 0;
                }
                if (t == 1) {
                    return 0;
                }
                break;
            }

            case 11: {
                final int t = updateMail();
                if (t == 0) {
                    return 0;
                }
                if (t != 1) {
                    break;
                }
                // Title and content must both be non-empty before sending; on failure nextStep
                // returns to 0 so the mail editor stays open.
                if (mailTitle.equals("")) {
                    TipDialog.showWarning(LocalizedText.getText(1065, "di_\u63d0\u793a\u90ae\u6807\u4e3a\u7a7a", null));
                    nextStep = 0;
                    break;
                }
                if (mailContent.equals("")) {
                    TipDialog.showWarning(LocalizedText.getText(1066, "di_\u63d0\u793a\u90ae\u5bb9\u4e3a\u7a7a", null));
                    nextStep = 0;
                    break;
                }
                MailPage2.sendMessage(2, "", mailTitle, mailContent);
                return 0;
            }
            case 13: {
                final int t = TipDialog.checkResult();
                if (t == 0) {
                    footerIndex = 19;
                    // A first confirm leads to a second, non-closable confirm before dissolving;
                    // returning -1 keeps the panel alive for state 19.
                    TipDialog.showButtons(LocalizedText.getText(1052, "di_\u63d0\u793a\u89e3\u6563\u5e08\u95e8", null), 0);
                    TipDialog.closable = false;
                    return -1;
                }
                if (t == 1) {
                    return 0;
                }
                break;
            }
            case 15: {
                if (runStepCheck() == 0) {
                    return 0;
                }
                break;
            }
            case 17: {
                if (GameUi.checkReady() == 0) {
                    return 0;
                }
                TabPanel.update("shimenMana", 3);
                final int tab = TabPanel.getSelectedTab("shimenMana");
                if (applyPhase == tab) {
                    if (applyPhase == 0) {
                        // listLoaded is set when new application data has arrived; the list is
                        // rebuilt once and the flag is cleared.
                        if (listLoaded) {
                            listLoaded = false;
                            applyPanelInit();
                        }
                        int input = TipDialog.pollInput();
                        if (input == 0) {
                            if (applyChoice == 1) {
                                final byte button = MenuStore.getFocusButton("applymana");
                                if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))
                                        && button == 0) {
                                    applyChoice = 0;
                                    BaseInput.clearState();
                                }
                            }
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                applyChoice = 1;
                                TipDialog.resetTimer();
                                MenuStore.setFocusButton("applymana", 0);
                                BaseInput.clearState();
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                applyChoice = 1;
                                LayoutHelper.clearAndShowText("applymana", 1, "applymana");
                                BaseInput.clearState();
                            }

                            final String state = MenuStore.update("applymana", applyChoice == 1 ? 3 : 2);
                            if (state.endsWith("2")) {
                                input = 2;
                            } else if (state.endsWith("1")) {
                                applyChoice = 1;
                                // When a button only gains focus, the rest of this frame is
                                // skipped, so the list does not also take the same key.
                                break;
                            }
                            final int dH = ScrollList.update("applymana", applyChoice == 0 ? 3 : 2);
                            if (ScrollList.getItemCount("applymana") <= 0 && applyChoice == 0) {
                                applyChoice = 1;
                            } else if (dH == ScrollList.getItemCount("applymana") && applyChoice == 0) {
                                applyChoice = 1;
                                BaseInput.clearState();
                            } else if (dH <= -100) {
                                applyChoice = 0;
                            } else if (dH >= 10000) {
                                applyChoice = 0;
                                input = 2;
                            }
                        }
                        if (input != 2) break;
                        activeTab = 0;
                        // activeTab is forced to 0 here because this tab shows applications for
                        // becoming a disciple; nothing happens until that list has loaded.
                        if (applyManaData == null || applyManaData[0] == null) break;
                        if (applyChoice == 0) {
                            final int index = ScrollList.getSelectedIndex("applymana");
                            if (applyManaData[activeTab].length > 0) {
                                activeTab = 0;
                                brotherSlot = 17;
                                footerIndex = 2;
                                LayoutHelper.requestInfo(applyManaData[0][index], null, 2100,
                                        "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                                cityFlag = (byte) 1;
                            }
                        } else if (applyChoice == 1) {
                            final byte button = MenuStore.getFocusButton("applymana");
                            if (button == 1) {
                                MenuStore.setClosed("applymana", true);
                                ScrollList.release("applymana");
                                return 0;
                            }
                            if (button == 0) {
                                activeTab = 0;
                                brotherSlot = 17;
                                if (applyManaData[0].length > 0) {
                                    TipDialog.showButtons(LocalizedText.getText(1054, "di_\u63d0\u793a\u5220\u9664\u5168\u90e8", null), 0);
                                    footerIndex = 4;
                                } else {
                                    TipDialog.showWarning(LocalizedText.getText(1055, "di_\u63d0\u793a\u65e0\u53ef\u5220\u9664", null));
                                }
                            }
                        }
                    } else if (applyPhase == 1) {
                        int input = TipDialog.pollInput();
                        if (input == 0) {
                            if (applyChoice == 1 && BaseInput.isSingleKeyPressed(1)) {
                                applyChoice = 0;
                                BaseInput.clearState();
                            }
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                applyChoice = 1;
                                LayoutHelper.showText("tudiMa", 1, "tudiMa");
                            }
                            final String state = MenuStore.update("tudiMa", applyChoice == 1 ? 3 : 2);
                            if (state.endsWith("2")) {
                                input = 2;
                            } else if (state.endsWith("1")) {
                                applyChoice = 1;
                            }
                            final int dH = ScrollList.update("tudiMa", applyChoice == 0 ? 3 : 2);
                            if (ScrollList.getItemCount("tudiMa") <= 0 && applyChoice == 0) {
                                applyChoice = 1;
                            } else if (dH == ScrollList.getItemCount("tudiMa") && applyChoice == 0) {
                                applyChoice = 1;
                                BaseInput.clearState();
                            } else if (dH <= -100) {
                                applyChoice = 0;
                            } else if (dH >= 10000) {
                                applyChoice = 0;
                                input = 2;
                            }
                        }
                        if (input == 2) {
                            if (applyChoice == 0) {
                                final int index = ScrollList.getSelectedIndex("tudiMa");
                                activeTab = 0;
                                brotherSlot = 17;
                                footerIndex = 2;
                                // The disciple list is indexed by memberIds, so the selected row
                                // index must stay within memberIds.
                                requestRoleInfo(memberIds[index], null);
                                TipDialog.showMessage(LocalizedText.getText(2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f", null));
                                showManaPanel(0);
                            } else if (applyChoice == 1) {
                                MenuStore.setClosed("tudiMa", true);
                                ScrollList.release("tudiMa");
                                return 0;
                            }
                        }
                    }
                } else {
                    // On a tab change, the application list is requested only when it is not
                    // cached, and applyEmptyFlag marks that it is pending.
                    applyPhase = (byte) tab;
                    if (applyPhase == 0) {
                        if (applyManaData == null || applyManaData[0] == null) {
                            applyEmptyFlag = true;
                            sendClanReqList(2);
                        }
                        applyPanelInit();
                    } else if (applyPhase == 1) {
                        setupTudiMa();
                    }
                }
                break;
            }
            case 18: {
                return PageRouter.route();
            }
            case 19: {
                switch (TipDialog.checkResult()) {
                    case 0:
                        sendClanCtrl(-1L, PlayerData.playerName, 4);
                        TipDialog.showMessage(LocalizedText.getText(1067, "di_\u8054\u7f51\u89e3\u6563\u5e08\u95e8", null));
                        return 0;
                    case 1:
                        return 0;
                }
                break;
            }
            case 20: {
                return GameUi.updateIllu();
            }
        }
        return -1;
    }
}
