package valneRen.gameHD;

import outlined.code.shared.helper.OutlineSupport;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.EquipInfo;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.NumberText;
import valneRen.data.RankTable;
import valneRen.game.GameUi;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

public class GeneralFiefPage {
    public static int viewMode;
    public static int selfCmdPressedIndex;
    public static int viewParam;
    public static int selfCmdPressTimer;
    public static int attrLeftX;
    public static int listOffset;
    public static int attrRightX;
    public static int attrIconGap;
    public static int attrIconWidth;
    public static int listSize;
    public static int attrIconOffsetY;
    public static int attrTopY;
    public static int attrRowGap;
    public static int attrValueWidth;
    public static int attrRowHeight;
    public static int attrTextOffsetY;
    public static int attrBoxX;
    public static int attrBoxY;
    public static int equipBgX;
    public static int attrBoxWidth;
    public static int equipBgY;
    public static int attrBoxHeight;
    public static int[] equipSlotX;
    public static int panelX;
    public static int[] equipSlotY;
    public static int panelY;
    public static int selectedEquipSlot;
    public static int panelWidth;
    public static int equipStatBgX;
    public static int panelHeight;
    public static int equipStatBgY;
    public static int portraitX;
    public static int equipStatX;
    public static int portraitY;
    public static int equipStatY;
    public static int portraitWidth;
    public static int equipStatRowGap;
    public static int portraitHeight;
    public static int equipStatIconOffsetY;
    public static int statRowX;
    public static int equipStatTextOffsetY;
    public static int statRowY;
    public static long[] generalIds;
    public static int equipStatValueWidth;
    public static int statValueWidth;
    public static int selectedIndex;
    public static int equipStatWideValueWidth;
    public static int statRowHeight;
    public static int scrollY;
    public static int captiveState;
    public static int equipStatFrameHeight;
    public static int activeTab;
    public static long[][] generalTable;
    public static int heroSlot;
    public static int fireStatus;
    public static int scrollMax;
    public static int closedTipX;
    public static int closedTipY;
    public static int tickCount;
    // 当前装备说明面板对应的装备
    public static long shownEquipId = -1L;
    public static int closedTipWidth;
    public static boolean dirty;
    public static int closedTipHeight;
    public static int nameX;
    public static int attrTop;
    public static int dragStartY;
    public static int pressTimer;
    public static int framePadding;
    public static long lastTime;
    public static int attrLineGap;
    public static int dragOffset;
    public static short[] resIds;
    public static int iconX;
    public static int iconY;
    public static int labelX;
    public static int popupState;
    public static int attrStartY;
    public static int barWidth;
    public static int returnState;
    public static int attrCellH;
    public static int textOffsetY;
    public static int atbTopFlag;
    public static int atbTopCount;
    public static int[] attrPointArray;
    public static int waitCount;
    public static int freePoints;
    public static int addPointCmdX;
    public static int addPointCmdY;
    public static final short[][] iconIds = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    /**
     * This is read once when the class loads, so the resource for iconIds[1][0] must already be
     * available by the time the class is first touched.
     */
    public static final int iconHeight = BaseRes.getResHeight(GeneralFiefPage.iconIds[1][0], 0);
    public static byte pageType;

