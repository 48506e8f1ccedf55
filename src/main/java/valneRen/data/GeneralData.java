/*
 * Keeps the client's copy of the player's generals in static parallel arrays indexed
 * [group][slot], with 30 slots in each of two groups, plus one-dimensional arrays that only group
 * 0 or only group 1 fills. loadGeneral rebuilds a whole group from a server stream through
 * readGeneralFields, and updateGeneral rereads one record found by id. loadGeneralRecords and
 * initGroup(String) attach per-general sub data, and loadGeneralRecords also merges records into
 * SkillData's row 1 tables. updateGeneralStates advances group 0's timers from PageMain's clock
 * and queues a reload request when a state 5 or 9 timer runs out. The remaining methods read
 * single cells or forward to each other, and several alias fields share arrays with the fields the
 * readers fill; nothing is allocated until the first loadGeneral.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.game.TipDialog;
import valneRen.game.GeneralPanel;
import valneRen.game.TopList;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.TipPanel;

/**
 * Every member is static, so the whole client shares one copy of each table, and no method here
 * synchronizes. The stat getters index their arrays without null checks, so they need loadGeneral
 * to have run first.
 */
public class GeneralData
{
    /**
     * Group 0 only, one cell per slot, read from each group 0 record in readGeneralFields. After
     * loadGeneral(0), commandBonus names the same array.
     */
    public static short[] slotG;
    /**
     * Set when updateGeneralStates sends a reload request, and cleared by loadGeneral or by its
     * 60-second expiry. While it is set, further requests are held back.
     */
    public static boolean requestPending;
    public static String[][] names;
    public static String[] noteE0;
    public static int[][] statI;
    /**
     * Troop id per general. isTeamFull looks up this id's value in ServerDataCache to derive the
     * cap it tests fatigue against.
     */
    public static long[][] troopIds;
    /**
     * loadGeneral fills this with -1 for empty slots. For group 0, findIdsByKey and isNewId match
     * keys against it.
     */
    public static long[][] fiefIds;
    public static String[] extraNameW;
    public static short[][] maxFatigue;
    public static int[][] troopLimits;
    public static byte[][] levels;
    public static int[][] statH;
    public static String[] noteG0;
    public static short[][] timeO;
    public static String[] extraNameV;
    /**
     * Clock value at which the last reload request was sent; requestPending expires 60,000 ms
     * after it.
     */
    public static long lastRequestTime;
    public static byte[][] qualityD;
    public static String[] extraNameZ;
    public static String[] extraNameY;
    /**
     * Absolute time, from a server offset plus the clock value at read time. getCooldownLeft
     * counts down to it.
     */
    public static long[] cooldownEnd;
    public static int[][] loyaltyPrices;
    public static short[][] command;
    /**
     * Group 0 only. Per slot, it holds the sub ids last sent for that general by
     * loadGeneralRecords, or null; loadGeneral carries them across reloads by general id.
     */
    public static long[][] subIds;
    public static byte[][] flagZ;
    public static short[][] growth;
    /**
     * Clock value when the record was read or when fatigue last recovered. updateGeneralStates
     * compares it against one hour.
     */
    public static long[][] lastRecoveryTimes;
    /**
     * State byte per general. updateGeneralStates acts on 0, 5 and 9, and readGeneralFields reads
     * an extra block for group 0 records in state 3.
     */
    public static byte[][] states;
    public static short[][] persuadeCounts;
    public static byte[][] flagQ;
    public static long[] extraU;
    public static short[][] defense;
    /**
     * Group 1 only. findIdsByKey matches keys against it for any group other than 0.
     */
    public static long[] extraX;
    public static short[][] rescueCounts;
    /**
     * One id array per team, filled by readTeamFormations; an id of 0 marks an empty or cleared
     * place.
     */
    public static long[][] teamIdsJ0;
    /** teamIdsJ0 under the name the fief page reads. */
    public static long[][] teamIds;
    /** busyUntilP under the name the training page reads. */
    public static long[][] endTimes;
    /** statJ under the name the fief page reads. */
    public static short[][] valueTable;
    /** subLevelsI0 under the name the skill tab reads. */
    public static short[][] skillTable;
    /** slotG under the name the fief page reads; -1 when no command bonus runs. */
    public static short[] commandBonus;
    /** titleC0, noteE0 (group 0) and extraNameV, extraNameW (group 1) under the names the general pages read. */
    public static String[] fiefNames;
    public static String[] cityNames;
    public static String[] lordNames;
    public static String[] countryNames;
    public static short[][] force;
    /**
     * Group 1 only and stored as read; getExpireLeft measures one hour past it.
     */
    public static long[] extraTimeA0;
    /**
     * Absolute time: the server's remaining offset plus the clock at read time. A general in state
     * 5 reverts to 0 once the clock reaches it.
     */
    public static long[][] readyTimes;
    /**
     * Raised whenever a group 0 record is read; nothing in this class lowers it.
     */
    public static boolean dirty;
    public static short[][] glowLevels;
    /**
     * Group 0 only, written just for records in state 3, as the clock plus the server's int
     * offset.
     */
    public static long[] expireB0;
    public static short[][] statS;
    /**
     * Two shorts per group 0 slot, written only for records in state 3. getFormationSkills hands
     * out the row itself.
     */
    public static short[][] skillPairsF0;
    public static int[][] expMax;
    public static short[][] statR;
    public static byte[][] loyaltyMax;
    public static byte[][] loyalty;
    /**
     * General id per [group][slot], with -1 for an empty slot. The slot index found here addresses
     * every other [group][slot] table.
     */
    public static long[][] ids;
    public static String[] titleC0;
    public static short[][] timeN;
    public static short[][] salary;
    /**
     * Stored exactly as read, with no clock offset added. getTrainingLeft and updateGeneralStates
     * compare it directly with PageMain.getCurTime.
     */
    public static long[][] busyUntilP;
    public static byte[][] jobs;
    public static short[][] statJ;
    /**
     * Current value per general. updateGeneralStates raises it by 10 per hour for idle group 0
     * generals and clamps it to 0..maxFatigue.
     */
    public static short[][] fatigue;
    public static byte[] rankD0;
    /**
     * Group 0 only: per slot, the short list that initGroup(String) reads. loadGeneral remaps it
     * by id on reload and rebinds skillTable.
     */
    public static short[][] subLevelsI0;
    public static short[][] attack;
    public static int[][] exp;
    public static short[][] breakout;
    public static short[][] freePoints;
    public static short[][] statK;
    public static short[] slotE;
    public static short[][] intellect;
    public static short[][] portraits;
    public static short[][] bonusB;
    
