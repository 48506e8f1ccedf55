/*
 * Keeps the shown city's header, its rows per tab and the last result as static fields. Requests
 * are written to named BaseIO streams and sent by LayoutHelper. Each answer handler begins with
 * readResult and on failure shows the message instead of reading on. loadCityData, the answer to
 * sendCityInfoRequest, fills the header and the state rows, and only when infoPending was set does
 * it switch the main page to status 10. drawCityMenu paints the header and the rows of the current
 * tab, sizing the page through initPage when needed.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * City menu (page status 10): the detail of one city with its tabs of rows. The status frame is
 * run by the first menu page; this class holds the city shown, draws it and reads the city
 * answers. All state is static, as in the other pages.
 * <p>
 * Every answer starts with a result byte and a message, 0 meaning success. Row lists follow with
 * a short count and, per row, a long key, a name and an int value. The header answers carry the
 * city's key, name, title, owner byte, level, state and flags.
 */
public class CityMenuPage {
   /** City info request; its answer is the city data (loadCityData). */
   public static final short REQ_CITY_INFO = 4932;
   /** Collect (levy) request; its answer is handleLevyResult. */
   public static final short REQ_COLLECT = 4916;

   public static final int LIST_POOL = 0;
   public static final int LIST_CITIES = 1;
   public static final int LIST_GARRISON = 2;
   public static final int LIST_BUILD = 3;
   public static final int LIST_RESOURCES = 4;
   public static final int LIST_TRADE = 5;
   public static final int LIST_RECRUIT = 6;
   public static final int LIST_DEFENSE = 7;
   public static final int LIST_TAX = 8;
   public static final int LIST_PATROL = 9;
   public static final int LIST_STATE = 10;
   /**
    * The row tables below hold one slot per list constant and must be sized by this count.
    */
   public static final int LIST_COUNT = 11;

   /**
    * A list's slot stays null until an answer for it is read, and drawing treats null as no rows.
    */
   public static long[][] rowKeys = new long[LIST_COUNT][];
   public static String[][] rowNames = new String[LIST_COUNT][];
   public static int[][] rowValues = new int[LIST_COUNT][];

   /**
    * Set from BaseUtil.getCurTime whenever any answer is read, so it marks the last answer of any
    * kind.
    */
   public static long resultTime;
   public static int resultStatus;
   public static String resultMessage = "";

   /**
    * -1 until a city is set or asked for.
    */
   public static long cityId = -1L;
   public static int tabIndex;
   /**
    * Set when a city is asked for; it decides whether the city answer opens the page or only
    * refreshes data.
    */
   public static boolean infoPending;
   /**
    * Page area as x, y, width, height, built by initPage and null until then.
    */
   public static short[] pageRect;

   public static String cityName = "";
   public static String cityLabel = "";
   public static byte cityOwner;
   public static String cityNote = "";
   public static String cityTitle = "";
   public static long cityValue;
   public static int cityCost;
   public static int cityArmy;
   public static int cityReward;
   public static int cityHeat;
   public static short cityPosX;
   public static short cityArea;
   public static int cityCurrent;
   public static int cityButton;
   public static byte cityBar;
   public static byte cityLevel;
   public static byte cityState;
   public static byte cityFlag;
   public static short cityIcon;
   public static short cityIconB;
   public static boolean cityOwnFlag;
   public static String cityExtraText = "";
   public static byte cityExtraByte;
   public static short[] cityExtraIds;
   public static String[] cityExtraNames;

   public static short pendingUnits;
   public static long pendingKey;
   public static int pendingCount;
   public static int pendingCost;
   /**
    * Cleared by initPage and resetState; no other method shown reads it.
    */
   public static int pageState;

   public static void setCity(long id) {
      cityId = id;
   }

   public static void initPage() {
      // Example: a layout area of (0,0,240,320) with listY 40 gives a page rect of
      // (10,40,220,270).
      short[] area = GameUi.computeLayout();
      pageRect = new short[]{(short) (area[0] + 10), (short) (area[1] + GameUi.listY), (short) (area[2] - 20), (short) (area[3] - GameUi.listY - 10)};
      tabIndex = 0;
      pageState = 0;
   }

   public static void resetState() {
      // Unlike initPage this also clears infoPending, so an answer still on its way will not open
      // the page.
      pageState = 0;
      tabIndex = 0;
      infoPending = false;
   }

