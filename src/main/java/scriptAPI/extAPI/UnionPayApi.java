/*
 * pay keeps the order id in lastOrderId, sets paid to false and logs both order and amount; the
 * amount itself is not stored.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * UnionPay payment bridge. The UnionPay SDK is not part of this build, so an order handed to
 * pay stays unpaid.
 */
public class UnionPayApi {
	public static String lastOrderId = "";
	public static boolean paid = false;

	public static void pay(String orderId, String amount) {
		lastOrderId = orderId;
		paid = false;
		BaseUtil.println("UnionPayApi pay order=" + orderId + " amount=" + amount + ": unpaid, no UnionPay service");
	}
}
