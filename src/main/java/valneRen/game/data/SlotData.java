/*
 * Applies one slot update from the server: a slot index, then the slot's fields in fixed order,
 * with two second counts turned into absolute millisecond times. The types array sets the
 * capacity, so the other per-slot arrays must be at least as long.
 */
package valneRen.game.data;

import scriptAPI.baseAPI.BaseIO;

import valneRen.PageMain;

public class SlotData {
    public static int slotCount;
    public static int selectedSlot;
    public static int lastSlot;
    public static byte[] types;
    public static byte[] levels;
    public static byte[] states;
    public static long[] values;
    public static String[] names;
    public static long[] durations;
    public static long[] expireTimes;
    public static byte[] flags;

    public static void loadSlot(String input) {
        byte[] arr = types;
        int count = arr == null ? 0 : arr.length;
        byte slotIndex = BaseIO.readByte(input);
        // Null types gives a capacity of 0, so every update is ignored until the arrays exist.
        if (slotIndex < 0 || slotIndex >= count) {
            return;
        }
        types[slotIndex] = BaseIO.readByte(input);
        states[slotIndex] = BaseIO.readByte(input);
        values[slotIndex] = BaseIO.readLong(input);
        names[slotIndex] = BaseIO.readUTF(input);
        flags[slotIndex] = BaseIO.readByte(input);
        durations[slotIndex] = BaseIO.readInt(input);
        // seconds from the server become an absolute time in milliseconds
        if (durations[slotIndex] > 0L) {
            long curTime = PageMain.getCurTime();
            durations[slotIndex] = durations[slotIndex] * 1000 + curTime;
        } else {
            durations[slotIndex] = 0L;
        }
        // Same conversion as durations: 45 at curTime 1000 gives 46000, and 0 or less gives 0.
        long expire = BaseIO.readInt(input);
        expireTimes[slotIndex] = 0L;
        if (expire > 0L) {
            expireTimes[slotIndex] = expire * 1000 + PageMain.getCurTime();
        }
    }
}
