/*
 * Drives the recharge product list. onChargeUrlReceived stores the charge URL from a
 * "status`value" reply, and when ChargeScreen.state is 0 it calls requestChargeList, which asks
 * for the list only if no product IDs are loaded yet. onChargeListReceived splits the list reply
 * into the parallel DaGeDaAPI ID, name, description, gold and money arrays, then calls
 * initChargeList to rebuild the "reqiapchargelist" menu and scroll list with one row per ID.
 * drawChargeList and updateChargeList render that list and handle its input, and they share
 * chargeState as the focus flag between the product rows and the bottom menu. onChargeCheckResult
 * only turns a check reply into a warning.
 */
package valneRen.game.charge;

import scriptAPI.ExtHttpConn;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.DaGeDaAPI;
import scriptAPI.extAPI.ExtAPI;

import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.ChargeScreen;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import app.text.LayoutHelper;

public class ChargePage {
   public static int screenWidth;
   public static int screenHeight;
   /**
    * Starts as layoutW - 10 but initChargeList resets it to layoutW - 15 before using it as the
    * scroll list width.
    */
   public static int panelWidth;
   /**
    * Holds the list height (textH - 15 - lineGap - fontHeight) that initChargeList passes as the
    * scroll list's fourth bound; it is not a y coordinate.
    */
   public static int bottomY;
   /**
    * Scales 5 px from a 240-wide screen: a 480-wide screen gives 10.
    */
   public static int margin;
   public static int lineGap;
   public static int fontHeight;
   /**
    * margin * 2 + 40, so a 240-wide screen gives 50; the return button gets this value in
    * addButton and is placed this far left of the panel's right edge.
    */
   public static int panelHeight;
   /**
    * Set only by onChargeUrlReceived; requestChargeList prefixes it to chargeListPath.
    */
   public static String chargeUrl;
   public static String gatewayPath;
   /**
    * Ends in "?" so that the request URL is this path with an empty query.
    */
   public static String chargeListPath;
   // 0: the product list has focus, 1: the bottom menu has focus
   public static byte chargeState;

	static {
		  // Screen size and layout are read once at class load, so these statics keep those first
		  // values.
		  ChargePage.screenWidth = BaseUtil.getScreenW();
		  ChargePage.screenHeight = BaseUtil.getScreenH();
		  ChargePage.panelWidth = TipDialog.layoutW - 10;
		  ChargePage.margin = ChargePage.screenWidth * 5 / 240;
		  int verticalMargin = ChargePage.screenHeight * 5 / 320;
		  ChargePage.lineGap = TipDialog.getItemHeight(8);
		  ChargePage.fontHeight = BasePaint.getFontHeight();
		  ChargePage.panelHeight = ChargePage.margin * 2 + 40;
		  ChargePage.gatewayPath = "system/gateway/access-url.action?identity=com.gbc.ruby.dageda";
		  ChargePage.chargeListPath = "/asset/charge/dagedaChargeList.action?";

		}

