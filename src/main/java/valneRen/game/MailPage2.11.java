package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.itemlist.ItemList;

public class MailPage2 {
   public static short[] listBounds;
   public static int currentPage2;
   public static byte loadState;
   public static int innerState;
   public static byte battleFlagB;
   public static int selectedCategory;
   public static String[] categoryNames;
   public static String[][] subCategoryNames;
   public static int selectedSubCategory;
   public static String customQuestion;
   public static String askDetailText;
   public static String askPhoneText;
   public static boolean choiceMenuOpen;
   public static int[] choiceMenuRect;
   public static String[] choiceOptions;
   public static boolean pageFlag;
   public static long[] mailIds;
   public static String[] listTitles;
   public static byte[] mailTypes;
   public static byte[] mailReadFlags;
   public static String[] mailDateTexts;
   public static int selectedIndex;
   public static int chooserCount;
   public static short[] buttonRects2;
   public static boolean dialogOpen;
   public static short[] agreeRects;
   public static boolean awaitingLoad;
   public static final String[] questionTypeLabels;
   public static int actionCode;
   public static boolean agreedToTerms;
   public static int choiceMenuWidth;
   public static short[] firstButtonRect;
   public static short[] agreeButtonRects;
   public static short[] agreementCheckRect;

   public static void drawPage() {
      int var0 = TipDialog.getItemHeight(12);
      TipDialog.drawFrame(5, listBounds[0] + 5, listBounds[1] + var0 + 5, listBounds[2] - 10, listBounds[3] - var0 - 5);
      MenuStore.drawMenu("CustomerServiceCmd", true, true);
      // Each tab is highlighted only while it is the active page and battleFlagB is 0, so a
      // nonzero battleFlagB shows both tabs as unselected.
      TipDialog.drawOption(firstButtonRect[0], firstButtonRect[1], 12, firstButtonRect[2], '\u2776', innerState == 0 && battleFlagB == 0);
      TipDialog.drawOption(buttonRects2[0], buttonRects2[1], 12, buttonRects2[2], '\u2777', innerState == 1 && battleFlagB == 0);
      short[] buttonRects = buttonRects2;
      int iconX = buttonRects[0] + buttonRects[2] + 10;
      short iconY = buttonRects[1];
      LayoutHelper.drawPngCentered('\u2778', 0, buttonRects[3], 2, iconY, '\u2778', iconX, 0);
      // innerState picks the page: 0 is the customer-service mail area, whose sub-view loadState
      // picks, and 1 is the numbered announcement list.
      int page = innerState;
      if(page == 0) {
         byte state = loadState;
         if(state == 0) {
            int rowHeight = TipDialog.getItemHeight(12);
            int fontHeight = BasePaint.getFontHeight();
            BasePaint.setColor(0);
            short[] area = listBounds;
            int headerY = area[1] + rowHeight + 10;
            int numberX = area[0] + 25;
            String numberHeader = LocalizedText.getText(2574, "di_\u5e8f\u53f7", null);
            String topicHeader = LocalizedText.getText(2575, "di_\u4e3b\u9898", null);
            String statusHeader = LocalizedText.getText(2576, "di_\u72b6\u6001", null);
            String dateHeader = LocalizedText.getText(2577, "di_\u65e5\u671f", null);
            int numberWidth = BasePaint.getStringWidth(numberHeader) + 10;
            // The status column is sized from a sample status label plus 10, and the date column
            // from a sample date plus 10, so every status and date fits without clipping.
            int statusWidth = LayoutHelper.textWidthPlus(2578, "di_\u5df2\u8bc4\u4ef7", null, 10);
            int dateWidth = BasePaint.getStringWidth("2222\u5e7412\u670822\u65e5 22:22") + 10;
            // The topic column takes the width left over. For example, a width of 600 with number
            // 50, status 80 and date 200 gives 600 - 40 - 330 = 230.
            int topicWidth = listBounds[2] - 40 - numberWidth - statusWidth - dateWidth;
            int cellHeight = fontHeight + 10;
            // Header row: number, topic, status and date columns
            TipDialog.drawFrame(1, numberX, headerY, numberWidth, cellHeight);
            int topicX = numberX + numberWidth;
            TipDialog.drawFrame(1, topicX, headerY, topicWidth, cellHeight);
            int statusX = topicX + topicWidth;
            TipDialog.drawFrame(1, statusX, headerY, statusWidth, cellHeight);
            // This works out to statusX + statusWidth, the same x as dateX below, so the date
            // frame and the date text line up.
            int dateFrameX = topicX + statusWidth + topicWidth;
            TipDialog.drawFrame(1, dateFrameX, headerY, dateWidth, cellHeight);
            // 16777215 is 0xFFFFFF, white, for the header text.
            BasePaint.setColor(16777215);
            int textY = headerY + 5;
            BasePaint.drawString(numberHeader, numberX + 5, textY, 0);
            BasePaint.drawString(topicHeader, (topicWidth - BasePaint.getStringWidth(topicHeader)) / 2 + topicX, textY, 0);
            BasePaint.drawString(statusHeader, (statusWidth - BasePaint.getStringWidth(statusHeader)) / 2 + statusX, textY, 0);
            int dateX = statusX + statusWidth;
            LayoutHelper.drawStringCentered(dateHeader, dateWidth, 2, dateX, dateHeader, textY, 0);
            long[] ids = mailIds;
            // The row arrays listTitles, mailDateTexts, mailTypes and mailReadFlags are indexed by
            // the same row, so each must be at least as long as mailIds.
            if(ids != null && ids.length >= 0) {
               for(int row = 0; row < mailIds.length; row++) {
                  textY += cellHeight;
                  // Rows are spaced 5 pixels further apart on each step, so row 2 sits 10 pixels
                  // below its plain cellHeight position.
                  int gap = row * 5;
                  int rowY = textY + gap;
                  TipDialog.drawFrame(29, numberX, rowY, numberWidth, cellHeight);
                  TipDialog.drawFrame(29, topicX, rowY, topicWidth, cellHeight);
                  TipDialog.drawFrame(29, statusX, rowY, statusWidth, cellHeight);
                  TipDialog.drawFrame(29, dateFrameX, rowY, dateWidth, cellHeight);
                  if(selectedIndex == row) {
                     // The selection frame is 5 pixels wider on each side and 16 pixels taller
                     // than the font, so it surrounds the row's four cells.
                     int frameX = numberX - 5;
                     int frameY = textY - 3 + gap;
                     int frameHeight = fontHeight + 16;
                     TipDialog.drawFrame(3, frameX, frameY, numberWidth + 10, frameHeight);
                     int topicFrameX = frameX + numberWidth;
                     TipDialog.drawFrame(3, topicFrameX, frameY, topicWidth + 10, frameHeight);
                     TipDialog.drawFrame(3, topicFrameX + topicWidth, frameY, statusWidth + 10, frameHeight);
                     TipDialog.drawFrame(3, topicFrameX + statusWidth + topicWidth, frameY, dateWidth + 10, frameHeight);
                  }

                  StringBuilder builder = LayoutHelper.coloredBuilder(16777215);
                  int number = row + 1;
                  int lineY = LayoutHelper.drawAndGetY(textY, 5, gap, builder.append(number).append("").toString(), (numberWidth - BasePaint.getStringWidth("" + number)) / 2 + numberX, 0);
                  // A title wider than the topic column is clipped to leave room for "..." and
                  // then drawn flush against the status column.
                  if(BasePaint.getStringWidth(listTitles[row]) > topicWidth) {
                     BasePaint.drawStringRect(listTitles[row], topicX, lineY, topicX, lineY, topicWidth - BasePaint.getStringWidth("..."), fontHeight);
                     BasePaint.drawString("...", statusX - BasePaint.getStringWidth("..."), lineY, 0);
                  } else {
                     String[] titles = listTitles;
                     String title = titles[row];
                     LayoutHelper.drawStringCentered(titles[row], topicWidth, 2, topicX, title, lineY, 0);
                  }

                  String[] dates = mailDateTexts;
                  String date = dates[row];
                  LayoutHelper.drawStringCentered(dates[row], dateWidth, 2, dateX, date, lineY, 0);
                  byte[] types = mailTypes;
                  // Types 2 and 5 are drawn in green (65280). Types 0, 1, 3 and 4 are drawn in red
                  // (16711680). Any other type keeps the color already set.
                  if(types[row] != 2 && types[row] != 5) {
                     if(types[row] == 0 || types[row] == 1 || types[row] == 4 || types[row] == 3) {
                        byte readFlag = mailReadFlags[row];
                        BasePaint.setColor(16711680);
                     }
                  } else {
                     BasePaint.setColor(65280);
                  }

                  // questionTypeLabels is indexed directly by the mail type, so it needs an entry
                  // for every type value that can arrive.
                  BasePaint.drawString(questionTypeLabels[mailTypes[row]], statusX + 5, lineY, 0);
               }
            }

            // Each button is highlighted when actionCode matches its action: 1 for the first and 3
            // for the second on this view.
            TipDialog.drawOption(agreeRects[0], agreeRects[1], 41, agreeRects[2], 10120, actionCode == 1);
            TipDialog.drawOption(buttonRects2[4], buttonRects2[5], 5, buttonRects2[6], 10336, actionCode == 3);
            if(dialogOpen) {
               GameUi.drawIlluDialog();
            }
         } else if(state == 1) {
            int rowHeight = TipDialog.getItemHeight(12);
            int fontHeight = BasePaint.getFontHeight();
            TipDialog.drawFrame(29, listBounds[0] + 25, listBounds[1] + rowHeight + 20, listBounds[2] - 40, rowHeight);
            int twoRows = rowHeight * 2;
            TipDialog.drawFrame(29, listBounds[0] + 25, listBounds[1] + twoRows + 30, listBounds[2] - 40, rowHeight);
            int threeRows = rowHeight * 3;
            int fourRows = rowHeight * 4;
            TipDialog.drawFrame(29, listBounds[0] + 25, listBounds[1] + threeRows + 40, listBounds[2] - 40, listBounds[3] - fourRows - 65);
            BasePaint.setColor(16777215);
            int category = selectedCategory;
            String categoryText;
            String[] names;
            // selectedCategory is 1-based, and both 0 and -1 mean no choice, so the name comes
            // from index category - 1.
            if(category != -1 && category != 0 && (names = categoryNames) != null) {
               categoryText = names[category - 1];
            } else {
               categoryText = LocalizedText.getText(2495, "di_\u9009\u62e9\u95ee\u9898\u7c7b\u578b\u5fc5\u9009", null);
            }

            // The text offset centers a line of the font inside a row. For example, a row of 40
            // with a font of 20 gives an offset of 10.
            int textOffset = (rowHeight - fontHeight) / 2;
            BasePaint.drawString(categoryText, listBounds[0] + 30, listBounds[1] + rowHeight + 20 + textOffset, 0);
            int chosenCategory;
            if(categoryNames != null && (chosenCategory = selectedCategory) != -1 && chosenCategory != 0) {
               String[][] subNames = subCategoryNames;
               if(subNames != null) {
                  int subCategory = selectedSubCategory;
                  if(subCategory != 0 && subCategory != -1) {
                     // A sub-category equal to the list length is its last entry, which stands for
                     // a custom question. The user's own text is shown there, or the prompt while
                     // that text is empty.
                     if(subCategory != subNames[chosenCategory - 1].length) {
                        String subText = subNames[chosenCategory - 1][subCategory - 1];
                        BasePaint.drawString(subText, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                     } else if(customQuestion.equals("")) {
                        String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
                        BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                     } else {
                        String question = customQuestion;
                        BasePaint.drawString(question, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                        short[] area = listBounds;
                        BasePaint.drawStringRect(customQuestion, area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[2] - 50, fontHeight);
                     }
                  } else if(selectedCategory != categoryNames.length) {
                     String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
                     BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                  } else if(customQuestion.equals("")) {
                     String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
                     BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                  } else {
                     short[] area = listBounds;
                     BasePaint.drawStringRect(customQuestion, area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[2] - 50, fontHeight);
                  }
               }
            } else {
               String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
               BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
            }

            String detailText;
            int detailHeight;
            // An empty detail shows a grey hint. For the account-closing, real-name-release and
            // info-withdrawal categories, the hint becomes a dedicated account notice. Those
            // categories are recognised by comparing their localized names.
            if(askDetailText.equals("")) {
               BasePaint.setColor(10263708);
               detailText = LocalizedText.getText(2496, "di_\u95ee\u9898\u8be6\u7ec6\u63cf\u8ff0\u957f\u5ea6\u9650\u5236", null);
               int categoryIndex = selectedCategory;
               if(categoryIndex > 0) {
                  String categoryName = categoryNames[categoryIndex - 1];
                  String closeAccount = LocalizedText.getText(3056, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7", null);
                  String releaseRealName = LocalizedText.getText(3057, "di_\u5b9e\u540d\u8ba4\u8bc1\u89e3\u9664\u7533\u8bf7", null);
                  String withdrawInfo = LocalizedText.getText(3135, "di_\u4e2a\u4eba\u4fe1\u606f\u64a4\u56de", null);
                  if(categoryName.equals(closeAccount) || categoryName.equals(releaseRealName) || categoryName.equals(withdrawInfo)) {
                     detailText = LocalizedText.getText(3058, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7\u8f93\u5165\u63d0\u793a", null);
                  }
               }

               // The hint box is 5 pixels shorter than the box for entered text, keeping the grey
               // hint inside the frame.
               detailHeight = listBounds[3] - fourRows - 55;
            } else {
               BasePaint.setColor(16777215);
               detailText = askDetailText;
               detailHeight = listBounds[3] - fourRows - 50;
            }

            int detailX = listBounds[0] + 30;
            int detailY = listBounds[1] + threeRows + 45;
            BasePaint.drawStringRect(detailText, detailX, detailY, detailX, detailY, listBounds[2] - 50, detailHeight);
            // The phone field sits along the bottom edge, 15 pixels up. It is drawn only when
            // pageFlag is set.
            if(pageFlag) {
               String phoneLabel = LocalizedText.getText(2498, "di_\u624b\u673a\u53f7", null);
               BasePaint.setColor(16777215);
               int labelOffset = (rowHeight + fontHeight) / 2;
               BasePaint.drawString(phoneLabel, listBounds[0] + 25, listBounds[1] + listBounds[3] - 15 - labelOffset, 0);
               int fieldWidth = listBounds[2] - BasePaint.getStringWidth(phoneLabel) - 5 - 40;
               int fieldX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 30;
               TipDialog.drawFrame(29, fieldX, listBounds[1] + listBounds[3] - 15 - rowHeight, fieldWidth, rowHeight);
               if(askPhoneText.equals("")) {
                  // A hint wider than the field scrolls, keyed "MessageManager_PhoneNumTip". A
                  // shorter hint is drawn as static grey text.
                  if(BasePaint.getStringWidth(LocalizedText.getText(2497, "di_\u624b\u673a\u53f7\u957f\u5ea6\u9650\u5236\u5ba2\u670d", null)) > fieldWidth) {
                     String phoneHint = LocalizedText.getText(2497, "di_\u624b\u673a\u53f7\u957f\u5ea6\u9650\u5236\u5ba2\u670d", null);
                     int hintX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 35;
                     ButtonList.drawScrollText("MessageManager_PhoneNumTip", phoneHint, hintX, LayoutHelper.sumMinus(listBounds[1], listBounds[3], -15, labelOffset), fieldWidth - 10, true, 10263708);
                  } else {
                     BasePaint.setColor(10263708);
                     String phoneHint = LocalizedText.getText(2497, "di_\u624b\u673a\u53f7\u957f\u5ea6\u9650\u5236\u5ba2\u670d", null);
                     int hintX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 35;
                     BasePaint.drawString(phoneHint, hintX, listBounds[1] + listBounds[3] - 15 - labelOffset, 0);
                  }
               } else {
                  BasePaint.setColor(16777215);
                  String phone = askPhoneText;
                  int phoneX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 35;
                  BasePaint.drawString(phone, phoneX, listBounds[1] + listBounds[3] - 15 - labelOffset, 0);
               }
            }

            TipDialog.drawOption(agreeButtonRects[0], agreeButtonRects[1], 41, agreeButtonRects[2], 2601, actionCode == 4);
            int categoryIndex = selectedCategory;
            // The agreement checkbox appears only for the account-closing category, matched by its
            // localized name.
            if(categoryIndex > 0 && categoryNames[categoryIndex - 1].equals(LocalizedText.getText(3056, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7", null))) {
               // Agreement checkbox followed by the underlined agreement title
               short[] checkRect = agreementCheckRect;
               short checkX = checkRect[0];
               short checkY = checkRect[1];
               int checkWidth = checkRect[2];
               short checkHeight = checkRect[3];
               // In agreementCheckRect, entries 0 to 3 give the checkbox's x, y, width and height,
               // and entries 4 and 5 are the image ids for the box and the tick.
               short boxImage = checkRect[4];
               short tickImage = checkRect[5];
               String readHint = LocalizedText.getText(3054, "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f", null);
               String agreementTitle = LocalizedText.getText(3059, "di_\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u534f\u8bae", null);
               BaseRes.drawPng(boxImage, checkX, checkY, 0);
               if(agreedToTerms) {
                  BaseRes.drawPng(tickImage, checkX, checkY - 5, 0);
               }

               // The hint starts 5 pixels to the right of the box and is centered vertically
               // against the box height.
               checkWidth += 5;
               int hintX = checkWidth + checkX;
               int hintY = (checkHeight - fontHeight) / 2 + checkY;
               BasePaint.setColor(16744272);
               BasePaint.drawString(readHint, hintX, hintY, 0);
               int titleX = BasePaint.getStringWidth(readHint) + hintX;
               BasePaint.setColor(13421772);
               BasePaint.drawString(agreementTitle, titleX, hintY, 0);
               // The underline runs exactly under the agreement title, one font height below its
               // top.
               int underlineY = hintY + fontHeight;
               BasePaint.drawLine(titleX, underlineY, BasePaint.getStringWidth(agreementTitle) + titleX, underlineY);
            }
         } else if(state == 2) {
            drawPanel();
         }
      } else if(page == 1) {
         if(TipDialog.closable) {
            TipDialog.drawTipBox();
         } else {
            int rowHeight = TipDialog.getItemHeight(12);
            int fontHeight = BasePaint.getFontHeight();
            int tabWidth = BaseRes.getResWidth(10106, 0);
            int tabHeight = BaseRes.getResHeight(10106, 0);
            int markWidth = BaseRes.getResWidth(10123, 0);
            int markHeight = BaseRes.getResHeight(10123, 0);
            // Tab k, counting from 1, is placed at listBounds[0] + k*tabGap + (k-1)*tabWidth. The
            // highlight image is centered inside each tab by the mark offsets.
            int tabGap = LayoutHelper.evenGap(tabWidth, 5, listBounds[2], 6);
            int markOffsetX = (tabWidth - markWidth) / 2;
            int markOffsetY = (tabHeight - markHeight) / 2;
            int tabY = listBounds[1] + rowHeight + 5 + fontHeight;
            // Tab backgrounds, highlighted for the current action
            BaseRes.drawPng(actionCode == 1 ? 10123 : 10125, listBounds[0] + tabGap + markOffsetX, LayoutHelper.sum(listBounds[1], rowHeight, 5, fontHeight) + markOffsetY, 0);
            int gap2 = tabGap * 2;
            BaseRes.drawPng(actionCode == 2 ? 10123 : 10125, LayoutHelper.sum(listBounds[0], gap2, tabWidth, markOffsetX), tabY + markOffsetY, 0);
            int gap3 = tabGap * 3;
            int width2 = tabWidth * 2;
            BaseRes.drawPng(actionCode == 3 ? 10123 : 10125, listBounds[0] + gap3 + width2 + markOffsetX, tabY + markOffsetY, 0);
            int gap4 = tabGap * 4;
            int width3 = tabWidth * 3;
            BaseRes.drawPng(actionCode == 4 ? 10123 : 10125, listBounds[0] + gap4 + width3 + markOffsetX, tabY + markOffsetY, 0);
            int gap5 = tabGap * 5;
            int width4 = tabWidth * 4;
            BaseRes.drawPng(actionCode == 5 ? 10123 : 10125, listBounds[0] + gap5 + width4 + markOffsetX, tabY + markOffsetY, 0);
            BaseRes.drawPng(10106, listBounds[0] + tabGap, tabY, 0);
            BaseRes.drawPng(10107, listBounds[0] + gap2 + tabWidth, tabY, 0);
            BaseRes.drawPng(10108, listBounds[0] + gap3 + width2, tabY, 0);
            BaseRes.drawPng(10109, listBounds[0] + gap4 + width3, tabY, 0);
            BaseRes.drawPng(10110, listBounds[0] + gap5 + width4, tabY, 0);
            int threeLines = fontHeight * 3;
            int clipY = listBounds[1] + rowHeight + 5 + threeLines;
            int clipHeight = listBounds[3] - rowHeight - 5 - threeLines - 10;
            short[] listRect = ItemList.getBounds("Game_annoice");
            short listX = listRect[0];
            short listY = listRect[1];
            short listWidth = listRect[2];
            // When no scroll bar is drawn, the items take the 20 pixels it would have used.
            int itemWidth = listWidth + (ItemList.drawScrollBar("Game_annoice", listX + listWidth, listY, listRect[3]) ? 0 : 20);
            // Item positions are shifted up by the scroll offset in listRect[4].
            int baseY = listY - listRect[4];
            // The current clip is saved here and restored after the loop, so later drawing is not
            // confined to the list area.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listBounds[0] + 5, clipY, listBounds[2], clipHeight);
            BasePaint.setColor(8321219);
            // The loop runs over roleNames.length but reads roleLabels, extraNames and
            // altItemTexts at the same index, so all three must be at least that long.
            for(int i = 0; i < RegisterPage.roleNames.length; i++) {
               int itemY = ItemList.getItemY("Game_annoice", i);
               int y = baseY + itemY;
               // Items below the clip bottom, or ending above the clip top, are skipped. Only
               // entries that can be visible are drawn.
               if(y <= clipY + clipHeight) {
                  int boxHeight = fontHeight * 2;
                  if(y + 6 + boxHeight >= clipY) {
                     boxHeight += 6;
                     TipDialog.drawFrame(29, listX, y, itemWidth, boxHeight);
                     int number = i + 1;
                     // Each entry scrolls under its own key "GG" plus its number, and scrolls only
                     // when its title is wider than the text area.
                     String key = "GG" + number;
                     String title = LayoutHelper.builderOf(number, " - ").append(RegisterPage.roleLabels[i]).toString();
                     int textX = listX + 5;
                     int textTop = baseY + 3;
                     int textWidth = itemWidth - 10;
                     ButtonList.drawScrollText(key, title, textX, textTop + itemY, textWidth, BasePaint.getStringWidth(LayoutHelper.builderOf(number, " - ").append(RegisterPage.roleLabels[i]).toString()) > textWidth, 8321219);
                     StringBuilder builder = new StringBuilder();
                     builder.append(LocalizedText.getText(2732, "di_\u6d3b\u52a8\u65f6\u95f4", null));
                     LayoutHelper.appendText(builder, RegisterPage.extraNames[i], 2735, "di_\u81f3", null);
                     // The second line shows the time range: the label, the start text, the "to"
                     // word, then the end text.
                     LayoutHelper.drawAtOffsets(textTop, fontHeight, itemY, builder.append(RegisterPage.altItemTexts[i]).toString(), textX, 0);
                  }
               }
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            if(BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
               TipDialog.drawOption(listBounds[0] + 20, LayoutHelper.halfDiffPlus(tabHeight, markHeight, 2, LayoutHelper.sum(listBounds[1], rowHeight, 10, fontHeight)), 10, listBounds[2] - 40, -1, false);
            }

            if(awaitingLoad) {
               MainMenuPage.drawMenu();
            }

            if(dialogOpen) {
               GameUi.drawIlluDialog();
            }
         }
      }

      // The tip box is drawn after the page content so it overlays it.
      if(TipDialog.closable) {
         TipDialog.drawTipBox();
      }

      // The choice menu is drawn last so it covers everything else on the page.
      if(choiceMenuOpen) {
         TipDialog.drawFrame(4, choiceMenuRect[0], choiceMenuRect[1], choiceMenuRect[2], choiceMenuRect[3]);
         byte selected = MenuStore.getSelectedIndex("ChooseFAQ");

         for(int i = 0; i < choiceOptions.length; ++i) {
            // The item ids "ChooseFAQname" plus i must match those registered under "ChooseFAQ",
            // or getItemY cannot place the row.
            TipDialog.drawFrame(25, choiceMenuRect[0] + 20, MenuStore.getItemY("ChooseFAQ", "ChooseFAQname" + i), choiceMenuWidth, TipDialog.getItemHeight(12));
            if(i == selected) {
               TipDialog.drawFrame(3, choiceMenuRect[0] + 15, MenuStore.getItemY("ChooseFAQ", "ChooseFAQname" + i) - 5, choiceMenuWidth + 10, TipDialog.getItemHeight(12) + 10);
            }

            BasePaint.setColor(16433750);
            String option = choiceOptions[i];
            int menuX = choiceMenuRect[0];
            int menuWidth = choiceMenuRect[2];
            int optionX = LayoutHelper.centerTextX(choiceOptions[i], menuWidth, 2, menuX);
            int optionY = MenuStore.getItemY("ChooseFAQ", "ChooseFAQname" + i);
            // Each option is centered across the menu width and centered vertically in its row.
            BasePaint.drawString(option, optionX, (TipDialog.getItemHeight(12) - BasePaint.getFontHeight()) / 2 + optionY, 0);
         }
      }

   }
}
