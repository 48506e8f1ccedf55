/*
 * purchase records the page address in lastPayUrl, resets paid to false and logs, so paid reads
 * false after every purchase.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * MOL payment bridge. The MOL SDK is not part of this build, so the payment page handed to
 * purchase is not opened and the purchase stays unpaid.
 */
public class MolAPI {
	public static String lastPayUrl = "";
	public static boolean paid = false;

	public static void purchase(String payUrl) {
		lastPayUrl = payUrl;
		paid = false;
		BaseUtil.println("MolAPI purchase " + payUrl + ": unpaid, no MOL service");
	}
}
