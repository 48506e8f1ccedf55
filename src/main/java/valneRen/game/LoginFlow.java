/*
 * Runs an in-game account panel, loads and shows a cached text page, and decodes several server
 * packets into static fields. update is called each frame as a state machine on phase. In phase 0
 * it hit-tests five button rects when TipDialog.pollInput gives 0, keeps the hit in savedKind, and
 * acts on it when pollInput gives 2 by opening a sub-flow and moving to phase 1 to 5. Each later
 * phase runs its sub-page every frame and sets phase back to 0 once that page reports it is done.
 * Phase 2 is a second machine keyed on CancelAccountPage.nextStep that walks agreement screens, a
 * name and id form, a typed confirmation and a phone check before clearing the game state.
 * startLoad, pollLoad and paint share loadState and pageIndex, and the read methods fill this
 * class, Session and ExpeditionChecks from streams named by key.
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
import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.ministry.XingbuHandler;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.TipPanel;

/**
 * Every member is static, so there is one panel for the whole process. The five button rect arrays
 * must be set before update runs phase 0, which indexes their first four entries with no null
 * check.
 */
public class LoginFlow {

    /**
     * 0 runs the panel's own buttons; 1 is phone bind or unbind, 2 account cancellation, 3 and 5
     * the mail page opened with entryMode 1 or 3, and 4 the register real-name step. A sub-phase
     * hands control back only by setting this to 0 at the end of update.
     */
    public static int phase;

    /**
     * Button found by the hit test when pollInput gives 0 and acted on when it gives 2: 0 phone
     * rect, 1 cancel rect, 2 real-name rect, 4 service rect, 3 close rect, and -1 when nothing was
     * hit. A value of -1 makes the later pollInput 2 do nothing.
     */
    public static int savedKind;

    public static int[] panelRect;

    public static int[] contentRect;

    /**
     * Entries 0 to 3 are x, y, width and height, the order that BaseInput.isPointerAction and
     * TipDialog.beginTouch take; the other button rects below use the same layout.
     */
    public static int[] phoneBindRect;

    public static int[] cancelAccountRect;

    public static int[] realNameRect;

    public static int[] serviceRect;

    public static int[] closeRect;

    public static String noticeText;

    /**
     * Bound phone account. Null or empty means no phone is bound, so the phone button opens the
     * bind form; any other value opens the unbind form. Phase 1 tests it the same way every frame
     * and refreshes it from AccountData.lastInput when the form finishes.
     */
    public static String account;

    /**
     * Picks the real-name route: true opens the mail page in phase 3, false opens RegisterPage's
     * real-name step in phase 4. After phase 4 it is reloaded from AccountData.levelValid, so a
     * finished registration switches the next tap to the mail route.
     */
    public static boolean sessionFlag;

    // 0: waiting for the page data, 1: page content shown
    public static int loadState;

    /**
     * Index into PageStore.pages set by startLoad and read again by pollLoad; it is narrowed to a
     * byte for PageStore.request, so indexes above 127 wrap to negative request values.
     */
    public static int pageIndex;

    /**
     * Local time taken at the start of readReply, before any field is decoded.
     */
    public static long readTime;

    /**
     * Status byte from readReply; only 0 is followed by a rank list in the stream.
     */
    public static int savedFlag;

    public static String savedText;

    /**
     * Time the last refresh reply was read, or 0 from sendRefreshRequest until readRefreshReply
     * runs again, so a non-zero value means a reply to the latest request has been decoded.
     */
    public static long loadStartTime;

    /**
     * Status byte of the refresh reply; only 0 carries the rank list and the sync time.
     */
    public static int refreshResult;

    public static String savedMessage;

