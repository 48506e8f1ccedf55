/*
 * Starts a payment through WeiXinWFTAPI after checking that the app is installed, the amount is
 * all digits and a gateway address is known; each failed check shows a warning instead.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.WeiXinWFTAPI;

import valneRen.game.ChargeScreen;
import valneRen.game.TipDialog;

public class WeChatPayHelper {
    public static String payUrl;
    public static String orderName;
    public static int amount;

    public static void payWithWeChat(String orderNo, String amountStr, boolean isWap) {
        if (WeiXinWFTAPI.isWXAppInstalled()) {
            boolean isUrl = true;
            // orderName is stored before any check, so it holds the latest order number even when
            // the payment is refused.
            orderName = orderNo;
            if (BaseUtil.isDigital(amountStr)) {
                // An empty payUrl is taken from ChargeScreen.gatewayUrl, and a payUrl that is
                // already set must start with "http". The address is only checked, not passed to
                // the pay call.
                if (payUrl == null || "".equals(payUrl)) {
                    if (ChargeScreen.gatewayUrl == null || ChargeScreen.gatewayUrl.equals("")) {
                        isUrl = false;
                    } else {
                        payUrl = ChargeScreen.gatewayUrl;
                    }
                } else if (!payUrl.startsWith("http")) {
                    isUrl = false;
                }
                if (isUrl) {
                    amount = BaseUtil.intValue(amountStr);
                    String tempOrderName = orderName;
                    // isWap picks goToPayRaw and otherwise goToPay, both called with the parsed
                    // amount and the order number.
                    if (isWap) {
                        WeiXinWFTAPI.goToPayRaw(amount, tempOrderName);
                        return;
                    } else {
                        WeiXinWFTAPI.goToPay(amount, tempOrderName);
                        return;
                    }
                } else {
                    TipDialog.showWarning("\u5145\u503c\u5730\u5740\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                    ChargeScreen.gatewayUrl = null;
                    return;
                }
            }
            TipDialog.showWarning("\u8bf7\u8f93\u5165\u91d1\u989d\u6570\u5b57");
            return;
        }
        TipDialog.showWarning("\u672a\u53d1\u73b0\u5e94\u7528\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
    }
}
