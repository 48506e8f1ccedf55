/*
 * Both calls set isLogin to false and log, so the flag, which starts false, still reads false
 * after any call here.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Gfan sign-in bridge. The channel's SDK is not part of this build, so nobody gets signed in
 * through it.
 */
public class GfanAPI {
	public static boolean isLogin = false;

	public static void logout() {
		isLogin = false;
		BaseUtil.println("GfanAPI logout");
	}

	/**
	 * Registering an account of the channel needs its SDK as well.
	 */
	public static void zhuce() {
		isLogin = false;
		BaseUtil.println("GfanAPI register: no sign-in service");
	}
}
