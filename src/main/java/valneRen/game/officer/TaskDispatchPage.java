/*
 * Runs a paged screen for sending officers to department tasks. readSaveState and readTaskList
 * parse a server reply into parallel per-task arrays, and initLayout turns those arrays into
 * rectangles, scroll lists and button menus. render and handleInput run as a pair each frame, and
 * both switch on pageState. handleInput turns taps into state changes or outgoing packets (award
 * claim, dispatch, list refresh), then holds a waiting state until PacketHandler has a reply.
 * openTask copies one task row into the detail fields that the detail and dispatch screens draw,
 * and calcDispatchScore and calcBonusPercent work out the percentages shown there. All state is
 * static and shared, so the task arrays must be filled and initLayout run before the list screen
 * is drawn.
 */
package valneRen.game.officer;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.data.SkillData;
import valneRen.game.data.SkillTable;
import valneRen.game.data.TaskData;
import valneRen.game.ministry.PacketHandler;
import valneRen.gameHD.TipPanel;

public class TaskDispatchPage {
    /**
     * Screen state read by render and handleInput. 1 is the task list, 2 the level-up panel, 3 the
     * list with the appoint overlay, 4 one task's detail or dispatch screen, 5 waiting for zone
     * and officer data, 6 waiting for a refreshed list, 7 waiting for an award reply, 8 a tip
     * panel, 9 a department loading dialog and 10 the paid refresh confirmation. When a state
     * finishes without choosing another, handleInput falls through to its last lines, which set
     * this back to 1.
     */
    public static int pageState;
    /**
     * Rectangles here are short arrays of x, y, width and height. The ones passed to
     * TipDialog.drawOption carry a fifth entry: the item style that also supplied the width and
     * height.
     */
    public static short[] panelRect;
    public static short[] listRect;
    public static short[] selectRect1;
    public static short[] selectRect2;
    public static short[] bottomRect;
    public static short[] headerRect;
    public static short[] listArea;
    public static short[] itemArea;
    public static short[] detailRect;
    public static short[] titleRect;
    public static short[] rowRect;
    /**
     * The next three strings are set by openTask for the detail screen: the task name, the tier
     * name of its rank, and the looked-up description.
     */
    public static String taskTitle;
    public static String taskKey;
    public static String currentTaskName;
    public static String joinedNames;
    /**
     * State of the task button menu on the list screen. 1 means a TASK_COMMANDIST button is held,
     * and 3 means the list was dragged, which stops the release from firing a task button.
     */
    public static int actionIdx;
    /**
     * Holds the last value returned by ScrollList.handleInput for TASK_ITEMLIST, with the 10000
     * marker already removed.
     */
    public static int maxRows;
    /**
     * taskLevel is the task's rank, used for the tier colour and name and for matching traits in
     * calcDispatchScore. taskRate is its quality: the detail screen shows it with the level
     * suffix, and officer levels are compared against it.
     */
    public static short taskLevel;
    public static short taskRate;
    /**
     * Copied from taskMinA and taskMinB by openTask. They are looked up as the terrain and target
     * names and matched against officer title groups in calcDispatchScore.
     */
    public static short rankId;
    public static short statusId;
    /**
     * The required ids of the open task. They are drawn as status boxes, and their count and
     * values feed the need bonus in calcDispatchScore.
     */
    public static short[] taskIds;
    /**
     * Pressed marker on the detail screen. openTask sets -1, a press sets 0 and then 1 for rowRect
     * or 2 for detailRect, and the release acts on that value.
     */
    public static int levelCap;
    public static long duration;
    public static short stateFlag;
    /**
     * Absolute end time in milliseconds of the open task, copied from taskEndTimes. It is 0 when
     * no timer is running.
     */
    public static long deadlineMillis;
    /**
     * The most officers the open task accepts. It limits the check boxes, marks the recommended
     * rows and is shown as the denominator of the selected count.
     */
    public static int maxAssign;
    public static int successPercent;
    /**
     * Uids of officers that TaskData lists as already assigned to the open task. Their icons are
     * drawn on the running-task detail.
     */
    public static long[] taskItemUids;
    public static int dispatchTaskId;
    /**
     * Sub-step of the dispatch screen. 1 means picking officers, and 2 means the dispatch packet
     * was sent and a reply is awaited.
     */
    public static int stepMode;
    /**
     * Officer uids in their sorted display order. The array is parallel to scores, to checkedFlags
     * and to the rows of TASKDISPATH_ITEMLIST.
     */
    public static long[] taskUids;
    public static short[] panelBox;
    public static short[] dispatchBox;
    public static short[] confirmBox;
    public static short[] stateHeaderBox;
    public static int[] scores;
    /**
     * The success percentage of the current selection. It is recomputed with
     * calcDispatchScore(true, ...) after every check toggle.
     */
    public static int dispatchPercent;
    /**
     * One entry per officer row: 1 when checked, 0 otherwise.
     */
    public static short[] checkedFlags;
    /**
     * What the last press on the dispatch screen hit. 0 is nothing, 1 is dispatchBox, 2 is
     * confirmBox, 3 is the state header and 4 is a list drag.
     */
    public static int dispatchPressed;
    public static int dispatchScroll;
    public static int dispatchCmdFlag;
    /**
     * The task arrays below are parallel, indexed by position in taskIdList, and reallocated by
     * readTaskList. taskStatus is -1 for a task not started, 0 for a running task whose absolute
     * end in taskEndTimes lies ahead, and 1 for a finished task whose award can be claimed.
     */
    public static short[] taskCodes;
    public static short[] taskQuality;
    public static short[] taskStatus;
    public static short[] taskRanks;
    public static short[][] taskNeeds;
    public static short[] taskMinA;
    public static short[] taskMinB;
    public static short[] taskLevels;
    public static int[] taskExtra;
    public static String[] taskNames;
    public static String[] taskDesc;
    public static short[][] taskReqIds;
    public static short[][] taskReqCounts;
    public static int[] taskCounts;
    public static int[] taskRewards;
    public static long[] taskEndTimes;
    public static long[] taskCosts;
    public static int[] taskIdList;
    /**
     * Sub-screen of pageState 4: 1 is the task detail and 2 is the officer picker.
     */
    public static int pageMode;
    /**
     * Set from the save reply and raised to 1 on the list screen once lastCheckTime has passed.
     * While it is 1, the selectRect2 button shows a marker, and tapping it requests a new list
     * without the paid confirmation.
     */
    public static byte bonusFlag;
    public static long lastCheckTime;
    public static short refreshCount;
    public static short refreshPrice;
    /**
     * Absolute time after which the list screen resets refreshCount to 0 and refreshPrice to 200.
     * It is cleared once handled.
     */
    public static long cooldownEnd;
    public static byte refreshLimit;
    /**
     * Subtracted from each task's cost in openTask to give the displayed duration.
     */
    public static int yOffset;
    /**
     * Phase of pageState 5. 0 waits for the zone reply, and 1 waits for the officer list request
     * made after it.
     */
    public static int headState;
    /**
     * A time in seconds compared with the current time divided by 1000. While it lies ahead, the
     * level-up row shows a countdown; initLayout zeroes it once it has passed.
     */
    public static int countdownSec;
    public static boolean hasLevelBtn;
    /**
     * Pressed marker for the three buttons under the task list. 1 is selectRect1, 2 is bottomRect,
     * 3 is selectRect2; the release sets -1.
     */
    public static int selectedBox;
    public static int cmdFlag;
    /**
     * Officer uids paired with extra percentage points, read only in mode 0 of readTaskList.
     * calcDispatchScore adds the points for each selected officer found here.
     */
    public static long[] reqItemUids;
    public static short[] reqItemCounts;

