/*
 * Runs a check-in and activity-score page whose state is all static and shared by the parser, the
 * painter and the input handler. reset or requestData sends an empty data request. readCheckInInfo
 * reads the reply into the fields, works out every area, button group, sprite and scroll panel,
 * and sets stateCode to 0. Only after that do paint draw the calendar, the cumulative awards, the
 * task lists and the score bar, and handleInput turn touches into check-in, recheck and award
 * requests. Replies to those requests go through readCheckInResult, which asks for the data again
 * on success, so the page always redraws from a fresh reply. tick compares today with a date kept
 * in local storage and picks either a full reset or a silent refresh.
 */
package valneRen.gameHD;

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
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TaskAchievePanel;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * 签到页面类 - CheckInPage
 */
public class CheckInPage {
  /**
   * 是否可以补签
   */
  public static boolean canRecheck;
  /**
   * 可补签的日期列表
   */
  public static byte[] recheckDays;
  /**
   * 选中的补签日期
   */
  public static int recheckDay;
  /**
   * 当前日期的年
   */
  public static short year;
  /**
   * 当前日期的月
   */
  public static byte month;
  /**
   * 当前日期的天
   */
  public static byte today;
  /**
   * Set by handleInput from the selected calendar menu button: 1 for the check-in button, 2 for
   * the recheck button. A later touch with code 2 sends the request that matches this value; any
   * other value sends nothing.
   */
  public static byte checkAction;
  /**
   * 屏幕宽
   */
  public static int screenWidth;
  /**
   * 屏幕高
   */
  public static int screenHeight;
  /**
   * Day numbers of the month that are already signed, read by readCheckInInfo. Its length is
   * checkedDayCount, and paint puts mark 650 on each of these cells.
   */
  public static byte[] signedDays;
  /**
   * Signed-day count from the server. It sizes signedDays and is compared with each
   * awardDayThresholds entry to decide whether a cumulative award can be claimed.
   */
  public static byte checkedDayCount;
  /**
   * Count read just before the recheck day list; it sets the length of recheckDays.
   */
  public static byte recheckDayCount;
  /**
   * Time of the last parsed reply, taken from PageMain.getCurTime. refreshIfStale measures the
   * 60000 ms interval from it.
   */
  public static long lastRefreshTime;

  /**
   * 初始化
   */
  static {
    // Cached once so that showTip can choose which side of the screen centre a tip opens on.
    screenWidth = BaseUtil.getScreenW();
    screenHeight = BaseUtil.getScreenH();
    BasePaint.getFontHeight();
    int layoutWidth = TipDialog.layoutW;
    // Integer scale from the screen width against a 240 base. For example, a width of 480 gives
    // 480 * 5 / 240 = 10. reset recomputes it from GameUi.baseWidth.
    unitScale = screenWidth * 5 / 240;
    TipDialog.getItemHeight(8);
    BasePaint.getFontHeight();
    awaitingRecheck = false;
    loading = true;
    pendingInit = false;
    lastRefreshTime = 0L;
    // Palette indices as paint uses them: 0 for titles and labels, 1 for the first and last
    // weekday headers, 2 for the other headers, 3 and 5 for task rows and award labels.
    colors = new int[]{16763904, 16745472, 15256943, 10987431, 16745472, 15256943};
    // Ordered from text 2755 to 2754 so that index 0 matches a firstDayOffset of 0. paint draws
    // headers 0 and 6 in colors[1].
    weekdayNames = new String[]{LocalizedText.getText(2755, "di_星期日", (String[][]) null), LocalizedText.getText(2749, "di_星期一", (String[][]) null), LocalizedText.getText(2750, "di_星期二", (String[][]) null), LocalizedText.getText(2751, "di_星期三", (String[][]) null), LocalizedText.getText(2752, "di_星期四", (String[][]) null), LocalizedText.getText(2753, "di_星期五", (String[][]) null), LocalizedText.getText(2754, "di_星期六", (String[][]) null)};
    // One size pair, so TabPanel gets a single tab item in readCheckInInfo.
    menuButtonSizes = new short[][]{{642, 642}};
    needsSave = false;
    // Starts true so the first tick cycle after the guide is done reads the local date record
    // once.
    needsLoad = true;
    hasReward = false;
    tickCount = 0;
    recheckDay = 0;
  }

