package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.LocalizedText;
import valneRen.game.charge.ShareDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.ArenaPage;

// Battle report pages opened from a mail
public class MailPage2 {
    public static String[][] enemyGeneDescs;
    public static String[][] allyTexts;
    public static int[] allyCounts;
    public static short[][][] enemyRegions;
    public static int[] enemyCounts;
    public static int selectedIndex2;
    public static short[][][] allyTiles;
    public static long battleId;
    public static short[][][] enemyTiles;
    public static short[] valueTable;
    public static String[] heroNames;
    public static byte modeFlag;
    public static short[] battleMenuRect;
    public static String[][] pageDetailTexts;
    public static byte battleMenuShown;
    public static String[] mailBodies;
    public static byte battleDetailType;
    public static byte heroResultKind;
    public static String enemyLabel;
    public static short[] contentRect;
    public static String allyLabel;
    public static byte detailState;
    public static String[] enemyGeneTexts;
    public static byte battleReady;
    public static String[] allyIcons;
    public static short geneFlag;
    public static int attachmentCount;
    public static short[][] enemyUnitRoster;
    public static int allyScore;
    public static short[][] allyRoster;
    public static String[] resultRows;
    public static short[][] enemyRoster;
    public static String emptyLabel;
    public static short resultKind;
    public static String[] heroDetailTexts;
    public static long lastBattleValue;
    public static String[] detailTexts;
    public static byte loseState;
    public static byte lastBattleResult;
    public static String[] lines;
    public static short[] mergedRoster;
    public static int enemyEneState;
    public static int enemyEneDetail;
    public static String[][] textTable;
    public static long[][] battleValues;
    public static int pageValue;
    public static short[] rectValues;
    public static long[][] enemyValues;
    public static byte[] resultKinds;
    public static String[] enemyLines;
    public static String[] allyLines;
    public static int screenHeight;
    public static int panelHeight;
    public static int enemyListHeight;
    public static int buttonWidth;
    public static String titleText;
    public static String mailBody;
    public static boolean confirmPending;
    public static long frameTime;
    public static boolean isHeroMode;

