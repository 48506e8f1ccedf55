package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.EquipService;
import valneRen.data.GeneralService;
import valneRen.data.GroupService;
import valneRen.data.SoldierService;
import valneRen.data.TextTable;

public class GeneralPanel {
      public static final int screenWidth = BaseUtil.getScreenW();
      public static final int screenHeight = BaseUtil.getScreenH();
      public static int panelWidth = 0;
      public static int panelHeight = 0;
      public static int labelHeight = 0;
      public static final int fontHeight = BasePaint.getFontHeight();
      public static int fontScale = screenWidth * 3 / 240;
      public static int verticalScale = screenHeight * 3 / 320;
      public static byte dataType;
      public static int nCounter;
      public static long[] generalIds;
      public static int selectedIndex;
      public static long oKey;
      public static String pageName;
      public static int selectedIndex2;
      public static short[] cachedRows1;
      public static short[] cachedRows2;
      public static short[] cachedRows3;
      public static short[] cachedRows4;
      public static short[] cachedRows5;
      public static short[] cachedRows6;
      public static String[] cachedNames;
      public static byte[] cachedBytes;
      public static int[] equipIndexTable;
      public static long equipKey;
      public static byte equipSlot;
      public static long recruitKey;
      public static int blocked;
      public static short[] cancelRect2;
      public static short helpIconId;
      public static int lastLevel;
      public static byte[] itemList;
      public static int maxTrain;
      public static long[] equipIds2;
      public static byte pointState;
      public static int popupWidth;
      public static byte mode;
      public static short[][] cellData;
      public static String[] labelNames;
      public static String generalTabName;
      public static byte replyState;
      public static short[] panelRect;
      public static byte selectedTab;
      public static short[][] generalStatTable;
      public static byte levelUpState;

