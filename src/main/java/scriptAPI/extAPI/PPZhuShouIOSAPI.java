/*
 * getLoginState returns the static loginState, which no method here changes from 0.
 */
package scriptAPI.extAPI;

/**
 * PP assistant sign-in bridge of the iOS build. Its SDK is not part of this build, so the state
 * stays 0; 1 would mean signed in.
 */
public class PPZhuShouIOSAPI {
	public static int loginState = 0;

	public static int getLoginState() {
		return loginState;
	}
}
