/*
 * Holds fixed application identifiers and keys as constants behind static getters, plus one
 * mutable session id that stays null until setSessionId is called.
 */
package game.channel;

public class RenrenInfo {
	public static final String appId = "YOUR_APP_ID";
	public static final String api_Key = "YOUR_API_KEY";
	public static final String ipKey = "YOUR_IP_KEY";
	public static final String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Static, so any call to setSessionId replaces the value for every reader.
	 */
	public static String sessionId;
	public static String getAppId() {
		return appId;
	}
	public static String getApi_Key() {
		return api_Key;
	}
	public static String getIpKey() {
		return ipKey;
	}
	public static String getSecretKey() {
		return secretKey;
	}
	public static String getSessionId() {
		return sessionId;
	}
	public static void setSessionId(String sessionId) {
		RenrenInfo.sessionId = sessionId;
	}
}
