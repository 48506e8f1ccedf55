package valneRen.gameHD;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;

public class RoleMainPanel {
  public static int achieveindex;
  public static long[] expireTimes;
  public static short[] achievedIds;
  public static byte[] achieveTypes;
  public static String[] achieveNames;
  public static long[] deadlines;
  public static boolean[] nickEnabledFlags;
  public static short[] achievePanelRect;
  public static String[] nickTitles;
  public static short[] achievePanelExtPixs;
  public static String[] nickNames;
  public static String[] nickRoleTexts;
  public static byte lastListType;
  public static int itemCount;
  public static int shownCount;
  public static int columnsPerRow;
  public static int lastPageCount;
  public static String[][] itemTexts;
  public static int itemWidth;
  public static String[][] itemDesc;
  public static int itemHeight;
  public static String[][] itemsDetails;
  public static String[][] itemsCanteens;
  public static short[] panelBounds;
  public static int scrollOffset;
  public static boolean isLoadData;
  public static boolean isRoleStatusOpen;
  public static String[][] nameTable;
  public static String[][] tipTable;
  public static int currentPage;
  public static int now_role;
  public static int label_y;
  public static int column;
  public static int selectedItem;
  public static int selectedRow;
  public static boolean[] itemEnabledFlags;
  public static String achieveReturnKey = "achirecivereturn";
  public static String achieveComKey = "AchireceiveCom";
  public static boolean hasExpired;

  // Lays out the item buttons of a list page in rows of columnsPerRow.
  public static void drawItemList(int type, String group) {
    // The start position is the panel origin plus two padding values per axis. The same formula is
    // used to reset x whenever a row wraps.
    int x = achievePanelRect[0]
        + achievePanelExtPixs[2]
        + achievePanelExtPixs[0];
    int y = achievePanelRect[1]
        + achievePanelExtPixs[3]
        + achievePanelExtPixs[1];
    // The group is removed and then added again, so buttons from a previous page do not stay on
    // screen next to the new layout.
    OverlayManager.removeTabPanel(group, true);
    OverlayManager.addTabPanel(group);
    // Types from 1 up to lastListType - 1 are full pages of itemCount buttons. lastListType itself
    // is the final page with lastPageCount buttons. Any other type only clears and re-adds the
    // empty group.
    if (type > 0 && type < lastListType) {
      shownCount = itemCount;
      for (int i = 0; i < itemCount; i++) {
        String[] list = new String[itemCount];
        list[i] = LayoutHelper.concatTextInt(group, "name", i);
        ButtonList.createTextButton(list[i], itemWidth, itemHeight);
        if (i < itemCount) {
          // Column 0 of every row after the first wraps: x returns to the left edge and y moves
          // down one item height plus the vertical gap. For example, with columnsPerRow 3, items 0
          // to 2 share a row and item 3 starts the next one.
          if (i == 0 || i % columnsPerRow != 0) {
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          } else {
            x = achievePanelRect[0]
                + achievePanelExtPixs[2]
                + achievePanelExtPixs[0];
            y += (itemHeight + achievePanelExtPixs[3]);
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          }
        }
      }
    } else if (type == lastListType) {
      shownCount = lastPageCount;
      for (int i = 0; i < lastPageCount; i++) {
        String[] list = new String[lastPageCount];
        list[i] = LayoutHelper.concatTextInt(group, "name", i);
        ButtonList.createTextButton(list[i], itemWidth, itemHeight);
        if (i < shownCount) {
          if (i == 0 || i % columnsPerRow != 0) {
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          } else {
            x = achievePanelRect[0]
                + achievePanelExtPixs[2]
                + achievePanelExtPixs[0];
            y += (itemHeight + achievePanelExtPixs[3]);
            OverlayManager.addGroupItem(group, list[i], x,
                y);
            x += (itemWidth + achievePanelExtPixs[2]);
          }
        }
      }
    }
  }

