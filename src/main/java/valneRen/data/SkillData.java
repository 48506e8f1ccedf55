/*
 * Holds equipment pieces in two parallel slot lists (index 0 and 1 of slotIds and its sibling
 * arrays) and answers lookups about them. Each lookup joins a piece's item id with the static
 * tables that the load methods read through BaseIO into TaskTable columns. Most getters first call
 * locate, which stores the hit in the shared foundKind and foundSlot fields. They then read the
 * slot arrays at that position and fetch base, reward, condition or effect rows from TaskTable.
 * Slots in list 1 are freed by writing -1 ids rather than by shrinking the arrays.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

public class SkillData {
	public static final String[] kindNames = {
			LocalizedText.getText(2089, "di_\u653b\u51fb", null),
			LocalizedText.getText(2224, "di_\u751f\u547d", null),
			LocalizedText.getText(2083, "di_\u9632\u5fa1", null),
			LocalizedText.getText(2225, "di_\u7edf\u5175", null) };
	/**
	 * Indexed by a slot's stage value; getStageName clamps that value into 0..3 before reading.
	 */
	public static final String[] levelNames = {
			LocalizedText.getText(1214, "di_\u666E\u901A", null),
			LocalizedText.getText(1215, "di_\u826F\u597D", null),
			LocalizedText.getText(1216, "di_\u4F18\u79C0", null),
			LocalizedText.getText(1217, "di_\u5353\u8D8A", null) };
	/** levelNames, the quality grades, under the name the depot pages read. */
	public static final String[] qualityNames = levelNames;
	/**
	 * Two id lists indexed [list][slot]; itemIds and the other slot arrays are parallel to them,
	 * so slot i of a list is described at index i of each. A -1 id marks a freed slot in list 1.
	 */
	public static long[][] slotIds;
	public static short[][] itemIds;
	/**
	 * Per slot a byte row read as [0] stage and [1] level by getStage, getLevel and the value
	 * getters.
	 */
	public static byte[][][] slotStats;
	public static short[][] slotExtras;
	public static byte[][][] slotFlags;
	public static int[][][] slotCounts;
	public static short[][] slotValues;
	/**
	 * One-dimensional and parallel to list 1 only: the owner key of each list-1 slot, used by
	 * removeSlot and getSlotId.
	 */
	public static long[] slotKeys;
	public static String[][] slotNotes;
	public static String emptyText = "";
	/**
	 * Result of the last locate: list 0 or 1, or -1 when not found; foundSlot is the index within
	 * that list.
	 */
	public static int foundKind;
	public static int foundSlot;
	/** TaskTable.values, the base values of the skill records, under the name the skill check reads. */
	public static short[] skillValues;

	/**
	 * Looks the key up among base records and returns that record's sortKeys value, or -1 when no
	 * record has the key; getIcon(int) forwards here.
	 */
	public static int getCost(int key) {
		int index = TaskTable.indexOfKey(key);
		return index >= 0 ? TaskTable.sortKeys[index] : -1;
	}

	/**
	 * Same lookup as getCost, returning the base record's text, or an empty string for an unknown
	 * key.
	 */
	public static String getName(int key) {
		int index = TaskTable.indexOfKey(key);
		return index >= 0 ? TaskTable.texts[index] : "";
	}

	/**
	 * Reads a count, then that many (stageId, stepId, count) short triples into three parallel
	 * TaskTable arrays, which findSlotIndex later scans by stepId.
	 */
	public static void loadIndex(String path) {
		short count = BaseIO.readShort(path);
		int i = 0;
		TaskTable.stageIds = new short[count];
		TaskTable.stepIds = new short[count];
		TaskTable.counts = new short[count];
		for (; i < count; ++i) {
			TaskTable.stageIds[i] = BaseIO.readShort(path);
			TaskTable.stepIds[i] = BaseIO.readShort(path);
			TaskTable.counts[i] = BaseIO.readShort(path);
		}
	}

	/**
	 * Reads per record a byte entry count, then that many entries of a 1-based slot byte and two
	 * shorts into TaskTable.effects[record][slot - 1], so entries may arrive in any slot order.
	 */
	public static void loadSlots(String path) {
		short count = BaseIO.readShort(path);
		int i = 0;
		TaskTable.effects = new short[count][][];
		for (; i < count; ++i) {
			int entryCount = BaseIO.readByte(path);
			TaskTable.effects[i] = new short[entryCount][2];
			for (int j = 0; j < entryCount; ++j) {
				// slot numbers in the data are 1-based
				int slot = BaseIO.readByte(path);
				// A slot of 0 or above the entry count throws ArrayIndexOutOfBoundsException; a
				// slot no entry names keeps its {0, 0} row.
				TaskTable.effects[i][slot - 1][0] = BaseIO.readShort(path);
				TaskTable.effects[i][slot - 1][1] = BaseIO.readShort(path);
			}
		}
	}

	/**
	 * Reads per record a task id, a stage name, a reward id, a byte-counted list of reward item
	 * shorts and a byte-counted list of condition pairs placed by 1-based slot as in loadSlots;
	 * getBonusRange picks a condition pair by stage.
	 */
	public static void loadEntries(String path) {
		short count = BaseIO.readShort(path);
		int i = 0;
		TaskTable.taskIds = new short[count];
		TaskTable.stageNames = new String[count];
		TaskTable.rewardIds = new short[count];
		TaskTable.rewardItems = new short[count][];
		TaskTable.conditions = new short[count][][];
		for (; i < count; ++i) {
			TaskTable.taskIds[i] = BaseIO.readShort(path);
			TaskTable.stageNames[i] = BaseIO.readUTF(path);
			TaskTable.rewardIds[i] = BaseIO.readShort(path);
			int entryCount = BaseIO.readByte(path);
			TaskTable.rewardItems[i] = new short[entryCount];
			for (int j = 0; j < entryCount; ++j) {
				TaskTable.rewardItems[i][j] = BaseIO.readShort(path);
			}
			entryCount = BaseIO.readByte(path);
			TaskTable.conditions[i] = new short[entryCount][2];
			for (int j = 0; j < entryCount; ++j) {
				// slot numbers in the data are 1-based
				int slot = BaseIO.readByte(path);
				TaskTable.conditions[i][slot - 1][0] = BaseIO.readShort(path);
				TaskTable.conditions[i][slot - 1][1] = BaseIO.readShort(path);
			}
		}
	}

	/**
	 * Maps the piece's item id to a group, finds the entries record whose taskId is that group,
	 * and scales the condition pair at the piece's clamped stage by (level + 1) percent, never
	 * below 1. Example: level 49 with amount 200 gives 200 * 50 / 100 = 100; level 0 with amount
	 * 50 gives 0, raised to 1. Returns null when the piece or record is missing.
	 */
	public static short[] getBonusRange(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return null;
		}
		int groupId = TaskTable.getGroupIdById(itemIds[foundKind][foundSlot]);
		int percent = slotStats[foundKind][foundSlot][1];
		int stage = slotStats[foundKind][foundSlot][0];
		++percent;
		int taskIndex = TaskTable.indexOfTaskId(groupId);
		if (taskIndex < 0) {
			return null;
		}
		if (stage < 0) {
			stage = 0;
		}
		// Stages past the last condition use the last one, e.g. stage 5 with three conditions
		// reads index 2.
		if (stage >= TaskTable.conditions[taskIndex].length) {
			stage = TaskTable.conditions[taskIndex].length - 1;
		}
		short[] condition = TaskTable.conditions[taskIndex][stage];
		// Integer division truncates toward zero before the minimum of 1 is applied.
		int amount = condition[1] * percent / 100;
		if (amount < 1) {
			amount = 1;
		}
		return new short[] { condition[0], (short) amount };
	}

	/**
	 * Returns the counts value of the first index entry whose stepId equals the piece's item id,
	 * or -1 when the piece or such an entry is missing.
	 */
	public static int findSlotIndex(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return -1;
		}
		int itemId = itemIds[foundKind][foundSlot];
		int i = 0;
		while (i < TaskTable.stepIds.length) {
			if (TaskTable.stepIds[i] == itemId) {
				return TaskTable.counts[i];
			}
			++i;
		}
		return -1;
	}

	/**
	 * Like getBonusRange but reads the effects table filled by loadSlots and returns the pair at
	 * the clamped stage unscaled, in a new array so the caller cannot change the table.
	 */
	public static short[] getScaleRange(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return null;
		}
		int groupId = TaskTable.getGroupIdById(itemIds[foundKind][foundSlot]);
		int level = slotStats[foundKind][foundSlot][1];
		int stage = slotStats[foundKind][foundSlot][0];
		int taskIndex = TaskTable.indexOfTaskId(groupId);
		if (taskIndex < 0) {
			return null;
		}
		if (stage < 0) {
			stage = 0;
		}
		if (stage >= TaskTable.effects[taskIndex].length) {
			stage = TaskTable.effects[taskIndex].length - 1;
		}
		short[] effect = TaskTable.effects[taskIndex][stage];
		return new short[] { effect[0], effect[1] };
	}

	/**
	 * Reads each base record in the order key, text, group id, enabled byte, label, level, value,
	 * sort key and one skipped byte; the key-based getters read these columns at the index
	 * indexOfKey returns.
	 */
	public static void loadBase(String path) {
		short count = BaseIO.readShort(path);
		int i = 0;
		TaskTable.keyIds = new short[count];
		TaskTable.enabledFlags = new boolean[count];
		TaskTable.levels = new byte[count];
		TaskTable.values = new short[count];
		TaskTable.texts = new String[count];
		TaskTable.groupIds = new short[count];
		TaskTable.labels = new String[count];
		TaskTable.sortKeys = new short[count];
		for (; i < count; ++i) {
			TaskTable.keyIds[i] = BaseIO.readShort(path);
			TaskTable.texts[i] = BaseIO.readUTF(path);
			TaskTable.groupIds[i] = BaseIO.readShort(path);
			byte enabled = BaseIO.readByte(path);
			TaskTable.enabledFlags[i] = (enabled != 0);
			TaskTable.labels[i] = BaseIO.readUTF(path);
			TaskTable.levels[i] = BaseIO.readByte(path);
			TaskTable.values[i] = BaseIO.readShort(path);
			TaskTable.sortKeys[i] = BaseIO.readShort(path);
			BaseIO.readByte(path);
		}
		// skillValues becomes the same array as TaskTable.values, not a copy, so writes through
		// either name are seen by both; a later loadBase rebinds it.
		skillValues = TaskTable.values;
	}

	/**
	 * Reads per type id a byte-counted list of (flag, template) entries; flags 0, 1 and 2 are
	 * followed by a string, any other flag has none and leaves its template null, and reading goes
	 * on with the next flag byte.
	 */
	public static void loadLabels(String path) {
		short count = BaseIO.readShort(path);
		int i = 0;
		TaskTable.typeIds = new short[count];
		TaskTable.descTemplates = new String[count][];
		TaskTable.paramFlags = new byte[count][];
		for (; i < count; ++i) {
			TaskTable.typeIds[i] = BaseIO.readShort(path);
			int entryCount = BaseIO.readByte(path);
			TaskTable.descTemplates[i] = new String[entryCount];
			TaskTable.paramFlags[i] = new byte[entryCount];
			for (int j = 0; j < entryCount; ++j) {
				TaskTable.paramFlags[i][j] = BaseIO.readByte(path);
				if (TaskTable.paramFlags[i][j] == 0) {
					TaskTable.descTemplates[i][j] = BaseIO.readUTF(path);
					continue;
				}
				if (TaskTable.paramFlags[i][j] == 1) {
					TaskTable.descTemplates[i][j] = BaseIO.readUTF(path);
					continue;
				}
				if (TaskTable.paramFlags[i][j] != 2) {
					continue;
				}
				TaskTable.descTemplates[i][j] = BaseIO.readUTF(path);
			}
		}
	}

	/**
	 * Returns byte 1 of the slot's flag row when second is true, else byte 0; 0 when the piece is
	 * not found.
	 */
	public static int getFlag(long id, boolean second) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		return slotFlags[foundKind][foundSlot][second ? 1 : 0];
	}

	/**
	 * Frees every list-1 slot whose owner key equals key by setting its id and key to -1 and
	 * clearing its data, so locate, getActiveIds and getIdsByType skip it; array lengths stay
	 * unchanged. Unlike removeId it does not stop at the first match.
	 */
	public static void removeSlot(long key) {
		if (slotIds == null || slotIds[1] == null) {
			return;
		}
		int i = 0;
		for (; i < slotIds[1].length; ++i) {
			if (slotKeys[i] != key) {
				continue;
			}
			slotIds[1][i] = -1;
			itemIds[1][i] = 0;
			slotStats[1][i] = null;
			slotExtras[1][i] = 0;
			slotFlags[1][i] = null;
			slotCounts[1][i] = null;
			slotValues[1][i] = 0;
			slotKeys[i] = -1;
			slotNotes[1][i] = null;
		}
	}

	/**
	 * Returns the list-0 array itself, so changes made by the caller alter the stored list.
	 */
	public static long[] getIds() {
		if (slotIds == null || slotIds[0] == null) {
			return new long[0];
		}
		return slotIds[0];
	}

	/**
	 * Collects ids whose item maps to groupId, counting before filling so each array is sized
	 * exactly; slotIds must already exist (see ensureArrays). count carries over from list 0, so
	 * with kinds 3, two list-0 hits and one list-1 hit give length 3 with the list-1 id at index
	 * 2. Freed list-1 slots are skipped; kinds 0 gives an empty array.
	 */
	public static long[] getIdsByType(int kinds, int groupId) {
		int count;
		long[] result;
		// bit 1 selects the first list, bit 2 the second
		if (slotIds[0] != null && (kinds & 1) == 1) {
			count = 0;
			for (int i = 0; i < slotIds[0].length; ++i) {
				if (TaskTable.getGroupIdById(itemIds[0][i]) == groupId) {
					++count;
				}
			}
			result = new long[count];
			int pos = 0;
			for (int i = 0; i < slotIds[0].length; ++i) {
				if (TaskTable.getGroupIdById(itemIds[0][i]) == groupId) {
					result[pos] = slotIds[0][i];
					++pos;
				}
			}
		} else {
			result = null;
			count = 0;
		}
		if (slotIds[1] != null && (kinds & 2) == 2) {
			for (int i = 0; i < slotIds[1].length; ++i) {
				if (slotIds[1][i] < 0) {
					continue;
				}
				if (TaskTable.getGroupIdById(itemIds[1][i]) != groupId) {
					continue;
				}
				++count;
			}
			if (result == null) {
				result = new long[0];
			}
			long[] merged = new long[count];
			for (int i = 0; i < result.length; ++i) {
				merged[i] = result[i];
			}
			int added = 0;
			for (int i = 0; i < slotIds[1].length; ++i) {
				if (slotIds[1][i] < 0) {
					continue;
				}
				if (TaskTable.getGroupIdById(itemIds[1][i]) != groupId) {
					continue;
				}
				merged[result.length + added] = slotIds[1][i];
				++added;
			}
			result = merged;
		}
		return result != null ? result : new long[0];
	}

	/**
	 * Raw length of list 0, or 0 when it does not exist; removeId and removeSlot only free slots
	 * in list 1.
	 */
	public static int countIds() {
		if (slotIds == null) {
			return 0;
		}
		if (slotIds[0] == null) {
			return 0;
		}
		return slotIds[0].length;
	}

	/**
	 * Frees only the first list-1 slot holding id, the same way removeSlot does; ids in list 0 are
	 * left alone.
	 */
	public static void removeId(long id) {
		if (slotIds[1] == null) {
			return;
		}
		int i = 0;
		for (; i < slotIds[1].length; ++i) {
			if (slotIds[1][i] != id) {
				continue;
			}
			slotIds[1][i] = -1;
			itemIds[1][i] = 0;
			slotStats[1][i] = null;
			slotExtras[1][i] = 0;
			slotFlags[1][i] = null;
			slotCounts[1][i] = null;
			slotValues[1][i] = 0;
			slotKeys[i] = -1;
			slotNotes[1][i] = null;
			return;
		}
	}

	public static int getMaxStat(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		int itemId = itemIds[foundKind][foundSlot];
		return TaskTable.getValueById(itemId);
	}

	public static short[][][] getSlots() {
		return TaskTable.effects;
	}

	/**
	 * Computes level * reward at the clamped stage + base value and passes it with the group to
	 * TaskTable.buildDesc. Example: stage 2, level 3, rewards {5, 8, 12} and base 40 give 3 * 12 +
	 * 40 = 76; stage 7 would read the last reward too.
	 */
	public static String getDisplayText(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return "";
		}
		int groupId = TaskTable.getGroupIdById(itemIds[foundKind][foundSlot]);
		short[] rewards = TaskTable.getRewardItems(groupId);
		int stage = slotStats[foundKind][foundSlot][0];
		if (stage < 0) {
			stage = 0;
		}
		if (stage >= rewards.length) {
			stage = rewards.length - 1;
		}
		int baseValue = TaskTable.getValueById(itemIds[foundKind][foundSlot]);
		int value = slotStats[foundKind][foundSlot][1] * rewards[stage] + baseValue;
		return TaskTable.buildDesc(groupId, value);
	}

	/**
	 * Copies the list-1 ids, minus freed -1 slots, into a new array in slot order, counting first
	 * to size it.
	 */
	public static long[] getActiveIds() {
		if (slotIds == null || slotIds[1] == null) {
			return new long[0];
		}
		int count = 0;
		for (int i = 0; i < slotIds[1].length; ++i) {
			if (slotIds[1][i] < 0) {
				continue;
			}
			++count;
		}
		long[] result = new long[count];
		count = 0;
		for (int i = 0; i < slotIds[1].length; ++i) {
			if (slotIds[1][i] < 0) {
				continue;
			}
			result[count] = slotIds[1][i];
			++count;
		}
		return result;
	}

	/**
	 * The same number getDisplayText formats: reward at the clamped stage times level, plus the
	 * base value.
	 */
	public static int getValueAt(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		int groupId = TaskTable.getGroupIdById(itemIds[foundKind][foundSlot]);
		int baseValue = TaskTable.getValueById(itemIds[foundKind][foundSlot]);
		short[] rewards = TaskTable.getRewardItems(groupId);
		int stage = slotStats[foundKind][foundSlot][0];
		if (stage < 0) {
			stage = 0;
		}
		if (stage >= rewards.length) {
			stage = rewards.length - 1;
		}
		short[] stageRewards = TaskTable.getRewardItems(groupId);
		int level = slotStats[foundKind][foundSlot][1];
		return stageRewards[stage] * level + baseValue;
	}

	/**
	 * Creates the two-list outer arrays once; later calls return early so existing lists survive.
	 * The inner lists stay null until filled, and locate and the other getters that index slotIds
	 * directly need this to have run.
	 */
	public static void ensureArrays() {
		if (slotIds != null) {
			return;
		}
		slotIds = new long[2][];
		itemIds = new short[2][];
		slotStats = new byte[2][][];
		slotExtras = new short[2][];
		slotFlags = new byte[2][][];
		slotCounts = new int[2][][];
		slotValues = new short[2][];
		slotNotes = new String[2][];
	}

	public static int getLevel(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		return slotStats[foundKind][foundSlot][1];
	}

	/**
	 * Only list-1 slots have owner keys, so a piece found in list 0, or not found, gives -1.
	 */
	public static long getSlotId(long id) {
		locate(id);
		if (foundKind != 1) {
			return -1;
		}
		return slotKeys[foundSlot];
	}

	public static int getStage(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		return slotStats[foundKind][foundSlot][0];
	}

	public static String getStageName(long id) {
		int stage = getStage(id);
		if (stage < 0) {
			stage = 0;
		}
		if (stage >= levelNames.length) {
			stage = levelNames.length - 1;
		}
		return levelNames[stage];
	}

	/**
	 * Returns the sortKeys column of the piece's base record, or -1; getIcon(long) returns this
	 * same number.
	 */
	public static int getMaxLevel(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return -1;
		}
		int index = TaskTable.indexOfKey(itemIds[foundKind][foundSlot]);
		if (index >= 0) {
			return TaskTable.sortKeys[index];
		}
		return -1;
	}

	/**
	 * Treats id itself as a base key, cast to int, instead of locating a piece.
	 */
	public static int getMaxLevelById(long id) {
		int index = TaskTable.indexOfKey((int) id);
		if (index >= 0) {
			return TaskTable.sortKeys[index];
		}
		return -1;
	}

	// Sets foundKind/foundSlot to the first match, or -1 when the id is not present.
	public static void locate(long id) {
		foundKind = -1;
		foundSlot = -1;
		// List 0 is searched before list 1, so an id present in both resolves to list 0.
		for (int kind = 0; kind < 2; ++kind) {
			long[] ids = slotIds[kind];
			boolean found = false;
			if (ids != null) {
				int slot = 0;
				for (; slot < ids.length; ++slot) {
					// The -1 check keeps a search for -1 from matching freed slots.
					if (ids[slot] != -1 && ids[slot] == id) {
						found = true;
						foundKind = kind;
						foundSlot = slot;
						break;
					}
				}
			}
			if (!found) {
				continue;
			}
			break;
		}
	}

	/**
	 * Returns the levels column of the piece's base record, 0 when the piece or record is missing;
	 * getRarityById does the same from a key.
	 */
	public static int getRarity(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		int index = TaskTable.indexOfKey(itemIds[foundKind][foundSlot]);
		if (index >= 0) {
			return TaskTable.levels[index];
		}
		return 0;
	}

	public static int getRarityById(long id) {
		int index = TaskTable.indexOfKey((int) id);
		if (index >= 0) {
			return TaskTable.levels[index];
		}
		return 0;
	}

	public static String getNote(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return "";
		}
		if (slotNotes[foundKind][foundSlot] != null) {
			return slotNotes[foundKind][foundSlot];
		}
		return "";
	}

	public static String getNameById(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return "";
		}
		int index = TaskTable.indexOfKey(itemIds[foundKind][foundSlot]);
		if (index >= 0) {
			return TaskTable.texts[index];
		}
		return "";
	}

	/**
	 * Reward at the clamped stage times level, without the base value that getValueAt adds.
	 */
	public static int getPower(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		int groupId = TaskTable.getGroupIdById(itemIds[foundKind][foundSlot]);
		short[] rewards = TaskTable.getRewardItems(groupId);
		int stage = slotStats[foundKind][foundSlot][0];
		if (stage < 0) {
			stage = 0;
		}
		if (stage >= rewards.length) {
			stage = rewards.length - 1;
		}
		int level = slotStats[foundKind][foundSlot][1];
		return rewards[stage] * level;
	}

	/**
	 * Returns the groupIds column of the base record rather than a computed amount.
	 */
	public static int getExpCost(long id) {
		locate(id);
		if (foundKind == -1 || foundSlot == -1) {
			return 0;
		}
		int index = TaskTable.indexOfKey(itemIds[foundKind][foundSlot]);
		if (index >= 0) {
			return TaskTable.groupIds[index];
		}
		return 0;
	}

	/**
	 * The wrappers from here on forward unchanged to the lookups above under the names other pages
	 * call.
	 */
	public static int getCount() {
		return countIds();
	}

	public static long[] getList(int kinds, int groupId) {
		return getIdsByType(kinds, groupId);
	}

	public static long[] getEquipIds(int kinds, int groupId) {
		return getIdsByType(kinds, groupId);
	}

	public static String getName(long id) {
		return getNameById(id);
	}

	public static String getDescription(long id) {
		return getDisplayText(id);
	}

	public static String getEffect(long id) {
		return getDisplayText(id);
	}

	public static int getEnhanceLevel(long id) {
		return getLevel(id);
	}

	public static int getQuality(long id) {
		return getStage(id);
	}

	public static String getGrade(long id) {
		return getStageName(id);
	}

	public static long getOwnerId(long id) {
		return getSlotId(id);
	}

	public static String getTitle(int key) {
		return getName(key);
	}

	public static int indexOfSkill(short key) {
		return TaskTable.indexOfKey(key);
	}

	public static int getStarLevel(long id) {
		return getStage(id);
	}

	/** Icon of an equipment piece: the sortKeys column of its base record, as the equip cards draw it. */
	public static int getIcon(long id) {
		return getMaxLevel(id);
	}

	/** Icon of an equipment type by its base key, for rewards that name a type rather than a piece. */
	public static int getIcon(int key) {
		return getCost(key);
	}

	/** Sprite id of the piece's effect animation, or -1 when it has none. */
	public static int getEffectSprite(long id) {
		return findSlotIndex(id);
	}
}
