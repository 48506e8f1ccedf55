/*
 * Parses task lists from several server replies into parallel static arrays and sends the
 * task-related requests. loadTasks is the shared parser: it reads the tasks, moves entries whose
 * progress value is in a fixed list to the front, and splits out the reward entries whose flag is
 * set. applyPhase hands these arrays to RoleMainPanel when phase is 1. requestStatusSet records
 * pendingType so that applyFinish, when it handles the reply, can skip the relayout for type 1 and
 * then reset the type to -1. While phase is 0, sendStart and applyPhase together move subPhase
 * between 1 and 0.
 */
package valneRen.gameHD.net;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.TaskTable;
import valneRen.data.PlayerData;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TipPanel;

public class TaskProgress
{

	/**
	 * Parallel arrays indexed by task, rebuilt in sorted order by each loadTasks call. rewardFlags
	 * and taskNames stay in stream order, while labels and descriptions hold only the entries
	 * whose flag is set.
	 */
	public static long[] itemIds;
	public static short[] taskIds;
	public static short[] progress;
	public static byte[] states;
	public static String[] titles;
	public static long[] expireTimes;
	public static boolean[] rewardFlags;
	public static String[] taskNames;
	public static String[] labels;
	public static String[] descriptions;
	public static int phase;
	public static int subPhase;
	/**
	 * -1 means no status request is pending; requestStatusSet sets it and applyFinish clears it.
	 */
	public static int pendingType = -1;
	public static int mode;

	public static void applyPhase(String input) {
		loadTasks(input);
		if (phase == 0) {
			subPhase = 0;
		}else if (phase == 1) {
			// The panel receives these same array objects, not copies. Because loadTasks allocates
			// new arrays each time, the panel keeps this set until the next phase-1 call. The
			// mapping does not follow the names: itemIds go to expireTimes, expireTimes to
			// deadlines, labels to descriptions and descriptions to roleTexts.
			RoleMainPanel.expireTimes = itemIds;
			RoleMainPanel.achieveIds = taskIds;
			// the status ids under the name getRemainingTime reads them by (loadData's list)
			RoleMainPanel.achievedIds = taskIds;
			RoleMainPanel.achieveTypes = states;
			RoleMainPanel.achieveNames = titles;
			RoleMainPanel.deadlines = expireTimes;
			RoleMainPanel.enabledFlags = rewardFlags;
			RoleMainPanel.achieveTitles = taskNames;
			RoleMainPanel.descriptions = labels;
			RoleMainPanel.roleTexts = descriptions;
			RoleMainPanel.layoutRoleStatusPage();
			RoleMainPanel.armed = false;
		}
	}

	public static void applyFinish(String input) {
		TipPanel.active = false;
		byte result = BaseIO.readByte(input);
		String message = BaseIO.readUTF(input);
		TaskTable.readTable(input);
		loadTasks(input);
		// A pending type of 1 skips the relayout. The type is then reset, so a later reply with no
		// request behind it takes the default path.
		if (pendingType != 1) {
			RoleMainPanel.layoutRoleStatusPage();
		}
		if (result == 6) {
			TipPanel.showCommandTip(message, 0);
		}
		pendingType = -1;
	}

	public static void applyCheck(String input) {
		// The result byte is read only to move past it. The message is shown only when the static
		// mode field is 2 or 3.
		BaseIO.readByte(input);
		String message = BaseIO.readUTF(input);
		TaskTable.readTable(input);
		PlayerData.accumulatedHoursA = BaseIO.readLong(input);
		PlayerData.accumulatedHoursB = BaseIO.readLong(input);
		loadTasks(input);
		if (mode == 2 || mode == 3) {
			TipPanel.showCommandTip(message, 1);
			DepotManagePage.clampPage();
		}
	}

	public static void sendStart() {
		// subPhase moves from 0 to 1 only in phase 0, but the packet, with a one-byte zero
		// payload, is sent every time.
		if (phase == 0 && subPhase == 0) {
			subPhase = 1;
		}
		PacketBuffer.addPacket((short) 12592, new byte[]{0});
	}

	public static void requestUseItem(int itemId, int amount) {
		BaseIO.openDos("reqUseItem");
		BaseIO.writeShort("reqUseItem", (short) itemId);
		// The amount short is sent only when the configured version number is at least 1430000;
		// below that the packet carries the item id alone.
		if (GameConfig.getVersionNum() >= 1430000) {
			BaseIO.writeShort("reqUseItem", (short) amount);
		}
		LayoutHelper.sendData("reqUseItem", "reqUseItem", (short) 12612);
	}

