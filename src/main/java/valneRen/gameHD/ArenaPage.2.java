package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.GroupBinder;
import valneRen.gameHD.itemlist.ItemList;

//竞技场信息类
public class ArenaPage {

    public static int[] rankIds;
    public static String[] rankNames;
    public static String[] menuLabels;
    public static int[] rankScores;
    public static byte defaultStrategy;
    public static byte primaryStrategy;
    public static short[] shopLayout;
    public static short[][] soldierTypes;
    public static int index = -1;
    public static int[][] soldierCounts;
    public static int arenaCoins;
    public static short[] itemTypes;
    public static short[] itemPrices;
    public static int[] itemCode;
    public static short pageMode;
    public static byte[] itemGrades;
    public static short[] baseRect;
    public static byte[] itemStates;
    public static short[] baseLayout;
    public static byte[] itemKinds;
    public static int columnPad;
    public static short[] itemAmounts;
    public static int bottomMargin;
    public static String[] detailTextures;
    public static String[] itemLabels;
    public static boolean busy;
    public static short extraWidth;
    public static int arenaState;
    public static short extraHeight;
    public static boolean listReset;
    public static byte[] recordStates;
    public static short[] tabLayout;
    public static short[][] layoutRects;
    public static String[] descriptions;
    public static short recordRank;
    public static byte tabIndex;
    public static long lastRecordId = -1L;
    public static int currentPage; //竞技场名单页当前页数
    public static int pageTotal; //竞技场名单页最大页数
    public static int listCount; //竞技场名单页每页的显示条数

    public static final String[] arenaMenuLabels = {
        LocalizedText.getText(37, "di_最优攻击", null),
        LocalizedText.getText(38, "di_最强攻击", null),
        LocalizedText.getText(39, "di_剿灭攻击", null)};

