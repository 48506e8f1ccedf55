/*
 * Runs the recharge screen as a static state machine: `state` picks what `draw()` paints and what
 * `update()` does each frame. The rows are parallel arrays (`idList`, `typeIds`, `titles`,
 * `subtitles`, `imageIndexes`, `imageNames`) indexed by `selectedIndex`, and the channel id in
 * `idList` chooses the branch in `draw`, `update`, `onResponse` and `handleListInput`. The flow
 * runs from `open`/`checkReady` through an optional phone-bind step to `loadChannels`, which asks
 * for the type list and builds the row list. A confirmed row leads to an amount dialog, a card
 * form, a gateway request or an order request. `sendSerialOrder` clears `orderId` and `orderTime`
 * to mark an order as pending, and `onResponse` fills them in. The update code polls those two
 * fields to move on, so the two methods must keep that handshake.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.ExtHttpConn;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.AlipayAPI;
import scriptAPI.extAPI.AlipayNewAPI;
import scriptAPI.extAPI.DaGeDaAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.UCZBIOSAPI;
import scriptAPI.extAPI.UnionPayApi;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YDJDApi;
import scriptAPI.extAPI.YeePayAPI;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.data.UserData;
import valneRen.game.data.SocialData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.GameUi2;

public class ChargeScreen
{
	/**
	 * Sub-screen selector read by `draw()` and `update()`. In this code 0 is the channel list, 1 a
	 * channel form, 2 the confirm box, 3 the amount dialog, 4 the prompt from `showChargePrompt`,
	 * 10 a closed channel, 12 a plain tip box, 13 phone binding and 99 sub-pages drawn by other
	 * charge classes.
	 */
	public static byte state;
	/**
	 * Channel id per row, parallel to `typeIds` and the row text arrays; `idList[selectedIndex]`
	 * drives every per-channel switch, and `checkReady` also hands it to `imageIds` for image
	 * lookups.
	 */
	public static int[] idList;
	/**
	 * Row type ids. Null means the list has not been loaded: `loadChannels` requests it only while
	 * null, and leaving the list in `update` nulls it again so the next visit reloads it. Its
	 * length sets the row count in `layoutRechargeList`.
	 */
	public static String[] typeIds;
	public static String[] titles;
	/**
	 * Per-row second line; rows 2301-2307 also use it as the phone argument for `YDJDApi.startSMS`
	 * in `onResponse`.
	 */
	public static String[] subtitles;
	/**
	 * Resource location pair passed to `BaseRes.getData` when a row image is loaded for the first
	 * time.
	 */
	public static String resBase;
	public static String resFile;
	/**
	 * Gateway address. Null or empty means not yet fetched. `requestGateway` writes "-1" while its
	 * request is queued so further calls skip it. Otherwise it is the prefix for pay URLs built in
	 * state 2.
	 */
	public static String gatewayUrl;
	/**
	 * While true, `draw()` paints the `RegisterPage` popup last and `update()` runs its flow until
	 * that flow returns 0 or 1.
	 */
	public static boolean hasNotice;
	/**
	 * Focus of the channel list: 0 means the scroll rows take keys, 1 means the menu (the return
	 * button) takes them.
	 */
	public static byte listMode;
	public static int selectedIndex;
	/**
	 * Step of the amount dialog: 0 edits the amount, 1 waits for the order that `sendSerialOrder`
	 * requested.
	 */
	public static int buyStep;

	public static int pendingCount;

	/**
	 * Set when the type list request is queued. While true the list shows loading text instead of
	 * rows, and `requestGateway` queues nothing.
	 */
	public static boolean waiting;
	/**
	 * Focus inside the card form: 0 scrolls the info area, 1 moves through the menu items.
	 * `layoutChargeInfo` starts it at 1.
	 */
	public static byte chargeInfoMode;

	/**
	 * Lookup table searched by `indexOf`; its position for an id is also the slot in `imageData`.
	 */
	public static int[] imageIds;
	/**
	 * Per-row id looked up in `imageIds` to find the row's image slot.
	 */
	public static int[] imageIndexes;
	public static int[] productCodes;
	/**
	 * Per-row image name, used both as the resource name to load and as the key of the created
	 * image.
	 */
	public static String[] imageNames;
	/**
	 * Image bytes cache by slot. A null slot means not loaded yet, and the placeholder 2126 is
	 * drawn instead.
	 */
	public static byte[][] imageData;
	/**
	 * Row whose data fills the card form; `layoutChargeInfo` sets it, and orders take
	 * `typeIds[selectedItem]`.
	 */
	public static short selectedItem;

	/**
	 * Set to 0 by `sendSerialOrder` and to the current time by `onResponse`; the waiting steps in
	 * `update` treat a value of 0 or less as no reply yet.
	 */
	public static long orderTime;
	/**
	 * Null while an order is pending or after a failed reply; otherwise the raw reply text from
	 * `onResponse`.
	 */
	public static String orderId;
	public static String errorText;
	/**
	 * Top-left corner of the centred amount dialog, computed in `layoutBuyNum`.
	 */
	public static short dialogX;
	public static short dialogY;
	/**
	 * Chooses the amount label and the scale factor in the amount dialog: 0 multiplies by 100, 1
	 * and 2 multiply by 10. `layoutBuyNum` resets it to 0.
	 */
	public static int payType;
	/**
	 * Amount text of the amount dialog. It only takes digit strings and is capped at "1000000" in
	 * `update` state 3.
	 */
	public static String amountText = "1";
	public static int dialogHeight;
	/**
	 * Screen metrics read once at class load. `padding` is 5/240 of the width, for example 10 at a
	 * width of 480. `contentWidth` is overwritten by each layout method.
	 */
	public static int screenWidth = BaseUtil.getScreenW(),  screenHeight = BaseUtil.getScreenH(),  contentWidth = TipDialog.layoutW - 10,  padding = screenWidth * 5 / 240;
	public static int gap = TipDialog.getItemHeight(8);
	public static int fontHeight = BasePaint.getFontHeight();
	/**
	 * Width of the dialog buttons, for example 10*2+40 = 60 at a width of 480.
	 */
	public static int buttonWidth = padding * 2 + 40;
	public static String orderSuffix = "";
	/**
	 * Form values copied from the `BaseInput` fields "value", "chargeaccount" and "chargepass" by
	 * `handleChargeInput`; `layoutChargeInfo` empties them.
	 */
	public static String amountInput = "";
	public static String cardAccount = "";
	public static String cardPassword = "";
	/**
	 * Integer form of `amountInput`; senders multiply it by 100 before it goes into a URL.
	 */
	public static int amount;
	/**
	 * Height of the scrolling info block at the top of the card form; `layoutChargeInfo` computes
	 * it.
	 */
	public static int infoHeight;

	/**
	 * When false, state 3 of `update()` returns 0 at once and the screen closes.
	 */
	public static boolean enabled = true;
	/**
	 * Step for channels 6400-6402 in state 1: 0 takes input, 1 waits for the order reply under a
	 * tip box.
	 */
	public static int chargeStep;

	/**
	 * Paints one frame. A closable tip dialog replaces the state drawing, and the notice popup is
	 * always drawn last so it sits on top.
	 */
	static public void draw()
	{
		if(TipDialog.isClosable())
		{
			// The dirty flag is cleared before the box is drawn, the same way the list selection
			// code clears it.
			TipDialog.dirty = false;
			TipDialog.drawTipBox();
		}
		else
		{
			switch(state)
			{
				case 0:
				{
					GameUi.drawDialogTextShort((short)8890);
					// The menu (only the return button) is drawn focused when `listMode` is 1.
					valneRen.game.dispatch.MenuStore.drawMenu("rechargelist", listMode == 1, true);
					BaseRes.drawPng(3294, LayoutHelper.quotientWidthOffset(3294, 0, GameUi.dialogRect[2], 2, GameUi.dialogRect[0]), GameUi.dialogRect[4] + 5, 0);
					// The bounds come from the registered scroll list. If none is registered, a
					// rectangle equal to the one `layoutRechargeList` registers is used instead.
					short[] data = valneRen.game.dispatch.ScrollList.getBounds("rechargelist");
					if(data == null)
					{
						data = new short[]
						{
							(short)(GameUi.dialogRect[0] + 5), (short)(GameUi.dialogRect[4] + 15 + fontHeight),(short)(GameUi.dialogRect[2] - 30), (short)(GameUi.dialogRect[5] - 25 - fontHeight)
						};
					}
					int x = data[0],  y = data[1],  w = data[2],  h = data[3];
					TipDialog.drawTitleBar(GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5 + fontHeight, 10, GameUi.dialogRect[2] - 10, "", false);
					// Rows are drawn only when the list has items and the type list is not
					// pending. Otherwise a frame shows either the loading text or the "not open"
					// text.
					if(valneRen.game.dispatch.ScrollList.getItemCount("rechargelist") > 0 && !waiting)
					{
						valneRen.game.dispatch.ScrollList.drawScrollBar("rechargelist", x + w, y, h);
						int itemHeight =  LayoutHelper.textQuotientDiff("rechargelist", data[5], 3);
						int scrollY = data[4];
						// The old clip is saved here and restored after the loop so that scrolled
						// rows cannot paint outside the list area.
						int[] store = BasePaint.getClip();
						BasePaint.setClip(x, y, w, h);
						for(int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("rechargelist"); i++)
						{
							int itemY = valneRen.game.dispatch.ScrollList.getItemOffset("rechargelist", i);
							// Skips rows wholly outside the visible window `[scrollY, scrollY+h]`.
							// For example, with itemY 100, height 50, scrollY 120 and h 200:
							// 100+50-120 = 30 > 0 and 100-120 = -20 ≤ 200, so the row is drawn.
							if(itemY + itemHeight - scrollY > 0 && itemY - scrollY <= h)
							{
								boolean selected = valneRen.game.dispatch.ScrollList.getSelected("rechargelist") == i && listMode == 0;
								int drawY = y + itemY;
								int contentY = LayoutHelper.placeTextAndSum(drawY, scrollY, 5, x, w, itemHeight, y, scrollY, itemY);
								int itemWidth = 0;
								int itemX = x + 5;
								// The first frame that sees an empty slot loads the bytes, creates
								// the named image and draws the placeholder 2126. Later frames
								// take the cached branch. If loading yields no bytes, the
								// placeholder stays each frame.
								int idx = indexOf(imageIndexes[i]);
								if(imageData[idx] == null)
								{
									byte[] imgData = null;
									if(imageNames[i] != null && !imageNames[i].equals(""))
										imgData = BaseRes.getData(resBase, resFile, imageNames[i], false);
									if(imgData != null)
									{
										imageData[idx] = imgData;
										BasePaint.createImage(imageNames[i], imageData[idx]);
									}
									itemWidth = BaseRes.getResWidth(2126, 0);
									LayoutHelper.drawPngQuotientOffset(itemHeight, BaseRes.getResHeight(2126, 0), 2, contentY, 2126, itemX, 0);
								}
								else
								{
									// With a cached image, its own width moves the text right and
									// the image is centred vertically in the row.
									itemWidth = BasePaint.getImageWidth(imageNames[i]);
									int imageHeight = BasePaint.getImageHeight(imageNames[i]);
									BasePaint.drawImage(imageNames[i], itemX, contentY + ( itemHeight - imageHeight ) / 2, 0, 0);
								}
								BasePaint.setColor(0x7EF8C3);
								// The title sits one third into the height left after two text
								// lines, and the subtitle at two thirds plus one line. For
								// example, with itemHeight 50 and fontHeight 16, the leftover is
								// 18, so the title is at +6 and the subtitle at +12+16 = 28.
								BasePaint.drawString(titles[i], x + 10 + itemWidth, contentY + ( itemHeight - fontHeight * 2 ) / 3, 0);
								int subX = x + 10 + itemWidth;
								int maxWidth = w - 15 - itemWidth;
								if(subtitles[i] != null && !subtitles[i].equals(""))
									valneRen.game.GameUi2.drawText(LayoutHelper.concatStringInt("channelName", i), subtitles[i], subX, contentY + ( itemHeight - fontHeight * 2 ) * 2 / 3 + fontHeight, maxWidth, selected && maxWidth < BasePaint.getStringWidth(subtitles[i]), 0x32C859);
								if(selected)
								{
									// The selection frame is raised 3 px and grown 6 px in height
									// so it surrounds the row on both sides.
									drawY -= 3;
									TipDialog.drawFrame(3, x - 2, drawY - scrollY, w + 4, itemHeight + 6);
								}
							}
						}
						BasePaint.setClip(store[0], store[1], store[2], store[3]);
					}
					else
					{
						if(waiting)
							TipDialog.showLoading = true;
						TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 10 + fontHeight, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 15 - fontHeight);
						TipDialog.drawShadowText(waiting ? LocalizedText.getText(1731, "di_\u63d0\u793a\u4e0b\u8f7d\u5145\u503c", null) : LocalizedText.getText(1761, "di_\u63d0\u793a\u5145\u503c\u6682\u672a\u5f00\u653e", null), x + 5, y + 10, 0x7EF8C3, 0, 0);
					}
					break;
				}
				case 1:
					// Each channel id picks its own form painter; ids that only break draw nothing
					// while in state 1.
					switch(idList[selectedIndex])
					{
						case 9900:
							break;
						case 2713:
						case 2714:
						case 2715:
							valneRen.game.charge.ChargePanel.drawChargePanel();
							break;
						case 6400:
						case 6401:
						case 6402:
							valneRen.game.charge.ChargePanel.drawChargePanel();
							if(chargeStep == 1)
								TipDialog.drawTipBox();
							break;
						case 2901:
						case 2902:
						case 2903:
						case 2904:
						case 2905:
						case 2911:
						case 2912:
						case 2910:
							break;
						case 3401:
							valneRen.game.charge.ChargeUi.drawChargeInfo();
							break;
						default:
						{
							GameUi.drawDialogTextShort((short)322);
							TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5,GameUi.dialogRect[4] + 5,GameUi.dialogRect[2] - 10,GameUi.dialogRect[5] - 10);
							valneRen.game.dispatch.MenuStore.drawMenu("chargeInfo", chargeInfoMode == 1, true);
							int chargeX = GameUi.dialogRect[0] + 10;
							int chargeY = GameUi.dialogRect[4] + 5;
							valneRen.game.GameUi2.drawScrollBar("chargeInfo", GameUi.dialogRect[0] + GameUi.dialogRect[2] - 15, chargeY + 2, infoHeight - 7);
							int[] subClip = BasePaint.getClip();
							int clipY = chargeY + 5;
							// The info block is clipped to `infoHeight` so the image and text
							// scroll inside it by the offset held at index 5 of the `"chargeInfo"`
							// rect.
							BasePaint.setClip(GameUi.dialogRect[0], clipY, GameUi.dialogRect[2] - 20, infoHeight - 5);
							short scrollY = valneRen.game.GameUi2.getRect("chargeInfo")[5];
							int[] sizes = drawItemImage(selectedItem, chargeX, clipY - scrollY);
							int imageWidth = sizes[0],  imageHeight = sizes[1];
							int textX = chargeX + 5;
							int textBottom = imageHeight + clipY;
							BasePaint.setColor(0x7EF8C3);
							BasePaint.drawString(titles[selectedItem], imageWidth + textX, textBottom - fontHeight - scrollY, 0);
							BasePaint.setColor(0x32C859);
							BasePaint.drawStringRect(subtitles[selectedItem], chargeX, textBottom - scrollY, chargeX, clipY, contentWidth - 10, infoHeight - 5);
							BasePaint.setClip(subClip[0], subClip[1], subClip[2], subClip[3]);
							TipDialog.drawTitleBar(chargeX, chargeY + infoHeight, 10, contentWidth - 10, "", false);
							int inputWidth = valneRen.game.GameUi2.getWidth("chargeInfo_password");
							// Splits the height under the info block into four gaps around three
							// input rows, using the same formula as `layoutChargeInfo` so labels
							// line up with the placed inputs. For example, (300-100-3*30-20)/4 =
							// 22.
							int padY = (dialogHeight - infoHeight - TipDialog.getItemHeight(11) * 3 - 20) / 4;
							int valueY = LayoutHelper.sumOfFour(GameUi.dialogRect[4], infoHeight, 5, padY);
							int textY = LayoutHelper.fontQuotientPlus(TipDialog.getItemHeight(11), 2, valueY);
							int itemX = valneRen.game.dispatch.MenuStore.getItemX("chargeInfo", "chargeInfo_value");
							LayoutHelper.drawFormattedColored(1772, "di_\u6807\u9898\u9762\u989d", null, 0xCCCCCC, textX, textY, 0);
							TipDialog.drawInputText(amountInput, itemX + 5, textY, inputWidth, 0xFF0000);
							valueY = textY + (TipDialog.getItemHeight(11) + padY);
							itemX = valneRen.game.dispatch.MenuStore.getItemX("chargeInfo", "chargeInfo_account");
							LayoutHelper.drawFormattedColored(1773, "di_\u6807\u9898\u5361\u53f7", null, 0xCCCCCC, textX, valueY, 0);
							TipDialog.drawInputText(cardAccount, itemX + 5, valueY, inputWidth, 0xFF0000);
							valueY += TipDialog.getItemHeight(11) + padY;
							itemX = valneRen.game.dispatch.MenuStore.getItemX("chargeInfo", "chargeInfo_password");
							String text = LocalizedText.getText(1367, "di_\u5bc6\u7801", null) + "\uff1a";
							BasePaint.setColor(0xCCCCCC);
							BasePaint.drawString(text, textX, valueY, 0);
							TipDialog.drawInputText(cardPassword, itemX + 5, valueY, inputWidth, 0xFF0000);
						}
					}
					break;
				case 2:
					TipDialog.drawTipBox();
					break;
				case 99:
					// Sub-pages in state 99 are painted by the charge classes that own them; an id
					// not listed draws nothing.
					switch(idList[selectedIndex])
					{
						case 3402:
						case 3403:
							valneRen.game.charge.ChargeUi.drawRemyCardList();
							break;
						case 3404:
							valneRen.game.charge.ResultHandler.drawOrderStatus();
							break;
						case 4100:
							valneRen.game.charge.ChargePage.drawChargeList();
							break;
					}
					break;
				case 3:
				{
					int titleHeight = TipDialog.getItemHeight(9);
					// The amount dialog is centred on the screen, with a title strip of item type
					// 9 and a body frame under it.
					TipDialog.drawOption((screenWidth - contentWidth) / 2, (screenHeight - dialogHeight) / 2, 9, contentWidth, 3076, false);
					TipDialog.drawFrame(4, (screenWidth - contentWidth) / 2, LayoutHelper.quotientSumSimple( screenHeight, dialogHeight, 2, titleHeight), contentWidth, dialogHeight - titleHeight);
					TipDialog.drawFrame(5, dialogX + 5, dialogY + titleHeight + 5, contentWidth - 10, dialogHeight - titleHeight - 15 - gap);
					valneRen.game.dispatch.MenuStore.drawMenu("buynum", true, true);
					int inputX = dialogX + 10;
					int bodyHeight = dialogHeight - titleHeight - 15 - gap;
					int offsetY = LayoutHelper.quotientDiffProduct(fontHeight, 2, bodyHeight, 3);
					String orderLine = orderId != null ? LocalizedText.getText(1775, "di_\u6807\u9898\u8ba2\u5355\u53f7", null) + orderId : "";
					orderLine += orderSuffix;
					int inputYLine = valneRen.game.dispatch.MenuStore.getItemY("buynum", "buynum_input");
					// The label follows `payType`; any value other than 0, 1 or 2 gives an empty
					// label.
					String title = payType == 0 ? "\u5145\u503c\u91d1\u989d(\u5143)\uff1a" : payType == 1 ? LocalizedText.getText(1774, "di_\u6807\u9898\u8d2d\u4e70\u9ec4\u91d1\u6570", null) : payType == 2 ? "\u4f7f\u7528Q\u5e01\u6570\uff1a" : "";
					// Moves the label by half the difference between the font height and the input
					// height so it is centred on the input row.
					int titleY = inputYLine - ( fontHeight - TipDialog.getItemHeight(11) ) / 2;
					BasePaint.setColor(0x339999);
					BasePaint.drawString(title, inputX, titleY, 0);
					if(orderLine != null)
						valneRen.game.GameUi2.drawText("illu", orderLine, inputX, fontHeight + inputYLine + offsetY, contentWidth - 20, BasePaint.getStringWidth(orderLine) > contentWidth - 20, 0x32C859);
					if(!amountText.equals(""))
					{
						int itemX = valneRen.game.dispatch.MenuStore.getItemX("buynum", "buynum_input");
						TipDialog.drawInputText(amountText, itemX + 5, inputYLine - ( fontHeight - TipDialog.getItemHeight(11) ) / 2, contentWidth / 2, 0xF9FF37);
					}
					// During step 1 the tip box from `sendSerialOrder`'s caller covers the dialog
					// until the order reply comes.
					if(buyStep == 1)
						TipDialog.drawTipBox();
					break;
				}
				case 4:
					TipDialog.drawTipBox();
					break;
				case 6:
					break;
				case 7:
					TipDialog.drawTipBox();
					break;
				case 12:
					TipDialog.drawTipBox();
					break;
				case 13:
					PhoneBindPage.drawBind();
					break;
				default:
					break;
			}
		}
		// The popup is painted after every state so it stays above the screen.
		if(hasNotice)
			RegisterPage.drawPopup();
	}

	/**
	 * Entry point, also reached from the prompt's recharge button. If item 2 of the phone bind
	 * list is present and enabled and there is no `lastInput`, binding runs first (state 13);
	 * otherwise the channels load at once.
	 */
	static public void checkReady()
	{
		// the channel reply keeps the image cache's ids (parallel to imageData) in idList
		imageIds = idList;
		boolean flag = false;
		int index = 0;
		if(PhoneBindPage.itemIds != null)
		{
			// `isContains` gives the position of 2 in `itemIds` or a negative value, which also
			// guards the `itemEnabled` lookup.
			index = BaseMath.isContains(2, PhoneBindPage.itemIds);
			if(index >= 0 && PhoneBindPage.itemEnabled[index] && (UserData.lastInput == null || UserData.lastInput.equals("")))
				flag = true;
		}
		if(flag)
		{
			PhoneBindPage.resetBind(true);
			state = 13;
		}
		else
			loadChannels();
	}

	/**
	 * Handles the reply to the order request made by `sendSerialOrder`. The time is stamped first,
	 * so steps waiting on `orderTime` stop waiting even when the reply is a failure.
	 */
	static public void onResponse(String data)
	{
		orderTime = BaseUtil.getCurTime();
		// "-1" or an HTML page counts as failure: a warning is shown and `orderId` is cleared.
		if(!data.equals("-1") && !data.startsWith("<html>"))
		{
			// "-10" is tested before the general "-" case because it also starts with "-". The
			// text after the first backtick becomes the message, so "-10`msg" shows "msg"; without
			// a second part the fallback text is used.
			if(data.startsWith("-10"))
			{
				String[] arr = ExtAPI.split(data, "`");
				String fallback = LocalizedText.getText(1754, "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25", null);
				String info = arr != null && arr.length >= 2 ? arr[1] : fallback;
				RegisterPage.submitAccount(info, true);
				hasNotice = true;
			}
			else if(data.startsWith("-"))
			{
				String[] arr = ExtAPI.split(data, "`");
				String fallback = LocalizedText.getText(1754, "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25", null);
				String info = arr != null && arr.length >= 2 ? arr[1] : fallback;
				TipDialog.showWarning(info);
			}
			else
			{
				// Any other reply is taken as the order id itself.
				TipDialog.selected = false;
				orderId = data;
				if(idList != null)
				{
					// Per-channel follow-up. Ids that return keep the current state, while 2201,
					// 6500 and ids not listed fall through to the amount dialog below.
					switch(idList[selectedIndex])
					{
						case 9900:
							return;
						case 2713:
						case 2714:
						case 2715:
							TipDialog.selected = false;
							// Only in pay mode 1 is the panel set up and the form state entered.
							if(valneRen.game.charge.ChargePanel.payMode == 1)
							{
								valneRen.game.charge.ChargePanel.initPanel(selectedIndex);
								state = 1;
							}
							return;
						case 6400:
						case 6401:
						case 6402:
						case 3000:
						case 2901:
						case 2902:
						case 2903:
						case 2904:
						case 2905:
						case 2911:
						case 2912:
						case 2910:
							return;
						case 1101:
						case 2801:
							// The pay call runs only for two channel ids, but the list state is
							// restored for every id in this case.
							if(ChannelConfig.getChannelId().equals("UCZBIOS") || ChannelConfig.getChannelId().equals("UCDWSGIOS"))
								UCZBIOSAPI.startPay(data);
							state = 0;
							return;
						case 8020:
						case 8102:
						case 9001:
							return;
						case 5600:
							if(ChannelConfig.getChannelId().equals("TongbutuiIOS"))
							{
							}
							state = 0;
							return;
						case 321:
						case 9700:
						case -2000:
						case 5700:
						case 2000:
						case 6000:
						case 700:
						case 500:
						case 800:
						case 801:
						case 1500:
							return;
						case 2201:
							break;
						case 2205:
						case 2500:
						case 4000:
						case 4300:
						case 4400:
							return;
						case 2202:
						case 2203:
						case 2204:
							state = 1;
							TipDialog.selected = false;
							return;
						case 2400:
						case 3101:
						case 3102:
						case 3103:
						case 3104:
						case 3105:
						case 3106:
						case 4901:
						case 4902:
						case 4903:
						case 4904:
						case 4905:
						case 5400:
						case 1900:
						case 1600:
						case 1700:
						case 5900:
						case 9600:
						case 9602:
							return;
						case 6500:
							break;
						case 0:
						case 5103:
						case 5104:
							return;
						case 3401:
						{
							TipDialog.showMessage("\u8bf7\u6c42\u6388\u6743\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
							// Asks for member login authorization with the new order; request type
							// 20 is handled by the poller.
							String url = "asset/charge/mycardapi.action?session=" + NetRespPoller.session + "&chargeType=ingame&reqType=memberlogin&order=" + orderId + "&target=1,91";
							BaseUtil.println("\u8bf7\u6c42ingame\u6388\u6743" + url);
							NetRespPoller.enqueueRequest(20, url);
							return;
						}
						case 3402:
						{
							TipDialog.showMessage("\u8bf7\u6c42\u5145\u503c\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
							// Service id and price come from the card entry chosen in `ChargeUi`.
							// The URL takes the form
							// `…&reqType=<name>&serviceId=<id>&order=<order>&amount=<n>&target=1,91`,
							// after which state 99 shows the card list.
							String service = valneRen.game.charge.BillingRequests.itemSubtitles[valneRen.game.charge.ChargeUi.selectedCardIndex];
							String orderid = orderId;
							int amount = BaseUtil.intValue(valneRen.game.charge.BillingRequests.itemPrices[valneRen.game.charge.ChargeUi.selectedCardIndex]);
							StringBuilder url0 = LayoutHelper.newBuilderWith("asset/charge/mycardapi.action?session=");
							url0.append(NetRespPoller.session);
							url0.append("&chargeType=billing&reqType=");
							LayoutHelper.appendFourText(url0, valneRen.game.charge.BillingRequests.requestNames[1], "&serviceId=", service, "&order=");
							String url = url0.append(orderid).append("&amount=").append(amount).append("&target=1,91").toString();
							BaseUtil.println("\u8bf7\u6c42billing\u6388\u6743" + url);
							NetRespPoller.enqueueRequest(20, url);
							state = 99;
							return;
						}
						case 3403:
						{
							TipDialog.showMessage("\u8bf7\u6c42\u5145\u503c\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
							String orderid = orderId;
							int amount = BaseUtil.intValue(valneRen.game.charge.BillingRequests.itemPrices[valneRen.game.charge.ChargeUi.selectedCardIndex]);
							StringBuilder url0 = LayoutHelper.newBuilderWith("asset/charge/mycardapi.action?session=");
							LayoutHelper.appendFourWithInt(url0, NetRespPoller.session, "&chargeType=member&amount=", amount, "&reqType=memberlogin&order=");
							String url = LayoutHelper.appendPairToString(url0, orderid, "&target=1,91");
							BaseUtil.println("\u8bf7\u6c42\u4f1a\u5458\u6388\u6743" + url);
							NetRespPoller.enqueueRequest(20, url);
							state = 0;
							return;
						}
						case 3404:
						{
							TipDialog.showMessage("\u8bf7\u6c42\u6388\u6743\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
							String orderid = orderId;
							String amountLine = valneRen.game.charge.ResultHandler.amounts[valneRen.game.charge.ResultHandler.amountIndex];
							StringBuilder url = new StringBuilder();
							// The global request adds the stored e-mail and the amount text picked
							// in `ResultHandler`.
							url.append("asset/charge/mycardGlobleApi.action?session=").append(NetRespPoller.session).append("&chargeType=").append(valneRen.game.charge.ResultHandler.chargeTypes[0]).append("&email=");
							LayoutHelper.appendFourText(url, NetRespPoller.email, "&order=", orderid, "&amount=");
							String appended = LayoutHelper.appendPairToString(url, amountLine, "&target=1,91");
							BaseUtil.println("\u8bf7\u6c42globle\u6388\u6743" + appended);
							NetRespPoller.enqueueRequest(20, appended);
							return;
						}
						case 2301:
						case 2302:
						case 2303:
						case 2304:
						case 2305:
						case 2306:
						case 2307:
						{
							TipDialog.selected = false;
							// The row index was stored in `GoldBagTable.orderIndex` by
							// `handleListInput`, as 0-6 for ids 2301-2307. It picks the table row,
							// and the new order id is passed as the fee code.
							byte index = valneRen.game.charge.GoldBagTable.orderIndex;
							String phone = subtitles[selectedIndex];
							String feeCode = orderId;
							String[][] arr = valneRen.game.charge.GoldBagTable.goldBagTable;
							YDJDApi.startSMS(arr[index][0], arr[index][1], arr[index][2], phone, feeCode);
							return;
						}
						case 3301:
						case 3302:
						case 3303:
						case 3304:
						case 3305:
						case 3306:
						case 3307:
						case 3308:
							return;
					}
				}
				// Default path: open the amount dialog, with `layoutBuyNum` resetting its step and
				// menu.
				TipDialog.selected = false;
				state = 3;
				layoutBuyNum();
			}
		}
		else
		{
			// On failure, `orderId` is null while `orderTime` is set, which the waiting steps read
			// as a failed order.
			errorText = LocalizedText.getText(1754, "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25", null);
			TipDialog.showWarning(errorText);
			orderId = null;
		}
	}

	/**
	 * Fetches the gateway address at most once at a time. It queues only when there is no address,
	 * all four poller slots are idle and no type list is pending. The "-1" marker stops further
	 * queuing until the reply replaces it.
	 */
	static public void requestGateway(String code)
	{
		if(gatewayUrl == null || "".equals(gatewayUrl))
		{
			if(!NetRespPoller.slotBusy[0] && !NetRespPoller.slotBusy[1] && !NetRespPoller.slotBusy[2] && !NetRespPoller.slotBusy[3] && !waiting)
			{
				gatewayUrl = "-1";
				NetRespPoller.enqueueRequest(17, "system/gateway/access-url.action?identity=" + code);
			}
		}
	}

	static public void loadChannels()
	{
		// Channels whose id starts with "TXPS" enter state 10, where `update()` returns 0 and the
		// screen closes after the warning.
		if(ChannelConfig.getChannelId().startsWith("TXPS"))
		{
			state = 10;
			TipDialog.showWarning(LocalizedText.getText(1761, "di_\u63d0\u793a\u5145\u503c\u6682\u672a\u5f00\u653e", null));
		}
		else
		{
			state = 0;
			// The type list is requested only when it is not cached. The layout below is still
			// built now; with `typeIds` null it holds no rows.
			if(typeIds == null)
			{
				waiting = true;
				NetRespPoller.enqueueRequest(11, "asset/type/list.action?session=" + NetRespPoller.session + "&target=1,2,3,5,6,7,21,91");
			}
			layoutRechargeList();
		}
	}

	/**
	 * Runs one frame and returns 0 to leave the screen or -1 to stay. The notice flow runs first,
	 * and a closable tip dialog takes the whole frame.
	 */
	static public int update()
	{
		if(hasNotice)
		{
			int notice = RegisterPage.runDialogFlow();
			if(notice == 0 || notice == 1)
				hasNotice = false;
		}
		if(TipDialog.isClosable())
		{
			int index = TipDialog.checkResult();
			if(index >= 0)
				TipDialog.selected = false;
			return -1;
		}
		switch(state)
		{
			case 10:
				return 0;
			case 0:
				// In the list state, a pending pay-URL reply for the current pay mode is polled.
				// Mode 1 opens the returned text in the browser, and modes 2 and 3 only print it.
				// Each connection is closed once read.
				switch(valneRen.game.charge.ChargePanel.payMode)
				{
					case 1:
						if(BaseIO.checkRespData("yeepay"))
						{
							byte[] response = BaseIO.pollRespData("yeepay");
							BaseIO.closeHttp("yeepay");
							BaseUtil.browseURL(BaseUtil.toString(response));
						}
						break;
					case 2:
						if(BaseIO.checkRespData("yeepay_alipay"))
						{
							byte[] response = BaseIO.pollRespData("yeepay_alipay");
							BaseIO.closeHttp("yeepay_alipay");
							BaseUtil.println(BaseUtil.toString(response));
						}
						break;
					case 3:
						if(BaseIO.checkRespData("yeepay_wx"))
						{
							byte[] response = BaseIO.pollRespData("yeepay_wx");
							BaseIO.closeHttp("yeepay_wx");
							BaseUtil.println(BaseUtil.toString(response));
						}
						break;
				}
				// Leaving the list resets both menus, drops the form list and input text, and
				// nulls `typeIds` so the list is reloaded next time.
				if(handleListInput() == 0)
				{
					valneRen.game.dispatch.MenuStore.resetMenu("rechargelist", true);
					valneRen.game.dispatch.MenuStore.resetMenu("chargeInfo", true);
					valneRen.game.dispatch.ScrollList.removeList("chargeInfo");
					BaseInput.clearText();
					typeIds = null;
					return 0;
				}
				return -1;
			case 1:
			{
				// Result codes of the form handlers: 0 returns to the list (through the shared
				// exit at the end), 2 submits, and anything else stays.
				int result;
				switch(idList[selectedIndex])
				{
					case 9900:
						result = 0;
						break;
					case 2713:
					case 2714:
					case 2715:
						result = valneRen.game.charge.ChargePanel.processInput();
						break;
					case 6400:
					case 6401:
					case 6402:
						// In step 0, panel results 0 and 1 close the form. Result 2 checks the
						// amount and orders it scaled by 100, so 12 becomes "1200", and then
						// switches to step 1.
						if(chargeStep == 0)
						{
							int input = valneRen.game.charge.ChargePanel.processInput();
							if(input == 0 || input == 1)
								result = 0;
							else
							{
								if(input == 2)
								{
									if(amountInput.equals(""))
										TipDialog.showNotice("\u8bf7\u8f93\u5165\u5145\u503c\u9762\u989d!");
									else if(amount > 0)
									{
										sendSerialOrder(amount * 100 + "", null);
										TipDialog.showMessage(LocalizedText.getText(1746, "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
										TipDialog.selected = false;
										chargeStep = 1;
									}
									else
										TipDialog.showNotice("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u9762\u989d!");
								}
								result = -1;
							}
						}
						else if(chargeStep == 1)
						{
							// In step 1, while the tip box is still open: an `orderTime` of 0 or
							// less means no reply yet, an order id gives result 2 and the confirm
							// path, and a null id means failure and a return to step 0. Closing
							// the box also returns to step 0.
							if(TipDialog.checkResult() < 0)
							{
								if(orderTime <= 0L)
									result = -1;
								else if(orderId != null)
									result = 2;
								else
								{
									chargeStep = 0;
									result = -1;
								}
							}
							else
							{
								chargeStep = 0;
								result = -1;
							}
						}
						else
							result = -1;
						break;
					case 2901:
					case 2902:
					case 2903:
					case 2904:
					case 2905:
					case 2911:
					case 2912:
					case 2910:
						result = 0;
						break;
					case 3401:
						result = valneRen.game.charge.ChargeUi.updateChargeInput();
						break;
					default:
						result = handleChargeInput();
				}
				if(result != 0)
				{
					if(result == 2)
					{
						// A submit (result 2) is routed by channel; every branch here returns -1
						// and stays on the screen.
						switch(idList[selectedIndex])
						{
							case 9900:
								return -1;
							case 2713:
							case 2714:
							case 2715:
							case 6400:
							case 6401:
							case 6402:
								valneRen.game.charge.ChargePanel.validateAndConfirm();
								break;
							case 2901:
							case 2902:
							case 2903:
							case 2904:
							case 2905:
							case 2911:
							case 2912:
							case 2910:
								break;
							case 3401:
							case 3403:
								valneRen.game.charge.ChargeUi.submitCharge();
								return -1;
							default:
								// The checks run in order—amount text, positive amount, card
								// number, password—and only the first failing one shows a message.
								// When all pass, state 2 shows a confirm box listing amount, card
								// number and password.
								if(amountInput.equals(""))
									TipDialog.showWrapped(LocalizedText.getText(1740, "di_\u63d0\u793a\u8f93\u5165\u5145\u503c\u9762\u989d", null), 1);
								else if(amount <= 0)
									TipDialog.showWrapped(LocalizedText.getText(1738, "di_\u63d0\u793a\u8f93\u6b63\u786e\u9762\u989d", null), 1);
								else if(cardAccount.equals(""))
									TipDialog.showWrapped(LocalizedText.getText(1744, "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u53f7", null), 1);
								else if(cardPassword.equals(""))
									TipDialog.showWrapped(LocalizedText.getText(1743, "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u5bc6", null), 1);
								else
								{
									state = 2;
									StringBuilder buffer = LayoutHelper.appendTextFormattedVoid2(LocalizedText.getText(1727, "re_\u63d0\u793a\u5145\u503c\u786e\u5b9a", new String[][]
										{
											{
												"\u94b1\u503c", amountInput
											}
										}), "\n");
									buffer.append(LocalizedText.getText(1773, "di_\u6807\u9898\u5361\u53f7", null));
									buffer.append(cardAccount);
									LayoutHelper.appendFormattedSandwich(buffer, "\n", 1367, "di_\u5bc6\u7801", null, ":");
									buffer.append(cardPassword);
									TipDialog.showButtons(buffer.toString(), 0);
								}
								break;
						}
					}
					return -1;
				}
				break;
			}
			case 99:
				// A sub-page update returning nonzero stays; 0 returns to the list state. An id
				// not listed here stays in state 99.
				switch(idList[selectedIndex])
				{
					case 3402:
					case 3403:
						if(valneRen.game.charge.ChargeUi.updateRemyCardList() != 0)
							return -1;
						break;
					case 3404:
						if(valneRen.game.charge.ResultHandler.updateOrderStatus() != 0)
							return -1;
						break;
					case 4100:
						if(valneRen.game.charge.ChargePage.updateChargeList() != 0)
							return -1;
						break;
					default:
						return -1;
				}
				state = 0;
				return -1;
			case 2:
			{
				// Result 0 is the confirm button and leads to submission; result 1 falls to the
				// shared exit and rebuilds the list; other values keep waiting.
				int result = DrawUtil.checkResult();
				if(result == 0)
				{
					switch(idList[selectedIndex])
					{
						case 9900:
							return -1;
						case 2713:
						case 2714:
						case 2715:
						{
							// For 2713-2715, any nonzero pay mode hands off to `YeePayAPI.pay()`.
							// Mode 0 sends the card order with the amount scaled by 100 and goes
							// back to the form.
							if(valneRen.game.charge.ChargePanel.payMode != 0)
							{
								state = 0;
								YeePayAPI.pay();
								return -1;
							}
							int n = amount * 100;
							sendOrder(typeIds[selectedItem], n, cardAccount, cardPassword);
							TipDialog.showMessage(LocalizedText.getText(1762, "di_\u63d0\u793a\u5145\u503c", null));
							state = 1;
							BaseInput.clearText();
							return -1;
						}
						case 6400:
						case 6401:
						case 6402:
							// For 6400-6402 with a pay mode set, the values are stored in
							// `ChargePanel` and a pay-URL request is opened under a named
							// connection. State 0 then polls that name and handles the reply.
							if(valneRen.game.charge.ChargePanel.payMode != 0)
							{
								state = 0;
								valneRen.game.charge.ChargePanel.pendingTitle = amountInput;
								valneRen.game.charge.ChargePanel.tempCount = 156;
								valneRen.game.charge.ChargePanel.hintText = String.valueOf(RegisterPage.userId);
								valneRen.game.charge.ChargePanel.tempText = orderId;
								valneRen.game.charge.ChargePanel.tempNote = "1";
								valneRen.game.charge.ChargePanel.tempLabel = "05-16-DC-59-C2-34";
								String url;
								String name;
								switch(valneRen.game.charge.ChargePanel.payMode)
								{
									case 1:
										valneRen.game.charge.ChargePanel.tempValue = 0;
										StringBuilder buffer0 = new StringBuilder();
										LayoutHelper.appendTextTripleVoid(buffer0, gatewayUrl, "/asset/charge/mygetpayurl.action?", "amount=");
										buffer0.append(valneRen.game.charge.ChargePanel.pendingTitle).append("&currency=");
										buffer0.append(valneRen.game.charge.ChargePanel.tempCount).append("&identityid=");
										buffer0.append(valneRen.game.charge.ChargePanel.hintText).append("&identitytype=");
										buffer0.append(valneRen.game.charge.ChargePanel.tempValue).append("&orderid=");
										buffer0.append(valneRen.game.charge.ChargePanel.tempText).append("&other=");
										buffer0.append(valneRen.game.charge.ChargePanel.tempLabel).append("&productcatalog=");
										url = LayoutHelper.appendTripleToString(buffer0, valneRen.game.charge.ChargePanel.tempNote, "&userip=", null);
										name = "yeepay";
										break;
									case 2:
										valneRen.game.charge.ChargePanel.tempValue = 2;
										StringBuilder buffer2 = new StringBuilder();
										LayoutHelper.appendTextTripleVoid(buffer2, gatewayUrl, "/asset/charge/newmygetpayurl.action?", "amount=");
										buffer2.append(valneRen.game.charge.ChargePanel.pendingTitle).append("&currency=");
										buffer2.append(valneRen.game.charge.ChargePanel.tempCount).append("&identityid=");
										buffer2.append(valneRen.game.charge.ChargePanel.hintText).append("&identitytype=");
										buffer2.append(valneRen.game.charge.ChargePanel.tempValue).append("&orderid=");
										LayoutHelper.appendFourWithInt(buffer2, valneRen.game.charge.ChargePanel.tempText, "&terminaltype=", 1, "&terminalid=");
										buffer2.append("05-16-DC-59-C2-34").append("&productcatalog=");
										LayoutHelper.appendFourText(buffer2, valneRen.game.charge.ChargePanel.tempNote, "&userip=", null, "&directpaytype=");
										url = buffer2.append(0).toString();
										name = "yeepay_alipay";
										break;
									case 3:
										valneRen.game.charge.ChargePanel.tempValue = 2;
										StringBuilder buffer3 = new StringBuilder();
										LayoutHelper.appendTextTripleVoid(buffer3, gatewayUrl, "/asset/charge/newmygetpayurl.action?", "amount=");
										buffer3.append(valneRen.game.charge.ChargePanel.pendingTitle).append("&currency=");
										buffer3.append(valneRen.game.charge.ChargePanel.tempCount).append("&identityid=");
										buffer3.append(valneRen.game.charge.ChargePanel.hintText).append("&identitytype=");
										buffer3.append(valneRen.game.charge.ChargePanel.tempValue).append("&orderid=");
										LayoutHelper.appendFourWithInt(buffer3, valneRen.game.charge.ChargePanel.tempText, "&terminaltype=", 1, "&terminalid=");
										buffer3.append("05-16-DC-59-C2-34").append("&productcatalog=");
										LayoutHelper.appendFourText(buffer3, valneRen.game.charge.ChargePanel.tempNote, "&userip=", null, "&directpaytype=");
										// Mode 3 opens its connection here directly, with a final
										// `directpaytype` of 1 instead of 0.
										BaseIO.openHttp("yeepay_wx", buffer3.append(1).toString(), null, null);
										return -1;
									default:
										return -1;
								}
								BaseIO.openHttp(name, url, null, null);
								return -1;
							}
							// Pay mode 0 falls through to the generic card order after the switch.
							break;
						case 2901:
						case 2902:
						case 2903:
						case 2904:
						case 2905:
						case 2911:
						case 2912:
						case 2910:
							return -1;
						case 2202:
						case 2203:
						case 2204:
						{
							valneRen.game.charge.CardOrder.typeId = idList[selectedIndex] + "";
							valneRen.game.charge.CardOrder.account = cardAccount;
							valneRen.game.charge.CardOrder.password = cardPassword;
							valneRen.game.charge.CardOrder.amount = amount;
							// `CardOrder.submit` returns an empty string when there is nothing to
							// report; any other text is shown as a warning.
							String message = valneRen.game.charge.CardOrder.submit();
							if(!"".equals(message))
								DrawUtil.showWarning(message);
							state = 0;
							BaseInput.clearText();
							return -1;
						}
						case 3401:
						{
							TipDialog.showMessage("\u8bf7\u6c42\u5145\u503c\u4e2d...");
							String typeId = typeIds[selectedItem];
							// The card number and password are percent-encoded by `encodeParam`,
							// and the order id from `onResponse` is attached. Request type 12 is
							// used, the same as `sendOrder`.
							String url = "asset/charge/mycardingame.action?session=" + NetRespPoller.session + "&typeId=" + typeId + "&account=" + encodeParam(cardAccount) + "&password=" + encodeParam(cardPassword) + "&gameUser=" + AccountData.gameUser + "&authCode=" + "" + "&order=" + orderId + "&target=1,91";
							BaseUtil.println("ingame\u8bf7\u6c42\u5145\u503c");
							valneRen.game.charge.ChargeUi.ingameRequested = true;
							NetRespPoller.enqueueRequest(12, url);
							state = 0;
							return -1;
						}
						default:
							break;
					}
					// Generic card order: the amount is scaled by 100 and the screen returns to
					// the form with a progress message.
					int n = amount * 100;
					String typeId = typeIds[selectedItem];
					sendOrder(typeId, n, cardAccount, cardPassword);
					TipDialog.showMessage(LocalizedText.getText(1762, "di_\u63d0\u793a\u5145\u503c", null));
					state = 1;
					BaseInput.clearText();
					return -1;
				}
				if(result != 1)
					return -1;
				break;
			}
			case 3:
			{
				// The disabled flag makes the amount dialog close the screen straight away.
				if(!enabled)
					return 0;
				// Set to 0 when the return button is chosen or to 1 when an order id has arrived;
				// the tail of this case branches on it.
				int n;
				if(buyStep == 0)
				{
					String text = BaseInput.getText("goldnum");
					// Typed text is taken only if it is all digits; non-digits clear the field.
					// Values over 1000000 are capped, so "2500000" becomes "1000000".
					if(!text.equals("") && !text.equals(amountText))
					{
						if(!BaseUtil.isDigital(text))
						{
							TipDialog.showWarning("\u8bf7\u8f93\u5165\u6570\u503c\u578b\u7684\u9762\u989d\u503c!");
							BaseInput.clearText("goldnum");
						}
						else
						{
							amountText = text;
							if(BaseUtil.intValue(text) > 1000000)
								amountText = "1000000";
						}
					}
					// Key code 131072 moves the selection to the confirm button (index 1); key
					// code 262144 goes through `LayoutHelper`'s clear-and-show call for the menu.
					if(BaseInput.isSingleKeyPressed(131072))
					{
						TipDialog.resetTimer();
						valneRen.game.dispatch.MenuStore.setSelectedIndex("buynum", 1);
						BaseInput.clearState();
					}
					else if(BaseInput.isSingleKeyPressed(262144))
					{
						LayoutHelper.clearInputAndShowText("buynum", 1, "buynum");
						BaseInput.clearState();
					}
					String instr = valneRen.game.dispatch.MenuStore.update("buynum", 3);
					// Nothing is acted on unless the menu update reports a tag ending in "2".
					if(!instr.endsWith("2"))
						return -1;
					byte index = valneRen.game.dispatch.MenuStore.getSelectedIndex("buynum");
					switch(index)
					{
						case 0:
							String title = payType == 0 ? "\u8f93\u5165\u91d1\u989d\u6570" : payType == 1 ? LocalizedText.getText(1774, "di_\u6807\u9898\u8d2d\u4e70\u9ec4\u91d1\u6570", null) : payType == 2 ? "\u8bf7\u8f93\u5165Q\u5e01\u6570" : "";
							BaseInput.showText("goldnum", title, amountText, 0, 0, 16, 1, false);
							return -1;
						case 1:
							// Sends the order with the amount scaled by `payType`: with type 0,
							// "50" becomes "5000"; with type 1 or 2, it becomes "500". A non-digit
							// `amountText` sends nothing.
							if(BaseUtil.isDigital(amountText))
							{
								int newAmount = BaseUtil.intValue(amountText);
								if(payType == 0)
									newAmount *= 100;
								else if(payType == 1 || payType == 2)
									newAmount *= 10;
								sendSerialOrder(newAmount + "", null);
								TipDialog.showMessage(LocalizedText.getText(1746, "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
								TipDialog.selected = false;
								buyStep = 1;
							}
							return -1;
						case 2:
							valneRen.game.dispatch.MenuStore.resetMenu("buynum", true);
							ButtonList.refresh();
							n = 0;
							break;
						default:
							return -1;
					}
				}
				else
				{
					// Step 1 waits like `chargeStep`: a closed box returns to editing, no reply
					// keeps waiting, and a null order id after a reply means failure.
					if(buyStep != 1)
						return -1;
					if(TipDialog.checkResult() >= 0)
					{
						buyStep = 0;
						return -1;
					}
					if(orderTime <= 0L)
						return -1;
					if(orderId != null)
						n = 1;
					else
					{
						buyStep = 0;
						return -1;
					}
				}
				if(n == 0)
				{
					// Return button: most channels close the screen with 0, while 8020, 8102, 9001
					// and 9602 go back to the channel list.
					int id = idList != null && idList.length > selectedIndex ? idList[selectedIndex] : -1;
					if(id != 8020 && id != 8102 && id != 9001 && id != 9602)
						return 0;
				}
				else
				{
					// An order id has arrived, so the external pay call for the channel is started
					// with the amount text.
					if(!amountText.equals("") && BaseUtil.isDigital(amountText))
					{
						if(orderId == null || orderId.equals(""))
							TipDialog.showWarning(LocalizedText.getText(1754, "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25", null));
						else if(idList != null)
						{
							switch(idList[selectedIndex])
							{
								case 9600:
									SocialData.pageIndex = Integer.parseInt(amountText);
									// The amount is parsed into `SocialData.pageIndex` and passed
									// with 0.1 to `AlipayAPI.totalPrice` to form the price.
									AlipayAPI.pay(orderId, AlipayAPI.totalPrice(SocialData.pageIndex, 0.1));
									break;
								case 9602:
								{
									String oid = orderId;
									String amount = amountText;
									SocialData.accountName = oid;
									if(!BaseUtil.isDigital(amount))
										TipDialog.showWrapped("\u8bf7\u8f93\u5165\u91d1\u989d\u6570\u5b57", 1);
									else
									{
										boolean flag = true;
										// A stored `accountId` must start with "http". Without
										// one, the gateway address is copied in. Otherwise the
										// warning clears `gatewayUrl`, so the next selection
										// requests it again.
										if(SocialData.accountId != null && !"".equals(SocialData.accountId))
										{
											if(!SocialData.accountId.startsWith("http"))
												flag = false;
										}
										else if(gatewayUrl != null && !gatewayUrl.equals(""))
											SocialData.accountId =  gatewayUrl;
										else
											flag = false;
										if(!flag)
										{
											TipDialog.showWarning("\u5145\u503c\u5730\u5740\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
											gatewayUrl = null;
										}
										else
										{
											// The count sent is the amount times 10, so "30" sends
											// 300.
											int czCount = BaseUtil.intValue(amount) * 10;
											SocialData.pageSize = czCount;
											AlipayNewAPI.startPay(SocialData.accountName, czCount);
										}
									}
									break;
								}
								case 700:
								case 500:
								case 1000:
								case 1001:
								case 1002:
								case 1003:
								case 1004:
								case 1300:
								case 6600:
								case 321:
								case 9700:
								case 1900:
								case -2000:
								case 5700:
								case 2000:
								case 6000:
								case 800:
								case 801:
								case 1500:
								case 3000:
								case 3101:
								case 3102:
								case 3103:
								case 3104:
								case 3105:
								case 3106:
								case 1600:
								case 1700:
								case 5900:
									break;
								case 2201:
								case 2202:
								case 2203:
								case 2204:
								case 2205:
									XiaomiAPI.payMiBuy(orderId, Integer.parseInt(amountText));
									break;
								case 2400:
								case 4300:
									break;
								case 8020:
									valneRen.game.charge.WxPayOrder.submitOrder();
									break;
								case 8102:
									valneRen.game.charge.WeChatPayHelper.payWithWeChat(orderId, amountText, false);
									break;
								case 9001:
									valneRen.game.charge.WeChatPayHelper.payWithWeChat(orderId, amountText, true);
									break;
								case 6500:
									SocialData.recordTotal = Integer.parseInt(amountText);
									UnionPayApi.pay(orderId, "" + SocialData.recordTotal);
									break;
							}
						}
					}
					else
						TipDialog.showWarning(LocalizedText.getText(1737, "di_\u63d0\u793a\u6570\u91cf\u4e0d\u5408\u6cd5", null));
					// After launching, 8020, 8102 and 9001 return to the list and every other id,
					// including 9602, closes the screen.
					int id = idList != null && idList.length > selectedIndex ? idList[selectedIndex] : -1;
					if(id != 8020 && id != 8102 && id != 9001)
						return 0;
				}
				state = 0;
				return -1;
			}
			case 4:
			{
				// Recharge prompt answer: the recharge button restarts through `checkReady`, and
				// any other button closes the screen.
				int n = TipDialog.checkResult();
				if(n >= 0)
				{
					if(TipDialog.getItemText(n).equals(TipDialog.tipRecharge))
					{
						checkReady();
						return -1;
					}
					return 0;
				}
				return -1;
			}
			case 6:
				return -1;
			case 12:
			{
				// Tip box state: results 0 and 1 go back to the list state. The list layout was
				// already rebuilt when state 12 was entered.
				int n = TipDialog.checkResult();
				if(n != 0 && n != 1)
					return -1;
				state = 0;
				return -1;
			}
			case 13:
			{
				// Phone binding: 0 closes the screen, 1 goes on to load the channels, and other
				// values keep binding.
				int n = PhoneBindPage.updateBind();
				if(n == 0)
					return 0;
				if(n == 1)
					loadChannels();
				return -1;
			}
			case 7:
			{
				int n = TipDialog.checkResult();
				// Any answer returns to the list state.
				if(n >= 0)
					state = 0;
				if(gatewayUrl != null && !gatewayUrl.equals("") && !gatewayUrl.equals("-1"))
				{
					n = idList[selectedIndex];
				}
				return -1;
			}
			default:
				return -1;
		}
		// Shared exit, reached from a form result of 0 and from a cancelled confirm: back to the
		// rebuilt channel list.
		state = 0;
		layoutRechargeList();
		return -1;
	}

	/**
	 * Input for the channel list; returns 0 to leave the screen, otherwise -1. The return button
	 * is checked first.
	 */
	static public int handleListInput()
	{
		if(PanelLayout.handleReturnButton() == 0)
			return 0;
		int action = TipDialog.pollAction();
		boolean confirm;
		// Key handling runs only when `pollAction` has no action (0); action 2 counts as a
		// confirm.
		if(action == 0)
		{
			// Key code 1 on the first menu item while the menu has focus hands focus back to the
			// rows.
			if(listMode == 1 && valneRen.game.dispatch.MenuStore.getSelectedIndex("rechargelist") == 0 && BaseInput.isSingleKeyPressed(1))
			{
				listMode = 0;
				BaseInput.clearState();
			}
			if(BaseInput.isSingleKeyPressed(262144))
			{
				listMode = 1;
				TipDialog.resetTimer();
				BaseInput.clearState();
				return -1;
			}
			String tag = valneRen.game.dispatch.MenuStore.update("rechargelist", listMode == 1 ? 3 : 2);
			if(tag.endsWith("2"))
			{
				BaseInput.clearState();
				confirm = true;
			}
			else
			{
				if(tag.endsWith("1"))
				{
					listMode = 1;
					BaseInput.clearState();
					return -1;
				}
				confirm = false;
			}
			// An empty list forces focus onto the menu so there is always something selectable.
			if(valneRen.game.dispatch.ScrollList.getItemCount("rechargelist") <= 0 && listMode == 0)
				listMode = 1;
			else
			{
				int position = valneRen.game.dispatch.ScrollList.updateList("rechargelist", listMode == 0 ? 3 : 2);
				// Scroll list results: the item count means the selection moved past the last row
				// (focus to the menu), -100 or below means stay on the rows, and 10000 or above is
				// a confirm on a row.
				if(position == valneRen.game.dispatch.ScrollList.getItemCount("rechargelist") && listMode == 0)
				{
					listMode = 1;
					BaseInput.clearState();
				}
				else if(position <= -100)
					listMode = 0;
				else if(position >= 10000)
				{
					listMode = 0;
					confirm = true;
				}
			}
		}
		else
			confirm = false;
		if(action == 2 || confirm)
		{
			// A confirm on the rows dispatches on the channel id. In menu mode the only item is
			// the return button, so it leaves.
			if(listMode == 0)
			{
				int index = valneRen.game.dispatch.ScrollList.getSelected("rechargelist");
				TipDialog.dirty = false;
				selectedIndex = index;
				switch(idList[index])
				{
					case 9900:
						break;
					case 1101:
						// With a known gateway the amount dialog opens with `orderId` cleared.
						// Otherwise the gateway is requested and the row must be picked again once
						// it arrives. Pay mode 1 is set in both cases.
						if(gatewayUrl != null && !gatewayUrl.equals(""))
						{
							orderId = null;
							state = 3;
							layoutBuyNum();
						}
						else
						{
							TipDialog.showMessage("\u521d\u59cb\u5316\u4e2d...");
							requestGateway("com.gbc.ruby.gamebox");
						}
						valneRen.game.charge.ChargePanel.payMode = 1;
						break;
					case 2713:
					case 2714:
					case 2801:
					case 1200:
					case 2715:
						createDefaultOrder();
						valneRen.game.charge.ChargePanel.payMode = 1;
						break;
					case 9602:
						if(gatewayUrl == null || gatewayUrl.equals(""))
						{
							TipDialog.showMessage("\u521d\u59cb\u5316\u4e2d...");
							requestGateway("com.gbc.ruby." + ChannelConfig.getGameCode());
						}
						else
						{
							orderId = null;
							state = 3;
							layoutBuyNum();
						}
						break;
					case 6400:
					case 6401:
					case 6402:
						if(gatewayUrl == null || gatewayUrl.equals(""))
						{
							TipDialog.showMessage("\u521d\u59cb\u5316\u4e2d...");
							requestGateway("com.gbc.ruby." + ChannelConfig.getGameCode());
						}
						else
						{
							// Maps 6400→1, 6401→2 and 6402→3. `update` uses this mode both to
							// build the pay URL and to poll its reply.
							if(idList[index] == 6400)
								valneRen.game.charge.ChargePanel.payMode = 1;
							else if(idList[index] == 6401)
								valneRen.game.charge.ChargePanel.payMode = 2;
							else if(idList[index] == 6402)
								valneRen.game.charge.ChargePanel.payMode = 3;
							selectChannel(selectedIndex);
							state = 1;
						}
						break;
					case 3000:
						if(BaseExt.getCurPatForm() == 3)
							ChannelConfig.getChannelId().equals("GMFive");
						break;
					case 2901:
					case 2902:
					case 2903:
					case 2904:
					case 2905:
					case 2911:
					case 2912:
					case 2910:
					case 2311:
						break;
					case 321:
						if(gatewayUrl != null && !gatewayUrl.equals(""))
						{
							orderId = null;
							state = 3;
							layoutBuyNum();
						}
						else
						{
							TipDialog.showMessage("\u521d\u59cb\u5316\u4e2d...");
							requestGateway("com.gbc.ruby.dangle");
						}
						break;
					case 9813:
						if(ChannelConfig.getPlatform().equals("PC") || ChannelConfig.getPlatform().equals("flash"))
							TipDialog.showButtons(LocalizedText.getText(1751, "di_\u63d0\u793a\u524d\u5f80\u5145\u503c\u9875\u9762", null), 0);
						else
							TipDialog.showButtons(LocalizedText.getText(1758, "di_\u63d0\u793a\u7535\u8111\u5f00\u5145\u503c\u5730\u5740", null), 1);
						// Shows a link box chosen by platform; state 12 sends any answer back to
						// the list.
						state = 12;
						layoutRechargeList();
						break;
					case 9400:
						if(valneRen.game.charge.ChargeLink.url != null && !valneRen.game.charge.ChargeLink.url.equals(""))
							BaseUtil.browseURL(valneRen.game.charge.ChargeLink.url);
						else
							TipDialog.showWarning("\u5145\u503c\u5730\u5740\u4e0d\u5408\u6cd5");
						break;
					case 2201:
					case 2202:
					case 2203:
					case 2204:
						// The form is laid out and an order requested, but the state stays 0 until
						// `onResponse` moves 2202-2204 into the form and 2201 into the amount
						// dialog.
						layoutChargeInfo(index);
						createDefaultOrder();
						break;
					case 2205:
						orderId = null;
						state = 3;
						layoutBuyNum();
						break;
					case 700:
					case 500:
					case 800:
					case 801:
					case 2400:
					case 2500:
					case 2600:
					case 4000:
					case 4300:
					case 4400:
					case 3101:
					case 3102:
					case 3103:
					case 3104:
					case 3105:
					case 3106:
					case 4901:
					case 4902:
					case 4903:
					case 4904:
					case 4905:
					case 5400:
					case 1300:
					case 9700:
					case -2000:
					case 6000:
					case 1500:
					case 1900:
					case 1600:
					case 1700:
					case 0:
					case 5103:
					case 5104:
					case 5900:
					case 5600:
						break;
					case 3401:
						// An order is requested first; its reply for 3401 queues the member
						// authorization request.
						createDefaultOrder();
						layoutChargeInfo(index);
						break;
					case 3402:
					case 3403:
						valneRen.game.charge.BillingRequests.requestCommonChargeList();
						TipDialog.showMessage("\u6b63\u5728\u521d\u59cb\u5316\u5145\u503c\u7c7b\u578b\uff0c\u8bf7\u7a0d\u7b49...");
						break;
					case 3404:
						// If the type list is cached, the picker shows at once in state 99;
						// otherwise it is requested with request type 20.
						if(valneRen.game.charge.ResultHandler.typeList != null)
						{
							valneRen.game.charge.ResultHandler.showTypes();
							state = 99;
						}
						else
						{
							String url = "asset/charge/mycardGlobleApi.action?session=" + NetRespPoller.session + "&chargeType=" + valneRen.game.charge.ResultHandler.chargeTypes[1] + "&target=1,91";
							BaseUtil.println("\u8bf7\u6c42globle \u91d1\u6d41\u670d\u52a1" + url);
							NetRespPoller.enqueueRequest(20, url);
							TipDialog.showMessage("\u6b63\u5728\u521d\u59cb\u5316\u5145\u503c\u7c7b\u578b\uff0c\u8bf7\u7a0d\u7b49...");
						}
						break;
					case 9600:
						orderId = null;
						state = 3;
						layoutBuyNum();
						break;
					case 5700:
					case 2000:
						break;
					case 6500:
						createDefaultOrder();
						break;
					case 9200:
						break;
					case 2301:
					case 2302:
					case 2303:
					case 2304:
					case 2305:
					case 2306:
					case 2307:
						// Orders with a serial from `GoldBagTable` and amount "0", then stores the
						// table row as `id - 2301`, giving 0-6.
						sendSerialOrder("0", valneRen.game.charge.GoldBagTable.produceSerial());
						TipDialog.showMessage(LocalizedText.getText(1746, "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
						switch(idList[selectedIndex])
						{
							case 2301:
								valneRen.game.charge.GoldBagTable.orderIndex = 0;
								break;
							case 2302:
								valneRen.game.charge.GoldBagTable.orderIndex = 1;
								break;
							case 2303:
								valneRen.game.charge.GoldBagTable.orderIndex = 2;
								break;
							case 2304:
								valneRen.game.charge.GoldBagTable.orderIndex = 3;
								break;
							case 2305:
								valneRen.game.charge.GoldBagTable.orderIndex = 4;
								break;
							case 2306:
								valneRen.game.charge.GoldBagTable.orderIndex = 5;
								break;
							case 2307:
								valneRen.game.charge.GoldBagTable.orderIndex = 6;
								break;
						}
						break;
					case 3301:
					case 3302:
					case 3303:
					case 3304:
					case 3305:
					case 3306:
					case 3307:
					case 3308:
						break;
					case 8020:
					case 8102:
					case 9001:
						if(gatewayUrl != null && !gatewayUrl.equals(""))
						{
							orderId = null;
							state = 3;
							layoutBuyNum();
						}
						else
						{
							TipDialog.showMessage("\u521d\u59cb\u5316\u4e2d...");
							requestGateway("com.gbc.ruby.gamebox");
						}
						break;
					case 4100:
						String[] contentIds = DaGeDaAPI.iapContentID;
						// With no content ids, the charge page address is fetched first; if
						// present, the list is requested. Once ids exist, the list is set up and
						// shown in state 99.
						if(contentIds == null || contentIds.length <= 0)
						{
							BaseUtil.println("************\u521d\u59cb\u5316\u5927\u54e5\u5927\u5145\u503c\u5217\u8868");
							if(valneRen.game.charge.ChargePage.chargeUrl == null)
							{
								BaseUtil.println("\u8bf7\u6c42ruby\u5730\u5740\uff1a" + GameConfig.serverUrl + valneRen.game.charge.ChargePage.gatewayPath);
								ExtHttpConn.extHttpRequest(GameConfig.serverUrl + valneRen.game.charge.ChargePage.gatewayPath, null, (byte)11, "", "\u8acb\u6c42\u5145\u503c\u5217\u8868\u8acb\u7a0d\u5f8c...");
								return -1;
							}
							valneRen.game.charge.ChargePage.requestChargeList();
							if(DaGeDaAPI.iapContentID == null)
								return -1;
						}
						else
						{
							TipDialog.selected = false;
							valneRen.game.charge.ChargePage.initChargeList();
							state = 99;
						}
						break;
					default:
						// Channels not listed use the generic card form in state 1.
						layoutChargeInfo(index);
						state = 1;
				}
			}
			else if(listMode == 1)
				return 0;
			// The buttons are refreshed after any confirm that does not leave the screen.
			ButtonList.refresh();
		}
		return -1;
	}

	/**
	 * Queues a card order (request type 12). `amount` must already be scaled by the caller; the
	 * card number and password are percent-encoded.
	 */
	static public void sendOrder(String typeId, int amount, String account, String password)
	{
		StringBuilder url = LayoutHelper.newBuilderWith("asset/charge/order.action?session=");
		LayoutHelper.appendFourText(url, NetRespPoller.session, "&typeId=", typeId, "&amount=");
		NetRespPoller.enqueueRequest(12, url.append(amount).append("&account=").append(encodeParam(account)).append("&password=").append(encodeParam(password)).append("&areaKey=").append(RegisterPage.areaKey).append("").append("&target=1,91").toString());
	}

	/**
	 * Percent-encodes every char below 0x80 except letters, digits and `-_.~`, so space becomes
	 * "%20" and '&' becomes "%26". Chars at 0x80 and above are copied as they are. Null gives
	 * null.
	 */
	private static String encodeParam(String value)
	{
		if(value == null)
			return null;
		final String hex = "0123456789ABCDEF";
		StringBuilder out = new StringBuilder();
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~' || c >= 0x80)
				out.append(c);
			else
				out.append('%').append(hex.charAt((c >> 4) & 0xF)).append(hex.charAt(c & 0xF));
		}
		return out.toString();
	}

	/**
	 * Queues an order-serial request (request type 13) with the device ids. `typeId` is taken from
	 * the selected row only when `idList` is set, and `extra` is added as the serial.
	 */
	static public void sendSerialOrder(String amount, String extra)
	{
		String url = "asset/charge/order-serial.action?session=" + NetRespPoller.session + "&areaKey=" + RegisterPage.areaKey;
		url += "&imei=" + BaseExt.getIMEI() + "&macId=" + BaseExt.getMacId();
		if(idList != null)
			url += "&typeId=" + typeIds[selectedIndex];
		url += "&target=91";
		url += "&amount=" + amount;
		if(extra != null)
			url += "&serial=" + extra;
		NetRespPoller.enqueueRequest(13, url);
		// Clearing these fields marks the order as pending. The waiting steps in `update` see
		// `orderTime` at 0 until `onResponse` stamps it.
		orderId = null;
		BaseUtil.getCurTime();
		orderTime = 0L;
		errorText = null;
	}

	/**
	 * Linear search of `imageIds`; returns -1 when the id is absent.
	 */
	static public int indexOf(int id)
	{
		for(int i = 0; i < imageIds.length; i++)
		{
			if(imageIds[i] == id)
				return i;
		}
		return -1;
	}

	/**
	 * Shows a two-button dialog (recharge and return) and enters state 4, whose update handles the
	 * answer.
	 */
	static public void showChargePrompt(String msg)
	{
		TipDialog.openDialog(msg, new String[]
		{
			TipDialog.tipRecharge, TipDialog.tipReturn
		}, new short[]
		{
			2557, 2547
		}, new String[]
		{
			"充值", "返回"
		}, 0);
		state = 4;
	}

	/**
	 * Draws a row image at (x, y) using the same cache-on-first-draw rule as the list. Returns
	 * {width, height} of what was drawn, which is the placeholder's size on the first frame.
	 */
	static public int[] drawItemImage(int index, int x, int y)
	{
		int width = 0,  height = 0;
		int idx = indexOf(imageIndexes[index]);
		if(imageData[idx] == null)
		{
			byte[] dataToLoad = null;
			if(imageNames[index] != null && !imageNames[index].equals(""))
				dataToLoad = BaseRes.getData(resBase, resFile, imageNames[index], false);
			if(dataToLoad != null)
			{
				imageData[idx] = dataToLoad;
				BasePaint.createImage(imageNames[index], imageData[idx]);
			}
			width = BaseRes.getResWidth(2126, 0);
			height = BaseRes.getResHeight(2126, 0);
			BaseRes.drawPng(2126, x, y, 0);
		}
		else
		{
			width = BasePaint.getImageWidth(imageNames[index]);
			height = BasePaint.getImageHeight(imageNames[index]);
			BasePaint.drawImage(imageNames[index], x, y, 0, 0);
		}
		return new int[]
			{
				width, height
			};
	}

	/**
	 * Builds the card form for row `index`: info block sizes, three input items, and pay and
	 * return buttons at the bottom. It clears all typed values and starts with menu focus.
	 */
	static public void layoutChargeInfo(int index)
	{
		selectedItem = (short)index;
		contentWidth = GameUi.dialogRect[2] - 10;
		dialogHeight = GameUi.dialogRect[5] - 10;
		final String[] ids =
		{
			"chargeInfo_value", "chargeInfo_account", "chargeInfo_password", "chargeInfo_charge", "chargeInfo_game"
		};
		// The password label's width indents all three inputs so their left edges line up.
		int itemWidth = BasePaint.getStringWidth(LocalizedText.getText(1367, "di_\u5bc6\u7801", null) + ": ");
		final int inputWidth = contentWidth - 30 - itemWidth;
		int imageHeight = BasePaint.getImageHeight(imageNames[selectedItem]);
		// The info height is the image height plus the measured description, with 48 standing in
		// when the image is not loaded yet.
		infoHeight = LayoutHelper.resHeightSum(imageHeight <= 0 ? 48 : imageHeight, 0, TipDialog.measureText(subtitles[selectedItem], contentWidth - 15), 5);
		int restHeight = dialogHeight - infoHeight - 10;
		ButtonList.reset("chargeInfo");
		short[] data = new short[]
		{
			(short)(GameUi.dialogRect[0] + 10), (short)(GameUi.dialogRect[4] + 10), (short)(GameUi.dialogRect[2] - 30), (short)infoHeight
		};
		valneRen.game.GameUi2.setRect("chargeInfo", data);
		valneRen.game.GameUi2.setSize("chargeInfo", contentWidth - 15, infoHeight);
		int buttonHeight = TipDialog.getItemHeight(11);
		// Same four-gap split as in `draw()`: with a rest of 210 and buttons 30 high,
		// (210-90-10)/4 = 27.
		int padY = (restHeight - buttonHeight * 3 - 10) / 4;
		valneRen.game.dispatch.MenuStore.resetMenu("chargeInfo", true);
		valneRen.game.GameUi2.addButton(ids[0], 11, -1, -1, "", inputWidth);
		valneRen.game.GameUi2.addButton(ids[1], 11, -1, -1, "", inputWidth);
		valneRen.game.GameUi2.addButton(ids[2], 11, -1, -1, "", inputWidth);
		valneRen.game.GameUi2.addButton(ids[3], 40, 3076, 3076, "\u652f\u4ed8", buttonWidth);
		valneRen.game.GameUi2.addButton(ids[4], 40, 2547, 2547, "\u8fd4\u56de", buttonWidth);
		if(valneRen.game.dispatch.MenuStore.addFreeMenu("chargeInfo") == 0)
		{
			int itemX = GameUi.dialogRect[0] + 10;
			int itemY = LayoutHelper.sumOfFour(GameUi.dialogRect[4], infoHeight, 5, padY);
			int offsetX = 10;
			valneRen.game.dispatch.MenuStore.addPositionedItem("chargeInfo", ids[0], itemX + itemWidth + offsetX, itemY);
			itemY += buttonHeight + padY;
			valneRen.game.dispatch.MenuStore.addPositionedItem("chargeInfo", ids[1], itemX + itemWidth + offsetX, itemY);
			itemY += buttonHeight + padY;
			valneRen.game.dispatch.MenuStore.addPositionedItem("chargeInfo", ids[2], itemX + itemWidth + offsetX, itemY);
			// The pay and return buttons sit at the bottom corners, 15 px above the dialog's lower
			// edge.
			itemY = GameUi.dialogRect[1] + GameUi.dialogRect[3] - 15 - TipDialog.getItemHeight(40);
			valneRen.game.dispatch.MenuStore.addPositionedItem("chargeInfo", ids[3], GameUi.dialogRect[0], itemY);
			valneRen.game.dispatch.MenuStore.addPositionedItem("chargeInfo", ids[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipDialog.getButtonWidth(40), itemY);
		}
		amountInput = "";
		cardAccount = "";
		cardPassword = "";
		BaseInput.clearText("value");
		BaseInput.clearText("chargeaccount");
		BaseInput.clearText("chargepass");
		amount = 0;

		chargeInfoMode = 1;
	}

	/**
	 * Splits the reply at backticks. A negative first part shows the second part as the error, so
	 * "-3`msg" shows "msg". Otherwise success text and "order number" are shown before the second
	 * part.
	 */
	static public void showOrderResult(String msg)
	{
		String[] arr = ExtAPI.split(msg, "`");
		String info = arr[0].startsWith("-") && BaseUtil.intValue(arr[0]) < 0 ? arr[1] : LocalizedText.getText(1736, "di_\u63d0\u793a\u63d0\u4ea4\u6210\u529f", null) + "！\n" + LocalizedText.getText(1775, "di_\u6807\u9898\u8ba2\u5355\u53f7", null) + arr[1];
		TipDialog.showWarning(info);
	}

	/**
	 * Rebuilds the list screen: a menu with only the return button at bottom right, and one scroll
	 * row per `typeIds` entry. Focus returns to the rows.
	 */
	static public void layoutRechargeList()
	{
		final String id = "rechargelist_return";
		contentWidth = GameUi.dialogRect[2] - 10;
		dialogHeight = GameUi.dialogRect[5] - 10 - fontHeight;
		int buttonWidth = DrawUtil.getButtonWidth(40);
		int buttonHeight = TipDialog.getItemHeight(40);
		valneRen.game.dispatch.MenuStore.resetMenu("rechargelist", true);
		valneRen.game.GameUi2.addButton(id, 40, 2547, 2547, "", buttonWidth);
		if(valneRen.game.dispatch.MenuStore.addFreeMenu("rechargelist") == 0)
			LayoutHelper.showTextAtOffset(GameUi.dialogRect[1], GameUi.dialogRect[3], -15, buttonHeight, "rechargelist", id, GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonWidth);
		valneRen.game.dispatch.ScrollList.removeList("rechargelist");
		// Row height is two text lines but at least 50: a font 20 high gives 50, a font 30 high
		// gives 60.
		int itemHeight = fontHeight * 2;
		if(itemHeight < 50)
			itemHeight = 50;
		final short[] buttonData =
		{
			(short)(GameUi.dialogRect[0] + 5),(short)(GameUi.dialogRect[4] + 15 + fontHeight),(short)(GameUi.dialogRect[2] - 30),(short)(GameUi.dialogRect[5] - 25 - fontHeight)
		};
		if(valneRen.game.dispatch.ScrollList.addList("rechargelist", buttonData) == 0 && typeIds != null)
		{
			for(int i = 0; i < typeIds.length; i++)
				valneRen.game.dispatch.ScrollList.addItem("rechargelist", itemHeight);
		}
		listMode = 0;
	}

	/**
	 * Sets up the pay panel for the row and starts `chargeStep` at input.
	 */
	static public void selectChannel(int index)
	{
		valneRen.game.charge.ChargePanel.initPanel(index);
		chargeStep = 0;
	}

	/**
	 * Lays out the centred amount dialog: an input row plus confirm and return buttons. It resets
	 * the step and `payType`.
	 */
	static public void layoutBuyNum()
	{
		buyStep = 0;
		final String[] ids =
		{
			"buynum_input", "buynum_sure", "buynum_return"
		};
		int itemHeight = TipDialog.getItemHeight(9);
		contentWidth = TipDialog.layoutW * 4 / 5;
		dialogHeight = TipDialog.textH / 2;
		dialogX = (short)((screenWidth - contentWidth) / 2);
		dialogY = (short)((screenHeight - dialogHeight) / 2);
		int middleHeight = dialogHeight - itemHeight - 15 - gap;
		int y = LayoutHelper.quotientDiffProduct(fontHeight, 2, middleHeight, 3);
		int width = contentWidth / 2;
		// The input is half the dialog width unless the label leaves less room: with width 200 and
		// a label 120 wide, 200-20-120 = 60 is used.
		if(contentWidth - 20 - BasePaint.getStringWidth("\u5145\u503c\u91d1\u989d(\u5143)\uff1a") < width)
			width = contentWidth - 20 - BasePaint.getStringWidth("\u5145\u503c\u91d1\u989d(\u5143)\uff1a");
		valneRen.game.dispatch.MenuStore.resetMenu("buynum", true);
		valneRen.game.GameUi2.addButton(ids[0], 11, -1, -1, "", width);
		valneRen.game.GameUi2.addButton(ids[1],8, 2570, 2570, "", buttonWidth);
		valneRen.game.GameUi2.addButton(ids[2],8, 2547, 2547, "", buttonWidth);
		if(valneRen.game.dispatch.MenuStore.addFreeMenu("buynum") == 0)
		{
			valneRen.game.dispatch.MenuStore.addPositionedItem("buynum", ids[0], dialogX + 20 + BasePaint.getStringWidth("\u5145\u503c\u91d1\u989d(\u5143)\uff1a"), dialogY + itemHeight + 5 + y);
			valneRen.game.dispatch.MenuStore.addPositionedItem("buynum", ids[1], dialogX + 5, dialogY + dialogHeight - 5 - gap);
			valneRen.game.dispatch.MenuStore.addPositionedItem("buynum", ids[2], dialogX + contentWidth - 5 - buttonWidth, dialogY + dialogHeight - 5 - gap);
		}
		payType = 0;
	}

	/**
	 * Requests an order with amount "0" and no serial, and shows the "creating order" message.
	 */
	static public void createDefaultOrder()
	{
		sendSerialOrder("0", null);
		TipDialog.showMessage(LocalizedText.getText(1746, "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
	}

	/**
	 * Input for the generic card form. Returns 0 to go back, 2 to submit, or -1 to stay. Typed
	 * text from `BaseInput` is copied into the form fields each frame.
	 */
	static public int handleChargeInput()
	{
		if(GameUi.handleReturnButton() == 0)
			return 0;
		String text = BaseInput.getText("value");
		if(!text.equals("") && !text.equals(amountInput))
		{
			// A non-digit amount is rejected and its field cleared; a digit string also updates
			// `amount`.
			if(!BaseUtil.isDigital(text))
			{
				TipDialog.showWarning(LocalizedText.getText(1739, "di_\u63d0\u793a\u8f93\u6570\u503c\u578b\u9762\u989d", null));
				BaseInput.clearText("value");
			}
			else
			{
				amountInput = text;
				amount = BaseUtil.intValue(text);
			}
		}
		text = BaseInput.getText("chargeaccount");
		if(!text.equals("") && !text.equals(cardAccount))
			cardAccount = text;
		text = BaseInput.getText("chargepass");
		if(!text.equals("") && !text.equals(cardPassword))
			cardPassword = text;
		int focus = valneRen.game.GameUi2.getFocus("chargeInfo", chargeInfoMode == 0 ? 3 : 2);
		// Focus goes to the menu when `getFocus` returns 2, or when entry 3 of the `"chargeInfo"`
		// rect is at least entry 7.
		if(focus == 2 || valneRen.game.GameUi2.getRect("chargeInfo")[3] >= valneRen.game.GameUi2.getRect("chargeInfo")[7])
		{
			chargeInfoMode = 1;
			if(focus == 2)
				BaseInput.clearState();
		}
		// Key code 131072 jumps to the pay button and key code 262144 to the return button, each
		// giving the menu focus.
		if(BaseInput.isSingleKeyPressed(131072))
		{
			chargeInfoMode = 1;
			TipDialog.resetTimer();
			valneRen.game.dispatch.MenuStore.selectItem("chargeInfo", "chargeInfo_charge");
			BaseInput.clearState();
		}
		else if(BaseInput.isSingleKeyPressed(262144))
		{
			chargeInfoMode = 1;
			TipDialog.resetTimer();
			valneRen.game.dispatch.MenuStore.selectItem("chargeInfo", "chargeInfo_game");
			BaseInput.clearState();
		}
		if(chargeInfoMode == 1 && valneRen.game.dispatch.MenuStore.getSelectedIndex("chargeInfo") == 0)
		{
			// Key code 1 on the first input hands focus back to the info block; a held key is
			// cleared so it does not repeat.
			if(BaseInput.isSingleKeyPressed(1))
			{
				chargeInfoMode = 0;
				BaseInput.clearState();
			}
			else if(BaseInput.isSteadyKeyPressed(1))
				BaseInput.clearState();
		}
		String tag = valneRen.game.dispatch.MenuStore.update("chargeInfo", chargeInfoMode == 1 ? 3 : 2);
		if(tag.endsWith("2"))
		{
			byte index = valneRen.game.dispatch.MenuStore.getSelectedIndex("chargeInfo");
			String title = null;
			String text1 = null;
			int limit = 0;
			int type = 0;
			String name = null;
			switch(index)
			{
				// The amount input allows at most 5 characters with input type 1; the card number
				// and password allow 50 with type 0.
				case 0:
					title = LocalizedText.getText(1741, "di_\u63d0\u793a\u8f93\u5145\u503c\u9762\u989d", null);
					text1 = amountInput;
					limit = 5;
					type = 1;
					name = "value";
					break;
				case 1:
					title = LocalizedText.getText(1744, "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u53f7", null);
					text1 = cardAccount;
					limit = 50;
					type = 0;
					name = "chargeaccount";
					break;
				case 2:
					title = LocalizedText.getText(1742, "di_\u63d0\u793a\u8f93\u5145\u503c\u5bc6\u7801", null);
					text1 = cardPassword;
					limit = 50;
					type = 0;
					name = "chargepass";
					break;
				case 3:
					// The pay button reports a submit (2); the return button clears the typed text
					// and reports a leave (0).
					return 2;
				case 4:
					BaseInput.clearText();
					return 0;
				default:
					return -1;
			}
			BaseInput.showText(name, title, text1, 0, 0, limit, type, false);
		}
		else if(tag.equals("1"))
		{
				chargeInfoMode = 1;
		}
		return -1;
	}

	/**
	 * Opens the screen through `checkReady`, so phone binding can come before the list.
	 */
	static public void open()
	{
		checkReady();
	}

	/**
	 * Input entry that simply runs one `update()` frame and passes its result on.
	 */
	static public int handleInput()
	{
		return update();
	}
}