    /**
     * Reads one general id. Only when group 0 holds that id does it replace the general's sub id
     * list and merge the records that follow into SkillData row 1; for an unknown id nothing more
     * is read from the stream. Row 1 holds up to 120 slots shared by all generals, each tagged in
     * slotKeys with its owner's id, and after the merge the whole row is re-sorted.
     */
    public static void loadGeneralRecords(final String s) {
        long readLong = BaseIO.readLong(s);
        int n = 0;
        final int indexOfId = indexOfId(n, readLong);
        if (indexOfId >= 0) {
            // The general's old entries are removed from SkillData first, so ids dropped from the
            // new list do not linger. When no list is known, removal goes by the general id
            // instead.
            if (GeneralData.subIds[indexOfId] != null) {
                for (int i = 0; i < GeneralData.subIds[indexOfId].length; ++i) {
                    SkillData.removeId(GeneralData.subIds[indexOfId][i]);
                }
            }
            else {
                SkillData.removeSlot(readLong);
            }
            // A count byte, then that many sub ids; this list replaces the old one outright.
            final byte byte1 = BaseIO.readByte(s);
            GeneralData.subIds[indexOfId] = new long[byte1];
            for (int j = 0; j < byte1; ++j) {
                GeneralData.subIds[indexOfId][j] = BaseIO.readLong(s);
            }
            // ensureArrays must create the outer tables before row 1 can be addressed.
            if (SkillData.slotIds == null) {
                SkillData.ensureArrays();
            }
            // Row 1 is built lazily on first use: 120 slots, with every id and key set to -1 to
            // mark a free slot. slotKeys is one flat array rather than a per-row one, and it is
            // reset only here.
            if (SkillData.slotIds[1] == null) {
                SkillData.slotIds[1] = new long[120];
                SkillData.itemIds[1] = new short[120];
                SkillData.slotStats[1] = new byte[120][];
                SkillData.slotExtras[1] = new short[120];
                SkillData.slotFlags[1] = new byte[120][];
                SkillData.slotCounts[1] = new int[120][];
                SkillData.slotValues[1] = new short[120];
                for (int k = 0; k < SkillData.slotIds[1].length; ++k) {
                    SkillData.slotIds[1][k] = -1L;
                }
                SkillData.slotKeys = new long[120];
                for (int l = 0; l < SkillData.slotKeys.length; ++l) {
                    SkillData.slotKeys[l] = -1L;
                }
                SkillData.slotNotes[1] = new String[120];
            }
            // Record count. Each record starts with an id, and an id of -1 carries no further
            // fields, so reading moves straight on to the next record.
            final byte byte2 = BaseIO.readByte(s);
            for (int n2 = 0; n2 < byte2; ++n2) {
                final long long1 = BaseIO.readLong(s);
                if (long1 != -1L) {
                    // Layout after the id: an item id short; a byte count and that many stat
                    // bytes; an extra short; two flag bytes; a value short; two shorts widened to
                    // int; and a UTF note. The reads must stay in this order to keep the stream
                    // aligned.
                    final short short1 = BaseIO.readShort(s);
                    final byte byte3 = BaseIO.readByte(s);
                    final byte[] array = new byte[byte3];
                    for (int n3 = 0; n3 < byte3; ++n3) {
                        array[n3] = BaseIO.readByte(s);
                    }
                    final short short2 = BaseIO.readShort(s);
                    final byte[] array2 = { BaseIO.readByte(s), BaseIO.readByte(s) };
                    final short short3 = BaseIO.readShort(s);
                    final int[] array3 = { BaseIO.readShort(s), BaseIO.readShort(s) };
                    final String utf = BaseIO.readUTF(s);
                    // Overwrite an existing slot with the same id, else take the first free one
                    int n4 = 0;
                    for (int n5 = 0; n5 < SkillData.slotIds[1].length; ++n5) {
                        if (SkillData.slotIds[1][n5] == long1) {
                            SkillData.slotIds[1][n5] = long1;
                            SkillData.itemIds[1][n5] = short1;
                            SkillData.slotStats[1][n5] = array;
                            SkillData.slotExtras[1][n5] = short2;
                            SkillData.slotFlags[1][n5] = array2;
                            SkillData.slotCounts[1][n5] = array3;
                            SkillData.slotValues[1][n5] = short3;
                            // slotKeys tags the slot with the id of the general that owns it.
                            SkillData.slotKeys[n5] = readLong;
                            SkillData.slotNotes[1][n5] = utf;
                            n4 = 1;
                            break;
                        }
                    }
                    // When all 120 slots are taken and none has this id, the record has been read
                    // but is not stored.
                    if (n4 == 0) {
                        for (int n6 = 0; n6 < SkillData.slotIds[1].length; ++n6) {
                            if (SkillData.slotIds[1][n6] == -1L) {
                                SkillData.slotIds[1][n6] = long1;
                                SkillData.itemIds[1][n6] = short1;
                                SkillData.slotStats[1][n6] = array;
                                SkillData.slotExtras[1][n6] = short2;
                                SkillData.slotFlags[1][n6] = array2;
                                SkillData.slotCounts[1][n6] = array3;
                                SkillData.slotValues[1][n6] = short3;
                                SkillData.slotKeys[n6] = readLong;
                                SkillData.slotNotes[1][n6] = utf;
                                break;
                            }
                        }
                    }
                }
            }
            // Reorder all slots by the first two stat bytes, highest last
            if (SkillData.slotIds[1] != null) {
                // Each slot's new index is computed directly as a rank. It starts at the last
                // index and drops by one for every other slot this slot outranks. A slot outranks
                // another with a larger first stat byte, then a larger second byte, then an
                // earlier index, so the ranks are distinct and form a permutation. Null stats
                // count as 0,0, and a non-null stats array needs at least two bytes. Example:
                // stats (2,1), (5,0) and (2,1) in slots 0..2 get ranks 1, 0 and 2, so the order
                // becomes slot 1, slot 0, slot 2, with larger values first.
                final long[] array4 = new long[SkillData.slotIds[1].length];
                final short[] array5 = new short[SkillData.slotIds[1].length];
                final byte[][] array6 = new byte[SkillData.slotIds[1].length][];
                final short[] array7 = new short[SkillData.slotIds[1].length];
                final byte[][] array8 = new byte[SkillData.slotIds[1].length][2];
                final int[][] array9 = new int[SkillData.slotIds[1].length][2];
                final short[] array10 = new short[SkillData.slotIds[1].length];
                final long[] array11 = new long[SkillData.slotIds[1].length];
                final String[] array12 = new String[SkillData.slotIds[1].length];
                for (int n7 = 0; n7 < SkillData.slotIds[1].length; ++n7) {
                    int n8 = 0;
                    int n9 = 0;
                    if (SkillData.slotStats[1][n7] != null) {
                        n9 = SkillData.slotStats[1][n7][0];
                        n8 = SkillData.slotStats[1][n7][1];
                    }
                    int n10 = SkillData.slotIds[1].length - 1;
                    for (int n11 = 0; n11 < SkillData.slotIds[1].length; ++n11) {
                        int n12 = 0;
                        int n13 = 0;
                        if (SkillData.slotStats[1][n11] != null) {
                            n12 = SkillData.slotStats[1][n11][0];
                            n13 = SkillData.slotStats[1][n11][1];
                        }
                        if (n7 != n11 && (n9 > n12 || (n9 == n12 && (n8 > n13 || (n7 < n11 && n8 == n13))))) {
                            --n10;
                        }
                    }
                    array4[n10] = SkillData.slotIds[1][n7];
                    array5[n10] = SkillData.itemIds[1][n7];
                    array6[n10] = SkillData.slotStats[1][n7];
                    array7[n10] = SkillData.slotExtras[1][n7];
                    array8[n10] = SkillData.slotFlags[1][n7];
                    array9[n10] = SkillData.slotCounts[1][n7];
                    array10[n10] = SkillData.slotValues[1][n7];
                    array11[n10] = SkillData.slotKeys[n7];
                    array12[n10] = SkillData.slotNotes[1][n7];
                }
                // All nine tables are swapped for their reordered copies together, so one slot
                // index still addresses one record across all of them.
                SkillData.slotIds[1] = array4;
                SkillData.itemIds[1] = array5;
                SkillData.slotStats[1] = array6;
                SkillData.slotExtras[1] = array7;
                SkillData.slotFlags[1] = array8;
                SkillData.slotCounts[1] = array9;
                SkillData.slotValues[1] = array10;
                SkillData.slotKeys = array11;
                SkillData.slotNotes[1] = array12;
            }
        }
    }
    
