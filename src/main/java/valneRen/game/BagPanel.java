/*
 * Gathers thin forwards for the general, bag, mall and equipment frames, plus the bag's own
 * request and reply logic. Requests (drop, special item use, expansion) are written to named
 * BaseIO streams and sent with a command number. Every reply reader starts with readResult, which
 * stamps the time and stores the status byte and message before any payload is read. A successful
 * reply carries a fresh item table: TaskTable reads it, and the depot page is relisted only while
 * status 76 is current. Several method pairs differ only in name and forward to the same call.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.itemuse.ItemUseHandler;

/**
 * Frames the general, mall and depot pages share: the HD general page of statuses 42 and 78, the
 * bag (the depot page) shown over another page, and the equipment screens of GeneralPanel, which
 * the callers open through GeneralPanel.selectTarget (or GeneralEquip.strengthen) before they run
 * and draw them here.
 */
public class BagPanel {
   /** Mode of the bag page; the item-use reply of GameUi sets 104 after showing its message. */
   public static int mode;
   /** Set while the bag waits for the item table; TaskTable clears it once the table is read. */
   public static boolean waitingForData;
   /** Rows of the bag list; a single row routes the record tip to the manager page. */
   public static int rowCount;
   /** Where the fief page opened the equipment screen from, and how it returns. */
   public static int openMode;
   public static int exitCode;
   /** Where the depot opened the equipment screen from (0 bag, 1 a general) and which screen. */
   public static int equipSource;
   public static int equipPanelMode;

   /** Back to the state before any page used the bag, as on logout. */
   public static void releaseResources() {
      // Resets only the mode and routing fields; selection, the drop target, expansion and gift
      // fields keep their last values.
      mode = 0;
      waitingForData = false;
      rowCount = 0;
      openMode = 0;
      exitCode = 0;
      equipSource = 0;
      equipPanelMode = 0;
   }

   /**
    * One frame of the general page of statuses 42 and 78 (the HD fief page sets 78 when it opens);
    * once the page closes, the status it was opened from comes back.
    */
   public static void update() {
      PageMain.closeOnZero(GeneralFiefPage.updateTeamPanel());
   }

   public static void drawPanel() {
      GeneralFiefPage.drawPage();
   }

   /**
    * One frame of the bag (the depot page) shown over the mall or the general page after they
    * opened it with DepotManagePage.initLayout; 0 once it closes.
    */
   public static int runFrame() {
      return DepotManagePage.run();
   }

   public static void drawPage() {
      DepotManagePage.draw();
   }

   /** One frame of the equipment screen opened from the depot; 0 once it closes. */
   public static int runEquipPanel() {
      return GeneralPanel.updateEquipPage();
   }

   public static void drawEquipPanel() {
      GeneralPanel.drawEquipPopup();
   }

   /** One frame of the equipment screen opened from the fief page; 0 once it closes. */
   public static int updatePage() {
      return GeneralPanel.updateEquipPage();
   }

   public static void drawPageByMode() {
      GeneralPanel.drawEquipPopup();
   }

   /** Selected cell of the bag list shared by the depot and fief pages; -1 once they close. */
   public static int selection = -1;

   public static void setSelection(int index) {
      selection = index;
   }

   public static void setState(int state) {
      mode = state;
   }

   /**
    * Opens the depot page (the bag) from the HD menu; the tap that opened it is cleared, as the
    * menu's other buttons do, so that its release does not reach the page's own buttons.
    */
   public static void open() {
      DepotManagePage.init();
      BaseInput.clearState();
   }

   /** The bag shown as a sub-page of the role panel; 0 once it closes. */
   public static void setupItemLists() {
      DepotManagePage.initLayout();
   }

   public static int processFrame() {
      return DepotManagePage.run();
   }

   public static void drawScreen() {
      DepotManagePage.draw();
   }

   /** Asks for the item table again after an action changed it; TaskTable clears the wait. */
   public static void refreshData() {
      // The wait flag is raised before the request goes out, so the page is already waiting when
      // TaskTable reads the table and clears it.
      waitingForData = true;
      TaskTable.refresh();
   }

   public static void loadRecordList() {
      refreshData();
   }

