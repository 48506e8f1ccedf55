/*
 * Static helpers that script code calls for platform actions (opening a URL, exiting, sending an
 * SMS), date fields, screen size, point-in-area tests and string conversions. Most methods forward
 * directly to Android, the JDK or engine classes. The only state kept between calls is the Date
 * and Calendar pair that getField reuses and the last SendSmsThread that getSmsResult reads.
 */
package scriptAPI.baseAPI;

import android.content.Intent;
import android.net.Uri;

import engineBase.debug.Debug;
import engineBase.main.SysDef;
import engineBase.util.GameboxAPI;
import engineBase.util.SendSmsThread;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import main.MainCanvas;

/**
 * 通用工具API
 */
public class BaseUtil {

    /**
     * These constants equal the java.util.Calendar field numbers, so they can be passed straight
     * to getField.
     */
    public static final int YEAR = 1;

    public static final int MONTH = 2;

    public static final int DAY_OF_MONTH = 5;

    public static final int HOUR_OF_DAY = 11;

    public static final int MINUTE = 12;

    public static final int SECOND = 13;

    public static Date date;

    public static Calendar calendar;

    public static SendSmsThread sst;

    /**
     * Opens the URL with an ACTION_VIEW intent started from the main canvas's Context, so Android
     * picks the app that handles it.
     */
    public static void browseURL(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        MainCanvas.getInstance().getContext().startActivity(it);
    }

    /**
     * 判断对象是否相等
     */
    public static boolean equals(Object arg1, Object arg2) {
        // A null on either side gives false, even when both are null.
        if (arg1 != null && arg2 != null) {
            return arg1.equals(arg2);
        }
        return false;
    }

    /**
     * 退出运行
     */
    public static void exit() {
        MainCanvas.getInstance().exit();
    }

    /**
     * 取得系统时间 参考系为1970年1月1日0时0分0秒至今所经历的毫秒数
     */
    public static long getCurTime() {
        return System.currentTimeMillis();
    }

    public static int getField(long time, int field) {
        // The first call creates the Date and Calendar; later calls reset the time on the same
        // objects, so every caller shares them.
        if (date == null) {
            date = new Date(time);
            calendar = Calendar.getInstance();
        } else {
            date.setTime(time);
        }
        calendar.setTime(date);
        int result = calendar.get(field);
        // Calendar的月份从0开始
        if (field == calendar.MONTH) {
            result += 1;
        }
        return result;
    }

    public static int getScreenH() {
        return SysDef.SCREEN_H;
    }

    public static int getScreenW() {
        return SysDef.SCREEN_W;
    }

    public static byte getSmsResult() {
        // -1 until sendSms has been called; after that it reports the most recent send only.
        if (sst != null) {
            return sst.getResult();
        }
        return -1;
    }

    public static int inField(int x, int y, int x1, int y1, int x2, int y2, int x3, int y3) {
        // Forwards the point and three corner coordinates to GameboxAPI.inField and returns its
        // int answer unchanged.
        return GameboxAPI.inField(x, y, x1, y1, x2, y2, x3, y3);
    }

    /**
     * 判断坐标是否处于指定区域
     */
    public static boolean inField(int x, int y, int zoneX, int zoneY, int zoneW, int zoneH) {
        // Both edges are inclusive: with zoneX 10 and zoneW 5, x values 10 through 15 are inside.
        return x >= zoneX && x <= zoneX + zoneW && y >= zoneY && y <= zoneY + zoneH;
    }

    public static int int16Value(String s) {
        // Parses base 16, so "1f" gives 31; input that is not hex throws NumberFormatException.
        return Integer.valueOf(s, 16);
    }

    public static int intValue(String value) {
        return Integer.parseInt(value);
    }

    public static int isConstain(String str, String[] container) {
        // Returns the index of the first equal entry, skipping null entries; a null str or no
        // match gives -1.
        if (str != null) {
            for (int i = 0; i < container.length; i++) {
                if (container[i] != null && container[i].equals(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 是否为数字
     */
    public static boolean isDigital(String s) {
        // An empty string is not a number; each byte must lie in 48..57, the codes of '0' to '9'.
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            byte b = s.getBytes()[i];
            if (b < 48 || b > 57) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否为数字或字母
     */
    public static boolean isDigitalOrEn(String s) {
        // Unlike isDigital, an empty string counts as true; accepted bytes are '0'-'9', 'a'-'z'
        // and 'A'-'Z'.
        if (s.length() == 0) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            byte b = s.getBytes()[i];
            if (b < 48 || b > 57) {
                if (b < 97 || b > 122) {
                    if (b < 65 || b > 90) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static long longValue(String value) {
        return Long.parseLong(value);
    }

    /**
     * 已不再计算MD5：输入为空时返回null，否则返回空字符串
     */
    @Deprecated
    public static String md5(String uri) {
        if (uri == null || uri.trim().length() < 1) {
            return null;
        }
        String md5 = "";
        return md5;
    }

    /**
     * 输出到控制台(不换行)
     */
    public static void print(String message) {
        Debug.print(message);
    }

    /**
     * 输出到控制台(换行)
     */
    public static void println(String message) {
        Debug.println(message);
    }

    public static String replace(String s, int i, String s1) {
        // Rebuilds the string one char at a time, putting s1 in place of the char at index i.
        // Example: ("abc", 1, "XY") gives "aXYc"; an i outside the string returns an unchanged
        // copy.
        char[] data = s.toCharArray();
        String temp = "";
        for (int j = 0; j < data.length; j++) {
            StringBuilder builder = new StringBuilder();
            builder.append(temp);
            if (j == i) {
                builder.append(s1);
            } else {
                builder.append(data[j]);
            }
            temp = builder.toString();
        }
        return temp;
    }

    /**
     * 发送短信
     */
    public static void sendSms(String phoneNum, String smsInfo, int simInnder) {
        // Each call replaces sst, so getSmsResult only sees the latest send.
        sst = new SendSmsThread(phoneNum, smsInfo, simInnder);
        sst.send();
    }

    public static String toString(byte[] data) {
        if (data != null) {
            try {
                // Null input and a decoding failure both give an empty string.
                return new String(data, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 解码
     */
    public static String urlDecode(String url) {
        try {
            // On failure the exception is printed and the input is returned unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 编码
     */
    public static String urlEncode(String url) {
        // Uses form encoding, so a space becomes '+'; on failure the input is returned unchanged.
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
