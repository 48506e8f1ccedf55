/*
 * Runs a static, frame-driven panel for one piece of equipment. The user checks rows taken from
 * the equipment's note text, picks one of up to three payment options, and sends request 25216
 * carrying the equipment id, the owner key, the chosen option and one flag per row. start sends
 * 25215 and waits in the loading state until onInit stores the server numbers, unless slot data is
 * already present. initLayout then derives the material counts and builds every rectangle that
 * render and run read, so it must run before either of them touches the UI. run is the per-frame
 * state machine. It polls replyTime and resultTime, which onUpgrade and onResult set when replies
 * arrive, while render draws the state that run and the reply handlers share through static
 * fields.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.TipPanel;

/**
 * 装备炼魂面板
 *
 * 页面构造:
 *   上方: 标题区(装备图标+名称说明) + 材料选择列表
 *   下方: 选项 + 素材数量 + 3个按钮
 *
 * 协议: 发送 REQ_GENERAL_EQUIP_LIANHUN (25216)
 */
public class EquipLianhunPanel {

    /**
     * Panel states: loading waits for the 25215 reply, UI handles input, REQ waits for the 25216
     * reply, RESULT waits for the 25217 reply or its message box, and BACK waits for ArmyPage to
     * finish.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_UI      = 1;
    private static final int STATE_REQ     = 2;
    private static final int STATE_RESULT  = 3;
    private static final int STATE_BACK    = 4;

    /**
     * equipId and equipKey are written into the request as two longs, in that order.
     */
    public static long equipId, equipKey;
    /**
     * Zero means the matching reply has not arrived yet. onInit, onUpgrade and onResult stamp
     * these with the current time, and run moves on only once they are above zero.
     */
    public static long startTime, replyTime, resultTime;
    public static String replyMessage, resultMessage;
    /**
     * resultState 0 means the 25217 reply is still pending; 1 means resultMessage is being shown
     * in a MessageBox.
     */
    public static int state, resultState;
    public static int phase; // 0=buttons/list, 1=confirm

    /**
     * itemId and requiredCount are derived in initLayout from the scale range. statBase and
     * levelFactor come from onInit.
     */
    public static int itemId, statBase, levelFactor;
    public static int requiredCount, costAmount;
    public static short itemId2;
    /**
     * countPerUnit is multiplied by the number of checked rows to get the need for itemId2.
     * minLevel is compared against the levels of unchecked rows. ratioScale is a factor out of
     * 10000.
     */
    public static int countPerUnit, minLevel, ratioScale;
    public static short extraCode;
    /**
     * extraItemId is -1 whenever no extra rule matched, which hides the third option and disables
     * its hit test.
     */
    public static int extraRatio, extraItemId, extraRequiredCount;
    /**
     * Each rule is {value compared with the equipment's exp cost, upper bound on rarity}, as read
     * by onInit.
     */
    public static short[][] extraRules;

    /**
     * itemNames, itemLevels and itemChecked are parallel arrays indexed by list row. checkedNames
     * keeps the names of checked rows so that loadItems can restore checks by name after a reload.
     */
    public static String[] itemNames;
    public static byte[] itemLevels;
    public static boolean[] itemChecked;
    public static String[] checkedNames;
    /**
     * Meaning of selectedIndex: 0-2 are the bottom buttons, 3-4 the material icons, 5-7 the option
     * rows, and -1 is nothing. It is set when a touch goes down and acted on when it is released.
     */
    public static int selectedIndex = -1;

    /**
     * Rectangles are {x, y, w, h, ...}. The slot rectangles carry a fifth value that is passed to
     * drawButton, and the icon rectangles carry a selected image and a normal image.
     */
    public static short[] headerRect, listRect, listBounds, rightRect;
    public static short[] slot1Rect, slot2Rect, slot3Rect, titleRect, actionRect, extraRect;
    public static short[] icon1Rect, icon2Rect;
    /**
     * tabIndex is the chosen payment option (0-2) and is sent as a single byte.
     */
    public static int tabIndex;

