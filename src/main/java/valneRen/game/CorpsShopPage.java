/*
 * A paged shop screen run entirely on static state: update() advances a small state machine once
 * per call and draw() renders whatever that state describes. Shop replies are parsed by
 * readShopData into the *Data fields and raw item arrays and stamped with loadTime;
 * refreshVisibleItems copies them into the displayed fields only when that stamp is newer than the
 * last one applied. After the first successful load, update() builds every layout rectangle once
 * and lists the items in a twelve-cell grid. Selecting a cell opens a buy dialog with a quantity
 * slider (subState 1), page turns and refreshes send a request and wait (subState 2), and a
 * purchase waits in waitState 1 until readBuyResponse stamps messageTime.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.data.TextTable;
import valneRen.gameHD.TipPanel;

public class CorpsShopPage
{
	/**
	 * While pageState is 0 the layout rectangles do not exist yet, so only DrawUtil.close() runs;
	 * everything else needs pageState 1, which update() sets after building the layout.
	 */
	public static void draw()
	{
		if(pageState == 0)
		{
			DrawUtil.close();
		}
		else if(pageState == 1)
		{
			TipPanel.drawReturnButton(screenRect[0], screenRect[1], screenRect[2], screenRect[3], 12081);
			PanelLayout.drawPanelFrame(mainRect[0], mainRect[1], mainRect[2], mainRect[3]);
			// Font height is the unit used below to centre single text lines vertically inside
			// boxes.
			int dy = BasePaint.getFontHeight();
			short panelX = itemPanelRect[0];
			short panelY = itemPanelRect[1];
			short panelW = itemPanelRect[2];
			short panelH = itemPanelRect[3];
			DrawUtil.drawFrame(5, panelX, panelY, panelW, panelH);
			int tickW = BaseRes.getResWidth(12082, 0);
			int tickH = BaseRes.getResHeight(12082, 0);
			int infoX = panelX + 30;
			int infoH = LayoutHelper.drawPngSumTail(panelH, tickH, 2, panelY, 12082, infoX, 0, dy, 6);
			int infoX2 = infoX + tickW + 5;
			// Centres the 80-wide coin box in the strip: with panelH 40, infoH 30 and panelY 100
			// the box starts at 105.
			int infoY = (panelH - infoH) / 2 + panelY;
			DrawUtil.drawFrame(5, infoX2, infoY, 80, infoH);
			String tick = LayoutHelper.newBuilderWith("").append(coins).toString();
			DrawUtil.drawText(tick, LayoutHelper.textWidthQuotientOffset(tick, 80, 2, infoX2), (infoH - dy) / 2 + infoY, 16777215, 0, 0);
			int refreshIconW = BaseRes.getResWidth(12083, 0);
			int refreshIconH = BaseRes.getResHeight(12083, 0);
			short refreshX = refreshButtonRect[0];
			short refreshY = refreshButtonRect[1];
			short refreshW = refreshButtonRect[2];
			short refreshH = refreshButtonRect[3];
			// Highlighted when selectedSlot is 4, the slot update() assigns to a press on this
			// same rectangle.
			DrawUtil.drawSelectable(refreshX, refreshY, refreshButtonRect[4], refreshW, 2574, selectedSlot == 4);
			long curTime = PageMain.getCurTime();
			// The time difference is divided by 1000 into whole seconds; the refresh cost and
			// countdown are drawn only while it is not negative.
			long remain = (expireTime - curTime) / 1000L;
			if(remain >= 0L)
			{
				String text = LayoutHelper.newBuilderWith("").append(refreshCost).toString();
				int costX = LayoutHelper.differenceSumMinus(refreshX, refreshIconW, BasePaint.getStringWidth(text), -10);
				int costY = LayoutHelper.drawPngQuotientReturn(refreshH, refreshIconH, 2, refreshY, 12083, costX, 0);
				DrawUtil.drawText(text, costX + refreshIconW + 5, (refreshIconH - dy) / 2 + costY, 16777215, 0, 0);
				// Splits the seconds for display: 3725 gives 1 hour, rest 125, 2 minutes and 5
				// seconds, shown as 01:02:05 after the zero padding below.
				int hours = (int)(remain / 3600L);
				int rest = (int)(remain % 3600L);
				int minutes = rest / 60;
				int seconds = rest % 60;
				StringBuilder prefix = LayoutHelper.newBuilderWith(LocalizedText.getText(2852, "di_\u514d\u8d39\u5237\u65b0", null));
				LayoutHelper.appendTextIntText(prefix, hours < 10 ? "0" : "", hours, ":");
				LayoutHelper.appendTextIntText(prefix, minutes < 10 ? "0" : "", minutes, ":");
				String innerText = LayoutHelper.appendTextInt(prefix, seconds >= 10 ? "" : "0", seconds);
				LayoutHelper.drawTextAtOffsetSpec(refreshH, dy, 2, refreshY, innerText, LayoutHelper.textWidthDiffOffset(innerText, costX, -8), 3381657, 0, 0);
			}
			if(visibleItemIds != null)
			{
				// Each item's level is compared with this value; items above it get a lock overlay
				// in their cell.
				int rewardLevel = CountryExchangeData.rewardId;
				int length = visibleItemIds.length;
				for(int i = 0; i < length; i++)
				{
					short[] cell = itemCells[i];
					int sx = cell[0];
					int sy = cell[1];
					int sw = cell[2];
					short sh = cell[3];
					BaseRes.drawPng(10370, sx, sy, 0);
					short itemType = visibleItemTypes[i];
					short iconId = DrawUtil.resolveIcon(TextTable.getIcon(itemType), 0);
					String infoText = TextTable.getTitle(itemType);
					int itemCount = visibleItemCounts[i];
					short bought = visibleBoughtCounts[i];
					short itemLimit = visibleLimits[i];
					byte itemLevel = visibleLevels[i];
					int countX = LayoutHelper.drawTextAndSumTail2(20, dy, 2, sy + 8, infoText,
						LayoutHelper.colorQuotientTextWidth(14408104, infoText, 116, 2, LayoutHelper.drawPngSumReturn(sy, 7, iconId, sx + 8, 0, sx, 68)), 0, sx, 61);
					int countY = sy + 35;
					// An item whose limit is 0 gets no bought/limit box, so its cost is drawn at a
					// fixed offset of 100 from the cell's left edge.
					if(itemLimit == 0)
						countX = sx + 100;
					BaseRes.drawPng(12083, countX, countY, 0);
					String countText = "" + itemCount;
					int textY = LayoutHelper.quotientSumSimple(refreshIconH, dy, 2, countY);
					BasePaint.drawString(countText, countX + refreshIconW + 2, textY, 0);
					if(itemLimit > 0)
					{
						// The bought/limit text is centred in a 48-wide area ending 10 pixels
						// inside the cell's right edge: (48 - text width) / 2 + limitX.
						String limitText = LayoutHelper.concatThree(bought, "/", itemLimit);
						int limitX = sx + sw - 10 - 48;
						BasePaint.setColor(8321219);
						DrawUtil.drawFrame(5, limitX - 4, textY - 1, 56, dy + 2);
						BasePaint.drawString(limitText, (48 - BasePaint.getStringWidth(limitText)) / 2 + limitX, textY, 0);
					}
					int cellH = sh;
					// The overlay and its message are drawn after the cost, so a locked cell still
					// shows its cost underneath.
					if(rewardLevel < itemLevel)
					{
						DrawUtil.drawFrame(25, sx, sy, sw, cellH);
						String lockText = LocalizedText.getText(2853, "re_\u519b\u56e2\u7b49\u7ea7\u89e3\u9501", new String[][] {
							{
								"\u9650\u5236\u7b49\u7ea7", LayoutHelper.concatIntString(itemLevel, "")
							}
						});
						LayoutHelper.drawTextAtOffset(cellH, dy, 2, sy, lockText, LayoutHelper.colorQuotientTextWidth(14408104, lockText, sw, 2, sx), 0);
					}
					// slots from 10 on select a grid cell
					int slot = selectedSlot;
					if(slot >= 10)
					{
						slot -= 10;
						// Only the cell whose index equals selectedSlot - 10 gets the frame, drawn
						// 2 pixels outside the cell on every side.
						if(slot == i)
						{
							DrawUtil.drawFrame(3, sx - 2, sy - 2, sw + 4, cellH + 4);
						}
					}
				}
			}
			if(pageCount > 0)
			{
				// Each arrow swaps to its pressed image while its slot (1 for previous, 2 for
				// next) is selected; the arrows and page bar appear only when the reply reported
				// at least one page.
				int iconId = selectedSlot == 1 ? 10251 : 10250;
				BaseRes.drawPng(iconId, prevPageRect[0], prevPageRect[1], 2);
				int iconId2 = selectedSlot == 2 ? 10251 : 10250;
				BaseRes.drawPng(iconId2, nextPageRect[0], nextPageRect[1], 0);
				PanelLayout.drawLevelBar(pageLabelRect[2] / 2 + pageLabelRect[0], pageLabelRect[1], currentPage, pageCount);
			}
			// The bottom-right button is slot 3; releasing on it makes update() return 0.
			DrawUtil.drawSelectable(costRect[0], costRect[1], costRect[4], costRect[2], 2547, selectedSlot == 3);
			int int15 = subState;
			// subState 1 is the buy dialog, drawn over the grid after the screen is dimmed;
			// subState 2 is a pending page load.
			if(int15 == 1)
			{
				BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
				int dy4 = BasePaint.getFontHeight();
				PanelLayout.loadPanel((short)8297);
				short[] dialog = GameUi.dialogRect;
				int x = dialog[0] + 5;
				int y2 = dialog[4] + 5;
				int width = dialog[2] - 10;
				short height = dialog[5];
				short iconId4 = DrawUtil.resolveIcon(TextTable.getIcon(buyItemType), 0);
				int iconW = BaseRes.getResWidth(iconId4, 0);
				int iconH = BaseRes.getResHeight(iconId4, 0);
				int x3 = x + 10;
				int tickY7 = y2 + 20;
				BaseRes.drawPng(iconId4, x3, tickY7, 0);
				String text6 = TextTable.getTitle(buyItemType);
				int infoX14 = iconW + x3 + 8;
				// Vertically centres two text lines plus their 5-pixel gap against the icon
				// height.
				int infoY11 = (iconH - dy4 * 2 - 5) / 2 + tickY7;
				BasePaint.setColor(8321219);
				BasePaint.drawString(text6, infoX14, infoY11, 0);
				String limitLabel = LocalizedText.getText(2854, "di_\u9650\u8d2d", null);
				String noLimitText = LocalizedText.getText(2855, "di_\u4e0d\u9650\u91cf", null);
				// A limit of 0 shows the no-limit text; otherwise the line reads bought/limit,
				// e.g. 2/5.
				BasePaint.drawString(LayoutHelper.newBuilderWithBoth(limitLabel, "\uff1a").append(limit != 0 ? boughtCount + "/" + limit : noLimitText).toString(), infoX14,
					infoY11 + dy4 + 5, 0);
				int tickW2 = BaseRes.getResWidth(12082, 0);
				int tickH2 = BaseRes.getResHeight(12082, 0);
				String text8 = LocalizedText.getText(868, "di_\u552e\u4ef7", null);
				x3 += 2;
				int priceY = LayoutHelper.drawTextSumReturn(tickY7, iconH, 8, text8, x3, 0);
				int priceX = BasePaint.getStringWidth(text8) + x3;
				// Offset that centres the coin icon against one line of text; it is reused for the
				// price row and the owned-coins row.
				int tickOffset = (dy4 - tickH2) / 2;
				BaseRes.drawPng(12082, priceX, priceY + tickOffset - 2, 0);
				BasePaint.drawString("" + price, priceX + tickW2 + 5, priceY, 0);
				String text10 = LayoutHelper.concatText(LocalizedText.getText(2856, "di_\u73b0\u6709\u519b\u56e2\u5e01", null), "\uff1a");
				int coinsY = LayoutHelper.drawTextSumReturn(priceY, dy4, 8, text10, x3, 0);
				int coinsX = BasePaint.getStringWidth(text10) + x3;
				BaseRes.drawPng(12082, coinsX, tickOffset + coinsY - 2, 0);
				BasePaint.drawString("" + savedCoins, coinsX + tickW2 + 5, coinsY, 0);
				int descTitleY = coinsY + dy4 + 8;
				String text11 = "\u3010" + LocalizedText.getText(2857, "di_\u5546\u54c1\u63cf\u8ff0", null) + "\u3011";
				BasePaint.setColor(3328089);
				BasePaint.drawString(text11, x3, descTitleY, 0);
				int descY = descTitleY + dy4 + 2;
				// Name and formatted text are laid out in a box 80 pixels tall; the separator
				// below is placed 5 pixels under that box.
				BasePaint.drawStrRect(TextTable.getName(buyItemType) + "\n" + TextTable.getFormattedText(buyItemType), x3, descY, x3, descY,
					width - (x3 - x) * 2, 80, 2);
				int lineX = x + 20;
				int lineY = descY + 80 + 5;
				int lineW = width - (lineX - x) * 2;
				DrawUtil.drawSelectable(lineX, lineY, 10, lineW, -1, false);
				int playerLevel = CountryExchangeData.rewardId;
				// The slider and count box appear only when the level requirement is met;
				// otherwise a red lock message goes 30 pixels below the separator.
				if(playerLevel >= requiredLevel)
				{
					short sliderX = sliderRect[0];
					short sliderY = sliderRect[1];
					short sliderW = sliderRect[2];
					short sliderH = sliderRect[3];
					int percent;
					// Guards the division when nothing can be bought: buyCount 3 of maxBuyCount 12
					// gives 25 percent.
					if(maxBuyCount > 0)
					{
						percent = buyCount * 100 / maxBuyCount;
					}
					else
					{
						percent = 0;
					}
					DrawUtil.drawProgressBar(sliderX, sliderY, sliderW, percent);
					// The knob is centred on the filled length: at 25 percent of a 200-wide slider
					// its centre sits 50 pixels from the slider's left edge.
					BaseRes.drawPng(8176, percent * sliderW / 100 + sliderX - BaseRes.getResWidth(8176, 0) / 2,
						(sliderH - BaseRes.getResHeight(8176, 0)) / 2 + sliderY + 2, 0);
					String text13 = LayoutHelper.concatText(LocalizedText.getText(2858, "di_\u8d2d\u4e70\u6570\u76ee", null), "\uff1a");
					int labelW = BasePaint.getStringWidth(text13);
					// Centres the label together with the 100-wide count box that follows it.
					int labelX = (sliderW - labelW - 100) / 2 + sliderX;
					int labelY = LayoutHelper.setColorDrawTextSumLocal(sliderY, -32, 8321219, text13, labelX, 0);
					int frameX = labelX + labelW;
					int frameHeight = dy4 + 6;
					int frameY = (dy4 - frameHeight) / 2 + labelY;
					DrawUtil.drawFrame(5, frameX, frameY, 100, frameHeight);
					String text14 = buyCount + "/" + maxBuyCount;
					LayoutHelper.drawTextAtOffset(frameHeight, dy4, 2, frameY, text14, LayoutHelper.textWidthQuotientOffset(text14, 100, 2, frameX), 0);
				}
				else
				{
					String lockText = LocalizedText.getText(2859, "re_\u519b\u56e2\u7b49\u7ea7\u89e3\u9501\u8d2d\u4e70", new String[][] {
						{
							"\u9650\u5236\u7b49\u7ea7", LayoutHelper.appendIntText(new StringBuilder(), requiredLevel, "")
						}
					});
					int lockX = LayoutHelper.colorQuotientTextWidth(16711680, lockText, lineW, 2, lineX);
					lineY += 30;
					BasePaint.drawString(lockText, lockX, lineY, 0);
				}
				if(playerLevel >= requiredLevel)
				{
					// The buy button exists only when unlocked, matching the same level check
					// update() makes before latching it; the second button is always drawn and
					// closes the dialog in update().
					DrawUtil.drawSelectable(buyButtonRect[0], buyButtonRect[1], buyButtonRect[4], buyButtonRect[2], 2560, pressedButton == 0);
				}
				DrawUtil.drawSelectable(maxButtonRect[0], maxButtonRect[1], maxButtonRect[4], maxButtonRect[2], 2547, pressedButton == 1);
				// waitState 1 means a purchase request is outstanding.
				if(waitState == 1)
					DrawUtil.close();
			}
			else if(int15 == 2)
			{
				DrawUtil.close();
			}
		}
	}

	/**
	 * Returns 0 when the caller should leave this page (first load failed, or the bottom button
	 * was released) and -1 otherwise.
	 */
	public static int update()
	{
		if(pageState == 0)
		{
			// checkLoadState gives 0 on failure or cancel, 10 on success and -1 while still
			// waiting.
			int loadState = checkLoadState();
			if(loadState == 0)
				return 0;
			if(loadState == 10)
			{
				subState = 0;
				selectedSlot = -1;
				short[] bounds = PanelLayout.getPanelBounds();
				screenRect = bounds;
				short[] main = new short[4];
				// The main frame is inset 25 on each side (hence width - 50), starts panelGap
				// below the top and leaves 70 pixels at the bottom for the page bar and bottom
				// button.
				main[0] = (short)(bounds[0] + 25);
				int gap = PanelLayout.panelGap;
				main[1] = (short)(bounds[1] + gap);
				main[2] = (short)(screenRect[2] - 50);
				main[3] = (short)(screenRect[3] - gap - 70);
				mainRect = main;
				int x = main[0] + 5;
				int y = main[1] + 5;
				int w = main[2] - 10;
				itemPanelRect = new short[] {
					(short)x, (short)y, (short)w, (short)40
				};
				int refreshW = DrawUtil.widthOf(40);
				int refreshH = DrawUtil.heightOf(40);
				// The refresh button is right-aligned in the 40-high strip; the fifth entry is
				// what draw() passes to drawSelectable.
				refreshButtonRect = new short[] {
					(short)LayoutHelper.sumDiffOffset(itemPanelRect[0], itemPanelRect[2], refreshW, -10),
					(short)LayoutHelper.quotientSumSimple(itemPanelRect[3], refreshH, 1, itemPanelRect[1]), (short)refreshW, (short)refreshH, (short)40
				};
				int costW = DrawUtil.widthOf(40);
				int costH = DrawUtil.heightOf(40);
				// The bottom button sits 12 pixels below the main frame, right-aligned like the
				// refresh button.
				costRect = new short[] {
					(short)LayoutHelper.sumDiffOffset(mainRect[0], mainRect[2], costW, -10), (short)(mainRect[1] + mainRect[3] + 12), (short)costW, (short)costH, (short)40
				};
				short barW = (short)PanelLayout.getBarWidth();
				short barH = (short)PanelLayout.getBarHeight();
				int startX = LayoutHelper.quotientSumSimple(mainRect[2], barW, 2, mainRect[0]);
				int barY = mainRect[1] + mainRect[3] + 17;
				pageLabelRect = new short[] {
					(short)startX, (short)barY, barW, barH
				};
				int arrowW = BaseRes.getResWidth(10250, 0);
				int arrowH = BaseRes.getResHeight(10250, 0);
				// The arrows sit 10 pixels outside each end of the page bar and share its vertical
				// centre.
				prevPageRect = new short[] {
					(short)(startX - 10 - arrowW), (short)LayoutHelper.quotientSumSimple(barH, arrowH, 2, barY), (short)arrowW, (short)arrowH
				};
				nextPageRect = new short[] {
					(short)(startX + barW + 10), prevPageRect[1], prevPageRect[2], prevPageRect[3]
				};
				int h = LayoutHelper.differenceSumMinus(mainRect[3], 40, 5, -30);
				int gridX = x + 10;
				int gridY = y + 40 + 15;
				int iw = BaseRes.getResWidth(10370, 0);
				int ih = BaseRes.getResHeight(10370, 0);
				// Column and row spacing fed to productSumPlus below, so that three columns and
				// four rows fit the grid area.
				int gapY = LayoutHelper.quotientDiffProduct(ih, 4, h, 3);
				int gapX = LayoutHelper.quotientDiffProduct(iw, 3, w - 20, 2);
				// item grid: 4 rows of 3 cells
				itemCells = new short[12][];
				for(int row = 0; row < 4; row++)
				{
					for(int col = 0; col < 3; col++)
					{
						short[] rect = new short[4];
						rect[0] = (short)LayoutHelper.productSumPlus(iw, gapX, col, gridX);
						rect[1] = (short)LayoutHelper.productSumPlus(ih, gapY, row, gridY);
						rect[2] = (short)iw;
						rect[3] = (short)ih;
						// Cells are stored row by row: row 2, column 1 is index 7, which update()
						// selects as slot 17.
						itemCells[row * 3 + col] = rect;
					}
				}
				// The visible arrays must be filled before pageState becomes 1, because draw()
				// then reads them every frame.
				refreshVisibleItems();
				pageState = 1;
			}
		}
		else if(pageState == 1)
		{
			int result = -1;
			if(subState == 0)
			{
				// The back control leaves through PageMain; the rest of this pass still runs.
				if(TipPanel.handleBackInput() == 0)
					PageMain.invokeReturn();
				if(DrawUtil.isBusy())
				{
					DrawUtil.pollResult();
				}
				else
				{
					int action = DrawUtil.pollState();
					// Action 0 only records which control the pointer is on; action 2 then acts on
					// that recorded slot.
					if(action == 0)
					{
						selectedSlot = 0;
						if(BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3]))
						{
							DrawUtil.highlightRect(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3]);
							selectedSlot = 1;
						}
						else if(BaseInput.isPointerAction(1, nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3]))
						{
							DrawUtil.highlightRect(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3]);
							selectedSlot = 2;
						}
						else if(BaseInput.isPointerAction(1, costRect[0], costRect[1], costRect[2], costRect[3]))
						{
							DrawUtil.highlightRect(costRect[0], costRect[1], costRect[2], costRect[3]);
							selectedSlot = 3;
						}
						else if(BaseInput.isPointerAction(1, refreshButtonRect[0], refreshButtonRect[1], refreshButtonRect[2], refreshButtonRect[3]))
						{
							DrawUtil.highlightRect(refreshButtonRect[0], refreshButtonRect[1], refreshButtonRect[2], refreshButtonRect[3]);
							selectedSlot = 4;
						}
						else
						{
							// Only visible items are hit-tested, so empty grid cells can never be
							// selected.
							int length = visibleItemIds.length;
							for(int i = 0; i < length; i++)
							{
								short[] cell = itemCells[i];
								if(BaseInput.isPointerAction(1, cell[0], cell[1], cell[2], cell[3]))
								{
									DrawUtil.highlightRect(cell[0], cell[1], cell[2], cell[3]);
									selectedSlot = 10 + i;
									break;
								}
							}
						}
					}
					if(action == 2)
					{
						if(selectedSlot == 1)
						{
							int page = currentPage - 1;
							// Previous is ignored on page 1 and next beyond pageCount; either way
							// the selection is cleared.
							if(page > 0)
							{
								requestPage(0, page);
								subState = 2;
							}
							selectedSlot = 0;
						}
						else if(selectedSlot == 2)
						{
							int page = currentPage + 1;
							if(page <= pageCount)
							{
								requestPage(0, page);
								subState = 2;
							}
							selectedSlot = 0;
						}
						else if(selectedSlot == 3)
						{
							BaseInput.clearState();
							result = 0;
						}
						else if(selectedSlot == 4)
						{
							// A refresh needs at least refreshCost coins; it requests type 1, page
							// 1 and then waits in subState 2 like a page turn.
							if(coins < refreshCost)
							{
								DrawUtil.showTip(LocalizedText.getText(2837, "di_\u519b\u56e2\u5e01\u4e0d\u8db3\u63d0\u793a", null), 1);
							}
							else
							{
								requestPage(1, 1);
								subState = 2;
							}
						}
						else if(selectedSlot >= 10)
						{
							// Copies the chosen item into the buy fields so the dialog keeps
							// showing it even if the lists are rebuilt; buyItemId is the item's
							// position in the raw reply list, from visibleIds.
							int idx = selectedSlot - 10;
							short listedItemId = visibleItemIds[idx];
							buyPage = currentPage;
							buyItemId = visibleIds[idx];
							buyItemType = visibleItemTypes[idx];
							price = visibleItemCounts[idx];
							boughtCount = visibleBoughtCounts[idx];
							limit = visibleLimits[idx];
							savedCoins = coins;
							requiredLevel = visibleLevels[idx];
							maxBuyCount = visibleBoughtCounts[idx];
							// An unlimited item can be bought up to 99 at a time.
							if(limit == 0)
								maxBuyCount = 99;
							if(maxBuyCount > 0)
								buyCount = 1;
							else
								buyCount = 0;
							// Below the required level nothing may be bought, so the slider range
							// collapses to zero.
							if(CountryExchangeData.rewardId < requiredLevel)
								maxBuyCount = 0;
							waitState = 0;
							pressedButton = -1;
							short[] dialog = GameUi.dialogRect;
							int cw = DrawUtil.widthOf(40);
							int ch = DrawUtil.heightOf(40);
							// Both dialog buttons sit 8 pixels below the dialog body, one at its
							// left edge and one right-aligned.
							buyButtonRect = new short[] {
								(short)(dialog[0] + 10), (short)(dialog[4] + dialog[5] + 8), (short)cw, (short)ch, (short)40
							};
							cw = DrawUtil.widthOf(40);
							ch = DrawUtil.heightOf(40);
							maxButtonRect = new short[] {
								(short)LayoutHelper.sumDiffOffset(dialog[0], dialog[2], cw, -10), (short)(dialog[4] + dialog[5] + 8), (short)cw, (short)ch, (short)40
							};
							// The slider is inset 60 pixels from each side of the dialog and is as
							// tall as its track image.
							sliderRect = new short[] {
								(short)(dialog[0] + 60), (short)(dialog[4] + 285), (short)(dialog[2] - 120), (short)BaseRes.getResHeight(10493, 0)
							};
							subState = 1;
						}
					}
				}
			}
			else if(subState == 1)
			{
				int next = -1;
				if(waitState == 0)
				{
					// The dialog's return control closes it and goes back to the grid.
					if(GameUi.handleReturnButton() == 0)
					{
						next = 0;
					}
					else if(DrawUtil.isBusy())
					{
						DrawUtil.pollResult();
					}
					else
					{
						int enoughLevel = CountryExchangeData.rewardId;
						int action = DrawUtil.pollState();
						if(action == 0)
						{
							// pressedButton must be -1, so only one control can latch per press.
							if(enoughLevel >= requiredLevel && pressedButton == -1
								&& BaseInput.isPointerAction(1, buyButtonRect[0], buyButtonRect[1], buyButtonRect[2], buyButtonRect[3]))
							{
								DrawUtil.highlightRect(buyButtonRect[0], buyButtonRect[1], buyButtonRect[2], buyButtonRect[3]);
								pressedButton = 0;
							}
							else if(pressedButton == -1 && BaseInput.isPointerAction(1, maxButtonRect[0], maxButtonRect[1], maxButtonRect[2], maxButtonRect[3]))
							{
								DrawUtil.highlightRect(maxButtonRect[0], maxButtonRect[1], maxButtonRect[2], maxButtonRect[3]);
								pressedButton = 1;
							}
							else if(BaseInput.isPointerAction(1, sliderRect[0], sliderRect[1], sliderRect[2], sliderRect[3]) || pressedButton == 2 && BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()))
							{
								// dragging the slider sets the amount to buy
								pressedButton = 2;
								int r = BaseInput.getPointX() - sliderRect[0];
								if(r > 0 && r < sliderRect[2])
								{
									// Maps the pointer offset onto the range with integer
									// division: maxBuyCount 99, width 198 and offset 100 give 50.
									buyCount = maxBuyCount * r / sliderRect[2];
								}
								else if(r <= 0)
								{
									buyCount = 0;
								}
								else if(r >= sliderRect[2])
								{
									buyCount = maxBuyCount;
								}
							}
							else
							{
								pressedButton = -1;
							}
						}
						else if(action == 2)
						{
							// A purchase is sent only for a released buy button, a positive count
							// and a met level requirement.
							if(pressedButton == 0 && buyCount > 0 && enoughLevel >= requiredLevel)
							{
								DrawUtil.showMessage(LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null));
								DrawUtil.messageCancelable = false;
								DrawUtil.messageTimed = false;
								int page = buyPage;
								int itemId = buyItemId;
								int count = buyCount;
								BaseUtil.getCurTime();
								// Zeroed so waitState 1 waits until readBuyResponse stamps a new
								// time.
								messageTime = 0L;
								// The request carries the page, the raw item position and the
								// count, each as a short.
								BaseIO.openDos("REQ_CORPSMALL_BUY");
								BaseIO.writeShort("REQ_CORPSMALL_BUY", (short)page);
								BaseIO.writeShort("REQ_CORPSMALL_BUY", (short)itemId);
								LayoutHelper.writeShortAndSend("REQ_CORPSMALL_BUY", (short)count, "REQ_CORPSMALL_BUY", "REQ_CORPSMALL_BUY", (short)25208);
								waitState = 1;
							}
							// The second button closes the dialog; any other release clears the
							// latch and input state for the next press.
							if(pressedButton == 1)
							{
								next = 0;
							}
							else
							{
								pressedButton = -1;
								BaseInput.clearState();
							}
						}
					}
				}
				else if(waitState == 1)
				{
					// A non-negative pollResult ends the wait and closes the dialog without
					// applying any reply.
					if(DrawUtil.pollResult() >= 0)
					{
						next = 0;
					}
					else if(messageTime > 0L)
					{
						// The reply's message is always shown; its counts are applied only when
						// errorCode is a valid index into the visible list.
						DrawUtil.showTip(errorMessage, 1);
						short index = errorCode;
						if(index >= 0 && index < visibleItemIds.length)
						{
							// The returned count becomes both the bought count and the new slider
							// maximum, and buyCount is clamped into the new range.
							boughtCount = resultCount;
							savedCoins = resultCoins;
							maxBuyCount = resultCount;
							if(limit == 0)
								maxBuyCount = 99;
							if(maxBuyCount > 0)
							{
								if(buyCount > maxBuyCount)
									buyCount = maxBuyCount;
							}
							else
							{
								buyCount = 0;
							}
							// Writes back into the grid's data too, so the cell and coin display
							// reflect the purchase after the dialog closes.
							visibleBoughtCounts[index] = (short)resultCount;
							coins = resultCoins;
						}
						waitState = 0;
					}
				}
				if(next == 0)
				{
					subState = 0;
				}
			}
			else if(subState == 2)
			{
				// On failure the grid returns with its previous data; on success the new reply is
				// applied first.
				int loadState = checkLoadState();
				if(loadState == 0)
				{
					subState = 0;
				}
				else if(loadState == 10)
				{
					refreshVisibleItems();
					subState = 0;
				}
			}
			if(result == 0)
				return 0;
		}
		return -1;
	}

	/**
	 * Type 0 fetches a page and type 1 requests a refresh; loadTime is zeroed so checkLoadState
	 * reports waiting until readShopData stamps the reply.
	 */
	public static void requestPage(int type, int page)
	{
		TipDialog.showMessage(LocalizedText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
		DrawUtil.messageCancelable = false;
		DrawUtil.messageTimed = false;
		BaseUtil.getCurTime();
		loadTime = 0L;
		String dos = "REQ_CORPSMALL_INFO";
		BaseIO.openDos(dos);
		BaseIO.writeByte(dos, (byte)type);
		LayoutHelper.writeShortAndSend(dos, (short)page, dos, dos, (short)25209);
	}

	/**
	 * Fields must be read in reply order; two values are read and discarded, and messageTime is
	 * the signal update() polls for.
	 */
	public static void readBuyResponse(String dataKey)
	{
		messageTime = BaseUtil.getCurTime();
		BaseIO.readByte(dataKey);
		errorMessage = BaseIO.readUTF(dataKey);
		errorCode = BaseIO.readShort(dataKey);
		resultCount = BaseIO.readInt(dataKey);
		BaseIO.readInt(dataKey);
		resultCoins = BaseIO.readInt(dataKey);
	}

	/**
	 * Applies a reply only if loadTime is newer than the last applied one, so repeated calls do
	 * not rebuild the lists. Entries with negative ids are dropped: ids 5, -1, 7 give visibleIds
	 * 0, 2 and visibleItemIds 5, 7.
	 */
	public static void refreshVisibleItems()
	{
		if(loadTime > loadedTime)
		{
			loadedTime = loadTime;
			coins = coinsData;
			expireTime = expireTimeData;
			refreshCost = refreshCostData;
			currentPage = pageData;
			pageCount = pageCountData;
			int length = itemIds.length;
			int count = 0;
			for(int i = 0; i < length; i++)
			{
				if(itemIds[i] >= 0)
					count++;
			}
			visibleIds = new short[count];
			visibleItemIds = new short[count];
			visibleItemTypes = new short[count];
			visibleItemCounts = new int[count];
			visibleBoughtCounts = new short[count];
			visibleLimits = new short[count];
			visibleLevels = new byte[count];
			int j = 0;
			for(int i = 0; i < length; i++)
			{
				short itemId = itemIds[i];
				if(itemId >= 0)
				{
					visibleIds[j] = (short)i;
					visibleItemIds[j] = itemId;
					visibleItemTypes[j] = itemTypes[i];
					visibleItemCounts[j] = itemCounts[i];
					visibleBoughtCounts[j] = boughtCounts[i];
					visibleLimits[j] = limitsAll[i];
					visibleLevels[j] = levelsAll[i];
					j++;
				}
			}
		}
	}

	/**
	 * Stamps loadTime first, then reads the status, message, coins, expiry, refresh cost, page and
	 * page count, then a byte-sized item count followed by six fields per item.
	 */
	public static void readShopData(String dataKey)
	{
		loadTime = BaseUtil.getCurTime();
		statusCode = BaseIO.readByte(dataKey);
		msgPanel = BaseIO.readUTF(dataKey);
		coinsData = BaseIO.readLong(dataKey);
		expireTimeData = BaseIO.readLong(dataKey);
		refreshCostData = BaseIO.readInt(dataKey);
		pageData = BaseIO.readShort(dataKey);
		pageCountData = BaseIO.readShort(dataKey);
		byte count = BaseIO.readByte(dataKey);
		itemIds = new short[count];
		itemTypes = new short[count];
		itemCounts = new int[count];
		levelsAll = new byte[count];
		boughtCounts = new short[count];
		limitsAll = new short[count];
		for(int i = 0; i < count; i++)
		{
			itemIds[i] = BaseIO.readShort(dataKey);
			itemTypes[i] = BaseIO.readShort(dataKey);
			itemCounts[i] = BaseIO.readInt(dataKey);
			levelsAll[i] = BaseIO.readByte(dataKey);
			boughtCounts[i] = BaseIO.readShort(dataKey);
			limitsAll[i] = BaseIO.readShort(dataKey);
		}
	}

	/**
	 * A non-negative pollResult counts as failure; a stamped reply succeeds only with status 0,
	 * otherwise its message is shown as a tip.
	 */
	public static int checkLoadState()
	{
		if(DrawUtil.pollResult() >= 0)
			return 0;
		if(loadTime > 0L)
		{
			if(statusCode == 0)
				return 10;
			DrawUtil.showTip(msgPanel, 1);
			return 0;
		}
		return -1;
	}

	/**
	 * -1 none, 0 buy button, 1 second dialog button, 2 slider being dragged.
	 */
	public static int pressedButton = -1;
	/**
	 * 1 previous, 2 next, 3 bottom button, 4 refresh, 10 + i grid cell i; -1 and 0 mean nothing is
	 * selected.
	 */
	public static int selectedSlot = -1;
	public static int pageState;
	/**
	 * 0 grid, 1 buy dialog, 2 waiting for a page load.
	 */
	public static int subState;
	public static int waitState;
	/**
	 * loadTime of the reply last copied by refreshVisibleItems.
	 */
	public static long loadedTime;
	public static long coins;
	/**
	 * The *Data fields hold the latest reply and are copied into the unsuffixed display fields by
	 * refreshVisibleItems.
	 */
	public static long coinsData;
	public static long expireTime;
	public static long expireTimeData;
	public static int refreshCostData;
	public static int refreshCost;
	public static int pageData;
	public static int currentPage;
	public static int pageCountData;
	public static int pageCount;
	/**
	 * Positions in the raw reply list, parallel to the other visible arrays.
	 */
	public static short[] visibleIds;
	public static short[] visibleItemIds;
	public static short[] visibleItemTypes;
	public static int[] visibleItemCounts;
	public static short[] visibleBoughtCounts;
	public static short[] visibleLimits;
	public static byte[] visibleLevels;
	/**
	 * Raw per-reply item lists, all the same length; negative ids are skipped when building the
	 * visible arrays.
	 */
	public static short[] itemIds;
	public static short[] itemTypes;
	public static int[] itemCounts;
	public static byte[] levelsAll;
	public static short[] boughtCounts;
	public static short[] limitsAll;
	public static short[] screenRect;
	public static short[] mainRect;
	public static short[] itemPanelRect;
	public static short[] refreshButtonRect;
	public static short[] costRect;
	public static short[] pageLabelRect;
	public static short[] prevPageRect;
	public static short[] nextPageRect;
	public static short[][] itemCells;
	public static int buyPage;
	public static int buyItemId;
	public static int buyItemType;
	public static int price;
	public static int boughtCount;
	public static int limit;
	public static long savedCoins;
	public static int requiredLevel;
	public static int maxBuyCount;
	public static int buyCount;
	public static short[] buyButtonRect;
	public static short[] maxButtonRect;
	public static short[] sliderRect;
	/**
	 * Set by readBuyResponse; zero means no purchase reply has arrived since the request.
	 */
	public static long messageTime;
	public static String errorMessage;
	public static short errorCode;
	public static int resultCount;
	public static int resultCoins;
	public static long loadTime;
	public static int statusCode;
	public static String msgPanel;

	/**
	 * Same parsing as readShopData.
	 */
	public static void readShopList(String dataKey)
	{
		readShopData(dataKey);
	}
}
