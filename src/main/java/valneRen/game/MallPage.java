/*
 * Drives a shop screen with eight server-fed goods tabs and a second, separately paged item list,
 * switching between sub-screens through the static mode value. tick draws the frame for the
 * current mode and handleInput advances it: it moves focus between the list and the bottom
 * buttons, and hands off to BuildPanel, BagPanel and ChargeScreen. Requests leave through
 * requestGoods, and replies are stored by loadData in per-tab arrays or in the page arrays, after
 * which it rebuilds the scroll rows. A tab therefore stays empty, and shows a request text, until
 * its reply has been loaded. All state is static and shared with those panels. initMainList must
 * run before the main list is drawn or handled, because it alone builds the rectangles that draw
 * and handleInput read.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.data.TextTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.TipPanel;

/**
 * Every member is static, so one shop screen exists at a time, and every caller shares the same
 * mode, focus and cached goods.
 */
public class MallPage {
   public static int screenWidth;
   public static int screenHeight;
   /**
    * Margin around the list frame. The static block sets it from the screen width at class load.
    */
   public static int unitWidth;
   /**
    * TabPanel key for the eight goods tabs that initMainList creates.
    */
   public static String panelName;
   /**
    * ScrollList key for the main goods list. Its row count follows the selected tab's pageCount
    * value.
    */
   public static String listKey;
   /**
    * Image drawn twice on the paged screen, at the up-page and down-page menu items, with flags 0
    * and 2.
    */
   public static short panelImageId;
   /**
    * Row counts of the eight tabs. Each loadData reply sets one of them, and the matching
    * refreshTab method reads it.
    */
   public static int pageCount1;
   public static int pageCount2;
   public static int pageCount3;
   public static int pageCount4;
   public static int pageCount5;
   public static int pageCount6;
   public static int pageCount7;
   public static int pageCount8;
   /**
    * Number of items in the paged list's last reply, copied from the reply count in loadData.
    */
   public static int itemCount;
   /**
    * Goods tab shown in mode 2, from 1 to 8. It is the TabPanel index plus one, and it is the
    * first index into every per-tab array.
    */
   public static int selectedTab;
   /**
    * Row whose data is passed to BuildPanel. In mode 2 it comes from ScrollList.getSelected; in
    * mode 25 it is the decoded row of the paged list.
    */
   public static int selectedItem;
   /**
    * Set while a page request for the current tab is outstanding. draw then shows the request text
    * and handleInput raises the glass overlay; any tab reply in loadData clears it.
    */
   public static boolean needRedraw;
   /**
    * Recomputed at the start of every draw from tabKeys. It is true while that tab has no stored
    * reply, including before tabKeys exists at all.
    */
   public static boolean emptyTab1;
   public static boolean emptyTab2;
   public static boolean emptyTab3;
   public static boolean emptyTab4;
   public static boolean emptyTab5;
   public static boolean emptyTab6;
   public static boolean emptyTab7;
   public static boolean emptyTab8;
   /**
    * Focus on the paged screen: 0 for its item list, 1 for its menu. It also chooses the input
    * modes passed to ScrollList and MenuStore.
    */
   public static int subMode;
   /**
    * Set when a page turn is requested on the paged screen. While it is set, the screen shows 0/0
    * and the request text. tick clears it whenever page item arrays exist.
    */
   public static boolean pageChanged;
   /**
    * Page shown on the paged screen. handleInput moves it by one per page turn, and tick
    * overwrites it from pageInfo[1] on each frame in mode 25.
    */
   public static int currentPage;
   /**
    * For each tab, {total, current} as read by loadData. The counter prints current/total, and the
    * down and up buttons stop at current 1 and at current equal to total. The tabs never read slot
    * 0.
    */
   public static short[][] tabLimits;
   /**
    * Records of each tab's reply, kept parallel with tabValues, tabItemIds, tabPrices and
    * tabExtras. A null slot means that tab has no reply yet.
    */
   public static long[][] tabKeys;
   public static int[][] tabValues;
   public static short[][] tabItemIds;
   public static short[][] tabPrices;
   public static short[][] tabExtras;
   /**
    * Records of the paged list's last reply, kept parallel with itemValues, itemCodes, itemExtraA
    * and itemExtraB.
    */
   public static long[] itemKeys;
   public static int[] itemValues;
   public static short[] itemCodes;
   public static short[] itemExtraA;
   public static short[] itemExtraB;
   /**
    * {total pages, current page} of the paged list. loadData keeps the current page between 1 and
    * the total, except when the total is 0.
    */
   public static short[] pageInfo;
   /**
    * Sub-screen selector read by tick and handleInput: 2 is the main list, 4 and 26 are
    * BuildPanel, 20 and 22 are BagPanel, 24 is ChargeScreen, and 25 is the paged list. Any other
    * value draws and handles nothing.
    */
   public static byte mode;
   /**
    * tick and handleInput only draw or process the current mode when this is 1. The tip box is
    * drawn either way.
    */
   public static byte active;
   /**
    * Focused control in mode 2: 0 is charge (tab2Rect), 1 is the list, 2 is down (tab3Rect), 3 is
    * up (tab4Rect) and 5 is back (tab1Rect). draw highlights whichever one is named.
    */
   public static int focus;
   /**
    * TabPanel index handled last. It is set to -1 so that any index counts as new. loadData
    * compares it with a reply's slot to tell whether the reply is for the visible tab.
    */
   public static int lastSelection;
   /**
    * Height of the balance row: two font lines plus 4.
    */
   public static int rowHeight;
   /**
    * Height of each goods row: two font lines plus 10. The ScrollList rows, the row frames and the
    * visibility test in draw all use it.
    */
   public static int rowOffset;
   /**
    * Row highlighted in the main list, decoded from the return value of ScrollList.handleInput.
    */
   public static int selectedRow;
   /**
    * Page number that the down and up buttons send to requestGoods. It starts at 1, is only
    * lowered while above 1, and is only raised while below the selected tab's total.
    */
   public static int quantity;
   /**
    * {x, y, width, height} of the list frame, built by initMainList. Most other positions are
    * offsets from it.
    */
   public static short[] mainRect;
   public static short[] headerRect;
   public static short[] topBarRect;
   /**
    * Two image ids for each of the eight TabPanel tabs, added in order, so tab index i is goods
    * tab i + 1.
    */
   public static final short[][] pricePairs;
   /**
    * Back button {x, y, w, h}, at the right end of the bottom row.
    */
   public static int[] tab1Rect;
   public static int[] tab2Rect;
   public static int[] tab3Rect;
   public static int[] tab4Rect;
   /**
    * Centre cell of the bottom row, where the current/total counter is drawn. tab3Rect and
    * tab4Rect sit 5 pixels to either side of it.
    */
   public static int[] amountRect;
   /**
    * ScrollList key of the paged list. commentListKey names the MenuStore menu drawn beside it.
    */
   public static String itemListKey;
   public static String commentListKey;