   // ---- two-button result box of the mall (buy done: go to the bag, or back) ----
   public static void setTitleInfo(String message, short icon1, String label1, String label2, short icon2, boolean closable) {
      TipDialog.showConfirm(message, new short[]{icon1, icon2}, new String[]{label1, label2});
      // Set after showConfirm so the flag applies to the box just built.
      TipDialog.closable = closable;
   }

   /** 0 for the first button, 1 for the second, anything else while the box is open. */
   public static int handleSelection() {
      return TipDialog.runDialog();
   }

   public static int handleDialog() {
      return TipDialog.runDialog();
   }

   public static void drawHeader() {
      UiKit.drawDialog();
   }

   public static void drawDialog() {
      UiKit.drawDialog();
   }

   // ---- drop panel: confirm box, then the drop request ----
   public static int dropType;
   public static long dropId;
   public static int dropCount;
   public static long dropExtra;

   public static void openDropPanel(int type, long id, short count, long extra) {
      // The target is stored here because the confirm box only shows a message. runDropPanel needs
      // these fields to send the request once the player confirms.
      dropType = type;
      dropId = id;
      dropCount = count;
      dropExtra = extra;
      // Type 0 names the item from the text table using the id cut to a short. Any other type
      // looks the name up in SkillData with the full id.
      String name = type == 0 ? TextTable.getName((short) id) : SkillData.getName(id);
      // The message template receives the count and the item name as key and value pairs to fill
      // in.
      TipDialog.showConfirm(LocalizedText.get(1824, "re_\u63d0\u793a\u4e22\u5f03\u9053\u5177",
            new String[][]{{"\u6570\u91cf", "" + count}, {"\u9053\u5177", name}}), 0);
   }

   public static void openDropPanel(int type, short id, short count, long extra) {
      // Widens the short id to long so both overloads share one path.
      openDropPanel(type, (long) id, count, extra);
   }

   /** -1 while the confirm box is open; 0 once it closed, after sending the drop on confirm. */
   public static int runDropPanel() {
      int choice = TipDialog.runDialog();
      // Choice 0 is confirm: the drop goes out and the panel closes. Choice 1 closes without
      // sending, and any other value keeps the box open.
      if (choice == 0) {
         dropItem(dropType, dropId, dropCount, dropExtra);
         return 0;
      }
      return choice == 1 ? 0 : -1;
   }

   /** Drops count of an item (type 0, id a prop id) or an equipment (type 1, id its key). */
   public static void dropItem(int type, long id, int count, long extra) {
      BaseIO.openDos("reqDropItem");
      // The field order is the wire layout: type byte, id long, count short, extra long. count is
      // cast to short, so values above 32767 wrap.
      BaseIO.writeByte("reqDropItem", (byte) type);
      BaseIO.writeLong("reqDropItem", id);
      BaseIO.writeShort("reqDropItem", (short) count);
      BaseIO.writeLong("reqDropItem", extra);
      // Sent under command 282 from the same stream name it was written to.
      LayoutHelper.sendData("reqDropItem", "reqDropItem", (short) 282);
   }

   public static void dropItem(int type, short id, short count, long extra) {
      dropItem(type, (long) id, (int) count, extra);
   }

   // ---- special item (prop 31): how many to use ----
   public static final short SPECIAL_ITEM = 31;

   public static void openSpecialItem() {
      // The held count of prop 31 is passed to the input box together with the prop's description
      // and effect text.
      int count = TaskTable.getCount(SPECIAL_ITEM);
      MessagePanel.showInput(1L, count, TextTable.getDesc(SPECIAL_ITEM) + TextTable.getEffect(SPECIAL_ITEM),
            LocalizedText.get(860, "di_\u8f93\u5165\u9053\u5177", null));
   }

   /** -1 while the count input is open, 1 after the use went out, 0 on cancel. */
   public static int runSpecialItem() {
      long input = MessagePanel.runInput();
      // runInput gives -1 while the box stays open. Any result below 1 ends without using the
      // item.
      if (input == -1L) {
         return -1;
      }
      if (input < 1L) {
         return 0;
      }
      // The handler's state is set to 2 before the use request is made, and the long input is
      // narrowed to int.
      ItemUseHandler.state = 2;
      ItemUseHandler.useItem(SPECIAL_ITEM, (int) input);
      return 1;
   }

