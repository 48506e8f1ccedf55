/*
 * Runs the world coordinate map. open switches to status 6 and requests the city list, which
 * readCoordList stores in parallel arrays indexed by city, all sized to cityKeys. readCoordList
 * then computes bounds and clamps the camera. Later answers find their city by key and update its
 * flags or marks. Each frame, update handles an open dialog, the back key, arrow scrolling and
 * touches on cities, and drawFrame draws the visible cities and mark buttons shifted by the
 * camera.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;

/**
 * World coordinate map (page status 6, a main scene). It shows the cities the server lists with
 * their coordinates and the player's marks, and scrolls over them. state 6 is the plain map;
 * other states mean a dialog or a page opened over the map (focusState names which), and the map
 * waits for it to close. All state is static, as in the other pages.
 * <p>
 * Every answer starts with a result byte and a message, 0 meaning success.
 */
public class CityCoordPage {
   public static final int STATE_MAP = 6;

   public static int state = STATE_MAP;
   public static int focusState;
   /**
    * -1 means no city is selected; it is also reset when a new list has fewer cities.
    */
   public static int selectedCity = -1;
   /**
    * camX and camY are the map position of the screen's top-left corner, kept inside bounds by
    * clampCamera.
    */
   public static int camX;
   public static int camY;

   /**
    * Null means the list was never requested; an empty array means a request is out or the list is
    * empty.
    */
   public static long[] cityKeys;
   public static String[] cityNameList;
   public static String[] cityTitles;
   public static String[] cityLabels;
   public static short[][] cityPositions;
   public static short[][] cityExtents;
   public static byte[] cityIconIndex;
   public static short[] cityLevelIds;
   public static byte[] cityGroups;
   public static byte[] cityRegions;
   public static int[] cityBonus;
   public static short[] cityExtras;
   /** Grid cell (column, row) of each city, from computeBounds. */
   public static short[][] cityGrid;
   /** State flags of each city from its last coordinate answer. */
   public static byte[][] cityBlobs;
   /** 1 for the cities the player marked. */
   public static byte[] cacheBytes;
   /** When each city row was received. */
   public static long[] cacheTimes;
   /** x, y, right and bottom of all cities. */
   public static short[] bounds;

   /**
    * Labels and map-space rectangles of the player's marks, drawn as buttons offset by the camera.
    */
   public static String[] buttonLabels;
   public static short[][] altButtonRects;
   public static StringBuilder buffer;

   public static long resultTime;
   public static int resultStatus;
   public static String resultMessage = "";

   public static boolean isCompact() {
      return BaseUtil.getScreenH() <= 240;
   }

   /** Opens the map (status 6) in this state and asks for its cities (answered by readCoordList). */
   public static void open(int newState) {
      state = newState;
      PageMain.setStatus(6);
      // An empty array marks the request as sent, so update does not send it again.
      if (cityKeys == null) cityKeys = new long[0];
      PacketBuffer.addPacket((short) 6432, new byte[0]);
   }

   public static void exitPage() {
      state = STATE_MAP;
      focusState = 0;
      selectedCity = -1;
   }

   /** Centres the map on a coordinate packed as x in the high and y in the low 16 bits. */
   public static void locate(long coord) {
      // E.g. coord 13107300 (200 * 65536 + 100) gives x 200, y 100; on a 480x320 screen camX is
      // -40 and camY is -60 before clamping.
      int x = (int) ((coord >> 16) & 0xffff);
      int y = (int) (coord & 0xffff);
      camX = x - BaseUtil.getScreenW() / 2;
      camY = y - BaseUtil.getScreenH() / 2;
      clampCamera();
   }

   /**
    * Centres the map on a city: the city at index, or when index is -1 the city with this key.
    * Returns 1 when the city is on the map, else 0.
    */
   public static int locate(int index, long key) {
      if (index < 0) {
         index = indexOfCity(key);
      }
      // A missing city, or no list yet, leaves the camera and selection unchanged.
      if (index < 0 || cityPositions == null || index >= cityPositions.length) {
         return 0;
      }
      selectedCity = index;
      // Centres on the middle of the city box, e.g. position (500,300) with extent (64,48) gives
      // (532,324).
      moveTo(cityPositions[index][0] + cityExtents[index][0] / 2, cityPositions[index][1] + cityExtents[index][1] / 2);
      return 1;
   }

