package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

public class ActionTable {
    public static byte[] techLevels;
    public static byte[] researchStates;
    public static long[] researchFiefIds;
    public static long[] researchBuildingIds;
    public static long[] researchEndTimes;
    public static boolean[] enabled;
    public static byte[] ids;
    public static String[] labels;
    public static String[][] entryLabels;
    public static byte[][] entryKeys;
    public static byte[][] entryFlagsA;
    public static byte[][] entryFlagsB;
    public static short[] weights;
    public static short[][] entryWeights;
    public static byte[] levelsA;
    public static byte[] levelsB;
    public static byte[] labelTechIds;
    public static byte[][] entryCodesA;
    public static byte[][] entryCodesB;
    public static byte[][] entryCodesC;
    public static int[][] entryCounts;
    public static byte[][] extraBytes;
    public static byte[][] valueKeys;
    public static int[][] rangeA;
    public static int[][] rangeB;
    public static int[][] rangeC;
    public static int[][] rangeD;
  
    public static short[][][] stepTables;
    /** researchStates, each tech's research state (0 while researching), under the name the city map reads; the same array. */
    public static byte[] types;
    /** researchFiefIds, the fief each tech is researched in, under the name the city map reads; the same array. */
    public static long[] cityIds;
    /** ids, the tech ids, under the name the city map reads; linkAliases points it at the same array. */
    public static byte[] targets;

    /**
     * Allocates the per-action arrays by count, or by the length of ids when that is larger, since
     * each record is placed by its id's position in ids, not by read order.
     */
    public static void readEntries(String buffer) {
        byte count = BaseIO.readByte(buffer);
        int size = (ids != null && ids.length > count) ? ids.length : count;
        techLevels = new byte[size];
        researchStates = new byte[size];
        researchFiefIds = new long[size];
        researchBuildingIds = new long[size];
        researchEndTimes = new long[size];
        enabled = new boolean[size];
        linkAliases();
        for (int index = 0; index < count; index++) {
            readEntry(buffer);
        } 
    }

    /** Points the city map's names at the tables they stand for; call after any of them is replaced. */
    public static void linkAliases() {
        types = researchStates;
        cityIds = researchFiefIds;
        targets = ids;
    }

    public static void readEntry(String buffer) {
        // A record whose id is not in ids has its remaining fields read and discarded.
        int index = indexOfId(BaseIO.readByte(buffer));
        if (index >= 0) {
            techLevels[index] = BaseIO.readByte(buffer);
            researchStates[index] = BaseIO.readByte(buffer);
            researchFiefIds[index] = BaseIO.readLong(buffer);
            researchBuildingIds[index] = BaseIO.readLong(buffer);
            researchEndTimes[index] = BaseIO.readLong(buffer);
        } else {
            BaseIO.readByte(buffer);
            BaseIO.readByte(buffer);
            BaseIO.readLong(buffer);
            BaseIO.readLong(buffer);
            BaseIO.readLong(buffer);
        }
    }

    public static int indexOfId(int id) {
        if (ids != null)
            for (int index = 0; index < ids.length; index++) {
                if (ids[index] == id) return index;
            }
        return -1;
    }

    /**
     * Returns the position of key within the id's entries, or -1 for an unknown id or key.
     */
    public static int indexOfEntry(int id, int key) {
        int index = indexOfId(id);
        if (index >= 0) {
            for (int i = 0; i < entryKeys[index].length; i++) {
                if (entryKeys[index][i] == key) return i;
            }
        } 
        return -1;
    }

    /**
     * Same as indexOfEntry but searches valueKeys.
     */
    public static int indexOfValue(int id, int value) {
        int index = indexOfId(id);
        if (index >= 0) {
            for (int i = 0; i < valueKeys[index].length; i++) {
                if (valueKeys[index][i] == value) return i;
            }
        } 
        return -1;
    }
}
