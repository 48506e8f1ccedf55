/*
 * Keeps twelve row lists in parallel tables: the answer readers fill them, and the page, the
 * attack overlay and the online-time notice read them. All army orders share one named output
 * stream, each written and sent within a single call. The page's update gives the frame first to a
 * foreign tip dialog, then to the open expedition dialog, then to list movement. A confirm on a
 * row opens the dialog, whose answer either returns a scene code or sends the army action. The
 * panel rectangles come from setupLayout; the drawing and reading paths build them when they are
 * still null.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.data.PageStore;
import valneRen.data.PlayerData;

/**
 * Expedition page (page status 15) and the expedition dialogs other pages open: sending an army
 * against a target, the battle and encounter prompts, the army list, the attack-state overlay
 * and the scene a VIP feature starts. Army orders go out as army-action packets (5632) with the
 * action byte first, like ArmyPage.requestArmyAction.
 * <p>
 * Every answer starts with a result byte and a message, 0 meaning success. Row lists follow with
 * a short count and, per row, a long key, a name and an int value.
 */
public class ExpeditionPanel {
   /**
    * Every army-action request goes out under this packet id, with one of the action bytes below
    * as the first byte of its body.
    */
   public static final short REQ_ARMY_ACTION = 5632;
   /**
    * Actions 9 and 10 are written directly by requestRecall and requestAdjustStrategy. The others
    * arrive as the type argument of the expedition and dispatch requests, as update does with
    * ACTION_EXPEDITION.
    */
   public static final int ACTION_DISPATCH = 8;
   public static final int ACTION_RECALL = 9;
   public static final int ACTION_STRATEGY = 10;
   public static final int ACTION_EXPEDITION = 11;

   /**
    * Indexes into the three row tables. Each answer reader writes one list, and several readers
    * share a list: headers, records, saved, game and expeditions.
    */
   public static final int LIST_EXPEDITIONS = 0;
   public static final int LIST_ATTACK = 1;
   public static final int LIST_SAVED = 2;
   public static final int LIST_HEADERS = 3;
   public static final int LIST_RECORDS = 4;
   public static final int LIST_TRAILER = 5;
   public static final int LIST_PAGE = 6;
   public static final int LIST_OBJECTS = 7;
   public static final int LIST_ENTRIES = 8;
   public static final int LIST_SCENE = 9;
   public static final int LIST_SCRIPT = 10;
   public static final int LIST_GAME = 11;
   /**
    * Sizes the row tables, so every list index must stay below it.
    */
   public static final int LIST_COUNT = 12;

   /**
    * Row i of list L is rowKeys[L][i], rowNames[L][i] and rowValues[L][i]. readRows replaces all
    * three together, so their lengths match. Null means the list has not been loaded or was reset.
    */
   public static long[][] rowKeys = new long[LIST_COUNT][];
   public static String[][] rowNames = new String[LIST_COUNT][];
   public static int[][] rowValues = new int[LIST_COUNT][];

   /**
    * Outcome of the last answer readResult read, whatever its kind: the time it was read, the
    * result byte and the server message.
    */
   public static long resultTime;
   public static int resultStatus;
   public static String resultMessage = "";

   /**
    * viewMode picks the page's list through pageList and is also set by other pages before they
    * draw. selectedRow and scrollRow are shared by the page and the attack overlay.
    */
   public static int viewMode;
   public static int viewState;
   public static int phaseMode;
   /** 0 while a social check waits for the relation list (readTargetInfo); none pending at start. */
   public static int pendingMode = 1;
   public static int recallMode;
   /**
    * The count of the last list readRows filled, whichever list that was.
    */
   public static int rowCount;
   public static int selectedRow;
   public static int scrollRow;
   /**
    * openValue and openCount are stored by open; no shown code reads them.
    */
   public static int openValue;
   public static int openCount;
   /**
    * The fief openFief opened the page on; -1 before that.
    */
   public static long cityId = -1L;

