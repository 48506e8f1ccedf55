/*
 * Holds two families of static tables: per-officer rows loaded by loadTable and found by their
 * long key through indexOfKey, and per-kind rows found by short id through indexOfId. Each call of
 * updateTimers turns elapsed seconds into progress and level-ups for the officer named by each
 * kind's startTimes entry, decays ranks hourly, and every five seconds sets the kindSecond done
 * flag from EntryTable end times. loadItemRecord patches one officer row, loadHeader reads the
 * page header and the kindFirst flag, and canUpgrade compares a kind's current holder with the
 * idle officers in startKeys order.
 */
package valneRen.game.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;

public class TaskData {
    public static int[] counts;
    public static short[] maxCounts;
    public static int[] progress;
    public static int[] targets;
    public static int[] lastUpdates;
    public static int[] cooldowns;
    public static int[] lastTicks;
    public static byte[] readyFlags;
    public static long[] rewardTimes;
    public static long lastSaveTime;
    public static boolean dirty;
    public static short[] ids;
    public static short[] costs;
    public static short[] kinds;
    public static long[] startTimes;
    public static int[] hits;
    public static byte[] doneFlags;
    public static int[] hitCounts;
    /**
     * Header page size, replaced by loadHeader only in mode 0.
     */
    public static short pageSize = 8;
    public static short currentType;
    public static short currentRank;
    public static short currentGroup;
    public static int currentValue;
    public static int currentIndex;
    public static int loadedCount;
    public static long[] keys;
    public static long[] startKeys;
    public static short[] levels;
    public static String[] names;
    public static int[] values;
    public static short[][] subIds;
    public static short[][] subIdsAlt;
    public static short[] groups;
    public static short[] ranks;
    public static String[] descriptions;
    public static short[] typeIds;
    /** cooldowns, the task each officer is out on (0 when idle), under the name the dispatch page reads; the same array. */
    public static int[] assignedTaskIds;
    /** groups, each officer's specialty skill id, under the name the officer panel reads; the same array. */
    public static short[] specialties;
    /** doneFlags, the per-kind "something new" marks, under the name the court page reads; handleLoad points it at the same array. */
    public static byte[] markFlags;
    /** currentValue as the ministry replies last sent it: the player's salary, shown by the ministry pages. */
    public static int salary;

