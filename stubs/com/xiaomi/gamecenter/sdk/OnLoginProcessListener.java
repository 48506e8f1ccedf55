package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Stand-in for the Xiaomi game center SDK's login callback.
 */
public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
