/*
 * Runs the officer screens through static fields only: a list for appointing officers to a
 * department post, a detail panel for one officer, a department level-up panel and a department
 * text loader. Each screen has a draw method and an update method that share one state integer
 * (viewState, panelState, levelUpState or loadState), and the update methods return a code to
 * their caller, with -1 meaning stay open. Entry calls such as selectPost, loadOfficer, setDeptId
 * and loadDepartment must run before drawing, because they build the rectangles and lists the draw
 * methods index. Each server request first sets a PacketHandler time field to zero, and the
 * matching waiting state does nothing until that field becomes positive; only then does it read
 * the reply status and message.
 */
package valneRen.game.officer;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.BuildPanel;
import valneRen.game.CountryPage;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.data.IconTable;
import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;
import valneRen.game.ministry.PacketHandler;

public class OfficerPanel {
    /**
     * Button rectangles for the detail panel, laid out in loadOfficer as {x, y, width, height,
     * item size}; the fifth entry is passed to TipDialog.drawOption. renameBtnRect has only the
     * first four entries.
     */
    public static short[] rewardBtnRect;
    public static short[] renameBtnRect;
    /**
     * Chip rectangles {x, y, 75, 25} for the skill, trait and specialty labels. loadOfficer sets
     * them to null, drawOfficerDetail rebuilds them on its first pass, and handleInputState
     * hit-tests them to open tooltips, so they stay null until the detail panel has been drawn
     * once.
     */
    public static short[][] skillRects;
    public static short[][] traitRects;
    public static short[] specialtyRect;

    /**
     * Button recorded when the pointer is pressed in the detail panel: 0 none, 1 salary, 2 close,
     * 4 dismiss, 5 reward, 6 rename. The release acts on this value, and the draw code highlights
     * the matching button.
     */
    public static int pressedButton;

    /**
     * Snapshot of the officer shown in the detail panel, copied from TaskData by loadOfficer.
     * appointPost and remainCooldown decide whether the officer can be dismissed, and a salaryPaid
     * of 1 stops a second payment.
     */
    public static long officerId;
    public static short officerLevel;
    public static String officerName;
    public static int officerIcon;
    public static short specialtyId;
    public static int officerSalary;
    public static short salaryPaid;
    public static short[] skillIds;
    public static short[] traitIds;
    public static int loyalty;
    public static short appointPost;
    public static int remainCooldown;

    /**
     * Tooltip state written by showTip and drawn last in drawOfficerDetail. A null tipText means
     * no tooltip is shown, and any pointer position clears it in handleInputState.
     */
    public static String tipText;
    public static String tipTitle;
    public static int tipColor;
    public static int tipWidth;
    public static int tipHeight;
    public static int tipX;
    public static int tipY;

    /**
     * Rename dialog state. Slot 0 of nameRects and nameBtnRects is the text field, slot 1 the
     * confirm button and slot 2 the cancel button. nameRects holds {x, y} and nameBtnRects holds
     * {width, height}; nameFocus is the focused slot.
     */
    public static String newName = "";
    public static String oldName = "";
    public static int nameFocus;
    public static short[][][] nameRects;
    public static short[][][] nameBtnRects;
    public static short[][] nameBtnIcons;

    /**
     * levelUpState is 0 for the panel, 1 while waiting for the server and 2 while the confirm
     * dialog is open. levelUpMode keeps the chosen payment option, 1 or 2. levelUpEndTime is in
     * seconds and is compared with PageMain.getCurTime() / 1000.
     */
    public static short levelUpState;
    public static short deptId;
    public static int levelUpMode;
    public static int levelUpFlag;
    public static int levelUpEndTime;
    public static boolean isUpgrading;
    public static boolean isMaxLevel;

    public static short[] levelUpRect;
    public static short[] levelUpPanelRect;

    /**
     * listRect is {x, y, width, height} of the appointment list. commandStep records what the
     * press hit: 0 nothing special, 1 a command button, 2 a list row. The release in
     * updateAppointState acts on it.
     */
    public static short[] listRect;
    public static short[] commandRect;
    public static int pressedCommand;
    public static int listIndex;
    public static int selectedIndex;
    public static int commandStep;
    /**
     * viewState values: 0 list, 1 confirm dialog, 2 waiting for the appointment reply, 3 waiting
     * for the officer list, 4 detail panel.
     */
    public static int viewState;

    /**
     * targetPost is the 1 to 6 index that loadCommandData derives from currentPost. officerList
     * holds officer ids in ranked order. selectedFlags[i] is true when officer i has no skill
     * whose next value equals targetPost; such rows cannot be opened and get no command button.
     */
    public static short currentPost;
    public static short targetPost;
    public static long[] officerList;
    public static boolean[] selectedFlags;

    /**
     * loadState is 0 while waiting for the department text and 1 while the illustration is shown.
     * panelState values: 1 main panel, 2 dismiss confirm, 3 waiting for the control reply, 4
     * salary dialog, 5 reward item list, 6 waiting for the item reply, 7 rename input, 8 waiting
     * for the rename reply.
     */
    public static int loadState;
    public static int departmentIndex;
    public static int panelState;

    public static short[] salaryBtnRect;
    public static short[] closeBtnRect;
    public static short[] dismissBtnRect;

    /**
     * Draws the appointment screen for the current viewState. States 1 to 3 draw only the modal
     * tip box, and state 4 hands over to drawOfficerDetail. loadCommandData must already have
     * built listRect, commandRect, officerList and the scroll list.
     */
    public static void drawOfficerInfo() {
        int i = viewState;
        if (i == 0) {
            int i1 = GameUi.fontHeight;
            GameUi.drawDialogTextShort((short) 12274);
            TipDialog.drawOption(commandRect[0], commandRect[1], commandRect[4], commandRect[2], 2547, pressedCommand == 1);

            // The header line sits just above listRect. It shows the department title in gold and,
            // 5 px to its right, the officer name looked up for this post; an empty name is
            // replaced by the not-appointed text.
            String s1 = LocalizedText.getText(2960, "re_\u5f53\u524d\u90e8\u95e8\u90ce\u4e2d", new String[][] {{
                "\u90e8\u95e8", "" + SkillData.getSkillTitle(currentPost)}});
            String s2 = TaskData.getName(TaskData.getTime(currentPost));
            if (s2.equals("")) {
                s2 = LocalizedText.getText(2890, "di_\u672a\u4efb\u547d", null);
            }
            int i2 = GameUi.uiColors[2];
            int i3 = listRect[0] + 5;
            int j3 = listRect[1] - GameUi.fontHeight - 4;
            BasePaint.setColor(0xcc9900);
            BasePaint.drawString(s1, i3, j3, 0);
            BasePaint.setColor(i2);
            BasePaint.drawString(s2, i3 + BasePaint.getStringWidth(s1) + 5, j3, 0);
            String s3 = LocalizedText.getText(2942, "di_\u6211\u7684\u6587\u5b98", null);
            TaskData.getDeptLevel(SkillData.kindFirst);
            // The count label is right-aligned so that the label and "count/loaded" end 5 px
            // before the list's right edge. The label is drawn in gold and the numbers in the
            // normal UI colour.
            int l4 = TaskData.loadedCount;
            String s4 = TaskData.getCount() + "/" + l4;
            int k5 = listRect[0] + listRect[2] - BasePaint.getStringWidth(s3 + s4) - 5;
            BasePaint.setColor(0xcc9900);
            BasePaint.drawString(s3, k5, j3, 0);
            BasePaint.setColor(i2);
            BasePaint.drawString(s4, k5 + BasePaint.getStringWidth(s3) + 5, j3, 0);
            // hits holds a time in seconds for each post, and the elapsed time is the current
            // second minus that value. A countdown appears only while elapsed is above 0 and below
            // appointDuration. For example, a duration of 3600 with hits set 600 s ago shows 3000
            // s left. A missing entry or a non-positive value draws nothing.
            int k6 = TaskData.indexOfId(currentPost);
            int l2 = -1;
            if (k6 >= 0)
                l2 = TaskData.hits[k6];
            if (l2 > 0) {
                long l7 = PageMain.getCurTime() / 1000L - l2;
                if (l7 > 0 && SkillData.appointDuration > l7) {
                    // remaining time until this post can be appointed again
                    String s5 = LocalizedText.getText(2961, "di_\u540e\u53ef\u4efb\u547d", null);
                    int i8 = TipDialog.getIconHeight(6);
                    int j8 = TipDialog.getIconWidth(6);
                    int k8 = listRect[1] + listRect[3] + 30;
                    // The time digits take eight icon widths, so the label is centred within the
                    // list width minus that span. The time is drawn first at k3, and the label
                    // follows after the eight icons plus 5 px.
                    int k3 = LayoutHelper.centerText(s5, listRect[2] - j8 * 8, 2, listRect[0]);
                    TipDialog.drawTimeAt(SkillData.appointDuration - l7, 6, k3, (GameUi.fontHeight - i8) / 2 + k8);
                    TipDialog.drawShadowText(s5, k3 + j8 * 8 + 5, k8 - 1, 0x112e28, 0x9f7f3a, 0);
                }
            }
            BasePaint.setColor(i2);
            int j = ScrollList.getItemCount("OFFICERAPPOINT_ITEMLIST");
            // With no items, an empty framed box and a centred no-officers message take the place
            // of the list.
            if (j == 0) {
                TipDialog.drawFrame(5, listRect[0], listRect[1], listRect[2] + 15, listRect[3]);
                String s6 = LocalizedText.getText(2943, "di_\u5f53\u524d\u6ca1\u6709\u6587\u5b98", null);
                int l8 = LayoutHelper.centerText(s6, listRect[2] + 15, 2, listRect[0]);
                TipDialog.drawShadowText(s6, l8, listRect[1] + 100, 0xcccccc, 0, 0);
            } else {
                short aword4[] = ScrollList.getBounds("OFFICERAPPOINT_ITEMLIST");
                int i4 = aword4[0];
                int j4 = aword4[1];
                int l5 = aword4[2];
                int j5 = aword4[3];
                // Rows widen by 20 px when drawScrollBar returns false, using the room a scroll
                // bar would otherwise take.
                int i6 = ScrollList.drawScrollBar("OFFICERAPPOINT_ITEMLIST", i4 + l5, j4 + 5, j5 - 10) ? 0 : 20;
                int k7 = l5 + i6;
                // The clip is narrowed to the list bounds so that scrolled rows are cut at its
                // edges. It is restored from the saved clip only after the command menu has been
                // drawn, which keeps the buttons clipped as well.
                int aclip[] = BasePaint.getClip();
                BasePaint.setClip(i4, j4, k7, j5);
                int i7 = officerList != null ? officerList.length : 0;
                // j6 turns item offsets into screen y by subtracting the scroll position, which is
                // the fifth entry of the bounds.
                int j6 = j4 - aword4[4];
                // The scroll list and officerList can differ in length, so rows without an officer
                // id are skipped.
                for (int m7 = 0; m7 < j; m7++) {
                    if (m7 >= i7)
                        continue;
                    long l7 = officerList[m7];
                    int i9 = ScrollList.getItemOffset("OFFICERAPPOINT_ITEMLIST", m7) + j6;
                    TipDialog.drawFrame(5, i4, i9, k7, 60);
                    // Each row starts with the officer's type icon, centred vertically in the 60
                    // px row 5 px from the left. The text column starts 15 px after the icon
                    // width.
                    short word0 = TipDialog.getIconId(TaskData.getTypeOf(l7), 0);
                    int i10 = BaseRes.getResWidth(word0, 0);
                    BaseRes.drawPng(word0, i4 + 5, (60 - BaseRes.getResHeight(word0, 0)) / 2 + i9, 0);
                    String s7 = TaskData.getName(l7);
                    short j10 = TaskData.getKind(l7);
                    short aword5[] = TaskData.getSubIds(l7);
                    short j9 = TaskData.getFlags(l7);
                    int k10 = aword5 != null ? aword5.length : 0;
                    int j11 = i10 + i4 + 15;
                    // Two text lines with a 3 px gap are centred in the 60 px row. With fontHeight
                    // 16, the first line starts (60 - 35) / 2 = 12 px below the row top.
                    int k11 = (60 - i1 * 2 - 3) / 2 + i9;
                    BasePaint.drawString(s7, j11, k11, 0);
                    int l11 = GameUi.fontHeight + k11 + 3;
                    String s8 = LocalizedText.getText(1586, "di_\u7ea7", null);
                    String s9 = LocalizedText.getText(1220, "di_\u804c\u4e1a", null);
                    String s10 = LocalizedText.getText(2965, "di_\u516d\u90e8\u5fe0\u8bda", null);
                    BasePaint.drawString(j10 + s8, j11, l11, 0);
                    // Name and level sit at j11. Profession and loyalty sit 70 px further right,
                    // and the description sits another 95 px beyond that, centred vertically in
                    // the row. Profession labels are separated by "|" and each is drawn in its own
                    // level colour.
                    int j12 = j11 + 70;
                    BasePaint.setColor(0xcc9900);
                    BasePaint.drawString(s9, j12, k11, 0);
                    int x12 = LayoutHelper.advanceText(s9, j12, 5);
                    for (int k12 = 0; k12 < k10; k12++) {
                        if (k12 > 0)
                            x12 = LayoutHelper.drawSeparator(i2, "|", x12, k11, 0, "|", x12);
                        String s11 = SkillData.getSkillLabel(aword5[k12]);
                        BasePaint.setColor(SkillData.getLevelColor(aword5[k12]));
                        BasePaint.drawString(s11, x12, k11, 0);
                        x12 += BasePaint.getStringWidth(s11);
                    }
                    int m11 = k11 + GameUi.fontHeight + 3;
                    BasePaint.setColor(0xcc9900);
                    BasePaint.drawString(s10, j12, m11, 0);
                    BasePaint.setColor(SkillData.getQualityColor(j9));
                    BasePaint.drawString("" + (int) j9, BasePaint.getStringWidth(s10) + j12 + 5, m11, 0);
                    BasePaint.setColor(i2);
                    j12 += 95;
                    int n11 = LayoutHelper.centerOffset(60, GameUi.fontHeight, 2, i9);
                    BasePaint.drawString(TaskData.getDesc(l7), j12, n11, 0);
                    // Rows for officers who hold a different post, and rows in cooldown or without
                    // a matching skill, get two extra frame passes. This sets them apart from the
                    // rows that can be acted on.
                    short word3 = TaskData.getLevel(l7);
                    if (word3 > 0 && currentPost != word3) {
                        TipDialog.drawFrame(5, i4, i9, k7, 60);
                        TipDialog.drawFrame(5, i4, i9, k7, 60);
                    }
                    if (m7 < i7 && (TaskData.getCooldown(officerList[m7]) > 0 || selectedFlags[m7])) {
                        TipDialog.drawFrame(5, i4, i9, k7, 60);
                        TipDialog.drawFrame(5, i4, i9, k7, 60);
                    }
                }

                // Every frame, each command button is moved to follow its row. Its y is the row's
                // item offset plus the list top, minus the scroll position, plus 13 px, so the
                // buttons scroll together with the rows.
                int word1 = MenuStore.getItemCount("OFFICERAPPOINT_COMMAND");
                int k8 = TipDialog.getItemWidth(8);
                for (int j7 = 0; j7 < word1; j7++) {
                    int l9 = LayoutHelper.sumMinusDiff(GameUi.dialogRect[0], GameUi.dialogRect[2], -30, k8);
                    int l6 = ScrollList.getItemOffset("OFFICERAPPOINT_ITEMLIST", j7) + listRect[1] - ScrollList.getBounds("OFFICERAPPOINT_ITEMLIST")[4] + 8;
                    MenuStore.setItemPosition("OFFICERAPPOINT_COMMAND", LayoutHelper.concat("appoint_command", j7), l9, l6 + 5);
                }

                MenuStore.drawMenu("OFFICERAPPOINT_COMMAND", true, true);
                BasePaint.setClip(aclip[0], aclip[1], aclip[2], aclip[3]);
            }
            return;
        }
        if (i == 1 || i == 2 || i == 3) {
            TipDialog.drawTipBox();
            return;
        }
        if (i == 4)
            drawOfficerDetail();
    }

