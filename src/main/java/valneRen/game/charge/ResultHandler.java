/*
 * handleResult routes each reply. While the global channel still has no types, it parses the type
 * list into typeList and amounts; every other reply goes to ChargeResultHandler. showTypes then
 * builds the return menu and one scroll-list row per type. Each frame, drawOrderStatus paints
 * those rows and updateOrderStatus reads the input, moving focus between the list and the menu
 * through listState. On confirm, updateOrderStatus stores amountIndex and asks for an order
 * serial. showTypes must run after typeList is set, because it sizes the list from typeList's
 * length. The draw and update methods only read the widgets it made.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.ExtAPI;

import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.ChargeScreen;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import app.text.LayoutHelper;

/**
 * Replies on charge queue 20, and the global card channel (product 3404) built on the menu and
 * list named "mycardgloblelist": its charge types with their amounts, one of which is ordered.
 */
public class ResultHandler {
   // [0] asks for the payment address of an amount, [1] for the charge types on offer.
   public static final String[] chargeTypes = { BillingRequests.requestNames[4], BillingRequests.requestNames[3] };
   // Charge types and their amounts, indexed by list row; null until the server has sent them.
   public static String[] typeList;
   /**
    * Matched to typeList by index only; the two lengths are never checked against each other here.
    */
   public static String[] amounts;
   // Row picked for the order; ChargeScreen sends amounts[amountIndex] with the order id.
   public static int amountIndex;
   // 0: the list has focus, 1: the bottom menu has focus
   public static byte listState;

   /**
    * While the global channel has no types yet, the reply is its type list: sections split by
    * "/n", the types then their amounts, each a comma list. Every other reply is a charge result.
    */
   public static void handleResult(String resp) {
      // Only the first suitable reply is parsed. Once typeList is set, every later reply, any null
      // reply and any reply starting with "-" falls to the charge-result branch. idList is
      // null-checked before it is indexed.
      if (ChargeScreen.idList != null && ChargeScreen.idList[ChargeScreen.selectedIndex] == 3404 && typeList == null
            && resp != null && !resp.startsWith("-")) {
         // For example, "A,B/n10,20" splits into "A,B" and "10,20", giving types A and B with
         // amounts 10 and 20.
         String[] parts = ExtAPI.split(resp, "/n");
         // With fewer than two sections there is no amounts part. typeList stays null, so the next
         // reply is tried as a type list again.
         if (parts == null || parts.length < 2) {
            TipDialog.showWarning("\u6ca1\u6709\u53ef\u7528\u5546\u54c1");
            return;
         }
         typeList = ExtAPI.split(parts[0], ",");
         amounts = ExtAPI.split(parts[1], ",");
         TipDialog.closable = false;
         showTypes();
         // The state changes only after the menu and list exist, so whatever reads state 99 finds
         // them built.
         ChargeScreen.state = 99;
      } else {
         ChargeResultHandler.handleChargeResult(resp);
      }
   }

