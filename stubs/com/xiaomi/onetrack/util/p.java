package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Stand-in for the logger of the Xiaomi onetrack SDK (its name is "p" in the SDK). b logs an
 * error line.
 */
public class p {
	public static void b(String tag, String msg) {
		Log.e(tag, msg);
	}
}