   /** The expedition dialog: its type, target, target name and the units it sends. */
   public static boolean dialogOpen;
   public static int expedType;
   public static long targetId = -1L;
   public static String targetName = "";
   public static boolean targetListed;
   public static long[] expedUnits;
   /**
    * The expedition and dispatch requests stamp this with the clock, but readTargetInfo overwrites
    * it with a long from its answer.
    */
   public static long lastTime;
   public static String battleKey = "";
   public static long speedupArmyId = -1L;
   /**
    * Army ids for the picker, loaded lazily by loadBattleData and set to null by drawArmyDetail.
    */
   public static long[] battleData;

   /** Scene started by a VIP feature: its code (100, 101) and the data written back with it. */
   public static int sceneType;
   public static long[] sceneTimes;
   public static int sceneTarget;
   public static int sceneDuration;
   public static long sceneSeed;
   public static byte sceneFlag;

   /**
    * Set by resetPanel and cleared when the attack overlay closes.
    */
   public static boolean attackOpen;
   /**
    * Raised by readSceneHeader together with hurdleType and expedTitle. expedTitle is also the
    * prompt that enterScene's confirm shows.
    */
   public static boolean hurdlePopupPending;
   public static int hurdleType;
   public static String expedTitle = "";
   /**
    * Rectangles as x, y, width and height, built by setupLayout and null until it first runs.
    */
   public static short[] panelRect2;
   public static short[] panelRect3;
   public static short[] descRect;
   public static int panelWidth;

   /**
    * The login time the online-time notice was last checked against, and whether it has been shown
    * since that login.
    */
   public static long limitLoginTime;
   public static boolean limitShown;

   // ===================== Layout =====================

   public static void setupLayout() {
      // Example with area {0, 0, 240, 320} and GameUi.listY 40. panelWidth is 80. panelRect2 is
      // {10, 40, 220, 270}: 10 px margins, starting below the list top. panelRect3 is {40, 53,
      // 160, 213}, a centred two-thirds box. descRect is {95, 45, 130, 260}, to the right of a
      // panelWidth column.
      short[] area = GameUi.computeLayout();
      panelWidth = area[2] / 3;
      panelRect2 = new short[]{(short) (area[0] + 10), (short) (area[1] + GameUi.listY), (short) (area[2] - 20), (short) (area[3] - GameUi.listY - 10)};
      panelRect3 = new short[]{(short) (area[0] + area[2] / 6), (short) (area[1] + area[3] / 6), (short) (area[2] * 2 / 3), (short) (area[3] * 2 / 3)};
      descRect = new short[]{(short) (panelRect2[0] + panelWidth + 5), (short) (panelRect2[1] + 5), (short) (panelRect2[2] - panelWidth - 10), (short) (panelRect2[3] - 10)};
   }

   public static void reset() {
      // Every list is dropped and the dialog and overlay close. viewMode, the scene fields and the
      // expedition target keep their values.
      for (int i = 0; i < LIST_COUNT; i++) {
         rowKeys[i] = null;
         rowNames[i] = null;
         rowValues[i] = null;
      }
      dialogOpen = false;
      attackOpen = false;
      selectedRow = 0;
      scrollRow = 0;
      viewState = 0;
      rowCount = 0;
   }

   public static void resetPanel() {
      setupLayout();
      // Used by setupDeployButtons: the attack overlay opens on its first row with a fresh layout.
      attackOpen = true;
      selectedRow = 0;
      scrollRow = 0;
   }

   /** Clears the panel's loaded rows when the player data is released. */
   public static void drawArmyDetail() {
      reset();
      battleData = null;
      expedUnits = null;
   }

   // ===================== Page (status 15) =====================

   /** Opens the page: mode 1 lists the expeditions, 0 the records; value and count of the fief owner. */
   public static void open(int mode, int value, int count) {
      // The layout is rebuilt on each open, so the panels follow GameUi's current area.
      setupLayout();
      viewMode = mode;
      openValue = value;
      openCount = count;
      selectedRow = 0;
      scrollRow = 0;
   }

   public static void openFief(long fiefId) {
      cityId = fiefId;
      // This always opens on the expedition list (mode 1).
      open(1, 0, 0);
   }

   /** Clears the page, opens it on a fief and asks for its targets; the caller stores its return status and sets 15. */
   public static void initGame(long fiefId) {
      ComfiefCommands.open(fiefId);
   }

