/*
 * Holds the client's copy of fief data in parallel static arrays, indexed by fief row (ten rows)
 * and queue column. It parses server pushes into these arrays and into ActionTable's tech tables,
 * and answers lookups for the UI. loadSlots resets every fief array, then for each fief id reads
 * its detail (loadSlotDetail, which calls loadQueue) followed by its queue entries (loadSlot), so
 * the stream must carry them in exactly that order. updateAll is the periodic tick: it counts
 * queue timers down against PageMain.getCurTime, pays ServerDataCache items into
 * PlayerData.bindCoins and fief troop amounts, finishes researches and sends the follow-up info
 * requests. saveSlot, resetSlot and refreshUpgrade keep a side backup of queue entries that is
 * reapplied after reloads, and many one-line methods at the end are other names for the lookups
 * above them.
 */
package valneRen.data;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.ServerDataCache;
import valneRen.game.BuildPanel;

/**
 * Aggregates game data.
 * ActionTable owns tech tables; GameDataStore owns fief slots, their queues and timers.
 */
public class GameDataStore{

    /** Per-slot queue data read by loadQueue. */
    public static byte[] queueKinds;
    /**
     * queueCounts, queueLevels and queueSteps hold the first byte of each record of the first,
     * second and third list loadQueue reads for a fief row, and queueStamps, queueEnds and
     * queueDeadlines hold the matching absolute times. queueKinds, queueFlags and queueTypes are
     * single arrays, so each loadQueue call replaces them and they describe only the fief loaded
     * last.
     */
    public static byte[][] queueCounts;
    public static long[][] queueStamps;
    public static byte[] queueFlags;
    public static byte[][] queueLevels;
    public static long[][] queueEnds;
    public static byte[] queueTypes;
    public static byte[][] queueSteps;
    public static long[][] queueDeadlines;
    /** Per-slot kind/amount pairs read by loadSlotDetail. */
    public static byte[][] primaryList;
    /**
     * groupAmounts[row][i] is the amount for kind primaryList[row][i], and typeValues pairs with
     * secondaryList the same way; every method here replaces both arrays of a pair together, so
     * their lengths match.
     */
    public static int[][] groupAmounts;
    public static byte[][] secondaryList;
    public static int[][] typeValues;
    /** Queue entries per slot; each row holds slotCount entries. */
    public static long[][] ids;
    /**
     * states holds -1 for an empty column, and state 3 is what countBuildingSlots and
     * getFirstBuildTime look for. When a timer runs out, updateAll decrements or increments
     * repeatCounts depending on the sign of the entry's stamp.
     */
    public static byte[][] states;
    public static byte[][] repeatCounts;
    /**
     * remainTimes counts down in the units of PageMain.getCurTime. pendingReductions is extra time
     * that the next updateAll takes off once and then zeroes.
     */
    public static int[][] remainTimes;
    public static int[][] pendingReductions;
    /** Last update time of an entry; the sign marks the entry type. */
    public static long[][] timeStamps;
    /**
     * kinds holds the building kind of each column. loadSlot gives unused columns distinct kinds
     * too, so findKindIndex can match them.
     */
    public static byte[][] kinds;
    public static byte[][] flags;
    public static boolean changed;
    /** Number of queue entries per slot. */
    public static int slotCount = 12;
    /** Entries backed up by saveSlot; -1 marks a free backup. */
    public static int[] upgradeSlots;
    /**
     * pendingOwners[c] is the fief row whose column c is backed up, and upgradeQueue[c] is the
     * entry id saved from it. All backup arrays are indexed by column and have 20 places once
     * saveSlot first runs.
     */
    public static int[] pendingOwners;
    public static long[] upgradeQueue;
    public static byte[] savedStates;
    public static byte[] savedCounters;
    public static int[] savedPendingReductions;
    public static int[] savedRemainTimes;
    public static long[] savedStamps;
    public static byte[] savedKinds;
    public static byte[] savedFlags;
    /** Kind given to a backed up entry by resetSlot. */
    public static byte[] savedInitKinds;
    /** Speed thresholds for speed-level tiers. */
    public static int[] levelThresholds = { 1, 2, 4, 7, 10 };
    /**
     * Places hold -1 until updateAll stores there the column of an entry that finished its last
     * repeat.
     */
    public static int[] freeSlots = { -1, -1, -1, -1 };
    /**
     * Speed-up item types offered for the second and first training queue, and for the second and
     * first forging queue (FiefMapPage reads index 1 - queue offset). Every queue takes the same
     * queue speed-up items as the building queue (type 9).
     */
    public static byte[] trainingTargets = { 9, 9 };
    public static byte[] forgingTargets = { 9, 9 };
    /** Fief data read by loadSlotDetail; cityIds holds -1 for unused rows. */
    public static long[] cityIds;
    public static byte[] slotTiers;
    public static byte[] slotLevels;
    public static String[] slotNames;
    public static long[] slotOwners;
    /** slotOwners, the long value each fief row carries, under the name the map label reads; loadSlots points it at the same array. */
    public static long[] cityValues;
    public static int[] slotCosts;
    public static int[] slotTimes;
    public static short[] slotXs;
    public static short[] slotYs;
    public static byte[] slotGroups;
    public static short[] slotBonuses;
    public static short[] slotExtras;
    public static byte[] slotMarks;
    /** slotNames under the name the city lists read. */
    public static String[] names;
    /** primaryList under the name the general page writes. */
    public static byte[][] groupKinds;
    /** primaryList and groupAmounts under the names the general and fief pages use: the troop kinds of each fief row and their amounts. */
    public static byte[][] slotTypes;
    public static int[][] slotValues;
    /**
     * Another name for primaryList, set by loadSlots.
     */
    public static byte[][] cityBuildingSlots;

    // ===================== Buildings / slots =====================

    /**
     * Applies server push for slot.
     */
    public static void loadSlot(long slotKey, String pageKey) {
        // slotIdx is the fief row of slotKey. When the key is not a loaded fief, the entry records
        // are not read from the stream here.
        int slotIdx = findSlotByKey(slotKey);
        if (slotIdx >= 0) {
            boolean isReset = false;
            // isReset is decided before the row is replaced: it records whether the column
            // selected in BuildPanel was empty (-1) in the old data, and in that case the
            // selection is not clamped further down.
            if (BuildPanel.slotIndex >= 0 && states[slotIdx] != null && BuildPanel.slotIndex < states[slotIdx].length && states[slotIdx][BuildPanel.slotIndex] == -1) {
                isReset = true;
            }
            // Every entry array of the row is reallocated at slotCount columns, so a column count
            // changed by loadSlots takes effect here; flags starts as zeros and is not read from
            // the stream.
            flags[slotIdx] = new byte[slotCount];
            long nowTime = PageMain.getCurTime();
            ids[slotIdx] = new long[slotCount];
            states[slotIdx] = new byte[slotCount];
            repeatCounts[slotIdx] = new byte[slotCount];
            remainTimes[slotIdx] = new int[slotCount];
            pendingReductions[slotIdx] = new int[slotCount];
            timeStamps[slotIdx] = new long[slotCount];
            kinds[slotIdx] = new byte[slotCount];
            // Number of entry records that follow. Each record is byte kind, long id, byte state,
            // byte repeat count, int remaining time, int reduction and long stamp, followed by the
            // items ServerDataCache.loadItems reads.
            int qCount = BaseIO.readByte(pageKey);
            // Every column starts empty (-1), so columns without a record stay empty and the kind
            // fill below can tell them apart.
            for (int j=0; j<slotCount; j++) {
                ids[slotIdx][j] = -1;
                states[slotIdx][j] = -1;
                kinds[slotIdx][j] = -1;
            }
            for (int j=0; j<qCount; j++) {
                int idx = j;
                // Records beyond slotCount still have to be consumed field by field, in the same
                // widths as below, so that the next record starts at the right place.
                if (idx >= slotCount) {
                    // entries beyond slotCount are read and dropped
                    BaseIO.readByte(pageKey);
                    BaseIO.readLong(pageKey);
                    BaseIO.readByte(pageKey);
                    BaseIO.readByte(pageKey);
                    BaseIO.readInt(pageKey);
                    BaseIO.readInt(pageKey);
                    BaseIO.readLong(pageKey);
                }
                else {
                    kinds[slotIdx][idx] = BaseIO.readByte(pageKey);
                    ids[slotIdx][idx] = BaseIO.readLong(pageKey);
                    states[slotIdx][idx] = BaseIO.readByte(pageKey);
                    repeatCounts[slotIdx][idx] = BaseIO.readByte(pageKey);
                    remainTimes[slotIdx][idx] = BaseIO.readInt(pageKey);
                    pendingReductions[slotIdx][idx] = BaseIO.readInt(pageKey);
                    timeStamps[slotIdx][idx] = BaseIO.readLong(pageKey);
                    // The reduction read just above is replaced by 0, so a freshly loaded entry
                    // has nothing pending for updateAll.
                    pendingReductions[slotIdx][idx] = 0;
                    // Only the sign of the server stamp is kept, and it marks the entry type. The
                    // value becomes the local receive time, negated for negative stamps, so
                    // updateAll measures elapsed time from this load. Example: stamp -5 received
                    // at now 1000 is stored as -1000.
                    if (timeStamps[slotIdx][idx] < 0) {
                        timeStamps[slotIdx][idx] = -nowTime;
                    }
                    else {
                        timeStamps[slotIdx][idx] = nowTime;
                    }
                }
                // Runs for each of the qCount records, dropped ones included, because every record
                // is followed by its item data in the stream.
                ServerDataCache.loadItems(pageKey);
            }

            if (!isReset) {
                // Keeps the BuildPanel selection inside the new entry count: with 3 entries a
                // selection of 5 becomes 2, and with 0 entries it becomes -1.
                if (qCount <= BuildPanel.slotIndex) {
                    BuildPanel.slotIndex = qCount - 1;
                }
            }
            // Give each unused entry the smallest kind not yet taken
            for (int i=qCount; i<slotCount; i++) {
                // Example with slotCount 4 and kinds [2, 0, -1, -1]: column 2 gets 1 because 0 is
                // taken, then column 3 gets 3 because 0, 1 and 2 are taken. bs is the row itself,
                // so each newly filled column is seen by the next search.
                if (kinds[slotIdx][i] < 0) {
                    byte[] bs = kinds[slotIdx];
                    int j;
                    for (j=0; j<slotCount; j++) {
                        boolean b1 = false;
                        for (int k=0; k<bs.length; k++) {
                            if (bs[k] >= 0 && bs[k] == j) {
                                b1 = true;
                                break;
                            }
                        }
                        if (!b1) {
                            break;
                        }
                    }
                    bs[i] = (byte)j;
                }
            }
        }
        else {
            BaseUtil.println("\u66f4\u65b0\u5c01\u5730\u5efa\u7b51\u5931\u8d25\uff1a" + slotKey);
        }

        // Entries backed up by saveSlot stay cleared after a reload
        if (upgradeSlots != null) {
            // The loop covers all 20 backup places and every fief whose row is loaded, not only
            // slotKey's row. resetSlot gets back the kind it recorded earlier, so the column keeps
            // that kind.
            for (int i=0; i<20; i++) {
                if (upgradeSlots[i] != -1 && GameDataStore.ids[pendingOwners[i]] != null) {
                    GameDataStore.resetSlot(pendingOwners[i], upgradeSlots[i], savedInitKinds[i]);
                }
            }
        }
    }