    /**
     * Parses the arena shop reply: a status byte, a request kind, the item count, coins and two
     * extra sizes, then one record per item. The read order must match the stream exactly, since
     * every field is read in sequence.
     */
    public static void drawGoods(String streamName) {
        PopupManager.waiting = false;

        byte error = BaseIO.readByte(streamName);
        short arenaid = BaseIO.readShort(streamName);
        byte exchangeNum = BaseIO.readByte(streamName);
        arenaCoins = BaseIO.readInt(streamName);
        extraWidth = BaseIO.readShort(streamName);
        extraHeight = BaseIO.readShort(streamName);

        // All nine item arrays are sized by the same count, so index i refers to one item across
        // all of them. A count of zero leaves them empty.
        itemTypes = new short[exchangeNum];
        itemPrices = new short[exchangeNum];

        itemCode = new int[exchangeNum];
        itemGrades = new byte[exchangeNum];
        itemStates = new byte[exchangeNum];
        itemKinds = new byte[exchangeNum];
        itemAmounts = new short[exchangeNum];
        detailTextures = new String[exchangeNum];
        itemLabels = new String[exchangeNum];

        for (int i = 0; i < exchangeNum; i++) {
            itemTypes[i] = BaseIO.readShort(streamName);
            itemPrices[i] = BaseIO.readShort(streamName);
            itemCode[i] = BaseIO.readInt(streamName);
            itemGrades[i] = BaseIO.readByte(streamName);
            itemStates[i] = BaseIO.readByte(streamName);
            itemKinds[i] = BaseIO.readByte(streamName);
            itemAmounts[i] = BaseIO.readShort(streamName);
            detailTextures[i] = BaseIO.readUTF(streamName);
            itemLabels[i] = BaseIO.readUTF(streamName);
        }
        // Page mode 2 is the shop page.
        pageMode = 2;

        // The shop area is the base rectangle inset by 25 on the left and 10 below the title, and
        // it leaves room for the bottom button row: its margin plus 15 plus 10.
        shopLayout = new short[]{
            (short) (baseRect[0] + 25),
            (short) (baseRect[1] + GameUi.titleHeight + 10),
            (short) (baseRect[2] - 50),
            (short) (baseRect[3] - GameUi.titleHeight - 10 - (bottomMargin + 15 + 10))};
        // The group is removed before it is added again, so each reply rebuilds the buttons
        // instead of piling up duplicates.
        GroupBinder.removeGroup("ArenaManage_Shop", true);
        // 显示刷新按钮和返回按钮
        if (GroupBinder.addGroup("ArenaManage_Shop") == 0) {
            ButtonList.addButton("ArenaManage_Shoprefresh", 17, 2574, 2574);
            ButtonList.addButton("ArenaManage_Shopreturn", 17, 2547, 2547);
            ButtonList.addButton("ArenaManage_Shopinfo", 17, 3316, 3316);
            GroupBinder.addGroupItem("ArenaManage_Shop", "ArenaManage_Shoprefresh",
                shopLayout[0], baseRect[1] + baseRect[3] - 15 - bottomMargin);
            GroupBinder.addGroupItem("ArenaManage_Shop", "ArenaManage_Shopreturn",
                shopLayout[0] + shopLayout[2] - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
            GroupBinder.addGroupItem("ArenaManage_Shop", "ArenaManage_Shopinfo",
                LayoutHelper.quotientSumSimple(shopLayout[2], columnPad, 2, shopLayout[0]),
                baseRect[1] + baseRect[3] - 15 - bottomMargin);
        }
        // 显示竞技商品
        int unit3 = BaseRes.getResWidth(10370, 0);
        int unit4 = BaseRes.getResHeight(10370, 0);
        // Three columns and three rows leave four equal gaps, and the vertical gap is computed the
        // same way. For example, a height of 400 with cells 100 high gives gaps of (400 - 300) / 4
        // = 25.
        int gapX = LayoutHelper.quotientDiffProduct(unit3, 3, shopLayout[2], 4);
        int gapY = (shopLayout[3] - unit4 * 3) / 4;
        GroupBinder.removeGroup("ArenaManage_shopitem", true);
        if (GroupBinder.addGroup("ArenaManage_shopitem") == 0) {
            int posX = shopLayout[0] + gapX;
            int posY = shopLayout[1] + gapY;
            // The grid always holds nine cells, whatever the item count. Cell names run from
            // "ArenaManage_shopitem0" to "ArenaManage_shopitem8" in row-major order, k * 3 + j.
            for (int k = 0; k < 3; k++) {
                for (int j = 0; j < 3; j++) {
                    StringBuilder builder = LayoutHelper.startBuilder("ArenaManage_shopitem");
                    int count = k * 3 + j;
                    ButtonList.addButtonArea(builder.append(count).toString(), unit3, unit4);
                    GroupBinder.addGroupItem("ArenaManage_shopitem", "ArenaManage_shopitem" + count, posX, posY);
                    posX += unit3 + gapX;
                }
                // The x position resets to the left edge at the start of every row.
                posX = shopLayout[0] + gapX;
                posY += gapY + unit4;
            }
        }
        // The selection is kept across refreshes and is only set to the first cell when nothing
        // was selected.
        if (index == -1) {
            index = 0;
        }
        busy = false;

        listReset = false;

        String errorMsg = "";
        // The meaning of the status code depends on the request kind. Kind 3 is a purchase, kind 2
        // a refresh and kind 1 only reports a general failure. Code -4 on a purchase shows no
        // message.
        if (arenaid == 3) {
            if (error == 0) {
                errorMsg = LocalizedText.getText(1703, "di_提示购买成功", null);
            } else if (error == -1) {
                errorMsg = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (error == -2) {
                errorMsg = LocalizedText.getText(2686, "di_竞技币不足", null);
            } else if (error == -3) {
                errorMsg = LocalizedText.getText(2688, "di_提示商品添加失败", null);
            } else if (error == -4) {
                errorMsg = "";
            } else if (error == -5) {
                errorMsg = LocalizedText.getText(2689, "di_物品已购买过", null);
            } else if (error == -6) {
                errorMsg = LocalizedText.getText(2690, "di_没有相应道具", null);
            } else if (error == -7) {
                errorMsg = LocalizedText.getText(2687, "di_提示扩充宝库", null);
            }
        } else if (arenaid == 2) {
            if (error == 0) {
				// A successful refresh shows a tip instead of setting errorMsg, so the popup below
				// is skipped.
				TipDialog.showWrapped(LocalizedText.getText(2642, "di_提示刷新成功", null), 1);
            } else if (error == -1) {
                errorMsg = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (error == -2) {
                errorMsg = LocalizedText.getText(2686, "di_竞技币不足", null);
            }
        } else if (arenaid == 1) {
            if (error == -1) {
                errorMsg = LocalizedText.getText(314, "di_提示其他错误", null);
            }
        }

        // The popup appears only when some message was chosen.
        if (!errorMsg.equals("")) {
			PopupManager.showMessage(errorMsg, 1);
        }
    }

    /**
     * Reads one or both soldier lists. Kind 0 or 1 replaces only that slot, and kind 2 replaces
     * slot 0 and then slot 1. Any other kind reads nothing more, but the lists are still
     * re-sorted.
     */
    public static void parseRanking(String streamName) {
        PopupManager.waiting = false;
        byte tp = BaseIO.readByte(streamName);

        // Both slots are created together the first time, so a slot not yet received stays null
        // and is skipped during sorting.
        if (soldierTypes == null) {
            soldierTypes = new short[2][];
            soldierCounts = new int[2][];
        }

        if (tp == 0 || tp == 1) {
            short size = BaseIO.readShort(streamName);
            soldierTypes[tp] = new short[size];
            soldierCounts[tp] = new int[size];
            for (int i = 0; i < size; i++) {
                soldierTypes[tp][i] = BaseIO.readShort(streamName);
                soldierCounts[tp][i] = BaseIO.readInt(streamName);
            }
        } else if (tp == 2) {
            short size = BaseIO.readShort(streamName);
            soldierTypes[0] = new short[size];
            soldierCounts[0] = new int[size];
            for (int i = 0; i < size; i++) {
                soldierTypes[0][i] = BaseIO.readShort(streamName);
                soldierCounts[0][i] = BaseIO.readInt(streamName);
            }
            size = BaseIO.readShort(streamName);
            soldierTypes[1] = new short[size];
            soldierCounts[1] = new int[size];
            for (int i = 0; i < size; i++) {
                soldierTypes[1][i] = BaseIO.readShort(streamName);
                soldierCounts[1][i] = BaseIO.readInt(streamName);
            }
        }

        // 对阵型兵种排序（降序）
        if (soldierTypes != null) {
            for (int i = 0; i < soldierTypes.length; i++) {
                if (soldierTypes[i] == null) {
                    continue;
                }
                int length = soldierTypes[i].length;
                // This read is overwritten straight away inside the loop. If a slot is empty, the
                // index 0 read here fails.
                short cType = soldierTypes[i][0];
                for (int j = 0; j < length; j++) {
                    cType = soldierTypes[i][j];
                    int k = j;
                    for (int l = length - 1; l > j; l -= 1) {
                        if (cType < soldierTypes[i][l]) {
                            cType = soldierTypes[i][l];
                            k = l;
                        }
                    }
                    cType = soldierTypes[i][j];
                    soldierTypes[i][j] = soldierTypes[i][k];
                    soldierTypes[i][k] = cType;
                }
            }
        }
    }

    /**
     * The strategy type byte chooses which strategy the next byte updates: 0 for the primary one
     * and 1 for the default one. Any other type reads no value.
     */
    public static void finalizeTactics(String streamName) {
        PopupManager.waiting = false;
        byte actionType = BaseIO.readByte(streamName);
        byte strategyType = BaseIO.readByte(streamName);
        if (strategyType == 0) {
            primaryStrategy = BaseIO.readByte(streamName);
        } else if (strategyType == 1) {
            defaultStrategy = BaseIO.readByte(streamName);
        }
        // A strategy must index arenaMenuLabels, so values at or past its length fall back to 0.
        // Negative bytes are not clamped.
        if (defaultStrategy >= arenaMenuLabels.length) {
            defaultStrategy = 0;
        }
        if (primaryStrategy >= arenaMenuLabels.length) {
            primaryStrategy = 0;
        }
		// Action 0 reports success and action 1 reports failure. Any other action shows nothing.
		if (actionType == 0) {
			TipDialog.showWrapped(LocalizedText.getText(2706, "di_调整策略成功", null), 1);
        } else if (actionType == 1) {
			TipDialog.showWrapped(LocalizedText.getText(2707, "di_调整策略失败", null), 1);
        }
    }

    /**
     * Reads the ranking list, then sets up a paged view with ten rows per page. A negative count
     * makes the array allocation throw.
     */
    public static void assembleArenaList(String streamName) {
        PopupManager.waiting = false;
        short rankCount = BaseIO.readShort(streamName);

        rankIds = new int[rankCount];
        rankNames = new String[rankCount];
        menuLabels = new String[rankCount];
        rankScores = new int[rankCount];

        for (int i = 0; i < rankCount; ++i) {
            rankIds[i] = BaseIO.readInt(streamName);
            rankNames[i] = BaseIO.readUTF(streamName);
            menuLabels[i] = BaseIO.readUTF(streamName);
            rankScores[i] = BaseIO.readInt(streamName);
        }

        pageMode = 6;
        currentPage = 0;
        listCount = 10;
        // rankIds has just been allocated, so this branch is never taken. Here pageTotal rounds
        // up: 25 entries give 2 + 1 = 3 pages, and zero entries give 0 pages.
        if (rankIds == null) {
            pageTotal = 1;
        } else {
            pageTotal = rankIds.length / listCount
                + (rankIds.length % listCount == 0 ? 0 : 1);
        }
        GroupBinder.removeGroup("ArenaMange_toplist", true);
        String[] btnNames = new String[]{"ArenaMange_toplistreturn",
            "ArenaMange_toplistpre", "ArenaMange_toplistpost", "ArenaMange_toplistinfo"};
        if (GroupBinder.addGroup("ArenaMange_toplist") == 0) {
            ButtonList.addButton(btnNames[0], 17, 2547, 2547);
            int unit = BaseRes.getResWidth(10250, 0);
            int unit2 = BaseRes.getResHeight(10250, 0);
            int unit3 = GameUi.getCountBarWidthTriple();
            ButtonList.addButtonArea(btnNames[1], unit, unit2);
            ButtonList.addButtonArea(btnNames[2], unit, unit2);
            GroupBinder.addGroupItem("ArenaMange_toplist", btnNames[0], GameUi.dialogRect[0] + GameUi.dialogRect[2] - columnPad,
                GameUi.closeY);
            // The previous and next arrows sit 5 pixels either side of a centred count bar and are
            // vertically centred in the bottom margin strip.
            GroupBinder.addGroupItem("ArenaMange_toplist", btnNames[1],
                GameUi.dialogRect[0] + (GameUi.dialogRect[2] - unit3) / 2 - 5 - unit, GameUi.closeY + (bottomMargin - unit2) / 2);
            GroupBinder.addGroupItem("ArenaMange_toplist", btnNames[2],
                GameUi.dialogRect[0] + (GameUi.dialogRect[2] + unit3) / 2 + 5, GameUi.closeY + (bottomMargin - unit2) / 2);
            ButtonList.addButton(btnNames[3], 17, 2659, 2659);
            GroupBinder.addGroupItem("ArenaMange_toplist", btnNames[3], GameUi.dialogRect[0], GameUi.closeY);
        }
        showTopList();
    }

    /**
     * Rebuilds the record list with one row per entry in recordStates. The descriptions array must
     * hold at least that many entries.
     */
    public static void drawRecordPanel() {
        GroupBinder.removeGroup("ArenaManage_record", true);
        if (GroupBinder.addGroup("ArenaManage_record") == 0) {
            ButtonList.addButton("ArenaManage_recordreturn", 17, 2547, 2547);
            GroupBinder.addGroupItem("ArenaManage_record", "ArenaManage_recordreturn",
                GameUi.dialogRect[0] + GameUi.dialogRect[2] - columnPad, GameUi.closeY);
        }
        // Each row is the font height plus 10, but never less than the bottom margin plus 4, so
        // that the row button fits.
        int rowHeight = BasePaint.getFontHeight() + 10;
        int minHeight = bottomMargin + 4;
        if (rowHeight < minHeight) {
            rowHeight = minHeight;
        }

        byte[] states = recordStates;
        int count;
        if (states == null) {
            count = 0;
        } else {
            count = states.length;
        }

        short[] listRect = new short[]{
            (short) (GameUi.dialogRect[0] + 5),
            (short) (GameUi.dialogRect[4] + 5),
            (short) (GameUi.dialogRect[2] - 30),
            (short) (GameUi.dialogRect[5] - 10)};
        ItemList.removeList("ArenaManage_record_list");
        ItemList.registerList("ArenaManage_record_list", listRect);
        for (int i = 0; i < count; i++) {
            ItemList.addItem("ArenaManage_record_list", rowHeight);
        }
        GroupBinder.removeGroup("ArenaManage_record_list", true);
        if (GroupBinder.addGroup("ArenaManage_record_list") == 0) {
            int iconWidth = PopupManager.getIconWidth(2);
            int iconHeight = PopupManager.getIconHeight(2);
            for (int i = 0; i < count; i += 1) {
                // 无滚动条时列表可多占 20 像素宽度
                int right = listRect[2] + (ItemList.hasScrollBar("ArenaManage_record_list",
                    listRect[0] + listRect[2], listRect[1] + 5, listRect[3] - 10) ? 0 : 20);
                ButtonList.addButton("ArenaManage_record_list" + i, 2, 2298, 2298);
                int y = ItemList.getItemOffset("ArenaManage_record_list", i) + listRect[1];
                // A record with an empty description places its button off screen, to the left,
                // rather than skipping it, so button names stay aligned with the row indexes.
                if (descriptions[i].equals("")) {
                    GroupBinder.addGroupItem("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i), -100 - iconWidth, 0);
                } else {
                    // The button is right-aligned 5 pixels inside the list's usable width and
                    // centred vertically in its row.
                    GroupBinder.addGroupItem("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i),
                        LayoutHelper.sumDiffSimple(listRect[0], right, iconWidth, 5), (rowHeight - iconHeight) / 2 + y);
                }
            }
        }
        // The selected rank and the last record id are reset every time the panel is rebuilt.
        recordRank = 0;
        lastRecordId = -1L;
    }
}