    /**
     * Rebuilds group n (0 or 1) from the stream: a count byte, then for each general an id
     * followed by the fields that readGeneralFields reads. Every row of the group is replaced, so
     * slots that are not sent end up empty, with ids and fiefIds at -1 and everything else zero.
     */
    public static void loadGeneral(final int n, final String s) {
        // Any answer clears the pending flag, so updateGeneralStates may request again.
        GeneralData.requestPending = false;
        // The first call allocates the 2x30 tables for both groups and binds the alias names.
        // busyUntilP's rows are allocated only here, not on each reload.
        if (GeneralData.ids == null) {
            GeneralData.ids = new long[2][30];
            GeneralData.names = new String[2][30];
            GeneralData.portraits = new short[2][30];
            GeneralData.qualityD = new byte[2][30];
            GeneralData.jobs = new byte[2][30];
            GeneralData.glowLevels = new short[2][30];
            GeneralData.growth = new short[2][30];
            GeneralData.levels = new byte[2][30];
            GeneralData.exp = new int[2][30];
            GeneralData.expMax = new int[2][30];
            GeneralData.force = new short[2][30];
            GeneralData.intellect = new short[2][30];
            GeneralData.command = new short[2][30];
            GeneralData.attack = new short[2][30];
            GeneralData.defense = new short[2][30];
            GeneralData.fatigue = new short[2][30];
            GeneralData.maxFatigue = new short[2][30];
            GeneralData.persuadeCounts = new short[2][30];
            GeneralData.rescueCounts = new short[2][30];
            GeneralData.troopLimits = new int[2][30];
            GeneralData.loyalty = new byte[2][30];
            GeneralData.loyaltyMax = new byte[2][30];
            GeneralData.loyaltyPrices = new int[2][30];
            GeneralData.salary = new short[2][30];
            GeneralData.breakout = new short[2][30];
            GeneralData.flagZ = new byte[2][30];
            GeneralData.freePoints = new short[2][30];
            GeneralData.bonusB = new short[2][30];
            GeneralData.fiefIds = new long[2][30];
            GeneralData.troopIds = new long[2][30];
            GeneralData.statH = new int[2][30];
            GeneralData.statI = new int[2][30];
            GeneralData.statJ = new short[2][30];
            GeneralData.statK = new short[2][30];
            GeneralData.readyTimes = new long[2][30];
            GeneralData.lastRecoveryTimes = new long[2][30];
            GeneralData.states = new byte[2][30];
            GeneralData.timeN = new short[2][30];
            GeneralData.timeO = new short[2][30];
            GeneralData.busyUntilP = new long[2][30];
            GeneralData.flagQ = new byte[2][30];
            GeneralData.statR = new short[2][30];
            GeneralData.statS = new short[2][30];
            GeneralData.extraU = new long[30];
            GeneralData.extraNameV = new String[30];
            GeneralData.extraNameW = new String[30];
            GeneralData.extraX = new long[30];
            GeneralData.extraNameY = new String[30];
            GeneralData.extraNameZ = new String[30];
            GeneralData.extraTimeA0 = new long[30];
            GeneralData.subIds = new long[30][];
            GeneralData.subLevelsI0 = new short[30][];
            // Each alias points at the same array as its source, so a write through either name is
            // visible through both. Any later reassignment of the source field must rebind its
            // alias, as is done for skillTable below.
            GeneralData.endTimes = GeneralData.busyUntilP;
            GeneralData.valueTable = GeneralData.statJ;
            GeneralData.skillTable = GeneralData.subLevelsI0;
        }
        // For group 0, the old ids are copied and the old sub tables kept, so that each general's
        // sub data can follow it to whatever slot it lands in after the reload.
        long[] array = null;
        long[][] subIds = null;
        short[][] subLevelsI0 = null;
        if (n == 0 && GeneralData.ids[n] != null) {
            array = new long[GeneralData.ids[n].length];
            for (int i = 0; i < GeneralData.ids[n].length; ++i) {
                array[i] = GeneralData.ids[n][i];
            }
            subIds = GeneralData.subIds;
            subLevelsI0 = GeneralData.subLevelsI0;
        }
        // Fresh zero-filled rows; every value previously held for this group is dropped.
        GeneralData.ids[n] = new long[30];
        GeneralData.names[n] = new String[30];
        GeneralData.qualityD[n] = new byte[30];
        GeneralData.jobs[n] = new byte[30];
        GeneralData.portraits[n] = new short[30];
        GeneralData.glowLevels[n] = new short[30];
        GeneralData.growth[n] = new short[30];
        GeneralData.levels[n] = new byte[30];
        GeneralData.exp[n] = new int[30];
        GeneralData.expMax[n] = new int[30];
        GeneralData.force[n] = new short[30];
        GeneralData.intellect[n] = new short[30];
        GeneralData.command[n] = new short[30];
        GeneralData.attack[n] = new short[30];
        GeneralData.defense[n] = new short[30];
        GeneralData.fatigue[n] = new short[30];
        GeneralData.maxFatigue[n] = new short[30];
        GeneralData.persuadeCounts[n] = new short[30];
        GeneralData.rescueCounts[n] = new short[30];
        GeneralData.troopLimits[n] = new int[30];
        GeneralData.loyalty[n] = new byte[30];
        GeneralData.loyaltyMax[n] = new byte[30];
        GeneralData.loyaltyPrices[n] = new int[30];
        GeneralData.salary[n] = new short[30];
        GeneralData.breakout[n] = new short[30];
        GeneralData.flagZ[n] = new byte[30];
        GeneralData.freePoints[n] = new short[30];
        GeneralData.bonusB[n] = new short[30];
        GeneralData.fiefIds[n] = new long[30];
        GeneralData.troopIds[n] = new long[30];
        GeneralData.statH[n] = new int[30];
        GeneralData.statI[n] = new int[30];
        GeneralData.statJ[n] = new short[30];
        GeneralData.statK[n] = new short[30];
        GeneralData.readyTimes[n] = new long[30];
        GeneralData.lastRecoveryTimes[n] = new long[30];
        GeneralData.states[n] = new byte[30];
        GeneralData.timeN[n] = new short[30];
        GeneralData.timeO[n] = new short[30];
        GeneralData.flagQ[n] = new byte[30];
        GeneralData.statR[n] = new short[30];
        GeneralData.statS[n] = new short[30];
        // Group 0's per-slot single arrays are replaced too, and their alias names are rebound to
        // the new arrays. Until a record in state 3 is read, its extra fields stay zero or null.
        if (n == 0) {
            GeneralData.subIds = new long[30][];
            GeneralData.cooldownEnd = new long[30];
            GeneralData.slotG = new short[30];
            GeneralData.expireB0 = new long[30];
            GeneralData.titleC0 = new String[30];
            GeneralData.rankD0 = new byte[30];
            GeneralData.noteE0 = new String[30];
            GeneralData.skillPairsF0 = new short[30][2];
            GeneralData.noteG0 = new String[30];
            GeneralData.commandBonus = GeneralData.slotG;
            GeneralData.fiefNames = GeneralData.titleC0;
            GeneralData.cityNames = GeneralData.noteE0;
        }
        else if (n == 1) {
            GeneralData.extraU = new long[30];
            GeneralData.extraNameV = new String[30];
            GeneralData.extraNameW = new String[30];
            GeneralData.extraX = new long[30];
            GeneralData.extraNameY = new String[30];
            GeneralData.extraNameZ = new String[30];
            GeneralData.extraTimeA0 = new long[30];
            GeneralData.lordNames = GeneralData.extraNameV;
            GeneralData.countryNames = GeneralData.extraNameW;
        }
        // -1 marks an empty slot in ids and fiefIds; the other tables keep their zero defaults.
        for (int n2 = 0; n2 < 30; ++n2) {
            GeneralData.ids[n][n2] = -1L;
            GeneralData.fiefIds[n][n2] = -1L;
        }
        // Entries beyond the 30th are not read at all, so their bytes remain in the stream.
        final byte byte2 = BaseIO.readByte(s);
        for (int j = 0; j < byte2; ++j) {
            if (j < GeneralData.ids[n].length) {
                GeneralData.ids[n][j] = BaseIO.readLong(s);
                readGeneralFields(n, s, j);
            }
        }
        // Carry the previous sub entries over to the new slot of the same id
        if (n == 0 && array != null) {
            GeneralData.subIds = new long[30][];
            GeneralData.subLevelsI0 = new short[30][];
            // Matching is by id. Example: a general with id 77 that sat in old slot 4 and now
            // arrives in slot 1 gets the old subIds[4] as its subIds[1]. Ids that were absent
            // before get null.
            for (int k = 0; k < GeneralData.ids[n].length; ++k) {
                for (int l = 0; l < array.length; ++l) {
                    if (GeneralData.ids[n][k] == array[l]) {
                        GeneralData.subIds[k] = subIds[l];
                        GeneralData.subLevelsI0[k] = subLevelsI0[l];
                        break;
                    }
                }
            }
            // skillTable still points at the array replaced above, so it is rebound here.
            GeneralData.skillTable = GeneralData.subLevelsI0;
        }
    }
    
