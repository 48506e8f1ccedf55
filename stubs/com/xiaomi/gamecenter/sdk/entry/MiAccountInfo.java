package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game center SDK's signed-in account.
 */
public class MiAccountInfo {
	private final long uid;
	private final String sessionId;

	public MiAccountInfo(long uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
