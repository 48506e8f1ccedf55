/*
 * getNotchHeight asks the vendor feature class through reflection for the VIVO_NOTCH flag and,
 * when it is set, returns the platform status bar height; any failure yields 0.
 */
package scriptAPI.extAPI;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Vivo notch probe: the vendor's FtFeature is reached through reflection, since it only exists
 * on Vivo firmware.
 */
public class VivoAPI {
	public static final int VIVO_NOTCH = 0x00000020;

	/**
	 * Returns the status bar height when the device reports a notch, 0 otherwise.
	 */
	public static int getNotchHeight(Context con) {
		int result = 0;
		try {
			ClassLoader cl = con.getClassLoader();
			Class<?> feature = cl.loadClass("android.util.FtFeature");
			Method isSupport = feature.getMethod("isFeatureSupport", int.class);
			// isFeatureSupport is static, so the Class object given as receiver is ignored; the
			// int argument is boxed for the reflective call.
			if ((Boolean) isSupport.invoke(feature, VIVO_NOTCH)) {
				int id = con.getResources().getIdentifier("status_bar_height", "dimen", "android");
				// An unknown resource gives id 0, which leaves result at 0.
				if (id > 0) {
					result = con.getResources().getDimensionPixelSize(id);
				}
			}
		} catch (ClassNotFoundException e) {
			// not a Vivo device
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