    // ========================
    // 渲染
    // ========================
    public static void render() {
        // Before initLayout has run, the rectangles are still null, so the loading state only
        // flushes the frame.
        if (state == STATE_LOADING) { DrawUtil.flushFrame(); return; }
        int fontH = BasePaint.getFontHeight();
        PanelLayout.drawPanelFrame((short) 12089);
        DrawUtil.drawBox(5, headerRect[0], headerRect[1], headerRect[2], headerRect[3]);
        // 标题区: 装备图标、特效与名称
        {
            // listRect holds the title text box inside the header; the scrolling list itself uses
            // listBounds.
            short[] btbs = listRect;
            short rx = btbs[0], ry = btbs[1];
            long eid = equipId;
            short icon2 = DrawUtil.iconOf(SkillData.getMaxLevel(eid), 0);
            int ew = BaseRes.getResWidth(icon2, 0);
            int eh = BaseRes.getResHeight(icon2, 0);
            // The icon sits left of the title, separated by its own width plus a 7 px gap, and is
            // centred vertically against the title height; the returned value is the icon's top y.
            int et = LayoutHelper.drawPngQuotientReturn(btbs[3], eh, 2, ry, icon2, rx - ew - 7, 0);
            // 装备特效精灵 (在图标中心播放)
            int sidx = SkillData.findSlotIndex(eid);
            // The sprite is created only when the equipment maps to a slot index, and the index is
            // part of the sprite name, so each slot gets its own sprite.
            if (sidx >= 0) {
                String sn = "equipEffect" + sidx;
                BaseRes.newSprite(sn, sidx, -1, -1);
                BaseRes.playSprite(sn, 0, -1);
                BaseRes.runSprite(sn);
                BaseRes.moveSprite(sn, rx - ew - 7 + ew / 2, et + eh / 2);
                BaseRes.drawSprite(sn, 0);
            }
            int qc = GeneralManagerPage.getRarityColor(eid);
            BasePaint.setColor(qc);
            // The title is wrapped at the same width that initLayout used to measure it, so the
            // drawn height matches the header box.
            TipPanel.drawWrappedText(buildTitle(equipId), rx, ry, btbs[2], 1, qc, true);
        }
        // 材料列表
        if (itemNames != null && itemChecked != null) {
            int mcw = BaseRes.getResWidth(1656, 0);
            int mch = BaseRes.getResHeight(1656, 0);
            int cbw = BaseRes.getResWidth(1657, 0);
            int cbh = BaseRes.getResHeight(1657, 0);
            String cnt = LocalizedText.getText(2811, "", null);
            int cntw = BasePaint.getStringWidth(cnt);
            int ic = ScrollList.getItemCount("equipLianhunList");
            // The row count comes from ScrollList, which loadItems fills with one item per name;
            // the loop is also bounded by itemNames.length.
            if (itemNames != null && ic > 0) {
                short[] bs = ScrollList.getBounds("equipLianhunList");
                short x = bs[0], y = bs[1], w = bs[2], h = bs[3], off = bs[4];
                short t1 = bs[5];
                int[] clip = BasePaint.getClip();
                // When no scroll bar is drawn, the clip is widened by 20 px into the space the bar
                // would have used.
                boolean db = ScrollList.drawScrollBar("equipLianhunList", x + w, y + 5, h - 10);
                BasePaint.setClip(x - 5, y - 2, w + (db ? 0 : 20) + 10, h + 4);
                int iqtd = LayoutHelper.textQuotientDiff("equipLianhunList", t1, 3);
                int len = itemNames.length;
                for (int i = 0; i < ic && i < len; i++) {
                    int iy = ScrollList.getItemOffset("equipLianhunList", i) - off;
                    // Rows fully outside the viewport are skipped. For example, with h = 150 and a
                    // row height of 24, a row at iy = 160 or at iy = -30 is not drawn.
                    if (iy >= h || iy + iqtd <= 0) continue;
                    int sy = y + iy;
                    int mx = x + 265;
                    int cy = LayoutHelper.quotientSumSimple(iqtd, mch, 2, sy);
                    boolean chk = itemChecked[i];
                    // On checked rows a highlight box runs from the list's left edge to the end of
                    // the count text. Image 1657 is drawn over image 1656 only for those rows.
                    if (chk) DrawUtil.drawBox(1, x - 5, sy - 2,
                        mx + mcw + 3 + cntw + 5 - (x - 5), iqtd + 4);
                    BaseRes.drawPng(1656, mx, cy, 0);
                    if (chk) LayoutHelper.drawPngQuotientOffset(mch, cbh, 2, cy, 1657, mx + 1, 0);
                    String nm = itemNames[i];
                    BasePaint.drawString(cnt, mx + mcw + 3, (mch - fontH) / 2 + cy + 1, 0);
                    BasePaint.drawString(nm, x, (iqtd - fontH) / 2 + sy + 1, 0);
                }
                // The previous clip is restored so that the option area and the buttons below are
                // not clipped.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        }
        // 选项区
        DrawUtil.drawFrame(rightRect[0] + 20, rightRect[1] + 3, 10, rightRect[2] - 40, -1, false);
        int mcw = BaseRes.getResWidth(1656, 0);
        int mch = BaseRes.getResHeight(1656, 0);
        int cbw = BaseRes.getResWidth(1657, 0);
        int cbh = BaseRes.getResHeight(1657, 0);
        // 选项 1
        short bx = titleRect[0], by = titleRect[1];
        BaseRes.drawPng(1656, bx, by, 0);
        BasePaint.setColor(0x7EF8C3);
        String s1 = LocalizedText.getText(2812, "", null);
        LayoutHelper.colorQuotientTextWidth(by, (mch - fontH) / 2, 1, s1, bx + mcw + 3, 0);
        // Image 1657 on an option row marks it as the current tabIndex; options 2 and 3 below
        // follow the same rule.
        if (tabIndex == 0) LayoutHelper.drawPngQuotientOffset(mch, cbh, 2, by, 1657, bx + 1, 0);
        // 选项 2: 显示花费数量
        bx = actionRect[0]; by = actionRect[1];
        BaseRes.drawPng(1656, bx, by, 0);
        String s2 = LocalizedText.getText(2813, "", null);
        int s2x = bx + mcw + 3;
        int s2y = by + (mch - fontH) / 2 + 1;
        BasePaint.drawString(s2, s2x, s2y, 0);
        int silverIdx = 2006;
        int siw = BaseRes.getResWidth(silverIdx, 0);
        int sih = BaseRes.getResHeight(silverIdx, 0);
        // The image drawn from index 2006 is placed 3 px after the option text, and costAmount is
        // written just to its right.
        int sipx = LayoutHelper.textWidthSum(s2, s2x, 3);
        int sipy = LayoutHelper.drawPngQuotientReturn(mch, sih, 2, by, silverIdx, sipx, 0);
        String s2v = LayoutHelper.newBuilderWith("").append(costAmount).toString();
        BasePaint.drawString(s2v, sipx + siw + 2, (sih - fontH) / 2 + sipy + 1, 0);
        if (tabIndex == 1) LayoutHelper.drawPngQuotientOffset(mch, cbh, 2, by, 1657, bx + 1, 0);
        // 选项 3: 仅在有额外道具时显示
        if (extraItemId != -1) {
            bx = extraRect[0]; by = extraRect[1];
            BaseRes.drawPng(1656, bx, by, 0);
            String s3 = LocalizedText.getText(2813, "", null);
            int s3x = bx + mcw + 3;
            int s3y = LayoutHelper.drawTextSumReturn((mch - fontH) / 2, by, 1, s2, s3x, 0);
            int s3px = LayoutHelper.textWidthSum(s3, s3x, 3);
            int s3owned = TaskTable.getItemCount(extraItemId);
            String s3v = LayoutHelper.newBuilderWith("").append(TextTable.getTitle(extraItemId)).append(s3owned)
                    .append("/").append(extraRequiredCount).append(")").toString();
            BasePaint.drawString(s3v, s3px, s3y, 0);
            if (tabIndex == 2) LayoutHelper.drawPngQuotientOffset(mch, cbh, 2, by, 1657, bx + 1, 0);
        }
        // 素材按钮 + 数量
        short[] ibs = icon1Rect;
        int ix = ibs[0], iy = ibs[1];
        int iw = ibs[2], ih = ibs[3];
        // The icon switches to its selected image (element 4) while it is the pressed target, and
        // to element 5 otherwise.
        int ri = (selectedIndex == 3) ? (int) ibs[4] : (int) ibs[5];
        BaseRes.drawPng(ri, ix, iy, 0);
        int owned1 = itemId, req1 = requiredCount;
        int have1 = TaskTable.getItemCount(owned1);
        int ch1 = DrawUtil.heightOf(11);
        // The 145 px label sits directly left of the icon with a 3 px gap and shows owned/required
        // for the first material.
        int labx = ix - 145 - 3;
        int laby = iy + (ih - ch1) / 2;
        DrawUtil.drawLabel(labx, laby, 11, 145, "", false);
        String c1 = TextTable.getTitle(owned1) + " " + have1 + "/" + req1;
        BasePaint.setColor(0x7EF8C3);
        BasePaint.drawString(c1, labx + 10, laby + (ch1 - fontH) / 2 + 1, 0);
        String t2 = LocalizedText.getText(2814, "", null);
        LayoutHelper.drawTextAtOffset(ih, fontH, 2, iy, t2, LayoutHelper.textWidthDiffOffset(t2, labx, -10), 0);
        ibs = icon2Rect;
        int ix2 = ibs[0], iy2 = ibs[1];
        int iw2 = ibs[2], ih2 = ibs[3];
        int ri2 = (selectedIndex == 4) ? (int) ibs[4] : (int) ibs[5];
        BaseRes.drawPng(ri2, ix2, iy2, 0);
        int owned2 = itemId2, req2pr = countPerUnit;
        int have2 = TaskTable.getItemCount(owned2);
        int ch2 = DrawUtil.heightOf(11);
        int labx2 = ix2 - 145 - 3;
        int laby2 = iy2 + (ih2 - ch2) / 2;
        DrawUtil.drawLabel(labx2, laby2, 11, 145, "", false);
        // The need for the second material scales with the number of checked rows. For example,
        // countPerUnit 2 with three rows checked shows a need of 6.
        int selCount = 0;
        if (itemChecked != null) for (int i = 0; i < itemChecked.length; i++) if (itemChecked[i]) selCount++;
        int req2 = req2pr * selCount;
        String c2 = TextTable.getTitle(owned2) + " " + have2 + "/" + req2;
        BasePaint.setColor(0x7EF8C3);
        BasePaint.drawString(c2, labx2 + 10, laby2 + (ch2 - fontH) / 2 + 1, 0);
        // 底部按钮
        short[] s1b = slot1Rect;
        // Each bottom button is drawn highlighted while it is the pressed target.
        DrawUtil.drawButton(s1b[0], s1b[1], s1b[4], s1b[2], 12088, selectedIndex == 0);
        short[] s2b = slot2Rect;
        DrawUtil.drawButton(s2b[0], s2b[1], s2b[4], s2b[2], 2659, selectedIndex == 1);
        short[] s3b = slot3Rect;
        DrawUtil.drawButton(s3b[0], s3b[1], s3b[4], s3b[2], 2547, selectedIndex == 2);
        // Overlays by state: REQ, and RESULT while waiting, just flush the frame; RESULT with a
        // message draws a MessageBox; BACK refreshes ArmyPage.
        switch (state) {
            case STATE_REQ: DrawUtil.flushFrame(); break;
            case STATE_RESULT:
                if (resultState == 0) DrawUtil.flushFrame();
                else if (resultState == 1) MessageBox.show(null, (short) 8313);
                break;
            case STATE_BACK: ArmyPage.refresh(); break;
        }
    }

    // ========================
    // 帧循环
    // ========================
    public static int run() {
        // Returning 0 closes the panel, while returning -1 keeps it open for the next frame.
        switch (state) {
            case STATE_LOADING:
                // In the loading state, a non-negative result from handleInput closes the panel.
                // Until onInit has set startTime the panel keeps waiting, and once it has, the
                // layout is built and the UI state begins.
                if (DrawUtil.handleInput() >= 0) return 0;
                if (startTime <= 0L) return -1;
                initLayout();
                state = STATE_UI;
                return -1;
            case STATE_UI: {
                int action = -1;
                switch (phase) {
                    case 0: {
                        // A PanelLayout state of 0 closes the panel.
                        if (PanelLayout.getState() == 0) return 0;
                        // While DrawUtil is busy with a dialog, input goes to that dialog and the
                        // panel's own hit tests are skipped.
                        if (DrawUtil.isBusy()) {
                            DrawUtil.handleInput();
                            break;
                        }
                        // Touch 0 is a press, which only records the target; touch 2 is a release,
                        // which acts on selectedIndex.
                        switch (DrawUtil.getTouch()) {
                            case 0: {
                                if (BaseInput.isPointerAction(1, slot1Rect[0], slot1Rect[1], slot1Rect[2], slot1Rect[3])) {
                                    DrawUtil.markPressed(slot1Rect[0], slot1Rect[1], slot1Rect[2], slot1Rect[3]);
                                    selectedIndex = 0;
                                } else if (BaseInput.isPointerAction(1, slot2Rect[0], slot2Rect[1], slot2Rect[2], slot2Rect[3])) {
                                    DrawUtil.markPressed(slot2Rect[0], slot2Rect[1], slot2Rect[2], slot2Rect[3]);
                                    selectedIndex = 1;
                                } else if (BaseInput.isPointerAction(1, slot3Rect[0], slot3Rect[1], slot3Rect[2], slot3Rect[3])) {
                                    DrawUtil.markPressed(slot3Rect[0], slot3Rect[1], slot3Rect[2], slot3Rect[3]);
                                    selectedIndex = 2;
                                } else if (BaseInput.isPointerAction(1, icon1Rect[0], icon1Rect[1], icon1Rect[2], icon1Rect[3])) {
                                    DrawUtil.markPressed(icon1Rect[0], icon1Rect[1], icon1Rect[2], icon1Rect[3]);
                                    selectedIndex = 3;
                                } else if (BaseInput.isPointerAction(1, icon2Rect[0], icon2Rect[1], icon2Rect[2], icon2Rect[3])) {
                                    DrawUtil.markPressed(icon2Rect[0], icon2Rect[1], icon2Rect[2], icon2Rect[3]);
                                    selectedIndex = 4;
                                } else if (BaseInput.isPointerAction(1, titleRect[0] - 10, titleRect[1] - 5, titleRect[2] + 60, titleRect[3] + 10)) {
                                    DrawUtil.markPressed(titleRect[0] - 10, titleRect[1] - 5, titleRect[2] + 60, titleRect[3]);
                                    selectedIndex = 5;
                                } else if (BaseInput.isPointerAction(1, actionRect[0] - 10, actionRect[1] - 5, actionRect[2] + 60, actionRect[3] + 10)) {
                                    DrawUtil.markPressed(actionRect[0]-10, actionRect[1], actionRect[2] + 60, actionRect[3] + 10);
                                    selectedIndex = 6;
                                } else if (extraItemId != -1) {
                                    if (BaseInput.isPointerAction(1, extraRect[0] - 10, extraRect[1] - 5, extraRect[2] + 60, extraRect[3] + 10)) {
                                        DrawUtil.markPressed(extraRect[0] - 10, extraRect[1], extraRect[2] + 60, extraRect[3] + 10);
                                        selectedIndex = 7;
                                    } else {
                                        selectedIndex = -1;
                                    }
                                } else {
                                    selectedIndex = -1;
                                }
                                // The list gets every press, even one that also landed on a
                                // button, so a row can toggle in the same frame.
                                if (ScrollList.getItemCount("equipLianhunList") > 0) {
                                    int idx = ScrollList.handleInput("equipLianhunList", 2);
                                    // 列表点击以 -100 - 行号 返回
                                    if (idx <= -100) {
                                        itemChecked[-idx - 100] = !itemChecked[-idx - 100];
                                        int len = itemChecked.length;
                                        // checkedNames is rebuilt as a mirror of itemChecked so
                                        // that the checks survive a later loadItems.
                                        if (checkedNames == null) checkedNames = new String[len];
                                        for (int i = 0; i < len; ++i) {
                                            if (itemChecked[i]) checkedNames[i] = itemNames[i];
                                            else checkedNames[i] = null;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                switch (selectedIndex) {
                                    case 0: {
                                        // Send checks run in order: first material, second
                                        // material, then the option-specific cost. Any failure
                                        // shows an alert and breaks out without sending.
                                        short[] slots = SkillData.getScaleRange(equipId);
                                        if (slots == null) break;
                                        short ownedMain = slots[0];
                                        int have = TaskTable.getItemCount(ownedMain);
                                        if (requiredCount > have) {
                                            String m = LayoutHelper.newBuilderWith("").append(TextTable.getTitle(ownedMain))
                                                    .append("").append(LocalizedText.getText(905, "", null)).toString();
                                            DrawUtil.showAlert(m, 0);
                                            break;
                                        }
                                        // lowLv becomes true when any unchecked row has a level at
                                        // or above minLevel; in that case a confirm dialog is
                                        // shown before sending.
                                        boolean lowLv = false;
                                        int checkedCnt = 0;
                                        if (itemChecked != null) {
                                            int i = 0;
                                            for (int len = itemChecked.length; i < len; ++i) {
                                                if (itemChecked[i]) { checkedCnt++; }
                                                else if (itemLevels[i] >= minLevel) { lowLv = true; }
                                            }
                                        }
                                        // For example, countPerUnit 5 with two checked rows needs
                                        // 10 of itemId2.
                                        int needMat = countPerUnit * checkedCnt;
                                        int ownedMat = TaskTable.getItemCount(itemId2);
                                        if (needMat > ownedMat) {
                                            String m2 = LayoutHelper.newBuilderWith("").append(TextTable.getTitle(itemId2))
                                                    .append("").append(LocalizedText.getText(905, "", null)).toString();
                                            DrawUtil.showAlert(m2, 0);
                                            break;
                                        }
                                        // For option 1, AccountData.lastSyncTime is compared
                                        // against costAmount.
                                        if (tabIndex == 1 && AccountData.lastSyncTime < costAmount) {
                                            String m3 = LocalizedText.getText(2098, "", null);
                                            DrawUtil.showAlert(m3, 0);
                                            break;
                                        }
                                        if (tabIndex == 2) {
                                            int gift = TaskTable.getItemCount(extraItemId);
                                            if (gift < extraRequiredCount) {
                                                String m4 = LayoutHelper.newBuilderWith("").append(TextTable.getTitle(extraItemId))
                                                        .append("").append(LocalizedText.getText(905, "", null)).toString();
                                                DrawUtil.showAlert(m4, 0);
                                                break;
                                            }
                                        }
                                        // When no unchecked row reaches minLevel, the request is
                                        // sent right away.
                                        if (!lowLv) { action = 1; break; }
                                        DrawUtil.showConfirm(LocalizedText.getText(2810, "", null), 0);
                                        // Phase 1 sends the following frames to the confirm dialog
                                        // instead of the hit tests.
                                        phase = 1;
                                        break;
                                    }
                                    case 1: action = 2; break;
                                    // The third bottom button clears input and closes the panel.
                                    case 2: BaseInput.clearState(); return 0;
                                    case 3: action = 3; break;
                                    case 4: action = 4; break;
                                    case 5: tabIndex = 0; break;
                                    case 6: tabIndex = 1; break;
                                    case 7: tabIndex = 2; break;
                                    case 8: action = 5; break;
                                    default: action = -1; break;
                                }
                                // The selection is reset so that a release with no matching press
                                // does nothing.
                                selectedIndex = -1; BaseInput.clearState();
                                break;
                            }
                            default: break;
                        }
                        break;
                    }
                    case 1: {
                        // The confirm dialog returns 0 to send and 1 to cancel; any other value
                        // keeps waiting.
                        int result = DrawUtil.handleInput();
                        if (result == 0) { phase = 0; action = 1; }
                        else if (result == 1) phase = 0;
                        break;
                    }
                    default: break;
                }
                // Request layout: long equipment id, long owner key, byte option, byte row count,
                // then one boolean per row in row order.
                if (action == 1) {
                    long skillId = equipId;
                    long charId = equipKey;
                    int tab = tabIndex;
                    boolean[] checks = itemChecked;
                    BaseUtil.getCurTime();
                    // replyTime is cleared so that the REQ state waits for the next onUpgrade.
                    replyTime = 0L;
                    BaseIO.openDos("REQ_GENERAL_EQUIP_LIANHUN");
                    BaseIO.writeLong("REQ_GENERAL_EQUIP_LIANHUN", skillId);
                    BaseIO.writeLong("REQ_GENERAL_EQUIP_LIANHUN", charId);
                    BaseIO.writeByte("REQ_GENERAL_EQUIP_LIANHUN", (byte) tab);
                    int len = checks != null ? checks.length : 0;
                    BaseIO.writeByte("REQ_GENERAL_EQUIP_LIANHUN", (byte) len);
                    for (int i = 0; i < len; ++i) {
                        BaseIO.writeBoolean("REQ_GENERAL_EQUIP_LIANHUN", checks[i]);
                    }
                    byte[] pkt = BaseIO.dos2DataArray("REQ_GENERAL_EQUIP_LIANHUN");
                    BaseIO.closeDos("REQ_GENERAL_EQUIP_LIANHUN");
                    PacketBuffer.addPacket((short) 25216, pkt);
                    DrawUtil.showTip(LocalizedText.getText(2809, "", null));
                    // The tip can be neither closed nor cancelled, so it stays up until the reply
                    // arrives.
                    DrawUtil.tipClosable = false;
                    DrawUtil.tipCancelable = false;
                    state = STATE_REQ;
                    return -1;
                }
                if (action == 2) {
                    // The first press sends 25217 and waits for onResult; later presses show the
                    // cached resultMessage.
                    if (resultMessage == null) {
                        DrawUtil.showTip(LocalizedText.getText(2808, "", null));
                        DrawUtil.tipClosable = false;
                        DrawUtil.tipCancelable = false;
                        BaseUtil.getCurTime();
                        resultTime = 0L;
                        PacketBuffer.addPacket((short) 25217, new byte[]{0});
                        resultState = 0;
                    } else { MessageBox.showText(resultMessage); resultState = 1; }
                    state = STATE_RESULT;
                    return -1;
                }
                if (action == 3) {
                    // If the equipment has no scale range, the panel stays in the UI state without
                    // opening a page.
                    short[] slots = SkillData.getScaleRange(equipId);
                    if (slots == null) return -1;
                    ArmyPage.openPage(slots[0]);
                    state = STATE_BACK;
                    return -1;
                }
                if (action == 4) { ArmyPage.openPage(itemId2); state = STATE_BACK; return -1; }
                if (action == 5) { ArmyPage.openPage(extraCode); state = STATE_BACK; return -1; }
                return -1;
            }
            case STATE_REQ: {
                int res = DrawUtil.handleInput();
                // While handleInput is negative, the panel waits for replyTime. Once the reply has
                // arrived it shows replyMessage and reloads the rows, because onUpgrade replaced
                // the slot note.
                if (res < 0) {
                    if (replyTime <= 0L) return -1;
                    DrawUtil.showAlert(replyMessage, 1);
                    loadItems();
                }
                state = STATE_UI;
                return -1;
            }
            case STATE_RESULT:
                // In the waiting phase, the panel shows resultMessage once resultTime is set. In
                // the message phase, it returns to the UI only when MessageBox reports 0.
                if (resultState == 0) {
                    if (DrawUtil.handleInput() < 0) {
                        if (resultTime > 0L) { MessageBox.showText(resultMessage); resultState = 1; }
                        return -1;
                    }
                } else if (resultState != 1 || MessageBox.getResult() != 0) return -1;
                state = STATE_UI;
                return -1;
            case STATE_BACK:
                // Only ArmyPage states 0 and 1 return the panel to the UI state.
                switch (ArmyPage.getState()) {
                    case 0: case 1: break;
                    default: return -1;
                }
                state = STATE_UI;
                return -1;
            default: return -1;
        }
    }

    // ========================
    // 数据加载 / 初始化
    // ========================
    /** Opens the panel for equipment eId of owner charId (the depot's name for start). */
    public static void open(long eId, long charId) {
        start(eId, charId);
    }

    /**
     * When no slot data is loaded yet, the panel sends 25215 with startTime cleared and waits in
     * the loading state for onInit; otherwise it lays out immediately.
     */
    public static void start(long eId, long charId) {
        equipId = eId; equipKey = charId;
        if (SkillData.getSlots() == null) {
            DrawUtil.showTip(LocalizedText.getText(2808, "", null));
            DrawUtil.tipClosable = false; DrawUtil.tipCancelable = false;
            BaseUtil.getCurTime(); startTime = 0L;
            PacketBuffer.addPacket((short) 25215, new byte[]{0});
            state = 0;
        } else {
            initLayout();
            state = 1;
        }
    }

    /**
     * Fields are read in the order the reply lays them out: an int that is not kept, the message,
     * the skill id, the note, a task table, then an owner id. A general is read from the same
     * stream only when that id is not negative.
     */
    public static void onUpgrade(String s) {
        replyTime = BaseUtil.getCurTime();
        BaseIO.readInt(s);
        replyMessage = BaseIO.readUTF(s);
        long skillId = BaseIO.readLong(s);
        String note = BaseIO.readUTF(s);
        // The note replaces the stored note only when locate found both a kind and a slot.
        SkillData.locate(skillId);
        if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
            SkillData.slotNotes[SkillData.foundKind][SkillData.foundSlot] = note;
        }
        TaskTable.readTable(s);
        long charId = BaseIO.readLong(s);
        if (charId >= 0L) GeneralData.loadGeneral(0, s);
    }

    /**
     * Builds the header text from the name, "+" and enhance level, the rarity in parentheses,
     * localized label 1813 with the star text and grade, and the description. Both initLayout (to
     * measure) and render (to draw) call it.
     */
    public static String buildTitle(long id) {
        int stars = SkillData.getStarLevel(id) + 1;
        String starText = "";
        for (int i = 0; i < stars; i++) {
            starText = LayoutHelper.concatText(starText, "");
        }
        String head = LayoutHelper.appendLocalizedText(1586, "", null,
                new StringBuilder().append(SkillData.getName(id)).append("+").append(SkillData.getEnhanceLevel(id))
                        .append("(").append(SkillData.getRarity(id)), ")");
        head = LayoutHelper.concatText(head, "");
        String body = LayoutHelper.newBuilderWith(head)
                .append(LocalizedText.getText(1813, "", null)).append(":").append(starText)
                .append("(").append(SkillData.getGrade(id)).append(")").toString();
        body = LayoutHelper.concatText(body, "");
        return LayoutHelper.newBuilderWith(body).append(SkillData.getDescription(id)).toString();
    }

    /**
     * Derives the requirement numbers first and then every rectangle, both of which later frames
     * depend on.
     */
    public static void initLayout() {
        phase = 0;
        itemChecked = null;
        int rarity = SkillData.getRarity(equipId);
        short[] slots = SkillData.getScaleRange(equipId);
        if (slots != null) {
            itemId = slots[0];
            // For example, levelFactor 10, rarity 50, statBase 500 and slots[1] 20000 give (500 +
            // 500) * 20000 / 10000 = 2000. The value drops to 1997 because rarity is below 80, and
            // with ratioScale 5000 the cost becomes 1997 * 5000 / 10000 = 998 after integer
            // truncation.
            requiredCount = (levelFactor * rarity + statBase) * slots[1] / 10000;
            if (rarity < 80) requiredCount -= 3;
            // Both counts are clamped to at least 1. When the scale range is null, the values from
            // the previous layout are kept.
            if (requiredCount <= 0) requiredCount = 1;
            costAmount = requiredCount * ratioScale / 10000;
            if (costAmount <= 0) costAmount = 1;
        }
        // extraItemId is reset on every layout, so an earlier equipment's extra option does not
        // carry over.
        extraItemId = -1;
        int expCost = SkillData.getExpCost(equipId);
        if (extraRules != null) {
            for (int i = 0, len = extraRules.length; i < len; ++i) {
                short[] rule = extraRules[i];
                // The first matching rule wins. For example, a cost of 998 with extraRatio 50
                // needs 998 * 50 / 100 = 499.
                if (rule[0] == expCost && rarity <= rule[1]) {
                    extraItemId = extraCode;
                    extraRequiredCount = costAmount * extraRatio / 100;
                    break;
                }
            }
        }
        short[] panelRect = PanelLayout.dialogRect;
        short px = panelRect[0], py = panelRect[4], pw = panelRect[2];
        int ph = panelRect[5];
        short li = DrawUtil.iconOf(SkillData.getMaxLevel(equipId), 0);
        int liw = BaseRes.getResWidth(li, 0);
        int lih = BaseRes.getResHeight(li, 0);
        int hx = px + 10 + liw + 7;
        int hy = py + 2 + 3;
        int hw = px + pw - 20 - hx;
        // Passing false measures the wrapped title height without drawing it.
        int hh = TipPanel.drawWrappedText(buildTitle(equipId), 0, 0, hw, 1, 0, false);
        int hBh = hh + 2 + 6;
        // When the title is shorter than the icon, the header takes the icon's height and the
        // title is centred against it.
        if (hh < lih) {
            hBh = lih + 2 + 6;
            hy = LayoutHelper.quotientSumSimple(lih, hh, 2, hy);
        }
        listRect = new short[]{(short) hx, (short) hy, (short) hw, (short) hh};
        headerRect = new short[]{px, py, pw, (short) hBh};
        ScrollList.removeList("equipLianhunList");
        // The list sits below the header, and its height is 216 minus the title height minus 5.
        // The option area below starts 216 px under hy.
        listBounds = new short[]{(short) hx, (short) (headerRect[1] + hBh + 3), (short) (hw - 5), (short) (216 - hh - 5)};
        // The list is removed before it is added so that reopening the panel does not register it
        // twice.
        ScrollList.addList("equipLianhunList", listBounds);
        // loadItems must come after addList, because it clears and fills that list.
        loadItems();
        rightRect = new short[]{(short) (px + 10), (short) (hy + 216), (short) (pw - 20), (short) (ph - 216 - 10)};
        int w1 = DrawUtil.widthOf(40), h1 = DrawUtil.heightOf(40);
        // Three buttons sit 8 px below the dialog: one 10 px from the left, one centred and one 10
        // px from the right.
        slot1Rect = new short[]{(short) (panelRect[0] + 10), (short) (panelRect[4] + panelRect[5] + 8), (short) w1, (short) h1, 40};
        int w2 = DrawUtil.widthOf(40), h2 = DrawUtil.heightOf(40);
        slot2Rect = new short[]{(short) LayoutHelper.quotientSumSimple(panelRect[2], w2, 2, panelRect[0]),
                (short) (panelRect[4] + panelRect[5] + 8), (short) w2, (short) h2, 40};
        int w3 = DrawUtil.widthOf(40), h3 = DrawUtil.heightOf(40);
        slot3Rect = new short[]{(short) LayoutHelper.sumDiffOffset(panelRect[0], panelRect[2], w3, -10),
                (short) (panelRect[4] + panelRect[5] + 8), (short) w3, (short) h3, 40};
        int bw = BaseRes.getResWidth(1656, 0);
        int bh = BaseRes.getResHeight(1656, 0);
        // The option rows are stacked 30 px apart inside the option area.
        titleRect = new short[]{(short) (rightRect[0] + 5), (short) (rightRect[1] + 12), (short) bw, (short) bh};
        actionRect = new short[]{(short) (rightRect[0] + 5), (short) (rightRect[1] + 42), (short) bw, (short) bh};
        extraRect = new short[]{(short) (rightRect[0] + 5), (short) (rightRect[1] + 72), (short) bw, (short) bh};
        int iw = BaseRes.getResWidth(10247, 0);
        int ih = BaseRes.getResHeight(10247, 0);
        // The two material icons sit 50 px in from the right edge, 31 px apart.
        icon1Rect = new short[]{(short) (rightRect[0] + rightRect[2] - 50), (short) (rightRect[1] + 8), (short) iw, (short) ih, 10247, 10246};
        icon2Rect = new short[]{(short) (rightRect[0] + rightRect[2] - 50), (short) (rightRect[1] + 8 + 31), (short) iw, (short) ih, 10247, 10246};
        selectedIndex = -1;
        tabIndex = 0;
    }

    /**
     * startTime is set before parsing, and the loading state checks it on the next frame. The
     * fields must be read in the order the server writes them.
     */
    public static void onInit(String s) {
        startTime = BaseUtil.getCurTime();
        SkillData.loadSlots(s);
        statBase = BaseIO.readInt(s);
        levelFactor = BaseIO.readInt(s);
        ratioScale = BaseIO.readInt(s);
        itemId2 = BaseIO.readShort(s);
        countPerUnit = BaseIO.readShort(s);
        minLevel = BaseIO.readByte(s);
        extraCode = BaseIO.readShort(s);
        extraRatio = BaseIO.readShort(s);
        // The rule count is a single byte, and each rule is a byte followed by a short.
        int ruleCount = BaseIO.readByte(s);
        extraRules = new short[ruleCount][];
        for (int i = 0; i < ruleCount; ++i) {
            short rarity = BaseIO.readByte(s);
            short val = BaseIO.readShort(s);
            extraRules[i] = new short[]{rarity, val};
        }
    }

    /**
     * Rebuilds the rows from the equipment note, one row per line.
     */
    public static void loadItems() {
        ScrollList.clearItems("equipLianhunList");
        String note = SkillData.getNote(equipId);
        // Each line is "level<#>name". For example, "12<#>Sword" gives level 12, while "Sword", or
        // a line whose level is not digits, gives level 0.
        String[] lines = ExtAPI.split(note, "\n");
        // itemChecked stays null when the note splits to nothing, and render and the send step
        // both handle that case.
        itemChecked = null;
        if (lines != null) {
            int len = lines.length;
            if (len > 0) {
                itemNames = new String[len];
                itemLevels = new byte[len];
                for (int i = 0; i < len; ++i) {
                    // 每行格式: 等级<#>名称
                    String[] parts = ExtAPI.split(lines[i], "<#>");
                    String nm;
                    int lvl;
                    if (parts.length > 1) {
                        String lvlStr = parts[0];
                        lvl = BaseUtil.isDigital(lvlStr) ? BaseUtil.intValue(lvlStr) : 0;
                        nm = parts[1];
                    } else {
                        nm = parts[0];
                        lvl = 0;
                    }
                    itemNames[i] = nm;
                    // The level is stored as a byte.
                    itemLevels[i] = (byte) lvl;
                }
                itemChecked = new boolean[len];
                // Checks are restored by name. Each matched saved name is cleared, so one saved
                // name rechecks at most one row.
                if (checkedNames != null) {
                    String[] chk = new String[len];
                    for (int i = 0; i < len; ++i) {
                        String nm = itemNames[i];
                        int idx = BaseUtil.isConstain(nm, checkedNames);
                        if (idx >= 0) {
                            itemChecked[i] = true;
                            chk[i] = nm;
                            checkedNames[idx] = null;
                        }
                    }
                    // Afterwards, checkedNames holds only the names of the rechecked rows, at
                    // their new indices.
                    checkedNames = chk;
                }
                // Row height is the font height plus 4, with a minimum of 24.
                int rh = BasePaint.getFontHeight() + 4;
                if (rh < 24) rh = 24;
                for (int i = 0; i < len; ++i) ScrollList.addItem("equipLianhunList", rh);
            }
        }
    }

    /**
     * Stamps resultTime so that the RESULT state knows resultMessage is ready.
     */
    public static void onResult(String s) {
        resultTime = BaseUtil.getCurTime();
        resultMessage = BaseIO.readUTF(s);
    }

    /**
     * Delegates to render.
     */
    public static void draw() {
        render();
    }
}
