/*
 * Loads the copy table from a BaseIO binary file into parallel static columns indexed by record,
 * plus a string table into TaskTable, and answers lookups by copy id. Each getter finds the record
 * with indexOf, a linear scan for the first matching id. It falls back to an empty string, -1,
 * zero codes or null when the id is unknown or loadTable has not run. Several fields are bound in
 * loadTable to the same arrays as other columns, so they see whatever loadTable writes.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

public class SkillTable {
	public static short[] ids;
	public static String[] names;
	public static short[] parentIds;
	public static String[] descriptions;
	/** descriptions under the name the chest page reads. */
	public static String[] texts;
	/** The copy's scripts in play order (tips, sounds, icons) and its extra script ids (skillIds), as the battle flow reads them. */
	public static String[] introScripts, stageScripts, battleScripts;
	public static short[][] extraScriptIds;
	public static String[] iconNames;
	public static String[] titles;
	public static byte[] typeCodes;
	public static byte[] rarities;
	public static String[] tips;
	public static String[] sounds;
	public static String[] icons;
	public static short[][] skillIds;
	public static short[][] keys;
	public static short[][] values;
	public static String[] extras;

	/**
	 * Keeps only each record's key and name in TaskTable, but still reads every remaining field in
	 * order so the next record starts at the right byte. Tagged entries of type 0 hold byte pairs,
	 * type 1 short-byte pairs and type 2 single shorts; any other type has no body.
	 */
	public static void loadStrings(String path) {
		short count = BaseIO.readShort(path);
		TaskTable.nameKeys = new short[count];
		TaskTable.names = new String[count];
		for (int i = 0; i < count; ++i) {
			TaskTable.nameKeys[i] = BaseIO.readShort(path);
			TaskTable.names[i] = BaseIO.readUTF(path);
			// the remaining fields of each record are read and skipped
			byte entryCount = BaseIO.readByte(path);
			for (int j = 0; j < entryCount; ++j) {
				BaseIO.readShort(path);
			}

			entryCount = BaseIO.readByte(path);
			for (int j = 0; j < entryCount; ++j) {
				BaseIO.readShort(path);
			}
			BaseIO.readByte(path);
			entryCount = BaseIO.readByte(path);
			for (int j = 0; j < entryCount; ++j) {
				byte type = BaseIO.readByte(path);
				if (type == 0) {
					byte pairCount = BaseIO.readByte(path);
					for (int k = 0; k < pairCount; ++k) {
						BaseIO.readByte(path);
						BaseIO.readByte(path);
					}
				} else if (type == 1) {
					byte pairCount = BaseIO.readByte(path);
					for (int k = 0; k < pairCount; ++k) {
						BaseIO.readShort(path);
						BaseIO.readByte(path);
					}
				} else if (type == 2) {
					byte pairCount = BaseIO.readByte(path);
					for (int k = 0; k < pairCount; ++k) {
						BaseIO.readShort(path);
					}
				}
			}
		}
	}

	public static String getTip(short id) {
		int index = indexOf(id);
		if (index >= 0 && tips != null) {
			return tips[index];
		}
		return "";
	}

	public static short getParentId(short id) {
		int index = indexOf(id);
		if (index >= 0 && parentIds != null) {
			return parentIds[index];
		}
		return -1;
	}

	/**
	 * The record layout is fixed; the skipped reads keep the stream aligned, so dropping or moving
	 * any read shifts every later field of this and all following records.
	 */
	public static void loadTable(String path) {
		short count = BaseIO.readShort(path);
		ids = new short[count];
		names = new String[count];
		descriptions = new String[count];
		texts = descriptions;
		iconNames = new String[count];
		titles = new String[count];
		parentIds = new short[count];
		extras = new String[count];
		typeCodes = new byte[count];
		rarities = new byte[count];
		tips = new String[count];
		sounds = new String[count];
		icons = new String[count];
		// These aliases are bound before the loop to the same arrays, so they see the values
		// filled below; a later loadTable rebinds them all.
		introScripts = tips;
		stageScripts = sounds;
		battleScripts = icons;
		skillIds = new short[count][];
		extraScriptIds = skillIds;
		keys = new short[count][];
		values = new short[count][];
		for (int i = 0; i < count; ++i) {
			ids[i] = BaseIO.readShort(path);
			BaseIO.readShort(path);
			BaseIO.readShort(path);
			parentIds[i] = BaseIO.readShort(path);
			names[i] = BaseIO.readUTF(path);
			BaseIO.readShort(path);
			descriptions[i] = BaseIO.readUTF(path);
			iconNames[i] = BaseIO.readUTF(path);
			titles[i] = BaseIO.readUTF(path);
			typeCodes[i] = BaseIO.readByte(path);
			rarities[i] = BaseIO.readByte(path);
			byte entryCount = BaseIO.readByte(path);
			keys[i] = new short[entryCount];
			for (int j = 0; j < entryCount; ++j) {
				keys[i][j] = BaseIO.readShort(path);
			}
			entryCount = BaseIO.readByte(path);
			values[i] = new short[entryCount];
			for (int j = 0; j < entryCount; ++j) {
				// Values are stored as bytes in the file and widened into shorts.
				values[i][j] = BaseIO.readByte(path);
			}
			entryCount = BaseIO.readByte(path);
			for (int j = 0; j < entryCount; ++j) {
				BaseIO.readShort(path);
			}
			BaseIO.readByte(path);
			entryCount = BaseIO.readByte(path);
			skillIds[i] = new short[entryCount];
			for (int j = 0; j < entryCount; ++j) {
				skillIds[i][j] = BaseIO.readShort(path);
			}
			BaseIO.readByte(path);
			entryCount = BaseIO.readByte(path);
			// this list holds one more value than its count says
			int j = 0;
			// The read comes before the check, so a count of 2 reads three shorts and a count of 0
			// still reads one.
			while (true) {
				BaseIO.readShort(path);
				if (j >= entryCount) {
					break;
				}
				++j;
			}
			BaseIO.readShort(path);
			BaseIO.readShort(path);
			entryCount = BaseIO.readByte(path);
			for (j = 0; j < entryCount; ++j) {
				BaseIO.readShort(path);
			}
			BaseIO.readUTF(path);
			BaseIO.readInt(path);
			BaseIO.readByte(path);
			tips[i] = BaseIO.readUTF(path);
			sounds[i] = BaseIO.readUTF(path);
			icons[i] = BaseIO.readUTF(path);
			BaseIO.readByte(path);
			extras[i] = BaseIO.readUTF(path);
		}
	}

	/**
	 * Returns -1 before loadTable has run, since ids is then null.
	 */
	public static int indexOf(short id) {
		int i = 0;
		if (ids != null) {
			for (; i < ids.length; ++i) {
				if (ids[i] != id) {
					continue;
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns {typeCode, rarity} in a new array, or {0, 0} for an unknown id.
	 */
	public static byte[] getCodes(short id) {
		byte[] codes = new byte[2];
		int index = indexOf(id);
		if (index >= 0 && typeCodes != null && rarities != null) {
			codes[0] = typeCodes[index];
			codes[1] = rarities[index];
		}
		return codes;
	}

	/**
	 * Returns the names column, not titles.
	 */
	public static String getTitle(short id) {
		int index = indexOf(id);
		if (index >= 0 && names != null) {
			return names[index];
		}
		return "";
	}

	/**
	 * Pairs keys[i] with values[i] in a new array sized by the keys list, so the values list must
	 * be at least as long; null for an unknown id.
	 */
	public static short[][] getKeyValues(short id) {
		int index = indexOf(id);
		if (index >= 0) {
			short[][] pairs = new short[keys[index].length][2];
			for (int i = 0; i < pairs.length; ++i) {
				pairs[i][0] = keys[index][i];
				pairs[i][1] = values[index][i];
			}
			return pairs;
		}
		return null;
	}

	/**
	 * True for unknown ids and for rarity below 2: rarity 1 gives true, rarity 2 gives false.
	 */
	public static boolean isAvailable(short id) {
		int index = indexOf(id);
		if (index < 0) {
			return true;
		}
		if (rarities[index] < 2) {
			return true;
		}
		return false;
	}

	public static String getName(short id) {
		return getTitle(id);
	}

	public static String nameOf(short id) {
		return getTitle(id);
	}

	public static short[][] getCostItems(short id) {
		return getKeyValues(id);
	}

	/** {min, max} team size of the copy. */
	public static byte[] getTeamSizeRange(short id) {
		return getCodes(id);
	}

	public static int getDescIndex(short id) {
		return indexOf(id);
	}

	/** The copy's icon: the parentIds column, the same one its row of copy buttons draws. */
	public static short getIconId(short id) {
		return getParentId(id);
	}

	/** A solo copy (fewer than two players, see isAvailable): entered as an expedition, not as a team. */
	public static boolean isExpeditionCopy(short id) {
		return isAvailable(id);
	}

	/** Solo copies are left out of the team copy lists, which show members against the team size. */
	public static boolean isExcluded(short id) {
		return isAvailable(id);
	}

	/** The (item, count) pairs a copy needs, under the name the battle flow's next-step check reads. */
	public static short[][] getChapters(short id) {
		return getKeyValues(id);
	}
}