	/**
	 * Draws the panel, the bottom menu and the product rows, using the bounds that initChargeList
	 * gave the scroll list; bounds[4] is the current scroll offset.
	 */
	public static void drawChargeList() {
		 GameUi.drawTextPanelShort((short)3290);
		 MenuStore.drawMenu("reqiapchargelist", ChargePage.chargeState == 1, true);
		 BaseRes.drawPng(3294, TipDialog.layoutX + 5, TipDialog.textY + 5, 0);
		 short left = ScrollList.getBounds("reqiapchargelist")[0];
		 short top = ScrollList.getBounds("reqiapchargelist")[1];
		 short width = ScrollList.getBounds("reqiapchargelist")[2];
		 short height = ScrollList.getBounds("reqiapchargelist")[3];
		 // An empty list draws only an empty frame and skips the clip, the label and the hint bar.
		 if (ScrollList.getItemCount("reqiapchargelist") <= 0) {
		    TipDialog.drawFrame(5, left, top, width, height);
		 } else {
		   short rowSpec = LayoutHelper.loadShortArray(left, width, "reqiapchargelist", top, height, "reqiapchargelist")[5];
		   int rowHeight = LayoutHelper.textQuotientDiff("reqiapchargelist", rowSpec, 3);
		   short scrollY = ScrollList.getBounds("reqiapchargelist")[4];
		   // The caller's clip is saved here and restored after the row loop, so later drawing is
		   // not cut to the list area.
		   int[] clip = BasePaint.getClip();
		   BasePaint.setClip(left, top - 3, width, height);
		   for (int i = 0; i < ScrollList.getItemCount("reqiapchargelist"); i++) {
		       int elementOffset = ScrollList.getItemOffset("reqiapchargelist", i);
		       // A row is drawn only if part of it lies inside the visible window: with scrollY
		       // 100 and rowHeight 50, offset 40 gives 40+50-100 = -10 and is skipped, while
		       // offset 80 gives 30 and is drawn.
		       if (elementOffset + rowHeight - scrollY > 0 && elementOffset - scrollY <= height) {
		           // The highlight frame shows only while the list holds focus, so it disappears
		           // when focus moves to the menu.
		           boolean selected = ScrollList.getSelected("reqiapchargelist") == i && ChargePage.chargeState == 0;
		           int rowY = top + elementOffset;
		           int placeTextAndSum = LayoutHelper.placeTextAndSum(rowY, scrollY, 5, left, width, rowHeight, top, scrollY, elementOffset);
		           // Names and descriptions are indexed by row number, in parallel with
		           // iapContentID, which set the row count.
		           String itemName = DaGeDaAPI.iapContentName[i];
		           int textX = left + 10;
		           // The row height left over after two text lines is split into thirds: with
		           // rowHeight 50 and fontHeight 12, (50-24)/3 = 8, so the name is 8 px down and
		           // the description is 8+12+1 = 21 px down.
		           int pos0Addition = (rowHeight - ChargePage.fontHeight * 2) / 3 + placeTextAndSum;
		           BasePaint.setColor(8321219);
		           BasePaint.drawString(itemName, textX, pos0Addition, 0);
		           String itemDesc = DaGeDaAPI.iapContentDesc[i];
		           int descY = (rowHeight - ChargePage.fontHeight * 2) / 3 + placeTextAndSum + ChargePage.fontHeight + 1;
		           BasePaint.setColor(8321219);
		           BasePaint.drawString(itemDesc, textX, descY, 0);
		           if (selected) {
		             int frameY = rowY - 3;
		             // The frame reaches 2 px past each side and 3 px above and below the row, and
		             // is shifted up by the scroll offset.
		             TipDialog.drawFrame(3, left - 2, frameY - scrollY, width + 4, rowHeight + 6);
		           }

		       }

		   }

		   BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		   TipDialog.drawLabel(left - 3, top, 10, width + 10, "", false);
		   GameUi.drawHintBar();

		}

	}

	/**
	 * The reply holds at least five sections separated by the literal two characters "/n", not a
	 * newline, and each section is a comma-separated list.
	 */
	public static void onChargeListReceived(String name) {
		 BaseUtil.println("获取商品列表结果：" + name);
		 if (name != null && !name.equals("")) {
		    String[] parts = ExtAPI.split(name, "/n");
		    // With fewer than five sections the previous product arrays are kept as they are.
		    if (parts.length < 5) {
		      TipDialog.showWarning("没有可用商品");
		      return;
		    }

		    DaGeDaAPI.iapContentID = ExtAPI.split(parts[0], ",");
		    DaGeDaAPI.iapContentName = ExtAPI.split(parts[1], ",");
		    DaGeDaAPI.iapContentDesc = ExtAPI.split(parts[2], ",");
		    DaGeDaAPI.iapGold = ExtAPI.split(parts[3], ",");
		    DaGeDaAPI.iapMoney = ExtAPI.split(parts[4], ",");
		    TipDialog.closable = false;
		    initChargeList();
		    // State 99 is set only after initChargeList has rebuilt the list for the new arrays.
		    ChargeScreen.state = 99;
		 } else {
		    TipDialog.showWarning("没有可用商品");
		 }

	}