    /**
     * Draws the department level-up panel. The upper box shows the icon, current level and current
     * effect. The lower box shows the next-level effect, cost and cooldown, or the max-level
     * notice. States 1 and 2 draw only the tip box. loadDeptLevelUp must already have built
     * levelUpRect and levelUpPanelRect.
     */
    public static void drawLevelUpPanel() {
        if (levelUpState == 0) {
            GameUi.drawDialogTextShort((short) 12275);
            TipDialog.drawFrame(5, levelUpRect[0], levelUpRect[1], levelUpRect[2], levelUpRect[3]);
            TipDialog.drawFrame(5, levelUpPanelRect[0], levelUpPanelRect[1], levelUpPanelRect[2], levelUpPanelRect[3]);
            int i = levelUpRect[0];
            int j = levelUpRect[1];
            int k = levelUpRect[2];
            int l = levelUpRect[3];
            int i1 = GameUi.uiColors[2];
            BasePaint.setColor(i1);
            // The icon depends on which of the first three department kinds deptId matches; any
            // other department gets the default icon.
            int word0;
            if (deptId == SkillData.kindFirst)
                word0 = 12341;
            else if (deptId == SkillData.kindSecond)
                word0 = 12339;
            else if (deptId == SkillData.kindThird)
                word0 = 12340;
            else
                word0 = 12337;
            int j1 = BaseRes.getResWidth(word0, 0);
            int k1 = BaseRes.getResHeight(word0, 0);
            int l1 = i + 10;
            int i2 = LayoutHelper.centerOffset(l, k1, 2, j);
            TipDialog.drawFrame(4, l1 - 2, i2 - 2, j1 + 4, k1 + 4);
            BaseRes.drawPng(word0, l1, i2, 0);
            short j2 = TaskData.getDeptLevel(deptId);
            int k2 = l1 + j1 + 10;
            int l2 = i2 + 2;
            BasePaint.drawString(SkillData.getSkillTitle(deptId) + "(" + (int) j2 + LocalizedText.getText(1586, "di_\u7ea7", null) + ")", k2, l2, 0);
            String s = SkillData.getSkillText(deptId, j2);
            int i3 = l2 + GameUi.fontHeight + 5;
            // The current effect wraps within the width left after the icon and margins, up to 60
            // px high.
            BasePaint.drawStringRect(s, k2, i3, k2, i3, k - j1 - 25, 60);
            String s1 = LocalizedText.getText(2929, "di_\u4e0b\u7ea7\u6548\u679c", null);
            String s2 = LocalizedText.getText(2957, "di_\u5347\u7ea7\u6d88\u8017", null);
            String s3 = LocalizedText.getText(2958, "di_\u5347\u7ea7\u51b7\u5374", null);
            String s4 = LocalizedText.getText(2956, "di_\u540e\u53ef\u5347\u7ea7", null);
            String s5 = LocalizedText.getText(802, "di_\u63d0\u793a\u5df2\u6ee1\u7ea7", null);
            int j3 = BasePaint.getStringWidth(s1);
            int k3 = levelUpPanelRect[0] + 10;
            int l3 = levelUpPanelRect[1] + 10;
            int i4 = j2 + 1;
            long l4 = PageMain.getCurTime();
            // While an upgrade is running, a countdown of levelUpEndTime minus the current second
            // is drawn below the lower box, followed by the waiting label.
            if (isUpgrading) {
                long l5 = levelUpEndTime - l4 / 1000L;
                int i6 = levelUpPanelRect[0];
                int k6 = levelUpPanelRect[1] + levelUpPanelRect[3] + 25;
                String s7 = TipDialog.formatTime(l5);
                int k7 = BasePaint.getStringWidth(s7);
                TipDialog.drawShadowText(s7, i6, k6, 0xffffff, 0, 0);
                TipDialog.drawShadowText(s4, i6 + k7 + 5, k6, 0xcc9900, 0, 0);
            }
            String s9 = SkillData.getSkillText(deptId, i4);
            // getSkillText returns the max-level text when the next level does not exist. In that
            // case the text is centred in the lower box in place of the cost rows.
            if (s9.equals(s5)) {
                int k5 = levelUpPanelRect[0];
                int l6 = LayoutHelper.centerText(s9, levelUpPanelRect[2], 2, k5);
                int i7 = levelUpPanelRect[1];
                LayoutHelper.drawStringCentered(levelUpPanelRect[3], GameUi.fontHeight, 2, i7, s9, l6, 0);
            } else {
                // word1 and word2 are the two costs of rising from the current level. word4 is the
                // upgrade cooldown in minutes. It is found by searching the department's level
                // array in IconTable for the current level and reading the parallel array at the
                // same index. It stays -1 when the department type or the level is not found.
                short word1 = SkillData.getSkillValue(deptId, j2);
                short word2 = SkillData.getSkillExtra(deptId, j2);
                short word3 = deptId;
                int j5 = IconTable.indexOfType(word3);
                short word4 = -1;
                if (j5 >= 0) {
                    // Each department kind has its own pair of parallel arrays. The first three
                    // kinds index by the type row j5; the other three use flat arrays.
                    if (word3 == SkillData.kindFirst) {
                        int j7 = IconTable.skillIdsByType[j5] != null ? IconTable.skillIdsByType[j5].length : 0;
                        for (int i5 = 0; i5 < j7; i5++)
                            if (j2 == IconTable.skillIdsByType[j5][i5]) {
                                word4 = IconTable.skillTagsByType[j5][i5];
                                break;
                            }

                    } else if (word3 == SkillData.kindSecond) {
                        int k7 = IconTable.skillGroupsByType[j5] != null ? IconTable.skillGroupsByType[j5].length : 0;
                        for (int j6 = 0; j6 < k7; j6++)
                            if (j2 == IconTable.skillGroupsByType[j5][j6]) {
                                word4 = IconTable.skillStatesByType[j5][j6];
                                break;
                            }

                    } else if (word3 == SkillData.kindThird) {
                        int l7 = IconTable.skillExtrasByType[j5] != null ? IconTable.skillExtrasByType[j5].length : 0;
                        for (int k6 = 0; k6 < l7; k6++)
                            if (j2 == IconTable.skillExtrasByType[j5][k6]) {
                                word4 = IconTable.skillYByType[j5][k6];
                                break;
                            }

                    } else if (word3 == SkillData.kindFourth) {
                        int i8 = IconTable.slotIcons != null ? IconTable.slotIcons.length : 0;
                        for (int l6 = 0; l6 < i8; l6++)
                            if (j2 == IconTable.slotIcons[l6]) {
                                word4 = IconTable.iconGroups[l6];
                                break;
                            }

                    } else if (word3 == SkillData.kindFifth) {
                        int j8 = IconTable.iconTypes != null ? IconTable.iconTypes.length : 0;
                        for (int i7 = 0; i7 < j8; i7++)
                            if (j2 == IconTable.iconTypes[i7]) {
                                word4 = IconTable.iconKinds[i7];
                                break;
                            }

                    } else if (word3 == SkillData.kindSixth) {
                        int k8 = IconTable.iconSlots != null ? IconTable.iconSlots.length : 0;
                        for (int j7 = 0; j7 < k8; j7++)
                            if (j2 == IconTable.iconSlots[j7]) {
                                word4 = IconTable.iconExtras[j7];
                                break;
                            }

                    }
                }
                String s6 = LocalizedText.getText(2959, "re_\u90e8\u95e8\u5347\u7ea7\u6d88\u8017\u7684\u7269\u54c1\u63d0\u793a", new String[][] {{
                    "\u6570\u91cf", LayoutHelper.concatNumber(word1, "")}, {
                    "\u6570\u91cf1", LayoutHelper.concatNumber(word2, "")}});
                String as[] = {
                    s1, s2, s3
                };
                // The cooldown is stored in minutes, so it is multiplied by 60 before formatting;
                // for example, 30 becomes 1800 seconds.
                String as1[] = {
                    s9, s6, TipDialog.formatTime(word4 * 60)
                };
                int l7 = k - j3 - 30;
                // Draws three label and value rows. The first value may wrap up to 50 px high, and
                // the next row starts 5 px below the bottom edge that drawStrRect returns. The
                // other two rows each advance a fixed fontHeight + 10.
                for (int l8 = 0; l8 < 3; l8++) {
                    BasePaint.setColor(0xcc9900);
                    int m8 = l3 + 5;
                    BasePaint.drawString(as[l8], k3, m8, 0);
                    BasePaint.setColor(i1);
                    int i9 = k3 + j3 + 10;
                    if (l8 == 0) {
                        l3 = BasePaint.drawStrRect(as1[l8], i9, m8, i9, m8, l7, 50, 0)[1] + 5;
                    } else {
                        BasePaint.drawString(as1[l8], i9, m8, 0);
                        l3 = GameUi.fontHeight + 10 + l3;
                    }
                }

            }
            MenuStore.drawMenu("OfficerLevelUpCMD", true, true);
            return;
        }
        if (levelUpState == 1 || levelUpState == 2) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * Runs one input step of the appointment screen for the current viewState. It returns 0 when
     * back is used or the close button is released, returns 2 or 3 on the release that opens a
     * dialog or the detail panel, and returns -1 while the screen should stay as it is. In the
     * detail view it forwards the result of handleInputState.
     */
    public static int updateAppointState() {
        int i = viewState;
        if (i == 0) {
            int action = 0;
            // A return of 0 from handleReturnButton means back was used, which leaves action at 0.
            // Otherwise pollInput reports 0 for a press and 2 for a release.
            if (GameUi.handleReturnButton() != 0) {
                int btnEvent = TipDialog.pollInput();
                action = -1;

                switch (btnEvent) {
                    case 0: {
                        pressedCommand = 0;
                        commandStep = 0;

                        // A press on the close button is recorded and skips the list, so that the
                        // release can close the screen.
                        if (BaseInput.isPointerAction(1, commandRect[0], commandRect[1], commandRect[2], commandRect[3])) {
                            TipDialog.beginTouch(commandRect[0], commandRect[1], commandRect[2], commandRect[3]);
                            pressedCommand = 1;
                            break;
                        }
                        // commandStep was reset just above, so the menu item is always read with
                        // argument 3. An id ending in "2" clears the input and lets the list take
                        // the press. An id ending in "1" means a command button was hit, and the
                        // list is not consulted.
                        String commandId = MenuStore.getItem("OFFICERAPPOINT_COMMAND", commandStep == 0 ? 3 : 2);
                        if (commandId.endsWith("2")) {
                            BaseInput.clearState();
                        } else if (commandId.endsWith("1")) {
                            commandStep = 1;
                            break;
                        }
                        // ScrollList.handleInput encodes its answer. A value of 10000 or more is a
                        // plain index plus 10000. A value of -100 or less marks a row selection
                        // and is decoded as -value - 100; for example, -103 selects row 3.
                        listIndex = ScrollList.handleInput("OFFICERAPPOINT_ITEMLIST", 3);
                        if (ScrollList.getItemCount("OFFICERAPPOINT_ITEMLIST") > 0) {
                            if (listIndex >= 10000) {
                                listIndex -= 10000;
                            } else if (listIndex <= -100) {
                                commandStep = 2;
                                listIndex = -listIndex - 100;
                            }
                        }
                        break;
                    }

                    // On release, the step recorded at the press decides the action. The close
                    // button gives 0, a command button reads the chosen menu index and gives 2,
                    // and a row gives 3.
                    case 2:
                        if (pressedCommand == 1) {
                            action = 0;
                            break;
                        }
                        if (commandStep == 1) {
                            selectedIndex = MenuStore.getSelectedIndex("OFFICERAPPOINT_COMMAND");
                            action = 2;
                            break;
                        }
                        if (commandStep == 2) {
                            action = 3;
                            break;
                        }
                        break;

                    default:
                        break;
                }
            }
            // Action 2 opens a two-button confirm dialog. Its text offers dismissal when the
            // officer already holds this post and appointment otherwise. The term is given in
            // whole hours, appointDuration / 3600, so 7200 gives 2. A negative post shows no text
            // and leaves viewState at 0.
            if (action == 2) {
                int shown = 0;
                short x = (short) ((BaseUtil.getScreenW() - 200) / 2);
                String[] menuItems = { "1729", "1723" };

                // Both buttons are as wide as image 1729 plus 40 px, and the 200 px menu is
                // centred horizontally 50 px from the top. Every yes/no dialog in this class
                // repeats this setup.
                int i1 = BaseRes.getResWidth(1729, 0) + 40;
                ButtonList.addButton(menuItems[0], 0, 1729, 1729, null, i1);
                ButtonList.addButton(menuItems[1], 0, 1723, 1724, null, i1);

                TipDialog.showMenu(x, 50, 200, 120, menuItems, 0, 0);
                int count = TaskData.getCount();
                String tipText = "";

                // selectedIndex is checked against TaskData.getCount() before officerList is
                // indexed. An index out of that range still opens the dialog, but with empty text.
                if (selectedIndex >= 0 && selectedIndex < count) {
                    long selectedId = officerList[selectedIndex];
                    String selOfficer = TaskData.getName(selectedId);
                    short selPost = TaskData.getLevel(selectedId);
                    if (selPost > 0) {
                        // the officer already holds this post: offer to dismiss, otherwise offer to appoint
                        if (selPost == currentPost) {
                            tipText = LocalizedText.getText(2962, "re_\u662f\u5426\u89e3\u9664\u6587\u5b98\u804c\u4f4d\u63d0\u793a", new String[][] {
                                { "\u6587\u5b98", selOfficer }, { "\u804c\u4f4d", SkillData.getPostName(currentPost) }
                            });
                        } else {
                            tipText = LocalizedText.getText(2963, "re_\u662f\u5426\u4efb\u547d\u6587\u5b98\u804c\u4f4d\u63d0\u793a",
                                new String[][] {
                                    {
                                        "\u6587\u5b98", selOfficer
                                    }, {
                                        "\u804c\u4f4d", SkillData.getPostName(currentPost)
                                    }, {
                                        "\u65f6\u95f4",
                                        "" + SkillData.appointDuration / 3600
                                    }
                                });
                        }
                        TipDialog.showButtons(tipText, 0);
                        shown = -1;
                    } else if (selPost == 0) {
                        tipText = LocalizedText.getText(2963, "re_\u662f\u5426\u4efb\u547d\u6587\u5b98\u804c\u4f4d\u63d0\u793a",
                            new String[][] { {
                                "\u6587\u5b98", selOfficer
                            }, {
                                "\u804c\u4f4d", SkillData.getPostName(currentPost)
                            }, {
                                "\u65f6\u95f4", "" + SkillData.appointDuration / 3600
                            }
                        });
                        TipDialog.showButtons(tipText, 0);
                        shown = -1;
                    }
                } else {
                    TipDialog.showButtons(tipText, 0);
                    shown = -1;
                }
                if (shown == -1)
                    viewState = 1;
            } else if (action == 3) {
                int count = officerList != null ? officerList.length : 0;
                if (listIndex >= 0 && listIndex < count) {
                    int cooldown = TaskData.getCooldown(officerList[listIndex]);
                    short post = TaskData.getLevel(officerList[listIndex]);
                    if (cooldown <= 0 && !selectedFlags[listIndex] && (post <= 0 || post == currentPost)) {
                        loadOfficer(officerList[listIndex]);
                        viewState = 4;
                    }
                }
            }
            return action;
        }
        // Handles the confirm dialog, where a negative result means it is still open. On confirm,
        // the request carries the post byte, then 1 to appoint or 2 to dismiss, then the officer
        // id, and is queued as packet 25348. Dismiss is sent only when the officer already holds
        // this post. changeTime is set to zero first so that state 2 can tell when the reply has
        // arrived.
        if (i == 1) {
            int result = TipDialog.checkResult();
            if (result < 0)
                return -1;
            viewState = 0;
            if (result == 0) {
                int count = TaskData.getCount();
                if (selectedIndex >= 0 && selectedIndex < count) {
                    viewState = 2;
                    TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                    long selectedId = officerList[selectedIndex];
                    short level = TaskData.getLevel(selectedId);
                    int appoint = level <= 0 || level != currentPost ? 1 : 2;
                    short post = currentPost;
                    BaseUtil.getCurTime();
                    PacketHandler.changeTime = 0L;
                    BaseIO.openDos("ReqOfficeListRefresh");
                    BaseIO.writeByte("ReqOfficeListRefresh", (byte) post);
                    BaseIO.writeByte("ReqOfficeListRefresh", (byte) appoint);
                    BaseIO.writeLong("ReqOfficeListRefresh", selectedId);
                    byte abyte0[] = BaseIO.dos2DataArray("ReqOfficeListRefresh");
                    BaseIO.closeDos("ReqOfficeListRefresh");
                    PacketBuffer.addPacket((short) 25348, abyte0);
                }
            }
            return -1;
        }
        // Waits for the appointment reply. While changeTime is still 0, the method returns and the
        // state stays 2. Once a reply has arrived, its message is shown; on status 0 the list is
        // rebuilt to show the change, and the screen then returns to the list.
        if (i == 2) {
            int result = TipDialog.checkResult();
            if (result != 0) {
                if (PacketHandler.changeTime <= 0L)
                    return result;
                if (PacketHandler.changeStatus == 0) {
                    TipDialog.showWrapped(PacketHandler.changeMessage, 1);
                    loadCommandData();
                } else {
                    TipDialog.showWrapped(PacketHandler.changeMessage, 1);
                }
            }
            viewState = 0;
            return result;
        }
        // Waits for the officer list requested by selectPost. On success, loadCommandData builds
        // the list for the first time; on failure the server message is shown.
        if (i == 3) {
            int result = TipDialog.checkResult();
            if (result != 0) {
                if (PacketHandler.officerListTime <= 0L)
                    return result;
                if (PacketHandler.officerListStatus == 0)
                    loadCommandData();
                else
                    TipDialog.showWrapped(PacketHandler.officerListMessage, 1);
            }
            viewState = 0;
            return result;
        }
        // Any non-negative result from the detail panel returns to the list. A result of 1, which
        // follows a dismissal, is changed to -1 so that the caller keeps this screen open.
        if (i == 4) {
            int result = handleInputState();
            if (result >= 0) {
                viewState = 0;
                if (result == 1)
                    return -1;
                return result;
            }
        }
        return -1;
    }

    /**
     * Runs one input step of the level-up panel. It returns 0 to close, 1 after a successful
     * upgrade reply, and -1 otherwise.
     */
    public static int updateLevelUpState() {
        short state = levelUpState;
        if (state == 0) {
            int answer;
            if (GameUi.handleReturnButton() != 0) {
                int result = TipDialog.pollInput();
                if (result == 0) {
                    // The menu item is read with argument 2 until levelUpFlag becomes 1, and with
                    // 3 after that. An id ending in "1" marks that a command button was pressed,
                    // and a release acts only after this has happened.
                    if (MenuStore.getItem("OfficerLevelUpCMD", levelUpFlag == 1 ? 3 : 2).endsWith("1")) {
                        levelUpFlag = 1;
                    }
                    // If a stored upgrade has already ended, the department's hits are reset and
                    // answer 4 reloads the panel. This brings the upgrade buttons back once the
                    // countdown is over.
                    if (levelUpEndTime > 0 && PageMain.getCurTime() / 1000L - levelUpEndTime > 0L) {
                        TaskData.resetHits(deptId);
                        answer = 4;
                    } else {
                        answer = -1;
                    }
                } else if (result == 2 && levelUpFlag == 1) {
                    // While an upgrade is running or the level is at its maximum, loadDeptLevelUp
                    // adds only the close button, which then sits at index 0. So index 0 means
                    // upgrade only when both flags are false, and close otherwise. Index 1 picks
                    // the second payment option and index 2 closes.
                    byte byte0 = MenuStore.getSelectedIndex("OfficerLevelUpCMD");
                    if (byte0 == 0) {
                        if (!isUpgrading && !isMaxLevel)
                            answer = 1;
                        else
                            answer = 0;
                    } else if (byte0 == 1)
                        answer = 2;
                    else if (byte0 == 2)
                        answer = 0;
                    else
                        answer = -1;
                } else {
                    answer = -1;
                }
            } else {
                answer = 0;
            }
            if (answer == 0)
                return 0;
            if (answer != 1 && answer != 2) {
                if (answer == 2)
                    return 0;
                if (answer == 4)
                    loadDeptLevelUp();
            } else {
                // Options 1 and 2 open a confirm dialog that names the cost. Option 1 uses
                // getSkillValue with one currency label. Option 2 uses getSkillExtra with the
                // other label. The state then moves to 2 to wait for the answer.
                levelUpMode = answer;
                short x = (short) ((BaseUtil.getScreenW() - 200) / 2);

                String[] menuItems = { "1729", "1723" };

                int i1 = BaseRes.getResWidth(1729, 0) + 40;
                ButtonList.addButton(menuItems[0], 0, 1729, 1729, null, i1);
                ButtonList.addButton(menuItems[1], 0, 1723, 1724, null, i1);

                TipDialog.showMenu(x, 50, 200, 120, menuItems, 0, 0);

                short level = TaskData.getDeptLevel(deptId);
                short yuShiCount = SkillData.getSkillValue(deptId, level);
                short goldCount = SkillData.getSkillExtra(deptId, level);
                String s = LocalizedText.getText(2964, "di_\u7389\u77f3", null);
                if (answer == 2) {
                    s = LocalizedText.getText(2350, "di_\u9ec4\u91d1", null);
                    yuShiCount = goldCount;
                }
                s = LocalizedText.getText(2955, "re_\u662f\u5426\u6d88\u8017\u9ec4\u91d1\u6216\u7389\u77f3\u5347\u7ea7\u90e8\u95e8",
                    new String[][] { {
                        "\u6570\u91cf", LayoutHelper.concatNumber(yuShiCount, "")
                    }, {
                        "\u7389\u77f3\u6216\u9ec4\u91d1", s
                    }, {
                        "\u90e8\u95e8",
                        SkillData.getSkillTitle(deptId)
                    }
                });
                TipDialog.showButtons(s, 0);
                levelUpState = 2;
            }
        } else {
            // Waits for the server. A 0 from checkResult closes the panel, and a zero useTime
            // keeps waiting. Status 0 shows the message and returns 1. A failure shows the message
            // and falls back to state 0.
            if (state == 1) {
                if (TipDialog.checkResult() == 0)
                    return 0;
                if (PacketHandler.useTime <= 0L)
                    return -1;
                if (PacketHandler.useStatus == 0) {
                    TipDialog.showWrapped(PacketHandler.useMessage, 1);
                    return 1;
                }
                TipDialog.showWrapped(PacketHandler.useMessage, 1);
            } else {
                if (state != 2)
                    return -1;
                // On confirm, the request carries the department byte and a payment byte, which is
                // 2 for levelUpMode 1 and 1 otherwise, and is sent as packet 25346. useTime is
                // cleared first so that state 1 can detect the reply. A result of 1 cancels back
                // to state 0.
                int result = TipDialog.checkResult();
                if (result == 0) {
                    levelUpState = 1;
                    TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                    int i = levelUpMode != 1 ? 1 : 2;
                    short word1 = deptId;
                    BaseUtil.getCurTime();
                    PacketHandler.useTime = 0L;
                    BaseIO.openDos("ReqInternalLevelUp");
                    BaseIO.writeByte("ReqInternalLevelUp", (byte) word1);
                    LayoutHelper.writeByteAndSend("ReqInternalLevelUp", (byte) i, "ReqInternalLevelUp", "ReqInternalLevelUp", (short) 25346);
                    return -1;
                }
                if (result != 1)
                    return -1;
            }
            levelUpState = 0;
        }
        return -1;
    }

    /**
     * Draws the officer detail panel from the fields set by loadOfficer, then the tooltip, then
     * the modal overlay for the current panelState. It also creates the skill, trait and specialty
     * hit rectangles that handleInputState needs.
     */
    public static void drawOfficerDetail() {
        int i = GameUi.fontHeight;
        GameUi.drawDialogTextShort((short) 12278);
        // Once salary has been paid, an extra 26 px badge is drawn directly above the salary
        // button.
        if (salaryPaid == 1) {
            TipDialog.drawOption(salaryBtnRect[0], salaryBtnRect[1], salaryBtnRect[4], salaryBtnRect[2], 12292, pressedButton == 1);
            int i1 = salaryBtnRect[2];
            int j1 = salaryBtnRect[0];
            int k1 = salaryBtnRect[1] - 26 - 1;
            TipDialog.drawFrame(2, salaryBtnRect[0], k1, i1, 26);
            LayoutHelper.drawPngCentered(12294, 0, 26, 2, k1, 12294, (i1 - BaseRes.getResWidth(12294, 0)) / 2 + j1, 0);
        } else {
            TipDialog.drawOption(salaryBtnRect[0], salaryBtnRect[1], salaryBtnRect[4], salaryBtnRect[2], 12292, pressedButton == 1);
        }
        TipDialog.drawOption(closeBtnRect[0], closeBtnRect[1], closeBtnRect[4], closeBtnRect[2], 2547, pressedButton == 2);
        TipDialog.drawOption(dismissBtnRect[0], dismissBtnRect[1], dismissBtnRect[4], dismissBtnRect[2], 12293, pressedButton == 4);
        TipDialog.drawOption(rewardBtnRect[0], rewardBtnRect[1], rewardBtnRect[4], rewardBtnRect[2], 12360, pressedButton == 5);
        int j = GameUi.dialogRect[0] + 10;
        int k = GameUi.dialogRect[4] + 10;
        int i2 = GameUi.dialogRect[2] - 20;
        int j2 = GameUi.dialogRect[5] - 20;
        // Lays out two boxes: an 80 px portrait column on the left and an information column
        // filling the rest. The boxes are 2 px apart with 3 px margins.
        int k2 = j + 3;
        int k3 = k + 5;
        int j4 = j2 - 10;
        TipDialog.drawFrame(5, k2, k3, 80, j4);
        TipDialog.drawFrame(5, k2 + 80 + 2, k3, i2 - 3 - 80 - 2 - 3, j4);
        int j5 = GameUi.uiColors[2];
        BasePaint.setColor(j5);
        // The officer icon is centred over the portrait background image, and the name is centred
        // under the background.
        int k5 = BaseRes.getResWidth(9005, 0);
        int l5 = BaseRes.getResHeight(9005, 0);
        int i7 = LayoutHelper.centerOffset(80, k5, 2, j + 5);
        int k7 = GameUi.dialogRect[4] + 40;
        BaseRes.drawPng(9005, i7, k7, 0);
        short word0 = TipDialog.getIconId(officerIcon, 0);
        int k6 = BaseRes.getResWidth(word0, 0);
        int i8 = BaseRes.getResHeight(word0, 0);
        int j8 = LayoutHelper.centerOffset(k5, k6, 2, i7);
        int k8 = LayoutHelper.drawPngCenteredY(l5, i8, 2, k7, word0, j8, 0);
        int l8 = LayoutHelper.centerText(officerName, k6, 2, j8);
        BasePaint.drawString(officerName, l8, k8 + 5 + l5, 0);
        int l7 = GameUi.dialogRect[0] + 120 + 5;
        int y = GameUi.dialogRect[4] + 40;
        String s1 = LocalizedText.getText(1586, "di_\u7ea7", null);
        String s2 = LocalizedText.getText(223, "di_\u7b49\u7ea7", null);
        String s3 = LocalizedText.getText(1220, "di_\u804c\u4e1a", null);
        String s4 = LocalizedText.getText(2891, "di_\u516d\u90e8\u4ff8\u7984", null);
        String s5 = LocalizedText.getText(2966, "di_\u516d\u90e8\u5fe0\u8bda\u5ea6", null);
        String s6 = LocalizedText.getText(2931, "di_\u7279\u957f", null);
        String s7 = LocalizedText.getText(2932, "di_\u6280\u80fd", null);
        String s8 = LayoutHelper.buildAndSetColor(new StringBuilder(), officerLevel, s1, 0xcc9900);
        BasePaint.drawString(s2, l7, y + 3, 0);
        int m7 = l7 + 40;
        TipDialog.drawFrame(11, m7, y, 75, 25);
        TipDialog.drawOption(renameBtnRect[0], renameBtnRect[1], 8, renameBtnRect[2], 2582, pressedButton == 6);
        int n8 = LayoutHelper.setColorCenterText(j5, s8, 75, 2, m7);
        LayoutHelper.drawStringCentered(25, GameUi.fontHeight, 2, y, s8, n8, 0);
        // A progress bar shows progress/target from TaskData, but only when the target is
        // positive. For example, 30/120 fills 30 * 100 / 120 = 25 percent. An officer missing from
        // TaskData has a target of -1 and gets no bar.
        int j6 = -1;
        int j7;
        int l2 = TaskData.indexOfKey(officerId);
        if (l2 >= 0)
            j7 = TaskData.progress[l2];
        else
            j7 = -1;
        int l3 = TaskData.indexOfKey(officerId);
        if (l3 >= 0)
            j6 = TaskData.targets[l3];
        if (j6 > 0) {
            String s9 = LayoutHelper.joinNumbers(j7, "/", j6);
            int j9 = m7 + 75 + 15;
            int k9 = y + 18;
            BasePaint.drawString(s9, j9 + 140 - BasePaint.getStringWidth(s9), k9 - GameUi.fontHeight, 0);
            TipDialog.drawBar(j9, k9, 140, j7 * 100 / j6, 1);
        }
        y += 35;
        int k4 = skillIds != null ? skillIds.length : 0;
        BasePaint.setColor(0xcc9900);
        BasePaint.drawString(s3, l7, y + 3, 0);
        // Chip rectangles are created once per officer, 80 px apart starting at m7. They use the
        // same 75x25 size as the frames drawn here, so hit-tests line up with the drawn chips.
        // Each label is centred in its chip and underlined.
        if (skillRects == null)
            skillRects = new short[k4][];
        for (int i5 = 0; i5 < k4; i5++) {
            String s11 = SkillData.getSkillLabel(skillIds[i5]);
            int l9 = i5 * 80 + m7;
            if (skillRects[i5] == null)
                skillRects[i5] = (new short[] {
                    (short) l9, (short) y, 75, 25
                });
            TipDialog.drawFrame(11, l9, y, 75, 25);
            BasePaint.setColor(SkillData.getLevelColor(skillIds[i5]));
            int m9 = (75 - BasePaint.getStringWidth(s11)) / 2 + l9;
            int n9 = LayoutHelper.centerOffset(25, GameUi.fontHeight, 2, y);
            int w9 = BasePaint.getStringWidth(s11);
            BasePaint.drawString(s11, m9, n9, 0);
            n9 += i;
            BasePaint.drawLine(m9 - 3, n9, m9 + w9, n9);
        }

        y += 35;
        String s12 = SkillData.getSkillLabel(specialtyId);
        BasePaint.setColor(0xcc9900);
        BasePaint.drawString(s6, l7, y + 3, 0);

        TipDialog.drawFrame(11, m7, y, 75, 25);
        // The specialty rectangle is also created only while it is null, so it keeps its first
        // position until loadOfficer clears it.
        if (specialtyRect == null)
            specialtyRect = (new short[] {
                (short) m7, (short) y, 75, 25
            });
        int k10 = LayoutHelper.setColorCenterText(j5, s12, 75, 2, m7);
        int i11 = LayoutHelper.centerOffset(25, GameUi.fontHeight, 2, y);
        int l10 = BasePaint.getStringWidth(s12);
        BasePaint.drawString(s12, k10, i11, 0);
        i11 += i;
        BasePaint.drawLine(k10 - 3, i11, k10 + l10, i11);
        y += 35;
        BasePaint.setColor(0xcc9900);
        BasePaint.drawString(s7, l7, y + 3, 0);
        int j10 = traitIds != null ? traitIds.length : 0;
        BasePaint.setColor(j5);
        if (traitRects == null)
            traitRects = new short[j10][];
        for (int k11 = 0; k11 < j10; k11++) {
            String s13 = SkillData.getSkillLabel(traitIds[k11]);
            int i12 = k11 * 80 + m7;
            if (traitRects[k11] == null)
                traitRects[k11] = (new short[] {
                    (short) i12, (short) y, 75, 25
                });
            TipDialog.drawFrame(11, i12, y, 75, 25);
            int l12 = (75 - BasePaint.getStringWidth(s13)) / 2 + i12;
            int i13 = LayoutHelper.centerOffset(25, GameUi.fontHeight, 2, y);
            int j13 = BasePaint.getStringWidth(s13);
            BasePaint.drawString(s13, l12, i13, 0);
            i13 += i;
            BasePaint.drawLine(l12 - 3, i13, l12 + j13, i13);
        }

        // Draws the salary row, then the loyalty row. The loyalty label is right-aligned to the
        // end of the salary label so both values start at the same x. The loyalty value is
        // coloured by its amount through getQualityColor.
        int y2 = y + 35;
        String s14 = officerSalary + LocalizedText.getText(2892, "di_\u4ff8\u7984_\u682a", null);
        BasePaint.setColor(0xcc9900);
        BasePaint.drawString(s4, l7, y2 + 3, 0);
        BasePaint.setColor(j5);
        int l13 = m7 + 5;
        int k13 = LayoutHelper.drawCenteredStringAndAdvance(25, GameUi.fontHeight, 2, y2, s14, l13, 0, y2, 35);
        String s15 = LayoutHelper.buildAndSetColor(new StringBuilder(), loyalty, "", 0xcc9900);
        BasePaint.drawString(s5, BasePaint.getStringWidth(s4) + l7 - BasePaint.getStringWidth(s5), k13 + 3, 0);
        BasePaint.setColor(SkillData.getQualityColor(loyalty));
        BasePaint.drawString(s15, l13, (25 - GameUi.fontHeight) / 2 + k13, 0);
        BasePaint.setColor(j5);
        // The tooltip is drawn after the panel so that it covers it. It consists of a frame, a
        // title band fontHeight + 10 high, and the wrapped body text below the band.
        if (tipText != null) {
            TipDialog.drawFrame(30, tipX, tipY, tipWidth, tipHeight);
            int l11 = tipWidth - 4;
            int j12 = i + 10;
            int k12 = tipX + 2;
            int i13 = tipY + 2;
            TipDialog.drawFrame(5, k12, i13, l11, j12);
            BasePaint.setColor(tipColor);
            int m12 = k12 + 5;
            int j13 = LayoutHelper.drawCenteredStringAndAdvance(j12, i, 2, i13, tipTitle, m12, 0, l11, -10);
            int k14 = tipHeight - j12 - 8;
            int l14 = LayoutHelper.offsetAndSetColor(i13, j12, 4, j5);
            BasePaint.drawStrRect(tipText, m12, l14, m12, l14, j13, k14, 2);
        }
        // Draws the modal overlay for panelState. Dialogs and waiting messages use the tip box,
        // state 5 shows the reward item menu and state 7 the rename dialog.
        if (panelState == 2 || panelState == 3 || panelState == 4 || panelState == 6 || panelState == 8) {
            TipDialog.drawTipBox();
            return;
        }
        if (panelState == 5) {
            BuildPanel.drawMenu();
            return;
        }
        // Positions here must match the rectangles that handleInputState computes for rename. The
        // field row's y is (screenH - 4 * fontHeight) / 2 + fontHeight, and the field width is
        // five eighths of the dialog width.
        if (panelState == 7) {
            // rename dialog
            GameUi.drawDialogTextShort((short) 12475);
            int i1 = (BaseUtil.getScreenH() - BasePaint.getFontHeight() * 4) / 2;
            String s16 = LayoutHelper.buildLabel(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null, LayoutHelper.drawFrameNewBuilder(GameUi.dialogRect[5], -10, 5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10), "\uff1a");
            String s10 = LayoutHelper.builder(LocalizedText.getText(719, "di_\u539f\u540d\u5b57", null)).append(oldName).toString();
            int l1 = GameUi.dialogRect[0] + 15;
            BasePaint.setColor(GameUi.uiColors[2]);
            BasePaint.drawString(s10, l1, i1 - 20, 0);
            int i3 = GameUi.dialogRect[0] + 15;
            int n1 = BasePaint.getFontHeight() + i1;
            int m2 = LayoutHelper.centerOffset(TipDialog.getItemHeight(11), GameUi.fontHeight, 2, n1);
            BasePaint.setColor(GameUi.uiColors[2]);
            BasePaint.drawString(s16, i3, m2, 0);
            int o1 = GameUi.dialogRect[0] + 15 + BasePaint.getStringWidth(s16);
            int o3 = BasePaint.getFontHeight() + i1;
            int o2 = GameUi.dialogRect[2] * 5 / 8;
            BasePaint.getFontHeight();
            // The last argument of drawInputBox is true when focus is on the field, or always when
            // the platform form is 3.
            TipDialog.drawInputBox(o1, o3, o2, newName, BaseExt.getCurPatForm() == 3 || nameFocus == 0);
            TipDialog.drawOption(nameRects[1][0][0], nameRects[1][0][1], 40, nameBtnRects[1][0][0], nameBtnIcons[1][0], nameFocus == 1);
            TipDialog.drawOption(nameRects[2][0][0], nameRects[2][0][1], 40, nameBtnRects[2][0][0], nameBtnIcons[2][0], nameFocus == 2);
        }
    }

    /**
     * Builds the appointment list for currentPost. It places the close button, ranks every known
     * officer, rebuilds the scroll list with one 60 px row each, and creates one command button
     * per row. selectPost calls it, and so do the replies to the appointment and officer-list
     * requests.
     */
    public static void loadCommandData() {
        int i = TipDialog.getItemWidth(40);
        int j = TipDialog.getItemHeight(40);

        commandRect = (new short[] {
            (short) (GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipDialog.getItemWidth(17)), (short) GameUi.closeY, (short) i, (short) j, 40
        });
        pressedCommand = -1;
        // targetPost maps the department kind to 1 to 6, and defaults to 1 when currentPost
        // matches no kind. Officers with a skill whose next value equals targetPost rank first.
        targetPost = 1;
        if (currentPost == SkillData.kindSecond)
            targetPost = 2;
        else if (currentPost == SkillData.kindFirst)
            targetPost = 1;
        else if (currentPost == SkillData.kindThird)
            targetPost = 3;
        else if (currentPost == SkillData.kindFourth)
            targetPost = 4;
        else if (currentPost == SkillData.kindFifth)
            targetPost = 5;
        else if (currentPost == SkillData.kindSixth)
            targetPost = 6;
        short j10 = targetPost;
        short i10 = currentPost;
        // Each officer gets a score equal to the highest getSkillNext among its skills. The score
        // is raised to 10000 if any skill's next equals targetPost, and ai2 then stores that
        // skill's type. An officer holding another post scores 0 and one in cooldown scores -1,
        // overriding the rest.
        int k10 = TaskData.keys != null ? TaskData.keys.length : 0;
        long al[] = new long[k10];
        int ai[] = new int[k10];
        int ai1[] = new int[k10];
        int ai2[] = new int[k10];
        for (int l10 = 0; l10 < k10; l10++) {
            al[l10] = TaskData.keys[l10];
            ai[l10] = TaskData.levels[l10];
            int i11 = TaskData.subIds[l10] != null ? TaskData.subIds[l10].length : 0;
            int i12 = 0;
            for (int j13 = 0; j13 < i11; j13++) {
                short word0 = SkillData.getSkillNext(TaskData.subIds[l10][j13]);
                i12 = BaseMath.max(word0, i12);
                if (j10 == word0)
                    ai2[l10] = SkillData.getSkillType(TaskData.subIds[l10][j13]);
                if (word0 == j10)
                    i12 = 10000;
            }

            short word1 = TaskData.getLevel(al[l10]);
            if (word1 > 0 && i10 != word1)
                i12 = 0;
            if (TaskData.getCooldown(al[l10]) > 0)
                i12 = -1;
            ai1[l10] = i12;
        }

        // bubble sort, descending by score, then by profession rank, then by level
        for (int j11 = 0; j11 < k10 - 1; j11++) {
            for (int k12 = 0; k12 < (k10 - 1) - j11; k12++)
                if (ai1[k12] < ai1[k12 + 1]) {
                    int k15 = ai[k12];
                    ai[k12] = ai[k12 + 1];
                    ai[k12 + 1] = k15;
                    k15 = ai1[k12];
                    ai1[k12] = ai1[k12 + 1];
                    ai1[k12 + 1] = k15;
                    k15 = ai2[k12];
                    ai2[k12] = ai2[k12 + 1];
                    ai2[k12 + 1] = k15;
                    long l15 = al[k12];
                    al[k12] = al[k12 + 1];
                    al[k12 + 1] = l15;
                } else if (ai1[k12] == ai1[k12 + 1])
                    if (ai2[k12] < ai2[k12 + 1]) {
                        int i16 = ai[k12];
                        ai[k12] = ai[k12 + 1];
                        ai[k12 + 1] = i16;
                        i16 = ai1[k12];
                        ai1[k12] = ai1[k12 + 1];
                        ai1[k12 + 1] = i16;
                        i16 = ai2[k12];
                        ai2[k12] = ai2[k12 + 1];
                        ai2[k12 + 1] = i16;
                        long l18 = al[k12];
                        al[k12] = al[k12 + 1];
                        al[k12 + 1] = l18;
                    } else if (ai2[k12] == ai2[k12 + 1] && ai[k12] < ai[k12 + 1]) {
                        int j16 = ai[k12];
                        ai[k12] = ai[k12 + 1];
                        ai[k12 + 1] = j16;
                        j16 = ai1[k12];
                        ai1[k12] = ai1[k12 + 1];
                        ai1[k12 + 1] = j16;
                        j16 = ai2[k12];
                        ai2[k12] = ai2[k12 + 1];
                        ai2[k12 + 1] = j16;
                        long l19 = al[k12];
                        al[k12] = al[k12 + 1];
                        al[k12 + 1] = l19;
                    }

        }

        // The ranked ids replace officerList. selectedFlags starts all true and is cleared further
        // down for each officer with a skill leading to targetPost.
        officerList = al;
        int k11 = al != null ? al.length : 0;
        selectedFlags = new boolean[k11];
        for (int l13 = 0; l13 < k11; l13++)
            selectedFlags[l13] = true;

        listRect = (new short[] {
            (short) (GameUi.dialogRect[0] + 3 + 10), (short) (GameUi.dialogRect[4] + 35), (short) (GameUi.dialogRect[2] - 6 - 35), (short) (GameUi.dialogRect[5] - 45)
        });
        // The scroll list is recreated from scratch, and rows are added only when addList reports
        // success by returning 0.
        ScrollList.removeList("OFFICERAPPOINT_ITEMLIST");
        if (ScrollList.addList("OFFICERAPPOINT_ITEMLIST", listRect) == 0) {
            for (int i18 = 0; i18 < k11; i18++)
                ScrollList.addItem("OFFICERAPPOINT_ITEMLIST", 60);

        }
        listIndex = 0;
        int k2 = TipDialog.getItemWidth(8);
        MenuStore.removeMenu("OFFICERAPPOINT_COMMAND", true);
        // Chooses each row's button. An officer in this post gets icon 12289. A free officer gets
        // 12288, with size 4 for a negative post and 8 otherwise. An officer holding another post
        // gets no icon. The skill scan below must run before the final check, because that check
        // reads the flag it clears.
        for (int j18 = 0; j18 < k11; j18++) {
            short word3 = TaskData.getLevel(officerList[j18]);
            int l18;
            int word4;
            if (word3 > 0) {
                if (word3 == currentPost) {
                    l18 = 8;
                    word4 = 12289;
                } else {
                    l18 = 8;
                    word4 = -1;
                }
            } else {
                l18 = word3 == 0 ? 8 : 4;
                word4 = 12288;
            }
            int l17;
            if (j18 < k11) {
                l17 = TaskData.getCooldown(officerList[j18]);
                short aword0[] = TaskData.getSubIds(officerList[j18]);
                int j20 = aword0 != null ? aword0.length : 0;
                for (int i21 = 0; i21 < j20; i21++)
                    if (SkillData.getSkillNext(aword0[i21]) == targetPost) {
                        selectedFlags[j18] = false;
                        break;
                    }

            } else {
                l17 = 0;
            }
            // Rows in cooldown, rows without a matching skill and rows held elsewhere get their
            // item state set in place of a button.
            if (l17 <= 0 && !selectedFlags[j18] && word4 != -1)
                ButtonList.addButton(LayoutHelper.concat("appoint_command", j18), l18, word4, word4, "", k2);
            else
                ButtonList.setItem("appoint_command" + j18, 1, 1);
        }

        // Gives the buttons their first positions relative to the dialog top. drawOfficerInfo
        // recomputes these positions every frame from the scrolled list.
        if (MenuStore.addFreeMenu("OFFICERAPPOINT_COMMAND") == 0) {
            int i4 = GameUi.dialogRect[4] + 10;
            int word5 = LayoutHelper.sumMinusDiff(GameUi.dialogRect[0], GameUi.dialogRect[2], -10, k2);
            for (int k18 = 0; k18 < k11; k18++) {
                MenuStore.addPositionedItem("OFFICERAPPOINT_COMMAND", LayoutHelper.concat("appoint_command", k18), word5,
                        ScrollList.getItemOffset("OFFICERAPPOINT_ITEMLIST", k18) + i4 + 5);
            }

        }
    }

    /**
     * Runs one input step of the detail panel for the current panelState. It returns 0 for back, 2
     * for close, 1 after the officer was dismissed, passes through other values from the reward
     * list, and returns -1 to stay.
     */
    public static int handleInputState() {
        int i = panelState;
        if (i == 1) {
            // Any pointer position on the main panel hides an open tooltip.
            if (tipText != null && BaseInput.getPointX() >= 0) {
                tipText = null;
            }
            int toDo = -1;
            if (GameUi.handleReturnButton() == 0) {
                toDo = 0;
            } else {
                int result = TipDialog.pollInput();
                // On a press, the buttons are tested in a fixed order and the first hit is
                // recorded. If none is hit, the skill, trait and specialty chips are tested, and
                // the first match opens a tooltip centred on that chip and consumes the input.
                if (result == 0) {
                    pressedButton = 0;
                    if (BaseInput.isPointerAction(1, salaryBtnRect[0], salaryBtnRect[1], salaryBtnRect[2], salaryBtnRect[3])) {
                        TipDialog.beginTouch(salaryBtnRect[0], salaryBtnRect[1], salaryBtnRect[2], salaryBtnRect[3]);
                        pressedButton = 1;
                    } else if (BaseInput.isPointerAction(1, closeBtnRect[0], closeBtnRect[1], closeBtnRect[2], closeBtnRect[3])) {
                        TipDialog.beginTouch(closeBtnRect[0], closeBtnRect[1], closeBtnRect[2], closeBtnRect[3]);
                        pressedButton = 2;
                    } else if (BaseInput.isPointerAction(1, dismissBtnRect[0], dismissBtnRect[1], dismissBtnRect[2], dismissBtnRect[3])) {
                        TipDialog.beginTouch(dismissBtnRect[0], dismissBtnRect[1], dismissBtnRect[2], dismissBtnRect[3]);
                        pressedButton = 4;
                    } else if (BaseInput.isPointerAction(1, rewardBtnRect[0], rewardBtnRect[1], rewardBtnRect[2], rewardBtnRect[3])) {
                        TipDialog.beginTouch(rewardBtnRect[0], rewardBtnRect[1], rewardBtnRect[2], rewardBtnRect[3]);
                        pressedButton = 5;
                    } else if (BaseInput.isPointerAction(1, renameBtnRect[0], renameBtnRect[1], renameBtnRect[2], renameBtnRect[3])) {
                        TipDialog.beginTouch(renameBtnRect[0], renameBtnRect[1], renameBtnRect[2], renameBtnRect[3]);
                        pressedButton = 6;
                    } else {
                        boolean handled = false;
                        if (skillRects != null) {
                            for (int i1 = 0; i1 < skillRects.length; i1++) {
                                if (!BaseInput.isPointerAction(1, skillRects[i1][0], skillRects[i1][1], skillRects[i1][2], skillRects[i1][3]))
                                    continue;
                                TipDialog.resetTimer();
                                // skillRects was sized from skillIds when drawn; the index is
                                // still checked against skillIds before reading it.
                                if (i1 < (skillIds != null ? skillIds.length : 0)) {
                                    short skillId = skillIds[i1];
                                    String skillLabel = SkillData.getSkillLabel(skillId);
                                    String skillName = SkillData.getSkillName(skillId);
                                    int levelColor = SkillData.getLevelColor(skillId);
                                    showTip(levelColor, skillLabel, skillName, skillRects[i1][2] / 2 + skillRects[i1][0], skillRects[i1][3] / 2 + skillRects[i1][1]);
                                }
                                handled = true;
                                break;
                            }
                        }
                        if (!handled && traitRects != null) {
                            for (int j1 = 0; j1 < traitRects.length; j1++) {
                                if (!BaseInput.isPointerAction(1, traitRects[j1][0], traitRects[j1][1], traitRects[j1][2], traitRects[j1][3]))
                                    continue;
                                TipDialog.resetTimer();
                                short traitId = traitIds[j1];
                                String traitLabel = SkillData.getSkillLabel(traitId);
                                String traitName = SkillData.getSkillName(traitId);
                                int traitColor = GameUi.uiColors[2];
                                showTip(traitColor, traitLabel, traitName, traitRects[j1][2] / 2 + traitRects[j1][0], traitRects[j1][3] / 2 + traitRects[j1][1]);
                                handled = true;
                                break;
                            }
                        }
                        if (!handled && specialtyRect != null && BaseInput.isPointerAction(1, specialtyRect[0], specialtyRect[1], specialtyRect[2], specialtyRect[3])) {
                            TipDialog.resetTimer();
                            short belongId = specialtyId;
                            String belongLabel = SkillData.getSkillLabel(belongId);
                            String belongName = SkillData.getSkillName(belongId);
                            int belongColor = GameUi.uiColors[2];
                            showTip(belongColor, belongLabel, belongName, specialtyRect[2] / 2 + specialtyRect[0], specialtyRect[3] / 2 + specialtyRect[1]);
                            handled = true;
                        }
                        if (handled)
                            BaseInput.clearState();
                    }
                } else if (result == 2) {
                    if (pressedButton == 1) {
                        if (salaryPaid != 1) {
                            toDo = 1;
                        } else {
                            TipDialog.showWrapped(LocalizedText.getText(2949, "di_\u4eca\u65e5\u5df2\u53d1\u653e", null), 1);
                        }
                    } else if (pressedButton == 2)
                        toDo = 2;
                    else if (pressedButton == 4) {
                        if (appointPost > 0)
                            TipDialog.showWrapped(LocalizedText.getText(2950, "di_\u8be5\u6587\u5b98\u5f53\u524d\u975e\u7a7a\u95f2\u4e2d\u4efb\u547d\u90ce\u4e2d\u4e0d\u80fd\u89e3\u96c7", null), 1);
                        else if (remainCooldown > 0)
                            TipDialog.showWrapped(LocalizedText.getText(2951, "di_\u8be5\u6587\u5b98\u5f53\u524d\u975e\u7a7a\u95f2\u4e2d\u6267\u884c\u4efb\u52a1\u4e0d\u80fd\u89e3\u96c7", null), 1);
                        else
                            toDo = 4;
                    } else if (pressedButton == 5)
                        toDo = 5;
                    else if (pressedButton == 6)
                        toDo = 6;
                }
            }
            // Dismissal asks for confirmation with the officer's name and moves to state 2.
            if (toDo == 4) {
                String s = LayoutHelper.appendAll(LayoutHelper.builder(LocalizedText.getText(2952, "di_\u786e\u5b9a\u8981\u89e3\u96c7", null)), officerName, "?");

                short x = (short) ((BaseUtil.getScreenW() - 200) / 2);

                String[] menuItems = { "1729", "1723" };

                int i1 = BaseRes.getResWidth(1729, 0) + 40;
                ButtonList.addButton(menuItems[0], 0, 1729, 1729, null, i1);
                ButtonList.addButton(menuItems[1], 0, 1723, 1724, null, i1);

                TipDialog.showMenu(x, 50, 200, 120, menuItems, 0, 0);
                TipDialog.showButtons(s, 0);
                panelState = 2;
                return -1;
            } else if (toDo == 1) {
                // Salary is offered only while loyalty is below maxLoyalty. When a full step would
                // overshoot the maximum, the cost is prorated. For example, salary 300, step 10,
                // loyalty 95 and maximum 100 leave 5 missing points, so the cost is 300 * 5 / 10 =
                // 150 for +5 loyalty. The gold figure is the cost divided by goldRate.
                int maxLoyal = SkillData.maxLoyalty;
                if (loyalty < maxLoyal) {
                    int i2 = officerSalary;
                    int j2 = SkillData.loyaltyStep;
                    // only pay the share needed to fill loyalty up to the maximum
                    if (loyalty + j2 > maxLoyal) {
                        int k2 = maxLoyal - loyalty;
                        if (k2 > 0)
                            i2 = officerSalary * k2 / j2;
                        j2 = k2;
                    }
                    String text = LocalizedText.getText(3040, "re_\u53d1\u653e\u4ff8\u7984\u63d0\u793a2",
                            new String[][] {
                                    {"officerSalary", LayoutHelper.concatNumber(i2, "")},
                                    {"gold", String.valueOf(i2 / SkillData.goldRate)},
                                    {"officerName", LayoutHelper.appendAll(new StringBuilder(), officerName, "")},
                                    {"addLoyal", LayoutHelper.concatNumber(j2, "")}
                            });
                    // The dialog has three buttons. The first two are the two payment choices,
                    // which state 4 forwards as results 0 and 1; the third returns to the panel.
                    TipDialog.openDialog(text,
                            new String[] {
                                    "12426", "12401", "2547"
                            },
                            new short[] {
                                    12426, 12401, 2547
                            },
                            new String[] {
                                    "", "", ""
                            }, 4);
                    panelState = 4;
                    return -1;
                }
                TipDialog.showWrapped(LocalizedText.getText(3050, "re_\u6587\u5b98\u5fe0\u8bda\u5ea6\u5df2\u6ee1\u63d0\u793a",
                        new String[][] { {"needNum", LayoutHelper.concatNumber(maxLoyal, "")} }), 1);
                return -1;
            } else if (toDo == 5) {
                TaskData.currentIndex = 100 - loyalty;
                BuildPanel.showPendingList(SkillData.getPendingList(), 25351);
                panelState = 5;
                return -1;
            } else if (toDo == 6) {
                panelState = 7;
                oldName = officerName;
                int i3 = TipDialog.getItemWidth(40);
                int j3 = TipDialog.getItemHeight(40);
                nameRects = new short[3][1][2];
                nameBtnRects = new short[3][1][2];
                nameBtnIcons = new short[3][1];
                String s10 = LocalizedText.getText(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null);
                nameRects[0][0][0] = (short) (BasePaint.getStringWidth(s10) + GameUi.dialogRect[0] + 15);
                nameRects[0][0][1] = (short) (BasePaint.getFontHeight() + (BaseUtil.getScreenH() - BasePaint.getFontHeight() * 4) / 2);
                nameBtnRects[0][0][0] = (short) (GameUi.dialogRect[2] * 5 / 8);
                nameBtnRects[0][0][1] = (short) TipDialog.getItemHeight(40);
                nameRects[1][0][0] = GameUi.dialogRect[0];
                nameRects[1][0][1] = (short) LayoutHelper.sumMinusDiff(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, j3);
                nameBtnIcons[1][0] = 2570;
                nameBtnRects[1][0][0] = (short) i3;
                nameBtnRects[1][0][1] = (short) j3;
                nameRects[2][0][0] = (short) (GameUi.dialogRect[0] + GameUi.dialogRect[2] - i3);
                nameRects[2][0][1] = (short) LayoutHelper.sumMinusDiff(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, j3);
                nameBtnIcons[2][0] = 2547;
                nameBtnRects[2][0][0] = (short) i3;
                nameBtnRects[2][0][1] = (short) j3;
                nameFocus = 0;
                return -1;
            }
            return toDo;
        }
        // In the dismiss confirm, a result of 0 sends control request type 1 and waits in state 3.
        // A result of 1 returns to the main panel. Other results keep the dialog open.
        if (i == 2) {
            int result = TipDialog.checkResult();
            if (result == 0) {
                TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                TipDialog.firstTip = false;
                TipDialog.closable = false;
                PacketHandler.requestOfficerControl((short) 1, officerId, null, (byte) 0);
                panelState = 3;
                return -1;
            }
            if (result != 1)
                return -1;
        } else if (i == 4) {
            int result = TipDialog.checkResult();
            if (result == 0 || result == 1) {
                TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                TipDialog.firstTip = false;
                TipDialog.closable = false;
                PacketHandler.requestOfficerControl((short) 2, officerId, null, (byte) result);
                panelState = 3;
                return -1;
            }
            if (result != 2)
                return -1;
        } else if (i == 3) {
            if (TipDialog.checkResult() != 0) {
                if (PacketHandler.officerControlTime <= 0L)
                    return -1;
                if (PacketHandler.officerControlStatus >= 0) {
                    TipDialog.showWrapped(PacketHandler.officerControlMessage, 1);
                    int type = PacketHandler.officerControlType;
                    if (type == 1)
                        return 1;
                    if (type == 2)
                        loadOfficer(officerId);
                } else {
                    TipDialog.showWrapped(PacketHandler.officerControlMessage, 1);
                }
            }
        } else if (i == 5) {
            int i1 = BuildPanel.processPropInput();
            if (i1 != 0) {
                if (i1 == 1) {
                    TipDialog.showMessage(LocalizedText.getText(2954, "di_\u8d4f\u8d50\u6587\u5b98\u4e2d", null));
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                    PacketHandler.requestInternalUseItem(BuildPanel.gCode, BuildPanel.hCode, PlayerData.currentRoleId, officerId, 0);
                    panelState = 6;
                    return -1;
                }
                return i1;
            }
            panelState = 1;
            loadOfficer(officerId);
            return -1;
        } else if (i == 6) {
            if (TipDialog.checkResult() != 0) {
                if (PacketHandler.internalUseTime <= 0L)
                    return -1;
                if (PacketHandler.internalUseStatus == 0) {
                    TipDialog.showWrapped(PacketHandler.internalUseMessage, 1);
                    loadOfficer(officerId);
                    TaskData.currentIndex = 100 - loyalty;
                    panelState = 5;
                    BuildPanel.showPendingList(SkillData.getPendingList(), 25351);
                    return -1;
                }
                TipDialog.showWrapped(PacketHandler.internalUseMessage, 1);
            }
            panelState = 5;
            return -1;
        } else if (i == 8) {
            if (TipDialog.checkResult() == 0)
                return 0;
            if (PacketHandler.titleTime <= 0L)
                return -1;
            int k1 = PacketHandler.titleStatus;
            panelState = 1;
            if (k1 != 0) {
                TipDialog.showNotice(PacketHandler.titleMessage);
                return -1;
            }
            loadOfficer(officerId);
            return -1;
        } else if (i == 7) {
            int i1;
            if (GameUi.handleReturnButton() == 0) {
                i1 = 0;
            } else {
                if (BaseInput.isSingleKeyPressed(131072)) {
                    TipDialog.resetTimer();
                    nameFocus = 1;
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    TipDialog.resetTimer();
                    nameFocus = 2;
                    BaseInput.clearState();
                }
                if (BaseInput.isPointerAction(1, nameRects[1][0][0], nameRects[1][0][1], nameBtnRects[1][0][0], nameBtnRects[1][0][1])) {
                    TipDialog.beginTouch(nameRects[1][0][0], nameRects[1][0][1], nameBtnRects[1][0][0], nameBtnRects[1][0][1]);
                    nameFocus = 1;
                    i1 = -1;
                } else if (BaseInput.isPointerAction(1, nameRects[2][0][0], nameRects[2][0][1], nameBtnRects[2][0][0], nameBtnRects[2][0][1])) {
                    TipDialog.beginTouch(nameRects[2][0][0], nameRects[2][0][1], nameBtnRects[2][0][0], nameBtnRects[2][0][1]);
                    nameFocus = 2;
                    i1 = -1;
                } else {
                    nameFocus = TipDialog.handleSelection(nameFocus, nameRects, nameBtnRects, 0, 0, 3);
                    // On platform form 3, the text field is shown all the time with the current
                    // text.
                    newName = BaseInput.getText("changename");
                    if (BaseExt.getCurPatForm() == 3) {
                        newName = BaseInput.getText("changename", newName);
                        BaseInput.showText(1, "changename", LocalizedText.getText(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null), newName, 0, 1, 4, 0, false);
                    }
                    int focus = nameFocus;
                    if (focus >= 100) {
                        nameFocus = focus - 100;
                        if (nameFocus == 0) {
                            String title = LocalizedText.getText(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null);
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "changename", title, newName, 0, 1, 4, 0, false);
                            i1 = -1;
                        } else if (nameFocus == 1) {
                            // Confirm accepts only a non-empty name of at most 4 characters. Any
                            // other name shows a warning and keeps the dialog open.
                            if (newName != null && !newName.equals("")) {
                                if (newName.length() <= 4) {
                                    i1 = 1;
                                } else {
                                    TipDialog.showWarning(LocalizedText.getText(1287, "di_\u5c06\u540d\u5b57\u957f", null));
                                    i1 = -1;
                                }
                            } else {
                                TipDialog.showWarning(LocalizedText.getText(715, "di_\u63d0\u793a\u540d\u5b57\u4e0d\u4e3a\u7a7a", null));
                                i1 = -1;
                            }
                        } else if (nameFocus == 2) {
                            i1 = 2;
                        } else {
                            i1 = -1;
                        }
                    } else {
                        if (focus <= -100)
                            nameFocus = -focus - 100;
                        i1 = -1;
                    }
                }
            }
            // Only a result of 2, which is cancel, falls through to panelState 1. A valid name
            // sends packet 25352 with the officer id and the name as UTF, sets titleTime to zero
            // and waits in state 8.
            if (i1 != 2) {
                if (i1 == 1) {
                    panelState = 8;
                    long l1 = officerId;
                    String s = newName;
                    BaseIO.openDos("officerRename");
                    BaseIO.writeLong("officerRename", l1);
                    BaseIO.writeUTF("officerRename", s);
                    byte abyte0[] = BaseIO.dos2DataArray("officerRename");
                    BaseIO.closeDos("officerRename");
                    PacketBuffer.addPacket((short) 25352, abyte0);
                    BaseUtil.getCurTime();
                    PacketHandler.titleTime = 0L;
                    TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                }
                return -1;
            }
        } else {
            return -1;
        }
        // Shared exit for the states that go back to the main detail panel.
        panelState = 1;
        return -1;
    }

