package valneRen.game;
import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

/**
 * Famous-general list and general detail panels for 将领 (generals).
 */
public class GeneralPanel {

	// ---- constants -----------------------------------------------------------

	public static final int fontHeight = BasePaint.getFontHeight();
	/** Horizontal gap scaled from a 240 px base width. */
	public static int fontScale = GeneralPanel.screenWidth * 3 / 240;

	// ---- state ---------------------------------------------------------------

	/** When 1, the list page also shows the persuasion hint. */
	public static int currentPage;
	/** Slot index of the general shown in the detail view. */
	public static int selectedIndex;
	public static int activeTab;
	public static int cursorIndex2;
	public static int highlightedIndex;
	public static int[] boxRect0;
	public static int[] boxRect1;
	public static int[] boxRect2;
	public static int[] boxRect3;
	public static short[] cachedRows1;
	public static String[] cachedNames;
	public static short[] cachedRows2;
	public static byte[] cachedBytes;
	public static short[] cachedRows4;
	public static short[] cachedRows5;
	public static short[] cachedRows6;
	public static int listItemHeight;
	public static boolean networkWaiting;
	public static boolean dataMissing;
	public static String pageName;
	public static String famousGeneralKey;
	public static byte generalClass;
	public static long generalKey2;
	public static short[] buffIds;

	// ---- drawing -------------------------------------------------------------

