/*
 * login logs a line and sets isLogin to false, so checks of isLogin right after it find no player
 * signed in.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Chinashouyou sign-in bridge. The channel's SDK is not part of this build, so nobody gets signed in
 * through it.
 */
public class ChinashouyouAPI {
	public static boolean isLogin = false;

	public static void login() {
		isLogin = false;
		BaseUtil.println("ChinashouyouAPI login: no sign-in service");
	}
}
