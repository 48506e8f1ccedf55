package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the configuration of Tencent's XG push SDK.
 */
public class XGPushConfig {
	public static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
