/*
 * startLogin clears isLogin and logs; exit clears it as well and then ends the game through
 * BaseUtil.exit.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Youxitang sign-in bridge. The channel's SDK is not part of this build, so nobody gets signed in
 * through it.
 */
public class YouxitangNewAPI {
	public static boolean isLogin = false;

	public static void startLogin() {
		isLogin = false;
		BaseUtil.println("YouxitangNewAPI login: no sign-in service");
	}

	/**
	 * The SDK would confirm and then end the game; without it the game ends at once.
	 */
	public static void exit() {
		isLogin = false;
		BaseUtil.exit();
	}
}
