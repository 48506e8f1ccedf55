package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.game.EmbattleGeneral;
import valneRen.game.GameUi;
import valneRen.game.StrategyBattle;
import valneRen.game.TipDialog;
import valneRen.game.charge.ShareDialog;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Arena screen renderer; pageMode picks the overlay drawn on top of the shared main panel, and all
 * arrays are filled elsewhere before drawing.
 */
public class ArenaPage {
	static final byte paPage = 0;
	static final byte onPage = 1;
	static final byte reChanging = 2;
	static final byte checkPaPage = 3;
	static final byte ophoIcon = 4;
	static final byte rePage = 5;
	static final byte rePage2 = 6;
	static final byte checkStra = 7;
	static final byte paPage2 = 8;
	static final byte gaPage = 9;
	static final byte ligePage = 10;
	static final byte strPage = 11;
	static final byte strBattle = 12;

	public static String hintText;
	public static int dailyBonusCount;
	public static byte dailyBonusState;//每日赠送1表示已领取
	public static long[] attackTeam;//防守阵容武将id
	public static short[] listBounds;//防守阵容各武将兵力
	public static short pageMode;
	public static int buyCount2;
	public static short[] baseRect;//内容块左上角和宽高
	public static short[] strategyRect;
	public static int moveIndex;
	public static short[] tempDefArr;
	public static int bottomMargin;
	public static short[] headerBounds;
	public static short[] bodyRect;//下面框左上角和宽高
	public static short[] headerRect;
	public static int columnGap;
	public static int cellGap;
	public static long[] opponentIds;
	public static byte[] kBytes;
	public static short[] combatPowers;
	public static int[] indices;
	public static int[] mValues;
	public static String[] labels;//历史记录用户名字
	public static int[] nValues;
	public static byte[] flags;
	public static String[] rankNames2;//排行用户名字
	public static long currentTime;//当前时间
	public static long[] pTimes;//历史记录时间戳
	public static short[][] layoutRects;
	public static byte[] rBytes;
	public static short challengeLeft;//剩余挑战次数
	public static short recordRank;//高亮显示的记录下标
	public static byte armyState;
	public static short arenaRank;
	public static byte selectState;
	public static long cooldownMillis;//冷却时间
	public static long cooldownStart;//冷却开始时间
	public static int battleFormation;