    /**
     * Draws whatever pageState selects. State 3 draws the list under the officer overlay, states
     * 5, 6, 7 and 10 draw TipDialog's box, and state 8 draws the TipPanel tip. No other pageState
     * values, and no pageMode values other than 1 and 2, draw anything.
     */
    public static void render() {
        int state = pageState;
        if (state == 1) {
            drawMainPanel();
        } else if (state == 2) {
            OfficerPanel.drawLevelUpPanel();
        } else if (state == 3) {
            drawMainPanel();
            OfficerPanel.drawOfficerInfo();
        } else if (state == 4) {
            int sub = pageMode;
            if (sub == 1) {
                // Detail of the task opened by openTask. Rows are 30 pixels apart, and each value
                // sits in a 75 by 25 box to the right of its label.
                GameUi.drawDialogTextShort((short) 12286);
                TipDialog.drawOption(rowRect[0], rowRect[1], rowRect[4], rowRect[2], 2547, levelCap == 1);
                int fontH = GameUi.fontHeight;
                short px = titleRect[0];
                short py = titleRect[1];
                short pw = titleRect[2];
                short ph = titleRect[3];
                TipDialog.drawFrame(5, px, py, pw, ph);
                int col = GameUi.textColors[2];
                BasePaint.setColor(col);
                String lblContent = LocalizedText.getText(170, "di_内容", null);
                String lblReward = LocalizedText.getText(2425, "di_奖励", null);
                String lblLevel = LocalizedText.getText(223, "di_等级", null);
                String lblJi = LocalizedText.getText(1586, "di_级", null);
                String lblQuality = LocalizedText.getText(2971, "di_品阶", null);
                String lblType = LocalizedText.getText(2972, "di_类型", null);
                String lblTerrain = LocalizedText.getText(2973, "di_地形", null);
                String lblTarget = LocalizedText.getText(2974, "di_目标", null);
                String lblStatus = LocalizedText.getText(2576, "di_状态", null);
                String lblOfficer = LocalizedText.getText(2937, "di_文官", null);
                String lblTime = LocalizedText.getText(1438, "di_时间", null);
                String lblAssigned = LocalizedText.getText(2975, "di_已派文官", null);
                String lblSuccessRate = LocalizedText.getText(2970, "di_任务成功率", null);
                String lblAfterComplete = LocalizedText.getText(2976, "di_后任务完成", null);
                // Offset that centres a line of text in a 25 pixel high box. With a 15 pixel font
                // it is 5.
                int rowOff = (25 - fontH) / 2;
                int wLblContent = BasePaint.getStringWidth(lblContent);
                int x0 = px + 20;
                int y0 = py + 10;
                BasePaint.setColor(13408512);
                int textY = y0 + rowOff;
                BasePaint.drawString(lblContent, x0, textY, 0);
                BasePaint.setColor(col);
                // All values in the left column start 3 pixels after the content label's width.
                // The level, terrain and status boxes therefore line up under the task name
                // whatever their own labels measure.
                int labelEnd = x0 + wLblContent;
                int valueX = labelEnd + 3;
                BasePaint.drawString(taskTitle, valueX, textY, 0);
                int y1 = y0 + 30;
                BasePaint.setColor(13408512);
                textY = y1 + rowOff;
                BasePaint.drawString(lblLevel, x0, textY, 0);
                TipDialog.drawFrame(7, valueX, y1, 75, 25);
                BasePaint.setColor(col);
                String content = new StringBuilder().append(taskRate).append(lblJi).toString();
                BasePaint.drawString(content, (75 - BasePaint.getStringWidth(content)) / 2 + valueX, textY, 0);
                // every column is as wide as the first label plus its value box
                int colStep = wLblContent + 75 + 10 + 3;
                // With a 30 pixel content label the step is 118, so the three columns start at x0,
                // x0 + 118 and x0 + 236. Each column's box also uses the content label's width as
                // its offset.
                int x2 = x0 + colStep;
                BasePaint.setColor(13408512);
                BasePaint.drawString(lblQuality, x2, textY, 0);
                int valueX2 = x2 + wLblContent + 3;
                TipDialog.drawFrame(7, valueX2, y1, 75, 25);
                BasePaint.setColor(SkillData.getTierColor(taskLevel));
                BasePaint.drawString(taskKey, (75 - BasePaint.getStringWidth(taskKey)) / 2 + valueX2, textY, 0);
                BasePaint.setColor(col);
                int x4 = colStep + x2;
                BasePaint.setColor(13408512);
                BasePaint.drawString(lblType, x4, textY, 0);
                int valueX4 = x4 + wLblContent + 3;
                TipDialog.drawFrame(7, valueX4, y1, 75, 25);
                BasePaint.setColor(col);
                BasePaint.drawString(currentTaskName, (75 - BasePaint.getStringWidth(currentTaskName)) / 2 + valueX4,
                        textY, 0);
                int rowY = y1 + 30;
                BasePaint.setColor(13408512);
                textY = rowY + rowOff;
                BasePaint.drawString(lblTerrain, x0, textY, 0);
                TipDialog.drawFrame(7, valueX, rowY, 75, 25);
                // Linear search of SkillTable.stages for the terrain id. A miss leaves rIdx at -1,
                // and an empty name is drawn in the box. The target and status rows below use the
                // same search against groups and types.
                short terrainId = rankId;
                int rIdx = -1;
                short[] terrainIds = SkillTable.stages;
                int i = 0;
                int len = terrainIds == null ? 0 : terrainIds.length;
                while (true) {
                    if (i >= len) {
                        break;
                    } else if (SkillTable.stages[i] == terrainId) {
                        rIdx = i;
                        break;
                    } else {
                        i++;
                    }
                }
                String terrainName = rIdx >= 0 ? SkillTable.stageNames[rIdx] : "";
                BasePaint.setColor(col);
                BasePaint.drawString(terrainName, (75 - BasePaint.getStringWidth(terrainName)) / 2 + valueX, textY, 0);
                BasePaint.setColor(13408512);
                BasePaint.drawString(lblTarget, x2, textY, 0);
                TipDialog.drawFrame(7, valueX2, rowY, 75, 25);
                BasePaint.setColor(col);
                short targetId = statusId;
                int rIdx2 = -1;
                short[] targetIds = SkillTable.groups;
                int i2 = 0;
                int len2 = targetIds == null ? 0 : targetIds.length;
                while (true) {
                    if (i2 >= len2) {
                        break;
                    } else if (SkillTable.groups[i2] == targetId) {
                        rIdx2 = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
                String targetName = rIdx2 >= 0 ? SkillTable.groupNames[rIdx2] : "";
                BasePaint.drawString(targetName, (75 - BasePaint.getStringWidth(targetName)) / 2 + valueX2, textY, 0);
                rowY += 30;
                BasePaint.setColor(13408512);
                textY = rowY + rowOff;
                BasePaint.drawString(lblStatus, x0, textY, 0);
                BasePaint.setColor(col);
                // Draws one 75 pixel box per required id, stepping 85 pixels (box plus a 10 pixel
                // gap). Three ids give boxes at valueX, valueX + 85 and valueX + 170.
                short[] taskArr = taskIds;
                int tLen = taskArr == null ? 0 : taskArr.length;
                for (int ti = 0; ti < tLen; ++ti) {
                    short taskId = taskIds[ti];
                    int sIdx2 = -1;
                    short[] statusIds = SkillTable.types;
                    int t = 0;
                    int len3 = statusIds == null ? 0 : statusIds.length;
                    while (true) {
                        if (t >= len3) {
                            break;
                        } else if (SkillTable.types[t] == taskId) {
                            sIdx2 = t;
                            break;
                        } else {
                            ++t;
                        }
                    }
                    String statusName = sIdx2 >= 0 ? SkillTable.typeNames[sIdx2] : "";
                    int boxX = ti * 85 + valueX;
                    TipDialog.drawFrame(7, boxX, rowY, 75, 25);
                    BasePaint.drawString(statusName, (75 - BasePaint.getStringWidth(statusName)) / 2 + boxX, textY, 0);
                }
                rowY += 30;
                BasePaint.setColor(13408512);
                textY = rowY + rowOff;
                BasePaint.drawString(lblReward, x0, textY, 0);
                BasePaint.setColor(col);
                // The reward line and the not-started rows below put their values 10 pixels after
                // the content label, not 3 like the boxed rows.
                int rewardX = labelEnd + 10;
                BasePaint.drawString(joinedNames, rewardX, textY, 0);
                // A task not yet started (stateFlag -1) shows the dispatch option on detailRect,
                // the assign cap and the formatted duration, then returns before the running-task
                // section.
                if (stateFlag == -1) {
                    TipDialog.drawOption(detailRect[0], detailRect[1], detailRect[4], detailRect[2], 12300, levelCap == 1);
                    rowY += 30;
                    BasePaint.setColor(13408512);
                    int y5 = rowY + rowOff;
                    BasePaint.drawString(lblOfficer, x0, y5, 0);
                    BasePaint.setColor(col);
                    BasePaint.drawString(new StringBuilder().append(maxAssign).append("").toString(), rewardX, y5, 0);
                    BasePaint.setColor(13408512);
                    int y6 = rowY + 30 + rowOff;
                    BasePaint.drawString(lblTime, x0, y6, 0);
                    BasePaint.setColor(col);
                    BasePaint.drawString(TipDialog.formatTime(duration), rewardX, y6, 0);
                    return;
                }
                // Running or finished task: a divider near the panel bottom, the icons of the
                // already assigned officers, the stored success percentage and a green countdown
                // below the panel.
                int wLabelSuccessRate = BasePaint.getStringWidth(lblSuccessRate) + 5;
                int y5 = py + ph;
                TipDialog.drawOption(px + 15, y5 - 118, 10, pw - 30, -1, false);
                rowY += 70;
                BasePaint.setColor(13408512);
                BasePaint.drawString(lblAssigned, x0, rowY + rowOff, 0);
                long[] officerPicList = taskItemUids;
                int oiLen = officerPicList == null ? 0 : officerPicList.length;
                int picX = wLabelSuccessRate + x0;
                for (int ti = 0; ti < oiLen; ++ti) {
                    short officerPicId = TipDialog.getItemRes(TaskData.getTypeOf(taskItemUids[ti]), 0);
                    int picW = BaseRes.getResWidth(officerPicId, 0);
                    int picH = BaseRes.getResHeight(officerPicId, 0);
                    // Icons are placed side by side with a 5 pixel gap and centred on the font
                    // height, all starting at the x of the success-rate value.
                    BaseRes.drawPng(officerPicId, (picW + 5) * ti + picX, (GameUi.fontHeight - picH) / 2 + rowY, 0);
                }
                rowY += 45;
                BasePaint.setColor(13408512);
                int y6 = rowY + rowOff;
                BasePaint.drawString(lblSuccessRate, x0, y6, 0);
                BasePaint.setColor(col);
                BasePaint.drawString(new StringBuilder().append(successPercent).append("%").toString(), picX, y6, 0);
                BasePaint.setColor(65280);
                // deadlineMillis is absolute, so subtracting now and dividing by 1000 gives the
                // seconds left. 90500 milliseconds, for example, shows as 90 seconds. handleInput
                // leaves this screen once the deadline has passed while stateFlag is 0.
                String timerStr = TipDialog.formatTime((deadlineMillis - PageMain.getCurTime()) / 1000L) + lblAfterComplete;
                BasePaint.drawString(timerStr, (pw - BasePaint.getStringWidth(timerStr)) / 2 + px, y5 + 2, 0);
                return;
            }
            if (sub == 2) {
                // Officer picker: dispatch and confirm buttons, column headings above the panel,
                // the selected count and the current percentage below it, then one 60 pixel row
                // per officer.
                int sub2 = stepMode;
                if (sub2 == 1) {
                    GameUi.drawDialogTextShort((short) 12287);
                    TipDialog.drawOption(dispatchBox[0], dispatchBox[1], dispatchBox[4], dispatchBox[2], 2547,
                            dispatchPressed == 1);
                    TipDialog.drawOption(confirmBox[0], confirmBox[1], confirmBox[4], confirmBox[2], 12301,
                            dispatchPressed == 2);
                    short px = panelBox[0];
                    short py = panelBox[1];
                    short pw = panelBox[2];
                    short ph = panelBox[3];
                    TipDialog.drawFrame(5, px, py, pw, ph);
                    TipDialog.drawFrame(5, px, py, pw, ph);
                    int col = GameUi.textColors[2];
                    BasePaint.setColor(col);
                    int x0 = px + 65;
                    int y0 = py - GameUi.fontHeight - 5;
                    BasePaint.setColor(13408512);
                    String lblOfficer = LocalizedText.getText(2937, "di_文官", null);
                    String lblSixAttr = LocalizedText.getText(2982, "di_六部当前状态", null);
                    String lblSuccessRate = LocalizedText.getText(2979, "di_成功率", null);
                    String lblTaskSuccess = LocalizedText.getText(2970, "di_任务成功率", null);
                    String lblSelected = LocalizedText.getText(2980, "di_已选委派人数", null);
                    String lblJi = LocalizedText.getText(1586, "di_级", null);
                    String lblRecommend = LocalizedText.getText(1410, "di_推荐", null);
                    BasePaint.drawString(lblOfficer, x0, y0, 0);
                    BasePaint.setColor(13408512);
                    int x2 = x0 + 80;
                    BasePaint.drawString(lblSixAttr, x2, y0, 0);
                    // Built on the first frame from measured text and nulled each time the picker
                    // is set up, so its tap area follows the heading position. handleInput treats
                    // a tap on it as leaving for the list.
                    if (stateHeaderBox == null) {
                        stateHeaderBox = new short[]{(short) x2, (short) y0,
                                (short) (BasePaint.getStringWidth("当前状态") + 20), (short) GameUi.fontHeight};
                    }
                    BasePaint.setColor(13408512);
                    x0 += 160;
                    BasePaint.drawString(lblSuccessRate, x0, y0, 0);
                    short[] qf = checkedFlags;
                    int qLen = qf == null ? 0 : qf.length;
                    // Counts checked rows for the "selected/maxAssign" line. Three of five checked
                    // with a cap of 3 shows 3/3.
                    int selCount = 0;
                    for (int li6 = 0; li6 < qLen; ++li6) {
                        if (checkedFlags[li6] == 1) {
                            ++selCount;
                        }
                    }
                    // The sample text "3/3" only sizes the centred line. The real count is drawn
                    // just after the label.
                    int selX = (pw - BasePaint.getStringWidth(lblSelected + "3/3")) / 2 + px;
                    int selY = py + ph + 10;
                    TipDialog.drawShadowText(lblSelected, selX, selY, 1125928, 10452794, 0);
                    TipDialog.drawShadowText(new StringBuilder().append(selCount).append("/").append(maxAssign).toString(),
                            BasePaint.getStringWidth(lblSelected) + selX + 5, selY, 1125928, 10452794, 0);
                    BasePaint.setColor(16776960);
                    int rateX = (pw - BasePaint.getStringWidth(lblTaskSuccess + "30%")) / 2 + px;
                    int rateY = GameUi.fontHeight + selY;
                    TipDialog.drawShadowText(lblTaskSuccess, rateX, rateY, 1125928, 10452794, 0);
                    TipDialog.drawShadowText(new StringBuilder().append(dispatchPercent).append("%").toString(),
                            BasePaint.getStringWidth(lblTaskSuccess) + rateX + 5, rateY, 1125928, 10452794, 0);
                    int taskCount = ScrollList.getItemCount("TASKDISPATH_ITEMLIST");
                    if (taskCount == 0) {
                        String emptyTip = LocalizedText.getText(5, "di_列表为空", null);
                        short[] content = GameUi.contentRect;
                        TipDialog.drawShadowText(emptyTip, content[0] + 15, content[4] + 40, 13421772, 0, 0);
                    } else {
                        BasePaint.setColor(col);
                        short[] listRect = ScrollList.getBounds("TASKDISPATH_ITEMLIST");
                        short sx = listRect[0];
                        short sy = listRect[1];
                        short sw = listRect[2];
                        short sh = listRect[3];
                        // When drawScrollBar returns false, its 20 pixel strip is added to the row
                        // width.
                        int clipW = sw + (ScrollList.drawScrollBar("TASKDISPATH_ITEMLIST", sx + sw, sy + 5, sh - 10)
                                ? 0 : 20);
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(sx, sy, clipW, sh);
                        long[] uidArr = taskUids;
                        int uidCount = uidArr == null ? 0 : uidArr.length;
                        // The scroll offset in bounds[4] is subtracted so that getItemOffset plus
                        // baseY gives the row's on-screen y.
                        int baseY = sy - listRect[4];
                        int[] scoreArr = scores;
                        int scoreCount = scoreArr == null ? 0 : scoreArr.length;
                        // Row drawing stops at whichever is shorter, the scroll list or taskUids.
                        for (int i = 0; i < taskCount && i < uidCount; ++i) {
                            long uid = uidArr[i];
                            int itemY = ScrollList.getItemOffset("TASKDISPATH_ITEMLIST", i) + baseY;
                            TipDialog.drawFrame(5, sx, itemY, clipW, 60);
                            short picId = TipDialog.getItemRes(TaskData.getTypeOf(uid), 0);
                            int picW = BaseRes.getResWidth(picId, 0);
                            BaseRes.drawPng(picId, sx + 5, (60 - BaseRes.getResHeight(picId, 0)) / 2 + itemY, 0);
                            String name = TaskData.getName(uid);
                            short kind = TaskData.getKind(uid);
                            int nameX = sx + picW + 15;
                            int nameY = itemY + 5;
                            BasePaint.drawString(name, nameX, nameY, 0);
                            int kindY = nameY + GameUi.fontHeight + 5;
                            BasePaint.drawString((int) kind + lblJi, nameX, kindY, 0);
                            int descX = nameX + 80;
                            int midY = (60 - GameUi.fontHeight) / 2 + itemY;
                            BasePaint.drawString(TaskData.getDesc(uid), descX, midY, 0);
                            int scoreX = descX + 90;
                            // The score column shows the list score from the sort. That score
                            // leaves out the department terms, so it can be lower than the total
                            // percentage, or negative.
                            if (i < scoreCount) {
                                BasePaint.drawString(new StringBuilder().append(scores[i]).append("%").toString(), scoreX,
                                        midY, 0);
                            }
                            // Rows in the first maxAssign positions carry the recommend label. The
                            // list is sorted by score when the picker opens, so these are the
                            // top-scoring rows, busy ones included if they rank that high.
                            if (i < maxAssign) {
                                TipDialog.drawShadowText(lblRecommend, scoreX + 60, midY, 16776960, 0, 0);
                                BasePaint.setColor(col);
                            }
                            // The check buttons belong to a separate free menu, so each frame
                            // their y is moved to follow the scrolled row. This keeps the tap area
                            // over the drawn box; the x set when the menu was built is reused.
                            String checkName = "taskDispatch_check" + i;
                            short listTop = listRect[1];
                            int checkY = ScrollList.getItemOffset("TASKDISPATH_ITEMLIST", i) + listTop
                                    - ScrollList.getBounds("TASKDISPATH_ITEMLIST")[4] + 8;
                            int checkX = MenuStore.getItemX("TASKDISPATH_COMMANDLIST", checkName);
                            MenuStore.setItemPosition("TASKDISPATH_COMMANDLIST", checkName, checkX, checkY + 5);
                            int drawY = MenuStore.getItemY("TASKDISPATH_COMMANDLIST", checkName);
                            int cooldown = TaskData.getCooldown(uid);
                            short level = TaskData.getLevel(uid);
                            // only officers that are free can be checked
                            if (cooldown <= 0 && level <= 0) {
                                // Busy officers get no box at all. A box is filled only when its
                                // flag is 1 and the row index is inside checkedFlags.
                                BaseRes.drawPng(8551, checkX, drawY, 0);
                                if (i < qLen && checkedFlags[i] == 1) {
                                    BaseRes.drawPng(8552, checkX, drawY, 0);
                                }
                            }
                        }
                        // The clip is restored so later drawing is not cut to the list.
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                } else if (sub2 == 2) {
                    // Waiting for the dispatch reply: the TipDialog message shown when the packet
                    // was sent.
                    TipDialog.drawTipBox();
                }
            }
        } else if (state == 5) {
            TipDialog.drawTipBox();
        } else if (state == 8) {
            TipPanel.drawTip();
        } else if (state == 9) {
            OfficerPanel.drawLoadingDialog();
        } else if (state == 6 || state == 7 || state == 10) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * Handles one frame of input for the current pageState and returns a code. In state 1 the code
     * is the action chosen (0, 1, 2, 3, 11, 12, 14 or a task button code), and most of these are
     * also acted on here. Other states mostly return -1, and state 5 returns 0 when its load fails
     * or its dialog closes.
     */
    public static int handleInput() {
        int state = pageState;
        if (state == 1) {
            // When checkBack returns 0, PageMain.invokeReturn is called and the rest of the frame
            // still runs.
            if (TipPanel.checkBack() == 0) {
                PageMain.invokeReturn();
            }
            int result;
            pick:
            {
                // While a TipDialog is showing, every tap goes to it and nothing else on the
                // screen reacts.
                if (TipDialog.isShowing()) {
                    TipDialog.checkResult();
                    result = -1;
                    break pick;
                }
                // Pointer state 0 is where a box gets marked pressed, and state 2 is where the
                // marked box fires. A release fires only the box that the earlier press landed on,
                // and the marker is set to -1 so the same release cannot fire twice.
                int evt = TipDialog.getPointerState();
                if (evt == 0) {
                    selectedBox = 0;
                    if (BaseInput.isPointerAction(1, selectRect1[0], selectRect1[1], selectRect1[2], selectRect1[3])) {
                        TipDialog.markPressed(selectRect1[0], selectRect1[1], selectRect1[2], selectRect1[3]);
                        selectedBox = 1;
                        result = -1;
                        break pick;
                    }
                    if (BaseInput.isPointerAction(1, bottomRect[0], bottomRect[1], bottomRect[2], bottomRect[3])) {
                        TipDialog.markPressed(bottomRect[0], bottomRect[1], bottomRect[2], bottomRect[3]);
                        selectedBox = 2;
                        result = -1;
                        break pick;
                    }
                    if (BaseInput.isPointerAction(1, selectRect2[0], selectRect2[1], selectRect2[2], selectRect2[3])) {
                        TipDialog.markPressed(selectRect2[0], selectRect2[1], selectRect2[2], selectRect2[3]);
                        selectedBox = 3;
                        result = -1;
                        break pick;
                    }
                }
                if (evt == 2) {
                    // Release codes: selectRect1 gives 0, which is returned to the caller
                    // unhandled. selectRect2 gives 3 (refresh), and bottomRect gives 2 (department
                    // dialog).
                    if (selectedBox == 1) {
                        selectedBox = -1;
                        BaseInput.clearState();
                        result = 0;
                        break pick;
                    }
                    if (selectedBox == 3) {
                        selectedBox = -1;
                        BaseInput.clearState();
                        result = 3;
                        break pick;
                    }
                    if (selectedBox == 2) {
                        selectedBox = -1;
                        BaseInput.clearState();
                        result = 2;
                        break pick;
                    }
                }
                int cmd;
                if (evt == 0) {
                    cmdFlag = 0;
                    // Header menu. On press, a name ending in "1" marks a button as held. On
                    // release, menu index 0 becomes cmd 1 (level-up, result 11) and index 1
                    // becomes cmd 2 (appoint, result 12). A name ending in "2" clears the input
                    // state.
                    String selBtn = MenuStore.update("raiteBase_CommandName", 2);
                    if (selBtn.endsWith("1")) {
                        cmdFlag = 1;
                        cmd = -1;
                    } else {
                        if (selBtn.endsWith("2")) {
                            BaseInput.clearState();
                        }
                        // When the level countdown has passed, the hits for this department are
                        // reset and cmd 4 (result 14) rebuilds the layout. initLayout then finds
                        // the time passed and zeroes countdownSec, so this runs once per expiry.
                        if (countdownSec > 0 && PageMain.getCurTime() / 1000L - countdownSec > 0L) {
                            TaskData.resetHits(SkillData.kindThird);
                            cmd = 4;
                        } else {
                            cmd = -1;
                        }
                    }
                } else if (evt == 2 && cmdFlag == 1) {
                    byte selIdx = MenuStore.getSelectedIndex("raiteBase_CommandName");
                    if (selIdx == 0) {
                        cmd = 1;
                    } else if (selIdx == 1) {
                        cmd = 2;
                    } else {
                        cmd = -1;
                    }
                } else {
                    cmd = -1;
                }
                // Adding 10 keeps header codes (11, 12, 14) apart from the codes 0 to 3 used by
                // the buttons under the list.
                if (cmd > 0) {
                    result = cmd + 10;
                    break pick;
                }
                command:
                {
                    boolean scrolled = false;
                    if (evt == 0) {
                        actionIdx = 0;
                        String selBtn = MenuStore.update("TASK_COMMANDIST", 2);
                        if (selBtn.endsWith("2")) {
                            BaseInput.clearState();
                        } else if (selBtn.endsWith("1")) {
                            actionIdx = 1;
                            result = -1;
                            break command;
                        }
                        // ScrollList.handleInput signals a drag by adding 10000 to its value,
                        // which is removed here, or by returning -100 or less. Either case sets
                        // actionIdx to 3, so the task buttons ignore this gesture.
                        maxRows = ScrollList.handleInput("TASK_ITEMLIST", actionIdx == 3 ? 3 : 2);
                        if (ScrollList.getItemCount("TASK_ITEMLIST") > 0) {
                            if (maxRows >= 10000) {
                                maxRows = maxRows - 10000;
                                actionIdx = 3;
                                scrolled = true;
                            } else if (maxRows <= -100) {
                                actionIdx = 3;
                            }
                        }
                    }
                    // A release on a held task button yields 1000 plus its menu index. Buttons
                    // were added in task order by initLayout, so the index equals the task's
                    // position in taskIdList.
                    if ((evt == 2 || scrolled) && actionIdx != 3 && actionIdx == 1) {
                        result = MenuStore.getSelectedIndex("TASK_COMMANDIST") + 1000;
                    } else {
                        result = -1;
                    }
                }
                // Runs only when nothing was tapped. Each timer check returns 1 so the list is
                // rebuilt, and at most one change happens per frame.
                if (result <= 0) {
                    long curTimeMs = PageMain.getCurTime();
                    // bonusFlag rises once lastCheckTime has passed. That changes the selectRect2
                    // button's text and marker and makes its tap a free list request.
                    if (bonusFlag == 0 && curTimeMs - lastCheckTime > 0L) {
                        bonusFlag = 1;
                        result = 1;
                    } else if (cooldownEnd > 0L && curTimeMs - cooldownEnd > 0L) {
                        cooldownEnd = 0L;
                        refreshCount = 0;
                        refreshPrice = 200;
                        result = 1;
                    } else {
                        result = -1;
                        int[] taskIdStrs = taskIdList;
                        int len = taskIdStrs == null ? 0 : taskIdStrs.length;
                        // The first running task whose end time has passed becomes claimable, with
                        // its end time cleared. The loop breaks after one task, so two tasks
                        // ending together are handled on consecutive frames.
                        for (int idx = 0; idx < len; idx++) {
                            long endTime = taskEndTimes[idx];
                            if (taskStatus[idx] == 0 && endTime > 0L && curTimeMs - endTime > 0L) {
                                taskEndTimes[idx] = 0L;
                                taskStatus[idx] = 1;
                                result = 1;
                                break;
                            }
                        }
                    }
                }
            }
            if (result >= 10) {
                if (result == 11) {
                    pageState = 2;
                    OfficerPanel.setDeptId(SkillData.kindThird);
                } else if (result == 12) {
                    pageState = 3;
                    OfficerPanel.selectPost(SkillData.kindThird);
                } else if (result == 14) {
                    pageState = 1;
                    initLayout();
                } else {
                    int nextState;
                    int taskCount = taskIdList == null ? 0 : taskIdList.length;
                    // Task button: a claimable task (status 1) sends an award request carrying its
                    // id. internalUseItemTime is zeroed first, so state 7 waits until
                    // PacketHandler sets it again. A task with any other status opens the detail
                    // screen.
                    if (result >= 1000) {
                        int idx = result - 1000;
                        if (taskCount <= idx || idx < 0) {
                            return result;
                        }
                        if (taskStatus[idx] == 1) {
                            int taskId = taskIdList[idx];
                            BaseUtil.getCurTime();
                            PacketHandler.internalUseItemTime = 0L;
                            BaseIO.openDos("Req_libutaskAward");
                            BaseIO.writeInt("Req_libutaskAward", taskId);
                            byte[] buf = BaseIO.dos2DataArray("Req_libutaskAward");
                            BaseIO.closeDos("Req_libutaskAward");
                            PacketBuffer.addPacket((short) 25411, buf);
                            TipDialog.showMessage(LocalizedText.getText(2808, "di_联网数据载入中", null));
                            TipDialog.firstTip = false;
                            TipDialog.closable = false;
                            nextState = 7;
                        } else {
                            openTask(taskIdList[idx]);
                            nextState = 4;
                        }
                    } else {
                        // Codes 100 to 999 open the task at code - 100, but only when its status
                        // is below 1. Codes 10 to 99 other than 11, 12 and 14, and task codes
                        // whose index is out of range, are returned unchanged.
                        if (result < 100) {
                            return result;
                        }
                        int idx = result - 100;
                        if (taskCount <= idx || idx < 0 || taskStatus[idx] >= 1) {
                            return result;
                        }
                        openTask(taskIdList[idx]);
                        nextState = 4;
                    }
                    pageState = nextState;
                }
            } else if (result == 3) {
                // selectRect2 release. With bonusFlag at 1 a free list request goes out (state 6).
                // Otherwise, below the daily limit, a confirmation shows the next refresh number
                // and its price (state 10); at the limit, a message is shown instead.
                if (bonusFlag == 1) {
                    pageState = 6;
                    TipDialog.showMessage(LocalizedText.getText(2808, "di_联网数据载入中", null));
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                    PacketHandler.requestLibutaskList();
                } else if (refreshCount < refreshLimit) {
                    pageState = 10;
                    // Two label and value rows go with text 2983: the refresh number counted from
                    // 1, so a refreshCount of 0 shows 1, and the current refreshPrice.
                    String[][] infoRows = new String[2][];
                    String[] row1 = new String[2];
                    row1[0] = "次数";
                    StringBuilder sb1 = new StringBuilder();
                    row1[1] = sb1.append(refreshCount + 1).append("").toString();
                    infoRows[0] = row1;
                    infoRows[1] = new String[]{"价格", new StringBuilder().append(refreshPrice).append("").toString()};
                    TipDialog.showButtons(LocalizedText.getText(2983, "re_使用俸禄刷新任务列表", infoRows), 0);
                } else {
                    TipDialog.showWrapped(LocalizedText.getText(2984, "di_今日刷新次数已达上限", null), 1);
                }
            } else if (result == 1) {
                initLayout();
                pageState = 1;
            } else if (result == 2) {
                // bottomRect opens the department loading dialog, and state 9 returns to the list
                // when it finishes.
                pageState = 9;
                OfficerPanel.loadDepartment(24);
            }
            return result;
        }
        if (state == 2) {
            // Level-up panel. A result of 1 returns to a rebuilt list, 0 falls through to the list
            // without a rebuild, and any other value keeps the panel.
            int lupResult = OfficerPanel.updateLevelUpState();
            if (lupResult != 0) {
                if (lupResult != 1) {
                    return -1;
                }
                pageState = 1;
                initLayout();
                return -1;
            }
        } else if (state == 3) {
            // Appoint overlay: a result of 0 returns to the list with a rebuild, and anything else
            // keeps the overlay.
            if (OfficerPanel.updateAppointState() != 0) {
                return -1;
            }
            pageState = 1;
            initLayout();
            return -1;
        } else if (state == 4) {
            int result;
            int sub = pageMode;
            // Task detail. Result 0 goes back to the list, 1 opens the picker and 2 returns to a
            // rebuilt list.
            if (sub == 1) {
                pick:
                {
                    // When handleReturnButton returns 0, result 0 is taken, the same as a release
                    // on rowRect.
                    if (GameUi.handleReturnButton() != 0) {
                        int evt3 = TipDialog.getPointerState();
                        if (evt3 == 0) {
                            levelCap = 0;
                            if (BaseInput.isPointerAction(1, rowRect[0], rowRect[1], rowRect[2], rowRect[3])) {
                                TipDialog.markPressed(rowRect[0], rowRect[1], rowRect[2], rowRect[3]);
                                levelCap = 1;
                                result = -1;
                                break pick;
                            }
                            if (BaseInput.isPointerAction(1, detailRect[0], detailRect[1], detailRect[2], detailRect[3])) {
                                TipDialog.markPressed(detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
                                levelCap = 2;
                                result = -1;
                                break pick;
                            }
                            // A running task (stateFlag 0) whose deadline has passed gives result
                            // 2. That returns to the rebuilt list, where the timer check marks it
                            // claimable.
                            if (stateFlag == 0) {
                                long deadline = deadlineMillis;
                                if (deadline > 0L && deadline - PageMain.getCurTime() < 0L) {
                                    result = 2;
                                    break pick;
                                }
                            }
                        }
                        if (evt3 == 2) {
                            if (levelCap == 1) {
                                result = 0;
                            } else if (levelCap == 2) {
                                result = 1;
                            } else {
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 0;
                    }
                }
                // Builds the picker: button boxes matching the detail screen's, a panel inside the
                // content area, and a sorted row per officer.
                if (result == 1) {
                    stepMode = 1;
                    int iDispatchW = TipDialog.getItemWidth(40);
                    int iDispatchH = TipDialog.getItemHeight(40);
                    short[] box = new short[5];
                    short[] content = GameUi.contentRect;
                    box[0] = (short) (content[0] + content[2] - TipDialog.getItemWidth(17));
                    box[1] = (short) GameUi.buttonY;
                    box[2] = (short) iDispatchW;
                    box[3] = (short) iDispatchH;
                    box[4] = 40;
                    dispatchBox = box;
                    confirmBox = new short[]{GameUi.contentRect[0], (short) GameUi.buttonY, box[2], box[3], box[4]};
                    stateHeaderBox = null;
                    short[] content2 = GameUi.contentRect;
                    panelBox = new short[]{(short) (content2[0] + 10), (short) (content2[4] + 35),
                            (short) (content2[2] - 30), (short) (content2[5] - 40)};
                    dispatchPressed = 0;
                    // The starting percentage is the department-level cost plus calcBonusPercent.
                    // This equals calcDispatchScore(true, ...) with nothing selected, apart from
                    // that method's clamp at 0.
                    short baseChance = SkillData.getSkillCost(TaskData.getValue(SkillData.kindThird));
                    dispatchPercent = calcBonusPercent() + baseChance;
                    int officerCount = TaskData.getCount();
                    long[] uidKeys = TaskData.startKeys;
                    scores = new int[officerCount];
                    int[] tmpScores = new int[officerCount];
                    taskUids = new long[officerCount];
                    // Each officer's list score is computed alone with isScore false, so it leaves
                    // out the department terms and can be negative. Busy officers (cooldown above
                    // 0 or level above 0) get -100 as their sort key but keep their real score for
                    // display.
                    for (int i = 0; i < officerCount; ++i) {
                        scores[i] = calcDispatchScore(false, new long[]{uidKeys[i]}, taskLevel, taskRate, rankId, statusId,
                                taskIds);
                        tmpScores[i] = scores[i];
                        int cd = TaskData.getCooldown(uidKeys[i]);
                        short lv = TaskData.getLevel(uidKeys[i]);
                        if (cd > 0 || lv > 0) {
                            tmpScores[i] = -100;
                        }
                        taskUids[i] = uidKeys[i];
                    }
                    // sort officers by score, busy ones last
                    for (int i = 0; i < officerCount - 1; ++i) {
                        // A descending bubble sort that swaps only when the next key is strictly
                        // larger, so equal keys keep TaskData order. The uids and display scores
                        // move with their keys. Keys 20, -100, 35 end as 35, 20, -100.
                        for (int j = 0; j < officerCount - 1 - i; ++j) {
                            if (tmpScores[j] >= tmpScores[j + 1]) {
                                continue;
                            }
                            int tmpS = tmpScores[j];
                            tmpScores[j] = tmpScores[j + 1];
                            tmpScores[j + 1] = tmpS;
                            long tmpL = taskUids[j];
                            taskUids[j] = taskUids[j + 1];
                            taskUids[j + 1] = tmpL;
                            tmpS = scores[j];
                            scores[j] = scores[j + 1];
                            scores[j + 1] = tmpS;
                        }
                    }
                    // The old list is removed first so a reopened picker does not stack rows. Rows
                    // are added only when addList returns 0.
                    ScrollList.removeList("TASKDISPATH_ITEMLIST");
                    if (ScrollList.addList("TASKDISPATH_ITEMLIST", panelBox) == 0) {
                        for (int i = 0; i < officerCount; ++i) {
                            ScrollList.addItem("TASKDISPATH_ITEMLIST", 60);
                        }
                    }
                    int chkW = BaseRes.getResWidth(8552, 0);
                    int chkH = BaseRes.getResWidth(8552, 0);
                    MenuStore.removeMenu("TASKDISPATH_COMMANDLIST", true);
                    // Every check starts cleared, so the picker opens with an empty selection each
                    // time.
                    checkedFlags = new short[officerCount];
                    for (int i = 0; i < officerCount; ++i) {
                        ButtonList.setButton("taskDispatch_check" + i, chkW, chkH);
                        checkedFlags[i] = 0;
                    }
                    // Check buttons start 60 pixels in from the content's right edge at each row's
                    // unscrolled offset. render moves their y each frame to follow scrolling.
                    if (MenuStore.addFreeMenu("TASKDISPATH_COMMANDLIST") == 0) {
                        short[] content3 = GameUi.contentRect;
                        int lineY = content3[4] + 10;
                        int chkX = content3[0] + content3[2] - 10 - 50;
                        for (int i = 0; i < officerCount; ++i) {
                            MenuStore.addPositionedItem("TASKDISPATH_COMMANDLIST", "taskDispatch_check" + i, chkX,
                                    ScrollList.getItemOffset("TASKDISPATH_ITEMLIST", i) + lineY + 5);
                        }
                    }
                    pageMode = 2;
                }
            } else if (sub == 2) {
                int sub2 = stepMode;
                if (sub2 == 1) {
                    pick:
                    {
                        // Picker input. Result 0 goes back to the detail, 1 confirms the dispatch,
                        // 2 returns to the list, and -1 stays.
                        if (GameUi.handleReturnButton() != 0) {
                            int evt3 = TipDialog.getPointerState();
                            boolean scrolled = false;
                            if (evt3 == 0) {
                                dispatchPressed = 0;
                                if (BaseInput.isPointerAction(1, dispatchBox[0], dispatchBox[1], dispatchBox[2],
                                        dispatchBox[3])) {
                                    TipDialog.markPressed(dispatchBox[0], dispatchBox[1], dispatchBox[2], dispatchBox[3]);
                                    dispatchPressed = 1;
                                    result = -1;
                                    break pick;
                                }
                                if (BaseInput.isPointerAction(1, confirmBox[0], confirmBox[1], confirmBox[2],
                                        confirmBox[3])) {
                                    TipDialog.markPressed(confirmBox[0], confirmBox[1], confirmBox[2], confirmBox[3]);
                                    dispatchPressed = 2;
                                    result = -1;
                                    break pick;
                                }
                                short[] header = stateHeaderBox;
                                if (header != null && BaseInput.isPointerAction(1, header[0], header[1], header[2],
                                        header[3])) {
                                    dispatchPressed = 3;
                                    result = -1;
                                    break pick;
                                }
                                // The drag check matches the list screen's: the 10000 marker or a
                                // value of -100 or lower sets dispatchPressed to 4, so the release
                                // does not toggle a check.
                                dispatchScroll = ScrollList.handleInput("TASKDISPATH_ITEMLIST", dispatchPressed == 3 ? 3 : 2);
                                if (ScrollList.getItemCount("TASKDISPATH_ITEMLIST") > 0) {
                                    if (dispatchScroll >= 10000) {
                                        dispatchScroll = dispatchScroll - 10000;
                                        dispatchPressed = 4;
                                        scrolled = true;
                                    } else if (dispatchScroll <= -100) {
                                        dispatchPressed = 4;
                                    }
                                }
                                dispatchCmdFlag = 0;
                                // A check button ending in "1" marks the press for the toggle on
                                // release; a name ending in "2" clears the input state.
                                String selBtn = MenuStore.update("TASKDISPATH_COMMANDLIST", 2);
                                if (selBtn.endsWith("1")) {
                                    dispatchCmdFlag = 1;
                                    result = -1;
                                    break pick;
                                }
                                if (selBtn.endsWith("2")) {
                                    BaseInput.clearState();
                                }
                            }
                            if (evt3 == 2 || scrolled) {
                                int selector = dispatchPressed;
                                if (selector == 1) {
                                    result = 0;
                                } else if (selector == 2) {
                                    result = 1;
                                } else if (selector == 3) {
                                    result = 2;
                                } else {
                                    // Toggles the released check, except after a drag. Only free
                                    // officers toggle. A checked one is unchecked, and checking is
                                    // refused with a message once maxAssign officers are already
                                    // checked. With a cap of 3 and three checked, a fourth check
                                    // only shows the message.
                                    if (selector != 4 && dispatchCmdFlag == 1) {
                                        byte btnIdx = MenuStore.getSelectedIndex("TASKDISPATH_COMMANDLIST");
                                        short[] qLen = checkedFlags;
                                        int checkCount = qLen == null ? 0 : qLen.length;
                                        int selectedCount = 0;
                                        for (int i = 0; i < checkCount; ++i) {
                                            if (checkedFlags[i] == 1) {
                                                ++selectedCount;
                                            }
                                        }
                                        if (btnIdx < checkCount) {
                                            long[] uids = taskUids;
                                            if (btnIdx < (uids == null ? 0 : uids.length)) {
                                                int cd = TaskData.getCooldown(uids[btnIdx]);
                                                short lv = TaskData.getLevel(uids[btnIdx]);
                                                if (cd <= 0 && lv <= 0) {
                                                    if (checkedFlags[btnIdx] == 1) {
                                                        checkedFlags[btnIdx] = 0;
                                                    } else if (selectedCount >= maxAssign) {
                                                        TipDialog.showWrapped(
                                                                LocalizedText.getText(2978, "di_超过委派上限", null), 1);
                                                    } else {
                                                        checkedFlags[btnIdx] = 1;
                                                    }
                                                }
                                            }
                                        }
                                        // After the toggle the selection is counted again, the
                                        // checked uids are gathered in row order, and the
                                        // percentage is recomputed from scratch with isScore true.
                                        selectedCount = 0;
                                        for (int i = 0; i < checkCount; ++i) {
                                            if (checkedFlags[i] == 1) {
                                                ++selectedCount;
                                            }
                                        }
                                        long[] uids = taskUids;
                                        long[] uidSel = new long[selectedCount];
                                        int uidLen = uids == null ? 0 : uids.length;
                                        int cnt = 0;
                                        for (int i = 0; i < checkCount; ++i) {
                                            if (checkedFlags[i] == 1 && i < uidLen) {
                                                uidSel[cnt++] = uids[i];
                                            }
                                        }
                                        dispatchPercent = calcDispatchScore(true, uidSel, taskLevel, taskRate, rankId,
                                                statusId, taskIds);
                                    }
                                    result = -1;
                                }
                            } else {
                                result = -1;
                            }
                        } else {
                            result = 0;
                        }
                    }
                    // Confirm. An empty selection only shows a prompt. Otherwise the packet holds
                    // the task id as an int, the count as a byte and one long per officer, and
                    // bagTime is zeroed first so stepMode 2 waits for a fresh reply.
                    if (result == 1) {
                        short[] qLen = checkedFlags;
                        int checkCount = qLen == null ? 0 : qLen.length;
                        int selectedCount = 0;
                        for (int i = 0; i < checkCount; ++i) {
                            if (checkedFlags[i] == 1) {
                                ++selectedCount;
                            }
                        }
                        long[] uids = taskUids;
                        long[] uidSel = new long[selectedCount];
                        int uidLen = uids == null ? 0 : uids.length;
                        int cnt = 0;
                        for (int i = 0; i < checkCount; ++i) {
                            if (checkedFlags[i] == 1 && i < uidLen) {
                                uidSel[cnt++] = uids[i];
                            }
                        }
                        if (selectedCount == 0) {
                            TipDialog.showWrapped(LocalizedText.getText(2981, "di_请选择委派的文官", null), 1);
                        } else {
                            stepMode = 2;
                            TipDialog.showMessage(LocalizedText.getText(2808, "di_联网数据载入中", null));
                            TipDialog.firstTip = false;
                            TipDialog.closable = false;
                            int taskId = dispatchTaskId;
                            BaseUtil.getCurTime();
                            PacketHandler.bagTime = 0L;
                            BaseIO.openDos("Req_libutaskDispatch");
                            BaseIO.writeInt("Req_libutaskDispatch", taskId);
                            BaseIO.writeByte("Req_libutaskDispatch", (byte) selectedCount);
                            for (int i = 0; i < selectedCount; i++) {
                                BaseIO.writeLong("Req_libutaskDispatch", uidSel[i]);
                            }
                            byte[] buf = BaseIO.dos2DataArray("Req_libutaskDispatch");
                            BaseIO.closeDos("Req_libutaskDispatch");
                            PacketBuffer.addPacket((short) 25410, buf);
                        }
                        result = -1;
                    }
                } else if (sub2 == 2) {
                    // Waiting for the dispatch reply. Status 0 shows the message and reopens the
                    // detail through openTask, which reloads the assigned officers; any other
                    // status shows the message and returns to picking. A dialog result of 0 or
                    // more also returns to picking.
                    if (TipDialog.checkResult() < 0) {
                        if (PacketHandler.bagTime <= 0L) {
                            result = -1;
                        } else if (PacketHandler.bagStatus == 0) {
                            TipDialog.showWrapped(PacketHandler.bagMessage, 1);
                            result = 1;
                        } else {
                            TipDialog.showWrapped(PacketHandler.bagMessage, 1);
                            stepMode = 1;
                            result = -1;
                        }
                    } else {
                        stepMode = 1;
                        result = -1;
                    }
                } else {
                    result = -1;
                }
                // Result 0 returns to the detail screen, and result 1 reloads it. Result 2 keeps
                // its value and leaves for the list below.
                if (result != 0) {
                    if (result == 1) {
                        pageMode = 1;
                        openTask(dispatchTaskId);
                    }
                } else {
                    pageMode = 1;
                    result = -1;
                }
            } else {
                result = -1;
            }
            // Leaving state 4: result 2 returns to a rebuilt list. Result 0, which only the detail
            // screen passes on, falls through to the list without a rebuild.
            if (result != 0) {
                if (result != 2) {
                    return -1;
                }
                pageState = 1;
                initLayout();
                return -1;
            }
        } else if (state == 5) {
            int result;
            if (TipDialog.checkResult() < 0) {
                if (headState == 1) {
                    // The officer list is requested once the zone data arrives, but only if it is
                    // missing or marked dirty. A refused list shows its message and closes the page
                    // as a refused zone reply does, and the next opening asks for the list again.
                    if (PacketHandler.officerListTime <= 0L) {
                        result = -1;
                    } else if (PacketHandler.officerListStatus != 0) {
                        headState = 0;
                        TipDialog.showWrapped(PacketHandler.officerListMessage, 1);
                        result = 0;
                    } else {
                        result = 1;
                    }
                } else if (PacketHandler.zoneTime <= 0L) {
                    result = -1;
                } else if (PacketHandler.zoneStatus != 0) {
                    TipDialog.showWrapped(PacketHandler.zoneMessage, 1);
                    result = 0;
                } else if (TaskData.keys == null || TaskData.dirty) {
                    headState = 1;
                    TipDialog.showMessage(LocalizedText.getText(2808, "di_联网数据载入中", null));
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                    PacketHandler.requestOfficerList();
                    result = -1;
                } else {
                    result = 1;
                }
            } else {
                result = 0;
            }
            // Result 1 opens the list with a fresh layout, 0 is passed to the caller, and -1 keeps
            // waiting.
            if (result != 1) {
                if (result == 0) {
                    return 0;
                }
                return -1;
            }
            pageState = 1;
            initLayout();
            return -1;
        } else if (state == 6) {
            // Refreshed list reply. On success the layout is rebuilt from the arrays the reply
            // filled. The message is shown either way, and the screen returns to the list; a
            // dialog result of 0 or more returns to the list too.
            if (TipDialog.checkResult() < 0) {
                if (PacketHandler.libutaskListTime <= 0L) {
                    return -1;
                }
                if (PacketHandler.libutaskListStatus == 0) {
                    initLayout();
                }
                TipDialog.showWrapped(PacketHandler.libutaskListMessage, 1);
            }
        } else if (state == 7) {
            // Award reply. Status 0 rebuilds and shows a TipPanel tip that cannot be cancelled
            // (state 8). Status 1 rebuilds and shows the message, and other statuses only show the
            // message.
            if (TipDialog.checkResult() < 0) {
                if (PacketHandler.internalUseItemTime <= 0L) {
                    return -1;
                }
                int invStatus = PacketHandler.internalUseItemStatus;
                if (invStatus == 0) {
                    initLayout();
                    TipPanel.showTip(PacketHandler.internalUseItemMessage, 1);
                    TipPanel.cancelable = false;
                    pageState = 8;
                    return -1;
                }
                if (invStatus == 1) {
                    initLayout();
                }
                TipDialog.showWrapped(PacketHandler.internalUseItemMessage, 1);
            }
        } else if (state == 8) {
            // The tip stays until updateTip returns 0 or more.
            if (TipPanel.updateTip() < 0) {
                return -1;
            }
        } else if (state == 9) {
            // The department dialog returns to the list without a rebuild when updateLoadState
            // gives 0.
            if (OfficerPanel.updateLoadState() != 0) {
                return -1;
            }
        } else if (state == 10) {
            // Refresh confirmation. 1 returns to the list, 0 sends the list request and waits in
            // state 6, and any other value keeps the dialog.
            int status = TipDialog.checkResult();
            if (status != 1) {
                if (status == 0) {
                    pageState = 6;
                    TipDialog.showMessage(LocalizedText.getText(2808, "di_联网数据载入中", null));
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                    PacketHandler.requestLibutaskList();
                }
                return -1;
            }
        } else {
            return -1;
        }
        // Shared exit for states that finished without choosing a screen: back to the list,
        // leaving its layout as it was.
        pageState = 1;
        return -1;
    }

    /**
     * Draws the state-1 screen. In order: panel and list background, the three buttons under the
     * list, the header with its menu and three info rows, then the task rows and their buttons
     * inside a clip of the scroll list.
     */
    public static void drawMainPanel() {
        short[] rr = panelRect;
        TipPanel.drawPanel(rr[0], rr[1], rr[2], rr[3], 12273);
        GameUi.drawBackground(listRect[0], listRect[1], listRect[2], listRect[3]);
        BasePaint.setColor(GameUi.textColors[2]);
        TipDialog.drawOption(selectRect1[0], selectRect1[1], selectRect1[4], selectRect1[2], 2547,
                selectedBox == 1);
        TipDialog.drawOption(bottomRect[0], bottomRect[1], bottomRect[4], bottomRect[2], 3671,
                selectedBox == 2);
        // While bonusFlag is 1, the middle button uses other text, and a marker image is drawn at
        // its top-right corner.
        if (bonusFlag == 1) {
            TipDialog.drawOption(selectRect2[0], selectRect2[1], selectRect2[4], selectRect2[2],
                    12359, selectedBox == 3);
            int redPointW = BaseRes.getResWidth(10691, 0);
            BaseRes.getResHeight(10691, 0);
            BaseRes.drawPng(10691, selectRect2[0] + selectRect2[2] - redPointW, selectRect2[1], 0);
        } else {
            TipDialog.drawOption(selectRect2[0], selectRect2[1], selectRect2[4], selectRect2[2],
                    12290, selectedBox == 3);
        }
        short bx = headerRect[0];
        short by = headerRect[1];
        short bw = headerRect[2];
        short bh = headerRect[3];
        TipDialog.drawFrame(5, bx, by, bw, bh);
        int col = GameUi.textColors[2];
        BasePaint.setColor(col);
        MenuStore.drawMenu("raiteBase_CommandName", true, true);
        int wAdd = BaseRes.getResWidth(12340, 0);
        int hAdd = BaseRes.getResHeight(12340, 0);
        int ax = bx + 20;
        int ay = (bh - hAdd) / 2 + by;
        TipDialog.drawFrame(4, ax - 2, ay - 2, wAdd + 4, hAdd + 4);
        BaseRes.drawPng(12340, ax, ay, 0);
        // When TaskData.canUpgrade holds for this department, the same marker image is drawn near
        // the top edge of the appoint button, offset by the width of item style 8.
        if (hasLevelBtn) {
            int lx = MenuStore.getItemX("raiteBase_CommandName", "raiteDetart_appointBtn");
            int ly = MenuStore.getItemY("raiteBase_CommandName", "raiteDetart_appointBtn");
            int wA = BaseRes.getResWidth(10691, 0);
            int hA = BaseRes.getResHeight(10691, 0);
            BaseRes.drawPng(10691, TipDialog.getItemWidth(8) + lx - wA / 2 - 1, ly - hA / 2 + 3, 0);
        }
        String lbl0 = LocalizedText.getText(223, "di_等级", null);
        String lbl1 = LocalizedText.getText(2889, "di_郎中", null);
        String lbl2 = LocalizedText.getText(2891, "di_六部俸禄", null);
        String lbl3 = LocalizedText.getText(2890, "di_未任命", null);
        String[] infoLabels = new String[]{"raiteDetart_levelUpBtn", "raiteDetart_appointBtn", "raiteDetart_checkLookBtn"};
        String[] infoTitles = new String[]{lbl0, lbl1, lbl2};
        String taskName = TaskData.getName(TaskData.getTime(SkillData.kindThird));
        // The appointed officer's name, or the unappointed label when the name is null or empty.
        String officerName = taskName != null && !taskName.equals("") ? taskName : lbl3;
        String[] infoValues = new String[]{TaskData.getValue(SkillData.kindThird) + "", officerName,
                new StringBuilder().append(TaskData.currentValue)
                        .append(LocalizedText.getText(2892, "di_俸禄_株", null)).toString()};
        // Each info row places its label and an 80 pixel value box to the left of its header
        // button with a 10 pixel gap. A button at x 400 with a 40 pixel label gives the label at
        // 260 and the box from 310 to 390.
        for (int i = 0; i < 3; ++i) {
            String lbl = infoLabels[i];
            int baseX = MenuStore.getItemX("raiteBase_CommandName", lbl);
            int baseY = MenuStore.getItemY("raiteBase_CommandName", lbl);
            int btnOff = (ButtonList.getButtonWidth(lbl) - 25) / 2;
            int txtOff = (25 - GameUi.fontHeight) / 2;
            String title = infoTitles[i];
            int wTitle = BasePaint.getStringWidth(title) + 10;
            int titleX = baseX - 80 - wTitle - 10;
            int infoY = baseY + btnOff;
            BasePaint.setColor(13408512);
            int textY = txtOff + infoY;
            BasePaint.drawString(title, titleX, textY, 0);
            int infoBoxX = titleX + wTitle;
            TipDialog.drawFrame(7, infoBoxX, infoY, 80, 25);
            BasePaint.setColor(col);
            String val = infoValues[i];
            BasePaint.drawString(val, (80 - BasePaint.getStringWidth(val)) / 2 + infoBoxX, textY, 0);
            // Only the level row has a countdown, drawn 80 pixels right of its button while
            // countdownSec still lies ahead. The remaining seconds are countdownSec minus the
            // current second.
            if (i == 0) {
                long curTime = PageMain.getCurTime();
                int countdown = countdownSec;
                if (countdown > 0) {
                    long curSec = curTime / 1000L;
                    if (curSec - countdown < 0L) {
                        BasePaint.setColor(13421772);
                        long remain = countdownSec - curSec;
                        int txtHeight = TipDialog.measureHeight(6);
                        baseX += 80;
                        int timeY = btnOff / 2 + infoY;
                        TipDialog.drawTimeText(remain, 6, baseX, (GameUi.fontHeight - txtHeight) / 2 + timeY);
                    }
                }
            }
        }
        TipDialog.drawFrame(5, listArea[0], listArea[1], listArea[2], listArea[3]);
        int col2 = GameUi.textColors[2];
        // SkillTable.emptyText is drawn centred just above the list area as its heading.
        int taskY = itemArea[1] - GameUi.fontHeight - 8;
        String content = SkillTable.emptyText;
        int taskX = (itemArea[2] - BasePaint.getStringWidth(content)) / 2 + itemArea[0];
        BasePaint.setColor(col2);
        BasePaint.drawString(content, taskX, taskY, 0);
        int taskCount = ScrollList.getItemCount("TASK_ITEMLIST");
        if (taskCount == 0) {
            String tip = LocalizedText.getText(2968, "di_当前没有可委派的任务", null);
            int tipX = (itemArea[2] - BasePaint.getStringWidth(tip)) / 2 + itemArea[0];
            TipDialog.drawShadowText(tip, tipX, (itemArea[3] - GameUi.fontHeight) / 2 + itemArea[1],
                    13421772, 0, 0);
        } else {
            short[] listRect = ScrollList.getBounds("TASK_ITEMLIST");
            short sx = listRect[0];
            short sy = listRect[1];
            short sw = listRect[2];
            short sh = listRect[3];
            int clipW = sw + (ScrollList.drawScrollBar("TASK_ITEMLIST", sx + sw, sy + 5, sh - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(sx, sy, clipW, sh);
            int[] taskIds = taskIdList;
            int tCount = taskIds == null ? 0 : taskIds.length;
            int baseY = sy - listRect[4];
            for (int i = 0; i < taskCount && i < tCount; ++i) {
                int itemY = ScrollList.getItemOffset("TASK_ITEMLIST", i) + baseY;
                TipDialog.drawFrame(5, sx, itemY, clipW, 60);
                int boxX = sx + 10;
                int boxY = itemY + 3;
                TipDialog.drawFrame(7, boxX, boxY, 50, 25);
                // Each row shows a tier box (rank name in tier colour), a description box, the
                // task name, a divider, then the reward line on the row's second half.
                short tier = taskRanks[i];
                BasePaint.setColor(SkillData.getTierColor(tier));
                String tierName = SkillData.getTierName(tier);
                BasePaint.drawString(tierName, (50 - BasePaint.getStringWidth(tierName)) / 2 + boxX,
                        (25 - GameUi.fontHeight) / 2 + boxY, 0);
                int tierEnd = boxX + 50;
                int dx = tierEnd + 5;
                TipDialog.drawFrame(7, dx, boxY, 50, 25);
                BasePaint.setColor(col2);
                String tierLevel = taskDesc[i];
                BasePaint.drawString(tierLevel, (50 - BasePaint.getStringWidth(tierLevel)) / 2 + dx,
                        (25 - GameUi.fontHeight) / 2 + boxY, 0);
                String taskTypeStr = taskNames[i];
                BasePaint.drawString(taskTypeStr, dx + 50 + 10, (25 - GameUi.fontHeight) / 2 + boxY, 0);
                int typeBoxWidth = clipW - 130;
                TipDialog.drawOption(boxX, itemY + 30 - 1, 10, typeBoxWidth, -1, false);
                int rewardY = itemY + 33;
                BasePaint.setColor(13408512);
                String lblReward = LocalizedText.getText(2425, "di_奖励", null);
                String expReward = LocalizedText.getText(2977, "di_六部经验", null);
                String currencyReward = LocalizedText.getText(2891, "di_六部俸禄", null);
                String currencyUnit = LocalizedText.getText(2892, "di_俸禄_株", null);
                String itemRewardLabel = LocalizedText.getText(2969, "di_后完成", null);
                String successRate = LocalizedText.getText(2970, "di_任务成功率", null);
                BasePaint.drawString(lblReward, (50 - BasePaint.getStringWidth(lblReward)) / 2 + boxX,
                        (25 - GameUi.fontHeight) / 2 + rewardY, 0);
                BasePaint.setColor(col2);
                int taskExp = taskRewards[i];
                int taskCurrency = taskCounts[i];
                short[] taskItemIds = taskReqIds[i];
                short[] taskItemCounts = taskReqCounts[i];
                // Builds the reward string. Items with negative ids are skipped. Exp 50, no
                // currency and one item with id 12 and count 3 give "<exp label>x50、12x3".
                String expRewardStr = taskExp > 0 ? expReward + "x" + taskExp : "";
                String currencyRewardStr;
                if (taskCurrency > 0) {
                    currencyRewardStr = currencyReward + "x" + taskCurrency + currencyUnit;
                } else {
                    currencyRewardStr = "";
                }
                int itemCount2 = taskItemIds == null ? 0 : taskItemIds.length;
                String itemRewardStr = "";
                for (int ii = 0; ii < itemCount2; ii++) {
                    if (taskItemIds[ii] >= 0) {
                        StringBuilder sb = new StringBuilder().append(itemRewardStr);
                        sb.append(taskItemIds[ii]).append("x");
                        itemRewardStr = sb.append(taskItemCounts[ii]).toString();
                        if (ii < itemCount2 - 1) {
                            itemRewardStr = itemRewardStr + "、";
                        }
                    }
                }
                StringBuilder sb = new StringBuilder().append(expRewardStr)
                        .append(currencyRewardStr.equals("") ? "" : "、").append(currencyRewardStr);
                String rewardStr = sb.append(itemRewardStr.equals("") ? "" : "、").append(itemRewardStr).toString();
                BasePaint.drawString(rewardStr, tierEnd + 10, (25 - GameUi.fontHeight) / 2 + rewardY, 0);
                // Right corner of the row. A running task shows its remaining time plus label, a
                // claimable one shows its stored success percentage, and rows for running tasks
                // past their end or for unstarted tasks draw nothing here until the timer check
                // updates them.
                long endTime = taskEndTimes[i];
                String finalStr;
                if (taskStatus[i] == 0 && endTime > 0L) {
                    // timeLeft is now minus end, so it is negative while running. 90500
                    // milliseconds before the end shows 90 seconds.
                    long timeLeft = PageMain.getCurTime() - endTime;
                    if (timeLeft >= 0L) {
                        continue;
                    }
                    BasePaint.setColor(65280);
                    finalStr = new StringBuilder().append(TipDialog.formatTime(-timeLeft / 1000L)).append(itemRewardLabel)
                            .toString();
                } else {
                    if (taskStatus[i] != 1) {
                        continue;
                    }
                    finalStr = new StringBuilder().append(successRate).append(taskExtra[i]).append("%").toString();
                    BasePaint.setColor(65280);
                }
                int finalStrX = boxX + typeBoxWidth - BasePaint.getStringWidth(finalStr);
                BasePaint.drawString(finalStr, finalStrX, (25 - GameUi.fontHeight) / 2 + boxY, 0);
                BasePaint.setColor(col2);
            }
            // Task buttons are named "taskcommand_" plus the task id. The id is parsed back, its
            // row looked up, and the button re-centred in that 60 pixel row at the current scroll
            // so it moves with the list.
            int cmdCount = MenuStore.indexOfFreeItem("TASK_COMMANDIST");
            for (int i = 0; i < cmdCount; ++i) {
                String cmdName = MenuStore.getItem("TASK_COMMANDIST", i);
                String[] parts = ExtAPI.split(cmdName, "_");
                if ((parts == null ? 0 : parts.length) > 1 && BaseUtil.isDigital(parts[1])) {
                    int taskIdx = indexOfTask(BaseUtil.intValue(parts[1]));
                    if (taskIdx >= 0 && taskIdx < taskCount) {
                        int cmdX = MenuStore.getItemX("TASK_COMMANDIST", cmdName);
                        int ciH = ButtonList.getButtonWidth(cmdName);
                        short areaTop = itemArea[1];
                        int cmdY = (60 - ciH) / 2 + (ScrollList.getItemOffset("TASK_ITEMLIST", taskIdx) + areaTop
                                - ScrollList.getBounds("TASK_ITEMLIST")[4]);
                        // hide buttons scrolled out of the list
                        if (ciH + cmdY < listRect[1] || cmdY > listRect[1] + listRect[3]) {
                            cmdY = -100;
                        }
                        MenuStore.setItemPosition("TASK_COMMANDIST", cmdName, cmdX, cmdY);
                    }
                }
            }
            // The menu is drawn while the list clip is still set, so buttons partly scrolled out
            // are cut at the list edge.
            MenuStore.drawMenu("TASK_COMMANDIST", true, true);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Bonus percentage from the officer TaskData.getTime gives for this department. A key of 0 or
     * less gives 0, and so does any getLevel value other than 3. Otherwise each sub id's buff
     * value is summed and scaled by the officer's flags as a percentage.
     */
    public static int calcBonusPercent() {
        long taskTime = TaskData.getTime(SkillData.kindThird);
        int bonus = 0;
        if (taskTime > 0L) {
            short flags = TaskData.getFlags(taskTime);
            short tier = TaskData.getLevel(taskTime);
            short level = TaskData.getKind(taskTime);
            if (tier == 3) {
                short[] ids = TaskData.getSubIds(taskTime);
                int iLen = ids == null ? 0 : ids.length;
                int sum = 0;
                for (int i = 0; i < iLen; ++i) {
                    short skillId = ids[i];
                    int val = 0;
                    short[] dIds = SkillData.skillBuffIds;
                    int dLen = dIds == null ? 0 : dIds.length;
                    for (int j = 0; j < dLen; ++j) {
                        if (SkillData.skillBuffIds[j] != skillId) {
                            continue;
                        }
                        int[] dv = SkillData.skillRefValues[j];
                        if (dv.length != 2) {
                            continue;
                        }
                        // The buff grows with officer level: at level 5 with ref values {10, 50},
                        // (4 × 50) / 100 + 10 = 12. A sub id with no two-value entry adds 0.
                        val = (level - 1) * dv[1] / 100 + dv[0];
                        break;
                    }
                    sum += val;
                }
                // Two sub ids worth 12 each sum to 24, and flags of 50 give 24 × 50 / 100 = 12.
                bonus = sum * flags / 100;
            }
        }
        return bonus;
    }

    /**
     * Rebuilds every list-screen rectangle, the header menu and the task scroll list and buttons
     * from the current task arrays. It must run after the arrays change, because render and
     * handleInput index the menus and rows by task position.
     */
    public static void initLayout() {
        short[] rect = GameUi.getPanelRect();
        panelRect = rect;
        // The list is inset 25 pixels on each side and sits 10 below the title, leaving 80 pixels
        // at the bottom for the button row.
        short[] list = new short[4];
        list[0] = (short) (rect[0] + 25);
        int titleH = GameUi.titleHeight;
        list[1] = (short) (rect[1] + titleH + 10);
        list[2] = (short) (panelRect[2] - 50);
        list[3] = (short) (panelRect[3] - titleH - 80);
        listRect = list;
        int box1W = TipDialog.getItemWidth(40);
        int box1H = TipDialog.getItemHeight(40);
        int box2W = TipDialog.getItemWidth(41);
        int box2H = TipDialog.getItemHeight(41);
        // All three buttons sit 12 pixels under the list: selectRect1 right-aligned 10 pixels in,
        // selectRect2 centred, and bottomRect 10 pixels from the left with selectRect1's size and
        // style.
        selectRect1 = new short[]{(short) (listRect[0] + listRect[2] - box1W - 10),
                (short) (listRect[1] + listRect[3] + 12), (short) box1W, (short) box1H, 40};
        selectRect2 = new short[]{(short) ((listRect[2] - box2W) / 2 + listRect[0]),
                (short) (listRect[1] + listRect[3] + 12), (short) box2W, (short) box2H, 41};
        bottomRect = new short[]{(short) (listRect[0] + 10), (short) (listRect[1] + listRect[3] + 12),
                selectRect1[2], selectRect1[3], selectRect1[4]};
        int headerX = listRect[0] + 10;
        int headerY = listRect[1] + 10;
        int headerW = listRect[2] - 20;
        headerRect = new short[]{(short) headerX, (short) headerY, (short) headerW, (short) 110};
        int btnW = TipDialog.getItemWidth(3);
        int btnH = TipDialog.getItemHeight(3);
        String[] btnNames = new String[]{LocalizedText.getText(807, "di_升级", null),
                LocalizedText.getText(2935, "di_任命", null)};
        MenuStore.removeMenu("raiteBase_CommandName", true);
        // A countdown that still lies ahead gives the level-up button one resource id for both
        // states. A countdown that has passed gives it the other id and sets countdownSec to 0,
        // which turns off the countdown check in handleInput.
        countdownSec = TaskData.getCountOf(SkillData.kindThird);
        long curTime = PageMain.getCurTime();
        int count0 = countdownSec;
        int norm0;
        if (count0 > 0 && curTime / 1000L - count0 < 0L) {
            norm0 = 2618;
        } else {
            countdownSec = 0;
            norm0 = 2573;
        }
        ButtonList.setButton("raiteDetart_levelUpBtn", 3, norm0, norm0, btnNames[0], btnW);
        ButtonList.setButton("raiteDetart_appointBtn", 3, 12288, 12288, btnNames[1], btnW);
        ButtonList.setButton("raiteDetart_checkLookBtn", 1, btnH);
        if (MenuStore.addFreeMenu("raiteBase_CommandName") == 0) {
            // two rows of buttons spread over the 110 pixel header
            int spaceY = (110 - btnH * 2) / 3;
            // A button height of 30 gives a spacing of 16, so the rows start at headerY + 16 and
            // headerY + 62. The first two buttons start 15 past the header's centre, and the third
            // is right-aligned on the second row.
            int btnX = headerW / 2 + headerX + 15;
            int btnY0 = headerY + spaceY;
            MenuStore.addPositionedItem("raiteBase_CommandName", "raiteDetart_levelUpBtn", btnX, btnY0);
            int btnY1 = btnY0 + btnH + spaceY;
            MenuStore.addPositionedItem("raiteBase_CommandName", "raiteDetart_appointBtn", btnX, btnY1);
            MenuStore.addPositionedItem("raiteBase_CommandName", "raiteDetart_checkLookBtn", headerX + headerW - btnW - 15,
                    btnY1);
        }
        hasLevelBtn = TaskData.canUpgrade(SkillData.kindThird);
        // The task area starts 122 pixels below the list top, just under the 110 pixel header, and
        // is 130 pixels shorter than the list.
        listArea = new short[]{(short) (listRect[0] + 10), (short) (listRect[1] + 10 + 112),
                (short) (listRect[2] - 20), (short) (listRect[3] - 130)};
        int tCount = taskIdList == null ? 0 : taskIdList.length;
        // The item area leaves 35 pixels above for the heading and 30 on the right for the scroll
        // bar.
        itemArea = new short[]{(short) (listArea[0] + 5), (short) (listArea[1] + 35),
                (short) (listArea[2] - 30), (short) (listArea[3] - 40)};
        ScrollList.removeList("TASK_ITEMLIST");
        if (ScrollList.addList("TASK_ITEMLIST", itemArea) == 0) {
            for (int i = 0; i < tCount; ++i) {
                ScrollList.addItem("TASK_ITEMLIST", 60);
            }
        }
        int greenBtnW = TipDialog.getItemWidth(53);
        int redBtnW = TipDialog.getItemWidth(49);
        MenuStore.removeMenu("TASK_COMMANDIST", true);
        if (MenuStore.addFreeMenu("TASK_COMMANDIST") == 0) {
            short[] bounds = ScrollList.getBounds("TASK_ITEMLIST");
            short listX = bounds[0];
            short listY = bounds[1];
            short listW = bounds[2];
            int clipW = listW + (ScrollList.drawScrollBar("TASK_ITEMLIST", listX + listW, listY + 5, bounds[3] - 10) ? 0 : 20);
            int curY = itemArea[1] + 10;
            int baseX = listX + clipW - 15;
            // One button per task, named with its task id. A claimable task gets style 53 and the
            // others style 49. The narrower style is shifted by half the width difference so both
            // share a centre: with widths 80 and 60 the narrow one starts at baseX - 70, centred
            // at baseX - 40 like the wide one.
            for (int i = 0; i < tCount; ++i) {
                short status = taskStatus[i];
                String taskCmdName = "taskcommand_" + taskIdList[i];
                int btnX = baseX - greenBtnW;
                int style;
                int width;
                int res;
                if (status == 1) {
                    style = 53;
                    width = greenBtnW;
                    res = 2639;
                } else {
                    btnX = baseX - redBtnW - (greenBtnW - redBtnW) / 2;
                    style = 49;
                    width = redBtnW;
                    res = 2545;
                }
                // Positions use the unscrolled row offsets. drawMainPanel moves each button every
                // frame to follow scrolling.
                int rowY = ScrollList.getItemOffset("TASK_ITEMLIST", i) + curY;
                int btnY = (60 - TipDialog.getItemHeight(style)) / 2 + rowY;
                ButtonList.setButton(taskCmdName, style, res, res, "", width);
                MenuStore.addPositionedItem("TASK_COMMANDIST", taskCmdName, btnX, btnY);
            }
        }
        // Clears any held or dragged marker left over from before the rebuild.
        actionIdx = 0;
    }

    /**
     * Reads one task at position idx in this order: short code, UTF name, byte quality, byte rank,
     * a byte count of short need ids, two shorts, byte assign cap, byte state, int cost, int end,
     * int exp, a byte count of (short id, byte count) rewards, int currency and a byte percentage.
     * The arrays must already be sized by readTaskList.
     */
    public static void readTaskEntry(int taskId, int idx, String packet) {
        taskIdList[idx] = taskId;
        short code = BaseIO.readShort(packet);
        taskCodes[idx] = code;
        taskNames[idx] = BaseIO.readUTF(packet);
        taskQuality[idx] = BaseIO.readByte(packet);
        taskRanks[idx] = BaseIO.readByte(packet);
        byte needCount = BaseIO.readByte(packet);
        taskNeeds[idx] = new short[needCount];
        for (int i = 0; i < needCount; i++) {
            taskNeeds[idx][i] = BaseIO.readShort(packet);
        }
        taskMinA[idx] = BaseIO.readShort(packet);
        taskMinB[idx] = BaseIO.readShort(packet);
        taskLevels[idx] = BaseIO.readByte(packet);
        short state = BaseIO.readByte(packet);
        taskCosts[idx] = BaseIO.readInt(packet);
        taskEndTimes[idx] = BaseIO.readInt(packet);
        taskRewards[idx] = BaseIO.readInt(packet);
        byte rewardCount = BaseIO.readByte(packet);
        taskReqIds[idx] = new short[rewardCount];
        taskReqCounts[idx] = new short[rewardCount];
        for (int i = 0; i < rewardCount; i++) {
            taskReqIds[idx][i] = BaseIO.readShort(packet);
            taskReqCounts[idx][i] = BaseIO.readByte(packet);
        }
        taskCounts[idx] = BaseIO.readInt(packet);
        taskExtra[idx] = BaseIO.readByte(packet);
        // State 1 is a task that has started. With no time left it is claimable (1), otherwise it
        // is running (0). Any other state is not started (-1).
        if (state == 1) {
            taskStatus[idx] = 0;
            if (taskEndTimes[idx] == 0L) {
                taskStatus[idx] = 1;
            } else {
                // the server sends seconds left, keep the absolute end time
                long curTime = PageMain.getCurTime();
                // 90 seconds left received at time 1000000 stores 1090000.
                taskEndTimes[idx] = taskEndTimes[idx] * 1000L + curTime;
            }
        } else {
            taskStatus[idx] = -1;
        }
        // Two-step lookup: the code is found in SkillTable.ids to get a level, and that level in
        // ids2 to get the description. A miss at either step leaves an empty description.
        int sIdx = -1;
        short[] stageIds = SkillTable.ids;
        for (int j = 0, sLen = stageIds == null ? 0 : stageIds.length; j < sLen; ++j) {
            if (SkillTable.ids[j] != code) {
                continue;
            }
            sIdx = j;
            break;
        }
        short stageId = sIdx >= 0 ? SkillTable.levels[sIdx] : (short) -1;

        int descIdx = -1;
        short[] descIds = SkillTable.ids2;
        for (int j = 0, dLen = descIds == null ? 0 : descIds.length; j < dLen; ++j) {
            if (SkillTable.ids2[j] != stageId) {
                continue;
            }
            descIdx = j;
            break;
        }
        taskDesc[idx] = descIdx >= 0 ? SkillTable.names2[descIdx] : "";
    }

    /**
     * Reads the save header in order: currency, bonus flag, last check time, refresh count and
     * price, cooldown end, refresh limit and the duration offset. It copies the bonus flag into
     * doneFlags for the current department, when TaskData knows it, then reads the task list from
     * the same stream.
     */
    public static void readSaveState(String packet, int mode) {
        TaskData.currentValue = BaseIO.readInt(packet);
        bonusFlag = BaseIO.readByte(packet);
        lastCheckTime = BaseIO.readLong(packet);
        refreshCount = BaseIO.readShort(packet);
        refreshPrice = BaseIO.readShort(packet);
        cooldownEnd = BaseIO.readLong(packet);
        refreshLimit = BaseIO.readByte(packet);
        yOffset = BaseIO.readInt(packet);
        short department = SkillData.kindThird;
        byte flag = bonusFlag;
        int deptIdx = TaskData.indexOfId(department);
        if (deptIdx >= 0) {
            TaskData.doneFlags[deptIdx] = flag;
        }
        readTaskList(packet, mode);
    }

    /**
     * Sums percentage points for a set of officer uids against one task. The parts are: a capped
     * level difference, terrain and target title matches, trait points for the task's rank, a
     * bonus per matched need id, and per-officer boosts. With isScore true, the department cost
     * and calcBonusPercent are added and the total is clamped at 0.
     */
    public static int calcDispatchScore(boolean isScore, long[] taskIds, short taskLevelId, short taskRateId, short rankId,
            short statusId, short[] flags) {
        int tLen = taskIds == null ? 0 : taskIds.length;
        int fLen = flags == null ? 0 : flags.length;

        // The number of need ids selects the bonus per matched need from SkillTable.values and
        // extraValues. A count with no entry gives 0, so no need bonus.
        short flagCount = (short) fLen;
        int idx = -1;
        short[] statusIds2 = SkillTable.values;
        for (int i = 0, sLen = statusIds2 == null ? 0 : statusIds2.length; i < sLen; ++i) {
            if (SkillTable.values[i] != flagCount) {
                continue;
            }
            idx = i;
            break;
        }
        short extraValue = idx >= 0 ? SkillTable.extraValues[idx] : (short) 0;

        // Each need id pays extraValue once across all officers. Two officers whose skills both
        // match the same need add it a single time.
        boolean[] hasMatch = new boolean[fLen];
        for (int i = 0; i < fLen; ++i) {
            hasMatch[i] = false;
        }

        int successRate = calcBonusPercent();
        int taskScore = 0;
        byte extDetailRate = 0;
        byte extRate = 0;
        int bonus = 0;
        int baseAdd = 0;
        int cnt0 = 0;

        for (int i = 0; i < tLen; ++i) {
            long taskId = taskIds[i];
            short tmpTaskLevel = TaskData.getKind(taskId);
            TaskData.getFlags(taskId);
            int officerIndex = TaskData.indexOfKey(taskId);
            short officerLevel = officerIndex >= 0 ? TaskData.groups[officerIndex] : (short) -1;
            int officerIndex2 = TaskData.indexOfKey(taskId);
            short[] skills;
            if (officerIndex2 >= 0) {
                skills = TaskData.subIdsAlt[officerIndex2];
            } else {
                skills = new short[0];
            }

            // The officer's group is resolved to a title id. The first officer whose title matches
            // the terrain id adds tierLimit, and the first whose title matches the target id adds
            // tierLimit2, each at most once.
            int skillIndex = SkillData.indexOfSkill(officerLevel);
            short skillGroupId = skillIndex >= 0 ? SkillData.skillTitleIds[skillIndex] : (short) -1;

            if (extDetailRate == 0 && skillGroupId == rankId) {
                extDetailRate = SkillTable.tierLimit;
            }
            if (extRate == 0 && skillGroupId == statusId) {
                extRate = SkillTable.tierLimit2;
            }

            // The level difference is weighted by maxCount above the task's level and by minLevel
            // at or below it. Officer level 5 against task level 3 with maxCount 4 gives +8; level
            // 1 with minLevel 5 gives -10.
            int diff = tmpTaskLevel - taskRateId;
            int levelPart = diff * (diff > 0 ? SkillTable.maxCount : SkillTable.minLevel);

            int skillCount = skills == null ? 0 : skills.length;
            for (int j = 0; j < skillCount; ++j) {
                short testTypeId = skills[j];
                int skillRank2 = 0;
                short[] effectIds = SkillData.traitIds;
                // Takes the first trait entry with this id whose first value equals the task's
                // rank, and adds the absolute value of its second value: {rank, -5} adds 5. An id
                // match with another rank keeps scanning.
                for (int k = 0, effLen = effectIds == null ? 0 : effectIds.length; k < effLen; ++k) {
                    if (SkillData.traitIds[k] != testTypeId) {
                        continue;
                    }
                    int[] valueArr = SkillData.traitValues[k];
                    if (valueArr.length == 2 && valueArr[0] == taskLevelId) {
                        skillRank2 = valueArr[1] > 0 ? valueArr[1] : -valueArr[1];
                        break;
                    }
                }
                baseAdd += skillRank2;

                int officerSkillIndex = SkillData.indexOfSkill(skills[j]);
                short officerSkillGroup = officerSkillIndex >= 0 ? SkillData.skillTitleIds[officerSkillIndex] : (short) -1;
                // Any skill whose title group equals a need id not yet matched earns the need
                // bonus and marks that need as matched.
                for (int k = 0; k < fLen; ++k) {
                    if (!hasMatch[k] && officerSkillGroup == flags[k]) {
                        bonus += extraValue;
                        hasMatch[k] = true;
                    }
                }
            }
            taskScore += levelPart;

            // Adds the boost listed for this officer in the table read by readTaskList in mode 0.
            long[] reqItems = reqItemUids;
            int reqCount = reqItems == null ? 0 : reqItems.length;
            short boostReward = 0;
            for (int j = 0; j < reqCount; ++j) {
                if (taskId != reqItemUids[j]) {
                    continue;
                }
                boostReward = reqItemCounts[j];
                break;
            }
            cnt0 += boostReward;
        }

        // the level difference part is capped in both directions
        if (taskScore > 0 && taskScore > SkillTable.maxLevelBonus) {
            // With maxLevelBonus 10, two officers at +8 each sum to 16 and are capped to 10. The
            // penalty side is capped the same way at -maxLevelPenalty.
            taskScore = SkillTable.maxLevelBonus;
        } else if (taskScore < 0 && taskScore < -SkillTable.maxLevelPenalty) {
            taskScore = -SkillTable.maxLevelPenalty;
        }

        short costBonus = SkillData.getSkillCost(TaskData.getValue(SkillData.kindThird));
        // The per-officer list scores leave out the department cost and the calcBonusPercent
        // bonus, so rows compare on the officers' own parts.
        if (!isScore) {
            costBonus = 0;
            successRate = 0;
        }
        int total = taskScore + costBonus + successRate + extDetailRate + extRate + bonus + baseAdd + cnt0;
        // The dispatch percentage never shows below 0, but list scores keep negative values for
        // sorting and display.
        return isScore && total < 0 ? 0 : total;
    }

    /**
     * Fills the detail fields for taskId and resets the detail layout. It sets pageMode to 1
     * first, so a call from the dispatch reply lands back on the detail screen.
     */
    public static void openTask(int taskId) {
        pageMode = 1;
        String expReward = LocalizedText.getText(2977, "di_六部经验", null);
        String currencyReward = LocalizedText.getText(2891, "di_六部俸禄", null);
        String baseReward = LocalizedText.getText(2892, "di_俸禄_株", null);
        dispatchTaskId = taskId;
        int idx = indexOfTask(taskId);
        if (idx >= 0) {
            taskTitle = taskNames[idx];
            taskLevel = taskRanks[idx];
            taskKey = SkillData.getTierName(taskRanks[idx]);
            taskRate = taskQuality[idx];
            currentTaskName = taskDesc[idx];
            rankId = taskMinA[idx];
            statusId = taskMinB[idx];
            successPercent = taskExtra[idx];
            taskIds = taskNeeds[idx];
            deadlineMillis = taskEndTimes[idx];
            int taskExp = taskRewards[idx];
            int taskCurrency = taskCounts[idx];
            short[] taskId2 = taskReqIds[idx];
            short[] taskCount2 = taskReqCounts[idx];

            // The reward string is built the same way as the list rows, so the detail and the row
            // show the same text.
            String expRewardStr = taskExp > 0 ? expReward + "x" + taskExp : "";
            String currencyRewardStr;
            if (taskCurrency > 0) {
                currencyRewardStr = currencyReward + "x" + taskCurrency + baseReward;
            } else {
                currencyRewardStr = "";
            }

            int taskItemLen = taskId2 == null ? 0 : taskId2.length;
            String itemRewardStr = "";
            for (int ti = 0; ti < taskItemLen; ++ti) {
                if (taskId2[ti] >= 0) {
                    StringBuilder sb3 = new StringBuilder().append(itemRewardStr);
                    sb3.append(taskId2[ti]).append("x");
                    itemRewardStr = sb3.append(taskCount2[ti]).toString();
                    if (ti < taskItemLen - 1) {
                        itemRewardStr = itemRewardStr + "、";
                    }
                }
            }

            StringBuilder sb4 = new StringBuilder().append(expRewardStr)
                    .append(currencyRewardStr.equals("") ? "" : "、").append(currencyRewardStr);
            joinedNames = sb4.append(!itemRewardStr.equals("") ? "、" : "").append(itemRewardStr).toString();
            maxAssign = taskLevels[idx];
            // The shown duration is the task cost less yOffset, and it is clamped to 0 further
            // down when negative.
            duration = taskCosts[idx] - yOffset;
            stateFlag = taskStatus[idx];

            // The task id is narrowed to short before comparing it with assignedTaskIds. Matching
            // officer keys are collected in two passes: first a count to size the array, then a
            // fill.
            short flags = (short) taskId;
            int[] assigned = TaskData.assignedTaskIds;
            int len1 = assigned == null ? 0 : assigned.length;
            int cnt = 0;
            for (int i = 0; i < len1; ++i) {
                if (TaskData.assignedTaskIds[i] == flags) {
                    ++cnt;
                }
            }

            long[] tmpUids = new long[cnt];
            int cnt2 = 0;
            for (int i = 0; i < len1; ++i) {
                if (TaskData.assignedTaskIds[i] == flags) {
                    tmpUids[cnt2++] = TaskData.keys[i];
                }
            }

            taskItemUids = tmpUids;
            if (duration < 0L) {
                duration = 0L;
            }
        } else {
            taskTitle = "";
            taskKey = "";
            currentTaskName = "";
            rankId = 1;
            statusId = 1;
            taskIds = new short[0];
            joinedNames = "";
            maxAssign = 0;
            duration = 120000L;
            stateFlag = -1;
            taskItemUids = new long[0];
            successPercent = 30;
        }

        short[] content = GameUi.contentRect;
        // rowRect sits on the right and detailRect on the left at the shared button y. Setting
        // levelCap to -1 leaves neither shown as pressed.
        titleRect = new short[]{(short) (content[0] + 10), (short) (content[4] + 10),
                (short) (content[2] - 20), (short) (content[5] - 35)};
        int wBack = TipDialog.getItemWidth(40);
        int hBack = TipDialog.getItemHeight(40);
        int wGo = TipDialog.getItemWidth(40);
        int hGo = TipDialog.getItemHeight(40);
        short[] content2 = GameUi.contentRect;
        rowRect = new short[]{(short) (content2[0] + content2[2] - TipDialog.getItemWidth(17)),
                (short) GameUi.buttonY, (short) wBack, (short) hBack, 40};
        detailRect = new short[]{GameUi.contentRect[0], (short) GameUi.buttonY, (short) wGo,
                (short) hGo, 41};
        levelCap = -1;
    }

    /**
     * Linear search of taskIdList. It returns the first matching position, or -1 when the id is
     * absent or the list is null.
     */
    public static int indexOfTask(int taskId) {
        int idx = -1;
        int tLen = taskIdList == null ? 0 : taskIdList.length;
        for (int i = 0; i < tLen; ++i) {
            if (taskIdList[i] != taskId) {
                continue;
            }
            idx = i;
            break;
        }
        return idx;
    }

    /**
     * Reads a byte count and reallocates every task array at that size before reading the entries,
     * each led by its int task id. Mode 0 also reads the officer boost table of (long uid, short
     * points); other modes keep the previous table.
     */
    public static void readTaskList(String packet, int mode) {
        byte count = BaseIO.readByte(packet);
        taskIdList = new int[count];
        taskCodes = new short[count];
        taskQuality = new short[count];
        taskStatus = new short[count];
        taskExtra = new int[count];
        taskNames = new String[count];
        taskRanks = new short[count];
        taskDesc = new String[count];
        taskReqIds = new short[count][];
        taskReqCounts = new short[count][];
        taskCounts = new int[count];
        taskRewards = new int[count];
        taskLevels = new short[count];
        taskEndTimes = new long[count];
        taskCosts = new long[count];
        taskMinA = new short[count];
        taskMinB = new short[count];
        taskNeeds = new short[count][];
        for (int i = 0; i < count; ++i) {
            readTaskEntry(BaseIO.readInt(packet), i, packet);
        }
        if (mode == 0) {
            byte itemCount = BaseIO.readByte(packet);
            reqItemUids = new long[itemCount];
            reqItemCounts = new short[itemCount];
            for (int i = 0; i < itemCount; i++) {
                long uid = BaseIO.readLong(packet);
                short itemCount2 = BaseIO.readShort(packet);
                reqItemUids[i] = uid;
                reqItemCounts[i] = itemCount2;
            }
        }
    }
}
