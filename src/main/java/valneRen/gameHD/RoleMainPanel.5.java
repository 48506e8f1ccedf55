package valneRen.gameHD;

import outline.text.common.util.StringOutline;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.conn.ServerDataCache;
import valneRen.data.ActionTable;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.RoleLimits;
import valneRen.game.GameUi;
import valneRen.game.Resource;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class RoleMainPanel {

    public static boolean dirty;
    public static boolean achieveOpened;
    public static int bonusCount;
    public static int accepted;
    public static short[] panelBounds;
    public static int countdown;
    public static int rewardTotal;
    public static String[][] cachedStrings;
    public static int callWidth;
    public static int rowCount;
    public static int anchorX;
    public static int bottomMargin;
    public static int fontSize;
    public static long[][] timeTable;
    public static boolean[] enabledFlags2;
    public static String[][] detailGrid;

    public static void drawTrendsPanel() {
        countdown = 0;
        rewardTotal = 0;
        long[] slotIds = GameDataStore.getActiveSlotIdsCopy();
        int timerTotal = 0;
        int levelTotal = 0;
        int queueTotal = 0;
        int markTotal = 0;
        int typeTotal = 0;

        // totals over every active slot
        for (int index = 0; index < slotIds.length; index++) {
            if (slotIds[index] >= 0L) {
                int slot = GameDataStore.findSlotByKey(slotIds[index]);
                timerTotal = GameDataStore.countActiveTimers(slot) + timerTotal;
                levelTotal = GameDataStore.getSlotLevel(slot) + levelTotal;
                queueTotal = GameDataStore.countActiveQueueItems(slot) + queueTotal;
                markTotal += GameDataStore.slotMarks[slot];
                fontSize = GameDataStore.countFreeSlots();
                countdown = GameDataStore.countBuildingSlots();
                int[] typeValues = GameDataStore.typeValues[slot];
                for (int k = 0; k < typeValues.length; k++) {
                    typeTotal += typeValues[k];
                }
                int[] rewardValues = GameDataStore.typeValues[slot];
                for (int k = 0; k < rewardValues.length; k++) {
                    rewardTotal += rewardValues[k];
                }
            }
        }

        int generalTotal = 0;
        for (int k = 0; k < GeneralData.getActiveIds(0).length; k++) {
            generalTotal += ServerDataCache.getSlotValueAt(GeneralData.getActiveIds(0)[k]);
        }
        rowCount = generalTotal;

        String[] labels = {StringOutline.appendTextWithSuffix(712, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1804, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1799, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(710, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1982, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(1981, "", null, new StringBuilder(), ": "),
                StringOutline.appendTextWithSuffix(945, "", null, new StringBuilder(), ": ")};
        String[] values = {StringOutline.joinInts(timerTotal, "", levelTotal), StringOutline.joinInts(queueTotal, "", markTotal),
                fontSize + "/" + countdown,
                GeneralData.getActiveIds(0).length + "/" + RoleLimits.generalCapacity,
                GeneralData.getActiveIds(1).length + "/" + RoleLimits.generalCapacity,
                StringOutline.builderOf("").append(rewardTotal + rowCount).toString(), StringOutline.concatInt("", typeTotal)};

        int lineGap = PopupManager.paddingFor(2);
        int bottom = panelBounds[3] - 10;
        int listGap = GameUi.listGap;
        int rowHeight = (bottom - listGap - lineGap * 4) / 5 - 5;
        int firstRowY = StringOutline.offsetRow(lineGap, 2, StringOutline.rowBase(panelBounds[1], listGap, 5, rowHeight));
        short[] bounds = panelBounds;
        int leftX = bounds[0] + 10;
        short boundsLeft = bounds[0];
        int rightX = bounds[2] / 2 + boundsLeft + 10;
        BasePaint.setColor(3381657);
        BasePaint.drawString(labels[0], leftX, firstRowY, 0);
        int secondRowY = StringOutline.drawNextRow(firstRowY, rowHeight, lineGap, labels[1], leftX, 0);
        String thirdLabel = labels[2];
        int thirdRowY = lineGap * 2 + (rowHeight * 2 + firstRowY);
        BasePaint.drawString(thirdLabel, leftX, thirdRowY, 0);
        BasePaint.drawString(labels[3], rightX, firstRowY, 0);
        String fifthLabel = labels[4];
        int rowStep = rowHeight + lineGap;
        int rightSecondY = firstRowY + rowStep;
        BasePaint.drawString(fifthLabel, rightX, rightSecondY, 0);
        String sixthLabel = labels[5];
        int rightThirdY = rowStep * 2 + firstRowY;
        BasePaint.drawString(sixthLabel, rightX, rightThirdY, 0);
        String seventhLabel = labels[6];
        int rightFourthY = rowStep * 3 + firstRowY;
        BasePaint.drawString(seventhLabel, rightX, rightFourthY, 0);
        BasePaint.setColor(15204202);
        BasePaint.drawString(values[0], BasePaint.getStringWidth(labels[0]) + leftX, firstRowY, 0);
        BasePaint.drawString(values[1], BasePaint.getStringWidth(labels[1]) + leftX, secondRowY, 0);
        BasePaint.drawString(values[2], BasePaint.getStringWidth(labels[2]) + leftX, thirdRowY, 0);
        BasePaint.drawString(values[3], BasePaint.getStringWidth(labels[3]) + rightX, firstRowY, 0);
        BasePaint.drawString(values[4], BasePaint.getStringWidth(labels[4]) + rightX, rightSecondY, 0);
        BasePaint.drawString(values[5], BasePaint.getStringWidth(labels[5]) + rightX, rightThirdY, 0);
        BasePaint.drawString(values[6], BasePaint.getStringWidth(labels[6]) + rightX, rightFourthY, 0);
        OverlayManager.drawGroup("CmdList_Trends");
        if (achieveOpened) {
            int tab = accepted;
            GameUi.drawDialogTextShort((new short[]{10486, 10487, 10488, 10489, 10490, 10491, 10492})[tab]);
            OverlayManager.drawGroup("NewTrendsCMD");
            int itemCount = ItemList.getItemCount("NewTrendsItemlist");
            if (itemCount == 0) {
                String emptyText = LocalizedText.getText(5, "", null);
                short[] dialogRect = GameUi.dialogRect;
                PopupManager.drawText(emptyText, dialogRect[0] + 10, dialogRect[4] + 10, 13421772, 0, 0);
            } else {
                short[] rects = ItemList.getListRects("NewTrendsItemlist");
                short listX = rects[0];
                short listY = rects[1];
                short listWidth = rects[2];
                short listHeight = rects[3];
                // widen the rows when no scroll bar is drawn
                int visibleWidth = listWidth + (ItemList.drawList("NewTrendsItemlist", listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY, visibleWidth, listHeight);
                long[] activeSlotIds = GameDataStore.getActiveSlotIds();
                String[] rowLabels = {StringOutline.appendTextWithSuffix(712, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1804, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1799, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(710, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1982, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(1981, "", null, new StringBuilder(), ": "),
                        StringOutline.appendTextWithSuffix(945, "", null, new StringBuilder(), ": ")};
                int rowTop = listY - rects[4];

                for (int item = 0; item < itemCount; item++) {
                    int rowY = ItemList.getItemOffset("NewTrendsItemlist", item) + rowTop;
                    Resource.drawFrame(5, listX, rowY, visibleWidth, 60);
                    if (bonusCount == item) {
                        PopupManager.drawHighlight(3, listX - 3, rowY - 3, visibleWidth + 6, 66);
                    }

                    int slot = GameDataStore.findSlotByKey(activeSlotIds[item]);
                    short iconId = PopupManager.iconIdOf(GameDataStore.getBuildingCost(0, GameDataStore.slotTiers[slot]), 0);
                    int iconWidth = BaseRes.getResWidth(iconId, 0);
                    BaseRes.drawPng(iconId, listX + 5, (60 - BaseRes.getResHeight(iconId, 0)) / 2 + rowY, 0);
                    BasePaint.setColor(13421772);
                    StringBuilder builder = new StringBuilder().append(GameDataStore.slotNames[slot]).append("(");
                    String[][] params = new String[1][];
                    String[] param = new String[2];
                    param[0] = "";
                    param[1] = StringOutline.builderOf("").append(GameDataStore.slotTiers[slot]).toString();
                    params[0] = param;
                    String title = StringOutline.appendTwo(builder, LocalizedText.getText(2267, "", params), "");
                    int textX = listX + 10 + iconWidth;
                    BasePaint.drawString(title, textX, rowY, 0);
                    BasePaint.setColor(3328089);
                    int selectedTab = accepted;
                    if (selectedTab == 0) {
                        String valueText = GameDataStore.countPositiveTimers(item) + "/" + GameDataStore.getSlotLevel(item);
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 1) {
                        String valueText = GameDataStore.countActiveQueueItems(item) + "/" + (int) GameDataStore.slotMarks[item];
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 2) {
                        String statusText;
                        if (GameDataStore.getFirstBuildTime(slot) != -1L) {
                            int freeCount = GameDataStore.countFreeSlots();
                            int[] freeIndices = new int[freeCount];
                            int actionIndex = 0;
                            int filled = 0;
                            while (true) {
                                byte[] actionIds = ActionTable.ids;
                                if (actionIndex >= actionIds.length) {
                                    break;
                                }
                                if (GameDataStore.getTechLevel(actionIds[actionIndex]) == 0) {
                                    freeIndices[filled] = actionIndex;
                                    filled++;
                                }
                                actionIndex++;
                            }

                            // find the running action that belongs to this slot
                            int searchIndex = 0;
                            byte actionId = 0;
                            boolean found;
                            while (true) {
                                if (searchIndex >= freeCount) {
                                    found = false;
                                    break;
                                }
                                actionId = ActionTable.ids[freeIndices[searchIndex]];
                                if (GameDataStore.getTechTime(actionId) == activeSlotIds[item]) {
                                    found = true;
                                    break;
                                }
                                searchIndex++;
                            }

                            if (found) {
                                statusText = LocalizedText.getText(1827, "",
                                        new String[][]{{"", GameDataStore.getTechName(actionId)},
                                        {"", PopupManager.formatTime((long) GameDataStore.getRemainSeconds(actionId))}});
                            } else {
                                int textId;
                                if (GameDataStore.getSlotStatus(slot, GameDataStore.findSlotIndex(GameDataStore.getFirstBuildTime(slot))) == 2) {
                                    textId = 1802;
                                } else {
                                    textId = 1803;
                                }
                                statusText = LocalizedText.getText(textId, "", null);
                            }
                        } else {
                            statusText = LocalizedText.getText(1801, "", null);
                        }
                        rowY += 20;
                        BasePaint.drawString(statusText, textX, rowY, 0);
                    } else if (selectedTab == 3) {
                        String valueText = StringOutline.appendIntAndText(new StringBuilder(), GeneralData.findIdsByKey(activeSlotIds[item], 0).length, "");
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 4) {
                        String valueText = StringOutline.appendIntAndText(new StringBuilder(), GeneralData.findIdsByKey(activeSlotIds[item], 1).length, "");
                        String text = StringOutline.appendTwo(new StringBuilder(), rowLabels[accepted], valueText);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    } else if (selectedTab == 5) {
                        int valueSum = 0;
                        for (int k = 0; k < GeneralData.findIdsByKey(activeSlotIds[item], 0).length; k++) {
                            valueSum = (int) (ServerDataCache.getSlotValue(ServerDataCache.getSlotKey(GeneralData.findIdsByKey(activeSlotIds[item],
                                    0)[k])) + valueSum);
                        }
                        BasePaint.drawString(StringOutline.appendTextAndInt(new StringBuilder(), rowLabels[accepted], valueSum), textX, rowY + 20,
                                0);
                        String groupText = StringOutline.builderOf(StringOutline.appendTextWithSuffix(1800, "", null,
                                new StringBuilder(), ": ")).append(GameDataStore.sumGroupAmounts(slot)).toString();
                        rowY += 40;
                        BasePaint.drawString(groupText, textX, rowY, 0);
                    } else if (selectedTab == 6) {
                        int[] typeValues = GameDataStore.typeValues[slot];
                        int typeSum = 0;
                        for (int k = 0; k < typeValues.length; k++) {
                            typeSum += typeValues[k];
                        }
                        String text = StringOutline.appendTextAndInt(new StringBuilder(), rowLabels[accepted], typeSum);
                        rowY += 20;
                        BasePaint.drawString(text, textX, rowY, 0);
                    }
                }

                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        }
    }
}
