/*
 * Keeps the game's chat: up to 400 messages in parallel static arrays. readMessages fills them
 * from network packets, and they are drawn in one of two layouts. When init finds platform form 3
 * it sets hasVipMsg and uses a compact bottom panel with channel buttons. Otherwise it shows a
 * one-line scrolling ticker (listMode 0) or a tabbed chat window (listMode 1). Taps and keys
 * change the channel, send text through sendMessage, or open pop-ups picked by subState, which
 * drawMenu and handleMenu both switch on. All state is shared, so init and the layout builders
 * must run before the draw and input methods, while the read methods may land between any two
 * frames.
 */
package valneRen.game;

import common.util.outline.shared.Outline;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.GameDataStore;
import valneRen.data.TaskTable;
import valneRen.data.Nation;
import valneRen.data.PlayerData;
import valneRen.data.Relations;
import valneRen.data.LocalizedText;
import valneRen.data.LocalizedText;
import valneRen.data.Texts;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.itemlist.TabBar;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.GameHdListHelper;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.game.dispatch.ScrollList;

/**
 * Holds only static members, so the whole program shares one chat state.
 */
public class ChatPanel {
    /**
     * Ids of the player's own cities for the city picker (menu 22). openMenu fills it from
     * GameDataStore.getOwnCityIds, and list row n stands for cityIdList[n].
     */
    public static long[] cityIdList;
    /**
     * Index of the selected item among the messages that pass the current tab filter, not a slot
     * index. List input also decodes ScrollList results into it: 10000 or more means item
     * value-10000 was picked, -100 or less means item -value-100 was selected.
     */
    public static int selectedMsg;
    /**
     * Viewed channel, an index into chatTypeFlags. Index 0, whose flag is 1, shows every channel.
     * In the window it may also equal chatTitles.length, one place past the last tab, while key
     * focus sits right of the tabs.
     */
    public static int chatType;
    /**
     * Time of the last accepted send. sendMessage refuses another one within 5000 ms of it.
     */
    public static long lastSendTime;
    /**
     * Key focus in the chat window: 0 for the message list, 1 for the input bar.
     */
    public static int focusArea;
    /**
     * Receive style last recorded by setReceiveStyle. It is compared so that an unchanged style is
     * not sent again.
     */
    public static int receiveStyle;
    /**
     * Width of the compact panel: one button width for each channel button, as set by buildPanel.
     */
    public static short contentW;
    /**
     * Report reason ids from readReportReasons, parallel to reasonNames. It stays null until the
     * list arrives, and nextReportPage requests the list while it is null.
     */
    public static int[] reasonIds;
    public static String[] reasonNames;
    /**
     * 0 draws the one-line ticker; 1 draws the window built by openList.
     */
    public static int listMode;
    /**
     * Frame counter for the input cursor. The bar is visible while the count modulo 40 is below
     * 20.
     */
    public static int cursorBlink;
    /**
     * Compact mode: set when a channel or the input box is picked. On platform form 3 the system
     * text box is then reopened each frame until any tap clears it.
     */
    public static boolean inputActive;
    /**
     * Input bar of the chat window as {x, y, width, height, left cap width}. The fifth value is
     * the inset where the tiles and the text begin.
     */
    public static short[] inputRect;
    /**
     * Set when a private-flag (8) message arrives while another channel is shown. It makes a
     * marker blink on the compact private button, and selectChannel clears it when the private
     * channel is viewed.
     */
    public static boolean privateUnread;
    /**
     * Start of the current blink cycle for the private-unread marker.
     */
    public static long blinkTime;
    /**
     * Set by init when the platform form is 3. Every draw and input method then uses the compact
     * panel layout instead of the ticker and window.
     */
    public static boolean hasVipMsg;
    /**
     * Width and height of image 1936. openList loads them once, while iconW is still 0.
     */
    public static int iconW;
    /**
     * Channel ids offered by the chat filter, parallel to filterNames and filterChecked and read
     * by readChatSet. Null means the settings were never read, and openList asks for them then.
     */
    public static byte[] filterIds;
    public static int iconH;
    public static String[] filterNames;
    /**
     * Time of the last scroll step. Ticker and overlay move at most once per 50 ms, so their speed
     * does not follow the frame rate.
     */
    public static long lastScrollTime;
    public static boolean[] filterChecked;
    /**
     * Level limit last read from the server. A value above 0 together with any checked channel
     * shows the filter marker in the window.
     */
    public static int filterLevel;
    /**
     * Number of newest messages the ticker still has to show. readMessages adds each batch's
     * count, and the ticker sets it back to 0 once the text has scrolled past.
     */
    public static int msgCount;
    /**
     * Highest level the filter page accepts; a typed value above it is replaced by it.
     */
    public static int maxLevel;
    /**
     * VIP filter switch as a byte; a value above 0 means on.
     */
    public static byte filterVipOn;
    public static short[] chatBarRect;
    /**
     * Level shown in the VIP filter label; clear resets it to 2.
     */
    public static byte vipLevel;
    /**
     * Ticker strip as {x, y, width, height}; the text is clipped 20 px inside its left and right
     * edges.
     */
    public static short[] tickerRect;
    /**
     * Filter page step under subState 31: 0 waits for the settings reply, 1 shows the editable
     * form.
     */
    public static int filterStep;
    public static short[] frameRect;
    /**
     * Inner step of the filter form: 0 while editing, 1 while waiting for the server to accept a
     * change. During step 1 the waiting dialog is drawn over the form.
     */
    public static int settingStep;
    /**
     * Message list area of the window as {x, y, width, height}. rebuildList builds it from the
     * window rect when it is null.
     */
    public static short[] listRect;
    /**
     * Working copies of the filter arrays that the form edits. buildFilterPage copies them from
     * the values last read, so backing out leaves those values as they were.
     */
    public static byte[] filterIdsSel;
    public static String[] filterNamesSel;
    /**
     * When the pending send began. If no reply comes within 15000 ms, the input code clears
     * sending and shows tip 2773.
     */
    public static long sendStartTime;
    public static boolean[] filterCheckedSel;
    /**
     * The msg* arrays are parallel, with 400 slots each, indexed by slot. After each batch
     * readMessages packs the kept messages to the front, so a higher slot holds a newer message. A
     * slot counts as empty when its msgTypes entry is 0 or its msgLines entry is null.
     */
    public static long[] msgIds;
    public static long sendStartTime2;
    /**
     * Hit and draw rectangles of the filter check boxes, one {x, y, w, h} per channel.
     */
    public static short[][] filterRects;
    public static byte[] msgTypes;
    public static short[] vipCheckRect;
    /**
     * Wrapped text per slot: an array of rows, each split into pieces. A piece that begins with
     * f// is a color code that drawStrs applies instead of drawing.
     */
    public static String[][][] msgLines;
    /**
     * Ticker widths per shown message: each piece's width plus 40 px, summed over its rows. It is
     * rebuilt every ticker frame.
     */
    public static long[] lineWidths;
    /**
     * Level limit text as typed on the filter form. The input code keeps it between 1 and
     * maxLevel.
     */
    public static String limitLevelText;
    /**
     * Private byte per slot from the packet. When it is 0, readMessages writes the player's own
     * name into the message head, and the report pop-up is opened without its report button.
     */
    public static byte[] msgPrivate;
    /**
     * X offset of the ticker message being drawn: the summed widths of the messages drawn before
     * it.
     */
    public static long lineOffset;
    public static short[] levelInputRect;
    /**
     * Sender VIP level per slot. A value above 0 puts a VIP tag before the text.
     */
    public static byte[] msgVip;
    /**
     * Which pop-up is open while uiState or menuState is 1. Values below 20 are button menus (0
     * channels, 1 player actions); 21 to 34 are pages handled in drawMenu and handleMenu.
     */
    public static int subState;
    /**
     * Sender id per slot; it is copied to targetId when the message is selected in the window.
     */
    public static long[] msgTargets;
    /**
     * Hit rectangle of the coordinate line in the coordinate pop-up (menu 34). A tap inside it
     * moves the map.
     */
    public static short[] cityPopRect;
    /**
     * Arrival time of the last chat-setting reply. requestChatSet zeroes it and readChatSet stamps
     * it, so a positive value means the answer is in.
     */
    public static long settingRespTime;
    /**
     * City id per slot. It is read from the packet only for type 5 messages and is 0 otherwise.
     */
    public static long[] msgCityIds;
    /**
     * Result byte of the last setting reply. A negative value means the server refused, and
     * settingMessage then holds its text.
     */
    public static int settingResult;
    /**
     * Sender name per slot, as received.
     */
    public static String[] msgSenders;
    /**
     * Labels of the button menu built by openMenu. handleMenu acts on the selected row index, so
     * the order of the labels is part of the logic.
     */
    public static String[] menuItems;
    public static String settingMessage;
    public static String menuTitle;
    /**
     * Reason codes, names and check marks of the report form, copied from reasonIds and
     * reasonNames when the form opens. At most one entry is checked at a time.
     */
    public static byte[] reportCodes;
    /**
     * Selected row in the button menu; drawMenu frames this row.
     */
    public static int menuIndex;
    public static String[] reportNames;
    public static boolean[] reportChecked;
    /**
     * Selected item on the private name page: 0 the name field, 1 confirm, 2 back.
     */
    public static int privateInputIndex;
    public static short[][] reportRects;
    public static short[] blacklistRect;
    /**
     * Window and ticker mode: 0 shows only the list, 1 also shows the pop-up picked by subState.
     */
    public static int uiState;
    /**
     * Top-left of the ticker overlay or window area; setChatType and openList set it.
     */
    public static int panelX;
    public static int panelY;
    /**
     * Focus in the city picker: 0 on the city list, 1 on the command buttons.
     */
    public static int cityListFocus;
    /**
     * Current report page: one of pageReasonReq, pageReport, pageOpenWait or pageSubmit.
     */
    public static byte curPage;
    /**
     * Size of the panel that button menus are centred in; the static block sets it together with
     * panelLeft and panelTop.
     */
    public static int panelWidth;
    public static int panelHeight;
    public static int panelLeft;
    public static int panelTop;
    /**
     * Font height, read once when the class loads.
     */
    public static final int fontHeight;
    /**
     * Wire code per chat type index. sendMessage writes these codes, and readMessages maps
     * incoming codes back with typeIndexOf. Index 0 (code 1) is the all-channels view. chatColors,
     * chatPrefixes and chatTitles use the same index.
     */
    public static int[] chatTypeFlags;
    /**
     * Text color per chat type index.
     */
    public static int[] chatColors;
    /**
     * Bracketed channel label per chat type index, empty for index 0. It is drawn before the first
     * row of a message.
     */
    public static String[] chatPrefixes;
    public static int lineGap;
    public static int colGap;
    public static String chatLabelId;
    /**
     * Tab title per chat type index. Its length is the tab count that the window's key handling
     * clamps against.
     */
    public static String[] chatTitles;
    public static String msgListId;
    /**
     * Ticker clip size; setChatType replaces these defaults.
     */
    public static int clipW;
    public static int clipH;
    /**
     * Row height of the window list. colW is the row height of the compact list, and rowPad the
     * gap added per row in both.
     */
    public static int rowH;
    public static int colW;
    public static int rowPad;
    /**
     * Sender of the selected message. The player, report and coordinate pop-ups act on these
     * target fields.
     */
    public static String targetName;
    public static long targetId;
    /**
     * Slot id (msgIds) of the selected message. targetOther holds its msgPrivate byte, which
     * openMenu(32) tests.
     */
    public static long targetAddr;
    public static long targetOther;
    /**
     * Whole text of a picked message, joined from all its pieces. The input code searches it for
     * an (x,y) pair.
     */
    public static String cityPosText;
    /**
     * Map coordinates parsed from a message for the coordinate pop-up.
     */
    public static short posX;
    public static short posY;
    public static String inputId;
    public static String inputText;
    /**
     * Channel used for sending, an index into chatTypeFlags. Index 4 (flag 8) needs privateTarget,
     * and index 5 (flag 4) sends to privateTargetId. Compact mode stores index 1 as 0.
     */
    public static int chatTypeIdx;
    /**
     * Name the next private message goes to. When it is not empty, sendMessage writes it instead
     * of the city id.
     */
    public static String privateTarget;
    /**
     * City id used for city-channel sends, -1 when none. Several paths fall back to the player's
     * first city.
     */
    public static long privateTargetId;
    /**
     * Ticker state: -1 is idle, 0 or more is running. readMessages starts it at 0 when a batch
     * arrives.
     */
    public static int scrollPos;
    /**
     * On the FCM channel, the time of the send still waiting for its reply, otherwise -1. While it
     * is set, sendMessage refuses new sends; onSendResult resets it.
     */
    public static long fcmLastSend;
    /**
     * True from an accepted sendMessage until the reply or the 15-second timeout. While it is
     * true, no further send is attempted.
     */
    public static boolean sending;
    /**
     * Left x of the ticker text. It moves 2 px left per step and is reset once the text has
     * passed.
     */
    public static int tickerX;
    public static String chatMenuId;
    public static String privateListId;
    public static String privateCmdId;
    /**
     * The two texts of the private name page; entry 0 is the name sent to requestFindPlayer.
     */
    public static String[] privateInputs;
    public static String privateChatId;
    public static String cityListId;
    /**
     * Row height of the city picker.
     */
    public static int cityRowH;
    public static String cityCmdListId;
    public static String cityChatCmdId;
    public static String cityChatInputId;
    /**
     * Compact mode: 1 while the pop-up picked by subState is open.
     */
    public static byte menuState;
    /**
     * Compact mode: 1 shows the scrolling overlay above the panel, which a tap on it dismisses; 0
     * shows the full panel.
     */
    public static byte inputPhase;
    /**
     * Height of the compact message list, set by buildPanel from the panel size.
     */
    public static short listH;
    /**
     * Compact panel size, 1 to 4, cycled by an action button. init passes its absolute value to
     * buildPanel.
     */
    public static byte panelSize;
    /**
     * Top of the compact list: the screen height minus the bottom bar and listH.
     */
    public static short listY;
    /**
     * Set when compact mode took the input this frame; getShowState reports it as 2.
     */
    public static boolean handled;
    public static String chatComponentId;
    /**
     * Width of the strip left of the compact list that holds the scroll bar. It is -1 until
     * buildPanel sets 22.
     */
    public static short sideW;
    /**
     * Normal and pressed image ids of the six compact channel buttons. Button n selects chat type
     * chatTypeCodes[n] and shows icon typeIconIds[n]. The action buttons follow at indexes 6 to
     * 11.
     */
    public static final short[][] menuBtnIds;
    public static final byte[] chatTypeCodes;
    public static final short[] typeIconIds;
    /**
     * On platform form 3, the latest rows of four channels, by flag: 8, 64, 32 and 256, in that
     * order.
     */
    public static String[][][] vipMsgLines;
    /**
     * Focused control on the filter form: a check box index, 101 for the level box, 102 for the
     * VIP box, -1 for none.
     */
    public static int filterFocus;
    /**
     * Reason code chosen on the report form; it is -1 until a reason is confirmed.
     */
    public static short reportReason;
    /**
     * Blacklist check box on the report form; a value above 0 means checked.
     */
    public static byte blacklistOn;
    /**
     * Focused control on the report form: a reason index, 102 for the blacklist box, -1 for none.
     */
    public static int reportFocus;
    /**
     * True when the reported name is already in relation list 5. The form then shows a plain note
     * instead of the check box.
     */
    public static boolean alreadyBlacklisted;
    /**
     * Report page numbers: 0 waits for the reason list, 1 is the form, 2 waits for relation list
     * 5, 3 waits for the reply to the submit.
     */
    public static byte pageReport;
    public static byte pageReasonReq;
    public static byte pageOpenWait;
    public static byte pageSubmit;
    /**
     * Report data written into the request; menu 33 copies it from the selected message.
     */
    public static byte reportKind;
    public static long reportTargetId;
    public static String reportTargetName;
    public static long reportTargetAddr;
    /**
     * Arrival times of the reason list and of the report reply. Each is zeroed before its request,
     * so a positive value means the answer is in.
     */
    public static long reasonReqTime;
    public static long tipOffReqTime;

    static {
        // By default the panel fills the screen with a 5 px margin. On a screen larger than
        // 790x470 it is capped to that size and centred; for example, 1024x600 gives left 117 and
        // top 65.
        panelWidth = BaseUtil.getScreenW() - 10;
        panelHeight = BaseUtil.getScreenH() - 10;
        panelLeft = 5;
        panelTop = 5;
        if (valneRen.game.GameUi.screenWidth > 790 && valneRen.game.GameUi.screenHeight > 470) {
            panelWidth = 790;
            panelHeight = 470;
            panelLeft = (BaseUtil.getScreenW() - panelWidth) / 2;
            panelTop = (BaseUtil.getScreenH() - panelHeight) / 2;
        }
        fontHeight = BasePaint.getFontHeight();
        chatTypeFlags = new int[]{1, 2, 16, 256, 8, 4, 32, 64, 128};
        chatColors = new int[]{0, 65526, 16751616, 56607, 16030207, 15461355, 10611982, 16749202, 16719647};
        chatPrefixes = new String[]{"", Outline.textWithSuffix(145, "di_\u4e16\u754c", null, Outline.builder("["), "]"),
                Outline.textWithSuffix(2093, "di_\u56fd\u5bb6", null, Outline.builder("["), "]"),
                Outline.textWithSuffix(146, "di_\u519b\u56e2", null, Outline.builder("["), "]"),
                Outline.textWithSuffix(147, "di_\u79c1\u804a", null, Outline.builder("["), "]"),
                Outline.textWithSuffix(148, "di_\u57ce\u6c60", null, Outline.builder("["), "]"),
                Outline.textWithSuffix(1994, "di_\u6807\u9898\u5e08\u5f92", null, Outline.builder("["), "]"),
                Outline.textWithSuffix(149, "di_\u7ed3\u62dc", null, Outline.builder("["), "]"),
                Outline.textWithSuffix(150, "di_\u7cfb\u7edf", null, Outline.builder("["), "]")};
        lineGap = 20;
        colGap = 20;
        chatLabelId = "chatLable";
        chatTitles = new String[]{Texts.get(151, "di_\u6c49\u5b57\u5168", null),
                Texts.get(152, "di_\u6c49\u5b57\u4e16", null), Texts.get(1589, "di_\u56fd", null),
                Texts.get(153, "di_\u6c49\u5b57\u56e2", null),
                Texts.get(154, "di_\u6c49\u5b57\u79c1", null),
                Texts.get(155, "di_\u6c49\u5b57\u57ce", null), Texts.get(1172, "di_\u5e08", null),
                Texts.get(1173, "di_\u4e49", null), Texts.get(156, "di_\u6c49\u5b57\u5b98", null)};
        msgListId = "messageList";
        clipW = 200;
        clipH = 200;
        rowH = 18;
        colW = 14;
        rowPad = 3;
        targetName = "";
        targetId = -1L;
        targetAddr = -1L;
        targetOther = -1L;
        cityPosText = "";
        posX = 0;
        posY = 0;
        inputId = "chatInput";
        inputText = "";
        chatTypeIdx = 1;
        privateTarget = "";
        privateTargetId = -1L;
        scrollPos = -1;
        fcmLastSend = -1L;
        sending = false;
        // Starts the ticker 205 px left of the panel's right edge.
        tickerX = panelWidth - 205;
        chatMenuId = "chatMenu";
        privateListId = "privateInputList";
        privateCmdId = "privateCmd";
        privateInputs = new String[]{"", ""};
        privateChatId = "privateChat";
        cityListId = "ownCityList";
        cityRowH = 28;
        cityCmdListId = "cityListCmdList";
        cityChatCmdId = "cityChatCmd";
        cityChatInputId = "cityChatInput";
        menuState = 0;
        inputPhase = 0;
        listH = 300;
        panelSize = 2;
        // Starting value; buildPanel computes the real list position.
        listY = (short) (valneRen.game.GameUi.screenHeight - 40 - listH);
        handled = false;
        chatComponentId = "newchatcomponent";
        sideW = -1;
        menuBtnIds = new short[][]{{8149, 8150}, {8144, 8145}, {8147, 8148}, {8140, 8141}, {8156, 8155}, {8137, 8138}};
        chatTypeCodes = new byte[]{0, 2, 3, 6, 7, 4};
        typeIconIds = new short[]{8151, 8146, 8004, 8143, 8154, 8139};
        vipMsgLines = null;
        filterFocus = -1;
        reportReason = -1;
        blacklistOn = -1;
        reportFocus = -1;
        alreadyBlacklisted = false;
        pageReport = 1;
        pageReasonReq = 0;
        pageOpenWait = 2;
        pageSubmit = 3;
        reportKind = 0;
        reportTargetId = -1L;
        reportTargetName = "";
        reportTargetAddr = -1L;
        reasonReqTime = 0L;
        tipOffReqTime = 0L;
    }

    /**
     * Opens the city picker for city-channel chat. It clears any private name, so sends go by city
     * id, and preselects the first city when none is chosen yet.
     */
    public static void openPrivateChat() {
        privateTarget = "";
        if (privateTargetId == -1L) {
            privateTargetId = GameDataStore.cityIds[0];
        }
        openMenu(22);
    }

