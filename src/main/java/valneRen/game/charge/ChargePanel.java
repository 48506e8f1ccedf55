/*
 * Builds and runs the charge form inside GameUi.dialogRect. initPanel must run first: it sizes the
 * content from the dialog, rebuilds the "chargeInfo" buttons and menu positions, and clears both
 * the ChargeScreen fields and the input buffers. drawChargePanel then paints the form, and
 * processInput, called repeatedly, copies typed text into ChargeScreen and turns menu choices into
 * return codes. payMode 0 adds card number and password rows; any other value keeps only the
 * amount row. validateAndConfirm checks the ChargeScreen fields and opens a confirmation dialog.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ZhiFubaoAPI;

import app.text.LayoutHelper;
import valneRen.game.ChargeScreen;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

public class ChargePanel {

    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    /**
     * Starting value only; initPanel replaces it with the dialog width minus 10.
     */
    public static int contentWidth = TipDialog.layoutW - 10;
    public static int margin = ChargePanel.screenW * 5 / 240;
    public static int fontHeight;
    public static int buttonY;
    /**
     * Index into ChargeScreen.titles, subtitles and imageNames, set by initPanel.
     */
    public static short selectedType = 0;
    /**
     * Stays 0 until initPanel sets it to the dialog height minus 10; drawChargePanel derives its
     * row spacing from it.
     */
    public static int contentHeight = 0;
    public static int tempValue;
    public static String pendingTitle;
    public static String tempText;
    /**
     * 0 selects card payment with account and password rows. The row count changes the menu item
     * indices that processInput interprets.
     */
    public static int payMode = 0;
    public static String tempLabel;
    public static String tempNote;
    public static String hintText;
    /**
     * Focus mode: 1 makes drawMenu highlight the menu and selects mode 3 for pollAction. 0 selects
     * mode 3 for updateScroll instead.
     */
    public static byte inputState = 0;
    public static int tempCount = 0;

    static {
        int R = ChargePanel.screenH * 5 / 320;
        TipDialog.getItemHeight(8);
        fontHeight = BasePaint.getFontHeight();
        // initPanel overwrites this with getSpacing(40) before using it as the width of the pay
        // and return buttons.
        buttonY = margin * 2 + 40;
    }

    public ChargePanel() {
    }

    /**
     * Paints the dialog frame, menu and scroll buttons, then a clipped header (icon, title,
     * subtitle), then the input rows. Row positions use the same spacing formula as initPanel so
     * text lines up with the menu items.
     */
    public static void drawChargePanel() {
        GameUi.drawDialogTextShort((short)322);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
        MenuStore.drawMenu("chargeInfo", inputState == 1, true);
        int contentY = GameUi.dialogRect[4] + 5;
        ButtonList.drawAt("chargeInfo", (GameUi.dialogRect[0] + GameUi.dialogRect[2]) - 15, contentY + 2, -7);
        // Saved so the clip set next limits only the header drawing and is restored afterwards.
        int[] prevClip = BasePaint.getClip();
        BasePaint.setClip(GameUi.dialogRect[0], contentY + 5, GameUi.dialogRect[2] - 20, -5);
        short imageHeight = ButtonList.getBounds("chargeInfo")[5];
        int[] drawn = ChargeScreen.drawItemImage(selectedType, GameUi.dialogRect[0] + 10, contentY + 5 - imageHeight);
        int drawX = drawn[0];
        int drawY = drawn[1];
        String title = ChargeScreen.titles[selectedType];
        // Title sits one font height above the icon's lower edge. For example, contentY 105, drawY
        // 48, fontHeight 16 and imageHeight 20 give 105 + 5 + 48 - 16 - 20 = 122.
        int titleY = ((contentY + 5 + drawY) - fontHeight) - imageHeight;
        BasePaint.setColor(8321219);
        BasePaint.drawString(title, GameUi.dialogRect[0] + 10 + 5 + drawX, titleY, 0);
        String description = ChargeScreen.subtitles[selectedType];
        BasePaint.setColor(3328089);
        BasePaint.drawStringRect(description, GameUi.dialogRect[0] + 10, (contentY + 5 + drawY) - imageHeight, GameUi.dialogRect[0] + 10, contentY + 5, contentWidth - 10, -5);
        BasePaint.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);
        TipDialog.drawLabel(GameUi.dialogRect[0] + 10, contentY + 10 - 10, 10, contentWidth - 10, "", false);
        String labelText = "密码：(单位：元)";
        int labelWidth = BasePaint.getStringWidth(labelText);
        int fieldWidth = ButtonList.getButtonWidth("chargeInfo_value");
        // Splits the remaining height into four gaps around three rows. With contentHeight 300 and
        // item height 30 that is (300 - 90 - 20) / 4 = 47, the same value initPanel gets from
        // (areaHeight - 3 * rowHeight - 10) / 4.
        int availableHeight = contentHeight - TipDialog.getItemHeight(11) * 3 - 20;
        int spacing = availableHeight / 4;
        int rowY = LayoutHelper.firstRowY(GameUi.dialogRect[4], 0, 5, spacing);
        int rowTextY = LayoutHelper.rowCenter(TipDialog.getItemHeight(11), 2, rowY);
        int fieldX = MenuStore.getItemX("chargeInfo", "chargeInfo_value");
        BasePaint.setColor(13421772);
        BasePaint.drawString("面额：(单位:元)", GameUi.dialogRect[0] + 10 + 5, rowTextY, 0);
        TipDialog.drawColoredText(ChargeScreen.amountInput, 5 + fieldX, rowTextY, fieldWidth - 10, 16711680);
        // Card rows are drawn only in payMode 0, matching the buttons initPanel adds.
        if (payMode == 0) {
            rowTextY = LayoutHelper.nextRowY(11, spacing, rowTextY);
            fieldX = MenuStore.getItemX("chargeInfo", "chargeInfo_account");
            BasePaint.setColor(13421772);
            BasePaint.drawString("卡号：", GameUi.dialogRect[0] + 10 + 5, rowTextY, 0);
            TipDialog.drawColoredText(ChargeScreen.cardAccount, 5 + fieldX, rowTextY, fieldWidth, 16711680);
            // Next row sits one item height plus one gap below the previous one.
            rowTextY = TipDialog.getItemHeight(11) + spacing + rowTextY;
            fieldX = MenuStore.getItemX("chargeInfo", "chargeInfo_password");
            BasePaint.setColor(13421772);
            BasePaint.drawString("密码：", GameUi.dialogRect[0] + 10 + 5, rowTextY, 0);
            TipDialog.drawColoredText(ChargeScreen.cardPassword, 5 + fieldX, rowTextY, fieldWidth, 16711680);
        }
    }

    /**
     * Checks fields in order and stops at the first failure with a warning, leaving
     * ChargeScreen.state unchanged. Only when every check passes is state set to 2 and the
     * confirmation text built.
     */
    public static void validateAndConfirm() {
        StringBuilder confirmBuilder;
        if (payMode == 0) {
            if (ChargeScreen.amountInput.equals("")) {
                TipDialog.showWarning("请输入充值面额!");
                return;
            }
            // amount is the number parsed by processInput, so an entry such as "0" passes the
            // empty check but fails here.
            if (ChargeScreen.amount <= 0) {
                TipDialog.showWarning("请输入正确的充值面额!");
                return;
            }
            if (ChargeScreen.cardAccount.equals("")) {
                TipDialog.showWarning("请输入充值卡号!");
                return;
            }
            if (ChargeScreen.cardPassword.equals("")) {
                TipDialog.showWarning("请输入充值卡密码!");
                return;
            }
            ChargeScreen.state = 2;
            confirmBuilder = LayoutHelper.newBuilder("您确定充值");
            confirmBuilder.append(ChargeScreen.amountInput);
            confirmBuilder.append("元吗?\n卡号:");
            confirmBuilder.append(ChargeScreen.cardAccount);
            confirmBuilder.append("\n密码:");
            confirmBuilder.append(ChargeScreen.cardPassword);
        } else {
            if (ChargeScreen.amountInput.equals("")) {
                TipDialog.showWarning("请输入充值面额!");
                return;
            }
            if (ChargeScreen.amount <= 0) {
                TipDialog.showWarning("请输入正确的充值面额!");
                return;
            }
            ChargeScreen.state = 2;
            confirmBuilder = LayoutHelper.newBuilder("您确定充值");
            confirmBuilder.append(ChargeScreen.amountInput);
            confirmBuilder.append("元吗?");
        }
        // The confirmation shows the amount and, in card mode, the card number and password as
        // entered.
        TipDialog.showButtons(confirmBuilder.toString(), 0);
    }

    /**
     * Expects GameUi.dialogRect to be laid out already and selectedIndex to be a valid index into
     * the ChargeScreen arrays.
     */
    public static void initPanel(int selectedIndex) {
        buttonY = TipDialog.getSpacing(40);
        selectedType = (short) selectedIndex;
        contentWidth = GameUi.dialogRect[2] - 10;
        contentHeight = GameUi.dialogRect[5] - 10;
        String[] menuItemIds = new String[] { "chargeInfo_value", "chargeInfo_account", "chargeInfo_password", "chargeInfo_charge", "chargeInfo_game" };
        int labelWidth = BasePaint.getStringWidth("密码：(单位：元)");
        // Input width is what remains after the widest label and 30 px of margins. For example,
        // 300 - 30 - 100 = 170.
        int fieldWidth = contentWidth - 30 - labelWidth;
        int hintWidth = BasePaint.getStringWidth("重新选择充值方式");
        int imageHeight = BasePaint.getImageHeight(ChargeScreen.imageNames[selectedType]);
        // Falls back to 48 when the image reports no height (0 or less).
        int iconHeight = imageHeight <= 0 ? 48 : imageHeight;
        TipDialog.measureText(ChargeScreen.subtitles[selectedType], contentWidth - 5 - 10);
        BaseRes.getResHeight(iconHeight, 0);
        int areaHeight = contentHeight - 10;
        valneRen.game.GameUi2.reset("chargeInfo");
        short[] bounds = new short[] { (short) (GameUi.dialogRect[0] + 10), (short) (GameUi.dialogRect[4] + 10), (short) (GameUi.dialogRect[2] - 30), (short) 0 };
        ButtonList.setBounds("chargeInfo", bounds);
        ButtonList.setPosition("chargeInfo", (contentWidth - 10) - 5, 0);
        int rowHeight = TipDialog.getItemHeight(11);
        int spacing = (areaHeight - rowHeight * 3 - 10) / 4;
        // Removes the old menu before adding buttons, so a repeated call does not stack duplicate
        // items.
        MenuStore.removeMenu("chargeInfo", true);
        ButtonList.addButton(menuItemIds[0], 11, -1, -1, "", fieldWidth);
        if (payMode == 0) {
            ButtonList.addButton(menuItemIds[1], 11, -1, -1, "", fieldWidth);
            ButtonList.addButton(menuItemIds[2], 11, -1, -1, "", fieldWidth);
        }
        // Pay and return buttons are always added. In payMode other than 0 they become items 1 and
        // 2, which processInput handles.
        ButtonList.addButton(menuItemIds[3], 40, 3076, 3076, "支付", buttonY);
        ButtonList.addButton(menuItemIds[4], 40, 2547, 2547, "返回", buttonY);
        // Positions are assigned only when MenuStore reports no items for "chargeInfo".
        if (MenuStore.getItemCount("chargeInfo") == 0) {
            int rowY = LayoutHelper.firstRowY(GameUi.dialogRect[4], 0, 5, spacing);
            // Input fields start 10 px right of the label column, and each later row steps down by
            // rowHeight + spacing.
            MenuStore.setItemPosition("chargeInfo", menuItemIds[0], GameUi.dialogRect[0] + 10 + labelWidth + 10, rowY);
            if (payMode == 0) {
                rowY += rowHeight + spacing;
                MenuStore.setItemPosition("chargeInfo", menuItemIds[1], GameUi.dialogRect[0] + 10 + labelWidth + 10, rowY);
                rowY += rowHeight + spacing;
                MenuStore.setItemPosition("chargeInfo", menuItemIds[2], GameUi.dialogRect[0] + 10 + labelWidth + 10, rowY);
            }

            MenuStore.setItemPosition("chargeInfo", menuItemIds[3], GameUi.dialogRect[0], GameUi.closeY);
            // Right-aligns the return button by subtracting its spacing from the dialog's right
            // edge.
            MenuStore.setItemPosition("chargeInfo", menuItemIds[4], (GameUi.dialogRect[0] + GameUi.dialogRect[2]) - TipDialog.getSpacing(40), GameUi.closeY);
        }

        // Both the ChargeScreen copies and the BaseInput buffers are cleared. processInput copies
        // any non-empty buffer that differs from the stored value, so leftover buffer text would
        // otherwise reappear.
        ChargeScreen.amountInput = "";
        ChargeScreen.cardAccount = "";
        ChargeScreen.cardPassword = "";
        BaseInput.clearText("value");
        BaseInput.clearText("chargeaccount");
        BaseInput.clearText("chargepass");
        ChargeScreen.amount = 0;
        // The panel opens with focus on the menu.
        inputState = 1;
    }

    /**
     * Returns 0 to leave the panel, 2 to proceed to payment, and -1 to stay.
     */
    public static int processInput() {
        // A result of 0 from the return handler exits before any input is read.
        int dialogAction = GameUi.handleReturnButton();
        if (dialogAction == 0) {
            return 0;
        } else {
            String value = BaseInput.getText("value");
            // Only non-empty, changed text is taken, so emptying the entry keeps the previous
            // amount.
            if (!value.equals("") && !value.equals(ChargeScreen.amountInput)) {
                // "50" sets amount to 50 and totol_fee to "50". Non-digit text such as "5a" warns
                // and clears the buffer so the warning does not repeat on the next call.
                if (BaseUtil.isDigital(value)) {
                    ChargeScreen.amountInput = value;
                    ChargeScreen.amount = BaseUtil.intValue(value);
                    ZhiFubaoAPI.totol_fee = value;
                } else {
                    TipDialog.showWarning("请输入数值型的面额值!");
                    BaseInput.clearText("value");
                }
            }

            String account = BaseInput.getText("chargeaccount");
            if (!account.equals("") && !account.equals(ChargeScreen.cardAccount)) {
                ChargeScreen.cardAccount = account;
            }

            String password = BaseInput.getText("chargepass");
            if (!password.equals("") && !password.equals(ChargeScreen.cardPassword)) {
                ChargeScreen.cardPassword = password;
            }

            int buttonAction = ButtonList.updateScroll("chargeInfo", inputState == 0 ? 3 : 2);
            // Switches to menu focus when scrolling reports 2 or bounds[3] reaches bounds[7]. Only
            // the action-2 case also clears the input state.
            if (buttonAction == 2 || ButtonList.getBounds("chargeInfo")[3] >= ButtonList.getBounds("chargeInfo")[7]) {
                inputState = 1;
                if (buttonAction == 2) {
                    BaseInput.clearState();
                }
            }

            // These two keys jump the selection straight to the pay or return item.
            if (BaseInput.isSingleKeyPressed(131072)) {
                inputState = 1;
                TipDialog.resetTimer();
                MenuStore.selectItem("chargeInfo", "chargeInfo_charge");
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                inputState = 1;
                TipDialog.resetTimer();
                MenuStore.selectItem("chargeInfo", "chargeInfo_game");
                BaseInput.clearState();
            }

            if (inputState == 1) {
                byte menuAction = MenuStore.getSelectedIndex("chargeInfo");
                // On the first item a single press of key 1 drops to mode 0; a held key is only
                // consumed.
                if (menuAction == 0) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        inputState = 0;
                        BaseInput.clearState();
                    } else if (BaseInput.isSteadyKeyPressed(1)) {
                        BaseInput.clearState();
                    }
                }
            }

            String menuResult = MenuStore.pollAction("chargeInfo", inputState == 1 ? 3 : 2);
            // A result ending in "2" activates the selected item. Text entries opened here are
            // read back at the top of later calls.
            if (menuResult.endsWith("2")) {
                byte selectedItem = MenuStore.getSelectedIndex("chargeInfo");
                if (selectedItem == 0) {
                    BaseInput.showText("value", "请输入充值的面额", ChargeScreen.amountInput, 0, 0, 50, 1, false);
                } else {
                    if (selectedItem == 1) {
                        // In payMode other than 0 there are no card rows, so index 1 is pay and
                        // index 2 is return, mirroring the order initPanel adds buttons.
                        if (payMode != 0) {
                            return 2;
                        }

                        BaseInput.showText("chargeaccount", "请输入充值卡号", ChargeScreen.cardAccount, 0, 0, 50, 0, false);
                    } else if (selectedItem == 2) {
                        if (payMode != 0) {
                            BaseInput.clearText();
                            return 0;
                        }

                        BaseInput.showText("chargepass", "请输入充值密码", ChargeScreen.cardPassword, 0, 0, 50, 0, false);
                    } else {
                        if (selectedItem == 3) {
                            return 2;
                        }

                        if (selectedItem == 4) {
                            BaseInput.clearText();
                            return 0;
                        }
                    }
                }
            } else if (menuResult.equals("1")) {
                inputState = 1;
            }

            return -1;
        }
    }
}
