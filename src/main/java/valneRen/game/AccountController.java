/*
 * Runs the account sub-pages and the passport and game-server login exchanges. Requests go out
 * through NetRespPoller.enqueueRequest with a reply code, and the matching handler here splits the
 * back-quote separated reply into static fields the pages poll, where "" means no answer yet; many
 * handlers only forward to RegisterPage. The page is driven each frame by update and draw after
 * resetState or setPage, with enterPage doing the login form's one-time entry. On the game server
 * a login result leads to the role list, the role choice and the texts, and onTextsLoaded finally
 * calls RegisterPage.enterGame.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.MenuStore;

/**
 * The account page (status 4, opened from the title menu's login and settings entries) and the
 * account side of the client whose stored settings byte is 0. NetRespPoller hands it the passport
 * replies 0 to 10, which are the same replies the register page reads as 50 to 60, and the
 * channel, activation and platform replies (18, 19, 25, 30, 92, 101 to 103, 110 to 116);
 * ServerDataCache hands it the login packets that the register page does not read in this mode.
 * The login form of the page is the register page's login screen.
 */
public class AccountController {
   /** Sub-page of status 4 shown after the intro script. */
   public static final int PAGE_LOGIN = 36;
   /** Sub-page with the game option buttons ("gameoption", built by StartScreen). */
   public static final int PAGE_OPTIONS = 38;
   /** Sub-page with the settings list of the register page. */
   public static final int PAGE_SETTINGS = 39;

   /** Texts of the account messages; filled from the settings reply (code 10). */
   public static String[] optionTexts = new String[40];
   /** Account state of the last status reply: "" not known yet, "-1" failed, "0"/"1" as sent. */
   public static String accountStatus = "";
   /** Real-name state of the last status reply: "" not known yet, "-1" failed, "1" verified. */
   public static String realNameStatus = "";
   /** Real-name switch of the channel: "" not asked, "-1" failed, "1" a strict check. */
   public static String realnameChannel = "";
   /** Answer of requestLogin: "" while waiting, "-1" refused, else the reply. */
   public static String achievementText = "";
   /**
    * Failure text of the plain login answer; null when there is none.
    */
   public static String errorText;
   /** Credentials handed over by a channel SDK login: account, token and password. */
   public static String savedAccount = "";
   public static String helpText = "";
   public static String fallbackAccount = "";
   /** Set while a channel login is running; startLogin sends only when it is clear. */
   public static boolean activityLocked;
   /**
    * Set by onChannelInfo on a usable reply and not cleared anywhere in this class.
    */
   public static boolean channelValidated;
   /** The activation report was answered; the second one goes out with the next login page. */
   public static boolean canActivate;
   /**
    * Set together with canActivate by markActivityMessage and cleared by dispatchPending.
    */
   public static boolean activationReady;
   /** Bit 1: the activation report is out; bit 2: the second activation is due. */
   public static int loadFlags;
   public static boolean realNamePending;
   /**
    * True from a successful role choice until onTextsLoaded; resetLogin clears it too.
    */
   public static boolean waitingForTexts;

   public static int screenState = PAGE_LOGIN;
   public static int returnPage = PAGE_LOGIN;
   /** False until the first frame of the sub-page has run. */
   public static boolean pageEntered;
   public static boolean isAnimating;
   public static int animStep;
   /**
    * Box of the options page, computed by resetState from the screen size.
    */
   public static int originX;
   public static int originY;
   public static int contentWidth;
   public static int contentHeight;

   /** Server and role picked on the account page. */
   public static int selectedServer = -1;
   /**
    * -1 while no role is chosen; onRoleListResult sets it from the role list.
    */
   public static long selectedRoleId = -1L;
   public static String selectedRole = "";
   /** Treaty (help) list shown on the main menu page. */
   public static String[] treatyTexts;
   public static int treatyIndex;

   static {
      // Every slot starts as "", so slots the settings reply does not reach stay "" rather than
      // null.
      for (int i = 0; i < optionTexts.length; i++) {
         optionTexts[i] = "";
      }
   }

