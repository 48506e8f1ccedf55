/*
 * Keeps payment state in static fields. init marks the bridge ready and clears paid. pay records
 * the order id, leaves paid false and logs the request.
 */
package scriptAPI.extAPI;

import java.math.BigDecimal;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Alipay payment bridge. The Alipay SDK is not part of this build, so an order handed to pay
 * stays unpaid.
 */
public class AlipayAPI {
	public static boolean inited = false;
	public static String lastOrderId = "";
	public static boolean paid = false;

	public static void init() {
		inited = true;
		paid = false;
	}

	/**
	 * Count times unit price, computed in decimal so that 3 at 0.1 gives 0.3.
	 */
	public static double totalPrice(int count, double unitPrice) {
		// BigDecimal.valueOf starts from the double's shortest decimal text, so 0.1 enters as
		// exactly 0.1 rather than as its binary expansion.
		return new BigDecimal(count).multiply(BigDecimal.valueOf(unitPrice)).doubleValue();
	}

	public static void pay(String orderId, double total) {
		lastOrderId = orderId;
		paid = false;
		BaseUtil.println("AlipayAPI pay order=" + orderId + " total=" + total + ": unpaid, no Alipay service");
	}
}
