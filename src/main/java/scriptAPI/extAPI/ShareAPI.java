/*
 * Scripts poll getShareState and call setShareState after handling a share; setShareState writes 0
 * whatever the current value is.
 */
package scriptAPI.extAPI;

/**
 * Sharing bridge: 1 once a share has gone out, 0 otherwise. The sharing SDK is not part of this
 * build, so nothing is shared and the state stays 0.
 */
public class ShareAPI {
	public static int shareState = 0;

	public static int getShareState() {
		return shareState;
	}

	/**
	 * Marks a reported share as handled, so it is rewarded only once.
	 */
	public static void setShareState() {
		shareState = 0;
	}
}
