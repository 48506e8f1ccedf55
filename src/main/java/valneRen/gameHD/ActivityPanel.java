/*
 * Runs the activity page: a paged list of activities on the left and a detail area on the right
 * for the selected one. open() resets the layout and sends request 14656. When the list arrives,
 * select() copies the reader arrays into the panel's arrays and refreshList() builds the current
 * page and picks a row. The row then gets refreshState() for states 0 to 2, drawRuleDetail() for
 * negative states, or a per-activity request 14657 while its titles are missing. Each frame,
 * render() draws according to screenState and handleInput() reads the pointer and moves
 * screenState between the list, its popups and the other screens. All state is held in static
 * fields shared by these methods.
 */
package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.game.ChargeScreen;
import valneRen.game.GameUi;
import valneRen.game.TaskAchievePanel;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class ActivityPanel
{
  /**
   * Bottom strip of the info area, 48 px high, built by refreshState for panel state 0. drawDetail
   * centres its two status lines inside it.
   */
  public static short[] detailRect;
  /**
   * Per-activity count for today, indexed by selectedActivityIndex. loadRowData copies the
   * selected entry into todayChargeCount.
   */
  public static int[] todayChargeCounts;
  /**
   * Button under the pointer at press time: 0 for none, 1 for rule, 2 for claim, 5 for the detail
   * button or the claim button of a regular item. handleInput acts on it at release, and
   * drawDetail draws the matching button in its pressed style.
   */
  public static int selectedButton = -1;
  /**
   * Per-activity "my" target. refreshState copies the selected entry into myChargeTarget or
   * myConsumeTarget, depending on the panel state.
   */
  public static int[] myTargets;
  /**
   * Day cell hit on press, or -1 when none was hit. On release with no button selected, a value of
   * 0 or more becomes action 3, which opens the single-day award popup.
   */
  public static int selectedCell;
  /**
   * Per-activity server-wide target, copied by refreshState into serverChargeTarget or
   * serverConsumeTarget.
   */
  public static long[] serverTargets;
  /**
   * Copy of activityStates for the selected activity. Values 0, 1 and 2 pick the layout in
   * refreshState, the drawing in drawDetail and the input branch in handleInput.
   */
  public static int panelState;
  /**
   * Per-activity award id arrays for the first award panel. refreshState copies the selected entry
   * into the charge or consume "A" fields.
   */
  public static int[][] awardIdsAList;
  public static short[] totalsRect;
  public static long[][] awardAmountsAList;
  public static short[] ruleRect;
  public static int[][] awardIdsBList;
  public static String ruleText = "";
  public static long[][] awardAmountsBList;
  /**
   * Rectangles of the award icons drawn this frame, indexed [panel row][column] as {x, y, w, h}.
   * They are rebuilt while drawing, and handleAwardTouch hit-tests them. Rows off screen and cells
   * that setAwardCell skips stay null.
   */
  public static short[][][] awardCellRects;
  public static int[] myTotals;
  /**
   * Item info popup rectangle; null hides it. handleAwardTouch sets it on release from
   * pressedRect. drawItemInfo may grow its height in place.
   */
  public static short[] popupRect;
  public static long[] serverTotals;
  /**
   * Type of the tapped award as returned by drawRewardItem: 1 for a skill entry, 2 for a table
   * item. drawItemInfo draws text only for these two.
   */
  public static int itemType;
  public static int[] currencyTypes;
  /**
   * Id of the tapped award, captured by setAwardCell while the tapped cell is drawn.
   */
  public static int selectedItemId = 1;
  /**
   * Amount of the tapped award, captured by setAwardCell. drawItemInfo uses it as the star count
   * and as the quality index.
   */
  public static int selectedItemLevel = 1;
  /**
   * Row and column picked by handleAwardTouch on press. setAwardCell compares every drawn cell
   * against them to capture the item info.
   */
  public static int selectedRow;
  public static int selectedCol;
  public static int[] consumeAwardIdsA;
  public static String[] awardPanelNames;
  public static long[] consumeAwardAmountsA;
  /**
   * Touch phase for award popups: 0 after a press on nothing, 1 after a press on a cell, 2 after a
   * press outside an open popup. The release step reads it to open or close popupRect.
   */
  public static int pressState;
  public static int[] consumeAwardIdsB;
  /**
   * Popup rectangle worked out on press, copied into popupRect on release.
   */
  public static short[] pressedRect;
  public static long[] consumeAwardAmountsB;
  public static int myConsumeTotal;
  public static long serverConsumeTotal;
  /**
   * Frame of the continuous-award list popup (screenState 8), 280 by 320. handleInput builds it
   * centred in the info area.
   */
  public static short[] continueAwardRect;
  /**
   * Row height of the continuous-award list, set to 88 when the popup opens. It is used both for
   * list items and for each row's scroll panel.
   */
  public static int continueAwardHeight;
  /**
   * Viewport of the continuous-award list: 10 px in and 30 px down from continueAwardRect, 245
   * wide.
   */
  public static short[] continueAwardInnerRect;
  public static int[] chargeAwardIdsA;
  public static int selectedAwardIndex;
  public static long[] chargeAwardAmountsA;
  /**
   * Name of the horizontal scroll panel for each row of the continuous-award list. render moves
   * each panel to its row's on-screen position every frame.
   */
  public static String[] continueAwardPanelNames;
  public static int[] chargeAwardIdsB;
  /**
   * Whole panel area, taken from GameUi.getScreenRect() in initLayout.
   */
  public static short[] screenRect;
  /**
   * Single-day award popup (screenState 9), 230 by 88. It is placed relative to the tapped day
   * cell.
   */
  public static short[] dayAwardRect;
  public static long[] chargeAwardAmountsB;
  /**
   * Left column holding the activity list, 160 px wide.
   */
  public static short[] listRect;
  /**
   * Day index shown by the single-day popup; it is the tapped cell index.
   */
  public static int selectedDayIndex;
  public static int myChargeTotal;
  /**
   * Right-hand detail area, placed 3 px right of listRect and as high as it.
   */
  public static short[] infoRect;
  public static int[] dayAwardIds;
  public static long serverChargeTotal;
  /**
   * Screen mode: 1 list, 2 illustration dialog, 3 and 4 confirm dialogs, 5 tip box, 6 charge
   * screen, 7 rule popup, 8 continuous-award list, 9 single-day awards, 10 mall page. Modes 5 to 9
   * draw the list beneath them.
   */
  public static byte screenState;
  public static long[] dayAwardAmounts;
  public static boolean[] claimableFlags;
  /**
   * Activity id to select once a list arrives. select() moves it to pendingId and zeroes it, and
   * selectActivity zeroes it after a match.
   */
  public static long pendingActivityId;
  /**
   * Cached row image bytes, indexed by absolute list position (page offset plus row). A null entry
   * means the image is not loaded yet.
   */
  public static byte[][] imageDataCache;
  /**
   * Per-activity action kind, as drawRuleDetail reads it: 1 adds a code field and claim button, 2
   * a change-service button, 3 a claim button alone.
   */
  public static byte[] actionTypes;
  public static short[] activityListRect;
  /**
   * Cached detail image bytes per activity, loaded lazily by drawActivityList like the row images.
   */
  public static byte[][] ruleImageBytes;
  /**
   * Size of the first group. Absolute positions below it belong to tab 0; the rest belong to tab 1
   * at position minus this count.
   */
  public static int activityItemCount;
  /**
   * Rows per page. refreshList and selectActivity work it out from the list height and row height.
   */
  public static int itemsPerPage;
  public static long[][] activityTimeRanges;
  public static int extraItemCount;
  /**
   * Sum of both group sizes, updated only when at least one group is non-empty.
   */
  public static int totalItemCount;
  public static String[] activityTitles;
  public static long[][] activityIds;
  /**
   * Number of list pages, at least 1.
   */
  public static int pageCount;
  public static String[] activityRemarks;
  public static String[][] activityNames;
  /**
   * Row height: the height of resource 2126 plus 10 px.
   */
  public static int rowHeight;
  public static String[] activityGuides;
  public static String[][] activityImageNames;
  /**
   * Current page, 1-based.
   */
  public static int currentPage = 1;
  public static String[] activityRewardTexts;
  /**
   * Start of the selected activity's period, loaded by loadRowData and printed through
   * TipDialog.formatDate in panel state 0.
   */
  public static long rangeStartAmount;
  /**
   * Height kept free below the rows. selectActivity sets it to the height of resource 7997, and
   * refreshList subtracts it from the list height.
   */
  public static int bottomReserve;
  public static String[] activityLabels;
  public static long rangeEndAmount;
  /**
   * Index of the selected activity within its tab's arrays, as opposed to the absolute
   * selectedActivityIndex.
   */
  public static int selectedItemIndex;
  public static String[] activityHints;
  /**
   * Per-day goals of the selected activity; the array length is the number of days. A null array
   * counts as zero days everywhere.
   */
  public static int[] chargeRequirements;
  /**
   * Absolute index of the selected activity across both groups. It indexes all per-activity arrays
   * except activityIds, activityNames and activityImageNames, which use tabIndex and
   * selectedItemIndex.
   */
  public static int selectedActivityIndex;
  public static String[] activityImageNames2;
  /**
   * Award ids of the selected activity, indexed [day][award]. A null day row counts as no awards.
   */
  public static int[][] awardIdGrid;
  public static int tabIndex;
  public static String[] activitySubtitles;
  public static long[][] awardAmountGrid;
  /**
   * Header font size for drawRuleDetail; that method sets it to 12 on platform form 3.
   */
  public static int fontSize = 18;
  public static String[] activityActionTargets;
  /**
   * Day in progress, 1-based. drawDetail highlights cell currentStep - 1 and reads that day's goal
   * as today's target.
   */
  public static short currentStep;
  public static short[] contentRect;
  public static byte[] pendingFlags;
  /**
   * Compared with the number of days: below it, drawDetail shows today's progress; otherwise it
   * shows the claim-reminder lines.
   */
  public static short claimedUpTo;
  /**
   * Activation code typed by the user. handleInput copies it from the "codeInput" text field, and
   * drawRuleDetail clears it when it builds a code field for an activity that cannot be claimed.
   */
  public static String inputCode = "";
  public static byte[] activityStates;
  /**
   * Days with an index below this count are drawn with the claimed marker.
   */
  public static short claimedCount;
  /**
   * Frame counter for the input cursor, cycling from 0 up to 50.
   */
  public static int cursorTick;
  public static long[] rangeStartValues;
  public static int todayChargeCount;
  public static long[] rangeEndValues;
  /**
   * True when the selected activity lies in the first group. It switches claim buttons between
   * claiming directly and opening another screen.
   */
  public static boolean isRegularItem;
  public static int[][] chargeRequirementLists;
  /**
   * Day cell rectangles, refreshed by drawDetail for every day each frame with the current scroll.
   * handleInput hit-tests them, so they match the last drawn frame.
   */
  public static short[][] cellRects;
  public static int[][][] awardTable;
  /**
   * Horizontally scrolling strip of day cells, 85 px high, just above detailRect. It is also the
   * rectangle of the "infopanelContinueDetail" scroll panel.
   */
  public static short[] dayCellsRect;
  public static long[][][] awardAmountTable;
  /**
   * Detail button rectangle {x, y, w, h}, at the info area's top-right corner and 30 px down.
   */
  public static short[] detailButtonRect;
  public static short[] currentSteps;
  /**
   * Rule button as {x, y, w, h, style}. Element 4 is the style passed to TipDialog.drawButton. A
   * null value means refreshState has not laid out a panel, and drawing and input skip the panel.
   */
  public static short[] ruleButtonRect;
  public static short[] claimedUpToList;
  /**
   * Claim button, in the same five-element form as ruleButtonRect.
   */
  public static short[] claimButtonRect;
  public static short[] claimedCounts;
  public static String[] taskTypeNames = { "DailyContinuousChargeTask", "ChargeTogetherTask", "ConsumeTogetherTask" };
  /**
   * Icons for built-in award ids -1 to -10, indexed by -id - 1. An entry of -1 means the matching
   * rewardNames text is drawn instead. drawRewardIcon uses this table.
   */
  public static short[] rewardIcons = { 8238, 8237, 8931, 8933, 5742, 8169, 9198, -1, -1, 10660 };
  /**
   * Same layout as rewardIcons, used by drawRewardItem; two entries differ.
   */
  public static short[] iconIdsDefault = { 8238, 8237, 10374, 10373, 5742, 8169, 9198, -1, -1, 10660 };
  /**
   * Names for the built-in award ids, parallel to rewardIcons and iconIdsDefault.
   */
  public static String[] rewardNames = { "\u94dc\u94b1", "\u7cae\u98df", "\u767d\u94f6", "\u9ec4\u91d1", "\u58f0\u671b",
      "\u6218\u529f", "\u5c06\u9886\u7ecf\u9a8c", "\u57fa\u5730\u9884\u5907\u5175", "\u8363\u8a89\u503c",
      "\u7ade\u6280\u5e01" };
  /**
   * ItemList key of the continuous-award list popup.
   */
  public static String itemListKey = "continueReciveItemList";
  /**
   * Award id of the consumed currency, passed to drawRewardIcon for the panel state 2 totals.
   */
  public static int consumeCurrencyType = 0;
  public static int myConsumeTarget = 0;
  public static long serverConsumeTarget = 0L;
  /**
   * Activity period shown above the award grids in panel states 1 and 2.
   */
  public static long taskRangeStart = 0L;
  public static long taskRangeEnd = 0L;
  public static int myChargeTarget = 0;
  public static long serverChargeTarget = 0L;
  /*
   * Per-activity arrays as the list and record readers in OverlayManager fill them. select() hands
   * them over by reference to the arrays the panel draws from, so a record read later lands in both.
   */
  public static int firstGroupCount;
  /**
   * Size of the second group of reader arrays, which becomes extraItemCount.
   */
  public static int secondGroupCount;
  public static long[][] groupIds;
  public static String[][] groupNames;
  public static String[][] groupTexts;
  /**
   * Kept equal to selectedActivityIndex whenever a row is selected.
   */
  public static int currentIndex;
  /**
   * Receives the deferred activity id when select() runs.
   */
  public static long pendingId;
  /**
   * Same array object as taskTypeNames.
   */
  public static String[] typeKeys = taskTypeNames;
  public static byte[] typeIndices;
  public static String[] names;
  public static String[] titles;
  public static String[] details;
  public static String[] notes;
  public static String[] statusTexts;
  public static String[] extraInfos;
  public static String[] extraTips;
  public static String[] infoTexts;
  public static String[] tagTexts;
  public static byte[] states;
  public static byte[] tagTypes;
  public static long[][] timeRanges;
  public static boolean[] inFirstGroup;
  public static byte[][] iconData;
  public static byte[][] imageData;
  public static long[] periodStarts;
  public static long[] periodEnds;
  public static int[][] itemIds;
  public static int[][][] stageItemIds;
  public static long[][][] stageItemValues;
  public static short[] progressValues;
  public static short[] progressTargets;
  public static short[] progressLimits;
  public static int[] scores;
  public static int[] mainIds;
  public static long[] mainValues;
  public static int[][] listIds;
  public static long[][] listValues;
  public static int[][] extraIds;
  public static long[][] extraValues;
  public static int[] bonusIds;
  public static long[] bonusValues;
  public static int[] categoryIds;

  /**
   * Draws one frame: the back buffer, then the content for screenState, then the tip panel on top
   * when it is active.
   */
  public static void render()
  {
    GameUi.drawBackBuffer();

    switch (screenState)
    {
    case 1:
      drawActivityList();
      break;
    case 2:
      GameUi.drawIlluDialog();
      break;
    case 3:
    case 4:
      TipPanel.drawTip();
      break;
    case 5:
      drawActivityList();
      TipDialog.drawTipBox();
      break;
    case 6:
      drawActivityList();
      ChargeScreen.draw();
      break;
    case 7: {
      drawActivityList();
      // The rule text sits 10 px inside ruleRect on every side.
      int textX = ruleRect[0] + 10; int textY = ruleRect[1] + 10;
      int textW = ruleRect[2] - 20; int textH = ruleRect[3] - 20;

      TipDialog.drawFrame(22, infoRect[0], infoRect[1], infoRect[2], infoRect[3]);
      TipDialog.drawFrame(31, ruleRect[0], ruleRect[1], ruleRect[2], ruleRect[3]);

      // Element 5 of the scroll info is used as the vertical scroll offset. The text starts that
      // far above the frame and is clipped to it, so only the scrolled window shows.
      short[] panelState = OverlayManager.getScrollInfo("ruleInfoPanelName");
      int panelX = panelState[0]; int panelY = panelState[1]; int panelW = panelState[2]; int panelH = panelState[3];
      int scroll = panelState[5];
      // The caller's clip is saved here and restored after the text, so later drawing is not cut
      // to the rule frame.
      int[] clip = BasePaint.getClip();

      BasePaint.setClip(textX, textY, textW, textH);
      BasePaint.setColor(GameUi.colorPalette[1]);
      BasePaint.drawStringRect(ruleText, textX, textY - scroll, textX, textY, textW, textH);
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      break;
    }
    case 8: {
      drawActivityList();

      // Continuous-award list: one row per day, each with a header bar and a horizontally
      // scrolling line of award icons.
      short[] rect = continueAwardRect;
      int titleX = rect[0] + 10; int titleY = rect[1] + 10;
      int titleW = rect[2] - 20; short rectH = rect[3];

      TipDialog.drawFrame(22, rect[0], rect[1], rect[2], rect[3]);
      short[] rect1 = continueAwardRect;
      TipDialog.drawFrame(22, rect1[0], rect1[1], rect1[2], rect1[3]);

      // The title is centred inside the frame's inner width.
      LayoutHelper.drawColoredString(titleY, -5, 16644102, "\u8fde\u7eed\u5145\u503c\u8fbe\u6210\u5956\u52b1",
          (titleW - BasePaint.getStringWidth("\u8fde\u7eed\u5145\u503c\u8fbe\u6210\u5956\u52b1")) / 2 + titleX, 0);

      short[] inner = continueAwardInnerRect;
      short innerX = inner[0]; short innerY = inner[1]; int innerW = inner[2]; short innerH = inner[3];
      if (valneRen.gameHD.itemlist.ItemList.getCount(itemListKey) <= 0)
      {
        TipPanel.drawText(LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null), innerX + 5, innerY + 5, 8321219, 0, 0);
      } else {
        short[] listState = valneRen.gameHD.itemlist.ItemList.getRect(itemListKey);
        // The rows and the clip rectangle reach 15 px past the viewport width.
        innerW += 15;

        int[] clip = BasePaint.getClip();
        BasePaint.setClip(innerX, innerY, innerW, innerH);
        // Element 4 of the list rectangle is the vertical scroll offset, subtracted from each
        // row's y.
        short scroll = listState[4];
        int count = valneRen.gameHD.itemlist.ItemList.getCount(itemListKey);
        // Rebuilt every frame. Rows that are not drawn keep a null entry, which handleAwardTouch
        // treats as zero cells.
        awardCellRects = new short[count][][];
        for (int row = 0; row < count; row++) {
          int itemY = valneRen.gameHD.itemlist.ItemList.getItemY(itemListKey, row);
          int itemH = continueAwardHeight;
          // only rows that are at least partly visible are drawn
          if (itemY + itemH - scroll > 0 && itemY - scroll <= listState[3]) {
            int top = LayoutHelper.itemRowY(itemY, innerY, scroll, 19, innerX, innerW, itemH);
            BasePaint.setColor(GameUi.colorPalette[0]);
            int barW = innerW - 6;
            int barX = innerX + 3;
            int barY = top + 3;
            TipDialog.drawFrame(10, barX, barY, barW, 25);
            TipDialog.drawFrame(17, barX, barY, 80, 25);
            // The first 80 px of the bar hold the day label; the goal text is centred in the rest.
            String dayText = LayoutHelper.appendOrdinal(row, 1, LayoutHelper.newBuilder("\u7b2c"), "\u5929");
            BasePaint.drawString(dayText, LayoutHelper.centerText(dayText, 80, 2, barX), (25 - BasePaint.getFontHeight()) / 2 + barY,
                0);
            String goalText = LayoutHelper.appendNumber(new StringBuilder().append("\u5145\u503c\u8fbe\u5230"), chargeRequirements[row],
                "\u9ec4\u91d1");
            LayoutHelper.drawStringMiddle(25, 2, barY, goalText, LayoutHelper.centerText(goalText, barW - 80, 2, barX + 80), 0);
            // Days below claimedCount get the claimed mark at the row's right edge.
            if (claimedCount > row) {
              BaseRes.drawPng(635, innerX + innerW - BaseRes.getResWidth(635, 0), top, 0);
            }
            int awardX = innerX + 10;
            barY += 25;
            // Centres a 48 px award cell in the row height left under the 25 px bar and 3 px
            // margin. With height 88, (88 - 25 - 3 - 48) / 2 = 6, so awards sit 6 px below the
            // bar.
            int awardY = (continueAwardHeight - 25 - 3 - 48) / 2 + barY;
            int[][] idGrid = awardIdGrid;
            int awardCount;
            if (idGrid[row] == null) {
              awardCount = 0;
            } else {
              awardCount = idGrid[row].length;
            }
            awardCellRects[row] = new short[awardCount][];
            // The row's scroll panel is moved to where the row is drawn this frame, so drags land
            // on the row the user sees.
            String panelName = continueAwardPanelNames[row];
            short[] panelRect = { (short) innerX, (short) top, (short) innerW, (short) continueAwardHeight };
            int panelIndex = ButtonList.indexOf(panelName);
            if (panelIndex >= 0) {
              for (int k = 0; k < 4; k++) {
                ButtonList.rects[panelIndex][k] = panelRect[k];
              }
            }
            // Element 4 of the row panel state is its horizontal scroll. Cells start that far left
            // of awardX and step 57 px apart.
            int cellX = awardX - ButtonList.getState(continueAwardPanelNames[row])[4];
            for (int col = 0; col < awardCount; col++) {
              int amount = (int) awardAmountGrid[row][col];
              // Records each icon's rectangle for hit-testing, and captures the item info when
              // this is the tapped cell.
              setAwardCell(row, col, drawRewardItem(awardIdGrid[row][col], amount, cellX, awardY), amount, cellX, awardY);
              cellX += 57;
            }
          }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        // Drawn after the clip is restored, so the popup is not cut to the list viewport.
        drawItemInfo();
      }
      break;
    }
    case 9: {
      drawActivityList();

      // Single-day popup: the selected day's header bar and that day's awards in one scrolling
      // line.
      short[] rect = dayAwardRect;
      short rectX = rect[0]; short rectY = rect[1]; short rectW = rect[2]; short rectH = rect[3];
      TipDialog.drawFrame(22, rectX, rectY, rectW, rectH);
      TipDialog.drawFrame(22, rectX, rectY, rectW, rectH);
      StringBuilder builder = LayoutHelper.colorBuilder(GameUi.colorPalette[0], "\u7b2c");
      String dayText = LayoutHelper.appendOrdinal(selectedDayIndex, 1, builder, "\u5929");
      int barX = rectX + 3;
      int barY = rectY + 3;
      int barW = rectW - 6;
      TipDialog.drawFrame(10, barX, barY, barW, 25);
      TipDialog.drawFrame(17, barX, barY, 80, 25);
      BasePaint.drawString(dayText, LayoutHelper.centerText(dayText, 80, 2, barX), (25 - BasePaint.getFontHeight()) / 2 + barY, 0);
      String goalText = LayoutHelper.appendNumber(new StringBuilder().append("\u5145\u503c\u8fbe\u5230"),
          chargeRequirements[selectedDayIndex], "\u9ec4\u91d1");
      LayoutHelper.drawStringMiddle(25, 2, barY, goalText, LayoutHelper.centerText(goalText, barW - 80, 2, barX + 80), 0);
      if (claimedCount > selectedDayIndex) {
        BaseRes.drawPng(635, barX + barW - BaseRes.getResWidth(635, 0), barY, 0);
      }
      int awardX = rectX + 10;
      int awardTop = rectY + 25 + 3;
      // With rectH 88: (88 - 25 - 5 - 48) / 2 = 5, and awardTop is rectY + 28, so the awards start
      // at rectY + 33.
      int awardY = (rectH - 25 - 5 - 48) / 2 + awardTop;
      int[] ids = dayAwardIds;
      int count;
      if (ids == null) {
        count = 0;
      } else {
        count = ids.length;
      }
      // A single row, so handleAwardTouch and setAwardCell use row 0 for these cells.
      awardCellRects = new short[1][count][];
      // Horizontal scroll of the single-day panel, registered by handleInput when the popup opens.
      int cellX = awardX - ButtonList.getState("infopanelContinueDayAwardSingle")[4];
      int[] clip = BasePaint.getClip();
      short[] rect1 = dayAwardRect;
      BasePaint.setClip(rect1[0] + 2, rect1[1], rect1[2] - 5, rect1[3] + 2);
      for (int col = 0; col < count; col++) {
        int id = dayAwardIds[col];
        int amount = (int) dayAwardAmounts[col];
        setAwardCell(0, col, drawRewardItem(id, amount, cellX, awardY), amount, cellX, awardY);
        cellX += 57;
      }
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      // Image 10265 is centred under the popup, 1 px below its bottom edge.
      BaseRes.drawPng(10265, (rectW - BaseRes.getResWidth(10265, 0)) / 2 + rectX, rectY + rectH + 1, 0);
      drawItemInfo();
      break;
    }
    case 10:
      MallPage.render();
    }

    // Drawn last so it covers any screen mode.
    if (TipPanel.active)
      TipPanel.drawTip();
  }

  /**
   * Draws the detail area of the selected activity according to panelState. State 0 shows the
   * banner, the current day number, the scrolling day cells, the period and the status lines.
   * States 1 and 2 show two award grids, the period, the totals and a progress bar.
   */
  public static void drawDetail()
  {
    int state = panelState;
    if (state == 0) {
      short[] cells = dayCellsRect;
      if (cells != null) {
        short cellsX = cells[0];
        short cellsY = cells[1];
        short cellsW = cells[2];
        short cellsH = cells[3];
        short[] info = infoRect;
        int areaX = info[0] + 2;
        int areaY = info[1] + 2;
        int areaW = info[2] - 4;
        int areaH = info[3] - 4;
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(areaX, areaY, areaW, areaH);
        // The banner is centred in the inner area, and its returned x also anchors the step image
        // and the day number.
        int resWidth = BaseRes.getResWidth(12612, 0);
        int bannerX = LayoutHelper.drawPngCentered(areaH, BaseRes.getResHeight(12612, 0), 2, areaY, 12612,
            LayoutHelper.centerIn(areaW, resWidth, 2, areaX), 0, areaX, -10);
        int stepY = areaY + 0;
        BaseRes.getResWidth(12616, 0);
        int stepHeight = BaseRes.getResHeight(12616, 0);
        BaseRes.drawPng(12616, bannerX, stepY, 0);
        short step = currentStep;
        int digitHeight = TipPanel.getDigitHeight(15);
        // The current day number is centred in a 60 px slot that starts 230 px right of the
        // banner's x.
        TipPanel.drawNumber(15, step, -1, LayoutHelper.centerIn(60, TipPanel.getNumberWidth(15, step), 2, bannerX + 230),
            (stepHeight - digitHeight) / 2 + stepY, true);
        // Restored before the day-cell clip is set, so the banner clip does not narrow the cell
        // strip.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

        int[] clip1 = BasePaint.getClip();
        BasePaint.setClip(cellsX, cellsY, cellsW, cellsH);
        int[] goals = chargeRequirements;
        int count;
        if (goals == null) {
          count = 0;
        } else {
          count = goals.length;
        }
        // Cell width fits the sample text plus 10 px, with a minimum of 72.
        int cellW = BaseMath.max(BasePaint.getStringWidth("\u5145\u503c999") + 10, 72);
        short scroll = ButtonList.getState("infopanelContinueDetail")[4];
        for (int day = 0; day < count; day++) {
          // Example: cellW 72, day 2, scroll 30 gives cellX = 154 + cellsX - 30 = cellsX + 124.
          int cellX = (cellW + 5) * day + cellsX - scroll;
          // Written for every day, visible or not, so cellRects must hold at least as many entries
          // as chargeRequirements; refreshState allocates it at that length.
          cellRects[day] = new short[] { (short) cellX, (short) cellsY, (short) cellW, (short) cellsH };
          int cellRight = cellX + cellW;
          // Only cells that overlap the strip are painted.
          if (cellRight >= cellsX && cellX <= cellsX + cellsW) {
            int goal = chargeRequirements[day];
            TipDialog.drawFrame(5, cellX, cellsY, cellW, cellsH);
            TipDialog.drawFrame(31, cellX + 3, cellsY + 3, cellW - 6, cellsH - 6);
            BasePaint.setColor(14086481);
            BasePaint.setFont(-1, 18);
            String dayText = LocalizedText.get(3124, "re_\u7b2cN\u5929",
                new String[][] { { "\u6570\u91cf1", LayoutHelper.appendOrdinal(day, 1, new StringBuilder(), "") } });
            BasePaint.drawString(dayText, LayoutHelper.centerText(dayText, cellW, 2, cellX), cellsY + 8, 0);
            String goalText = "\u5145\u503c" + goal;
            int goalX = LayoutHelper.centerText(goalText, cellW, 2, cellX);
            int goalY = (cellsH - BasePaint.getFontHeight()) / 2 + cellsY;
            BasePaint.resetDefaultFont();
            BasePaint.setColor(GameUi.colorPalette[1]);
            BasePaint.drawString(goalText, goalX, goalY, 0);
            int iconWidth = BaseRes.getResWidth(10373, 0);
            int iconHeight = BaseRes.getResHeight(10373, 0);
            BaseRes.drawPng(10373, LayoutHelper.centerIn(cellW, iconWidth, 2, cellX), cellsY + cellsH - iconHeight - 10, 0);
            if (claimedCount > day) {
              BaseRes.drawPng(1992, cellRight - BaseRes.getResWidth(1992, 0), cellsY, 0);
              TipDialog.drawFrame(5, cellX, cellsY, cellW, cellsH);
            }
            // currentStep is 1-based, so day index currentStep - 1 gets the highlight box.
            if (step - 1 == day) {
              cellX += 2;
              TipPanel.drawBox(3, cellX, cellsY + 2, cellW - 4, cellsH - 4);
            }
          }
        }
        BasePaint.setClip(clip1[0], clip1[1], clip1[2], clip1[3]);
        String range = LayoutHelper.joinRange(TipDialog.formatDate(rangeStartAmount), "- ", TipDialog.formatDate(rangeEndAmount));
        int rangeX = areaX + 10;
        int rangeY = areaY + 70;
        TipDialog.drawFrame(13, rangeX - 20, rangeY - (30 - BasePaint.getFontHeight()) / 2, BasePaint.getStringWidth(range) + 40, 30);
        BasePaint.drawString(range, rangeX, rangeY, 0);
        short[] rule = ruleButtonRect;
        // Style 2 marks the button that is held down, per selectedButton.
        TipDialog.drawButton(rule[4], rule[0], rule[1], 3671, selectedButton == 1 ? 2 : 0);
        // Only first-group activities lack a claim button in state 0.
        if (!isRegularItem) {
          short[] claim = claimButtonRect;
          TipDialog.drawButton(claim[4], claim[0], claim[1], 2557, selectedButton == 2 ? 2 : 0);
        }
        short[] detail = detailButtonRect;
        BaseRes.drawPng(12617, detail[0], detail[1], 0);
        int fontHeight = BasePaint.getFontHeight();
        short step1 = currentStep;
        // Today's target is the goal of the current day, or 0 when currentStep is 0 or past the
        // last day.
        int stepIndex = step1 - 1;
        int target;
        if (stepIndex >= 0) {
          int[] goals1 = chargeRequirements;
          if (stepIndex < goals1.length) {
            target = goals1[step1 - 1];
          } else {
            target = 0;
          }
        } else {
          target = 0;
        }
        // While claimedUpTo is below the day count, today's progress and the restart hint show.
        // Otherwise the two lines about claiming before the end show.
        if (claimedUpTo < count) {
          String line1 = LayoutHelper.appendText(2350, "di_\u9ec4\u91d1", null,
              new StringBuilder()
              .append(LocalizedText.get(3125, "di_\u4eca\u65e5\u5df2\u5145\u503c", null))
              .append(todayChargeCount).append("/").append(target));
          String line2 = LocalizedText.get(3126,
              "di_\u672a\u8fbe\u6210\u5219\u6b21\u65e5\u91cd\u65b0\u5f00\u59cb", null);
          int width1 = BasePaint.getStringWidth(line1);
          int width2 = BasePaint.getStringWidth(line2);
          short[] area = detailRect;
          short textAreaX = area[0];
          int lineX = LayoutHelper.centerIn(area[2], width1, 2, textAreaX);
          short textAreaY = area[1];
          int lineY = LayoutHelper.centerLines(fontHeight, 2, area[3], 2, textAreaY);
          BasePaint.setColor(GameUi.colorPalette[1]);
          BasePaint.drawString(line1, lineX, lineY, 0);
          short[] area1 = detailRect;
          short textAreaX1 = area1[0];
          BasePaint.drawString(line2, LayoutHelper.centerIn(area1[2], width2, 2, textAreaX1), lineY + fontHeight, 0);
        } else {
          String line1 = LocalizedText.get(3127, "di_\u8bf7\u9886\u53d6\u5df2\u8fbe\u6210\u7684\u5956\u52b1", null);
          String line2 = LocalizedText.get(3128, "di_\u6d3b\u52a8\u7ed3\u675f\u540e\u5c06\u4e0d\u80fd\u9886\u53d6", null);
          int width1 = BasePaint.getStringWidth(line1);
          int width2 = BasePaint.getStringWidth(line2);
          short[] area = detailRect;
          short textAreaX = area[0];
          int lineX = LayoutHelper.centerIn(area[2], width1, 2, textAreaX);
          short textAreaY = area[1];
          int lineY = (area[3] - fontHeight * 2) / 2 + textAreaY;
          BasePaint.setColor(16711680);
          BasePaint.drawString(line1, lineX, lineY, 0);
          short[] area1 = detailRect;
          short textAreaX1 = area1[0];
          BasePaint.drawString(line2, LayoutHelper.centerIn(area1[2], width2, 2, textAreaX1), lineY + fontHeight, 0);
        }
      }
    } else {
      // The progress bar never gets more than this percentage.
      int maxPercent = 100;
      if (state == 1) {
        // ruleButtonRect is set by refreshState; until then nothing of state 1 is drawn.
        if (ruleButtonRect != null) {
          short[] info = infoRect;
          int areaX = info[0] + 2;
          int areaY = info[1] + 2;
          int areaW = info[2] - 4;
          int areaH = info[3] - 4;
          int[] clip = BasePaint.getClip();
          BasePaint.setClip(areaX, areaY, areaW, areaH);
          int resWidth = BaseRes.getResWidth(12613, 0);
          int resHeight = BaseRes.getResHeight(12613, 0);
          BaseRes.drawPng(12613, LayoutHelper.centerIn(areaW, resWidth, 2, areaX), (areaH - resHeight) / 2 + areaY, 0);
          int titleWidth = BaseRes.getResWidth(12619, 0);
          BaseRes.getResHeight(12619, 0);
          int titleOffset = (areaW - titleWidth) / 2;
          // The grids fill the right 240 px of the inner area, starting 45 px down.
          int gridX = areaX + areaW - 240;
          int gridY = areaY + 45;
          // Two grid panels stacked: the "A" awards under header image 12629 and the "B" awards
          // under 12628.
          drawAwardGrid(gridX, gridY, new int[] { 12629, 12628 }, new int[][] { chargeAwardIdsA, chargeAwardIdsB },
              new long[][] { chargeAwardAmountsA, chargeAwardAmountsB });
          BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
          String range = LayoutHelper.joinRange(TipDialog.formatDate(taskRangeStart), "- ", TipDialog.formatDate(taskRangeEnd));
          // The period is centred over the 230 px grid width, 30 px above it.
          int rangeX = LayoutHelper.centerText(range, 230, 2, gridX);
          int rangeY = gridY - 30;
          BasePaint.setColor(GameUi.colorPalette[1]);
          TipDialog.drawFrame(13, rangeX - 20, rangeY - (30 - BasePaint.getFontHeight()) / 2, BasePaint.getStringWidth(range) + 40, 30);
          BasePaint.drawString(range, rangeX, rangeY, 0);
          // First-group activities get the claim button with an animated sprite over it; others
          // get button 2557.
          if (isRegularItem) {
            short[] claim = claimButtonRect;
            TipDialog.drawButton(claim[4], claim[0], claim[1], 2639, selectedButton == 2 ? 2 : 0);
            // The sprite is created, moved near the button centre and advanced on every frame it
            // is drawn.
            BaseRes.newSprite("lingquTeskAward", 1114, 0, 0);
            short[] claim1 = claimButtonRect;
            short buttonX = claim1[0];
            int spriteX = claim1[2] / 2 + buttonX - 3;
            short buttonY = claim1[1];
            BaseRes.moveSprite("lingquTeskAward", spriteX, claim1[3] / 2 + buttonY - 5);
            BaseRes.playSprite("lingquTeskAward", 0, -1);
            BaseRes.runSprite("lingquTeskAward");
            BaseRes.drawSprite("lingquTeskAward", 0);
          } else {
            short[] claim = claimButtonRect;
            TipDialog.drawButton(claim[4], claim[0], claim[1], 2557, selectedButton == 2 ? 2 : 0);
          }
          short[] rule = ruleButtonRect;
          TipDialog.drawButton(rule[4], rule[0], rule[1], 3671, selectedButton == 1 ? 2 : 0);
          short[] totals = totalsRect;
          int textX = totals[0] + 20;
          int textY = totals[1] + 12;
          BasePaint.setColor(GameUi.colorPalette[1]);
          String serverLabel = LocalizedText.get(3129, "di_\u672c\u670d\u7d2f\u8ba1\u5145\u503c", null);
          int labelWidth = BasePaint.getStringWidth(serverLabel);
          BasePaint.drawString(serverLabel, textX, textY, 0);
          String serverText = serverChargeTotal + "/" + serverChargeTarget;
          BasePaint.drawString(serverLabel, textX, textY, 0);
          int iconWidth = BaseRes.getResWidth(10373, 0);
          int iconHeight = BaseRes.getResHeight(10373, 0);
          // The charge icon sits between the label and the figures, and its width offsets the
          // figures.
          int iconX = textX + labelWidth;
          BaseRes.drawPng(10373, iconX, (BasePaint.getFontHeight() - iconHeight) / 2 + textY, 0);
          BasePaint.drawString(serverText, iconX + iconWidth, textY, 0);
          String myLabel = LocalizedText.get(3130, "di_\u6211\u7684\u5145\u503c", null);
          String myText = myChargeTotal + "/" + myChargeTarget;
          short[] totals1 = totalsRect;
          // Right-aligns the "my" line: the right edge of totalsRect, minus the text, the icon and
          // a 20 px margin.
          int myX = totals1[0] + totals1[2] - BasePaint.getStringWidth(myLabel + myText) - iconWidth - 20;
          int myLabelWidth = BasePaint.getStringWidth(myLabel);
          BasePaint.drawString(myLabel, myX, textY, 0);
          BasePaint.drawString(myLabel, myX, textY, 0);
          int myIconX = myLabelWidth + myX;
          BaseRes.drawPng(10373, myIconX, (BasePaint.getFontHeight() - iconHeight) / 2 + textY, 0);
          BasePaint.drawString(myText, myIconX + iconWidth, textY, 0);
          short[] totals2 = totalsRect;
          int barX = totals2[0] + 15;
          int barY = totals2[1] + 35;
          int barW = totals2[2] - 30;
          // Long arithmetic keeps the product in range. For example, 1500 of 1000 gives 150, which
          // the bar receives as 100.
          int percent = (int) (serverChargeTotal * 100L / serverChargeTarget);
          TipDialog.drawProgress(barX, barY, barW, percent <= 100 ? percent : maxPercent);
          drawItemInfo();
        }
      } else if (state == 2 && ruleButtonRect != null) {
        short[] info = infoRect;
        int areaX = info[0] + 2;
        int areaY = info[1] + 2;
        int areaW = info[2] - 4;
        int areaH = info[3] - 4;
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(areaX, areaY, areaW, areaH);
        int resWidth = BaseRes.getResWidth(12614, 0);
        int resHeight = BaseRes.getResHeight(12614, 0);
        BaseRes.drawPng(12614, LayoutHelper.centerIn(areaW, resWidth, 2, areaX), (areaH - resHeight) / 2 + areaY, 0);
        int titleWidth = BaseRes.getResWidth(12620, 0);
        BaseRes.getResHeight(12620, 0);
        int titleOffset = (areaW - titleWidth) / 2;
        int gridX = areaX + areaW - 240;
        int gridY = areaY + 45;
        drawAwardGrid(gridX, gridY, new int[] { 12627, 12626 }, new int[][] { consumeAwardIdsA, consumeAwardIdsB },
            new long[][] { consumeAwardAmountsA, consumeAwardAmountsB });
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        String range = LayoutHelper.joinRange(TipDialog.formatDate(taskRangeStart), "- ", TipDialog.formatDate(taskRangeEnd));
        int rangeX = LayoutHelper.centerText(range, 230, 2, gridX);
        int rangeY = gridY - 30;
        BasePaint.setColor(GameUi.colorPalette[1]);
        TipDialog.drawFrame(13, rangeX - 20, rangeY - (30 - BasePaint.getFontHeight()) / 2, BasePaint.getStringWidth(range) + 40, 30);
        BasePaint.drawString(range, rangeX, rangeY, 0);
        if (isRegularItem) {
          short[] claim = claimButtonRect;
          TipDialog.drawButton(claim[4], claim[0], claim[1], 2639, selectedButton == 2 ? 2 : 0);
          BaseRes.newSprite("lingquTeskAward", 1114, 0, 0);
          short[] claim1 = claimButtonRect;
          short buttonX = claim1[0];
          int spriteX = claim1[2] / 2 + buttonX - 3;
          short buttonY = claim1[1];
          BaseRes.moveSprite("lingquTeskAward", spriteX, claim1[3] / 2 + buttonY - 5);
          BaseRes.playSprite("lingquTeskAward", 0, -1);
          BaseRes.runSprite("lingquTeskAward");
          BaseRes.drawSprite("lingquTeskAward", 0);
        } else {
          short[] claim = claimButtonRect;
          TipDialog.drawButton(claim[4], claim[0], claim[1], 8009, selectedButton == 2 ? 2 : 0);
        }
        short[] rule = ruleButtonRect;
        TipDialog.drawButton(rule[4], rule[0], rule[1], 3671, selectedButton == 1 ? 2 : 0);
        short[] totals = totalsRect;
        int textX = totals[0] + 20;
        int textY = totals[1] + 12;
        BasePaint.setColor(GameUi.colorPalette[1]);
        String serverLabel = LocalizedText.get(3131, "di_\u672c\u670d\u7d2f\u8ba1\u6d88\u8017", null);
        int labelWidth = BasePaint.getStringWidth(serverLabel);
        BasePaint.drawString(serverLabel, textX, textY, 0);
        String serverText = " " + serverConsumeTotal + "/" + serverConsumeTarget;
        BasePaint.drawString(serverLabel, textX, textY, 0);
        int currency = consumeCurrencyType;
        int iconX = textX + labelWidth;
        // drawRewardIcon returns the width it drew, an icon or a name, which moves the server
        // figures right.
        int iconWidth = drawRewardIcon(currency, iconX, textY);
        BasePaint.drawString(serverText, iconX + iconWidth, textY, 0);
        // For currency ids of 0 or more the "my" line is laid out without an icon. For negative
        // ids the icon is drawn again before the "my" figures.
        if (currency >= 0) {
          iconWidth = 0;
        }
        String myLabel = LocalizedText.get(3132, "di_\u6211\u7684\u6d88\u8017", null);
        String myText = myConsumeTotal + "/" + myConsumeTarget;
        short[] totals1 = totalsRect;
        int myX = totals1[0] + totals1[2] - BasePaint.getStringWidth(myLabel + myText) - iconWidth - 20;
        int myLabelWidth = BasePaint.getStringWidth(myLabel);
        BasePaint.drawString(myLabel, myX, textY, 0);
        int myIconX = myLabelWidth + myX;
        BasePaint.drawString(myText, myIconX + (currency < 0 ? drawRewardIcon(currency, myIconX, textY) : iconWidth), textY, 0);
        short[] totals2 = totalsRect;
        int barX = totals2[0] + 15;
        int barY = totals2[1] + 35;
        int barW = totals2[2] - 30;
        int percent = (int) (serverConsumeTotal * 100L / serverConsumeTarget);
        TipDialog.drawProgress(barX, barY, barW, percent <= 100 ? percent : maxPercent);
        drawItemInfo();
      }
    }
  }

  /**
   * Draws the list column and info frame, the visible rows of the current page, the paging
   * controls, the selected activity's detail or description, and the return button.
   */
  public static void drawActivityList()
  {
    short[] screen = screenRect;
    TipPanel.drawPanel(screen[0], screen[1], screen[2], screen[3], 956);

    int[] clip = BasePaint.getClip();
    short[] list = listRect;
    // The background image is clipped to the list frame, and the box border is drawn 2 px taller.
    BasePaint.setClip(list[0], list[1], list[2], list[3] + 1);
    short[] list1 = listRect;
    BaseRes.drawPng(7966, list1[0] + 1, list1[1] + 1, 0);
    short[] list2 = listRect;
    BasePaint.setClip(list2[0], list2[1], list2[2], list2[3] + 2);
    short[] list3 = listRect;
    TipPanel.drawBox(10, list3[0], list3[1], list3[2], list3[3] + 2);
    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

    int[] clip1 = BasePaint.getClip();
    short[] info = infoRect;
    BasePaint.setClip(info[0], info[1], info[2], info[3] + 1);
    short[] info1 = infoRect;
    BaseRes.drawPng(7966, info1[0] + 1, info1[1] + 1, 0);
    short[] info2 = infoRect;
    BasePaint.setClip(info2[0], info2[1], info2[2], info2[3] + 2);
    short[] info3 = infoRect;
    TipPanel.drawBox(10, info3[0], info3[1], info3[2], info3[3] + 2);
    BasePaint.setClip(clip1[0], clip1[1], clip1[2], clip1[3]);

    short[] area = activityListRect;
    short areaX = area[0];
    short areaY = area[1];
    short areaW = area[2];
    short areaH = area[3];

    // With no rows, the text keyed 53 shows while activityNames is still null; otherwise the
    // empty-list text shows.
    if (valneRen.gameHD.itemlist.ItemList.getCount("activitylist") <= 0)
    {
      TipDialog.drawFrame(5, areaX, areaY, areaW, areaH);
      TipPanel.drawText(activityNames == null ? LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
          : LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null), areaX + 5, areaY + 10, 8321219, 0, 0);
    }
    else
    {
      // Element 4 of the list rectangle is the vertical scroll offset.
      short scroll = valneRen.gameHD.itemlist.ItemList.getRect("activitylist")[4];
      int[] clip2 = BasePaint.getClip();
      BasePaint.setClip(areaX, areaY, areaW, areaH);
      BasePaint.setFont(-1, BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3 ? 16 : 12);

      for (int row = 0; row < valneRen.gameHD.itemlist.ItemList.getCount("activitylist"); row++)
      {
        int itemY = valneRen.gameHD.itemlist.ItemList.getItemY("activitylist", row);
        valneRen.gameHD.itemlist.ItemList.getSelectedIndex("activitylist");
        int selected = valneRen.gameHD.itemlist.ItemList.getSelectedIndex("activitylist") == row ? 1 : 0;
        // Turns a page row into an absolute position and then into tab and index. Example: page 2,
        // 5 per page, row 1 gives 6; with activityItemCount 4 that is tab 1, index 2.
        int index = (currentPage - 1) * itemsPerPage + row;
        int itemCount = activityItemCount;
        int tab;
        if (index >= itemCount) {
          index -= itemCount;
          tab = 1;
        } else {
          tab = 0;
        }
        BaseRes.getResWidth(84, 0);
        BaseRes.getResHeight(84, 0);
        int rowY = itemY + areaY - scroll;
        TipPanel.drawBox(2, areaX, rowY, areaW, rowHeight);
        int iconWidth;
        // Row images are loaded lazily and cached by activity. The placeholder is drawn
        // until the data exists.
        int cacheIndex = (currentPage - 1) * itemsPerPage + row;
        if (imageDataCache[cacheIndex] == null)
        {
          String[][] imageNames = activityImageNames;
          String[] parts;
          byte[] data;
          // The image field is a comma list. At least three parts are needed, and the first part
          // plus "/" is the folder passed to BaseRes.getData.
          if (imageNames[tab] != null && !imageNames[tab][index].equals("")
              && (parts = ExtAPI.split(activityImageNames[tab][index], ",")) != null && parts.length > 2) {
            data = BaseRes.getData(LayoutHelper.appendPair(new StringBuilder(), parts[0], "/"), parts[1], parts[2], false);
          } else {
            data = null;
          }
          if (data != null)
          {
            byte[][] cache = imageDataCache;
            cache[cacheIndex] = data;
            BasePaint.createImage(activityImageNames[tab][index], cache[cacheIndex]);
          }
          iconWidth = BaseRes.getResWidth(2126, 0);
          int iconHeight = BaseRes.getResHeight(2126, 0);
          LayoutHelper.drawPngMiddle(rowHeight, iconHeight, 2, rowY, 2126, areaX + 5, 0);
        }
        else
        {
          iconWidth = BasePaint.getImageWidth(activityImageNames[tab][index]);
          int imageHeight = BasePaint.getImageHeight(activityImageNames[tab][index]);
          BasePaint.drawImage(activityImageNames[tab][index], areaX + 5, (rowHeight - imageHeight) / 2 + rowY, 0, 0);
        }
        String caption = activityNames[tab][index];
        int textWidth = areaW - 20 - iconWidth;
        // A first pass far off screen, starting at y 100, measures the wrapped caption. Its
        // returned y minus 100 is the text height used to centre the caption.
        int textHeight = TipPanel.drawRichText(caption, -2000, 100, -2000, 100, textWidth, rowHeight, 16744272, 0) - 100;
        int offset = (rowHeight - textHeight) / 2;
        if (offset < 0)
        {
          offset = 0;
        }
        String caption1 = activityNames[tab][index];
        int textX = areaX + 10 + iconWidth;
        int textY = rowY + offset;
        TipPanel.drawRichText(caption1, textX, textY, textX, textY, textWidth, rowHeight, 16777215, 0);

        // First-group rows get marker 1992 at their right edge.
        if (tab == 0)
        {
          BaseRes.drawPng(1992, LayoutHelper.rightEdge(areaX, areaW, BaseRes.getResWidth(1992, 0), 5), rowY + 4, 0);
        }

        if (selected != 0)
        {
          TipPanel.drawBox(3, areaX - 2, rowY - 2, areaW + 4, rowHeight + 4);
        }
        // Restores the caller's clip after each row.
        BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
      }

      BasePaint.resetDefaultFont();
      BasePaint.setColor(16777215);
    }

    OverlayManager.draw("activitylistCom");
    int buttonWidth = BaseRes.getResWidth(10250, 0);
    int buttonHeight = BaseRes.getResHeight(10250, 0);
    String pressedGroup = OverlayManager.pressedGroup;
    // The arrow buttons switch to image 10251 while group entry 0 (up) or 2 (down) is pressed.
    int upImage = pressedGroup != null && pressedGroup.equals("activitylistCom") && OverlayManager.pressedIndex == 0 ? 10251 : 10250;
    short[] list4 = listRect;
    BaseRes.drawPng(upImage, list4[0] + 5, list4[1] + list4[3] - 5 - buttonHeight, 2);
    int downImage = pressedGroup != null && pressedGroup.equals("activitylistCom") && OverlayManager.pressedIndex == 2 ? 10251
        : 10250;
    short[] list5 = listRect;
    BaseRes.drawPng(downImage, LayoutHelper.rightEdge(list5[0], list5[2], 5, buttonWidth), list5[1] + list5[3] - 5 - buttonHeight, 0);
    short[] list6 = listRect;
    short listX = list6[0];
    // The page indicator sits centred in the list column, above its bottom margin.
    GameUi.drawPageIndicator(list6[2] / 2 + listX, LayoutHelper.rightEdge(list6[1], list6[3], 5, buttonHeight), currentPage, pageCount);

    String[] titles;
    // Needs the selected activity's titles to be loaded. Otherwise the "no data" or loading text
    // below shows.
    if (activityNames != null && (titles = activityTitles) != null && titles.length > 0 && titles[selectedActivityIndex] != null
        && valneRen.gameHD.itemlist.ItemList.getCount("activitylist") > 0)
    {
      byte[] states = activityStates;
      int selectedIndex = selectedActivityIndex;
      // A state of 0 or more means a task panel drawn by drawDetail; a negative state means a
      // description page with actions.
      if (states[selectedIndex] >= 0)
      {
        drawDetail();
      }
      else
      {
        // The detail image is cached per activity, loaded and turned into an image the first time
        // it is missing.
        byte[][] images = ruleImageBytes;
        if (images != null && images[selectedIndex] != null)
        {
          String imageName = activityImageNames2[selectedIndex];
          short[] info4 = infoRect;
          BasePaint.drawImage(imageName, info4[0] + 10, (contentRect[1] - info4[1] - 100) / 2 + info4[1], 0, 0);
        }
        else
        {
          String[] imageNames = activityImageNames2;
          int imageIndex = selectedActivityIndex;
          String[] parts;
          byte[] data;
          if (imageNames[imageIndex] != null && !imageNames[imageIndex].equals("")
              && (parts = ExtAPI.split(activityImageNames2[selectedActivityIndex], ",")) != null && parts.length > 2) {
            data = BaseRes.getData(LayoutHelper.appendPair(new StringBuilder(), parts[0], "/"), parts[1], parts[2], false);
          } else {
            data = null;
          }
          if (data != null)
          {
            byte[][] cache = ruleImageBytes;
            int cacheIndex = selectedActivityIndex;
            cache[cacheIndex] = data;
            BasePaint.createImage(activityImageNames2[cacheIndex], cache[cacheIndex]);
          }
          short[] info4 = infoRect;
          BaseRes.drawPng(2126, info4[0] + 10, info4[1] + 5, 0);
        }
        BasePaint.setFont(-1, BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3 ? 18 : 12);

        short[] info5 = infoRect;
        short titleY = info5[1];
        int titleX = LayoutHelper.colorOffset(info5[0], 10, 165, 15658496);
        // The name comes from the tab arrays through tabIndex and selectedItemIndex, not from the
        // absolute index.
        String name = activityNames[tabIndex][selectedItemIndex];
        short[] info6 = infoRect;
        BasePaint.drawStringRect(name, titleX, titleY, titleX, titleY, info6[2] + info6[0] - titleX, BasePaint.getFontHeight() * 3);
        BasePaint.drawString(LayoutHelper.appendPair(LayoutHelper.newBuilder("("), activitySubtitles[selectedActivityIndex], ")"), titleX,
            BasePaint.getFontHeight() * 2 + titleY + 10, 0);
        BasePaint.setColor(15794175);
        BasePaint.resetDefaultFont();

        short[] info7 = infoRect;
        int textLeft = info7[0] + 10;
        short contentTop = contentRect[1];
        TipDialog.drawDivider(textLeft, contentTop, 10, info7[2] - 20, false);
        int boxTop = contentTop + 5;
        short[] info8 = infoRect;
        TipPanel.drawBox(2, textLeft - 5, boxTop, info8[2] - 10, info8[1] + info8[3] - boxTop);
        short[] info9 = infoRect;
        OverlayManager.drawScrollBar("infopaneldetail", LayoutHelper.endOffset(info9[0], info9[2], -15, 10), boxTop,
            info9[1] + info9[3] - boxTop);

        // Eight parts drawn in sequence: three headed sections, each heading followed by its body,
        // plus two empty parts.
        String[] texts = {
            LayoutHelper.wrapText(1912, "di_\u6807\u9898\u4efb\u52a1\u63cf\u8ff0", null, LayoutHelper.newBuilder("\u3010"), "\u3011\n"),
            activityTitles[selectedActivityIndex],
            LayoutHelper.wrapText(1914, "di_\u6807\u9898\u4efb\u52a1\u6307\u5f15", null, LayoutHelper.newBuilder("\u3010"), "\u3011\n"),
            activityGuides[selectedActivityIndex], "", "",
            LayoutHelper.wrapText(1915, "di_\u6807\u9898\u4efb\u52a1\u5956\u52b1", null, LayoutHelper.newBuilder("\u3010"), "\u3011\n"),
            activityRewardTexts[selectedActivityIndex] };

        int[] colors = { 3264768, 16777215, 3264768, 16777215, 3264768, 16777215, 3264768, 16777215 };

        int[] fontSizes;
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3)
        {
          fontSizes = new int[] { 18, 18, 18, 18, 18, 18, 18, 18 };
        }
        else {
          fontSizes = new int[] { 12, 12, 12, 12, 12, 12, 12, 12 };
        }

        boolean[] outlined = { false, false, false, false, false, false, false, false };
        // Element 5 of the detail panel's scroll info moves all text up by the scroll amount.
        int startY = boxTop - OverlayManager.getScrollInfo("infopaneldetail")[5];
        short[] info10 = infoRect;
        int textWidth = info10[2] - 20 - 15;
        int textHeight = LayoutHelper.farEdge(info10[1], info10[3], boxTop, -10);

        // Holds where the previous part ended. Each part after the first starts from that point,
        // raised by one font height.
        int[] position = { textLeft, startY };

        for (int part = 0; part < 8; part++)
        {
          if (8 <= fontSizes.length) {
            BasePaint.setFont(-1, fontSizes[part]);
          }
          BasePaint.setColor(colors[part]);

          if (outlined[part])
          {
            String text = texts[part];
            int partX = position[0];
            int partY = position[1] - (part == 0 ? 0 : BasePaint.getFontHeight());
            int color = colors[part];
            BasePaint.setColor(colors[part]);
            BasePaint.drawStringRect(text, partX - 1, partY, textLeft - 1, boxTop, textWidth, textHeight);
            BasePaint.drawStringRect(text, partX + 1, partY, textLeft + 1, boxTop, textWidth, textHeight);
            BasePaint.drawStringRect(text, partX, partY - 1, textLeft, boxTop - 1, textWidth, textHeight);
            BasePaint.drawStringRect(text, partX, partY + 1, textLeft, boxTop + 1, textWidth, textHeight);
            BasePaint.setColor(color);
            position = BasePaint.drawStrRect(text, partX, partY, textLeft, boxTop, textWidth, textHeight, 2);
          }
          else
          {
            position = BasePaint.drawStrRect(texts[part], position[0], position[1] - (part == 0 ? 0 : BasePaint.getFontHeight()),
                textLeft, boxTop, textWidth, textHeight, 2);
          }

          // On platform form 3 each part is followed by 5 px of extra space.
          if (BaseExt.getCurPatForm() == 3)
          {
            position[1] += 5;
          }
          BasePaint.resetDefaultFont();
        }
        // Action kind 1 adds the prompt, the input box at the "acitvityMa" button position, the
        // typed code and a blinking cursor.
        if (actionTypes[selectedActivityIndex] == 1)
        {
          BasePaint.setColor(14505318);
          BasePaint.drawString(LocalizedText.get(2734, "di_\u8bf7\u8f93\u5165\u6fc0\u6d3b\u7801", null),
              OverlayManager.getButtonX("commandlistrecive", "acitvityMa"),
              OverlayManager.getButtonY("commandlistrecive", "acitvityMa") - GameUi.fontHeight - 2, 0);
          TipPanel.drawInputBox(2, OverlayManager.getButtonX("commandlistrecive", "acitvityMa"),
              OverlayManager.getButtonY("commandlistrecive", "acitvityMa"),
              infoRect[2] - 164 - 25 - TipPanel.getButtonWidth(15));
          int codeWidth = BasePaint.getStringWidth("" + inputCode);
          int lineHeight = GameUi.fontHeight;
          int boxX = OverlayManager.getButtonX("commandlistrecive", "acitvityMa");
          int boxY = OverlayManager.getButtonY("commandlistrecive", "acitvityMa");
          // Matches the width drawRuleDetail gives the "acitvityMa" field for activities that
          // cannot be claimed.
          int boxWidth = infoRect[2] - 164 - 25 - TipPanel.getButtonWidth(15);
          int boxHeight = TipPanel.getInputHeight(2);
          BasePaint.setColor(16777215);
          String code = inputCode;
          int codeX = boxX + 5;
          int codeY = LayoutHelper.centerIn(boxHeight, lineHeight, 2, boxY);
          TipDialog.drawClippedText(code, codeX, codeY, boxWidth - 10, 16777215);
          // the cursor blinks: visible for the first half of each 50-frame cycle
          int tick = cursorTick + 1;
          cursorTick = tick;
          if (tick >= 50)
          {
            cursorTick = 0;
          }
          else if (tick <= 25)
          {
            BasePaint.drawString("|", codeX + codeWidth, codeY, 0);
          }
        }
        OverlayManager.draw("commandlistrecive");
        // When this activity's pending flag is 1, the recharge button is shown; handleInput opens
        // the charge screen when that button is pressed.
        byte[] flags = pendingFlags;
        if (flags != null)
        {
          int flagIndex = selectedActivityIndex;
          if (flagIndex < flags.length && flags[flagIndex] == 1)
          {
            OverlayManager.drawButton("ActivityModule_ReturnBtn", "activitmodule_rechargebtn");
          }
        }

        // First-group activities get the animated sprite over the "lingqu" button, centred with
        // small offsets.
        if (selectedActivityIndex < activityItemCount)
        {
          String[] buttons = { "lingqu" };
          BaseRes.newSprite("lingquTeskAward", 1114, 0, 0);
          int buttonX = OverlayManager.getButtonX("commandlistrecive", buttons[0]);
          int spriteX = ButtonList.getWidth(buttons[0]) / 2 + buttonX - 3;
          int buttonY = OverlayManager.getButtonY("commandlistrecive", buttons[0]);
          BaseRes.moveSprite("lingquTeskAward", spriteX, ButtonList.getHeight(buttons[0]) / 2 + buttonY - 6);
          BaseRes.playSprite("lingquTeskAward", 0, -1);
          BaseRes.runSprite("lingquTeskAward");
          BaseRes.drawSprite("lingquTeskAward", 0);
        }
      }
    }
    else
    {
      String message;
      int messageX;
      int messageY;
      // Key 1593 text when the list has no rows; key 1459 text while the rows exist but the titles
      // are not loaded.
      if (valneRen.gameHD.itemlist.ItemList.getCount("activitylist") <= 0)
      {
        message = LocalizedText.get(1593, "di_\u6682\u65e0\u6570\u636e", null);
        short[] info4 = infoRect;
        messageX = info4[0] + 20;
        messageY = info4[1];
      }
      else {
        message = LocalizedText.get(1459, "di_\u8054\u7f51\u4fe1\u606f\u52a0\u8f7d", null);
        short[] info4 = infoRect;
        messageX = info4[0] + 20;
        messageY = info4[1];
      }
      messageY += 20;
      BasePaint.drawString(message, messageX, messageY, 0);
    }

    OverlayManager.drawButton("ActivityModule_ReturnBtn", "activitmodule_returnbtn");
  }

  /**
   * Draws the item info popup when popupRect is set. Type 1 shows name, level and a star and
   * quality line; type 2 shows a name and a wrapped description. Other types get only the frame.
   */
  public static void drawItemInfo()
  {
    short[] rect = popupRect;
    if (rect == null) return;

    int x = rect[0]; int y = rect[1]; short width = rect[2]; short height = rect[3];

    TipDialog.drawFrame(22, rect[0], rect[1], rect[2], rect[3]);
    short[] rect1 = popupRect;
    TipDialog.drawFrame(22, rect1[0], rect1[1], rect1[2], rect1[3]);

    int type = itemType;
    if (type == 1)
    {
      String name = SkillData.getName(selectedItemId);
      int levelIndex = TaskTable.indexOf(selectedItemId);
      // The level comes from TaskTable by the same id, or 0 when the id is not there.
      byte level = levelIndex >= 0 ? TaskTable.levels[levelIndex] : (byte) 0;

      int starCount = selectedItemLevel;
      String stars = "";
      for (int k = 0; k < starCount; k++) {
        stars = LayoutHelper.concat(stars, "\u2605");
      }

      int quality = selectedItemLevel;
      String[] qualityNames = SkillData.qualityNames;
      // Caps the quality index at the last name; for example, 7 with 5 names gives index 4.
      int qualityIndex = quality >= qualityNames.length ? qualityNames.length - 1 : quality;
      String qualityName = SkillData.qualityNames[qualityIndex];

      x += 10;
      y += 10;
      int[] starColors = { 14013395, 2342629, 2420745, 16776960 };
      // A colour is set only for star counts 0 to 3; other counts keep the current colour.
      if ((starCount >= 0) && (starCount < 4)) BasePaint.setColor(starColors[starCount]);

      String levelText = LocalizedText.get(1586, "di_\u7ea7", null);
      String qualityLabel = LocalizedText.get(1813, "di_\u6807\u9898\u54c1\u8d28", null);
      BasePaint.drawString(name + "(" + (int) level + levelText + ")", x, y, 0);
      int qualityY = BasePaint.getFontHeight() + 5 + y;
      BasePaint.drawString(LayoutHelper.builderOf(qualityLabel, "\uff1a", stars, "(", qualityName).append(")").toString(), x, qualityY, 0);
    }
    else if (type == 2)
    {
      String name = TextTable.getName(selectedItemId);
      String description = TextTable.getDescription(selectedItemId);
      BasePaint.setColor(GameUi.colorPalette[0]);
      int textX = x + 10;
      y += 10;
      BasePaint.drawString(name, textX, y, 0);
      int descriptionY = BasePaint.getFontHeight() + y + 5;
      // Wraps the description to the popup width less 10 and takes the y where the text ended.
      int bottom = BasePaint.drawStrRect(description, textX, descriptionY, textX, descriptionY, width - 10,
          height - BasePaint.getFontHeight() - 15, 0)[1];
      short[] rect2 = popupRect;
      // grow the popup so the whole description fits
      if (bottom >= rect2[1] + rect2[3])
      {
        // Changes popupRect in place, so the taller popup persists on later frames until the
        // rectangle is replaced.
        rect2[3] = (short) (bottom - rect2[1] + 10);
      }
    }
  }

  public static void open() {
    // Clearing activityNames makes the list show its request text until select() supplies the new
    // arrays.
    screenState = 1;

    BaseUtil.getCurTime();

    activityNames = null;

    initLayout();
    // Asks for the activity list; the reply is expected to fill the reader arrays and call
    // select().
    PacketBuffer.send((short) 14656, new byte[0]);
  }

  /** Opens the list as open() does and selects activity actId once the list has arrived. */
  public static void open(long actId) {
    // Set before open(), so select() can hand the id on to pendingId.
    pendingActivityId = actId;
    open();
  }

  /**
   * Copies the selected activity's state and data into the working fields and lays out its buttons
   * and areas. The later drawDetail and handleInput calls rely on these rectangles.
   */
  public static void refreshState()
  {
    byte[] states = activityStates;
    int index = selectedActivityIndex;
    panelState = states[index];
    // Regular means first group. In state 0 this hides the claim button; in states 1 and 2 it
    // changes what claiming does.
    isRegularItem = index < activityItemCount;
    int state = panelState;
    if (state == 0)
    {
      // State 0 needs the per-day data before the cell count can size the scroll content.
      loadRowData();
      short[] info = infoRect;
      short top = info[1];
      int left = info[0] + 10;
      BasePaint.setFont(-1, 18);
      short imageId = (new short[] { 12617 })[0];
      int resWidth = BaseRes.getResWidth(imageId, 0);
      int resHeight = BaseRes.getResHeight(imageId, 0);
      short[] detailButton = new short[4];
      short[] info1 = infoRect;
      detailButton[0] = (short) (info1[0] + info1[2] - resWidth);
      detailButton[1] = (short) (info1[1] + 30);
      detailButton[2] = (short) resWidth;
      detailButton[3] = (short) resHeight;
      detailButtonRect = detailButton;
      TipPanel.getButtonHeight(18);
      // Scroll content width is (cellWidth + 5) per day; for example, 7 days at cellWidth 75 give
      // 560 px.
      int cellWidth = BaseMath.max(BasePaint.getStringWidth("\u5145\u503c999") + 15, 75);
      int[] goals = chargeRequirements;
      int count;
      if (goals == null) {
        count = 0;
      } else {
        count = goals.length;
      }
      ButtonList.registerPanel("infopanelContinueDetail");
      short[] bottom = new short[4];
      short[] info2 = infoRect;
      bottom[0] = info2[0];
      bottom[1] = (short) (info2[1] + info2[3] - 48);
      bottom[2] = info2[2];
      bottom[3] = 48;
      detailRect = bottom;
      // Day strip: 10 px in from the left, 20 px narrower than the info area, 85 high, ending 2 px
      // above detailRect.
      dayCellsRect = new short[] { (short) left, (short) (detailRect[1] - 85 - 2), (short) (info2[2] - 20), (short) 85 };
      ButtonList.setRect("infopanelContinueDetail", dayCellsRect);
      ButtonList.setContentSize("infopanelContinueDetail", (cellWidth + 5) * count, dayCellsRect[3]);
      int buttonWidth = TipDialog.getButtonWidth(53);
      int buttonHeight = TipDialog.getButtonHeight(53);
      short[] area = detailRect;
      int ruleX = area[0] + 10;
      short areaY = area[1];
      // Both buttons are centred vertically in detailRect: rule at the left plus 10 px, claim at
      // the right minus 10 px.
      int buttonY = LayoutHelper.centerIn(area[3], buttonHeight, 2, areaY);
      short[] ruleButton = new short[5];
      ruleButton[0] = (short) ruleX;
      short ruleY = ruleButton[1] = (short) buttonY;
      short ruleW = ruleButton[2] = (short) buttonWidth;
      short ruleH = ruleButton[3] = (short) buttonHeight;
      // Style 53, the same index used to size the button above.
      ruleButton[4] = 53;
      ruleButtonRect = ruleButton;
      short[] claimButton = new short[5];
      short[] info3 = infoRect;
      claimButton[0] = (short) LayoutHelper.farEdge(info3[0], info3[2], buttonWidth, -10);
      claimButton[1] = ruleY;
      claimButton[2] = ruleW;
      claimButton[3] = ruleH;
      claimButton[4] = 53;
      claimButtonRect = claimButton;
      // One slot per day, filled by drawDetail when it draws the cells.
      cellRects = new short[count][];
    }
    else if (state == 1)
    {
      int rowIndex = selectedActivityIndex;
      // State 1 copies the selected activity's period, targets, two award lists and totals into
      // the charge fields drawDetail reads.
      taskRangeStart = rangeStartValues[rowIndex];
      taskRangeEnd = rangeEndValues[rowIndex];
      myChargeTarget = myTargets[rowIndex];
      serverChargeTarget = serverTargets[rowIndex];
      chargeAwardIdsA = awardIdsAList[rowIndex];
      chargeAwardAmountsA = awardAmountsAList[rowIndex];
      chargeAwardIdsB = awardIdsBList[rowIndex];
      chargeAwardAmountsB = awardAmountsBList[rowIndex];
      myChargeTotal = myTotals[rowIndex];
      serverChargeTotal = serverTotals[rowIndex];
      short[] totals = new short[4];
      short[] info = infoRect;
      totals[0] = info[0];
      // Totals strip: the bottom 60 px of the info area.
      totals[1] = (short) (info[1] + info[3] - 60);
      totals[2] = info[2];
      totals[3] = 60;
      totalsRect = totals;
      int buttonWidth = TipDialog.getButtonWidth(53);
      int buttonHeight = TipDialog.getButtonHeight(53);
      short[] totals1 = totalsRect;
      int ruleX = totals1[0] + 245;
      // The rule button sits 245 px from the strip's left edge and 40 px plus its own height above
      // the strip.
      int ruleYPos = -buttonHeight - 40 + totals1[1];
      short[] ruleButton = new short[5];
      ruleButton[0] = (short) ruleX;
      short ruleY = ruleButton[1] = (short) ruleYPos;
      short ruleW = ruleButton[2] = (short) buttonWidth;
      short ruleH = ruleButton[3] = (short) buttonHeight;
      ruleButton[4] = 53;
      ruleButtonRect = ruleButton;
      short[] claimButton = new short[5];
      short[] info1 = infoRect;
      claimButton[0] = (short) LayoutHelper.farEdge(info1[0], info1[2], buttonWidth, -10);
      claimButton[1] = ruleY;
      claimButton[2] = ruleW;
      claimButton[3] = ruleH;
      claimButton[4] = 53;
      claimButtonRect = claimButton;
      popupRect = null;
      // Clearing the names makes drawAwardGrid register fresh scroll panels sized for this
      // activity's awards.
      awardPanelNames = null;
    }
    else if (state == 2)
    {
      int rowIndex = selectedActivityIndex;
      // State 2 uses the same layout as state 1 but fills the consume fields, including the
      // currency id.
      consumeCurrencyType = currencyTypes[rowIndex];
      taskRangeStart = rangeStartValues[rowIndex];
      taskRangeEnd = rangeEndValues[rowIndex];
      myConsumeTarget = myTargets[rowIndex];
      serverConsumeTarget = serverTargets[rowIndex];
      consumeAwardIdsA = awardIdsAList[rowIndex];
      consumeAwardAmountsA = awardAmountsAList[rowIndex];
      consumeAwardIdsB = awardIdsBList[rowIndex];
      consumeAwardAmountsB = awardAmountsBList[rowIndex];
      myConsumeTotal = myTotals[rowIndex];
      serverConsumeTotal = serverTotals[rowIndex];
      short[] totals = new short[4];
      short[] info = infoRect;
      totals[0] = info[0];
      totals[1] = (short) (info[1] + info[3] - 60);
      totals[2] = info[2];
      totals[3] = 60;
      totalsRect = totals;
      int buttonWidth = TipDialog.getButtonWidth(53);
      int buttonHeight = TipDialog.getButtonHeight(53);
      short[] totals1 = totalsRect;
      int ruleX = totals1[0] + 245;
      int ruleYPos = -buttonHeight - 40 + totals1[1];
      short[] ruleButton = new short[5];
      ruleButton[0] = (short) ruleX;
      short ruleY = ruleButton[1] = (short) ruleYPos;
      short ruleW = ruleButton[2] = (short) buttonWidth;
      short ruleH = ruleButton[3] = (short) buttonHeight;
      ruleButton[4] = 53;
      ruleButtonRect = ruleButton;
      short[] claimButton = new short[5];
      short[] info1 = infoRect;
      claimButton[0] = (short) LayoutHelper.farEdge(info1[0], info1[2], buttonWidth, -10);
      claimButton[1] = ruleY;
      claimButton[2] = ruleW;
      claimButton[3] = ruleH;
      claimButton[4] = 53;
      claimButtonRect = claimButton;
      popupRect = null;
      awardPanelNames = null;
    }
  }

  /**
   * Resets the page layout and paging, creates the activity list, the three paging controls, and
   * the return and recharge buttons. Both open() and selectActivity call it before the list is
   * rebuilt.
   */
  public static void initLayout()
  {
    short[] screen = GameUi.getScreenRect();
    screenRect = screen;
    // The title strip across the top of the panel, as high as the frame's title image.
    TipPanel.titleRect = new short[] {screen[0], screen[1], screen[2], (short) BaseRes.getResHeight(TipPanel.buttonRes[0][1], 0)};
    short[] list = new short[4];
    list[0] = (short) (screen[0] + 25);
    short screenTop = screen[1];
    int titleHeight = GameUi.titleHeight;
    list[1] = (short) (screenTop + titleHeight);
    list[2] = 160;
    // The list height leaves room for the title and for a row of buttons plus 25 px at the bottom.
    list[3] = (short) (screenRect[3] - titleHeight - (TipPanel.getButtonHeight(17) + 15 + 10));
    listRect = list;
    // The info area starts 3 px right of the list and takes the remaining width less 53 px.
    infoRect = new short[] { (short) (list[0] + list[2] + 3), list[1], (short) (screenRect[2] - 50 - 3 - list[2]), list[3] };
    TipPanel.reset();
    totalItemCount = 0;
    pageCount = 1;
    currentPage = 1;
    valneRen.gameHD.itemlist.ItemList.createList("activitylist");
    OverlayManager.createGroup("activitylistCom", true);
    OverlayManager.clearButtons("activitylistCom");
    // Group entries in this order: 0 previous page, 1 page input, 2 next page. handleInput acts on
    // 0 and 2.
    String[] buttonNames = { "activityUpPage", "activityImput", "activityDownPage" };
    int resHeight = BaseRes.getResHeight(10250, 0);
    int resWidth = BaseRes.getResWidth(10250, 0);
    for (int k = 0; k < 3; k++) {
      short listHeight;
      String buttonName;
      int buttonX;
      short listTop;
      int buttonHeight;
      if (k == 0) {
        ButtonList.setSize(buttonNames[k], resWidth, resHeight);
        buttonName = buttonNames[k];
        short[] list1 = listRect;
        buttonX = list1[0] + 5;
        listTop = list1[1];
        listHeight = list1[3];
        buttonHeight = resHeight;
      } else if (k == 1) {
        ButtonList.setSize(buttonNames[k], GameUi.getPageInputWidth(), GameUi.getPageInputHeight());
        buttonName = buttonNames[k];
        short[] list1 = listRect;
        short listX = list1[0];
        buttonX = (list1[2] - GameUi.getPageInputWidth()) / 2 + listX;
        short[] list2 = listRect;
        listTop = list2[1];
        listHeight = list2[3];
        buttonHeight = resHeight;
      } else {
        if (k != 2) {
          continue;
        }
        ButtonList.setSize(buttonNames[k], resWidth, resHeight);
        buttonName = buttonNames[k];
        short[] list1 = listRect;
        buttonX = LayoutHelper.endOffset(list1[0], list1[2], -5, resWidth);
        listTop = list1[1];
        listHeight = list1[3];
        buttonHeight = resHeight;
      }
      LayoutHelper.addBottomButton(listTop, listHeight, -5, buttonHeight, "activitylistCom", buttonName, buttonX);
    }
    short[] area = new short[4];
    short[] list3 = listRect;
    area[0] = (short) (list3[0] + 3);
    area[1] = (short) (list3[1] + 5);
    area[2] = (short) (list3[2] - 6);
    // The row area leaves margins and the height of the paging buttons at the bottom.
    area[3] = (short) (list3[3] - 10 - resHeight);
    activityListRect = area;
    valneRen.gameHD.itemlist.ItemList.setRect("activitylist", activityListRect);
    short titleTop = TipPanel.titleRect[1];
    BaseRes.getResWidth(8000, 0);
    BaseRes.getResHeight(8000, 0);
    OverlayManager.createGroup("ActivityModule_ReturnBtn", true);
    OverlayManager.clearButtons("ActivityModule_ReturnBtn");
    // Added first to its group, ahead of the recharge button.
    ButtonList.defineButton("activitmodule_returnbtn", 17, 2547, 2547);
    short[] screen1 = screenRect;
    int returnX = screen1[0] + screen1[2] - 25 - TipPanel.getButtonWidth(17);
    short[] screen2 = screenRect;
    OverlayManager.addButton("ActivityModule_ReturnBtn", "activitmodule_returnbtn", returnX,
        screen2[1] + screen2[3] - 15 - TipPanel.getButtonHeight(17));
    ButtonList.defineButton("activitmodule_rechargebtn", 17, 2557, 2557);
    short[] screen3 = screenRect;
    int rechargeX = screen3[0] + 25;
    // Placed above the return button's bottom margin at the left of the panel.
    LayoutHelper.addButtonAbove(17, screen3[1] + screen3[3] - 15, "ActivityModule_ReturnBtn", "activitmodule_rechargebtn", rechargeX);
  }

  /**
   * Handles one frame of input for the current screenState. It returns 0 when the page should be
   * left, that is on back input or return-button index 0 in the list, or when MallPage.handleInput
   * returns 0. It returns -1 otherwise.
   */
  public static int handleInput()
  {
    boolean tipActive = TipPanel.active;
    int result = -1;
    int index = 0;
    if (!tipActive) {
      byte state = screenState;
      if (state == 1) {
        int pointerState = TipDialog.getPointerState();
        // The page's return button (or the back key) leaves it, as on the other HD pages
        if (TipPanel.handleBackInput() != 0) {
          // Index 1 is the recharge button. It opens the charge screen only when the selected
          // activity's pending flag is 1.
          int pressed = OverlayManager.pollButton("ActivityModule_ReturnBtn");
          if (pressed != 0) {
            if (pressed == 1) {
              byte[] flags = pendingFlags;
              if (flags != null) {
                int flagIndex = selectedActivityIndex;
                if (flagIndex < flags.length && flags[flagIndex] == 1) {
                  screenState = 6;
                  ChargeScreen.open();
                  return result;
                }
              }
            }
            int selected = valneRen.gameHD.itemlist.ItemList.getSelectedIndex("activitylist");
            // Values of 10000 and above are taken as a tap on a row.
            int click = valneRen.gameHD.itemlist.ItemList.pollClick("activitylist");
            if (valneRen.gameHD.itemlist.ItemList.getCount("activitylist") != 0 && click >= 10000) {
              int page = currentPage;
              int perPage = itemsPerPage;
              int position = (page - 1) * perPage + selected;
              selectedItemIndex = position;
              selectedActivityIndex = LayoutHelper.pageIndex(page, 1, perPage, selected);
              currentIndex = selectedActivityIndex;
              int itemCount = activityItemCount;
              if (position < itemCount) {
                tabIndex = 0;
              } else {
                tabIndex = 1;
                selectedItemIndex = position - itemCount;
              }
              // Same routing as the end of refreshList: show loaded data, or request the record
              // for this activity.
              String[] titles = activityTitles;
              long id;
              if (titles != null) {
                int titleIndex = selectedActivityIndex;
                if (titles[titleIndex] != null) {
                  if (activityStates[titleIndex] >= 0) {
                    refreshState();
                  } else {
                    drawRuleDetail();
                  }
                } else {
                  id = activityIds[tabIndex][selectedItemIndex];
                  OverlayManager.requestIndex = selectedActivityIndex;
                  // Stores requestIndex first, so the reply can be matched to this activity.
                  LayoutHelper.sendRequest("reqActivityHD", "reqActivityHD", id, "reqActivityHD", "reqActivityHD", (short) 14657);
                }
              } else {
                id = activityIds[tabIndex][selectedItemIndex];
                OverlayManager.requestIndex = selectedActivityIndex;
                LayoutHelper.sendRequest("reqActivityHD", "reqActivityHD", id, "reqActivityHD", "reqActivityHD", (short) 14657);
              }
            }
            // Previous and next stay within pages 1 to pageCount, and each move rebuilds the page
            // with row 0 selected.
            int pageButton = OverlayManager.pollButton("activitylistCom");
            int newPage;
            if (pageButton == 0) {
              int page = currentPage;
              if (page <= pageCount && page > 1) {
                newPage = page - 1;
                currentPage = newPage;
                refreshList(0);
              }
            } else if (pageButton != 1 && pageButton == 2) {
              int page = currentPage;
              if (page < pageCount && page >= 1) {
                newPage = page + 1;
                currentPage = newPage;
                refreshList(0);
              }
            }
            if (activityNames != null) {
              String[] titles = activityTitles;
              if (titles != null && titles.length > 0) {
                int activityIndex = selectedActivityIndex;
                if (titles[activityIndex] != null) {
                  if (activityStates[activityIndex] >= 0) {
                    int panel = panelState;
                    long id;
                    int nextState;
                    if (panel == 0) {
                      int action;
                      if (ruleButtonRect != null) {
                        // Drag scrolling of the day strip.
                        ButtonList.handleScroll("infopanelContinueDetail", 3);
                        // Pointer state 0 records what was pressed, and state 2 (release) acts on
                        // it.
                        if (pointerState == 0) {
                          selectedButton = 0;
                          short[] rule = ruleButtonRect;
                          if (BaseInput.isPointAction(1, rule[0], rule[1], rule[2], rule[3])) {
                            selectedButton = 1;
                            short[] rule1 = ruleButtonRect;
                            TipDialog.pressEffect(rule1[0], rule1[1], rule1[2], rule1[3]);
                          } else {
                            short[] detail = detailButtonRect;
                            // The detail button gives 5. Otherwise the claim button is tested for
                            // second-group activities, and then each day cell.
                            if (!BaseInput.isPointAction(1, detail[0], detail[1], detail[2], detail[3])) {
                              if (!isRegularItem) {
                                short[] claim = claimButtonRect;
                                if (BaseInput.isPointAction(1, claim[0], claim[1], claim[2], claim[3])) {
                                  selectedButton = 2;
                                  short[] claim1 = claimButtonRect;
                                  TipDialog.pressEffect(claim1[0], claim1[1], claim1[2], claim1[3]);
                                }
                              }
                              selectedCell = -1;
                              short[] cells = dayCellsRect;
                              if (BaseInput.isPointAction(1, cells[0], cells[1], cells[2], cells[3])) {
                                short[][] rects = cellRects;
                                // The last cell containing the point wins.
                                int cellCount = rects != null ? rects.length : 1;
                                for (int cell = 0; cell < cellCount; cell++) {
                                  short[] cellRect = cellRects[cell];
                                  if (BaseInput.isPointAction(1, cellRect[0], cellRect[1], cellRect[2], cellRect[3])) {
                                    selectedCell = cell;
                                    TipDialog.pressEffect(cellRect[0], cellRect[1], cellRect[2], cellRect[3]);
                                  }
                                }
                              }
                            } else {
                              selectedButton = 5;
                              short[] detail1 = detailButtonRect;
                              TipDialog.pressEffect(detail1[0], detail1[1], detail1[2], detail1[3]);
                            }
                          }
                          action = -1;
                        } else if (pointerState == 2) {
                          // On release, a selected button is the action; with none, a hit day cell
                          // gives action 3.
                          action = selectedButton;
                          if (action <= 0) {
                            if (selectedCell >= 0) {
                              action = 3;
                            } else {
                              action = -1;
                            }
                          }
                        } else {
                          action = -1;
                        }
                      } else {
                        action = -1;
                      }
                      if (action == 1) {
                        showRuleInfo();
                        nextState = 7;
                        screenState = (byte) nextState;
                        return result;
                      }
                      if (action != 5) {
                        if (action != 3) {
                          if (action != 2) {
                            return result;
                          }
                          // Action 2 is the claim button of a second-group activity, which opens
                          // the charge screen here.
                          screenState = 6;
                          ChargeScreen.open();
                          return result;
                        }
                        short[][] rects = cellRects;
                        int cellCount = rects == null ? 0 : rects.length;
                        int cell = selectedCell;
                        if (cell < 0 || cell >= cellCount) {
                          return result;
                        }
                        int[] ids = awardIdGrid[cell];
                        long[] amounts = awardAmountGrid[cell];
                        // The popup is 230 wide and starts 77 px left of the cell. A 72 px cell at
                        // x 300 has its centre at 336, and the popup's centre is at 223 + 115 =
                        // 338.
                        dayAwardRect = new short[] { (short) (cellRects[cell][0] - 77), (short) (dayCellsRect[1] - 96), 230, 88 };
                        selectedDayIndex = cell;
                        dayAwardIds = ids;
                        dayAwardAmounts = amounts;
                        popupRect = null;
                        ButtonList.registerPanel("infopanelContinueDayAwardSingle");
                        ButtonList.setRect("infopanelContinueDayAwardSingle", dayAwardRect);
                        // Scroll content is 59 px per award; index is still 0 here, so a null list
                        // gives no width.
                        ButtonList.setContentSize("infopanelContinueDayAwardSingle", (ids != null ? ids.length : index) * 59,
                            dayAwardRect[3]);
                        nextState = 9;
                        screenState = (byte) nextState;
                        return result;
                      }
                      // Action 5 for a second-group activity opens the continuous-award list,
                      // centred in the info area and shifted 20 px left.
                      if (!isRegularItem) {
                        short[] info = infoRect;
                        short infoX = info[0];
                        int awardX = LayoutHelper.centerShifted(info[2], 280, 2, infoX, -20);
                        short infoY = info[1];
                        int awardY = LayoutHelper.centerIn(info[3], 320, 2, infoY);
                        short[] rect = new short[4];
                        rect[0] = (short) awardX;
                        rect[1] = (short) awardY;
                        short rectWidth = rect[2] = (short) 280;
                        rect[3] = (short) 320;
                        continueAwardRect = rect;
                        continueAwardHeight = 88;
                        // The inner viewport reuses the value 280 as its height.
                        continueAwardInnerRect = new short[] { (short) (rect[0] + 10), (short) (rect[1] + 30), (short) 245, rectWidth };
                        valneRen.gameHD.itemlist.ItemList.createList(itemListKey);
                        valneRen.gameHD.itemlist.ItemList.setRect(itemListKey, continueAwardInnerRect);
                        int[][] grid = awardIdGrid;
                        int rows;
                        if (grid == null) {
                          rows = 0;
                        } else {
                          rows = grid.length;
                        }
                        continueAwardPanelNames = new String[rows];
                        // One list item and one horizontal scroll panel per day, each panel 60 px
                        // wide per award.
                        for (int row = 0; row < rows; row++) {
                          valneRen.gameHD.itemlist.ItemList.addItem(itemListKey, continueAwardHeight);
                          String panelName = "continueReciveIInfopanelName" + row;
                          continueAwardPanelNames[row] = panelName;
                          ButtonList.registerPanel(panelName);
                          ButtonList.setRect(panelName, continueAwardInnerRect);
                          int[][] grid1 = awardIdGrid;
                          ButtonList.setContentSize(panelName, (grid1[row] == null ? 0 : grid1[row].length) * 60, continueAwardHeight);
                        }
                        popupRect = null;
                        nextState = 8;
                        screenState = (byte) nextState;
                        return result;
                      }
                      // Regular activities claim directly with action 5, in TaskAchievePanel page
                      // mode 3.
                      TaskAchievePanel.pageMode = 3;
                      id = activityIds[tabIndex][selectedItemIndex];
                    } else if (panel != 1) {
                      if (panel != 2) {
                        return result;
                      }
                      // Panel state 2: the claim button gives 2 for second-group activities, which
                      // opens the mall page, and 5 for regular ones, which claims.
                      short[] rule = ruleButtonRect;
                      int action;
                      if (rule != null) {
                        if (pointerState == 0) {
                          selectedButton = 0;
                          if (BaseInput.isPointAction(1, rule[0], rule[1], rule[2], rule[3])) {
                            selectedButton = 1;
                            short[] rule1 = ruleButtonRect;
                            TipDialog.pressEffect(rule1[0], rule1[1], rule1[2], rule1[3]);
                          } else {
                            short[] claim = claimButtonRect;
                            if (BaseInput.isPointAction(1, claim[0], claim[1], claim[2], claim[3])) {
                              if (!isRegularItem) {
                                selectedButton = 2;
                              } else {
                                selectedButton = 5;
                              }
                              short[] claim1 = claimButtonRect;
                              TipDialog.pressEffect(claim1[0], claim1[1], claim1[2], claim1[3]);
                            }
                          }
                          // Any input that is not a button release goes to the award grids for
                          // scrolling and the item popup.
                          resetAwardPanels(pointerState);
                          action = -1;
                        } else if (pointerState != 2 || (action = selectedButton) <= 0) {
                          resetAwardPanels(pointerState);
                          action = -1;
                        }
                      } else {
                        action = -1;
                      }
                      if (action == 1) {
                        showRuleInfo();
                        nextState = 7;
                        screenState = (byte) nextState;
                        return result;
                      }
                      if (action != 5) {
                        if (action == 2) {
                          screenState = 10;
                          MallPage.initPage();
                          return result;
                        }
                        return result;
                      }
                      TaskAchievePanel.pageMode = 3;
                      id = activityIds[tabIndex][selectedItemIndex];
                    } else {
                      // Panel state 1 works like state 2, except that action 2 opens the charge
                      // screen.
                      short[] rule = ruleButtonRect;
                      int action;
                      if (rule != null) {
                        if (pointerState == 0) {
                          selectedButton = 0;
                          if (BaseInput.isPointAction(1, rule[0], rule[1], rule[2], rule[3])) {
                            selectedButton = 1;
                            short[] rule1 = ruleButtonRect;
                            TipDialog.pressEffect(rule1[0], rule1[1], rule1[2], rule1[3]);
                          } else {
                            short[] claim = claimButtonRect;
                            if (BaseInput.isPointAction(1, claim[0], claim[1], claim[2], claim[3])) {
                              if (!isRegularItem) {
                                selectedButton = 2;
                              } else {
                                selectedButton = 5;
                              }
                              short[] claim1 = claimButtonRect;
                              TipDialog.pressEffect(claim1[0], claim1[1], claim1[2], claim1[3]);
                            }
                          }
                          resetAwardPanels(pointerState);
                          action = -1;
                        } else if (pointerState != 2 || (action = selectedButton) <= 0) {
                          resetAwardPanels(pointerState);
                          action = -1;
                        }
                      } else {
                        action = -1;
                      }
                      if (action == 1) {
                        showRuleInfo();
                        nextState = 7;
                        screenState = (byte) nextState;
                        return result;
                      }
                      if (action != 5) {
                        if (action != 2) {
                          return result;
                        }
                        screenState = 6;
                        ChargeScreen.open();
                        return result;
                      }
                      TaskAchievePanel.pageMode = 3;
                      id = activityIds[tabIndex][selectedItemIndex];
                    }
                    TaskAchievePanel.requestClaim(id, null);
                    TipPanel.showMessage(LocalizedText.get(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
                    return result;
                  }
                  // Copies the code field's text whenever it is non-empty and differs from the
                  // stored code.
                  if (actionTypes[activityIndex] == 1) {
                    String text = BaseInput.getText("codeInput");
                    if (!text.equals("") && !text.equals(inputCode)) {
                      inputCode = text;
                    }
                  }
                  OverlayManager.handleScroll("infopaneldetail");
                  // Index into the buttons drawRuleDetail added; for action kind 1, 0 is the code
                  // field and 1 is claim.
                  int command = OverlayManager.pollButton("commandlistrecive");
                  if (command >= 0) {
                    boolean[] claimable = claimableFlags;
                    int claimIndex = selectedActivityIndex;
                    // For claimable activities other than kind 1, a non-empty action target shows
                    // a tip box first, kind 2 asks about changing service, and any other kind
                    // claims at once.
                    if (claimable[claimIndex] && actionTypes[claimIndex] != 1) {
                      String[] targets = activityActionTargets;
                      if (targets != null && targets[claimIndex] != null && !targets[claimIndex].equals("")) {
                        screenState = 5;
                        TipDialog.showTipBox(activityActionTargets[selectedActivityIndex], 0);
                        return result;
                      }
                      if (actionTypes[selectedActivityIndex] == 2) {
                        screenState = 3;
                        TipPanel.showDialog(LocalizedText.get(2733, "di_\u8f6c\u5165\u6d3b\u52a8\u670d\u8bf4\u660e", null), 0);
                        TipPanel.active = false;
                        return result;
                      }
                      TaskAchievePanel.pageMode = 3;
                      TaskAchievePanel.requestClaim(activityIds[tabIndex][selectedItemIndex], null);
                    } else {
                      byte[] types = actionTypes;
                      int typeIndex = selectedActivityIndex;
                      // Activities that cannot be claimed accept input only for kind 1: the field
                      // opens the text editor, and claim sends the code.
                      if (types[typeIndex] != 1) {
                        return result;
                      }
                      if (command == 0) {
                        BaseInput.showText("codeInput", LocalizedText.get(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null), inputCode, 0, 0,
                            100, 0, false);
                        return result;
                      }
                      if (command != 1) {
                        return result;
                      }
                      String[] targets = activityActionTargets;
                      if (targets != null && targets[typeIndex] != null && !targets[typeIndex].equals("")) {
                        screenState = 5;
                        TipDialog.showTipBox(activityActionTargets[selectedActivityIndex], 0);
                        return result;
                      }
                      TaskAchievePanel.pageMode = 3;
                      TaskAchievePanel.requestClaim(activityIds[tabIndex][selectedItemIndex], inputCode);
                    }
                    TipPanel.showMessage(LocalizedText.get(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
                    return result;
                  }
                }
                return result;
              }
            }
            return result;
          }
        }
        return 0;
      }
      if (state == 2) {
        // Stays in the illustration dialog until GameUi.updateIllu returns 0.
        if (GameUi.updateIllu() != 0) {
          return -1;
        }
        screenState = 1;
        return -1;
      }
      if (state != 3) {
        if (state == 4) {
          int choice = TipPanel.getDialogResult();
          // Choice 0 shows the key-68 dialog and stays here; choice 1 falls through to the list.
          if (choice == 0) {
            TipPanel.showDialog(LocalizedText.get(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
            return -1;
          }
          if (choice != 1) {
            return -1;
          }
        } else if (state == 5) {
          int choice = TipDialog.pollTipBox();
          if (choice == 0) {
            boolean[] claimable = claimableFlags;
            int claimIndex = selectedActivityIndex;
            byte[] types;
            String message;
            // Confirming the tip box repeats the claim rules of the list: kind 2 goes to the
            // change-service dialog, kind 1 claims with the code, and others claim without one.
            if (claimable[claimIndex] && (types = actionTypes)[claimIndex] != 1) {
              if (types[claimIndex] == 2) {
                screenState = 3;
                TipPanel.showDialog(LocalizedText.get(2733, "di_\u8f6c\u5165\u6d3b\u52a8\u670d\u8bf4\u660e", null), 0);
                TipPanel.active = false;
                return -1;
              } else {
                TaskAchievePanel.pageMode = 3;
                TaskAchievePanel.requestClaim(activityIds[tabIndex][selectedItemIndex], null);
                message = LocalizedText.get(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null);
                TipPanel.showMessage(message);
              }
            } else {
              if (actionTypes[selectedActivityIndex] != 1) {
                return -1;
              }
              TaskAchievePanel.pageMode = 3;
              TaskAchievePanel.requestClaim(activityIds[tabIndex][selectedItemIndex], inputCode);
              message = LocalizedText.get(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null);
              TipPanel.showMessage(message);
            }
          } else if (choice != 1) {
            return -1;
          }
        } else if (state == 6) {
          if (ChargeScreen.update() != 0) {
            return -1;
          }
        } else if (state == 7) {
          // index stays 0 only when the rule popup should close, which returns to the list below.
          short[] rule = ruleRect;
          // a tap outside the rule panel closes it
          if (!BaseInput.isPointerAction(1, rule[0], rule[1], rule[2], rule[3])
              && BaseInput.isPointerAction(1, 0, 0, GameUi.screenWidth, GameUi.screenHeight)) {
            BaseInput.clearState();
          } else {
            OverlayManager.handleScroll("ruleInfoPanelName");
            index = -1;
          }
          if (index != 0) {
            return -1;
          }
        } else if (state == 8) {
          int pointerState = TipDialog.getPointerState();
          short[] rect = continueAwardRect;
          if (!BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])
              && BaseInput.isPointerAction(1, 0, 0, GameUi.screenWidth, GameUi.screenHeight)) {
            BaseInput.clearState();
          } else {
            // Normalises the list's click code. 10000 and above lose 10000; a value equal to the
            // count becomes the last row; -1 becomes 0; -100 and below map to -value - 100, so
            // -103 gives 3.
            selectedAwardIndex = valneRen.gameHD.itemlist.ItemList.pollClick(itemListKey);
            valneRen.gameHD.itemlist.ItemList.getSelectedIndex(itemListKey);
            if (valneRen.gameHD.itemlist.ItemList.getCount(itemListKey) != 0) {
              int selected = selectedAwardIndex;
              int adjusted;
              if (selected >= 10000) {
                adjusted = selected - 10000;
                selectedAwardIndex = adjusted;
              } else if (selected == valneRen.gameHD.itemlist.ItemList.getCount(itemListKey)) {
                adjusted = valneRen.gameHD.itemlist.ItemList.getCount(itemListKey) - 1;
                selectedAwardIndex = adjusted;
              } else {
                int current = selectedAwardIndex;
                if (current == -1) {
                  selectedAwardIndex = 0;
                } else if (current <= -100) {
                  adjusted = -current - 100;
                  selectedAwardIndex = adjusted;
                }
              }
            }
            String[] panelNames = continueAwardPanelNames;
            int panelCount = panelNames == null ? 0 : panelNames.length;
            // Every row's scroll panel gets drag input, then the award cells get the tap.
            for (; index < panelCount; index++) {
              ButtonList.handleScroll(continueAwardPanelNames[index], 3);
            }
            handleAwardTouch(pointerState);
            index = -1;
          }
          if (index != 0) {
            return -1;
          }
        } else {
          if (state != 9) {
            if (state == 10 && MallPage.handleInput() == 0) {
              return 0;
            }
            return -1;
          }
          int pointerState = TipDialog.getPointerState();
          short[] rect = dayAwardRect;
          // Input inside the popup, or no pointer on screen, keeps it open; a tap outside returns
          // to the list.
          if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])
              || !BaseInput.isPointerAction(1, 0, 0, GameUi.screenWidth, GameUi.screenHeight)) {
            ButtonList.handleScroll("infopanelContinueDayAwardSingle", 3);
            handleAwardTouch(pointerState);
            index = -1;
          }
          if (index != 0) {
            return -1;
          }
        }
        screenState = 1;
        return -1;
      }
      // State 3 dialog: choice 0 moves to the state 4 confirm dialog, and choice 1 returns to the
      // list.
      int choice = TipPanel.getDialogResult();
      if (choice != 0) {
        if (choice != 1) {
          return -1;
        }
        screenState = 1;
        return -1;
      }
      screenState = 4;
      TipPanel.showDialog(LocalizedText.get(2770, "di_\u63d0\u793a\u786e\u5b9a\u8f6c\u670d", null), 0);
    } else if (TipPanel.getDialogResult() < 0) {
      return -1;
    }
    // Reached when a dialog over the page got an answer; this hides the tip panel.
    TipPanel.active = false;
    return -1;
  }

  /**
   * Draws one 230 by 85 award panel per header image, each 87 px below the previous, with a
   * scrolling line of award cells. The panels' scroll areas are registered only when
   * awardPanelNames is null, so refreshState clears it for each activity.
   */
  public static void drawAwardGrid(int x, int y, int[] iconIds, int[][] infoArrays, long[][] amountGroups)
  {
    int count = iconIds.length;
    awardCellRects = new short[count][][];
    if (awardPanelNames == null) {
      int panelCount = iconIds.length;
      awardPanelNames = new String[panelCount];
      int panelY = y;
      for (int k = 0; k < panelCount; k++) {
        String panelName = LayoutHelper.indexedName("awardinfopanelcom", k);
        awardPanelNames[k] = panelName;
        ButtonList.registerPanel(panelName);
        int len = infoArrays[k] == null ? 0 : infoArrays[k].length;
        ButtonList.setRect(panelName, new short[] { (short) x, (short) panelY, (short) 230, (short) 85 });
        // Scroll content is 55 px per award, while cells are drawn 53 px apart.
        ButtonList.setContentSize(panelName, len * 55, 85);
        panelY += 85;
      }
    }
    for (int k = 0; k < count; k++) {
      short scroll = ButtonList.getState(awardPanelNames[k])[4];
      int iconId = iconIds[k];
      TipDialog.drawFrame(5, x, y, 230, 85);
      BasePaint.setColor(15955726);
      int headerY = y - 2;
      TipDialog.drawFrame(13, x, headerY, 230, 32);
      int resWidth = BaseRes.getResWidth(iconId, 0);
      int resHeight = BaseRes.getResHeight(iconId, 0);
      BaseRes.drawPng(iconId, LayoutHelper.centerIn(230, resWidth, 2, x), (32 - resHeight) / 2 + headerY, 0);
      // Element 4 of the panel state is its horizontal scroll, applied to the first cell's x.
      int cellX = x + 10 - scroll;
      int cellY = y + 35;
      int[] infoArray = infoArrays[k];
      long[] amountArray = amountGroups[k];
      int len;
      if (infoArray == null) {
        len = 0;
      } else {
        len = infoArray.length;
      }
      awardCellRects[k] = new short[len][];
      cellY -= 3;
      int[] clip = BasePaint.getClip();
      // The clip starts at this panel's top and covers the height of every panel.
      BasePaint.setClip(x + 2, y, 225, count * 87);
      for (int col = 0; col < len; col++)
      {
        int id = infoArray[col];
        int amount = (int) amountArray[col];
        setAwardCell(k, col, drawRewardItem(id, amount, cellX, cellY), amount, cellX, cellY);
        cellX += 53;
      }
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      y += 87;
    }
  }

  /**
   * Rebuilds the rows of the current page, selects the given row, and shows or requests that
   * activity's data.
   */
  public static void refreshList(int selected)
  {
    valneRen.gameHD.itemlist.ItemList.clearItems("activitylist");
    BaseRes.getResWidth(2126, 0);
    int resHeight = BaseRes.getResHeight(2126, 0);

    // With both groups empty, the previous total is kept.
    if ((activityItemCount != 0) || (extraItemCount != 0))
      totalItemCount = (activityItemCount + extraItemCount);
    resHeight += 10;
    rowHeight = resHeight;

    // Example: list height 400, reserve 40 and row height 60 give (400 - 10 - 40) / 63 = 5 rows.
    int perPage = (listRect[3] - 10 - bottomReserve) / (resHeight + 3);
    itemsPerPage = perPage;
    int total = totalItemCount;
    if (perPage >= total) {
      itemsPerPage = total;
      pageCount = 1;
      perPage = total;
    } else {
      // Pages round up; 12 items at 5 per page give 3 pages, and the last page adds 12 % 5 = 2
      // rows.
      int pages = pageCount = total / perPage + (total % perPage == 0 ? 0 : 1);
      // the last page only holds the remaining items
      if (currentPage == pages) {
        int all = totalItemCount;
        // itemsPerPage keeps the full page size, so positions on the last page are still counted
        // from full pages.
        perPage = itemsPerPage;
        total = all % perPage;
        if (total != 0) {
          perPage = total;
        }
      }
    }
    for (int k = 0; k < perPage; k++)
      valneRen.gameHD.itemlist.ItemList.addItem("activitylist", rowHeight);
    valneRen.gameHD.itemlist.ItemList.setSelected("activitylist", selected);
    valneRen.gameHD.itemlist.ItemList.setActive("activitylist", true);

    int selectedRowIndex = valneRen.gameHD.itemlist.ItemList.getSelectedIndex("activitylist");
    int page = currentPage;
    int itemsOnPage = itemsPerPage;
    int position = (page - 1) * itemsOnPage + selectedRowIndex;

    selectedItemIndex = position;
    selectedActivityIndex = LayoutHelper.pageIndex(page, 1, itemsOnPage, selectedRowIndex);
    currentIndex = selectedActivityIndex;

    int itemCount = activityItemCount;
    if (position < itemCount)
    {
      tabIndex = 0;
    }
    else
    {
      tabIndex = 1;
      selectedItemIndex = position - itemCount;
    }

    String[] titles = activityTitles;
    if (titles != null && titles.length >= 1) {
      int titleIndex = selectedActivityIndex;
      // Loaded titles mean the record is here; otherwise the activity's record is requested with
      // its id.
      if (titles[titleIndex] != null) {
        if (activityStates[titleIndex] >= 0) {
          refreshState();
          return;
        }
        drawRuleDetail();
        return;
      }
    }
    long id = activityIds[tabIndex][selectedItemIndex];
    OverlayManager.requestIndex = selectedActivityIndex;
    LayoutHelper.sendRequest("reqActivityHD", "reqActivityHD", id, "reqActivityHD", "reqActivityHD", (short) 14657);
  }

  /**
   * Draws an award's icon, or its name when it has no icon, at text height, and returns the drawn
   * width for laying out what follows. Ids of 0 or more give a table name, ids -1 to -10 use
   * rewardIcons, ids of -1000 and below and other negatives use icon 8933.
   */
  public static int drawRewardIcon(int idx, int x, int y)
  {
    short iconId = -1;
    String name;

    if (idx <= -1000)
    {
      name = SkillData.getName(BaseMath.abs(idx) - 999);
      iconId = 8933;
    }
    else if (idx >= 0) {
      name = TextTable.getName(idx);
    }
    else {
      int abs = BaseMath.abs(idx);

      if (abs <= 10)
      {
        // Example: id -3 uses entry 2 of rewardIcons and rewardNames.
        int iconIndex = abs - 1;
        iconId = rewardIcons[iconIndex];

        if (iconId < 0)
          name = rewardNames[iconIndex];
        else
          name = "";
      }
      else {
        name = "";
        iconId = 8933;
      }
    }

    if (iconId < 0)
    {
      BasePaint.drawString(name, x, y, 0);
      return BasePaint.getStringWidth(name);
    }

    int iconW = BaseRes.getResWidth(iconId, 0);
    int iconH = BaseRes.getResHeight(iconId, 0);
    // The icon is centred on the font height, so it lines up with text drawn at the same y.
    BaseRes.drawPng(iconId, x, (BasePaint.getFontHeight() - iconH) / 2 + y, 0);
    return iconW;
  }

  /**
   * Records a drawn award for hit-testing and, when it is the tapped cell, stores its type, id and
   * amount for drawItemInfo. Because this runs during drawing, the popup's content follows the
   * frame after the tap.
   */
  public static void setAwardCell(int row, int col, int[] itemInfo, int amount, int x, int y)
  {
    int type = itemInfo[0];
    if ((row == selectedRow) && (col == selectedCol))
    {
      selectedItemLevel = amount;
      itemType = type;
      selectedItemId = itemInfo[2];
    }
    int iconId = itemInfo[1];
    // Only entries with an icon and of types 1 or 2 get a rectangle; built-in currency entries
    // (type 3) cannot be tapped.
    if (itemInfo[1] >= 0 && type < 3)
    {
      int width = BaseRes.getResWidth(iconId, 0);
      int height = BaseRes.getResHeight(iconId, 0);
      awardCellRects[row][col] = new short[] { (short) x, (short) y, (short) width, (short) height };
    }
  }

  /** Copies the continuous-charge data of the record just read for the selected activity. */
  public static void processTaskData() {
    // Copies the selected activity's period, day goals, award grids and progress counters.
    loadRowData();
  }

  /** Shows the record just read: copies the selected activity's data and lays out its panel. */
  public static void refreshDetail() {
    refreshState();
  }

  /** Builds the activity list and selects the given row of the page. */
  public static void select(int row) {
    // The reader arrays are shared by reference, not copied, so the panel sees later edits to
    // them.
    activityItemCount = firstGroupCount;
    extraItemCount = secondGroupCount;
    activityIds = groupIds;
    activityNames = groupNames;
    activityImageNames = groupTexts;
    activityStates = typeIndices;
    activityRemarks = names;
    activityTitles = titles;
    activityGuides = details;
    activityRewardTexts = notes;
    activitySubtitles = statusTexts;
    activityImageNames2 = extraInfos;
    activityHints = extraTips;
    activityActionTargets = infoTexts;
    activityLabels = tagTexts;
    actionTypes = states;
    pendingFlags = tagTypes;
    activityTimeRanges = timeRanges;
    claimableFlags = inFirstGroup;
    imageDataCache = iconData;
    ruleImageBytes = imageData;
    rangeStartValues = periodStarts;
    rangeEndValues = periodEnds;
    chargeRequirementLists = itemIds;
    awardTable = stageItemIds;
    awardAmountTable = stageItemValues;
    currentSteps = progressValues;
    claimedUpToList = progressTargets;
    claimedCounts = progressLimits;
    todayChargeCounts = scores;
    myTargets = mainIds;
    serverTargets = mainValues;
    awardIdsAList = listIds;
    awardAmountsAList = listValues;
    awardIdsBList = extraIds;
    awardAmountsBList = extraValues;
    myTotals = bonusIds;
    serverTotals = bonusValues;
    currencyTypes = categoryIds;
    // The deferred id moves to pendingId and is then cleared.
    pendingId = pendingActivityId;
    pendingActivityId = 0L;
    // Builds the current page with the given row selected.
    refreshList(row);
  }

  /** Selects the activity with the given id, opening the page when no list is held yet. */
  public static void selectById(long actId) {
    selectActivity(actId);
  }

  /**
   * After an award of this page was claimed, asks for the activity list again and selects the
   * same activity once it arrives.
   */
  public static void clean() {
    // Remembers the activity in view only when tabIndex and selectedItemIndex index into
    // activityIds.
    if (activityIds != null && tabIndex < activityIds.length && selectedItemIndex < activityIds[tabIndex].length) {
      pendingActivityId = activityIds[tabIndex][selectedItemIndex];
    }
    // Reloads the list.
    open();
  }

  /**
   * Selects the activity with the given id: page and row come from its absolute position. Without
   * a list it defers the id and reopens the page; if the id is not found it returns with the
   * layout reset.
   */
  public static void selectActivity(long actId)
  {
    if (activityIds == null)
    {
      pendingActivityId = actId;
      open();
      return;
    }
    initLayout();

    if ((activityItemCount != 0) || (extraItemCount != 0))
      totalItemCount = (activityItemCount + extraItemCount);

    BaseRes.getResWidth(2126, 0);
    // Row height and rows per page are worked out as refreshList does, here with bottomReserve
    // taken from resource 7997.
    rowHeight = BaseRes.getResHeight(2126, 0) + 10;

    int reserve = bottomReserve = BaseRes.getResHeight(7997, 0);

    itemsPerPage = (listRect[3] - 10 - reserve) / (rowHeight + 3);

    int found = -1;
    for (int tab = 0; tab < activityIds.length; tab++)
    {
      for (int k = 0; k < activityIds[tab].length; k++)
      {
        // Break leaves only the inner loop, so a match in tab 1 replaces one found in tab 0.
        if (activityIds[tab][k] != actId) continue;
        if (tab == 1) {
          // Tab 1 positions follow the first group; for example, index 2 with 4 first-group items
          // gives position 6.
          found = activityItemCount + k;
        } else {
          found = k;
        }
        break;
      }
    }

    if (found == -1) {
      return;
    }
    int perPage = itemsPerPage;
    // Example: position 7 with 5 per page gives page 2, row 2.
    currentPage = found / perPage + 1;

    refreshList(found % perPage);
    pendingActivityId = 0L;
  }

  /**
   * Draws one award cell and returns {type, icon id, item id}. Type 1 covers skill ids of -1000
   * and below, drawn with the amount forced to 1. Type 3 covers the built-in ids -1 to -10 and
   * other negatives. Type 2 covers table items with ids of 0 or more.
   */
  public static int[] drawRewardItem(int itemId, int amount, int x, int y)
  {
    int iconId = 2126;
    int boxW = BaseRes.getResWidth(2126, 0);
    int boxH = BaseRes.getResHeight(2126, 0);
    String name;
    int type;

    if (itemId <= -1000)
    {
      // Example: -1005 gives skill id 5.
      itemId = BaseMath.abs(itemId) - 1000;
      iconId = SkillData.getIcon(itemId);
      name = "";
      amount = 1;
      type = 1;
    }
    else if (itemId < 0)
    {
      int abs = BaseMath.abs(itemId);
      // Ids outside -1 to -10 keep the default icon 2126 with an empty name.
      if (abs <= 10) {
        abs--;
        iconId = iconIdsDefault[abs];
        if (iconId < 0)
          name = rewardNames[abs];
        else
          name = "";
      }
      else {
        name = "";
      }
      type = 3;
    }
    else
    {
      iconId = TextTable.getIcon(itemId);
      name = "";
      type = 2;
    }
    BasePaint.setColor(GameUi.colorPalette[0]);
    // Without an icon, the name and a "+amount" line are drawn as text.
    if (iconId < 0) {
      BasePaint.getStringWidth(name);
      int twoLines = BasePaint.getFontHeight() * 2;

      BasePaint.drawString(name, x, y, 0);
      String amountText = LayoutHelper.concatNumber(amount, "");
      int amountY = y + twoLines - BasePaint.getFontHeight() - 3;
      BasePaint.drawString("+" + amountText, x, amountY, 0);
    } else {
      // Icons get a frame 3 px larger on each side, and the amount is right-aligned 3 px inside
      // the bottom edge.
      TipDialog.drawFrame(22, x - 3, y - 3, boxW + 6, boxH + 6);

      BaseRes.drawPng(iconId, (boxW - BaseRes.getResWidth(iconId, 0)) / 2 + x, (boxH - BaseRes.getResHeight(iconId, 0)) / 2 + y, 0);

      int numberWidth = TipPanel.getNumberWidth(5, amount);
      int digitHeight = TipPanel.getDigitHeight(5);
      TipPanel.drawNumber(5, amount, -1, LayoutHelper.farEdge(x, boxW, numberWidth, -3), y + boxH - digitHeight - 3, true);
    }
    return new int[] { type, iconId, itemId };
  }

  /**
   * Passes drag input to each award-grid panel, then the tap to handleAwardTouch. It returns -1.
   */
  public static int resetAwardPanels(int pointerState)
  {
    String[] panelNames = awardPanelNames;
    int count = panelNames == null ? 0 : panelNames.length;
    for (int k = 0; k < count; k++)
    {
      ButtonList.handleScroll("awardinfopanelcom" + k, 3);
    }

    handleAwardTouch(pointerState);

    return -1;
  }

  /**
   * Opens and closes the item popup over several frames. A press on a cell records it and the
   * popup position, and the release shows the popup. A press outside an open popup, with the
   * pointer on screen, closes it and clears the input.
   */
  public static void handleAwardTouch(int pointerState)
  {
    if (pointerState == 0) {
      pressState = 0;
      short[][][] cells = awardCellRects;
      int rows = cells == null ? 0 : cells.length;
      for (int row = 0; row < rows; row++) {
        short[][][] cells1 = awardCellRects;
        int cols = cells1[row] == null ? 0 : cells1[row].length;
        for (int col = 0; col < cols; col++) {
          short[] cell = awardCellRects[row][col];
          // The first cell containing the pointer is taken.
          if (cell != null && BaseInput.isPointerAction(1, cell[0], cell[1], cell[2], cell[3])) {
            pressState = 1;
            selectedRow = row;
            selectedCol = col;
            int left = cell[0] - 200;
            short popupX = (short) (cell[2] / 2 + left);
            short cellY = cell[1];
            // The 200 by 120 popup ends at the cell's centre horizontally and starts at its centre
            // vertically. A cell at (300, 100, 48, 48) gives (124, 124, 200, 120).
            pressedRect = new short[] { popupX, (short) (cell[3] / 2 + cellY), 200, 120 };
            TipDialog.pressEffect(cell[0], cell[1], cell[2], cell[3]);
            return;
          }
        }
      }
      short[] popup = popupRect;
      if (popup != null && !BaseInput.isPointerAction(1, popup[0], popup[1], popup[2], popup[3])
          && BaseInput.isPointerAction(1, 0, 0, GameUi.screenWidth, GameUi.screenHeight)) {
        pressState = 2;
        popupRect = null;
        BaseInput.clearState();
      }
    } else if (pointerState == 2) {
      int press = pressState;
      if (press == 1) {
        short[] pressed = pressedRect;
        short width = pressed[2];
        short height = pressed[3];
        popupRect = new short[] { pressed[0], pressed[1], width, height };
      } else if (press == 2) {
        popupRect = null;
      }
    }
  }

  /**
   * Builds the rule popup: a 360 by 240 frame centred in the info area, text made of the title, a
   * heading and the guide, and a scroll panel sized to that text.
   */
  public static void showRuleInfo()
  {
    short[] info = infoRect;
    short infoX = info[0];
    int ruleX = LayoutHelper.centerIn(info[2], 360, 2, infoX);
    short infoY = info[1];
    int ruleY = LayoutHelper.centerIn(info[3], 240, 2, infoY);
    String[] titles = activityTitles;
    int index = selectedActivityIndex;
    String title = titles[index];
    String guide = activityGuides[index];

    ruleText = LayoutHelper.appendAll(LayoutHelper.builderOf(title, "\n\u3010", LocalizedText.get(3133, "di_\u6d3b\u52a8\u89c4\u5219", null),
        "\u3011\n", ""), "\n", guide, "\n");
    ruleRect = new short[] { (short) ruleX, (short) ruleY, (short) 360, (short) 240 };

    OverlayManager.resetPanel("ruleInfoPanelName");
    OverlayManager.setPanelRect("ruleInfoPanelName", ruleRect);
    int contentWidth = ruleRect[2] - 20;
    int textHeight = TipDialog.getTextHeight(ruleText, 340);
    // Content height is the text wrapped at 340 px plus one font height and 10 px.
    OverlayManager.setContentSize("ruleInfoPanelName", contentWidth, BasePaint.getFontHeight() + textHeight + 10);
  }

  /**
   * Lays out the description page of the selected activity. It builds the "commandlistrecive"
   * buttons for its claim state and action kind, the content rectangle below them, and the scroll
   * panel sized to the description text.
   */
  public static void drawRuleDetail()
  {
    short[] info = infoRect;
    int top = info[1];
    int left = info[0] + 10;
    // The description area starts 126 px below the info top, or 108 px on platform form 3.
    short contentTop = (short) (info[1] + 126);
    int curPatForm = BaseExt.getCurPatForm();
    int textSize = 12;
    if (curPatForm != 3 && BaseExt.getCurPatForm() != 3)
    {
      textSize = 18;
    }
    else
    {
      fontSize = 12;
      contentTop = (short) (infoRect[1] + 108);
    }
    top += 5;
    int timeY = fontSize + 5 + top;
    BasePaint.setFont(-1, textSize);

    long[][] timeRanges = activityTimeRanges;
    int rowY;
    if (timeRanges != null) {
      int index = selectedActivityIndex;
      // When the activity has a time range, the wrapped height of the time line moves the buttons
      // down; otherwise they sit 5 px under the header.
      if (timeRanges[index][0] != 0L || timeRanges[index][1] != 0L) {
        rowY = TipPanel.measureTextHeight(LayoutHelper.newBuilder("\u6d3b\u52a8\u65f6\u95f4\uff1a")
            .append(TipPanel.formatDateTime(activityTimeRanges[selectedActivityIndex][0]))
            .append("  \u2014  ").append(TipPanel.formatDateTime(activityTimeRanges[selectedActivityIndex][1])).toString(),
            infoRect[2] - 170 - 25) + timeY;
      } else {
        rowY = timeY + 5;
      }
    } else {
      rowY = timeY + 5;
    }
    int buttonY = fontSize + 5 + rowY;

    OverlayManager.createGroup("commandlistrecive", true);

    boolean[] claimable = claimableFlags;
    int claimIndex = selectedActivityIndex;
    // Claimable activities get buttons for their action kind. Among the rest, only kind 1 gets the
    // code field and the claim button.
    if (claimable[claimIndex])
    {
      OverlayManager.clearButtons("commandlistrecive");
      byte[] types = actionTypes;
      int typeIndex = selectedActivityIndex;

      // Kind 3: a single claim button, right-aligned and placed just above the description area.
      if (types[typeIndex] == 3)
      {
        String[] buttonNames = { "lingqu" };
        short[] buttonWidths = { 2639 };
        short[] buttonHeights = { 2639 };
        ButtonList.defineButton(buttonNames[0], 18, buttonWidths[0], buttonHeights[0]);
        String buttonName = buttonNames[0];
        short[] info1 = infoRect;
        OverlayManager.addButton("commandlistrecive", buttonName, info1[0] + info1[2] - 10 - TipPanel.getButtonWidth(18),
            contentTop - TipPanel.getButtonHeight(15) - 10);
        buttonY += TipPanel.getButtonHeight(18) + 5;
      }
      else
      {
        String buttonName;
        short areaX;
        short areaW;
        if (types[typeIndex] == 1) {
          // Kind 1: the "acitvityMa" field at left + 164, sized to leave room for the claim button
          // at the right.
          String[] buttonNames = { "acitvityMa", "lingqu" };
          int inputHeight = TipPanel.getInputHeight(2);
          ButtonList.setSize(buttonNames[0], infoRect[2] - 164 - 25 - TipPanel.getButtonWidth(18), inputHeight);
          OverlayManager.addButton("commandlistrecive", buttonNames[0], left + 164, buttonY);
          ButtonList.defineButton(buttonNames[1], 18, (new short[] { -1, 2639 })[1], (new short[] { -1, 2639 })[1]);
          buttonName = buttonNames[1];
          short[] info1 = infoRect;
          areaX = info1[0];
          areaW = info1[2];
          OverlayManager.addButton("commandlistrecive", buttonName, areaX + areaW - 10 - TipPanel.getButtonWidth(18), buttonY);
          buttonY += TipPanel.getButtonHeight(18) + 5;
        }
        else if (types[typeIndex] == 2)
        {
          String[] buttonNames = { "changeService" };
          short[] buttonWidths = { 3606 };
          short[] buttonHeights = { 3606 };
          ButtonList.defineButton(buttonNames[0], 18, buttonWidths[0], buttonHeights[0]);
          buttonName = buttonNames[0];
          short[] info1 = infoRect;
          areaX = info1[0];
          areaW = info1[2];
          OverlayManager.addButton("commandlistrecive", buttonName, areaX + areaW - 10 - TipPanel.getButtonWidth(18), buttonY);
          buttonY += TipPanel.getButtonHeight(18) + 5;
        }
      }
    }
    else if (actionTypes[claimIndex] == 1) {
      OverlayManager.clearButtons("commandlistrecive");
      String[] buttonNames = { "acitvityMa", "lingqu" };
      int inputHeight = TipPanel.getInputHeight(2);
      ButtonList.setSize(buttonNames[0], infoRect[2] - 164 - 25 - TipPanel.getButtonWidth(15), inputHeight);
      OverlayManager.addButton("commandlistrecive", buttonNames[0], left + 164, buttonY);
      ButtonList.defineButton(buttonNames[1], 15, (new short[] { -1, 2639 })[1], (new short[] { -1, 2639 })[1]);
      String buttonName = buttonNames[1];
      short[] info1 = infoRect;
      OverlayManager.addButton("commandlistrecive", buttonName, info1[0] + info1[2] - 10 - TipPanel.getButtonWidth(15), buttonY);
      buttonY += TipPanel.getButtonHeight(15) + 5;
      inputCode = "";
    }

    short[] info2 = infoRect;
    if (buttonY - info2[1] < 94) {
      short infoTop = info2[1];
    }

    short[] content = new short[4];
    short[] info3 = infoRect;
    content[0] = (short) (info3[0] + 5);
    content[1] = contentTop;
    content[2] = (short) (info3[2] - 10);
    content[3] = (short) (info3[1] + info3[3] - contentTop);
    contentRect = content;

    OverlayManager.resetPanel("infopaneldetail");

    short[] bounds = new short[4];
    bounds[0] = (short) left;
    bounds[1] = contentTop;
    short[] info4 = infoRect;
    bounds[2] = (short) (info4[2] - 20 - 15);
    bounds[3] = (short) (info4[1] + info4[3] - contentTop);
    OverlayManager.setPanelRect("infopaneldetail", bounds);

    // The same sections drawActivityList draws, built here only to measure their height.
    StringBuilder textBuilder = new StringBuilder();
    textBuilder.append("");
    LayoutHelper.appendTextLine(1912, "di_\u6807\u9898\u4efb\u52a1\u63cf\u8ff0", null, textBuilder, "\n");
    textBuilder.append(activityTitles[selectedActivityIndex]);
    LayoutHelper.appendBracketed(textBuilder, "\u3010", 1914, "di_\u6807\u9898\u4efb\u52a1\u6307\u5f15", null, "\u3011\n");
    StringBuilder fullText = textBuilder.append(activityGuides[selectedActivityIndex]);
    LayoutHelper.appendBracketed(textBuilder, "\u3010", 1915, "di_\u6807\u9898\u4efb\u52a1\u5956\u52b1", null, "\u3011\n");

    // fullText is the same builder, so the measured text holds all three sections; one text size
    // is added as bottom space.
    int totalHeight = TipDialog.getTextHeight(fullText.append(activityRewardTexts[selectedActivityIndex]).toString(), bounds[2]) + textSize;
    OverlayManager.setContentSize("infopaneldetail", bounds[2], totalHeight);

    BasePaint.resetDefaultFont();
  }

  /**
   * Copies the selected activity's entries from the per-activity arrays into the fields drawDetail
   * and handleInput read for panel state 0.
   */
  public static void loadRowData() {
    int rowIdx = selectedActivityIndex;
    rangeStartAmount = rangeStartValues[rowIdx];
    rangeEndAmount = rangeEndValues[rowIdx];
    chargeRequirements = chargeRequirementLists[rowIdx];
    awardIdGrid = awardTable[rowIdx];
    awardAmountGrid = awardAmountTable[rowIdx];
    currentStep = currentSteps[rowIdx];
    claimedUpTo = claimedUpToList[rowIdx];
    claimedCount = claimedCounts[rowIdx];
    todayChargeCount = todayChargeCounts[rowIdx];
  }
}