    /**
     * Opens the appointment list for a post. When TaskData has no officers yet, it requests them
     * and waits in viewState 3, which calls loadCommandData on success.
     */
    public static void selectPost(short word0) {
        currentPost = word0;
        if (TaskData.keys == null) {
            viewState = 3;
            TipDialog.showMessage(LocalizedText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            PacketHandler.requestOfficerList();
        } else {
            viewState = 0;
            loadCommandData();
        }
    }

    /**
     * Copies one officer from TaskData into the panel fields and lays out the bottom buttons.
     * Salary sits at the left with item size 41, reward and dismiss follow separated by the
     * spacing l4, and close sits at the right edge. It clears the cached chip rectangles and the
     * tooltip so that drawOfficerDetail rebuilds them for this officer, and sets panelState to 1.
     */
    public static void loadOfficer(long l) {
        officerId = l;
        officerName = TaskData.getName(l);
        officerSalary = TaskData.getExtra(l);
        salaryPaid = TaskData.getSalaryPaid(l);
        officerIcon = TaskData.getTypeOf(l);
        officerLevel = TaskData.getKind(l);
        int i = TaskData.indexOfKey(l);
        // An id that is missing from TaskData gives a specialty of -1 and no traits.
        specialtyId = i >= 0 ? TaskData.specialties[i] : (short) -1;

        short aword0[] = TaskData.getSubIds(l);
        int j = aword0 != null ? aword0.length : 0;
        skillIds = new short[j];
        // skillIds and traitIds are new arrays filled element by element from the TaskData arrays.
        for (int k = 0; k < j; k++)
            skillIds[k] = aword0[k];

        int l1 = TaskData.indexOfKey(l);
        short aword1[];
        if (l1 >= 0)
            aword1 = TaskData.subIdsAlt[l1];
        else
            aword1 = new short[0];

        int j1 = aword1 != null ? aword1.length : 0;
        traitIds = new short[j1];
        for (int i1 = 0; i1 < j1; i1++)
            traitIds[i1] = aword1[i1];

        loyalty = TaskData.getFlags(l);
        int i2 = TaskData.indexOfKey(l);
        if (i2 >= 0)
            i2 = TaskData.progress[i2];
        int j2 = TaskData.indexOfKey(l);
        if (j2 >= 0)
            j2 = TaskData.targets[j2];
        appointPost = TaskData.getLevel(l);
        remainCooldown = TaskData.getCooldown(l);
        panelState = 1;
        int b = TipDialog.getItemWidth(40);
        int k2 = TipDialog.getItemHeight(40);
        int l2 = TipDialog.getItemWidth(41);
        int k3 = TipDialog.getItemHeight(41);
        int l4 = LayoutHelper.spacing(b, 3, GameUi.dialogRect[2] - l2, 3);
        rewardBtnRect = (new short[] {
            (short) (GameUi.dialogRect[0] + l2 + l4), (short) GameUi.closeY, (short) b, (short) k2, 40
        });
        dismissBtnRect = (new short[] {
            (short) (l4 * 2 + (GameUi.dialogRect[0] + l2 + b)), (short) GameUi.closeY, (short) b, (short) k2, 40
        });
        salaryBtnRect = (new short[] {
            GameUi.dialogRect[0], (short) GameUi.closeY, (short) l2, (short) k3, 41
        });
        closeBtnRect = (new short[] {
            (short) (GameUi.dialogRect[0] + GameUi.dialogRect[2] - b), (short) GameUi.closeY, (short) b, (short) k2, 40
        });
        renameBtnRect = (new short[] {
            (short) (GameUi.dialogRect[0] + 20), (short) (GameUi.dialogRect[1] + 180), (short) TipDialog.getItemWidth(8), (short) TipDialog.getItemHeight(8)
        });
        skillRects = null;
        traitRects = null;
        specialtyRect = null;
        tipText = null;
    }

    /**
     * Shows the department text when GameUi.messages already holds it. Otherwise it requests the
     * text and waits in loadState 0 for updateLoadState.
     */
    public static void loadDepartment(int i) {
        departmentIndex = i;
        String s = GameUi.messages != null ? GameUi.messages[departmentIndex] : null;
        if (s == null) {
            TipDialog.showMessage(LocalizedText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            loadState = 0;
            TipDialog.firstTip = false;
            TipDialog.closable = false;
            GameUi.requestUseItem((byte) departmentIndex);
        } else {
            CountryPage.openIllu(s);
            loadState = 1;
        }
    }

    /**
     * Stores a tooltip anchored at (j, k). A null body leaves any current tooltip unchanged. The
     * width is fixed at 300. The height is at least 130 and grows to fit the title band plus the
     * measured text; for example, fontHeight 16 and 120 px of text give 26 + 120 + 10 = 156.
     */
    public static void showTip(int i, String s, String s1, int j, int k) {
        if (s1 == null) {
            return;
        }
        tipText = s1;
        tipTitle = s;
        tipColor = i;
        tipWidth = 300;
        tipHeight = 130;
        int l = BasePaint.getFontHeight() + 10;
        int i1 = TipDialog.measureText(tipText, tipWidth - 14) + l + 10;
        if (i1 > tipHeight)
            tipHeight = i1;
        // For example, on a screen 800 px wide, an anchor at x 500 puts the tooltip at x 200, so
        // that its right edge meets the anchor.
        int j1 = BaseUtil.getScreenW() / 2;
        int k1 = BaseUtil.getScreenH() / 2;
        // open the tip towards the screen centre
        tipX = j <= j1 ? j : j - tipWidth;
        tipY = k <= k1 ? k : k - tipHeight;
    }

    /**
     * Opens the level-up panel for a department in state 0 and rebuilds its contents.
     */
    public static void setDeptId(short word0) {
        deptId = word0;
        levelUpState = 0;
        loadDeptLevelUp();
    }

    /**
     * loadState 0 shows the waiting box, and loadState 1 shows the department illustration.
     */
    public static void drawLoadingDialog() {
        if (loadState == 0)
            TipDialog.drawTipBox();
        else if (loadState == 1)
            CountryPage.drawIllu(null, (short) 8313);
    }

    /**
     * Rebuilds the level-up flags, menu and rectangles. isUpgrading is true while levelUpEndTime
     * is still in the future. isMaxLevel is true when the next level's text equals the max-level
     * text. The two upgrade buttons are added only when neither flag is set, while the close
     * button is always added; this is why updateLevelUpState treats index 0 as close in that case.
     */
    public static void loadDeptLevelUp() {
        levelUpEndTime = TaskData.getLevelUpEndTime(deptId);
        isUpgrading = false;
        isMaxLevel = false;
        long l1 = PageMain.getCurTime();
        if (levelUpEndTime > 0 && l1 / 1000L - levelUpEndTime < 0L)
            isUpgrading = true;
        short word0 = TaskData.getDeptLevel(deptId);
        String s = SkillData.getSkillText(deptId, word0 + 1);
        if (s.equals(LocalizedText.getText(802, "di_\u63d0\u793a\u5df2\u6ee1\u7ea7", null)))
            isMaxLevel = true;
        MenuStore.removeMenu("OfficerLevelUpCMD", true);
        if (MenuStore.addFreeMenu("OfficerLevelUpCMD") == 0) {
            if (!isUpgrading && !isMaxLevel) {
                ButtonList.addButton("OfficerLevelUpCMD0", 41, 12357, 12357, "", 60);
                ButtonList.addButton("OfficerLevelUpCMD1", 41, 12358, 12358, "", 60);
                MenuStore.addPositionedItem("OfficerLevelUpCMD", "OfficerLevelUpCMD0", GameUi.dialogRect[0] + 10, GameUi.closeY);
                MenuStore.addPositionedItem("OfficerLevelUpCMD", "OfficerLevelUpCMD1", LayoutHelper.centerItem(41, GameUi.dialogRect[2], 2, GameUi.dialogRect[0]), GameUi.closeY);
            }
            ButtonList.addButton("OfficerLevelUpCMD2", 41, 2547, 2547, "", 60);
            MenuStore.addPositionedItem("OfficerLevelUpCMD", "OfficerLevelUpCMD2", LayoutHelper.alignItemEnd(41, GameUi.dialogRect[0] + GameUi.dialogRect[2], -10), GameUi.closeY);
        }
        int l = GameUi.dialogRect[0];
        int i1 = GameUi.dialogRect[4];
        int j1 = GameUi.dialogRect[2];
        int k1 = GameUi.dialogRect[5];
        i1 += 10;
        // The upper box is 110 px high. The lower box starts 2 px below it and is 132 px shorter
        // than the dialog's content height.
        levelUpRect = (new short[] {
            (short) (l + 10), (short) i1, (short) (j1 - 20), 110
        });
        levelUpPanelRect = (new short[] {
            levelUpRect[0], (short) (i1 + 110 + 2), levelUpRect[2], (short) (k1 - 110 - 22)
        });
        // levelUpFlag -1 means no command button has been pressed since the panel was built.
        levelUpFlag = -1;
    }

    /**
     * In state 0 it waits for the department text: a result of 0 or more from the waiting box
     * closes, and once lastRequestTime is set the illustration opens with the text or an empty
     * string. In state 1 a 0 from the illustration closes the screen.
     */
    public static int updateLoadState() {
        if (loadState == 0) {
            if (TipDialog.checkResult() >= 0)
                return 0;
            if (GameUi.lastRequestTime > 0L) {
                String s = GameUi.messages != null ? GameUi.messages[departmentIndex] : "";
                CountryPage.openIllu(s != null ? s : "");
                loadState = 1;
            }
        } else if (loadState == 1) {
            if (CountryPage.updateIllu() == 0)
                return 0;
        }
        return -1;
    }

}
