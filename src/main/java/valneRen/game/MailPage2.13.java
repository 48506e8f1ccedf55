package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;

public class MailPage2 {

  public static boolean dirty;
  public static final int screenWidth = BaseUtil.getScreenW();

  public static final int lineHeight;
  public static final int titleHeight;

  public static short[] backRegion;
  public static short[] hitRects;//第三个按钮区域
  public static short[] battleRects;
  public static short[] listBounds;
  public static short[] agreeBaseRect;
  public static short[] docTab0Rect;
  public static short[] docTab1Rect;

  public static short[] mailTab0Bounds;
  public static short[] mailMidRect;

  public static int mailCount;

  public static int innerState;
  public static int composeGap;
  public static int chooserCount;
  public static int mailMode;
  public static byte cursor;
  public static byte docTabIndex;
  public static byte battleFlagB;
  public static byte battleFlagC;
  public static int actionCode;
  public static byte mailIndex;
  public static short scrollOffset;
  public static boolean accountCancelRequested;

  public static short[] cancelRect;
  public static short[] closeRect;
  public static short[] confirmRect;


  public static String[][] stageNames;
  public static long[] itemIds;
  public static String[][] itemTitles;
  public static byte[][] itemTypes;
  public static byte[][] attachFlags;
  public static long[][] enemyValues;

  public static short[] composeRecipientBtn;
  public static short[] composeTitleBtn;
  public static short[] composeSendBtn;
  public static short[] composeContentBtn;
  //合成邮件
  public static short[] composeRecipientBounds;
  public static short[] composeTitleBounds;
  public static short[] composeContentBounds;
  public static String recipientText;
  public static String titleText;
  public static String bodyText;
  public static int panelWidth;
  public static int panelHeight;

