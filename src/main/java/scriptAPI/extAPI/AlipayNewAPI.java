/*
 * startPay stores the latest order id, keeps paid false and logs the request, so code that checks
 * paid sees the order as unpaid.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Newer Alipay payment bridge. The Alipay SDK is not part of this build, so an order handed to
 * startPay stays unpaid.
 */
public class AlipayNewAPI {
	public static String lastOrderId = "";
	public static boolean paid = false;

	/**
	 * amount is in tenths of a yuan, as the charge page passes it.
	 */
	public static void startPay(String orderId, int amount) {
		lastOrderId = orderId;
		paid = false;
		BaseUtil.println("AlipayNewAPI pay order=" + orderId + " amount=" + amount + ": unpaid, no Alipay service");
	}
}
