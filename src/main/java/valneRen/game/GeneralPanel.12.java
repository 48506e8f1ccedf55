package valneRen.game;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameConfig;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.ItemStore;
import valneRen.data.LocalizedText;
import valneRen.data.TextTable;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.GeneralManagerPage;

public class GeneralPanel {
    public static byte[] recruitTypes;
    public static short[][] recruitStats;
    public static byte replyState;
    public static int selectedIndex2;
    public static int selectedIndex;
    public static short[] layoutShorts;
    public static short[] recruitButtonRect;
    public static short[] nameTextRect;
    public static short[] firstRect;
    public static short[] cancelButtonRect;
    public static short[] buttonRect;
    public static boolean practicing;
    public static boolean recruitFlag;
    public static int[] bIndexes;
    public static int[] cIndexes;
    public static int[] leftArrowRect;
    public static int[] dIndexes;
    public static int[] rightArrowRect;
    public static long resultFirst;
    public static String trainCountText;
    public static long resultSecond;
    public static long resultThird;
    public static byte mode;
    public static long[] generalIds;
    public static String[] names;
    public static short[] iconIds;
    public static short[] animIds;
    public static String[] titles;
    public static int[] sIndexes;
    public static String[] recruitNames;
    public static byte sourceType;
    public static short[] recruitIcons;
    public static byte afterAction;
    public static int fontScale = screenWidth * 3 / 240;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static byte pendingType;
    public static short iconResId;
    public static boolean pwidth;
    public static short[][] layoutRects;
    public static byte menu_index;
    public static byte trainMenuFocus;
    public static String inputText;