    /**
     * Frame draw. Compact mode draws either the scrolling overlay (inputPhase 1) or the full
     * panel, then any open pop-up and dialog. The other layout draws the ticker or the window and,
     * when uiState is 1, the pop-up over it.
     */
    public static void drawPanel() {
        if (hasVipMsg) {
            if (menuState != 1 || subState != 23 || PlayerInfo.viewMode != 2 || MainMenu.currentPage != 17
                    || CityView.mode != 4) {
                if (inputPhase == 1) {
                    // A scrollPos of 0 means messages have just arrived, so the ticker switches to
                    // its full-width two-row geometry before it starts scrolling.
                    if (scrollPos == 0) {
                        setChatType(0);
                    }
                    if (scrollPos >= 0) {
                        // Advances one step per 50 ms. The first 10 steps are a pause; after them
                        // scrollOffset grows and the text moves up. For example, scrollPos 25
                        // gives an offset of 15 px.
                        if (PageMain.getCurTime() - lastScrollTime >= 50L) {
                            scrollPos++;
                            lastScrollTime = PageMain.getCurTime();
                        }
                        int pos = scrollPos;
                        int scrollOffset;
                        if (pos >= 10) {
                            scrollOffset = pos - 10;
                        } else {
                            scrollOffset = 0;
                        }
                        int[] clip = BasePaint.getClip();
                        int left = panelX;
                        int textLeft = BaseRes.getResWidth(1960, 0) + left;
                        BasePaint.setClip(textLeft, panelY, clipW, clipH);
                        BasePaint.fillAlphaRect(8324, 15, textLeft, panelY, panelWidth, clipH);
                        // find the newest stored message
                        int last = 399;
                        // Scans down from slot 399 to the newest stored message. With no messages
                        // stored it stops at slot 0.
                        while (true) {
                            if (last < 0) {
                                last = 0;
                                break;
                            }
                            String[][][] lines = msgLines;
                            if (lines != null && lines[last] != null) {
                                break;
                            }
                            last--;
                        }
                        String vipPrefix = Outline.concat("[", Texts.get(3112, "di_VIP", null), " ");
                        int shown = 0;
                        int row = 0;
                        // Walks the msgCount newest messages, oldest first. For example, with
                        // msgCount 3 and newest slot 40, shown 0, 1 and 2 read slots 38, 39 and
                        // 40.
                        while (true) {
                            int count = msgCount;
                            if (shown >= count) {
                                break;
                            }
                            count--;
                            int index = last - count + shown;
                            String[][][] lines = msgLines;
                            if (lines != null && index >= 0 && index < lines.length) {
                                String[][] msg = lines[index];
                                if (msg != null) {
                                    for (int line = 0; line < msg.length; line++) {
                                        int top = panelY;
                                        int y = Outline.rowY(colW, rowPad, row, top + 2 - scrollOffset);
                                        // Only rows that touch the clip area are drawn, but row
                                        // still counts every row so later rows keep their place.
                                        if (fontHeight + y >= top && y < top + clipH) {
                                            int x = textLeft + 13;
                                            if (line == 0) {
                                                BasePaint.setColor(49407);
                                                BasePaint.drawString(chatPrefixes[msgTypes[index]], x, y, 0);
                                                // The text starts after the width of
                                                // chatPrefixes[1], whatever this message's own label
                                                // is.
                                                x += BasePaint.getStringWidth(chatPrefixes[1]);
                                                if (msgVip[shown] > 0) {
                                                    BasePaint.drawString(Outline.appendNumber(
                                                            Outline.coloredBuilder(16776960, vipPrefix), msgVip[shown],
                                                            "]"), x, y, 0);
                                                    x += BasePaint.getStringWidth(vipPrefix + (int) msgVip[index] + "]");
                                                    String vipTag = Outline.appendNumber(Outline.builder(vipPrefix),
                                                            msgVip[shown], "]");
                                                    // The VIP tag is drawn separately in its own color,
                                                    // so it is cut from the stored row. This edits
                                                    // msgLines in place, so later frames no longer find
                                                    // the tag there.
                                                    if (msg[line][0].startsWith(vipTag)) {
                                                        msg[line][0] = msg[line][0].substring(vipTag.length());
                                                    }
                                                }
                                            }
                                            BasePaint.setColor(chatColors[msgTypes[index]]);
                                            drawStrs(msg[line], x, y);
                                        }
                                        row++;
                                        // Once the last row of the last message has moved above
                                        // the top, the overlay stops and setChatType(1) returns
                                        // the ticker to its resting geometry.
                                        if (shown == msgCount - 1 && line == msg.length - 1 && y < panelY - fontHeight) {
                                            scrollPos = -1;
                                            setChatType(1);
                                        }
                                    }
                                }
                            }
                            shown++;
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                    // Frame image 1960 is drawn after the clip is restored.
                    BaseRes.drawPng(1960, panelX, panelY, 0);
                } else {
                    // Rebuilds the button group and the list when either one is missing.
                    if (valneRen.gameHD.itemlist.OverlayManager.getButtonRects(chatComponentId) == null
                            || ScrollList.getRect(chatComponentId) == null) {
                        buildPanel(BaseMath.abs(panelSize));
                    }
                    int[] clip = BasePaint.getClip();
                    // Two boxes are drawn: the list area right of sideW and the scroll-bar strip
                    // left of it.
                    BasePaint.setClip(0, listY, contentW, listH);
                    short side = sideW;
                    UiKit.drawBox(22, side, listY, contentW - side, listH);
                    UiKit.drawBox(22, 0, listY, sideW, listH);
                    short[] rect = ScrollList.getRect(chatComponentId);
                    if (rect != null) {
                        short height = listH;
                        ScrollList.drawScrollBar(chatComponentId, 2, listY + 2, height - 25);
                        BasePaint.setFont(-1, valneRen.game.GameUi.chatFont);
                        int selected = ScrollList.getSelected(chatComponentId);
                        if (msgLines != null) {
                            BasePaint.setClip(0, listY + 6, contentW, listH - 12);
                            String vipPrefix = Outline.concat("[", Texts.get(3112, "di_VIP", null), " ");
                            int item = 0;
                            // Walks all 400 slots in order and advances item only for messages
                            // that pass the channel filter. item therefore matches the ScrollList
                            // item that selectChannel built with the same filter.
                            for (int index = 0; index < 400; index++) {
                                String[][] msg = msgLines[index];
                                if (msg != null) {
                                    int type = chatType;
                                    if (type == msgTypes[index] || type == 0) {
                                        int itemY = ScrollList.getItemY(chatComponentId, item);
                                        // rect[4] is subtracted as the list's scroll offset, so
                                        // boxY is the item's screen top. boxH is the item height
                                        // the list stores, or -1 when it has none.
                                        int boxY = rect[1] + itemY - rect[4];
                                        int listIndex = ScrollList.indexOf(chatComponentId);
                                        short[] heights;
                                        int boxH;
                                        if (listIndex >= 0 && (heights = ScrollList.itemHeights[listIndex]) != null
                                                && item < heights.length && item >= 0) {
                                            boxH = heights[item];
                                        } else {
                                            boxH = -1;
                                        }
                                        String sender = msgSenders[index];
                                        for (int line = 0; line < msg.length; line++) {
                                            int lineH = colW;
                                            int gap = rowPad;
                                            // Each row sits colW + rowPad below the previous one,
                                            // starting at the item's y and shifted up by the
                                            // scroll offset.
                                            int y = Outline.rowY(lineH, gap, line, itemY) - rect[4];
                                            int[] colors = chatColors;
                                            byte[] types = msgTypes;
                                            int color = colors[types[index]];
                                            // Rows wholly outside the list's visible height are
                                            // skipped.
                                            if (y <= rect[3] && lineH + y - gap >= 0) {
                                                int drawY = y + rect[1];
                                                int x = rect[0] + 2 + 5;
                                                if (line == 0) {
                                                    String prefix = chatPrefixes[types[index]];
                                                    // Draws the channel label in the label color and
                                                    // moves x past it.
                                                    x = Outline.drawColoredAndAdvance(49407, prefix, x, drawY, 0, prefix, x);
                                                    // A named sender gets an underline as wide as the
                                                    // name. For VIP messages the underline starts after
                                                    // the tag, and only when the private byte is not 0.
                                                    if (sender != null && !sender.equals("")) {
                                                        int nameWidth = BasePaint.getStringWidth(sender);
                                                        BasePaint.setColor(color);
                                                        if (msgVip[index] > 0) {
                                                            if (msgPrivate[index] != 0) {
                                                                valneRen.gameHD.TipPanel.drawUnderline(BasePaint.getStringWidth(Outline
                                                                        .builder(vipPrefix).append(msgVip[index])
                                                                        .append("]").toString()) + x, drawY, nameWidth);
                                                            }
                                                        } else {
                                                            valneRen.gameHD.TipPanel.drawUnderline(x, drawY, nameWidth);
                                                        }
                                                    }
                                                    if (msgVip[index] > 0) {
                                                        // Type 4 messages whose private byte is 0 get no
                                                        // drawn tag; the stored tag is only stripped. Other
                                                        // VIP messages draw the tag in its own color and
                                                        // move x past it.
                                                        if (msgTypes[index] == 4) {
                                                            if (msgPrivate[index] == 0) {
                                                                String vipTag = Outline.appendNumber(
                                                                        Outline.builder(vipPrefix), msgVip[index], "]");
                                                                if (msg[line][0].startsWith(vipTag)) {
                                                                    msg[line][0] = msg[line][0].substring(vipTag.length());
                                                                }
                                                            } else {
                                                                BasePaint.drawString(Outline.appendNumber(
                                                                        Outline.coloredBuilder(16776960, vipPrefix),
                                                                        msgVip[index], "]"), x, drawY, 0);
                                                                x = BasePaint.getStringWidth(vipPrefix
                                                                        + (int) msgVip[index] + "]") + x;
                                                                String vipTag = Outline.appendNumber(
                                                                        Outline.builder(vipPrefix), msgVip[index], "]");
                                                                if (msg[line][0].startsWith(vipTag)) {
                                                                    msg[line][0] = msg[line][0].substring(vipTag.length());
                                                                }
                                                            }
                                                        } else {
                                                            BasePaint.drawString(Outline.appendNumber(
                                                                    Outline.coloredBuilder(16776960, vipPrefix),
                                                                    msgVip[index], "]"), x, drawY, 0);
                                                            x = BasePaint.getStringWidth(vipPrefix + (int) msgVip[index]
                                                                    + "]") + x;
                                                            String vipTag = Outline.appendNumber(Outline.builder(vipPrefix),
                                                                    msgVip[index], "]");
                                                            if (msg[line][0].startsWith(vipTag)) {
                                                                msg[line][0] = msg[line][0].substring(vipTag.length());
                                                            }
                                                        }
                                                    }
                                                }
                                                BasePaint.setColor(color);
                                                drawStrs(msg[line], x, drawY);
                                            }
                                        }
                                        // The selected item sets targetName, which the pick
                                        // handling uses. It is framed, with 3 px extra above and
                                        // 10 px extra height, while the pointer is over it.
                                        if (item == selected) {
                                            targetName = sender;
                                            if (valneRen.gameHD.TipPanel.isPointerInside(rect[0], boxY, rect[2], boxH)) {
                                                short boxX = rect[0];
                                                boxY -= 3;
                                                short boxW = rect[2];
                                                boxH += 10;
                                                UiKit.drawBox(3, boxX, boxY, boxW, boxH);
                                            }
                                        }
                                        item++;
                                    }
                                }
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        // Bottom bar image, aligned to the bottom edge of the screen.
                        BaseRes.drawPng(8063, 0, BaseUtil.getScreenH() - BaseRes.getResHeight(8063, 0), 0);
                        short[][] buttons = valneRen.gameHD.itemlist.OverlayManager.getButtonRects(chatComponentId);
                        short[][] sizes = valneRen.gameHD.itemlist.OverlayManager.getButtonSizes(chatComponentId);
                        valneRen.gameHD.itemlist.OverlayManager.draw(chatComponentId);
                        // Private-unread marker over channel button 5, which selects chat type 4
                        // (flag 8). It shows for the first 350 ms of each cycle, then stays hidden
                        // until 600 ms have passed and a new cycle starts.
                        if (privateUnread) {
                            long curTime = BaseUtil.getCurTime();
                            long elapsed = curTime - blinkTime;
                            if (elapsed <= 350L) {
                                BaseRes.drawPng(8358, buttons[5][0] + 3, buttons[5][1] + 3, 0);
                            } else if (elapsed >= 600L) {
                                blinkTime = curTime;
                            }
                        }
                        int sizeButton = menuBtnIds.length + 1;
                        // Button index 7 gets image 9227; index 8 shows the icon of the send
                        // channel and index 9 the input text.
                        BaseRes.drawPng(9227, buttons[sizeButton][0], buttons[sizeButton][1], 0);
                        int typeButton = menuBtnIds.length + 2;
                        // Compact mode keeps send index 0 where the window keeps 1. chatTypeCodes
                        // contains 0 but not 1, so the icon lookup below can match it, and
                        // sendMessage sends flag 1 there as flag 2.
                        if (chatTypeIdx == 1) {
                            chatTypeIdx = 0;
                        }
                        int code = 0;
                        short icon;
                        // Finds the channel button whose type code equals chatTypeIdx and takes
                        // its icon; the icon is -1 when none matches.
                        while (true) {
                            byte[] codes = chatTypeCodes;
                            if (code >= codes.length) {
                                icon = -1;
                                break;
                            }
                            if (codes[code] == chatTypeIdx) {
                                icon = typeIconIds[code];
                                break;
                            }
                            code++;
                        }
                        short buttonX = buttons[typeButton][0];
                        int iconX = Outline.centerResX(icon, 0, sizes[typeButton][0], 2, buttonX);
                        short buttonY = buttons[typeButton][1];
                        Outline.drawResCenteredY(icon, 0, sizes[typeButton][1], 2, buttonY, icon, iconX, 0);
                        int inputButton = menuBtnIds.length + 3;
                        String text;
                        // With nothing typed and no target set, placeholder text 159 is shown; on
                        // platform form 3 an empty string is shown instead.
                        if (inputText.equals("") && privateTargetId == -1L && privateTarget.equals("")) {
                            text = Texts.get(159, "di_\u53d1\u9001\u5185\u5bb9", null);
                            if (BaseExt.getCurPatForm() == 3) {
                                text = "";
                            } else if (BaseExt.getCurPatForm() == 3) {
                                text = Texts.get(159, "di_\u53d1\u9001\u5185\u5bb9", null);
                            }
                        } else {
                            // City channel: the input is prefixed with the target city's name. If
                            // the stored id no longer has a name, the first city is used.
                            long cityId = privateTargetId;
                            if (cityId != -1L && chatTypeFlags[chatTypeIdx] == 4) {
                                if (GameDataStore.getName(cityId).equals("")) {
                                    privateTargetId = GameDataStore.cityIds[0];
                                }
                                text = GameDataStore.getName(privateTargetId) + "\uff1a" + inputText;
                            } else if (chatTypeFlags[chatTypeIdx] == 8) {
                                text = !privateTarget.equals("")
                                        ? Texts.get(160, "re_\u804a\u5929\u4fe1\u606f",
                                        new String[][]{{"\u541b\u4e3b\u540d1", privateTarget}}) + inputText : inputText;
                            } else {
                                text = inputText;
                            }
                        }
                        // Cursor bar on platform form 3 while input is active. It is visible for
                        // 20 of every 40 frames, and the counter wraps to 0 once it passes 300
                        // during a visible phase.
                        if (BaseExt.getCurPatForm() == 3 && inputActive) {
                            int blink = cursorBlink + 1;
                            cursorBlink = blink;
                            if (blink % 40 < 20) {
                                if (blink > 300) {
                                    cursorBlink = 0;
                                }
                                text = Outline.append(text, "|");
                            }
                        }
                        int[] inputClip = BasePaint.getClip();
                        int textX = buttons[inputButton][0] + 8;
                        short inputTop = buttons[inputButton][1];
                        int textY = Outline.centerTextY(sizes[inputButton][1], 2, inputTop, 1);
                        short textW = sizes[inputButton][0];
                        BasePaint.setClip(textX, textY, textW, BasePaint.getFontHeight() + 2);
                        // keep the end of a long text visible
                        int drawX = BasePaint.getStringWidth(text) > textW ? textX + textW - BasePaint.getStringWidth(text)
                                : textX;
                        BasePaint.setColor(16777215);
                        BasePaint.drawString(text, drawX, textY, 0);
                        BasePaint.setClip(inputClip[0], inputClip[1], inputClip[2], inputClip[3]);
                        BasePaint.resetDefaultFont();
                    }
                }
            }
            // menuState 1 draws the pop-up. Dialogs are drawn last so they stay on top.
            byte state = menuState;
            if (state != 0 && state == 1) {
                drawMenu();
            }
            if (DrawUtil.isDialogShowing()) {
                DrawUtil.drawDialog();
            }
        } else {
            // uiState 1 draws the pop-up over the list; other values draw only the list.
            int state = uiState;
            if (state == 0) {
                drawChatList();
            } else if (state == 1) {
                drawChatList();
                drawMenu();
            }
            if (DrawUtil.isDialogShowing()) {
                DrawUtil.drawDialog();
            }
        }
    }

    /**
     * Draws the non-compact layout. listMode 0 is a one-line ticker of the msgCount newest
     * messages moving right to left. listMode 1 is the chat window with its tabs, the filtered
     * message list, the input bar and the buttons.
     */
    public static void drawChatList() {
        int mode = listMode;
        if (mode == 0) {
            // The ticker runs only while scrollPos is 0 or more and the chat is not hidden.
            if (scrollPos >= 0) {
                if (!GameHdListHelper.chatHidden) {
                    UiKit.getBoxHeight(14);
                    short[] ticker = tickerRect;
                    short left = ticker[0];
                    short top = ticker[1];
                    short width = ticker[2];
                    int type = chatType;
                    int[] flags = chatTypeFlags;
                    if (type >= flags.length) {
                        int length = flags.length;
                    }
                    int total;
                    // total counts the stored messages. When it exceeds msgCount, the first total
                    // - msgCount are skipped, so the newest ones are shown.
                    if (msgLines != null) {
                        int scan = 0;
                        total = 0;
                        while (true) {
                            String[][][] lines = msgLines;
                            if (scan >= lines.length) {
                                break;
                            }
                            if (lines[scan] != null) {
                                total++;
                            }
                            scan++;
                        }
                    } else {
                        total = 0;
                    }
                    // The widths are rebuilt from zero every frame.
                    lineWidths = new long[msgCount];
                    short[] ticker2 = tickerRect;
                    UiKit.drawBox(5, ticker2[0], ticker2[1] - 5, ticker2[2], ticker2[3] + 10);
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(left + 20, top - 5, width - 40, BasePaint.getFontHeight() + 10);
                    int shown = 0;
                    int skipped = 0;
                    int advance = 0;
                    while (true) {
                        int count = msgCount;
                        if (shown >= count) {
                            break;
                        }
                        String[][][] lines = msgLines;
                        String[][] msg = lines[shown];
                        // For example, with 12 stored messages and msgCount 3, skipped is 9 and
                        // the messages at indexes 9, 10 and 11 are drawn.
                        if (total > count) {
                            skipped = total - count;
                            int index = skipped + shown;
                            String[][] skippedMsg = lines[index];
                            String vipTag = Outline.appendNumber(Outline.concatBuilder("[",
                                    Texts.get(3112, "di_VIP", null), " "), msgVip[index], "]");
                            if (skippedMsg != null) {
                                for (int line = 0; line < skippedMsg.length; line++) {
                                    BasePaint.setColor(chatColors[msgTypes[index]]);
                                    String[] parts = skippedMsg[line];
                                    lineOffset = 0L;
                                    for (int p = 0; p < parts.length; p++) {
                                        // Each piece adds its width plus 40 px of spacing.
                                        // lineOffset then sums the widths of the earlier messages
                                        // to place this one.
                                        lineWidths[shown] += (long) (BasePaint.getStringWidth(parts[p]) + 40);
                                    }
                                    for (int p = 0; p < shown; p++) {
                                        lineOffset += lineWidths[p];
                                    }
                                    if (line == 0) {
                                        // VIP messages, except type 4 with private byte 0, reserve
                                        // room for the tag.
                                        if (msgVip[index] > 0 && (msgTypes[shown] != 4 || msgPrivate[shown] != 0)) {
                                            BasePaint.setColor(16776960);
                                            BasePaint.drawString("", tickerX + (int) lineOffset + advance, top, 0);
                                            lineOffset += (long) BasePaint.getStringWidth(vipTag);
                                        }
                                        // Strips the stored VIP tag from the first row, editing
                                        // msgLines in place.
                                        if (parts[0].startsWith(vipTag)) {
                                            parts[0] = parts[0].substring(vipTag.length());
                                        }
                                    }
                                    BasePaint.setColor(chatColors[msgTypes[index]]);
                                    drawStrs(parts, tickerX + (int) lineOffset + advance, top);
                                    // advance shifts the following rows right by the width of the
                                    // pieces just drawn.
                                    advance += measureParts(parts);
                                }
                            }
                        } else if (msg != null) {
                            for (int line = 0; line < msg.length; line++) {
                                BasePaint.setColor(chatColors[msgTypes[shown]]);
                                String[] parts = msg[line];
                                lineOffset = 0L;
                                for (int p = 0; p < parts.length; p++) {
                                    lineWidths[shown] += (long) (BasePaint.getStringWidth(parts[p]) + 40);
                                }
                                for (int p = 0; p < shown; p++) {
                                    lineOffset += lineWidths[p];
                                }
                                if (line == 0) {
                                    String vipLabel = Texts.get(3112, "di_VIP", null);
                                    String vipPrefix = Outline.concat("[", vipLabel, " ");
                                    byte[] vips = msgVip;
                                    int index = skipped + shown;
                                    if (vips[index] > 0 && (msgTypes[shown] != 4 || msgPrivate[shown] != 0)) {
                                        BasePaint.setColor(16776960);
                                        BasePaint.drawString("", tickerX + (int) lineOffset + advance, top, 0);
                                        lineOffset += (long) BasePaint.getStringWidth(Outline.builder(vipLabel)
                                                .append(msgVip[index]).append("]").toString());
                                    }
                                    if (parts[0].startsWith(Outline.builder(vipPrefix).append(msgVip[index]).append("]")
                                            .toString())) {
                                        parts[0] = parts[0].substring(Outline.builder(vipPrefix).append(msgVip[index])
                                                .append("]").toString().length());
                                    }
                                }
                                BasePaint.setColor(chatColors[msgTypes[shown]]);
                                drawStrs(parts, tickerX + (int) lineOffset + advance, top);
                                advance += measureParts(parts);
                            }
                        }
                        shown++;
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    int p = 0;
                    long totalWidth = 0L;
                    while (true) {
                        long[] widths = lineWidths;
                        if (p >= widths.length) {
                            break;
                        }
                        totalWidth += widths[p];
                        p++;
                    }
                    // scroll the ticker until the whole text has passed
                    if (tickerX + totalWidth > left) {
                        if (PageMain.getCurTime() - lastScrollTime >= 50L) {
                            lastScrollTime = PageMain.getCurTime();
                            tickerX -= 2;
                        }
                        return;
                    }
                    // Finished: the ticker is parked at the strip's right edge, the count is
                    // cleared, and scrolling stops until new messages arrive.
                    tickerX = width + left;
                    msgCount = 0;
                    scrollPos = -1;
                    lineOffset = 0L;
                    return;
                }
                return;
            }
        } else if (mode == 1) {
            // Keeps the ticker parked at the right screen edge while the window is open.
            tickerX = BaseUtil.getScreenW();
            short[] frame = frameRect;
            valneRen.gameHD.TipPanel.drawPanel(frame[0], frame[1], frame[2], frame[3], 10189);
            // Cleared every frame; only the selected row sets it again.
            targetName = "";
            valneRen.gameHD.itemlist.TabBar.draw(chatLabelId);
            short[] rect = valneRen.game.dispatch.ScrollList.getRect(msgListId);
            int[] clip = BasePaint.getClip();
            short[] list = listRect;
            // When drawScrollBar returns false, the clip widens 20 px into the space the bar would
            // use.
            int clipWidth = list[2] + (valneRen.game.dispatch.ScrollList.drawScrollBar(msgListId, list[0] + list[2], list[1] + 5, list[3] - 10) ? 0 : 20);
            short[] list2 = listRect;
            BasePaint.setClip(list2[0], list2[1], clipWidth, list2[3]);
            int type = chatType;
            int[] flags = chatTypeFlags;
            // A chatType past the last tab is clamped to the last valid index.
            if (type >= flags.length) {
                type = flags.length - 1;
            }
            int item = 0;
            for (int index = 0; index < 400; index++) {
                String[][][] lines = msgLines;
                if (lines == null) {
                    break;
                }
                String[][] msg = lines[index];
                int itemY = valneRen.game.dispatch.ScrollList.getItemY(msgListId, item);
                // Tab 0 (flag 1) shows every message; the other tabs show only their own type.
                // item counts shown messages only, so it matches the list that rebuildList built.
                if (msg != null && (chatTypeFlags[type] == 1 || type == msgTypes[index])) {
                    String vipPrefix = Outline.concat("[", Texts.get(3112, "di_VIP", null), " ");
                    int offset = 0;
                    for (int line = 0; line < msg.length; line++) {
                        int lineH = rowH;
                        int y = Outline.rowY(lineH, rowPad, line, itemY) - rect[4];
                        if (y <= rect[3] && lineH + y >= 0) {
                            int drawY = y + rect[1];
                            // The first row draws the channel label and then any VIP tag, and
                            // offset moves its text to fit after them. Every later row uses offset
                            // 10.
                            if (line == 0) {
                                BasePaint.setColor(49407);
                                BasePaint.drawString(chatPrefixes[msgTypes[index]], listRect[0] + 8 + 2, drawY, 0);
                                if (msgVip[index] > 0) {
                                    BasePaint.setColor(16776960);
                                    byte vip = msgVip[index];
                                    byte[] types = msgTypes;
                                    if (types[index] == 4) {
                                        // Type 4 messages with private byte 0 draw no tag, and
                                        // their offset is pulled back by the label width.
                                        if (msgPrivate[index] == 0) {
                                            offset -= BasePaint.getStringWidth(chatPrefixes[types[index]]);
                                            String vipTag = Outline.appendNumber(Outline.builder(vipPrefix), msgVip[index], "]");
                                            if (msg[line][0].startsWith(vipTag)) {
                                                msg[line][0] = msg[line][0].substring(vipTag.length());
                                            }
                                        } else {
                                            String vipTag = Outline.appendNumber(Outline.builder(vipPrefix), msgVip[index], "]");
                                            if (msg[line][0].startsWith(vipTag)) {
                                                msg[line][0] = msg[line][0].substring(vipTag.length());
                                            }
                                            int tagX = BasePaint.getStringWidth(chatPrefixes[msgTypes[index]]) + 7;
                                            BasePaint.setColor(16776960);
                                            BasePaint.drawString(vipTag, listRect[0] + 8 + tagX, drawY, 0);
                                            offset = tagX - BasePaint.getStringWidth(chatPrefixes[msgTypes[index]]);
                                            // For type 4 messages with a non-zero private byte,
                                            // the leading text 2296 is also cut from the stored
                                            // row.
                                            String toYou = Texts.get(2296, "di_\u60a8\u5bf9", null);
                                            if (msg[line][0].startsWith(toYou)) {
                                                msg[line][0] = msg[line][0].substring(toYou.length());
                                            }
                                        }
                                    } else {
                                        String vipTag = Outline.appendNumber(Outline.builder(vipPrefix), msgVip[index], "]");
                                        if (msg[line][0].startsWith(vipTag)) {
                                            msg[line][0] = msg[line][0].substring(vipTag.length());
                                        }
                                        int tagX = BasePaint.getStringWidth(chatPrefixes[msgTypes[index]]) + 7;
                                        BasePaint.drawString(vipTag, listRect[0] + 8 + tagX, drawY, 0);
                                        offset = tagX - BasePaint.getStringWidth(chatPrefixes[msgTypes[index]]);
                                    }
                                } else {
                                    offset = 10;
                                }
                            } else {
                                offset = 10;
                            }
                            BasePaint.setColor(chatColors[msgTypes[index]]);
                            drawStrs(msg[line],
                                    listRect[0] + 8 + offset + (line == 0 ? BasePaint.getStringWidth(chatPrefixes[1]) : 0)
                                    + (msgVip[index] > 0 && line == 0
                                    ? BasePaint.getStringWidth(Outline.builder(vipPrefix).append(msgVip[index])
                                    .append("]").toString())
                                    : 0), drawY);
                        }
                    }
                    // Selecting a row while the list has focus copies its sender, sender id, slot
                    // id and private byte into the target fields the pop-ups read. The row is
                    // framed with a height of rows times (rowH + rowPad) plus 10.
                    if (item == selectedMsg && focusArea == 0) {
                        targetName = msgSenders[index];
                        targetId = msgTargets[index];
                        targetAddr = msgIds[index];
                        targetOther = msgPrivate[index];
                        UiKit.drawBox(3, listRect[0], itemY + rect[1] - rect[4] - 3, clipWidth,
                                (rowH + rowPad) * msg.length + 10);
                    }
                    item++;
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            short[] bar = inputRect;
            int textX = bar[0] + bar[4];
            short barTop = bar[1];
            int iconTop = (bar[3] - iconH) / 2;
            int tileX = bar[0] + bar[4];
            // The input bar has three parts: left cap 10346, right cap 10348, and tile 10347
            // repeated between them.
            int rightX = bar[0] + bar[2] - BaseRes.getResWidth(10348, 0);
            short[] bar2 = inputRect;
            BaseRes.drawPng(10346, bar2[0], bar2[1], 0);
            BaseRes.drawPng(10348, rightX, inputRect[1], 0);
            int tileW = BaseRes.getResWidth(10347, 0);
            int nextX;
            // tile the middle part of the input bar
            for (; tileX < rightX; tileX = nextX) {
                nextX = tileX + tileW;
                // When the last tile would run past the right cap, it is clipped to the gap and
                // drawn ending at the cap. For example, a span from 50 to 170 with 50 px tiles
                // draws tiles at 50 and 100, then shows only 150 to 170 of a tile drawn at 120.
                if (nextX > rightX) {
                    int[] tileClip = BasePaint.getClip();
                    short[] bar3 = inputRect;
                    BasePaint.setClip(tileX, bar3[1], rightX - tileX, bar3[3]);
                    BaseRes.drawPng(10347, rightX - tileW, inputRect[1], 0);
                    BasePaint.setClip(tileClip[0], tileClip[1], tileClip[2], tileClip[3]);
                } else {
                    BaseRes.drawPng(10347, tileX, inputRect[1], 0);
                }
            }
            int iconOffset = Outline.centerResOffset(10371, 0, inputRect[3], 2);
            short[] bar4 = inputRect;
            BaseRes.drawPng(10371, bar4[0] + iconOffset, bar4[1] + iconOffset, 0);
            // Image 10369 holds nine frames side by side, and frame chatTypeIdx is cut from it.
            // For example, a 180 px strip gives 20 px frames, and index 4 starts at x 80.
            int frameW = BaseRes.getResWidth(10369, 0) / 9;
            int frameH = BaseRes.getResHeight(10369, 0);
            short[] bar5 = inputRect;
            int frameOffset = (bar5[3] - frameH) / 2;
            BaseRes.drawPng(10369, bar5[0] + frameOffset, bar5[1] + frameOffset, chatTypeIdx * frameW, 0, frameW, frameH, 0,
                    true);
            BasePaint.setColor(16777215);
            // The cursor shows for 20 of every 40 frames, and the counter stays within 0 to 39.
            int cursorOn = (cursorBlink = ++cursorBlink % 40) < 20 ? 1 : 0;
            String text;
            // The text follows the same rules as the compact input box: a placeholder, a city-name
            // prefix, or a private-name prefix.
            if (inputText.equals("") && privateTargetId == -1L && privateTarget.equals("")) {
                text = Texts.get(159, "di_\u53d1\u9001\u5185\u5bb9", null);
                if (BaseExt.getCurPatForm() == 3) {
                    text = "";
                } else if (BaseExt.getCurPatForm() == 3) {
                    text = Texts.get(159, "di_\u53d1\u9001\u5185\u5bb9", null);
                }
            } else {
                long cityId = privateTargetId;
                StringBuilder builder;
                String head;
                if (cityId != -1L && chatTypeFlags[chatTypeIdx] == 4) {
                    if (GameDataStore.getName(cityId).equals("")) {
                        privateTargetId = GameDataStore.cityIds[0];
                    }
                    builder = new StringBuilder();
                    builder.append(GameDataStore.getName(privateTargetId));
                    head = "\uff1a";
                    text = builder.append(head).append(inputText).toString();
                } else if (privateTarget.equals("") || chatTypeFlags[chatTypeIdx] != 8) {
                    text = inputText;
                } else {
                    builder = new StringBuilder();
                    head = Texts.get(160, "re_\u804a\u5929\u4fe1\u606f",
                            new String[][]{{"\u541b\u4e3b\u540d1", privateTarget}});
                    text = builder.append(head).append(inputText).toString();
                }
            }
            textX += 5;
            short[] bar6 = inputRect;
            // The text is clipped to the bar right of the left cap.
            BasePaint.setClip(bar6[0] + bar6[4], bar6[1], bar6[2], bar6[3]);
            String shownText = new StringBuilder().append(text).append(cursorOn != 0 ? "|" : "").toString();
            short[] bar7 = inputRect;
            short textTop = bar7[1];
            UiKit.drawScrollText(shownText, textX, Outline.centerOffset(bar7[3], fontHeight, 2, textTop),
                    bar7[0] + bar7[2] - textX - 5, 13421772);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // Frames the input bar while it has focus and no send is pending.
            if (focusArea == 1 && !sending) {
                short[] bar8 = inputRect;
                UiKit.drawBox(3, bar8[0] + bar8[4] - 11, bar8[1], bar8[2] - bar8[4] + 10, bar8[3]);
            }
            valneRen.gameHD.itemlist.OverlayManager.draw("Chat_Show_Btn_List");
            int anyChecked;
            // The filter counts as active when a level limit is set and at least one channel is
            // checked.
            check: {
                if (filterLevel > 0) {
                    byte[] ids = filterIds;
                    if (ids != null) {
                        int length = ids.length;
                        for (int n = 0; n < length; n++) {
                            if (filterChecked[n]) {
                                anyChecked = 1;
                                break check;
                            }
                        }
                    }
                }
                anyChecked = 0;
            }
            // mark the filter button while a filter is active
            if (anyChecked != 0) {
                int buttonX = valneRen.gameHD.itemlist.OverlayManager.getButtonX("Chat_Show_Btn_List", "Chat_Show_Btn_Listname2");
                int buttonY = valneRen.gameHD.itemlist.OverlayManager.getButtonY("Chat_Show_Btn_List", "Chat_Show_Btn_Listname2");
                int buttonH = valneRen.game.GameUi2.getHeight("Chat_Show_Btn_Listname2");
                BaseRes.drawPng(12255, buttonX - BaseRes.getResWidth(12255, 0) - 3,
                        buttonY + buttonH - BaseRes.getResHeight(12255, 0) - 4, 0);
            }
            return;
        }
    }

    /**
     * Draws the report flow. On pageReport it shows the form: reason check boxes, the blacklist
     * choice, the buttons, and the waiting dialog while settingStep is 1. The other pages only
     * show their dialog.
     */
    public static void drawReport() {
        byte page = curPage;
        if (page == pageReport) {
            valneRen.game.GameUi.drawWindow((short) 12551);
            short[] content = PanelLayout.contentRect;
            int boxX = content[0] + 5;
            int boxY = content[4] + 5;
            int boxW = content[2] - 10;
            int boxH = content[5] - 10;
            UiKit.drawBox(5, boxX, boxY, boxW, boxH);
            int fontH = BasePaint.getFontHeight();
            short[][] rects = reportRects;
            if (rects != null) {
                int length = rects.length;
                if (length > 0) {
                    int boxResW = BaseRes.getResWidth(1656, 0);
                    int boxResH = BaseRes.getResHeight(1656, 0);
                    BaseRes.getResWidth(1657, 0);
                    int checkResH = BaseRes.getResHeight(1657, 0);
                    BasePaint.setColor(16777215);
                    short y;
                    short x;
                    // The loop update draws each reason's label beside its box and yields the next
                    // index.
                    for (int n = 0; n < length; n = Outline.drawLabelAndNext(boxResH, fontH, 2, y, reportNames[n],
                            x + boxResW + 5, 0, n, 1)) {
                        short[] rect = reportRects[n];
                        x = rect[0];
                        y = rect[1];
                        boolean checked = reportChecked[n];
                        BaseRes.drawPng(1656, x, y, 0);
                        if (checked) {
                            Outline.drawResCentered(boxResH, checkResH, 2, y, 1657, x + 1, 0);
                        }
                    }
                    String title = Texts.get(3082, "di_\u4e3e\u62a5\u539f\u56e0", null);
                    // The title is centred over the box, with a 350 px divider centred below it.
                    int titleY = Outline.drawColoredBelow(boxY, 10, 65535, title, Outline.centerTextX(title, boxW, 2, boxX), 0);
                    UiKit.drawDivider(Outline.halfSpanOffset(boxW, -350, 2, boxX), titleY + fontH + 10, 10, 350, -1, false);
                }
            }
            UiKit.drawBox(5, boxX, boxY + boxH - 50, boxW, 55);
            BasePaint.setColor(PanelLayout.colors[2]);
            String label = Texts.get(3083, "di_\u540c\u65f6\u52a0\u5165\u9ed1\u540d\u5355", null);
            // When the target is already blacklisted, note 3084 replaces the check box.
            if (alreadyBlacklisted) {
                label = Texts.get(3084, "di_\u5df2\u52a0\u5165\u9ed1\u540d\u5355", null);
            }
            if (blacklistRect != null && !alreadyBlacklisted) {
                int boxResW = BaseRes.getResWidth(1656, 0);
                int boxResH = BaseRes.getResHeight(1656, 0);
                BaseRes.getResWidth(1657, 0);
                int checkResH = BaseRes.getResHeight(1657, 0);
                BasePaint.setColor(16777215);
                short[] rect = blacklistRect;
                short x = rect[0];
                short y = rect[1];
                int checked = blacklistOn > 0 ? 1 : 0;
                BaseRes.drawPng(1656, x, y, 0);
                if (checked != 0) {
                    Outline.drawResCentered(boxResH, checkResH, 2, y, 1657, x + 1, 0);
                }
                Outline.drawLabelCentered(boxResH, fontH, 2, y, label, x + boxResW + 5, 0);
            } else {
                short[] rect = blacklistRect;
                BasePaint.drawString(label, rect[0] + 30, rect[1], 0);
            }
            valneRen.gameHD.itemlist.OverlayManager.draw("chatreportSet");
            if (settingStep == 1) {
                DrawUtil.drawDialog();
            }
        } else if (page == pageReasonReq || page == pageOpenWait || page == pageSubmit) {
            DrawUtil.drawDialog();
        }
    }

    /**
     * Draws the pop-up picked by subState: below 20 the button menu with its focus frame, and a
     * separate page for each state from 21 to 34.
     */
    public static void drawMenu() {
        int state = subState;
        if (state < 20) {
            short[] rect = valneRen.game.dispatch.MenuStore.getRect(chatMenuId);
            if (menuTitle != null) {
                int titleH = UiKit.getBoxHeight(9);
                UiKit.drawTitleBar(rect[0] - 2, rect[1] - titleH + 5, 9, rect[2] + 4, null, false);
                int titleResH = BaseRes.getResHeight(306, 0);
                short left = rect[0];
                int titleX = Outline.centerResX(306, 0, rect[2], 2, left);
                Outline.drawResCentered(titleH, titleResH, 2, rect[1] + 5 - titleH, 306, titleX, 0);
            }
            UiKit.drawBox(4, rect[0], rect[1], rect[2], rect[3]);
            int y = rect[1] + 4;
            int extra = valneRen.game.GameUi.touchMode ? 8 : 0;
            int itemH = UiKit.getBoxHeight(5) + extra;
            int n = 0;
            while (true) {
                String[] items = menuItems;
                if (n >= items.length) {
                    break;
                }
                String item = items[n];
                // Labels longer than four characters are shortened with an ellipsis to fit the 140
                // px menu.
                if (item.length() > 4) {
                    item = Outline.abbreviate(item, 0, 3, new StringBuilder(), "...");
                }
                int itemW = BasePaint.getStringWidth(item);
                UiKit.drawBox(5, rect[0] + 3, y, rect[2] - 6, itemH);
                short left = rect[0];
                int x = Outline.centerOffset(rect[2], itemW, 2, left);
                y = Outline.drawOutlinedRow(itemH, fontHeight, 2, y, item, x, 15785089, 3348224, 0, y, itemH);
                n++;
            }
            int focusX = rect[0] - 1;
            short top = rect[1];
            // Focus frame on row menuIndex. Rows are itemH apart, which is 8 px more in touch
            // mode.
            UiKit.drawBox(3, focusX, menuIndex * itemH + top, rect[2] + 2, itemH + 6);
            return;
        }
        int margin = 10;
        if (state == 21) {
            valneRen.game.GameUi.drawWindow((short) 8909);
            BasePaint.setColor(PanelLayout.colors[2]);
            // Name page: a label, then the input field at item 0's place with the cursor appended,
            // then the buttons.
            int inputX = valneRen.game.dispatch.MenuStore.getItemX(privateCmdId, privateCmdId + "0");
            int inputY = valneRen.game.dispatch.MenuStore.getItemY(privateCmdId, privateCmdId + "0");
            int inputH = UiKit.getBoxHeight(11);
            String label = Outline.textWithSuffix(169, "di_\u540d\u5b57", null, new StringBuilder(), ":");
            short[] content = valneRen.game.GameUi.contentRect;
            int labelX = content[0] + 5;
            Outline.drawTextCenteredY(inputH, 2, content[4] + 10, label, labelX, 0);
            TipDialog.drawTitleBar(inputX, inputY, 11, valneRen.game.GameUi.contentRect[2] / 2, null, false);
            TipDialog.drawScrollText(privateInputs[0] + valneRen.gameHD.TipPanel.getCursor(), inputX + 5, Outline.textTop(inputH, 2, inputY),
                    valneRen.game.GameUi.contentRect[2] / 2 - 10, 16777215);
            valneRen.game.dispatch.MenuStore.draw(privateCmdId, true, true);
        } else if (state == 22) {
            valneRen.game.GameUi.drawWindow((short) 9229);
            int[] clip = BasePaint.getClip();
            short[] rect = valneRen.game.dispatch.ScrollList.getRect(cityListId);
            short x = rect[0];
            short y = rect[1];
            short w = rect[2];
            short h = rect[3];
            int clipWidth = w + (valneRen.game.dispatch.ScrollList.drawScrollBar(cityListId, x + w, y + 5, h - 10) ? 0 : 20);
            BasePaint.setClip(x, y, clipWidth, h);
            int count = valneRen.game.dispatch.ScrollList.getItemCount(cityListId);
            int selected = valneRen.game.dispatch.ScrollList.getSelected(cityListId);
            for (int n = 0; n < count; n++) {
                // Rows are placed by list position minus the scroll offset, and rows below the
                // list are skipped.
                int itemY = valneRen.game.dispatch.ScrollList.getItemY(cityListId, n) + y - rect[4];
                if (itemY < y + h) {
                    int rowHeight = cityRowH;
                    if (itemY + rowHeight > rect[1]) {
                        UiKit.drawBox(5, x, itemY, clipWidth, rowHeight);
                        // Each row shows the city name and its (x,y), using a different color for
                        // the selected row.
                        String label = Outline.colorBuilder(selected == n ? 7265480 : valneRen.game.GameUi.colors[2])
                                .append(GameDataStore.getName(cityIdList[n])).append("  (").append(GameDataStore.getX(cityIdList[n]))
                                .append(",").append(GameDataStore.getY(cityIdList[n])).append(")").toString();
                        Outline.drawLabelCentered(cityRowH, fontHeight, 2, itemY, label, x + 6, 0);
                        // The focus frame is drawn only while the list, not the buttons, has
                        // focus.
                        if (cityListFocus == 0 && valneRen.game.dispatch.ScrollList.getSelected(cityListId) == n) {
                            itemY -= 3;
                            UiKit.drawBox(3, x - 3, itemY, clipWidth + 6, cityRowH + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            valneRen.game.dispatch.MenuStore.draw(cityCmdListId, cityListFocus == 1, cityListFocus == 1);
        } else if (state == 23) {
            // Player info is drawn only when no dialog is showing.
            if (!UiKit.isDialogShowing()) {
                PlayerInfo.drawInfo();
            }
        } else if (state == 24) {
            if (!UiKit.isDialogShowing()) {
                DrawUtil.drawDialog();
            }
        } else if (state == 25) {
            DrawUtil.drawDialog();
        } else if (state == 26) {
            Shop.drawShop();
        } else if (state == 30) {
            PhoneBindPage.drawBind();
        } else if (state == 31) {
            // Filter page: step 0 shows the waiting dialog, step 1 the form.
            int step = filterStep;
            if (step == 0) {
                DrawUtil.drawDialog();
            } else if (step == 1) {
                valneRen.game.GameUi.drawWindow((short) 12254);
                short[] content = valneRen.game.GameUi.contentRect;
                UiKit.drawBox(5, content[0] + 5, content[4] + 5, content[2] - 10, content[5] - 10);
                short[][] rects = filterRects;
                if (rects != null) {
                    int length = rects.length;
                    if (length > 0) {
                        int fontH = BasePaint.getFontHeight();
                        int boxResW = BaseRes.getResWidth(1656, 0);
                        int boxResH = BaseRes.getResHeight(1656, 0);
                        BaseRes.getResWidth(1657, 0);
                        int checkResH = BaseRes.getResHeight(1657, 0);
                        BasePaint.setColor(16777215);
                        short y;
                        short x;
                        for (int n = 0; n < length; n = Outline.drawLabelAndNext(boxResH, fontH, 2, y, filterNamesSel[n],
                                x + boxResW + 5, 0, n, 1)) {
                            short[] rect = filterRects[n];
                            x = rect[0];
                            y = rect[1];
                            boolean checked = filterCheckedSel[n];
                            BaseRes.drawPng(1656, x, y, 0);
                            if (checked) {
                                Outline.drawResCentered(boxResH, checkResH, 2, y, 1657, x + 1, 0);
                            }
                        }
                        short[][] rects2 = filterRects;
                        short firstX = rects2[0][0];
                        short firstY = rects2[0][1];
                        int lastIndex = length - 1;
                        // The title and the divider are centred over the span from the left of the
                        // first box to the right end of the last one.
                        int spanW = rects2[lastIndex][0] + rects2[lastIndex][2] - rects2[0][0];
                        String title = Texts.get(2867,
                                "di_\u804a\u5929\u8fc7\u6ee4\u8bbe\u7f6e_\u9009\u62e9\u9891\u9053", null);
                        BasePaint.drawString(title, Outline.colorCenterTextX(65535, title, spanW, 2, firstX),
                                firstY - fontH - 10, 0);
                        UiKit.drawDivider((spanW - 350) / 2 + firstX, firstY + 35, 10, 350, -1, false);
                    }
                }
                int fontH = BasePaint.getFontHeight();
                short[] levelRect = levelInputRect;
                short levelX = levelRect[0];
                int levelY = levelRect[1] - 10;
                short levelW = levelRect[2];
                short levelH = levelRect[3];
                UiKit.drawBox(22, levelX, levelY, levelW, levelH);
                // The level box shows the typed limit followed by text 2868, with the min-level
                // note above it and the max-level and VIP notes below.
                String levelText = limitLevelText
                        + Texts.get(2868, "di_\u804a\u5929\u8fc7\u6ee4\u8bbe\u7f6e_\u514d\u6253\u6270", null);
                BasePaint.setColor(16777215);
                BasePaint.drawString(levelText, Outline.centerTextX(levelText, levelW, 2, levelX),
                        (levelH - fontH) / 2 + levelY, 0);
                BasePaint.setColor(65535);
                String minText = Texts.get(2869, "re_\u804a\u5929\u8bbe\u7f6e_\u8f93\u5165\u7b49\u7ea7",
                        new String[][]{{"\u7b49\u7ea7", Outline.appendNumber(new StringBuilder(), filterLevel, "")}});
                BasePaint.drawString(minText, Outline.centerTextX(minText, levelW, 2, levelX), levelY - fontH - 5, 0);
                String maxText = Texts.get(2870, "re_\u804a\u5929\u8bbe\u7f6e_\u6700\u9ad8\u7b49\u7ea7",
                        new String[][]{{"\u7b49\u7ea7", Outline.appendNumber(new StringBuilder(), maxLevel, "")}});
                int nextY = Outline.drawTextBelow(levelY, levelH, 5, maxText,
                        Outline.colorCenterTextX(valneRen.game.GameUi.colors[2], maxText, levelW, 2, levelX), 0);
                String vipNote = Texts.get(3062, "di_\u8fc7\u6ee4VIP\u7b49\u7ea7\u8bf4\u660e", null);
                Outline.drawTextNextRow(nextY, fontH, 5, vipNote, Outline.centerTextX(vipNote, levelW, 2, levelX), 0);
                if (vipCheckRect != null) {
                    int boxResW = BaseRes.getResWidth(1656, 0);
                    int boxResH = BaseRes.getResHeight(1656, 0);
                    BaseRes.getResWidth(1657, 0);
                    int checkResH = BaseRes.getResHeight(1657, 0);
                    BasePaint.setColor(16777215);
                    short[] rect = vipCheckRect;
                    short vipX = rect[0];
                    short vipY = rect[1];
                    int checked = filterVipOn > 0 ? 1 : 0;
                    BaseRes.drawPng(1656, vipX, vipY, 0);
                    if (checked != 0) {
                        Outline.drawResCentered(boxResH, checkResH, 2, vipY, 1657, vipX + 1, 0);
                    }
                    Outline.drawLabelCentered(boxResH, fontH, 2, vipY,
                            Texts.get(3061, "re_\u804a\u5929\u8fc7\u6ee4VIP\u7b49\u7ea7",
                            new String[][]{{"level", Outline.appendNumber(new StringBuilder(), vipLevel, "")}}),
                            vipX + boxResW + 5, 0);
                }
                valneRen.gameHD.itemlist.OverlayManager.draw("chatSet");
                if (settingStep == 1) {
                    DrawUtil.drawDialog();
                }
            }
        } else if (state == 32) {
            // The report pop-up box reaches 10 px past its button menu on each side.
            TipDialog.drawBox(4, valneRen.game.dispatch.MenuStore.getRect("chatReport")[0] - 10, valneRen.game.dispatch.MenuStore.getRect("chatReport")[1],
                    valneRen.game.dispatch.MenuStore.getRect("chatReport")[2] + 20, valneRen.game.dispatch.MenuStore.getRect("chatReport")[3]);
            valneRen.game.dispatch.MenuStore.draw("chatReport", true, true);
        } else if (state == 33) {
            drawReport();
        } else if (state == 34) {
            // Coordinate pop-up: the box widens to the coordinate line when the line is wider than
            // the buttons. The line is centred near the top and underlined from its middle to 7 px
            // before its end.
            String text = Outline.appendNumber(Outline.builder("\u524d\u5f80 (").append(posX).append(","), posY, ")");
            int textW = BasePaint.getStringWidth(text);
            int boxW = BaseMath.max(textW, valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[2]);
            int pad = boxW == textW
                    ? Outline.centerOffset(textW, valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[2], 2, 10) : margin;
            int boxX = valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[0] - pad;
            int boxY = valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[1] - 50;
            int boxH = valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[3] + 50;
            boxW += 20;
            UiKit.drawBox(4, boxX, boxY, boxW, boxH);
            valneRen.game.dispatch.MenuStore.draw("chatCityposition", true, true);
            int textX = (boxW - textW) / 2 + boxX;
            int textY = Outline.drawColoredBelow(boxY, 15, 16777215, text, textX, 0);
            BasePaint.drawLine(textW / 2 + textX, BasePaint.getFontHeight() + textY, textX + textW - 7,
                    BasePaint.getFontHeight() + textY);
        }
    }

    /**
     * Records a receive style, but only once the page status is above 4. Request 4371, carrying
     * one byte, is sent only when the style differs from the recorded one.
     */
    public static void setReceiveStyle(int style) {
        if (PageMain.getStatus() > 4) {
            if (style != receiveStyle) {
                BaseIO.openDos("reqSetMsgRecieveStyle");
                Outline.sendByteAndClose("reqSetMsgRecieveStyle", (byte) style, "reqSetMsgRecieveStyle",
                        "reqSetMsgRecieveStyle", (short) 4371);
            }
            receiveStyle = style;
        }
    }

    /**
     * Chooses the layout. On platform forms other than 3 it uses the ticker with the window
     * available. On form 3 it sets hasVipMsg and builds the compact panel at the current size.
     */
    public static void init() {
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            hasVipMsg = false;
            uiState = 0;
            setChatType(1);
            // Only on the FCM channel is the sending image loaded.
            if (Platform.getChannel().equals("FCM")) {
                BasePaint.newImage("chatSending.png");
            }
        } else {
            hasVipMsg = true;
            // The compact panel stores send index 1 as 0, as drawPanel does.
            if (chatTypeIdx == 1) {
                chatTypeIdx = 0;
            }
            menuState = 0;
            buildPanel(BaseMath.abs(panelSize));
            setChatType(1);
            scrollPos = -1;
        }
    }

    /**
     * Frame input; returns 1 when chat took the input and 0 when it did not. In the other layout
     * it returns -1 while the ticker shows, after the window's close control, and after the type
     * icon opened the channel menu.
     */
    public static int handleInput() {
        // Compact mode: an open dialog takes input first; otherwise menuState 0 handles the panel
        // and menuState 1 the pop-up.
        if (hasVipMsg) {
            if (!UiKit.isDialogShowing()) {
                byte state = menuState;
                if (state == 0) {
                    handled = false;
                    if (inputPhase == 1) {
                        // While the overlay shows, only a tap on it counts; the tap dismisses it
                        // and the input is consumed. Anything else passes through.
                        if (!BaseInput.isPointAction(1, panelX, panelY, clipW, clipH)) {
                            return 0;
                        }
                        inputPhase = 0;
                        BaseInput.clearState();
                    } else {
                        // A pending send older than 15000 ms is abandoned with tip 2773.
                        if (sending) {
                            if (PageMain.getCurTime() - sendStartTime > 15000L) {
                                sending = false;
                                UiKit.showTip(Texts.get(2773, "di_\u63d0\u793a\u53d1\u9001\u6d88\u606f\u5931\u8d25",
                                        null), 1);
                            }
                        } else {
                            // Picks up text returned by the input box; an empty result keeps the
                            // current text.
                            String text = BaseInput.getText(inputId);
                            if (!text.equals("")) {
                                inputText = text;
                            }
                            if (BaseExt.getCurPatForm() == 3) {
                                inputText = BaseInput.getText(inputId, inputText);
                                // On platform form 3 any tap ends active input. While input is
                                // active, the system text box is shown again.
                                if (BaseInput.isPointAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                                    inputActive = false;
                                }
                                if (inputActive) {
                                    String id = inputId;
                                    String title = Texts.get(157, "di_\u6807\u9898\u804a\u5929", null);
                                    String current = inputText;
                                    BaseInput.showText(1, id, title, current == null ? "" : current, 0, 0, 100, 0, false);
                                }
                            }
                        }
                        // Buttons 0 to 5 are channels. The others are actions counted from 6: 0
                        // cycles the panel size, 1 selects the last message, 2 opens the channel
                        // menu, 3 opens text input, 5 sends.
                        int pressed = valneRen.gameHD.itemlist.OverlayManager.handleInput(chatComponentId);
                        int send;
                        check: {
                            if (pressed >= 0) {
                                BaseInput.clearState();
                                handled = true;
                                short[][] channelButtons = menuBtnIds;
                                if (pressed >= channelButtons.length) {
                                    int action = pressed - channelButtons.length;
                                    if (action == 0) {
                                        // The size cycles 2, 3, 4, 1, 2 and so on, and the panel
                                        // is rebuilt at the new height.
                                        if (++panelSize > 4) {
                                            panelSize = 1;
                                        }
                                        buildPanel(panelSize);
                                    } else if (action == 1) {
                                        int count = ScrollList.getItemCount(chatComponentId);
                                        String id = chatComponentId;
                                        int last = count - 1;
                                        ScrollList.setSelected(id, last);
                                        selectedMsg = last;
                                        BaseInput.clearState();
                                    } else if (action != 2) {
                                        if (action == 3) {
                                            int mode = BaseExt.getCurPatForm() == 3 ? 1 : 0;
                                            String id = inputId;
                                            String title = Texts.get(157, "di_\u6807\u9898\u804a\u5929", null);
                                            String current = inputText;
                                            BaseInput.showText(mode, id, title, current == null ? "" : current, 0, 0, 100,
                                                    0, false);
                                            BaseInput.clearState();
                                            inputActive = true;
                                        } else if (action != 4 && action == 5) {
                                            BaseInput.clearState();
                                            send = 1;
                                            break check;
                                        }
                                    } else {
                                        openMenu(0);
                                        BaseInput.clearState();
                                    }
                                } else {
                                    int oldType = chatType;
                                    // Channel button n selects chat type chatTypeCodes[n]. When
                                    // that changes the viewed type, the old button gets state 7
                                    // and the new one state 8.
                                    selectChannel(chatTypeCodes[pressed]);
                                    if (oldType != chatType) {
                                        valneRen.game.GameUi2.setState(new StringBuilder().append(chatComponentId)
                                                .append(BaseMath.isContains(oldType <= 1 ? 0 : oldType, chatTypeCodes))
                                                .toString(), 7);
                                        valneRen.game.GameUi2.setState(chatComponentId + BaseMath.isContains(chatType, chatTypeCodes), 8);
                                    }
                                    // Picks the send channel that matches the viewed one and turns
                                    // input on. Types not listed keep the previous send channel.
                                    int[] flags = chatTypeFlags;
                                    int type = chatType;
                                    if (flags[type] == 1) {
                                        chatTypeIdx = 1;
                                        inputActive = true;
                                    } else if (flags[type] == 16) {
                                        chatTypeIdx = 2;
                                        inputActive = true;
                                    } else if (flags[type] == 256) {
                                        chatTypeIdx = 3;
                                        inputActive = true;
                                    } else {
                                        if (flags[type] == 32) {
                                            chatTypeIdx = 6;
                                            inputActive = true;
                                        } else if (flags[type] == 64) {
                                            chatTypeIdx = 7;
                                            inputActive = true;
                                        } else if (flags[type] == 8) {
                                            chatTypeIdx = 4;
                                            inputActive = true;
                                        }
                                    }
                                }
                            }
                            send = 0;
                        }
                        // A pick result (10000 or more) on a message with a sender opens player
                        // info (menu 23) for targetName.
                        if (ScrollList.handleInput(chatComponentId) >= 10000 && !targetName.equals("")) {
                            PlayerInfo.infoSource = 0;
                            Outline.showPlayerInfo(0L, targetName, 158, "di_\u63d0\u793a\u73a9\u5bb6\u4fe1\u606f", null);
                            UiKit.autoClose = false;
                            PlayerInfo.requestInfo(0);
                            openMenu(23);
                            BaseInput.clearState();
                        }
                        // Key 65536 also sends.
                        if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            send = 1;
                        }
                        // Sends once until the reply: sending blocks a second attempt, and
                        // sendStartTime starts the 15-second timeout.
                        if (send != 0 && !sending && sendMessage(chatTypeIdx, privateTargetId, inputText, privateTarget)) {
                            sending = true;
                            sendStartTime = sendStartTime2 = PageMain.getCurTime();
                        }
                        // The input is taken only when the pointer is over the list, the corner
                        // right of the list, or the bottom strip. Otherwise 0 is returned so the
                        // screen behind gets it.
                        if (inputPhase != 0 || !valneRen.gameHD.TipPanel.isPointerInside(0, listY, contentW, listH + 45)
                                && !valneRen.gameHD.TipPanel.isPointerInside(contentW, listY + listH, 20, 50)
                                && !valneRen.gameHD.TipPanel.isPointerInside(0, valneRen.game.GameUi.screenHeight - 30, contentW, 10)) {
                            return 0;
                        }
                    }
                    handled = true;
                    return 1;
                }
                if (state != 1) {
                    return 0;
                }
                // The pop-up returns 0 when it closes, and the panel is shown again.
                if (handleMenu() == 0) {
                    menuState = 0;
                }
            } else if (UiKit.handleDialog() >= 0) {
                UiKit.allowCancel = false;
            }
            handled = true;
            return 1;
        }
        if (!UiKit.isDialogShowing()) {
            int state = uiState;
            if (state == 0) {
                int mode = listMode;
                if (mode == 0) {
                    boolean hidden = GameHdListHelper.chatHidden;
                } else if (mode == 1) {
                    // handleClose returns 0 when the window's close control was used; off platform
                    // form 3 this closes the chat.
                    if (valneRen.gameHD.TipPanel.handleClose() == 0) {
                        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                            closeChat();
                        }
                        BaseInput.clearState();
                    } else {
                        // Window buttons: 0 send, 1 next tab, 2 filter settings, 3 close.
                        int pressed = valneRen.gameHD.itemlist.OverlayManager.handleInput("Chat_Show_Btn_List");
                        if (pressed == 0) {
                            if (!sending) {
                                short[] featureIds = PhoneBindPage.itemIds;
                                int found;
                                boolean needBind;
                                // Phone binding rule: when PhoneBindPage marks item 1 as enabled,
                                // sending on a flag 2 or flag 16 channel needs a non-empty
                                // AccountData.lastInput. Without it the bind page (menu 30) opens
                                // instead of sending.
                                if (featureIds != null && (found = BaseMath.isContains(1, featureIds)) >= 0) {
                                    needBind = PhoneBindPage.itemEnabled[found];
                                } else {
                                    needBind = false;
                                }
                                int canSend;
                                if (needBind) {
                                    int flag = chatTypeFlags[chatTypeIdx];
                                    if (flag == 2 || flag == 16) {
                                        String phone = AccountData.lastInput;
                                        if ((phone != null && !phone.equals("") ? 1 : 0) == 0) {
                                            PhoneBindPage.resetBind(true);
                                            openMenu(30);
                                            canSend = 0;
                                        } else {
                                            canSend = 1;
                                        }
                                    } else {
                                        canSend = 1;
                                    }
                                } else {
                                    canSend = 1;
                                }
                                if (canSend != 0 && sendMessage(chatTypeIdx, privateTargetId, inputText, privateTarget)) {
                                    sending = true;
                                    sendStartTime = sendStartTime2 = PageMain.getCurTime();
                                }
                            }
                            BaseInput.clearState();
                        } else if (pressed == 1) {
                            // Steps through the nine tabs, wrapping from 8 to 0, and sets the send
                            // channel. The private tab opens name entry (menu 21), and the city
                            // tab opens the city picker (menu 22).
                            if (++chatType > 8) {
                                chatType = 0;
                                chatTypeIdx = 1;
                            }
                            int[] flags = chatTypeFlags;
                            int type = chatType;
                            if (flags[type] == 2) {
                                chatTypeIdx = 1;
                            } else if (flags[type] == 16) {
                                chatTypeIdx = 2;
                            } else if (flags[type] == 256) {
                                chatTypeIdx = 3;
                            } else if (flags[type] == 8) {
                                chatTypeIdx = 4;
                                openMenu(21);
                            } else if (flags[type] == 4) {
                                privateTarget = "";
                                if (privateTargetId == -1L) {
                                    privateTargetId = GameDataStore.cityIds[0];
                                }
                                chatTypeIdx = 5;
                                openMenu(22);
                            } else if (flags[type] == 32) {
                                chatTypeIdx = 6;
                            } else if (flags[type] == 64) {
                                chatTypeIdx = 7;
                            } else {
                                int flag = flags[type];
                            }
                            valneRen.gameHD.itemlist.TabBar.select(chatLabelId, chatType);
                            rebuildList();
                        } else if (pressed == 2) {
                            // Asks for the current filter settings (mode 0) and opens the filter
                            // page at its waiting step.
                            requestChatSet(0, null, 0, (byte) 0);
                            UiKit.showWaiting(Texts.get(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            UiKit.allowCancel = false;
                            UiKit.showCloseButton = false;
                            filterStep = 0;
                            openMenu(31);
                        } else if (pressed == 3) {
                            closeChat();
                            BaseInput.clearState();
                        }
                        int typeIconH = BaseRes.getResHeight(10371, 0);
                        short[] bar = inputRect;
                        // A tap on the type icon at the bar's left falls through to the channel
                        // menu at the end of this method; all other input is handled inside.
                        if (!valneRen.gameHD.TipPanel.isClicked(bar[0], bar[1], typeIconH + 10, bar[3])) {
                            int oldType = chatType;
                            if (sending) {
                                if (PageMain.getCurTime() - sendStartTime > 15000L) {
                                    sending = false;
                                    UiKit.showTip(Texts.get(2773,
                                            "di_\u63d0\u793a\u53d1\u9001\u6d88\u606f\u5931\u8d25", null), 1);
                                }
                            } else {
                                String text = BaseInput.getText(inputId);
                                if (!text.equals("")) {
                                    inputText = text;
                                }
                                if (BaseExt.getCurPatForm() == 3) {
                                    inputText = BaseInput.getText(inputId, inputText);
                                    String id = inputId;
                                    String title = Texts.get(157, "di_\u6807\u9898\u804a\u5929", null);
                                    String current = inputText;
                                    BaseInput.showText(1, id, title, current == null ? "" : current, 0, 0, 100, 0, false);
                                }
                            }
                            if (!sending) {
                                short[] bar1 = inputRect;
                                // Over the text area, pointer action 8 is ignored. Pointer action
                                // 1 or key 32768 gives the bar focus and opens text entry.
                                if (!BaseInput.isPointerAction(8, bar1[0] + typeIconH + 10, bar1[1],
                                        bar1[2] - 10 - typeIconH, bar1[3] + 5)) {
                                    short[] bar2 = inputRect;
                                    if (BaseInput.isPointerAction(1, bar2[0] + typeIconH + 10, bar2[1],
                                            bar2[2] - 10 - typeIconH, bar2[3] + 5) || BaseInput.isSingleKeyPressed(32768)) {
                                        focusArea = 1;
                                        int inputMode = BaseExt.getCurPatForm() == 3 ? 1 : 0;
                                        String id = inputId;
                                        String title = Texts.get(157, "di_\u6807\u9898\u804a\u5929", null);
                                        String current = inputText;
                                        BaseInput.showText(inputMode, id, title, current == null ? "" : current, 0, 0, 100,
                                                0, false);
                                        BaseInput.clearState();
                                        return 0;
                                    }
                                }
                            }
                            int confirm;
                            // Key 262144 closes the window on android and sends on other systems.
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                if (Platform.getOsName().equals("android")) {
                                    BaseInput.clearState();
                                    confirm = 1;
                                } else {
                                    if (!sending && sendMessage(chatTypeIdx, privateTargetId, inputText, privateTarget)) {
                                        sending = true;
                                        sendStartTime = sendStartTime2 = PageMain.getCurTime();
                                    }
                                    BaseInput.clearState();
                                    confirm = -1;
                                }
                            } else {
                                confirm = -1;
                            }
                            // Key focus may move one place past the last tab, where chatType
                            // equals tabCount, and back again. Confirming there closes the window.
                            int tabCount = chatTitles.length;
                            if (chatType == tabCount - 1 && BaseInput.isSingleKeyPressed(8)) {
                                chatType++;
                            } else if (chatType == tabCount) {
                                if (BaseInput.isSingleKeyPressed(4)) {
                                    chatType--;
                                    BaseInput.clearState();
                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                    confirm = 1;
                                }
                            }
                            int close;
                            // The window closes on a confirm or on key 16384.
                            if (confirm == 0 || confirm != 1 && !BaseInput.isSingleKeyPressed(16384)) {
                                close = 0;
                            } else {
                                BaseInput.clearState();
                                close = 1;
                            }
                            // When the tab bar's input changes the tab, the new tab becomes the
                            // viewed type and sets the send channel as the tab button does, then
                            // the list is rebuilt.
                            int before = valneRen.gameHD.itemlist.TabBar.getSelected(chatLabelId);
                            valneRen.gameHD.itemlist.TabBar.handleInput(chatLabelId, 3);
                            int after = valneRen.gameHD.itemlist.TabBar.getSelected(chatLabelId);
                            if (before != after) {
                                chatType = after;
                                int[] flags = chatTypeFlags;
                                if (flags[after] == 2) {
                                    chatTypeIdx = 1;
                                } else if (flags[after] == 16) {
                                    chatTypeIdx = 2;
                                } else if (flags[after] == 256) {
                                    chatTypeIdx = 3;
                                } else {
                                    if (flags[after] == 8) {
                                        chatTypeIdx = 4;
                                        openMenu(21);
                                    } else if (flags[after] != 4) {
                                        if (flags[after] == 32) {
                                            chatTypeIdx = 6;
                                        } else if (flags[after] != 64) {
                                            if (flags[after] == 128) {
                                                chatType = 8;
                                            }
                                        } else {
                                            chatTypeIdx = 7;
                                        }
                                    } else {
                                        privateTarget = "";
                                        if (privateTargetId == -1L) {
                                            privateTargetId = GameDataStore.cityIds[0];
                                        }
                                        chatTypeIdx = 5;
                                        openMenu(22);
                                    }
                                }
                                rebuildList();
                            }
                            if (close != 0) {
                                // When returnPage is 5, it is reset and the chat is left open.
                                if (PageFlow.returnPage == 5) {
                                    PageFlow.returnPage = 0;
                                    return 1;
                                }
                                closeChat();
                                return 1;
                            }
                            int type = chatType;
                            // If the type changed this frame, the list is rebuilt with the last
                            // message selected.
                            if (type < tabCount && oldType != type) {
                                rebuildList();
                                int last = selectedMsg = valneRen.game.dispatch.ScrollList.getItemCount(msgListId) - 1;
                                valneRen.game.dispatch.ScrollList.setSelected(msgListId, last);
                                return 1;
                            }
                            if (focusArea == 0) {
                                // List focus: key 2 on the last message, or a list result equal to
                                // the item count, moves focus to the input bar. Otherwise a result
                                // of 10000 or more picks an item, and -100 or less selects one.
                                if ((selectedMsg != valneRen.game.dispatch.ScrollList.getItemCount(msgListId) - 1 || !BaseInput.isSingleKeyPressed(2))
                                        && (selectedMsg = valneRen.game.dispatch.ScrollList.handleInput(msgListId, 3)) != ListView
                                        .getItemCount(msgListId)) {
                                    int sel = selectedMsg;
                                    if (sel >= 10000) {
                                        selectedMsg = sel - 10000;
                                        cityPosText = "";
                                        int filterType = chatType;
                                        int[] flags = chatTypeFlags;
                                        if (filterType >= flags.length) {
                                            filterType = flags.length - 1;
                                        }
                                        int item = 0;
                                        int msgIndex = -1;
                                        // collect the whole text of the picked message
                                        for (int index = 0; index < 400; index++) {
                                            if (msgLines != null && cityPosText.equals("")) {
                                                String[][] msg = msgLines[index];
                                                if (msg != null && (chatTypeFlags[filterType] == 1
                                                        || filterType == msgTypes[index])) {
                                                    if (item == selectedMsg) {
                                                        msgIndex = index;
                                                        for (int line = 0; line < msg.length; line++) {
                                                            String[] parts = msg[line];
                                                            int partCount = parts == null ? 0 : parts.length;
                                                            for (int p = 0; p < partCount; p++) {
                                                                cityPosText = cityPosText + parts[p];
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    item++;
                                                }
                                            }
                                        }
                                        // Messages not of type 8 are searched for the first '('
                                        // and the first ')'. Two all-digit values separated by a
                                        // comma between them become posX and posY and open the
                                        // coordinate pop-up (menu 34). For example, '(120,45)'
                                        // gives 120 and 45, while '(a,45)' or '(1,2,3)' fall
                                        // through.
                                        if (msgIndex >= 0 && msgTypes[msgIndex] != 8) {
                                            String text = cityPosText;
                                            int open = text.indexOf("(");
                                            int closing = text.indexOf(")");
                                            int found;
                                            if (open >= 0 && closing >= 0) {
                                                int start = open + 1;
                                                if (closing > start) {
                                                    String[] coords = ExtAPI.split(text.substring(start, closing), ",");
                                                    if (coords != null && coords.length == 2) {
                                                        boolean xDigits = BaseUtil.isDigital(coords[0]);
                                                        boolean yDigits = BaseUtil.isDigital(coords[1]);
                                                        if (xDigits && yDigits) {
                                                            posX = (short) BaseUtil.intValue(coords[0]);
                                                            posY = (short) BaseUtil.intValue(coords[1]);
                                                            found = 1;
                                                        } else {
                                                            found = 0;
                                                        }
                                                    } else {
                                                        found = 0;
                                                    }
                                                } else {
                                                    found = 0;
                                                }
                                            } else {
                                                found = 0;
                                            }
                                            if (found != 0) {
                                                // An empty sender is taken as the player's own
                                                // message.
                                                if (targetName.equals("")) {
                                                    targetName = PlayerData.name;
                                                }
                                                openMenu(34);
                                                return 1;
                                            }
                                        }
                                        // Without coordinates, a message with a sender opens the
                                        // report pop-up (menu 32).
                                        if (targetName.equals("")) {
                                            return 1;
                                        }
                                        openMenu(32);
                                        return 1;
                                    }
                                    if (sel <= -100) {
                                        selectedMsg = -sel - 100;
                                    }
                                    return 1;
                                }
                                focusArea = 1;
                            } else {
                                // Input-bar focus: list input is still read, and a result of -100
                                // or less moves focus back to the list. Key 1 returns focus to the
                                // list's last item, and key 65536 opens text entry.
                                int sel = valneRen.game.dispatch.ScrollList.handleInput(msgListId, 2);
                                selectedMsg = sel;
                                if (sel >= 10000) {
                                    selectedMsg = sel - 10000;
                                } else if (sel <= -100) {
                                    selectedMsg = -sel - 100;
                                    focusArea = 0;
                                }
                                if (BaseInput.isSingleKeyPressed(1)) {
                                    focusArea = 0;
                                    selectedMsg = valneRen.game.dispatch.ScrollList.getItemCount(msgListId) - 1;
                                } else {
                                    if (!BaseInput.isSingleKeyPressed(65536)) {
                                        return 1;
                                    }
                                    int inputMode = BaseExt.getCurPatForm() == 3 ? 1 : 0;
                                    String id = inputId;
                                    String title = Texts.get(157, "di_\u6807\u9898\u804a\u5929", null);
                                    String current = inputText;
                                    BaseInput.showText(inputMode, id, title, current == null ? "" : current, 0, 0, 100, 0,
                                            false);
                                }
                            }
                            BaseInput.clearState();
                            return 1;
                        }
                        // Reached after a tap on the type icon.
                        openMenu(0);
                        BaseInput.clearState();
                        valneRen.gameHD.TipPanel.resetPointer();
                    }
                    return -1;
                }
            } else if (state == 1) {
                handleMenu();
                return 1;
            }
            return 0;
        }
        UiKit.handleDialog();
        return 1;
    }

    /**
     * Input for the report flow; returns 0 to close it and -1 to stay. On the form, confirm sends
     * the report and moves to the submit page, and back returns 0. A waiting page moves on when
     * its data arrive, or back to the form when its dialog is dismissed.
     */
    public static int handleReport() {
        byte page = curPage;
        byte reportPage = pageReport;
        boolean blacklist = false;
        if (page == reportPage) {
            int result;
            if (valneRen.game.GameUi.handleWindowInput() != 0) {
                int pointer = UiKit.getPointerState();
                // Pointer state 0: each box is hit-tested with 10 px extra above and below.
                if (pointer == 0) {
                    int length = reportRects.length;
                    int hit;
                    if (length > 0) {
                        hit = 0;
                        for (int n = 0; n < length; n++) {
                            short[] rect = reportRects[n];
                            short x = rect[0];
                            short y = rect[1];
                            short w = rect[2];
                            short h = rect[3];
                            int hitY = y - 10;
                            int hitH = h + 20;
                            if (BaseInput.isPointerAction(1, x, hitY, w, hitH)) {
                                UiKit.setFocusRect(x, hitY, w, hitH);
                                reportFocus = n;
                                // Reasons are single choice: all boxes are cleared before the hit
                                // one is turned on.
                                boolean[] checked = reportChecked;
                                int count = checked == null ? 0 : checked.length;
                                for (int c = 0; c < count; c++) {
                                    reportChecked[c] = false;
                                }
                                reportChecked[reportFocus] ^= true;
                                hit = 1;
                            }
                        }
                    } else {
                        hit = 0;
                    }
                    short[] rect = blacklistRect;
                    if (rect != null) {
                        short x = rect[0];
                        short y = rect[1];
                        short w = rect[2];
                        short h = rect[3];
                        int hitY = y - 10;
                        int hitH = h + 20;
                        if (BaseInput.isPointerAction(1, x, hitY, w, hitH)) {
                            UiKit.setFocusRect(x, hitY, w, hitH);
                            reportFocus = 102;
                            if (blacklistOn > 0) {
                                blacklistOn = 0;
                            } else {
                                blacklistOn = 1;
                            }
                            hit = 1;
                        }
                    }
                    if (hit == 0) {
                        reportFocus = -1;
                    }
                } else if (pointer == 2) {
                    reportFocus = -1;
                    BaseInput.clearState();
                }
                // Form buttons: 0 confirm, 1 back.
                int pressed = valneRen.gameHD.itemlist.OverlayManager.handleInput("chatreportSet");
                if (pressed == 0) {
                    // The checked reason's code becomes reportReason. With none checked, the
                    // earlier value stays.
                    int n = 0;
                    while (true) {
                        boolean[] checked = reportChecked;
                        if (n >= checked.length) {
                            break;
                        }
                        if (checked[n]) {
                            reportReason = reportCodes[n];
                        }
                        n++;
                    }
                    result = 1;
                } else if (pressed != 1) {
                    result = -1;
                } else {
                    BaseInput.clearState();
                    result = 0;
                }
            } else {
                result = 0;
            }
            if (result == 0) {
                return 0;
            }
            if (result == 1) {
                // Request 25363 carries the kind byte, the message slot id, the reason as an int,
                // the target id, and whether to blacklist.
                curPage = pageSubmit;
                UiKit.showWaiting("\u8054\u7f51\u8bf7\u6c42...");
                UiKit.allowCancel = false;
                byte kind = reportKind;
                long addr = reportTargetAddr;
                short reason = reportReason;
                long subjectId = reportTargetId;
                boolean addBlacklist = blacklistOn > 0 ? true : blacklist;
                tipOffReqTime = 0L;
                BaseIO.openDos("REQ_TIP_OFF_CONT");
                BaseIO.writeByte("REQ_TIP_OFF_CONT", kind);
                BaseIO.writeLong("REQ_TIP_OFF_CONT", addr);
                BaseIO.writeInt("REQ_TIP_OFF_CONT", reason);
                BaseIO.writeLong("REQ_TIP_OFF_CONT", subjectId);
                BaseIO.writeBoolean("REQ_TIP_OFF_CONT", addBlacklist);
                byte[] data = BaseIO.dos2DataArray("REQ_TIP_OFF_CONT");
                BaseIO.closeDos("REQ_TIP_OFF_CONT");
                NetRespPoller.send((short) 25363, data);
            }
        } else {
            byte nextPage;
            // Reason wait: reasonReqTime turns positive when readReportReasons runs.
            // nextReportPage then picks the next missing piece or the form.
            if (page == pageReasonReq) {
                if (UiKit.handleDialog() >= 0) {
                    nextPage = pageReport;
                } else {
                    if (reasonReqTime <= 0L) {
                        return -1;
                    }
                    nextPage = nextReportPage();
                }
            } else if (page != pageOpenWait) {
                if (page != pageSubmit) {
                    return -1;
                }
                // Submit wait: once tipOffReqTime is stamped, 0 is returned and the report closes.
                if (UiKit.handleDialog() < 0) {
                    if (tipOffReqTime > 0L) {
                        return 0;
                    }
                    return -1;
                }
                nextPage = pageReport;
            } else if (UiKit.handleDialog() >= 0) {
                nextPage = pageReport;
            } else {
                // Relation wait: moves on once PlayerInfo.blacklistTime is set.
                if (PlayerInfo.blacklistTime <= 0L) {
                    return -1;
                }
                nextPage = nextReportPage();
            }
            openReportPage(nextPage);
        }
        return -1;
    }

    /**
     * Input for the pop-up picked by subState. It returns 0 when the pop-up closed, setting
     * uiState back to 0 on most paths, and 1 while it stays open.
     */
    public static int handleMenu() {
        int state = subState;
        int result = 1;
        if (state < 20) {
            String action = valneRen.game.dispatch.MenuStore.handleInput(chatMenuId, 3);
            menuIndex = valneRen.game.dispatch.MenuStore.getSelected(chatMenuId);
            done: {
                // Closes on key 262144, or in compact mode on a tap outside the menu.
                if (!BaseInput.isPointerAction(1, valneRen.game.dispatch.MenuStore.getRect(chatMenuId)[0], valneRen.game.dispatch.MenuStore.getRect(chatMenuId)[1],
                        valneRen.game.dispatch.MenuStore.getRect(chatMenuId)[2], valneRen.game.dispatch.MenuStore.getRect(chatMenuId)[3])
                        && BaseInput.isPointerAction(1, 0, 0, valneRen.game.GameUi.screenWidth, valneRen.game.GameUi.screenHeight) && hasVipMsg
                        || BaseInput.isSingleKeyPressed(262144)) {
                    BaseInput.clearState();
                    result = 0;
                } else if (action.endsWith("2")) {
                    int index = menuIndex;
                    String[] items = menuItems;
                    // The second-to-last row closes the menu when it holds the back text; the last
                    // row closes the chat when it holds the exit text.
                    if (index == items.length - 2
                            && items[index].equals(Texts.get(167, "di_\u6309\u94ae\u8fd4\u56de", null))) {
                        uiState = 0;
                        valneRen.game.dispatch.MenuStore.create(chatMenuId, true);
                        result = 0;
                    } else {
                        int index2 = menuIndex;
                        String[] items2 = menuItems;
                        if (index2 != items2.length - 1
                                || !items2[index2].equals(Texts.get(166, "di_\u6309\u94ae\u9000\u51fa", null))) {
                            BaseInput.clearState();
                            int menu = subState;
                            if (menu == 0) {
                                // Compact channel menu: rows 0 to 4 set the send channel and the
                                // tab, and row 5 opens private name entry. The viewed type then
                                // follows chatTypeCodes[row], and the old and new channel buttons
                                // get states 7 and 8.
                                if (hasVipMsg) {
                                    int oldIdx = chatTypeIdx;
                                    int sel = menuIndex;
                                    if (sel == 0) {
                                        chatTypeIdx = 1;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 1);
                                    } else if (sel == 1) {
                                        chatTypeIdx = 2;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 2);
                                    } else if (sel == 2) {
                                        chatTypeIdx = 3;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 3);
                                    } else if (sel == 3) {
                                        chatTypeIdx = 6;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 4);
                                    } else if (sel == 4) {
                                        chatTypeIdx = 7;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 5);
                                    } else if (sel == 5) {
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 6);
                                        if (hasVipMsg) {
                                            openMenu(21);
                                            break done;
                                        }
                                        chatType = 4;
                                        rebuildList();
                                        openMenu(21);
                                        break done;
                                    }
                                    // Send index 1 is stored as 0 in compact mode, matching
                                    // drawPanel.
                                    if (chatTypeIdx == 1) {
                                        chatTypeIdx = 0;
                                    }
                                    selectChannel(chatTypeCodes[menuIndex]);
                                    inputActive = true;
                                    valneRen.game.GameUi2.setState(new StringBuilder().append(chatComponentId)
                                            .append(BaseMath.isContains(oldIdx <= 0 ? 0 : oldIdx, chatTypeCodes)).toString(), 7);
                                    StringBuilder builder = new StringBuilder().append(chatComponentId);
                                    int idx = chatTypeIdx;
                                    valneRen.game.GameUi2.setState(builder.append(BaseMath.isContains(idx <= 1 ? 0 : idx, chatTypeCodes))
                                            .toString(), 8);
                                    uiState = 0;
                                    result = 2;
                                } else {
                                    // Channel menu in the other layout, in its nine-row order:
                                    // rows 0 to 2 pick send channels 1 to 3, row 3 private with
                                    // name entry, row 4 city with the city picker, rows 5 and 6
                                    // send channels 6 and 7.
                                    int sel = menuIndex;
                                    if (sel == 0) {
                                        chatTypeIdx = 1;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 1);
                                        uiState = 0;
                                        result = 2;
                                    } else if (sel == 1) {
                                        chatTypeIdx = 2;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 2);
                                        uiState = 0;
                                        result = 2;
                                    } else if (sel == 2) {
                                        chatTypeIdx = 3;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 3);
                                        uiState = 0;
                                        result = 2;
                                    } else if (sel == 3) {
                                        chatTypeIdx = 4;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 4);
                                        chatType = 4;
                                        rebuildList();
                                        openMenu(21);
                                    } else if (sel == 4) {
                                        chatTypeIdx = 5;
                                        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 5);
                                        openPrivateChat();
                                    } else {
                                        if (sel == 5) {
                                            chatTypeIdx = 6;
                                            valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 6);
                                        } else if (sel == 6) {
                                            chatTypeIdx = 7;
                                            valneRen.gameHD.itemlist.TabBar.select(chatLabelId, 7);
                                        }
                                        uiState = 0;
                                        result = 2;
                                    }
                                }
                            } else if (menu == 1) {
                                // Player menu: row 0 shows info, row 1 starts private chat with
                                // targetName prefilled, row 3 sends a friend request; the other
                                // rows close.
                                int sel = menuIndex;
                                if (sel == 0) {
                                    Outline.showPlayerInfo(0L, targetName, 158, "di_\u63d0\u793a\u73a9\u5bb6\u4fe1\u606f", null);
                                    UiKit.autoClose = false;
                                    PlayerInfo.requestInfo(0);
                                    openMenu(23);
                                } else if (sel == 1) {
                                    privateInputs[0] = targetName;
                                    BaseInput.clearText(privateChatId + "0");
                                    openMenu(21);
                                    valneRen.game.dispatch.MenuStore.setSelected(privateListId, 1);
                                } else if (sel != 2 && sel == 3) {
                                    UiKit.showWaiting(Texts.get(168, "di_\u8054\u7f51\u597d\u53cb\u8bf7\u6c42", null));
                                    PlayerInfo.requestAddFriend(0L, targetName, 0, 1);
                                    openMenu(24);
                                } else {
                                    uiState = 0;
                                    result = 2;
                                }
                            } else {
                                uiState = 0;
                                result = 2;
                            }
                        } else {
                            closeChat();
                            result = 0;
                        }
                    }
                }
            }
            if (result != 0 && result != 2) {
                return result;
            }
            return 0;
        }
        if (state == 21) {
            if (valneRen.game.GameUi.handleWindowInput() != 0) {
                // Picks up the returned text of both inputs. On form 3 the name box is reopened
                // while the name field is selected.
                for (int n = 0; n < 2; n++) {
                    String text = BaseInput.getText(privateChatId + n);
                    if (text != null && !text.equals("")) {
                        privateInputs[n] = text;
                    }
                }
                if (BaseExt.getCurPatForm() == 3) {
                    privateInputs[0] = BaseInput.getText(Outline.appendIndex(new StringBuilder(), privateChatId, 0),
                            privateInputs[0]);
                    if (privateInputIndex == 0) {
                        BaseInput.showText(1, privateChatId + privateInputIndex,
                                privateInputIndex == 0 ? Texts.get(169, "di_\u540d\u5b57", null)
                                : Texts.get(170, "di_\u5185\u5bb9", null), privateInputs[privateInputIndex], 0, 1, 50, 0,
                                false);
                    }
                }
                // Item 0 opens name entry. Item 1 checks that the name is not the player's own,
                // then looks the player up. Item 2 (back) closes.
                String action = valneRen.game.dispatch.MenuStore.handleInput(privateCmdId, 3);
                privateInputIndex = valneRen.game.dispatch.MenuStore.getSelected(privateCmdId);
                if (!action.endsWith("2")) {
                    return result;
                }
                int sel = privateInputIndex;
                if (sel == 0) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, privateChatId + privateInputIndex,
                            privateInputIndex == 0 ? Texts.get(169, "di_\u540d\u5b57", null)
                            : Texts.get(170, "di_\u5185\u5bb9", null), privateInputs[privateInputIndex], 0, 1, 50, 0,
                            false);
                    BaseInput.clearState();
                    return result;
                }
                if (sel == 1) {
                    if (PlayerData.name.equals(privateInputs[0])) {
                        UiKit.showMessage(Texts.get(171, "di_\u63d0\u793a\u4e0d\u80fd\u79c1\u804a", null), 1);
                    } else {
                        UiKit.showWaiting(Texts.get(172, "di_\u8054\u7f51\u67e5\u627e\u541b\u4e3b", null));
                        PlayerInfo.requestFindPlayer(-1L, privateInputs[0]);
                    }
                    BaseInput.clearState();
                    return result;
                }
                if (sel != 2) {
                    BaseInput.clearState();
                    return result;
                }
            }
            uiState = 0;
            return 0;
        }
        String one = "1";
        if (state == 22) {
            if (valneRen.game.GameUi.handleWindowInput() != 0) {
                BaseInput.getText(cityChatInputId).equals("");
                int pointer = UiKit.getPointerState();
                // Pointer state 0 routes input to the city list or the buttons by cityListFocus. A
                // pick (10000 or more), or a button action ending in 2, is then handled like a
                // release.
                if (pointer == 0) {
                    String action = valneRen.game.dispatch.MenuStore.handleInput(cityCmdListId, 2);
                    if (!action.endsWith("1")) {
                        if (action.endsWith("0")) {
                            int sel = valneRen.game.dispatch.ScrollList.handleInput(cityListId, 2);
                            if (sel <= -100) {
                                cityListFocus = 0;
                            }
                            if (sel >= 0 && sel < 100) {
                                if (cityListFocus == 0) {
                                    int picked = valneRen.game.dispatch.ScrollList.handleInput(cityListId, 1);
                                    if (picked >= 10000) {
                                        pointer = 2;
                                    }
                                    if (picked == cityIdList.length) {
                                        cityListFocus = 1;
                                        BaseInput.clearState();
                                    }
                                } else if (valneRen.game.dispatch.MenuStore.getSelected(cityCmdListId) != 0 || !BaseInput.isSingleKeyPressed(1)) {
                                    String action2 = valneRen.game.dispatch.MenuStore.handleInput(cityCmdListId, 1);
                                    if (action2.endsWith("1")) {
                                        cityListFocus = 1;
                                    } else if (action2.endsWith("2")) {
                                        pointer = 2;
                                    }
                                } else {
                                    cityListFocus = 0;
                                    BaseInput.clearState();
                                }
                            }
                        }
                    } else {
                        cityListFocus = 1;
                    }
                }
                // On release with list focus, the selected city becomes the send target on city
                // channel 5. With button focus only button 0 closes here.
                if (pointer != 2) {
                    return result;
                }
                BaseInput.clearState();
                if (cityListFocus == 0) {
                    privateTarget = "";
                    privateTargetId = cityIdList[valneRen.game.dispatch.ScrollList.getSelected(cityListId)];
                    chatTypeIdx = 5;
                } else if (valneRen.game.dispatch.MenuStore.getSelected(cityCmdListId) != 0) {
                    return result;
                }
            }
            uiState = 0;
            return 0;
        }
        int choice = -1;
        if (state == 23) {
            // Info pop-up: state 0 closes it, state -1 is reset to 0, and state 1 closes when
            // handleInfo returns 0.
            byte infoState = PlayerInfo.infoState;
            if (infoState == 0) {
                uiState = 0;
                return 0;
            }
            if (infoState == -1) {
                PlayerInfo.infoState = 0;
            } else if (infoState == 1 && PlayerInfo.handleInfo() == 0) {
                uiState = 0;
                return 0;
            }
        } else if (state == 24) {
            if (!UiKit.isDialogShowing()) {
                int answer = UiKit.handleDialog();
                if (answer == 0) {
                    return 1;
                }
                if (answer == 1) {
                    uiState = 0;
                    return 0;
                }
            }
        } else if (state == 25) {
            // Dialog 25: answer 0 opens shop 9 and marks the return; answer 1 closes.
            int answer = UiKit.handleDialog();
            if (answer == 0) {
                Shop.openShop(9);
                Shop.returnFlag = 1;
            } else if (answer == 1) {
                if (hasVipMsg) {
                    menuState = 0;
                } else {
                    uiState = 0;
                }
            }
        } else if (state == 26) {
            int answer = Shop.handleShop();
            if (answer == 0 || answer == 1) {
                uiState = 0;
                return 0;
            }
        } else if (state == 30) {
            int answer = PhoneBindPage.updateBind();
            if (answer == 0 || answer == 1) {
                uiState = 0;
                return 0;
            }
        } else if (state == 31) {
            int step = filterStep;
            // Step 0 waits for the settings reply. Success builds the form and moves to step 1; a
            // refusal shows settingMessage and closes, and so does dismissing the dialog.
            if (step == 0) {
                int answer;
                if (UiKit.handleDialog() < 0) {
                    if (settingRespTime <= 0L) {
                        answer = -1;
                    } else if (settingResult >= 0) {
                        answer = 1;
                    } else {
                        UiKit.showMessage(settingMessage, 1);
                        answer = 0;
                    }
                } else {
                    answer = 0;
                }
                if (answer != 0) {
                    if (answer == 1) {
                        buildFilterPage();
                        filterStep = 1;
                    }
                } else {
                    choice = 0;
                }
            } else if (step == 1) {
                int sub = settingStep;
                int answer;
                if (sub == 0) {
                    if (valneRen.game.GameUi.handleWindowInput() != 0) {
                        String text = BaseInput.getText("input_chatLimitLevel");
                        // The typed level is kept between 1 and maxLevel: with maxLevel 60, 75
                        // becomes 60 and 0 becomes 1.
                        if (!text.equals("") && BaseUtil.isDigital(text)) {
                            int level = BaseUtil.intValue(text);
                            String capped = level > maxLevel ? Outline.appendNumber(new StringBuilder(), maxLevel, "") : text;
                            limitLevelText = level >= 1 ? capped : one;
                        }
                        int pointer = UiKit.getPointerState();
                        // Pointer state 0 only picks the focused control. State 2, the release,
                        // applies it: it toggles a channel box, opens level entry, or toggles the
                        // VIP box.
                        if (pointer == 0) {
                            int length = filterRects.length;
                            int hit;
                            if (length > 0) {
                                hit = 0;
                                for (int n = 0; n < length; n++) {
                                    short[] rect = filterRects[n];
                                    short x = rect[0];
                                    short y = rect[1];
                                    short w = rect[2];
                                    short h = rect[3];
                                    int hitY = y - 10;
                                    int hitH = h + 20;
                                    if (BaseInput.isPointerAction(1, x, hitY, w, hitH)) {
                                        UiKit.setFocusRect(x, hitY, w, hitH);
                                        filterFocus = n;
                                        hit = 1;
                                    }
                                }
                            } else {
                                hit = 0;
                            }
                            short[] vipRect = vipCheckRect;
                            if (vipRect != null) {
                                short x = vipRect[0];
                                short y = vipRect[1];
                                short w = vipRect[2];
                                short h = vipRect[3];
                                int hitY = y - 10;
                                int hitH = h + 20;
                                if (BaseInput.isPointerAction(1, x, hitY, w, hitH)) {
                                    UiKit.setFocusRect(x, hitY, w, hitH);
                                    filterFocus = 102;
                                    hit = 1;
                                }
                            }
                            short[] levelRect = levelInputRect;
                            short x = levelRect[0];
                            short y = levelRect[1];
                            short w = levelRect[2];
                            short h = levelRect[3];
                            if (BaseInput.isPointerAction(1, x, y, w, h)) {
                                UiKit.setFocusRect(x, y, w, h);
                                filterFocus = 101;
                                hit = 1;
                            }
                            if (hit == 0) {
                                filterFocus = -1;
                            }
                        } else if (pointer == 2) {
                            int focus = filterFocus;
                            toggle: {
                                if (focus >= 0) {
                                    boolean[] checked = filterCheckedSel;
                                    if (focus < checked.length) {
                                        checked[focus] ^= true;
                                        break toggle;
                                    }
                                }
                                int focus2 = filterFocus;
                                if (focus2 == 101) {
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "input_chatLimitLevel",
                                            Texts.get(223, "di_\u7b49\u7ea7", null), limitLevelText, 0, 1, 3, 1, false);
                                } else if (focus2 == 102) {
                                    if (filterVipOn > 0) {
                                        filterVipOn = 0;
                                    } else {
                                        filterVipOn = 1;
                                    }
                                }
                            }
                            filterFocus = -1;
                            BaseInput.clearState();
                        }
                        int pressed = valneRen.gameHD.itemlist.OverlayManager.handleInput("chatSet");
                        // Confirm sends mode 1 with the checked channel ids, the level and the VIP
                        // switch, then waits in settingStep 1.
                        if (pressed == 0) {
                            int n = 0;
                            int checkedCount = 0;
                            while (true) {
                                boolean[] checked = filterCheckedSel;
                                if (n >= checked.length) {
                                    break;
                                }
                                if (checked[n]) {
                                    checkedCount++;
                                }
                                n++;
                            }
                            byte[] channels = new byte[checkedCount];
                            int m = 0;
                            int pos = 0;
                            while (true) {
                                boolean[] checked = filterCheckedSel;
                                if (m >= checked.length) {
                                    break;
                                }
                                if (checked[m]) {
                                    channels[pos] = filterIdsSel[m];
                                    pos++;
                                }
                                m++;
                            }
                            requestChatSet(1, channels, BaseUtil.intValue(limitLevelText), filterVipOn);
                            UiKit.showWaiting(Texts.get(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            UiKit.allowCancel = false;
                            UiKit.showCloseButton = false;
                            settingStep = 1;
                            answer = -1;
                        } else if (pressed != 1) {
                            answer = -1;
                        } else {
                            // Back clears the level input and closes.
                            BaseInput.clearText("input_chatLimitLevel");
                            BaseInput.clearState();
                            answer = 0;
                        }
                    } else {
                        answer = 0;
                    }
                } else {
                    if (sub == 1) {
                        // When the reply arrives, the form is rebuilt on success, the server's
                        // message is shown, and editing resumes.
                        if (UiKit.handleDialog() < 0) {
                            if (settingRespTime > 0L) {
                                if (settingResult >= 0) {
                                    buildFilterPage();
                                }
                                UiKit.showMessage(settingMessage, 1);
                                settingStep = 0;
                            }
                        } else {
                            settingStep = 0;
                        }
                    }
                    answer = -1;
                }
                if (answer == 0) {
                    choice = 0;
                }
            }
            if (choice == 0) {
                uiState = 0;
                return 0;
            }
        } else if (state == 32) {
            // Report pop-up: choice 1 shows player info, 2 opens the report flow, 0 closes.
            String[] ids = {"chatReportPop_detail", "chatReportPop_jubao", "chatReportPop_return"};
            String action = valneRen.game.dispatch.MenuStore.handleInput("chatReport", 3);
            if (action.endsWith("2")) {
                valneRen.game.dispatch.MenuStore.create("chatReport", true);
                String id = action.substring(0, action.length() - 1);
                if (id.equals(ids[0])) {
                    choice = 1;
                } else if (id.equals(ids[1])) {
                    choice = 2;
                } else if (id.equals(ids[2])) {
                    choice = 0;
                }
            }
            if (choice == 0) {
                uiState = 0;
                return 0;
            }
            if (choice == 1) {
                uiState = 0;
                Outline.showPlayerInfo(0L, targetName, 158, "di_\u63d0\u793a\u73a9\u5bb6\u4fe1\u606f", null);
                UiKit.autoClose = false;
                PlayerInfo.requestInfo(0);
                openMenu(23);
                BaseInput.clearState();
            } else if (choice == 2) {
                openMenu(33);
            }
        } else {
            if (state == 33) {
                // A report result of 0 closes the pop-up.
                if (handleReport() != 0) {
                    return 1;
                }
            } else {
                if (state != 34) {
                    return 1;
                }
                // Coordinate pop-up: detail opens player info and back closes. A tap on the
                // coordinate line moves the map to (posX × 64, posY × 64); for example, (10, 20)
                // becomes (640, 1280).
                String[] ids = {"chatCityPosPop_detail", "chatCityPosPop_return"};
                String action = valneRen.game.dispatch.MenuStore.handleInput("chatCityposition", 3);
                picked: {
                    if (action.endsWith("2")) {
                        valneRen.game.dispatch.MenuStore.create("chatCityposition", true);
                        String id = action.substring(0, action.length() - 1);
                        if (id.equals(ids[0])) {
                            choice = 1;
                            break picked;
                        }
                        if (id.equals(ids[1])) {
                            choice = 0;
                            break picked;
                        }
                    }
                    short[] link = cityPopRect;
                    if (BaseInput.isPointAction(1, link[0], link[1], link[2], link[3])) {
                        BaseInput.clearState();
                        choice = 2;
                    }
                }
                if (choice != 0) {
                    if (choice == 1) {
                        uiState = 0;
                        Outline.showPlayerInfo(0L, targetName, 158, "di_\u63d0\u793a\u73a9\u5bb6\u4fe1\u606f", null);
                        UiKit.autoClose = false;
                        PlayerInfo.requestInfo(0);
                        openMenu(23);
                        BaseInput.clearState();
                        return 0;
                    }
                    if (choice == 2) {
                        CityCoordPage.moveTo(posX * 64, posY * 64);
                        return 0;
                    }
                    return 1;
                }
            }
            // Other states and a closed report end here.
            uiState = 0;
        }
        return 1;
    }

