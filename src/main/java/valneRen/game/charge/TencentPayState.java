/*
 * Drives a login started through TencentYsdkAPI as a small state machine polled by updatePayState.
 * startTencentLogin empties the four pay strings and sets payState to 1. State 1 waits for any of
 * the strings to be filled, state 3 clears resources, reloads the channel config and returns to
 * the login screen, and state 2 is idle.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.TencentYsdkAPI;

import valneRen.PageMain;
import valneRen.game.RegisterPage;
import valneRen.game.ChannelConfig;

public class TencentPayState {
    public static String payOrderId = "";
    public static String payAccount = "";
    public static String payBalance = "";
    public static String payProduct = "";
    public static byte payState;
    public static boolean payPending;
    public static String[] payErrorMessages = new String[]{"\u53c2\u6570\u4e3a\u7a7a", "\u8bf7\u6c42\u817e\u8baf\u8d26\u6237\u4f59\u989d\u5931\u8d25", "\u8d2d\u4e70\u9ec4\u91d1\u5931\u8d25,\u8bf7\u786e\u8ba4\u60a8\u7684\u817e\u8baf\u8d26\u6237\u4f59\u989d\u662f\u5426\u4e0d\u8db3", "\u53d1\u8d27\u5931\u8d25\uff0c\u9000\u6b3e\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u5904\u7406\uff01", "\u53d1\u8d27\u5931\u8d25\uff0c\u5df2\u9000\u6b3e\u817e\u8baf\u8d26\u6237\uff01"};

    public static void updatePayState() {
        // Nothing runs while the page status is 0, whatever the state.
        if (PageMain.getStatus() == 0) {
            return;
        }
        if (payState == (byte) 1) {
            // Waits while all four strings are empty. Once one is set, the login goes ahead only
            // on page status 71 with payPending set, and payPending is cleared so the login runs
            // once. payBalance is not handed on.
            if (!("".equals(payOrderId) && "".equals(payAccount) && "".equals(payBalance) && "".equals(payProduct))) {
                if (PageMain.getStatus() == 71 && payPending) {
                    payPending = false;
                    LoginResponse.loggedIn = false;
                    RegisterPage.autoRefreshEnabled = false;
                    RegisterPage.accountInput = payOrderId;
                    RegisterPage.accountName2 = payAccount;
                    RegisterPage.password = payProduct;
                    RegisterPage.handleAction(3);
                    return;
                }
                return;
            }
            return;
        }
        // State 3, and any value other than 1 and 2, ends in state 2. State 1 never leaves through
        // this path, since its branch always returns above.
        switch (payState) {
            case (byte) 2:
                return;
            case (byte) 3:
                BaseRes.clearAllImg();
                BaseRes.clearRes();
                BaseRes.clearPngData();
                BaseRes.clearSprites(true);
                BasePaint.resetDefaultFont();
                BasePaint.resetCurGraphics();
                ChannelConfig.loadConfig();
                RegisterPage.enterLoginScreen();
                break;
        }
        payState = (byte) 2;
    }

    public static void startTencentLogin(int i) {
        payOrderId = "";
        payAccount = "";
        payBalance = "";
        payProduct = "";
        payState = (byte) 1;
        TencentYsdkAPI.gotoLogin(i);
    }
}
