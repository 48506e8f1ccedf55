/*
 * Parses a page reply, read in sequence through BaseIO, into static parallel arrays, and answers
 * index and timer queries on them. loadPageData reads an entry table and then a run of typed
 * groups: type 1 for armies, type 2 for a catalog plus incoming warnings, type 3 for garrisons. It
 * then hands the same stream to loadFlags, loadExtraFlags, GeneralData and ServerDataCache, each
 * continuing where the previous one stopped. Every array of a group is reallocated on each load,
 * and all arrays of that group share one index. Countdown ends are stored as absolute
 * PageMain.getCurTime() values, so the remaining-time getters only subtract.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;

import valneRen.PageMain;
import valneRen.conn.ServerDataCache;
import valneRen.game.ArmyPage;
import valneRen.game.ChannelConfig;
import valneRen.game.ClanPanel;
import valneRen.game.SoundManager2;

public class PageStore {

    /**
     * Army arrays filled by group type 1, all sized to that group's army count; armySubTypes and
     * armyFlags come from one packed state byte per army.
     */
    public static long[] armyIds;
    public static byte[] armySubTypes;
    public static long[] armyKeys;
    public static byte[] armyFlags;
    /**
     * entryMarks is filled by loadFlags after the groups, so it lines up with the new armyIds only
     * once a whole load has finished.
     */
    public static byte[] entryMarks;
    public static long[] entryEndTimes;

    public static String[] armyTargetNames;
    public static short[][] entryPairs;
    public static long[] armyArriveTimes;
    public static byte[] armyTypes;

    /**
     * For each army, its unit ids and their strategy bytes, paired by position within the row.
     */
    public static long[][] armyUnits;
    public static byte[][] armyStrategies;

    /**
     * Indexed [type-1][typeId]: slot 0 is written by group type 1, slot 1 by type 2 and slot 2 by
     * type 3, whatever order the groups arrive in. getGroup and getGroups read it with bagType-1,
     * and groupNames has the same layout.
     */
    public static short[][][] groupShorts;
    public static String[][] groupNames;
    /**
     * One long per type 2 catalog row, read alongside that row's name.
     */
    public static long[] catalogKeys;
    /**
     * Pairs of (byte, short) read at the head of every reply.
     */
    public static short[][] allEntries;
    /**
     * Set at the end of every loadPageData; checkUpdated reads it and can clear it.
     */
    public static boolean loaded;
    public static boolean notify;
    public static long[][] keyGroups;

    // The same arrays under the names the treasure-hunt page reads; linkAliases keeps them in step.
    public static short[][] entries;
    /** warnIds, the attacks under way against the player, under the name the map's army button reads (it flashes while any is listed). */
    public static long[] plays;
    /** entryPairs, one row per own army on the move, under the name the map's army button counts. */
    public static short[][] allies;
    public static byte[] kinds;
    public static byte[] subKinds;
    public static byte[] modes;
    public static long[] targetIds;
    public static long[][] generals;
    public static String[] stateNames;
    public static byte[] alarmKinds;
    public static long[] alarmTargetIds;
    public static String[] alarmNames;
    public static long[] garrisonTargetIds;
    public static long[][] garrisonGenerals;
    public static byte[] garrisonStates;

    /**
     * Garrison arrays filled by group type 3; garrisonInBattle is filled afterwards by
     * loadExtraFlags.
     */
    public static long[] garrisonIds;
    public static long[][] garrisonUnits;
    public static short[][] itemPairs;
    public static byte[] flagValues;

    public static long[] itemIds;
    public static String[] garrisonPlaceNames;
    /**
     * Absolute start moments: the reply gives elapsed time, which is subtracted from the current
     * time.
     */
    public static long[] garrisonStartTimes;
    public static byte[] garrisonInBattle;

    /**
     * matchedIds/matchedIndexes follow warnIds, and prevEntryIds/prevEntryIndexes follow armyIds.
     * On each load, an index remembered for an id that is still listed moves to that id's new
     * position, and new ids start at 0.
     */
    public static int[] matchedIndexes;
    public static long[] matchedIds;
    public static long[] prevEntryIds;
    public static int[] prevEntryIndexes;
    /**
     * Warning arrays filled by group type 2, all indexed together.
     */
    public static long[] warnIds;
    public static long[] taskEndTimes;
    public static String[] warnAttackerNames;
    public static String[] warnTargetNames;
    public static long[] taskExtras;
    public static byte[] warnTypes;
    public static long[] warnBattleIds;

    /**
     * Texts looked up by position in getArmyTypeName; the last three entries are literal strings,
     * not localized lookups.
     */
    public static final String[] messages = {
        LocalizedText.getText(2214, "", null),
        LocalizedText.getText(632, "", null),
        LocalizedText.getText(2196, "", null),
        LocalizedText.getText(633, "", null),
        LocalizedText.getText(2088, "", null),
        LocalizedText.getText(2181, "", null),
        LocalizedText.getText(167, "", null),
        LocalizedText.getText(2215, "", null),
        LocalizedText.getText(2216, "", null),
        LocalizedText.getText(2217, "", null),
        LocalizedText.getText(2218, "", null),
        LocalizedText.getText(2219, "", null),
        "",
        "",
        ""
    };
    /**
     * Exposed to readers as stateNames by linkAliases.
     */
    public static String[] armyStateNames = {
        LocalizedText.getText(2220, "", null),
        LocalizedText.getText(2191, "", null),
        LocalizedText.getText(2221, "", null),
        LocalizedText.getText(2222, "", null),
        LocalizedText.getText(2223, "", null)
    };

    /**
     * Linear search for the first army whose type equals kind and whose key equals key; it returns
     * that army's state nibble, or -1. Seeding armyTypes with an empty array before any load makes
     * the loop run zero times.
     */
    public static int getStateByKey(int kind, long key) {
        if (armyTypes == null) {
            armyTypes = new byte[0];
        }
        int index = -1;
        for (int i = 0; i < armyTypes.length; i++) {
            if (armyTypes[i] == kind && armyKeys[i] == key) {
                index = i;
                break;
            }
        }
        return index >= 0 ? armySubTypes[index] : -1;
    }

    /**
     * Each BaseIO read advances the same stream, so a field added or dropped here shifts
     * everything after it, including what the readers called at the end of this method see.
     */
    public static void loadPageData(String data) {
        int groupCount = BaseIO.readShort(data);
        allEntries = new short[groupCount][2];
        for (int i = 0; i < groupCount; i++) {
            allEntries[i][0] = BaseIO.readByte(data);
            allEntries[i][1] = BaseIO.readShort(data);
        }

        // Number of typed groups that follow; each one starts with its type byte.
        int group = BaseIO.readByte(data);
        groupShorts = new short[group][][];
        groupNames = new String[group][];

        boolean recentTaskUpdate = false;
        for (int g = 0; g < group; g++) {
            int type = BaseIO.readByte(data);
            // Type 1: named short lists, followed by the armies.
            if (type == 1) {
                int count = BaseIO.readShort(data);
                groupShorts[0] = new short[count][];
                groupNames[0] = new String[count];
                for (int i = 0; i < count; i++) {
                    groupNames[0][i] = BaseIO.readUTF(data);
                    int sub = BaseIO.readShort(data);
                    groupShorts[0][i] = new short[sub];
                    for (int j = 0; j < sub; j++) {
                        groupShorts[0][i][j] = BaseIO.readShort(data);
                    }
                }

                int size = BaseIO.readShort(data);
                armyIds = new long[size];
                armyUnits = new long[size][];
                armyStrategies = new byte[size][];
                entryPairs = new short[size][2];
                armySubTypes = new byte[size];
                armyKeys = new long[size];
                armyTypes = new byte[size];
                armyFlags = new byte[size];
                armyTargetNames = new String[size];
                entryEndTimes = new long[size];
                armyArriveTimes = new long[size];
                // The old carry-over arrays are held locally before being replaced, so remembered
                // indexes can be matched by army id below.
                long[] prev = prevEntryIds;
                int[] prevIndex = prevEntryIndexes;
                prevEntryIds = new long[size];
                prevEntryIndexes = new int[size];
                for (int i = 0; i < size; i++) {
                    armyIds[i] = BaseIO.readLong(data);
                    int sub = BaseIO.readByte(data);
                    armyUnits[i] = new long[sub];
                    armyStrategies[i] = new byte[sub];
                    for (int j = 0; j < sub; j++) {
                        armyUnits[i][j] = BaseIO.readLong(data);
                        armyStrategies[i][j] = BaseIO.readByte(data);
                    }
                    armyKeys[i] = BaseIO.readLong(data);
                    armyTypes[i] = BaseIO.readByte(data);
                    armyTargetNames[i] = BaseIO.readUTF(data);
                    entryPairs[i][0] = BaseIO.readShort(data);
                    entryPairs[i][1] = BaseIO.readShort(data);
                    // high nibble is the state, low nibble the flag
                    int state = BaseIO.readByte(data);
                    // A byte of 0x35 stores 3 here and 5 below; the mask after the unsigned shift
                    // keeps only four bits even when the read value is negative.
                    armySubTypes[i] = (byte)((state >>> 4) & 0x0F);
                    armyFlags[i] = (byte)(state & 0x0F);
                    // The reply gives time left; adding the current time turns it into the end
                    // moment that getArmyRemainTime, getArmyState and refreshTimers compare
                    // against.
                    entryEndTimes[i] = PageMain.getCurTime() + BaseIO.readInt(data);
                    armyArriveTimes[i] = BaseIO.readLong(data);
                    // carry over remembered indexes for entries that were already known
                    if (prev != null) {
                        // An army missing from the old list keeps 0 in both carry-over arrays.
                        for (int k = 0; k < prev.length; k++) {
                            if (armyIds[i] == prev[k]) {
                                prevEntryIds[i] = armyIds[i];
                                prevEntryIndexes[i] = prevIndex[k];
                                break;
                            }
                        }
                    }
                }
                continue;
            }

            // Type 2: catalog rows whose slots are filled sparsely, followed by the incoming
            // warnings.
            if (type == 2) {
                int count = BaseIO.readShort(data);
                groupShorts[1] = new short[count][];
                groupNames[1] = new String[count];
                catalogKeys = new long[count];
                short[] keys = new short[count];
                short[] values = new short[count];
                for (int i = 0; i < count; i++) {
                    groupNames[1][i] = BaseIO.readUTF(data);
                    int sub = BaseIO.readShort(data);
                    groupShorts[1][i] = new short[sub];
                    for (int j = 0; j < sub; j++) {
                        // Every slot starts at -1, so slots the reply never reaches stay -1.
                        groupShorts[1][i][j] = -1;
                    }
                    catalogKeys[i] = BaseIO.readLong(data);
                    keys[i] = BaseIO.readShort(data);
                    values[i] = BaseIO.readShort(data);
                    int len = BaseIO.readShort(data);
                    for (int j = 0; j < len; j++) {
                        short v = BaseIO.readShort(data);
                        // Values are placed from offset keys[i]*values[i]; with key 2 and value 4,
                        // the first value lands in slot 8 and the second in slot 9. Positions
                        // outside the row are read but dropped.
                        int pos = keys[i] * values[i] + j;
                        if (pos >= 0 && pos < groupShorts[1][i].length) {
                            groupShorts[1][i][pos] = v;
                        }
                    }
                }

                int size = BaseIO.readShort(data);
                // A copy of the old warning ids, with prevTaskLen left at -1 when there was no
                // earlier list, kept for comparison with the new list.
                long[] prevTask = null;
                int prevTaskLen = -1;
                if (warnIds != null) {
                    prevTaskLen = warnIds.length;
                    prevTask = new long[prevTaskLen];
                    for (int i = 0; i < prevTaskLen; i++) {
                        prevTask[i] = warnIds[i];
                    }
                }

                warnIds = new long[size];
                warnAttackerNames = new String[size];
                warnTypes = new byte[size];
                warnTargetNames = new String[size];
                taskExtras = new long[size];
                taskEndTimes = new long[size];
                warnBattleIds = new long[size];
                long[] prev = matchedIds;
                int[] prevIndex = matchedIndexes;
                matchedIds = new long[size];
                matchedIndexes = new int[size];
                for (int i = 0; i < size; i++) {
                    warnIds[i] = BaseIO.readLong(data);
                    warnAttackerNames[i] = BaseIO.readUTF(data);
                    warnTypes[i] = BaseIO.readByte(data);
                    warnTargetNames[i] = BaseIO.readUTF(data);
                    taskExtras[i] = BaseIO.readLong(data);
                    // Same conversion from time left to an end moment as for armies;
                    // getWarnRemainTime and refreshTimers read it.
                    taskEndTimes[i] = PageMain.getCurTime() + BaseIO.readInt(data);
                    warnBattleIds[i] = BaseIO.readLong(data);
                    if (prev != null) {
                        for (int k = 0; k < prev.length; k++) {
                            if (warnIds[i] == prev[k]) {
                                matchedIds[i] = warnIds[i];
                                matchedIndexes[i] = prevIndex[k];
                                break;
                            }
                        }
                    }
                }

                // When RecordTable holds keys for 2 and an earlier list existed, a change in the
                // number of warnings triggers ClanPanel.sendSocialInfo(2).
                if (RecordTable.getKeys(2) != null && prevTaskLen != -1 && prevTaskLen != warnIds.length) {
                    ClanPanel.sendSocialInfo(2);
                }

                if (prevTask != null) {
                    for (int i = 0; i < warnIds.length; i++) {
                        boolean found = false;
                        for (int j = 0; j < prevTask.length; j++) {
                            if (warnIds[i] == prevTask[j]) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            break;
                        }
                    }

                } else if (warnIds != null && warnIds.length > 0) {
                    // Reached only when no earlier warning list existed and the new one is
                    // non-empty; whether a sound plays depends on ChannelConfig.getOs().
                    if (ChannelConfig.getOs().equals("")) {
                        SoundManager2.controlSound(1, 1, "", 1);
                    }
                }

                // Marks the list page for the paging refresh, which runs after all readers have
                // finished.
                recentTaskUpdate = true;
                continue;
            }

            // Type 3: named short lists, followed by the garrisons.
            if (type == 3) {
                int count = BaseIO.readShort(data);
                groupShorts[2] = new short[count][];
                groupNames[2] = new String[count];
                for (int i = 0; i < count; i++) {
                    groupNames[2][i] = BaseIO.readUTF(data);
                    int sub = BaseIO.readShort(data);
                    groupShorts[2][i] = new short[sub];
                    for (int j = 0; j < sub; j++) {
                        groupShorts[2][i][j] = BaseIO.readShort(data);
                    }
                }

                int size = BaseIO.readShort(data);
                garrisonIds = new long[size];
                garrisonUnits = new long[size][];
                itemPairs = new short[size][2];
                flagValues = new byte[size];
                itemIds = new long[size];
                garrisonPlaceNames = new String[size];
                garrisonStartTimes = new long[size];
                for (int i = 0; i < size; i++) {
                    garrisonIds[i] = BaseIO.readLong(data);
                    int sub = BaseIO.readByte(data);
                    garrisonUnits[i] = new long[sub];
                    for (int j = 0; j < sub; j++) {
                        garrisonUnits[i][j] = BaseIO.readLong(data);
                    }
                    itemIds[i] = BaseIO.readLong(data);
                    flagValues[i] = BaseIO.readByte(data);
                    garrisonPlaceNames[i] = BaseIO.readUTF(data);
                    itemPairs[i][0] = BaseIO.readShort(data);
                    itemPairs[i][1] = BaseIO.readShort(data);
                    // If the reply gives 500 elapsed and the current time is 2000, the stored
                    // start is 1500.
                    garrisonStartTimes[i] = PageMain.getCurTime() - BaseIO.readLong(data);
                }
            }
        }

        // These readers continue from the byte after the last group. loadFlags sizes its array
        // from armyIds, and loadExtraFlags from garrisonIds, so both must run after the groups.
        loadFlags(data);
        loadExtraFlags(data);
        GeneralData.loadGeneral(0, data);
        GeneralData.loadGeneral(1, data);
        ServerDataCache.loadSlots(data);
        // The aliases pick up the new arrays only here, after every reader has replaced its
        // arrays.
        linkAliases();
        loaded = true;

        // refresh the open list page after task data changed
        if (recentTaskUpdate && PageMain.getStatus() == 32 && ArmyPage.state == 6) {
            // Rebuilds the list for ArmyPage's current mode and argument, then its page count: 23
            // ids at 10 per page give 2 full pages plus 1, so 3. An empty or missing list still
            // counts as one page.
            ArmyPage.idList = getGroup(ArmyPage.listMode, ArmyPage.listArg);
            if (ArmyPage.idList != null && ArmyPage.idList.length > 0) {
                ArmyPage.pageCount = ArmyPage.idList.length / ArmyPage.itemsPerPage
                    + (ArmyPage.idList.length % ArmyPage.itemsPerPage == 0 ? 0 : 1);
            } else {
                ArmyPage.pageCount = 1;
            }

            // pendingPage holds a step request: 0 goes back one page, 1 goes forward one, and 100
            // or more jumps to page pendingPage-100 (102 gives page 2). Each request is consumed
            // by resetting it to -1.
            if (ArmyPage.pendingPage == 0) {
                ArmyPage.catalogPage = ArmyPage.catalogPage - 1;
                ArmyPage.pendingPage = -1;
            } else if (ArmyPage.pendingPage == 1) {
                ArmyPage.catalogPage = ArmyPage.catalogPage + 1;
                ArmyPage.pendingPage = -1;
            } else if (ArmyPage.pendingPage >= 100) {
                ArmyPage.catalogPage = ArmyPage.pendingPage - 100;
                ArmyPage.pendingPage = -1;
            }

            // A page equal to the count, such as page 3 of 3 after a forward step, is pulled back
            // to the last page; anything farther out, or negative, resets to page 0.
            if (ArmyPage.catalogPage == ArmyPage.pageCount) {
                ArmyPage.catalogPage = ArmyPage.pageCount - 1;
            } else if (ArmyPage.catalogPage > ArmyPage.pageCount || ArmyPage.catalogPage < 0) {
                ArmyPage.catalogPage = 0;
            }

            if (ArmyPage.idList != null) {
                // Selects the first id on the current page, or -1 when that position lies past the
                // end of the list.
                int col = ArmyPage.catalogPage * ArmyPage.itemsPerPage;
                ArmyPage.selectedId = (col < ArmyPage.idList.length) ? ArmyPage.idList[col] : -1;
            } else {
                ArmyPage.selectedId = -1;
            }
        }
    }

    /**
     * Position of key in armyIds, or -1 before any armies have been loaded; callers treat a
     * non-negative result from BaseMath.isContains as the index.
     */
    public static int indexOfKey(long key) {
        int index = -1;
        if (armyIds != null) {
            index = BaseMath.isContains(key, armyIds);
        }
        return index;
    }

    /**
     * Reads (army id, mark) pairs. Ids not in the current armyIds are read and discarded, and
     * armies without a pair keep mark 0. entryMarks is rebuilt on each call, so marks never carry
     * over from the previous load.
     */
    public static void loadFlags(String data) {
        entryMarks = new byte[armyIds == null ? 0 : armyIds.length];
        int size = BaseIO.readShort(data);
        for (int i = 0; i < size; i++) {
            long key = BaseIO.readLong(data);
            byte flag = BaseIO.readByte(data);
            int index = indexOfKey(key);
            if (index >= 0) {
                entryMarks[index] = flag;
            }
        }
    }

    public static void setNotify(boolean flag) {
        notify = flag;
    }

    /** The army-action reply carries the same page data. */
    public static void parseArmyData(String data) {
        loadPageData(data);
    }

    public static int indexOfArmy(long key) {
        return indexOfKey(key);
    }

    /**
     * Returns the live array, not a copy, or an empty array before any load.
     */
    public static long[] keys() {
        return armyKeys == null ? new long[0] : armyKeys;
    }

    public static long groupKey(int index) {
        return armyKeys[index];
    }

    /** Army id at index, or -1 when there is none. */
    public static long getEntry(int index) {
        if (armyIds != null && index >= 0 && index < armyIds.length) {
            return armyIds[index];
        }
        return -1L;
    }

    /** The mark set by loadFlags for the army at index; 0 when none. */
    public static int getDispatchState(int index) {
        if (entryMarks != null && index >= 0 && index < entryMarks.length) {
            return entryMarks[index];
        }
        return 0;
    }

    /**
     * Reports whether a load has finished since the flag was last cleared. Passing true consumes
     * that signal, so the next call returns false until loadPageData runs again.
     */
    public static boolean checkUpdated(boolean reset) {
        boolean wasLoaded = loaded;
        if (reset) {
            loaded = false;
        }
        return wasLoaded;
    }

    public static long[] getArmyIds() {
        long[] ids = armyIds;
        if (ids == null) {
            ids = new long[0];
        }
        return ids;
    }

    /**
     * Row typeId of group bagType (1 to 3), or an empty array when that group or row is absent.
     * getGroups, by contrast, returns null when the group is absent.
     */
    public static short[] getGroup(int bagType, int typeId) {
        int t = bagType - 1;
        short[] ss = new short[0];
        if (groupShorts == null || groupShorts[t] == null || typeId < 0 || typeId >= groupShorts[t].length) {
            return ss;
        }
        return groupShorts[t][typeId];
    }

    public static short[][] getGroups(int bagType) {
        int t = bagType - 1;
        short[][] result = null;
        if (groupShorts != null && groupShorts[t] != null) {
            result = groupShorts[t];
        }
        return result;
    }

    /**
     * Strategy byte paired with unit id in the row of army index, or -1 when that army does not
     * list the unit.
     */
    public static int getStrategy(int index, long id) {
        int v = BaseMath.isContains(id, armyUnits[index]);
        if (v >= 0) {
            return armyStrategies[index][v];
        }
        return -1;
    }

    /**
     * Index of the first army whose unit list contains key, or -1. entryPairs and armyUnits are
     * allocated together with the same size, so the loop bound covers both.
     */
    public static int indexOfGroupWithKey(long key) {
        int index = -1;
        if (entryPairs == null) {
            return index;
        }
        for (int i = 0; i < entryPairs.length; i++) {
            if (BaseMath.isContains(key, armyUnits[i]) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Time until the army's end moment, floored at 0 so an expired entry never reads as negative.
     */
    public static long getArmyRemainTime(int index) {
        long end = entryEndTimes[index] - PageMain.getCurTime();
        return end < 0 ? 0 : end;
    }

    public static String getGroupTitle(int bagType, int typeId) {
        int t = bagType - 1;
        String result = "";
        if (groupNames != null && groupNames[t] != null) {
            if (typeId >= 0 && typeId < groupNames[t].length) {
                result = groupNames[t][typeId];
            }
        }
        return result;
    }

    /**
     * Zeroes end moments that have passed. Each list stops at its first expired entry, so one call
     * clears at most one army timer and one warning timer; entries already at 0 are skipped.
     */
    public static void refreshTimers() {
        long curTime = PageMain.getCurTime();
        if (entryEndTimes != null) {
            for (int i = 0; i < entryEndTimes.length; i++) {
                if (entryEndTimes[i] != 0 && curTime >= entryEndTimes[i]) {
                    entryEndTimes[i] = 0;
                    break;
                }
            }
        }
        if (taskEndTimes != null) {
            for (int i = 0; i < taskEndTimes.length; i++) {
                if (taskEndTimes[i] != 0 && curTime >= taskEndTimes[i]) {
                    taskEndTimes[i] = 0;
                    return;
                }
            }
        }
    }

    /**
     * Reads (garrison id, state) pairs into garrisonInBattle, in the same way loadFlags does for
     * armies. The array is rebuilt only when garrisons exist; without them indexOfGarrison returns
     * -1, so nothing is written.
     */
    public static void loadExtraFlags(String data) {
        if (garrisonIds != null) {
            garrisonInBattle = new byte[garrisonIds.length];
        }
        int size = BaseIO.readShort(data);
        for (int i = 0; i < size; i++) {
            long key = BaseIO.readLong(data);
            byte state = BaseIO.readByte(data);
            int index = indexOfGarrison(key);
            if (index >= 0) {
                garrisonInBattle[index] = state;
            }
        }
    }

    /**
     * Maps an army to a display state. Mark 2 gives 1 and mark 1 gives 3, and marks take
     * precedence over the timer. Otherwise, sub-state 6 gives 4 once its timer has run out and 2
     * before that; any other sub-state gives 1 and 0 respectively.
     */
    public static int getArmyState(int index) {
        long cooldown = entryEndTimes[index] - PageMain.getCurTime();
        if (entryMarks != null && index < entryMarks.length && entryMarks[index] == 2) {
            return 1;
        } else if (entryMarks != null && index < entryMarks.length && entryMarks[index] == 1) {
            return 3;
        } else if (cooldown <= 0) {
            return armySubTypes[index] == 6 ? 4 : 1;
        } else {
            return armySubTypes[index] == 6 ? 2 : 0;
        }
    }

    public static int indexOfGarrison(long key) {
        if (garrisonIds == null) {
            return -1;
        }
        return BaseMath.isContains(key, garrisonIds);
    }

    public static int indexOfWarn(long key) {
        int index = -1;
        if (warnIds != null) {
            index = BaseMath.isContains(key, warnIds);
        }
        return index;
    }

    /**
     * Text at index in messages, or an empty string outside its range.
     */
    public static String getArmyTypeName(int index) {
        if (index < 0 || index >= messages.length) {
            return "";
        }
        return messages[index];
    }

    /**
     * Warning id at index, or -1 when the index is out of range or no warnings have been loaded.
     */
    public static long getWarnId(int index) {
        long id = -1;
        if (warnIds == null) {
            return id;
        }
        if (index >= 0 && index < warnIds.length) {
            id = warnIds[index];
        }
        return id;
    }

    /**
     * Applies the same flooring at 0 as getArmyRemainTime, but to warning end moments.
     */
    public static long getWarnRemainTime(int index) {
        long left = taskEndTimes[index] - PageMain.getCurTime();
        return left < 0 ? 0 : left;
    }

    /**
     * Garrison flag byte at index, or -1 past the end of the array.
     */
    public static byte getEnumByte(int index) {
        byte typeId = -1;
        if (flagValues != null && flagValues.length > index) {
            typeId = flagValues[index];
        }
        return typeId;
    }

    /**
     * Stores index 1 for army key in the carry-over arrays, so the value survives later loads for
     * as long as the army stays listed.
     */
    public static void markRecord(long key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            prevEntryIds[index] = key;
            prevEntryIndexes[index] = 1;
            prevEntryIds[index] = key;
        }
    }

    /**
     * Returns the index carried for the warning at index (0 if that warning was new) and records
     * its current id in matchedIds; returns -1 when index is out of range.
     */
    public static long takeMatchedIndex(int index) {
        long matchId = getWarnId(index);
        long matchIndex = -1;
        if (matchedIndexes != null && index >= 0 && index < matchedIndexes.length) {
            matchedIds[index] = matchId;
            matchIndex = matchedIndexes[index];
        }
        return matchIndex;
    }

    public static long getGarrisonId(int index) {
        long key = -1;
        if (index >= 0 && index < garrisonIds.length) {
            key = garrisonIds[index];
        }
        return key;
    }

    /**
     * Type 1 maps to text 632; types 15, 17 and 19 return an empty string; any other type maps to
     * text 2088.
     */
    public static String getWarnTypeName(int index) {
        int textId;
        String override;
        if (warnTypes[index] == 1) {
            textId = 632;
            override = "";
        } else if (warnTypes[index] == 15) {
            return "";
        } else if (warnTypes[index] == 17) {
            return "";
        } else if (warnTypes[index] == 19) {
            return "";
        } else {
            textId = 2088;
            override = "";
        }
        return LocalizedText.getText(textId, override, null);
    }


    /**
     * Re-points each alias at the array currently held. This is needed after every load, because
     * loadPageData allocates new arrays and the aliases would otherwise still show the previous
     * reply. Battles.link() runs last.
     */
    public static void linkAliases() {
        entries = allEntries;
        kinds = armyTypes;
        subKinds = armySubTypes;
        modes = armyFlags;
        targetIds = armyKeys;
        generals = armyUnits;
        keyGroups = armyUnits;
        stateNames = armyStateNames;
        alarmKinds = warnTypes;
        alarmTargetIds = taskExtras;
        alarmNames = warnAttackerNames;
        garrisonTargetIds = itemIds;
        garrisonGenerals = garrisonUnits;
        garrisonStates = garrisonInBattle;
        plays = warnIds;
        allies = entryPairs;
        Battles.link();
    }

    /**
     * The methods from here on are shorter names that forward to the getters above and return the
     * same results.
     */
    public static long[] ids() {
        return getArmyIds();
    }

    public static int indexOf(long key) {
        return indexOfKey(key);
    }

    public static int alarmIndexOf(long key) {
        return indexOfWarn(key);
    }

    public static int garrisonIndexOf(long key) {
        return indexOfGarrison(key);
    }

    public static int stateOf(int index) {
        return getArmyState(index);
    }

    public static long remainingTime(int index) {
        return getArmyRemainTime(index);
    }

    public static long alarmRemainingTime(int index) {
        return getWarnRemainTime(index);
    }

    public static long alarmId(int index) {
        return getWarnId(index);
    }

    public static long garrisonId(int index) {
        return getGarrisonId(index);
    }

    public static byte garrisonKind(int index) {
        return getEnumByte(index);
    }
}
