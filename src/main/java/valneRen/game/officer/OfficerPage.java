/*
 * Holds the state and draws the officer page: officers, their salary and level, and several
 * sub-screens. Rects are short arrays of x, y, width and height, and some carry a frame type at
 * index 4. initLayout must run before refreshPage, because refreshPage reads the rects it builds.
 * initLayout sets contentRect and bodyRect first, then calls layoutPanels and initMemberLayout,
 * which place their blocks inside bodyRect. readOfficers fills a set of parallel arrays, one slot
 * per officer. openDetail copies one slot of those arrays into the single officer fields, and
 * closeMenu copies the ids for the salary screen. The remaining methods build the touch rects of
 * the tab, panel, slot and salary screens and of the hint popup.
 */
package valneRen.game.officer;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;
import valneRen.gameHD.TipPanel;

public class OfficerPage {
    public static int spareA;
    public static int detailMode;
    /**
     * Detail-screen rects: openDetail builds the panel and back rects and sets the row, column and
     * scroll rects to null.
     */
    public static short[] detailPanelRect;
    public static short[] detailBackRect;
    public static short[][] detailRowRects;
    public static short[][] detailColumnRects;
    public static short[] detailScrollRect;
    public static int spareH;
    /**
     * The officer chosen by openDetail, copied from the same index of the parallel officer arrays.
     */
    public static long officerId;
    public static short officerLevel;
    public static String officerName;
    public static int officerTitle;
    public static short officerBelong;
    public static int officerNumber;
    /**
     * openDetail fills these with fresh copies of the chosen officer's lists, so changing them
     * leaves inciteIdLists and inciteTagLists as they are.
     */
    public static short[] inciteIds;
    public static short[] inciteTags;
    /**
     * Popup content and geometry set by showPopup; hintRight holds the popup height, which is
     * never below 130.
     */
    public static String hintText;
    public static String statusText;
    public static int statusColor;
    public static int hintWidth;
    public static int hintRight;
    public static int hintX;
    public static int hintY;
    public static int spareX;
    /**
     * panelRect and tabRect are built by initTabLayout. Each has five values, the last being the
     * frame type 40 or 41.
     */
    public static short[] panelRect;
    public static short[] tabRect;
    public static int spareInt;
    public static short[] listRect;
    public static short[] contentRect;
    /**
     * One check state per salary row, all set to 0 by initTabLayout, sized by TaskData.getCount().
     */
    public static short[] checkStates;
    public static short[] bodyRect;
    public static short[] saveRect;
    public static short[] commandRect;
    public static int scrollOffset;
    public static short[] buttonRect;
    public static int spareE;
    public static short[] confirmRect;
    public static int spareF;
    public static short[] cancelRect;
    /**
     * The TaskData.startKeys array as it stood when initTabLayout ran.
     */
    public static long[] taskKeys;
    /**
     * Highlighted bottom option in refreshPage: 1 lights both buttonRect and confirmRect, 2 the
     * cancel option and 3 the command option.
     */
    public static int selectedTab;
    public static boolean layoutDirty;
    /**
     * Starts at 11; each refreshPage call sets it to 7.
     */
    public static int displayMode = 11;
    /**
     * Parallel arrays filled by readOfficers; index i of every array describes the same officer.
     */
    public static long[] officerIds;
    public static int hoverIndex;
    public static String[] officerNames;
    /**
     * Salary unit appended after each row's salary figure; it is empty until initLayout loads the
     * localized text.
     */
    public static String bonusLabel = "";
    public static int[] officerNumbers;
    public static short[] memberListRect;
    public static short[] officerLevels;
    public static short[] scrollRect;
    public static int[] officerTitles;
    public static short[] rowRect;
    public static short[][] inciteIdLists;
    public static short[] rowRect2;
    public static short[] officerBelongs;
    public static int spareP;
    public static short[][] inciteTagLists;
    public static short[] frameRect;
    public static short[] officerFlags;
    // Text caches of the officer pages, dropped with the rest of the player data on logout.
    public static String textI0;
    public static String textJ0;
    public static String textK0;
    public static String textL0;
    public static String textM0;
    public static String textN0;
    public static String textO0;
    public static String textP0;
    public static String textQ0;
    public static short[] titleRect;
    public static short[] infoRect;
    /**
     * End time in whole seconds. layoutPanels sets it to 0 unless it lies in the future, and
     * refreshPage draws the remaining time while it is positive and not yet reached.
     */
    public static int countdownEnd;
    public static boolean canAppoint;
    public static int spareV;
    public static short spareW;
    public static short[] memberRect;
    public static short[] rankRect;
    /**
     * refreshPage draws a second frame on row i when -100 - selectedIndex == i, so row 2 is marked
     * by -102. The 0 set by initMemberLayout marks no row.
     */
    public static int selectedIndex;

