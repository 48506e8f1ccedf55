/*
 * Item data held as static parallel arrays, filled from named BaseIO streams by three loaders.
 * loadMain fills the per-record meta*, ranges, costs, mainData* and name* arrays, with nested
 * lists per record. loadNames fills mainKeys_2, nameValues, slotMap and values, and loadValues
 * fills mapStyles, extraNames and extraFlags. Each lookup scans one key array linearly and uses
 * the found index in its sibling arrays, so that array's loader must have run first.
 * getDescription reads tables from both loadMain and loadNames.
 */
package valneRen.data;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;

public class ItemTable{
    public static String[] names;
    public static byte[] mainKeys;
    public static String[] tags;
    /**
     * One long key per loadMain record, searched by indexOfLongKey.
     */
    public static long[] metaKeys;
    public static byte[] metaStyles;
    /**
     * Two shorts per record that getDescription prints inside the parentheses.
     */
    public static short[][] ranges;
    public static byte[] costs;
    public static int[] metaA;
    public static int[] metaB;
    public static long[][] mainDataKeys;
    public static long[][] mainDataIds;
    public static String[][] mainDataFlags;
    public static byte[][] mainDataTypes;
    public static short[][] mainDataValues;
    public static byte[][] mainDataFlagBytes;
    public static byte[][] nameKeys;
    public static int[][] nameTypes;
    public static short[][] nameFlags;
    public static short[] nameValues_0;
    public static byte[] mainKeys_2;
    public static short[] values;
    public static String[] nameValues;
    public static String[] slotMap;
    public static short[] mapStyles;
    public static String[] extraNames;
    public static byte[] extraFlags;
    public static String[] counts;
    public static String[] stateMap;
    public static String[] paramMap;
    // extraNames grouped by their flag (1 to 4); the register page fills them
    public static String[] hints, sounds, effects, labels;
    
    public ItemTable() {
    }
    
    /**
     * Counts the entries in extraFlags equal to value, so flags {1,2,1} with value 1 give 2; it
     * needs loadValues to have run.
     */
    public static int countByte(byte value) {
        int counter=0;
        for(int i=0; i<extraFlags.length; ++i) {
            if(extraFlags[i] == value) {
                ++counter;
            }
        }
        return counter;
    }
    
    /**
     * Each byte entry is compared with an int, so an id outside -128..127 never matches and gives
     * -1.
     */
    public static int indexOfKey(int id) {
        for(int i=0; i<mainKeys.length; ++i) {
            if(mainKeys[i] == id) {
                return i;
            }
        }
        return -1;
    }
    