   public static void drawSpecialItem() {
      MessagePanel.drawInput();
   }

   // ---- bag expansion: request, then wait for its reply ----
   public static int expansionType;
   /** 1 while the expansion request waits for its reply, 0 otherwise. */
   public static int expansionState;

   public static void openExpansion() {
      // The reply flag is cleared before sending, so a reply left over from an earlier request
      // cannot end this wait.
      expandReplied = false;
      expansionState = 1;
      TipDialog.showWaiting(LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
      BaseIO.openDos("reqExpand");
      // Sends the expansion type as a single byte under command 2058.
      LayoutHelper.writeByteAndSend("reqExpand", (byte) expansionType, "reqExpand", "reqExpand", (short) 2058);
   }

   public static void runExpansion() {
      // Acts only while a request is pending and its reply has arrived. Both flags are cleared
      // before the result tip is shown, so it is shown once.
      if (expansionState == 1 && expandReplied) {
         expandReplied = false;
         expansionState = 0;
         TipDialog.showResult(resultMessage, 1);
      }
   }

   public static void drawExpansion() {
      TipDialog.drawWaiting();
   }

   // ---- replies ----
   public static long resultTime;
   public static byte resultStatus;
   public static String resultMessage;
   public static boolean expandReplied;

   /** Status byte and message that start each bag reply; true on success. */
   public static boolean readResult(String stream) {
      // The order is fixed: the status byte, then the UTF message. Every reply reader must call
      // this before reading its payload.
      resultTime = BaseUtil.getCurTime();
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      // Only status 0 counts as success; on any other status the message is still kept for
      // display.
      return resultStatus == 0;
   }

   /** A successful bag action carries the new item table; the open depot page is relisted. */
   public static void readActionResult(String stream) {
      if (readResult(stream)) {
         readItemList(stream);
      }
      // The result message is shown whether or not the action succeeded.
      TipDialog.showResult(resultMessage, 1);
   }

   public static void readItemList(String stream) {
      TaskTable.readTable(stream);
      // The depot list is rebuilt only while status 76 is current. Otherwise the new table is
      // simply stored for later.
      if (PageMain.getStatus() == 76) {
         DepotManagePage.refreshList();
      }
   }

   public static void readItemUpdate(String stream) {
      readItemList(stream);
   }

   public static void readUseResult(String stream) {
      readActionResult(stream);
   }

   public static void readSellResult(String stream) {
      readActionResult(stream);
   }

   public static void readDropResult(String stream) {
      readActionResult(stream);
   }

   public static void readSortResult(String stream) {
      readActionResult(stream);
   }

   public static void readComposeResult(String stream) {
      readActionResult(stream);
   }

   public static void readGiftResult(String stream) {
      readActionResult(stream);
   }

   public static void readExpandResult(String stream) {
      // On failure the item list is skipped, but the reply is still marked, so the waiting
      // expansion always ends.
      if (readResult(stream)) {
         readItemList(stream);
      }
      expandReplied = true;
      // the answer takes the request tip's place: the depot runs no step while a tip shows
      runExpansion();
   }

   /** Gift list: the gift prop ids and counts now in the bag. */
   public static short[] giftIds;
   public static short[] giftCounts;

   public static void readGiftList(String stream) {
      // A failed reply shows its message and leaves giftIds and giftCounts from the previous list
      // untouched.
      if (!readResult(stream)) {
         TipDialog.showResult(resultMessage, 1);
         return;
      }
      int count = BaseIO.readShort(stream);
      // A negative count is treated as zero, which gives empty arrays instead of an array-size
      // exception.
      count = count < 0 ? 0 : count;
      giftIds = new short[count];
      giftCounts = new short[count];
      for (int i = 0; i < count; i++) {
         // Each gift is read as a pair: an id short followed by its count short.
         giftIds[i] = BaseIO.readShort(stream);
         giftCounts[i] = BaseIO.readShort(stream);
      }
   }
}
