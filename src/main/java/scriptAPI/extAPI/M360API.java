/*
 * login leaves isLogin false and writes a log line; no method here sets it true.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * 360 sign-in bridge. The channel's SDK is not part of this build, so nobody gets signed in
 * through it.
 */
public class M360API {
	public static boolean isLogin = false;

	public static void login() {
		isLogin = false;
		BaseUtil.println("M360API login: no sign-in service");
	}
}