      // selectedTab: 0 fills the troops, 1 releases them, 2 asks for an amount, 3 asks for an amount of one soldier type
      public static void dispatchSoldierAction() {
            int groupAmount = GroupService.getGroupAmount(selectedIndex, nCounter);
            int indexOfId = GeneralService.indexOfId(dataType, generalIds[selectedIndex2]);
            // A mode of 2 shows a hint but does not return, so the selected tab below still runs.
            if (mode == 2) {
                  DrawUtil.showHint(TextTable.getText(1296, "di_提示俘虏不配", null));
                  BaseInput.clearState();
            }
            if (selectedTab == 0) {
                  int amount = GeneralService.getStatT(dataType, indexOfId);
                  // The amount is capped at the general's troop stat and at oKey plus the free
                  // group amount; for example stat 500, oKey 100 and 250 free gives 350.
                  if (amount > oKey + groupAmount) {
                        amount = (int) (oKey + groupAmount);
                  }
                  // A negative nCounter means no soldier type is assigned, so filling is refused
                  // before any request is sent.
                  if (nCounter < 0) {
                        DrawUtil.showHint(TextTable.getText(1297, "di_提示先配兵", null));
                        return;
                  } else if (amount != 0) {
                        // The second argument is always 0 here; the final argument is the troop
                        // count requested for soldier type nCounter.
                        sendGeneralWithSoldier(generalIds[selectedIndex2], 0, nCounter, amount);
                        DrawUtil.showLoading(TextTable.getText(1247, "di_联网补满兵力", null));
                        return;
                  } else {
                        DrawUtil.showHint(TextTable.getText(1246, "di_提示无可调兵", null));
                        return;
                  }
            } else if (selectedTab == 1) {
                  if (nCounter >= 0) {
                        // Releasing sends an amount of 0 for the current soldier type, so nothing
                        // is sent when no type is assigned.
                        sendGeneralWithSoldier(generalIds[selectedIndex2], 0, nCounter, 0);
                        DrawUtil.showLoading(TextTable.getText(1298, "di_联网解除兵力", null));
                        return;
                  } else {
                        DrawUtil.showHint(TextTable.getText(1246, "di_提示无可调兵", null));
                        return;
                  }
            } else if (selectedTab == 2) {
                  // With no troops held and none free there is nothing to adjust, so no input box
                  // opens.
                  if (oKey == 0 && groupAmount == 0) {
                        DrawUtil.showHint(TextTable.getText(1246, "di_提示无可调兵", null));
                        return;
                  } else if (nCounter >= 0) {
                        // State 13 marks a pending amount input; maxTrain keeps the soldier type
                        // the confirmed number applies to.
                        pageState = (byte) 13;
                        maxTrain = nCounter;
                        long statT = GeneralService.getStatT(dataType, indexOfId);
                        // The input's upper bound is the smaller of the troop stat and oKey plus
                        // the free amount, and the prompt shows that sum.
                        MessageBox.showNumberInput(0L, statT > oKey + groupAmount ? oKey + groupAmount : statT,
                                    (TextTable.getText(1299, "di_带兵数量", null) + (oKey + groupAmount)),
                                    TextTable.getText(2078, "di_带兵数", null));
                        BaseInput.clearState();
                        return;
                  } else {
                        DrawUtil.showHint(TextTable.getText(2102, "di_将领未配", null));
                        return;
                  }
            } else if (selectedTab != 3) {
                  return;
            }
            // Tab 3 needs a non-empty itemList; lastLevel indexes it and must lie within its
            // bounds.
            if (itemList != null && itemList.length > 0) {
                  int groupAmount2 = GroupService.getGroupAmount(selectedIndex, itemList[lastLevel]);
                  int statT = GeneralService.getStatT(dataType, indexOfId);
                  // The input opens only when the chosen type has free soldiers; otherwise the
                  // no-troops hint follows.
                  if (groupAmount2 > 0) {
                        pageState = (byte) 13;
                        maxTrain = itemList[lastLevel];
                        String v = SoldierService.getName(itemList[lastLevel]);
                        String v2 = SoldierService.getName(nCounter);
                        // When the current type has no name, a fixed "none" title replaces the
                        // "name held/stat" text.
                        if (v2 != null && !v2.equals("")) {
                              v2 = new StringBuilder().append(v2).append(" ").append(oKey).append("/")
                                          .append(statT).toString();
                        } else {
                              v2 = TextTable.getText(2043, "di_标题无", null);
                        }
                        MessageBox.showNumberInput(0L,
                                    groupAmount2 < statT ? (long) groupAmount2 : statT,
                                    new StringBuilder().append("【")
                                                .append(TextTable.getText(2081, "di_调整带兵数", null))
                                                .append("】\n").append(
                                                            TextTable.getText(780, "di_当前空闲", null))
                                                .append(v).append(" ").append(groupAmount2)
                                                .append("\n")
                                                .append(TextTable.getText(1300, "di_将领带兵", null))
                                                .append(":").append(v2).toString(),
                                    TextTable.getText(2078, "di_带兵数", null));
                        BaseInput.clearState();
                        return;
                  }
                  DrawUtil.showHint(TextTable.getText(1246, "di_提示无可调兵", null));
            }
      }

