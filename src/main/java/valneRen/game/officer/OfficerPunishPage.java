/*
 * Drives a ministry officer screen: a list of officers drawn from the shared data tables, with
 * their owner, jobs, loyalty and incite count, plus four overlays for one officer's detail, the
 * roster, the log and the panels in OfficerPanel. Work is split between update(), which reads
 * input and network results and moves the state fields, and the draw methods, which paint whatever
 * those fields describe. `state` 1 waits for the ministry info response; `state` 2 shows the main
 * panel, and `subState` picks which overlay, if any, is active. init() must run before anything in
 * `state` 2 is drawn, because it builds every rectangle and the "punishList" scroll list that the
 * draw and input code index into. update() returns 0 when the whole page should close and -1 while
 * it stays open.
 */
package valneRen.game.officer;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.BuildPanel;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.data.SkillData;
import valneRen.game.data.SocialData;
import valneRen.game.data.TaskData;
import valneRen.game.ministry.PacketHandler;
import valneRen.game.ministry.XingbuHandler;
import valneRen.gameHD.TipPanel;

public class OfficerPunishPage {

    // 1: waiting for the ministry data, 2: main panel
    public static int state;
    /**
     * Starts at -1. When it is 0, update() first waits for a successful enter response and then
     * sends the info request, moving it to 1. Any other value skips straight to polling for the
     * info response.
     */
    public static int loadStep = -1;
    // 0: main list, 1-3: OfficerPanel views, 4: officer detail, 5: roster, 6: log
    public static byte subState;

    // --- main panel ---
    public static short[] mainRect;
    /**
     * Each rectangle is {x, y, w, h}, derived in init() from mainRect.
     */
    public static short[] contentRect;
    public static short[] headerRect;
    public static short[] listAreaRect;
    /**
     * Button arrays hold {x, y, w, h, type}. The type in index 4 goes to TipDialog.drawButton, and
     * it is also the key whose width and height init() read through TipDialog.buttonWidth and
     * buttonHeight.
     */
    public static short[] upgradeButton;
    public static short[] appointButton;
    public static short[] subPanelButton;
    public static short[] rosterButton;
    public static short[] logButton;
    public static short[] closeButton;
    /**
     * The screen point where the current touch began, or -1 while nothing touches. A row button
     * counts as pressed only if the touch started inside it, so dragging the list to scroll does
     * not trigger a row.
     */
    public static int pressX = -1;
    public static int pressY = -1;
    /**
     * 0 or -1 means nothing is pressed. Values 1 to 6 are the fixed buttons, and i + 10 is the
     * action button of list row i. drawPage uses it for the pressed look, and update() acts on it
     * when the pointer state reaches 2.
     */
    public static int pressedIndex = -1;
    public static int level;
    /**
     * An absolute time in milliseconds, compared with PageMain.getCurTime(). A value of 0, or any
     * time already past, hides the countdown.
     */
    public static long cooldownEnd;
    public static String officialName;
    /**
     * Parallel arrays indexed by list row. loadOfficers() assigns them straight from SocialData,
     * so they share the same array objects rather than holding copies.
     */
    public static long[] officerIds;
    public static short[] officerLevels;
    public static String[] officerNames;
    public static int[] officerIcons;
    /**
     * One job-id array per officer. An entry may be null, and the draw code treats that as having
     * no jobs.
     */
    public static short[][] officerJobs;
    public static short[] officerSpecialties;
    public static short[][] officerSkills;
    public static short[] officerLoyalty;
    public static long[] ownerIds;
    public static String[] ownerNames;
    public static String[] ownerServers;
    public static short[] inciteCounts;
    /**
     * When set, a badge is drawn over the top-right corner of the appointment button.
     */
    public static boolean hasNotice;

    // --- officer detail ---
    public static int detailStep;
    public static short[] detailDialogRect;
    public static short[] detailRect;
    public static short[] inciteButton;
    public static short[] giveUpButton;
    public static short[] detailCloseButton;
    /**
     * Hit rectangles for the job, specialty and skill cells. drawPage fills them the first time it
     * paints the detail view after update() has set them to null. Input therefore relies on at
     * least one draw happening between opening the detail and hit-testing.
     */
    public static short[][] jobRects;
    public static short[] specialtyRect;
    public static short[][] skillRects;
    /**
     * 1 is close, 2 is incite, 3 is give up, 10 + i is job i, 20 is the specialty and 30 + i is
     * skill i.
     */
    public static int detailPressed = -1;
    public static long selectedOfficerId;
    public static long selectedOwnerId;
    public static String selectedOwner;
    public static int selectedIcon;
    public static String selectedName;
    public static int selectedLevel;
    public static short[] selectedJobs;
    public static short selectedSpecialty;
    public static short[] selectedSkills;
    public static int selectedLoyalty;
    public static int selectedInciteCount;

    // --- floating description tip ---
    public static String tipTitle;
    public static String tipText;
    public static int tipColor;
    /**
     * tipX and tipY are the tip's top-left corner, after showTip() has flipped the tip to stay on
     * screen.
     */
    public static int tipX;
    public static int tipY;
    public static int tipW;
    public static int tipH;

    // --- officer roster ---
    public static int rosterState;
    /**
     * 0 means browsing the roster. 1 means a use-roster request is pending behind the loading tip.
     */
    public static int rosterStep;
    public static short[] rosterAreaRect;
    public static short[] rosterCloseButton;
    public static int rosterPressX = -1;
    public static int rosterPressY = -1;
    public static int rosterPressed = -1;
    public static long[] rosterIds;
    public static String[] rosterNames;
    public static String[] rosterServers;
    /**
     * Each row displays limit minus used over limit. rosterUsed is counted locally in
     * loadRoster().
     */
    public static byte[] rosterLimits;
    public static byte[] rosterUsed;
    public static short[] rosterRecords;
    /**
     * Set once any use-roster response arrives. Closing the roster then reports result 1, so the
     * main officer list gets reloaded.
     */
    public static boolean rosterApplied;

    // --- log ---
    public static int logStep;
    public static short[] logDialogRect;
    public static short[] logAreaRect;
    public static short[] logCloseButton;
    public static int logPressed = -1;
    /**
     * Parallel arrays taken from XingbuHandler when the log response arrives. The type chooses the
     * name colour: 0 is green, 1 is red and anything else is grey.
     */
    public static byte[] logTypes;
    public static String[] logNames;
    public static String[] logTexts;
    public static long[] logTimes;

