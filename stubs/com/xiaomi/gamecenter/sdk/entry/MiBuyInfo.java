package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game center SDK's order description.
 */
public class MiBuyInfo {
	public String cpOrderId;
	public String cpUserInfo;
	public int amount;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
