/*
 * Holds a sign-in status, token and user id that scripts read through the getters; the only method
 * here that writes them is clear, which puts back the starting values STATUS_NONE and empty
 * strings.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Facebook sign-in bridge. The Facebook SDK is not part of this build, so the status stays
 * "not signed in" (-1); 0 would mean signed in with a token and user id.
 */
public class FacebookAPI {
	public static final int STATUS_LOGIN = 0;
	public static final int STATUS_NONE = -1;

	public static int loginStatus = STATUS_NONE;
	public static String accessToken = "";
	public static String userID = "";

	public static int getLoginStatus() {
		return loginStatus;
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static String getUserID() {
		return userID;
	}

	/**
	 * Forgets a sign-in once its token has been handed on.
	 */
	public static void clear() {
		loginStatus = STATUS_NONE;
		accessToken = "";
		userID = "";
	}

	public static void checkLogin() {
		// Only logs the current status; it does not change it.
		BaseUtil.println("FacebookAPI checkLogin: no Facebook service, status=" + loginStatus);
	}
}