   /** Centres the map on the map position x, y. */
   public static void moveTo(int x, int y) {
      camX = x - BaseUtil.getScreenW() / 2;
      camY = y - BaseUtil.getScreenH() / 2;
      clampCamera();
   }

   /** Shows the listed cities with their tile coordinates over the map. */
   public static void openSearch() {
      StringBuilder text = new StringBuilder();
      int count = cityKeys == null ? 0 : cityKeys.length;
      for (int i = 0; i < count; i++) {
         if (i > 0) text.append('\n');
         // Each coordinate is shown divided by 64 with integer division, e.g. 200 becomes 3.
         text.append(cityNameList[i]).append(' ').append(cityPositions[i][0] / 64).append(',').append(cityPositions[i][1] / 64);
      }
      // A non-map state holds the map still until the dialog gives a result.
      state = 4;
      TipDialog.showMessage(text.toString());
   }

   public static void addHistory(String text) {
      if (buffer == null) {
         buffer = new StringBuilder();
      }
      // Null or empty text is ignored; other texts are joined with newlines.
      if (text != null && text.length() > 0) {
         if (buffer.length() > 0) buffer.append('\n');
         buffer.append(text);
      }
   }

   /** Computes the bounds of all cities and the grid cell of each, one cell per screen. */
   public static void computeBounds() {
      if (cityPositions == null || cityPositions.length == 0) {
         // Zero bounds make clampCamera pin the camera to 0,0.
         bounds = new short[]{0, 0, 0, 0};
         cityGrid = new short[0][];
         return;
      }
      int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
      for (int i = 0; i < cityPositions.length; i++) {
         int x = cityPositions[i][0], y = cityPositions[i][1];
         left = Math.min(left, x);
         top = Math.min(top, y);
         // Right and bottom include each city's extent, so the whole box of the last city fits.
         right = Math.max(right, x + cityExtents[i][0]);
         bottom = Math.max(bottom, y + cityExtents[i][1]);
      }
      bounds = new short[]{(short) left, (short) top, (short) right, (short) bottom};
      int cellW = Math.max(1, BaseUtil.getScreenW());
      int cellH = Math.max(1, BaseUtil.getScreenH());
      cityGrid = new short[cityPositions.length][];
      for (int i = 0; i < cityPositions.length; i++) {
         // E.g. with left 100 and a 480-wide screen, a city at x 1060 lies in column (1060 - 100)
         // / 480 = 2.
         cityGrid[i] = new short[]{(short) ((cityPositions[i][0] - left) / cellW), (short) ((cityPositions[i][1] - top) / cellH)};
      }
   }

   public static void clampCamera() {
      if (bounds == null) return;
      // The max limits are applied before the min ones, so on a map smaller than the screen the
      // top-left wins. E.g. bounds {0,0,300,200} with width 480 gives maxX -180, and then camX
      // becomes 0.
      int maxX = bounds[2] - BaseUtil.getScreenW();
      int maxY = bounds[3] - BaseUtil.getScreenH();
      if (camX > maxX) camX = maxX;
      if (camY > maxY) camY = maxY;
      if (camX < bounds[0]) camX = bounds[0];
      if (camY < bounds[1]) camY = bounds[1];
   }

   // ===================== Frame =====================

