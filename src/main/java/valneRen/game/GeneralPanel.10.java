package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;

/**
 * General info panel and the equipment popup screens.
 */
public class GeneralPanel {

    /**
     * attrValues needs at least five entries because the attribute grid reads indices 0 to 4;
     * iconSpecs is read as x, y, width and height of the material label.
     */
    public static short[] iconSpecs, attrValues;
    public static String pageName;
    public static byte gFlag, hFlag, hoverIndex;

    /**
     * Read by the enhancement screen as x, y, width and height; that card is split into two frames
     * of (height - 10) / 2 each.
     */
    public static short[] skillSpecs;

    public static byte equipFlag, comGeneralState;

    public static short iconRes;

    public static byte menuCode;

    public static boolean iEnabled;

    public static int[] cachedValues;

    /**
     * 屏幕高度
     */
    public static final int screenHeight = BaseUtil.getScreenH();

    /**
     * 字体高度
     */
    public static final int fontHeight = BasePaint.getFontHeight();

    public static int panelWidth = 0;

    public static int panelHeight = 0;

    public static int labelHeight = 0;

    public static long equipId;

    /**
     * 当前显示的界面类型
     */
    public static byte actionType;

    /**
     * 装备数组
     */
    public static long[] equipIds;

    /**
     * Draws the general info card. It uses the dialog rect set by drawDialogTextShort, so that
     * call must come first.
     */
    public static void drawGeneralPanel() {
        // title strip, frame behind menu, avatar, text block, and attribute grid.
        GameUi.drawDialogTextShort((short) 8301);
        GameUi2.MenuStore.drawMenu("comGeneral", comGeneralState == 1, false);

        short[] dlgPos = GameUi.dialogRect;
        final int centerX = dlgPos[0] + 5;
        final int centerY = dlgPos[4] + 5;
        TipDialog.drawFrame(5, centerX, centerY, panelWidth, panelHeight);

        final int panelX = centerX + 5;
        final int panelY = centerY + 5;
        final short sid = iconRes;
        final int picH = BaseRes.getResHeight(sid, 0);
        final int picW = BaseRes.getResWidth(sid, 0);
        String tag = iEnabled
                ? LayoutHelper.appendFormattedBuilder(1219, "di_\u540d\u5c06", null,
                        LayoutHelper.newBuilderWith("("), ")")
                : "";

        BaseRes.drawPng(sid, panelX, panelY, 0);
        final String titleLine = LayoutHelper.appendTextPair(new StringBuilder(), pageName, tag);
        final int textX = panelX + picW + 5;
        StringBuilder titleLineBuilder =
                LayoutHelper.drawTextNewBuilder(panelY, 3, 16383799, titleLine, textX, 0);
        LayoutHelper.appendFormattedText(1220, "di_\u804c\u4e1a", null, titleLineBuilder, ":");
        final String careerPrefix = titleLineBuilder.append(GeneralData.getGeneralName(gFlag)).toString();
        final int careerY = picH / 2 + panelY;
        BasePaint.setColor(0xCCCCCC);
        BasePaint.drawString(careerPrefix, textX, careerY, 0);

        // empty label bar below the portrait
        TipDialog.drawLabel(panelX - 2, picH + 5 + panelY - 2, 10, panelWidth - 4, "", false);

        // Attribute grid — follows the menu scroll offset while clipping labels to card width.
        short[] clampMenuPos = GameUi2.ButtonList.getRect("comGeneral");
        short ox, oy, ow, oh, tx;
        ox = clampMenuPos[0];
        oy = clampMenuPos[1];
        ow = clampMenuPos[2];
        oh = clampMenuPos[3];
        // When the hit test on the right edge succeeds the clip keeps the list width; otherwise it
        // is widened by 20 pixels.
        if (GameUi2.ButtonList.hitTest("comGeneral", ox + ow, oy + 5, oh - 10)) {
            tx = (short) (ow);
        } else {
            tx = (short) (ow + 20);
        }
        int[] viewClip = BasePaint.getClip();
        // Index 5 of the button-list rect is the scroll offset; negating it moves the grid up as
        // the list scrolls, and the clip set below hides the rows that leave the box.
        int dropDelta = -clampMenuPos[5];
        BasePaint.setClip(ox, oy, tx, oh);

        final int startY = oy + dropDelta;
        String[] fieldLabels = {
                    LayoutHelper.appendFormattedBuilder(223, "di_\u7b49\u7ea7", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1995, "di_\u6807\u9898\u6210\u957f", null, new StringBuilder(), ":"),

                    LayoutHelper.appendFormattedBuilder(1221, "di_\u6b66\u529b", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1222, "di_\u667a\u529b", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1223, "di_\u7edf\u5e05", null, new StringBuilder(), ":"),
                    LayoutHelper.appendFormattedBuilder(1224, "di_\u7a81\u56f4", null, new StringBuilder(), ":")};
        short[] lineIcon = {-1, (short) 2010, (short) 2013, (short) 2012, (short) 2014, -1};
        String[] lineVal = {
                    LayoutHelper.appendIntFormatted(LayoutHelper.newBuilderWith(""), hFlag, 1586, "di_\u7ea7", null),
                    LayoutHelper.newBuilderWith("").append(attrValues[0]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[1]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[2]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[3]).toString(),
                    LayoutHelper.newBuilderWith("").append(attrValues[4]).toString()};
        String valWord;
        int total;
        // the value of each row is drawn by the step, which also yields the next row index
        for (int k = 0; k < 6;
                k = LayoutHelper.setColorDrawTextSum(fontHeight, k, startY, 0x7EF8C3, valWord, total, 0, k, 1)) {
            short g = lineIcon[k];
            final String keyWord = fieldLabels[k];
            LayoutHelper.drawTextScaledOffset(fontHeight, k, startY, 0x339999, keyWord, ox + 0 + 3, 0);
            valWord = lineVal[k];
            int fullV = BasePaint.getStringWidth(fieldLabels[k]);
            // Values start right after the label text: the left inset of 3 plus the measured label
            // width, so a longer localized label pushes its value to the right instead of
            // overlapping it.
            total = ox + 0 + 3 + fullV;
        }
        int afterGrid = fontHeight;
        // Six rows of one font height each, so the description paragraph starts just below the
        // last attribute row and scrolls with it.
        int leftpad = afterGrid * 6;
        int bottom = leftpad + startY;
        // Description paragraph wraps within the clip with `drawStringRect`.
        BasePaint.setColor(0x32C859);
        String paraGeneral = LocalizedText.getText(1225, "di_\u5c06\u9886\u8bf4\u660e", null) + "\n"
                + LocalizedText.getText(1218, "di_\u8bf4\u660e\u5c06\u9886", null);
        int dx = ox + 5;
        BasePaint.drawStringRect(paraGeneral, dx, bottom, dx, oy, tx - 10, oh);
        // Restores the clip saved before the grid so later drawing outside this panel is not cut
        // to the list area.
        BasePaint.setClip(viewClip[0], viewClip[1], viewClip[2], viewClip[3]);
    }