   public static int pageList() {
      // Mode 1 maps to LIST_EXPEDITIONS; any other mode, 0 included, maps to LIST_RECORDS.
      return viewMode == 1 ? LIST_EXPEDITIONS : LIST_RECORDS;
   }

   public static int update() {
      // A tip dialog that is not the expedition dialog takes the whole frame, so list keys do
      // nothing underneath it.
      if (TipDialog.isVisible() && !dialogOpen) {
         TipDialog.checkResult();
         return -1;
      }
      // The open expedition dialog comes next. Its result is dropped here, and the page stays
      // open.
      if (dialogOpen) {
         updateExpedition();
         return -1;
      }
      int list = pageList();
      int count = rowNames[list] == null ? 0 : rowNames[list].length;
      // Key 262144 leaves the page through PageMain.invokeReturn. clearState runs first so the
      // same press is not seen again.
      if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         PageMain.invokeReturn();
         return 0;
      }
      selectedRow = moveRow(selectedRow, count);
      // Key 65536 on a real row opens the confirm with no units. Confirming then sends
      // requestExpedition for the current role against that row's key.
      if (BaseInput.isSingleKeyPressed(65536) && selectedRow >= 0 && selectedRow < count) {
         BaseInput.clearState();
         openExpedition(null, ACTION_EXPEDITION, rowKeys[list][selectedRow], rowNames[list][selectedRow]);
      }
      return -1;
   }

   public static int moveRow(int row, int count) {
      // Keys 4 and 8 step the row within 0 to count - 1. With count 0 the row does not move.
      if (BaseInput.isSingleKeyPressed(4) && row > 0) {
         row--;
      } else if (BaseInput.isSingleKeyPressed(8) && row < count - 1) {
         row++;
      }
      if (panelRect2 != null) {
         int rowHeight = TipDialog.getItemHeight(8);
         // Each row is hit-tested at its on-screen offset from scrollRow. A pointer hit overrides
         // the keys, and the last matching row wins.
         for (int i = 0; i < count; i++) {
            if (BaseInput.isPointerAction(1, panelRect2[0], panelRect2[1] + (i - scrollRow) * rowHeight, panelRect2[2], rowHeight)) {
               row = i;
            }
         }
         // Math.max keeps a zero item height from dividing by zero. Example: a panel 270 high with
         // rows 40 high gives 6 visible rows, so row 8 at scrollRow 0 moves scrollRow to 3.
         int visible = panelRect2[3] / Math.max(1, rowHeight);
         if (row < scrollRow) scrollRow = row;
         else if (visible > 0 && row >= scrollRow + visible) scrollRow = row - visible + 1;
      }
      return row;
   }

   public static void drawRows(int list, int selected) {
      // The layout is built on first use, so a draw before open still has its panels.
      if (panelRect2 == null) setupLayout();
      short[] area = GameUi.computeLayout();
      TipDialog.drawFrame(5, area[0], area[1], area[2], area[3]);
      // Uses the first GameUi colour, or white when the palette is empty.
      BasePaint.setColor(GameUi.colors.length > 0 ? GameUi.colors[0] : 16777215);
      int count = rowNames[list] == null ? 0 : rowNames[list].length;
      int rowHeight = TipDialog.getItemHeight(8);
      int fontHeight = BasePaint.getFontHeight();
      // Rows are drawn from scrollRow down. The loop stops at the first row that would cross the
      // panel's bottom edge.
      for (int i = scrollRow; i < count; i++) {
         int y = panelRect2[1] + (i - scrollRow) * rowHeight;
         if (y + rowHeight > panelRect2[1] + panelRect2[3]) break;
         // The selected row gets frame 6 and the others frame 5. The 2 px left off each height
         // keeps the frames apart.
         TipDialog.drawFrame(i == selected ? 6 : 5, panelRect2[0], y, panelRect2[2], rowHeight - 2);
         // Text is centred vertically in its row, and the value is right-aligned 5 px inside the
         // panel edge.
         int textY = y + (rowHeight - fontHeight) / 2;
         BasePaint.drawString(rowNames[list][i], panelRect2[0] + 5, textY, 0);
         String value = String.valueOf(rowValues[list][i]);
         BasePaint.drawString(value, panelRect2[0] + panelRect2[2] - 5 - BasePaint.getStringWidth(value), textY, 0);
      }
   }

   public static void draw() {
      drawRows(pageList(), selectedRow);
      // The tip box is painted last, so a dialog covers the list.
      TipDialog.drawTipBox();
   }

   // ===================== Expedition dialog =====================

   /** Asks to send the units (or, with none, the army picked later) of this type against the target. */
   public static void openExpedition(long[] units, int type, long target, String name) {
      expedUnits = units;
      expedType = type;
      targetId = target;
      targetName = name == null ? "" : name;
      // sceneType is reset so a confirm sends this army action instead of returning an earlier
      // scene's code. A null name becomes an empty prompt.
      sceneType = 0;
      openConfirm(targetName);
   }

   public static void openBattle(long[] units, int type, long target, String name) {
      openExpedition(units, type, target, name);
   }

   public static void startEnemyEncounter(long[] units, int type, long target, String name) {
      openExpedition(units, type, target, name);
   }

   public static void openConfirm(String text) {
      // Button 0 is OK and button 1 is return; updateExpedition takes result 0 as the confirm.
      TipDialog.openDialog(text, new String[]{TipDialog.tipOk, TipDialog.tipReturn},
            new short[]{TipDialog.okButtons[0], TipDialog.cancelButtons[0]}, new String[]{"", ""}, 0);
      // The flag is set after the dialog opens. update, selectMenuOption and ExpeditionCommands
      // all watch it.
      dialogOpen = true;
   }

   /** Opens the dialog a scene of a VIP feature starts with; its confirm answers the scene code. */
   public static void enterScene(long[] times, int type, int target, int duration, long seed, byte flag) {
      sceneTimes = times;
      sceneType = type;
      sceneTarget = target;
      sceneDuration = duration;
      sceneSeed = seed;
      sceneFlag = flag;
      // The scene's type also becomes expedType and its int target becomes targetId. The prompt is
      // expedTitle from the last scene header.
      expedType = type;
      targetId = target;
      openConfirm(expedTitle);
   }

   /** Writes the running scene after the item byte, for the VIP request that carries it. */
   public static void writeStateTo(String stream, byte item) {
      // The fields go into the caller's stream in the order item, target, duration, seed, flag;
      // sceneTimes is not written.
      BaseIO.writeByte(stream, item);
      BaseIO.writeInt(stream, sceneTarget);
      BaseIO.writeInt(stream, sceneDuration);
      BaseIO.writeLong(stream, sceneSeed);
      BaseIO.writeByte(stream, sceneFlag);
   }

   public static long getExpeditionTarget() {
      return targetId;
   }

   /**
    * -1 while open, 0 when closed. A confirm answers the scene code for a scene, else sends the
    * expedition and answers 1.
    */
   public static int updateExpedition() {
      if (!dialogOpen) {
         return 0;
      }
      int r = TipDialog.checkResult();
      // A negative result means no button has been chosen yet.
      if (r < 0) {
         return -1;
      }
      // The flag is cleared before sending, so a new dialog can open while the request is out.
      dialogOpen = false;
      // Any non-zero choice is the return button and sends nothing.
      if (r != 0) {
         return 0;
      }
      // A scene confirm only hands back its code (100 or 101) and sends no army action here.
      if (sceneType != 0) {
         return sceneType;
      }
      if (expedUnits != null) {
         requestDispatch(expedType, expedUnits, targetId, (byte) 0, (byte) 0, (byte) 0, -1L);
      } else {
         requestExpedition(expedType, targetId, PlayerData.currentRoleId, (byte) 0, (byte) 0, (byte) 0, -1L);
      }
      return 1;
   }

   public static int updateBattle() {
      return updateExpedition();
   }

   public static void paintBattle() {
      TipDialog.drawTipBox();
   }

   public static void openExpedView(int mode, int row) {
      setupLayout();
      viewMode = mode;
      selectedRow = row;
   }

   /** Runs the expedition dialog of the view while it is open. */
   public static void selectMenuOption() {
      // Does nothing while the dialog is closed, and the dialog's result is dropped.
      if (dialogOpen) {
         updateExpedition();
      }
   }

   // ===================== Army picker =====================

   public static boolean hasData(long[] data) {
      // Returns false for both null and empty arrays.
      return data != null && data.length > 0;
   }

   public static void loadBattleData() {
      long[] ids = PageStore.getArmyIds();
      // A missing army list becomes an empty array, so callers can read its length without a null
      // check.
      battleData = ids == null ? new long[0] : ids;
   }

   /**
    * Draws the armies that can go on the expedition in the middle panel, under the tip the flow
    * shows while it waits for the server.
    */
   public static void openArmySelect() {
      // Layout and army list are both built lazily here, since this can draw before any open.
      if (panelRect3 == null) setupLayout();
      if (battleData == null) loadBattleData();
      TipDialog.drawFrame(5, panelRect3[0], panelRect3[1], panelRect3[2], panelRect3[3]);
      BasePaint.setColor(GameUi.colors.length > 0 ? GameUi.colors[0] : 16777215);
      int rowHeight = TipDialog.getItemHeight(8);
      int fontHeight = BasePaint.getFontHeight();
      // Rows start 5 px inside the panel and stop at the first one that would cross its bottom.
      for (int i = 0; i < battleData.length; i++) {
         int y = panelRect3[1] + 5 + i * rowHeight;
         if (y + rowHeight > panelRect3[1] + panelRect3[3]) break;
         int index = PageStore.indexOfArmy(battleData[i]);
         // Shows the army's name from PageStore when its index is found and named; otherwise it
         // shows the raw id.
         String label = index >= 0 && PageStore.armyTargetNames != null && PageStore.armyTargetNames[index] != null
               ? PageStore.armyTargetNames[index] : String.valueOf(battleData[i]);
         BasePaint.drawString(label, panelRect3[0] + 10, y + (rowHeight - fontHeight) / 2, 0);
      }
      TipDialog.drawTipBox();
   }

   // ===================== Attack-state overlay =====================

   public static void setupDeployButtons() {
      resetPanel();
   }

   /** Draws the attack states of the player's armies. */
   public static void updateAttackState() {
      // Uses the page's selectedRow, so the overlay and the page share one cursor.
      drawRows(LIST_ATTACK, selectedRow);
      TipDialog.drawTipBox();
   }

   /** 0 when the overlay is closed, -1 while open. */
   public static int handleAttackState() {
      // A visible tip dialog swallows the frame.
      if (TipDialog.isVisible()) {
         TipDialog.checkResult();
         return -1;
      }
      // Key 262144 only closes the overlay; unlike the page, it does not invoke the return.
      if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         attackOpen = false;
         return 0;
      }
      int count = rowNames[LIST_ATTACK] == null ? 0 : rowNames[LIST_ATTACK].length;
      selectedRow = moveRow(selectedRow, count);
      return -1;
   }

   /** Shows the online-time notice once per login while the limit is active. */
   public static void updateLimit(long loginTime, long curTime, boolean active, boolean shown) {
      // A new login time resets the shown flag, so the notice can appear once per login.
      if (loginTime != limitLoginTime) {
         limitLoginTime = loginTime;
         limitShown = false;
      }
      // The notice needs the limit active, the notice enabled and a game-state row. Row 0's value
      // is in minutes, so 120 fires once 7,200,000 ms have passed since login, and that row's name
      // is the text shown.
      if (active && shown && !limitShown
            && rowValues[LIST_GAME] != null && rowValues[LIST_GAME].length > 0
            && curTime - loginTime >= rowValues[LIST_GAME][0] * 60000L) {
         limitShown = true;
         TipDialog.showMessage(rowNames[LIST_GAME][0]);
      }
   }

   // ===================== Requests =====================

   public static void requestExpedition(int type, long target, long roleId, byte a, byte b, byte c, long extra) {
      // Packet layout: type byte, target long, role long, three option bytes, extra long. Only
      // this request and requestDispatch stamp lastTime.
      lastTime = BaseUtil.getCurTime();
      BaseIO.openDos("reqArmyAction");
      BaseIO.writeByte("reqArmyAction", (byte) type);
      BaseIO.writeLong("reqArmyAction", target);
      BaseIO.writeLong("reqArmyAction", roleId);
      BaseIO.writeByte("reqArmyAction", a);
      BaseIO.writeByte("reqArmyAction", b);
      BaseIO.writeByte("reqArmyAction", c);
      BaseIO.writeLong("reqArmyAction", extra);
      sendArmyAction();
   }

   public static void requestDispatch(int type, long[] units, long target, byte a, byte b, byte c, long extra) {
      lastTime = BaseUtil.getCurTime();
      BaseIO.openDos("reqArmyAction");
      BaseIO.writeByte("reqArmyAction", (byte) type);
      // Same shape as requestExpedition, except the unit list (a count byte and the ids) comes
      // right after the type and no role id is written.
      writeKeys(units);
      BaseIO.writeLong("reqArmyAction", target);
      BaseIO.writeByte("reqArmyAction", a);
      BaseIO.writeByte("reqArmyAction", b);
      BaseIO.writeByte("reqArmyAction", c);
      BaseIO.writeLong("reqArmyAction", extra);
      sendArmyAction();
   }

   /** mode 0 recalls single units, 1 whole armies. */
   public static void requestRecall(int mode, long[] ids) {
      BaseIO.openDos("reqArmyAction");
      // Recall and strategy requests write their action byte themselves and leave lastTime
      // untouched.
      BaseIO.writeByte("reqArmyAction", (byte) ACTION_RECALL);
      BaseIO.writeByte("reqArmyAction", (byte) mode);
      writeKeys(ids);
      sendArmyAction();
   }

   public static void requestAdjustStrategy(int wholeArmy, long key, int strategy) {
      BaseIO.openDos("reqArmyAction");
      BaseIO.writeByte("reqArmyAction", (byte) ACTION_STRATEGY);
      BaseIO.writeByte("reqArmyAction", (byte) wholeArmy);
      BaseIO.writeLong("reqArmyAction", key);
      BaseIO.writeByte("reqArmyAction", (byte) strategy);
      sendArmyAction();
   }

   public static void writeKeys(long[] keys) {
      // A null list writes count 0 and no ids. The count goes out as a single byte ahead of the
      // keys.
      int count = keys == null ? 0 : keys.length;
      BaseIO.writeByte("reqArmyAction", (byte) count);
      for (int i = 0; i < count; i++) {
         BaseIO.writeLong("reqArmyAction", keys[i]);
      }
   }

   public static void sendArmyAction() {
      // Every builder writes the named stream reqArmyAction. Its bytes are taken before closeDos,
      // and one request is finished before the next openDos.
      byte[] data = BaseIO.dos2DataArray("reqArmyAction");
      BaseIO.closeDos("reqArmyAction");
      NetRespPoller.send(REQ_ARMY_ACTION, data);
   }

   // ===================== Answers =====================

   public static boolean readResult(String stream) {
      // Every answer reader starts here. The clock, status and message are stored even when the
      // status is a failure.
      resultTime = BaseUtil.getCurTime();
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      return resultStatus == 0;
   }

   public static void readMessage(String stream) {
      readResult(stream);
      TipDialog.showMessage(resultMessage);
   }

   public static void readRows(int list, String stream) {
      // On failure the message is shown and the list keeps its earlier rows.
      if (!readResult(stream)) {
         TipDialog.showMessage(resultMessage);
         return;
      }
      int count = BaseIO.readShort(stream);
      // A negative count is clamped to 0, which stores empty arrays. Count 2 reads long, UTF, int
      // twice.
      if (count < 0) count = 0;
      long[] keys = new long[count];
      String[] names = new String[count];
      int[] values = new int[count];
      for (int i = 0; i < count; i++) {
         keys[i] = BaseIO.readLong(stream);
         names[i] = BaseIO.readUTF(stream);
         values[i] = BaseIO.readInt(stream);
      }
      // All three tables are replaced at once, and rowCount takes this count whatever the list.
      rowKeys[list] = keys;
      rowNames[list] = names;
      rowValues[list] = values;
      rowCount = count;
   }

   /** The target of a social check: its key and name; targetListed is decided by the clan page. */
   public static void readTargetInfo(String stream) {
      if (readResult(stream)) {
         // The answer's first long replaces the request time in lastTime. The target name and
         // battle key follow, and then pendingMode drops to 0.
         lastTime = BaseIO.readLong(stream);
         targetName = BaseIO.readUTF(stream);
         battleKey = BaseIO.readUTF(stream);
         pendingMode = 0;
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   /** Header of an expedition scene: its hurdle type and title, raised as the hurdle popup. */
   public static void readSceneHeader(String stream) {
      if (readResult(stream)) {
         hurdleType = BaseIO.readByte(stream);
         expedTitle = BaseIO.readUTF(stream);
         hurdlePopupPending = true;
         // The layout is built if needed, so the hurdle popup has its rectangles.
         if (panelRect2 == null) setupLayout();
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   public static void loadExpeditions(String stream) {
      readRows(LIST_EXPEDITIONS, stream);
   }

   public static void loadAttackState(String stream) {
      readRows(LIST_ATTACK, stream);
   }

   public static void readSavedSlots(String stream) {
      readRows(LIST_SAVED, stream);
   }

   /**
    * loadHeaderIndex and loadHeaderTable both fill LIST_HEADERS, so the later answer replaces the
    * earlier one. The record readers share LIST_RECORDS the same way.
    */
   public static void loadHeaderIndex(String stream) {
      readRows(LIST_HEADERS, stream);
   }

   public static void loadHeaderTable(String stream) {
      readRows(LIST_HEADERS, stream);
   }

   public static void loadHeaderRecords(String stream) {
      readRows(LIST_RECORDS, stream);
   }

   public static void loadRecordTable(String stream) {
      readRows(LIST_RECORDS, stream);
   }

   public static void onRecordLoaded(String stream) {
      readRows(LIST_RECORDS, stream);
   }

   public static void loadTrailerRecords(String stream) {
      readRows(LIST_TRAILER, stream);
   }

   public static void loadPageData(String stream) {
      readRows(LIST_PAGE, stream);
   }

   public static void loadObjectTables(String stream) {
      readRows(LIST_OBJECTS, stream);
   }

   public static void loadEntryTable(String stream) {
      readRows(LIST_ENTRIES, stream);
   }

   public static void readSceneData(String stream) {
      readRows(LIST_SCENE, stream);
   }

   public static void loadScript(String stream) {
      readRows(LIST_SCRIPT, stream);
   }

   /**
    * Shares LIST_SAVED with readSavedSlots.
    */
   public static void loadSaveFile(String stream) {
      readRows(LIST_SAVED, stream);
   }

   /** The game state rows; the first holds the online-time notice and its limit in minutes. */
   public static void readGameState(String stream) {
      readRows(LIST_GAME, stream);
   }

   public static void loadGameFile(String stream) {
      // Shares LIST_GAME with readGameState, so it also resets the online-time row.
      readRows(LIST_GAME, stream);
   }

   public static void loadDefault(String stream) {
      // Fills the page's expedition list, just as loadExpeditions does.
      readRows(LIST_EXPEDITIONS, stream);
   }

   /** State change of one expedition: its key and new value. */
   public static void updateExpedState(String stream) {
      if (!readResult(stream)) {
         TipDialog.showMessage(resultMessage);
         return;
      }
      long key = BaseIO.readLong(stream);
      int value = BaseIO.readInt(stream);
      // Every row with this key gets the value, duplicates included. An unknown key or an unloaded
      // list changes nothing.
      long[] keys = rowKeys[LIST_EXPEDITIONS];
      for (int i = 0; keys != null && i < keys.length; i++) {
         if (keys[i] == key) {
            rowValues[LIST_EXPEDITIONS][i] = value;
         }
      }
   }

   public static void handleServerReply(String stream) {
      // These readers only show the server message. showSpeedResult also clears speedupArmyId, and
      // clearRequest resets recallMode to 0.
      readMessage(stream);
   }

   public static void showThiefLabel(String stream) {
      readMessage(stream);
   }

   public static void showSpeedResult(String stream) {
      readMessage(stream);
      speedupArmyId = -1L;
   }

   public static void showTargetNotice(String stream) {
      readMessage(stream);
   }

   public static void clearRequest(String stream) {
      readMessage(stream);
      recallMode = 0;
   }
}
