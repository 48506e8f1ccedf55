/*
 * Runs the in-game mall screen. It lays out category tabs, a 4 by 3 item grid, paging buttons and
 * recharge buttons, and asks the server for one page of goods at a time. Each reply is stored in
 * per-category arrays, and the player is walked through a quantity-and-currency buy dialog that
 * ends in a buy request. All state is static and shared, so initPage must run before render or
 * handleInput, while loadPageData and applyPageResponse are fed reply streams from outside. Two
 * layouts exist: one for the "tencentOpenPf" channel outside layoutMode 1, and one for every other
 * case.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.TencentOpenAPI;

import valneRen.PageMain;
import valneRen.conn.ConnectionPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.game.charge.FriendInviteManager;
import valneRen.game.BagPanel;
import valneRen.game.BuildPanel;
import valneRen.game.ChannelConfig;
import valneRen.game.ChargeScreen;
import valneRen.game.FiefMapPage;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.TipDialog;
import app.text.LayoutHelper;

public class MallPage {
   /**
    * Result of the last handleGroupInput on the page buttons: 0 for previous, 1 for next, negative
    * when nothing was activated this frame.
    */
   public static int pageCommandState;
   /**
    * Grid cell activated in the last frame, or negative; the BuildPanel path reuses it as the slot
    * index.
    */
   public static int purchaseCommandState;
   /**
    * Category index returned by the category buttons in the last frame; values 0 to 7 trigger
    * requestPageItems.
    */
   public static int typeCommandState;
   /**
    * Focus index read back from OverlayManager; together with selectedName it decides which item
    * tip drawPageContent shows.
    */
   public static int selectedIndex;
   public static String selectedName;
   /**
    * Selected category within the current tab; drawTabTitle highlights the category button at this
    * index.
    */
   public static int typeIndex;
   /**
    * True while ChargeScreen is open on the non-"tencentOpenPf" layout; handleInput then routes
    * input only to ChargeScreen.
    */
   public static boolean rechargePending;
   /**
    * 0 while the buy dialog is being edited, 1 while its confirmation popup waits for an answer.
    */
   public static int buyStep;
   /**
    * Server id of the good in the open buy dialog, written into the buy request.
    */
   public static long goodId;
   public static int goodItemId;
   /**
    * Currency for the buy dialog: 2 for the Q-point or gold price, 1 for silver. handleSelection
    * starts it at 1 on the silver tab and at 2 otherwise.
    */
   public static int currencyType;
   public static int qPointPrice;
   public static int silverPrice;
   /**
    * Frame counter behind the blinking cursor after the quantity text; see render.
    */
   public static int cursorTick;
   /**
    * True while focus is on item 3 of the buy group, the "tip" area, which makes drawBuyPreview
    * show the item tip.
    */
   public static boolean textInputMode;
   /**
    * 1 while an info popup raised by the buy dialog is up; handleInput waits for its result before
    * the dialog takes input again.
    */
   public static int tipShown;
   /**
    * Panel bounds as x, y, width, height; the other layout rectangles are derived from it.
    */
   public static short[] panelRect;
   /**
    * Buy dialog bounds, 310 by 290 and centered on screen; all dialog drawing and hit areas are
    * offsets from its x and y.
    */
   public static short[] dialogRect;
   /**
    * Top-left corner of the item grid, as x then y.
    */
   public static int[] itemOrigin;
   /**
    * Per Q-point category slot, the two shorts read first from a page reply; element 0 is the page
    * count used for paging and the page counter.
    */
   public static short[][] normalPageLimits;
   /**
    * List width, the height left below the category row, and the vertical gap between grid rows,
    * in that order.
    */
   public static int[] gridLayout;
   /**
    * Per Q-point category slot, the server ids of the goods on the loaded page; the slot is the
    * category byte of the reply.
    */
   public static long[][] normalItemIds;
   /**
    * Category button row as x, y, width, height; layoutTabs spreads the category buttons across it
    * and centers the page buttons on it.
    */
   public static short[] listRect;
   /**
    * Per slot, the int read after each item id; applyPageResponse overwrites it for a bought good.
    */
   public static int[][] normalItemValues;
   /**
    * Highlight flag for the second page button; set while that button has focus and cleared once a
    * previous-page request is sent.
    */
   public static boolean prevPressed;
   /**
    * Per slot, the item type ids used to look up icon, title and tip text in TextTable.
    */
   public static short[][] normalItemIdShorts;
   /**
    * Highlight flag that drawPageButtons applies to the first page button; set while that button
    * has focus and cleared once a next-page request is sent.
    */
   public static boolean nextPressed;
   /**
    * Per slot, the first price short, shown with "Q點"-style Q-point text or with the gold coin.
    */
   public static short[][] normalItemQuantities;
   /**
    * True while a grid item's tip area is touched; drawPageContent then draws that item's
    * description.
    */
   public static boolean tipVisible;
   /**
    * Per slot, the second price short, shown with the silver coin and used as the silver price.
    */
   public static short[][] normalItemBonus;
   /**
    * 1-based page number within the current category.
    */
   public static int pageNo;
   /**
    * Silver-mall counterparts of the Q-point arrays, with six category slots indexed by
    * currentPage minus 10. Here altItemBonus holds the first price short and altItemQuantities the
    * second.
    */
   public static short[][] altPageLimits;
   public static long[][] altItemIds;
   public static int[][] altItemValues;
   public static short[][] altItemIdShorts;
   /**
    * 0 shows the grid; 1 shows the buy dialog, or the BuildPanel view when layoutMode is 1.
    */
   public static int stateMode;
   public static short[][] altItemBonus;
   /**
    * 0 for the "Q点商城" tab, 1 for the "白银商城" tab; set from the tab bar's selected index.
    */
   public static int tabKind;
   public static short[][] altItemQuantities;
   /**
    * tabKind from before the tab bar was polled, so handleInput re-lays out only on an actual tab
    * change.
    */
   public static int previousTab;
   /**
    * Category slot of the shown page: 1 to 8 in the Q-point mall and 10 to 15 in the silver mall,
    * matching the category byte sent to and received from the server.
    */
   public static int currentPage;
   /**
    * Grid cell that drawItems frames, as row times 3 plus column; -1 frames nothing.
    */
   public static int selectedItemIndex;
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
   /**
    * Set by initPage: 2 on platform form 3, 1 on any other form.
    */
   public static int layoutMode = 0;
   public static final short[][] tabButtonIds = {{8257, 8257}, {8258, 8258}};
   public static String pageName = "mainMenu";
   /**
    * Eight button image pairs in the order of categoryNames; the silver mall uses entries 2 to 7
    * for its six categories.
    */
   public static final short[][] tabIconIds;
   public static String[] categoryNames;
   public static String[] altCategoryNames;
   /**
    * Overlay group names; each names one group that is created, polled and removed through
    * OverlayManager.
    */
   public static String typeCommandName;
   public static String pageCommandName;
   public static String[] pageButtonLabels;
   public static String purchaseCommandName;
   public static String tipCommandName;
   /**
    * Second tip group, polled when tipCommandName yields no focus.
    */
   public static String tipCommandNameId;
   public static String vipRechargeCommand;
   public static final short[] vipButtonIds;
   public static String vipButtonName;
   /**
    * Image ids for the ends and the middle of the field drawn by drawInputBar.
    */
   public static int barEdgeImage;
   public static int barFillImage;
   public static String buyGoodName;
   /**
    * Buy quantity as text, starting at "1" and reset to "1" after a purchase or a cancel. It also
    * names the quantity area in the buy group.
    */
   public static String quantityText;
   /**
    * BuildPanel path: 1 while BagPanel's request dialog shows, -1 after it is answered.
    */
   public static int netRequestState;
   public static String buyTypeCommandName;
   public static String buyCommandName;

   static {
      BaseRes.getResWidth(8095, 0);
      BaseRes.getResHeight(8095, 0);
      BaseRes.getResWidth(9050, 0);
      BaseRes.getResHeight(9050, 0);
      tabIconIds = new short[][]{{10225, 10225}, {10226, 10226}, {10227, 10227}, {10217, 10217}, {10216, 10216}, {10215, 10215}, {10557, 10557}, {10208, 10208}};
      categoryNames = new String[]{"热卖", "特价", "装备", "生产", "加速", "宝物", "宝箱", "其他"};
      altCategoryNames = new String[]{"装备", "生产", "加速", "宝物", "宝箱", "其他"};
      typeCommandName = "typeCommand";
      pageCommandName = "PageCommand";
      pageButtonLabels = new String[]{"上页", "下页", "关闭"};
      purchaseCommandName = "purchaseCommand";
      tipCommandName = "tipCommand";
      tipCommandNameId = "tipCommandName";
      vipRechargeCommand = "Q_vip";
      vipButtonIds = new short[]{8101, 8106};
      vipButtonName = "vip_button";
      barEdgeImage = 8088;
      barFillImage = 8089;
      buyGoodName = "buyGood";
      quantityText = "1";
      netRequestState = 0;
      buyTypeCommandName = "buyTypeCommand";
      buyCommandName = "BuyCommand";
   }

   /**
    * Draws one frame. The grid is always drawn. In stateMode 1 the buy dialog is drawn over it, in
    * a version chosen by channel, or BuildPanel is drawn when layoutMode is 1. A showing
    * PopupManager popup, or else TipDialog, is drawn last so it sits above everything.
    */
   public static void render() {
      if (stateMode == 0) {
         drawScreen();
      } else if (stateMode == 1) {
         drawScreen();
         if (layoutMode != 1) {
            if (ChannelConfig.getChannelId().equals("tencentOpenPf")) {
               // buyStep 0 draws the editable dialog; buyStep 1 draws only the confirmation popup
               // that handleInput raised.
               if (buyStep == 0) {
                  short left = dialogRect[0];
                  short top = dialogRect[1];
                  short width = dialogRect[2];
                  short height = dialogRect[3];
                  int titleHeight = PopupManager.getFrameHeight(1);
                  int innerX = left + 2;
                  int innerWidth = width - 4;
                  PopupManager.drawFrame(1, innerX, top + titleHeight - 5, innerWidth, height - titleHeight);
                  int boxX = innerX + 20;
                  int boxY = LayoutHelper.halfOffsetSum(titleHeight, 2, top, -10);
                  int boxWidth = innerWidth - 40;
                  // The clip is saved and restored so background image 7966 is cut to the box
                  // without clipping anything drawn later.
                  int[] clip = BasePaint.getClip();
                  int imageX = boxX + 2;
                  int imageY = boxY + 2;
                  BasePaint.setClip(imageX, imageY, boxWidth - 4, 181);
                  BaseRes.drawPng(7966, imageX, imageY, 0);
                  BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                  // Two 160 by 22 fields, 25 pixels apart, sit at fixed offsets from the dialog
                  // corner; with dialogRect at (245, 155) on an 800 by 600 screen they start at
                  // (345, 220).
                  int fieldX = dialogRect[0] + 100;
                  int fieldY = dialogRect[1] + 65;
                  PopupManager.drawFrame(2, fieldX, fieldY, 160, 22);
                  PopupManager.drawFrame(2, fieldX, fieldY + 25, 160, 22);
                  PopupManager.drawFrame(3, boxX, boxY, boxWidth, 185);
                  PopupManager.drawFrame(6, innerX + 30, top + 135 - 5, innerWidth - 60, 85);
                  PopupManager.drawTitleFrame(1, left, top, width, 8771);
                  int labelX = left + 50;
                  BaseRes.drawPng(8229, labelX, top + 145, 0);
                  BaseRes.drawPng(8230, labelX, top + 175, 0);
                  int barX = left + 130;
                  // The quantity and total rows use the same bar, 30 pixels apart, beside the
                  // label images drawn just above them.
                  drawInputBar(barX, top + 140);
                  drawInputBar(barX, top + 170);
                  valneRen.gameHD.itemlist.OverlayManager.drawGroup(buyCommandName);
                  short icon = PopupManager.getIconRes(TextTable.getIcon(goodItemId), 0);
                  BaseRes.drawPng(icon, dialogRect[0] + 40, dialogRect[1] + 68, 0);
                  BasePaint.setColor(16777215);
                  String title = TextTable.getTitle(goodItemId);
                  BasePaint.drawString(title, dialogRect[0] + 160, dialogRect[1] + 65, 0);
                  BasePaint.setColor(16103487);
                  // The unit price is labelled by currency: qPointPrice with "Q点" for currency 2,
                  // silverPrice with "白银" for currency 1.
                  if (currencyType == 2) {
                     String price = LayoutHelper.appendIntText(new StringBuilder(), qPointPrice, "Q点");
                     LayoutHelper.drawTextSum(dialogRect[1], 65, 30, price, dialogRect[0] + 160, 0);
                  } else if (currencyType == 1) {
                     String price = LayoutHelper.appendIntText(new StringBuilder(), silverPrice, "白银");
                     LayoutHelper.drawTextSum(dialogRect[1], 65, 30, price, dialogRect[0] + 160, 0);
                  }

                  BasePaint.setColor(16777215);
                  String shownQuantity = quantityText;
                  // Only platform form 3 shows a cursor. cursorTick rises once per frame, and "|"
                  // is appended while tick mod 40 is below 20, giving 20 frames on and 20 off. The
                  // counter is reset only during an on phase past 500: at 501 (mod 40 is 21)
                  // nothing happens, and at 520 (mod 40 is 0) it drops back to 0.
                  if (BaseExt.getCurPatForm() == 3) {
                     int tick = cursorTick + 1;
                     cursorTick = tick;
                     // blinking text cursor
                     if (tick % 40 < 20) {
                        if (tick > 500) {
                           cursorTick = 0;
                        }

                        shownQuantity = LayoutHelper.concatText(shownQuantity, "|");
                     }
                  }

                  // The total is quantity times unit price; a quantity of "3" at 50 Q points shows
                  // 150.
                  int quantity = BaseUtil.intValue(quantityText);
                  BasePaint.drawString(shownQuantity, dialogRect[0] + 185, dialogRect[1] + 145, 0);
                  if (currencyType == 2) {
                     String total = "" + quantity * qPointPrice;
                     BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 178, 0);
                  } else if (currencyType == 1) {
                     String total = "" + quantity * silverPrice;
                     BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 178, 0);
                  }

                  // Drawn last so the item tip overlaps the fields when focus is on the tip area.
                  drawBuyPreview();
               } else {
                  PopupManager.drawPopup();
               }
            } else {
               // Dialog for every other channel: it adds gold and silver selectors and can show
               // both prices.
               if (buyStep == 0) {
                  short left = dialogRect[0];
                  short top = dialogRect[1];
                  short width = dialogRect[2];
                  short height = dialogRect[3];
                  int titleHeight = PopupManager.getFrameHeight(1);
                  int innerX = left + 2;
                  int innerTop = top + titleHeight;
                  int innerWidth = width - 4;
                  PopupManager.drawFrame(1, innerX, innerTop - 5, innerWidth, height - titleHeight);
                  int boxX = innerX + 20;
                  int boxY = innerTop + 10;
                  int boxWidth = innerWidth - 40;
                  int[] clip = BasePaint.getClip();
                  int imageX = boxX + 2;
                  int imageY = boxY + 2;
                  BasePaint.setClip(imageX, imageY, boxWidth - 4, 191);
                  BaseRes.drawPng(7966, imageX, imageY, 0);
                  BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                  int fieldX = dialogRect[0] + 100;
                  int fieldY = dialogRect[1] + 55;
                  PopupManager.drawFrame(2, fieldX, fieldY, 160, 22);
                  PopupManager.drawFrame(2, fieldX, fieldY + 25, 160, 22);
                  PopupManager.drawFrame(3, boxX, boxY, boxWidth, 195);
                  PopupManager.drawFrame(6, innerX + 30, top + 135 - 5, innerWidth - 60, 85);
                  PopupManager.drawTitleFrame(1, left, top, width, 8771);
                  int labelX = left + 50;
                  BaseRes.drawPng(8229, labelX, top + 145, 0);
                  BaseRes.drawPng(8230, labelX, top + 175, 0);
                  int barX = left + 130;
                  drawInputBar(barX, top + 140);
                  drawInputBar(barX, top + 170);
                  valneRen.gameHD.itemlist.OverlayManager.drawGroup(buyCommandName);
                  short icon = PopupManager.getIconRes(TextTable.getIcon(goodItemId), 0);
                  BaseRes.drawPng(icon, dialogRect[0] + 40, dialogRect[1] + 68, 0);
                  BasePaint.setColor(16777215);
                  String title = TextTable.getTitle(goodItemId);
                  BasePaint.drawString(title, dialogRect[0] + 160, dialogRect[1] + 57, 0);
                  // The gold selector image sits 50 pixels left of the title column and the silver
                  // one 40 pixels right of it. They are level with the "gold" and "silver" hit
                  // areas that handleSelection places at dialog x plus 110 and plus 200.
                  int goldBoxX = dialogRect[0] + 160 - 50;
                  LayoutHelper.drawPngSum(dialogRect[1], 57, 50, 1656, goldBoxX, 0);
                  BaseRes.drawPng(1656, dialogRect[0] + 160 + 40, dialogRect[1] + 57 + 50, 0);
                  String goldLabel = LocalizedText.getText(2350, "di_黄金", null);
                  BasePaint.drawString(goldLabel, dialogRect[0] + 160 - 18, dialogRect[1] + 57 + 50, 0);
                  String silverLabel = LocalizedText.getText(2351, "di_白银", null);
                  BasePaint.drawString(silverLabel, dialogRect[0] + 160 + 72, dialogRect[1] + 57 + 50, 0);
                  BasePaint.setColor(16103487);
                  String priceText;
                  int priceX;
                  short priceTop;
                  // When the good has a silver price, both coins and both prices are shown side by
                  // side; otherwise only the gold coin and qPointPrice are shown, shifted toward
                  // the middle.
                  if (silverPrice > 0) {
                     BaseRes.drawPng(2006, dialogRect[0] + 160 - 40, dialogRect[1] + 57 + 29, 0);
                     String goldPrice = LayoutHelper.appendIntText(new StringBuilder(), qPointPrice, "");
                     int goldPriceX = dialogRect[0] + 160 - 20;
                     LayoutHelper.drawTextSum(dialogRect[1], 57, 27, goldPrice, goldPriceX, 0);
                     BaseRes.drawPng(2005, dialogRect[0] + 160 + 40, dialogRect[1] + 57 + 29, 0);
                     priceText = LayoutHelper.appendIntText(new StringBuilder(), silverPrice, "");
                     priceX = dialogRect[0] + 160 + 60;
                     priceTop = dialogRect[1];
                  } else {
                     BaseRes.drawPng(2006, dialogRect[0] + 160, dialogRect[1] + 57 + 29, 0);
                     priceText = LayoutHelper.appendIntText(new StringBuilder(), qPointPrice, "");
                     priceX = dialogRect[0] + 160 + 20;
                     priceTop = dialogRect[1];
                  }

                  LayoutHelper.drawTextSum(priceTop, 57, 27, priceText, priceX, 0);
                  // Mark 8932 is drawn over the gold selector for currency 2 and over the silver
                  // one for currency 1, showing the chosen currency.
                  if (currencyType == 2) {
                     int markX = LayoutHelper.sumOfFour(dialogRect[0], 160, -50, 4);
                     BaseRes.drawPng(8932, markX, dialogRect[1] + 57 + 50 + 4, 0);
                  } else if (currencyType == 1) {
                     int markX = LayoutHelper.sumOfFour(dialogRect[0], 160, 40, 4);
                     BaseRes.drawPng(8932, markX, dialogRect[1] + 57 + 50 + 4, 0);
                  }

                  BasePaint.setColor(16777215);
                  String shownQuantity = quantityText;
                  if (BaseExt.getCurPatForm() == 3) {
                     int tick = cursorTick + 1;
                     cursorTick = tick;
                     // blinking text cursor
                     if (tick % 40 < 20) {
                        if (tick > 500) {
                           cursorTick = 0;
                        }

                        shownQuantity = LayoutHelper.concatText(shownQuantity, "|");
                     }
                  }

                  int quantity = BaseUtil.intValue(quantityText);
                  BasePaint.drawString(shownQuantity, dialogRect[0] + 185, dialogRect[1] + 145, 0);
                  if (currencyType == 2) {
                     String total = "" + quantity * qPointPrice;
                     BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 176, 0);
                  } else if (currencyType == 1) {
                     String total = "" + quantity * silverPrice;
                     BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 176, 0);
                  }

                  drawBuyPreview();
               } else {
                  PopupManager.drawPopup();
               }

               // An info popup raised by the buy dialog (tipShown 1) is drawn above the dialog.
               if (tipShown == 1) {
                  valneRen.game.TipDialog.drawPopup();
               }
            }
         } else {
            // In layoutMode 1 the purchase is handled by BuildPanel, and BagPanel's request dialog
            // is layered on top while netRequestState is 1.
            BuildPanel.draw();
            if (netRequestState == 1) {
               BagPanel.drawDialog();
            }
         }
      }

      if (PopupManager.popupShowing) {
         valneRen.game.TipDialog.drawPopup();
      } else if (TipDialog.isShowing()) {
         TipDialog.draw();
      }
   }

   /**
    * Applies a buy reply. Fields are read in this order: a byte that is skipped, a message, a task
    * table, the bought good's id, a new int value and two new price shorts. Every Q-point slot
    * whose id matches gets the new values, across all loaded category pages, so a good listed
    * under several categories stays in step. The silver-mall arrays are not scanned. The message
    * is shown afterwards.
    */
   public static void applyPageResponse(String stream) {
      BaseIO.readByte(stream);
      String message = BaseIO.readUTF(stream);
      TaskTable.readTable(stream);
      long boughtId = BaseIO.readLong(stream);
      int value = BaseIO.readInt(stream);
      short newQPointPrice = BaseIO.readShort(stream);
      short newSilverPrice = BaseIO.readShort(stream);
      // Null until the first Q-point page arrives through loadPageData; category slots that were
      // never loaded hold null rows and are skipped.
      if (normalItemIds != null) {
         for (int page = 0; page < normalItemIds.length; page++) {
            if (normalItemIds[page] != null) {
               for (int slot = 0; slot < normalItemIds[page].length; slot++) {
                  if (normalItemIds[page][slot] == boughtId) {
                     normalItemValues[page][slot] = value;
                     normalItemQuantities[page][slot] = newQPointPrice;
                     normalItemBonus[page][slot] = newSilverPrice;
                  }
               }
            }
         }
      }

      PopupManager.showMessage(message, 1);
   }

   /**
    * Draws the two account amounts, AccountData.lastSyncTime and AccountData.sessionTime, each
    * with an icon and a framed box. On "tencentOpenPf" they sit at fixed offsets from the panel's
    * top right; otherwise they are laid out to the left of the "recharge" button.
    */
   public static void drawRechargeBar() {
      if (ChannelConfig.getChannelId().equals("tencentOpenPf")) {
         BaseRes.drawPng(8933, panelRect[0] + panelRect[2] - 280, panelRect[1] + 55, 0);
         BaseRes.drawPng(8931, panelRect[0] + panelRect[2] - 150, panelRect[1] + 55, 0);
         PopupManager.drawFrame(4, panelRect[0] + panelRect[2] - 260, panelRect[1] + 55, 100, 15);
         PopupManager.drawFrame(4, panelRect[0] + panelRect[2] - 130, panelRect[1] + 55, 100, 15);
         String firstAmount = "" + AccountData.lastSyncTime;
         int firstX = panelRect[0] + panelRect[2] - 250;
         int rowY = panelRect[1] + 55;
         BasePaint.drawString(firstAmount, firstX, (15 - GameUi.fontHeight) / 2 + rowY, 0);
         String secondAmount = "" + AccountData.sessionTime;
         int secondX = panelRect[0] + panelRect[2] - 120;
         LayoutHelper.drawTextAtOffset(15, GameUi.fontHeight, 2, panelRect[1] + 55, secondAmount, secondX, 0);
      } else {
         int barHeight = PopupManager.getFrameHeight(17);
         int iconWidth = BaseRes.getResWidth(10373, 0);
         int iconHeight = BaseRes.getResHeight(10373, 0);
         // Leaves room for two icons, two 80-wide boxes, a 10-pixel gap between the pairs and a
         // final 10-pixel gap. With iconWidth 20 and "recharge" at x 600: x is 370, the first box
         // spans 395 to 475, the second icon is at 485, and the second box spans 510 to 590,
         // ending 10 pixels short of the button.
         int x = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(vipRechargeCommand, "recharge") - iconWidth * 2 - 160 - 20 - 10;
         int y = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(vipRechargeCommand, "recharge");
         int iconY = LayoutHelper.drawPngQuotientReturn(barHeight, iconHeight, 2, y, 10373, x, 0);
         int step = iconWidth + 5;
         int firstBoxX = x + step;
         // The boxes are 20 high and centered vertically in a bar that has frame 17's height.
         int boxY = (barHeight - 20) / 2 + y;
         PopupManager.drawFrame(4, firstBoxX, boxY, 80, 20);
         BasePaint.drawString(LayoutHelper.newBuilderWith("").append(AccountData.lastSyncTime).toString(), firstBoxX + 5,
               (barHeight - BasePaint.getFontHeight()) / 2 + y, 0);
         int secondIconX = firstBoxX + 90;
         BaseRes.drawPng(10374, secondIconX, iconY, 0);
         int secondBoxX = secondIconX + step;
         PopupManager.drawFrame(4, secondBoxX, boxY, 80, 20);
         LayoutHelper.drawTextFontOffset(barHeight, 2, y, LayoutHelper.newBuilderWith("").append(AccountData.sessionTime).toString(), secondBoxX + 5, 0);
      }
   }

   /**
    * Draws the background first: the fief map when PageMain's temp status is 9, the main
    * background otherwise. Then come the panel frame, the tab bar and the page content, which is
    * the same call for both tabs.
    */
   public static void drawScreen() {
      if (PageMain.getTempStatus() == 9) {
         FiefMapPage.drawPage();
      } else {
         GameUi.drawMainBackground();
      }

      PopupManager.drawBackground(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 8100);
      valneRen.gameHD.itemlist.TabBar.drawTabs(pageName);
      if (tabKind == 0) {
         drawPageContent();
      } else {
         drawPageContent();
      }
   }

   /**
    * Draws the category buttons, the selected-category highlight, the page buttons and the item
    * grid, then the channel's own button groups and the account amounts. The non-"tencentOpenPf"
    * layout also frames the list area and draws ChargeScreen on top while a recharge is pending.
    */
   public static void drawPageContent() {
      if (ChannelConfig.getChannelId().equals("tencentOpenPf") && layoutMode != 1) {
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(typeCommandName);
         drawTabTitle();
         drawPageButtons();
         ChannelConfig.getChannelId().equals("tencentOpenPf");
         drawItems();
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(tipCommandName);
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(purchaseCommandName);
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(vipRechargeCommand);
         valneRen.gameHD.itemlist.OverlayManager.drawGroup("TXVIPANDRETURN");
         BaseRes.drawPng(8933, panelRect[0] + panelRect[2] - 280, panelRect[1] + 55, 0);
         BaseRes.drawPng(8931, panelRect[0] + panelRect[2] - 150, panelRect[1] + 55, 0);
         PopupManager.drawFrame(4, panelRect[0] + panelRect[2] - 260, panelRect[1] + 55, 100, 15);
         PopupManager.drawFrame(4, panelRect[0] + panelRect[2] - 130, panelRect[1] + 55, 100, 15);
         String firstAmount = "" + AccountData.lastSyncTime;
         int firstX = panelRect[0] + panelRect[2] - 250;
         int rowY = panelRect[1] + 55;
         BasePaint.drawString(firstAmount, firstX, (15 - GameUi.fontHeight) / 2 + rowY, 0);
         String secondAmount = "" + AccountData.sessionTime;
         int secondX = panelRect[0] + panelRect[2] - 120;
         LayoutHelper.drawTextAtOffset(15, GameUi.fontHeight, 2, panelRect[1] + 55, secondAmount, secondX, 0);
      } else {
         int listTop = GameUi.listTop;
         // The list frame runs from GameUi.listTop below the panel top down to the bottom button
         // row, which takes frame 17's height plus 25.
         GameUi.drawClippedBar(panelRect[0] + 25, panelRect[1] + listTop, panelRect[2] - 50, panelRect[3] - listTop - (PopupManager.getFrameHeight(17) + 25));
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(typeCommandName);
         drawTabTitle();
         drawPageButtons();
         ChannelConfig.getChannelId().equals("tencentOpenPf");
         drawItems();
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(purchaseCommandName);
         if (layoutMode != 1) {
            valneRen.gameHD.itemlist.OverlayManager.drawGroup(tipCommandName);
         }

         drawRechargeBar();
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(vipButtonName);
         valneRen.gameHD.itemlist.OverlayManager.drawGroup(vipRechargeCommand);
         if ((!ChannelConfig.getChannelId().equals("tencentOpenPf") || layoutMode == 1) && ChargeScreen.state >= 0 && rechargePending) {
            ChargeScreen.draw();
         }
      }

      // The item tip comes last so that it overlaps the grid.
      BasePaint.setColor(16777215);
      if (tipVisible) {
         // Silver-mall rows are indexed by currentPage minus 10, so currentPage 12 reads row 2;
         // any other tabKind falls back to item id 0.
         int index = selectedIndex;
         if (index > -1) {
            short itemId;
            if (tabKind == 0) {
               itemId = normalItemIdShorts[currentPage][index];
            } else if (tabKind == 1) {
               itemId = altItemIdShorts[currentPage - 10][index];
            } else {
               itemId = 0;
            }

            int tipX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(tipCommandName, valneRen.gameHD.itemlist.OverlayManager.getGroupItem(tipCommandName, selectedIndex));
            int tipY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(tipCommandName, valneRen.gameHD.itemlist.OverlayManager.getGroupItem(tipCommandName, selectedIndex));
            PopupManager.prepareTip(TextTable.getName(itemId), 0, 0, 230, 7, false);
            String text = TextTable.getName(itemId) + TextTable.getFormattedText(itemId);
            // The tip is drawn 30 pixels right of and below its tip area; the last rectangle
            // passed is the panel with 250 taken off its width and its height.
            PopupManager.drawTip(text, 0, tipX + 30, tipY + 30, 150, -1, panelRect[0], panelRect[1], panelRect[2] - 250, panelRect[3] - 250, 0, 16777215);
         }
      }
   }

   /**
    * Builds all layout rectangles and button groups, returns the screen to the grid state, and
    * requests the first page.
    */
   public static void initPage() {
      // Platform form 3 gives layoutMode 2; any other form gives layoutMode 1.
      if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
         layoutMode = 1;
      } else {
         layoutMode = 2;
      }

      PopupManager.reset();
      if (ChannelConfig.getChannelId().equals("tencentOpenPf") && layoutMode != 1) {
         int width = screenWidth;
         int height = screenHeight;
         PopupManager.getFrameHeight(1);
         // Screens of at least 640 by 480 take the panel from GameUi; on smaller screens a fixed
         // 480 by 320 panel is centered.
         if (width >= 640 && height >= 480) {
            panelRect = GameUi.getPanelRect();
            // Takes the height left after the list top, the bottom button row, a frame-4 row, 10
            // pixels and four cell heights, and splits it into six equal gaps used as the space
            // between grid rows.
            int gap = (panelRect[3] - GameUi.listTop - (PopupManager.getFrameHeight(17) + 25) - PopupManager.getFrameHeight(4) - 10 - BaseRes.getResHeight(10370, 0) * 4) / 6;
            short[] tabs = new short[4];
            tabs[0] = (short) (panelRect[0] + 25);
            tabs[1] = (short) LayoutHelper.sumOfFour(panelRect[1], GameUi.listTop, gap, 5);
            tabs[2] = (short) (panelRect[2] - 50);
            tabs[3] = (short) PopupManager.getFrameHeight(4);
            listRect = tabs;
            itemOrigin = new int[]{tabs[0], LayoutHelper.sumOfFour(tabs[1], tabs[3], 5, gap)};
            gridLayout = new int[]{tabs[2], panelRect[3] - GameUi.listTop - (PopupManager.getFrameHeight(17) + 25) - gap - PopupManager.getFrameHeight(4), gap};
            dialogRect = new short[]{(short) ((screenWidth - 310) / 2), (short) ((screenHeight - 290) / 2), (short) 310, (short) 290};
         } else {
            // Worked example on a 600 by 400 screen: the panel is at (60, 40), the list row at
            // (80, 90) sized 435 by 220, the grid origin at (90, 120), and the buy dialog at (145,
            // 55).
            short[] panel = new short[4];
            int fullWidth = screenWidth;
            int left = (fullWidth - 480) / 2;
            panel[0] = (short) left;
            int fullHeight = screenHeight;
            int top = (fullHeight - 320) / 2;
            panel[1] = (short) top;
            panel[2] = 480;
            panel[3] = 320;
            panelRect = panel;
            short[] tabs = {(short) (left + 20), (short) (top + 50), (short) 435, (short) 220};
            listRect = tabs;
            itemOrigin = new int[]{tabs[0] + 10, tabs[1] + 30};
            gridLayout = new int[]{panel[2] - 100, panel[3] - 40, (panel[3] - GameUi.listTop - (PopupManager.getFrameHeight(17) + 25) - PopupManager.getFrameHeight(4) - 10 - BaseRes.getResHeight(10370, 0) * 4) / 6};
            dialogRect = new short[]{(short) ((fullWidth - 310) / 2), (short) ((fullHeight - 290) / 2), (short) 310, (short) 290};
         }

         // The tab bar starts GameUi.tabTop below the panel top and stops above the bottom button
         // row.
         stateMode = 0;
         short[] tabBounds = new short[4];
         tabBounds[0] = (short) (panelRect[0] + 25);
         int tabTop = GameUi.tabTop;
         tabBounds[1] = (short) (panelRect[1] + tabTop);
         tabBounds[2] = (short) (panelRect[2] - 50);
         tabBounds[3] = (short) (panelRect[3] - tabTop - (PopupManager.getFrameHeight(17) + 25));
         valneRen.gameHD.itemlist.TabBar.createTabBar(pageName);
         valneRen.gameHD.itemlist.TabBar.setBounds(pageName, tabBounds, 3);
         // Tab order decides tabKind: the first tab is 0, the Q-point mall, and the second is 1,
         // the silver mall.
         valneRen.gameHD.itemlist.TabBar.addTab(pageName, tabButtonIds[0], "Q点商城");
         valneRen.gameHD.itemlist.TabBar.addTab(pageName, tabButtonIds[1], "白银商城");
         // layoutTabs runs before layoutVipButtons because it clears every overlay group and
         // button; VIP groups built first would be wiped.
         if (tabKind == 0) {
            layoutTabs();
            layoutVipButtons();
         } else {
            layoutTabs();
            layoutVipButtons();
         }
      } else {
         panelRect = GameUi.getPanelRect();
         int gap = (panelRect[3] - GameUi.listTop - (PopupManager.getFrameHeight(17) + 25) - PopupManager.getFrameHeight(4) - 10 - BaseRes.getResHeight(10370, 0) * 4) / 6;
         short[] tabs = new short[4];
         tabs[0] = (short) (panelRect[0] + 25);
         tabs[1] = (short) LayoutHelper.sumOfFour(panelRect[1], GameUi.listTop, gap, 5);
         tabs[2] = (short) (panelRect[2] - 50);
         tabs[3] = (short) PopupManager.getFrameHeight(4);
         listRect = tabs;
         itemOrigin = new int[]{tabs[0], LayoutHelper.sumOfFour(tabs[1], tabs[3], 5, gap)};
         gridLayout = new int[]{tabs[2], panelRect[3] - GameUi.listTop - (PopupManager.getFrameHeight(17) + 25) - gap - PopupManager.getFrameHeight(4), gap};
         dialogRect = new short[]{(short) ((screenWidth - 310) / 2), (short) ((screenHeight - 290) / 2), (short) 310, (short) 290};
         stateMode = 0;
         // The same order rule applies here: layoutTabs clears all groups, so the recharge and VIP
         // groups are created after it. handleInput treats index 0 of the recharge group as
         // opening ChargeScreen and index 1 as leaving the page.
         layoutTabs();
         valneRen.gameHD.itemlist.OverlayManager.removeGroup(vipRechargeCommand, true);
         valneRen.gameHD.itemlist.OverlayManager.createGroup(vipRechargeCommand);
         GameUi2.addButton("recharge", 17, 2557, 2557);
         valneRen.gameHD.itemlist.OverlayManager.addGroupItem(vipRechargeCommand, "recharge", panelRect[0] + panelRect[2] - 25 - TipDialog.getFrameWidth(17) - 20, panelRect[1] + GameUi.listTop - TipDialog.getFrameHeight(17));
         GameUi2.addButton("MallReturnBtn", 17, 2547, 2547);
         int returnX = panelRect[0] + panelRect[2] - 25 - PopupManager.getFrameWidth(17);
         LayoutHelper.placeGroupItemAbove(17, panelRect[1] + panelRect[3] - 15, vipRechargeCommand, "MallReturnBtn", returnX);
         // Starting with no recharge pending keeps handleInput from routing input to ChargeScreen.
         rechargePending = false;
         valneRen.gameHD.itemlist.OverlayManager.createGroup(vipButtonName);
         GameUi2.addButton("vip_mall_button", 17, 1020, 1020);
         LayoutHelper.placeGroupItemAbove(17, panelRect[1] + panelRect[3] - 15, vipButtonName, "vip_mall_button", panelRect[0] + 25);
      }
   }

   /**
    * Handles one frame of input. A showing PopupManager popup takes all input until it reports a
    * result. Otherwise stateMode picks the grid or the buy dialog. Returns 0 only when the grid
    * asks to leave the page; every other path returns -1, including closing the buy dialog, which
    * just sets stateMode back to 0.
    */
   public static int handleInput() {
      if (PopupManager.popupShowing) {
         if (PopupManager.getPopupResult() >= 0) {
            PopupManager.popupShowing = false;
            BaseInput.clearState();
         }
      } else if (stateMode == 0) {
         int result;
         // The labelled block lets the TipDialog case leave early with -1.
         check: {
            // Input is handled unless all of these hold: no recharge pending, no tip dialog, and
            // either the 262144 key was pressed or the return button was tapped. In that case
            // result is 0 and the page is left.
            if (rechargePending || !BaseInput.isSingleKeyPressed(262144) && TipPanel.handleBackInput() != 0 || TipDialog.isShowing()) {
               // On "tencentOpenPf" the tab bar is polled, and a tab change re-lays out the
               // groups, which also fetches page 1 of the new tab's first category. Both tab
               // branches then handle the grid and the channel buttons the same way.
               if (ChannelConfig.getChannelId().equals("tencentOpenPf") && layoutMode != 1) {
                  previousTab = tabKind;
                  valneRen.gameHD.itemlist.TabBar.updateTabs(pageName);
                  int selectedTab = valneRen.gameHD.itemlist.TabBar.getSelectedTab(pageName);
                  if (selectedTab >= 0) {
                     tabKind = selectedTab;
                     int lastTab = previousTab;
                     if (selectedTab != 0) {
                        if (lastTab != selectedTab) {
                           layoutTabs();
                           layoutVipButtons();
                        }

                        handleSelection();
                        handleTencentButtons();
                     } else {
                        if (lastTab != selectedTab) {
                           layoutTabs();
                           layoutVipButtons();
                        }

                        handleSelection();
                        handleTencentButtons();
                     }
                  } else if (tabKind != 0) {
                     handleSelection();
                     handleTencentButtons();
                  } else {
                     handleSelection();
                     handleTencentButtons();
                  }

                  result = -1;
               } else {
                  // While ChargeScreen is open, only it gets input. A showing TipDialog takes the
                  // frame's input. Otherwise the VIP button calls PageSwitcher.switchTo(2), and
                  // the grid is handled.
                  if (!rechargePending) {
                     if (TipDialog.isShowing()) {
                        if (TipDialog.handleInput() >= 0) {
                           PopupManager.visible = false;
                        }

                        result = -1;
                        break check;
                     }

                     if (valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(vipButtonName) >= 0) {
                        PageSwitcher.switchTo(2);
                     }

                     handleSelection();
                  }

                  int rechargeResult;
                  if (!rechargePending) {
                     // Index 0 opens ChargeScreen and marks the recharge pending; index 1 ends the
                     // page with 0.
                     int command = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(vipRechargeCommand);
                     if (command == 0) {
                        ChargeScreen.open();
                        rechargePending = true;
                        rechargeResult = -1;
                     } else if (command == 1) {
                        rechargeResult = 0;
                     } else {
                        rechargeResult = -1;
                     }
                  } else {
                     // rechargePending drops once ChargeScreen.handleInput returns 0.
                     if (ChargeScreen.state >= 0 && rechargePending && ChargeScreen.handleInput() == 0) {
                        rechargePending = false;
                     }

                     rechargeResult = -1;
                  }

                  if (rechargeResult == 0) {
                     result = 0;
                  } else {
                     result = -1;
                  }
               }
            } else {
               result = 0;
            }
         }

         if (result == 0) {
            return 0;
         }
      } else if (stateMode == 1) {
         int result;
         // Outside layoutMode 1 this is the buy dialog; layoutMode 1 goes to BuildPanel instead.
         if (layoutMode != 1) {
            if (tipShown == 1) {
               if (PopupManager.getPopupResult() >= 0) {
                  tipShown = 0;
                  BaseInput.clearState();
               }

               result = -1;
            } else {
               int step = buyStep;
               if (step == 0) {
                  // Currency selectors exist only off the "tencentOpenPf" channel. Silver is
                  // refused for goods with silverPrice 0: a message is raised, popupShowing is
                  // cleared so the top of handleInput does not consume it, and tipShown makes the
                  // dialog wait for its result.
                  if (!ChannelConfig.getChannelId().equals("tencentOpenPf")) {
                     int currency = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(buyTypeCommandName);
                     if (currency == 0) {
                        currencyType = 2;
                     } else if (currency == 1) {
                        if (silverPrice != 0) {
                           currencyType = 1;
                        } else {
                           PopupManager.showMessage("该商品只能用黄金购买！", 1);
                           PopupManager.popupShowing = false;
                           tipShown = 1;
                        }
                     }
                  }

                  // Only a non-empty, all-digit entry replaces quantityText, so a rejected entry
                  // keeps the last accepted value.
                  String text = BaseInput.getText(buyGoodName);
                  if (text != null && !text.equals("") && BaseUtil.isDigital(text)) {
                     quantityText = text;
                  }

                  // On platform form 3 the field is read every frame and capped, so "250" becomes
                  // "100".
                  if (BaseExt.getCurPatForm() == 3) {
                     if (BaseUtil.intValue(quantityText = BaseInput.getText(buyGoodName, quantityText)) > 100) {
                        BaseInput.clearText(buyGoodName);
                        quantityText = "100";
                     }

                     BaseInput.showText(1, buyGoodName, LocalizedText.getText(2348, "di_购买数量", null), quantityText, 0, 1, 4, 1, false);
                  }

                  // Indices follow the order in which handleSelection added the items: 0 is the
                  // quantity field, 1 buy, 2 cancel and 3 the tip area.
                  int command = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(buyCommandName);
                  if (valneRen.gameHD.itemlist.OverlayManager.focusIndex == 3) {
                     textInputMode = true;
                  } else {
                     textInputMode = false;
                  }

                  if (command >= 0) {
                     BaseInput.clearState();
                     if (command == 0) {
                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, buyGoodName, LocalizedText.getText(2348, "di_购买数量", null), quantityText, 0, 1, 4, 1, false);
                        result = -1;
                     } else if (command == 1) {
                        // Confirming requires a digit string of at most 100; "150" is replaced by
                        // "100" and the dialog stays open.
                        if (BaseUtil.isDigital(quantityText) && BaseUtil.intValue(quantityText) <= 100) {
                           int currency = currencyType;
                           String message;
                           if (currency == 2) {
                              // Q-point purchases on "tencentOpenPf" go straight to
                              // FriendInviteManager.buyGoods with no confirmation step, and
                              // buyStep stays 0.
                              if (ChannelConfig.getChannelId().equals("tencentOpenPf")) {
                                 FriendInviteManager.buyGoods(goodId, (short) BaseUtil.intValue(quantityText));
                                 PopupManager.showWaiting("商品购买中，请稍候...");
                              } else {
                                 // Otherwise a confirmation popup names the quantity, the item and
                                 // the total, for example 150 for 3 at 50. popupShowing is cleared
                                 // so the answer is read at buyStep 1 below rather than consumed
                                 // at the top of handleInput.
                                 message = LocalizedText.getText(875, "re_提示购买总价", new String[][]{{"数量", LayoutHelper.appendStringText(new StringBuilder(), quantityText, "")}, {"道具名", TextTable.getTitle(goodItemId)}, {"数量1", "" + BaseUtil.intValue(quantityText) * qPointPrice}});
                                 PopupManager.showMessage(message, 0);
                                 PopupManager.popupShowing = false;
                                 buyStep = 1;
                              }
                           } else if (currency == 1) {
                              message = LocalizedText.getText(877, "re_购买总价1", new String[][]{{"数量", LayoutHelper.appendStringText(new StringBuilder(), quantityText, "")}, {"道具名", TextTable.getTitle(goodItemId)}, {"数量1", "" + BaseUtil.intValue(quantityText) * silverPrice}});
                              PopupManager.showMessage(message, 0);
                              PopupManager.popupShowing = false;
                              buyStep = 1;
                           }
                        } else if (BaseUtil.intValue(quantityText) > 100) {
                           BaseInput.clearText(buyGoodName);
                           quantityText = "100";
                        }

                        result = -1;
                     } else if (command == 2) {
                        // Cancel resets the quantity, removes both dialog groups and yields 0,
                        // which sets stateMode back to 0.
                        BaseInput.clearText(buyGoodName);
                        quantityText = "1";
                        valneRen.gameHD.itemlist.OverlayManager.removeGroup(buyCommandName, true);
                        valneRen.gameHD.itemlist.OverlayManager.removeGroup(buyTypeCommandName, true);
                        result = 0;
                     } else {
                        result = -1;
                     }
                  } else {
                     result = -1;
                  }
               } else {
                  if (step == 1) {
                     // Answer 0 sends the request and answer 1 returns to editing; any other
                     // result keeps waiting.
                     int answer = PopupManager.getPopupResult();
                     if (answer == 0) {
                        // Off "tencentOpenPf", a gold purchase is sent with currency byte 0; every
                        // other case sends currencyType itself.
                        if (!ChannelConfig.getChannelId().equals("tencentOpenPf") && currencyType == 2) {
                           sendBuyRequest(goodId, BaseUtil.intValue(quantityText), 0);
                        } else {
                           sendBuyRequest(goodId, BaseUtil.intValue(quantityText), currencyType);
                        }

                        PopupManager.showWaiting("商品购买中，请稍候...");
                        BaseInput.clearText(buyGoodName);
                        quantityText = "1";
                        buyStep = 0;
                     } else if (answer == 1) {
                        buyStep = 0;
                     }
                  }

                  result = -1;
               }
            }
         } else if (netRequestState != 1) {
            result = BuildPanel.handleInput();
            if (result == 1) {
               BuildPanel.buyResult = (byte) 1;
               BagPanel.setTitleInfo(LocalizedText.getText(53, "di_联网数据请求", null), (short) 3117, null, null, (short) 317, true);
               netRequestState = 1;
            }
         } else {
            int answer = BagPanel.handleDialog();
            if (answer == 0) {
               stateMode = 0;
               netRequestState = -1;
            } else if (answer == 1) {
               netRequestState = -1;
               ConnectionPoller.reconnect();
            }

            result = -1;
         }

         if (result == 0) {
            stateMode = 0;
         }
      }

      return -1;
   }

   /**
    * Polls the grid's groups in a fixed order: category buttons, page buttons, purchase cells,
    * then tip areas. Each handleGroupInput call moves OverlayManager's focus fields, so
    * selectedIndex and selectedName are read again after each group that needs them.
    */
   public static void handleSelection() {
      selectedIndex = valneRen.gameHD.itemlist.OverlayManager.focusIndex;
      typeCommandState = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(typeCommandName);
      selectedName = valneRen.gameHD.itemlist.OverlayManager.focusGroup;
      int type = typeCommandState;
      // Any category index from 0 to 7 fetches that category; this range covers the eight Q-point
      // categories and the six silver ones.
      if (type >= 0 && (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7)) {
         requestPageItems(type);
      }

      int pageCommand = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(pageCommandName);
      pageCommandState = pageCommand;
      if (pageCommand >= 0) {
         // Previous goes back only from page 2 upward; the other button's highlight flag is
         // cleared once a request is sent.
         if (pageCommand == 0) {
            int page = pageNo;
            if (page > 1) {
               int previousPage = pageNo = page - 1;
               sendMallRequest(currentPage, previousPage, 12);
               PopupManager.showWaiting(LocalizedText.getText(53, "di_联网数据请求", null));
               nextPressed = false;
            }
         } else if (pageCommand == 1) {
            // Next stays within element 0 of the category's page limits, so at page 3 of 3 nothing
            // is sent. A tabKind other than 0 or 1 resends the current page.
            int kind = tabKind;
            int page;
            if (kind == 0) {
               page = pageNo;
               if (page < normalPageLimits[currentPage][0]) {
                  pageNo = page + 1;
                  sendMallRequest(currentPage, pageNo, 12);
                  PopupManager.showWaiting(LocalizedText.getText(53, "di_联网数据请求", null));
                  prevPressed = false;
               }
            } else if (kind != 1) {
               sendMallRequest(currentPage, pageNo, 12);
               PopupManager.showWaiting(LocalizedText.getText(53, "di_联网数据请求", null));
               prevPressed = false;
            } else {
               page = pageNo;
               if (page < altPageLimits[currentPage - 10][0]) {
                  pageNo = page + 1;
                  sendMallRequest(currentPage, pageNo, 12);
                  PopupManager.showWaiting(LocalizedText.getText(53, "di_联网数据请求", null));
                  prevPressed = false;
               }
            }
         }
      } else {
         // When no page button was activated, focus on either page button sets its highlight flag
         // and clears the other flag.
         selectedName = valneRen.gameHD.itemlist.OverlayManager.focusGroup;
         if ((selectedIndex = valneRen.gameHD.itemlist.OverlayManager.focusIndex) == 0 && selectedName.equals(pageCommandName)) {
            nextPressed = true;
            prevPressed = false;
         } else if (selectedIndex == 1 && selectedName.equals(pageCommandName)) {
            prevPressed = true;
            nextPressed = false;
         }
      }

      int purchase = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(purchaseCommandName);
      purchaseCommandState = purchase;
      if (purchase >= 0) {
         selectedItemIndex = purchase;
         int page = currentPage;
         int kind = tabKind;
         long id;
         short itemId;
         short qPrice;
         short sPrice;
         // The activated index is used directly as the array index. Silver rows are offset by 10
         // and keep the first price in altItemBonus; Q-point rows keep it in normalItemQuantities.
         // kind ends as the currency code: it stays 1 for silver and becomes 2 on the Q-point tab.
         if (kind == 1) {
            page -= 10;
            id = altItemIds[page][purchase];
            itemId = altItemIdShorts[page][purchase];
            qPrice = altItemBonus[page][purchase];
            sPrice = altItemQuantities[page][purchase];
         } else {
            id = normalItemIds[page][purchase];
            itemId = normalItemIdShorts[page][purchase];
            qPrice = normalItemQuantities[page][purchase];
            sPrice = normalItemBonus[page][purchase];
            kind = 2;
         }

         // Builds the buy dialog group. Items must be added in the order field, buy, cancel, tip,
         // because handleInput and drawBuyPreview address them by index. The quantity area is
         // named by the current quantityText.
         if (layoutMode != 1) {
            goodId = id;
            goodItemId = itemId;
            currencyType = kind;
            qPointPrice = qPrice;
            silverPrice = sPrice;
            valneRen.gameHD.itemlist.OverlayManager.removeGroup(buyCommandName, true);
            valneRen.gameHD.itemlist.OverlayManager.createGroup(buyCommandName);
            GameUi2.addArea(quantityText, 125, 24);
            GameUi2.addButton("buy", 0, 8105, 8105);
            GameUi2.addButton("cancle", 0, 8112, 8112);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(buyCommandName, quantityText, dialogRect[0] + 126, dialogRect[1] + 144);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(buyCommandName, "buy", LayoutHelper.quotientSumAll(dialogRect[2], 2, dialogRect[0], -100), dialogRect[1] + 235);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(buyCommandName, "cancle", LayoutHelper.quotientSumAll(dialogRect[2], 2, dialogRect[0], 35), dialogRect[1] + 235);
            GameUi2.addArea("tip", 45, 50);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(buyCommandName, "tip", dialogRect[0] + 40, dialogRect[1] + 68);
            buyStep = 0;
            GameUi2.addArea("gold", 21, 21);
            GameUi2.addArea("silver", 21, 21);
            // The gold and silver selectors are built only off "tencentOpenPf"; on that channel
            // the currency stays as set from the tab.
            if (!ChannelConfig.getChannelId().equals("tencentOpenPf")) {
               valneRen.gameHD.itemlist.OverlayManager.createGroup(buyTypeCommandName);
               valneRen.gameHD.itemlist.OverlayManager.addGroupItem(buyTypeCommandName, "gold", dialogRect[0] + 110, dialogRect[1] + 55 + 50);
               valneRen.gameHD.itemlist.OverlayManager.addGroupItem(buyTypeCommandName, "silver", dialogRect[0] + 200, dialogRect[1] + 55 + 50);
            }
         } else {
            // layoutMode 1 passes the chosen Q-point slot to BuildPanel instead of opening the
            // dialog.
            int slot = purchaseCommandState;
            BuildPanel.initSoldierPanel(normalItemIdShorts[currentPage][slot], normalItemIds[currentPage][slot], normalItemValues[currentPage][slot], normalItemQuantities[currentPage][slot], normalItemBonus[currentPage][slot]);
            netRequestState = -1;
         }

         stateMode = 1;
      } else {
         // When no cell was activated, the selection frame follows focus on a purchase cell and is
         // hidden anywhere else.
         selectedItemIndex = valneRen.gameHD.itemlist.OverlayManager.focusIndex;
         String group = valneRen.gameHD.itemlist.OverlayManager.focusGroup;
         if (group == null || !group.equals(purchaseCommandName)) {
            selectedItemIndex = -1;
         }
      }

      // A tip shows only while a tip area has focus and touchState is 1; tipCommandNameId is tried
      // when tipCommandName gives no focus.
      if (layoutMode != 1) {
         valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(tipCommandName);
         selectedName = valneRen.gameHD.itemlist.OverlayManager.focusGroup;
         selectedIndex = valneRen.gameHD.itemlist.OverlayManager.focusIndex;
         if (selectedName == null) {
            valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(tipCommandNameId);
            selectedName = valneRen.gameHD.itemlist.OverlayManager.focusGroup;
            selectedIndex = valneRen.gameHD.itemlist.OverlayManager.focusIndex;
         }

         if (selectedName != null) {
            int touch = valneRen.gameHD.itemlist.OverlayManager.touchState;
            if (selectedName.equals(tipCommandName) && selectedIndex >= 0 && touch == 1 || selectedName.equals(tipCommandNameId) && selectedIndex >= 0 && touch == 1) {
               tipVisible = true;
            } else {
               tipVisible = false;
            }
         }
      }
   }

   /**
    * Stores one page reply. Categories of 10 and up go to the six silver slots at category minus
    * 10; lower values go to the twelve Q-point slots directly. The reply then holds two page-limit
    * shorts and an item-count byte. Each item follows as a long id, a short item id, an int value,
    * the first price short and the second price short. The category's previous page is replaced,
    * and updateButtons rebuilds the hit areas.
    */
   public static void loadPageData(String stream) {
      int slot = 0;
      // Makes PopupManager invisible so the waiting message raised with the request goes away.
      PopupManager.setVisible(false);
      int category = BaseIO.readByte(stream);
      // categories from 10 on belong to the silver mall
      if (category >= 10) {
         // The arrays are allocated on the first reply for each mall and kept afterwards, caching
         // one page per category slot.
         if (altPageLimits == null) {
            altPageLimits = new short[6][];
            altItemIds = new long[6][];
            altItemValues = new int[6][];
            altItemIdShorts = new short[6][];
            altItemBonus = new short[6][];
            altItemQuantities = new short[6][];
         }

         category -= 10;
         // The two shorts are read left to right, so the first becomes element 0, the page count.
         altPageLimits[category] = new short[]{BaseIO.readShort(stream), BaseIO.readShort(stream)};
         byte count = BaseIO.readByte(stream);
         altItemIds[category] = new long[count];
         altItemValues[category] = new int[count];
         altItemIdShorts[category] = new short[count];
         altItemBonus[category] = new short[count];
         altItemQuantities[category] = new short[count];
         for (; slot < count; slot++) {
            altItemIds[category][slot] = BaseIO.readLong(stream);
            altItemIdShorts[category][slot] = BaseIO.readShort(stream);
            altItemValues[category][slot] = BaseIO.readInt(stream);
            altItemBonus[category][slot] = BaseIO.readShort(stream);
            altItemQuantities[category][slot] = BaseIO.readShort(stream);
         }
      } else {
         if (normalPageLimits == null) {
            normalPageLimits = new short[12][];
            normalItemIds = new long[12][];
            normalItemValues = new int[12][];
            normalItemIdShorts = new short[12][];
            normalItemQuantities = new short[12][];
            normalItemBonus = new short[12][];
         }

         normalPageLimits[category] = new short[]{BaseIO.readShort(stream), BaseIO.readShort(stream)};
         byte count = BaseIO.readByte(stream);
         normalItemIds[category] = new long[count];
         normalItemValues[category] = new int[count];
         normalItemIdShorts[category] = new short[count];
         normalItemQuantities[category] = new short[count];
         normalItemBonus[category] = new short[count];
         for (; slot < count; slot++) {
            normalItemIds[category][slot] = BaseIO.readLong(stream);
            normalItemIdShorts[category][slot] = BaseIO.readShort(stream);
            normalItemValues[category][slot] = BaseIO.readInt(stream);
            normalItemQuantities[category][slot] = BaseIO.readShort(stream);
            normalItemBonus[category][slot] = BaseIO.readShort(stream);
         }
      }

      updateButtons();
   }

   /**
    * Maps a category button to a slot and fetches its page 1. The silver tab uses type plus 10, so
    * type 2 gives 12; the Q-point tab uses type plus 1, so type 2 gives 3. Any other tabKind does
    * nothing. updateButtons runs at once with whatever the slot already holds, and loadPageData
    * rebuilds the buttons when the reply arrives.
    */
   public static void requestPageItems(int type) {
      int page;
      if (tabKind == 1) {
         typeIndex = type;
         pageNo = 1;
         page = type + 10;
      } else {
         if (tabKind != 0) {
            return;
         }

         typeIndex = type;
         pageNo = 1;
         page = type + 1;
      }

      currentPage = page;
      sendMallRequest(page, 1, 12);
      PopupManager.showWaiting(LocalizedText.getText(53, "di_联网数据请求", null));
      updateButtons();
   }

   /**
    * Draws an edge, two fill tiles and a second edge drawn with flag 2, so the bar is two edge
    * widths plus two fill widths long.
    */
   public static void drawInputBar(int x, int y) {
      BaseRes.drawPng(barEdgeImage, x, y, 0);
      int partX = BaseRes.getResWidth(barEdgeImage, 0) + x;
      int fillWidth = BaseRes.getResWidth(barFillImage, 0);
      for (int i = 0; i < 2; i++) {
         BaseRes.drawPng(barFillImage, partX, y, 0);
         partX += fillWidth;
      }

      BaseRes.drawPng(barEdgeImage, partX, y, 2);
   }

   /**
    * Writes the category as a byte and the page and page size as shorts, then sends the stream
    * with the value 12640 through LayoutHelper. Every caller asks for 12 items, one full 4 by 3
    * grid.
    */
   public static void sendMallRequest(int category, int page, int pageSize) {
      BaseIO.openDos("reqMallGoods");
      BaseIO.writeByte("reqMallGoods", (byte) category);
      BaseIO.writeShort("reqMallGoods", (short) page);
      LayoutHelper.writeShortAndSend("reqMallGoods", (short) pageSize, "reqMallGoods", "reqMallGoods", (short) 12640);
   }

   /**
    * Writes the id as a long, the quantity as a short and the currency as a byte, then sends with
    * the value 12642. Quantities above 100 are turned back before the confirmation step, so the
    * short cast keeps the value.
    */
   public static void sendBuyRequest(long id, int quantity, int currency) {
      BaseIO.openDos("reqBuyGood");
      BaseIO.writeLong("reqBuyGood", id);
      BaseIO.writeShort("reqBuyGood", (short) quantity);
      LayoutHelper.writeByteAndSend("reqBuyGood", (byte) currency, "reqBuyGood", "reqBuyGood", (short) 12642);
   }

   /**
    * Shown while focus is on index 3 of the buy group, the "tip" area over the icon. The tip is
    * placed 30 pixels right of and below that area and bounded by the panel.
    */
   public static void drawBuyPreview() {
      if (textInputMode) {
         int tipX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(buyCommandName, valneRen.gameHD.itemlist.OverlayManager.getGroupItem(buyCommandName, 3));
         int tipY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(buyCommandName, valneRen.gameHD.itemlist.OverlayManager.getGroupItem(buyCommandName, 3));
         PopupManager.prepareTip(TextTable.getName(goodItemId), 0, 0, 230, 7, false);
         String text = TextTable.getName(goodItemId) + TextTable.getFormattedText(goodItemId);
         PopupManager.drawTip(text, 0, tipX + 30, tipY + 30, 150, -1, panelRect[0], panelRect[1], panelRect[2], panelRect[3], 0, 16777215);
      }
   }

   /**
    * Draws the 4 by 3 grid of cell frames and the selection frame, then each loaded item's icon,
    * centered title and prices. Cell i is in column i mod 3 and row i / 3. Its x is the origin x
    * plus columnGap plus column times (columnGap + cellWidth), and its y is the origin y plus row
    * times (rowGap + cellHeight). updateButtons places the hit areas with the same formula.
    */
   public static void drawItems() {
      if (ChannelConfig.getChannelId().equals("tencentOpenPf") && layoutMode != 1) {
         int cellWidth = BaseRes.getResWidth(10370, 0);
         int cellHeight = BaseRes.getResHeight(10370, 0);
         int columnGap = LayoutHelper.quotientDiffProduct(cellWidth, 3, gridLayout[0], 4);
         int rowGap = gridLayout[2];
         if (tabKind == 0) {
            if (normalItemIdShorts != null && normalItemIdShorts[currentPage] != null) {
               for (int row = 0; row < 4; row++) {
                  for (int column = 0; column < 3; column++) {
                     // With origin (90, 120), columnGap 10, cellWidth 120, rowGap 8 and cellHeight
                     // 50, cell 4 is at column 1, row 1, which is (230, 178).
                     int cellX = itemOrigin[0] + columnGap;
                     int columnOffset = (columnGap + cellWidth) * column;
                     int cellY = itemOrigin[1];
                     int rowOffset = (rowGap + cellHeight) * row;
                     BaseRes.drawPng(10370, cellX + columnOffset, cellY + rowOffset, 0);
                     if (selectedItemIndex == row * 3 + column) {
                        // The selection frame overhangs the cell by 2 pixels on each side.
                        PopupManager.drawFrame(3, LayoutHelper.edgeOffset(itemOrigin[0], columnGap, columnOffset, 2), itemOrigin[1] + rowOffset - 2,
                              BaseRes.getResWidth(10370, 0) + 4, BaseRes.getResHeight(10370, 0) + 4);
                     }
                  }
               }

               int count = normalItemIdShorts[currentPage].length;
               BasePaint.setColor(13684944);
               BasePaint.setFont(0, GameUi.fontSize);
               for (int i = 0; i < count; i++) {
                  short icon = PopupManager.getIconRes(TextTable.getIcon(normalItemIdShorts[currentPage][i]), 0);
                  int x = LayoutHelper.productSumPlus(columnGap, cellWidth, i % 3, itemOrigin[0] + columnGap);
                  int y = LayoutHelper.productSumPlus(rowGap, cellHeight, i / 3, itemOrigin[1]);
                  int priceX = LayoutHelper.resWidthSum(icon, 0, 16, x);
                  BaseRes.drawPng(icon, x + 8, y + 7, 0);
                  BasePaint.setColor(14408104);
                  // The title is centered in a width of the cell width plus 16 plus the icon
                  // width, measured from the cell's left edge.
                  BasePaint.drawString(TextTable.getTitle(normalItemIdShorts[currentPage][i]),
                        (BaseRes.getResWidth(icon, 0) + (cellWidth + 16)
                        - BasePaint.getStringWidth(TextTable.getTitle(normalItemIdShorts[currentPage][i]))) / 2 + x, y + 10, 0);
                  BasePaint.setColor(13684944);
                  String price = LayoutHelper.appendIntText(new StringBuilder(), normalItemQuantities[currentPage][i], "Q点");
                  int priceY = y + 31;
                  BasePaint.drawString(price, priceX, priceY, 0);
                  int vipWidth = BasePaint.getImageWidth("vip/vip1");
                  int vipHeight = BasePaint.getImageHeight("vip/vip1");
                  // VIP price is four fifths of the normal price
                  String vipPrice = normalItemQuantities[currentPage][i] * 4 / 5 + "Q点";
                  // Integer math multiplies first, so a price of 99 gives 396 / 5 = 79. The VIP
                  // badge and price start one "9999Q点" width right of the normal price, so this
                  // column lines up across cells.
                  BasePaint.drawImage("vip/vip1", BasePaint.getStringWidth("9999Q点") + priceX,
                        priceY - (vipHeight - BasePaint.getFontHeight()) / 2, 0, 0);
                  BasePaint.drawString(vipPrice, BasePaint.getStringWidth("9999Q点") + priceX + vipWidth + 10, priceY, 0);
               }
            }
         } else {
            if (tabKind != 1) {
               return;
            }

            int page = currentPage - 10;
            // Nothing is drawn, not even empty cells, until the silver category's page has been
            // loaded.
            if (altItemIdShorts == null || altItemIdShorts[page] == null) {
               return;
            }

            int count = altItemIdShorts[page].length;
            BaseRes.getResWidth(2006, 0);
            BaseRes.getResHeight(2006, 0);
            for (int row = 0; row < 4; row++) {
               for (int column = 0; column < 3; column++) {
                  int cellX = itemOrigin[0] + columnGap;
                  int columnOffset = (columnGap + cellWidth) * column;
                  int cellY = itemOrigin[1];
                  int rowOffset = (rowGap + cellHeight) * row;
                  BaseRes.drawPng(10370, cellX + columnOffset, cellY + rowOffset, 0);
                  if (selectedItemIndex == row * 3 + column) {
                     PopupManager.drawFrame(3, LayoutHelper.edgeOffset(itemOrigin[0], columnGap, columnOffset, 2), itemOrigin[1] + rowOffset - 2,
                           BaseRes.getResWidth(10370, 0) + 4, BaseRes.getResHeight(10370, 0) + 4);
                  }
               }
            }

            BasePaint.setColor(13684944);
            BasePaint.setFont(0, GameUi.fontSize);
            for (int i = 0; i < count; i++) {
               short icon = PopupManager.getIconRes(TextTable.getIcon(altItemIdShorts[page][i]), 0);
               int y = LayoutHelper.productSumPlus(rowGap, cellHeight, i / 3, itemOrigin[1]);
               int x = (columnGap + cellWidth) * (i % 3) + itemOrigin[0] + columnGap;
               BaseRes.getResWidth(icon, 0);
               BaseRes.drawPng(icon, x + 8, y + 7, 0);
               BasePaint.drawString(TextTable.getTitle(altItemIdShorts[page][i]),
                     (BaseRes.getResWidth(icon, 0) + (cellWidth + 16)
                     - BasePaint.getStringWidth(TextTable.getTitle(altItemIdShorts[page][i]))) / 2 + x, y + 10, 0);
               // The silver price is centered in the space to the right of the icon.
               String price = LayoutHelper.appendTextWithColor(new StringBuilder(), altItemQuantities[page][i], "白银", 13684944);
               int priceLeft = BaseRes.getResWidth(icon, 0) + (x + 16);
               BasePaint.drawString(price, LayoutHelper.textWidthQuotientOffset(price, cellWidth - 16 - BaseRes.getResWidth(icon, 0), 2, priceLeft), y + 31, 0);
            }
         }
      } else {
         // In the default layout nothing is drawn until the current Q-point slot has data.
         if (normalItemIdShorts == null || normalItemIdShorts[currentPage] == null) {
            return;
         }

         int cellWidth = BaseRes.getResWidth(10370, 0);
         int cellHeight = BaseRes.getResHeight(10370, 0);
         int columnGap = LayoutHelper.quotientDiffProduct(cellWidth, 3, gridLayout[0], 4);
         int rowGap = gridLayout[2];
         int count = normalItemIdShorts[currentPage].length;
         BasePaint.setColor(13684944);
         BasePaint.setFont(0, GameUi.fontSize);
         int coinWidth = BaseRes.getResWidth(2006, 0);
         int coinHeight = BaseRes.getResHeight(2006, 0);
         for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 3; column++) {
               int cellX = itemOrigin[0] + columnGap;
               int columnOffset = (columnGap + cellWidth) * column;
               int cellY = itemOrigin[1];
               int rowOffset = (rowGap + cellHeight) * row;
               BaseRes.drawPng(10370, cellX + columnOffset, cellY + rowOffset, 0);
               if (selectedItemIndex == row * 3 + column) {
                  PopupManager.drawFrame(3, LayoutHelper.edgeOffset(itemOrigin[0], columnGap, columnOffset, 2), itemOrigin[1] + rowOffset - 2,
                        BaseRes.getResWidth(10370, 0) + 4, BaseRes.getResHeight(10370, 0) + 4);
               }
            }
         }

         BasePaint.setColor(14408104);
         for (int i = 0; i < count; i++) {
            short icon = PopupManager.getIconRes(TextTable.getIcon(normalItemIdShorts[currentPage][i]), 0);
            int y = LayoutHelper.productSumPlus(rowGap, cellHeight, i / 3, itemOrigin[1]);
            int x = LayoutHelper.productSumPlus(columnGap, cellWidth, i % 3, itemOrigin[0] + columnGap);
            int priceX = LayoutHelper.resWidthSum(icon, 0, 16, x);
            BaseRes.drawPng(icon, x + 8, y + 7, 0);
            String title = TextTable.getTitle(normalItemIdShorts[currentPage][i]);
            int textArea = cellWidth + 16;
            BasePaint.drawString(title,
                  (BaseRes.getResWidth(icon, 0) + textArea - BasePaint.getStringWidth(TextTable.getTitle(normalItemIdShorts[currentPage][i])))
                  / 2 + x, y + 10, 0);
            // Each price is drawn only when it is above 0. With both prices, gold starts at priceX
            // and silver follows after one coin width plus the width of "88888"; with only one
            // price, that coin and amount are centered in the text area.
            if (normalItemQuantities[currentPage][i] > 0) {
               int coinY;
               String priceText;
               int textX;
               if (normalItemBonus[currentPage][i] > 0) {
                  coinY = y + cellHeight - coinHeight * 2;
                  BaseRes.drawPng(2006, priceX, coinY, 0);
                  priceText = LayoutHelper.newBuilderWith("").append(normalItemQuantities[currentPage][i]).toString();
                  textX = priceX + coinWidth;
               } else {
                  priceX = (BaseRes.getResWidth(icon, 0) + textArea - BaseRes.getResWidth(2006, 0)
                        - BasePaint.getStringWidth(LayoutHelper.newBuilderWith("").append(normalItemQuantities[currentPage][i]).toString())) / 2 + x;
                  coinY = y + cellHeight - coinHeight * 2;
                  BaseRes.drawPng(2006, priceX, coinY, 0);
                  priceText = LayoutHelper.newBuilderWith("").append(normalItemQuantities[currentPage][i]).toString();
                  textX = priceX + coinWidth;
               }

               BasePaint.drawString(priceText, textX, LayoutHelper.fontQuotientPlus(coinHeight, 2, coinY), 0);
            }

            if (normalItemBonus[currentPage][i] > 0) {
               if (normalItemQuantities[currentPage][i] > 0) {
                  int silverX = BasePaint.getStringWidth("88888") + (priceX + coinWidth);
                  int coinY = y + cellHeight - coinHeight * 2;
                  BaseRes.drawPng(2005, silverX, coinY, 0);
                  LayoutHelper.drawTextFontOffset(coinHeight, 2, coinY, LayoutHelper.newBuilderWith("").append(normalItemBonus[currentPage][i]).toString(),
                        BasePaint.getStringWidth("88888") + (coinWidth * 2 + priceX), 0);
               } else {
                  int silverX = (BaseRes.getResWidth(icon, 0) + textArea - BaseRes.getResWidth(2005, 0)
                        - BasePaint.getStringWidth(LayoutHelper.newBuilderWith("").append(normalItemBonus[currentPage][i]).toString())) / 2 + x;
                  int coinY = y + cellHeight - coinHeight * 2;
                  BaseRes.drawPng(2005, silverX, coinY, 0);
                  LayoutHelper.drawTextFontOffset(coinHeight, 2, coinY, LayoutHelper.newBuilderWith("").append(normalItemBonus[currentPage][i]).toString(), silverX + coinWidth, 0);
               }
            }
         }
      }

      // The font is reset so later drawing uses the default.
      BasePaint.resetDefaultFont();
   }

   /**
    * Draws the previous and next images, which nextPressed and prevPressed swap for the pressed
    * image, then a counter centered on screen from pageNo and the page total. The total comes from
    * element 0 of the category's page limits; with no data the counter gets 1 and 1.
    */
   public static void drawPageButtons() {
      int pressedImage = 10251;
      int buttonY;
      if (tabKind == 0) {
         int prevX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(pageCommandName, pageButtonLabels[0]);
         buttonY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(pageCommandName, pageButtonLabels[0]);
         BaseRes.getResWidth(10250, 0);
         BaseRes.drawPng(nextPressed ? 10251 : 10250, prevX, buttonY, 2);
         int edgeWidth = BaseRes.getResWidth(10288, 0) * 2;
         int barWidth = BaseRes.getResWidth(10289, 0) * 2 + edgeWidth;
         int nextImage = !prevPressed ? 10250 : pressedImage;
         int barEnd = prevX + barWidth;
         // The next image starts past the counter bar: its offset is two widths each of images
         // 10288 and 10289, plus one button width and 4 pixels.
         BaseRes.drawPng(nextImage, BaseRes.getResWidth(10250, 0) + barEnd + 4, buttonY, 0);
         if (normalPageLimits == null) {
            return;
         }

         if (currentPage <= 0 || normalPageLimits[currentPage] == null) {
            return;
         }

         if (normalPageLimits[currentPage][0] > 0) {
            GameUi.drawCountBar(BaseUtil.getScreenW() / 2, buttonY, pageNo, normalPageLimits[currentPage][0]);
            return;
         }
      } else {
         if (tabKind != 1) {
            return;
         }

         int prevX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(pageCommandName, pageButtonLabels[0]);
         buttonY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(pageCommandName, pageButtonLabels[0]);
         BaseRes.getResWidth(10250, 0);
         BaseRes.drawPng(nextPressed ? 10251 : 10250, prevX, buttonY, 2);
         int edgeWidth = BaseRes.getResWidth(10288, 0) * 2;
         int barWidth = BaseRes.getResWidth(10289, 0) * 2 + edgeWidth;
         int nextImage = !prevPressed ? 10250 : pressedImage;
         int barEnd = prevX + barWidth;
         BaseRes.drawPng(nextImage, BaseRes.getResWidth(10250, 0) + barEnd + 4, buttonY, 0);
         int page = currentPage - 10;
         if (altPageLimits != null && page >= 0 && altPageLimits[page] != null && altPageLimits[page][0] > 0) {
            GameUi.drawCountBar(BaseUtil.getScreenW() / 2, buttonY, pageNo, altPageLimits[page][0]);
            return;
         }
      }

      GameUi.drawCountBar(BaseUtil.getScreenW() / 2, buttonY, 1, 1);
   }

   /**
    * Highlights the category button at typeIndex, using that button's width and position.
    */
   public static void drawTabTitle() {
      String item = valneRen.gameHD.itemlist.OverlayManager.getGroupItem(typeCommandName, typeIndex);
      int width = GameUi2.getButtonWidth(item, true);
      TipDialog.drawSelection(4, valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(typeCommandName, item), valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(typeCommandName, item), width, 2);
   }

   /**
    * Rebuilds the purchase and tip groups for the current slot. Each loaded item gets a cell-sized
    * area named "buy" plus its item id, at the position where drawItems draws the cell.
    * handleSelection uses the activated index directly as the array index. With no data for the
    * slot, the groups are only removed.
    */
   public static void updateButtons() {
      valneRen.gameHD.itemlist.OverlayManager.removeGroup(purchaseCommandName, true);
      valneRen.gameHD.itemlist.OverlayManager.removeGroup(tipCommandName, true);
      valneRen.gameHD.itemlist.OverlayManager.removeGroup(tipCommandNameId, true);
      if (ChannelConfig.getChannelId().equals("tencentOpenPf") && layoutMode != 1) {
         if (tabKind == 0) {
            if (normalItemIdShorts != null && normalItemIdShorts[currentPage] != null) {
               valneRen.gameHD.itemlist.OverlayManager.createGroup(purchaseCommandName);
               valneRen.gameHD.itemlist.OverlayManager.createGroup(tipCommandName);
               valneRen.gameHD.itemlist.OverlayManager.createGroup(tipCommandNameId);
               long[] ids = normalItemIds[currentPage];
               if (ids != null) {
                  int cellWidth = BaseRes.getResWidth(10370, 0);
                  int cellHeight = BaseRes.getResHeight(10370, 0);
                  int columnGap = LayoutHelper.quotientDiffProduct(cellWidth, 3, gridLayout[0], 4);
                  int rowGap = gridLayout[2];
                  for (int i = 0; i < ids.length; i++) {
                     GameUi2.addArea(LayoutHelper.newBuilderWith("buy").append(normalItemIdShorts[currentPage][i]).toString(), cellWidth, cellHeight);
                     String buttonName = LayoutHelper.newBuilderWith("buy").append(normalItemIdShorts[currentPage][i]).toString();
                     int x = i % 3 * (columnGap + cellWidth) + itemOrigin[0] + columnGap;
                     valneRen.gameHD.itemlist.OverlayManager.addGroupItem(purchaseCommandName, buttonName, x, (rowGap + cellHeight) * (i / 3) + itemOrigin[1]);
                  }
               }
            }
         } else if (tabKind == 1) {
            if (altItemIdShorts != null) {
               int page = currentPage - 10;
               if (altItemIdShorts[page] != null) {
                  valneRen.gameHD.itemlist.OverlayManager.createGroup(purchaseCommandName);
                  valneRen.gameHD.itemlist.OverlayManager.createGroup(tipCommandName);
                  valneRen.gameHD.itemlist.OverlayManager.createGroup(tipCommandNameId);
                  long[] ids = altItemIds[page];
                  if (ids != null) {
                     int cellWidth = BaseRes.getResWidth(10370, 0);
                     int cellHeight = BaseRes.getResHeight(10370, 0);
                     int columnGap = LayoutHelper.quotientDiffProduct(cellWidth, 3, gridLayout[0], 4);
                     int rowGap = gridLayout[2];
                     for (int i = 0; i < ids.length; i++) {
                        GameUi2.addArea(LayoutHelper.newBuilderWith("buy").append(altItemIdShorts[page][i]).toString(), cellWidth, cellHeight);
                        String buttonName = LayoutHelper.newBuilderWith("buy").append(altItemIdShorts[page][i]).toString();
                        int x = i % 3 * (columnGap + cellWidth) + itemOrigin[0] + columnGap;
                        valneRen.gameHD.itemlist.OverlayManager.addGroupItem(purchaseCommandName, buttonName, x, (rowGap + cellHeight) * (i / 3) + itemOrigin[1]);
                     }
                  }
               }
            }
         }
      } else {
         if (normalItemIdShorts != null && normalItemIdShorts[currentPage] != null) {
            valneRen.gameHD.itemlist.OverlayManager.createGroup(purchaseCommandName);
            valneRen.gameHD.itemlist.OverlayManager.createGroup(tipCommandName);
            valneRen.gameHD.itemlist.OverlayManager.createGroup(tipCommandNameId);
            long[] ids = normalItemIds[currentPage];
            if (ids != null) {
               int cellWidth = BaseRes.getResWidth(10370, 0);
               int cellHeight = BaseRes.getResHeight(10370, 0);
               int columnGap = LayoutHelper.quotientDiffProduct(cellWidth, 3, gridLayout[0], 4);
               int rowGap = gridLayout[2];
               for (int i = 0; i < ids.length; i++) {
                  GameUi2.addArea(LayoutHelper.newBuilderWith("buy").append(normalItemIdShorts[currentPage][i]).toString(), cellWidth, cellHeight);
                  String buttonName = LayoutHelper.newBuilderWith("buy").append(normalItemIdShorts[currentPage][i]).toString();
                  int x = i % 3 * (columnGap + cellWidth) + itemOrigin[0] + columnGap;
                  valneRen.gameHD.itemlist.OverlayManager.addGroupItem(purchaseCommandName, buttonName, x, (rowGap + cellHeight) * (i / 3) + itemOrigin[1]);
               }
            }
         }
      }
   }

   /**
    * Starts the grid layout over. It clears every button and group, builds the page buttons and
    * the current tab's category buttons, then selects the first category and requests its page 1.
    * Every other group must be built after this call.
    */
   public static void layoutTabs() {
      GameUi2.clearButtons();
      valneRen.gameHD.itemlist.OverlayManager.clearGroups();
      valneRen.gameHD.itemlist.OverlayManager.createGroup(typeCommandName);
      valneRen.gameHD.itemlist.OverlayManager.createGroup(pageCommandName);
      int buttonWidth = BaseRes.getResWidth(10250, 0);
      int buttonHeight = BaseRes.getResHeight(10250, 0);
      GameUi2.addArea(pageButtonLabels[0], buttonWidth, buttonHeight);
      GameUi2.addArea(pageButtonLabels[1], buttonWidth, buttonHeight);
      int edgeWidth = BaseRes.getResWidth(10288, 0) * 2;
      int barWidth = BaseRes.getResWidth(10289, 0) * 2 + edgeWidth;
      int centerX = listRect[2] / 2 + listRect[0];
      int halfBar = barWidth / 2;
      // The two page buttons flank a bar centered on the list row; the next button starts 2 pixels
      // past the bar's right half.
      int prevX = LayoutHelper.differenceSumMinusAll(centerX, halfBar, buttonWidth, 2);
      valneRen.gameHD.itemlist.OverlayManager.addGroupItem(pageCommandName, pageButtonLabels[0], prevX, panelRect[1] + panelRect[3] - 15 - (TipDialog.getFrameHeight(17) + buttonHeight) / 2);
      int nextX = listRect[2] / 2 + listRect[0] + halfBar + 2;
      valneRen.gameHD.itemlist.OverlayManager.addGroupItem(pageCommandName, pageButtonLabels[1], nextX, panelRect[1] + panelRect[3] - 15 - (TipDialog.getFrameHeight(17) + buttonHeight) / 2);
      if (tabKind == 0) {
         short listWidth = listRect[2];
         int count = categoryNames.length;
         // Spreads the buttons with equal gaps: with list width 435, frame width 40 and 8 tabs,
         // (435 − 320 − 22) / 9 = 10, so buttons start 21 pixels in and repeat every 50.
         int gap = (listWidth - PopupManager.getFrameWidth(4) * count - 22) / (categoryNames.length + 1);
         for (int i = 0; i < categoryNames.length; i++) {
            GameUi2.addButton(categoryNames[i], 4, tabIconIds[i][0], tabIconIds[i][1]);
            int startX = listRect[0] + 11 + gap;
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(typeCommandName, categoryNames[i], (TipDialog.getFrameWidth(4) + gap) * i + startX, listRect[1]);
         }

         // Slot 1 is the first Q-point category, matching type plus 1 in requestPageItems.
         currentPage = 1;
      } else if (tabKind == 1) {
         short listWidth = listRect[2];
         int count = altCategoryNames.length;
         int gap = (listWidth - PopupManager.getFrameWidth(4) * count - 22) / (altCategoryNames.length + 1);
         for (int i = 0; i < altCategoryNames.length; i++) {
            // the silver mall has no hot-sale and special-offer tabs
            int iconIndex = i + 2;
            GameUi2.addButton(altCategoryNames[i], 4, tabIconIds[iconIndex][0], tabIconIds[iconIndex][1]);
            int startX = listRect[0] + 11 + gap;
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(typeCommandName, altCategoryNames[i], (TipDialog.getFrameWidth(4) + gap) * i + startX, listRect[1]);
         }

         // Slot 10 is the first silver category, matching type plus 10 in requestPageItems.
         currentPage = 10;
      }

      typeIndex = 0;
      pageNo = 1;
      sendMallRequest(currentPage, 1, 12);
      PopupManager.showWaiting(LocalizedText.getText(53, "di_联网数据请求", null));
      selectedItemIndex = -1;
   }

   /**
    * Builds the two "tencentOpenPf" button groups. In the recharge pair, handleTencentButtons maps
    * index 0 to the recharge dialog and index 1 to VIP payment. In "TXVIPANDRETURN", index 0
    * switches page and index 1 returns.
    */
   public static void layoutVipButtons() {
      valneRen.gameHD.itemlist.OverlayManager.createGroup(vipRechargeCommand);
      GameUi2.addButton("Qdianchongzhi", 17, vipButtonIds[0], vipButtonIds[0]);
      GameUi2.addButton("kaitonghuangzuan", 17, vipButtonIds[1], vipButtonIds[1]);
      // On large screens, layoutMode 2 puts the pair at the bottom left, 10 pixels apart. Small
      // screens, and layoutMode 1 on large ones, place the pair from gridLayout.
      if (screenWidth >= 640 && screenHeight >= 480) {
         int buttonY = panelRect[1] + panelRect[3] - (PopupManager.getFrameHeight(17) + 15);
         if (layoutMode == 2) {
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(vipRechargeCommand, "Qdianchongzhi", panelRect[0] + 25, buttonY);
            int leftX = panelRect[0] + 25;
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(vipRechargeCommand, "kaitonghuangzuan", TipDialog.getFrameWidth(17) + leftX + 10, buttonY);
         } else if (layoutMode == 1) {
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(vipRechargeCommand, "Qdianchongzhi", gridLayout[0] - 350, gridLayout[1]);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem(vipRechargeCommand, "kaitonghuangzuan", gridLayout[0] + 60, gridLayout[1]);
         }
      } else {
         valneRen.gameHD.itemlist.OverlayManager.addGroupItem(vipRechargeCommand, "Qdianchongzhi", gridLayout[0] - 320, gridLayout[1]);
         valneRen.gameHD.itemlist.OverlayManager.addGroupItem(vipRechargeCommand, "kaitonghuangzuan", gridLayout[0], gridLayout[1]);
      }

      valneRen.gameHD.itemlist.OverlayManager.createGroup("TXVIPANDRETURN");
      GameUi2.addButton("TXVIP", 17, 1020, 1020);
      GameUi2.addButton("TXReturn", 17, 2547, 2547);
      int buttonWidth = PopupManager.getFrameWidth(17);
      int buttonHeight = PopupManager.getFrameHeight(17);
      int vipX = LayoutHelper.rightAlignOffset(buttonWidth, 2, panelRect[0] + panelRect[2] - 25, -10);
      LayoutHelper.showTextTwoOffsets(panelRect[1], panelRect[3], -15, buttonHeight, "TXVIPANDRETURN", "TXVIP", vipX);
      int returnX = LayoutHelper.edgeOffset(panelRect[0], panelRect[2], -25, buttonWidth);
      LayoutHelper.showTextTwoOffsets(panelRect[1], panelRect[3], -15, buttonHeight, "TXVIPANDRETURN", "TXReturn", returnX);
   }

   /**
    * Handles both "tencentOpenPf" groups each frame. VIP payment passes 1 when
    * FriendInviteManager.vipLevel is 2 and 0 otherwise. Always returns -1.
    */
   public static int handleTencentButtons() {
      int command = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput(vipRechargeCommand);
      if (command == 0) {
         TencentOpenAPI.showRechargeDialog();
      } else if (command == 1) {
         TencentOpenAPI.vipPay(FriendInviteManager.vipLevel == 2 ? 1 : 0);
      }

      int bottomCommand = valneRen.gameHD.itemlist.OverlayManager.handleGroupInput("TXVIPANDRETURN");
      if (bottomCommand == 0) {
         PageSwitcher.switchTo(2);
      } else if (bottomCommand == 1) {
         PageMain.invokeReturn();
      }

      return -1;
   }
}
