package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.SkillTable;

public class BattleFlow {
    public static byte joinState;
    public static int selectedOption;
    public static short[][] memberSlots;
    public static short copyerId;
    public static int rowHeight;
    public static boolean[][] memberFlags;
    public static byte[][] memberStates;
    public static byte iconCount;
    public static byte loadFlag;
    public static short[] dropData;
    public static byte battleState;
    public static int[][] rewardValues;
    public static int layoutLock;
    public static short[][] chestRects;
    public static byte[][] groupBytes;
    public static int itemIndex;
    public static int chestCursor;
    public static String[][] groupStrings;
    public static int rowY;
    public static short panelTop;
    public static String[][] groupNames;
    public static int rowIndex;
    public static long[] memberIds;
    public static boolean isLocked;
    public static String[] memberNames;
    public static long teamExpiry;
    public static byte[] chestIndices;
    public static String[][] rewardNames;
    public static short[][] itemIconIds;
    public static int detailScore;
    public static int flagStep;
    public static short[][] rewardCounts;
    public static int gapX;
    public static byte pageIndex;
    public static byte[][] rewardTypes;
    public static int offsetY;
    public static boolean reconnecting;
    public static byte[][] rewardStates;
    public static short[] detailTeamNo;
    public static int layoutGap;
    public static int[][] memberStats;
    public static short[] teamSlots;
    public static byte mode;
    public static int[][] memberLevels;
    public static int alignGap;
    public static int rowHeight2;
    public static byte[][] chapterStates;
    public static int itemGap;
    public static int[][][] chapterRewards;
    public static int buttonGap2;
    public static int chapterCount;
    public static int scrollX;
    public static int scrollY;
    public static int chapterIndex;
    public static int listTop;
    public static int listBottom;
    public static String description;
    public static int listLeft;
    public static long detailTeamId;
    public static int[] chapterIds;
    public static long refreshTime;
    public static long[] chapterTimes;
    public static String[] chapterNames;
    public static int listRight;
    public static String[] chapterTips;
    public static short[] firstAwardIcons;
    public static long[] resetTimes;
    public static int selectedChapter;
    public static short[] firstAwardCounts;
    public static long[] openTimes;
    public static int selectedMember;
    public static short[] memberIconIds;
    public static long serverTime;
    public static int memberCursor;
    public static byte teamState;
    public static byte dropFlag;
    public static int memberCount;
    public static short teamCapacity;
    public static boolean listReady;
    public static int pageCount;
    public static int pageCursor;
    public static int level;
    public static String[] tabNames;
    public static boolean detailShown;
    public static int tabIndex;
    public static int awardCursor;
    public static int[] colorTable;
    public static int tabCount;
    public static int awardCount;
    public static short[] tabIcons;
    public static boolean tabLocked;
    public static long lastRequestTime;
    public static short[] awardIcons;
    public static int awardPage;
    public static int selectedAward;
    public static byte awardState;
    public static int memberPage;
    public static short[] prevIconPos;
    public static int memberPageCount;
    public static boolean needsRedraw;
    public static short[] nextIconPos;
    public static short[] memberLevelIds;
    public static boolean dirty;
    public static short[] memberJobs;
    public static boolean autoJoin;
    public static byte joinType;
    public static byte[] chestStates;
    public static byte chestState;
    public static String[] extraStrings;
    public static byte flowStep;
    public static short chestCost;
    public static int groupMode;
    public static short groupLimit;
    public static int cursor;
    public static byte groupType;
    public static int groupCount;
    public static short[] groupIcons;
    public static boolean firstClearFlag;
    public static int titleBarHeight;
    public static String[] groupTitles;
    public static boolean busy;
    public static int memberTotal;
    public static short[] groupLevels;
    public static byte menuState2;
    public static short[] groupMinLevels;
    public static boolean active;
    public static short[] groupMaxLevels;
    public static boolean paused;
    public static boolean[] chapterKnown;
    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int contentWidth = TipDialog.baseWidth - 15;
    public static int sidePad;
    public static int frame;
    public static int bottomMargin;
    public static int colorIndex;
    public static boolean ready2;
    public static byte openState;
    public static byte reconnectPhase;
    public static byte dropState;
    public static String backgroundImage;
    public static boolean confirmed;
    public static String btnKeyA;
    public static String cmdName;
    public static String detailKey;
    public static int lineSpacing;
    public static String headerText;
    public static String chooseInfoKey;
    public static int buttonGap;
    public static String footerText;
    public static String confirmKey;
    public static String menuKey;
    public static String listKey;
    public static String cancelKey;
    public static String detailKey2;
    public static boolean skipNext;
    public static boolean showAltEmptyText;
    public static String copyKey;
    public static boolean[] copyerOptions;
    public static boolean[] chestFlags;
    public static byte chestPhase;
    public static String inputKey;
    public static String chestKey;
    public static String buttonsKey;
    public static String refreshAction;
    public static boolean firstShow;
    public static boolean ready;
    public static String listKey2;
    public static String leftKey;
    public static String infoKey;
    public static short selY;
    public static String panelId;
    public static String description2;

