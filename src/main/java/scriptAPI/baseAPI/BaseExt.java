/*
 * Supplies platform details to script code: a fixed platform code, device build info, notch size
 * and a per-install device identifier. setIMEI loads the identifier from SharedPreferences, or
 * builds one with buildDeviceUUID and saves it, and getIMEI then returns the cached deviceId. init
 * must run before setIMEI, which passes the static context to those helpers.
 */
package scriptAPI.baseAPI;

import android.content.Context;
import android.os.Build;

import java.util.Random;
import java.util.UUID;

/**
 * 平台扩展
 */
public class BaseExt {
       //平台定义
     public static final int PLATFORM_J2ME = 0;
     public static final int PLATFORM_ANDROID	= 1;
     public static final int PLATFORM_IPHONE	 = 2;
     public static final int PLATFORM_PC = 3;
     public static final int PLATFORM_FLASH = 3;
     /**
      * Set by init; setIMEI dereferences it through the preference helpers, so calling setIMEI
      * first throws NullPointerException.
      */
     public static Context context;
     /**
      * Empty until setIMEI fills it; getIMEI returns it as is.
      */
     public static String deviceId = "";
     public static int notch;

    /**
     * 生成设备UUID
     * @param c 应用上下文
     */
    public static String buildDeviceUUID(Context c) {
        // getDeviceId and getAndroidId both return null here, so id comes from the random branch:
        // three random ints in hex, concatenated.
        String id = getDeviceId(c);
        if (id == null || id.equals("")) {
            id = getAndroidId(c);
            //已知无效的ID时改用随机值
            if (id == null || id.equals("") || "9774d56d682e549c".equals(id)) {
                Random random = new Random();
                id = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt())
                        + Integer.toHexString(random.nextInt());
            }
        }
        // The id's hashCode becomes the high 64 bits and the build string's hashCode the low 64
        // bits. Each int is sign-extended, so a negative hash sets the upper 32 bits of its half
        // to ones.
        return new UUID(id.hashCode(), getBuildInfo().hashCode()).toString();
    }

    public static void drawResLoadState(String[] states) {
    }

    @Deprecated
    public static String getAndroidId(Context c) {
        return null;
    }

    public static String getAppProperty(String key) {
        return null;
    }

    public static String getBudleIdentifier() {
        return "";
    }

    public static String getBuildInfo() {
        return new StringBuffer().append(Build.BRAND).append("/").append(Build.PRODUCT).append("/").append(Build.DEVICE)
                .append("/").append(Build.ID).append("/").append(Build.VERSION.INCREMENTAL).toString();
    }

    public static int getCurPatForm() {
        return 1;
    }

    @Deprecated
    public static String getDeviceId(Context c) {
        return null;
    }

    public static String getDiviceToken() {
        return "";
    }

    public static String getIMEI() {
        return deviceId;
    }

    public static String getMacId() {
        return "";
    }

    public static String getResLoadState(String key) {
        return null;
    }

    /**
     * 初始化 获取应用上下文
     * @param c 应用上下文
     */
    public static void init(Context c){
        context = c;
    }

    public static String loadDeviceUUID(Context c) {
        // Returns null when nothing was stored under "uuid", which setIMEI treats as missing.
        return c.getSharedPreferences("device_uuid", 0).getString("uuid", null);
    }

    public static int notchLength() {
        return notch;
    }

    public static void saveDeviceUUID(Context c, String uuid) {
        // commit writes synchronously, so the value is stored before setIMEI returns.
        c.getSharedPreferences("device_uuid", 0).edit().putString("uuid", uuid).commit();
    }

    public static void setDeviceType(int type) {
    }

    /**
     * 读取已保存的UUID，没有则生成并保存
     */
    public static void setIMEI() {
        String uuid = loadDeviceUUID(context);
        deviceId = uuid;
        if (uuid == null || uuid.equals("")) {
            deviceId = buildDeviceUUID(context);
            saveDeviceUUID(context, deviceId);
        }
    }

    public static void setNotchLength(int n) {
        notch = n;
    }

}
