/*
 * Runs a two-tab trade page: it draws counts, balances and price rows, moves a selection with keys
 * or touches, confirms a trade through a message box and a result dialog, and sends the request to
 * the server. open() lays out the areas and requests prices, and setMode selects a tab. Each
 * frame, update() draws and processInput() handles input; both branch on the shared subState (0
 * page, 2 or 4 dialog) and phase (0 confirm box, 2 result dialog, 4 notice before sending, 6 a
 * GameAction). loadProgress stores price data, and loadState stores a trade reply, shows its
 * outcome and returns to the page. All state is static and shared by these methods.
 */
package valneRen.game;

import common.util.outline.shared.Outline;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.dispatch.ButtonList;

/**
 * Every member is static, so there is a single page state at a time. enterPage rebuilds the layout
 * on each visit and, through resetState, zeroes the price fields until loadProgress fills them
 * again.
 */
public class TradePage {
    /**
     * Phase-2 dialog buttons as {x, y, width, height}, built by updateTrade once the confirm box
     * returns an amount. The centre button closes the dialog on both tabs. Left and right are tab
     * 0's choices for cursor 0 and 1, and side is tab 1's choice for cursor 0.
     */
    public static int[] centerButtonRect;
    public static int[] leftButtonRect;
    public static int[] rightButtonRect;
    public static int[] sideButtonRect;
    /**
     * Set when tab 0's right dialog button (cursor 1) is chosen. Phase 4 reads and clears it to
     * send the tenfold requests (kinds 3 and 5) instead of the plain ones (kinds 2 and 4).
     */
    public static boolean awaitingReply;
    /**
     * Unit counts for tab 1's two exchanges. They are derived from totalCost only while
     * updateResultDialog draws phase 2, and phase 4 checks them against the two PlayerData
     * balances before sending.
     */
    public static long maxUnitsByPrice;
    public static long maxUnitsByRate;
    /**
     * Read by loadProgress and loadState. Tab 0 refuses to open a trade while it is 0, and phase 4
     * caps tab 0 trades by it.
     */
    public static int ownedCount;
    /**
     * Price for tab 1 selection 0 and divisor of maxUnitsByPrice. A value of 0 makes drawPage
     * treat the page as free, and it makes enterPage request prices.
     */
    public static long unitPrice;
    /**
     * Rate for tab 1 selection 2 and divisor of maxUnitsByRate; shown on tab 1's second row when
     * not free.
     */
    public static long unitRate;
    /**
     * Compared with PlayerData.serverId in enterPage; a mismatch causes a new price request.
     */
    public static int freeFlag;
    /**
     * Tab 0 row values. unitStepA is shown on the buy row and divides totalCost into maxUnitsX.
     * unitStepB does the same for the sell row and maxUnitsY. A value of 0 yields 0 units instead
     * of a division.
     */
    public static long unitStepA;
    public static long unitStepB;
    /**
     * 0 shows the page. 2 (started from tab 0) and 4 (started from tab 1) show the trade dialog.
     * update and processInput both branch on it, and it returns to 0 when updateTrade returns 0 or
     * loadState handles a reply.
     */
    public static int subState;
    /**
     * Screen rects as {x, y, width, height}. mainArea comes from PanelLayout.computeLayout, and
     * the other three are derived from it in enterPage.
     */
    public static short[] mainArea;
    public static short[] panelArea;
    public static short[] headerArea;
    public static short[] footerArea;
    /**
     * Tab 0 buttons for selection 0 (buyButton), 2 (buyButtonRow) and 3 (sellButton), followed by
     * tab 1's buttons for selection 0 and 2. All of them are laid out by processInput when the tab
     * changes, so drawPage relies on that switch having happened.
     */
    public static short[] buyButton;
    public static short[] buyButtonRow;
    public static short[] sellButton;
    public static short[] tabOneButton;
    public static short[] tabOneRow;
    /**
     * Page selection: 0 and 2 are the first and second option of either tab, 3 is tab 0's sell
     * option, and 1 is the back button in the footer on both tabs.
     */
    public static int selection;
    /**
     * Current tab, 0 or 1. setMode sets it to -1, so the next tab check in processInput sees a
     * change and lays out the buttons.
     */
    public static int tab;
    public static boolean isFree;
    /**
     * Set by drawPage's tab branch and read by the shared tip at its end: true picks the
     * owned-count price text, false picks text 1647.
     */
    public static boolean showBothRows;
    /**
     * Set to 60 by enterPage; it is the tip box height before the font-based trim in drawPage.
     */
    public static int rowHeight;
    /**
     * Set on each tab switch: itemHeight is headerArea[3] minus two 7-pixel frame gaps, and
     * rowUnit is a fifth of it. drawPage stacks frames of 1, 2 and 2 units.
     */
    public static int itemHeight;
    public static int rowUnit;
    /**
     * Step inside the trade dialog: 0 confirm box, 2 result dialog with buttons, 4 notice then
     * request, 6 GameAction. updateTrade advances it and updateResultDialog draws it.
     */
    public static byte phase;
    /**
     * Amount returned by the confirm message box (pollResult). Every unit count in phase 2 is
     * derived from it.
     */
    public static long totalCost;
    /**
     * Units for tab 0's buy and sell rows: totalCost divided by unitStepA or unitStepB, rounded
     * up.
     */
    public static long maxUnitsX;
    public static long maxUnitsY;
    /**
     * Button index in the phase-2 dialog. On tab 0 it is 0 left, 1 right and 2 centre; on tab 1 it
     * is 0 side and 1 centre.
     */
    public static int cursor;
    /**
     * Static initialisers run in textual order, so this width is set before the static block
     * computes margin from it.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight;
    public static int margin;
    public static final short[][] tabFrames;

    static {
        int height = screenHeight = BaseUtil.getScreenH();
        // For example, a 480-wide screen gives 480 * 5 / 240 = 10, so the tab 0 option width
        // margin * 2 + 40 becomes 60.
        margin = screenWidth * 5 / 240;
        DrawUtil.lineHeight(8);
        BasePaint.getFontHeight();
        // the two tabs' art (normal, selected): placeholder packs at ids 15163-15166, which no code names
        tabFrames = new short[][]{{15163, 15164}, {15165, 15166}};
    }

    /**
     * Drops the shared list, UI and tab bar state and clears input. It zeroes the counts and
     * prices, so drawPage shows the free texts until loadProgress refills them.
     */
    public static void resetState() {
        ButtonList.reset();
        valneRen.game.GameUi2.release();
        valneRen.game.GameUi2.release();
        valneRen.game.GameUi2.reset();
        valneRen.gameHD.itemlist.TabBar.reset();
        BaseInput.clearState();
        ownedCount = 0;
        unitPrice = 0L;
        unitRate = 0L;
        freeFlag = 0;
        unitStepA = 0L;
        unitStepB = 0L;
    }

    /**
     * Reads a trade reply from stream s in fixed order: a result byte, the two PlayerData
     * balances, the two AccountData counts, then ownedCount. The reads must keep this order to
     * stay aligned with the stream. The result code then picks a warning, and subState 0 closes
     * the dialog.
     */
    public static void loadState(String s) {
        byte result = BaseIO.readByte(s);
        valneRen.data.PlayerData.accumulatedHoursA = BaseIO.readLong(s);
        valneRen.data.PlayerData.accumulatedHoursB = BaseIO.readLong(s);
        valneRen.data.AccountData.lastSyncTime = BaseIO.readLong(s);
        valneRen.data.AccountData.sessionTime = BaseIO.readLong(s);
        ownedCount = BaseIO.readInt(s);
        // Stops the pending indicator that update draws while TipDialog.closable is set.
        TipDialog.closable = false;
        String content;
        // Code 0 picks the current tab's success text, and codes -1 to -5 each map to one error
        // text. Any other code, or code 0 while tab is neither 0 nor 1, returns before the warning
        // and leaves subState unchanged, so the dialog stays open.
        if (result == 0) {
            if (tab == 0) {
                content = valneRen.data.LocalizedText.get(1703, "", null);
            } else {
                if (tab != 1) {
                    return;
                }
                content = valneRen.data.LocalizedText.get(1702, "", null);
            }
        } else if (result == -1) {
            content = valneRen.data.LocalizedText.get(1704, "", null);
        } else if (result == -2) {
            content = valneRen.data.LocalizedText.get(201, "", null);
        } else if (result == -3) {
            content = valneRen.data.LocalizedText.get(2124, "", null);
        } else if (result == -4) {
            content = valneRen.data.LocalizedText.get(2098, "", null) + "";
        } else if (result == -5) {
            content = valneRen.data.LocalizedText.get(876, "", null);
        } else {
            return;
        }
        DrawUtil.showWarning(content);
        subState = 0;
    }

