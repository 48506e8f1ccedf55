/*
 * Keeps the country screen's data in static tables and drives it through one frame loop. update
 * sends input to an open dialog first, then to a tip box, then to processStateMachine, while
 * drawPanel paints the same state. Server answers come in through the read methods, which fill a
 * country-table slot or one of eleven row lists; each tab shows one list, and tab 0 shows the
 * country list instead. initLayout has to run before input or drawing, and both call it when
 * listRect is still null. Another page opens a dialog by setting dialogKind, and update then
 * serves that dialog ahead of the page itself.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.PlayerData;
import valneRen.game.dispatch.TabPanel;

/**
 * Country page (page status 8) and the text, notice and number-input dialogs other pages open
 * through it. All state is static, as in the other pages.
 * <p>
 * Country tables come in three slots (0 the country list, 1 the player's country state, 2 the
 * allies); each entry holds a code, a name, a leader, a description, a level and an icon. Every
 * other answer starts with a result byte and a message, 0 meaning success; row lists follow with
 * a short count and, per row, a long key, a name and an int value.
 */
public class CountryPage {
   /**
    * Slot indexes into the seven country-table arrays below; each table array has exactly these
    * three slots.
    */
   public static final int TABLE_COUNTRIES = 0;
   public static final int TABLE_ROLE = 1;
   public static final int TABLE_ALLIES = 2;

   /**
    * Row-list indexes, one per tab; LIST_INFO draws country-table slot 0 rather than its own row
    * list.
    */
   public static final int LIST_INFO = 0;
   public static final int LIST_MEMBERS = 1;
   public static final int LIST_OFFICERS = 2;
   public static final int LIST_APPLY = 3;
   public static final int LIST_WARS = 4;
   public static final int LIST_CITIES = 5;
   public static final int LIST_HISTORY = 6;
   public static final int LIST_MESSAGES = 7;
   public static final int LIST_LAWS = 8;
   public static final int LIST_GIFTS = 9;
   public static final int LIST_STATE = 10;
   /**
    * Sizes the row-list arrays and the tab strip, and is the modulus the tab keys wrap the tab
    * index by.
    */
   public static final int LIST_COUNT = 11;

   /**
    * Parallel arrays indexed [slot][entry], all sized from one count in readCountryTable:
    * allyAmounts holds each entry's code, cachedLevelsB its level and allyCounts its icon.
    */
   public static long[][] allyAmounts = new long[3][];
   public static String[][] allyNames2 = new String[3][];
   public static String[][] allyLeaders = new String[3][];
   public static String[][] allyDescs = new String[3][];
   public static byte[][] cachedLevelsB = new byte[3][];
   public static short[][] allyCounts = new short[3][];
   /**
    * Per slot, the list rectangle that was in use when that table was read.
    */
   public static short[][] allyRects = new short[3][];

   /**
    * Parallel per-list arrays of equal length that readRows replaces together; a null entry counts
    * as an empty list.
    */
   public static long[][] rowKeys = new long[LIST_COUNT][];
   public static String[][] rowNames = new String[LIST_COUNT][];
   public static int[][] rowValues = new int[LIST_COUNT][];

   /**
    * The last answer's result: when it was read, its status byte (0 is success) and its message.
    */
   public static long resultTime;
   public static int resultStatus;
   public static String resultMessage = "";
   /**
    * The force state passed with the last readForceInfo.
    */
   public static int forceState;

   /**
    * pageIndex is the tab shown, one of the LIST_ indexes; mainState 0 means the opening requests
    * are still to be sent, and 1 that they have gone out.
    */
   public static int pageIndex;
   public static int mainState;
   public static int pendingState;
   public static int armyOpenState;
   /**
    * The rank passed to setMemberRank.
    */
   public static int memberRank;
   /**
    * selectedRow is the highlighted row of the current tab; scrollRow is the first row drawn.
    */
   public static int selectedRow;
   public static int scrollRow;
   /**
    * The inner list area, set by initLayout and null until then.
    */
   public static short[] listRect;

