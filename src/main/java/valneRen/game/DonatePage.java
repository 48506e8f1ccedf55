/*
 * Drives a two-part resource allocation screen: a donate panel where the player splits today's
 * copper or grain allowance across items in steps of 10000, and a paged, tabbed member list
 * fetched from the server, from which recipients are selected. All state lives in static fields
 * shared by the paint methods, the input handlers and the network readers. initLayout must run
 * before the rank list is painted or handled. handleRankInput sends page requests through
 * sendRolesRequest and sets the tab's bit in maskBits; loadPageData fills that tab's arrays and
 * clears the bit when the reply arrives. On the donate side, readDonateInfo supplies the per-item
 * limits used by getLimit and getCap, the handlers keep allocated and totalAllocated in step, and
 * readDonateResult clears them after a successful allocation.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class DonatePage {
	public static String[] itemNames; // 道具名列表
	/**
	 * Indexed like itemNames; replaced by a fresh zeroed array whenever the resource type changes
	 * or a successful result arrives.
	 */
	public static long[] allocated; // 已经拨发的数量
	public static byte[] itemFlags; // 每个道具的勾选状态：1为选中
	public static int[] panelRect; // 可拨发数量设置面板
	public static int[][] itemRects; // 可拨发资源点击删减数量的按钮响应区域
	public static int[][] sliderRects; // 可拨发资源点击添加数量的按钮响应区域
	public static long lastClickTime; // 时间响应控制
	/**
	 * keyNames, limits and caps are parallel arrays filled by setKeys; an item's limit and cap sit
	 * at the index where its name matches.
	 */
	public static String keyNames[];
	public static long[] limits; // 拨发限制
	public static long caps[]; // 拨发的数量限制
	public static short[] headerRect;
	/**
	 * tabIndex is the rank tab whose data is shown, and stays -1 until the first tab change is
	 * handled; mode is the rank-list focus, 0 for the list and 1 for the menu.
	 */
	public static byte tabIndex, mode;
	/**
	 * Set to 1 once a tab or page request has been made; loadPageData then rebuilds the memberrank
	 * list instead of the member list and clears the tab's request bit.
	 */
	public static byte dirty;
	/**
	 * Per tab, [0] is the total page count and [1] the current page, as read by loadPageData.
	 */
	public static short pageInfo[][];
	/**
	 * Per-tab row texts; pageFlagsA and pageFlagsB hold the two bytes read for each row.
	 */
	public static String pageTexts[][];
	public static byte[][] pageFlagsA, pageFlagsB;
	/**
	 * levels serves tab 0, and values1 to values3 serve tabs 1 to 3, one entry per row of the last
	 * loaded page of that tab.
	 */
	public static short levels[];
	public static long[] values1, values2, values3;
	/**
	 * Per-row selection (1 means selected) for the most recently loaded page; it is replaced on
	 * every load.
	 */
	public static byte[] selected;
	/**
	 * inputState is -1 when idle, 0 after a tap on a selector or list row, 1 when the menu has
	 * focus and 2 while a minus or plus button is held; hitIndex and hitKind (0 minus, 1 plus)
	 * identify the held button for highlighting.
	 */
	public static byte inputState, hitIndex, hitKind;
	public static int side; // 当前显示的资源类型：0为铜钱，1为粮食
	public static int[] leftRect, rightRect; // 资源类型选择
	
	public static int selectedSide; // 资源类型选择中被选中的类型
	public static int panelWidth;
	public static int scrollPos, scrollTop;
	/**
	 * One bit per rank tab (bit n for tab n), set while that tab's page request is outstanding;
	 * painting shows a waiting text and further requests are refused while it is set.
	 */
	public static byte maskBits;
	public static int fontHeight;
	/**
	 * Set to 2 after each roles request.
	 */
	public static byte pendingRequest;
	public static String listKey = "donateItemList";
	/**
	 * Sum of allocated, recomputed from the whole array after each change rather than adjusted by
	 * deltas.
	 */
	public static int totalAllocated = 0;
	static {
		BaseUtil.getScreenW();
		BaseUtil.getScreenH();
		panelWidth = DrawUtil.screenWidth - 10;
		fontHeight = BasePaint.getFontHeight();
	}
	/**
	 * Paints the donate panel for the given panel code: the stock and today's allowance of the
	 * chosen resource, a progress bar for the chosen total, the two resource selectors, the menu
	 * and the scrolling item rows. As a side effect it rebuilds itemRects and sliderRects, which
	 * handleDonateInput hit-tests, so input only reaches rows drawn in the last paint.
	 */
	public static void paintDonatePanel(short panelId) {

		PanelLayout.setPanelCode(panelId);

		int textX = PanelLayout.panelBounds[0] + 5;
		int textY = PanelLayout.panelBounds[4] + 5;
		int contentWidth = PanelLayout.panelBounds[2] - 10;
		// 绘制主面板
		DrawUtil.drawPanel(5, textX, textY, contentWidth, 45);
		// exchangeStart and exchangeEnd are shown as the copper and grain stock, and seasonExp and
		// seasonLimit as today's copper and grain allowance; both pairs are indexed by side below.
		long exp = CountryExchangeData.exchangeStart;
		long exp2 = CountryExchangeData.exchangeEnd;
		long season = CountryExchangeData.seasonExp;
		long season2 = CountryExchangeData.seasonLimit;
		// 定义资源数据
		String cooper = LocalizedText.getText(647, "di_国库铜钱", null);
		String item = LocalizedText.getText(648, "di_国库粮食", null);
		String[] labels = { LayoutHelper.concatText(cooper, "："), LayoutHelper.concatText(item, "：") };
		long[] backUpValue = { exp, exp2 };
		long[] resData = { season, season2 };
		
		
		//绘制资源进度条；
		BasePaint.setColor(valneRen.game.GameUi.colors[2]);
		DrawUtil.drawPanel(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
		int progressWidth = panelRect[2] - 60;
		int progressHeight = 10;
		int y = panelRect[1] + progressHeight ;
		int x = panelRect[0] ;
		int progress = LayoutHelper.quotientSumSimple(panelRect[2], progressWidth, 2, x);
		String support = LayoutHelper.newBuilderTextPair(LocalizedText.getText(3101, "di_已选择分配总量", null), " ").append(totalAllocated).toString();
		LayoutHelper.drawTextScaled(support, panelWidth, 2, panelRect[0], support, y, 0);
		long contributions = 0;
		// 进度条以库存和今日上限中的较小值为基准
		if(backUpValue[side] > resData[side]){
			contributions = resData[side];
		}else{
			contributions = backUpValue[side];
		}
		
		// A zero base is replaced by 1 so the percentage division cannot divide by zero.
		if(contributions == 0L){
			
			contributions = 1;
		}
		// For example, stock 50000 and allowance 30000 give a base of 30000, and 15000 allocated
		// gives 50.
		int proValue = (int) (totalAllocated * 100 / contributions); //计算进度条颜色的百分比
		y = y + 25;
		DrawUtil.drawProgress(progress, y, progressWidth, proValue);
		
		String dailyStatic = LayoutHelper.appendFormattedBuilder(3102, "di_您今日可分配", null, new StringBuilder(), "：");
		String currentValue = labels[side] + backUpValue[side];
		String cumulativeValue = LayoutHelper.newBuilderWith(dailyStatic).append(resData[side]).toString();
		textX = textX + 5;
		BasePaint.drawString(currentValue, textX, textY, 0);
		textY = textY + 20;
		BasePaint.drawString(cumulativeValue, textX, textY, 0);
		
		// Image 8552 is drawn over 8551 to mark the selected state; the width of 8551 offsets the
		// selector labels.
		int diameter = BaseRes.getResWidth(8551, 0);
		int height = BaseRes.getResHeight(8551, 0);
		x = leftRect[0];
		y = leftRect[1];
		int x2 = rightRect[0];
		int y2 = rightRect[1];
		BaseRes.drawPng(8551, x, y, 0);
		String tx = LocalizedText.getText(2347, "di_铜钱", null);
		String tx2 = LocalizedText.getText(2434, "di_粮食", null);
		BasePaint.drawString(tx, x + diameter + 5, y, 0);
		BaseRes.drawPng(8551, x2, y2, 0);
		BasePaint.drawString(tx2, x2 + diameter + 5, y2, 0);
		// 选择类型处理
		if (selectedSide == 0) {
			BaseRes.drawPng(8552, x, y, 0);
		} else if (selectedSide == 1) {
			BaseRes.drawPng(8552, x2, y2, 0);
		}
		// 按钮初始化
		MenuStore.drawMenu("sui_donate", inputState == 1, true);
		// 绘制资源列表
		int itemCount = ScrollList.getItemCount(listKey);
		if (itemCount > 0) {

			short[] listBounds = ScrollList.getBounds(listKey);
			short drawLeft = listBounds[0];
			short drawTop = listBounds[1];
			short drawWidth = listBounds[2];
			short drawHeight = listBounds[3];
			// Index 4 is the current scroll offset and index 5 the row height used below.
			short scrollOfset = listBounds[4];
			int[] oldClip = BasePaint.getClip();
			int clX, clY, clWidth, clHeight;
			clX = drawLeft;
			clY = drawTop;
			clWidth = contentWidth;
			clHeight = drawHeight;
			// Clip to the list area so partly scrolled rows are cut; the previous clip is restored
			// after the loop.
			BasePaint.setClip(clX, clY, clWidth, clHeight);

			short itemHeight = listBounds[5];
			int lineHeight = LayoutHelper.textQuotientDiff(listKey, itemHeight, 2);

			for (int i = 0; i < itemCount; i++) {

				int drawOffset = ScrollList.getItemOffset(listKey, i);
				int drawScY = drawOffset - scrollOfset;
				// Rows wholly above or below the visible window are skipped and their hit areas
				// nulled, so taps cannot reach them.
				if (drawScY >= drawHeight || drawScY + lineHeight <= 0) {
					itemRects[i] = null;
					sliderRects[i] = null;
					continue;
				}
				drawScY += drawTop;
				x = drawLeft + 30;
				y = drawScY;
				int sx = x;
				int sy = y;

				DrawUtil.drawPanel(5, sx, sy, contentWidth, 40);
				sx = contentWidth / 3 + drawLeft + 20;
				sy = LayoutHelper.quotientSumSimple(40, height, 2, y);
				int rx = drawLeft + contentWidth - 50;
				int ry = sy;
				int resWidth, resHeight;
				resWidth = BaseRes.getResWidth(10251, 0);
				resHeight = BaseRes.getResHeight(10251, 0);
				// Hit areas are rebuilt each paint for visible rows only; rows scrolled out of
				// view have theirs cleared above.
				itemRects[i] = new int[] { sx - 10, sy, resWidth + 20, resHeight };
				sliderRects[i] = new int[] { rx - 10, ry, resWidth + 20, resHeight };
				BasePaint.setColor(valneRen.game.GameUi.colors[2]);
				// 绘制物品名string
				String itemName = itemNames[i];
				int tx1 = x + 10;
				int tw = sx - tx1 - 5;
				int th = LayoutHelper.fontQuotientPlus(40, 2, y);
				int commmlen = BasePaint.getStringWidth(itemName);
				boolean isCutFlag = commmlen > tw;
				// Names wider than the space before the minus button are handed to the overlay as
				// scrolling text keyed by the name.
				OverlayManager.updateScrollText(LayoutHelper.concatText("distrubutionRole_", itemName), itemName, tx1, th, tw, isCutFlag, 6280918);
				// 绘制支援按钮和删减按钮
				int resId1 = 10250, resId2 = 10250;
				// While a button on this row is held (pointer down, inputState 2), the pressed
				// image 10251 replaces the normal 10250 on the minus button (hitKind 0) or the
				// plus button (hitKind 1).
				if (BaseInput.getPointX() > 0 && inputState == 2 && hitIndex == i) {
					int hitType = hitKind;
					if (hitType == 0) {
						resId1 = 10251;
					} else if (hitType == 1) {
						resId1 = 10250;
						resId2 = 10251;
					}
				}
				BaseRes.drawPng(resId1, sx, sy, 2);
				BaseRes.drawPng(resId2, rx, ry, 0);

				int panelSx = sx + 45;
				int panelSy = sy + 5;
				int valueWidth = rx - sx - 45;
				DrawUtil.drawPanel(5, panelSx, panelSy, valueWidth, 20);

				// The value reads allocated/limit, with the limit from getLimit for copper and
				// from getCap for grain; the allocated part takes one colour when zero and another
				// otherwise.
				if (selectedSide == 0) {
					long reqlen = getLimit(itemName);
					String leftTx1 = LayoutHelper.appendLongSuffix(new StringBuilder(), allocated[i], "");
					String leftTx2 = "/" + reqlen;
					int len = BasePaint.getStringWidth(leftTx1 + leftTx2);
					int leftTxX = (valueWidth - len) / 2;
					int leftTxY = (20 - BasePaint.getFontHeight()) / 2;
					int leftTxColor = allocated[i] == 0 ? 13500416 : 56064;
					BasePaint.setColor(leftTxColor);
					BasePaint.drawString(leftTx1, panelSx + leftTxX, panelSy + leftTxY, 0);
					BasePaint.setColor(GameUi.colors[2]);
					BasePaint.drawString(leftTx2, leftTxX + panelSx + BasePaint.getStringWidth(leftTx1),
							LayoutHelper.fontQuotientPlus(20, 2, panelSy), 0);
				} else if (selectedSide == 1) {
					long cost = getCap(itemName);
					String leftTx1 = LayoutHelper.appendLongSuffix(new StringBuilder(), allocated[i], "");
					String leftTx2 = "/" + cost;
					int len = BasePaint.getStringWidth(leftTx1 + leftTx2);
					int leftTxX = (valueWidth - len) / 2;
					int leftTxY = (20 - BasePaint.getFontHeight()) / 2;
					int leftTxColor = allocated[i] == 0 ? 13500416 : 56064;
					BasePaint.setColor(leftTxColor);
					BasePaint.drawString(leftTx1, panelSx + leftTxX, panelSy + leftTxY, 0);
					BasePaint.setColor(GameUi.colors[2]);
					BasePaint.drawString(leftTx2, leftTxX + panelSx + BasePaint.getStringWidth(leftTx1),
							LayoutHelper.fontQuotientPlus(20, 2, panelSy), 0);
				}
				sx = drawLeft;
				BaseRes.drawPng(8551, sx += 5, drawScY + 5, 0);
				// Row checkbox; itemFlags is toggled by list taps in handleDonateInput.
				if (itemFlags[i] == 1) {
					BaseRes.drawPng(8552, sx, drawOffset + drawTop - scrollOfset + 5, 0);
				}

			}
			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		}
	}

	/**
	 * Paints the member rank screen: the frame, the tabs, the menu with its page range, and then
	 * either the rows of the current tab or a placeholder text.
	 */
	public static void paintRankList() {
		int disX = PanelLayout.panelBounds[0] - 30 + 10;
		int disY = PanelLayout.panelBounds[1] + PanelLayout.itemHeight - 5;
		int disW = PanelLayout.panelBounds[2] + 40;
		LayoutHelper.placeTextDiff(PanelLayout.panelBounds[3], PanelLayout.itemHeight, 5, 24, disX, disY, disW);
		DrawUtil.drawFrame(PanelLayout.panelBounds[0] - 20, PanelLayout.panelBounds[1], PanelLayout.bottomY, PanelLayout.panelBounds[2] + 40,
				8291, false);
		GameUi.reset();
		TabPanel.draw("memberrank"); // 绘制tab面板
		BaseRes.getResWidth(8551, 0);
		BaseRes.getResHeight(8551, 0);
		BaseRes.getResWidth(8552, 0);
		BaseRes.getResHeight(8552, 0);
		short currPage = 0;
		short totalPage = 0;
		// Page numbers come from pageInfo only after a tab has been chosen and data has loaded;
		// otherwise 0 of 0 is shown.
		if (pageInfo != null && tabIndex != -1) {
			ButtonList.setText("page", ""); // 清空文本框内容
			currPage = pageInfo[tabIndex][1];
			totalPage = pageInfo[tabIndex][0];
		}
		MenuStore.drawMenu("memberrank", mode == 1, false);
		PanelLayout.setPageRange(LayoutHelper.screenQuotientSum(2, MenuStore.getItemX("memberrank", "page")),
				MenuStore.getItemY("memberrank", "page"), currPage, totalPage);
		int rx = ScrollList.getBounds("memberrank")[0], ry = ScrollList.getBounds("memberrank")[1],
				rw = ScrollList.getBounds("memberrank")[2], rh = ScrollList.getBounds("memberrank")[3];
		
		// Rows are drawn only when the list has items and the current tab has no request
		// outstanding; bit 2^tabIndex of maskBits marks that request.
		if (ScrollList.getItemCount("memberrank") > 0 && !isFlagSet((byte) (int) BaseMath.pow(2, tabIndex))) {

			// When drawScrollBar returns false, the 20-wide strip is added to the row width.
			int scrollW = ScrollList.drawScrollBar("memberrank", rx + rw, ry + 5, rh - 10) ? 0 : 20;
			rw += scrollW;
			int lineHeight = LayoutHelper.textQuotientDiff("memberrank", ScrollList.getBounds("memberrank")[5], 3);
			short scrollOfset = ScrollList.getBounds("memberrank")[4];
			int[] oldClip = BasePaint.getClip();
			int clX, clY, clWidth, clHeight;
			clX = rx;
			clY = ry;
			clWidth = rw;
			clHeight = rh;
			BasePaint.setClip(clX, clY, clWidth, clHeight);
			for (int i = 0; i < ScrollList.getItemCount("memberrank"); i++) {
				int drawOffset = ScrollList.getItemOffset("memberrank", i);
				// Skip rows that lie wholly outside the clip window.
				if (drawOffset + lineHeight - scrollOfset <= 0 || drawOffset - scrollOfset > rh) {

					continue;
				}
				ScrollList.getSelected("memberrank");
				int sy = ry + drawOffset - scrollOfset, w = rw - 5, h = lineHeight;
				DrawUtil.drawPanel(5, rx, sy, w, h);
				BaseRes.drawPng(8551, rx, sy, 0);
				if (selected[i] == 1) {
					BaseRes.drawPng(8552, rx, sy, 0);
				}
				String percentTx = ""; // 百分比
				int tx1, ty1;
				tx1 = rx + 25;
				ty1 = drawOffset + ry + 3 - scrollOfset;
				// Tab 0 shows the level text, then the row text or a localized placeholder when
				// the row text is empty; tabs 1 to 3 show the row text followed by its value in
				// parentheses, taken from values1, values2 or values3.
				if (tabIndex == 0) {
					String tx = "", tx2 = "";
					tx = CountryExchangeData.findTextById(levels[i]);
					BasePaint.setColor(15204202);
					BasePaint.drawString(tx, tx1, ty1, 0);
					tx2 = pageTexts[tabIndex][i].equals("") ? LocalizedText.getText(2043, "di_标题无", null)
							: LayoutHelper.concatText(" ", pageTexts[tabIndex][i]);
					tx1 += 5;
					tx1 = tx1 + BasePaint.getStringWidth(CountryExchangeData.findTextById(levels[i]));
					BasePaint.setColor(6280918);
					BasePaint.drawString(tx2, tx1, ty1, 0);
				} else {
					tx1 = LayoutHelper.setColorDrawTextReturn(rx, 25, 10, 6280918, pageTexts[tabIndex][i], sy, 0);
					if (tabIndex == 1) {
						percentTx = LayoutHelper.appendLongSuffix(LayoutHelper.newBuilderWith("("), values1[i], ")");
						BasePaint.setColor(15204202);
						BasePaint.drawString(percentTx, BasePaint.getStringWidth(pageTexts[tabIndex][i]) + tx1, sy, 0);
					} else if (tabIndex == 2) {
						percentTx = LayoutHelper.appendLongSuffix(LayoutHelper.newBuilderWith("("), values2[i], ")");
						BasePaint.setColor(15204202);
						BasePaint.drawString(percentTx, BasePaint.getStringWidth(pageTexts[tabIndex][i]) + tx1, sy, 0);
					} else if (tabIndex == 3) {
						percentTx = LayoutHelper.appendLongSuffix(LayoutHelper.newBuilderWith("("), values3[i], ")");
						LayoutHelper.setColorDrawTextOffset(pageTexts[tabIndex][i], tx1, 15204202, percentTx, sy, 0);
					}
				}
			}
			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		} else {

			int dx, dy, dw, dh;
			dx = PanelLayout.panelBounds[0] + 5;
			dy = ry;
			dw = PanelLayout.panelBounds[2] - 10;
			dh = rh;
			DrawUtil.drawPanel(5, dx, dy, dw, dh);
			dx = rx + 5;
			dy = ry + 5;
			// The placeholder tells an outstanding request apart from an empty result.
			DrawUtil.drawTextBlock(isFlagSet((byte) (int) BaseMath.pow(2, tabIndex)) ? LocalizedText.getText(53, "di_联网数据请求", null)
					: LocalizedText.getText(5, "di_列表为空", null), dx, dy, 8321219, 0, 0);
		}

	}

	/**
	 * Fills allocated greedily in list order: each item gets the smaller of its own limit and what
	 * is left of today's allowance for the selected side, so later items get nothing once the
	 * allowance is spent. For example, an allowance of 30000 with limits 20000, 15000 and 10000
	 * gives 20000, 10000 and 0, for a total of 30000.
	 */
	public static void resetAllocations() {
		totalAllocated = 0;
		long resource;
		if (selectedSide == 0) {
			resource = CountryExchangeData.seasonExp;
		} else if (selectedSide == 1) {
			resource = CountryExchangeData.seasonLimit;
		} else {
			// Any other side value leaves the allowance at 0, so no entry is touched.
			resource = 0;
		}
		for(int n = 0; n < ((allocated==null)?0:allocated.length); n++){
			// Once the remainder reaches 0, later entries keep their current values; the callers
			// pass a freshly zeroed array.
			if (resource > 0) {
				long actual = 0;
				if (selectedSide == 0) {

					actual = getLimit(itemNames[n]);
				} else {
					if (selectedSide == 1) {

						actual = getCap(itemNames[n]);
					}
				}
				allocated[n] = actual < resource ? actual : resource;
				resource -= allocated[n];

				totalAllocated += allocated[n];
			}
		}
	}

	/**
	 * Builds the rank screen's widgets under the code memberrank: four image tabs, a five-item
	 * menu laid out in one row, and the scroll list placed in headerRect's vertical span. It must
	 * run after PanelLayout.panelBounds is set, since every rectangle here is derived from it.
	 */
	public static void initLayout() {
        // 根据主面板的位置计算列表区域
        final String menuCode = "memberrank";
        final String[] menuItemNames = new String[] { "up", "page", "down", "return", "allocation" }; 
        final int panelGap = PanelLayout.gap;
        // headerRect is inset 5 from the panel's content origin and is reused by loadPageData when
        // it rebuilds the list.
        headerRect = new short[] { 
        		(short)(PanelLayout.panelBounds[0] + 5),
        		(short)(PanelLayout.panelBounds[4] + panelGap + 5),
                (short)(PanelLayout.panelBounds[2] - 30),
                (short)(PanelLayout.panelBounds[5] - panelGap - 10)
        };
        // 初始化菜单
        int itemwidth = DrawUtil.getItemWidth(40);
        short[][] images = {
                {2349,2348}, 
                {2369,2368}, 
                {2345,2344}, 
                {2387,2386},
        };
        // 绑定TabPanel
        TabPanel.removePanel(menuCode);
        TabPanel.setBounds(menuCode, new short[] {
        		PanelLayout.panelBounds[0],
        		PanelLayout.panelBounds[4],
        		PanelLayout.panelBounds[2],
        		PanelLayout.panelBounds[5]
        });
        // Each tab gets its own pair of images.
        for (byte i = 0; i < images.length; i++) {
            TabPanel.addTab(menuCode, images[i], "", false, (byte) 43);
        }
        TabPanel.selectTab(menuCode, 1);
        MenuStore.initMenu(menuCode, false);
        // 组装按钮组件
        for (String buttonName : menuItemNames) {
            ButtonList.create(buttonName);
        }
        // 初始化分配按钮
        ButtonList.addButton(menuItemNames[4], 40, 12600, 12600, "", itemwidth);
        // 初始化上一页
        ButtonList.addButton(menuItemNames[0], 40, 2612, 2612, "", itemwidth);
        // 初始化文本框
        ButtonList.addTextBox(menuItemNames[1], PanelLayout.getWidth(),PanelLayout.getHeight());
        // 初始化下一页
        ButtonList.addButton(menuItemNames[2], 40, 2617, 2617, "", itemwidth);
        // 初始化返回
        ButtonList.addButton(menuItemNames[3], 40, 2547, 2547, "", itemwidth);
        // Buttons were added in the order allocation, previous, page box, next, return, and
        // handleRankInput treats menu indexes 0 to 4 the same way; positions are set only when
        // addFreeMenu returns 0.
        int menuItemCount = MenuStore.addFreeMenu(menuCode);
        if (menuItemCount == 0) {
        	int stx = PanelLayout.panelBounds[0]; // 起始
        	int vileTempy =  PanelLayout.rowY; // 起始row y坐标
        	int gap = LayoutHelper.quotientDiffProduct(itemwidth, 5, PanelLayout.panelBounds[2], 4); // 按钮间的 gap
        	MenuStore.setItemPosition(menuCode,
        			menuItemNames[4], stx, vileTempy);
        	MenuStore.setItemPosition(menuCode,
        			menuItemNames[0], stx + itemwidth + gap, vileTempy);
        	// Buttons sit at stx plus multiples of step; the page box is centred on the third slot
        	// by the helper instead of being placed directly.
        	int step = gap + itemwidth; // 相邻按钮的间距
        	int tempx = LayoutHelper.screenQuotientOffset(itemwidth, 2, step * 2 + stx);
        	int itemh = DrawUtil.getItemHeight(40);
        	LayoutHelper.showTextFontSum(
        			itemh, 2, vileTempy, menuCode, menuItemNames[1], tempx);
        	MenuStore.setItemPosition(menuCode,
        			menuItemNames[2], step * 3 + stx, vileTempy);
        	MenuStore.setItemPosition(menuCode,
        			menuItemNames[3], step * 4 + stx, vileTempy);
        }
        ScrollList.removeList(menuCode);
        // 计算滚动列表的位置
        ScrollList.addList(menuCode, new short[] {
                (short)(PanelLayout.panelBounds[0] + 5),
                headerRect[1],
                (short)(PanelLayout.panelBounds[2] - 30),
                headerRect[3]
        });
        // -1 never equals a real tab index, so the first handleRankInput call takes the tab-change
        // path and sends the first page request.
        tabIndex = -1; //初始化选中选项卡
		mode = 1; //初始化焦点为菜单
		maskBits = 0;
		BaseInput.clearText("compage");
	}

	/**
	 * Handles one frame of input on the donate panel and returns the activated menu index, or -1
	 * when nothing was activated. Hits are checked in order: the resource selectors, each visible
	 * row's minus button and then its plus button, the list rows, and then the menu; the first hit
	 * consumes the frame.
	 */
	public static int handleDonateInput() {
		// While the panel state is 0, the result comes from the free-menu lookup minus one and no
		// input is processed.
		if (PanelLayout.getState() == 0)
			return MenuStore.indexOfFreeItem("sui_donate") - 1;
		int keyEvent = DrawUtil.pollState();
		if (keyEvent == 0) {
			// A release after holding a row button (pointer x of -1) ends the hold, so the pressed
			// highlight disappears.
			if (inputState == 2 && BaseInput.getPointX() == -1) {
				BaseInput.clearState();
				inputState = -1;
				return -1;
			}

			inputState = -1;

			int rx, ry, rw, rh;
			rx = leftRect[0];
			ry = leftRect[1];
			rw = leftRect[2];
			rh = leftRect[3];
			if (BaseInput.isPointerAction(1, rx, ry, rw, rh)) {
			 
				inputState = 0;
				int[] l = leftRect;
				DrawUtil.beginTouch(l[0], l[1], l[2], l[3]);
				// Switching type throws away the current split and re-runs the greedy fill against
				// the new allowance.
				selectedSide = side = 0;
				
				//重置之前的资源分配量
				allocated = new long[itemNames.length];
				totalAllocated = 0;
				resetAllocations();
				BaseInput.clearState();
				return -1;
			}
			rx = rightRect[0];
			ry = rightRect[1];
			rw = rightRect[2];
			rh = rightRect[3];
			if (BaseInput.isPointerAction(1, rx, ry, rw, rh)) {
				inputState = 0;
				int[] r = rightRect;
				DrawUtil.beginTouch(r[0], r[1], r[2], r[3]);
				selectedSide = side = 1;
				totalAllocated = 0;
				allocated = new long[itemNames.length];
				resetAllocations();
				BaseInput.clearState();
				return -1;
			}
			// -中枢项
			for (int i = 0, leng = itemRects == null ? 0 : itemRects.length; i < leng; i++) {
				if (itemRects[i] == null) {
					continue;
				}
				rx = itemRects[i][0];
				ry = itemRects[i][1];
				rw = itemRects[i][2];
				rh = itemRects[i][3];
				if (BaseInput.isPointerAction(1, rx, ry, rw, rh)) {
					inputState = 2;
					hitIndex = (byte) i;
					hitKind = 0; 
					// Pointer events that come no more than 100 after the last accepted click are
					// ignored, so holding a button does not change the amount on every frame.
					if (BaseUtil.getCurTime() - lastClickTime > 100) { // 控制点击api响应时间
						lastClickTime = BaseUtil.getCurTime();
						// 减少后重新统计已分配总量
                    	if (allocated[i] > 0) {
                    		
                    		// Minus removes 10000, with a floor of 0; for example, 4000 becomes 0.
                    		allocated[i] -= 10000;
                    		if (allocated[i] < 0) {
                    			allocated[i] = 0;
                    		}
                    		totalAllocated = 0;
                    		for (int k = 0, leng1 = allocated == null ? 0 : allocated.length; k < leng1; k++) {
                    			totalAllocated += allocated[k];
                    		}
                    	}
					}
					return -1;
				}
				// -点击按钮支援这个道具
				rx = sliderRects[i][0];
				ry = sliderRects[i][1];
				rw = sliderRects[i][2];
				rh = sliderRects[i][3];
				if (BaseInput.isPointerAction(1, rx, ry, rw, rh)) {
					inputState = 2;
					hitIndex = (byte) i;
					hitKind = 1;
					long season = 0, currCost = 0;
					long curTime = BaseUtil.getCurTime();
					if (curTime - lastClickTime > 100) {
						lastClickTime = curTime;
						if (selectedSide == 0) {
							currCost = getLimit(itemNames[i]);
							season = CountryExchangeData.seasonExp;
						} else if (selectedSide == 1) {
							currCost = getCap(itemNames[i]);
							season = CountryExchangeData.seasonLimit;
						}
						// Plus adds 10000 but clamps twice: first to the item limit, then so the
						// total stays within the day's allowance. Example: limit 25000, allocated
						// 20000, total 28000, allowance 30000. The step shrinks to 5000;
						// 28000+5000 exceeds 30000, so the item becomes 30000-28000+20000 = 22000
						// and the total becomes 30000.
						if (allocated[i] < currCost) {
							int step = 10000; // 本次增加的数量
							allocated[i] += 10000;
							if (allocated[i] > currCost) {
								// When clamped to the item limit the step becomes the amount
								// actually added; e.g. limit 25000 from 20000 gives step 5000.
								step = (int) (currCost - (allocated[i] - 10000));
								allocated[i] = currCost;
							}
							int total = totalAllocated;
							if (total + step > season) {
								// allocated[i] - step is the amount before this click, so the item
								// gets that amount plus whatever remains of the allowance.
								allocated[i] = season - total + (allocated[i] - step);
							}
							totalAllocated = 0;
							for (int k = 0, leng2 = allocated == null ? 0 : allocated.length; k < leng2; k++) {
								totalAllocated += allocated[k];
							}
						}
					}
					return -1;
				}
			}
			// A result of -100 or below is treated as a row selection, which toggles that row's
			// checkbox.
			if (ScrollList.handleInput(listKey, 2) <= -100) {
				int index = ScrollList.getSelected(listKey);
				if (index < itemFlags.length) {

					if (itemFlags[index] == 0) {
						itemFlags[index] = 1;
					} else if (itemFlags[index] == 1) {
						itemFlags[index] = 0;
					}
					inputState = 0;
					BaseInput.clearState();
					return -1;
				}
			}
			int keyv;
			// keyv 3 drives the menu with focus, and 2 drives it without.
			if (inputState == 1) {
				keyv = 3;
			} else {
				keyv = 2;
			}
			String info = MenuStore.update("sui_donate", keyv);
			// A result ending in 2 returns the selected index; one ending in 1 moves focus to the
			// menu.
			if (info.endsWith("2")) {

				return MenuStore.getSelectedIndex("sui_donate");
			} else if (info.endsWith("1")) {
				inputState = 1;
			}
		}
		// keyEvent 2 confirms the focused menu item.
		if (keyEvent == 2) {

			if (inputState == 1) {

				return MenuStore.getSelectedIndex("sui_donate");
			}

		}
		return -1;
	}

	/**
	 * Handles one frame on the rank screen. It returns 2 when menu item 0 is activated, and 0 when
	 * the screen should close (state 0, or menu item 4, which also drops the loaded data);
	 * otherwise it returns -1. It also switches tabs, requests pages and toggles row selection.
	 */
	public static int handleRankInput() {
		if (GameUi.getState() == 0) {

			return 0;
		}
		int keyEvent = DrawUtil.pollState();
		TabPanel.handleInput("memberrank", 3);
		int sIndex = TabPanel.getSelectedIndex("memberrank");
		int keyvalue, keyv;
		keyvalue = 0;
		if (keyEvent == 0) {

			// Focus rules: an empty list, or moving past the last row, returns focus to the menu;
			// a value of -100 or below focuses the list, and 10000 or above also activates the
			// focused row.
			if (tabIndex == sIndex) {

				keyv = mode == 0 ? 3 : 2;
				int value = ScrollList.handleInput("memberrank", keyv);
				if (ScrollList.getItemCount("memberrank") == 0 && mode == 0
						|| (value == ScrollList.getItemCount("memberrank") && mode == 0)) {
					mode = 1;
				} else if (value <= -100) {
					mode = 0;
				} else if (value >= 10000) {
					mode = 0;
					keyvalue = 1;
				}
				keyEvent = DrawUtil.pollState();
				if (keyEvent == 0) {
					// Key 1 pressed while the first menu item has focus moves focus to the list.
					if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))
							&& MenuStore.getSelectedIndex("memberrank") == 0) {
						mode = 0;
						BaseInput.clearState();

					}
					// Key 262144 returns focus to the menu.
					if (BaseInput.isSingleKeyPressed(262144)) {
						mode = 1;
						LayoutHelper.clearInputAndShowText("memberrank", 1, "memberrank");
					}
					String info = MenuStore.update("memberrank", mode == 1 ? 3 : 2);
					if (info.endsWith("2")) {
						mode = 1; // 焦点切换到菜单
						BaseInput.clearState();
						keyvalue = 1;
					} else if (info.endsWith("1")) {

						mode = 1; // 焦点切换到菜单
					}
				}
			} else {
				// A tab change records the new tab and marks dirty. Unless a request for that tab
				// is already outstanding, it also clears the rows and asks for the tab's stored
				// current page, or page 1 when none is stored.
				if (tabIndex != sIndex) {

					tabIndex = (byte) sIndex;
					dirty = 1;
					if ((pageInfo == null || pageInfo[sIndex] == null || pageTexts != null)
							&& !isFlagSet((byte) (int) BaseMath.pow(2, sIndex))) {
						ScrollList.removeItems("memberrank");
						byte vlued = (byte) (int) BaseMath.pow(2, sIndex);
						setFlag(vlued);
						int keyv1 = pageInfo != null && pageInfo[sIndex] != null && pageInfo[sIndex][1] > 0 ? pageInfo[sIndex][1]
								: 1;
						sendRolesRequest(sIndex, keyv1);
					}
				}
			}
		}
		// -输入框
		String pageTx;
		// A page typed into compage is requested only when it is numeric, differs from the current
		// page, lies within 1 to the total, and no request is outstanding.
		pageTx = BaseInput.getText("compage");
		int pageNum = 0;
		if (!pageTx.equals("") && BaseUtil.isDigital(pageTx)) {

			if (pageInfo != null && pageInfo[tabIndex] != null) {

				if (!LayoutHelper.appendAndCompare(new StringBuilder(), pageInfo[tabIndex][1], "", pageTx)
						&& !isFlagSet((byte) (int) BaseMath.pow(2, sIndex))) {
					pageNum = BaseUtil.intValue(pageTx);
					if (pageNum >= 1 && pageNum <= pageInfo[tabIndex][0]) {

						sendRolesRequest(tabIndex, pageNum);
						byte disov = (byte) (int) BaseMath.pow(2, sIndex);
						setFlag(disov);
						dirty = 1;
						BaseInput.clearText("compage");
					}
				}
			}
		}
		// -处理点击项
		if (keyEvent != 2 && keyvalue == 0) {

			return -1;
		}
		// Reached only on a confirm key or a list activation.
		if (mode == 0) {
			int focusIndex = ScrollList.getSelected("memberrank");
			if (tabIndex < pageTexts.length && focusIndex < pageTexts[tabIndex].length) {
				String uName = pageTexts[tabIndex][focusIndex];
				// With exchangeTipKey of 100 or more, any row can be toggled; otherwise a row
				// whose text equals countryIcon cannot be selected and a localized refusal is
				// shown instead.
				if (CountryExchangeData.exchangeTipKey >= 100) {
					if (selected[focusIndex] == 0) {

						selected[focusIndex] = 1;
					} else {
						selected[focusIndex] = 0;
					}
				} else {
					if (!CountryExchangeData.countryIcon.equals(uName)) {
						if (selected[focusIndex] == 0) {

							selected[focusIndex] = 1;
						} else {
							selected[focusIndex] = 0;
						}
					} else {
						DrawUtil.showMessageLines(
								LocalizedText.getText(3096, "di_不能给国王分配资源", null), 1); 
					}
				}
			}
		} else if (mode == 1) {
			byte index = MenuStore.getSelectedIndex("memberrank");
			// Item 0 returns 2 to the caller and leaves selected and pageTexts in place for
			// getSelectedNames.
			if (index == 0) {

				return 2;
			} else if (index == 1) {

				if (pageInfo == null) {
					return -1;
				}
				if (tabIndex == -1)
					return -1;
				// Previous page is refused on page 1 or while a request is outstanding.
				if (pageInfo[tabIndex][1] <= 1) {
					return -1;
				}
				byte type;
				int temp;
				if (isFlagSet((byte) (int) BaseMath.pow(2, tabIndex))) {
					
					return -1;
				} else {
					dirty = 1;
					type = tabIndex;
					temp = pageInfo[type][1] - 1;
				}
				sendRolesRequest(type, temp);
				byte vliedIn = (byte) (int) BaseMath.pow(2, sIndex);
				setFlag(vliedIn);
				BaseInput.clearText("compage");
			} else if (index == 2) {
				if (pageInfo == null) {
					return -1;
				}
				// Opens a text prompt prefilled with the current page; the entry is picked up from
				// compage on a later frame by the page-input block above.
				BaseInput.showText("compage",
						LocalizedText.getText(115, "di_标题输入页码", null),
						LayoutHelper.appendIntText(new StringBuilder(), pageInfo[tabIndex][1], ""), 0, 1, 5, 1,
						false);
			} else if (index == 3) {

				if (pageInfo == null) {
					return -1;
				}
				int temp;
				byte type = 0;
				// Next page is refused on the last page or while a request is outstanding.
				if (pageInfo[tabIndex][1] >= pageInfo[tabIndex][0]) {
					return -1;
				}
				if (isFlagSet((byte) (int) BaseMath.pow(2, tabIndex))) {

					return -1;
				} else {
					dirty = 1;
					type = tabIndex;
					temp = pageInfo[type][1] + 1;
				}
				sendRolesRequest(type, temp);
				byte vliedIn = (byte) (int) BaseMath.pow(2, sIndex);
				setFlag(vliedIn);
				BaseInput.clearText("compage");
			} else if (index == 4) {

				// Dropping the data makes the next visit start from empty arrays and fresh
				// requests.
				pageTexts = null;
				selected = null;
				pageInfo = null;
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Parses a roles-list reply. The layout is: a status byte (0 means ok), a tab byte, total
	 * pages as a short, current page as a short, a row-count byte, then for each row a UTF text,
	 * two bytes, and either a short level (tab 0) or a long value (tabs 1 to 3). It stores the
	 * page in the tab's slot, resets selection, rebuilds the visible list and clears the tab's
	 * outstanding-request bit.
	 */
	public static void loadPageData(String buffer) {
		if (BaseIO.readByte(buffer) == 0) {

			byte result = BaseIO.readByte(buffer);
			// Tab 4 is stored in slot 0.
			result = result == 4 ? 0 : result;
			// The four-tab arrays are created on the first reply and kept across later replies, so
			// each tab keeps its last page.
			if (pageTexts == null) {

				pageTexts = new String[4][];
				pageFlagsA = new byte[4][];
				pageFlagsB = new byte[4][];
				pageInfo = new short[4][2];
			}

			pageInfo[result][0] = BaseIO.readShort(buffer);
			pageInfo[result][1] = BaseIO.readShort(buffer);
			byte leng = BaseIO.readByte(buffer);
			if (result == 0) {

				levels = new short[leng];
			} else if (result == 1) {

				values1 = new long[leng];
			} else if (result == 2) {

				values2 = new long[leng];
			} else if (result == 3) {

				values3 = new long[leng];
			}
			pageTexts[result] = new String[leng];
			pageFlagsA[result] = new byte[leng];
			pageFlagsB[result] = new byte[leng];
			// selected is sized for this page only, so earlier selections are lost on every reply.
			selected = new byte[leng];
			for (int i = 0; i < leng; i++) {

				pageTexts[result][i] = BaseIO.readUTF(buffer);
				pageFlagsA[result][i] = BaseIO.readByte(buffer);
				pageFlagsB[result][i] = BaseIO.readByte(buffer);
				if (result == 0) {

					levels[i] = BaseIO.readShort(buffer);
				} else if (result == 1) {

					values1[i] = BaseIO.readLong(buffer);
				} else if (result == 2) {

					values2[i] = BaseIO.readLong(buffer);
				} else if (result == 3) {

					values3[i] = BaseIO.readLong(buffer);
				}
			}
			// dirty 0 builds the member list from tab 0; the loop body is empty, and the helper's
			// return value becomes the next index.
			if (dirty == 0) {
				if (pageTexts != null && pageTexts[0] != null) {
					ScrollList.removeList("member");
					ScrollList.addList("member",
							new short[] { (short) (PanelLayout.panelBounds[0] + 5), (short) (PanelLayout.panelBounds[4] + 5),
									(short) (PanelLayout.panelBounds[2] - 30),
									(short) LayoutHelper.differenceFontOffset(40, PanelLayout.panelBounds[5] - 10, -10) });
					for (int i = 0; i < pageTexts[0].length; i = LayoutHelper.drawSubtextOffsetSum(fontHeight, 6, "member", i, 1)) {
					}
				}
			} else if (dirty == 1) {
				// Only a reply for the tab on screen rebuilds memberrank; replies for other tabs
				// are stored without redrawing.
				if (result == tabIndex) {
					ScrollList.removeList("memberrank");
					ScrollList.addList("memberrank",
							new short[] { (short) (PanelLayout.panelBounds[0] + 5), headerRect[1],
									(short) (PanelLayout.panelBounds[2] - 30), headerRect[3] });
					for (int i = 0; i < pageTexts[result].length; i = LayoutHelper.drawSubtextOffsetSum(fontHeight, 6, "memberrank", i, 1)) {
					}
				}
				// 清除该选项卡的请求标记
				int tempD = (byte) (int) BaseMath.pow(2, result);
				tempD = tempD ^ 0xFF;
				maskBits &= tempD;
			}
			DrawUtil.pending = false;
		} else {
			DrawUtil.showMessage(LocalizedText.getText(543, "di_提示国家不在", null));
		}
	}

	/**
	 * Sends a roles-list request made of exchangeTipKey, a tab byte and a page short, under
	 * message code 5126. Callers set the tab's bit in maskBits, and loadPageData clears it.
	 */
	public static void sendRolesRequest(int type, int page) {
		BaseIO.openDos("reqRolesList");
		BaseIO.writeLong("reqRolesList", CountryExchangeData.exchangeTipKey);
		BaseIO.writeByte("reqRolesList", (byte) type);
		LayoutHelper.writeShortAndSend("reqRolesList", (short) page, "reqRolesList", "reqRolesList", (short) 5126);

		pendingRequest = 2;
	}

	/**
	 * Linear search of keyNames; the first matching name wins. An unknown name yields 0, so plus
	 * clicks can never raise that item on the copper side.
	 */
	public static long getLimit(String paramString) {
		for (int i = 0, leng = keyNames == null ? 0 : keyNames.length; i < leng; i++) {
			if (paramString.equals(keyNames[i]))
				return limits[i];
		}
		return 0L;
	}

	/**
	 * Copies the three arrays into keyNames, limits and caps. The count comes from the names
	 * array, so both long arrays must be at least as long; a null names array leaves all three
	 * empty.
	 */
	public static void setKeys(String paramArrayOfString[], long paramArrayOfLong1[], long paramArrayOfLong2[]) {
		int i = paramArrayOfString == null ? 0 : paramArrayOfString.length;
		keyNames = new String[i];
		limits = new long[i];
		caps = new long[i];
		for (int j = 0; j < i; j++) {
			keyNames[j] = paramArrayOfString[j];
			limits[j] = paramArrayOfLong1[j];
			caps[j] = paramArrayOfLong2[j];
		}
	}

	/**
	 * True when any bit of dis is also set in maskBits.
	 */
	public static boolean isFlagSet(int dis) {

		return (dis & maskBits) > 0;
	}

	/**
	 * Works in two passes: it counts the selected rows to size the array, then copies their texts
	 * from the current tab in row order. It returns an empty array when nothing is selected or no
	 * page is loaded.
	 */
	public static String[] getSelectedNames() {
		int leng = selected == null ? 0 : selected.length;
		int c = 0;
		for (int i = 0; i < leng; i++) {

			if (selected[i] == 1) {
				c++;
			}
		}
		String names[] = new String[c];
		c = 0;
		for (int i = 0; i < leng; i++) {

			if (selected[i] == 1) {

				names[c++] = pageTexts[tabIndex][i];
			}
		}
		return names;
	}

	/**
	 * Same lookup as getLimit, but returns the matching entry from caps, or 0 for an unknown name.
	 */
	public static long getCap(String paramString) {
		for (int i = 0, leng = keyNames == null ? 0 : keyNames.length; i < leng; i++) {
			if (paramString.equals(keyNames[i]))
				return caps[i];
		}
		return 0L;
	}

	/**
	 * Marks request bits in maskBits; loadPageData clears them.
	 */
	public static void setFlag(int value) {

		maskBits |= value;
	}

	/**
	 * Reads the allocation limits: a byte count, then per item its name, its limit and its cap.
	 */
	public static void readDonateInfo(String buffer) {
		byte count = BaseIO.readByte(buffer);
		// A negative count is treated as an empty list.
		if (count < 0) {
			count = 0;
		}
		String[] names = new String[count];
		long[] itemLimits = new long[count];
		long[] itemCaps = new long[count];
		for (int i = 0; i < count; i++) {
			names[i] = BaseIO.readUTF(buffer);
			itemLimits[i] = BaseIO.readLong(buffer);
			itemCaps[i] = BaseIO.readLong(buffer);
		}
		setKeys(names, itemLimits, itemCaps);
		TipDialog.pending = false;
	}

	/**
	 * Reads the reply to an allocation: a result byte (0 is success) and the message to show. A
	 * success clears the amounts that were handed out.
	 */
	public static void readDonateResult(String buffer) {
		byte result = BaseIO.readByte(buffer);
		String message = BaseIO.readUTF(buffer);
		TipDialog.pending = false;
		if (result == 0 && allocated != null) {
			// A fresh array of the same length keeps indexes aligned with itemNames.
			allocated = new long[allocated.length];
			totalAllocated = 0;
		}
		TipDialog.showMessage(message);
	}
}