    // Screen state of the officer page as the role page (RoleMainPanel) drives and draws it: 1 main,
    // 2 message over the main screen, 3 appoint, 4 detail, 5 slots, 6 slot post, 7 officer detail,
    // 8 salary, 10 and 11 loading; the rects are the touch areas.
    public static int state;
    public static int pendingMode;
    public static int nextMode;
    public static int menuStep;
    public static int uiPhase;
    public static int choiceMode;
    public static int commandMode;
    public static int viewMode;
    public static int frameStyle;
    /**
     * -1 means no press; clearSelection resets both.
     */
    public static int pressedIndex = -1;
    public static int pressedCommand = -1;
    public static int selectedRow;
    public static int selectedReward;
    public static int rewardMode;
    public static byte sendMode;
    public static long timerStart;
    /**
     * -1 until selectSlot stores the id of the officer whose dialog it opens.
     */
    public static long detailOfficerId = -1L;
    public static boolean closeHighlight;
    public static String pendingTip;
    public static String title;
    public static String nameLabel;
    public static String unitCode;
    public static String prefixText;
    public static int iconKey;
    public static short valueKey;
    public static short extraId;
    public static short[] buttonRect1;
    public static short[] buttonRect2;
    public static short[] buttonRect3;
    public static short[] buttonRect4;
    public static short[] calcBounds;
    public static short[] calcBounds2;
    public static short[] closeRect;
    public static short[] slotRect;
    public static short[] leftRect;
    public static short[] rightRect;
    public static short[] upRect;
    public static short[] downRect;
    public static short[] extraRect;
    public static short[] selectRect;
    public static short[] selectRectAlt;
    public static short[] leftBounds;
    public static short[] rightBounds;
    public static short[] titleBounds;
    public static short[] rowBoundsA;
    public static short[] rowBoundsB;
    public static short[] rowBoundsC;
    public static short[] rewardBounds;
    public static short[] rewardBounds2;
    public static short[] rewardPos;
    public static short[][] listRects;
    public static short[][] listRectsAlt;
    public static short[][] slotRects;
    public static short[][] slotRects2;
    public static short[] entryIds;
    public static short[] entryIdsAlt;
    public static short[] listIds;
    public static short[] listIds2;
    public static String[] rowLabels;
    public static int[] rowIcons;
    public static short[][] rowSubIds;
    public static short[][] rowExtraIds;
    public static short[] rowCostIds;
    public static short[] rowFlags;
    public static long[] rewardIds;
    public static short[] rewardFlags;
    /**
     * Officer id per slot, read by selectSlot with the slot number as index.
     */
    public static long[] slotOfficerIds;
    public static byte[] slotStates;
    // salary screen (state 8)
    public static short[] salaryBackRect;
    public static short[] salaryPayRect;
    public static short[] selectAllRect;
    /**
     * Copy of officerIds taken by closeMenu, with one salaryChecked entry per id (0 = unticked).
     */
    public static long[] salaryOfficerIds;
    public static short[] salaryChecked;
    public static boolean selectAll;
    public static int salaryPressed = -1;
    public static int salaryMenuMode;
    public static int salaryListResult;

