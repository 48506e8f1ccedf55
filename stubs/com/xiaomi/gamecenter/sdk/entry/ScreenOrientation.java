package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game center SDK's screen orientation of its own pages.
 */
public enum ScreenOrientation {
	/**
	 * Only horizontal exists here; the Xiaomi SDK also has vertical.
	 */
	horizontal
}
