/*
 * Friend invitation entry for scripts; inviteFriends only writes a log line and sends nothing.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Facebook friend invitation bridge. The Facebook SDK is not part of this build, so no
 * invitation is sent.
 */
public class FaceBookIOSAPI {
	public static void inviteFriends() {
		BaseUtil.println("FaceBookIOSAPI inviteFriends: no Facebook service");
	}
}
