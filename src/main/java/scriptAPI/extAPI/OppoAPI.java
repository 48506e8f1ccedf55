/*
 * A notch is detected only through the system feature flag; the height returned is then the
 * platform status bar height, not a measured notch size.
 */
package scriptAPI.extAPI;

import android.content.Context;

/**
 * Oppo notch probe: Oppo firmware announces a notch as a system feature.
 */
public class OppoAPI {
	public static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

	/**
	 * Returns the status bar height when the device reports a notch, 0 otherwise.
	 */
	public static int getNotchHeight(Context con) {
		int result = 0;
		if (con.getPackageManager().hasSystemFeature(OPPO_NOTCH_FEATURE)) {
			int id = con.getResources().getIdentifier("status_bar_height", "dimen", "android");
			// getIdentifier returns 0 when the resource is unknown, and result then stays 0.
			if (id > 0) {
				result = con.getResources().getDimensionPixelSize(id);
			}
		}
		return result;
	}
}
