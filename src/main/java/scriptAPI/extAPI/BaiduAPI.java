/*
 * Keeps the sign-in flag false: logout clears it and logs, and gameExit clears it and then calls
 * BaseUtil.exit.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Baidu sign-in bridge. The channel's SDK is not part of this build, so nobody gets signed in
 * through it.
 */
public class BaiduAPI {
	public static boolean isLogin = false;

	public static void logout() {
		isLogin = false;
		BaseUtil.println("BaiduAPI logout");
	}

	/**
	 * The SDK would confirm and then end the game; without it the game ends at once.
	 */
	public static void gameExit() {
		isLogin = false;
		BaseUtil.exit();
	}
}
