/*
 * Both calls clear isLogin and log, so after login as well as after changeAccount the flag reads
 * false.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * PPS sign-in bridge. The channel's SDK is not part of this build, so nobody gets signed in
 * through it.
 */
public class PpsAPI {
	public static boolean isLogin = false;

	public static void login() {
		isLogin = false;
		BaseUtil.println("PpsAPI login: no sign-in service");
	}

	/**
	 * Drops the current sign-in; signing in again is not possible without the SDK.
	 */
	public static void changeAccount() {
		isLogin = false;
		BaseUtil.println("PpsAPI changeAccount: no sign-in service");
	}
}