    /**
     * Returns true when n2 is not among the group 0 generals whose fiefIds equal n. Example: if
     * generals 7 and 9 have fief 3, isNewId(3, 9) is false and isNewId(3, 8) is true.
     */
    public static boolean isNewId(final long n, final long n2) {
        final long[] idsByKey = findIdsByKey(n, 0);
        for (int i = 0; i < idsByKey.length; ++i) {
            if (n2 == idsByKey[i]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Works in two passes. The first counts the slots with a non-negative id, and the second
     * copies them in slot order into an array of exactly that size, skipping empty slots (-1). ids
     * must already be loaded, since this reads ids[n] with no null check.
     */
    public static long[] getActiveIds(final int n) {
        int n2 = 0;
        for (int i = 0; i < GeneralData.ids[n].length; ++i) {
            if (GeneralData.ids[n][i] >= 0L) {
                ++n2;
            }
        }
        final long[] array = new long[n2];
        int n3 = 0;
        for (int j = 0; j < GeneralData.ids[n].length; ++j) {
            if (GeneralData.ids[n][j] >= 0L) {
                array[n3++] = GeneralData.ids[n][j];
            }
        }
        return array;
    }
    
    /**
     * Counts and then fills, like getActiveIds. The result follows slot order and is empty when
     * nothing matches. In group 0 a key of -1 matches every empty slot, and each such slot
     * contributes its id of -1.
     */
    public static long[] findIdsByKey(final long n, final int n2) {
        if (n2 == 0) {
            int n3 = 0;
            // Group 0 matches the key against fiefIds. Any other group matches against extraX and
            // maps hits to that group's ids.
            for (int i = 0; i < GeneralData.fiefIds[n2].length; ++i) {
                if (n == GeneralData.fiefIds[n2][i]) {
                    ++n3;
                }
            }
            final long[] array = new long[n3];
            int n4 = 0;
            for (int j = 0; j < GeneralData.fiefIds[n2].length; ++j) {
                if (n == GeneralData.fiefIds[n2][j]) {
                    array[n4++] = GeneralData.ids[n2][j];
                }
            }
            return array;
        }
        int n5 = 0;
        for (int k = 0; k < GeneralData.extraX.length; ++k) {
            if (n == GeneralData.extraX[k]) {
                ++n5;
            }
        }
        final long[] array2 = new long[n5];
        int n6 = 0;
        for (int l = 0; l < GeneralData.extraX.length; ++l) {
            if (n == GeneralData.extraX[l]) {
                array2[n6++] = GeneralData.ids[n2][l];
            }
        }
        return array2;
    }
    
    /**
     * Patches one existing general in place. It reads the general's id and, only when group n
     * holds it, rereads the whole record. For an unknown id nothing more is read, and no new slot
     * is created.
     */
    public static void updateGeneral(final int n, final String s) {
        final int indexOfId = indexOfId(n, BaseIO.readLong(s));
        if (indexOfId >= 0) {
            readGeneralFields(n, s, indexOfId);
        }
    }
    
    /**
     * Reads one general's record into slot n2 of group n. The read order is the wire layout, so
     * adding, removing or reordering a read shifts every later field. curTime is taken once, so
     * every relative time in the record shares the same base.
     */
    public static void readGeneralFields(final int n, final String s, final int n2) {
        final long curTime = PageMain.getCurTime();
        GeneralData.names[n][n2] = BaseIO.readUTF(s);
        GeneralData.portraits[n][n2] = BaseIO.readShort(s);
        GeneralData.qualityD[n][n2] = BaseIO.readByte(s);
        GeneralData.jobs[n][n2] = BaseIO.readByte(s);
        GeneralData.glowLevels[n][n2] = BaseIO.readShort(s);
        GeneralData.growth[n][n2] = BaseIO.readShort(s);
        GeneralData.levels[n][n2] = BaseIO.readByte(s);
        GeneralData.exp[n][n2] = BaseIO.readInt(s);
        GeneralData.expMax[n][n2] = BaseIO.readInt(s);
        GeneralData.force[n][n2] = BaseIO.readShort(s);
        GeneralData.intellect[n][n2] = BaseIO.readShort(s);
        GeneralData.command[n][n2] = BaseIO.readShort(s);
        GeneralData.attack[n][n2] = BaseIO.readShort(s);
        GeneralData.defense[n][n2] = BaseIO.readShort(s);
        GeneralData.fatigue[n][n2] = BaseIO.readShort(s);
        GeneralData.maxFatigue[n][n2] = BaseIO.readShort(s);
        GeneralData.persuadeCounts[n][n2] = BaseIO.readShort(s);
        GeneralData.rescueCounts[n][n2] = BaseIO.readShort(s);
        GeneralData.troopLimits[n][n2] = BaseIO.readInt(s);
        GeneralData.loyalty[n][n2] = BaseIO.readByte(s);
        GeneralData.loyaltyMax[n][n2] = BaseIO.readByte(s);
        GeneralData.salary[n][n2] = BaseIO.readShort(s);
        GeneralData.breakout[n][n2] = BaseIO.readShort(s);
        GeneralData.flagZ[n][n2] = BaseIO.readByte(s);
        GeneralData.freePoints[n][n2] = BaseIO.readShort(s);
        GeneralData.bonusB[n][n2] = BaseIO.readShort(s);
        GeneralData.fiefIds[n][n2] = BaseIO.readLong(s);
        GeneralData.troopIds[n][n2] = BaseIO.readLong(s);
        GeneralData.statH[n][n2] = BaseIO.readInt(s);
        GeneralData.statI[n][n2] = BaseIO.readInt(s);
        GeneralData.statJ[n][n2] = BaseIO.readShort(s);
        GeneralData.statK[n][n2] = BaseIO.readShort(s);
        final long readyIn = BaseIO.readLong(s);
        // Example: an offset of 30,000 read at clock 1,000,000 stores 1,030,000.
        // updateGeneralStates releases a state 5 general once the clock reaches that value.
        GeneralData.readyTimes[n][n2] = readyIn + curTime;
        // Resetting the recovery stamp restarts the hourly fatigue clock from now.
        GeneralData.lastRecoveryTimes[n][n2] = curTime;
        GeneralData.states[n][n2] = BaseIO.readByte(s);
        GeneralData.timeN[n][n2] = BaseIO.readShort(s);
        GeneralData.timeO[n][n2] = BaseIO.readShort(s);
        GeneralData.busyUntilP[n][n2] = BaseIO.readLong(s);
        GeneralData.flagQ[n][n2] = BaseIO.readByte(s);
        GeneralData.statR[n][n2] = BaseIO.readShort(s);
        GeneralData.statS[n][n2] = BaseIO.readShort(s);
        // Group 1 records end with the extra block. Any other group ends with the loyalty price,
        // the cooldown, slotG and, in state 3, one more block; those slot-only arrays are
        // allocated by loadGeneral(0).
        if (n == 1) {
            GeneralData.extraU[n2] = BaseIO.readLong(s);
            GeneralData.extraNameV[n2] = BaseIO.readUTF(s);
            GeneralData.extraNameW[n2] = BaseIO.readUTF(s);
            GeneralData.extraX[n2] = BaseIO.readLong(s);
            GeneralData.extraNameY[n2] = BaseIO.readUTF(s);
            GeneralData.extraNameZ[n2] = BaseIO.readUTF(s);
            GeneralData.extraTimeA0[n2] = BaseIO.readLong(s);
        }
        else {
            GeneralData.loyaltyPrices[n][n2] = BaseIO.readInt(s);
            // The int offset is widened and added to the clock. For example, 5,000 read at
            // 1,000,000 gives 1,005,000, which getCooldownLeft at once turns back into 5,000.
            GeneralData.cooldownEnd[n2] = BaseIO.readInt(s) + curTime;
            GeneralData.slotG[n2] = BaseIO.readShort(s);
            // For other states these cells are not read and keep what they held. After loadGeneral
            // that is zero or null, but after updateGeneral it may be an older value.
            if (GeneralData.states[n][n2] == 3) {
                GeneralData.expireB0[n2] = curTime + BaseIO.readInt(s);
                GeneralData.titleC0[n2] = BaseIO.readUTF(s);
                GeneralData.rankD0[n2] = BaseIO.readByte(s);
                GeneralData.noteE0[n2] = BaseIO.readUTF(s);
                GeneralData.skillPairsF0[n2][0] = BaseIO.readShort(s);
                GeneralData.skillPairsF0[n2][1] = BaseIO.readShort(s);
                GeneralData.noteG0[n2] = BaseIO.readUTF(s);
            }
        }
        // Only group 0 reads raise dirty.
        if (n == 0) {
            GeneralData.dirty = true;
        }
    }
    
    /**
     * Looks the key up in the ItemTable that readNameTable builds; an unknown key yields an empty
     * string.
     */
    public static String getGeneralName(final int n) {
        final int indexOfKey = ItemTable.indexOfKey(n);
        return (indexOfKey >= 0) ? ItemTable.tags[indexOfKey] : "";
    }
    
    /**
     * Reads a status byte, then the team table. Status 1 carries the table alone. Statuses 0 and
     * -1 each hide the tip panel and show a localized dialog (ids 2607 and 2608), and 0 also
     * clears the fief page's change flag. Any other status shows no dialog but is still handled as
     * a reply below.
     */
    public static void readTeamFormations(final String s) {
        final byte byte1 = BaseIO.readByte(s);
        if (byte1 != 1) {
            if (byte1 == 0) {
                valneRen.gameHD.TipPanel.active = false;
                TipDialog.show(LocalizedText.get(2607, "di_\u4fdd\u5b58\u5c06\u9886\u7f16\u961f\u4fe1\u606f\u6210\u529f", null), 1);
                GeneralFiefPage.hasChanges = false;
            }
            else if (byte1 == -1) {
                valneRen.gameHD.TipPanel.active = false;
                TipDialog.show(LocalizedText.get(2608, "di_\u4fdd\u5b58\u5c06\u9886\u7f16\u961f\u4fe1\u606f\u5931\u8d25", null), 1);
            }
        }
        GeneralData.teamIdsJ0 = null;
        final byte byte2 = BaseIO.readByte(s);
        GeneralData.teamIdsJ0 = new long[byte2][];
        // teamIds is rebound on every call because teamIdsJ0 gets a new array.
        GeneralData.teamIds = GeneralData.teamIdsJ0;
        for (int i = 0; i < byte2; ++i) {
            // Each team carries a byte and a string that are read only to keep the stream aligned,
            // and so is the byte before each member id.
            BaseIO.readByte(s);
            BaseIO.readUTF(s);
            final byte byte4 = BaseIO.readByte(s);
            GeneralData.teamIdsJ0[i] = new long[byte4];
            for (int j = 0; j < byte4; ++j) {
                BaseIO.readByte(s);
                // If ids has not been loaded, indexOfId returns -1, so every positive id is
                // cleared below. Ids of 0 or below are kept as read.
                GeneralData.teamIdsJ0[i][j] = BaseIO.readLong(s);
                // Ids of generals that are no longer owned are cleared
                if (GeneralData.teamIdsJ0[i][j] > 0L && indexOfId(0, GeneralData.teamIdsJ0[i][j]) < 0) {
                    GeneralData.teamIdsJ0[i][j] = 0L;
                }
            }
        }
        // Any status other than 1 copies the table into the fief page, once the table is fully
        // built.
        if (byte1 != 1) {
            GeneralFiefPage.copyPageData();
        }
        // With status 0 and the page open, the page is marked closed, the tip pointer and the
        // input state are reset, and only then is the page left.
        if (byte1 == 0 && GeneralFiefPage.initialized) {
            GeneralFiefPage.initialized = false;
            valneRen.gameHD.TipPanel.resetPointer();
            BaseInput.clearState();
            PageMain.CloseReturn();
        }
    }
    
    /**
     * The short is widened to long with no clock arithmetic.
     */
    public static long getTimeO(final int n, final int n2) {
        return GeneralData.timeO[n][n2];
    }
    
    public static int getState(final int n, final int n2) {
        return GeneralData.states[n][n2];
    }
    
    /**
     * n3 is narrowed to a byte, so 300 is stored as 44 and 200 as -56.
     */
    public static void setState(final int n, final int n2, final int n3) {
        GeneralData.states[n][n2] = (byte)n3;
    }
    
    /**
     * Uses the general's jobs byte as the ItemTable key, so a negative byte gives a negative key.
     * An unknown key gives an empty string.
     */
    public static String getGeneralNameAt(final int n, final int n2) {
        final int indexOfKey = ItemTable.indexOfKey(GeneralData.jobs[n][n2]);
        return (indexOfKey >= 0) ? ItemTable.tags[indexOfKey] : "";
    }
    
    /**
     * Replaces ItemTable's keys and tags, starting from a short count of entries. Each key is read
     * as a short and narrowed to a byte, so 300 becomes 44. For each entry, a byte-counted list of
     * shorts, a byte, a second byte-counted list and a final byte are read and discarded to keep
     * the stream aligned.
     */
    public static void readNameTable(final String s) {
        final short short1 = BaseIO.readShort(s);
        ItemTable.mainKeys = new byte[short1];
        ItemTable.tags = new String[short1];
        for (int i = 0; i < short1; ++i) {
            ItemTable.mainKeys[i] = (byte)BaseIO.readShort(s);
            ItemTable.tags[i] = BaseIO.readUTF(s);
            final byte byte1 = BaseIO.readByte(s);
            for (int j = 0; j < byte1; ++j) {
                BaseIO.readShort(s);
            }
            BaseIO.readByte(s);
            final byte byte2 = BaseIO.readByte(s);
            for (int k = 0; k < byte2; ++k) {
                BaseIO.readShort(s);
            }
            BaseIO.readByte(s);
        }
    }
    
    /**
     * A plain int product: a price of 150 and an n3 of 4 give 600, and large products wrap in int.
     */
    public static int getStatWScaled(final int n, final int n2, final int n3) {
        return GeneralData.loyaltyPrices[n][n2] * n3;
    }
    
    /**
     * Advances the timers of group 0 only, and asks the server for a reload when a state 5 or
     * state 9 timer has run out. It returns at once until loadGeneral has allocated states.
     */
    public static void updateGeneralStates() {
        if (GeneralData.states == null) {
            return;
        }
        final long curTime = PageMain.getCurTime();
        boolean b = false;
        for (int i = 0; i < GeneralData.states[0].length; ++i) {
            if (GeneralData.states[0][i] == 0) {
                // Idle generals recover 10 fatigue per hour, capped at the maximum
                if (curTime - GeneralData.lastRecoveryTimes[0][i] >= 3600000L) {
                    // Recovery is one step per call, however long the gap: after three hours a
                    // single call adds 10 and resets the stamp to now. Example: 95 with a cap of
                    // 100 becomes 105 and is clamped to 100. The addition narrows to short, so
                    // 32,760 wraps to a negative value, which the lower clamp turns into 0.
                    final short[] array = GeneralData.fatigue[0];
                    final int n = i;
                    array[n] += 10;
                    final short[] array2 = GeneralData.fatigue[0];
                    final int n2 = i;
                    short n3;
                    if (GeneralData.fatigue[0][i] > GeneralData.maxFatigue[0][i]) {
                        n3 = GeneralData.maxFatigue[0][i];
                    }
                    else if (GeneralData.fatigue[0][i] < 0) {
                        n3 = 0;
                    }
                    else {
                        n3 = GeneralData.fatigue[0][i];
                    }
                    array2[n2] = n3;
                    GeneralData.lastRecoveryTimes[0][i] = curTime;
                }
            }
            else if (GeneralData.states[0][i] == 5) {
                if (GeneralData.readyTimes[0][i] <= PageMain.getCurTime()) {
                    GeneralData.states[0][i] = 0;
                    GeneralData.readyTimes[0][i] = 0L;
                    b = true;
                }
            }
            else if (GeneralData.states[0][i] == 9 && GeneralData.busyUntilP[0][i] <= PageMain.getCurTime()) {
                GeneralData.busyUntilP[0][i] = 0L;
                SkillData.removeSlot(GeneralPanel.generalIds[i]);
                b = true;
            }
        }
        if (b) {
            // A pending reload request expires after one minute
            if (GeneralData.requestPending && curTime - GeneralData.lastRequestTime > 60000L) {
                GeneralData.requestPending = false;
            }
            if (!GeneralData.requestPending) {
                GeneralData.lastRequestTime = curTime;
                GeneralData.requestPending = true;
                // At most one request is in flight. The stream is opened and filled with two zero
                // bytes and the current role id, its bytes are taken before it is closed, and they
                // are then queued as packet 4629.
                BaseIO.openDos("reqLoadGenerals");
                BaseIO.writeByte("reqLoadGenerals", (byte)0);
                BaseIO.writeByte("reqLoadGenerals", (byte)0);
                BaseIO.writeLong("reqLoadGenerals", PlayerData.currentRoleId);
                final byte[] dos2DataArray = BaseIO.dos2DataArray("reqLoadGenerals");
                BaseIO.closeDos("reqLoadGenerals");
                PacketBuffer.addPacket((short)4629, dos2DataArray);
            }
        }
    }
    
    /**
     * Before the first loadGeneral, ids is null and every lookup reports -1. Otherwise the
     * BaseMath result is the slot index, and callers treat a negative value as not found.
     */
    public static int indexOfId(final int n, final long n2) {
        if (GeneralData.ids == null) {
            return -1;
        }
        return BaseMath.isContains(n2, GeneralData.ids[n]);
    }
    
    /**
     * Time left until busyUntilP, clamped at 0 and passed through int. Example: busy until 10,000
     * at clock 4,000 gives 6,000, and at clock 12,000 it gives 0.
     */
    public static long getTrainingLeft(final int n, final int n2) {
        final long left = GeneralData.busyUntilP[n][n2] - PageMain.getCurTime();
        return (int)((left < 0L) ? 0L : left);
    }
    
    /**
     * Reads a general id and, only when group 0 holds it, a byte count followed by that many
     * shorts into that slot's subLevelsI0. n starts as the group and is then reused as the loop
     * counter. For an unknown id nothing more is read.
     */
    public static void initGroup(final String s) {
        final long long1 = BaseIO.readLong(s);
        int n = 0;
        final int indexOfId = indexOfId(n, long1);
        if (indexOfId >= 0) {
            final byte byte1 = BaseIO.readByte(s);
            GeneralData.subLevelsI0[indexOfId] = new short[byte1];
            while (n < byte1) {
                GeneralData.subLevelsI0[indexOfId][n] = BaseIO.readShort(s);
                ++n;
            }
        }
    }
    
    /**
     * Null both for an unknown id and for a general whose list was never sent; otherwise the
     * stored array itself is returned.
     */
    public static long[] getSubIds(final long n) {
        final int indexOfId = indexOfId(0, n);
        return (indexOfId >= 0) ? GeneralData.subIds[indexOfId] : null;
    }
    
    /**
     * A range-checked read of flagQ that returns -1 for an index outside the row, such as the -1
     * from a failed lookup.
     */
    public static byte getQuality(final int n, final int n2) {
        if (n2 >= 0 && n2 < GeneralData.flagQ[n].length) {
            return GeneralData.flagQ[n][n2];
        }
        return -1;
    }
    
    public static int getFatigue(final int n, final int n2) {
        return GeneralData.fatigue[n][n2];
    }
    
    /**
     * Counts down to one hour (3,600,000 ms) after extraTimeA0, clamped at 0. With extraTimeA0 at
     * 1,000,000 and the clock at 2,000,000, it returns 2,600,000.
     */
    public static int getExpireLeft(final int n) {
        final long left = GeneralData.extraTimeA0[n] + 3600000L - PageMain.getCurTime();
        return (int)((left < 0L) ? 0L : left);
    }
    
    /**
     * Reads the loyaltyMax cell.
     */
    public static int getStarLevelV(final int n, final int n2) {
        return GeneralData.loyaltyMax[n][n2];
    }
    
    public static short getRecoverS(final int n, final int n2) {
        return GeneralData.statS[n][n2];
    }
    
    /**
     * Reads the jobs cell, widened to int.
     */
    public static int getFlagZ(final int n, final int n2) {
        return GeneralData.jobs[n][n2];
    }
    
    /** Unspent attribute points of a general, as the attribute pages read them. */
    public static int getFreePoints(final int n, final int n2) {
        return GeneralData.freePoints[n][n2];
    }
    
    /**
     * Reads the portraits cell.
     */
    public static short getLevelC(final int n, final int n2) {
        return GeneralData.portraits[n][n2];
    }
    
    public static long getTimeN(final int n, final int n2) {
        return GeneralData.timeN[n][n2];
    }
    
    /**
     * Returns the stored two-short row for a group 0 general, so writes by the caller change the
     * cache. Before loading, or for an unknown id, a new {0, 0} pair comes back.
     */
    public static short[] getFormationSkills(final long n) {
        if (GeneralData.skillPairsF0 != null) {
            final int indexOfId = indexOfId(0, n);
            if (indexOfId >= 0) {
                return GeneralData.skillPairsF0[indexOfId];
            }
        }
        return new short[] { 0, 0 };
    }
    
    /**
     * Counts down to cooldownEnd, clamped at 0.
     */
    public static int getCooldownLeft(final int n) {
        final long left = GeneralData.cooldownEnd[n] - PageMain.getCurTime();
        return (int)((left < 0L) ? 0L : left);
    }
    
    // Orders slot indexes by level descending, ties by exp descending; stops at the first empty level
    public static int[] sortSlotsByQuality(final int n) {
        // Worked example: levels 3, 5, 3 with exp 10, 0, 20 give the order 1, 2, 0, that is level
        // 5 first, then the two level 3 slots with exp 20 before exp 10. The result has the full
        // row length of 30, so callers must know how many leading entries hold slots.
        final byte[] array = GeneralData.levels[n];
        final int[] array2 = GeneralData.exp[n];
        int length = array.length;
        final int[] array3 = new int[length];
        int n2 = 0;
        for (int i = 0; i < length; ++i) {
            // A level of 0 or less ends the scan. The slots after it are never placed, and their
            // result entries stay 0.
            if (array[i] <= 0) {
                length = i;
                break;
            }
            int n4 = i;
            int n5 = 0;
            while (n5 < n4) {
                // Binary insertion by level. The array holds the indexes already placed, ordered by
                // descending level. When the level equals the midpoint's, the upper bound shrinks by
                // one, which moves the new index toward the end of its equal-level run.
                final int n6 = n5 + n4 >> 1;
                if (array[i] == array[array3[n6]]) {
                    --n4;
                }
                else if (array[i] > array[array3[n6]]) {
                    n4 = n6;
                }
                else {
                    n5 = n6 + 1;
                }
            }
            // The placed indexes after the insertion point shift one place right to open it.
            if (n5 < i) {
                for (int j = i; j > n5; --j) {
                    array3[j] = array3[j - 1];
                }
            }
            array3[n5] = i;
        }
        // Second pass. Within each run of equal level, a bubble pass moves higher exp forward. n7
        // marks the last index of the current run.
        while (n2 < length && array[n2] > 0) {
            // n7 defaults to the last placed index when the run reaches the end.
            int n7 = length - 1;
            for (int k = n2 + 1; k < length; ++k) {
                if (array[array3[k]] <= 0 || array[array3[k]] != array[array3[n2]]) {
                    n7 = k - 1;
                    break;
                }
            }
            // Each bubble pass brings the highest remaining exp of the run to n2, and then n2
            // advances. Equal exp values keep the order they had after insertion.
            while (n2 < n7) {
                for (int l = n7; l > n2; --l) {
                    if (array2[array3[l]] > array2[array3[l - 1]]) {
                        final int n8 = array3[l];
                        array3[l] = array3[l - 1];
                        array3[l - 1] = n8;
                    }
                }
                ++n2;
            }
            // Jumps past the finished run to start the next one.
            n2 = n7 + 1;
        }
        return array3;
    }
    
    public static String getNoteText(final int n, final int n2) {
        // An index of -1 gives an empty string. Any other index returns the names cell, which may
        // be null.
        return (n2 == -1) ? "" : GeneralData.names[n][n2];
    }
    
    public static long getFiefId(final int n, final int n2) {
        return GeneralData.fiefIds[n][n2];
    }
    
    /**
     * Counts down to expireB0, which is set only for state 3 records, clamped at 0.
     */
    public static int getTrainingRemaining(final int n) {
        final long left = GeneralData.expireB0[n] - PageMain.getCurTime();
        return (int)((left < 0L) ? 0L : left);
    }
    
    public static int getMaxFatigue(final int n, final int n2) {
        return GeneralData.maxFatigue[n][n2];
    }
    
    public static short getGlowLevelOrDefault(final int n, final int n2) {
        // A stored 0 is replaced with the fixed value 2126. Any other value, negative ones
        // included, is returned as stored.
        final short stars = GeneralData.glowLevels[n][n2];
        return (stars == 0) ? (short)2126 : stars;
    }
    
    /**
     * True when a group 0 general's fatigue reaches its troop's slot value divided by 100 (integer
     * division) plus 1. Example: a slot value of 250 gives 2 + 1 = 3, so fatigue 3 is full and 2
     * is not. An unknown id gives false.
     */
    public static boolean isTeamFull(final long n) {
        final int indexOfId = indexOfId(0, n);
        return indexOfId >= 0 && GeneralData.fatigue[0][indexOfId] >= ServerDataCache.getSlotValue(getTroopId(0, indexOfId)) / 100L + 1L;
    }

    /**
     * Forwards to indexOfId, as readIndex below also does.
     */
    public static int indexOf(final int n, final long id) {
        return indexOfId(n, id);
    }

    public static long getId(final int n, final int n2) {
        return GeneralData.ids[n][n2];
    }

    public static String getName(final int n, final int n2) {
        // An index of -1 (an id that indexOf did not find) names nobody.
        return (n2 >= 0 && GeneralData.names[n][n2] != null) ? GeneralData.names[n][n2] : "";
    }

    public static short getLevel(final int n, final int n2) {
        return GeneralData.levels[n][n2];
    }

    public static long getRemainingTime(final int n, final int n2) {
        // Busy time left, the same as getTrainingLeft(n, n2).
        return getTrainingLeft(n, n2);
    }

    public static int getIntellect(final int n, final int n2) {
        return GeneralData.intellect[n][n2];
    }

    public static int getExp(final int n, final int n2) {
        return GeneralData.exp[n][n2];
    }

    public static String name(final int n, final int n2) {
        // Forwards to getName.
        return getName(n, n2);
    }

    public static int readIndex(final int n, final long id) {
        return indexOfId(n, id);
    }

    public static void readGeneralChanges(final int n, final String s) {
        // Forwards to updateGeneral, so an unknown id reads nothing more.
        updateGeneral(n, s);
    }

    // Attribute getters under the names the general pages draw them by. The server's record
    // order is: portrait, job, growth, level, exp, exp cap, force, intellect, command, attack,
    // defense, stamina, stamina cap, persuade and rescue counts, troop limit, loyalty, loyalty cap,
    // salary, breakout.

    public static short getIcon(final int n, final int n2) {
        return GeneralData.portraits[n][n2];
    }

    /**
     * Returns the portrait value, the same as getIcon.
     */
    public static short getSkillPair(final int n, final int n2) {
        return getIcon(n, n2);
    }

    public static short getGlowLevel(final int n, final int n2) {
        return GeneralData.glowLevels[n][n2];
    }

    /**
     * Reads the same glowLevels cell as getGlowLevel.
     */
    public static short getRankLevel(final int n, final int n2) {
        return GeneralData.glowLevels[n][n2];
    }

    /**
     * Resolves through the general's jobs byte, like getGeneralNameAt.
     */
    public static String getRankText(final int n, final int n2) {
        return getGeneralNameAt(n, n2);
    }

    public static String getTypeName(final int n) {
        return getGeneralName(n);
    }

    public static int getGrowth(final int n, final int n2) {
        return GeneralData.growth[n][n2];
    }

    public static int getExpMax(final int n, final int n2) {
        return GeneralData.expMax[n][n2];
    }

    /**
     * The exp value, as getExp returns it.
     */
    public static int getCurrentValue(final int n, final int n2) {
        return getExp(n, n2);
    }

    /**
     * The exp cap, as getExpMax returns it.
     */
    public static int getMaxValue(final int n, final int n2) {
        return getExpMax(n, n2);
    }

    public static int getForce(final int n, final int n2) {
        return GeneralData.force[n][n2];
    }

    public static int getCommand(final int n, final int n2) {
        return GeneralData.command[n][n2];
    }

    public static int getAttack(final int n, final int n2) {
        return GeneralData.attack[n][n2];
    }

    public static int getDefense(final int n, final int n2) {
        return GeneralData.defense[n][n2];
    }

    /**
     * Reads the fatigue cell, the same value that getFatigue, isTeamFull and updateGeneralStates
     * use.
     */
    public static int getCurrentTroops(final int n, final int n2) {
        return GeneralData.fatigue[n][n2];
    }

    /**
     * Reads maxFatigue, the same as getMaxFatigue.
     */
    public static int getMaxTroops(final int n, final int n2) {
        return GeneralData.maxFatigue[n][n2];
    }

    public static int getPersuadeCount(final int n, final int n2) {
        return GeneralData.persuadeCounts[n][n2];
    }

    public static int getRescueCount(final int n, final int n2) {
        return GeneralData.rescueCounts[n][n2];
    }

    public static int getTroopLimit(final int n, final int n2) {
        return GeneralData.troopLimits[n][n2];
    }

    public static int getLoyalty(final int n, final int n2) {
        return GeneralData.loyalty[n][n2];
    }

    public static int getLoyaltyMax(final int n, final int n2) {
        return GeneralData.loyaltyMax[n][n2];
    }

    public static int getSalary(final int n, final int n2) {
        return GeneralData.salary[n][n2];
    }

    public static int getBreakout(final int n, final int n2) {
        return GeneralData.breakout[n][n2];
    }

    /**
     * Reads bonusB.
     */
    public static int getGrowthLeft(final int n, final int n2) {
        return GeneralData.bonusB[n][n2];
    }

    /**
     * Reads statK.
     */
    public static short getLimit(final int n, final int n2) {
        return GeneralData.statK[n][n2];
    }

    /** Loyalty price per point times the number of uses. */
    public static int getCost(final int n, final int n2, final int n3) {
        return getStatWScaled(n, n2, n3);
    }

    public static long getTroopId(final int n, final int n2) {
        return GeneralData.troopIds[n][n2];
    }

    /**
     * Forwards to getTroopId.
     */
    public static long getTroopInfo(final int n, final int n2) {
        return getTroopId(n, n2);
    }

    /**
     * Forwards to getState.
     */
    public static int getTroopState(final int n, final int n2) {
        return getState(n, n2);
    }

    /**
     * Reads fiefIds, the same as getFiefId.
     */
    public static long getBaseId(final int n, final int n2) {
        return GeneralData.fiefIds[n][n2];
    }

    public static long getItem(final int n, final int n2) {
        return getBaseId(n, n2);
    }

    /**
     * Active ids in slot order, as getActiveIds returns them.
     */
    public static long[] getGenerals(final int n) {
        return getActiveIds(n);
    }

    /**
     * Returns the stored sub id list or null, as getSubIds does.
     */
    public static long[] getEquipIds(final long n) {
        return getSubIds(n);
    }

    /**
     * Returns the same list as getEquipIds.
     */
    public static long[] getIds(final long n) {
        return getSubIds(n);
    }

    /**
     * Counts down to cooldownEnd, clamped at 0.
     */
    public static int getCommandBonusRemaining(final int n) {
        return getCooldownLeft(n);
    }

    /**
     * Unlike the two-argument overload, which reads busyUntilP, this one counts down to expireB0.
     */
    public static int getTrainingLeft(final int n) {
        return getTrainingRemaining(n);
    }

    /** A group's generals afresh (a dismissal's answer, an update without records): loadGeneral. */
    public static void initGroup(final int n, final String s) {
        // Hands the whole stream to loadGeneral, so the group is rebuilt from scratch. This
        // differs from initGroup(String), which only fills subLevelsI0.
        loadGeneral(n, s);
    }

    /** The team table (-32128, the answer of GeneralFiefPage.saveChangeTeam's 4736): readTeamFormations. */
    public static void readGeneralRank(final String s) {
        // All the reading is done by readTeamFormations.
        readTeamFormations(s);
    }
}
