/*
 * Turns a backtick-separated charge reply into a warning dialog. The first field is a status code,
 * and for code -4 the second field carries the message text. Screen-derived sizes and the fixed
 * message list are set up once in the static block.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.data.LocalizedText;
import valneRen.game.TipDialog;

public class ChargeResultHandler {
    public static String emptyString = "";
    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    public static int scaledUnit;
    public static String[] errorMessages;
    // Base address of the charge requests on channel 02003, taken from the gateway reply.
    public static String chargeUrl;

    static {
        int layout = TipDialog.layoutW;
        // Integer scaling of 5 per 240 pixels of width, so a 480-wide screen gives 10.
        scaledUnit = (screenW * 5) / 240;
        int scaledHeight = (screenH * 5) / 320;
        TipDialog.getItemHeight(8);
        BasePaint.getFontHeight();
        errorMessages = new String[]{"param error", "system login fail", "unknow error", "fail", "success"};
    }

    public static void resetState() {
    }

    public static void handleChargeResult(String str) {
        String temp = "charge fail";
        String[] sub = ExtAPI.split(str, "`");
        if (sub == null || sub.length == 0) {
            TipDialog.showWarning("charge fail");
            return;
        }
        // Codes -1, -2 and -3 pick errorMessages[0..2]. Code -4 with a second field shows that
        // field after its first comma, so "-4`E7,text" shows "text". Any other negative code, or
        // -4 without a second field, keeps "charge fail".
        if (sub[0].startsWith("-") && BaseUtil.intValue(sub[0]) < 0) {
            int value = BaseUtil.intValue(sub[0]);
            if (value == -1) {
                temp = errorMessages[0];
            } else if (value == -2) {
                temp = errorMessages[1];
            } else if (value == -3) {
                temp = errorMessages[2];
            } else if (value == -4 && sub.length >= 2) {
                temp = sub[1];
                int index = temp.indexOf(",");
                if (index >= 0) {
                    temp = temp.substring(index + 1, temp.length());
                }
            }
            TipDialog.showWarning(temp);
            return;
        } else if (BaseUtil.intValue(sub[0]) == 1) {
            temp = errorMessages[3];
            TipDialog.showWarning(temp);
            return;
        } else if (BaseUtil.intValue(sub[0]) == 0) {
            temp = LocalizedText.getText(1736, "di_\u63d0\u793a\u63d0\u4ea4\u6210\u529f", null);
            TipDialog.showWarning(temp);
            return;
        } else {
            return;
        }
    }
}
