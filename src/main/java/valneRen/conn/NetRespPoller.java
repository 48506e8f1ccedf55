/*
 * Runs a four-slot HTTP request queue. Callers put a numeric code and a URL suffix into a free
 * slot through enqueueRequest or one of its wrappers. pollResponses, called over and over, sends
 * each queued slot on a base URL chosen from the code, takes the reply and passes its text to the
 * handler picked by that code. A slot that waits past TIMEOUT_MS is dropped. Login and register
 * codes instead rotate GameConfig.baseUrl through the GameConfig.args hosts and send again, and
 * the host index that last answered is saved to the "tempPassportUrl" record.
 */
package valneRen.conn;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.TencentYsdkAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.game.AccountController;
import valneRen.game.AgreementPage;
import valneRen.game.CancelAccountPage;
import valneRen.game.ChannelConfig;
import valneRen.game.ChargeScreen;
import valneRen.game.GameSettings;
import valneRen.game.PhoneBindPage;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.charge.ChargePanel;
import valneRen.game.charge.ChargeResultHandler;
import valneRen.game.charge.FriendInviteManager;
import valneRen.game.charge.ResultHandler;
import valneRen.game.charge.WeChatPayHelper;
import valneRen.game.data.SocialData;

public class NetRespPoller {

	public static String lastSelectedUrl = "";
	public static String lastAccount = "";
	public static String lastPassword = "";
	public static String lastToken = "";
	public static String baseUrl = "";
	public static String session = "";
	public static String sessionToken = "";
	public static String payToken = "";
	public static String email = "";
	/**
	 * Set whenever any slot sends, and every busy slot's timeout is measured from it, so the clock
	 * restarts for all slots on each new send.
	 */
	public static long lastRequestTime;
	/**
	 * Copy of GameConfig.args used only while host fallback is running; null otherwise. Hosts that
	 * timed out are set to null in it.
	 */
	public static String[] pendingUrls;
	/**
	 * Index in pendingUrls of the host now in GameConfig.baseUrl; it is saved as a single byte.
	 */
	public static int pendingIndex;
	/**
	 * Each name is the BaseIO connection key of one slot, and its length sets the slot count,
	 * which matches the three length-4 slot arrays below.
	 */
	public static final String[] CHANNEL_NAMES = { "passport1", "passport2", "passport3", "passport4" };

	/**
	 * Request code per slot, held as a byte: enqueueRequest casts, so codes must lie in -128..127
	 * (116 fits, 200 would become -56).
	 */
	public static byte[] slotCodes = { -1, -1, -1, -1 };
	/**
	 * Together with slotBusy this gives three slot states: free (null, not busy), queued (set, not
	 * busy) and in flight (set, busy).
	 */
	public static String[] slotPayloads = new String[4];
	public static boolean[] slotBusy = { false, false, false, false };
	public static long TIMEOUT_MS = 30000L;