   // ---------------------------------------------------------------- page of status 4

   /**
    * Opens the page on its login form, laid out in the middle three quarters of the screen; the
    * shared frame layout is set up too, as the options page's return button sits on it.
    */
   public static void resetState() {
      GameUi.computeLayout();
      // Example: on a 240x320 screen the box is 180x240 at origin (30, 40).
      contentWidth = BaseUtil.getScreenW() * 3 / 4;
      contentHeight = BaseUtil.getScreenH() * 3 / 4;
      originX = (BaseUtil.getScreenW() - contentWidth) / 2;
      originY = (BaseUtil.getScreenH() - contentHeight) / 2;
      // The slide-in starts from step 0; update counts it up to 5 and draw offsets the frame by
      // the steps left.
      isAnimating = true;
      animStep = 0;
      // Clearing errorText drops a warning left from an earlier visit.
      errorText = null;
      returnPage = PAGE_LOGIN;
      screenState = PAGE_LOGIN;
      pageEntered = false;
   }

   /** Shows a sub-page; the page shown before is kept for returnToPage. */
   public static void setPage(int page) {
      // Only one earlier page is kept, with PAGE_LOGIN as the fallback. Example: from 36,
      // setPage(38) then setPage(39); returnToPage gives 38, and a second return gives 36.
      returnPage = screenState;
      screenState = page;
      // Resetting pageEntered makes enterPage run for the new page; for PAGE_LOGIN that re-enters
      // RegisterPage's login screen.
      pageEntered = false;
   }

   public static void returnToPage() {
      screenState = returnPage;
      returnPage = PAGE_LOGIN;
      pageEntered = false;
   }

   /** Drops what an earlier login left, so the login form starts empty. */
   public static void resetLogin() {
      // Empty strings put the status fields back into the not-yet-answered state the pages wait
      // on.
      achievementText = "";
      accountStatus = "";
      realNameStatus = "";
      errorText = null;
      realNamePending = false;
      waitingForTexts = false;
      RegisterPage.resetInput();
   }

   /**
    * The login form is entered on the first frame of its sub-page (run or draw, whichever comes
    * first), so a caller may still pick another sub-page right after resetState.
    */
   private static void enterPage() {
      if (!pageEntered) {
         pageEntered = true;
         if (screenState == PAGE_LOGIN) {
            RegisterPage.enterLoginScreen();
         }
      }
   }

   public static void update() {
      enterPage();
      if (isAnimating) {
         // the page slides in over five frames
         if (++animStep >= 5) {
            isAnimating = false;
         }
         return;
      }
      if (screenState == PAGE_OPTIONS) {
         // a tap on the return icon closes the page itself (PageMain.CloseReturn); the title menu is rebuilt here
         if (GameUi.handleReturnButton() == 0 || PageMain.getStatus() != 4) {
            MenuStore.removeMenu("gameoption", true);
            PageMain.setStatus(2);
            StartScreen.initMenu();
         } else if (MenuStore.update("gameoption", 3).endsWith("2")) {
            showGameSettings();
            setPage(PAGE_SETTINGS);
         }
      } else if (screenState == PAGE_SETTINGS) {
         // A non-negative choice means the settings page is done, and returnToPage goes back to
         // the options page setPage recorded.
         if (GameSession.settingsChoice() >= 0) {
            returnToPage();
         }
      } else {
         // PAGE_LOGIN and any other sub-page value fall through to RegisterPage.
         RegisterPage.updateFrame();
      }
   }

   public static void draw() {
      enterPage();
      // Example: with contentHeight 240, step 1 draws 192 pixels low and step 4 draws 48 low; once
      // the animation ends the offset is 0. Only the options frame uses it.
      int offset = isAnimating ? (5 - animStep) * contentHeight / 5 : 0;
      if (screenState == PAGE_OPTIONS) {
         TipDialog.drawFrame(13, originX, originY + offset, contentWidth, contentHeight);
         MenuStore.drawMenu("gameoption", true, false);
      } else if (screenState == PAGE_SETTINGS) {
         GameSession.drawSettingsPage();
      } else {
         RegisterPage.paintScene();
      }
      // The tip box is drawn last so it lies over whichever sub-page was drawn.
      if (TipDialog.closable) {
         TipDialog.drawTipBox();
      }
   }