   /** Dialog kinds: 0 none, 1 text (illustration), 2 titled text, 3 number input. */
   public static int dialogKind;
   /**
    * Text of the number-input box or of the titled text dialog.
    */
   public static String dialogTitle = "";
   /**
    * Bounds and current value of the number input; its steps never take the value past inputMin or
    * inputMax.
    */
   public static long inputMin;
   public static int inputMax;
   public static int inputValue;

   // ===================== Page (status 8) =====================

   public static void initLayout() {
      short[] area = GameUi.computeLayout();
      listRect = new short[]{(short) (area[0] + 10), (short) (area[1] + GameUi.listY), (short) (area[2] - 20), (short) (area[3] - GameUi.listY - 10)};
      pageIndex = 0;
      mainState = 0;
      selectedRow = 0;
      scrollRow = 0;
      dialogKind = 0;
      // the tab strip the pages that open this one select a list by (TabPanel.selectItem("country", n)), back on the first
      if (TabPanel.addTab("country", listRect)) for (int i = 0; i < LIST_COUNT; i++) TabPanel.addItemWithMode("country", null, "", false, (byte) 23);
      TabPanel.selectItem("country", 0);
   }

   /**
    * Lays the page out, then records the current status as PageMain's temporary status.
    */
   public static void openDefaultView() {
      initLayout();
      PageMain.setTempStatus(PageMain.getStatus());
   }

   /**
    * Jumps to the members tab at its first row; scrollRow is left as it was.
    */
   public static void setMemberRank(int rank) {
      memberRank = rank;
      pageIndex = LIST_MEMBERS;
      selectedRow = 0;
   }

   /**
    * Empties every country table and row list and closes any dialog; selectedRow, scrollRow and
    * listRect are kept.
    */
   public static void clearAllData() {
      for (int i = 0; i < 3; i++) {
         allyAmounts[i] = null;
         allyNames2[i] = null;
         allyLeaders[i] = null;
         allyDescs[i] = null;
         cachedLevelsB[i] = null;
         allyCounts[i] = null;
         allyRects[i] = null;
      }
      for (int i = 0; i < LIST_COUNT; i++) {
         rowKeys[i] = null;
         rowNames[i] = null;
         rowValues[i] = null;
      }
      dialogKind = 0;
      pageIndex = 0;
      mainState = 0;
      pendingState = 0;
      armyOpenState = 0;
   }

   /** Rows the page shows in its current tab: the country list table for the info tab, else a list. */
   public static int rowCountOf(int page) {
      // A list whose answer has not arrived is null and counts as 0 rows, so input and drawing
      // loop over nothing.
      if (page == LIST_INFO) {
         return allyNames2[TABLE_COUNTRIES] == null ? 0 : allyNames2[TABLE_COUNTRIES].length;
      }
      return rowNames[page] == null ? 0 : rowNames[page].length;
   }

   /** 0 when a dialog opened by another page closed, or the page was left; -1 otherwise. */
   public static int update() {
      // Dialogs are served first, whatever the page status. For the number input, confirm and
      // cancel both report 0; the confirmed number stays in inputValue.
      if (dialogKind != 0) {
         if (dialogKind == 3) {
            return updateAdjustInput() == -1 ? -1 : 0;
         }
         return updateIllu();
      }
      // A tip box takes the input next and holds the page at -1.
      if (TipDialog.isVisible()) {
         TipDialog.checkResult();
         return -1;
      }
      // Any status other than the country page reports 0.
      if (PageMain.getStatus() != 8) {
         return 0;
      }
      return processStateMachine();
   }

