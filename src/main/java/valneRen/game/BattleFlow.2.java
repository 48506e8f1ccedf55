package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.SkillTable;
import valneRen.gameHD.AchieveRes;
import valneRen.gameHD.TipPanel;

public class BattleFlow {
   public static short[][] skillIds;
   public static int titleHeight;
   public static int categoryIndex;
   public static int itemIndex;
   public static String[] entryNames;
   public static int infoMenuFocus;
   public static String[] entrySuffixes;
   public static long[] entryTimes;
   public static int auxValue;
   public static byte displayMode;
   public static boolean showTip;
   public static String[] tipLines;
   public static int firstStat;
   public static int[] titleColors;
   public static int listMenuFocus;
   public static int secondStat;
   public static short[] backgroundRect;
   public static boolean altEmptyText;
   public static long durationMillis;
   public static short[] panelRect;
   public static byte starCount;
   public static int sideWidth;
   public static boolean showExtraText;
   public static byte entryType;
   public static short titleSkillId;
   public static short[] categoryImages;
   public static int screenHeight = BaseUtil.getScreenH();
   public static int fontHeight = BasePaint.getFontHeight();
   public static int titleColorIndex;
   public static String infoMenuKey;
   public static String detailListKey;
   public static int headerHeight;
   public static String descriptionText;
   public static String entryListKey;
   public static String extraText;

