package valneRen.gameHD;

import java.lang.reflect.Array;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.TowerData;
import valneRen.game.GameUi;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class GeneralFiefPage {
   public static int fiefSlot;
   public static int boxX;
   public static int boxY;
   public static int battleMode;
   public static int boxHeight;
   public static int cmdListX;
   public static boolean dirty;
   public static int cmdListY;
   public static int pageCols;
   public static int cmdBtnWidth;
   public static int pageRows;
   public static int cmdBtnHeight;
   public static int[] soldierIds;
   public static int cmdBtnSpacing;
   public static long[] slotValues;
   public static int cmdCount;
   public static int soldierCount;
   public static int selectedIndex;
   public static int pageSize2;
   public static int equipPageFlag;
   public static long[] fiefData;
   public static int changeFiefCounter;
   public static long[] cmdLongIds;
   public static byte defaultFlag;
   public static int barValue;
   public static int cellWidth;
   public static int cellHeight;
   public static long[][] cellFiefIds;
   public static int heroSlot;
   public static int listCount;
   public static int panelY;
   public static int panelWidth;
   public static int cellX;
   public static int gaugeTop;
   public static long emptyMarker = -1L;
   public static int contentWidth;
   public static int availableHeight;
   public static int cursorIndex;
   public static int fadeFrame;
   public static String titleText;
   public static long lastTick;
   public static int contentX;
   public static short[] frameIds;
   public static int contentY;
   public static int iconX2;
   public static int contentWidth2;
   public static int iconY2;
   public static int auxY;
   public static int sliderLeft;
   public static int columnX;
   public static int sliderTextY;
   public static int cmdListOffset;
   public static int countBoxWidth;
   public static int barHeight;
   public static int countBoxHeight;
   public static int infoX;
   public static int lineSpacing;
   public static int infoY;
   public static int growUpValue;
   public static int backgroundX;
   public static boolean compactMode;
   public static int backgroundY;
   public static boolean confirmShown;
   public static int listHeaderY;
   public static boolean cmdReady;
   public static int fadeState;
   public static int iconPadY;
   public static final short[][] iconIds = new short[][]{{7970, 7971}, {7980, 7981}, {10254, 10255}};
   public static byte actionType;

   public static int getSoldierCount() {
      long[] ids = cmdLongIds;
      if (ids == null) {
         return 0;
      }
      return ids.length;
   }

   /**
    * Builds one button per entry in the command overlay group. If the group already exists (state
    * 2) with exactly `total` items, nothing is rebuilt. A count mismatch drops and recreates the
    * group so that stale index keys do not linger.
    */
   public static void buildCmdList(int total) {
      int groupState = OverlayManager.addGroup("GENERAL_MANAGER__CM_CMD_LIST");
      int x;
      int y;
      if (groupState == 2) {
         if (total == OverlayManager.getGroupItemCount("GENERAL_MANAGER__CM_CMD_LIST")) {
            return;
         }

         OverlayManager.removeGroup("GENERAL_MANAGER__CM_CMD_LIST", true);
         OverlayManager.addGroup("GENERAL_MANAGER__CM_CMD_LIST");
      }

      x = cmdListX;
      y = cmdListY;
      int w = cmdBtnWidth;
      int h = cmdBtnHeight;
      // The row pitch is the button height plus the gap. Example: h=40, gap=6 puts button i at y +
      // 46*i.
      int spacing = cmdBtnSpacing + h;

      for (int i = 0; i < total; ++i) {
         String key = "GENERAL_MANAGER__CM_CMD_LIST_INDEX_" + i;
         ButtonList.setButtonSize(key, w, h);
         OverlayManager.addGroupItem("GENERAL_MANAGER__CM_CMD_LIST", key, x, y + spacing * i);
      }

      // Only records the count after every button key 0..total-1 has been registered.
      cmdCount = total;
   }

   /**
    * Slot 0 is the top slot and always maps to global index 0. Page slots 1..pageSize2 map to
    * page*pageSize + idx. Example: page 2 with a 4x2 page, idx 3 gives 2*8+3 = 19.
    */
   public static void drawSoldierSlot(int x, int y, int idx) {
      int offset = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int pageSize = pageRows * pageCols;
      int globalIndex = idx == 0 ? 0 : offset * pageSize + idx;
      BaseRes.drawPng(9005, x, y, 0);
      // Skips slots past the last filled one on the final page, and entries marked -1. Only the
      // background frame is drawn for them.
      if (idx > pageSize2 || globalIndex < 0 || soldierIds[globalIndex] == -1) {
         return;
      }
      int count = (int) slotValues[globalIndex];
      int soldierId = soldierIds[globalIndex];
      String displayName = TowerData.getName(soldierId);
      int tier = TowerData.getTier(soldierId);
      short iconId = TipPanel.resOrDefault(tier, 1);
      int iconW = BaseRes.getResWidth(iconId, 0);
      int lineH = BasePaint.getFontHeight();
      BaseRes.drawPng(iconId,
            LayoutHelper.quotientSumSimple(fadeState, iconW, 2, x),
            fiefSlot + y, 0);
      // Name, count and selection frame are drawn only for list entries, never for the top slot at
      // index 0.
      if (globalIndex > 0) {
         int textW = BasePaint.getStringWidth(displayName);
         int nameX = LayoutHelper.quotientSumSimple(fadeState, textW, 2, x);
         int nameY = iconPadY + y;
         LayoutHelper.drawTextSum(iconPadY, y, 2, displayName, nameX, 0);
         if (count > 0) {
            // the last flag off only measures the number's width
            int numW = TipPanel.drawNumber(5, count, -1, 0, 0, false);
            int numX = LayoutHelper.quotientSumSimple(fadeState, numW, 2, x);
            int numY = nameY + lineH + 4;
            TipPanel.drawNumber(5, count, -1, numX, numY, true);
         }
         // selectedIndex is zero-based over page slots, while idx starts at 1 for them.
         if (selectedIndex == idx - 1) {
            TipPanel.drawFrame(3, x - 2, y - 2, fadeState + 4, iconPadY + 4);
         }
      }
   }

   /**
    * Null or empty messages are ignored, so no blank tip is shown.
    */
   public static void showTip(String msg) {
      if (msg == null || msg.length() <= 0) {
         return;
      }
      TipPanel.showCommandTip(msg, 1);
   }

   public static void resetSelection(boolean recalc) {
      gaugeTop = 0;
      if (recalc) {
         refreshPageControl();
      }

   }

   /**
    * Sets pageSize2, the number of drawable slots on the current page. Every page except the last
    * is full. On the last page it holds the remainder of soldierCount-1, since entry 0 is the top
    * slot and not a list entry.
    */
   public static void updatePageCount() {
      int index = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int total = GeneralManagerPage.getSlotValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);
      int pageSize = pageRows * pageCols;
      if (index < total - 1) {
         pageSize2 = pageSize;
      } else {
         int last = soldierCount - 1;
         pageSize2 = last % pageSize;
         // A zero remainder with entries present means the last page is exactly full. Example:
         // soldierCount=9 with a 4x2 page gives last=8, remainder 0, so pageSize2=8.
         if (pageSize2 == 0 && last != 0) {
            pageSize2 = last;
         }
      }
   }

   /**
    * The panel is recreated every time. emptyMarker is reset to -1 so that no sub id stays marked
    * when the selected entry has none.
    */
   public static void showEquipWordInfo() {
      OverlayManager.removeInfoPanel("equipWordInfoPanel");
      int width = panelWidth, left = listCount, top = panelY, height = 130;
      OverlayManager.addInfoPanelDefault("equipWordInfoPanel", left, top, width, height);
      emptyMarker = -1;
      long[] temp = GeneralData.getSubIds(cmdLongIds[barValue]);
      // A negative sub id means nothing is equipped on that page. The panel then keeps its default
      // height of 130.
      if (temp != null && temp[equipPageFlag] >= 0) {
         height = TipPanel.measureWrappedText(GeneralManagerPage.buildEquipInfo(temp[equipPageFlag]), 0, 0, width,
               0, false);
         emptyMarker = temp[equipPageFlag];
      }

      OverlayManager.setInfoPanelRange("equipWordInfoPanel", width, height);
   }

   /**
    * Splits the height left after four text lines and one item into 6 equal gaps, then places the
    * grow-up buttons in rows from those gaps. The state flags and growUpValue=1 are reset last, so
    * every open starts from the same state.
    */
   public static void layoutGrowUpButtons() {
      int height = BasePaint.getFontHeight();
      lineSpacing = (availableHeight - height * 4 - TipPanel.getItemHeight(3)) / 6;
      titleText = LocalizedText.getText(2508, "di_\u5c06\u9886\u57f9\u517b\u8bf4\u660e", null);
      contentWidth2 = BaseRes.getResWidth(7965, 0);
      auxY = BaseRes.getResHeight(7965, 0);
      contentX = centerX + 10;
      contentY = lineSpacing * 2 + cellX + height;
      columnX = contentX + contentWidth2 + 35;
      cmdListOffset = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927") + 10;
      barHeight = BaseRes.getResHeight(10250, 0);
      int w = BaseRes.getResWidth(10250, 0);
      int h = BaseRes.getResHeight(10250, 0);
      // The group is dropped and re-added, so repeated layouts never stack duplicate buttons.
      OverlayManager.removeGroup("GrowUp_Cmd_Btn", true);
      OverlayManager.addGroup("GrowUp_Cmd_Btn");
      BasePaint.getFontHeight();
      int rowY = lineSpacing * 2 + height * 2 + contentY;
      int labelWidth = BasePaint
            .getStringWidth(LocalizedText.getText(2519, "di_\u4fdd\u5e95\u6b21\u6570", null));
      int offsetX = BasePaint.getStringWidth("\u52a0\u4e00") / 2 + labelWidth;
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname1", w, h);
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname1", columnX + offsetX, rowY);
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname2", w, h);
      // The second button sits one button width plus the value field width to the right of the
      // first. Button 4, the value field, fills the gap between them.
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname2", columnX + offsetX + cmdListOffset + w,
            rowY);
      ButtonList.setButtonImages("GrowUp_Cmd_Btnname3", 3, 1080, 1080);
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3",
            (contentWidth - TipPanel.getItemWidth(3)) / 2 + centerX, lineSpacing + rowY + height);
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname4", cmdListOffset, barHeight);
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname4", columnX + w + offsetX, rowY);
      ButtonList.setButtonSize("GrowUp_Cmd_Btnname5", BaseRes.getResWidth(8000, 0) + 20,
            BaseRes.getResHeight(8000, 0) + 20);
      // An x of -1 is passed as given. Y is 10 above the return button's rect top, matching the
      // extra 20 px of hit area added around the icon.
      OverlayManager.addGroupItem("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5", -1,
            TipPanel.returnButtonRect[1] - 10);
      compactMode = false;
      confirmShown = false;
      growUpValue = 1;
      cmdReady = false;
   }

   /**
    * Record layout: a leading byte 2, the row count, then for each row its index, its length and
    * its longs. Counts and indices are cast to byte, so they wrap above 127.
    */
   public static void saveChangeTeam() {
      BaseIO.openDos("ChangeTeamNEW");
      BaseIO.writeByte("ChangeTeamNEW", (byte) 2);
      BaseIO.writeByte("ChangeTeamNEW", (byte) cellFiefIds.length);

      for (int i = 0; i < cellFiefIds.length; ++i) {
         BaseIO.writeByte("ChangeTeamNEW", (byte) i);
         BaseIO.writeByte("ChangeTeamNEW", (byte) cellFiefIds[i].length);

         for (int j = 0; j < cellFiefIds[i].length; ++j) {
            BaseIO.writeLong("ChangeTeamNEW", cellFiefIds[i][j]);
         }
      }

      LayoutHelper.sendData("ChangeTeamNEW", "ChangeTeamNEW", (short) 4736);
   }

   public static void drawPanel3() {
      int heroId = heroSlot;
      int teamStart = iconX2;
      int teamDraw = iconY2;
      int teamCount = 0;
      BaseRes.drawPng(9008, teamStart, teamDraw, 0);
      BaseRes.drawPng(8998, backgroundX, backgroundY, 0);
      BaseRes.drawPng(8972, backgroundX + 4, backgroundY + 5, 0);
      drawSoldierSlot(infoX, infoY, 0);
      // Name and count are drawn only when the top slot holds a soldier, meaning its id is not -1.
      if (soldierIds[0] != -1) {
         OverlayManager.drawGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
         String soldierName = TowerData.getName(soldierIds[0]);
         String countText = slotValues[0] + "/" + GeneralData.getStatT(0, heroId);
         BasePaint.getStringWidth(soldierName);
         int countWidth = BasePaint.getStringWidth(countText);
         BasePaint.setColor(16711368);
         int nameX = LayoutHelper.textWidthQuotientOffset(soldierName, BaseRes.getResWidth(9005, 0), 2,
               infoX);
         int nameY = BaseRes.getResHeight(9005, 0) + infoY + 2;
         BasePaint.drawString(soldierName, nameX, nameY, 0);
         TipPanel.drawFrame(2, sliderLeft, sliderTextY, countBoxWidth, countBoxHeight);
         int countX = LayoutHelper.quotientSumSimple(countBoxWidth, countWidth, 2, sliderLeft);
         int countY = sliderTextY + 2;
         BasePaint.drawString(countText, countX, countY, 0);
      }

      GeneralManagerPage.drawSlotBar("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
      TipPanel.drawFrame(4, boxX, boxY, battleMode, boxHeight + 10);
      BaseRes.drawPng(8998, backgroundX, listHeaderY, 0);
      BaseRes.drawPng(8986, backgroundX + 4, listHeaderY + 5, 0);

      // Draws one slot per button in the list group. Slot numbers are 1-based because teamCount is
      // incremented before the call.
      while (teamCount < pageCols) {
         String buttonName = OverlayManager.getGroupItem("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", teamCount);
         BasePaint.setColor(16711368);
         teamStart = OverlayManager.getGroupItemX("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", buttonName);
         teamDraw = OverlayManager.getGroupItemY("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", buttonName);
         ++teamCount;
         drawSoldierSlot(teamStart, teamDraw, teamCount);
      }

      if (dirty) {
         TipPanel.drawPopupItems("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME", 15204202);
      }

   }

   /**
    * Buttons are created only when the group is freshly added (state 0). The list gets one 60 px
    * row per active slot id, and the selection resets to the first row.
    */
   public static void openChangeFief() {
      fiefData = GameDataStore.getActiveSlotIds();
      int btnW = TipPanel.getItemWidth(17);
      TipPanel.getItemHeight(17);
      OverlayManager.removeGroup("General_ChangeFief_Cmd", true);
      if (OverlayManager.addGroup("General_ChangeFief_Cmd") == 0) {
         short ret = 17;
         ButtonList.setButtonImages("General_ChangeFief_Cmd_return", ret, 2547,
               2547);
         ButtonList.setButtonImages("General_ChangeFief_Cmd_sure", ret, 10476, 10476);
         OverlayManager.addGroupItem("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_return",
               GameUi.dialogRect[0] + GameUi.dialogRect[2] - btnW, GameUi.closeY);
         OverlayManager.addGroupItem("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_sure",
               GameUi.dialogRect[0], GameUi.closeY);
      }

      short[] listRect = new short[]{(short) (GameUi.dialogRect[0] + 5),
            (short) (GameUi.dialogRect[4] + 5),
            (short) (GameUi.dialogRect[2] - 30),
            (short) (GameUi.dialogRect[5] - 10)};
      int itemHeight = 60;
      ItemList.removeList("GENERAL_CHANGEFIEF");
      if (ItemList.registerList("GENERAL_CHANGEFIEF", listRect) == 0) {
         for (int i = 0; i < fiefData.length; ++i) {
            ItemList.addItem("GENERAL_CHANGEFIEF", itemHeight);
         }
      }

      ItemList.setSelectedIndex("GENERAL_CHANGEFIEF", 0);
      changeFiefCounter = 0;
   }

   public static void initChangeTeamData() {
      // A 5x5 grid where every cell starts at -1. saveChangeTeam sends all 25 cells, empty ones
      // included.
      cellFiefIds = (long[][]) Array.newInstance(long.class, 5, 5);

      for (int i = 0; i < 5; ++i) {
         for (int j = 0; j < 5; ++j) {
            cellFiefIds[i][j] = -1L;
         }
      }

   }
}
