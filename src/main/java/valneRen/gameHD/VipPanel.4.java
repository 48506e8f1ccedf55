package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.TipDialog;

/**
 * Static state for the VIP screen; the draw methods read these fields and never allocate them, so
 * every array and string must be filled before the first draw.
 */
public class VipPanel {
    public static byte curPageType;
    public static byte curPage;
    public static short[] buttonCodes;
    public static int cursorIndex;
    public static short[] cursorCodes;

    public static int currentCount;
    public static byte[] toggleStates;

    public static int columns;
    public static int rows;
    public static int cellWidth2;
    public static int cellHeight2;
    public static int totalItems;

    public static String[] itemLabels;
    public static short[] itemIcons;
    public static short[] itemTypes;
    public static short[] allIds;
    public static short[] curLevelRect;
    public static short[] nextLevelRect;
    public static String[] curLevelLines;
    public static String[] nextLevelLines;
    public static String curLevelText;
    public static String nextLevelText;
    public static short[] buttonRect;
    public static short[] baseRect;

    public static boolean copperOn;

    public static int counterJ;
    public static int lastCount;

    public static byte vipLevel;
    public static String labelP;

    public static long lastBlinkTime;
    public static long elapsedTime;

    public static byte byteT;
    public static byte actionCode;
    public static long remainingMillis;
    public static short[] flagsW;
    public static long currentExp;
    public static short[] extraPanelPos;
    public static long maxExp;
    public static short[] costRects;
    public static int screenWidth = BaseUtil.getScreenW();

    public static int touchY;
    public static int touchX;

    public static int dragState;

    public static String buyVipCommand;
    public static int[] colorTable;
    public static String curLevelKey;
    public static String extraPrefix;
    public static int selectedIndex2;

    public static short[] buttonOffsets;
    public static int cachedHeight;
    public static String hintText;