  // Remaining time of a timed achievement; an expired one is cleared and yields 0.
  public static long getCooldown(long id) {
    long time = 0;
    for (int i = 0; i < achievedIds.length; i++) {
      // An expireTimes value of -1 marks an entry with no time limit, so it is skipped here and
      // the caller gets 0. An id with no matching entry also yields 0.
      if (id == achievedIds[i] && expireTimes[i] != -1) {
        time = deadlines[i] - PageMain.getCurTime();
        // Once the deadline has passed, the entry is switched to untimed with -1. Later calls then
        // return 0 without rereading the clock, and hasExpired is raised for the caller to notice.
        if (time < 0) {
          expireTimes[i] = -1;
          deadlines[i] = 0;
          hasExpired = true;
          time = 0;
        }
        return time;
      }
    }
    return 0;
  }

  public static void loadData(String page) {
    // Packet data is parsed only while status 75 is active, tab 3 of the role panel is selected
    // and the role status view is open. Otherwise the payload is left unread, but isLoadData is
    // still cleared.
    if (PageMain.getStatus() == 75) {
      int table = TabBar.getSelectedIndex("roleMainlablepanel");
      if (table == 3 && isRoleStatusOpen) {
        long curTime = PageMain.getCurTime();
        // The count is read as a signed byte, so a list can hold at most 127 entries. A count of 0
        // leaves all five arrays empty.
        int listNumber = BaseIO.readByte(page);

        expireTimes = new long[listNumber];
        achievedIds = new short[listNumber];
        achieveNames = new String[listNumber];
        deadlines = new long[listNumber];
        achieveTypes = new byte[listNumber];
        for (int i = 0; i < listNumber; i++) {
          achievedIds[i] = BaseIO.readShort(page);
          achieveTypes[i] = BaseIO.readByte(page);
          achieveNames[i] = BaseIO.readUTF(page);
          expireTimes[i] = BaseIO.readLong(page);
          if (expireTimes[i] != -1) {
            // Only timed entries carry a second long, a remaining duration, which is turned into
            // an absolute deadline by adding the time read before the loop. Entries with
            // expireTimes of -1 leave deadlines at 0.
            deadlines[i] = BaseIO.readLong(page) + curTime;
          }
        }
        listNumber = BaseIO.readByte(page);
        nickEnabledFlags = new boolean[listNumber];
        nickTitles = new String[listNumber];
        // There are three fixed captions indexed by title position, so an enabled title at
        // position 3 or beyond would run past this array.
        String[] texts = {LocalizedText.getText(245,
            "di_新手保护", null),
            LocalizedText.getText(1816,
                "di_标题王者之师", null),
            LocalizedText.getText(1807,
                "di_标题师徒加成", null)};
        for (int i = 0; i < listNumber; i++) {
          nickEnabledFlags[i] = BaseIO.readBoolean(page);
          nickTitles[i] = BaseIO.readUTF(page);
        }
        int num = 0;

        // The first pass only counts the enabled titles, so both output arrays can be sized
        // exactly before the second pass fills them.
        for (int i = 0; i < nickEnabledFlags.length; i++) {
          if (nickEnabledFlags[i]) {
            num++;
          }
        }
        nickNames = new String[num];
        nickRoleTexts = new String[num];
        // Copies only the enabled titles, in their read order, into the compact nickNames array.
        // nickRoleTexts[j] takes the caption at the same read index, so entry i pairs with
        // texts[i].
        for (int i = 0, j = 0; i < nickEnabledFlags.length; i++) {
          if (nickEnabledFlags[i]) {
            nickNames[j] = nickTitles[i];
            nickRoleTexts[j] = texts[i];
            j++;
          }
        }
        layoutRoleStatusPage();
      }
    }
    isLoadData = false;
  }

  public static void sendActivationNickname(long id) {
    LayoutHelper.openWriteLongAndSend("activationNickname",
        "activationNickname", id, "activationNickname",
        "activationNickname", (short) 12676);
  }

