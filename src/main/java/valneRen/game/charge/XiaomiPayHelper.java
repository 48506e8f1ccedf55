/*
 * Checks prepaid-card charges and drives a login through XiaomiAPI. validateCardAmount accepts a
 * card only when cardAmount is on the list for its channel, then starts the purchase.
 * startXiaomiLogin clears the pending token and user and sets payStep to 1. handleXiaomiState then
 * waits in that step until either value is filled and hands the values to one of two login paths,
 * chosen by GameSettings.rmsByteValue.
 */
package valneRen.game.charge;

import scriptAPI.extAPI.XiaomiAPI;

import valneRen.PageMain;
import valneRen.game.AccountController;
import valneRen.game.ChargeScreen;
import valneRen.game.GameSettings;
import valneRen.game.RegisterPage;
import valneRen.game.StartScreen;

public class XiaomiPayHelper {
    public static int payStep;
    public static String cardType;
    public static String cardNo;
    public static String cardPassword;
    public static int cardAmount;
    public static String pendingToken;
    public static String pendingUser;
    /**
     * The three amount lists line up with cardChannels 0, 1 and 2, in that order.
     */
    public static final int[] mobileAmounts = new int[]{10, 20, 30, 50, 100, 300, 500};
    public static final int[] unicomAmounts = new int[]{20, 30, 50, 100, 200, 300, 500};
    public static final int[] telecomAmounts = new int[]{10, 20, 30, 50, 100};
    public static final String[] cardChannels = new String[]{"2202", "2203", "2204"};

    /**
     * Returns an error text for a bad channel or amount, or an empty string after calling
     * XiaomiAPI.payCardBuy with ChargeScreen.orderId. For example, channel 2203 with 10 fails
     * because 10 is not in unicomAmounts, while 2202 with 10 passes. cardType must be non-null,
     * since equals is called on it.
     */
    public static String validateCardAmount() {
        String message = "";
        String channel = cardType;
        int amount = cardAmount;
        int i;
        if (channel.equals(cardChannels[0])) {
            i = 0;
            while (i < mobileAmounts.length) {
                if (amount == mobileAmounts[i]) {
                    break;
                }
                i++;
            }
            // The scan leaves i at the list length only when no entry matched.
            if (i >= mobileAmounts.length) {
                message = "\u79fb\u52a8\u5361\u5145\u503c\u9762\u989d\u4e0d\u6b63\u786e\u3002\n\u5141\u8bb8\u9762\u989d\u6709:10\u5143 20\u5143 30\u5143 50\u5143 100\u5143 300\u5143 500\u5143";
            }
        } else if (channel.equals(cardChannels[1])) {
            i = 0;
            while (i < unicomAmounts.length) {
                if (amount == unicomAmounts[i]) {
                    break;
                }
                i++;
            }
            if (i >= unicomAmounts.length) {
                message = "\u8054\u901a\u5361\u5145\u503c\u9762\u989d\u4e0d\u6b63\u786e\u3002\n\u5141\u8bb8\u9762\u989d\u6709:20\u5143 30\u5143 50\u5143 100\u5143,200\u5143,300\u5143 500\u5143";
            }
        } else if (channel.equals(cardChannels[2])) {
            i = 0;
            while (i < telecomAmounts.length) {
                if (amount == telecomAmounts[i]) {
                    break;
                }
                i++;
            }
            if (i >= telecomAmounts.length) {
                message = "\u7535\u4fe1\u5361\u5145\u503c\u9762\u989d\u4e0d\u6b63\u786e\u3002\n\u5141\u8bb8\u9762\u989d\u6709:10\u5143,20\u5143 30\u5143 50\u5143 100\u5143";
            }
        } else {
            message = "\u901a\u9053\u7c7b\u578b\u6709\u8bef\uff01";
        }
        if (!"".equals(message)) {
            return message;
        }
        XiaomiAPI.payCardBuy(cardNo, cardPassword, ChargeScreen.orderId, cardType, cardAmount);
        return "";
    }

    public static void handleXiaomiState() {
        if (payStep == 1) {
            // Both values empty means the login is still pending; the literal "null" in either
            // ends the attempt.
            if ("".equals(pendingToken) && "".equals(pendingUser)) {
                return;
            }
            if ("null".equals(pendingToken) || "null".equals(pendingUser)) {
                payStep = 0;
                return;
            }
            payStep = 0;
            AccountController.activityLocked = false;
            // rmsByteValue 0 logs in through AccountController with the token, the user and
            // XiaomiAPI.appId. Any other value puts the same three into RegisterPage and runs
            // action 3.
            if (GameSettings.rmsByteValue == 0) {
                AccountController.savedAccount = pendingToken;
                AccountController.helpText = pendingUser;
                AccountController.fallbackAccount = XiaomiAPI.appId;
                AccountController.startLogin();
                return;
            }
            RegisterPage.accountInput = pendingToken;
            RegisterPage.accountName2 = pendingUser;
            RegisterPage.password = XiaomiAPI.appId;
            RegisterPage.handleAction(3);
        } else if (payStep != 0) {
            if (payStep == 2) {
                StartScreen.update();
            } else {
                payStep = 0;
            }
        } else {
            PageMain.setStatus(2);
            StartScreen.initMenu();
        }
    }

    public static void startXiaomiLogin() {
        pendingToken = "";
        pendingUser = "";
        payStep = 1;
        XiaomiAPI.login();
    }
}