    // ===================== Technology =====================

    /**
     * Applies server push for tech data.
     */
    public static void loadTechData(String pageKey) {
        try {
            // Every ActionTable tech array is replaced with count fresh rows before reading, so
            // data from an earlier push is gone even if parsing stops early. An exception is
            // printed and leaves the remaining rows null or zero.
            int count = BaseIO.readShort(pageKey);
            ActionTable.ids = new byte[count];
            // Called once the new ids array exists, before the other arrays are replaced.
            ActionTable.linkAliases();
            ActionTable.labels = new String[count];
            ActionTable.weights = new short[count];
            ActionTable.levelsA = new byte[count];
            ActionTable.levelsB = new byte[count];
            ActionTable.entryKeys = new byte[count][];
            ActionTable.entryFlagsA = new byte[count][];
            ActionTable.entryFlagsB = new byte[count][];
            ActionTable.entryWeights = new short[count][];
            ActionTable.entryCodesA = new byte[count][];
            ActionTable.entryCodesB = new byte[count][];
            ActionTable.entryCodesC = new byte[count][];
            ActionTable.entryCounts = new int[count][];
            ActionTable.valueKeys = new byte[count][];
            ActionTable.rangeA = new int[count][];
            ActionTable.rangeB = new int[count][];
            ActionTable.rangeD = new int[count][];
            ActionTable.rangeC = new int[count][];
            ActionTable.extraBytes = new byte[count][];
            ActionTable.stepTables = new short[count][][];

            for (int i=0; i<count; i++) {
                // ids and levelsB arrive as shorts but keep only the low 8 bits in a byte: 300
                // becomes 44, and 200 becomes -56.
                ActionTable.ids[i] = (byte)BaseIO.readShort(pageKey);
                ActionTable.labels[i] = BaseIO.readUTF(pageKey);
                ActionTable.levelsA[i] = BaseIO.readByte(pageKey);
                ActionTable.weights[i] = BaseIO.readShort(pageKey);
                ActionTable.levelsB[i] = (byte)BaseIO.readShort(pageKey);

                // Each of the three sections per tech is a count of tagged blocks. Only tag 0
                // carries a payload; any other tag consumes just its tag byte. A second tag-0
                // block replaces the arrays of the first, and a tech without one keeps null arrays
                // for that section.
                byte tempCount = BaseIO.readByte(pageKey);
                for (int j=0; j<tempCount; j++) {
                    byte b1 = BaseIO.readByte(pageKey);
                    if (b1 == 0) {
                        byte c2 = BaseIO.readByte(pageKey);
                        ActionTable.entryKeys[i] = new byte[c2];
                        ActionTable.entryFlagsA[i] = new byte[c2];
                        ActionTable.entryFlagsB[i] = new byte[c2];
                        ActionTable.entryWeights[i] = new short[c2];
                        ActionTable.entryCodesA[i] = new byte[c2];
                        ActionTable.entryCodesB[i] = new byte[c2];
                        ActionTable.entryCodesC[i] = new byte[c2];
                        ActionTable.entryCounts[i] = new int[c2];
                        for (int k=0; k<c2; k++) {
                            ActionTable.entryKeys[i][k] = BaseIO.readByte(pageKey);
                            // Wire widths differ from the stored types: flagsA, codesA and codesC
                            // come as shorts narrowed to bytes, and weights come as a byte widened
                            // to short.
                            ActionTable.entryFlagsA[i][k] = (byte)BaseIO.readShort(pageKey);
                            ActionTable.entryFlagsB[i][k] = BaseIO.readByte(pageKey);
                            ActionTable.entryWeights[i][k] = BaseIO.readByte(pageKey);
                            ActionTable.entryCodesA[i][k] = (byte)BaseIO.readShort(pageKey);
                            ActionTable.entryCodesB[i][k] = BaseIO.readByte(pageKey);
                            ActionTable.entryCodesC[i][k] = (byte)BaseIO.readShort(pageKey);
                            ActionTable.entryCounts[i][k] = BaseIO.readInt(pageKey);
                        }
                    }
                }

                tempCount = BaseIO.readByte(pageKey);
                for (int j=0; j<tempCount; j++) {	    //(字节：key/整型：a/整型：b/整型：c/整型：d)
                    byte b1 = BaseIO.readByte(pageKey);
                    if (b1 == 0) {
                        byte c2 = BaseIO.readByte(pageKey);
                        // The four ints of entry k are read as rangeA, rangeB, rangeC, rangeD.
                        // getGroupKindCount, getGroupStamp, getGroupFlag and getGroupLevel read
                        // them back in that order.
                        ActionTable.valueKeys[i] = new byte[c2];
                        ActionTable.rangeA[i] = new int[c2];
                        ActionTable.rangeB[i] = new int[c2];
                        ActionTable.rangeC[i] = new int[c2];
                        ActionTable.rangeD[i] = new int[c2];
                        for (int k=0; k<c2; k++) {
                            ActionTable.valueKeys[i][k] = BaseIO.readByte(pageKey);
                            ActionTable.rangeA[i][k] = BaseIO.readInt(pageKey);
                            ActionTable.rangeB[i][k] = BaseIO.readInt(pageKey);
                            ActionTable.rangeC[i][k] = BaseIO.readInt(pageKey);
                            ActionTable.rangeD[i][k] = BaseIO.readInt(pageKey);
                        }
                    }
                }

                tempCount = BaseIO.readByte(pageKey);
                for (int j=0; j<tempCount; j++) {	    //(字节：b/列表(短整型)：...)
                    byte b1 = BaseIO.readByte(pageKey);
                    if (b1 == 0) {
                        byte c2 = BaseIO.readByte(pageKey);
                        ActionTable.extraBytes[i] = new byte[c2];
                        // Each extraBytes key k has its own list of d2 shorts in stepTables[i][k];
                        // getStepTable finds the list by that key.
                        ActionTable.stepTables[i] = new short[c2][];
                        for (int k=0; k<c2; k++) {
                            ActionTable.extraBytes[i][k] = BaseIO.readByte(pageKey);
                            byte d2 = BaseIO.readByte(pageKey);
                            ActionTable.stepTables[i][k] = new short[d2];
                            for (int m=0; m<d2; m++) {
                                ActionTable.stepTables[i][k][m] = BaseIO.readShort(pageKey);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies server push for tech names.
     */
    public static void loadTechNames(String pageKey) {
        try {
            // labelTechIds and entryLabels are built side by side, one row per tech. getTechLabel
            // searches labelTechIds and reads entryLabels at the same index.
            int count = BaseIO.readShort(pageKey);
            ActionTable.labelTechIds = new byte[count];
            ActionTable.entryLabels = new String[count][];

            for (int i=0; i<count; i++) {
                ActionTable.labelTechIds[i] = (byte)BaseIO.readShort(pageKey);
                byte tempCount = BaseIO.readByte(pageKey);
                ActionTable.entryLabels[i] = new String[tempCount];
                for (int j=0; j<tempCount; j++) {
                    // Tags 0 to 5 all read one UTF string into place j. Any other tag reads
                    // nothing and leaves that place null.
                    byte b1 = BaseIO.readByte(pageKey);
                    if (b1 == 0) {
                        ActionTable.entryLabels[i][j] = BaseIO.readUTF(pageKey);
                    }
                    else if (b1 == 1) {
                        ActionTable.entryLabels[i][j] = BaseIO.readUTF(pageKey);
                    }
                    else if (b1 == 2) {
                        ActionTable.entryLabels[i][j] = BaseIO.readUTF(pageKey);
                    }
                    else if (b1 == 3) {
                        ActionTable.entryLabels[i][j] = BaseIO.readUTF(pageKey);
                    }
                    else if (b1 == 4) {
                        ActionTable.entryLabels[i][j] = BaseIO.readUTF(pageKey);
                    }
                    else if (b1 == 5) {
                        ActionTable.entryLabels[i][j] = BaseIO.readUTF(pageKey);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===================== Global refresh dispatch =====================

    /**
     * Advances all timers, queues and tech research to the current time.
     */
    public static void updateAll() {
        // One time value is used for all queue timers, so every fief is advanced to the same
        // instant; the item and research steps read the clock again.
        long curTime = PageMain.getCurTime();
        boolean[] requestMark = null;
        if (GameDataStore.remainTimes != null) {
            // There is one flag per fief row. The array is sized from cityIds, which loadSlots
            // always sets to 10 rows together with remainTimes.
            requestMark = new boolean[GameDataStore.cityIds.length];
            for (int i=0; i<GameDataStore.remainTimes.length; i++) {
                if (GameDataStore.remainTimes[i] != null) {
                    for (int j=0; j<GameDataStore.remainTimes[i].length; j++) {
                        // Only entries with time left are advanced, and elapsed time uses the
                        // absolute value of the stamp. Example: remain 5000, stamp -1000, now 3000
                        // gives remain 3000 and stamp -3000.
                        if (GameDataStore.remainTimes[i][j] > 0) {
                            GameDataStore.remainTimes[i][j] -= (curTime - (GameDataStore.timeStamps[i][j] > 0 ? GameDataStore.timeStamps[i][j] : -GameDataStore.timeStamps[i][j]));
                            // A pending reduction is taken off once and cleared. Only this path
                            // clamps the result at 0, and the expiry test below uses <= 0.
                            if (GameDataStore.pendingReductions[i][j] != 0) {
                                GameDataStore.remainTimes[i][j] -= GameDataStore.pendingReductions[i][j];
                                if (GameDataStore.remainTimes[i][j] < 0) {
                                    GameDataStore.remainTimes[i][j] = 0;
                                }
                                GameDataStore.pendingReductions[i][j] = 0;
                            }

                            // The stamp moves to now with its sign kept, so the next call counts
                            // only the time since this one.
                            if (GameDataStore.timeStamps[i][j] < 0) {
                                GameDataStore.timeStamps[i][j] = -curTime;
                            }
                            else {
                                GameDataStore.timeStamps[i][j] = curTime;
                            }
                            // On expiry, a negative-stamp entry uses up one repeat and is cleared
                            // once none remain. A positive-stamp entry instead gains a repeat, and
                            // its timer and stamp drop to 0, so it stops running. Either way the
                            // fief row is marked for a refresh request.
                            if (GameDataStore.remainTimes[i][j] <= 0) {
                                if (GameDataStore.timeStamps[i][j] < 0) {
                                    GameDataStore.repeatCounts[i][j]--;
                                    if (GameDataStore.repeatCounts[i][j] <= 0) {
                                        GameDataStore.ids[i][j] = -1;
                                        GameDataStore.states[i][j] = -1;
                                        GameDataStore.repeatCounts[i][j] = 0;
                                        GameDataStore.remainTimes[i][j] = 0;
                                        GameDataStore.pendingReductions[i][j] = 0;
                                        GameDataStore.timeStamps[i][j] = 0;
                                        for (int k=0; k<GameDataStore.freeSlots.length; k++) {
                                            if (GameDataStore.freeSlots[k] < 0) {
                                                GameDataStore.freeSlots[k] = j;
                                            }
                                        }
                                    }
                                    requestMark[i] = true;
                                }
                                else {
                                    GameDataStore.repeatCounts[i][j]++;
                                    GameDataStore.remainTimes[i][j] = 0;
                                    GameDataStore.pendingReductions[i][j] = 0;
                                    GameDataStore.timeStamps[i][j] = 0;
                                    requestMark[i] = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each cached page belongs to the queue entry whose id equals its key. Item kind 0 is paid
        // out, kind 3 is held by the reserve, kind 1 waits and kind 2 is finished.
        if (ServerDataCache.pageKeys != null) {
            for (int i=0; i<ServerDataCache.pageKeys.length; i++) {
                if (ServerDataCache.pageKeys[i] >= 0) {	//不是空队列
                    for (int j=0; j<ServerDataCache.itemKinds[i].length; j++) {
                        // A waiting kind-1 item only has its start time moved to now, so it
                        // accrues no time before it becomes kind 0.
                        if (ServerDataCache.itemKinds[i][j] == 0 || ServerDataCache.itemKinds[i][j] == 3) {
                            long item1 = -1;
                            // The do/while(false) lets a break leave the payout early and still
                            // reach the item1 check after it.
                            do {
                                if (ServerDataCache.pageKeys[i] >= 0) {
                                    long nowTime = PageMain.getCurTime();
                                    byte b1 = ServerDataCache.itemKinds[i][j];
                                    // An item with nothing left to pay is switched to kind 2 and
                                    // pays nothing, which leaves item1 at -1.
                                    if (ServerDataCache.itemCosts[i][j] == 0 && b1 != 2) {
                                        ServerDataCache.itemKinds[i][j] = 2;
                                        b1 = 2;
                                    }
                                    if (ServerDataCache.itemCosts[i][j] == 0 || b1 == 2) {
                                        // nothing left to collect: item1 stays -1
                                    }
                                    else {
                                        // tt1 is the room left under PlayerData.reserve, and aa1
                                        // is the margin TowerData gives for this item's count. A
                                        // kind-3 item stays held, with its clock restarted, while
                                        // one unit would not fit. item1 0 keeps the next waiting
                                        // item from starting.
                                        long goldenInfo = PlayerData.bindCoins;
                                        int aa1 = TowerData.getMargin(ServerDataCache.itemCounts[i][j]);
                                        long tt1 = PlayerData.reserve - goldenInfo;
                                        int numInfo = ServerDataCache.itemPeriods[i][j];
                                        if (b1 == 3) {
                                            if (aa1 > tt1) {
                                                ServerDataCache.itemStartTimes[i][j] = nowTime;
                                                item1 = 0;
                                                break;
                                            }
                                            b1 = 0;
                                        }
                                        // Whole periods elapsed since the last payout, plus the
                                        // carried remainder, give the amount. Example: 2500
                                        // elapsed, 500 carried and period 1000 give item1 3 and
                                        // remainder 0. With only 2 left in itemCosts, item1 is cut
                                        // to 2 and the third period is not carried back.
                                        long timeInfo = (nowTime - ServerDataCache.itemStartTimes[i][j]);

                                        item1 = (timeInfo + ServerDataCache.itemRemains[i][j]) / (long)numInfo;
                                        ServerDataCache.itemRemains[i][j] = (timeInfo + ServerDataCache.itemRemains[i][j]) % (long)numInfo;
                                        if (item1 >= ServerDataCache.itemCosts[i][j]) {
                                            item1 = ServerDataCache.itemCosts[i][j];
                                        }
                                        if ((item1 + 1l) * (long)aa1 > tt1) {	// cap the amount by what still fits under the reserve
                                            // Example: room tt1 10, margin aa1 4 and item1 3 give
                                            // (3+1)*4 = 16 > 10, so tt2 = 2, one period is put
                                            // back into itemRemains and the item turns kind 3.
                                            // Because of the +1, the item is also held when the
                                            // amount fits but one more unit would not: item1 2
                                            // gives 12 > 10, tt2 2, nothing is put back and the
                                            // kind becomes 3.
                                            long tt2 = tt1 / (long)aa1;
                                            ServerDataCache.itemRemains[i][j] += (item1 - tt2) * (long)numInfo;
                                            item1 = tt2;
                                            b1 = 3;
                                        }
                                        ServerDataCache.itemCosts[i][j] -= item1;
                                        if (ServerDataCache.itemCosts[i][j] == 0) {
                                            b1 = 2;
                                        }
                                        // itemDurations counts down by the elapsed time and stops
                                        // at 0. The start time then moves to now, so the next pass
                                        // measures from here.
                                        ServerDataCache.itemDurations[i][j] -= timeInfo;
                                        if (ServerDataCache.itemDurations[i][j] < 0) {
                                            ServerDataCache.itemDurations[i][j] = 0;
                                        }
                                        ServerDataCache.itemStartTimes[i][j] = nowTime;
                                        ServerDataCache.itemKinds[i][j] = b1;
                                        // The paid amount goes into bindCoins. It is also added to
                                        // the troop amount of the kind equal to itemCounts[i][j],
                                        // in the fief whose queue holds this page's entry. The
                                        // search stops at the first matching entry, and a kind
                                        // absent from that fief's primaryList gains nothing there.
                                        PlayerData.bindCoins = goldenInfo + item1;
                                        for (int k=0; k<GameDataStore.ids.length; k++) {
                                            boolean b2 = false;
                                            for (int k2=0; GameDataStore.ids[k] != null && k2<GameDataStore.ids[k].length; k2++) {
                                                if (GameDataStore.ids[k][k2] == ServerDataCache.pageKeys[i]) {
                                                    byte[] bs = GameDataStore.primaryList[k];
                                                    for (int k3=0; k3<bs.length; k3++) {
                                                        if (ServerDataCache.itemCounts[i] != null) {
                                                            if (bs[k3] == ServerDataCache.itemCounts[i][j]) {
                                                                GameDataStore.groupAmounts[k][k3] += item1;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    b2 = true;
                                                    break;
                                                }
                                            }
                                            if (b2) {
                                                break;
                                            }
                                        }
                                        // An item that reached kind 2 here sets item1 to -1, so
                                        // the next waiting item is started below.
                                        if (ServerDataCache.itemKinds[i][j] == 2) {
                                            item1 = -1;
                                        }
                                    }
                                }
                            } while (false);
                            // After a finished item, the first kind-1 item on the page becomes
                            // kind 0 and the loop over this page's items ends. The page's later
                            // items wait for the next call.
                            if (item1 < 0) {
                                for (int k=0; k<ServerDataCache.itemKinds[i].length; k++) {
                                    if (ServerDataCache.itemKinds[i][k] == 1) {	// the next waiting item becomes active
                                        ServerDataCache.itemKinds[i][k] = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        else if (ServerDataCache.itemKinds[i][j] == 1) {
                            ServerDataCache.itemStartTimes[i][j] = PageMain.getCurTime();
                        }
                    }
                }
                else {
                    continue;
                }
                // A page with no items also counts as finished, since nothing clears the flag.
                boolean allFinished = true;
                for (int k=0; k<ServerDataCache.itemKinds[i].length; k++) {
                    if (ServerDataCache.itemKinds[i][k] != 2) {
                        allFinished = false;
                        break;
                    }
                }
                if (allFinished) {
                    ServerDataCache.clearPage(i);
                }
            }
        }

        // Research state 0 means under way. Once the end time has passed, the tech gets state 2,
        // one level more and no fief or building, and it is marked enabled so the loop below sends
        // one info request for it.
        if (ActionTable.techLevels != null) {
            for (int i=0; i<ActionTable.researchStates.length; i++) {
                if (ActionTable.researchStates[i] == 0 && ActionTable.researchEndTimes[i] <= PageMain.getCurTime()) {
                    ActionTable.researchStates[i] = 2;
                    ActionTable.techLevels[i]++;
                    ActionTable.researchFiefIds[i] = -1;
                    ActionTable.researchBuildingIds[i] = -1;
                    ActionTable.researchEndTimes[i] = 0;
                    ActionTable.enabled[i] = true;
                }
            }
        }
        if (ActionTable.ids != null) {
            for (int i=0; i<ActionTable.ids.length; i++) {
                // enabled works as a one-shot flag: it is read and cleared in the same pass, so
                // each time it is set, one request goes out.
                boolean b1 = ActionTable.enabled == null ? false : ActionTable.enabled[i];
                if (ActionTable.enabled != null) {
                    ActionTable.enabled[i] = false;
                }
                if (b1) {
                    byte g1 = ActionTable.ids[i];
                    BaseIO.openDos("reqTechResearchInfo");
                    LayoutHelper.writeShortAndSend("reqTechResearchInfo", g1, "reqTechResearchInfo", "reqTechResearchInfo", (short)4677);
                }
            }
        }

        if (requestMark != null) {					// ask for fresh info on slots whose queues changed
            for (int i=0; i<requestMark.length; i++) {
                if (requestMark[i]) {
                    BuildPanel.requestFiefInfo(0, GameDataStore.cityIds[i]);
                }
            }
        }
    }

    // ===================== Auxiliary parsers =====================

    /**
     * Applies server push for slot base.
     */
    public static void loadSlotBase(String pageKey) {
        // The fief id comes first in the stream, followed by the same entry list that loadSlots
        // reads per fief.
        GameDataStore.loadSlot(BaseIO.readLong(pageKey), pageKey);
    }



    /**
     * Applies server push for tech base.
     */
    public static void loadTechBase(String pageKey) {
        ActionTable.readEntries(pageKey);
    }

    /**
     * Applies server push for one fief's detail.
     */
    public static void readSlotInfo(String pageKey) {
        // Reads the fief id and then the detail record; the id must already be in cityIds, or
        // nothing more is read.
        GameDataStore.loadSlotDetail(BaseIO.readLong(pageKey), pageKey);
    }

    /**
     * Applies server push for slots.
     */
    public static void loadSlots(String pageKey) {
        // The first byte sets the column count of every queue row loaded afterwards; a negative
        // count is treated as 0.
        int entryCount = BaseIO.readByte(pageKey);
        GameDataStore.slotCount = (entryCount >= 0 ? entryCount : 0);
        // There are always 10 fief rows. Rows with no data keep cityIds -1, so lookups by key
        // never match them unless -1 is searched.
        GameDataStore.cityIds = new long[10];
        GameDataStore.slotTiers = new byte[10];
        GameDataStore.slotLevels = new byte[10];
        GameDataStore.slotNames = new String[10];
        // The alias fields are pointed at the new arrays right after they are created. Any
        // reference taken before this call still sees the old arrays.
        GameDataStore.names = GameDataStore.slotNames;
        // Called once the new names array is in place.
        RankTable.link();
        GameDataStore.slotOwners = new long[10];
        GameDataStore.cityValues = GameDataStore.slotOwners;
        GameDataStore.slotCosts = new int[10];
        GameDataStore.slotTimes = new int[10];
        GameDataStore.slotXs = new short[10];
        GameDataStore.slotYs = new short[10];
        GameDataStore.slotGroups = new byte[10];
        GameDataStore.slotBonuses = new short[10];
        GameDataStore.slotExtras = new short[10];
        GameDataStore.slotMarks = new byte[10];
        GameDataStore.queueCounts = new byte[10][];
        GameDataStore.queueStamps = new long[10][];
        GameDataStore.queueLevels = new byte[10][];
        GameDataStore.queueEnds = new long[10][];
        GameDataStore.queueSteps = new byte[10][];
        GameDataStore.queueDeadlines = new long[10][];
        GameDataStore.primaryList = new byte[10][];
        GameDataStore.groupKinds = GameDataStore.primaryList;
        GameDataStore.groupAmounts = new int[10][];
        GameDataStore.slotTypes = GameDataStore.primaryList;
        GameDataStore.cityBuildingSlots = GameDataStore.primaryList;
        GameDataStore.slotValues = GameDataStore.groupAmounts;
        GameDataStore.secondaryList = new byte[10][];
        GameDataStore.typeValues = new int[10][];
        GameDataStore.ids = new long[10][];
        GameDataStore.states = new byte[10][];
        GameDataStore.repeatCounts = new byte[10][];
        GameDataStore.remainTimes = new int[10][];
        GameDataStore.pendingReductions = new int[10][];
        GameDataStore.timeStamps = new long[10][];
        GameDataStore.kinds = new byte[10][];
        GameDataStore.flags = new byte[10][];

        for (int i=0; i<10; i++) {
            GameDataStore.cityIds[i] = -1;
        }
        ServerDataCache.pageKeys = null;			// cached server queue data is dropped and received again
        ServerDataCache.itemIds = null;
        ServerDataCache.itemKinds = null;
        ServerDataCache.itemCounts = null;
        ServerDataCache.itemCosts = null;
        ServerDataCache.itemRewards = null;
        ServerDataCache.itemDurations = null;
        ServerDataCache.itemFlags = null;
        int count = BaseIO.readByte(pageKey);
        // Only the first 10 fief ids fit; with a larger count, the extra records are not read.
        for (int i=0; i<count && i<GameDataStore.cityIds.length; i++) {
            GameDataStore.cityIds[i] = BaseIO.readLong(pageKey);
            // Detail must be read before the queue entries because the stream carries them in that
            // order. loadSlotDetail relies on cityIds[i] already being set, so that findSlotByKey
            // finds the row.
            GameDataStore.loadSlotDetail(GameDataStore.cityIds[i], pageKey);
            GameDataStore.loadSlot(GameDataStore.cityIds[i], pageKey);
        }
    }

    /**
     * Applies server push for slot bonuses.
     */
    public static void loadSlotBonuses(String pageKey) {
        // Each record is a fief id and a short bonus. Records for fiefs that are not loaded are
        // read and skipped, so the stream stays aligned.
        int count = BaseIO.readByte(pageKey);
        for (int i=0; i<count; i++) {
            long id = BaseIO.readLong(pageKey);
            short bonus = BaseIO.readShort(pageKey);
            int j = GameDataStore.findSlotByKey(id);
            if (j >= 0) {
                GameDataStore.slotBonuses[j] = bonus;
            }
        }
    }


    // ===================== Queries =====================

    /**
     * Returns the step table of a tech entry for the given key, or null.
     */
    public static short[] getStepTable(int ecId, int key) {
        // The row comes from indexOfId, and the column is the first place in that row's extraBytes
        // equal to key; if either is not found, the result is null.
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int row = idx;
            int col = -1;
            if (row >= 0) {
                for (int k=0; k<ActionTable.extraBytes[row].length; k++) {
                    if (ActionTable.extraBytes[row][k] == key) {
                        col = k;
                        break;
                    }
                }
            }
            if (col >= 0) {
                return ActionTable.stepTables[idx][col];
            }
        }
        return null;
    }

    /**
     * Returns the first tech label for id with each '#' replaced by the next value.
     */
    public static String getTechLabel(int id, short[] values) {
        // A null values array gives "" even when the tech has a label. An empty array gives the
        // first label unchanged.
        if (values == null) {
            return "";
        }
        int idx = -1;
        for (int i=0; i<ActionTable.labelTechIds.length; i++) {
            if (ActionTable.labelTechIds[i] == id) {
                idx = i;
                break;
            }
        }
        if (idx >= 0) {
            String[] labels = ActionTable.entryLabels[idx];
            if (labels.length >= 1) {
                if (values.length > 0) {
                    String text = LayoutHelper.concat(new StringBuilder(), labels[0], "");
                    // Each pass looks for the first '#' from the start, so values fill the marks
                    // left to right: "Gain #% for # turns" with {5, 3} gives "Gain 5% for 3
                    // turns". Values beyond the last mark are ignored.
                    for (int i=0; i<values.length; i++) {
                        int pos = text.indexOf("#");
                        if (pos >= 0) {
                            text = BaseUtil.replace(text, pos, "" + (int)values[i]);
                        }
                    }
                    return text;
                }
                return labels[0];
            }
        }
        return "";
    }

    /**
     * Looks up tech label.
     */
    public static String getTechName(int ecId) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            return ActionTable.labels[idx];
        }
        return null;
    }

    /**
     * Returns the research state of a tech (0 while researching) for id.
     */
    public static int getResearchState(int ecId) {
        // An unknown id also gives 0, the same value as a research under way.
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            return ActionTable.researchStates[idx];
        }
        return 0;
    }

    /**
     * Returns tech level for id.
     */
    public static int getTechLevel(int ecId) {
        // Level, power and bonus give 0 for an unknown id. getResearchFiefId also gives 0, while a
        // finished research holds -1 there.
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            return ActionTable.techLevels[idx];
        }
        return 0;
    }

    /**
     * Returns tech power for id.
     */
    public static int getTechPower(int ecId) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            return ActionTable.levelsA[idx];
        }
        return 0;
    }

    /**
     * Returns tech bonus for id.
     */
    public static int getTechBonus(int ecId) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            return ActionTable.levelsB[idx];
        }
        return 0;
    }

    /**
     * Returns the fief a tech is researched in for id.
     */
    public static long getResearchFiefId(int ecId) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            return ActionTable.researchFiefIds[idx];
        }
        return 0;
    }

    /**
     * Returns tech speed for id.
     */
    public static int getTechSpeed(int ecId) {
        // Returns weights, with -1 for an unknown id; getTechIcon returns the same value.
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            return ActionTable.weights[idx];
        }
        return -1;
    }

    /**
     * The icon of a tech: the same value the tech lists draw through getTechSpeed.
     */
    public static int getTechIcon(int ecId) {
        return getTechSpeed(ecId);
    }

    /**
     * Returns the research time in seconds of a tech at the given level, or -1.
     */
    public static int getResearchTime(int ecId, int level) {
        // The tech entry getters below find the row with indexOfId and the column with
        // indexOfEntry for the level or slot argument, and return -1 when either lookup fails.
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfEntry(ecId, level);
            if (s >= 0) {
                return ActionTable.entryCounts[idx][s];
            }
        }
        return -1;
    }


    /**
     * Returns tech cost a for id.
     */
    public static int getTechCostA(int ecId, int slot) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfEntry(ecId, slot);
            if (s >= 0) {
                return ActionTable.entryCodesB[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns tech cost b for id.
     */
    public static int getTechCostB(int ecId, int slot) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfEntry(ecId, slot);
            if (s >= 0) {
                return ActionTable.entryCodesA[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns tech level min for id.
     */
    public static int getTechLevelMin(int ecId, int slot) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfEntry(ecId, slot);
            if (s >= 0) {
                return ActionTable.entryFlagsB[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns tech level max for id.
     */
    public static int getTechLevelMax(int ecId, int slot) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfEntry(ecId, slot);
            if (s >= 0) {
                return ActionTable.entryFlagsA[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns group level for id.
     */
    public static int getGroupLevel(int ecId, int slot) {
        // The group getters look up the column with indexOfValue and read one of the four range
        // arrays filled from loadTechData's second section, giving -1 when it is not found.
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfValue(ecId, slot);
            if (s >= 0) {
                return ActionTable.rangeD[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns group flag for id.
     */
    public static int getGroupFlag(int ecId, int slot) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfValue(ecId, slot);
            if (s >= 0) {
                return ActionTable.rangeC[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns group stamp for id.
     */
    public static int getGroupStamp(int ecId, int slot) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfValue(ecId, slot);
            if (s >= 0) {
                return ActionTable.rangeB[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns group kind count for id.
     */
    public static int getGroupKindCount(int ecId, int slot) {
        int idx = ActionTable.indexOfId(ecId);
        if (idx >= 0) {
            int s = ActionTable.indexOfValue(ecId, slot);
            if (s >= 0) {
                return ActionTable.rangeA[idx][s];
            }
        }
        return -1;
    }

    /**
     * Returns first building time.
     */
    public static long getFirstBuildTime(int slotId) {
        // Returns the entry id, not a time, of the first column in state 3. A fief row whose
        // states are not loaded yet gives -1.
        if (GameDataStore.states[slotId] != null) {
            for (int i=0; i<GameDataStore.states[slotId].length; i++) {
                if (GameDataStore.states[slotId][i] == 3) {
                    return GameDataStore.ids[slotId][i];
                }
            }
        }
        return -1;
    }

    /**
     * Returns slot count.
     */
    public static int countBuildingSlots() {
        // Counts state-3 entries across every loaded fief, and gives 0 before any load.
        int n = 0;
        if (GameDataStore.states != null) {
            for (int i=0; i<GameDataStore.states.length; i++) {
                if (GameDataStore.states[i] != null) {
                    for (int j=0; j<GameDataStore.states[i].length; j++) {
                        if (GameDataStore.states[i][j] == 3) {
                            n++;
                        }
                    }
                }
            }
        }
        return n;
    }

    /**
     * Returns slot level.
     */
    public static int getSlotLevel(int slotId) {
        // The fief's own slotGroups value is used unless the first record of the third loadQueue
        // list still has at least one whole second left; then that record's step byte is used. A
        // deadline less than one second away already counts as over, because getQueueRemain
        // truncates.
        int level = GameDataStore.slotGroups[slotId];
        if (GameDataStore.queueDeadlines[slotId].length > 0 && getQueueRemain(slotId, 0) > 0) {
            level = GameDataStore.queueSteps[slotId][0];
        }
        return level;
    }

    /**
     * Returns slot kind index.
     */
    public static int findKindIndex(int slotId, int kind) {
        // Unused columns hold -1 and are skipped. A kind that is not found gives the last column,
        // not -1: with 12 columns the answer is 11.
        if (GameDataStore.kinds == null) {
            return -1;
        }
        for (int i=0; i<GameDataStore.kinds[slotId].length; i++) {
            if (GameDataStore.kinds[slotId][i] == -1) {
            }
            else if (GameDataStore.kinds[slotId][i] == kind) {
                return i;
            }
        }
        return GameDataStore.kinds[slotId].length - 1;
    }

    /**
     * Returns slot flag byte.
     */
    public static byte getSlotFlagByte(int slotId, int kind) {
        // The byte returned is the entry's repeat count.
        return GameDataStore.repeatCounts[slotId][kind];
    }

    /**
     * Returns slot state.
     */
    public static byte getSlotState(int slotId, int kind) {
        // Only the outer arrays are checked for null here and in the getters that follow; slotId
        // and kind must lie within a loaded row.
        if (GameDataStore.states == null) {
            return -1;
        }
        return GameDataStore.states[slotId][kind];
    }

    /**
     * Returns slot id.
     */
    public static long getCityId(int slotId) {
        if (GameDataStore.cityIds == null) {
            return -1;
        }
        return GameDataStore.cityIds[slotId];
    }

    /**
     * Returns the queue entry id at slot and column.
     */
    public static long getEntryId(int slotId, int kind) {
        if (GameDataStore.ids == null) {
            return -1;
        }
        return GameDataStore.ids[slotId][kind];
    }

    /**
     * Returns the column of the queue entry with this id, or -1.
     */
    public static int findIdColumn(long key) {
        // Gives only the column of the first entry with this id, searching fiefs in row order;
        // getSlotIdByKey gives the fief instead.
        for (int i=0; i<GameDataStore.ids.length; i++) {
            if (GameDataStore.ids[i] != null) {
                for (int j=0; j<GameDataStore.ids[i].length; j++) {
                    if (GameDataStore.ids[i][j] == key) {
                        return j;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns slot id by key.
     */
    public static long getSlotIdByKey(long key, int flag) {		//flag=0:返回ID值；flag≠0:返回slotIds数组的偏移值
        // The first fief row holding an entry with this key wins; -1 when none does, whatever flag
        // is given.
        for (int i=0; i<GameDataStore.ids.length; i++) {
            if (GameDataStore.ids[i] != null) {
                for (int j=0; j<GameDataStore.ids[i].length; j++) {
                    if (GameDataStore.ids[i][j] == key) {
                        return (flag == 0 ? GameDataStore.cityIds[i] : i);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Reports whether tech is in queue.
     */
    public static boolean isTechInQueue(long slotId) {
        // -1 is never treated as queued, even if researchBuildingIds holds -1 for finished entries.
        if (slotId != -1) {
            for (int i=0; i<ActionTable.researchBuildingIds.length; i++) {
                if (ActionTable.researchBuildingIds[i] == slotId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether slot exists by key.
     */
    public static int findSlotByKey(long key) {
        if (GameDataStore.cityIds == null) {
            return -1;
        }
        for (int i=0; i<GameDataStore.cityIds.length; i++) {
            if (key == GameDataStore.cityIds[i]) {
                return i;
            }
        }
                return -1;
    }

            /**
             * Returns slot status from remaining timers.
             */
            public static int getSlotStatus(int slotId, int kind) {
                // Gives 0 for an empty column, 2 while running with a positive stamp, 3 while
                // running with a negative stamp, and 1 for an occupied entry with no time left or
                // a zero stamp.
                if (GameDataStore.states[slotId][kind] < 0) {
                    return 0;
                }
                else if (GameDataStore.remainTimes[slotId][kind] > 0) {
                    if (GameDataStore.timeStamps[slotId][kind] > 0) {
                        return 2;
                    }
                    else if (GameDataStore.timeStamps[slotId][kind] < 0) {
                        return 3;
                    }
                }
                return 1;
            }

            /**
             * Returns tech remain in seconds.
             */
            public static int getTechRemain(int techId) {
                int remain = 0;
                int id = ActionTable.indexOfId(techId);
                if (id >= 0) {
                    // End time minus now in seconds, truncated toward zero and never negative:
                    // 5500 ahead gives 5. An unknown id gives 0.
                    remain = (int)((ActionTable.researchEndTimes[id] - PageMain.getCurTime()) / 1000l);
                    remain = (remain >= 0 ? remain : 0);
                }
                return remain;
            }

            /**
             * Looks up slot name.
             */
            public static String getSlotName(int id) {
                // Both name lookups go through ShortIndex.indexOfShortKey and give "" for an
                // unknown id; this one reads descList, and getSlotDesc reads nameList.
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    return ShortIndex.descList[i];
                }
                return "";
            }

            /**
             * Looks up slot desc.
             */
            public static String getSlotDesc(int id) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    return ShortIndex.nameList[i];
                }
                return "";
            }

            /**
             * Returns the highest building level; the first fief gets all levels.
             */
            public static int getBuildingMaxLevel(long cityId, int id) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    // The fief in row 0 may reach every level listed in levelBytes. Other fiefs
                    // are capped by their keyBytes entry.
                    if (findSlotByKey(cityId) == 0) {
                        return ShortIndex.levelBytes[i].length;
                    }
                    return ShortIndex.keyBytes[i];
                }
                return -1;
            }

            /**
             * Returns building cost.
             */
            public static int getBuildingCost(int id, int speed) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    // The speed is turned into a tier with getSpeedLevel, tier 0 is treated as 1,
                    // and tier minus 1 indexes pairShorts. Example: speed 5 gives tier 3 (5 >= 4
                    // but < 7), so pairShorts[i][2] is mapped; speed 0 uses pairShorts[i][0].
                    return ResIdMapper.mapResId(ShortIndex.pairShorts[i][(getSpeedLevel(speed) > 0 ? getSpeedLevel(speed) : 1) - 1]);
                }
                return -1;
            }

            /**
             * Returns building level.
             */
            public static int getBuildingLevel(int id, int level) {
                // The per-level building getters take level from 1 and read index level - 1. A
                // level of 0, or one past the row's length, throws ArrayIndexOutOfBoundsException.
                // An unknown id gives -1.
                int ii = ShortIndex.indexOfShortKey(id);
                if (ii >= 0) {
                    return ShortIndex.rowBytes[ii][level - 1];
                }
                return -1;
            }

            /**
             * Returns building count.
             */
            public static int getBuildingCount(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    return ShortIndex.levelBytes[i][level - 1];
                }
                return -1;
            }

            /**
             * Returns building time.
             */
            public static int getBuildingTime(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    return ShortIndex.timeInts[i][level - 1];
                }
                return -1;
            }

            /**
             * Returns building rate.
             */
            public static int getBuildingRate(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    // The rate, stat and stat2 tables may be null for a building; those give 0
                    // rather than -1.
                    if (ShortIndex.durationInts[i] != null) {
                        return ShortIndex.durationInts[i][level - 1];
                    }
                }
                return 0;
            }

            /**
             * Returns building limit.
             */
            public static int getBuildingLimit(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    return ShortIndex.extraBytes[i][level - 1];
                }
                return -1;
            }

            /**
             * Returns building stat.
             */
            public static int getBuildingStat(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    if (ShortIndex.weightInts[i] != null) {
                        return ShortIndex.weightInts[i][level - 1];
                    }
                }
                return 0;
            }

            /**
             * Returns building stat2.
             */
            public static int getBuildingStat2(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    if (ShortIndex.levelInts[i] != null) {
                        return ShortIndex.levelInts[i][level - 1];
                    }
                }
                return 0;
            }

            /**
             * Returns building wood.
             */
            public static int getBuildingWood(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    return ShortIndex.rateInts[i][level - 1];
                }
                return -1;
            }

            /**
             * Returns building stone.
             */
            public static int getBuildingStone(int id, int level) {
                int i = ShortIndex.indexOfShortKey(id);
                if (i >= 0) {
                    return ShortIndex.bonusInts[i][level - 1];
                }
                return -1;
            }

            /**
             * Returns amount.
             */
            public static int sumGroupAmounts(int slotId) {
                int n = 0;
                // Sums every troop amount in the row; the row must be loaded.
                for (int i=0; i<GameDataStore.groupAmounts[slotId].length; i++) {
                    n += GameDataStore.groupAmounts[slotId][i];
                }
                return n;
            }

            /**
             * Returns group amount.
             */
            public static int getGroupAmount(int slotId, int kind) {
                // Any failure, such as a row not yet loaded, is swallowed and gives 0, the same as
                // a kind the fief does not have.
                try {
                    for (int i=0; i<GameDataStore.primaryList[slotId].length; i++) {
                        if (GameDataStore.primaryList[slotId][i] == kind) {
                            return GameDataStore.groupAmounts[slotId][i];
                        }
                    }
                }
                catch (Exception e) {
                }
                return 0;
            }

            /**
             * Returns type value.
             */
            public static int secondaryCount(int slotId, int typeId) {
                // Unlike getGroupAmount, there is no catch here, so an unloaded row throws.
                for (int i=0; i<GameDataStore.secondaryList[slotId].length; i++) {
                    if (GameDataStore.secondaryList[slotId][i] == typeId) {
                        return GameDataStore.typeValues[slotId][i];
                    }
                }
                return 0;
            }

            /**
             * Returns slot remain time.
             */
            public static int getSlotRemainTimer(int slotId, int kind) {
                return GameDataStore.remainTimes[slotId][kind];
            }

            /**
             * Returns slot remain timers.
             */
            public static int countActiveTimers(int slotId) {
                int n = 0;
                // Counts entries with time left and a nonzero stamp of either sign.
                // countPositiveTimers below also counts entries whose stamp is 0.
                for (int i=0; i<GameDataStore.states[slotId].length; i++) {
                    if (GameDataStore.remainTimes[slotId][i] > 0) {
                        if (GameDataStore.timeStamps[slotId][i] > 0) {
                            n++;
                        }
                        else if (GameDataStore.timeStamps[slotId][i] < 0) {
                            n++;
                        }
                    }
                }
                return n;
            }

            /**
             * Returns slot remain times.
             */
            public static int countPositiveTimers(int slotId) {
                int n = 0;
                if (GameDataStore.remainTimes[slotId] != null) {
                    for (int i=0; i<GameDataStore.remainTimes[slotId].length; i++) {
                        if (GameDataStore.remainTimes[slotId][i] > 0) {
                            n++;
                        }
                    }
                }
                return n;
            }

            /**
             * Returns construction speed.
             */
            public static int getSpeedLevel(int speed) {
                // Scans from the highest threshold down, so the result is the number of thresholds
                // reached: with {1, 2, 4, 7, 10}, speed 7 gives 4, speed 100 gives 5 and speed 0
                // gives 0.
                for (int i=GameDataStore.levelThresholds.length-1; i>=0; i--) {
                    if (speed >= GameDataStore.levelThresholds[i]) {
                        return i + 1;
                    }
                }
                return 0;
            }

            /**
             * Returns construction costs.
             */
            public static int[] getQueueGroups(int index, int kind) {
                // The ServerDataCache page is found by the entry id at this fief row and column.
                // The array returned is the cache's own array, and null means the entry has no
                // page. The four getters below use the same lookup for durations, counts, ids and
                // item kinds.
                int page = ServerDataCache.indexOfPage(GameDataStore.ids[index][kind]);
                if (page >= 0) {
                    return ServerDataCache.itemCosts[page];
                }
                return null;
            }

            /**
             * Returns remain times.
             */
            public static int[] getQueueSteps(int index, int kind) {
                int page = ServerDataCache.indexOfPage(GameDataStore.ids[index][kind]);
                if (page >= 0) {
                    return ServerDataCache.itemDurations[page];
                }
                return null;
            }

            /**
             * Returns construction widths.
             */
            public static short[] getQueueWidths(int index, int kind) {
                int page = ServerDataCache.indexOfPage(GameDataStore.ids[index][kind]);
                if (page >= 0) {
                    return ServerDataCache.itemCounts[page];
                }
                return null;
            }

            /**
             * Returns construction ids.
             */
            public static long[] getQueueIds(int index, int kind) {
                int page = ServerDataCache.indexOfPage(GameDataStore.ids[index][kind]);
                if (page >= 0) {
                    return ServerDataCache.itemIds[page];
                }
                return null;
            }

            /**
             * Returns construction flags.
             */
            public static byte[] getQueueFlags(int index, int kind) {
                int page = ServerDataCache.indexOfPage(GameDataStore.ids[index][kind]);
                if (page >= 0) {
                    return ServerDataCache.itemKinds[page];
                }
                return null;
            }

            /**
             * Returns construction remain.
             */
            public static long getQueueRemain(int index, int kind) {
                // These three getters turn an absolute time from loadQueue into whole seconds from
                // now, clamped at 0. This one reads the third list (queueDeadlines),
                // getQueueRemainSec the first and getQueueEndSec the second.
                long remain = (GameDataStore.queueDeadlines[index][kind] - PageMain.getCurTime()) / 1000;
                return (remain >= 0 ? remain : 0);
            }

            /**
             * Returns active.
             */
            public static int countActiveQueueItems(int index) {
                int n = 0;
                boolean b1 = false;
                // Counts items not yet of kind 2 on every page tied to any entry of this fief row.
                // ServerDataCache.pageKeys must be set, or this throws.
                for (int i=0; i<ServerDataCache.pageKeys.length; i++) {
                    if (ServerDataCache.pageKeys[i] >= 0) {
                        b1 = false;
                        for (int j=0; j<GameDataStore.ids[index].length; j++) {
                            if (GameDataStore.ids[index][j] == ServerDataCache.pageKeys[i]) {
                                b1 = true;
                                break;
                            }
                        }
                        if (b1) {
                            byte[] bs = ServerDataCache.itemKinds[i];
                            if (bs != null) {
                                for (int j=0; j<bs.length; j++) {
                                    if (bs[j] != 2) {	//完成的不算
                                        n++;
                                    }
                                }
                            }
                        }
                    }
                }
                return n;
            }

            /**
             * Returns construction remain sec.
             */
            public static long getQueueRemainSec(int index, int kind) {
                long remain = (GameDataStore.queueStamps[index][kind] - PageMain.getCurTime()) / 1000;
                return (remain >= 0 ? remain : 0);
            }

            /**
             * Returns construction end sec.
             */
            public static long getQueueEndSec(int index, int kind) {
                long remain = (GameDataStore.queueEnds[index][kind] - PageMain.getCurTime()) / 1000;
                return (remain >= 0 ? remain : 0);
            }

            /**
             * Registers snapshot for slot.
             */
            public static boolean saveSlot(int fromSlot, int toSlot) {
                // The 20 backup places are created on first use, all marked free. Places are
                // indexed by column (toSlot), so toSlot must be below 20, and a column is backed
                // up for one fief at a time.
                if (GameDataStore.pendingOwners == null) {
                    GameDataStore.upgradeSlots = new int[20];
                    GameDataStore.pendingOwners = new int[20];
                    GameDataStore.upgradeQueue = new long[20];
                    GameDataStore.savedStates = new byte[20];
                    GameDataStore.savedCounters = new byte[20];
                    GameDataStore.savedPendingReductions = new int[20];
                    GameDataStore.savedRemainTimes = new int[20];
                    GameDataStore.savedStamps = new long[20];
                    GameDataStore.savedKinds = new byte[20];
                    GameDataStore.savedFlags = new byte[20];
                    GameDataStore.savedInitKinds = new byte[20];
                    for (int i=0; i<20; i++) {
                        GameDataStore.upgradeSlots[i] = -1;
                    }
                }
                // an entry that is already backed up is not overwritten
                if (GameDataStore.upgradeSlots[toSlot] == toSlot) {
                    return false;
                }
                GameDataStore.upgradeSlots[toSlot] = toSlot;
                GameDataStore.pendingOwners[toSlot] = fromSlot;
                GameDataStore.upgradeQueue[toSlot] = GameDataStore.ids[fromSlot][toSlot];
                GameDataStore.savedStates[toSlot] = GameDataStore.states[fromSlot][toSlot];
                GameDataStore.savedCounters[toSlot] = GameDataStore.repeatCounts[fromSlot][toSlot];
                GameDataStore.savedRemainTimes[toSlot] = GameDataStore.remainTimes[fromSlot][toSlot];
                GameDataStore.savedPendingReductions[toSlot] = GameDataStore.pendingReductions[fromSlot][toSlot];
                GameDataStore.savedStamps[toSlot] = GameDataStore.timeStamps[fromSlot][toSlot];
                GameDataStore.savedKinds[toSlot] = GameDataStore.kinds[fromSlot][toSlot];
                GameDataStore.savedFlags[toSlot] = GameDataStore.flags[fromSlot][toSlot];
                return true;
            }

            /**
             * Applies server push for slot queue; times are stored as absolute end times.
             */
            public static void loadQueue(int index, String pageKey) {
                // Each of the three lists is a count followed by records of a byte, a long time
                // offset and a byte. The offset becomes an absolute time by adding now: offset
                // 60000 received at now 1000000 is stored as 1060000, and the getQueue second
                // getters measure against the current time.
                long nowTime = PageMain.getCurTime();
                int count = BaseIO.readByte(pageKey);
                GameDataStore.queueKinds = new byte[count];
                GameDataStore.queueCounts[index] = new byte[count];
                GameDataStore.queueStamps[index] = new long[count];
                for (int i=0; i<count; i++) {
                    GameDataStore.queueCounts[index][i] = BaseIO.readByte(pageKey);
                    GameDataStore.queueStamps[index][i] = BaseIO.readLong(pageKey) + nowTime;
                    GameDataStore.queueKinds[i] = BaseIO.readByte(pageKey);
                }
                count = BaseIO.readByte(pageKey);
                GameDataStore.queueFlags = new byte[count];
                GameDataStore.queueLevels[index] = new byte[count];
                GameDataStore.queueEnds[index] = new long[count];
                for (int i=0; i<count; i++) {
                    GameDataStore.queueLevels[index][i] = BaseIO.readByte(pageKey);
                    GameDataStore.queueEnds[index][i] = BaseIO.readLong(pageKey) + nowTime;
                    GameDataStore.queueFlags[i] = BaseIO.readByte(pageKey);
                }
                count = BaseIO.readByte(pageKey);
                GameDataStore.queueTypes = new byte[count];
                GameDataStore.queueSteps[index] = new byte[count];
                GameDataStore.queueDeadlines[index] = new long[count];
                for (int i=0; i<count; i++) {
                    GameDataStore.queueSteps[index][i] = BaseIO.readByte(pageKey);
                    GameDataStore.queueDeadlines[index][i] = BaseIO.readLong(pageKey) + nowTime;
                    GameDataStore.queueTypes[i] = BaseIO.readByte(pageKey);
                }
            }

            /**
             * Applies server push for slot detail.
             */
            public static void loadSlotDetail(long cityId, String pageKey) {
                // Reads nothing when cityId is not a loaded fief, so the caller must set cityIds
                // first, as loadSlots does.
                int slotId = findSlotByKey(cityId);
                if (slotId >= 0) {
                    GameDataStore.slotTiers[slotId] = BaseIO.readByte(pageKey);
                    GameDataStore.slotLevels[slotId] = BaseIO.readByte(pageKey);
                    GameDataStore.slotNames[slotId] = BaseIO.readUTF(pageKey);
                    GameDataStore.slotOwners[slotId] = BaseIO.readLong(pageKey);
                    GameDataStore.slotCosts[slotId] = BaseIO.readInt(pageKey);
                    GameDataStore.slotTimes[slotId] = BaseIO.readInt(pageKey);
                    GameDataStore.slotXs[slotId] = BaseIO.readShort(pageKey);
                    GameDataStore.slotYs[slotId] = BaseIO.readShort(pageKey);
                    GameDataStore.slotGroups[slotId] = BaseIO.readByte(pageKey);
                    GameDataStore.slotBonuses[slotId] = BaseIO.readShort(pageKey);
                    GameDataStore.slotExtras[slotId] = BaseIO.readShort(pageKey);
                    GameDataStore.slotMarks[slotId] = BaseIO.readByte(pageKey);

                    // The queue lists sit between the fixed fields and the two kind/amount lists
                    // in the stream, so this call must stay at this point.
                    loadQueue(slotId, pageKey);

                    // Both lists are replaced whole here, while loadSlotGroups merges into them.
                    int dataCount = BaseIO.readByte(pageKey);
                    GameDataStore.primaryList[slotId] = new byte[dataCount];
                    GameDataStore.groupAmounts[slotId] = new int[dataCount];
                    for (int i=0; i<dataCount; i++) {
                        GameDataStore.primaryList[slotId][i] = BaseIO.readByte(pageKey);
                        GameDataStore.groupAmounts[slotId][i] = BaseIO.readInt(pageKey);
                    }
                    dataCount = BaseIO.readByte(pageKey);
                    GameDataStore.secondaryList[slotId] = new byte[dataCount];
                    GameDataStore.typeValues[slotId] = new int[dataCount];
                    for (int i=0; i<dataCount; i++) {
                        GameDataStore.secondaryList[slotId][i] = BaseIO.readByte(pageKey);
                        GameDataStore.typeValues[slotId][i] = BaseIO.readInt(pageKey);
                    }
                }
            }

            /**
             * Applies server push for slot groups.
             */
            public static void loadSlotGroups(String pageKey) {
                int count = BaseIO.readByte(pageKey);
                for (int j=0; j<count; j++) {
                    // An unknown fief id gives slot -1. Its lists are still read, so the stream
                    // stays aligned, but nothing is stored.
                    int slot = findSlotByKey(BaseIO.readLong(pageKey));
                    byte dataCount = BaseIO.readByte(pageKey);
                    byte[] tempKinds = new byte[dataCount];
                    int[] tempValues = new int[dataCount];
                    int validCount = 0;
                    for (int i=0; i<dataCount; i++) {
                        tempKinds[i] = BaseIO.readByte(pageKey);
                        tempValues[i] = BaseIO.readInt(pageKey);
                        if (tempValues[i] > 0) {
                            validCount++;
                        }
                        if (slot >= 0) {				// clear the old amount of a kind that is sent again
                            for (int i3=0; i3<GameDataStore.primaryList[slot].length; i3++) {
                                if (GameDataStore.primaryList[slot][i3] == tempKinds[i]) {
                                    GameDataStore.groupAmounts[slot][i3] = 0;
                                    break;
                                }
                            }
                        }
                    }
                    // The row is rebuilt with the old kinds that still have a positive amount
                    // first, then the new positive ones; validCount already counts the new ones.
                    // Example: old [(1,10),(2,5)] and new [(2,8),(3,0)] zero kind 2's old amount
                    // and give [(1,10),(2,8)]. Kind 3 is left out, so sending 0 for a kind removes
                    // it.
                    if (slot >= 0) {
                        byte[] bs = GameDataStore.primaryList[slot];
                        int[] is = GameDataStore.groupAmounts[slot];
                        for (int i=0; i<bs.length; i++) {
                            if (is[i] > 0) {
                                validCount++;
                            }
                        }
                        GameDataStore.primaryList[slot] = new byte[validCount];
                        GameDataStore.groupAmounts[slot] = new int[validCount];
                        int tempCount = 0;
                        for (int i=0; i<bs.length; i++) {
                            if (is[i] > 0) {
                                GameDataStore.primaryList[slot][tempCount] = bs[i];
                                GameDataStore.groupAmounts[slot][tempCount] = is[i];
                                tempCount++;
                            }
                        }
                        for (int i=0; i<dataCount; i++) {
                            if (tempValues[i] > 0) {
                                GameDataStore.primaryList[slot][tempCount] = tempKinds[i];
                                GameDataStore.groupAmounts[slot][tempCount] = tempValues[i];
                                tempCount++;
                            }
                        }
                    }
                    // The second list merges into secondaryList and typeValues the same way.
                    validCount = 0;
                    dataCount = BaseIO.readByte(pageKey);
                    tempKinds = new byte[dataCount];
                    tempValues = new int[dataCount];
                    for (int i=0; i<dataCount; i++) {
                        tempKinds[i] = BaseIO.readByte(pageKey);
                        tempValues[i] = BaseIO.readInt(pageKey);
                        if (tempValues[i] > 0) {
                            validCount++;
                        }
                        if (slot >= 0) {				// clear the old value of a type that is sent again
                            for (int i3=0; i3<GameDataStore.secondaryList[slot].length; i3++) {
                                if (GameDataStore.secondaryList[slot][i3] == tempKinds[i]) {
                                    GameDataStore.typeValues[slot][i3] = 0;
                                    break;
                                }
                            }
                        }
                    }
                    if (slot >= 0) {
                        byte[] bs = GameDataStore.secondaryList[slot];
                        int[] is = GameDataStore.typeValues[slot];
                        for (int i=0; i<bs.length; i++) {
                            if (is[i] > 0) {
                                validCount++;
                            }
                        }
                        GameDataStore.secondaryList[slot] = new byte[validCount];
                        GameDataStore.typeValues[slot] = new int[validCount];
                        int tempCount = 0;
                        for (int i=0; i<bs.length; i++) {
                            if (is[i] > 0) {
                                GameDataStore.secondaryList[slot][tempCount] = bs[i];
                                GameDataStore.typeValues[slot][tempCount] = is[i];
                                tempCount++;
                            }
                        }
                        for (int i=0; i<dataCount; i++) {
                            if (tempValues[i] > 0) {
                                GameDataStore.secondaryList[slot][tempCount] = tempKinds[i];
                                GameDataStore.typeValues[slot][tempCount] = tempValues[i];
                                tempCount++;
                            }
                        }
                    }
                }
            }

            /**
             * Returns slot kind.
             */
            public static byte getSlotKind(int slotId, int kind) {
                return GameDataStore.kinds[slotId][kind];
            }

            /**
             * Reports whether page matches.
             */
            public static boolean containsSlotId(long id) {
                // cityIds must be loaded; an id of -1 matches any unused row.
                for (int i=0; i<GameDataStore.cityIds.length; i++) {
                    if (GameDataStore.cityIds[i] == id) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Returns active slot ids copy.
             */
            public static long[] getActiveSlotIdsCopy() {
                // Rows with cityIds -1 are unused and are skipped.
                int count = 0;
                for (int i=0; i<GameDataStore.cityIds.length; i++) {
                    if (GameDataStore.cityIds[i] >= 0) {
                        count++;
                    }
                }
                long[] res = new long[count];
                int offset = 0;
                for (int i=0; i<count; i++) {
                    if (GameDataStore.cityIds[i] >= 0) {
                        res[offset++] = GameDataStore.cityIds[i];
                    }
                }
                return res;
            }

            /**
             * Returns slot ids by owner.
             */
            public static long[] getSlotIdsByOwner(long owner) {
                // Two passes over the rows: the first sizes the result and the second fills it.
                // Unused rows are skipped before slotOwners is compared.
                int count = 0;
                for (int i=0; i<GameDataStore.cityIds.length; i++) {
                    if (GameDataStore.cityIds[i] >= 0) {
                        if (GameDataStore.slotOwners[i] == owner) {
                            count++;
                        }
                    }
                }
                long[] res = new long[count];
                int offset = 0;
                for (int i=0; i<GameDataStore.cityIds.length; i++) {
                    if (GameDataStore.cityIds[i] >= 0) {
                        if (GameDataStore.slotOwners[i] == owner) {
                            res[offset++] = GameDataStore.cityIds[i];
                        }
                    }
                }
                return res;
            }

            /**
             * Returns active slot ids.
             */
            public static long[] getActiveSlotIds() {
                // Before any loadSlots call, an empty array is returned rather than null.
                if (GameDataStore.cityIds == null) {
                    return new long[0];
                }
                int count = 0;
                for (int i=0; i<GameDataStore.cityIds.length; i++) {
                    if (GameDataStore.cityIds[i] >= 0) {
                        count++;
                    }
                }
                long[] res = new long[count];
                int offset = 0;
                for (int i=0; i<GameDataStore.cityIds.length; i++) {
                    if (GameDataStore.cityIds[i] >= 0) {
                        res[offset++] = GameDataStore.cityIds[i];
                    }
                }
                return res;
            }

            /**
             * Counts tech entries whose state is 0.
             */
            public static int countFreeSlots() {
                int count = 0;
                // State 0 is what updateAll treats as research under way, so this counts the techs
                // being researched.
                for (int i=0; i<ActionTable.researchStates.length; i++) {
                    if (ActionTable.researchStates[i] == 0) {
                        count++;
                    }
                }
                return count;
            }

            /**
             * Restores buffered list.
             */
            public static void refreshUpgrade(int index) {
                // Writes a saveSlot backup back into the fief row and column it came from, and
                // frees the place; saveSlot must have filled this place before.
                int fromSlot = GameDataStore.pendingOwners[index];
                GameDataStore.ids[fromSlot][index] = GameDataStore.upgradeQueue[index];
                GameDataStore.states[fromSlot][index] = GameDataStore.savedStates[index];
                GameDataStore.repeatCounts[fromSlot][index] = GameDataStore.savedCounters[index];
                GameDataStore.remainTimes[fromSlot][index] = GameDataStore.savedRemainTimes[index];
                GameDataStore.pendingReductions[fromSlot][index] = GameDataStore.savedPendingReductions[index];
                GameDataStore.timeStamps[fromSlot][index] = GameDataStore.savedStamps[index];
                GameDataStore.kinds[fromSlot][index] = GameDataStore.savedKinds[index];
                GameDataStore.flags[fromSlot][index] = GameDataStore.savedFlags[index];
                GameDataStore.upgradeSlots[index] = -1;
            }

            /**
             * Clears a queue entry and gives it the kind.
             */
            public static void resetSlot(int fromSlot, int toSlot, byte kind) {
                // The entry is cleared with id 0 and state -1, so getSlotStatus reports 0 for it.
                // The kind is also stored in savedInitKinds[toSlot], which loadSlot passes back
                // here after a reload; that array exists only after saveSlot has run once.
                GameDataStore.ids[fromSlot][toSlot] = 0;
                GameDataStore.states[fromSlot][toSlot] = -1;
                GameDataStore.repeatCounts[fromSlot][toSlot] = 0;
                GameDataStore.remainTimes[fromSlot][toSlot] = 0;
                GameDataStore.pendingReductions[fromSlot][toSlot] = 0;
                GameDataStore.timeStamps[fromSlot][toSlot] = 0;
                GameDataStore.kinds[fromSlot][toSlot] = kind;
                GameDataStore.flags[fromSlot][toSlot] = 0;
                GameDataStore.savedInitKinds[toSlot] = kind;
            }

            public static long getSlotIdAt(int index) {
                return getCityId(index);
            }

            public static long fiefIdAt(int index) {
                return getCityId(index);
            }

            /** The fief id rows, in the order getCityId reads them. */
            public static long[] getCities() {
                // Returns the cityIds array itself, so unused rows holding -1 are included; gives
                // an empty array before any load.
                return GameDataStore.cityIds == null ? new long[0] : GameDataStore.cityIds;
            }

            public static long[] fiefIds() {
                return getCities();
            }

            public static int getCityIndex(long cityId) {
                return findSlotByKey(cityId);
            }

            public static int indexOf(long cityId) {
                return findSlotByKey(cityId);
            }

            /** Column of the building of this kind in the fief row. */
            public static int getSlot(int slotId, int kind) {
                return findKindIndex(slotId, kind);
            }

            public static byte getBuildingType(int slotId, int kind) {
                return getSlotKind(slotId, kind);
            }

            public static byte getSlotType(int slotId, int kind) {
                return getSlotKind(slotId, kind);
            }

            public static long getBuildingUid(int slotId, int kind) {
                return getEntryId(slotId, kind);
            }

            public static long getSlotTimer(int slotId, int kind) {
                return getEntryId(slotId, kind);
            }

            public static int getBuildState(int slotId, int kind) {
                return getSlotStatus(slotId, kind);
            }

            public static int getRemainingTime(int slotId, int kind) {
                return getSlotRemainTimer(slotId, kind);
            }

            public static int getRemaining(int slotId, int kind) {
                return getSlotRemainTimer(slotId, kind);
            }

            public static int getBuildTime(int id, int level) {
                return getBuildingTime(id, level);
            }

            public static int buildDuration(int id, int level) {
                return getBuildingTime(id, level);
            }

            public static int getLevelStage(int level) {
                return getSpeedLevel(level);
            }

            public static int levelFrame(int level) {
                return getSpeedLevel(level);
            }

            /**
             * The building column of a building id (as getSlotFirstBuild returns it), which
             * getSlotStatus and the build panel take as the building kind.
             */
            public static int getSlotName(long buildId) {
                return findIdColumn(buildId);
            }

            public static long getSlotFirstBuild(int slotId) {
                return getFirstBuildTime(slotId);
            }

            public static int findSlotIndex(long key) {
                return findIdColumn(key);
            }

            public static int getRemainSeconds(int techId) {
                return getTechRemain(techId);
            }

            public static int getSlotMaxLevel(long cityId, int id) {
                return getBuildingMaxLevel(cityId, id);
            }

            public static int primaryCount(int slotId, int kind) {
                return getGroupAmount(slotId, kind);
            }

            /** Ids of the production queue of the building at this column, or null when it has none. */
            public static long[] getProductionQueue(int slotId, int kind) {
                return getQueueIds(slotId, kind);
            }

            public static long[] getRecruit(int slotId, int kind) {
                return getQueueIds(slotId, kind);
            }

            public static boolean isResearching(long id) {
                return isTechInQueue(id);
            }

            public static boolean hasActiveUpgrade(long id) {
                return isTechInQueue(id);
            }

            public static int getResearchRemaining(int techId) {
                return getTechRemain(techId);
            }

            public static long idAt(int index) {
                return getCityId(index);
            }

            public static long[] ids() {
                return getCities();
            }

            /** Name of the fief with this id, or "" when it is not one of the loaded fiefs. */
            public static String getName(long cityId) {
                int i = findSlotByKey(cityId);
                // A loaded fief without a name also gives "".
                return i >= 0 && GameDataStore.slotNames[i] != null ? GameDataStore.slotNames[i] : "";
            }

            public static int getX(long cityId) {
                int i = findSlotByKey(cityId);
                // -1 for a fief that is not loaded; getX and getY widen the stored shorts.
                return i >= 0 ? GameDataStore.slotXs[i] : -1;
            }

            public static int getY(long cityId) {
                int i = findSlotByKey(cityId);
                return i >= 0 ? GameDataStore.slotYs[i] : -1;
            }

            public static long[] getOwnCityIds() {
                return getActiveSlotIds();
            }

            public static int getMaxLevel(long cityId, int id) {
                return getBuildingMaxLevel(cityId, id);
            }

            public static long getBuildingKey(int slotId, int kind) {
                return getBuildingUid(slotId, kind);
            }

            public static byte getSlotId(int slotId, int kind) {
                // The column is narrowed to a byte. Column counts come from a byte read by
                // loadSlots, so the value is kept.
                return (byte) getSlot(slotId, kind);
            }

            /** Row of the fief with this base id, -1 when it is not loaded. */
            public static int indexOfBase(long cityId) {
                return findSlotByKey(cityId);
            }

            public static int getSoldierCount(int slotId, int kind) {
                return getGroupAmount(slotId, kind);
            }

            /** Name of the troop kind, or null when the kind is unknown (no troops). */
            public static String getTroopName(int kind) {
                return TowerData.getName(kind);
            }

            /** Copper needed to raise a building of this type to the level. */
            public static int getUpgradeCopper(int id, int level) {
                return getBuildingWood(id, level);
            }

            /** Food needed to raise a building of this type to the level. */
            public static int getUpgradeFood(int id, int level) {
                return getBuildingStone(id, level);
            }

            /** Attribute code of an item's icon, the one getItemAttribute is asked for. */
            public static final int ITEM_ICON = 10;

            /** One attribute of an item record (ITEM_ICON: its icon); -1 for an unknown item or code. */
            public static int getItemAttribute(short itemId, int attribute) {
                // Only the ITEM_ICON code is answered, through TextTable.getIcon; every other code
                // gives -1.
                if (attribute == ITEM_ICON) {
                    return TextTable.getIcon(itemId);
                }
                return -1;
            }

            /** The fief row at index, the city a battle command is sent from. */
            public static long load(int index) {
                return getCityId(index);
            }
}