   public static void drawItemList() {
      PanelLayout.drawFrame((short)8869);
      GameUi2.MenuStore.drawMenu(entryListKey, listMenuFocus == 1, false);
      short listW;
      short listX;
      short listH;
      short listY;
      if (GameUi2.ScrollList.getBounds(entryListKey) == null) {
         short[] frame = PanelLayout.frameRect;
         short[] bounds = new short[]{(short)(frame[0] + 5), (short)LayoutHelper.sumOfFour(frame[4], titleHeight, 5, 5), (short)(frame[2] - 30), (short)(frame[5] - 5 - titleHeight - 5 - 5)};
         listX = bounds[0];
         listY = bounds[1];
         listW = bounds[2];
         listH = bounds[3];
      } else {
         listX = GameUi2.ScrollList.getBounds(entryListKey)[0];
         listY = GameUi2.ScrollList.getBounds(entryListKey)[1];
         listW = GameUi2.ScrollList.getBounds(entryListKey)[2];
         listH = GameUi2.ScrollList.getBounds(entryListKey)[3];
      }

      short[] frame = PanelLayout.frameRect;
      DrawUtil.drawBox(5, frame[0] + 5, frame[4] + 5, frame[2] - 10, frame[5] - 10);
      String title = SkillTable.getName(skillIds[categoryIndex][itemIndex]);
      frame = PanelLayout.frameRect;
      int titleX = (frame[2] - BasePaint.getStringWidth(SkillTable.getName(skillIds[categoryIndex][itemIndex]))) / 2 + frame[0];
      int titleY = PanelLayout.frameRect[4] + 5;
      LayoutHelper.drawOutlinedInRow(titleHeight, fontHeight, 2, titleY, title, titleX, 8060928, 16711569, 0);
      int count = GameUi2.ScrollList.getItemCount(entryListKey);
      int barWidth = 20;
      if (count <= 0) {
         DrawUtil.drawBox(5, listX, listY, listW + 20, listH);
         if (altEmptyText) {
            DrawUtil.drawOutlinedString(LocalizedText.getText(53, "", null), listX + 5, listY + 10, 8321219, 0, 0);
         } else {
            DrawUtil.drawOutlinedString(LocalizedText.getText(1147, "", null), listX + 5, listY + 10, 8321219, 0, 0);
         }
      } else {
         // the scroll bar takes the extra width only when it is not drawn
         int rowWidth = listW + (GameUi2.ScrollList.drawScrollBar(entryListKey, listX + listW, listY, listH) ? 0 : barWidth);
         short rowPad = GameUi2.ScrollList.getBounds(entryListKey)[5];
         int rowHeight = LayoutHelper.textQuotientDiff(entryListKey, rowPad, 3);
         short scrollY = GameUi2.ScrollList.getBounds(entryListKey)[4];
         int[] clip = BasePaint.getClip();
         BasePaint.setClip(listX, listY, rowWidth, listH);

         for(int i = 0; i < GameUi2.ScrollList.getItemCount(entryListKey); ++i) {
            int offset = GameUi2.ScrollList.getItemOffset(entryListKey, i);
            if (offset + rowHeight - scrollY > 0 && offset - scrollY <= listH) {
               boolean selected = false;
               if (GameUi2.ScrollList.getSelected(entryListKey) == i && listMenuFocus == 0) {
                  selected = true;
               }

               int rowY = offset + listY;
               int top = rowY - scrollY;
               DrawUtil.drawBox(5, listX, top, rowWidth, rowHeight);
               String name = LayoutHelper.appendAndBuild(new StringBuilder().append(entryNames[i]).append(""), entrySuffixes[i], "");
               int textX = listX + 5;
               int nameY = LayoutHelper.quotientFromHeight(fontHeight, 2, rowHeight, 2, top);
               StringBuilder builder = LayoutHelper.drawTextBuilder(selected ? 13421772 : PanelLayout.textColors[2], name, textX, nameY, 0).append(LocalizedText.getText(1148, "", null));
               String time = LayoutHelper.appendQuotientText(entryTimes[i], 1000L, builder);
               int lineH = fontHeight;
               int timeY = LayoutHelper.quotientFromHeight(lineH, 2, rowHeight, 2, top + lineH);
               BasePaint.setColor(selected ? 3328089 : PanelLayout.textColors[2]);
               BasePaint.drawString(time, textX, timeY, 0);
               if (selected) {
                  rowY -= 3;
                  DrawUtil.drawBox(3, listX - 2, rowY - scrollY, rowWidth + 4, rowHeight + 6);
               }
            }
         }

         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

   }

   public static void drawInfoPanel() {
      if (displayMode == 2) {
         PanelLayout.drawFrame((short)8913);
         short[] frame = PanelLayout.frameRect;
         DrawUtil.drawBox(5, frame[0] + 5, frame[4] + 5, frame[2] - 10, 30);
         String typeA = LocalizedText.getText(100, "", null);
         String typeB = LocalizedText.getText(99, "", null);
         String title = new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append((entryType == 3 ? LayoutHelper.startBuilder("", typeA) : LayoutHelper.startBuilder("", typeB)).append("").toString()).toString();
         frame = PanelLayout.frameRect;
         int titleX = (frame[2] - BasePaint.getStringWidth(new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : LayoutHelper.concatThreeText("", typeB, "")).toString())) / 2 + frame[0];
         int titleY = LayoutHelper.fontQuotientPlus(30, 2, PanelLayout.frameRect[4] + 5);
         BasePaint.setColor(titleColors[titleColorIndex]);
         BasePaint.drawString(title, titleX, titleY, 0);
         short[] bounds = GameUi2.ButtonList.getBounds(detailListKey);
         int[] clip = BasePaint.getClip();
         short boxX = bounds[0];
         short boxY = bounds[1];
         short boxW = bounds[2];
         short boxH = bounds[3];
         int innerY = boxY + 5;
         int innerH = boxH - 10;
         int boxWidth = boxW + (GameUi2.ButtonList.drawScrollBar(detailListKey, boxX + boxW, innerY, innerH) ? 0 : 20);
         DrawUtil.drawBox(5, boxX, boxY, boxWidth, boxH);
         short scroll = bounds[5];
         BasePaint.setClip(boxX, boxY, boxWidth, bounds[3]);
         String line = LocalizedText.getText(1138, "", null) + firstStat;
         int textX = boxX + 5;
         int textTop = boxY - scroll;
         String statLine = LayoutHelper.drawTextSum(textTop, 3, 8190976, line, textX, 0).append(LocalizedText.getText(1139, "", null)).append(secondStat).toString();
         BasePaint.setColor(8190976);
         BasePaint.drawString(statLine, textX, fontHeight + textTop + 3, 0);
         StringBuilder builder = new StringBuilder().append(LocalizedText.getText(1140, "", null));
         String timeLine = LayoutHelper.appendQuotientText(durationMillis, 1000L, builder);
         BasePaint.setColor(8190976);
         BasePaint.drawString(timeLine, textX, fontHeight * 2 + textTop + 3, 0);
         String typeLine = new StringBuilder().append(LocalizedText.getText(1141, "", null)).append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : "").toString();
         BasePaint.setColor(8190976);
         BasePaint.drawString(typeLine, textX, fontHeight * 3 + textTop + 3, 0);
         BasePaint.setColor(13421772);
         StringBuilder descBuilder = new StringBuilder().append(descriptionText);
         String extra;
         if (showExtraText && entryType != 3) {
            StringBuilder extraBuilder = new StringBuilder();
            LayoutHelper.appendText(1142, "", null, extraBuilder, "");
            extra = extraBuilder.append(extraText).toString();
         } else {
            extra = "";
         }

         BasePaint.drawStringRect(descBuilder.append(extra).toString(), textX, fontHeight * 4 + boxY - scroll + 4, textX, innerY, boxWidth - 10, innerH);
         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         if (entryType != 3) {
            int[] starClip = BasePaint.getClip();
            int starX = boxX;
            BasePaint.setClip(starX, boxY, boxWidth, boxH);

            for(int i = 0; i < starCount; ++i) {
               int drawX = LayoutHelper.appendTextWidth(1141, "", null, new StringBuilder(), "", starX);
               int lineH = fontHeight;
               BaseRes.drawPng(3718, drawX, (lineH - BaseRes.getResHeight(3718, 0)) / 2 + ((lineH + 1) * 3 + boxY - scroll) + 2, 0);
               starX += BaseRes.getResWidth(3718, 0);
            }

            BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
         }

         GameUi2.MenuStore.drawMenu(infoMenuKey, infoMenuFocus == 1, false);
         return;
      }

