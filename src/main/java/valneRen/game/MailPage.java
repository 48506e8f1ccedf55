/*
 * Runs a small status page with two modes: state 0 updates the system mail menu, and state 2
 * forwards to ChargeScreen after showMail. When either finishes, PageMain's status is restored,
 * from its temp status for the menu and from savedStatus for the prompt.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class MailPage {

    public static final int fontHeight = BasePaint.getFontHeight();

    static {
        BaseUtil.getScreenW();
        BaseUtil.getScreenH();
    }

    public static String infoKey = "info";
    public static String mailKey = "systemMail";
    public static int state = 0;
    public static int mailCount;
    public static int mailIndex;
    public static int savedStatus;
    public static long startTime;
    public static long lastTime;
    public static String titleText;
    public static String bodyText;

    public static void update() {
        // An open tip takes input first and closes on a result of 0 or more.
        if (TipDialog.closable) {
            int diaResult = TipDialog.checkResult();
            if (diaResult >= 0) {
                TipDialog.closable = false;
            }
        } else {
            switch (state) {
                case 0: {
                    if (valneRen.game.dispatch.MenuStore.update(mailKey, 3).endsWith("2")) {
                        // Entry 0 also sends a delete request stamped with startTime; any choice
                        // then leaves the page.
                        if (valneRen.game.dispatch.MenuStore.getSelectedIndex(mailKey) == 0) {
                            MailPage2.sendDeleteMail(0, -1, startTime);
                        }
                        PageMain.setStatus(PageMain.getTempStatus());
                        BaseInput.clearState();
                    }
                    break;
                }
                case 2: {
                    if (ChargeScreen.update() == 0) {
                        PageMain.setStatus(savedStatus);
                    }
                }
            }
        }
    }

    public static void showMail(int status, String message) {
        // Remembers the caller's status so state 2 can restore it when ChargeScreen.update returns
        // 0.
        PageMain.setStatus(56);
        savedStatus = status;
        state = 2;
        ChargeScreen.showChargePrompt(message);
    }
}
