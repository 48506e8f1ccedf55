/*
 * Decodes one timed entry record from the server input into the parallel static arrays at a given
 * slot, turning relative second counts into absolute millisecond times against
 * PageMain.getCurTime. The arrays must already be allocated, and a slot is stored only when it is
 * inside idList; TaskData.updateTimers later reads endTimes to see whether any entry has ended.
 */
package valneRen.game.data;

import scriptAPI.baseAPI.BaseIO;

import valneRen.PageMain;

public class EntryTable {
    public static int count;
    public static long startTime;
    public static int index;
    public static String title;
    public static int cost;
    public static int level;
    public static int rank;
    public static int kind;
    public static int slotIndex;
    public static short[] skillIds;
    public static short[] idList;
    public static int[] durations;
    public static long[] endTimes;
    public static short[] flags;
    public static short[][] subIds;
    public static long[] startTimes;
    public static long[] finishTimes;
    public static short[] extras;
    public static long[] limitTimes;
    public static short[] tags;
    public static short[] groups;
    public static short[] states;

    public static void loadEntry(int entryIndex, String input) {
        short id = BaseIO.readShort(input);
        long curTime = PageMain.getCurTime();
        // Seconds from the input scaled to milliseconds but kept relative, unlike the four times
        // below, which become absolute.
        int duration = 1000 * BaseIO.readInt(input);
        // Unlike duration, this long receives a long product, so the int overflow limit does not
        // apply.
        long endTime = 1000L * BaseIO.readInt(input);
        // A positive count of seconds becomes an absolute time, e.g. 90 at curTime 5000 gives
        // 95000; 0 stays 0, which TaskData.updateTimers skips through its endTime > 0 test.
        if (endTime > 0L) {
            endTime += curTime;
        }
        short value1 = BaseIO.readShort(input);
        short value2 = BaseIO.readShort(input);
        short[] values = new short[] { value1, value2 };
        byte flag = BaseIO.readByte(input);
        long startTime = 1000L * BaseIO.readInt(input);
        if (startTime > 0L) {
            startTime += curTime;
        }
        long finishTime = 1000L * BaseIO.readInt(input);
        if (finishTime > 0L) {
            finishTime += curTime;
        }
        short extra = BaseIO.readShort(input);
        long limitTime = 1000L * BaseIO.readInt(input);
        if (limitTime > 0L) {
            limitTime += curTime;
        }
        short tag = BaseIO.readShort(input);
        // Every field is read before this check, so an index past idList still consumes the whole
        // record and only the stores are skipped.
        if (entryIndex >= idList.length) {
            return;
        }
        idList[entryIndex] = id;
        durations[entryIndex] = duration;
        endTimes[entryIndex] = endTime;
        subIds[entryIndex] = values;
        flags[entryIndex] = flag;
        startTimes[entryIndex] = startTime;
        finishTimes[entryIndex] = finishTime;
        extras[entryIndex] = extra;
        limitTimes[entryIndex] = limitTime;
        tags[entryIndex] = tag;
    }
}