    public static int indexOfLongKey(long key) {
        // The null check lets this return -1 before loadMain has run.
        if(metaKeys != null) {
            for(int i=0; i<metaKeys.length; ++i) {
                if(metaKeys[i] == key) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public static void loadMain(String name) {
        // The count is a byte, so at most 127 records can be held.
        byte count = BaseIO.readByte(name);
        metaKeys = new long[count];
        metaStyles = new byte[count];
        ranges = new short[count][2];
        costs = new byte[count];
        metaA = new int[count];
        metaB = new int[count];
        mainDataKeys = new long[count][];
        mainDataIds = new long[count][];
        mainDataFlags = new String[count][];
        mainDataTypes = new byte[count][];
        mainDataValues = new short[count][];
        mainDataFlagBytes = new byte[count][];
        nameKeys = new byte[count][];
        nameTypes = new int[count][];
        nameFlags = new short[count][];
        nameValues_0 = new short[count];
        // The reads per record must match the stream layout exactly. It is a long key, a style
        // byte, two range shorts, a cost byte, two ints and a short. Then comes a count with that
        // many long keys, and a second count of entries, each a long, a UTF string, a short, three
        // bytes, an int and a short.
        for(int i=0; i<count; ++i) {
            metaKeys[i] = BaseIO.readLong(name);
            metaStyles[i] = BaseIO.readByte(name);
            ranges[i][0] = BaseIO.readShort(name);
            ranges[i][1] = BaseIO.readShort(name);
            costs[i] = BaseIO.readByte(name);
            metaA[i] = BaseIO.readInt(name);
            metaB[i] = BaseIO.readInt(name);
            nameValues_0[i] = BaseIO.readShort(name);
            byte len = BaseIO.readByte(name);
            mainDataKeys[i] = new long[len];
            for(int j=0; j<len; ++j) {
                mainDataKeys[i][j] = BaseIO.readLong(name);
            }
            // This second count sizes eight arrays together, so index j refers to the same entry
            // in each of them.
            len = BaseIO.readByte(name);
            mainDataIds[i] = new long[len];
            mainDataFlags[i] = new String[len];
            mainDataTypes[i] = new byte[len];
            mainDataValues[i] = new short[len];
            mainDataFlagBytes[i] = new byte[len];
            nameKeys[i] = new byte[len];
            nameTypes[i] = new int[len];
            nameFlags[i] = new short[len];
            for(int j=0; j<len; ++j) {
                mainDataIds[i][j] = BaseIO.readLong(name);
                mainDataFlags[i][j] = BaseIO.readUTF(name);
                // The value short is read before the type byte, which is the stream's order, not
                // the order of the declarations.
                mainDataValues[i][j] = BaseIO.readShort(name);
                mainDataTypes[i][j] = BaseIO.readByte(name);
                mainDataFlagBytes[i][j] = BaseIO.readByte(name);
                nameKeys[i][j] = BaseIO.readByte(name);
                nameTypes[i][j] = BaseIO.readInt(name);
                nameFlags[i][j] = BaseIO.readShort(name);
            }
        }
    }
    
    public static String getName(int id) {
        // An id that is not found gives "" instead of a name.
        int idx = findIndexById(id);
        return idx >= 0 ? nameValues[idx] : "";
    }
    
    public static void loadNames(String name) {
        short count = BaseIO.readShort(name);
        mainKeys_2 = new byte[count];
        values=new short[count];
        nameValues=new String[count];
        slotMap=new String[count];
        for(int i=0; i<count; ++i) {
            // The id is read as a short but stored as a byte, so ids outside the byte range wrap;
            // 300 is stored as 44.
            mainKeys_2[i] = (byte)BaseIO.readShort(name);
            nameValues[i] = BaseIO.readUTF(name);
            // fields that are read but not kept are skipped
            BaseIO.readShort(name);
            BaseIO.readShort(name);
            slotMap[i] = BaseIO.readUTF(name);
            BaseIO.readShort(name);
            values[i] = BaseIO.readShort(name);
            BaseIO.readByte(name);
            BaseIO.readByte(name);
            // Each of these trailing entries has nine fields. They are read only to move the
            // stream to the next record.
            byte len = BaseIO.readByte(name);
            for(int j=0; j<len; ++j) {
                BaseIO.readByte(name);
                BaseIO.readInt(name);
                BaseIO.readInt(name);
                BaseIO.readShort(name);
                BaseIO.readShort(name);
                BaseIO.readByte(name);
                BaseIO.readShort(name);
                BaseIO.readShort(name);
                BaseIO.readInt(name);
            }
        }
    }
    
    public static int getValue(int id) {
        int idx = findIndexById(id);
        // An unknown id falls back to the first record's value rather than to a marker.
        return idx >= 0 ? values[idx] : values[0];
    }
    
    public static void loadValues(String name) {
        short count = BaseIO.readShort(name);
        mapStyles=new short[count];
        extraNames=new String[count];
        extraFlags=new byte[count];
        for(int i=0; i<count; ++i) {
            mapStyles[i] = BaseIO.readShort(name);
            extraNames[i] = BaseIO.readUTF(name);
            extraFlags[i] = BaseIO.readByte(name);
        }
    }
    
    /**
     * id is used as a direct index into metaStyles and ranges, not searched for, and the style
     * byte then picks a name from nameValues. With style 2 and range (5,10), the builder gets
     * nameValues[2], "(5," and then the second bound and ")" through LayoutHelper.appendIntText.
     */
    public static String getDescription(int id) {
        // A style that does not index into nameValues gives "".
        if(metaStyles[id] < nameValues.length) {
            return LayoutHelper.appendIntText(
                    new StringBuilder().append(nameValues[metaStyles[id]]).append("(").append(ranges[id][0]).append(","),
                    ranges[id][1], ")");
        }
        return "";
    }
    
    public static int findIndexById(int id) {
        // The first match wins if an id appears more than once.
        for(int i=0; i<mainKeys_2.length; ++i) {
            if(mainKeys_2[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both name and shortName return the same text as getName.
     */
    public static String name(int id) {
        return getName(id);
    }

    public static String shortName(int id) {
        return getName(id);
    }
}
