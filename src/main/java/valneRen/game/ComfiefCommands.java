/*
 * Forwards the expedition page, the send dialog and the recall and strategy orders to
 * ExpeditionPanel, and itself runs the general picker. The page opens through open, which resets
 * the panel, opens it on the fief and asks for targets; update reopens the panel when
 * pendingRefresh is set. The picker keeps a slot's generals in slotGenerals with a matching picked
 * flag array. It rebuilds both only when the listed slot changes, so picks survive repeated calls
 * for the same slot. pollResult turns the panel's dialog result into the -1, 0 or -100 codes
 * described above.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.TextTable;

/**
 * The army commands of a fief under their callers' names: the expedition page and dialog, recall
 * and strategy orders of ExpeditionPanel, and the general picker the escort and treasure dialogs
 * send their generals with.
 * <p>
 * The send dialogs answer -1 while open, 0 when closed without sending and -100 once sent.
 */
public class ComfiefCommands {
   /** The page's list of targets; its answer (-31424) is read by ExpeditionPanel.loadExpeditions. */
   public static final short REQ_EXPEDITION_LIST = 5440;
   /** Set to 1 by a page that asked the server for fresh rows; the page reopens on its next frame. */
   public static int pendingRefresh;
   /** Fief the page was opened on. */
   public static long fiefId = -1L;

   /** Slot (city) whose generals the picker lists; -1 before one is set. */
   public static long selectedSlot = -1L;
   /** Slot whose generals are listed. */
   public static long listedSlot = -2L;
   /** Expedition type the picked generals are sent with. */
   public static int sendType;
   /**
    * Parallel arrays: picked[i] tells whether slotGenerals[i] is chosen, and both are replaced
    * together.
    */
   public static long[] slotGenerals;
   public static boolean[] picked;
   /** Boost items offered with the send and the counts the player holds. */
   public static short[] itemValueIds;
   public static int[] itemValues;
   /** False until the item row has been laid out for the current items. */
   public static boolean valuesLoaded;
   /**
    * Y of the first item row, fixed on the first draw after setup.
    */
   public static int itemRowY;

   // ===================== Page =====================

   public static void open(long fief) {
      fiefId = fief;
      pendingRefresh = 0;
      // The panel is reset before it opens on the fief, and the target list is asked for last.
      ExpeditionPanel.reset();
      ExpeditionPanel.openFief(fief);
      requestList(fief);
   }

   /** Asks for the targets the expeditions of the fief march against. */
   public static void requestList(long fief) {
      BaseIO.openDos("reqExpeditionList");
      BaseIO.writeLong("reqExpeditionList", fief);
      LayoutHelper.sendData("reqExpeditionList", "reqExpeditionList", REQ_EXPEDITION_LIST);
   }

   /** The commands of one general: the expeditions view with that general picked. */
   public static void show(long generalId) {
      // -2 matches no slot passed in, including -1, so the next listSlot call rebuilds the list.
      listedSlot = -2L;
      slotGenerals = new long[]{generalId};
      picked = new boolean[]{true};
      ExpeditionPanel.openExpedView(1, 0);
   }

   /** -1 while open, 0 once closed. */
   public static int update() {
      // The refresh runs once and clears its flag before the panel handles the frame.
      if (pendingRefresh == 1) {
         pendingRefresh = 0;
         ExpeditionPanel.openFief(fiefId);
      }
      return ExpeditionPanel.update();
   }

   public static void draw() {
      if (ExpeditionPanel.dialogOpen) {
         ExpeditionPanel.paintBattle();
      } else {
         ExpeditionPanel.draw();
      }
   }

   /** Draws the send dialog over a page that shows it as a layer. */
   public static void drawLayer() {
      if (ExpeditionPanel.dialogOpen) {
         ExpeditionPanel.paintBattle();
      }
   }

   public static void drawCommands() {
      drawLayer();
   }

   // ===================== Orders =====================

   /** Opens the dialog that sends the units (none: the army picked on the server) against the target. */
   public static void send(long[] units, int type, long target, String name) {
      ExpeditionPanel.openExpedition(units, type, target, name);
   }

   public static void sendRequest(long[] units, int type, long target, String name) {
      send(units, type, target, name);
   }

   public static int pollResult() {
      int r = ExpeditionPanel.updateExpedition();
      if (r < 0) {
         return -1;
      }
      // Example: a dialog result of -1 stays -1, 0 stays 0, and any positive value such as 2
      // becomes -100.
      return r == 0 ? 0 : -100;
   }

   public static int pollResponse() {
      return pollResult();
   }

   /** wholeArmy 1 orders the whole army, 0 the single unit with that key. */
   public static void sendSummon(int wholeArmy, long key, int strategy) {
      ExpeditionPanel.requestAdjustStrategy(wholeArmy, key, strategy);
   }