    /*
     * Draws the trade page. tab 0 shows the two item counts with their buy rows,
     * tab 1 shows the two balances with their exchange rows.
     */
    public static void drawPage() {
        // Recomputed every frame, so a loadProgress that sets a nonzero unitPrice switches both
        // tabs from the free text to real prices on the next draw.
        if (0L == unitPrice) isFree = true; else isFree = false;
        // page background
        valneRen.gameHD.Screen.fillRect(mainArea[0], mainArea[1], mainArea[2], mainArea[3], 8866);
        String playerName = valneRen.data.PlayerData.name;
        byte serverId = valneRen.data.PlayerData.serverId;
        valneRen.gameHD.Screen.selectBuffer(0);
        valneRen.gameHD.itemlist.TabBar.draw("");

        // While tab is -1 (right after setMode), neither branch runs and only the shared title,
        // tip and back button are drawn.
        if (0 == tab) {
            int iconWidth = BaseRes.getResWidth(2005, 0);
            int iconHeight = BaseRes.getResHeight(2005, 0);
            int numberHeight = DrawUtil.sizeOf(5);
            short top = headerArea[1];
            int frameX = panelArea[0] + 10;
            int frameWidth = panelArea[2] - 20;
            String hint = valneRen.data.LocalizedText.get(1721, "", null);
            // frame with the two owned counts
            DrawUtil.drawFrame(5, frameX, top, frameWidth, rowUnit);
            int x = frameX + 5;
            // Centres the two icon lines in the first frame and lifts them 3 pixels. For example,
            // rowUnit 40 and number height 10 give (40 - 2 - 20) / 2 - 3, so the first line starts
            // at top + 6.
            int firstY = (rowUnit - 2 - numberHeight * 2) / 2 + top - 3;
            BaseRes.drawPng(2006, x, firstY, 0);
            int iconRight = iconWidth + x;
            int labelX = iconRight + 3;
            // Centres the number font vertically on the icon, so label and number line up with it.
            int numberOffset = (iconHeight - numberHeight) / 2;
            int firstNumberY = firstY + numberOffset;
            DrawUtil.drawLabel(16, 5, labelX, firstNumberY);
            // The first line shows AccountData.lastSyncTime and the second
            // AccountData.sessionTime, both narrowed to int for the number drawer.
            int firstCount = (int) valneRen.data.AccountData.lastSyncTime;
            int numberX = iconRight + 10 + 5;
            DrawUtil.drawNumber(5, firstCount, -1, numberX, firstNumberY, true);
            // The second line starts one icon height plus 5 pixels below the first.
            int secondY = iconHeight + 5 + firstY;
            BaseRes.drawPng(2005, x, secondY, 0);
            int secondNumberY = numberOffset + secondY;
            DrawUtil.drawLabel(16, 6, labelX, secondNumberY);
            TipDialog.drawNumber(6, (int) valneRen.data.AccountData.sessionTime, -1, numberX, secondNumberY, true);

            int buttonHeight = DrawUtil.lineHeight(8);
            int fontHeight = BasePaint.getFontHeight();
            short buyRowY = buyButtonRow[1];
            int unit = rowUnit;
            // frame with the two price rows
            DrawUtil.drawFrame(5, frameX, top + 7 + unit, frameWidth, unit * 2);
            String pricePrefix = valneRen.data.LocalizedText.get(1917, "", null);
            String rateSuffix = valneRen.data.LocalizedText.get(1919, "", null);
            String itemSuffix = valneRen.data.LocalizedText.get(1918, "", null);
            // Each price row draws its icon at the row's button y, then its text just right of the
            // icon. textOffset centres the font line within the button height.
            Outline.drawCentered(10380, 0, buttonHeight, 2, buyRowY, 10380, x, 0);
            String priceText;
            // When free, both rows show text 1646 instead of a price. Otherwise the buy row joins
            // pricePrefix, unitStepA and rateSuffix, and the sell row uses unitStepB with
            // itemSuffix.
            if (isFree) priceText = valneRen.data.LocalizedText.get(1646, "", null);
            else priceText = Outline.finishWithLong(Outline.joinToBuilder("", pricePrefix, ""), unitStepA, rateSuffix);
            int textX = BaseRes.getResWidth(10380, 0) + x;
            int textOffset = (buttonHeight - fontHeight) / 2;
            BasePaint.setColor(PanelLayout.colors[0]);
            BasePaint.drawString(priceText, textX, buyRowY + textOffset, 0);

            short sellRowY = sellButton[1];
            Outline.drawCentered(10381, 0, buttonHeight, 2, sellRowY, 10381, x, 0);
            String sellText = isFree ? valneRen.data.LocalizedText.get(1646, "", null)
                    : Outline.finishWithLong(Outline.joinToBuilder("", pricePrefix, ""), unitStepB, itemSuffix);
            int sellTextX = BaseRes.getResWidth(10381, 0) + x;
            BasePaint.setColor(GameUi.colors[0]);
            BasePaint.drawString(sellText, sellTextX, sellRowY + textOffset, 0);

            // frame with the hint text
            int hintUnit = rowUnit;
            // The third frame starts at top + 14 + 3 * rowUnit, that is after the first frame, a
            // 7-pixel gap, the second frame and another gap. For example, headerArea[3] 214 gives
            // rowUnit 40, and the frames end at top + 134 + 80 = top + 214.
            DrawUtil.drawFrame(5, frameX, hintUnit * 3 + (top + 14), frameWidth, hintUnit * 2);
            int textUnit = rowUnit;
            int hintY = Outline.rowTop(textUnit, 7, 3, top, 2);
            // The hint wraps inside the third frame: 10 pixels narrower than the frame and 4
            // pixels shorter than its two units.
            BasePaint.drawStrRect(hint, x, hintY, x, hintY, frameWidth - 10, textUnit * 2 - 4, 0);

            // one option frame per button
            DrawUtil.drawOption(buyButton[0], buyButton[1], 8,
                    margin * 2 + 40, 2557, selection == 0);
            // Together with buyButton above, each option is highlighted when selection matches its
            // index: 0 for buyButton, 2 for buyButtonRow and 3 for sellButton.
            DrawUtil.drawOption(buyButtonRow[0], buyButtonRow[1], 8,
                    margin * 2 + 40, 2560, selection == 2);
            DrawUtil.drawOption(sellButton[0], sellButton[1], 8,
                    margin * 2 + 40, 2560, selection == 3);
            // Makes the shared tip below show the price text with ownedCount and its tenfold.
            showBothRows = true;

        } else if (1 == tab) {
            // Tab 1's options use the style-8 line width directly, while tab 0 uses margin * 2 +
            // 40.
            int buttonWidth = DrawUtil.lineWidth(8);
            int buttonHeight = DrawUtil.lineHeight(8);
            int fontHeight = BasePaint.getFontHeight();
            int iconWidth = BaseRes.getResWidth(2537, 0);
            int iconHeight = BaseRes.getResHeight(2537, 0);
            int numberHeight = DrawUtil.sizeOf(5);
            short top = headerArea[1];
            int frameX = panelArea[0] + 10;
            int frameWidth = panelArea[2] - 20;
            // frame with the two balances
            DrawUtil.drawFrame(5, frameX, top, frameWidth, rowUnit);
            // The first balance line sits iconHeight + 5 above the middle of the first frame. Each
            // balance icon is centred on the height of icon 2537.
            int firstY = rowUnit / 2 + top - 5 - iconHeight;
            int x = frameX + 5;
            BaseRes.drawPng(2002, x, (iconHeight - BaseRes.getResHeight(2002, 0)) / 2 + firstY, 0);
            int firstNumberX = BaseRes.getResWidth(2002, 0) + 2 + x;
            int numberOffset = (iconHeight - numberHeight) / 2;
            int firstNumberY = firstY + numberOffset;
            DrawUtil.drawLabel(16, 5, firstNumberX, firstNumberY);
            // The two balances shown here are the same values that showConfirmDialog requires to
            // be at least 10 before a tab 1 trade opens.
            TipDialog.drawNumber(5, (int) valneRen.data.PlayerData.accumulatedHoursA,
                    -1, firstNumberX + 10, firstNumberY, true);
            int secondY = Outline.halfRowTop(rowUnit, 2, top, 5);
            // rateText starts as the free text 1646 and is replaced only when not free, so the
            // second row shows 1646 while unitPrice is 0.
            String rateText = valneRen.data.LocalizedText.get(1646, "", null);
            BaseRes.drawPng(2003, x, (iconHeight - BaseRes.getResHeight(2003, 0)) / 2 + secondY, 0);
            int secondNumberX = BaseRes.getResWidth(2003, 0) + 2 + x;
            int secondNumberY = secondY + numberOffset;
            DrawUtil.drawLabel(16, 5, secondNumberX, secondNumberY);
            TipDialog.drawNumber(5, (int) valneRen.data.PlayerData.accumulatedHoursB,
                    -1, secondNumberX + 10, secondNumberY, true);

            int unit = rowUnit;
            // frame with the two exchange rows
            DrawUtil.drawFrame(5, frameX, top + unit + 7, frameWidth, unit * 2);
            short firstRowY = tabOneButton[1];
            // Centres the row icon within the button height, so icon, text and option share one
            // row.
            int iconOffset = (buttonHeight - iconHeight) / 2;
            BaseRes.drawPng(2537, x, firstRowY + iconOffset, 0);
            int textX = iconWidth + 2 + x;
            String priceText;
            if (isFree) priceText = rateText;
            else {
                // The first row is built by the Outline helpers from text 1919, unitPrice and text
                // 1918; the second row uses the same texts around unitRate.
                StringBuilder builder = Outline.builderOf("");
                Outline.appendText(1919, "", null, builder, "");
                priceText = Outline.finishWithText(1918, "", null, builder.append(unitPrice));
            }
            int textOffset = (buttonHeight - fontHeight) / 2;
            BasePaint.setColor(GameUi.colors[0]);
            BasePaint.drawString(priceText, textX, firstRowY + textOffset, 0);

            short secondRowY = tabOneRow[1];
            BaseRes.drawPng(2535, x, iconOffset + secondRowY, 0);
            if (!isFree) {
                StringBuilder builder = Outline.builderOf("");
                Outline.appendText(1918, "", null, builder, "");
                rateText = Outline.finishWithText(1919, "", null, builder.append(unitRate));
            }
            int rateY = secondRowY + textOffset;
            BasePaint.setColor(GameUi.colors[0]);
            BasePaint.drawString(rateText, textX, rateY, 0);
            // Tab 1 has two options, 0 for tabOneButton and 2 for tabOneRow; selection 1 stays the
            // back button.
            DrawUtil.drawOption(tabOneButton[0], tabOneButton[1], 8, buttonWidth, 2917, selection == 0);
            DrawUtil.drawOption(tabOneRow[0], tabOneRow[1], 8, buttonWidth, 2917, selection == 2);

            // frame with the hint text
            int hintUnit = rowUnit;
            // Same third-frame position as tab 0, computed through Outline.frameTop from rowUnit,
            // 3 units and a 14-pixel offset.
            DrawUtil.drawFrame(5, frameX, Outline.frameTop(hintUnit, 3, top, 14), frameWidth, hintUnit * 2);
            int hintY = Outline.rowTop(rowUnit, 7, 3, top, 2);
            BasePaint.drawStrRect(valneRen.data.LocalizedText.get(2456, "", null), x, hintY, x, hintY,
                    frameWidth - 10, rowUnit * 2 - 4, 0);
            // Makes the shared tip below show text 1647 instead of the price text.
            showBothRows = false;

        }
        BaseRes.getResHeight(76, 0);
        BaseRes.getResWidth(76, 0);
        int boxHeight = rowHeight;
        int tipX = panelArea[0] + 10;
        // The tip row sits 10 pixels below PanelLayout.headerY within mainArea.
        int tipY = mainArea[1] + PanelLayout.headerY + 10;
        int tipWidth = panelArea[2] - 20;
        DrawUtil.drawTitle(Outline.textWithSuffix(1972, "", null, new StringBuilder(), ""), tipX, tipY,
                1125928, 10452794, 0);
        // textLeft is where the title 1972 ends, so the tip box starts right after the title on
        // the same line.
        int textLeft = Outline.textEndX(1972, "", null, new StringBuilder(), "", tipX);
        String tip;
        int tipHeight;
        if (showBothRows) {
            // price tip with the owned count and its tenfold
            String priceTip = valneRen.data.LocalizedText.get(1645, "", new String[][]{
                    {"", Outline.finishWithInt(new StringBuilder(), ownedCount, "")},
                    {"", Outline.builderOf("").append(ownedCount * 10).toString()}});
            tip = isFree ? valneRen.data.LocalizedText.get(1646, "", null) : priceTip;
            short panelWidth = panelArea[2];
            // The tip box is the row height minus two thirds of a font line. For example,
            // rowHeight 60 and font height 18 give 60 - 12 = 48.
            tipHeight = boxHeight - BasePaint.getFontHeight() * 2 / 3;
            // On tab 0 the box takes the full panel width instead of panelArea[2] - 20.
            tipWidth = panelWidth;
        } else {
            tip = valneRen.data.LocalizedText.get(1647, "", null);
            tipHeight = boxHeight - BasePaint.getFontHeight() * 2 / 3;
        }
        DrawUtil.drawTextBox(tip,
                textLeft, tipY,
                textLeft, tipY,
                tipWidth, tipHeight,
                1125928, 10452794);
        // back button in the footer
        DrawUtil.drawOption(footerArea[0], footerArea[1], 40, footerArea[2], 2547, (selection == 1));
    }

