/*
 * Runs a treasure-hunt screen: a paged, filterable treasure list, use of two map items, a free
 * random-treasure list, and a per-treasure detail view listing the army actions aimed at it. All
 * state sits in static fields. update() advances a state machine keyed by pageState, mode and
 * per-view step fields, and draw() paints what those fields select, with overlays last. Requests
 * are written with BaseIO and sent through Outline or NetRespPoller. The read methods parse
 * replies into pending fields and stamp a receive time that update() polls, and applyInfo() then
 * copies the pending rows into the displayed arrays; open() starts the cycle at pageState 0.
 */
package valneRen.game;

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
import valneRen.data.PageStore;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.data.PlayerData;
import valneRen.data.LocalizedText;
import valneRen.data.LocalizedText;
import valneRen.data.Texts;
import valneRen.gameHD.Frames;
import common.util.outline.shared.Outline;

/**
 * Treasure hunt page: treasure list, map item use, random treasures, filter and treasure detail.
 */
public class TreasureHunt {
    /**
     * Treasure rows on display. applyInfo allocates every treasure* array at this length and fills
     * them at the same index, so one row index from the scroll list addresses all of them. The
     * draw loop also stops at this length, in case the scroll list and the arrays disagree.
     */
    public static long[] treasureIds;
    public static short[] filterCancelButton;
    /**
     * Random-search refresh time from the last readInfo reply. applyInfo copies it into
     * randomRefreshTime, which the main page turns into an hours, minutes and seconds countdown.
     */
    public static long pendingRandomRefreshTime;
    public static long[] freeCityIds;
    public static short[] treasureKinds;
    /**
     * Filter dialog press code: -1 for none, 1 for cancel, 2 for confirm, and 10 plus the option
     * index for a tapped row. Offsetting rows by 10 keeps them clear of the two button codes.
     */
    public static int filterPressed = -1;
    /**
     * Mine-only flag the server echoed in the last list reply. applyInfo copies it over mineOnly,
     * so after every reload the checkbox shows the server's value rather than the locally toggled
     * one.
     */
    public static int pendingMineOnly;
    /**
     * Receive stamp of the free-list reply. requestFreeList sets it to 0 and readFreeList sets it
     * to the current time, so checkFreeList treats any positive value as a reply that arrived
     * after the last request.
     */
    public static long freeListTime;
    public static String[] treasureNames;
    public static int reservedFlag;
    /**
     * Page number and page count from the last list reply, held until applyInfo moves them into
     * page and pageCount along with the rows.
     */
    public static int pendingPage;
    /**
     * Result code of the free-list reply. When it is negative, checkFreeList passes
     * freeListMessage to Ui.showError but still returns 1, so the caller goes on with whatever
     * rows were parsed.
     */
    public static int freeListCode;
    public static short[] treasureIcons;
    /**
     * Sub-state of the detail view: 0 for the view itself, 1 for the send or seize flow, 2 for the
     * action popup menu, 3 for army detail, 4 for speed-up, 5 for expedition setup against an
     * alarm, 6 for warning detail, 7 for garrison detail, and 8 for give-up confirmation.
     * updateDetail and drawDetail both branch on it, and openDetail resets it to 0.
     */
    public static int detailStep;
    public static int pendingPageCount;
    public static String freeListMessage;
    public static long[] treasureExpireTimes;
    /**
     * Detail-view press code: 0 for send, 1 for seize, 2 for close, 3 for give up, and 10 plus the
     * row index for the army-action list. The value is -1 when nothing is held. Row codes start at
     * 10 so they never collide with the four buttons.
     */
    public static int detailPressed = -1;
    /**
     * Rows parsed by readTreasureList and not yet applied. Every pending* array shares this
     * length, and applyInfo sets them all back to null once copied, so a null here means nothing
     * is waiting.
     */
    public static long[] pendingIds;
    public static String[] treasureCities;
    public static short[] detailInfoRect;
    public static short[] pendingKinds;
    public static long[] treasureCityIds;
    public static short[] detailSendButton;
    public static String[] pendingNames;
    public static long[] treasureOwnerIds;
    public static short[] detailSeizeButton;
    public static short[] pendingIcons;
    public static String[] treasureOwnerNames;
    public static short[] detailGiveUpButton;
    public static long[] pendingExpireTimes;
    public static String[] treasureOwnerTags;
    public static short[] detailCloseButton;
    public static String[] pendingCities;
    public static int[] treasureReserves;
    /**
     * Army actions aimed at the detail treasure, built by loadDetailActions. Type 1 is a march
     * looked up with PageStore.indexOf, type 2 an alarm looked up with alarmIndexOf, and type 3 a
     * garrison looked up with garrisonIndexOf. detailActionIds holds the matching id at the same
     * index.
     */
    public static short[] detailActionTypes;
    public static long[] pendingCityIds;
    public static String[] treasureReserveTexts;
    public static long[] detailActionIds;
    public static long[] pendingOwnerIds;
    public static String[] treasureOutputs;
    /**
     * When true, drawDetail replaces owner, reserve, output and time with placeholders. The main
     * list sets it for treasure ids at or below 0, and the random list sets it for every row.
     */
    public static boolean detailHidden;
    public static String[] pendingOwnerNames;
    public static int[] treasureValues;
    /**
     * Treasure the detail view describes. loadDetailActions matches army targets against it, the
     * give-up flow sends it, and the give-up flow then looks it up again in the refreshed pending
     * list.
     */
    public static long detailTreasureId;
    public static String[] pendingOwnerTags;
    public static long[] treasureStartTimes;
    public static String detailName;
    public static int[] pendingReserves;
    public static long[] treasureRefreshTimes;
    public static long detailCityId;
    public static String[] pendingReserveTexts;
    /**
     * Treasure ids to blink after a map item was used, taken from foundIds with highlightTime as
     * the start. The draw loop sets both back to null and 0 once more than 1000 ms have passed.
     */
    public static long[] highlightIds;
    public static String detailCity;
    public static String[] pendingOutputs;
    public static long highlightTime;
    public static int detailIcon;
    public static int[] pendingValues;
    /**
     * Active type filter, sent with the open, page-turn and refresh requests; null sends a count
     * of zero. Confirming the filter dialog replaces it, while toggling the mine-only box sends
     * null without changing it.
     */
    public static short[] filterTypes;
    public static int detailReserve;
    public static long[] pendingStartTimes;
    /**
     * Item-use dialog phase: 0 while the window takes input, 1 after the request went out and
     * before its reply, and 2 while the result message is shown. draw shows the window in phases 0
     * and 1 only.
     */
    public static int useState;
    public static String detailReserveText;
    public static long[] pendingRefreshTimes;
    /**
     * Item-use layout, rebuilt by openUse each time the window opens. It covers the info block,
     * count area, slider, count box, and the confirm, max and cancel buttons.
     */
    public static short[] useWindowRect;
    public static String detailOutput;
    /**
     * Filter options from readInfo, with receivedFilterNames at the same index. Opening the filter
     * dialog hands both arrays to filterOptions and filterOptionNames.
     */
    public static short[] receivedFilterIds;
    public static short[] useInfoRect;
    public static long detailOwnerId;
    public static String[] receivedFilterNames;
    public static short[] useCountRect;
    public static String detailOwnerName;
    /**
     * Receive stamp of the latest unapplied list reply. requestInfo and applyInfo set it to 0, and
     * readInfo, readUseResult and readGiveUpResult set it to the current time. update() compares
     * it with listTime to tell whether pending rows still await applyInfo.
     */
    public static long infoReceivedTime;
    public static short[] useConfirmButton;
    public static String detailOwnerTag;
    /**
     * Receive time of the last readLookup reply. The lookup* fields hold that reply's treasure, or
     * placeholders when its id was negative.
     */
    public static long lookupTime;
    public static short[] useMaxButton;
    public static long detailExpireTime;
    public static long lookupTreasureId;
    public static short[] useCancelButton;
    /**
     * Type and id of the army action the popup menu was opened for. updateDetail appends them to
     * the chosen key's parts and parses the id back to act on it.
     */
    public static int menuActionType;
    public static String lookupName;
    /**
     * 0 while the reply to open() is awaited, and 1 once initMain has laid out the page and
     * applied the reply.
     */
    public static int pageState;
    /**
     * True when the vipLevel check in openUse allows more than one item per use. It enables the
     * count box, slider and max button in both update and draw.
     */
    public static boolean batchUse;
    public static long menuActionId;
    public static long lookupCityId;
    /**
     * Overlay on the main page: 0 for none, 1 for item use, 2 for detail, 3 for a list reload, 4
     * for nothing (update returns it to 0), 5 for a help-text request, 6 for the help
     * illustration, 7 for random treasures, and 8 for the filter. update() sets it back to 0 when
     * an overlay ends.
     */
    public static byte mode;
    public static short[] countBoxRect;
    /**
     * Speed-up phase inside detail step 4: 0 shows a tip instead of the panel, and 1 shows
     * BuildPanel's speed-up panel.
     */
    public static int speedUpStep;
    public static String lookupCityName;
    /**
     * Layout rectangles built by initMain. Button arrays hold x, y, width, height and a style
     * number; hit tests use the first four, and draw passes x, y, style and width.
     */
    public static short[] windowRect;
    /**
     * Slider x, y, width and height. update maps the pointer's x across this width onto 1..useMax,
     * and draw scales the fill and the knob by the same width.
     */
    public static short[] sliderRect;
    /**
     * Send-flow phase: 0 for the window with the general list, 1 for ExpeditionPage's setup, and 2
     * for a dialog.
     */
    public static int sendStep;
    public static int lookupIcon;
    public static short[] contentRect;
    /**
     * Item-use press code: 1 for cancel, 2 for confirm, 3 for max, and -1 for none.
     */
    public static int usePressed = -1;
    public static short[] sendWindowRect;
    public static int lookupReserve;
    public static short[] headerRect;
    /**
     * 0 for the partial map and 1 for the full map. It is written as the first byte of the
     * item-use request.
     */
    public static int useKind;
    public static short[] sendContentRect;
    public static String lookupReserveText;
    /**
     * Checkbox x, y, width and height, followed by the box resource and the mark resource. The
     * mark is drawn over the box when mineOnly is 1.
     */
    public static short[] mineOnlyCheck;
    public static int useItem;
    public static int sendInfoWidth;
    public static String lookupOutput;
    public static short[] filterButton;
    /**
     * Upper bound for useCount: the owned count capped at 100, or 1 when batchUse is false.
     */
    public static int useMax;
    /**
     * 1 when the send flow was opened from the send button and 0 when opened from seize. It picks
     * expedition target 18 or 19 and the window title resource.
     */
    public static int sendMode;
    public static long lookupOwnerId;
    public static short[] randomButton;
    /**
     * Number of items to use, kept between 1 and useMax by the slider and set to useMax by the max
     * button. It is written as an int in the use request.
     */
    public static int useCount;
    public static String sendName;
    public static String lookupOwnerName;
    public static short[] partialMapButton;
    /**
     * 0 for the item-use window and 1 for the shop purchase that opens instead when none of the
     * item is owned.
     */
    public static int useStep;
    public static long sendCityId;
    public static String lookupOwnerTag;
    public static short[] fullMapButton;
    /**
     * 0 until the first free-list reply has been checked, and 1 once the random window is laid out
     * and filled.
     */
    public static int randomStep;
    public static String sendCity;
    public static long lookupExpireTime;
    public static short[] helpButton;
    /**
     * Time the free list next refreshes, copied from freeRefreshAt by applyFreeList. When the
     * random overlay closes it becomes randomRefreshTime for the main-page countdown.
     */
    public static long randomRefreshAt;
    public static int sendIcon;
    /**
     * Receive stamp of the item-use reply. It is set to 0 when the request goes out, so the
     * waiting phase reacts only to this reply.
     */
    public static long useResultTime;
    public static short[] refreshButton;
    /**
     * Rows of the random window. They are the same array objects readFreeList created, shared by
     * applyFreeList; randomNames, randomCities and randomCityIds use the same index.
     */
    public static long[] randomIds;
    public static String sendOwnerName;
    /**
     * 0 selects the found-treasure message, and any other value shows useResultMessage instead.
     */
    public static int useResultCode;
    public static short[] closeButton;
    public static String[] randomNames;
    public static String sendOwnerTag;
    public static String useResultMessage;
    /**
     * Page arrow hit areas: x, y, width and height, with no style entry. draw picks resource 10251
     * while an arrow's code is in pressed and 10250 otherwise.
     */
    public static short[] prevPageArrow;
    public static String[] randomCities;
    public static int sendReserve;
    /**
     * Treasures found by the last item use. readUseResult fills foundNames and foundCities from
     * the pending row with the same id, or with empty strings when the id is not in the returned
     * list.
     */
    public static long[] foundIds;
    public static short[] nextPageArrow;
    public static long[] randomCityIds;
    public static String sendOutput;
    public static String[] foundNames;
    public static short[] pageIndicatorRect;
    /**
     * Random window phase: 0 for the list, 1 for the detail of a picked row, and 2 while a refresh
     * request is pending.
     */
    public static int randomState;
    public static short[] sendConfirmButton;
    public static String[] foundCities;
    /**
     * Main page press code: 1 full map, 2 partial map, 3 close, 4 previous page, 5 next page, 6
     * help, 7 refresh, 8 mine-only box, 9 random, 10 filter, and 100 plus a row index for a tapped
     * treasure. -1 means nothing is held.
     */
    public static int pressed = -1;
    public static short[] randomWindowRect;
    public static short[] sendCancelButton;
    /**
     * Receive stamp of the give-up reply. It is set to 0 when the request goes out and checked
     * while the give-up step waits.
     */
    public static long giveUpResultTime;
    /**
     * Map item ids used by the two buttons, taken from readInfo. Their owned counts come from
     * TaskTable.count, and their names come from TextTable.
     */
    public static int partialMapItem;
    public static short[] randomInfoRect;
    public static int sendPressed = -1;
    public static String giveUpResultMessage;
    public static int fullMapItem;
    public static short[] randomRefreshButton;
    /**
     * Give-up phase: 0 while the confirmation is shown, and 1 after request 25213 went out.
     */
    public static int giveUpStep;
    /**
     * Set when readHelpText stores helpText. A non-null helpText lets later help presses skip the
     * request and show the illustration at once.
     */
    public static long helpTextTime;
    /**
     * The infoReceivedTime of the reply applyInfo last copied. A larger infoReceivedTime therefore
     * marks a newer reply that has not been applied yet.
     */
    public static long listTime;
    public static short[] randomCloseButton;
    /**
     * Treasure id captured when give-up is pressed, then sent once the confirmation is accepted.
     */
    public static long giveUpId;
    public static String helpText;
    /**
     * Count and limit drawn after the mine-only label as count/limit.
     */
    public static int myCount;
    /**
     * Random window press code: 1 for close, 2 for refresh, and 10 plus the row index for a tapped
     * row.
     */
    public static int randomPressed = -1;
    /**
     * Item ids and counts from readBoostItems. openSend hands both arrays to ExpeditionPage when
     * the send flow opens.
     */
    public static short[] boostItemIds;
    /**
     * Free-list interval in milliseconds. The tip divides it by 3,600,000 to show whole hours, and
     * readFreeList adds it to the read time to get freeRefreshAt.
     */
    public static long freeInterval;
    public static int myLimit;
    /**
     * Option ids of the open filter dialog. filterOptionNames and filterChecked use the same
     * index.
     */
    public static short[] filterOptions;
    public static int[] boostItemCounts;
    /**
     * Count shown in the random window's tip through the "num" placeholder.
     */
    public static int freeCount;
    public static long randomRefreshTime;
    public static String[] filterOptionNames;
    /**
     * Map item ids from readInfo, applied by applyInfo. Use and give-up replies leave them
     * unchanged, so the last readInfo values carry over.
     */
    public static int pendingPartialMapItem;
    /**
     * Next free refresh time: the long read after the interval plus freeInterval itself.
     */
    public static long freeRefreshAt;
    /**
     * 1 when the mine-only box is ticked. It decides whether the mark is drawn and is sent as the
     * first field of list requests.
     */
    public static int mineOnly;
    /**
     * Check state per filter option. It is toggled by row taps and read when confirming to build
     * the new filterTypes.
     */
    public static boolean[] filterChecked;
    public static int pendingFullMapItem;
    /**
     * Free-list rows parsed by readFreeList. freeNames, freeCities and freeCityIds use the same
     * index and are shared into the random* fields by applyFreeList.
     */
    public static long[] freeIds;
    /**
     * Current page reported by the server. Previous requests page - 1 only while that stays above
     * 0, and next requests page + 1 only up to pageCount.
     */
    public static int page;
    /**
     * Filter dialog phase. Only 0 is drawn or takes input.
     */
    public static int filterState;
    public static int pendingMyCount;
    public static String[] freeNames;
    public static int pageCount;
    public static short[] filterConfirmButton;
    public static int pendingMyLimit;
    public static String[] freeCities;

