/*
 * Runs the achievement and title screens. Static fields hold what the server sent and what the
 * screens show. The on* and read* methods parse replies into those fields, and draw and
 * handleInput run each frame and branch on state: 1 is the achievement list, 0 the title list, 2
 * the detail popup, 3 the cool-down list, 4, 6, 7 and 11 are dialogs, 8 is rule text and 10 is the
 * new-achievement popup. Input handlers send requests and usually show a waiting dialog, which a
 * reply handler such as onAchieveContent or onActivateResult later clears before moving state on.
 * pageType chooses between the player's own tables and a viewed player's tables, and open chooses
 * between the two screens.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.TabBar;

public class AchievePanel {
    /**
     * Per-tab tables of the player's own achievements, indexed [tab 0..3][row]. onAchieveList
     * fills the ids, names, states, progress and goals, and onAchieveContent fills the
     * descriptions, conditions, rewards and titles of one row. A state byte of 0 draws the row in
     * the "not reached" color, and onAchieveContent picks its detail layout from the values 0, 2
     * and 3.
     */
    public static byte[][] ownStates;
    /**
     * Height of the title strip above the detail box. openDetail sets it to fontHeight + 5, which
     * is 23 with the default font height of 18, and draw and the detail input both add it when
     * they compute the box top.
     */
    public static int contentTop;
    public static long[][] ownProgress;
    public static long[][] ownGoals;
    public static String[][] ownDescs;
    public static String[][] ownConditions;
    /**
     * Selection of the receive menu, read again by the detail-state input each frame before its
     * key checks compare it with the first and last button.
     */
    public static int receiveIndex;
    public static String[][] ownRewards;
    public static String[][] ownTitles;
    /**
     * State byte of the achievement shown in the detail popup, as passed to openDetail. Only a
     * value of 2 shows the reward line and places the MineCall button.
     */
    public static int rewardMode;
    /**
     * Total from the last list reply for a viewed player. A value of 0 makes the header show the
     * requesting text instead of done/total.
     */
    public static short otherTotal;
    /**
     * Tells which request a result of 0 in onActivateResult answers. 0 is activation from the
     * detail popup (success message, then state 0), 1 is cancellation (cancel message only), and 2
     * is activation after the state 6 dialog (nothing shown).
     */
    public static int activateMode;
    public static short otherDone;
    /**
     * The viewed player's tables, laid out like the own* tables. Their description, condition,
     * reward and title arrays are allocated, but onAchieveContent writes only the own side.
     */
    public static long[][] otherIds;
    public static String[][] otherNames;
    /**
     * Focus on the title list screen: 0 is the list, 1 the bottom menu with the rule and return
     * buttons, and 2 the cancel-activation button.
     */
    public static int listFocus;
    public static byte[][] otherStates;
    /**
     * Row selected in the title list. It is read from ScrollList each frame and indexes the
     * ownTitle* arrays for the detail popup and for activation.
     */
    public static int itemIndex;
    public static long[][] otherProgress;
    /**
     * True from openTitleList until rebuildTitleList finds the requested names. While it is set,
     * the title screen shows the requesting text in place of the counts and the current title.
     */
    public static boolean needsRefresh;
    public static long[][] otherGoals;
    public static String[][] otherDescs;
    /**
     * 0 for the player's own pages and 1 for a viewed player's pages. When a screen closes,
     * handleInput also maps 2 (and, on the title screen, 3) to ItemLookup.
     */
    public static int pageType;
    public static String[][] otherConditions;
    public static String[][] otherRewards;
    public static String[][] otherTitles;
    public static boolean spareFlag;
    public static boolean extraFlag;
    public static int coolCount;
    /**
     * Focus on the cool-down list: 0 is the rows, 1 the per-row activate buttons, and 2 the bottom
     * menu with the cool-all and return buttons.
     */
    public static int activateGoldMode;
    public static short ownTitleTotal;
    /**
     * Subject of the gold confirmation in state 4: 1 covers every cooling title, and 0 covers only
     * the row whose activate button is selected.
     */
    public static int goldAction;
    /**
     * Id of the title in use, from onTitleList. draw rewrites -1 as 0, and rebuildTitleList shows
     * the cancel button only while this is not -1.
     */
    public static long ownCurrentTitleId;
    /**
     * Absolute end times on the PageMain.getCurTime clock. onActivateResult builds them by adding
     * the reply's remaining time to the current time, so coolSecondsLeft counts down without new
     * replies.
     */
    public static long[] coolEndTimes;
    public static String ownCurrentTitle;
    /**
     * Focus in the new-achievement popup: 1 is the two buttons and 0 the list.
     */
    public static int dataFlag;
    public static long[] ownTitleIds;
    public static byte[] ownTitleColors;
    public static String[] ownTitleNames;
    public static int popButtonIndex;
    public static String[] ownTitleTimes;
    /**
     * Row height of the popup list. drawPopup sets it to 30 when it builds the list.
     */
    public static int popRowHeight;
    public static String[] ownTitleRewards;
    /**
     * x, y, width and height of the popup list. drawPopup builds it, and drawPopList builds it too
     * if it is still null.
     */
    public static short[] popListRect;
    public static String[] ownTitleDescs;
    public static int popRow;
    /**
     * Per title, whether it is active. Inactive titles are drawn in a fixed grey on the title
     * list.
     */
    public static boolean[] ownTitleActive;
    public static short otherTitleTotal;
    public static long otherCurrentTitleId;
    /**
     * Panel bounds taken by open from PanelLayout.panelBounds. listRectBox is the same area inset
     * for the tabs and rows.
     */
    public static short[] listRect;
    public static String otherCurrentTitle;
    /**
     * Set when a popup or list opens or reopens. draw clears it in state 1, or in state 0 while
     * pageKind is 0, and drawCoolTip clears it after a relayout.
     */
    public static boolean needsDraw;
    public static byte[] newAchieveColors;
    public static long[] otherTitleIds;
    /**
     * Current screen or dialog of this panel. draw and handleInput branch on it, and the reply
     * handlers move it, e.g. onAchieveContent sets 2 and a -2 activation result sets 3.
     */
    public static int state;
    public static String[] newAchieveNames;
    public static byte[] otherTitleColors;
    public static String[] otherTitleNames;
    /**
     * Screen chosen by open: 0 is the achievement list and 1 the title list. draw uses it to pick
     * what is painted behind popups.
     */
    public static int pageKind;
    public static String[] otherTitleTimes;
    /**
     * Value passed to PageMain.setTempStatus after the popup in state 10 closes.
     */
    public static int tempStatus;
    public static boolean[] otherTitleActive;
    /**
     * x, y, width and height of the return button on the achievement list, used both for drawing
     * and for pointer hit tests.
     */
    public static short[] returnButtonRect;
    /**
     * Set by both new-achievement readers when a reply holds at least one entry.
     */
    public static boolean hasNewAchieve;
    public static short[] hideButtonRect;
    public static long[] newAchieveIds;
    /**
     * Sum of coolCosts. Each onActivateResult resets it, and the cool-all confirmation shows it;
     * costs of 30 and 50 give 80.
     */
    public static long coolAllCost;
    public static byte[] newAchieveTypes;
    public static long[] coolCosts;
    public static String[] newAchieveTexts;
    public static String[] coolTitleNames;
    /**
     * Selected achievement tab, 0 to 3, or -1 right after open. With -1, the next input frame sees
     * a tab change and requests that tab's data.
     */
    public static int selectedIndex;
    public static boolean[] newAchieveRead;
    public static long[] coolTitleIds;
    /**
     * Focus on the achievement list: 0 is the rows, 4 the hide button (own page only), and 5 the
     * return button.
     */
    public static int selectMode;
    public static boolean[] newAchieveHasIcon;
    /**
     * Row that gets the highlight frame. handleInput decodes it from the result of
     * ScrollList.handleInput.
     */
    public static int focusRow;
    public static short[] newAchieveIcons;
    // The role panel reads the new-achievement lists under these names; they share the arrays of
    // the newAchieve* fields and are set together with them.
    public static int noticeCount;
    public static String[] noticeKeys;
    public static boolean[] noticeRead;
    public static boolean[] titleNoticePending;
    public static short[] titleNoticeIds;
    public static int dataCount;
    public static String[] dataNames;
    public static boolean[] dataReceived;
    public static boolean[] dataRewarded;
    public static short[] dataTypes;
    public static long[] targetIds;
    public static int itemHeightPx;
    /**
     * Count from the last new-achievement reply. It is read as a signed byte, so it can be 0 or
     * negative, and drawPopup shows at most 3 rows of it.
     */
    public static int newAchieveCount;
    /**
     * Selected row within the selected tab. Together with selectedIndex it indexes the own* tables
     * for content requests and the detail popup.
     */
    public static int subIndex;
    /**
     * Hide flag as the last own list reply reported it. hidden holds the current value, which
     * onHiddenChanged also updates.
     */
    public static boolean initialHidden;
    public static short[] listRectBox;
    public static short ownTotal;
    public static short ownDone;
    public static boolean hidden;
    public static long[][] ownIds;
    /**
     * Focus in the detail popup: 0 is the scrollable text panel, 1 the receive menu, and 2 the
     * return menu.
     */
    public static int detailFocus;
    public static String[][] ownNames;
    /**
     * Read once when the class loads; screenHeight is read again by open.
     */
    public static final int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    /**
     * Line height used for row and line positions here, fixed at 18. Some frame sizes use
     * BasePaint.getFontHeight instead.
     */
    public static int fontHeight = 18;
    public static final int itemPadding = DrawUtil.buttonHeight(8);
    public static int gapUnit;
    public static int wideGap;
    public static int narrowGap;
    public static boolean pendingRefresh;
    public static String labelKey;
    public static String listKey;
    /**
     * One flag per tab, true while that tab's list has been requested and no names have arrived.
     * drawAchieveList then shows the requesting hint, and handleInput sets DrawUtil.loadingShown.
     */
    public static boolean[] expanded;
    public static String panelKey;
    public static String message;
    public static String receiveKey;
    public static String receiveReturnKey;
    /**
     * Layout of the detail popup: 0 is an unreached achievement, 1 a reached achievement with
     * title and reward lines, and 2 a title from the title list. openDetail also defines a button
     * set for 3.
     */
    public static int detailMode;
    public static String minetitleKey;
    public static String cancelKey;
    /**
     * Whether the cancel-activation button exists on the title screen. Only rebuildTitleList sets
     * it, and openTitleList clears it.
     */
    public static boolean cancelVisible;
    /**
     * Four-color palette, indexed by a title color byte minus one, or by the tab index when an
     * achievement name is drawn.
     */
    public static int[] colors;
    public static String coolComKey;
    public static String coolReturnKey;
    public static String itemListKey;
    public static String popListKey;
    public static String popComKey;
    public static int popWidth;
    public static int popHeight;
    public static int popY;
    /**
     * handlePopInput clears this when the popup list reports a row press. The next confirm is then
     * swallowed once, and the flag is set back.
     */
    public static boolean canContinue;
    /**
     * While true, draw runs the new-achievement sprite animation through drawPopup each frame.
     */
    public static boolean popupShown;
    public static String spriteKey;
    public static short listFlags;
    public static int titleFlags;
    // Achievement tables by group, laid out like the own* tables, and their single-list (roll*)
    // counterparts laid out like the ownTitle* lists; PlayerData's reset clears them on logout.
    public static long[][] idsByGroup;
    public static String[][] nameGroups;
    public static byte[][] states;
    public static long[][] curValues;
    public static long[][] maxValues;
    public static String[][] titles;
    public static String[][] subtitles;
    public static String[][] rewardTexts;
    public static String[][] rewardNames;
    public static long[] rollIds;
    public static String[] rollNames;
    public static byte[] rollStates;
    public static long[] rollCurValues;
    public static long[] rollMaxValues;
    public static String[] rollTitles;
    public static String[] rollSubtitles;
    public static String[] rollRewardTexts;
    public static String[] rollRewardNames;
    public static int rollTotalGold;
    public static long rollLeftTime;
    public static String rollNameText;
    public static long[] rollIdsNew;
    public static String[] names;
    public static byte[] rollLevels;
    public static String[] subNames;
    public static String[] rewardNames2;
    public static String[] rewardSubNames;
    public static int rollTotal;
    public static long rollRecvId;
    public static String rollRecvName;
    public static long[] rollGetIds;
    public static String[] rollNameList;
    public static byte[] rollGrades;
    public static String[] rollSubList;

    static {
        int width = screenWidth;
        // Gap sizes scale with screen width, 5 pixels of unit per 240 pixels of width. A 480-pixel
        // screen gives unit 10, wideGap 60 and narrowGap 80, and a 240-pixel screen gives 5, 50
        // and 70.
        int unit = width * 5 / 240;
        gapUnit = unit;
        wideGap = unit * 2 + 40;
        narrowGap = unit * 2 + 60;
        pendingRefresh = false;
        labelKey = "lableachieve";
        listKey = "achievelist";
        // One entry per achievement tab, matching the four tabs open adds.
        expanded = new boolean[]{false, false, false, false};
        panelKey = "achievepanel";
        message = "";
        receiveKey = "receivecom";
        receiveReturnKey = "receivereturn1";
        // Starts in title-detail layout until onAchieveContent or the title list picks another.
        detailMode = 2;
        minetitleKey = "minetitlelist";
        cancelKey = "canclerelive";
        cancelVisible = false;
        colors = new int[]{28864, 45136, 16760832, 10486015};
        coolComKey = "comcallcool";
        coolReturnKey = "comcallcoolreturn";
        itemListKey = "itemlistcallcool";
        popListKey = "achievepoplist";
        popComKey = "achievepopcom";
        popWidth = 240;
        popHeight = 160;
        // Puts the 160-pixel popup so that its middle lies at three fifths of the screen height; a
        // 320-pixel screen gives 192 - 80 = 112.
        popY = screenHeight * 3 / 5 - 160 / 2;
        canContinue = true;
        popupShown = false;
        spriteKey = "achievespriteimage";
        listFlags = 0;
        titleFlags = 0;
    }

    public static void draw() {
        // Paints the background screen first. The achievement list is skipped here in states 1 and
        // 10, because state 1 paints it again further down and state 10 paints the popup list
        // instead; the title page paints SidePanel unless state is 10.
        if (pageType == 0) {
            int kind = pageKind;
            if (kind != 0) {
                if (kind == 1 && state != 10) {
                    SidePanel.draw();
                }
            } else {
                int current = state;
                if (current != 1 && current != 10) {
                    drawAchieveList();
                }
            }
        } else if (pageKind == 0) {
            int current = state;
            if (current != 1 && current != 10) {
                drawAchieveList();
            }
        }
        if (needsDraw) {
            int current = state;
            // The && binds tighter than ||, so the flag clears in state 1, or in state 0 only
            // while pageKind is 0.
            if (current == 1 || current == 0 && pageKind == 0) {
                needsDraw = false;
            }
            int layoutW = PanelLayout.layouts[PanelLayout.layoutIndex()][0];
            int layoutH = PanelLayout.layouts[PanelLayout.layoutIndex()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
        }
        // The popup animation is drawn over the background and may switch state to 10 during this
        // call, which changes the branch taken just below.
        if (popupShown) {
            BasePaint.drawImage(spriteKey, 0, 0, 0, 0);
            drawPopup();
        }
        int current = state;
        if (current == 1) {
            drawAchieveList();
        } else if (current == 0) {
            // State 0 is the title list. Its header frame holds two lines, the owned count and the
            // current title, with the list below them.
            PanelLayout.drawPanel(pageType == 1 ? (short) 8280 : (short) 2610);
            MenuStore.draw(minetitleKey, listFocus == 1, false);
            short[] panel = PanelLayout.panelRect;
            int listX = panel[0] + 5;
            int listY = LayoutHelper.addScaled(2, panel[4], 10);
            short[] panel2 = PanelLayout.panelRect;
            int listW = panel2[2] - 30;
            int listH = panel2[5] - 15 - BasePaint.getFontHeight() * 2;
            short[] panel3 = PanelLayout.panelRect;
            DrawUtil.drawFrame(5, panel3[0] + 5, panel3[4] + 4, panel3[2] - 10, BasePaint.getFontHeight() * 2 + 4);
            // A current id of -1 is stored back as 0 here. Code that tests the id for -1, such as
            // rebuildTitleList, therefore sees 0 once a frame has been drawn.
            if (ownCurrentTitleId == -1L) {
                ownCurrentTitleId = 0L;
            }
            if (otherCurrentTitleId == -1L) {
                otherCurrentTitleId = 0L;
            }
            String noneText = LocalizedText.getText(2043, "di_\u6807\u9898\u65e0", null);
            String ownedText = LocalizedText.getText(2045, "di_\u6807\u9898\u62e5\u6709\u79f0\u53f7", null);
            String requestingText = LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null);
            String currentText = LocalizedText.getText(2031, "di_\u6807\u9898\u5f53\u524d\u79f0\u53f7", null);
            // Once data are in, an empty current title is replaced by the "none" text. The
            // equals(noneText) tests below then pick the default color for it.
            if (!needsRefresh && (pageType == 1 ? otherCurrentTitle.equals("") : ownCurrentTitle.equals(""))) {
                if (pageType == 1) {
                    otherCurrentTitle = noneText;
                } else {
                    ownCurrentTitle = noneText;
                }
            }
            StringBuilder builder;
            // Shows the owned count against the total, e.g. 3 ids and a total of 12 give the owned
            // label followed by "3/12"; while a refresh is pending, the requesting text takes
            // their place.
            if (needsRefresh) {
                builder = LayoutHelper.joinBuilder(ownedText, requestingText);
            } else {
                builder = LayoutHelper.startBuilder(ownedText);
                builder.append(pageType == 1 ? otherTitleIds.length : ownTitleIds.length);
                builder.append("/");
                builder.append(pageType == 1 ? (int) otherTitleTotal : (int) ownTitleTotal);
            }
            String countText = builder.toString();
            int textX = listX + 5;
            int countY = PanelLayout.panelRect[4] + 2;
            BasePaint.setColor(PanelLayout.textColors[0]);
            BasePaint.drawString(countText, textX, countY, 0);
            String currentLine = needsRefresh ? LayoutHelper.concat(currentText, requestingText) : currentText;
            int currentY = LayoutHelper.rowBelow(PanelLayout.panelRect[4], 2);
            BasePaint.setColor(PanelLayout.textColors[0]);
            BasePaint.drawString(currentLine, textX, currentY, 0);
            // The current title is drawn in angle brackets right after the label, at the label's
            // string width from textX.
            if (!needsRefresh) {
                int type = pageType;
                String titleText = LayoutHelper.finishBuilder(LayoutHelper.startBuilder("<"),
                        type == 1 ? otherCurrentTitle : ownCurrentTitle, ">");
                int titleX = BasePaint.getStringWidth(currentText) + textX;
                int titleY = LayoutHelper.rowBelow(PanelLayout.panelRect[4], 2);
                // The "none" text uses the default text color. A real title uses colors[colorByte
                // - 1]. When titleColorOf cannot find the id, or its byte has no palette entry, it
                // returns -1, and that falls back to entry 0.
                BasePaint.setColor(pageType == 1
                        ? otherCurrentTitle.equals(noneText) ? PanelLayout.textColors[0]
                                : colors[(int) titleColorOf(otherCurrentTitleId) == -1 ? 0
                                        : (int) titleColorOf(otherCurrentTitleId) - 1]
                        : ownCurrentTitle.equals(noneText) ? PanelLayout.textColors[0]
                                : colors[(int) titleColorOf(ownCurrentTitleId) == -1 ? 0
                                        : (int) titleColorOf(ownCurrentTitleId) - 1]);
                BasePaint.drawString(titleText, titleX, titleY, 0);
            }
            MenuStore.draw(cancelKey, listFocus == 2, false);
            int count = ScrollList.count(minetitleKey);
            int barWidth = 20;
            // With no rows, no scroll bar is drawn, so the list gets the 20-pixel bar width back
            // before the empty or requesting hint is painted.
            if (count <= 0) {
                listW += 20;
                DrawUtil.drawFrame(5, listX, listY, listW, listH);
                DrawUtil.drawText(needsRefresh
                        ? LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null),
                        textX, listY + 10, PanelLayout.textColors[0], 0, 0);
            } else {
                // When drawScrollBar returns false, the 20-pixel bar width is added to the rows;
                // when it returns true, the rows keep listW.
                int rowW = listW + (ScrollList.drawScrollBar(minetitleKey, listX + listW, listY, listH) ? 0 : barWidth);
                short heightField = ScrollList.bounds(minetitleKey)[5];
                int rowH = LayoutHelper.listRowHeight(minetitleKey, heightField, 3);
                short scroll = ScrollList.bounds(minetitleKey)[4];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY, rowW, listH);
                // Rows are culled against the scrolled window. With scroll 100, listH 90 and rowH
                // 50, a row at 60 is drawn (60 + 50 - 100 = 10 > 0), and a row at 200 is skipped
                // (200 - 100 = 100 > 90).
                for (int index = 0; index < ScrollList.count(minetitleKey); index++) {
                    int rowY = ScrollList.rowY(minetitleKey, index);
                    if (rowY + rowH - scroll > 0 && rowY - scroll <= listH) {
                        boolean focused = ScrollList.selection(minetitleKey) == index && listFocus == 0;
                        int top = rowY + listY;
                        DrawUtil.drawFrame(5, listX, top - scroll, rowW, rowH);
                        // The labeled block lets a row skip its name when the name array or entry
                        // is null, while its frame and time are still drawn.
                        nameBlock: {
                            if (pageType == 1) {
                                String[] names = otherTitleNames;
                                if (names == null || names[index] == null) {
                                    break nameBlock;
                                }
                            } else {
                                String[] names = ownTitleNames;
                                if (names == null || names[index] == null) {
                                    break nameBlock;
                                }
                            }
                            String name = pageType == 1 ? otherTitleNames[index] : ownTitleNames[index];
                            int nameY = LayoutHelper.centeredTextY(rowH, fontHeight, 2, top, scroll);
                            // Inactive titles use a fixed grey, and active ones use their color
                            // byte, or the default text color when the byte is outside 1 to 4.
                            byte colorByte = pageType == 1 ? otherTitleColors[index] : ownTitleColors[index];
                            BasePaint.setColor((pageType == 1 ? otherTitleActive[index] : ownTitleActive[index])
                                    ? colorByte > 0 && colorByte - 1 < 4 ? colors[colorByte - 1] : PanelLayout.textColors[0]
                                    : 6579300);
                            BasePaint.drawString(name, textX, nameY, 0);
                        }
                        timeBlock: {
                            if (pageType == 1) {
                                String[] times = otherTitleTimes;
                                if (times == null || times[index] == null) {
                                    break timeBlock;
                                }
                            } else {
                                String[] times = ownTitleTimes;
                                if (times == null || times[index] == null) {
                                    break timeBlock;
                                }
                            }
                            // The time is right-aligned 5 pixels inside the row's right edge,
                            // measured from its own string width.
                            String time = pageType == 1 ? otherTitleTimes[index] : ownTitleTimes[index];
                            int timeX = listX + rowW
                                    - BasePaint.getStringWidth(pageType == 1 ? otherTitleTimes[index] : ownTitleTimes[index]) - 5;
                            int timeY = LayoutHelper.centeredTextY(rowH, fontHeight, 2, top, scroll);
                            int color;
                            // Color bytes 0 and above 4 have no palette entry and use the default
                            // text color.
                            if ((pageType == 1 ? otherTitleColors[index] : ownTitleColors[index]) > 0
                                    && (pageType == 1 ? otherTitleColors[index] : ownTitleColors[index]) - 1 < 4) {
                                if (pageType == 1 ? otherTitleActive[index] : ownTitleActive[index]) {
                                    color = colors[(pageType == 1 ? otherTitleColors[index] : ownTitleColors[index]) - 1];
                                } else {
                                    color = 6579300;
                                }
                            } else {
                                color = PanelLayout.textColors[0];
                            }
                            BasePaint.setColor(color);
                            BasePaint.drawString(time, timeX, timeY, 0);
                        }
                        // The focus frame reaches 3 pixels above the row and 3 below, and 2 pixels
                        // past each side.
                        if (focused) {
                            top -= 3;
                            DrawUtil.drawFrame(3, listX - 2, top - scroll, rowW + 4, rowH + 6);
                        }
                    }
                }
                // Puts back the clip saved before the loop, so the panels drawn afterwards are not
                // cut to the list area.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        } else if (current == 2) {
            // State 2 is the detail popup. Its geometry must match the state 2 branch of
            // handleInput and openDetail, which compute the same box from popupY, resource 2933's
            // height and contentTop.
            PanelLayout.drawPopupPanel((short) 2545);
            int boxX = DrawUtil.popupX + 5;
            int headerTop = DrawUtil.popupY + 10;
            int boxY = BaseRes.getResHeight(2933, 0) + headerTop + contentTop + 10;
            int boxW = BaseUtil.getScreenW() - 10 - DrawUtil.popupX * 2;
            int boxH = LayoutHelper.remainingHeight(DrawUtil.popupY + DrawUtil.popupHeight - 4, itemPadding, 5, boxY);
            int titleH = contentTop;
            // The title strip sits above the text box: contentTop high, ending 6 pixels above
            // boxY.
            DrawUtil.drawFrame(5, boxX, boxY - titleH - 6, boxW, titleH);
            DrawUtil.drawDivider(boxX, boxY - 3, 10, boxW, "", false);
            int mode = detailMode;
            // Mode 2 shows a title name, centered and colored by its color byte; modes 0 and 1
            // show the achievement name at the left, in the palette color of its tab.
            if (mode != 1 && mode != 0) {
                if (mode == 2) {
                    String[] names = ownTitleNames;
                    int item = itemIndex;
                    String name = names[item];
                    int nameX = LayoutHelper.centeredTextX(names[item], boxW, 2, boxX);
                    int top = contentTop;
                    int nameY = LayoutHelper.centerIn(top, fontHeight, 2, boxY - top - 6);
                    BasePaint.setColor(ownTitleColors[itemIndex] > 0 && ownTitleColors[itemIndex] <= 4
                            ? colors[ownTitleColors[itemIndex] - 1] : PanelLayout.textColors[0]);
                    BasePaint.drawString(name, nameX, nameY, 0);
                }
            } else {
                String[][] names = ownNames;
                int tab = selectedIndex;
                String name = names[tab][subIndex];
                int top = contentTop;
                int nameY = LayoutHelper.centerIn(top, fontHeight, 2, boxY - top - 6);
                BasePaint.setColor(colors[tab]);
                BasePaint.drawString(name, boxX + 5, nameY, 0);
            }
            // Element 5 of the panel bounds is the vertical scroll of the detail text; every text
            // y below subtracts it.
            short scroll = ButtonList.bounds(panelKey)[5];
            DrawUtil.drawFrame(5, boxX, boxY, BaseUtil.getScreenW() - 10 - DrawUtil.popupX * 2, boxH);
            int resHeight = BaseRes.getResHeight(3551, 0);
            int resWidth = BaseRes.getResWidth(3551, 0);
            int[] clip = BasePaint.getClip();
            // Clips to the text box so scrolled text stays inside it; the receive menu is drawn
            // inside this clip as well.
            BasePaint.setClip(boxX, boxY, BaseUtil.getScreenW() - 10 - DrawUtil.popupX * 2, boxH);
            int detail = detailMode;
            int iconX;
            int iconY;
            int lineH;
            int iconId;
            // Mode 0 stacks the description, the condition in parentheses and the progress, each
            // on one centered line when narrower than the box, otherwise wrapped from the left.
            if (detail == 0) {
                String desc = ownDescs[selectedIndex][subIndex];
                int wrapW = boxW - 15;
                // The wrapped heights are measured first because the condition, progress and icon
                // lines are placed below the height of the text above them.
                int descH = DrawUtil.textHeight(desc, wrapW);
                int condH = DrawUtil.textHeight(LayoutHelper.startBuilder("(")
                        .append(ownConditions[selectedIndex][subIndex]).append(")").toString(), wrapW);
                if (boxW - BasePaint.getStringWidth(ownDescs[selectedIndex][subIndex]) > 0) {
                    String[][] descs = ownDescs;
                    int tab = selectedIndex;
                    String[] row = descs[tab];
                    int sub = subIndex;
                    String text = row[sub];
                    int half = boxW / 2;
                    int descX = LayoutHelper.centerTextAt(descs[tab][sub], 2, half + boxX);
                    BasePaint.setColor(PanelLayout.textColors[0]);
                    BasePaint.drawString(text, descX, boxY + 5 - scroll, 0);
                } else {
                    String text = ownDescs[selectedIndex][subIndex];
                    int left = boxX + 5;
                    int top = boxY + 5;
                    DrawUtil.drawWrappedText(text, left, top - scroll, left, top, wrapW, boxH - 15,
                            PanelLayout.textColors[0], 0);
                }
                if (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("(")
                        .append(ownConditions[selectedIndex][subIndex]).append(")").toString()) > 0) {
                    String text = LayoutHelper.finishBuilder(LayoutHelper.startBuilder("("),
                            ownConditions[selectedIndex][subIndex], ")");
                    int condX = (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("\n(")
                            .append(ownConditions[selectedIndex][subIndex]).append(")").toString())) / 2 + boxX;
                    int condY = LayoutHelper.alignEnd(boxY, 5, scroll, descH);
                    BasePaint.setColor(PanelLayout.textColors[0]);
                    BasePaint.drawString(text, condX, condY, 0);
                } else {
                    String text = ownConditions[selectedIndex][subIndex];
                    int left = boxX + 5;
                    int top = boxY + 5;
                    DrawUtil.drawWrappedText(text, left, top - scroll + descH, left, top + descH, wrapW, boxH - 15,
                            PanelLayout.textColors[0], 0);
                }
                // Progress is shown as "(progress/goal)" without clamping, unlike the list rows.
                String progressText = LayoutHelper.finishWithLong(LayoutHelper.startBuilder("(")
                        .append(ownProgress[selectedIndex][subIndex]).append("/"), ownGoals[selectedIndex][subIndex], ")");
                int progressX = (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("\n(")
                        .append(ownProgress[selectedIndex][subIndex]).append("/")
                        .append(ownGoals[selectedIndex][subIndex]).append(")").toString())) / 2 + boxX;
                int progressY = LayoutHelper.stackY(boxY + 5 - scroll, fontHeight, condH, descH);
                BasePaint.setColor(PanelLayout.textColors[0]);
                BasePaint.drawString(progressText, progressX, progressY, 0);
                // The icon is centered horizontally and placed below the description and condition
                // heights, moving with the scroll.
                iconX = (boxW - resWidth) / 2 + boxX;
                iconY = condH + boxY + descH + 5 - scroll;
                lineH = fontHeight;
                iconId = 3551;
                LayoutHelper.drawCenteredRes(lineH, resHeight, 2, iconY, iconId, iconX, 0);
            } else if (detail != 1) {
                // Mode 2 shows the title's description, a reward heading one line below it, and
                // the reward text below that.
                if (detail == 2) {
                    String desc = ownTitleDescs[itemIndex];
                    int wrapW = boxW - 15;
                    int descH = DrawUtil.textHeight(desc, wrapW);
                    if (boxW - BasePaint.getStringWidth(ownTitleDescs[itemIndex]) > 0) {
                        String[] descs = ownTitleDescs;
                        int item = itemIndex;
                        String text = descs[item];
                        int center = boxW / 2 + boxX;
                        int descX = LayoutHelper.centerTextAt(descs[item], 2, center);
                        BasePaint.setColor(PanelLayout.textColors[0]);
                        BasePaint.drawString(text, descX, boxY + 5 - scroll, 0);
                    } else {
                        String text = ownTitleDescs[itemIndex];
                        int left = boxX + 5;
                        int top = boxY + 5;
                        DrawUtil.drawWrappedText(text, left, top - scroll, left, top, wrapW, boxH - 15,
                                PanelLayout.textColors[0], 0);
                    }
                    String rewardTitle = LocalizedText.getText(2027, "di_\u6807\u9898\u79f0\u53f7\u5956\u52b1", null);
                    int rewardX = LayoutHelper.centeredTextX(rewardTitle, boxW, 2, boxX);
                    int top = boxY + 5;
                    int lineTop = top - scroll;
                    // The heading sits one fontHeight below the description's measured height.
                    int rewardY = lineTop + descH + fontHeight;
                    BasePaint.setColor(PanelLayout.textColors[0]);
                    BasePaint.drawString(rewardTitle, rewardX, rewardY, 0);
                    // A reward that fits is centered. A longer one is wrapped from two lines below
                    // the description.
                    if (boxW - BasePaint.getStringWidth(ownTitleRewards[itemIndex]) > 0) {
                        String[] rewards = ownTitleRewards;
                        int item = itemIndex;
                        String text = rewards[item];
                        int textX = LayoutHelper.centeredTextX(rewards[item], boxW, 2, boxX);
                        int textY = LayoutHelper.lineY(fontHeight, 2, lineTop, descH);
                        BasePaint.setColor(PanelLayout.textColors[0]);
                        BasePaint.drawString(text, textX, textY, 0);
                    } else {
                        String text = ownTitleRewards[itemIndex];
                        int left = boxX + 5;
                        int twoLines = fontHeight * 2;
                        DrawUtil.drawWrappedText(text, left, lineTop + twoLines + descH, left, twoLines + top + descH,
                                wrapW, boxH - 15, PanelLayout.textColors[0], 0);
                    }
                }
            } else {
                // Mode 1 is a reached achievement: description, condition, the title line and,
                // when allowed, the reward line.
                String desc = ownDescs[selectedIndex][subIndex];
                int wrapW = boxW - 15;
                int descH = DrawUtil.textHeight(desc, wrapW);
                if (boxW - BasePaint.getStringWidth(ownDescs[selectedIndex][subIndex]) > 0) {
                    String[][] descs = ownDescs;
                    int tab = selectedIndex;
                    String[] row = descs[tab];
                    int sub = subIndex;
                    String text = row[sub];
                    int center = boxW / 2 + boxX;
                    int descX = LayoutHelper.centerTextAt(descs[tab][sub], 2, center);
                    BasePaint.setColor(PanelLayout.textColors[0]);
                    BasePaint.drawString(text, descX, boxY + 5 - scroll, 0);
                } else {
                    String text = ownDescs[selectedIndex][subIndex];
                    int left = boxX + 5;
                    int top = boxY + 5;
                    DrawUtil.drawWrappedText(text, left, top - scroll, left, top, wrapW, boxH - 15,
                            PanelLayout.textColors[0], 0);
                }
                if (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("(")
                        .append(ownConditions[selectedIndex][subIndex]).append(")").toString()) > 0) {
                    String text = LayoutHelper.finishBuilder(LayoutHelper.startBuilder("("),
                            ownConditions[selectedIndex][subIndex], ")");
                    int condX = (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("\n(")
                            .append(ownConditions[selectedIndex][subIndex]).append(")").toString())) / 2 + boxX;
                    int condY = LayoutHelper.alignEnd(boxY, 5, scroll, descH);
                    BasePaint.setColor(PanelLayout.textColors[0]);
                    BasePaint.drawString(text, condX, condY, 0);
                } else {
                    String text = LayoutHelper.finishBuilder(LayoutHelper.startBuilder("("),
                            ownConditions[selectedIndex][subIndex], ")");
                    int left = boxX + 5;
                    int top = boxY + 5;
                    DrawUtil.drawWrappedText(text, left, top - scroll + descH, left, top, wrapW, boxH - 15,
                            PanelLayout.textColors[0], 0);
                    // When the condition wraps, later lines are pushed down by its wrapped height
                    // minus one line. A 36-pixel description and a 54-pixel condition with
                    // fontHeight 18 give 36 + 54 - 18 = 72.
                    descH = DrawUtil.textHeight(LayoutHelper.startBuilder("(")
                            .append(ownConditions[selectedIndex][subIndex]).append(")").toString(), wrapW) + descH - fontHeight;
                }
                String noneOrReward = LocalizedText.getText(2043, "di_\u6807\u9898\u65e0", null);
                String gainText = LocalizedText.getText(2032, "di_\u6807\u9898\u83b7\u5f97\u79f0\u53f7", null);
                String title;
                // An empty title is shown as the "none" text without brackets; any other title
                // gets angle brackets.
                if (ownTitles[selectedIndex][subIndex].equals("")) {
                    title = noneOrReward;
                } else {
                    title = ownTitles[selectedIndex][subIndex];
                }
                // The label and title are centered together, with wideGap kept free on the right
                // for the title button that openDetail places on the same line.
                int gainX = (boxW - wideGap - BasePaint.getStringWidth(LayoutHelper.startBuilder(gainText)
                        .append(ownTitles[selectedIndex][subIndex]).toString())) / 2 + boxX;
                int top = boxY + 5;
                int lineTop = top - scroll;
                int gainY = LayoutHelper.lineY(fontHeight, 2, lineTop, descH);
                BasePaint.setColor(PanelLayout.textColors[0]);
                BasePaint.drawString(gainText, gainX, gainY, 0);
                String titleText = title.equals(noneOrReward) ? title : LayoutHelper.concat3("<", title, ">");
                int titleStart = (boxW - wideGap - BasePaint.getStringWidth(LayoutHelper.startBuilder(gainText)
                        .append(ownTitles[selectedIndex][subIndex]).toString())) / 2 + boxX;
                int titleX = BasePaint.getStringWidth(gainText) + titleStart;
                int titleY = LayoutHelper.lineY(fontHeight, 2, lineTop, descH);
                // The title takes the palette color of the selected tab, or entry 0 when it equals
                // the fixed one-character literal.
                BasePaint.setColor(colors[title.equals("\u65e0") ? 0 : selectedIndex]);
                BasePaint.drawString(titleText, titleX, titleY, 0);
                // A non-empty reward replaces the "none" text. It is drawn only when rewardMode is
                // 2, two lines below the title line and leaving narrowGap for the MineCall button.
                if (!ownRewards[selectedIndex][subIndex].equals("")) {
                    noneOrReward = ownRewards[selectedIndex][subIndex];
                }
                BasePaint.setColor(PanelLayout.textColors[0]);
                if (!ownRewards[selectedIndex][subIndex].equals("") && rewardMode == 2) {
                    String rewardText = LayoutHelper.localizedPrefix(2035, "di_\u6807\u9898\u5956\u52b1", null,
                            new StringBuilder(), noneOrReward);
                    int left = boxX + 5;
                    BasePaint.drawStringRect(rewardText, left, LayoutHelper.lineY(fontHeight, 4, lineTop, descH), left,
                            top, boxW - narrowGap - 5, boxH - 10);
                }
                iconId = 3552;
                iconX = LayoutHelper.centerIn(boxW, resWidth, 2, boxX);
                lineH = fontHeight;
                iconY = boxY + lineH + descH + 5 - scroll;
                LayoutHelper.drawCenteredRes(lineH, resHeight, 2, iconY, iconId, iconX, 0);
            }
            // The scroll bar goes at the right edge of the box, and the panel height is reduced by
            // 4 before it is drawn.
            String panelName = panelKey;
            int right = BaseUtil.getScreenW() + boxX - 10;
            int barX = LayoutHelper.scrollBarX(DrawUtil.popupX, 2, right, -8);
            boxH -= 4;
            ButtonList.drawPanel(panelName, barX, boxY + 2, boxH);
            MenuStore.draw(receiveKey, detailFocus == 1, false);
            // The clip is restored before the return menu is drawn, because that menu sits at the
            // popup bottom, outside the text box.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            MenuStore.draw(receiveReturnKey, detailFocus == 2, false);
        } else if (current == 3) {
            drawCoolList();
        } else if (current != 4 && current != 6) {
            if (current == 7) {
                drawCoolTip();
            } else if (current == 8) {
                ExpeditionActions.draw((short) 318);
            } else if (current == 10) {
                drawPopList();
            } else if (current == 11) {
                DrawUtil.drawDialog();
            }
        } else {
            UiKit.drawDialog();
        }
        // The waiting dialog is painted last, so it lies over every screen.
        if (DrawUtil.waiting) {
            UiKit.drawDialog();
        }
    }

    public static void drawAchieveList() {
        int tab = selectedIndex;
        // Marks the selected tab as waiting when its names are missing; drawAchieveList and
        // handleInput use the flag for the requesting hint and the loading indicator.
        if (tab >= 0) {
            if (pageType == 1) {
                String[][] names = otherNames;
                if (names != null && names[tab] != null) {
                    expanded[tab] = false;
                } else {
                    expanded[selectedIndex] = true;
                }
            } else {
                String[][] names = ownNames;
                if (names != null && names[tab] != null) {
                    expanded[tab] = false;
                } else {
                    expanded[selectedIndex] = true;
                }
            }
        }
        short[] rect = listRect;
        TipPanel.drawBackground(rect[0], rect[1], rect[2], rect[3], 893);
        TabPanel.draw(labelKey);
        // The header shows done/total for the viewed side, or the requesting text while the total
        // is still 0.
        if (selectedIndex >= 0) {
            int headerX = listRectBox[0] + 5;
            int headerY = listRect[1] + 10 + PanelLayout.headerOffset;
            StringBuilder builder;
            short total;
            if (pageType == 1) {
                if (otherTotal != 0) {
                    builder = new StringBuilder();
                    builder.append(LocalizedText.getText(2029, "di_\u6807\u9898\u6210\u5c31\u4e00\u89c8", null));
                    builder.append(otherDone);
                    builder.append("/");
                    total = otherTotal;
                    builder.append(total);
                } else {
                    builder = new StringBuilder();
                    builder.append(LocalizedText.getText(2029, "di_\u6807\u9898\u6210\u5c31\u4e00\u89c8", null));
                    builder.append(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                }
            } else if (ownTotal != 0) {
                builder = new StringBuilder();
                builder.append(LocalizedText.getText(2029, "di_\u6807\u9898\u6210\u5c31\u4e00\u89c8", null));
                builder.append(ownDone);
                builder.append("/");
                total = ownTotal;
                builder.append(total);
            } else {
                builder = new StringBuilder();
                builder.append(LocalizedText.getText(2029, "di_\u6807\u9898\u6210\u5c31\u4e00\u89c8", null));
                builder.append(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            }
            DrawUtil.drawText(builder.toString(), headerX, headerY, 1125928, 10452794, 0);
        }
        int listTop = listRectBox[1] + PanelLayout.tabHeight + 5;
        short[] box = listRectBox;
        short boxWidth = box[2];
        short boxLeft = box[0];
        // With no tab selected, neither rows nor buttons are drawn, only the background, tabs and
        // header.
        if (selectedIndex != -1) {
            // An empty list shows the requesting hint while the tab waits for data, and the "no
            // info" hint otherwise.
            if (ScrollList.count(listKey) <= 0) {
                short[] box2 = listRectBox;
                int frameX = box2[0] + 10;
                int frameW = box2[2] - 20;
                LayoutHelper.drawListFrame(box2[3], PanelLayout.tabHeight, -10, 5, frameX, listTop + 5, frameW);
                int tab2 = selectedIndex;
                if (tab2 >= 0) {
                    DrawUtil.drawText(expanded[tab2]
                            ? LocalizedText.getText(2059, "di_\u63d0\u793a\u6210\u5c31\u5217\u8868\u8bf7\u6c42", null)
                            : LocalizedText.getText(2060, "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null),
                            listRectBox[0] + 15, listTop + 10, PanelLayout.textColors[0], 0, 0);
                } else {
                    DrawUtil.drawText(LocalizedText.getText(2060, "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null),
                            listRectBox[0] + 15, listTop + 10, PanelLayout.textColors[0], 0, 0);
                }
            } else {
                short[] bounds = ScrollList.bounds(listKey);
                short x = bounds[0];
                short w = bounds[2];
                short y = bounds[1];
                short h = bounds[3];
                // The scroll bar is inset 5 pixels at top and bottom, and the rows get its
                // 20-pixel width when no bar is drawn.
                int rowW = w + (ScrollList.drawScrollBar(listKey, x + w, y + 5, h - 10) ? 0 : 20);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(x, y, rowW, h);
                short scroll = bounds[4];
                for (int index = 0; index < ScrollList.count(listKey); index++) {
                    boolean focused = selectMode == 0 && ScrollList.selection(listKey) == index;
                    if (selectedIndex == -1) {
                        selectedIndex = 0;
                    }
                    int rowY = ScrollList.rowY(listKey, index);
                    int rowH = itemHeightPx;
                    // A row is drawn only when its bottom is below the scroll position and its top
                    // is above the list's lower edge from LayoutHelper.alignEnd.
                    if (rowY + rowH - scroll > 0) {
                        short[] box3 = listRectBox;
                        if (rowY - scroll <= LayoutHelper.alignEnd(box3[1], box3[3], y, -10)) {
                            int top = rowY + y;
                            int drawTop = top - scroll;
                            DrawUtil.drawFrame(5, x, drawTop, rowW, rowH);
                            rowBlock: {
                                // On the own page, row text is skipped unless the tables and the
                                // selected tab's rows exist; the viewed side has no such check.
                                if (pageType == 0) {
                                    String[][] names = ownNames;
                                    if (names == null) {
                                        break rowBlock;
                                    }
                                    byte[][] states = ownStates;
                                    if (states == null) {
                                        break rowBlock;
                                    }
                                    long[][] progress = ownProgress;
                                    if (progress == null) {
                                        break rowBlock;
                                    }
                                    int tab3 = selectedIndex;
                                    if (progress[tab3] == null || names[tab3] == null || states[tab3] == null) {
                                        break rowBlock;
                                    }
                                }
                                int textX = x + 5;
                                int textW = rowW - 10;
                                int height = itemHeightPx;
                                // Reached rows use the tab's entry of this list, and rows not yet
                                // reached use entry 4, the third default text color. Entry 0
                                // differs from entry 0 of colors.
                                int[] rowColors = {1950463, 45136, 16760832, 10486015, PanelLayout.textColors[2]};
                                int cur = selectedIndex;
                                if (pageType == 1) {
                                    boolean reached = otherStates[cur][index] != 0;
                                    String name = otherNames[cur][index];
                                    // Progress is clamped to the goal, so 12 of 10 shows as
                                    // "10/10".
                                    String countText = new StringBuilder()
                                            .append(otherProgress[cur][index] > otherGoals[cur][index]
                                                    ? otherGoals[cur][index] : otherProgress[cur][index])
                                            .append("/").append(otherGoals[cur][index]).toString();
                                    int nameWidth = BasePaint.getStringWidth(name);
                                    // The name goes left and the count right when both fit, or
                                    // when the row lacks focus. A focused row that overflows
                                    // becomes one scrolling line, keyed by row index.
                                    if (BasePaint.getStringWidth(countText) + nameWidth <= textW || !focused) {
                                        int nameY = LayoutHelper.midY(height, 2, drawTop);
                                        StringBuilder rest = LayoutHelper.drawAndBuilder(
                                                reached ? rowColors[cur] : rowColors[4], otherNames[cur][index],
                                                textX + 5, nameY, 0);
                                        String countLine = rest
                                                .append(otherProgress[cur][index] > otherGoals[cur][index]
                                                        ? otherGoals[cur][index] : otherProgress[cur][index])
                                                .append("/").append(otherGoals[cur][index]).toString();
                                        int rightEdge = LayoutHelper.edgeOffset(textX, textW, -10, 5);
                                        int countX = rightEdge - BasePaint.getStringWidth(new StringBuilder()
                                                .append(otherProgress[cur][index] > otherGoals[cur][index]
                                                        ? otherGoals[cur][index] : otherProgress[cur][index])
                                                .append("/").append(otherGoals[cur][index]).toString());
                                        int countY = LayoutHelper.midY(height, 2, drawTop);
                                        int color = reached ? rowColors[cur] : rowColors[4];
                                        BasePaint.setColor(color);
                                        BasePaint.drawString(countLine, countX, countY, 0);
                                    } else {
                                        // The per-row key, "otherAchieve" plus the index, keeps
                                        // each row's scrolling text apart from the own page's
                                        // "rollAchieve" keys.
                                        String key = LayoutHelper.indexedKey("otherAchieve", index);
                                        String line = LayoutHelper.concat(name, countText);
                                        textX += 5;
                                        int lineY = LayoutHelper.midY(height, 2, drawTop);
                                        textW -= 5;
                                        int color = reached ? rowColors[cur] : rowColors[4];
                                        ButtonList.drawScrollingText(key, line, textX, lineY, textW, true, color);
                                    }
                                } else {
                                    boolean reached = ownStates[cur][index] != 0;
                                    String name = ownNames[cur][index];
                                    String countText = new StringBuilder()
                                            .append(ownProgress[cur][index] > ownGoals[cur][index]
                                                    ? ownGoals[cur][index] : ownProgress[cur][index])
                                            .append("/").append(ownGoals[cur][index]).toString();
                                    int nameWidth = BasePaint.getStringWidth(name);
                                    if (BasePaint.getStringWidth(countText) + nameWidth <= textW || !focused) {
                                        int nameY = LayoutHelper.midY(height, 2, drawTop);
                                        StringBuilder rest = LayoutHelper.drawAndBuilder(
                                                reached ? rowColors[cur] : rowColors[4], ownNames[cur][index],
                                                textX + 5, nameY, 0);
                                        String countLine = rest
                                                .append(ownProgress[cur][index] > ownGoals[cur][index]
                                                        ? ownGoals[cur][index] : ownProgress[cur][index])
                                                .append("/").append(ownGoals[cur][index]).toString();
                                        int rightEdge = LayoutHelper.edgeOffset(textX, textW, -10, 5);
                                        int countX = rightEdge - BasePaint.getStringWidth(new StringBuilder()
                                                .append(ownProgress[cur][index] > ownGoals[cur][index]
                                                        ? ownGoals[cur][index] : ownProgress[cur][index])
                                                .append("/").append(ownGoals[cur][index]).toString());
                                        int countY = LayoutHelper.midY(height, 2, drawTop);
                                        int color = reached ? rowColors[cur] : rowColors[4];
                                        BasePaint.setColor(color);
                                        BasePaint.drawString(countLine, countX, countY, 0);
                                    } else {
                                        String key = LayoutHelper.indexedKey("rollAchieve", index);
                                        String line = LayoutHelper.concat(name, countText);
                                        textX += 5;
                                        int lineY = LayoutHelper.midY(height, 2, drawTop);
                                        textW -= 5;
                                        int color = reached ? rowColors[cur] : rowColors[4];
                                        ButtonList.drawScrollingText(key, line, textX, lineY, textW, true, color);
                                    }
                                }
                            }
                            // The highlight follows focusRow from handleInput and only shows while
                            // the rows have focus.
                            if (focusRow == index && selectMode == 0) {
                                top -= 3;
                                DrawUtil.drawFrame(3, x - 3, top - scroll, rowW + 6, itemHeightPx + 6);
                            }
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            // Only the own page has the hide button; its icon depends on hidden, and it is
            // highlighted when selectMode is 4.
            if (pageType == 0) {
                short[] hide = hideButtonRect;
                DrawUtil.drawButton(hide[0], hide[1], 8, hide[2], hidden ? 3778 : 3779, selectMode == 4);
            }
            short[] back = returnButtonRect;
            DrawUtil.drawButton(back[0], back[1], 40, back[2], 2547, selectMode == 5);
        }
    }

    public static void drawPopList() {
        PanelLayout.drawPanel((short) 237);
        MenuStore.draw(popComKey, dataFlag == 1, false);
        // The rectangle is built lazily from the panel, in case drawPopup has not set it yet.
        if (popListRect == null) {
            short[] rect = new short[4];
            short[] panel = PanelLayout.panelRect;
            rect[0] = (short) (panel[0] + 5);
            rect[1] = (short) (panel[4] + 5);
            rect[2] = (short) (panel[2] - 10);
            rect[3] = (short) (panel[5] - 10);
            popListRect = rect;
        }
        if (ScrollList.count(popListKey) <= 0) {
            String text = LocalizedText.getText(2060, "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null);
            short[] rect = popListRect;
            DrawUtil.drawText(text, rect[0] + 5, rect[1] + 5, 8321219, 0, 0);
        } else {
            short[] rect = popListRect;
            int rowW = rect[2] - 10;
            short top = rect[1];
            short left = rect[0];
            ScrollList.drawScrollBar(popListKey, rect[0] + rowW - 10, rect[1], rect[3]);
            int[] clip = BasePaint.getClip();
            short[] rect2 = popListRect;
            BasePaint.setClip(rect2[0], top, rowW, rect2[1] + rect2[3] - top);
            short scroll = ScrollList.bounds(popListKey)[4];
            // Each row reads newAchieveNames and newAchieveColors at its index, so both arrays
            // need at least as many entries as the popup list has rows.
            for (int index = 0; index < ScrollList.count(popListKey); index++) {
                int rowY = ScrollList.rowY(popListKey, index);
                int rowH = popRowHeight;
                if (rowY + rowH - scroll > 0) {
                    short[] rect3 = popListRect;
                    if (rowY - scroll <= LayoutHelper.alignEnd(rect3[1], rect3[3], top, -10)) {
                        int rowTop = rowY + top - scroll;
                        int textTop = rowTop + 5;
                        // A row is the prefix text, then the name in its palette color (default
                        // text color for bytes outside 1 to 4), then the reached text after the
                        // width of "n." plus prefix plus name.
                        String prefix = LocalizedText.getText(2044, "di_\u6807\u9898\u65b0\u6210\u5c31", null);
                        int textX = left + 5;
                        int prefixY = LayoutHelper.midY(rowH, 2, textTop);
                        BasePaint.setColor(PanelLayout.textColors[0]);
                        BasePaint.drawString(prefix, textX, prefixY, 0);
                        String name = newAchieveNames[index];
                        int nameX = BasePaint.getStringWidth("1." + prefix) + textX;
                        int nameY = LayoutHelper.midY(rowH, 2, textTop);
                        int[] palette = colors;
                        byte[] types = newAchieveColors;
                        BasePaint.setColor(types[index] > 0 && types[index] - 1 < 4 ? palette[types[index] - 1]
                                : PanelLayout.textColors[0]);
                        BasePaint.drawString(name, nameX, nameY, 0);
                        String reachedText = LocalizedText.getText(2030, "di_\u6807\u9898\u8fbe\u6210", null);
                        int reachedX = BasePaint.getStringWidth(index + 1 + "." + prefix + newAchieveNames[index]) + textX;
                        int reachedY = LayoutHelper.midY(rowH, 2, textTop);
                        BasePaint.setColor(PanelLayout.textColors[0]);
                        BasePaint.drawString(reachedText, reachedX, reachedY, 0);
                        // A divider is drawn under each row at its bottom edge, popRowHeight below
                        // its top.
                        DrawUtil.drawDivider(left, rowTop + popRowHeight, 10, rowW, "", false);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    public static void drawPopup() {
        // Both sprites are centered horizontally at a third of the screen height; the second is
        // lifted by half the height of resource 5141.
        int centerX = screenWidth / 2;
        int height = screenHeight;
        int rows = 3;
        BaseRes.moveSprite("achievetip1", centerX, height / 3);
        int spriteX = screenWidth / 2;
        int spriteY = screenHeight / 3;
        int index = 0;
        BaseRes.moveSprite("achieveSprise", spriteX, spriteY - BaseRes.getResHeight(5141, 0) / 2);
        BaseRes.drawSprite("achievetip1", 0);
        BaseRes.drawSprite("achieveSprise", 0);
        // popupShown is cleared first, so this block runs once, when BaseRes.isPlaying reports 1
        // for the first sprite; it turns the animation into the list screen of state 10.
        if (BaseRes.isPlaying("achievetip1") == 1 && popupShown) {
            popupShown = false;
            // Bounds.onReturn is called only when PageMain's status is 6, 9 or 30 and
            // BaseExt.getCurPatForm is not 3.
            if ((PageMain.getStatus() == 6 || PageMain.getStatus() == 9 || PageMain.getStatus() == 30)
                    && BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                Bounds.onReturn();
            }
            PageMain.setStatus(66);
            state = 10;
            BaseRes.getResHeight(2933, 0);
            popRowHeight = 30;
            int checkWidth = DrawUtil.buttonWidth(41);
            int returnWidth = DrawUtil.buttonWidth(40);
            int buttonHeight = DrawUtil.buttonHeight(40);
            String[] keys = {"CheckAchiName", "AchievePopReturn"};
            String[] labels = {"\u67e5\u770b\u6210\u5c31", "\u8fd4\u56de"};
            short[] icons = {3496, 2547};
            ButtonList.defineButton(keys[0], 41, icons[0], icons[0], labels[0], checkWidth);
            ButtonList.defineButton(keys[1], 40, icons[1], icons[1], labels[1], returnWidth);
            // Buttons are placed only while the menu is empty. The first button placed,
            // CheckAchiName, is index 0 in handlePopInput, and AchievePopReturn is index 1.
            if (MenuStore.placedCount(popComKey) == 0) {
                short[] panel = PanelLayout.panelRect;
                MenuStore.place(popComKey, keys[0], panel[0], panel[1] + panel[3] - 15 - buttonHeight);
                short[] panel2 = PanelLayout.panelRect;
                MenuStore.place(popComKey, keys[1], panel2[0] + panel2[2] - returnWidth,
                        panel2[1] + panel2[3] - 15 - buttonHeight);
            }
            short[] rect = new short[4];
            short[] panel = PanelLayout.panelRect;
            rect[0] = (short) (panel[0] + 5);
            rect[1] = (short) (panel[4] + 5);
            rect[2] = (short) (panel[2] - 10);
            rect[3] = (short) (panel[5] - 10);
            popListRect = rect;
            ScrollList.clear(popListKey);
            int count = newAchieveCount;
            // Shows at most three rows: 5 new achievements give 3 rows, 2 give 2, and 0 or a
            // negative count gives none.
            if (count <= 2) {
                rows = count;
            }
            ScrollList.create(popListKey, popListRect);
            for (; index < rows; index++) {
                ScrollList.addRow(popListKey, popRowHeight);
            }
            // Focus starts on the buttons.
            dataFlag = 1;
        }
        // Both sprites advance every frame, including frames after the switch to state 10.
        BaseRes.runSprite("achievetip1");
        BaseRes.runSprite("achieveSprise");
    }

    public static void drawCoolTip() {
        // The first frame after the tip opens redoes the panel layout, then clears the flag.
        if (needsDraw) {
            needsDraw = false;
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
            PanelLayout.relayout();
        }
        DrawUtil.drawFrame(4, DrawUtil.dialogX, DrawUtil.dialogY - 10, DrawUtil.dialogWidth, DrawUtil.dialogHeight + 20);
        int menuHeight;
        // A dialog with a menu keeps room for it, so the inner frame and the text area shrink by
        // its height.
        if (DrawUtil.dialogMenuKey != null) {
            menuHeight = DrawUtil.dialogMenuHeight;
        } else {
            menuHeight = 0;
        }
        DrawUtil.drawFrame(5, DrawUtil.dialogX + 5, DrawUtil.dialogY - 10 + 5, DrawUtil.dialogWidth - 10,
                DrawUtil.dialogHeight - 10 - menuHeight + 20);
        BasePaint.setColor(PanelLayout.textColors[0]);
        String text;
        int textX;
        // A one-line text is centered, and a longer one starts at the left margin. Either way the
        // time left on the first cooling entry, index 0, is appended, so coolEndTimes needs at
        // least one entry.
        if (BasePaint.getStringWidth(DrawUtil.dialogText) < DrawUtil.dialogWidth - 14
                && DrawUtil.textHeight(DrawUtil.dialogText, DrawUtil.dialogWidth - 14) <= BasePaint.getFontHeight()) {
            text = DrawUtil.dialogText + DrawUtil.formatTime(coolSecondsLeft(0));
            int left = DrawUtil.dialogX + 10;
            int wrapW = DrawUtil.dialogWidth - 14;
            textX = LayoutHelper.centeredTextX(DrawUtil.dialogText, wrapW, 2, left);
        } else {
            text = DrawUtil.dialogText + DrawUtil.formatTime(coolSecondsLeft(0));
            textX = DrawUtil.dialogX + 10;
        }
        BasePaint.drawStringRect(text, textX, DrawUtil.dialogY + 7, DrawUtil.dialogX + 10, DrawUtil.dialogY + 7,
                DrawUtil.dialogWidth - 20, DrawUtil.dialogHeight - 10 - menuHeight);
        MenuStore.draw(DrawUtil.dialogMenuKey, true, true);
    }

    public static void drawCoolList() {
        PanelLayout.drawPopupPanel((short) 3576);
        // The return menu is highlighted when activateGoldMode is 2.
        MenuStore.draw(coolReturnKey, activateGoldMode == 2, false);
        short x = ScrollList.bounds(itemListKey)[0];
        short y = ScrollList.bounds(itemListKey)[1];
        short w = ScrollList.bounds(itemListKey)[2];
        short h = ScrollList.bounds(itemListKey)[3];
        DrawUtil.drawFrame(5, x, y - 3, w - 5, h + 3);
        if (ScrollList.count(itemListKey) <= 0) {
            DrawUtil.drawFrame(5, x, y, w, h);
            DrawUtil.drawText(LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), x + 5, y + 10,
                    PanelLayout.textColors[0], 0, 0);
        } else {
            BaseUtil.getScreenW();
            int popupLeft = DrawUtil.popupX;
            PanelLayout.prepareList();
            ScrollList.drawScrollBar(itemListKey, x + w - 5, y, h);
            short heightField = ScrollList.bounds(itemListKey)[5];
            int rowH = LayoutHelper.listRowHeight(itemListKey, heightField, 3);
            short scroll = ScrollList.bounds(itemListKey)[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y + 2, w, h - 2);
            for (int index = 0; index < ScrollList.count(itemListKey); index++) {
                int rowY = ScrollList.rowY(itemListKey, index);
                // Rows are culled like the title list: drawn only if any part lies within the list
                // height after scrolling.
                if (rowY + rowH - scroll > 0 && rowY - scroll <= h) {
                    String coolingText = LocalizedText.getText(2050, "re_\u63d0\u793a\u79f0\u53f7\u6b63\u5728\u51b7\u5374",
                            new String[][]{{"\u79f0\u53f7\u540d", coolTitleNames[index]}});
                    String line;
                    int lineX;
                    int lineY;
                    int color;
                    // The long form is used when it fits within w - narrowGap, which keeps room
                    // for the row's activate button; otherwise the row shows "name: time".
                    if (BasePaint.getStringWidth(LayoutHelper.startBuilder(coolingText)
                            .append(DrawUtil.formatTime(coolSecondsLeft(index))).toString()) < w - narrowGap) {
                        String full = LayoutHelper.startBuilder(coolingText)
                                .append(DrawUtil.formatTime(coolSecondsLeft(index))).toString();
                        int left = x + 5;
                        int top = rowY + y - scroll;
                        int lh = fontHeight;
                        // (lh + 5 - lh) / 2 is 5 / 2 = 2 in integer math, so the text sits 2
                        // pixels below the row top.
                        int textY = (lh + 5 - lh) / 2 + top;
                        // The long form is drawn in pieces through LayoutHelper.drawAndBuilder.
                        // The whole sentence goes in the default color, then the title name,
                        // shifted past a fixed label, goes in its palette color; titleColorOf
                        // giving -1 means palette entry 0.
                        String rest = LayoutHelper.drawAndBuilder(PanelLayout.textColors[0], full, left, textY, 0)
                                .append(LocalizedText.getText(2051, "re_\u63d0\u793a\u6b63\u5728\u51b7\u5374",
                                        new String[][]{{"\u79f0\u53f7\u540d", coolTitleNames[index]}}))
                                .append(DrawUtil.formatTime(coolSecondsLeft(index))).toString();
                        int titleX = BasePaint.getStringWidth("\u79f0\u53f7  ") + left;
                        int lh2 = fontHeight;
                        int titleY = (lh2 + 5 - lh2) / 2 + top;
                        line = LayoutHelper.drawAndBuilder(colors[(int) titleColorOf(coolTitleIds[index]) == -1 ? 0
                                        : (int) titleColorOf(coolTitleIds[index]) - 1], rest, titleX, titleY, 0)
                                .append(LocalizedText.getText(2051, "re_\u63d0\u793a\u6b63\u5728\u51b7\u5374",
                                        new String[][]{{"\u79f0\u53f7\u540d", ""}}))
                                .append(DrawUtil.formatTime(coolSecondsLeft(index))).toString();
                        lineX = BasePaint.getStringWidth(LayoutHelper.startBuilder("\u79f0\u53f7  ")
                                .append(coolTitleNames[index]).toString()) + left;
                        int lh3 = fontHeight;
                        lineY = (lh3 + 5 - lh3) / 2 + top;
                        color = PanelLayout.textColors[0];
                    } else {
                        String full = coolTitleNames[index] + ": " + DrawUtil.formatTime(coolSecondsLeft(index));
                        int left = x + 5;
                        int top = rowY + y - scroll;
                        int lh = fontHeight;
                        int textY = (lh + 5 - lh) / 2 + top;
                        line = LayoutHelper.drawAndBuilderWith(colors[(int) titleColorOf(coolTitleIds[index]) == -1 ? 0
                                        : (int) titleColorOf(coolTitleIds[index]) - 1], full, left, textY, 0, ": ")
                                .append(DrawUtil.formatTime(coolSecondsLeft(index))).toString();
                        lineX = left + BasePaint.getStringWidth(coolTitleNames[index]);
                        int lh2 = fontHeight;
                        lineY = (lh2 + 5 - lh2) / 2 + top;
                        color = PanelLayout.textColors[0];
                    }
                    BasePaint.setColor(color);
                    BasePaint.drawString(line, lineX, lineY, 0);
                }
            }
            // The per-row activate buttons are drawn inside the list clip, so buttons of rows
            // scrolled out of view are cut off.
            MenuStore.draw(coolComKey, activateGoldMode == 1, false);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    public static void readNewAchievesWithIcons(String name) {
        // Reply layout: a count byte, then for each entry an id long, a type byte, a text string
        // and an icon short. The reads must keep this order.
        byte count = BaseIO.readByte(name);
        newAchieveCount = count;
        // With a count of 0 or less the arrays keep their old contents, but the count still
        // changes, and shareNewAchieves publishes it.
        if (count > 0) {
            hasNewAchieve = true;
            newAchieveIds = new long[count];
            newAchieveTypes = new byte[count];
            newAchieveTexts = new String[count];
            newAchieveRead = new boolean[count];
            newAchieveHasIcon = new boolean[count];
            newAchieveIcons = new short[count];
            for (int i = 0; i < count; i++) {
                newAchieveIds[i] = BaseIO.readLong(name);
                newAchieveTypes[i] = BaseIO.readByte(name);
                newAchieveTexts[i] = BaseIO.readUTF(name);
                newAchieveIcons[i] = BaseIO.readShort(name);
                newAchieveRead[i] = false;
                // An icon other than -1 raises the global new-tip flag and the role panel's second
                // tip flag, and marks the entry as having an icon.
                if (newAchieveIcons[i] != -1) {
                    AppState.hasNewTip = true;
                    RoleMainPanel.tipFlags[1] = true;
                    newAchieveHasIcon[i] = true;
                } else {
                    newAchieveHasIcon[i] = false;
                }
            }
        }
        shareNewAchieves();
    }

    /**
     * Points the role panel's names at the new-achievement arrays just read.
     */
    public static void shareNewAchieves() {
        // Only references are assigned, so the role panel's names and the newAchieve* names share
        // the same arrays; a write through either name is visible through both.
        noticeCount = dataCount = newAchieveCount;
        noticeKeys = dataNames = newAchieveTexts;
        noticeRead = dataReceived = newAchieveRead;
        titleNoticePending = dataRewarded = newAchieveHasIcon;
        titleNoticeIds = dataTypes = newAchieveIcons;
        targetIds = newAchieveIds;
    }

    public static int handleInput() {
        // While the waiting dialog is up, only its result is checked. A pending refresh then asks
        // again for the selected achievement's content.
        if (DrawUtil.waiting) {
            if (DrawUtil.dialogResult() >= 0) {
                DrawUtil.waiting = false;
                if (pendingRefresh) {
                    pendingRefresh = false;
                    DrawUtil.showWaiting(LocalizedText.getText(2053, "di_\u63d0\u793a\u66f4\u65b0\u6210\u5c31\u6570\u636e", null));
                    int tab = selectedIndex;
                    long[] ids = ownIds[tab];
                    int sub = subIndex;
                    requestAchieveContent((byte) tab, ids[sub], (short) sub);
                }
            }
        } else {
            int current = state;
            int nextStatus;
            // State 1 is the achievement list. Key and touch handling runs only when the pointer
            // value is 0, and a pointer value of 2 acts as confirm below.
            if (current == 1) {
                int pointer = Ui.pointerState();
                int confirm;
                if (pointer == 0) {
                    // The tab is remembered before TabPanel handles input, so a tab change can be
                    // detected after it.
                    int lastTab = selectedIndex;
                    TabPanel.handleInput(labelKey, 3);
                    selectedIndex = TabPanel.selectedTab(labelKey);
                    short[] back = returnButtonRect;
                    // A press on the return button moves focus there; on the own page, a press on
                    // the hide button moves focus to it and clears the input state.
                    if (BaseInput.isPointerAction(1, back[0], back[1], back[2], back[3])) {
                        short[] back2 = returnButtonRect;
                        DrawUtil.markPressed(back2[0], back2[1], back2[2], back2[3]);
                        selectMode = 5;
                    } else if (pageType == 0) {
                        short[] hide = hideButtonRect;
                        if (BaseInput.isPointerAction(1, hide[0], hide[1], hide[2], hide[3])) {
                            selectMode = 4;
                            BaseInput.clearState();
                        }
                    }
                    // Key code 262144, or a close state of 0 from TipPanel, moves focus to the
                    // return button. On the own page, key code 131072 moves it to the hide button.
                    if (!BaseInput.isSingleKeyPressed(262144) && TipPanel.closeState() != 0) {
                        if (pageType != 0 || !BaseInput.isSingleKeyPressed(131072)) {
                            // With a button focused, key 1 goes from the hide button back to the
                            // rows (if any) or from return to hide (own) or to the rows (viewed).
                            // Key 2 goes from hide to return, and key 65536 confirms.
                            if (selectMode != 0) {
                                if (BaseInput.isSingleKeyPressed(1)) {
                                    if (selectMode != 4 || ScrollList.count(listKey) == 0) {
                                        if (selectMode == 5) {
                                            if (pageType == 0) {
                                                selectMode = 4;
                                            } else {
                                                selectMode = 0;
                                            }
                                        }
                                    } else {
                                        selectMode = 0;
                                    }
                                    BaseInput.clearState();
                                    confirm = 0;
                                } else if (!BaseInput.isSingleKeyPressed(2)) {
                                    if (BaseInput.isSingleKeyPressed(65536)) {
                                        BaseInput.clearState();
                                        confirm = 1;
                                    } else {
                                        confirm = 0;
                                    }
                                } else {
                                    if (pageType == 0) {
                                        int mode = selectMode;
                                        if (mode == 4) {
                                            selectMode = mode + 1;
                                        }
                                    }
                                    BaseInput.clearState();
                                    confirm = 0;
                                }
                            } else {
                                confirm = 0;
                            }
                            int tab = selectedIndex;
                            tabBlock: {
                                if (lastTab != tab) {
                                    if (tab == -1) {
                                        selectedIndex = 0;
                                    }
                                    if (pageType == 1) {
                                        String[][] names = otherNames;
                                        if (names != null && names[selectedIndex] != null) {
                                            rebuildAchieveList();
                                            break tabBlock;
                                        }
                                    } else {
                                        String[][] names = ownNames;
                                        if (names != null && names[selectedIndex] != null) {
                                            rebuildAchieveList();
                                            break tabBlock;
                                        }
                                    }
                                    // the tab has no data yet: request it
                                    ScrollList.clear(listKey);
                                    boolean[] flags = expanded;
                                    int newTab = selectedIndex;
                                    flags[newTab] = true;
                                    int type = pageType;
                                    // The server counts tabs from 1, so tab 2 is requested as list
                                    // type 3; onAchieveList subtracts the 1 again.
                                    int listType = newTab + 1;
                                    if (type == 1) {
                                        // A viewed player is named by TopListPlaceholder's id and
                                        // name. The own list sends -100 with a null name, and the
                                        // request writes flag 0 and an empty name for that.
                                        requestAchieveList((byte) listType, TopListPlaceholder.viewedId,
                                                TopListPlaceholder.viewedName);
                                    } else {
                                        requestAchieveList((byte) listType, -100L, null);
                                    }
                                }
                            }
                            // Row input is active only while the rows have focus, and subIndex
                            // follows the list selection.
                            focusRow = ScrollList.handleInput(listKey, 3);
                            subIndex = ScrollList.selection(listKey);
                            if (ScrollList.count(listKey) != 0) {
                                int row = focusRow;
                                // The result is packed. 10000 plus a row confirms that row (10003
                                // is row 3), the row count itself means the selection ran past the
                                // last row, and -100 minus a row selects that row without
                                // confirming (-103 is row 3).
                                if (row >= 10000) {
                                    focusRow = row - 10000;
                                    selectMode = 0;
                                    confirm = 1;
                                } else if (row == ScrollList.count(listKey)) {
                                    focusRow = ScrollList.count(listKey) - 1;
                                    if (pageType == 0) {
                                        selectMode = 4;
                                    } else {
                                        selectMode = 5;
                                    }
                                } else {
                                    int pressedRow = focusRow;
                                    if (pressedRow != -1 && pressedRow <= -100) {
                                        focusRow = -pressedRow - 100;
                                        selectMode = 0;
                                    }
                                }
                            }
                        } else {
                            selectMode = 4;
                            DrawUtil.onSoftKey();
                            BaseInput.clearState();
                            confirm = 0;
                        }
                    } else {
                        selectMode = 5;
                        DrawUtil.onSoftKey();
                        BaseInput.clearState();
                        confirm = 0;
                    }
                } else {
                    confirm = 0;
                }
                // A tab of -1 is made 0 before it indexes expanded.
                if (selectedIndex == -1) {
                    selectedIndex = 0;
                }
                if (expanded[selectedIndex]) {
                    DrawUtil.loadingShown = true;
                }
                int result;
                if (pointer == 2 || confirm != 0) {
                    // `mode == 0 || mode != 5` is just mode != 5. On a viewed player's page only
                    // the return button closes the screen, and rows open nothing.
                    if (pageType == 1) {
                        int mode = selectMode;
                        if (mode == 0 || mode != 5) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else {
                        int mode = selectMode;
                        // On the own page a confirmed row asks for its content, and
                        // onAchieveContent later opens the detail popup. ownIds must hold the
                        // selected tab and row.
                        if (mode == 0) {
                            DrawUtil.showWaiting(LocalizedText.getText(2056, "di_\u63d0\u793a\u6210\u5c31\u6570\u636e\u8bf7\u6c42", null));
                            int tab = selectedIndex;
                            long[] ids = ownIds[tab];
                            int sub = subIndex;
                            requestAchieveContent((byte) tab, ids[sub], (short) sub);
                            result = -1;
                        } else if (mode == 4) {
                            int textId;
                            String textKey;
                            if (hidden) {
                                textId = 2057;
                                textKey = "di_\u63d0\u793a\u9690\u85cf\u6210\u5c31\u8bf4\u660e";
                            } else {
                                textId = 2058;
                                textKey = "di_\u63d0\u793a\u5c55\u793a\u6210\u5c31\u8bf4\u660e";
                            }
                            String text = LocalizedText.getText(textId, textKey, null);
                            state = 11;
                            DrawUtil.showConfirm(text, 0);
                            MenuStore.select(DrawUtil.dialogMenuKey, 1);
                            needsDraw = true;
                            result = -1;
                        } else if (mode != 5) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    }
                } else {
                    result = -1;
                }
                // Any result but 0 keeps the list open. Closing returns to the role panel's first
                // tab on the own page, hands 0 to the caller for a viewed player, or opens
                // ItemLookup with status 6 for page type 2.
                if (result != 0) {
                    return -1;
                }
                int type = pageType;
                if (type == 0) {
                    PageMain.setStatus(75);
                    RoleMainPanel.tab = 0;
                    RoleMainPanel.open();
                    return -1;
                }
                if (type == 1) {
                    return 0;
                }
                if (type != 2) {
                    return -1;
                }
                ItemLookup.open();
                nextStatus = 6;
            } else {
                if (current != 0) {
                    int next;
                    if (current != 2) {
                        // The cool-down list goes back to the detail popup, state 2, when
                        // handleCoolInput returns 0.
                        if (current == 3) {
                            if (handleCoolInput() != 0) {
                                return -1;
                            }
                            next = 2;
                            state = next;
                            return -1;
                        }
                        // In the gold dialog, result 0 confirms: goldAction 1 asks for every
                        // cooling title at once, and 0 asks only for the title whose row button is
                        // selected. Result 1 goes back to the cool-down list.
                        if (current == 4) {
                            int result = DrawUtil.dialogResult();
                            if (result == 0) {
                                int action = goldAction;
                                if (action == 1) {
                                    DrawUtil.showWaiting(LocalizedText.getText(2054,
                                            "di_\u63d0\u793a\u51b7\u5374\u79f0\u53f7\u5168\u90e8\u6fc0\u6d3b", null));
                                    requestGoldActivation(coolTitleIds);
                                    return -1;
                                }
                                if (action == 0) {
                                    DrawUtil.showWaiting(LocalizedText.getText(2047, "re_\u63d0\u793a\u79f0\u53f7\u51b7\u5374\u4e2d",
                                            new String[][]{{"\u79f0\u53f7\u540d", coolTitleNames[MenuStore.selected(coolComKey)]}}));
                                    requestGoldActivation(new long[]{coolTitleIds[MenuStore.selected(coolComKey)]});
                                }
                                return -1;
                            }
                            if (result != 1) {
                                return -1;
                            }
                            next = 3;
                            state = next;
                            return -1;
                        }
                        // Result 1 of this dialog sends an activation for the title shown in the
                        // detail popup, with activateMode 2 so a success stays silent. Result 0
                        // returns to the detail popup.
                        if (current == 6) {
                            int result = DrawUtil.dialogResult();
                            if (result != 0) {
                                if (result == 1) {
                                    DrawUtil.showWaiting(LocalizedText.getText(2034, "di_\u63d0\u793a\u6fc0\u6d3b\u79f0\u53f7\u4e2d",
                                            null));
                                    activateMode = 2;
                                    requestActivation(ownTitleIds[itemIndex]);
                                }
                                return -1;
                            }
                            next = 2;
                            state = next;
                            return -1;
                        }
                        if (current == 7) {
                            int result;
                            if (DrawUtil.dialogResult() == 0) {
                                result = 0;
                            } else {
                                result = -1;
                            }
                            if (result != 0) {
                                return result;
                            }
                            next = 2;
                            state = next;
                            return -1;
                        }
                        // A nonzero result from ExpeditionActions is handed to the caller; 0
                        // returns to the title list.
                        if (current == 8) {
                            int result = ExpeditionActions.handle();
                            if (result != 0) {
                                return result;
                            }
                            next = 0;
                            state = next;
                            return -1;
                        }
                        if (current == 10) {
                            int result = handlePopInput();
                            if (result == 0) {
                                int status;
                                // When the popup closes, the status saved before it picks the next
                                // screen: 4 or 71 opens ItemLookup (status 6), 9 restores the
                                // session, 13 opens MapNames, and 75 opens the role panel on its
                                // achievement tab. Any other status is restored as is.
                                if (PageMain.getTempStatus() == 4 || PageMain.getTempStatus() == 71) {
                                    ItemLookup.open();
                                    status = 6;
                                    PageMain.setStatus(status);
                                } else if (PageMain.getTempStatus() == 9) {
                                    Session.restore(Session.current);
                                    status = 9;
                                    PageMain.setStatus(status);
                                } else if (PageMain.getTempStatus() == 13) {
                                    MapNames.open();
                                    status = 13;
                                    PageMain.setStatus(status);
                                } else if (PageMain.getTempStatus() == 75) {
                                    PageMain.setStatus(75);
                                    byte[] types = newAchieveColors;
                                    if (types != null) {
                                        // The role panel's achievement tab comes from the first
                                        // popup entry's color byte: 2 gives tab 1, and a byte
                                        // outside 1 to 4, e.g. 7, gives tab 3.
                                        RoleMainPanel.achieveTab = types[0] > 0 && types[0] <= 4 ? types[0] - 1 : 3;
                                        RoleMainPanel.achieveTabPending = true;
                                    }
                                    RoleMainPanel.tab = 3;
                                    RoleMainPanel.open();
                                    valneRen.gameHD.itemlist.TabBar.select("roleMainlablepanel", 3);
                                } else {
                                    status = PageMain.getTempStatus();
                                    PageMain.setStatus(status);
                                }
                                PageMain.setTempStatus(tempStatus);
                                return -1;
                            }
                            return result;
                        }
                        if (current != 11) {
                            return -1;
                        }
                        // Result 0 of the hide confirmation sends message code 4491 with an empty
                        // body and returns to the list at once while the waiting dialog stays up.
                        // Result 1 also returns to the list, through the state change at the end
                        // of this branch.
                        int result = DrawUtil.dialogResult();
                        if (result == 0) {
                            state = 1;
                            DrawUtil.showWaiting(LocalizedText.getText(2055,
                                    "di_\u63d0\u793a\u6539\u53d8\u6210\u5c31\u9690\u85cf\u72b6\u6001", null));
                            PacketBuffer.send((short) 4491, new byte[0]);
                            return -1;
                        }
                        if (result != 1) {
                            return -1;
                        }
                    } else {
                        // State 2 is the detail popup. Its box is computed like draw's. textH >=
                        // boxH means the message is taller than the box, which makes the text
                        // panel a stop in the focus order.
                        int pointer = Ui.pointerState();
                        int headerTop = DrawUtil.popupY + 10;
                        int boxY = BaseRes.getResHeight(2933, 0) + headerTop + contentTop + 10;
                        int boxW = screenWidth - 10 - DrawUtil.popupX * 2;
                        String text = message;
                        int wrapW = boxW - 15;
                        int textH = DrawUtil.textHeight(text, wrapW);
                        int boxH = DrawUtil.popupY + DrawUtil.popupHeight - 2 - itemPadding - 10 - boxY;
                        receiveIndex = MenuStore.selected(receiveKey);
                        int result;
                        resultBlock: {
                            layoutBlock: {
                                if (pointer == 0) {
                                    int focus;
                                    // Key 2 on the last receive button in mode 1 leaves the
                                    // receive menu, for the text panel when it scrolls or for the
                                    // return menu otherwise. Key 1 on the first receive button is
                                    // swallowed.
                                    if (detailFocus == 1 && detailMode == 1 && BaseInput.isSingleKeyPressed(2)
                                            && receiveIndex == MenuStore.buttonCount(receiveKey) - 1) {
                                        BaseInput.clearState();
                                        if (textH >= boxH) {
                                            focus = 0;
                                        } else {
                                            focus = 2;
                                        }
                                        detailFocus = focus;
                                    } else if (detailFocus == 1 && detailMode == 1 && BaseInput.isSingleKeyPressed(1)
                                            && receiveIndex == 0) {
                                        BaseInput.clearState();
                                    } else if (detailFocus != 2 || detailMode != 2 || !BaseInput.isSingleKeyPressed(1)
                                            || MenuStore.selected(receiveReturnKey) != 0) {
                                        // Key 1 on the return menu leads back up: to the text
                                        // panel when it scrolls, or to the receive menu when that
                                        // menu exists.
                                        if (detailFocus == 2 && BaseInput.isSingleKeyPressed(1)) {
                                            BaseInput.clearState();
                                            int entry = MenuStore.indexOf(receiveKey);
                                            if (entry >= 0 && MenuStore.entries[entry] != null) {
                                                if (textH >= boxH) {
                                                    focus = 0;
                                                    detailFocus = focus;
                                                } else {
                                                    detailFocus = 1;
                                                }
                                            }
                                        }
                                    } else {
                                        BaseInput.clearState();
                                        if (textH >= boxH) {
                                            focus = 0;
                                        } else {
                                            focus = 2;
                                        }
                                        detailFocus = focus;
                                    }
                                    String menu;
                                    int index;
                                    // Key code 262144 jumps to the last return button. In mode 2,
                                    // key code 131072 jumps to the first one, the activate button.
                                    if (BaseInput.isSingleKeyPressed(262144)) {
                                        detailFocus = 2;
                                        DrawUtil.onSoftKey();
                                        menu = receiveReturnKey;
                                        index = MenuStore.buttonCount(menu) - 1;
                                        MenuStore.select(menu, index);
                                        BaseInput.clearState();
                                    } else if (detailMode == 2 && BaseInput.isSingleKeyPressed(131072)) {
                                        detailFocus = 2;
                                        DrawUtil.onSoftKey();
                                        menu = receiveReturnKey;
                                        index = 0;
                                        MenuStore.select(menu, index);
                                        BaseInput.clearState();
                                    }
                                    // Each menu answers with a string: one ending in "2" is
                                    // treated like a pointer confirm, and one ending in "1" moves
                                    // focus to that menu and ends the frame.
                                    String returnInput = MenuStore.handleInput(receiveReturnKey, detailFocus == 2 ? 3 : 2);
                                    if (returnInput.endsWith("2")) {
                                        pointer = 2;
                                    } else if (returnInput.endsWith("1")) {
                                        detailFocus = 2;
                                        result = -1;
                                        break resultBlock;
                                    }
                                    String receiveInput = MenuStore.handleInput(receiveKey, detailFocus == 1 ? 3 : 2);
                                    if (receiveInput.endsWith("2")) {
                                        pointer = 2;
                                    } else if (receiveInput.endsWith("1")) {
                                        detailFocus = 1;
                                        result = -1;
                                        break resultBlock;
                                    }
                                    // detailH is the height of the text above the button lines. It
                                    // is used below to test whether the scrolled panel has reached
                                    // the buttons.
                                    int mode = detailMode;
                                    String detailText;
                                    int detailH;
                                    if (mode == 0) {
                                        detailText = ownDescs[selectedIndex][subIndex];
                                        detailH = DrawUtil.textHeight(detailText, wrapW);
                                    } else if (mode == 1) {
                                        detailH = DrawUtil.textHeight(ownDescs[selectedIndex][subIndex], wrapW);
                                        if (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("\n(")
                                                .append(ownConditions[selectedIndex][subIndex]).append(")").toString()) <= 0) {
                                            detailH = DrawUtil.textHeight(LayoutHelper.startBuilder("(")
                                                    .append(ownConditions[selectedIndex][subIndex]).append(")").toString(), wrapW)
                                                    + detailH - fontHeight;
                                        }
                                    } else if (mode != 2) {
                                        detailH = 0;
                                    } else {
                                        detailText = ownTitleDescs[itemIndex];
                                        detailH = DrawUtil.textHeight(detailText, wrapW);
                                    }
                                    // As with every control here, the panel gets input mode 3 when
                                    // it has focus and 2 when it does not.
                                    int panelInput = ButtonList.handleInput(panelKey, detailFocus == 0 ? 3 : 2);
                                    if (textH >= boxH) {
                                        focusBlock: {
                                            // In mode 1, scrolling the text panel until element 7
                                            // of its bounds equals the y of the fourth line below
                                            // the text, or a panel result of 1, moves focus to the
                                            // receive menu.
                                            if (detailFocus == 0 && detailMode == 1) {
                                                if (panelInput != 1) {
                                                    short panelBottom = ButtonList.bounds(panelKey)[7];
                                                    int lh = fontHeight;
                                                    if (panelBottom != LayoutHelper.centerIn(lh, itemPadding, 2,
                                                            lh * 4 + boxY + detailH + 7)) {
                                                        break focusBlock;
                                                    }
                                                }
                                                detailFocus = 1;
                                                if (panelInput == 1) {
                                                    BaseInput.clearState();
                                                }
                                                break layoutBlock;
                                            }
                                        }
                                        // A panel result of 2, or bounds element 3 reaching
                                        // element 7, moves focus from the text panel to the return
                                        // menu.
                                        if (detailFocus == 0 && (panelInput == 2
                                                || ButtonList.bounds(panelKey)[3] >= ButtonList.bounds(panelKey)[7])) {
                                            detailFocus = 2;
                                            if (panelInput == 2) {
                                                BaseInput.clearState();
                                            }
                                        }
                                    }
                                }
                            }
                            // In mode 1 the receive buttons scroll with the text: RecieveName
                            // stays on the second line below the description and MineCall on the
                            // fourth, both shifted up by the panel scroll, as openDetail first
                            // placed them.
                            if (detailMode == 1) {
                                int detailH = DrawUtil.textHeight(ownDescs[selectedIndex][subIndex], wrapW);
                                if (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("\n(")
                                        .append(ownConditions[selectedIndex][subIndex]).append(")").toString()) <= 0) {
                                    detailH = DrawUtil.textHeight(LayoutHelper.startBuilder("(")
                                            .append(ownConditions[selectedIndex][subIndex]).append(")").toString(), wrapW)
                                            + detailH - fontHeight;
                                }
                                String[] keys = {"RecieveName", "MineCall", "RescieveReturn"};
                                short scroll = ButtonList.bounds(panelKey)[5];
                                if (!ownTitles[selectedIndex][subIndex].equals("")) {
                                    String menu = receiveKey;
                                    String key = keys[0];
                                    int buttonX = LayoutHelper.buttonRightX(DrawUtil.popupX + DrawUtil.popupWidth, wideGap, 5, -12);
                                    int lh = fontHeight;
                                    MenuStore.move(menu, key, buttonX,
                                            (lh - itemPadding) / 2 + (lh * 2 + boxY + detailH + 7) - scroll);
                                }
                                if (!ownRewards[selectedIndex][subIndex].equals("") && rewardMode == 2) {
                                    String menu = receiveKey;
                                    String key = keys[1];
                                    int buttonX = DrawUtil.popupX + DrawUtil.popupWidth - wideGap - 5 - narrowGap / 2;
                                    int lh = fontHeight;
                                    MenuStore.move(menu, key, buttonX,
                                            (lh - itemPadding) / 2 + (lh * 4 + boxY + detailH + 7) - scroll);
                                }
                            }
                            if (pointer == 2) {
                                int mode = detailMode;
                                // What confirm does depends on which of title and reward are
                                // present. With both, button 0 opens the title list and button 1
                                // sends TaskRouter.request for the achievement. With only a title,
                                // button 0 opens the title list. With only a reward, button 0
                                // sends the request.
                                if (mode == 1 || mode == 0) {
                                    long id;
                                    if (!ownTitles[selectedIndex][subIndex].equals("")
                                            && !ownRewards[selectedIndex][subIndex].equals("")) {
                                        int focus = detailFocus;
                                        if (focus != 1) {
                                            if (focus == 2) {
                                                result = 0;
                                                break resultBlock;
                                            }
                                        } else if (MenuStore.selected(receiveKey) == 0) {
                                            state = 0;
                                            openTitleList();
                                        } else if (MenuStore.selected(receiveKey) == 1) {
                                            DrawUtil.showWaiting(LocalizedText.getText(1929, "di_\u63d0\u793a\u9886\u53d6\u6210\u5c31",
                                                    null));
                                            id = ownIds[selectedIndex][subIndex];
                                            TaskRouter.request(id, null);
                                            TaskRouter.mode = 1;
                                        }
                                        needsDraw = true;
                                    } else if (!ownTitles[selectedIndex][subIndex].equals("")
                                            || ownRewards[selectedIndex][subIndex].equals("")) {
                                        if (!ownTitles[selectedIndex][subIndex].equals("")
                                                && ownRewards[selectedIndex][subIndex].equals("")) {
                                            int focus = detailFocus;
                                            if (focus == 1) {
                                                if (MenuStore.selected(receiveKey) == 0) {
                                                    state = 0;
                                                    openTitleList();
                                                }
                                            } else if (focus == 2) {
                                                result = 0;
                                                break resultBlock;
                                            }
                                        }
                                    } else {
                                        int focus = detailFocus;
                                        if (focus != 1) {
                                            if (focus == 2) {
                                                result = 0;
                                                break resultBlock;
                                            }
                                        } else if (MenuStore.selected(receiveKey) == 0) {
                                            DrawUtil.showWaiting(LocalizedText.getText(1929, "di_\u63d0\u793a\u9886\u53d6\u6210\u5c31",
                                                    null));
                                            id = ownIds[selectedIndex][subIndex];
                                            TaskRouter.request(id, null);
                                            TaskRouter.mode = 1;
                                        }
                                        needsDraw = true;
                                    }
                                }
                                // Only the return menu ends the detail popup here. In mode 2, its
                                // first button activates the title with activateMode 0, and its
                                // second closes.
                                if (detailFocus != 2) {
                                    result = -1;
                                } else if (detailMode == 2) {
                                    if (MenuStore.selected(receiveReturnKey) != 1) {
                                        if (MenuStore.selected(receiveReturnKey) == 0) {
                                            DrawUtil.showWaiting(LocalizedText.getText(2034,
                                                    "di_\u63d0\u793a\u6fc0\u6d3b\u79f0\u53f7\u4e2d", null));
                                            activateMode = 0;
                                            requestActivation(ownTitleIds[itemIndex]);
                                        }
                                        result = -1;
                                    } else {
                                        result = 0;
                                    }
                                } else {
                                    // Closing mode 1 from the first return button also resets the
                                    // clip to the full screen.
                                    if (MenuStore.selected(receiveReturnKey) == 0 && detailMode == 1) {
                                        BasePaint.setClip(0, 0, screenWidth, screenHeight);
                                    }
                                    result = 0;
                                }
                            } else {
                                result = -1;
                            }
                        }
                        // A closed title detail (mode 2) returns to the title list, state 0; a
                        // closed achievement detail returns to the achievement list, state 1.
                        if (result != 0) {
                            return -1;
                        }
                        if (detailMode == 2) {
                            next = 0;
                            state = next;
                            return -1;
                        }
                    }
                    state = 1;
                    return -1;
                }
                int outcome;
                listBlock: {
                    // When PanelLayout.ready() gives 0, the title list is removed and the screen
                    // closes.
                    if (PanelLayout.ready() != 0) {
                        // The list is rebuilt once the requested names have arrived;
                        // rebuildTitleList clears needsRefresh, so this runs once per request.
                        if ((pageType == 1 ? otherTitleNames != null : ownTitleNames != null) && needsRefresh) {
                            rebuildTitleList();
                        }
                        String key = minetitleKey;
                        int pointer = Ui.pointerState();
                        ScrollList.selection(key);
                        MenuStore.selected(key);
                        int confirm;
                        if (pointer == 0) {
                            int focus = listFocus;
                            // On the bottom menu, key 1 on button 0 goes back to the rows. On the
                            // cancel button, key 2 goes back to the rows.
                            if (focus == 1) {
                                if (!BaseInput.isSingleKeyPressed(1) || MenuStore.selected(key) != 0) {
                                    if (MenuStore.selected(key) == 1 && BaseInput.isSingleKeyPressed(2)) {
                                        BaseInput.clearState();
                                    }
                                } else {
                                    listFocus = 0;
                                    BaseInput.clearState();
                                }
                            } else if (focus == 2 && cancelVisible && BaseInput.isSingleKeyPressed(2)) {
                                listFocus = 0;
                                BaseInput.clearState();
                            }
                            int index;
                            // Key code 262144 focuses the last menu button (return) and key code
                            // 131072 the one before it (rules), matching the order in which
                            // openTitleList places them.
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                listFocus = 1;
                                DrawUtil.onSoftKey();
                                index = MenuStore.buttonCount(key) - 1;
                                MenuStore.select(key, index);
                                BaseInput.clearState();
                                outcome = -1;
                                break listBlock;
                            }
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                listFocus = 1;
                                DrawUtil.onSoftKey();
                                index = MenuStore.buttonCount(key) - 2;
                                MenuStore.select(key, index);
                                BaseInput.clearState();
                                outcome = -1;
                                break listBlock;
                            }
                            if (cancelVisible) {
                                String cancelInput = MenuStore.handleInput(cancelKey, listFocus == 2 ? 3 : 2);
                                if (cancelInput.endsWith("2")) {
                                    BaseInput.clearState();
                                    confirm = 1;
                                } else {
                                    if (cancelInput.endsWith("1")) {
                                        listFocus = 2;
                                        outcome = -1;
                                        break listBlock;
                                    }
                                    confirm = 0;
                                }
                            } else {
                                confirm = 0;
                            }
                            String menuInput = MenuStore.handleInput(key, listFocus == 1 ? 3 : 2);
                            if (menuInput.endsWith("2")) {
                                BaseInput.clearState();
                                confirm = 1;
                            } else if (menuInput.endsWith("1")) {
                                listFocus = 1;
                                outcome = -1;
                                break listBlock;
                            }
                            // An empty list hands focus to the menu. A row result equal to the
                            // count (past the last row) does the same, and -1 moves to the cancel
                            // button when it is shown.
                            if (ScrollList.count(key) <= 0 && listFocus == 0) {
                                listFocus = 1;
                            } else {
                                int row = ScrollList.handleInput(key, listFocus == 0 ? 3 : 2);
                                itemIndex = ScrollList.selection(key);
                                if (row == ScrollList.count(key) && listFocus == 0) {
                                    listFocus = 1;
                                    BaseInput.clearState();
                                } else if (row <= -100) {
                                    listFocus = 0;
                                } else if (row >= 10000) {
                                    listFocus = 0;
                                    BaseInput.clearState();
                                    confirm = 1;
                                } else if (row == -1) {
                                    if (cancelVisible) {
                                        listFocus = 2;
                                    }
                                    BaseInput.clearState();
                                }
                            }
                        } else {
                            confirm = 0;
                        }
                        if (pointer == 2 || confirm != 0) {
                            int focus = listFocus;
                            // A confirmed row opens the title's detail in mode 2 with its
                            // description and rewards, but only on the own page; onTitleList
                            // stores no descriptions or rewards for a viewed player.
                            if (focus == 0) {
                                if (pageType != 1) {
                                    state = 2;
                                    detailMode = 2;
                                    openDetail(ownTitleDescs[itemIndex] + "\n \n " + ownTitleRewards[itemIndex], 0);
                                }
                                outcome = -1;
                            } else if (focus == 1) {
                                // Menu button 0 opens the rule text in state 8, and button 1
                                // removes the list and closes the screen.
                                if (MenuStore.selected(minetitleKey) == 0) {
                                    state = 8;
                                    ExpeditionActions.open(LocalizedText.getText(2061,
                                            "di_\u63d0\u793a\u79f0\u53f7\u89c4\u5219\u8bf4\u660e", null) + "\n");
                                    outcome = -1;
                                } else if (MenuStore.selected(minetitleKey) == 1) {
                                    ScrollList.remove(minetitleKey);
                                    outcome = 0;
                                } else {
                                    outcome = -1;
                                }
                            } else {
                                // The cancel button sends an activation with id -1; activateMode 1
                                // makes a success show the cancel message.
                                if (focus == 2 && pageType != 1) {
                                    DrawUtil.showWaiting(LocalizedText.getText(2062, "di_\u63d0\u793a\u53d6\u6d88\u6fc0\u6d3b", null));
                                    activateMode = 1;
                                    requestActivation(-1L);
                                }
                                outcome = -1;
                            }
                        } else {
                            outcome = -1;
                        }
                    } else {
                        ScrollList.remove(minetitleKey);
                        outcome = 0;
                    }
                }
                if (outcome != 0) {
                    return -1;
                }
                // Closing goes to status 42 on the own page, hands 0 to the caller for a viewed
                // player, and opens ItemLookup with status 6 for page types 2 and 3.
                int type = pageType;
                if (type == 0) {
                    nextStatus = 42;
                } else {
                    if (type == 1) {
                        return 0;
                    }
                    if (type != 2 && type != 3) {
                        return -1;
                    }
                    ItemLookup.open();
                    nextStatus = 6;
                }
            }
            PageMain.setStatus(nextStatus);
        }
        return -1;
    }

    public static int handlePopInput() {
        // If the panel layout is not ready, the role panel opens on tab 3 instead of handling
        // popup input.
        if (PanelLayout.ready() == 0) {
            RoleMainPanel.tab = 3;
            RoleMainPanel.open();
            valneRen.gameHD.itemlist.TabBar.select("roleMainlablepanel", 3);
            return -1;
        }
        int pointer = Ui.pointerState();
        popButtonIndex = MenuStore.selected(popComKey);
        int confirm;
        if (pointer == 0) {
            // Key code 131072 focuses the first popup button and key code 262144 the last.
            if (BaseInput.isSingleKeyPressed(131072)) {
                dataFlag = 1;
                DrawUtil.onSoftKey();
                MenuStore.select(popComKey, 0);
                BaseInput.clearState();
            }
            if (BaseInput.isSingleKeyPressed(262144)) {
                dataFlag = 1;
                DrawUtil.onSoftKey();
                String menu = popComKey;
                MenuStore.select(menu, MenuStore.buttonCount(menu) - 1);
                BaseInput.clearState();
            }
            String input = MenuStore.handleInput(popComKey, dataFlag == 1 ? 3 : 2);
            if (input.endsWith("2")) {
                pointer = 2;
            } else if (input.endsWith("1")) {
                dataFlag = 1;
                return -1;
            }
            // Row results use the same packing as the achievement list. 10000 plus a row confirms
            // and moves focus to the list. The count moves focus to the buttons, -1 resets the row
            // to 0, and a value of -100 or below clears canContinue.
            popRow = ScrollList.handleInput(popListKey, dataFlag == 0 ? 3 : 2);
            if (ScrollList.count(popListKey) != 0) {
                int row = popRow;
                if (row >= 10000) {
                    popRow = row - 10000;
                    dataFlag = 0;
                    confirm = 1;
                } else {
                    if (row == ScrollList.count(popListKey)) {
                        if ((popRow = ScrollList.count(popListKey) - 1) == ScrollList.count(popListKey) - 1) {
                            dataFlag = 1;
                        }
                    } else {
                        int pressedRow = popRow;
                        if (pressedRow == -1) {
                            popRow = 0;
                        } else if (pressedRow <= -100) {
                            canContinue = false;
                        }
                    }
                    confirm = 0;
                }
            } else {
                confirm = 0;
            }
        } else {
            confirm = 0;
        }
        if (pointer == 2 || confirm != 0) {
            // With canContinue cleared, this confirm is consumed and the flag set back, so the
            // next one acts.
            if (canContinue) {
                int focus = dataFlag;
                if (focus == 1) {
                    int button = popButtonIndex;
                    // Button 0 opens the role panel's achievement tab, chosen from the first popup
                    // entry as in handleInput. Button 1 returns 0 so handleInput can restore the
                    // earlier screen.
                    if (button == 0) {
                        PageMain.setStatus(75);
                        byte[] types = newAchieveColors;
                        if (types != null) {
                            RoleMainPanel.achieveTab = types[0] > 0 && types[0] <= 4 ? types[0] - 1 : 3;
                            RoleMainPanel.achieveTabPending = true;
                        }
                        RoleMainPanel.tab = 3;
                        RoleMainPanel.open();
                        valneRen.gameHD.itemlist.TabBar.select("roleMainlablepanel", 3);
                    } else if (button == 1) {
                        return 0;
                    }
                } else if (focus == 0) {
                    dataFlag = 1;
                }
            } else {
                canContinue = true;
            }
        }
        return -1;
    }

    public static int handleCoolInput() {
        String key = itemListKey;
        int pointer = Ui.pointerState();
        ScrollList.selection(key);
        MenuStore.selected(coolComKey);
        int confirm;
        if (pointer == 0) {
            int focus = activateGoldMode;
            // On the bottom menu, key 1 on its first button (cool-all) moves up to the row
            // buttons.
            if (focus == 2) {
                if (MenuStore.selected(coolReturnKey) == 0 && BaseInput.isSingleKeyPressed(1)) {
                    activateGoldMode = 1;
                    BaseInput.clearState();
                }
            } else if (focus == 1) {
                // On the row buttons, key 2 on the last one moves down to the bottom menu.
                // Otherwise keys 1 and 2 set the list selection one below or one above the current
                // button index.
                if (MenuStore.selected(coolComKey) != coolCount - 1 || !BaseInput.isSingleKeyPressed(2)) {
                    String list;
                    int row;
                    if (MenuStore.selected(coolComKey) == 0 && BaseInput.isSingleKeyPressed(1)) {
                        BaseInput.clearState();
                        list = itemListKey;
                        row = MenuStore.selected(coolComKey) - 1;
                        ScrollList.select(list, row);
                    } else if (!BaseInput.isSingleKeyPressed(1)) {
                        if (BaseInput.isSingleKeyPressed(2)) {
                            list = itemListKey;
                            row = MenuStore.selected(coolComKey) + 1;
                            ScrollList.select(list, row);
                        }
                    } else {
                        list = itemListKey;
                        row = MenuStore.selected(coolComKey) - 1;
                        ScrollList.select(list, row);
                    }
                } else {
                    activateGoldMode = 2;
                    ScrollList.select(itemListKey, MenuStore.selected(coolComKey) - 1);
                    BaseInput.clearState();
                }
            }
            // Key code 262144 focuses the return button (index 1) and key code 131072 the cool-all
            // button (index 0) of the bottom menu.
            if (BaseInput.isSingleKeyPressed(262144)) {
                activateGoldMode = 2;
                DrawUtil.onSoftKey();
                MenuStore.select(coolReturnKey, 1);
                BaseInput.clearState();
                return -1;
            }
            if (BaseInput.isSingleKeyPressed(131072)) {
                activateGoldMode = 2;
                DrawUtil.onSoftKey();
                MenuStore.select(coolReturnKey, 0);
                BaseInput.clearState();
                return -1;
            }
            String returnMenu = coolReturnKey;
            int mode = activateGoldMode;
            int activeInput = 3;
            String returnInput = MenuStore.handleInput(returnMenu, mode == 2 ? 3 : 2);
            if (returnInput.endsWith("2")) {
                BaseInput.clearState();
                confirm = 1;
            } else {
                if (returnInput.endsWith("1")) {
                    activateGoldMode = 2;
                    BaseInput.clearState();
                    return -1;
                }
                confirm = 0;
            }
            String comInput = MenuStore.handleInput(coolComKey, activateGoldMode == 1 ? 3 : 2);
            if (comInput.endsWith("2")) {
                BaseInput.clearState();
                confirm = 1;
            } else if (comInput.endsWith("1")) {
                activateGoldMode = 1;
                return -1;
            }
            // Row input runs when there are rows or the focus is on a menu. Otherwise the empty
            // list hands focus to the row buttons. A row result equal to the count with list focus
            // also moves focus to the row buttons.
            if (ScrollList.count(key) > 0 || activateGoldMode != 0) {
                int row = ScrollList.handleInput(key, activateGoldMode != 0 ? 2 : activeInput);
                if (row != ScrollList.count(key) || activateGoldMode != 0) {
                    if (row <= -100) {
                        activateGoldMode = 0;
                    } else if (row >= 10000) {
                        activateGoldMode = 0;
                        BaseInput.clearState();
                        confirm = 1;
                    } else if (row == -1) {
                        activateGoldMode = 2;
                        BaseInput.clearState();
                    }
                } else {
                    activateGoldMode = 1;
                }
            } else {
                activateGoldMode = 1;
            }
        } else {
            confirm = 0;
        }
        short scroll = ScrollList.bounds(itemListKey)[4];
        int right = DrawUtil.popupX + DrawUtil.popupWidth;
        int gap = wideGap;
        // With wideGap 50 this is right - 50 - 5 - 25 = right - 80, the same x onActivateResult
        // uses when it first places the buttons.
        int buttonX = right - gap - 5 - gap / 2;
        int listTop = LayoutHelper.belowRes(2933, 0, DrawUtil.popupY + 10, 5);
        // keep the per-row activate buttons aligned with the scrolled rows
        for (int index = 0; index < coolCount; index++) {
            String menu = coolComKey;
            String buttonKey = LayoutHelper.indexedKey("CallCoolRelive", index);
            int rowTop = ScrollList.rowY(itemListKey, index) - scroll + listTop;
            MenuStore.move(menu, buttonKey, buttonX, (fontHeight + 5 - itemPadding) / 2 + rowTop);
        }
        // A row button opens the gold confirmation (state 4) for that title's cost. On the bottom
        // menu, an empty cool list or the return button closes, and the cool-all button confirms
        // coolAllCost for every title.
        if (pointer == 2 || confirm != 0) {
            int focus = activateGoldMode;
            String text;
            if (focus != 1) {
                if (focus != 2) {
                    return -1;
                }
                if (coolCount == 0) {
                    return 0;
                }
                if (MenuStore.selected(coolReturnKey) != 0) {
                    if (MenuStore.selected(coolReturnKey) != 1) {
                        return -1;
                    }
                    return 0;
                }
                state = 4;
                goldAction = 1;
                text = LocalizedText.getText(2049, "re_\u63d0\u793a\u51b7\u5374\u9700\u8981\u9ec4\u91d1",
                        new String[][]{{"\u6570\u91cf", LayoutHelper.finishWithLong(new StringBuilder(), coolAllCost, "")}});
            } else {
                state = 4;
                goldAction = 0;
                text = LocalizedText.getText(2048, "re_\u63d0\u793a\u6fc0\u6d3b\u9700\u8981\u9ec4\u91d1",
                        new String[][]{{"\u6570\u91cf",
                                LayoutHelper.finishWithLong(new StringBuilder(), coolCosts[MenuStore.selected(coolComKey)], "")}});
            }
            DrawUtil.showConfirm(text, 0);
        }
        return -1;
    }

    public static void onActivateResult(String name) {
        // The total is reset on every reply, so a -2 reply below sums only its own costs.
        coolAllCost = 0L;
        int rowIndex = 0;
        DrawUtil.waiting = false;
        byte result = BaseIO.readByte(name);
        String text = BaseIO.readUTF(name);
        if (result == -2) {
            // the titles are still cooling down: build the cool-down list
            long now = PageMain.getCurTime();
            byte count = BaseIO.readByte(name);
            // A negative count leaves with waiting cleared, and state and the cool tables
            // untouched.
            if (count < 0) {
                return;
            }
            long[] ids = new long[count];
            long[] endTimes = new long[count];
            coolEndTimes = new long[count];
            String[] names = new String[count];
            coolCosts = new long[count];
            coolTitleIds = new long[count];
            for (int i = 0; i < count; i++) {
                ids[i] = BaseIO.readLong(name);
                names[i] = BaseIO.readUTF(name);
                endTimes[i] = BaseIO.readLong(name);
                endTimes[i] += now;
                coolCosts[i] = BaseIO.readLong(name);
                coolAllCost += coolCosts[i];
            }
            coolEndTimes = endTimes;
            coolTitleNames = names;
            coolTitleIds = ids;
            coolCount = count;
            state = 3;
            // Button keys are laid out as count row buttons, then the return button at index
            // count, then cool-all at count + 1; two titles give keys 0 and 1 for rows, 2 for
            // return and 3 for cool-all.
            int size = count + 2;
            String[] keys = new String[size];
            String[] labels = new String[size];
            short[] icons = new short[size];
            int keyIndex = 0;
            int total;
            while (true) {
                total = coolCount;
                if (keyIndex >= total) {
                    break;
                }
                keys[keyIndex] = LayoutHelper.indexedKey("CallCoolRelive", keyIndex);
                labels[keyIndex] = "\u7acb\u5373\u6fc0\u6d3b";
                icons[keyIndex] = 3553;
                keyIndex++;
            }
            keys[total] = "CallCoolReturn";
            labels[total] = "\u8fd4\u56de";
            icons[total] = 2547;
            int allIndex = total + 1;
            keys[allIndex] = "CallCoolAll";
            labels[allIndex] = "\u51b7\u5374\u5168\u90e8";
            icons[allIndex] = 3579;
            // The bottom menu and the list are rebuilt from scratch for each reply.
            MenuStore.reset(coolComKey, true);
            ScrollList.remove(itemListKey);
            int buttonIndex = 0;
            int defined;
            while (true) {
                defined = coolCount;
                if (buttonIndex >= defined) {
                    break;
                }
                ButtonList.defineButton(keys[buttonIndex], 8, icons[buttonIndex], icons[buttonIndex], labels[buttonIndex],
                        narrowGap);
                buttonIndex++;
            }
            // Cool-all is defined only when at least one title is cooling; return always is.
            if (defined != 0) {
                int all = defined + 1;
                ButtonList.defineButton(keys[all], 8, icons[all], icons[all], labels[all], narrowGap);
            }
            int back = coolCount;
            ButtonList.defineButton(keys[back], 8, icons[back], icons[back], labels[back], wideGap);
            // Row buttons are placed only while the menu is empty. handleCoolInput moves them to
            // their rows every frame anyway.
            if (MenuStore.placedCount(coolComKey) == 0) {
                for (int i = 0; i < coolCount; i++) {
                    String menu = coolComKey;
                    String buttonKey = keys[i];
                    int right = DrawUtil.popupX + DrawUtil.popupWidth;
                    int gap = wideGap;
                    short buttonX = (short) (right - gap - 5 - gap / 2);
                    int listTop = LayoutHelper.belowRes(2933, 0, DrawUtil.popupY + 10, 10);
                    MenuStore.place(menu, buttonKey, buttonX, (short) LayoutHelper.lineY(fontHeight, i, listTop, 5));
                }
            }
            // Cool-all is placed first, so it becomes index 0 of the bottom menu and return
            // becomes index 1; with no cooling titles, return is the only button.
            if (MenuStore.placedCount(coolReturnKey) == 0) {
                int cooling = coolCount;
                if (cooling != 0) {
                    MenuStore.place(coolReturnKey, keys[cooling + 1], (short) (DrawUtil.popupX + 5),
                            (short) (DrawUtil.popupY + DrawUtil.popupHeight - 4 - itemPadding));
                }
                MenuStore.place(coolReturnKey, keys[coolCount], (short) (DrawUtil.popupX + DrawUtil.popupWidth - wideGap - 5),
                        (short) (DrawUtil.popupY + DrawUtil.popupHeight - 4 - itemPadding));
            }
            int headerTop = DrawUtil.popupY + 10;
            int listTop = BaseRes.getResHeight(2933, 0) + headerTop;
            int listH = DrawUtil.popupY + DrawUtil.popupHeight - 2 - itemPadding - 20 - listTop;
            short[] rect = {(short) (DrawUtil.popupX + 5), (short) (listTop + 5),
                    (short) (BaseUtil.getScreenW() - 10 - DrawUtil.popupX * 2), (short) listH};
            // Rows are added only when ScrollList.create returns 0. The loop relies on
            // LayoutHelper.addRowAndNext to add one row and give back the next index.
            if (ScrollList.create(itemListKey, rect) == 0) {
                String list;
                for (; rowIndex < coolCount; rowIndex = LayoutHelper.addRowAndNext(fontHeight, 5, list, rowIndex, 1)) {
                    list = itemListKey;
                }
            }
            // Focus starts on the row buttons.
            activateGoldMode = 1;
            return;
        }
        // On success, activateMode picks the reply: 0 shows the activation message and goes to the
        // title list, 1 shows the cancel message and stays, and 2 shows nothing.
        if (result == 0) {
            int mode = activateMode;
            if (mode != 0) {
                if (mode == 1) {
                    DrawUtil.showMessage(LocalizedText.getText(2065, "di_\u63d0\u793a\u53d6\u6d88\u6fc0\u6d3b\u6210\u529f", null));
                }
                return;
            }
            DrawUtil.showMessage(LocalizedText.getText(2064, "di_\u63d0\u793a\u6fc0\u6d3b\u6210\u529f", null));
        } else {
            // Any other result shows the server's text. Only -3 also moves to the title list.
            valneRen.game.TipDialog.showMessage(text);
            if (result != -3) {
                return;
            }
        }
        state = 0;
    }

    public static void onAchieveList(String name) {
        // Reply layout: own flag, hidden flag, total, done, tab from 1, entry count, then per
        // entry an id, a state byte, a name, progress and goal. The hidden flag is kept only for
        // the player's own list.
        boolean own = BaseIO.readBoolean(name);
        boolean hiddenValue = BaseIO.readBoolean(name);
        if (own) {
            initialHidden = hiddenValue;
            hidden = hiddenValue;
        }
        short total = BaseIO.readShort(name);
        short done = BaseIO.readShort(name);
        int tab = BaseIO.readByte(name) - 1;
        short count = BaseIO.readShort(name);
        // A tab outside 1 to 4 or a negative count is dropped before any entry is read.
        if (tab < 0 || tab >= 4 || count < 0) {
            return;
        }
        long[] ids = new long[count];
        byte[] states = new byte[count];
        String[] names = new String[count];
        long[] progress = new long[count];
        long[] goals = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = BaseIO.readLong(name);
            states[i] = BaseIO.readByte(name);
            names[i] = BaseIO.readUTF(name);
            progress[i] = BaseIO.readLong(name);
            goals[i] = BaseIO.readLong(name);
        }
        if (own) {
            // The four-tab tables are made on first use, with every column allocated even though
            // this reply fills only five.
            if (ownIds == null) {
                ownIds = new long[4][];
                ownNames = new String[4][];
                ownStates = new byte[4][];
                ownProgress = new long[4][];
                ownGoals = new long[4][];
                ownDescs = new String[4][];
                ownConditions = new String[4][];
                ownRewards = new String[4][];
                ownTitles = new String[4][];
            }
            ownTotal = total;
            ownDone = done;
            long[][] idTable = ownIds;
            boolean fresh;
            // A reply with the same row count as the stored tab is merged by id, which keeps
            // descriptions and titles already fetched. Any other count makes fresh arrays, e.g. 5
            // stored rows and 6 received replace the tab, losing fetched details.
            if (idTable[tab] != null && count == idTable[tab].length) {
                fresh = false;
            } else {
                ownIds[tab] = new long[count];
                ownNames[tab] = new String[count];
                ownStates[tab] = new byte[count];
                ownProgress[tab] = new long[count];
                ownGoals[tab] = new long[count];
                ownDescs[tab] = new String[count];
                ownConditions[tab] = new String[count];
                ownRewards[tab] = new String[count];
                ownTitles[tab] = new String[count];
                fresh = true;
            }
            for (int i = 0; i < count; i++) {
                if (!fresh) {
                    // same size as before: update the matching entries by id
                    int j = 0;
                    while (true) {
                        long[][] table = ownIds;
                        if (j >= table[tab].length) {
                            break;
                        }
                        if (ids[i] == table[tab][j]) {
                            ownNames[tab][j] = names[i];
                            ownStates[tab][j] = states[i];
                            ownProgress[tab][j] = progress[i];
                            ownGoals[tab][j] = goals[i];
                            break;
                        }
                        j++;
                    }
                } else {
                    ownIds[tab][i] = ids[i];
                    ownStates[tab][i] = states[i];
                    ownNames[tab][i] = names[i];
                    ownProgress[tab][i] = progress[i];
                    ownGoals[tab][i] = goals[i];
                }
            }
        } else {
            if (otherIds == null) {
                otherIds = new long[4][];
                otherNames = new String[4][];
                otherStates = new byte[4][];
                otherProgress = new long[4][];
                otherGoals = new long[4][];
                otherDescs = new String[4][];
                otherConditions = new String[4][];
                otherRewards = new String[4][];
                otherTitles = new String[4][];
            }
            otherTotal = total;
            otherDone = done;
            boolean fresh;
            if (otherIds[tab] != null && count == otherIds[tab].length) {
                fresh = false;
            } else {
                otherIds[tab] = new long[count];
                otherNames[tab] = new String[count];
                otherStates[tab] = new byte[count];
                otherProgress[tab] = new long[count];
                otherGoals[tab] = new long[count];
                otherDescs[tab] = new String[count];
                otherConditions[tab] = new String[count];
                otherRewards[tab] = new String[count];
                otherTitles[tab] = new String[count];
                fresh = true;
            }
            for (int i = 0; i < count; i++) {
                if (!fresh) {
                    int j = 0;
                    while (true) {
                        long[][] table = otherIds;
                        if (j >= table[tab].length) {
                            break;
                        }
                        if (ids[i] == table[tab][j]) {
                            otherNames[tab][j] = names[i];
                            otherStates[tab][j] = states[i];
                            otherProgress[tab][j] = progress[i];
                            otherGoals[tab][j] = goals[i];
                            break;
                        }
                        j++;
                    }
                } else {
                    otherIds[tab][i] = ids[i];
                    otherStates[tab][i] = states[i];
                    otherNames[tab][i] = names[i];
                    otherProgress[tab][i] = progress[i];
                    otherGoals[tab][i] = goals[i];
                }
            }
        }
        // Each tab keeps only the bits of its own mask in listFlags, e.g. tab 1 keeps those of
        // 0x1011.
        int mask;
        if (tab == 0) {
            mask = listFlags & 0x111;
            listFlags = (short) mask;
        } else if (tab == 1) {
            mask = listFlags & 0x1011;
            listFlags = (short) mask;
        } else if (tab == 2) {
            mask = listFlags & 0x1101;
            listFlags = (short) mask;
        } else if (tab == 3) {
            mask = listFlags & 0x1110;
            listFlags = (short) mask;
        }
        // The rows are rebuilt for selectedIndex, which may differ from the tab this reply was
        // for.
        rebuildAchieveList();
    }

    public static void onAchieveContent(String name) {
        // Reply layout: result, id, tab from 1, and on success a state byte, progress, goal,
        // description, condition, one long that is skipped, title and reward.
        byte result = BaseIO.readByte(name);
        long id = BaseIO.readLong(name);
        byte tab = (byte) (BaseIO.readByte(name) - 1);
        // Only the own tables are updated, and only when the tab is loaded; otherwise the failure
        // message is shown and the rest of the reply is not read.
        if (result == 0 && tab >= 0 && ownIds != null && tab < ownIds.length && ownIds[tab] != null) {
            byte achieveState = BaseIO.readByte(name);
            long progress = BaseIO.readLong(name);
            long goal = BaseIO.readLong(name);
            String desc = BaseIO.readUTF(name);
            String condition = BaseIO.readUTF(name);
            BaseIO.readLong(name);
            String title = BaseIO.readUTF(name);
            String reward = BaseIO.readUTF(name);
            int i = 0;
            while (true) {
                long[][] ids = ownIds;
                if (i >= ids[tab].length) {
                    break;
                }
                // Each own row with this id gets the new details; negative ids never match.
                if (ids[tab][i] >= 0L && ids[tab][i] == id) {
                    ownStates[tab][i] = achieveState;
                    ownProgress[tab][i] = progress;
                    ownGoals[tab][i] = goal;
                    ownDescs[tab][i] = desc;
                    ownConditions[tab][i] = condition;
                    ownRewards[tab][i] = reward;
                    ownTitles[tab][i] = title;
                }
                i++;
            }
            DrawUtil.waiting = false;
            state = 2;
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
            PanelLayout.relayout();
            byte[][] states = ownStates;
            byte[] row = states[tab];
            int sub = subIndex;
            String text;
            byte stateValue;
            // The layout follows the state byte of the selected row. 0 gives mode 0 with
            // description, condition and progress, 2 gives mode 1 with title and reward, and 3
            // gives mode 1 with the title only. Any other value returns without opening the popup.
            if (row[sub] == 0) {
                text = LayoutHelper.finishWithLong(new StringBuilder().append(ownDescs[tab][subIndex]).append("\n(")
                        .append(ownConditions[tab][subIndex]).append(")\n(").append(ownProgress[tab][subIndex])
                        .append("/"), ownGoals[tab][subIndex], ")");
                detailMode = 0;
                stateValue = ownStates[selectedIndex][subIndex];
            } else if (states[tab][sub] == 2) {
                detailMode = 1;
                StringBuilder builder = new StringBuilder();
                builder.append(ownDescs[tab][subIndex]);
                builder.append("\n(");
                builder.append(ownConditions[tab][subIndex]);
                builder.append(")\n(");
                builder.append(ownProgress[tab][subIndex]);
                builder.append("/");
                builder.append(ownGoals[tab][subIndex]);
                LayoutHelper.appendLocalized(builder, ")", 1780, "di_\u6807\u9898\u79f0\u53f7", null, ":");
                builder.append(ownTitles[tab][subIndex]);
                LayoutHelper.appendLocalizedLine(builder, "\n", 2035, "di_\u6807\u9898\u5956\u52b1", null);
                text = builder.append(ownRewards[tab][subIndex]).toString();
                stateValue = ownStates[selectedIndex][subIndex];
            } else {
                if (states[tab][sub] != 3) {
                    return;
                }
                detailMode = 1;
                StringBuilder builder = new StringBuilder();
                builder.append(ownDescs[tab][subIndex]);
                builder.append("\n(");
                builder.append(ownConditions[tab][subIndex]);
                builder.append(")\n(");
                builder.append(ownProgress[tab][subIndex]);
                builder.append("/");
                builder.append(ownGoals[tab][subIndex]);
                LayoutHelper.appendLocalized(builder, ")", 1780, "di_\u6807\u9898\u79f0\u53f7", null, ":");
                text = builder.append(ownTitles[tab][subIndex]).toString();
                stateValue = ownStates[selectedIndex][subIndex];
            }
            // The selected row's state byte becomes rewardMode, so only state 2 shows the reward
            // line and the MineCall button.
            openDetail(text, stateValue);
            return;
        }
        DrawUtil.showMessage(LocalizedText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
    }

    public static void onGoldActivateResult(String name) {
        DrawUtil.waiting = false;
        byte result = BaseIO.readByte(name);
        // The server's message is shown whatever the result.
        DrawUtil.showMessage(BaseIO.readUTF(name));
        // Success after cool-all reloads the title list. Success for a single title goes on to
        // activate it, using the row button still selected in the cool menu. A failure returns to
        // the cool-down list.
        if (result == 0) {
            int action = goldAction;
            if (action == 1) {
                state = 0;
                openTitleList();
            } else if (action == 0) {
                DrawUtil.showWaiting(LocalizedText.getText(2052, "re_\u63d0\u793a\u79f0\u53f7\u6fc0\u6d3b\u4e2d",
                        new String[][]{{"\u79f0\u53f7\u540d", coolTitleNames[MenuStore.selected(coolComKey)]}}));
                requestActivation(coolTitleIds[MenuStore.selected(coolComKey)]);
            }
        } else {
            state = 3;
        }
    }

    public static void open(int kind) {
        pageKind = kind;
        screenHeight = BaseUtil.getScreenH();
        // Kind 0 opens the achievement list. Clearing the viewed side's names and ids makes each
        // tab ask for fresh data when it is first selected.
        if (kind == 0) {
            state = 1;
            if (pageType == 1) {
                otherNames = null;
                otherIds = null;
            } else {
                ownNames = null;
                ownIds = null;
            }
            short[][] tabIcons = {{10504, 10504}, {10505, 10505}, {10506, 10506}, {10507, 10507}};
            short[] panel = PanelLayout.panelBounds();
            listRect = panel;
            short[] box = new short[4];
            // The row area is inset 25 pixels on the left and 50 in width, and starts below the
            // title height from GameUi.
            box[0] = (short) (panel[0] + 25);
            short top = panel[1];
            int titleH = valneRen.game.GameUi.titleHeight;
            box[1] = (short) (top + titleH);
            short[] rect = listRect;
            box[2] = (short) (rect[2] - 50);
            box[3] = (short) LayoutHelper.listHeight(40, 25, rect[3] - titleH);
            listRectBox = box;
            TabPanel.reset(labelKey);
            String tabs = labelKey;
            short[] tabRect = new short[4];
            short[] box2 = listRectBox;
            tabRect[0] = box2[0];
            // Tab bounds reach 5 pixels above and below the row area.
            tabRect[1] = (short) (box2[1] - 5);
            tabRect[2] = box2[2];
            tabRect[3] = (short) (box2[3] + 5);
            TabPanel.setBounds(tabs, tabRect);
            for (int i = 0; i < 4; i++) {
                TabPanel.addTab(labelKey, tabIcons[i], "", false, (byte) 43);
            }
            int backWidth = DrawUtil.buttonWidth(40);
            int backHeight = DrawUtil.buttonHeight(40);
            short[] back = new short[4];
            short[] rect2 = listRect;
            // The return button sits 25 pixels in from the panel's right edge, near its bottom, as
            // placed by LayoutHelper.edgeOffset.
            back[0] = (short) (rect2[0] + rect2[2] - 25 - DrawUtil.buttonWidth(40));
            short[] rect3 = listRect;
            back[1] = (short) LayoutHelper.edgeOffset(rect3[1], rect3[3], -15, backHeight);
            back[2] = (short) backWidth;
            short buttonHeight = back[3] = (short) backHeight;
            returnButtonRect = back;
            short[] hide = new short[4];
            short[] box3 = listRectBox;
            // The hide button sits under the row area at its left, narrowGap wide and as tall as
            // the return button.
            hide[0] = (short) (box3[0] + 5);
            hide[1] = (short) (box3[1] + box3[3] + 3);
            hide[2] = (short) narrowGap;
            hide[3] = buttonHeight;
            hideButtonRect = hide;
            int listTop = box3[1] + PanelLayout.tabHeight + 5;
            ScrollList.remove(listKey);
            short[] listBounds = new short[4];
            short[] box4 = listRectBox;
            listBounds[0] = (short) (box4[0] + 10);
            listBounds[1] = (short) listTop;
            listBounds[2] = (short) (box4[2] - 40);
            listBounds[3] = (short) LayoutHelper.alignEnd(box4[1], box4[3], listTop, -10);
            ScrollList.create(listKey, listBounds);
            // A tab of -1 makes the first input frame see a change to the TabPanel's tab, which
            // requests that tab's list.
            selectedIndex = -1;
            selectMode = 0;
            // On the own page with new achievements, the starting tab comes from the first entry's
            // color byte, 1 to 4 giving tabs 0 to 3 and anything else tab 0.
            if (pageType == 0 && newAchieveColors != null) {
                for (int i = 0; i < newAchieveCount; i++) {
                    byte[] types = newAchieveColors;
                    if (types[0] != types[i]) {
                        break;
                    }
                    if (types[0] > types[i]) {
                        types[0] = types[i];
                    }
                }
                String tabKey = labelKey;
                byte[] types = newAchieveColors;
                TabPanel.selectTab(tabKey, types[0] > 0 && types[0] <= 4 ? types[0] - 1 : 0);
            } else {
                TabPanel.selectTab(labelKey, 0);
            }
            TipPanel.refresh();
            TipPanel.refresh();
        } else if (kind == 1) {
            state = 0;
            openTitleList();
        }
        PanelLayout.setBusy(false);
        TipPanel.refresh();
    }

    public static void onHiddenChanged(String name) {
        DrawUtil.waiting = false;
        byte result = BaseIO.readByte(name);
        String text = BaseIO.readUTF(name);
        boolean hiddenValue = BaseIO.readBoolean(name);
        // For this reply 1 means success, while the activation replies use 0.
        if (result == 1) {
            hidden = hiddenValue;
        } else {
            valneRen.game.TipDialog.showMessage(text);
        }
    }

    /**
     * Returns the color byte of the title with this id on the viewed side, or -1 when there is no
     * list or no match, or the byte is outside the palette's 1 to 4.
     */
    public static long titleColorOf(long titleId) {
        // The search is linear and stops at the first matching id. With ids {7, 9} and colors {3,
        // 0}, id 7 gives 3 (palette entry 2), and id 9 gives -1 because 0 is outside 1 to 4.
        int type = pageType;
        int index = 0;
        byte color;
        if (type == 1) {
            if (otherTitleIds == null) {
                return -1L;
            }
            while (true) {
                long[] ids = otherTitleIds;
                if (index >= ids.length) {
                    index = -1;
                    break;
                }
                if (titleId == ids[index]) {
                    break;
                }
                index++;
            }
            if (index == -1) {
                return -1L;
            }
            color = otherTitleColors[index];
        } else {
            if (ownTitleIds == null) {
                return -1L;
            }
            while (true) {
                long[] ids = ownTitleIds;
                if (index >= ids.length) {
                    index = -1;
                    break;
                }
                if (titleId == ids[index]) {
                    break;
                }
                index++;
            }
            if (index == -1) {
                return -1L;
            }
            color = ownTitleColors[index];
        }
        return color > 0 && color <= 4 ? color : -1L;
    }

    public static long coolSecondsLeft(int index) {
        // Milliseconds left are divided by 1000 and floored at 0: 90500 left gives 90, and a
        // passed end gives 0.
        long seconds = (coolEndTimes[index] - PageMain.getCurTime()) / 1000L;
        return seconds < 0L ? 0L : seconds;
    }

    public static void requestAchieveList(byte listType, long playerId, String playerName) {
        // Request layout: list type byte, then flag 0 with the id and an empty name when no name
        // is given, or flag 1 with the id and the name, sent with code 4480.
        BaseIO.openDos("reqAchievementList");
        BaseIO.writeByte("reqAchievementList", listType);
        if (playerName == null) {
            BaseIO.writeByte("reqAchievementList", (byte) 0);
            BaseIO.writeLong("reqAchievementList", playerId);
            BaseIO.writeUTF("reqAchievementList", "");
        } else {
            BaseIO.writeByte("reqAchievementList", (byte) 1);
            BaseIO.writeLong("reqAchievementList", playerId);
            BaseIO.writeUTF("reqAchievementList", playerName);
        }
        LayoutHelper.sendDos("reqAchievementList", "reqAchievementList", (short) 4480);
    }

    public static void requestAchieveContent(byte listType, long achieveId, short index) {
        // Writes the list type, achievement id and row index, turns the buffer into bytes, closes
        // it, and sends the bytes with code 4484 through PacketBuffer.
        BaseIO.openDos("reqAchievementCont");
        BaseIO.writeByte("reqAchievementCont", listType);
        BaseIO.writeLong("reqAchievementCont", achieveId);
        BaseIO.writeShort("reqAchievementCont", index);
        byte[] data = BaseIO.dos2DataArray("reqAchievementCont");
        BaseIO.closeDos("reqAchievementCont");
        PacketBuffer.send((short) 4484, data);
    }

    public static void requestTitleList(long playerId, String playerName) {
        // Same player fields as requestAchieveList, with no list type, sent with code 4486.
        BaseIO.openDos("reqNicknameList");
        if (playerName == null) {
            BaseIO.writeByte("reqNicknameList", (byte) 0);
            BaseIO.writeLong("reqNicknameList", playerId);
            BaseIO.writeUTF("reqNicknameList", "");
        } else {
            BaseIO.writeByte("reqNicknameList", (byte) 1);
            BaseIO.writeLong("reqNicknameList", playerId);
            BaseIO.writeUTF("reqNicknameList", playerName);
        }
        LayoutHelper.sendDos("reqNicknameList", "reqNicknameList", (short) 4486);
    }

    public static void readNewAchieves(String name) {
        // Reads the same entry layout as readNewAchievesWithIcons, without the icon short, and
        // does not touch the icon, read or shared arrays.
        byte count = BaseIO.readByte(name);
        newAchieveCount = count;
        if (count > 0) {
            hasNewAchieve = true;
            newAchieveIds = new long[count];
            newAchieveTypes = new byte[count];
            newAchieveTexts = new String[count];
            for (int i = 0; i < count; i++) {
                newAchieveIds[i] = BaseIO.readLong(name);
                newAchieveTypes[i] = BaseIO.readByte(name);
                newAchieveTexts[i] = BaseIO.readUTF(name);
            }
        }
    }

    public static void openDetail(String text, int mode) {
        // The mode is the state byte of the shown achievement, or 0 for a title; only 2 enables
        // the reward button.
        rewardMode = mode;
        contentTop = fontHeight + 5;
        String[] keys = {"RecieveName", "MineCall", "RescieveReturn", "relive"};
        String[] labels = {"\u9886\u53d6\u5956\u52b1", "\u79f0\u53f7", "\u8fd4\u56de", "\u6fc0\u6d3b"};
        short[] icons = {2545, 2639, 2547, 3553};
        MenuStore.reset(receiveReturnKey, true);
        MenuStore.reset(receiveKey, true);
        ButtonList.clear(panelKey);
        // Button sets by detailMode: 1 defines RecieveName and MineCall, 2 defines relive, and 3
        // defines RecieveName. The return button RescieveReturn is defined for every mode.
        int detail = detailMode;
        String key;
        short icon;
        short pressedIcon;
        String label;
        int width;
        if (detail == 1) {
            ButtonList.defineButton(keys[0], 8, icons[0], icons[0], labels[0], wideGap);
            key = keys[1];
            icon = icons[1];
            pressedIcon = icons[1];
            label = labels[1];
            width = narrowGap;
            ButtonList.defineButton(key, 8, icon, pressedIcon, label, width);
        } else if (detail == 2) {
            key = keys[3];
            icon = icons[3];
            pressedIcon = icons[3];
            label = labels[3];
            width = narrowGap;
            ButtonList.defineButton(key, 8, icon, pressedIcon, label, width);
        } else if (detail == 3) {
            key = keys[0];
            icon = icons[0];
            pressedIcon = icons[0];
            label = labels[0];
            width = wideGap;
            ButtonList.defineButton(key, 8, icon, pressedIcon, label, width);
        }
        ButtonList.defineButton(keys[2], 8, icons[2], icons[2], labels[2], wideGap);
        if (MenuStore.placedCount(receiveKey) == 0) {
            int headerTop = DrawUtil.popupY + 10;
            int boxY = BaseRes.getResHeight(2933, 0) + headerTop + contentTop + 10;
            int boxW = screenWidth - 10 - DrawUtil.popupX * 2;
            // Only mode 1 places receive buttons, on the second and fourth lines below the text,
            // where draw puts the title and reward lines. handleInput moves them with the scroll
            // afterwards.
            if (detailMode == 1) {
                String desc = ownDescs[selectedIndex][subIndex];
                int wrapW = boxW - 15;
                int descH = DrawUtil.textHeight(desc, wrapW);
                if (boxW - BasePaint.getStringWidth(LayoutHelper.startBuilder("\n(")
                        .append(ownConditions[selectedIndex][subIndex]).append(")").toString()) <= 0) {
                    descH = DrawUtil.textHeight(LayoutHelper.startBuilder("(")
                            .append(ownConditions[selectedIndex][subIndex]).append(")").toString(), wrapW) + descH - fontHeight;
                }
                // A reward of exactly "<br/>" is stored as empty, so it counts as no reward here
                // and in draw and handleInput.
                if (ownRewards[selectedIndex][subIndex].equals("<br/>")) {
                    ownRewards[selectedIndex][subIndex] = "";
                }
                if (!ownTitles[selectedIndex][subIndex].equals("")) {
                    String menu = receiveKey;
                    String buttonKey = keys[0];
                    short buttonX = (short) LayoutHelper.rightAlignX(DrawUtil.popupX + DrawUtil.popupWidth, wideGap, -5, -12);
                    int lh = fontHeight;
                    int lineY = LayoutHelper.lineY(lh, 2, boxY + 5, descH);
                    MenuStore.place(menu, buttonKey, buttonX, (short) LayoutHelper.centerIn(lh, itemPadding, 2, lineY));
                }
                if (!ownRewards[selectedIndex][subIndex].equals("") && mode == 2) {
                    String menu = receiveKey;
                    String buttonKey = keys[1];
                    int right = DrawUtil.popupX + DrawUtil.popupWidth;
                    int gap = narrowGap;
                    short buttonX = (short) (right - gap - 5 - gap / 2);
                    boxY += 5;
                    int lh = fontHeight;
                    int lineY = LayoutHelper.lineY(lh, 4, boxY, descH);
                    MenuStore.place(menu, buttonKey, buttonX, (short) LayoutHelper.centerIn(lh, itemPadding, 2, lineY));
                }
            }
        }
        // In mode 2 relive is placed first, making it index 0 of the return menu and return index
        // 1; other modes have only return.
        if (MenuStore.placedCount(receiveReturnKey) == 0) {
            if (detailMode == 2) {
                MenuStore.place(receiveReturnKey, keys[3], (short) (DrawUtil.popupX + 5),
                        (short) (DrawUtil.popupY + DrawUtil.popupHeight - 4 - itemPadding));
            }
            MenuStore.place(receiveReturnKey, keys[2], (short) (DrawUtil.popupX + DrawUtil.popupWidth - wideGap - 5),
                    (short) (DrawUtil.popupY + DrawUtil.popupHeight - 4 - itemPadding));
        }
        int headerTop = DrawUtil.popupY + 10;
        int boxY = BaseRes.getResHeight(2933, 0) + headerTop + contentTop;
        int boxH = DrawUtil.popupY + DrawUtil.popupHeight - 2 - itemPadding - 20 - boxY;
        message = text;
        short[] rect = {(short) (DrawUtil.popupX + 5), (short) (boxY + 5),
                (short) (BaseUtil.getScreenW() - 10 - DrawUtil.popupX * 2), (short) boxH};
        // The text panel fills the box under the title strip, and its content height is the
        // message wrapped at the panel width minus 10, so a taller message scrolls.
        ButtonList.create(panelKey, rect);
        int textH = DrawUtil.textHeight(text, rect[2] - 10);
        ButtonList.setContentSize(panelKey, rect[2], textH);
        int detail2 = detailMode;
        // Mode 1 starts on the last receive button when a title or allowed reward exists,
        // otherwise on the return menu. Mode 2 starts on relive and other modes on return.
        if (detail2 == 1) {
            detailFocus = 1;
            if (!ownTitles[selectedIndex][subIndex].equals("")
                    || !ownRewards[selectedIndex][subIndex].equals("") && rewardMode == 2) {
                String menu = receiveKey;
                MenuStore.select(menu, MenuStore.buttonCount(menu) - 1);
            } else {
                detailFocus = 2;
            }
        } else {
            String menu;
            int index;
            if (detail2 == 2) {
                menu = receiveReturnKey;
                index = 0;
            } else {
                menu = receiveReturnKey;
                index = MenuStore.buttonCount(menu) - 1;
            }
            MenuStore.select(menu, index);
            detailFocus = 2;
        }
        needsDraw = true;
    }

    public static void requestGoldActivation(long[] titleIds) {
        BaseIO.openDos("reqActivationUseGold");
        // The count is written as a byte, which keeps only the low 8 bits of the length.
        BaseIO.writeByte("reqActivationUseGold", (byte) titleIds.length);
        for (int i = 0; i < titleIds.length; i++) {
            BaseIO.writeLong("reqActivationUseGold", titleIds[i]);
        }
        LayoutHelper.sendDos("reqActivationUseGold", "reqActivationUseGold", (short) 4490);
    }

    public static void requestActivation(long titleId) {
        // Sends the title id with code 4488; an id of -1 asks for cancellation.
        LayoutHelper.sendLongDos("activationNickname", "activationNickname", titleId, "activationNickname",
                "activationNickname", (short) 4488);
    }

    public static void rebuildAchieveList() {
        // Rows are 40 pixels high, and their number is the row count of the selected tab on the
        // viewed side.
        itemHeightPx = 40;
        ScrollList.clear(listKey);
        int length;
        if (pageType == 1) {
            long[][] ids = otherIds;
            if (ids != null) {
                int tab = selectedIndex;
                if (ids[tab] != null) {
                    length = ids[tab].length;
                } else {
                    length = 0;
                }
            } else {
                length = 0;
            }
        } else {
            long[][] ids = ownIds;
            if (ids != null) {
                int tab = selectedIndex;
                if (ids[tab] != null) {
                    length = ids[tab].length;
                } else {
                    length = 0;
                }
            } else {
                length = 0;
            }
        }
        for (int i = 0; i < length; i++) {
            ScrollList.addRow(listKey, itemHeightPx);
        }
        // With rows, focus and selection go to the first row. Without rows, focus goes to the hide
        // button on the own page, or to the return button on a viewed page.
        if (length > 0) {
            selectMode = 0;
            ScrollList.select(listKey, 0);
        } else {
            selectMode = pageType == 1 ? 5 : 4;
        }
    }

    public static void rebuildTitleList() {
        ScrollList.remove(minetitleKey);
        // Rows are two lines high but at least 40 pixels: 18-pixel text gives 36, raised to 40,
        // and 24-pixel text gives 48.
        int rowH = fontHeight * 2;
        if (rowH < 40) {
            rowH = 40;
        }
        int length;
        if (pageType == 1) {
            String[] names = otherTitleNames;
            if (names != null) {
                needsRefresh = false;
                length = names.length;
            } else {
                length = 0;
            }
        } else if (ownTitleNames != null) {
            needsRefresh = false;
            MenuStore.reset(cancelKey, true);
            // The cancel button is offered only while a current title id is set; this places it
            // once, fontHeight * 2 + topOffset + 11 - itemPadding from the top.
            if (ownCurrentTitleId != -1L) {
                cancelVisible = true;
                ButtonList.defineButton("cancle_relive", 8, 3558, 3558, "\u53d6\u6d88\u6fc0\u6d3b", narrowGap);
                if (MenuStore.placedCount(cancelKey) == 0) {
                    String menu = cancelKey;
                    short[] panel = PanelLayout.panelRect;
                    int buttonX = panel[0] + panel[2] - DrawUtil.buttonWidth(8);
                    int top = DrawUtil.topOffset;
                    MenuStore.place(menu, "cancle_relive", buttonX, fontHeight * 2 + top + 8 + 5 + 5 - 5 - 2 - itemPadding);
                }
            }
            length = ownTitleNames.length;
        } else {
            length = 0;
        }
        short[] rect = new short[4];
        short[] panel = PanelLayout.panelRect;
        rect[0] = (short) (panel[0] + 5);
        rect[1] = (short) LayoutHelper.addScaled(2, panel[4], 10);
        short[] panel2 = PanelLayout.panelRect;
        rect[2] = (short) (panel2[2] - 30);
        rect[3] = (short) (panel2[5] - BasePaint.getFontHeight() * 2 - 15);
        // Rows are added only when ScrollList.create returns 0. Focus and selection then go to the
        // first row even for an empty list.
        if (ScrollList.create(minetitleKey, rect) == 0) {
            for (int i = 0; i < length; i++) {
                ScrollList.addRow(minetitleKey, rowH);
            }
        }
        listFocus = 0;
        ScrollList.select(minetitleKey, 0);
    }

    public static void onTitleList(String name) {
        // Reply layout: own flag, total, current id, current title, count, then per title an id, a
        // color byte, a name, a time, a description, a reward, an active flag, a long value and a
        // kind byte.
        boolean own = BaseIO.readBoolean(name);
        short total = BaseIO.readShort(name);
        long currentId = BaseIO.readLong(name);
        String currentTitle = BaseIO.readUTF(name);
        short count = BaseIO.readShort(name);
        if (count < 0) {
            return;
        }
        long[] ids = new long[count];
        String[] names = new String[count];
        byte[] titleColors = new byte[count];
        String[] times = new String[count];
        String[] descs = new String[count];
        String[] rewards = new String[count];
        long[] values = new long[count];
        boolean[] active = new boolean[count];
        boolean[] usable = new boolean[count];
        byte[] kinds = new byte[count];
        for (int i = 0; i < count; i++) {
            ids[i] = BaseIO.readLong(name);
            titleColors[i] = BaseIO.readByte(name);
            names[i] = BaseIO.readUTF(name);
            times[i] = BaseIO.readUTF(name);
            descs[i] = BaseIO.readUTF(name);
            rewards[i] = BaseIO.readUTF(name);
            active[i] = BaseIO.readBoolean(name);
            values[i] = BaseIO.readLong(name);
            if (currentId == ids[i]) {
                long value = values[i];
            }
            // A kind byte of 1 marks the title as not usable; the kinds, values and usable flags
            // are not kept after this method.
            if ((kinds[i] = BaseIO.readByte(name)) == 1) {
                usable[i] = false;
            } else {
                usable[i] = true;
            }
        }
        // The viewed side keeps no descriptions or rewards, which is why only the own page opens
        // title details.
        if (own) {
            ownTitleTotal = total;
            ownCurrentTitleId = currentId;
            ownCurrentTitle = currentTitle;
            ownTitleIds = ids;
            ownTitleNames = names;
            ownTitleColors = titleColors;
            ownTitleTimes = times;
            ownTitleDescs = descs;
            ownTitleRewards = rewards;
            ownTitleActive = active;
        } else {
            otherTitleTotal = total;
            otherCurrentTitleId = currentId;
            otherCurrentTitle = currentTitle;
            otherTitleIds = ids;
            otherTitleNames = names;
            otherTitleColors = titleColors;
            otherTitleTimes = times;
            otherTitleActive = active;
        }
        titleFlags &= 0x111;
        rebuildTitleList();
    }

    public static void openTitleList() {
        // The cancel button is not defined here; rebuildTitleList adds it once the reply shows a
        // current title.
        cancelVisible = false;
        String[] keys = {"mainlist_return", "cancle_relive", "CallDrenation"};
        short[] panel = PanelLayout.panelRect;
        short panelWidth = panel[2];
        short panelHeight = panel[5];
        int returnWidth = DrawUtil.buttonWidth(40);
        int ruleWidth = DrawUtil.buttonWidth(41);
        int buttonHeight = DrawUtil.buttonHeight(40);
        MenuStore.reset(minetitleKey, true);
        MenuStore.reset(cancelKey, true);
        if (cancelVisible) {
            MenuStore.reset(cancelKey, true);
            ButtonList.defineButton(keys[1], 8, 3558, 3558, "\u53d6\u6d88\u6fc0\u6d3b", ruleWidth);
        }
        ButtonList.defineButton(keys[2], 41, 3670, 3670, "\u79f0\u53f7\u89c4\u5219", ruleWidth);
        ButtonList.defineButton(keys[0], 40, 2547, 2547, "", returnWidth);
        // The rule button is placed first and return second, making them indexes 0 and 1 of the
        // menu that handleInput reads.
        if (MenuStore.placedCount(minetitleKey) == 0) {
            String menu = minetitleKey;
            String ruleKey = keys[2];
            short[] panel2 = PanelLayout.panelRect;
            short left = panel2[0];
            LayoutHelper.placeBottomButton(panel2[1], panel2[3], -15, buttonHeight, menu, ruleKey, left);
            String menu2 = minetitleKey;
            String returnKey = keys[0];
            short[] panel3 = PanelLayout.panelRect;
            int right = panel3[0] + panel3[2] - returnWidth;
            LayoutHelper.placeBottomButton(panel3[1], panel3[3], -15, buttonHeight, menu2, returnKey, right);
        }
        if (MenuStore.placedCount(cancelKey) == 0 && cancelVisible) {
            String menu = cancelKey;
            String cancelButton = keys[1];
            short[] panel2 = PanelLayout.panelRect;
            int right = panel2[0] + panel2[2] - returnWidth;
            LayoutHelper.placeBottomButton(panel2[1], panel2[3], -15, buttonHeight, menu, cancelButton, right);
        }
        // Clearing the names makes draw show the requesting text and lets handleInput rebuild the
        // list when the reply arrives, with needsRefresh set just below.
        if (pageType == 1) {
            otherTitleNames = null;
            otherTitleTimes = null;
            requestTitleList(TopListPlaceholder.viewedId, TopListPlaceholder.viewedName);
        } else {
            ownTitleNames = null;
            ownTitleTimes = null;
            requestTitleList(-100L, null);
            needsDraw = true;
        }
        needsRefresh = true;
    }

    public static void readAchieveList(String name) {
        // Same handler as onAchieveList under a second name.
        onAchieveList(name);
    }

    public static void paint() {
        // Same entry point as draw.
        draw();
    }

    public static void setPage(int kind) {
        // Same entry point as open.
        open(kind);
    }
}