  /**
   * 绘制签到页面
   */
  public static void paint() {
    BasePaint.setFont(-1, GameUi.fontId);
    // The back buffer is redrawn first, except while PageMain reports status 6.
    if (PageMain.getStatus() != 6) {
      GameUi.drawBackBuffer();
    }

    if (GameUi.needsRedraw) {
      GameUi.needsRedraw = false;
      int slotX = GameUi.uiSlots[GameUi.getUiState()][0];
      int slotY = GameUi.uiSlots[GameUi.getUiState()][1];
      BaseUtil.getScreenW();
      BaseUtil.getScreenH();
    }

    // Nothing of the page is drawn until readCheckInInfo has set stateCode to 0 and cleared
    // loading. Until then only the tip box at the end can appear.
    if (stateCode == 0) {
      if (loading) {
        return;
      }

      // The calendar and activity content is drawn only for status 0. Status 1 means the page is
      // not open, and the dialog that readCheckInInfo raised handles that case.
      if (dataStatus == 0) {
        TipPanel.drawPanel(calendarArea[0], calendarArea[1], calendarArea[2], calendarArea[3], 644);
        GameUi.drawClippedBar(titleArea[0], titleArea[1], titleArea[2], titleArea[3]);
        StringBuilder builder = LayoutHelper.newBuilder(colors[0]);
        // Year and month suffix texts go into one builder; the string returned after the month is
        // what gets drawn as the title.
        LayoutHelper.appendShortText(builder, year, 2762, "di_年", (String[][]) null);
        String monthTitle = LayoutHelper.appendByteText(builder, month, 2763, "di_月", (String[][]) null);
        BasePaint.drawStringRect(monthTitle, titleArea[0] + 10, titleArea[1] + 5, titleArea[0] + 5, titleArea[1] + 5, titleArea[2] - 20, titleArea[3] - 10);
        // The cumulative count text is right-aligned with a 10-pixel margin inside the title bar.
        BasePaint.drawString(cumulativeTitle, titleArea[0] + titleArea[2] - BasePaint.getStringWidth(cumulativeTitle) - 10, titleArea[1] + 5, 0);
        int headWidth = BaseRes.getResWidth(850, 0);
        int headHeight = BaseRes.getResHeight(850, 0);

        // Header cells use the same pitch as day cells, cellWidth + 1, with a 1-pixel gap, so each
        // header sits above its column.
        for (int weekday = 0; weekday < 7; ++weekday) {
          BaseRes.drawPng(850, LayoutHelper.productSumPlus(cellWidth, 1, weekday, dayCellArea[0]), dayCellArea[1], 0);
          BasePaint.setColor(weekday != 0 && weekday != 6 ? colors[2] : colors[1]);
          int headX = LayoutHelper.productSumPlus(cellWidth, 1, weekday, dayCellArea[0]);
          BasePaint.drawString(weekdayNames[weekday], LayoutHelper.textWidthQuotientOffset(weekdayNames[weekday], headWidth, 2, headX), (headHeight - BasePaint.getFontHeight()) / 2 + dayCellArea[1], 0);
        }

        for (int column = 0; column < 7; ++column) {
          for (int row = 0; row < 6; ++row) {
            // Rows 0 to 4 get a background in every column, but row 5 only in columns 0 and 1.
            // With at most 31 days and an offset of at most 6, the last cell index is 30 + 6 = 36,
            // which is row 5, column 1.
            if (column <= 1 || row != 5) {
              BaseRes.drawPng(849, LayoutHelper.productSumPlus(cellWidth, 1, column, gridArea[0]), gridArea[1] + row * (cellHeight + 1), 0);
            }
          }
        }

        // A day's cell index is day - 1 + firstDayOffset, its column is the index % 7 and its row
        // is the index / 7. For example, with offset 3, day 1 is cell 3 (row 0, column 3) and day
        // 5 is cell 7 (row 1, column 0).
        for (int day = 1; day <= daysInMonth; ++day) {
          BaseRes.drawPng(851, gridArea[0] + (day - 1 + firstDayOffset) % 7 * (cellWidth + 1), gridArea[1] + (day - 1 + firstDayOffset) / 7 * (cellHeight + 1), 0);
        }

        // Today's cell is drawn again with image 850 on top of the day background, using the same
        // cell arithmetic.
        BaseRes.drawPng(850, gridArea[0] + (today - 1 + firstDayOffset) % 7 * (cellWidth + 1), gridArea[1] + (today - 1 + firstDayOffset) / 7 * (cellHeight + 1), 0);
        // These offsets centre the signed mark 650 inside a day cell of image 851, so every signed
        // day gets the same shift.
        int markOffsetX = LayoutHelper.resWidthQuotientDiff(650, 0, BaseRes.getResWidth(851, 0), 2);
        int markOffsetY = LayoutHelper.resHeightQuotient(650, 0, BaseRes.getResHeight(851, 0), 2);

        for (int index = 0; index < signedDays.length; ++index) {
          BaseRes.drawPng(650, gridArea[0] + (signedDays[index] - 1 + firstDayOffset) % 7 * (cellWidth + 1) + markOffsetX, gridArea[1] + (signedDays[index] - 1 + firstDayOffset) / 7 * (cellHeight + 1) + markOffsetY, 0);
        }

        for (int day = 1; day <= daysInMonth; ++day) {
          int cell = day - 1;
          // The first call with draw off only returns the width of the number. The second call
          // uses that width to centre the number horizontally in its cell, 5 pixels below the row
          // top.
          int numberWidth = TipDialog.drawNumberBox(12, day, -1, 0, 0, false);
          TipDialog.drawNumberBox(12, day, -1, (cell + firstDayOffset) % 7 == 0 ? LayoutHelper.quotientSumSimple(headWidth, numberWidth, 2, gridArea[0]) : LayoutHelper.quotientSumSimple(headWidth, numberWidth, 2, gridArea[0] + (cell + firstDayOffset) % 7 * (cellWidth + 1)), LayoutHelper.productSumOffset(cellHeight, 1, (cell + firstDayOffset) / 7, gridArea[1], 5), true);
        }

        // The recheck marker appears only when the selected recheckDay is in recheckDays, since
        // handleInput sets canRecheck only then.
        if (canRecheck) {
          BaseRes.drawPng(852, gridArea[0] + (recheckDay - 1 + firstDayOffset) % 7 * (cellWidth + 1), gridArea[1] + (recheckDay - 1 + firstDayOffset) / 7 * (cellHeight + 1), 0);
        }

        // The check and recheck buttons are drawn from the free menu that readCheckInInfo built.
        MenuStore.drawMenu("CM_PAINT_CALENDAR_CHECKANDRECHECK", true, true);
        BasePaint.setColor(colors[0]);
        BasePaint.drawStringRect(dailyTitle, titleArea[0] + 10, menuArea[1], titleArea[0] + 10, menuArea[1], menuArea[2] - 20, menuArea[3] - 20);
        BasePaint.setColor(colors[5]);
        int awardWidth = BaseRes.getResWidth(7965, 0);
        int awardHeight = BaseRes.getResHeight(7965, 0);
        // awardBottom is the bottom of the status image (926), 5 pixels below the award row.
        // labelY centres a line of text between it and the icon height.
        int awardBottom = awardRowY + 5 + BaseRes.getResHeight(926, 0);
        int labelY = LayoutHelper.resHeightDiff(926, 0, awardHeight, 5);
        labelY = LayoutHelper.fontQuotientPlus(labelY, 2, awardBottom);

        // Each cumulative award has three states: claimed (925), reached but unclaimed (33 plus
        // the animated sprite for that index), or not yet reached (926). X uses the same spacing
        // formula as the touch items built in readCheckInInfo.
        for (int index = 0; index < awardDayThresholds.length; ++index) {
          BaseRes.drawPng(7965, LayoutHelper.productSumPlus(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing), awardRowY, 0);
          if (awardClaimed[index] != 0) {
            BaseRes.drawPng(925, LayoutHelper.productSumOffset(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing, 5), awardRowY + 5, 0);
          } else if (awardClaimed[index] == 0 && checkedDayCount >= awardDayThresholds[index]) {
            BaseRes.drawPng(33, LayoutHelper.productSumOffset(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing, 5), awardRowY + 5, 0);
            BaseRes.drawSprite("ljlibao" + index, 0);
          } else {
            BaseRes.drawPng(926, LayoutHelper.productSumOffset(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing, 5), awardRowY + 5, 0);
          }

          BasePaint.drawStringRect(cumulativeLabels[index], LayoutHelper.textWidthQuotientOffset(cumulativeLabels[index], awardWidth, 2, LayoutHelper.productSumPlus(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing)), labelY, LayoutHelper.textWidthQuotientOffset(cumulativeLabels[index], awardWidth, 2, LayoutHelper.productSumPlus(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing)), labelY, menuArea[2] - 20, menuArea[3] - 20);
        }

        // The heading above the award row is positioned from its measured wrapped height, so it
        // grows upward as the text wraps.
        String awardTitle = LayoutHelper.newBuilder(colors[0]).append(LocalizedText.getText(2461, "di_累计签到", (String[][]) null)).append(LocalizedText.getText(2458, "di_活跃奖励", (String[][]) null)).toString();
        int awardTitleHeight = TipDialog.measureText(awardTitle, titleArea[2]);
        BasePaint.drawStringRect(awardTitle, titleArea[0] + 10, awardRowY - 5 - awardTitleHeight, titleArea[0] + 10, awardRowY - 5 - awardTitleHeight, titleArea[2], menuArea[3] - 20);
        GameUi.drawClippedBar(awardArea[0], awardArea[1], awardArea[2], awardArea[3]);
        String activeTitle = LocalizedText.getText(2463, "di_个人活跃度", (String[][]) null);
        BasePaint.drawString(activeTitle, LayoutHelper.textWidthQuotientOffset(activeTitle, awardArea[2], 2, awardArea[0]), titleArea[1] + 5, 0);
        BasePaint.getFontHeight();
        TipDialog.drawButton(bottomArea[0], bottomArea[1] - 5, 10, bottomArea[2], false);
        BasePaint.setColor(2631168);
        // The current clip is saved so that the task list can be clipped to its scroll panel and
        // the clip restored afterwards.
        int[] clip = BasePaint.getClip();
        short[] panel = OverlayManager.getInfoPanelData("activedegree");
        int listX = panel[0] + 5;
        short panelY = panel[1];
        short panelWidth = panel[2];
        short panelHeight = panel[3];
        int lineY = panelY + 5;
        // scrollInfoPanel gets the panel's right edge and inner height. When it returns false the
        // clip is widened by 20.
        int clipWidth = panelWidth + (OverlayManager.scrollInfoPanel("activedegree", panel[0] + panelWidth, lineY, panelHeight - 10) ? 0 : 20);

        BasePaint.setClip(listX, panelY, clipWidth, panelHeight);
        // panel[5] is the scroll offset. Every row is drawn at lineY - scrollY, and
        // readCheckInInfo resets it to 0 on each reply.
        short scrollY = panel[5];
        int scoreWidth = BasePaint.getStringWidth("100/100");
        int gainWidth = BasePaint.getStringWidth("+10");
        // The name column gets what is left after 25 pixels of padding, the widths of the sample
        // strings "100/100" and "+10", and icon 649. Longer names scroll inside this width.
        int nameWidth = clipWidth - 25 - scoreWidth - gainWidth - BaseRes.getResWidth(649, 0);
        BasePaint.setColor(colors[5]);
        // row keeps counting across both task lists, so every scrolling text gets its own
        // ACTIVEDEGREELIST key.
        int row = 0;

        // Each weekTasks row holds name, score text and gain text. The score is centred in the
        // score column and the gain in the gain column, and rows are spaced by the font height
        // plus 5.
        for (int index = 0; index < weekTasks.length; ++index) {
          if (BasePaint.getStringWidth(weekTasks[index][0]) > nameWidth) {
            ButtonList.drawScrollText(LayoutHelper.concatStringInt("ACTIVEDEGREELIST", row), weekTasks[index][0], listX + 5, lineY - scrollY, nameWidth, true, colors[5]);
          } else {
            BasePaint.drawString(weekTasks[index][0], listX + 5, lineY - scrollY, 0);
          }

          BasePaint.drawString(weekTasks[index][1], LayoutHelper.textWidthQuotientOffset(weekTasks[index][1], scoreWidth, 2, listX + 10 + nameWidth), lineY - scrollY, 0);
          BasePaint.drawString(weekTasks[index][2], (gainWidth - BasePaint.getStringWidth(weekTasks[index][2])) / 2 + LayoutHelper.sumOfFour(listX, 15, nameWidth, scoreWidth), lineY - scrollY, 0);
          lineY += BasePaint.getFontHeight() + 5;
          ++row;
        }

        BasePaint.setColor(colors[3]);

        // monthTasks rows follow the week rows in colors[3] and add icon 649 after the gain
        // column. Their scrolling names still use colors[5].
        for (int index = 0; index < monthTasks.length; ++index) {
          if (BasePaint.getStringWidth(monthTasks[index][0]) > nameWidth) {
            ButtonList.drawScrollText(LayoutHelper.concatStringInt("ACTIVEDEGREELIST", row), monthTasks[index][0], listX + 5, lineY - scrollY, nameWidth, true, colors[5]);
          } else {
            BasePaint.drawString(monthTasks[index][0], listX + 5, lineY - scrollY, 0);
          }

          BasePaint.drawString(monthTasks[index][1], LayoutHelper.textWidthQuotientOffset(monthTasks[index][1], scoreWidth, 2, listX + 10 + nameWidth), lineY - scrollY, 0);
          BasePaint.drawString(monthTasks[index][2], (gainWidth - BasePaint.getStringWidth(monthTasks[index][2])) / 2 + LayoutHelper.sumOfFour(listX, 15, nameWidth, scoreWidth), lineY - scrollY, 0);
          BaseRes.drawPng(649, listX + 20 + nameWidth + scoreWidth + gainWidth, lineY - scrollY, 0);
          lineY += BasePaint.getFontHeight() + 5;
          ++row;
        }

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        BasePaint.setColor(16777215);
        // The bottom area holds the score icons plus one extra slot, with equal gaps. For example,
        // a width of 400, 5 thresholds and an icon width of 50 give (400 - 6 * 50) / 7 = 14.
        int gap = (bottomArea[2] - (awardScoreThresholds.length + 1) * iconSizes[0][0]) / (awardScoreThresholds.length + 2);
        // With those numbers the bar starts 14 + 50 / 3 = 30 pixels into the area and is 14 * 5 +
        // 50 * 5 = 320 long.
        int barLeft = bottomArea[0] + gap + iconSizes[0][0] / 3;
        int barLength = gap * awardScoreThresholds.length + iconSizes[0][0] * awardScoreThresholds.length;
        int fillLeft = barLeft + 4;
        int barRight = barLength + barLeft;
        // activeDegree is clamped to 100 before it is passed with barLength - 2 and 100 to get the
        // right edge of the fill, starting 4 pixels inside the bar.
        int fillRight = LayoutHelper.productQuotientSum(barLength - 2, activeDegree > 100 ? 100 : (int) activeDegree, 100, fillLeft);
        BasePaint.setColor(colors[0]);
        TipDialog.drawButton(bottomArea[0], bottomArea[1] + bottomArea[3] + 2, 10, bottomArea[2], false);
        BasePaint.drawString(currentScoreText, bottomArea[0] + 5, bottomArea[1] + bottomArea[3] + 8, 0);
        String deadlineText = LocalizedText.getText(2464, "di_24时前领取奖励", (String[][]) null);
        int deadlineX = bottomArea[0] + bottomArea[2] - BasePaint.getStringWidth(deadlineText) - 10;
        LayoutHelper.drawTextSum(bottomArea[1], bottomArea[3], 8, deadlineText, deadlineX, 0);
        // One icon id per award slot, indexed by the threshold index. The loop below therefore
        // relies on no more than five score awards.
        short[] awardIcons = {879, 880, 881, 882, 883};
        int slotWidth = BaseRes.getResWidth(934, 0);

        for (int index = 0; index < awardScoreThresholds.length; ++index) {
          BaseRes.drawPng(946, LayoutHelper.centerResX(946, 0, slotWidth, 2, awardStepX * index + awardStartX), awardRowBaseY + 40, 0);
          BaseRes.drawPng(637, LayoutHelper.centerResX(637, 0, slotWidth, 2, awardStepX * index + awardStartX), awardRowBaseY + 25, 1);
          BaseRes.drawPng(945, LayoutHelper.centerResX(945, 0, slotWidth, 2, awardStepX * index + awardStartX), awardRowBaseY + 53, 0);
          BaseRes.drawPng(awardIcons[index], LayoutHelper.centerResX(awardIcons[index], 0, slotWidth, 2, awardStepX * index + awardStartX), awardRowBaseY + 61, 0);
          // A score award is claimable when the score has reached its threshold and awardTaken is
          // 0. It is drawn as claimed when the threshold is reached and awardTaken is not 0. Every
          // other case falls to the not-reached icon 934.
          if (activeDegree >= awardScoreThresholds[index] && awardTaken[index] == 0) {
            // 可领取
            int iconY = awardRowBaseY - 20;
            if (index == 0) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 936, iconY, 0);
            }
            if (index == 1) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 938, iconY, 0);
            }
            if (index == 2) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 940, iconY, 0);
            }
            if (index == 3) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 942, iconY, 0);
            }
            if (index == 4) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 943, iconY, 0);
            }
          } else if (activeDegree < awardScoreThresholds[index] || awardTaken[index] == 0) {
            // 未达到
            LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 934, awardRowBaseY - 20, 0);
          } else {
            // 已领取
            int iconY = awardRowBaseY - 30;
            if (index == 0) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 935, iconY, 0);
            }
            if (index == 1) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 937, iconY, 0);
            }
            if (index == 2) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 939, iconY, 0);
            }
            if (index == 3) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 941, iconY, 0);
            }
            if (index == 4) {
              LayoutHelper.drawPngAtStep(awardStepX, index, awardStartX, 944, iconY, 0);
            }
          }
        }

        // The bar sits 95 pixels below awardRowBaseY, less the heights of icon 934 and bar piece
        // 648.
        int barY = awardRowBaseY + 95 - iconSizes[0][1] - iconSizes[4][1];
        int capWidth = BaseRes.getResWidth(647, 0);
        int pieceWidth = BaseRes.getResWidth(648, 0);
        // The left cap is drawn plain and the right cap with transform 2, so the two ends mirror
        // each other.
        BaseRes.drawPng(647, barLeft, barY, 0);
        BaseRes.drawPng(647, barRight, barY, 2);

        // Middle pieces are tiled from the end of the left cap. If a piece would pass barRight, it
        // is drawn flush against barRight instead, overlapping the one before. For example, with a
        // right edge of 195 and a piece width of 30, a piece at 170 is drawn at 165 and the loop
        // stops.
        for (int x = barLeft + capWidth; x < barRight; x += pieceWidth) {
          if (x + pieceWidth > barRight) {
            BaseRes.drawPng(648, barRight - pieceWidth, barY, 0);
            break;
          }

          BaseRes.drawPng(648, x, barY, 0);
        }

        int fillCapWidth = BaseRes.getResWidth(639, 0);
        int fillPieceWidth = BaseRes.getResWidth(640, 0);
        int fillY = barY + 4;
        int fillWidth = fillRight - fillLeft;
        // A fill at least one cap wide gets both caps and tiled pieces, just like the bar. A
        // narrower fill draws only the first fillWidth pixels of the cap image.
        if (fillWidth >= fillCapWidth) {
          BaseRes.drawPng(639, fillLeft, fillY, 0);
          BaseRes.drawPng(639, fillRight, fillY, 2);

          for (int x = fillLeft + fillCapWidth; x < fillRight; x += fillPieceWidth) {
            if (x + fillPieceWidth > fillRight) {
              BaseRes.drawPng(640, fillRight - fillPieceWidth, fillY, 0);
              break;
            }

            BaseRes.drawPng(640, x, fillY, 0);
          }
        } else {
          BaseRes.drawPng(639, fillLeft, fillY, 0, 0, fillWidth, BaseRes.getResHeight(639, 0), 0, true);
        }

        TipDialog.drawFrame(5, weekPanelX, weekPanelY, weekPanelWidth, weekPanelHeight);
        // The week icon size is read again from weekIconId on each paint, so a change of
        // weekIconId shows up without rebuilding the layout.
        weekIconWidth = BaseRes.getResWidth(weekIconId, 0);
        weekIconHeight = BaseRes.getResHeight(weekIconId, 0);
        weekIconX = weekPanelX + 90;
        weekIconY = weekPanelY + 60 - weekIconHeight;
        BaseRes.drawPng(weekIconId, weekIconX - weekIconWidth / 2, weekIconY, 0);
        // The week text shows weekDegree / weekTarget centred on the icon's centre x. The month
        // text below does the same with monthIconX.
        String weekText = LayoutHelper.newTextBuilder(LocalizedText.getText(2881, "di_周活跃分", (String[][]) null)).append(weekDegree).append("/").append(weekTarget).toString();
        BasePaint.setColor(colors[0]);
        int weekTextX = LayoutHelper.textWidthQuotientDiff(weekText, 2, weekIconX);
        LayoutHelper.drawTextSum(weekIconY, weekIconHeight, 2, weekText, weekTextX, 0);
        BaseRes.drawPng(monthIconId, monthIconX - monthIconWidth / 2, monthIconY, 0);
        String monthText = LayoutHelper.newTextBuilder(LocalizedText.getText(2882, "di_月活跃分", (String[][]) null)).append(monthDegree).append("/").append(monthTarget).toString();
        BasePaint.setColor(colors[0]);
        int monthTextX = LayoutHelper.textWidthQuotientDiff(monthText, 2, monthIconX);
        LayoutHelper.drawTextSum(monthIconY, monthIconHeight, 2, monthText, monthTextX, 0);
        BasePaint.setColor(colors[0]);
        // The tip is drawn last, on top of the page, and stays until the next pointer press clears
        // tipText in handleInput.
        if (tipText != null) {
          TipDialog.drawFrame(22, tipX, tipY, tipWidth, tipHeight);
          BasePaint.setColor(16777215);
          BasePaint.drawStrRect(tipText, tipX + 10, tipY + 10, tipX + 10, tipY + 10, tipWidth - 20, tipHeight - 20, 2);
        }
      }
    }

    // The modal tip box is drawn over any state, including while the page is still loading.
    if (TipDialog.isClosable()) {
      TipDialog.drawTipBox();
    }

    BasePaint.resetDefaultFont();
  }

  /**
   * 定时检查本地日期记录并刷新活跃度数据
   */
  public static void tick() {
    // The body runs on every third call, and only once the new-hand guide is complete and
    // needsLoad is set. Clearing needsLoad makes the block run once for each time needsLoad is
    // set.
    if (++tickCount >= 3) {
      tickCount = 0;
      if (NewHandGuide.completed && needsLoad) {
        tickCount = 0;
        needsLoad = false;
        int savedYear = 0;
        int savedMonth = 0;
        int savedDay = 0;
        boolean savedFlag = false;
        // Record 1 of the local store holds three ints (year, month, day) and a boolean, read in
        // that order. When there is no store or no record, the zeros set above are kept, so the
        // dates never match.
        if (BaseIO.isRmsExist("king_activedegree")) {
          BaseIO.openRms("king_activedegree");
          if (BaseIO.isRecordExist("king_activedegree", 1)) {
            byte[] record = BaseIO.getRecord("king_activedegree", 1);
            if (record != null) {
              BaseIO.openDis(record, "king_activedegree");
              savedYear = BaseIO.readInt("king_activedegree");
              savedMonth = BaseIO.readInt("king_activedegree");
              savedDay = BaseIO.readInt("king_activedegree");
              savedFlag = BaseIO.readBoolean("king_activedegree");
              BaseIO.closeDis("king_activedegree");
            }
          }

          BaseIO.closeRms("king_activedegree");
        }

        long now = PageMain.getCurTime();
        int curYear = BaseUtil.getField(now, 1);
        int curMonth = BaseUtil.getField(now, 2);
        int curDay = BaseUtil.getField(now, 5);
        // A silent refresh is enough only when the stored date is today and the stored flag is
        // false. A new day, a missing record or a true flag leads to a rewrite and a full reset.
        if (curYear == savedYear && curMonth == savedMonth && curDay == savedDay && !savedFlag) {
          needsSave = false;
        } else {
          needsSave = true;
        }

        // needsSave is cleared before it is written, so the stored flag is false and later checks
        // on the same day take the silent refresh path.
        if (needsSave) {
          needsSave = false;
          long saveTime = PageMain.getCurTime();
          int saveYear = BaseUtil.getField(saveTime, 1);
          int saveMonth = BaseUtil.getField(saveTime, 2);
          int saveDay = BaseUtil.getField(saveTime, 5);
          BaseIO.openDos("king_activedegree");
          BaseIO.writeInt("king_activedegree", saveYear);
          BaseIO.writeInt("king_activedegree", saveMonth);
          BaseIO.writeInt("king_activedegree", saveDay);
          BaseIO.writeBoolean("king_activedegree", needsSave);
          byte[] data = BaseIO.dos2DataArray("king_activedegree");
          BaseIO.closeDos("king_activedegree");
          BaseIO.openRms("king_activedegree");
          BaseIO.setRecord("king_activedegree", 1, data);
          BaseIO.closeRms("king_activedegree");
          // reset(false) re-requests the data with pendingInit set, so the reply also sets the
          // page status to 82, without showing the loading message.
          reset(false);
        } else {
          requestData(false);
        }

      }
    }
  }

  /**
   * 签到状态
   */
  public static byte dataStatus;
  /**
   * 当前的签到状态
   */
  public static int stateCode;
  /**
   * 是否等待补签响应
   */
  public static boolean awaitingRecheck;
  /**
   * 服务器时间
   */
  public static long serverTime;
  /**
   * 是否正在加载
   */
  public static boolean loading;
  /**
   * 是否等待初始化
   */
  public static boolean pendingInit;
  /**
   * 签到日历区域 x,y,w,h
   */
  public static short[] calendarArea;
  /**
   * 标签菜单项
   */
  public static final short[][] menuButtonSizes;

  /**
   * 服务器返回失败时显示提示
   */
  public static void showServerMessage(String stream) {
    byte result = BaseIO.readByte(stream);
    TipDialog.closable = false;
    if (result != 0) {
      String message = BaseIO.readUTF(stream);
      TipDialog.showButtons(message, 1);
    }
  }

  /**
   * 成功时以服务器时间打开面板，失败时显示提示
   */
  public static void handleOpenResponse(String stream) {
    byte result = BaseIO.readByte(stream);
    TipDialog.closable = false;
    if (result == 0) {
      TaskAchievePanel.open(serverTime, null);
    } else {
      TipDialog.showButtons(BaseIO.readUTF(stream), 1);
    }
  }

  /**
   * 是否有可领取的奖励
   */
  public static boolean hasReward;
  /**
   * 屏幕缩放比例
   */
  public static int unitScale;
  /**
   * 星期标题行区域 x,y,w,h
   */
  public static short[] dayCellArea;
  /**
   * 日期格子区域 x,y,w,h
   */
  public static short[] gridArea;
  /**
   * 每天格子的宽
   */
  public static int cellWidth;
  /**
   * 每个格子的高
   */
  public static int cellHeight;
  /**
   * 签到奖励区域 x,y,w,h
   */
  public static short[] menuArea;
  public static String cumulativeTitle;
  /**
   * 当前月份第一天是周几 0 = 周日
   */
  public static byte firstDayOffset;
  /**
   * 当前月份的总天数
   */
  public static byte daysInMonth;
  /**
   * 当前的按钮名称
   */
  public static String currentDayKey;
  /**
   * 星期名称
   */
  public static String[] weekdayNames;
  /**
   * 活跃度面板区域 x,y,w,h
   */
  public static short[] awardArea;
  /**
   * 签到面板区域 x,y,w,h
   */
  public static short[] titleArea;
  /**
   * 日历区域 x,y,w,h
   */
  public static short[] headerArea;
  /**
   * 累计奖励图标的间距
   */
  public static int awardSpacing;
  /**
   * 累计奖励图标的y坐标
   */
  public static int awardRowY;
  /**
   * 累积签到奖励阈值
   */
  public static byte[] awardDayThresholds;
  /**
   * 累积签到奖励描述
   */
  public static String[] awardDescriptions;
  /**
   * 累积签到奖励的次数文字
   */
  public static String[] cumulativeLabels;
  public static String dailyRewardName;
  public static String dailyTitle;
  /**
   * 累积签到奖励领取状态
   */
  public static byte[] awardClaimed;
  /**
   * 当前的菜单状态
   */
  public static byte menuState;
  /**
   * 活跃任务列表区域 x,y,w,h
   */
  public static short[] bottomArea;
  public static short activeDegree;
  public static String[][] weekTasks;
  public static String[][] monthTasks;
  public static String[] awardKeys;
  /**
   * 当前的活跃奖励状态
   */
  public static short[] awardTaken;
  /**
   * 活跃奖励阈值
   */
  public static short[] awardScoreThresholds;
  /**
   * 每个类型之间的间距
   */
  public static int awardStepX;
  /**
   * 每个类型的起始x坐标
   */
  public static int awardStartX;
  /**
   * 当前选中的分类索引
   */
  public static int selectedAward;
  public static int awardRowBaseY;
  public static String currentScoreText;
  public static int weekPanelX;
  public static int weekPanelY;
  public static int weekPanelWidth;
  public static int weekPanelHeight;
  public static String[] awardNames;
  /**
   * 图片宽高
   */
  public static int[][] iconSizes;
  /**
   * 周活获奖状态
   */
  public static boolean weekReached;
  public static short weekTarget;
  public static short weekDegree;
  public static int weekIconId;
  public static short monthDegree;
  public static short monthTarget;
  public static boolean monthReached;
  public static int monthIconId;
  public static int weekIconWidth;
  public static int weekIconHeight;
  public static String weekRewardName;
  public static String monthRewardName;
  /**
   * 周活跃图标中心x
   */
  public static int weekIconX;
  public static int weekIconY;
  public static int monthIconWidth;
  public static int monthIconHeight;
  public static int monthIconX;
  public static int monthIconY;
  public static int tipWidth;
  public static int tipHeight;
  public static int tipX;
  public static int tipY;
  public static String tipText;
  /**
   * 签到页面颜色
   */
  public static int[] colors;
  public static boolean needsSave;
  public static boolean needsLoad;
  public static int tickCount;

  /**
   * 签到页面初始化
   *
   * @param LoadDate 是否显示加载提示
   */
  public static void reset(boolean LoadDate) {
    int panelX = GameUi.panelX;
    int panelY = GameUi.panelY;
    int panelWidth = GameUi.panelWidth;
    unitScale = GameUi.baseWidth * 5 / 240;
    // Both status fields are set to -1 so that paint and handleInput do nothing until
    // readCheckInInfo sets stateCode to 0.
    dataStatus = -1;
    stateCode = -1;
    awaitingRecheck = false;
    pendingInit = true;
    // Clearing canRecheck hides the recheck marker until the user picks a valid day again.
    canRecheck = false;
    requestData(LoadDate);
  }

  /**
   * 网络数据请求
   */
  public static void requestData(boolean Loading) {
    // loading decides whether the request message appears, whether readCheckInInfo shows the
    // not-open dialog for status 1, and whether recheckDay is reset to today.
    loading = Loading;
    // The request carries an empty payload; packet 25088 alone asks for the whole page's data.
    BaseIO.openDos("houyedu");
    byte[] data = BaseIO.dos2DataArray("houyedu");
    BaseIO.closeDos("houyedu");
    if (loading) {
      TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", (String[][]) null));
    }

    PacketBuffer.addPacket((short) 25088, data);
  }

  /**
   * Callers pass the award's score threshold, or the week or month target, not a list index. The
   * value is written as a short on packet 25095, and returnMode 9 marks the reply as this page's.
   */
  public static void requestActiveAward(int activeIndex) {
    TaskAchievePanel.returnMode = 9;
    TipDialog.showMessage(LocalizedText.getText(2757, "di_正在请求活跃分奖励", (String[][]) null));
    BaseIO.openDos("huoyejiangli");
    LayoutHelper.writeShortAndSend("huoyejiangli", (short) activeIndex, "huoyejiangli", "huoyejiangli", (short) 25095);
  }

  /**
   * Returns 0 to close the page and -1 to stay. While a closable dialog is up, it takes all input
   * and the method returns before the page sees any touch.
   */
  public static int handleInput() {
    String tip = null;
    int result = -1;
    if (TipDialog.isClosable()) {
      int choice = TipDialog.checkResult();
      if (choice >= 0) {
        // Confirming a recheck (choice 0) first checks AccountData.lastSyncTime against 10. Below
        // 10, the request is dropped and message 2098 is shown instead.
        if (awaitingRecheck) {
          if (choice == 0) {
            if (AccountData.lastSyncTime < 10L) {
              awaitingRecheck = false;
              TipDialog.showButtons(LocalizedText.getText(2098, "di_黄金不足", (String[][]) null), 1);
              return -1;
            }

            TaskAchievePanel.returnMode = 6;
            TipDialog.showMessage(LocalizedText.getText(2758, "di_正在请求补签", (String[][]) null));
            // The recheck payload is year as a short, month as a byte and the selected day as a
            // byte, sent as packet 25092 with returnMode 6.
            BaseIO.openDos("buqian");
            BaseIO.writeShort("buqian", year);
            BaseIO.writeByte("buqian", month);
            LayoutHelper.writeByteAndSend("buqian", (byte) recheckDay, "buqian", "buqian", (short) 25092);
          } else if (choice != 1) {
            return -1;
          }

          awaitingRecheck = false;
        } else if (dataStatus != 1 && dataStatus != -1) {
          TipDialog.closable = false;
        } else if (choice == 0) {
          return 0;
        }
      }

      return -1;
    }
    // With no dialog up, status 1 (not open) leaves the page at once.
    if (dataStatus == 1) {
      return 0;
    }
    if (loading) {
      return -1;
    }

    if (stateCode == 0) {
      // Any pointer press with a non-negative x dismisses an open tip before the touch is handled.
      if (tipText != null && BaseInput.getPointX() >= 0) {
        tipText = null;
      }

      int touch = TipDialog.pollInput();
      // The page's return button (or the back key) leaves it, as on the other HD pages
      if (TipPanel.handleBackInput() == 0) {
        return 0;
      }

      if (dataStatus == 0) {
        if (touch == 0) {
          // The calendar group index is 0-based, so day = index + 1. For example, touching item 4
          // selects day 5, and canRecheck becomes true only if 5 is in recheckDays.
          int day = OverlayManager.handleGroupTouch("CM_CALENDARNAME");
          if (day >= 0) {
            canRecheck = false;
            recheckDay = day + 1;

            for (int index = 0; index < recheckDays.length; ++index) {
              if (recheckDays[index] == recheckDay) {
                canRecheck = true;
              }
            }
          }
          MenuStore.update("CM_PAINT_CALENDAR_CHECKANDRECHECK", 3);
          // The selected menu item decides checkAction. The key suffixes check and recheck match
          // the buttons built in readCheckInInfo.
          String item = MenuStore.getItem("CM_PAINT_CALENDAR_CHECKANDRECHECK", MenuStore.getSelectedIndex("CM_PAINT_CALENDAR_CHECKANDRECHECK"));
          if (item.equals("CM_PAINT_CALENDAR_CHECKANDRECHECKcheck")) {
            checkAction = 1;
          } else if (item.equals("CM_PAINT_CALENDAR_CHECKANDRECHECKrecheck")) {
            checkAction = 2;
          }
        }

        // Touch code 2 carries out the chosen action. Check-in sends empty packet 25090 with
        // returnMode 7. Recheck first asks for confirmation, and only if the selected day is
        // allowed.
        if (touch == 2) {
          if (checkAction == 1) {
            TaskAchievePanel.returnMode = 7;
            TipDialog.showMessage(LocalizedText.getText(2759, "di_正在请求签到", (String[][]) null));
            BaseIO.openDos("qiandao");
            byte[] data = BaseIO.dos2DataArray("qiandao");
            BaseIO.closeDos("qiandao");
            PacketBuffer.addPacket((short) 25090, data);
          } else if (checkAction == 2) {
            if (canRecheck) {
              awaitingRecheck = true;
              // Setting closable after showButtons keeps the confirmation dialog taking input, so
              // its answer comes back through the awaitingRecheck branch above.
              TipDialog.showButtons(LocalizedText.getText(2761, "di_补签消耗", (String[][]) null), 0);
              TipDialog.closable = true;
            } else {
              TipDialog.showButtons(LocalizedText.getText(2760, "di_补签日期不合法", (String[][]) null), 0);
            }
          }
        }

        int award = OverlayManager.handleGroupTouch("CM_CHECKAWARDNAME");
        if (award >= 0) {
          String awardTip;
          // A reached, unclaimed cumulative award sends its day threshold as a byte on packet
          // 25094 with returnMode 8. Any other award shows its threshold text and description as a
          // tip.
          if (checkedDayCount >= awardDayThresholds[award] && awardClaimed[award] == 0) {
            byte days = awardDayThresholds[award];
            TaskAchievePanel.returnMode = 8;
            TipDialog.showMessage(LocalizedText.getText(2756, "di_正在请求累计奖励", (String[][]) null));
            BaseIO.openDos("leijijiangli");
            LayoutHelper.writeByteAndSend("leijijiangli", days, "leijijiangli", "leijijiangli", (short) 25094);
            awardTip = null;
          } else {
            awardTip = LocalizedText.getText(2461, "di_累计签到", (String[][]) null) + awardDayThresholds[award] + LocalizedText.getText(2462, "di_单字次", (String[][]) null) + LocalizedText.getText(2458, "di_活跃奖励", (String[][]) null) + "\n" + awardDescriptions[award];
          }

          if (awardTip != null) {
            short[] position = OverlayManager.getGroupPositions("CM_CHECKAWARDNAME")[award];
            short[] size = OverlayManager.getGroupSizes("CM_CHECKAWARDNAME")[award];
            // The tip is anchored at the touched item's centre, 10 pixels higher, and showTip then
            // flips it toward the screen centre.
            showTip(awardTip, size[0] / 2 + position[0], size[1] / 2 + position[1] - 10);
          }
        }

        // The award sprites are stepped every input cycle, so their animation runs even though
        // paint draws them only for reachable awards.
        for (int index = 0; index < awardDayThresholds.length; ++index) {
          BaseRes.runSprite("ljlibao" + index);
        }

        OverlayManager.updateInfoPanel("activedegree");
        TabPanel.handleInput("lable_menu", 2);
        // menuState follows the selected tab; readCheckInInfo reads it the next time it sizes the
        // task panel.
        menuState = (byte) TabPanel.getSelectedIndex("lable_menu");

        int activeAward = OverlayManager.handleGroupTouch("CM_ADAWARDNAME");
        if (activeAward >= 0) {
          String prefix = LocalizedText.getText(2458, "di_活跃奖励", (String[][]) null);
          // Group items are added in the order score awards, then week, then month. With 5 score
          // awards, index 5 is the week award and index 6 the month award.
          if (activeAward >= awardNames.length) {
            selectedAward = -1;
            switch (activeAward - awardNames.length) {
              case 0:
                // A week award can be claimed when it is not yet reached and weekDegree has met
                // weekTarget. Otherwise its reward name is shown as a tip. The month case follows
                // the same rule.
                if (!weekReached && weekDegree >= weekTarget) {
                  requestActiveAward(weekTarget);
                } else {
                  tip = prefix + weekRewardName;
                }
                break;
              case 1:
                if (!monthReached && monthDegree >= monthTarget) {
                  requestActiveAward(monthTarget);
                } else {
                  tip = prefix + monthRewardName;
                }
            }
          } else {
            selectedAward = activeAward;
            if (awardTaken[activeAward] == 0 && activeDegree >= awardScoreThresholds[activeAward]) {
              requestActiveAward(awardScoreThresholds[activeAward]);
            } else {
              tip = prefix + awardNames[selectedAward];
            }

            // Picking a score award resets state field 3 of the AwardOutOfRange button and sets
            // its time 1500 ms ahead.
            int buttonIndex = ButtonList.indexOfButton("AwardOutOfRange");
            if (buttonIndex >= 0) {
              ButtonList.buttonStates[buttonIndex][3] = 0;
              ButtonList.buttonTimes[buttonIndex] = PageMain.getCurTime() + 1500L;
            }
          }

          if (tip != null) {
            short[] position = OverlayManager.getGroupPositions("CM_ADAWARDNAME")[activeAward];
            short[] size = OverlayManager.getGroupSizes("CM_ADAWARDNAME")[activeAward];
            showTip(tip, size[0] / 2 + position[0], size[1] / 2 + position[1]);
          }
        }
      }

    }

    return result;
  }

  /**
   * The tip is 300 wide and at least 110 high, or the measured text height plus 10 if that is
   * larger. It opens away from the screen centre side of the anchor. For example, on an 800-wide
   * screen an anchor x of 500 gives tipX = 200.
   */
  public static void showTip(String message, int anchorX, int anchorY) {
    if (message != null) {
      tipText = message;
      tipWidth = 300;
      tipHeight = 110;
      int textHeight = TipDialog.measureText(message, 300) + 10;
      if (textHeight > tipHeight) {
        tipHeight = textHeight;
      }

      int centerX = screenWidth / 2;
      int centerY = screenHeight / 2;
      tipX = anchorX > centerX ? anchorX - tipWidth : anchorX;
      tipY = anchorY > centerY ? anchorY - tipHeight : anchorY;
    }
  }

  /**
   * Codes 7 to 9 close the current dialog, show the message and return 1. Every other code only
   * clears closable and returns -1.
   */
  public static int handleErrorCode(int errCode, String message) {
    TipDialog.closable = false;
    switch (errCode) {
      case 7:
      case 8:
      case 9:
        TipDialog.showButtons(message, 1);
        return 1;
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      default:
        return -1;
    }
  }

  /**
   * 成功时重新请求数据，失败时显示提示
   */
  public static void readCheckInResult(String stream) {
    // On success the page data is asked for again without the loading message, so the new state
    // shows once readCheckInInfo runs.
    byte result = BaseIO.readByte(stream);
    TipDialog.closable = false;
    if (result == 0) {
      requestData(false);
    } else {
      TipDialog.showButtons(BaseIO.readUTF(stream), 1);
    }
  }

  /**
   * The read order here is the reply's layout. Status comes first; then, unless the status is 1,
   * the date block, signed and recheck days, cumulative awards, daily reward name, task lists,
   * score awards and week and month data.
   */
  public static void readCheckInInfo(String aByte) {
    dataStatus = BaseIO.readByte(aByte);
    // Status 1 stops parsing here. A request with loading set shows text 2602; a silent one only
    // closes the pending dialog.
    if (dataStatus == 1) {
      if (loading) {
        TipDialog.showButtons(LocalizedText.getText(2602, "di_暂未开放", (String[][]) null), 1);
      } else {
        TipDialog.closable = false;
      }
      return;
    }

    serverTime = BaseIO.readLong(aByte);
    year = BaseIO.readShort(aByte);
    month = BaseIO.readByte(aByte);
    today = BaseIO.readByte(aByte);
    firstDayOffset = BaseIO.readByte(aByte);
    daysInMonth = BaseIO.readByte(aByte);
    checkedDayCount = BaseIO.readByte(aByte);
    // Signed-day and recheck lists are each prefixed by a byte count, so a count of 0 gives an
    // empty array and no further reads.
    signedDays = new byte[checkedDayCount];

    for (byte index = 0; index < signedDays.length; ++index) {
      signedDays[index] = BaseIO.readByte(aByte);
    }

    recheckDayCount = BaseIO.readByte(aByte);
    recheckDays = new byte[recheckDayCount];

    for (byte index = 0; index < recheckDays.length; ++index) {
      recheckDays[index] = BaseIO.readByte(aByte);
    }

    // Each cumulative award is a threshold byte, a description UTF string and a claimed byte, kept
    // in three parallel arrays of the same length.
    byte awardCount = BaseIO.readByte(aByte);
    awardDayThresholds = new byte[awardCount];
    awardDescriptions = new String[awardCount];
    awardClaimed = new byte[awardCount];

    for (byte index = 0; index < awardCount; ++index) {
      awardDayThresholds[index] = BaseIO.readByte(aByte);
      awardDescriptions[index] = BaseIO.readUTF(aByte);
      awardClaimed[index] = BaseIO.readByte(aByte);
    }

    dailyRewardName = BaseIO.readUTF(aByte);

    for (int index = 0; index < signedDays.length && 1 != index; ++index) {
    }

    // A long is read and not kept, so that the score and task fields after it line up with the
    // reply.
    BaseIO.readLong(aByte);
    activeDegree = BaseIO.readShort(aByte);
    short weekTaskCount = BaseIO.readShort(aByte);
    // Task counts are shorts. Each task is three UTF strings: name, score text and gain text,
    // matching the columns paint draws.
    weekTasks = new String[weekTaskCount][3];

    for (int index = 0; index < weekTaskCount; ++index) {
      weekTasks[index][0] = BaseIO.readUTF(aByte);
      weekTasks[index][1] = BaseIO.readUTF(aByte);
      weekTasks[index][2] = BaseIO.readUTF(aByte);
    }

    short monthTaskCount = BaseIO.readShort(aByte);
    monthTasks = new String[monthTaskCount][3];

    for (int index = 0; index < monthTaskCount; ++index) {
      monthTasks[index][0] = BaseIO.readUTF(aByte);
      monthTasks[index][1] = BaseIO.readUTF(aByte);
      monthTasks[index][2] = BaseIO.readUTF(aByte);
    }

    byte scoreAwardCount = BaseIO.readByte(aByte);
    awardScoreThresholds = new short[scoreAwardCount];
    awardKeys = new String[scoreAwardCount];
    awardTaken = new short[scoreAwardCount];

    // Each score award is a threshold short, a name UTF string and a taken short, again in
    // parallel arrays.
    for (byte index = 0; index < scoreAwardCount; ++index) {
      awardScoreThresholds[index] = BaseIO.readShort(aByte);
      awardKeys[index] = BaseIO.readUTF(aByte);
      awardTaken[index] = BaseIO.readShort(aByte);
    }

    weekDegree = BaseIO.readShort(aByte);
    weekTarget = BaseIO.readShort(aByte);
    weekReached = BaseIO.readBoolean(aByte);
    weekRewardName = BaseIO.readUTF(aByte);
    monthDegree = BaseIO.readShort(aByte);
    monthTarget = BaseIO.readShort(aByte);
    monthReached = BaseIO.readBoolean(aByte);
    monthRewardName = BaseIO.readUTF(aByte);
    if (loading) {
      TipDialog.closable = false;
    }

    hasReward = false;

    for (byte index = 0; index < signedDays.length; ++index) {
      if (signedDays[index] == today) {
        hasReward = false;
      }
    }

    // hasReward ends up true when any cumulative award is reached and unclaimed, or when any score
    // award is reached and not taken.
    for (int index = 0; index < awardClaimed.length; ++index) {
      if (awardClaimed[index] == 0 && checkedDayCount >= awardDayThresholds[index]) {
        hasReward = true;
      }
    }

    for (int index = 0; index < awardTaken.length; ++index) {
      if (activeDegree >= awardScoreThresholds[index] && awardTaken[index] == 0) {
        hasReward = true;
      }
    }

    lastRefreshTime = PageMain.getCurTime();
    // pendingInit is set only by reset, so only the first reply after a reset sets page status 82.
    if (pendingInit) {
      LayoutHelper.setPageStatusTemp(82);
      pendingInit = false;
    }

    // From here paint and handleInput act on the page. The layout below is rebuilt from
    // GameUi.computeLayout on every reply.
    stateCode = 0;
    short[] layout = GameUi.computeLayout();
    // The calendar is seven header cells wide, each image 850 plus a 1-pixel gap.
    int gridWidth = (BaseRes.getResWidth(850, 0) + 1) * 7;
    calendarArea = layout;
    titleArea = new short[]{(short) (layout[0] + 20), (short) (layout[1] + GameUi.panelOffset + 10), (short) (gridWidth + 10), (short) (layout[3] - 30 - GameUi.panelOffset)};
    // The title area's height, less 55 pixels, is split into five units. The calendar gets three
    // units and the cumulative award band two units plus 20. For example, a height of 405 gives a
    // unit of 70 and a calendar 210 high.
    int rowUnit = (titleArea[3] - 45 - 10) / 5;
    headerArea = new short[]{(short) (titleArea[0] + 5), (short) (titleArea[1] + 35), (short) gridWidth, (short) (rowUnit * 3)};
    menuArea = new short[]{(short) (titleArea[0] + 5), (short) LayoutHelper.sumOfFour(headerArea[1], headerArea[3], 5, -20), (short) gridWidth, (short) (rowUnit * 2 + 20)};
    // The activity panel takes the width to the right of the calendar column inside the layout.
    // The task list starts 35 pixels below its top.
    awardArea = new short[]{(short) (titleArea[0] + titleArea[2] + 5), titleArea[1], (short) LayoutHelper.differenceSumMinusAll(layout[2], titleArea[2], 40, 5), titleArea[3]};
    bottomArea = new short[]{(short) (titleArea[0] + titleArea[2] + 10), (short) (titleArea[1] + 35), (short) LayoutHelper.differenceSumMinus(layout[2], titleArea[2], 40, -15), (short) (rowUnit * 3 - 70)};

    if (dataStatus == 0) {
      BaseRes.getResWidth(849, 0);
      int headRowHeight = BaseRes.getResHeight(849, 0) + 1;
      dayCellArea = new short[]{(short) (headerArea[0] + 2), headerArea[1], headerArea[2], (short) headRowHeight};
      int cellRowHeight = BaseRes.getResHeight(851, 0) + 1;
      gridArea = new short[]{dayCellArea[0], (short) (dayCellArea[1] + headRowHeight + 1), dayCellArea[2], (short) (cellRowHeight * 6)};
      // Only a request with loading set moves the recheck selection to today; a silent refresh
      // keeps the day the user picked.
      if (loading) {
        recheckDay = today;
      }

      cellWidth = BaseRes.getResWidth(851, 0);
      cellHeight = BaseRes.getResHeight(851, 0);
      // Each group is removed before it is rebuilt, so repeated replies do not stack duplicate
      // touch items. Items are added only when addGroup returns 0.
      OverlayManager.removeGroup("CM_CALENDARNAME", true);
      if (OverlayManager.addGroup("CM_CALENDARNAME") == 0) {
        for (int day = 0; day < daysInMonth; ++day) {
          currentDayKey = LayoutHelper.concatStringInt("CM_CALENDARNAME", day);
          ButtonList.setButtonSize(currentDayKey, cellWidth, cellHeight);
          // The button positions use the same cell arithmetic as paint, so touch index day matches
          // the drawn cell of day + 1.
          int cell = firstDayOffset + day;
          OverlayManager.addGroupItem("CM_CALENDARNAME", currentDayKey, gridArea[0] + cell % 7 * (cellWidth + 1), gridArea[1] + cell / 7 * (cellHeight + 1));
        }
      }

      MenuStore.removeMenu("CM_PAINT_CALENDAR_CHECKANDRECHECK", true);
      int buttonWidth = TipDialog.measureButtonWidth(40);
      if (MenuStore.addFreeMenu("CM_PAINT_CALENDAR_CHECKANDRECHECK") == 0) {
        ButtonList.showButton("CM_PAINT_CALENDAR_CHECKANDRECHECKcheck", 40, 634, 634, "签到", buttonWidth);
        // The check button is placed two button widths plus 40 from the title's right edge, and
        // the recheck button 20 from that edge.
        int checkX = titleArea[0] + titleArea[2] - 40 - buttonWidth * 2;
        LayoutHelper.showTextAtOffset(gridArea[1], gridArea[3], 2, headRowHeight, "CM_PAINT_CALENDAR_CHECKANDRECHECK", "CM_PAINT_CALENDAR_CHECKANDRECHECKcheck", checkX);
        ButtonList.showButton("CM_PAINT_CALENDAR_CHECKANDRECHECKrecheck", 40, 638, 638, "补签", buttonWidth);
        int recheckX = LayoutHelper.sumMinusDiff(titleArea[0], titleArea[2], -20, buttonWidth);
        LayoutHelper.showTextAtOffset(gridArea[1], gridArea[3], 2, headRowHeight, "CM_PAINT_CALENDAR_CHECKANDRECHECK", "CM_PAINT_CALENDAR_CHECKANDRECHECKrecheck", recheckX);
      }

      BasePaint.setFont(-1, GameUi.fontId);
      dailyTitle = LocalizedText.getText(2460, "di_每日签到奖励", (String[][]) null) + dailyRewardName;
      cumulativeTitle = LayoutHelper.appendByteText(new StringBuilder().append(LocalizedText.getText(2461, "di_累计签到", (String[][]) null)), checkedDayCount, 2462, "di_单字次", (String[][]) null);
      cumulativeLabels = new String[awardDayThresholds.length];

      for (int index = 0; index < awardDayThresholds.length; ++index) {
        cumulativeLabels[index] = LayoutHelper.appendByteText(new StringBuilder(), awardDayThresholds[index], 2462, "di_单字次", (String[][]) null);
      }

      int awardWidth = BaseRes.getResWidth(7965, 0);
      int awardHeight = BaseRes.getResHeight(7965, 0);
      // Equal gaps surround the cumulative award icons. For example, a width of 300 with three
      // 60-wide icons gives (300 - 180) / 4 = 30.
      awardSpacing = (menuArea[2] - cumulativeLabels.length * awardWidth) / (cumulativeLabels.length + 1);
      OverlayManager.removeGroup("CM_CHECKAWARDNAME", true);
      if (OverlayManager.addGroup("CM_CHECKAWARDNAME") == 0) {
        // The award row sits 15 pixels above the bottom of the activity panel height, measured
        // from its top and less the icon height.
        awardRowY = LayoutHelper.sumDiffOffset(awardArea[1], awardArea[3], awardHeight, -15);

        for (int index = 0; index < awardDayThresholds.length; ++index) {
          String key = "CM_CHECKAWARDNAME" + index;
          ButtonList.setButtonSize(key, awardWidth, awardHeight);
          OverlayManager.addGroupItem("CM_CHECKAWARDNAME", key, LayoutHelper.productSumPlus(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing), awardRowY);
        }
      }

      // One sprite per cumulative award, recreated on each reply and centred on its status image,
      // so paint and handleInput can address it by index.
      for (int index = 0; index < awardDayThresholds.length; ++index) {
        BaseRes.clearSprite("ljlibao" + index, false);
        BaseRes.newSprite("ljlibao" + index, 8845, LayoutHelper.productSumPlus(awardSpacing, awardWidth, index, menuArea[0] + awardSpacing) + awardWidth / 2, awardRowY + 5 + BaseRes.getResHeight(926, 0) / 2);
        BaseRes.playSprite("ljlibao" + index, 1, -1);
      }

      BasePaint.resetDefaultFont();
      TabPanel.removeTab("lable_menu");
      TabPanel.addTab("lable_menu", awardArea);

      for (int index = 0; index < menuButtonSizes.length; ++index) {
        TabPanel.addItemWithMode("lable_menu", menuButtonSizes[index], "", false, (byte) 52);
      }

      OverlayManager.removeInfoPanel("activedegree");
      OverlayManager.addInfoPanel("activedegree", new short[]{bottomArea[0], bottomArea[1], (short) (bottomArea[2] - 20), bottomArea[3]});
      // The scroll range grows by one step per task in both lists, starting from one font line
      // plus 5.
      int contentHeight = BasePaint.getFontHeight() + 5;
      if (menuState == 0) {
        for (int index = 0; index < monthTasks.length; ++index) {
          contentHeight = LayoutHelper.fontHeightPlusSum(5, contentHeight);
        }

        for (int index = 0; index < weekTasks.length; ++index) {
          contentHeight = LayoutHelper.fontHeightPlusSum(5, contentHeight);
        }
      } else if (menuState == 1) {
        for (int index = 0; index < monthTasks.length; ++index) {
          contentHeight = LayoutHelper.fontHeightPlusSum(5, contentHeight);
        }

        for (int index = 0; index < weekTasks.length; ++index) {
          contentHeight = LayoutHelper.fontHeightPlusSum(5, contentHeight);
        }
      }

      // Fields 5 and 6 of the panel are reset, and paint reads field 5 as the scroll offset, so
      // each refresh shows the list from its top.
      OverlayManager.getInfoPanelData("activedegree")[5] = 0;
      OverlayManager.getInfoPanelData("activedegree")[6] = 0;
      int panelHeight = BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3 ? LayoutHelper.fontHeightPlusSum(5, contentHeight) : contentHeight;

      OverlayManager.setInfoPanelRange("activedegree", bottomArea[2] - 10, panelHeight);
      awardRowBaseY = bottomArea[1] + bottomArea[3] + 60;
      selectedAward = 0;
      currentScoreText = LayoutHelper.finishWithShort(new StringBuilder().append(LocalizedText.getText(2459, "di_当前活跃分", (String[][]) null)), activeDegree, "");
      TipDialog.measureText(currentScoreText, menuArea[2] - 20);
      // Score award names are copied from awardKeys. handleInput uses them as tip text and to find
      // where the week and month indices begin.
      awardNames = new String[awardScoreThresholds.length];

      for (int index = 0; index < awardScoreThresholds.length; ++index) {
        awardNames[index] = awardKeys[index];
      }

      // The widths and heights of eight images are cached here. paint uses entry 0 for slot
      // spacing and entries 0 and 4 for the bar's y.
      iconSizes = new int[8][2];
      iconSizes[0][0] = BaseRes.getResWidth(934, 0);
      iconSizes[0][1] = BaseRes.getResHeight(934, 0);
      iconSizes[1][0] = BaseRes.getResWidth(637, 0);
      iconSizes[1][1] = BaseRes.getResHeight(637, 0);
      iconSizes[2][0] = BaseRes.getResWidth(646, 0);
      iconSizes[2][1] = BaseRes.getResHeight(646, 0);
      iconSizes[3][0] = BaseRes.getResWidth(647, 0);
      iconSizes[3][1] = BaseRes.getResHeight(647, 0);
      iconSizes[4][0] = BaseRes.getResWidth(648, 0);
      iconSizes[4][1] = BaseRes.getResHeight(648, 0);
      iconSizes[5][0] = BaseRes.getResWidth(639, 0);
      iconSizes[5][1] = BaseRes.getResHeight(639, 0);
      iconSizes[6][0] = BaseRes.getResWidth(640, 0);
      iconSizes[6][1] = BaseRes.getResHeight(640, 0);
      iconSizes[7][0] = BaseRes.getResWidth(636, 0);
      iconSizes[7][1] = BaseRes.getResHeight(636, 0);
      // This uses the same gap formula as paint. With a width of 400, 5 thresholds and 50-wide
      // icons, gap 14 gives a step of 64 and a first touch slot at area x + 78.
      int gap = (bottomArea[2] - (awardScoreThresholds.length + 1) * iconSizes[0][0]) / (awardScoreThresholds.length + 2);
      awardStepX = gap + iconSizes[0][0];
      awardStartX = bottomArea[0] + gap + awardStepX;
      OverlayManager.removeGroup("CM_ADAWARDNAME", true);
      if (OverlayManager.addGroup("CM_ADAWARDNAME") == 0) {
        for (int index = 0; index < awardScoreThresholds.length; ++index) {
          String key = LayoutHelper.concatStringInt("CM_ADAWARDNAME", index);
          ButtonList.setButtonSize(key, iconSizes[0][0], iconSizes[0][1]);
          OverlayManager.addGroupItem("CM_ADAWARDNAME", key, awardStartX + awardStepX * index, awardRowBaseY - 20);
        }
      }

      weekPanelX = bottomArea[0];
      weekPanelY = awardRowBaseY + 85;
      weekPanelWidth = bottomArea[2];
      weekPanelHeight = 88;
      // Three week icon states: 12263 once weekReached is set, 12262 when the target is met but
      // not yet reached, otherwise 12261. The month icon follows the same rule with its own ids.
      weekIconId = 12261;
      if (weekReached) {
        weekIconId = 12263;
      } else if (weekDegree >= weekTarget) {
        weekIconId = 12262;
      }

      weekIconWidth = BaseRes.getResWidth(weekIconId, 0);
      weekIconHeight = BaseRes.getResHeight(weekIconId, 0);
      weekIconX = weekPanelX + 90;
      weekIconY = weekPanelY + 60 - weekIconHeight;
      ButtonList.setButtonSize("CM_ADAWARDNAMEweek", weekIconWidth, weekIconHeight);
      // The week and month items are added to CM_ADAWARDNAME after the score items, which gives
      // them the last two group indices.
      OverlayManager.addGroupItem("CM_ADAWARDNAME", "CM_ADAWARDNAMEweek", weekIconX - weekIconWidth / 2, weekIconY);
      monthIconId = 12264;
      if (monthReached) {
        monthIconId = 12266;
      } else if (monthDegree >= monthTarget) {
        monthIconId = 12265;
      }

      monthIconWidth = BaseRes.getResWidth(monthIconId, 0);
      monthIconHeight = BaseRes.getResHeight(monthIconId, 0);
      monthIconX = weekPanelX + weekPanelWidth - 90;
      monthIconY = weekPanelY + 60 - monthIconHeight;
      ButtonList.setButtonSize("CM_ADAWARDNAMEmonth", monthIconWidth, monthIconHeight);
      OverlayManager.addGroupItem("CM_ADAWARDNAME", "CM_ADAWARDNAMEmonth", monthIconX - monthIconWidth / 2, monthIconY);
    }

    TipPanel.refresh();
    // Clearing loading last keeps paint and handleInput idle until every area and group above
    // exists.
    loading = false;
  }

  /** Opens the check-in page from the fief map: lays it out and asks the server for its data. */
  public static void open(boolean loading) {
    reset(loading);
  }

  /** Draws the page when the fief map shows it. */
  public static void draw() {
    paint();
  }

  /** Runs the page for the fief map; returns 0 when the page is closed. */
  public static int update() {
    return handleInput();
  }

  /**
   * Reply to the daily check-in: the same status and message as the recheck reply, and the page
   * data is asked for again on success.
   */
  public static void readRewardList(String stream) {
    readCheckInResult(stream);
  }

  /** Reply to a cumulative check-in award: on success the page data is asked for again. */
  public static void readRewardResult(String stream) {
    readCheckInResult(stream);
  }

  /**
   * Shows the message of an award asked for on this page (returnMode 6 to 9 set by the page's
   * requests) and returns 0; returns -1 for any other award, which its own page shows.
   */
  public static int handleAward(byte source, String message) {
    if (source < 6 || source > 9) {
      return -1;
    }
    TipDialog.closable = false;
    TipDialog.showButtons(message, 1);
    return 0;
  }

  /**
   * Asks again silently when more than 60000 ms (one minute) have passed since the last reply. For
   * example, a reply at 10000 and a call at 75000 trigger a request and move lastRefreshTime to
   * 75000.
   */
  public static void refreshIfStale() {
    long now = PageMain.getCurTime();
    boolean stale = now - lastRefreshTime > 60000L;
    if (stale) {
      lastRefreshTime = now;
      requestData(false);
    }
  }
}
