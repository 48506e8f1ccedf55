package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.gameHD.TipPanel;

public class MailPage2 {
	public static String[] listTitles;
	public static byte[] mailTypes;
	public static String[][] itemNames2;
	public static String[][] stageNames;
	public static String[][] itemDetails;
	public static int selectedIndex;
	public static short[] altItemRect;
	public static short[] agreeButtonRects;
	public static short[] listBounds;
	public static long[] cooldownStarts;
	public static long[] cooldownDurations;
	public static short[] formRect;
	public static byte[][] itemFlags;
	public static String panelText;
	public static int currentPage2;
	public static byte questionLevel;
	public static boolean flushPending;
	public static String addQuestionText;
	public static boolean agreeDone;
	public static String emptyText2;
	public static short[] questionRects;
	public static int actionCode;
	public static short[] evalOptionRegion;
	public static short[] evalBaseRegion;
	public static short[] evalRegionB;
	public static short[] evalRegionC;
	public static short[] evalRegionD;
	public static short[] evalRegionE;
	public static void drawPanel() {
		int fontHeight = BasePaint.getFontHeight();
		if (mailTypes[selectedIndex] == 3 || mailTypes[selectedIndex] == 4) {
			TipDialog.drawBoxWithFlag(agreeButtonRects[0], agreeButtonRects[1], 41, agreeButtonRects[2], 10121, actionCode == 3);
		} else if (mailTypes[selectedIndex] == 5) {
			;
		} else {
			TipDialog.drawBoxWithFlag(agreeButtonRects[0], agreeButtonRects[1], 41, agreeButtonRects[2], 2601, actionCode == 3);
		}

		if (mailTypes[selectedIndex] != 3 && mailTypes[selectedIndex] != 4 && mailTypes[selectedIndex] != 5) {
			TipDialog.drawBoxWithFlag(altItemRect[0], altItemRect[1], 41, altItemRect[2], 10119, actionCode == 2);
		}
		short[] listRect = GameUi2.ButtonList.getBounds("");
		int maxVisibleWidth = listRect[2];
		BasePaint.setFont(0xffffffff, GameUi.fontSize + 4);
		StringBuilder titleBuilder = new StringBuilder();
		LayoutHelper.appendFormattedText(2575, "", null, titleBuilder, "");
		TipDialog.drawShadowText(titleBuilder.append(listTitles[selectedIndex]).toString()
				, listRect[0] + 10, listRect[1] - fontHeight - 4, 0xffffff, 0, 0);
		BasePaint.setFont(0xffffffff, GameUi.fontSize);
		if (!GameUi2.ButtonList.hasButtonAt("", listRect[0] + maxVisibleWidth, listRect[1] + 5, listRect[3] - 10))
			maxVisibleWidth += 20;
		short scrollOffset = listRect[5];

		// Save clip and constrain to list area
		int[] prevClip = BasePaint.getClip();
		BasePaint.setClip(listRect[0], listRect[1], maxVisibleWidth, listRect[3]);

		int nameAreaWidth = maxVisibleWidth - 10 - BasePaint.getStringWidth("") - 5;
		int yOffset = 0;
		for (int i = 0; i < stageNames[selectedIndex].length; i++) {
			int itemHeight = TipDialog.measureText(itemNames2[selectedIndex][i] + "" + stageNames[selectedIndex][i],
					nameAreaWidth) + 5;
			if (itemHeight < 2 * fontHeight) {
				itemHeight = 2 * fontHeight;
			}

			TipDialog.drawFrame(itemFlags[selectedIndex][i] == 0 ? 29 : 30, listRect[0],
					listRect[1] - scrollOffset + yOffset, listRect[2] - 10, itemHeight);
			if (itemFlags[selectedIndex][i] == 0) {
				TipDialog.drawFrame(29, listRect[0], listRect[1] - scrollOffset + yOffset, maxVisibleWidth,
						itemHeight);
				BasePaint.setColor(65526);
				BasePaint.drawString(
						LayoutHelper.appendTextPair(new StringBuilder(), itemNames2[selectedIndex][i], "")
								, listRect[0] + 5, listRect[1] - scrollOffset + yOffset + 2, 0);
				BasePaint.setColor(0xffffff);
				BasePaint.drawStringRect(stageNames[selectedIndex][i],
						listRect[0] + 5
								+ BasePaint.getStringWidth(
										LayoutHelper.newBuilderWith("").append(itemNames2[selectedIndex][i]).toString())
								, LayoutHelper.differenceSum(listRect[1], scrollOffset, yOffset, 2),
						listRect[0] + 5, listRect[1], nameAreaWidth, listRect[3]);
			} else if (itemFlags[selectedIndex][i] == 1) {
				TipDialog.drawFrame(30, listRect[0], listRect[1] - scrollOffset + yOffset, maxVisibleWidth,
						itemHeight);
				BasePaint.setColor(0xff9c00);
				BasePaint.drawString(
						LayoutHelper.appendTextPair(new StringBuilder(), itemNames2[selectedIndex][i], "")
								, listRect[0] + 5, listRect[1] - scrollOffset + yOffset + 2, 0);
				BasePaint.setColor(0xffffff);
				BasePaint.drawStringRect(stageNames[selectedIndex][i],
						listRect[0] + 5
								+ BasePaint.getStringWidth(
										LayoutHelper.newBuilderWith("").append(itemNames2[selectedIndex][i]).toString())
								, LayoutHelper.differenceSum(listRect[1], scrollOffset, yOffset, 2),
						listRect[0] + 5, listRect[1], nameAreaWidth, listRect[3]);
			}

			BasePaint.setColor(0x9c9c9c);
			BasePaint.drawString(itemDetails[selectedIndex][i], listRect[0] + 5 + nameAreaWidth,
					listRect[1] - scrollOffset + yOffset + itemHeight - fontHeight, 0);
			yOffset += itemHeight + 5;
		}
		BasePaint.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);