    /**
     * Draws the dialog for subStates 2 and 4, following phase the same way updateTrade advances
     * it. Phase 0 repeats the entry checks to choose between the confirm box and the tip. Phase 2
     * draws the result dialog and derives the unit counts. Phases 4 and 6 draw the pending
     * indicator and the GameAction.
     */
    public static void updateResultDialog() {
        if (phase == 0) {
            // These are the same three checks as showConfirmDialog. Tab 0 needs ownedCount; tab 1
            // selection 0 needs accumulatedHoursA of at least 10; tab 1 selection 2 needs
            // accumulatedHoursB of at least 10. When all pass, the confirm message box is drawn.
            if (ownedCount != 0 || tab != 0) {
                long balance = valneRen.data.PlayerData.accumulatedHoursA;
                if (balance != 0L && balance >= 10L || tab != 1 || selection != 0) {
                    long secondBalance = valneRen.data.PlayerData.accumulatedHoursB;
                    if (secondBalance != 0L && secondBalance >= 10L || tab != 1 || selection != 2) {
                        MessageBox.draw();
                        return;
                    }
                }
            }
            // When a check fails, the tip from showConfirmDialog is drawn through FirstMenuPage.
            // The tip is shown again when FirstMenuPage has no page data.
            if (FirstMenuPage.pageList == null || FirstMenuPage.pageNames == null) {
                showConfirmDialog();
            }
            FirstMenuPage.refresh();
        } else if (phase == 2) {
            PanelLayout.drawDialog((short) 302);
            short[] dialogRect = GameUi.dialogRect;
            int frameX = dialogRect[0] + 5;
            // The inner frame uses dialogRect's y at index 4 and height at index 5, inset 5 pixels
            // on every side.
            int frameY = dialogRect[4] + 5;
            DrawUtil.drawFrame(5, frameX, frameY, dialogRect[2] - 10, dialogRect[5] - 10);
            // pick the visible buttons by current tab
            if (0 == tab) {
                // Tab 0 shows three buttons, for cursor 0 (left), 1 (right) and 2 (centre).
                DrawUtil.drawOption(leftButtonRect[0], leftButtonRect[1], 40,
                        leftButtonRect[2], 2873, cursor == 0
                );
                DrawUtil.drawOption(rightButtonRect[0], rightButtonRect[1], 40,
                        rightButtonRect[2], 2852, cursor == 1
                );
                DrawUtil.drawOption(centerButtonRect[0], centerButtonRect[1], 40,
                        centerButtonRect[2], 2547, cursor == 2
                );
            } else if (tab == 1) {
                // Tab 1 shows only the side button for cursor 0 and the centre button for cursor
                // 1.
                DrawUtil.drawOption(sideButtonRect[0], sideButtonRect[1], 40,
                        sideButtonRect[2], 2570, cursor == 0
                );
                DrawUtil.drawOption(centerButtonRect[0], centerButtonRect[1], 40,
                        centerButtonRect[2], 2547, cursor == 1
                );
            }
            // units needed for the requested amount, rounded up; none at a price of 0 (prices not come yet)
            maxUnitsX = unitStepA == 0 ? 0 : (totalCost % unitStepA == 0) ? (totalCost / unitStepA) : (totalCost / unitStepA + 1);
            // Same rounding for the sell row. For example, totalCost 25 and unitStepB 10 give 2
            // with remainder 5, so 3 units.
            maxUnitsY = unitStepB == 0 ? 0 : (totalCost % unitStepB == 0) ? (totalCost / unitStepB) : (totalCost / unitStepB + 1);
            // An exact multiple gives totalCost / unitRate * 10; otherwise the remainder adds
            // remainder * 10 / 3 plus 1. For example, totalCost 25 and unitRate 10 give 50 / 3 +
            // 20 + 1 = 37. maxUnitsByRate and maxUnitsByPrice are derived only here, so phase 4
            // sees them after at least one phase-2 draw.
            maxUnitsByRate = unitRate == 0 ? 0 : (totalCost % unitRate == 0) ? (totalCost / unitRate * 10) : (totalCost % unitRate * 10 / 3 + totalCost / unitRate * 10 + 1);
            // Same pattern with 25 in place of 3. For example, totalCost 25 and unitPrice 10 give
            // 50 / 25 + 20 + 1 = 23, while totalCost 30 gives exactly 30.
            maxUnitsByPrice = unitPrice == 0 ? 0 : (totalCost % unitPrice == 0) ? (totalCost / unitPrice * 10) : (totalCost % unitPrice * 10 / 25 + totalCost / unitPrice * 10 + 1);
            String text;
            // The text names the units (and their tenfold on tab 0) with totalCost. A selection
            // outside these four cases returns before any text is drawn.
            if (selection == 2 && tab == 0) {
                text = valneRen.data.LocalizedText.get(1696, "", new String[][]{
                        {"", (new StringBuilder()).append("").append(maxUnitsX).toString()},
                        {"", (new StringBuilder()).append("").append(maxUnitsX * 10L).toString()},
                        {"", (new StringBuilder()).append("").append(totalCost).toString()}});
            } else if (selection == 3) {
                text = valneRen.data.LocalizedText.get(1697, "", new String[][]{
                        {"", (new StringBuilder()).append("").append(maxUnitsY).toString()},
                        {"", (new StringBuilder()).append("").append(maxUnitsY * 10L).toString()},
                        {"", (new StringBuilder()).append("").append(totalCost).toString()}});
            } else if (selection == 2 && tab == 1) {
                text = valneRen.data.LocalizedText.get(1698, "", new String[][]{
                        {"", (new StringBuilder()).append("").append(maxUnitsByRate).toString()},
                        {"", (new StringBuilder()).append("").append(totalCost).toString()}});
            } else if (selection == 0) {
                text = valneRen.data.LocalizedText.get(1700, "", new String[][]{
                        {"", (new StringBuilder()).append("").append(maxUnitsByPrice).toString()},
                        {"", (new StringBuilder()).append("").append(totalCost).toString()}});
            } else {
                return;
            }
            // The text box sits inside the frame, inset another 5 pixels, in PanelLayout's first
            // colour.
            DrawUtil.drawTextBox(text, frameX + 5, frameY + 5, frameX + 5, frameY + 5,
                    dialogRect[2] - 20, dialogRect[5] - 20, PanelLayout.colors[0], 0);
        } else if (phase == 4) {
            DrawUtil.drawPending();
        } else if (phase == 6) {
            GameAction.draw();
        }

    }

