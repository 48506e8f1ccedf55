/*
 * Holds one tooltip at a time in static fields that the map page reads. open checks that the id
 * has a title and splits info on backticks. It then works out the final height and which side of
 * the pointer the box goes on, and resets rect to zero size with expanding set. The drawer grows
 * rect toward WIDTH and fullHeight. While the tip is visible, contains keeps map picking off the
 * box, and close hides the tip without clearing its data.
 */
package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.PageMain;
import valneRen.data.GameDataStore;

/**
 * The tooltip of a fief map cell or building. open places it at the pointer; FiefMapPage grows
 * rect from nothing to 255 x fullHeight while expanding, then draws lines and, for a building,
 * the numeric fields of info split into infoParts.
 */
public class BuildingTip {
   public static final int WIDTH = 255;
   public static boolean visible;
   public static boolean expanding;
   // x, y of the anchor point, then the current width and height
   public static short[] rect;
   // bit 1: the box lies left of the point, bit 2: below it
   public static int anchor;
   public static String[] lines;
   // 0 a building (info carries "state`level`cityId"), 1 a map cell
   public static int type;
   public static String info;
   public static String[] infoParts;
   public static int buildingType;
   /**
    * -1 while closed; open sets it to PageMain.getCurTime(), so it holds when the current tip
    * appeared.
    */
   public static long openTime = -1L;
   /**
    * The height rect[3] grows toward, computed once by open.
    */
   public static short fullHeight;

   /**
    * Opens the tip for cell id (kind 1) or building type id (kind 0) at x, y. Returns false when
    * there is nothing to show for it.
    */
   public static boolean open(int kind, int id, String text, int x, int y) {
      String title;
      String desc;
      if (kind == 1) {
         String[] names = GameDataStore.slotNames;
         // A cell id outside slotNames, or one with no name, has nothing to show, so the tip stays
         // as it was.
         if (names == null || id < 0 || id >= names.length || names[id] == null) {
            return false;
         }
         title = names[id];
         desc = "";
      } else {
         // A building takes both title and description from the slot data; an empty title still
         // rejects it below.
         title = GameDataStore.getSlotName(id);
         desc = GameDataStore.getSlotDesc(id);
      }
      if (title == null || title.equals("")) {
         return false;
      }
      type = kind;
      buildingType = id;
      info = text;
      // With null text infoParts stays null, so readers of infoParts must allow for that.
      infoParts = text == null ? null : ExtAPI.split(text, "`");
      // An empty description gives a single line, which shortens the height computed next.
      lines = desc == null || desc.equals("") ? new String[]{title} : new String[]{title, desc};
      int lineH = BasePaint.getFontHeight() + 2;
      // top margin, the separator gap under the title, the lines, the two description rows of a
      // building and the bottom margin
      int height = 10 + 10 + lines.length * lineH + (kind == 0 ? 10 + lineH * 2 : 0) + 10;
      fullHeight = (short) height;
      anchor = 0;
      // Flips the box to the left of the point when it would pass the right edge, e.g. x 300 on a
      // 480-wide screen needs 555.
      if (x + WIDTH > BaseUtil.getScreenW()) {
         anchor |= 1;
      }
      // The box normally sits above the point and flips below only when its full height would
      // cross the top edge.
      if (y - height < 0) {
         anchor |= 2;
      }
      // Width and height start at 0 so the box grows from the anchor point.
      rect = new short[]{(short) x, (short) y, 0, 0};
      visible = true;
      expanding = true;
      openTime = PageMain.getCurTime();
      return true;
   }

   public static void close() {
      visible = false;
      expanding = false;
      // rect and lines are kept; contains checks visible first, so a closed tip no longer blocks
      // picking.
      openTime = -1L;
   }

   /**
    * Whether the pointer at x, y may pick a map cell: it must be on screen and not on the box of
    * an open tip.
    */
   public static boolean contains(int x, int y) {
      if (x < 0 || y < 0) {
         return false;
      }
      if (!visible || rect == null) {
         // With no tip open, every on-screen point may pick.
         return true;
      }
      // Box origin from the anchor bits, e.g. rect {300,200,255,96} with anchor 1 gives px 45 and
      // py 104; pointer (100,150) lies inside, so it returns false.
      int px = (anchor & 1) == 1 ? rect[0] - rect[2] : rect[0];
      int py = (anchor & 2) == 2 ? rect[1] : rect[1] - rect[3];
      return x < px || x >= px + rect[2] || y < py || y >= py + rect[3];
   }
}
