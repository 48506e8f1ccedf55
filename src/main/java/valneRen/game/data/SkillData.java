/*
 * Holds game constants and static lookup tables, and fills two of those tables from a BaseIO
 * stream read under a string key. loadSkills fills ItemTable and loadSkillTables fills SkillTable;
 * the lookup methods then search id arrays in ItemTable, IconTable or this class's own skill
 * arrays. Each lookup is a linear scan for the first matching id, returning the entry at the same
 * position of a parallel array. A miss gives a default instead of an error: 0, -1, an empty
 * string, a fixed string or localized text. Tables must be filled before lookups, and indexOfSkill
 * needs skillIds to be non-null.
 */
package valneRen.game.data;

import scriptAPI.baseAPI.BaseIO;

import valneRen.data.LocalizedText;
import valneRen.game.GameUi;

public class SkillData {
    /**
     * Durations are in seconds, so 600 is ten minutes.
     */
    public static int cooldownSeconds = 600;
    /**
     * 10800 is 3 × hourSeconds (3 × 3600). appointDuration copies this value once, when the class
     * initialises, so reassigning durationThreeHours later leaves appointDuration unchanged.
     */
    public static int durationThreeHours = 10800;
    /** durationThreeHours under the name the officer page reads: seconds before a post can be appointed again. */
    public static int appointDuration = durationThreeHours;
    /**
     * Kind codes 1 to 6 are the colId values that getSkillText, getSkillValue and getSkillExtra
     * branch on; any other code falls through to their miss result. currentOffice and currentId
     * copy kindFirst and kindSixth once, when the class initialises, in the same way.
     */
    public static short kindFirst = 1;
    public static short kindSecond = 2;
    public static short kindThird = 3;
    public static short kindFourth = 4;
    public static short kindFifth = 5;
    public static short kindSixth = 6;
    public static int hourSeconds = 3600;
    public static int maxLevel = 20;
    /** Loyalty an officer can reach and the loyalty one salary payment adds, sent with the ministry data. */
    public static int maxLoyalty = 0;
    public static int loyaltyStep = 0;
    public static int tierCount = 0;
    public static int tierIndex = 0;
    /** Salary units worth one gold, sent with the ministry tables; 1 until they arrive so a division stays defined. */
    public static int goldRate = 1;
    /** kindFirst, the office, under the name the office page reads; handleTables keeps it in step. */
    public static short currentOffice = kindFirst;
    /** kindSixth, the justice ministry, under the name the punish page reads; handleTables keeps it in step. */
    public static short currentId = kindSixth;
    /**
     * Read through getPendingList, which replaces null with an empty array.
     */
    public static short[] pendingIds;
    public static short[] skillBuffIds;
    public static short[] skillCosts;
    public static int[][] skillExtraValues;
    /**
     * Key array for indexOfSkill. skillNames, skillDescs, skillTypes and skillNextIds are read at
     * the position it returns, so they must keep the same length and order as skillIds.
     */
    public static short[] skillIds;
    public static short[] skillLabelIds;
    public static short[] skillNextIds;
    public static short[] traitIds;
    public static short[] skillTitleIds;
    public static short[] skillTypes;
    public static int[][] traitValues;
    public static int[][] skillRefValues;
    public static String[] skillDescs;
    public static String[] skillNames;
    public static int stepCount = 2;

    /**
     * Maps a 0–100 style score to a colour by threshold: 80 and up is green (0xff00), 60–79 white,
     * 40–59 yellow, 0–39 red. Negative scores keep the default GameUi.colors[2].
     */
    public static int getQualityColor(int col) {
        int tempCol = GameUi.colors[2];
        // Thresholds are tested from the highest down and the first match wins. For example, 75
        // fails the 80 test and passes the 60 test, giving 0xffffff.
        if (col >= 80) {
            tempCol = 0xff00;
        } else if (col >= 60) {
            tempCol = 0xffffff;
        } else if (col >= 40) {
            tempCol = 0xffff00;
        } else if (col >= 0) {
            tempCol = 0xff0000;
        }
        return tempCol;
    }

    /** Colour of an officer's loyalty, on the same scale as getQualityColor. */
    public static int getLoyaltyColor(int loyalty) {
        return getQualityColor(loyalty);
    }