    /**
     * When the page text is not cached, this shows a blocking loading tip and requests it.
     * pollLoad then opens the page once PageStore reports it loaded.
     */
    public static void startLoad(int index) {
        // The index is stored before the lookup so pollLoad can find the same page once the data
        // arrives.
        pageIndex = index;
        // A null pages array counts as not cached, the same as a null entry, and both lead to the
        // request branch.
        String[] pages = PageStore.pages;
        String content;
        if (pages != null) {
            content = pages[pageIndex];
        } else {
            content = null;
        }
        int state;
        if (content == null) {
            // Shows a loading message, clears UiKit.firstTip and UiKit.closable, then requests the
            // page; pollLoad stays in state 0 until PageStore.loadedTime turns positive or the
            // UiKit tip reports a result.
            DrawUtil.showMessage(LocalizedText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            state = 0;
            UiKit.firstTip = false;
            UiKit.closable = false;
            PageStore.request((byte) pageIndex);
        } else {
            // Cached text is shown at once, and state 1 hands the page to GameUi.updateIllu
            // through pollLoad.
            GameUi.showIllu(content, 0);
            state = 1;
        }
        loadState = state;
    }

    /**
     * Decodes a refresh reply in a fixed order: status byte, message text, then for status 0 a
     * rank list and a long sync time. Each read advances the stream named by key, so the order
     * must match the writer's order or every later field shifts.
     */
    public static void readRefreshReply(String key) {
        // Stamped before reading, so even a reply with a non-zero status marks that the request
        // was answered.
        loadStartTime = BaseUtil.getCurTime();
        refreshResult = BaseIO.readByte(key);
        savedMessage = BaseIO.readUTF(key);
        if (refreshResult == 0) {
            XingbuHandler.parseRankList(key);
            AccountData.lastSyncTime = BaseIO.readLong(key);
        }
    }

    /**
     * Called once per frame. It returns 0 only when the close button completes in phase 0 and -1
     * in every other case, so the caller keeps the panel open until it sees 0.
     */
    public static int update() {
        int currentPhase = phase;
        if (currentPhase == 0) {
            // A visible UiKit tip takes the whole frame; the panel's buttons are not tested until
            // it is gone.
            if (UiKit.isVisible()) {
                UiKit.checkResult();
                return -1;
            }
            // pollInput 0 runs the hit tests and records the button; pollInput 2 acts on the
            // recorded button, so the choice made at 0 decides the action even if the pointer
            // moved since.
            int input = TipDialog.pollInput();
            if (input == 0) {
                if (BaseInput.isPointerAction(1, phoneBindRect[0], phoneBindRect[1], phoneBindRect[2], phoneBindRect[3])) {
                    TipDialog.beginTouch(phoneBindRect[0], phoneBindRect[1], phoneBindRect[2], phoneBindRect[3]);
                    savedKind = 0;
                } else if (BaseInput.isPointerAction(1, cancelAccountRect[0], cancelAccountRect[1], cancelAccountRect[2],
                        cancelAccountRect[3])) {
                    TipDialog.beginTouch(cancelAccountRect[0], cancelAccountRect[1], cancelAccountRect[2], cancelAccountRect[3]);
                    savedKind = 1;
                } else if (BaseInput.isPointerAction(1, realNameRect[0], realNameRect[1], realNameRect[2], realNameRect[3])) {
                    // The real-name button is ignored only when both the mother id and the channel
                    // id match the given values; if either differs it is recorded like the others.
                    if (!ChannelConfig.getMotherId().equals("appstore") || !ChannelConfig.getChannelId().equals("foreign")) {
                        TipDialog.beginTouch(realNameRect[0], realNameRect[1], realNameRect[2], realNameRect[3]);
                        savedKind = 2;
                    }
                } else if (BaseInput.isPointerAction(1, serviceRect[0], serviceRect[1], serviceRect[2], serviceRect[3])) {
                    TipDialog.beginTouch(serviceRect[0], serviceRect[1], serviceRect[2], serviceRect[3]);
                    savedKind = 4;
                } else if (BaseInput.isPointerAction(1, closeRect[0], closeRect[1], closeRect[2], closeRect[3])) {
                    TipDialog.beginTouch(closeRect[0], closeRect[1], closeRect[2], closeRect[3]);
                    savedKind = 3;
                } else {
                    savedKind = -1;
                }
            } else if (input == 2) {
                // The recorded button is read once here; savedKind is reset to -1 after the branch
                // so a repeated pollInput 2 without a new hit does nothing.
                int kind = savedKind;
                if (kind == 0) {
                    // Same empty test that phase 1 repeats every frame, so the form opened here
                    // and the update method called there stay matched.
                    if (account == null || account.equals("")) {
                        PhoneBindPage.resetBind(true);
                    } else {
                        PhoneBindPage.resetUnbind();
                    }
                    phase = 1;
                } else if (kind == 1) {
                    // Opens agreement mode 0 with confirmation on; from here phase 2 follows
                    // CancelAccountPage.nextStep each frame.
                    CancelAccountPage.showAgreement(0, true, false);
                    phase = 2;
                } else if (kind == 2) {
                    if (sessionFlag) {
                        // The current status is kept as the temp status before switching to 24,
                        // then the mail page is reset and opened on 5 with entryMode 1; the
                        // service button uses the same steps with entryMode 3 and phase 5.
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(24);
                        MailPage2.reset();
                        MailPage2.open(5);
                        MailPage2.entryMode = 1;
                        phase = 3;
                    } else {
                        RegisterPage.openRealName();
                        phase = 4;
                    }
                } else {
                    if (kind == 3) {
                        // Close clears input and returns 0 at once, skipping the savedKind reset
                        // below, so savedKind keeps 3 until the next hit test overwrites it.
                        BaseInput.clearState();
                        return 0;
                    }
                    if (kind == 4) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(24);
                        MailPage2.reset();
                        MailPage2.open(5);
                        MailPage2.entryMode = 3;
                        phase = 5;
                    }
                }
                savedKind = -1;
                BaseInput.clearState();
            }
        } else {
            // The bind or unbind page returns 0 or 1 when it is finished; any other value keeps
            // phase 1 for another frame.
            if (currentPhase == 1) {
                if (account == null || account.equals("")) {
                    int result = PhoneBindPage.updateBind();
                    if (result != 0 && result != 1) {
                        return -1;
                    }
                } else {
                    int result = PhoneBindPage.updateUnbind();
                    if (result != 0 && result != 1) {
                        return -1;
                    }
                }
                // Taken from the latest input so the next tap on the phone button chooses bind or
                // unbind by the new state.
                account = AccountData.lastInput;
            } else if (currentPhase == 2) {
                int result;
                // While TipDialog.closable is false the nextStep machine runs; when it is true a
                // dialog is up and only its result is checked in the branch further down.
                if (!TipDialog.closable) {
                    // nextStep chooses the screen: 1, 4 and 8 pass input to
                    // CancelAccountPage.handleInput, 2 is the name and id form, 3 the phone check,
                    // 5 the typed confirmation, 7 fetches agreement text, 9 waits for a dialog
                    // result, and 6 only waits.
                    int step = CancelAccountPage.nextStep;
                    if (step == 1) {
                        // handleInput 0 ends phase 2 and returns to the panel, 1 advances, and any
                        // other value keeps this step for another frame.
                        int handled = CancelAccountPage.handleInput();
                        if (handled == 0) {
                            result = 0;
                        } else {
                            if (handled == 1) {
                                // Any mode other than 2 reopens the agreement as mode 2 with
                                // confirmation. From mode 2, certain channel ids switch to mode 1
                                // without confirmation, and all others go to the name and id form
                                // at step 2 after layoutPage.
                                if (CancelAccountPage.mode != 2) {
                                    CancelAccountPage.showAgreement(2, true, false);
                                } else if (ChannelConfig.getMotherId().equals("FanTi")
                                        || ChannelConfig.getMotherId().equals("appstore")
                                        && ChannelConfig.getChannelId().equals("foreign")) {
                                    CancelAccountPage.mode = 1;
                                    CancelAccountPage.showAgreement(1, false, false);
                                } else {
                                    CancelAccountPage.nextStep = 2;
                                    CancelAccountPage.layoutPage();
                                }
                            }
                            result = -1;
                        }
                    } else if (step == 2) {
                        // real-name form: name and id card inputs
                        for (int index = 0; index < 2; index++) {
                            // A non-empty read replaces the stored value, so an empty read from
                            // the input keeps what was typed before.
                            String text = BaseInput.getText(CancelAccountPage.inputNames[index]);
                            if (!text.equals("")) {
                                CancelAccountPage.inputValues[index] = text;
                            }
                            // On pattern form 3 each field is read again with its stored value as
                            // the default, and the field matching the list selection has its text
                            // box shown again so it stays on screen.
                            if (BaseExt.getCurPatForm() == 3) {
                                String[] values = CancelAccountPage.inputValues;
                                values[index] = BaseInput.getText(CancelAccountPage.inputNames[index], values[index]);
                                if (valneRen.game.dispatch.MenuStore.getSelected(CancelAccountPage.realnameListKey) == index) {
                                    String[] captions = {LocalizedText.getText(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null),
                                            LocalizedText.getText(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                                    BaseInput.showText(1, CancelAccountPage.inputNames[index], captions[index],
                                            CancelAccountPage.inputValues[index], 0, 6, 12, 3, false);
                                }
                            }
                        }
                        // Input comes from the pointer through pollInput and from two keys that
                        // move the list; keyPressed records a key so the selected item opens below
                        // without a pointer action.
                        int input = TipDialog.pollInput();
                        int keyPressed;
                        if (input == 0) {
                            // Key masks 131072 and 262144 press the list with 3 or 4 through
                            // MenuStore; either one also counts as a key action that opens the
                            // current selection.
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                valneRen.game.dispatch.MenuStore.press(CancelAccountPage.realnameListKey, 3);
                                BaseInput.clearState();
                                keyPressed = 1;
                            } else if (!BaseInput.isSingleKeyPressed(262144)) {
                                keyPressed = 0;
                            } else {
                                valneRen.game.dispatch.MenuStore.press(CancelAccountPage.realnameListKey, 4);
                                BaseInput.clearState();
                                keyPressed = 1;
                            }
                            // A list state ending in "2" is treated like pollInput 2, so the
                            // selected item is opened as if it had been tapped.
                            String state = valneRen.game.dispatch.MenuStore.getState(CancelAccountPage.realnameListKey, 3);
                            if (state.endsWith("2")) {
                                input = 2;
                            } else {
                                state.endsWith("1");
                            }
                        } else {
                            keyPressed = 0;
                        }
                        int action;
                        if (input == 2 || keyPressed != 0) {
                            // Selection 0 opens the name box and 1 the id box, each with its own
                            // caption and size values; 2 becomes action 4, the submit checks, and
                            // 3 becomes action 3, which ends the phase.
                            byte selected = valneRen.game.dispatch.MenuStore.getSelected(CancelAccountPage.realnameListKey);
                            if (selected >= 0 && selected < 2) {
                                String[] captions = {LocalizedText.getText(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null),
                                        LocalizedText.getText(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                                BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, CancelAccountPage.inputNames[selected],
                                        captions[selected], CancelAccountPage.inputValues[selected], 0, 6,
                                        selected == 0 ? 80 : 25, selected == 0 ? 0 : 3, false);
                                action = -1;
                            } else if (selected == 2) {
                                action = 4;
                            } else if (selected == 3) {
                                action = 3;
                            } else {
                                action = -1;
                            }
                        } else {
                            action = -1;
                        }
                        // Action 3 gives result 0, which sets phase back to 0 at the end of the
                        // phase 2 block.
                        if (action == 3) {
                            result = 0;
                        } else if (action == 4) {
                            // Submit checks run in this order: name not empty, id not empty, name
                            // characters, name length, then the id number. The first failure shows
                            // an error and keeps the form with result -1.
                            String error;
                            if (CancelAccountPage.inputValues[0].equals("")) {
                                error = "\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a";
                                TipDialog.showError(error);
                                result = -1;
                            } else if (!CancelAccountPage.inputValues[1].equals("")) {
                                String name = CancelAccountPage.inputValues[0];
                                int pos = 0;
                                boolean chineseOnly;
                                // the real name may hold no digits, latin letters or symbols
                                while (true) {
                                    // Walks the name one char at a time; reaching the end with no
                                    // rejected char sets chineseOnly to true.
                                    if (pos >= name.length()) {
                                        chineseOnly = true;
                                        break;
                                    }
                                    int next = pos + 1;
                                    // Each one-char substring is rejected if
                                    // BaseUtil.isDigitalOrEn accepts it or if it occurs in the
                                    // symbol string. For example "Ab" stops at pos 0 with
                                    // chineseOnly false.
                                    String ch = name.substring(pos, next);
                                    if (BaseUtil.isDigitalOrEn(ch)
                                            || "[!@#$%&*()_+=|<>?{}\\\\[\\\\]~-]".indexOf(ch) >= 0) {
                                        chineseOnly = false;
                                        break;
                                    }
                                    pos = next;
                                }
                                if (!chineseOnly) {
                                    error = LocalizedText.getText(2592, "di_\u771f\u5b9e\u59d3\u540d\u4e3a\u4e2d\u6587", null);
                                    TipDialog.showError(error);
                                    result = -1;
                                } else if (CancelAccountPage.inputValues[0].length() < 2
                                        || CancelAccountPage.inputValues[0].length() > 15) {
                                    // Length counts UTF-16 chars: a 1-char name or one of 16 or
                                    // more chars is rejected, and 2 to 15 chars pass.
                                    error = "\u59d3\u540d\u8f93\u5165\u9519\u8bef";
                                    TipDialog.showError(error);
                                    result = -1;
                                } else {
                                    // checkIdCard results 0 to 4 all count as a bad id here; any
                                    // other value passes and sends the validation request.
                                    int check = PageMain.checkIdCard(CancelAccountPage.inputValues[1]);
                                    if (check != 0 && check != 1 && check != 2 && check != 3 && check != 4) {
                                        TipDialog.showMessage(LocalizedText.getText(2571, "di_\u8054\u7f51\u5b9e\u540d\u8ba4\u8bc1", null));
                                        String[] values = CancelAccountPage.inputValues;
                                        String realName = values[0];
                                        String idCard = values[1];
                                        // Query parameters are RealName with the URL-encoded name,
                                        // idcard with the raw id, session from
                                        // NetRespPoller.lastSelectedUrl, target=1 and an empty
                                        // Phone. The request goes out as 39 and result stays -1;
                                        // this method does not read the reply.
                                        NetRespPoller.sendRequest(39,
                                                LayoutHelper.concatPair(LayoutHelper.startBuilder(LayoutHelper.concatTriple(
                                                        LayoutHelper.startBuilder("/system/user/validateInfo.action?", "RealName=")
                                                                .append(BaseUtil.urlEncode(realName)).toString(),
                                                        "&idcard=", idCard), "&session=")
                                                        .append(NetRespPoller.lastSelectedUrl).toString(), "&target=1")
                                                        + "&Phone=");
                                        result = -1;
                                    } else {
                                        error = LocalizedText.getText(2567, "di_\u8eab\u4efd\u8bc1\u9519\u8bef", null);
                                        TipDialog.showError(error);
                                        result = -1;
                                    }
                                }
                            } else {
                                error = "\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
                                TipDialog.showError(error);
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else if (step == 3) {
                        // spareStep is read once per frame; sub-states that change it take effect
                        // from the next frame.
                        int bindState = PhoneBindPage.spareStep;
                        int bindResult;
                        // The labelled block lets close and a successful verify leave early with
                        // bindResult 0 or 1; falling through to the end sets -1, which keeps step
                        // 3.
                        bindStep: {
                            // spareStep selects the sub-state here: 0 is the input screen, 1
                            // waits for the code reply, 2 waits for the verify reply, 3 waits on
                            // the dialog, and 4 is the area list.
                            if (bindState == 0) {
                                // A visible UiKit tip takes the frame's input before the form is
                                // read.
                                if (UiKit.isVisible()) {
                                    UiKit.checkResult();
                                } else {
                                    // Both fields follow the same rule as the name form: an empty
                                    // read keeps the stored code or phone.
                                    String code = BaseInput.getText("loginout_input_code");
                                    if (!code.equals("")) {
                                        PhoneBindPage.spareCode = code;
                                    }
                                    String phoneNum = BaseInput.getText("loginout_input_phoneNum");
                                    if (!phoneNum.equals("")) {
                                        PhoneBindPage.sparePhone = phoneNum;
                                    }
                                    int input = TipDialog.pollInput();
                                    // Rects are tested in this order and the first hit wins: phone
                                    // field 0, phone box 5, code field 1, send 2, close 3, submit
                                    // 4, with -1 for a miss.
                                    if (input == 0) {
                                        if (BaseInput.isPointerAction(1, PhoneBindPage.sparePhoneRect[0], PhoneBindPage.sparePhoneRect[1],
                                                PhoneBindPage.sparePhoneRect[2], PhoneBindPage.sparePhoneRect[3])) {
                                            TipDialog.beginTouch(PhoneBindPage.sparePhoneRect[0], PhoneBindPage.sparePhoneRect[1],
                                                    PhoneBindPage.sparePhoneRect[2], PhoneBindPage.sparePhoneRect[3]);
                                            PhoneBindPage.spareFocus = 0;
                                        } else if (BaseInput.isPointerAction(1, PhoneBindPage.sparePhoneBoxRect[0],
                                                PhoneBindPage.sparePhoneBoxRect[1], PhoneBindPage.sparePhoneBoxRect[2],
                                                PhoneBindPage.sparePhoneBoxRect[3])) {
                                            TipDialog.beginTouch(PhoneBindPage.sparePhoneBoxRect[0], PhoneBindPage.sparePhoneBoxRect[1],
                                                    PhoneBindPage.sparePhoneBoxRect[2], PhoneBindPage.sparePhoneBoxRect[3]);
                                            PhoneBindPage.spareFocus = 5;
                                        } else if (BaseInput.isPointerAction(1, PhoneBindPage.spareCodeRect[0],
                                                PhoneBindPage.spareCodeRect[1], PhoneBindPage.spareCodeRect[2],
                                                PhoneBindPage.spareCodeRect[3])) {
                                            TipDialog.beginTouch(PhoneBindPage.spareCodeRect[0], PhoneBindPage.spareCodeRect[1],
                                                    PhoneBindPage.spareCodeRect[2], PhoneBindPage.spareCodeRect[3]);
                                            PhoneBindPage.spareFocus = 1;
                                        } else if (BaseInput.isPointerAction(1, PhoneBindPage.spareSendRect[0], PhoneBindPage.spareSendRect[1],
                                                PhoneBindPage.spareSendRect[2], PhoneBindPage.spareSendRect[3])) {
                                            TipDialog.beginTouch(PhoneBindPage.spareSendRect[0], PhoneBindPage.spareSendRect[1],
                                                    PhoneBindPage.spareSendRect[2], PhoneBindPage.spareSendRect[3]);
                                            PhoneBindPage.spareFocus = 2;
                                        } else if (BaseInput.isPointerAction(1, PhoneBindPage.spareCloseRect[0], PhoneBindPage.spareCloseRect[1],
                                                PhoneBindPage.spareCloseRect[2], PhoneBindPage.spareCloseRect[3])) {
                                            TipDialog.beginTouch(PhoneBindPage.spareCloseRect[0], PhoneBindPage.spareCloseRect[1],
                                                    PhoneBindPage.spareCloseRect[2], PhoneBindPage.spareCloseRect[3]);
                                            PhoneBindPage.spareFocus = 3;
                                        } else if (BaseInput.isPointerAction(1, PhoneBindPage.spareSubmitRect[0], PhoneBindPage.spareSubmitRect[1],
                                                PhoneBindPage.spareSubmitRect[2], PhoneBindPage.spareSubmitRect[3])) {
                                            TipDialog.beginTouch(PhoneBindPage.spareSubmitRect[0], PhoneBindPage.spareSubmitRect[1],
                                                    PhoneBindPage.spareSubmitRect[2], PhoneBindPage.spareSubmitRect[3]);
                                            PhoneBindPage.spareFocus = 4;
                                        } else {
                                            PhoneBindPage.spareFocus = -1;
                                        }
                                    } else if (input == 2) {
                                        int action = PhoneBindPage.spareFocus;
                                        if (action == 0) {
                                            int form = BaseExt.getCurPatForm() == 3 ? 1 : 0;
                                            String caption = LocalizedText.getText(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null);
                                            BaseInput.showText(form, "loginout_input_phoneNum", caption, PhoneBindPage.sparePhone,
                                                    0, 3, 16, 1, false);
                                        } else if (action == 1) {
                                            int form = BaseExt.getCurPatForm() == 3 ? 1 : 0;
                                            String caption = LocalizedText.getText(2847, "di_\u6807\u9898\u9a8c\u8bc1\u7801", null);
                                            BaseInput.showText(form, "loginout_input_code", caption, PhoneBindPage.spareCode,
                                                    0, 3, 16, 1, false);
                                        } else if (action == 2) {
                                            // Send works only once spareResendDeadline has passed;
                                            // a tap before then does nothing and shows no message.
                                            long now = BaseUtil.getCurTime();
                                            if (PhoneBindPage.spareResendDeadline < now) {
                                                String error;
                                                if (PhoneBindPage.sparePhone.equals("")) {
                                                    error = LocalizedText.getText(2475,
                                                            "di_\u8f93\u5165\u624b\u673a\u53f7\u7801\u9519\u8bef", null);
                                                } else {
                                                    error = null;
                                                }
                                                // The code field and stored code are cleared before
                                                // the send, so an old code is not submitted with the
                                                // new one; step 1 then waits for the reply.
                                                if (error == null) {
                                                    BaseInput.clearText("loginout_input_code");
                                                    PhoneBindPage.spareCode = "";
                                                    String sessionToken = NetRespPoller.sessionToken;
                                                    PhoneBindPage.sendBindCode(4, NetRespPoller.lastSelectedUrl, sessionToken,
                                                            NetRespPoller.payToken, ChannelConfig.getChannelNum(),
                                                            GameConfig.getGameKey(), "" + GameConfig.getVersionNum(),
                                                            GameConfig.getClientInfo(), PhoneBindPage.spareAreaCode,
                                                            PhoneBindPage.sparePhone);
                                                    PhoneBindPage.spareStep = 1;
                                                } else {
                                                    TipDialog.showWrapped(error, 1);
                                                }
                                            }
                                        } else if (action == 3) {
                                            BaseInput.clearText("loginout_input_code");
                                            bindResult = 0;
                                            break bindStep;
                                        } else if (action == 4) {
                                            String error;
                                            if (PhoneBindPage.sparePhone.equals("")) {
                                                error = LocalizedText.getText(2475,
                                                        "di_\u8f93\u5165\u624b\u673a\u53f7\u7801\u9519\u8bef", null);
                                            } else if (PhoneBindPage.spareCode.equals("")) {
                                                error = LocalizedText.getText(2845,
                                                        "di_\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801", null);
                                            } else {
                                                error = null;
                                            }
                                            if (error == null) {
                                                String session = NetRespPoller.lastSelectedUrl;
                                                String sessionToken = NetRespPoller.sessionToken;
                                                String payToken = NetRespPoller.payToken;
                                                String channelNum = ChannelConfig.getChannelNum();
                                                String gameKey = GameConfig.getGameKey();
                                                String versionNum = "" + GameConfig.getVersionNum();
                                                String clientInfo = GameConfig.getClientInfo();
                                                PhoneBindPage.sendVerifyCode(4, session, PhoneBindPage.spareCode, sessionToken,
                                                        payToken, channelNum, gameKey, versionNum, clientInfo,
                                                        PhoneBindPage.spareAreaCode, PhoneBindPage.sparePhone);
                                                PhoneBindPage.spareStep = 2;
                                            } else {
                                                TipDialog.showWrapped(error, 1);
                                            }
                                        } else if (action == 5) {
                                            PhoneBindPage.openAreaList();
                                            PhoneBindPage.spareStep = 4;
                                        }
                                        PhoneBindPage.spareFocus = -1;
                                        BaseInput.clearState();
                                    }
                                }
                            } else if (bindState == 1) {
                                String reply = PhoneBindPage.pollCodeResult();
                                if (reply != null) {
                                    String[] parts = ExtAPI.split(reply, "`");
                                    // A reply whose first backtick field is "1" starts a 30000 ms
                                    // resend wait; any reply, good or bad, returns to the input
                                    // screen.
                                    if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
                                        PhoneBindPage.spareResendDeadline = BaseUtil.getCurTime() + 30000L;
                                    }
                                    PhoneBindPage.spareStep = 0;
                                }
                            } else if (bindState == 2) {
                                // An empty reply or a first field other than "1" returns to input;
                                // "1" leaves the block with bindResult 1, the account-removed
                                // path.
                                String reply = PhoneBindPage.pollOperationResult();
                                if (reply != null) {
                                    if (!reply.equals("")) {
                                        String[] parts = ExtAPI.split(reply, "`");
                                        if (parts.length > 0 && parts[0].equals("1")) {
                                            bindResult = 1;
                                            break bindStep;
                                        }
                                    }
                                    PhoneBindPage.spareStep = 0;
                                }
                            } else if (bindState == 3) {
                                // A dialog result or a positive PhoneBindPage.requestStartTime
                                // both count as success.
                                if (TipDialog.checkResult() >= 0 || PhoneBindPage.requestStartTime > 0L) {
                                    bindResult = 1;
                                    break bindStep;
                                }
                            } else if (bindState == 4) {
                                // getPointedItem 0 closes the list; 100 plus an index picks
                                // regionCodes at that index, so 103 picks the fourth code. An
                                // index past the end leaves the code unchanged but still closes
                                // the list, and other values keep the list open.
                                int item = PhoneBindPage.getPointedItem();
                                if (item == 0) {
                                    PhoneBindPage.spareStep = 0;
                                } else if (item >= 100) {
                                    int index = item - 100;
                                    if (index >= 0) {
                                        String[] codes = PhoneBindPage.regionCodes;
                                        if (index < codes.length) {
                                            String regionName = PhoneBindPage.regionNames[index];
                                            PhoneBindPage.spareAreaCode = codes[index];
                                        }
                                    }
                                    PhoneBindPage.spareStep = 0;
                                }
                            }
                            bindResult = -1;
                        }
                        // bindResult 0 gives result 0 and ends phase 2; 1 clears the game and
                        // keeps -1; -1 stays on step 3.
                        if (bindResult != 0) {
                            if (bindResult == 1) {
                                // account removed: leave the game and go back to login
                                TipPanel.showAlert(LocalizedText.getText(2291, "di_\u91cd\u5f55\u6e38\u620f", null));
                                AccountController.clearLists();
                                RegisterPage.clearResources();
                                RegisterPage.accountName2 = "";
                                PageMain.exitGame();
                                CheckInPage.needsLoad = true;
                                FiefMapPage.clearSoldierSprites();
                                UiKit.closable = false;
                            }
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (step == 4) {
                        int handled = CancelAccountPage.handleInput();
                        if (handled == 0) {
                            result = 0;
                        } else {
                            if (handled == 1) {
                                // Finishing step 4 lays out step 5 from resource 10406 centred on
                                // screen; with a 1280 by 720 screen and an 800 by 500 resource,
                                // left is 240 and top is 110.
                                CancelAccountPage.nextStep = 5;
                                int screenW = BaseUtil.getScreenW();
                                int screenH = BaseUtil.getScreenH();
                                int resWidth = BaseRes.getResWidth(10406, 0);
                                int resHeight = BaseRes.getResHeight(10406, 0);
                                int left = (screenW - resWidth) / 2;
                                int top = (screenH - resHeight) / 2;
                                CancelAccountPage.auxRectFirst = new int[]{left, top, resWidth, resHeight};
                                int buttonW = TipDialog.getItemWidth(28);
                                int buttonH = TipDialog.getItemHeight(28);
                                int returnX = LayoutHelper.centerOffsetPlus(resWidth, buttonW, 2, left, 50);
                                // Both buttons share a y that LayoutHelper.alignEnd places near
                                // the window's bottom with an offset of -20; the first sits 20 px
                                // in from the left edge.
                                int buttonY = LayoutHelper.alignEnd(top, resHeight, buttonH, -20);
                                CancelAccountPage.auxRectSecond = new int[]{left + 20, buttonY, buttonW, buttonH, 28};
                                // The second button's x is the centerOffsetPlus result plus 130,
                                // not measured from the right edge.
                                CancelAccountPage.auxRectThird = new int[]{returnX + 130, buttonY, buttonW, buttonH, 28};
                                // The text block is 60 px narrower and 130 px shorter than the
                                // window and starts 50 px below its top, and lines wrap 20 px
                                // inside its width.
                                int textW = resWidth - 60;
                                int textH = resHeight - 130;
                                int textX = LayoutHelper.centerOffset(resWidth, textW, 2, left);
                                int textY = top + 50;
                                int lineW = textW - 20;
                                CancelAccountPage.auxShortsFirst = new short[]{(short) textX, (short) textY, (short) lineW,
                                        (short) textH};
                                CancelAccountPage.inputWidth = BaseRes.getResWidth(10654, 0);
                                // drawStringRect is called during layout for its return value,
                                // which becomes the y of the input box so the box sits under the
                                // wrapped notice text.
                                int textBottom = BasePaint.drawStringRect(LayoutHelper.appendLocalized(new StringBuilder(),
                                        CancelAccountPage.extraNotice, 3140, "di_\u6ce8\u9500\u8f93\u5165\u63d0\u793a", null),
                                        textX, textY, textX, textY, lineW, textH);
                                int inputX = LayoutHelper.centerOffset(lineW, CancelAccountPage.inputWidth, 2, textX);
                                int inputH = CancelAccountPage.inputHeight = BaseRes.getResHeight(8550, 0);
                                CancelAccountPage.auxShortsSecond = new short[]{(short) inputX, (short) textBottom,
                                        (short) CancelAccountPage.inputWidth, (short) inputH};
                            }
                            result = -1;
                        }
                    } else if (step == 5) {
                        int input = TipDialog.pollInput();
                        int choice;
                        if (input == 0) {
                            // Hit tests map auxRectSecond to 0, auxRectThird to 3 and the input
                            // box auxShortsSecond to 1, with -1 for a miss; choice stays -1 until
                            // pollInput gives 2.
                            if (BaseInput.isPointerAction(1, CancelAccountPage.auxRectSecond[0], CancelAccountPage.auxRectSecond[1],
                                    CancelAccountPage.auxRectSecond[2], CancelAccountPage.auxRectSecond[3])) {
                                TipDialog.beginTouch(CancelAccountPage.auxRectSecond[0], CancelAccountPage.auxRectSecond[1],
                                        CancelAccountPage.auxRectSecond[2], CancelAccountPage.auxRectSecond[3]);
                                CancelAccountPage.auxIndex = 0;
                            } else if (BaseInput.isPointerAction(1, CancelAccountPage.auxRectThird[0], CancelAccountPage.auxRectThird[1],
                                    CancelAccountPage.auxRectThird[2], CancelAccountPage.auxRectThird[3])) {
                                TipDialog.beginTouch(CancelAccountPage.auxRectThird[0], CancelAccountPage.auxRectThird[1],
                                        CancelAccountPage.auxRectThird[2], CancelAccountPage.auxRectThird[3]);
                                CancelAccountPage.auxIndex = 3;
                            } else if (BaseInput.isPointerAction(1, CancelAccountPage.auxShortsSecond[0], CancelAccountPage.auxShortsSecond[1],
                                    CancelAccountPage.auxShortsSecond[2], CancelAccountPage.auxShortsSecond[3])) {
                                TipDialog.beginTouch(CancelAccountPage.auxShortsSecond[0], CancelAccountPage.auxShortsSecond[1],
                                        CancelAccountPage.auxShortsSecond[2], CancelAccountPage.auxShortsSecond[3]);
                                CancelAccountPage.auxIndex = 1;
                            } else {
                                CancelAccountPage.auxIndex = -1;
                            }
                            choice = -1;
                        } else if (input == 2) {
                            int pending = CancelAccountPage.auxIndex;
                            // 0 runs the check on the typed text, 3 leaves the phase, and 1 opens
                            // the text box and then runs the same check on the current text.
                            if (pending == 0) {
                                BaseInput.clearState();
                                choice = 1;
                            } else if (pending == 3) {
                                BaseInput.clearState();
                                choice = 0;
                            } else if (pending == 1) {
                                BaseInput.getText("inputAccountloginout");
                                BaseInput.showText("inputAccountloginout", "", "", 0, 0, 100, 0, false);
                                BaseInput.clearState();
                                choice = 1;
                            } else {
                                choice = -1;
                            }
                        } else {
                            choice = -1;
                        }
                        if (choice == 0) {
                            result = 0;
                        } else {
                            if (choice == 1) {
                                String text = BaseInput.getText("inputAccountloginout");
                                // The typed text must equal one of the two fixed phrases exactly;
                                // anything else shows a notice and stays on step 5.
                                if (!text.equals("\u6211\u786e\u5b9a\u6ce8\u9500\u8d26\u53f7\u53ca\u5176\u4e0b\u6240\u6709\u89d2\u8272")
                                        && !text.equals("\u6211\u78ba\u5b9a\u8a3b\u92b7\u8cec\u865f\u53ca\u5176\u4e0b\u6240\u6709\u89d2\u8272")) {
                                    TipDialog.showNotice("\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                                } else {
                                    // A match moves to step 3, clears every spare phone field and
                                    // the resend deadline, selects the first region code and sets
                                    // fromGame before laying out the step 3 window.
                                    CancelAccountPage.nextStep = 3;
                                    PhoneBindPage.spareStep = 0;
                                    PhoneBindPage.spareFocus = -1;
                                    PhoneBindPage.sparePhone = "";
                                    PhoneBindPage.spareCode = "";
                                    PhoneBindPage.spareResendDeadline = 0L;
                                    String regionName = PhoneBindPage.regionNames[0];
                                    PhoneBindPage.spareAreaCode = PhoneBindPage.regionCodes[0];
                                    PhoneBindPage.fromGame = true;
                                    int screenW = BaseUtil.getScreenW();
                                    int screenH = BaseUtil.getScreenH();
                                    // The window uses resource 8505 centred on screen, with a 110
                                    // px frame starting 70 px below its top and 30 px narrower
                                    // than the window.
                                    int resWidth = BaseRes.getResWidth(8505, 0);
                                    int resHeight = BaseRes.getResHeight(8505, 0);
                                    int boxW = resWidth - 30;
                                    int left = (screenW - resWidth) / 2;
                                    int top = (screenH - resHeight) / 2;
                                    int boxX = LayoutHelper.centerOffset(resWidth, boxW, 2, left);
                                    int boxY = top + 70;
                                    PhoneBindPage.spareWindowRect = new int[]{left, top, resWidth, resHeight};
                                    PhoneBindPage.spareFrameRect = new int[]{boxX, boxY, boxW, 110};
                                    int fieldW = BaseRes.getResWidth(8550, 0);
                                    int fieldH = BaseRes.getResHeight(8550, 0);
                                    // Fields start 120 px into the frame; the code field is fieldH
                                    // plus 10 px under the phone field, so with boxY 200 and
                                    // fieldH 40 the phone field is at 215 and the code field at
                                    // 265.
                                    int fieldX = boxX + 120;
                                    int phoneY = boxY + 15;
                                    PhoneBindPage.sparePhoneRect = new int[]{fieldX, phoneY, fieldW, fieldH};
                                    int codeY = phoneY + fieldH + 10;
                                    PhoneBindPage.spareCodeRect = new int[]{fieldX, codeY, fieldW, fieldH};
                                    int labelW = TipDialog.getItemWidth(28);
                                    int labelH = TipDialog.getItemHeight(28);
                                    int[] tip = new int[5];
                                    int labelX = boxX + 15;
                                    tip[0] = labelX;
                                    // The send button is centred on the code field's height; the
                                    // phone box uses the label column and the phone field's row.
                                    tip[1] = LayoutHelper.centerOffset(fieldH, labelH, 2, codeY);
                                    tip[2] = labelW;
                                    tip[3] = labelH;
                                    tip[4] = 28;
                                    PhoneBindPage.spareSendRect = tip;
                                    PhoneBindPage.sparePhoneBoxRect = new int[]{labelX, phoneY, labelW, fieldH};
                                    int backW = TipDialog.getItemWidth(28);
                                    int backH = TipDialog.getItemHeight(28);
                                    int[] back = new int[5];
                                    back[0] = labelX;
                                    // Submit and close share y = boxY + 122, 12 px under the 110
                                    // px frame; submit sits in the label column and close is
                                    // aligned to the frame's end with an offset of -15.
                                    int bottomY = back[1] = boxY + 110 + 12;
                                    back[2] = backW;
                                    back[3] = backH;
                                    back[4] = 28;
                                    PhoneBindPage.spareSubmitRect = back;
                                    int confirmW = TipDialog.getItemWidth(28);
                                    int confirmH = TipDialog.getItemHeight(28);
                                    PhoneBindPage.spareCloseRect = new int[]{LayoutHelper.alignEnd(boxX, boxW, confirmW, -15), bottomY,
                                            confirmW, confirmH, 28};
                                }
                            }
                            result = -1;
                        }
                    } else if (step == 6) {
                        // Step 6 only waits; another part of the program has to change nextStep or
                        // TipDialog.closable to leave it.
                        result = -1;
                    } else if (step == 7) {
                        // download the agreement text when the local copy is older
                        int loadStep = CancelAccountPage.stateIdle;
                        int loadResult;
                        if (loadStep == CancelAccountPage.stateLoading) {
                            // The check runs only while no TipDialog result is pending; a result
                            // ends the phase with loadResult 0.
                            if (TipDialog.checkResult() < 0) {
                                String[] messages = CancelAccountPage.messages;
                                String url;
                                String channel;
                                String fileName;
                                int version;
                                if (messages != null) {
                                    int mode = CancelAccountPage.mode;
                                    // messages, titles, keys and versions are parallel arrays
                                    // indexed by mode, giving the URL, channel, file name and
                                    // latest version; a null messages array counts as having no
                                    // URL.
                                    url = messages[mode];
                                    channel = CancelAccountPage.titles[mode];
                                    fileName = CancelAccountPage.keys[mode];
                                    version = CancelAccountPage.versions[mode];
                                } else {
                                    version = 0;
                                    url = null;
                                    channel = null;
                                    fileName = null;
                                }
                                if (url != null) {
                                    int mode = CancelAccountPage.mode;
                                    int localVersion;
                                    // Local version by mode: 2 comes from getDeleteVersion, 0 and
                                    // 1 load their stored agreement first while the version is
                                    // still negative, and any other mode counts as 0.
                                    if (mode == 2) {
                                        localVersion = GameSettings.getDeleteVersion();
                                    } else if (mode == 0) {
                                        if (GameSettings.deleteContentVersion < 0) {
                                            GameSettings.loadDeleteAgreement();
                                        }
                                        localVersion = GameSettings.deleteContentVersion;
                                    } else if (mode == 1) {
                                        if (GameSettings.youyuqiVersion < 0) {
                                            GameSettings.loadYouyuqiAgreement();
                                        }
                                        localVersion = GameSettings.youyuqiVersion;
                                    } else {
                                        localVersion = 0;
                                    }
                                    // Only a newer remote version is fetched, for example local 3
                                    // and remote 5; equal or older gives loadResult 1 and shows
                                    // the stored text at once.
                                    if (localVersion < version) {
                                        boolean showTips = CancelAccountPage.loading;
                                        CancelAccountPage.auxTextFirst = url;
                                        CancelAccountPage.auxTextSecond = channel;
                                        CancelAccountPage.auxTextThird = fileName;
                                        CancelAccountPage.auxValue = version;
                                        // The source is stored in the aux fields because the ready
                                        // state calls getData again with the same three values
                                        // until it returns data.
                                        BaseRes.addHttpResChannel(url, channel, 102400);
                                        BaseRes.getData(CancelAccountPage.auxTextFirst, CancelAccountPage.auxTextSecond,
                                                CancelAccountPage.auxTextThird, false);
                                        TipDialog.showMessage(LocalizedText.getText(2808,
                                                "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                                        UiKit.firstTip = false;
                                        // The dialog gets a 30000 ms timeout; auxTime and auxFlag
                                        // are saved for the 20000 ms limit and the failure tip in
                                        // the ready state.
                                        TipDialog.timeoutMs = 30000;
                                        UiKit.closable = false;
                                        CancelAccountPage.auxTime = BaseUtil.getCurTime();
                                        CancelAccountPage.auxFlag = showTips;
                                        CancelAccountPage.stateIdle = CancelAccountPage.stateReady;
                                        loadResult = -1;
                                    } else {
                                        loadResult = 1;
                                    }
                                } else {
                                    String failText = LocalizedText.getText(3053,
                                            "di_\u83b7\u53d6\u534f\u8bae\u5931\u8d25\u63d0\u793a", null);
                                    // With no URL the wait is capped at 20000 ms from requestTime.
                                    // A non-zero resultCode keeps waiting, while 0 counts as
                                    // failure, is set to -1, and shows the tip only when loading
                                    // is set.
                                    if (BaseUtil.getCurTime() - CancelAccountPage.requestTime >= 20000L) {
                                        if (CancelAccountPage.loading) {
                                            TipDialog.showWrapped(failText, 1);
                                        }
                                        loadResult = 0;
                                    } else if (CancelAccountPage.resultCode != 0) {
                                        loadResult = -1;
                                    } else {
                                        CancelAccountPage.resultCode = -1;
                                        if (CancelAccountPage.loading) {
                                            TipDialog.showWrapped(failText, 1);
                                        }
                                        loadResult = 0;
                                    }
                                }
                            } else {
                                loadResult = 0;
                            }
                        } else if (loadStep != CancelAccountPage.stateReady) {
                            loadResult = -1;
                        } else {
                            int fetchResult;
                            if (TipDialog.checkResult() < 0) {
                                byte[] data = BaseRes.getData(CancelAccountPage.auxTextFirst, CancelAccountPage.auxTextSecond,
                                        CancelAccountPage.auxTextThird, false);
                                if (data != null) {
                                    String content = BaseUtil.toString(data);
                                    int version = CancelAccountPage.auxValue;
                                    // optional header "version=N&&" before the text
                                    String[] sections = ExtAPI.split(content, "&&");
                                    if (sections.length > 1) {
                                        content = sections[1];
                                        String[] header = ExtAPI.split(sections[0], "=");
                                        if (header.length > 1 && header[0].equals("version")) {
                                            String value = header[1];
                                            if (BaseUtil.isDigital(value)) {
                                                version = BaseUtil.intValue(value);
                                            }
                                        }
                                    }
                                    int mode = CancelAccountPage.mode;
                                    // Each mode saves to its own store; any other mode saves
                                    // nothing but still reports a successful fetch.
                                    if (mode == 0) {
                                        GameSettings.saveDeleteContent(content, version, false);
                                    } else if (mode == 1) {
                                        GameSettings.saveYouyuqiAgreement(content, version);
                                    } else if (mode == 2) {
                                        GameSettings.saveDeleteAgreement(content, version, false);
                                    }
                                    fetchResult = 1;
                                } else {
                                    String failText = LocalizedText.getText(3053,
                                            "di_\u83b7\u53d6\u534f\u8bae\u5931\u8d25\u63d0\u793a", null);
                                    // Null data keeps polling for 20000 ms from auxTime; after
                                    // that the failure tip shows if auxFlag is set and the phase
                                    // ends.
                                    if (BaseUtil.getCurTime() - CancelAccountPage.auxTime < 20000L) {
                                        fetchResult = -1;
                                    } else {
                                        if (CancelAccountPage.auxFlag) {
                                            TipDialog.showWrapped(failText, 1);
                                        }
                                        fetchResult = 0;
                                    }
                                }
                            } else {
                                fetchResult = 0;
                            }
                            if (fetchResult != 0) {
                                if (fetchResult == 1) {
                                    loadResult = 1;
                                } else {
                                    loadResult = -1;
                                }
                            } else {
                                loadResult = 0;
                            }
                        }
                        if (loadResult == 0) {
                            result = 0;
                        } else {
                            // A fresh or already current text is shown with the mode and flags
                            // stored on CancelAccountPage, and that page sets the next step.
                            if (loadResult == 1) {
                                CancelAccountPage.showAgreement(CancelAccountPage.mode, CancelAccountPage.needsConfirm,
                                        CancelAccountPage.hasToggle);
                            }
                            result = -1;
                        }
                    } else if (step == 8) {
                        int handled = CancelAccountPage.handleInput();
                        if (handled == 0) {
                            result = 0;
                        } else {
                            if (handled == 1) {
                                // Step 8 finishing goes to the name and id form, the same target
                                // as the last case of step 1.
                                CancelAccountPage.nextStep = 2;
                                CancelAccountPage.layoutPage();
                            }
                            result = -1;
                        }
                    } else {
                        // Step 9 ends the phase once the dialog reports a result, clearing
                        // UiKit.closable first.
                        if (step == 9 && TipDialog.checkResult() >= 0) {
                            UiKit.closable = false;
                            result = 0;
                        } else {
                            result = -1;
                        }
                    }
                } else if (TipDialog.checkResult() >= 0) {
                    // With a dialog up, a result clears UiKit.closable, but only step 9 ends the
                    // phase; any other step resumes on the next frame.
                    UiKit.closable = false;
                    if (CancelAccountPage.nextStep == 9) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
                // A negative result keeps phase 2; 0 falls through to the phase reset at the end.
                if (result < 0) {
                    return -1;
                }
            } else if (currentPhase == 3) {
                // A non-negative tick keeps the mail page open; a negative one falls through and
                // returns to phase 0.
                if (MailPage2.tick() >= 0) {
                    return -1;
                }
            } else if (currentPhase == 4) {
                // The register step returns 0 or 1 when finished; any other value keeps phase 4.
                int result = RegisterPage.handleRealNameStep();
                if (result != 0 && result != 1) {
                    return -1;
                }
                sessionFlag = AccountData.levelValid;
            } else if (currentPhase != 5 || MailPage2.tick() >= 0) {
                return -1;
            }
            // Only the finished sub-phases reach this, which sends the next frame back to the
            // panel's own buttons.
            phase = 0;
        }
        return -1;
    }

    /**
     * Draws the dialog while waiting in state 0 and the page panel in state 1; any other loadState
     * draws nothing.
     */
    public static void paint() {
        int state = loadState;
        if (state == 0) {
            TipDialog.draw();
        } else if (state == 1) {
            GameUi.drawIlluPanel();
        }
    }

    /**
     * Same layout as readRefreshReply without the trailing sync time, and it fills readTime,
     * savedFlag and savedText instead, so the two replies keep separate state.
     */
    public static void readReply(String key) {
        readTime = BaseUtil.getCurTime();
        savedFlag = BaseIO.readByte(key);
        savedText = BaseIO.readUTF(key);
        if (savedFlag == 0) {
            XingbuHandler.parseRankList(key);
        }
    }

    /**
     * The packet holds type, page and id in that order. type and page are truncated to bytes.
     * loadStartTime is reset to 0 so a stale reply time is not mistaken for the new one.
     */
    public static void sendRefreshRequest(short id, int type, int page) {
        BaseUtil.getCurTime();
        loadStartTime = 0L;
        // One stream name serves as the open, write and close key; the bytes are taken with
        // dos2DataArray before closeDos.
        BaseIO.openDos("REQ_BINGBU_REFRESH");
        BaseIO.writeByte("REQ_BINGBU_REFRESH", (byte) type);
        BaseIO.writeByte("REQ_BINGBU_REFRESH", (byte) page);
        BaseIO.writeShort("REQ_BINGBU_REFRESH", id);
        byte[] bytes = BaseIO.dos2DataArray("REQ_BINGBU_REFRESH");
        BaseIO.closeDos("REQ_BINGBU_REFRESH");
        // Sent as message 25425 once the stream is closed.
        NetRespPoller.send((short) 25425, bytes);
    }

    // text sent with the login data, kept for the pages that greet the player
    public static String welcomeText;

    /**
     * tipIds, tipTitles and tipTexts are parallel arrays of one length set by readTipList; each
     * text stays null until readTip brings it.
     */
    public static String[] tipIds;

    public static String[] tipTitles;

    public static String[] tipTexts;

    public static void setWelcomeText(String text) {
        welcomeText = text;
    }

    /**
     * The login data packet carries the role's full data: its base block, fief list, generals and
     * pages (PlayerData.readFullData).
     */
    public static void readLoginData(byte[] data) {
        // Each packet type uses its own stream key, opened before and closed after the single
        // read, so it does not share a stream with another decoder.
        BaseIO.openDis(data, "loginFlowData");
        PlayerData.readFullData("loginFlowData");
        BaseIO.closeDis("loginFlowData");
    }

    public static void readServerData(byte[] data) {
        BaseIO.openDis(data, "loginFlowServer");
        // A raw refresh reply is decoded through readRefreshReply, so it also sets loadStartTime
        // and the status fields.
        readRefreshReply("loginFlowServer");
        BaseIO.closeDis("loginFlowServer");
    }

    /**
     * A short count, then an id and a title for each notice. Texts are empty until readNotice
     * brings them, one notice at a time.
     */
    public static void readNoticeList(String key) {
        // count is a signed short; a negative value makes the array allocation throw before
        // anything is stored.
        int count = BaseIO.readShort(key);
        String[] ids = new String[count];
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = BaseIO.readUTF(key);
            titles[i] = BaseIO.readUTF(key);
        }
        Session.noticeIds = ids;
        Session.noticeTitles = titles;
        // A fresh texts array replaces the earlier one, so texts of the previous list are dropped.
        Session.noticeTexts = new String[count];
        // ExpeditionChecks gets the same array objects, so texts that readNotice writes into
        // Session.noticeTexts show up there as well.
        ExpeditionChecks.entryNames = ids;
        ExpeditionChecks.entryTexts = Session.noticeTexts;
    }

    /**
     * One notice id and its text. The text is stored beside its id; an id that is not in the list
     * is ignored.
     */
    public static void readNotice(String key) {
        // Both strings are read before the null check, so the stream stays aligned even when no
        // list has arrived yet.
        String id = BaseIO.readUTF(key);
        String text = BaseIO.readUTF(key);
        String[] ids = Session.noticeIds;
        if (ids == null || Session.noticeTexts == null) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            // The first matching id gets the text; a duplicate id later in the list never receives
            // one.
            if (ids[i].equals(id)) {
                Session.noticeTexts[i] = text;
                return;
            }
        }
    }

    // Tips arrive like notices: a list of ids and titles first, each text later.
    public static void readTipList(String key) {
        // Unlike notices, tips are kept only in this class's arrays, and all three are replaced on
        // each list.
        int count = BaseIO.readShort(key);
        tipIds = new String[count];
        tipTitles = new String[count];
        tipTexts = new String[count];
        for (int i = 0; i < count; i++) {
            tipIds[i] = BaseIO.readUTF(key);
            tipTitles[i] = BaseIO.readUTF(key);
        }
    }

    public static void readTip(String key) {
        // Both fields are read before tipIds is checked, keeping the stream aligned as in
        // readNotice; the first matching id gets the text.
        String id = BaseIO.readUTF(key);
        String text = BaseIO.readUTF(key);
        if (tipIds == null) {
            return;
        }
        for (int i = 0; i < tipIds.length; i++) {
            if (tipIds[i].equals(id)) {
                tipTexts[i] = text;
                return;
            }
        }
    }

    /**
     * Returns 0 when the page is done and -1 otherwise: in state 0 when the loading tip reports a
     * result, in state 1 when GameUi.updateIllu returns 0.
     */
    public static int pollLoad() {
        int state = loadState;
        if (state == 0) {
            if (UiKit.checkResult() >= 0) {
                return 0;
            }
            // Waits for a positive PageStore.loadedTime; a null pages array or null entry is then
            // shown as empty text instead of failing.
            if (PageStore.loadedTime > 0L) {
                String[] pages = PageStore.pages;
                String fallback = "";
                String content;
                if (pages != null) {
                    content = pages[pageIndex];
                } else {
                    content = "";
                }
                GameUi.showIllu(content != null ? content : fallback, 0);
                // State 1 makes paint draw the page panel and later frames pass through
                // updateIllu.
                loadState = 1;
            }
        } else if (state == 1 && GameUi.updateIllu() == 0) {
            return 0;
        }
        return -1;
    }
}
