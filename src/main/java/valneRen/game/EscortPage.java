/*
 * Runs a two-tab escort list screen: updateEscortPage advances it once per frame and drawPage
 * paints it, both steered by escortStage and by the escortMode overlay value. Requests go out
 * through sendEscortRequest and sendEscortCommand, which first zero a timestamp field. The read
 * methods parse the replies into staging fields and set that timestamp again, and the update code
 * polls it to learn that a reply has arrived. applyEscortData then points the displayed per-tab
 * arrays at the newest staged list, while refreshMyEscortList copies the record reply into the
 * myEscort arrays. resetEscortState sends the first request, and its reply is what lets stage 0
 * finish.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.CountryExchangeData;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PageStore;
import valneRen.data.PlayerData;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;

/**
 * Every piece of page state is a static field, so only one escort screen exists at a time, and the
 * read methods, updateEscortPage and drawPage all work on the same values without passing them
 * around.
 */
public class EscortPage {

	/**
	 * Widget keys for TabPanel and ScrollList. The escort key names both the tab strip and the
	 * main list; the other two keys name the my-escort list and the option menu.
	 */
	private static final String STR_NAME_ESCORT = "escort";
	private static final String STR_MYESCORT_NAME = "myEscortList";
	private static final String STR_OPTION = "escortTypeOption";

	/**
	 * Return values of getEscortStatus. Its only other result is -1, meaning the waiting dialog is
	 * still open and no list has arrived yet.
	 */
	private static final int STATUS_CLOSED = 0;
	private static final int STATUS_OK = 10;

	/**
	 * Results of updateRequestState and of the my-escort step logic. A -1 from either means the
	 * current overlay stays for another frame.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_HANDLE = 10;

	/**
	 * Values of escortMode, which picks both the overlay that drawPage paints over the list and
	 * the branch that updateEscortPage runs. ESC_SHOW_MENU means no overlay, and the base page
	 * takes input.
	 */
	private static final int ESC_SHOW_MENU = 0;
	private static final int ESC_SHOW_NOTICE_LOADING = 1;
	private static final int ESC_SHOW_NOTICE = 2;
	private static final int ESC_SHOW_LOADING = 3;
	private static final int ESC_SHOW_REQUEST = 4;
	private static final int ESC_SHOW_MY_ESCORT = 5;
	private static final int ESC_SHOW_ESCORT_INFO = 6;
	private static final int ESC_SHOW_ESCORT_NOMSG = 7;
	private static final int ESC_SHOW_TYPE_OPTION = 8;

	/**
	 * Values of pointerAction, the button under a press. A value of MENU_CTAB_SELECT or more marks
	 * a list row instead, with the row index equal to the value minus 10, so row 3 is stored as
	 * 13.
	 */
	private static final int MENU_NONE = -1;
	private static final int MENU_NOTICE = 1;
	private static final int MENU_REFRESH = 2;
	private static final int MENU_PREV_PAGE = 3;
	private static final int MENU_NEXT_PAGE = 4;
	private static final int MENU_ESCORT = 5;
	private static final int MENU_BACK = 6;
	private static final int MENU_TYPE = 7;
	private static final int MENU_CTAB_SELECT = 10;

	/**
	 * Values of myEscortSelect for the two buttons of the my-escort panel. Rows use the same
	 * MENU_CTAB_SELECT offset as pointerAction.
	 */
	private static final int MENU_ESCORT_ACCE = 1;
	private static final int MENU_ESCORT_REFU = 2;

	/**
	 * Values of tradeStage, the step of the entry panel opened by openEscortDialog: choosing
	 * items, a running exchange, waiting for the submit reply, and showing that reply.
	 */
	private static final int TRADESTAGE_MENU = 0;
	private static final int TRADESTAGE_EXCHANGE = 1;
	private static final int TRADESTAGE_SUBMIT = 2;
	private static final int TRADESTAGE_SUBMITRESULT = 3;

	/**
	 * Arrays shaped [tab][row] that drawPage and the update code read. applyEscortData points them
	 * at the staging arrays filled by readEscortList, so all arrays hold the same row count for a
	 * tab and row i in each describes the same entry.
	 */
	public static short[][] escortTypeIds;
	/**
	 * Staging field written by readEscortList. Like the other staged values, it stays unseen until
	 * applyEscortData moves it into the displayed fields, and clearEscortList drops it.
	 */
	public static long[] escortWindow;
	public static String[][] escortNames;
	public static int minEscortLevel;
	public static short[][] escortIcons;
	public static int maxEscortCount;
	public static int[][] escortRewards;
	public static int escortLimit;
	public static int[][] escortStates;
	public static int[] escortCounts;
	public static long[][] escortStartTimes;
	public static int[] escortSlots;
	public static String[][] escortTargets;
	public static long[][] escortDataCache;
	public static String[][] escortPlaces;
	public static short[][] escortRouteRects;
	public static long[][] escortArrivals;
	public static String[][] escortLabels;
	public static long[][] escortDeadlines;
	public static short[][] escortRectSets;
	public static long[][] escortFinishTimes;
	public static int[][] escortRequirements;
	public static long[][] escortRecords;
	public static int[][] escortLevels;
	public static short[][] escortMarks;
	public static long[][] escortPrices;
	public static short[][] escortCosts;
	public static String[][] escortTitles;
	public static short[] optionRect;
	public static String[][] optionLabels;
	public static long[][] escortAcceptTimes;
	/**
	 * Sub-step of the my-escort overlay: 0 takes input on the list, 1 shows the entry panel for a
	 * chosen row, and 2 runs the request dialog started by the accept button.
	 */
	public static int myEscortStep;
	public static long[][] escortEndSet;
	public static long[][] escortBeginSet;
	public static short[] myEscortRect;
	public static long[][] escortStartSet;
	public static short[] acceptRect;
	public static short[][] acceptRects;
	public static short[] refuseRect;
	public static short[][] refuseRects;
	/**
	 * Copy of escortCooldownTime taken by refreshMyEscortList. Zero means no record reply has been
	 * applied yet, which makes the escort button ask the server first instead of opening the
	 * my-escort panel.
	 */
	public static long escortTimeout;
	public static short[] optionCodes;
	public static int escortMaxPeople;
	public static String[] routeIds;
	public static long escortDeadline;
	/**
	 * Cleared by sendEscortCommand and set to the receive time by readEscortResult, so a nonzero
	 * value tells updateRequestState that the reply to the last command came in.
	 */
	public static long escortRecvTime;
	public static long[] myEscortIds;
	public static int escortResult;
	public static short[] myEscortStates;
	public static String escortResultMsg;
	/**
	 * 0 while the page waits for its first list reply, 1 once the layout is built. Any other value
	 * makes updateEscortPage return -1 without doing any work.
	 */
	public static int escortStage;
	public static String[] myEscortNames;
	/**
	 * Receive time of the last successful result or record reply, and zero after
	 * clearEscortRecords. A value greater than escortTimeout means records arrived that
	 * refreshMyEscortList has not yet applied.
	 */
	public static long escortCooldownTime;
	public static byte escortMode;
	public static short[] myEscortIcons;
	public static int escortFee;
	public static short[] escortPageRect;
	public static int[] myEscortCounts;
	public static long escortPenalty;
	public static int[] myEscortLevels;
	public static long[] recordTimes;
	public static int escortIndex;
	public static boolean escortReturned;
	public static short[] recordStates;
	public static short[] escortMainRect;
	public static int tradeStage;
	public static String[] recordNames;
	public static short[] escortLinkRect;
	public static short[] tradeRect;
	public static short[] recordLevels;
	public static short[] escortPanelRect;
	public static short[] tradeBox;
	public static int[] recordCounts;
	public static short[] escortDecRect;
	public static int tradeOffset;
	public static int[] recordCosts;
	public static short[] escortDetailRect;
	/**
	 * Id of the entry shown in the panel, passed in as objID. The direct submit writes it first in
	 * its packet, and the exchange path hands it to ComfiefCommands.
	 */
	public static long tradeTimeStamp;
	/**
	 * Cleared before the notice request and set by readEscortNotice. noticeText stays cached, so
	 * later taps on the notice button open it without another request.
	 */
	public static long noticeTime;
	public static short[] escortCloseRect;
	public static String tradeName;
	public static String noticeText;
	public static short[] escortRouteRect;
	public static int tradeItemId;
	public static long logTime;
	public static short[] escortMapRect;
	public static String tradeTarget;
	public static int logCount;
	public static short[] escortBoxRect;
	public static String tradeTargetName;
	public static String logText;
	public static int tradeValue;
	public static long statusTime;
	/**
	 * syncTime of the list last applied. applyEscortData acts only when syncTime is newer, so each
	 * reply is applied at most once.
	 */
	public static long lastSyncTime;
	public static int tradeExtra;
	public static String statusText;
	/**
	 * Whether the page last saw the escort window open (1) or closed (0). A mismatch with the
	 * clock in the menu branch triggers a reload.
	 */
	public static int syncState;
	public static short[] tradeButtonRect;
	public static long[][] escortRoutes;
	public static short[] tradeCancelRect;
	public static long[] escortTimeRange;
	/**
	 * Above zero, the escort button and open entries lead on to requests and panels; otherwise
	 * they lead to the fee confirm from showEscortFeeMessage. Shown over escortMaxCount beside the
	 * button.
	 */
	public static int escortProgress;
	public static int recordStep;
	public static int escortMaxCount;
	public static int cancelStep;
	public static int escortBonus;
	/**
	 * Zeroed by sendEscortRequest and set to the receive time by readEscortList. getEscortStatus
	 * treats a positive value as the list having arrived.
	 */
	public static long syncTime;
	public static short[] routeValueIds;
	public static int[] escortCurrent;
	public static int[] routeValues;
	public static int[] escortCapacity;
	/**
	 * 1 when the list reply arrived while the clock lay strictly inside the window it carried.
	 * applyEscortData copies it into syncState, so the window check does not fire a second reload
	 * at once.
	 */
	public static int escortInWindow;
	public static long[][] escortPendingTimes;
	public static long[][] escortPendingTimeSets;
	/**
	 * One TabPanel tab per entry, two in all, matching the two slots that readEscortList allocates
	 * per staging array and the tab index escortIndex.
	 */
	public static final short[][] escortAcceptCodes = { { 12091, 12091 }, { 12092, 12092 } };
	/**
	 * The selection fields start at -1, meaning nothing is pressed or chosen.
	 */
	public static int pointerAction = -1;
	public static int escortSlot = -1;
	public static int escortOptionIndex = -1;
	public static int myEscortSelect = -1;
	public static int tradeChoice = -1;

	/**
	 * Shows a waiting dialog that cannot be cancelled, clears syncTime so getEscortStatus waits
	 * for a fresh list, then sends packet 25203 with the tab index as a byte, the accept value as
	 * a short, and the page number that every caller takes from escortCurrent, from it plus or
	 * minus one, or as 1. The accept value is first cut to a byte, so -1 stays -1 but 200 becomes
	 * -56.
	 */
	public static void sendEscortRequest(int offset, int accept, int opcode) {
		DrawUtil.showWaiting(LocalizedText.getText(2808, "", null));
		DrawUtil.waitCancelable = false;
		DrawUtil.dialogClosable = false;
		BaseUtil.getCurTime();
		syncTime = 0L;
		BaseIO.openDos("");
		BaseIO.writeByte("", (byte) offset);
		BaseIO.writeShort("", (short) (byte) accept);
		LayoutHelper.writeShortAndSend("", (short) opcode, "", "", (short) 25203);
	}