    /**
     * Paints the page. In `state` 1 only the loading tip is drawn. In `state` 2 the main panel is
     * drawn first, then the overlay for `subState` on top of it, so drawing order decides which
     * layer covers which.
     */
    public static void drawPage() {
        int st = state;
        if (st == 1) {
            TipDialog.drawTip();
        } else if (st == 2) {
            int fontHeight = GameUi.fontHeight;
            long curTime = PageMain.getCurTime();
            int focusColor = GameUi.textColors[2];
            short[] main = mainRect;
            TipPanel.drawBackground(main[0], main[1], main[2], main[3], 12416);
            short[] content = contentRect;
            GameUi.drawContentFrame(content[0], content[1], content[2], content[3]);

            short[] header = headerRect;
            short headerX = header[0];
            short headerY = header[1];
            short headerW = header[2];
            short headerH = header[3];
            TipDialog.drawBox(5, headerX, headerY, headerW, headerH);
            BaseRes.getResWidth(12342, 0);
            BaseRes.getResHeight(12342, 0);
            int faceX = headerX + 20;
            // The 164 by 84 frame drawn 2 pixels up and left of the face leaves a 2-pixel border
            // around the 160 by 80 image area.
            int faceY = LayoutHelper.centerIn(headerH, 80, 2, headerY);
            TipDialog.drawBox(25, faceX - 2, faceY - 2, 164, 84);
            BaseRes.drawPng(12342, faceX, faceY, 0);

            // upgrade button, with the remaining cooldown beside it
            short[] upgrade = upgradeButton;
            int upgradeX = upgrade[0];
            short upgradeY = upgrade[1];
            short upgradeW = upgrade[2];
            short upgradeH = upgrade[3];
            long end = cooldownEnd;
            long remain;
            int upgradeRes;
            // The countdown appears only when cooldownEnd is positive and still ahead of the
            // current time. The remaining milliseconds are shown as whole seconds; for example,
            // 90,500 ms left shows 90. The button also switches to a different resource while the
            // cooldown runs.
            if (end > 0L && (remain = end - curTime) > 0L) {
                int numberHeight = TipDialog.numberHeight(6);
                // The number is vertically centred on the button, using (upgradeH - numberHeight)
                // / 2, and placed 10 pixels right of the button's right edge.
                TipDialog.drawTimeNumber(remain / 1000L, 6, upgradeX + upgradeW + 10, (upgradeH - numberHeight) / 2 + upgradeY);
                upgradeRes = 2618;
            } else {
                upgradeRes = 2573;
            }
            TipDialog.drawButton(upgradeX, upgradeY, upgradeButton[4], upgradeW, upgradeRes, pressedIndex == 1);
            String levelLabel = LocalizedText.get(223, "di_等级", null);
            int levelLabelWidth = BasePaint.getStringWidth(levelLabel);
            // Moving upgradeX left by 10 makes the 80-wide level box end 10 pixels before the
            // button. The label is then right-aligned 5 pixels before the box.
            upgradeX -= 10;
            int levelBoxX = upgradeX - 80;
            int levelBoxY = LayoutHelper.halfSum(upgradeH, -24, 2, upgradeY);
            TipDialog.drawLabel(levelLabel, levelBoxX - 5 - levelLabelWidth, (upgradeH - fontHeight) / 2 + upgradeY, 0xCC9900, 0, 0);
            TipDialog.drawBox(7, levelBoxX, levelBoxY, 80, 24);
            String levelText = level + LocalizedText.get(1586, "di_级", null);
            BasePaint.setColor(0xCCCCCC);
            int levelTextX = LayoutHelper.centerText(levelText, 80, 2, levelBoxX);
            // This offset centres one line of text in the 24-pixel boxes. It is reused for the
            // official and salary boxes in the next row.
            int boxTextOffset = (24 - fontHeight) / 2;
            BasePaint.drawString(levelText, levelTextX, levelBoxY + boxTextOffset, 0);

            // appointment button
            short[] appoint = appointButton;
            short appointX = appoint[0];
            short appointY = appoint[1];
            short appointW = appoint[2];
            short appointH = appoint[3];
            TipDialog.drawButton(appointX, appointY, appoint[4], appointW, 12288, pressedIndex == 2);
            if (hasNotice) {
                int noticeW = BaseRes.getResWidth(10691, 0);
                int noticeH = BaseRes.getResHeight(10691, 0);
                // The badge image is centred on the button's top-right corner: x is the right edge
                // minus half the badge width minus 1, and y is the top minus half the badge height
                // plus 3.
                BaseRes.drawPng(10691, appointW + appointX - noticeW / 2 - 1, appointY - noticeH / 2 + 3, 0);
            }
            String officialLabel = LocalizedText.get(2889, "di_郎中", null);
            int officialLabelWidth = BasePaint.getStringWidth(officialLabel);
            // The same layout as the level box: an 80-wide box ending 10 pixels left of the
            // button, with its label right-aligned 5 pixels before it.
            int officialBoxX = appointX - 10 - 80;
            int officialBoxY = LayoutHelper.halfSum(appointH, -24, 2, appointY);
            TipDialog.drawLabel(officialLabel, officialBoxX - 5 - officialLabelWidth, (appointH - fontHeight) / 2 + appointY, 0xCC9900, 0, 0);
            TipDialog.drawBox(7, officialBoxX, officialBoxY, 80, 24);
            String officialText = officialName;
            // Both null and the empty string fall back to the localized "not appointed" text.
            if (officialText == null || officialText.equals("")) {
                officialText = LocalizedText.get(2890, "di_未任命", null);
            }
            int officialTextX = LayoutHelper.colorCenterText(0xCCCCCC, officialText, 80, 2, officialBoxX);
            int rowTextY = boxTextOffset + officialBoxY;
            BasePaint.drawString(officialText, officialTextX, rowTextY, 0);

            String salaryLabel = LocalizedText.get(2891, "di_六部俸禄", null);
            int salaryLabelWidth = BasePaint.getStringWidth(salaryLabel);
            // The salary box starts 140 pixels right of the appointment button's x. It shares the
            // official box's y and text baseline.
            int salaryBoxX = appointX + 140;
            TipDialog.drawLabel(salaryLabel, salaryBoxX - 5 - salaryLabelWidth, rowTextY, 0xCC9900, 0, 0);
            TipDialog.drawBox(7, salaryBoxX, officialBoxY, 80, 24);
            String salaryText = TaskData.salary + LocalizedText.get(2892, "di_俸禄_株", null);
            BasePaint.setColor(0xCCCCCC);
            LayoutHelper.drawCentered(salaryText, 80, 2, salaryBoxX, salaryText, rowTextY, 0);

            // officer list
            short[] area = listAreaRect;
            short areaX = area[0];
            short areaY = area[1];
            short areaW = area[2];
            short areaH = area[3];
            TipDialog.drawBox(5, areaX, areaY, areaW, areaH);
            int count = ScrollList.getCount("punishList");
            // Rows are drawn only when the scroll list has items and the officer arrays are
            // loaded; otherwise the two hint lines are drawn instead.
            if (count > 0 && officerIds != null) {
                String levelUnit = LocalizedText.get(1586, "di_级", null);
                String jobLabel = LocalizedText.get(1220, "di_职业", null);
                String loyaltyLabel = LocalizedText.get(2965, "di_六部忠诚", null);
                String ownerLabel = LocalizedText.get(2092, "di_归属", null);
                short[] rect = ScrollList.getRect("punishList");
                short rx = rect[0];
                short ry = rect[1];
                short rw = rect[2];
                short rh = rect[3];
                short scrollY = rect[4];
                int[] clip = BasePaint.getClip();
                // When drawScrollBar returns false, the clip and the row boxes widen by 20 pixels
                // to use the space beside the list.
                int clipW = rw + (ScrollList.drawScrollBar("punishList", rx + rw, ry, rh) ? 0 : 20);
                BasePaint.setClip(rx, ry, clipW, rh);
                // The row height is rect[5] split evenly over the items, minus 2 pixels as a gap.
                // For example, rect[5] of 180 with 3 items gives rows 58 pixels high.
                int itemH = rect[5] / ScrollList.getCount("punishList") - 2;
                int length = officerIds.length;
                // Bounding the loop by both the list count and the array length stops an index
                // past the end when the two disagree.
                for (int i = 0; i < count && i < length; i++) {
                    int itemY = ScrollList.getItemY("punishList", i) - scrollY;
                    // itemY is relative to the list top after scrolling. Rows lying wholly above 0
                    // or below rh are skipped.
                    if (itemY < rh && itemY + itemH > 0) {
                        int y = itemY + ry;
                        TipDialog.drawBox(5, rx, y, clipW, itemH);
                        short icon = TipDialog.resolveIcon(officerIcons[i], 0);
                        int iconW = BaseRes.getResWidth(icon, 0);
                        int iconH = BaseRes.getResHeight(icon, 0);
                        int iconX = rx + 15;
                        LayoutHelper.drawPngCenteredY(itemH, iconH, 2, y, icon, iconX, 0);
                        String name = officerNames[i];
                        short officerLevel = officerLevels[i];
                        int textX = iconX + iconW + 5;
                        // Centres a two-line block (two font heights plus a 2-pixel gap)
                        // vertically in the row.
                        int textY = (itemH - fontHeight * 2 - 2) / 2 + y;
                        BasePaint.drawString(name + "(" + (int) officerLevel + levelUnit + ")", textX, textY, 0);
                        String owner = LayoutHelper.appendToString(new StringBuilder().append(ownerNames[i]).append("("), ownerServers[i], ")");
                        // The owner and loyalty column starts 150 pixels right of the name column.
                        int rightX = textX + 150;
                        BasePaint.setColor(0xCC9900);
                        BasePaint.drawString(ownerLabel, rightX, textY, 0);
                        BasePaint.setColor(0xCCCCCC);
                        BasePaint.drawString(owner, BasePaint.getStringWidth(ownerLabel) + rightX + 5, textY, 0);
                        short[] jobs = officerJobs[i];
                        int jobCount;
                        if (jobs == null) {
                            jobCount = 0;
                        } else {
                            jobCount = jobs.length;
                        }
                        int line2Y = textY + fontHeight + 2;
                        BasePaint.setColor(0xCC9900);
                        BasePaint.drawString(jobLabel, textX, line2Y, 0);
                        int jobX = LayoutHelper.afterText(jobLabel, textX, 5);
                        // A separator is drawn before every job except the first. Each job name is
                        // drawn in that job's colour, and jobX advances by the name's width.
                        for (int k = 0; k < jobCount; k++) {
                            if (k > 0) {
                                jobX = LayoutHelper.drawSeparator(focusColor, "|", jobX, line2Y, 0, "|", jobX);
                            }
                            String jobName = SkillData.getName(jobs[k]);
                            BasePaint.setColor(SkillData.getColor(jobs[k]));
                            BasePaint.drawString(jobName, jobX, line2Y, 0);
                            jobX = BasePaint.getStringWidth(jobName) + jobX;
                        }
                        short loyalty = officerLoyalty[i];
                        BasePaint.setColor(0xCC9900);
                        BasePaint.drawString(loyaltyLabel, rightX, line2Y, 0);
                        BasePaint.setColor(SkillData.getLoyaltyColor(loyalty));
                        BasePaint.drawString("" + (int) loyalty, BasePaint.getStringWidth(loyaltyLabel) + rightX + 5, line2Y, 0);

                        short incited = inciteCounts[i];
                        int inciteMax = SocialData.officerInciteMax;
                        String inciteText = LocalizedText.get(3021, "re_已策反次数",
                                new String[][]{{"inciteNum", LayoutHelper.intToString(incited, "")},
                                {"inciteNumMax", LayoutHelper.intToString(inciteMax, "")}});
                        // The incite tag starts 280 pixels right of the text, and its width is the
                        // text width plus 10 pixels of padding.
                        int tagW = BasePaint.getStringWidth(inciteText) + 10;
                        int tagH = fontHeight + 2;
                        int tagX = textX + 280;
                        int tagY = line2Y - 1;
                        TipDialog.drawBox(17, tagX, tagY, tagW, tagH);
                        BasePaint.setColor(0xCCCCCC);
                        BasePaint.drawString(inciteText, LayoutHelper.centerText(inciteText, tagW, 2, tagX), (tagH - fontHeight) / 2 + tagY, 0);

                        int buttonW = TipDialog.buttonWidth(8);
                        int buttonH = TipDialog.buttonHeight(8);
                        // Each row's button is aligned to the row's right end with a 15-pixel
                        // inset and centred vertically. It shows as pressed when pressedIndex
                        // equals the row index plus 10.
                        TipDialog.drawButton(LayoutHelper.alignEnd(rx, clipW, buttonW, -15), LayoutHelper.centerIn(itemH, buttonH, 2, y), 8, buttonW, 2618, pressedIndex == i + 10);
                    }
                }
                // Restores the clip saved before the rows, so the footer and buttons below are not
                // cut to the list area.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {
                String hint1 = LocalizedText.get(3022, "di_当前无文官提示1", null);
                String hint2 = LocalizedText.get(3023, "di_当前无文官提示2", null);
                BasePaint.setColor(0x808080);
                // Places the two hint lines above the middle of the area: the first line's y is
                // half the area height, minus one font height, minus 30.
                int hintY = areaH / 2 + areaY - fontHeight - 30;
                BasePaint.drawString(hint1, (areaW - BasePaint.getStringWidth(hint1)) / 2 + areaX, hintY, 0);
                LayoutHelper.drawNextLine(hintY, fontHeight, 2, hint2, (areaW - BasePaint.getStringWidth(hint2)) / 2 + areaX, 0);
            }

            // daily incite count
            int footerX = LayoutHelper.centerIn(areaW, areaW, 2, areaX);
            int footerY = LayoutHelper.drawFooterBox(areaY, areaH, 30, 5, footerX, areaW, 30);
            String dailyText = LocalizedText.get(3024, "re_今日已策反次数",
                    new String[][]{{"inciteNum", LayoutHelper.appendInt(new StringBuilder(), SocialData.inciteCount, "")},
                    {"inciteNumMax", LayoutHelper.appendInt(new StringBuilder(), SocialData.inciteMax, "")}});
            LayoutHelper.drawCenteredY(30, fontHeight, 2, footerY, dailyText, LayoutHelper.colorCenterText(0xCCCCCC, dailyText, areaW, 2, footerX), 0);

            short[] sub = subPanelButton;
            TipDialog.drawButton(sub[0], sub[1], sub[4], sub[2], 3671, pressedIndex == 3);
            short[] roster = rosterButton;
            TipDialog.drawButton(roster[0], roster[1], roster[4], roster[2], 12422, pressedIndex == 5);
            short[] log = logButton;
            TipDialog.drawButton(log[0], log[1], log[4], log[2], 12295, pressedIndex == 6);
            short[] close = closeButton;
            TipDialog.drawButton(close[0], close[1], close[4], close[2], 2547, pressedIndex == 4);

            // Overlays are drawn after the whole main panel so they cover it. View 3 shows only a
            // loading dialog from OfficerPanel.
            byte view = subState;
            if (view == 1) {
                OfficerPanel.drawLevelUpPanel();
            } else if (view == 2) {
                OfficerPanel.drawOfficerInfo();
            } else if (view == 3) {
                OfficerPanel.drawLoadingDialog();
            } else if (view == 4) {
                int fh = GameUi.fontHeight;
                PageMain.getCurTime();
                int textColor = GameUi.textColors[2];
                GameUi.drawWindow((short) 12278);
                short[] rect = detailRect;
                short dx = rect[0];
                short dy = rect[1];
                short dw = rect[2];
                short dh = rect[3];
                // A left column 80 pixels wide holds the portrait. The right column gets the rest
                // of the width, minus 3-pixel margins on both sides and a 2-pixel gap; for
                // example, dw of 500 gives 412.
                int boxX = dx + 3;
                int boxY = dy + 5;
                int boxH = dh - 36;
                TipDialog.drawBox(5, boxX, boxY, 80, boxH);
                TipDialog.drawBox(5, boxX + 80 + 2, boxY, dw - 3 - 80 - 2 - 3, boxH);
                int frameW = BaseRes.getResWidth(9005, 0);
                int frameH = BaseRes.getResHeight(9005, 0);
                int frameX = LayoutHelper.centerIn(80, frameW, 2, dx + 5);
                // The portrait frame's y is taken from GameUi.dialogRect[4], not from detailRect.
                int frameY = GameUi.dialogRect[4] + 40;
                BaseRes.drawPng(9005, frameX, frameY, 0);
                short icon = TipDialog.resolveIcon(selectedIcon, 0);
                int iconW = BaseRes.getResWidth(icon, 0);
                int iconH = BaseRes.getResHeight(icon, 0);
                int iconX = LayoutHelper.centerIn(frameW, iconW, 2, frameX);
                int iconBottom = LayoutHelper.drawIconInFrame(frameH, iconH, 2, frameY, icon, iconX, 0);
                int nameX = LayoutHelper.centerText(selectedName, iconW, 2, iconX);
                int nameY = LayoutHelper.setColorAndSum(iconBottom, 5, frameH, textColor);
                BasePaint.drawString(selectedName, nameX, nameY, 0);

                String levelUnit = LocalizedText.get(1586, "di_级", null);
                String ownerLabel = LocalizedText.get(2092, "di_归属", null);
                String detailLevelLabel = LocalizedText.get(223, "di_等级", null);
                String jobLabel = LocalizedText.get(1220, "di_职业", null);
                String detailSalaryLabel = LocalizedText.get(2891, "di_六部俸禄", null);
                String loyaltyLabel = LocalizedText.get(2966, "di_六部忠诚度", null);
                String specialtyLabel = LocalizedText.get(2931, "di_特长", null);
                String skillLabel = LocalizedText.get(2932, "di_技能", null);
                // Rows are 35 pixels apart with 25-pixel boxes. textOffset centres a line of text
                // inside each box.
                int rowY = dy + 35;
                int textOffset = (25 - fh) / 2;
                int ownerLabelWidth = BasePaint.getStringWidth(ownerLabel) + 3;
                int labelX = dx + 120 + 5;
                String owner = selectedOwner;
                BasePaint.setColor(0xCC9900);
                int ownerY = rowY + textOffset;
                BasePaint.drawString(ownerLabel, labelX, ownerY, 0);
                BasePaint.setColor(textColor);
                // Every value column lines up after the owner label's width plus 3 pixels.
                int valueX = labelX + ownerLabelWidth;
                BasePaint.drawString(owner, valueX, ownerY, 0);

                int levelRowY = rowY + 35;
                String detailLevelText = LayoutHelper.buildAndSetColor(new StringBuilder(), selectedLevel, levelUnit, 0xCC9900);
                int levelTextY = levelRowY + textOffset;
                BasePaint.drawString(detailLevelLabel, labelX, levelTextY, 0);
                TipDialog.drawBox(11, valueX, levelRowY, 84, 25);
                BasePaint.setColor(textColor);
                int y = LayoutHelper.drawCenteredNextRow(detailLevelText, 84, 2, valueX, detailLevelText, levelTextY, 0, levelRowY, 35);

                short[] jobs = selectedJobs;
                int jobCount;
                if (jobs == null) {
                    jobCount = 0;
                } else {
                    jobCount = jobs.length;
                }
                BasePaint.setColor(0xCC9900);
                BasePaint.drawString(jobLabel, labelX, y + textOffset, 0);
                // Built only while null, that is, on the first draw after update() opens a detail.
                // Later frames reuse the stored cells, which sit 89 pixels apart (84 wide plus a
                // 5-pixel gap); for example, the third job starts at valueX + 178.
                if (jobRects == null) {
                    jobRects = new short[jobCount][];
                }
                for (int i = 0; i < jobCount; i++) {
                    String jobName = SkillData.getName(selectedJobs[i]);
                    int cellX = i * 89 + valueX;
                    short[][] rects = jobRects;
                    if (rects[i] == null) {
                        rects[i] = new short[]{(short) cellX, (short) y, (short) 84, (short) 25};
                    }
                    TipDialog.drawBox(11, cellX, y, 84, 25);
                    BasePaint.setColor(SkillData.getColor(selectedJobs[i]));
                    int jobWidth = BasePaint.getStringWidth(jobName);
                    int jobX = LayoutHelper.centerIn(84, jobWidth, 2, cellX);
                    // The underline runs from 3 pixels left of the name to its right end, one font
                    // height below the y the centring helper returns. It marks names that update()
                    // opens a description tip for when tapped.
                    int underlineY = LayoutHelper.drawCenteredYReturn(25, GameUi.fontHeight, 2, y, jobName, jobX, 0) + fh;
                    BasePaint.drawLine(jobX - 3, underlineY, jobX + jobWidth, underlineY);
                }

                y += 35;
                String specialty = SkillData.getName(selectedSpecialty);
                BasePaint.setColor(0xCC9900);
                BasePaint.drawString(specialtyLabel, labelX, y + textOffset, 0);
                TipDialog.drawBox(11, valueX, y, 84, 25);
                // Recorded on the first draw only, like jobRects, so update() can hit-test the
                // specialty cell.
                if (specialtyRect == null) {
                    specialtyRect = new short[]{(short) valueX, (short) y, (short) 84, (short) 25};
                }
                BasePaint.setColor(textColor);
                int specialtyWidth = BasePaint.getStringWidth(specialty);
                int specialtyX = LayoutHelper.centerIn(84, specialtyWidth, 2, valueX);
                int specialtyLineY = LayoutHelper.drawCenteredYReturn(25, GameUi.fontHeight, 2, y, specialty, specialtyX, 0) + fh;
                BasePaint.drawLine(specialtyX - 3, specialtyLineY, specialtyX + specialtyWidth, specialtyLineY);

                y += 35;
                BasePaint.setColor(0xCC9900);
                BasePaint.drawString(skillLabel, labelX, y + textOffset, 0);
                short[] skills = selectedSkills;
                int skillCount;
                if (skills == null) {
                    skillCount = 0;
                } else {
                    skillCount = skills.length;
                }
                BasePaint.setColor(textColor);
                // Sized to the selected officer's skill count on first draw. Each cell uses the
                // same 89-pixel spacing as the jobs.
                if (skillRects == null) {
                    skillRects = new short[skillCount][];
                }
                for (int i = 0; i < skillCount; i++) {
                    String skillName = SkillData.getName(selectedSkills[i]);
                    int cellX = i * 89 + valueX;
                    short[][] rects = skillRects;
                    if (rects[i] == null) {
                        rects[i] = new short[]{(short) cellX, (short) y, (short) 84, (short) 25};
                    }
                    TipDialog.drawBox(11, cellX, y, 84, 25);
                    int skillWidth = BasePaint.getStringWidth(skillName);
                    int skillX = LayoutHelper.centerIn(84, skillWidth, 2, cellX);
                    int underlineY = LayoutHelper.drawCenteredYReturn(25, GameUi.fontHeight, 2, y, skillName, skillX, 0) + fh;
                    BasePaint.drawLine(skillX - 3, underlineY, skillX + skillWidth, underlineY);
                }

                y += 35;
                String loyaltyText = LayoutHelper.buildAndSetColor(new StringBuilder(), selectedLoyalty, "", 0xCC9900);
                // The salary label is not drawn here; it is used only so the loyalty label's right
                // edge lines up where the salary label's right edge would end.
                BasePaint.drawString(loyaltyLabel, BasePaint.getStringWidth(detailSalaryLabel) + labelX - BasePaint.getStringWidth(loyaltyLabel), y + textOffset,
                        0);
                BasePaint.setColor(SkillData.getLoyaltyColor(selectedLoyalty));
                // There is no box around the loyalty value, so the value is moved 5 pixels right
                // to sit where boxed text would start.
                valueX += 5;
                BasePaint.drawString(loyaltyText, valueX, (25 - GameUi.fontHeight) / 2 + y, 0);
                BasePaint.setColor(textColor);

                int detailFooterW = dw - 6;
                int detailFooterX = LayoutHelper.centerIn(dw, detailFooterW, 2, dx);
                int detailFooterY = LayoutHelper.drawFooterBox(dy, dh, 30, 5, detailFooterX, detailFooterW, 30);
                String inciteText = LocalizedText.get(3021, "re_已策反次数",
                        new String[][]{{"inciteNum", LayoutHelper.appendInt(new StringBuilder(), selectedInciteCount, "")},
                        {"inciteNumMax", LayoutHelper.appendInt(new StringBuilder(), SocialData.officerInciteMax, "")}});
                LayoutHelper.drawCenteredY(30, fh, 2, detailFooterY, inciteText, LayoutHelper.colorCenterText(0xCCCCCC, inciteText, detailFooterW, 2, detailFooterX), 0);

                short[] incite = inciteButton;
                TipDialog.drawButton(incite[0], incite[1], incite[4], incite[2], 12423, detailPressed == 2);
                short[] giveUp = giveUpButton;
                TipDialog.drawButton(giveUp[0], giveUp[1], giveUp[4], giveUp[2], 2651, detailPressed == 3);
                short[] detailClose = detailCloseButton;
                TipDialog.drawButton(detailClose[0], detailClose[1], detailClose[4], detailClose[2], 2547, detailPressed == 1);

                // floating description of a job, specialty or skill
                if (tipText != null) {
                    TipDialog.drawBox(30, tipX, tipY, tipW, tipH);
                    int innerW = tipW - 4;
                    int titleH = fh + 10;
                    int innerX = tipX + 2;
                    int innerY = tipY + 2;
                    TipDialog.drawBox(5, innerX, innerY, innerW, titleH);
                    BasePaint.setColor(tipColor);
                    String title = tipTitle;
                    int textX = innerX + 5;
                    int textW = LayoutHelper.drawCenteredYWidth(titleH, fh, 2, innerY, title, textX, 0, innerW, -10);
                    int textH = tipH - titleH - 8;
                    int textY = LayoutHelper.setColorAndSum(innerY, titleH, 4, textColor);
                    BasePaint.drawStrRect(tipText, textX, textY, textX, textY, textW, textH, 2);
                }
                // In step 1 the target selector is drawn over the detail. In steps 2 to 4 the
                // loading or confirmation tip is drawn over it.
                int step = detailStep;
                if (step == 1) {
                    BuildPanel.drawSelector();
                } else if (step == 2 || step == 3 || step == 4) {
                    TipDialog.drawTip();
                }
            } else if (view == 5) {
                drawRoster();
            } else if (view == 6) {
                drawLog();
            }
        }
    }