    /**
     * Reads officer keys from startTimes, so any per-kind entry whose key is not in keys is
     * skipped; lastUpdates and lastTicks are compared as whole seconds of PageMain.getCurTime.
     */
    public static void updateTimers() {
        long[] startTimes2 = startTimes;
        int count = startTimes2 == null ? 0 : startTimes2.length;
        long curTime = PageMain.getCurTime();
        for (int i = 0; i < count; i++) {
            long startTime = startTimes[i];
            int index = indexOfKey(startTime);
            if (index < 0) {
                continue;
            }
            int now = (int) (curTime / 1000L);
            int delta = now - lastUpdates[index];
            // Progress is granted only after more than cooldownSeconds have passed since the last
            // grant.
            if (delta > SkillData.cooldownSeconds) {
                lastUpdates[index] = now;
                int subCount = subIdsAlt[index] == null ? 0 : subIdsAlt[index].length;
                int total = 0;
                // Each sub skill adds the absolute value from the first skillLabelIds match whose
                // skillExtraValues row has exactly one value; a skill with no such match adds 0.
                for (int j = 0; j < subCount; j++) {
                    short skillId = subIdsAlt[index][j];
                    short[] arr = SkillData.skillLabelIds;
                    int len = arr == null ? 0 : arr.length;
                    int val = 0;
                    for (int k = 0; k < len; k++) {
                        if (SkillData.skillLabelIds[k] == skillId) {
                            int[] extras = SkillData.skillExtraValues[k];
                            if (extras.length == 1) {
                                val = extras[0] > 0 ? extras[0] : -extras[0];
                                break;
                            }
                        }
                    }
                    total += val;
                }
                // bonus percent scaled by rank, applied to the base gain per elapsed period
                int maxValue = SkillData.maxLevel;
                int percent = 100;
                // Worked example: bonus 20 and rank 50 give 10, so maxLevel 30 becomes 30*110/100
                // = 33 per period; with delta 250 and cooldownSeconds 60 that is 4 whole periods,
                // 132 points added to progress.
                total = total * ranks[index] / 100;
                int adjusted = total + percent;
                maxValue = maxValue * adjusted / percent;
                total = delta / SkillData.cooldownSeconds * maxValue;
                total += progress[index];
                int remainder = total - targets[index];
                // A total exactly equal to the target does not level up; at most one level is
                // gained per call, with the excess kept as the new progress.
                if (remainder > 0) {
                    progress[index] = remainder;
                    short[] arr2 = levels;
                    arr2[index]++;
                    targets[index] = SkillData.lookupSkillValue(arr2[index]);
                    dirty = true;
                } else {
                    progress[index] = total;
                }
            }
            delta = now - lastTicks[index];
            // Each call removes at most one stepCount from the rank, however many hourSeconds have
            // passed.
            if (delta > SkillData.hourSeconds) {
                lastTicks[index] = now;
                ranks[index] -= SkillData.stepCount;
            }
        }
        // Throttled to once every 5000 ms: the kindSecond done flag becomes 1 while any EntryTable
        // end time is set and already past by BaseUtil.getCurTime.
        if (curTime - lastSaveTime > 5000L) {
            lastSaveTime = curTime;
            int typeIndex = indexOfId(SkillData.kindSecond);
            if (typeIndex >= 0) {
                byte[] doneList = doneFlags;
                boolean ready = false;
                long nowMs = BaseUtil.getCurTime();
                if (EntryTable.endTimes != null) {
                    for (int j = 0; j < EntryTable.endTimes.length; j++) {
                        long endTime = EntryTable.endTimes[j];
                        if (endTime > 0L && endTime - nowMs < 0L) {
                            ready = true;
                            break;
                        }
                    }
                }
                doneList[typeIndex] = (byte) (ready ? 1 : 0);
            }
        }
    }

    /**
     * Replaces all officer tables with count rows read from the input, computes each row's target
     * and description, then builds startKeys as the display order.
     */
    public static void loadTable(String input) {
        byte count = BaseIO.readByte(input);
        keys = new long[count];
        names = new String[count];
        levels = new short[count];
        values = new int[count];
        subIds = new short[count][];
        subIdsAlt = new short[count][];
        groups = new short[count];
        ranks = new short[count];
        descriptions = new String[count];
        typeIds = new short[count];
        counts = new int[count];
        maxCounts = new short[count];
        progress = new int[count];
        lastUpdates = new int[count];
        lastTicks = new int[count];
        targets = new int[count];
        cooldowns = new int[count];
        readyFlags = new byte[count];
        // Aliases share storage, so a write through assignedTaskIds or specialties changes
        // cooldowns or groups too.
        assignedTaskIds = cooldowns;
        specialties = groups;
        // Each record is read in this exact wire order: key, value, name, level, rank, progress,
        // two timestamps, two length-prefixed id lists, group, type, cooldown, max count, count
        // and ready flag.
        for (int i = 0; i < count; i++) {
            keys[i] = BaseIO.readLong(input);
            values[i] = BaseIO.readShort(input);
            names[i] = BaseIO.readUTF(input);
            levels[i] = BaseIO.readByte(input);
            ranks[i] = BaseIO.readByte(input);
            progress[i] = BaseIO.readInt(input);
            lastUpdates[i] = BaseIO.readInt(input);
            lastTicks[i] = BaseIO.readInt(input);
            byte len1 = BaseIO.readByte(input);
            subIds[i] = new short[len1];
            for (int j = 0; j < len1; j++) {
                subIds[i][j] = BaseIO.readShort(input);
            }
            byte len2 = BaseIO.readByte(input);
            subIdsAlt[i] = new short[len2];
            for (int j = 0; j < len2; j++) {
                subIdsAlt[i][j] = BaseIO.readShort(input);
            }
            groups[i] = BaseIO.readShort(input);
            short typeId = BaseIO.readShort(input);
            typeIds[i] = typeId;
            cooldowns[i] = BaseIO.readInt(input);
            maxCounts[i] = BaseIO.readByte(input);
            short count2 = BaseIO.readShort(input);
            byte ready = BaseIO.readByte(input);
            readyFlags[i] = ready;
            counts[i] = count2;
            targets[i] = SkillData.lookupSkillValue(levels[i]);
            // Runs after typeIds and cooldowns of row i are stored, since refreshLabel reads both.
            refreshLabel(i);
        }
        long[] keyArr = keys;
        int total = keyArr == null ? 0 : keyArr.length;
        startKeys = new long[total];
        int[] scores = new int[total];
        for (int i = 0; i < total; i++) {
            startKeys[i] = keys[i];
            scores[i] = levels[i];
            // A ready row scores 10000, above any byte level, which puts it first.
            if (readyFlags[i] == 1) {
                scores[i] = 10000;
            }
        }
        // order keys by level descending, ready entries first
        for (int i = 0; i < total - 1; i++) {
            for (int j = 0; j < total - 1 - i; j++) {
                // The swap uses a strict less-than, so equal scores keep load order; e.g. levels
                // 3, 5, 4 with row 2 ready give scores 3, 5, 10000 and the order 2, 1, 0.
                if (scores[j] < scores[j + 1]) {
                    int tmp = scores[j];
                    scores[j] = scores[j + 1];
                    scores[j + 1] = tmp;
                    long keyTmp = startKeys[j];
                    startKeys[j] = startKeys[j + 1];
                    startKeys[j + 1] = keyTmp;
                }
            }
        }
        dirty = false;
        PageMain.getCurTime();
    }