      if (BaseRes.isResExist(categoryImages[categoryIndex])) {
         short[] bg = backgroundRect;
         TipPanel.drawBackground(bg[0], bg[1], bg[2], bg[3], DrawUtil.getImageId(categoryImages[categoryIndex], 0));
      } else {
         short[] bg = backgroundRect;
         TipPanel.drawBackground(bg[0], bg[1], bg[2], bg[3], 8913);
      }

      short[] panel = panelRect;
      PanelLayout.drawPanel(panel[0], panel[1], panel[2] - sideWidth - 5, panel[3]);
      panel = panelRect;
      int contentX = panel[0] + 5;
      short panelY = panel[1];
      int contentY = DrawUtil.getBorderHeight(1) + panelY;
      panel = panelRect;
      int contentW = panel[2] - sideWidth - 15;
      int contentH = panel[3] - DrawUtil.getBorderHeight(1);
      int[] clip = BasePaint.getClip();
      int barHeight = BaseRes.getResHeight(10454, 0);
      LayoutHelper.setClipQuotient(sideWidth, 5, 2, panelRect[0], panelRect[1] + 2, barHeight);
      BaseRes.drawPng(10454, panelRect[0] + 2, panelRect[1] + 2, 0);
      short panelX = panelRect[0];
      int side = sideWidth;
      LayoutHelper.setClipQuotient(side, 5, 2, LayoutHelper.quotientSumOffset(side, 5, 2, panelX), panelRect[1] + 2, barHeight);
      BaseRes.drawPng(10454, LayoutHelper.resWidthDiff(10454, 0, sideWidth + 5 + panelRect[0], 2), panelRect[1] + 2, 2);
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      int iconX = LayoutHelper.quotientWidthOffset(10481, 0, sideWidth + 5, 2, panelRect[0]);
      BaseRes.drawPng(10481, iconX, (barHeight - BaseRes.getResHeight(10481, 0)) / 2 + panelRect[1] + 2, 0);
      DrawUtil.drawBox(5, contentX, contentY - 3, contentW, headerHeight);
      String typeA = LocalizedText.getText(100, "", null);
      String typeB = LocalizedText.getText(99, "", null);
      if (displayMode == 2) {
         String title = new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append((entryType == 3 ? LayoutHelper.startBuilder("", typeA) : LayoutHelper.startBuilder("", typeB)).append("").toString()).toString();
         int titleX = LayoutHelper.quotientSumOffset(sideWidth, 5, 2, panelRect[0]) - BasePaint.getStringWidth(new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : LayoutHelper.concatThreeText("", typeB, "")).toString()) / 2;
         int titleY = LayoutHelper.quotientDiffOffset(headerHeight, fontHeight, 2, contentY, 3);
         BasePaint.setColor(titleColors[titleColorIndex]);
         BasePaint.drawString(title, titleX, titleY, 0);
      } else {
         String name = SkillTable.getName(skillIds[categoryIndex][itemIndex]);
         DrawUtil.drawOutlinedString(name, LayoutHelper.quotientSumOffset(sideWidth, 5, 2, panelRect[0]) - BasePaint.getStringWidth(SkillTable.getName(skillIds[categoryIndex][itemIndex])) / 2, (headerHeight - fontHeight) / 2 + contentY - 3, 8060928, 16711569, 0);
      }

      int header = headerHeight;
      int bodyY = contentY + header;
      DrawUtil.drawBox(5, contentX, bodyY, contentW, contentH - header - 5);
      short[] bounds = GameUi2.ButtonList.getBounds(detailListKey);
      short boundsW = bounds[2];
      short scroll = bounds[5];
      int bodyW = boundsW + (GameUi2.ButtonList.drawScrollBar(detailListKey, bounds[0] + bounds[2], bounds[1] + 5, bounds[3] - 10) ? 0 : 20);
      BasePaint.setColor(6280918);
      byte mode = displayMode;
      if (mode != 0 && mode != 1) {
         if (mode == 2) {
            int[] bodyClip = BasePaint.getClip();
            BasePaint.setClip(contentX, bodyY, bodyW, bounds[3]);
            String line = LocalizedText.getText(1138, "", null) + firstStat;
            int textX = contentX + 5;
            int textTop = bodyY - scroll;
            String statLine = LayoutHelper.drawTextSum(textTop, 3, 8190976, line, textX, 0).append(LocalizedText.getText(1139, "", null)).append(secondStat).toString();
            BasePaint.setColor(8190976);
            BasePaint.drawString(statLine, textX, fontHeight + textTop + 3, 0);
            StringBuilder builder = new StringBuilder().append(LocalizedText.getText(1140, "", null));
            String timeLine = LayoutHelper.appendQuotientText(durationMillis, 1000L, builder);
            BasePaint.setColor(8190976);
            BasePaint.drawString(timeLine, textX, fontHeight * 2 + textTop + 3, 0);
            String typeLine = new StringBuilder().append(LocalizedText.getText(1141, "", null)).append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : "").toString();
            BasePaint.setColor(8190976);
            BasePaint.drawString(typeLine, textX, fontHeight * 3 + textTop + 3, 0);
            BasePaint.setColor(13421772);
            StringBuilder descBuilder = new StringBuilder().append(descriptionText);
            String extra;
            if (showExtraText && entryType != 3) {
               StringBuilder extraBuilder = new StringBuilder();
               LayoutHelper.appendText(1142, "", null, extraBuilder, "");
               extra = extraBuilder.append(extraText).toString();
            } else {
               extra = "";
            }

            BasePaint.drawStringRect(descBuilder.append(extra).toString(), textX, fontHeight * 4 + bodyY - scroll + 4, textX, bodyY + 5, bodyW - 10, bounds[3] - 10);
            BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
         }
      } else {
         int[] bodyClip = BasePaint.getClip();
         BasePaint.setClip(contentX, bodyY, bodyW, bounds[3]);
         String effectLabel = LocalizedText.getText(1145, "", null);
         BasePaint.setColor(8190976);
         BasePaint.drawString(effectLabel, contentX, bodyY - scroll + 3, 0);
         int descIndex = SkillTable.indexOf(skillIds[categoryIndex][itemIndex]);
         String effect = "";
         if (descIndex >= 0 && SkillTable.descriptions != null) {
            effect = SkillTable.descriptions[descIndex];
         }

         int textX = contentX + 5;
         int effectY = fontHeight + bodyY - scroll + 3;
         BasePaint.setColor(13421772);
         BasePaint.drawString(effect, textX, effectY, 0);
         String descLabel = LocalizedText.getText(1146, "", null);
         int descLabelY = fontHeight * 2 + bodyY + 5 - scroll;
         BasePaint.setColor(8190976);
         BasePaint.drawString(descLabel, contentX, descLabelY, 0);
         BasePaint.setColor(13421772);
         BasePaint.drawStringRect(descriptionText, textX, fontHeight * 3 + bodyY + 5 - scroll, textX, bodyY + 5, bodyW - 10, contentH - 10);
         BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
      }

      if (displayMode == 2 && entryType != 3) {
         int[] starClip = BasePaint.getClip();
         BasePaint.setClip(contentX, bodyY, bodyW, bounds[3]);

         for(int i = 0; i < starCount; ++i) {
            int drawX = LayoutHelper.appendTextWidth(1141, "", null, new StringBuilder(), "", contentX);
            int lineH = fontHeight;
            BaseRes.drawPng(3718, drawX, (lineH - BaseRes.getResHeight(3718, 0)) / 2 + ((lineH + 1) * 3 + bodyY - scroll) + 2, 0);
            contentX += BaseRes.getResWidth(3718, 0);
         }

         BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
      }

      GameUi2.MenuStore.drawMenu(infoMenuKey, infoMenuFocus == 1, false);
      ComfiefCommands.drawLayer();
      if (showTip) {
         PanelLayout.drawFrame((short)210);
         BasePaint.setColor(6280918);
         String tip = tipLines[0];
         short[] frame = PanelLayout.frameRect;
         BasePaint.drawStringRect(tip, frame[0] + 10, frame[4] + 5, frame[0] + 10, frame[4] + 5, frame[2] - 20, frame[5] - 10);
         int tipHeight = DrawUtil.measureTextHeight(tipLines[0], DrawUtil.contentWidth - 20);
         BasePaint.setColor(3328089);
         String note = tipLines[1];
         frame = PanelLayout.frameRect;
         BasePaint.drawStringRect(note, frame[0] + 10, frame[4] + 5 + tipHeight, frame[0] + 10, frame[4] + 5 + tipHeight, frame[2] - 20, frame[5] - 10 - tipHeight);
         AchieveRes.OverlayManager.drawGroup("");
      }

   }

}