   public static void showGameSettings() {
      GameSession.openSettings();
   }

   /** Index of the first entry equal to name, or -1. */
   public static int indexOfString(String[] names, String name) {
      return GameSession.indexOf(names, name);
   }

   /** Leaving the game: the role and server lists of the account are dropped. */
   public static void clearLists() {
      // GameSession.stopGame runs first, then the server, role and treaty choices held here go
      // back to -1, -1, "" and null.
      GameSession.stopGame();
      selectedServer = -1;
      selectedRoleId = -1L;
      selectedRole = "";
      treatyTexts = null;
   }

   /** The server was full: its choice is taken back. */
   public static void resetSelection() {
      selectedServer = -1;
      // Both copies of the server choice are cleared, this class's and GameSession's.
      GameSession.selectedServer = -1;
   }

   /** The role that is logged in; it is kept as the player name of the next start. */
   public static void selectRole(String name) {
      // A null name is stored as "", so playerName set here is never null; onRoleListResult
      // matches the next role list against it.
      selectedRole = name == null ? "" : name;
      GameSettings.playerName = selectedRole;
   }

   // ---------------------------------------------------------------- requests

   private static String sessionParam() {
      // Every passport request carries the URL NetRespPoller last selected as its session
      // parameter.
      return "session=" + NetRespPoller.lastSelectedUrl;
   }

   /** Logs in to the passport with the running session; the answer lands in achievementText. */
   public static void requestLogin(String channel, String clientInfo) {
      // Cleared before sending, so a page polling achievementText sees "" until
      // handleLoginResponse stores the reply or "-1".
      achievementText = "";
      NetRespPoller.enqueueRequest(0, "system/user/login.action?" + sessionParam() + "&channelId=" + channel
            + "&cType=" + clientInfo + "&cVersion=" + GameConfig.getVersionNum());
   }

   /**
    * Logs in with the credentials a channel SDK handed over (savedAccount, helpText as the
    * session and fallbackAccount as the password). The server list reply goes to the register page.
    */
   public static void startLogin() {
      // The lock keeps a second channel login from going out while one runs; handleLoginResponse,
      // handleSubmitReply, refreshLogin, resetHook and stopHook release it.
      if (activityLocked) {
         return;
      }
      activityLocked = true;
      RegisterPage.accountInput = savedAccount;
      RegisterPage.accountName2 = helpText;
      RegisterPage.password = fallbackAccount;
      RegisterPage.requestServiceList();
      TipDialog.showMessage(LocalizedText.getText(1614, "di_\u8054\u7f51\u767b\u5f55\u4e2d", null));
      TipDialog.closable = false;
   }

   /** The login was taken back by the platform: it is sent again with the same credentials. */
   public static void refreshLogin() {
      activityLocked = false;
      // With no saved account there is nothing to resend, so only the lock is released.
      if (!savedAccount.equals("")) {
         startLogin();
      }
   }

   /** Asks for the real-name switch of the channel and the account's real-name state. */
   public static void requestRealnameSwitch(String channel, String clientInfo) {
      // All three answers go back to "", so the values onChannelInfo sets, or its "-1" on a
      // refusal, are the only ones the pages see next.
      realnameChannel = "";
      accountStatus = "";
      realNameStatus = "";
      NetRespPoller.enqueueRequest(18, "system/user/validate.action?" + sessionParam() + "&target=1,10&channelId="
            + channel + "&cType=" + clientInfo);
   }

   /** Session check of the account, the same request as the phone binding page sends. */
   public static void validateSession(String session) {
      PhoneBindPage.validateSession(session);
   }

