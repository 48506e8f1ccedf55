/*
 * The charge screen fills the static fields before it calls submit. submit checks the amount, then
 * the card number, then the password, and returns the first warning it finds, so only one problem
 * is reported at a time. Only when all three pass does it hand them to ChargeScreen.sendOrder.
 */
package valneRen.game.charge;

import valneRen.data.LocalizedText;
import valneRen.game.ChargeScreen;

/**
 * A prepaid-card order for the card channels (2202 to 2204): the charge screen fills in the
 * card and the amount, then submit() places the order.
 */
public class CardOrder {
    public static String typeId;
    public static String account;
    public static String password;
    public static int amount;

    /**
     * Places the order and returns the warning to show, or "" when the order went out. The
     * server's answer comes back through the charge screen's order result.
     */
    public static String submit() {
        if (amount <= 0) {
            return LocalizedText.getText(1738, "di_\u63d0\u793a\u8f93\u6b63\u786e\u9762\u989d", null);
        }
        // Null and empty count alike as missing; the password check below works the same way.
        if (account == null || account.equals("")) {
            return LocalizedText.getText(1744, "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u53f7", null);
        }
        if (password == null || password.equals("")) {
            return LocalizedText.getText(1743, "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u5bc6", null);
        }
        // The server takes the amount in hundredths.
        ChargeScreen.sendOrder(typeId, amount * 100, account, password);
        // For example, an amount of 30 is sent as 3000, and the empty return tells the caller no
        // warning is needed.
        return "";
    }
}