   public static void setCityDetailInfo(String name, String label, byte owner, String note, String title, long value,
         int cost, int army, int reward, int heat, short posX, short area, int current, int button, byte bar,
         byte level, byte state, byte flag, short icon, short iconB, boolean ownFlag, String extraText,
         byte extraByte, short[] extraIds, String[] extraNames) {
      // Strings are kept non-null, and the arrays are stored as given, nulls included.
      cityName = name == null ? "" : name;
      cityLabel = label == null ? "" : label;
      cityOwner = owner;
      cityNote = note == null ? "" : note;
      cityTitle = title == null ? "" : title;
      cityValue = value;
      cityCost = cost;
      cityArmy = army;
      cityReward = reward;
      cityHeat = heat;
      cityPosX = posX;
      cityArea = area;
      cityCurrent = current;
      cityButton = button;
      cityBar = bar;
      cityLevel = level;
      cityState = state;
      cityFlag = flag;
      cityIcon = icon;
      cityIconB = iconB;
      cityOwnFlag = ownFlag;
      cityExtraText = extraText == null ? "" : extraText;
      cityExtraByte = extraByte;
      cityExtraIds = extraIds;
      cityExtraNames = extraNames;
   }

   public static void setPendingState(short units, long key, int count, int cost) {
      pendingUnits = units;
      pendingKey = key;
      pendingCount = count;
      pendingCost = cost;
   }

   // ===================== Requests =====================

   /** Asks for a city; type 0 by its key, otherwise by its name. */
   public static void sendCityInfoRequest(int type, long id, String name) {
      // The flag is set before sending, and loadCityData reads it to decide whether to open the
      // page.
      infoPending = true;
      // The id is stored even when the city is asked for by name.
      cityId = id;
      BaseIO.openDos("reqCityInfo");
      // The order byte, long, UTF makes up the request layout and must not change.
      BaseIO.writeByte("reqCityInfo", (byte) type);
      BaseIO.writeLong("reqCityInfo", id);
      BaseIO.writeUTF("reqCityInfo", name == null ? "" : name);
      LayoutHelper.sendData("reqCityInfo", "reqCityInfo", REQ_CITY_INFO);
   }

   /** Collects from a city, or with key 0 and mode 1 from all of the player's cities at once. */
   public static void sendCollectRequest(long key, String name, byte mode) {
      BaseIO.openDos("reqCityCollect");
      BaseIO.writeLong("reqCityCollect", key);
      BaseIO.writeUTF("reqCityCollect", name == null ? "" : name);
      // The mode byte is written after the key and name, and the request is sent in the same call.
      LayoutHelper.writeByteAndSend("reqCityCollect", mode, "reqCityCollect", "reqCityCollect", REQ_COLLECT);
   }

   // ===================== Draw =====================

   public static void drawCityMenu() {
      // The rect is built on first draw if no code path has called initPage yet.
      if (pageRect == null) initPage();
      short[] area = GameUi.computeLayout();
      TipDialog.drawFrame(5, area[0], area[1], area[2], area[3]);
      // A fixed fallback color is used when GameUi's palette is empty.
      BasePaint.setColor(GameUi.colors.length > 0 ? GameUi.colors[0] : 16777215);
      int fontHeight = BasePaint.getFontHeight();
      int x = pageRect[0] + 5;
      int y = area[1] + GameUi.headerY + 5;
      BasePaint.drawString(cityName + " " + cityTitle, x, y, 0);
      BasePaint.drawString(cityLabel, x, y + fontHeight + 2, 0);
      int rowHeight = TipDialog.getItemHeight(8);
      // A tab whose rows were never loaded draws no rows.
      int count = rowNames[tabIndex] == null ? 0 : rowNames[tabIndex].length;
      for (int i = 0; i < count; i++) {
         int rowY = pageRect[1] + i * rowHeight;
         // There is no scrolling: with 30-pixel rows in the example rect, rows 0 to 8 fit at y 40
         // to 280 and row 9 stops the loop.
         if (rowY + rowHeight > pageRect[1] + pageRect[3]) break;
         TipDialog.drawFrame(5, pageRect[0], rowY, pageRect[2], rowHeight - 2);
         int textY = rowY + (rowHeight - fontHeight) / 2;
         BasePaint.drawString(rowNames[tabIndex][i], x, textY, 0);
         String value = String.valueOf(rowValues[tabIndex][i]);
         // The value is right-aligned 5 pixels inside the page's right edge.
         BasePaint.drawString(value, pageRect[0] + pageRect[2] - 5 - BasePaint.getStringWidth(value), textY, 0);
      }
      TipDialog.drawTipBox();
   }

   // ===================== Answers =====================

   public static boolean readResult(String stream) {
      resultTime = BaseUtil.getCurTime();
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      // Only status 0 counts as success, and the message is read in both cases.
      return resultStatus == 0;
   }

   public static void readMessage(String stream) {
      // The message is shown whether the result succeeded or failed.
      readResult(stream);
      TipDialog.showMessage(resultMessage);
   }