   /**
    * Sends the real name and id card of the account; the answer (code 5) sets the real-name
    * state. Type 1 is the check for the logged-in account; the two flags say whether the login
    * goes on and whether the register page waits for the answer.
    */
   public static void submitRealName(String session, String password, String realName, String idCard, int type,
         boolean resume, boolean wait) {
      // realNameStatus stays "" until handleStatus sets "1" or "-1", and handleStatus clears
      // realNamePending after either outcome.
      realNameStatus = "";
      realNamePending = wait;
      resumeAfterRealName = resume;
      NetRespPoller.enqueueRequest(5, "/system/user/validateInfo.action?RealName=" + BaseUtil.urlEncode(realName)
            + "&idcard=" + idCard + "&session=" + session + "&target=" + type + "&Phone=");
   }

   /**
    * Read by handleStatus: when true, a success also shows a notice.
    */
   public static boolean resumeAfterRealName;

   /**
    * Asks to move the role of serverKey to the target server at the given time; the answer is
    * read by handleTransferResult (code 102).
    */
   public static void createRole(String serverKey, long time, String target) {
      NetRespPoller.enqueueRequest(102, "/getCharacterInfo?" + sessionParam() + "&channel=" + ChannelConfig.getChannelNum()
            + "&serverKey=" + serverKey + "&target=" + target + "&time=" + time + "&version=" + GameConfig.getVersionNum());
   }

   /** Asks for the transfer instructions; the answer is read by showTransferReply (code 103). */
   public static void requestInstruction() {
      NetRespPoller.enqueueRequest(103, "/getCharacterInfo?" + sessionParam() + "&channel=" + ChannelConfig.getChannelNum()
            + "&version=" + GameConfig.getVersionNum());
   }

   /** First activation report of this install; the answer (code 25) marks it as sent. */
   public static void reportActivity() {
      // Bit 1 is set before the request goes out; markActivityMessage clears it when the answer
      // arrives.
      loadFlags |= 1;
      NetRespPoller.enqueueRequest(25, "data/game/activate.action?channel=" + ChannelConfig.getChannelNum() + "&time="
            + TipDialog.formatTime(BaseUtil.getCurTime()));
   }

   public static void downloadClient() {
      BaseUtil.browseURL(ChannelConfig.getUpdateUrl());
   }

   /** On the web platform the login page loads its resources at once. */
   public static void startLoading() {
      RegisterPage.startLoading();
   }

   // ---------------------------------------------------------------- treaty list

   public static void showTreatyList(String[] texts) {
      // The list is kept even when null or empty, and handleTreatyInput then returns 0 at once.
      treatyTexts = texts;
      treatyIndex = 0;
      if (texts != null && texts.length > 0) {
         GameUi.showIllu(texts[0], 0);
      }
   }

   /**
    * Pages through the treaty texts: the confirm button shows the next one, the return button or
    * the end of the texts closes the list (0); -1 while a text is shown.
    */
   public static int handleTreatyInput() {
      if (treatyTexts == null || treatyIndex >= treatyTexts.length) {
         return 0;
      }
      // r is 0 to close and 1 to advance; any other value keeps the current text and returns -1.
      int r = GameUi.updateIlluAlt();
      if (r == 0) {
         return 0;
      }
      if (r == 1) {
         // Example: with three texts, the third confirm raises treatyIndex to 3 and returns 0
         // without showing anything.
         if (++treatyIndex >= treatyTexts.length) {
            return 0;
         }
         GameUi.showIllu(treatyTexts[treatyIndex], 0);
      }
      return -1;
   }

   public static void showTreatyPage(short titleRes) {
      GameUi.drawTitleImage(titleRes);
      GameUi.drawIlluDialog();
   }

   // ---------------------------------------------------------------- passport replies

   /** A reply "code`text..." with a negative code is a refusal; its text is shown. */
   private static boolean refused(String[] parts) {
      // A refusal needs a leading minus and a negative value. Example: "-3`Busy" shows Busy and
      // returns true, while "-0`x" and "1`ok" return false. With no text part a fixed fallback
      // text is shown.
      if (parts.length > 0 && parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
         TipDialog.closable = false;
         TipDialog.showWarning(parts.length > 1 ? parts[1] : LocalizedText.getText(1526, "di_\u63D0\u793A\u83B7\u53D6\u5931\u8D25", null));
         return true;
      }
      return false;
   }

