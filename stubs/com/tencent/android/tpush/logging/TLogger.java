package com.tencent.android.tpush.logging;

import android.util.Log;

/**
 * Stand-in for the logger of Tencent's XG push SDK.
 */
public class TLogger {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