    /**
     * Reads two lists from the stream into ItemTable, each preceded by a byte count: first
     * id/level pairs, then cost/rank pairs. Both pairs are a byte followed by a short, and the
     * read order must match the stream exactly.
     */
    public static void loadSkills(String key) {
        int size = BaseIO.readByte(key);
        ItemTable.ids = new short[size];
        ItemTable.levels = new short[size];
        for (int i2 = 0; i2 < size; i2++) {
            ItemTable.ids[i2] = BaseIO.readByte(key);
            ItemTable.levels[i2] = BaseIO.readShort(key);
        }
        // The second list has its own count, so it can differ in length from the first.
        int size2 = BaseIO.readByte(key);
        ItemTable.costs = new short[size2];
        ItemTable.ranks = new short[size2];
        for (int i3 = 0; i3 < size2; i3++) {
            ItemTable.costs[i3] = BaseIO.readByte(key);
            ItemTable.ranks[i3] = BaseIO.readShort(key);
        }
    }

    /**
     * Finds the first ItemTable.ids entry equal to tab and returns the level at that position, or
     * 0 when there is no match. Because 0 is returned on a miss, a stored level of 0 looks the
     * same as an absent id.
     */
    public static short lookupSkillValue(int tab) {
        int index;
        // A null id array counts as empty, so the search yields index -1 and the method returns 0.
        int skillLength = ItemTable.ids == null ? 0 : ItemTable.ids.length;
        int i = 0;
        while (true) {
            if (i >= skillLength) {
                index = -1;
                break;
            } else if (ItemTable.ids[i] == tab) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index >= 0) {
            return ItemTable.levels[index];
        }
        return 0;
    }

