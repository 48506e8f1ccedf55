package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.TowerData;
import valneRen.game.GameUi;
import valneRen.gameHD.itemlist.OverlayManager;

public class ArenaPage {
   public static short arenaLevel;
   public static int cellGap;
   public static int columnGap;
   public static int rankRowGap;
   public static int battleRow;
   public static short arenaRank;
   public static short challengeLeft;
   public static byte buyCount2;
   public static int[] mValues;
   public static int[] nValues;
   public static String[] rankNames2;
   public static byte[] opponentBusy;
   public static short[][] qBounds;
   public static short[][] layoutRects;
   public static byte listMode;
   public static short[] listRect;
   public static int cellPadding;
   public static int challengeRow;
   public static int dailyRow;
   public static int bottomHeight;
   public static int slotGap;
   public static long[] qTimes;
   public static long[] queueValues;
   public static short[] baseLayout;
   public static long[] opponentIds;
   public static short cellIndex;
   public static short pageIndex;
   public static short pageCount;
   public static short itemsPerPage;
   public static long lastRecordId = -1L;
   public static short pageMode;
   public static byte[] kBytes;
   public static int[] indices;
   public static long[] cachedIds;
   public static long[] idsB;
   public static long[] attackTeam;
   public static boolean[] entryLocked;
   public static long cooldownStart;
   public static long cooldownMillis;
   public static short[] detailRect;
   public static short[] baseRect;
   public static short[] bodyRect;
   public static short[] headerRect;
   public static short noneIndex = -1;
   public static short opponentOffset;
   public static int slotCount;
   public static int soldierPageCount;
   public static short[][] soldierTypes;
   public static int[][] soldierCounts;
   public static int slotStartX;

   public static byte resolveOrder() {
      byte step;
      int resultCode;
      if (pageMode == 12) {
         // 在 qTimes 中查找 lastRecordId 对应的 kBytes/indices，找不到时返回 -1
         int i = 0;
         while (true) {
            if (i >= qTimes.length) {
               return -1;
            }
            if (qTimes[i] == lastRecordId) {
               step = kBytes[i];
               resultCode = indices[i];
               break;
            }
            i++;
         }
      } else {
         // 其他模式使用槽位 0
         step = kBytes[0];
         resultCode = indices[0];
      }
      byte computed = combineOrder(step, resultCode);
      return computed;
   }
   public static void loadRanks(String fileName) {
      byte count = BaseIO.readByte(fileName);
      opponentIds = new long[count];
      baseLayout = new short[count];
      mValues = new int[count];
      nValues = new int[count];
      rankNames2 = new String[count];
      opponentBusy = new byte[count];
      qBounds = new short[count][];
      layoutRects = new short[count][];

      for(int slot = 0; slot < count; ++slot) {
         opponentIds[slot] = BaseIO.readLong(fileName);
         baseLayout[slot] = BaseIO.readShort(fileName);
         mValues[slot] = BaseIO.readInt(fileName);
         nValues[slot] = BaseIO.readInt(fileName);
         rankNames2[slot] = BaseIO.readUTF(fileName);
         opponentBusy[slot] = BaseIO.readByte(fileName);
         byte n = BaseIO.readByte(fileName);
         qBounds[slot] = new short[n];
         layoutRects[slot] = new short[n];
         if (n > 0) {
            for(int j = 0; j < n; ++j) {
               qBounds[slot][j] = BaseIO.readShort(fileName);
               layoutRects[slot][j] = BaseIO.readShort(fileName);
            }
         }
      }
   }

   /**
    * 设置用户当前的竞技场排名。
    */
   public static void setArenaRank(short newRank) {
      arenaRank = newRank;
   }

