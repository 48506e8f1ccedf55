/*
 * Two shared flags hold the sign-in and payment state. startLogin and handleResult each set their
 * flag to false and log a line, so after either call its flag reads false.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Charge page of the rx360 channel: the 360 sign-in and the answer to its charge request. The
 * 360 SDK is not part of this build, so nobody gets signed in and a charge stays unpaid.
 */
public class Rx360ChargePage {
	public static boolean isLogin = false;
	public static boolean paid = false;

	public static void startLogin() {
		isLogin = false;
		BaseUtil.println("Rx360ChargePage login: no 360 sign-in service");
	}

	/**
	 * Runs when the server has answered the charge request; paying it would need the 360 SDK.
	 */
	public static void handleResult() {
		paid = false;
		BaseUtil.println("Rx360ChargePage charge: unpaid, no 360 payment service");
	}
}
