/*
 * init must run first: until it has stored a Context, isWXAppInstalled reports false. The three
 * pay entries all end in unpaid, which records the order name, sets paid to false and logs.
 */
package scriptAPI.extAPI;

import android.content.Context;
import android.content.pm.PackageManager;

import scriptAPI.baseAPI.BaseUtil;

/**
 * WeChat payment bridge through the WFT gateway. The WeChat and WFT SDKs are not part of this
 * build, so every payment stays unpaid; whether WeChat is installed is read from the package
 * manager.
 */
public class WeiXinWFTAPI {
	public static final String WX_PACKAGE = "com.tencent.mm";
	public static Context context;
	public static String lastOrderName = "";
	public static boolean paid = false;

	public static void init(Context con) {
		context = con;
	}

	public static boolean isWXAppInstalled() {
		if (context == null) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is how
			// the check answers false.
			context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void goToPay(int amount, String orderName) {
		unpaid(orderName, "amount=" + amount);
	}

	public static void goToPayRaw(int amount, String orderName) {
		unpaid(orderName, "wap amount=" + amount);
	}

	/**
	 * Takes the gateway's pre-order answer.
	 */
	public static void pay(String preOrder) {
		// The pre-order carries no order name, so the name kept by the last goToPay or goToPayRaw
		// is logged with it again.
		unpaid(lastOrderName, preOrder);
	}

	private static void unpaid(String orderName, String detail) {
		lastOrderName = orderName;
		paid = false;
		BaseUtil.println("WeiXinWFTAPI pay " + orderName + " " + detail + ": unpaid, no WeChat service");
	}
}