    /**
     * Paints the current state: the dialog before the first reply, otherwise the main page and
     * then whatever mode selects, so overlays cover the page. It changes little: it clears an
     * expired highlight, and in mode 6 it sets GameUi's hint fields before drawing the
     * illustration.
     */
    public static void draw() {
        int state = pageState;
        if (state == 0) {
            DrawUtil.drawDialog();
        } else if (state == 1) {
            long curTime = PageMain.getCurTime();
            short[] window = windowRect;
            Frames.drawFrame(window[0], window[1], window[2], window[3], 12085);
            short[] content = contentRect;
            valneRen.game.GameUi.drawContentBg(content[0], content[1], content[2], content[3]);
            int fontHeight = BasePaint.getFontHeight();
            short[] header = headerRect;
            short headerX = header[0];
            short headerY = header[1];
            short headerW = header[2];
            short headerH = header[3];
            Ui.drawFrame(5, headerX, headerY, headerW, headerH);
            short[] fullButton = fullMapButton;
            short fullX = fullButton[0];
            short fullY = fullButton[1];
            short fullW = fullButton[2];
            short fullH = fullButton[3];
            int fullItem = fullMapItem;
            int fullCount = TaskTable.count(fullItem);
            String fullName = TextTable.name(fullItem);
            // TextTable may give null or an empty name for the item, so a fixed label stands in
            // and the button always has text beside it.
            String fullLabel = fullName == null || fullName.equals("") ? "\u5b8c\u6574\u85cf\u5b9d\u56fe" : fullName;
            String unit = Texts.get(858, "di_\u4e2a", null);
            String fullCountText = Outline.concatCount(fullCount, unit);
            int fullLabelWidth = BasePaint.getStringWidth(fullLabel);
            int fullCountWidth = BasePaint.getStringWidth(fullCountText);
            // The label sits left of the button with a 5 px gap. Its two lines, name and count,
            // are centred on the button height: a 40 px button with a 16 px font puts the first
            // line at fullY + (40 - 32) / 2 = fullY + 4.
            int fullTextX = fullX - 5 - fullLabelWidth;
            int twoLines = fontHeight * 2;
            int fullTextY = (fullH - twoLines) / 2 + fullY;
            Ui.drawText(fullLabel, fullTextX, fullTextY, 3381657, 0, 0);
            // The count line is placed with Outline.center from the label and count widths,
            // starting at the label's x, and sits one font height below the name.
            Ui.drawText(fullCountText, Outline.center(fullLabelWidth, fullCountWidth, 2, fullTextX), fullTextY + fontHeight,
                    3381657, 0, 0);
            // A different button resource is used when none of this map is owned. Pressing the
            // button then opens the shop instead of the use window, as openUse decides.
            Ui.drawButton(fullX, fullY, fullMapButton[4], fullW, fullCount > 0 ? 2899 : 2560, pressed == 1);
            short[] partialButton = partialMapButton;
            short partialX = partialButton[0];
            short partialY = partialButton[1];
            short partialW = partialButton[2];
            short partialH = partialButton[3];
            int partialItem = partialMapItem;
            int partialCount = TaskTable.count(partialItem);
            String partialName = TextTable.name(partialItem);
            if (partialName == null || partialName.equals("")) {
                partialName = "\u6b8b\u7f3a\u85cf\u5b9d\u56fe";
            }
            String partialCountText = Outline.concatCount(partialCount, unit);
            int partialLabelWidth = BasePaint.getStringWidth(partialName);
            int partialCountWidth = BasePaint.getStringWidth(partialCountText);
            int partialTextX = partialX - 5 - partialLabelWidth;
            int partialTextY = (partialH - twoLines) / 2 + partialY;
            Ui.drawText(partialName, partialTextX, partialTextY, 3381657, 0, 0);
            Ui.drawText(partialCountText, Outline.center(partialLabelWidth, partialCountWidth, 2, partialTextX),
                    partialTextY + fontHeight, 3381657, 0, 0);
            Ui.drawButton(partialX, partialY, fullMapButton[4], partialW, partialCount > 0 ? 2899 : 2560, pressed == 2);
            short[] randomBtn = randomButton;
            short randomX = randomBtn[0];
            short randomY = randomBtn[1];
            short randomW = randomBtn[2];
            short randomH = randomBtn[3];
            // Countdown to the random-search refresh, in whole seconds, clamped at 0 once the time
            // has passed so no negative parts are drawn.
            long secondsLeft = (randomRefreshTime - PageMain.getCurTime()) / 1000L;
            if (secondsLeft < 0L) {
                secondsLeft = 0L;
            }
            // Split into hours, minutes and seconds: 3725 s gives 1, 2 and 5, and each is below
            // 10, so each is passed a "0" pad. Hours are not capped at 24.
            int hours = (int) (secondsLeft / 3600L);
            int rest = (int) (secondsLeft % 3600L);
            int minutes = rest / 60;
            int seconds = rest % 60;
            StringBuilder builder = new StringBuilder();
            Outline.appendPadded(builder, hours < 10 ? "0" : "", hours, ":");
            Outline.appendPadded(builder, minutes < 10 ? "0" : "", minutes, ":");
            String countdown = Outline.finishPadded(builder, seconds < 10 ? "0" : "", seconds);
            int randomLabelWidth = BasePaint.getStringWidth("\u968f\u673a\u5bfb\u5b9d");
            int countdownWidth = BasePaint.getStringWidth(countdown);
            int randomTextX = randomX - 5 - randomLabelWidth;
            int randomTextY = (randomH - twoLines) / 2 + randomY;
            Ui.drawText("\u968f\u673a\u5bfb\u5b9d", randomTextX, randomTextY, 3381657, 0, 0);
            Ui.drawText(countdown, Outline.center(randomLabelWidth, countdownWidth, 2, randomTextX),
                    randomTextY + fontHeight, 3381657, 0, 0);
            Ui.drawButton(randomX, randomY, randomButton[4], randomW, 12084, pressed == 9);
            short[] check = mineOnlyCheck;
            short checkX = check[0];
            short checkY = check[1];
            short checkW = check[2];
            short checkH = check[3];
            short boxRes = check[4];
            short markRes = check[5];
            // The box is drawn every frame, and the mark only when mineOnly is 1. The mark is
            // centred vertically on the box height, 1 px right of it.
            BaseRes.drawPng(boxRes, checkX, checkY, 0);
            if (mineOnly == 1) {
                Outline.drawResVCentered(markRes, 0, checkH, 2, checkY, markRes, checkX + 1, 0);
            }
            // The label is followed by myCount and myLimit, vertically centred on the checkbox and
            // 3 px right of it.
            Ui.drawText(Texts.get(2815, "di_\u6211\u7684\u5b9d\u85cf", null) + myCount + "/" + myLimit,
                    checkX + checkW + 3, (checkH - fontHeight) / 2 + checkY, 3381657, 0, 0);
            // Rows exist only after applyInfo adds them. With none, or before any rows arrive, the
            // else branch draws the usage hint instead.
            int listSize = valneRen.game.dispatch.ScrollList.size("treasureList");
            if (treasureIds != null && listSize > 0) {
                short[] listRect = valneRen.game.dispatch.ScrollList.rect("treasureList");
                short listX = listRect[0];
                short listY = listRect[1];
                short listW = listRect[2];
                short listH = listRect[3];
                short scroll = listRect[4];
                // The clip is saved so it can be restored after the loop. Rows are clipped to the
                // list rectangle, which is widened by 20 px when drawScrollBar returns false.
                int[] clip = BasePaint.getClip();
                int listRight = listX + listW;
                BasePaint.setClip(listX, listY,
                        (valneRen.game.dispatch.ScrollList.drawScrollBar("treasureList", listRight, listY + 5, listH - 10) ? 0 : 20) + listW,
                        listH);
                // Row height comes from Outline.itemHeight for this list. The icon, the three text
                // lines and the tags are all centred against it.
                int itemHeight = Outline.itemHeight("treasureList", listRect[5], 3);
                int count = treasureIds.length;
                // The loop is bounded by both the scroll-list size and the array length, so a
                // mismatch between the two cannot index past treasureIds.
                for (int index = 0; index < listSize && index < count; index++) {
                    int offset = valneRen.game.dispatch.ScrollList.itemY("treasureList", index) - scroll;
                    // offset is the row's top relative to the list top after scrolling. Only rows
                    // overlapping the visible band are drawn, and the rest are skipped.
                    if (offset < listH && offset + itemHeight > 0) {
                        int rowY = offset + listY;
                        Ui.drawFrame(5, listX, rowY, listW, itemHeight);
                        long[] highlights = highlightIds;
                        if (highlights != null && BaseMath.isContains(treasureIds[index], highlights) >= 0) {
                            // newly found treasures blink for one second
                            long elapsed = curTime - highlightTime;
                            // Blink phase traced: at elapsed 50 the remainder 50 is below 200, so
                            // the extra frames draw; at 250 they do not; at 450 they draw again.
                            // The reset happens inside this loop, so it runs only when a
                            // highlighted row is drawn.
                            if (elapsed > 1000L) {
                                highlightIds = null;
                                highlightTime = 0L;
                            } else if (elapsed % 400L < 200L) {
                                Ui.drawFrame(5, listX, rowY, listW, itemHeight);
                                Ui.drawFrame(5, listX, rowY, listW, itemHeight);
                            }
                        }
                        String name = treasureNames[index];
                        short icon = treasureIcons[index];
                        long ownerId = treasureOwnerIds[index];
                        String ownerName = treasureOwnerNames[index];
                        String ownerTag = treasureOwnerTags[index];
                        String city = treasureCities[index];
                        int reserve = treasureReserves[index];
                        String reserveText = treasureReserveTexts[index];
                        String output = treasureOutputs[index];
                        int iconWidth = BaseRes.getResWidth(icon, 0);
                        int iconHeight = BaseRes.getResHeight(icon, 0);
                        int iconX = listX + 5;
                        int iconY = Outline.drawPngMiddle(itemHeight, iconHeight, 2, rowY, icon, iconX, 0);
                        int textX = iconX + iconWidth + 10;
                        int lineY = (iconHeight - fontHeight * 3 - 4) / 2 + iconY;
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(name, textX, lineY, 0);
                        int secondY = lineY + fontHeight + 2;
                        BasePaint.drawString(Outline.concatTriple(Texts.get(148, "di_\u57ce\u6c60", null), "\uff1a",
                                city), textX, secondY, 0);
                        // Rows whose owner id equals PlayerData.id draw the owner line in a
                        // different colour, and the colour is reset right after that line.
                        BasePaint.setColor(ownerId == PlayerData.id ? 16776960 : 8321219);
                        int thirdY = secondY + fontHeight + 2;
                        String ownerLabel = Texts.get(2092, "di_\u5f52\u5c5e", null);
                        String ownerText = Texts.get(2274, "di_\u65e0", null);
                        StringBuilder ownerBuilder = Outline.builderOf(ownerLabel, "\uff1a");
                        // An owner id of -1 keeps the fallback text from Texts.get. Any other id
                        // shows the tag between two fixed strings, followed by the name.
                        if (ownerId != -1L) {
                            ownerText = Outline.concatQuad("\u3010", ownerTag, "\u3011", ownerName);
                        }
                        BasePaint.drawString(ownerBuilder.append(ownerText).toString(), textX, thirdY, 0);
                        BasePaint.setColor(8321219);
                        // The second column, with reserve and output, starts 125 px right of the
                        // first column.
                        textX += 125;
                        BasePaint.drawString(Texts.get(1787, "di_\u6807\u9898\u50a8\u91cf", null) + "\uff1a"
                                + reserve + "\uff08" + reserveText + "\uff09", textX, lineY, 0);
                        BasePaint.drawString(Texts.get(613, "di_\u4ea7\u91cf", null) + output, textX, secondY, 0);
                        // Seconds until the row's expire time, clamped at 0, then split into
                        // hours, minutes and seconds the same way as the random countdown.
                        long left = (treasureExpireTimes[index] - curTime) / 1000L;
                        if (left < 0L) {
                            left = 0L;
                        }
                        int timeX = listX + 390;
                        int timeY = (itemHeight - twoLines - 2) / 2 + rowY;
                        int leftHours = (int) (left / 3600L);
                        int leftRest = (int) (left % 3600L);
                        int leftMinutes = leftRest / 60;
                        int leftSeconds = leftRest % 60;
                        BasePaint.setColor(3328089);
                        String timeLabel = Texts.get(1810, "di_\u6807\u9898\u5237\u65b0", null);
                        // Rows with an owner id of 0 or above label the countdown with the
                        // remaining-time text; rows with a negative owner id keep the refresh
                        // text.
                        if (ownerId >= 0L) {
                            timeLabel = Texts.get(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null);
                        }
                        int lineStep = Outline.drawCenteredLine(timeLabel, 80, 2, timeX, timeLabel, timeY, 0, fontHeight, 2);
                        int countdownY = timeY + lineStep;
                        StringBuilder timeBuilder = Outline.builder("");
                        Outline.appendPadded(timeBuilder, leftHours < 10 ? "0" : "", leftHours, ":");
                        Outline.appendPadded(timeBuilder, leftMinutes < 10 ? "0" : "", leftMinutes, ":");
                        String timeText = Outline.finishPadded(timeBuilder, leftSeconds < 10 ? "0" : "", leftSeconds);
                        Outline.drawCenteredString(timeText, 80, 2, timeX, timeText, countdownY, 0);
                        // Counts army actions aimed at this treasure: marches of kind 14 or
                        // sub-kind 6, alarms of kind 14, and garrisons of kind 6, each with a
                        // matching target id. loadDetailActions applies the same test, so these
                        // counts match the detail list.
                        short[][] actions = PageStore.entries;
                        if (actions != null) {
                            long treasureId = treasureIds[index];
                            int marches = 0;
                            int alarms = 0;
                            int garrisons = 0;
                            for (int k = 0; k < actions.length; k++) {
                                short[] entry = actions[k];
                                short type = entry[0];
                                short slot = entry[1];
                                if (type == 1) {
                                    byte kind = PageStore.kinds[slot];
                                    byte subKind = PageStore.subKinds[slot];
                                    if ((kind == 14 || subKind == 6) && PageStore.targetIds[slot] == treasureId) {
                                        marches++;
                                    }
                                } else if (type == 2) {
                                    if (PageStore.alarmKinds[slot] == 14 && PageStore.alarmTargetIds[slot] == treasureId) {
                                        alarms++;
                                    }
                                } else if (type == 3 && PageStore.garrisonKind(slot) == 6
                                        && PageStore.garrisonTargetIds[slot] == treasureId) {
                                    garrisons++;
                                }
                            }
                            // One tag line is drawn per non-empty category, centred vertically.
                            // With a 60 px row, a 16 px font and two categories, freeSpace is 28,
                            // one 2 px gap leaves 26, and tagY is rowY + 13.
                            int lines = (marches > 0 ? 1 : 0) + (alarms > 0 ? 1 : 0) + (garrisons > 0 ? 1 : 0);
                            if (lines > 0) {
                                int tagX = listRight - 100;
                                int freeSpace = itemHeight - lines * fontHeight;
                                lines--;
                                int tagY = (freeSpace - lines * 2) / 2 + rowY;
                                if (marches > 0) {
                                    Ui.drawText(Outline.concatWithCount(Texts.get(621, "di_\u8054\u7f51\u51fa\u5f81", null),
                                            "\uff08", marches, "\uff09"), tagX, tagY, 3328089, 0, 0);
                                    // Each later tag moves down by lineStep, the value
                                    // drawCenteredLine returned when the time label was drawn.
                                    tagY += lineStep;
                                }
                                if (alarms > 0) {
                                    Ui.drawText(Outline.concatWithCount(Texts.get(2816, "di_\u8b66\u60c5", null), "\uff08",
                                            alarms, "\uff09"), tagX, tagY, 3328089, 0, 0);
                                    tagY += lineStep;
                                }
                                if (garrisons > 0) {
                                    Ui.drawText(Outline.concatWithCount(Texts.get(195, "di_\u9a7b\u9632", null), "\uff08",
                                            garrisons, "\uff09"), tagX, tagY, 3328089, 0, 0);
                                }
                            }
                        }
                        // A tapped row keeps pressed at 100 plus its index and gets a second frame
                        // style over it.
                        int selected = pressed;
                        if (selected >= 100) {
                            selected -= 100;
                            if (selected == index) {
                                Ui.drawFrame(3, listX, rowY, listW, itemHeight);
                            }
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                // The page arrows and indicator appear only once the server reports at least one
                // page. The indicator is centred on its rectangle's x.
                if (pageCount > 0) {
                    int prevRes = pressed == 4 ? 10251 : 10250;
                    short[] prev = prevPageArrow;
                    BaseRes.drawPng(prevRes, prev[0], prev[1], 2);
                    int nextRes = pressed != 5 ? 10250 : 10251;
                    short[] next = nextPageArrow;
                    BaseRes.drawPng(nextRes, next[0], next[1], 0);
                    short[] indicator = pageIndicatorRect;
                    short indicatorX = indicator[0];
                    valneRen.game.GameUi.drawPageIndicator(indicator[2] / 2 + indicatorX, indicator[1], page, pageCount);
                }
            } else {
                // With no rows, three centred lines name both map items inside
                // PanelLayout.contentRect, below the header. With area[5] 300, a 60 px header and
                // a 16 px font, space is 240 and three 21 px lines take 63, so the first line
                // starts 88 px below the header's bottom.
                String hint = Texts.get(2817, "di_\u4e3b\u516c\u53ef\u4f7f\u7528", null);
                String partialItemName = TextTable.name(partialMapItem);
                String compassName = partialName.equals("") ? "\u6307\u5357\u9488" : partialName;
                String fullItemName = TextTable.name(fullMapItem);
                compassName.equals("");
                String items = Outline.finishWith(new StringBuilder().append("\u3010").append(partialItemName)
                        .append("\u3011\u6216\u3010"), fullItemName, "\u3011");
                String goal = Texts.get(2818, "di_\u5bfb\u627e\u5b9d\u85cf\u6240\u5728", null);
                short[] area = PanelLayout.contentRect;
                short areaX = area[0];
                int space = area[5] - headerH;
                int lineHeight = fontHeight + 5;
                int hintY = (space - lineHeight * 3) / 2 + (headerY + headerH);
                BasePaint.setColor(8321219);
                int itemsY = Outline.drawCenteredLine(hint, area[2], 2, areaX, hint, hintY, 0, hintY, lineHeight);
                int goalY = Outline.drawCenteredLine(items, area[2], 2, areaX, items, itemsY, 0, itemsY, lineHeight);
                Outline.drawCenteredString(goal, area[2], 2, areaX, goal, goalY, 0);
            }
            // These four buttons are drawn whether or not the list has rows, and before any
            // overlay, so overlays cover them.
            short[] filter = filterButton;
            Ui.drawButton(filter[0], filter[1], filter[4], filter[2], 10394, pressed == 10);
            short[] help = helpButton;
            Ui.drawButton(help[0], help[1], help[4], help[2], 3671, pressed == 6);
            short[] refresh = refreshButton;
            Ui.drawButton(refresh[0], refresh[1], refresh[4], refresh[2], 2574, pressed == 7);
            short[] close = closeButton;
            Ui.drawButton(close[0], close[1], close[4], close[2], 2547, pressed == 3);
            // Overlays draw after the page so they sit on top. Mode 4 draws nothing extra.
            byte currentMode = mode;
            if (currentMode == 1) {
                int step = useStep;
                if (step == 0) {
                    // useState 0 draws the window, 1 draws it and then DrawUtil.drawDialog, and 2
                    // calls only DrawUtil.drawDialog. Any other value returns without drawing an
                    // overlay.
                    int dialogState = useState;
                    if (dialogState != 0 && dialogState != 1) {
                        if (dialogState != 2) {
                            return;
                        }
                    } else {
                        // The whole screen is dimmed behind the window with an alpha fill.
                        BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                        short[] info = useInfoRect;
                        valneRen.game.GameUi.drawWindow((short) 12085);
                        Ui.drawFrame(5, info[0], info[1], info[2], info[3]);
                        int textHeight = valneRen.game.GameUi.textHeight;
                        short itemIcon = TipDialog.itemIcon(TextTable.icon(useItem), 0);
                        int iconHeight = BaseRes.getResHeight(itemIcon, 0);
                        int iconWidth = BaseRes.getResWidth(itemIcon, 0);
                        int iconX = info[0] + 10;
                        int iconY = info[1] + 10;
                        BaseRes.drawPng(itemIcon, iconX, iconY, 0);
                        int labelX = Outline.drawLabelAfter(iconWidth, iconX, 5, 8321219, TextTable.name(useItem), iconY, 0);
                        StringBuilder ownedBuilder = new StringBuilder();
                        Outline.appendText(2902, "di_\u5df2\u6709", null, ownedBuilder, "\uff1a");
                        String owned = ownedBuilder.append(TaskTable.count(useItem)).toString();
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(owned, labelX, iconY + textHeight + 5, 0);
                        String description = TextTable.description(useItem) + TextTable.effect(useItem);
                        BasePaint.setColor(3328089);
                        int descY = iconY + iconHeight + 5;
                        // drawStringRect wraps the description and effect inside the info width
                        // less 20, and the returned value is used as the y the batch note is drawn
                        // 10 px below.
                        int descBottom = BasePaint.drawStringRect(description, iconX, descY, iconX, descY, info[2] - 20,
                                Outline.offsetSum(info[3], iconHeight, -10, -5));
                        String batchNote = Texts.get(3093, "di_\u6279\u91cf\u4f7f\u7528\u85cf\u5b9d\u56fe\u8bf4\u660e",
                                null);
                        BasePaint.setColor(16776960);
                        BasePaint.drawString(batchNote, iconX, descBottom + 10, 0);
                        if (batchUse) {
                            short[] countArea = useCountRect;
                            Ui.drawFrame(5, countArea[0], countArea[1], countArea[2], countArea[3]);
                            short[] box = countBoxRect;
                            short boxX = box[0];
                            short boxY = box[1];
                            short boxW = box[2];
                            short boxH = box[3];
                            Ui.drawButton(boxX, boxY, box[4], boxW, -1, false);
                            String countText = Outline.toStringWithColor(new StringBuilder(), useCount, "", 12632256);
                            int countY = Outline.drawStringMiddle(boxH, textHeight, 2, boxY, countText,
                                    Outline.centeredX(countText, boxW, 2, boxX), 0);
                            String countLabel = Texts.get(349, "di_\u6570\u91cf", null);
                            BasePaint.drawString(countLabel, boxX - BasePaint.getStringWidth(countLabel) - 10, countY, 0);
                            int max = useMax;
                            int percent;
                            // Slider fill percentage: useCount 20 of max 40 gives 50. A
                            // non-positive max, or a result above 100, shows a full bar.
                            if (max <= 0 || (percent = useCount * 100 / max) > 100) {
                                percent = 100;
                            }
                            int knobHeight = BaseRes.getResHeight(8176, 0);
                            int knobWidth = BaseRes.getResWidth(8176, 0);
                            short[] slider = sliderRect;
                            short sliderX = slider[0];
                            short sliderY = slider[1];
                            Ui.drawProgress(sliderX, slider[3] / 3 + sliderY, slider[2], percent);
                            short sliderLeft = slider[0];
                            // The knob's x is Outline.scaledOffset of the same percentage across
                            // the slider width, shifted left by half the knob width.
                            int knobX = Outline.scaledOffset(slider[2], percent, 100, sliderLeft) - knobWidth / 2;
                            short sliderTop = slider[1];
                            BaseRes.drawPng(8176, knobX, (slider[3] - knobHeight) / 2 + sliderTop + 1, 0);
                        }
                        short[] confirm = useConfirmButton;
                        Ui.drawButton(confirm[0], confirm[1], confirm[4], confirm[2], 2899, usePressed == 2);
                        if (batchUse) {
                            short[] maxButton = useMaxButton;
                            Ui.drawButton(maxButton[0], maxButton[1], maxButton[4], maxButton[2], 2663, usePressed == 3);
                        }
                        short[] cancel = useCancelButton;
                        Ui.drawButton(cancel[0], cancel[1], cancel[4], cancel[2], 2547, usePressed == 1);
                        if (useState != 1) {
                            return;
                        }
                    }
                    // Reached for useState 1, after the window, and for useState 2 on its own.
                    DrawUtil.drawDialog();
                } else if (step == 1) {
                    // useStep 1 means the item was not owned, so ShopPage's purchase view is shown
                    // instead of the use window.
                    ShopPage.drawBuy();
                }
            } else if (currentMode == 2) {
                drawDetail();
            } else if (currentMode == 3) {
                DrawUtil.drawDialog();
            } else if (currentMode != 4) {
                if (currentMode == 5) {
                    DrawUtil.drawDialog();
                } else if (currentMode == 6) {
                    // Mode 6 dims the page and resets GameUi.hintText and hintCode on every frame
                    // before drawing the illustration.
                    BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    GameUi.hintText = null;
                    GameUi.hintCode = 8313;
                    GameUi.drawIluup();
                } else if (currentMode == 7) {
                    drawRandom();
                } else if (currentMode == 8) {
                    drawFilter();
                }
            }
        }
    }

    /**
     * Paints the detail window: the treasure info block, the buttons allowed for this owner, and
     * the scrollable army-action list, then whatever sub-view detailStep selects on top. It reads
     * the detail*, send* and PageStore fields and changes none of them.
     */
    public static void drawDetail() {
        BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        valneRen.game.GameUi.drawWindow((short) 12085);
        int fontHeight = BasePaint.getFontHeight();
        short[] info = detailInfoRect;
        short infoX = info[0];
        short infoY = info[1];
        short infoW = info[2];
        short infoH = info[3];
        Ui.drawFrame(5, infoX, infoY, infoW, infoH);
        boolean hidden = detailHidden;
        String treasureName = detailName;
        int icon = detailIcon;
        long ownerId = detailOwnerId;
        String ownerName = detailOwnerName;
        String ownerTag = detailOwnerTag;
        String city = detailCity;
        int reserve = detailReserve;
        String reserveText = detailReserveText;
        String output = detailOutput;
        int iconWidth = BaseRes.getResWidth(icon, 0);
        int iconHeight = BaseRes.getResHeight(icon, 0);
        int iconX = infoX + 5;
        int iconY = Outline.drawPngMiddle(infoH, iconHeight, 2, infoY, icon, iconX, 0);
        int textX = iconX + iconWidth + 10;
        // Four text lines with 2 px gaps are centred on the icon. An 80 px icon and a 16 px font
        // start them (80 - 64 - 6) / 2 = 5 px below the icon top.
        int firstY = (iconHeight - fontHeight * 4 - 6) / 2 + iconY;
        BasePaint.setColor(8321219);
        BasePaint.drawString(treasureName, textX, firstY, 0);
        int secondY = firstY + fontHeight + 2;
        BasePaint.drawString(Outline.concatTriple(Texts.get(148, "di_\u57ce\u6c60", null), "\uff1a", city), textX, secondY,
                0);
        BasePaint.setColor(ownerId == PlayerData.id ? 16776960 : 8321219);
        int thirdY = secondY + fontHeight + 2;
        String ownerLabel = Texts.get(2092, "di_\u5f52\u5c5e", null);
        String none = Texts.get(2274, "di_\u65e0", null);
        String ownerText = Outline.builderOf(ownerLabel, "\uff1a")
                .append(ownerId != -1L ? Outline.concatQuad("\u3010", ownerTag, "\u3011", ownerName) : none).toString();
        // When detailHidden is set, owner, reserve, output and time each become their label plus a
        // placeholder.
        BasePaint.drawString(hidden ? Outline.concatPair(ownerLabel, "\uff1a--") : ownerText, textX, thirdY, 0);
        BasePaint.setColor(8321219);
        int rightX = textX + 125;
        String reserveLabel = Texts.get(1787, "di_\u6807\u9898\u50a8\u91cf", null);
        String reserveLine = reserveLabel + "\uff1a" + reserve + "\uff08" + reserveText + "\uff09";
        BasePaint.drawString(hidden ? Outline.concatPair(reserveLabel, "\uff1a--") : reserveLine, rightX, firstY, 0);
        String outputLabel = Texts.get(613, "di_\u4ea7\u91cf", null);
        String outputLine = Outline.concatPair(outputLabel, output);
        BasePaint.drawString(hidden ? Outline.concatPair(outputLabel, "--") : outputLine, rightX, secondY, 0);
        int fourthY = thirdY + fontHeight + 2;
        long curTime = PageMain.getCurTime();
        long left = (detailExpireTime - curTime) / 1000L;
        if (left < 0L) {
            left = 0L;
        }
        int hours = (int) (left / 3600L);
        int rest = (int) (left % 3600L);
        int minutes = rest / 60;
        int seconds = rest % 60;
        BasePaint.setColor(3328089);
        String refreshLabel = Texts.get(1810, "di_\u6807\u9898\u5237\u65b0", null);
        String refreshPrefix = Outline.concatPair(refreshLabel, "\uff1a");
        // An owner id of 0 or above uses the remaining-time text, and a negative one uses the
        // refresh text. Both count down to detailExpireTime, clamped at 0.
        StringBuilder timeBuilder = Outline.builderOf(ownerId >= 0L
                ? Texts.get(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null) : refreshPrefix, "");
        Outline.appendPadded(timeBuilder, hours < 10 ? "0" : "", hours, ":");
        Outline.appendPadded(timeBuilder, minutes < 10 ? "0" : "", minutes, ":");
        String timeText = Outline.finishPadded(timeBuilder, seconds < 10 ? "0" : "", seconds);
        BasePaint.drawString(hidden ? Outline.concatPair(refreshLabel, "\uff1a--") : timeText, textX, fourthY, 0);
        short[] sendBtn = detailSendButton;
        Ui.drawButton(sendBtn[0], sendBtn[1], sendBtn[4], sendBtn[2], 2321, detailPressed == 0);
        // Seize is drawn only when detailOwnerId differs from PlayerData.id, and give-up only when
        // they are equal. updateDetail hit-tests under the same conditions, so the two never
        // appear together.
        if (ownerId != PlayerData.id) {
            short[] seizeBtn = detailSeizeButton;
            Ui.drawButton(seizeBtn[0], seizeBtn[1], seizeBtn[4], seizeBtn[2], 2632, detailPressed == 1);
        }
        if (ownerId == PlayerData.id) {
            short[] giveUpBtn = detailGiveUpButton;
            Ui.drawButton(giveUpBtn[0], giveUpBtn[1], giveUpBtn[4], giveUpBtn[2], 2651, detailPressed == 3);
        }
        short[] closeBtn = detailCloseButton;
        Ui.drawButton(closeBtn[0], closeBtn[1], closeBtn[4], closeBtn[2], 2547, detailPressed == 2);
        int listSize = valneRen.game.dispatch.ScrollList.size("detail_armyAction_list");
        if (listSize > 0) {
            short[] listRect = valneRen.game.dispatch.ScrollList.rect("detail_armyAction_list");
            short listX = listRect[0];
            short listY = listRect[1];
            short listW = listRect[2];
            short listH = listRect[3];
            int rowWidth = listW
                    + (valneRen.game.dispatch.ScrollList.drawScrollBar("detail_armyAction_list", listX + listW, listY + 5, listH - 10) ? 0 : 20);
            short scroll = listRect[4];
            // Row height is listRect[5] divided by the row count, less 3 px.
            int rowHeight = listRect[5] / listSize - 3;
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, rowWidth, listH);
            for (int index = 0; index < listSize; index++) {
                int offset = valneRen.game.dispatch.ScrollList.itemY("detail_armyAction_list", index) - scroll;
                if (offset < listH && offset + rowHeight > 0) {
                    int rowY = offset + listY;
                    Ui.drawFrame(5, listX, rowY, rowWidth - 5, rowHeight);
                    short type = detailActionTypes[index];
                    long actionId = detailActionIds[index];
                    String command;
                    String status;
                    String time;
                    String troop;
                    // Fills troop, status, time and command for the row. Each resolved case breaks
                    // out of the labelled block, and an action no longer found in PageStore falls
                    // through to all-empty text. Command and time are never both set, so they can
                    // share one right-aligned slot.
                    resolved: {
                        if (type == 1) {
                            int slot = PageStore.indexOf(actionId);
                            if (slot >= 0) {
                                byte kind = PageStore.kinds[slot];
                                int actionState = PageStore.stateOf(slot);
                                StringBuilder statusBuilder = new StringBuilder();
                                Outline.appendText(1978, "di_\u6807\u9898\u72b6\u6001", null, statusBuilder, ":");
                                status = statusBuilder.append(PageStore.stateNames[actionState]).toString();
                                // State 1 picks the text by kind. Kinds 2 and 0 get a fixed status
                                // and no command; kind 7 gets both a command and its own status;
                                // other kinds get a command and keep the state name.
                                if (actionState == 1) {
                                    if (kind == 2) {
                                        status = Texts.get(7, "di_\u72b6\u6001\u9a7b\u9632", null);
                                        command = "";
                                    } else if (kind != 0) {
                                        if (kind == 7) {
                                            command = Texts.get(13, "di_\u4fa6\u67e5\u7ed3\u679c", null);
                                            status = Texts.get(9, "di_\u4fa6\u67e5\u7ed3\u675f", null);
                                        } else {
                                            command = Texts.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                        }
                                    } else {
                                        status = Texts.get(8, "di_\u72b6\u6001\u5230\u8fbe", null);
                                        command = "";
                                    }
                                    time = "";
                                } else if (actionState != 3) {
                                    StringBuilder remainBuilder = new StringBuilder()
                                            .append(Texts.get(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null))
                                            .append(":");
                                    time = Outline.appendTime((int) PageStore.remainingTime(slot) / 1000,
                                            remainBuilder);
                                    command = "";
                                } else {
                                    command = "";
                                    time = "";
                                }
                                // Kind 7 marches show no troop. Other marches name the first
                                // general stored for the slot.
                                troop = kind == 7 ? ""
                                        : GeneralData.name(0, GeneralData.indexOf(0, PageStore.generals[slot][0]));
                                break resolved;
                            }
                        } else {
                            if (type == 2) {
                                int alarm = PageStore.alarmIndexOf(actionId);
                                if (alarm >= 0) {
                                    troop = PageStore.alarmNames[alarm];
                                    long alarmLeft = PageStore.alarmRemainingTime(alarm);
                                    // An alarm whose remaining time is 0 or less offers a command
                                    // instead of a countdown.
                                    if (alarmLeft <= 0L) {
                                        command = Texts.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                        time = "";
                                    } else {
                                        StringBuilder alarmBuilder = new StringBuilder()
                                                .append(Texts.get(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null))
                                                .append(":");
                                        time = Outline.appendTime((long) (int) (alarmLeft / 1000L), alarmBuilder);
                                        command = "";
                                    }
                                } else {
                                    troop = "";
                                    time = "";
                                    command = "";
                                }
                                status = "";
                                break resolved;
                            }
                            if (type == 3) {
                                int garrison = PageStore.garrisonIndexOf(actionId);
                                if (garrison >= 0) {
                                    troop = GeneralData.name(0, GeneralData.indexOf(0, PageStore.garrisonGenerals[garrison][0]));
                                    // Garrison time counts up from its start time. In state 1 a
                                    // status and command replace it and time is cleared.
                                    long duration = PageMain.getCurTime() - PageStore.garrisonStartTimes[garrison];
                                    time = Texts.get(12, "di_\u6301\u7eed\u65f6\u95f4", null)
                                            + Ui.formatDuration(duration / 1000L);
                                    if (PageStore.garrisonStates[garrison] == 1) {
                                        status = Texts.get(11, "di_\u72b6\u6001\u6218\u6597", null);
                                        command = Texts.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                        time = "";
                                        break resolved;
                                    }
                                    status = Texts.get(50, "di_\u9a7b\u9632\u4e2d", null);
                                    command = "";
                                    break resolved;
                                }
                            }
                        }
                        troop = "";
                        time = "";
                        command = "";
                        status = "";
                    }
                    // The troop and status lines, with a 2 px gap between them, are centred
                    // vertically in the row.
                    int rowTextY = (rowHeight - (fontHeight * 2 + 2)) / 2 + rowY;
                    BasePaint.setColor(8321219);
                    String troopLine = Outline.concatTriple(Texts.get(2822, "di_\u90e8\u961f", null), ":", troop);
                    int rowTextX = listX + 10;
                    BasePaint.drawString(troopLine, rowTextX, rowTextY, 0);
                    BasePaint.setColor(3328089);
                    int statusY = rowTextY + fontHeight + 2;
                    BasePaint.drawString(status, rowTextX, statusY, 0);
                    BasePaint.setColor(16711680);
                    // Command and time are both right-aligned 20 px inside the row, on the status
                    // line.
                    int rowRight = listX + rowWidth - 20;
                    BasePaint.drawString(command, rowRight - BasePaint.getStringWidth(command), statusY, 0);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(time, rowRight - BasePaint.getStringWidth(time), statusY, 0);
                    int selected = detailPressed;
                    // A tapped row holds detailPressed at 10 plus its index and gets a second
                    // frame style.
                    if (selected >= 10) {
                        selected -= 10;
                        if (selected == index) {
                            Ui.drawFrame(3, listX, rowY, rowWidth, rowHeight);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        int step = detailStep;
        if (step == 1) {
            int sendState = sendStep;
            if (sendState == 0) {
                // The title resource follows sendMode: 8325 for the send button's flow and 9230
                // for seize.
                int titleRes = sendMode == 1 ? 8325 : 9230;
                short[] window = sendWindowRect;
                Frames.drawFrame(window[0], window[1], window[2], window[3], titleRes);
                // The background leaves out sendInfoWidth + 5 px. With a 600 px window the content
                // is 550 wide, sendInfoWidth is 270, and the background spans 275.
                valneRen.game.GameUi.drawContentBg(sendContentRect[0], sendContentRect[1], sendContentRect[2] - sendInfoWidth - 5,
                        sendContentRect[3]);
                int sendBaseX = sendContentRect[0] + 5;
                int sendBaseY = sendContentRect[1] + Ui.buttonHeight(1);
                Ui.buttonHeight(1);
                int[] clip = BasePaint.getClip();
                int barHeight = BaseRes.getResHeight(10454, 0);
                short barX = sendContentRect[0];
                int barY = sendContentRect[1] + 2;
                // Resource 10454 is drawn twice: once under the clip Outline.clipHalf sets, and
                // once under a clip over the second half, (sendInfoWidth + 5) / 2 wide, positioned
                // with resRightX. The saved clip is restored afterwards.
                Outline.clipHalf(sendInfoWidth, 5, 2, barX, barY, barHeight);
                BaseRes.drawPng(10454, sendContentRect[0] + 2, sendContentRect[1] + 2, 0);
                short halfX = sendContentRect[0];
                int half = (sendInfoWidth + 5) / 2;
                BasePaint.setClip(halfX + half, sendContentRect[1] + 2, half, barHeight);
                short leftX = sendContentRect[0];
                BaseRes.drawPng(10454, Outline.resRightX(10454, 0, sendInfoWidth + 5 + leftX, 2), sendContentRect[1] + 2,
                        2);
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                short titleX = sendContentRect[0];
                int titleCenterX = Outline.resCenteredX(10481, 0, sendInfoWidth + 5, 2, titleX);
                Outline.drawResCenteredAt(10481, 0, barHeight, 2, sendContentRect[1], 2, 3275, titleCenterX, 0);
                String sendTitle = sendName;
                String sendCityName = sendCity;
                int sendIconRes = sendIcon;
                int sendReserveValue = sendReserve;
                String sendOutputText = sendOutput;
                int lineFont = BasePaint.getFontHeight();
                BaseRes.getResWidth(sendIconRes, 0);
                int sendIconHeight = BaseRes.getResHeight(sendIconRes, 0);
                int sendIconX = sendBaseX + 5;
                int sendIconY = sendBaseY + 10;
                BaseRes.drawPng(sendIconRes, sendIconX, sendIconY, 0);
                int sendTextX = sendIconX + 2;
                int sendLineY = sendIconY + sendIconHeight + 10;
                BasePaint.setColor(8321219);
                BasePaint.drawString(sendTitle, sendTextX, sendLineY, 0);
                int lineStep = lineFont + 8;
                sendLineY += lineStep;
                BasePaint.drawString(Outline.concatTriple(Texts.get(148, "di_\u57ce\u6c60", null), "\uff1a", sendCityName),
                        sendTextX, sendLineY, 0);
                sendLineY += lineStep;
                // A negative reserve, as passed for random treasures, shows a placeholder, and a
                // null output does the same on the next line.
                BasePaint.drawString(Outline.builderOf(Texts.get(1787, "di_\u6807\u9898\u50a8\u91cf", null), "\uff1a")
                        .append(sendReserveValue >= 0 ? Outline.concatInt("", sendReserveValue) : "--").toString(),
                        sendTextX, sendLineY, 0);
                sendLineY += lineStep;
                BasePaint.drawString(Outline.builder(Texts.get(613, "di_\u4ea7\u91cf", null))
                        .append(sendOutputText != null ? Outline.concatPair("", sendOutputText) : "--").toString(),
                        sendTextX, sendLineY, 0);
                sendLineY += lineStep;
                // Owner line: the placeholder text is the default and is also used for a null
                // name. An empty name keeps that default, and any other name adds the tag and the
                // name.
                String belongLabel = Texts.get(2092, "di_\u5f52\u5c5e", null);
                String belongText = Outline.concatPair(belongLabel, ": --");
                String belongName = sendOwnerName;
                StringBuilder belongBuilder;
                if (belongName == null) {
                    belongBuilder = Outline.builderOf(belongLabel, ": --");
                    belongText = belongBuilder.toString();
                } else if (!belongName.equals("")) {
                    belongBuilder = Outline.builderOf(belongLabel, ": \u3010");
                    belongBuilder.append(sendOwnerTag);
                    belongBuilder.append("\u3011");
                    belongBuilder.append(sendOwnerName);
                    belongText = belongBuilder.toString();
                }
                BasePaint.drawString(belongText, sendTextX, sendLineY, 0);
                short[] confirmBtn = sendConfirmButton;
                Ui.drawButton(confirmBtn[0], confirmBtn[1], confirmBtn[4], confirmBtn[2], 2546, sendPressed == 0);
                short[] cancelBtn = sendCancelButton;
                Ui.drawButton(cancelBtn[0], cancelBtn[1], cancelBtn[4], cancelBtn[2], 2547, sendPressed == 1);
                // ExpeditionPage draws its general list after the send info and buttons.
                ExpeditionPage.drawGeneralList();
            } else if (sendState == 1) {
                ExpeditionPage.drawSetup();
            } else if (sendState == 2) {
                DrawUtil.drawDialog();
            }
        } else if (step == 2) {
            valneRen.game.GameUi.drawPopupMenu();
        } else if (step == 3) {
            ArmyPage.paintArmyDetail();
        } else if (step == 4) {
            // Speed-up sub-view: 0 draws the tip dialog, and 1 draws BuildPanel's speed-up panel.
            int speedState = speedUpStep;
            if (speedState == 0) {
                DrawUtil.drawDialog();
            } else if (speedState == 1) {
                BuildPanel.drawSpeedUp();
            }
        } else if (step == 5) {
            ExpeditionPage.drawSetup();
        } else if (step == 6) {
            ArmyPage.paintWarnDetail();
        } else if (step == 7) {
            ArmyPage.paintGarrisonDetail();
        } else if (step == 8) {
            // Both give-up phases draw the current dialog: the confirmation first, then what
            // follows the request.
            int giveUpState = giveUpStep;
            if (giveUpState == 0 || giveUpState == 1) {
                DrawUtil.drawDialog();
            }
        }
    }

    /**
     * Prepares item use for kind 0, the partial map, or kind 1, the full map. When none of that
     * item is owned it opens ShopPage's purchase and sets useStep 1 instead. The caller sets mode
     * 1 afterwards in both cases.
     */
    public static void openUse(int kind) {
        int item = partialMapItem;
        if (kind == 1) {
            item = fullMapItem;
        }
        long itemId = item;
        // The owned count from TaskTable decides between the use window and the shop.
        if (TaskTable.count(itemId) > 0) {
            useKind = kind;
            useItem = item;
            useMax = TaskTable.count(itemId);
            useCount = 1;
            // Below vipLevel 3 one item is used per request; from level 3 up to 100 at once. For
            // example, 250 owned gives useMax 100, and 7 owned gives 7.
            if (PlayerData.vipLevel < 3) {
                batchUse = false;
                useMax = 1;
            } else {
                batchUse = true;
                if (useMax > 100) {
                    useMax = 100;
                }
            }
            useState = 0;
            usePressed = -1;
            // GameUi.contentRect carries a second top and height at indices 4 and 5, which the
            // info block is placed from.
            short[] area = valneRen.game.GameUi.contentRect;
            useWindowRect = area;
            short[] frame = {(short) (area[0] + 5), (short) (area[1] + 30), (short) (area[2] - 10),
                    (short) (area[3] - valneRen.game.GameUi.titleHeight - 35)};
            int infoX = area[0] + 5;
            int infoY = area[4] + 9;
            int infoW = area[2] - 10;
            int infoH = area[5] - 10;
            short[] info = new short[4];
            short infoLeft = info[0] = (short) infoX;
            info[1] = (short) infoY;
            short infoWidth = info[2] = (short) infoW;
            info[3] = (short) infoH;
            useInfoRect = info;
            // The bottom 100 px of the info block hold the count area. The slider inside it is
            // 17/24 of the info width, so 480 gives 340.
            int countY = infoY + infoH - 100;
            short[] countArea = new short[4];
            countArea[0] = infoLeft;
            countArea[1] = (short) countY;
            countArea[2] = infoWidth;
            // The count area's height and the count box's width are the same 100.
            short boxWidth = countArea[3] = 100;
            useCountRect = countArea;
            int sliderW = infoW * 17 / 24;
            int sliderH = BaseRes.getResHeight(1893, 0) * 3;
            int sliderX = Outline.center(infoW, sliderW, 2, infoX);
            int sliderY = Outline.farEdge(countY, 100, sliderH, -10);
            sliderRect = new short[]{(short) sliderX, (short) sliderY, (short) sliderW, (short) sliderH};
            int boxH = Ui.buttonHeight(11);
            // The count box is 100 px wide, placed with Outline.center over the slider, and sits
            // directly above the slider by its own height.
            countBoxRect = new short[]{(short) Outline.center(sliderW, 100, 2, sliderX), (short) (sliderY - boxH),
                    boxWidth, (short) boxH, (short) 11};
            int confirmW = Ui.buttonWidth(40);
            int confirmH = Ui.buttonHeight(40);
            short[] confirm = new short[5];
            // Confirm, max and cancel sit 8 px under the frame: confirm at the left, max centred,
            // and cancel at the far edge via Outline.farEdge.
            confirm[0] = (short) (frame[0] + 10);
            confirm[1] = (short) (frame[1] + frame[3] + 8);
            confirm[2] = (short) confirmW;
            confirm[3] = (short) confirmH;
            short style = 40;
            confirm[4] = style;
            useConfirmButton = confirm;
            int maxW = Ui.buttonWidth(40);
            int maxH = Ui.buttonHeight(40);
            short[] maxButton = new short[5];
            short frameX = frame[0];
            maxButton[0] = (short) Outline.center(frame[2], maxW, 2, frameX);
            maxButton[1] = (short) (frame[1] + frame[3] + 8);
            maxButton[2] = (short) maxW;
            maxButton[3] = (short) maxH;
            maxButton[4] = style;
            useMaxButton = maxButton;
            int cancelW = Ui.buttonWidth(40);
            int cancelH = Ui.buttonHeight(40);
            useCancelButton = new short[]{(short) Outline.farEdge(frame[0], frame[2], cancelW, -10),
                    (short) (frame[1] + frame[3] + 8), (short) cancelW, (short) cancelH, style};
            useStep = 0;
        } else {
            // The purchase uses buy mode 0. update() later treats ShopPage.updateBuy returning 0
            // or 1 as the end.
            useStep = 1;
            ShopPage.openBuy((short) item);
            ShopPage.buyMode = 0;
        }
    }

    /**
     * Paints the random-treasure overlay: the dialog while the first free list loads, then either
     * the detail view of a picked row or the list window with its tip, refresh countdown and
     * buttons. A dialog is drawn on top while a refresh is pending (randomState 2).
     */
    public static void drawRandom() {
        int step = randomStep;
        if (step == 0) {
            DrawUtil.drawDialog();
        } else if (step == 1) {
            int state = randomState;
            if (state != 0 && state != 2) {
                if (state == 1) {
                    drawDetail();
                }
            } else {
                BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                long curTime = PageMain.getCurTime();
                short[] window = randomWindowRect;
                short[] info = randomInfoRect;
                valneRen.game.GameUi.drawWindow((short) 12085);
                int textHeight = valneRen.game.GameUi.textHeight;
                // The tip fills in freeInterval as whole hours (7,200,000 ms gives 2) and
                // freeCount through the "time" and "num" placeholders.
                String tip = Texts.get(3065, "re_\u514d\u8d39\u5b9d\u85cf\u63d0\u793a\u8bf4\u660e",
                        new String[][]{{"time", Outline.builder("").append(freeInterval / 3600000L).toString()},
                        {"num", Outline.builder("").append(freeCount).toString()}});
                short tipW = window[2];
                // The tip strip spans from the info block's bottom to the window's inner bottom.
                // With the info block at area[4] + 9 and area[5] - 45 high, it is 36 px tall.
                int tipH = window[4] + window[5] - (info[1] + info[3]);
                short tipX = window[0];
                int tipY = info[1] + info[3];
                Ui.drawFrame(5, tipX, tipY, tipW, tipH);
                Ui.drawText(tip, tipX + (tipW - BasePaint.getStringWidth(tip)) / 2, (tipH - textHeight) / 2 + tipY,
                        15790320, 0, 0);
                int listSize = valneRen.game.dispatch.ScrollList.size("randomTreasureMainList");
                if (randomIds != null && listSize > 0) {
                    String unknownName = Texts.get(2825, "di_\u672a\u77e5\u5b9d\u85cf", null);
                    String cityLabel = Texts.get(148, "di_\u57ce\u6c60", null);
                    short[] listRect = valneRen.game.dispatch.ScrollList.rect("randomTreasureMainList");
                    short listX = listRect[0];
                    short listY = listRect[1];
                    int listW = listRect[2];
                    short listH = listRect[3];
                    short scroll = listRect[4];
                    int[] clip = BasePaint.getClip();
                    // The clip is saved, and rows are clipped to the list, widened by 20 px when
                    // drawScrollBar returns false. Rows themselves are drawn 2 px narrower than
                    // the list.
                    int clipW = (valneRen.game.dispatch.ScrollList.drawScrollBar("randomTreasureMainList", listX + listW, listY, listH)
                            ? 0 : 20) + listW;
                    listW -= 2;
                    BasePaint.setClip(listX, listY, clipW, listH);
                    int itemHeight = Outline.itemHeight("randomTreasureMainList", listRect[5], 2);
                    int count = randomIds.length;
                    for (int index = 0; index < listSize && index < count; index++) {
                        int offset = valneRen.game.dispatch.ScrollList.itemY("randomTreasureMainList", index) - scroll;
                        if (offset < listH && offset + itemHeight > 0) {
                            int rowY = offset + listY;
                            Ui.drawFrame(5, listX, rowY, listW, itemHeight);
                            // randomPressed holds 10 plus the index while a row is tapped, and
                            // that row gets an extra frame.
                            if (randomPressed == index + 10) {
                                Ui.drawFrame(5, listX, rowY, listW, itemHeight);
                            }
                            long treasureId = randomIds[index];
                            String name = randomNames[index];
                            String city = randomCities[index];
                            int iconWidth = BaseRes.getResWidth(12542, 0);
                            int iconHeight = BaseRes.getResHeight(12542, 0);
                            int iconX = listX + 5;
                            int iconY = Outline.drawPngMiddle(itemHeight, iconHeight, 2, rowY, 12542, iconX, 0);
                            int textX = iconX + iconWidth + 10;
                            int textY = (iconHeight - textHeight * 2 - 2) / 2 + iconY;
                            BasePaint.setColor(8321219);
                            // Rows whose name differs from the unknown-treasure text get another
                            // colour. The colour is reset before the city line.
                            if (!name.equals(unknownName)) {
                                BasePaint.setColor(16776960);
                            }
                            BasePaint.drawString(name, textX, textY, 0);
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(Outline.concatTriple(cityLabel, "\uff1a", city), textX,
                                    textY + textHeight + 2, 0);
                            // Uses the same march, alarm and garrison test as the main list, but
                            // tag lines step by textHeight + 2.
                            short[][] actions = PageStore.entries;
                            if (actions != null) {
                                int marches = 0;
                                int alarms = 0;
                                int garrisons = 0;
                                for (int k = 0; k < actions.length; k++) {
                                    short[] entry = actions[k];
                                    short type = entry[0];
                                    short slot = entry[1];
                                    if (type == 1) {
                                        byte kind = PageStore.kinds[slot];
                                        byte subKind = PageStore.subKinds[slot];
                                        if ((kind == 14 || subKind == 6) && PageStore.targetIds[slot] == treasureId) {
                                            marches++;
                                        }
                                    } else if (type == 2) {
                                        if (PageStore.alarmKinds[slot] == 14 && PageStore.alarmTargetIds[slot] == treasureId) {
                                            alarms++;
                                        }
                                    } else if (type == 3 && PageStore.garrisonKind(slot) == 6
                                            && PageStore.garrisonTargetIds[slot] == treasureId) {
                                        garrisons++;
                                    }
                                }
                                int lines = (marches > 0 ? 1 : 0) + (alarms > 0 ? 1 : 0) + (garrisons > 0 ? 1 : 0);
                                if (lines > 0) {
                                    int tagX = listX + listW - 100;
                                    int freeSpace = itemHeight - lines * textHeight;
                                    lines--;
                                    int tagY = (freeSpace - lines * 2) / 2 + rowY;
                                    if (marches > 0) {
                                        Ui.drawText(Outline.concatWithCount(Texts.get(621, "di_\u8054\u7f51\u51fa\u5f81", null),
                                                "\uff08", marches, "\uff09"), tagX, tagY, 3328089, 0, 0);
                                        tagY += textHeight + 2;
                                    }
                                    if (alarms > 0) {
                                        Ui.drawText(Outline.concatWithCount(Texts.get(2816, "di_\u8b66\u60c5", null), "\uff08",
                                                alarms, "\uff09"), tagX, tagY, 3328089, 0, 0);
                                        tagY = textHeight + 2 + tagY;
                                    }
                                    if (garrisons > 0) {
                                        Ui.drawText(Outline.concatWithCount(Texts.get(195, "di_\u9a7b\u9632", null), "\uff08",
                                                garrisons, "\uff09"), tagX, tagY, 3328089, 0, 0);
                                    }
                                }
                            }
                            // The selection frame follows the main page's pressed field, not
                            // randomPressed.
                            int selected = pressed;
                            if (selected >= 100) {
                                selected -= 100;
                                if (selected == index) {
                                    Ui.drawFrame(3, listX, rowY, listW, itemHeight);
                                }
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                } else {
                    // With no rows, a completion text is drawn across the info block's width
                    // instead of the list.
                    String done = Texts.get(3074, "di_\u514d\u8d39\u5b9d\u85cf\u63a2\u5bfb\u5b8c\u6210\u63d0\u793a",
                            null);
                    int doneWidth = BasePaint.getStringWidth(done);
                    short infoX = info[0];
                    int doneX = Outline.center(info[2], doneWidth, 2, infoX);
                    Outline.drawColoredString(info[1], 100, 8421504, done, doneX, 0);
                }
                short[] refresh = randomRefreshButton;
                Ui.drawButton(refresh[0], refresh[1], refresh[4], refresh[2], 2574, randomPressed == 2);
                // Seconds until the next free refresh, drawn right of the refresh button while the
                // time has not passed.
                long wait = randomRefreshAt - curTime;
                if (wait >= 0L) {
                    long waitSeconds = wait / 1000L;
                    short[] refreshRect = randomRefreshButton;
                    int numberX = refreshRect[0] + refreshRect[2] + 10;
                    short refreshY = refreshRect[1];
                    TipDialog.drawNumber((int) waitSeconds, 5, numberX, (refreshRect[3] - TipDialog.numberHeight(5)) / 2 + refreshY);
                }
                short[] close = randomCloseButton;
                Ui.drawButton(close[0], close[1], close[4], close[2], 2547, randomPressed == 1);
                if (randomState == 2) {
                    DrawUtil.drawDialog();
                }
            }
        }
    }

    /** Collects the army actions that target the treasure shown in the detail view. */
    public static void loadDetailActions() {
        // Two passes over PageStore.entries use the same test: the first counts matches to size
        // detailActionTypes and detailActionIds, and the second fills them. The two tests must
        // stay identical, or the fill pass would write past the arrays or leave trailing zero
        // entries.
        long treasureId = detailTreasureId;
        short[][] actions = PageStore.entries;
        int total;
        if (actions != null) {
            total = 0;
            for (int i = 0; i < actions.length; i++) {
                short[] entry = actions[i];
                short type = entry[0];
                short slot = entry[1];
                if (type == 1) {
                    byte kind = PageStore.kinds[slot];
                    byte subKind = PageStore.subKinds[slot];
                    if (kind != 14 && subKind != 6 || PageStore.targetIds[slot] != treasureId) {
                        continue;
                    }
                } else if (type == 2 ? PageStore.alarmKinds[slot] != 14 || PageStore.alarmTargetIds[slot] != treasureId
                        : type != 3 || PageStore.garrisonKind(slot) != 6 || PageStore.garrisonTargetIds[slot] != treasureId) {
                    continue;
                }
                total++;
            }
            detailActionTypes = new short[total];
            detailActionIds = new long[total];
            // March ids come from PageStore.ids() at the slot, while alarm and garrison ids come
            // from alarmId and garrisonId. All three use the id kinds that updateDetail later
            // resolves.
            long[] ids = PageStore.ids();
            int filled = 0;
            for (int i = 0; i < actions.length; i++) {
                short[] entry = actions[i];
                short type = entry[0];
                short slot = entry[1];
                if (type == 1) {
                    byte kind = PageStore.kinds[slot];
                    byte subKind = PageStore.subKinds[slot];
                    if (kind != 14 && subKind != 6 || PageStore.targetIds[slot] != treasureId) {
                        continue;
                    }
                    detailActionTypes[filled] = type;
                    detailActionIds[filled] = ids[slot];
                } else if (type == 2) {
                    if (PageStore.alarmKinds[slot] != 14 || PageStore.alarmTargetIds[slot] != treasureId) {
                        continue;
                    }
                    detailActionTypes[filled] = type;
                    detailActionIds[filled] = PageStore.alarmId(slot);
                } else {
                    if (type != 3 || PageStore.garrisonKind(slot) != 6 || PageStore.garrisonTargetIds[slot] != treasureId) {
                        continue;
                    }
                    detailActionTypes[filled] = type;
                    detailActionIds[filled] = PageStore.garrisonId(slot);
                }
                filled++;
            }
        } else {
            total = 0;
        }
        // The scroll list is rebuilt with one 60 px row per action and scrolled to the top. With
        // no entries, or with PageStore.entries null, it ends empty.
        valneRen.game.dispatch.ScrollList.clear("detail_armyAction_list");
        for (int i = 0; i < total; i++) {
            valneRen.game.dispatch.ScrollList.addItem("detail_armyAction_list", 60);
        }
        valneRen.game.dispatch.ScrollList.scrollTo("detail_armyAction_list", 0);
    }

    /** Moves the received treasure list into the displayed one. */
    public static void applyInfo() {
        // Copies the scalar fields and each pending array, element by element, into the displayed
        // fields, and adds one scroll row per treasure. It then zeroes infoReceivedTime and nulls
        // the pending arrays, so a reply is applied once. With nothing pending the list is still
        // cleared and scrolled, leaving the treasure arrays untouched but with no rows, so draw
        // shows the hint.
        int rowHeight = Outline.textBlockHeight(3, 8);
        if ("treasureList" != null) {
            valneRen.game.dispatch.ScrollList.clear("treasureList");
            long[] ids = pendingIds;
            if (ids != null) {
                mineOnly = pendingMineOnly;
                // listTime records which reply is on display, and update compares later values of
                // infoReceivedTime against it.
                listTime = infoReceivedTime;
                // Map item ids and randomRefreshTime come from the fields readInfo last set, since
                // use and give-up replies do not write them.
                partialMapItem = pendingPartialMapItem;
                fullMapItem = pendingFullMapItem;
                myCount = pendingMyCount;
                myLimit = pendingMyLimit;
                randomRefreshTime = pendingRandomRefreshTime;
                page = pendingPage;
                pageCount = pendingPageCount;
                int length = ids.length;
                treasureIds = new long[length];
                treasureKinds = new short[length];
                treasureNames = new String[length];
                treasureIcons = new short[length];
                treasureExpireTimes = new long[length];
                treasureCities = new String[length];
                treasureCityIds = new long[length];
                treasureOwnerIds = new long[length];
                treasureOwnerNames = new String[length];
                treasureOwnerTags = new String[length];
                treasureReserves = new int[length];
                treasureReserveTexts = new String[length];
                treasureOutputs = new String[length];
                treasureValues = new int[length];
                treasureStartTimes = new long[length];
                treasureRefreshTimes = new long[length];
                for (int i = 0; i < length; i++) {
                    treasureIds[i] = pendingIds[i];
                    treasureKinds[i] = pendingKinds[i];
                    treasureNames[i] = pendingNames[i];
                    treasureIcons[i] = pendingIcons[i];
                    treasureExpireTimes[i] = pendingExpireTimes[i];
                    treasureCities[i] = pendingCities[i];
                    treasureCityIds[i] = pendingCityIds[i];
                    treasureOwnerIds[i] = pendingOwnerIds[i];
                    treasureOwnerNames[i] = pendingOwnerNames[i];
                    treasureOwnerTags[i] = pendingOwnerTags[i];
                    treasureReserves[i] = pendingReserves[i];
                    treasureReserveTexts[i] = pendingReserveTexts[i];
                    treasureOutputs[i] = pendingOutputs[i];
                    treasureValues[i] = pendingValues[i];
                    treasureStartTimes[i] = pendingStartTimes[i];
                    treasureRefreshTimes[i] = pendingRefreshTimes[i];
                }
                // One row per treasure, each of the height computed at the top, so scroll-list
                // indices match array indices.
                for (int i = 0; i < treasureIds.length; i++) {
                    valneRen.game.dispatch.ScrollList.addItem("treasureList", rowHeight);
                }
                // Clearing the stamp and the pending arrays marks the reply as consumed. A later
                // update only applies again after a new reply sets infoReceivedTime.
                infoReceivedTime = 0L;
                pendingIds = null;
                pendingKinds = null;
                pendingNames = null;
                pendingIcons = null;
                pendingExpireTimes = null;
                pendingCities = null;
                pendingCityIds = null;
                pendingOwnerIds = null;
                pendingOwnerNames = null;
                pendingOwnerTags = null;
                pendingReserves = null;
                pendingReserveTexts = null;
                pendingOutputs = null;
                pendingValues = null;
                pendingStartTimes = null;
                pendingRefreshTimes = null;
            }
        }
        valneRen.game.dispatch.ScrollList.scrollTo("treasureList", 0);
    }

    /** Returns 0 when the page is closed, -1 while it stays open. */
    public static int update() {
        // One frame of input. pageState 0 polls the reply to open() and returns 0 if checkInfo
        // reports 0; pageState 1 handles the main page or the overlay mode selects. break done
        // closes the page, break keep stays in the current mode, and break back falls through to
        // mode = 0.
        int state = pageState;
        if (state == 0) {
            // checkInfo 1 moves to pageState 1 and lays out the page, which applies the reply. 0
            // closes the page, and -1 keeps waiting.
            int result = checkInfo();
            if (result == 1) {
                pageState = 1;
                initMain();
            } else if (result == 0) {
                return 0;
            }
        } else if (state == 1) {
            // The labelled blocks route every exit to one of three outcomes: close the page, stay
            // in the mode, or return to mode 0.
            byte currentMode = mode;
            int outcome;
            done: {
                keep: {
                    if (currentMode == 0) {
                        if (Frames.frameState() == 0) {
                            PageMain.invokeReturn();
                        }
                        // While Ui.hasDialog() is true, only DrawUtil.updateDialog runs and
                        // nothing on the page is hit-tested.
                        if (Ui.hasDialog()) {
                            DrawUtil.updateDialog();
                        } else {
                            // pointerState 0 hit-tests and records a press code, 2 acts on the
                            // recorded code and then clears it, and other values do nothing this
                            // frame.
                            int pointer = DrawUtil.pointerState();
                            if (pointer == 0) {
                                // Hit tests run in this order and the first match wins. With no
                                // match, pressed becomes -1.
                                if (BaseInput.isPointerAction(1, mineOnlyCheck[0], mineOnlyCheck[1], mineOnlyCheck[2],
                                        mineOnlyCheck[3])) {
                                    Ui.markPressed(mineOnlyCheck[0], mineOnlyCheck[1], mineOnlyCheck[2], mineOnlyCheck[3]);
                                    pressed = 8;
                                } else if (BaseInput.isPointerAction(1, fullMapButton[0], fullMapButton[1], fullMapButton[2],
                                        fullMapButton[3])) {
                                    Ui.markPressed(fullMapButton[0], fullMapButton[1], fullMapButton[2], fullMapButton[3]);
                                    pressed = 1;
                                } else if (BaseInput.isPointerAction(1, partialMapButton[0], partialMapButton[1],
                                        partialMapButton[2], partialMapButton[3])) {
                                    Ui.markPressed(partialMapButton[0], partialMapButton[1], partialMapButton[2],
                                            partialMapButton[3]);
                                    pressed = 2;
                                } else if (BaseInput.isPointerAction(1, closeButton[0], closeButton[1], closeButton[2],
                                        closeButton[3])) {
                                    Ui.markPressed(closeButton[0], closeButton[1], closeButton[2], closeButton[3]);
                                    pressed = 3;
                                } else if (BaseInput.isPointerAction(1, prevPageArrow[0], prevPageArrow[1], prevPageArrow[2],
                                        prevPageArrow[3])) {
                                    Ui.markPressed(prevPageArrow[0], prevPageArrow[1], prevPageArrow[2], prevPageArrow[3]);
                                    pressed = 4;
                                } else if (BaseInput.isPointerAction(1, nextPageArrow[0], nextPageArrow[1], nextPageArrow[2],
                                        nextPageArrow[3])) {
                                    Ui.markPressed(nextPageArrow[0], nextPageArrow[1], nextPageArrow[2], nextPageArrow[3]);
                                    pressed = 5;
                                } else if (BaseInput.isPointerAction(1, helpButton[0], helpButton[1], helpButton[2],
                                        helpButton[3])) {
                                    Ui.markPressed(helpButton[0], helpButton[1], helpButton[2], helpButton[3]);
                                    pressed = 6;
                                } else if (BaseInput.isPointerAction(1, refreshButton[0], refreshButton[1], refreshButton[2],
                                        refreshButton[3])) {
                                    Ui.markPressed(refreshButton[0], refreshButton[1], refreshButton[2], refreshButton[3]);
                                    pressed = 7;
                                } else if (BaseInput.isPointerAction(1, randomButton[0], randomButton[1], randomButton[2],
                                        randomButton[3])) {
                                    Ui.markPressed(randomButton[0], randomButton[1], randomButton[2], randomButton[3]);
                                    pressed = 9;
                                } else if (BaseInput.isPointerAction(1, filterButton[0], filterButton[1], filterButton[2],
                                        filterButton[3])) {
                                    Ui.markPressed(filterButton[0], filterButton[1], filterButton[2], filterButton[3]);
                                    pressed = 10;
                                } else {
                                    pressed = -1;
                                }
                                // A row tap opens the detail in the same frame, without waiting
                                // for pointer state 2. A treasure id at or below 0 opens it
                                // hidden.
                                if (valneRen.game.dispatch.ScrollList.size("treasureList") > 0) {
                                    if (pressed >= 100) {
                                        pressed = -1;
                                    }
                                    int listAction = valneRen.game.dispatch.ScrollList.pointerAction("treasureList", 2);
                                    if (listAction <= -100) {
                                        // pointerAction reports a tapped row as -100 minus its
                                        // index, so -105 means row 5. The index is checked against
                                        // treasureIds before use.
                                        int index = -listAction - 100;
                                        long[] ids = treasureIds;
                                        if (ids != null && index < ids.length) {
                                            pressed = index + 100;
                                            openDetail(ids[index] <= 0L, treasureIds[index], treasureNames[index],
                                                    treasureCityIds[index], treasureCities[index], treasureIcons[index],
                                                    treasureReserves[index], treasureReserveTexts[index],
                                                    treasureOutputs[index], treasureOwnerIds[index],
                                                    treasureOwnerNames[index], treasureOwnerTags[index],
                                                    treasureExpireTimes[index]);
                                            mode = 2;
                                        }
                                    }
                                }
                            } else if (pointer == 2) {
                                int choice = pressed;
                                // Code 8 toggles the box, codes 1 and 2 open item use for the full
                                // or partial map, and the rest are handled below.
                                if (choice != 8) {
                                    if (choice == 1) {
                                        openUse(1);
                                        mode = 1;
                                    } else if (choice != 2) {
                                        if (choice == 3) {
                                            BaseInput.clearState();
                                            // Close is the only path that makes update return 0
                                            // from the main page.
                                            outcome = 0;
                                            break done;
                                        }
                                        if (choice == 4) {
                                            // Page 1 makes the target 0, so nothing is requested.
                                            // On page 3 of 3, next is ignored. Both page turns
                                            // keep the mine flag and filter.
                                            int target = page - 1;
                                            if (target > 0) {
                                                requestInfo(mineOnly, target, filterTypes);
                                                mode = 3;
                                            }
                                        } else if (choice == 5) {
                                            int target = page + 1;
                                            if (target <= pageCount) {
                                                requestInfo(mineOnly, target, filterTypes);
                                                mode = 3;
                                            }
                                        } else if (choice == 6) {
                                            // The first help press sends request 25212 with one
                                            // byte 0 and waits in mode 5. Once helpText is cached,
                                            // later presses show it directly in mode 6.
                                            String text = helpText;
                                            if (text == null) {
                                                Ui.showWaiting(Texts.get(2808,
                                                        "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                                                Ui.waitingCancelable = false;
                                                Ui.dialogCloseable = false;
                                                BaseUtil.getCurTime();
                                                helpTextTime = 0L;
                                                NetRespPoller.send((short) 25212, new byte[]{0});
                                                mode = 5;
                                            } else {
                                                GameUi.showIllu(text, 0);
                                                mode = 6;
                                            }
                                        } else if (choice == 7) {
                                            requestInfo(mineOnly, page, filterTypes);
                                            mode = 3;
                                        } else if (choice == 9) {
                                            // Random opens with refresh flag 0 and starts at
                                            // randomStep 0, where update waits for checkFreeList.
                                            requestFreeList(0);
                                            randomStep = 0;
                                            mode = 7;
                                        } else if (choice == 10) {
                                            // Opening the filter takes the last received options
                                            // and checks those already in filterTypes. New boolean
                                            // arrays start false, so only matches need setting.
                                            short[] optionIds = receivedFilterIds;
                                            String[] optionNames = receivedFilterNames;
                                            short[] current = filterTypes;
                                            filterOptions = optionIds;
                                            filterOptionNames = optionNames;
                                            int length = optionIds.length;
                                            filterChecked = new boolean[length];
                                            for (int i = 0; i < length; i++) {
                                                if (current == null) {
                                                    filterChecked[i] = false;
                                                } else if (BaseMath.isContains(optionIds[i], current) >= 0) {
                                                    filterChecked[i] = true;
                                                }
                                            }
                                            filterState = 0;
                                            // The filter layout follows the same frame and content
                                            // areas as the use window. The list area is 30 px
                                            // narrower than the frame width.
                                            short[] area = valneRen.game.GameUi.contentRect;
                                            short[] frame = {(short) (area[0] + 5), (short) (area[1] + 30),
                                                    (short) (area[2] - 10), (short) (area[3] - valneRen.game.GameUi.titleHeight - 35)};
                                            short[] listArea = {(short) (area[0] + 5 + 5), (short) (area[4] + 5),
                                                    (short) (area[2] - 10 - 30), (short) (area[5] - 10)};
                                            valneRen.game.dispatch.ScrollList.create("filerMainList");
                                            valneRen.game.dispatch.ScrollList.setRect("filerMainList", listArea);
                                            short[] options = filterOptions;
                                            if (options != null) {
                                                int optionCount = options.length;
                                                // Each option row is the taller of the font height
                                                // plus 14 and the checkbox resource 1656's height
                                                // plus 14.
                                                int rowHeight = BasePaint.getFontHeight() + 14;
                                                int iconRow = BaseRes.getResHeight(1656, 0) + 14;
                                                if (rowHeight < iconRow) {
                                                    rowHeight = iconRow;
                                                }
                                                for (int i = 0; i < optionCount; i++) {
                                                    valneRen.game.dispatch.ScrollList.addItem("filerMainList", rowHeight);
                                                }
                                            }
                                            int confirmW = Ui.buttonWidth(40);
                                            int confirmH = Ui.buttonHeight(40);
                                            short[] confirm = new short[5];
                                            confirm[0] = (short) (frame[0] + 10);
                                            confirm[1] = (short) (frame[1] + frame[3] + 8);
                                            confirm[2] = (short) confirmW;
                                            confirm[3] = (short) confirmH;
                                            short style = confirm[4] = 40;
                                            filterConfirmButton = confirm;
                                            int cancelW = Ui.buttonWidth(40);
                                            int cancelH = Ui.buttonHeight(40);
                                            filterCancelButton = new short[]{
                                                    (short) Outline.farEdge(frame[0], frame[2], cancelW, -10),
                                                    (short) (frame[1] + frame[3] + 8), (short) cancelW, (short) cancelH,
                                                    style};
                                            mode = 8;
                                        }
                                    } else {
                                        openUse(0);
                                        mode = 1;
                                    }
                                } else {
                                    // The mine-only box flips the flag locally and reloads from
                                    // page 0 with no filter sent. filterTypes itself keeps its
                                    // value for later requests.
                                    if (mineOnly == 0) {
                                        mineOnly = 1;
                                    } else {
                                        mineOnly = 0;
                                    }
                                    requestInfo(mineOnly, 0, null);
                                    mode = 3;
                                }
                                // Every release clears the press code and input state, so the next
                                // press starts fresh.
                                pressed = -1;
                                BaseInput.clearState();
                            }
                        }
                    } else {
                        back: {
                            if (currentMode == 1) {
                                int step = useStep;
                                int useResult;
                                if (step == 0) {
                                    int dialogState = useState;
                                    int stepResult;
                                    closeDialog: {
                                        stay: {
                                            if (dialogState == 0) {
                                                // GameUi.updateWindow returning 0 ends item use the
                                                // same way cancel does.
                                                if (valneRen.game.GameUi.updateWindow() != 0) {
                                                    if (Ui.hasDialog()) {
                                                        DrawUtil.updateDialog();
                                                        break stay;
                                                    }
                                                    int pointer = DrawUtil.pointerState();
                                                    if (pointer == 0) {
                                                        if (BaseInput.isPointerAction(1, useCancelButton[0],
                                                                useCancelButton[1], useCancelButton[2], useCancelButton[3])) {
                                                            Ui.markPressed(useCancelButton[0], useCancelButton[1],
                                                                    useCancelButton[2], useCancelButton[3]);
                                                            usePressed = 1;
                                                            break stay;
                                                        }
                                                        if (BaseInput.isPointerAction(1, useConfirmButton[0],
                                                                useConfirmButton[1], useConfirmButton[2], useConfirmButton[3])) {
                                                            Ui.markPressed(useConfirmButton[0], useConfirmButton[1],
                                                                    useConfirmButton[2], useConfirmButton[3]);
                                                            usePressed = 2;
                                                            break stay;
                                                        }
                                                        // Max is hit-tested only when batchUse is set,
                                                        // matching draw, which shows the max button only
                                                        // then.
                                                        if (batchUse) {
                                                            if (BaseInput.isPointerAction(1, useMaxButton[0], useMaxButton[1],
                                                                    useMaxButton[2], useMaxButton[3])) {
                                                                Ui.markPressed(useMaxButton[0], useMaxButton[1],
                                                                        useMaxButton[2], useMaxButton[3]);
                                                                usePressed = 3;
                                                                break stay;
                                                            }
                                                        }
                                                        usePressed = -1;
                                                        if (batchUse) {
                                                            // dragging on the slider picks the amount
                                                            short[] slider = sliderRect;
                                                            int hitX = slider[0];
                                                            short hitY = slider[1];
                                                            int hitW = slider[2];
                                                            short hitH = slider[3];
                                                            // A press within the slider widened by 10 px on each
                                                            // side sets the count. Failing that, a pointer
                                                            // action of kind 8 within a band widened by 200 px
                                                            // on each side also sets it. Otherwise the frame
                                                            // ends here.
                                                            if (!BaseInput.isPointerAction(1, hitX - 10, hitY, hitW + 20, hitH)) {
                                                                hitX -= 200;
                                                                hitW += 400;
                                                                if (!BaseInput.isPointerAction(8, hitX, hitY, hitW, hitH)) {
                                                                    break stay;
                                                                }
                                                            }
                                                            // dx maps linearly onto the count: with useMax 40, a
                                                            // 340 px slider and dx 170, the count is 20. dx 5
                                                            // gives 0, raised to 1, and dx at or past the width
                                                            // gives useMax.
                                                            int dx = BaseInput.getPointX() - slider[0];
                                                            if (dx > 0 && dx < slider[2]) {
                                                                useCount = useMax * dx / slider[2];
                                                            } else if (dx <= 1) {
                                                                useCount = 1;
                                                            } else if (dx >= slider[2]) {
                                                                useCount = useMax;
                                                            }
                                                            if (useCount < 1) {
                                                                useCount = 1;
                                                            }
                                                            int amount = useCount;
                                                            int max = useMax;
                                                            if (amount > max) {
                                                                useCount = max;
                                                            }
                                                        }
                                                        break stay;
                                                    }
                                                    if (pointer != 2) {
                                                        break stay;
                                                    }
                                                    // On release, cancel falls out to close the use
                                                    // mode, confirm sends the request, and max sets the
                                                    // count to useMax.
                                                    int choice = usePressed;
                                                    if (choice != 1) {
                                                        if (choice == 2) {
                                                            Ui.showWaiting(Texts.get(2819, "di_\u5bfb\u5b9d\u4e2d", null));
                                                            Ui.waitingCancelable = false;
                                                            Ui.dialogCloseable = false;
                                                            // Request 25211 carries the kind as one byte and the
                                                            // count as an int. The result fields are cleared
                                                            // first, so the waiting phase reacts only to this
                                                            // reply.
                                                            int kind = useKind;
                                                            int amount = useCount;
                                                            BaseUtil.getCurTime();
                                                            useResultTime = 0L;
                                                            useResultCode = 0;
                                                            useResultMessage = null;
                                                            BaseIO.openDos("REQ_XUNBAO_ITEMUSE");
                                                            BaseIO.writeByte("REQ_XUNBAO_ITEMUSE", (byte) kind);
                                                            BaseIO.writeInt("REQ_XUNBAO_ITEMUSE", amount);
                                                            byte[] data = BaseIO.dos2DataArray("REQ_XUNBAO_ITEMUSE");
                                                            BaseIO.closeDos("REQ_XUNBAO_ITEMUSE");
                                                            NetRespPoller.send((short) 25211, data);
                                                            useState = 1;
                                                            break stay;
                                                        }
                                                        if (choice == 3) {
                                                            useCount = useMax;
                                                        }
                                                        break stay;
                                                    }
                                                }
                                            } else if (dialogState == 1) {
                                                // While Ui.updateDialog returns a negative value, a
                                                // positive useResultTime means readUseResult has
                                                // run. Code 0 lists what was found; other codes show
                                                // the server's message. A value of 0 or more ends
                                                // the use mode.
                                                if (Ui.updateDialog() < 0) {
                                                    if (useResultTime > 0L) {
                                                        String message;
                                                        if (useResultCode == 0) {
                                                            String[] names = foundNames;
                                                            if (names != null && names.length > 0) {
                                                                int length = names.length;
                                                                String list = "";
                                                                // Empty names, for ids not in the returned list, are
                                                                // skipped. The first entry gets one prefix and later
                                                                // ones a separator, and each city sits between two
                                                                // fixed strings.
                                                                for (int i = 0; i < length; i++) {
                                                                    String found = foundNames[i];
                                                                    if (!found.equals("")) {
                                                                        list = Outline.concatTriple(Outline.joinTriple(
                                                                                list.equals("") ? "\uff1a"
                                                                                        : Outline.concatPair(list, "\u3001"),
                                                                                found, "\u3010"), foundCities[i], "\u3011");
                                                                    }
                                                                }
                                                                long[] pending = pendingIds;
                                                                StringBuilder listBuilder;
                                                                String ending;
                                                                // A different ending is chosen when more treasures
                                                                // were found than the returned list holds.
                                                                if (pending != null && length > pending.length) {
                                                                    listBuilder = Outline.builder(list);
                                                                    ending = "\u7b49\u3002";
                                                                } else {
                                                                    listBuilder = Outline.builder(list);
                                                                    ending = "\u3002";
                                                                }
                                                                message = Texts.get(2820,
                                                                        "re_\u5bfb\u5f97\u5b9d\u85cf\u63d0\u793a",
                                                                        new String[][]{{"\u5b9d\u85cf\u540d\u79f0",
                                                                        listBuilder.append(ending).toString()}});
                                                            } else {
                                                                message = Texts.get(2821,
                                                                        "di_\u672a\u5bfb\u5f97\u5b9d\u85cf\u63d0\u793a",
                                                                        null);
                                                            }
                                                        } else {
                                                            message = useResultMessage;
                                                        }
                                                        DrawUtil.showMessage(message, 1);
                                                        Ui.dialogCloseable = false;
                                                        useState = 2;
                                                    }
                                                    break stay;
                                                }
                                            } else if (dialogState != 2 || Ui.updateDialog() < 0) {
                                                break stay;
                                            }
                                            stepResult = 0;
                                            break closeDialog;
                                        }
                                        stepResult = -1;
                                    }
                                    if (stepResult != 0) {
                                        useResult = -1;
                                    } else {
                                        useResult = 0;
                                    }
                                } else if (step != 1) {
                                    useResult = -1;
                                } else {
                                    // ShopPage.updateBuy returning 0 or 1 ends the purchase and
                                    // returns to the main page.
                                    int shopResult = ShopPage.updateBuy();
                                    if (shopResult != 0 && shopResult != 1) {
                                        useResult = -1;
                                    } else {
                                        useResult = 0;
                                    }
                                }
                                if (useResult != 0) {
                                    break keep;
                                }
                                // A list reply that arrived with the use, read by readUseResult,
                                // is copied in here, and the found treasures start blinking from
                                // this moment.
                                if (infoReceivedTime > listTime) {
                                    applyInfo();
                                    long[] foundList = foundIds;
                                    if (foundList != null) {
                                        highlightIds = foundList;
                                        highlightTime = PageMain.getCurTime();
                                    }
                                }
                            } else {
                                if (currentMode == 2) {
                                    // When the detail closes, a newer list reply, for example from
                                    // a give-up, is applied before returning to mode 0.
                                    if (updateDetail() != 0) {
                                        break keep;
                                    }
                                    if (infoReceivedTime <= listTime) {
                                        break back;
                                    }
                                } else {
                                    if (currentMode != 3) {
                                        if (currentMode == 4) {
                                            break back;
                                        }
                                        if (currentMode == 5) {
                                            // DrawUtil.updateDialog returning 0 or more abandons
                                            // the help request. Otherwise, the arrival of helpText
                                            // switches to the illustration.
                                            if (DrawUtil.updateDialog() >= 0) {
                                                break back;
                                            }
                                            if (helpTextTime > 0L) {
                                                GameUi.showIllu(helpText, 0);
                                                mode = 6;
                                            }
                                            break keep;
                                        }
                                        if (currentMode == 6) {
                                            // The illustration stays until GameUi.updateIllu
                                            // returns 0.
                                            if ((GameUi.updateIllu() == 0 ? 0 : -1) == 0) {
                                                break back;
                                            }
                                            break keep;
                                        }
                                        if (currentMode == 7) {
                                            int randomPhase = randomStep;
                                            int randomResult;
                                            if (randomPhase == 0) {
                                                int check = checkFreeList();
                                                // check 0 leaves the random overlay at once. check 1
                                                // lays out the window, fills the list from the reply
                                                // and moves to randomStep 1, and -1 keeps waiting.
                                                if (check != 0) {
                                                    if (check == 1) {
                                                        randomState = 0;
                                                        short[] area = valneRen.game.GameUi.contentRect;
                                                        randomWindowRect = area;
                                                        short[] frame = {(short) (area[0] + 5), (short) (area[1] + 30),
                                                                (short) (area[2] - 10),
                                                                (short) (area[3] - valneRen.game.GameUi.titleHeight - 35)};
                                                        int infoX = area[0] + 5;
                                                        int infoY = area[4] + 9;
                                                        int infoW = area[2] - 10;
                                                        // The info block is 45 px shorter than the area,
                                                        // which leaves the tip strip below it.
                                                        int infoH = area[5] - 45;
                                                        short[] info = new short[4];
                                                        info[0] = (short) infoX;
                                                        short infoTop = info[1] = (short) infoY;
                                                        info[2] = (short) infoW;
                                                        short infoHeight = info[3] = (short) infoH;
                                                        randomInfoRect = info;
                                                        short[] listArea = {(short) (infoX + 10), infoTop,
                                                                (short) (infoW - 35), infoHeight};
                                                        valneRen.game.dispatch.ScrollList.create("randomTreasureMainList");
                                                        valneRen.game.dispatch.ScrollList.setRect("randomTreasureMainList", listArea);
                                                        applyFreeList();
                                                        int refreshW = Ui.buttonWidth(40);
                                                        int refreshH = Ui.buttonHeight(40);
                                                        short[] refresh = new short[5];
                                                        refresh[0] = (short) (frame[0] + 10);
                                                        refresh[1] = (short) (frame[1] + frame[3] + 8);
                                                        refresh[2] = (short) refreshW;
                                                        refresh[3] = (short) refreshH;
                                                        short style = refresh[4] = 40;
                                                        randomRefreshButton = refresh;
                                                        int closeW = Ui.buttonWidth(40);
                                                        int closeH = Ui.buttonHeight(40);
                                                        randomCloseButton = new short[]{
                                                                (short) Outline.farEdge(frame[0], frame[2], closeW, -10),
                                                                (short) (frame[1] + frame[3] + 8), (short) closeW,
                                                                (short) closeH, style};
                                                        randomStep = 1;
                                                    }
                                                    randomResult = -1;
                                                } else {
                                                    randomResult = 0;
                                                }
                                            } else if (randomPhase != 1) {
                                                randomResult = -1;
                                            } else {
                                                // randomState 0 takes input, 1 runs the detail view,
                                                // and 2 waits for the refresh reply.
                                                int listState = randomState;
                                                int stateResult;
                                                leaveRandom: {
                                                    stayRandom: {
                                                        if (listState == 0) {
                                                            if (valneRen.game.GameUi.updateWindow() != 0) {
                                                                if (Ui.hasDialog()) {
                                                                    Ui.updateDialog();
                                                                    break stayRandom;
                                                                }
                                                                int pointer = DrawUtil.pointerState();
                                                                if (pointer == 0) {
                                                                    if (BaseInput.isPointerAction(1, randomCloseButton[0],
                                                                            randomCloseButton[1], randomCloseButton[2],
                                                                            randomCloseButton[3])) {
                                                                        Ui.markPressed(randomCloseButton[0],
                                                                                randomCloseButton[1], randomCloseButton[2],
                                                                                randomCloseButton[3]);
                                                                        randomPressed = 1;
                                                                    } else if (BaseInput.isPointerAction(1,
                                                                            randomRefreshButton[0], randomRefreshButton[1],
                                                                            randomRefreshButton[2], randomRefreshButton[3])) {
                                                                        Ui.markPressed(randomRefreshButton[0],
                                                                                randomRefreshButton[1], randomRefreshButton[2],
                                                                                randomRefreshButton[3]);
                                                                        randomPressed = 2;
                                                                    } else {
                                                                        randomPressed = -1;
                                                                    }
                                                                    if (valneRen.game.dispatch.ScrollList.size("randomTreasureMainList") > 0) {
                                                                        int listAction = valneRen.game.dispatch.ScrollList.pointerAction(
                                                                                "randomTreasureMainList", 2);
                                                                        if (listAction <= -100) {
                                                                            // Rows report 10 plus the index, so they cannot
                                                                            // clash with close (1) or refresh (2). Unlike the
                                                                            // main list, a row acts only on release.
                                                                            randomPressed = -listAction - 100 + 10;
                                                                        }
                                                                    }
                                                                    break stayRandom;
                                                                }
                                                                if (pointer != 2) {
                                                                    break stayRandom;
                                                                }
                                                                // Close falls out to stateResult 0 and leaves the
                                                                // overlay. Refresh requests a new free list with
                                                                // flag 1 and waits in randomState 2. A row opens its
                                                                // detail.
                                                                int choice = randomPressed;
                                                                if (choice != 1) {
                                                                    if (choice == 2) {
                                                                        requestFreeList(1);
                                                                        randomState = 2;
                                                                        break stayRandom;
                                                                    }
                                                                    if (choice > 1) {
                                                                        choice -= 10;
                                                                        long treasureId = randomIds[choice];
                                                                        long cityId = randomCityIds[choice];
                                                                        String city = randomCities[choice];
                                                                        // Random treasures open hidden, with icon 12542,
                                                                        // reserve -1, no output, owner id -1 and the
                                                                        // unknown-owner text. These are the same
                                                                        // placeholders readLookup uses for a negative id.
                                                                        openDetail(true, treasureId, randomNames[choice],
                                                                                cityId, city, 12542, -1, "", null, -1L,
                                                                                Texts.get(185, "di_\u672a\u77e5", null), "",
                                                                                -1L);
                                                                        randomState = 1;
                                                                    }
                                                                    break stayRandom;
                                                                }
                                                            }
                                                            stateResult = 0;
                                                            break leaveRandom;
                                                        }
                                                        // Closing the detail, a refresh that arrived, or a
                                                        // checkFreeList of 0 all return to the list. A
                                                        // refresh applies the new rows first.
                                                        if (listState == 1) {
                                                            if (updateDetail() != 0) {
                                                                break stayRandom;
                                                            }
                                                        } else {
                                                            if (listState != 2) {
                                                                break stayRandom;
                                                            }
                                                            int check = checkFreeList();
                                                            if (check == 1) {
                                                                applyFreeList();
                                                            } else if (check != 0) {
                                                                break stayRandom;
                                                            }
                                                        }
                                                        randomState = 0;
                                                    }
                                                    stateResult = -1;
                                                }
                                                if (stateResult != 0) {
                                                    randomResult = -1;
                                                } else {
                                                    randomResult = 0;
                                                }
                                            }
                                            // On leaving, the main-page countdown adopts the free
                                            // list's refresh time.
                                            if (randomResult == 0) {
                                                randomRefreshTime = randomRefreshAt;
                                                break back;
                                            }
                                            break keep;
                                        }
                                        if (currentMode == 8) {
                                            String selection;
                                            pick: {
                                                // selection carries the outcome: "0" leaves the
                                                // dialog, "" stays, and anything else is a comma
                                                // list of option ids to request.
                                                if (filterState == 0) {
                                                    if (valneRen.game.GameUi.updateWindow() == 0) {
                                                        selection = "0";
                                                        break pick;
                                                    }
                                                    if (Ui.hasDialog()) {
                                                        Ui.updateDialog();
                                                    } else {
                                                        int pointer = DrawUtil.pointerState();
                                                        if (pointer == 0) {
                                                            if (BaseInput.isPointerAction(1, filterCancelButton[0],
                                                                    filterCancelButton[1], filterCancelButton[2],
                                                                    filterCancelButton[3])) {
                                                                Ui.markPressed(filterCancelButton[0], filterCancelButton[1],
                                                                        filterCancelButton[2], filterCancelButton[3]);
                                                                filterPressed = 1;
                                                            } else if (BaseInput.isPointerAction(1, filterConfirmButton[0],
                                                                    filterConfirmButton[1], filterConfirmButton[2],
                                                                    filterConfirmButton[3])) {
                                                                Ui.markPressed(filterConfirmButton[0], filterConfirmButton[1],
                                                                        filterConfirmButton[2], filterConfirmButton[3]);
                                                                filterPressed = 2;
                                                            } else {
                                                                filterPressed = -1;
                                                            }
                                                            if (valneRen.game.dispatch.ScrollList.size("filerMainList") > 0) {
                                                                int listAction = valneRen.game.dispatch.ScrollList.pointerAction(
                                                                        "filerMainList", 2);
                                                                if (listAction <= -100) {
                                                                    filterPressed = -listAction - 100 + 10;
                                                                }
                                                            }
                                                        } else if (pointer == 2) {
                                                            int choice = filterPressed;
                                                            if (choice == 1) {
                                                                selection = "0";
                                                                break pick;
                                                            }
                                                            // Confirm joins the checked option ids with commas.
                                                            // With none checked, the selection is "0", so the
                                                            // dialog closes without a request and filterTypes
                                                            // keeps its value.
                                                            if (choice == 2) {
                                                                int length = filterOptions.length;
                                                                String joined = "";
                                                                for (int i = 0; i < length; i++) {
                                                                    if (filterChecked[i]) {
                                                                        joined = Outline.builderOf(joined, ",")
                                                                                .append(filterOptions[i]).toString();
                                                                    }
                                                                }
                                                                if (!joined.equals("")) {
                                                                    selection = Outline.concatPair(joined, ",");
                                                                    break pick;
                                                                }
                                                                selection = "0";
                                                                break pick;
                                                            }
                                                            // A row release flips that option's check state and
                                                            // keeps the dialog open.
                                                            if (choice >= 10) {
                                                                int option = choice - 10;
                                                                boolean[] checked = filterChecked;
                                                                checked[option] = !checked[option];
                                                            }
                                                        }
                                                    }
                                                }
                                                // Every path that reaches here, without deciding,
                                                // sets "", which keeps the dialog open.
                                                selection = "";
                                            }
                                            if (selection.equals("0")) {
                                                break back;
                                            }
                                            if (!selection.equals("")) {
                                                // The joined ids are split back into shorts to form
                                                // the new filterTypes, and page 0 is requested with
                                                // them in mode 3.
                                                String[] parts = ExtAPI.split(selection, ",");
                                                int length = parts.length;
                                                filterTypes = new short[length];
                                                for (int i = 0; i < length; i++) {
                                                    filterTypes[i] = (short) BaseUtil.intValue(parts[i]);
                                                }
                                                requestInfo(mineOnly, 0, filterTypes);
                                                mode = 3;
                                            }
                                        }
                                        break keep;
                                    }
                                    // Mode 3: checkInfo 1 applies the reply, 0 returns to the page
                                    // without applying, and -1 keeps waiting.
                                    int result = checkInfo();
                                    if (result != 1) {
                                        if (result == 0) {
                                            break back;
                                        }
                                        break keep;
                                    }
                                }
                                applyInfo();
                            }
                        }
                        // Every overlay that ends without break keep arrives here and returns to
                        // the main page.
                        mode = 0;
                    }
                }
                outcome = -1;
            }
            if (outcome == 0) {
                return 0;
            }
        }
        return -1;
    }

    /** Returns 0 when the detail view is closed, -1 while it stays open. */
    public static int updateDetail() {
        // detailStep 0 handles the view itself. The other steps delegate to sub-pages and fall
        // back to step 0 when those finish.
        int step = detailStep;
        if (step == 0) {
            // GameUi.updateWindow returning 0 closes the detail, the same as the close button.
            if (valneRen.game.GameUi.updateWindow() == 0) {
                return 0;
            }
            if (Ui.hasDialog()) {
                Ui.updateDialog();
                return -1;
            }
            // If any listed action can no longer be looked up in PageStore, the whole list is
            // rebuilt, so rows never point at missing entries.
            short[] types = detailActionTypes;
            int stale;
            scan: {
                if (types != null) {
                    int length = types.length;
                    for (int i = 0; i < length; i++) {
                        short type = detailActionTypes[i];
                        long id = detailActionIds[i];
                        if (type == 1 ? PageStore.indexOf(id) < 0
                                : type == 2 ? PageStore.alarmIndexOf(id) < 0 : type == 3 && PageStore.garrisonIndexOf(id) < 0) {
                            stale = 1;
                            break scan;
                        }
                    }
                }
                stale = 0;
            }
            if (stale != 0) {
                loadDetailActions();
            }
            int pointer = DrawUtil.pointerState();
            if (pointer == 0) {
                hit: {
                    if (BaseInput.isPointerAction(1, detailSendButton[0], detailSendButton[1], detailSendButton[2],
                            detailSendButton[3])) {
                        Ui.markPressed(detailSendButton[0], detailSendButton[1], detailSendButton[2], detailSendButton[3]);
                        detailPressed = 0;
                    } else {
                        // Hit order is send, then seize (only when detailOwnerId differs from
                        // PlayerData.id), then close, then give-up (only when they are equal).
                        if (detailOwnerId != PlayerData.id) {
                            if (BaseInput.isPointerAction(1, detailSeizeButton[0], detailSeizeButton[1],
                                    detailSeizeButton[2], detailSeizeButton[3])) {
                                Ui.markPressed(detailSeizeButton[0], detailSeizeButton[1], detailSeizeButton[2],
                                        detailSeizeButton[3]);
                                detailPressed = 1;
                                break hit;
                            }
                        }
                        if (BaseInput.isPointerAction(1, detailCloseButton[0], detailCloseButton[1], detailCloseButton[2],
                                detailCloseButton[3])) {
                            Ui.markPressed(detailCloseButton[0], detailCloseButton[1], detailCloseButton[2],
                                    detailCloseButton[3]);
                            detailPressed = 2;
                        } else if (detailOwnerId == PlayerData.id) {
                            if (BaseInput.isPointerAction(1, detailGiveUpButton[0], detailGiveUpButton[1],
                                    detailGiveUpButton[2], detailGiveUpButton[3])) {
                                Ui.markPressed(detailGiveUpButton[0], detailGiveUpButton[1], detailGiveUpButton[2],
                                        detailGiveUpButton[3]);
                                detailPressed = 3;
                            } else {
                                detailPressed = -1;
                            }
                        } else {
                            detailPressed = -1;
                        }
                    }
                }
                // A list tap acts at once, without waiting for release. A stale index returns
                // early, and the next frame's stale check rebuilds the list.
                if (valneRen.game.dispatch.ScrollList.size("detail_armyAction_list") > 0) {
                    if (detailPressed >= 10) {
                        detailPressed = -1;
                    }
                    int listAction = valneRen.game.dispatch.ScrollList.pointerAction("detail_armyAction_list", 2);
                    if (listAction <= -100) {
                        int index = -listAction - 100;
                        detailPressed = index + 10;
                        short type = detailActionTypes[index];
                        long id = detailActionIds[index];
                        if (type == 1) {
                            int slot = PageStore.indexOf(id);
                            if (slot < 0) {
                                return -1;
                            }
                            // A march in state 1 opens BattleView directly, or shows a tip when
                            // ClientInfo.version() is 3. Other marches, alarms and garrisons get
                            // the popup menu and detailStep 2.
                            if (PageStore.stateOf(slot) == 1) {
                                if (ClientInfo.version() == 3) {
                                    DrawUtil.showTip(LocalizedText.get(20, "di_\u63d0\u793a\u7248\u672c\u8fc7\u4f4e", null));
                                    return -1;
                                }
                                BattleView.actionId = id;
                                BattleView.page = 0;
                                BattleView.open(1);
                                BaseInput.clearState();
                                DrawUtil.pressTime = 0L;
                                if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                                    return -1;
                                }
                                PageMain.setTempStatus(60);
                                return -1;
                            }
                            openActionMenu(type, id);
                            BaseInput.clearState();
                            DrawUtil.pressTime = 0L;
                        } else {
                            if (type == 2 ? PageStore.alarmIndexOf(id) < 0 : type != 3 || PageStore.garrisonIndexOf(id) < 0) {
                                return -1;
                            }
                            openActionMenu(type, id);
                        }
                        detailStep = 2;
                    }
                }
            } else if (pointer == 2) {
                // The press code is cleared before acting. Send opens the send flow with kind 1
                // and seize with kind 0; close returns 0; give-up shows a confirmation in step 8.
                // Row codes of 10 and above do nothing here.
                int choice = detailPressed;
                detailPressed = -1;
                BaseInput.clearState();
                if (choice == 0) {
                    openSend(1, detailCityId, detailName, detailCity, detailIcon, detailReserve, detailOutput,
                            detailOwnerId, detailOwnerName, detailOwnerTag);
                } else {
                    if (choice != 1) {
                        if (choice == 2) {
                            return 0;
                        }
                        if (choice == 3) {
                            giveUpId = detailTreasureId;
                            Ui.showMessage(Texts.get(2823, "di_\u653e\u5f03\u5b9d\u85cf\u63d0\u793a", null), 0);
                            Ui.dialogCloseable = false;
                            giveUpStep = 0;
                            detailStep = 8;
                        }
                        return -1;
                    }
                    openSend(0, detailCityId, detailName, detailCity, detailIcon, detailReserve, detailOutput,
                            detailOwnerId, detailOwnerName, detailOwnerTag);
                }
                detailStep = 1;
            }
        } else {
            if (step == 1) {
                // Send flow: the window with the general list, then ExpeditionPage's setup. Either
                // one finishing returns the detail to step 0.
                int state = sendStep;
                int sendResult;
                if (state == 0) {
                    if (Frames.frameState() == 0) {
                        PageMain.invokeReturn();
                    }
                    ExpeditionPage.updateGeneralList();
                    // The general list updates first each frame, and then the confirm and cancel
                    // buttons are hit-tested.
                    int pointer = Ui.pointerState();
                    if (pointer == 0) {
                        sendPressed = -1;
                        if (BaseInput.isPointerAction(1, sendConfirmButton[0], sendConfirmButton[1], sendConfirmButton[2],
                                sendConfirmButton[3])) {
                            Ui.markPressed(sendConfirmButton[0], sendConfirmButton[1], sendConfirmButton[2],
                                    sendConfirmButton[3]);
                            sendPressed = 0;
                        } else if (BaseInput.isPointerAction(1, sendCancelButton[0], sendCancelButton[1],
                                sendCancelButton[2], sendCancelButton[3])) {
                            Ui.markPressed(sendCancelButton[0], sendCancelButton[1], sendCancelButton[2],
                                    sendCancelButton[3]);
                            sendPressed = 1;
                        }
                        sendResult = -1;
                    } else if (pointer == 2) {
                        int choice = sendPressed;
                        if (choice == 0) {
                            // Sending needs at least one selected general; otherwise a notice is
                            // shown and the window stays.
                            if (ExpeditionPage.selectedCount() <= 0) {
                                Ui.showNotice(Texts.get(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                            } else {
                                // Deploy.cityId is set to GameDataStore.idAt(0), and that same id
                                // becomes ExpeditionPage's city when its cityIndex is -1.
                                Deploy.cityId = GameDataStore.idAt(0);
                                if (ExpeditionPage.cityIndex == -1) {
                                    ExpeditionPage.setCity(GameDataStore.idAt(0));
                                }
                                // Target 18 goes with sendMode 1 and 19 with sendMode 0, matching
                                // what openSend passed to ExpeditionPage.init.
                                int target = sendMode == 1 ? 18 : 19;
                                ExpeditionPage.start(ExpeditionPage.selection(), target, sendCityId, sendName);
                                sendStep = 1;
                            }
                            sendPressed = -1;
                            BaseInput.clearState();
                            sendResult = -1;
                        } else if (choice == 1) {
                            sendResult = 0;
                        } else {
                            sendPressed = -1;
                            BaseInput.clearState();
                            sendResult = -1;
                        }
                    } else {
                        sendResult = -1;
                    }
                } else if (state == 1) {
                    // updateSetup 0 returns to the general window, -100 ends the send flow, and
                    // any other value keeps the setup open.
                    int setup = ExpeditionPage.updateSetup();
                    if (setup == 0) {
                        sendStep = 0;
                        sendResult = -1;
                    } else if (setup == -100) {
                        sendResult = 0;
                    } else {
                        sendResult = -1;
                    }
                } else if (state != 2 || Ui.updateDialog() < 0) {
                    sendResult = -1;
                } else {
                    sendResult = 0;
                }
                if (sendResult != 0) {
                    return -1;
                }
                // After the send flow ends, the army-action list is rebuilt so that new actions
                // against the treasure appear.
                loadDetailActions();
            } else if (step == 2) {
                // Only a menu result ending in "2" is acted on. parts[0] is the key from
                // Outline.dropLast, and the stored type and id are added as text, with the id
                // parsed back.
                String result = valneRen.game.GameUi.popupMenuResult();
                String[] parts;
                if (result.endsWith("2")) {
                    parts = new String[]{Outline.dropLast(result, 1, 0), Outline.builder("").append(menuActionType).toString(),
                            Outline.builder("").append(menuActionId).toString()};
                } else {
                    parts = null;
                }
                if (parts == null) {
                    return -1;
                }
                String key = parts[0];
                BaseUtil.intValue(parts[1]);
                long id = BaseUtil.longValue(parts[2]);
                // Speed-up needs the march to still exist. Otherwise the menu closes back to step
                // 0.
                if (key.equals("actionpop_speedup")) {
                    int slot = PageStore.indexOf(id);
                    if (slot < 0) {
                        detailStep = 0;
                        return -1;
                    }
                    ExpeditionPage.speedUpActionId = PageStore.ids()[slot];
                    byte kind = PageStore.kinds[slot];
                    byte subKind = PageStore.subKinds[slot];
                    int textId;
                    String textKey;
                    // Kinds 8, 9 and 10 cannot be sped up. Kinds 3, 1, 0 and 6, kind 2 unless its
                    // sub-kind is 6, and kind 4 with mode 0 use speed type 12 after a time check.
                    // All other kinds open speed type 13 directly.
                    if (kind != 8 && kind != 9 && kind != 10) {
                        int speedType;
                        if (kind != 3 && (kind != 2 || subKind == 6) && kind != 1 && kind != 0
                                && (kind != 4 || PageStore.modes[slot] != 0) && kind != 6) {
                            speedType = 13;
                            BuildPanel.openSpeedUp(speedType, 5412);
                            speedUpStep = 1;
                        } else if (PageStore.remainingTime(slot) <= 1200000L) {
                            textId = 16;
                            textKey = "di_\u63d0\u793a\u4e0d\u80fd\u52a0\u901f1";
                            Ui.showTip(Texts.get(textId, textKey, null));
                            Ui.dialogCloseable = false;
                            speedUpStep = 0;
                        } else {
                            speedType = 12;
                            BuildPanel.openSpeedUp(speedType, 5412);
                            speedUpStep = 1;
                        }
                    } else {
                        textId = 15;
                        textKey = "di_\u63d0\u793a\u4e0d\u80fd\u52a0\u901f";
                        Ui.showTip(Texts.get(textId, textKey, null));
                        Ui.dialogCloseable = false;
                        speedUpStep = 0;
                    }
                    detailStep = 4;
                } else if (key.equals("actionpop_expcheck")) {
                    int slot = PageStore.indexOf(id);
                    if (slot >= 0) {
                        ArmyPage.selectedKey = id;
                        ArmyPage.selectedId = (short) slot;
                        ArmyPage.openArmyDetail();
                        BaseInput.clearState();
                        DrawUtil.pressTime = 0L;
                        detailStep = 3;
                    } else {
                        detailStep = 0;
                    }
                } else if (key.equals("actionpop_infoBattle") || key.equals("actionpop_infoBattle")) {
                    if (ClientInfo.version() == 3) {
                        Ui.showTip(Texts.get(20, "di_\u63d0\u793a\u7248\u672c\u8fc7\u4f4e", null));
                    } else {
                        BattleView.actionId = id;
                        BattleView.page = 0;
                        BattleView.open(1);
                        BaseInput.clearState();
                        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                            PageMain.setTempStatus(60);
                        }
                    }
                } else if (key.equals("actionpop_attack")) {
                    // Attack starts an expedition of type 4 against the alarm and waits in step 5,
                    // whose -100 result closes the detail view.
                    int alarm = PageStore.alarmIndexOf(id);
                    if (alarm < 0) {
                        detailStep = 0;
                        return -1;
                    }
                    ExpeditionPage.start(null, 4, id, PageStore.alarmNames[alarm]);
                    detailStep = 5;
                } else if (key.equals("actionpop_warncheck")) {
                    int slot = PageStore.indexOf(id);
                    if (slot >= 0) {
                        ArmyPage.selectedKey = id;
                        ArmyPage.selectedId = (short) slot;
                        ArmyPage.openWarnDetail();
                        BaseInput.clearState();
                        Ui.pressTime = 0L;
                        detailStep = 6;
                    } else {
                        detailStep = 0;
                    }
                } else if (key.equals("actionpop_garcheck")) {
                    int garrison = PageStore.garrisonIndexOf(id);
                    if (garrison >= 0) {
                        ArmyPage.selectedKey = id;
                        ArmyPage.selectedId = (short) garrison;
                        ArmyPage.openGarrisonDetail();
                        BaseInput.clearState();
                        Ui.pressTime = 0L;
                        detailStep = 7;
                    } else {
                        detailStep = 0;
                    }
                }
                // Except for the return key, the method ends here with detailStep as the branch
                // set it. Return, and a chosen action's later completion, drop to step 0 below.
                if (!key.equals("actionpop_return")) {
                    return -1;
                }
            } else if (step == 3) {
                if (ArmyPage.updateArmyDetail() != 0) {
                    return -1;
                }
            } else if (step == 4) {
                int speedState = speedUpStep;
                // Step 4 ends when the tip dialog returns 0 or more, or when the speed-up panel
                // returns 0.
                if (((speedState == 0 ? valneRen.game.TipDialog.updateDialog() >= 0 : speedState == 1 && BuildPanel.updateSpeedUp() == 0)
                        ? 0 : -1) != 0) {
                    return -1;
                }
            } else if (step == 5) {
                // Setup 0 returns to the detail, -100 closes the whole detail view, and other
                // values keep the setup.
                int setup = ExpeditionPage.updateSetup();
                if (setup != 0) {
                    if (setup == -100) {
                        return 0;
                    }
                    return -1;
                }
            } else if (step == 6) {
                if (ArmyPage.updateWarnDetail() != 0) {
                    return -1;
                }
            } else if (step == 7) {
                if (ArmyPage.updateGarrisonDetail() != 0) {
                    return -1;
                }
            } else {
                if (step != 8) {
                    return -1;
                }
                int state = giveUpStep;
                int giveUpResult;
                // Give-up phase 0 waits on the confirmation, and phase 1 waits on the reply.
                if (state == 0) {
                    int answer = Ui.updateDialog();
                    // Answer 0 confirms and sends request 25213 with the treasure id. Answer 1
                    // returns to the detail, and other values keep waiting.
                    if (answer == 0) {
                        Ui.showWaiting(Texts.get(2824, "di_\u5b9d\u85cf\u653e\u5f03\u4e2d", null));
                        Ui.waitingCancelable = false;
                        Ui.dialogCloseable = false;
                        long treasureId = giveUpId;
                        BaseUtil.getCurTime();
                        giveUpResultTime = 0L;
                        giveUpResultMessage = null;
                        Outline.sendLongRequest("REQ_XUNBAO_GIVEUP", "REQ_XUNBAO_GIVEUP", treasureId, "REQ_XUNBAO_GIVEUP",
                                "REQ_XUNBAO_GIVEUP", (short) 25213);
                        giveUpStep = 1;
                        giveUpResult = -1;
                    } else if (answer != 1) {
                        giveUpResult = -1;
                    } else {
                        giveUpResult = 0;
                    }
                } else if (state != 1) {
                    giveUpResult = -1;
                } else if (Ui.updateDialog() < 0) {
                    // While Ui.updateDialog returns a negative value, a positive giveUpResultTime
                    // shows the server's message and ends the flow.
                    if (giveUpResultTime <= 0L) {
                        giveUpResult = -1;
                    } else {
                        Ui.showNotice(giveUpResultMessage, 1);
                        giveUpResult = 0;
                    }
                } else {
                    giveUpResult = 0;
                }
                if (giveUpResult != 0) {
                    return -1;
                }
                // A newer list reply is searched for the treasure: if it is gone, the detail view
                // closes with 0; if present, its shown fields are refreshed. detailHidden and
                // detailCityId keep their values.
                if (infoReceivedTime > 0L) {
                    long[] ids = pendingIds;
                    if (ids != null) {
                        int found = BaseMath.isContains(detailTreasureId, ids);
                        if (found < 0) {
                            return 0;
                        }
                        detailName = pendingNames[found];
                        detailCity = pendingCities[found];
                        detailIcon = pendingIcons[found];
                        detailReserve = pendingReserves[found];
                        detailReserveText = pendingReserveTexts[found];
                        detailOutput = pendingOutputs[found];
                        detailOwnerId = pendingOwnerIds[found];
                        detailOwnerName = pendingOwnerNames[found];
                        detailOwnerTag = pendingOwnerTags[found];
                        detailExpireTime = pendingExpireTimes[found];
                    }
                }
            }
            // Every finished sub-step returns to the detail view itself.
            detailStep = 0;
        }
        return -1;
    }

    /**
     * Chooses a popup layout from the action's type and state, then shows a menu whose keys
     * updateDetail step 2 handles. A march in state 1 gives layout 2 for kinds 0 and 2 and 4
     * otherwise; state 3 gives 9, and other states 0. Alarms give 8 once their time is up, else 1.
     * Garrisons give 6 in state 1, else 2. Any other type gives -1.
     */
    public static void openActionMenu(int type, long id) {
        menuActionType = type;
        menuActionId = id;
        int layout;
        if (type == 1) {
            int slot = PageStore.indexOf(id);
            int actionState = PageStore.stateOf(slot);
            byte kind = PageStore.kinds[slot];
            if (actionState != 1) {
                if (actionState == 3) {
                    layout = 9;
                } else {
                    layout = 0;
                }
            } else if (kind != 2 && kind != 0) {
                layout = 4;
            } else {
                layout = 2;
            }
        } else if (type == 2) {
            if (PageStore.alarmRemainingTime(PageStore.alarmIndexOf(id)) <= 0L) {
                layout = 8;
            } else {
                layout = 1;
            }
        } else if (type != 3) {
            layout = -1;
        } else {
            int garrison = PageStore.garrisonIndexOf(id);
            if (PageStore.garrisonStates[garrison] == 1) {
                layout = 6;
            } else {
                layout = 2;
            }
        }
        DrawUtil.buttonWidth(7);
        DrawUtil.buttonHeight(7);
        valneRen.game.dispatch.MenuStore.reset("actionpop", true);
        // checkKey stays the army check for layout 9 and becomes the garrison check for layout 2.
        String checkKey = "actionpop_expcheck";
        String[] keys;
        String[] labels;
        short[] icons;
        // Each layout lists keys, empty labels and icons at the same index, and every layout ends
        // with the return key.
        if (layout == 0) {
            keys = new String[]{"actionpop_speedup", "actionpop_expcheck", "actionpop_return"};
            labels = new String[]{"", "", ""};
            icons = new short[]{2945, 2933, 2938};
        } else if (layout != 9) {
            if (layout == 1) {
                keys = new String[]{"actionpop_attack", "actionpop_warncheck", "actionpop_return"};
                labels = new String[]{"", "", ""};
                icons = new short[]{2954, 2933, 2938};
            } else {
                checkKey = "actionpop_garcheck";
                if (layout != 2) {
                    if (layout != 4 && layout != 8) {
                        if (layout == 6) {
                            keys = new String[]{"actionpop_infoBattle", "actionpop_callback", "actionpop_garcheck",
                                    "actionpop_return"};
                            labels = new String[]{"", "", "", ""};
                            icons = new short[]{3292, 2953, 2933, 2938};
                        } else {
                            keys = new String[]{"actionpop_return"};
                            labels = new String[]{""};
                            icons = new short[]{2938};
                        }
                    } else {
                        keys = new String[]{"actionpop_infoBattle", "actionpop_return"};
                        labels = new String[]{"", ""};
                        icons = new short[]{3292, 2938};
                    }
                } else {
                    keys = new String[]{checkKey, "actionpop_return"};
                    labels = new String[]{"", ""};
                    icons = new short[]{2933, 2938};
                }
            }
        } else {
            keys = new String[]{checkKey, "actionpop_return"};
            labels = new String[]{"", ""};
            icons = new short[]{2933, 2938};
        }
        // Input state and Ui.pressTime are cleared after the menu opens, so the tap that opened it
        // does not also pick an entry.
        valneRen.game.GameUi.showPopupMenu(icons, keys, labels);
        BaseInput.clearState();
        Ui.pressTime = 0L;
    }

    /**
     * Calls Ui.showWaiting with waitingCancelable and dialogCloseable false, zeroes freeListTime
     * so checkFreeList waits for a fresh reply, and sends request 25362 with the refresh flag as
     * one byte: 0 from the main page, 1 from the refresh button.
     */
    public static void requestFreeList(int refresh) {
        Ui.showWaiting(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
        Ui.waitingCancelable = false;
        Ui.dialogCloseable = false;
        BaseUtil.getCurTime();
        freeListTime = 0L;
        BaseIO.openDos("REQ_XUNBAO_FREE_TREASURE_CITY_LIST");
        Outline.sendByteRequest("REQ_XUNBAO_FREE_TREASURE_CITY_LIST", (byte) refresh, "REQ_XUNBAO_FREE_TREASURE_CITY_LIST",
                "REQ_XUNBAO_FREE_TREASURE_CITY_LIST", (short) 25362);
    }

    /**
     * Stores the target treasure for the send window, prepares ExpeditionPage with target 18 for
     * kind 1 and 19 otherwise, plus the boost items, and lays out the window. updateDetail sets
     * detailStep 1 afterwards.
     */
    public static void openSend(int kind, long cityId, String name, String city, int icon, int reserve, String output,
            long ownerId, String ownerName, String ownerTag) {
        sendStep = 0;
        sendMode = kind;
        sendName = name;
        sendCityId = cityId;
        sendCity = city;
        sendIcon = icon;
        sendReserve = reserve;
        sendOutput = output;
        sendOwnerName = ownerName;
        sendOwnerTag = ownerTag;
        // ExpeditionPage receives the boost item arrays themselves and a cleared itemsChanged
        // flag.
        ExpeditionPage.init(kind == 1 ? 18 : 19, -1);
        short[] itemIds = boostItemIds;
        int[] itemCounts = boostItemCounts;
        ExpeditionPage.itemIds = itemIds;
        ExpeditionPage.itemCounts = itemCounts;
        ExpeditionPage.itemsChanged = false;
        int buttonH = DrawUtil.buttonHeight(40);
        short[] window = valneRen.game.GameUi.windowRect();
        sendWindowRect = window;
        short[] content = new short[4];
        content[0] = (short) (window[0] + 25);
        short top = window[1];
        int titleH = PanelLayout.titleHeight;
        content[1] = (short) (top + titleH);
        content[2] = (short) (window[2] - 50);
        content[3] = (short) (window[3] - titleH - (buttonH + 25));
        sendContentRect = content;
        // sendInfoWidth is half the content width less 10, so a 600 px window gives a 550 px
        // content width and 270 here.
        sendInfoWidth = (window[2] - 50 - 10) / 2;
        int confirmW = Ui.buttonWidth(40);
        int confirmH = Ui.buttonHeight(40);
        short[] confirm = new short[5];
        confirm[0] = (short) (window[0] + 25);
        // Confirm sits at the content's left and cancel at the far edge, both placed 15 px above
        // the window bottom through Outline.farEdgeOffset.
        confirm[1] = (short) Outline.farEdgeOffset(window[1], window[3], -15, confirmH);
        short width = confirm[2] = (short) confirmW;
        short height = confirm[3] = (short) confirmH;
        short style = confirm[4] = 40;
        sendConfirmButton = confirm;
        sendCancelButton = new short[]{(short) Outline.farEdgeOffset(window[0], window[2], -25, confirmW),
                (short) Outline.farEdgeOffset(window[1], window[3], -15, confirmH), width, height, style};
        sendPressed = -1;
    }

    /**
     * Sends list request 25210 as shorts: mine flag, page index, filter count, and then each
     * filter type. A null filter sends count 0. infoReceivedTime is zeroed first, so checkInfo
     * waits for this reply.
     */
    public static void requestInfo(int mineFlag, int pageIndex, short[] types) {
        Ui.showWaiting(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
        Ui.waitingCancelable = false;
        Ui.dialogCloseable = false;
        BaseUtil.getCurTime();
        infoReceivedTime = 0L;
        BaseIO.openDos("REQ_XUNBAO_INFO");
        BaseIO.writeShort("REQ_XUNBAO_INFO", (short) mineFlag);
        BaseIO.writeShort("REQ_XUNBAO_INFO", (short) pageIndex);
        int length;
        // The count written must equal the number of types that follow, which is why both come
        // from the same length.
        if (types != null) {
            length = types.length;
        } else {
            length = 0;
        }
        BaseIO.writeShort("REQ_XUNBAO_INFO", (short) length);
        for (int i = 0; i < length; i++) {
            BaseIO.writeShort("REQ_XUNBAO_INFO", types[i]);
        }
        Outline.sendRequest("REQ_XUNBAO_INFO", "REQ_XUNBAO_INFO", (short) 25210);
    }

    /**
     * Entry point: resets to pageState 0 and requests page 0 with the current filter. update()
     * lays out the page when the reply arrives.
     */
    public static void open(int mineFlag) {
        pageState = 0;
        requestInfo(mineFlag, 0, filterTypes);
    }

    /**
     * Reads a short count, then pairs of a short item id and an int count, replacing both arrays.
     */
    public static void readBoostItems(String stream) {
        short count = BaseIO.readShort(stream);
        boostItemIds = new short[count];
        boostItemCounts = new int[count];
        for (int i = 0; i < count; i++) {
            boostItemIds[i] = BaseIO.readShort(stream);
            boostItemCounts[i] = BaseIO.readInt(stream);
        }
    }

    /**
     * Stores a treasure for the detail view, resets its step and press code, lays out the info
     * block, buttons and army-action list, and loads the actions aimed at the treasure. Callers
     * set mode 2 or randomState 1 afterwards.
     */
    public static void openDetail(boolean hidden, long treasureId, String name, long cityId, String city, int icon,
            int reserve, String reserveText, String output, long ownerId, String ownerName, String ownerTag,
            long expireTime) {
        detailHidden = hidden;
        detailTreasureId = treasureId;
        detailName = name;
        detailCityId = cityId;
        detailCity = city;
        detailIcon = icon;
        detailReserve = reserve;
        detailReserveText = reserveText;
        detailOutput = output;
        detailOwnerId = ownerId;
        detailOwnerName = ownerName;
        detailOwnerTag = ownerTag;
        detailExpireTime = expireTime;
        detailStep = 0;
        detailPressed = -1;
        short[] area = valneRen.game.GameUi.contentRect;
        int infoX = area[0] + 5;
        int infoY = area[4] + 5;
        int infoW = area[2] - 10;
        // The info block is as tall as Outline.textBlockHeight gives for four lines with 10 px
        // spacing, matching the four lines drawDetail centres.
        int infoH = Outline.textBlockHeight(4, 10);
        detailInfoRect = new short[]{(short) infoX, (short) infoY, (short) infoW, (short) infoH};
        int sendW = Ui.buttonWidth(40);
        int sendH = Ui.buttonHeight(40);
        short[] send = new short[5];
        send[0] = (short) (area[0] + 10);
        send[1] = (short) (area[4] + area[5] + 8);
        send[2] = (short) sendW;
        send[3] = (short) sendH;
        short style = 40;
        send[4] = style;
        detailSendButton = send;
        int seizeW = Ui.buttonWidth(40);
        int seizeH = Ui.buttonHeight(40);
        // Seize sits 20 px right of send, and give-up is centred. drawDetail never shows both, so
        // they cannot overlap in use.
        detailSeizeButton = new short[]{(short) (detailSendButton[0] + sendW + 20), (short) (area[4] + area[5] + 8),
                (short) seizeW, (short) seizeH, style};
        int giveUpW = Ui.buttonWidth(40);
        int giveUpH = Ui.buttonHeight(40);
        short[] giveUp = new short[5];
        short areaX = area[0];
        giveUp[0] = (short) Outline.center(area[2], giveUpW, 2, areaX);
        giveUp[1] = (short) (area[4] + area[5] + 8);
        giveUp[2] = (short) giveUpW;
        giveUp[3] = (short) giveUpH;
        giveUp[4] = style;
        detailGiveUpButton = giveUp;
        int closeW = Ui.buttonWidth(40);
        int closeH = Ui.buttonHeight(40);
        detailCloseButton = new short[]{(short) Outline.farEdge(area[0], area[2], closeW, -10),
                (short) (area[4] + area[5] + 8), (short) closeW, (short) closeH, style};
        // The action list starts 5 px below the info block and fills the rest of the area, less 10
        // px.
        short[] listArea = {(short) (infoX + 5), (short) (infoY + infoH + 5), (short) (infoW - 25),
                (short) (area[5] - infoH - 10)};
        valneRen.game.dispatch.ScrollList.create("detail_armyAction_list");
        valneRen.game.dispatch.ScrollList.setRect("detail_armyAction_list", listArea);
        loadDetailActions();
    }

    /**
     * Parses the list part of a reply into the pending fields: five shorts (count, limit, mine
     * flag, page, page count), a short row count, and then each row's fields. Each read consumes
     * the next field, so the order below is the wire order.
     */
    public static void readTreasureList(String stream) {
        pendingMyCount = BaseIO.readShort(stream);
        pendingMyLimit = BaseIO.readShort(stream);
        pendingMineOnly = BaseIO.readShort(stream);
        pendingPage = BaseIO.readShort(stream);
        pendingPageCount = BaseIO.readShort(stream);
        // A new set of pending arrays is allocated at this count, replacing any unapplied rows.
        short count = BaseIO.readShort(stream);
        pendingIds = new long[count];
        pendingKinds = new short[count];
        pendingNames = new String[count];
        pendingIcons = new short[count];
        pendingExpireTimes = new long[count];
        pendingCities = new String[count];
        pendingCityIds = new long[count];
        pendingOwnerIds = new long[count];
        pendingOwnerNames = new String[count];
        pendingOwnerTags = new String[count];
        pendingReserves = new int[count];
        pendingReserveTexts = new String[count];
        pendingOutputs = new String[count];
        pendingValues = new int[count];
        pendingStartTimes = new long[count];
        pendingRefreshTimes = new long[count];
        for (int i = 0; i < count; i++) {
            pendingIds[i] = BaseIO.readLong(stream);
            pendingKinds[i] = BaseIO.readShort(stream);
            pendingNames[i] = BaseIO.readUTF(stream);
            pendingIcons[i] = BaseIO.readShort(stream);
            pendingExpireTimes[i] = BaseIO.readLong(stream);
            pendingCities[i] = BaseIO.readUTF(stream);
            pendingCityIds[i] = BaseIO.readLong(stream);
            pendingOwnerIds[i] = BaseIO.readLong(stream);
            pendingOwnerNames[i] = BaseIO.readUTF(stream);
            pendingOwnerTags[i] = BaseIO.readUTF(stream);
            pendingReserves[i] = BaseIO.readInt(stream);
            pendingReserveTexts[i] = BaseIO.readUTF(stream);
            pendingOutputs[i] = BaseIO.readUTF(stream);
            pendingValues[i] = BaseIO.readInt(stream);
            pendingStartTimes[i] = BaseIO.readLong(stream);
            pendingRefreshTimes[i] = BaseIO.readLong(stream);
        }
    }

    /**
     * Paints the filter window while filterState is 0: one row per option with a checkbox, a mark
     * when checked and the option name, then the confirm and cancel buttons.
     */
    public static void drawFilter() {
        if (filterState == 0) {
            BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            PageMain.getCurTime();
            valneRen.game.GameUi.drawWindow((short) 12085);
            int textHeight = valneRen.game.GameUi.textHeight;
            int listSize = valneRen.game.dispatch.ScrollList.size("filerMainList");
            if (filterOptions != null && listSize > 0) {
                int boxWidth = BaseRes.getResWidth(1656, 0);
                int boxHeight = BaseRes.getResHeight(1656, 0);
                int markHeight = BaseRes.getResHeight(1657, 0);
                Texts.get(2825, "di_\u672a\u77e5\u5b9d\u85cf", null);
                Texts.get(148, "di_\u57ce\u6c60", null);
                short[] listRect = valneRen.game.dispatch.ScrollList.rect("filerMainList");
                short listX = listRect[0];
                short listY = listRect[1];
                short listW = listRect[2];
                short listH = listRect[3];
                short scroll = listRect[4];
                int[] clip = BasePaint.getClip();
                // Rows are clipped to the list, widened by 20 px when drawScrollBar returns false,
                // and the loop also stops at the option array's length.
                int rowWidth = listW + (valneRen.game.dispatch.ScrollList.drawScrollBar("filerMainList", listX + listW + 2, listY, listH)
                        ? 0 : 20);
                BasePaint.setClip(listX, listY, rowWidth, listH);
                int itemHeight = Outline.itemHeight("filerMainList", listRect[5], 2);
                int count = filterOptions.length;
                for (int index = 0; index < listSize && index < count; index++) {
                    int offset = valneRen.game.dispatch.ScrollList.itemY("filerMainList", index) - scroll;
                    if (offset < listH && offset + itemHeight > 0) {
                        int rowY = offset + listY;
                        Ui.drawFrame(5, listX, rowY, rowWidth, itemHeight);
                        String label = filterOptionNames[index];
                        boolean checked = filterChecked[index];
                        int boxX = listX + 10;
                        int boxY = Outline.drawPngMiddle(itemHeight, boxHeight, 2, rowY, 1656, boxX, 0);
                        // The mark resource 1657 is drawn over the box, 1 px right of it and
                        // centred on the box height.
                        if (checked) {
                            Outline.drawPngOffset(boxHeight, markHeight, 2, boxY, 1657, boxX + 1, 0);
                        }
                        BasePaint.setColor(8321219);
                        Outline.drawStringCentered(itemHeight, textHeight, 2, rowY, label, boxX + boxWidth + 10, 0);
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            short[] confirm = filterConfirmButton;
            Ui.drawButton(confirm[0], confirm[1], confirm[4], confirm[2], 2570, filterPressed == 2);
            short[] cancel = filterCancelButton;
            Ui.drawButton(cancel[0], cancel[1], cancel[4], cancel[2], 2547, filterPressed == 1);
        }
    }

    /**
     * Parses a single-treasure reply: boost items, treasure id, city name and city id, then
     * details only for an id of 0 or above (a short is skipped first).
     */
    public static void readLookup(String stream) {
        lookupTime = BaseUtil.getCurTime();
        readBoostItems(stream);
        lookupTreasureId = BaseIO.readLong(stream);
        lookupCityName = BaseIO.readUTF(stream);
        lookupCityId = BaseIO.readLong(stream);
        if (lookupTreasureId >= 0L) {
            BaseIO.readShort(stream);
            lookupName = BaseIO.readUTF(stream);
            lookupIcon = BaseIO.readShort(stream);
            lookupExpireTime = BaseIO.readLong(stream);
            lookupOwnerId = BaseIO.readLong(stream);
            lookupOwnerName = BaseIO.readUTF(stream);
            lookupOwnerTag = BaseIO.readUTF(stream);
            lookupReserve = BaseIO.readInt(stream);
            lookupReserveText = BaseIO.readUTF(stream);
            lookupOutput = BaseIO.readUTF(stream);
        } else {
            lookupName = Texts.get(2825, "di_\u672a\u77e5\u5b9d\u85cf", null);
            lookupIcon = 12542;
            lookupReserve = -1;
            lookupReserveText = "";
            lookupOutput = null;
            lookupOwnerId = -1L;
            lookupOwnerName = Texts.get(185, "di_\u672a\u77e5", null);
            lookupOwnerTag = "";
            lookupExpireTime = -1L;
        }
    }

    /**
     * Parses the free random list: code, message, free count (byte), interval, a base time, a byte
     * row count, and then for each row its id, name, city and city id.
     */
    public static void readFreeList(String stream) {
        freeListTime = BaseUtil.getCurTime();
        freeListCode = BaseIO.readInt(stream);
        freeListMessage = BaseIO.readUTF(stream);
        freeCount = BaseIO.readByte(stream);
        freeInterval = BaseIO.readLong(stream);
        // Base 1,000,000 and interval 7,200,000 give freeRefreshAt 8,200,000.
        freeRefreshAt = BaseIO.readLong(stream) + freeInterval;
        byte count = BaseIO.readByte(stream);
        freeIds = new long[count];
        freeNames = new String[count];
        freeCities = new String[count];
        freeCityIds = new long[count];
        for (int i = 0; i < count; i++) {
            freeIds[i] = BaseIO.readLong(stream);
            freeNames[i] = BaseIO.readUTF(stream);
            freeCities[i] = BaseIO.readUTF(stream);
            freeCityIds[i] = BaseIO.readLong(stream);
        }
    }

    /** Lays out the main page and fills the treasure list. */
    public static void initMain() {
        // Resets mode and the press code, lays out every main-page control from GameUi.windowRect,
        // creates the treasure scroll list, and applies the reply that triggered it.
        mode = 0;
        pressed = -1;
        // mineOnly starts at 0 here and is then overwritten by applyInfo with the server's value
        // when rows are pending.
        mineOnly = 0;
        short[] window = valneRen.game.GameUi.windowRect();
        windowRect = window;
        short[] content = new short[4];
        content[0] = (short) (window[0] + 25);
        short top = window[1];
        int titleH = PanelLayout.titleHeight;
        content[1] = (short) (top + titleH);
        content[2] = (short) (window[2] - 50);
        // The content ends 70 px above the window's inner bottom. The button row, 12 px below, and
        // the page indicator, 17 px below, go in that space.
        content[3] = (short) (window[3] - titleH - 70);
        contentRect = content;
        int headerX = content[0] + 5;
        int headerY = content[1] + 5;
        int headerW = content[2] - 10;
        // The header is 60 px tall, and the three map and random buttons are centred on that
        // height.
        headerRect = new short[]{(short) headerX, (short) headerY, (short) headerW, (short) 60};
        int boxWidth = BaseRes.getResWidth(1656, 0);
        int boxHeight = BaseRes.getResHeight(1656, 0);
        // The checkbox sits 10 px above the content's bottom, and the filter button is centred on
        // the box height at the header's right.
        int checkY = Outline.farEdge(contentRect[1], contentRect[3], boxHeight, -10);
        mineOnlyCheck = new short[]{(short) (headerX + 10), (short) checkY, (short) boxWidth, (short) boxHeight,
                (short) 1656, 1657};
        int filterW = Ui.buttonWidth(50);
        int filterH = Ui.buttonHeight(50);
        int headerRight = headerX + headerW;
        filterButton = new short[]{(short) (headerRight - filterW - 10), (short) Outline.center(boxHeight, filterH, 2, checkY),
                (short) filterW, (short) filterH, (short) 50};
        int fullW = Ui.buttonWidth(40);
        int fullH = Ui.buttonHeight(40);
        int fullX = headerRight - fullW - 10;
        short[] full = new short[5];
        full[0] = (short) fullX;
        full[1] = (short) Outline.center(60, fullH, 2, headerY);
        full[2] = (short) fullW;
        full[3] = (short) fullH;
        short style = 40;
        full[4] = style;
        fullMapButton = full;
        int partialW = Ui.buttonWidth(40);
        int partialH = Ui.buttonHeight(40);
        // The partial and random buttons step 200 px left each, leaving room for the labels draw
        // places left of each button.
        int partialX = fullX - 200;
        partialMapButton = new short[]{(short) partialX, (short) Outline.center(60, partialH, 2, headerY), (short) partialW,
                (short) partialH, style};
        int randomW = Ui.buttonWidth(40);
        int randomH = Ui.buttonHeight(40);
        randomButton = new short[]{(short) (partialX - 200), (short) Outline.center(60, randomH, 2, headerY),
                (short) randomW, (short) randomH, style};
        int helpW = Ui.buttonWidth(40);
        int helpH = Ui.buttonHeight(40);
        short[] help = new short[5];
        help[0] = (short) (contentRect[0] + 10);
        help[1] = (short) (contentRect[1] + contentRect[3] + 12);
        help[2] = (short) helpW;
        help[3] = (short) helpH;
        help[4] = style;
        helpButton = help;
        int refreshW = Ui.buttonWidth(40);
        int refreshH = Ui.buttonHeight(40);
        short[] refresh = new short[5];
        refresh[0] = (short) (contentRect[0] + 100);
        refresh[1] = (short) (contentRect[1] + contentRect[3] + 12);
        refresh[2] = (short) refreshW;
        refresh[3] = (short) refreshH;
        refresh[4] = style;
        refreshButton = refresh;
        int closeW = Ui.buttonWidth(40);
        int closeH = Ui.buttonHeight(40);
        short[] close = new short[5];
        close[0] = (short) Outline.farEdge(contentRect[0], contentRect[2], closeW, -10);
        close[1] = (short) (contentRect[1] + contentRect[3] + 12);
        close[2] = (short) closeW;
        close[3] = (short) closeH;
        close[4] = style;
        closeButton = close;
        short indicatorW = (short) valneRen.game.GameUi.pageIndicatorWidth();
        short indicatorH = (short) valneRen.game.GameUi.pageIndicatorHeight();
        short contentX = contentRect[0];
        int indicatorX = Outline.center(contentRect[2], indicatorW, 2, contentX);
        int indicatorY = contentRect[1] + contentRect[3] + 17;
        pageIndicatorRect = new short[]{(short) indicatorX, (short) indicatorY, indicatorW, indicatorH};
        int arrowW = BaseRes.getResWidth(10250, 0);
        int arrowH = BaseRes.getResHeight(10250, 0);
        short[] prev = new short[4];
        // The arrows sit 10 px outside the indicator on each side and are centred on its height.
        prev[0] = (short) (indicatorX - 10 - arrowW);
        short arrowY = prev[1] = (short) Outline.center(indicatorH, arrowH, 2, indicatorY);
        short arrowWidth = prev[2] = (short) arrowW;
        short arrowHeight = prev[3] = (short) arrowH;
        prevPageArrow = prev;
        nextPageArrow = new short[]{(short) (indicatorX + indicatorW + 10), arrowY, arrowWidth, arrowHeight};
        // The list starts 5 px under the 60 px header and is 110 px shorter than the content,
        // which leaves the checkbox row free below it.
        short[] listArea = {(short) (headerX + 5), (short) (headerY + 60 + 5), (short) (headerW - 25),
                (short) (contentRect[3] - 60 - 50)};
        valneRen.game.dispatch.ScrollList.create("treasureList");
        valneRen.game.dispatch.ScrollList.setRect("treasureList", listArea);
        // pageState is already 1 when this runs from update, so the applied rows show on the next
        // draw.
        applyInfo();
    }

    /**
     * Stamps both the give-up and list receive times, skips an int, reads the message, and then
     * reads a full treasure list into the pending fields.
     */
    public static void readGiveUpResult(String stream) {
        giveUpResultTime = BaseUtil.getCurTime();
        infoReceivedTime = BaseUtil.getCurTime();
        BaseIO.readInt(stream);
        giveUpResultMessage = BaseIO.readUTF(stream);
        readTreasureList(stream);
    }

    /**
     * Parses the item-use reply: code, message, found ids, TaskTable updates, and then a full
     * treasure list. Both stamps are set, so update applies the list after the use mode ends.
     */
    public static void readUseResult(String stream) {
        useResultTime = BaseUtil.getCurTime();
        infoReceivedTime = BaseUtil.getCurTime();
        useResultCode = BaseIO.readInt(stream);
        useResultMessage = BaseIO.readUTF(stream);
        int count = BaseIO.readInt(stream);
        // A negative count clears the found arrays, so no message names and no highlight follow.
        if (count >= 0) {
            foundIds = new long[count];
            foundNames = new String[count];
            foundCities = new String[count];
            for (int i = 0; i < count; i++) {
                foundIds[i] = BaseIO.readLong(stream);
            }
        } else {
            foundIds = null;
            foundNames = null;
            foundCities = null;
        }
        // Java evaluates arguments left to right, so the short is read before the int for
        // TaskTable.setCount. TaskTable.read then consumes its own part of the stream.
        TaskTable.setCount(BaseIO.readShort(stream), BaseIO.readInt(stream));
        TaskTable.read(stream);
        readTreasureList(stream);
        // Names and cities are matched only after the list is parsed, since they come from the
        // pending rows.
        long[] found = foundIds;
        if (found != null) {
            int length = found.length;
            for (int i = 0; i < length; i++) {
                int match = BaseMath.isContains(foundIds[i], pendingIds);
                if (match >= 0) {
                    foundNames[i] = pendingNames[match];
                    foundCities[i] = pendingCities[match];
                } else {
                    foundNames[i] = "";
                    foundCities[i] = "";
                }
            }
        }
    }

    /**
     * Shares the free-list arrays into the random* fields and rebuilds the scroll list with one
     * row per entry. With no reply parsed yet, it only scrolls to the top.
     */
    public static void applyFreeList() {
        long[] ids = freeIds;
        if (ids != null) {
            randomRefreshAt = freeRefreshAt;
            randomIds = ids;
            randomNames = freeNames;
            randomCities = freeCities;
            randomCityIds = freeCityIds;
            valneRen.game.dispatch.ScrollList.clear("randomTreasureMainList");
            // Each row is three font heights plus 8 px, so a 16 px font gives 56.
            int rowHeight = BasePaint.getFontHeight() * 3 + 8;
            for (int i = 0; i < randomIds.length; i++) {
                valneRen.game.dispatch.ScrollList.addItem("randomTreasureMainList", rowHeight);
            }
        }
        valneRen.game.dispatch.ScrollList.scrollTo("randomTreasureMainList", 0);
    }

    /**
     * Stamps helpTextTime and stores the text. Mode 5 watches the stamp, and the cached text
     * serves later help presses.
     */
    public static void readHelpText(String stream) {
        helpTextTime = BaseUtil.getCurTime();
        helpText = BaseIO.readUTF(stream);
    }

    /**
     * Parses the full page reply in wire order: filter options, boost items, the partial and then
     * full map item ids, the treasure list, and the random refresh time.
     */
    public static void readInfo(String stream) {
        // the reply closes the waiting tip requestInfo opened, as the other pages' readers do
        Ui.closable = false;
        infoReceivedTime = BaseUtil.getCurTime();
        // The filter options are replaced wholesale, and the filter dialog reads them fresh each
        // time it opens.
        short count = BaseIO.readShort(stream);
        receivedFilterIds = new short[count];
        receivedFilterNames = new String[count];
        for (int i = 0; i < count; i++) {
            receivedFilterIds[i] = BaseIO.readShort(stream);
            receivedFilterNames[i] = BaseIO.readUTF(stream);
        }
        readBoostItems(stream);
        pendingPartialMapItem = BaseIO.readShort(stream);
        pendingFullMapItem = BaseIO.readShort(stream);
        readTreasureList(stream);
        pendingRandomRefreshTime = BaseIO.readLong(stream);
    }

    /** Returns 0 when the waiting dialog was closed, 1 when the free list arrived, -1 while waiting. */
    public static int checkFreeList() {
        // The dialog result is checked before the stamp, so a closed dialog wins even when the
        // reply has arrived. A negative code still counts as arrived after the error is shown.
        if (DrawUtil.updateDialog() >= 0) {
            return 0;
        }
        if (freeListTime > 0L) {
            if (freeListCode < 0) {
                Ui.showError(freeListMessage);
            }
            return 1;
        }
        return -1;
    }

    /** Returns 0 when the waiting dialog was closed, 1 when the info arrived, -1 while waiting. */
    public static int checkInfo() {
        // The dialog result is checked before infoReceivedTime, so 0 is returned even if a reply
        // came in during the same frame.
        if (Ui.updateDialog() >= 0) {
            return 0;
        }
        if (infoReceivedTime > 0L) {
            return 1;
        }
        return -1;
    }
}