    /**
     * Lays out the page areas and the two-tab bar, asks for prices and shows the page. The buttons
     * inside each tab are left to processInput's tab switch.
     */
    public static void enterPage() {
        int index;
        resetState();
        rowHeight = 60;
        mainArea = PanelLayout.computeLayout();
        // panelArea is mainArea inset 25 on each side and shifted down by PanelLayout.smallGap.
        // For example, a mainArea 480 wide at x 0 gives x 25 and width 430.
        panelArea = new short[]{(short) (mainArea[0] + 25), (short) (mainArea[1] + PanelLayout.smallGap),
                (short) (mainArea[2] - 50), (short) (Outline.innerHeight(40, 25, mainArea[3] - PanelLayout.smallGap))};
        // headerArea is a further 5-pixel inset, placed below PanelLayout.listGap. Its height is
        // what the tab switch divides into row units.
        headerArea = new short[]{(short) (panelArea[0] + 5), (short) (panelArea[1] + PanelLayout.listGap + 5), (short) (panelArea[2] - 10),
                (short) (panelArea[3] - PanelLayout.listGap - 10)};
        DrawUtil.lineHeight(1);
        // The back button sits at the bottom right: its right edge is 25 in from mainArea's right
        // edge and its bottom 15 above mainArea's bottom, sized by DrawUtil's style-40 metrics.
        footerArea = new short[]{(short) (mainArea[0] + mainArea[2] - 25 - DrawUtil.lineWidth(40)),
                (short) (mainArea[1] + mainArea[3] - 5 - 10 - DrawUtil.lineHeight(40)),
                (short) DrawUtil.lineWidth(40),
                (short) DrawUtil.lineHeight(40)};
        valneRen.gameHD.itemlist.TabBar.clear("");
        // The tab bar covers panelArea extended 5 pixels upward.
        valneRen.gameHD.itemlist.TabBar.setBounds("", new short[]{panelArea[0], (short) (panelArea[1] - 5), panelArea[2], (short) (panelArea[3] + 5)});
        // One tab per tabFrames entry, so TabBar indices 0 and 1 match the values of tab.
        for (index = 0; index < 2; index++) {
            valneRen.gameHD.itemlist.TabBar.addTab("", tabFrames[index], null, false, (byte) 44);
        }
        // request the price data when it is missing or stale
        if (unitPrice == 0L || valneRen.data.PlayerData.serverId != freeFlag) {
            // resetState has just set unitPrice to 0, so this branch runs on every entry. It shows
            // text 53 and sends message 4432 with a single zero byte.
            TipDialog.showMessage(valneRen.data.LocalizedText.get(53, "", null));
            valneRen.conn.NetRespPoller.send((short) 4432, new byte[]{0});
        }

        // Starts with the first option highlighted.
        selection = 0;

        valneRen.gameHD.Screen.reset();
        subState = 0;
        PanelLayout.setOverlay(false);
    }