    /**
     * Drives one frame of the battle report by battleDetailType: 0 is the tabbed summary, 1 the
     * combat process view, 2 the battle layout, 3 the loss view and 4 the enemy view. A return of
     * -1 keeps the page open. Only type 0 returns 0, either when its panel is closed or on the
     * menu's third and fourth choices. Types 1 to 4 fall back to type 0 when they finish and still
     * return -1, and any other type value just returns -1.
     */
    public static int updateBattle() {
        byte type = battleDetailType;
        int result = 0;
        if (type == 0) {
            if (PanelLayout.isOpen() != 0) {
                int inputState = DrawUtil.getInputState();
                // Breaking out of this block skips confirmation handling for the frame, but result
                // is still set to -1, so the page stays open.
                handled: {
                    int confirmed;
                    // Input state 0 means normal input this frame. State 2 is handled below the
                    // same way as a confirmed menu choice.
                    if (inputState == 0) {
                        // The tab index from before this frame's input is kept so a tab switch can
                        // be detected. When it differs, the new tab's content is built instead of
                        // handling its input.
                        byte prevIndex = detailState;
                        TabPanel.handleInput("battle", 3);
                        detailState = (byte) TabPanel.getSelectedIndex("battle");
                        // battleReady 1 means focus is on the top "battle" menu and 0 means it is
                        // inside the tab content. This key moves focus down from the first menu
                        // entry into the content.
                        if (battleReady == 1 && MenuStore.getSelectedIndex("battle") == 0 && BaseInput.isSingleKeyPressed(1)) {
                            battleReady = 0;
                            BaseInput.clearState();
                        }
                        // This key gives focus back to the top menu and ends the frame without
                        // confirming anything.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            battleReady = 1;
                            LayoutHelper.clearInputAndShowText("battle", 1, "battle");
                            break handled;
                        }
                        // The menu receives mode 3 only while it has focus, and 2 otherwise. The
                        // tab content below uses the opposite rule, so only one of them acts on a
                        // key.
                        String selRes = MenuStore.update("battle", battleReady == 1 ? 3 : 2);
                        // A result ending in "2" is a confirmed choice and is handled after the
                        // tab code. A result ending in "1" only takes focus and ends the frame.
                        if (selRes.endsWith("2")) {
                            BaseInput.clearState();
                            confirmed = 1;
                        } else {
                            if (selRes.endsWith("1")) {
                                battleReady = 1;
                                break handled;
                            }
                            confirmed = 0;
                        }
                        byte tab = detailState;
                        if (prevIndex == tab) {
                            int focus;
                            // From the last entry of the detail buttons, this key moves focus back
                            // up to the top menu (focus 1) instead of being passed to the list.
                            if (tab == 0) {
                                if (MenuStore.getSelectedIndex("battledetail")
                                        != MenuStore.indexOfFreeItem("battledetail") - 1
                                        || !BaseInput.isSingleKeyPressed(2) || battleReady != 0) {
                                    MenuStore.getSelectedIndex("battledetail");
                                    String detailRes = MenuStore.update("battledetail", battleReady == 0 ? 3 : 2);
                                    if (detailRes.endsWith("2")) {
                                        handleBattleDetailChoice();
                                        BaseInput.clearState();
                                        focus = 0;
                                    } else if (detailRes.endsWith("1")) {
                                        focus = 0;
                                    } else {
                                        focus = -1;
                                    }
                                } else {
                                    BaseInput.clearState();
                                    focus = 1;
                                }
                            } else if (tab == 1) {
                                ButtonList.update("ZHANGLIPIN", 3);
                                battleReady = 1;
                                focus = -1;
                            } else if (tab != 2) {
                                focus = -1;
                            } else {
                                // List results at or below -100, or at or above 10000, are treated
                                // as an item choice and bring focus back to the content. A result
                                // equal to the item count, or an empty list, sends focus to the
                                // menu.
                                int listAction = ScrollList.handleInput("battleGene", battleReady == 0 ? 3 : 2);
                                if (ScrollList.getItemCount("battleGene") > 0 || battleReady != 0) {
                                    if (listAction != ScrollList.getItemCount("battleGene") || battleReady != 0) {
                                        if (listAction <= -100 || listAction >= 10000) {
                                            battleReady = 0;
                                            BaseInput.clearState();
                                            focus = 0;
                                        } else {
                                            focus = -1;
                                        }
                                    } else {
                                        battleReady = 1;
                                        BaseInput.clearState();
                                        focus = 1;
                                    }
                                } else {
                                    focus = 1;
                                }
                            }
                            // focus -1 means "leave battleReady as it is". 0 and 1 are written
                            // through.
                            if (focus >= 0) {
                                battleReady = (byte) focus;
                            }
                        } else if (tab == 0) {
                            String[] detailTabs = {"battledetail_check1", "battledetail_check2", "battledetail_check3",
                                    "battledetail_check4"};
                            String defaultText = LocalizedText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null);
                            long battleValue;
                            // Hero mode reads the single-battle fields. The other branch indexes
                            // every per-mail array by selectedIndex2, so those arrays must be at
                            // least that long whenever they are not null.
                            if (isHeroMode) {
                                String[] rows = new String[7];
                                rows[0] = DrawUtil.formatLong(ArenaPage.findQueueValue(battleId));
                                rows[1] = enemyLabel != null && !enemyLabel.equals("") ? enemyLabel : defaultText;
                                rows[2] = allyLabel != null && !allyLabel.equals("") ? allyLabel : defaultText;
                                rows[3] = enemyGeneTexts == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), enemyGeneTexts.length, "");
                                rows[4] = allyIcons == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), allyIcons.length, "");
                                rows[5] = enemyLabel != null && !enemyLabel.equals("")
                                        ? LayoutHelper.appendIntText(new StringBuilder(), attachmentCount, "") : defaultText;
                                rows[6] = enemyLabel != null && !enemyLabel.equals("")
                                        ? LayoutHelper.appendIntText(new StringBuilder(), allyScore, "") : defaultText;
                                resultRows = rows;
                                titleText = emptyLabel;
                                detailTexts = heroDetailTexts;
                                resultKind = (short) heroResultKind;
                                mailBody = allyLabel;
                                // lastBattleValue keeps the value of the report now shown, because
                                // the delete request below uses it rather than battleId.
                                battleValue = battleId;
                            } else {
                                String[] rows = new String[7];
                                rows[0] = enemyValues == null || enemyValues[0] == null ? defaultText
                                        : DrawUtil.formatLong(enemyValues[0][selectedIndex2]);
                                rows[1] = enemyLines != null && enemyLines[selectedIndex2] != null
                                        ? enemyLines[selectedIndex2] : defaultText;
                                rows[2] = allyLines != null && allyLines[selectedIndex2] != null
                                        ? allyLines[selectedIndex2] : defaultText;
                                rows[3] = enemyGeneDescs == null || enemyGeneDescs[selectedIndex2] == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), enemyGeneDescs[selectedIndex2].length, "");
                                rows[4] = allyTexts == null || allyTexts[selectedIndex2] == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), allyTexts[selectedIndex2].length, "");
                                rows[5] = enemyLines == null || enemyLines[selectedIndex2] == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), allyCounts[selectedIndex2], "");
                                rows[6] = enemyLines != null && enemyLines[selectedIndex2] != null
                                        ? LayoutHelper.appendIntText(new StringBuilder(), enemyCounts[selectedIndex2], "")
                                        : defaultText;
                                resultRows = rows;
                                titleText = heroNames[selectedIndex2];
                                detailTexts = pageDetailTexts[selectedIndex2];
                                resultKind = (short) resultKinds[selectedIndex2];
                                mailBody = mailBodies[selectedIndex2];
                                battleValue = battleValues[0][selectedIndex2];
                            }
                            lastBattleValue = battleValue;
                            // The old detail menu is removed first so that the four buttons are
                            // not added twice when the tab is shown again.
                            MenuStore.removeMenu("battledetail", true);
                            ButtonList.createButton(detailTabs[0], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            ButtonList.createButton(detailTabs[1], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            ButtonList.createButton(detailTabs[2], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            ButtonList.createButton(detailTabs[3], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            int buttonWidth_ = DrawUtil.getButtonWidth(8);
                            int buttonHeight_ = DrawUtil.getButtonHeight(8);
                            // The vertical gap spreads four buttons of height buttonHeight_ over
                            // the panel height left after the title, a 20 margin and three lines
                            // of text.
                            int vGap = LayoutHelper.computeGap(buttonHeight_, 4, PanelLayout.panelRect[5] - 20
                                    - PanelLayout.titleHeight - BasePaint.getFontHeight() * 3, 5);
                            // Each following button sits one gap plus one button height below the
                            // previous one, starting three gaps below the title.
                            if (MenuStore.countButtons("battledetail") == 0) {
                                short[] panel = PanelLayout.panelRect;
                                int activityX = LayoutHelper.offsetSum(panel[0], panel[2], buttonWidth_, -20);
                                int activityY = LayoutHelper.addMultiple(3, panel[4] + PanelLayout.titleHeight + 10, vGap);
                                MenuStore.addButton("battledetail", detailTabs[0], activityX, activityY);
                                MenuStore.addButton("battledetail", detailTabs[1], activityX, activityY += vGap + buttonHeight_);
                                MenuStore.addButton("battledetail", detailTabs[2], activityX, activityY += vGap + buttonHeight_);
                                MenuStore.addButton("battledetail", detailTabs[3], activityX, activityY + vGap + buttonHeight_);
                            }
                            ButtonList.create("ZHANGLIPIN");
                            short[] gemRect = new short[4];
                            // contentRect is copied so that shrinking the width by 20 for this
                            // list leaves the shared rectangle unchanged.
                            System.arraycopy(contentRect, 0, gemRect, 0, gemRect.length);
                            gemRect[2] = (short) (gemRect[2] - 20);
                            ButtonList.setBounds("ZHANGLIPIN", gemRect);
                            int toolHeight = LayoutHelper.textBlockHeight(gemRect[2], -10, titleText, 10);
                            ButtonList.setContentSize("ZHANGLIPIN", gemRect[2], toolHeight);
                            // A pending share label is used once and then cleared, and it takes
                            // precedence over the result-based titles.
                            if (confirmPending) {
                                ShareDialog.enableShare(ShareDialog.shareLabelD);
                                confirmPending = false;
                            } else if (resultRows[2] != null && resultRows[2].equals("\u6211\u519b\u80dc\u5229!")) {
                                switch (resultKind) {
                                case 1:
                                    ShareDialog.enableShare(ShareDialog.rallySuccessTitle);
                                    break;

                                case 5:
                                    ShareDialog.enableShare(ShareDialog.occupyResourceTitle);
                                    break;

                                default:
                                    ShareDialog.enableShare(ShareDialog.battleReportTitle);
                                    break;
                                }
                            } else {
                                ShareDialog.enableShare("");
                            }
                        } else if (tab != 1 && tab == 2) {
                            ScrollList.create("battleGene");
                            short[] listRect = new short[4];
                            listRect[0] = (short) (PanelLayout.panelRect[0] + 5);
                            listRect[1] = (short) (PanelLayout.panelRect[4] + PanelLayout.titleHeight + 5);
                            listRect[2] = (short) (PanelLayout.panelRect[2] - 30);
                            listRect[3] = geneFlag;
                            // Items are added only when setBounds returns 0. One row of height 60
                            // is added per detail text.
                            if (ScrollList.setBounds("battleGene", listRect) == 0 && pageDetailTexts != null && detailTexts != null) {
                                for (int i = 0; i < detailTexts.length; i++) {
                                    ScrollList.addItem("battleGene", 60);
                                }
                            }
                        }
                    } else {
                        confirmed = 0;
                    }
                    // This point is reached either on input state 2 or when the top menu confirmed
                    // a choice this frame.
                    if (inputState == 2 || confirmed != 0) {
                        if (battleReady == 1) {
                            byte selIndex = MenuStore.getSelectedIndex("battle");
                            // Menu entry 0 opens the battle layout, except for result kinds 5 and
                            // 11. For those two kinds only a message is shown and the view stays
                            // on type 0.
                            if (selIndex == 0) {
                                if (resultKind == 5) {
                                    DrawUtil.showMessage(LocalizedText.getText(1717, "di_\u63d0\u793a\u653b\u6253\u7ed3\u679c", null));
                                } else if (resultKind != 11) {
                                    // The fight result is requested from the server only while no
                                    // mail body is held yet. The layout is built either way.
                                    if (mailBody == null) {
                                        LayoutHelper.openWriteLongAndSend("reqFightResult", "reqFightResult", battleId,
                                                "reqFightResult", "reqFightResult", (short) 4383);
                                    }
                                    layoutBattle();
                                    battleDetailType = 2;
                                } else {
                                    DrawUtil.showMessage(LocalizedText.getText(1718, "di_\u63d0\u793a\u4e0a\u8f6e\u7ed3\u679c", null));
                                }
                            } else if (selIndex == 1) {
                                // Entry 1 switches to the combat process view. lines is cleared
                                // before the new process request so that old text is not shown
                                // while it loads.
                                showProcessMenu(0);
                                battleDetailType = 1;
                                lines = null;
                                checkCourseOfCombat(battleId, (byte) 1);
                            } else if (selIndex == 2) {
                                // Entry 2 sends a delete request for the shown report and returns
                                // 0 while the wait message is up. In hero mode nothing happens.
                                if (!isHeroMode) {
                                    sendDeleteMail(0, -1, lastBattleValue);
                                    DrawUtil.showWaiting(LocalizedText.getText(1686, "di_\u8054\u7f51\u5220\u67d0\u90ae\u4ef6", null));
                                    return result;
                                }
                            } else if (selIndex == 3) {
                                return result;
                            }
                        } else if (battleReady == 0 && detailState == 0) {
                            handleBattleDetailChoice();
                        }
                    }
                }
                result = -1;
            }
            return result;
        }
        if (type == 1) {
            // An open dialog takes all input until it returns a non-negative result.
            if (DrawUtil.dialogShown) {
                if (DrawUtil.updateDialog() >= 0) {
                    DrawUtil.dialogShown = false;
                }
                return -1;
            }
            // When the process view finishes, control returns to the summary on the same tab.
            // Setting detailState to -1 makes the next frame see a tab change, so that tab's
            // content is rebuilt.
            if (update() == 0) {
                battleDetailType = 0;
                int selIndex = TabPanel.getSelectedIndex("battle");
                layoutBattleResult();
                if (selIndex >= 0 && selIndex < 3) {
                    detailState = -1;
                    TabPanel.selectItem("battle", selIndex);
                }
            }
        } else {
            if (type == 2) {
                int stay;
                if (PanelLayout.isOpen() != 0) {
                    int inputState = DrawUtil.getInputState();
                    int confirmed;
                    if (inputState == 0) {
                        int scrollRes = ButtonList.update("battle", battleMenuShown == 0 ? 3 : 2);
                        // Scrolling to the end (scroll info 3 reaching 7), or a scroll result of
                        // 2, reveals the menu.
                        if (scrollRes == 2 || ButtonList.getScrollInfo("battle")[3] >= ButtonList.getScrollInfo("battle")[7]
                                && battleMenuShown == 0) {
                            battleMenuShown = 1;
                            if (scrollRes == 2) {
                                BaseInput.clearState();
                            }
                        }
                        // A tap inside battleMenuRect shows the pressed area and reveals the menu,
                        // but does not confirm in the same frame.
                        if (BaseInput.isPointerAction(1, battleMenuRect[0], battleMenuRect[1], battleMenuRect[2], battleMenuRect[3])) {
                            DrawUtil.showPressedRect(battleMenuRect[0], battleMenuRect[1], battleMenuRect[2], battleMenuRect[3]);
                            battleMenuShown = 1;
                            confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            DrawUtil.handleBack();
                            battleMenuShown = 1;
                            BaseInput.clearState();
                            confirmed = 0;
                        } else if (battleMenuShown == 1) {
                            // While the menu is shown, this key hides it again and the other key
                            // confirms.
                            if (BaseInput.isSingleKeyPressed(1)) {
                                battleMenuShown = 0;
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                confirmed = 1;
                            } else {
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Confirming with the menu shown sets stay to 0 and returns to the summary.
                    // Confirming with the menu hidden only clears input.
                    if (confirmed != 0 || inputState == 2) {
                        if (battleMenuShown == 1) {
                            stay = 0;
                        } else {
                            BaseInput.clearState();
                            stay = -1;
                        }
                    } else {
                        stay = -1;
                    }
                } else {
                    // A closed panel also leads back to the summary.
                    stay = 0;
                }
                if (stay != 0) {
                    return -1;
                }
            } else if (type == 3) {
                int stay;
                handled: {
                    if (PanelLayout.isOpen() != 0) {
                        int inputState = DrawUtil.getInputState();
                        int confirmed;
                        if (inputState == 0) {
                            // The loss view uses the same focus scheme as the summary: loseState 1
                            // means the top menu has focus, and a tab change rebuilds the content.
                            byte prevIndex = lastBattleResult;
                            TabPanel.handleInput("enemylose", 3);
                            lastBattleResult = (byte) TabPanel.getSelectedIndex("enemylose");
                            // The steady-key check also lets a held key move focus from the first
                            // menu entry into the content.
                            if (loseState == 1 && MenuStore.getSelectedIndex("enemylose") == 0
                                    && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                loseState = 0;
                                BaseInput.clearState();
                            }
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                loseState = 1;
                                LayoutHelper.clearInputAndShowText("enemylose", 1, "enemylose");
                                stay = -1;
                                break handled;
                            }
                            String selRes = MenuStore.update("enemylose", loseState == 1 ? 3 : 2);
                            if (selRes.endsWith("2")) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                if (selRes.endsWith("1")) {
                                    loseState = 1;
                                    stay = -1;
                                    break handled;
                                }
                                confirmed = 0;
                            }
                            byte tab = lastBattleResult;
                            if (prevIndex == tab) {
                                int focus;
                                if (tab == 0) {
                                    int listAction = ScrollList.handleInput("battleloseGene", loseState == 0 ? 3 : 2);
                                    if (ScrollList.getItemCount("battleloseGene") > 0 || loseState != 0) {
                                        if (listAction != ScrollList.getItemCount("battleloseGene") || loseState != 0) {
                                            if (listAction <= -100 || listAction >= 10000) {
                                                loseState = 0;
                                                BaseInput.clearState();
                                                focus = 0;
                                            } else {
                                                focus = -1;
                                            }
                                        } else {
                                            loseState = 1;
                                            BaseInput.clearState();
                                            focus = 1;
                                        }
                                    } else {
                                        focus = 1;
                                    }
                                } else if (tab != 1 || ButtonList.update("battle", loseState == 0 ? 3 : 2) != 2
                                        && (ButtonList.getScrollInfo("battle")[3] < ButtonList.getScrollInfo("battle")[7]
                                        || loseState != 0)) {
                                    focus = -1;
                                } else {
                                    BaseInput.clearState();
                                    focus = 1;
                                }
                                if (focus >= 0) {
                                    loseState = (byte) focus;
                                }
                            } else if (tab == 0) {
                                String listName = "battleloseGene";
                                ScrollList.create(listName);
                                short[] listRect = new short[4];
                                System.arraycopy(contentRect, 0, listRect, 0, listRect.length);
                                if (ScrollList.setBounds(listName, listRect) == 0) {
                                    // One row of height 60 is added per ally entry. Hero mode
                                    // counts allyIcons, and the other mode counts the ally texts
                                    // for selectedIndex2.
                                    if (isHeroMode) {
                                        if (allyIcons != null) {
                                            for (int i = 0; i < allyIcons.length; i++) {
                                                ScrollList.addItem(listName, 60);
                                            }
                                        }
                                    } else if (allyTexts != null && allyTexts[selectedIndex2] != null) {
                                        for (int i = 0; i < allyTexts[selectedIndex2].length; i++) {
                                            ScrollList.addItem(listName, 60);
                                        }
                                    }
                                }
                            } else if (tab == 1) {
                                // In the pop list, the first column of the ally roster is listed
                                // first, followed by every enemy entry whose first column is not
                                // already in it.
                                String popName = "battle";
                                ButtonList.create(popName);
                                short[] popRect = new short[4];
                                popRect[0] = (short) (PanelLayout.panelRect[0] + 5);
                                popRect[1] = (short) (PanelLayout.panelRect[4] + PanelLayout.titleHeight + 5);
                                popRect[2] = (short) (PanelLayout.panelRect[2] - 30);
                                popRect[3] = (short) (PanelLayout.panelRect[5] - 10 - PanelLayout.titleHeight);
                                ButtonList.setBounds(popName, popRect);
                                short[][] arr1 = null;
                                short[][] arr2 = null;
                                if (isHeroMode) {
                                    arr1 = allyRoster;
                                    arr2 = enemyRoster;
                                } else {
                                    if (allyTiles != null) {
                                        if (allyTiles[selectedIndex2] != null) {
                                            arr1 = allyTiles[selectedIndex2];
                                        }
                                    }
                                    if (enemyTiles != null) {
                                        if (enemyTiles[selectedIndex2] != null) {
                                            arr2 = enemyTiles[selectedIndex2];
                                        }
                                    }
                                }

                                int arr1Size = 0;
                                int arr2Size = 0;
                                if (arr1 != null) {
                                    arr1Size = arr1.length;
                                }
                                // The first pass only counts the entries so the array has the
                                // right size. The second pass must apply the same test or the
                                // array is over- or under-filled. Entries repeated within arr2
                                // itself are kept, and both passes count them the same way. For
                                // example, ids {3,5} and {5,7} give {3,5,7}.
                                arr2Size = arr1Size;
                                if (arr2 != null) {
                                    for (int i = 0; i < arr2.length; i++) {
                                        boolean isNew = true;
                                        for (int j = 0; j < arr1Size; j++) {
                                            if (arr2[i][0] == arr1[j][0])
                                                isNew = false;
                                        }
                                        if (isNew) {
                                            arr2Size++;
                                        }
                                    }
                                }
                                mergedRoster = new short[arr2Size];
                                arr1Size = 0;
                                if (arr1 != null) {
                                    arr1Size = arr1.length;
                                    for (int i = 0; i < arr1Size; i++) {
                                        mergedRoster[i] = arr1[i][0];
                                    }
                                }

                                if (arr2 != null) {
                                    // entries not already in the first roster are appended after it
                                    int next = arr1Size;
                                    for (int i = 0; i < arr2.length; i++) {
                                        boolean isNew = true;
                                        for (int j = 0; j < arr1Size; j++) {
                                            if (arr2[i][0] == arr1[j][0])
                                                isNew = false;
                                        }
                                        if (isNew) {
                                            mergedRoster[next++] = arr2[i][0];
                                        }
                                    }
                                }
                                // One row of height screenHeight per merged entry, plus one extra
                                // row. For example, 3 entries with screenHeight 40 give 160.
                                int popHeight = mergedRoster.length * screenHeight + screenHeight;
                                ButtonList.setContentSize(popName, popRect[2], popHeight);
                            }
                        } else {
                            confirmed = 0;
                        }
                        // The loss view closes only on a confirm made while the top menu has
                        // focus.
                        if ((inputState == 2 || confirmed != 0) && loseState == 1) {
                            stay = 0;
                        } else {
                            stay = -1;
                        }
                    } else {
                        stay = 0;
                    }
                }
                if (stay != 0) {
                    return -1;
                }
            } else {
                if (type != 4) {
                    return -1;
                }
                int stay;
                handled: {
                    if (PanelLayout.isOpen() != 0) {
                        int inputState = DrawUtil.getInputState();
                        int confirmed;
                        if (inputState == 0) {
                            int prevIndex = enemyEneDetail;
                            TabPanel.handleInput("enemyEnelose", 3);
                            // The tab index is cast to byte before it is stored in the int field,
                            // so it must stay within byte range.
                            enemyEneDetail = (byte) TabPanel.getSelectedIndex("enemyEnelose");
                            if (enemyEneState == 1 && MenuStore.getSelectedIndex("enemyEnelose") == 0
                                    && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                enemyEneState = 0;
                                BaseInput.clearState();
                            }
                            // In the enemy view, this key also triggers back handling, puts focus
                            // on the last menu entry and gives the menu focus.
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                DrawUtil.handleBack();
                                enemyEneState = 1;
                                MenuStore.setSelectedIndex("enemyEnelose", MenuStore.indexOfFreeItem("enemyEnelose") - 1);
                                BaseInput.clearState();
                                stay = -1;
                                break handled;
                            }
                            String selRes = MenuStore.update("enemyEnelose", enemyEneState == 1 ? 3 : 2);
                            if (selRes.endsWith("2")) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                if (selRes.endsWith("1")) {
                                    enemyEneState = 1;
                                    stay = -1;
                                    break handled;
                                }
                                confirmed = 0;
                            }
                            int tab = enemyEneDetail;
                            if (prevIndex == tab) {
                                int focus;
                                if (tab == 0) {
                                    int listAction = ScrollList.handleInput("battleEneGene", enemyEneState == 0 ? 3 : 2);
                                    if (ScrollList.getItemCount("battleEneGene") > 0 || enemyEneState != 0) {
                                        if (listAction != ScrollList.getItemCount("battleEneGene") || enemyEneState != 0) {
                                            if (listAction <= -100 || listAction >= 10000) {
                                                enemyEneState = 0;
                                                BaseInput.clearState();
                                                focus = 0;
                                            } else {
                                                focus = -1;
                                            }
                                        } else {
                                            enemyEneState = 1;
                                            BaseInput.clearState();
                                            focus = 1;
                                        }
                                    } else {
                                        focus = 1;
                                    }
                                } else if (tab != 1 || ButtonList.update("battle", enemyEneState == 0 ? 3 : 2) != 2
                                        && (ButtonList.getScrollInfo("battle")[3] < ButtonList.getScrollInfo("battle")[7]
                                        || enemyEneState != 0)) {
                                    focus = -1;
                                } else {
                                    BaseInput.clearState();
                                    focus = 1;
                                }
                                if (focus >= 0) {
                                    enemyEneState = (byte) focus;
                                }
                            } else if (tab == 0) {
                                String listName = "battleEneGene";
                                ScrollList.create(listName);
                                short[] listRect = new short[4];
                                System.arraycopy(contentRect, 0, listRect, 0, listRect.length);
                                // The enemy list uses enemyListHeight in place of the content
                                // height.
                                listRect[3] = (short) enemyListHeight;
                                if (ScrollList.setBounds(listName, listRect) == 0) {
                                    if (isHeroMode) {
                                        if (enemyGeneTexts != null) {
                                            for (int i = 0; i < enemyGeneTexts.length; i++) {
                                                ScrollList.addItem(listName, 60);
                                            }
                                        }
                                    } else if (enemyGeneDescs != null && enemyGeneDescs[selectedIndex2] != null) {
                                        for (int i = 0; i < enemyGeneDescs[selectedIndex2].length; i++) {
                                            ScrollList.addItem(listName, 60);
                                        }
                                    }
                                }
                            } else if (tab == 1) {
                                String popName = "battle";
                                ButtonList.create(popName);
                                short[] popRect = new short[4];
                                popRect[0] = contentRect[0];
                                popRect[1] = (short) (contentRect[1] + 5);
                                popRect[2] = contentRect[2];
                                popRect[3] = (short) (enemyListHeight - 10);
                                ButtonList.setBounds(popName, popRect);

                                int popWidth;
                                // The content extent is one screenHeight per enemy region or unit
                                // entry, and it is 0 when there is no data. It is passed as the
                                // height, with panelHeight - 10 as the width.
                                if (isHeroMode) {
                                    popWidth = enemyUnitRoster == null ? 0 : enemyUnitRoster.length * screenHeight;
                                } else {
                                    popWidth = enemyRegions == null ? 0
                                            : enemyRegions[selectedIndex2] == null ? 0
                                            : enemyRegions[selectedIndex2].length * screenHeight;
                                }
                                ButtonList.setContentSize(popName, panelHeight - 10, popWidth);
                            }
                        } else {
                            confirmed = 0;
                        }
                        // Like the loss view, the enemy view closes only on a confirm made while
                        // the menu has focus.
                        if ((inputState == 2 || confirmed != 0) && enemyEneState == 1) {
                            stay = 0;
                        } else {
                            stay = -1;
                        }
                    } else {
                        stay = 0;
                    }
                }
                if (stay != 0) {
                    return -1;
                }
            }
            // Every finished subview lands here and returns to the summary, while the page itself
            // stays open.
            battleDetailType = 0;
        }
        return -1;
    }
}