   /**
    * Rebuilds the return button, the menu and one list row per charge type. Removing them first
    * keeps repeated calls from adding duplicates.
    */
   public static void showTypes() {
      String[] buttons = new String[]{"mycardgloblelist_return"};
      // The list height is the text area minus a 15-pixel margin, one line gap and one text line.
      // For example, textH 300, lineGap 10 and fontHeight 20 give 300 - 15 - 10 - 20 = 255.
      int listHeight = TipDialog.textH - 15 - ChargePage.lineGap - ChargePage.fontHeight;
      MenuStore.removeMenu("mycardgloblelist", true);
      valneRen.game.GameUi2.addButton(buttons[0], 8, 2547, 2547, "", ChargePage.panelHeight);
      // The button is placed only when addFreeMenu returns 0. Its x leaves panelHeight plus 5
      // pixels to the layout's right edge, and its y leaves lineGap plus 5 to the bottom.
      if (MenuStore.addFreeMenu("mycardgloblelist") == 0) {
         MenuStore.addPositionedItem("mycardgloblelist", buttons[0], TipDialog.layoutX + TipDialog.layoutW - 5 - ChargePage.panelHeight, TipDialog.layoutY + TipDialog.layoutH - 5 - ChargePage.lineGap);
      }

      ScrollList.removeList("mycardgloblelist");
      // Rows are two text lines tall but at least 50 pixels. For example, fontHeight 20 gives 40,
      // which is raised to 50, while fontHeight 30 gives 60.
      int itemHeight = ChargePage.fontHeight * 2;
      if (itemHeight < 50) {
         itemHeight = 50;
      }

      // Rows are added only when addList returns 0, one per type, so a row index is also the index
      // into typeList and amounts.
      if (ScrollList.addList("mycardgloblelist", new short[]{(short)(TipDialog.layoutX + 5), (short)(TipDialog.textY + 5 + ChargePage.fontHeight), (short)(TipDialog.layoutW - 15), (short)listHeight}) == 0) {
         for (int i = 0; i < typeList.length; i++) {
            ScrollList.addItem("mycardgloblelist", itemHeight);
         }
      }

      // Focus always starts on the list after a rebuild.
      listState = 0;
   }

   /**
    * Draws the charge types, each with its amount, clipped to the list bounds and offset by the
    * scroll position.
    */
   public static void drawOrderStatus() {
      GameUi.drawTextPanelShort((short)3290);
      MenuStore.drawMenu("mycardgloblelist", listState == 1, true);
      // The header image sits at the text origin, and the list starts one font height below it.
      BaseRes.drawPng(3294, TipDialog.layoutX + 5, TipDialog.textY + 5, 0);
      // Entries 0 to 3 of the bounds are x, y, width and height; entry 4, read below, is the
      // scroll offset.
      short left = ScrollList.getBounds("mycardgloblelist")[0];
      short top = ScrollList.getBounds("mycardgloblelist")[1];
      short width = ScrollList.getBounds("mycardgloblelist")[2];
      short height = ScrollList.getBounds("mycardgloblelist")[3];
      // With no rows, only an empty frame is drawn and the hint bar is skipped.
      if (ScrollList.getItemCount("mycardgloblelist") <= 0) {
         TipDialog.drawFrame(5, left, top, width, height);
      } else {
         short rowSpec = LayoutHelper.loadShortArray(left, width, "mycardgloblelist", top, height, "mycardgloblelist")[5];
         int rowHeight = LayoutHelper.textQuotientDiff("mycardgloblelist", rowSpec, 3);
         short scrollY = ScrollList.getBounds("mycardgloblelist")[4];
         // The caller's clip is saved here and restored after the loop, so clipping to the list
         // does not cut anything drawn later.
         int[] clip = BasePaint.getClip();
         // The clip starts 3 pixels above the list so that the selection frame of a row at offset
         // 0, drawn 3 pixels above the row, is not cut off.
         BasePaint.setClip(left, top - 3, width, height);
         for (int i = 0; i < ScrollList.getItemCount("mycardgloblelist"); i++) {
            int offset = ScrollList.getItemOffset("mycardgloblelist", i);
            // A row is drawn when any part of it is in view. For example, offset 100, rowHeight
            // 50, scrollY 120 and height 200 give 100 + 50 - 120 = 30 > 0 and 100 - 120 = -20 <=
            // 200, so the row is drawn.
            if (offset + rowHeight - scrollY > 0 && offset - scrollY <= height) {
               // The highlight shows only while the list, not the menu, has focus.
               boolean selected = ScrollList.getSelected("mycardgloblelist") == i && listState == 0;
               int rowY = top + offset;
               int textTop = LayoutHelper.placeTextAndSum(rowY, scrollY, 5, left, width, rowHeight, top, scrollY, offset);
               int textX = left + 10;
               // The two text lines share the row's leftover height in thirds. For example,
               // rowHeight 60 and fontHeight 20 put the name (60 - 40) / 3 = 6 pixels below
               // textTop.
               int nameY = (rowHeight - ChargePage.fontHeight * 2) / 3 + textTop;
               BasePaint.setColor(8321219);
               BasePaint.drawString(typeList[i], textX, nameY, 0);
               // A type without an amount of its own shows none.
               String amount = i < amounts.length ? amounts[i] : "";
               BasePaint.setColor(8321219);
               // The amount line sits one text line plus 1 pixel under the name.
               BasePaint.drawString(amount, textX, nameY + ChargePage.fontHeight + 1, 0);
               if (selected) {
                  // The frame reaches 2 pixels past the row on each side and 3 pixels above and
                  // below it, shifted by the scroll offset like the row.
                  TipDialog.drawFrame(3, left - 2, rowY - 3 - scrollY, width + 4, rowHeight + 6);
               }
            }
         }
         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         TipDialog.drawLabel(left - 3, top, 10, width + 10, "", false);
         GameUi.drawHintBar();
      }
   }

