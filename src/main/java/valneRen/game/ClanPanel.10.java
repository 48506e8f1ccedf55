package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.data.RecordTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.ui.ListStore;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;
import shared.outline.arith.ops.IntOps;

public class ClanPanel {
   public static int[] cityStone;
   public static byte dialogStep;
   public static String memberListTitle;
   public static boolean dataReady;
   public static String memberListNote;
   public static byte dialogKind;
   public static String[] memberNames;
   public static long[] memberIds;
   public static byte[] memberLevels;
   public static String[] memberTitles;
   public static byte brotherPanelMode;
   public static byte[] memberStates;
   public static short[] memberScores;
   public static String targetName;
   public static short[] memberRanks;
   public static int listHeight;
   public static long targetId;
   public static byte replyState;
   public static byte targetRank;
   public static String targetTitle;
   public static String targetGuild;
   public static long targetGuildId;
   public static int targetPower;
   public static String targetCity;
   public static String targetMaster;
   public static byte targetVip;
   public static long targetExp;
   public static short targetFace;
   public static byte targetSex;
   public static byte targetJob;
   public static long[] relationIds;
   public static long targetMaxExp;
   public static short targetX;
   public static byte relationSelection;
   public static short targetY;
   public static byte relationMode;
   public static byte cityListPage;
   public static short[] secondButtonRect;
   public static byte cityListType;
   public static short[] firstButtonRect;
   public static long[] cityIds;
   public static short[] centerButtonRect;
   public static byte[] cityKinds;
   public static String[] cityNames;
   public static short[] cityX;
   public static short[] cityY;
   public static byte[] cityLevels;
   public static int currentPage;
   public static byte[] cityStates;
   public static short[] frameRect;
   public static byte returnPage;
   public static byte[] cityFlags;
   public static short[] contentRect;
   public static int[] cityPopulation;
   public static short[] listRect;
   public static int[] cityMaxPopulation;
   public static byte citySelection;
   public static int[] cityGold;
   public static boolean cityDetailOpen;
   public static int[] cityFood;
   public static int relationType;
   public static int[] cityIron;
   public static int[] cityTroops;
   public static short[] cityDefense;
   public static short[] cityMaxDefense;
   public static String[] cityOwnerNames;
   public static byte[] cityOwnerTypes;
   public static byte viewState;
   public static String[] cityAllianceNames;
   public static String[] cityDescriptions;
   public static short[] cityRanks;
   public static byte manaSelection;
   public static long[] cityOwnerIds;
   public static int[] cityWood;
   public static final int screenWidth = BaseUtil.getScreenW();
   public static final int screenHeight = BaseUtil.getScreenH();
   public static final int fontHeight = BasePaint.getFontHeight();
   public static int listLeft;
   public static int listBottom;
   public static int listOffset;
   public static final short[][] manaTabRects;