   public static void readRows(int list, String stream) {
      // On failure the tab's previous rows are left as they were.
      if (!readResult(stream)) {
         TipDialog.showMessage(resultMessage);
         return;
      }
      int count = BaseIO.readShort(stream);
      // A negative count is treated as an empty list.
      if (count < 0) count = 0;
      long[] keys = new long[count];
      String[] names = new String[count];
      int[] values = new int[count];
      for (int i = 0; i < count; i++) {
         keys[i] = BaseIO.readLong(stream);
         names[i] = BaseIO.readUTF(stream);
         values[i] = BaseIO.readInt(stream);
      }
      // The three arrays are set together, so their lengths always match.
      rowKeys[list] = keys;
      rowNames[list] = names;
      rowValues[list] = values;
   }

   /** Key, name, title, owner, level, state and flag of the city shown. */
   public static void readHeaderFields(String stream) {
      // The order long, UTF, UTF and four bytes must match the answer's layout.
      cityId = BaseIO.readLong(stream);
      cityName = BaseIO.readUTF(stream);
      cityTitle = BaseIO.readUTF(stream);
      cityOwner = BaseIO.readByte(stream);
      cityLevel = BaseIO.readByte(stream);
      cityState = BaseIO.readByte(stream);
      cityFlag = BaseIO.readByte(stream);
   }

   public static void readCityHeader(String stream) {
      if (readResult(stream)) {
         readHeaderFields(stream);
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   /** The city asked for by sendCityInfoRequest: its header and rows; a pending request opens the page. */
   public static void loadCityData(String stream) {
      if (!readResult(stream)) {
         // The flag is cleared on failure, so a later answer does not open the page unexpectedly.
         infoPending = false;
         TipDialog.showMessage(resultMessage);
         return;
      }
      readHeaderFields(stream);
      // The city answer carries the label and note after the shared header fields.
      cityLabel = BaseIO.readUTF(stream);
      cityNote = BaseIO.readUTF(stream);
      int count = BaseIO.readShort(stream);
      if (count < 0) count = 0;
      // These rows replace the state tab, which other answers also fill.
      rowKeys[LIST_STATE] = new long[count];
      rowNames[LIST_STATE] = new String[count];
      rowValues[LIST_STATE] = new int[count];
      for (int i = 0; i < count; i++) {
         rowKeys[LIST_STATE][i] = BaseIO.readLong(stream);
         rowNames[LIST_STATE][i] = BaseIO.readUTF(stream);
         rowValues[LIST_STATE][i] = BaseIO.readInt(stream);
      }
      if (infoPending) {
         infoPending = false;
         TipDialog.setVisible(false);
         // initPage resets tabIndex to 0, so the tab is set after it, not before.
         initPage();
         tabIndex = LIST_STATE;
         // The current status is kept through setTempStatus before the switch to status 10.
         PageMain.setTempStatus(PageMain.getStatus());
         PageMain.setStatus(10);
      }
   }

   public static void readCityOwner(String stream) {
      if (readResult(stream)) {
         cityOwner = BaseIO.readByte(stream);
         cityLabel = BaseIO.readUTF(stream);
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   public static void loadCityPool(String stream) { readRows(LIST_POOL, stream); }
   public static void loadCityList(String stream) { readRows(LIST_CITIES, stream); }
   public static void readGarrisonList(String stream) { readRows(LIST_GARRISON, stream); }
   /**
    * Several answers write the state tab, so the last one read decides what it shows.
    */
   public static void readCityStatus(String stream) { readRows(LIST_STATE, stream); }
   public static void readCityState(String stream) { readRows(LIST_STATE, stream); }
   public static void loadState(String stream) { readRows(LIST_STATE, stream); }
   public static void readSaveData(String stream) { readRows(LIST_STATE, stream); }
   public static void readBuildList(String stream) { readRows(LIST_BUILD, stream); }
   public static void readResourceList(String stream) { readRows(LIST_RESOURCES, stream); }
   public static void readTradeInfo(String stream) { readRows(LIST_TRADE, stream); }
   public static void readRecruitInfo(String stream) { readRows(LIST_RECRUIT, stream); }
   public static void readDefenseInfo(String stream) { readRows(LIST_DEFENSE, stream); }
   public static void readTaxInfo(String stream) { readRows(LIST_TAX, stream); }
   public static void readPatrolInfo(String stream) { readRows(LIST_PATROL, stream); }

   /**
    * These answers carry only a result and message, which are shown as they are.
    */
   public static void readGarrisonResult(String stream) { readMessage(stream); }
   public static void readCityEvent(String stream) { readMessage(stream); }
   public static void readMoveResult(String stream) { readMessage(stream); }
   public static void readBuildResult(String stream) { readMessage(stream); }
   public static void readTradeResult(String stream) { readMessage(stream); }
   public static void readDefenseResult(String stream) { readMessage(stream); }
   public static void readTaxResult(String stream) { readMessage(stream); }
   public static void handleLevyResult(String stream) { readMessage(stream); }
   public static void readPatrolResult(String stream) { readMessage(stream); }
   public static void onCompmenuReply(String stream) { readMessage(stream); }
   public static void onCompmenuSkip(String stream) { readMessage(stream); }
}