	/**
	 * Expects exactly two fields split by a backtick: a status and then either a URL or an error
	 * text.
	 */
	public static void onChargeUrlReceived(String name) {
		 BaseUtil.println("ruby地址结果：" + name);
		 String[] parts = ExtAPI.split(name, "`");
		 if (parts.length != 2) {
		    TipDialog.showWarning("獲取充值地址錯誤，請稍後重試。");
		 } else {
		    // A status that starts with "-" and parses below zero makes the second field a
		    // message: "-3`text" shows text and makes the dialog closable, while any other status
		    // stores the second field as chargeUrl.
		    if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
		      TipDialog.showWarning(parts[1]);
		      TipDialog.closable = true;
		      return;
		    }

		    ChargePage.chargeUrl = parts[1];
		    // The list is requested only when ChargeScreen.state is 0; otherwise the URL is just
		    // stored.
		    if (ChargeScreen.state == 0) {
		      requestChargeList();
		    }

		 }

	}

	/**
	 * A null reply or any reply starting with "-1" (which also covers "-10") shows the fixed
	 * failure text, and any other reply is shown as is.
	 */
	public static void onChargeCheckResult(String packet) {
		 BaseUtil.println("check 充值结果：" + packet);
		 if (packet == null) {
		    TipDialog.showWarning("充值失败！");
		 } else {
		    if (packet.startsWith("-1")) {
		      TipDialog.showWarning("充值失败！");
		    } else {
		      TipDialog.showWarning(packet);
		    }

		 }

	}

	/**
	 * Rebuilds the return button, the menu and the scroll list from scratch, so a repeated call
	 * replaces the old ones instead of adding to them.
	 */
	public static void initChargeList() {
		 String[] buttons = new String[]{"reqiapchargelist_return"};
		 ChargePage.panelWidth = TipDialog.layoutW - 15;
		 int listHeight = TipDialog.textH - 15 - ChargePage.lineGap - ChargePage.fontHeight;
		 ChargePage.bottomY = listHeight;
		 MenuStore.removeMenu("reqiapchargelist", true);
		 ButtonList.addButton(buttons[0], 8, 2547, 2547, "", ChargePage.panelHeight);
		 // The return button is placed only when addFreeMenu returns 0.
		 if (MenuStore.addFreeMenu("reqiapchargelist") == 0) {
		   MenuStore.addPositionedItem("reqiapchargelist", buttons[0], TipDialog.layoutX + TipDialog.layoutW - 5 - ChargePage.panelHeight, TipDialog.layoutY + TipDialog.layoutH - 5 - ChargePage.lineGap);
		 }

		 ScrollList.removeList("reqiapchargelist");
		 int itemHeight = ChargePage.fontHeight * 2;
		 // A row is at least 50 px high: fontHeight 16 gives 32, raised to 50, while fontHeight 30
		 // gives 60.
		 if (itemHeight < 50) {
		   itemHeight = 50;
		 }

		 // The list starts one font line below textY + 5, leaving room for the image that
		 // drawChargeList draws at that spot.
		 if (ScrollList.addList("reqiapchargelist", new short[]{(short)(TipDialog.layoutX + 5), (short)(TipDialog.textY + 5 + ChargePage.fontHeight), (short)ChargePage.panelWidth, (short)ChargePage.bottomY}) == 0) {
		   // With no IDs the list stays empty, and updateChargeList then moves focus to the menu.
		   if (DaGeDaAPI.iapContentID != null) {
		     String[] ids = DaGeDaAPI.iapContentID;
		     int index = 0;
		     do {
		       if (index >= ids.length) {
		         break;
		       }

		       ScrollList.addItem("reqiapchargelist", itemHeight);
		       index++;
		     } while (true);
		   }

		 }

		 // Each rebuild gives focus back to the product rows.
		 ChargePage.chargeState = 0;
	}

	public static void requestChargeList() {
		 String[] ids = DaGeDaAPI.iapContentID;
		 // Nothing is sent once any product ID is loaded, so the list is fetched at most once
		 // while those arrays are kept.
		 if (ids == null || ids.length < 1) {
		   ExtHttpConn.extHttpRequest(ChargePage.chargeUrl + ChargePage.chargeListPath, null, (byte) 12, "", "請求充值列表請稍後...");
		 }

	}

	/**
	 * Returns 0 only when a confirm lands while the menu has focus, and -1 in every other case; a
	 * confirm on a product row starts the order or login step instead.
	 */
	public static int updateChargeList() {
		 int action = TipDialog.pollInput();
		 int result = 0;
		 if (action == 0) {
		   // With focus on the menu and its first item selected, key 1 hands focus back to the
		   // list.
		   if (ChargePage.chargeState == 1 && MenuStore.getSelectedIndex("reqiapchargelist") == 0 && BaseInput.isSingleKeyPressed(1)) {
		     ChargePage.chargeState = 0;
		     BaseInput.clearState();
		   }

		   // Key 262144 moves focus to the menu and ends this call early.
		   if (BaseInput.isSingleKeyPressed(262144)) {
		     ChargePage.chargeState = 1;
		     TipDialog.resetTimer();
		     BaseInput.clearState();
		     return -1;
		   }

		   // The menu is updated in mode 3 when it has focus and mode 2 otherwise, and the list
		   // below takes the opposite modes, so only the focused widget gets active input.
		   byte menuState = ChargePage.chargeState;
		   int menuMode = 2;
		   if (menuState == 1) {
		     menuMode = 3;
		   }

		   String menuResult = MenuStore.update("reqiapchargelist", menuMode);
		   // A menu result ending in "2" counts as a confirm, while one ending in "1" moves focus
		   // to the menu and returns at once.
		   if (menuResult.endsWith("2")) {
		     BaseInput.clearState();
		     result = 1;
		   } else {
		     if (menuResult.endsWith("1")) {
		       ChargePage.chargeState = 1;
		       BaseInput.clearState();
		       return -1;
		     }

		   }

		   if (ScrollList.getItemCount("reqiapchargelist") <= 0 && ChargePage.chargeState == 0) {
		     ChargePage.chargeState = 1;
		   } else {
		     byte listState = ChargePage.chargeState;
		     int listMode = 3;
		     if (listState != 0) {
		       listMode = 2;
		     }

		     int listResult = ScrollList.handleInput("reqiapchargelist", listMode);
		     // A result equal to the item count means the cursor moved past the last row, so focus
		     // drops to the menu.
		     if (listResult == ScrollList.getItemCount("reqiapchargelist") && ChargePage.chargeState == 0) {
		       ChargePage.chargeState = 1;
		       BaseInput.clearState();
		     } else {
		       if (listResult <= -100) {
		         ChargePage.chargeState = 0;
		       } else {
		         // Results of 10000 or more confirm a row; results of -100 or less only give focus
		         // back to the list.
		         if (listResult >= 10000) {
		           ChargePage.chargeState = 0;
		           result = 1;
		         }

		       }

		     }

		   }

		 }

		 // A confirm comes either from pollInput returning 2 or from the menu or list above.
		 if (action == 2 || result != 0) {
		   byte focusState = ChargePage.chargeState;
		   if (focusState != 0) {
		     if (focusState == 1) {
		       return 0;
		     }

		   } else {
		     // Its return value is discarded, and the product is looked up through
		     // ChargeScreen.selectedIndex.
		     ScrollList.getSelected("reqiapchargelist");
		     // Only product code 4100 acts here: it creates the default order when the user is
		     // logged in and otherwise fetches login data.
		     if (ChargeScreen.productCodes[ChargeScreen.selectedIndex] == 4100) {
		       if (DaGeDaAPI.isDagedaLogin) {
		         ChargeScreen.createDefaultOrder();
		       } else {
		         DaGeDaAPI.getLoginData();
		       }

		     }

		   }

		   // Button state is reset after every confirm unless focus was on the menu, which
		   // returned 0 above.
		   ButtonList.resetState();
		 }

		 return -1;
	}
}