    /**
     * Draws the VIP header, the trial countdown, the experience bar, the tab strip, and then
     * either the privilege grid (actionCode 0) or the two level description boxes (actionCode 1).
     * Any other actionCode draws only the shared top part.
     */
    public static void drawVipPanel() {
        int[] oldClip = BasePaint.getClip();
        BasePaint.setClip(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
        // The clip set from buttonRect is restored at once, so nothing is drawn under it; the
        // restore keeps later drawing under the caller's clip.
        BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        GameUi2.MenuStore.drawMenu(buyVipCommand, true, true);
        BasePaint.setColor(colorTable[0]);
        int w = BaseRes.getResWidth(1032, 0);
        if (vipLevel <= 0) {
            BaseRes.drawPng(1032, buttonRect[0] + 10, buttonRect[1], 0);
            TipDialog.drawOutlinedText(labelP, buttonRect[0] + w + 30, buttonRect[1] + 7, 1125928, 10452794, 0);
        } else {
            int si = BaseRes.getResWidth(1029, 0);
            int sh = BaseRes.getResHeight(1029, 0);
            // Resource 1030 is a strip of ten digit glyphs of equal width, so one glyph is a tenth
            // of the strip and digit d starts at d * wn. For example, a 300 pixel strip gives wn =
            // 30, and digit 7 is cut from x = 210.
            int wn = BaseRes.getResWidth(1030, 0) / 10;
            int hn = BaseRes.getResHeight(1030, 0);
            int x = buttonRect[0];
            int y = buttonRect[1];
            x = x + 10;
            int msgL = LayoutHelper.alignResOffset(1029, 0, BaseRes.getResWidth(1032, 0), 2, x);
            BaseRes.drawPng(1029, msgL - 15, y + 5, 0);
            int wNum;
            int xNum;
            int yNum;
            // two-digit levels draw the tens digit first
            if (vipLevel > 9) {
                // For levels 10 and up, the label moves right 15 pixels to make room for the
                // second digit. The tens glyph is drawn two glyph widths left of the label's right
                // edge, and the ones glyph is drawn one width left of it. Level 12 draws digit 1,
                // then digit 2.
                msgL += 15;
                wNum = msgL + si;
                xNum = vipLevel / 10 * wn;
                yNum = y + sh - hn;
                BaseRes.drawPng(1030, wNum - wn * 2, yNum, xNum, 0, wn, hn, 0, true);
                xNum = vipLevel % 10 * wn;
                wNum -= wn;
            } else {
                xNum = vipLevel * wn;
                yNum = y + sh - hn;
                wNum = msgL + si - wn;
            }
            BaseRes.drawPng(1030, wNum, yNum, xNum, 0, wn, hn, 0, true);
            TipDialog.drawOutlinedText(labelP, buttonRect[0] + w + 30, buttonRect[1] + 7, 1125928, 10452794, 0);
        }

        // The second test only matters when byteT is positive, so in effect the trial block shows
        // whenever byteT > 0.
        if(byteT > 0 || byteT > vipLevel) {
            String s = LayoutHelper.appendAndBuild(LayoutHelper.newBuilder(
                    LocalizedText.getText(3112, "di_VIP", null)), byteT, "体验:");
            TipDialog.drawOutlinedText(s, baseRect[0] + 480, baseRect[1], 1125928, 10452794, 0);
            // The countdown steps once per frame in which more than a second has passed since the
            // last step. Frames that come late still take off only 1000 ms, so the shown time can
            // fall behind wall time.
            if (PageMain.getCurTime() - elapsedTime > 1000L) {
                elapsedTime = PageMain.getCurTime();
                remainingMillis -= 1000L;
            }
            // When the trial time runs out, the page action is invoked on every frame for as long
            // as remainingMillis stays at or below zero.
            if (remainingMillis <= 0L) {
                LayoutHelper.invokePageAction("vipmaininfo", "vipmaininfo",
                        "vipmaininfo", (short) 25120);
            } else {
                long remain_sec = remainingMillis / 1000L;
                TipDialog.drawCountdown(remain_sec, 6, baseRect[0] + 490 + BasePaint.getStringWidth(
                        LayoutHelper.newBuilder("VIP").append(byteT).append("体验:").toString()), baseRect[1] + 5);
            }
        }
        int bgY = buttonRect[1] + buttonRect[3] - 15;
        int indicatorX;
        // The partial fill is used only while the level is not yet full and maxExp is positive;
        // otherwise the bar draws full. The maxExp > 0 test also keeps the division below from
        // dividing by zero.
        if(currentExp < maxExp && maxExp > 0L) {
            BaseRes.drawPng(1054, LayoutHelper.centerRes(1054, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1054, 0) / 2, 0);
            // The fill width grows in proportion to experience. For example, a 200 pixel bar with
            // currentExp 30 and maxExp 120 draws 200 * 30 / 120 = 50 pixels. The product is
            // computed in long, so large experience values do not overflow int.
            BaseRes.drawPng(1055, LayoutHelper.centerRes(1055, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1055, 0) / 2, 0, 0,
                    (int) (BaseRes.getResWidth(1055, 0) * currentExp / maxExp), BaseRes.getResHeight(1055, 0), 0, true);
            BaseRes.drawPng(1056, LayoutHelper.alignResOffset(1054, 0, screenWidth, 2, -5),
                    bgY - BaseRes.getResHeight(1056, 0) / 2, 0);
            BaseRes.drawPng(1056, LayoutHelper.leftOfRes(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5),
                    bgY - BaseRes.getResHeight(1056,0) / 2, 2);
            long barX = LayoutHelper.centerRes(1055, 0, screenWidth, 2);
            // The indicator is centred on the right end of the fill, which is why half of resource
            // 1057's width is taken off.
            indicatorX = (int) (BaseRes.getResWidth(1055, 0) * currentExp / maxExp + barX
                    - BaseRes.getResWidth(1057, 0) / 2);
        } else {
            BaseRes.drawPng(1054, LayoutHelper.centerRes(1054, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1054, 0) / 2, 0);
            BaseRes.drawPng(1055, LayoutHelper.centerRes(1055, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1055, 0) / 2, 0, 0,
                    BaseRes.getResWidth(1055, 0), BaseRes.getResHeight(1055, 0), 0, true);
            BaseRes.drawPng(1056, LayoutHelper.alignResOffset(1054, 0, screenWidth, 2, -5),
                    bgY - BaseRes.getResHeight(1056, 0) / 2, 0);
            BaseRes.drawPng(1056, LayoutHelper.leftOfRes(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5),
                    bgY - BaseRes.getResHeight(1056, 0) / 2, 2);
            int barX = LayoutHelper.centerRes(1055, 0, screenWidth, 2);
            indicatorX = BaseRes.getResWidth(1055, 0)
                    + barX
                    - BaseRes.getResWidth(1057, 0) / 2;
        }
        BaseRes.drawPng(1057, indicatorX, bgY - BaseRes.getResHeight(1057, 0) / 2, 0);
        // This first call passes false as its last argument and is used only for its returned
        // width. That width lets the current value end just left of centre, with the slash at
        // centre and the maximum to its right.
        int curNumW = PopupManager.drawNumber(11, (int)currentExp, -1, screenWidth, bgY - BaseRes.getResHeight(1054, 0) / 2, false);
        PopupManager.drawNumber(11, (int)currentExp, -1, screenWidth / 2 - curNumW, bgY - BaseRes.getResHeight(1054, 0) / 2, true);
        int slashW = PopupManager.drawSymbol(11, 11, screenWidth / 2, bgY - BaseRes.getResHeight(1054, 0) / 2);
        // When maxExp is zero, the current value is drawn on both sides of the slash.
        if(maxExp == 0L) {
            PopupManager.drawNumber(11, (int)currentExp, -1, screenWidth / 2 + slashW, bgY - BaseRes.getResHeight(1054, 0) / 2, true);
        } else {
            PopupManager.drawNumber(11, (int)maxExp, -1, screenWidth / 2 + slashW, bgY - BaseRes.getResHeight(1054, 0) / 2, true);
        }
        GameUi2.TabPanel.draw("VIP_Lable_Menu");
        if (actionCode == 0) {
            TipDialog.drawBox(7, flagsW[0], flagsW[1], flagsW[2], flagsW[3]);
            // The page arrows and page indicator appear only when there are more items than one
            // page of columns * rows cells can hold.
            if (totalItems > columns * rows) {
                BaseRes.drawPng(246, AchieveRes.OverlayManager.getX(extraPrefix, extraPrefix + "name0"),
                        AchieveRes.OverlayManager.getY(extraPrefix, extraPrefix + "name0"), 0);
                BaseRes.drawPng(7997, AchieveRes.OverlayManager.getX(extraPrefix, extraPrefix + "name1"),
                        AchieveRes.OverlayManager.getY(extraPrefix, extraPrefix + "name1"), 1);
                BaseRes.drawPng(245, AchieveRes.OverlayManager.getX(extraPrefix, extraPrefix + "name2"),
                        AchieveRes.OverlayManager.getY(extraPrefix, extraPrefix + "name2"), 2);
                BasePaint.setColor(16777215);

                TipDialog.drawPageIndicator(AchieveRes.OverlayManager.getX(extraPrefix, extraPrefix + "name1"),
                        AchieveRes.OverlayManager.getY(extraPrefix, extraPrefix + "name1"), 14, curPage, curPageType);
            }
            String[] slotKeys = new String[currentCount];
            int offsetX = BaseRes.getResWidth(8087, 0);

            int i;
            for(i = 0; i < currentCount; ++i) {
                slotKeys[i] = curLevelKey + "name" + i;
                BaseRes.drawPng(8087, AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]),
                        AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]), 0);
                // curPage counts from 1; cursorIndex is used as the item count per page when
                // finding the item for this slot. For example, on page 2 with 8 per page, slot 3
                // maps to allIds[11].
                int index = (curPage - 1) * cursorIndex + i;
                // An id missing from itemTypes leaves the slot as a bare frame, with no icon or
                // label.
                short btnId = findIndex(allIds[index], itemTypes);
                if (btnId != -1) {
                    int posX;
                    int iconL;
                    String btnIconLabel;
                    // Positive ids show their own icon centred in the button; zero or negative ids
                    // get the fixed resource 8195.
                    if (allIds[index] > 0) {
                        int iconW = BaseRes.getResWidth(itemIcons[btnId], 0);
                        int btnM = GameUi2.ButtonList.getWidth(slotKeys[i]);
                        iconL = LayoutHelper.centerIn(btnM, iconW, 2, AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]));
                        BaseRes.drawPng(itemIcons[btnId], iconL, AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]) + 5, 0);
                    } else {
                        BaseRes.drawPng(8195, AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]) + 5,
                                AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]) + 5, 0);
                    }

                    posX = cellHeight2 - BaseRes.getResHeight(8195, 0) - 5;
                    short btnCodeId = findIndex(allIds[index], buttonCodes);
                    // An id found in buttonCodes shows a grey label, a dark overlay, and the
                    // required VIP level taken from cursorCodes at the same index. Any other id
                    // shows a white label with no overlay.
                    if (btnCodeId >= 0) {
                        // Labels as wide as the slot frame or wider scroll as a marquee; narrower
                        // ones are centred.
                        if (BasePaint.getStringWidth(itemLabels[btnId]) >= offsetX) {
                            AchieveRes.OverlayManager.drawMarquee(LayoutHelper.withIndex("VIPNAME", i),
                                    itemLabels[btnId], AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]),
                                    AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (dragState + posX) / 2,
                                    offsetX, true, 14408667);
                        } else {
                            BasePaint.setColor(14408667);
                            iconL = AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]);
                            BasePaint.drawString(itemLabels[btnId],
                                    LayoutHelper.centerText(itemLabels[btnId], cellWidth2, 2, iconL),
                                    AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (dragState + posX) / 2, 0);
                        }

                        BasePaint.fillAlphaRect(0, 60, AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]),
                                AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]), BaseRes.getResWidth(8087, 0), BaseRes.getResHeight(8087, 0));
                        BasePaint.setColor(16777215);
                        btnIconLabel = LayoutHelper.newBuilderWith(LocalizedText.getText(3112, "di_VIP", null), ".")
                                .append(cursorCodes[btnCodeId]).toString();
                        iconL = AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]);
                        BasePaint.drawString(btnIconLabel, cellWidth2 - BasePaint.getStringWidth(btnIconLabel) - 6 + iconL,
                                AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i])
                                        + cellHeight2 - posX - dragState, 0);
                    } else {
                        if (BasePaint.getStringWidth(itemLabels[btnId]) >= offsetX) {
                            AchieveRes.OverlayManager.drawMarquee(LayoutHelper.withIndex("VIPNAME", i),
                                    itemLabels[btnId], AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]),
                                    AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (posX + dragState) / 2,
                                    offsetX, true, 16777215);
                        } else {
                            BasePaint.setColor(16777215);
                            iconL = AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]);
                            BasePaint.drawString(itemLabels[btnId],
                                    LayoutHelper.centerText(itemLabels[btnId], cellWidth2, 2, iconL),
                                    AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (posX + dragState) / 2, 0);
                        }
                    }

                    // costRects and toggleStates are read at the same index; a 1 there plays the
                    // looping open effect on this slot.
                    btnCodeId = findIndex(allIds[index], costRects);
                    if (btnCodeId >= 0 && toggleStates[btnCodeId] == 1) {
                        String spriteIndex = LayoutHelper.withIndex("vipItemOpen_showEffect", i);
                        BaseRes.newSprite(spriteIndex, 8710, AchieveRes.OverlayManager.getX(curLevelKey, slotKeys[i]) + 34,
                                AchieveRes.OverlayManager.getY(curLevelKey, slotKeys[i]) + 33);
                        BaseRes.playSprite(spriteIndex, 0, -1);
                        BaseRes.runSprite(spriteIndex);
                        BaseRes.drawSprite(spriteIndex, 0);
                    }
                }
            }
        } else if (actionCode == 1) {
            int ty = curLevelRect[1] + 2;
            short curTx = curLevelRect[0];
            int curTy = ty;
            oldClip = BasePaint.getClip();
            BasePaint.setClip(curLevelRect[0], curLevelRect[1], curLevelRect[2], curLevelRect[3] + 2);
            GameUi.drawFrame(curLevelRect[0], curLevelRect[1], curLevelRect[2], curLevelRect[3]);
            AchieveRes.OverlayManager.drawScrollBar("infoPanel_vip_curLevelDes",
                    curLevelRect[0] + curLevelRect[2] - 22, curLevelRect[1] + 5,
                    curLevelRect[3] - 10);
            // Element 5 of the scroll info is the scroll offset; it moves the text start up so the
            // text scrolls inside the clipped box.
            ty -= AchieveRes.OverlayManager.getScrollInfo("infoPanel_vip_curLevelDes")[5] - 10;
            BasePaint.setColor(colorTable[5]);
            // This second colour call replaces the colorTable[5] call just before it, so the box
            // text is drawn in 65535.
            BasePaint.setColor(65535);
            // drawStringRect returns the next y, so the level text and each following line stack
            // one after another.
            ty = BasePaint.drawStringRect(curLevelText, curTx + 5, ty,
                    curTx + 5, curTy, curLevelRect[2] - 30,
                    curLevelRect[3] - BasePaint.getFontHeight());

            int i;
            for(i = 0; i < curLevelLines.length; ++i) {
                ty = BasePaint.drawStringRect(curLevelLines[i], curTx + 5,
                        ty, curTx + 5, curTy, curLevelRect[2] - 30, curLevelRect[3] - BasePaint.getFontHeight());
            }

            // This clip replaces the current-level clip; the saved clip is restored only once the
            // next-level box is done.
            BasePaint.setClip(nextLevelRect[0], nextLevelRect[1], nextLevelRect[2], nextLevelRect[3] + 2);
            GameUi.drawFrame(nextLevelRect[0], nextLevelRect[1], nextLevelRect[2], nextLevelRect[3]);
            BasePaint.setColor(colorTable[3]);
            curTx = nextLevelRect[0];
            curTy = nextLevelRect[1] + 2;
            AchieveRes.OverlayManager.drawScrollBar("infoPanel_vip_nextLevelDes", nextLevelRect[0] + nextLevelRect[2] - 22,
                    nextLevelRect[1] + 5, nextLevelRect[3] - 10);
            ty = curTy - (AchieveRes.OverlayManager.getScrollInfo("infoPanel_vip_nextLevelDes")[5] - 10);
            BasePaint.setColor(65535);
            ty = BasePaint.drawStringRect(nextLevelText, curTx + 5, ty, curTx + 5,
                    curTy, nextLevelRect[2] - 30, nextLevelRect[3] - BasePaint.getFontHeight());

            for(i = 0; i < nextLevelLines.length; ++i) {
                ty = BasePaint.drawStringRect(nextLevelLines[i], curTx + 5, ty, curTx + 5,
                        curTy, nextLevelRect[2] - 30, nextLevelRect[3] - BasePaint.getFontHeight());
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }
    }

    /**
     * Draws the auto-add dialog: three buttons from the "autoaddhonest" rects, a hint text, and
     * two radio rows for copper or gold. copperOn chooses which row gets the check mark.
     */
    public static void drawUpgradePanel() {
        GameUi.drawDialog((short)1005);
        TipDialog.drawBox(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
        int state;
        // The first button's label depends on the toggle state of the selected item: offset 5 when
        // it is 0, offset 10 otherwise. selectedIndex2 must be a valid index into toggleStates.
        if (toggleStates[selectedIndex2] == 0) {
            // A button draws in state 2, pressed, while the touch point is inside its rect, and in
            // state 0 otherwise.
            state = (BaseInput.isPointAction(1, AchieveRes.OverlayManager.getRects("autoaddhonest")[0][0],
                    AchieveRes.OverlayManager.getRects("autoaddhonest")[0][1], touchX, touchY)) ? 2 : 0;
            TipDialog.drawButton(40, AchieveRes.OverlayManager.getRects("autoaddhonest")[0][0],
                    AchieveRes.OverlayManager.getRects("autoaddhonest")[0][1], buttonOffsets[5],
                    state);
        } else {
            state = (BaseInput.isPointAction(1, AchieveRes.OverlayManager.getRects("autoaddhonest")[0][0],
                    AchieveRes.OverlayManager.getRects("autoaddhonest")[0][1], touchX, touchY)) ? 2 : 0;
            TipDialog.drawButton(40, AchieveRes.OverlayManager.getRects("autoaddhonest")[0][0],
                    AchieveRes.OverlayManager.getRects("autoaddhonest")[0][1], buttonOffsets[10],
                    state);
        }

        state = (BaseInput.isPointAction(1, AchieveRes.OverlayManager.getRects("autoaddhonest")[1][0],
                AchieveRes.OverlayManager.getRects("autoaddhonest")[1][1], touchX, touchY)) ? 2 : 0;
        TipDialog.drawButton(40, AchieveRes.OverlayManager.getRects("autoaddhonest")[1][0],
                AchieveRes.OverlayManager.getRects("autoaddhonest")[1][1], buttonOffsets[4],
                state);
        state = (BaseInput.isPointAction(1, AchieveRes.OverlayManager.getRects("autoaddhonest")[2][0],
                AchieveRes.OverlayManager.getRects("autoaddhonest")[2][1], touchX, touchY)) ? 2 : 0;
        TipDialog.drawButton(40, AchieveRes.OverlayManager.getRects("autoaddhonest")[2][0],
                AchieveRes.OverlayManager.getRects("autoaddhonest")[2][1], buttonOffsets[7],
                state);
        BasePaint.setColor(65535);
        BasePaint.drawStringRect(hintText, GameUi.dialogRect[0] + 10,
                GameUi.dialogRect[4] + 10, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10,
                GameUi.dialogRect[2] - 20, 50);
        int rowY = GameUi.dialogRect[4] + 50 + BasePaint.getFontHeight();
        // textY centres the label text against the radio icon at rowY.
        int textY = LayoutHelper.centerOffset(BaseRes.getResHeight(8551, 0), 2, rowY);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY, 0);
        BasePaint.drawString(LocalizedText.getText(2536, "di_使用铜钱", null),
                GameUi.dialogRect[0] + 30 + 2 + BaseRes.getResWidth(8551, 0), textY, 0);
        // The gold row sits three font heights below the copper row, and its label is moved down
        // by the same amount so the two rows line up.
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        BasePaint.drawString(LocalizedText.getText(2537, "di_使用黄金", null), GameUi.dialogRect[0] + 30
                + 2 + BaseRes.getResWidth(8551, 0), textY + BasePaint.getFontHeight() * 3, 0);
        if (copperOn) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        }
    }

}