  public static void sendNicklist(long id, String name) {
    BaseIO.openDos("reqNicknameList");
    // A null name still writes an empty string after the flag byte 0, so the packet layout stays
    // the same either way.
    if (name == null) {
      BaseIO.writeByte("reqNicknameList", (byte) 0);
      BaseIO.writeLong("reqNicknameList", id);
      BaseIO.writeUTF("reqNicknameList", "");
    } else {
      BaseIO.writeByte("reqNicknameList", (byte) 1);
      BaseIO.writeLong("reqNicknameList", id);
      BaseIO.writeUTF("reqNicknameList", name);
    }
    LayoutHelper.sendData("reqNicknameList", "reqNicknameList",
        (short) 12675);
  }

  public static void sendAchieveList(byte type, long id, String name) {
    BaseIO.openDos("reqAchievementList");
    BaseIO.writeByte("reqAchievementList", type);
    if (name == null) {
      BaseIO.writeByte("reqAchievementList", (byte) 0);
      BaseIO.writeLong("reqAchievementList", id);
      BaseIO.writeUTF("reqAchievementList", "");
    } else {
      BaseIO.writeByte("reqAchievementList", (byte) 1);
      BaseIO.writeLong("reqAchievementList", id);
      BaseIO.writeUTF("reqAchievementList", name);

    }
    LayoutHelper.sendData("reqAchievementList",
        "reqAchievementList", (short) 12672);
  }

  public static void sendAchieveCont(byte type, long id, short achieveId) {
    BaseIO.openDos("reqAchievementCont");
    BaseIO.writeByte("reqAchievementCont", type);
    BaseIO.writeLong("reqAchievementCont", id);
    BaseIO.writeShort("reqAchievementCont", achieveId);
    // The bytes are taken out before the stream is closed, then queued through PacketBuffer
    // instead of going through LayoutHelper.sendData.
    byte[] data = BaseIO.dos2DataArray("reqAchievementCont");
    BaseIO.closeDos("reqAchievementCont");
    PacketBuffer.addPacket((short) 12674, data);
  }

  public static void sendGainAward(long id, String name) {
    BaseIO.openDos("reqGainAward");
    BaseIO.writeLong("reqGainAward", id);
    // A flag byte shows whether a name follows. The name is written only when the flag is 1, so
    // the reader must check the flag before reading the string.
    BaseIO.writeByte("reqGainAward", (byte) ((name != null) ? 1 : 0));
    if (name != null) {
      BaseIO.writeUTF("reqGainAward", name);
    }
    LayoutHelper.sendData("reqGainAward", "reqGainAward",
        (short) 12679);
  }

  // Draws a vertical frame: top cap, repeated middle tiles, a clipped last tile and the bottom cap.
  public static void drawFrame(int x, int y, int width, int height, short topImg,
      short centerImg) {
    // Two caps are subtracted from the height, and the rest is split into whole middle tiles plus
    // a remainder. For example, a height of 100 with a top cap of 10 and a tile of 30 gives 2
    // tiles and a remainder of 20.
    int heightCount = (height - (BaseRes.getResHeight(topImg, 0)) * 2)
        / (BaseRes.getResHeight(centerImg, 0));
    int lastHeight = (height - (BaseRes.getResHeight(topImg, 0))
        * 2) % (BaseRes.getResHeight(centerImg, 0));
    int imgTopHeight = BaseRes.getResHeight(topImg, 0);
    int imgCenterHeight = BaseRes.getResHeight(centerImg, 0);

    BaseRes.drawPng(topImg, x, y, 0);
    y += imgTopHeight;
    for (int x1 = 0; x1 < heightCount; x1++) {
      BaseRes.drawPng(centerImg, x, y, 0);
      y += imgCenterHeight;
    }
    // The clip is saved and then restored, so drawing a partial tile cannot clip any drawing that
    // comes after this frame.
    int[] clip = BasePaint.getClip();
    BasePaint.setClip(x, y, width, lastHeight);
    BaseRes.drawPng(centerImg, x, y, 0);
    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    y += lastHeight;
    // The bottom cap reuses the top image, drawn with transform 1.
    BaseRes.drawPng(topImg, x, y, 1);
  }