   public static void handleLoginResponse(String resp) {
      // The lock is released on any answer, success or refusal.
      activityLocked = false;
      String[] parts = ExtAPI.split(resp, "`");
      // A refusal becomes "-1"; any other answer is stored whole, code included, for the caller to
      // split.
      achievementText = parts.length > 0 && parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0 ? "-1" : resp;
   }

   public static void handleRegisterResult(String resp) {
      RegisterPage.onRegisterResult(resp);
   }

   public static void showPasswordResult(String resp) {
      RegisterPage.onChangePasswordResult(resp);
   }

   /** Answer of the phone code request: refused, or the code is on its way. */
   public static void checkCodeOne(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      // The notice needs a text after the code, so a bare success code shows nothing.
      if (!refused(parts) && parts.length > 1) {
         TipDialog.showNotice(parts[1]);
      }
   }

   /** Answer of the phone code check: the account is confirmed on success. */
   public static void checkCodeTwo(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      if (!refused(parts)) {
         // Only a success sets accountStatus; a refusal leaves it as it was.
         accountStatus = "1";
         if (parts.length > 1) {
            TipDialog.showNotice(parts[1]);
         }
      }
   }

   /** The activation report was taken: it is not sent again, and the second one is due. */
   public static void markActivityMessage(String resp) {
      // Bit 1 is cleared first, so it ends up clear whether the answer is a refusal or not.
      loadFlags &= ~1;
      String[] parts = ExtAPI.split(resp, "`");
      // Any leading minus counts as a refusal here, without the numeric check refused makes, and
      // nothing is stored.
      if (parts.length > 0 && parts[0].startsWith("-")) {
         return;
      }
      // An accepted answer is written whole to record 1 of the activite_msg store before the flags
      // are set.
      BaseIO.openRms("activite_msg");
      BaseIO.setRecord("activite_msg", 1, resp.getBytes());
      BaseIO.closeRms("activite_msg");
      canActivate = true;
      activationReady = true;
      loadFlags |= 2;
   }

   /** Answer of submitRealName: "1" verified; the text of a refusal is shown. */
   public static void handleStatus(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      TipDialog.closable = false;
      // Success needs a numeric first field equal to 1; an empty, non-numeric or other code takes
      // the failure branch and shows the text part, or the whole reply when there is none.
      if (parts.length > 0 && BaseUtil.isDigital(parts[0]) && BaseUtil.intValue(parts[0]) == 1) {
         realNameStatus = "1";
         accountStatus = "1";
         // Without resumeAfterRealName a success shows no notice.
         if (resumeAfterRealName) {
            TipDialog.showNotice(parts.length > 1 ? parts[1] : LocalizedText.getText(2571, "di_\u8054\u7f51\u5b9e\u540d\u8ba4\u8bc1", null));
         }
      } else {
         realNameStatus = "-1";
         TipDialog.showWarning(parts.length > 1 ? parts[1] : resp);
      }
      realNamePending = false;
   }

   public static void handleContentResponse(String resp) {
      RegisterPage.onContentLoaded(resp);
   }

   public static void parseItemList(String resp) {
      RegisterPage.parseServerList(resp);
   }

   public static void handleNotice(String resp) {
      RegisterPage.onFieldValidated(resp);
   }

   public static void parseSlotTable(String resp) {
      RegisterPage.parseServiceList(resp);
   }

   /** The account texts, one a field after the leading code. */
   public static void handleSettingsReply(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      // A refusal or a reply with only the code leaves the earlier texts in place.
      if (parts.length < 2 || parts[0].startsWith("-")) {
         return;
      }
      // Field i goes to slot i-1, and fields past the 40 slots are dropped. Example: "0`a`b" sets
      // slot 0 to a and slot 1 to b.
      for (int i = 1; i < parts.length && i - 1 < optionTexts.length; i++) {
         optionTexts[i - 1] = parts[i];
      }
   }

