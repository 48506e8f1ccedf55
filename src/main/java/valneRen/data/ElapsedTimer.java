/*
 * Keeps a start stamp so getElapsedTime reports the time since it was set. loadTimer reads an
 * offset, a pause flag and a phase in that order from a named stream.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

public class ElapsedTimer{
    public static long startTime;
    public static boolean paused;
    public static byte phase;
    
    public ElapsedTimer() {
    }
    
    public static long getElapsedTime() {
        return BaseUtil.getCurTime() - startTime;
    }
    
    public static void loadTimer(String name) {
        long offset = BaseIO.readLong(name);
        paused = BaseIO.readBoolean(name);
        phase = BaseIO.readByte(name);
        // The start is moved back by the offset, so an offset of 5000 reads as 5000 elapsed at
        // once.
        startTime = BaseUtil.getCurTime() - offset;
    }
}