    static {
        int padX = sidePad = screenW * 5 / 240;
        int padY = screenH * 5 / 320;
        frame = padX * 2 + 40;
        bottomMargin = TipDialog.getItemHeight(8);
        colorIndex = 0;
        ready2 = true;
        openState = 0;
        reconnectPhase = 0;
        dropState = 0;
        backgroundImage = "copyergroupbakimage";
        confirmed = false;
        btnKeyA = "copyunitelist";
        cmdName = "copyerchoosesel";
        detailKey = "copyerinfopanel";
        lineSpacing = 30;
        headerText = "";
        chooseInfoKey = "chooseselinfopanel";
        buttonGap = 30;
        footerText = "";
        confirmKey = "copyergongluelist";
        menuKey = "createselectcom";
        listKey = "createcopyerlist";
        cancelKey = "createcopyercom";
        detailKey2 = "createcopyerjoincom";
        skipNext = false;
        showAltEmptyText = false;
        copyKey = "creategroupsetcom";
        copyerOptions = new boolean[]{false, false, false, false, true};
        chestFlags = new boolean[]{false, false, false};
        chestPhase = 0;
        inputKey = "winopentrecom";
        chestKey = "winopentrelist";
        buttonsKey = "creategroupcom";
        refreshAction = "creategrouplist";
        firstShow = true;
        ready = false;
        listKey2 = "itemlistgrounpinfo";
        leftKey = "generaldetailcom";
        infoKey = "generaldetaillist";
        selY = -1;
        panelId = "";
        description2 = "";
    }