    /**
     * Draws the log overlay. In step 0 only the loading tip shows while the request is pending. In
     * step 1 it draws a window holding a clipped, scrolling list of log entries.
     */
    public static void drawLog() {
        int step = logStep;
        if (step == 0) {
            TipDialog.drawTip();
        } else if (step == 1) {
            PageMain.getCurTime();
            short[] area = logAreaRect;
            GameUi.drawWindow((short) 12282);
            int fontHeight = BasePaint.getFontHeight();
            int count = ScrollList.getCount("logMainList");
            if (logTypes != null && count > 0) {
                short[] rect = ScrollList.getRect("logMainList");
                short lx = rect[0];
                short ly = rect[1];
                int lw = rect[2];
                short lh = rect[3];
                short scrollY = rect[4];
                int[] clip = BasePaint.getClip();
                // The clip width is computed before lw is reduced by 2, so each entry box is 2
                // pixels narrower than the clipped area.
                int clipW = (ScrollList.drawScrollBar("logMainList", lx + lw, ly, lh) ? 0 : 20) + lw;
                lw -= 2;
                BasePaint.setClip(lx, ly, clipW, lh);
                int textBlockH = fontHeight * 3;
                // Each entry has the fixed height of three text lines plus 8 pixels. This matches
                // the item height update() registers with "logMainList", so drawn rows and scroll
                // positions agree.
                int itemH = textBlockH + 8;
                int length = logTypes.length;
                for (int i = 0; i < count && i < length; i++) {
                    int itemY = ScrollList.getItemY("logMainList", i) - scrollY;
                    if (itemY < lh && itemY + itemH > 0) {
                        int y = itemY + ly;
                        TipDialog.drawBox(5, lx, y, lw, itemH);
                        byte type = logTypes[i];
                        String name = logNames[i];
                        // Each entry's text is its formatted time in 【】 brackets followed by the
                        // log text.
                        String text = LayoutHelper.newBuilder("【").append(TipDialog.formatTimeText(logTimes[i])).append("】").append(logTexts[i])
                                .toString();
                        int nameH = itemH - 4;
                        int nameX = lx + 2;
                        int nameY = (itemH - nameH) / 2 + y;
                        TipDialog.drawBox(5, nameX, nameY, 80, nameH);
                        int nameColor = type == 0 ? 0x00FF00 : type == 1 ? 0xFF0000 : 0x808080;
                        int nameTextX = LayoutHelper.centerText(name, 80, 2, nameX);
                        int textY = (nameH - fontHeight) / 2 + nameY;
                        TipDialog.drawLabel(name, nameTextX, textY, nameColor, 0, 0);
                        nameX += 80;
                        int textX = nameX + 6;
                        int textW = LayoutHelper.spanTo(lx, lw, -6, textX);
                        int textWidth = BasePaint.getStringWidth(text);
                        BasePaint.setColor(0xCCCCCC);
                        // Text narrower than the available width is drawn on one line at the
                        // name's baseline. Wider text is wrapped inside a box three lines tall.
                        if (textWidth < textW) {
                            BasePaint.drawString(text, textX, textY, 0);
                        } else {
                            // wrapped text, clipped to the visible part of the list
                            int rectH = textBlockH + 4;
                            int rectY = LayoutHelper.centerIn(itemH, rectH, 2, y);
                            int visibleY;
                            // Trims the wrapped text box to the visible list area. For example,
                            // with ly = 100, rectY = 90 and rectH = 64, drawing starts at 100 with
                            // a height of 54. A box running past the bottom is cut at ly + lh
                            // instead.
                            if (rectY < ly) {
                                visibleY = ly;
                                rectH -= ly - rectY;
                            } else {
                                int bottom = ly + lh;
                                if (rectY + rectH > bottom) {
                                    visibleY = rectY;
                                    rectH = bottom - rectY;
                                } else {
                                    visibleY = rectY;
                                }
                            }
                            BasePaint.drawStrRect(text, textX, rectY, textX, visibleY, textW, rectH, 2);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {
                String hint = LocalizedText.get(2923, "di_当前无可查看日志", null);
                short areaX = area[0];
                // With no entries, a single hint is centred horizontally 100 pixels below the top
                // of the area.
                TipDialog.drawLabel(hint, LayoutHelper.centerText(hint, area[2], 2, areaX), area[1] + 100, 0xCCCCCC, 0, 0);
            }
            short[] close = logCloseButton;
            TipDialog.drawButton(close[0], close[1], close[4], close[2], 2547, logPressed == 1);
        }
    }

    /**
     * Draws the roster overlay while rosterState is 0. Each row shows the roster owner and server,
     * the remaining slots, the record count and a use button. The loading tip is drawn on top
     * while a use request is pending.
     */
    public static void drawRoster() {
        if (rosterState == 0) {
            int fontHeight = GameUi.fontHeight;
            GameUi.drawWindow((short) 12421);
            int count = ScrollList.getCount("officerRosterList");
            long[] ids = rosterIds;
            if (count > 0 && ids != null) {
                String officerLabel = LocalizedText.get(2937, "di_文官", null);
                String recordLabel = LocalizedText.get(3026, "di_已有名册", null);
                short[] rect = ScrollList.getRect("officerRosterList");
                short rx = rect[0];
                short ry = rect[1];
                short rw = rect[2];
                short rh = rect[3];
                short scrollY = rect[4];
                int[] clip = BasePaint.getClip();
                int clipW = rw + (ScrollList.drawScrollBar("officerRosterList", rx + rw, ry, rh) ? 0 : 20);
                BasePaint.setClip(rx, ry, clipW, rh);
                int itemH = LayoutHelper.itemHeight("officerRosterList", rect[5], 2);
                int length = ids.length;
                for (int i = 0; i < count && i < length; i++) {
                    int itemY = ScrollList.getItemY("officerRosterList", i) - scrollY;
                    if (itemY < rh && itemY + itemH > 0) {
                        int y = itemY + ry;
                        TipDialog.drawBox(5, rx, y, clipW, itemH);
                        short icon = TipDialog.resolveIcon(12413, 0);
                        int iconW = BaseRes.getResWidth(icon, 0);
                        // The fixed icon is drawn at rx + 10. The title is the roster name
                        // followed by the server in parentheses.
                        String title = LayoutHelper.appendToString(LayoutHelper.drawPngAndBuilder(itemH, BaseRes.getResHeight(icon, 0), 2, y, icon, rx + 10, 0)
                                .append(rosterNames[i]).append("("), rosterServers[i], ")");
                        byte limit = rosterLimits[i];
                        byte used = rosterUsed[i];
                        short records = rosterRecords[i];
                        int textX = rx + iconW + 15;
                        int textY = (itemH - fontHeight * 2 - 2) / 2 + y;
                        BasePaint.drawString(title, textX, textY, 0);
                        int line2Y = textY + fontHeight + 2;
                        BasePaint.setColor(0xCC9900);
                        BasePaint.drawString(officerLabel, textX, line2Y, 0);
                        int countX = BasePaint.getStringWidth(officerLabel) + textX + 5;
                        BasePaint.setColor(0xCCCCCC);
                        // Shows remaining over total: limit 5 with 2 already used reads "3/5". The
                        // subtraction promotes the bytes to int.
                        BasePaint.drawString(limit - used + "/" + (int) limit, countX, line2Y, 0);
                        // The record column starts 100 pixels right of the text column.
                        int recordX = textX + 100;
                        BasePaint.setColor(0xCC9900);
                        BasePaint.drawString(recordLabel, recordX, line2Y, 0);
                        BasePaint.setColor(0xCCCCCC);
                        BasePaint.drawString(LayoutHelper.intToString(records, ""), BasePaint.getStringWidth(recordLabel) + recordX + 5, line2Y, 0);
                        int buttonW = TipDialog.buttonWidth(8);
                        int buttonH = TipDialog.buttonHeight(8);
                        TipDialog.drawButton(LayoutHelper.alignEnd(rx, clipW, buttonW, -15), LayoutHelper.centerIn(itemH, buttonH, 2, y), 8, buttonW, 2899, rosterPressed == i + 10);
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {
                short[] area = rosterAreaRect;
                short areaX = area[0];
                short areaY = area[1];
                short areaW = area[2];
                short areaH = area[3];
                String hint1 = LocalizedText.get(3027, "di_无文官名册提示1", null);
                String hint2 = LocalizedText.get(3028, "di_无文官名册提示2", null);
                BasePaint.setColor(0x808080);
                int hintY = areaH / 2 + areaY - fontHeight - 30;
                BasePaint.drawString(hint1, (areaW - BasePaint.getStringWidth(hint1)) / 2 + areaX, hintY, 0);
                LayoutHelper.drawNextLine(hintY, fontHeight, 2, hint2, (areaW - BasePaint.getStringWidth(hint2)) / 2 + areaX, 0);
            }
            short[] close = rosterCloseButton;
            TipDialog.drawButton(close[0], close[1], close[4], close[2], 2547, rosterPressed == 1);
            if (rosterStep == 1) {
                TipDialog.drawTip();
            }
        }
    }

    /**
     * Runs one frame of input and network polling for whichever state and overlay is active. It
     * returns 0 when the page should close and -1 in every other case.
     */
    public static int update() {
        int st = state;
        if (st == 1) {
            // wait for the ministry data before building the main panel
            int result;
            // A non-negative result from the loading tip means it was closed before data arrived,
            // so the page closes with 0.
            if (TipDialog.updateTip() < 0) {
                if (loadStep == 0) {
                    // While loadStep is 0, the info request is sent only after the enter response
                    // has arrived with result 0. The loop keeps returning -1 meanwhile.
                    if (PacketHandler.enterTime > 0L && PacketHandler.enterResult == 0) {
                        XingbuHandler.requestInfo();
                        loadStep = 1;
                    }
                    result = -1;
                } else if (XingbuHandler.infoTime > 0L) {
                    if (XingbuHandler.infoResult == 0) {
                        result = 10;
                    } else {
                        TipDialog.showMessage(XingbuHandler.infoMessage, 1);
                        result = 0;
                    }
                } else {
                    result = -1;
                }
            } else {
                result = 0;
            }
            if (result == 10) {
                init();
                state = 2;
            } else if (result == 0) {
                return 0;
            }
        } else if (st == 2) {
            byte view = subState;
            if (view == 0) {
                // When closeState() is 0 the return is invoked, but this frame's input handling
                // still continues below it.
                if (TipPanel.closeState() == 0) {
                    PageMain.invokeReturn();
                }
                // While a tip is showing it takes all input, so the buttons and list are not
                // hit-tested.
                if (TipDialog.isTipShowing()) {
                    TipDialog.updateTip();
                    return -1;
                }
                // Pointer state 0 updates the pressed highlight and scrolling. State 2 commits the
                // action for pressedIndex. Other states do nothing this frame.
                int pointer = TipDialog.pointerState();
                if (pointer == 0) {
                    int pointX = BaseInput.getPointX();
                    int pointY = BaseInput.getPointY();
                    if (pointX == -1) {
                        pressX = -1;
                        pressY = -1;
                    } else if (pressX == -1) {
                        pressX = pointX;
                        pressY = pointY;
                    }
                    // pressedIndex is reset each tracking frame so the highlight follows the
                    // pointer. The fixed buttons are tested in order, and the first hit wins.
                    pressedIndex = 0;
                    if (BaseInput.isPointerAction(1, upgradeButton[0], upgradeButton[1], upgradeButton[2], upgradeButton[3])) {
                        TipDialog.markPressed(upgradeButton[0], upgradeButton[1], upgradeButton[2], upgradeButton[3]);
                        pressedIndex = 1;
                    } else if (BaseInput.isPointerAction(1, appointButton[0], appointButton[1], appointButton[2], appointButton[3])) {
                        TipDialog.markPressed(appointButton[0], appointButton[1], appointButton[2], appointButton[3]);
                        pressedIndex = 2;
                    } else if (BaseInput.isPointerAction(1, subPanelButton[0], subPanelButton[1], subPanelButton[2], subPanelButton[3])) {
                        TipDialog.markPressed(subPanelButton[0], subPanelButton[1], subPanelButton[2], subPanelButton[3]);
                        pressedIndex = 3;
                    } else if (BaseInput.isPointerAction(1, closeButton[0], closeButton[1], closeButton[2], closeButton[3])) {
                        TipDialog.markPressed(closeButton[0], closeButton[1], closeButton[2], closeButton[3]);
                        pressedIndex = 4;
                    } else if (BaseInput.isPointerAction(1, rosterButton[0], rosterButton[1], rosterButton[2], rosterButton[3])) {
                        TipDialog.markPressed(rosterButton[0], rosterButton[1], rosterButton[2], rosterButton[3]);
                        pressedIndex = 5;
                    } else if (BaseInput.isPointerAction(1, logButton[0], logButton[1], logButton[2], logButton[3])) {
                        TipDialog.markPressed(logButton[0], logButton[1], logButton[2], logButton[3]);
                        pressedIndex = 6;
                    }

                    int count = ScrollList.getCount("punishList");
                    if (count > 0 && officerIds != null) {
                        short[] rect = ScrollList.getRect("punishList");
                        short lx = rect[0];
                        short ly = rect[1];
                        short lw = rect[2];
                        short lh = rect[3];
                        // Row buttons are tested only while the pointer is inside the list
                        // rectangle. The row height uses the same formula as drawPage.
                        if (BaseInput.isPointerAction(1, lx, ly, lw, lh)) {
                            short scrollY = rect[4];
                            int itemH = rect[5] / count - 2;
                            int length = officerIds.length;
                            for (int i = 0; i < count && i < length; i++) {
                                int itemY = ScrollList.getItemY("punishList", i) - scrollY;
                                if (itemY < lh && itemY + itemH > 0) {
                                    int y = itemY + ly;
                                    int buttonW = TipDialog.buttonWidth(8);
                                    int buttonH = TipDialog.buttonHeight(8);
                                    int buttonX = LayoutHelper.alignEnd(lx + lw, rect[3] < rect[5] ? 0 : 20, buttonW, -15);
                                    int buttonY = LayoutHelper.centerIn(itemH, buttonH, 2, y);
                                    // Both the point where the touch began and the current pointer
                                    // must be inside the button, so a scroll drag that ends on a
                                    // button does not press it.
                                    if (BaseUtil.inField(pressX, pressY, buttonX, buttonY, buttonW, buttonH)
                                            && BaseInput.isPointerAction(1, buttonX, buttonY, buttonW, buttonH)) {
                                        TipDialog.markPressed(buttonX, buttonY, buttonW, buttonH);
                                        pressedIndex = i + 10;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Scroll input is handled every tracking frame, including frames where a
                    // button is being pressed.
                    ScrollList.handleInput("punishList", 2);
                    return -1;
                }
                if (pointer != 2) {
                    return -1;
                }
                int pressed = pressedIndex;
                // Buttons 1 to 3 hand control to OfficerPanel and switch to the matching overlay.
                // Button 4 closes the page by returning 0.
                if (pressed == 1) {
                    OfficerPanel.setDeptId(SkillData.currentId);
                    subState = 1;
                } else if (pressed == 2) {
                    OfficerPanel.selectPost(SkillData.currentId);
                    subState = 2;
                } else if (pressed == 3) {
                    OfficerPanel.loadDepartment(27);
                    subState = 3;
                } else if (pressed == 4) {
                    return 0;
                } else if (pressed == 5) {
                    // The roster layout is derived from GameUi.dialogRect. The close button sits 8
                    // pixels below the inset frame's bottom, right-aligned with a 10-pixel inset.
                    // The list area is the dialog body inset by 2 pixels.
                    short[] dialog = GameUi.dialogRect;
                    short[] frame = {(short) (dialog[0] + 5), (short) (dialog[1] + 30), (short) (dialog[2] - 10),
                            (short) (dialog[3] - GameUi.listTop - 35)};
                    int areaX = dialog[0] + 2;
                    int areaY = dialog[4] + 2;
                    int areaW = dialog[2] - 4;
                    int areaH = dialog[5] - 4;
                    rosterAreaRect = new short[]{(short) areaX, (short) areaY, (short) areaW, (short) areaH};
                    int buttonW = TipDialog.buttonWidth(40);
                    int buttonH = TipDialog.buttonHeight(40);
                    rosterCloseButton = new short[]{(short) LayoutHelper.alignEnd(frame[0], frame[2], buttonW, -10), (short) (frame[1] + frame[3] + 8),
                            (short) buttonW, (short) buttonH, (short) 40};
                    short[] listRect = {(short) (areaX + 5), (short) (areaY + 2), (short) (areaW - 35), (short) (areaH - 4)};
                    ScrollList.create("officerRosterList");
                    ScrollList.setRect("officerRosterList", listRect);
                    // loadRoster() fills "officerRosterList", so it has to run after create and
                    // setRect. The press and step fields are then reset so the overlay opens idle.
                    loadRoster();
                    rosterPressX = -1;
                    rosterPressY = -1;
                    rosterApplied = false;
                    rosterStep = 0;
                    rosterState = 0;
                    subState = 5;
                } else if (pressed == 6) {
                    // The loading tip cannot be dismissed. Clearing logTime makes log step 0 wait
                    // for a new response instead of reusing an older one.
                    TipDialog.showLoading(LocalizedText.get(53, "di_联网数据请求", null));
                    TipDialog.allowBack = false;
                    TipDialog.closable = false;
                    BaseUtil.getCurTime();
                    XingbuHandler.logTime = 0L;
                    LayoutHelper.sendRequest("REQ_XINGBU_LOG", "REQ_XINGBU_LOG", "REQ_XINGBU_LOG", (short) 25448);
                    logStep = 0;
                    subState = 6;
                } else if (pressed >= 10) {
                    // The chosen row is copied into the selected* fields. The detail view and its
                    // requests read only these fields, not the row index.
                    int index = pressed - 10;
                    selectedOfficerId = officerIds[index];
                    selectedOwnerId = ownerIds[index];
                    selectedOwner = LayoutHelper.appendToString(new StringBuilder().append(ownerNames[index]).append("("), ownerServers[index], ")");
                    selectedIcon = officerIcons[index];
                    selectedName = officerNames[index];
                    selectedLevel = officerLevels[index];
                    selectedJobs = officerJobs[index];
                    selectedSpecialty = officerSpecialties[index];
                    selectedSkills = officerSkills[index];
                    selectedLoyalty = officerLoyalty[index];
                    selectedInciteCount = inciteCounts[index];
                    short[] dialog = GameUi.dialogRect;
                    detailDialogRect = dialog;
                    short[] frame = {(short) (dialog[0] + 5), (short) (dialog[1] + 30), (short) (dialog[2] - 10),
                            (short) (dialog[3] - GameUi.listTop - 35)};
                    // The detail body starts 5 pixels below dialog[4]. The three buttons share one
                    // row 8 pixels under the frame: incite on the left, give up centred, close on
                    // the right.
                    detailRect = new short[]{(short) (dialog[0] + 5), (short) (dialog[4] + 5), (short) (dialog[2] - 10),
                            (short) (dialog[5] - 5)};
                    int inciteW = TipDialog.buttonWidth(40);
                    int inciteH = TipDialog.buttonHeight(40);
                    inciteButton = new short[]{(short) (frame[0] + 10), (short) (frame[1] + frame[3] + 8), (short) inciteW, (short) inciteH, (short) 40};
                    int giveUpW = TipDialog.buttonWidth(40);
                    int giveUpH = TipDialog.buttonHeight(40);
                    giveUpButton = new short[]{(short) LayoutHelper.centerIn(frame[2], giveUpW, 2, frame[0]), (short) (frame[1] + frame[3] + 8),
                            (short) giveUpW, (short) giveUpH, (short) 40};
                    int closeW = TipDialog.buttonWidth(40);
                    int closeH = TipDialog.buttonHeight(40);
                    detailCloseButton = new short[]{(short) LayoutHelper.alignEnd(frame[0], frame[2], closeW, -10),
                            (short) (frame[1] + frame[3] + 8), (short) closeW, (short) closeH, (short) 40};
                    // Clearing the hit rectangles makes the next draw rebuild them for this
                    // officer's number of jobs and skills.
                    jobRects = null;
                    specialtyRect = null;
                    skillRects = null;
                    detailStep = 0;
                    subState = 4;
                }
            } else if (view == 1) {
                // Both 0 and 1 end the level-up panel and copy the new level and cooldown into
                // SocialData and this page. The cooldown is multiplied by 1000 to match the
                // millisecond clock that drawPage compares cooldownEnd against. Result 1 also
                // reruns init().
                int result = OfficerPanel.updateLevelUpState();
                if (result == 0 || result == 1) {
                    short newLevel = TaskData.getLevel(SkillData.currentId);
                    long cooldown = TaskData.getCooldown(SkillData.currentId);
                    SocialData.level = newLevel;
                    SocialData.cooldownTime = cooldown * 1000L;
                    level = SocialData.level;
                    cooldownEnd = SocialData.cooldownTime;
                    if (result != 0) {
                        init();
                    }
                    subState = 0;
                }
            } else if (view == 2) {
                // When the appointment panel finishes, the officers and the appointed name are
                // reloaded before returning to the list.
                if (OfficerPanel.updateAppointState() == 0) {
                    loadOfficers();
                    officialName = TaskData.getOfficerName(TaskData.getOfficerId(SkillData.currentId));
                    subState = 0;
                }
            } else if (view == 3) {
                if (OfficerPanel.updateLoadState() == 0) {
                    subState = 0;
                }
            } else if (view == 4) {
                // 0: close, 1: action done, officers reloaded
                int result = -1;
                int step = detailStep;
                if (step == 0) {
                    // Any pointer contact hides an open description tip. The same frame still goes
                    // on to hit-test buttons.
                    if (tipText != null && BaseInput.getPointX() >= 0) {
                        tipText = null;
                    }
                    if (GameUi.windowState() == 0) {
                        result = 0;
                    } else if (TipDialog.isTipShowing()) {
                        TipDialog.updateTip();
                    } else {
                        int pointer = TipDialog.pointerState();
                        if (pointer == 0) {
                            detailPressed = -1;
                            short[] close = detailCloseButton;
                            short[] incite = inciteButton;
                            short[] giveUp = giveUpButton;
                            if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                TipDialog.markPressed(close[0], close[1], close[2], close[3]);
                                detailPressed = 1;
                            } else if (BaseInput.isPointerAction(1, incite[0], incite[1], incite[2], incite[3])) {
                                TipDialog.markPressed(incite[0], incite[1], incite[2], incite[3]);
                                detailPressed = 2;
                            } else if (BaseInput.isPointerAction(1, giveUp[0], giveUp[1], giveUp[2], giveUp[3])) {
                                TipDialog.markPressed(giveUp[0], giveUp[1], giveUp[2], giveUp[3]);
                                detailPressed = 3;
                            } else {
                                // The cell groups are checked one after another without stopping,
                                // so a later match replaces an earlier one in detailPressed.
                                if (jobRects != null) {
                                    for (int i = 0; i < jobRects.length; i++) {
                                        short[] cell = jobRects[i];
                                        if (BaseInput.isPointerAction(1, cell[0], cell[1], cell[2], cell[3])) {
                                            TipDialog.markPressed(cell[0], cell[1], cell[2], cell[3]);
                                            detailPressed = i + 10;
                                            break;
                                        }
                                    }
                                }
                                short[] spec = specialtyRect;
                                if (BaseInput.isPointerAction(1, spec[0], spec[1], spec[2], spec[3])) {
                                    TipDialog.markPressed(spec[0], spec[1], spec[2], spec[3]);
                                    detailPressed = 20;
                                }
                                if (skillRects != null) {
                                    for (int i = 0; i < skillRects.length; i++) {
                                        short[] cell = skillRects[i];
                                        if (BaseInput.isPointerAction(1, cell[0], cell[1], cell[2], cell[3])) {
                                            TipDialog.markPressed(cell[0], cell[1], cell[2], cell[3]);
                                            detailPressed = i + 30;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (ScrollList.getCount("logMainList") > 0) {
                                ScrollList.handleInput("logMainList", 2);
                            }
                        } else if (pointer == 2) {
                            int pressed = detailPressed;
                            if (pressed == 1) {
                                result = 0;
                            } else {
                                // Incite opens the target selector with SkillData.inciteTargets().
                                // Give up asks for confirmation first, with the owner and officer
                                // name filled into the message, and the confirmation cannot be
                                // closed.
                                if (pressed == 2) {
                                    BuildPanel.openSelector(SkillData.inciteTargets(), 25351);
                                    detailStep = 1;
                                } else if (pressed == 3) {
                                    TipDialog.showConfirm(LocalizedText.get(3025,
                                            "re_放弃策反提示",
                                            new String[][]{{"officerDetail_belong",
                                            LayoutHelper.appendToString(new StringBuilder(), selectedOwner, "")},
                                            {"officerDetail_name",
                                            LayoutHelper.appendToString(new StringBuilder(), selectedName, "")}}), 0);
                                    TipDialog.closable = false;
                                    detailStep = 3;
                                } else if (pressed == 20) {
                                    short specialty = selectedSpecialty;
                                    String name = SkillData.getName(specialty);
                                    String description = SkillData.getDescription(specialty);
                                    int color = GameUi.textColors[2];
                                    short[] rect = specialtyRect;
                                    // The tip is anchored at the centre of the tapped cell. Skills
                                    // and the specialty use the standard text colour; jobs use the
                                    // job's own colour.
                                    showTip(color, name, description, rect[2] / 2 + rect[0], rect[3] / 2 + rect[1]);
                                } else if (pressed >= 30) {
                                    int index = pressed - 30;
                                    short skill = selectedSkills[index];
                                    String name = SkillData.getName(skill);
                                    String description = SkillData.getDescription(skill);
                                    int color = GameUi.textColors[2];
                                    short[] rect = skillRects[index];
                                    showTip(color, name, description, rect[2] / 2 + rect[0], rect[3] / 2 + rect[1]);
                                } else if (pressed >= 10) {
                                    int index = pressed - 10;
                                    short job = selectedJobs[index];
                                    String name = SkillData.getName(job);
                                    String description = SkillData.getDescription(job);
                                    int color = SkillData.getColor(job);
                                    short[] rect = jobRects[index];
                                    showTip(color, name, description, rect[2] / 2 + rect[0], rect[3] / 2 + rect[1]);
                                }
                                // Reset after every handled press except close, so a stray release
                                // does not repeat the action.
                                detailPressed = -1;
                            }
                        }
                    }
                } else if (step == 1) {
                    // The selector returns 0 on cancel, which goes back to browsing, and 1 on
                    // confirm. Confirm sends the incite request with the chosen type and index and
                    // mode 0, then waits in step 2.
                    int selected = BuildPanel.updateSelector();
                    if (selected == 0) {
                        detailStep = 0;
                    } else if (selected == 1) {
                        TipDialog.showLoading(LocalizedText.get(53, "di_联网数据请求", null));
                        TipDialog.allowBack = false;
                        TipDialog.closable = false;
                        PacketHandler.requestIncite(BuildPanel.selectedType, BuildPanel.selectedIndex, selectedOwnerId, selectedOfficerId, 0);
                        detailStep = 2;
                    }
                } else if (step == 2 || step == 4) {
                    // Steps 2 and 4 share the response handling. responseTime becoming positive
                    // shows the server message. responseResult 1 finishes with result 1, and any
                    // other result returns to browsing. A closed tip also returns to browsing.
                    if (TipDialog.updateTip() != 0) {
                        if (PacketHandler.responseTime > 0L) {
                            TipDialog.showMessage(PacketHandler.responseMessage, 1);
                            if (PacketHandler.responseResult == 1) {
                                result = 1;
                            } else {
                                detailStep = 0;
                            }
                        }
                    } else {
                        detailStep = 0;
                    }
                } else if (step == 3) {
                    int choice = TipDialog.updateTip();
                    if (choice == 0) {
                        TipDialog.showLoading(LocalizedText.get(53, "di_联网数据请求", null));
                        TipDialog.allowBack = false;
                        TipDialog.closable = false;
                        // The give-up request passes the fixed values 0 and 1 where the incite
                        // request passes the selector choice, and ends with mode 1 instead of 0.
                        PacketHandler.requestIncite((short) 0, (short) 1, selectedOwnerId, selectedOfficerId, 1);
                        detailStep = 4;
                    } else if (choice == 1) {
                        detailStep = 0;
                    }
                }
                // Closing only reloads the officer arrays. A successful action also rebuilds the
                // scroll list, which changes the row count and scrolls back to the top.
                if (result == 0) {
                    loadOfficers();
                    subState = 0;
                } else if (result == 1) {
                    loadOfficers();
                    rebuildPunishList();
                    subState = 0;
                }
            } else if (view == 5) {
                // 0: close, 1: roster was used, officers reloaded
                int result = -1;
                if (rosterState == 0) {
                    int step = rosterStep;
                    if (step == 0) {
                        if (GameUi.windowState() == 0) {
                            result = 0;
                        } else if (TipDialog.isTipShowing()) {
                            TipDialog.updateTip();
                        } else {
                            int pointer = TipDialog.pointerState();
                            if (pointer == 0) {
                                int pointX = BaseInput.getPointX();
                                int pointY = BaseInput.getPointY();
                                if (pointX == -1) {
                                    rosterPressX = -1;
                                    rosterPressY = -1;
                                } else if (rosterPressX == -1) {
                                    rosterPressX = pointX;
                                    rosterPressY = pointY;
                                }
                                short[] close = rosterCloseButton;
                                // Close counts as pressed only when the touch began inside it as
                                // well. Any other frame clears rosterPressed, so the row loop
                                // below starts from "no press".
                                if (BaseUtil.inField(rosterPressX, rosterPressY, close[0], close[1], close[2], close[3])
                                        && BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                    TipDialog.markPressed(close[0], close[1], close[2], close[3]);
                                    rosterPressed = 1;
                                } else {
                                    rosterPressed = -1;
                                }
                                int count = ScrollList.getCount("officerRosterList");
                                if (count > 0) {
                                    long[] ids = rosterIds;
                                    if (ids != null) {
                                        short[] rect = ScrollList.getRect("officerRosterList");
                                        short lx = rect[0];
                                        short ly = rect[1];
                                        short lw = rect[2];
                                        short lh = rect[3];
                                        if (BaseInput.isPointerAction(1, lx, ly, lw, lh)) {
                                            short scrollY = rect[4];
                                            int itemH = rect[5] / count - 2;
                                            int length = ids.length;
                                            for (int i = 0; i < count && i < length; i++) {
                                                int itemY = ScrollList.getItemY("officerRosterList", i) - scrollY;
                                                if (itemY < lh && itemY + itemH > 0) {
                                                    int y = itemY + ly;
                                                    int buttonW = TipDialog.buttonWidth(8);
                                                    int buttonH = TipDialog.buttonHeight(8);
                                                    int buttonX = LayoutHelper.alignEnd(lx + lw, rect[3] < rect[5] ? 0 : 20, buttonW, -15);
                                                    int buttonY = LayoutHelper.centerIn(itemH, buttonH, 2, y);
                                                    if (BaseUtil.inField(rosterPressX, rosterPressY, buttonX, buttonY, buttonW, buttonH)
                                                            && BaseInput.isPointerAction(1, buttonX, buttonY, buttonW, buttonH)) {
                                                        TipDialog.markPressed(buttonX, buttonY, buttonW, buttonH);
                                                        rosterPressed = i + 10;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    ScrollList.handleInput("officerRosterList", 2);
                                }
                            } else if (pointer == 2) {
                                int pressed = rosterPressed;
                                if (pressed == 1) {
                                    // Close reports 1 when any roster response arrived during this
                                    // visit, so the main list reloads. Otherwise it reports 0.
                                    result = rosterApplied ? 1 : 0;
                                } else {
                                    if (pressed >= 10) {
                                        TipDialog.showLoading(LocalizedText.get(53, "di_联网数据请求", null));
                                        TipDialog.allowBack = false;
                                        TipDialog.closable = false;
                                        // The chosen roster's id is sent in the use request.
                                        // rosterTime is cleared first, so step 1 waits for a fresh
                                        // response.
                                        long id = rosterIds[pressed - 10];
                                        BaseUtil.getCurTime();
                                        XingbuHandler.rosterTime = 0L;
                                        LayoutHelper.sendRequestWithId("REQ_XINGBU_USE_ROSTER",
                                                "REQ_XINGBU_USE_ROSTER", id,
                                                "REQ_XINGBU_USE_ROSTER",
                                                "REQ_XINGBU_USE_ROSTER", (short) 25447);
                                        rosterStep = 1;
                                    }
                                    rosterPressed = -1;
                                }
                            }
                        }
                    } else if (step == 1) {
                        if (TipDialog.updateTip() != 0) {
                            if (XingbuHandler.rosterTime > 0L) {
                                TipDialog.showMessage(XingbuHandler.rosterMessage, 1);
                                // The roster is reloaded after any response so the remaining slot
                                // counts refresh. rosterResult 0 closes the overlay with result 1;
                                // any other result stays on the roster.
                                loadRoster();
                                rosterApplied = true;
                                if (XingbuHandler.rosterResult == 0) {
                                    result = 1;
                                } else {
                                    rosterStep = 0;
                                }
                            }
                        } else {
                            rosterStep = 0;
                        }
                    }
                }
                // Result 0 just returns to the main list. Result 1 reloads the officers and
                // rebuilds the list before returning.
                if (result == 0) {
                    subState = 0;
                } else if (result == 1) {
                    loadOfficers();
                    rebuildPunishList();
                    subState = 0;
                }
            } else if (view == 6) {
                boolean close = false;
                int step = logStep;
                if (step == 0) {
                    if (TipDialog.updateTip() != 0) {
                        // When logTime becomes positive, the log arrays are taken from
                        // XingbuHandler and the window layout is built once. Step 1 then draws and
                        // handles the list.
                        if (XingbuHandler.logTime > 0L) {
                            logTypes = XingbuHandler.logTypes;
                            logNames = XingbuHandler.logNames;
                            logTexts = XingbuHandler.logTexts;
                            logTimes = XingbuHandler.logTimes;
                            logPressed = -1;
                            short[] dialog = GameUi.dialogRect;
                            logDialogRect = dialog;
                            short[] frame = {(short) (dialog[0] + 5), (short) (dialog[1] + 30),
                                    (short) (dialog[2] - 10), (short) (dialog[3] - GameUi.listTop - 35)};
                            int areaX = dialog[0] + 5;
                            int areaY = dialog[4] + 5;
                            int areaW = dialog[2] - 10;
                            int areaH = dialog[5] - 5;
                            short[] area = new short[4];
                            area[0] = (short) areaX;
                            short top = area[1] = (short) areaY;
                            area[2] = (short) areaW;
                            short height = area[3] = (short) areaH;
                            logAreaRect = area;
                            short[] listRect = {(short) (areaX + 10), top, (short) (areaW - 35), height};
                            ScrollList.create("logMainList");
                            ScrollList.setRect("logMainList", listRect);
                            // One item is registered per log entry, using the same
                            // three-lines-plus-8 height that drawLog() assumes. The list then
                            // scrolls back to the top.
                            if (logTypes != null) {
                                int itemH = BasePaint.getFontHeight() * 3 + 8;
                                ScrollList.clearItems("logMainList");
                                for (int i = 0; i < logTypes.length; i++) {
                                    ScrollList.addItem("logMainList", itemH);
                                }
                            }
                            ScrollList.scrollTo("logMainList", 0);
                            int buttonW = TipDialog.buttonWidth(40);
                            int buttonH = TipDialog.buttonHeight(40);
                            logCloseButton = new short[]{(short) LayoutHelper.alignEnd(frame[0], frame[2], buttonW, -10),
                                    (short) (frame[1] + frame[3] + 8), (short) buttonW, (short) buttonH,
                                    (short) 40};
                            logStep = 1;
                        }
                    } else {
                        // A closed loading tip before the response arrives ends the log overlay.
                        close = true;
                    }
                } else if (step == 1) {
                    if (GameUi.windowState() == 0) {
                        close = true;
                    } else if (TipDialog.isTipShowing()) {
                        TipDialog.updateTip();
                    } else {
                        int pointer = TipDialog.pointerState();
                        if (pointer == 0) {
                            short[] button = logCloseButton;
                            if (BaseInput.isPointerAction(1, button[0], button[1], button[2], button[3])) {
                                TipDialog.markPressed(button[0], button[1], button[2], button[3]);
                                logPressed = 1;
                            } else {
                                logPressed = -1;
                            }
                            if (ScrollList.getCount("logMainList") > 0) {
                                ScrollList.handleInput("logMainList", 2);
                            }
                        } else if (pointer == 2) {
                            // Releasing anywhere other than the close button only clears the
                            // highlight.
                            if (logPressed == 1) {
                                close = true;
                            } else {
                                logPressed = -1;
                            }
                        }
                    }
                }
                if (close) {
                    subState = 0;
                }
            }
        }
        return -1;
    }

    /**
     * Sets up the floating description tip. A null text leaves any current tip unchanged. The tip
     * is 300 wide and at least 130 high, growing to the wrapped text height plus the title bar
     * plus 10; wrapped text of 150 with a 20-pixel font gives 190. An anchor past the middle of
     * the screen flips the tip to the anchor's left or upper side; on a 960-wide screen, x = 700
     * gives tipX = 400.
     */
    public static void showTip(int color, String title, String text, int x, int y) {
        if (text != null) {
            tipText = text;
            tipTitle = title;
            tipColor = color;
            tipW = 300;
            tipH = 130;
            int titleH = BasePaint.getFontHeight() + 10;
            int height = TipDialog.wrappedHeight(tipText, tipW - 14) + titleH + 10;
            if (height > tipH) {
                tipH = height;
            }
            int halfW = BaseUtil.getScreenW() / 2;
            int halfH = BaseUtil.getScreenH() / 2;
            tipX = x > halfW ? x - tipW : x;
            tipY = y > halfH ? y - tipH : y;
        }
    }

    /**
     * Builds the main panel's layout and list. The content frame is inset 25 pixels and listTop +
     * 10 below mainRect, the header is 110 high, and the list area sits 2 pixels below the header.
     * The bottom buttons sit 12 pixels under the content frame. loadOfficers() must run before
     * rebuildPunishList(), which counts officerIds. The scroll list must be created and sized
     * before items are added to it.
     */
    public static void init() {
        subState = 0;
        short[] rect = GameUi.createMainRect();
        mainRect = rect;
        pressedIndex = -1;
        short[] content = new short[4];
        content[0] = (short) (rect[0] + 25);
        short top = rect[1];
        int listTop = GameUi.listTop;
        content[1] = (short) (top + listTop + 10);
        short[] main = mainRect;
        content[2] = (short) (main[2] - 50);
        content[3] = (short) (main[3] - listTop - 80);
        contentRect = content;
        int headerX = content[0] + 10;
        int headerY = content[1] + 10;
        int headerW = content[2] - 20;
        short[] header = new short[4];
        short x = header[0] = (short) headerX;
        header[1] = (short) headerY;
        short w = header[2] = (short) headerW;
        header[3] = 110;
        headerRect = header;
        int listY = headerY + 110 + 2;
        int listH = content[3] - 110 - 20;
        listAreaRect = new short[]{x, (short) listY, w, (short) listH};
        int upgradeW = TipDialog.buttonWidth(18);
        int upgradeH = TipDialog.buttonHeight(18);
        short[] upgrade = new short[5];
        short buttonX = upgrade[0] = (short) (headerX + 320);
        upgrade[1] = (short) (headerY + 15);
        upgrade[2] = (short) upgradeW;
        upgrade[3] = (short) upgradeH;
        short smallType = upgrade[4] = 18;
        upgradeButton = upgrade;
        int appointW = TipDialog.buttonWidth(18);
        int appointH = TipDialog.buttonHeight(18);
        // The appointment button shares the upgrade button's x, and its bottom edge sits at
        // headerY + 95; a 40-high button therefore starts at headerY + 55.
        appointButton = new short[]{buttonX, (short) (95 - appointH + headerY), (short) appointW, (short) appointH, smallType};
        int subW = TipDialog.buttonWidth(40);
        int subH = TipDialog.buttonHeight(40);
        short[] sub = new short[5];
        short[] frame = contentRect;
        sub[0] = (short) (frame[0] + 10);
        sub[1] = (short) (frame[1] + frame[3] + 12);
        sub[2] = (short) subW;
        sub[3] = (short) subH;
        short wideType = sub[4] = 40;
        subPanelButton = sub;
        int rosterW = TipDialog.buttonWidth(41);
        int rosterH = TipDialog.buttonHeight(41);
        short[] roster = new short[5];
        roster[0] = (short) (frame[0] + 185);
        roster[1] = (short) (frame[1] + frame[3] + 12);
        roster[2] = (short) rosterW;
        roster[3] = (short) rosterH;
        short iconType = roster[4] = 41;
        rosterButton = roster;
        int logW = TipDialog.buttonWidth(41);
        int logH = TipDialog.buttonHeight(41);
        short[] log = new short[5];
        log[0] = (short) LayoutHelper.spanTo(frame[0], frame[2], -185, logW);
        log[1] = (short) (frame[1] + frame[3] + 12);
        log[2] = (short) logW;
        log[3] = (short) logH;
        log[4] = iconType;
        logButton = log;
        int closeW = TipDialog.buttonWidth(40);
        int closeH = TipDialog.buttonHeight(40);
        short[] close = new short[5];
        close[0] = (short) LayoutHelper.alignEnd(frame[0], frame[2], closeW, -10);
        close[1] = (short) (frame[1] + frame[3] + 12);
        close[2] = (short) closeW;
        close[3] = (short) closeH;
        close[4] = wideType;
        closeButton = close;
        // The list is inset 5 pixels, 35 pixels narrower and 34 pixels shorter than its area. This
        // leaves room for the scroll bar and for the 30-high footer line drawPage puts under the
        // list.
        short[] listRect = {(short) (headerX + 5), (short) (listY + 2), (short) (headerW - 35), (short) (listH - 30 - 4)};
        loadOfficers();
        ScrollList.create("punishList");
        ScrollList.setRect("punishList", listRect);
        rebuildPunishList();
        pressX = -1;
        pressY = -1;
    }

    /**
     * Refreshes this page's level, cooldown, appointed name, notice flag and officer arrays from
     * SocialData and TaskData. It does not touch the scroll list, so callers whose officer count
     * may have changed also call rebuildPunishList().
     */
    public static void loadOfficers() {
        level = SocialData.level;
        cooldownEnd = SocialData.cooldownTime;
        officialName = TaskData.getOfficerName(TaskData.getOfficerId(SkillData.currentId));
        officerIds = SocialData.officerIds;
        officerLevels = SocialData.officerLevels;
        officerNames = SocialData.officerNames;
        officerIcons = SocialData.officerIcons;
        officerJobs = SocialData.officerJobs;
        officerSpecialties = SocialData.officerSpecialties;
        officerSkills = SocialData.officerSkills;
        officerLoyalty = SocialData.officerLoyalty;
        ownerIds = SocialData.ownerIds;
        ownerNames = SocialData.ownerNames;
        ownerServers = SocialData.ownerServers;
        inciteCounts = SocialData.inciteCounts;
        hasNotice = TaskData.hasNotice(SkillData.currentId);
    }

    public static void loadRoster() {
        long[] oldIds = rosterIds;
        // The old count is remembered so the list is scrolled to the top only when the number of
        // roster entries changes. Refreshes that keep the same count keep their scroll position.
        int oldCount = oldIds != null ? oldIds.length : 0;
        rosterIds = SocialData.rosterIds;
        rosterNames = SocialData.rosterNames;
        rosterServers = SocialData.rosterServers;
        rosterLimits = SocialData.rosterLimits;
        rosterRecords = SocialData.rosterRecords;
        long[] ids = rosterIds;
        int length;
        if (ids != null) {
            length = ids.length;
        } else {
            length = 0;
        }
        // count how many listed officers already belong to each roster entry
        rosterUsed = new byte[length];
        long[] owners = SocialData.ownerIds;
        if (owners != null) {
            int ownerCount = owners.length;
            for (int i = 0; i < length; i++) {
                long id = rosterIds[i];
                int used = 0;
                for (int k = 0; k < ownerCount; k++) {
                    if (id == owners[k]) {
                        used++;
                    }
                }
                rosterUsed[i] = (byte) used;
            }
        }
        // Each roster entry becomes a 60-pixel item in "officerRosterList".
        ScrollList.clearItems("officerRosterList");
        if (rosterIds != null) {
            for (int i = 0; i < rosterIds.length; i++) {
                ScrollList.addItem("officerRosterList", 60);
            }
        }
        if (oldCount != length) {
            ScrollList.scrollTo("officerRosterList", 0);
        }
    }

    /**
     * Registers one 60-pixel item per officer and scrolls to the top. When officerIds is null the
     * list is emptied and the scroll position is left as it was.
     */
    public static void rebuildPunishList() {
        ScrollList.clearItems("punishList");
        if (officerIds != null) {
            for (int i = 0; i < officerIds.length; i++) {
                ScrollList.addItem("punishList", 60);
            }
            ScrollList.scrollTo("punishList", 0);
        }
    }
}
