package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.data.TowerData;
import valneRen.game.GameUi;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class ArenaPage {
	public static String hintText;
	public static int[] rankIds;
	public static String[] rankNames;
	public static String[] menuLabels;
	public static int[] rankScores;
	public static short[] rects;
	public static int cellW;
	public static int buttonWidth;
	public static int buyCount;
	public static long[] attackTeam;
	public static short[] cooldownBounds;
	public static short[] listBounds;
	public static byte defaultStrategy;
	public static long[] idsB;
	public static short[] levelsB;
	public static short[] powersB;
	public static byte primaryStrategy;
	public static byte sideMode;
	public static short[] shopLayout;
	public static int lastIndex = -1;
	public static int arenaCoins;
	public static short[] itemPrices;
	public static int[] itemCode;
	public static byte[] aBytes;
	public static int slotIndex;
	public static short[] baseRect;
	public static byte[] bBytes;
	public static short[] headerRect;
	public static byte[] cBytes;
	public static int columnGap;
	public static short[] bodyRect;
	public static int bottomMargin;
	public static String[] tipLines;
	public static short[] baseLayout;
	public static boolean busy;
	public static short[] bodyLayout;
	public static int viewState;
	public static short[] itemInfo;
	public static short[][] layoutRects;
	public static String emptyText = "";
	public static byte panelMode;
	public static int currentPage;
	public static long cooldownStart;
	public static int pageTotal;
	public static int listCount;
	public static final String[] arenaMenuLabels = {LocalizedText.getText(37, "di_\u6700\u4f18\u653b\u51fb", null),
			LocalizedText.getText(38, "di_\u6700\u5f3a\u653b\u51fb", null),
			LocalizedText.getText(39, "di_\u527f\u706d\u653b\u51fb", null)};

	public static void drawFiveAdjustPanel() {
		TipPanel.drawReturnButton(sideMode == 1 ? baseRect[0] : (sideMode == 0 ? baseRect[0] : baseRect[0]), sideMode == 1 ? baseRect[1] : (sideMode == 0 ? baseRect[1] : baseRect[1]), sideMode == 1 ? baseRect[2] : (sideMode == 0 ? baseRect[2] : baseRect[2]), sideMode == 1 ? baseRect[3] : (sideMode == 0 ? baseRect[3] : baseRect[3]), 10688);
		GameUi.drawClippedBar(rects[0], rects[1], rects[2], rects[3]);
		long arr[] = null;
		short arr2[] = null, arr3[] = null;
		// Side 1 uses the attack team's arrays and side 0 uses the B arrays. Any other value
		// leaves arr null, so all five slots draw as empty.
		if (sideMode == 1) {
			arr = attackTeam;
			arr2 = cooldownBounds;
			arr3 = listBounds;
		} else if (sideMode == 0) {
			arr = idsB;
			arr2 = levelsB;
			arr3 = powersB;
			
			BasePaint.drawString(emptyText, rects[0] + 15, rects[1] + 8, 0);
			TipDialog.drawButton(rects[0] + 20, rects[1] + 12 + BasePaint.getFontHeight(), 10, rects[2] - 40, false);
		}
		final int cellSize = cellW;
		final int startX = rects[0] + 10;
		final int baseY = buttonWidth;
		// Height left for spacing inside a slot after the portrait, two text lines, a name box and
		// two item rows. A fifth of it becomes the gap between the parts, so a small slot can give
		// a negative gap.
		final int topPadding = baseY - BaseRes.getResHeight(9005, 0) - BasePaint.getFontHeight() * 2 - (BasePaint.getFontHeight() + 10) - TipPanel.getItemHeight(22) * 2;
		final int spacing = (topPadding - 5 * 0) / 5;
		int active = -1;
		// Each slot has two overlay entries, so index 4 or 5 marks slot 2 as active.
		if (OverlayManager.selectedGroup != null && OverlayManager.selectedGroup.equals("ArenaManage_fiveadjust") && OverlayManager.selectedIndex >= 0) {
			active = (int) (OverlayManager.selectedIndex / 2);
		}
		for (int idx = 0; idx < 5; ++idx) {
			int x = startX + cellSize * idx + 10 * idx;
			TipPanel.drawFrame(4, x, buyCount, cellW, buttonWidth);
			// A slot is empty when its id is negative or lies past the end of the side's array.
			// The matching level and power arrays are read at the same index.
			boolean occupied = arr != null && idx < arr.length && arr[idx] >= 0;
			if (occupied) {
				int idx1 = GeneralData.indexOfId(0, arr[idx]);
				if (idx1 >= 0) {
					String name = GeneralData.getNoteText(0, idx1);
					int hName = GeneralData.getTypeH(0, idx1);
					String tName = GeneralData.getGeneralNameAt(0, idx1);
					short bg = GeneralData.getSkillPair(0, idx1);
					String levelName = TowerData.getName(arr2[idx]);
					short powerV = arr3[idx];
					StringBuilder powerText = new StringBuilder();
					powerText.append(levelName);
					// A power of zero is shown as a fixed "none" text instead of the number.
					if (powerV == 0) {
						powerText.append(":\u65E0");
					} else {
						powerText.append("\uFF1A").append(arr3[idx]);
					}
					String strPower = powerText.toString();
					String strLv = new StringBuilder().append(hName)
							.append(LocalizedText.getText(1586, "di_\u7EA7", null)).append(tName).toString();
					BaseRes.drawPng(9005, (cellSize - BaseRes.getResWidth(9005, 0)) / 2 + x, buyCount + spacing, 0);
					
					int eicon;
					BaseRes.drawPng(bg, (cellW - BaseRes.getResWidth(bg, 0)) / 2 + x, buyCount + spacing + 5, 0);
					short level = GeneralData.getRankLevel(0, idx1);
					if (level > 0 && (eicon = GameUi.getIconId(level)) > 0) {
						int ex = BaseRes.getResWidth(bg, 0) / 2 + (cellW - BaseRes.getResWidth(bg, 0)) / 2 + x;
						int ey = buyCount + spacing + 5 + BaseRes.getResHeight(bg, 0) / 2;
						// The halo sprite key holds the general's id, so each general keeps its
						// own animation between frames. It is started only when isPlaying reports
						// 1.
						String key = new StringBuilder("ArenalAdjustGeneralGuanhuan_").append(arr[idx])
								.toString();
						BaseRes.newSprite(key, eicon, ex, ey);
						if (1 == BaseRes.isPlaying(key)) {
							BaseRes.playSprite(key, 0, -1);
						}
						LayoutHelper.placeAndDrawSprite(key, ex, key, ey, key, key, 0);
					}
					int py = buyCount + spacing + BaseRes.getResHeight(9005, 0) + spacing;
					TipDialog.drawFrame(1, x + 5, py, cellW - 10, BasePaint.getFontHeight() + 10);
					BasePaint.setColor(0xFFFFFF);
					BasePaint.drawString(name, x + (cellW - BasePaint.getStringWidth(name)) / 2, py + 5, 0);
					BasePaint.setColor(0xFFFFFF);
					BasePaint.drawString(strLv, x + (cellW - BasePaint.getStringWidth(strLv)) / 2,
							py + 10 + BasePaint.getFontHeight() + spacing, 0);
					BasePaint.setColor(0xFFFFFF);
					BasePaint.drawString(strPower,
							x + (cellW - BasePaint.getStringWidth(strPower)) / 2, py + 10 + BasePaint.getFontHeight()
									+ spacing + BasePaint.getFontHeight() + spacing,
							0);
				}
			} else {
				int frame = active == idx ? 10686 : 10667;
				BaseRes.drawPng(frame, (cellW - BaseRes.getResWidth(10667, 0)) / 2 + x, (buttonWidth - BaseRes.getResHeight(10667, 0)) / 2 + buyCount, 0);
			}
		}
		OverlayManager.drawGroup("ArenaManage_teamadjust");
		OverlayManager.drawGroup("ArenaManage_fiveadjust");
		// The strategy label comes from defaultStrategy on side 1 and from primaryStrategy
		// otherwise. Either value must be 0 to 2 to index the three labels.
		String menuTitle = LocalizedText.getText(2666, "di_\u5F53\u524D\u7B56\u7565", null) + arenaMenuLabels[sideMode == 1 ? defaultStrategy : primaryStrategy];
		int startY = baseRect[1] + baseRect[3] - 15 - (BasePaint.getFontHeight() + bottomMargin) / 2;
		TipPanel.drawShadowText(menuTitle, baseRect[0] + 25 + columnGap + 30 + TipPanel.getItemWidth(18) + 10, startY, 1125928, 10452794, 0);
	}
	public static void drawToplistPanel() {
		GameUi.drawDialogTextShort((short) 8308);
		short[] rs = ItemList.getListRects("ArenaMange_toplist");
		int[] clip = BasePaint.getClip();
		int w = rs[2];
		// The list's width grows by 20 only when drawList returns false. The returned flag decides
		// whether the rows may also cover the width kept for a scroll bar.
		if (!ItemList.drawList("ArenaMange_toplist", rs[0] + rs[2], rs[1] + 5, rs[3] - 10)) {
			w += 20;
		}
		// All rows are clipped to the list area, so rows partly scrolled out are cut at its edges.
		// The outer clip is saved above and restored after the loop.
		BasePaint.setClip(rs[0], rs[1], w, rs[3]);
		int count = ItemList.getItemCount("ArenaMange_toplist");
		// rs[4] is taken as the scroll offset; each row's y is the list top minus this value plus
		// the row's own offset.
		int drawY = rs[1] - rs[4];
		// A row is at least one text line plus 10 high, even when the icon is shorter.
		int each = TipPanel.getIconHeight(14) + 10;
		if (each < BasePaint.getFontHeight() + 10) {
			each = BasePaint.getFontHeight() + 10;
		}
		// The country column is sized to fit a sample label, so it has the same width on every
		// row.
		int codeW = BasePaint.getStringWidth("\u56FD\u5BB6\uFF1AAFG");
		// country column sits at the right edge of the row
		int x = rs[0] + w - 10 - codeW;
		int spriteH = BaseRes.getResHeight(10367, 0);
		int stepX = BaseRes.getResWidth(10367, 0) / 10;
		int x1 = stepX * 3 + (rs[0] + 25);
		int drawW = x - x1;
		for (int i = 0; i < count; ++i) {
			int oy = ItemList.getItemOffset("ArenaMange_toplist", i);
			int x0 = rs[0] + 5;
			int y0 = drawY + oy;
			TipPanel.drawFrame(4, x0, y0, w - 10, each);
			int[] clip1 = BasePaint.getClip();
			int spriteY = y0 + (each - spriteH) / 2;
			int y1;
			int y2;
			// clip the rank digits to the visible part of the list
			if (spriteY < rs[1]) {
				y2 = spriteY + spriteH - rs[1];
				if (y2 < 0) {
					y2 = 0;
				}
				y1 = rs[1];
			} else if (spriteY + spriteH > rs[1] + rs[3]) {
				y2 = spriteY > rs[1] + rs[3] ? 0 : rs[1] + rs[3] - spriteY;
				y1 = spriteY;
			} else {
				y1 = spriteY;
				y2 = spriteH;
			}
			// rank is drawn digit by digit from a strip of ten digit images
			if (rankIds[currentPage * listCount + i] < 10) {
				BasePaint.setClip(rs[0] + 15 + stepX / 2, y1, stepX, y2);
				// Single-digit ranks draw one cell, shifted half a cell right so it sits centred
				// in the two-digit column. Rank r uses strip cell r-1; for rank 7, cell 6 is
				// shifted left by 6*stepX.
				BaseRes.drawPng(10367, rs[0] + 15 + stepX / 2 - (rankIds[currentPage * listCount + i] - 1) * stepX, spriteY, 0);
			} else {
				BasePaint.setClip(rs[0] + 15, y1, stepX, y2);
				// Tens digit: rank 23 uses cell 1 (23/10 - 1), so the strip is read with digit 1
				// in cell 0 and 0 in cell 9.
				BaseRes.drawPng(10367, rs[0] + 15 - (rankIds[currentPage * listCount + i] / 10 - 1) * stepX, spriteY, 0);
				BasePaint.setClip(rs[0] + 15 + stepX, y1, stepX, y2);
				// Units digit: 0 maps to cell 9, any other digit d to cell d-1. For rank 20 the
				// units come from cell 9 and for rank 23 from cell 2.
				BaseRes.drawPng(10367,
						rs[0] + 15 + stepX - (rankIds[currentPage * listCount + i] % 10 == 0 ? 9 : rankIds[currentPage * listCount + i] % 10 - 1) * stepX, spriteY, 0);
			}
			// Restore the row clip after each digit clip, or the name and country text would be
			// clipped to one digit cell.
			BasePaint.setClip(clip1[0], clip1[1], clip1[2], clip1[3]);
			String info = rankNames[currentPage * listCount + i] + "(" + rankScores[currentPage * listCount + i]
					+ LocalizedText.getText(1586, "di_\u7EA7", null) + ")";
			// On limited platforms the level word comes before the score instead of after it.
			if (RegisterPage.isLimitedPlatform()) {
				info = rankNames[currentPage * listCount + i] + "(" + LocalizedText.getText(1586, "di_\u7EA7", null)
						+ rankScores[currentPage * listCount + i] + ")";
			}
			// scroll text
			if (BasePaint.getStringWidth(info) >= drawW) {
				OverlayManager.updateScrollText("ArenaToplistRoleName" + i, info, x1, y0 + 5, drawW, true, 0xFFFFFF);
			} else {
				BasePaint.setColor(0xFFFFFF);
				BasePaint.drawString(info, x1 + (drawW - BasePaint.getStringWidth(info)) / 2, y0 + 5,
						0);
			}
			if (BasePaint.getStringWidth(menuLabels[currentPage * listCount + i]) >= codeW) {
				OverlayManager.updateScrollText("ArenaToplistCountry" + i, menuLabels[currentPage * listCount + i], x, y0 + 5, codeW, true, 0xFFFFFF);
			} else {
				BasePaint.setColor(0xFFFFFF);
				BasePaint.drawString(menuLabels[currentPage * listCount + i], x,
						y0 + 5, 0);
			}
		}
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		OverlayManager.drawGroup("ArenaMange_toplist");
		int pre = -1;
		if (OverlayManager.selectedGroup != null && OverlayManager.selectedGroup.equals("ArenaMange_toplist")) {
			pre = OverlayManager.selectedIndex;
		}
		// The overlay selection index picks the highlighted arrow image: 1 is the previous-page
		// arrow and 2 is the next-page arrow.
		BaseRes.drawPng(pre == 1 ? 10251 : 10250, OverlayManager.getGroupItemX("ArenaMange_toplist", "ArenaMange_toplistpre"),
				OverlayManager.getGroupItemY("ArenaMange_toplist", "ArenaMange_toplistpre"), 2);
		BaseRes.drawPng(pre == 2 ? 10251 : 10250, OverlayManager.getGroupItemX("ArenaMange_toplist", "ArenaMange_toplistpost"),
				OverlayManager.getGroupItemY("ArenaMange_toplist", "ArenaMange_toplistpost"), 0);
		// The page counter is shown 1-based, so currentPage 0 shows as "1/pageTotal".
		GameUi.drawCountBarWide(GameUi.dialogRect[0] + GameUi.dialogRect[2] / 2, OverlayManager.getGroupItemY("ArenaMange_toplist", "ArenaMange_toplistpost"),
				currentPage + 1, pageTotal);
	}
	public static void drawShopPanel() {
		TipPanel.drawReturnButton(baseRect[0], baseRect[1], baseRect[2], baseRect[3], 10656);
		GameUi.drawClippedBar(shopLayout[0], shopLayout[1], shopLayout[2], shopLayout[3]);
		int w = BaseRes.getResWidth(10370, 0);
		int h = BaseRes.getResHeight(10370, 0);
		// The shop is a 3x3 grid with equal gaps: four gaps per axis around three cells. For
		// example, width 400 with 100-wide cells gives gaps of 25.
		int wd = (shopLayout[2] - w * 3) / 4;
		int hd = (shopLayout[3] - h * 3) / 4;
		int wn = wd;
		int hn = hd;
		int desiredW = shopLayout[0] + wn;
		int start = shopLayout[1] + hn;
		int colors[] = new int[]{14013395, 2342629, 2420745, 0xFFFF00};
		int size = BaseRes.getResWidth(9005, 0);
		int size2 = BaseRes.getResWidth(10661, 0);
		int wlength = BaseRes.getResWidth(10370, 0) - size;
		int hlength = BaseRes.getResHeight(10370, 0);
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 3; ++j) {
				BaseRes.drawPng(10370, desiredW, start, 0);
				String str = "";
				int idxIcon = 0;
				// bBytes sets the slot kind: 1 is equipment, coloured by rarity in cBytes (0 to
				// 3), and 0 is an item. Other values draw an empty name with icon 0.
				if (bBytes[i * 3 + j] == 1) {
					idxIcon = SkillData.getMaxLevelById(itemPrices[i * 3 + j]);
					int color = colors[cBytes[i * 3 + j]];
					BasePaint.setColor(color);
					int byRes = TaskTable.indexOfKey(itemPrices[i * 3 + j]);
					String nameItem = byRes >= 0 ? TaskTable.texts[byRes] : "";
					str = new StringBuilder().append(nameItem)
							.append("(").append(SkillData.levelNames[cBytes[i * 3 + j]])
							.append(")").toString();
				} else if (bBytes[i * 3 + j] == 0) {
					BasePaint.setColor(0xD0D0D0);
					idxIcon = TextTable.getIcon(itemPrices[i * 3 + j]);
					str = TextTable.getTitle(itemPrices[i * 3 + j]);
				}
				final int draw_x2 = desiredW + 8;
				final int draw_y2 = start + 7;
				BaseRes.drawPng(idxIcon, draw_x2, draw_y2, 0);
				final int textX = desiredW + size;
				int drawWidth = wlength;
				BasePaint.drawString(str, textX + (drawWidth - BasePaint.getStringWidth(str)) / 2,
						start + (hlength / 2 - BasePaint.getFontHeight()) / 2, 0);
				drawWidth = wlength - size2;
				int sizeHv = BaseRes.getResHeight(10661, 0);
				String sv = "" + itemCode[i * 3 + j];
				// Price text is placed as if it were six digits wide, so coin icons line up across
				// cells whatever the price.
				int coinX = textX + (drawWidth - BasePaint.getStringWidth("999999")) / 2;
				int startV = start + hlength / 2;
				BaseRes.drawPng(10661, coinX,
						startV + (hlength / 2 - sizeHv) / 2, 0);
				BasePaint.drawString(sv, coinX + 5 + size2, startV + (hlength / 2 - BasePaint.getFontHeight()) / 2, 0);
				if (aBytes[i * 3 + j] == 1) {
					BaseRes.drawPng(10682, desiredW + 30, start + (hlength - BaseRes.getResHeight(10682, 0)) / 2, 0);
				}
				// lastIndex is the flat slot index i*3+j of the highlighted cell. When busy it
				// must be 0 to 8, since the detail box indexes every slot array with it.
				if (lastIndex == i * 3 + j) {
					TipPanel.drawFrame(3, desiredW - 3, start - 3, w + 6, h + 6);
				}
				desiredW = desiredW + wn + w;
			}
			desiredW = shopLayout[0] + wn;
			start = start + hn + h;
		}
		final int h2 = BasePaint.getFontHeight() + 10;
		final int w2 = BasePaint.getStringWidth("99999999999") + 10;
		desiredW = shopLayout[0] + shopLayout[2] - w2;
		start = shopLayout[1] - h2 - 5;
		TipPanel.drawFrame(4, desiredW, start, w2, h2);
		
		String s1 = new StringBuilder().append(arenaCoins).append("").toString();
		BasePaint.setColor(0xD0D0D0);
		BasePaint.drawString(s1, desiredW + 5, start + 5, 0);
		int w21 = BaseRes.getResWidth(10660, 0);
		hlength = BaseRes.getResHeight(10660, 0);
		BaseRes.drawPng(10660, desiredW - w21 - 5, start + (h2 - hlength) / 2, 0);
		OverlayManager.drawGroup("ArenaManage_Shop");
		if (busy) {
			GameUi.drawDialogTextShort((short) 10681);
			String str = "";
			int drawY = GameUi.dialogRect[4] + 20;
			int drawX = GameUi.dialogRect[0] + 20;
			int color = 0;
			int[] colors2 = new int[]{14013395, 2342629, 2420745, 0xFFFF00};
			if (bBytes[lastIndex] == 1) {
				color = colors2[cBytes[lastIndex]];
				BaseRes.drawPng(SkillData.getMaxLevelById(itemPrices[lastIndex]), drawX + 5, drawY + 5, 0);
				int byRes = TaskTable.indexOfKey(itemPrices[lastIndex]);
				str = new StringBuilder().append(byRes >= 0 ? TaskTable.texts[byRes] : "")
						.append("(").append(SkillData.levelNames[cBytes[lastIndex]])
						.append(")").toString();
			} else if (bBytes[lastIndex] == 0) {
				BaseRes.drawPng(TextTable.getIcon(itemPrices[lastIndex]), drawX + 5, drawY + 5, 0);
				str = TextTable.getTitle(itemPrices[lastIndex]);
				color = 0xD0D0D0;
			}
			BasePaint.setColor(color);
			BasePaint.drawString(str, drawX + BaseRes.getResWidth(9005, 0) + 10,
					drawY + (BaseRes.getResHeight(9005, 0) - BasePaint.getFontHeight()) / 2, 0);
	
			drawY = drawY + BaseRes.getResHeight(9005, 0) + 20;
			int stwhpx = BasePaint.getStringWidth(LocalizedText.getText(2671, "di_\u73B0\u6709\u7ADE\u6280\u5E01", null))
					+ 10;
			BasePaint.setColor(0xD0D0D0);
			str = LocalizedText.getText(868, "di_\u552E\u4EF7", null);
			BasePaint.drawString(str, drawX, drawY, 0);
			// The price and coin rows share one left edge, placed after the wider label so both
			// numbers line up.
			drawX += stwhpx;
			int numH = BasePaint.getFontHeight();
			BaseRes.drawPng(10661, drawX, drawY + (numH - BaseRes.getResHeight(10661, 0)) / 2, 0);
			TipPanel.drawValueRow(11, itemCode[lastIndex], 1,
					drawX + BaseRes.getResWidth(10661, 0) + 10,
					drawY, true);
			str = LocalizedText.getText(2671, "di_\u73B0\u6709\u7ADE\u6280\u5E01", null);
			BasePaint.drawString(str, drawX - stwhpx, drawY += BasePaint.getFontHeight() + 20, 0);
			numH = BasePaint.getFontHeight();
			BaseRes.drawPng(10661, drawX, drawY + (numH - BaseRes.getResHeight(10661, 0)) / 2, 0);
			TipPanel.drawValueRow(11, arenaCoins, 1,
					drawX + BaseRes.getResWidth(10661, 0) + 10,
					drawY, true);
			drawY += BasePaint.getFontHeight() + 20;
			int hdw_num = -20;
			// The description box fills the rest of the dialog, minus a 20-pixel bottom margin.
			int wry = drawY, wrh = GameUi.dialogRect[4] - drawY + GameUi.dialogRect[5] + hdw_num;
			TipPanel.drawFrame(4, drawX - stwhpx, drawY, GameUi.dialogRect[2] - 40, wrh);
			if (bBytes[lastIndex] == 1) {
				String levelLine = LocalizedText.getText(2673, "re_\u88c5\u5907\u7b49\u7ea7",
						new String[][]{{"\u7b49\u7ea7",
								"" + SkillData.getRarityById(itemPrices[lastIndex])}});
				String desc = levelLine + "\n";
				StringBuilder sb = new StringBuilder();
				sb.append(desc).append(LocalizedText.getText(2674, "di_\u88c5\u5907\u8bf4\u660e", null));
				short itemId = itemPrices[lastIndex];
				int id = TaskTable.getGroupIdById(itemId);
				TaskTable.getRewardItems(id);
				sb.append(TaskTable.buildDesc(id, TaskTable.getValueById((int) itemId)));
				str = sb.toString();
			} else if (bBytes[lastIndex] == 0) {
				str = LocalizedText.getText(2672, "di_\u9053\u5177\u8bf4\u660e\u65e0\u6846", null)
						+ TextTable.getName(itemPrices[lastIndex]);
				str = str + TextTable.getFormattedText(itemPrices[lastIndex]);
			} else {
				str = "";
			}
			BasePaint.drawStringRect(str, drawX - stwhpx + 5, wry + 5, drawX - stwhpx + 5, wry + 5, GameUi.dialogRect[2] - 40 - 10,
					wrh - 10);
			OverlayManager.drawGroup("ItemDetail");
		}
	}
}