   /**
    * Draws one frame for the current mode and then the tip box over it. In mode 2 a pending
    * refresh is cleared here. Other modes call GameUi.updateByStatus first and do not clear
    * refreshPending here.
    */
   public static void tick() {
      if (active == 1) {
         GameUi.drawBackBuffer();
         if (mode != 2) {
            GameUi.updateByStatus();
         }

         if (GameUi.refreshPending) {
            if (mode == 2) {
               GameUi.refreshPending = false;
            }

            int mUiDrawX = GameUi.pageRects[GameUi.getUiState()][0];
            int mUiDrawY = GameUi.pageRects[GameUi.getUiState()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
         }

         // Modes without a drawing case here show only the back buffer.
         switch (mode) {
            case 2:
               draw();
               break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 23:
            default:
               break;
            case 4:
            case 26:
               BuildPanel.drawBuyPanel();
               break;
            case 20:
               BagPanel.drawHeader();
               break;
            case 22:
               BagPanel.drawPage();
               break;
            case 24:
               ChargeScreen.draw();
               break;
            case 25:
               // Any stored page items clear pageChanged. After the first reply, therefore, a page
               // turn's 0/0 only lasts until the next frame.
               if (itemKeys != null) {
                  pageChanged = false;
               }

               if (pageInfo != null) {
                  // currentPage follows the last reply, so a page turned in handleInput is
                  // replaced by pageInfo[1] on the next frame.
                  currentPage = pageInfo[1];
               }

               GameUi.drawTextPanelShort((short)6746);
               // The counter reads current/total from the reply, or 0/0 while a page turn is
               // pending.
               TipDialog.drawLabel((GameUi.screenW - GameUi.labelWidth) / 2, MenuStore.getItemY(commentListKey, "silvermalluppage"), 8, GameUi.labelWidth, pageChanged ? "0/0" : pageInfo[1] + "/" + pageInfo[0], false);
               BaseRes.drawPng(panelImageId, MenuStore.getItemX(commentListKey, "silvermalluppage"), MenuStore.getItemY(commentListKey, "silvermalluppage"), 0);
               BaseRes.drawPng(panelImageId, MenuStore.getItemX(commentListKey, "silverdownpage"), MenuStore.getItemY(commentListKey, "silverdownpage"), 2);
               // The menu is drawn as focused only while subMode is 1.
               MenuStore.drawMenu(commentListKey, subMode == 1, true);
               if (ScrollList.getItemCount(itemListKey) > 0) {
                  TipDialog.drawItemList(itemListKey, 18);
               } else {
                  // Uses text 53 while a page turn is pending and 1593 otherwise. The second
                  // argument is the fallback key.
                  String tip = LocalizedText.getText(pageChanged ? 53 : 1593, pageChanged ? "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42" : "di_\u6682\u65e0\u6570\u636e", (String[][])null);
                  TipDialog.drawShadowText(tip, BaseUtil.getScreenW() / 12, (BaseUtil.getScreenH() - TipDialog.getItemHeight(12)) / 2, 8321219, 0, 0);
               }
               break;
         }
      }

      // Drawn after the mode, even when inactive, so the tip box stays on top of everything.
      if (TipDialog.closable) {
         TipDialog.drawTipBox();
      }

   }

   /**
    * Draws the main list screen: frames, tabs, the balance row, the bottom buttons with the
    * counter, and then either the goods rows or a message. It reads the rectangles from
    * initMainList and the cached tab arrays. A selectedTab outside 1 to 8 shows 0/0 and leaves an
    * empty list without text.
    */
   public static void draw() {
      // The flags are refreshed here each frame, so handleInput acts on the state of the last
      // drawn frame.
      emptyTab1 = tabKeys == null ? true : tabKeys[1] == null;
      emptyTab2 = tabKeys == null ? true : tabKeys[2] == null;
      emptyTab3 = tabKeys == null ? true : tabKeys[3] == null;
      emptyTab4 = tabKeys == null ? true : tabKeys[4] == null;
      emptyTab5 = tabKeys == null ? true : tabKeys[5] == null;
      emptyTab6 = tabKeys == null ? true : tabKeys[6] == null;
      emptyTab7 = tabKeys == null ? true : tabKeys[7] == null;
      emptyTab8 = tabKeys == null ? true : tabKeys[8] == null;
      // footerHeight also limits how far down a row may start before it is skipped.
      int footerHeight = TipDialog.getItemHeight(8);
      BaseUtil.getScreenW();
      BaseUtil.getScreenH();
      GameUi.drawResultImage();
      TipDialog.drawFrame(1, topBarRect[0], topBarRect[1], topBarRect[2], topBarRect[3]);
      // Title strip above the list, raised by one title height.
      TipDialog.drawFrame(6, mainRect[0], mainRect[1] - TipDialog.getItemHeight(9), mainRect[2], TipDialog.getItemHeight(4) + TipDialog.getItemHeight(9));
      TipDialog.drawFrame(6, mainRect[0], mainRect[1] + mainRect[3] - 3, mainRect[2], 9 + footerHeight);
      TipDialog.drawOption(mainRect[0], mainRect[1] - TipDialog.getItemHeight(9), 9, mainRect[2], 8100, false);
      TabPanel.draw(panelName);
      // headerX is also the left edge of every goods row frame.
      short headerX = headerRect[0];
      TipDialog.drawFrame(5, mainRect[0] + 5, headerRect[1], mainRect[2] - 10, rowHeight);
      int headerY = LayoutHelper.centerTwoLines(2, rowHeight, 2, headerRect[1]);
      int iconWidth = BaseRes.getResWidth(2005, 0);
      BaseRes.getResHeight(2005, 0);
      int iconX = headerX + 5;
      BaseRes.drawPng(2006, iconX, headerY + 2, 0);
      // textX comes from the first line, so the value on the second line lines up under it.
      int textX = LayoutHelper.drawTextAfterIcon(iconWidth, headerX, 10, 8321219, "\uff1a" + AccountData.lastSyncTime, headerY, 0);
      BaseRes.drawPng(2005, iconX, headerY + BasePaint.getFontHeight() + 2, 0);
      BasePaint.setColor(8321219);
      BasePaint.drawString("\uff1a" + AccountData.sessionTime, textX, headerY + BasePaint.getFontHeight(), 0);
      // Each bottom button is highlighted when focus names it. Focus 1 highlights a list row
      // instead.
      TipDialog.drawOption(tab1Rect[0], tab1Rect[1], 8, tab1Rect[2], 2547, focus == 5);
      TipDialog.drawOption(tab2Rect[0], tab2Rect[1], 8, tab2Rect[2], 2557, focus == 0);
      TipDialog.drawOption(tab3Rect[0], tab3Rect[1], 8, tab3Rect[2], 2612, focus == 2);
      TipDialog.drawOption(tab4Rect[0], tab4Rect[1], 8, tab4Rect[2], 2617, focus == 3);
      int amountX = amountRect[0];
      int amountY = amountRect[1];
      int amountW = amountRect[2];
      // Stays 0/0 unless selectedTab is 1 to 8 and that tab has a stored reply.
      String countStr = "0/0";
      switch (selectedTab) {
         case 1:
            if (!emptyTab1) {
               // tabLimits holds {total, current}, so this prints current/total; for example,
               // total 5 and current 2 print 2/5.
               countStr = tabLimits[1][1] + "/" + tabLimits[1][0];
            }
            break;
         case 2:
            if (!emptyTab2) {
               countStr = tabLimits[2][1] + "/" + tabLimits[2][0];
            }
            break;
         case 3:
            if (!emptyTab3) {
               countStr = tabLimits[3][1] + "/" + tabLimits[3][0];
            }
            break;
         case 4:
            if (!emptyTab4) {
               countStr = tabLimits[4][1] + "/" + tabLimits[4][0];
            }
            break;
         case 5:
            if (!emptyTab5) {
               countStr = tabLimits[5][1] + "/" + tabLimits[5][0];
            }
            break;
         case 6:
            if (!emptyTab6) {
               countStr = tabLimits[6][1] + "/" + tabLimits[6][0];
            }
            break;
         case 7:
            if (!emptyTab7) {
               countStr = tabLimits[7][1] + "/" + tabLimits[7][0];
            }
            break;
         case 8:
            if (!emptyTab8) {
               countStr = tabLimits[8][1] + "/" + tabLimits[8][0];
            }
      }

      TipDialog.drawLabel(amountX, amountY, 8, amountW, countStr, false);
      // listY is the first pixel under the balance row. listHeight holds the list width,
      // mainRect[2] - 10, and sizes the rows, the clip and the scroll bar position horizontally.
      int listY = headerRect[1] + rowHeight + 5;
      int listHeight = mainRect[2] - 10;
      // An empty list draws a blank frame with a message instead of rows.
      if (ScrollList.getItemCount(listKey) <= 0) {
         int boxX = mainRect[0] + 5;
         int boxY = LayoutHelper.divideAndAdd(2, mainRect[1] - BasePaint.getFontHeight(), 5) + rowHeight + 5;
         TipDialog.drawFrame(5, boxX, boxY, mainRect[2] - 10, mainRect[1] + mainRect[3] - listY - 10);
         String name2 = LocalizedText.getText(1642, "di_\u5546\u54c1\u8bf7\u6c42", (String[][])null);
         String name3 = LocalizedText.getText(1643, "di_\u6682\u65e0\u5546\u54c1", (String[][])null);
         // Tab not loaded yet or a request is pending: show the request text instead of "empty"
         boolean bFind = false;
         switch (selectedTab) {
            case 1:
               if (emptyTab1 || needRedraw) {
                  bFind = true;
               }
               break;
            case 2:
               if (emptyTab2 || needRedraw) {
                  bFind = true;
               }
               break;
            case 3:
               if (emptyTab3 || needRedraw) {
                  bFind = true;
               }
               break;
            case 4:
               if (emptyTab4 || needRedraw) {
                  bFind = true;
               }
               break;
            case 5:
               if (emptyTab5 || needRedraw) {
                  bFind = true;
               }
               break;
            case 6:
               if (emptyTab6 || needRedraw) {
                  bFind = true;
               }
               break;
            case 7:
               if (emptyTab7 || needRedraw) {
                  bFind = true;
               }
               break;
            case 8:
               if (emptyTab8 || needRedraw) {
                  bFind = true;
               }
               break;
            // A selectedTab outside 1 to 8 returns here, before any message is drawn.
            default:
               return;
         }

         // The message starts at iconX, so it lines up with the icons of the balance row.
         TipDialog.drawShadowText(bFind ? name2 : name3, iconX, listY + 10, 8321219, 0, 0);
      } else {
         // The scroll bar sits at the right edge of the list, 4 pixels inside it.
         int barX = mainRect[0] + listHeight - 4;
         int barHeight = mainRect[1] + mainRect[3] - listY - 10;
         ScrollList.drawScrollBar(listKey, barX, listY, barHeight);
         // The clip is saved so rows are cut to the list area; it is restored after the loop.
         int[] clip = BasePaint.getClip();
         BasePaint.setClip(mainRect[0] + 5, listY - 3, listHeight, ScrollList.getBounds(listKey)[3] + 3);
         // Element 4 of the list bounds is the scroll offset, which is subtracted from every row
         // position.
         int itemTop = ScrollList.getBounds(listKey)[4];

         for(int i = 0; i < ScrollList.getItemCount(listKey); ++i) {
            int offset = ScrollList.getItemOffset(listKey, i);
            // Only rows overlapping the visible area are drawn. With itemTop 30 and rowOffset 44,
            // row 0 at offset 0 is drawn because 0 + 44 - 30 = 14 > 0. A row whose top lies below
            // the bottom edge minus the footer height is skipped.
            if (offset + rowOffset - itemTop > 0 && offset - itemTop <= mainRect[1] + mainRect[3] - listY - 5 - footerHeight) {
               int y = listY + offset;
               int rowY = y - itemTop;
               TipDialog.drawFrame(5, headerX, rowY, listHeight - 15, rowOffset);
               int rowH = rowOffset;
               // Row i indexes the selected tab's arrays directly, so the row count must match
               // that tab's reply count, which is how the refreshTab methods build it.
               short imgId = TipDialog.getIconSprite(TextTable.getIcon(tabItemIds[selectedTab][i]), 0);
               int imgHeight = BaseRes.getResHeight(imgId, 0);
               int imgWidth = BaseRes.getResWidth(imgId, 0);
               int coinHeight = BaseRes.getResHeight(2006, 0);
               // The title line reads like "3. " followed by the title, for row index 2.
               String dst = LayoutHelper.newIconBuilder(rowH, imgHeight, 2, rowY, imgId, iconX, 0).append(i + 1).append(". ").append(TextTable.getTitle(tabItemIds[selectedTab][i])).toString();
               int textLeft = LayoutHelper.sumOfFour(imgWidth, headerX, 5, 5);
               int titleY = (rowH - 2 * BasePaint.getFontHeight()) / 2 + rowY;
               BasePaint.setColor(8321219);
               BasePaint.drawString(dst, textLeft, titleY, 0);
               String tmpPrefix = LocalizedText.getText(1640, "di_\u4ef7\u683c", (String[][])null);
               // The second line is the price prefix text followed by the value from tabPrices.
               dst = LayoutHelper.concatIntText(LayoutHelper.newBuilderWith(tmpPrefix), tabPrices[selectedTab][i], "");
               // The price line starts after the width of the number prefix, so it sits under the
               // title text rather than under the number.
               int priceX = BasePaint.getStringWidth(i + 1 + ". ") + textLeft;
               int priceY = LayoutHelper.centerTwoLines(2, rowH, 2, rowY) + BasePaint.getFontHeight();
               BasePaint.setColor(8321219);
               BasePaint.drawString(dst, priceX, priceY, 0);
               // The coin icon goes 5 pixels after the width of the number, prefix and price
               // together, and is centred vertically on the price line's font height.
               int coinX = textLeft + BasePaint.getStringWidth(i + 1 + ". " + tmpPrefix + tabPrices[selectedTab][i]) + 5;
               int coinY = LayoutHelper.centerTwoLines(2, rowH, 2, rowY) + BasePaint.getFontHeight();
               BaseRes.drawPng(2006, coinX, coinY + (BasePaint.getFontHeight() - coinHeight) / 2, 0);
               // The selection frame appears only while the list owns focus, so moving to a button
               // hides it.
               if (selectedRow == i && focus == 1) {
                  TipDialog.drawFrame(3, headerX - 2, y - 3 - itemTop, listHeight - 11, rowOffset + 6);
               }
            }
         }

         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

   }

   /**
    * Handles one frame of input for the current mode. It returns -1 to stay, 0 when mode 2's back
    * action runs, BagPanel.runFrame's result in mode 22, or ChargeScreen.update's nonzero result
    * in mode 24. While the tip dialog is up it only polls UiKit and returns -1.
    */
   public static int handleInput() {
      int result = -1;
      // A visible tip dialog takes all input, and the mode is left untouched this frame.
      if (TipDialog.closable) {
         if (UiKit.checkResult() >= 0) {
            UiKit.closable = false;
         }

         return -1;
      } else {
         if (active == 1) {
            boolean confirmed = false;
            int bSwi;
            switch (mode) {
               case 2:
                  // action 0 means nothing was selected, so pointer and keys are read below.
                  // action 2 acts on the focused control.
                  int action = UiKit.pollInput();
                  if (action == 0) {
                     // A touch on the back button, or a result of 0 from TipPanel.handleBackInput,
                     // moves focus to back. The other buttons are tested only when neither
                     // happens.
                     if (!BaseInput.isPointerAction(1, tab1Rect[0], tab1Rect[1], tab1Rect[2], tab1Rect[3]) && TipPanel.handleBackInput() != 0) {
                        if (BaseInput.isPointerAction(1, tab4Rect[0], tab4Rect[1], tab4Rect[2], tab4Rect[3])) {
                           focus = 3;
                           TipDialog.beginTouch(tab4Rect[0], tab4Rect[1], tab4Rect[2], tab4Rect[3]);
                        } else if (BaseInput.isPointerAction(1, tab3Rect[0], tab3Rect[1], tab3Rect[2], tab3Rect[3])) {
                           focus = 2;
                           TipDialog.beginTouch(tab3Rect[0], tab3Rect[1], tab3Rect[2], tab3Rect[3]);
                        } else if (BaseInput.isPointerAction(1, tab2Rect[0], tab2Rect[1], tab2Rect[2], tab2Rect[3])) {
                           focus = 0;
                           TipDialog.beginTouch(tab2Rect[0], tab2Rect[1], tab2Rect[2], tab2Rect[3]);
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                           focus = 5;
                           TipDialog.resetTimer();
                        } else {
                           // Keys only move along the bottom row while the list lacks focus. Once
                           // the list has focus, ScrollList.handleInput below moves within it.
                           if (focus != 1) {
                              if (BaseInput.isSingleKeyPressed(65536)) {
                                 BaseInput.clearState();
                                 confirmed = true;
                              } else if (BaseInput.isSingleKeyPressed(1)) {
                                 if (focus == 5) {
                                    focus = 3;
                                 } else if (focus != 0) {
                                    if (focus == 2) {
                                       if (ScrollList.getItemCount(listKey) <= 0) {
                                          focus = 0;
                                       } else {
                                          --focus;
                                       }
                                    } else {
                                       --focus;
                                    }
                                 }

                                 BaseInput.clearState();
                              } else if (BaseInput.isSingleKeyPressed(2)) {
                                 // Key 2 moves right. From 0 it skips an empty list to reach 2,
                                 // and both 3 and 5 go to 5.
                                 if (focus != 3 && focus != 5) {
                                    if (focus == 0) {
                                       if (ScrollList.getItemCount(listKey) <= 0) {
                                          focus = 2;
                                       } else {
                                          ++focus;
                                       }
                                    } else {
                                       ++focus;
                                    }
                                 } else {
                                    focus = 5;
                                 }

                                 BaseInput.clearState();
                              }
                           }

                           // Tab changes are processed every frame, whatever control has focus.
                           TabPanel.handleInput(panelName, 3);
                           int idx = TabPanel.getSelectedIndex(panelName);
                           // Only a changed index reacts, so a stored tab is rebuilt once and not
                           // re-requested on every frame.
                           if (idx != lastSelection) {
                              lastSelection = idx;
                              // TabPanel index idx selects goods tab idx + 1. If tabKeys is
                              // missing, or the tab has no reply, page 1 is requested. A stored
                              // reply rebuilds the rows from the cache without sending a request.
                              if (idx == 0) {
                                 selectedTab = 1;
                                 if (tabKeys == null) {
                                    requestGoods(1, 1);
                                 } else if (tabKeys[1] != null) {
                                    refreshTab1();
                                 } else {
                                    // Old rows are dropped so the previous tab's rows are not
                                    // drawn against the new tab's arrays.
                                    ScrollList.removeItems(listKey);
                                    requestGoods(1, 1);
                                 }
                              } else if (idx == 1) {
                                 selectedTab = 2;
                                 if (tabKeys == null) {
                                    requestGoods(2, 1);
                                 } else if (tabKeys[2] != null) {
                                    refreshTab2();
                                 } else {
                                    ScrollList.removeItems(listKey);
                                    requestGoods(2, 1);
                                 }
                              } else if (idx == 2) {
                                 selectedTab = 3;
                                 if (tabKeys == null) {
                                    requestGoods(3, 1);
                                 } else if (tabKeys[3] != null) {
                                    refreshTab3();
                                 } else {
                                    ScrollList.removeItems(listKey);
                                    requestGoods(3, 1);
                                 }
                              } else if (idx == 3) {
                                 selectedTab = 4;
                                 if (tabKeys == null) {
                                    requestGoods(4, 1);
                                 } else if (tabKeys[4] != null) {
                                    refreshTab4();
                                 } else {
                                    ScrollList.removeItems(listKey);
                                    requestGoods(4, 1);
                                 }
                              } else if (idx == 4) {
                                 selectedTab = 5;
                                 if (tabKeys == null) {
                                    requestGoods(5, 1);
                                 } else if (tabKeys[5] != null) {
                                    refreshTab5();
                                 } else {
                                    ScrollList.removeItems(listKey);
                                    requestGoods(5, 1);
                                 }
                              } else if (idx == 5) {
                                 selectedTab = 6;
                                 if (tabKeys == null) {
                                    requestGoods(6, 1);
                                 } else if (tabKeys[6] != null) {
                                    refreshTab6();
                                 } else {
                                    ScrollList.removeItems(listKey);
                                    requestGoods(6, 1);
                                 }
                              } else if (idx == 6) {
                                 selectedTab = 7;
                                 if (tabKeys == null) {
                                    requestGoods(7, 1);
                                 } else if (tabKeys[7] != null) {
                                    refreshTab7();
                                 } else {
                                    ScrollList.removeItems(listKey);
                                    requestGoods(7, 1);
                                 }
                              } else if (idx == 7) {
                                 selectedTab = 8;
                                 if (tabKeys == null) {
                                    requestGoods(8, 1);
                                 } else if (tabKeys[8] != null) {
                                    refreshTab8();
                                 } else {
                                    ScrollList.removeItems(listKey);
                                    requestGoods(8, 1);
                                 }
                              }
                           }

                           // ScrollList encodes its result. It returns 10000 + row for a chosen
                           // row, the row count for stepping past the last row, -1 for stepping
                           // above the first, and -(100 + row) for a highlight. For example, 10002
                           // chooses row 2 and -103 highlights row 3.
                           selectedRow = ScrollList.handleInput(listKey, 3);
                           selectedItem = ScrollList.getSelected(listKey);
                           if (ScrollList.getItemCount(listKey) != 0) {
                              // A chosen row also acts at once, because confirmed is set.
                              if (selectedRow >= 10000) {
                                 selectedRow -= 10000;
                                 focus = 1;
                                 confirmed = true;
                              } else if (selectedRow == ScrollList.getItemCount(listKey)) {
                                 selectedRow = ScrollList.getItemCount(listKey) - 1;
                                 focus = 2;
                              } else if (selectedRow == -1) {
                                 focus = 0;
                              } else if (selectedRow <= -100) {
                                 selectedRow = -selectedRow - 100;
                                 focus = 1;
                              }
                           }
                        }
                     } else {
                        focus = 5;
                        TipDialog.beginTouch(tab1Rect[0], tab1Rect[1], tab1Rect[2], tab1Rect[3]);
                     }
                  }

                  // Acts on the focused control after a UiKit selection or a confirm found above.
                  if (action == 2 || confirmed) {
                     switch (focus) {
                        case 0:
                           // Charge switches to ChargeScreen in mode 24. That mode returns here
                           // once ChargeScreen.update gives 0.
                           mode = 24;
                           ChargeScreen.checkReady();
                           GameUi.refreshPending = true;
                           break;
                        case 1:
                           if (ScrollList.getItemCount(listKey) <= 0) {
                              break;
                           }

                           // The buy panel receives the selected row's id, key, value, price and
                           // extra from the current tab, in that order.
                           mode = 4;
                           BuildPanel.initSoldierPanel(tabItemIds[selectedTab][selectedItem], tabKeys[selectedTab][selectedItem], tabValues[selectedTab][selectedItem], tabPrices[selectedTab][selectedItem], tabExtras[selectedTab][selectedItem]);
                           GameUi.refreshPending = true;
                           break;
                        case 2:
                           // Down does nothing when the tab has no reply or is at page 1.
                           // Otherwise it clears the rows, marks the tab pending, lowers the page
                           // without going below 1, and requests it.
                           if (selectedTab == 1) {
                              if (emptyTab1 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           } else if (selectedTab == 2) {
                              if (emptyTab2 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           } else if (selectedTab == 3) {
                              if (emptyTab3 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           } else if (selectedTab == 4) {
                              if (emptyTab4 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           } else if (selectedTab == 5) {
                              if (emptyTab5 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           } else if (selectedTab == 6) {
                              if (emptyTab6 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           } else if (selectedTab == 7) {
                              if (emptyTab7 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           } else {
                              // This last branch also catches selectedTab values outside 1 to 8,
                              // and does nothing for them.
                              if (selectedTab != 8 || emptyTab8 || tabLimits[selectedTab][1] == 1) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (quantity > 1) {
                                 --quantity;
                              }

                              requestGoods(selectedTab, quantity);
                           }
                           break;
                        case 3:
                           // Up does nothing when the tab has no reply or current equals total.
                           // The page only rises while below the total: with total 3 and quantity
                           // 2 it requests page 3, and with quantity already 3 it requests page 3
                           // again.
                           if (selectedTab == 1) {
                              if (emptyTab1 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           } else if (selectedTab == 2) {
                              if (emptyTab2 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           } else if (selectedTab == 3) {
                              if (emptyTab3 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           } else if (selectedTab == 4) {
                              if (emptyTab4 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           } else if (selectedTab == 5) {
                              if (emptyTab5 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           } else if (selectedTab == 6) {
                              if (emptyTab6 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           } else if (selectedTab == 7) {
                              if (emptyTab7 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           } else {
                              if (selectedTab != 8 || emptyTab8 || tabLimits[selectedTab][1] == tabLimits[selectedTab][0]) {
                                 break;
                              }

                              ScrollList.removeItems(listKey);
                              needRedraw = true;
                              if (tabLimits[selectedTab][0] <= quantity) {
                                 requestGoods(selectedTab, quantity);
                              } else {
                                 ++quantity;
                                 requestGoods(selectedTab, quantity);
                              }
                           }
                           break;
                        case 4:
                           // handleInput never sets focus to 4, and that value has no action.
                           break;
                        // Leaving the mall clears the menus and the panel cache before returning
                        // to the previous page, and answers 0 (closed) to its caller; opened over the
                        // chat page (Shop.returnFlag), it only answers 0 and the chat page goes on.
                        case 5:
                           BaseInput.clearState();
                           if (Shop.returnFlag == 0) {
                              MenuStore.clearAll();
                              ButtonList.clear();
                              valneRen.game.GameUi2.release();
                              PageMain.invokeReturn();
                           }
                           result = 0;
                           break;
                     }
                  }

                  // While the selected tab has no reply or a page request is pending, the glass
                  // overlay is raised. This method never lowers it.
                  if (needRedraw || emptyTab1 && selectedTab == 1 || emptyTab2 && selectedTab == 2 || emptyTab3 && selectedTab == 3 || emptyTab4 && selectedTab == 4 || emptyTab5 && selectedTab == 5 || emptyTab6 && selectedTab == 6 || emptyTab7 && selectedTab == 7 || emptyTab8 && selectedTab == 8) {
                     TipDialog.glassVisible = true;
                  }
                  break;
               case 3:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               case 10:
               case 11:
               case 12:
               case 13:
               case 14:
               case 15:
               case 16:
               case 17:
               case 18:
               case 19:
               case 21:
               case 23:
               default:
                  break;
               case 4:
                  // A BuildPanel result of 0 returns to the list. A result of 1 moves on to
                  // BagPanel in mode 20, titled with text 53. Any other value keeps the buy panel
                  // open.
                  bSwi = BuildPanel.updateState2();
                  if (bSwi != 0) {
                     if (bSwi == 1) {
                        BuildPanel.buyResult = 1;
                        mode = 20;
                        BagPanel.setTitleInfo(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][])null), (short)3117, (String)null, (String)null, (short)317, true);
                     }
                  } else {
                     mode = 2;
                  }
                  break;
               case 20:
                  // A BagPanel result of 0 returns to the list. A result of 1 opens mode 22 after
                  // DepotManagePage lays out. Any other value stays in mode 20.
                  bSwi = BagPanel.handleSelection();
                  if (bSwi != 0) {
                     if (bSwi == 1) {
                        mode = 22;
                        DepotManagePage.initLayout();
                     }
                  } else {
                     mode = 2;
                  }
                  break;
               case 22:
                  // Mode 22 passes its per-frame result straight to the caller and never changes
                  // the mode here.
                  result = BagPanel.runFrame();
                  break;
               case 24:
                  // A nonzero ChargeScreen result is returned at once and keeps mode 24. A result
                  // of 0 returns to the list.
                  bSwi = ChargeScreen.update();
                  if (bSwi != 0) {
                     return bSwi;
                  }

                  mode = 2;
                  break;
               case 25:
                  // On the paged screen, menuAction ends up either -1 for no action or the menu
                  // index chosen. It is acted on after the labelled block.
                  int silverAction = TipDialog.pollInput();
                  byte menuAction;
                  silverInput: {
                     boolean itemChosen = false;
                     if (silverAction == 0) {
                        // The key string from MenuStore is judged by its last character. Ending in
                        // 2 counts as a confirm; ending in 1 moves focus to the menu and skips the
                        // rest of the block.
                        String pressed = MenuStore.pollKey(commentListKey, subMode == 1 ? 3 : 2);
                        if (pressed.endsWith("2")) {
                           silverAction = 2;
                        } else if (pressed.endsWith("1")) {
                           subMode = 1;
                           menuAction = -1;
                           break silverInput;
                        }

                        // Uses the same encoding as the main list. Stepping past the last row
                        // moves focus to the menu, and stepping above the first only clears the
                        // input.
                        int row = ScrollList.handleInput(itemListKey, subMode == 0 ? 3 : 2);
                        if (ScrollList.getItemCount(itemListKey) != 0) {
                           if (row >= 10000) {
                              subMode = 0;
                              selectedItem = row - 10000;
                              itemChosen = true;
                           } else if (row == ScrollList.getItemCount(itemListKey)) {
                              subMode = 1;
                              BaseInput.clearState();
                           } else if (row == -1) {
                              BaseInput.clearState();
                           } else if (row <= -100) {
                              subMode = 0;
                              selectedItem = -row - 100;
                           }
                        }
                     }

                     if (pageChanged) {
                        // A pending page turn raises the glass overlay, which this method does not
                        // lower.
                        TipDialog.glassVisible = true;
                     }

                     if (silverAction == 2 || itemChosen) {
                        // With the menu focused, a confirm gives the menu's selected index. With
                        // the list focused, it opens the buy panel for the chosen row.
                        if (subMode == 1) {
                           menuAction = MenuStore.getSelectedIndex(commentListKey);
                        } else {
                           if (subMode == 0 && ScrollList.getItemCount(itemListKey) > 0) {
                              mode = 26;
                              // silverMallMode is true only for the duration of the init call, so
                              // BuildPanel sees it while setting up this item.
                              BuildPanel.silverMallMode = true;
                              // The arguments follow the main list's order: id, key, value, then
                              // the two extra shorts.
                              BuildPanel.initSoldierPanel(itemCodes[selectedItem], itemKeys[selectedItem], itemValues[selectedItem], itemExtraA[selectedItem], itemExtraB[selectedItem]);
                              BuildPanel.silverMallMode = false;
                              BuildPanel.buyStep = 0;
                              GameUi.refreshPending = true;
                           }

                           menuAction = -1;
                        }
                     } else {
                        menuAction = -1;
                     }
                  }

                  // 0 (Shop) hands over to the mall's main list, 1 and 2 turn the page, 3 closes
                  if (menuAction == 0) {
                     mode = 2;
                     initMainList();
                  } else if (menuAction == 1) {
                     // Page turns stop at 1 and at pageInfo[0]. Each turn clears the rows and
                     // requests slot 9 for the new page.
                     if (currentPage > 1) {
                        --currentPage;
                        pageChanged = true;
                        ScrollList.removeItems(itemListKey);
                        requestGoods(9, currentPage);
                     }
                  } else if (menuAction == 2) {
                     if (currentPage < pageInfo[0]) {
                        ++currentPage;
                        pageChanged = true;
                        ScrollList.removeItems(itemListKey);
                        requestGoods(9, currentPage);
                     }
                  } else if (menuAction == 3) {
                     // menuAction 3 goes back to mode 2 without calling initMainList, so the main
                     // list keeps its last layout.
                     mode = 2;
                  }
                  break;
               case 26:
                  // Works like mode 4, except that a result of 0 returns to the paged screen
                  // instead of the list.
                  bSwi = BuildPanel.updateState2();
                  if (bSwi != 0) {
                     if (bSwi == 1) {
                        BuildPanel.buyResult = 1;
                        mode = 20;
                        BagPanel.setTitleInfo(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][])null), (short)3117, (String)null, (String)null, (short)317, true);
                     }
                  } else {
                     mode = 25;
                  }
            }
         }

         return result;
      }
   }

   /**
    * Reads one goods reply from filePath: a slot byte, then either the page header and items of
    * the paged list (slot 9) or one tab's header and items (slots 1 to 8). Each item is a long, a
    * short, an int and two shorts, read in that order. A negative count byte stops the read, and
    * any byte above 127 reads as negative. Unknown slots are ignored.
    */
   public static void loadData(String filePath) {
      // The nine-slot arrays are created on first use and then kept, so replies for other tabs
      // stay cached across calls.
      if (tabLimits == null) {
         tabLimits = new short[9][];
         tabKeys = new long[9][];
         tabValues = new int[9][];
         tabItemIds = new short[9][];
         tabPrices = new short[9][];
         tabExtras = new short[9][];
      }

      byte tabIndex = BaseIO.readByte(filePath);
      // Slots 0 to 8 and slot 9 pass this check. Slot 0 fits the arrays, although no tab reads it.
      if (tabIndex != 9 && (tabIndex < 0 || tabIndex >= tabLimits.length)) {
         return;
      }

      // Index 9 carries the silver mall page, 1..8 the regular tabs
      if (tabIndex == 9) {
         pageInfo = new short[]{BaseIO.readShort(filePath), BaseIO.readShort(filePath)};
         // The current page is raised to 1 and then capped at the total. Total 5 with current 0
         // gives 1, total 2 with current 4 gives 2, and total 0 ends at 0.
         if (pageInfo[1] == 0) {
            ++pageInfo[1];
         }

         if (pageInfo[1] > pageInfo[0]) {
            pageInfo[1] = pageInfo[0];
         }

         byte count = BaseIO.readByte(filePath);
         // When a negative count returns here, pageInfo has already been replaced while the item
         // arrays still hold the previous page.
         if (count < 0) {
            return;
         }

         itemKeys = new long[count];
         itemValues = new int[count];
         itemCodes = new short[count];
         itemExtraA = new short[count];
         itemExtraB = new short[count];

         for(int i = 0; i < count; ++i) {
            itemKeys[i] = BaseIO.readLong(filePath);
            itemCodes[i] = BaseIO.readShort(filePath);
            itemValues[i] = BaseIO.readInt(filePath);
            itemExtraA[i] = BaseIO.readShort(filePath);
            itemExtraB[i] = BaseIO.readShort(filePath);
         }

         // One row per item is rebuilt at a fixed height of 60, and the list scrolls back to the
         // top.
         itemCount = count;
         ScrollList.removeItems(itemListKey);
         ScrollList.setScroll(itemListKey, 0);

         for(int i = 0; i < itemCount; ++i) {
            ScrollList.addItem(itemListKey, 60);
         }
      } else {
         // The limits are read first but are stored only once the count proves valid.
         short[] limits = new short[]{BaseIO.readShort(filePath), BaseIO.readShort(filePath)};
         byte count = BaseIO.readByte(filePath);
         if (count < 0) {
            return;
         }

         tabLimits[tabIndex] = limits;
         tabKeys[tabIndex] = new long[count];
         tabValues[tabIndex] = new int[count];
         tabItemIds[tabIndex] = new short[count];
         tabPrices[tabIndex] = new short[count];
         tabExtras[tabIndex] = new short[count];

         for(int i = 0; i < count; ++i) {
            tabKeys[tabIndex][i] = BaseIO.readLong(filePath);
            tabItemIds[tabIndex][i] = BaseIO.readShort(filePath);
            tabValues[tabIndex][i] = BaseIO.readInt(filePath);
            tabPrices[tabIndex][i] = BaseIO.readShort(filePath);
            tabExtras[tabIndex][i] = BaseIO.readShort(filePath);
         }

         // Any tab reply clears the pending flag, even a reply for a tab that is not shown.
         needRedraw = false;
         if (tabIndex == 1) {
            pageCount1 = count;
         } else if (tabIndex == 2) {
            pageCount2 = count;
         } else if (tabIndex == 3) {
            pageCount3 = count;
         } else if (tabIndex == 4) {
            pageCount4 = count;
         } else if (tabIndex == 5) {
            pageCount5 = count;
         } else if (tabIndex == 6) {
            pageCount6 = count;
         } else if (tabIndex == 7) {
            pageCount7 = count;
         } else if (tabIndex == 8) {
            pageCount8 = count;
         }

         // lastSelection is the TabPanel index, so index 0 matches slot 1. Only the visible tab
         // rebuilds its rows now; the others wait for handleInput's tab switch.
         if (lastSelection + 1 == tabIndex) {
            if (tabIndex == 1) {
               refreshTab1();
            } else if (tabIndex == 2) {
               refreshTab2();
            } else if (tabIndex == 3) {
               refreshTab3();
            } else if (tabIndex == 4) {
               refreshTab4();
            } else if (tabIndex == 5) {
               refreshTab5();
            } else if (tabIndex == 6) {
               refreshTab6();
            } else if (tabIndex == 7) {
               refreshTab7();
            } else if (tabIndex == 8) {
               refreshTab8();
            }
         }
      }

   }

   /**
    * Lays out the main list (mode 2): the page frame (topBarRect), the list frame (mainRect) with
    * the eight tabs of MallPanel at its top, the balance row (headerRect) and the goods list below
    * it, and the bottom row: charge (tab2Rect), quantity down/up (tab3Rect, tab4Rect) around the
    * counter (amountRect) and back (tab1Rect). The first input frame then asks for tab 1.
    */
   public static void initMainList() {
      int buttonW = TipDialog.getItemWidth(8);
      int buttonH = TipDialog.getItemHeight(8);
      int titleH = TipDialog.getItemHeight(9);
      // The tab height comes from the first image of sprite set 43, the same set the tabs are
      // added with.
      int tabH = BaseRes.getResHeight(TipDialog.itemSprites[43][0], 0);
      topBarRect = new short[]{0, 0, (short)screenWidth, (short)screenHeight};
      // With a 240 by 320 screen, unitWidth 5, a title height of 20 and a button height of 24,
      // mainRect becomes {5, 25, 230, 257}, since 320 - 10 - 20 - 9 - 24 = 257.
      mainRect = new short[]{(short)unitWidth, (short)(unitWidth + titleH), (short)(screenWidth - 2 * unitWidth), (short)(screenHeight - 2 * unitWidth - titleH - 9 - buttonH)};
      TabPanel.removeTab(panelName);
      TabPanel.addTab(panelName, new short[]{(short)(mainRect[0] + 5), mainRect[1], (short)(mainRect[2] - 10), mainRect[3]});
      // Tabs are added in pricePairs order, eight in all, which matches goods tabs 1 to 8.
      for (int i = 0; i < pricePairs.length; ++i) {
         TabPanel.addTab(panelName, pricePairs[i], "", false, (byte)43);
      }

      // rowOffset must be set before any refreshTab call, because those methods size their rows
      // with it.
      rowHeight = 2 * BasePaint.getFontHeight() + 4;
      rowOffset = 2 * BasePaint.getFontHeight() + 10;
      headerRect = new short[]{(short)(mainRect[0] + 5), (short)(mainRect[1] + tabH + 5), (short)(mainRect[2] - 10), (short)rowHeight};
      int listY = headerRect[1] + rowHeight + 5;
      ScrollList.removeList(listKey);
      ScrollList.addList(listKey, new short[]{(short)(mainRect[0] + 5), (short)listY, (short)(mainRect[2] - 10), (short)(mainRect[1] + mainRect[3] - listY - 10)});
      // The bottom row sits 1 pixel below mainRect. In the example above, buttonY is 25 + 257 + 1
      // = 283.
      int buttonY = mainRect[1] + mainRect[3] + 1;
      tab1Rect = new int[]{mainRect[0] + mainRect[2] - 5 - buttonW, buttonY, buttonW, buttonH};
      tab2Rect = new int[]{mainRect[0] + 5, buttonY, buttonW, buttonH};
      // The counter is centred on the screen, and the down and up buttons flank it 5 pixels away.
      amountRect = new int[]{(screenWidth - buttonW) / 2, buttonY, buttonW, buttonH};
      tab3Rect = new int[]{amountRect[0] - 5 - buttonW, buttonY, buttonW, buttonH};
      tab4Rect = new int[]{amountRect[0] + buttonW + 5, buttonY, buttonW, buttonH};
      // Resets to tab 1, page 1 and list focus. lastSelection -1 differs from every TabPanel
      // index, so the next change check counts the current index as new.
      selectedTab = 1;
      lastSelection = -1;
      quantity = 1;
      focus = 1;
   }

   /**
    * Sends one goods request. It writes the slot byte what (1 to 8 for a tab, 9 for the paged
    * list), then page as a short, with 4353 passed along to LayoutHelper.writeShortAndSend. The
    * slots match those that loadData accepts, and nothing here waits for a reply.
    */
   public static void requestGoods(int what, int page) {
      BaseIO.openDos("reqMallGoods");
      BaseIO.writeByte("reqMallGoods", (byte)what);
      LayoutHelper.writeShortAndSend("reqMallGoods", (short)page, "reqMallGoods", "reqMallGoods", (short)4353);
   }

   /**
    * Rebuilds the main list rows for tab 3: one row of height rowOffset for each of pageCount3
    * items, with row 0 selected. The eight refreshTab methods differ only in the count they read.
    */
   public static void refreshTab3() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount3; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   /**
    * Same rebuild as refreshTab3, driven by pageCount1.
    */
   public static void refreshTab1() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount1; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   /**
    * Same rebuild as refreshTab3, driven by pageCount8.
    */
   public static void refreshTab8() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount8; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   /**
    * Same rebuild as refreshTab3, driven by pageCount4.
    */
   public static void refreshTab4() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount4; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   /**
    * Same rebuild as refreshTab3, driven by pageCount2.
    */
   public static void refreshTab2() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount2; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   /**
    * Same rebuild as refreshTab3, driven by pageCount5.
    */
   public static void refreshTab5() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount5; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   /**
    * Same rebuild as refreshTab3, driven by pageCount7.
    */
   public static void refreshTab7() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount7; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   /**
    * Same rebuild as refreshTab3, driven by pageCount6.
    */
   public static void refreshTab6() {
      ScrollList.removeItems(listKey);

      for(int i = 0; i < pageCount6; ++i) {
         ScrollList.addItem(listKey, rowOffset);
      }

      ScrollList.setSelected(listKey, 0);
   }

   static {
      // Runs once when the class loads, so the screen size and the margin keep the values seen at
      // that moment.
      screenWidth = BaseUtil.getScreenW();
      screenHeight = BaseUtil.getScreenH();
      // Integer division: a 240-wide screen gives 5, and a 320-wide one gives 1600 / 240 = 6.
      unitWidth = screenWidth * 5 / 240;
      panelName = "MallPanel";
      listKey = "malllist";
      panelImageId = 4468;
      // Eight pairs, one for each goods tab. Their count must match the eight cases that draw and
      // handleInput handle.
      pricePairs = new short[][]{{2367, 2366}, {2373, 2372}, {2129, 2128}, {2185, 2184}, {2160, 2159}, {2266, 2265}, {2229, 2228}, {3231, 3232}};
      itemListKey = "itemlistsilvermall";
      commentListKey = "comlistsilvermall";
   }
}
