/*
 * Drives one fief's building page and the dialogs hung off it from static state: requests go out
 * through BaseIO streams and LayoutHelper, answers come back through readResult, readRows and
 * readActionResult, and update and drawPanel2 run each frame over the stored rows. The row arrays
 * are indexed by list number, and tab picks both the list drawn and the list selectTab requests.
 * dialogType routes update to one dialog handler per frame, and each picker runs loadPropList
 * before openPropDialog so a dialog answer index lines up with propRows.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameDataStore;
import valneRen.data.TextTable;
import valneRen.game.data.ItemTable;

/**
 * Fief building panel (page status 12) and the small dialogs the fief, mall, general, officer and
 * role pages open through it: the building dialog, the build queue, the speed-up item lists, the
 * buy panel and the item pickers. All state is static, as in the other pages.
 * <p>
 * Tab 0 lists the buildings of the current fief from GameDataStore; the other tabs list the rows
 * the server sends for the fief (resources, research, recruiting, training, soldiers, ...).
 * Every answer starts with a result byte and a message, 0 meaning success, as the ministry
 * handlers read them. Row lists follow with a short count and, per row, a short id, a name and an
 * int value. After a building action succeeds the fief is requested again, so GameDataStore is
 * refreshed through its own fief answers.
 */
public class BuildPanel {
   /** Request types of the fief building requests. */
   public static final short REQ_FIEF_INFO = 4608;
   /**
    * Carries both upgrade and cancel of a building; the action byte written by sendBuildingRequest
    * tells them apart.
    */
   public static final short REQ_BUILD_CTRL = 4609;
   /** The train tab's list (answer readTrainList), a training order (readTrainResult), the soldier tab's list (readSoldierList). */
   public static final short REQ_TRAIN_LIST = 4672;
   public static final short REQ_TRAIN = 4671;
   public static final short REQ_SOLDIER_LIST = 4676;
   /** The recruit tab's list (answer readRecruitList) and a recruiting order (readRecruitResult). */
   public static final short REQ_RECRUIT_LIST = 4680;
   public static final short REQ_RECRUIT = 4669;
   /** The research tab's list (answer readTechList) and a research order (readTechResult). */
   public static final short REQ_TECH_LIST = 4651;
   public static final short REQ_TECH = 4652;
   /** The officer page sends its own item request (Req_InternalUseItem) with the picked item. */
   public static final int CALLER_SENDS_USE = 25351;

   /**
    * Tab 0 reads GameDataStore; lists 1 to 12 index rowIds, rowNames and rowValues, and LIST_COUNT
    * sizes those arrays and the tab cycle.
    */
   public static final int TAB_BUILDINGS = 0;
   public static final int LIST_RESOURCES = 1;
   public static final int LIST_TECH = 2;
   public static final int LIST_RECRUIT = 3;
   public static final int LIST_TRAIN = 4;
   public static final int LIST_SOLDIERS = 5;
   public static final int LIST_PRODUCE = 6;
   public static final int LIST_MARKET = 7;
   public static final int LIST_STORE = 8;
   public static final int LIST_ENTRIES = 9;
   public static final int LIST_ITEMS = 10;
   public static final int LIST_SAVE = 11;
   public static final int LIST_SOLDIER_INFO = 12;
   public static final int LIST_COUNT = 13;

   /**
    * employState is BUSY from requestEmployInfo until a successful fief detail answer reaches
    * readBuildingInfo.
    */
   public static final int STATE_IDLE = 0;
   public static final int STATE_BUSY = 1;

   /**
    * currentFief -1 means no fief, and requests needing one check it is non-negative; cityIndex is
    * the fief's slot in GameDataStore.
    */
   public static long currentFief = -1L;
   public static int cityIndex = -1;
   public static int tab;
   public static int slotIndex;
   /**
    * scrollY is the first visible row, kept by update so that slotIndex stays on screen.
    */
   public static int scrollY;
   public static int levelIndex;
   /**
    * screenState 10 makes the closing of a tip dialog put the panel back to 0.
    */
   public static int screenState;
   public static int employState;
   /**
    * selectedSlot is a GameDataStore column of the current fief and selectedId that column's entry
    * id, both -1 when nothing is picked.
    */
   public static int selectedSlot = -1;
   public static long selectedId = -1L;

   /**
    * One row set per list; a null entry means that list has not been loaded since the last
    * clearPages.
    */
   public static short[][] rowIds = new short[LIST_COUNT][];
   public static String[][] rowNames = new String[LIST_COUNT][];
   public static int[][] rowValues = new int[LIST_COUNT][];

   /**
    * Time, status byte and message of the last answer read by readResult.
    */
   public static long resultTime;
   public static int resultStatus;
   public static String resultMessage = "";

   /** Open dialog: 0 none, 1 building, 2 queue, 3 speed-up, 4 speed-up list, 5 item picker, 6 train count. */
   public static int dialogType;
   /**
    * Columns shown by the queue dialog in button order, so an answer index maps back to a column.
    */
   public static int[] dialogColumns;
   public static int speedUpTarget;
   public static int speedUpCode;
   public static int speedUpMode;
   /** The soldier kind of the train row whose count input is open. */
   public static short trainId;