   /**
    * Answer of requestRealnameSwitch: "code`switch`realName`account". A refusal sets all three to
    * "-1" so the waiting pages go on.
    */
   public static void onChannelInfo(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      TipDialog.closable = false;
      // A reply with only a code counts as refused here too.
      if (parts.length < 2 || parts[0].startsWith("-")) {
         realnameChannel = "-1";
         realNameStatus = "-1";
         accountStatus = "-1";
         return;
      }
      channelValidated = true;
      realnameChannel = parts[1];
      // Missing fields default to "0", which pages can tell apart from "" (no answer yet) and "-1"
      // (failed).
      realNameStatus = parts.length > 2 ? parts[2] : "0";
      accountStatus = parts.length > 3 ? parts[3] : "0";
   }

   /** Answer of the pearl address request: the base of the platform requests (110 and up). */
   public static void setServerUrl(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      if (parts.length == 0 || parts[0].startsWith("-")) {
         return;
      }
      // The last field is taken whatever the count: "0`addr" and "0`x`addr" both give addr, and a
      // bare "0" stores "0".
      GameConfig.platform = parts[parts.length - 1];
   }

   /** Server info of the account: "code`serverAddress"; the address is chosen for the game. */
   public static void parseServerInfo(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      if (!refused(parts) && parts.length > 1) {
         // This is the valneRen.GameConfig imported above, not the data package's class of the
         // same name.
         GameConfig.setServerUrl(parts[1]);
      }
   }

   public static void handleAuthCheck(String resp) {
      // The reply is read exactly as a real-name answer, including resumeAfterRealName and
      // realNamePending.
      handleStatus(resp);
   }

   /** Role records of a server (reply of RegisterPage.requestCharacterInfo), read as in mode 1. */
   public static void handleCountryReply(String resp) {
      RegisterPage.onRecordListReceived(resp);
   }

   public static void handleTransferResult(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      if (!refused(parts)) {
         TipDialog.closable = false;
         // When no text part follows the code, the whole reply is shown instead.
         TipDialog.showNotice(parts.length > 1 ? parts[1] : resp);
      }
   }

   public static void showTransferReply(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      if (!refused(parts)) {
         TipDialog.closable = false;
         // As with the transfer result, the whole reply stands in when the code has no text part.
         GameUi.showIllu(parts.length > 1 ? parts[1] : resp, 0);
      }
   }

   /** Answer of an activation report: nothing more is due. */
   public static void dispatchPending() {
      // Undoes what markActivityMessage set: the ready flag and bit 2.
      activationReady = false;
      loadFlags &= ~2;
   }

   /** The platform dropped its login hook: the next SDK login may start. */
   public static void resetHook() {
      activityLocked = false;
      // With the saved account cleared, refreshLogin no longer resends anything.
      savedAccount = "";
      helpText = "";
      fallbackAccount = "";
   }

   public static void stopHook() {
      activityLocked = false;
   }

   /** Platform login answer "code`account`session`password"; a success logs in with it. */
   public static void handleSubmitReply(String resp) {
      String[] parts = ExtAPI.split(resp, "`");
      activityLocked = false;
      // A success needs at least code, account and session; a missing password becomes "" below.
      if (refused(parts) || parts.length < 3) {
         return;
      }
      savedAccount = parts[1];
      helpText = parts[2];
      fallbackAccount = parts.length > 3 ? parts[3] : "";
      // The lock was released above and nothing sets it again in between, so startLogin always
      // sends here.
      startLogin();
   }

   // ---------------------------------------------------------------- game server packets

   public static void onEnterResult(byte[] data) {
      RegisterPage.onEnterResult(data);
   }

   public static void onServerListResult(byte[] data) {
      RegisterPage.onServerListResult(data);
   }

   public static void readQueueInfo(String stream) {
      RegisterPage.readQueueInfo(stream);
   }

