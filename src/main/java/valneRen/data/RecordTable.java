/*
 * Holds six keyed tables (types 0 to 5) read from a BaseIO buffer, plus a header, counters and a
 * reward list that arrive with type 3. readRecord reads a type byte and dispatches to readTable,
 * readHeader and readRewards according to the type and, for type 3, a mode byte. It then marks the
 * type loaded and calls linkAliases, so the alias fields and Relations and ShituData see the new
 * data. Key lookups search keyLists[type] linearly and return the column at the matching index, or
 * "" or 0 on a miss. dirtyFlags is a separate per-type one-shot flag that setFlag raises and
 * canRefresh reads and clears.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

public class RecordTable {
    /**
     * keyLists[type][i] together with names, levels, typeCodes, flagBytes and texts at the same
     * [type][i] forms one record; the outer length of 6 comes from ensureAllocated.
     */
    public static long[][] keyLists;
    public static String[][] names;
    public static short[][] levels;
    public static byte[][] typeCodes;
    public static byte[][] flagBytes;
    public static String[][] texts;
    /**
     * Parallel to keyLists[2] only; readTable allocates it just for type 2.
     */
    public static int[] values;
    public static byte[] rewardKinds;
    public static long[] rewardKeysA;
    public static long[] rewardKeysB;
    /**
     * Stays -1 until a type-3 record sets it; clearKeys restores -1.
     */
    public static int mode = -1;

    public static int countA;

    public static int countB;

    public static String title;

    public static byte headerFlagA;

    public static byte headerFlagB;

    public static String headerText;

    public static int extraCount;
  
    public static boolean[] loadedFlags;
    public static boolean[] dirtyFlags;
  
    
    public static boolean modeNotTwo = false;
    public static boolean hasSubtable = false;
    /** countA, the waiting requests to become this player's disciple, as the shitu page shows them. */
    public static int studentNum;
    /** countB, the waiting offers to take this player as a disciple. */
    public static int masterNum;
    /** extraCount, the waiting requests to become sworn brothers. */
    public static int brotherNum;
    /** Gender (0 female), level and rank text of the record 3 header: headerFlagA, headerFlagB and headerText. */
    public static byte gender;
    public static byte FS;
    public static String momo = "";

    /**
     * Returns the int stored at the key's position in the type-2 table, or 0 when the key is
     * absent or values was never loaded; for example keyLists[2]={7,9} and values={40,55} give 55
     * for key 9.
     */
    public static int getValueByKey(long key) {
        if (values != null)
            for (int i = 0; i < keyLists[2].length; i++) {
                if (keyLists[2][i] == key) return values[i];
            }
        return 0;
    }
    
    public static String getTextByKey(int type, long key) {
        int index = indexOfKey(type, key);
        if (index >= 0) return texts[type][index];
        return "";
    }
    
    /**
     * Counters, header fields and dirtyFlags are left as they are, so linkAliases republishes
     * them; the null keyLists makes the next readRecord allocate all six slots again.
     */
    public static void clearKeys() {
        keyLists = null;
        names = null;
        levels = null;
        typeCodes = null;
        flagBytes = null;
        texts = null;
        values = null;
        loadedFlags = null;
        rewardKinds = null;
        rewardKeysA = null;
        rewardKeysB = null;
        mode = -1;
        linkAliases();
    }

    /**
     * Returns the type byte so the caller knows which table changed. For type 3, mode 0 reads the
     * header, countA, a table and rewards; mode 1 reads the same without countA, which keeps its
     * old value; mode 2 reads only countA and countB. Type 4 is a table followed by a short
     * extraCount, and types 0 to 2 and 5 are plain tables.
     */
    public static int readRecord(String buffer) {
        // Runs first so loadedFlags and the table slots exist even after clearKeys.
        ensureAllocated();
        byte type = BaseIO.readByte(buffer);
        if (type == 0 || type == 1 || type == 2) {
            readTable(type, buffer);
        } else if (type == 3) {
            mode = BaseIO.readByte(buffer);
            if (mode == 0) {
                readHeader(buffer);
                countA = BaseIO.readShort(buffer);
                readTable(type, buffer);
                readRewards(buffer);
            } else if (mode == 1) {
                readHeader(buffer);
                readTable(type, buffer);
                readRewards(buffer);
            } else if (mode == 2) {
                countA = BaseIO.readShort(buffer);
                countB = BaseIO.readShort(buffer);
            } 
            modeNotTwo = (mode != 2);
        } else if (type == 4) {
            readTable(type, buffer);
            extraCount = BaseIO.readShort(buffer);
            hasSubtable = (keyLists[4] != null && keyLists[4].length > 0);
        } else if (type == 5) {
            readTable(type, buffer);
        } 
        // linkAliases runs after the counters are read, so the alias fields carry the new values.
        loadedFlags[type] = true;
        linkAliases();
        return type;
    }
    
    /**
     * Replaces this type's slot outright. Each row is a long key, a UTF name, a short level, a
     * byte type code, a byte flag and a UTF text, plus an int value for type 2 only.
     */
    public static void readTable(int type, String buffer) {
        if (keyLists == null) ensureAllocated();
        int count = BaseIO.readShort(buffer);
        keyLists[type] = new long[count];
        names[type] = new String[count];
        levels[type] = new short[count];
        typeCodes[type] = new byte[count];
        flagBytes[type] = new byte[count];
        texts[type] = new String[count];
        if (type == 2) {
            values = new int[count];
        }
        for (int i = 0; i < count; i++) {
            keyLists[type][i] = BaseIO.readLong(buffer);
            names[type][i] = BaseIO.readUTF(buffer);
            levels[type][i] = BaseIO.readShort(buffer);
            typeCodes[type][i] = BaseIO.readByte(buffer);
            flagBytes[type][i] = BaseIO.readByte(buffer);
            texts[type][i] = BaseIO.readUTF(buffer);
            if (type == 2) values[i] = BaseIO.readInt(buffer);
        } 
    }
    
    /**
     * The leading long and the short after the title are discarded, but they must still be read to
     * keep the buffer in step.
     */
    public static void readHeader(String buffer) {
        // skipped fields are read but not kept
        BaseIO.readLong(buffer);
        title = BaseIO.readUTF(buffer);
        BaseIO.readShort(buffer);
        headerFlagA = BaseIO.readByte(buffer);
        headerFlagB = BaseIO.readByte(buffer);
        headerText = BaseIO.readUTF(buffer);
    }
    
    /**
     * Each row begins with a presence byte: 0 means a kind byte and two longs follow, while any
     * other value means nothing follows and the row is stored as zeros.
     */
    public static void readRewards(String buffer) {
        short count = BaseIO.readShort(buffer);
        rewardKinds = new byte[count];
        rewardKeysA = new long[count];
        rewardKeysB = new long[count];
        for (int index = 0; index < count; index++) {
            byte flag = BaseIO.readByte(buffer);
            if (flag == 0) {
                rewardKinds[index] = BaseIO.readByte(buffer);
                rewardKeysA[index] = BaseIO.readLong(buffer);
                rewardKeysB[index] = BaseIO.readLong(buffer);
            } else {
                rewardKinds[index] = 0;
                rewardKeysA[index] = 0L;
                rewardKeysB[index] = 0L;
            } 
        } 
    }

    /**
     * Returns null before any load or for a negative index; otherwise it returns the stored array
     * itself, which is null for a type not yet read.
     */
    public static long[] getKeys(int index) {
        if (keyLists == null) {
           return null;
        }
        if (index < 0) return null;
        return keyLists[index];
    }

    /**
     * Linear search returning the first match, or -1. Assumes keyLists and keyLists[type] are non-null.
     */
    public static int indexOfKey(int type, long key) {
        for (int index = 0; index < keyLists[type].length; index++) {
            if (keyLists[type][index] == key) return index;
        }
        return -1;
    }

    public static String getNameByKey(int type, long key) {
        int index = indexOfKey(type, key);
        if (index >= 0) return names[type][index];
        return "";
    }
    
    /**
     * One slot per type, 0 to 5; it allocates only while keyLists is null, so tables already
     * loaded survive.
     */
    public static void ensureAllocated() {
        if (keyLists == null) {
            keyLists = new long[6][];
            names = new String[6][];
            levels = new short[6][];
            typeCodes = new byte[6][];
            flagBytes = new byte[6][];
            texts = new String[6][];
            loadedFlags = new boolean[6];
        } 
    }

    public static int getTypeByKey(int type, long key) {
        int index = indexOfKey(type, key);
        if (index >= 0) return typeCodes[type][index];
        return 0;
    }

    public static int getFlagByKey(int type, long key) {
        int index = indexOfKey(type, key);
        if (index >= 0) return flagBytes[type][index];
        return 0;
    }

    /**
     * One-shot read: after setFlag(4), canRefresh(4) returns true once and then false until the
     * flag is set again.
     */
    public static boolean canRefresh(int type) {
        if (dirtyFlags == null) dirtyFlags = new boolean[6];
        boolean flag = dirtyFlags[type];
        dirtyFlags[type] = false;
        return flag;
    }

    /** Keeps the same tables under the names Relations and ShituData give them, and the counts and header under the page's names, in step. */
    public static void linkAliases() {
        studentNum = countA;
        masterNum = countB;
        brotherNum = extraCount;
        gender = headerFlagA;
        FS = headerFlagB;
        // A null header text becomes "", so momo is never null after linking.
        momo = headerText != null ? headerText : "";
        // Relations and ShituData are relinked on every readRecord and clearKeys, so they never
        // hold arrays that were replaced.
        Relations.link();
        ShituData.link();
    }

    /**
     * Allocates lazily, as canRefresh does, so the two can be called in either order.
     */
    public static void setFlag(int type) {
        if (dirtyFlags == null) dirtyFlags = new boolean[6];
        dirtyFlags[type] = true;
    }
}