   /**
    * Read only by initSoldierPanel to set buyCurrency; changing it later leaves an open buy
    * panel's currency as it was.
    */
   public static boolean silverMallMode;
   /**
    * buyStep is 0 while choosing and 1 once the buy request went out.
    */
   public static int buyStep;
   public static byte buyResult;
   public static short buyItemId;
   public static long buyKey;
   public static int buyValue;
   public static short buyPrice;
   public static short buyExtra;
   public static int buyCurrency;
   public static int buyCount = 1;
   public static int buyCursor;

   /**
    * Indexes into ItemTable of the items the current picker shows, in button order.
    */
   public static int[] propRows;
   public static short[] propFilter;
   public static int propCode;
   /**
    * -1 turns the kind match off in loadPropList.
    */
   public static int propKind = -1;
   public static short gCode;
   public static short hCode;
   public static short selectedType;
   public static short selectedIndex;
   public static int buildPos;
   public static int progress;

   /**
    * cityIndex comes from GameDataStore.findSlotByKey, so it holds only while GameDataStore keeps
    * the fief in the same slot.
    */
   public static void setCurrentFief(long fiefId) {
      currentFief = fiefId;
      cityIndex = GameDataStore.findSlotByKey(fiefId);
   }

   public static int getCityIndex() {
      return cityIndex;
   }

   /** Clears the page selection and asks the server for the current fief again. */
   public static void refreshBuild() {
      // Every list's rows are dropped, so tabs show empty until their answers return; only the
      // type 0 fief request is sent here.
      clearPages();
      resetPanel();
      if (currentFief >= 0L) {
         requestFiefInfo(0, currentFief);
      }
   }

   /**
    * Selection and scroll go back to the top before the request, so old indexes never point past
    * the new list.
    */
   public static void selectTab(int index) {
      tab = index;
      slotIndex = 0;
      scrollY = 0;
      requestList(index);
   }

   /** Asks for the rows of the research, recruit, train and soldier tabs of the current fief. */
   public static void requestList(int list) {
      // Only these four lists have a request here; for any other list type stays 0 and nothing is
      // sent. E.g. LIST_TRAIN sends 4672.
      short type = list == LIST_TRAIN ? REQ_TRAIN_LIST : list == LIST_SOLDIERS ? REQ_SOLDIER_LIST
            : list == LIST_RECRUIT ? REQ_RECRUIT_LIST : list == LIST_TECH ? REQ_TECH_LIST : 0;
      if (type != 0 && currentFief >= 0L) {
         // The request body is only the fief id as a long.
         BaseIO.openDos("reqFiefList");
         BaseIO.writeLong("reqFiefList", currentFief);
         LayoutHelper.sendData("reqFiefList", "reqFiefList", type);
      }
   }

   public static void clearPages() {
      for (int i = 0; i < LIST_COUNT; i++) {
         rowIds[i] = null;
         rowNames[i] = null;
         rowValues[i] = null;
      }
   }

   public static void resetPanel() {
      screenState = 0;
      dialogType = 0;
      selectedSlot = -1;
      selectedId = -1L;
      // slotIndex can be -1 after readRows shrank the open tab to zero rows; here it is lifted
      // back to 0.
      if (slotIndex < 0) {
         slotIndex = 0;
      }
   }

   /**
    * Forgets the fief entirely, unlike refreshBuild, which keeps currentFief and asks for it
    * again.
    */
   public static void releaseUi() {
      clearPages();
      dialogType = 0;
      dialogColumns = null;
      propRows = null;
      propFilter = null;
      currentFief = -1L;
      cityIndex = -1;
      tab = 0;
      slotIndex = 0;
      employState = STATE_IDLE;
   }

   // ===================== Requests =====================

   public static void requestFiefInfo(int type, long fiefId) {
      // Layout: a type byte, then the fief id; type 0 is the plain fief request and type 1 the
      // hiring state.
      BaseIO.openDos("reqFiefInfo");
      BaseIO.writeByte("reqFiefInfo", (byte) type);
      BaseIO.writeLong("reqFiefInfo", fiefId);
      LayoutHelper.sendData("reqFiefInfo", "reqFiefInfo", REQ_FIEF_INFO);
   }

   public static void sendRequest(int type, long fiefId) {
      requestFiefInfo(type, fiefId);
   }

   /** Asks for the hiring state of a fief; the answer arrives as a fief info of type 1. */
   public static void requestEmployInfo(long fiefId) {
      setCurrentFief(fiefId);
      // Set before sending so update knows a hiring answer is pending; readBuildingInfo drops it
      // back to idle on success.
      employState = STATE_BUSY;
      requestFiefInfo(1, fiefId);
   }

   /** action 1 upgrades the building, 2 cancels its upgrade. */
   public static void sendBuildingRequest(int action, long id, long key, byte type) {
      // Layout: action byte, fief id, building id, key, then the type byte that writeByteAndSend
      // appends.
      BaseIO.openDos("reqBuildCtrl");
      BaseIO.writeByte("reqBuildCtrl", (byte) action);
      BaseIO.writeLong("reqBuildCtrl", currentFief);
      BaseIO.writeLong("reqBuildCtrl", id);
      BaseIO.writeLong("reqBuildCtrl", key);
      LayoutHelper.writeByteAndSend("reqBuildCtrl", type, "reqBuildCtrl", "reqBuildCtrl", REQ_BUILD_CTRL);
      // The loading tip stays up until readActionResult closes it with the answer.
      TipDialog.showLoading(valneRen.data.LocalizedText.get(53, "", null));
   }