    /**
     * 绘制武将管理面板
     */
    public static void drawPanel2() {
        int x = panelX;
        int y = panelY;
        // The frame starts headerH + 8 below panelY, so the side-menu buttons sit above its top
        // edge instead of on top of the border.
        int headerH = GeneralFiefPage.iconHeight;
        // 绘制背景边框
        GeneralPanels.drawBorderedFrame(x, y + headerH + 8, panelWidth, panelHeight - headerH - 8);

        // 绘制侧边栏图标
        int[] sideMenuIds = {2251, 2128, 2175, 1078};
        int btnX;
        int btnY;
        int labelRes;
        int btnW;
        int btnH;
        int labelW;
        // The update expression draws the label for the button the body has just laid out, centred
        // inside it, and its result becomes the next i. The body must therefore assign btnX, btnY,
        // btnW, btnH, labelRes and labelW before each step, or the label would use the previous
        // button's values.
        for (int i = 0; i < 4; i = OutlineSupport.drawPngMidYAndStep(btnH, BaseRes.getResHeight(labelRes, 0), 2, btnY, labelRes,
                OutlineSupport.halfGapPlus(btnW, labelW, 2, btnX), 0, i, 1)) {
            String id = OverlayManager.getItemName("GENERAL_MANAGER_RP_CMD_LIST_NAME", i);
            btnX = OverlayManager.getItemX("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            btnY = OverlayManager.getItemY("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            labelRes = sideMenuIds[i];
            int selected = activeTab == i ? 1 : 0;
            btnW = BaseRes.getResWidth(GeneralFiefPage.iconIds[2][0], 0);
            btnH = BaseRes.getResHeight(GeneralFiefPage.iconIds[2][0], 0);
            short[][] icons = GeneralFiefPage.iconIds;
            if (selected != 0) {
                BaseRes.drawPng(icons[2][1], btnX, btnY - 1, 0, 0, btnW, btnH + 5, 0, false);
            } else {
                BaseRes.drawPng(icons[2][0], btnX, btnY - 1, 0);
            }
            labelW = BaseRes.getResWidth(labelRes, 0);
        }

        // 绘制面板背景和头像框
        BaseRes.drawPng(9009, panelX, panelY, 0);
        BaseRes.drawPng(9005, portraitX, portraitY, 0);

        // 绘制当前武将信息
        if (GeneralFiefPage.selectedIndex < 0) {
            return;
        }
        int slot = GeneralFiefPage.heroSlot;
        // 绘制武将头像
        short heroId = GeneralData.getSkillPair(0, slot);
        int heroW = BaseRes.getResWidth(heroId, 0);
        int heroH = BaseRes.getResHeight(heroId, 0);
        int imgX = portraitX;
        int drawX = OutlineSupport.halfGapPlus(portraitWidth, heroW, 2, imgX);
        int imgY = portraitY;
        OutlineSupport.drawPngMidY(portraitHeight, heroH, 2, imgY, heroId, drawX, 0);
        // 绘制官环
        int centerX = portraitWidth / 2 + portraitX;
        int centerY = portraitHeight / 2 + portraitY;
        short guanhuanIcon = GeneralData.getStarsF(0, slot);
        if (guanhuanIcon > 0) {
            int guanhuanRes = GameUi.getIconId(guanhuanIcon);
            if (guanhuanRes > 0) {
                // The sprite id includes the slot, so each general gets its own ring sprite.
                // Playback is only restarted when isPlaying returns 1.
                String spriteId = GeneralData.getNoteText(0, slot) + "_" + slot + "_guanhuan";
                BaseRes.newSprite(spriteId, guanhuanRes, 0, 0);
                if (1 == BaseRes.isPlaying(spriteId)) {
                    BaseRes.playSprite(spriteId, 0, -1);
                }
                OutlineSupport.placeAndDrawSprite(spriteId, centerX, spriteId, centerY, spriteId, spriteId, 0);
            }
        }
        // 绘制三项数值
        int[] statIcons = {8974, 8981, 8973};
        int[] statValues = {GeneralData.getAttackG(0, slot), GeneralData.getSpeedY(0, slot), GeneralData.getGradeU(0, slot)};
        int statX = statRowX;
        int statY = statRowY;
        // This is the vertical offset that centres the text in a stat row, moved up 3 px to match
        // the frame, which is also drawn 3 px above statY.
        int textY = (GeneralFiefPage.statRowHeight - BasePaint.getFontHeight()) / 2 - 3;
        for (int i = 0; i < 3; i++) {
            BaseRes.drawPng(statIcons[i], statX, statY, 0);
            int iconRight = BaseRes.getResWidth(statIcons[i], 0) + statX;
            int frameX = iconRight + 5;
            DrawUtil.drawFrame(2, frameX, statY - 3, GeneralFiefPage.statValueWidth - 10, GeneralFiefPage.statRowHeight);
            BasePaint.setColor(16711368);
            OutlineSupport.drawStringSumY(statY, textY, 1, "" + statValues[i],
                    (GeneralFiefPage.statValueWidth - 10 - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(statValues[i]).toString())) / 2 + frameX, 0);
            // The frame spans iconRight + 5 to iconRight + statValueWidth - 5, so the next icon
            // starts 17 px after it. For example, with iconRight 100 and statValueWidth 80, the
            // frame ends at 175 and the next icon starts at 192.
            statX = GeneralFiefPage.statValueWidth + 12 + iconRight;
        }

        // 等级不足100时绘制按钮
        if (GeneralData.getGradeU(0, slot) < 100) {
            String id = OverlayManager.getItemName("GENERAL_MANAGER_RP_CMD_LIST_NAME", 4);
            int xr = OverlayManager.getItemX("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            int yr = OverlayManager.getItemY("GENERAL_MANAGER_RP_CMD_LIST_NAME", id);
            BaseRes.drawPng(fireStatus == -1 ? 10246 : 10247, xr, yr, 0);
        }
        // 绘制选项卡内容
        int tabs = GeneralFiefPage.activeTab;
        if (tabs == 0) {
            int g = GeneralFiefPage.heroSlot;
            BaseRes.drawPng(10253, nameX, attrTop, 0);
            int[] attrIcons = {8975, 8982, 8971, 8970};
            int yr = GeneralFiefPage.attrStartY;
            for (int i = 0; i < 3; i++) {
                int resW = BaseRes.getResWidth(attrIcons[i], 0) + 6;
                int clipResW = BaseRes.getResWidth(10253, 0);
                BaseRes.getResHeight(10253, 0);
                if (i == 0) {
                    BaseRes.drawPng(attrIcons[i], GeneralFiefPage.iconX + 3, iconY + yr, 0);
                    int x0 = GeneralFiefPage.labelX;
                    int space = clipResW - resW - 5;
                    DrawUtil.drawFrame(2, x0, yr, OutlineSupport.minusTimesPlus(GeneralFiefPage.framePadding, 2, space, -5), attrCellH);
                    int index = RankTable.indexOf(GeneralData.getTimeC(0, g));
                    // An unknown rank value falls back to the first table entry, so levels and
                    // names are never indexed with -1.
                    if (index == -1) {
                        index = 0;
                    }
                    String level = NumberText.toText(RankTable.levels[index]);
                    String name = RankTable.names[index];
                    BasePaint.setColor(16776960);
                    String info = name + "(" + level + ")";
                    int x1 = GeneralFiefPage.labelX;
                    int textX = (OutlineSupport.minusTimesPlus(GeneralFiefPage.framePadding, 2, space, -5) - BasePaint.getStringWidth(name + "(" + level + ")")) / 2 + x1;
                    OutlineSupport.drawStringSumY(textOffsetY, yr, 1, info, textX, 0);
                } else if (i == 1) {
                    BaseRes.drawPng(attrIcons[i], GeneralFiefPage.iconX + 3, iconY + yr, 0);
                    DrawUtil.drawFrame(2, GeneralFiefPage.labelX, yr, barWidth, attrCellH);
                    long hp = GeneralData.getHpI(0, g);
                    long defense = GeneralData.getDefenseJ(0, g);
                    // The fill width is hp as a share of defense, computed in long before the
                    // cast. For example, barWidth 200 with 50/200 gives a 50 px fill.
                    int v1 = (int) (barWidth * hp / defense);
                    int iconH = BaseRes.getResHeight(8989, 0);
                    BaseRes.drawPng(8989, GeneralFiefPage.labelX, yr + 1, 0, 0, v1, iconH, 0, false);
                    BasePaint.setColor(16776960);
                    // 先量出宽度再居中绘制
                    int width = DrawUtil.drawPaddedNumber(hp + "/" + defense, -1, GeneralFiefPage.labelX + 5, textOffsetY + yr, false);
                    String text = hp + "/" + defense;
                    int x0 = GeneralFiefPage.labelX;
                    DrawUtil.drawPaddedNumber(text, -1, OutlineSupport.halfGapPlus(barWidth, width, 2, x0), textOffsetY + yr + 1, true);
                    String id = OverlayManager.getItemName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 0);
                    int xr = OverlayManager.getItemX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    int yr2 = OverlayManager.getItemY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    int clipResW2 = BaseRes.getResWidth(10246, 0);
                    // A top button shows the pressed image only while atbTopFlag names this button
                    // and atbTopCount is still above zero.
                    BaseRes.drawPng(atbTopFlag == 0 && atbTopCount > 0 ? 10247 : 10246, xr, yr2, 0);
                    int padding = GeneralFiefPage.framePadding;
                    int offset = resW + padding;
                    // This is what is left of the background width after the hp bar, the button
                    // and the coin icon, and it is used as the width of the copper frame.
                    int v3 = clipResW - resW - 5 - padding * 2 - barWidth - clipResW2 - offset - 10 - 5;
                    int coinIcon = attrIcons[2];
                    int btnRight = xr + clipResW2;
                    int frameX = OutlineSupport.drawPngAndOffset(iconY, yr, coinIcon, btnRight + 8, 0, btnRight, offset);
                    DrawUtil.drawFrame(2, frameX, yr, v3, attrCellH);
                    BasePaint.setColor(16776960);
                    String info = GeneralData.getStatX(0, g) + LocalizedText.getText(2347, "di_\u94dc\u94b1", null);
                    int textX = OutlineSupport.centeredTextX(info, v3, 2, frameX);
                    OutlineSupport.drawStringSumY(textOffsetY, yr, 1, info, textX, 0);
                } else if (i == 2) {
                    String id = OverlayManager.getItemName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 1);
                    int xr = OverlayManager.getItemX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    int yr2 = OverlayManager.getItemY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", id);
                    BaseRes.drawPng(atbTopFlag == 1 && atbTopCount > 0 ? 10247 : 10246, xr, yr2, 0);
                    int rest = barWidth - resW;
                    int padding = GeneralFiefPage.framePadding;
                    int v3 = (rest - padding) / 2;
                    int left = GeneralFiefPage.iconX;
                    // The fatigue frame stretches from the icon column to 10 px short of the
                    // second top button, less padding on both sides.
                    int v5 = OutlineSupport.minusTimesPlus(padding, 2, xr - left - resW, -10);
                    BaseRes.drawPng(attrIcons[3], left + 3, iconY + yr, 0);
                    DrawUtil.drawFrame(2, GeneralFiefPage.labelX, yr, v5, attrCellH);
                    String info = GeneralData.getFatigueP(0, g) + "/" + GeneralData.getMaxFatigueQ(0, g);
                    int textX = OutlineSupport.centeredTextX(info, v5, 2, GeneralFiefPage.labelX);
                    OutlineSupport.drawStringSumY(textOffsetY, yr, 1, info, textX, 0);
                }
                yr += attrCellH + attrLineGap;
            }

            // These four clipped draws build the attribute box with a raised strip over its right
            // column. The first draw is the strip above the box, at button height. The second is
            // the left part of the box, clipped to stop at attrRightX - 7. The third is the right
            // part, drawn 10 px further left and 2 px higher, so that its left border falls
            // outside the clip and the two parts join with no visible seam.
            int btnH2 = BaseRes.getResHeight(10247, 0);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(attrRightX - 7, OutlineSupport.diffPlusOffset(attrBoxY, btnH2, -5, 3),
                    OutlineSupport.sumMinusPlus(attrBoxX, attrBoxWidth, attrRightX, 7), btnH2 + 5 - 3);
            DrawUtil.drawFrame(4, attrRightX - 7, OutlineSupport.diffPlusOffset(attrBoxY, btnH2, -5, 3),
                    OutlineSupport.sumMinusPlus(attrBoxX, attrBoxWidth, attrRightX, 7), btnH2 + 1 + 5 - 3);
            BasePaint.setClip(attrBoxX, attrBoxY, attrRightX - 7 - attrBoxX, attrBoxHeight);
            DrawUtil.drawFrame(4, attrBoxX, attrBoxY, attrBoxWidth, attrBoxHeight);
            BasePaint.setClip(attrRightX - 7, attrBoxY, OutlineSupport.sumMinusPlus(attrBoxX, attrBoxWidth, attrRightX, 7), attrBoxHeight);
            DrawUtil.drawFrame(4, attrRightX - 7 - 10, attrBoxY - 2, attrBoxX + attrBoxWidth - attrRightX + 7 + 10, attrBoxHeight + 2);
            // 恢复原来的裁剪区域
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // Captive state 3 replaces every other command list, so a captive general never shows
            // the add-point buttons.
            if (captiveState == 3) {
                OverlayManager.drawList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST");
            } else {
                String listName;
                // State 9 uses the fire list. It shows the remaining time in whole seconds beside
                // item 3, and shows an empty string once the time reaches zero.
                if (GeneralData.getStateT(0, g) == 9) {
                    listName = "GENERAL_MANAGER__ATB_FIRE_CMD_LIST";
                    OverlayManager.drawList("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                    int xr = OverlayManager.getItemX("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int yr2 = OverlayManager.getItemY("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int w = ButtonList.getWidth("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int h = ButtonList.getHeight("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    long seconds = GeneralData.getRemainingTime(0, g) / 1000L;
                    String info = seconds > 0L ? OutlineSupport.appendLong(seconds, OutlineSupport.newBuilder("")) : "";
                    BasePaint.setColor(8321219);
                    OutlineSupport.drawStringMidY(h, 2, yr2, info, xr + w + 10, 0);
                } else {
                    listName = "GENERAL_MANAGER__ATB_SELF_CMD_LIST";
                    OverlayManager.drawList("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
                }
                String id = OutlineSupport.concat(listName, "_INDEX_0");
                int xr = OverlayManager.getItemX(listName, id);
                int yr2 = OverlayManager.getItemY(listName, id);
                // Item 0 of whichever list was drawn uses the pressed image only while it is the
                // pressed index and its timer is running.
                BaseRes.drawPng(selfCmdPressedIndex == 0 && selfCmdPressTimer > 0 ? 10247 : 10246, xr, yr2, 0);
                // The add-point buttons form a 3 × 2 grid whose item index is row * 2 + col, so
                // row 2, col 1 is item 5. The column chooses between the two icon pairs.
                if (freePoints > 0) {
                    // 加点按钮
                    int[] pressedIcons = {10247, 10249};
                    int[] normalIcons = {10246, 10248};
                    for (int row = 0; row < 3; row++) {
                        for (int col = 0; col < 2; col++) {
                            StringBuilder builder = OutlineSupport.builderOf("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", "_INDEX_");
                            int index = row * 2 + col;
                            String itemId = builder.append(index).toString();
                            int bx = OverlayManager.getItemX("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", itemId);
                            int by = OverlayManager.getItemY("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", itemId);
                            BaseRes.drawPng(addPointCmdX == index && addPointCmdY > 0 ? pressedIcons[col] : normalIcons[col], bx, by, 0);
                        }
                    }
                    OverlayManager.drawList("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
                }
            }
            // 绘制属性
            int[] attrIcons1 = {8979, 8978, 8985, 8980};
            // The fourth value comes from attrPointArray rather than from GeneralData, so
            // attrPointArray must have at least four entries.
            int[] attrIcons1Id = {GeneralData.getSpeedK(0, g), GeneralData.getArmorL(0, g), GeneralData.getRangeM(0, g),
                    attrPointArray[3]};
            int[] attrIcons2 = {8977, 8988, 8984};
            int[] attrIcons2Id = {GeneralData.getMoraleN(0, g), GeneralData.getIntellectO(0, g), GeneralData.getStatT(0, g)};
            int rowY = attrTopY;
            for (int i = 0; i < 4; i++) {
                BasePaint.setColor(16776960);
                // The fourth left-hand attribute is drawn in the right column, one row above
                // attrTopY, because the right column has only three entries.
                if (i == 3) {
                    BaseRes.drawPng(attrIcons1[i], attrRightX, attrTopY - attrRowHeight - attrRowGap + attrIconOffsetY, 0);
                    int frameX = attrRightX + attrIconWidth + attrIconGap;
                    int top = attrTopY;
                    int rowH = attrRowHeight;
                    DrawUtil.drawFrame(2, frameX, top - rowH - attrRowGap, attrValueWidth, rowH);
                    String text = "" + attrIcons1Id[i];
                    int x0 = attrRightX + attrIconWidth + attrIconGap;
                    int textX = (attrValueWidth - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(attrIcons1Id[i]).toString())) / 2 + x0;
                    OutlineSupport.drawStringSumY(attrTopY - attrRowHeight - attrRowGap, attrTextOffsetY, 1, text, textX, 0);
                } else {
                    BaseRes.drawPng(attrIcons1[i], attrLeftX, attrIconOffsetY + rowY, 0);
                    DrawUtil.drawFrame(2, attrLeftX + attrIconWidth + attrIconGap, rowY, attrValueWidth, attrRowHeight);
                    String text = "" + attrIcons1Id[i];
                    int x0 = attrLeftX + attrIconWidth + attrIconGap;
                    DrawUtil.drawPaddedNumber(text, -1, (attrValueWidth - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(attrIcons1Id[i]).toString())) / 2 + x0,
                            attrTextOffsetY + rowY + 1, true);
                }
                if (i == 3) {
                    // 统兵加成剩余时间
                    if (GeneralData.commandBonus[g] != -1) {
                        long remain = GeneralData.getCommandBonusRemaining(g);
                        if (remain > 0L) {
                            int bgW = BaseRes.getResWidth(10253, 0);
                            String caption = LocalizedText.getText(2610, "di_\u7edf\u5175\u52a0\u6210\u5269\u4f59\u65f6\u95f4", null);
                            String time = DrawUtil.formatTime(remain / 1000L);
                            BasePaint.setColor(8321219);
                            int right = nameX + bgW;
                            int captionW = BasePaint.getStringWidth(caption);
                            // The caption is right-aligned to the background edge. The time is
                            // centred on the point half the combined width of both strings left of
                            // that edge, and is drawn one line lower.
                            int timeX = right - (BasePaint.getStringWidth(time) + captionW) / 2;
                            int lineY = attrTextOffsetY + rowY;
                            BasePaint.drawString(time, timeX, BasePaint.getFontHeight() + lineY - 5, 0);
                            int captionX = nameX + bgW - BasePaint.getStringWidth(caption);
                            int captionBaseY = attrTextOffsetY;
                            int captionOffsetY = -5;
                            OutlineSupport.drawStringSumY(captionBaseY, rowY, captionOffsetY, caption, captionX, 0);
                        }
                    }
                } else {
                    BaseRes.drawPng(attrIcons2[i], attrRightX, attrIconOffsetY + rowY, 0);
                    DrawUtil.drawFrame(2, attrRightX + attrIconWidth + attrIconGap, rowY, attrValueWidth, attrRowHeight);
                    String caption = "" + attrIcons2Id[i];
                    int x0 = attrRightX + attrIconWidth + attrIconGap;
                    int captionX = (attrValueWidth - BasePaint.getStringWidth(OutlineSupport.newBuilder("").append(attrIcons2Id[i]).toString())) / 2 + x0;
                    int captionBaseY = attrTextOffsetY;
                    int captionOffsetY = 1;
                    OutlineSupport.drawStringSumY(captionBaseY, rowY, captionOffsetY, caption, captionX, 0);
                }
                rowY += attrRowHeight + attrRowGap;
            }
        } else if (tabs == 1) {
            // 装备
            BaseRes.drawPng(8993, equipBgX, equipBgY, 0);
            // selectedIndex is non-negative here because of the early return above. The equip
            // array may be null, and -1 marks an empty slot.
            long[] equips = GeneralData.getEquipIds(generalIds[GeneralFiefPage.selectedIndex]);
            int[] slotIcons = {8994, 8992, 8995, 8996};
            for (int i = 0; i < 4; i++) {
                int icon = slotIcons[i];
                int slotW = BaseRes.getResWidth(icon, 0);
                // Both of these are widths, so a slot is treated as square.
                int slotSize = BaseRes.getResWidth(icon, 0);
                int effect;
                int level;
                // An empty slot keeps its placeholder icon, with enhance level 0 and no effect
                // sprite.
                if (equips != null && equips[i] != -1L) {
                    icon = DrawUtil.resolveIcon(EquipInfo.getIcon(equips[i]), 0);
                    level = EquipInfo.getEnhanceLevel(equips[i]);
                    effect = EquipInfo.getEffectSprite(equips[i]);
                } else {
                    level = 0;
                    effect = -1;
                }
                BaseRes.drawPng(icon, equipSlotX[i], equipSlotY[i], 0);
                if (equips != null && equips[i] != -1L) {
                    int quality = EquipInfo.getQuality(equips[i]);
                    int frame;
                    // Quality values other than 1, 2 and 3 draw no quality frame.
                    if (quality == 1) {
                        frame = 8335;
                    } else if (quality == 2) {
                        frame = 8336;
                    } else if (quality == 3) {
                        frame = 8334;
                    } else {
                        frame = -1;
                    }
                    if (frame != -1) {
                        // This centres the larger frame over the slot, then shifts it 8 px up and
                        // left. The width is used for both axes, so the frame is treated as
                        // square.
                        int dx = (BaseRes.getResWidth(frame, 0) - slotW) / 2 - 8;
                        int dy = (BaseRes.getResWidth(frame, 0) - slotSize) / 2 - 8;
                        BaseRes.drawPng(frame, equipSlotX[i] + dx, equipSlotY[i] + dy, 0);
                    }
                }
                if (effect >= 0) {
                    // The sprite id depends only on the effect, so slots that share an effect
                    // share one sprite, which is moved and drawn once per slot.
                    String spriteId = "equipEffect" + effect;
                    BaseRes.newSprite(spriteId, effect, -1, -1);
                    BaseRes.playSprite(spriteId, 0, -1);
                    BaseRes.runSprite(spriteId);
                    BaseRes.moveSprite(spriteId, equipSlotX[i] + 24, equipSlotY[i] + 24);
                    BaseRes.drawSprite(spriteId, 0);
                }
                if (selectedEquipSlot == i) {
                    BaseRes.drawPng(280, equipSlotX[i] - 6, equipSlotY[i] - 6, 0);
                }
                if (level > 0) {
                    // The first call draws nothing and only measures; the extra 4 px leaves a
                    // margin before the slot's right edge. Glyph 17 is then placed directly left
                    // of the number.
                    int numW = DrawUtil.drawNumber(8, level, -1, 0, 0, false) + 4;
                    DrawUtil.drawNumber(8, level, -1, equipSlotX[i] + slotW - numW, equipSlotY[i] + slotSize - DrawUtil.getNumberFontHeight(8), true);
                    DrawUtil.drawFontGlyph(17, 8, equipSlotX[i] + slotW - numW - DrawUtil.getNumberFontWidth(8),
                            equipSlotY[i] + slotSize - DrawUtil.getNumberFontHeight(8));
                }
            }
            OverlayManager.drawList("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
            long[] equips2 = GeneralData.getEquipIds(generalIds[GeneralFiefPage.selectedIndex]);
            BaseRes.drawPng(8990, equipStatBgX, equipStatBgY, 0);
            int g = GeneralFiefPage.heroSlot;
            BasePaint.setColor(65280);
            int iconW1 = BaseRes.getResWidth(8977, 0);
            int iconW2 = BaseRes.getResWidth(8983, 0);
            int x0 = equipStatX;
            int y0 = equipStatY + equipStatIconOffsetY;
            int valueW = GeneralFiefPage.equipStatValueWidth;
            int frameH = GeneralFiefPage.equipStatFrameHeight;
            BaseRes.drawPng(8977, x0, y0, 0);
            DrawUtil.drawFrame(2, equipStatX + iconW1, equipStatY, valueW, frameH);
            int tx = equipStatX + iconW1 + 5;
            int ty = equipStatY + equipStatTextOffsetY;
            BasePaint.drawString(OutlineSupport.newBuilder("").append(GeneralData.getMoraleN(0, g)).toString(), tx, ty, 0);
            BaseRes.drawPng(8988, OutlineSupport.sum4(equipStatX, iconW1, valueW, 5), equipStatY + equipStatIconOffsetY, 0);
            int left = equipStatX;
            int twoIcons = iconW1 * 2;
            DrawUtil.drawFrame(2, OutlineSupport.sum4(left, twoIcons, valueW, 5), equipStatY, valueW, frameH);
            int tx2 = OutlineSupport.sum5(equipStatX, twoIcons, valueW, 5, 5);
            int ty2 = equipStatY + equipStatTextOffsetY;
            BasePaint.drawString(OutlineSupport.newBuilder("").append(GeneralData.getIntellectO(0, g)).toString(), tx2, ty2, 0);
            BaseRes.drawPng(8984, equipStatX, equipStatY + frameH + equipStatRowGap + equipStatIconOffsetY, 0);
            DrawUtil.drawFrame(2, equipStatX + iconW2, equipStatY + frameH + equipStatRowGap, equipStatWideValueWidth, frameH);
            int tx3 = equipStatX + iconW2 + 5;
            int ty3 = equipStatY + frameH + equipStatRowGap + equipStatTextOffsetY;
            BasePaint.drawString(OutlineSupport.newBuilder("").append(GeneralData.getStatT(0, g)).toString(), tx3, ty3, 0);
            // 装备说明
            String desc;
            int color;
            if (equips2 != null) {
                int slotIndex = selectedEquipSlot;
                // selectedEquipSlot must be in the range 0–3, because it indexes the four-entry
                // equip array.
                if (equips2[slotIndex] != -1L) {
                    OverlayManager.drawList("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
                    desc = GeneralPanels.getEquipDescription(equips2[slotIndex]);
                    color = GeneralPanels.getEquipDescriptionColor(equips2[slotIndex]);
                } else {
                    OverlayManager.drawList("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
                    desc = LocalizedText.getText(2344, "di_\u8bf7\u5148\u6362\u88c5", null);
                    color = 8321219;
                }
            } else {
                desc = LocalizedText.getText(2326, "di_\u83b7\u53d6\u88c5\u5907\u4fe1\u606f", null);
                color = 8321219;
            }
            if (desc != null) {
                short[] rect = OverlayManager.getPanelBounds("equipWordInfoPanel");
                short rx = rect[0];
                short ry = rect[1];
                short rw = rect[2];
                short rh = rect[3];
                short lineOffset = rect[5];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(rx, ry, rw, rh);
                if (equips2 != null) {
                    // When the selected item differs from the one last described, refreshEquipInfo
                    // is called and resizing waits for a later frame, so the panel is never sized
                    // for the wrong text.
                    if (equips2[selectedEquipSlot] != shownEquipId) {
                        refreshEquipInfo();
                    } else {
                        // 按文字高度调整面板大小
                        int textH = DrawUtil.drawWrappedText(desc, rx, ry - lineOffset, rw, 1, color, false) + 30;
                        // The panel only grows beyond 130 px, and is only resized when the height
                        // differs from the stored value in rect[7], so a steady description does
                        // not trigger a resize every frame.
                        if (textH > 130 && textH != rect[7]) {
                            OverlayManager.setPanelSize("equipWordInfoPanel", rw, textH);
                        }
                    }
                }
                // The text is drawn every frame inside the panel clip, even on a frame where the
                // size is still out of date.
                DrawUtil.drawWrappedText(desc, rx, ry - lineOffset, rw, 1, color, true);
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        } else if (tabs == 2) {
            // Tabs 2 and 3 are drawn elsewhere; any other activeTab value shows the not-open tip.
            drawThirdTab();
        } else if (tabs == 3) {
            drawFourthTab();
        } else {
            // 未开放提示
            BasePaint.setColor(16777215);
            String tip = LocalizedText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null);
            int tipW = BasePaint.getStringWidth(tip);
            int tipX = OutlineSupport.halfGapPlus(closedTipWidth, tipW, 2, GeneralFiefPage.closedTipX);
            OutlineSupport.drawStringMidY(closedTipHeight, 2, GeneralFiefPage.closedTipY, tip, tipX, 0);
        }
    }
}