  public static void addButtons(String name, int type) {
    label_y = BasePaint.getFontHeight() + 10;
    String[] generateNames = {"RecieveName", "MineCall", "RescieveReturn",
        "relive"};
    short[] res = {2545, 2639, 2547, 3553};
    OverlayManager.removeTabPanel(achieveReturnKey, true);
    OverlayManager.removeTabPanel(achieveComKey, true);

    // All four named buttons are removed first, so only the buttons for the current now_role are
    // rebuilt. Role 2 gets the relive button only when the selected item is enabled.
    ButtonList.removeButton(generateNames[0]);
    ButtonList.removeButton(generateNames[1]);
    ButtonList.removeButton(generateNames[2]);
    ButtonList.removeButton(generateNames[3]);

    switch (now_role) {
      case 1:
        ButtonList.createImageButton(generateNames[0], 17,
            res[0], res[0]);
        ButtonList.createImageButton(generateNames[1],
            18, res[1], res[1]);
        break;
      case 2:
        if (itemEnabledFlags[selectedItem]) {
          ButtonList.createImageButton(generateNames[3],
              18, res[3], res[3]);
        }
        break;
      case 3:
        ButtonList.createImageButton(generateNames[0], 22,
            res[0], res[0]);
        break;
    }
    ButtonList.createImageButton(generateNames[2], 17, res[2],
        res[2]);
    // Buttons are placed only when addTabPanel returns 0 for the group.
    if (OverlayManager.addTabPanel(achieveComKey) == 0) {
      int pre_y = GameUi.roleDialogPixs[4] + 10 + label_y + 10;
      int list_x = GameUi.roleDialogPixs[2] - 10;
      if (now_role == 1) {
        int fontsize_y = TipDialog.measureText(itemTexts[achieveindex][column],
            list_x - 10);
        // If the bracketed description does not fit in the list width, the text height is measured
        // again with the wrapped description included, minus one line height.
        if (list_x
            - BasePaint.getStringWidth(LayoutHelper.newBuilderWith("\n(")
                .append(itemDesc[achieveindex][column]).append(")")
                .toString()) <= 0) {
          fontsize_y = LayoutHelper.measureAppendedHeight(list_x, -15,
              LayoutHelper.appendToString(LayoutHelper.newBuilderWith("("),
                  itemDesc[achieveindex][column], ")"),
              fontsize_y) - GameUi.lineHeight;
        }
        // A detail of only a line break is treated as empty, so it does not make the MineCall
        // button appear.
        if (itemsDetails[achieveindex][column].equals("<br/>")) {
          itemsDetails[achieveindex][column] = "";
        }
        if (!itemsCanteens[achieveindex][column].equals("")) {
          OverlayManager.addGroupItem(achieveComKey, generateNames[0],
              GameUi.roleDialogPixs[0] + GameUi.roleDialogPixs[2]
                  - TipPanel.getItemWidth(22)
                  - 10,
              (short) LayoutHelper.offsetByLines(2, pre_y + 5, fontsize_y));
        }
        if (!itemsDetails[achieveindex][column].equals("")
            && type == 2) {
          OverlayManager.addGroupItem(achieveComKey, generateNames[1],
              GameUi.roleDialogPixs[0],
              GameUi.roleDialogPixs[1] + GameUi.roleDialogPixs[3] - 15
                  - TipPanel.getItemHeight(17));
        }
      }
    }
    if (OverlayManager.addTabPanel(achieveReturnKey) == 0) {
      if (now_role == 2 && itemEnabledFlags[selectedItem]) {
        LayoutHelper.showTextAndWidth(17,
            GameUi.roleDialogPixs[1] + GameUi.roleDialogPixs[3] - 15,
            achieveReturnKey, generateNames[3], GameUi.roleDialogPixs[0]);
      }
      LayoutHelper.showTextAndWidth(17,
          GameUi.roleDialogPixs[1] + GameUi.roleDialogPixs[3] - 15,
          achieveReturnKey, generateNames[2], GameUi.roleDialogPixs[0]
              + GameUi.roleDialogPixs[2] - TipPanel
                  .getItemWidth(17));
    }
  }

}