    public static void drawListPanel() {
        GameUi.drawDialogBackground((short) 8876);
        int itemCount20 = ItemStore.sumCountByItemType(20L);
        int itemCount172 = ItemStore.sumCountByItemType(172L);
        int itemCount364 = ItemStore.sumCountByItemType(364L);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, panelHeight);
        TipDialog.drawSkillButton(layoutShorts[0], layoutShorts[1], 8, layoutShorts[2], itemCount20 > 0 ? 2899 : 2560, menu_index == 1);
        TipDialog.drawSkillButton(recruitButtonRect[0], recruitButtonRect[1], 8, recruitButtonRect[2], itemCount172 > 0 ? 2899 : 2560, menu_index == 0);
        TipDialog.drawSkillButton(nameTextRect[0], nameTextRect[1], 8, nameTextRect[2], itemCount364 > 0 ? 2899 : 2560, menu_index == 6);
        TipDialog.drawSkillButton(firstRect[0], firstRect[1], 41, firstRect[2], 2889, menu_index == 3);
        TipDialog.drawSkillButton(buttonRect[0], buttonRect[1], 41, buttonRect[2], 8770, menu_index == 4);
        TipDialog.drawSkillButton(cancelButtonRect[0], cancelButtonRect[1], 40, cancelButtonRect[2], 2547, menu_index == 5);
        String[] labels = {LayoutHelper.appendText(1209, "", null, new StringBuilder(), ":"),
                LayoutHelper.appendText(1810, "", null, new StringBuilder(), ":"),
                LocalizedText.loadText(1210, "", null),
                LocalizedText.loadText(1211, "", null),
                LayoutHelper.newBuilder("").append(TextTable.getItemName(364)).append("").toString()};
        String[] values = {GeneralData.getGenerals(0).length + "/" + GameConfig.generalCapacity,
                TipDialog.formatTime((long) (int) ((GameConfig.refreshTime - PageMain.getCurTime()) / 1000L)),
                LayoutHelper.appendUnit(858, "", null, LayoutHelper.numberText(itemCount172)),
                LayoutHelper.appendUnit(858, "", null, LayoutHelper.numberText(itemCount20)),
                LayoutHelper.appendUnit(858, "", null, LayoutHelper.numberText(itemCount364))};
        BasePaint.setColor(3381657);
        int rowY = GameUi.dialogRect[4] + 5 + 2;
        BasePaint.drawString(labels[0] + values[0], GameUi.dialogRect[0] + 10, rowY, 0);
        String timeText = labels[1] + values[1];
        BasePaint.drawString(timeText, GameUi.dialogRect[0] + GameUi.dialogRect[2] - 10 - BasePaint.getStringWidth(labels[1] + values[1]), rowY, 0);
        int lineHeight = BasePaint.getFontHeight() + 2;
        int secondRowY = LayoutHelper.computeRowY(TipDialog.getButtonHeight(8), 2, lineHeight, rowY);
        BasePaint.drawString(labels[2] + values[2], recruitButtonRect[0] - BasePaint.getStringWidth(labels[2] + values[2]) - 10, secondRowY, 0);
        BasePaint.drawString(labels[4], GameUi.dialogRect[0] + 15, secondRowY, 0);
        int thirdRowY = TipDialog.getButtonHeight(8) + 2 + secondRowY;
        String countText = LayoutHelper.newBuilder("").append(values[4]).toString();
        int countX = GameUi.dialogRect[0] + 15;
        // item count centred under its label
        BasePaint.drawString(countText, (BasePaint.getStringWidth(labels[4]) - BasePaint.getStringWidth(values[4])) / 2 + countX, thirdRowY, 0);
        BasePaint.drawString(labels[3] + values[3], layoutShorts[0] - BasePaint.getStringWidth(labels[3] + values[3]) - 10, thirdRowY, 0);
        if (bIndexes == null) {
            // touch areas of the two header texts
            int[] countRect = new int[4];
            countRect[0] = GameUi.dialogRect[0] + 10 - 3;
            countRect[1] = LayoutHelper.offsetY(GameUi.dialogRect[4], 5, 2, 3);
            countRect[2] = BasePaint.getStringWidth(labels[0] + values[0]) + 6;
            countRect[3] = BasePaint.getFontHeight() + 6;
            bIndexes = countRect;
            int[] timeRect = new int[4];
            timeRect[0] = GameUi.dialogRect[0] + GameUi.dialogRect[2] - 10 - BasePaint.getStringWidth(labels[1] + values[1]) - 3;
            timeRect[1] = LayoutHelper.offsetY(GameUi.dialogRect[4], 5, 2, 3);
            timeRect[2] = BasePaint.getStringWidth(labels[1] + values[1]) + 6;
            timeRect[3] = BasePaint.getFontHeight() + 6;
            cIndexes = timeRect;
        }
        if (ScrollList.getItemCount("itemlist_recruit") <= 0) {
            TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5 + panelHeight + 5, GameUi.dialogRect[2] - 10, listHeight);
            int textId;
            String textDefault;
            if (recruitFlag) {
                textId = 1212;
                textDefault = "";
            } else {
                textId = 1213;
                textDefault = "";
            }
            String emptyText = LocalizedText.loadText(textId, textDefault, null);
            TipDialog.drawText(emptyText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 5 + panelHeight + 5 + 5, 8321219, 0, 0);
        } else {
            short[] bounds = ScrollList.getBounds("itemlist_recruit");
            short listX = bounds[0];
            short listY = bounds[1];
            short listWidth = bounds[2];
            short viewHeight = bounds[3];
            int itemWidth = listWidth + (ScrollList.drawScrollBar("itemlist_recruit", listX + listWidth, listY + 5, viewHeight - 10) ? 0 : 20);
            short scrollOffset = bounds[4];
            int itemHeight = LayoutHelper.getItemHeight("itemlist_recruit", bounds[5], 3);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, itemWidth, viewHeight);
            for (int i = 0; i < ScrollList.getItemCount("itemlist_recruit"); i++) {
                int itemOffset = ScrollList.getItemOffset("itemlist_recruit", i);
                int relativeY = itemOffset - scrollOffset;
                // only rows inside the visible area are drawn
                if (relativeY < listHeight && relativeY + itemHeight > 0) {
                    int itemY = LayoutHelper.getItemY(itemOffset, listY, scrollOffset, 5, listX, itemWidth, itemHeight);
                    if (i == selectedIndex && menu_index == 2) {
                        TipDialog.drawFrame(3, listX - 1, itemY - 3, itemWidth + 2, itemHeight + 4);
                    }
                    short icon = TipDialog.getItemSprite(recruitIcons[i], 0);
                    LayoutHelper.drawCenteredPng(icon, 0, itemHeight, 2, itemY, icon, fontScale + listX, 0);
                    int iconX = fontScale * 2 + listX;
                    int textX = BaseRes.getResWidth(icon, 0) + iconX;
                    int nameY = itemY + 3;
                    int statIconWidth = BaseRes.getResWidth(2013, 0);
                    int numberWidth = BasePaint.getStringWidth("100");
                    String nameText = recruitNames[i] + "[" + GeneralData.getTypeName(recruitTypes[i]) + "]";
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(nameText, textX, nameY, 0);
                    int lineY = nameY + 20;
                    BaseRes.drawPng(2010, textX, lineY + 3, 0);
                    int gradeId;
                    String gradeDefault;
                    String gradeText;
                    // colour and label by grade value
                    if (recruitStats[i][3] < 60) {
                        BasePaint.setColor(8321219);
                        gradeId = 1214;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    } else if (recruitStats[i][3] >= 60 && recruitStats[i][3] < 70) {
                        BasePaint.setColor(6280918);
                        gradeId = 1215;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    } else if (recruitStats[i][3] >= 70 && recruitStats[i][3] < 80) {
                        BasePaint.setColor(15121270);
                        gradeId = 1216;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    } else if (recruitStats[i][3] < 80) {
                        gradeText = "";
                    } else {
                        BasePaint.setColor(16383799);
                        gradeId = 1217;
                        gradeDefault = "";
                        gradeText = LocalizedText.loadText(gradeId, gradeDefault, null);
                    }
                    String gradeLine = (int) recruitStats[i][3] + "(" + gradeText + ")";
                    int valueX = textX + statIconWidth;
                    BasePaint.drawString(gradeLine, fontScale + valueX, lineY, 0);
                    lineY += 16;
                    int statIconY = lineY + 3;
                    BaseRes.drawPng(2013, textX, statIconY, 0);
                    String firstValue = LayoutHelper.concat(new StringBuilder(), recruitStats[i][0], "");
                    int firstX = fontScale + valueX;
                    BasePaint.setColor(GameUi.textColors[2]);
                    BasePaint.drawString(firstValue, firstX, lineY, 0);
                    BaseRes.drawPng(2012, fontScale * 2 + (valueX + numberWidth), statIconY, 0);
                    String secondValue = LayoutHelper.concat(new StringBuilder(), recruitStats[i][1], "");
                    int secondIconX = statIconWidth * 2 + textX;
                    int secondX = fontScale * 3 + (secondIconX + numberWidth);
                    BasePaint.setColor(GameUi.textColors[2]);
                    BasePaint.drawString(secondValue, secondX, lineY, 0);
                    int doubleNumberWidth = numberWidth * 2;
                    BaseRes.drawPng(2014, fontScale * 3 + (secondIconX + doubleNumberWidth), statIconY, 0);
                    String thirdValue = LayoutHelper.concat(new StringBuilder(), recruitStats[i][2], "");
                    int thirdBase = LayoutHelper.columnX(statIconWidth, 3, textX, doubleNumberWidth);
                    int thirdX = fontScale * 4 + thirdBase;
                    BasePaint.setColor(GameUi.textColors[2]);
                    BasePaint.drawString(thirdValue, thirdX, lineY, 0);
                    if (i == 0 && dIndexes == null) {
                        int[] rect = new int[4];
                        rect[0] = listX - 3;
                        itemY -= 3;
                        rect[1] = itemY;
                        rect[2] = itemWidth + 6;
                        rect[3] = itemHeight + 6;
                        dIndexes = rect;
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        BasePaint.setColor(8321219);
        if (TipDialog.hasTip()) {
            TipDialog.drawTipBox();
        }
    }

    public static void onGeneralReply(String packet) {
        byte result = BaseIO.readByte(packet);
        long generalId = BaseIO.readLong(packet);
        BaseIO.readShort(packet);
        BaseIO.readShort(packet);
        short primaryValue = BaseIO.readShort(packet);
        short secondaryValue = BaseIO.readShort(packet);
        int generalIndex = GeneralData.indexOf(0, generalId);
        long key = GeneralData.getId(0, generalIndex);
        int cacheIndex = ServerDataCache.indexOf(key);
        if (cacheIndex < 0) {
            // take the first free cache slot
            for (int i = 0; i < ServerDataCache.keys.length; i++) {
                if (ServerDataCache.keys[i] < 0L) {
                    ServerDataCache.keys[i] = key;
                    ServerDataCache.values[i] = generalId;
                    break;
                }
            }
        } else {
            ServerDataCache.values[cacheIndex] = generalId;
        }
        ServerDataCache.putPrimary(key, primaryValue);
        ServerDataCache.putSecondary(key, secondaryValue);
        if (result == 1) {
            int slot = GameDataStore.indexOfBase(GeneralData.getBaseId(0, generalIndex));
            byte count = BaseIO.readByte(packet);
            byte[] types = new byte[count];
            int[] amounts = new int[count];
            for (int i = 0; i < count; i++) {
                types[i] = BaseIO.readByte(packet);
                amounts[i] = BaseIO.readInt(packet);
            }
            GameDataStore.slotTypes[slot] = types;
            GameDataStore.slotValues[slot] = amounts;
        }
        if (result == 1) {
            TipDialog.confirmEnabled = false;
            if (PageState.hdActive) {
                int page = PageState.hdPage;
                if (page == 1) {
                    GeneralManagerPage.refresh(false);
                } else if (page == 3) {
                    GeneralFiefPage.refresh(false);
                }
            } else {
                if (sourceType == 1 && afterAction == 0) {
                    afterAction = 1;
                }
                if (afterAction == 1) {
                    CityPanel.reset();
                    CityPanel.setBase(GeneralData.getBaseId(0, PageState.currentGeneral));
                    GeneralFiefPage.show();
                } else {
                    loadGeneralData(pendingType);
                    pwidth = true;
                }
            }
        } else {
            TipDialog.showWarning(LocalizedText.loadText(1348, "", null));
            resetPage();
            replyState = 2;
        }
    }

    public static void drawTrainPanel() {
        GameUi.drawDialogBackground((short) 8870);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
        MenuStore.drawMenu("train", trainMenuFocus == 1, true);
        int left = GameUi.dialogRect[0] + 10;
        int top = GameUi.dialogRect[4] + 10;
        short icon = TipDialog.getItemSprite(iconIds[selectedIndex2], 0);
        BaseRes.drawPng(icon, left, top, 0);
        short animId = animIds[selectedIndex2];
        if (animId > 0) {
            int spriteId = GameUi.getAnimationId(animId);
            if (spriteId > 0) {
                int spriteX = LayoutHelper.centerX(icon, 0, 2, left);
                int spriteY = BaseRes.getResHeight(icon, 0) / 2 + top;
                String spriteName = LayoutHelper.newBuilder("").append(names[selectedIndex2]).toString();
                BaseRes.newSprite(spriteName, spriteId, spriteX, spriteY);
                if (1 == BaseRes.isPlaying(spriteName)) {
                    BaseRes.playSprite(spriteName, 0, -1);
                }
                LayoutHelper.drawSprite(spriteName, spriteX, spriteName, spriteY, spriteName, spriteName, 0);
            }
        }
        int generalIndex = GeneralData.indexOf(mode, generalIds[selectedIndex2]);
        String nameText = names[selectedIndex2];
        BasePaint.setColor(8321219);
        BasePaint.drawString(nameText, fontScale + left + BaseRes.getResWidth(iconResId, 0), top, 0);
        String levelText = "" + titles[selectedIndex2] + GeneralData.getLevel(mode, generalIndex) + LocalizedText.loadText(1586, "", null) + ")";
        BasePaint.setColor(16383799);
        BasePaint.drawString(levelText, fontScale + left + BaseRes.getResWidth(iconResId, 0) + BasePaint.getStringWidth(names[selectedIndex2]), top, 0);
        String progressLabel = LocalizedText.loadText(1236, "", null);
        String inputLabel = LocalizedText.loadText(1292, "", null);
        int progressY = BasePaint.getFontHeight() + top;
        BasePaint.setColor(8321219);
        BasePaint.drawString(progressLabel, fontScale + left + BaseRes.getResWidth(iconResId, 0), progressY, 0);
        String progressText = GeneralData.getCurrentValue(mode, generalIndex) + " / " + GeneralData.getMaxValue(mode, generalIndex);
        BasePaint.setColor(16383799);
        BasePaint.drawString(progressText, fontScale + left + BaseRes.getResWidth(iconResId, 0) + BasePaint.getStringWidth(progressLabel), progressY, 0);
        int pointsY = BasePaint.getFontHeight() + progressY;
        String pointsLabel = LayoutHelper.appendText(1919, "", null, new StringBuilder(), "");
        BasePaint.setColor(8321219);
        BasePaint.drawString(pointsLabel, fontScale + left + BaseRes.getResWidth(iconResId, 0), pointsY, 0);
        String pointsText = LayoutHelper.concat(new StringBuilder(), GameConfig.trainPoints, "");
        BasePaint.setColor(16383799);
        BasePaint.drawString(pointsText, fontScale + left + BaseRes.getResWidth(iconResId, 0) + BasePaint.getStringWidth(progressLabel), pointsY, 0);
        int inputY = BasePaint.getFontHeight() + pointsY;
        int inputLabelX = fontScale + left - 8;
        int inputLabelY = (TipDialog.getButtonHeight(11) - GameUi.fontHeight) / 2 + inputY + 3;
        BasePaint.setColor(8321219);
        BasePaint.drawString(inputLabel, inputLabelX, inputLabelY, 0);
        String input = inputText;
        String shownInput = BaseExt.getCurPatForm() == 3 ? LayoutHelper.builderText(LayoutHelper.newBuilder(input)) : input;
        TipDialog.drawInputBox(leftArrowRect[0] + leftArrowRect[2], inputY + 3, 11, BasePaint.getStringWidth(inputLabel), shownInput, false);
        BaseRes.drawPng(1876, leftArrowRect[2] / 3 + leftArrowRect[0], leftArrowRect[1], 0);
        // the right arrow is the mirrored left one
        BaseRes.drawPng(1876, rightArrowRect[2] / 3 + rightArrowRect[0], rightArrowRect[1], 2);
        int descFrameY = TipDialog.getButtonHeight(11) + 5 + inputY;
        TipDialog.drawInputBox(GameUi.dialogRect[0] + 5, descFrameY, 10, GameUi.dialogRect[2] - 10, "", false);
        int descY = BaseRes.getResHeight(1997, 0) + descFrameY;
        BasePaint.setColor(GameUi.textColors[2]);
        short rectHeight;
        String description;
        int rectWidth;
        int rectX;
        int rectY;
        if (resultFirst >= 0L) {
            description = LocalizedText.loadText(1293, "",
                    new String[][]{{"", LayoutHelper.concat(new StringBuilder(), resultFirst, "")},
                    {"", LayoutHelper.concat(new StringBuilder(), resultSecond, "")},
                    {"", LayoutHelper.concat(new StringBuilder(), resultThird, "")}});
            rectX = GameUi.dialogRect[0] + 10;
            rectY = GameUi.dialogRect[4] + 5;
            rectWidth = GameUi.dialogRect[2] - 20;
            rectHeight = GameUi.dialogRect[5];
        } else {
            String placeholder = LocalizedText.loadText(133, "", null);
            description = LocalizedText.loadText(1293, "",
                    new String[][]{{"", placeholder}, {"", placeholder}, {"", placeholder}});
            rectX = GameUi.dialogRect[0] + 10;
            rectY = GameUi.dialogRect[4] + 5;
            rectWidth = GameUi.dialogRect[2] - 20;
            rectHeight = GameUi.dialogRect[5];
        }
        BasePaint.drawStringRect(description, left, descY, rectX, rectY, rectWidth, rectHeight - 10);
    }

    public static void drawPracticePanel() {
        GameUi.drawDialogBackground((short) 222);
        int x = GameUi.dialogRect[0] + 5;
        int y = GameUi.dialogRect[4] + 5;
        TipDialog.drawFrame(5, x, y, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
        int textX = x + 5;
        int textY = y + 5;
        int index = GeneralData.indexOf(0, generalIds[selectedIndex2]);
        String nameText = names[selectedIndex2] + "(" + sIndexes[selectedIndex2] + LocalizedText.loadText(1586, "", null) + ")";
        BasePaint.setColor(16383799);
        BasePaint.drawString(nameText, textX, textY, 0);
        int timeY = BasePaint.getFontHeight() + 5 + textY;
        String timeLabel = LocalizedText.loadText(1805, "", null) + "";
        BasePaint.setColor(3328089);
        BasePaint.drawString(timeLabel, textX, timeY, 0);
        long remainTime = GeneralData.endTimes[0][index] - PageMain.getCurTime();
        String remainTimeText = TipDialog.formatTime((remainTime < 0L ? 0L : remainTime) / 1000L);
        BasePaint.setColor(8321219);
        BasePaint.drawString(remainTimeText, BasePaint.getStringWidth(timeLabel) + textX, timeY, 0);
        MenuStore.drawMenu("trainning", true, false);
        if (practicing) {
            TipDialog.drawTipBox();
        }
    }
}