    /**
     * Enters a report page and prepares it. The form builds its boxes from the reason list and
     * checks whether the target is already blacklisted. The waiting pages show a waiting dialog
     * and request the reason list (25364) or relation list 5.
     */
    public static void openReportPage(byte page) {
        curPage = page;
        byte reportPage = pageReport;
        boolean blacklisted = false;
        if (page == reportPage) {
            int[] ids = reasonIds;
            int count;
            if (ids == null) {
                count = 0;
            } else {
                count = ids.length;
            }
            reportCodes = new byte[count];
            reportNames = new String[count];
            reportChecked = new boolean[count];
            for (int n = 0; n < count; n++) {
                reportCodes[n] = (byte) reasonIds[n];
                reportNames[n] = reasonNames[n];
                reportChecked[n] = false;
            }
            short[] content = valneRen.game.GameUi.contentRect;
            int boxResW = BaseRes.getResWidth(1656, 0);
            int boxResH = BaseRes.getResHeight(1656, 0);
            // Reason boxes stack at x content + 80, starting 60 px below the content top and
            // spaced by box height + 15.
            int x = content[0] + 20;
            int y = content[4] + 60;
            int width = content[2] - 40;
            reportRects = new short[count][];
            // total sums the label widths and is used to centre the blacklist box near the bottom.
            int total = 0;
            for (int n = 0; n < count; n++) {
                total += BasePaint.getStringWidth(reportNames[n]) + boxResW + 5;
                reportRects[n] = new short[0];
            }
            x += 60;
            for (int n = 0; n < count; n++) {
                int w = Outline.labelWidth(reportNames[n], boxResW, 5);
                reportRects[n] = new short[]{(short) x, (short) y, (short) w, (short) boxResH};
                y += 15;
                y += boxResH;
            }
            int checkX = Outline.centerOffsetPad(width, total, 2, content[0], 20);
            int checkY = content[4] + content[5] - 40;
            short[] rect = new short[4];
            rect[0] = (short) checkX;
            rect[1] = (short) checkY;
            boxResW += 60;
            rect[2] = (short) boxResW;
            rect[3] = (short) boxResH;
            blacklistRect = rect;
            String[] buttons = {"chatreport_sure", "chatreport_return"};
            valneRen.gameHD.itemlist.OverlayManager.create("chatreportSet", true);
            // Buttons are added only while the group is empty, so reopening does not add them
            // twice.
            if (valneRen.gameHD.itemlist.OverlayManager.getButtonCount("chatreportSet") == 0) {
                int buttonW = UiKit.getButtonWidth(40);
                valneRen.game.GameUi2.createImage(buttons[0], 17, 2570, 2570);
                valneRen.game.GameUi2.createImage(buttons[1], 17, 2547, 2547);
                valneRen.gameHD.itemlist.OverlayManager.addButton("chatreportSet", buttons[0], content[0], valneRen.game.GameUi.buttonY);
                valneRen.gameHD.itemlist.OverlayManager.addButton("chatreportSet", buttons[1], content[0] + content[2] - buttonW, valneRen.game.GameUi.buttonY);
            }
            reportFocus = -1;
            String name = reportTargetName;
            long[][] relationIds = Relations.relationIds;
            // Looks for the target name in relation list 5.
            if (relationIds != null && 5 < relationIds.length) {
                String[][] names = Relations.relationNames;
                int length = names[5] == null ? 0 : names[5].length;
                for (int n = 0; n < length; n++) {
                    if (Relations.relationNames[5][n].equals(name)) {
                        blacklisted = true;
                        break;
                    }
                }
            }
            alreadyBlacklisted = blacklisted;
        } else if (page == pageReasonReq) {
            UiKit.showWaiting("\u8054\u7f51\u8bf7\u6c42...");
            UiKit.allowCancel = false;
            reasonReqTime = 0L;
            Outline.sendEmptyRequest("REQ_TIP_OFF_REASON_LIST", "REQ_TIP_OFF_REASON_LIST", "REQ_TIP_OFF_REASON_LIST",
                    (short) 25364);
        } else if (page == pageOpenWait) {
            UiKit.showWaiting("\u8054\u7f51\u8bf7\u6c42...");
            PlayerInfo.listKind = 2;
            PlayerInfo.requestList(5);
            UiKit.allowCancel = false;
        }
    }

