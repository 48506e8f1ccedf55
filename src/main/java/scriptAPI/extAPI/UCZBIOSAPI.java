/*
 * getLoginState returns the static loginState; startPay stores its data in lastPayData, sets paid
 * to false and logs, so no payment here ever reads as paid.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * UC sign-in and payment bridge of the iOS build. The UC SDK is not part of this build: nobody
 * is signed in and a payment stays unpaid.
 */
public class UCZBIOSAPI {
	/** 1 when signed in. */
	public static int loginState = 0;
	public static String lastPayData = "";
	public static boolean paid = false;

	public static int getLoginState() {
		return loginState;
	}

	public static void startPay(String data) {
		lastPayData = data;
		paid = false;
		BaseUtil.println("UCZBIOSAPI pay " + data + ": unpaid, no UC service");
	}
}