   // Maps the server's result code to a localized message.
   public static void showResultDialog(String data) {
      byte result = BaseIO.readByte(data);
      byte action = BaseIO.readByte(data);
      RecordTable.readRecord(data);
      byte listKind = BaseIO.readByte(data);
      if (listKind == 1) {
         loadListData(0, data);
      } else if (listKind == 2) {
         loadListData(1, data);
      }

      String message;
      if (result == 0) {
         if (action == 0 || action == 2) {
            message = LocalizedText.getText(1109, "", null);
            DrawUtil.showMessage(message);
            return;
         }

         DrawUtil.loading = false;
         if (action == 7) {
            relationIds = RecordTable.getKeys(3);
            setupTudiMa();
            buildShituMenu();
         }

         return;
      }

      if (result == -1) {
         message = LocalizedText.getText(1110, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -2) {
         message = LocalizedText.getText(566, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -3) {
         DrawUtil.showMessage(LocalizedText.getText(558, "", null));
         return;
      }

      if (result == -4) {
         message = LocalizedText.getText(1111, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -5) {
         message = LocalizedText.getText(1112, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -6) {
         message = LocalizedText.getText(1113, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -15) {
         message = LocalizedText.getText(1114, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -7) {
         message = LocalizedText.getText(1115, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -8) {
         message = LocalizedText.getText(1116, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -9) {
         message = LocalizedText.getText(1117, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -10) {
         message = LocalizedText.getText(1118, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -12) {
         message = LocalizedText.getText(1119, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -13) {
         message = LocalizedText.getText(1120, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -11) {
         message = LocalizedText.getText(1121, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -14) {
         message = LocalizedText.getText(1122, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -16) {
         message = LocalizedText.getText(1123, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -17) {
         message = LocalizedText.getText(1124, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -18) {
         message = LocalizedText.getText(1125, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      message = LocalizedText.getText(558, "", null);
      DrawUtil.showMessage(message);
   }

   public static void loadCityList(String data) {
      if (BaseIO.readByte(data) == 0) {
         if (BaseIO.readByte(data) == 0) {
            PageData.loadPages(data);
         }
      } else if (BaseIO.readByte(data) == 0) {
         cityListType = BaseIO.readByte(data);
         cityListPage = BaseIO.readByte(data);
         byte count = BaseIO.readByte(data);
         cityIds = new long[count];
         cityKinds = new byte[count];
         cityNames = new String[count];
         cityX = new short[count];
         cityY = new short[count];
         cityLevels = new byte[count];
         cityStates = new byte[count];
         cityFlags = new byte[count];
         cityPopulation = new int[count];
         cityMaxPopulation = new int[count];
         cityGold = new int[count];
         cityFood = new int[count];
         cityIron = new int[count];
         cityTroops = new int[count];
         cityDefense = new short[count];
         cityMaxDefense = new short[count];
         cityOwnerNames = new String[count];
         cityOwnerTypes = new byte[count];
         cityAllianceNames = new String[count];
         cityDescriptions = new String[count];
         cityRanks = new short[count];
         cityOwnerIds = new long[count];
         cityWood = new int[count];
         cityStone = new int[count];

         for (int index = 0; index < count; ++index) {
            cityIds[index] = BaseIO.readLong(data);
            cityKinds[index] = BaseIO.readByte(data);
            cityNames[index] = BaseIO.readUTF(data);
            cityX[index] = BaseIO.readShort(data);
            cityY[index] = BaseIO.readShort(data);
            cityLevels[index] = BaseIO.readByte(data);
            cityStates[index] = BaseIO.readByte(data);
            cityFlags[index] = BaseIO.readByte(data);
            cityPopulation[index] = BaseIO.readInt(data);
            cityMaxPopulation[index] = BaseIO.readInt(data);
            cityGold[index] = BaseIO.readInt(data);
            cityFood[index] = BaseIO.readInt(data);
            cityWood[index] = BaseIO.readInt(data);
            cityStone[index] = BaseIO.readInt(data);
            cityIron[index] = BaseIO.readInt(data);
            cityTroops[index] = BaseIO.readInt(data);
            cityDefense[index] = BaseIO.readShort(data);
            cityMaxDefense[index] = BaseIO.readShort(data);
            cityOwnerNames[index] = BaseIO.readUTF(data);
            cityOwnerTypes[index] = BaseIO.readByte(data);
            cityAllianceNames[index] = BaseIO.readUTF(data);
            cityDescriptions[index] = BaseIO.readUTF(data);
            cityRanks[index] = BaseIO.readShort(data);
            cityOwnerIds[index] = BaseIO.readLong(data);
         }

         DrawUtil.loading = false;
         currentPage = 1;
         short[] bounds = PanelLayout.bounds;
         listLeft = bounds[0] - 10;
         listBottom = bounds[5] - 10;
         String[] buttons = new String[]{"", "", ""};
         int buttonWidth = DrawUtil.buttonWidth(40);
         MenuStore.removeMenu("king_citylist", true);
         ButtonList.addButton(buttons[0], 40, 2612, 2612, "", buttonWidth);
         ButtonList.addButton(buttons[1], 40, 2617, 2617, "", buttonWidth);
         ButtonList.addButton(buttons[2], 40, 2547, 2547, "", buttonWidth);
         if (MenuStore.addFreeMenu("king_citylist") == 0) {
            short[] menuBounds = PanelLayout.bounds;
            short menuWidth = menuBounds[2];
            int doubleWidth = buttonWidth * 2;
            int gap = (menuWidth - doubleWidth) / 3;
            MenuStore.addPositionedItem("king_citylist", buttons[0], menuBounds[0], PanelLayout.buttonY);
            MenuStore.addPositionedItem("king_citylist", buttons[1], PanelLayout.bounds[0] + doubleWidth + gap, PanelLayout.buttonY);
            String lastButton = buttons[2];
            short[] rightBounds = PanelLayout.bounds;
            MenuStore.addPositionedItem("king_citylist", lastButton, rightBounds[0] + rightBounds[2] - buttonWidth, PanelLayout.buttonY);
         }

         ListStore.removeList("citylist");
         short[] listBounds = new short[4];
         short[] panelBounds = PanelLayout.bounds;
         listBounds[0] = (short)(panelBounds[0] + 5);
         listBounds[1] = (short)(panelBounds[4] + 5);
         listBounds[2] = (short)(panelBounds[2] - 30);
         listBounds[3] = (short)(panelBounds[5] - 10);
         int rowHeight = fontHeight * 3;
         if (rowHeight < 60) {
            rowHeight = 60;
         }

         if (ListStore.addList("citylist", listBounds) == 0) {
            for (int row = 0; row < cityIds.length; ++row) {
               ListStore.addItem("citylist", rowHeight);
            }
         }

         citySelection = 0;
         cityDetailOpen = false;
      } else {
         DrawUtil.showMessage(LocalizedText.getText(2176, "", null));
      }

   }

   public static void applyPlayerState(String data) {
      int textId;
      String fallback;
      if (BaseIO.readByte(data) == 0) {
         replyState = BaseIO.readByte(data);
         targetId = BaseIO.readLong(data);
         targetName = BaseIO.readUTF(data);
         BaseIO.readShort(data);
         BaseIO.readByte(data);
         targetRank = BaseIO.readByte(data);
         targetTitle = BaseIO.readUTF(data);
         targetGuild = BaseIO.readUTF(data);
         targetGuildId = BaseIO.readLong(data);
         targetPower = BaseIO.readInt(data);
         targetCity = BaseIO.readUTF(data);
         targetMaster = BaseIO.readUTF(data);
         targetVip = BaseIO.readByte(data);
         targetExp = BaseIO.readLong(data);
         targetMaxExp = BaseIO.readLong(data);
         targetFace = BaseIO.readShort(data);
         targetSex = BaseIO.readByte(data);
         BaseIO.readByte(data);
         targetJob = BaseIO.readByte(data);
         targetX = BaseIO.readShort(data);
         targetY = BaseIO.readShort(data);
         if ((PageMain.getStatus() != 6 || SceneState.viewMode == 4) && PageMain.getStatus() != 9 && PageMain.getStatus() != 13
               && PageMain.getStatus() != 14 && (SceneState.viewMode != 4 || SceneState.viewStep != 1 || GameMap.zoneType != 30) || TextForm.state != 21) {
            enterPage(returnPage);
            DrawUtil.loading = false;
            setSortOrder(true);
            return;
         }

         if (replyState == 0) {
            int previousMode = TextForm.inputMode;
            TextForm.savedMode = TextForm.modeList[0];
            TextForm.inputMode = 4;
            BaseInput.clearText(TextForm.inputId);
            TextForm.cursor = 0;
            TextForm.offset = 0;
            if (TextForm.visible) {
               if (TextForm.inputMode == 1) {
                  TextForm.inputMode = 0;
               }

               TextForm.applyMode(TextForm.modeValues[TextForm.selected]);
               TextForm.dirty = true;
               ButtonList.refresh(new StringBuilder().append(TextForm.labelPrefix)
                     .append(BaseMath.isContains(previousMode <= 0 ? 0 : previousMode, TextForm.modeValues)).toString(), 7);
               StringBuilder builder = new StringBuilder().append(TextForm.labelPrefix);
               int mode = TextForm.inputMode;
               ButtonList.refresh(builder.append(BaseMath.isContains(mode <= 1 ? 0 : mode, TextForm.modeValues)).toString(), 8);
            }

            DrawUtil.loading = false;
            return;
         }

         TextForm.cursor = 0;
         TextForm.offset = 0;
         DrawUtil.loading = false;
         setSortOrder(false);
         targetId = -1L;
         textId = 1126;
         fallback = "";
      } else {
         if ((PageMain.getStatus() == 6 || PageMain.getStatus() == 12 || PageMain.getStatus() == 13) && TextForm.state == 21) {
            TextForm.cursor = 0;
            TextForm.offset = 0;
         }

         DrawUtil.loading = false;
         setSortOrder(false);
         targetId = -1L;
         textId = 2176;
         fallback = "";
      }

      DrawUtil.showMessage(LocalizedText.getText(textId, fallback, null));
   }

   public static void loadMemberList(String data) {
      if (BaseIO.readByte(data) == 0) {
         memberListTitle = BaseIO.readUTF(data);
         memberListNote = BaseIO.readUTF(data);
         byte count = BaseIO.readByte(data);
         memberNames = new String[count];
         memberLevels = new byte[count];
         memberTitles = new String[count];
         memberStates = new byte[count];
         memberIds = new long[count];
         memberScores = new short[count];
         memberRanks = new short[count];
         for (int index = 0; index < count; ++index) {
            memberIds[index] = BaseIO.readLong(data);
            memberNames[index] = BaseIO.readUTF(data);
            memberLevels[index] = BaseIO.readByte(data);
            memberTitles[index] = BaseIO.readUTF(data);
            memberStates[index] = BaseIO.readByte(data);
            memberScores[index] = BaseIO.readShort(data);
            memberRanks[index] = BaseIO.readShort(data);
         }

         DrawUtil.loading = false;
         currentPage = 3;
         PageSwitcher.show(0, 3);
      } else {
         DrawUtil.showMessage("");
      }
   }

   public static void layoutManaPanel() {
      String[] buttons = new String[]{"", ""};
      TabPanel.removeTab("shimenMana");
      short[] tabBounds = new short[4];
      short[] bounds = PanelLayout.bounds;
      tabBounds[0] = bounds[0];
      tabBounds[1] = bounds[4];
      tabBounds[2] = bounds[2];
      tabBounds[3] = bounds[5];
      TabPanel.addTab("shimenMana", tabBounds);

      for (int tab = 0; tab < 2; ++tab) {
         TabPanel.addItemWithMode("shimenMana", manaTabRects[tab], null, false, (byte)44);
      }

      int closeWidth = DrawUtil.buttonWidth(40);
      int actionWidth = DrawUtil.buttonWidth(41);
      MenuStore.removeMenu("shimenMana", true);
      ButtonList.addButton(buttons[0], 41, 2893, 2893, "", actionWidth);
      ButtonList.addButton(buttons[1], 40, 2547, 2547, "", closeWidth);
      if (MenuStore.addFreeMenu("shimenMana") == 0) {
         MenuStore.addPositionedItem("shimenMana", buttons[0], PanelLayout.bounds[0], PanelLayout.buttonY);
         String closeButton = buttons[1];
         short[] rightBounds = PanelLayout.bounds;
         MenuStore.addPositionedItem("shimenMana", closeButton, rightBounds[0] + rightBounds[2] - closeWidth, PanelLayout.buttonY);
      }

      manaSelection = -1;
   }

   public static void layoutBrotherPanel() {
      String[] buttons = new String[]{"", "", "", "", "", "", ""};
      int wideWidth = DrawUtil.buttonWidth(22);
      int smallWidth = DrawUtil.buttonWidth(48);
      int smallHeight = DrawUtil.buttonHeight(48);
      MenuStore.removeMenu("brother", true);
      ButtonList.addButton(buttons[0], 48, 3126, 3126, "", smallWidth);
      ButtonList.addButton(buttons[1], 48, 3115, 3115, "", smallWidth);
      ButtonList.addButton(buttons[2], 48, 2881, 2881, "", smallWidth);
      ButtonList.addButton(buttons[3], 48, 3108, 3108, "", smallWidth);
      ButtonList.addButton(buttons[5], 22, -1, -1, "", wideWidth);
      ButtonList.addButton(buttons[6], 22, 3680, 3680, "", wideWidth);
      ButtonList.addButton(buttons[4], 41, 3303, 3303, "", DrawUtil.buttonWidth(41));
      MenuStore.addFreeMenu("brother");
      long[] ids = relationIds;
      String backButton;
      int backX;
      short frameTop;
      short frameHeight;
      if (ids != null && ids.length != 0) {
         short[] list = listRect;
         listHeight = list[3] - 20 - smallHeight;
         int gap = IntOps.gap(smallWidth, 3, list[2], 4);
         String firstButton = buttons[0];
         int firstX = list[0] + gap;
         short[] content = contentRect;
         MenuStore.addPositionedItem("brother", firstButton, firstX, content[1] + content[3] - smallHeight - 5);
         String thirdButton = buttons[2];
         int thirdX = IntOps.offset(gap, 2, listRect[0], smallWidth);
         short[] thirdContent = contentRect;
         MenuStore.addPositionedItem("brother", thirdButton, thirdX, thirdContent[1] + thirdContent[3] - smallHeight - 5);
         String fourthButton = buttons[3];
         int fourthX = smallWidth * 2 + (gap * 3 + listRect[0]);
         short[] fourthContent = contentRect;
         MenuStore.addPositionedItem("brother", fourthButton, fourthX, fourthContent[1] + fourthContent[3] - smallHeight - 5);
         backButton = buttons[4];
         short[] frame = frameRect;
         backX = frame[0] + 25;
         frameTop = frame[1];
         frameHeight = frame[3];
      } else {
         int spacing = ((listHeight = listRect[3]) / 2 - smallHeight * 2) / 3;
         DrawUtil.measureRows(5);
         String firstEmptyButton = buttons[5];
         int firstX = (screenWidth - 10 - wideWidth) / 2;
         int firstY = contentRect[1] + spacing;
         MenuStore.addPositionedItem("brother", firstEmptyButton, firstX, DrawUtil.buttonHeight(4) + firstY);
         String secondEmptyButton = buttons[6];
         int secondX = (screenWidth - 10 - wideWidth) / 2;
         int secondY = spacing * 2 + contentRect[1];
         MenuStore.addPositionedItem("brother", secondEmptyButton, secondX, DrawUtil.buttonHeight(4) + secondY + smallHeight);
         backButton = buttons[4];
         short[] frame = frameRect;
         backX = frame[0] + 25;
         frameTop = frame[1];
         frameHeight = frame[3];
      }

      MenuStore.addPositionedItem("brother", backButton, backX, frameTop + frameHeight - 15 - DrawUtil.buttonHeight(40));
      ListStore.removeList("brother");
      short[] listBounds = new short[4];
      short[] list = listRect;
      listBounds[0] = (short)(list[0] + 5);
      listBounds[1] = list[1];
      listBounds[2] = (short)(list[2] - 30);
      listBounds[3] = (short)listHeight;
      if (ListStore.addList("brother", listBounds) == 0 && relationIds != null) {
         for (int row = 0; row < relationIds.length; ++row) {
            ListStore.addItem("brother", 30);
         }
      }

      brotherPanelMode = 1;
   }

   public static void layoutRelationPanel() {
      relationMode = (byte)relationType;
      int closeWidth = DrawUtil.buttonWidth(40);
      int actionWidth = DrawUtil.buttonWidth(41);
      int buttonHeight = DrawUtil.buttonHeight(40);
      if (contentRect == null) {
         short[] panel = PanelLayout.panelRect();
         int tipHeight = TipPanel.getFrameHeight(0);
         frameRect = panel;
         contentRect = new short[]{(short)(panel[0] + 25), (short)(panel[1] + tipHeight + 45), (short)(panel[2] - 50),
               (short)IntOps.reduce(40, 25, panel[3] - 45 - tipHeight)};
      }

      byte mode = relationMode;
      if (mode == 0) {
         short[] rect = new short[4];
         short[] frame = frameRect;
         rect[0] = (short)(frame[0] + 25);
         rect[1] = (short)IntOps.bottomAlign(frame[1], frame[3], -15, buttonHeight);
         rect[2] = (short)actionWidth;
         short height = rect[3] = (short)buttonHeight;
         firstButtonRect = rect;
         secondButtonRect = new short[]{(short)(rect[0] + rect[2] + 10), secondButtonRect[1], (short)closeWidth, height};
      } else {
         short[] rect = new short[4];
         short[] frame = frameRect;
         rect[0] = (short)(frame[0] + 25);
         rect[1] = (short)IntOps.bottomAlign(frame[1], frame[3], -15, buttonHeight);
         short width = rect[2] = (short)closeWidth;
         short height = rect[3] = (short)buttonHeight;
         secondButtonRect = rect;
         if (mode == 1 || mode == 5) {
            short[] centerRect = new short[4];
            short[] content = contentRect;
            short left = content[0];
            centerRect[0] = (short)(content[2] / 2 + left - closeWidth / 2);
            short[] centerFrame = frameRect;
            centerRect[1] = (short)IntOps.bottomAlignBy(centerFrame[1], centerFrame[3], buttonHeight, -15);
            centerRect[2] = width;
            centerRect[3] = height;
            centerButtonRect = centerRect;
         }
      }

      int rowHeight = 30;
      if (relationMode == 2) {
         rowHeight = fontHeight * 2 + 6;
      }

      ListStore.removeList("relation");
      short[] listBounds = new short[4];
      short[] list = listRect;
      listBounds[0] = list[0];
      listBounds[1] = list[1];
      listBounds[2] = (short)(list[2] - 20);
      listBounds[3] = list[3];
      if (ListStore.addList("relation", listBounds) == 0 && relationIds != null) {
         for (int row = 0; row < relationIds.length; ++row) {
            ListStore.addItem("relation", rowHeight);
         }
      }

      relationSelection = 0;
   }
}