    /**
     * Opens a pop-up. It sets both uiState and menuState to 1 so either layout shows it, then
     * builds what the state needs: item lists below 20, name page 21, city picker 22, dialog 25,
     * and pop-ups 32 to 34. Input state is cleared last, so the opening tap is not handled again.
     */
    public static void openMenu(int menu) {
        uiState = 1;
        menuState = 1;
        subState = menu;
        int n = 0;
        if (menu < 20) {
            menuTitle = null;
            if (menu == 0) {
                if (hasVipMsg) {
                    menuTitle = null;
                    // Compact channel menu: six rows in chatTypeCodes order, which handleMenu
                    // relies on.
                    menuItems = new String[]{Texts.get(145, "di_\u4e16\u754c", null),
                            Texts.get(2093, "di_\u56fd\u5bb6", null),
                            Texts.get(146, "di_\u519b\u56e2", null),
                            Texts.get(1994, "di_\u6807\u9898\u5e08\u5f92", null),
                            Texts.get(149, "di_\u7ed3\u62dc", null),
                            Texts.get(147, "di_\u79c1\u804a", null)};
                } else {
                    menuTitle = Texts.get(161, "di_\u6807\u9898\u9009\u62e9\u9891\u9053", null);
                    menuItems = new String[]{Texts.get(145, "di_\u4e16\u754c", null),
                            Texts.get(2093, "di_\u56fd\u5bb6", null),
                            Texts.get(146, "di_\u519b\u56e2", null),
                            Texts.get(1994, "di_\u6807\u9898\u5e08\u5f92", null),
                            Texts.get(149, "di_\u7ed3\u62dc", null),
                            Texts.get(147, "di_\u79c1\u804a", null),
                            Texts.get(167, "di_\u6309\u94ae\u8fd4\u56de", null),
                            Texts.get(166, "di_\u6309\u94ae\u9000\u51fa", null)};
                    // Nine-row channel menu that handleMenu reads by row index, with back and exit
                    // last.
                    menuItems = new String[]{Texts.get(145, "di_\u4e16\u754c", null),
                            Texts.get(2093, "di_\u56fd\u5bb6", null),
                            Texts.get(146, "di_\u519b\u56e2", null),
                            Texts.get(147, "di_\u79c1\u804a", null),
                            Texts.get(148, "di_\u57ce\u6c60", null),
                            Texts.get(1994, "di_\u6807\u9898\u5e08\u5f92", null),
                            Texts.get(149, "di_\u7ed3\u62dc", null),
                            Texts.get(167, "di_\u6309\u94ae\u8fd4\u56de", null),
                            Texts.get(166, "di_\u6309\u94ae\u9000\u51fa", null)};
                }
            } else if (menu == 1) {
                // Player menu rows, acted on by handleMenu state 1.
                menuItems = new String[]{Texts.get(162, "di_\u67e5\u770b\u8d44\u6599", null),
                        Texts.get(163, "di_\u53d1\u8d77\u804a\u5929", null),
                        Texts.get(164, "di_\u53d1\u9001\u6d88\u606f", null),
                        Texts.get(1094, "di_\u8054\u7f51\u52a0\u4e3a\u597d\u53cb", null),
                        Texts.get(1086, "di_\u8054\u7f51\u9080\u8bf7\u5165\u56fd", null),
                        Texts.get(165, "di_\u6536\u5f92", null),
                        Texts.get(2068, "di_\u62dc\u5e08", null),
                        Texts.get(149, "di_\u7ed3\u62dc", null)};
            }
            int extra = valneRen.game.GameUi.touchMode ? 8 : 0;
            int itemH = UiKit.getBoxHeight(5) + extra;
            int length = menuItems.length;
            int height = itemH * length + 8;
            valneRen.game.dispatch.MenuStore.create(chatMenuId, true);
            int left = panelLeft;
            // The menu is 140 px wide and centred in the panel. In compact mode it sits at the
            // left edge, right above the bottom buttons.
            int x = Outline.centerOffset(panelWidth, 140, 2, left);
            int top = panelTop;
            int y = Outline.centerOffset(panelHeight, height, 2, top);
            if (hasVipMsg) {
                y = BaseUtil.getScreenH() - valneRen.gameHD.TipPanel.getButtonHeight(9) - height;
                x = 0;
            }
            valneRen.game.dispatch.MenuStore.setRect(chatMenuId, x, y, 140, height);
            for (int i = 0; i < length; i++) {
                valneRen.game.GameUi2.create(Outline.withIndex("chatCmd", i), 0, -1, -1, "chatCmd", 140);
                valneRen.game.dispatch.MenuStore.addItem(chatMenuId, "chatCmd" + i);
            }
            menuIndex = 0;
        } else if (menu == 21) {
            int inputH = UiKit.getBoxHeight(11);
            int buttonW = UiKit.getButtonWidth(40);
            int labelW = BasePaint.getStringWidth(Texts.get(169, "di_\u540d\u5b57", null) + ": ");
            valneRen.game.dispatch.MenuStore.create(privateCmdId, true);
            valneRen.game.dispatch.MenuStore.clear(privateCmdId);
            valneRen.game.GameUi2.createInput(Outline.appendIndex(new StringBuilder(), privateCmdId, 0), valneRen.game.GameUi.contentRect[2] / 2,
                    inputH);
            String cmdId = privateCmdId;
            String inputItem = Outline.appendIndex(new StringBuilder(), privateCmdId, 0);
            short[] content = valneRen.game.GameUi.contentRect;
            // The name input sits after the label text; the confirm and back buttons go left and
            // right on the button row.
            valneRen.game.dispatch.MenuStore.addItemAt(cmdId, inputItem, content[0] + 10 + labelW, content[4] + 10);
            valneRen.game.GameUi2.create(Outline.appendIndex(new StringBuilder(), privateCmdId, 1), 40, 2570, 2570, "", buttonW);
            valneRen.game.dispatch.MenuStore.addItemAt(privateCmdId, Outline.appendIndex(new StringBuilder(), privateCmdId, 1),
                    valneRen.game.GameUi.contentRect[0], valneRen.game.GameUi.buttonY);
            valneRen.game.GameUi2.create(Outline.appendIndex(new StringBuilder(), privateCmdId, 2), 40, 2547, 2547, "", buttonW);
            String cmdId2 = privateCmdId;
            String backItem = Outline.appendIndex(new StringBuilder(), privateCmdId, 2);
            short[] content2 = valneRen.game.GameUi.contentRect;
            valneRen.game.dispatch.MenuStore.addItemAt(cmdId2, backItem, content2[0] + content2[2] - buttonW, valneRen.game.GameUi.buttonY);
        } else if (menu == 22) {
            cityListFocus = 0;
            valneRen.game.dispatch.ScrollList.reset(cityListId);
            String listId = cityListId;
            short[] rect = new short[4];
            short[] content = valneRen.game.GameUi.contentRect;
            rect[0] = (short) (content[0] + 5);
            rect[1] = (short) (content[4] + 5);
            rect[2] = (short) (content[2] - 30);
            rect[3] = (short) (content[5] - 10);
            valneRen.game.dispatch.ScrollList.setRect(listId, rect);
            // One list row per city the player owns.
            cityIdList = GameDataStore.getOwnCityIds();
            for (int i = 0; i < cityIdList.length; i++) {
                valneRen.game.dispatch.ScrollList.addItem(cityListId, cityRowH);
            }
            valneRen.game.dispatch.MenuStore.create(cityCmdListId, true);
            valneRen.game.dispatch.MenuStore.clear(cityCmdListId);
            String backId = "3" + cityChatCmdId;
            valneRen.game.GameUi2.create(backId, 40, 2547, 2547, "", TipDialog.getButtonWidth(40));
            String cmdList = cityCmdListId;
            short[] content2 = valneRen.game.GameUi.contentRect;
            valneRen.game.dispatch.MenuStore.addItemAt(cmdList, backId, content2[0] + content2[2] - TipDialog.getButtonWidth(40), valneRen.game.GameUi.buttonY);
        } else if (menu != 23 && menu != 24) {
            if (menu == 25) {
                UiKit.showTip(Texts.get(174, "di_\u63d0\u793a\u6570\u91cf\u4e0d\u8db3", null), 0);
                UiKit.allowCancel = false;
            } else if (menu != 26) {
                if (menu == 32) {
                    int buttonW = UiKit.getButtonWidth(8);
                    int width = buttonW + 20;
                    int height = UiKit.getBoxHeight(7) * 4 + 40;
                    String[] ids = {"chatReportPop_detail", "chatReportPop_jubao", "chatReportPop_return"};
                    short[] normal = {2545, 12548, 2938};
                    short[] pressed = {2545, 12548, 2938};
                    // Messages with private byte 0 get no report button.
                    if (targetOther == 0L) {
                        ids = new String[]{"chatReportPop_detail", "chatReportPop_return"};
                        normal = new short[]{2545, 2938};
                        pressed = new short[]{2545, 2938};
                    }
                    int y = (BaseUtil.getScreenH() - height) / 2;
                    int x = (BaseUtil.getScreenW() - width) / 2;
                    valneRen.game.dispatch.MenuStore.create("chatReport", true);
                    if (valneRen.game.dispatch.MenuStore.setRect("chatReport", x, y, width, height) == 0) {
                        for (; n < normal.length; n++) {
                            valneRen.game.GameUi2.create(ids[n], 7, normal[n], pressed[n], "", buttonW);
                            valneRen.game.dispatch.MenuStore.addItem("chatReport", ids[n]);
                        }
                    }
                } else if (menu == 33) {
                    // Copies the selected message's target into the report fields and opens
                    // whichever report page is needed first.
                    long senderId = targetId;
                    String name = targetName;
                    long addr = targetAddr;
                    reportKind = 0;
                    reportTargetId = senderId;
                    reportTargetName = name;
                    reportTargetAddr = addr;
                    openReportPage(nextReportPage());
                } else if (menu == 34) {
                    int buttonW = UiKit.getButtonWidth(8);
                    int width = buttonW + 20;
                    int height = UiKit.getBoxHeight(7) * 2 + 20;
                    String[] ids = {"chatCityPosPop_detail", "chatCityPosPop_return"};
                    short[] normal = {2545, 2938};
                    short[] pressed = {2545, 2938};
                    int y = (BaseUtil.getScreenH() - height) / 2;
                    int x = (BaseUtil.getScreenW() - width) / 2;
                    valneRen.game.dispatch.MenuStore.create("chatCityposition", true);
                    if (valneRen.game.dispatch.MenuStore.setRect("chatCityposition", x, y, width, height) == 0) {
                        for (int i = 0; i < 2; i++) {
                            // no detail button for the own name
                            if ((i == 0 && targetName.equals(PlayerData.name) ? 0 : 1) != 0) {
                                valneRen.game.GameUi2.create(ids[i], 7, normal[i], pressed[i], "", buttonW);
                                valneRen.game.dispatch.MenuStore.addItem("chatCityposition", ids[i]);
                            }
                        }
                    }
                    int popX = valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[0] - 10;
                    int popY = valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[1] - 50;
                    short popH = valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[3];
                    int popW = valneRen.game.dispatch.MenuStore.getRect("chatCityposition")[2] + 20;
                    int textW = BasePaint.getStringWidth(Outline.builder("\u524d\u5f80 (").append(posX).append(",")
                            .append(posY).append(")").toString());
                    // Hit rectangle of the coordinate line, centred in the pop-up box 15 px below
                    // its top.
                    cityPopRect = new short[]{(short) Outline.centerOffset(popW, textW, 2, popX), (short) (popY + 15),
                            (short) textW, (short) BasePaint.getFontHeight()};
                }
            }
        }
        BaseInput.clearState();
    }