	/**
	 * Draw the famous-general selection list.
	 */
	public static void drawFamousList() {
		boolean missing = cachedNames == null;
		dataMissing = missing;

		// outer frame text
		GameUi.drawDialogTextShort((short) 0x22c2);

		// tab panel labels
		TabPanel.draw("famousGeneralLable");

		// count bar
		short curCount = 0;
		short maxCount = 0;
		// When cachedRows1 is null the count bar falls back to 0 of 0. Otherwise index 0 holds the
		// current count and index 1 the maximum.
		if (cachedRows1 != null) {
			curCount = cachedRows1[0];
			maxCount = cachedRows1[1];
		}

		// --- list area ---
		int itemCount = ScrollList.getItemCount(famousGeneralKey);
		// An empty list shows either the network-request text, when the names are missing or a
		// reply is awaited, or the empty-album text otherwise.
		if (itemCount <= 0) {
			String text;
			if (missing || networkWaiting) {
				text = LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
			} else {
				text = LocalizedText.getText(1326, "di_\u65e0\u753b\u518c", null);
			}
			TipDialog.drawShadowText(text,
					GameUi.dialogRect[0] + 10,
					GameUi.dialogRect[4] + 50,
					0x00CCCCCC, 0, 0);
		} else {
			short[] sb = ScrollList.getBounds(famousGeneralKey);
			int boxX = sb[0];
			int boxY = sb[1];
			int boxW = sb[2];
			int boxH = sb[3];
			int scrollY = sb[4];

			boolean hasBar = ScrollList.drawScrollBar(
					famousGeneralKey, boxX + boxW, boxY + 5, boxH - 10);
			// Without a scroll bar the rows widen by 20 px into the space the bar would use. The
			// clip below uses the same width.
			int drawW = boxW + (hasBar ? 0 : 20);

			// The previous clip is saved here and restored after the rows are drawn, so row
			// drawing cannot spill outside the list box.
			int[] oldClip = BasePaint.getClip();
			BasePaint.setClip(boxX, boxY, drawW, boxH);

			// The item count is read again on every pass rather than reusing itemCount. Each row
			// indexes cachedRows2, buffIds and the other cached arrays by i, so those arrays must
			// hold at least as many entries as the scroll list has items.
			for (int i = 0; i < ScrollList.getItemCount(famousGeneralKey); i++) {
				int off = ScrollList.getItemOffset(famousGeneralKey, i);
				// The row's y position is the list top plus the item's offset minus the scroll
				// amount. Rows scrolled out of view are still drawn but fall outside the clip.
				int y = boxY + off - scrollY;

				TipDialog.drawFrame(5, boxX, y, drawW, listItemHeight);

				// The cursor frame is drawn 3 px larger on every side, and only while tab 4 is
				// active.
				if (cursorIndex2 == i && activeTab == 4) {
					TipDialog.drawFrame(3,
							boxX - 3,
							LayoutHelper.addOffsets(boxY, -3, off, scrollY),
							drawW + 6,
							listItemHeight + 6);
				}

				int cx = boxX + 5;
				int itemH = listItemHeight;
				boolean isSelected = activeTab == 4 && highlightedIndex == i;

				// general icon (from cachedRows2, index i)
				short iconId = TipDialog.resolveIcon(cachedRows2 != null ? (int) cachedRows2[i] : 2126, 0);
				int iconH = BaseRes.getResHeight(iconId, 0);
				int iconW = BaseRes.getResWidth(iconId, 0);

				int levelBadgeId = 2013;
				int levelBadgeH = BaseRes.getResHeight(levelBadgeId, 0);
				int levelBadgeW = BaseRes.getResWidth(levelBadgeId, 0);
				// This offset centres the badge image against one line of text. It is negative
				// when the badge is taller than the font.
				int lblYOff = (BasePaint.getFontHeight() - levelBadgeH) / 2;

				// draw icon
				int iconY = LayoutHelper.drawPngCentered(itemH, iconH, 2, y, iconId, cx, 0);

				// buff sprite overlay (buffIds[i] > 0)
				short buffVal = buffIds[i];
				if (buffVal > 0) {
					int buffIconId = GameUi.getIconId(buffVal);
					if (buffIconId > 0) {
						int biX = iconW / 2 + cx;
						int biY = iconH / 2 + iconY;
						// The sprite key is built from the general's icon id, so rows that share
						// an icon id share one sprite.
						String bKey = LayoutHelper.newBuilderWith("famousGuanhuan_")
								.append(cachedRows2[i]).toString();
						BaseRes.newSprite(bKey, buffIconId, biX, biY);
						if (1 == BaseRes.isPlaying(bKey)) {
							BaseRes.playSprite(bKey, 0, -1);
						}
						LayoutHelper.setSpriteAndDraw(bKey, biX, bKey, biY, bKey, bKey, 0);
					}
				}

				// name text
				cx += 5;
				StringBuilder nameSb = new StringBuilder().append(i + 1).append(". ");
				String entry;
				if (cachedNames != null && cachedBytes != null) {
					entry = LayoutHelper.appendLevelText(
							new StringBuilder().append(cachedNames[i]).append("("),
							cachedBytes[i], 1586, "di_\u7ea7", null, ")");
				} else {
					entry = LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null);
				}
				String text = nameSb.append(entry).toString();
				int nameX = cx + iconW;
				int nameY = LayoutHelper.centeredRowY(2, itemH, 2, y);
				BasePaint.setColor(isSelected ? 0x7EF8C3 : GameUi.colors[2]);
				BasePaint.drawString(text, nameX + fontScale, nameY, 0);

				// first badge (sprite 2013)
				int lvLabelX = nameX + fontScale;
				int lvLabelY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight() + lblYOff;
				BaseRes.drawPng(levelBadgeId, lvLabelX, lvLabelY, 0);

				// When the cached row arrays are missing, every value shows 0 instead of failing.
				String lvVal = ": " + (cachedRows4 != null ? cachedRows4[i] : 0);
				int lvValX = nameX + fontScale + levelBadgeW;
				int lvValY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight();
				BasePaint.setColor(isSelected ? 0x00FFFFFF : GameUi.colors[2]);
				BasePaint.drawString(lvVal, lvValX, lvValY, 0);

				// second badge (sprite 2012)
				cx += 5;
				// Each badge x is pushed right by the width of the value text before it. The third
				// badge adds that width twice, so the three badges step across the row.
				int atkLabelX = cx + iconW + fontScale + levelBadgeW;
				String atkLabel = ": " + (cachedRows4 != null ? cachedRows4[i] : 0);
				atkLabelX += BasePaint.getStringWidth(atkLabel);
				int atkLabelY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight() + lblYOff;
				BaseRes.drawPng(2012, atkLabelX, atkLabelY, 0);

				String atkVal = ": " + (cachedRows5 != null ? cachedRows5[i] : 0);
				int atkValX = cx + iconW + fontScale + levelBadgeW * 2;
				atkLabel = ": " + (cachedRows5 != null ? cachedRows5[i] : 0);
				atkValX += BasePaint.getStringWidth(atkLabel);
				int atkValY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight();
				BasePaint.setColor(isSelected ? 0x00FFFFFF : GameUi.colors[2]);
				BasePaint.drawString(atkVal, atkValX, atkValY, 0);

				// third badge (sprite 2014)
				cx += 5;
				int lv2LabelX = cx + iconW + fontScale + levelBadgeW * 2;
				String lv2Label = ": " + (cachedRows5 != null ? cachedRows5[i] : 0);
				lv2LabelX += BasePaint.getStringWidth(lv2Label) * 2;
				int lv2LabelY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight() + lblYOff;
				BaseRes.drawPng(2014, lv2LabelX, lv2LabelY, 0);

				String lv2Val = ": " + (cachedRows6 != null ? cachedRows6[i] : 0);
				int lv2ValX = cx + iconW + fontScale + levelBadgeW * 3;
				lv2Label = ": " + (cachedRows6 != null ? cachedRows6[i] : 0);
				lv2ValX += BasePaint.getStringWidth(lv2Label) * 2;
				int lv2ValY = LayoutHelper.centeredRowY(2, itemH, 2, y) + BasePaint.getFontHeight();
				BasePaint.setColor(isSelected ? 0x00FFFFFF : GameUi.colors[2]);
				BasePaint.drawString(lv2Val, lv2ValX, lv2ValY, 0);
			}

			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);

