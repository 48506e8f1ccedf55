package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.gameHD.TipPanel;

/**
 * Static state and drawing for the king information page and its sub-pages. Every field is shared,
 * so the draw methods read whatever the last update left in them, and the parallel arrays must
 * stay index-aligned.
 */
public class ClanPanel {
   public static byte[][] reportReadFlags;
   public static String[][] reportTitles;
   public static String broName;
   public static byte kingLevel;
   public static String countryName;
   public static String countrySuffix;
   public static long prestige;
   public static int rank;
   public static String officeTitle;
   public static String armyGroupName;
   public static byte armyGroupPosition;
   public static byte armyReportMode;
   public static long contribution;
   public static byte reportCategory;
   public static short messageCount;
   public static boolean reportsUpdating;
   public static byte fiefCount;
   public static byte imageCount;
   public static long merit;
   public static short hideAchieveCode;
   public static short cursorShort;
   public static byte pageMode;
   public static byte cityPage;
   public static byte cityPageCount;
   public static byte[] cityRegions;
   public static String[] cityNames;
   public static short[] nAreaBounds;
   public static short[] messageLengths;
   public static byte focusMode;
   public static int ScriptPage;
   public static byte[] talentValues;
   public static short[] backgroundBounds;
   public static byte[] talentBonusPercents;
   public static short[] infoBounds;
   public static byte cityMenuFocus;
   public static byte cityIdx;
   public static boolean citiesLoading;
   public static int[] cityFiefCounts;
   public static String buttonText;
   public static int[] myLocationId;
   public static String[] loadFlags;
   public static final int fontHeight;
   public static int chatWidth;
   public static int listHeight;
   public static int viewHeight;
   public static String kingSearchInput;
   public static String chatInput;


