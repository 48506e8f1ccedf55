/*
 * Each of the three page entries only writes a log line naming itself; none of them changes any
 * state or returns a result.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * 91 platform bridge: the platform's own pages (home, platform centre, forum). The 91 SDK is not
 * part of this build, so none of them opens.
 */
public class Nine1API {
	public static void pageIndex() {
		BaseUtil.println("Nine1API pageIndex: no 91 platform");
	}

	public static void OnPlatForm() {
		BaseUtil.println("Nine1API OnPlatForm: no 91 platform");
	}

	public static void enterAppBBS() {
		BaseUtil.println("Nine1API enterAppBBS: no 91 platform");
	}
}