      public static byte pageState;
      /**
       * Loads the general data, sets up the shared panel rectangles once, rebuilds the scroll list
       * with one 60-pixel row per general, then opens the page.
       */
      public static void initRecruitPanel(byte b) {
            loadGeneralData(b);
            int panelW = 240;
            // This overwrites the field's initial screenHeight*3/320 with a 240 base, so later
            // users of verticalScale see the larger value.
            verticalScale = (screenHeight * 3) / 240;
            selectedIndex2 = 0;
            // The rectangles are only built when contentRect is null, so an existing layout is
            // reused unchanged.
            if (ArmyPage.contentRect == null) {
                  int panelH = screenHeight;
                  int availableWidth = screenWidth - 20;
                  // The frame is at least 240 wide; on a 320-wide screen it becomes 300 and is
                  // centred at x = 10.
                  if (availableWidth >= 240) {
                        panelW = availableWidth;
                  }
                  ArmyPage.frameRect = new short[]{
                              (short) ((screenWidth - panelW) / 2),
                              (short) ((screenHeight - panelH) / 2), (short) panelW,
                              (short) panelH};
                  // The inner area is inset 10 on each side, 35 at the top and 35 at the bottom,
                  // giving a height of frame minus 70.
                  ArmyPage.innerRect = new short[]{(short) (ArmyPage.frameRect[0] + 10),
                              (short) (ArmyPage.frameRect[1] + 35), (short) (ArmyPage.frameRect[2] - 20),
                              (short) (ArmyPage.frameRect[3] - 70)};
                  ArmyPage.contentRect = new short[]{(short) (ArmyPage.innerRect[0] + 5),
                              (short) (ArmyPage.innerRect[1] + ArmyPage.titleHeight + 5),
                              (short) (ArmyPage.innerRect[2] - 10),
                              (short) (ArmyPage.innerRect[3] - ArmyPage.titleHeight - 10)};
            }
            cancelRect2 = ArmyPage.contentRect;
            // The old list is removed first so rows are not added twice when the panel is
            // reopened.
            valneRen.game.dispatch.ScrollList.removeList(generalTabName);
            // Rows are added only when addList returns 0.
            if (valneRen.game.dispatch.ScrollList.addList(generalTabName, cancelRect2) == 0) {
                  for (int i2 = 0; i2 < generalIds.length; i2++) {
                        valneRen.game.dispatch.ScrollList.addItem(generalTabName, 60);
                  }
            }
            // The list bottom is shortened by one button height to leave room for the buttons
            // under it.
            valneRen.game.dispatch.ScrollList.getBounds(generalTabName)[3] -= DrawUtil
                        .getButtonHeight(8);
            short s = ArmyPage.innerRect[0];
            short s2 = ArmyPage.innerRect[2];
            short s3 = ArmyPage.innerRect[1];
            short s4 = ArmyPage.innerRect[3];
            DrawUtil.getButtonHeight(8);
            DrawUtil.getButtonHeight(8);
            valneRen.gameHD.GeneralManagerPage.openPage();
      }

      public static void requestFamousGenerals(int type, int page) {
            BaseIO.openDos("reqGeneralFamousList");
            BaseIO.writeShort("reqGeneralFamousList", (short) page);
            // Sends the page as a short and the type as a byte with message id 4720.
            LayoutHelper.writeByteAndSend("reqGeneralFamousList", (byte) type, "reqGeneralFamousList",
                        "reqGeneralFamousList", (short) 4720);
      }

      /**
       * Writes the id, slot as a byte and build id as a short, then the flag, and sends them as
       * message 4639.
       */
      public static void requestBuildQueueAdd(long id, int slot, int buildId, int flag) {
            BaseIO.openDos("buildQueueAdd");
            BaseIO.writeLong("buildQueueAdd", id);
            BaseIO.writeByte("buildQueueAdd", (byte) slot);
            BaseIO.writeShort("buildQueueAdd", (short) buildId);
            LayoutHelper.writeByteAndSend("buildQueueAdd", (byte) flag, "buildQueueAdd", "buildQueueAdd",
                        (short) 4639);
      }

      public static void requestEquipLevelUp(long generalId, long equipId, int flag) {
            BaseIO.openDos("reqGeneralEquipLevelup");
            BaseIO.writeLong("reqGeneralEquipLevelup", generalId);
            BaseIO.writeLong("reqGeneralEquipLevelup", equipId);
            LayoutHelper.writeByteAndSend("reqGeneralEquipLevelup", (byte) flag, "reqGeneralEquipLevelup",
                        "reqGeneralEquipLevelup", (short) 4692);
            // The level-up state is reset once the request is sent.
            levelUpState = 0;
      }

      public static void requestAddPoint(int flag) {
            // The point state is reset before the add-point request is sent with message 4635.
            pointState = 0;
            BaseIO.openDos("generalAddPoint");
            LayoutHelper.writeByteAndSend("generalAddPoint", (byte) flag, "generalAddPoint", "generalAddPoint",
                        (short) 4635);
      }

