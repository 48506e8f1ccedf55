/*
 * start only logs the requested mode through BaseUtil.println; it changes no state and calls no
 * sign-in code.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Sign-in of the 91 and duoku channels. Their SDK is not part of this build, so a sign-in started
 * here never succeeds and the login page keeps waiting for it.
 */
public class Nine1Login {
   public static void start(byte mode) {
      BaseUtil.println("Nine1Login start " + mode + ": no 91 sign-in service");
   }
}
