package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class GeneralPanel {
  public static short[][] itemStats;
  public static int scrollOffset;
  public static long generalKey;
  public static byte pageState;
  public static long equipKey;
  public static int equipPos;
  public static int selectedIndex2;
  public static int selectedIndex;
  public static short[] layoutShorts;
  public static short[] recruitButtonRect;
  public static short[][][] slotGrid;
  public static short[] nameTextRect;
  public static short[][][] slotOffsets;
  public static short[][] gridRows;
  public static short[] cancelButtonRect;
  public static short[] buttonRect;
  public static boolean practicing;
  public static boolean listDirty;
  public static int trainCount;
  public static byte actionState;
  public static int[] firstCountRect;
  public static int[] secondCountRect;
  public static String pageName;
  public static long[] generalIds;
  public static long[] itemIdList;
  public static long[] equipIds2;
  public static final int screenHeight = BaseUtil.getScreenH();
  public static int panelWidth = 0;
  public static int panelHeight = 0;
  public static int labelHeight = 0;
  public static byte mode;
  public static short[][] iconTable;
  public static byte layoutMode;
  public static String emptyText;
  public static int tabIndex;
  public static byte trainState;
  public static String trainCountText;
  public static byte equipBusy;
  
  public static void handleTrainReply(String s) {
    equipBusy = (byte) 1;
    boolean bool = BaseIO.readBoolean(s);
    String utf = BaseIO.readUTF(s);
    byte b = BaseIO.readByte(s);
    if (b == 0) {
      valneRen.data.GeneralData.loadGeneralRecords(s);
      valneRen.data.GeneralData.loadGeneral(0, s);
    } else if (b == 1) {
      valneRen.data.GeneralData.initGroup(0, s);
    }
    valneRen.data.TableData.readTable(s);
    equipIds2 = valneRen.data.GeneralData.getIds(equipKey);
    if (ArmyCommand.active) {
      if (ArmyCommand.command == 0) {
        valneRen.gameHD.DepotView.clampPage();
        if (bool) {
          valneRen.gameHD.DepotView.levelUpEffectPlaying = true;
          if (BaseRes.newSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 8443, 0, 0) != 2) {
            BaseRes.moveSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", (BaseUtil.getScreenW() * 11) / 20, ((BaseUtil.getScreenH() * 7) / 12) + 30);
          }
          BaseRes.playSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0, 0);
        }
      } else if (ArmyCommand.command == 1) {
        if (bool) {
          valneRen.gameHD.UpgradeView.levelUpEffectActive = true;
          if (BaseRes.newSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 8443, 0, 0) != 2) {
            BaseRes.moveSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", BaseUtil.getScreenW() / 2, BaseUtil.getScreenH() / 2);
          }
          BaseRes.playSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0, 0);
        }
      } else if (ArmyCommand.command == 3 && bool) {
        valneRen.gameHD.ForgeView.boolFlag = true;
        if (BaseRes.newSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 8443, 0, 0) != 2) {
          BaseRes.moveSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", (BaseUtil.getScreenW() / 2) + 50, (BaseUtil.getScreenH() / 2) + 80);
        }
        BaseRes.playSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0, 0);
      }
    }
    if (!bool) {
      DrawUtil.loading = false;
      DrawUtil.showMessage(utf, 1);
      return;
    }
    DrawUtil.loading = false;
    DrawUtil.showMessage(utf, 1);
    if (utf.indexOf("") > 0) {
      valneRen.game.share.SharePanel.loadShare(valneRen.game.share.SharePanel.strengthenTitle);
    }
  }
  
  public static void handleDepotReply(String s) {
    String s2;
    byte nextByte = BaseIO.readByte(s);
    int res = nextByte & 255;
    byte b = (byte) res;
    byte b_2 = BaseIO.readByte(s);
    int res_2 = b_2 & 255;
    byte textId_2 = (byte) res_2;
    long id = BaseIO.readLong(s);
    BaseIO.readInt(s);
    long readyDelay = BaseIO.readLong(s);
    long j = BaseIO.readLong(s);
    if (BaseIO.readByte(s) == 0) {
      int indexOfId = valneRen.data.GeneralData.indexOfId(0, id);
      if (indexOfId >= 0) {
        valneRen.data.GeneralData.setStateT(0, indexOfId, BaseIO.readByte(s));
        long time = PageMain.getCurTime() + readyDelay;
        valneRen.data.GeneralData.readyTimeL[0][indexOfId] = time;
        if (textId_2 == 0) {
          valneRen.data.TroopData.accumulatedHoursA = j;
        } else {
          valneRen.data.SyncData.lastSyncTime = j;
        }
      }
      DrawUtil.loading = false;
    }
    if (b == 0) {
      pageState = (byte) 16;
      initTrainingButtons();
    } else {
      if (b == -1) {
        s2 = valneRen.data.TextTable.getText(1343, "", null);
      } else if (b == -2) {
        if (textId_2 == 0) {
          s2 = valneRen.data.TextTable.getText(201, "", null);
        } else if (textId_2 != 1) {
          s2 = "";
        } else {
          s2 = valneRen.data.TextTable.getText(2098, "", null);
        }
      } else if (b == -3) {
        s2 = valneRen.data.TextTable.getText(2098, "", null);
      } else if (b == -4) {
        s2 = valneRen.data.TextTable.getText(300, "", null);
      } else if (b == -5) {
        s2 = valneRen.data.TextTable.getText(2070, "", null);
      } else if (b == -6) {
        s2 = valneRen.data.TextTable.getText(314, "", null);
      } else if (b != -7) {
        s2 = "";
      } else {
        s2 = valneRen.data.TextTable.getText(1344, "", null);
      }
      DrawUtil.showMessage(s2, 1);
    }
    loadGeneralData(mode);
  }
  
  // Returns 1 when the entered name is accepted (mode 1), 0 when closed or not ready, -1 otherwise.
  public static int handleRenameInput(int i) {
    if (PanelLayout.getStatus() == 0) {
      return 0;
    }
    if (BaseInput.isSingleKeyPressed(131072)) {
      DrawUtil.clearFocus();
      tabIndex = 1;
      BaseInput.clearState();
    } else if (BaseInput.isSingleKeyPressed(262144)) {
      DrawUtil.clearFocus();
      tabIndex = 2;
      BaseInput.clearState();
    }
    tabIndex = DrawUtil.runButtons(tabIndex, slotGrid, slotOffsets, 0, 0, 3);
    emptyText = BaseInput.getText("changename");
    if (BaseExt.getCurPatForm() == 3) {
      emptyText = BaseInput.getText("changename", emptyText);
      String text2 = valneRen.data.TextTable.getText(1797, "", null);
      if (i == 0) {
        BaseInput.showText(1, "changename", text2, emptyText, 0, 1, 4, 0, false);
      } else if (i == 1) {
        BaseInput.showText(1, "changename", text2, emptyText, 0, 2, 10, 0, false);
      }
    }
    int i3 = tabIndex;
    if (i3 >= 100) {
      tabIndex = i3 - 100;
      int i4 = tabIndex;
      if (i4 == 0) {
        String text3 = valneRen.data.TextTable.getText(1797, "", null);
        if (i == 0) {
          BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "changename", text3, emptyText, 0, 1, 4, 0, false);
        } else if (i == 1) {
          BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "changename", text3, emptyText, 0, 2, 10, 0, false);
        } else {
          return -1;
        }
      } else if (i4 == 1) {
        String str = emptyText;
        if (str != null && !str.equals("")) {
          if (i == 0) {
            if (emptyText.length() > 4) {
              DrawUtil.showAlert(valneRen.data.TextTable.getText(1287, "", null));
              return -1;
            }
            DrawUtil.showWaiting(valneRen.data.TextTable.getText(1288, "", null));
            long generalId = generalIds[selectedIndex2];
            String newName = emptyText;
            BaseIO.openDos("generalRename");
            BaseIO.writeLong("generalRename", generalId);
            BaseIO.writeUTF("generalRename", newName);
            byte[] bs = BaseIO.dos2DataArray("generalRename");
            BaseIO.closeDos("generalRename");
            valneRen.conn.PacketSender.send((short) 4628, bs);
          } else if (i == 1) {
            if (emptyText.length() >= 2) {
              return 1;
            }
            DrawUtil.showAlert(valneRen.data.TextTable.getText(1289, "", null));
            return -1;
          } else {
            return -1;
          }
        } else {
          DrawUtil.showAlert(valneRen.data.TextTable.getText(715, "", null));
          return -1;
        }
      } else if (i4 == 2) {
        if (i == 1) {
          return 0;
        }
        if (i != 0) {
          return -1;
        }
      } else {
        return -1;
      }
      pageState = (byte) 2;
    } else if (i3 <= -100) {
      tabIndex = -i3 - 100;
    }
    return -1;
  }
  
  public static void initRects() {
    int b2_ = DrawUtil.getButtonWidth(40);
    int a = DrawUtil.getButtonHeight(40);
    slotGrid = new short[3][1][2];
    
    slotOffsets = new short[3][1][2];
    
    gridRows = new short[3][1];
    
    String text = valneRen.data.TextTable.getText(1797, "", null);
    slotGrid[0][0][0] = (short) (PanelLayout.bounds[0] + 15 + BasePaint.getStringWidth(text));
    int height = (screenHeight - BasePaint.getFontHeight() * 4) / 2;
    slotGrid[0][0][1] = (short) (height + BasePaint.getFontHeight());
    slotOffsets[0][0][0] = (short) ((PanelLayout.bounds[2] * 5) / 8);
    slotOffsets[0][0][1] = (short) DrawUtil.getButtonHeight(40);
    slotGrid[1][0][0] = PanelLayout.bounds[0];
    slotGrid[1][0][1] = (short) LayoutHelper.sumMinusDiff(PanelLayout.bounds[1], PanelLayout.bounds[3], -15, a);
    gridRows[1][0] = iconTable[16][0];
    slotOffsets[1][0][0] = (short) b2_;
    slotOffsets[1][0][1] = (short) a;
    slotGrid[2][0][0] = (short) (PanelLayout.bounds[0] + PanelLayout.bounds[2] - b2_);
    slotGrid[2][0][1] = (short) LayoutHelper.sumMinusDiff(PanelLayout.bounds[1], PanelLayout.bounds[3], -15, a);
    gridRows[2][0] = iconTable[13][0];
    slotOffsets[2][0][0] = (short) b2_;
    slotOffsets[2][0][1] = (short) a;
    tabIndex = 0;
  }
  
  public static void handlePanelReply(String s) {
    readPanelData(s);
    actionState = 42;
    updatePanel();
  }
  
  public static void initListRects() {
    selectedIndex = 0;
    layoutMode = (byte) 2;
    panelWidth = PanelLayout.bounds[2] - 10;
    panelHeight = BasePaint.getFontHeight() + 8 + DrawUtil.getButtonHeight(8) * 2;
    labelHeight = PanelLayout.bounds[5] - 15 - panelHeight;
    int b2_ = DrawUtil.getButtonWidth(40);
    valneRen.game.ui.ListBox.reset("itemlist_recruit");
    short[] sArr3 = new short[4];
    
    sArr3[0] = (short) (PanelLayout.bounds[0] + 5);
    sArr3[1] = (short) (5 + PanelLayout.bounds[4] + 10 + panelHeight);
    sArr3[2] = (short) (PanelLayout.bounds[2] - 30);
    sArr3[3] = (short) (labelHeight - 10);
    if (valneRen.game.ui.ListBox.create("itemlist_recruit", sArr3) == 0) {
      long[] jArr = itemIdList;
      if (jArr != null) {
        for (int i = 0; i < jArr.length; i++) {
          valneRen.game.ui.ListBox.addItem("itemlist_recruit", 60);
        }
      }
    }
    int a = DrawUtil.getButtonHeight(40);
    int b2_2 = DrawUtil.getButtonWidth(41);
    int b2_3 = DrawUtil.getButtonWidth(8);
    int a2 = DrawUtil.getButtonHeight(8);
    valneRen.game.ui.ListBox.select("itemlist_recruit", 0);
    short[] sArr4 = new short[4];
    
    sArr4[0] = (short) LayoutHelper.sumDiffOffset(PanelLayout.bounds[0], PanelLayout.bounds[2], b2_3, -10);
    sArr4[1] = (short) (2 + 5 + PanelLayout.bounds[4] + BasePaint.getFontHeight());
    sArr4[2] = (short) b2_3;
    sArr4[3] = (short) a2;
    recruitButtonRect = sArr4;
    short[] sArr5 = new short[4];
    
    sArr5[0] = (short) LayoutHelper.sumDiffOffset(PanelLayout.bounds[0], PanelLayout.bounds[2], b2_3, -10);
    sArr5[1] = (short) LayoutHelper.fontHeightPlusSum(PanelLayout.bounds[4] + 5 + 4, a2);
    sArr5[2] = (short) b2_3;
    sArr5[3] = (short) a2;
    layoutShorts = sArr5;
    short[] sArr6 = new short[4];
    
    sArr6[0] = (short) ((PanelLayout.bounds[0] + 20) + BasePaint.getStringWidth("五五五五"));
    sArr6[1] = (short) (5 + PanelLayout.bounds[4] + 2 + BasePaint.getFontHeight());
    sArr6[2] = (short) b2_3;
    sArr6[3] = (short) a2;
    nameTextRect = sArr6;
    short[] sArr7 = new short[4];
    
    sArr7[0] = (short) PanelLayout.bounds[0];
    sArr7[1] = (short) PanelLayout.buttonY;
    sArr7[2] = (short) b2_2;
    sArr7[3] = (short) a;
    firstRect = sArr7;
    short[] sArr8 = new short[4];
    
    sArr8[0] = (short) ((PanelLayout.bounds[0] + PanelLayout.bounds[2]) - b2_);
    sArr8[1] = (short) PanelLayout.buttonY;
    sArr8[2] = (short) b2_;
    sArr8[3] = (short) a;
    cancelButtonRect = sArr8;
    short[] sArr9 = new short[4];
    
    sArr9[0] = (short) LayoutHelper.quotientSumSimple(PanelLayout.bounds[2], b2_2, 2, PanelLayout.bounds[0]);
    sArr9[1] = (short) PanelLayout.buttonY;
    sArr9[2] = (short) b2_2;
    sArr9[3] = (short) a;
    buttonRect = sArr9;
    listDirty = false;
  }
  
  public static void initTrainRects() {
    String[] strArr = {"", "", ""};
    valneRen.game.ui.ButtonBar.enable("train", true);
    int b2_ = DrawUtil.getButtonWidth(40);
    int a = DrawUtil.getButtonHeight(40);
    int sumMinusDiff = LayoutHelper.sumMinusDiff(PanelLayout.bounds[1], PanelLayout.bounds[3], -15, a);
    valneRen.game.ui.ButtonRes.define(strArr[0], 40, 2570, 2570, "", b2_);
    valneRen.game.ui.ButtonRes.define(strArr[1], 40, 2547, 2547, "", b2_);
    if (valneRen.game.ui.ButtonBar.create("train") == 0) {
      valneRen.game.ui.ButtonBar.place("train", strArr[0], PanelLayout.bounds[0], sumMinusDiff);
      LayoutHelper.showTextSumOffset(PanelLayout.bounds[0], PanelLayout.bounds[2], b2_, "train", strArr[1], sumMinusDiff);
    }
    String text = valneRen.data.TextTable.getText(133, "", null);
    valneRen.data.TextTable.getText(1293, "", new String[][]{{"", text}, {"", text}, {"", text}});
    String text2 = valneRen.data.TextTable.getText(1292, "", null);
    trainState = (byte) 1;
    trainCount = 5;
    trainCountText = "5";
    int c = BaseRes.getResWidth(1876, 0);
    int height = BaseRes.getResHeight(1876, 0);
    int[] iArr = new int[4];
    
    iArr[0] = PanelLayout.bounds[0] + 10 + BasePaint.getStringWidth(text2);
    iArr[1] = LayoutHelper.fontHeightScaledSum(3, PanelLayout.bounds[4] + 10, 3) + ((DrawUtil.getButtonHeight(11) - height) / 2);
    iArr[2] = c * 3;
    iArr[3] = height;
    firstCountRect = iArr;
    int[] iArr2 = new int[4];
    
    iArr2[0] = firstCountRect[0] + firstCountRect[2] + BasePaint.getStringWidth(text2);
    iArr2[1] = firstCountRect[1];
    iArr2[2] = firstCountRect[2];
    iArr2[3] = firstCountRect[3];
    secondCountRect = iArr2;
    valneRen.game.ui.ButtonRes.defineText(strArr[2], BasePaint.getStringWidth(text2), secondCountRect[3]);
    valneRen.game.ui.ButtonBar.place("train", strArr[2], firstCountRect[0] + firstCountRect[2], firstCountRect[1]);
  }
  
  public static void initTrainingButtons() {
    String[] strArr = {"", ""};
    int b2_ = DrawUtil.getButtonWidth(40);
    int b2_2 = DrawUtil.getButtonWidth(41);
    valneRen.game.ui.ButtonBar.enable("trainning", true);
    valneRen.game.ui.ButtonRes.define(strArr[0], 41, 2657, 2657, "", b2_2);
    valneRen.game.ui.ButtonRes.define(strArr[1], 40, 2547, 2547, "", b2_);
    valneRen.game.ui.ButtonBar.create("trainning");
    valneRen.game.ui.ButtonBar.place("trainning", strArr[0], PanelLayout.bounds[0], PanelLayout.buttonY);
    valneRen.game.ui.ButtonBar.place("trainning", strArr[1], (PanelLayout.bounds[0] + PanelLayout.bounds[2]) - b2_, PanelLayout.buttonY);
    practicing = false;
  }
}
