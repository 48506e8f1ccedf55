/*
 * Draws and updates two charge screens: a card panel where the player enters a charge card number
 * and password, and a scrollable list of charge options whose rows come from the parallel arrays
 * in BillingRequests. Each screen has a focus flag, chargePanelState or remyCardState, where 1
 * gives input to the menu and 0 to the panel or list. The draw and update methods both read these
 * flags. Confirming a list row calls requestOrderSerial, which queues an order-number request and
 * clears ChargeScreen.orderId.
 */
package valneRen.game.charge;

import common.util.outline.shared.Outline;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.NetRespPoller;
import valneRen.data.LocalizedText;
import valneRen.game.ChargeScreen;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class ChargeUi {
    /**
     * Screen-derived sizes are computed once, when the class is initialized, so later changes to
     * the screen size do not reach them.
     */
    public static int        screenWidth    = BaseUtil.getScreenW();
    public static int        screenHeight   = BaseUtil.getScreenH();
    /**
     * Scales with width: a 240-pixel screen gives 5 and a 480-pixel screen gives 10.
     */
    public static int        margin         = (5 * screenWidth) / 240;
    public static int        labelWidth     = TipDialog.getItemHeight(8);
    public static int        contentWidth   = TipDialog.layoutW - 10;
    public static int        fontHeight     = BasePaint.getFontHeight();
    /**
     * Two margins plus 40, so 50 on a 240-pixel screen.
     */
    public static int        panelWidth     = (margin * 2) + 40;
    /**
     * Read by drawChargeInfo as the height its two input rows are spread over.
     */
    public static int        panelHeight;
    public static boolean    chargeEnabled;
    /**
     * 36 one-character strings, indexed by the random draw in requestOrderSerial.
     */
    public static String[]   serialChars    = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l",
            "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9" };
    /**
     * 1 when the charge list menu has focus and 0 when the list does; a row is highlighted, and a
     * confirmation becomes an order request, only at 0.
     */
    public static byte       remyCardState;
    /**
     * Row index of the last confirmed list entry, read from ScrollList when a confirmation is
     * handled.
     */
    public static int        selectedCardIndex;
    /**
     * 1 when the chargeInfo menu has focus, 0 otherwise; it selects the mode numbers passed to
     * ButtonList and MenuStore.
     */
    public static byte       chargePanelState;

    // Builds a random serial of the given length and asks the server for an order number.
    public static void requestOrderSerial(int length, String suffix) {
        String randomPart = "";
        {
            // The count advances only when the drawn index fits serialChars, so the loop ends with
            // exactly length characters; length 16 with an empty suffix gives a 16-character
            // serial, and length 0 gives just the suffix.
            for (int count = 0; count < length; /* empty */) {
                int index = BaseMath.getRandam(36);
                if (index >= 0 && index < serialChars.length) {
                    randomPart = randomPart + serialChars[index];
                    count++;
                }
            }
        }
        String serial = randomPart + suffix;
        String url = "asset/charge/order-serial.action?session="
                + NetRespPoller.lastSelectedUrl + "&serial="
                + serial;
        BaseUtil.println("获取订单号info=" + serial);
        // When product codes are loaded, the URL is rebuilt with the selected product's type id
        // placed before the serial, replacing the plain form above.
        if (ChargeScreen.productCodes != null)
            url = ("asset/charge/order-serial.action?session="
                    + NetRespPoller.lastSelectedUrl + "&typeId="
                    + ChargeScreen.typeIds[ChargeScreen.selectedIndex]
                    + "&serial=" + serial);
        NetRespPoller.enqueueRequest(13, url);
        // Cleared after queuing, so an earlier order number does not stay in place while the new
        // one is requested.
        ChargeScreen.orderId = null;
        TipDialog.showMessage(LocalizedText.getText(1746, "di_提示生成订单", null));
    }

    /**
     * Draws the card panel: a scrolled header with the first product's image, title and subtitle,
     * then labelled rows with the current card number and password.
     */
    public static void drawChargeInfo() {
        GameUi.drawDialogTextShort((short) 322);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5,
                GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10,
                GameUi.dialogRect[5] - 10);
        MenuStore.drawMenu("chargeInfo", chargePanelState == 1, true);
        int x = GameUi.dialogRect[0] + 10;
        int y = GameUi.dialogRect[4] + 5;
        ButtonList.drawButtonAt(
                "chargeInfo", GameUi.dialogRect[0] + GameUi.dialogRect[2] - 15,
                y + 2, -7);
        // The clip is saved here and restored after the header, so the scrolled image and text are
        // confined to this area while drawn.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(GameUi.dialogRect[0], y + 5,
                GameUi.dialogRect[2] - 20, -5);
        // Scroll amount of the chargeInfo button area, subtracted from each header y so the header
        // moves up as it scrolls.
        short scrollOffset = ButtonList.getButtonRect("chargeInfo")[5];
        int[] imageSize = ChargeScreen.drawItemImage(0, x, y + 5 - scrollOffset);
        int imageWidth = imageSize[0];
        int imageHeight = imageSize[1];
        String text = ChargeScreen.titles[0];
        BasePaint.setColor(8321219);
        // The title sits to the right of the image, one font height above the image's bottom edge.
        BasePaint.drawString(text, x + 5 + imageWidth,
                y + 5 + imageHeight - fontHeight - scrollOffset, 0);
        BasePaint.setColor(3328089);
        BasePaint.drawStringRect(ChargeScreen.subtitles[0], x,
                y + 5 + imageHeight - scrollOffset, x, y + 5,
                contentWidth - 10, -5);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        TipDialog.drawLabel(x, y, 10,
                contentWidth - 10, "", false);
        int passwordButtonY = ButtonList.getButtonY("chargeInfo_password");
        int availableHeight = panelHeight;
        int itemHeight = TipDialog.getItemHeight(11);
        // The height left after three item heights and 20 pixels is split into four gaps; for
        // example, panelHeight 200 and itemHeight 30 give (200-90-20)/4 = 22.
        int gap = (availableHeight - 3 * itemHeight - 20) / 4;
        int rowY = GameUi.dialogRect[4] + 5 + gap;
        // Text is placed half an item height below the row top.
        int textY = itemHeight / 2 + rowY;
        int valueX = MenuStore.getItemX("chargeInfo", "chargeInfo_account");
        text = LocalizedText.getText(1773, "di_标题卡号", null);
        BasePaint.setColor(13421772);
        BasePaint.drawString(text, x + 5, textY, 0);
        TipDialog.drawColoredText(ChargeScreen.cardAccount, valueX + 5,
                textY, passwordButtonY - 10, 16711680);
        // The second row starts one item height plus one gap below the first row's text y, which
        // already includes the half-item offset.
        rowY = itemHeight + gap + textY;
        valueX = MenuStore.getItemX("chargeInfo", "chargeInfo_password");
        text = LocalizedText.getText(1367, "di_密码", null) + "：";
        BasePaint.setColor(13421772);
        BasePaint.drawString(text, x + 5, rowY, 0);
        TipDialog.drawColoredText(ChargeScreen.cardPassword, valueX + 5,
                rowY, passwordButtonY - 10, 16711680);
    }

    /**
     * Draws the charge option list under an image. An empty list shows only a frame; otherwise
     * visible rows are drawn inside a clip and the selected row gets a frame.
     */
    public static void drawRemyCardList() {
        GameUi.drawTextPanelShort((short) 3290);
        MenuStore.drawMenu("remycardchargelist", remyCardState == 1, true);
        BaseRes.drawPng(3294, TipDialog.layoutX + 5, TipDialog.textY + 5, 0);
        short listX = ScrollList.getBounds("remycardchargelist")[0];
        short listY = ScrollList.getBounds("remycardchargelist")[1];
        short listW = ScrollList.getBounds("remycardchargelist")[2];
        short listH = ScrollList.getBounds("remycardchargelist")[3];
        if (ScrollList.getItemCount("remycardchargelist") <= 0)
            TipDialog.drawFrame(5, listX, listY, listW, listH);
        else {
            // Row height comes from Outline, using the scroll bar rectangle computed for this
            // list's bounds.
            int itemHeight = Outline.itemHeight("remycardchargelist",
                    Outline.scrollBarRect(listX, listW, "remycardchargelist", listY, listH,
                            "remycardchargelist")[5], 3);
            short scrollY = ScrollList.getBounds("remycardchargelist")[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY - 3, listW, listH);
            for (int index = 0; index < ScrollList
                    .getItemCount("remycardchargelist"); index++) {
                int offset = ScrollList.getItemOffset("remycardchargelist",
                        index);
                // only rows that are at least partly inside the visible area are drawn
                if (offset + itemHeight - scrollY > 0
                        && offset - scrollY <= listH) {
                    boolean selected = (ScrollList.getSelected("remycardchargelist") == index
                            && remyCardState == 0);
                    // Unscrolled top of the row; the scroll amount is taken off later, where the
                    // row is drawn.
                    int rowY = listY + offset;
                    int textTop = Outline.itemRowY(rowY, scrollY, 5, listX, listW,
                            itemHeight, listY, scrollY, offset);
                    int rowHeight = itemHeight;
                    int anchor = 0;
                    // Row layout depends on the selected product code: 3402 shows title, subtitle
                    // and price with gold, 3403 shows title and gold, and any other code draws no
                    // text for the row.
                    if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3402) {
                        // The BillingRequests arrays are indexed by row, so each must have at
                        // least as many entries as the list has items.
                        String str = BillingRequests.itemTitles[index];
                        BasePaint.setColor(8321219);
                        // Both lines share the leftover height: with rowHeight 40 and fontHeight
                        // 12, the first line starts (40-24)/3 = 5 below textTop and the second 13
                        // pixels further down.
                        BasePaint.drawString(str, listX + 10,
                                textTop + (rowHeight - fontHeight * 2) / 3,
                                anchor);
                        str = BillingRequests.itemSubtitles[index];
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(str, listX + 10,
                                textTop + (rowHeight - fontHeight * 2) / 3
                                        + fontHeight + 1,
                                anchor);
                        str = "(price：" + BillingRequests.itemPrices[index]
                                + " 黄金：" + BillingRequests.itemGoldAmounts[index]
                                + ")";
                        BasePaint.setColor(8321219);
                        // Drawn on the subtitle's line, 102 pixels to the right of it.
                        BasePaint.drawString(str, listX + 2 + 10 + 100,
                                textTop + (rowHeight - fontHeight * 2) / 3
                                        + fontHeight + 1,
                                anchor);
                    } else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3403) {
                        String str = BillingRequests.itemTitles[index];
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(str, listX + 10,
                                textTop + (rowHeight - fontHeight * 2) / 3,
                                anchor);
                        str = " 黄金："
                                + BillingRequests.itemGoldAmounts[index];
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(str, listX + 2 + 10,
                                textTop + (rowHeight - fontHeight * 2) / 3
                                        + fontHeight + 1,
                                anchor);
                    }
                    // The highlight is drawn only while the list has focus; it starts 3 pixels
                    // above the row, reaches 2 pixels past each side and is 6 pixels taller than
                    // the row.
                    if (selected) {
                        rowY -= 3;
                        TipDialog.drawFrame(3, listX - 2,
                                rowY - scrollY, listW + 4,
                                itemHeight + 6);
                    }
                }
            }
            // The clip is restored after the loop; the label and hint bar are drawn only in this
            // non-empty branch.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            TipDialog.drawLabel(listX - 3, listY, 10, listW + 10, "", false);
            GameUi.drawHintBar();
        }
    }

    /**
     * Checks the card number first, then the password, and warns about the first one that is
     * empty. With both filled, it sets ChargeScreen.state to 2 and opens a confirmation with
     * buttons showing both values, returning before the warning call.
     */
    public static void submitCharge() {
        String message;
        if (ChargeScreen.cardAccount.equals(""))
            message = "请输入充值卡号!";
        else if (ChargeScreen.cardPassword.equals(""))
            message = "请输入充值卡密码!";
        else {
            ChargeScreen.state = (byte) 2;
            message = "您确定充值卡号:" + ChargeScreen.cardAccount + "\n密码:"
                    + ChargeScreen.cardPassword;
            TipDialog.showButtons(message, 0);
            return;
        }
        TipDialog.showWarning(message);
    }

    /**
     * Handles one frame of input for the card panel. Returns 0 when the return button reports 0 or
     * the menu's fourth item is confirmed, 2 when the third item is confirmed, and -1 otherwise,
     * including right after a text entry is opened.
     */
    public static int updateChargeInput() {
        if (GameUi.handleReturnButton() == 0)
            return 0;
        String text = BaseInput.getText("chargeaccount");
        // Empty text is ignored, so only a different non-empty value replaces the stored card
        // number; the password below follows the same rule.
        if (!text.equals("") && !text.equals(ChargeScreen.cardAccount))
            ChargeScreen.cardAccount = text;
        text = BaseInput.getText("chargepass");
        if (!text.equals("") && !text.equals(ChargeScreen.cardPassword))
            ChargeScreen.cardPassword = text;
        int buttonState = ButtonList.getButtonState("chargeInfo",
                chargePanelState == 0 ? 3 : 2);
        // Focus moves to the menu when the button area reports state 2 or its rect value at index
        // 3 has reached the one at index 7; input is cleared only in the button case.
        if (buttonState == 2
                || (GameUi2.getButtonRect("chargeInfo")[3] >= GameUi2
                        .getButtonRect("chargeInfo")[7])) {
            chargePanelState = (byte) 1;
            if (buttonState == 2) {
                BaseInput.clearState();
            }
        }
        // These two keys move focus to the menu, preselect the charge or game item and restart the
        // dialog timer.
        if (BaseInput.isSingleKeyPressed(131072)) {
            chargePanelState = (byte) 1;
            TipDialog.resetTimer();
            MenuStore.selectItem("chargeInfo", "chargeInfo_charge");
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            chargePanelState = (byte) 1;
            TipDialog.resetTimer();
            MenuStore.selectItem("chargeInfo", "chargeInfo_game");
            BaseInput.clearState();
        }
        // On the menu's first item, a single press of key 1 gives focus back to the panel; a held
        // key 1 is consumed without moving focus.
        if (chargePanelState == 1
                && MenuStore.getSelectedIndex("chargeInfo") == 0) {
            if (BaseInput.isSingleKeyPressed(1)) {
                chargePanelState = (byte) 0;
                BaseInput.clearState();
            } else if (BaseInput.isSteadyKeyPressed(1))
                BaseInput.clearState();
        }
        text = MenuStore.update("chargeInfo",
                chargePanelState == 1 ? 3 : 2);
        // A result ending in 2 confirms the selected item. Items 0 and 1 open a text entry
        // prefilled with the stored value, under the keys chargeaccount or chargepass that the
        // lines above read back on later frames.
        if (text.endsWith("2")) {
            byte selected = MenuStore.getSelectedIndex("chargeInfo");
            String prompt;
            String current;
            String key;
            if (selected == 0) {
                prompt = LocalizedText.getText(1744, "di_提示输充值卡号",
                        null);
                current = ChargeScreen.cardAccount;
                key = "chargeaccount";
            } else if (selected == 1) {
                prompt = LocalizedText.getText(1742, "di_提示输充值密码",
                        null);
                current = ChargeScreen.cardPassword;
                key = "chargepass";
            } else if (selected == 2)
                return 2;
            else if (selected == 3) {
                BaseInput.clearText();
                return 0;
            } else
                return -1;
            BaseInput.showText(key, prompt, current, 0, 0, 50, 0,
                    false);
        } else if (text.equals("1"))
            chargePanelState = (byte) 1;
        return -1;
    }

    /**
     * Handles one frame of list input while the dialog poll returns 0, and acts on a confirmation
     * when the poll returns 2 or the menu or list confirms. Returns 0 only when a confirmation
     * arrives with the menu focused, otherwise -1.
     */
    public static int updateRemyCardInput() {
        boolean confirmed = false;
        int inputResult = TipDialog.pollInput();
        if (inputResult == 0) {
            // A single press of key 1 on the menu's first item gives focus back to the list.
            if (remyCardState == 1
                    && MenuStore.getSelectedIndex("remycardchargelist") == 0
                    && BaseInput.isSingleKeyPressed(1)) {
                remyCardState = (byte) 0;
                BaseInput.clearState();
            }
            // This key moves focus to the menu and ends the frame early.
            if (BaseInput.isSingleKeyPressed(262144)) {
                remyCardState = (byte) 1;
                TipDialog.resetTimer();
                BaseInput.clearState();
                return -1;
            }
            String result = MenuStore.update("remycardchargelist",
                    remyCardState == 1 ? 3 : 2);
            if (result.endsWith("2")) {
                BaseInput.clearState();
                confirmed = true;
            } else if (result.endsWith("1")) {
                remyCardState = (byte) 1;
                BaseInput.clearState();
                return -1;
            }
            // An empty list cannot keep focus, so focus moves to the menu.
            if (ScrollList.getItemCount("remycardchargelist") <= 0
                    && remyCardState == 0)
                remyCardState = (byte) 1;
            else {
                int scrollResult = ScrollList.handleInput("remycardchargelist",
                        remyCardState != 0 ? 2 : 3);
                // A result equal to the item count, one past the last row, moves focus to the
                // menu; a result at or below -100 gives focus back to the list, and one at or
                // above 10000 does the same and also counts as a confirmation.
                if (scrollResult == ScrollList
                        .getItemCount("remycardchargelist")
                        && remyCardState == 0) {
                    remyCardState = (byte) 1;
                    BaseInput.clearState();
                } else if (scrollResult <= -100)
                    remyCardState = (byte) 0;
                else if (scrollResult >= 10000) {
                    remyCardState = (byte) 0;
                    confirmed = true;
                }
            }
        }
        if (inputResult == 2 || confirmed) {
            if (remyCardState == 0) {
                // The selected row is stored before the request. Code 3402 asks for a 16-character
                // serial, 3403 for a 20-character one, and any other code sends nothing.
                selectedCardIndex = ScrollList
                        .getSelected("remycardchargelist");
                if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3402) {
                    BaseUtil.println("选中充值金流类型："
                            + BillingRequests.itemTitles[selectedCardIndex]);
                    requestOrderSerial(16, "");
                } else if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 3403) {
                    BaseUtil.println("选中充值金流类型："
                            + BillingRequests.itemTitles[selectedCardIndex]);
                    requestOrderSerial(20, "");
                }
            } else if (remyCardState == 1)
                return 0;
            // Buttons are reset after a list confirmation but not on the menu branch, which
            // returns 0 first.
            ButtonList.resetButtons();
        }
        return -1;
    }

    public static boolean ingameRequested;

    /**
     * Returns updateRemyCardInput's result unchanged, so 0 or -1.
     */
    public static int updateRemyCardList() {
        return updateRemyCardInput();
    }
}
