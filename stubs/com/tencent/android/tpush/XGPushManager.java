package com.tencent.android.tpush;

import android.content.Context;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the push manager of Tencent's XG push SDK. The push service is not part of this
 * build, so every operation answers onFail with SERVICE_UNAVAILABLE.
 */
public class XGPushManager {
	public static final int SERVICE_UNAVAILABLE = -1;
	public static final String UNAVAILABLE_MSG = "XG push service is not available";

	public enum AccountType {
		UNKNOWN(0);

		private final int value;

		AccountType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static class AccountInfo {
		public int accountType;
		public String accountName;

		public AccountInfo(int accountType, String accountName) {
			this.accountType = accountType;
			this.accountName = accountName;
		}
	}

	/**
	 * Calls onFail before returning, unlike the XG SDK, which registers the device in the
	 * background and passes its token to onSuccess.
	 */
	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onFail(null, SERVICE_UNAVAILABLE, UNAVAILABLE_MSG);
	}

	public static void unregisterPush(Context context, XGIOperateCallback callback) {
		callback.onFail(null, SERVICE_UNAVAILABLE, UNAVAILABLE_MSG);
	}

	public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
		callback.onFail(accounts, SERVICE_UNAVAILABLE, UNAVAILABLE_MSG);
	}

	public static void appendTags(Context context, String operateName, Set<String> tags, XGIOperateCallback callback) {
		callback.onFail(tags, SERVICE_UNAVAILABLE, UNAVAILABLE_MSG);
	}
}