    /**
     * Reads a message batch and merges it into the 400 slots. Codes map to chat type indexes, and
     * each type keeps its 50 newest messages. Kept messages are packed to the front and new ones
     * appended after them as colored text rows. The visible list keeps its position or follows the
     * end, and the ticker starts or grows.
     */
    public static void readMessages(String key) {
        int first;
        // The first call allocates the slots; later batches may also set the private-unread flag.
        if (msgTypes == null) {
            msgIds = new long[400];
            msgTypes = new byte[400];
            msgLines = new String[400][][];
            msgTargets = new long[400];
            msgVip = new byte[400];
            msgCityIds = new long[400];
            msgSenders = new String[400];
            msgPrivate = new byte[400];
            first = 1;
        } else {
            first = 0;
        }
        // A negative count is read as 0.
        byte count = BaseIO.readByte(key);
        if (count < 0) {
            count = 0;
        }
        long[] ids = new long[count];
        byte[] types = new byte[count];
        String[] texts = new String[count];
        byte[] privates = new byte[count];
        long[] senderIds = new long[count];
        long[] cityIds = new long[count];
        String[] senders = new String[count];
        byte[] vips = new byte[count];
        for (int n = 0; n < count; n++) {
            // Per message: long id, short code, UTF text, byte private, long sender id, byte VIP,
            // UTF sender, and a long city id only for type 5.
            ids[n] = BaseIO.readLong(key);
            // Unknown codes map to index 0, the type the packing step leaves out.
            types[n] = (byte) typeIndexOf(BaseIO.readShort(key));
            texts[n] = BaseIO.readUTF(key);
            privates[n] = BaseIO.readByte(key);
            senderIds[n] = BaseIO.readLong(key);
            vips[n] = BaseIO.readByte(key);
            senders[n] = BaseIO.readUTF(key);
            if (types[n] == 5) {
                cityIds[n] = BaseIO.readLong(key);
            }
            if (first == 0) {
                int[] flags = chatTypeFlags;
                if (flags[types[n]] == 8 && flags[chatType] != 8) {
                    privateUnread = true;
                }
            }
        }
        int added = count;
        if (added > 0) {
            int length = chatTypeFlags.length;
            int[] newPerType = new int[length];
            for (int n = 0; n < count; n++) {
                byte type = types[n];
                if (type < length) {
                    newPerType[type]++;
                }
            }
            int[] keptPerType = new int[chatTypeFlags.length];
            long[] oldIds = msgIds;
            byte[] oldTypes = msgTypes;
            String[][][] oldLines = msgLines;
            long[] oldTargets = msgTargets;
            long[] oldCityIds = msgCityIds;
            String[] oldSenders = msgSenders;
            byte[] oldPrivates = msgPrivate;
            byte[] oldVips = msgVip;
            int freeIndex = 399;
            int removed = 0;
            // keep at most 50 messages per channel, dropping the oldest
            for (int n = 399; n >= 0; n--) {
                byte[] current = msgTypes;
                byte type = current[n];
                if (type > 0) {
                    if (newPerType[type] + keptPerType[type] < 50) {
                        keptPerType[type]++;
                    } else {
                        current[n] = 0;
                        // removed counts dropped messages above the selection, or every dropped
                        // one while a single channel is viewed. It shifts the selection later.
                        if (chatType > 0 || selectedMsg > n) {
                            removed++;
                        }
                    }
                }
            }
            msgIds = new long[400];
            msgTypes = new byte[400];
            msgLines = new String[400][][];
            msgTargets = new long[400];
            msgCityIds = new long[400];
            msgSenders = new String[400];
            msgPrivate = new byte[400];
            msgVip = new byte[400];
            int kept = 0;
            // Packs the kept messages to the front in their order.
            for (int n = 0; n < oldTypes.length; n++) {
                if (oldTypes[n] > 0) {
                    msgIds[kept] = oldIds[n];
                    msgTypes[kept] = oldTypes[n];
                    msgLines[kept] = oldLines[n];
                    msgTargets[kept] = oldTargets[n];
                    msgCityIds[kept] = oldCityIds[n];
                    msgSenders[kept] = oldSenders[n];
                    msgPrivate[kept] = oldPrivates[n];
                    msgVip[kept] = oldVips[n];
                    kept++;
                }
            }
            // New messages go into the first empty slot after the kept ones.
            int scan = 0;
            while (true) {
                byte[] current = msgTypes;
                if (scan >= current.length) {
                    break;
                }
                if (current[scan] == 0) {
                    freeIndex = scan;
                    break;
                }
                scan++;
            }
            int lineWidth;
            // Wrap width is the compact list width in compact mode; otherwise it is derived from
            // the window width.
            if (hasVipMsg) {
                BasePaint.setFont(-1, valneRen.game.GameUi.chatFont);
                lineWidth = contentW - sideW;
            } else {
                lineWidth = Outline.innerWidth(46, valneRen.game.GameUi.getWindowRect()[2] - 50 - 10, -30);
            }
            String vipPrefix = Outline.concat("[", Texts.get(3112, "di_VIP", null), " ");
            // Writing stops once the 400 slots are full.
            for (int m = 0; m < count && m + freeIndex < msgIds.length; m++) {
                long[] idArray = msgIds;
                int index = m + freeIndex;
                idArray[index] = ids[m];
                byte[] typeArray = msgTypes;
                typeArray[index] = types[m];
                String text = texts[m];
                byte isPrivate = privates[m];
                msgPrivate[index] = isPrivate;
                msgTargets[index] = senderIds[m];
                msgCityIds[index] = cityIds[m];
                String sender = senders[m];
                msgSenders[index] = sender;
                msgVip[index] = vips[m];
                int flag = chatTypeFlags[typeArray[index]];
                StringBuilder builder;
                // Private (flag 8): the head is the sender plus a full-width colon, or text 184
                // naming the sender when the private byte is 0. The VIP tag goes first only for
                // type 4 with a non-zero private byte.
                if (flag == 8) {
                    String head = Outline.append(sender, "\uff1a");
                    if (isPrivate == 0) {
                        head = Outline.appendBoth(new StringBuilder(),
                                Texts.get(184, "re_\u53d1\u9001\u5bf9\u8c61",
                                new String[][]{{"\u541b\u4e3b\u540d", sender}}), ":");
                    }
                    if (msgVip[index] > 0 && msgTypes[index] == 4 && msgPrivate[index] != 0) {
                        builder = Outline.builder(vipPrefix);
                        builder.append(msgVip[index]);
                        builder.append("]");
                    } else {
                        builder = new StringBuilder();
                    }
                    builder.append(head);
                } else {
                    String head;
                    // Other channels: city messages (flag 4) start with the bracketed city name,
                    // or text 185 when the city is unknown. A sender head follows when the private
                    // byte is 0, which uses the player's own name, or when a sender is given.
                    if (flag == 4) {
                        String cityName = GameDataStore.getName(cityIds[m]);
                        if (cityName.equals("")) {
                            cityName = Texts.get(185, "di_\u672a\u77e5", null);
                        }
                        head = Outline.concat("\u3010", cityName, "\u3011");
                    } else {
                        head = "";
                    }
                    if (isPrivate == 0 || !sender.equals("")) {
                        StringBuilder headBuilder = Outline.builder(head);
                        if (isPrivate == 0) {
                            sender = PlayerData.name;
                        }
                        head = Outline.appendBoth(headBuilder, sender, "\uff1a");
                    }
                    if (msgVip[index] > 0) {
                        builder = Outline.builder(vipPrefix);
                        builder.append(msgVip[index]);
                        builder.append("]");
                    } else {
                        builder = new StringBuilder();
                    }
                    builder.append(head);
                }
                String full = builder.append(text).toString();
                // the first row leaves room for the channel prefix
                String[] rows = ExtAPI.split(full, lineWidth - BasePaint.getStringWidth(chatPrefixes[1]) - 16, 0);
                // When the first split gives more than one row, the text after row 0 is wrapped
                // again at lineWidth - 16 and placed after it.
                if (rows.length != 1) {
                    String[] rest = ExtAPI.split(full.substring(rows[0].length(), full.length()), lineWidth - 16, 0);
                    int total = rest.length + 1;
                    String[] merged = new String[total];
                    merged[0] = rows[0];
                    for (int r = 1; r < total; r++) {
                        merged[r] = rest[r - 1];
                    }
                    rows = merged;
                }
                msgLines[index] = new String[rows.length][];
                for (int r = 0; r < rows.length; r++) {
                    String row = rows[r];
                    String[] parts = new String[20];
                    int done = 0;
                    int from = 0;
                    int part = 0;
                    // split the row at "f//" codes
                    while (done == 0) {
                        int at = row.indexOf("f//", from);
                        if (at < 0) {
                            parts[part] = row.substring(from);
                            done = 1;
                            continue;
                        }
                        if (at > 0) {
                            parts[part] = row.substring(from, at);
                            part++;
                        }
                        int next = part + 1;
                        from = at + 3 + 3;
                        parts[part] = row.substring(at, from);
                        if (from >= row.length()) {
                            part = next - 1;
                            break;
                        }
                        part = next;
                    }
                    String[][] msg = msgLines[index];
                    part++;
                    msg[r] = new String[part];
                    for (int p = 0; p < part; p++) {
                        msgLines[index][r][p] = parts[p];
                    }
                }
                // On platform form 3 the latest rows of four channels are also kept in
                // vipMsgLines.
                if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                    String[][] msg = msgLines[index];
                    int type = chatTypeFlags[msgTypes[index]];
                    if (vipMsgLines == null) {
                        vipMsgLines = new String[4][][];
                    }
                    if (type == 8) {
                        vipMsgLines[0] = msg;
                    } else if (type == 64) {
                        vipMsgLines[1] = msg;
                    } else if (type == 32) {
                        vipMsgLines[2] = msg;
                    } else if (type == 256) {
                        vipMsgLines[3] = msg;
                    }
                }
            }
            update: {
                // Window list: if the reader was not at the bottom, the selection moves up by
                // removed and stays at the same screen height. For example, selection 30 shown 120
                // px below the view top, with 2 removed and item 28 now at 600, gives scroll 480.
                // At the bottom, the list follows the end only when a new message is in the viewed
                // channel.
                if (!hasVipMsg) {
                    short[] rect = valneRen.game.dispatch.ScrollList.getRect(msgListId);
                    toBottom: {
                        if (rect != null) {
                            int atBottom = selectedMsg == valneRen.game.dispatch.ScrollList.getItemCount(msgListId) - 1 ? 1 : 0;
                            int offset = valneRen.game.dispatch.ScrollList.getItemY(msgListId, selectedMsg) - rect[4];
                            rebuildList();
                            if (atBottom == 0) {
                                int sel = selectedMsg - removed;
                                if (sel < 0) {
                                    sel = 0;
                                }
                                int scroll = valneRen.game.dispatch.ScrollList.getItemY(msgListId, sel) - offset;
                                int clamped = scroll < 0 ? 0 : scroll;
                                valneRen.game.dispatch.ScrollList.setSelected(msgListId, sel);
                                valneRen.game.dispatch.ScrollList.setOffset(msgListId, clamped);
                                break update;
                            }
                            for (int m = 0; m < count; m++) {
                                byte type = types[m];
                                int current = chatType;
                                if (type == current || chatTypeFlags[current] == 1) {
                                    break toBottom;
                                }
                            }
                            break update;
                        }
                        rebuildList();
                    }
                    String listId = msgListId;
                    valneRen.game.dispatch.ScrollList.setSelected(listId, valneRen.game.dispatch.ScrollList.getItemCount(listId) - 1);
                } else {
                    BasePaint.resetDefaultFont();
                    short[] rect = ScrollList.getRect(chatComponentId);
                    int itemCount = ScrollList.getItemCount(chatComponentId);
                    String listId;
                    int last;
                    toBottom: {
                        // Compact list: the same rule through selectChannel. The bottom is
                        // detected when scroll state [4] equals [5] minus [3].
                        if (rect != null && itemCount > 0) {
                            int listIndex = ScrollList.indexOf(chatComponentId);
                            short[][] states;
                            int atBottom;
                            if (listIndex >= 0 && (states = ScrollList.scrollStates)[listIndex][4]
                                    == states[listIndex][5] - states[listIndex][3]) {
                                atBottom = 1;
                            } else {
                                atBottom = 0;
                            }
                            int offset = ScrollList.getItemY(chatComponentId, selectedMsg) - rect[4];
                            selectChannel(chatType);
                            if (atBottom == 0) {
                                int sel = selectedMsg - removed;
                                if (sel < 0) {
                                    sel = 0;
                                }
                                int scroll = ScrollList.getItemY(chatComponentId, sel) - offset;
                                if (scroll < 0) {
                                    scroll = 0;
                                }
                                ScrollList.setSelected(chatComponentId, sel);
                                int listIndex2 = ScrollList.indexOf(chatComponentId);
                                if (listIndex2 >= 0) {
                                    ScrollList.scrollStates[listIndex2][4] = (short) scroll;
                                }
                                break update;
                            }
                            for (int m = 0; m < count; m++) {
                                byte type = types[m];
                                int current = chatType;
                                if (type == current || chatTypeFlags[current] == 1) {
                                    listId = chatComponentId;
                                    last = ScrollList.getItemCount(listId);
                                    break toBottom;
                                }
                            }
                            break update;
                        }
                        selectChannel(chatType);
                        listId = chatComponentId;
                        last = valneRen.game.dispatch.ScrollList.getItemCount(listId);
                    }
                    last--;
                    ScrollList.setSelected(listId, last);
                    ScrollList.scrollToSelected(chatComponentId);
                }
            }
            // The ticker starts with this batch's count or adds it to a running count, capped at
            // 399.
            if (scrollPos < 0) {
                scrollPos = 0;
                msgCount = added;
            } else {
                msgCount += added;
            }
            int total = msgCount;
            String[][][] lines = msgLines;
            if (total > lines.length) {
                msgCount = lines.length - 1;
            }
        }
        // Outside the ticker, or on page statuses other than 6, 9, 13 and 14, the ticker is
        // cleared.
        if (listMode != 0 || PageMain.getStatus() != 6 && PageMain.getStatus() != 13 && PageMain.getStatus() != 14
                && PageMain.getStatus() != 9) {
            msgCount = 0;
            scrollPos = -1;
        }
    }

    /**
     * Sets the viewed chat type and rebuilds the compact list with one item per matching message,
     * or every message for type 0. An item is (colW + rowPad) × rows - rowPad high; for example, 2
     * rows give 31 px. The last item is selected.
     */
    public static void selectChannel(int type) {
        byte selected = (byte) (chatType = (byte) type);
        boolean unread = privateUnread;
        int n = 0;
        // Viewing the private channel clears the unread marker.
        if (unread && chatTypeFlags[selected] == 8) {
            privateUnread = false;
        }
        short side = sideW;
        int top = listY + 6;
        int width = contentW - side;
        int height = listH - 12;
        short[] rect = {side, (short) top, (short) width, (short) height};
        ScrollList.reset(chatComponentId);
        ScrollList.setRect(chatComponentId, rect);
        String listId = chatComponentId;
        // The scroll bar sits in the side strip: x 0, y listY, length of the list height minus 10.
        short[] barRect = {0, listY, (short) (height - 10), 0};
        int listIndex = ScrollList.indexOf(listId);
        if (listIndex >= 0) {
            ScrollList.scrollBarRects[listIndex] = new short[4];
            for (int i = 0; i < 4; i++) {
                ScrollList.scrollBarRects[listIndex][i] = barRect[i];
            }
        } else {
            // Prints a message with the list id when no list is found.
            BaseUtil.println("\u91cd\u8bbe\u5217\u8868\u7684\u6eda\u52a8\u6761\u4f4d\u7f6e\u8bbe\u7f6e\u5931\u8d25\uff0c\u5217\u8868\u4e0d\u5b58\u5728\uff1a"
                    + listId);
        }
        if (msgLines != null) {
            for (; n < 400; n++) {
                String[][] msg = msgLines[n];
                if (msg != null) {
                    byte msgType = msgTypes[n];
                    int current = chatType;
                    if (msgType == current || current == 0) {
                        String id = chatComponentId;
                        int lineH = colW;
                        int gap = rowPad;
                        ScrollList.addItem(id, (lineH + gap) * msg.length - gap);
                    }
                }
            }
            String id = chatComponentId;
            ScrollList.setSelected(id, ScrollList.getItemCount(id) - 1);
        }
    }

    /**
     * Checks and sends a chat message, returning true only when request 4370 went out. Empty text
     * returns false silently. A send within 5000 ms, a missing membership, a missing private name,
     * or a pending FCM send shows a message and returns false. Flag 2 also needs a TaskTable count
     * for 9 above 0, or dialog menu 25 opens.
     */
    public static boolean sendMessage(int typeIndex, long cityId, String text, String receiver) {
        long curTime = PageMain.getCurTime();
        boolean empty = text.equals("");
        boolean sent = false;
        if (empty) {
            return false;
        }
        String error;
        int ok;
        // For example, with the last send at 10000 ms and now 13000 ms, 3000 is below 5000, so
        // text 183 is shown.
        if (curTime - lastSendTime >= 5000L) {
            int[] flags = chatTypeFlags;
            int flag = flags[typeIndex];
            if (flags[typeIndex] != 2) {
                // Flag 16 needs a country id and permission 9, flag 256 a group id, flags 32 and
                // 64 the matching Relations flags, and flag 8 a receiver name.
                if (flag == 16) {
                    if (PlayerData.countryId < 0L) {
                        error = Texts.get(175, "di_\u63d0\u793a\u6ca1\u6709\u56fd\u5bb6", null);
                    } else if (Nation.hasPermission(9)) {
                        error = null;
                    } else {
                        error = Texts.get(177, "di_\u63d0\u793a\u6e38\u6c11\u53d1\u8a00", null);
                    }
                } else if (flag == 256) {
                    if (valneRen.data.CountryExchangeData.groupId != -1L) {
                        error = null;
                    } else {
                        error = Texts.get(178, "di_\u63d0\u793a\u6ca1\u6709\u519b\u56e2", null);
                    }
                } else if (flag == 32) {
                    if (Relations.hasMaster) {
                        error = null;
                    } else {
                        error = Texts.get(179, "di_\u63d0\u793a\u6ca1\u6709\u5e08\u95e8", null);
                    }
                } else if (flag == 64) {
                    if (Relations.hasSworn) {
                        error = null;
                    } else {
                        error = Texts.get(180, "di_\u63d0\u793a\u6ca1\u6709\u7ed3\u62dc", null);
                    }
                } else if (flag != 8) {
                    // In compact mode flag 1 follows the flag 2 rule and is sent as flag 2.
                    if (flag == 1 && hasVipMsg) {
                        if (TaskTable.getCount(9L) <= 0) {
                            openMenu(25);
                            return false;
                        }
                        error = null;
                        flag = 2;
                    } else {
                        error = null;
                    }
                } else if (receiver.equals("")) {
                    error = Texts.get(181, "di_\u63d0\u793a\u6ca1\u6709\u5bf9\u8c61", null);
                } else {
                    error = null;
                }
            } else {
                if (TaskTable.getCount(9L) <= 0) {
                    openMenu(25);
                    return false;
                }
                error = null;
            }
            // A pending FCM send blocks every channel until onSendResult clears it.
            if (fcmLastSend != -1L) {
                error = Texts.get(182, "di_\u63d0\u793a\u4e0d\u80fd\u53d1\u8a00", null);
            }
            if (error == null) {
                lastSendTime = curTime;
                BaseIO.openDos("getSendMSGData");
                // Request 4370: short flag, then byte 1 and the receiver name, or byte 0 and the
                // city id, then the text.
                BaseIO.writeShort("getSendMSGData", (short) flag);
                if (receiver != null && !receiver.equals("")) {
                    BaseIO.writeByte("getSendMSGData", (byte) 1);
                    BaseIO.writeUTF("getSendMSGData", receiver);
                } else {
                    BaseIO.writeByte("getSendMSGData", (byte) 0);
                    BaseIO.writeLong("getSendMSGData", cityId);
                }
                BaseIO.writeUTF("getSendMSGData", text);
                byte[] data = BaseIO.dos2DataArray("getSendMSGData");
                BaseIO.closeDos("getSendMSGData");
                NetRespPoller.send((short) 4370, data);
                if (Platform.getChannel().equals("FCM")) {
                    fcmLastSend = PageMain.getCurTime();
                }
                ok = 1;
            } else {
                ok = 0;
            }
        } else {
            error = Texts.get(183, "di_\u63d0\u793a\u53d1\u8a00\u9891\u7e41", null);
            ok = 0;
        }
        if (error != null) {
            UiKit.showMessage(error, 1);
        }
        return ok == 1 ? true : sent;
    }

    /**
     * Maps a wire code to its chat type index by linear search; an unknown code gives 0.
     */
    public static int typeIndexOf(int flag) {
        int n = 0;
        while (true) {
            int[] flags = chatTypeFlags;
            if (n >= flags.length) {
                return 0;
            }
            if (flags[n] == flag) {
                return n;
            }
            n++;
        }
    }

    /**
     * Sums the widths of all pieces of a row, color-code pieces included, for the ticker's
     * advance.
     */
    public static int measureParts(String[] parts) {
        int width = 0;
        for (int n = 0; n < parts.length; n++) {
            width += BasePaint.getStringWidth(parts[n]);
        }
        return width;
    }

    /**
     * Draws a row's pieces left to right. A piece that starts with f// sets the color to the
     * number after it and takes no space. Returns the width drawn.
     */
    public static int drawStrs(String[] parts, int x, int y) {
        BasePaint.getStringWidth("f//000");
        int drawX = x;
        for (int n = 0; n < parts.length; n++) {
            if (parts[n].startsWith("f//")) {
                BasePaint.setColor(BaseUtil.intValue(parts[n].substring(3, parts[n].length())));
                continue;
            }
            BasePaint.drawString(parts[n], drawX, y, 0);
            drawX += BasePaint.getStringWidth(parts[n]);
        }
        return drawX - x;
    }

    /**
     * Sends request 25223: a mode byte, plus for mode 1 the channel count, the ids, the level and
     * the VIP switch as bytes. Mode 0 asks for the current settings. settingRespTime is zeroed so
     * that waiters see only the next reply.
     */
    public static void requestChatSet(int mode, byte[] channels, int level, byte vipFilter) {
        BaseUtil.getCurTime();
        settingRespTime = 0L;
        BaseIO.openDos("reqChatSet");
        BaseIO.writeByte("reqChatSet", (byte) mode);
        if (mode == 1) {
            int length = channels.length;
            BaseIO.writeByte("reqChatSet", (byte) length);
            for (int n = 0; n < length; n++) {
                BaseIO.writeByte("reqChatSet", channels[n]);
            }
            BaseIO.writeByte("reqChatSet", (byte) level);
            BaseIO.writeByte("reqChatSet", vipFilter);
        }
        Outline.sendRequest("reqChatSet", "reqChatSet", (short) 25223);
    }

    /**
     * Chooses report pages by what is missing: first the reason list, then relation list 5, then
     * the form.
     */
    public static byte nextReportPage() {
        if (reasonIds == null) {
            return pageReasonReq;
        }
        if (Relations.getList(5) == null) {
            return pageOpenWait;
        }
        return pageReport;
    }

    /**
     * Lays out the compact panel for a size: the list height and top, the six channel buttons in a
     * row above the bottom bar, then the action buttons. It finishes by rebuilding the list
     * through selectChannel.
     */
    public static void buildPanel(int size) {
        sideW = 22;
        int length = menuBtnIds.length;
        contentW = (short) (valneRen.gameHD.TipPanel.getButtonWidth(7) * length);
        int buttonH = valneRen.gameHD.TipPanel.getButtonHeight(7);
        int bottom = BaseRes.getResHeight(8063, 0) + buttonH;
        int height;
        // With colW 14 and rowPad 3: size 1 gives three rows (63), size 2 five rows (97), sizes 3
        // and -1 ten rows (182). Size 4 uses fifteen rows, capped to the screen height minus 250
        // minus the bottom bar.
        if (size == 1) {
            height = (colW + rowPad) * 3;
            height += 12;
            listH = (short) height;
        } else if (size == 2) {
            height = (colW + rowPad) * 5;
            height += 12;
            listH = (short) height;
        } else if (size != 3 && size != -1) {
            if (size == 4) {
                listH = (short) Outline.rowY(colW, rowPad, 15, 12);
                height = valneRen.game.GameUi.screenHeight - 250 - bottom;
                if (listH > height) {
                    listH = (short) height;
                }
            }
        } else {
            height = (colW + rowPad) * 10;
            height += 12;
            listH = (short) height;
        }
        listY = (short) (valneRen.game.GameUi.screenHeight - bottom - listH);
        valneRen.gameHD.itemlist.OverlayManager.create(chatComponentId, true);
        for (int n = 0; n < menuBtnIds.length; n++) {
            String id = Outline.appendIndex(new StringBuilder(), chatComponentId, n);
            short[][] ids = menuBtnIds;
            valneRen.game.GameUi2.createImage(id, 7, ids[n][0], ids[n][1]);
        }
        // Marks the button of the viewed type as selected (state 8).
        valneRen.game.GameUi2.setState(chatComponentId + BaseMath.isContains(chatType, chatTypeCodes), 8);
        valneRen.game.GameUi2.createImage(chatComponentId + menuBtnIds.length, 11, -1, -1);
        valneRen.game.GameUi2.createSized(chatComponentId + (menuBtnIds.length + 1), 20, 20);
        valneRen.game.GameUi2.createImage(chatComponentId + (menuBtnIds.length + 2), 9, -1, -1);
        valneRen.game.GameUi2.createSized(chatComponentId + (menuBtnIds.length + 3), 193, 24);
        valneRen.game.GameUi2.createImage(chatComponentId + (menuBtnIds.length + 4), 13, -1, -1);
        valneRen.game.GameUi2.createImage(chatComponentId + (menuBtnIds.length + 5), 10, -1, -1);
        // Buttons are placed only while the group is empty, so later calls keep the first
        // positions.
        if (valneRen.gameHD.itemlist.OverlayManager.getButtonCount(chatComponentId) == 0) {
            int y = BaseUtil.getScreenH() - BaseRes.getResHeight(8063, 0) - valneRen.gameHD.TipPanel.getButtonHeight(7);
            int x = 0;
            for (int n = 0; n < menuBtnIds.length; n++) {
                valneRen.gameHD.itemlist.OverlayManager.addButton(chatComponentId, Outline.appendIndex(new StringBuilder(), chatComponentId, n), x, y);
                x += valneRen.gameHD.TipPanel.getButtonWidth(7);
            }
            valneRen.gameHD.itemlist.OverlayManager.addButton(chatComponentId, chatComponentId + menuBtnIds.length, x, y);
            String group = chatComponentId;
            String sizeButton = chatComponentId + (menuBtnIds.length + 1);
            // Button 7 sits 25 px above the row at x 2. Buttons 8 to 11 sit on the bottom bar at x
            // 0, 53, 256 and 276.
            y -= 25;
            valneRen.gameHD.itemlist.OverlayManager.addButton(group, sizeButton, 2, y);
            int barY = BaseUtil.getScreenH() - BaseRes.getResHeight(8063, 0) + 2;
            valneRen.gameHD.itemlist.OverlayManager.addButton(chatComponentId, chatComponentId + (menuBtnIds.length + 2), 0, barY);
            valneRen.gameHD.itemlist.OverlayManager.addButton(chatComponentId, chatComponentId + (menuBtnIds.length + 3), 53, barY);
            valneRen.gameHD.itemlist.OverlayManager.addButton(chatComponentId, chatComponentId + (menuBtnIds.length + 4), 256,
                    (24 - valneRen.gameHD.TipPanel.getButtonHeight(13)) / 2 + barY);
            valneRen.gameHD.itemlist.OverlayManager.addButton(chatComponentId, chatComponentId + (menuBtnIds.length + 5), 276, barY);
        }
        selectChannel(chatType);
    }

    /**
     * Handles the send reply: a code byte and an int, then for code 0 a message batch and, when a
     * flag is set, item data. Success clears the input and shows the new message. Codes -1, -5 and
     * -3 show texts 183, 2780 and 2877, and -2 opens dialog menu 25. Other codes leave sending set
     * until the 15 s timeout.
     */
    public static void onSendResult(String key) {
        fcmLastSend = -1L;
        PageMain.flushLiveTime();
        byte code = BaseIO.readByte(key);
        BaseIO.readInt(key);
        if (code == 0) {
            readMessages(key);
            if (BaseIO.readBoolean(key)) {
                TaskTable.readItems(key);
            }
            sending = false;
            inputText = "";
            BaseInput.clearText();
            if (hasVipMsg) {
                int[] flags = chatTypeFlags;
                int type = chatType;
                // Compact mode rebuilds the list when it shows all channels or the channel just
                // used.
                if (flags[type] == 1 || type == chatTypeIdx) {
                    selectChannel(chatType);
                }
            } else {
                // The window switches the view to the send channel unless the all tab is shown,
                // then selects the last message.
                if (chatTypeFlags[chatType] != 1) {
                    chatType = chatTypeIdx;
                }
                rebuildList();
                String listId = msgListId;
                valneRen.game.dispatch.ScrollList.setSelected(listId, valneRen.game.dispatch.ScrollList.getItemCount(listId) - 1);
            }
        } else {
            int textId;
            String textKey;
            if (code == -1) {
                sending = false;
                BaseInput.clearText();
                String listId = msgListId;
                valneRen.game.dispatch.ScrollList.setSelected(listId, valneRen.game.dispatch.ScrollList.getItemCount(listId) - 1);
                textId = 183;
                textKey = "di_\u63d0\u793a\u53d1\u8a00\u9891\u7e41";
            } else {
                if (code == -2) {
                    sending = false;
                    BaseInput.clearText();
                    String listId = msgListId;
                    valneRen.game.dispatch.ScrollList.setSelected(listId, valneRen.game.dispatch.ScrollList.getItemCount(listId) - 1);
                    openMenu(25);
                    return;
                }
                if (code == -5) {
                    sending = false;
                    BaseInput.clearText();
                    String listId = msgListId;
                    valneRen.game.dispatch.ScrollList.setSelected(listId, valneRen.game.dispatch.ScrollList.getItemCount(listId) - 1);
                    textId = 2780;
                    textKey = "di_\u53d1\u8a00\u8fc7\u957f";
                } else {
                    if (code != -3) {
                        return;
                    }
                    sending = false;
                    BaseInput.clearText();
                    String listId = msgListId;
                    valneRen.game.dispatch.ScrollList.setSelected(listId, valneRen.game.dispatch.ScrollList.getItemCount(listId) - 1);
                    textId = 2877;
                    textKey = "di_\u7981\u8a00\u63d0\u793a";
                }
            }
            UiKit.showMessage(Texts.get(textId, textKey, null), 1);
        }
    }

    /**
     * Drops every stored message and the filter settings; the next readMessages allocates the
     * slots again.
     */
    public static void clear() {
        msgIds = null;
        msgTypes = null;
        msgLines = null;
        msgTargets = null;
        msgVip = null;
        msgCityIds = null;
        msgSenders = null;
        msgPrivate = null;
        panelY = -1;
        msgCount = 0;
        privateTarget = "";
        filterIds = null;
        filterNames = null;
        filterChecked = null;
        filterLevel = 0;
        filterVipOn = 0;
        vipLevel = 2;
    }

    /**
     * Sets ticker geometry and listMode 0. Mode 0 is the full-width overlay above the bottom bar,
     * two text rows plus three gaps high; for example, font 16 gives clipH 41. Mode 1 takes the
     * size of image 1960 and sits above the bar, lower on screens under 320 px high.
     */
    public static void setChatType(int mode) {
        listMode = 0;
        int barH = UiKit.getBoxHeight(14);
        int top;
        if (mode == 0) {
            clipW = valneRen.game.GameUi.screenWidth;
            int textH = fontHeight * 2;
            clipH = rowPad * 3 + textH;
            panelX = 0;
            top = valneRen.game.GameUi.screenHeight - barH - 5 - clipH;
        } else {
            panelX = 2;
            clipW = BaseRes.getResWidth(1960, 0);
            clipH = BaseRes.getResHeight(1960, 0);
            int screenH = valneRen.game.GameUi.screenHeight;
            panelY = screenH - (barH + 8) - clipH;
            if (screenH >= 320) {
                return;
            }
            top = screenH - barH - 15;
        }
        panelY = top;
    }

    /**
     * Reads the settings reply: result byte and message, then on success the channel list (id,
     * name, and a flag byte where 1 means checked), level limit, max level, VIP switch and VIP
     * level. Stamping settingRespTime ends the filter page's wait.
     */
    public static void readChatSet(String key) {
        settingRespTime = BaseUtil.getCurTime();
        settingResult = BaseIO.readByte(key);
        settingMessage = BaseIO.readUTF(key);
        if (settingResult >= 0) {
            byte count = BaseIO.readByte(key);
            filterIds = new byte[count];
            filterNames = new String[count];
            filterChecked = new boolean[count];
            for (int n = 0; n < count; n++) {
                filterIds[n] = BaseIO.readByte(key);
                filterNames[n] = BaseIO.readUTF(key);
                boolean[] checked = filterChecked;
                byte flag = BaseIO.readByte(key);
                boolean on = true;
                if (flag != 1) {
                    on = false;
                }
                checked[n] = on;
            }
            filterLevel = BaseIO.readByte(key);
            maxLevel = BaseIO.readByte(key);
            filterVipOn = BaseIO.readByte(key);
            vipLevel = BaseIO.readByte(key);
        }
    }

    /**
     * Opens the chat window: frame from the game's window rect, nine tabs, the message list, the
     * input bar and three buttons. It starts on all channels with send channel 1 and the last
     * message selected, and asks for filter settings if none were read. It sets listMode 1.
     */
    public static void openList(int mode) {
        short[] rect = valneRen.game.GameUi.getWindowRect();
        UiKit.getButtonWidth(3);
        UiKit.getBoxHeight(3);
        panelX = rect[0];
        panelY = rect[1];
        clipW = rect[2];
        clipH = rect[3];
        if (iconW == 0) {
            iconW = BaseRes.getResWidth(1936, 0);
            iconH = BaseRes.getResHeight(1936, 0);
            BaseRes.getResWidth(1937, 0);
            BaseRes.getResHeight(1937, 0);
            BaseRes.getResWidth(1938, 0);
            BaseRes.getResHeight(1938, 0);
        }
        frameRect = rect;
        valneRen.gameHD.itemlist.TabBar.create(chatLabelId);
        int buttonH = valneRen.gameHD.TipPanel.getButtonHeight(17);
        short[] tabRect = new short[4];
        tabRect[0] = (short) (rect[0] + 25);
        short top = rect[1];
        int titleH = PanelLayout.titleHeight;
        tabRect[1] = (short) (top + titleH);
        tabRect[2] = (short) (rect[2] - 50);
        tabRect[3] = (short) (rect[3] - titleH - (buttonH + 10 + 15));
        short[][] tabIcons = {{10162, 10162}, {10163, 10163}, {10164, 10164}, {10165, 10165}, {10166, 10166},
                {10169, 10169}, {10167, 10167}, {10168, 10168}, {10170, 10170}};
        // Tabs are added only when setRect returns true.
        if (valneRen.gameHD.itemlist.TabBar.setRect(chatLabelId, tabRect)) {
            int n = 0;
            while (true) {
                String[] titles = chatTitles;
                if (n >= titles.length) {
                    break;
                }
                valneRen.gameHD.itemlist.TabBar.addTab(chatLabelId, tabIcons[n], titles[n], true, (byte) 46);
                n++;
            }
        }
        // Recomputed only when already set; when null, rebuildList builds it from the same
        // numbers.
        if (listRect != null) {
            short[] list = new short[4];
            int left = rect[0] + 25 + 10;
            list[0] = (short) (UiKit.getButtonWidth(46) + left);
            list[1] = (short) (rect[1] + valneRen.game.GameUi.titleHeight + 10);
            list[2] = (short) Outline.innerWidth(46, rect[2] - 50 - 10, -20);
            list[3] = (short) (rect[3] - valneRen.game.GameUi.titleHeight - 20 - BaseRes.getResHeight(10346, 0) - buttonH - 10 - 15);
            listRect = list;
        }
        chatType = 0;
        chatTypeIdx = 1;
        rebuildList();
        String listId = msgListId;
        valneRen.game.dispatch.ScrollList.setSelected(listId, valneRen.game.dispatch.ScrollList.getItemCount(listId) - 1);
        // The input bar is built once: 5 px below the list, 20 px wider than it, and as tall as
        // the left cap.
        if (inputRect == null) {
            short[] bar = new short[5];
            inputRect = bar;
            short[] list = listRect;
            bar[0] = list[0];
            bar[1] = (short) (list[1] + list[3] + 5);
            bar[2] = (short) (list[2] + 20);
            bar[3] = (short) BaseRes.getResHeight(10346, 0);
            inputRect[4] = (short) BaseRes.getResWidth(10346, 0);
        }
        valneRen.gameHD.itemlist.TabBar.select(chatLabelId, chatType);
        valneRen.gameHD.TipPanel.initTouch();
        valneRen.gameHD.itemlist.OverlayManager.create("Chat_Show_Btn_List", true);
        if (valneRen.gameHD.itemlist.OverlayManager.getButtonCount("Chat_Show_Btn_List") == 0) {
            valneRen.game.GameUi2.createImage("Chat_Show_Btn_Listname0", 17, 10356, 10356);
            valneRen.game.GameUi2.createImage("Chat_Show_Btn_Listname1", 18, 10359, 10359);
            valneRen.game.GameUi2.createImage("Chat_Show_Btn_Listname2", 18, 10412, 10412);
            short[] frame = frameRect;
            int x = frame[0] + frame[2] - valneRen.gameHD.TipPanel.getButtonWidth(17) - 25;
            short[] frame2 = frameRect;
            int y = frame2[1] + frame2[3] - 15 - buttonH;
            valneRen.gameHD.itemlist.OverlayManager.addButton("Chat_Show_Btn_List", "Chat_Show_Btn_Listname0", x, y);
            int x2 = x - (UiKit.getButtonWidth(41) + 15);
            valneRen.gameHD.itemlist.OverlayManager.addButton("Chat_Show_Btn_List", "Chat_Show_Btn_Listname1", x2, y);
            valneRen.gameHD.itemlist.OverlayManager.addButton("Chat_Show_Btn_List", "Chat_Show_Btn_Listname2", x2 - (TipDialog.getButtonWidth(41) + 15), y);
        }
        if (filterIds == null) {
            requestChatSet(0, null, 0, (byte) 0);
        }
        uiState = 0;
        listMode = 1;
    }

    /**
     * Reads the report reasons (a count, then an int id and a UTF name for each) and stamps
     * reasonReqTime, which lets handleReport move on.
     */
    public static void readReportReasons(String key) {
        reasonReqTime = BaseUtil.getCurTime();
        byte count = BaseIO.readByte(key);
        reasonIds = new int[count];
        reasonNames = new String[count];
        for (int n = 0; n < count; n++) {
            reasonIds[n] = BaseIO.readInt(key);
            reasonNames[n] = BaseIO.readUTF(key);
        }
    }

    /**
     * Stamps tipOffReqTime so the submit page closes, shows the server's text, and reads the
     * updated relation list.
     */
    public static void readReportResult(String key) {
        tipOffReqTime = BaseUtil.getCurTime();
        BaseIO.readShort(key);
        UiKit.showNotice(BaseIO.readUTF(key));
        Relations.readList(key);
    }

    /**
     * Sends the receive style without setReceiveStyle's status check or change test, and without
     * recording it.
     */
    public static void sendReceiveStyle(int style) {
        BaseIO.openDos("reqSetMsgRecieveStyle");
        Outline.sendByteAndClose("reqSetMsgRecieveStyle", (byte) style, "reqSetMsgRecieveStyle", "reqSetMsgRecieveStyle",
                (short) 4371);
    }

    /**
     * Returns to the idle ticker: all channels viewed, send channel 1, no pop-up, ticker count
     * cleared.
     */
    public static void closeChat() {
        chatType = 0;
        chatTypeIdx = 1;
        subState = -1;
        uiState = 0;
        valneRen.game.dispatch.MenuStore.create(chatMenuId, true);
        setChatType(1);
        scrollPos = -1;
        msgCount = 0;
        String tabs = chatLabelId;
        valneRen.gameHD.itemlist.TabBar.select(tabs, valneRen.gameHD.itemlist.TabBar.getSelected(tabs));
        BaseInput.clearState();
    }

    /**
     * Builds the filter form from the last settings read. It copies them to the *Sel arrays, sets
     * the level text (1 when the limit is below 1), and lays out the check boxes, the VIP box, the
     * level box and the buttons.
     */
    public static void buildFilterPage() {
        int length = filterIds.length;
        filterIdsSel = new byte[length];
        filterNamesSel = new String[length];
        filterCheckedSel = new boolean[length];
        for (int n = 0; n < length; n++) {
            filterIdsSel[n] = filterIds[n];
            filterNamesSel[n] = filterNames[n];
            filterCheckedSel[n] = filterChecked[n];
        }
        limitLevelText = Outline.appendNumber(new StringBuilder(), filterLevel, "");
        if (filterLevel < 1) {
            limitLevelText = "1";
        }
        short[] content = valneRen.game.GameUi.contentRect;
        int boxResW = BaseRes.getResWidth(1656, 0);
        int boxResH = BaseRes.getResHeight(1656, 0);
        int x = content[0] + 20;
        int y = content[4] + 60;
        int width = content[2] - 40;
        filterRects = new short[length][];
        int total = 0;
        for (int n = 0; n < length; n++) {
            total += BasePaint.getStringWidth(filterNamesSel[n]) + boxResW + 5;
            filterRects[n] = new short[0];
        }
        // spread the check boxes evenly over the width
        int gap = (width - total) / (length + 1);
        for (int n = 0; n < length; n++) {
            int itemX = x + gap;
            int w = Outline.labelWidth(filterNamesSel[n], boxResW, 5);
            filterRects[n] = new short[]{(short) itemX, (short) y, (short) w, (short) boxResH};
            x = itemX + w;
        }
        int vipX = content[0] + gap + 20;
        int vipY = content[4] + content[5] - 40;
        short[] rect = new short[4];
        rect[0] = (short) vipX;
        rect[1] = (short) vipY;
        boxResW += 60;
        rect[2] = (short) boxResW;
        rect[3] = (short) boxResH;
        vipCheckRect = rect;
        int inputH = BasePaint.getFontHeight() + 20;
        short left = content[0];
        // The level box is 180 px wide, centred, and 150 px below the content top.
        levelInputRect = new short[]{(short) Outline.centerOffset(content[2], 180, 2, left), (short) (content[4] + 150),
                (short) 180, (short) inputH};
        String[] buttons = {"chatSet_sure", "chatSet_return"};
        valneRen.gameHD.itemlist.OverlayManager.create("chatSet", true);
        if (valneRen.gameHD.itemlist.OverlayManager.getButtonCount("chatSet") == 0) {
            int buttonW = UiKit.getButtonWidth(40);
            valneRen.game.GameUi2.createImage(buttons[0], 17, 2570, 2570);
            valneRen.game.GameUi2.createImage(buttons[1], 17, 2547, 2547);
            valneRen.gameHD.itemlist.OverlayManager.addButton("chatSet", buttons[0], content[0], valneRen.game.GameUi.buttonY);
            valneRen.gameHD.itemlist.OverlayManager.addButton("chatSet", buttons[1], content[0] + content[2] - buttonW, valneRen.game.GameUi.buttonY);
        }
        filterFocus = -1;
        settingStep = 0;
    }

    /**
     * Returns 0 when chat shows nothing. The window layout returns 1 while the window or a pop-up
     * is open; compact mode returns 2 when handled was set this frame.
     */
    public static int getShowState() {
        boolean hd = hasVipMsg;
        int result = 0;
        if (!hd) {
            int state = uiState;
            return state == 1 || state == 0 && listMode == 1 ? 1 : result;
        }
        return handled ? 2 : result;
    }

    /**
     * Status 30: the chat list takes input; once it is closed (show state 0, as closeChat leaves
     * it) the page goes back to the status that opened it.
     */
    public static void update() {
        handleInput();
        if (getShowState() == 0) {
            PageMain.invokeReturn();
        }
    }

    /**
     * Rebuilds the window list for the viewed tab: one item per matching message, (rowH + rowPad)
     * × rows high, so 3 rows give 63 px. Tab 0 lists every message.
     */
    public static void rebuildList() {
        valneRen.game.dispatch.ScrollList.reset(msgListId);
        short[] list = listRect;
        int n = 0;
        if (list == null) {
            short[] rect = valneRen.game.GameUi.getWindowRect();
            int buttonH = valneRen.gameHD.TipPanel.getButtonHeight(17);
            short[] newList = new short[4];
            int left = rect[0] + 25 + 10;
            newList[0] = (short) (UiKit.getButtonWidth(46) + left);
            newList[1] = (short) (rect[1] + valneRen.game.GameUi.titleHeight + 10);
            newList[2] = (short) Outline.innerWidth(46, rect[2] - 50 - 10, -20);
            newList[3] = (short) (rect[3] - valneRen.game.GameUi.titleHeight - 20 - BaseRes.getResHeight(10346, 0) - buttonH - 10 - 15);
            listRect = newList;
        }
        valneRen.game.dispatch.ScrollList.setRect(msgListId, listRect);
        int type = chatType;
        // A chatType past the tabs uses the tab bar's selection instead.
        if (type >= chatTypeFlags.length) {
            type = valneRen.gameHD.itemlist.TabBar.getSelected(chatLabelId);
        }
        if (msgLines != null) {
            for (; n < 400; n++) {
                String[][] msg = msgLines[n];
                if (msg != null && (chatTypeFlags[type] == 1 || type == msgTypes[n])) {
                    valneRen.game.dispatch.ScrollList.addItem(msgListId, (rowH + rowPad) * msg.length);
                }
            }
        }
    }

    /**
     * Every message packet kind goes through readMessages.
     */
    public static void readMessage(String key) {
        readMessages(key);
    }

    public static void readPrivateMessage(String key) {
        readMessages(key);
    }

    public static void readSystemMessage(String key) {
        readMessages(key);
    }

    public static void loadMessages(String key) {
        readMessages(key);
    }

    /**
     * The send reply is handled by onSendResult.
     */
    public static void readSendResult(String key) {
        onSendResult(key);
    }

    /**
     * Full reset: clears the storage and puts the view, send channel, ticker, pending-send and
     * private-target state back to their start values.
     */
    public static void reset() {
        clear();
        uiState = 0;
        subState = -1;
        chatType = 0;
        chatTypeIdx = 1;
        scrollPos = -1;
        privateUnread = false;
        sending = false;
        fcmLastSend = -1L;
        inputText = "";
        privateTargetId = -1L;
    }

    /**
     * Closes pop-ups and returns to the idle ticker, keeping the stored messages.
     */
    public static void resetView() {
        uiState = 0;
        subState = -1;
        setChatType(1);
        scrollPos = -1;
        msgCount = 0;
    }

    /**
     * Runs init and, outside compact mode, opens the window.
     */
    public static void initPanel(int mode) {
        init();
        if (!hasVipMsg) {
            openList(mode);
        }
    }

    /**
     * Frame draw entry.
     */
    public static void drawChat() {
        drawPanel();
    }

    /**
     * Opens chat through initPanel.
     */
    public static void open() {
        initPanel(0);
    }

}
