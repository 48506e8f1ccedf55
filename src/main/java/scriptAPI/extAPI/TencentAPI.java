/*
 * getUID and getSID return the static uid and sid, which start empty and are written by no method
 * here.
 */
package scriptAPI.extAPI;

/**
 * Tencent sign-in bridge: user id and session id of the signed-in player. The Tencent SDK is not
 * part of this build, so both stay empty.
 */
public class TencentAPI {
	public static String uid = "";
	public static String sid = "";

	public static String getUID() {
		return uid;
	}

	public static String getSID() {
		return sid;
	}
}
