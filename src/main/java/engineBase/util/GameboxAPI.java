/*
 * Static helpers for closing streams without exceptions, string searching, replacing and
 * splitting, word-wrapping text by font width, length-prefixed UTF-8 reads and writes, rectangle
 * overlap tests, hex formatting and simple timing waits. The methods share no state; the only call
 * between them is waitGame using sleep.
 */
package engineBase.util;

import engineBase.debug.Debug;
import engineBase.graphics.Font;
import engineBase.graphics.Graphics;
import engineBase.graphics.Image;
import engineBase.main.SysDef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GameboxAPI {
    /**
     * Result codes returned by the eight-argument inField.
     */
    public static final int FIELD_CROSS = 4;
    public static final int FIELD_IN = 2;
    public static final int FIELD_OUT = 1;

    /**
     * Each close helper ignores null and swallows any exception thrown by close.
     */
    public static void closeByteArrayInputStream(ByteArrayInputStream strInput) {
        if (strInput != null) {
            try {
                strInput.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeByteArrayOutputStream(ByteArrayOutputStream strOutput) {
        if (strOutput != null) {
            try {
                strOutput.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeDataInputSream(DataInputStream strInput) {
        if (strInput != null) {
            try {
                strInput.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeDataOutputStream(DataOutputStream strOutput) {
        if (strOutput != null) {
            try {
                strOutput.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeInputStream(ByteArrayInputStream strInput, DataInputStream dataInput) {
        closeByteArrayInputStream(strInput);
        closeDataInputSream(dataInput);
    }

    public static void closeOutputStream(ByteArrayOutputStream strOutput, DataOutputStream dataOutput) {
        closeByteArrayOutputStream(strOutput);
        closeDataOutputStream(dataOutput);
    }

    /**
     * True only when count equals one single character of target, so a count string of length
     * other than one never matches.
     */
    public static boolean contain(String target, String count) {
        StringBuffer targetSB = new StringBuffer(target);
        int i = 0;
        while (i < targetSB.length()) {
            if (!count.equals(new StringBuilder(String.valueOf(targetSB.charAt(i))).toString())) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    public static Image createImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            Debug.println("从文件系统载入图片出错：" + path);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Always gives 8 uppercase hex digits, e.g. 255 gives "0x000000FF" and -1 gives "0xFFFFFFFF".
     */
    public static final String decToHex(int dec) {
        StringBuffer sb = new StringBuffer();
        sb.append("0x");
        int i = 0;
        while (i < 8) {
            int n = (dec >> ((7 - (i % 8)) * 4)) & 15;
            if (n < 10) {
                sb.append(n);
            } else {
                sb.append((char) ((n - 10) + 65));
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Rounds the quotient up when there is a remainder, e.g. 7 and 2 give 3 + 1 = 4 while 8 and 2
     * give 4. A b of 0 throws ArithmeticException.
     */
    public static int divEnter(int a, int b) {
        int i = 1;
        int i2 = a / b;
        if (a % b == 0) {
            i = 0;
        }
        return i + i2;
    }

    public static void drawColorScreen(Graphics g, int c) {
        // The clip is set to the full screen first so an earlier smaller clip does not limit the
        // fill.
        g.setClip(0, 0, SysDef.SCREEN_W, SysDef.SCREEN_H);
        g.setColor(c);
        g.fillRect(0, 0, SysDef.SCREEN_W, SysDef.SCREEN_H);
    }

    /**
     * Counts decimal digits of a non-negative number by repeated division by ten, e.g. 1234 gives
     * 4 and 0 gives 1.
     */
    public static byte getIntLen(int number) {
        byte j = 1;
        int len = number / 10;
        while (len >= 1) {
            number /= 10;
            len = number / 10;
            int j2 = j + 1;
            j = (byte) j2;
        }
        return j;
    }

    public static int getRandomInt(int bound) {
        return MyRandom.getRandomInt(bound);
    }

    /**
     * Returns FIELD_IN when the self box lies strictly inside the field, FIELD_OUT when it lies
     * fully beyond one edge, and FIELD_CROSS otherwise. For example, self (10,10,5,5) in field
     * (0,0,20,20) is in, while a box sharing the field's left edge counts as crossing.
     */
    public static int inField(int selfX, int selfY, int selfWidth, int selfHeight, int fildX, int fildY, int fildWidth, int fildHeight) {
        if (selfX > fildX && selfY > fildY && selfX + selfWidth < fildX + fildWidth && selfY + selfHeight < fildY + fildHeight) {
            return 2;
        }
        if (selfX > fildX + fildWidth || selfY > fildY + fildHeight || selfX + selfWidth < fildX || selfY + selfHeight < fildY) {
            return 1;
        }
        return 4;
    }

    /**
     * Point test with inclusive edges: x must lie in [x1, x1 + x2] and y in [y1, y1 + y2].
     */
    public static boolean inField(int x, int y, int x1, int y1, int x2, int y2) {
        return x >= x1 && x <= x1 + x2 && y >= y1 && y <= y1 + y2;
    }

    public static boolean isContain(short[] sArr, short tValue) {
        if (sArr == null) {
            return false;
        }
        int i = 0;
        while (i < sArr.length) {
            if (sArr[i] == tValue) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isNumic(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Reads a signed short byte count and then that many bytes decoded as UTF-8. Returns null on
     * IOException.
     */
    public static String readUTF(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] bytes = new byte[len];
            int i = 0;
            while (i < len) {
                bytes[i] = dis.readByte();
                i++;
            }
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * After each replacement the search restarts from the beginning of the new string.
     */
    public static final String replace(String source, String substr, String another) {
        boolean found = true;
        while (found) {
            int index = source.indexOf(substr);
            if (index == -1) {
                found = false;
            } else {
                source = new StringBuffer().append(source.substring(0, index)).append(another).append(source.substring(substr.length() + index)).toString();
            }
        }
        return source;
    }

    public static void sleep(long t) {
        try {
            Thread.sleep(t);
        } catch (Exception e) {
        }
    }

    /**
     * Wraps text into lines no wider than width pixels. A newline ends a line, a tab becomes two
     * ideographic spaces, backspace and carriage return are dropped, and a form feed adds a fixed
     * marker line.
     */
    public static final String[] split(String str, Font font, int width) {
        if (str == null) {
            return null;
        }
        // Width is raised to at least one reference wide character. Otherwise, when a character
        // never fits, i resets to 0 with an unchanged string and the loop repeats forever.
        if (width < font.charWidth('\u54c8')) {
            width = font.charWidth('\u54c8');
        }
        Vector v = new Vector();
        int w = 0;
        int i = 0;
        while (str.length() > i) {
            char charAt = str.charAt(i);
            StringBuffer sb;
            switch (charAt) {
                case '\b':
                    sb = new StringBuffer(str);
                    sb.deleteCharAt(i);
                    str = sb.toString();
                    break;
                case '\t':
                    sb = new StringBuffer(str);
                    sb.deleteCharAt(i);
                    sb.insert(i, "\u3000\u3000");
                    str = sb.toString();
                    break;
                case '\n':
                    v.addElement(str.substring(0, i));
                    str = str.substring(i + 1);
                    w = 0;
                    i = 0;
                    break;
                case '\f':
                    sb = new StringBuffer(str);
                    sb.deleteCharAt(i);
                    str = sb.toString();
                    v.addElement("下一页");
                    break;
                case '\r':
                    sb = new StringBuffer(str);
                    sb.deleteCharAt(i);
                    str = sb.toString();
                    break;
                default:
                    // When the next character would overflow, the line so far is emitted and
                    // scanning restarts at that character with width 0.
                    if (w + font.charWidth(charAt) > width) {
                        v.addElement(str.substring(0, i));
                        str = str.substring(i);
                        w = 0;
                        i = 0;
                        break;
                    }
                    w += font.charWidth(charAt);
                    i++;
            }
        }
        v.addElement(str);
        String[] ts = new String[v.size()];
        v.copyInto(ts);
        return ts;
    }

    /**
     * Splits on s and drops empty pieces, e.g. "a,,b," with "," gives ["a","b"]. After each match,
     * the next search starts one character past the match position.
     */
    public static final String[] split(String str, String s) {
        boolean isFinal = false;
        Vector v = new Vector();
        int start = 0;
        while (!isFinal) {
            int index = str.indexOf(s, start);
            if (index == -1) {
                index = str.length();
                isFinal = true;
            }
            v.addElement(str.substring(start, index));
            start = index + 1;
        }
        int i = 0;
        while (i < v.size()) {
            if (((String) v.elementAt(i)).length() == 0) {
                v.removeElementAt(i);
            } else {
                i++;
            }
        }
        String[] ts = new String[v.size()];
        v.copyInto(ts);
        System.gc();
        return ts;
    }

    /**
     * Stops after n + 1 pieces and drops the rest, e.g. "a,b,c,d" with "," and n = 1 gives
     * ["a","b"]. Empty pieces are then removed.
     */
    public static final String[] split(String str, String s, int n) {
        boolean isFinal = false;
        Vector v = new Vector();
        int start = 0;
        int now = 0;
        while (!isFinal) {
            int index = str.indexOf(s, start);
            if (index == -1) {
                index = str.length();
                isFinal = true;
            }
            v.addElement(str.substring(start, index));
            start = index + 1;
            now++;
            if (now > n) {
                isFinal = true;
            }
        }
        int i = 0;
        while (i < v.size()) {
            if (((String) v.elementAt(i)).length() == 0) {
                v.removeElementAt(i);
            } else {
                i++;
            }
        }
        String[] ts = new String[v.size()];
        v.copyInto(ts);
        System.gc();
        return ts;
    }

    /**
     * Groups the array into chunks of n, with a shorter last chunk, e.g. 5 items with n = 2 give
     * sizes 2, 2, 1.
     */
    public static final String[][] split(String[] str, int n) {
        String[][] t;
        int i;
        if (str.length % n == 0) {
            t = new String[(str.length / n)][];
        } else {
            t = new String[((str.length / n) + 1)][];
        }
        Vector v = new Vector();
        i = 0;
        int j = 0;
        while (i < str.length) {
            v.addElement(str[i]);
            i++;
            if (i % n == 0 || i == str.length) {
                t[j] = new String[v.size()];
                v.copyInto(t[j]);
                v.removeAllElements();
                j++;
            }
        }
        return t;
    }

    /**
     * Returns the text between the first start character and the next end character after it, or
     * the literal "null" when either is absent.
     */
    public static final String subString(String str, char start, char end) {
        int _start = str.indexOf(start) + 1;
        int _end = str.indexOf(end, _start) + 1;
        if (!(_start == 0 || _end == 0)) {
            return str.substring(_start, _end - 1);
        }
        return "null";
    }

    /**
     * Width is checked before adding each character, so the result includes the character that
     * first exceeds maxWidth. For example, with 5-pixel characters and maxWidth 12, three
     * characters totalling 15 pixels are returned.
     */
    public static final String subString(String src, Font font, int maxWidth) {
        if (maxWidth < 0 || src.length() <= 0) {
            return "";
        }
        int width = 0;
        int i = 0;
        while (true) {
            int t = i;
            if (t >= src.length() || width > maxWidth) {
                return src.substring(0, t);
            }
            width += font.charWidth(src.charAt(t));
            i = t + 1;
        }
    }

    /**
     * Polls every 100 ms, so it can return up to about 100 ms after time has passed.
     */
    public static void waitGame(long time) {
        long t = System.currentTimeMillis();
        while (true) {
            if (System.currentTimeMillis() - t >= time) {
                return;
            }
            sleep(100);
        }
    }

    /**
     * Writes the UTF-8 byte length, not the character count, as a short followed by the bytes,
     * matching readUTF. An IOException is ignored.
     */
    public static void writeUTF(DataOutputStream dos, String str) {
        try {
            byte[] bytes = str.getBytes("UTF-8");
            dos.writeShort(bytes.length);
            dos.write(bytes);
        } catch (IOException e) {
        }
    }

    public static void writeUTF(String str, DataOutputStream dos) {
        writeUTF(dos, str);
    }
}