			// persuasion hint at the bottom of the dialog
			if (currentPage == 1) {
				short[] dr = GameUi.dialogRect;
				short[] hintRect = {dr[0], (short) (dr[4] + 5), dr[2], (short) (dr[5] - 5)};
				String hint = LocalizedText.getText(3079, "di_\u53f2\u8bd7\u540d\u5c06\u529d\u964d\u8bf4\u660e", null);
				short hintW = hintRect[2];
				int fontH = BasePaint.getFontHeight();
				int hintH = fontH + 15;
				short hintX = hintRect[0];
				// The hint box sits at the bottom of a rect inset 5 px from the dialog's top, and
				// is one font line plus 15 px tall.
				int hintY = hintRect[1] + hintRect[3] - hintH;
				TipDialog.drawFrame(5, hintX, hintY, hintW, hintH);
				BasePaint.setColor(0xFFFF00);
				LayoutHelper.drawStringCenteredRow(hintH, fontH, 2, hintY, hint,
						LayoutHelper.centeredStringX(hint, hintW, 2, hintX), 0);
			}
		}

		// count bar
		GameUi.drawCountBarWide(
				boxRect3[0] + boxRect3[2] / 2,
				boxRect3[1], maxCount, curCount);

		// bottom tab options
		TipDialog.drawOption(boxRect2[0], boxRect2[1], 40, boxRect2[2],
				0x9f3, activeTab == 0);
		TipDialog.drawOption(boxRect0[0], boxRect0[1], 40, boxRect0[2],
				0xa34, activeTab == 1);
		TipDialog.drawOption(boxRect1[0], boxRect1[1], 40, boxRect1[2],
				0xa39, activeTab == 3);
	}

	// ---- drawGeneralDetail ---------------------------------------------------

	/**
	 * Draw the general detail view.
	 */
	public static void drawGeneralDetail() {
		// The dialog title depends on generalClass: 0 uses one text id and any other value uses
		// another.
		GameUi.drawDialogTextShort(generalClass == 0 ? (short) 0x144 : (short) 0x22bd);

		// inner frame
		TipDialog.drawFrame(5,
				GameUi.dialogRect[0] + 5,
				GameUi.dialogRect[4] + 5,
				GameUi.dialogRect[2] - 10,
				GameUi.dialogRect[5] - 10);

		MenuStore.drawMenu("GeneralPrison", true, false);

		// Get detail bounds from button list
		short[] db = ButtonList.getRect("GeneralPrison");
		int dbX = db[0];
		int dbY = db[1];
		int dbW = db[2];
		int dbH = db[3];

		boolean hasBar = false;
		if (ButtonList.contains("GeneralPrison", dbX + dbW, dbY + 5, dbH - 10)) {
			hasBar = true;
		}
		// As in the list view, the detail area widens by 20 px when no scroll bar is present.
		int dbDrawW = dbW + (hasBar ? 0 : 20);

		int[] oldClip = BasePaint.getClip();
		BasePaint.setClip(dbX, dbY, dbDrawW, dbH);

		// Content is shifted up by the scroll amount held in db[5].
		int drawY = dbY - db[5];

		// general icon
		int dataIdx = GeneralData.indexOfId(generalClass, generalKey2);
		short iconId = TipDialog.resolveIcon(GeneralData.getSkillPair(generalClass, dataIdx), 0);
		int iconH = BaseRes.getResHeight(iconId, 0);
		int iconW = BaseRes.getResWidth(iconId, 0);
		BaseRes.drawPng(iconId, dbX,
				(fontHeight * 3 - iconH) / 2 + drawY, 0);

		// string literals for detail rows
		String s_level = LocalizedText.getText(0x632, "di_\u7ea7", null);
		String s_mark = LayoutHelper.textWithSuffix(0x7c0, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ":");
		String s_where = LayoutHelper.textWithSuffix(0x87b, "di_\u6240\u5728\u57ce", null, new StringBuilder(), ":");
		String s_exp = LocalizedText.getText(0x4d4, "di_\u7ecf\u9a8c", null);
		String s_faith = LocalizedText.getText(0x4d5, "di_\u5fe0\u8bda\u5ea6", null);
		String s_grow = LocalizedText.getText(0x4d6, "di_\u6210\u957f\u503c", null);
		String s_force = LayoutHelper.textWithSuffix(0x4c5, "di_\u6b66\u529b", null, new StringBuilder(), ":");
		String s_smart = LayoutHelper.textWithSuffix(0x4c6, "di_\u667a\u529b", null, new StringBuilder(), ":");
		String s_cmd = LayoutHelper.textWithSuffix(0x4c7, "di_\u7edf\u5e05", null, new StringBuilder(), ":");
		String s_captured = LocalizedText.getText(0x4d7, "di_\u88ab\u529d\u6b21\u6570", null);
		String s_rescue = LocalizedText.getText(0x4d8, "di_\u8425\u6551\u6b21\u6570", null);
		String s_rescueLeft = LocalizedText.getText(0x4d9, "di_\u8425\u6551\u5269\u4f59", null);
		String s_imprison = LocalizedText.getText(0x4dc, "di_\u529d\u964d\u6b21\u6570", null);
		String s_leader = LocalizedText.getText(0x4da, "di_\u5c06\u9886\u541b\u4e3b", null);
		String s_imprisonLeft = LocalizedText.getText(0x4db, "di_\u529d\u964d\u5269\u4f59", null);
		String s_rescued = LocalizedText.getText(0x4dd, "di_\u88ab\u6551\u6b21\u6570", null);

		// general name row; returns the x where the following rows start
		int textX = LayoutHelper.setColorDrawTextReturn(iconW, dbX, 5, 0x7EF8C3,
				GeneralData.getName(generalClass, dataIdx) + "("
						+ GeneralData.getLevel(generalClass, dataIdx) + s_level
						+ GeneralData.getRankText(generalClass, dataIdx) + ")",
				drawY, 0);

		// fief row
		int rowY = drawY + fontHeight;
		// selectedIndex must be a valid slot index, because the slot tiers, names and owners
		// arrays are all indexed by it.
		byte slotLevel = GameDataStore.slotTiers[selectedIndex];
		String markStr;
		if (generalClass == 0) {
			StringBuilder markSb = LayoutHelper.newBuilderWith(s_mark);
			int idx;
			String fief;
			// When there is no fief table, or the general's id is not found in it, the fief falls
			// back to the "none" text.
			if (GeneralData.fiefNames != null && (idx = GeneralData.indexOfId(0, generalKey2)) >= 0) {
				fief = GeneralData.fiefNames[idx];
			} else {
				fief = LocalizedText.getText(0x7fb, "di_\u6807\u9898\u65e0", null);
			}
			markStr = markSb.append(fief).toString();
		} else {
			StringBuilder markSb = LayoutHelper.newBuilderWith(s_mark);
			LayoutHelper.appendTextValueText(markSb, GameDataStore.slotNames[selectedIndex], "(", slotLevel, s_level);
			markStr = markSb.append(")").toString();
		}
		BasePaint.setColor(0x5FD6D6);
		BasePaint.drawString(markStr, textX, rowY, 0);

		// where row
		long buildCode = GameDataStore.slotOwners[selectedIndex];
		String posName = PageData.getLabel(buildCode);
		int cityIdx = PageData.getTier(buildCode);
		// Only the first character of the region name is shown. This needs a non-empty name and a
		// valid tier index.
		String cityAbbr = PageData.regionNames[cityIdx].substring(0, 1);
		rowY += fontHeight;
		String whereStr;
		if (generalClass == 0) {
			StringBuilder whereSb = LayoutHelper.newBuilderWith(s_where);
			int idx;
			String city;
			// The city row uses the same fallback to the "none" text as the fief row.
			if (GeneralData.cityNames != null && (idx = GeneralData.indexOfId(0, generalKey2)) >= 0) {
				city = GeneralData.cityNames[idx];
			} else {
				city = LocalizedText.getText(0x7fb, "di_\u6807\u9898\u65e0", null);
			}
			LayoutHelper.appendFourText(whereSb, city, "(", cityAbbr, ",");
			whereStr = LayoutHelper.appendIntTextSetColor(
					whereSb.append(GeneralData.getFormationSkills(generalKey2)[0]).append(","),
					GeneralData.getFormationSkills(generalKey2)[1], ")", 0x5FD6D6);
		} else {
			whereStr = LayoutHelper.concatFiveBuilder(s_where, posName, "(", cityAbbr, " ")
					.append(PageData.getValue(buildCode)).append(",")
					.append(PageData.getCount(buildCode)).append(")").toString();
			BasePaint.setColor(0x5FD6D6);
		}
		BasePaint.drawString(whereStr, textX, rowY, 0);

		// separator image
		rowY += fontHeight;
		int progImgId = 0x9dc;
		BaseRes.drawPng(progImgId, dbX, rowY, 0);
		int ny = BaseRes.getResHeight(progImgId, 0) + rowY;

		// attributes list
		if (generalClass == 0) {
			// The millisecond value is divided down to seconds before formatting, for example
			// 90500 ms becomes 90 s. The same seconds value decides whether the last two rows are
			// shown.
			long depTime = GeneralData.getTrainingLeft(dataIdx) / 1000;
			String[] labels = {s_exp, s_faith, s_grow, s_force, s_smart, s_cmd, s_captured, s_rescue, s_rescueLeft, ""};
			String[] values = new String[10];
			values[0] = GeneralData.getExp(0, dataIdx) + "/" + GeneralData.getExpMax(0, dataIdx);
			values[1] = GeneralData.getLoyalty(0, dataIdx) + "/" + GeneralData.getLoyaltyMax(0, dataIdx);
			values[2] = "" + GeneralData.getGrowth(0, dataIdx);
			values[3] = "" + GeneralData.getForce(0, dataIdx);
			values[4] = "" + GeneralData.getIntellect(0, dataIdx);
			values[5] = "" + GeneralData.getCommand(0, dataIdx);
			values[6] = "" + GeneralData.getPersuadeCount(0, dataIdx);
			values[7] = "" + GeneralData.getRescueCount(0, dataIdx);
			values[8] = "";
			values[9] = TipDialog.formatDuration(depTime);

			// the last two rows only show while time is left
			String value;
			int valueX;
			// The loop's update expression draws the value for the current row and returns the
			// next seq, so each label is drawn in the body and its value in the update. When
			// depTime is 0 or less the bound drops from 10 to 8, leaving out the empty rescue-left
			// row and the duration row.
			for (int seq = 0; seq < 10 - (depTime > 0L ? 0 : 2); seq = LayoutHelper.setColorDrawTextSum(
					fontHeight, seq, ny, 0x7EF8C3, value, valueX, 0, seq, 1)) {
				String label = labels[seq];
				LayoutHelper.drawTextScaledOffset(fontHeight, seq, ny, 0x339999, label, dbX, 0);
				value = values[seq];
				valueX = BasePaint.getStringWidth(labels[seq]) + dbX;
			}
		} else {
			// The millisecond value is divided down to seconds before formatting. A value under
			// 1000 ms becomes 0 and hides the last two rows.
			long ownerTime = GeneralData.getExpireLeft(dataIdx) / 1000;
			String lordName = GeneralData.lordNames[dataIdx];
			// An empty lord name is shown as the "none" text.
			String ownerName = lordName.equals("") ? LocalizedText.getText(0x7fb, "di_\u6807\u9898\u65e0", null) : lordName;
			String[] labels = {s_leader, s_exp, s_faith, s_grow, s_force, s_smart, s_cmd, s_imprison, s_rescued,
					s_imprisonLeft, ""};
			String[] values = {ownerName,
					GeneralData.getExp(1, dataIdx) + "/" + GeneralData.getExpMax(1, dataIdx),
					GeneralData.getLoyalty(1, dataIdx) + "/" + GeneralData.getLoyaltyMax(1, dataIdx),
					"" + GeneralData.getGrowth(1, dataIdx),
					"" + GeneralData.getForce(1, dataIdx),
					"" + GeneralData.getIntellect(1, dataIdx),
					"" + GeneralData.getCommand(1, dataIdx),
					"" + GeneralData.getPersuadeCount(1, dataIdx),
					"" + GeneralData.getRescueCount(1, dataIdx),
					"", TipDialog.formatDuration(ownerTime)};

			// the last two rows only show while time is left
			String value;
			int valueX;
			// Same label-in-body, value-in-update pattern as the class-0 loop. When ownerTime is 0
			// or less the bound drops from 11 to 9, leaving out the persuade-left row and the
			// duration row.
			for (int seq = 0; seq < 11 - (ownerTime > 0L ? 0 : 2); seq = LayoutHelper.setColorDrawTextSum(
					fontHeight, seq, ny, 0x7EF8C3, value, valueX, 0, seq, 1)) {
				String label = labels[seq];
				LayoutHelper.drawTextScaledOffset(fontHeight, seq, ny, 0x339999, label, dbX, 0);
				value = values[seq];
				valueX = BasePaint.getStringWidth(labels[seq]) + dbX;
			}
		}

		// restore clip
		BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
	}

}