    /**
     * Reads the page header; mode 0 carries an extra leading byte for pageSize, so the mode must
     * match the input or every later field shifts.
     */
    public static void loadHeader(int mode, String input) {
        if (mode == 0) {
            pageSize = BaseIO.readByte(input);
        }
        currentType = BaseIO.readShort(input);
        currentRank = BaseIO.readShort(input);
        currentGroup = BaseIO.readShort(input);
        currentValue = salary = BaseIO.readInt(input);
        int typeIndex = indexOfId(SkillData.kindFirst);
        // The kindFirst done flag ends up 1 exactly when currentType is 0, and 0 otherwise.
        if (typeIndex >= 0) {
            byte done = doneFlags[typeIndex];
            if (SkillData.kindFirst == SkillData.kindFirst) {
                done = (byte) (currentType == 0 ? 1 : 0);
            }
            doneFlags[typeIndex] = done;
        }
    }

    /**
     * Returns the values column for the officer key, or -1 when the key is unknown.
     */
    public static int getTypeOf(long mode) {
        int index = indexOfKey(mode);
        return index >= 0 ? values[index] : -1;
    }

    /**
     * Sets one row's description: a fixed localized text when typeIds is 0, the SkillData
     * description of the type otherwise, and a second localized text overriding both while
     * cooldowns is positive. Indexes outside the loaded rows are ignored.
     */
    public static void refreshLabel(int index) {
        if (index >= getCount() || index < 0) {
            return;
        }
        if (typeIds[index] == 0) {
            descriptions[index] = LocalizedText.getText(732, "di_空闲中", null);
        } else {
            descriptions[index] = SkillData.getSkillDesc(typeIds[index]);
        }
        if (cooldowns[index] > 0) {
            descriptions[index] = LocalizedText.getText(2967, "di_执行任务", null);
        }
    }

    /**
     * Reads all five fields before the lookup, so a record for an unknown key is consumed and
     * discarded; a known row gets its level, progress, timestamps and rank replaced and its target
     * recomputed from the new level.
     */
    public static void loadItemRecord(long typeId, String input) {
        short level = BaseIO.readByte(input);
        int progressVal = BaseIO.readInt(input);
        int updateVal = BaseIO.readInt(input);
        short rank = BaseIO.readByte(input);
        int adjustVal = BaseIO.readInt(input);
        int index = indexOfKey(typeId);
        if (index < 0) {
            return;
        }
        levels[index] = level;
        progress[index] = progressVal;
        lastUpdates[index] = updateVal;
        targets[index] = SkillData.lookupSkillValue(level);
        ranks[index] = rank;
        lastTicks[index] = adjustVal;
    }

