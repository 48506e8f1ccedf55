/*
 * Each listener here is called at once on the caller's thread, before the method returns, whereas
 * the Xiaomi SDK first shows its own pages and answers later.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Stand-in for the Xiaomi game center SDK's MiCommplatform (only the members the game calls).
 * Sign-in and payment are not rebuilt: a login answers "failed" (-102), a payment answers
 * "failed" (-18003), i.e. unpaid, unless a test sets payResult; the exit dialog answers "exit"
 * (10001) at once.
 */
public class MiCommplatform {
	public static final int LOGIN_FAILED = -102;
	public static final int PAY_FAILED = -18003;
	public static final int EXIT_CONFIRMED = 10001;

	/** What miUniPay reports; only a test may set it to another code. */
	public static int payResult = PAY_FAILED;

	private static MiCommplatform instance;

	public Context context;
	public MiAppInfo appInfo;
	public boolean userAgreed;

	public static void Init(Context con, MiAppInfo info) {
		instance = new MiCommplatform();
		instance.context = con;
		instance.appInfo = info;
	}

	/**
	 * Before Init this makes an instance without app info.
	 */
	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void onUserAgreed(Activity activity) {
		userAgreed = true;
	}

	public void onMainActivityDestory() {
		userAgreed = false;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(LOGIN_FAILED, null);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(EXIT_CONFIRMED);
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		listener.finishPayProcess(payResult);
	}
}