	public static void requestStatusSet(int index, int value, int mode, int type) {
		// Recorded before sending so that applyFinish can see which type was requested when it
		// handles the reply. The mode parameter hides the static field of the same name, which
		// this method leaves unchanged. index is widened to a long on the wire.
		pendingType = type;
		BaseIO.openDos("reqRoleStatusSet");
		BaseIO.writeLong("reqRoleStatusSet", index);
		BaseIO.writeShort("reqRoleStatusSet", (short) value);
		LayoutHelper.writeByteAndSend("reqRoleStatusSet", (byte) mode, "reqRoleStatusSet", "reqRoleStatusSet", (short) 12593);
	}

	public static void loadTasks(String input) {
		// The current time is read once, so every expiry uses the same base: an offset of 500 with
		// curTime 1000 gives 1500.
		long curTime = PageMain.getCurTime();
		int count = BaseIO.readByte(input);
		itemIds = new long[count];
		taskIds = new short[count];
		progress = new short[count];
		states = new byte[count];
		titles = new String[count];
		expireTimes = new long[count];
		for (int i = 0; i < count; i++) {
			taskIds[i] = BaseIO.readShort(input);
			progress[i] = BaseIO.readShort(input);
			states[i] = BaseIO.readByte(input);
			titles[i] = BaseIO.readUTF(input);
			itemIds[i] = BaseIO.readLong(input);
			// An itemId of -1 has no expiry field in the stream, and its expireTimes slot stays 0.
			if (itemIds[i] != -1L) {
				expireTimes[i] = BaseIO.readLong(input) + curTime;
			}
		}
		// Entries whose value appears in the priority list come first, in list order; the rest keep their order
		short[] priority = new short[]{21, 65, 67, 64, 66, 102, 90, 93, 92, 110, 108, 109, 107};
		long[] sortedIds = new long[count];
		short[] sortedTaskIds = new short[count];
		short[] sortedProgress = new short[count];
		byte[] sortedStates = new byte[count];
		String[] sortedTitles = new String[count];
		long[] sortedExpire = new long[count];
		boolean[] matched = new boolean[count];
		int outIndex = 0;
		for (int i = 0; i < priority.length; i++) {
			// Matching is against progress values, not taskIds. isContains yields a single index,
			// so each priority value moves at most one entry, and a duplicate stays with the rest.
			// For example, progress [5, 65, 21] becomes [21, 65, 5].
			int idx = BaseMath.isContains(priority[i], progress);
			if (idx >= 0) {
				matched[idx] = true;
				sortedIds[outIndex] = itemIds[idx];
				sortedTaskIds[outIndex] = taskIds[idx];
				sortedProgress[outIndex] = progress[idx];
				sortedStates[outIndex] = states[idx];
				sortedTitles[outIndex] = titles[idx];
				sortedExpire[outIndex] = expireTimes[idx];
				outIndex++;
			}
		}
		for (int i = 0; i < count; i++) {
			if (!matched[i]) {
				sortedIds[outIndex] = itemIds[i];
				sortedTaskIds[outIndex] = taskIds[i];
				sortedProgress[outIndex] = progress[i];
				sortedStates[outIndex] = states[i];
				sortedTitles[outIndex] = titles[i];
				sortedExpire[outIndex] = expireTimes[i];
				outIndex++;
			}
		}
		itemIds = sortedIds;
		taskIds = sortedTaskIds;
		progress = sortedProgress;
		states = sortedStates;
		titles = sortedTitles;
		expireTimes = sortedExpire;
		int rewardCount = BaseIO.readByte(input);
		rewardFlags = new boolean[rewardCount];
		taskNames = new String[rewardCount];
		// Default texts are paired with reward entries by position.
		String[] defaultTexts = new String[]{LocalizedText.getText(245, "di_\u65b0\u624b\u4fdd\u62a4", null), LocalizedText.getText(1816, "di_\u6807\u9898\u738b\u8005\u4e4b\u5e08", null), LocalizedText.getText(1807, "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null)};
		for (int i = 0; i < rewardCount; i++) {
			rewardFlags[i] = BaseIO.readBoolean(input);
			taskNames[i] = BaseIO.readUTF(input);
		}
		int selectedCount = 0;
		for (int i = 0; i < rewardFlags.length; i++) {
			if (rewardFlags[i]) {
				selectedCount++;
			}
		}
		// Two passes: the first counts the set flags, the second fills the arrays. Flags [true,
		// false, true] give labels [name0, name2] and descriptions [text0, text2].
		labels = new String[selectedCount];
		descriptions = new String[selectedCount];
		int outPos = 0;
		for (int i = 0; i < rewardFlags.length; i++) {
			if (rewardFlags[i]) {
				labels[outPos] = taskNames[i];
				descriptions[outPos] = defaultTexts[i];
				outPos++;
			}
		}
	}
}