   public static void sendAttTimes(byte value) {
		String tmp = "ArenaAttTimes";
		BaseIO.openDos(tmp);
		BaseIO.writeByte(tmp, value);
		byte[] buf = BaseIO.dos2DataArray(tmp);
		BaseIO.closeDos(tmp);
		PacketBuffer.addPacket((short) 25196, buf);
	}
   public static void sendGenChange(byte heroId, byte slotA, long slotB, short locA, short locB) {
      String tmp = "ArenaGenChange";
      BaseIO.openDos(tmp);
      BaseIO.writeByte(tmp, heroId);
      BaseIO.writeByte(tmp, slotA);
      BaseIO.writeLong(tmp, slotB);
      BaseIO.writeShort(tmp, locA);
      BaseIO.writeShort(tmp, locB);
      byte[] buf = BaseIO.dos2DataArray(tmp);
      BaseIO.closeDos(tmp);
      PacketBuffer.addPacket((short) 25194, buf);
      PopupManager.showTip(LocalizedText.getText(2691, "", null));
   }
   public static void sendShopMsg(short index, byte count) {
      String tmp = "ArenaShopMsg";
		BaseIO.openDos(tmp);
		BaseIO.writeShort(tmp, index);
		BaseIO.writeByte(tmp, count);
		byte[] buf = BaseIO.dos2DataArray(tmp);
		BaseIO.closeDos(tmp);
		PacketBuffer.addPacket((short) 25188, buf);
   }
   public static void sendSolidInfo(byte value) {
		String tmp = "ArenaSolidInfo";
		BaseIO.openDos(tmp);
		BaseIO.writeByte(tmp, value);
		byte[] buf = BaseIO.dos2DataArray(tmp);
		BaseIO.closeDos(tmp);
		PacketBuffer.addPacket((short) 25192, buf);
		PopupManager.showTip(LocalizedText.getText(55, "", null));
	}
   public static void sendBattle(long targetId, int firstValue, int secondValue) {
      String tmp = "ArenaBattle";
      BaseIO.openDos(tmp);
      BaseIO.writeLong(tmp, targetId);
      BaseIO.writeInt(tmp, firstValue);
      BaseIO.writeInt(tmp, secondValue);
      byte[] buf = BaseIO.dos2DataArray(tmp);
      BaseIO.closeDos(tmp);
      PacketBuffer.addPacket((short) 25198, buf);
   }
   public static void drawMainMenu() {
      // 布置竞技场主菜单按钮位置
      int buttonWidth = PopupManager.getButtonWidth(22);
      int buttonHeight = PopupManager.getButtonHeight(22);
      // 基准X：在 bodyRect[0] 基础上加 4*cellGap
      int horizontalBase = bodyRect[0] + 4 * cellGap;
      // 纵向计算：bodyRect[1] + bodyRect[3] - 5 - 5 - buttonHeight
      int verticalBase = bodyRect[1] + bodyRect[3] - 5 - 5 - buttonHeight;
      int columnOffset = 3 * columnGap;
      int mainX = LayoutHelper.quotientSumSimple(columnGap, buttonWidth, 2, horizontalBase + columnOffset);

      String[] margin = new String[]{"Arena_Mainmenu_teamadjust", "Arena_Mainmenu_toplist", "Arena_Mainmenu_record", "Arena_Mainmenu_shop", "Arena_Mainmenu_att1", "Arena_Mainmenu_att2", "Arena_Mainmenu_att3", "Arena_Mainmenu_buytimes", "Arena_Mainmenu_refresh", "Arena_Mainmenu_introduce", "Arena_Mainmenu_dailybonus", "Arena_Mainmenu_return", "Arena_Mainmenu_refreshcd"};

      // 三个按钮中只显示一个，其余移到屏幕外
      if (challengeLeft <= 0) {
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[7], mainX, verticalBase);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[8], -buttonWidth - 10, -buttonHeight - 10);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[12], -buttonWidth - 10, -buttonHeight - 10);
      } else if (cooldownMillis <= 0L || PageMain.getCurTime() - cooldownStart > cooldownMillis) {
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[8], mainX, verticalBase);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[7], -buttonWidth - 10, -buttonHeight - 10);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[12], -buttonWidth - 10, -buttonHeight - 10);
      } else {
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[12], mainX, verticalBase);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[7], -buttonWidth - 10, -buttonHeight - 10);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[8], -buttonWidth - 10, -buttonHeight - 10);
      }

   }

   public static byte combineOrder(int side, int result) {
      if (side == 0) {
         if (result == 0) {
            return (byte)0;
         }
         return (byte)1;
      }
      if (side == 1) {
         if (result == 0) {
            return (byte)1;
         }
         return (byte)0;
      }
      return (byte)-1;
   }

   public static long findQueueValue(long id) {
      if (qTimes != null) {
         for(int i = 0; i < qTimes.length; ++i) {
            if (qTimes[i] == id) {
               return queueValues[i];
            }
         }
      }

      return -1L;
   }

   public static void drawArenaPage2() {
      PopupManager.drawPanel(baseRect[0], baseRect[1], baseRect[2], baseRect[3], 10659);
      GameUi.drawFrame(listRect[0], listRect[1], listRect[2], listRect[3]);
      GameUi.drawFrame(detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
      OverlayManager.drawGroup("GenChooseCMD");
      String selectedGroup = OverlayManager.selectedGroup;
      int pressed = -1;
      if (selectedGroup != null && selectedGroup.equals("GenChoosePAGE")) {
         pressed = OverlayManager.selectedIndex;
      }

      int pageButtonY = OverlayManager.getGroupItemY("GenChoosePAGE", "GenChoosePAGEpre");
      BaseRes.drawPng(pressed == 0 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChoosePAGE", "GenChoosePAGEpre"), pageButtonY, 2);
      BaseRes.drawPng(pressed == 1 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChoosePAGE", "GenChoosePAGEpost"), pageButtonY, 0);
      GameUi.drawPageNumber(listRect[0] + listRect[2] / 2, pageButtonY, pageIndex + 1, pageCount);
      long[] team = null;
      if (listMode == 1) {
         team = attackTeam;
      } else if (listMode == 0) {
         team = idsB;
      }

      long currentId = team[arenaLevel];
      // 左侧列表：当前页的武将
      if (cachedIds != null) {
         int[] colors = {};
         for(int row = 0; row < itemsPerPage && itemsPerPage * pageIndex + row < cachedIds.length; ++row) {
            int rowY = LayoutHelper.productSumPlus(cellPadding, battleRow, row, listRect[1] + cellPadding);
            PopupManager.drawBox(4, listRect[0] + 5, rowY, listRect[2] - 10, battleRow);
            int general = GeneralData.indexOfId(0, cachedIds[pageIndex * itemsPerPage + row]);
            BasePaint.setColor(colors[GeneralData.getFlagQ(0, general)]);
            String name = GeneralData.getNoteText(0, general);
            BasePaint.drawString(name, listRect[0] + 8, rowY + 5, 0);
            if (cachedIds[itemsPerPage * pageIndex + row] == currentId) {
               if (row == cellIndex) {
                  LayoutHelper.drawPngCentered(1756, 0, battleRow, 2, rowY, 1756, listRect[0] + 8 + BasePaint.getStringWidth("级级级级级"), 0);
               }
            } else if (entryLocked[itemsPerPage * pageIndex + row]) {
               LayoutHelper.drawPngCentered(10687, 0, battleRow, 2, rowY, 10687, listRect[0] + 8 + BasePaint.getStringWidth("级级级级级"), 0);
            }

            String rightText = LayoutHelper.newBuilderColored(15191666).append(GeneralData.getTypeH(0, general)).append(LocalizedText.getText(1586, "", null)).append(GeneralData.getGeneralNameAt(0, general)).toString();
            BasePaint.drawString(rightText, listRect[0] + listRect[2] - 8 - BasePaint.getStringWidth(rightText), rowY + 5, 0);
            if (row == cellIndex) {
               PopupManager.drawBox(3, listRect[0] + 2, (cellPadding + battleRow) * row + (listRect[1] + cellPadding) - 3, listRect[2] - 4, battleRow + 6);
               if (!entryLocked[itemsPerPage * pageIndex + row]) {
                  LayoutHelper.drawPngCentered(1756, 0, battleRow, 2, rowY, 1756, listRect[0] + 8 + BasePaint.getStringWidth("级级级级级"), 0);
               }
            }
         }
      }

      // 右侧详情：选中武将
      int panelWidth = BaseRes.getResWidth(9008, 0);
      int panelHeight = BaseRes.getResHeight(9008, 0);
      int slotWidth = BaseRes.getResWidth(9005, 0);
      int slotHeight = BaseRes.getResHeight(9005, 0);
      int panelX = LayoutHelper.quotientSumSimple(detailRect[2], panelWidth, 2, detailRect[0]);
      int topY = detailRect[1] + challengeRow;
      BaseRes.drawPng(9005, panelX, topY, 0);
      if (cachedIds != null && pageIndex * itemsPerPage + cellIndex < cachedIds.length) {
         long selectedId = cachedIds[pageIndex * itemsPerPage + cellIndex];
         int detailGeneral = GeneralData.indexOfId(0, selectedId);
         if (detailGeneral >= 0) {
            short headIcon = GeneralData.getSkillPair(0, detailGeneral);
            int iconY = topY + 5;
            BaseRes.drawPng(headIcon, panelX + 5, iconY, 0);
            short stars = GeneralData.getStarsF(0, detailGeneral);
            if (stars > 0) {
               int animId = GameUi.getIconId(stars);
               if (animId > 0) {
                  int spriteX = panelX - 2 + slotWidth / 2;
                  int spriteY = slotHeight / 2 + topY;
                  String spriteName = "" + selectedId;
                  BaseRes.newSprite(spriteName, animId, spriteX, spriteY);
                  if (1 == BaseRes.isPlaying(spriteName)) {
                     BaseRes.playSprite(spriteName, 0, -1);
                  }
                  LayoutHelper.setSpriteAndDraw(spriteName, spriteX, spriteName, spriteY, spriteName, spriteName, 0);
               }
            }

            int infoWidth = panelWidth - 5 - BaseRes.getResWidth(9005, 0);
            String detailName = GeneralData.getNoteText(0, detailGeneral);
            BasePaint.setColor(16711368);
            int infoX = panelX + slotWidth + 5;
            int halfSlot = slotHeight / 2;
            LayoutHelper.drawTextFontOffset(halfSlot, 2, topY, detailName, infoX, 0);
            int[] statIcons = {};
            int[] statValues = {};
            int valueWidth = (infoWidth - 20 - BaseRes.getResWidth(statIcons[0], 0) * 3 - 15) / 3;
            int valueHeight = BaseRes.getResHeight(statIcons[0], 0) + 6;
            int statY = iconY + halfSlot;
            PopupManager.drawBox(4, infoX, statY, infoWidth, halfSlot);
            int statX = infoX + 5;
            BasePaint.setColor(16711368);

            for(int k = 0; k < 3; ++k) {
               int statIcon = statIcons[k];
               LayoutHelper.drawPngCentered(statIcons[k], 0, halfSlot, 2, statY, statIcon, statX, 0);
               int valueX = LayoutHelper.resWidthPlus(statIcons[k], 0, 5, statX);
               PopupManager.drawBox(2, valueX, (halfSlot - valueHeight) / 2 + statY, valueWidth, valueHeight);
               BasePaint.drawString(LayoutHelper.appendIntToString(new StringBuilder(), statValues[k], ""), (valueWidth - BasePaint.getStringWidth("" + statValues[k])) / 2 + valueX, (halfSlot - BasePaint.getFontHeight()) / 2 + statY, 0);
               statX = valueX + (valueWidth + 5);
            }
         }
      }

      int middleY = detailRect[1] + challengeRow + challengeRow + slotHeight;
      BaseRes.drawPng(9008, panelX, middleY, 0);
      int tagWidth = BaseRes.getResWidth(8998, 0);
      int tagX = panelX + 10;
      BaseRes.drawPng(8998, tagX, (panelHeight - BaseRes.getResHeight(8998, 0)) / 2 + middleY, 0);
      BaseRes.drawPng(8972, (tagWidth - BaseRes.getResWidth(8972, 0)) / 2 + tagX, (panelHeight - BaseRes.getResHeight(8972, 0)) / 2 + middleY, 0);
      int soldierX = tagX + tagWidth + 5;
      int soldierY = middleY + 5;
      BaseRes.drawPng(9005, soldierX, soldierY, 0);
      if (cachedIds != null && pageIndex * itemsPerPage + cellIndex < cachedIds.length) {
         int general = GeneralData.indexOfId(0, cachedIds[pageIndex * itemsPerPage + cellIndex]);
         if (general >= 0 && noneIndex >= 0) {
            String soldierName = TowerData.getName(noneIndex);
            short soldierIcon = PopupManager.getIconRes(TowerData.getTier(noneIndex), 1);
            int boxY = middleY + 10;
            BaseRes.drawPng(soldierIcon, soldierX + 5, boxY, 0);
            BasePaint.drawString(soldierName, (slotHeight - BasePaint.getStringWidth(soldierName)) / 2 + soldierX, soldierY + slotHeight + 5, 0);
            String countText = opponentOffset + "/" + GeneralData.getStatT(0, general);
            int boxX = soldierX + slotHeight + 10;
            int boxWidth = (detailRect[2] + panelWidth) / 2 + detailRect[0] - 10 - 10 - PopupManager.getButtonWidth(22) - boxX;
            PopupManager.drawBox(2, boxX, boxY, boxWidth, BasePaint.getFontHeight() + 10);
            BasePaint.setColor(16711368);
            BasePaint.drawString(countText, (boxWidth - BasePaint.getStringWidth(countText)) / 2 + boxX, middleY + 15, 0);
            OverlayManager.drawGroup("GenChooseRightSAdjust");
         }
      }

      // 底部士兵栏
      int bottomY = detailRect[1] + challengeRow + challengeRow + slotHeight + challengeRow + panelHeight;
      PopupManager.drawBox(4, panelX, bottomY, panelWidth, bottomHeight);
      BaseRes.drawPng(8998, tagX, (bottomHeight - BaseRes.getResHeight(8998, 0)) / 2 + bottomY, 0);
      int bottomTagX = (tagWidth - BaseRes.getResWidth(8986, 0)) / 2 + tagX;
      LayoutHelper.drawPngCentered(8986, 0, bottomHeight, 2, bottomY, 8986, bottomTagX, 0);

      for(int slot = 0; slot < slotCount; ++slot) {
         int slotX = LayoutHelper.productSumPlus(slotWidth, slotGap, slot, slotStartX);
         int slotY = bottomY + 10;
         BaseRes.drawPng(9005, slotX, slotY, 0);
         int soldierIndex = dailyRow * slotCount + slot;
         if (soldierIndex < soldierTypes[listMode].length) {
            BaseRes.drawPng(TowerData.getTier(soldierTypes[listMode][soldierIndex]), slotX + 5, bottomY + 15, 0);
            String typeName = TowerData.getName(soldierTypes[listMode][soldierIndex]);
            int nameY = LayoutHelper.drawTextSumReturn(slotY, slotHeight, 2, typeName, LayoutHelper.textWidthQuotientOffset(typeName, slotWidth, 2, slotX), 0);
            BasePaint.drawString(LayoutHelper.appendIntToString(new StringBuilder(), soldierCounts[listMode][soldierIndex], ""), (slotWidth - BasePaint.getStringWidth("" + soldierCounts[listMode][soldierIndex])) / 2 + slotX, BasePaint.getFontHeight() + nameY + 2, 0);
         }
      }

      pressed = -1;
      if (selectedGroup != null && selectedGroup.equals("GenChooseRightChooseSoliderPageCmd")) {
         pressed = OverlayManager.selectedIndex;
      }

      int soldierButtonY = OverlayManager.getGroupItemY("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpre");
      BaseRes.drawPng(pressed == 0 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpre"), soldierButtonY, 2);
      BaseRes.drawPng(pressed == 1 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpost"), soldierButtonY, 0);
      GameUi.drawPageNumber(detailRect[0] + detailRect[2] / 2, soldierButtonY, dailyRow + 1, soldierPageCount);
   }
}