      public static String qText;
      /**
       * i is subtracted from the vertical position as a scroll offset, and i2 becomes the selected
       * menu item.
       */
      public static void showInfoPanel(int i, int i2) {
            String[] strArr = {"addExp", "addLoyal", "addEnergy", "callback", "opencommand",
                        "commanddelay"};
            valneRen.game.dispatch.MenuStore.removeMenu("Infopanel_State", false);
            // Items are right-aligned: the panel's right edge less the width fontScale*2 + 40 and
            // a 5-pixel margin.
            int i3 = panelRect[0] + panelRect[2] - ((fontScale * 2) + 40) - 5;
            // Block states 1, 2 and 7 get the layout that begins with the "callback" item; all
            // others begin with the experience item, lower down.
            if (blocked != 1 && blocked != 2 && blocked != 7) {
                  iconIdShort = (short) (((panelRect[1] + 5) + (PanelLayout.smallGap * 2)) - i);
                  if (PanelLayout.screenH <= 240) {
                        iconIdShort = (short) (iconIdShort - 5);
                  }
                  if (valneRen.game.dispatch.MenuStore
                              .addFreeMenu("Infopanel_State") == 0) {
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    strArr[(short) 0], i3, iconIdShort);
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    strArr[(short) 1], i3, iconIdShort + PanelLayout.smallGap);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 2, iconIdShort, "Infopanel_State",
                                    strArr[(short) 2], i3);
                        // The last item shows "commanddelay" while the general still has cooldown
                        // left, otherwise "opencommand".
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    GeneralService.getCooldownLeft(
                                                GeneralService.indexOfId(dataType,
                                                            generalIds[selectedIndex2])) > 0
                                                                        ? strArr[(short) 5]
                                                                        : strArr[(short) 4],
                                    i3, iconIdShort + (PanelLayout.smallGap * 3));
                  }
            } else {
                  iconIdShort = (short) ((panelRect[1] + 5) - i);
                  if (valneRen.game.dispatch.MenuStore
                              .addFreeMenu("Infopanel_State") == 0) {
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    strArr[(short) 3], i3, iconIdShort);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 2, iconIdShort, "Infopanel_State",
                                    strArr[(short) 0], i3);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 3, iconIdShort, "Infopanel_State",
                                    strArr[(short) 1], i3);
                        LayoutHelper.showTextScaled(PanelLayout.smallGap, 4, iconIdShort, "Infopanel_State",
                                    strArr[(short) 2], i3);
                        valneRen.game.dispatch.MenuStore.addPositionedItem("Infopanel_State",
                                    GeneralService.getCooldownLeft(
                                                GeneralService.indexOfId(dataType,
                                                            generalIds[selectedIndex2])) > 0
                                                                        ? strArr[(short) 5]
                                                                        : strArr[(short) 4],
                                    i3, iconIdShort + (PanelLayout.smallGap * 5));
                  }
            }
            valneRen.game.dispatch.MenuStore.setSelectedIndex("Infopanel_State", i2);
      }

      /**
       * Packet layout: general id as long, a byte, the soldier type as a short, then the amount as
       * an int, sent as message 4646.
       */
      public static void sendGeneralWithSoldier(long j, int i, int i2, int amount) {
            BaseIO.openDos("generalWithSoldier");
            BaseIO.writeLong("generalWithSoldier", j);
            BaseIO.writeByte("generalWithSoldier", (byte) i);
            BaseIO.writeShort("generalWithSoldier",
                        (short) i2);
            BaseIO.writeInt("generalWithSoldier", amount);
            byte[] data = BaseIO.dos2DataArray("generalWithSoldier");
            BaseIO.closeDos("generalWithSoldier");
            PacketBuffer.sendPacket((short) 4646, data);
      }

      /**
       * Checks the equipment list for the current view mode first, then the sub ids of equipKey.
       */
      public static boolean containsEquipId(long i) {
            long[] idsActive;
            if (ArmyCommand.viewMode == 1) {
                  idsActive = EquipService.getActiveIds();
            } else {
                  idsActive = EquipService.getIds();
            }
            if (idsActive != null && idsActive.length > 0) {
                  for (int i2 = 0; i2 < idsActive.length; i2++) {
                        if (idsActive[i2] == i) {
                              return true;
                        }
                  }
            }
            // This also refreshes equipIds2 as a side effect, which changeEquip then reads.
            equipIds2 = GeneralService.getSubIds(equipKey);
            if (equipIds2 == null || equipIds2.length <= 0) {
                  return false;
            }
            for (int i3 = 0; i3 < equipIds2.length; i3++) {
                  if (equipIds2[i3] == i) {
                        return true;
                  }
            }
            return false;
      }

      public static void changeEquip() {
            // A null equipIds2 means the equipment data is not loaded yet, so only an updating
            // hint is shown.
            if (equipIds2 == null) {
                  DrawUtil.showHint(TextTable.getText(2096, "di_更新装备中", null));
                  return;
            }
            if (blocked == 0) {
                  pageState = (byte) 18;
                  // recruitKey is set to the equipment id at the slot's index before selectTarget
                  // runs, with pageState 18 set first.
                  selectTarget(
                              recruitKey = equipIds2[equipIndexTable[equipSlot]],
                              equipIndexTable[equipSlot], equipKey, 0);
                  return;
            }
            DrawUtil.showHint(TextTable.getText(2136, "di_无空闲不换", null));
      }

      public static byte comGeneralState;
      public static void sendEquipInfoReq(long j) {
            LayoutHelper.openWriteLongAndSend("reqGeneralEquipInfo", "reqGeneralEquipInfo", j,
                        "reqGeneralEquipInfo", "reqGeneralEquipInfo", (short) 4688);
      }

      public static void onEmptyEvent1(int i) {
      }

      public static void onAddPointResult(String info) {
            // A leading 0 byte means success and the general data follows; in both cases the data
            // and layout are rebuilt.
            if (BaseIO.readByte(info) == 0) {
                  GeneralService.loadGeneral(0, info);
                  DrawUtil.busy = false;
            } else {
                  DrawUtil.showHint(TextTable.getText(549, "di_提示加点失败", null));
            }
            loadGeneralData(mode);
            initLayout();
      }

      /**
       * Returns {0, 0} when no row matches; when several rows match, the last one wins.
       */
      public static short[] findGeneralStats(int i) {
            short[] sArr = {0, 0};
            for (int i2 = 0; i2 < generalStatTable.length; i2++) {
                  if (generalStatTable[i2][0] == i) {
                        sArr[0] = generalStatTable[i2][1];
                        sArr[1] = generalStatTable[i2][2];
                  }
            }
            return sArr;
      }

      public static void initComGeneralPanel(int showRecruit) {
            String[] strArr = {"comGeneral_recruit", "comGeneral_return"};
            int buttonWidth = DrawUtil.getButtonWidth(40);
            DrawUtil.getButtonHeight(40);
            // frameRect indexes 2 and 5 hold width and height here, with index 4 as the top.
            panelWidth = PanelLayout.frameRect[2] - 10;
            panelHeight = PanelLayout.frameRect[5] - 10;
            valneRen.game.dispatch.MenuStore.removeMenu("comGeneral", true);
            valneRen.game.dispatch.ButtonList.addButton(strArr[0], 40, 2589, 2589, "", buttonWidth);
            valneRen.game.dispatch.ButtonList.addButton(strArr[1], 40, 2547, 2547, "", buttonWidth);
            // The recruit button is placed only when showRecruit is 1; the return button always
            // sits at the right edge.
            if (valneRen.game.dispatch.MenuStore.addFreeMenu("comGeneral") == 0) {
                  if (showRecruit == 1) {
                        valneRen.game.dispatch.MenuStore.addPositionedItem("comGeneral", strArr[0],
                                    PanelLayout.frameRect[0], PanelLayout.closeY);
                  }
                  valneRen.game.dispatch.MenuStore.addPositionedItem("comGeneral", strArr[1],
                              PanelLayout.frameRect[0] + PanelLayout.frameRect[2] - buttonWidth, PanelLayout.closeY);
            }
            valneRen.game.dispatch.ButtonList.createPanel("comGeneral");
            short[] listRect = new short[4];
            listRect[0] = (short) (PanelLayout.frameRect[0] + 5);
            // The list starts 65 below the frame top and is 70 shorter than the frame, leaving a
            // 60-pixel header.
            listRect[1] = (short) (PanelLayout.frameRect[4] + 5 + 60);
            listRect[2] = (short) (PanelLayout.frameRect[2] - 30);
            listRect[3] = (short) (PanelLayout.frameRect[5] - 10 - 60);
            valneRen.game.dispatch.ButtonList.setPanelRect("comGeneral", listRect);
            int resHeight = BaseRes.getResHeight(helpIconId, 0);
            String helpText = TextTable.getText(1218, "di_说明将领", null);
            // The help text starts below seven lines of text plus the help icon and a 5-pixel gap.
            int textTop = fontHeight * 7 + (resHeight + 5);
            int contentHeight = LayoutHelper.wrappedTextHeight(PanelLayout.frameRect[2], -30, helpText, textTop);
            valneRen.game.dispatch.ButtonList.setContentSize("comGeneral", PanelLayout.frameRect[2] - 30,
                        contentHeight);
            comGeneralState = 1;
      }

      public static void clearCachedRows() {
            cachedRows1 = null;
            cachedNames = null;
            cachedRows3 = null;
            cachedRows2 = null;
            cachedBytes = null;
            cachedRows4 = null;
            cachedRows5 = null;
            cachedRows6 = null;
      }

      public static void initEquipPopup(int type) {
            int rowHeight = DrawUtil.getButtonHeight(7);
            int popupHeight;
            // Both types give rows of button height plus 10; type 0 has two rows and other types
            // four.
            if (type == 0) {
                  rowHeight += 10;
                  popupHeight = rowHeight * 2;
            } else {
                  rowHeight += 10;
                  popupHeight = rowHeight * 4;
            }
            int width = popupWidth;
            valneRen.game.dispatch.MenuStore.removeMenu("equippop", true);
            // The popup is centred on the screen; buttons are added only when the menu is created.
            if (valneRen.game.dispatch.MenuStore.addMenuAt("equippop", (screenWidth - width) / 2,
                        (screenHeight - popupHeight) / 2, width, popupHeight) == 0) {
                  String lastItem;
                  if (type == 0) {
                        valneRen.game.dispatch.ButtonList.addButton("equippop_equip", 8, 2967, 2967, "装备", popupWidth);
                        valneRen.game.dispatch.ButtonList.addButton("equippop_return", 8, 2938, 2938, "", popupWidth);
                        lastItem = "equippop_equip";
                  } else {
                        valneRen.game.dispatch.ButtonList.addButton("equippop_change", 8, 2923, 2923, "更换", popupWidth);
                        valneRen.game.dispatch.ButtonList.addButton("equippop_stronger", 8, 2965, 2965, "强化", popupWidth);
                        valneRen.game.dispatch.ButtonList.addButton("equippop_dropoff", 8, 2966, 2966, "卸载", popupWidth);
                        valneRen.game.dispatch.ButtonList.addButton("equippop_return", 8, 2938, 2938, "", popupWidth);
                        valneRen.game.dispatch.MenuStore.addMenuItem("equippop", "equippop_change");
                        valneRen.game.dispatch.MenuStore.addMenuItem("equippop", "equippop_stronger");
                        lastItem = "equippop_dropoff";
                  }
                  valneRen.game.dispatch.MenuStore.addMenuItem("equippop", lastItem);
                  valneRen.game.dispatch.MenuStore.addMenuItem("equippop", "equippop_return");
            }
      }

      public static void onRecruitResult(String info) {
            // A 0 byte means success and the changed generals follow; 1 means the general limit
            // was reached; other values mean the recruit failed.
            byte readByte = BaseIO.readByte(info);
            if (readByte == 0) {
                  GeneralService.readGeneralChanges(0, info);
            }
            if (readByte == 0) {
                  DrawUtil.busy = false;
                  ArmyPage.listOffset = 0;
                  initRecruitPanel(mode);
            } else {
                  DrawUtil.showHint(TextTable.getText(readByte == 1 ? 1349 : 943, readByte == 1
                              ? "di_提示武将上限"
                              : "di_提示招募失败", null));
                  // A replyState of 2 marks a failed recruit reply.
                  replyState = (byte) 2;
            }
      }

      public static void onWashResult(String str) {
            DrawUtil.initLabelGrid(labelNames, cellData, fontScale);
            byte readByte = BaseIO.readByte(str);
            // On success the reply continues with a general id, a flag byte and an int value, read
            // in that order and stored under the general's due time.
            if (readByte == 0) {
                  GeneralService.loadGeneral(0, str);
                  long dueTimeD = GeneralService.getDueTimeD(0,
                              GeneralService.indexOfId(0,
                                          BaseIO.readLong(str)));
                  ServerDataCache.putSlotFlag(dueTimeD,
                              BaseIO.readByte(str));
                  ServerDataCache.putSlotValue(dueTimeD,
                              BaseIO.readInt(str));
                  DrawUtil.busy = false;
            } else {
                  // Code 2 still carries general changes, which must be read so the table read
                  // below stays aligned.
                  if (readByte == 2) {
                        GeneralService.readGeneralChanges(0, str);
                  }
                  DrawUtil.showHint(TextTable.getText(
                              readByte == 2 ? 1340 : 1341,
                              readByte == 2 ? "di_提示获将失败" : "di_提示洗点失败", null));
            }
            // The table is read on every reply after the status fields, so each branch must
            // consume exactly its own fields.
            valneRen.data.TableReader.readTable(str);
            // Platform 3 refreshes the manager page; every other platform resets the fief page
            // selection.
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                  valneRen.gameHD.GeneralManagerPage.setStatusAndRefresh(false);
            } else {
                  valneRen.gameHD.GeneralFiefPage.resetSelection(false);
            }
      }

      public static void drawResumeType() {
            PanelLayout.dialogRect((short) 10558);
            DrawUtil.drawFrame(5,
                        PanelLayout.frameRect[0] + 5, PanelLayout.frameRect[4] + 5,
                        PanelLayout.frameRect[2] - 10,
                        PanelLayout.frameRect[5] - 10);
            valneRen.game.dispatch.MenuStore.drawMenu("resumutype", true, true);
            BasePaint.setColor(8321219);
            BasePaint.drawStringRect(qText,
                        PanelLayout.frameRect[0] + 10, PanelLayout.frameRect[4] + 10,
                        PanelLayout.frameRect[0] + 10, PanelLayout.frameRect[4]
                                            + 10,
                        PanelLayout.frameRect[2] - 20, PanelLayout.frameRect[5]
                                            - 20);
      }

      /**
       * Keeps the prompt text for drawResumeType; the coin button sits left, gold centred and
       * return right.
       */
      public static void showResumeType(String str) {
            qText = str;
            String[] strArr = {"resumutype_gold", "resumutype_coin", "resumutype_return"};
            int a = DrawUtil.getButtonWidth(41);
            int a2 = DrawUtil.getButtonWidth(40);
            valneRen.game.dispatch.MenuStore.removeMenu("resumutype", true);
            valneRen.game.dispatch.ButtonList.addButton(strArr[0], 41, 3217, 3217, "", a);
            valneRen.game.dispatch.ButtonList.addButton(strArr[1], 41, 3218, 3218, "", a);
            valneRen.game.dispatch.ButtonList.addButton(strArr[2], 40, 2547, 2547, "返回", a2);
            if (valneRen.game.dispatch.MenuStore
                        .addFreeMenu("resumutype") == 0) {
                  int i = PanelLayout.closeY;
                  valneRen.game.dispatch.MenuStore.addPositionedItem("resumutype",
                              strArr[(short) 1], PanelLayout.frameRect[0], i);
                  valneRen.game.dispatch.MenuStore.addPositionedItem("resumutype",
                              strArr[(short) 0],
                              (PanelLayout.frameRect[0] + ((PanelLayout.frameRect[2] - a) / 2)), i);
                  LayoutHelper.showTextSumOffset(PanelLayout.frameRect[0], PanelLayout.frameRect[2], a2, "resumutype",
                              strArr[(short) 2], i);
            }
      }
      public static short iconIdShort;
}