   /**
    * Draws the shared battle report list only when armyReportMode is 0. Any other mode draws
    * nothing here.
    */
   public static void drawArmyList() {
      if(armyReportMode == 0) {
         PanelLayout.drawTitle(LocalizedText.getText(1077, "di_标题共享战报", null));
         GameUi2.MenuStore.drawMenu("armyact", imageCount == 1, false);
         short wShort = GameUi2.ScrollList.getBounds("armyact")[0];
         short hShort = GameUi2.ScrollList.getBounds("armyact")[1];
         short sy = GameUi2.ScrollList.getBounds("armyact")[2];
         short itemC = GameUi2.ScrollList.getBounds("armyact")[3];
         // Rows are drawn only when the list has items and no update is running. Otherwise a
         // placeholder box shows the "updating" text or the "empty list" text.
         if(GameUi2.ScrollList.getItemCount("armyact") > 0 && !reportsUpdating) {
            int spacing = LayoutHelper.textQuotientDiff("armyact", LayoutHelper.loadShortArray(wShort, sy, "armyact", hShort, itemC, "armyact")[5], 3);
            short doy = GameUi2.ScrollList.getBounds("armyact")[4];
            int[] oldClip = BasePaint.getClip();
            // The clip starts 3 pixels above the list top. This leaves room for the focus box,
            // which is drawn 3 pixels above each row.
            BasePaint.setClip(wShort, hShort - 3, sy, itemC);

            for(int i = 0; i < GameUi2.ScrollList.getItemCount("armyact"); ++i) {
               int itemPrise = GameUi2.ScrollList.getItemOffset("armyact", i);
               int textY = itemPrise + spacing - doy;
               // A row is skipped when its text line would sit at or above the top, or when its
               // top is past the list height itemC.
               if(textY > 0 && itemPrise - doy <= itemC) {
                  boolean isFocused = GameUi2.ScrollList.getSelected("armyact") == i && imageCount == 0;
                  DrawUtil.drawBox(5, wShort, hShort + itemPrise - doy, sy, spacing);
                  int drawY = hShort - doy + itemPrise;
                  int iconId;
                  // The read flag picks the icon: 0 uses one icon, and any other value uses the
                  // other. reportReadFlags and reportTitles must both have an entry at
                  // reportCategory and i for every list item.
                  if(reportReadFlags[reportCategory][i] == 0) {
                     iconId = 1993;
                  }else{
                     iconId = 1994;
                  }
                  int height = BaseRes.getResHeight(iconId, 0);
                  int width = BaseRes.getResWidth(iconId, 0);
                  String item = reportTitles[reportCategory][i];
                  BaseRes.drawPng(iconId, wShort + 5, drawY + (spacing - height) / 2, 0);
                  // The title starts after the icon plus two 5-pixel gaps. Its width is reduced by
                  // the icon width plus 15, so it stays inside the row width sy.
                  DrawUtil.drawClippedText(item, wShort + 5 + 5 + width, drawY, sy - 15 - width, 8321219);
                  if(isFocused) {
                     DrawUtil.drawBox(3, wShort - 2, drawY - 3, sy + 4, spacing + 6);
                  }
               }
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
         } else {
            DrawUtil.drawBox(5, wShort, hShort, sy, itemC);
            DrawUtil.drawMessage(reportsUpdating?LocalizedText.getText(1078, "di_战报更新", null):LocalizedText.getText(5, "di_列表为空", null), wShort + 5, hShort + 10, 8321219, 0, 0);
         }

      }
   }

   /**
    * 绘制"输入君主"对话框
    */
   public static void drawInputKing() {
      PanelLayout.drawPanel((short) 8852);
      GameUi2.MenuStore.drawMenu("findKing", true, true);
      String title = LocalizedText.getText(1069, "di_标题输入君主", null);
      int titleX = PanelLayout.contentBounds[0] + 10;
      int titleY = PanelLayout.contentBounds[4] + 50 - BasePaint.getFontHeight() - 10;
      BasePaint.setColor(3381657);
      BasePaint.drawString(title, titleX, titleY, 0);
      String inputName = kingSearchInput;
      // On platform form 3 the input is passed through the builder conversion before drawing.
      // kingSearchInput must not be null, because equals is called on it.
      if(BaseExt.getCurPatForm() == 3) {
         inputName = LayoutHelper.builderText(LayoutHelper.toBuilder(inputName));
      }
      if(!inputName.equals("")) {
         int nameX = PanelLayout.contentBounds[0] + 10 + 10;
         int nameY = PanelLayout.contentBounds[4] + 50;
         int textY = LayoutHelper.addQuotient(DrawUtil.getItemHeight(11), 2, nameY);
         DrawUtil.drawClippedText(inputName, nameX, textY,
                 PanelLayout.contentBounds[2] * 3 / 4 - 20, 16383799);
      }
   }

   /**
    * Draws the page chosen by ScriptPage. Most pages draw the king info panel first and overlay
    * their own content. Page 4 and page 17 replace it instead, and page 16 draws only a message
    * box. The values 11, 5, 14, 13 and 7 share the info-plus-popup branch at the end, and any
    * value not listed draws nothing.
    */
   public static void drawPageByType() {
      if(ScriptPage == 0) {
         drawKingInfo();
      } else if(ScriptPage == 1) {
         drawKingInfo();
         PanelLayout.drawPanel((short) 8278);
         short[] listBounds = GameUi2.ScrollList.getBounds("citylist");
         short wShort = listBounds[0];
         short hShort = listBounds[1];
         short sy = listBounds[2];
         short itemC = listBounds[3];
         GameUi2.MenuStore.drawMenu("king_citylist", cityMenuFocus == 1, false);
         int xIconStart = PanelLayout.contentBounds[0] + DrawUtil.getItemWidth(40);
         int xTitleStart = xIconStart + (PanelLayout.contentBounds[2] - 4 * DrawUtil.getItemWidth(40)) / 3;
         int xBarStart = xTitleStart + DrawUtil.getItemWidth(40) / 2;
         PanelLayout.drawPageIndicator(xBarStart, LayoutHelper.subtractQuotient(DrawUtil.getItemHeight(40), 2, PanelLayout.pageIndicatorY), cityPage, cityPageCount);
         if(GameUi2.ScrollList.getItemCount("citylist") > 0 && !citiesLoading) {
            // The list is widened by 20 when drawScrollBar returns false. Rows then use the space
            // a scroll bar would otherwise take.
            int itemViewW = sy + (GameUi2.ScrollList.drawScrollBar("citylist", wShort + sy, hShort, itemC)?0:20);
            // The current clip is saved here and restored after the loop, so rows clipped to the
            // list do not cut off later drawing.
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(wShort, hShort, itemViewW, itemC);
            short doy = listBounds[4];
            int spacing = LayoutHelper.textQuotientDiff("citylist", listBounds[5], 3);
            int gap = LayoutHelper.evenGap(fontHeight, 3, spacing, 4);

            for(int i = 0; i < GameUi2.ScrollList.getItemCount("citylist"); ++i) {
               int itemPrise = GameUi2.ScrollList.getItemOffset("citylist", i);
               int textY = itemPrise - doy;
               // Only rows that overlap the visible band are drawn. A row is visible when its top,
               // relative to the scroll offset doy, is above listHeight and its bottom (top plus
               // spacing) is below 0.
               if(textY < listHeight && textY + spacing > 0) {
                  boolean isFocused = cityIdx == i && cityMenuFocus == 0;
                  int drawY = hShort + itemPrise - doy;
                  DrawUtil.drawBox(5, wShort, drawY, itemViewW, spacing);
                  // cityRegions[i] indexes PageData.regionNames as well, so each entry must be a
                  // valid region index, not just a value getRegionValue accepts.
                  short iconId = DrawUtil.getRegionIcon(PageData.getRegionValue(cityRegions[i]), 0);
                  int iconWidth = BaseRes.getResWidth(iconId, 0);
                  int iconHeight = BaseRes.getResHeight(iconId, 0);
                  LayoutHelper.drawCenteredIcon(spacing, iconHeight, 2, drawY, iconId, wShort + 5, 0);

                  // 绘制文本
                  byte area = cityRegions[i];
                  // Only the first character of the region name is shown. An empty region name
                  // would make substring throw.
                  String areaName = PageData.regionNames[area].substring(0, 1);

                  StringBuilder cityTitleBuilder = new StringBuilder();
                  // Builds the title "name(R x,y)flag" from parallel arrays that must all have an
                  // entry for index i. For example, a city named Luoyang in a region starting with
                  // "S" at 12,34 with an empty flag gives "Luoyang(S 12,34)".
                  LayoutHelper.appendStrings(cityTitleBuilder, cityNames[i], "(", areaName, " ");
                  cityTitleBuilder.append(nAreaBounds[i])
                          .append(",")
                          .append(messageLengths[i])
                          .append(")")
                          .append(loadFlags[i]);
                  String cityTitle = cityTitleBuilder.toString();

                  int textX = wShort + 10 + iconWidth;
                  BasePaint.setColor(16383799);
                  BasePaint.drawString(cityTitle, textX, drawY + gap, 0);

                  String juli = LocalizedText.getText(193, "di_天赋", null);
                  int talentY = drawY + gap * 2;
                  // The talent line draws its label at talentY. The value string is drawn one font
                  // height lower, offset by the label width.
                  StringBuilder cityTitleNewBuilder = LayoutHelper.drawLabelBuilder(fontHeight, talentY, 3381657, juli, textX, 0);
                  LayoutHelper.appendByte(talentValues[i], cityTitleNewBuilder, "+");
                  String cityTitleNew = LayoutHelper.appendByteText(cityTitleNewBuilder, talentBonusPercents[i], "%");
                  int juliW = BasePaint.getStringWidth(juli);
                  BasePaint.setColor(3381657);
                  BasePaint.drawString(cityTitleNew, textX + juliW, talentY + fontHeight, 0);

                  String zhanli = LocalizedText.getText(1984, "di_标题封地", null);
                  int textY2 = drawY + fontHeight * 2 + gap * 3;
                  // The fief line shows "count/limit" from cityFiefCounts and myLocationId for the
                  // same index.
                  String cityPop = LayoutHelper.drawColoredLabel(PanelLayout.textColors[2], zhanli, textX, textY2, 0)
                          .append(cityFiefCounts[i]).append("/").append(myLocationId[i]).toString();
                  int zhanW = BasePaint.getStringWidth(zhanli);
                  BasePaint.setColor(PanelLayout.textColors[2]);
                  BasePaint.drawString(cityPop, textX + zhanW, textY2, 0);
                  if(isFocused) {
                     DrawUtil.drawBox(3, wShort - 2, drawY - 2, itemViewW + 4, spacing + 4);
                  }
               }
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
         } else {
            DrawUtil.drawBox(5, PanelLayout.contentBounds[0] + 5, PanelLayout.contentBounds[4] + 5, PanelLayout.contentBounds[2] - 10, PanelLayout.contentBounds[5] - 10);
            DrawUtil.drawMessage(citiesLoading?LocalizedText.getText(53, "di_联网数据请求", null):LocalizedText.getText(5, "di_列表为空", null), wShort + 5, hShort + 10, 8321219, 0, 0);
         }

      } else if(ScriptPage == 2) {
         drawKingInfo();
         FirstMenuPage.drawSubPage();
      } else if(ScriptPage == 3) {
         drawKingInfo();
         ArmyPage.drawSubPage();
      } else if(ScriptPage == 4) {
         FirstMenuPage.drawFullPage();
      } else if(ScriptPage != 11 && ScriptPage != 5 && ScriptPage != 14 && ScriptPage != 13 && ScriptPage != 7) {
         if(ScriptPage == 10) {
            drawKingInfo();
            drawMail();
         } else if(ScriptPage == 9) {
            PanelLayout.drawPanel((short) 229);
            GameUi2.MenuStore.drawMenu("chat", true, true);
            int x = PanelLayout.contentBounds[0] + 10;
            int y = LayoutHelper.addQuotient(PanelLayout.contentBounds[5], 2, PanelLayout.contentBounds[4]);
            StringBuilder nameLabelBuilder = new StringBuilder();
            LayoutHelper.appendLocalized(169, "di_名字", null, nameLabelBuilder, "：");
            String nameLabel = nameLabelBuilder.append(buttonText).toString();
            BasePaint.setColor(3381657);
            BasePaint.drawString(nameLabel, x, y - DrawUtil.getItemHeight(11), 0);
            String contentLabel = LocalizedText.getText(170, "di_内容", null) + "：";
            BasePaint.setColor(3381657);
            BasePaint.drawString(contentLabel, x, y, 0);
            int inputX = GameUi2.MenuStore.getItemX("chat", "chat_input") + 5;
            if(BaseExt.getCurPatForm() != 3 && 3 != BaseExt.getCurPatForm()) {
               // chatInput must be non-null here. On platform form 3 it is drawn through TipPanel
               // as an input field instead of as clipped text.
               if(!chatInput.equals("")) {
                  int maxW = chatWidth * 3 / 4 - 15;
                  DrawUtil.drawClippedText(chatInput, inputX, y, maxW, 16383799);
               }
            } else {
               TipPanel.drawInputText(chatInput, inputX, y, GameUi2.ButtonList.getWidth("chat_input") - 15, 16383799, true);
            }
         } else if(ScriptPage == 15) {
            drawKingInfo();
            DrawUtil.drawPopup();
         } else if(ScriptPage == 16) {
            if(MessageBox.state == 6) {
               MessageBox.drawWithText((short) 895);
            } else if(MessageBox.state == 19) {
               MessageBox.draw();
            }
         } else if(ScriptPage == 17) {
            AchievePanel.paint();
         } else if(ScriptPage == 18) {
            drawKingInfo();
            AchievePanel.paint();
         }

      } else {
         drawKingInfo();
         DrawUtil.drawPopup();
      }
   }

   /**
    * Draws the king info block. It has two columns: the left one starts at infoBounds[0] + 10, and
    * the right one starts at the horizontal middle + 10. Rows step down by font height + 10,
    * except around the achievement row, which uses lineSpacing.
    */
   public static void drawKingInfo() {
      TipPanel.drawPanelBackground(backgroundBounds[0], backgroundBounds[1], backgroundBounds[2], backgroundBounds[3], 8305);
      PanelLayout.drawInfoFrame(infoBounds[0], infoBounds[1], infoBounds[2], infoBounds[3]);
      int panelHeight = DrawUtil.getItemHeight(8);

      // The space left after the fixed rows is split evenly by evenGap to get lineSpacing. For
      // example, with infoBounds[3] = 300 and a font height of 20, contentHeight is 300 - 50 - 100
      // = 150.
      int contentHeight = infoBounds[3] - 50 - 5 * fontHeight;
      int lineSpacing = LayoutHelper.evenGap(panelHeight, 2, contentHeight, 3);
      int y = infoBounds[1] + 10;
      String kingLabel = LayoutHelper.localizedLabel(1969, "di_标题君主", null, new StringBuilder(), ": ");
      int x = infoBounds[0] + 10;
      BasePaint.setColor(3381657);
      BasePaint.drawString(kingLabel, x, y, 0);
      String kingName = broName;
      // A null king name is drawn as empty text. The other string fields have no such guard.
      if(kingName == null) {
         kingName = "";
      }
      LayoutHelper.drawValueAfter(kingLabel, x, 6280918, kingName, y, 0);
      y += fontHeight + 10;
      String countryLabel = LayoutHelper.localizedLabel(191, "di_属国", null, new StringBuilder(), " ");
      int countryPanelWidth = infoBounds[2] / 2 - 20 - BasePaint.getStringWidth(countryLabel);
      BasePaint.setColor(3381657);
      BasePaint.drawString(countryLabel, x, y, 0);
      String countryButtonText = LayoutHelper.appendStringText(new StringBuilder().append(countryName).append("("), countrySuffix, ")");
      // When the full "country(suffix)" text is wider than the space left of the middle, the
      // button draws it in its split mode instead of plainly.
      boolean isSplitMode = BasePaint.getStringWidth(countryName + "(" + countrySuffix + ")") > countryPanelWidth;
      GameUi2.ButtonList.drawButtonText("KINGINFOCOUNTRY1", countryButtonText, x + BasePaint.getStringWidth(countryLabel), y, countryPanelWidth, isSplitMode, 8321219);
      String levelLabel = LayoutHelper.localizedLabel(223, "di_等级", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(levelLabel, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      String levelText = LayoutHelper.appendByteText(new StringBuilder(), kingLevel, "");
      LayoutHelper.drawValueAfter(levelLabel, infoBounds[0] + infoBounds[2] / 2 + 10, 16383799, levelText, y, 0);
      y += fontHeight + 10;
      String officeLabel = LayoutHelper.localizedLabel(224, "di_官职", null, new StringBuilder(), " ");
      String officeText = LayoutHelper.toBuilder(officeLabel).append(officeTitle).toString();
      BasePaint.setColor(3381657);
      BasePaint.drawString(officeText, x, y, 0);
      int shengYuY = y;
      String shengYuLabel = LayoutHelper.localizedLabel(1920, "di_标题声望", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(shengYuLabel, infoBounds[0] + infoBounds[2] / 2 + 10, shengYuY, 0);
      int shengYuValueX = infoBounds[0] + infoBounds[2] / 2 + 10 + BasePaint.getStringWidth(shengYuLabel);
      int shengYuValueW = infoBounds[0] + infoBounds[2] - shengYuValueX - 15;
      String shengYu = LayoutHelper.appendLongText(new StringBuilder(), prestige, "");
      // Prestige switches to the button's overflow mode when its digits are wider than the space
      // up to 15 pixels before the right edge.
      boolean shengYuScrolls = BasePaint.getStringWidth("" + prestige) > shengYuValueW;
      GameUi2.ButtonList.drawButtonText("kinginfofriend", shengYu, shengYuValueX, y, shengYuValueW, shengYuScrolls, 16383799);
      y += fontHeight + 10;
      String zhanGongLabel = LayoutHelper.localizedLabel(1896, "di_标题战功", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(zhanGongLabel).append(merit).toString(), x, y, 0);
      String paiMing = LayoutHelper.localizedLabel(332, "di_排名", null, new StringBuilder(), " ") + rank;
      BasePaint.setColor(3381657);
      BasePaint.drawString(paiMing, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      y += fontHeight + 10;
      String contributionLabel = LayoutHelper.localizedLabel(444, "di_贡献", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(contributionLabel).append(contribution).toString(), x, y, 0);
      // Null and empty army group names both show the "none" text. Otherwise armyGroupPosition
      // must be a valid index into CountryExchangeData.groupRoleNames.
      boolean hasTuan = armyGroupName != null && !armyGroupName.equals("");
      if(hasTuan) {
         String tuanLabel = LayoutHelper.localizedLabel(146, "di_军团", null, new StringBuilder(), ": ");
         int tuanValueW = infoBounds[2] / 2 - 20 - BasePaint.getStringWidth(tuanLabel);
         BasePaint.setColor(3381657);
         BasePaint.drawString(tuanLabel, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
         String tuanValueText = LayoutHelper.appendStringText(new StringBuilder().append(armyGroupName).append("("),
                 CountryExchangeData.groupRoleNames[armyGroupPosition], ")");
         boolean tuanHasRightDown = BasePaint.getStringWidth(armyGroupName + "(" + CountryExchangeData.groupRoleNames[armyGroupPosition] + ")") > tuanValueW;
         GameUi2.ButtonList.drawButtonText("armyGroulkjname", tuanValueText, infoBounds[0] + infoBounds[2] / 2 + 10 + BasePaint.getStringWidth(tuanLabel),
                 y, tuanValueW, tuanHasRightDown, 16383799);
      } else {
         String tuanLabel = LocalizedText.getText(146, "di_军团", null);
         String noneValue = LocalizedText.getText(2043, "di_标题无", null);
         String tuanNoneText = tuanLabel + ": " + noneValue;
         BasePaint.setColor(3381657);
         BasePaint.drawString(tuanNoneText, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      }
      y += fontHeight + lineSpacing;
      String achieveLabel = LayoutHelper.localizedLabel(1779, "di_标题成就", null, new StringBuilder(), ": ");
      // An achievement code of -100 hides both the achievement value and the title value, which
      // are then drawn as "-". Note that the title value comes from cursorShort, not from
      // hideAchieveCode.
      String achieveValue = hideAchieveCode == -100?"-":LayoutHelper.appendShortText(new StringBuilder(), hideAchieveCode, "");
      // The achievement row is panelHeight tall, and its text is centred vertically within it.
      int achieveValueY = y + (panelHeight - fontHeight)/2;
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(achieveLabel).append(achieveValue).toString(), x, achieveValueY, 0);
      String guanHaoLabel = LayoutHelper.localizedLabel(1780, "di_标题称号", null, new StringBuilder(), ": ");
      String guanHaoValue = hideAchieveCode == -100?"-":LayoutHelper.appendShortText(new StringBuilder(), cursorShort, "");
      achieveValueY = y + (panelHeight - fontHeight)/2;
      BasePaint.setColor(3381657);
      BasePaint.drawString(guanHaoLabel + guanHaoValue, infoBounds[0] + infoBounds[2] / 2 + 10, achieveValueY, 0);
      y += panelHeight + lineSpacing;
      String chengLabel = LayoutHelper.localizedLabel(148, "di_城池", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(chengLabel).append(messageCount).toString(), x, y, 0);
      String fiefLabel = LocalizedText.getText(1984, "di_标题封地", null);
      String fiefElabel = fiefLabel + ": ";
      String fengDi = fiefCount + "";
      BasePaint.setColor(3381657);
      BasePaint.drawString(fiefElabel + fengDi, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      LocalizedText.getText(659, "di_资源", null);

      byte menuState = GameUi2.MenuStore.getSelectedIndex("kinginfo");

      // The first four menu items are always drawn. Any further items are drawn up to the first
      // free slot. An item shows focus only when it is selected, focus is active, and it is the
      // store's focused item.
      for(int i = 0; i < 4; ++i) {
         String name = GameUi2.MenuStore.getItem("kinginfo", i);
         GameUi2.MenuStore.drawItem("kinginfo", name, menuState == i && DrawUtil.focusActive && GameUi2.MenuStore.focusedItem.equals(name), true);
      }

      for(int index = 4; index < GameUi2.MenuStore.indexOfFreeItem("kinginfo"); ++index) {
         String item = GameUi2.MenuStore.getItem("kinginfo", index);
         GameUi2.MenuStore.drawItem("kinginfo", item, menuState == index && DrawUtil.focusActive && GameUi2.MenuStore.focusedItem.equals(item), true);
      }

   }


   static {
      // Font height is read once when the class loads, so all layout in this class uses that
      // single value even if the font changes later.
      fontHeight = BasePaint.getFontHeight();
   }




}
