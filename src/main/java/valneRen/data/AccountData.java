/*
 * Static account and session state shared across the game, with small setters that other code
 * calls to change it. saveAccount updates the in-memory credentials and writes them as one
 * serialized record to the "king_account136" store. takePendingText hands out a queued message
 * once. readRealName copies the real-name statuses that AccountController holds after an account
 * answer.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.extAPI.ExtAPI;

import valneRen.game.AccountController;

public class AccountData{
    public static String userName = "";
    public static String password = "";
    public static boolean rememberPassword = true;
    public static String challengeName = "";
    public static long lastSyncTime;
    public static long sessionTime;
    public static boolean loggedIn;
    public static boolean hasSavedAccount;
    public static byte mode;
    public static String pendingText;
    public static String lastInput;
    public static String levelCode = "";
    public static boolean levelValid;
    public static boolean soundOn;
    public static boolean vibrateOn;
    public static boolean fullScreen;
    public static boolean showHelp;
    public static boolean debugMode;
    /** The logged-in account name as the charge requests send it (gameUser); set by the login answer. */
    public static String gameUser = "";
    /** Whether the account has passed the real-name check (its account status is "1"). */
    public static boolean verifiedRealName;
    /** The text the server sent with a passed real-name check; "" until one has passed. */
    public static String realNameInfo = "";
    
    public AccountData() {
    }
    
    /**
     * Gives back the pending text once and then clears it, so the same text is not shown twice;
     * null and "" both yield null, and an empty string is left in place.
     */
    public static String takePendingText() {
        String tmp = pendingText;
        String result = null;
        if(tmp != null && !tmp.equals("")) {
            result = pendingText;
            pendingText = null;
        }
        return result;
    }
    
    public static void setMode(byte newMode) {
        mode = newMode;
    }
    
    public static void setPendingText(String newStr) {
        pendingText = newStr;
    }
    
    /**
     * The in-memory password is always set to pw, but the stored copy is blank when remember is
     * false. The stream is written as user, password-or-"", session, then remember flag, and a
     * reader must follow that order.
     */
    public static void saveAccount(String us, String pw, String sess, boolean remember) {
        userName = us;
        password = pw;
        challengeName = sess;
        rememberPassword = remember;
        BaseIO.openDos("king_account136");
        BaseIO.writeUTF("king_account136", us);
        // Writing "" instead of skipping the field keeps the record layout the same whether or not
        // the password is remembered.
        BaseIO.writeUTF("king_account136", remember ? pw : "");
        BaseIO.writeUTF("king_account136", sess);
        BaseIO.writeBoolean("king_account136", remember);
        byte[] d = BaseIO.dos2DataArray("king_account136");
        BaseIO.closeDos("king_account136");
        BaseIO.openRms("king_account136");
        // Every save goes to record 1, so the store holds only one account at a time.
        BaseIO.setRecord("king_account136", 1, d);
        BaseIO.closeRms("king_account136");
        hasSavedAccount = true;
    }
    
    /** Takes over the account's real-name state after an account answer (AccountController's statuses). */
    public static void readRealName(String resp, boolean check) {
        // This flag is refreshed on every call, while realNameInfo changes only when check is set
        // and realNameStatus is "1".
        verifiedRealName = "1".equals(AccountController.accountStatus);
        if (check && "1".equals(AccountController.realNameStatus)) {
            String[] parts = ExtAPI.split(resp, "`");
            // The text after the first backtick is kept, so a resp of "ok`Name" gives "Name"; a
            // resp with no backtick is kept whole.
            realNameInfo = parts.length > 1 ? parts[1] : resp;
        }
    }

    public static void setLoggedIn(boolean flag) {
        loggedIn = flag;
    }
    
    public static void setLevelCode(String code) {
        // code must not be null, because equals is called on it.
        levelCode = code;
        // "1" and "-1" make the level valid, while "0" and any other code make it invalid.
        if(code.equals("1") || code.equals("-1")) {
            levelValid = true;
        } else if(code.equals("0")) {
            levelValid = false;
        } else {
            levelValid = false;
        }
    }
}