    /**
     * Zeroes the hit count of a kind; an unknown id does nothing.
     */
    public static void resetHits(short typeId) {
        int index = indexOfId(typeId);
        if (index >= 0) {
            hitCounts[index] = 0;
        }
    }

    /**
     * Linear scan over ids returning the first match or -1; a null table counts as empty.
     */
    public static int indexOfId(short id) {
        int count = ids == null ? 0 : ids.length;
        for (int i = 0; i < count; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the typeIds column for an officer key, or -1 when unknown; canUpgrade counts a value
     * of 0 or less as free.
     */
    public static short getLevel(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? typeIds[index] : -1;
    }

    /**
     * Drops the officer and per-kind tables so getCount returns 0 and the key and id lookups fall
     * back to their defaults; lastUpdates, lastTicks, readyFlags, rewardTimes and the scalar
     * fields keep their values.
     */
    public static void clear() {
        ids = null;
        costs = null;
        startTimes = null;
        hits = null;
        kinds = null;
        doneFlags = null;
        hitCounts = null;
        startKeys = null;
        keys = null;
        names = null;
        levels = null;
        values = null;
        subIds = null;
        subIdsAlt = null;
        ranks = null;
        groups = null;
        descriptions = null;
        typeIds = null;
        counts = null;
        maxCounts = null;
        progress = null;
        targets = null;
        cooldowns = null;
        assignedTaskIds = null;
        specialties = null;
        markFlags = null;
    }

    /**
     * Row count of the officer tables, taken from keys, so it is 0 before loadTable and after
     * clear.
     */
    public static int getCount() {
        return keys == null ? 0 : keys.length;
    }

    /**
     * startTimes column of a kind, the key of the officer holding it, or -1 when the kind id is
     * unknown.
     */
    public static long getTime(short id) {
        int index = indexOfId(id);
        return index >= 0 ? startTimes[index] : -1L;
    }

    public static short[] getSubIds(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? subIds[index] : new short[0];
    }

    /**
     * Returns levels for the key; an unknown key reads as level 1.
     */
    public static short getKind(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? levels[index] : 1;
    }

    public static short getValue(short id) {
        int index = indexOfId(id);
        return index >= 0 ? costs[index] : 0;
    }

    public static int getCountOf(short id) {
        int index = indexOfId(id);
        return index >= 0 ? hitCounts[index] : 0;
    }

    public static short getFlags(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? ranks[index] : -1;
    }

    public static String getName(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? names[index] : "";
    }

    /**
     * Maps the kind to a tag from 1 to 6, with unknown kinds using 1, and returns true when some
     * idle officer offers a higher getSkillType value for that tag than the current holder, or any
     * value when no officer holds the kind.
     */
    public static boolean canUpgrade(short di_id) {
        short tag = 1;
        if (di_id == SkillData.kindSecond) {
            tag = 2;
        } else if (di_id == SkillData.kindFirst) {
            tag = 1;
        } else if (di_id == SkillData.kindThird) {
            tag = 3;
        } else if (di_id == SkillData.kindFourth) {
            tag = 4;
        } else if (di_id == SkillData.kindFifth) {
            tag = 5;
        } else if (di_id == SkillData.kindSixth) {
            tag = 6;
        }
        long typeId = -1L;
        // A positive key here is the officer holding this kind; its value is the one to beat.
        long sid = getTime(di_id);
        int kindLevel = 0;
        short typeVal = 0;
        if (sid > 0L) {
            int cooldown = getCooldown(sid);
            short level = getLevel(sid);
            short[] subs = getSubIds(sid);
            // Only an idle holder (cooldown 0 or less) gets a value; when several subIds match the
            // tag, the last one wins.
            if (cooldown <= 0) {
                if (level <= 0 || sid == sid) {
                    int len = subs == null ? 0 : subs.length;
                    for (int j = 0; j < len; j++) {
                        if (tag == SkillData.getSkillNext(subs[j])) {
                            short typeId2 = SkillData.getSkillType(subs[j]);
                            typeVal = typeId2;
                        }
                    }
                }
            }
        }
        // find the idle entry offering the highest value for this tag
        long[] keys = startKeys;
        int count = keys == null ? 0 : keys.length;
        // Candidates are idle rows whose getLevel is 0 or less, or the holder itself, scanned in
        // startKeys order.
        for (int i = 0; i < count; i++) {
            long lookupKey = startKeys[i];
            int cooldown = getCooldown(lookupKey);
            short level = getLevel(lookupKey);
            short[] subs = getSubIds(lookupKey);
            if (cooldown <= 0) {
                if (level <= 0 || sid == lookupKey) {
                    int len = subs == null ? 0 : subs.length;
                    for (int j = 0; j < len; j++) {
                        if (tag == SkillData.getSkillNext(subs[j])) {
                            short typeId2 = SkillData.getSkillType(subs[j]);
                            kindLevel = BaseMath.max(kindLevel, typeId2);
                            // Ties keep the later candidate in startKeys order, since an equal
                            // value also updates typeId.
                            if (kindLevel == typeId2) {
                                typeId = lookupKey;
                            }
                        }
                    }
                }
            }
        }
        if (typeId > 0L) {
            // For example, holder value 3 and best idle value 5 gives true; if the best candidate
            // is the holder itself, the result is false.
            return sid != typeId && (sid <= 0L || typeVal < kindLevel);
        }
        return false;
    }

    public static String getDesc(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? descriptions[index] : "未知";
    }

    public static short getRank(short id) {
        int index = indexOfId(id);
        return index >= 0 ? kinds[index] : 0;
    }

    public static short getGroup(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? maxCounts[index] : -1;
    }

    public static int getExtra(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? counts[index] : -1;
    }

    /**
     * Unknown keys give -1, which canUpgrade's cooldown test counts as idle.
     */
    public static int getCooldown(long typeId) {
        int index = indexOfKey(typeId);
        return index >= 0 ? cooldowns[index] : -1;
    }

    /**
     * Linear scan over keys for the first match, or -1; the officer-key getters go through it.
     */
    public static int indexOfKey(long typeId) {
        int count = keys == null ? 0 : keys.length;
        for (int i = 0; i < count; i++) {
            if (keys[i] == typeId) {
                return i;
            }
        }
        return -1;
    }

    /** The department's level, the getValue column, under the name the officer panel reads. */
    public static short getDeptLevel(short id) {
        return getValue(id);
    }

    /** The department's upgrade end time in seconds, the getCountOf column. */
    public static int getLevelUpEndTime(short id) {
        return getCountOf(id);
    }

    /** Name of the first known job among an officer's job ids, or null when none is known. */
    public static String getTitle(short[] jobIds) {
        // A null SkillData.skillIds table makes the count 0, so the method returns null without
        // searching.
        int count = jobIds == null || SkillData.skillIds == null ? 0 : jobIds.length;
        for (int i = 0; i < count; i++) {
            int index = SkillData.indexOfSkill(jobIds[i]);
            if (index >= 0) {
                return SkillData.skillNames[index];
            }
        }
        return null;
    }

    /** Whether the kind carries the "new" mark (its done flag is 1). */
    public static boolean hasBonus(short id) {
        int index = indexOfId(id);
        // False while doneFlags is unset as well as for unknown ids.
        return index >= 0 && doneFlags != null && doneFlags[index] == 1;
    }

    /** The "new" mark of a kind under the name the punish page reads (see hasBonus). */
    public static boolean hasNotice(short id) {
        return hasBonus(id);
    }

    /** Key of the officer appointed to the kind: the getTime column, as the office page reads it. */
    public static long getOfficerId(short id) {
        return getTime(id);
    }

    /** Name of an officer by key; "" when unknown. */
    public static String getOfficerName(long officerId) {
        return getName(officerId);
    }

    /** 1 once the officer's salary has been paid (the getGroup column). */
    public static short getSalaryPaid(long typeId) {
        return getGroup(typeId);
    }
}