	/**
	 * For each slot, in this order: send it if queued, take in a reply if one is ready, then check
	 * for timeout. A slot sent in this same call has elapsed 0 and cannot time out at once.
	 */
	public static void pollResponses() {
		long now = BaseUtil.getCurTime();

		for (int i = 0; i < CHANNEL_NAMES.length; i++) {
			if (!slotBusy[i] && slotPayloads[i] != null) {
				String base = GameConfig.baseUrl;
				// Base URL by code: 110 and up use platform, 101..109 use channelId, 91..100 use
				// sessionId except 92 which uses token, and 12 on channel ids starting "02003"
				// uses chargeUrl. All other codes use baseUrl; for example, 105 goes to channelId.
				if (slotCodes[i] >= 110) {
					base = GameConfig.platform;
				} else if (slotCodes[i] > 100) {
					base = GameConfig.channelId;
				} else if (slotCodes[i] > 90) {
					if (slotCodes[i] == 92) {
						base = GameConfig.token;
					} else {
						base = GameConfig.sessionId;
					}
				} else if (slotCodes[i] == 12 && ChannelConfig.getChannelId().startsWith("02003")) {
					base = ChargeResultHandler.chargeUrl;
				}
				// The payload is appended with no separator, so it must carry whatever path or
				// query the chosen base expects.
				String finalUrl = new StringBuilder().append(base).append(slotPayloads[i]).toString();
				BaseIO.openHttp(CHANNEL_NAMES[i], finalUrl, null, GameConfig.getPasswordUrl());
				lastRequestTime = now;
				slotBusy[i] = true;
			}

			// Checked on every call, busy or not, keyed by the slot's connection name.
			if (BaseIO.checkRespData(CHANNEL_NAMES[i])) {
				// The slot is freed before dispatch, so a handler that enqueues a follow-up
				// request can take this same slot; the code is copied first so the dispatch still
				// uses the old one.
				slotBusy[i] = false;
				slotPayloads[i] = null;
				String resp = BaseUtil.toString(BaseIO.pollRespData(CHANNEL_NAMES[i]));
				byte code = slotCodes[i];

				switch (code) {
				case 0:
					AccountController.handleLoginResponse(resp);
					// Runs after the login handler, so gameUser gets whatever userName that
					// handler left.
					AccountData.gameUser = AccountData.userName;
					break;
				case 1:
					AccountController.handleRegisterResult(resp);
					break;
				case 2:
					AccountController.showPasswordResult(resp);
					break;
				case 4:
					AccountController.checkCodeOne(resp);
					break;
				case 25:
					AccountController.markActivityMessage(resp);
					break;
				case 3:
					AccountController.checkCodeTwo(resp);
					AccountData.readRealName(resp, false);
					break;
				case 5:
					AccountController.handleStatus(resp);
					// readRealName gets true only for code 5; codes 3 and 18 pass false.
					AccountData.readRealName(resp, true);
					break;
				case 6:
					AccountController.handleContentResponse(resp);
					break;
				case 7:
					AccountController.parseItemList(resp);
					break;
				case 8:
					AccountController.handleNotice(resp);
					break;
				case 10:
					AccountController.handleSettingsReply(resp);
					break;
				case 9:
					AccountController.parseSlotTable(resp);
					break;
				case 18:
					AccountController.onChannelInfo(resp);
					AccountData.readRealName(resp, false);
					break;
				case 19:
					AccountController.setServerUrl(resp);
					break;
				case 30:
					AccountController.parseServerInfo(resp);
					break;
				case 29:
					// Reply fields are split on backticks, and "-1" means no data. Otherwise the
					// second field goes to setLevelCode; for example, "1`abc" sets "abc".
					PhoneBindPage.validateStartTime = 0;
					PhoneBindPage.validateStartTime = BaseUtil.getCurTime();
					if (!resp.equals("-1")) {
						String[] para = ExtAPI.split(resp, "`");
						if (para.length >= 2) {
							AccountData.setLevelCode(para[1]);
						}
					}
					break;
				case 31:
					BaseUtil.getCurTime();
					// Only the raw reply is stored here; PhoneBindPage reads pendingBindResult
					// itself.
					PhoneBindPage.pendingBindResult = resp;
					break;
				case 32:
					BaseUtil.getCurTime();
					PhoneBindPage.pendingOpResult = resp;
					break;
				case 35:
				case 36:
				case 38:
					// Codes 35, 36 and 38 share three-entry resource arrays, created the first
					// time any of them replies.
					if (AgreementPage.resourceHosts == null) {
						AgreementPage.resourceHosts = new String[3];
						AgreementPage.resourcePaths = new String[3];
						AgreementPage.resourceFiles = new String[3];
						AgreementPage.resourceVersions = new int[3];
					}
					String[] para = ExtAPI.split(resp, "`");
					int paraLen = para.length;
					// Needs at least four fields: field 1 is the host, field 2 the path and field
					// 3 "file=version". For example, "x`h`p`a.txt=7" gives file a.txt and version
					// 7. "a.txt" with no version, or a version that is not a number, gives 0.
					if (paraLen >= 4) {
						AgreementPage.retryState = 1;
						String resHost = para[1];
						String resPath = para[2];
						String fileName = "";
						String resVer = "0";
						int versionNum = 0;
						String[] fileInfo = ExtAPI.split(para[3], "=");
						if (fileInfo.length > 0) {
							fileName = fileInfo[0];
							resVer = fileInfo.length > 1 ? fileInfo[1] : "0";
							if (BaseUtil.isDigital(resVer)) {
								versionNum = BaseUtil.intValue(resVer);
							}
						}
						for (int idx = 0; idx < paraLen; idx++) {
							String prefix = para[idx];
							if (prefix.startsWith("")) {
								String myChannel = ChannelConfig.getChannelId();
								String[] channels = ExtAPI.split(prefix.substring(4), "&");
								boolean match = false;
								if (channels != null) {
									for (int ci = 0; ci < channels.length; ci++) {
										String ch = channels[ci];
										if (ch != null && myChannel.startsWith(ch)) {
											match = true;
											break;
										}
									}
								}
								// When no "&"-separated channel prefix matches the current channel
								// id, only the version is reset to 0; the host, path and file are
								// still stored.
								if (!match) {
									versionNum = 0;
								}
								break;
							}
						}

						// The entry index is the position of this code in
						// AgreementPage.protocolChannels. A code not listed there stores nothing,
						// though retryState has already been set to 1.
						int slot = BaseMath.isContains(code, AgreementPage.protocolChannels);
						if (slot >= 0) {
							AgreementPage.resourceHosts[slot] = resHost;
							AgreementPage.resourcePaths[slot] = resPath;
							AgreementPage.resourceFiles[slot] = fileName;
							AgreementPage.resourceVersions[slot] = versionNum;
						}
					} else {
						AgreementPage.retryState = 0;
					}
					break;
				case 91:
					if (resp.equals("-1")) {
						// pendingStrings is always an array and never null. "-1", or four or fewer
						// fields, gives an empty one. Otherwise the first four fields are skipped,
						// so "a`b`c`d`e`f" gives {"e","f"}.
						GameSettings.pendingStrings = new String[0];
					} else {
						String[] msgs = ExtAPI.split(resp, "`");
						if (msgs.length > 4) {
							int count = msgs.length - 4;
							GameSettings.pendingStrings = new String[count];
							for (int k = 0; k < count; k++)
								GameSettings.pendingStrings[k] = msgs[k + 4];
						} else {
							GameSettings.pendingStrings = new String[0];
						}
					}
					break;
				case 92:
					AccountController.handleAuthCheck(resp);
					break;
				case 101:
					// Code 101 is shared: rmsByteValue 1 routes the reply to RegisterPage, any
					// other value to the country handler.
					if (GameSettings.rmsByteValue == 1) {
						RegisterPage.onRecordListReceived(resp);
					} else {
						AccountController.handleCountryReply(resp);
					}
					break;
				case 102:
					AccountController.handleTransferResult(resp);
					break;
				case 103:
					AccountController.showTransferReply(resp);
					break;
				case 110:
					// Codes 110, 111, 113 and 116 ignore the reply text; 112 and 114 both call
					// dispatchPending.
					AccountController.refreshLogin();
					break;
				case 111:
					AccountController.errorText = null;
					break;
				case 112:
					AccountController.dispatchPending();
					break;
				case 113:
					AccountController.resetHook();
					break;
				case 114:
					AccountController.dispatchPending();
					break;
				case 115:
					AccountController.handleSubmitReply(resp);
					break;
				case 116:
					AccountController.stopHook();
					break;
				case 39:
					String[] str = ExtAPI.split(resp, "`");
					// The first field is a status. With status 1 the reply must have at least
					// three fields: a third field of 1 opens the cancel agreement in mode 1, and
					// anything else shows localized text 3142. Any other numeric status shows
					// field 1. A non-numeric status shows nothing.
					if (str != null && BaseUtil.isDigital(str[0])) {
						String info = "";
						if (BaseUtil.intValue(str[0]) == 1) {
							String lastText = str[1];
							if (BaseUtil.intValue(str[2]) == 1) {
								CancelAccountPage.mode = 1;
								CancelAccountPage.showAgreement(1, false, false);
							} else {
								info = LocalizedText.getText(3142, "", null);
								TipDialog.showNotice(info);
							}
						} else {
							info = str[1];
							TipDialog.showNotice(info);
						}
					}
					// Cleared for every code-39 reply, whatever its status.
					TipDialog.closable = false;
					break;
				case 40:
					String[] strs = ExtAPI.split(resp, "`");
					String text;
					// Status 1 only sets the flag for CancelAccountPage to act on; other numeric
					// statuses show field 1. Replies with fewer than two fields show nothing.
					if (strs != null && strs.length > 1 && BaseUtil.isDigital(strs[0])) {
						if (BaseUtil.intValue(strs[0]) == 1) {
							CancelAccountPage.pendingInit = true;
						} else {
							text = strs[1];
							TipDialog.showNotice(text);
						}
					}
					TipDialog.closable = false;
					break;
				case 41:
				case 42:
				case 43:
					// The code is passed on so parseConfig can tell 41, 42 and 43 apart.
					CancelAccountPage.parseConfig(code, resp);
					break;
				case 50:
					RegisterPage.handleServerReply(resp);
					break;
				case 51:
					RegisterPage.onRegisterResult(resp);
					break;
				case 52:
					RegisterPage.onChangePasswordResult(resp);
					break;
				case 54:
					// Codes 53 and 54 ignore the reply text.
					RegisterPage.onEnter();
					break;
				case 53:
					RegisterPage.onExit();
					break;
				case 55:
					RegisterPage.handleServerResponse(resp);
					break;
				case 56:
					RegisterPage.onContentLoaded(resp);
					break;
				case 57:
					RegisterPage.parseServerList(resp);
					break;
				case 58:
					RegisterPage.onFieldValidated(resp);
					break;
				case 59:
					RegisterPage.parseServiceList(resp);
					break;
				case 60:
					// The title and notice are cleared first, so they stay null when the status is
					// negative or no line matches.
					RegisterPage.menuTimeStamp = 0;
					RegisterPage.menuTimeStamp = BaseUtil.getCurTime();
					RegisterPage.menuTitle = null;
					RegisterPage.noticeTextB = null;
					String[] parts = ExtAPI.split(resp, "`");
					// The scan is skipped only when the first field starts with "-" and parses
					// below 0, as in "-1`err". Otherwise the first line with at least four fields
					// and a second field of "999" supplies the title and notice.
					if (!parts[0].startsWith("-") || BaseUtil.intValue(parts[0]) >= 0) {
						String allMenuStr = resp;
						String[] menuStrArr = ExtAPI.split(allMenuStr, "\n");
						for (int k = 0; k < menuStrArr.length; k++) {
							String cur = menuStrArr[k];
							String[] strArr = ExtAPI.split(cur, "`");
							if (strArr.length > 3) {
								if (strArr[1].equals("999")) {
									RegisterPage.menuTitle = strArr[2];
									RegisterPage.noticeTextB = strArr[3];
									break;
								}
							}
						}
					}
					break;
				case 11:
					// Cleared before parsing, so the charge screen stops waiting on every outcome,
					// errors included.
					ChargeScreen.waiting = false;
					// parts and text were declared in earlier cases; a switch body is one Java
					// scope, so later cases can reuse them once they are reassigned.
					parts = ExtAPI.split(resp, "`");
					if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
						text = "";
						// Limited platforms get localized text 1761 in place of the server's
						// message in field 1.
						if (!RegisterPage.isLimitedPlatform()) {
							text = parts[1];
						} else {
							text = LocalizedText.getText(1761, "", null);
						}
						TipDialog.showWarning(text);
					} else {
						String cString = resp;
						String[] imgs = ExtAPI.split(cString, "\n", false);
						int len = imgs.length;
						if (len > 0) {
							// An empty first line means no products; it is logged and answered
							// with the generic warning.
							if (imgs[0].equals("")) {
								BaseUtil.println(resp);
								text = LocalizedText.getText(1761, "", null);
								TipDialog.showWarning(text);
							} else {
								if (!"".equals(RegisterPage.pendingNoteR)) {
									BaseRes.addHttpResChannel(GameConfig.sessionId, RegisterPage.pendingNoteR, 5120);
								}
								// The last line is the resource line and not a product, so three
								// lines give two product rows, and imgs[2] is the resource line.
								len--;
								ChargeScreen.typeIds = new String[len];
								ChargeScreen.imageIndexes = new int[len];
								ChargeScreen.titles = new String[len];
								ChargeScreen.subtitles = new String[len];
								ChargeScreen.imageNames = new String[len];
								ChargeScreen.productCodes = new int[len];

								// Each row is typeId`imageIndex`title`productCode, then either
								// imageName (5 fields, empty subtitle) or subtitle`imageName (6 or
								// more). A row with only 4 fields leaves its subtitle and image
								// name null.
								for (int k = 0; k < len; k++) {
									cString = imgs[k];
									parts = ExtAPI.split(cString, "`", false);
									ChargeScreen.typeIds[k] = parts[0];
									ChargeScreen.imageIndexes[k] = BaseUtil.intValue(parts[1]);
									ChargeScreen.titles[k] = parts[2];
									ChargeScreen.productCodes[k] = BaseUtil.intValue(parts[3]);
									if (parts.length == 5) {
										ChargeScreen.subtitles[k] = "";
										ChargeScreen.imageNames[k] = parts[4];
									} else if (parts.length > 5) {
										ChargeScreen.subtitles[k] = parts[4];
										ChargeScreen.imageNames[k] = parts[5];
									}
								}
								// the last line holds the resource base and file
								parts = ExtAPI.split(imgs[len], "`");
								ChargeScreen.resBase = parts[0];
								ChargeScreen.resFile = parts[1];

								// idList and imageData are created once and kept across replies as
								// a cache keyed by image index; -1 marks a free entry.
								if (ChargeScreen.idList == null) {
									ChargeScreen.idList = new int[ChargeScreen.imageIndexes.length];
									ChargeScreen.imageData = new byte[ChargeScreen.imageIndexes.length][];
									for (int k = 0; k < ChargeScreen.idList.length; k++) {
										ChargeScreen.idList[k] = -1;
									}
								}

								// Each image index not yet cached takes the first -1 entry, or the
								// arrays grow by one with old entries copied over, and its data
								// starts null. For example, idList {4,-1} and indexes {4,7,9} give
								// {4,7,9}.
								for (int k = 0; k < ChargeScreen.imageIndexes.length; k++) {
									if (BaseMath.isContains(ChargeScreen.imageIndexes[k], ChargeScreen.idList) == -1) {
										int slot = BaseMath.isContains(-1, ChargeScreen.idList);
										if (slot < 0) {
											int[] oldImageIndexes = ChargeScreen.idList;
											int oldLen = oldImageIndexes.length;
											byte[][] oldData = ChargeScreen.imageData;
											ChargeScreen.idList = new int[oldLen + 1];
											ChargeScreen.imageData = new byte[oldLen + 1][];
											for (int m = 0; m < oldLen; m++) {
												ChargeScreen.idList[m] = oldImageIndexes[m];
												ChargeScreen.imageData[m] = oldData[m];
											}

											ChargeScreen.idList[oldLen] = ChargeScreen.imageIndexes[k];
											ChargeScreen.imageData[oldLen] = null;
										} else {
											ChargeScreen.idList[slot] = ChargeScreen.imageIndexes[k];
											ChargeScreen.imageData[slot] = null;
										}
									}
								}
								// Called only after all product arrays and the image cache have
								// been rebuilt.
								ChargeScreen.checkReady();
							}
						} else {
							BaseUtil.println(resp);
							text = LocalizedText.getText(1761, "", null);
							TipDialog.showWarning(text);
						}
					}
					break;
				case 12:
					ChargeScreen.showOrderResult(resp);
					break;
				case 13:
					ChargeScreen.onResponse(resp);
					break;
				case 16:
					FriendInviteManager.onBuyResult(resp);
					break;
				case 20:
					ResultHandler.handleResult(resp);
					break;
				case 15:
					PageMain.reqSaveDeciveTokenResult(resp);
					break;
				case 21:
					PageMain.wpReqSaveDeciveTokenResult(resp);
					break;
				case 17:
					// Cleared first, so every failure path leaves no gateway URL.
					ChargeScreen.gatewayUrl = "";
					// pendingCount of -1 suppresses the error dialogs and leaves closable
					// unchanged.
					if (ChargeScreen.pendingCount != -1) {
						TipDialog.closable = false;
					}
					parts = ExtAPI.split(resp, "`");
					// A valid reply has exactly two fields. Any other count shows the retry dialog
					// and sets pendingCount to 0, which a negative status does not.
					if (parts.length != 2) {
						if (ChargeScreen.pendingCount != -1) {
							if (RegisterPage.isLimitedPlatform()) {
								TipDialog.showButtons("charge error, please repeat!", 1);
							} else {
								TipDialog.showButtons("\u83B7\u53D6\u5145\u503C\u5730\u5740\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01",
										1);
							}
						}
						ChargeScreen.pendingCount = 0;
					} else if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
						if (ChargeScreen.pendingCount != -1) {
							if (RegisterPage.isLimitedPlatform()) {
								TipDialog.showButtons("charge error, please repeat!", 1);
							} else {
								TipDialog.showWarning(parts[1]);
							}
						}
					} else {
						ChargeScreen.gatewayUrl = parts[1];
						// The product code at selectedIndex picks the next step. 6400, 6401 and
						// 6402 set payMode 1, 2 and 3 and go to state 1. Most other listed codes
						// clear orderId, go to state 3 and lay out the buy count, some after
						// handing the gateway URL to another holder. Unlisted codes, or null
						// productCodes, only keep gatewayUrl.
						if (ChargeScreen.productCodes != null) {
							if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 6400) {
								ChargePanel.payMode = 1;
								ChargeScreen.selectChannel(ChargeScreen.selectedIndex);
								ChargeScreen.state = 1;
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 1101) {
								ChargeScreen.orderId = null;
								ChargeScreen.state = 3;
								ChargeScreen.layoutBuyNum();
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 6401) {
								ChargePanel.payMode = 2;
								ChargeScreen.selectChannel(ChargeScreen.selectedIndex);
								ChargeScreen.state = 1;
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 6402) {
								ChargePanel.payMode = 3;
								ChargeScreen.selectChannel(ChargeScreen.selectedIndex);
								ChargeScreen.state = 1;
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 2400) {
								ChargeScreen.orderId = null;
								ChargeScreen.state = 3;
								ChargeScreen.layoutBuyNum();
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 9602) {
								SocialData.accountId = ChargeScreen.gatewayUrl;
								ChargeScreen.orderId = null;
								ChargeScreen.state = 3;
								ChargeScreen.layoutBuyNum();
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 5103
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 0
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 5104) {
								TencentYsdkAPI.setRubyUrl(ChargeScreen.gatewayUrl);
								ChargeScreen.orderId = null;
								ChargeScreen.state = 3;
								ChargeScreen.layoutBuyNum();
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 1700
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 321) {
								ChargeScreen.orderId = null;
								ChargeScreen.state = 3;
								ChargeScreen.layoutBuyNum();
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 2910
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 2911
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 2912) {
								// Also becomes the base URL pollResponses uses for code 12 on
								// channels whose id starts with "02003".
								ChargeResultHandler.chargeUrl = ChargeScreen.gatewayUrl;
								// serial number: time + account + random, at most 35 chars
								String ss = "" + BaseUtil.getCurTime() + "";
								String userAccount = RegisterPage.accountInput;
								ss = ss + userAccount;
								String rnd = "" + BaseMath.getRandam(100);
								ss = ss + rnd;
								// For example, a 13-digit time, a 25-character account and 2
								// random digits make 40 characters, cut to the first 35, which
								// drops the random digits and the end of the account.
								if (ss.length() >= 35) {
									ss = ss.substring(0, 35);
								}
								ChargeScreen.sendSerialOrder("0", ss);

								TipDialog.showMessage(LocalizedText.getText(1746, "", null));
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 8102
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 9001) {
								WeChatPayHelper.payUrl = ChargeScreen.gatewayUrl;
								ChargeScreen.orderId = null;
								ChargeScreen.state = 3;
								ChargeScreen.layoutBuyNum();
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 8020) {
								ChargeScreen.orderId = null;
								ChargeScreen.state = 3;
								ChargeScreen.layoutBuyNum();
							} else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3301
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3302
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3303
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3304
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3305
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3306
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3307
									|| ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3308) {
								// These eight codes skip state changes here and leave order
								// creation to createDefaultOrder.
								ChargeScreen.createDefaultOrder();
							}
						}
					}
					break;
				default:
					break;
				}

				// remember the passport host that answered after a fallback
				if (pendingUrls != null) {
					BaseIO.openDos("tempPassportUrl");
					BaseIO.writeUTF("tempPassportUrl", ChannelConfig.getChannelId());
					BaseIO.writeByte("tempPassportUrl", (byte) pendingIndex);
					byte[] saveUrl = BaseIO.dos2DataArray("tempPassportUrl");
					BaseIO.closeDos("tempPassportUrl");
					BaseIO.openRms("tempPassportUrl");
					BaseIO.setRecord("tempPassportUrl", 1, saveUrl);
					BaseIO.closeRms("tempPassportUrl");
				}
				// Reset after every reply, so the next timeout starts again from the full
				// GameConfig.args list; pendingIndex is kept.
				pendingUrls = null;
			}

			// Measured from the last send on any slot, not from this slot's own send.
			if (slotBusy[i] && BaseUtil.getCurTime() - lastRequestTime >= TIMEOUT_MS) {
				BaseIO.closeHttp(CHANNEL_NAMES[i]);
				// login/register requests switch to the next passport host on timeout
				if (slotCodes[i] == 0 || slotCodes[i] == 50 || slotCodes[i] == 1 || slotCodes[i] == 51) {
					if (pendingUrls == null) {
						String[] args = GameConfig.args;
						pendingUrls = new String[args.length];
						for (int k = 0; k < args.length; k++)
							pendingUrls[k] = GameConfig.args[k];
					}
					// Marks the current host dead and picks the first one left. For example, args
					// {A,B,C} with index 0 gives index 1 and baseUrl B. The payload is kept, so
					// the next poll sends it again to B.
					pendingUrls[pendingIndex] = null;
					boolean allNull = true;
					for (int k = 0; k < pendingUrls.length; k++) {
						if (pendingUrls[k] != null) {
							pendingIndex = k;
							allNull = false;
							GameConfig.baseUrl = pendingUrls[k];
							break;
						}
					}
					// Every host has timed out: the request is dropped with no handler call, and
					// the fallback list is cleared.
					if (allNull) {
						pendingUrls = null;
						slotBusy[i] = false;
						slotPayloads[i] = null;
					} else {
						slotBusy[i] = false;
					}
				} else {
					// Other codes are dropped on timeout, and their handlers are never called.
					slotBusy[i] = false;
					slotPayloads[i] = null;
				}
			}
		}
	}

	public static void closeAllConnections() {
		// Only the connections are closed; the slot arrays are not touched, so busy slots stay
		// busy until they time out.
		for (int i = 0; i < CHANNEL_NAMES.length; i++) {
			BaseIO.closeHttp(CHANNEL_NAMES[i]);
		}
	}

	public static boolean enqueueRequest(int code, String payload) {
		// Takes the first free slot in index order and allows duplicate codes. It returns false
		// and stores nothing when all four slots are queued or in flight.
		for (int i = 0; i < slotBusy.length; i++) {
			if (!slotBusy[i] && slotPayloads[i] == null) {
				slotCodes[i] = (byte) code;
				slotPayloads[i] = payload;
				return true;
			}
		}
		return false;
	}

	/**
	 * Each of these wrappers only forwards to enqueueRequest and returns its result.
	 */
	public static boolean addRequest(int code, String payload) {
		return enqueueRequest(code, payload);
	}

	public static boolean request(int code, String payload) {
		return enqueueRequest(code, payload);
	}

	public static boolean sendRequest(int code, String payload) {
		return enqueueRequest(code, payload);
	}

	/** Queues a game packet; ConnectionPoller sends it on its next exchange. */
	public static boolean send(short packetId, byte[] payload) {
		return PacketBuffer.addPacket(packetId, payload);
	}

	/**
	 * The int overload queues an HTTP slot request, unlike the short-and-bytes overload above.
	 */
	public static boolean send(int code, String payload) {
		return enqueueRequest(code, payload);
	}

	/**
	 * Same behaviour as enqueueRequest, false when no slot is free.
	 */
	public static boolean queueHttpRequest(int code, String payload) {
		return enqueueRequest(code, payload);
	}
}
