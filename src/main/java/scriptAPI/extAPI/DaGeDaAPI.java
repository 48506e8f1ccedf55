/*
 * The iap arrays stay null until other code assigns them; nothing in this class reads them.
 * getLoginData sets isDagedaLogin to false and logs the call.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Dageda in-app purchase bridge: the product list the charge page fills from the server, and
 * the channel's sign-in. The channel's SDK is not part of this build, so nobody gets signed in
 * and no order gets paid through it.
 */
public class DaGeDaAPI {
	public static String[] iapContentID;
	public static String[] iapContentName;
	public static String[] iapContentDesc;
	public static String[] iapGold;
	public static String[] iapMoney;
	public static boolean isDagedaLogin = false;

	/**
	 * Would sign in and fetch the account data that orders need; without the SDK the player
	 * stays signed out.
	 */
	public static void getLoginData() {
		isDagedaLogin = false;
		BaseUtil.println("DaGeDaAPI getLoginData: no sign-in service");
	}
}
