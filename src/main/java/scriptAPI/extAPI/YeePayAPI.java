/*
 * pay only sets paid to false and logs, so paid never becomes true through this class.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * YeePay payment bridge. The YeePay SDK is not part of this build, so a payment started here
 * stays unpaid.
 */
public class YeePayAPI {
	public static boolean paid = false;

	public static void pay() {
		paid = false;
		BaseUtil.println("YeePayAPI pay: unpaid, no YeePay service");
	}
}