   public static int update() {
      // The pages that set status 6 themselves (the grid's world-map row, the achievements page's Back,
      // ItemLookup.open/reset) find no cities yet: they are asked once, as open asks them
      if (cityKeys == null) {
         cityKeys = new long[0];
         PacketBuffer.addPacket((short) 6432, new byte[0]);
      }
      // While a dialog is open the map takes no input; a dialog result returns the state to the
      // plain map.
      if (UiKit.isVisible()) {
         if (TipDialog.checkResult() >= 0 && state != STATE_MAP) {
            state = STATE_MAP;
         }
         return -1;
      }
      // Any other state with no dialog showing is reset to the map, and this frame handles no
      // input.
      if (state != STATE_MAP) {
         state = STATE_MAP;
         return -1;
      }
      if (BaseInput.isSingleKeyPressed(262144)) {
         // Input is cleared before returning so the same press is not handled again by the page
         // returned to.
         BaseInput.clearState();
         PageMain.invokeReturn();
         return 0;
      }
      // Scrolls one eighth of the screen width per frame on either axis, e.g. 60 on a 480-wide
      // screen; left beats right and up beats down.
      int step = BaseUtil.getScreenW() / 8;
      if (BaseInput.isSteadyKeyPressed(1)) camX -= step;
      else if (BaseInput.isSteadyKeyPressed(2)) camX += step;
      if (BaseInput.isSteadyKeyPressed(4)) camY -= step;
      else if (BaseInput.isSteadyKeyPressed(8)) camY += step;
      clampCamera();
      int count = cityKeys == null ? 0 : cityKeys.length;
      // Cities are hit-tested in list order at their screen position (map minus camera), and the
      // first hit takes the touch.
      for (int i = 0; i < count; i++) {
         if (BaseInput.isPointerAction(1, cityPositions[i][0] - camX, cityPositions[i][1] - camY, cityExtents[i][0], cityExtents[i][1])) {
            selectedCity = i;
            showCity(i);
            return -1;
         }
      }
      // The select key shows the selected city again, only while its index is still valid.
      if (BaseInput.isSingleKeyPressed(65536) && selectedCity >= 0 && selectedCity < count) {
         BaseInput.clearState();
         showCity(selectedCity);
      }
      return -1;
   }

   /** Shows the name, title, label and level of a city over the map. */
   public static void showCity(int i) {
      String text = cityNameList[i] + "\n" + cityTitles[i] + "\n" + cityLabels[i] + "\n" + cityLevelIds[i];
      state = 4;
      DrawUtil.showMessage(text);
   }

   public static void draw() {
      drawFrame();
   }

   public static void drawFrame() {
      int w = BaseUtil.getScreenW();
      int h = BaseUtil.getScreenH();
      BasePaint.setColor(0);
      BasePaint.fillRect(0, 0, w, h);
      int count = cityKeys == null ? 0 : cityKeys.length;
      int fontHeight = BasePaint.getFontHeight();
      for (int i = 0; i < count; i++) {
         int x = cityPositions[i][0] - camX;
         int y = cityPositions[i][1] - camY;
         int cw = cityExtents[i][0];
         int ch = cityExtents[i][1];
         // Cities wholly off screen are skipped.
         if (x + cw < 0 || y + ch < 0 || x > w || y > h) continue;
         boolean marked = cacheBytes != null && cacheBytes[i] != 0;
         boolean flagged = cityBlobs != null && cityBlobs[i] != null && cityBlobs[i].length > 0;
         // Frame style 6 marks the selected or a marked city, style 5 any other.
         TipDialog.drawFrame(i == selectedCity || marked ? 6 : 5, x, y, cw, ch);
         // A city with state flags has its name drawn in a different colour.
         BasePaint.setColor(flagged ? 16776960 : 16777215);
         // The name is centred on the box width and placed at the box's bottom edge.
         BasePaint.drawString(cityNameList[i], x + (cw - BasePaint.getStringWidth(cityNameList[i])) / 2, y + ch, 0);
      }
      if (buttonLabels != null) {
         for (int i = 0; i < buttonLabels.length; i++) {
            short[] r = altButtonRects[i];
            TipDialog.drawFrame(5, r[0] - camX, r[1] - camY, r[2], r[3]);
            BasePaint.setColor(16777215);
            BasePaint.drawString(buttonLabels[i], r[0] - camX + 2, r[1] - camY + (r[3] - fontHeight) / 2, 0);
         }
      }
      // The tip box is drawn last so it sits over the map.
      TipDialog.drawTipBox();
   }

   // ===================== Answers =====================

   public static boolean readResult(String stream) {
      resultTime = BaseUtil.getCurTime();
      // resultStatus 0 means success; resultMessage is read either way for the caller to show.
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      return resultStatus == 0;
   }

