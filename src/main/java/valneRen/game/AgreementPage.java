/*
 * Runs a modal screen that shows one of three agreements (index 0, 1 or 2) and records whether the
 * player accepts it, as a two-step state machine advanced each frame by update and painted by
 * draw. startAgreement picks the agreement and either queues a gateway request (step 0) or lays
 * out the stored text at once (step 1). In step 0, update waits until resourceHosts holds a host,
 * downloads the text if the server version is newer, saves it through GameSettings, then calls
 * layout and moves to step 1. In step 1, update hit-tests the buttons and scroll area using the
 * rectangles layout built, and draw paints them. All state is static, so only one page can be
 * active at a time.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.XiaomiAPI;
import valneRen.conn.NetRespPoller;
import valneRen.data.LocalizedText;
import app.text.LayoutHelper;

public class AgreementPage {

	/**
	 * Server version of the text being downloaded; saved with the text unless the downloaded
	 * content carries its own version prefix.
	 */
	public static int loadedVersion;
	public static long downloadStartTime;
	public static boolean showLoadErrors;
	/**
	 * Parallel arrays indexed by agreementIndex; while resourceHosts is null, step 0 keeps waiting
	 * instead of downloading.
	 */
	public static String[] resourceHosts;
	public static String[] resourcePaths;
	public static String[] resourceFiles;
	public static int[] resourceVersions;
	/**
	 * 0 while fetching, 1 while the page is shown; within step 0, stage 0 waits for a host and
	 * stage 1 waits for the download.
	 */
	public static int step;
	public static int agreementIndex;
	/**
	 * Nonzero forces the page to appear even when the agreement is already accepted.
	 */
	public static int choiceMode;
	public static boolean showReadHint;
	public static boolean showExtraOption;
	
	public static String[] agreementLines;
	public static int[] lineHeights;
	/**
	 * Rects hold x, y, width, height, then an image id; the close and agree rects add a sixth
	 * entry, the alternate image (pressed close, check mark).
	 */
	public static int[] panelRect;
	public static int[] leftButtonRect;
	public static int[] closeButtonRect;
	public static int[] agreeButtonRect;
	public static int[] rightButtonRect;
	public static boolean showButtons;
	public static boolean agreeChecked;
	public static boolean hasCloseButton;
	/**
	 * -1 none, 0 left, 1 close, 2 agree, 3 right; set when a press lands and acted on when it is
	 * released.
	 */
	public static int selectedButton;
	public static int stage;
	/**
	 * Copied into showLoadErrors when a download starts; startAgreement clears it, so timeout tips
	 * stay hidden unless something else sets it.
	 */
	public static boolean showLoadErrorsFlag;
	public static long requestStartTime;
	public static String currentHost;
	public static String currentPath;
	public static String currentFile;
	/**
	 * Parallel to protocolChannels and agreementTitles, all indexed by agreementIndex; the key
	 * becomes the identity query parameter of the gateway request.
	 */
	public static final String[] protocolKeys = new String[] { "com.game.user.protocol",
			"com.game.user.privacyProtocol", "com.game.user.deleteProtocol" };
	public static final int[] protocolChannels = new int[] { 35, 36, 38 };
	public static final String[] agreementTitles = new String[] { LocalizedText.getText(1374, "di_用户协议", null),
			LocalizedText.getText(3051, "di_隐私政策", null),
			LocalizedText.getText(3059, "di_游戏账号注销协议", null) };
	public static boolean agreed = false;

	/**
	 * A value of 0 makes stage 0 give up at once with result 0 and resets it to -1.
	 */
	public static int retryState = -1;

	/**
	 * Step 0 only shows the loading dialog; step 1 paints the panel, title, scrolling text and
	 * controls.
	 */
	public static void draw() {
		if (step == 0) {
			if (stage == 0) {
				DrawUtil.drawLoadingDialog();
			} else if (stage == 1) {
				DrawUtil.drawLoadingDialog();
			}
			return;
		}
		if (step == 1) {
			BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			String title = agreementTitles[agreementIndex];
			int fontHeight = BasePaint.getFontHeight();
			// Entries 0 to 3 are the text area's x, y, width and height; entry 5 is the current
			// scroll offset.
			short[] buttonRect = GameUi2.getRect("agreementInfo");
			short buttonX = buttonRect[0];
			short buttonY = buttonRect[1];
			short buttonWidth = buttonRect[2];
			short buttonHeight = buttonRect[3];
			short scrollY = buttonRect[5];
			BaseRes.drawPng(10406, panelRect[0], panelRect[1], 0);
			int textWidth = BasePaint.getStringWidth(title);
			int textX = LayoutHelper.quotientSumSimple(panelRect[2], textWidth, 2, panelRect[0]);
			// Centers the title vertically in the band between the panel top and the text area.
			int textY = panelRect[1] + (buttonY - panelRect[1] - fontHeight) / 2;
			BasePaint.setColor(16776960);
			DrawUtil.drawTitleText(title, textX, textY, 16776960, 0, 0);
			// The frame is widened by the 20 px scrollbar column plus 5 px margins on each side.
			DrawUtil.drawFrame(5, buttonX - 5, buttonY - 5, buttonWidth + 20 + 10, buttonHeight + 10);
			// Text gets the scrollbar's width when no scrollbar is drawn
			int wrapWidth = buttonWidth
					+ (GameUi2.drawScrollBar("agreementInfo", buttonX + buttonWidth, buttonY + 5,
							buttonHeight - 10) ? 0 : 20);
			if (agreementLines != null) {
				BasePaint.setColor(14403488);
				int lineY = buttonY - scrollY;
				for (int i = 0; i < agreementLines.length; i++) {
					int nextY = lineY + lineHeights[i];
					if (nextY >= buttonY && lineY < buttonY + buttonHeight) {
						BasePaint.drawStringRect(agreementLines[i], buttonX, lineY, buttonX, buttonY, wrapWidth,
								buttonHeight);
					}
					lineY = nextY;
				}
			}
			if (showButtons) {
				DrawUtil.drawButton(leftButtonRect[0], leftButtonRect[1], leftButtonRect[4], leftButtonRect[2], 10461,
						selectedButton == 0);
				DrawUtil.drawButton(rightButtonRect[0], rightButtonRect[1], rightButtonRect[4], rightButtonRect[2],
						12552, selectedButton == 3);
			}
			if (hasCloseButton) {
				int normalPng = closeButtonRect[4];
				// The close button swaps to its alternate image while it is the pressed control.
				int selectedPng = selectedButton == 1 ? closeButtonRect[5] : normalPng;
				BaseRes.drawPng(selectedPng, closeButtonRect[0], closeButtonRect[1], 0);
			}
			if (showButtons) {
				BaseRes.drawPng(agreeButtonRect[4], agreeButtonRect[0], agreeButtonRect[1], 0);
				if (agreeChecked) {
					// The check mark overlays the box 5 px higher, only while agreeChecked is set.
					BaseRes.drawPng(agreeButtonRect[5], agreeButtonRect[0], agreeButtonRect[1] - 5, 0);
				}
				String agreeText = (LocalizedText.getText(1376, "di_同意", null) + title);
				BasePaint.setColor(16744272);
				// Right-aligns the label against the agree rect's right edge.
				int agreeX = agreeButtonRect[0] + agreeButtonRect[2] - BasePaint.getStringWidth(agreeText);
				LayoutHelper.drawTextFontOffset(agreeButtonRect[3], 2, agreeButtonRect[1], agreeText, agreeX, 0);
			}
		}
	}

	/**
	 * Returns -1 while the page is still running, 0 when it is closed or fails, and 1 when the
	 * agreement is accepted or already current and accepted; a 1 also runs agreePrivate and
	 * setIMEI and sets agreed.
	 */
	public static int update() {
		int result;
		if (step == 0) {
			if (stage == 0) {
				// A non-negative dialog result ends step 0 with result 0, which still falls into
				// the block below that shows the stored text.
				if (TipDialog.getDialogResult() < 0) {
					String host = null;
					String path = null;
					String file = null;
					int currentVersion = 0;
					if (resourceHosts != null) {
						host = resourceHosts[agreementIndex];
						path = resourcePaths[agreementIndex];
						file = resourceFiles[agreementIndex];
						currentVersion = resourceVersions[agreementIndex];
					}
					if (host != null) {
						int localVersion = 0;
						if (agreementIndex == 0) {
							localVersion = GameSettings.getAgreementVersion();
						} else if (agreementIndex == 1) {
							localVersion = GameSettings.getPrivacyVersion();
						} else if (agreementIndex == 2) {
							localVersion = GameSettings.getDeleteVersion();
						}
						// Example: local 3 and server 3 gives 1 with no download; server 4 starts
						// a download.
						if (localVersion >= currentVersion) {
							result = 1;
						} else {
							boolean loadErrors = showLoadErrorsFlag;
							currentHost = host;
							currentPath = path;
							currentFile = file;
							loadedVersion = currentVersion;
							BaseRes.addHttpResChannel(host, path, 102400);
							// This first getData call starts the request; stage 1 repeats the same
							// call each frame until it returns data.
							BaseRes.getData(currentHost, currentPath, currentFile, false);
							TipDialog.showLoading(LocalizedText.getText(2808, "di_联网数据载入中", null));
							TipDialog.loadingCancelable = false;
							TipDialog.loadingTimeout = 30000;
							TipDialog.closable = false;
							downloadStartTime = BaseUtil.getCurTime();
							showLoadErrors = loadErrors;
							stage = 1;
							result = -1;
						}
					} else {
						String errorMsg = LocalizedText.getText(3053, "di_获取协议失败提示", null);
						// Gives up 20 s after startAgreement queued the gateway request.
						if (BaseUtil.getCurTime() - requestStartTime >= 20000L) {
							if (showLoadErrorsFlag) {
								TipDialog.showTip(errorMsg, 1);
							}
							result = 0;
						} else if (retryState == 0) {
							retryState = -1;
							if (showLoadErrorsFlag) {
								TipDialog.showTip(errorMsg, 1);
							}
							result = 0;
						} else {
							result = -1;
						}
					}
				} else {
					result = 0;
				}
			} else if (stage == 1) {
				if (TipDialog.getDialogResult() < 0) {
					byte[] downloadedData = BaseRes.getData(currentHost, currentPath, currentFile, false);
					if (downloadedData != null) {
						String text = BaseUtil.toString(downloadedData);
						int versionToSave = loadedVersion;
						// Content may be prefixed by "version=N&&"
						String[] parts = ExtAPI.split(text, "&&");
						if (parts.length > 1) {
							text = parts[1];
							String[] meta = ExtAPI.split(parts[0], "=");
							if (meta.length > 1 && meta[0].equals("version")) {
								String versionStr = meta[1];
								if (BaseUtil.isDigital(versionStr)) {
									versionToSave = BaseUtil.intValue(versionStr);
								}
							}
						}
						if (agreementIndex == 0) {
							// Saved with false here, against true on the accept path below, so a
							// fresh download is stored without being marked accepted.
							GameSettings.saveAgreement(text, versionToSave, false);
						} else if (agreementIndex == 1) {
							GameSettings.savePrivacy(text, versionToSave, false);
						} else if (agreementIndex == 2) {
							GameSettings.saveDeleteAgreement(text, versionToSave, false);
						}
						result = 1;
					} else {
						String errorMsg = LocalizedText.getText(3053, "di_获取协议失败提示", null);
						// 20 s timeout counted from the moment the download was started.
						if (BaseUtil.getCurTime() - downloadStartTime >= 20000L) {
							if (showLoadErrors) {
								TipDialog.showTip(errorMsg, 1);
							}
							result = 0;
						} else {
							result = -1;
						}
					}
				} else {
					result = 0;
				}
			} else {
				result = -1;
			}
			// Success and failure both continue here so whatever text is stored can still be
			// shown; stored data is loaded first if not yet read, so the accepted flag is current.
			if (result == 0 || result == 1) {
				boolean alreadyAgreed = false;
				if (agreementIndex == 0) {
					if (GameSettings.privacyAgreementText == null) {
						GameSettings.loadAgreements();
					}
					alreadyAgreed = GameSettings.agreementAccepted;
				} else if (agreementIndex == 1) {
					if (GameSettings.privacyAgreementContentXm == null) {
						GameSettings.loadPrivacyAgreement();
					}
					alreadyAgreed = GameSettings.privacyAccepted;
				} else if (agreementIndex == 2) {
					if (GameSettings.deleteAgreementText == null) {
						GameSettings.loadDeleteVersion();
					}
					alreadyAgreed = GameSettings.deleteAccepted;
				}
				// The page is skipped only when the agreement is already accepted and choiceMode
				// is 0.
				if (!alreadyAgreed || choiceMode != 0) {
					if (!alreadyAgreed && showReadHint) {
						TipDialog.showTip(LocalizedText.getText(3054, "di_请仔细阅读并勾选同意", null)
								+ agreementTitles[agreementIndex], 0);
					}
					// Defaults to the index-1 text; index 0 passes a pair mapping 游戏名 to
					// GameSession.gameName.
					String content = GameSettings.getPrivacyAgreementXiaomi(null);
					if (agreementIndex == 0) {
						content = GameSettings.getPrivacyAgreement(new String[][] { new String[] { "游戏名", GameSession.gameName } });
					} else if (agreementIndex == 1) {
						content = GameSettings.getPrivacyAgreementXiaomi(null);
					} else if (agreementIndex == 2) {
						content = GameSettings.getDeleteAgreement(null);
					}
					// showReadHint doubles as the flag for the left, right and agree controls,
					// showExtraOption as the flag for the close button.
					layout(content, showReadHint, showExtraOption);
					step = 1;
					result = -1;
				} else {
					result = 1;
				}
			}
		} else if (step == 1) {
			// Pointer state 0 hit-tests controls in the order left, close, agree, right, and the
			// first match wins; a miss scrolls the text and clears the selection. State 2 acts on
			// the control selected at the press.
			int pointerEvent = TipDialog.getPointerState();
			if (pointerEvent == 0) {
				int row = -1;
				if (showButtons && BaseInput.isPointerAction(1, leftButtonRect[0], leftButtonRect[1],
						leftButtonRect[2], leftButtonRect[3])) {
					TipDialog.pressRect(leftButtonRect[0], leftButtonRect[1], leftButtonRect[2],
							leftButtonRect[3]);
					row = 0;
				} else if (hasCloseButton && BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1],
						closeButtonRect[2], closeButtonRect[3])) {
					TipDialog.pressRect(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2],
							closeButtonRect[3]);
					row = 1;
				} else if (showButtons && BaseInput.isPointerAction(1, agreeButtonRect[0], agreeButtonRect[1],
						agreeButtonRect[2], agreeButtonRect[3])) {
					TipDialog.pressRect(agreeButtonRect[0], agreeButtonRect[1], agreeButtonRect[2],
							agreeButtonRect[3]);
					row = 2;
				} else if (showButtons && BaseInput.isPointerAction(1, rightButtonRect[0], rightButtonRect[1],
						rightButtonRect[2], rightButtonRect[3])) {
					TipDialog.pressRect(rightButtonRect[0], rightButtonRect[1], rightButtonRect[2],
							rightButtonRect[3]);
					row = 3;
				} else {
					row = -1;
					GameUi2.handlePointer("agreementInfo", 3);
				}
				selectedButton = row;
				result = -1;
			} else if (pointerEvent == 2) {
				int row = selectedButton;
				result = -1;
				if (row == 0) {
					// Accepting needs the box checked; it re-saves the stored text and version
					// with true, and clearState keeps the release from being handled again.
					if (agreeChecked) {
						if (agreementIndex == 0) {
							GameSettings.saveAgreement(GameSettings.getAgreementText(), GameSettings.getAgreementVersion(), true);
						} else if (agreementIndex == 1) {
							if (GameSettings.privacyAgreementContentXm == null) {
								GameSettings.loadPrivacyAgreement();
							}
							GameSettings.savePrivacy(GameSettings.privacyAgreementContentXm, GameSettings.getPrivacyVersion(), true);
						} else if (agreementIndex == 2) {
							if (GameSettings.deleteAgreementText == null) {
								GameSettings.loadDeleteVersion();
							}
							GameSettings.saveDeleteAgreement(GameSettings.deleteAgreementText, GameSettings.getDeleteVersion(), true);
						}
						BaseInput.clearState();
						result = 1;
					} else {
						TipDialog.showTip(LocalizedText.getText(3054, "di_请仔细阅读并勾选同意", null)
								+ agreementTitles[agreementIndex], 1);
						BaseInput.clearState();
					}
				} else if (row == 1) {
					BaseInput.clearState();
					result = 0;
				} else if (row == 2) {
					// Toggling the box keeps the page open with result -1.
					agreeChecked = !agreeChecked;
				} else if (row == 3) {
					BaseUtil.exit();
				}
			} else {
				result = -1;
			}
		} else {
			result = -1;
		}
		if (result == 0) {
			return 0;
		}
		if (result == 1) {
			XiaomiAPI.agreePrivate();
			BaseExt.setIMEI();
			agreed = true;
			return 1;
		}
		return -1;
	}

	/**
	 * Returns 1 when a fetch is needed (no host or the server version is newer than the local
	 * one), 2 when current but not accepted, 0 when current and accepted; loads stored data first
	 * if not yet read. Example: server 4, local 3 gives 1.
	 */
	public static int getStatus(int index) {
		int localVersion;
		boolean agreed;
		if (index == 0) {
			localVersion = GameSettings.getAgreementVersion();
			if (GameSettings.privacyAgreementText == null) {
				GameSettings.loadAgreements();
			}
			agreed = GameSettings.agreementAccepted;
		} else if (index == 1) {
			localVersion = GameSettings.getPrivacyVersion();
			if (GameSettings.privacyAgreementContentXm == null) {
				GameSettings.loadPrivacyAgreement();
			}
			agreed = GameSettings.privacyAccepted;
		} else if (index == 2) {
			localVersion = GameSettings.getDeleteVersion();
			if (GameSettings.deleteAgreementText == null) {
				GameSettings.loadDeleteVersion();
			}
			agreed = GameSettings.deleteAccepted;
		} else {
			localVersion = 0;
			agreed = false;
		}
		String host = null;
		int currentVersion = 0;
		if (resourceHosts != null) {
			host = resourceHosts[index];
			currentVersion = resourceVersions[index];
		}
		if (host == null || currentVersion > localVersion) {
			return 1;
		}
		if (!agreed) {
			return 2;
		}
		return 0;
	}

	/**
	 * Opens the agreement at index (0 user, 1 privacy, 2 account deletion). If a fetch is needed,
	 * it queues the gateway request and starts at step 0. Otherwise it lays out the stored text
	 * and goes straight to step 1, unless choiceMode is 0 and the text is accepted.
	 */
	public static void startAgreement(int index, int choiceMode, boolean showReadHint, boolean showExtraOption) {
		agreementIndex = index;
		AgreementPage.choiceMode = choiceMode;
		AgreementPage.showReadHint = showReadHint;
		AgreementPage.showExtraOption = showExtraOption;
		int localVersion = 0;
		if (index == 0) {
			localVersion = GameSettings.getAgreementVersion();
		} else if (index == 1) {
			localVersion = GameSettings.getPrivacyVersion();
		} else if (index == 2) {
			localVersion = GameSettings.getDeleteVersion();
		}
		String host = null;
		int currentVersion = 0;
		if (resourceHosts != null) {
			host = resourceHosts[index];
			currentVersion = resourceVersions[index];
		}
		// Same test getStatus uses for its result 1, so the request goes out whenever getStatus
		// would ask for a fetch.
		if (host == null || currentVersion > localVersion) {
			NetRespPoller.queueHttpRequest(protocolChannels[index],
					"system/gateway/access-url.action?identity=" + protocolKeys[index]);
			retryState = -1;
			TipDialog.showLoading(LocalizedText.getText(2808, "di_联网数据载入中", null));
			TipDialog.closable = false;
			requestStartTime = BaseUtil.getCurTime();
			showLoadErrorsFlag = false;
			stage = 0;
			step = 0;
		} else if (choiceMode == 0 && getStatus(index) == 0) {
			// Current and accepted: update's step 0 returns 1 at once, as it does after a fetch.
			stage = 0;
			step = 0;
		} else {
			// Mirrors the end of update's step 0: optional hint tip, per-index text, layout, then
			// step 1.
			if (showReadHint) {
				TipDialog.showTip(LocalizedText.getText(3054, "di_请仔细阅读并勾选同意", null)
						+ agreementTitles[index], 0);
			}
			String content = GameSettings.getPrivacyAgreementXiaomi(null);
			if (index == 0) {
				content = GameSettings.getPrivacyAgreement(new String[][] { new String[] { "游戏名", GameSession.gameName } });
			} else if (index == 1) {
				content = GameSettings.getPrivacyAgreementXiaomi(null);
			} else if (index == 2) {
				content = GameSettings.getDeleteAgreement(null);
			}
			layout(content, showReadHint, showExtraOption);
			step = 1;
		}
	}

	/**
	 * Splits content on newlines, centers the panel image on screen, places every control from
	 * image and button sizes, measures each line's wrapped height into lineHeights for draw's
	 * culling, and sizes the scroll area; it also clears the checkbox and selection.
	 */
	public static void layout(String content, boolean showButtons, boolean hasCloseButton) {
		agreementLines = ExtAPI.split(content, "\n");
		AgreementPage.showButtons = showButtons;
		AgreementPage.hasCloseButton = hasCloseButton;
		int screenW = BaseUtil.getScreenW();
		int screenH = BaseUtil.getScreenH();
		int bgWidth = BaseRes.getResWidth(10406, 0);
		int bgHeight = BaseRes.getResHeight(10406, 0);
		int bgX = (screenW - bgWidth) / 2;
		int bgY = (screenH - bgHeight) / 2;
		panelRect = new int[] { bgX, bgY, bgWidth, bgHeight };
		int buttonWidth = TipDialog.getButtonWidth(28);
		int buttonHeight = TipDialog.getButtonHeight(28);
		int buttonX = LayoutHelper.quotientSumSimple(bgWidth, buttonWidth, 2, bgX);
		// Buttons sit 20 px above the panel bottom; the right one is offset 150 px from the left
		// one.
		int buttonY = (bgY + bgHeight) - buttonHeight - 20;
		leftButtonRect = new int[] { buttonX, buttonY, buttonWidth, buttonHeight, 28 };
		rightButtonRect = new int[] { buttonX + 150, buttonY, buttonWidth, buttonHeight, 28 };
		int closeWidth = BaseRes.getResWidth(10266, 0);
		// Close button pinned to the panel's top-right corner.
		closeButtonRect = new int[] { (bgX + bgWidth) - closeWidth, bgY, closeWidth, BaseRes.getResHeight(10266, 0),
				10266, 10352 };
		int agreeTextWidth = LayoutHelper.textWidthSum(
				LocalizedText.getText(1376, "di_同意", null) + agreementTitles[agreementIndex],
				BaseRes.getResWidth(8551, 0), 2);
		int agreeTextHeight = BaseRes.getResHeight(8551, 0);
		agreeButtonRect = new int[] { bgX + 30, (bgY + bgHeight) - agreeTextHeight - 25, agreeTextWidth,
				agreeTextHeight, 8551, 8552 };
		GameUi2.reset("agreementInfo");
		int scrollWidth = bgWidth - 60;
		// The text area loses 40 more pixels when the controls are shown, leaving room for the
		// buttons and checkbox below.
		int scrollHeight = !showButtons ? (bgHeight - 90) : (bgHeight - 130);
		short scrollX = (short) LayoutHelper.quotientSumSimple(bgWidth, scrollWidth, 2, bgX);
		short scrollY = (short) (bgY + 50);
		short visibleScrollHeight = (short) scrollHeight;
		// Text is 20 px narrower than the scroll area, matching the scrollbar column draw
		// reserves; a 500 px panel gives a 440 px area and 420 px of text.
		int textAreaWidth = scrollWidth - 20;
		short[] scrollRect = new short[] { scrollX, scrollY, (short) textAreaWidth, visibleScrollHeight };
		GameUi2.setRect("agreementInfo", scrollRect);
		// Content height starts with 50 px of padding before the line heights are added.
		int totalHeight = 50;
		if (agreementLines != null) {
			lineHeights = new int[agreementLines.length];
			for (int i = 0; i < agreementLines.length; i++) {
				int lineHeight = TipDialog.getTextHeight(agreementLines[i], textAreaWidth);
				totalHeight += lineHeight;
				lineHeights[i] = lineHeight;
			}
		}
		// Platform 2 gets another 90 px of content height.
		if (BaseExt.getCurPatForm() == 2) {
			totalHeight += 90;
		}
		GameUi2.setContentSize("agreementInfo", scrollRect[2], totalHeight);
		agreeChecked = false;
		selectedButton = -1;
	}
}