    /**
     * Draws the main screen in four passes: the info block with level, post and salary, the
     * scrolling officer list with one command button per row, a footer with the payday note and
     * officer count, and four bottom options. The tip box is drawn last so it sits on top. It
     * reads contentRect, bodyRect, infoRect, memberListRect, memberRect and the button rects, so
     * the layout methods must have run first.
     */
    public static void refreshPage() {
        short[] screenRect = OfficerPage.contentRect;
        TipPanel.drawReturnButton(screenRect[0], screenRect[1], screenRect[2], screenRect[3], 12271);
        short[] body = OfficerPage.bodyRect;
        GameUi.drawClippedBar(body[0], body[1], body[2], body[3]);
        BasePaint.setColor(GameUi.palette[2]);
        displayMode = 7;
        short[] info = OfficerPage.infoRect;
        short commandX = info[0];
        short infoY = info[1];
        short infoWidth = info[2];
        short infoHeight = info[3];
        TipDialog.drawFrame(5, commandX, infoY, infoWidth, infoHeight);
        int currentTextColor = GameUi.palette[2];
        BasePaint.setColor(currentTextColor);
        MenuStore.drawMenu("officeBase_CommandName", true, true);
        int frameWidth = BaseRes.getResWidth(12341, 0);
        int frameHeight = BaseRes.getResHeight(12341, 0);
        int frameX = commandX + 20;
        int frameY = LayoutHelper.quotientSumSimple(infoHeight, frameHeight, 2, infoY);
        // The frame is drawn 2 pixels larger than image 12341 on every side, so the image sits
        // inside it with a 2-pixel border.
        TipDialog.drawFrame(4, frameX - 2, frameY - 2, frameWidth + 4, frameHeight + 4);
        BaseRes.drawPng(12341, frameX, frameY, 0);
        if (canAppoint) {
            // mark the appoint button
            int buttonX = MenuStore.getItemX("officeBase_CommandName", "officeDetart_appointBtn");
            int buttonY = MenuStore.getItemY("officeBase_CommandName", "officeDetart_appointBtn");
            int markWidth = BaseRes.getResWidth(10691, 0);
            int markHeight = BaseRes.getResHeight(10691, 0);
            // The mark is placed near the appoint button's top-right area: x is offset by the
            // type-8 item width minus half the mark width, and y sits half a mark height above the
            // button plus 3.
            BaseRes.drawPng(10691, TipDialog.getItemWidth(8) + buttonX - markWidth / 2 - 1, buttonY - markHeight / 2 + 3, 0);
        }
        // The three arrays are paired by index: buttons[i] sets the row position, strings[i] is
        // its label and strings2[i] is the value shown in the box.
        String[] buttons = {"officeDetart_levelUpBtn", "officeDetart_appointBtn", "officeDetart_checkLookBtn"};

        String s1On = LocalizedText.getText(223, "di_等级", null);
        String s2On = LocalizedText.getText(2889, "di_郎中", null);
        String s3On = LocalizedText.getText(2891, "di_六部俸禄", null);
        String s4On = LocalizedText.getText(2890, "di_未任命", null);

        String[] strings = new String[] { s1On, s2On, s3On };
        String s2IdOf = TaskData.getName(TaskData.getTime(SkillData.currentOffice));
        // An officer post with a null or empty name shows the "not appointed" text instead.
        String s2 = (s2IdOf != null && !s2IdOf.equals("")) ? s2IdOf : s4On;
        String[] strings2 = new String[] { LayoutHelper.concatIntString(TaskData.getValue(SkillData.currentOffice), LocalizedText.getText(1586, "di_级", null)), s2, LayoutHelper.appendIntFormatted(new StringBuilder(), TaskData.currentValue, 2892, "di_俸禄_株", null) };
        for (int i = 0; i < 3; i++) {
            String btnName = buttons[i];
            int bx = MenuStore.getItemX("officeBase_CommandName", btnName);
            int by = MenuStore.getItemY("officeBase_CommandName", btnName);
            // Centers a 25-pixel label band in the button height; a 45-high button gives (45 - 25)
            // / 2 = 10.
            int s1OffsetY = (ButtonList.getButtonHeight(btnName) - 25) / 2;
            int labelWidth = BasePaint.getStringWidth(strings[i]) + 5;
            int s1X = LayoutHelper.sumMinusDiff(bx, -10, -80, labelWidth);
            int s1Y = by + s1OffsetY;
            // Vertical inset that centers one line of text in the 25-high value box; with a
            // 19-pixel font it is (25 - 19) / 2 = 3.
            int h_f = (25 - GameUi.fontHeight) / 2;
            BasePaint.setColor(13408512);
            int labelY = s1OffsetY / 2 + s1Y;
            TipDialog.drawShadowText(strings[i], s1X, labelY, 13408512, 0, 0);
            int valueX = s1X + labelWidth;
            // The value box is always 80 wide and starts right after the label, whose measured
            // width is padded by 5.
            TipDialog.drawFrame(7, valueX, s1Y, 80, 25);
            BasePaint.setColor(currentTextColor);
            BasePaint.drawString(strings2[i], LayoutHelper.textWidthQuotientOffset(strings2[i], 80, 2, valueX), s1Y + h_f, 0);

            // Only the level row (index 0) carries the countdown.
            if (i == 0) {
                long currentTime = PageMain.getCurTime();
                int end = countdownEnd;
                if (end > 0) {
                    long seconds = currentTime / 1000L;
                    // countdownEnd is in seconds while getCurTime is in milliseconds, hence the
                    // division. At 1,000,500 ms (1000 s) with an end of 1060, the text shows 60
                    // seconds left; at or past 1060 nothing is drawn.
                    if (seconds - end < 0L) {
                        BasePaint.setColor(0xcccccc);
                        long over = countdownEnd - seconds;
                        int dv = TipDialog.getItemSpacing(6);
                        // Moves the timer 80 pixels right of the button x.
                        bx += 80;
                        TipDialog.drawTimeText(over, 6, bx, (GameUi.fontHeight - dv) / 2 + labelY);
                    }
                }
            }
        }

        int titleY = GameUi.fontHeight;
        short[] memberList = OfficerPage.memberListRect;
        short frameX1 = memberList[0];
        short frameY1 = memberList[1];
        short frameWidth1 = memberList[2];
        short frameHeight1 = memberList[3];
        TipDialog.drawFrame(5, frameX1, frameY1, frameWidth1, frameHeight1);
        int infoTextColor = GameUi.palette[2];

        // Row count of the list built by initMemberLayout; zero means no officers, and the
        // empty-list message is shown instead.
        int officePokeNum = ScrollList.getItemCount("OFFICER_ITEMLIST");
        int releaseNumber;
        if (officePokeNum == 0) {
            short[] member = OfficerPage.memberRect;
            TipDialog.drawFrame(5, member[0], member[1], member[2] + 15, member[3]);
            String emptyText = LocalizedText.getText(2943, "di_当前没有文官", null);
            short[] member1 = OfficerPage.memberRect;
            short textX = member1[0];
            TipDialog.drawShadowText(emptyText, LayoutHelper.textWidthQuotientOffset(emptyText, member1[2] + 15, 2, textX), OfficerPage.memberRect[1] + 100, 13421772, 0, 0);
            releaseNumber = 0;
        } else {
            short[] rect = ScrollList.getBounds("OFFICER_ITEMLIST");
            short itemX = rect[0];
            short itemY = rect[1];
            short itemWidth = rect[2];
            short itemHeight = rect[3];
            // If drawScrollBar returns true the rows keep itemWidth; otherwise they take the extra
            // 20 pixels beside the list as well.
            int rowWidth = (ScrollList.drawScrollBar("OFFICER_ITEMLIST", itemX + itemWidth, itemY + 5, itemHeight - 10) ? 0 : 20) + itemWidth;
            int[] originClip = BasePaint.getClip();
            // Clips drawing to the list so scrolled rows do not spill outside it; the clip saved
            // here is restored after the command menu is drawn.
            BasePaint.setClip(itemX, itemY, rowWidth, itemHeight);
            long[] taskIds = TaskData.startKeys;
            int taskNum;
            if (taskIds == null) {
                taskNum = 0;
            } else {
                taskNum = taskIds.length;
            }
            // Turns each item offset into a screen y by adding the list top and subtracting bounds
            // element 4.
            int listOffset = itemY - rect[4];
            releaseNumber = 0;

            // Bounded by both the row count and the key count, so a key array shorter than the
            // list never reads past its end.
            for (int i = 0; i < officePokeNum && i < taskNum; i++) {
                long taskId = taskIds[i];
                int s1Y = ScrollList.getItemOffset("OFFICER_ITEMLIST", i) + listOffset;
                TipDialog.drawFrame(5, itemX, s1Y, rowWidth, 60);
                if (-100 - selectedIndex == i) {
                    TipDialog.drawFrame(5, itemX, s1Y, rowWidth, 60);
                }
                short resId = TipDialog.getIconRes(TaskData.getTypeOf(taskId), 0);
                int s1Width1 = BaseRes.getResWidth(resId, 0);
                BaseRes.drawPng(resId, itemX + 5, (60 - BaseRes.getResHeight(resId, 0)) / 2 + s1Y, 0);
                String s1IdOf = TaskData.getName(taskId);
                short level = TaskData.getKind(taskId);
                short[] s1First = TaskData.getSubIds(taskId);
                short s1Second = TaskData.getFlags(taskId);
                int s1Third = TaskData.indexOfKey(taskId);
                // The ready flag is read only when the key is found; -1 otherwise, which is never
                // positive, so such a row gets no rebel tag.
                byte s1Fourth = (s1Third >= 0) ? TaskData.readyFlags[s1Third] : (byte) -1;
                int jobCount;
                if (s1First == null) {
                    jobCount = 0;
                } else {
                    jobCount = s1First.length;
                }
                String levelUnit = LocalizedText.getText(1586, "di_级", null);
                int sx = s1Width1 + itemX + 20;
                // Row text starts 8 pixels below the row's top edge.
                s1Y += 8;
                BasePaint.drawString(s1IdOf + "(" + (int) level + levelUnit + ")", sx, s1Y, 0);
                int sy = LayoutHelper.setColorSum(s1Y, GameUi.fontHeight, 5, 13408512);
                String string5 = LocalizedText.getText(1220, "di_职业", null);
                BasePaint.drawString(string5, sx, sy, 0);
                BasePaint.setColor(0x9932CD);
                int flags1 = BasePaint.getStringWidth(string5) + sx + 3;

                // Job names are separated by "|" in the normal text color. Each name takes its own
                // level color, and flags1 advances by the width of each piece drawn.
                for (int j = 0; j < jobCount; j++) {
                    if (j > 0) {
                        flags1 = LayoutHelper.setColorDrawTextWidth(infoTextColor, "|", flags1, sy, 0, "|", flags1);
                    }
                    String s2NameOf = SkillData.getSkillLabel(s1First[j]);
                    BasePaint.setColor(SkillData.getLevelColor(s1First[j]));
                    BasePaint.drawString(s2NameOf, flags1, sy, 0);
                    flags1 = BasePaint.getStringWidth(s2NameOf) + flags1;
                }

                // The loyalty, salary and status columns start 150 pixels apart.
                sx += 150;
                String oktrLoya = LocalizedText.getText(2965, "di_六部忠诚", null);
                BasePaint.setColor(13408512);
                BasePaint.drawString(oktrLoya, sx, sy, 0);
                BasePaint.setColor(SkillData.getQualityColor(s1Second));
                BasePaint.drawString("" + (int) s1Second, BasePaint.getStringWidth(oktrLoya) + sx + 3, sy, 0);
                BasePaint.setColor(infoTextColor);
                int stroy = TaskData.getExtra(taskId);
                short states = TaskData.getGroup(taskId);
                // The salary text sits one line (font height plus 5) above the job and loyalty
                // line.
                int salaryY = sy - GameUi.fontHeight - 5;
                BasePaint.setColor(13408512);
                String delayToIdOf = LocalizedText.getText(2891, "di_六部俸禄", null);
                String delayTo = LayoutHelper.newBuilderFromInt(stroy).append(bonusLabel).toString();
                BasePaint.drawString(delayToIdOf, sx, salaryY, 0);
                // A group value of 1 replaces the salary figure with the "issued" text in its own
                // color; any other value shows the amount with bonusLabel.
                if (states == 1) {
                    delayTo = LocalizedText.getText(2944, "di_已发放", null);
                    BasePaint.setColor(0xff7f);
                } else {
                    BasePaint.setColor(infoTextColor);
                }
                BasePaint.drawString(delayTo, BasePaint.getStringWidth(delayToIdOf) + sx + 3, salaryY, 0);

                sx += 150;
                BasePaint.setColor(13408512);
                String sex1Text = LocalizedText.getText(2576, "di_状态", null);
                BasePaint.drawString(sex1Text, sx, sy, 0);
                String sex1Val = TaskData.getDesc(taskId);
                BasePaint.setColor(infoTextColor);
                BasePaint.drawString(sex1Val, BasePaint.getStringWidth(sex1Text) + sx + 3, sy, 0);

                // A positive ready flag counts toward the total shown in the footer and draws a
                // red tag in the status column. The tag also gets a mark when the row's key
                // appears in TaskData.rewardTimes.
                if (s1Fourth > 0) {
                    releaseNumber++;
                    BasePaint.setColor(16711680);
                    String valIdOf = LocalizedText.getText(3037, "di_被策反中", null);
                    int valW = BasePaint.getStringWidth(valIdOf) + 25;
                    int valH = GameUi.fontHeight + 6;
                    salaryY -= 3;
                    TipDialog.drawFrame(22, sx, salaryY, valW, valH);
                    BasePaint.drawString(valIdOf, (valW - BasePaint.getStringWidth(valIdOf)) / 2 + sx, salaryY + 3, 0);
                    long[] ruBack = TaskData.rewardTimes;

                    int ruLen = ruBack == null ? 0 : ruBack.length;
                    boolean strIdOf1 = false;
                    int onNum = 0;
                    while (onNum < ruLen) {
                        if (taskId == TaskData.rewardTimes[onNum]) {
                            strIdOf1 = true;
                            break;
                        }
                        onNum++;
                    }
                    if (strIdOf1) {
                        int markWidth = BaseRes.getResWidth(10691, 0);
                        int markHeight = BaseRes.getResHeight(10691, 0);
                        BaseRes.drawPng(10691, sx + valW - markWidth / 2, salaryY - markHeight / 3, 0);
                    }
                }
                BasePaint.setColor(infoTextColor);
            }

            // The command buttons follow the scroll: each frame, button i is moved to row i's
            // current offset, so it stays level with its row.
            int commandCount = MenuStore.indexOfFreeItem("OFFICER_COMMANDLIST");
            int buttonSpacing = TipDialog.getItemWidth(8);
            for (int i = 0; i < commandCount; i++) {
                short[] member = OfficerPage.memberRect;
                int buttonX = LayoutHelper.sumDiffOffset(member[0], member[2], buttonSpacing, -15);
                short buttonTop = member[1];
                int buttonY = ScrollList.getItemOffset("OFFICER_ITEMLIST", i) + buttonTop
                        - ScrollList.getBounds("OFFICER_ITEMLIST")[4] + 8;
                // park buttons of rows outside the visible list
                if (buttonY < rect[1] - TipDialog.getItemHeight(8) - 20 || buttonY > rect[1] + rect[3] - TipDialog.getItemHeight(8) / 2 + 5) {
                    buttonY = -100;
                }
                String str4 = LayoutHelper.concatStringInt("detail_command", i);
                buttonY += 5;
                MenuStore.setItemPosition("OFFICER_COMMANDLIST", str4, buttonX, buttonY);
            }

            MenuStore.drawMenu("OFFICER_COMMANDLIST", true, true);
            BasePaint.setClip(originClip[0], originClip[1], originClip[2], originClip[3]);
        }

        // Footer baseline below the member frame; the payday note is drawn at it with the hour
        // filled into its placeholder.
        int currentY = LayoutHelper.placeTextReturnSum(frameY1, frameHeight1, 30, 5, frameX1, frameWidth1, 30);
        int textY = LayoutHelper.drawTextQuotientReturn(30, titleY, 2, currentY,
                LocalizedText.getText(2941, "re_每日可发放俸禄时间点", new String[][]{{"时间点", "8:00"}}), frameX1 + 20, 0);
        String strIdOf = LocalizedText.getText(2942, "di_我的文官", null);
        TaskData.getValue(SkillData.currentOffice);
        int onNum = TaskData.loadedCount;
        // Right-aligns the "my officers" label and its "count/loaded" figure 25 pixels from the
        // frame's right edge, measured as one combined string.
        int countX = frameX1 + frameWidth1 - BasePaint.getStringWidth(LayoutHelper.newBuilderWith(strIdOf).append(TaskData.getCount()).append("/").append(onNum).toString()) - 25;
        BasePaint.setColor(13408512);
        BasePaint.drawString(strIdOf, countX, textY, 0);
        BasePaint.setColor(infoTextColor);
        BasePaint.drawString(TaskData.getCount() + "/" + onNum, BasePaint.getStringWidth(strIdOf) + countX + 5, textY, 0);
        // Shows the rebel total only when at least one row counted; the box is centered in the
        // frame width and raised 3 pixels.
        if (releaseNumber > 0) {
            String valIdOf = LayoutHelper.newBuilderColored(16711680).append(LocalizedText.getText(3037, "di_被策反中", null)).append(" ").append(releaseNumber).toString();
            int textWidth = BasePaint.getStringWidth(valIdOf);
            int valW = textWidth + 20;
            int valX = LayoutHelper.quotientSumSimple(frameWidth1, valW, 2, frameX1);
            currentY -= 3;
            TipDialog.drawFrame(5, valX, currentY, valW, titleY + 6);
            BasePaint.drawString(valIdOf, (valW - textWidth) / 2 + valX, currentY + 3, 0);
        }
        short data = TaskData.currentRank;
        short[] button = OfficerPage.buttonRect;
        // drawOption takes x, y, the frame type from index 4 and the width; buttonRect and
        // confirmRect both light up when selectedTab is 1.
        TipDialog.drawOption(button[0], button[1], button[4], button[2], 12292, selectedTab == 1);
        short[] confirm = OfficerPage.confirmRect;
        TipDialog.drawOption(confirm[0], confirm[1], confirm[4], confirm[2], 12427, selectedTab == 1);
        // A current rank of 0 adds a mark at the confirm option's top-right corner.
        if (data == 0) {
            int markWidth = BaseRes.getResWidth(10691, 0);
            BaseRes.getResHeight(10691, 0);
            short[] confirm1 = OfficerPage.confirmRect;
            BaseRes.drawPng(10691, confirm1[0] + confirm1[2] - markWidth, confirm1[1], 0);
        }
        short[] cancel = OfficerPage.cancelRect;
        TipDialog.drawOption(cancel[0], cancel[1], cancel[4], cancel[2], 2547, selectedTab == 2);
        short[] command = OfficerPage.commandRect;
        TipDialog.drawOption(command[0], command[1], command[4], command[2], 3671, selectedTab == 3);
        if (TipDialog.isVisible()) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * Builds the salary tab: the close and tab rects along the dialog top, a list rect inset 10
     * from the dialog with one 60-high item per officer, and one check button per row. Each check
     * button sits at a fixed x, at the y of its row. The save button goes below the list. It reads
     * TaskData.getCount() once, so rows, checks and buttons all match in number, and it clears
     * layoutDirty when done.
     */
    public static void initTabLayout() {
        int towerSn = TipDialog.getItemWidth(40);
        int supiw = TipDialog.getItemHeight(40);
        int ichiw = TipDialog.getItemWidth(41);
        int province_ichii = TipDialog.getItemHeight(41);
        panelRect = new short[] {
                (short) (GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipDialog.getItemWidth(17)),
                (short) GameUi.closeY, (short) towerSn, (short) supiw, 40
        };
        tabRect = new short[] { GameUi.dialogRect[0], (short) GameUi.closeY, (short) ichiw, (short) province_ichii, 41 };
        int mx = GameUi.dialogRect[0] + 10;
        int my = GameUi.dialogRect[4] + 10;
        int mw = GameUi.dialogRect[2] - 30;
        int mh = GameUi.dialogRect[5] - 55;
        listRect = new short[] { (short) mx, (short) my, (short) mw, (short) mh };

        scrollOffset = 0;
        int count = TaskData.getCount();

        taskKeys = TaskData.startKeys;
        ScrollList.removeList("salaryProvie_ITEMLIST");
        // Items are added only when addList returns 0; the list was removed just before, so each
        // call starts from an empty list.
        if (ScrollList.addList("salaryProvie_ITEMLIST", listRect) == 0) {
            for (int i = 0; i < count; i++) {
                ScrollList.addItem("salaryProvie_ITEMLIST", 60);
            }
        }
        int saveWidth = BaseRes.getResWidth(8552, 0);
        int saveHeight = BaseRes.getResWidth(8552, 0);

        MenuStore.removeMenu("salaryProvie_COMMANDLIST", true);

        // One check state per row, all starting at 0 (unticked).
        checkStates = new short[count];
        for (int i = 0; i < count; i++) {
            ButtonList.addButton("salaryProvie_check" + i, saveWidth, saveHeight);
            checkStates[i] = 0;
        }

        // Each check item is positioned 5 pixels below the top of its row, at a fixed x near the
        // dialog's right edge.
        if (MenuStore.addFreeMenu("salaryProvie_COMMANDLIST") == 0) {
            int startY = GameUi.dialogRect[4] + 10;
            int commandX = LayoutHelper.sumOfFour(GameUi.dialogRect[0], GameUi.dialogRect[2], -10, -50);
            for (int i = 0; i < count; i++) {
                MenuStore.addPositionedItem("salaryProvie_COMMANDLIST", LayoutHelper.concatStringInt("salaryProvie_check", i), commandX,
                        ScrollList.getItemOffset("salaryProvie_ITEMLIST", i) + startY + 5);
            }
        }
        // The save button sits 40 pixels left of the list's right edge and 10 below its bottom.
        int saveX = mx + mw - 40;
        int saveY = my + mh + 10;
        saveRect = new short[] { (short) saveX, (short) saveY, (short) saveWidth, (short) saveHeight };

        layoutDirty = false;
    }

    /**
     * Copies officer index from the parallel arrays into the single detail fields, then builds the
     * detail screen's two top rects. An index outside 0..count-1, or officerIds still null, keeps
     * the previous detail fields, but the screen is still switched to detail mode 1. A null inner
     * list becomes an empty array, so readers of inciteIds and inciteTags never see null after a
     * valid pick.
     */
    public static void openDetail(int index) {
        long[] ids = officerIds;
        int count = ids == null ? 0 : ids.length;
        if (index >= 0 && index < count) {
            officerId = officerIds[index];
            officerName = officerNames[index];
            officerNumber = officerNumbers[index];
            officerTitle = officerTitles[index];
            officerLevel = officerLevels[index];
            officerBelong = officerBelongs[index];
            short[][] idLists = inciteIdLists;
            int idCount;
            if (idLists[index] == null) {
                idCount = 0;
            } else {
                idCount = idLists[index].length;
            }
            inciteIds = new short[idCount];
            for (int j = 0; j < idCount; j++) {
                inciteIds[j] = inciteIdLists[index][j];
            }
            short[][] tagLists = inciteTagLists;
            int tagCount;
            if (tagLists[index] == null) {
                tagCount = 0;
            } else {
                tagCount = tagLists[index].length;
            }
            inciteTags = new short[tagCount];
            for (int j = 0; j < tagCount; j++) {
                inciteTags[j] = inciteTagLists[index][j];
            }
        }
        detailMode = 1;
        int closeWidth = TipDialog.getItemWidth(40);
        int closeHeight = TipDialog.getItemHeight(40);
        // This local array shadows the closeRect field and is stored only in detailPanelRect; the
        // field is left as it was.
        short[] closeRect = new short[5];
        short[] dialogRect = GameUi.dialogRect;
        closeRect[0] = (short) (dialogRect[0] + dialogRect[2] - TipDialog.getItemWidth(17));
        closeRect[1] = (short) GameUi.closeY;
        short closeW = closeRect[2] = (short) closeWidth;
        short closeH = closeRect[3] = (short) closeHeight;
        short closeType = closeRect[4] = 40;
        detailPanelRect = closeRect;
        // The back rect takes the same size and frame type as the panel rect, placed 10 pixels in
        // from the dialog's left edge.
        detailBackRect = new short[] { (short) (GameUi.dialogRect[0] + 10), (short) GameUi.closeY, closeW, closeH, closeType };
        detailRowRects = null;
        detailColumnRects = null;
        detailScrollRect = null;
    }

    /**
     * Stores a hint popup and sizes and places it; a null text leaves the current popup unchanged.
     * Height is a title row (font height + 10) plus the text measured at 286 pixels wide plus 10,
     * with 130 as the minimum. With a 20-pixel font, text measuring 60 gives 100, so the height
     * stays 130; text measuring 120 gives 160. The popup opens left of or above the anchor when
     * the anchor is past the screen's middle: on an 800-wide screen, anchor x 500 gives hintX 200.
     */
    public static void showPopup(int color, String title, String text, int anchorX, int anchorY) {
        if (text != null) {
            hintText = text;
            statusText = title;
            statusColor = color;
            hintWidth = 300;
            hintRight = 130;
            int titleH = BasePaint.getFontHeight() + 10;
            int hh = TipDialog.measureText(hintText, hintWidth - 14) + titleH + 10;
            if (hh > hintRight) {
                hintRight = hh;
            }

            int halfW = BaseUtil.getScreenW() / 2;
            int halfH = BaseUtil.getScreenH() / 2;
            hintX = (anchorX > halfW) ? anchorX - hintWidth : anchorX;
            hintY = (anchorY > halfH) ? anchorY - hintRight : anchorY;
        }
    }

    /**
     * Replaces all parallel officer arrays from the source named by path. The count comes first,
     * as one signed byte, so at most 127 officers fit. Each record is then read in this order:
     * long id, short title, UTF name, byte level, a byte count with that many short incite ids, a
     * byte count with that many short tags, short belong, byte flags, and short number. The reads
     * must follow that order, since each one continues from where the last stopped.
     */
    public static void readOfficers(String path) {
        byte count = BaseIO.readByte(path);
        officerIds = new long[count];
        officerNames = new String[count];
        officerTitles = new int[count];
        officerBelongs = new short[count];
        officerLevels = new short[count];
        officerNumbers = new int[count];
        inciteIdLists = new short[count][];
        inciteTagLists = new short[count][];
        officerFlags = new short[count];
        for (int i = 0; i < count; i++) {
            officerIds[i] = BaseIO.readLong(path);
            officerTitles[i] = BaseIO.readShort(path);
            officerNames[i] = BaseIO.readUTF(path);
            officerLevels[i] = BaseIO.readByte(path);
            byte idsLen = BaseIO.readByte(path);
            inciteIdLists[i] = new short[idsLen];
            for (int j = 0; j < idsLen; j++) {
                inciteIdLists[i][j] = BaseIO.readShort(path);
            }
            byte tagsLen = BaseIO.readByte(path);
            inciteTagLists[i] = new short[tagsLen];
            for (int j = 0; j < tagsLen; j++) {
                inciteTagLists[i][j] = BaseIO.readShort(path);
            }
            officerBelongs[i] = BaseIO.readShort(path);
            officerFlags[i] = BaseIO.readByte(path);
            officerNumbers[i] = BaseIO.readShort(path);
        }
    }

    /**
     * Builds the 110-high info block at the top of bodyRect and its three command buttons, so
     * initLayout must set bodyRect first. It also refreshes countdownEnd and canAppoint from the
     * current office.
     */
    public static void layoutPanels() {
        int startX = bodyRect[0] + 10;
        int startY = bodyRect[1] + 10;
        int width = bodyRect[2] - 20;
        infoRect = new short[] { (short) startX, (short) startY, (short) width, (short) 110 };

        int btnWidth = TipDialog.getItemWidth(3);
        int btnHeight = TipDialog.getItemHeight(3);
        String[] buttonNames = {
                LocalizedText.getText(807, "di_升级", null),
                LocalizedText.getText(2935, "di_任命", null),
                LocalizedText.getText(2936, "di_查看", null)
        };
        MenuStore.removeMenu("officeBase_CommandName", true);
        countdownEnd = TaskData.getCountOf(SkillData.currentOffice);
        long curTime = PageMain.getCurTime();
        int s1_2572 = 2573;
        // A countdown that is unset or already reached is cleared to 0, and the level-up button
        // keeps image 2573. A running one (for example, end 1060 while now is 1000 s) keeps its
        // value, and the button uses image 2618.
        if (countdownEnd <= 0 || (curTime / 1000L - countdownEnd >= 0L)) {
            countdownEnd = 0;
        } else {
            s1_2572 = 2618;
        }

        ButtonList.addButton("officeDetart_levelUpBtn", 3, s1_2572, s1_2572, buttonNames[0], btnWidth);
        ButtonList.addButton("officeDetart_appointBtn", 3, 12288, 12288, buttonNames[1], btnWidth);
        ButtonList.addButton("officeDetart_checkLookBtn", 1, btnHeight);
        // The level-up button sits on the first row, and the appoint button one button height plus
        // gap lower. The view button shares the appoint button's y and is right-aligned 15 pixels
        // from the block's edge.
        if (MenuStore.addFreeMenu("officeBase_CommandName") == 0) {
            int space = LayoutHelper.quotientDiffProduct(btnHeight, 2, 110, 3);
            int x = LayoutHelper.quotientSumAll(width, 2, startX, 5);
            int y = startY + space;
            MenuStore.addPositionedItem("officeBase_CommandName", "officeDetart_levelUpBtn", x, y);
            y += btnHeight + space;
            MenuStore.addPositionedItem("officeBase_CommandName", "officeDetart_appointBtn", x, y);
            x = startX + width - btnWidth - 15;
            MenuStore.addPositionedItem("officeBase_CommandName", "officeDetart_checkLookBtn", x, y);
        }
        canAppoint = TaskData.canUpgrade(SkillData.currentOffice);
    }

    /**
     * Places the member list under the info block: 110 for the block plus a 2-pixel gap makes 112.
     * memberRect is inset 5 from that area and narrowed by 30. Each officer gets a 60-high list
     * item and a "detail_command<i>" button whose position refreshPage updates every frame as the
     * list scrolls. The selection is reset to 0, which marks no row.
     */
    public static void initMemberLayout() {
        int contentX = bodyRect[0] + 10;
        int contentY = bodyRect[1] + 10 + 112;
        int contentW = bodyRect[2] - 20;
        int contentH = bodyRect[3] - 112 - 20;
        memberListRect = new short[] { (short) contentX, (short) contentY, (short) contentW, (short) contentH };

        int memberW = TipDialog.getItemWidth(8);
        TipDialog.getItemHeight(8);
        memberRect = new short[] {
                (short) (contentX + 5), (short) (contentY + 5),
                (short) (contentW - 10 - 20), (short) (contentH - 5 - 30)
        };
        int officerCount = TaskData.getCount();
        ScrollList.removeList("OFFICER_ITEMLIST");
        if (ScrollList.addList("OFFICER_ITEMLIST", memberRect) == 0) {
            for (int i = 0; i < officerCount; i++) {
                ScrollList.addItem("OFFICER_ITEMLIST", 60);
            }
        }

        MenuStore.removeMenu("OFFICER_COMMANDLIST", true);
        if (MenuStore.addFreeMenu("OFFICER_COMMANDLIST") == 0) {
            int btnY = memberRect[1] + 10;
            int commandX = LayoutHelper.sumMinusDiff(memberRect[0], memberRect[2], -10, memberW);
            for (int i = 0; i < officerCount; i++) {
                ButtonList.addButton(LayoutHelper.concatStringInt("detail_command", i), 8, 2618, 2618, "", memberW);
                MenuStore.addPositionedItem("OFFICER_COMMANDLIST", LayoutHelper.concatStringInt("detail_command", i), commandX,
                        ScrollList.getItemOffset("OFFICER_ITEMLIST", i) + btnY + 5);
            }
        }
        selectedIndex = 0;
    }

    public static void initPanelRects() {
        int towerSn = TipDialog.getItemWidth(40);
        int supiw = TipDialog.getItemHeight(40);
        int ichiw = TipDialog.getItemWidth(41);
        int province_ichii = TipDialog.getItemHeight(41);
        short[] dialogRect = GameUi.dialogRect;
        int frameX = dialogRect[0] + 2;
        int frameY = dialogRect[4] + 2;
        int frameW = dialogRect[2] - 4;
        int frameH = dialogRect[5] - 4;
        frameRect = new short[] { (short) frameX, (short) frameY, (short) frameW, (short) frameH };

        int startY = frameY + 10;
        // Three equal rows share the frame height after 60 pixels of margins; a 400-high frame
        // gives (400 - 60) / 3 = 113 per row. The second row starts 118 below the first.
        int height = (frameH - 20 - 10 - 30) / 3;
        short rowX = (short) (frameX + 10);
        short rowWidth = (short) (frameW - 20);
        short rowHeight = (short) height;
        scrollRect = new short[] { rowX, (short) startY, rowWidth, rowHeight };
        rowRect = new short[] { rowX, (short) (startY + height + 5), rowWidth, rowHeight };
        rowRect2 = new short[] { rowX, (short) LayoutHelper.productSumOffset(height, 2, startY, 10), rowWidth, rowHeight };

        rankRect = new short[] {
                (short) (dialogRect[0] + dialogRect[2] - TipDialog.getItemWidth(17)),
                (short) GameUi.closeY, (short) towerSn, (short) supiw, 40
        };

        titleRect = new short[] {
                (short) (GameUi.dialogRect[0] + 5), (short) GameUi.closeY, (short) ichiw, (short) province_ichii, 41
        };
    }

    public static void initLayout() {
        contentRect = GameUi.computeLayout();

        int x = contentRect[0] + 25;
        int y = contentRect[1] + GameUi.listTop + 10;
        int w = contentRect[2] - 50;
        int h = contentRect[3] - GameUi.listTop - 80;
        bodyRect = new short[] { (short) x, (short) y, (short) w, (short) h };

        int btnW = TipDialog.getItemWidth(41);
        int btnH = TipDialog.getItemHeight(41);
        int cancelW = TipDialog.getItemWidth(40);
        int cancelH = TipDialog.getItemHeight(40);
        // The width left after two wide and two narrow buttons and 20 pixels of margin is split
        // into three gaps. A body 600 wide with wide buttons of 120 and narrow ones of 80 gives
        // (600 - 240 - 160 - 20) / 3 = 60.
        int spare = (bodyRect[2] - btnW * 2 - cancelW * 2 - 20) / 3;
        int buttonSx = LayoutHelper.sumOfFour(bodyRect[0], spare, 10, cancelW);
        int buttonSy = bodyRect[1] + bodyRect[3] + 12;
        buttonRect = new short[] { (short) buttonSx, (short) buttonSy, (short) btnW, (short) btnH, 41 };
        // The second wide button follows the command button, one gap, the first wide button and a
        // second gap: with the numbers above and a body x of 100, x is 100 + 10 + 120 + 80 + 120 =
        // 430.
        int confirmX = spare * 2 + bodyRect[0] + 10 + btnW + cancelW;
        confirmRect = new short[] { (short) confirmX, (short) buttonSy, (short) btnW, (short) btnH, 41 };
        // The return button is right-aligned 10 pixels in from the body's right edge; the command
        // button mirrors it on the left.
        int cancelX = LayoutHelper.sumDiffOffset(bodyRect[0], bodyRect[2], cancelW, -10);
        cancelRect = new short[] { (short) cancelX, (short) buttonSy, (short) cancelW, (short) cancelH, 40 };
        int commandX = bodyRect[0] + 10;
        commandRect = new short[] { (short) commandX, (short) buttonSy, (short) cancelW, (short) cancelH, 40 };
        // the main screen's input (RoleMainPanel.update, step 0) reads the four buttons by press index,
        // as the drawing highlights them: 1 the first wide button, 2 return, 3 the command, 4 the second
        buttonRect1 = buttonRect;
        buttonRect2 = cancelRect;
        buttonRect3 = commandRect;
        buttonRect4 = confirmRect;
        // No button is hovered after a fresh layout.
        hoverIndex = -1;

        layoutPanels();
        initMemberLayout();
        bonusLabel = LocalizedText.getText(2892, "di_俸禄_株", null);
    }

    /**
     * Back to the main screen after an action changed the officers: the presses are cleared and
     * the page is laid out again from the current data.
     */
    public static void clearSelection() {
        pressedIndex = -1;
        pressedCommand = -1;
        initLayout();
    }

    /**
     * Leaves every sub-screen and shows the main screen again.
     */
    public static void resetState() {
        state = 1;
        menuStep = 0;
        uiPhase = 0;
        pendingTip = null;
        hintText = null;
        // clearSelection runs after the state fields are reset, so the rebuilt layout is the first
        // thing drawn on the main screen.
        clearSelection();
    }

    /**
     * After an officer action went through: the main screen is laid out again (its caller has set
     * state 1; a message the action's answer brings shows over it as a tip dialog).
     */
    public static void showTipPanel() {
        clearSelection();
    }

    /**
     * Lays out the slot screen (state 5): one row per slot (rightRect, upRect, downRect), the
     * close button (slotRect) and the back button (leftRect).
     */
    public static void openMenu() {
        short[] d = GameUi.dialogRect;
        int bw = TipDialog.getItemWidth(40);
        int bh = TipDialog.getItemHeight(40);
        // The close button is right-aligned 10 pixels from the dialog edge, and the back button
        // sits 10 pixels in from the left, both on the dialog's top button line.
        slotRect = new short[] { (short) (d[0] + d[2] - bw - 10), (short) GameUi.closeY, (short) bw, (short) bh, 40 };
        leftRect = new short[] { (short) (d[0] + 10), (short) GameUi.closeY, (short) bw, (short) bh, 40 };
        int rowX = d[0] + 20;
        int rowW = d[2] - 40;
        // Each slot row is one button height plus 20 and the rows are 10 apart; with a 40-high
        // button they start at rowY, rowY + 70 and rowY + 140.
        int rowH = bh + 20;
        int rowY = d[4] + 10;
        rightRect = new short[] { (short) rowX, (short) rowY, (short) rowW, (short) rowH };
        upRect = new short[] { (short) rowX, (short) (rowY + rowH + 10), (short) rowW, (short) rowH };
        downRect = new short[] { (short) rowX, (short) (rowY + (rowH + 10) * 2), (short) rowW, (short) rowH };
        pressedCommand = -1;
    }

    /**
     * Opens the officer of the chosen slot (state 6).
     */
    public static void selectSlot(int slot) {
        // The slot must be a valid index into slotOfficerIds; the id is kept in detailOfficerId
        // before the dialog opens for it.
        detailOfficerId = slotOfficerIds[slot];
        OfficerDialogs.open(detailOfficerId);
    }

    /**
     * (Re)opens the salary screen (state 8): every officer of the list starts unticked, with the
     * back, pay and select-all buttons under the list.
     */
    public static void closeMenu() {
        // The ids are copied, so replacing officerIds later does not change the salary list; with
        // no officers loaded the screen opens empty.
        int count = officerIds == null ? 0 : officerIds.length;
        salaryOfficerIds = new long[count];
        for (int i = 0; i < count; i++) {
            salaryOfficerIds[i] = officerIds[i];
        }
        salaryChecked = new short[count];
        selectAll = false;
        salaryPressed = -1;
        salaryMenuMode = 0;
        salaryListResult = -1;
        short[] d = GameUi.dialogRect;
        int bw = TipDialog.getItemWidth(40);
        int bh = TipDialog.getItemHeight(40);
        salaryBackRect = new short[] { (short) (d[0] + d[2] - bw - 10), (short) GameUi.closeY, (short) bw, (short) bh, 40 };
        salaryPayRect = new short[] { (short) (d[0] + 10), (short) GameUi.closeY, (short) bw, (short) bh, 40 };
        // Along the top button line, pay is on the left, select-all is centered (x + (width -
        // button) / 2, giving 260 for a 600-wide dialog at x 0 with 80-wide buttons) and back is
        // on the right.
        selectAllRect = new short[] { (short) (d[0] + (d[2] - bw) / 2), (short) GameUi.closeY, (short) bw, (short) bh, 40 };
        // The list fills the dialog from 10 below its content top to 20 above the button line, 10
        // in from each side.
        short[] list = { (short) (d[0] + 10), (short) (d[4] + 10), (short) (d[2] - 20), (short) (GameUi.closeY - d[4] - 20) };
        // Rebuilds the same named list as initTabLayout, but with 40-high items and the scroll set
        // back to the top.
        ScrollList.create("salaryProvie_ITEMLIST");
        ScrollList.setRect("salaryProvie_ITEMLIST", list);
        for (int i = 0; i < count; i++) {
            ScrollList.addItem("salaryProvie_ITEMLIST", 40);
        }
        ScrollList.setScroll("salaryProvie_ITEMLIST", 0);
    }
}