   /**
    * The cities: a short count, then per city its key, name, title, label, position, extent,
    * icon, level, group, region, bonus and extra value.
    */
   public static void readCoordList(String stream) {
      // On failure only the message is shown and the previous list stays.
      if (!readResult(stream)) {
         TipDialog.showMessage(resultMessage);
         return;
      }
      int count = BaseIO.readShort(stream);
      // A negative count gives an empty list.
      if (count < 0) count = 0;
      cityKeys = new long[count];
      cityNameList = new String[count];
      cityTitles = new String[count];
      cityLabels = new String[count];
      cityPositions = new short[count][];
      cityExtents = new short[count][];
      cityIconIndex = new byte[count];
      cityLevelIds = new short[count];
      cityGroups = new byte[count];
      cityRegions = new byte[count];
      cityBonus = new int[count];
      cityExtras = new short[count];
      cityBlobs = new byte[count][];
      cacheBytes = new byte[count];
      cacheTimes = new long[count];
      // All rows of one answer share the same receive time.
      long now = PageMain.getCurTime();
      for (int i = 0; i < count; i++) {
         cityKeys[i] = BaseIO.readLong(stream);
         cityNameList[i] = BaseIO.readUTF(stream);
         cityTitles[i] = BaseIO.readUTF(stream);
         cityLabels[i] = BaseIO.readUTF(stream);
         cityPositions[i] = new short[]{BaseIO.readShort(stream), BaseIO.readShort(stream)};
         cityExtents[i] = new short[]{BaseIO.readShort(stream), BaseIO.readShort(stream)};
         cityIconIndex[i] = BaseIO.readByte(stream);
         cityLevelIds[i] = BaseIO.readShort(stream);
         cityGroups[i] = BaseIO.readByte(stream);
         cityRegions[i] = BaseIO.readByte(stream);
         cityBonus[i] = BaseIO.readInt(stream);
         cityExtras[i] = BaseIO.readShort(stream);
         cacheTimes[i] = now;
      }
      if (selectedCity >= count) selectedCity = -1;
      // Bounds must be recomputed before clampCamera, which reads them.
      computeBounds();
      clampCamera();
   }

   public static int indexOfCity(long key) {
      for (int i = 0; cityKeys != null && i < cityKeys.length; i++) {
         if (cityKeys[i] == key) return i;
      }
      return -1;
   }

   /** One city's state: its key, then a byte count and its state flags. */
   public static void readCoordResult(String stream) {
      if (!readResult(stream)) {
         TipDialog.showMessage(resultMessage);
         return;
      }
      // The key and flags are always read, so the stream is consumed the same way even for an
      // unknown city, whose flags are dropped.
      int index = indexOfCity(BaseIO.readLong(stream));
      int n = BaseIO.readByte(stream);
      // A negative byte count reads no flags.
      byte[] flags = new byte[n < 0 ? 0 : n];
      for (int i = 0; i < flags.length; i++) {
         flags[i] = BaseIO.readByte(stream);
      }
      if (index >= 0) {
         cityBlobs[index] = flags;
         cacheTimes[index] = PageMain.getCurTime();
      }
   }

   /** The player's marks: a byte count, then per mark the city key, its label and rectangle. */
   public static void readMarkList(String stream) {
      if (!readResult(stream)) {
         TipDialog.showMessage(resultMessage);
         return;
      }
      int n = BaseIO.readByte(stream);
      if (n < 0) n = 0;
      buttonLabels = new String[n];
      altButtonRects = new short[n][];
      if (cacheBytes != null) {
         // All marks are cleared first, so cities missing from the new list lose their mark.
         for (int i = 0; i < cacheBytes.length; i++) cacheBytes[i] = 0;
      }
      for (int i = 0; i < n; i++) {
         int index = indexOfCity(BaseIO.readLong(stream));
         buttonLabels[i] = BaseIO.readUTF(stream);
         altButtonRects[i] = new short[]{BaseIO.readShort(stream), BaseIO.readShort(stream), BaseIO.readShort(stream), BaseIO.readShort(stream)};
         // A mark whose key is not on the map still gets its button but marks no city.
         if (index >= 0) cacheBytes[index] = 1;
      }
   }

   public static void readMarkResult(String stream) {
      // The message is shown whether or not the result was a success.
      readResult(stream);
      TipDialog.showMessage(resultMessage);
   }

   /** The result of a move; on success the new coordinate follows and the map centres on it. */
   public static void readMoveResult(String stream) {
      if (readResult(stream)) {
         // The int is widened as unsigned so locate can split it, e.g. 13107300 gives x 200, y
         // 100.
         locate(BaseIO.readInt(stream) & 0xffffffffL);
      }
      TipDialog.showMessage(resultMessage);
   }
}