    /**
     * Replaces the SkillTable arrays in stream order: a short-counted id/name/level list, then
     * five byte-counted sections, then six single-byte settings and a UTF string.
     */
    public static void loadSkillTables(String key) {
        // Any exception during reading ends the load silently. Tables assigned before the failure
        // stay replaced, and the later ones keep their previous contents.
        try {
            int size = BaseIO.readShort(key);
            SkillTable.ids = new short[size];
            SkillTable.names = new String[size];
            SkillTable.levels = new short[size];
            short[][] unusedLists = new short[size][];
            short[] unusedValues = new short[size];
            for (int i2 = 0; i2 < size; i2++) {
                SkillTable.ids[i2] = BaseIO.readShort(key);
                SkillTable.names[i2] = BaseIO.readUTF(key);
                SkillTable.levels[i2] = BaseIO.readByte(key);
            }
            // Section counts from here on are single bytes, unlike the short count above, so each
            // section holds at most 127 entries.
            byte count = BaseIO.readByte(key);
            SkillTable.ids2 = new short[count];
            SkillTable.names2 = new String[count];
            for (int i2 = 0; i2 < count; i2++) {
                SkillTable.ids2[i2] = BaseIO.readShort(key);
                SkillTable.names2[i2] = BaseIO.readUTF(key);
            }
            byte count2 = BaseIO.readByte(key);
            SkillTable.types = new short[count2];
            SkillTable.typeNames = new String[count2];
            for (int i3 = 0; i3 < count2; i3++) {
                SkillTable.types[i3] = BaseIO.readByte(key);
                SkillTable.typeNames[i3] = BaseIO.readUTF(key);
            }
            byte count3 = BaseIO.readByte(key);
            SkillTable.stages = new short[count3];
            SkillTable.stageNames = new String[count3];
            for (int i4 = 0; i4 < count3; i4++) {
                SkillTable.stages[i4] = BaseIO.readByte(key);
                SkillTable.stageNames[i4] = BaseIO.readUTF(key);
            }
            byte count4 = BaseIO.readByte(key);
            SkillTable.groups = new short[count4];
            SkillTable.groupNames = new String[count4];
            for (int i4 = 0; i4 < count4; i4++) {
                SkillTable.groups[i4] = BaseIO.readByte(key);
                SkillTable.groupNames[i4] = BaseIO.readUTF(key);
            }
            byte count5 = BaseIO.readByte(key);
            SkillTable.values = new short[count5];
            SkillTable.extraValues = new short[count5];
            // Each entry is two bytes, stored at the same index in values and extraValues.
            for (int i5 = 0; i5 < count5; i5++) {
                short value = BaseIO.readByte(key);
                short extra = BaseIO.readByte(key);
                SkillTable.values[i5] = value;
                SkillTable.extraValues[i5] = extra;
            }
            // These six bytes and the string must be read in exactly this order to stay aligned
            // with the stream.
            SkillTable.maxCount = BaseIO.readByte(key);
            SkillTable.maxLevelBonus = BaseIO.readByte(key);
            SkillTable.minLevel = BaseIO.readByte(key);
            SkillTable.maxLevelPenalty = BaseIO.readByte(key);
            SkillTable.tierLimit = BaseIO.readByte(key);
            SkillTable.tierLimit2 = BaseIO.readByte(key);
            SkillTable.emptyText = BaseIO.readUTF(key);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the iconTypes entry at the first position where iconFlags equals tab, or 0 when
     * there is none; a null iconFlags counts as empty.
     */
    public static int getLinkedValue(int tab) {
        int length = IconTable.iconFlags == null ? 0 : IconTable.iconFlags.length;
        for (int i = 0; i < length; i++) {
            if (tab == IconTable.iconFlags[i]) {
                return IconTable.iconTypes[i];
            }
        }
        return 0;
    }

    /**
     * Colours a skill by its skillTypes entry: 1 green, 2 blue (0x1e90ff), 3 purple (0x800080).
     * Type 0, any other type and an unknown id all use GameUi.colors[2].
     */
    public static int getLevelColor(short levelId) {
        int col = GameUi.colors[2];
        int index = indexOfSkill(levelId);
        if (index >= 0) {
            short type = skillTypes[index];
            if (type == 0) {
                return col;
            }
            if (type == 1) {
                return 0xff00;
            }
            if (type == 2) {
                return 0x1e90ff;
            }
            if (type == 3) {
                return 0x800080;
            }
        }
        return col;
    }

    /**
     * Returns the text paired with iconId inside the table for kind colId. Kinds 1 to 3 search
     * that kind's row of IconTable's per-type arrays, and kinds 4 to 6 search flat IconTable
     * arrays. A match returns the string at the same position in the paired array.
     */
    public static String getSkillText(int colId, int iconId) {
        // A missing type row for colId skips every branch and leads to the localized fallback,
        // even for kinds 4 to 6, whose branches do not use the row index.
        int type = IconTable.indexOfType(colId);
        if (type >= 0) {
            if (colId == kindFirst) {
                int levelLength = IconTable.skillIdsByType[type] == null ? 0 : IconTable.skillIdsByType[type].length;
                for (int i = 0; i < levelLength; i++) {
                    if (iconId == IconTable.skillIdsByType[type][i]) {
                        return IconTable.skillNamesByType[type][i];
                    }
                }
            } else if (colId == kindSecond) {
                int idLength = IconTable.skillGroupsByType[type] == null ? 0 : IconTable.skillGroupsByType[type].length;
                for (int size = 0; size < idLength; size++) {
                    if (iconId == IconTable.skillGroupsByType[type][size]) {
                        return IconTable.skillLabelsByType[type][size];
                    }
                }
            } else if (colId == kindThird) {
                int size2 = IconTable.skillExtrasByType[type] == null ? 0 : IconTable.skillExtrasByType[type].length;
                for (int length = 0; length < size2; length++) {
                    if (iconId == IconTable.skillExtrasByType[type][length]) {
                        return IconTable.skillTitlesByType[type][length];
                    }
                }
            } else if (colId == kindFourth) {
                // Flat arrays: slotIcons pairs with iconNames, iconTypes (below) with iconLabels,
                // and iconSlots with iconDescs.
                int iconLength = IconTable.slotIcons == null ? 0 : IconTable.slotIcons.length;
                for (int size3 = 0; size3 < iconLength; size3++) {
                    if (iconId == IconTable.slotIcons[size3]) {
                        return IconTable.iconNames[size3];
                    }
                }
            } else if (colId == kindFifth) {
                int length2 = IconTable.iconTypes == null ? 0 : IconTable.iconTypes.length;
                for (int size4 = 0; size4 < length2; size4++) {
                    if (iconId == IconTable.iconTypes[size4]) {
                        return IconTable.iconLabels[size4];
                    }
                }
            } else if (colId == kindSixth) {
                int length3 = IconTable.iconSlots == null ? 0 : IconTable.iconSlots.length;
                for (int size5 = 0; size5 < length3; size5++) {
                    if (iconId == IconTable.iconSlots[size5]) {
                        return IconTable.iconDescs[size5];
                    }
                }
            }
        }
        // nothing found: fall back to the localized hint text
        return LocalizedText.getText(802, "di_提示已满级", null);
    }

    /**
     * Creates an empty array on first use when none is set, so callers never get null. The same
     * array object is returned until pendingIds is reassigned.
     */
    public static short[] getPendingList() {
        if (pendingIds == null) {
            pendingIds = new short[0];
        }
        return pendingIds;
    }

    /** The items that can be used on a ministry (request 25351), offered when inciting an officer. */
    public static short[] inciteTargets() {
        return getPendingList();
    }

    /**
     * Despite the name, returns the skillDescs entry, exactly as getDescription does.
     */
    public static String getSkillName(short levelId) {
        int index = indexOfSkill(levelId);
        if (index >= 0) {
            return skillDescs[index];
        }
        return "";
    }

    /**
     * Same search as getSkillText, but returns a short from the paired value arrays, or -1 when
     * the kind, its type row or the id is not found.
     */
    public static short getSkillValue(int colId, int iconId) {
        int listType = IconTable.indexOfType(colId);
        if (listType >= 0) {
            if (colId == kindFirst) {
                int length = IconTable.skillIdsByType[listType] == null ? 0 : IconTable.skillIdsByType[listType].length;
                for (int i = 0; i < length; i++) {
                    if (iconId == IconTable.skillIdsByType[listType][i]) {
                        return IconTable.skillLevelsByType[listType][i];
                    }
                }
            } else if (colId == kindSecond) {
                int size2 = IconTable.skillGroupsByType[listType] == null ? 0 : IconTable.skillGroupsByType[listType].length;
                for (int i2 = 0; i2 < size2; i2++) {
                    if (iconId == IconTable.skillGroupsByType[listType][i2]) {
                        return IconTable.skillCostsByType[listType][i2];
                    }
                }
            } else if (colId == kindThird) {
                int length3 = IconTable.skillExtrasByType[listType] == null ? 0 : IconTable.skillExtrasByType[listType].length;
                for (int length4 = 0; length4 < length3; length4++) {
                    if (iconId == IconTable.skillExtrasByType[listType][length4]) {
                        return IconTable.skillStatesByType[listType][length4];
                    }
                }
            } else if (colId == kindFourth) {
                int length5 = IconTable.slotIcons == null ? 0 : IconTable.slotIcons.length;
                for (int length6 = 0; length6 < length5; length6++) {
                    if (iconId == IconTable.slotIcons[length6]) {
                        return IconTable.iconSizes[length6];
                    }
                }
            } else if (colId == kindFifth) {
                int length7 = IconTable.iconTypes == null ? 0 : IconTable.iconTypes.length;
                for (int size5 = 0; size5 < length7; size5++) {
                    if (iconId == IconTable.iconTypes[size5]) {
                        return IconTable.iconKinds[size5];
                    }
                }
            } else if (colId == kindSixth) {
                int size6 = IconTable.iconSlots == null ? 0 : IconTable.iconSlots.length;
                for (int length9 = 0; length9 < size6; length9++) {
                    if (iconId == IconTable.iconSlots[length9]) {
                        return IconTable.iconRanks[length9];
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the kindSecond row of skillGroupsByType, the ids getSkillText and getSkillValue
     * search for that kind. It is null when IconTable has no type row for kindSecond, and the row
     * itself may also be null.
     */
    public static short[] getLevelIds() {
        int levelType = IconTable.indexOfType(kindSecond);
        if (levelType >= 0) {
            return IconTable.skillGroupsByType[levelType];
        }
        return null;
    }

    /**
     * Returns IconTable.typeDescs for the kind's type row, or "" when the kind has no row.
     */
    public static String getSkillDesc(short kind) {
        int levelType = IconTable.indexOfType(kind);
        if (levelType >= 0) {
            return IconTable.typeDescs[levelType];
        }
        return "";
    }

    public static String getTypeName(short kind) {
        int levelType = IconTable.indexOfType(kind);
        if (levelType >= 0) {
            return IconTable.typeNames[levelType];
        }
        return "";
    }

    /**
     * Looks only in the kindThird row and returns skillSizesByType, giving 0 on a miss where
     * getSkillValue and getSkillExtra give -1.
     */
    public static short getKindThirdValue(int iconId) {
        int type = IconTable.indexOfType(kindThird);
        if (type >= 0) {
            int length = IconTable.skillExtrasByType[type] == null ? 0 : IconTable.skillExtrasByType[type].length;
            for (int i = 0; i < length; i++) {
                if (iconId == IconTable.skillExtrasByType[type][i]) {
                    return IconTable.skillSizesByType[type][i];
                }
            }
        }
        return 0;
    }

    /**
     * Third parallel lookup with the same search as getSkillText, returning -1 on a miss. Kinds 1
     * and 2 both read skillRanksByType, each at the position found in its own key array.
     */
    public static short getSkillExtra(int colId, int iconId) {
        int type = IconTable.indexOfType(colId);
        if (type >= 0) {
            if (colId == kindFirst) {
                int length = IconTable.skillIdsByType[type] == null ? 0 : IconTable.skillIdsByType[type].length;
                for (int i = 0; i < length; i++) {
                    if (iconId == IconTable.skillIdsByType[type][i]) {
                        return IconTable.skillRanksByType[type][i];
                    }
                }
            } else if (colId == kindSecond) {
                int length3 = IconTable.skillGroupsByType[type] == null ? 0 : IconTable.skillGroupsByType[type].length;
                for (int length4 = 0; length4 < length3; length4++) {
                    if (iconId == IconTable.skillGroupsByType[type][length4]) {
                        return IconTable.skillRanksByType[type][length4];
                    }
                }
            } else if (colId == kindThird) {
                int size2 = IconTable.skillExtrasByType[type] == null ? 0 : IconTable.skillExtrasByType[type].length;
                for (int length5 = 0; length5 < size2; length5++) {
                    if (iconId == IconTable.skillExtrasByType[type][length5]) {
                        return IconTable.skillKindsByType[type][length5];
                    }
                }
            } else if (colId == kindFourth) {
                int length7 = IconTable.slotIcons == null ? 0 : IconTable.slotIcons.length;
                for (int size3 = 0; size3 < length7; size3++) {
                    if (iconId == IconTable.slotIcons[size3]) {
                        return IconTable.iconFrames[size3];
                    }
                }
            } else if (colId == kindFifth) {
                int length8 = IconTable.iconTypes == null ? 0 : IconTable.iconTypes.length;
                for (int size5 = 0; size5 < length8; size5++) {
                    if (iconId == IconTable.iconTypes[size5]) {
                        return IconTable.iconLevels[size5];
                    }
                }
            } else if (colId == kindSixth) {
                int length10 = IconTable.iconSlots == null ? 0 : IconTable.iconSlots.length;
                for (int size6 = 0; size6 < length10; size6++) {
                    if (iconId == IconTable.iconSlots[size6]) {
                        return IconTable.iconStates[size6];
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Linear search for the first matching id. skillIds must be non-null here, since it is not
     * checked.
     */
    public static int indexOfSkill(int levelId) {
        for (int i = 0; i < skillIds.length; i++) {
            if (skillIds[i] == levelId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the next id stored for this skill, or -1 for an unknown id.
     */
    public static short getSkillNext(short levelId) {
        int index = indexOfSkill(levelId);
        if (index >= 0) {
            return skillNextIds[index];
        }
        return -1;
    }

    /**
     * Unlike getName, which returns "" for an unknown id, this returns a fixed non-empty string.
     */
    public static String getSkillLabel(short levelId) {
        int index = indexOfSkill(levelId);
        if (index >= 0) {
            return skillNames[index];
        }
        return "无";
    }

    /**
     * -1 marks an unknown id, distinct from the stored types 0 to 3 that getLevelColor colours.
     */
    public static short getSkillType(short levelId) {
        int index = indexOfSkill(levelId);
        if (index >= 0) {
            return skillTypes[index];
        }
        return -1;
    }

    /**
     * Same palette as getLevelColor, but keyed by the tier number directly rather than through a
     * skill lookup.
     */
    public static int getTierColor(short tier) {
        int col = GameUi.colors[2];
        if (tier == 0) {
            return col;
        }
        if (tier == 1) {
            return 0xff00;
        }
        if (tier == 2) {
            return 0x1e90ff;
        }
        if (tier == 3) {
            return 0x800080;
        }
        return col;
    }

    /**
     * Tiers 1 to 5 each get their own string. Any other value, including 0 and negatives, gets the
     * same string as tier 1.
     */
    public static String getTierName(short tier) {
        if (tier == 1) {
            return "一阶";
        }
        if (tier == 2) {
            return "二阶";
        }
        if (tier == 3) {
            return "三阶";
        }
        if (tier == 4) {
            return "四阶";
        }
        if (tier == 5) {
            return "五阶";
        }
        return "一阶";
    }

    /** The label an officer page shows for a job, specialty or skill id; "" when unknown. */
    public static String getName(short levelId) {
        int index = indexOfSkill(levelId);
        return index >= 0 ? skillNames[index] : "";
    }

    public static String getDescription(short levelId) {
        int index = indexOfSkill(levelId);
        return index >= 0 ? skillDescs[index] : "";
    }

    /**
     * Alias for getLevelColor.
     */
    public static int getColor(short levelId) {
        return getLevelColor(levelId);
    }

    /**
     * Alias for lookupSkillValue, so an unknown tab gives 0.
     */
    public static short getSkillCost(int tab) {
        return lookupSkillValue(tab);
    }

    /** Title of the department a post belongs to; posts are the kinds of IconTable's type rows. */
    public static String getSkillTitle(short post) {
        return getTypeName(post);
    }

    /**
     * Same result as getSkillTitle, since both return getTypeName.
     */
    public static String getPostName(short post) {
        return getTypeName(post);
    }
}