   /** mode 0 recalls single units, 1 whole armies. */
   public static void sendRecall(int mode, long[] ids) {
      ExpeditionPanel.requestRecall(mode, ids);
   }

   // ===================== General picker =====================

   /**
    * Prepares the picker for a send of this type. Slot -1 leaves the slot unchosen and lists the
    * generals of the first city.
    */
   public static void setup(int type, long slot) {
      sendType = type;
      valuesLoaded = false;
      listedSlot = -2L;
      selectedSlot = slot;
      // With slot -1 the first city's generals are listed, but selectedSlot keeps -1.
      listSlot(slot == -1L ? GameDataStore.getSlotIdAt(0) : slot);
   }

   /** Chooses the slot; the picks stand when its generals are the ones listed. */
   public static void setSlot(long slot) {
      selectedSlot = slot;
      listSlot(slot);
   }

   public static void listSlot(long slot) {
      // For the slot already listed the picks are kept; any other slot clears them all to false.
      if (slot == listedSlot) return;
      listedSlot = slot;
      slotGenerals = GeneralData.findIdsByKey(slot, 0);
      picked = new boolean[slotGenerals.length];
   }

   public static int getSelectedCount() {
      int n = 0;
      // With no picks array the count is 0, so the id list comes out empty.
      for (int i = 0; picked != null && i < picked.length; i++) {
         if (picked[i]) n++;
      }
      return n;
   }

   public static long[] getSelectedIds() {
      // The count is taken first so the array is exact; the second pass fills it in the same
      // order.
      long[] ids = new long[getSelectedCount()];
      int n = 0;
      for (int i = 0; picked != null && i < picked.length; i++) {
         if (picked[i]) ids[n++] = slotGenerals[i];
      }
      return ids;
   }

   public static long[] selectedIds() {
      return getSelectedIds();
   }

   /** A touch on a general's row picks or drops that general. */
   public static void handleItemInput() {
      if (slotGenerals == null) return;
      // The layout is built on demand, so input can be read before the first draw.
      if (ExpeditionPanel.panelRect3 == null) ExpeditionPanel.setupLayout();
      short[] area = ExpeditionPanel.panelRect3;
      int rowHeight = TipDialog.getItemHeight(8);
      for (int i = 0; i < slotGenerals.length; i++) {
         int y = area[1] + 5 + i * rowHeight;
         // Rows that would overflow the panel are neither drawn nor touchable, so those generals
         // cannot be picked.
         if (y + rowHeight > area[1] + area[3]) break;
         if (BaseInput.isPointerAction(1, area[0], y, area[2], rowHeight)) {
            picked[i] = !picked[i];
            // Input is cleared after a toggle so the same touch does not toggle further rows.
            BaseInput.clearState();
         }
      }
   }

   /** Draws the generals of the slot, picked ones framed, and the boost items under them. */
   public static void drawItems() {
      if (ExpeditionPanel.panelRect3 == null) ExpeditionPanel.setupLayout();
      short[] area = ExpeditionPanel.panelRect3;
      int rowHeight = TipDialog.getItemHeight(8);
      int fontHeight = BasePaint.getFontHeight();
      int count = slotGenerals == null ? 0 : slotGenerals.length;
      int y = area[1] + 5;
      for (int i = 0; i < count; i++, y += rowHeight) {
         if (y + rowHeight > area[1] + area[3]) break;
         // Frame style 6 marks a picked general and 5 an unpicked one.
         TipDialog.drawFrame(picked[i] ? 6 : 5, area[0] + 5, y, area[2] - 10, rowHeight - 2);
         String name = GeneralData.getName(0, GeneralData.indexOf(0, slotGenerals[i]));
         BasePaint.drawString(name, area[0] + 10, y + (rowHeight - fontHeight) / 2, 0);
      }
      if (!valuesLoaded) {
         // The item row starts under the first draw's last general; later changes to the list do
         // not move it until setup runs again.
         itemRowY = y + 5;
         valuesLoaded = true;
      }
      for (int i = 0; itemValueIds != null && i < itemValueIds.length; i++) {
         int iy = itemRowY + i * fontHeight;
         // Items that would overflow the panel are left out.
         if (iy + fontHeight > area[1] + area[3]) break;
         BasePaint.drawString(TextTable.getTitle(itemValueIds[i]) + " x" + itemValues[i], area[0] + 10, iy, 0);
      }
   }

   /** Sends the picked generals of this type to the target and opens the send dialog. */
   public static void startExchange(long[] generals, int type, long target, String name) {
      send(generals, type, target, name);
   }

   public static int updateExchange() {
      return pollResult();
   }

   public static void drawExchange() {
      ExpeditionPanel.paintBattle();
   }
}