   /** Login answer: state byte and text; state 0 asks for the role list (packet 4098). */
   public static void onLoginResult(String stream) {
      TipDialog.closable = false;
      byte state = BaseIO.readByte(stream);
      String text = BaseIO.readUTF(stream);
      if (state == 0) {
         // An empty 4098 packet follows a state of 0; any other state only shows the text.
         PacketBuffer.addPacket((short) 4098, new byte[0]);
         TipDialog.showMessage(LocalizedText.getText(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
      } else {
         TipDialog.showWarning(text);
      }
   }

   /** Role list: count, then role id and name; the first role is chosen and entered. */
   public static void onRoleListResult(byte[] data) {
      BaseIO.openDis(data, "accountRoles");
      byte count = BaseIO.readByte("accountRoles");
      // The arrays are sized by the count byte; a count of 0 gives empty arrays and the -1 role id
      // below.
      RegisterPage.roleIds = new long[count];
      String[] names = new String[count];
      for (int i = 0; i < count; i++) {
         RegisterPage.roleIds[i] = BaseIO.readLong("accountRoles");
         names[i] = BaseIO.readUTF("accountRoles");
      }
      BaseIO.closeDis("accountRoles");
      TipDialog.closable = false;
      // The role whose name matches the last player name is preferred; indexOfString's -1 is
      // raised to 0, so without a match the first role is used. Example: names A, B with
      // playerName B pick index 1.
      int index = Math.max(0, indexOfString(names, GameSettings.playerName));
      // With no roles the id is -1 and the name "", and requestSelCharacter is still sent with -1.
      selectedRoleId = count > 0 ? RegisterPage.roleIds[index] : -1L;
      selectRole(count > 0 ? names[index] : "");
      GameSession.requestSelCharacter(selectedRoleId);
      TipDialog.showMessage(LocalizedText.getText(1606, "di_\u8054\u7f51\u767b\u5f55\u6e38\u620f", null));
   }

   /** Answer of the role choice (packet 4100): state 0 enters the game once the texts are in. */
   public static void onCreateRoleResult(byte[] data) {
      BaseIO.openDis(data, "accountEnter");
      byte state = BaseIO.readByte("accountEnter");
      TipDialog.closable = false;
      if (state == 0) {
         // On success the long after the state byte is stored as PacketBuffer.timeStamp, and entry
         // waits for onTextsLoaded, which clears the flag and calls RegisterPage.enterGame.
         PacketBuffer.timeStamp = BaseIO.readLong("accountEnter");
         waitingForTexts = true;
      } else {
         // On failure a text follows the state byte in place of the long.
         TipDialog.showWarning(BaseIO.readUTF("accountEnter"));
      }
      BaseIO.closeDis("accountEnter");
   }

   public static boolean isWaitingForTexts() {
      return waitingForTexts;
   }

   public static void onTextsLoaded() {
      waitingForTexts = false;
      RegisterPage.enterGame();
   }

   /** Login announcement: state 0 means nothing to show and the game is entered. */
   public static void readAnnouncement(String stream) {
      byte state = BaseIO.readByte(stream);
      if (state == 0) {
         RegisterPage.enterGame();
      } else {
         TipDialog.closable = false;
         GameUi.showIllu(BaseIO.readUTF(stream), 0);
      }
   }

   /** Server state answer: state byte and text; a closed server takes its choice back. */
   public static void handleServerStatus(String stream) {
      byte state = BaseIO.readByte(stream);
      String text = BaseIO.readUTF(stream);
      TipDialog.closable = false;
      // Any non-zero state counts as closed; state 0 shows nothing.
      if (state != 0) {
         resetSelection();
         TipDialog.showWarning(text);
      }
   }

   /** Answer of the plain login packet 4118: state byte, session id and text. */
   public static void handleLoginResponse2(String stream) {
      byte state = BaseIO.readByte(stream);
      long session = BaseIO.readLong(stream);
      String text = BaseIO.readUTF(stream);
      TipDialog.closable = false;
      if (state == 0) {
         // The session is kept as its decimal text, for example 12345 becomes "12345", before the
         // role list is asked for as in onLoginResult.
         NetRespPoller.sessionToken = "" + session;
         PacketBuffer.addPacket((short) 4098, new byte[0]);
      } else {
         // Within this class only this answer keeps its failure text in errorText, which
         // resetState and resetLogin clear.
         errorText = text;
         TipDialog.showWarning(text);
      }
   }
}