    /**
     * Checks that the chosen trade can start. If it can, opens the confirm MessageBox with a text
     * of the current counts and the total; otherwise it shows one FirstMenuPage tip and returns.
     * The total passed to MessageBox.show is amount * price.
     */
    public static void showConfirmDialog() {
        String separator, intro, itemsLabel, secondItemsLabel, buyTitle, sellTitle, rateLabel, itemLabel, text;
        long amount, price;
        // Tab 0 with no owned items gets tip 1693. On tab 1, selection 0 with accumulatedHoursA
        // below 10 gets tip 1694, and selection 2 with accumulatedHoursB below 10 gets tip 1695.
        if (ownedCount != 0 || tab != 0) {
            if ((valneRen.data.PlayerData.accumulatedHoursA != 0L && valneRen.data.PlayerData.accumulatedHoursA >= 10L) || tab != 1 || selection != 0) {
                if ((valneRen.data.PlayerData.accumulatedHoursB == 0L || valneRen.data.PlayerData.accumulatedHoursB < 10L) && tab == 1 && selection == 2) {
                    FirstMenuPage.showTip(valneRen.data.LocalizedText.get(1695, "", null));
                    return;
                }
            } else {
                FirstMenuPage.showTip(valneRen.data.LocalizedText.get(1694, "", null));
                return;
            }
        } else {
            FirstMenuPage.showTip(valneRen.data.LocalizedText.get(1693, "", null));
            return;
        }
        if (screenHeight < 320) separator = ""; else separator = "";
        intro = valneRen.data.LocalizedText.get(1654, "", null);
        itemsLabel = Outline.textWithSuffix(1917, "", null, new StringBuilder(), "");
        secondItemsLabel = Outline.textWithSuffix(1916, "", null, new StringBuilder(), "");
        buyTitle = valneRen.data.LocalizedText.get(1652, "", null);
        sellTitle = valneRen.data.LocalizedText.get(214, "", null);
        rateLabel = Outline.textWithSuffix(1919, "", null, new StringBuilder(), "");
        itemLabel = Outline.textWithSuffix(1918, "", null, new StringBuilder(), "");
        // Tab 0 buy row: lists the two AccountData counts, then text 1653 and ownedCount *
        // unitStepA. For example, 4 items at 25 give 100, which is also the box total.
        if (2 == selection && tab == 0) {
            StringBuilder builder = Outline.joinToBuilder(intro, separator, itemsLabel);
            builder.append(valneRen.data.AccountData.lastSyncTime);
            builder.append(separator);
            builder.append(secondItemsLabel);
            builder.append(valneRen.data.AccountData.sessionTime);
            Outline.appendTextBetween(builder, separator, 2194, "", null, separator);
            text = builder.append(valneRen.data.LocalizedText.get(1653, "", null))
                    .append(ownedCount * unitStepA).toString();
            amount = ownedCount;
            price = unitStepA;
            MessageBox.show(1L, amount * price, text, buyTitle);
        } else if (3 == selection) {
            StringBuilder builder = Outline.joinToBuilder(intro, separator, itemsLabel);
            builder.append(valneRen.data.AccountData.lastSyncTime);
            builder.append(separator);
            builder.append(secondItemsLabel);
            builder.append(valneRen.data.AccountData.sessionTime);
            Outline.appendTextBetween(builder, separator, 2194, "", null, separator);
            Outline.appendText(2112, "", null, builder, "");
            text = builder.append(ownedCount * unitStepB).toString();
            amount = ownedCount;
            price = unitStepB;
            MessageBox.show(1L, amount * price, text, sellTitle);
        } else if (0 == selection) {
            StringBuilder builder = Outline.joinToBuilder(intro, "\n", rateLabel);
            builder.append(valneRen.data.PlayerData.accumulatedHoursA);
            Outline.appendLineText(builder, "\n", 1656, "", null);
            text = builder.append(valneRen.data.PlayerData.accumulatedHoursA / 10L * unitPrice).toString();
            amount = valneRen.data.PlayerData.accumulatedHoursA / 10L;
            price = unitPrice;
            MessageBox.show(1L, amount * price, text, sellTitle);
        } else if (2 == selection && tab == 1) {
            StringBuilder builder = Outline.joinToBuilder(intro, "\n", itemLabel);
            builder.append(valneRen.data.PlayerData.accumulatedHoursB);
            Outline.appendLineText(builder, "\n", 1655, "", null);
            text = builder.append(valneRen.data.PlayerData.accumulatedHoursB / 10L * unitRate).toString();
            amount = valneRen.data.PlayerData.accumulatedHoursB / 10L;
            price = unitRate;
            MessageBox.show(1L, amount * price, text, buyTitle);
        }
        return;
    }

