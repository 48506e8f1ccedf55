/*
 * Runs the account-deletion agreement screen through static state that its methods share.
 * showAgreement compares the text version cached by parseConfig with the local one, then either
 * queues a network fetch or builds the panel, button, toggle and checkbox rects and the scrollable
 * text list. drawPage and handleInput read those rects, so showAgreement's display branch must run
 * before either of them. handleInput records the pressed control in selected and acts on it at a
 * later pointer state. layoutPage separately builds a two-field input form as a free menu with its
 * own fields.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

public class CancelAccountPage {

    /**
     * Cleared on each showAgreement call; only the mode 1 display branch fills it, with the text's
     * third line indented by two spaces.
     */
    public static String extraNotice = ""; // 额外提示
    /**
     * Indexes three-element arrays (statusIds, agreementTexts, messages), so it is expected to be
     * 0, 1 or 2.
     */
    public static int mode;

    public static int[] auxRectFirst;
    public static int[] auxRectSecond;
    public static int[] auxRectThird;
    public static int auxIndex;
    public static short[] auxShortsFirst;
    public static short[] auxShortsSecond;
    public static String auxTextFirst;
    public static String auxTextSecond;
    public static String auxTextThird;
    public static int auxValue;
    public static long auxTime;
    public static boolean auxFlag;

    /**
     * lines and lineHeights are parallel: lineHeights[i] is the measured height of lines[i] at the
     * text-area width, and drawPage steps through both together.
     */
    public static String[] lines = null;
    public static int[]    lineHeights;
    /**
     * x, y, width and height of background image 10406, centred on screen.
     */
    public static int[] panelRect;      // 底板
    /**
     * x, y, width, height, then the text size 28 that drawPage passes to the button draw.
     */
    public static int[] sureRect;
    /**
     * x, y, width, height, then the normal image id and the image id shown while selected is 1.
     */
    public static int[]    toggleRect;
    /**
     * x, y, width including the label text, height, then the box image and the tick image.
     */
    public static int[]    checkBoxRect;
    public static int[]    returnRectInfo;
    public static boolean  showCheckbox;              // 界面有没有多选框
    public static boolean  agreed;            // 是否同意
    public static  boolean showToggle;

    /**
     * -1 means nothing, 0 confirm, 1 toggle, 2 checkbox, 3 return; set when pressed, acted on at
     * the later pointer state.
     */
    public static int selected; // 用来缓存选中的项

    /**
     * These are plain mutable ints: starting a fetch assigns stateLoading to stateIdle, so
     * stateIdle then holds the current state.
     */
    public static int stateIdle = 0;       // 当前状态
    public static int stateLoading = 1;    // 检测中
    public static int  stateReady = 2;      // 检测完成
    public static boolean loading;      // 界面进入的时候显示一个loading界面
    /**
     * Set to the current time when a fetch is queued.
     */
    public static long requestTime;

    public static int contentOffset;
    public static boolean needsConfirm;
    public static boolean hasToggle;

    /**
     * Indexed by mode; mode 1 has an empty label because its confirm does not need the checkbox.
     * showAgreement replaces these with localized text.
     */
    public static String[] agreementTexts = {
        "我已满足上述所有条件", "",
        "我已仔细阅读所有条款"
    };
    /**
     * messages, titles, keys and versions are allocated on the first parseConfig call and indexed
     * by a status's position in statusIds.
     */
    public static String[] messages;
    public static String[] titles;
    public static String[] keys;
    public static int[] versions;
    /**
     * urlKeys[i] is the identity requested for statusIds[i].
     */
    public static final String[] urlKeys = {
        "com.game.user.deleteCondition",
        "com.game.user.deleteFlowNotice",
        "com.game.user.deleteProtocol"
    };
    /**
     * Request ids by mode: mode 0 sends 41, mode 1 sends 43, mode 2 sends 42; responses come back
     * to parseConfig under the same id.
     */
    public static final int[] statusIds = {41, 43, 42};
    /**
     * Result of showAgreement: 9 when mode 0 has no lastInput, 7 when a fetch was queued, 1 for
     * modes 0 and 2 once built, 4 for mode 1 once built.
     */
    public static int nextStep;

    public static void showAgreement(int mode, boolean needsConfirm, boolean hasToggle) {
        // An empty session token triggers a connect to the last selected URL before any request is
        // queued.
        if (NetRespPoller.sessionToken.equals("")) {
            GameSession.connect(NetRespPoller.lastSelectedUrl);
        }
        // Mode 0 needs a non-empty lastInput; otherwise it shows a message and returns early, so
        // nothing below (including mode) is updated.
        if (mode == 0) {
            if (AccountData.lastInput == null || AccountData.lastInput.equals("")) {
                DrawUtil.showMessage(LocalizedText.getText(3147, "di_注销绑定手机号", null));
                nextStep = 9;

                return;
            }
        }
        // Rebuilt on every call so the labels follow the current language.
        agreementTexts = new String[]{
            LocalizedText.getText(3145, "di_我已满足上述所有条件", null), "",
            LocalizedText.getText(3146, "di_我已仔细阅读所有条款", null)
        };
        CancelAccountPage.mode = mode;
        CancelAccountPage.needsConfirm = needsConfirm;
        CancelAccountPage.hasToggle = hasToggle;
        //检查内容是否需要更新
        int localVersion;
        if (mode == 2) {
            localVersion = GameSettings.getProtocolVersion();
        } else if (mode == 0) {
            if (GameSettings.deleteContentVersion < 0) {
                GameSettings.loadDeleteContent();
            }
            localVersion = GameSettings.deleteContentVersion;
        } else if (mode == 1) {
            if (GameSettings.youyuqiVersion < 0) {
                GameSettings.loadYouyuqiContent();
            }
            localVersion = GameSettings.youyuqiVersion;
        } else {
            localVersion = 0;
        }

        int targetStatus = statusIds[mode];
        String cachedInfo = null;
        int cachedVersion = 0;
        if (messages != null) {
            cachedInfo = messages[mode];
            cachedVersion = versions[mode];
        }
        extraNotice = "";
        int nextAct = 0;
        // Fetches when nothing is cached for this mode or the server version is newer. Example:
        // cached 5 against local 4 fetches; cached 4 against local 4 displays the local text.
        if (cachedInfo == null || cachedVersion > localVersion) {
            int i;
            String url = "";
            // targetStatus came from statusIds[mode], so this loop always finds urlKeys[mode].
            for (i = 0; i < statusIds.length; i++) {
                if (targetStatus == statusIds[i]) {
                    url = urlKeys[i];
                }


            }
            if (!url.equals("")) {
                NetRespPoller.enqueueRequest(targetStatus, "system/gateway/access-url.action?identity=" + url);
                // Marks the answer as pending; parseConfig later sets it to 1 or 0.
                resultCode = -1;
                DrawUtil.showLoading(LocalizedText.getText(2808, "di_联网数据载入中", null));
                DrawUtil.loadingCancelable = false;
                stateIdle = stateLoading;
                requestTime = BaseUtil.getCurTime();
                loading = true;
            }
            // This branch builds no layout, so lines and the rects keep their previous values
            // until a later call takes the display branch.
            nextAct = 7;
        } else {
            // The display branch shows the GameSettings text for the mode; messages only decided
            // whether a fetch was needed.
            String text = GameSettings.getDefaultContent(null);
            if (mode == 2) {
                text = GameSettings.getProtocolContent(null);
            } else if (mode == 0) {
                if (GameSettings.deleteContentText == null) {
                    GameSettings.loadDeleteContent();
                }
                text = GameSettings.deleteContentText;
            } else if (mode == 1) {
                if (GameSettings.youyuqiText == null) {
                    GameSettings.loadYouyuqiContent();
                }
                text = GameSettings.youyuqiText;
                // Example: for text "a\nb\nc" the notice becomes "  c".
                String[] yyq = ExtAPI.split(text, "\n");
                if (yyq != null && yyq.length >= 3) {
                    extraNotice = LayoutHelper.appendTextPair(LayoutHelper.newBuilderWith("  "), yyq[2], "\n");
                }
            }
            String[] textLines = ExtAPI.split(text, "\n");
            lines = textLines;
            CancelAccountPage.showCheckbox = needsConfirm;
            CancelAccountPage.showToggle = hasToggle;
            // 窗口居中计算 (使用10406背景)
            int sw = BaseUtil.getScreenW(), sh = BaseUtil.getScreenH();
            int bg10406Width = BaseRes.getResWidth(10406, 0), bg10406Height = BaseRes.getResHeight(10406, 0);
            // Example: screen width 1280 and background width 900 give bgX = 190.
            int bgX = (sw - bg10406Width) / 2;
            int bgY = (sh - bg10406Height) / 2;
            CancelAccountPage.panelRect = new int[]{
                bgX, bgY,
                bg10406Width, bg10406Height
            };
            int buttonWidth = DrawUtil.getButtonWidth(28);
            int buttonHeight = DrawUtil.getButtonHeight(28);
            int buttonX = LayoutHelper.centerStartOffset(bg10406Width, buttonWidth, 2, bgX, 50);
            int buttonBottom = bgY + bg10406Height;
            // Both buttons sit 20 px above the panel's bottom edge.
            int buttonY = buttonBottom - buttonHeight - 20;
            CancelAccountPage.sureRect = new int[]{
                mode == 1 ? bgX + 20 : buttonX, buttonY, buttonWidth, buttonHeight, 28
            };
            returnRectInfo = new int[]{
                buttonX + 130, buttonY, buttonWidth, buttonHeight, 28
            };
            int toggleWidth = BaseRes.getResWidth(10266, 0);
            int toggleHeight = BaseRes.getResHeight(10266, 0);
            // Anchored to the panel's top-right corner.
            toggleRect = new int[]{
                bgX + bg10406Width - toggleWidth, bgY,
                toggleWidth, toggleHeight, 10266,10352
            };
            int checkTextWidth = LayoutHelper.textWidthWithIcon(agreementTexts[mode], BaseRes.getResWidth(8551, 0), 2);
            int checkHeight = BaseRes.getResHeight(8551, 0);
            checkBoxRect = new int[]{bgX + 30, buttonBottom - checkHeight - 25, checkTextWidth, checkHeight, 8551, 8552};
            ButtonList.removeList("agreementInfo");
            // The text area is the panel less 60 px of width and 130 px of height, starting 50 px
            // below the top. The list gets 20 px less width, which drawPage gives back when there
            // is no scrollbar.
            int infoW = bg10406Width - 60;
            int infoH = bg10406Height - 130;
            int infoX = LayoutHelper.centerStart(bg10406Width, infoW, 2, bgX);
            int infoY = bgY + 50;
            // Values are cast to short, so coordinates above 32767 would wrap.
            short[] infoRect = new short[]{(short) infoX, (short) infoY, (short) (infoW - 20), (short) infoH};
            ButtonList.addList("agreementInfo", infoRect);
            // Content height starts at 50 and adds each line's wrapped height. Example: lines of
            // 30, 60 and 30 px give 170, or 260 on platform 2.
            int textBottom = 50;
            if (lines != null) {
                int lineCount = lines.length;
                lineHeights = new int[lineCount];
                for (int i = 0; i < lineCount; i++) {
                    int height = DrawUtil.getTextHeight(lines[i], infoRect[2]);
                    textBottom += height;
                    lineHeights[i] = height;
                }
            }
            if (BaseExt.getCurPatForm() == 2) {
                textBottom += 90;
            }
            ButtonList.setContentSize("agreementInfo", infoRect[2], textBottom);
            // Each rebuild clears the agreement tick and any selection.
            agreed = false;
            selected = -1;
            if (mode != 1) {
                nextAct = 1;
            } else {
                nextAct = 4;
            }
        }
        nextStep = nextAct;
    }

    /**
     * Draws the screen from the rects showAgreement built, starting with a full-screen alpha fill
     * under the panel.
     */
    public static void drawPage() {
        BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        String title = LocalizedText.getText(3059, "di_游戏账号注销协议", null);
        if(mode == 0){
            title = LocalizedText.getText(3143, "di_游戏账号注销条件", null);
        } else if(mode == 1){
            title = LocalizedText.getText(3144, "di_注销确认犹豫期", null);
        }
        int fontHeight = BasePaint.getFontHeight();
        // Element 5 of the list rect is used as the vertical scroll offset.
        short[] rect = ButtonList.getListRect("agreementInfo");
        int infoRectX = rect[0];
        int infoRectY = rect[1];
        int infoRectW = rect[2], infoRectH = rect[3];
        int scrollY = rect[5];

        BaseRes.drawPng(10406, panelRect[0], panelRect[1], 0);
        int titleW = BasePaint.getStringWidth(title);
        int titleX = LayoutHelper.centerStart(panelRect[2], titleW, 2, panelRect[0]);
        // Centres the title in the gap above the text area. Example: text area 50 px below the
        // panel top and font height 20 give titleY = panelY + 15.
        int titleY = panelRect[1] + (infoRectY - panelRect[1] - fontHeight) / 2;

        BasePaint.setColor(0xFFFF00);
        DrawUtil.drawText(title, titleX, titleY, 0xFFFF00, 0, 0);
        // The frame adds 5 px on each side and includes the 20 px reserved for the scrollbar.
        DrawUtil.drawFrame(5, infoRectX - 5, infoRectY - 5, infoRectW + 20 + 10, infoRectH + 10);
        boolean hasScrollbar = ButtonList.drawScrollBar("agreementInfo", infoRectX + infoRectW, infoRectY + 5, infoRectH - 10);
        // Without a scrollbar the text may also use the 20 px kept for it.
        int textW = infoRectW + (hasScrollbar ? 0 : 20);
        if (lines != null) {
            BasePaint.setColor(0xDBC7A0);
            int textY = infoRectY - scrollY;
            for (int i = 0; i < lines.length; i++) {
                int nextY = textY + lineHeights[i];
                if (nextY >= infoRectY && textY < infoRectY + infoRectH) {
                    BasePaint.drawStringRect(lines[i], infoRectX, textY, infoRectX, infoRectY, textW, infoRectH);
                }
                textY = nextY;
            }
        }
        // 绘制按钮
        TipDialog
            .drawButton(sureRect[0], sureRect[1], sureRect[4], sureRect[2], 10461, selected == 0);
        // Images 10461 and 12552 are the confirm and return button images; each is highlighted
        // while its selected value is active.
        DrawUtil.drawButton(returnRectInfo[0], returnRectInfo[1], returnRectInfo[4], returnRectInfo[2], 12552, selected == 3);

        if(showToggle) {
            // The second image is shown while the toggle is pressed.
            BaseRes.drawPng((selected == 1 ? toggleRect[5] : toggleRect[4]), toggleRect[0], toggleRect[1], 0);
        }
        if (showCheckbox) {
            BaseRes.drawPng(checkBoxRect[4], checkBoxRect[0], checkBoxRect[1], 0);
            if (agreed)
                BaseRes.drawPng(checkBoxRect[5], checkBoxRect[0], checkBoxRect[1] - 5, 0);
            String agreeText = agreementTexts[mode];

            BasePaint.setColor(0xFF7F50);
            // The label is right-aligned to the end of checkBoxRect, whose width already includes
            // the icon.
            int agreeTextX = checkBoxRect[0] + checkBoxRect[2] - BasePaint.getStringWidth(agreeText);
            LayoutHelper.drawTextFontOffset(
                checkBoxRect[3], 2, checkBoxRect[1], agreeText, agreeTextX, 0);
        }
    }

    /**
     * Expects backtick-separated fields: [1] message, [2] title, [3] "key=version". Fewer than
     * four fields sets resultCode to 0 and leaves the cache untouched.
     */
    public static void parseConfig(int status, String input) {
        if (messages == null) {
            messages = new String[3];
            titles = new String[3];
            keys = new String[3];
            versions = new int[3];
        }
        String[] array = ExtAPI.split(input, "`");
        if (array.length >= 4) {
            resultCode = 1;
            String msg = array[1];
            String title = array[2];
            String keyInfo = array[3];
            String[] arr = ExtAPI.split(keyInfo, "=");
            String key = "";
            int version = 0;
            if (arr.length > 0) {
                key = arr[0];
                String temp = arr.length > 1 ? arr[1] : null;
                // The version is taken only when the part after '=' is numeric; otherwise it stays
                // 0.
                if (temp != null && BaseUtil.isDigital(temp)) {
                    version = BaseUtil.intValue(temp);
                }
            }
            for (int i = 0; i < array.length; i++) {
                String t = array[i];
                // Only the first field starting with "cid" is checked. substring(4) skips "cid"
                // plus one separator character, and the rest is a list of channel-id prefixes
                // separated by '&'.
                if (t.startsWith("cid")) {
                    String cid = ChannelConfig.getChannelId();
                    String[] allowed = ExtAPI.split(t.substring(4), "&");
                    boolean canUpdate = false;
                    if (allowed != null) {
                        for (int j = 0; j < allowed.length; j++) {
                            String c = allowed[j];
                            if (c != null) {
                                if (cid.startsWith(c)) {
                                    canUpdate = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!canUpdate) {
                        // A channel matching no prefix gets version 0, which is never greater than
                        // a local version of 0 or more, so it does not force a refetch.
                        version = 0;
                    }
                    break;
                }
            }
            // A status that is not in statusIds is parsed but not stored.
            int index = BaseMath.isContains(status, statusIds);
            if (index >= 0) {
                messages[index] = msg;
                titles[index] = title;
                keys[index] = key;
                versions[index] = version;
            }

        } else {
            resultCode = 0;
            return;
        }


    }

    /**
     * BaseInput field names; layoutPage clears both before building the form.
     */
    public static String[] inputNames = {
        "passwordrealnameinput", "passwordrealnameidnum"
    };
    public static String[] inputValues = {"", ""};
    public static int panelX = 0;
    public static int panelY = 0;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int inputWidth = 0;
    public static int inputHeight = 0;
    public static int labelHeight = 0;
    public static int labelWidth = 0;
    /**
     * x, y, width, height of the form area inside the 10455 panel.
     */
    public static short[] dialogRect;
    public static String realnameListKey = "comlistpasswordrealname";
    public static int clickedIndex = 0;

    /**
     * Lays out the form: it draws the hint to learn its height, centres the content vertically,
     * then registers two input fields and two buttons in the free menu realnameListKey.
     */
    public static void layoutPage() {
        labelWidth = DrawUtil.getButtonWidth(28);
        labelHeight = DrawUtil.getButtonHeight(28);
        panelWidth = BaseRes.getResWidth(10455, 0);
        panelHeight = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
        inputWidth = BaseRes.getResWidth(10654, 0);
        inputHeight = BaseRes.getResHeight(8550, 0);
    int buttonWidth = BaseRes.getResWidth(10632, 0);
    dialogRect = new short[4];
    // Centres the combined input and button width in the panel.
    dialogRect[0] = (short) (panelX + (panelWidth - (inputWidth + buttonWidth)) / 2);
        dialogRect[1] = (short) panelY;
        // Simplifies to inputWidth + buttonWidth. Example: panel 600, input 300, button 100 give
        // width 400 at panelX + 100.
        dialogRect[2] = (short) (panelWidth - (panelWidth - (inputWidth + buttonWidth))  * 2 / 2);
        dialogRect[3] = (short) panelHeight;
        contentOffset = 0;
    String hint = LocalizedText.getText(3138, "di_注销身份提示", null);
    final int maxTextWidth = panelWidth - (dialogRect[0] - panelX) * 2;
        final int bottom = LayoutHelper.textAreaHeight(4, 2);
        int startY = panelY + contentOffset;
        // contentOffset is still 0 here, so the hint is drawn at panelY. The returned bottom y
        // gives the text's height.
        int newY = BasePaint.drawStringRect(hint, dialogRect[0], startY, dialogRect[0], startY,
            maxTextWidth, bottom);
    int textHeight = newY - startY;
    final int defaultTextSize = 28;
    final int inputWidthInput = 10;
    final int inputHeightInput = 5;
    final int lineHeight = 25;
        // Half of the vertical space left over. Example: panel 500, label 60, text 80, inputs 2 x
        // 50 and 75 px of gaps give 92.
        contentOffset = (panelHeight - labelHeight - textHeight - inputHeight * 2 - (lineHeight * 3)) / 2;
        for (int i = 0; i < 2; i++) {
            BaseInput.clearText(inputNames[i]);
        }

        String[] menuNames =
            {"passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure", "passwordRealnameRetrun"};
        String[] menuTexts =
            {"真实姓名", "身份证号", "确定", "返回"};
        short[] menuIcons = {-1, -1, 10461, 12552};
        MenuStore.removeMenu(realnameListKey, true);
        MenuStore.addFreeMenu(realnameListKey);
    int inputLabelWidth = BaseRes.getResWidth(10632, 0);
        int inputX = LayoutHelper.offsetPosition(dialogRect[0], inputWidthInput, inputLabelWidth, inputHeightInput);
        int inputY = LayoutHelper.offsetPosition(dialogRect[1], contentOffset, textHeight, lineHeight);
    final int lineIncrement = inputHeight + lineHeight;

        // Items 0 and 1 are inputs stacked inputHeight + 25 px apart. Item 2 sits 10 px in from
        // the left and item 3 sits 10 px in from the right, both at the bottom less contentOffset
        // and labelHeight.
        for (int i = 0; i < 4; i++) {
            int addX = dialogRect[0] + 10;
            int addY = dialogRect[1] + dialogRect[3] - contentOffset - labelHeight;
            if (i < 2) {
                ButtonList.addSizedItem(menuNames[i], inputWidth, inputHeight);
                addX = inputX;
                addY = inputY;
                inputY += lineIncrement;
            } else if (i == 3) {
                ButtonList.addTextButton(menuNames[i], defaultTextSize, menuIcons[i], menuIcons[i], menuTexts[i], labelWidth);
                addX = (dialogRect[0] + dialogRect[2] - labelWidth - inputWidthInput);
            } else {
                ButtonList.addTextButton(menuNames[i], defaultTextSize, menuIcons[i], menuIcons[i], menuTexts[i], labelWidth);
            }
            MenuStore.addPositionedItem(realnameListKey, menuNames[i], addX, addY);
        }
        clickedIndex = 0;

    }


    /**
     * -1 while a fetch is pending, 1 after a usable response, 0 after one with too few fields.
     */
    public static int resultCode = -1;
    public static boolean pendingInit = false;

    /**
     * Returns 1 on confirm, 0 on toggle or return, and -1 otherwise. At pointer state 0 it
     * hit-tests controls; at state 2 it acts on the control recorded in selected.
     */
    public static int handleInput() {
        //1 表示点击了同意
        //0 表示点击了关闭或返回
        int st = DrawUtil.getPointerState();
        if (st == 0) {
            // Controls are tested in order: confirm, toggle, checkbox, return. If rects overlap,
            // the first match wins.
            if (BaseInput.isPointerAction(1, sureRect[0], sureRect[1], sureRect[2], sureRect[3])) {
                DrawUtil.markPressed(sureRect[0], sureRect[1], sureRect[2],
                    sureRect[3]);
                selected = 0;
            }else if(showToggle && BaseInput.isPointerAction(1, toggleRect[0], toggleRect[1], toggleRect[2], toggleRect[3])) {
                DrawUtil.markPressed(toggleRect[0], toggleRect[1], toggleRect[2], toggleRect[3]);
                selected = 1;
            }  else if (showCheckbox && BaseInput.isPointerAction(1, checkBoxRect[0], checkBoxRect[1], checkBoxRect[2],
                checkBoxRect[3])) {
                DrawUtil.markPressed(checkBoxRect[0], checkBoxRect[1], checkBoxRect[2], checkBoxRect[3]);
                selected = 2;
            } else if (BaseInput.isPointerAction(1, returnRectInfo[0], returnRectInfo[1], returnRectInfo[2], returnRectInfo[3])) {
                DrawUtil.markPressed(returnRectInfo[0], returnRectInfo[1], returnRectInfo[2], returnRectInfo[3]);
                selected = 3;
            }
            else {
                // A press outside every control clears the selection and scrolls the text list
                // instead.
                selected = -1;
                ButtonList.handleScroll("agreementInfo", 3);
            }
        } else if (st == 2) {
            if (selected == 0) {
                // Mode 1 confirms without a tick; other modes need agreed to be set.
                if (mode == 1) {
                    BaseInput.clearState();
                    return 1;
                } else if (agreed) {
                    BaseInput.clearState();
                    return 1;
                } else {
                    // Without a tick it shows a prompt ending with the mode's label and stays on
                    // the page.
                    DrawUtil.showTypedMessage(LocalizedText.getText(3054, "di_请仔细阅读并勾选同意", null) + agreementTexts[mode], 1);

                }
                BaseInput.clearState();


            }  else if (selected == 1) {
                BaseInput.clearState();
                return 0;
            } else if (selected == 2) {
                // Toggling the tick returns -1 and leaves input state uncleared.
                agreed = !agreed;
            } else if (selected == 3) {
                BaseInput.clearState();
                return 0;
            }
        }
        return -1;
    }
}
