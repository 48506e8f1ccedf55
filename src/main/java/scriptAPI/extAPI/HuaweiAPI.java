/*
 * getNotchHeight asks the vendor utility through reflection whether the screen has a notch and, if
 * so, returns the height element of its size; any reflective failure yields 0.
 */
package scriptAPI.extAPI;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Huawei notch probe: the vendor's HwNotchSizeUtil is reached through reflection, since it only
 * exists on Huawei firmware.
 */
public class HuaweiAPI {
	/**
	 * Returns the notch height in pixels, or 0 when the device has no notch or is no Huawei.
	 */
	public static int getNotchHeight(Context con) {
		int result = 0;
		try {
			ClassLoader cl = con.getClassLoader();
			Class<?> util = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method hasNotch = util.getMethod("hasNotchInScreen");
			// Both vendor methods are static, so the Class object passed to invoke is ignored as
			// receiver.
			if ((Boolean) hasNotch.invoke(util)) {
				Method getSize = util.getMethod("getNotchSize");
				// The size comes as {width, height}.
				int[] size = (int[]) getSize.invoke(util);
				result = size[1];
			}
		} catch (ClassNotFoundException e) {
			// not a Huawei device
		} catch (Exception e) {
			// Other failures, such as a missing method or a short size array, are printed and
			// result stays 0.
			e.printStackTrace();
		}
		return result;
	}
}
