/*
 * The getters return the static fields unchanged; no method here writes either of them.
 */
package scriptAPI.extAPI;

/**
 * Rexuediwang sign-in bridge: the session and account of the channel's sign-in. Its SDK is not
 * part of this build, so both stay empty.
 */
public class RexuediwangAPI {
	public static String session = "";
	public static String account = "";

	public static String getSession() {
		return session;
	}

	public static String getAccount() {
		return account;
	}
}