    /**
     * Handles one frame of input and always returns -1. subState 0 moves the selection, switches
     * tabs and starts trades; subStates 2 and 4 hand over to updateTrade. A press takes two steps:
     * a touch or key first sets selection, and the action runs when the pointer state reports 2 or
     * key code 65536 sets the confirm flag.
     */
    public static int processInput() {
        // While DrawUtil.closable is set, no page input runs. Once checkResult returns 0,
        // TipDialog.closable is cleared, which stops update drawing the pending indicator.
        if (DrawUtil.closable) {
            if (DrawUtil.checkResult() == 0)
                TipDialog.closable = false;
            return -1;
        }
        switch (subState) {
            case 0: {
                // Only state 0 scans keys and touches. Any other state skips to the final
                // dispatch, where 2 fires the selected action.
                int touchState = DrawUtil.getPointerState();
                int isOkPressed;
                if (touchState == 0) {
                    // Touching the footer selects back and starts a touch on its rect; the action
                    // itself runs on a later frame.
                    if (BaseInput.isPointerAction(1, footerArea[0], footerArea[1], footerArea[2], footerArea[3])) {
                        selection = 1;
                        DrawUtil.beginTouch(footerArea[0], footerArea[1], footerArea[2], footerArea[3]);
                        isOkPressed = 0;
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        selection = 1;
                        DrawUtil.resetTouch();
                        isOkPressed = 0;
                    } else if (valneRen.gameHD.Screen.getFocus() != 0) {
                        if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            isOkPressed = 1;
                        } else {
                            isOkPressed = 0;
                        }
                        valneRen.gameHD.itemlist.TabBar.update("", 3);
                        // A tab index different from tab means the user switched tabs, or setMode
                        // reset tab to -1.
                        int selectedTab = valneRen.gameHD.itemlist.TabBar.getSelected("");
                        if (selectedTab == tab) {
                            if (0 == tab) {
                                int rowTouch = DrawUtil.getPointerState();
                                int rowConfirmed;
                                if (rowTouch == 0) {
                                    if (BaseInput.isPointerAction(1, buyButtonRow[0], buyButtonRow[1], buyButtonRow[2], buyButtonRow[3])) {
                                        selection = 2;
                                        DrawUtil.beginTouch(buyButtonRow[0], buyButtonRow[1], buyButtonRow[2], buyButtonRow[3]);
                                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                                        selection = 2;
                                        DrawUtil.resetTouch();
                                    }
                                    // Each touch check is independent, so if several rects were
                                    // hit in one frame, the last one checked sets the selection.
                                    if (BaseInput.isPointerAction(1, sellButton[0], sellButton[1], sellButton[2], sellButton[3])) {
                                        selection = 3;
                                        DrawUtil.beginTouch(sellButton[0], sellButton[1], sellButton[2], sellButton[3]);
                                    }
                                    if (BaseInput.isPointerAction(1, buyButton[0], buyButton[1], buyButton[2], buyButton[3])) {
                                        selection = 0;
                                        DrawUtil.beginTouch(buyButton[0], buyButton[1], buyButton[2], buyButton[3]);
                                    }
                                    // Key code 1 steps the selection through 0, 1, 3, 2 and back
                                    // to 0; key code 2 walks the same ring backwards.
                                    if (BaseInput.isSingleKeyPressed(1)) {
                                        if (selection == 0) {
                                            // moving onto the back button keeps the key state
                                            selection = 1;
                                        } else {
                                            if (1 == selection) selection = 3;
                                            else if (2 == selection) selection = 0;
                                            else if (3 == selection) selection = 2;
                                            BaseInput.clearState();
                                        }
                                        rowConfirmed = 0;
                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                        BaseInput.clearState();
                                        rowConfirmed = 1;
                                    } else {
                                        if (BaseInput.isSingleKeyPressed(2)) {
                                            if (selection == 3) {
                                                // moving onto the back button keeps the key state
                                                selection = 1;
                                            } else {
                                                if (selection == 0) selection = 2;
                                                else if (1 == selection) selection = 0;
                                                else if (2 == selection) selection = 3;
                                                BaseInput.clearState();
                                            }
                                        }
                                        rowConfirmed = 0;
                                    }
                                } else
                                    rowConfirmed = 0;
                                // A confirmed row or pointer state 2 starts the trade. Rows 2 and
                                // 3 open the confirm box (subState 2, phase 0), and row 0 opens a
                                // GameAction in phase 6. Selection 1 is handled by the final
                                // dispatch below.
                                if (rowConfirmed != 0 || rowTouch == 2) {
                                    if (2 == selection || 3 == selection) {
                                        BaseInput.clearState();
                                        subState = 2;
                                        phase = 0;
                                        showConfirmDialog();
                                    } else if (0 == selection) {
                                        subState = 2;
                                        phase = 6;
                                        GameAction.open();
                                    }
                                }
                            } else if (1 == tab) {
                                int rowTouch = DrawUtil.getPointerState();
                                int rowConfirmed;
                                if (rowTouch == 0) {
                                    if (BaseInput.isPointerAction(1, tabOneButton[0], tabOneButton[1], tabOneButton[2], tabOneButton[3])) {
                                        selection = 0;
                                        DrawUtil.beginTouch(tabOneButton[0], tabOneButton[1], tabOneButton[2], tabOneButton[3]);
                                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                                        selection = 0;
                                        DrawUtil.resetTouch();
                                    }
                                    if (BaseInput.isPointerAction(1, tabOneRow[0], tabOneRow[1], tabOneRow[2], tabOneRow[3])) {
                                        selection = 2;
                                        DrawUtil.beginTouch(tabOneRow[0], tabOneRow[1], tabOneRow[2], tabOneRow[3]);
                                    }
                                    // Tab 1 has a three-step ring: key code 1 steps 0, 1, 2 and
                                    // back to 0, and key code 2 walks it backwards.
                                    if (BaseInput.isSingleKeyPressed(1)) {
                                        if (selection == 1) selection = 2;
                                        else if (2 == selection) selection = 0;
                                        else if (selection == 0) selection = 1;
                                        BaseInput.clearState();
                                        rowConfirmed = 0;
                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                        BaseInput.clearState();
                                        rowConfirmed = 1;
                                    } else {
                                        if (BaseInput.isSingleKeyPressed(2)) {
                                            if (selection == 0) selection = 2;
                                            else if (1 == selection) selection = 0;
                                            else if (2 == selection) selection = 1;
                                            BaseInput.clearState();
                                        }
                                        rowConfirmed = 0;
                                    }
                                } else rowConfirmed = 0;
                                // Tab 1 trades use subState 4, so update draws and processInput
                                // advances the same dialog through updateTrade.
                                if (rowConfirmed != 0 || rowTouch == 2) {
                                    if (2 == selection || 0 == selection) {
                                        subState = 4;
                                        phase = 0;
                                        showConfirmDialog();
                                    }
                                }
                            }
                        } else {
                            // the tab changed: lay out the buttons of the new tab
                            tab = selectedTab;
                            if (0 == tab) {
                                // Five row units plus two 7-pixel gaps fill headerArea[3],
                                // matching the frames drawPage stacks. For example, 214 gives
                                // itemHeight 200 and rowUnit 40.
                                rowUnit = (itemHeight = headerArea[3] - 14) / 5;
                                int buttonHeight = DrawUtil.lineHeight(8);
                                int buttonWidth = DrawUtil.lineWidth(8);
                                short top = headerArea[1];
                                int unit = rowUnit;
                                // gap and secondRowY come from the Outline helpers, using the
                                // button height and the second frame's height of 2 * unit.
                                int gap = Outline.rowGap(buttonHeight, 2, unit * 2, 3);
                                int secondRowY = Outline.offsetSum(top, unit, 5, gap);
                                short[] newRect = new short[4];
                                newRect[0] = (short) (Outline.rightAlignedX(mainArea[0], mainArea[2], buttonWidth, -25) - DrawUtil.lineWidth(40));
                                newRect[1] = (short) Outline.centeredOffset(rowUnit, buttonHeight, 2, headerArea[1]);
                                short widthValue = (short) buttonWidth;
                                newRect[2] = widthValue;
                                short heightValue = (short) buttonHeight;
                                newRect[3] = heightValue;
                                buyButton = newRect;
                                // The three tab 0 buttons share x, width and height; sellButton
                                // sits buttonHeight + gap below buyButtonRow.
                                buyButtonRow = new short[]{newRect[0], (short) secondRowY, widthValue, heightValue};
                                sellButton = new short[]{newRect[0], (short) (secondRowY + buttonHeight + gap), widthValue, heightValue};
                            } else if (1 == tab) {
                                rowUnit = (itemHeight = headerArea[3] - 14) / 5;
                                int buttonHeight = DrawUtil.lineHeight(8);
                                int buttonWidth = DrawUtil.lineWidth(8);
                                int unit = rowUnit;
                                int gap = Outline.rowGap(buttonHeight, 2, unit * 2, 3);
                                int firstRowY = Outline.offsetSum(headerArea[1], unit, 5, gap);
                                short[] newRect = new short[4];
                                // tabOneButton's right edge meets footerArea's left edge, since
                                // both are measured from mainArea's right edge minus 25 and
                                // lineWidth(40).
                                newRect[0] = (short) (mainArea[0] + mainArea[2] - 25 - DrawUtil.lineWidth(40) - buttonWidth);
                                newRect[1] = (short) firstRowY;
                                short widthValue = newRect[2] = (short) buttonWidth;
                                short heightValue = newRect[3] = (short) buttonHeight;
                                tabOneButton = newRect;
                                tabOneRow = new short[]{tabOneButton[0], (short) (firstRowY + gap + buttonHeight), widthValue, heightValue};
                                // Only the switch to tab 1 resets selection to 0; a switch to tab
                                // 0 keeps the previous selection.
                                selection = 0;
                            }
                        }
                    } else {
                        // Without screen focus, the page acts as if back were confirmed: selection
                        // 1 with state 2 runs the return below.
                        selection = 1;
                        touchState = 2;
                        isOkPressed = 0;
                    }
                } else {
                    isOkPressed = 0;
                }
                // Final dispatch for a completed touch or the confirm key, using the current tab
                // and selection.
                if (touchState == 2 || isOkPressed != 0) {
                    if (0 == tab) {
                        if (2 == selection || 3 == selection) {
                            BaseInput.clearState();
                            subState = 2;
                            phase = 0;
                            showConfirmDialog();
                        } else {
                            // Selection 1 releases GameUi2 and goes back through
                            // PageMain.invokeReturn. Any value outside 0 to 3 leaves without
                            // action.
                            if (selection != 0) {
                                if (selection == 1) {
                                    BaseInput.clearState();
                                    valneRen.game.GameUi2.release();
                                    valneRen.game.GameUi2.release();
                                    PageMain.invokeReturn();
                                }
                                return -1;
                            }
                            BaseInput.clearState();
                            subState = 2;
                            phase = 6;
                            GameAction.open();
                        }
                        // Marks PanelLayout for a refresh; update clears the flag only once
                        // subState is back to 0.
                        PanelLayout.needRefresh = true;
                    } else if (1 == tab) {
                        if (2 == selection || 0 == selection) {
                            BaseInput.clearState();
                            subState = 4;
                            phase = 0;
                            showConfirmDialog();
                            PanelLayout.needRefresh = true;
                        } else if (selection == 1) {
                            BaseInput.clearState();
                            valneRen.game.GameUi2.release();
                            valneRen.game.GameUi2.release();
                            PageMain.invokeReturn();
                        }
                    }
                }
                return -1;
            }
            case 2:
                // Both dialog subStates run updateTrade, and a return of 0 puts the page back in
                // front.
                if (updateTrade() == 0)
                    subState = 0;
                break;
            case 4:
                if (updateTrade() == 0)
                    subState = 0;
                break;
            default:
                break;
        }
        return -1;
    }

    /**
     * Advances the trade dialog one step. It returns 0 when the dialog should close, and otherwise
     * -1 or the result of GameAction or FirstMenuPage. Phase 0 waits for the confirm box, 2
     * handles the result buttons, 4 waits for the notice and then checks and sends the request,
     * and 6 forwards to GameAction.
     */
    public static int updateTrade() {
        if (phase == 0) {
            // Same entry checks as showConfirmDialog. Only when they pass is the confirm message
            // box polled.
            if (ownedCount != 0 || tab != 0) {
                long balance = valneRen.data.PlayerData.accumulatedHoursA;
                if (balance != 0L && balance >= 10L || tab != 1 || selection != 0) {
                    long secondBalance = valneRen.data.PlayerData.accumulatedHoursB;
                    if (secondBalance != 0L && secondBalance >= 10L || tab != 1 || selection != 2) {
                        // -100 closes the dialog. A non-negative value is the amount and moves on
                        // to phase 2; any other negative keeps waiting.
                        long replyCode = MessageBox.pollResult();
                        if (replyCode == -100L) {
                            return 0;
                        }
                        if (replyCode >= 0L) {
                            phase = 2;
                            totalCost = replyCode;
                            int buttonWidth = DrawUtil.lineWidth(40);
                            int buttonHeight = DrawUtil.lineHeight(40);
                            int gap = (DrawUtil.layoutWidth - 10 - buttonWidth * 4) / 3;
                            short[] dialogRect = GameUi.dialogRect;
                            // The centre button sits at the right edge of GameUi.dialogRect. Left
                            // and side share PanelLayout.dialogRect's left edge, right is centred,
                            // and all lie at PanelLayout.closeY.
                            centerButtonRect = new int[]{dialogRect[0] + dialogRect[2] - buttonWidth, PanelLayout.closeY, buttonWidth, buttonHeight};
                            leftButtonRect = new int[]{PanelLayout.dialogRect[0], PanelLayout.closeY, buttonWidth, buttonHeight};
                            rightButtonRect = new int[]{Outline.centeredOffset(PanelLayout.dialogRect[2], buttonWidth, 2, PanelLayout.dialogRect[0]),
                                    PanelLayout.closeY, buttonWidth, buttonHeight};
                            sideButtonRect = new int[]{PanelLayout.dialogRect[0], PanelLayout.closeY, buttonWidth, buttonHeight};
                            // Each dialog opens with the first button highlighted.
                            cursor = 0;
                        }
                        return -1;
                    }
                }
            }
            // On a failed check the dialog runs FirstMenuPage's tip instead, re-showing it when
            // its page data is missing.
            if (FirstMenuPage.pageList == null || FirstMenuPage.pageNames == null) showConfirmDialog();
            return FirstMenuPage.pageFieldList();
        }
        if (phase == 2) {
            if (0 == tab) {
                // A UI state of 0 closes the dialog at once.
                if (PanelLayout.getUiState() == 0) return 0;
                // Recomputed here as well, so the phase 4 checks for tab 0 use counts derived from
                // the current totalCost.
                maxUnitsX = unitStepA == 0 ? 0 : (totalCost % unitStepA == 0) ? (totalCost / unitStepA) : (totalCost / unitStepA + 1);
                maxUnitsY = unitStepB == 0 ? 0 : (totalCost % unitStepB == 0) ? (totalCost / unitStepB) : (totalCost / unitStepB + 1);
                int touchState = DrawUtil.getPointerState();
                int confirmed;
                if (touchState == 0) {
                    if (BaseInput.isPointerAction(1, centerButtonRect[0], centerButtonRect[1], centerButtonRect[2], centerButtonRect[3])) {
                        cursor = 2;
                        DrawUtil.beginTouch(centerButtonRect[0], centerButtonRect[1], centerButtonRect[2], centerButtonRect[3]);
                    } else if (BaseInput.isPointerAction(1, leftButtonRect[0], leftButtonRect[1], leftButtonRect[2], leftButtonRect[3])) {
                        cursor = 0;
                        DrawUtil.beginTouch(leftButtonRect[0], leftButtonRect[1], leftButtonRect[2], leftButtonRect[3]);
                    } else if (BaseInput.isPointerAction(1, rightButtonRect[0], rightButtonRect[1], rightButtonRect[2], rightButtonRect[3])) {
                        cursor = 1;
                        DrawUtil.beginTouch(rightButtonRect[0], rightButtonRect[1], rightButtonRect[2], rightButtonRect[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        cursor = 2;
                        DrawUtil.resetTouch();
                    }
                    // Key code 1 steps the cursor 2, 1, 0 and back to 2; key code 2 walks the same
                    // ring the other way.
                    if (BaseInput.isSingleKeyPressed(1)) {
                        if (cursor == 2) cursor = 1;
                        else if (cursor == 1) cursor = 0;
                        else if (cursor == 0) cursor = 2;
                        BaseInput.clearState();
                        confirmed = 0;
                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearState();
                        confirmed = 1;
                    } else {
                        if (BaseInput.isSingleKeyPressed(2)) {
                            if (cursor == 2) cursor = 0;
                            else if (cursor == 1) cursor = 2;
                            else if (cursor == 0) cursor = 1;
                            BaseInput.clearState();
                        }
                        confirmed = 0;
                    }
                    // Drops the remaining key event so it does not carry into the next frame.
                    BaseInput.clearKeyEvent();
                } else confirmed = 0;
                if (confirmed != 0 || touchState == 2) {
                    // Cursor 2 closes the dialog directly. Cursors 1 and 0 both move to phase 4
                    // with notice 2153, and only cursor 1 sets awaitingReply for the tenfold
                    // request.
                    if (2 == cursor) {
                        BaseInput.clearState();
                        subState = 0;
                    } else if (1 == cursor) {
                        phase = 4;
                        awaitingReply = true;
                        TipDialog.showNotice(valneRen.data.LocalizedText.get(2153, "", null), 0);
                        PanelLayout.needRefresh = true;
                    } else if (0 == cursor) {
                        phase = 4;
                        TipDialog.showNotice(valneRen.data.LocalizedText.get(2153, "", null), 0);
                        PanelLayout.needRefresh = true;
                    }
                }
                return -1;
            }
            if (1 == tab) {
                int touchState = DrawUtil.getPointerState();
                int confirmed;
                if (touchState == 0) {
                    if (BaseInput.isPointerAction(1, centerButtonRect[0], centerButtonRect[1], centerButtonRect[2], centerButtonRect[3])) {
                        cursor = 1;
                        DrawUtil.beginTouch(centerButtonRect[0], centerButtonRect[1], centerButtonRect[2], centerButtonRect[3]);
                    } else if (BaseInput.isPointerAction(1, sideButtonRect[0], sideButtonRect[1], sideButtonRect[2], sideButtonRect[3])) {
                        cursor = 0;
                        DrawUtil.beginTouch(sideButtonRect[0], sideButtonRect[1], sideButtonRect[2], sideButtonRect[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        cursor = 1;
                        DrawUtil.resetTouch();
                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                        cursor = 0;
                        DrawUtil.resetTouch();
                    }
                    // With two buttons, both keys just toggle the cursor between 0 and 1.
                    if (BaseInput.isSingleKeyPressed(1)) {
                        if (cursor == 1) cursor = 0;
                        else if (cursor == 0) cursor = 1;
                        BaseInput.clearState();
                        confirmed = 0;
                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearState();
                        confirmed = 1;
                    } else {
                        if (BaseInput.isSingleKeyPressed(2)) {
                            if (cursor == 1) cursor = 0;
                            else if (cursor == 0) cursor = 1;
                            BaseInput.clearState();
                        }
                        confirmed = 0;
                    }
                    BaseInput.clearKeyEvent();
                } else confirmed = 0;
                if (confirmed != 0 || touchState == 2) {
                    // Cursor 1 returns 0 so processInput closes the dialog. Cursor 0 moves to
                    // phase 4 with notice 1701.
                    if (1 == cursor) {
                        BaseInput.clearState();
                        return 0;
                    } else if (0 == cursor) {
                        phase = 4;
                        TipDialog.showNotice(valneRen.data.LocalizedText.get(1701, "", null), 0);
                        GameUi.needRefresh = true;
                    }
                }
                return -1;
            }
        } else {
            if (phase == 6) {
                // A nonzero GameAction result is passed up; 0 falls through and closes the dialog.
                int result = GameAction.update();
                if (result != 0)
                    return result;
            } else {
                if (phase != 4) {
                    return -1;
                }
                // Result 1 closes the dialog and any other nonzero value keeps waiting. Only 0
                // lets the checks below run and send the request.
                int result = TipDialog.checkResult();
                if (result != 0) {
                    if (result == 1)
                        return 0;
                    return -1;
                }
                String message;
                // The flag is cleared before its checks, so the tenfold path runs only once per
                // choice of the right button.
                if (awaitingReply) {
                    awaitingReply = false;
                    if (selection == 2 && tab == 0) {
                        // maxUnitsX must not exceed ownedCount, and its tenfold must fit
                        // sessionTime. For example, totalCost 25 and unitStepA 10 give 3 units,
                        // which need ownedCount of at least 3 and sessionTime of at least 30; kind
                        // 3 then sends 30.
                        if (maxUnitsX <= ownedCount) {
                            if (maxUnitsX * 10L <= valneRen.data.AccountData.sessionTime) {
                                TipDialog.showMessage(valneRen.data.LocalizedText.get(1358, "", null));
                                sendTradeRequest(3, maxUnitsX * 10L);
                                return -1;
                            }
                            message = valneRen.data.LocalizedText.get(876, "", null);
                        } else
                            message = valneRen.data.LocalizedText.get(1699, "", null);
                    } else {
                        if (selection != 3) {
                            return -1;
                        }
                        // The sell row's tenfold check works the same way with maxUnitsY and sends
                        // kind 5.
                        if (maxUnitsY <= ownedCount) {
                            if (maxUnitsY * 10L <= valneRen.data.AccountData.sessionTime) {
                                TipDialog.showMessage(valneRen.data.LocalizedText.get(1358, "", null));
                                sendTradeRequest(5, maxUnitsY * 10L);
                                return -1;
                            }
                            message = valneRen.data.LocalizedText.get(876, "", null);
                        } else
                            message = valneRen.data.LocalizedText.get(1699, "", null);
                    }
                } else {
                    // Selection 0 needs maxUnitsByPrice within accumulatedHoursA and sends kind 0;
                    // otherwise it shows warning 201.
                    if (selection == 0) {
                        if (maxUnitsByPrice <= valneRen.data.PlayerData.accumulatedHoursA) {
                            TipDialog.showMessage(valneRen.data.LocalizedText.get(1691, "", null));
                            sendTradeRequest(0, maxUnitsByPrice);
                            return -1;
                        } else
                            message = valneRen.data.LocalizedText.get(201, "", null);
                    } else if (selection == 2 && tab == 1) {
                        if (maxUnitsByRate <= valneRen.data.PlayerData.accumulatedHoursB) {
                            TipDialog.showMessage(valneRen.data.LocalizedText.get(1691, "", null));
                            sendTradeRequest(1, maxUnitsByRate);
                            return -1;
                        } else
                            message = valneRen.data.LocalizedText.get(2124, "", null);
                    } else if (selection == 2 && tab == 0) {
                        if (maxUnitsX > ownedCount) {
                            message = valneRen.data.LocalizedText.get(1692, "", null);
                        } else if (maxUnitsX <= valneRen.data.AccountData.lastSyncTime) {
                            TipDialog.showMessage(valneRen.data.LocalizedText.get(1358, "", null));
                            sendTradeRequest(2, maxUnitsX);
                            return -1;
                        } else
                            message = valneRen.data.LocalizedText.get(2098, "", null);
                    } else if (selection == 3) {
                        if (maxUnitsY > valneRen.data.AccountData.lastSyncTime) {
                            message = Outline.textWithSuffix(2098, "", null, new StringBuilder(), "");
                        } else if (maxUnitsY <= ownedCount) {
                            TipDialog.showMessage(valneRen.data.LocalizedText.get(1358, "", null));
                            sendTradeRequest(4, maxUnitsY);
                            return -1;
                        } else
                            message = valneRen.data.LocalizedText.get(1692, "", null);
                    } else
                        return -1;
                }
                // A failed check shows its warning and then falls to the reset below.
                TipDialog.showWarning(message);
            }
            // Closes the dialog after a failed check's warning or after a GameAction that returned
            // 0. A sent request returns earlier and keeps phase 4 open.
            subState = 0;
        }
        return -1;
    }


    /**
     * Stores the price data in stream order: ownedCount, unitPrice, unitRate, freeFlag, unitStepA,
     * unitStepB, then a trailing short that is read and dropped to keep the stream aligned. It
     * also stops the pending indicator that was shown for the request.
     */
    public static void loadProgress(String s) {
        ownedCount = BaseIO.readInt(s); unitPrice = BaseIO.readLong(s); unitRate = BaseIO.readLong(s);
        freeFlag = BaseIO.readInt(s); unitStepA = BaseIO.readLong(s); unitStepB = BaseIO.readLong(s);
        BaseIO.readShort(s);
        TipDialog.closable = false;
    }

    /**
     * Setting tab to -1 before selecting makes the next tab check in processInput see a change and
     * lay out that tab's buttons.
     */
    public static void setMode(int _tab) {
        tab = -1;
        valneRen.gameHD.itemlist.TabBar.select("", _tab);
    }

    /**
     * Serialises a trade request as one byte for the kind (updateTrade uses 0 to 5) followed by a
     * long count, and sends it as message 4434. The stream is opened, written and turned into
     * bytes before it is closed.
     */
    public static void sendTradeRequest(int position, long _count) {
        BaseIO.openDos("");
        BaseIO.writeByte("", (byte) (position));
        BaseIO.writeLong("", _count);
        byte[] msgContent = BaseIO.dos2DataArray("");
        BaseIO.closeDos("");
        valneRen.conn.NetRespPoller.send((short) 4434, msgContent);
    }

    /**
     * Draws one frame: the background, a shade behind any dialog, then the page or the dialog
     * chosen by subState, and last the pending indicator.
     */
    public static void update() {
        int rowY, selIndex;
        GameUi.drawBackground();
        if (subState != 0) PanelLayout.drawShade();
        if (PanelLayout.needRefresh) {
            // needRefresh is cleared only while the page itself shows, so a refresh requested
            // during a dialog stays pending until the dialog closes.
            if (subState == 0) PanelLayout.needRefresh = false;
            rowY = PanelLayout.pointTable[PanelLayout.pointIndex()][0];
            selIndex = PanelLayout.pointTable[PanelLayout.pointIndex()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
        }
        // subStates 2 and 4 share updateResultDialog, which follows phase.
        if (subState == 0) drawPage();
        else if (subState == 2 || subState == 4) updateResultDialog();

        // Drawn over everything else until loadState, loadProgress or processInput clears
        // TipDialog.closable.
        if (TipDialog.closable) {
            DrawUtil.drawPending();
        }
    }

    /**
     * setMode must follow enterPage, because enterPage clears and rebuilds the TabBar that setMode
     * selects in.
     */
    public static void open() {
        enterPage();
        setMode(0);
    }

    /**
     * Price lists go through loadProgress, the same reader that fills the fields after enterPage's
     * request.
     */
    public static void readTradeList(String s) {
        loadProgress(s);
    }
}
