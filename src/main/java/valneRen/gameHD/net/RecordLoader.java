/*
 * Parses server reply packets into static state and builds two outgoing requests. loadRecords
 * fills twenty-four parallel arrays, one slot per record index, and both applyResult and
 * handleResult call it. applyServerState and applySnapshot pass successive sections of the same
 * BaseIO stream to other loaders in a fixed order, so the read sequence must match the sender's
 * layout exactly. Each request opens a BaseIO buffer under a string key, writes its fields and
 * sends the buffer under a numeric message id.
 */
package valneRen.gameHD.net;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;

import valneRen.PageMain;
import valneRen.conn.ServerDataCache;
import valneRen.data.AccountData;
import valneRen.data.CountryExchangeData;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.PageData;
import valneRen.data.PageStore;
import valneRen.data.PlayerData;
import valneRen.game.BagPanel;
import valneRen.game.BattleFlow;
import valneRen.game.ChatPanel;
import valneRen.game.CityCoordPage;
import valneRen.game.MailPage2;
import valneRen.game.PhoneBindPage;
import valneRen.game.TaskAchievePanel;
import valneRen.game.TipDialog;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.ResultDialog;

public class RecordLoader
{

	public static short serverMajor;
	public static short serverMinor;
	/**
	 * Parallel arrays where index i in each describes the same record; loadRecords replaces all of
	 * them together.
	 */
	public static long[] ids;
	public static String[] names;
	public static byte[] levels;
	public static short[] counts;
	public static byte[] types;
	public static short[] rates;
	public static String[] descriptions;
	public static String[] icons;
	public static byte[] qualities;
	public static String[] tips;
	public static short[] prices;
	public static byte[] flags;
	public static long[] startTimes;
	public static long[] endTimes;
	public static short[] attack;
	public static short[] defense;
	public static short[] agility;
	public static short[] intellect;
	public static short[] spirit;
	public static short[] stamina;
	public static short[] critRate;
	public static short[] dodgeRate;
	public static short[] hitRate;
	public static short[] speedBonus;

	/**
	 * Reads two version shorts, a one-byte record count (so at most 127 records), then each
	 * record. Fresh arrays are allocated on every call, so any reference taken earlier keeps the
	 * old data.
	 */
	public static void loadRecords(String input) {
		serverMajor = BaseIO.readShort(input);
		serverMinor = BaseIO.readShort(input);
		int count = BaseIO.readByte(input);
		ids = new long[count];
		names = new String[count];
		levels = new byte[count];
		counts = new short[count];
		types = new byte[count];
		rates = new short[count];
		descriptions = new String[count];
		icons = new String[count];
		qualities = new byte[count];
		tips = new String[count];
		prices = new short[count];
		flags = new byte[count];
		startTimes = new long[count];
		endTimes = new long[count];
		attack = new short[count];
		defense = new short[count];
		agility = new short[count];
		intellect = new short[count];
		spirit = new short[count];
		stamina = new short[count];
		critRate = new short[count];
		dodgeRate = new short[count];
		hitRate = new short[count];
		speedBonus = new short[count];
		for (int i = 0; i < count; i++) {
			ids[i] = BaseIO.readLong(input);
			// An id of -1 marks an empty slot with no further fields in the stream. Its strings
			// become empty and its numeric fields stay 0 from allocation, so ids [-1, 7] give
			// names ["", the name read for 7].
			if (ids[i] == -1L) {
				names[i] = "";
				descriptions[i] = "";
				icons[i] = "";
				tips[i] = "";
				continue;
			}
			names[i] = BaseIO.readUTF(input);
			// The count short comes before the level byte in the stream, unlike the field
			// declaration order; these reads must follow the sender's order.
			counts[i] = BaseIO.readShort(input);
			levels[i] = BaseIO.readByte(input);
			types[i] = BaseIO.readByte(input);
			rates[i] = BaseIO.readShort(input);
			descriptions[i] = BaseIO.readUTF(input);
			icons[i] = BaseIO.readUTF(input);
			qualities[i] = BaseIO.readByte(input);
			tips[i] = BaseIO.readUTF(input);
			prices[i] = BaseIO.readShort(input);
			flags[i] = BaseIO.readByte(input);
			startTimes[i] = BaseIO.readLong(input);
			endTimes[i] = BaseIO.readLong(input);
			attack[i] = BaseIO.readShort(input);
			defense[i] = BaseIO.readShort(input);
			agility[i] = BaseIO.readShort(input);
			intellect[i] = BaseIO.readShort(input);
			spirit[i] = BaseIO.readShort(input);
			stamina[i] = BaseIO.readShort(input);
			critRate[i] = BaseIO.readShort(input);
			dodgeRate[i] = BaseIO.readShort(input);
			hitRate[i] = BaseIO.readShort(input);
			speedBonus[i] = BaseIO.readShort(input);
		}
	}