	/**
	 * Paints the page for the current frame. In stage 0 it draws only the waiting dialog. In stage
	 * 1 it draws the background, tabs, countdown or counter, the entry list or the schedule, and
	 * the four bottom buttons, and last the overlay for escortMode, so the overlay sits on top.
	 */
	public static void drawPage() {

		if (escortStage == 0) {
			Ui.drawDialog();
		} else if (escortStage == 1) {
			TipPanel.drawBackground(escortPageRect[0], escortPageRect[1], escortPageRect[2], escortPageRect[3], 12079);

			TabPanel.draw(STR_NAME_ESCORT);

			int lineHeight = BasePaint.getFontHeight();

			short tmpX = escortLinkRect[0];
			short tmpY = escortLinkRect[1];
			short tmpW = escortLinkRect[2];
			short tmpH = escortLinkRect[3];

			long curTime = PageMain.getCurTime();
			long startTime = escortTimeRange[0];
			long endTime = escortTimeRange[1];

			// Before the window opens, only a countdown to its start is shown, right-aligned in
			// the link rect. Once the window has opened, the counter appears, and the escort
			// button is drawn only until the window ends.
			if (curTime < startTime) {
				long hours, mins, secs;
				// Splits the seconds left into hours, minutes and seconds. For example, 3,725,000
				// ms gives 3725 s, which is 1 h; the 125 s that remain give 2 min and 5 s.
				long nTime = (startTime - curTime) / 1000L;
				hours = nTime / 3600;
				nTime %= 3600;
				mins = nTime / 60;
				secs = nTime % 60;
				StringBuilder time = LayoutHelper.newBuilderTextPair(LocalizedText.getText(2826, "", null), "  ");
				LayoutHelper.appendTextIntText(time, ((hours < 10) ? "" : ""), (int) hours, "");
				LayoutHelper.appendTextIntText(time, ((mins < 10) ? "" : ""), (int) mins, "");
				String strTime = LayoutHelper.appendTextInt(time, ((secs < 10) ? "" : ""), (int) secs);
				LayoutHelper.drawTextAtOffsetSpec(tmpH, lineHeight, 2, tmpY, strTime, tmpX + tmpW - BasePaint.getStringWidth(strTime), 1125928, 10452794, 0);

			} else {
				String strCount = LayoutHelper.newBuilderTextPair(LocalizedText.getText(2827, "", null), " ").append(escortProgress).append("/").append(escortMaxCount).toString();
				// The counter sits 10 pixels left of the link rect, and the end countdown sits
				// another 30 pixels left of the counter.
				int tmpX2 = tmpX - 10 - BasePaint.getStringWidth(strCount);
				int tmpY2 = LayoutHelper.quotientSumSimple(tmpH, lineHeight, 2, tmpY);
				if (curTime < endTime) {
					DrawUtil.drawButton(tmpX, tmpY, escortLinkRect[4], tmpW, escortProgress < 0 ? 2560 : 12078, pointerAction == MENU_ESCORT);
					DrawUtil.drawText(strCount, tmpX2, tmpY2, 1125928, 10452794, 0);
				}

				long nTime = (endTime - curTime) / 1000L;
				// Clamped so the countdown shows zeros instead of negative parts once the window
				// has ended.
				if (nTime < 0) {
					nTime = 0;
				}
				long hours, mins, secs;
				hours = nTime / 3600;
				nTime %= 3600;
				mins = nTime / 60;
				secs = nTime % 60;
				StringBuilder time = LayoutHelper.newBuilderTextPair(LocalizedText.getText(2828, "", null), " ");
				LayoutHelper.appendTextIntText(time, ((hours < 10) ? "" : ""), (int) hours, "");
				LayoutHelper.appendTextIntText(time, ((mins < 10) ? "" : ""), (int) mins, "");
				String strTime = LayoutHelper.appendTextInt(time, ((secs < 10) ? "" : ""), (int) secs);
				DrawUtil.drawText(strTime, tmpX2 - 30 - BasePaint.getStringWidth(strTime), tmpY2, 1125928, 10452794, 0);
			}

			// The list shows only when the current tab has rows and data. Otherwise, before the
			// window opens, the schedule of windows is drawn instead; after it opens, the middle
			// stays empty.
			int count = ScrollList.getItemCount(STR_NAME_ESCORT);
			if (count > 0 && escortPendingTimes[escortIndex] != null) {
				short[] scrollRect = ScrollList.getBounds(STR_NAME_ESCORT);

				short iLeft = scrollRect[0];
				short iTop = scrollRect[1];
				short iW0 = scrollRect[2];
				short iH = scrollRect[3];
				// When drawScrollBar returns false, the rows take the 20 extra pixels beside the
				// list.
				int iW = iW0 + ((ScrollList.drawScrollBar(STR_NAME_ESCORT, iLeft + iW0, iTop + 5, iH - 10)) ? 0 : 20);
				short iScroll = scrollRect[4];
				// Row height is the total in scrollRect[5] split over the rows, less a 3 pixel
				// gap; for example, 5 rows over 315 pixels give 60.
				int iItemH = scrollRect[5] / count - 3;

				// The clip is narrowed to the list and restored afterwards, so rows scrolled
				// partly out of view are cut at its edges.
				int[] oldClip = BasePaint.getClip();
				BasePaint.setClip(iLeft, iTop, iW, iH);
				for (int i = 0; i < count; i++) {
					int iTemp = ScrollList.getItemOffset(STR_NAME_ESCORT, i) - iScroll;
					// Rows wholly below or above the visible band are skipped. With iH at 300, a
					// row at offset 320 and no scroll is not drawn.
					if (iTemp >= iH || iTemp + iItemH <= 0) {
						continue;
					}

					iTemp += iTop;

					DrawUtil.drawFrame(5, iLeft, iTemp, iW, iItemH);

					// Every per-row value comes from the same row index of the current tab.
					// readEscortList sizes all arrays of a tab with the same count, which keeps
					// these reads in range.
					short escortType = escortTypeIds[escortIndex][i];
					String strEscortName = escortNames[escortIndex][i];
					short escortIcon = escortIcons[escortIndex][i];
					long escortStartTime = escortStartTimes[escortIndex][i];
					String strTarget1 = escortTargets[escortIndex][i];
					String strTarget2 = escortPlaces[escortIndex][i];
					long escortArrival = escortArrivals[escortIndex][i];
					long escortDeadline = escortDeadlines[escortIndex][i];
					long escflag = escortFinishTimes[escortIndex][i];
					long escreferalid = escortRecords[escortIndex][i];

					int imgW = BaseRes.getResWidth(escortIcon, 0);
					int imgH = BaseRes.getResHeight(escortIcon, 0);

					int itemX = iLeft + 5;
					int itemY = LayoutHelper.drawPngQuotientReturn(iItemH, imgH, 2, iTemp, escortIcon, itemX, 0);
					int textX = itemX + imgW + 5;
					int textY = (imgH - (2 * lineHeight + 3)) / 2 + itemY;
					BasePaint.setColor(8321219);
					BasePaint.drawString(strEscortName, textX, textY, 0);
					// the player's own escorts are highlighted
					if (escortStartTime == PlayerData.currentRoleId) {
						BasePaint.setColor(0xFFFF00);
					} else {
						BasePaint.setColor(8321219);
					}

					int nextY = LayoutHelper.drawTextSumReturn(textY, lineHeight, 3, LayoutHelper.concatFourText("", strTarget2, "", strTarget1), textX, 0);

					// A record value of 0 or more shows a fixed red text in place of marks, costs
					// and timers. Tapping such a row opens ErrorReporter with that value.
					if (escreferalid >= 0) {
						String strtmp = LocalizedText.getText(11, "", null);
						LayoutHelper.drawTextAtOffsetSpec(imgH, lineHeight, 2, itemY, strtmp, iLeft + iW - 200, 0xFF0000, 0, 0);
					} else {
						int tmpX3 = iLeft + iW;
						String tmpStr1 = LayoutHelper.newBuilderTextPair(LocalizedText.getText(2829, "", null), "").append(escortMarks[escortIndex][i]).toString();
						int infoX = tmpX3 - 240;
						DrawUtil.drawText(tmpStr1, infoX, textY, 3328089, 0, 0);

						tmpStr1 = LayoutHelper.newBuilderTextPair(LocalizedText.getText(2830, "", null), "").append(escortCosts[escortIndex][i]).toString();
						DrawUtil.drawText(tmpStr1, infoX, nextY, 3328089, 0, 0);

						// While the deadline is ahead, a label goes on the first line and the time
						// to the deadline on the second; the label is chosen by whether the place
						// equals CountryExchangeData.nameText. After the deadline, the time to the
						// finish value is centered on the icon instead.
						long nTime = (escortDeadline - curTime) / 1000L;
						String strTime;
						if (nTime > 0) {
							long hours, mins, secs;
							hours = nTime / 3600;
							nTime %= 3600;
							mins = nTime / 60;
							secs = nTime % 60;

							StringBuilder time = new StringBuilder();
							LayoutHelper.appendTextIntText(time, ((hours < 10) ? "" : ""), (int) hours, "");
							LayoutHelper.appendTextIntText(time, ((mins < 10) ? "" : ""), (int) mins, "");
							strTime = LayoutHelper.appendTextInt(time, ((secs < 10) ? "" : ""), (int) secs);

							String strTemp;
							StringBuilder tempBuilder;
							if (strTarget2.equals(CountryExchangeData.nameText)) {
								strTemp = LocalizedText.getText(2831, "", null);
								tempBuilder = new StringBuilder();
							} else {
								strTemp = LocalizedText.getText(2832, "", null);
								tempBuilder = new StringBuilder();
							}
							String strLabel = LayoutHelper.concatTwoTextZero(tempBuilder, strTemp, "");
							tmpX3 -= 140;
							DrawUtil.drawText(strLabel, tmpX3, textY, 3328089, 0, 0);
						} else {
							long nTime2 = (escflag - curTime) / 1000L;
							long hours, mins, secs;
							hours = nTime2 / 3600;
							nTime2 %= 3600;
							mins = nTime2 / 60;
							secs = nTime2 % 60;
							// Negative parts are clamped to zero. Division truncates toward zero,
							// so -65 s gives 0 h, -1 min and -5 s, all shown as 0.
							if (hours < 0)
								hours = 0;
							if (mins < 0)
								mins = 0;
							if (secs < 0)
								secs = 0;

							StringBuilder time = LayoutHelper.newBuilderTextPair(LocalizedText.getText(29, "", null), "");
							LayoutHelper.appendTextIntText(time, ((hours < 10) ? "" : ""), (int) hours, "");
							LayoutHelper.appendTextIntText(time, ((mins < 10) ? "" : ""), (int) mins, "");
							strTime = LayoutHelper.appendTextInt(time, ((secs < 10) ? "" : ""), (int) secs);
							nextY = LayoutHelper.quotientSumSimple(imgH, lineHeight, 2, itemY);
							tmpX3 -= 140;
						}
						DrawUtil.drawText(strTime, tmpX3, nextY, 3328089, 0, 0);
					}

					// Outlines the row whose index is pointerAction minus 10.
					if (pointerAction >= MENU_CTAB_SELECT) {
						int index = pointerAction - MENU_CTAB_SELECT;
						if (index == i) {
							DrawUtil.drawFrame(3, iLeft, iTemp, iW, iItemH);
						}
					}
				}

				BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);

				// The page arrows and the page number are drawn only when the tab reports a page
				// count above zero.
				if (escortCapacity[escortIndex] > 0) {
					int n = pointerAction == MENU_PREV_PAGE ? 10251 : 10250;
					BaseRes.drawPng(n, escortRouteRect[0], escortRouteRect[1], 2);

					n = pointerAction == MENU_NEXT_PAGE ? 10251 : 10250;
					BaseRes.drawPng(n, escortMapRect[0], escortMapRect[1], 0);

					PanelLayout.drawPageNumber(escortBoxRect[2] / 2 + escortBoxRect[0], escortBoxRect[1], escortCurrent[escortIndex], escortCapacity[escortIndex]);
				}
			} else if (curTime < startTime) {
				String routeTypeStr = LocalizedText.getText(2833, "", null);
				int routeCount = escortRoutes.length;
				String strOutString = "";
				for (int i = 0; i < routeCount; i++) {
					long[] escortRoute = escortRoutes[i];

					int fromHour = BaseUtil.getField(escortRoute[0], 11);
					int fromMinute = BaseUtil.getField(escortRoute[0], 12);
					StringBuilder fromStr = new StringBuilder();
					LayoutHelper.appendTextIntText(fromStr, ((fromHour < 10) ? "" : ""), fromHour, "");
					String strFrom = LayoutHelper.appendTextInt(fromStr, ((fromMinute < 10) ? "" : ""), fromMinute);

					int toHour = BaseUtil.getField(escortRoute[1], 11);
					int toMinute = BaseUtil.getField(escortRoute[1], 12);
					StringBuilder toStr = new StringBuilder();
					LayoutHelper.appendTextIntText(toStr, ((toHour < 10) ? "" : ""), toHour, "");

					strOutString = LayoutHelper.concatFourText(strOutString, strFrom, "", LayoutHelper.appendTextInt(toStr, ((toMinute < 10) ? "" : ""), toMinute));
					if (i != routeCount - 1) {
						strOutString = LayoutHelper.concatText(strOutString, "");
					}
				}

				String strNote = LocalizedText.getText(2834, "", null);

				short left = escortMainRect[0];
				short top = escortMainRect[1];
				short width = escortMainRect[2];
				short height = escortMainRect[3];
				// Adds five pixels of spacing. The title, the window line and the note are then
				// centered as three lines inside escortMainRect.
				lineHeight += 5;
				int yOffset2 = (height - lineHeight * 3) / 2 + top;

				BasePaint.setColor(8321219);
				DrawUtil.drawText(routeTypeStr, (width - BasePaint.getStringWidth(routeTypeStr)) / 2 + left, yOffset2, 8321219, 0, 0);
				yOffset2 += lineHeight;
				DrawUtil.drawText(strOutString, (width - BasePaint.getStringWidth(strOutString)) / 2 + left, yOffset2, 8321219, 0, 0);
				DrawUtil.drawText(strNote, (width - BasePaint.getStringWidth(strNote)) / 2 + left, yOffset2 + lineHeight, 8321219, 0, 0);
			}

			DrawUtil.drawButton(escortPanelRect[0], escortPanelRect[1], escortPanelRect[4], escortPanelRect[2], 3671, pointerAction == MENU_NOTICE);
			DrawUtil.drawButton(escortDecRect[0], escortDecRect[1], escortDecRect[4], escortDecRect[2], 2574, pointerAction == MENU_REFRESH);
			DrawUtil.drawButton(escortDetailRect[0], escortDetailRect[1], escortDetailRect[4], escortDetailRect[2], 2547, pointerAction == MENU_BACK);
			DrawUtil.drawButton(escortCloseRect[0], escortCloseRect[1], escortCloseRect[4], escortCloseRect[2], 10513, pointerAction == MENU_TYPE);

			// Overlay for the current mode. ESC_SHOW_MENU has no case and adds nothing.
			switch (escortMode) {
			case ESC_SHOW_NOTICE_LOADING:
				Ui.drawDialog();
				break;

			case ESC_SHOW_NOTICE:
				// Dims the whole screen before the notice box is drawn.
				BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
				MessageBox.drawNotice(null, (short) 8313);
				break;

			case ESC_SHOW_LOADING:
				Ui.drawDialog();
				break;

			case ESC_SHOW_REQUEST:
				drawRequestState();
				break;

			case ESC_SHOW_ESCORT_NOMSG:
				if (cancelStep == 0 || cancelStep == 1) {
					Ui.drawDialog();
				}
				break;

			// My-escort panel: a header with the time left to escortDeadline and the two buttons,
			// the list built by refreshMyEscortList, and the entry panel or request dialog when
			// myEscortStep calls for them.
			case ESC_SHOW_MY_ESCORT: {
				BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());

				PanelLayout.drawPanel((short) 12079);
				lineHeight = BasePaint.getFontHeight();

				short leftX = myEscortRect[0];
				short topY = myEscortRect[1];
				short rectW = myEscortRect[2];
				short rectH = myEscortRect[3];
				DrawUtil.drawFrame(5, leftX, topY, rectW, rectH);

				long nowTime = PageMain.getCurTime();
				long leftTime = 0L;
				// Time left is clamped at zero, so a deadline in the past shows all zeros.
				long nTime = (escortDeadline - nowTime) / 1000L;
				if (nTime >= 0L) {
					leftTime = nTime;
				}
				long hours, mins, secs;
				hours = leftTime / 3600;
				leftTime %= 3600;
				mins = leftTime / 60;
				secs = leftTime % 60;
				StringBuilder time = LayoutHelper.newBuilderTextPair(LocalizedText.getText(1810, "", null), "  ");
				LayoutHelper.appendTextIntText(time, ((hours < 10) ? "" : ""), (int) hours, "");
				LayoutHelper.appendTextIntText(time, ((mins < 10) ? "" : ""), (int) mins, "");
				String strTime = LayoutHelper.appendTextInt(time, ((secs < 10) ? "" : ""), (int) secs);
				LayoutHelper.drawTextAtOffsetSpec(rectH, lineHeight, 2, topY, strTime, LayoutHelper.textLeftOf(strTime, acceptRect[0], -10), 0x339999, 0, 0);

				DrawUtil.drawButton(acceptRect[0], acceptRect[1], acceptRect[4], acceptRect[2], 2574, myEscortSelect == MENU_ESCORT_ACCE);

				DrawUtil.drawButton(refuseRect[0], refuseRect[1], refuseRect[4], refuseRect[2], 2547, myEscortSelect == MENU_ESCORT_REFU);

				int itemCount = ScrollList.getItemCount(STR_MYESCORT_NAME);
				if (itemCount > 0) {
					short[] scrollRect = ScrollList.getBounds(STR_MYESCORT_NAME);
					short iLeft = scrollRect[0];
					short iTop = scrollRect[1];
					short iW0 = scrollRect[2];
					short iH = scrollRect[3];
					int iW = iW0 + ((ScrollList.drawScrollBar(STR_MYESCORT_NAME, iLeft + iW0, iTop + 5, iH - 10)) ? 0 : 20);
					short iScroll = scrollRect[4];
					int iItemH = (scrollRect[5]) / itemCount - 3;

					int[] oldClip = BasePaint.getClip();
					BasePaint.setClip(iLeft, iTop, iW, iH);
					for (int i = 0; i < itemCount; i++) {
						int j = (ScrollList.getItemOffset(STR_MYESCORT_NAME, i)) - iScroll;

						if (j >= iH || j + iItemH <= 0) {
							continue;
						}

						j += iTop;

						DrawUtil.drawFrame(5, iLeft, j, iW, iItemH);

						String strItemText = myEscortNames[i];
						short picID = myEscortIcons[i];
						int prizeID = myEscortCounts[i];
						int levelID = myEscortLevels[i];

						int picW = BaseRes.getResWidth(picID, 0);
						int picH = BaseRes.getResHeight(picID, 0);
						int itemX = iLeft + 5;
						int itemY = LayoutHelper.drawPngQuotientReturn(iItemH, picH, 2, j, picID, itemX, 0);
						int textX = itemX + picW + 5;
						int textY = (picH - lineHeight * 2 - 8) / 2 + itemY;
						BasePaint.setColor(8321219);
						BasePaint.drawString(strItemText, textX, textY, 0);
						int nextY = LayoutHelper.drawTextSumReturn(textY, lineHeight, 8,
								LayoutHelper.concatTextInt(LocalizedText.getText(2835, "", null), "", prizeID), textX, 0);
						BasePaint.drawString(LayoutHelper.concatTextInt(LocalizedText.getText(2836, "", null), "", levelID), textX + 100, nextY, 0);

						if (myEscortSelect >= MENU_CTAB_SELECT) {
							int index = myEscortSelect - MENU_CTAB_SELECT;
							if (index == i) {
								DrawUtil.drawFrame(3, iLeft, j, iW, iItemH);
							}
						}
					}

					BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
				}

				if (myEscortStep == 1) {
					drawEscortInfoPanel();
				} else if (myEscortStep == 2) {
					drawRequestState();
				}
				break;
			}

			case ESC_SHOW_ESCORT_INFO:
				drawEscortInfoPanel();
				break;

			// Option menu: row 0 shows a fixed text and row i shows routeIds[i - 1]. The bound
			// check keeps the fixed text if the list has more rows than names.
			case ESC_SHOW_TYPE_OPTION: {
				lineHeight = BasePaint.getFontHeight();
				DrawUtil.drawFrame(27, optionRect[0], optionRect[1], optionRect[2], optionRect[3]);

				int tmpCount = ScrollList.getItemCount(STR_OPTION);
				if (tmpCount > 0 && routeIds != null) {
					int iTypeCount = routeIds.length;
					short[] scrollRectZ = ScrollList.getBounds(STR_OPTION);

					short leftZ = scrollRectZ[0];
					short topZ = scrollRectZ[1];
					short widthZ = scrollRectZ[2];
					short heightZ = scrollRectZ[3];
					short iScrollVal = scrollRectZ[4];
					int iItemHeight = scrollRectZ[5] / tmpCount - 3;

					BasePaint.setColor(8321219);

					int[] oldClip = BasePaint.getClip();
					BasePaint.setClip(leftZ, topZ, widthZ, heightZ);
					for (int i = 0; i < tmpCount; i++) {
						int y1 = ScrollList.getItemOffset(STR_OPTION, i) - iScrollVal;

						if (y1 >= heightZ || y1 + iItemHeight <= 0) {
							continue;
						}

						y1 += topZ;

						DrawUtil.drawFrame(5, leftZ, y1, widthZ, iItemHeight);

						// the first row goes back, the others are the escort types
						String tmpStr5 = LocalizedText.getText(1395, "", null);
						if (i != 0 && i - 1 < iTypeCount) {
							tmpStr5 = routeIds[i - 1];
						}

						LayoutHelper.drawTextAtOffset(iItemHeight, lineHeight, 2, y1, tmpStr5, LayoutHelper.textWidthQuotientOffset(tmpStr5, widthZ, 2, leftZ), 0);
					}

					BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
				}
				break;
			}
			}
		}
	}

	/**
	 * Draws the entry panel opened by openEscortDialog. In the choose and exchange stages it draws
	 * the full panel: the item, its two values, the optional target line, the two buttons and the
	 * ComfiefCommands items. In the two submit stages it draws only the dialog.
	 */
	public static void drawEscortInfoPanel() {
		int stage = tradeStage;
		if (stage != TRADESTAGE_MENU && stage != TRADESTAGE_EXCHANGE) {
			if (stage == TRADESTAGE_SUBMIT || stage == TRADESTAGE_SUBMITRESULT) {
				Ui.drawDialog();
			}
		} else {
			int fb;
			// The background depends on where the entry came from. Entries opened from the
			// my-escort list pass no target and get the plain background; others get one of two
			// backgrounds, by whether the place matches CountryExchangeData.nameText.
			if (tradeTarget != null) {
				if (tradeTargetName.equals(CountryExchangeData.nameText)) {
					fb = 12086;
				} else {
					fb = 12087;
				}
			} else {
				fb = 12079;
			}
			TipPanel.drawBackground(tradeRect[0], tradeRect[1], tradeRect[2], tradeRect[3], fb);

			PanelLayout.drawTitleBox(tradeBox[0], tradeBox[1], tradeBox[2] - tradeOffset - 5, tradeBox[3]);
			int imgW = tradeBox[0] + 5;
			int imgH = tradeBox[1] + DrawUtil.getButtonHeight(1);
			DrawUtil.getButtonHeight(1);

			int[] saveClip = BasePaint.getClip();

			int imgH1 = BaseRes.getResHeight(10454, 0);
			// The same image is drawn twice under two different clips built from tradeOffset,
			// after which the saved clip is restored.
			LayoutHelper.setClipQuotient(tradeOffset, 5, 2, tradeBox[0], tradeBox[1] + 2, imgH1);
			BaseRes.drawPng(10454, tradeBox[0] + 2, tradeBox[1] + 2, 0);
			LayoutHelper.setClipQuotient(tradeOffset, 5, 2, LayoutHelper.sumQuotientOffset(tradeOffset, 5, 2, tradeBox[0]), tradeBox[1] + 2, imgH1);
			BaseRes.drawPng(10454, LayoutHelper.pngLeftOf(10454, 0, tradeOffset + 5 + tradeBox[0], 2), tradeBox[1] + 2, 2);

			BasePaint.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);

			int left = LayoutHelper.quotientWidthOffset(10481, 0, tradeOffset + 5, 2, tradeBox[0]);
			LayoutHelper.drawPngCenteredSum(10481, 0, imgH1, 2, tradeBox[1], 2, 3275, left, 0);

			String strContent = tradeName;
			int iItemID = tradeItemId;
			int iCount = tradeValue;
			int iSondID = tradeExtra;

			int lineHeight = BasePaint.getFontHeight();
			int tmpW = BaseRes.getResWidth(iItemID, 0);
			int tmpH = BaseRes.getResHeight(iItemID, 0);
			int tmpX = imgW + 5;
			int tmpY = imgH + 10;
			BaseRes.drawPng(iItemID, tmpX, tmpY, 0);

			int textX = tmpW + tmpX + 5;
			int textY = (tmpH - lineHeight * 2 - 8) / 2 + tmpY;
			BasePaint.setColor(0x339999);
			BasePaint.drawString(strContent, textX, textY, 0);

			int tmpY1 = LayoutHelper.drawTextSumReturn(textY, lineHeight, 8,
					LayoutHelper.concatTextInt(LocalizedText.getText(2835, "", null), "", iCount), textX, 0);

			String tmpStr1 = LayoutHelper.concatTextInt(LocalizedText.getText(2836, "", null), "", iSondID);
			BasePaint.drawString(tmpStr1, textX + 100, tmpY1, 0);
			if (tradeTarget != null) {
				StringBuilder tmpSB = LayoutHelper.newBuilderTextPair(LocalizedText.getText(2092, "", null), "")
						.append(tradeTargetName).append("")
						.append(tradeTarget);
				BasePaint.drawString(tmpSB.toString(), tmpX, tmpY + tmpH + 8, 0);
			}

			DrawUtil.drawButton(tradeButtonRect[0], tradeButtonRect[1], tradeButtonRect[4],
					tradeButtonRect[2], 2546, tradeChoice == 0);
			DrawUtil.drawButton(tradeCancelRect[0], tradeCancelRect[1], tradeCancelRect[4],
					tradeCancelRect[2], 2547, tradeChoice == 1);
			ComfiefCommands.drawItems();

			// The exchange overlay is drawn only while an exchange started from the submit button
			// is running.
			if (tradeStage == TRADESTAGE_EXCHANGE) {
				ComfiefCommands.drawExchange();
			}
		}
	}

	/**
	 * Drops all displayed, staged and my-escort data, resets the stage and slot, and requests page
	 * 1 of tab 0 with no accept value. The reply sets syncTime, which is what lets
	 * updateEscortPage leave stage 0, and setting lastSyncTime to 0 makes sure that reply gets
	 * applied.
	 */
	public static void resetEscortState() {
		lastSyncTime = 0L;
		syncState = 0;
		escortRoutes = null;
		escortTimeRange = null;
		escortProgress = 0;
		escortMaxCount = 0;
		escortBonus = 0;
		escortCurrent = null;
		escortCapacity = null;
		escortPendingTimes = null;

		escortTypeIds = null;
		escortNames = null;
		escortIcons = null;
		escortRewards = null;
		escortStates = null;
		escortTargets = null;
		escortPlaces = null;
		escortArrivals = null;
		escortDeadlines = null;
		escortFinishTimes = null;
		escortRecords = null;
		clearEscortList();

		escortTimeout = 0L;
		escortMaxPeople = 0;
		escortDeadline = 0L;
		myEscortIds = null;
		myEscortStates = null;
		myEscortNames = null;
		myEscortIcons = null;
		myEscortCounts = null;
		myEscortLevels = null;
		clearEscortRecords();
		escortStage = 0;
		escortSlot = -1;

		sendEscortRequest(0, -1, 1);
	}

	/**
	 * Opens the confirm that carries escortBonus in its text, and restarts the cancelStep sequence
	 * that the ESC_SHOW_ESCORT_NOMSG branch runs.
	 */
	public static void showEscortFeeMessage() {
		cancelStep = 0;
		DrawUtil.showConfirm(LocalizedText.getText(2841, "", new String[][] { { "", LayoutHelper.newBuilderWith("").append(escortBonus).toString() } }), 0);

		DrawUtil.dialogClosable = false;
	}

	/**
	 * Advances the page one frame and returns 0 when it closes, -1 otherwise. In stage 0 it waits
	 * on getEscortStatus and builds the layout once the list arrives. If the waiting dialog closes
	 * first, it falls through to the end, clears staging and records, and returns 0.
	 */
	public static int updateEscortPage() {
		if (escortStage == 0) {
			int tmpRet = getEscortStatus();
			if (tmpRet != STATUS_CLOSED) {
				if (tmpRet == STATUS_OK) {
					escortMode = ESC_SHOW_MENU;
					pointerAction = MENU_NONE;
					escortPageRect = PanelLayout.getPanelRect();
					int titleH = valneRen.game.GameUi.titleHeight;
					// The main area is inset 25 pixels at the sides and placed below the title.
					// The 80 pixels below it stay free for the bottom buttons and the page box.
					escortMainRect = new short[] {
							(short) (escortPageRect[0] + 25),
							(short) (escortPageRect[1] + titleH + 10),
							(short) (escortPageRect[2] - 50),
							(short) (escortPageRect[3] - titleH - 80) };

					TabPanel.create(STR_NAME_ESCORT);

					TabPanel.setRect(STR_NAME_ESCORT, escortMainRect);

					for (int i = 0; i < escortAcceptCodes.length; i++) {
						TabPanel.addTab(STR_NAME_ESCORT, escortAcceptCodes[i], "", false, (byte) 44);
					}

					escortIndex = 0;

					int iTmpX = escortMainRect[0] + 300;
					int iTmpY = escortMainRect[1] - 15;
					int iTmpW = escortMainRect[2] - 300;

					int btnW = DrawUtil.getButtonWidth(40);
					int btnH = DrawUtil.getButtonHeight(40);
					// Button rects hold x, y, width, height and a style value, which drawButton
					// takes as its third argument. The link button is right-aligned 10 pixels
					// inside the area that starts 300 pixels in.
					escortLinkRect = new short[] { (short) (LayoutHelper.sumDiffOffset(iTmpX, iTmpW, btnW, -10)),
							(short) (LayoutHelper.quotientSumSimple(50, btnH, 2, iTmpY)),
							(short) btnW,
							(short) btnH,
							40
					};

					btnW = DrawUtil.getButtonWidth(40);
					btnH = DrawUtil.getButtonHeight(40);
					escortPanelRect = new short[] { (short) (escortMainRect[0] + 10),
							(short) (escortMainRect[1] + escortMainRect[3] + 12),
							(short) btnW,
							(short) btnH,
							40
					};

					btnW = DrawUtil.getButtonWidth(40);
					btnH = DrawUtil.getButtonHeight(40);
					escortDecRect = new short[] { (short) (escortMainRect[0] + 100),
							(short) (escortMainRect[1] + escortMainRect[3] + 12),
							(short) btnW,
							(short) btnH,
							40
					};

					int detailW = DrawUtil.getButtonWidth(40);
					btnH = DrawUtil.getButtonHeight(40);
					escortDetailRect = new short[] { (short) (LayoutHelper.sumDiffOffset(escortMainRect[0], escortMainRect[2], detailW, -10)),
							(short) (escortMainRect[1] + escortMainRect[3] + 12),
							(short) detailW,
							(short) btnH,
							40
					};

					btnW = DrawUtil.getButtonWidth(50);
					btnH = DrawUtil.getButtonHeight(50);
					// Placed left of the detail button with a 50 pixel gap, using detailW so it
					// tracks the right-hand button.
					escortCloseRect = new short[] { (short) (escortMainRect[0] + escortMainRect[2] - detailW - btnW - 50),
							(short) (escortMainRect[1] + escortMainRect[3] + 17),
							(short) btnW,
							(short) btnH,
							50
					};

					// The page box is centered under the main area, with the prev and next arrows
					// 10 pixels to its left and right, both sized from image 10250.
					short boxW = (short) PanelLayout.getPageBoxWidth();
					short boxH = (short) PanelLayout.getPageBoxHeight();
					int boxX = LayoutHelper.quotientSumSimple(escortMainRect[2], boxW, 2, escortMainRect[0]);
					int boxY = escortMainRect[1] + escortMainRect[3] + 17;
					escortBoxRect = new short[] { (short) boxX, (short) boxY, boxW, boxH };

					btnW = BaseRes.getResWidth(10250, 0);
					btnH = BaseRes.getResHeight(10250, 0);

					escortRouteRect = new short[] { (short) (boxX - 10 - btnW), (short) LayoutHelper.quotientSumSimple(boxH, btnH, 2, boxY), (short) btnW, (short) btnH };

					escortMapRect = new short[] { (short) (boxX + boxW + 10), escortRouteRect[1], escortRouteRect[2], escortRouteRect[3] };

					// The list area starts 50 pixels below the top of the main area, leaving room
					// for the tabs.
					short lrect[] = { (short) (escortMainRect[0] + 5),
							(short) (escortMainRect[1] + 50),
							(short) (escortMainRect[2] - 35),
							(short) (escortMainRect[3] - 50 - 10), };

					// Applied before the list is built, so refreshEscortList finds the rows of the
					// reply that ended stage 0.
					applyEscortData();
					ScrollList.create(STR_NAME_ESCORT);
					ScrollList.setRect(STR_NAME_ESCORT, lrect);
					refreshEscortList();

					escortStage = 1;
					return -1;
				}
				return -1;
			}
		} else {
			if (escortStage != 1) {
				return -1;
			}
			switch (escortMode) {
			case ESC_SHOW_MENU: {
				if (TipPanel.getState() == 0) {
					PageMain.invokeReturn();
				}

				// An open dialog takes the whole frame, so no window check or input runs under it.
				if (UiKit.isDialogShowing()) {
					Ui.updateDialog();
					break;
				}

				long nTime = PageMain.getCurTime();
				long nTime0 = escortTimeRange[0];
				long nTime1 = escortTimeRange[1];
				// Reloads when the clock crosses a window edge. A page opened before the start has
				// syncState 0; the first frame past the start sets it to 1 and reloads, and the
				// first frame past the end sets it back and reloads again.
				if (syncState == 0 && nTime > nTime0 && nTime < nTime1) {
					syncState = 1;
					int offset = escortIndex;
					int accept = escortSlot;
					int opcode = escortCurrent[offset];
					sendEscortRequest(offset, accept, opcode);
					escortMode = ESC_SHOW_LOADING;
					return -1;
				} else if (syncState == 1 && (nTime < nTime0 || nTime > nTime1)) {
					syncState = 0;
					int offset = escortIndex;
					int accept = escortSlot;
					int opcode = escortCurrent[offset];
					sendEscortRequest(offset, accept, opcode);
					escortMode = ESC_SHOW_LOADING;
					return -1;
				}

				TabPanel.handleInput(STR_NAME_ESCORT, 2);
				byte tmp = (byte) TabPanel.getSelected(STR_NAME_ESCORT);

				// A tab switch rebuilds the rows, and requests the tab's current page when that
				// tab has no data yet.
				if (escortIndex != tmp) {
					escortIndex = tmp;
					refreshEscortList();

					if (escortPendingTimes[escortIndex] == null) {
						sendEscortRequest(escortIndex, escortSlot, escortCurrent[escortIndex]);
						escortMode = ESC_SHOW_LOADING;
					}
					return -1;
				}

				// Pointer state 0 records which button or row is pressed; state 2 performs the
				// recorded action and then clears it.
				int touchRet = DrawUtil.getPointerState();
				if (touchRet == 0) {
					pointerAction = 0;

					// The checks run in order, so the first rect hit wins. As in drawPage, the
					// arrows need a page count above zero and the escort button needs the window
					// to be open.
					if (BaseInput.isPointerAction(1, escortPanelRect[0], escortPanelRect[1], escortPanelRect[2], escortPanelRect[3])) {
						DrawUtil.markPressed(escortPanelRect[0], escortPanelRect[1], escortPanelRect[2], escortPanelRect[3]);
						pointerAction = MENU_NOTICE;
					}
					else if (BaseInput.isPointerAction(1, escortDecRect[0], escortDecRect[1], escortDecRect[2], escortDecRect[3])) {
						DrawUtil.markPressed(escortDecRect[0], escortDecRect[1], escortDecRect[2], escortDecRect[3]);
						pointerAction = MENU_REFRESH;
					}
					else if (BaseInput.isPointerAction(1, escortDetailRect[0], escortDetailRect[1], escortDetailRect[2], escortDetailRect[3])) {
						DrawUtil.markPressed(escortDetailRect[0], escortDetailRect[1], escortDetailRect[2], escortDetailRect[3]);
						pointerAction = MENU_BACK;
					}
					else if (BaseInput.isPointerAction(1, escortCloseRect[0], escortCloseRect[1], escortCloseRect[2], escortCloseRect[3])) {
						DrawUtil.markPressed(escortCloseRect[0], escortCloseRect[1], escortCloseRect[2], escortCloseRect[3]);
						pointerAction = MENU_TYPE;
					}
					else if (BaseInput.isPointerAction(1, escortRouteRect[0], escortRouteRect[1], escortRouteRect[2], escortRouteRect[3])) {
						if (escortCapacity[escortIndex] > 0) {
							DrawUtil.markPressed(escortRouteRect[0], escortRouteRect[1], escortRouteRect[2], escortRouteRect[3]);
							pointerAction = MENU_PREV_PAGE;
						}
					}
					else if (BaseInput.isPointerAction(1, escortMapRect[0], escortMapRect[1], escortMapRect[2], escortMapRect[3])) {
						if (escortCapacity[escortIndex] > 0) {
							DrawUtil.markPressed(escortMapRect[0], escortMapRect[1], escortMapRect[2], escortMapRect[3]);
							pointerAction = MENU_NEXT_PAGE;
						}
					}
					else if (BaseInput.isPointerAction(1, escortLinkRect[0], escortLinkRect[1], escortLinkRect[2], escortLinkRect[3]) && nTime > nTime0 && nTime < nTime1) {
						DrawUtil.markPressed(escortLinkRect[0], escortLinkRect[1], escortLinkRect[2], escortLinkRect[3]);
						pointerAction = MENU_ESCORT;
					}

					if (ScrollList.getItemCount(STR_NAME_ESCORT) > 0) {
						if (pointerAction >= MENU_CTAB_SELECT) {
							pointerAction = MENU_NONE;
						}

						// an escort that has arrived but has no result yet forces a reload
						boolean bRefresh = false;
						if (escortFinishTimes != null) {
							long[] nArivalTimes = escortFinishTimes[escortIndex];
							long[] nRecordTimes = escortRecords[escortIndex];
							if (nArivalTimes != null) {
								for (int i = 0; i < nArivalTimes.length; i++) {
									// Looks for a row whose finish value lies more than 1000 ms in
									// the past while its record is still negative. For example, a
									// finish of 10,000 at time 11,500 with record -1 forces the
									// reload.
									if (nArivalTimes[i] + 1000 < nTime && nRecordTimes[i] < 0) {
										bRefresh = true;
										break;
									}
								}
							}
						}

						if (bRefresh) {
							escortMode = ESC_SHOW_LOADING;
							int offset = escortIndex;
							int accept = escortSlot;
							int opcode = escortCurrent[offset];
							sendEscortRequest(offset, accept, opcode);
						} else {
							touchRet = ScrollList.handleInput(STR_NAME_ESCORT, 2);

							// a tapped row is reported as -100 - index
							if (touchRet <= -100) {
								// For -103 this is row 3, stored in pointerAction as 13 so that
								// drawPage outlines it.
								int escortChoice = -touchRet - 100;
								pointerAction = escortChoice + MENU_CTAB_SELECT;

								long escflag = escortRecords[escortIndex][escortChoice];

								if (escflag >= 0) {
									// Channel type 3 only shows a tip. Otherwise ErrorReporter
									// opens with the row's record value, and the pointer state is
									// reset.
									if (ChannelConfig.getChannelType() == 3) {
										DrawUtil.showTip(LocalizedText.getText(20, "", null));
									} else {
										ErrorReporter.targetId = escflag;
										ErrorReporter.requestType = 2;
										ErrorReporter.open(1);
										BaseInput.clearState();
										Ui.pressTime = 0L;
										if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
											PageMain.setTempStatus(60);
										}
									}
								} else if (escortDeadlines[escortIndex][escortChoice] - nTime > 0) {
									if (escortProgress > 0) {
										openEscortDialog(
												escortPendingTimes[escortIndex][escortChoice],
												escortNames[escortIndex][escortChoice],
												escortIcons[escortIndex][escortChoice],
												escortRewards[escortIndex][escortChoice],
												escortStates[escortIndex][escortChoice],
												escortTargets[escortIndex][escortChoice],
												escortPlaces[escortIndex][escortChoice]);
										escortMode = ESC_SHOW_ESCORT_INFO;
									} else {
										showEscortFeeMessage();
										escortMode = ESC_SHOW_ESCORT_NOMSG;
									}
									BaseInput.clearState();
									Ui.pressTime = 0L;
								}
							}
						}
					}
				} else if (touchRet == 2) {
					switch (pointerAction) {
					case MENU_NOTICE:
						// The first tap requests the notice with packet 25205 and waits. Once
						// readEscortNotice has filled noticeText, later taps show it at once.
						if (noticeText == null) {
							DrawUtil.showWaiting(LocalizedText.getText(2808, "", null));
							DrawUtil.waitCancelable = false;
							DrawUtil.dialogClosable = false;
							BaseUtil.getCurTime();
							noticeTime = 0L;
							byte[] data = new byte[1];
							data[0] = 0;
							PacketBuffer.addPacket((short) 25205, data);

							escortMode = ESC_SHOW_NOTICE_LOADING;
						} else {
							MessageBox.open(noticeText);
							escortMode = ESC_SHOW_NOTICE;
						}
						break;

					case MENU_REFRESH:
						escortMode = ESC_SHOW_LOADING;
						sendEscortRequest(escortIndex, escortSlot, escortCurrent[escortIndex]);
						break;

					case MENU_PREV_PAGE: {
						// Page numbers start at 1. From page 1 the previous page would be 0, so
						// nothing is sent; from the last page, such as 3 of 3, the next would be
						// 4, so nothing is sent.
						int opcode = escortCurrent[escortIndex] - 1;
						if (opcode > 0) {
							sendEscortRequest(escortIndex, escortSlot, opcode);
							escortMode = ESC_SHOW_LOADING;
						}
						break;
					}

					case MENU_NEXT_PAGE: {
						int opcode = escortCurrent[escortIndex] + 1;
						if (opcode <= escortCapacity[escortIndex]) {
							sendEscortRequest(escortIndex, escortSlot, opcode);
							escortMode = ESC_SHOW_LOADING;
						}
						break;
					}

					case MENU_ESCORT:
						// A zero escortTimeout means no records have been applied yet, so a
						// request runs first. ESC_SHOW_REQUEST opens the my-escort panel when it
						// ends with STATE_HANDLE.
						if (escortProgress > 0) {
							if (escortTimeout == 0L) {
								startEscortRequest(0);
								escortMode = ESC_SHOW_REQUEST;
							} else {
								initEscortMenus();
								escortMode = ESC_SHOW_MY_ESCORT;
							}
						} else {
							showEscortFeeMessage();
							escortMode = ESC_SHOW_ESCORT_NOMSG;
						}
						break;

					case MENU_BACK:
						// Closes the page with 0 after clearing staging and records. The displayed
						// aliases stay until resetEscortState runs.
						pointerAction = MENU_NONE;
						BaseInput.clearState();
						clearEscortList();
						clearEscortRecords();
						return 0;

					case MENU_TYPE: {
						escortMode = ESC_SHOW_TYPE_OPTION;
						escortOptionIndex = -1;
						// One option row per code plus the fixed first row, 40 pixels each plus 70
						// of margin, capped at the screen height minus 100. For example, 4 codes
						// give 270 pixels, cut to 140 on a 240 pixel screen.
						int tmpCount = (optionCodes != null) ? (optionCodes.length + 1) : 1;
						int menuH = tmpCount * 40 + 70;
						int maxH = BaseUtil.getScreenH() - 100;
						if (menuH > maxH) {
							menuH = maxH;
						}
						optionRect = new short[] { (short) LayoutHelper.centeredX(200, 2),
								(short) ((BaseUtil.getScreenH() - menuH) / 2), (short) 200,
								(short) menuH };
						short[] tmpRect = { (short) (optionRect[0] + 20), (short) (optionRect[1] + 20),
								(short) (optionRect[2] - 40), (short) (optionRect[3] - 40) };
						ScrollList.create(STR_OPTION);
						ScrollList.setRect(STR_OPTION, tmpRect);
						ScrollList.clear(STR_OPTION);

						for (int i = 0; i < tmpCount; i++) {
							ScrollList.addItem(STR_OPTION, 40);
						}
						ScrollList.setScroll(STR_OPTION, 0);
						break;
					}
					}

					pointerAction = MENU_NONE;

					BaseInput.clearState();
				}
				break;
			}

			case ESC_SHOW_NOTICE_LOADING: {
				// A negative result keeps waiting, and noticeTime above zero then means the notice
				// has arrived. Any other result means the dialog was closed, so the page goes back
				// to the menu.
				int iRes = DrawUtil.updateDialog();
				if (iRes < 0) {
					if (noticeTime > 0) {
						MessageBox.open(noticeText);
						escortMode = ESC_SHOW_NOTICE;
					}
				} else {
					escortMode = ESC_SHOW_MENU;
				}
				break;
			}

			case ESC_SHOW_NOTICE:
				// Same as MessageBox.update() == 0, and that result returns to the menu.
				if ((MessageBox.update() == 0 ? 0 : -1) == 0) {
					escortMode = ESC_SHOW_MENU;
				}
				break;

			case ESC_SHOW_LOADING: {
				// A closed dialog returns to the menu without applying anything; an arrived list
				// is applied and its rows rebuilt.
				int tmpRet = getEscortStatus();
				if (tmpRet != STATUS_CLOSED) {
					if (tmpRet == STATUS_OK) {
						applyEscortData();
						refreshEscortList();
						escortMode = ESC_SHOW_MENU;
					}
				} else {
					escortMode = ESC_SHOW_MENU;
				}
				break;
			}

			case ESC_SHOW_REQUEST: {
				// STATE_HANDLE means the request got a reply, so the my-escort panel opens.
				// STATE_NORMAL means it was closed or declined.
				int iRet = updateRequestState();
				if (iRet == STATE_HANDLE) {
					initEscortMenus();
					escortMode = ESC_SHOW_MY_ESCORT;
				}
				else if (iRet >= 0) {
					escortMode = ESC_SHOW_MENU;
				}
				break;
			}

			case ESC_SHOW_MY_ESCORT: {
				int tmpRet1;
				if (myEscortStep == 0) {
					// A zero from updatePanel closes the overlay through STATE_NORMAL.
					if (PanelLayout.updatePanel() != 0) {
						if (UiKit.isDialogShowing()) {
							Ui.updateDialog();
							tmpRet1 = -1;
						} else {
							int touchRet = DrawUtil.getPointerState();
							if (touchRet == 0) {
								myEscortSelect = MENU_NONE;

								if (BaseInput.isPointerAction(1, acceptRect[0], acceptRect[1], acceptRect[2], acceptRect[3])) {
									DrawUtil.markPressed(acceptRect[0], acceptRect[1], acceptRect[2], acceptRect[3]);
									myEscortSelect = MENU_ESCORT_ACCE;
								} else if (BaseInput.isPointerAction(1, refuseRect[0], refuseRect[1], refuseRect[2], refuseRect[3])) {
									DrawUtil.markPressed(refuseRect[0], refuseRect[1], refuseRect[2], refuseRect[3]);
									myEscortSelect = MENU_ESCORT_REFU;
								}

								if (ScrollList.getItemCount(STR_MYESCORT_NAME) > 0) {
									if (myEscortSelect >= MENU_CTAB_SELECT) {
										myEscortSelect = MENU_NONE;
									}

									// A chosen record opens the entry panel with no target or
									// place. drawEscortInfoPanel and updateSubmitState take that
									// as the direct submit path.
									touchRet = ScrollList.handleInput(STR_MYESCORT_NAME, 2);

									if (touchRet <= -100) {
										int choose1 = -touchRet - 100;
										myEscortSelect = choose1 + MENU_CTAB_SELECT;
										myEscortStep = 1;
										openEscortDialog(
												myEscortIds[choose1],
												myEscortNames[choose1],
												myEscortIcons[choose1],
												myEscortCounts[choose1],
												myEscortLevels[choose1],
												null, null);
									}
								}
								tmpRet1 = -1;
							} else if (touchRet != 2) {
								tmpRet1 = -1;
							} else {
								// Accept moves to step 2 and opens the request dialog. Only refuse
								// returns a state: STATE_HANDLE when escortReturned is set, and
								// STATE_NORMAL otherwise.
								if (myEscortSelect == MENU_ESCORT_ACCE) {
									myEscortStep = 2;
									startEscortRequest(1);
								}
								if (myEscortSelect != MENU_ESCORT_REFU) {
									myEscortSelect = MENU_NONE;
									BaseInput.clearState();
									tmpRet1 = -1;
								} else if (escortReturned) {
									tmpRet1 = STATE_HANDLE;
								} else {
									tmpRet1 = STATE_NORMAL;
								}
							}
						}
					} else {
						tmpRet1 = STATE_NORMAL;
					}
				} else if (myEscortStep == 1) {
					int tmpRet = updateSubmitState();
					if (tmpRet == 0 || tmpRet == 1) {
						// When the entry panel finishes with fresh records, they are applied. A
						// logCount of 0 then sends the page to tab 1 through STATE_HANDLE, and any
						// other count returns to the list. Without fresh records, it just goes
						// back to the list.
						if (escortCooldownTime > escortTimeout) {
							refreshMyEscortList();
							if (logCount == 0) {
								BaseInput.clearState();
								tmpRet1 = STATE_HANDLE;
							} else {
								myEscortStep = 0;
								tmpRet1 = -1;
							}
						} else {
							myEscortStep = 0;
							tmpRet1 = -1;
						}
					} else {
						tmpRet1 = -1;
					}
				} else {
					if (myEscortStep == 2) {
						int iRet1 = updateRequestState();
						// After a reply, the list is rebuilt from the new records; after a close
						// or decline, the old list stays.
						if (iRet1 == STATE_HANDLE) {
							refreshMyEscortList();
							myEscortStep = 0;
						} else if (iRet1 == STATE_NORMAL) {
							myEscortStep = 0;
						}
					}
					tmpRet1 = -1;
				}

				if (tmpRet1 == STATE_NORMAL) {
					escortMode = ESC_SHOW_MENU;
				} else if (tmpRet1 == STATE_HANDLE) {
					// STATE_HANDLE switches to tab 1, rebuilds its rows and requests its page 1.
					escortIndex = 1;
					TabPanel.select(STR_NAME_ESCORT, 1);
					refreshEscortList();

					sendEscortRequest(escortIndex, escortSlot, 1);
					escortMode = ESC_SHOW_LOADING;
				}
				break;
			}

			case ESC_SHOW_ESCORT_INFO: {
				int tmpRet = updateSubmitState();

				// 0 means the panel was left. 1 means a submit or exchange completed, so the
				// current page is reloaded.
				if (tmpRet == 0) {
					escortMode = ESC_SHOW_MENU;
				}
				else if (tmpRet == 1) {
					escortMode = ESC_SHOW_LOADING;
					sendEscortRequest(escortIndex, escortSlot, escortCurrent[escortIndex]);
				}
				break;
			}

			case ESC_SHOW_ESCORT_NOMSG: {
				boolean tmpFlag = false;

				switch (cancelStep) {
				case 0: {
					// Step 0 waits on the fee confirm: a result of 0 sends packet 25207 and waits,
					// and 1 closes. Step 1 waits for readEscortState to set statusTime, then shows
					// statusText.
					int tmpRet = DrawUtil.updateDialog();

					if (tmpRet == 0) {
						DrawUtil.showWaiting(LocalizedText.getText(219, "", null));
						DrawUtil.waitCancelable = false;
						DrawUtil.dialogClosable = false;

						BaseUtil.getCurTime();
						statusTime = 0L;
						statusText = null;

						byte[] data = new byte[1];
						data[0] = 0;
						PacketBuffer.addPacket((short) 25207, data);
						cancelStep = 1;
					} else if (tmpRet == 1) {
						tmpFlag = true;
					}
					break;
				}

				case 1: {
					int iRes = DrawUtil.updateDialog();
					if (iRes < 0) {
						if (statusTime > 0) {
							DrawUtil.showMessage(statusText, 1);
							tmpFlag = true;
						}
					} else {
						tmpFlag = true;
					}
					break;
				}
				}

				if (tmpFlag) {
					escortMode = ESC_SHOW_MENU;
				}
				break;
			}

			case ESC_SHOW_TYPE_OPTION: {
				// -2 means nothing happened this frame and -3 means a tap outside the menu. A
				// tapped row sends page 1 with accept value -1 for row 0 or a row past the codes,
				// or optionCodes[row - 1] otherwise; for example, codes {5, 9} and row 2 send 9.
				int tmpID = -2;
				int tmpCount = ScrollList.getItemCount(STR_OPTION);
				if (tmpCount > 0) {
					escortOptionIndex = -1;
					int touchRet = ScrollList.handleInput(STR_OPTION, 2);

					if (touchRet <= -100) {
						int tmpTouchIndex = -touchRet - 100;

						escortOptionIndex = tmpTouchIndex;

						tmpID = -1;
						if (tmpTouchIndex != 0) {
							if (optionCodes != null) {
								int codeIndex = tmpTouchIndex - 1;
								if (tmpTouchIndex >= 0 && codeIndex < optionCodes.length) {
									tmpID = optionCodes[codeIndex];
								}
							}
						}
					} else if (!BaseInput.isPointerAction(1, optionRect[0], optionRect[1], optionRect[2], optionRect[3]) && BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
						BaseInput.clearState();
						tmpID = -3;
					}
				}

				if (tmpID != -2) {
					if (tmpID == -3) {
						escortMode = ESC_SHOW_MENU;
					}
					else {
						sendEscortRequest(escortIndex, tmpID, 1);
						escortMode = ESC_SHOW_LOADING;
					}
				}
				break;
			}
			}
			return -1;
		}

		clearEscortList();
		clearEscortRecords();
		return 0;
	}

	/**
	 * Runs the dialog sequence started by startEscortRequest. It returns STATE_NORMAL when the
	 * sequence ends without a reply, STATE_HANDLE when a reply arrived, and -1 while it is still
	 * running.
	 */
	public static int updateRequestState() {
		switch (recordStep) {
		case 0: {
			int iRet = DrawUtil.updateDialog();
			// Confirming sends command 2 and moves to the wait step; declining ends with
			// STATE_NORMAL.
			if (iRet == 0) {
				DrawUtil.showWaiting(LocalizedText.getText(2808, "", null));
				DrawUtil.waitCancelable = false;
				DrawUtil.dialogClosable = false;
				sendEscortCommand(2);
				recordStep = 1;
			} else if (iRet == 1) {
				return STATE_NORMAL;
			}
			break;
		}
		case 1: {
			int iRet = DrawUtil.updateDialog();
			if (iRet >= 0) {
				return STATE_NORMAL;
			}

			// A reply shows up either as a new successful result, with escortCooldownTime past
			// escortTimeout, or as any reply through escortRecvTime. Its message is shown before
			// returning.
			if (escortCooldownTime > escortTimeout) {
				if (!escortResultMsg.equals("")) {
					DrawUtil.showMessage(escortResultMsg, 1);
				}
				return STATE_HANDLE;
			}
			else if (escortRecvTime > 0) {
				if (!escortResultMsg.equals("")) {
					DrawUtil.showMessage(escortResultMsg, 1);
				}
				return STATE_HANDLE;
			}
			break;
		}

		// Step 2 is a message-only confirm, and any close ends it.
		case 2: {
			int iRet = DrawUtil.updateDialog();
			if (iRet >= 0) {
				return STATE_NORMAL;
			}
			break;
		}
		}
		return -1;
	}

	/**
	 * Runs the entry panel. Returns 0 when it is left or cancelled, 1 when an exchange or direct
	 * submit has completed, and -1 while it is running.
	 */
	public static int updateSubmitState() {

		int touchRet;
		switch (tradeStage) {
		case TRADESTAGE_MENU: {
			if (TipPanel.getState() == 0) {
				PageMain.invokeReturn();
			}
			ComfiefCommands.handleItemInput();
			touchRet = DrawUtil.getPointerState();

			if (touchRet == 0) {
				tradeChoice = -1;
				if (BaseInput.isPointerAction(1, tradeButtonRect[0], tradeButtonRect[1], tradeButtonRect[2], tradeButtonRect[3])) {
					DrawUtil.markPressed(tradeButtonRect[0], tradeButtonRect[1], tradeButtonRect[2], tradeButtonRect[3]);
					tradeChoice = 0;
				}
				else if (BaseInput.isPointerAction(1, tradeCancelRect[0], tradeCancelRect[1], tradeCancelRect[2], tradeCancelRect[3])) {
					DrawUtil.markPressed(tradeCancelRect[0], tradeCancelRect[1], tradeCancelRect[2], tradeCancelRect[3]);
					tradeChoice = 1;
				}
			} else if (touchRet == 2) {
				switch (tradeChoice) {
				case 0:
					// With no items selected, only a message shows and the stage stays the same.
					int imagIndex = ComfiefCommands.getSelectedCount();

					if (imagIndex <= 0) {
						DrawUtil.showMessage(LocalizedText.getText(617, "", null), 1);
					} else {
						DialogRouter.currentSlot = GameDataStore.getSlotIdAt(0);
						if (ComfiefCommands.selectedSlot == -1) {
							ComfiefCommands.setSlot(GameDataStore.getSlotIdAt(0));
						}
						// Without a target, the ids go straight out in packet 25206: the entry id,
						// the count as a byte, then each item id. logTime, logCount and logText
						// are cleared so the wait step can see readRecordList's reply.
						if (tradeTarget == null) {
							DrawUtil.showWaiting(LocalizedText.getText(2838, "", null));
							DrawUtil.waitCancelable = false;
							DrawUtil.dialogClosable = false;

							long stampID = tradeTimeStamp;
							long nItemsID[] = ComfiefCommands.getSelectedIds();
							BaseUtil.getCurTime();
							logTime = 0L;
							logCount = -1;
							logText = null;

							BaseIO.openDos("");
							BaseIO.writeLong("", stampID);
							int iSize = nItemsID.length;
							BaseIO.writeByte("", (byte) iSize);
							for (int k = 0; k < iSize; k++) {
								BaseIO.writeLong("", nItemsID[k]);
							}
							LayoutHelper.sendData("", "", (short) 25206);

							tradeStage = TRADESTAGE_SUBMIT;
						} else {
							// With a target, the exchange runs in ComfiefCommands with mode 16 or
							// 17 by place, the same choice openEscortDialog made.
							int warID = tradeTargetName.equals(CountryExchangeData.nameText) ? 16 : 17;

							ComfiefCommands.startExchange(ComfiefCommands.getSelectedIds(),
									warID, tradeTimeStamp, tradeName);
							tradeStage = TRADESTAGE_EXCHANGE;
						}
					}
					break;
				case 1:
					return 0;
				default:
					break;
				}
				tradeChoice = -1;
				BaseInput.clearState();
			}
			break;
		}
		case TRADESTAGE_EXCHANGE: {
			touchRet = ComfiefCommands.updateExchange();
			// When ComfiefCommands.updateExchange returns 0 the panel goes back to choosing; when
			// it returns -100 the panel finishes with 1.
			if (touchRet == 0) {
				tradeStage = TRADESTAGE_MENU;
			} else if (touchRet == -100) {
				return 1;
			}
			break;
		}

		case TRADESTAGE_SUBMIT: {
			int iRet = DrawUtil.updateDialog();
			if (iRet >= 0) {
				return 0;
			}
			// logTime above zero means readRecordList ran. Its text is shown in a confirm that
			// must be answered.
			if (logTime > 0) {
				DrawUtil.showConfirm(logText, 1);
				DrawUtil.dialogClosable = false;
				tradeStage = TRADESTAGE_SUBMITRESULT;
			}
			break;
		}

		case TRADESTAGE_SUBMITRESULT: {
			int iRes = DrawUtil.updateDialog();
			if (iRes >= 0) {
				return 1;
			}
			break;
		}

		}
		return -1;
	}

	/**
	 * Parses a command reply. It always reads the time, result code and message. On result 0 it
	 * also reads the fee, which is subtracted from AccountData.lastSyncTime, a long, and the
	 * record list with six fields per record. The read order must match the reply layout, and
	 * escortCooldownTime is set only on success.
	 */
	public static void readEscortResult(String dis) {
		long recvTime = escortRecvTime = BaseUtil.getCurTime();
		escortResult = BaseIO.readInt(dis);
		escortResultMsg = BaseIO.readUTF(dis);

		if (escortResult == 0) {
			escortFee = BaseIO.readInt(dis);
			AccountData.lastSyncTime -= (long) escortFee;
			escortCooldownTime = recvTime;
			escortPenalty = BaseIO.readLong(dis);

			short iCount = BaseIO.readShort(dis);
			recordTimes = new long[iCount];
			recordStates = new short[iCount];
			recordNames = new String[iCount];
			recordLevels = new short[iCount];
			recordCounts = new int[iCount];
			recordCosts = new int[iCount];
			for (int i = 0; i < iCount; i++) {
				recordTimes[i] = BaseIO.readLong(dis);
				recordStates[i] = BaseIO.readShort(dis);
				recordNames[i] = BaseIO.readUTF(dis);
				recordLevels[i] = BaseIO.readShort(dis);
				recordCounts[i] = BaseIO.readInt(dis);
				recordCosts[i] = BaseIO.readInt(dis);
			}
		}
	}

	/**
	 * Offset 0 sends command 0 behind a waiting dialog. Any other offset first checks
	 * escortDeadline. While the deadline has not passed, a confirm with escortMaxPeople opens, at
	 * step 0 when AccountData.lastSyncTime reaches escortMaxPeople and at step 2 otherwise. After
	 * it has passed, command 1 is sent. For example, a deadline ahead, lastSyncTime 5 and
	 * escortMaxPeople 3 give step 0.
	 */
	public static void startEscortRequest(int offset) {
		if (offset == 0) {
			DrawUtil.showWaiting(LocalizedText.getText(2808, "", null));
			DrawUtil.waitCancelable = false;
			DrawUtil.dialogClosable = false;
			sendEscortCommand(0);
		} else {
			long curTime = PageMain.getCurTime();
			if (escortDeadline >= curTime) {
				if (AccountData.lastSyncTime >= escortMaxPeople) {
					DrawUtil.showConfirm(
							LocalizedText.getText(2839, "", new String[][] { { "", LayoutHelper.newBuilderWith("").append(escortMaxPeople).toString() } }),
							0);
					DrawUtil.dialogClosable = false;
					recordStep = 0;
					return;
				}
				DrawUtil.showConfirm(
						LocalizedText.getText(2840, "", new String[][] { { "", LayoutHelper.newBuilderWith("").append(escortMaxPeople).toString() } }),
						1);
				DrawUtil.dialogClosable = false;
				recordStep = 2;
				return;
			}
			DrawUtil.showWaiting(LocalizedText.getText(2808, "", null));
			DrawUtil.waitCancelable = false;
			DrawUtil.dialogClosable = false;
			sendEscortCommand(1);
		}
		recordStep = 1;
	}

	/**
	 * Parses a list reply in this order: value pairs, option codes with names, iWindow windows
	 * plus the current one, three limits, then the tab id, its page and page count, and its rows.
	 * Only the slot for that tab is replaced, so the other tab keeps its last rows.
	 */
	public static void readEscortList(String dis) {
		syncTime = BaseUtil.getCurTime();
		short iCount = BaseIO.readShort(dis);
		routeValueIds = new short[iCount];
		routeValues = new int[iCount];
		for (int i = 0; i < iCount; i++) {
			routeValueIds[i] = BaseIO.readShort(dis);
			routeValues[i] = BaseIO.readInt(dis);
		}

		iCount = BaseIO.readShort(dis);
		optionCodes = new short[iCount];
		routeIds = new String[iCount];
		for (int i = 0; i < iCount; i++) {
			optionCodes[i] = BaseIO.readShort(dis);
			routeIds[i] = BaseIO.readUTF(dis);
		}

		long curTime = PageMain.getCurTime();
		byte iWindow = BaseIO.readByte(dis);
		escortPendingTimeSets = new long[iWindow][];
		int i = 0;
		long iStart;
		long iEnd;
		// one more start/end pair follows the list: the current escort window
		while (true) {
			iStart = BaseIO.readLong(dis);
			iEnd = BaseIO.readLong(dis);
			// For example, iWindow 2 reads three pairs, storing two and keeping the third as
			// escortWindow; iWindow 0 reads one pair.
			if (i >= iWindow) {
				break;
			}
			escortPendingTimeSets[i] = new long[] { iStart, iEnd };
			i++;
		}
		escortWindow = new long[] { iStart, iEnd };
		// The bounds are strict, so a reply received exactly at the start counts as outside.
		if (curTime > iStart && curTime < iEnd) {
			escortInWindow = 1;
		} else {
			escortInWindow = 0;
		}

		minEscortLevel = BaseIO.readShort(dis);
		maxEscortCount = BaseIO.readShort(dis);
		escortLimit = BaseIO.readShort(dis);

		// The two-slot staging arrays are made only when absent, so replies for both tabs fill the
		// same set. After clearEscortList, the next reply starts a fresh set with the other slot
		// null.
		if (escortDataCache == null) {
			escortCounts = new int[2];
			escortSlots = new int[2];
			escortDataCache = new long[2][];
			escortRouteRects = new short[2][];
			escortLabels = new String[2][];
			escortRectSets = new short[2][];
			escortRequirements = new int[2][];
			escortLevels = new int[2][];
			escortPrices = new long[2][];
			escortTitles = new String[2][];
			optionLabels = new String[2][];
			escortAcceptTimes = new long[2][];
			escortEndSet = new long[2][];
			escortBeginSet = new long[2][];
			escortStartSet = new long[2][];
			acceptRects = new short[2][];
			refuseRects = new short[2][];
		}

		// The tab id indexes the two-slot arrays, so only 0 and 1 fit.
		byte iTypeId = BaseIO.readByte(dis);
		escortCounts[iTypeId] = BaseIO.readShort(dis);
		escortSlots[iTypeId] = BaseIO.readShort(dis);

		iCount = BaseIO.readShort(dis);

		// All row arrays take the same count, which keeps row i aligned across them.
		long[] DataCacheTmp = new long[iCount];
		short[] EscortRouteRectsTmp = new short[iCount];
		String[] EscortLablesTmp = new String[iCount];
		short[] EscortRectsTmp = new short[iCount];
		int[] EscortRequirementTmp = new int[iCount];
		int[] EscortLevelsTmp = new int[iCount];
		long[] EscrotPricesTmp = new long[iCount];
		String[] ScortTitlesTmp = new String[iCount];
		String[] OptionLabelsTmp = new String[iCount];
		long[] EscortAcceptTimesTmp = new long[iCount];
		long[] EscortEndTimesTmp = new long[iCount];
		long[] EscortBeginTimesTmp = new long[iCount];
		long[] EscortStartTimesTmp = new long[iCount];
		short[] AcceptRectsTmp = new short[iCount];
		short[] RefuseRectsTmp = new short[iCount];
		for (i = 0; i < iCount; i++) {
			DataCacheTmp[i] = BaseIO.readLong(dis);
			EscortRouteRectsTmp[i] = BaseIO.readShort(dis);
			EscortLablesTmp[i] = BaseIO.readUTF(dis);
			EscortRectsTmp[i] = BaseIO.readShort(dis);
			EscortRequirementTmp[i] = BaseIO.readInt(dis);
			EscortLevelsTmp[i] = BaseIO.readInt(dis);
			EscrotPricesTmp[i] = BaseIO.readLong(dis);
			ScortTitlesTmp[i] = BaseIO.readUTF(dis);
			OptionLabelsTmp[i] = BaseIO.readUTF(dis);
			EscortAcceptTimesTmp[i] = BaseIO.readLong(dis);
			EscortEndTimesTmp[i] = BaseIO.readLong(dis);
			EscortBeginTimesTmp[i] = BaseIO.readLong(dis);
			EscortStartTimesTmp[i] = BaseIO.readLong(dis);
			AcceptRectsTmp[i] = BaseIO.readShort(dis);
			RefuseRectsTmp[i] = BaseIO.readShort(dis);
		}
		escortDataCache[iTypeId] = DataCacheTmp;
		escortRouteRects[iTypeId] = EscortRouteRectsTmp;
		escortLabels[iTypeId] = EscortLablesTmp;
		escortRectSets[iTypeId] = EscortRectsTmp;
		escortRequirements[iTypeId] = EscortRequirementTmp;
		escortLevels[iTypeId] = EscortLevelsTmp;
		escortPrices[iTypeId] = EscrotPricesTmp;
		escortTitles[iTypeId] = ScortTitlesTmp;
		optionLabels[iTypeId] = OptionLabelsTmp;
		escortAcceptTimes[iTypeId] = EscortAcceptTimesTmp;
		escortEndSet[iTypeId] = EscortEndTimesTmp;
		escortBeginSet[iTypeId] = EscortBeginTimesTmp;
		escortStartSet[iTypeId] = EscortStartTimesTmp;
		acceptRects[iTypeId] = AcceptRectsTmp;
		refuseRects[iTypeId] = RefuseRectsTmp;
	}

	/**
	 * Stores the entry for drawEscortInfoPanel and updateSubmitState. It sets ComfiefCommands to
	 * mode 16 when the place equals CountryExchangeData.nameText and 17 otherwise, including null,
	 * and hands it the value tables from readEscortList. It then lays out the panel and its two
	 * buttons.
	 */
	public static void openEscortDialog(long objID, String itemName, int imgID, int rarityValue, int sondID, String eventName, String ssName) {

		tradeStage = TRADESTAGE_MENU;
		tradeTimeStamp = objID;
		tradeName = itemName;
		tradeItemId = imgID;
		tradeValue = rarityValue;
		tradeExtra = sondID;
		tradeTarget = eventName;
		tradeTargetName = ssName;

		ComfiefCommands.setup(ssName != null && ssName.equals(CountryExchangeData.nameText) ? 16 : 17, -1);
		ComfiefCommands.itemValueIds = routeValueIds;
		ComfiefCommands.itemValues = routeValues;
		ComfiefCommands.valuesLoaded = false;
		int btnH = DrawUtil.getButtonHeight(40);

		tradeRect = PanelLayout.getPanelRect();

		int titleH = valneRen.game.GameUi.titleHeight;
		tradeBox = new short[] { (short) (tradeRect[0] + 25),
				(short) (tradeRect[1] + titleH),
				(short) (tradeRect[2] - 50),
				(short) (tradeRect[3] - titleH - (btnH + 25)) };
		// Half of the inner width less 10; a 500 pixel panel gives (450 - 10) / 2 = 220.
		tradeOffset = (tradeRect[2] - 50 - 10) / 2;

		int btnW = TipPanel.getButtonWidth(17);
		btnH = TipPanel.getButtonHeight(17);

		// The submit button is at the left and cancel at the right, both 15 pixels above the panel
		// bottom.
		tradeButtonRect = new short[] { (short) (tradeRect[0] + 25),
				(short) (LayoutHelper.sumMinusDiff(tradeRect[1], tradeRect[3], -15, btnH)),
				(short) btnW,
				(short) btnH,
				40
		};

		tradeCancelRect = new short[] { (short) (LayoutHelper.sumMinusDiff(tradeRect[0], tradeRect[2], -25, btnW)),
				(short) (LayoutHelper.sumMinusDiff(tradeRect[1], tradeRect[3], -15, btnH)),
				(short) btnW,
				(short) btnH,
				40
		};

		tradeChoice = -1;
	}

	/**
	 * Nulls only the staging references. The displayed fields keep their arrays until
	 * resetEscortState or the next applyEscortData.
	 */
	public static void clearEscortList() {
		escortPendingTimeSets = null;
		escortWindow = null;
		escortCounts = null;
		escortSlots = null;
		escortDataCache = null;
		escortRouteRects = null;
		escortLabels = null;
		escortRectSets = null;
		escortRequirements = null;
		escortLevels = null;
		escortPrices = null;
		escortTitles = null;
		optionLabels = null;
		escortAcceptTimes = null;
		escortEndSet = null;
		escortBeginSet = null;
		escortStartSet = null;
		acceptRects = null;
		refuseRects = null;
	}

	/**
	 * Parses the fee reply. The leading int is read and dropped, then the text and three counts go
	 * straight into the displayed escortProgress, escortMaxCount and escortBonus without staging.
	 * statusTime signals step 1 of the fee sequence.
	 */
	public static void readEscortState(String dis) {
		statusTime = BaseUtil.getCurTime();

		BaseIO.readInt(dis);
		statusText = BaseIO.readUTF(dis);

		escortProgress = BaseIO.readShort(dis);
		escortMaxCount = BaseIO.readShort(dis);
		escortBonus = BaseIO.readShort(dis);
	}

	/**
	 * Zeroing escortCooldownTime keeps the fresh-records checks false until a new successful reply
	 * arrives.
	 */
	public static void clearEscortRecords() {
		escortCooldownTime = 0L;
		escortFee = 0;
		escortPenalty = 0L;
		recordTimes = null;
		recordStates = null;
		recordNames = null;
		recordLevels = null;
		recordCounts = null;
		recordCosts = null;
	}

	/**
	 * Clears escortRecvTime so that a reply can be detected, then sends the command byte in packet
	 * 25204. Commands 0, 1 and 2 are used here.
	 */
	public static void sendEscortCommand(int command) {
		BaseUtil.getCurTime();
		escortRecvTime = 0L;
		BaseIO.openDos("");
		LayoutHelper.writeByteAndSend("", (byte) command, "", "", (short) 25204);
	}

	/**
	 * Parses the submit reply into the same record fields as readEscortResult, with logCount and
	 * logText in place of the result and message. When logCount is 0, PageStore.loadPageData reads
	 * the rest of the same stream, so the order of reads here must not change.
	 */
	public static void readRecordList(String dis) {
		long recvTime = logTime = BaseUtil.getCurTime();

		logCount = BaseIO.readInt(dis);
		logText = BaseIO.readUTF(dis);
		escortCooldownTime = recvTime;
		escortPenalty = BaseIO.readLong(dis);
		short iCount = BaseIO.readShort(dis);
		recordTimes = new long[iCount];
		recordStates = new short[iCount];
		recordNames = new String[iCount];
		recordLevels = new short[iCount];
		recordCounts = new int[iCount];
		recordCosts = new int[iCount];
		for (int i = 0; i < iCount; i++) {
			recordTimes[i] = BaseIO.readLong(dis);
			recordStates[i] = BaseIO.readShort(dis);
			recordNames[i] = BaseIO.readUTF(dis);
			recordLevels[i] = BaseIO.readShort(dis);
			recordCounts[i] = BaseIO.readInt(dis);
			recordCosts[i] = BaseIO.readInt(dis);
		}

		if (logCount == 0) {
			PageStore.loadPageData(dis);
		}
	}

	/**
	 * Any of the three request steps shows the dialog.
	 */
	public static void drawRequestState() {
		if (recordStep == 0 || recordStep == 1 || recordStep == 2) {
			Ui.drawDialog();
		}
	}

	public static void readEscortNotice(String dis) {
		noticeTime = BaseUtil.getCurTime();
		noticeText = BaseIO.readUTF(dis);
	}

	/**
	 * Each reader below stamps its receive time, then stores an int result and a message.
	 */
	public static long robListTime;
	public static int robListResult;
	public static String robListMsg;
	public static long robTime;
	public static int robResult;
	public static String robResultMsg;
	public static long refreshTime;
	public static int refreshResult;
	public static String refreshResultMsg;
	public static long hdEscortTime;
	public static int hdEscortResult;
	public static String hdEscortMsg;

	public static void readRobList(String dis) {
		robListTime = BaseUtil.getCurTime();
		robListResult = BaseIO.readInt(dis);
		robListMsg = BaseIO.readUTF(dis);
	}

	public static void readRobResult(String dis) {
		robTime = BaseUtil.getCurTime();
		robResult = BaseIO.readInt(dis);
		robResultMsg = BaseIO.readUTF(dis);
	}

	public static void readRefreshResult(String dis) {
		refreshTime = BaseUtil.getCurTime();
		refreshResult = BaseIO.readInt(dis);
		refreshResultMsg = BaseIO.readUTF(dis);
	}

	public static void readHdEscortInfo(String dis) {
		hdEscortTime = BaseUtil.getCurTime();
		hdEscortResult = BaseIO.readInt(dis);
		hdEscortMsg = BaseIO.readUTF(dis);
	}

	/**
	 * Resets the my-escort step and selection and lays out its header from
	 * PanelLayout.contentRect, using index 4 as the top and index 5 to place the refuse button,
	 * then builds the list.
	 */
	public static void initEscortMenus() {
		myEscortStep = 0;
		myEscortSelect = MENU_NONE;

		escortReturned = false;

		short[] contentRect = PanelLayout.contentRect;
		int imgLeft = contentRect[0] + 5;
		int imgTop = contentRect[4] + 5;
		myEscortRect = new short[] {
				(short) imgLeft,
				(short) imgTop,
				(short) (contentRect[2] - 10),
				(short) 50 };

		int btnW = DrawUtil.getButtonWidth(40);
		int btnH = DrawUtil.getButtonHeight(40);

		acceptRect = new short[] { (short) (LayoutHelper.sumDiffOffset(contentRect[0], contentRect[2], btnW, -10)),
				(short) LayoutHelper.quotientSumSimple(50, btnH, 2, imgTop),
				(short) btnW, (short) btnH,
				(short) 40 };

		btnW = DrawUtil.getButtonWidth(40);
		btnH = DrawUtil.getButtonHeight(40);

		refuseRect = new short[] {
				(short) (LayoutHelper.sumDiffOffset(contentRect[0], contentRect[2], btnW, -10)),
				(short) (contentRect[4] + contentRect[5] + 8),
				(short) btnW, (short) btnH,
				(short) 40 };

		refreshMyEscortList();
	}

	/**
	 * Moves a newer list reply into the displayed fields by reference, not by copy, so staging and
	 * display share the same arrays. Fields pair by position, not by name; for example,
	 * escortPendingTimes takes escortDataCache. A reply at syncTime 5000 with lastSyncTime 0 is
	 * applied, and a second call does nothing.
	 */
	public static void applyEscortData() {
		if (escortDataCache != null && lastSyncTime < syncTime) {
			lastSyncTime = syncTime;
			syncState = escortInWindow;
			escortRoutes = escortPendingTimeSets;

			escortTimeRange = escortWindow;
			escortProgress = minEscortLevel;
			escortMaxCount = maxEscortCount;
			escortBonus = escortLimit;
			escortCurrent = escortCounts;
			escortCapacity = escortSlots;

			escortPendingTimes = escortDataCache;
			escortTypeIds = escortRouteRects;
			escortNames = escortLabels;
			escortIcons = escortRectSets;
			escortRewards = escortRequirements;
			escortStates = escortLevels;
			escortStartTimes = escortPrices;
			escortTargets = escortTitles;
			escortPlaces = optionLabels;
			escortArrivals = escortAcceptTimes;
			escortDeadlines = escortEndSet;
			escortFinishTimes = escortBeginSet;
			escortRecords = escortStartSet;
			escortMarks = acceptRects;
			escortCosts = refuseRects;
		}
	}

	/**
	 * Rebuilds the main list with one 60 pixel row per entry of the current tab, or no rows when
	 * the tab has no data, and scrolls to the top.
	 */
	public static void refreshEscortList() {
		ScrollList.clear(STR_NAME_ESCORT);

		if (escortPendingTimes != null) {
			long[] tmpDataType = escortPendingTimes[escortIndex];

			if (tmpDataType != null) {
				int iCount = tmpDataType.length;
				for (int i = 0; i < iCount; i++) {
					ScrollList.addItem(STR_NAME_ESCORT, 60);
				}
			}
		}

		ScrollList.setScroll(STR_NAME_ESCORT, 0);
	}

	/**
	 * When records exist, it promotes cooldown, fee and penalty into escortTimeout,
	 * escortMaxPeople and escortDeadline. That makes escortCooldownTime equal escortTimeout, so
	 * the fresh-records checks turn false. It then copies each record field by field into the
	 * myEscort arrays. Rows are added only when setRect returns 0.
	 */
	public static void refreshMyEscortList() {
		if (recordTimes != null) {
			escortTimeout = escortCooldownTime;
			escortMaxPeople = escortFee;
			escortDeadline = escortPenalty;
			int arrayLen = recordTimes.length;
			myEscortIds = new long[arrayLen];
			myEscortStates = new short[arrayLen];
			myEscortNames = new String[arrayLen];
			myEscortIcons = new short[arrayLen];
			myEscortCounts = new int[arrayLen];
			myEscortLevels = new int[arrayLen];

			for (int i = 0; i < arrayLen; i++) {
				myEscortIds[i] = recordTimes[i];
				myEscortStates[i] = recordStates[i];
				myEscortNames[i] = recordNames[i];
				myEscortIcons[i] = recordLevels[i];
				myEscortCounts[i] = recordCounts[i];
				myEscortLevels[i] = recordCosts[i];
			}
		}

		short[] contentRect = PanelLayout.contentRect;
		int tmpY = contentRect[5] - 15 - 50;

		short lrect[] = { (short) (contentRect[0] + 5),
				(short) (LayoutHelper.sumOfFour(contentRect[4], 10, 50, 5)),
				(short) (contentRect[2] - 30),
				(short) (tmpY - 10), };
		ScrollList.create(STR_MYESCORT_NAME);
		if (ScrollList.setRect(STR_MYESCORT_NAME, lrect) == 0 && myEscortIds != null) {
			for (int i = 0; i < myEscortIds.length; i++) {
				ScrollList.addItem(STR_MYESCORT_NAME, 60);
			}
		}

		ScrollList.setScroll(STR_MYESCORT_NAME, 0);
	}

	/**
	 * Polled each frame while a list is awaited, and it also advances the dialog. A closed dialog
	 * wins over a reply that arrives in the same frame.
	 */
	public static int getEscortStatus() {
		if (Ui.updateDialog() >= 0) {
			return STATUS_CLOSED;
		}
		if (syncTime > 0L) {
			return STATUS_OK;
		}
		return -1;
	}
}