   /** Orders count soldiers of this kind trained (on the recruit tab: recruited) in the current fief. */
   public static void sendTrain(short id, int count) {
      BaseIO.openDos("reqTrain");
      BaseIO.writeLong("reqTrain", currentFief);
      BaseIO.writeShort("reqTrain", id);
      BaseIO.writeInt("reqTrain", count);
      // The same body goes out as a recruit order when the recruit tab is open, so tab must still
      // be the tab the row came from.
      LayoutHelper.sendData("reqTrain", "reqTrain", tab == LIST_RECRUIT ? REQ_RECRUIT : REQ_TRAIN);
      TipDialog.showLoading(valneRen.data.LocalizedText.get(53, "", null));
   }

   /** Orders the research of this tech in the current fief. */
   public static void sendTech(short id) {
      BaseIO.openDos("reqTech");
      BaseIO.writeLong("reqTech", currentFief);
      LayoutHelper.writeShortAndSend("reqTech", id, "reqTech", "reqTech", REQ_TECH);
      TipDialog.showLoading(valneRen.data.LocalizedText.get(53, "", null));
   }

   /** Sends the use of one item with the request type the dialog was opened with. */
   public static void sendItemUse(int code, short type, short id) {
      // Layout: fief id, item type, item id; the dialog's code is used as the request type.
      BaseIO.openDos("reqBuildItemUse");
      BaseIO.writeLong("reqBuildItemUse", currentFief);
      BaseIO.writeShort("reqBuildItemUse", type);
      LayoutHelper.writeShortAndSend("reqBuildItemUse", id, "reqBuildItemUse", "reqBuildItemUse", (short) code);
   }

   // ===================== Answers =====================

   /** Reads the result byte and message every answer starts with; true on success. */
   public static boolean readResult(String stream) {
      // Must run first on every answer stream, since the status byte and message come before any
      // payload.
      resultTime = BaseUtil.getCurTime();
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      return resultStatus == 0;
   }

   /** A result-only answer: shows its message and reloads the fief after a success. */
   public static void readActionResult(String stream) {
      boolean ok = readResult(stream);
      // the answer ends the wait its request opened; a message, if any, is shown in its place
      TipDialog.close();
      TipDialog.showMessage(resultMessage);
      // A success reloads the fief with a type 0 request so GameDataStore picks up the change; a
      // failure keeps the current data.
      if (ok && currentFief >= 0L) {
         requestFiefInfo(0, currentFief);
      }
   }

   public static void readRows(int list, String stream) {
      // On failure the list keeps its old rows and no row data is read.
      if (!readResult(stream)) {
         TipDialog.showMessage(resultMessage);
         return;
      }
      int count = BaseIO.readShort(stream);
      // A negative count is read as an empty list.
      if (count < 0) {
         count = 0;
      }
      short[] ids = new short[count];
      String[] names = new String[count];
      int[] values = new int[count];
      for (int i = 0; i < count; i++) {
         ids[i] = BaseIO.readShort(stream);
         names[i] = BaseIO.readUTF(stream);
         values[i] = BaseIO.readInt(stream);
      }
      rowIds[list] = ids;
      rowNames[list] = names;
      rowValues[list] = values;
      // Keeps the cursor on the last row when the list shrank; e.g. slotIndex 5 with 3 new rows
      // becomes 2, and 0 rows gives -1, which resetPanel lifts back to 0.
      if (tab == list && slotIndex >= count) {
         slotIndex = count - 1;
      }
   }

