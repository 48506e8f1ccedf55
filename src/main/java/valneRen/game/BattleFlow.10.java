package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

// This file is one section of a larger class. It lays out the button and box rectangles,
// loads group data from a stream, and sends a request for group data. Members declared in
// other sections that this code uses:
//   public static void drawTeamDetail(int)
public class BattleFlow {

    public static short[] dropData;
    public static long lastTickSeconds;
    public static short[] boxRect1;
    public static short[] boxRect2;
    public static short[] boxRect3;


    public static int pageCount;
    public static int cursorPos;
    public static int groupMode, subValue, cursor;
    public static byte memberRole;
    public static int layoutGap, rowHeight2, alignGap;
    public static int[][] teamSlots;
    public static byte[][] groupBytes;
    public static String[][] groupStrings;
    public static String[][] groupNames;
    public static String buttonsKey;
    public static boolean ready;
    public static int screenHeight = BaseUtil.getScreenH();//px
    public static String detailKey2;
    public static boolean dirty2;

    public static void layoutButtons(byte cd33) {
        alignGap = 5;
        memberRole = cd33;
        layoutGap = 30;
        int edgeX, groupTopY, groupW, groupH;
        short[] info = GameUi.dialogRect;
        edgeX = info[0] + alignGap;
        groupTopY = layoutGap * 2 + info[4] + 10 + alignGap;
        groupW = LayoutHelper.quotientDiffProduct(alignGap, 4, info[2], 3);
        groupH = info[5] - 20 - layoutGap * 2 - alignGap - layoutGap;
        boxRect1 = new short[]{(short) edgeX, (short) groupTopY, (short) groupW, (short) groupH};
        boxRect2 = new short[]{(short) (edgeX + groupW + alignGap), (short) groupTopY, (short) groupW, (short) groupH};
        boxRect3 = new short[]{(short) (edgeX + (groupW + alignGap) * 2), (short) groupTopY, (short) groupW, (short) groupH};
        String[] names = new String[]{"", "", "", "", "", "", ""};
        int[] buttons = new int[]{};

        rowHeight2 = TipDialog.getRowHeight(40);
        int height = TipDialog.getItemHeight(40);
        MenuStore.removeMenu(buttonsKey, true);

        // the buttons shown depend on the member role
        switch (memberRole) {
            case 0:
            case 1:
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[1], 0x28, buttons[1], buttons[1], "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    MenuStore.addPositionedItem(buttonsKey, names[2], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 2:
                ButtonList.addButton(names[3], 0x28, buttons[3], buttons[3], "", rowHeight2);
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[1], 0x28, buttons[1], buttons[1], "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    int posH = GameUi.dialogRect[2];
                    int itemWidth = LayoutHelper.quotientDiffProduct(rowHeight2, 4, posH, 3);
                    MenuStore.addPositionedItem(buttonsKey, names[3], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[2], itemWidth + GameUi.dialogRect[0] + rowHeight2, GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[1], LayoutHelper.productSumPlus(itemWidth, rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 3:
                ButtonList.addButton(names[0], 0x28, buttons[0], buttons[0], "", rowHeight2);
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[5], 0x28, 0xe80, 0xe80, "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    int posH = GameUi.dialogRect[2];
                    int itemWidth = (posH - rowHeight2 * 4) / 3;
                    MenuStore.addPositionedItem(buttonsKey, names[0], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), boxRect1[1] + boxRect1[3] - height - 20);
                    MenuStore.addPositionedItem(buttonsKey, names[2], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[5], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 4:
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[5], 0x28, 0xe80, 0xe80, "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    MenuStore.addPositionedItem(buttonsKey, names[2], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[5], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 5:
                ButtonList.addButton(names[6], 0x28, buttons[6], buttons[6], "", rowHeight2);
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    MenuStore.addPositionedItem(buttonsKey, names[6], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[2], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
        }




        if (memberRole ==5) {
            MenuStore.setSelectedIndex(buttonsKey, 0);
        }else{
            if (cursorPos == 3) {
                MenuStore.setSelectedIndex(buttonsKey, subValue);
            } else if (cursorPos != 1 && cursorPos != 2) {
                MenuStore.setSelectedIndex(buttonsKey, 0);
            }
        }
        lastTickSeconds = PageMain.getCurTime() / 1000l;
        ready = true;
    }

    public static void loadGroupData(String dt) {
        dirty2 = false;
        byte len = BaseIO.readByte(dt);
        if (len <= 0)
            return;
        short fbid = BaseIO.readShort(dt);
        int idx = -1;
        int[] pidArr = new int[len];
        byte[] lvArr = new byte[len];
        String[] typeArr = new String[len];
        String[] nameArr = new String[len];
        for (int i = 0; i < pidArr.length; i++) {
            pidArr[i] = BaseIO.readInt(dt);
            lvArr[i] = BaseIO.readByte(dt);
            nameArr[i] = BaseIO.readUTF(dt);
            typeArr[i] = BaseIO.readUTF(dt);
        }
        for (int j = 0; j < dropData.length; j++) {
            if (fbid == dropData[j]) {
                idx = j;
                break;
            }
        }
        if (idx >= 0) {
            if (BattleFlow.teamSlots == null) {
                BattleFlow.teamSlots = new int[dropData.length][];
                groupBytes = new byte[dropData.length][];
                BattleFlow.groupStrings = new String[dropData.length][];
                groupNames = new String[dropData.length][];
            }
            teamSlots[idx] = pidArr;
            groupBytes[idx] = lvArr;
            groupStrings[idx] = typeArr;
            groupNames[idx] = nameArr;
        }
        drawTeamDetail(cursor * 2);
        if (MenuStore.indexOfFreeItem(detailKey2) > 0) {
            groupMode = 1;
            MenuStore.setSelectedIndex(detailKey2, 0);
        }
    }

    public static void requestFbGroups(short idx) {
        String key = "reqFBGroups";
        BaseIO.openDos(key);
        BaseIO.writeShort(key, idx);
        byte[] arr = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        PacketBuffer.addPacket((short) 6450, arr);

    }
}
