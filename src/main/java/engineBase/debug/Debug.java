/*
 * Holds debug state in static fields: a frame-rate and memory sampler, a capped log of strings and
 * an on-screen overlay. run is called once per frame and, after each second has passed, recomputes
 * fps and used memory, rebuilds the display strings and sets isDirty when a value changed.
 * skipFrame counts skipped frames between samples. draw renders the strings at x, y with font, and
 * getRefreshWidth and getRefreshHeight size that area. The print methods act only when isDebug is
 * true, and it starts false.
 */
package engineBase.debug;

import engineBase.graphics.Font;
import engineBase.graphics.Graphics;

import java.io.PrintStream;
import java.util.Vector;

public class Debug {
    public static boolean isDirty;
    public static Vector debugStrs;

    // 当前帧率
    public static int fps;

    public static long useMemory;
    public static long fpsCount;

    public static long fpsSTime;

    public static int bakFps;

    public static long bakUseMemory;

    public static long skipFrameCount;

    public static int bakSkipFrame;
    public static String UseMemory = "使用内存:";

    public static String FPS = "FPS:";

    public static String SkipFrame = "SkipFrame:";

    // 刷新的x坐标
    public static int x = 0;

    // 刷新的y坐标
    public static int y = 20;

    public final static void println(String[] str) {
	if (isDebug) {
            for (int i = 0; i < str.length; i++) {
                PrintStream out = System.out;
                String s = str[i];
            }
	}
    }

    public final static void print(String str) {
	if (isDebug) {
            PrintStream out = System.out;
	}
    }

    public final static void printFreeMemory() {
	if (isDebug) {
            PrintStream out = System.out;
            Runtime.getRuntime().freeMemory();
	}
    }

    public final static void printTotalMemory() {
	if (isDebug) {
            PrintStream out = System.out;
            Runtime.getRuntime().totalMemory();
	}
    }

    public final static void println(Object obj) {
	if (isDebug) {
            PrintStream out = System.out;
	}
    }

    public final static void println() {
	if (isDebug) {
            PrintStream out = System.out;
	}
    }

    public final static void println(long i) {
	if (isDebug) {
            PrintStream out = System.out;
	}
    }

    /**
     * Keeps at most the 100 newest strings: adding a 101st removes the oldest one, at index 0.
     */
    public final static void println(String str) {
	if (isDebug) {
            PrintStream out = System.out;
            debugStrs.addElement(str);
            if (debugStrs.size() > 100) {
                debugStrs.removeElementAt(0);
            }
	}
    }

    public static void run() {
	bakFps = fps;
	bakUseMemory = useMemory;

	fpsCount++;
	// This gives frames per second since the last sample. For example, 65 frames over 1300 ms give
	// 65 * 1000 / 1300 = 50. A new sample is taken only after more than 1000 ms.
	long temp = System.currentTimeMillis() - fpsSTime;
	if (temp > 1000) {
            fps = (int) ((fpsCount * 1000) / temp);
            fpsCount = 0;
            fpsSTime = System.currentTimeMillis();
            useMemory = Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory();
            // The strings are rebuilt and isDirty is set only when memory, fps or the skipped
            // count differ from the saved values. Used memory is total heap minus free heap.
            if (useMemory != bakUseMemory || bakFps != fps
                || bakSkipFrame != skipFrameCount) {
                memoryDec = UseMemory + useMemory;
                fpsDec = FPS + fps;
                skipFrameDec = SkipFrame + skipFrameCount;
                isDirty = true;
            }
            skipFrameCount = 0;
	}

    }

    public static void skipFrame() {
	skipFrameCount++;
    }

    public static String memoryDec;

    public static String fpsDec;

    public static String skipFrameDec;

    /**
     * Draws four lines one font height apart, starting at y: memory, fps, skipped frames and the
     * debug text. A null string is drawn as empty.
     */
    public static void draw(Graphics g) {
	g.setFont(font);
	g.setColor(0xffffff);
	g.drawString(
                memoryDec == null ? "" : memoryDec,
                x,
                y,
                0);
	g.drawString(
                fpsDec == null ? "" : fpsDec,
                x,
                y + font.getHeight(),
                0);
	g.drawString(
                skipFrameDec == null ? "" : skipFrameDec,
                x,
                y + font.getHeight() * 2,
                0);
	g.drawString(debug + "", x, y + font.getHeight() * 3,
                0);
    }

    public static Font font = Font.getFont(
                Font.FACE_SYSTEM,
                Font.STYLE_PLAIN,
                16);

    /**
     * The width is the wider of the memory and fps strings plus 30, and never less than 120. The
     * skip-frame and debug lines are not measured.
     */
    public static int getRefreshWidth() {
	return Math.max(
                120,
                Math.max(font.stringWidth(memoryDec == null ? "" : memoryDec),
                    font.stringWidth(fpsDec == null ? "" : fpsDec)) + 30);

    }

    /**
     * Fixed at three rows of 15, whatever the font's real height.
     */
    public static int getRefreshHeight() {
	return 15 * 3;
    }

    public static boolean isDebug = false;

    static {
	fpsSTime = System.currentTimeMillis();
	debugStrs = new Vector();
    }

    public static final long MemUse = 544616;

    public static String debug = "";

    public final static long getMemUse() {
	// Requests garbage collection first, so that unreachable objects count less in the
	// total-minus-free figure.
	System.gc();
	return Runtime.getRuntime().totalMemory()
            - Runtime.getRuntime().freeMemory();
    }
}
