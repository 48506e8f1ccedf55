/*
 * Runs account login and random-account registration through ZhangQuIOSAPI, which is
 * request-then-poll: loginWithAccount and registerRandomAccount send requests, and checkLoginState
 * or checkRegisterState later read getCurState and act on it. The static tempAccount and
 * tempPassword hold the generated credentials so that a successful registration can log straight
 * in with them. registerRetries counts automatic registration attempts. On a good login the
 * username and uid are copied into RegisterPage and the server list is requested.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ZhangQuIOSAPI;

import valneRen.GameConfig;
import valneRen.data.LocalizedText;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;

public class AccountLogin {
   /**
    * Set by registerRandomAccount; used to log in after registration succeeds, and copied to
    * RegisterPage.password only when the logged-in username equals tempAccount.
    */
   public static String tempAccount = "";
   public static String tempPassword = "";
   /**
    * Zero means no automatic registration is pending, so checkLoginState skips its registration
    * branch; it never passes 3 through the retry path.
    */
   public static int registerRetries = 0;

   public AccountLogin() {
   }

   public static void loginWithAccount(String account, String password) {
      // Clears any earlier result first so the polling methods do not act on a stale state.
      ZhangQuIOSAPI.resetLoginState();
      BaseUtil.println("**************account=" + account);
      TipDialog.showWarning(LocalizedText.getText(1505, "di_提示通行证登", null));
      // The timeout grows with the launch argument count: no arguments gives 30000 ms, two give
      // 90000 ms.
      TipDialog.timeoutMs = 30000 * (GameConfig.args.length + 1);
      ZhangQuIOSAPI.reqLogin(account, password);
   }

   public static void checkLoginState() {
      // State 1 counts as success only with a non-empty uid and username; otherwise nothing
      // happens here and the next poll checks again.
      if (ZhangQuIOSAPI.getCurState() == 1 && !"".equals(ZhangQuIOSAPI.getUid()) && !"".equals(ZhangQuIOSAPI.getUsername())) {
         BaseUtil.println("**************登陆成功 tempAccount=" + tempAccount + " username=" + ZhangQuIOSAPI.getUsername());
         // Reset before acting so the same result is not handled twice by a later poll.
         ZhangQuIOSAPI.resetLoginState();
         if (ZhangQuIOSAPI.getUsername().equals(tempAccount)) {
            RegisterPage.password = tempPassword;
         }

         RegisterPage.accountInput = ZhangQuIOSAPI.getUsername();
         RegisterPage.accountName2 = ZhangQuIOSAPI.getUid();
         RegisterPage.requestServiceList();
      } else if (ZhangQuIOSAPI.getCurState() == 2) {
         BaseUtil.println("**************登陆失败");
         ZhangQuIOSAPI.resetLoginState();
         TipDialog.showWarning("登陆失败");
      }

      // Registration outcome: states 4 and 5 retry, state 3 logs in with the new credentials, and
      // any other state returns to wait for a later poll.
      if (registerRetries > 0) {
         if (ZhangQuIOSAPI.getCurState() == 4) {
            ZhangQuIOSAPI.resetLoginState();
            // The counter already includes the failed attempt, so attempts 1 and 2 trigger a
            // retry; after the third failure control falls through to reset the counter and warn.
            if (registerRetries < 3) {
               BaseUtil.println("**************注册失败，再次请求");
               registerRandomAccount();
               return;
            }
         } else if (ZhangQuIOSAPI.getCurState() == 3) {
            BaseUtil.println("**************注册成功");
            TipDialog.showWarning("注册成功");
            registerRetries = 0;
            ZhangQuIOSAPI.resetLoginState();
            RegisterPage.sceneState = 1;
            loginWithAccount(tempAccount, tempPassword);
            return;
         } else if (ZhangQuIOSAPI.getCurState() == 5) {
            ZhangQuIOSAPI.resetLoginState();
            if (registerRetries < 3) {
               BaseUtil.println("**************注册失败，再次请求");
               registerRandomAccount();
               return;
            }
         } else {
            return;
         }

         // Reached only after a third failed attempt in state 4 or 5.
         registerRetries = 0;
         TipDialog.showWarning("注册失败,请稍后在试");
      }

   }

   /**
    * One-shot variant without retries: state 3 logs in, states 4 and 5 show different warnings,
    * and any other state returns with nothing changed.
    */
   public static void checkRegisterState() {
      String message;
      if (ZhangQuIOSAPI.getCurState() == 4) {
         ZhangQuIOSAPI.resetLoginState();
         BaseUtil.println("**************注册失败");
         message = "注册失败,请稍后在试";
      } else {
         if (ZhangQuIOSAPI.getCurState() == 3) {
            BaseUtil.println("**************注册成功");
            TipDialog.showWarning("注册成功");
            ZhangQuIOSAPI.resetLoginState();
            RegisterPage.sceneState = 1;
            loginWithAccount(tempAccount, tempPassword);
            return;
         }

         if (ZhangQuIOSAPI.getCurState() != 5) {
            return;
         }

         BaseUtil.println("**************用户已存在");
         ZhangQuIOSAPI.resetLoginState();
         message = "用户已存在";
      }

      TipDialog.showWarning(message);
   }

   public static void registerRandomAccount() {
      // Incremented before the request so checkLoginState sees a non-zero count. The progress tip
      // shows only on the first attempt, not on retries.
      ++registerRetries;
      tempAccount = ZhangQuIOSAPI.getRandAccount();
      tempPassword = ZhangQuIOSAPI.getRandPWD();
      ZhangQuIOSAPI.regesit(tempAccount, tempPassword);
      if (registerRetries == 1) {
         TipDialog.showWarning(LocalizedText.getText(1458, "di_联网账号注册", null));
      }

   }
}