   /**
    * Returns 0 when the page should close and -1 to stay. Confirming a row keeps it as the amount
    * to order and asks for an order number, which ChargeScreen then sends with that amount.
    */
   public static int updateOrderStatus() {
      // An action of 0 runs the list and menu handling, and 2 acts as a confirm; any other value
      // falls through to the final -1.
      int action = TipDialog.pollInput();
      boolean confirmed = false;
      if (action == 0) {
         // A single press of key code 1 while the menu's only item, the return button, is selected
         // sends focus back to the list.
         if (listState == 1 && MenuStore.getSelectedIndex("mycardgloblelist") == 0 && BaseInput.isSingleKeyPressed(1)) {
            listState = 0;
            BaseInput.clearState();
         }
         // Key code 262144 moves focus to the menu and ends the frame, so the same press reaches
         // neither the menu nor the list.
         if (BaseInput.isSingleKeyPressed(262144)) {
            listState = 1;
            TipDialog.resetTimer();
            BaseInput.clearState();
            return -1;
         }
         // Each widget is passed 3 when it has focus and 2 otherwise.
         String menuResult = MenuStore.update("mycardgloblelist", listState == 1 ? 3 : 2);
         // A result ending in "2" counts as a confirm and is handled below like action 2. A result
         // ending in "1" moves focus to the menu and ends the frame.
         if (menuResult.endsWith("2")) {
            BaseInput.clearState();
            confirmed = true;
         } else if (menuResult.endsWith("1")) {
            listState = 1;
            BaseInput.clearState();
            return -1;
         }
         // An empty list cannot hold focus, so focus passes to the menu.
         if (ScrollList.getItemCount("mycardgloblelist") <= 0 && listState == 0) {
            listState = 1;
         } else {
            int listResult = ScrollList.handleInput("mycardgloblelist", listState != 0 ? 2 : 3);
            // A result equal to the row count while the list has focus hands focus to the menu. A
            // result of -100 or less keeps focus on the list, and 10000 or more confirms a row.
            if (listResult == ScrollList.getItemCount("mycardgloblelist") && listState == 0) {
               listState = 1;
               BaseInput.clearState();
            } else if (listResult <= -100) {
               listState = 0;
            } else if (listResult >= 10000) {
               listState = 0;
               confirmed = true;
            }
         }
      }

      if (action == 2 || confirmed) {
         // A confirm while the menu has focus can only be the return button, so the page closes
         // with 0.
         if (listState == 1) {
            return 0;
         }
         // The amount is fixed here, before the serial is asked for, so a later change of
         // selection cannot alter the order.
         amountIndex = ScrollList.getSelected("mycardgloblelist");
         ChargeUi.requestOrderSerial(16, "");
         valneRen.game.GameUi2.resetState();
      }
      return -1;
   }
}