	public static void applyResult(String input) {
		// The closable flag is cleared before parsing, so it is off whichever branch follows.
		TipDialog.closable = false;
		byte result = BaseIO.readByte(input);
		String message = BaseIO.readUTF(input);
		// A nonzero result shows the server message and returns before loadRecords, which leaves
		// the previous record arrays in place. On success the message is dropped and an empty one
		// is shown.
		if (result != 0) {
			ResultDialog.showResult(result, message);
			return;
		}
		loadRecords(input);
		ResultDialog.showResult(result, "");
	}

	public static void applyServerState(String input) {
		// The leading boolean is read only to move past it.
		BaseIO.readBoolean(input);
		String message = BaseIO.readUTF(input);
		// Mode byte 0 means general records come before the general block; any other value carries
		// only the general block.
		if (BaseIO.readByte(input) == 0) {
			GeneralData.loadGeneralRecords(input);
			GeneralData.loadGeneral(0, input);
		}else{
			GeneralData.loadGeneral(0, input);
		}
		valneRen.data.TaskTable.readTable(input);
		ServerDataCache.loadSlots(input);
		// The tip goes to the manager page when BagPanel has exactly one row, otherwise to the
		// fief page.
		if (BagPanel.rowCount == 1) {
			GeneralManagerPage.showTip(message);
		} else {
			GeneralFiefPage.showTip(message);
		}
	}

	public static void applySnapshot(String input) {
		// The live counters are updated before the status check, so every snapshot updates them,
		// including the ones ignored below.
		PageMain.resetLiveCount();
		PageMain.flushLiveTime();
		// At status 4 or lower, or when the flag byte is not 1, the rest of the packet is left
		// unread.
		if (PageMain.getStatus() <= 4) {
			return;
		}
		if (BaseIO.readByte(input) != 1) {
			return;
		}
		// Each loader takes its own section from the same stream, so this sequence fixes the
		// packet layout; reordering or dropping a call shifts every later read.
		PlayerData.readUpdateData(input);
		CountryExchangeData.applyUpdate(input);
		ChatPanel.loadMessages(input);
		MailPage2.loadSlotData(input, 0, false);
		TaskAchievePanel.readSummary(input);
		GameDataStore.loadSlotGroups(input);
		GameDataStore.loadSlotBonuses(input);
		CityCoordPage.addHistory(BaseIO.readUTF(input));
		// A true flag carries full page data, and false carries only the two flag sets.
		if (BaseIO.readBoolean(input)) {
			PageStore.loadPageData(input);
		} else {
			PageStore.loadFlags(input);
			PageStore.loadExtraFlags(input);
		}
		PageData.requestRefresh(BaseIO.readBoolean(input));
		PageMain.setCurTime(BaseIO.readLong(input));
		// This boolean is discarded; it is read only to keep the following fields aligned.
		BaseIO.readBoolean(input);
		AccountData.loggedIn = BaseIO.readBoolean(input);
		AccountData.mode = BaseIO.readByte(input);
		AccountData.pendingText = BaseIO.readUTF(input);
		BattleFlow.onStepIdle(BaseIO.readByte(input));
		BattleFlow.selX = BaseIO.readShort(input);
		BattleFlow.selY = BaseIO.readShort(input);
		MailPage2.readStatusUpdates(input);
		GeneralFiefPage.setMode(BaseIO.readByte(input));
		ArenaPage.arenaRank = BaseIO.readByte(input);
		PhoneBindPage.readItemList(input);
	}

	public static void setPendingCount(String input) {
		// Stores the received int plus one, truncated to a byte: 3 becomes 4, and 127 becomes
		// -128.
		NewHandGuide.savedPhase = (byte) (BaseIO.readInt(input) + 1);
	}

	/**
	 * Both ints are cast to short, so values outside -32768..32767 wrap. The mode short is written
	 * and the buffer is sent under id 12913 in a single call.
	 */
	public static void requestFamousList(int country, int mode) {
		BaseIO.openDos("reqFamousList_Country");
		BaseIO.writeShort("reqFamousList_Country", (short) country);
		LayoutHelper.writeShortAndSend("reqFamousList_Country", (short) mode, "reqFamousList_Country", "reqFamousList_Country", (short) 12913);
	}

	/**
	 * Writes the two ids as longs, then the mode byte, and sends the buffer keyed by the same name
	 * under id 12882.
	 */
	public static void requestEquipCtrl(long itemId, long equipId, int mode) {
		BaseIO.openDos("reqHDGeneralEquipCtrl");
		BaseIO.writeLong("reqHDGeneralEquipCtrl", itemId);
		BaseIO.writeLong("reqHDGeneralEquipCtrl", equipId);
		LayoutHelper.writeByteAndSend("reqHDGeneralEquipCtrl", (byte) mode, "reqHDGeneralEquipCtrl", "reqHDGeneralEquipCtrl", (short) 12882);
	}

	public static void handleResult(String input) {
		int code = BaseIO.readInt(input);
		String message = BaseIO.readUTF(input);
		// Unlike applyResult, records are read whatever the code is. Code 1 also carries a general
		// block after them, so that read has to come after loadRecords.
		loadRecords(input);
		if (code == 1) {
			GeneralData.loadGeneral(0, input);
		}
		ResultDialog.showCodeResult(code, message);
	}
}