		BasePaint.setColor(0xffffff);
		if (mailTypes[selectedIndex] == 3 || mailTypes[selectedIndex] == 4) {
			BaseRes.drawPng(10127, listRect[0] + 5, formRect[1] + (formRect[3] + 8) / 2, 0);
		} else if (mailTypes[selectedIndex] == 5) {
			BaseRes.drawPng(10126, listRect[0] + 5, formRect[1] + (formRect[3] + 8) / 2, 0);
		} else if (cooldownDurations[selectedIndex] == 0L) {
			if (panelText.equals("")) {
				BasePaint.setColor(0x9c9c9c);
				TipDialog.drawBoxWithFlag(formRect[0], formRect[1], 11, formRect[2], -1, false);
				BaseRes.drawPng(10105, listRect[0] + 5, formRect[1] + formRect[3], 0);
				BasePaint.drawString(LocalizedText.getText(2588, "", null), formRect[0] + 5,
						formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
			} else {
				BasePaint.setColor(0xffffff);
				TipDialog.drawBoxWithFlag(formRect[0], formRect[1], 11, formRect[2], -1, false);
				BaseRes.drawPng(10105, listRect[0] + 5, formRect[1] + formRect[3], 0);
				TipDialog.drawWrappedLabel(panelText, formRect[0] + 5,
						LayoutHelper.quotientDiffOffset(formRect[3], fontHeight, 2, formRect[1], 2), formRect[2] - 20,
						0xffffff);
			}
		} else if (BaseUtil.getCurTime() - cooldownStarts[selectedIndex] >= cooldownDurations[selectedIndex]) {
			cooldownDurations[selectedIndex] = 0L;
		} else {
			TipDialog.drawBoxWithFlag(formRect[0], formRect[1], 11, formRect[2], -1, false);
			BaseRes.drawPng(10105, listRect[0] + 5, formRect[1] + formRect[3], 0);
			BasePaint.setColor(0xffffff);
			BasePaint.drawString(LocalizedText.getText(2586, "", null), formRect[0] + 5,
					formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
			BasePaint.setColor(0xff0000);
			// Remaining cooldown in milliseconds
			long remaining = cooldownDurations[selectedIndex] - BaseUtil.getCurTime()
					+ cooldownStarts[selectedIndex];
			StringBuilder timeBuilder;
			if (remaining < 60000L) {
				timeBuilder = new StringBuilder().append(remaining / 1000L);
			} else {
				timeBuilder = new StringBuilder()
						.append(remaining / 60000L)
						.append(LocalizedText.getText(2084, "", null))
						.append(remaining % 60000L / 1000L);
			}
			String timeText = LayoutHelper.appendFormatted(2133, "", null, timeBuilder);

			BasePaint.drawString(timeText, LayoutHelper.paddedTextWidth(2586, "", null, formRect[0] + 5)
					, formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
			BasePaint.setColor(0xffffff);
			BasePaint.drawString(
					LocalizedText.getText(2587, "", null), LayoutHelper.appendTextWidth(
							2586, "", null, new StringBuilder(), timeText, formRect[0] + 5)
							, formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
		}

		TipDialog.drawBoxWithFlag(listBounds[0] + 10, formRect[1] - 7, 10, listBounds[2] - 20, -1, false);
		if (agreeDone) {
			int labelFontHeight = BasePaint.getFontHeight();
			GameUi.drawBackground((short) 10122);
			TipDialog.drawBoxWithFlag(evalRegionE[0], evalRegionE[1], 40, evalRegionE[2], 10121,
					actionCode == 1);
			TipDialog.drawBoxWithFlag(evalBaseRegion[0], evalBaseRegion[1], 40, evalBaseRegion[2], 2547,
					actionCode == 0);
			BasePaint.setColor(0xffffff);
			BasePaint.drawStringRect(emptyText2, evalOptionRegion[0] + 10, evalOptionRegion[1] + 5,
					evalOptionRegion[0] + 10, evalOptionRegion[1] + 5, evalOptionRegion[2] - 20,
					evalOptionRegion[3]);
			int iconWidth = BaseRes.getResWidth(8551, 0);
			int iconHeight = BaseRes.getResHeight(8551, 0);
			String firstOptionText = LocalizedText.getText(2582, "", null);
			String secondOptionText = LocalizedText.getText(2583, "", null);
			String thirdOptionText = LocalizedText.getText(2584, "", null);
			String text = LocalizedText.getText(2585, "", null);
			BaseRes.drawPng(8551, evalRegionB[0], evalRegionB[1], 0);
			int labelOffset = (iconHeight - labelFontHeight) / 2;
			BasePaint.drawString(firstOptionText, evalRegionB[0] + iconWidth + 5, evalRegionB[1] + labelOffset, 0);
			BaseRes.drawPng(8551, evalRegionC[0], evalRegionC[1], 0);
			BasePaint.drawString(secondOptionText, evalRegionC[0] + iconWidth + 5, evalRegionC[1] + labelOffset, 0);
			BaseRes.drawPng(8551, evalRegionD[0], evalRegionD[1], 0);
			BasePaint.drawString(thirdOptionText, evalRegionD[0] + iconWidth + 5, evalRegionD[1] + labelOffset, 0);
			if (questionLevel == 3) {
				BaseRes.drawPng(8552, evalRegionB[0], evalRegionB[1], 0);
			} else if (questionLevel == 2) {
				BaseRes.drawPng(8552, evalRegionC[0], evalRegionC[1], 0);
			} else if (questionLevel == 1) {
				BaseRes.drawPng(8552, evalRegionD[0], evalRegionD[1], 0);
			}

			BasePaint.drawString(text, evalOptionRegion[0] + 5, questionRects[1], 0);
			TipDialog.drawFrame(7, questionRects[0], questionRects[1], questionRects[2], questionRects[3]);
			BasePaint.drawStringRect(addQuestionText, questionRects[0] + 5, questionRects[1] + 5,
					questionRects[0] + 5, questionRects[1] + 5, questionRects[2] - 10, questionRects[3] - 10);
		}

		if (flushPending) {
			TipPanel.drawTip();
		}
	}
}