	/* 绘制竞技场界面 */
	public static void drawArenaPage() {
		GameUi.drawBackBuffer();
		if (pageMode != onPage || pageMode != reChanging
				|| pageMode != paPage2 || pageMode != ligePage) {
			PageGui.drawFrame(baseRect[0], baseRect[1], baseRect[2],
					baseRect[3], 10657);
			GameUi.drawClippedBar(headerBounds[0], headerBounds[1],
					headerBounds[2], headerBounds[3]);
			GameUi.drawClippedBar(bodyRect[0], bodyRect[1], bodyRect[2],
					bodyRect[3]);
			// Header width is the troop label plus a seven-digit sample, so both header lines
			// center in the same fixed box whatever the real total is.
			int v1 = BasePaint.getStringWidth(LocalizedText.getText(2660,
					"di_总兵力", null) + "9999999");// 顶部框长
			LayoutHelper.setColorDrawTextSumSimple(headerBounds[1], 5, 16777215, LocalizedText.getText(2661, "di_防守阵容", null), headerBounds[0] + 10 + (v1 - BasePaint.getStringWidth(LocalizedText.getText(2661, "di_防守阵容", null))) / 2, 0);

			int c = 0;
			// Only slots with a non-negative general id count; listBounds is indexed in step with
			// attackTeam, so it must be at least as long.
			if (attackTeam != null && attackTeam.length > 0) {
				for (int i = 0; i < attackTeam.length; i++) {
					if (attackTeam[i] >= 0) {
						c = c + listBounds[i];
					}
				}
			}
			// 如果总兵力大于0才显示文字
			if (c > 0) {
				String troopText = LocalizedText.getText(2660, "di_总兵力", null) + c;
				int troopX = headerBounds[0] + 10
						+ (v1 - BasePaint.getStringWidth(LocalizedText.getText(2660, "di_总兵力", null) + c)) / 2;
				int troopY = headerBounds[1] + 5 + BasePaint.getFontHeight() + 5;
				BasePaint.setColor(16777215);
				BasePaint.drawString(troopText, troopX, troopY, 0);
			}
			PageGui.drawBox(4, headerRect[0], headerRect[1],
					headerRect[2], headerRect[3]);
			// The header row is split into five equal slots, one per formation position.
			int a1 = headerRect[2] / 5;
			int slotOffset = LayoutHelper.findPercent(9005, 0, a1, 2);
			int slotResWidth = BaseRes.getResWidth(9005, 0);
			int slotResHeight = BaseRes.getResHeight(9005, 0);
			// N advances only when a general is actually drawn, so portraits pack from the left
			// while the five slot frames stay fixed.
			int N = headerRect[0] + slotOffset;
			for (int a = 0; a < 5; a++) {
				BaseRes.drawPng(9005, a * a1 + (headerRect[0] + slotOffset),
						headerRect[1] + 5, 0);
				if (attackTeam != null && a < attackTeam.length
						&& attackTeam[a] != -1) {
					// A general id not found in the data is skipped entirely, leaving its slot
					// frame empty.
					int i = GeneralData.indexOfId(0, attackTeam[a]);// 武将data下标
					if (i >= 0) {
						int class_h = GeneralData.getTypeH(0, i);
						short har = GeneralData.getSkillPair(0, i);
						BaseRes.drawPng(har, LayoutHelper.alignResX(har, 0, slotResWidth, 2, N),
								headerRect[1] + 10, 0);
						short star = GeneralData.getStarsF(0, i);
						if (star > 0) {
							int spriteId = GameUi.getIconId(star);// 根据星级取出不同精灵
							if (spriteId > 0) {
								int spriteX = LayoutHelper.resCenterX(har, 0, 2,
										LayoutHelper.alignResX(har, 0, slotResWidth, 2, N));
								int spriteY = headerRect[1] + 10 + BaseRes.getResHeight(har, 0) / 2;
								// The sprite name is keyed by general id, so each general keeps
								// one sprite instance across frames.
								String spriteName = LayoutHelper.newBuilderWith("ArenalAdjustGeneralGuanhuan_").append(
										attackTeam[a]).toString();
								BaseRes.newSprite(spriteName, spriteId, spriteX, spriteY);
								// 循环播放精灵
								if (1 == BaseRes.isPlaying(spriteName))
									BaseRes.playSprite(spriteName, 0, -1);
								LayoutHelper.setSpriteAndDraw(spriteName, spriteX, spriteName, spriteY,
										spriteName, spriteName, 0);
							}
						}
						// 右下角数字底图
						int badgeRight = N + slotResWidth;
						BaseRes.drawPng(10676, badgeRight - BaseRes.getResWidth(10676, 0),
								headerRect[1] + 5 + slotResHeight - BaseRes.getResHeight(10676, 0), 0);

						// 数字文字居中
						BasePaint.setColor(0xffffff);
						String typeText = "" + class_h;
						int badgeW = BaseRes.getResWidth(10676, 0);
						int textX = badgeRight - (BasePaint.getStringWidth("" + class_h) + badgeW) / 2;
						int badgeBottom = headerRect[1] + 5 + slotResHeight;
						int badgeH = BaseRes.getResHeight(10676, 0);
						BasePaint.drawString(typeText, textX,
								badgeBottom - (BasePaint.getFontHeight() + badgeH) / 2, 0);
						N += a1;
					}
				}
			}

			BasePaint.setColor(0xffffff);
			BasePaint.drawString(LocalizedText.getText(2662, "di_我的排行", null),
					bodyRect[0] + 10,
					bodyRect[1] + 5
							+ (PageGui.getItemHeight(27) - BasePaint.getFontHeight())
							/ 2, 0);
			/* 排名数字 */
			int numHeight = BaseRes.getResHeight(10368, 0);
			// The digit image is a strip of ten equal glyphs, so one glyph is a tenth of its
			// width.
			int numWidth = BaseRes.getResWidth(10368, 0) / 10;
			String str = LayoutHelper.appendIntText(new StringBuilder(),
					battleFormation, "");
			int baseY = bodyRect[1]
					+ 5
					+ (PageGui.getItemHeight(27) - numHeight)
					/ 2;
			int baseX = LayoutHelper.paddedTextWidth(2662, "di_我的排行", null,
					bodyRect[0] + 10);
			int[] clip = BasePaint.getClip();
			for (int i = 0; i < str.length(); i++) {
				int pos = BaseUtil.intValue(str.substring(i, i + 1));
				// Clipping to one glyph cell and shifting the strip left shows a single digit;
				// with the order 1 to 9 then 0, digit 3 shifts by 2 cells and digit 0 by 9.
				BasePaint.setClip(baseX, baseY, numWidth, numHeight);
				// 数字图按1~9、0排列
				BaseRes.drawPng(10368,
						baseX - (pos == 0 ? 9 : pos - 1) * numWidth,
						baseY, 0);
				baseX += numWidth;
			}
			// Restore the clip saved before the digit loop so later drawing is not cut off.
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			/* 绘制排行 */
			int x = bodyRect[0] + cellGap;
			int y = bodyRect[1] + 20 + PageGui.getItemHeight(27);
			int th_hjs = bodyRect[3] - 25 - PageGui.getItemHeight(27);
			int th_bg = BaseRes.getResHeight(8228, 0);
			// Space left in a column after the frame image, one text line, the bottom bar and
			// padding is split into four equal gaps that place the icon, rank text and name.
			int xd = LayoutHelper.divide(th_hjs - th_bg - BasePaint.getFontHeight() - 10
					- PageGui.getItemHeight(22) - 5, 4);
			TipDialog.drawSeparator(bodyRect[0] + 15, PageGui.getItemHeight(22) + bodyRect[1] + 6, 10,
					bodyRect[2] - 30, false);
			// 排名图标
			short RANK_ICON_IDS[] = { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };
			// Columns 0 to 2 show opponents; column 3 shows remaining challenges and cooldown
			// instead.
			for (int i = 0; i < 4; i++, x += cellGap + columnGap) {
				if (i == 3) {
					int textY = y + 5;
					// 剩余挑战次数文字
					BasePaint.drawString(LocalizedText.getText(2663, "di_剩余挑战次数", null),
							x + (columnGap - BasePaint.getStringWidth(LocalizedText.getText(2663, "di_剩余挑战次数", null)))
											/ 2, textY, 0);
					// 剩余挑战次数数字
					int countY = BasePaint.getFontHeight() + 5 + textY;
					BasePaint.drawString(LayoutHelper.appendIntText(new StringBuilder(),
							challengeLeft, ""),
							x
									+ (columnGap - BasePaint.getStringWidth(""
											+ (int) challengeLeft)) / 2,
							countY, 0);
					int cooldownY = LayoutHelper.bottomInset(bodyRect[1], bodyRect[3], 5, 5)
							- PageGui.getItemHeight(22) - 5 - BasePaint.getFontHeight() * 2;
					// Cooldown shows only while elapsed time is within the duration; zero means no
					// cooldown.
					if (cooldownMillis != 0 && (PageMain.getCurTime() - cooldownStart) <= cooldownMillis) {
						// 冷却时间文字
						BasePaint.drawString(LocalizedText.getText(73, "di_冷却时间", null),
								x
										+ (columnGap - BasePaint.getStringWidth(LocalizedText.getText(73, "di_冷却时间", null)))
												/ 2, cooldownY, 0);
						// 冷却时间实际时间
						int timeY = BasePaint.getFontHeight() + 5 + cooldownY;
						// Remaining seconds are duration minus elapsed; for example 90000 ms with
						// 30000 ms elapsed gives 60.
						String timeText = "" + PageGui.formatTime((cooldownMillis - PageMain.getCurTime() + cooldownStart) / 1000L);
						// Centering on a fixed "12:12:12" width keeps the timer from shifting as
						// digits change.
						int timeX = x + (columnGap - BasePaint.getStringWidth("12:12:12")) / 2;
						BasePaint.setColor(0xffffff);
						BasePaint.drawString(timeText, timeX, timeY, 0);
					}
					continue;
				}
				// A missing or negative opponent id leaves that column blank.
				if (opponentIds == null || i >= opponentIds.length
						|| opponentIds[i] < 0)
					continue;

				PageGui.drawBox(4, x, y, columnGap, th_hjs);
				BaseRes.drawPng(8228,
						LayoutHelper.alignResX(8228, 0, columnGap, 2, x), y + xd, 0);// 排行框图
				// Rank values outside 0 to 7 fall back to this icon.
				short pid2 = 7842;
				for (int i2 = 0; i2 < 8; i2++) {
					if (mValues[i] == i2) {
						pid2 = RANK_ICON_IDS[i2];
						break;
					}
				}

				BaseRes.drawPng(pid2,
						LayoutHelper.alignResX(pid2, 0, columnGap, 2, x),
						(BaseRes.getResHeight(8228, 0) - BaseRes.getResHeight(pid2, 0)) / 2 + y - 5, 0);

				// 排名+号码
				BasePaint.drawString(LocalizedText.getText(332, "di_排名", null)
						+ nValues[i],
						x + (columnGap - BasePaint.getStringWidth(LocalizedText.getText(332, "di_排名", null)
								+ nValues[i])) / 2, xd * 2 + y + th_bg, 0);
				int x2 = x + 5;
				int y2 = xd * 3 + y;

				PageGui.drawBox(4, x2, LayoutHelper.add(y2, th_bg), columnGap - 10,
						BasePaint.getFontHeight() + 10);

				// 用户名过长时滚动显示
				int nameWidth = BasePaint.getStringWidth(rankNames2[i]);
				int cellWidth = columnGap;
				// Names that do not fit the cell minus 10 pixels of padding scroll instead of
				// being cut.
				if (nameWidth >= cellWidth - 10) {
					OverlayManager.updateScrollText(LayoutHelper.concatStringInt("ArenaMainAtt", i), rankNames2[i], x2,
							BasePaint.getFontHeight() + y2 + th_bg + 5, columnGap - 10, true, 0xffffff);
				} else {
					BasePaint.drawString(rankNames2[i], LayoutHelper.centerTextX(rankNames2[i], cellWidth, 2, x),
							BasePaint.getFontHeight() + y2 + th_bg + 5, 0);
				}
			}

			OverlayManager.drawGroup("Arena_Mainmenu");
			// A positive arenaRank marks the record button with a badge icon.
			if (arenaRank > 0) {
				int btn_x = OverlayManager.getGroupItemX("Arena_Mainmenu",
						"Arena_Mainmenu_record");
				BaseRes.drawPng(10691, PageGui.getItemWidth(27) + btn_x - 2 - BaseRes.getResWidth(10691, 0) / 2,
						OverlayManager.getGroupItemY("Arena_Mainmenu",
								"Arena_Mainmenu_record") - 5, 0);
			}

			// The bonus sprite runs only while the daily gift is unclaimed and some remain.
			if (dailyBonusState == 0 && dailyBonusCount > 0) {
				BaseRes.runSprite("ArenaManageDailyBonusSprite");
				BaseRes.drawSprite("ArenaManageDailyBonusSprite", 0);
			}
			if (pageMode == paPage) {
				// baseX has already moved past the rank digits, so the share button sits right
				// after the number.
				baseX += 10;
				ShareDialog.drawShareButton(baseX, bodyRect[1] + 5, true);
			}

		}

		// Overlays are drawn after the main panel so they appear on top of it.
		switch (pageMode) {
		case onPage:
			drawChallengePage();
			break;
		case reChanging:
			drawChangePage();
			break;
		case checkPaPage:
			GameUi.drawIlluDialog();
			break;
		case ophoIcon:
			PageGui.drawPopup();
			break;
		case rePage:
			// 战斗记录
			GameUi.drawDialogTextShort((short) 10658);
			OverlayManager.drawGroup("ArenaManage_record");
			if (kBytes != null && kBytes.length != 0) {
				short[] rc = ItemList.getListRects("ArenaManage_record_list");
				int rx = rc[0];
				int ry = rc[1];
				int rw = rc[2];
				int rh = rc[3];

				// When drawList returns false, the clip width grows by 20 so rows use the extra
				// space.
				if (ItemList.drawList("ArenaManage_record_list", rx + rw,
						ry + 5, rh - 10)) {
				} else {
					rw += 20;
				}

				int[] clip2 = BasePaint.getClip();
				BasePaint.setClip(rx, ry, rw, rh);

				int ITEM_H = BasePaint.getFontHeight() + 10;
				// Row height is at least bottomMargin plus 4, even with a small font.
				if (ITEM_H < bottomMargin + 4)
					ITEM_H = bottomMargin + 4;
				int bw = PageGui.getItemWidth(2);
				int w1 = BaseRes.getResWidth(10662, 0) + 10;
				int w2 = BasePaint.getStringWidth("9999小时前") + 10;
				int ix = LayoutHelper.sumOfFour(rx, 5, w1, 5);
				int iw = rx + rw - ix - bw - 10;
				// Name width is what remains after the rank-change icon, a five-digit sample and
				// the time column.
				int maxNameW = LayoutHelper.offsetByTextWidth("99999",
						LayoutHelper.offsetByResWidth(10663, 0, iw - 5, -5), -5)
						- (BasePaint.getStringWidth("9999小时前") + 10);
				for (int i = 0; i < kBytes.length; i++) {
					// 背景
					int y = ItemList.getItemOffset("ArenaManage_record_list", i) + (ry - rc[4]);
					PageGui.drawBox(4, rx + 5, y, w1, ITEM_H);
					PageGui.drawBox(4, ix, y, iw, ITEM_H);
					LayoutHelper.drawResCenteredY(10662, 0, ITEM_H, 2, y,
							kBytes[i] == 1 ? 10662 : 10664, rx + 10, 0);
					int rankX = LayoutHelper.sumOfFour(rx, 10, w1, 5);
					int x;
					// A zero rank change draws no arrow or number, but x still skips the same
					// space so names line up.
					if (indices[i] != 0) {
						// 排名变化
						BaseRes.drawPng(kBytes[i] == 1 ? 10663 : 10665, rankX,
								(ITEM_H - BaseRes.getResHeight(10663, 0)) / 2 + y, 0);
						int textX = BaseRes.getResWidth(10663, 0) + 5 + rankX;
						String st = LayoutHelper.appendIntText(
								new StringBuilder(), indices[i], "");
						int r = (ITEM_H - BasePaint.getFontHeight()) / 2 + y;
						BasePaint.setColor(0xff0000);
						BasePaint.drawString(st, textX, r, 0);
						x = BasePaint.getStringWidth("99999") + 5 + textX;
					} else {
						x = LayoutHelper.addTextWidth("99999", 5,
								LayoutHelper.addResWidth(10663, 0, 5, rankX));
					}
					{ // 名字，等级
						StringBuilder sb = new StringBuilder();
						sb.append(labels[i]);
						sb.append("(");
						String st = LayoutHelper.appendIntFormattedText(sb,
								flags[i], 1586, "di_级", null, ")");
						if (BasePaint.getStringWidth(st) > maxNameW) {
							OverlayManager.updateScrollText(LayoutHelper.concatStringInt("ArenaRecordName", i), st, x,
									LayoutHelper.fontQuotientPlus(ITEM_H, 2, y), maxNameW, true, 0xffffff);
						} else {
							LayoutHelper.setColorDrawTextFontOffset(ITEM_H, 2, y, 0xffffff, st,
									LayoutHelper.centerTextX(st, maxNameW, 2, x), 0);
						}
					}
					BasePaint.setColor(0xffffff);
					long recordTime = pTimes[i];
					// Age is shown in the largest unit reached, with a month taken as 30 days; for
					// example 90000 seconds shows as 1 day.
					long sec = (currentTime - recordTime) / 1000L;
					String stm;
					if (sec >= 2592000L) {
						stm = LocalizedText.getText(2676, "re_时间月前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 2592000L).toString() } });
					} else if (sec >= 86400L) {
						stm = LocalizedText.getText(2677, "re_时间天前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 86400L).toString() } });
					} else if (sec >= 3600L) {
						stm = LocalizedText.getText(2678, "re_时间小时前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 3600L).toString() } });
					} else if (sec >= 60L) {
						stm = LocalizedText.getText(2679, "re_时间分钟前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 60L).toString() } });
					} else {
						stm = LocalizedText.getText(2680, "re_时间秒前",
								new String[][] { { "时间", "" + sec } });
					}
					LayoutHelper.drawTextFontOffset(ITEM_H, 2, y, stm,
							iw + ix - (BasePaint.getStringWidth(stm) + w2) / 2, 0);

					// recordRank marks the highlighted row with a frame 3 pixels larger on each
					// side.
					if (i == recordRank) {
						int rectx1 = rx + 2;
						int y1 = y - 3;
						int recth1 = ITEM_H + 6;
						PageGui.drawBox(3, rectx1, y1, w1 + 6, recth1);
						PageGui.drawBox(3, ix - 3, y1, iw + 6, recth1);
					}
				}
				OverlayManager.drawGroup("ArenaManage_record_list");

				if (arenaRank > 0) {
					int itemW = PageGui.getItemWidth(2);
					int iconW = BaseRes.getResWidth(10691, 0);
					for (int i = 0; i < kBytes.length; i++) {
						// Records whose rBytes entry is 0 get a badge icon on their list button.
						if (rBytes[i] == 0) {
							BaseRes.drawPng(10691,
									OverlayManager.getGroupItemX("ArenaManage_record_list",
											"ArenaManage_record_list" + i)
											+ itemW - iconW + 5,
									OverlayManager.getGroupItemY("ArenaManage_record_list",
											"ArenaManage_record_list" + i) - 3, 0);
						}
					}
				}

				// Restore the clip saved before the record list.
				BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			} else {
				String readyText = LocalizedText.getText(2675, "di_暂无记录",
						null);
				BasePaint.drawString(readyText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10,
						0);
			}
			break;
		case rePage2:
			drawArenaPage2();
			break;
		case paPage2:
			drawRankPage();
			break;
		case gaPage:
			drawRankPage();
			EmbattleGeneral.draw();
			break;
		case ligePage:
			drawChangePage();
			GameUi.drawIlluDialog();
			break;
		case strPage:
			drawChallengePage();
			PageGui.drawBox(0, strategyRect[0], strategyRect[1],
					strategyRect[2], strategyRect[3]);
			int iconX = LayoutHelper.offsetByResWidth(10201, 0, strategyRect[0], -5);
			int rectBottom = strategyRect[1] + strategyRect[3];
			BaseRes.drawPng(10201, iconX,
					rectBottom - (BaseRes.getResHeight(10201, 0) + bottomMargin) / 2, 0);
			OverlayManager.drawGroup("ArenaGenChangeStrategy");
			break;
		case strBattle:
			StrategyBattle.draw();
			break;
		case 13:
			GameUi.drawIlluDialog();
			break;
		default:
			break;
		}
		// Popup and tip dialogs are drawn last so they cover every page mode.
		if (PageGui.popupVisible) {
			PageGui.drawPopup();
		}
		if (TipDialog.isShowing()) {
			TipDialog.draw();
		}
	}

}