    public static void drawFlowState() {
        GameUi.prepareFrame();
        if (!busy && GameUi.popupState == 0 && TouchInput.pointerState == 1) {
            int[][] buttonRects = GameUi.buttonRects;
            int x = buttonRects[2][0];
            int y = buttonRects[2][1];
            int w = GameUi.buttonWidth;
            int h = GameUi.buttonHeight;
        }
        if (needsRedraw) {
            if (flowStep == 1) {
                if (GameUi.renderMode != 1) {
                    BasePaint.setCurGraphics(backgroundImage);
                }
                if (BaseExt.getCurPatForm() == 3) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.drawFrame();
                    }
                } else if (GameUi.renderMode != 1) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.initMap();
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.exitPage();
                        CityCoordPage.drawFrame();
                    }
                }
                drawTeamDetail();
                if (GameUi.renderMode != 1) {
                    BasePaint.resetCurGraphics();
                    BasePaint.drawImage(backgroundImage, 0, 0, 0, 0);
                }
            }
            BasePaint.fillAlphaRect(0, 20, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            needsRedraw = false;
            dirty = false;
        }
        if (flowStep == 0) {
            if (menuState2 == 1) {
                paint();
                if (active) {
                    GameUi.drawIlluDialog();
                }
            } else if (menuState2 == 2) {
                menuState2 = 1;
            } else if (menuState2 == 3) {
                drawInfoPanel();
            } else if (menuState2 == 4) {
                GameUi.drawDialogTextShort((short) 311);
                int titleIconW = BaseRes.getResWidth(1644, 2);
                BaseRes.getResHeight(1644, 2);
                TipDialog.drawFrame(5, GameUi.panelRect[0] + 10 + titleIconW, GameUi.panelRect[4] + 5,
                        LayoutHelper.insetWidth(titleIconW, 2, GameUi.panelRect[2], -20), titleBarHeight);
                String[] subnames = new String[dropData.length];
                for (int i = 0; i < dropData.length; i++) {
                    subnames[i] = SkillTable.getTitle(dropData[i]);
                }
                if (cursor <= 0) {
                    cursor = 0;
                }
                String ownerPartyHeader2 = subnames[cursor];
                int titleX = LayoutHelper.centerTextX(subnames[cursor], GameUi.panelRect[2], 2, GameUi.panelRect[0]);
                int titleY = GameUi.panelRect[4] + 5;
                LayoutHelper.drawTextInBar(titleBarHeight, fontHeight, 2, titleY, 11674146, ownerPartyHeader2, titleX, 0);
                BaseRes.drawPng(1644, prevIconPos[0], prevIconPos[1], 2);
                BaseRes.drawPng(1644, nextIconPos[0], nextIconPos[1], 0);
                GameUi2.MenuStore.drawMenu(cancelKey, groupMode == 2, false);
                int x = LayoutHelper.centerResX(3743, 0, GameUi.panelRect[2], 2, GameUi.panelRect[0]);
                LayoutHelper.drawResInBar(GameUi.panelRect[4] + 5, titleBarHeight, 5, 3743, x, 0);
                short[] scrollListBox = GameUi2.ScrollList.getBounds(listKey);
                if (scrollListBox == null) {
                    // fallback bounds while the list has not been created yet
                    scrollListBox = new short[4];
                    scrollListBox[0] = (short) (GameUi.panelRect[0] + 5);
                    scrollListBox[1] = (short) (GameUi.panelRect[4] + 15 + titleBarHeight + BaseRes.getResHeight(3743, 0));
                    scrollListBox[2] = (short) (GameUi.panelRect[2] - 2 * 15);
                    scrollListBox[3] = (short) (GameUi.panelRect[5] - 2 * 10 - titleBarHeight - BaseRes.getResHeight(3743, 0));
                }
                short scrollListX = scrollListBox[0];
                short scrollListY = scrollListBox[1];
                short scrollListWidth = scrollListBox[2];
                short scrollListHeight = scrollListBox[3];

                TipDialog.drawFrame(5, GameUi.panelRect[0] + 5, scrollListY, GameUi.panelRect[2] - 10, scrollListHeight);
                if (GameUi2.ScrollList.getItemCount(listKey) <= 0) {
                    String moreText = showAltEmptyText ? LocalizedText.getText(53, "", null)
                            : LocalizedText.getText(5, "", null);
                    TipDialog.drawShadowText(moreText, scrollListX + 5, scrollListY + 5, 8321219, 0, 0);
                } else {
                    boolean hasBar = GameUi2.ScrollList.drawScrollBar(listKey, scrollListWidth + scrollListX, scrollListY + 5, scrollListHeight - 10);
                    int clipWidth = scrollListWidth + (hasBar ? 0 : 20);
                    short lastOffset = scrollListBox[5];
                    int rowHeight = LayoutHelper.rowHeightOf(listKey, lastOffset, 3);
                    short rowOffset = scrollListBox[4];
                    int[] oldClip = BasePaint.getClip();
                    BasePaint.setClip(scrollListX, scrollListY, clipWidth, scrollListHeight);
                    for (int i = 0; i < GameUi2.ScrollList.getItemCount(listKey); i++) {
                        int itemOffsetY = GameUi2.ScrollList.getItemOffset(listKey, i);
                        if (rowHeight + itemOffsetY - rowOffset > 0) {
                            if (itemOffsetY - rowOffset <= scrollListHeight) {
                                GameUi2.ScrollList.getSelected(listKey);
                                String displayName = groupStrings[cursor][i];
                                int nameX = scrollListX + 5;
                                int textX = nameX + BasePaint.getStringWidth(groupStrings[cursor][i] + (groupNames[cursor][i].equals("") ? "" : LayoutHelper.appendAndFinish(LayoutHelper.builderOf(""), groupNames[cursor][i], "")));
                                int rightX = LayoutHelper.innerRight(scrollListX, clipWidth, 5, -10);
                                if (textX > rightX - BasePaint.getStringWidth("(3/3)") - frame - 5) {
                                    displayName = LayoutHelper.clipText(groupStrings[cursor][i], 0, 3, new StringBuilder(), "");
                                }
                                displayName = LayoutHelper.builderOf(displayName) + (groupNames[cursor][i].equals("") ? "" : LayoutHelper.appendAndFinish(LayoutHelper.builderOf(""), groupNames[cursor][i], ""));
                                int baseY = itemOffsetY + scrollListY - rowOffset;
                                int rowCenterY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, baseY);
                                String countText = LayoutHelper.appendValueAndFinish(LayoutHelper.drawAndBuilder(colorTable[colorIndex], displayName, nameX, rowCenterY, 0, "")
                                        .append(groupBytes[cursor][i]).append("/"), SkillTable.getCodes(dropData[cursor])[1], "");
                                int countX = rightX - BasePaint.getStringWidth("(3/3)") - frame - 5;
                                rowCenterY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, baseY);
                                BasePaint.setColor(colorTable[colorIndex]);
                                BasePaint.drawString(countText, countX, rowCenterY, 0);
                            }
                        }
                    }
                    GameUi2.MenuStore.drawMenu(detailKey2, groupMode == 1, false);
                    BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
                }
                if (paused) {
                    GameUi.drawIlluDialog();
                }
            } else if (menuState2 == 5) {
                paint();
            } else if (menuState2 == 6) {
                GameUi.drawDialogTextShort((short) 289);
                String[] copyOptionTexts = {LocalizedText.getText(1153, "", null),
                        LocalizedText.getText(1154, "", null),
                        LocalizedText.getText(1155, "", null),
                        LocalizedText.getText(1156, "", null),
                        LocalizedText.getText(1157, "", null)};
                int copyPanelX = GameUi.panelRect[0] + 5;
                int copyPanelY = GameUi.panelRect[4] + 5;
                int copyPanelWidth = GameUi.panelRect[2] - 10;
                int copyPanelHeight = GameUi.panelRect[5] - 10;

                TipDialog.drawFrame(5, copyPanelX, copyPanelY, copyPanelWidth, copyPanelHeight);
                GameUi2.MenuStore.drawMenu(copyKey, true, selectedOption <= 4);
                int optionY = rowHeight * 2 + copyPanelY;
                int optionTextYOffset = LayoutHelper.centerResOffsetY(1656, 0, rowHeight, 2);
                int optionRowYOffset = LayoutHelper.centerOffset(rowHeight, 2);
                int optionIconW = BaseRes.getResWidth(1656, 0);
                for (int ci = 0; ci < 5; ci++) {
                    int optionIconX = LayoutHelper.innerRight(copyPanelX, copyPanelWidth, optionIconW, -15);
                    int optionIconRowY = optionY + optionRowYOffset;
                    TipDialog.drawCheckbox(optionIconX, optionIconRowY, copyerOptions[ci]);
                    String optionText = copyOptionTexts[ci];
                    BasePaint.setColor(colorTable[colorIndex]);
                    BasePaint.drawString(optionText, copyPanelX + 5, optionY + optionTextYOffset, 0);
                    if (selectedOption == ci) {
                        int selectedFrameX = optionIconX - 3;
                        int selectedFrameY = optionIconRowY - 3;
                        int selectedFrameWidth = optionIconW + 6;
                        int selectedFrameHeight = optionIconW + 6;
                        TipDialog.drawFrame(3, selectedFrameX, selectedFrameY, selectedFrameWidth, selectedFrameHeight);
                    }
                    if (ci == 4) {
                        optionY += rowHeight * 2;
                        continue;
                    } else {
                        optionY += rowHeight;
                    }
                }
            } else if (menuState2 == 7) {
                drawInfoPanel();
                ExpeditionPanel.openArmySelect();
            } else if (menuState2 == 9) {
                drawInfoPanel();
                drawItemList();
            } else if (menuState2 == 10) {
                drawInfoPanel();
                drawItemList();
                GameUi.showStateComPop();
            } else if (menuState2 == 11) {
                CartonScript.render();
            } else if (menuState2 == 12) {
                TipDialog.drawTipBox();
            } else if (menuState2 == 13) {
                ExpeditionPanel.openArmySelect();
            } else if (menuState2 == 14) {
                TipDialog.drawTipBox();
            } else if (menuState2 == 15) {
                ClanPanel.drawPageByType();
            } else if (menuState2 == 17) {
                TipDialog.drawTipBox();
            } else if (menuState2 == 18) {
                BuildPanel.drawBuyPanel();
            } else if (menuState2 == 19) {
                if (joinState == 1) {
                    drawInfoPanel();
                    TipDialog.drawTipBox();
                } else if (joinState == 2) {
                    ExpeditionPanel.openArmySelect();
                }
            }
        } else if (flowStep == 4) {
            if (battleState == 1) {
                drawInfoPanel();
            } else if (battleState == 2) {
                if (ready2) {
                    ready2 = false;
                    BaseUtil.getScreenW();
                    BaseUtil.getScreenH();
                    GameUi.resetLayout();
                }
                int chestBoxX = (screenW - 290) / 2;
                int chestBoxY = (screenH - panelTop) / 2;
                TipDialog.drawFrame(0, chestBoxX, chestBoxY, 290, panelTop);
                TipDialog.drawFrame(26, chestBoxX + 10, chestBoxY + 30, 290 - 20, panelTop - 40);
                String chestDialogTitle = (chestPhase != 0) ? LocalizedText.getText(1848, "", null)
                        : LocalizedText.getText(1160, "", null);
                int titleX = LayoutHelper.centerTextX(chestDialogTitle, 290, 2, chestBoxX);
                BasePaint.setColor(colorTable[colorIndex]);
                BasePaint.drawString(chestDialogTitle, titleX, chestBoxY + 5, 0);
                TipDialog.drawFrame(3, chestRects[chestCursor][0], chestRects[chestCursor][1] + 10, chestRects[chestCursor][2], chestRects[chestCursor][3]);
                if (chestPhase == 3) {
                    BaseRes.drawSprite("liansuo0", 0);
                    BaseRes.drawSprite("liansuo1", 0);
                }
                for (int i = 0; i < 3; i++) {
                    BaseRes.drawSprite("baoxiang" + i, 0);
                }
            } else if (battleState == 3) {
                int listStartX = GameUi.panelRect[0] + 5;
                int listStartY = GameUi.panelRect[4] + panelTop + 10;
                int listWidth = GameUi.panelRect[2] - 10;
                int listHeight = GameUi.panelRect[4] + GameUi.panelRect[5] - listStartY - 5;
                GameUi.drawDialogTextShort((short) 8914);
                TipDialog.drawFrame(5, GameUi.panelRect[0] + 5, GameUi.panelRect[4] + 5, GameUi.panelRect[2] - 10, panelTop);
                BaseRes.drawPng(3708, LayoutHelper.centerResX(3708, 0, GameUi.panelRect[2], 2, GameUi.panelRect[0]), GameUi.panelRect[4] + 5, 0);
                for (int i = 0; i < 3; i++) {
                    BaseRes.runSprite("baoxiang" + i);
                    BaseRes.drawSprite("baoxiang" + i, 0);
                }
                GameUi2.MenuStore.drawMenu(inputKey, flagStep == 1, false);
                if (GameUi2.ScrollList.getItemCount(chestKey) <= 0) {
                    TipDialog.drawFrame(5, listStartX, listStartY, listWidth, listHeight);
                    String emptyText = LocalizedText.getText(53, "", null);
                    TipDialog.drawShadowText(emptyText, listStartX + 5, listStartY + 5, 8321219, 0, 0);
                } else {
                    short[] scrollBounds = GameUi2.ScrollList.getBounds(chestKey);
                    short scrollEnd = scrollBounds[5];
                    int rowHeight = LayoutHelper.rowHeightOf(chestKey, scrollEnd, 3);
                    short scrollOffset = scrollBounds[4];
                    int[] oldClip = BasePaint.getClip();
                    BasePaint.setClip(scrollBounds[0], scrollBounds[1], listWidth, scrollBounds[3]);
                    for (int i = 0; i < GameUi2.ScrollList.getItemCount(chestKey); i++) {
                        int itemOffsetY = GameUi2.ScrollList.getItemOffset(chestKey, i);
                        if (rowHeight + itemOffsetY - scrollOffset > 0 && itemOffsetY - scrollOffset <= scrollBounds[3]) {
                            boolean isChestOpened = chestFlags[i];
                            int rewardTextY = LayoutHelper.rowTextY(itemOffsetY, scrollBounds[1], scrollOffset, 5, scrollBounds[0], listWidth, rowHeight);
                            String rewardSuffix = LayoutHelper.textWithSuffix(1161, "", null, LayoutHelper.numberText(isChestOpened ? 64154 : GameUi.textColors[2], ""), ")");
                            if (BasePaint.getStringWidth(extraStrings[i] + rewardSuffix) < listWidth - 5) {
                                int rewardTextX = (listWidth - BasePaint.getStringWidth(extraStrings[i] + (isChestOpened ? rewardSuffix : ""))) / 2 + scrollBounds[0];
                                int rewardBaseY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, rewardTextY);
                                int rewardTextColor = isChestOpened ? 64154 : GameUi.textColors[2];
                                BasePaint.setColor(rewardTextColor);
                                BasePaint.drawString(extraStrings[i], rewardTextX, rewardBaseY, 0);
                                if (isChestOpened) {
                                    int suffixX = (listWidth - BasePaint.getStringWidth(extraStrings[i] + rewardSuffix)) / 2 + scrollBounds[0];
                                    suffixX += BasePaint.getStringWidth(extraStrings[i]);
                                    rewardBaseY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, rewardTextY);
                                    rewardTextColor = isChestOpened ? 49151 : GameUi.textColors[2];
                                    BasePaint.setColor(rewardTextColor);
                                    BasePaint.drawString(rewardSuffix, suffixX, rewardBaseY, 0);
                                }
                                continue;
                            } else {
                                String rewardIconName = LayoutHelper.indexedKey("copyeraward", i);
                                String rewardButtonText = new StringBuilder().append(extraStrings[i]).append(isChestOpened ? rewardSuffix : "").toString();
                                int rowBaseY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, rewardTextY);
                                int rewardTextWidth = listWidth - 10;
                                int rewardIconX = scrollBounds[0] + 5;
                                boolean isWrapReward = BasePaint.getStringWidth(LayoutHelper.builderOf(rewardSuffix).append(extraStrings[i]).toString()) > rewardTextWidth;
                                int rewardTextColor = isChestOpened ? 64154 : GameUi.textColors[2];
                                GameUi2.ButtonList.drawScrollText(rewardIconName, rewardButtonText, rewardIconX, rowBaseY, rewardTextWidth, isWrapReward, rewardTextColor);
                            }
                        }
                    }
                    BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
                }
            } else if (battleState == 4) {
                drawInfoPanel();
            } else if (battleState == 5) {
                if (dropState == 2 || dropState == 1) {
                    TipDialog.drawTipBox();
                } else {
                    CartonScript.render();
                }
            }
        } else if (flowStep == 1) {
            if (needsRedraw || dirty) {
                if (GameUi.renderMode != 1) {
                    BasePaint.setCurGraphics(backgroundImage);
                }
                if (BaseExt.getCurPatForm() == 3) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.drawFrame();
                    }
                } else if (GameUi.renderMode != 1) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.initMap();
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.exitPage();
                        CityCoordPage.drawFrame();
                    }
                }
                if (GameUi.renderMode != 1) {
                    BasePaint.resetCurGraphics();
                    BasePaint.drawImage(backgroundImage, 0, 0, 0, 0);
                    BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
                needsRedraw = false;
                dirty = false;
            }
            drawPage();
        } else if (flowStep == 5) {
            if (reconnectPhase == 2 || reconnectPhase == 1) {
                TipDialog.drawTipBox();
            } else {
                CartonScript.render();
            }
        }
        if (TipDialog.closable) {
            TipDialog.drawTipBox();
        }
    }

}
