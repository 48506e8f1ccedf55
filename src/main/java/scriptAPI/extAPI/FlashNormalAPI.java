/*
 * Keeps the launch query and the latest loading text and progress in static fields for scripts to
 * read; drawLoading only stores its two arguments, and callJSMethod only logs the call.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Bridge to the web page that hosts the game on the flash platform. No host page is present in
 * this build: the launch query is empty, the loading state is kept here and script calls are
 * logged.
 */
public class FlashNormalAPI {
	/**
	 * No method here writes it, so getQuerySring returns the empty string it starts with.
	 */
	public static String querySring = "";
	public static String loadingText = "";
	public static String loadingProgress = "";

	public static String getQuerySring() {
		return querySring;
	}

	/**
	 * progress has the form ",done,total," as the startup screen builds it.
	 */
	public static void drawLoading(String text, String progress) {
		loadingText = text;
		loadingProgress = progress;
	}

	public static void callJSMethod(String method, String arg) {
		BaseUtil.println("FlashNormalAPI " + method + "(" + arg + "): no host page");
	}
}