    /**
     * 绘制各个界面
     */
    public static void drawEquipPopup() {
        // Each action type draws one screen; 3 and above delegate entirely to other pages, and 5
        // and 6 share the tip box.
        switch (actionType) {
            case 0:
                final int bx = GameUi2.MenuStore.getBounds("equippop")[0] - 5;
                final int by = GameUi2.MenuStore.getBounds("equippop")[1] - 5;
                final int bw = GameUi2.MenuStore.getBounds("equippop")[2] + 10;
                LayoutHelper.placeAndShowText(GameUi2.MenuStore.getBounds("equippop")[3], 10, 4, bx, by, bw, "equippop",
                        true, false);
                break;
            case 1:
            {
                GameUi.drawDialogTextShort((short) 209);
                short[] pos = GameUi.dialogRect;
                final int pl = pos[0] + 5;
                int cardTop = pos[4] + 5;
                int pw = pos[2] - 10;
                int ph = pos[5] - 10;
                TipDialog.drawFrame(5, pl, cardTop, pw, ph);
                int count = GameUi2.ScrollList.getItemCount("equip_store");
                if (count <= 0) {
                    LayoutHelper.setColorDrawTextSumSimple(cardTop, 5, 0xCCCCCC, LocalizedText.getText(1304, "di_\u6ca1\u6709\u5bf9\u6bd4", null), pl + 5, 0);
                } else {
                    int leadSelection = GameUi2.ScrollList.getSelected("equip_store");
                    // The selected list index is used directly into equipIds, so equipIds must
                    // hold at least as many entries as the equip_store list has items.
                    long eqId0 = equipIds[leadSelection];
                    short sq = TipDialog.getSpriteId(SkillData.getMaxLevel(eqId0), 0);
                    int spW = BaseRes.getResWidth(sq, 0);
                    int spH = BaseRes.getResHeight(sq, 0);
                    LayoutHelper.drawPngQuotientOffset(panelHeight, spH, 2, cardTop, sq, pl + 5, 0);
                    // equipment effect sprite centered on the icon
                    final int falx = SkillData.findSlotIndex(equipIds[leadSelection]);
                    if (falx >= 0) {
                        final String sprId = "equipEffect" + falx;
                        BaseRes.newSprite(sprId, falx, -1, -1);
                        BaseRes.playSprite(sprId, 0, -1);
                        BaseRes.runSprite(sprId);
                        BaseRes.moveSprite(sprId, pl + spW / 2, cardTop + spH / 2);
                        BaseRes.drawSprite(sprId, 0);
                    }
                    // `SkillData` basics for the equipment card
                    String eName = SkillData.getNameById(equipIds[leadSelection]);
                    int eLvl = SkillData.getLevel(equipIds[leadSelection]);
                    int eStage = SkillData.getRarity(equipIds[leadSelection]);
                    String classLabel = "";
                    SkillData.locate(equipIds[leadSelection]);
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        int g = SkillData.itemIds[SkillData.foundKind][SkillData.foundSlot];
                        classLabel = SkillData.kindNames[TaskTable.getGroupIdById(g)];
                    }
                    String stageLabel = SkillData.getStageName(equipIds[leadSelection]);
                    long replaced = equipId;
                    StringBuilder deltaLab;
                    int deltaAbs;
                    // With an equipped item, delta is equipped value minus candidate value; a
                    // non-negative delta shows a down arrow and its magnitude, e.g. 120 vs 150
                    // gives delta -30 and shows up-arrow 30. With nothing equipped (id 0 or less),
                    // the candidate's full value is shown as a gain.
                    if (replaced > 0) {
                        int delta = SkillData.getValueAt(replaced) - SkillData.getValueAt(equipIds[leadSelection]);
                        deltaLab = LayoutHelper.newBuilderWith(classLabel);
                        deltaLab.append(delta >= 0 ? "\u2193" : "\u2191");
                        deltaAbs = BaseMath.abs(delta);
                    } else {
                        deltaLab = LayoutHelper.newBuilderTextPair(classLabel, "\u2191");
                        deltaAbs = SkillData.getValueAt(equipIds[leadSelection]);
                    }
                    String dlt = deltaLab.append(deltaAbs).toString();
                    int stg = SkillData.getStage(equipIds[leadSelection]);
                    // The stage is clamped into the range of levelNames; the color is then picked
                    // by stage modulo 4, so stages 4 and above reuse the first colors.
                    if (stg < 0) stg = 0;
                    if (stg >= SkillData.levelNames.length) stg = SkillData.levelNames.length - 1;
                    final String stageName = stageLabel;
                    String titleLab = eName + "+" + eLvl + "(" + eStage + LocalizedText.getText(1586, "di_\u7ea7", null) + stageName + ")";
                    final int titleX = pl + 10 + spW;
                    final int titleY = cardTop + 5;
                    int[] colorSet = {0xD5D3D3, 0x23BEE5, 0x24F009, 0xFFFF00};
                    int cidx = stg % colorSet.length;
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(titleLab, titleX, titleY, 0);
                    BasePaint.drawStringRect(dlt, titleX, titleY + fontHeight, titleX,
                            cardTop, panelWidth - spW - 10, panelHeight);
                }
                // The list frame sits 5 pixels below the comparison card, whose height is
                // panelHeight, not the local ph.
                int itemOffset = cardTop + panelHeight + 5;
                short equipListY, equipListW, equipListH;
                boolean menuKeysHeld = equipFlag == 1;
                GameUi2.MenuStore.drawMenu("equip_store", menuKeysHeld, false);
                equipListW = GameUi2.ScrollList.getBounds("equip_store")[2];
                equipListH = GameUi2.ScrollList.getBounds("equip_store")[3];
                // The labeled block lets the empty-store case draw its message and skip the scroll
                // bar, clip and item loop with a single break.
                listWhileEquipStore:
                {
                    if (GameUi2.ScrollList.getItemCount("equip_store") <= 0) {
                        TipDialog.drawFrame(5, pl,
                                itemOffset,
                                panelWidth, labelHeight);
                        TipDialog.drawShadowText(LocalizedText.getText(1305, "di_\u4ed3\u5e93\u6ca1\u88c5", null)
                                , pl + 5, itemOffset + 10, 0x7EF8C3, 0, 0);
                        break listWhileEquipStore;
                    }
                    TipDialog.drawFrame(5, pl, itemOffset, panelWidth, labelHeight);
                    GameUi2.ScrollList.drawScrollBar("equip_store", pl + equipListW, itemOffset + 3, equipListH);
                    int diff = LayoutHelper.textQuotientDiff("equip_store", GameUi2.ScrollList.getBounds("equip_store")[5], 3);
                    short curPos = GameUi2.ScrollList.getBounds("equip_store")[4];
                    int[] saveClip = BasePaint.getClip();
                    equipListY = GameUi2.ScrollList.getBounds("equip_store")[1];
                    BasePaint.setClip(pl + 5, equipListY - 3, equipListW, equipListH);
                    for (int i = 0; i < GameUi2.ScrollList.getItemCount("equip_store"); i++) {
                        int itemY = GameUi2.ScrollList.getItemOffset("equip_store", i);
                        // Only rows whose span intersects the visible window are drawn; the clip
                        // set above trims partly visible rows.
                        if (itemY + diff - curPos > 0 && itemY - curPos <= equipListH) {
                            // The highlight shows only while focus is on the list (equipFlag 0);
                            // equipFlag 1 hands the keys to the menu instead.
                            boolean sel = GameUi2.ScrollList.getSelected("equip_store") == i && equipFlag == 0;
                            if (sel) {
                                TipDialog.drawLabel(pl + 5,
                                        LayoutHelper.sumDiffOffset(equipListY, itemY, curPos, 1),
                                        25, equipListW - 10, "", false);
                            }
                            String en = SkillData.getNameById(equipIds[i]);
                            int el = SkillData.getLevel(equipIds[i]);
                            int es = SkillData.getRarity(equipIds[i]);
                            String st = SkillData.getStageName(equipIds[i]);
                            int stg = SkillData.getStage(equipIds[i]);
                            if (stg < 0) stg = 0;
                            if (stg >= SkillData.levelNames.length) stg = SkillData.levelNames.length - 1;
                            String titleLab = en + "+" + el + "(" + es + LocalizedText.getText(1586, "di_\u7ea7", null) + st + ")";
                            int[] colorSet = {0xD5D3D3, 0x23BEE5, 0x24F009, 0xFFFF00};
                            int cidx = stg % colorSet.length;
                            BasePaint.setColor(colorSet[cidx]);
                            BasePaint.drawString(titleLab, pl + 5,
                                    itemY + equipListY - curPos, 0);
                        }
                    }
                    BasePaint.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);
                }
            }
            break;
            case 2: {
                // Nothing is drawn for this screen unless equipId is still in the equipment list.
                if (containsEquipId(equipId)) {
                    GameUi.drawDialogTextShort((short) 8864);
                    boolean menuKeysHeld = menuCode == 1;
                    GameUi2.MenuStore.drawMenu("equipstronger", menuKeysHeld, false);
                    short er, es, et, eu;
                    er = skillSpecs[0];
                    es = skillSpecs[1];
                    et = skillSpecs[2];
                    eu = skillSpecs[3];
                    TipDialog.drawFrame(5, er, es, et, (eu - 10) / 2);
                    int ex = skillSpecs[0] + 5;
                    int ey = skillSpecs[1] + 5;
                    short ess = TipDialog.getSpriteId(SkillData.getMaxLevel(equipId), 0);
                    int ah = BaseRes.getResHeight(ess, 0);
                    int aw = BaseRes.getResWidth(ess, 0);
                    BaseRes.drawPng(ess, ex, ey, 0);
                    // equipment effect sprite
                    final int equipAlx = SkillData.findSlotIndex(equipId);
                    if (equipAlx >= 0) {
                        final String sprId = "equipEffect" + equipAlx;
                        BaseRes.newSprite(sprId, equipAlx, -1, -1);
                        BaseRes.playSprite(sprId, 0, -1);
                        BaseRes.runSprite(sprId);
                        // Half the height is added to x and half the width to y; these agree only
                        // for square icons.
                        BaseRes.moveSprite(sprId, ex + ah / 2, ey + aw / 2);
                        BaseRes.drawSprite(sprId, 0);
                    }
                    // `SkillData` info
                    String eName = SkillData.getNameById(equipId);
                    int el = SkillData.getLevel(equipId);
                    int es2 = SkillData.getRarity(equipId);
                    String sdt = SkillData.getDisplayText(equipId);
                    int ew = aw + 5;
                    int etop = ey + ew;
                    int ebod = ex;
                    String stageLabel = SkillData.getStageName(equipId);
                    int stagef = SkillData.getStage(equipId);
                    // The star string starts with one star and adds one per stage, so stage 0
                    // shows one star and stage 2 shows three.
                    String stageFlag = "\u2605";
                    if (stagef > 0) {
                        for (int ii = 0; ii < stagef; ii++) {
                            stageFlag = LayoutHelper.concatText(
                                    stageFlag, "\u2605");
                        }
                    }
                    int stg = SkillData.getStage(equipId);
                    if (stg < 0) stg = 0;
                    if (stg >= SkillData.levelNames.length) stg = SkillData.levelNames.length - 1;
                    final String stageName = stageLabel;
                    int[] colorSet = {0xD5D3D3, 0x23BEE5, 0x24F009, 0xFFFF00};
                    String titleLab = LayoutHelper.appendFormattedBuilder(1586, "di_\u7ea7", null,
                            new StringBuilder().append(eName).append("+").append(el).append("(").append(es2), ")");
                    int cidx = stg % colorSet.length;
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(titleLab, ex, etop, 0);
                    etop += BasePaint.getFontHeight() + 5;
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(sdt, ebod, etop, 0);
                    etop += BasePaint.getFontHeight() + 5;
                    String pf = LocalizedText.getText(1813, "di_\u6807\u9898\u54c1\u8d28", null) + ":" + stageFlag + "(" + stageName + ")";
                    BasePaint.setColor(colorSet[cidx]);
                    BasePaint.drawString(pf, ex, etop, 0);
                    er = skillSpecs[0];
                    es = skillSpecs[1];
                    et = skillSpecs[2];
                    eu = skillSpecs[3];
                    TipDialog.drawFrame(5, er,
                            LayoutHelper.quotientSumOffset(eu, 10, 2, es, 10),
                            et, (eu - 10) / 2);
                    ex = skillSpecs[0] + 5;
                    // Content y of the lower frame: its top at specs y + (height - 10) / 2 + 10,
                    // plus a 5-pixel inset.
                    ey = skillSpecs[1] + (skillSpecs[3] - 10) / 2 + 10 + 5;
                    // enhancement material: name and owned/required count
                    short[] range = SkillData.getBonusRange(equipId);
                    String tempName = TextTable.getTitle(range[0]);
                    final String nameMaterials = tempName;
                    long has = TaskTable.sumCountByKey((long) range[0]);
                    // Green when the owned count covers the required count in range[1], yellow
                    // otherwise; the color applies only while the material label has focus
                    // (menuCode 0).
                    int colorval = has >= range[1] ? 0x32C859 : 0xE7FF6A;
                    LayoutHelper.drawFormattedColored(1306, "di_\u5f3a\u5316\u6750\u6599", null, 0x5FD6D6, ex, ey, 0);
                    TipDialog.drawLabel(iconSpecs[0], iconSpecs[1], 11, iconSpecs[2], "", menuCode == 0);
                    String costStr = nameMaterials + " " + has + "/" + (int) range[1];
                    int costX = iconSpecs[0] + 5;
                    int costY = LayoutHelper.quotientSumSimple(iconSpecs[3], fontHeight, 2, iconSpecs[1]);
                    BasePaint.setColor(menuCode == 0 ? colorval : 0x7EF8C3);
                    BasePaint.drawString(costStr, costX, costY, 0);
                    ey += BasePaint.getFontHeight() + 5;
                    // locate sets foundKind and foundSlot as shared results, so it is called again
                    // before each lookup that reads them; -1 in either means the id was not found.
                    SkillData.locate(equipId);
                    short xh;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        xh = SkillData.slotExtras[SkillData.foundKind][SkillData.foundSlot];
                    } else {
                        xh = 0;
                    }
                    // The success rate is stored in hundredths of a percent: 1250 shows "12.50%"?
                    // No, 12 and remainder 50 gives "12.50%", while 1205 gives "12.5%" because the
                    // remainder is not zero-padded; a remainder of 0 gives "12%".
                    int xhInt = xh / 100;
                    int xhRemainder = xh % 100;
                    String si = xhInt + "." + xhRemainder + "%";
                    if (xhRemainder <= 0) {
                        si = LayoutHelper.concatIntString(xhInt, "%");
                    }
                    StringBuilder p = new StringBuilder().append(LocalizedText.getText(1307, "di_\u5f3a\u5316\u6548\u679c", null));
                    SkillData.locate(equipId);
                    String o;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        int group = TaskTable.getGroupIdById(SkillData.itemIds[SkillData.foundKind][SkillData.foundSlot]);
                        // The group id indexes a four-entry array, so groups above 3 would go out
                        // of bounds.
                        o = (new String[]{LocalizedText.getText(2089, "di_\u653b\u51fb", null),
                                LocalizedText.getText(2224, "di_\u751f\u547d", null),
                                LocalizedText.getText(2226, "di_\u62a4\u7532", null),
                                LocalizedText.getText(1223, "di_\u7edf\u5e05", null)})[group];
                    } else {
                        o = "";
                    }
                    p = p.append(o).append("\u2191");
                    SkillData.locate(equipId);
                    short n;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        short[] statsForItem = TaskTable
                                .getRewardItems(TaskTable.getGroupIdById(SkillData.itemIds[SkillData.foundKind][SkillData.foundSlot]));
                        // The stat index is clamped into the reward array, below at 0 and above at
                        // its last entry; an unfound item shows -1.
                        int statIndex = SkillData.slotStats[SkillData.foundKind][SkillData.foundSlot][0];
                        if (statIndex < 0) statIndex = 0;
                        n = statsForItem[statIndex >= statsForItem.length ? statsForItem.length - 1 : statIndex];
                    } else {
                        n = -1;
                    }
                    String effectText = p.append(n).toString();
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(effectText, ex, ey, 0);
                    ey += BasePaint.getFontHeight() + 5;
                    String rateText = LayoutHelper.appendFormattedBuilder(1308, "di_\u5f3a\u5316\u6210\u529f\u7387", null,
                            new StringBuilder(), si);
                    int rateWidth = BasePaint.getStringWidth(rateText);
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(rateText, ex, ey, 0);
                    SkillData.locate(equipId);
                    int uh;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        uh = SkillData.slotCounts[SkillData.foundKind][SkillData.foundSlot][0];
                    } else {
                        uh = 0;
                    }
                    SkillData.locate(equipId);
                    int rh;
                    if (SkillData.foundKind != -1 && SkillData.foundSlot != -1) {
                        rh = SkillData.slotCounts[SkillData.foundKind][SkillData.foundSlot][1];
                    } else {
                        rh = 0;
                    }
                    String guarantee = LayoutHelper.newBuilderWith("(").append(
                                    LocalizedText.getText(2781, "di_\u5f3a\u5316\u4fdd\u5e95\u6b21\u6570", null))
                            .append(uh)
                            .append("/")
                            .append(rh)
                            .append(")").toString();
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(guarantee, rateWidth + ex, ey, 0);
                    // The failure-rate line shows only with a positive rate from level 10 on; from
                    // level 20 the label changes from the downgrade wording to the destroy
                    // wording.
                    if (SkillData.getFlag(equipId, false) > 0 && SkillData.getLevel(equipId) >= 10) {
                        String txt = LocalizedText.getText(1309, "di_\u5931\u8d25\u6389\u7ea7\u7387", null);
                        if (SkillData.getLevel(equipId) >= 20)
                            txt = LocalizedText.getText(1310, "di_\u5931\u8d25\u635f\u6bc1\u7387", null);
                        int rateY = ey;
                        // ey advances past the failure-rate line so the hover box below stacks
                        // under it.
                        ey = LayoutHelper.fontHeightPlusSum(5, rateY);
                        String fr = LayoutHelper.newBuilderWith(txt).append(SkillData.getFlag(equipId, false))
                                .append("%").toString();
                        int frY = BasePaint.getFontHeight() + rateY + 5;
                        BasePaint.setColor(0xCCCCCC);
                        BasePaint.drawString(fr, ex, frY, 0);
                    }
                    if (hoverIndex > 0) {
                        ey += BasePaint.getFontHeight() + 5;
                        TipDialog.drawFrame(7, ex, ey, 150, 25);
                        // hoverIndex counts down toward the guarantee: 21 - hoverIndex over 20, so
                        // hoverIndex 1 shows "20/20".
                        LayoutHelper.setColorDrawTextSumSimple(ey, 2, 0xFFFF00, LocalizedText.getText(3134, "re_\u7b2cN\u6b21\u5f3a\u5316", new String[][]{{"\u6570\u91cf1", (21 - hoverIndex) + "/20"}}), ex + 10, 0);
                    }
                }
            }
            break;
            case 3: {

                BuildPanel.drawMenu();
            }
            break;
            case 4: {

                CountryPage.drawIllu(null, (short) 8313);
            }
            break;
            case 5:
            case 6: {

                TipDialog.drawTipBox();
            }
            break;
            case 7: {

                BagPanel.drawPage();
            }
            break;
            case 8: {
                MallPage.tick();
            }
            break;
        }
    }

}
