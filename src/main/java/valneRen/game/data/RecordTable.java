/*
 * Loads the level table from the server as a byte count and fixed-order rows into parallel arrays,
 * widening each short field to int, and tracks the largest level id in maxLevel.
 */
package valneRen.game.data;

import scriptAPI.baseAPI.BaseIO;

public class RecordTable {
    public static byte[] ids;
    /** ids, the levels that have a row, under the name the house page searches; loadRecords points it at the same array. */
    public static byte[] levelList;
    public static int[] levelMins;
    public static int[] levelMaxs;
    public static int[] costs;
    public static int[] rewards;
    public static String[] descriptions;
    public static int maxLevel;
    public static final short[] codeIdsA = { 12403, 12404, 12405, 12406, 12407 };
    public static final short[] codeIdsB = { 12408, 12409, 12410, 12411, 12412 };

    public static void loadRecords(String input) {
        byte count = BaseIO.readByte(input);
        ids = new byte[count];
        levelMins = new int[count];
        levelMaxs = new int[count];
        costs = new int[count];
        rewards = new int[count];
        descriptions = new String[count];
        levelList = ids;
        for (int i = 0; i < count; i++) {
            byte id = BaseIO.readByte(input);
            ids[i] = id;
            levelMins[i] = BaseIO.readShort(input);
            levelMaxs[i] = BaseIO.readShort(input);
            costs[i] = BaseIO.readShort(input);
            rewards[i] = BaseIO.readShort(input);
            descriptions[i] = BaseIO.readUTF(input);
            // maxLevel is not reset by a load, so it holds the largest id from this or any earlier
            // load; ids 1, 3, 2 on a fresh start leave 3.
            if (maxLevel < id) {
                maxLevel = id;
            }
        }
    }
}
