/*
 * Drives three modal phone dialogs: binding a phone, the change-password dialog, and unbinding.
 * Each is a per-frame step machine: an update method reads input and advances its step, and a draw
 * method paints the window plus an overlay chosen by that step. A reset method must run first to
 * clear the fields and compute the rects the other two index. Code requests go out through
 * sendBindCode (request 31) and verification through sendVerifyCode (request 32). Their replies
 * land in pendingBindResult and pendingOpResult, which pollCodeResult and pollOperationResult turn
 * into tips and return values, sharing bindPollState and operationPollState across all three
 * dialogs. A shared area-code picker is built by openAreaList and read through getPointedItem.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ScrollList;

public class PhoneBindPage {
	/**
	 * Step of updateBind: 0 editing, 1 waiting for the code request, 2 waiting for verification, 3
	 * area list open, 4 waiting for the 25220 reply, 5 waiting for session validation. drawBind
	 * picks its overlay from the same value.
	 */
	public static int	bindStep;
	/**
	 * Control pressed in the bind dialog: 0 phone, 1 code, 2 send, 3 close, 4 submit, 5 area box,
	 * -1 none. It is set on press, acted on at release, and read by drawBind for highlights.
	 */
	public static int	bindFocus;
	/**
	 * Step of updateChangePassword: 0 editing, 1 code request pending, 2 verification pending, 3
	 * area list open.
	 */
	public static int	changeStep;
	/**
	 * Pressed control in the change-password dialog: 0 account, 1 phone, 2 code, 3 send, 4 the
	 * changeVerifyRect control (which closes the dialog), 5 submit, 6 area box, -1 none.
	 */
	public static int	changePointerTarget;
	/**
	 * Step of updateUnbind: 0 editing, 1 code request, 2 verification, 3 waiting for the 25220
	 * reply, 4 area list. The numbering differs from bindStep, where the area list is step 3.
	 */
	public static int	unbindStep;
	/**
	 * Pressed control in the unbind dialog: 0 phone, 1 code, 2 send, 3 the unbindVerifyRect
	 * control (closes), 4 submit, 5 area box, -1 none.
	 */
	public static int	unbindFocus;
	public static int	spareStep;
	public static int	spareFocus;
	/**
	 * Starts at -1 and is set to 0 by sendBindCode. pollCodeResult moves it to 1 after showing a
	 * failure tip. All three dialogs share it for their code requests.
	 */
	public static int	bindPollState	= -1;
	/**
	 * Starts at -1 and is set to 0 by sendVerifyCode. pollOperationResult moves it to 1 while a
	 * server message tip is up.
	 */
	public static int	operationPollState	= -1;
	/**
	 * Row highlighted in the area list, or -1. It is set from ScrollList hits in getPointedItem
	 * and reset by openAreaList.
	 */
	public static int	areaListSelected	= -1;
	/**
	 * Pointer position where the current gesture over the area list began, or -1 when no press is
	 * tracked. getPointedItem compares it with the live pointer to detect a release.
	 */
	public static int	pointDownX;
	public static int	pointDownY;
	/**
	 * Set by resetBind and forced true by resetUnbind. When true, a successful bind sends packet
	 * 25220 and waits for its reply before validating the session.
	 */
	public static boolean fromGame;

	public static String bindPhone;
	public static String bindCode;
	/**
	 * Digits of the chosen area code without the '+', copied from regionCodes. It is sent as
	 * areaCode and drawn through BaseUtil.intValue.
	 */
	public static String bindAreaCode;
	public static String changeAccount;
	public static String changePhone;
	public static String changeCode;
	public static String changeAreaCode;
	public static String unbindPhone;
	public static String unbindCode;
	public static String unbindAreaCode;
	public static String sparePhone;
	public static String spareCode;
	public static String spareAreaCode;

	/**
	 * Parallel arrays: index i pairs regionNames[i] with regionCodes[i]. Every reset method reads
	 * index 0, so both must be non-empty first. Area selection bounds the index by
	 * regionCodes.length but reads regionNames too, so regionNames must be at least as long.
	 */
	public static String[] regionNames;
	public static String[] regionCodes;

	/**
	 * Until this time passes, the bind send button shows a countdown and ignores taps. It is 0
	 * after reset and set to now + 30000 ms when a code request succeeds.
	 */
	public static long bindResendDeadline;
	public static long changeResendDeadline;
	public static long unbindResendDeadline;
	public static long spareResendDeadline;
	/**
	 * Cleared to 0 just before packet 25220 is sent and stamped by readBindResult. A positive
	 * value therefore tells bind step 4 and unbind step 3 that a new reply has arrived.
	 */
	public static long requestStartTime;
	/**
	 * Bind step 5 ends when this is positive. validateSession itself leaves it at 0.
	 */
	public static long validateStartTime;

	/**
	 * Backtick-separated reply to the latest code request: first field "1" on success, optional
	 * second field a server message. sendBindCode clears it, null means no reply yet, and no
	 * method in this class assigns a reply to it.
	 */
	public static String pendingBindResult;
	/**
	 * Reply to the latest sendVerifyCode, in the same backtick format. sendVerifyCode clears it,
	 * and no method in this class assigns a reply to it.
	 */
	public static String pendingOpResult;

	/**
	 * Rects are {x, y, w, h}; button rects carry a fifth element passed to the TipDialog option or
	 * label drawing as its style id.
	 */
	public static int[] windowRect;
	public static int[] tipBoxRect;
	public static int[] phoneInputRect;
	public static int[] codeInputRect;
	public static int[] sendCodeRect;
	public static int[] closeButtonRect;
	public static int[] submitButtonRect;
	public static int[] phoneBoxRectBind;
	public static int[] chooseAreaRect;

	public static int[] changeWindowRect;
	public static int[] changeFrameRect;
	public static int[] changeAccountRect;
	public static int[] changePhoneRect;
	public static int[] changeCodeRect;
	public static int[] changeSendRect;
	public static int[] changeVerifyRect;
	public static int[] changeSubmitRect;
	public static int[] changePhoneBoxRect;

	public static int[] unbindWindowRect;
	public static int[] unbindFrameRect;
	public static int[] unbindPhoneRect;
	public static int[] unbindPhoneBoxRect;
	public static int[] unbindCodeRect;
	public static int[] unbindSendRect;
	public static int[] unbindVerifyRect;
	public static int[] unbindSubmitRect;

	public static int[] spareWindowRect;
	public static int[] spareFrameRect;
	public static int[] sparePhoneRect;
	public static int[] sparePhoneBoxRect;
	public static int[] spareCodeRect;
	public static int[] spareSendRect;
	public static int[] spareCloseRect;
	public static int[] spareSubmitRect;

	/**
	 * Filled by readItemList. itemEnabled[i] holds the flag read right after itemIds[i].
	 */
	public static short[] itemIds;
	public static boolean[] itemEnabled;
	public static short[] unbindShortIds;

	/**
	 * Starts a code request. It shows an unclosable 'requesting' message with UiKit.timeoutMs set
	 * to 20000, builds the query and queues it as request 31. It also clears pendingBindResult and
	 * arms bindPollState so pollCodeResult starts waiting. The dialogs here pass code 1 for bind,
	 * 2 for change-password and 3 for unbind.
	 */
	public static void sendBindCode(int code, String session, String email, String extParam, String channelId, String gameKey, String version, String clientType, String areaCode, String mobile) {
		UiKit.showMessage(LocalizedText.getText(219, "di_请求中", null));
		UiKit.timeoutMs = 20000;
		UiKit.firstTip = false;
		UiKit.closable = false;
		// The query is built inside out: the innermost appendIntParam puts code on the action
		// path, and each outer appendParam adds one more pair, ending with cType.
		String url = LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendIntParam("system/user/phoneverificationcode.action?",
				"code=", code), "&Email=", email), "&areaCode=", areaCode), "&Mobile=", mobile), "&channelId=", channelId), "&gameKey=", gameKey),
				"&cVersion=", version), "&cType=", clientType);
		// session and extParam are only sent for bind (1), unbind (3) and 4
		String request = (code == 1 || code == 3 || code == 4 ? LayoutHelper.appendParam(LayoutHelper.appendParam(url, "&Session=", session), "&extParam=", extParam) : url)
				+ "&Target=91";
		BaseUtil.getCurTime();
		// Cleared before queuing so a reply left from an earlier request cannot be read as this
		// one's.
		pendingBindResult = null;
		NetRespPoller.addRequest(31, request);
		// State 0 makes pollCodeResult wait for the reply.
		bindPollState = 0;
	}

	/**
	 * Advances the bind dialog one frame. It returns -1 while the dialog stays open, 0 when the
	 * close button is released, and 1 once the wait after a successful bind ends. Step 0 handles
	 * input; every other step waits on one result and drops back to step 0 when that result is not
	 * a success.
	 */
	public static int updateBind() {
		int step = bindStep;
		int inputMode = 1;
		String error = null;
		if (step == 0) {
			// While a tip is up, input goes only to the dialog, so taps cannot reach the fields
			// beneath it.
			if (valneRen.game.TipDialog.isVisible()) {
				UiKit.checkResult();
				return -1;
			}
			// An empty read leaves the stored value unchanged, so a field is never set back to
			// empty through this path.
			String phone = BaseInput.getText("input_phoneNum");
			if (!phone.equals("")) {
				bindPhone = phone;
			}
			String code = BaseInput.getText("input_code");
			if (!code.equals("")) {
				bindCode = code;
			}
			// Action 0 records which control the pointer hit, and action 2 acts on that recorded
			// control, so press and release are matched through bindFocus. Rects are tested in
			// order, so the first hit wins where they overlap.
			int action = UiKit.pollInput();
			if (action == 0) {
				if (BaseInput.isPointerAction(1, phoneInputRect[0], phoneInputRect[1], phoneInputRect[2], phoneInputRect[3])) {
					UiKit.beginTouch(phoneInputRect[0], phoneInputRect[1], phoneInputRect[2], phoneInputRect[3]);
					bindFocus = 0;
				} else if (BaseInput.isPointerAction(1, codeInputRect[0], codeInputRect[1], codeInputRect[2], codeInputRect[3])) {
					UiKit.beginTouch(codeInputRect[0], codeInputRect[1], codeInputRect[2], codeInputRect[3]);
					bindFocus = 1;
				} else if (BaseInput.isPointerAction(1, sendCodeRect[0], sendCodeRect[1], sendCodeRect[2], sendCodeRect[3])) {
					UiKit.beginTouch(sendCodeRect[0], sendCodeRect[1], sendCodeRect[2], sendCodeRect[3]);
					bindFocus = 2;
				} else if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
					UiKit.beginTouch(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
					bindFocus = 3;
				} else if (BaseInput.isPointerAction(1, submitButtonRect[0], submitButtonRect[1], submitButtonRect[2], submitButtonRect[3])) {
					UiKit.beginTouch(submitButtonRect[0], submitButtonRect[1], submitButtonRect[2], submitButtonRect[3]);
					bindFocus = 4;
				} else if (BaseInput.isPointerAction(1, phoneBoxRectBind[0], phoneBoxRectBind[1], phoneBoxRectBind[2], phoneBoxRectBind[3])) {
					UiKit.beginTouch(phoneBoxRectBind[0], phoneBoxRectBind[1], phoneBoxRectBind[2], phoneBoxRectBind[3]);
					bindFocus = 5;
				} else {
					bindFocus = -1;
				}
			} else if (action == 2) {
				int focus = bindFocus;
				if (focus == 0) {
					// Input mode is 1 only when BaseExt.getCurPatForm() returns 3, otherwise 0;
					// the same choice is made for every text field here.
					if (BaseExt.getCurPatForm() != 3) {
						inputMode = 0;
					}
					String title = LocalizedText.getText(2564, "di_手机号码", null);
					BaseInput.showText(inputMode, "input_phoneNum", title, bindPhone, 0, 3, 16, 1, false);
				} else if (focus == 1) {
					if (BaseExt.getCurPatForm() != 3) {
						inputMode = 0;
					}
					BaseInput.showText(inputMode, "input_code", "验证码", bindCode, 0, 3, 16, 1, false);
				} else if (focus == 2) {
					long curTime = BaseUtil.getCurTime();
					// Taps during the resend countdown do nothing and show no tip.
					if (bindResendDeadline < curTime) {
						if (bindPhone.equals("")) {
							error = LocalizedText.getText(2475, "di_输入手机号码错误", null);
						}
						if (error == null) {
							// The typed code is cleared because a freshly requested code replaces
							// any earlier one.
							BaseInput.clearText("input_code");
							bindCode = "";
							// The poller's lastSelectedUrl, sessionToken and payToken go in as
							// session, email and extParam, the same mapping the submit branch
							// uses.
							sendBindCode(1, NetRespPoller.lastSelectedUrl, NetRespPoller.sessionToken, NetRespPoller.payToken, ChannelConfig.getChannelNum(), GameConfig.getGameKey(),
									"" + GameConfig.getVersionNum(), GameConfig.getClientInfo(), bindAreaCode, bindPhone);
							bindStep = 1;
						} else {
							UiKit.showTip(error, 1);
						}
					}
				} else if (focus == 3) {
					// Closing clears both native text fields and the input state before returning
					// 0.
					BaseInput.clearText("input_code");
					BaseInput.clearText("input_phoneNum");
					BaseInput.clearState();
					return 0;
				} else if (focus == 4) {
					// Phone is checked before code, so only the first missing value is reported.
					if (bindPhone.equals("")) {
						error = LocalizedText.getText(2475, "di_输入手机号码错误", null);
					} else if (bindCode.equals("")) {
						error = LocalizedText.getText(2845, "di_输入短信验证码", null);
					}
					if (error == null) {
						String session = NetRespPoller.lastSelectedUrl;
						String email = NetRespPoller.sessionToken;
						String extParam = NetRespPoller.payToken;
						String channelId = ChannelConfig.getChannelNum();
						String gameKey = GameConfig.getGameKey();
						String version = "" + GameConfig.getVersionNum();
						String clientType = GameConfig.getClientInfo();
						sendVerifyCode(1, session, bindCode, email, extParam, channelId, gameKey, version, clientType, bindAreaCode, bindPhone);
						bindStep = 2;
					} else {
						UiKit.showTip(error, 1);
					}
				} else if (focus == 5) {
					// From now on getPointedItem receives the input until the list closes.
					openAreaList();
					bindStep = 3;
				}
				// Focus and input state are cleared after every release so one tap cannot trigger
				// twice.
				bindFocus = -1;
				BaseInput.clearState();
			}
		} else if (step == 1) {
			// null means still waiting. Any other value ends the wait and returns to step 0,
			// arming the resend countdown only when the first field is "1".
			String result = pollCodeResult();
			if (result == null) {
				return -1;
			}
			String[] parts = ExtAPI.split(result, "`");
			if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
				// For example, a success at time 100000 sets the deadline to 130000, so drawBind
				// shows 30 and counts down by remaining / 1000 until it passes.
				bindResendDeadline = BaseUtil.getCurTime() + 30000L;
			}
			bindStep = 0;
		} else if (step == 2) {
			// A non-success reply, including an empty one, falls through to step 0 so the user can
			// retry.
			String result = pollOperationResult();
			if (result == null) {
				return -1;
			}
			if (!result.equals("")) {
				String[] parts = ExtAPI.split(result, "`");
				if (parts.length > 0 && parts[0].equals("1")) {
					// The bound phone is saved as the last input before the fields are cleared.
					AccountData.lastInput = bindPhone;
					BaseInput.clearText("input_code");
					BaseInput.clearText("input_phoneNum");
					// When the page was opened from the game, packet 25220 is sent and step 4
					// awaits readBindResult, which sets requestStartTime. Otherwise the session
					// is validated directly.
					if (fromGame) {
						BaseUtil.getCurTime();
						// Cleared so step 4 waits for a new readBindResult and does not act on
						// an old timestamp.
						requestStartTime = 0L;
						PacketBuffer.addPacket((short) 25220, new byte[]{0});
						UiKit.showMessage(LocalizedText.getText(219, "di_请求中", null));
						UiKit.firstTip = false;
						UiKit.closable = false;
						bindStep = 4;
						return -1;
					}
					// Without fromGame, the session is validated at once and step 5 waits for
					// that.
					validateSession(NetRespPoller.lastSelectedUrl);
					UiKit.showMessage(LocalizedText.getText(219, "di_请求中", null));
					UiKit.firstTip = false;
					valneRen.game.TipDialog.closable = false;
					bindStep = 5;
					return -1;
				}
			}
			bindStep = 0;
		} else if (step == 3) {
			// 0 closes the list unchanged, 100 + index picks a region, and -1 keeps the list open.
			// For example, 102 selects regionCodes[2].
			int item = getPointedItem();
			if (item != 0) {
				if (item < 100) {
					return -1;
				}
				int index = item - 100;
				// Out-of-range indexes are ignored and the previous area code is kept.
				if (index >= 0 && index < regionCodes.length) {
					String regionName = regionNames[index];
					bindAreaCode = regionCodes[index];
				}
			}
			bindStep = 0;
		} else if (step == 4) {
			// Proceeds when the waiting dialog yields a result or readBindResult has stamped
			// requestStartTime, whichever comes first.
			if (UiKit.checkResult() < 0 && requestStartTime <= 0L) {
				return -1;
			}
			validateSession(NetRespPoller.lastSelectedUrl);
			UiKit.showMessage(LocalizedText.getText(219, "di_请求中", null));
			UiKit.firstTip = false;
			valneRen.game.TipDialog.closable = false;
			bindStep = 5;
			return -1;
		} else {
			// Step 5 returns 1 on a dialog result or a positive validateStartTime. Any other step
			// value just returns -1.
			if (step == 5) {
				if (UiKit.checkResult() >= 0) {
					return 1;
				}
				if (validateStartTime > 0L) {
					return 1;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Same per-frame pattern as updateBind, with an account field added. It returns 0 when the
	 * changeVerifyRect control is released, 1 right after a successful verification, and -1
	 * otherwise. There is no extra wait after success, unlike bind and unbind.
	 */
	public static int updateChangePassword() {
		int step = changeStep;
		String error = null;
		if (step == 0) {
			if (TipDialog.isVisible()) {
				TipDialog.checkResult();
				return -1;
			}
			// Non-empty reads overwrite the stored account, phone and code, as in updateBind.
			String account = BaseInput.getText("changePassword_input_account");
			BaseInput.getText("changePassword_input_account");
			if (!account.equals("")) {
				changeAccount = account;
			}
			String phone = BaseInput.getText("changePassword_input_phoneNum");
			if (!phone.equals("")) {
				changePhone = phone;
			}
			String code = BaseInput.getText("changePassword_input_code");
			if (!code.equals("")) {
				changeCode = code;
			}
			int action = UiKit.pollInput();
			if (action == 0) {
				if (BaseInput.isPointerAction(1, changeAccountRect[0], changeAccountRect[1], changeAccountRect[2], changeAccountRect[3])) {
					UiKit.beginTouch(changeAccountRect[0], changeAccountRect[1], changeAccountRect[2], changeAccountRect[3]);
					changePointerTarget = 0;
				} else if (BaseInput.isPointerAction(1, changePhoneRect[0], changePhoneRect[1], changePhoneRect[2], changePhoneRect[3])) {
					UiKit.beginTouch(changePhoneRect[0], changePhoneRect[1], changePhoneRect[2], changePhoneRect[3]);
					changePointerTarget = 1;
				} else if (BaseInput.isPointerAction(1, changeCodeRect[0], changeCodeRect[1], changeCodeRect[2], changeCodeRect[3])) {
					UiKit.beginTouch(changeCodeRect[0], changeCodeRect[1], changeCodeRect[2], changeCodeRect[3]);
					changePointerTarget = 2;
				} else if (BaseInput.isPointerAction(1, changeSendRect[0], changeSendRect[1], changeSendRect[2], changeSendRect[3])) {
					UiKit.beginTouch(changeSendRect[0], changeSendRect[1], changeSendRect[2], changeSendRect[3]);
					changePointerTarget = 3;
				} else if (BaseInput.isPointerAction(1, changeVerifyRect[0], changeVerifyRect[1], changeVerifyRect[2], changeVerifyRect[3])) {
					UiKit.beginTouch(changeVerifyRect[0], changeVerifyRect[1], changeVerifyRect[2], changeVerifyRect[3]);
					changePointerTarget = 4;
				} else if (BaseInput.isPointerAction(1, changeSubmitRect[0], changeSubmitRect[1], changeSubmitRect[2], changeSubmitRect[3])) {
					UiKit.beginTouch(changeSubmitRect[0], changeSubmitRect[1], changeSubmitRect[2], changeSubmitRect[3]);
					changePointerTarget = 5;
				} else if (BaseInput.isPointerAction(1, changePhoneBoxRect[0], changePhoneBoxRect[1], changePhoneBoxRect[2], changePhoneBoxRect[3])) {
					UiKit.beginTouch(changePhoneBoxRect[0], changePhoneBoxRect[1], changePhoneBoxRect[2], changePhoneBoxRect[3]);
					changePointerTarget = 6;
				} else {
					changePointerTarget = -1;
				}
			} else if (action == 2) {
				int target = changePointerTarget;
				if (target == 0) {
					// Account and phone boxes pass 3 where the code box passes 1 in the same
					// argument position.
					int inputMode = BaseExt.getCurPatForm() == 3 ? 1 : 0;
					String title = LocalizedText.getText(1366, "di_账号", null);
					BaseInput.showText(inputMode, "changePassword_input_account", title, changeAccount, 0, 3, 16, 3, false);
				} else if (target == 1) {
					int inputMode = BaseExt.getCurPatForm() == 3 ? 1 : 0;
					String title = LocalizedText.getText(1536, "di_标题手机号码", null);
					BaseInput.showText(inputMode, "changePassword_input_phoneNum", title, changePhone, 0, 3, 16, 3, false);
				} else if (target == 2) {
					int inputMode = BaseExt.getCurPatForm() == 3 ? 1 : 0;
					String title = LocalizedText.getText(2847, "di_标题验证码", null);
					BaseInput.showText(inputMode, "changePassword_input_code", title, changeCode, 0, 3, 16, 1, false);
				} else if (target == 3) {
					long curTime = BaseUtil.getCurTime();
					// The code request needs both account and phone. The email is account + "@" +
					// channel suffix, and session and extParam stay empty because sendBindCode
					// only sends them for codes 1, 3 and 4.
					if (changeResendDeadline < curTime) {
						if (changeAccount.equals("")) {
							error = LocalizedText.getText(1537, "di_标题输入账号", null);
						} else if (changePhone.equals("")) {
							error = LocalizedText.getText(2475, "di_输入手机号码错误", null);
						}
						if (error == null) {
							BaseInput.clearText("changePassword_input_code");
							changeCode = "";
							sendBindCode(2, "", changeAccount + "@" + ChannelConfig.getChannelSuffix(), "", ChannelConfig.getChannelNum(), GameConfig.getGameKey(),
									"" + GameConfig.getVersionNum(), GameConfig.getClientInfo(), changeAreaCode, changePhone);
							changeStep = 1;
						} else {
							UiKit.showTip(error, 1);
						}
					}
				} else if (target == 4) {
					// This control closes the dialog, clearing the account and code fields but not
					// the phone field.
					BaseInput.clearText("changePassword_input_account");
					BaseInput.clearText("changePassword_input_code");
					return 0;
				} else if (target == 5) {
					// Account, phone, then code are checked in that order; only the first missing
					// one is reported.
					if (changeAccount.equals("")) {
						error = LocalizedText.getText(1537, "di_标题输入账号", null);
					} else if (changePhone.equals("")) {
						error = LocalizedText.getText(2475, "di_输入手机号码错误", null);
					} else if (changeCode.equals("")) {
						error = LocalizedText.getText(2845, "di_输入短信验证码", null);
					}
					if (error == null) {
						String session = NetRespPoller.lastSelectedUrl;
						String email = changeAccount + "@" + ChannelConfig.getChannelSuffix();
						String channelId = ChannelConfig.getChannelNum();
						String gameKey = GameConfig.getGameKey();
						String version = "" + GameConfig.getVersionNum();
						String clientType = GameConfig.getClientInfo();
						sendVerifyCode(2, session, changeCode, email, "", channelId, gameKey, version, clientType, changeAreaCode, changePhone);
						changeStep = 2;
					} else {
						UiKit.showTip(error, 1);
					}
				} else if (target == 6) {
					openAreaList();
					changeStep = 3;
				}
				changePointerTarget = -1;
				BaseInput.clearState();
			}
		} else {
			// Steps 1 to 3 all end at changeStep = 0 below unless they return first.
			if (step == 1) {
				String result = pollCodeResult();
				if (result == null) {
					return -1;
				}
				String[] parts = ExtAPI.split(result, "`");
				if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
					// A successful code request arms the 30 s resend countdown, as in bind.
					changeResendDeadline = BaseUtil.getCurTime() + 30000L;
				}
			} else if (step == 2) {
				String result = pollOperationResult();
				if (result == null) {
					return -1;
				}
				if (!result.equals("")) {
					String[] parts = ExtAPI.split(result, "`");
					if (parts.length > 0 && parts[0].equals("1")) {
						// On success the last input is cleared, not set as bind does, and the
						// dialog ends with 1 at once.
						AccountData.lastInput = null;
						BaseInput.clearText("changePassword_input_account");
						BaseInput.clearText("changePassword_input_code");
						return 1;
					}
				}
			} else {
				if (step != 3) {
					return -1;
				}
				// Area list step, decoded the same way as in updateBind.
				int item = getPointedItem();
				if (item != 0) {
					if (item < 100) {
						return -1;
					}
					int index = item - 100;
					if (index >= 0 && index < regionCodes.length) {
						String regionName = regionNames[index];
						changeAreaCode = regionCodes[index];
					}
				}
			}
			// Puts the dialog back in edit mode after a finished wait or a closed area list.
			changeStep = 0;
		}
		return -1;
	}

	/**
	 * Turns the reply to the latest sendBindCode into a value. It returns null while waiting, the
	 * reply itself on success after a success tip, and "" once the waiting dialog or a failure tip
	 * yields a result. A failure tip moves the state to 1, where the method keeps returning null
	 * until that tip finishes.
	 */
	public static String pollCodeResult() {
		int state = bindPollState;
		if (state == 0) {
			// A dialog result before any reply arrives ends the wait with "".
			if (TipDialog.checkResult() >= 0) {
				return "";
			}
			String result = pendingBindResult;
			if (result != null) {
				String[] parts = ExtAPI.split(result, "`");
				// A first field of "1" marks success.
				if (parts[0].equals("1")) {
					UiKit.showTip(LocalizedText.getText(317, "di_提示请求成功", null), 1);
					TipDialog.closable = false;
					return pendingBindResult;
				}
				String failed = LocalizedText.getText(703, "di_提示请求失败", null);
				// For example, "0`bad number" shows "bad number", while a bare "0" shows the
				// localized failure text.
				UiKit.showServerTip(parts.length > 1 ? parts[1] : failed, 1);
				TipDialog.closable = false;
				bindPollState = 1;
			}
		} else if (state == 1 && UiKit.checkResult() >= 0) {
			return "";
		}
		return null;
	}

	/**
	 * Like pollCodeResult but for sendVerifyCode replies, and it returns pendingOpResult on both
	 * success and failure, so callers check the first field themselves. A reply carrying a second
	 * field shows that text and waits in state 1 for the tip's result. A reply without one shows a
	 * stock success or failure tip and returns at once.
	 */
	public static String pollOperationResult() {
		int state = operationPollState;
		if (state == 0) {
			// A dialog result before any reply ends the wait with "".
			if (TipDialog.checkResult() >= 0) {
				return "";
			}
			String result = pendingOpResult;
			if (result != null) {
				String[] parts = ExtAPI.split(result, "`");
				int length = parts.length;
				int textId;
				String textKey;
				// For example, "1`Done" shows "Done" and is returned once UiKit.checkResult()
				// reports a result, while a bare "1" shows the stock success text and returns "1"
				// at once.
				if (length > 0 && parts[0].equals("1")) {
					if (length > 1) {
						UiKit.showServerTip(parts[1], 1);
						TipDialog.closable = false;
						operationPollState = 1;
						return null;
					}
					textId = 574;
					textKey = "di_提示操作成功";
				} else {
					if (length > 1) {
						UiKit.showServerTip(parts[1], 1);
						TipDialog.closable = false;
						operationPollState = 1;
						return null;
					}
					textId = 558;
					textKey = "di_提示操作失败";
				}
				UiKit.showTip(LocalizedText.getText(textId, textKey, null), 1);
				return pendingOpResult;
			}
		} else if (state == 1 && UiKit.checkResult() >= 0) {
			return pendingOpResult;
		}
		return null;
	}

	/**
	 * Per-frame driver for the unbind dialog. It returns 0 when the unbindVerifyRect control is
	 * released, 1 once the wait for the 25220 reply ends, and -1 otherwise. Step 3 is that wait
	 * and step 4 is the area list.
	 */
	public static int updateUnbind() {
		int step = unbindStep;
		int inputMode = 1;
		String error = null;
		if (step == 0) {
			if (TipDialog.isVisible()) {
				TipDialog.checkResult();
				return -1;
			}
			// Non-empty reads overwrite the stored code and phone, as in updateBind.
			String code = BaseInput.getText("unbinding_input_code");
			if (!code.equals("")) {
				unbindCode = code;
			}
			String phone = BaseInput.getText("unbinding_input_phoneNum");
			if (!phone.equals("")) {
				unbindPhone = phone;
			}
			int action = UiKit.pollInput();
			if (action == 0) {
				// The area box is tested second, before the code field and the buttons, so it wins
				// wherever rects overlap.
				if (BaseInput.isPointerAction(1, unbindPhoneRect[0], unbindPhoneRect[1], unbindPhoneRect[2], unbindPhoneRect[3])) {
					UiKit.beginTouch(unbindPhoneRect[0], unbindPhoneRect[1], unbindPhoneRect[2], unbindPhoneRect[3]);
					unbindFocus = 0;
				} else if (BaseInput.isPointerAction(1, unbindPhoneBoxRect[0], unbindPhoneBoxRect[1], unbindPhoneBoxRect[2], unbindPhoneBoxRect[3])) {
					UiKit.beginTouch(unbindPhoneBoxRect[0], unbindPhoneBoxRect[1], unbindPhoneBoxRect[2], unbindPhoneBoxRect[3]);
					unbindFocus = 5;
				} else if (BaseInput.isPointerAction(1, unbindCodeRect[0], unbindCodeRect[1], unbindCodeRect[2], unbindCodeRect[3])) {
					UiKit.beginTouch(unbindCodeRect[0], unbindCodeRect[1], unbindCodeRect[2], unbindCodeRect[3]);
					unbindFocus = 1;
				} else if (BaseInput.isPointerAction(1, unbindSendRect[0], unbindSendRect[1], unbindSendRect[2], unbindSendRect[3])) {
					UiKit.beginTouch(unbindSendRect[0], unbindSendRect[1], unbindSendRect[2], unbindSendRect[3]);
					unbindFocus = 2;
				} else if (BaseInput.isPointerAction(1, unbindVerifyRect[0], unbindVerifyRect[1], unbindVerifyRect[2], unbindVerifyRect[3])) {
					UiKit.beginTouch(unbindVerifyRect[0], unbindVerifyRect[1], unbindVerifyRect[2], unbindVerifyRect[3]);
					unbindFocus = 3;
				} else if (BaseInput.isPointerAction(1, unbindSubmitRect[0], unbindSubmitRect[1], unbindSubmitRect[2], unbindSubmitRect[3])) {
					UiKit.beginTouch(unbindSubmitRect[0], unbindSubmitRect[1], unbindSubmitRect[2], unbindSubmitRect[3]);
					unbindFocus = 4;
				} else {
					unbindFocus = -1;
				}
			} else if (action == 2) {
				int focus = unbindFocus;
				if (focus == 0) {
					if (BaseExt.getCurPatForm() != 3) {
						inputMode = 0;
					}
					String title = LocalizedText.getText(1536, "di_标题手机号码", null);
					BaseInput.showText(inputMode, "unbinding_input_phoneNum", title, unbindPhone, 0, 3, 16, 1, false);
				} else if (focus == 1) {
					if (BaseExt.getCurPatForm() != 3) {
						inputMode = 0;
					}
					String title = LocalizedText.getText(2847, "di_标题验证码", null);
					BaseInput.showText(inputMode, "unbinding_input_code", title, unbindCode, 0, 3, 16, 1, false);
				} else if (focus == 2) {
					long curTime = BaseUtil.getCurTime();
					if (unbindResendDeadline < curTime) {
						if (unbindPhone.equals("")) {
							error = LocalizedText.getText(2475, "di_输入手机号码错误", null);
						}
						if (error == null) {
							BaseInput.clearText("unbinding_input_code");
							unbindCode = "";
							sendBindCode(3, NetRespPoller.lastSelectedUrl, NetRespPoller.sessionToken, NetRespPoller.payToken, ChannelConfig.getChannelNum(), GameConfig.getGameKey(),
									"" + GameConfig.getVersionNum(), GameConfig.getClientInfo(), unbindAreaCode, unbindPhone);
							unbindStep = 1;
						} else {
							UiKit.showTip(error, 1);
						}
					}
				} else if (focus == 3) {
					// Unlike the bind close, only the code field is cleared here.
					BaseInput.clearText("unbinding_input_code");
					return 0;
				} else if (focus == 4) {
					if (unbindPhone.equals("")) {
						error = LocalizedText.getText(2475, "di_输入手机号码错误", null);
					} else if (unbindCode.equals("")) {
						error = LocalizedText.getText(2845, "di_输入短信验证码", null);
					}
					if (error == null) {
						String session = NetRespPoller.lastSelectedUrl;
						String email = NetRespPoller.sessionToken;
						String extParam = NetRespPoller.payToken;
						String channelId = ChannelConfig.getChannelNum();
						String gameKey = GameConfig.getGameKey();
						String version = "" + GameConfig.getVersionNum();
						String clientType = GameConfig.getClientInfo();
						sendVerifyCode(3, session, unbindCode, email, extParam, channelId, gameKey, version, clientType, unbindAreaCode, unbindPhone);
						unbindStep = 2;
					} else {
						UiKit.showTip(error, 1);
					}
				} else if (focus == 5) {
					openAreaList();
					unbindStep = 4;
				}
				unbindFocus = -1;
				BaseInput.clearState();
			}
		} else {
			if (step == 1) {
				String result = pollCodeResult();
				if (result == null) {
					return -1;
				}
				String[] parts = ExtAPI.split(result, "`");
				if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
					unbindResendDeadline = BaseUtil.getCurTime() + 30000L;
				}
			} else if (step == 2) {
				String result = pollOperationResult();
				if (result == null) {
					return -1;
				}
				if (!result.equals("")) {
					String[] parts = ExtAPI.split(result, "`");
					// A successful unbind sends packet 25220 without reading fromGame.
					// requestStartTime is cleared first so only a new readBindResult counts.
					if (parts.length > 0 && parts[0].equals("1")) {
						AccountData.lastInput = null;
						BaseInput.clearText("unbinding_input_code");
						BaseUtil.getCurTime();
						requestStartTime = 0L;
						PacketBuffer.addPacket((short) 25220, new byte[]{0});
						UiKit.showMessage(LocalizedText.getText(219, "di_请求中", null));
						TipDialog.firstTip = false;
						TipDialog.closable = false;
						unbindStep = 3;
						return -1;
					}
				}
			} else {
				if (step == 3) {
					// Ends with 1 on a dialog result or once readBindResult has stamped
					// requestStartTime.
					if (TipDialog.checkResult() >= 0) {
						return 1;
					}
					// readBindResult sets requestStartTime and ends the flow with success.
					if (requestStartTime > 0L) {
						return 1;
					}
					return -1;
				}
				if (step != 4) {
					return -1;
				}
				// Area list step, decoded as in updateBind.
				int item = getPointedItem();
				if (item != 0) {
					if (item < 100) {
						return -1;
					}
					int index = item - 100;
					if (index >= 0 && index < regionCodes.length) {
						String regionName = regionNames[index];
						unbindAreaCode = regionCodes[index];
					}
				}
			}
			unbindStep = 0;
		}
		return -1;
	}

	/**
	 * Submits a typed code for checking, with the same unclosable 'requesting' message as
	 * sendBindCode. It always sends Session and extParam, adds the code as Vcode and the phone as
	 * lowercase mobile, and queues the request as 32. It clears pendingOpResult and arms
	 * operationPollState for pollOperationResult.
	 */
	public static void sendVerifyCode(int code, String session, String verifyCode, String email, String extParam, String channelId, String gameKey, String version, String clientType, String areaCode, String mobile) {
		UiKit.showMessage(LocalizedText.getText(219, "di_请求中", null));
		TipDialog.firstTip = false;
		TipDialog.closable = false;
		String request = LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendParam(LayoutHelper.appendIntParam("system/user/phoneusevercode.action?",
				"code=", code), "&Vcode=", verifyCode), "&Session=", session), "&Email=", email), "&extParam=", extParam), "&areaCode=", areaCode),
				"&mobile=", mobile), "&channelId=", channelId), "&gameKey=", gameKey), "&cVersion=", version), "&cType=", clientType) + "&Target=91";
		BaseUtil.getCurTime();
		pendingOpResult = null;
		NetRespPoller.addRequest(32, request);
		operationPollState = 0;
	}

	/**
	 * Paints the bind dialog from the rects resetBind computed. It draws the window and tip box,
	 * the phone and code fields with grey placeholders when empty, and the area-code box. Then
	 * come the send button or its countdown, close and submit, and finally the overlay for the
	 * current bindStep.
	 */
	public static void drawBind() {
		BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		int winX = windowRect[0];
		int winY = windowRect[1];
		int winW = windowRect[2];
		BaseRes.drawPng(8505, winX, winY, 0);
		UiKit.drawFrame(5, tipBoxRect[0], tipBoxRect[1], tipBoxRect[2], tipBoxRect[3]);
		int fontHeight = BasePaint.getFontHeight();
		String tip = LocalizedText.getText(2842, "di_验证手机号绑定提示", null);
		BasePaint.drawString(tip, LayoutHelper.colorQuotientTextWidth(14596231, tip, winW, 2, winX), winY + 30, 0);
		int phoneX = phoneInputRect[0];
		int phoneY = phoneInputRect[1];
		int phoneH = phoneInputRect[3];
		BaseRes.drawPng(8550, phoneX, phoneY, 0);
		String phoneText = bindPhone;
		int phoneColor = GameUi.colors[0];
		boolean phoneEmpty = bindPhone.equals("");
		// hintColor starts as the placeholder grey and becomes the normal text color only once a
		// code has been typed.
		int hintColor = 3158064;
		if (phoneEmpty) {
			phoneText = LocalizedText.getText(2844, "di_输入手机号码", null);
			phoneColor = 3158064;
		}
		BasePaint.setColor(phoneColor);
		LayoutHelper.drawStringCentered(phoneH, fontHeight, 2, phoneY, phoneText, phoneX + 10, 0);
		int areaX = phoneBoxRectBind[0];
		int areaY = phoneBoxRectBind[1];
		int areaW = phoneBoxRectBind[2];
		int areaH = phoneBoxRectBind[3];
		UiKit.drawFrame(31, areaX, areaY, areaW, areaH);
		if (bindFocus == 5) {
			UiKit.drawFrame(5, areaX, areaY, areaW, areaH);
		}
		String areaCode = bindAreaCode;
		int digitHeight = UiKit.getDigitHeight(5);
		int digitWidth = UiKit.getDigitWidth(5);
		// area code is drawn centered as "+" followed by digits
		int textX = (areaW - (areaCode.length() + 1) * digitWidth) / 2 + areaX;
		int textY = LayoutHelper.quotientSumSimple(areaH, digitHeight, 2, areaY);
		// The '+' plus digits are centered in the box. For example, areaW 100, code "86" and
		// digitWidth 10 give textX = (100 - 30) / 2 + areaX = areaX + 35. drawSymbol's return
		// value is added to textX to place the digits after the '+'.
		int numberX = UiKit.drawSymbol(17, 5, textX, textY) + textX;
		UiKit.drawNumber(5, BaseUtil.intValue(areaCode), areaCode.length(), numberX, textY, true);
		int codeX = codeInputRect[0];
		int codeY = codeInputRect[1];
		int codeH = codeInputRect[3];
		BaseRes.drawPng(8550, codeX, codeY, 0);
		String codeText = bindCode;
		int codeColor = GameUi.colors[0];
		if (bindCode.equals("")) {
			codeText = LocalizedText.getText(2845, "di_输入短信验证码", null);
		} else {
			hintColor = codeColor;
		}
		BasePaint.setColor(hintColor);
		codeX += 10;
		BasePaint.drawString(codeText, codeX, (codeH - fontHeight) / 2 + codeY, 0);
		long curTime = BaseUtil.getCurTime();
		// For example, 12500 ms left shows 12 followed by the resend text; once remaining goes
		// negative the send button returns.
		long remaining = bindResendDeadline - curTime;
		if (remaining < 0L) {
			UiKit.drawOption(sendCodeRect[0], sendCodeRect[1], sendCodeRect[4], sendCodeRect[2], 12075, bindFocus == 2);
		} else {
			int sendX = sendCodeRect[0];
			int sendY = sendCodeRect[1];
			int sendW = sendCodeRect[2];
			int sendH = sendCodeRect[3];
			UiKit.drawLabel(sendX, sendY, sendCodeRect[4], sendW, "", true);
			String countdown = remaining / 1000L + LocalizedText.getText(2846, "di_重发", null);
			BasePaint.setColor(14596231);
			LayoutHelper.drawStringCentered(sendH, fontHeight, 2, sendY, countdown, LayoutHelper.textWidthQuotientOffset(countdown, sendW, 2, sendX), 0);
		}
		// The close image switches while the close control is pressed.
		int closeImage = bindFocus == 3 ? 10352 : 10266;
		BaseRes.drawPng(closeImage, closeButtonRect[0], closeButtonRect[1], 0);
		UiKit.drawOption(submitButtonRect[0], submitButtonRect[1], submitButtonRect[4], submitButtonRect[2], 10461, bindFocus == 4);
		// Steps 4 and 5 both show only the waiting indicator over the dialog.
		int step = bindStep;
		if (step == 1) {
			drawSendingTip();
		} else if (step == 2) {
			drawOperationTip();
		} else if (step == 3) {
			drawAreaList();
		} else if (step == 4 || step == 5) {
			UiKit.drawWaiting();
		}
	}

	/**
	 * Queues request 29 to validate the given session with target 1,10. validateStartTime ends at
	 * 0 here, so bind step 5 does not finish from this call alone.
	 */
	public static void validateSession(String session) {
		validateStartTime = BaseUtil.getCurTime();
		validateStartTime = 0L;
		NetRespPoller.addRequest(29, "system/user/validate.action?session=" + session + "&target=1,10");
	}

	/**
	 * Prepares the bind dialog. It clears inputs and the countdown, defaults to the first region,
	 * records fromGame, and lays out every rect from window image 8505 and input image 8550. It
	 * must run before updateBind or drawBind, which index these rects.
	 */
	public static void resetBind(boolean fromGame) {
		bindStep = 0;
		bindFocus = -1;
		bindPhone = "";
		bindCode = "";
		bindResendDeadline = 0L;
		PhoneBindPage.fromGame = fromGame;
		String regionName = regionNames[0];
		bindAreaCode = regionCodes[0];
		int screenW = BaseUtil.getScreenW();
		int screenH = BaseUtil.getScreenH();
		int winW = BaseRes.getResWidth(8505, 0);
		int winH = BaseRes.getResHeight(8505, 0);
		// The tip box is 30 px narrower than the window and placed with quotientSumSimple. It sits
		// 60 px below the window top and is 110 px tall.
		int frameW = winW - 30;
		int winX = (screenW - winW) / 2;
		int winY = (screenH - winH) / 2;
		int frameX = LayoutHelper.quotientSumSimple(winW, frameW, 2, winX);
		int frameY = winY + 60;
		windowRect = new int[]{winX, winY, winW, winH};
		tipBoxRect = new int[]{frameX, frameY, frameW, 110};
		int inputW = BaseRes.getResWidth(8550, 0);
		int inputH = BaseRes.getResHeight(8550, 0);
		// Inputs start 120 px into the box. The code field sits one input height plus 10 px below
		// the phone field.
		int inputX = frameX + 120;
		int phoneY = frameY + 15;
		phoneInputRect = new int[]{inputX, phoneY, inputW, inputH};
		int codeY = phoneY + inputH + 10;
		codeInputRect = new int[]{inputX, codeY, inputW, inputH};
		int buttonW = UiKit.getButtonWidth(28);
		int buttonH = UiKit.getButtonHeight(28);
		int[] sendRect = new int[5];
		// The send button and the area box share the left column at frameX + 15. The area box sits
		// on the phone row with the input's height, and the send button is positioned against the
		// code row.
		int buttonX = sendRect[0] = frameX + 15;
		sendRect[1] = LayoutHelper.quotientSumSimple(inputH, buttonH, 2, codeY);
		sendRect[2] = buttonW;
		sendRect[3] = buttonH;
		sendRect[4] = 28;
		sendCodeRect = sendRect;
		phoneBoxRectBind = new int[]{buttonX, phoneY, buttonW, inputH};
		int closeW = BaseRes.getResWidth(10266, 0);
		int closeH = BaseRes.getResHeight(10266, 0);
		closeButtonRect = new int[]{LayoutHelper.sumDiffSimple(winX, winW, closeW, 1), winY + 1, closeW, closeH, 10266};
		int submitW = UiKit.getButtonWidth(28);
		int submitH = UiKit.getButtonHeight(28);
		// Submit sits 12 px below the 110 px tip box.
		submitButtonRect = new int[]{LayoutHelper.quotientSumSimple(frameW, submitW, 2, frameX), frameY + 110 + 12, submitW, submitH, 28};
	}

	/**
	 * Draws the area picker: a frame, then every row that overlaps the list viewport as name, '+'
	 * and code, clipped to the list bounds, with areaListSelected highlighted. The caller's clip
	 * is restored at the end.
	 */
	public static void drawAreaList() {
		int fontHeight = PanelLayout.fontHeight;
		UiKit.drawFrame(22, chooseAreaRect[0], chooseAreaRect[1], chooseAreaRect[2], chooseAreaRect[3]);
		int count = ScrollList.getItemCount("chooseAreaList");
		if (count > 0) {
			short[] bounds = ScrollList.getBounds("chooseAreaList");
			short listX = bounds[0];
			short listY = bounds[1];
			short listW = bounds[2];
			short listH = bounds[3];
			// bounds[4] is the scroll offset subtracted from each row offset; bounds[5] feeds the
			// row height.
			short scrollY = bounds[4];
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(listX, listY, listW, listH);
			int itemH = LayoutHelper.textQuotientDiff("chooseAreaList", bounds[5], 2);
			int length = regionNames.length;
			// Rows stop at the shorter of the list's item count and regionNames.
			for (int i = 0; i < count && i < length; i++) {
				int offset = ScrollList.getItemOffset("chooseAreaList", i) - scrollY;
				// Only rows overlapping the viewport are drawn. For example, with itemH 36, offset
				// -40 ends at -4 and is skipped, while offset -30 is drawn partly clipped.
				if (offset < listH && offset + itemH > 0) {
					int itemY = offset + listY;
					UiKit.drawFrame(10, listX, itemY, listW, itemH);
					if (areaListSelected == i) {
						UiKit.drawFrame(5, listX, itemY, listW, itemH);
					}
					String text = LayoutHelper.newBuilderColored(13421772).append(regionNames[i]).append("+").append(regionCodes[i]).toString();
					LayoutHelper.drawStringCentered(itemH, fontHeight, 2, itemY, text, LayoutHelper.textWidthQuotientOffset(text, listW, 2, listX), 0);
				}
			}
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	/**
	 * Stamps requestStartTime with the current time, which bind step 4 and unbind step 3 poll for.
	 * It then reads a byte and a UTF string from data without keeping them.
	 */
	public static void readBindResult(String data) {
		requestStartTime = BaseUtil.getCurTime();
		BaseIO.readByte(data);
		BaseIO.readUTF(data);
	}

	/**
	 * Shows the waiting indicator while a code request is pending (state 0) or its failure tip is
	 * up (state 1).
	 */
	public static void drawSendingTip() {
		int state = bindPollState;
		if (state == 0 || state == 1) {
			UiKit.drawWaiting();
		}
	}

	/**
	 * Reads a short count, then count pairs of short id and boolean flag, replacing both arrays. A
	 * count of 0 leaves them empty.
	 */
	public static void readItemList(String data) {
		short count = BaseIO.readShort(data);
		itemIds = new short[count];
		itemEnabled = new boolean[count];
		for (int i = 0; i < count; i++) {
			itemIds[i] = BaseIO.readShort(data);
			itemEnabled[i] = BaseIO.readBoolean(data);
		}
	}

	/**
	 * Waiting indicator keyed on operationPollState, for a pending verification or its server
	 * message tip.
	 */
	public static void drawOperationTip() {
		int state = operationPollState;
		if (state == 0 || state == 1) {
			UiKit.drawWaiting();
		}
	}

	/**
	 * Paints the unbind dialog like drawBind, with three differences. The tip is centered in a 60
	 * px band at the window top, and the unbindVerifyRect option (12076) stands in for the close
	 * image. Step 3 shows the waiting indicator and step 4 the area list.
	 */
	public static void drawUnbindPage() {
		BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		int winX = unbindWindowRect[0];
		int winY = unbindWindowRect[1];
		int winW = unbindWindowRect[2];
		BaseRes.drawPng(8505, winX, winY, 0);
		UiKit.drawFrame(5, unbindFrameRect[0], unbindFrameRect[1], unbindFrameRect[2], unbindFrameRect[3]);
		int fontHeight = BasePaint.getFontHeight();
		String tip = LocalizedText.getText(2848, "di_输入验证码提示", null);
		LayoutHelper.drawStringCentered(60, fontHeight, 2, winY + 2, tip, LayoutHelper.colorQuotientTextWidth(14596231, tip, winW, 2, winX), 0);
		int phoneX = unbindPhoneRect[0];
		int phoneY = unbindPhoneRect[1];
		int phoneH = unbindPhoneRect[3];
		BaseRes.drawPng(8550, phoneX, phoneY, 0);
		String phoneText = unbindPhone;
		int phoneColor = GameUi.colors[0];
		boolean phoneEmpty = unbindPhone.equals("");
		int hintColor = 3158064;
		if (phoneEmpty) {
			phoneText = LocalizedText.getText(2844, "di_输入手机号码", null);
			phoneColor = 3158064;
		}
		BasePaint.setColor(phoneColor);
		LayoutHelper.drawStringCentered(phoneH, fontHeight, 2, phoneY, phoneText, phoneX + 10, 0);
		int areaX = unbindPhoneBoxRect[0];
		int areaY = unbindPhoneBoxRect[1];
		int areaW = unbindPhoneBoxRect[2];
		int areaH = unbindPhoneBoxRect[3];
		UiKit.drawFrame(31, areaX, areaY, areaW, areaH);
		if (unbindFocus == 5) {
			UiKit.drawFrame(5, areaX, areaY, areaW, areaH);
		}
		String areaCode = unbindAreaCode;
		int digitHeight = UiKit.getDigitHeight(5);
		int digitWidth = UiKit.getDigitWidth(5);
		int textX = (areaW - (areaCode.length() + 1) * digitWidth) / 2 + areaX;
		int textY = LayoutHelper.quotientSumSimple(areaH, digitHeight, 2, areaY);
		int numberX = UiKit.drawSymbol(17, 5, textX, textY) + textX;
		UiKit.drawNumber(5, BaseUtil.intValue(areaCode), areaCode.length(), numberX, textY, true);
		int codeX = unbindCodeRect[0];
		int codeY = unbindCodeRect[1];
		int codeH = unbindCodeRect[3];
		BaseRes.drawPng(8550, codeX, codeY, 0);
		String codeText = unbindCode;
		int codeColor = GameUi.colors[0];
		if (unbindCode.equals("")) {
			codeText = LocalizedText.getText(2845, "di_输入短信验证码", null);
		} else {
			hintColor = codeColor;
		}
		BasePaint.setColor(hintColor);
		codeX += 10;
		BasePaint.drawString(codeText, codeX, (codeH - fontHeight) / 2 + codeY, 0);
		long curTime = BaseUtil.getCurTime();
		long remaining = unbindResendDeadline - curTime;
		if (remaining < 0L) {
			UiKit.drawOption(unbindSendRect[0], unbindSendRect[1], unbindSendRect[4], unbindSendRect[2], 12075, unbindFocus == 2);
		} else {
			int sendX = unbindSendRect[0];
			int sendY = unbindSendRect[1];
			int sendW = unbindSendRect[2];
			int sendH = unbindSendRect[3];
			UiKit.drawLabel(sendX, sendY, unbindSendRect[4], sendW, "", true);
			String countdown = remaining / 1000L + LocalizedText.getText(2846, "di_重发", null);
			BasePaint.setColor(14596231);
			LayoutHelper.drawStringCentered(sendH, fontHeight, 2, sendY, countdown, LayoutHelper.textWidthQuotientOffset(countdown, sendW, 2, sendX), 0);
		}
		UiKit.drawOption(unbindVerifyRect[0], unbindVerifyRect[1], unbindVerifyRect[4], unbindVerifyRect[2], 12076, unbindFocus == 3);
		UiKit.drawOption(unbindSubmitRect[0], unbindSubmitRect[1], unbindSubmitRect[4], unbindSubmitRect[2], 10461, unbindFocus == 4);
		int step = unbindStep;
		if (step == 1) {
			drawSendingTip();
		} else if (step == 2) {
			drawOperationTip();
		} else if (step == 3) {
			UiKit.drawWaiting();
		} else if (step == 4) {
			drawAreaList();
		}
	}

	/**
	 * Prepares the change-password dialog. It clears the fields, defaults the area code to the
	 * first region, and lays out a 140 px box 40 px below the window top. Account, phone and code
	 * fields are stacked 10 px apart, the send button goes on the code row and the area box on the
	 * phone row. The verify and submit controls sit 12 px below the box at left and right.
	 */
	public static void resetChangePassword() {
		changeStep = 0;
		changePointerTarget = -1;
		changeAccount = "";
		changePhone = "";
		changeCode = "";
		changeResendDeadline = 0L;
		String regionName = regionNames[0];
		changeAreaCode = regionCodes[0];
		int screenW = BaseUtil.getScreenW();
		int screenH = BaseUtil.getScreenH();
		int winW = BaseRes.getResWidth(8505, 0);
		int winH = BaseRes.getResHeight(8505, 0);
		int frameW = winW - 30;
		int winX = (screenW - winW) / 2;
		int winY = (screenH - winH) / 2;
		int frameX = LayoutHelper.quotientSumSimple(winW, frameW, 2, winX);
		int frameY = winY + 40;
		changeWindowRect = new int[]{winX, winY, winW, winH};
		changeFrameRect = new int[]{frameX, frameY, frameW, 140};
		int inputW = BaseRes.getResWidth(8550, 0);
		int inputH = BaseRes.getResHeight(8550, 0);
		int inputX = frameX + 120;
		int accountY = frameY + 8;
		changeAccountRect = new int[]{inputX, accountY, inputW, inputH};
		int phoneY = accountY + inputH + 10;
		changePhoneRect = new int[]{inputX, phoneY, inputW, inputH};
		int codeY = phoneY + inputH + 10;
		changeCodeRect = new int[]{inputX, codeY, inputW, inputH};
		int buttonW = UiKit.getButtonWidth(28);
		int buttonH = UiKit.getButtonHeight(28);
		int[] sendRect = new int[5];
		int buttonX = frameX + 15;
		sendRect[0] = buttonX;
		sendRect[1] = LayoutHelper.quotientSumSimple(inputH, buttonH, 2, codeY);
		sendRect[2] = buttonW;
		sendRect[3] = buttonH;
		sendRect[4] = 28;
		changeSendRect = sendRect;
		changePhoneBoxRect = new int[]{buttonX, phoneY, buttonW, inputH};
		int closeW = UiKit.getButtonWidth(28);
		int closeH = UiKit.getButtonHeight(28);
		int[] closeRect = new int[5];
		closeRect[0] = buttonX;
		// bottomY is shared with the submit button so both bottom controls line up.
		int bottomY = closeRect[1] = frameY + 140 + 12;
		closeRect[2] = closeW;
		closeRect[3] = closeH;
		closeRect[4] = 28;
		changeVerifyRect = closeRect;
		int submitW = UiKit.getButtonWidth(28);
		int submitH = UiKit.getButtonHeight(28);
		changeSubmitRect = new int[]{LayoutHelper.sumDiffOffset(frameX, frameW, submitW, -15), bottomY, submitW, submitH, 28};
	}

	/**
	 * Sets up the picker: a 400x240 panel centered on screen, a list viewport inset by 10 px
	 * (380x220), and one 36 px item per region. It also resets scroll, highlight and press
	 * tracking so no earlier gesture carries into the new list.
	 */
	public static void openAreaList() {
		int listX = LayoutHelper.centeredOffset(400, 2);
		int listY = (BaseUtil.getScreenH() - 240) / 2;
		chooseAreaRect = new int[]{listX, listY, 400, 240};
		short[] bounds = {(short) (listX + 10), (short) (listY + 10), (short) 380, (short) 220};
		ScrollList.init("chooseAreaList");
		ScrollList.setBounds("chooseAreaList", bounds);
		// When regionNames is null, the items are not rebuilt.
		if (regionNames != null) {
			ScrollList.clearItems("chooseAreaList");
			for (int i = 0; i < regionNames.length; i++) {
				ScrollList.addItem("chooseAreaList", 36);
			}
		}
		ScrollList.setScrollPos("chooseAreaList", 0);
		areaListSelected = -1;
		pointDownX = -1;
		pointDownY = -1;
	}

	public static void resetUnbind() {
		unbindStep = 0;
		unbindFocus = -1;
		unbindPhone = "";
		unbindCode = "";
		unbindResendDeadline = 0L;
		String regionName = regionNames[0];
		unbindAreaCode = regionCodes[0];
		fromGame = true;
		int screenW = BaseUtil.getScreenW();
		int screenH = BaseUtil.getScreenH();
		int winW = BaseRes.getResWidth(8505, 0);
		int winH = BaseRes.getResHeight(8505, 0);
		int frameW = winW - 30;
		int winX = (screenW - winW) / 2;
		int winY = (screenH - winH) / 2;
		int frameX = LayoutHelper.quotientSumSimple(winW, frameW, 2, winX);
		int frameY = winY + 60;
		unbindWindowRect = new int[]{winX, winY, winW, winH};
		unbindFrameRect = new int[]{frameX, frameY, frameW, 110};
		int inputW = BaseRes.getResWidth(8550, 0);
		int inputH = BaseRes.getResHeight(8550, 0);
		int inputX = frameX + 120;
		int phoneY = frameY + 15;
		unbindPhoneRect = new int[]{inputX, phoneY, inputW, inputH};
		int codeY = phoneY + inputH + 10;
		unbindCodeRect = new int[]{inputX, codeY, inputW, inputH};
		int buttonW = UiKit.getButtonWidth(28);
		int buttonH = UiKit.getButtonHeight(28);
		int[] sendRect = new int[5];
		int buttonX = frameX + 15;
		sendRect[0] = buttonX;
		sendRect[1] = LayoutHelper.quotientSumSimple(inputH, buttonH, 2, codeY);
		sendRect[2] = buttonW;
		sendRect[3] = buttonH;
		sendRect[4] = 28;
		unbindSendRect = sendRect;
		unbindPhoneBoxRect = new int[]{buttonX, phoneY, buttonW, inputH};
		int closeW = UiKit.getButtonWidth(28);
		int closeH = UiKit.getButtonHeight(28);
		int[] closeRect = new int[5];
		closeRect[0] = buttonX;
		int bottomY = closeRect[1] = frameY + 110 + 12;
		closeRect[2] = closeW;
		closeRect[3] = closeH;
		closeRect[4] = 28;
		unbindVerifyRect = closeRect;
		int submitW = UiKit.getButtonWidth(28);
		int submitH = UiKit.getButtonHeight(28);
		unbindSubmitRect = new int[]{LayoutHelper.sumDiffOffset(frameX, frameW, submitW, -15), bottomY, submitW, submitH, 28};
	}

	// Returns 0 when a release ends the gesture, 100 + index for a chosen area, otherwise -1.
	public static int getPointedItem() {
		// Tracks the press start. The first frame with a non-negative X stores it, and a negative
		// X after that marks a release and resets tracking.
		int pointX = BaseInput.getPointX();
		int pointY = BaseInput.getPointY();
		int downX = pointDownX;
		int downY = pointDownY;
		boolean released;
		if (downX == -1) {
			if (pointX >= 0) {
				pointDownX = pointX;
				pointDownY = pointY;
			}
			released = false;
		} else if (pointX < 0) {
			pointDownX = -1;
			pointDownY = -1;
			released = true;
		} else {
			released = false;
		}
		// On action 0 the row under the pointer becomes areaListSelected. ScrollList reports a hit
		// as -(100 + index), so -103 selects row 3.
		int action = TipDialog.pollInput();
		if (action == 0) {
			areaListSelected = -1;
			if (ScrollList.getItemCount("chooseAreaList") > 0) {
				int hit = ScrollList.handleInput("chooseAreaList", 2);
				if (hit <= -100) {
					areaListSelected = -hit - 100;
				}
			}
			int listX = chooseAreaRect[0];
			int listY = chooseAreaRect[1];
			int listW = chooseAreaRect[2];
			int listH = chooseAreaRect[3];
			// A pointer action inside the panel clears pointDownY, so that gesture's release
			// cannot return 0 below.
			if (BaseInput.isPointAction(1, listX, listY, listW, listH)) {
				pointDownY = -1;
			}
			// A release whose recorded press point tests 1 in inField against the panel returns 0,
			// which makes the callers close the list unchanged.
			if (released && downY >= 0 && BaseUtil.inField(downX, downY, 5, 5, listX, listY, listW, listH) == 1) {
				return 0;
			}
		} else if (action == 2) {
			// Action 2 confirms the highlighted row as 100 + index, so row 3 gives 103. With
			// nothing highlighted the method returns -1 and the list stays open.
			int selected = areaListSelected;
			if (selected >= 0) {
				selected += 100;
				return selected;
			}
		}
		return -1;
	}
}