   /**
    * The page's own input: tabs with left/right, rows with up/down, back leaves the page. Once
    * opened (state 0) it asks for the player's country as the ranking list does for a country
    * (RegisterPage.sendCountryInfoRequest); readForceInfo puts the answer in the state tab. It
    * asks for the country list too (5124, whose answer readCountryList puts in the first tab).
    */
   public static int processStateMachine() {
      if (listRect == null) initLayout();
      // The requests go out only on the first pass after initLayout, because mainState turns 1 at
      // once and later frames skip this block.
      if (mainState == 0) {
         mainState = 1;
         // A tab already chosen on the strip replaces pageIndex; index 0 leaves pageIndex as it
         // stands.
         if (TabPanel.getSelectedIndex("country") > 0) pageIndex = TabPanel.getSelectedIndex("country");
         RegisterPage.sendCountryInfoRequest(PlayerData.countryId, null, 1);
         common.util.outline.shared.Outline.sendEmptyRequest("reqCountryList", "reqCountryList", "reqCountryList", (short) 5124);
      }
      // The first key check leaves the page. It returns through PageMain only while the status is
      // still 8, and it reports 0 either way.
      if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         if (PageMain.getStatus() == 8) {
            PageMain.invokeReturn();
         }
         return 0;
      }
      // Tab wrap example: on tab 0 the previous key gives (0 + 11 - 1) % 11 = 10, the state tab;
      // from tab 10 the next key gives 0. A tab change puts the selection and scroll back at the
      // top.
      if (BaseInput.isSingleKeyPressed(4)) {
         pageIndex = (pageIndex + LIST_COUNT - 1) % LIST_COUNT;
         selectedRow = 0;
         scrollRow = 0;
      } else if (BaseInput.isSingleKeyPressed(8)) {
         pageIndex = (pageIndex + 1) % LIST_COUNT;
         selectedRow = 0;
         scrollRow = 0;
      }
      // The count is taken after any tab change, so the up/down bounds belong to the tab now
      // shown; with 0 rows neither step applies.
      int count = rowCountOf(pageIndex);
      if (BaseInput.isSingleKeyPressed(1) && selectedRow > 0) {
         selectedRow--;
      } else if (BaseInput.isSingleKeyPressed(2) && selectedRow < count - 1) {
         selectedRow++;
      }
      // Row i lies at listRect[1] + (i - scrollRow) * rowHeight, the same layout drawPanel uses,
      // so a tap selects the row drawn at that spot.
      int rowHeight = TipDialog.getItemHeight(8);
      for (int i = 0; i < count; i++) {
         if (BaseInput.isPointerAction(1, listRect[0], listRect[1] + (i - scrollRow) * rowHeight, listRect[2], rowHeight)) {
            selectedRow = i;
         }
      }
      // Keeps the selection in view. Example: a list 200 tall with rows 40 tall shows 5 rows;
      // selecting row 7 with scrollRow 0 sets scrollRow to 3, which shows rows 3 to 7. Math.max
      // avoids dividing by a zero row height.
      int visible = listRect[3] / Math.max(1, rowHeight);
      if (selectedRow < scrollRow) scrollRow = selectedRow;
      else if (visible > 0 && selectedRow >= scrollRow + visible) scrollRow = selectedRow - visible + 1;
      // Confirm on the info tab shows the selected country's description; the check selectedRow <
      // count keeps an empty table from being indexed.
      if (BaseInput.isSingleKeyPressed(65536) && pageIndex == LIST_INFO && selectedRow < count) {
         BaseInput.clearState();
         openIllu(allyDescs[TABLE_COUNTRIES][selectedRow]);
      }
      return -1;
   }

   public static void dispatch() {
      drawPanel();
   }

   /**
    * Draws a frame over the whole area, then one framed row per visible entry (a different frame
    * marks the selection), then the number input if it is open, and the tip box last so it lies on
    * top.
    */
   public static void drawPanel() {
      if (listRect == null) initLayout();
      short[] area = GameUi.computeLayout();
      TipDialog.drawFrame(5, area[0], area[1], area[2], area[3]);
      BasePaint.setColor(GameUi.colors.length > 0 ? GameUi.colors[0] : 16777215);
      int count = rowCountOf(pageIndex);
      int rowHeight = TipDialog.getItemHeight(8);
      int fontHeight = BasePaint.getFontHeight();
      for (int i = scrollRow; i < count; i++) {
         int y = listRect[1] + (i - scrollRow) * rowHeight;
         // Drawing stops at the first row that would cross the bottom of the list area.
         if (y + rowHeight > listRect[1] + listRect[3]) break;
         TipDialog.drawFrame(i == selectedRow ? 6 : 5, listRect[0], y, listRect[2], rowHeight - 2);
         String name;
         String value;
         // The info tab pairs each country's name with its leader; the other tabs pair the row
         // name with its int value, drawn right-aligned.
         if (pageIndex == LIST_INFO) {
            name = allyNames2[TABLE_COUNTRIES][i];
            value = allyLeaders[TABLE_COUNTRIES][i];
         } else {
            name = rowNames[pageIndex][i];
            value = String.valueOf(rowValues[pageIndex][i]);
         }
         // Centres the text in its row: a row 40 tall with a font 16 tall puts the text 12 below
         // the row top.
         int textY = y + (rowHeight - fontHeight) / 2;
         BasePaint.drawString(name, listRect[0] + 5, textY, 0);
         BasePaint.drawString(value, listRect[0] + listRect[2] - 5 - BasePaint.getStringWidth(value), textY, 0);
      }
      if (dialogKind == 3) {
         drawAdjustInput();
      }
      TipDialog.drawTipBox();
   }

   // ===================== Dialogs =====================

   public static void openIllu(String text) {
      // Opens the tip dialog with one OK button and shows a null text as empty; dialogKind 1 sends
      // update's input to updateIllu.
      dialogKind = 1;
      dialogTitle = "";
      TipDialog.openDialog(text == null ? "" : text, new String[]{TipDialog.tipOk},
            new short[]{TipDialog.okButtons[0]}, new String[]{""}, 0);
   }

   /** Shows a text under this title; update() answers 0 once it is closed. */
   public static void open(String title) {
      // The title is also the dialog's text; dialogKind is set to 2 after openIllu has set it to
      // 1.
      openIllu(title);
      dialogKind = 2;
      dialogTitle = title == null ? "" : title;
   }

   /** 0 once the text dialog is closed, -1 while it shows. */
   public static int updateIllu() {
      // With no dialog open, this reports closed at once.
      if (dialogKind == 0) {
         return 0;
      }
      // A negative checkResult means the tip is still showing.
      if (TipDialog.checkResult() < 0) {
         return -1;
      }
      dialogKind = 0;
      return 0;
   }

   /** Draws the open text dialog; a title given here is drawn over it with this icon's frame. */
   public static void drawIllu(String title, short icon) {
      // The icon frame and the title are drawn at the layout's top left only while the tip is
      // visible, and the title sits to the right of the frame.
      TipDialog.drawTipBox();
      if (title != null && TipDialog.isVisible()) {
         short[] rect = GameUi.computeLayout();
         TipDialog.drawOption(rect[0] + 10, rect[1] + 10, 40, TipDialog.getItemWidth(40), icon, false);
         BasePaint.drawString(title, rect[0] + 15 + TipDialog.getItemWidth(40), rect[1] + 10, 0);
      }
   }

   /** A number between min and max, starting at max, with a prompt and a title. */
   public static void openCountInput(long min, int max, String text, String title) {
      // Opening only sets dialogKind 3: update then sends input to updateAdjustInput and drawPanel
      // draws the box. The title and prompt are joined on two lines, with null shown as empty.
      dialogKind = 3;
      inputMin = min;
      inputMax = max;
      inputValue = max;
      dialogTitle = (title == null ? "" : title) + "\n" + (text == null ? "" : text);
   }

   /**
    * Draws a box half the layout width and four font lines plus 20 tall, centred: a 240-wide area
    * gives a box 120 wide that starts 60 in. The text fills the box and the value is centred at
    * its foot.
    */
   public static void drawAdjustInput() {
      short[] area = GameUi.computeLayout();
      int w = area[2] / 2;
      int h = BasePaint.getFontHeight() * 4 + 20;
      int x = area[0] + (area[2] - w) / 2;
      int y = area[1] + (area[3] - h) / 2;
      TipDialog.drawFrame(5, x, y, w, h);
      BasePaint.drawStrRect(dialogTitle, x + 10, y + 10, x + 10, y + 10, w - 20, h - 20, 0);
      String value = String.valueOf(inputValue);
      BasePaint.drawString(value, x + (w - BasePaint.getStringWidth(value)) / 2, y + h - 10 - BasePaint.getFontHeight(), 0);
   }

   /** The number chosen once confirmed, -100 on cancel, -1 while open. Left/right step it by one. */
   public static int updateAdjustInput() {
      // Up or left lowers the value and down or right raises it, one step per frame and never past
      // the bounds; the else-if chain handles only one key per frame.
      if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSingleKeyPressed(4)) {
         if (inputValue > inputMin) inputValue--;
      } else if (BaseInput.isSingleKeyPressed(2) || BaseInput.isSingleKeyPressed(8)) {
         if (inputValue < inputMax) inputValue++;
      } else if (BaseInput.isSingleKeyPressed(65536)) {
         // Confirm and cancel both close the box by setting dialogKind to 0 before they answer.
         BaseInput.clearState();
         dialogKind = 0;
         return inputValue;
      } else if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         dialogKind = 0;
         return -100;
      }
      return -1;
   }

   // ===================== Answers =====================

   /** One country table: a count, then per entry code, name, leader, description, level and icon. */
   public static void readCountryTable(int slot, String stream) {
      // A negative count is read as 0 and leaves empty arrays; every field array of the slot is
      // replaced even then.
      int count = BaseIO.readShort(stream);
      if (count < 0) count = 0;
      allyAmounts[slot] = new long[count];
      allyNames2[slot] = new String[count];
      allyLeaders[slot] = new String[count];
      allyDescs[slot] = new String[count];
      cachedLevelsB[slot] = new byte[count];
      allyCounts[slot] = new short[count];
      // Each entry is read in stream order: a long code, then the name, leader and description,
      // then a level byte and an icon short.
      for (int i = 0; i < count; i++) {
         allyAmounts[slot][i] = BaseIO.readLong(stream);
         allyNames2[slot][i] = BaseIO.readUTF(stream);
         allyLeaders[slot][i] = BaseIO.readUTF(stream);
         allyDescs[slot][i] = BaseIO.readUTF(stream);
         cachedLevelsB[slot][i] = BaseIO.readByte(stream);
         allyCounts[slot][i] = BaseIO.readShort(stream);
      }
      // Stores the listRect array itself, after laying it out if needed; a later initLayout builds
      // a new array, so this slot keeps the old one.
      if (listRect == null) initLayout();
      allyRects[slot] = listRect;
   }

   public static boolean readResult(String stream) {
      // Stamps the time, reads the status byte and the message, and reports success when the
      // status is 0; the answer's body is read next.
      resultTime = BaseUtil.getCurTime();
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      return resultStatus == 0;
   }

   /**
    * For answers that carry only a result, the message is shown whatever the status.
    */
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
      if (count < 0) count = 0;
      long[] keys = new long[count];
      String[] names = new String[count];
      int[] values = new int[count];
      // Rows are built in local arrays and stored together, so a list's three arrays always have
      // the same length.
      for (int i = 0; i < count; i++) {
         keys[i] = BaseIO.readLong(stream);
         names[i] = BaseIO.readUTF(stream);
         values[i] = BaseIO.readInt(stream);
      }
      rowKeys[list] = keys;
      rowNames[list] = names;
      rowValues[list] = values;
      // Clamps the selection when the shown list has shrunk: with 3 rows and row 5 selected it
      // moves to row 2; an empty list puts it at 0.
      if (pageIndex == list && selectedRow >= count) {
         selectedRow = count > 0 ? count - 1 : 0;
      }
   }

   public static void readCountryList(String stream) {
      // A country table follows only a successful result; otherwise the message is shown and the
      // slot keeps its data.
      if (readResult(stream)) {
         readCountryTable(TABLE_COUNTRIES, stream);
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   public static void loadAllyList(String stream) {
      // Works like the country list, but fills the allies slot.
      if (readResult(stream)) {
         readCountryTable(TABLE_ALLIES, stream);
      } else {
         TipDialog.showMessage(resultMessage);
      }
   }

   /** The player's country state, laid out as the register page reads it: one byte, then the table. */
   public static void readRoleCountryState(String stream) {
      // The leading byte is read and dropped before the table.
      BaseIO.readByte(stream);
      readCountryTable(TABLE_ROLE, stream);
   }

   /** The force state the server sent with this packet, then the state rows. */
   public static void readForceInfo(String stream, int state) {
      // The force state is stored before the rows are read, so it changes even when the result
      // fails.
      forceState = state;
      readRows(LIST_STATE, stream);
   }

   /**
    * A notice is a single string shown as floating text, with no result byte before it.
    */
   public static void readSystemNotice(String stream) {
      TipDialog.showFloatingText(BaseIO.readUTF(stream));
   }

   /**
    * The state tab is filled by this answer and by the tax, treasury, policy, rank, leader, vote,
    * election, salary and world answers, so it shows whichever of them arrived last.
    */
   public static void readCountryInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readMemberList(String stream) { readRows(LIST_MEMBERS, stream); }
   public static void readOfficerList(String stream) { readRows(LIST_OFFICERS, stream); }
   public static void readApplyList(String stream) { readRows(LIST_APPLY, stream); }
   /**
    * The war list and battlefield answers share the wars tab.
    */
   public static void readWarList(String stream) { readRows(LIST_WARS, stream); }
   public static void readBattleFieldInfo(String stream) { readRows(LIST_WARS, stream); }
   /**
    * The city list, detail, capital, garrison, defense and supply answers all replace the cities
    * tab.
    */
   public static void readCityList(String stream) { readRows(LIST_CITIES, stream); }
   public static void readCityDetail(String stream) { readRows(LIST_CITIES, stream); }
   public static void readCapitalInfo(String stream) { readRows(LIST_CITIES, stream); }
   public static void readGarrisonInfo(String stream) { readRows(LIST_CITIES, stream); }
   public static void readDefenseInfo(String stream) { readRows(LIST_CITIES, stream); }
   public static void readSupplyInfo(String stream) { readRows(LIST_CITIES, stream); }
   public static void readHistoryList(String stream) { readRows(LIST_HISTORY, stream); }
   public static void readMessageList(String stream) { readRows(LIST_MESSAGES, stream); }
   public static void readLawList(String stream) { readRows(LIST_LAWS, stream); }
   public static void readGiftList(String stream) { readRows(LIST_GIFTS, stream); }
   public static void readTaxInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readTreasuryInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readPolicyInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readRankInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readLeaderInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readVoteInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readElectionInfo(String stream) { readRows(LIST_STATE, stream); }
   public static void readSalaryInfo(String stream) { readRows(LIST_STATE, stream); }
   /**
    * The office and title answers replace the officers tab, as the officer list does.
    */
   public static void readOfficeInfo(String stream) { readRows(LIST_OFFICERS, stream); }
   public static void readTitleInfo(String stream) { readRows(LIST_OFFICERS, stream); }
   public static void readWorldState(String stream) { readRows(LIST_STATE, stream); }

   /**
    * Each of these answers shows its message and changes no list.
    */
   public static void readDeclareWarResult(String stream) { readMessage(stream); }
   public static void readAppointResult(String stream) { readMessage(stream); }
   public static void readJoinResult(String stream) { readMessage(stream); }
   public static void readQuitResult(String stream) { readMessage(stream); }
   public static void readDonateResult(String stream) { readMessage(stream); }
   public static void readKickResult(String stream) { readMessage(stream); }
   public static void readNoticeResult(String stream) { readMessage(stream); }
   public static void showCreateCountryResult(String stream) { readMessage(stream); }
   public static void readApplyResult(String stream) { readMessage(stream); }
   public static void readInviteResult(String stream) { readMessage(stream); }
   public static void readAllyResult(String stream) { readMessage(stream); }
   public static void readMoveCapitalResult(String stream) { readMessage(stream); }
   public static void readBuildResult(String stream) { readMessage(stream); }
   public static void readUpgradeResult(String stream) { readMessage(stream); }
   public static void readMessageResult(String stream) { readMessage(stream); }
   public static void readVoteResult(String stream) { readMessage(stream); }
   public static void readElectionResult(String stream) { readMessage(stream); }
   public static void readLawResult(String stream) { readMessage(stream); }
   public static void readSalaryResult(String stream) { readMessage(stream); }
   public static void readGiftResult(String stream) { readMessage(stream); }
}
