/*
 * Starts the login page's server-list request from code. It writes RegisterPage's account,
 * password or server fields, sets TipDialog's wait, then calls RegisterPage.requestServiceList.
 * The fields are written before the request because the request reads them from RegisterPage.
 */
package valneRen.game;

import valneRen.GameConfig;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;

/**
 * Account login of the login page: it fills the page's account fields and asks the passport for
 * the server list with them, as the page's own login button does.
 */
public class LoginHandler {
   /** 0 account empty, 1 logging in, 2 password empty, 3 account and password empty. */
   public static final String[] loginTips = new String[]{
         LocalizedText.getText(1476, "di_\u63D0\u793A\u8D26\u53F7\u4E0D\u7A7A", null),
         LocalizedText.getText(1505, "di_\u63D0\u793A\u901A\u884C\u8BC1\u767B", null),
         LocalizedText.getText(2131, "di_\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A", null),
         LocalizedText.getText(1470, "di_\u63D0\u793A\u8D26\u5BC6\u4E0D\u7A7A", null)};

   /**
    * Logs in with the given account; the stored password goes with it when it is the account
    * AccountData keeps. With showTip the logging-in tip is shown, otherwise the caller shows its
    * own.
    */
   public static void loginWithAccount(String account, boolean showTip) {
      RegisterPage.accountInput = account;
      // Any other account keeps whatever password the page already holds; a null account throws
      // here, because equals is called on it.
      if (account.equals(AccountData.userName)) {
         RegisterPage.password = AccountData.password;
      }
      if (showTip) {
         TipDialog.showMessage(loginTips[1]);
      }
      // The wait allows 30000 ms per passport address plus one, as on the login button.
      TipDialog.timeoutMs = (GameConfig.args.length + 1) * 30000;
      RegisterPage.requestServiceList();
   }

   /**
    * Logs in with the account and password typed on the page. A server id above 0 is kept as the
    * server the roles are entered on.
    */
   public static void login(long serverId) {
      // A server id of 0 or below leaves RegisterPage.serverId as it was.
      if (serverId > 0L) {
         RegisterPage.serverId = String.valueOf(serverId);
      }
      // This is the same wait as loginWithAccount: with two addresses in GameConfig.args it is (2
      // + 1) * 30000 = 90000 ms.
      TipDialog.timeoutMs = (GameConfig.args.length + 1) * 30000;
      RegisterPage.requestServiceList();
   }
}