   /** The building row of one fief, in the layout GameDataStore reads for its fief pushes. */
   public static void readBuildingList(String stream) {
      if (readResult(stream)) {
         GameDataStore.loadSlotBase(stream);
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   /** The detail of one fief, in the layout GameDataStore reads for its fief detail pushes. */
   public static void readBuildingInfo(String stream) {
      if (readResult(stream)) {
         GameDataStore.readSlotInfo(stream);
         // Only a successful detail answer ends a pending hiring request; a failure leaves
         // employState busy.
         if (employState == STATE_BUSY) {
            employState = STATE_IDLE;
         }
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   /**
    * The list readers from here on differ only in which row set they fill.
    */
   public static void readResourceInfo(String stream) {
      readRows(LIST_RESOURCES, stream);
   }

   public static void readTechList(String stream) {
      readRows(LIST_TECH, stream);
   }

   public static void readRecruitList(String stream) {
      readRows(LIST_RECRUIT, stream);
   }

   public static void readTrainList(String stream) {
      readRows(LIST_TRAIN, stream);
   }

   public static void readSoldierList(String stream) {
      readRows(LIST_SOLDIERS, stream);
   }

   public static void readProduceInfo(String stream) {
      readRows(LIST_PRODUCE, stream);
   }

   public static void readMarketInfo(String stream) {
      readRows(LIST_MARKET, stream);
   }

   public static void readStoreInfo(String stream) {
      readRows(LIST_STORE, stream);
   }

   public static void readEntries(String stream) {
      readRows(LIST_ENTRIES, stream);
   }

   public static void loadItemList(String stream) {
      readRows(LIST_ITEMS, stream);
   }

   public static void loadSaveData(String stream) {
      readRows(LIST_SAVE, stream);
   }

   public static void readSoldierInfo(String stream) {
      readRows(LIST_SOLDIER_INFO, stream);
   }

   /**
    * Every result-only answer from here on goes through readActionResult in the same way.
    */
   public static void applyRenameResult(String stream) {
      readActionResult(stream);
   }

   public static void readUpgradeResult(String stream) {
      readActionResult(stream);
   }

   public static void readItemMessage(String stream) {
      readActionResult(stream);
   }

   public static void onBuildQueueResult(String stream) {
      readActionResult(stream);
   }

   public static void onUseResult(String stream) {
      readActionResult(stream);
   }

   public static void readCancelResult(String stream) {
      readActionResult(stream);
   }

   public static void readRecruitResult(String stream) {
      readActionResult(stream);
   }

   public static void readTrainResult(String stream) {
      readActionResult(stream);
   }

   public static void readTechResult(String stream) {
      readActionResult(stream);
   }

   public static void readProduceResult(String stream) {
      readActionResult(stream);
   }

   public static void readMarketResult(String stream) {
      readActionResult(stream);
   }

   public static void readResultMessage(String stream) {
      readActionResult(stream);
   }

   public static void readCollectResult(String stream) {
      readActionResult(stream);
   }

   public static void readDefenseResult(String stream) {
      readActionResult(stream);
   }

   public static void readCaptiveResult(String stream) {
      readActionResult(stream);
   }

   public static void onDismissResult(String stream) {
      readActionResult(stream);
   }

   public static void readConfirmMessage(String stream) {
      readActionResult(stream);
   }

   public static void readRescueResult(String stream) {
      readActionResult(stream);
   }

   public static void readTimeResult(String stream) {
      readActionResult(stream);
   }

   public static void readSpeedUpResult(String stream) {
      readActionResult(stream);
   }

   // ===================== Page (status 12) =====================

   /** Columns of the current fief that hold a building. */
   public static int[] buildingColumns() {
      // No fief or no loaded data gives an empty column list, so rowCount is 0 and nothing is
      // drawn or selectable.
      if (cityIndex < 0 || GameDataStore.kinds == null || GameDataStore.kinds[cityIndex] == null) {
         return new int[0];
      }
      byte[] kinds = GameDataStore.kinds[cityIndex];
      byte[] states = GameDataStore.states[cityIndex];
      // Two passes, counting to size the array and then filling it; a column qualifies when both
      // kind and state are non-negative, e.g. kinds {2,-1,5} with states {0,0,-1} keep only column
      // 0.
      int n = 0;
      for (int i = 0; i < kinds.length; i++) {
         if (kinds[i] >= 0 && states[i] >= 0) n++;
      }
      int[] columns = new int[n];
      n = 0;
      for (int i = 0; i < kinds.length; i++) {
         if (kinds[i] >= 0 && states[i] >= 0) columns[n++] = i;
      }
      return columns;
   }

   public static int rowCount(int list) {
      // Buildings are recounted from GameDataStore on each call, so a new fief answer shows at
      // once.
      if (list == TAB_BUILDINGS) {
         return buildingColumns().length;
      }
      // A list not loaded, or an index past LIST_COUNT, counts as 0 rows.
      return list < LIST_COUNT && rowNames[list] != null ? rowNames[list].length : 0;
   }

   /** Name of a building column of the current fief, with its running time when it is busy. */
   public static String buildingLabel(int column) {
      int kind = GameDataStore.kinds[cityIndex][column];
      String label = GameDataStore.getSlotName(kind);
      int remain = GameDataStore.remainTimes[cityIndex][column];
      // A status of 2 or more with time left appends the formatted remaining time to the name.
      if (GameDataStore.getSlotStatus(cityIndex, column) >= 2 && remain > 0) {
         label = label + " " + TipDialog.formatTime(remain);
      }
      return label;
   }

   public static int update() {
      // A tip dialog other than the building or speed-up dialog takes all input; when it closes
      // under screenState 10 or during a hiring request the panel goes back to 0, and a pending
      // hiring request is sent again.
      if (TipDialog.isVisible() && dialogType != 1 && dialogType != 3 && dialogType != 4) {
         int r = TipDialog.checkResult();
         if (r >= 0 && (screenState == 10 || employState == STATE_BUSY)) {
            screenState = 0;
            if (employState == STATE_BUSY && currentFief >= 0L) {
               requestEmployInfo(currentFief);
            }
         }
         return -1;
      }
      // Open dialogs are served before the page, so keys do not also move the list.
      if (dialogType == 1) {
         updateBuilding();
         return -1;
      }
      if (dialogType == 3 || dialogType == 4) {
         updateSpeedUp();
         return -1;
      }
      if (dialogType == 6) {
         updateTrain();
         return -1;
      }
      // Key 262144 leaves the page through PageMain.invokeReturn and answers 0; every other path
      // answers -1.
      if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         PageMain.invokeReturn();
         return 0;
      }
      // count is taken before the keys run, so the bounds below refer to the tab as it stood at
      // the start of the frame.
      int count = rowCount(tab);
      if (BaseInput.isSingleKeyPressed(1)) {
         // Tabs wrap: adding LIST_COUNT - 1 steps back without going negative, so tab 0 goes back
         // to 12 and tab 12 forward to 0.
         selectTab((tab + LIST_COUNT - 1) % LIST_COUNT);
      } else if (BaseInput.isSingleKeyPressed(2)) {
         selectTab((tab + 1) % LIST_COUNT);
      } else if (BaseInput.isSingleKeyPressed(4)) {
         if (slotIndex > 0) slotIndex--;
      } else if (BaseInput.isSingleKeyPressed(8)) {
         if (slotIndex < count - 1) slotIndex++;
      } else if ((tab == LIST_TRAIN || tab == LIST_RECRUIT) && slotIndex >= 0 && slotIndex < count && BaseInput.isSingleKeyPressed(65536)) {
         BaseInput.clearState();
         openTrain(slotIndex);
      } else if (tab == LIST_TECH && slotIndex >= 0 && slotIndex < count && BaseInput.isSingleKeyPressed(65536)) {
         BaseInput.clearState();
         sendTech(rowIds[LIST_TECH][slotIndex]);
      } else if (BaseInput.isSingleKeyPressed(65536) && tab == TAB_BUILDINGS && slotIndex >= 0 && slotIndex < count) {
         BaseInput.clearState();
         prepareBuilding();
         // The column is taken from buildingColumns at the selected row, so slotIndex counts only
         // the columns that hold a building.
         openBuilding(currentFief, buildingColumns()[slotIndex]);
      }
      int rowHeight = TipDialog.getItemHeight(8);
      short[] area = GameUi.computeLayout();
      int top = area[1] + GameUi.listY;
      for (int i = 0; i < count; i++) {
         // A tap on a row moves the cursor; rows are placed from top, shifted by scrollY, in the
         // same way drawPanel2 draws them.
         if (BaseInput.isPointerAction(1, area[0] + 10, top + (i - scrollY) * rowHeight, area[2] - 20, rowHeight)) {
            slotIndex = i;
         }
      }
      // visible is how many rows fit below listY; e.g. height 300, listY 40 and rowHeight 30 give
      // 8, and slotIndex 10 with scrollY 0 scrolls to 3. Math.max keeps a zero row height from
      // dividing by zero.
      int visible = (area[3] - GameUi.listY - 10) / Math.max(1, rowHeight);
      if (slotIndex < scrollY) scrollY = slotIndex;
      else if (visible > 0 && slotIndex >= scrollY + visible) scrollY = slotIndex - visible + 1;
      // A slotIndex of -1 would make scrollY negative, so it is clamped to 0.
      if (scrollY < 0) scrollY = 0;
      return -1;
   }

   public static void drawPanel2() {
      short[] area = GameUi.computeLayout();
      TipDialog.drawFrame(5, area[0], area[1], area[2], area[3]);
      int fontHeight = BasePaint.getFontHeight();
      int x = area[0] + 10;
      int y = area[1] + GameUi.headerY + 5;
      // A fixed colour is used when GameUi.colors is empty.
      BasePaint.setColor(GameUi.colors.length > 0 ? GameUi.colors[0] : 16777215);
      if (cityIndex >= 0 && GameDataStore.slotNames != null && GameDataStore.slotNames[cityIndex] != null) {
         BasePaint.drawString(GameDataStore.slotNames[cityIndex], x, y, 0);
      }
      int rowHeight = TipDialog.getItemHeight(8);
      int top = area[1] + GameUi.listY;
      int count = rowCount(tab);
      int[] columns = tab == TAB_BUILDINGS ? buildingColumns() : null;
      int bottom = area[1] + area[3] - 5;
      // Drawing starts at scrollY and stops at the first row that would cross the bottom margin,
      // so only whole rows are shown.
      for (int i = scrollY; i < count; i++) {
         int rowY = top + (i - scrollY) * rowHeight;
         if (rowY + rowHeight > bottom) break;
         // The selected row uses frame 6 and the others frame 5.
         TipDialog.drawFrame(i == slotIndex ? 6 : 5, x, rowY, area[2] - 20, rowHeight - 2);
         String name;
         String value;
         if (columns != null) {
            name = buildingLabel(columns[i]);
            // On tab 0 the value column shows the building's repeatCounts entry; on the other tabs
            // it shows the row's int value.
            value = String.valueOf(GameDataStore.repeatCounts[cityIndex][columns[i]]);
         } else {
            name = rowNames[tab][i];
            value = String.valueOf(rowValues[tab][i]);
         }
         int textY = rowY + (rowHeight - fontHeight) / 2;
         BasePaint.drawString(name, x + 5, textY, 0);
         // The value is right-aligned by taking its width off the row's right edge.
         BasePaint.drawString(value, x + area[2] - 30 - BasePaint.getStringWidth(value), textY, 0);
      }
      // Dialogs draw after the rows, so they cover the list.
      if (dialogType == 1) drawBuilding();
      else if (dialogType == 3) drawSpeedUp();
      else if (dialogType == 4) drawSpeedUpList();
      else if (dialogType == 6) MessagePanel.drawInput();
      TipDialog.drawTipBox();
   }

   // ===================== Building dialog =====================

   public static void prepareBuilding() {
      // Run before openBuilding so a failed open leaves no old selection or dialog behind.
      dialogType = 0;
      selectedSlot = -1;
      selectedId = -1L;
   }

   /** Opens the dialog of the building in this column of the fief. */
   public static void openBuilding(long fiefId, int column) {
      setCurrentFief(fiefId);
      // An unknown fief, a negative column or a column past the fief's kinds leaves the dialog
      // closed.
      if (cityIndex < 0 || column < 0 || GameDataStore.kinds == null || column >= GameDataStore.kinds[cityIndex].length) {
         return;
      }
      selectedSlot = column;
      selectedId = GameDataStore.getEntryId(cityIndex, column);
      int kind = GameDataStore.kinds[cityIndex][column];
      String text = buildingLabel(column) + "\n" + GameDataStore.getSlotDesc(kind);
      // Button 0 confirms the upgrade and button 1 returns; updateBuilding relies on that order.
      TipDialog.openDialog(text, new String[]{TipDialog.tipOk, TipDialog.tipReturn},
            new short[]{TipDialog.okButtons[0], TipDialog.cancelButtons[0]}, new String[]{"", ""}, 0);
      dialogType = 1;
   }

   public static void drawBuilding() {
      TipDialog.drawTipBox();
   }

   /** 0 when the dialog closed, -1 while it is open. Its first button upgrades the building. */
   public static int updateBuilding() {
      if (dialogType != 1) {
         return 0;
      }
      int r = TipDialog.checkResult();
      if (r < 0) {
         return -1;
      }
      dialogType = 0;
      // Only the first button sends, and any other answer just closes; the column's entry id goes
      // out both as the id and as the key.
      if (r == 0 && selectedSlot >= 0) {
         sendBuildingRequest(1, selectedId, GameDataStore.getEntryId(cityIndex, selectedSlot),
               GameDataStore.getBuildingType(cityIndex, selectedSlot));
      }
      return 0;
   }

   // ===================== Train count =====================

   /** Opens the count input of one train (or recruit) row, from 0 to the row's value, the most one order takes. */
   public static void openTrain(int row) {
      // Reads the current tab's rows, so row must be valid for tab; sendTrain later reuses tab to
      // choose between a train and a recruit order.
      trainId = rowIds[tab][row];
      int max = rowValues[tab][row];
      MessagePanel.showInput(0L, max, valneRen.data.LocalizedText.getText(1299, "di_\u5e26\u5175\u6570\u91cf", null) + max,
            rowNames[tab][row]);
      dialogType = 6;
   }

   /** 0 when closed, 1 after the order went out, -1 while open. A zero count sends nothing. */
   public static int updateTrain() {
      long count = MessagePanel.runInput();
      // -1 keeps the input open and -100 means it was cancelled.
      if (count == -1L) {
         return -1;
      }
      dialogType = 0;
      if (count == -100L) {
         return 0;
      }
      // A count below 1 shows the invalid-count message instead of sending.
      if (count < 1L) {
         TipDialog.showMessage(valneRen.data.LocalizedText.getText(1737, "di_\u63d0\u793a\u6570\u91cf\u4e0d\u5408\u6cd5", null));
         return 0;
      }
      // Narrowed to int; the input's upper bound is the row's int value, so it fits.
      sendTrain(trainId, (int) count);
      return 1;
   }

   public static void resetAction() {
      prepareBuilding();
   }

   public static void openAction(long fiefId, int column) {
      openBuilding(fiefId, column);
   }

   public static int updateAction() {
      return updateBuilding();
   }

   // ===================== Build queue =====================

   /** Lists the buildings of the current fief that are running a timer. */
   public static void openQueue(int queueType) {
      int[] all = buildingColumns();
      int n = 0;
      // Same count-then-fill passes as buildingColumns, keeping only columns with status 2 or
      // more.
      for (int i = 0; i < all.length; i++) {
         if (GameDataStore.getSlotStatus(cityIndex, all[i]) >= 2) n++;
      }
      dialogColumns = new int[n];
      String[] cmds = new String[n + 1];
      short[] icons = new short[n + 1];
      String[] labels = new String[n + 1];
      n = 0;
      for (int i = 0; i < all.length; i++) {
         if (GameDataStore.getSlotStatus(cityIndex, all[i]) >= 2) {
            dialogColumns[n] = all[i];
            cmds[n] = "buildQueue" + n;
            icons[n] = -1;
            labels[n] = buildingLabel(all[i]);
            n++;
         }
      }
      // The back button is always last, at index n, so answering it falls outside dialogColumns
      // and closes with 0.
      cmds[n] = TipDialog.tipReturn;
      icons[n] = TipDialog.cancelButtons[0];
      labels[n] = "";
      // queueType is only stored here, in speedUpMode.
      speedUpMode = queueType;
      TipDialog.openDialog("", cmds, icons, labels, 0);
      dialogType = 2;
   }

   public static void drawQueue() {
      TipDialog.drawTipBox();
   }

   /** 0 when closed, 1 when a queue row was picked (selectedSlot holds its column), else -1. */
   public static int updateQueue() {
      int r = TipDialog.checkResult();
      if (r < 0) {
         return -1;
      }
      dialogType = 0;
      // A queue row answer records its column and entry id for the caller to act on.
      if (dialogColumns != null && r < dialogColumns.length) {
         selectedSlot = dialogColumns[r];
         selectedId = GameDataStore.getEntryId(cityIndex, selectedSlot);
         return 1;
      }
      return 0;
   }

   // ===================== Speed-up =====================

   /** Opens the list of owned items of this type; the one picked is sent with the given request. */
   public static void openSpeedUp(int target, int code) {
      speedUpTarget = target;
      speedUpCode = code;
      propKind = -1;
      // The target is the filter's one value, matched against both item ids and item types in
      // loadPropList.
      propFilter = new short[]{(short) target};
      loadPropList();
      openPropDialog();
      dialogType = 3;
   }

   public static void setSpeedUpMode(int mode) {
      speedUpMode = mode;
      // Rebuilds the same target's list as dialog 4; speedUpCode stays as openSpeedUp set it.
      propFilter = new short[]{(short) speedUpTarget};
      propKind = -1;
      loadPropList();
      openPropDialog();
      dialogType = 4;
   }

   public static void drawSpeedUp() {
      TipDialog.drawTipBox();
   }

   public static void drawSpeedUpList() {
      TipDialog.drawTipBox();
   }

   /** 0 when closed; a picked item is sent at once. */
   public static int updateSpeedUp() {
      int r = TipDialog.checkResult();
      if (r < 0) {
         return -1;
      }
      dialogType = 0;
      // propRows maps the button index to an ItemTable row; the back button's index equals
      // propRows.length and sends nothing.
      if (propRows != null && r < propRows.length) {
         int i = propRows[r];
         sendItemUse(speedUpCode, ItemTable.itemTypes[i], ItemTable.itemIds[i]);
      }
      return 0;
   }

   public static int updateSpeedUpList() {
      return updateSpeedUp();
   }

   // ===================== Item pickers =====================

   /** Rows of the owned item table whose id or type is in propFilter, or whose kind is propKind. */
   public static void loadPropList() {
      short[] ids = ItemTable.itemIds;
      if (ids == null) {
         propRows = new int[0];
         return;
      }
      // Matches fill a full-size array and are then copied down to the n found, so propRows is
      // exactly as long as the item buttons.
      int[] rows = new int[ids.length];
      int n = 0;
      for (int i = 0; i < ids.length; i++) {
         // Items with a count of zero or less are never offered.
         if (ItemTable.itemCounts[i] <= 0) continue;
         // A kind match is tried first and the filter is scanned only when it fails; e.g. filter
         // {7} keeps an item whose id or type is 7.
         boolean match = propKind >= 0 && ItemTable.itemKinds[i] == propKind;
         if (!match && propFilter != null) {
            for (int j = 0; j < propFilter.length; j++) {
               if (propFilter[j] == ids[i] || propFilter[j] == ItemTable.itemTypes[i]) {
                  match = true;
                  break;
               }
            }
         }
         if (match) rows[n++] = i;
      }
      propRows = new int[n];
      System.arraycopy(rows, 0, propRows, 0, n);
   }

   /** Shows the picked rows as the buttons of one dialog, with a back button last. */
   public static void openPropDialog() {
      int n = propRows == null ? 0 : propRows.length;
      String[] cmds = new String[n + 1];
      short[] icons = new short[n + 1];
      String[] labels = new String[n + 1];
      for (int k = 0; k < n; k++) {
         int i = propRows[k];
         cmds[k] = "buildProp" + k;
         icons[k] = -1;
         // Each label is the item name followed by its count, e.g. a name and x3.
         labels[k] = ItemTable.names[i] + " x" + ItemTable.itemCounts[i];
      }
      cmds[n] = TipDialog.tipReturn;
      icons[n] = TipDialog.cancelButtons[0];
      labels[n] = "";
      TipDialog.openDialog("", cmds, icons, labels, 0);
   }

   /**
    * Only sets the filter and request code; setupBuildPanel then loads and shows the list.
    */
   public static void buildPromptText(short[] filter, int code) {
      propFilter = filter;
      propCode = code;
      propKind = -1;
   }

   public static void setupBuildPanel(short[] filter, int code) {
      buildPromptText(filter, code);
      loadPropList();
      openPropDialog();
      dialogType = 5;
   }

   /**
    * The openers from here on differ only in how they build the filter, and all show the picker as
    * dialog 5.
    */
   public static void startSession(int itemType, int code) {
      setupBuildPanel(new short[]{(short) itemType}, code);
   }

   public static void showPendingList(short[] filter, int code) {
      setupBuildPanel(filter, code);
   }

   public static void openRequest(int itemType, short[] filter, short code) {
      // A null filter falls back to the item type alone.
      setupBuildPanel(filter != null ? filter : new short[]{(short) itemType}, code);
   }

   public static void openSelector(short[] filter, int code) {
      setupBuildPanel(filter, code);
   }

   /** Items whose kind is this status type. */
   public static void openStatusDialog(byte statusType, int code) {
      // With the filter cleared, loadPropList matches by kind only.
      propFilter = null;
      propCode = code;
      propKind = statusType;
      loadPropList();
      openPropDialog();
      dialogType = 5;
   }

   public static void openStatusItem(byte statusType, int code) {
      openStatusDialog(statusType, code);
   }

   /** Picks the row the dialog answered: sets gCode/hCode; -1 open, 0 closed, 1 picked. */
   public static int pickProp() {
      int r = TipDialog.checkResult();
      if (r < 0) {
         return -1;
      }
      dialogType = 0;
      // gCode and selectedType get the item's type, hCode and selectedIndex its id, so both pairs
      // hold the same pick.
      if (propRows != null && r < propRows.length) {
         int i = propRows[r];
         gCode = ItemTable.itemTypes[i];
         hCode = ItemTable.itemIds[i];
         selectedType = gCode;
         selectedIndex = hCode;
         return 1;
      }
      return 0;
   }

   /** A picked item is sent with the dialog's request, unless the officer page sends it itself. */
   public static int processPropInput() {
      int r = pickProp();
      // With CALLER_SENDS_USE nothing is sent here; the caller reads gCode and hCode itself.
      if (r == 1 && propCode != CALLER_SENDS_USE) {
         sendItemUse(propCode, gCode, hCode);
      }
      return r;
   }

   /** The incite page sends its own request with selectedType and selectedIndex. */
   public static int updateSelector() {
      return pickProp();
   }

   public static int updateStatusDialog() {
      int r = pickProp();
      // Unlike processPropInput, a pick is always sent here.
      if (r == 1) {
         sendItemUse(propCode, gCode, hCode);
      }
      return r;
   }

   public static void drawMenu() {
      TipDialog.drawTipBox();
   }

   public static void drawSelector() {
      TipDialog.drawTipBox();
   }

   public static void drawIllustration() {
      TipDialog.drawTipBox();
   }

   // ===================== Buy panel =====================

   /** Opens the buy panel for one mall row; silverMallMode at this call picks silver. */
   public static void initSoldierPanel(short itemId, long key, int value, short price, short extra) {
      buyItemId = itemId;
      buyKey = key;
      buyValue = value;
      buyPrice = price;
      buyExtra = extra;
      // Currency 1 stands for silver and 0 otherwise, fixed while the panel is open.
      buyCurrency = silverMallMode ? 1 : 0;
      buyCount = 1;
      buyCursor = 0;
      buyStep = 0;
      buyResult = 0;
   }

   /** Opens the buy panel for one item id, bought by that id. */
   public static void sendChoice(int itemId) {
      // The id doubles as the buy key; value, price and extra are zero, so the price line reads 0.
      initSoldierPanel((short) itemId, itemId, 0, (short) 0, (short) 0);
   }

   public static short[] buyRect() {
      short[] area = GameUi.computeLayout();
      // The panel is two thirds of the layout width and four item rows plus three font lines high,
      // centred; e.g. a width of 300 gives 200 wide at an offset of 50.
      int w = area[2] * 2 / 3;
      int h = TipDialog.getItemHeight(8) * 4 + BasePaint.getFontHeight() * 3;
      return new short[]{(short) (area[0] + (area[2] - w) / 2), (short) (area[1] + (area[3] - h) / 2), (short) w, (short) h};
   }

   public static void drawBuyPanel() {
      short[] r = buyRect();
      TipDialog.drawFrame(5, r[0], r[1], r[2], r[3]);
      int fontHeight = BasePaint.getFontHeight();
      int x = r[0] + 10;
      int y = r[1] + 10;
      BasePaint.setColor(GameUi.colors.length > 0 ? GameUi.colors[0] : 16777215);
      BasePaint.drawString(TextTable.getName(buyItemId), x, y, 0);
      y += fontHeight + 5;
      // Shows unit price, count and their product, e.g. 20 x 3 = 60.
      BasePaint.drawString(buyPrice + " x " + buyCount + " = " + (buyPrice * buyCount), x, y, 0);
      y += fontHeight + 5;
      int buttonW = TipDialog.getItemWidth(40);
      // Buttons sit 10 pixels above the bottom; updateState2 computes the same rectangles for its
      // hit tests, so both must change together.
      int buttonY = r[1] + r[3] - 10 - TipDialog.getItemHeight(40);
      TipDialog.drawOption(x, buttonY, 40, buttonW, TipDialog.okButtons[0], buyCursor == 0);
      TipDialog.drawOption(r[0] + r[2] - 10 - buttonW, buttonY, 40, buttonW, TipDialog.cancelButtons[0], buyCursor == 1);
      TipDialog.drawTipBox();
   }

   public static void draw() {
      drawBuyPanel();
   }

   /** 0 closes the panel, 1 after the buy request was sent, -1 while open. Left/right set the count. */
   public static int updateState2() {
      // While a tip dialog is up it takes the input and the panel waits.
      if (TipDialog.isVisible()) {
         TipDialog.checkResult();
         return -1;
      }
      short[] r = buyRect();
      int buttonW = TipDialog.getItemWidth(40);
      int buttonH = TipDialog.getItemHeight(40);
      int buttonY = r[1] + r[3] - 10 - buttonH;
      // Taps are tested first and keys may replace them; key 65536 acts on the button under
      // buyCursor.
      boolean ok = BaseInput.isPointerAction(1, r[0] + 10, buttonY, buttonW, buttonH);
      boolean back = BaseInput.isPointerAction(1, r[0] + r[2] - 10 - buttonW, buttonY, buttonW, buttonH);
      if (BaseInput.isSingleKeyPressed(1)) {
         // The count stays within 1 to 99.
         if (buyCount > 1) buyCount--;
      } else if (BaseInput.isSingleKeyPressed(2)) {
         if (buyCount < 99) buyCount++;
      } else if (BaseInput.isSingleKeyPressed(4)) {
         buyCursor = 0;
      } else if (BaseInput.isSingleKeyPressed(8)) {
         buyCursor = 1;
      } else if (BaseInput.isSingleKeyPressed(65536)) {
         ok = buyCursor == 0;
         back = buyCursor == 1;
      } else if (BaseInput.isSingleKeyPressed(262144)) {
         back = true;
      }
      // Back is tested before ok, so when both are set the panel closes without buying.
      if (back) {
         BaseInput.clearState();
         buyStep = 0;
         return 0;
      }
      if (ok) {
         BaseInput.clearState();
         // The request carries the key, the count and the currency; buyStep 1 marks it sent.
         valneRen.gameHD.MallPage.sendBuyRequest(buyKey, buyCount, buyCurrency);
         buyStep = 1;
         return 1;
      }
      return -1;
   }

   public static int handleInput() {
      return updateState2();
   }
}
