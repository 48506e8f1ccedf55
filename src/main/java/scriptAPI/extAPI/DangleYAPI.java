/*
 * Static sign-in and payment state. Login and logout clear isLogin and log. downJoyExit clears it
 * and calls BaseUtil.exit. downJoyPay records the order, leaves paid false and logs name, money
 * and order.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Downjoy sign-in and payment bridge. The Downjoy SDK is not part of this build: nobody gets
 * signed in, and an order stays unpaid.
 */
public class DangleYAPI {
	public static boolean isLogin = false;
	public static String lastOrder = "";
	public static boolean paid = false;

	public static void downJoyLogin() {
		isLogin = false;
		BaseUtil.println("DangleYAPI login: no sign-in service");
	}

	public static void downJoyLogout() {
		isLogin = false;
		BaseUtil.println("DangleYAPI logout");
	}

	/**
	 * The SDK would confirm and then end the game; without it the game ends at once.
	 */
	public static void downJoyExit() {
		isLogin = false;
		BaseUtil.exit();
	}

	/**
	 * order is the server's answer to the order request.
	 */
	public static void downJoyPay(String name, int money, String order) {
		// Only the latest order is kept; each call overwrites the one before.
		lastOrder = order;
		paid = false;
		BaseUtil.println("DangleYAPI pay " + name + " " + money + " " + order + ": unpaid, no Downjoy service");
	}
}