  /**
   * Draws the whole mail screen for one frame; battleFlagC picks the body (0 all mail, 1 doc tabs,
   * 2 mail tabs or compose form, 3 to 5 delegate to other draw methods), and the header, cancel
   * and close bars are drawn after every branch.
   */
  public static void drawMailView() {
    short[] forumRect = agreeBaseRect;
    TipPanel.drawReturnButton(forumRect[0], forumRect[1], forumRect[2], forumRect[3], 8874);
    TabPanel.draw("menu");
    int groupCount = 0;
    int numberOffset;
    short[] mailRect = battleRects;
    short tabX = mailRect[0]; //起始x
    short tabY = (short) (mailRect[1] - 5); //起始y
    int fontHeight = DrawUtil.numberHeight(6);
    int iconWidth = BaseRes.getResWidth(8198, 0);
    int iconHeight = BaseRes.getResHeight(8198, 0);
    // For each of the four type ids a badge with its count is drawn only when that type has items,
    // but the grid slot stays fixed by index, so a hidden badge leaves a gap instead of shifting
    // the others left.
    int[] iconIds = new int[]{19, 34, 51, 128};
    for (int i = 0; i < 4; i++) {
      int typeSize = getItemsByType(iconIds[i], 0).length;
      if (typeSize > 0) {
        // Slot i goes to LayoutHelper.gridX with 2 and 77, then the badge is centred on that point
        // by subtracting half the icon width plus 3.
        int iconX = LayoutHelper.gridX(i, 2, 77, tabX + 12) - iconWidth / 2 - 3;
        int iconY = tabY - iconHeight / 2;
        BaseRes.drawPng(8198, iconX, iconY, 0);
        // Centres the number inside the badge: with a 40 wide icon and a 16 wide number the offset
        // is (40 - 16) / 2 = 12.
        numberOffset = (iconWidth - DrawUtil.numberWidth(6, typeSize)) / 2;
        DrawUtil.drawNumber(6, typeSize, -1, iconX + numberOffset, iconY + (iconHeight - fontHeight) / 2, true);
      }
    }

    // Stays empty for branches 4 and 5, so the header then shows only its label with no count.
    String countText = "";
    if (battleFlagC == 0) {
      groupCount = getItemsByType(19, 0).length + getItemsByType(51, 0).length;
      int filteredSize = getItemsByType(34, 0).length;
      // The numerator adds three type counts, 19 and 51 first and 34 after, and the denominator is
      // the length of the filtered page id list.
      countText = String.valueOf(groupCount + filteredSize) + "/" + getPageIdsFiltered(0).length;

      // 找不到对应邮件时跳出整块：不恢复裁剪区，也不画下方两个按钮
      listBlock:
      {
        // An empty list draws a framed placeholder message instead of rows; the confirm and back
        // bars below are still drawn.
        if (ScrollList.getItemCount("all") <= 0) {
          short[] listRect = listBounds;
          DrawUtil.drawFrame(5, listRect[0], listRect[1], listRect[2], listRect[3]);
          String msg = LocalizedText.getText(5, "di_列表为空", null);
          short[] listRect2 = listBounds;
          DrawUtil.drawText(msg, listRect2[0] + 5, listRect2[1] + 5, 0x7EF8C3, 0, 0);
        } else {
          short[] listRect = ScrollList.getBounds("all");
          short listStartX = listRect[0];
          short listY = listRect[1];
          short listWidth = listRect[2];
          short listHeight = listRect[3];
          // Without a scroll bar the rows grow 20 pixels wider to take the space the bar would
          // use.
          boolean scrollShown = ScrollList.drawScrollBar("all", listStartX + listWidth, listY + 5, listHeight - 10);
          int scrollPad = !scrollShown ? 20 : 0;
          int listItemWidth = listWidth + scrollPad;
          // The previous clip is saved so it can be restored after the rows; a break out of
          // listBlock skips that restore as well as the two bars.
          int[] clip = BasePaint.getClip();
          BasePaint.setClip(listStartX, listY, listItemWidth, listHeight);
          int listWindowTop = listRect[4];
          for (int i = 0; i < ScrollList.getItemCount("all"); i++) {
            int itemOffset = ScrollList.getItemOffset("all", i);
            // A row is drawn only if its bottom edge (offset plus row height minus window top) is
            // below the window top and its top offset is within the list height; with offset 100,
            // row height 60 and window top 120, itemTop is 40 and the row is drawn.
            int itemTop = itemOffset + scrollOffset - listWindowTop;
            if (itemTop > 0 && itemOffset - listWindowTop <= listBounds[3]) {
              // Only the selected row gets the highlight, and only when focus is on the list
              // (cursor 0) and battleFlagB is 0.
              boolean selected = battleFlagB == 0 && cursor == 0 && ScrollList.getSelected("all") == i;
              int itemScreenY = itemOffset + listY;
              int itemScreenYAdj = itemScreenY - listWindowTop;
              // scrollOffset serves as the row height here, for the frame, the visibility test and
              // the highlight.
              DrawUtil.drawFrame(5, listStartX, itemScreenYAdj, listItemWidth, scrollOffset);
              // itemIds is indexed by the row position i, and findMailIndex maps the id to its
              // slot in the per-type arrays; a negative result ends the whole block.
              int flatIndex = findMailIndex(0, itemIds[i]);
              if (flatIndex < 0) {
                break listBlock;
              }
              byte itemType = itemTypes[0][flatIndex];
              byte flag = attachFlags[0][flatIndex];
              String title = itemTitles[0][flatIndex];
              long targetId = enemyValues[0][flatIndex];
              // Type 0 uses icon 1993, any other type 1994.
              int iconId = itemType == 0 ? 1993 : 1994;
              int resHeight = BaseRes.getResHeight(iconId, 0);
              int resWidth = BaseRes.getResWidth(iconId, 0);
              int iconDrawX = listStartX + 5;
              BaseRes.drawPng(iconId, iconDrawX, itemScreenYAdj + (lineHeight - resHeight) / 2, 0);
              String dateText = DrawUtil.formatTime(targetId);
              BasePaint.setColor(GameUi.textColors[2]);
              BasePaint.drawString(dateText, listStartX + 10 + resWidth, itemScreenYAdj, 0);
              String buttonId = "allmail" + i;
              int buttonY = itemScreenYAdj + lineHeight;
              short[] listRect2 = listBounds;
              // The title scrolls only when the row is selected and the title is wider than the
              // list width minus 16.
              ButtonList.drawItemButton(buttonId, title, iconDrawX, buttonY, listRect2[2] - 16, selected && listRect2[2] - 16 < BasePaint.getStringWidth(title), 0x5FD6D6);
              // Flag 48 and flag 32 each add a right aligned marker icon, 10720 or 10721, placed
              // 10 pixels in from the row's right edge, and neither is drawn on a limited
              // platform.
              if (flag == 48) {
                if (!RegisterPage.isLimitedPlatform()) {
                  int buttonX = listStartX + listItemWidth;
                  LayoutHelper.drawPngCentered(10720, 0, scrollOffset, 2, itemScreenYAdj, 10720, LayoutHelper.alignRight(10720, 0, buttonX, -10), 0);
                }
              } else if (flag == 32 && !RegisterPage.isLimitedPlatform()) {
                int buttonX = listStartX + listItemWidth;
                LayoutHelper.drawPngCentered(10721, 0, scrollOffset, 2, itemScreenYAdj, 10721, LayoutHelper.alignRight(10721, 0, buttonX, -10), 0);
              }
              if (selected) {
                // The highlight frame is 3 pixels larger on each side than the row frame.
                DrawUtil.drawFrame(3, listStartX - 3, itemScreenY - listWindowTop - 3, listItemWidth + 6, scrollOffset + 6);
              }
            }
          }
          BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        short[] confirmBtn = confirmRect;
        DrawUtil.drawBar(confirmBtn[0], confirmBtn[1], 41, confirmBtn[2], 2641, battleFlagB == 0 && cursor == 1);
        short[] departRect = backRegion;
        DrawUtil.drawBar(departRect[0], departRect[1], 41, departRect[2], 2640, battleFlagB == 0 && cursor == 2);
      }
    } else if (battleFlagC == 1) {
      groupCount = getItemsByType(19, 0).length;
      // Here the count is type 19 in group 0 over type 19 in group 2.
      countText = groupCount + "/" + getItemsByType(19, 2).length;
      int fontHeight1 = DrawUtil.boxHeight(12);
      short[] arenaRect = listBounds;
      short listStartX = arenaRect[0];
      // The list starts below the tab bar height plus 5 pixels, and the empty frame is shortened
      // by the same amount.
      int listY = arenaRect[1] + fontHeight1 + 5;
      if (ScrollList.getItemCount("doc") <= 0) {
        short[] levelRect = listBounds;
        DrawUtil.drawFrame(5, listStartX, listY, levelRect[2], levelRect[3] - fontHeight1 - 5);
        String msg = LocalizedText.getText(5, "di_列表为空", null);
        DrawUtil.drawText(msg, listStartX + 5, listY + 10, 0x7EF8C3, 0, 0);//列表为空
      } else {
        short[] listRect = ScrollList.getBounds("doc");
        short listStartX1 = listRect[0];
        int listYTop = listRect[1];
        short listWidth = listRect[2];
        boolean scrollShown = ScrollList.drawScrollBar("doc", listStartX1 + listWidth, listYTop + 5, listRect[3] - 10);
        int scrollPad = !scrollShown ? 20 : 0;

        int listItemWidth = listWidth + scrollPad;
        int[] clip = BasePaint.getClip();
        short[] levelRect = listBounds;
        // This clip uses listBounds rather than the scroll list's own bounds, starting 3 pixels
        // above the list and ending 10 pixels short of the tab area.
        BasePaint.setClip(levelRect[0], listYTop - 3, levelRect[2], levelRect[3] - fontHeight1 - 10);
        int listWindowTop = listRect[4];
        for (int i = 0; i < ScrollList.getItemCount("doc"); i++) {
          int itemOffset = ScrollList.getItemOffset("doc", i);
          int itemTop = itemOffset + scrollOffset - listWindowTop;
          if (itemTop > 0 && itemOffset - listWindowTop <= listBounds[3]) {
            boolean selected = battleFlagB == 0 && cursor == 0 && ScrollList.getSelected("doc") == i;
            int itemScreenY = itemOffset + listYTop;
            int itemScreenYAdj = itemScreenY - listWindowTop;
            DrawUtil.drawFrame(5, listStartX1, itemScreenYAdj, listItemWidth, scrollOffset);

            // Unlike the all mail branch, there is no check for a negative index here, so the
            // array reads use the result directly.
            int mailIdx = findMailIndex(0, itemIds[i]);
            byte itemType = itemTypes[0][mailIdx];
            byte flag = attachFlags[0][mailIdx];
            String title = itemTitles[0][mailIdx];
            long targetId = enemyValues[0][mailIdx];
            int iconId = itemType == 0 ? 1993 : 1994;
            int resHeight = BaseRes.getResHeight(iconId, 0);
            int resWidth = BaseRes.getResWidth(iconId, 0);
            int iconDrawX = listStartX1 + 5;
            BaseRes.drawPng(iconId, iconDrawX, itemScreenYAdj + (lineHeight - resHeight) / 2, 0);
            String dateText = DrawUtil.formatTime(targetId);
            BasePaint.setColor(GameUi.textColors[2]);
            BasePaint.drawString(dateText, listStartX1 + 10 + resWidth, itemScreenYAdj, 0);

            String buttonId = "docmail" + i;
            int buttonY = itemScreenYAdj + lineHeight;
            // The button width follows the row width minus 10, but the scroll test still compares
            // against the listBounds width minus 16.
            ButtonList.drawItemButton(buttonId, title, iconDrawX, buttonY, listItemWidth - 10, selected && listBounds[2] - 16 < BasePaint.getStringWidth(title), 0x5FD6D6);
            if (selected) {
              DrawUtil.drawFrame(3, listStartX1 - 2, itemScreenY - listWindowTop - 3, listItemWidth + 4, scrollOffset + 6);
            }
          }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }
      short[] containerRect = docTab0Rect;
      // The two doc tab bars are highlighted by docTabIndex alone, whatever the cursor is.
      DrawUtil.drawBar(containerRect[0], containerRect[1], 5, containerRect[2], 10205, docTabIndex == 0);
      short[] headRect = docTab1Rect;
      DrawUtil.drawBar(headRect[0], headRect[1], 5, headRect[2], 10207, docTabIndex == 1);
      short[] actionRect4 = confirmRect;
      DrawUtil.drawBar(actionRect4[0], actionRect4[1], 41, actionRect4[2], 2641, battleFlagB == 0 && cursor == 1);
      short[] actionRect5 = backRegion;
      DrawUtil.drawBar(actionRect5[0], actionRect5[1], 41, actionRect5[2], 2640, battleFlagB == 0 && cursor == 2);
    } else if (battleFlagC == 2) {
      groupCount = getItemsByType(34, 0).length;
      countText = groupCount + "/" + getItemsByType(34, 2).length;

      int tabHeight = DrawUtil.boxHeight(12);
      short[] mapRect = listBounds;
      short listStartX = mapRect[0];
      int listYTop = mapRect[1] + tabHeight + 5;
      // mailIndex 2 is the compose tab; 0 and 1 show the received and sent lists.
      if (mailIndex == 2) {
        short[] recipientBtn = composeRecipientBtn;
        DrawUtil.drawBar(recipientBtn[0], recipientBtn[1], 8, recipientBtn[2], 2647, battleFlagB == 0 && cursor == 0);
        short[] titleBtn = composeTitleBtn;
        DrawUtil.drawBar(titleBtn[0], titleBtn[1], 8, titleBtn[2], 2637, battleFlagB == 0 && cursor == 1);

        short[] contentBtn = composeContentBtn;
        DrawUtil.drawBar(contentBtn[0], contentBtn[1], 8, contentBtn[2], 2638, battleFlagB == 0 && cursor == 2);

        short[] sendBtn = composeSendBtn;
        // The send bar is selected at cursor 6; cursors 3 to 5 are the recipient, title and
        // content fields.
        DrawUtil.drawBar(sendBtn[0], sendBtn[1], 48, sendBtn[2], 2601, battleFlagB == 0 && cursor == 6);
        int startX = (screenWidth - panelWidth) / 2;
        // The panel sits centred horizontally, composeGap pixels under the title button.
        int startY = composeTitleBtn[1] + titleHeight + composeGap;

        DrawUtil.drawFrame(5, startX, startY, panelWidth, panelHeight);
        int labelHeight = DrawUtil.boxHeight(11);
        String fromLabel = LayoutHelper.textWithSuffix(1660, "di_收件人", null, new StringBuilder(), "：");
        String titleLabel = LayoutHelper.textWithSuffix(1661, "di_标题", null, new StringBuilder(), "：");
        String contentLabel = LayoutHelper.textWithSuffix(170, "di_内容", null, new StringBuilder(), "：");
        BasePaint.setFont(0, GameUi.textFont);
        short[] recipientBox = composeRecipientBounds;
        DrawUtil.drawBar(recipientBox[0], recipientBox[1], 11, recipientBox[2], -1, false);
        int useHeight = BasePaint.getFontHeight();
        int subLabelWidth = BasePaint.getStringWidth(fromLabel);
        int nameY = (labelHeight - useHeight) / 2;
        short[] recipientBounds = composeRecipientBounds;
        int nameTop = recipientBounds[1] + nameY;
        DrawUtil.drawText(fromLabel, recipientBounds[0] - subLabelWidth, nameTop, 0x7EF8C3, 0, 0);//收件人框标题

        short[] titleBounds = composeTitleBounds;//标题框标题
        // The title and content labels are placed by the width of the recipient label, so all
        // three labels share one right aligned column.
        int titleLabelX = titleBounds[0] - BasePaint.getStringWidth(fromLabel);
        int titleLabelY = (labelHeight - BasePaint.getFontHeight()) / 2;
        short[] titleBounds2 = composeTitleBounds;
        DrawUtil.drawText(titleLabel, titleLabelX, titleLabelY + titleBounds2[1], 0x7EF8C3, 0, 0);

        String recipient = recipientText;
        // A caret is added only on the field with the cursor, and only when getCurPatForm is 3.
        if (cursor == 3 && BaseExt.getCurPatForm() == 3) {
          recipient = LayoutHelper.withCaret(LayoutHelper.builderOf(recipient));
        }
        short[] recipientTextRect = composeRecipientBounds;
        int recipientX = recipientTextRect[0] + 10;
        int recipientBaseY = recipientTextRect[1];
        // The recipient line uses the title box width as its maximum width, and turns red when it
        // has focus.
        DrawUtil.drawTextLine(recipient, recipientX, LayoutHelper.centeredOffset(labelHeight, lineHeight, 2, recipientBaseY), composeTitleBounds[2], battleFlagB == 0 && cursor == 3 ? 0xFF0000 : 0xE7FF6A);
        short[] titleBox = composeTitleBounds;
        DrawUtil.drawBar(titleBox[0], titleBox[1], 11, titleBox[2], -1, false);
        String title = titleText;
        if (cursor == 4 && BaseExt.getCurPatForm() == 3) {
          title = LayoutHelper.withCaret(LayoutHelper.builderOf(title));
        }
        short[] titleTextRect = composeTitleBounds;
        int titleX = titleTextRect[0] + 10;
        DrawUtil.drawTextLine(title, titleX, LayoutHelper.halfOffset(titleTextRect[3], 2, titleTextRect[1]), composeTitleBounds[2], battleFlagB == 0 && cursor == 4 ? 0xFF0000 : 0xE7FF6A);

        int contentLabelX = composeContentBounds[0] - BasePaint.getStringWidth(fromLabel);
        short[] contentLabelRect = composeContentBounds;
        DrawUtil.drawText(contentLabel, contentLabelX, (contentLabelRect[3] - BasePaint.getFontHeight()) / 2 + contentLabelRect[1], 0x7EF8C3, 0, 0);
        short[] contentBox = composeContentBounds;
        DrawUtil.drawBar(contentBox[0], contentBox[1], 21, contentBox[2], -1, false);
        BasePaint.setColor(battleFlagB == 0 && cursor == 5 ? 0xFF0000 : 0xE7FF6A);
        String body = bodyText;
        if (cursor == 5 && BaseExt.getCurPatForm() == 3) {
          body = LayoutHelper.withCaret(LayoutHelper.builderOf(body));
        }
        short[] contentTextRect = composeContentBounds;
        // The body wraps inside the content box, inset by 10 pixels horizontally and 5 vertically.
        BasePaint.drawStringRect(body, contentTextRect[0] + 10, contentTextRect[1] + 5, contentTextRect[0] + 10, contentTextRect[1] + 5, contentTextRect[2] - 20, contentTextRect[3] - 10);
        // The text font set before the form is reset here so later drawing uses the default font.
        BasePaint.resetDefaultFont();
        // With getCurPatForm 0, a focus frame marks the field: cursor 3 or 4 steps down by the gap
        // between the recipient and title boxes using the single line height, and cursor 5 uses
        // the taller content box height.
        if (cursor >= 3 && cursor < 5 && battleFlagB == 0 && BaseExt.getCurPatForm() == 0) {
          short[] contentRect = composeContentBounds;
          int boxX = contentRect[0] - 4;
          short[] recipientRect = composeRecipientBounds;
          int boxBaseY = recipientRect[1] - 4;
          DrawUtil.drawFrame(3, boxX, LayoutHelper.rowOffset(composeTitleBounds[1], recipientRect[1], cursor - 3, boxBaseY), contentRect[2] + 8, DrawUtil.boxHeight(11) + 8);
        } else if (cursor >= 3 && cursor == 5 && battleFlagB == 0 && BaseExt.getCurPatForm() == 0) {
          short[] contentRect = composeContentBounds;
          int boxX = contentRect[0] - 4;
          short[] recipientRect = composeRecipientBounds;
          int boxBaseY = recipientRect[1] - 4;
          DrawUtil.drawFrame(3, boxX, LayoutHelper.rowOffset(composeTitleBounds[1], recipientRect[1], cursor - 3, boxBaseY), contentRect[2] + 8, DrawUtil.boxHeight(21) + 8);
        }
      } else {
        if (ScrollList.getItemCount("mail") <= 0) {
          short[] listRect1 = listBounds;
          DrawUtil.drawFrame(5, listStartX, listYTop, listRect1[2] + 10, listRect1[3] - tabHeight);
          String text = LocalizedText.getText(5, "di_列表为空", null); //列表为空
          DrawUtil.drawText(text, listStartX + 5, listYTop + 10, 0x7EF8C3, 0, 0);
        } else {
          short[] listRect = ScrollList.getBounds("mail");
          short listStartX2 = listRect[0];
          int listY2 = listRect[1];
          short listWidth = listRect[2];
          boolean scrollShown = ScrollList.drawScrollBar("mail", listStartX2 + listWidth, listY2 + 5, listRect[3] - 10);
          int scrollPad = !scrollShown ? 20 : 0;

          int listItemWidth = listWidth + scrollPad;
          int[] clip = BasePaint.getClip();
          BasePaint.setClip(listStartX2, listY2, listItemWidth, listRect[3]);
          int listWindowTop = listRect[4];
          for (int i = 0; i < ScrollList.getItemCount("mail"); i++) {
            int itemOffset = ScrollList.getItemOffset("mail", i);
            int itemTop = itemOffset + scrollOffset - listWindowTop;
            if (itemTop > 0 && itemOffset - listWindowTop <= listBounds[3]) {
              boolean selected = battleFlagB == 0
                  && cursor == 0 && ScrollList.getSelected("mail") == i;
              int itemScreenY = itemOffset + listY2;
              int itemScreenYAdj = itemScreenY - listWindowTop;
              DrawUtil.drawFrame(5, listStartX2, itemScreenYAdj, listItemWidth, scrollOffset);

              // Received mail (mailIndex 0) reads the type 0 slot arrays and sent mail reads slot
              // 1, and the label switches between sender and recipient.
              int typeSlot = mailIndex == 0 ? 0 : 1;
              int flatIndex = findMailIndex(typeSlot, itemIds[i]);
              byte itemType = itemTypes[typeSlot][flatIndex];
              // The sender or recipient label is looked up for each row but nothing below draws
              // it.
              String label = mailIndex == 0 ? LocalizedText.getText(1662, "di_发件人", null) : LocalizedText.getText(1660, "di_收件人", null);
              String fromName = itemTitles[typeSlot][flatIndex];
              long targetId = enemyValues[typeSlot][flatIndex];
              int iconId = itemType == 0 ? 1993 : 1994;

              int resHeight = BaseRes.getResHeight(iconId, 0);
              int resWidth = BaseRes.getResWidth(iconId, 0);
              int iconDrawX = listStartX2 + 5;
              BaseRes.drawPng(iconId, iconDrawX, itemScreenYAdj + (lineHeight - resHeight) / 2, 0);
              String dateText = DrawUtil.formatTime(targetId);
              BasePaint.setColor(GameUi.textColors[2]);
              BasePaint.drawString(dateText, listStartX2 + 10 + resWidth, itemScreenYAdj, 0);
              String buttonId = "mailmail" + i;
              int buttonY = itemScreenYAdj + lineHeight;
              short[] listRect2 = listBounds;
              ButtonList.drawItemButton(buttonId, fromName, iconDrawX, buttonY, listRect2[2] - 16, selected && listRect2[2] - 16 < BasePaint.getStringWidth(fromName), 0x5FD6D6);
              if (selected) {
                DrawUtil.drawFrame(3, listStartX2 - 2, itemScreenY - listWindowTop - 3, listItemWidth + 4, scrollOffset + 6);//矩形框
              }
            }
          }
          BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        short[] stageRect = confirmRect;
        DrawUtil.drawBar(stageRect[0], stageRect[1], 41, stageRect[2], 2641, battleFlagB == 0 && cursor == 1);
        short[] stageRect2 = backRegion;
        DrawUtil.drawBar(stageRect2[0], stageRect2[1], 41, stageRect2[2], 2640, battleFlagB == 0 && cursor == 2);
      }

      // The three mail tab bars are drawn in every sub view of this branch, compose included.
      short[] tabRect0 = mailTab0Bounds;
      DrawUtil.drawBar(tabRect0[0], tabRect0[1], 12, tabRect0[2], 10209, mailIndex == 0);
      short[] tabRect1 = mailMidRect;
      DrawUtil.drawBar(tabRect1[0], tabRect1[1], 12, tabRect1[2], 10210, mailIndex == 1);
      short[] tabRect2 = hitRects;
      DrawUtil.drawBar(tabRect2[0], tabRect2[1], 12, tabRect2[2], 10211, mailIndex == 2);
    } else if (battleFlagC == 3) {
      groupCount = getItemsByType(51, 0).length;
      countText = groupCount + "/" + getItemsByType(51, 2).length;
      drawSysList();
    } else if (battleFlagC == 4) {
      drawMessageList();
    } else if (battleFlagC == 5) {
      drawPage();
    }

    DrawUtil.drawText(LayoutHelper.textWithSuffix(1658, "di_消息列表", null, new StringBuilder(), countText), battleRects[0] + 10, agreeBaseRect[1] + 10 + GameUi.headerY, 1125928, 0x9F7F3A, 0);
    short[] battleRect = cancelRect;
    // The cancel bar lights when battleFlagB is 1, or on the message list when innerState and
    // actionCode are both 0; && binds tighter than ||.
    DrawUtil.drawBar(battleRect[0], battleRect[1], 40, battleRect[2], 2547, battleFlagB == 1 || battleFlagC == 4 && innerState == 0 && actionCode == 0);
    short[] mailRect2 = closeRect;
    DrawUtil.drawBar(mailRect2[0], mailRect2[1], 41, mailRect2[2], 12257, dirty);
    // The agreement dialog is drawn last so it sits over the whole page.
    if (accountCancelRequested) {
      AgreementPage.draw();
    }
  }
}
