/*
 * Holds tutorial guide entries as parallel static arrays, with currentIndex choosing the active
 * entry. load reads every entry from a stream and turns screen-percent-plus-offset values into
 * pixel positions. reset then builds the confirm, finger and head sprites for the current entry,
 * toggles action states and sets up the "guidedialog" scroll area. draw renders that entry while
 * state is 0, so load must run before reset and reset before draw. save writes stepFlags for the
 * current role into a record store keyed by role id.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.PlayerData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;

// 新手引导数据：读取、布局、绘制与保存
public class GuideData {
  /**
   * Per-entry arrays such as this are allocated by load with one slot per entry; indexOf maps a
   * guide id to its slot.
   */
  public static short[/*type*/] guideIds;// 引导ID;
  public static byte[/*type*/] guideKinds;
  public static short[/*type*/] guideParams;
  /**
   * Per-step flags written by save; when this is null, save only clears dirty and writes nothing.
   */
  public static boolean[/*type*/] stepFlags;
  /**
   * Cleared at the start of save, even when nothing is written.
   */
  public static boolean dirty;
  public static long ownerId = -1;
  public static short[/*type*/] fingerIds;// 手指图片;-1表示没有
  public static byte[/*type*/] fingerFrames;
  public static byte[][/*type*/] showActions;
  public static byte[][/*type*/] hideActions;
  /**
   * A nonzero value makes reset only activate the guide panel, skipping sprite and dialog setup
   * for that entry.
   */
  public static byte[/*type*/] completed;
  public static byte stepIndex = 0;
  public static String[/*type*/] titles;// 标题;
  public static String[/*type*/] texts;// 文字;
  // 对话框位置
  public static short[/*type*/ ][/*type*/] rects;
  /**
   * Pixel offsets added to a screen percentage from rectRatios; for example ratio 50 and offset
   * -100 on a 480-wide screen give 240 - 100 = 140.
   */
  public static short[/*type*/ ][/*type*/] rectOffsets;
  public static byte[/*type*/ ][/*type*/] rectRatios;
  public static short[/*type*/ ][/*type*/] fingerOffsets;
  public static byte[/*type*/ ][/*type*/] fingerRatios;
  /**
   * Computed in load the same way as the dialog position, and used by reset as the finger sprite
   * origin.
   */
  public static short[/*type*/ ][/*type*/] fingerPos;
  public static short[/*type*/] headIds;// 头像图片;
  public static byte[/*type*/] headFrames;
  /**
   * Y always equals the dialog top; x is the dialog's left edge when headFrames is 1 and its right
   * edge otherwise.
   */
  public static short[/*type*/ ][/*type*/] headPos;
  public static short[/*type*/] sureIds;
  public static byte[/*type*/] sureKinds;
  /**
   * Each row is the x, y of the confirm sprite, filled in by reset and read by draw to place the
   * button.
   */
  public static short[/*type*/ ][/*type*/] sureRects;
  /**
   * When true, draw shows only the first textCharCount characters; otherwise it shows the whole
   * text plus a confirm button.
   */
  public static boolean isFullText;
  public static int textCharCount;// 已显示字数
  // 提示区域
  public static short[/*type*/ ][/*type*/] zoneOffsets;
  public static byte[/*type*/ ][/*type*/] zoneRatios;
  /**
   * Each row is x, y, width, height of the highlighted area, drawn as an outline.
   */
  public static short[/*type*/ ][/*type*/] zones;
  public static short currentIndex;

  /**
   * draw renders only when this is 0; reset sets it to 0.
   */
  public static byte state;

  public static void draw() {
    if (GuideData.state != 0) {
      return;
    }
    // Outer frame, then an inner frame inset 5 pixels on each side, so the inner one is 10
    // narrower and 10 shorter.
    DrawUtil.drawFrame(4, GuideData.rects[GuideData.currentIndex][0],
               GuideData.rects[GuideData.currentIndex][1],
               GuideData.rects[GuideData.currentIndex][2],
               GuideData.rects[GuideData.currentIndex][3]);
    DrawUtil.drawFrame(5, GuideData.rects[GuideData.currentIndex][0] + 5,
               GuideData.rects[GuideData.currentIndex][1] + 5,
               GuideData.rects[GuideData.currentIndex][2] - 10,
               GuideData.rects[GuideData.currentIndex][3] - 10);
    // Scroll bar sits 10 pixels inside the right edge, starts 8 below the top and is 16 shorter
    // than the dialog.
    ButtonList.drawScrollBar("guidedialog",
                 GuideData.rects[GuideData.currentIndex][0] +
                 GuideData.rects[GuideData.currentIndex][2] -
                 10, GuideData.rects[GuideData.currentIndex][1] + 8,
                 GuideData.rects[GuideData.currentIndex][3] - 16);
    short param9 = 10;
    int x = GuideData.rects[GuideData.currentIndex][0] + param9;
    int y = GuideData.rects[GuideData.currentIndex][1] + param9;
    if (GuideData.isFullText) {
      // 按已显示字数截取文字
      int lineH = ButtonList.getScrollInfo("guidedialog")[5];
      int len = 0;
      // Clamp the shown count to the text length so substring stays in range; a count of 20 on a
      // 12-character text shows all 12.
      if (GuideData.textCharCount <=
          GuideData.texts[GuideData.currentIndex].length()) {
        len = GuideData.textCharCount;
      } else {
        len = GuideData.texts[GuideData.currentIndex].length();
      }
      BasePaint.setColor(0x7EF8C3);
      String str = GuideData.texts[GuideData.currentIndex];
      str = str.substring(0, len);
      // Wrap width and height are 25 and 20 less than the dialog; the width matches the one reset
      // uses to measure content height.
      BasePaint.drawStrRect(str, x, y - lineH, x, y,
                            GuideData.rects[GuideData.currentIndex][2] - 25,
                            GuideData.rects[GuideData.currentIndex][3] - 20, 2);
    } else {
      int lineH = ButtonList.getScrollInfo("guidedialog")[5];
      BasePaint.setColor(0x7EF8C3);
      BasePaint.drawStringRect(GuideData.texts[GuideData.currentIndex], x,
                               y - lineH, x, y,
                               GuideData.rects[GuideData.currentIndex][2] - 25,
                               GuideData.rects[GuideData.currentIndex][3] - 20);
      // Button x is 5 left of the confirm sprite and y is the dialog bottom; its width is the
      // sprite resource width plus 10.
      DrawUtil.drawButton(GuideData.sureRects[GuideData.currentIndex][0] - 5,
                 GuideData.rects[GuideData.currentIndex][1] +
                 GuideData.rects[GuideData.currentIndex][3],
                 8, BaseRes.getResWidth(3526, 0) + 10, "", true);
      BaseRes.drawSprite("guidesure", 0);
    }
    // While the finger sprite is on frame 2 the zone outline is drawn red, otherwise in the text
    // colour.
    if (BaseRes.getSpriteFrame("guideFinger") == 2) {
      BasePaint.setColor(0xFF0000);
    }
    else {
      BasePaint.setColor(0x7EF8C3);
    }
    BasePaint.drawRect(GuideData.zones[GuideData.currentIndex][0],
                       GuideData.zones[GuideData.currentIndex][1],
                       GuideData.zones[GuideData.currentIndex][2],
                       GuideData.zones[GuideData.currentIndex][3]);
    BaseRes.drawSprite("guideFinger", 0);
    BaseRes.drawSprite("guideHead", 0);
  }

  /**
   * Prepares the entry at currentIndex for display; draw depends on the sureRects values and
   * sprites created here.
   */
  public static void reset() {
    if (GuideData.completed[GuideData.currentIndex] != 0) {
      PanelLayout.setGuideActive(true);
      return;
    }
    GuideData.state = 0;
    GuideData.state = 0;
    // Each sprite is cleared first, so an entry without that image does not keep the previous
    // entry's sprite.
    BaseRes.clearSprite("guidesure", false);
    if (GuideData.sureIds[GuideData.currentIndex] >= 0) {
      // The confirm sprite is right-aligned: x = dialog x + width - sprite width - 5, and y is 2
      // pixels below the dialog bottom.
      GuideData.sureRects[GuideData.currentIndex][0] = (short) (GuideData.
          rects[GuideData.currentIndex][0] +
          GuideData.rects[GuideData.currentIndex][2] -
          BaseRes.getResWidth(3526, 0) - 5);
      GuideData.sureRects[GuideData.currentIndex][1] = (short) (GuideData.
          rects[GuideData.currentIndex][1] +
          GuideData.rects[GuideData.currentIndex][3] + 2);
      BaseRes.newSprite("guidesure", 3526,
                        GuideData.sureRects[GuideData.currentIndex][0],
                        GuideData.sureRects[GuideData.currentIndex][1]);
      BaseRes.playSprite("guidesure", 0, -1);
    }
    BaseRes.clearSprite("guideFinger", false);
    if (GuideData.fingerIds[GuideData.currentIndex] >= 0) {
      BaseRes.newSprite("guideFinger",
                        GuideData.fingerIds[GuideData.currentIndex],
                        GuideData.fingerPos[GuideData.currentIndex][0],
                        GuideData.fingerPos[GuideData.currentIndex][1]);
      // Stored frame numbers are read as 1-based; 0 and 1 both give frame 0, and 3 gives frame 2.
      int frame = GuideData.fingerFrames[GuideData.currentIndex] - 1;
      frame = frame < 0 ? 0 : frame;
      BaseRes.playSprite("guideFinger", frame, -1);
    }
    BaseRes.clearSprite("guideHead", false);
    if (GuideData.headIds[GuideData.currentIndex] >= 0) {
      BaseRes.newSprite("guideHead",
                        GuideData.headIds[GuideData.currentIndex],
                        GuideData.headPos[GuideData.currentIndex][0],
                        GuideData.headPos[GuideData.currentIndex][1]);
      int frame = GuideData.headFrames[GuideData.currentIndex] - 1;
      frame = frame < 0 ? 0 : frame;
      BaseRes.playSprite("guideHead", frame, -1);
    }
    // Hides run before shows, so an action listed in both ends up shown.
    for (int i = 0; i < GuideData.hideActions[GuideData.currentIndex].length;
         i++) {
      ItemLookup.setActionState(GuideData.hideActions[GuideData.currentIndex][i],
                               false);
    }
    for (int i = 0; i < GuideData.showActions[GuideData.currentIndex].length;
         i++) {
      ItemLookup.setActionState(GuideData.showActions[GuideData.currentIndex][i],
                               true);
    }
    ButtonList.removeScroll("guidedialog");
    // The scroll area starts 5 below the dialog top and is 20 shorter than the dialog.
    ButtonList.addScroll("guidedialog", new short[] {
                 GuideData.rects[GuideData.currentIndex][0],
                 (short) (GuideData.rects[GuideData.currentIndex][1] + 5),
                 GuideData.rects[GuideData.currentIndex][2],
                 (short) (GuideData.rects[GuideData.currentIndex][3] - 20)});
    // Content height is measured at width minus 25, the same wrap width draw uses.
    int textH = DrawUtil.getTextHeight(GuideData.texts[GuideData.currentIndex],
                                 GuideData.rects[GuideData.currentIndex][2] -
                                 25);
    ButtonList.setContentSize("guidedialog",
                       GuideData.rects[GuideData.currentIndex][2], textH);
    // Restart per-entry progress; textCharCount 0 means a gradual reveal starts from no
    // characters.
    GuideData.stepIndex = 0;
    GuideData.ownerId = -1;
    GuideData.textCharCount = 0;
    // Gradual text is switched on only when the platform form is 3; nothing here sets it back to
    // false.
    if (BaseExt.getCurPatForm() == 3) {
      GuideData.isFullText = true;
    }
    PanelLayout.setGuideActive(true);
  }

  /**
   * Writes the current role's step flags; record 1 holds a count and each later record begins with
   * a role id.
   */
  public static void save() {
    GuideData.dirty = false;
    if (GuideData.stepFlags == null) {
      return;
    }
    String rs = "king_guide_1321313";
    BaseIO.openDos(rs);
    BaseIO.writeLong(rs, PlayerData.currentRoleId); // id
    // The count is cast to byte, so more than 127 flags would be stored as a negative count.
    BaseIO.writeByte(rs, (byte) GuideData.stepFlags.length);
    for (int i = 0; i < GuideData.stepFlags.length; i++) {
      BaseIO.writeBoolean(rs, GuideData.stepFlags[i]);
    }
    // Entry bytes are the role id as a long, the flag count as a byte, then one boolean per flag.
    byte[] b = BaseIO.dos2DataArray(rs);
    BaseIO.closeDos(rs);
    BaseIO.openDos(rs);
    // After a save the count record always holds 1.
    BaseIO.writeInt(rs, 1);
    byte[] nB = BaseIO.dos2DataArray(rs);
    BaseIO.closeDos(rs);
    int res = -1;
    // 记录1存放数量，其后每条记录以角色ID开头
    if (BaseIO.isRmsExist(rs)) {
      BaseIO.openRms(rs);
      byte[] bytes = BaseIO.getRecord(rs, 1);
      BaseIO.openDis(bytes, rs);
      int mLength = BaseIO.readInt(rs);
      BaseIO.closeDis(rs);
      if (mLength > 0) {
        // Search records 2 through mLength + 1 for one whose leading long is the current role id;
        // missing or null records are skipped.
        for (int j = 0; j < mLength; j++) {
          if (BaseIO.isRecordExist(rs, j + 2)) {
            byte[] nb = BaseIO.getRecord(rs, j + 2);
            if (nb == null) {
              continue;
            }
            BaseIO.openDis(nb, rs);
            long id = BaseIO.readLong(rs);
            long pid = PlayerData.currentRoleId;
            BaseIO.closeDis(rs);
            if (id == pid) {
              res = j + 2;
              break;
            }
          }
        }
      }
      // 仅在未找到时关闭
      if (res == -1) {
        BaseIO.closeRms(rs);
      }
    }
    // With no match, res stays -1 and becomes 2, so record 2 is written.
    if (res < 2) {
      res = 2;
    }
    BaseIO.openRms(rs);
    BaseIO.setRecord(rs, res, b);
    BaseIO.setRecord(rs, 1, nB);
    BaseIO.closeRms(rs);
  }

  /**
   * Reads all entries from the open stream rs in a fixed field order, then converts
   * screen-relative values to pixels for each entry found by id.
   */
  public static void load(String rs) {
    // A negative count makes the array allocations throw.
    short actionCount = BaseIO.readShort(rs);
    GuideData.completed = new byte[actionCount];
    GuideData.guideIds = new short[actionCount];
    GuideData.guideKinds = new byte[actionCount];
    GuideData.guideParams = new short[actionCount];
    GuideData.rects = new short[actionCount][4];
    GuideData.rectOffsets = new short[actionCount][4];
    GuideData.rectRatios = new byte[actionCount][4];
    GuideData.headIds = new short[actionCount];
    GuideData.headFrames = new byte[actionCount];
    GuideData.headPos = new short[actionCount][2];
    GuideData.sureIds = new short[actionCount];
    GuideData.sureKinds = new byte[actionCount];
    GuideData.sureRects = new short[actionCount][2];
    GuideData.titles = new String[actionCount];
    GuideData.texts = new String[actionCount];
    GuideData.zoneOffsets = new short[actionCount][4];
    GuideData.zoneRatios = new byte[actionCount][4];
    GuideData.zones = new short[actionCount][4];
    GuideData.fingerIds = new short[actionCount];
    GuideData.fingerFrames = new byte[actionCount];
    GuideData.fingerOffsets = new short[actionCount][2];
    GuideData.fingerRatios = new byte[actionCount][2];
    GuideData.fingerPos = new short[actionCount][2];
    GuideData.showActions = new byte[actionCount][];
    GuideData.hideActions = new byte[actionCount][];
    for (short i = 0; i < actionCount; i++) {
      GuideData.guideIds[i] = BaseIO.readShort(rs);
      GuideData.guideKinds[i] = BaseIO.readByte(rs);
      GuideData.guideParams[i] = BaseIO.readShort(rs);
      GuideData.rectOffsets[i][0] = BaseIO.readShort(rs);
      GuideData.rectRatios[i][0] = BaseIO.readByte(rs);
      GuideData.rectOffsets[i][1] = BaseIO.readShort(rs);
      GuideData.rectRatios[i][1] = BaseIO.readByte(rs);
      GuideData.rectOffsets[i][2] = BaseIO.readShort(rs);
      GuideData.rectRatios[i][2] = BaseIO.readByte(rs);
      GuideData.rectOffsets[i][3] = BaseIO.readShort(rs);
      GuideData.rectRatios[i][3] = BaseIO.readByte(rs);
      GuideData.headIds[i] = BaseIO.readShort(rs);
      GuideData.headFrames[i] = BaseIO.readByte(rs);
      GuideData.sureIds[i] = BaseIO.readShort(rs);
      GuideData.sureKinds[i] = BaseIO.readByte(rs);
      GuideData.titles[i] = BaseIO.readUTF(rs);
      GuideData.texts[i] = BaseIO.readUTF(rs);
      GuideData.zoneOffsets[i][0] = BaseIO.readShort(rs);
      GuideData.zoneRatios[i][0] = BaseIO.readByte(rs);
      GuideData.zoneOffsets[i][1] = BaseIO.readShort(rs);
      GuideData.zoneRatios[i][1] = BaseIO.readByte(rs);
      GuideData.zoneOffsets[i][2] = BaseIO.readShort(rs);
      GuideData.zoneRatios[i][2] = BaseIO.readByte(rs);
      GuideData.zoneOffsets[i][3] = BaseIO.readShort(rs);
      GuideData.zoneRatios[i][3] = BaseIO.readByte(rs);
      GuideData.fingerIds[i] = BaseIO.readShort(rs);
      GuideData.fingerFrames[i] = BaseIO.readByte(rs);
      GuideData.fingerOffsets[i][0] = BaseIO.readShort(rs);
      GuideData.fingerRatios[i][0] = BaseIO.readByte(rs);
      GuideData.fingerOffsets[i][1] = BaseIO.readShort(rs);
      GuideData.fingerRatios[i][1] = BaseIO.readByte(rs);
      // Action lists are prefixed by a signed byte length; a negative length makes the allocation
      // throw.
      byte len = BaseIO.readByte(rs);
      GuideData.showActions[i] = new byte[len];
      for (byte j = 0; j < len; j++) {
        GuideData.showActions[i][j] = BaseIO.readByte(rs);
      }
      len = BaseIO.readByte(rs);
      GuideData.hideActions[i] = new byte[len];
      for (byte j = 0; j < len; j++) {
        GuideData.hideActions[i][j] = BaseIO.readByte(rs);
      }
      // 跳过未使用的字符串
      BaseIO.readUTF(rs);
    }
    for (short i = 0; i < GuideData.guideIds.length; i++) {
      // With duplicate ids, indexOf returns the first slot, so only that slot gets a layout and
      // later duplicates keep zeros.
      int j = GuideData.indexOf(GuideData.guideIds[i]);
      if (j < 0) {
        continue;
      }
      // 按屏幕比例加偏移计算位置
      int ScreenW = BaseUtil.getScreenW();
      int ScreenH = BaseUtil.getScreenH();
      GuideData.rects[j][0] =
          (short) (ScreenW * GuideData.rectRatios[j][0] / 100 +
                   GuideData.rectOffsets[j][0]);
      GuideData.rects[j][1] =
          (short) (ScreenH * GuideData.rectRatios[j][1] / 100 +
                   GuideData.rectOffsets[j][1]);
      GuideData.rects[j][2] =
          (short) (ScreenW * GuideData.rectRatios[j][2] / 100 +
                   GuideData.rectOffsets[j][2]);
      // 按文字计算高度，限制在最大值与70之间
      String str = GuideData.titles[j] + ":" + GuideData.texts[j];
      int finalH =
          LayoutHelper.textWidthPlusOffset(GuideData.rects[j][2], -25, str,
                                           20);
      int maxH =
          BaseUtil.getScreenH() * GuideData.rectRatios[j][3] /
          100 + GuideData.rectOffsets[j][3];
      // Height is capped at maxH, else raised to at least 70, so if maxH is below 70 a short text
      // still gets 70; with screen height 320, ratio 30 and offset 10, maxH is 106, so 150 becomes
      // 106 and 40 becomes 70.
      if (finalH > maxH) {
        finalH = maxH;
      }
      else {
        if (finalH < 70) {
          finalH = 70;
        }
      }
      GuideData.rects[j][3] = (short) finalH;
      GuideData.headPos[j][1] = GuideData.rects[j][1];
      if (GuideData.headFrames[j] == 1) {
        GuideData.headPos[j][0] = GuideData.rects[j][0];
      }
      else {
        GuideData.headPos[j][0] =
            (short) (GuideData.rects[j][0] + GuideData.rects[j][2]);
      }
      GuideData.zones[j][0] =
          (short) (ScreenW * GuideData.zoneRatios[j][0] / 100 +
                   GuideData.zoneOffsets[j][0]);
      GuideData.zones[j][1] =
          (short) (ScreenH * GuideData.zoneRatios[j][1] / 100 +
                   GuideData.zoneOffsets[j][1]);
      GuideData.zones[j][2] =
          (short) (ScreenW * GuideData.zoneRatios[j][2] / 100 +
                   GuideData.zoneOffsets[j][2]);
      GuideData.zones[j][3] =
          (short) (ScreenH * GuideData.zoneRatios[j][3] / 100 +
                   GuideData.zoneOffsets[j][3]);
      GuideData.fingerPos[j][0] =
          (short) (ScreenW * GuideData.fingerRatios[j][0] / 100 +
                   GuideData.fingerOffsets[j][0]);
      GuideData.fingerPos[j][1] =
          (short) (ScreenH * GuideData.fingerRatios[j][1] / 100 +
                   GuideData.fingerOffsets[j][1]);
    }
  }

  /**
   * Linear search returning the first slot whose id matches, or -1 when none does.
   */
  public static int indexOf(short guideId) {
    int index = -1;
    for (int i = 0; i < GuideData.guideIds.length; i++) {
      if (GuideData.guideIds[i] == guideId) {
        index = i;
        return index;
      }
    }
    return index;
  }
}
