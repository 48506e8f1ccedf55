/*
 * Decodes the server's replies for the ministry and officer screens into shared static tables, and
 * builds the requests that ask for them. Each handle method first stamps its own time field with
 * the current BaseUtil clock. It then reads a status byte and, in all but handleTables, a message,
 * and in most handlers reads the body only when the status is zero, always in a fixed field order,
 * into TaskData, SkillData, IconTable, OfficerPage, TaskDispatchPage and other static holders.
 * Each request method clears a time field to zero, which stays zero until the matching handler
 * stamps it. The kind ids that most handlers branch on are set by handleTables from the first six
 * type ids of its icon section.
 */
package valneRen.game.ministry;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.TaskTable;
import valneRen.game.court.data.ScriptStore;
import valneRen.game.officer.OfficerPage;
import valneRen.game.officer.TaskDispatchPage;
import valneRen.game.data.IconTable;
import valneRen.game.data.ItemTable;
import valneRen.game.data.RecordTable;
import valneRen.game.data.SkillData;
import valneRen.game.data.SlotData;
import valneRen.game.data.SocialData;
import valneRen.game.data.TaskData;

/**
 * All members are static, so reply state is global: a second reply of the same kind overwrites
 * whatever the first one left.
 */
public class PacketHandler {
    /**
     * Message text from the latest zone reply; the zone time and status fields are declared at the
     * end of this list.
     */
    public static String zoneMessage;
    /**
     * Each Time, Status and Message trio below belongs to one reply kind. For the kinds that have
     * a request method here, Time is zero from the request until the reply is handled and then
     * holds the clock at handling. Status is the reply's first byte, and most handlers read a body
     * only when it is zero.
     */
    public static long libutaskListTime;
    public static int libutaskListStatus;
    public static String libutaskListMessage;
    public static long bagTime;
    public static int bagStatus;
    public static String bagMessage;
    public static long internalUseItemTime;
    public static int internalUseItemStatus;
    public static String internalUseItemMessage;
    public static long internalUseTime;
    public static int internalUseStatus;
    public static String internalUseMessage;
    /**
     * 1 when the last internal-use reply carried incite records; any other value when it carried a
     * type id and per-kind fields instead.
     */
    public static int pickMode;
    public static long titleTime;
    public static int titleStatus;
    public static String titleMessage;
    /**
     * Cleared to zero each time a load reply is handled; nothing in this class sets it to any
     * other value.
     */
    public static long loadTicket;
    public static long loadTime;
    /**
     * -1 and the empty message hold only until the first load reply is handled, because that reply
     * stores the byte and string read from the stream.
     */
    public static int loadStatus = -1;
    public static String loadMessage = "";
    /**
     * Stamped when the table reply arrives; that reply's status byte is only tested, never stored.
     */
    public static long tableTime;
    public static long initTime;
    public static int initStatus;
    public static String initMessage;
    public static long useTime;
    public static int useStatus;
    public static String useMessage;
    public static long officeRefreshTime;
    public static int officeRefreshStatus;
    public static String officeRefreshMessage;
    public static long changeTime;
    public static int changeStatus;
    public static String changeMessage;
    public static long officerControlTime;
    public static int officerControlStatus;
    public static String officerControlMessage;
    /**
     * Sub-type of the last officer-control reply, read only when its status is zero or above; it
     * selects which of the body layouts 0 to 3 followed.
     */
    public static int officerControlType;
    public static long officerListTime;
    public static int officerListStatus;
    public static String officerListMessage;
    public static long zoneTime;
    public static int zoneStatus;

    /**
     * Rebuilds every TaskData per-entry array from a load reply. On a non-zero status only the
     * time, status and message change and the old arrays stay. The entry count is one signed byte,
     * so at most 127 entries. The arrays are replaced by new ones, so any index or array reference
     * kept from before this reply refers to the old table.
     */
    public static void handleLoad(String stream) {
        loadTicket = 0L;
        loadTime = BaseUtil.getCurTime();
        loadStatus = BaseIO.readByte(stream);
        loadMessage = BaseIO.readUTF(stream);
        if (loadStatus == 0) {
            byte count = BaseIO.readByte(stream);
            TaskData.ids = new short[count];
            TaskData.costs = new short[count];
            TaskData.startTimes = new long[count];
            TaskData.hits = new int[count];
            TaskData.kinds = new short[count];
            TaskData.doneFlags = new byte[count];
            // markFlags and doneFlags name the same array, so a write through either name is seen
            // through both.
            TaskData.markFlags = TaskData.doneFlags;
            TaskData.hitCounts = new int[count];

            for (int side = 0; side < count; ++side) {
                TaskData.ids[side] = (short)BaseIO.readByte(stream);
                // Each entry's string field is read and dropped; the read has to stay so that the
                // fields after it line up.
                BaseIO.readUTF(stream);
                TaskData.kinds[side] = (short)BaseIO.readByte(stream);
                TaskData.costs[side] = (short)BaseIO.readByte(stream);
                TaskData.startTimes[side] = BaseIO.readLong(stream);
                TaskData.doneFlags[side] = BaseIO.readByte(stream);
                int remainingSeconds = BaseIO.readInt(stream);
                int hitValue = BaseIO.readInt(stream);
                // stored as an absolute time in seconds
                if (remainingSeconds > 0) {
                    // Example: a clock of 5,000,000 ms and 90 remaining seconds give 5000 + 90 =
                    // 5090. A remaining value of zero or less stores 0.
                    TaskData.hitCounts[side] = (int)(PageMain.getCurTime() / 1000L + (long)remainingSeconds);
                } else {
                    TaskData.hitCounts[side] = 0;
                }

                // Hit values of zero or below are stored as 0.
                if (hitValue > 0) {
                    TaskData.hits[side] = hitValue;
                } else {
                    TaskData.hits[side] = 0;
                }
            }

            // Read once after all entries, as a short, and only on a successful reply.
            TaskData.loadedCount = BaseIO.readShort(stream);
        }

    }

    /**
     * Applies a use reply to one task kind. The entry found by its id gets a new cost and a
     * deadline worked out as in handleLoad, and kind-specific extras follow. The extras are read
     * only when the id is known here. The trailing task table is read on every successful reply.
     */
    public static void handleUse(String stream) {
        useTime = BaseUtil.getCurTime();
        useStatus = BaseIO.readByte(stream);
        useMessage = BaseIO.readUTF(stream);
        if (useStatus == 0) {
            short typeId = (short)BaseIO.readByte(stream);
            int index = TaskData.indexOfId(typeId);
            if (index >= 0) {
                TaskData.costs[index] = (short)BaseIO.readByte(stream);
                int remainingSeconds = BaseIO.readInt(stream);
                if (remainingSeconds > 0) {
                    TaskData.hitCounts[index] = (int)(PageMain.getCurTime() / 1000L + (long)remainingSeconds);
                } else {
                    TaskData.hitCounts[index] = 0;
                }

                // The first kind also carries a new loaded count, and its new cost can open later
                // kinds. The fourth kind carries a rank list, and the sixth carries the incite
                // limit.
                if (typeId == SkillData.kindFirst) {
                    TaskData.loadedCount = BaseIO.readShort(stream);
                    int cost = TaskData.costs[index];
                    short[] unlockKinds = new short[]{SkillData.kindThird, SkillData.kindFourth, SkillData.kindFifth, SkillData.kindSixth};

                    // kinds not yet opened become available once the first kind reaches their rank
                    for (int i = 0; i < 4; ++i) {
                        short kind = unlockKinds[i];
                        int rank = TaskData.getRank(kind);
                        // Example: the first kind's cost is now 3, and kindFifth has rank 3 and a
                        // value of 0, so kindFifth's cost becomes 1. A kind with rank 4 stays as
                        // it was, as does any kind whose value is already above 0. Only kindThird
                        // also has its done flag set.
                        if (TaskData.getValue(kind) <= 0 && cost >= rank) {
                            int kindIndex = TaskData.indexOfId(kind);
                            if (kindIndex >= 0) {
                                TaskData.costs[kindIndex] = 1;
                                if (kind == SkillData.kindThird) {
                                    TaskData.doneFlags[kindIndex] = 1;
                                }
                            }
                        }
                    }
                } else if (typeId == SkillData.kindFourth) {
                    // XingbuHandler parses the rank list from the current stream position, so this
                    // call has to come before the task table read below.
                    XingbuHandler.parseRankList(stream);
                } else if (typeId == SkillData.kindSixth) {
                    SocialData.inciteMax = BaseIO.readByte(stream);
                }
            }

            TaskTable.readTable(stream);
        }

    }

    /**
     * Reads the whole static script in one reply. It covers skill rows, three group tables of an
     * id with an int list, pending ids, the per-type icon tables, further tables through their own
     * loaders, and a run of scalar settings. Nothing is read unless the first byte is zero. The
     * first two sections each sit in a try block that prints any exception and then goes on
     * reading from wherever the stream stopped.
     */
    public static void handleTables(String stream) {
        tableTime = BaseUtil.getCurTime();
        if (BaseIO.readByte(stream) == 0) {
            try {
                short count = BaseIO.readShort(stream);
                SkillData.skillIds = new short[count];
                SkillData.skillNames = new String[count];
                SkillData.skillTypes = new short[count];
                SkillData.skillDescs = new String[count];
                SkillData.skillNextIds = new short[count];
                SkillData.skillCosts = new short[count];
                SkillData.skillTitleIds = new short[count];
                short[][] rows = new short[count][];
                short[][][] cells = new short[count][][];

                // Fields arrive as id, name, type, desc, cost, next id, title id. The local reads
                // follow that wire order even though the stores below are ordered differently, so
                // only the reads may not be reordered.
                for (int i = 0; i < count; ++i) {
                    short id = BaseIO.readShort(stream);
                    String name = BaseIO.readUTF(stream);
                    short type = (short)BaseIO.readByte(stream);
                    String desc = BaseIO.readUTF(stream);
                    short cost = (short)BaseIO.readByte(stream);
                    short nextId = (short)BaseIO.readByte(stream);
                    short titleId = BaseIO.readShort(stream);
                    SkillData.skillIds[i] = id;
                    SkillData.skillNames[i] = name;
                    SkillData.skillTypes[i] = type;
                    SkillData.skillCosts[i] = cost;
                    SkillData.skillDescs[i] = desc;
                    SkillData.skillNextIds[i] = nextId;
                    SkillData.skillTitleIds[i] = titleId;
                }

                // Three sections of one shape follow: a byte count of groups, then for each group
                // a short id, a byte count of values and that many ints. Example: a group count of
                // 2 with value counts 3 and 0 gives rows of length 3 and 0.
                byte groupCount = BaseIO.readByte(stream);
                SkillData.traitIds = new short[groupCount];
                SkillData.traitValues = new int[groupCount][];

                int i;
                int valueCount;
                for (i = 0; i < groupCount; ++i) {
                    SkillData.traitIds[i] = BaseIO.readShort(stream);
                    valueCount = BaseIO.readByte(stream);
                    SkillData.traitValues[i] = new int[valueCount];

                    for (int j = 0; j < valueCount; ++j) {
                        SkillData.traitValues[i][j] = BaseIO.readInt(stream);
                    }
                }

                groupCount = BaseIO.readByte(stream);
                SkillData.skillLabelIds = new short[groupCount];
                SkillData.skillExtraValues = new int[groupCount][];

                int j;
                for (i = 0; i < groupCount; ++i) {
                    SkillData.skillLabelIds[i] = BaseIO.readShort(stream);
                    valueCount = BaseIO.readByte(stream);
                    SkillData.skillExtraValues[i] = new int[valueCount];

                    for (j = 0; j < valueCount; ++j) {
                        SkillData.skillExtraValues[i][j] = BaseIO.readInt(stream);
                    }
                }

                groupCount = BaseIO.readByte(stream);
                SkillData.skillBuffIds = new short[groupCount];
                SkillData.skillRefValues = new int[groupCount][];

                for (i = 0; i < groupCount; ++i) {
                    SkillData.skillBuffIds[i] = BaseIO.readShort(stream);
                    valueCount = BaseIO.readByte(stream);
                    SkillData.skillRefValues[i] = new int[valueCount];

                    for (j = 0; j < valueCount; ++j) {
                        SkillData.skillRefValues[i][j] = BaseIO.readInt(stream);
                    }
                }

                // A byte count, then that many short ids with no values attached.
                groupCount = BaseIO.readByte(stream);
                SkillData.pendingIds = new short[groupCount];

                for (i = 0; i < groupCount; ++i) {
                    SkillData.pendingIds[i] = BaseIO.readShort(stream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The type count is a byte. Each type carries an id, name, desc and level, and
                // types at positions 0 to 5 also carry an entry list whose layout depends on the
                // position.
                byte typeCount = BaseIO.readByte(stream);
                IconTable.typeIds = new short[typeCount];
                IconTable.typeNames = new String[typeCount];
                IconTable.typeDescs = new String[typeCount];
                IconTable.typeLevels = new short[typeCount];
                IconTable.skillIdsByType = new short[typeCount][];
                IconTable.skillLevelsByType = new short[typeCount][];
                IconTable.skillCostsByType = new short[typeCount][];
                IconTable.skillRanksByType = new short[typeCount][];
                IconTable.skillKindsByType = new short[typeCount][];
                IconTable.skillTagsByType = new short[typeCount][];
                IconTable.skillNamesByType = new String[typeCount][];
                IconTable.skillGroupsByType = new short[typeCount][];
                IconTable.skillFlagsByType = new short[typeCount][];
                IconTable.skillSlotsByType = new short[typeCount][];
                IconTable.skillBonusesByType = new short[typeCount][];
                IconTable.skillLimitsByType = new short[typeCount][];
                IconTable.skillStatesByType = new short[typeCount][];
                IconTable.skillLabelsByType = new String[typeCount][];
                IconTable.skillExtrasByType = new short[typeCount][];
                IconTable.skillTextsByType = new short[typeCount][];
                IconTable.skillIconsByType = new short[typeCount][];
                IconTable.skillFramesByType = new short[typeCount][];
                IconTable.skillSizesByType = new short[typeCount][];
                IconTable.skillXByType = new short[typeCount][];
                IconTable.skillYByType = new short[typeCount][];
                IconTable.skillTitlesByType = new String[typeCount][];

                for (int i = 0; i < typeCount; ++i) {
                    IconTable.typeIds[i] = BaseIO.readShort(stream);
                    // The first six type ids become SkillData.kindFirst to kindSixth by position,
                    // and the other handlers compare reply type ids against these. With fewer than
                    // six types, the kind ids past the count keep whatever they held before.
                    if (i == 0) {
                        SkillData.kindFirst = IconTable.typeIds[i];
                    } else if (i == 1) {
                        SkillData.kindSecond = IconTable.typeIds[i];
                    } else if (i == 2) {
                        SkillData.kindThird = IconTable.typeIds[i];
                    } else if (i == 3) {
                        SkillData.kindFourth = IconTable.typeIds[i];
                    } else if (i == 4) {
                        SkillData.kindFifth = IconTable.typeIds[i];
                    } else if (i == 5) {
                        SkillData.kindSixth = IconTable.typeIds[i];
                    }

                    IconTable.typeNames[i] = BaseIO.readUTF(stream);
                    IconTable.typeDescs[i] = BaseIO.readUTF(stream);
                    IconTable.typeLevels[i] = (short)BaseIO.readByte(stream);
                    // Rows for positions 0 to 2 are stored at index i of the ByType arrays, so
                    // each ByType array has a row only at its own position and null elsewhere; for
                    // example, skillIdsByType[1] stays null.
                    if (i == 0) {
                        byte entryCount = BaseIO.readByte(stream);
                        IconTable.skillIdsByType[i] = new short[entryCount];
                        IconTable.skillLevelsByType[i] = new short[entryCount];
                        IconTable.skillCostsByType[i] = new short[entryCount];
                        IconTable.skillRanksByType[i] = new short[entryCount];
                        IconTable.skillKindsByType[i] = new short[entryCount];
                        IconTable.skillTagsByType[i] = new short[entryCount];
                        IconTable.skillNamesByType[i] = new String[entryCount];

                        for (int j = 0; j < entryCount; ++j) {
                            // Each entry mixes byte and short fields in a fixed order; the byte
                            // reads are widened to short for storage.
                            IconTable.skillIdsByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillLevelsByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillCostsByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillRanksByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillKindsByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillTagsByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillNamesByType[i][j] = BaseIO.readUTF(stream);
                        }
                    } else if (i == 1) {
                        byte entryCount = BaseIO.readByte(stream);
                        IconTable.skillGroupsByType[i] = new short[entryCount];
                        IconTable.skillFlagsByType[i] = new short[entryCount];
                        IconTable.skillSlotsByType[i] = new short[entryCount];
                        IconTable.skillBonusesByType[i] = new short[entryCount];
                        IconTable.skillLimitsByType[i] = new short[entryCount];
                        IconTable.skillStatesByType[i] = new short[entryCount];
                        IconTable.skillLabelsByType[i] = new String[entryCount];

                        for (int j = 0; j < entryCount; ++j) {
                            IconTable.skillGroupsByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillFlagsByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillSlotsByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillBonusesByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillLimitsByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillStatesByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillLabelsByType[i][j] = BaseIO.readUTF(stream);
                        }
                    } else if (i == 2) {
                        byte entryCount = BaseIO.readByte(stream);
                        IconTable.skillExtrasByType[i] = new short[entryCount];
                        IconTable.skillTextsByType[i] = new short[entryCount];
                        IconTable.skillIconsByType[i] = new short[entryCount];
                        IconTable.skillFramesByType[i] = new short[entryCount];
                        IconTable.skillSizesByType[i] = new short[entryCount];
                        IconTable.skillXByType[i] = new short[entryCount];
                        IconTable.skillYByType[i] = new short[entryCount];
                        IconTable.skillTitlesByType[i] = new String[entryCount];

                        for (int j = 0; j < entryCount; ++j) {
                            IconTable.skillExtrasByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillIconsByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillFramesByType[i][j] = (short)BaseIO.readByte(stream);
                            IconTable.skillSizesByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillXByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillYByType[i][j] = BaseIO.readShort(stream);
                            IconTable.skillTitlesByType[i][j] = BaseIO.readUTF(stream);
                        }
                    } else if (i == 3) {
                        // Positions 3 to 5 fill flat IconTable arrays instead of ByType rows. A
                        // type past position 5 carries no entry list at all.
                        byte entryCount = BaseIO.readByte(stream);
                        IconTable.slotIcons = new short[entryCount];
                        IconTable.iconSizes = new short[entryCount];
                        IconTable.iconX = new short[entryCount];
                        IconTable.iconY = new short[entryCount];
                        IconTable.iconFrames = new short[entryCount];
                        IconTable.iconGroups = new short[entryCount];
                        IconTable.iconNames = new String[entryCount];

                        for (int j = 0; j < entryCount; ++j) {
                            IconTable.slotIcons[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconSizes[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconX[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconY[j] = BaseIO.readShort(stream);
                            IconTable.iconFrames[j] = BaseIO.readShort(stream);
                            IconTable.iconGroups[j] = BaseIO.readShort(stream);
                            IconTable.iconNames[j] = BaseIO.readUTF(stream);
                        }
                    } else if (i == 4) {
                        byte entryCount = BaseIO.readByte(stream);
                        IconTable.iconTypes = new short[entryCount];
                        IconTable.iconFlags = new short[entryCount];
                        IconTable.iconTags = new short[entryCount];
                        IconTable.iconLevels = new short[entryCount];
                        IconTable.iconRanks = new short[entryCount];
                        IconTable.iconKinds = new short[entryCount];
                        IconTable.iconLabels = new String[entryCount];

                        for (int j = 0; j < entryCount; ++j) {
                            IconTable.iconTypes[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconFlags[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconTags[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconLevels[j] = BaseIO.readShort(stream);
                            IconTable.iconRanks[j] = BaseIO.readShort(stream);
                            IconTable.iconKinds[j] = BaseIO.readShort(stream);
                            IconTable.iconLabels[j] = BaseIO.readUTF(stream);
                        }
                    } else if (i == 5) {
                        byte entryCount = BaseIO.readByte(stream);
                        IconTable.iconSlots = new short[entryCount];
                        IconTable.iconBonuses = new short[entryCount];
                        IconTable.iconCosts = new short[entryCount];
                        IconTable.iconStates = new short[entryCount];
                        IconTable.iconExtras = new short[entryCount];
                        IconTable.iconTexts = new short[entryCount];
                        IconTable.iconDescs = new String[entryCount];

                        for (int j = 0; j < entryCount; ++j) {
                            IconTable.iconSlots[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconBonuses[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconCosts[j] = (short)BaseIO.readByte(stream);
                            IconTable.iconStates[j] = BaseIO.readShort(stream);
                            IconTable.iconExtras[j] = BaseIO.readShort(stream);
                            IconTable.iconTexts[j] = BaseIO.readShort(stream);
                            IconTable.iconDescs[j] = BaseIO.readUTF(stream);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The remaining sections are read by their own loaders in this fixed order, and each
            // has to consume exactly its own part for the next one to line up.
            SkillData.loadSkills(stream);
            ItemTable.loadPages(stream);
            ItemTable.loadItems(stream);
            SkillData.loadSkillTables(stream);
            RecordTable.loadRecords(stream);
            // Scalar settings follow as int, short, int, short, int and int, then one more int,
            // then an int and a byte.
            SkillData.cooldownSeconds = BaseIO.readInt(stream);
            SkillData.maxLevel = BaseIO.readShort(stream);
            SkillData.hourSeconds = BaseIO.readInt(stream);
            SkillData.stepCount = BaseIO.readShort(stream);
            SkillData.durationThreeHours = BaseIO.readInt(stream);
            // appointDuration starts from the same value as durationThreeHours.
            SkillData.appointDuration = SkillData.durationThreeHours;
            SkillData.goldRate = BaseIO.readInt(stream);
            // The next int is sent but no page reads it; it must still be consumed.
            BaseIO.readInt(stream);
            SkillData.tierCount = BaseIO.readInt(stream);
            SkillData.tierIndex = BaseIO.readByte(stream);
            // The court pay list reads the loyalty cap and step as tierCount and tierIndex; the
            // officer pages read the same two values under these names.
            SkillData.maxLoyalty = SkillData.tierCount;
            SkillData.loyaltyStep = SkillData.tierIndex;
            // These take the first and sixth kind ids set in the icon section above, so they
            // depend on that section having delivered enough types.
            SkillData.currentOffice = SkillData.kindFirst;
            SkillData.currentId = SkillData.kindSixth;
            // The whole script has arrived: the court pages stop asking for it once this is set.
            ScriptStore.entries = IconTable.typeIds;
        }

    }

    /**
     * Applies one change reply. Action 1 stores the key and hit value on the kind's entry, action
     * 2 clears them, and any other action leaves the entry and the record's tag alone. The record
     * for the key is loaded, and the kind-specific extras are read, before any lookup, so the
     * stream is consumed the same way whether or not the kind and key are known here.
     */
    public static void handleChange(String stream) {
        changeTime = BaseUtil.getCurTime();
        changeStatus = BaseIO.readByte(stream);
        changeMessage = BaseIO.readUTF(stream);
        if (changeStatus == 0) {
            short typeId = (short)BaseIO.readByte(stream);
            short action = (short)BaseIO.readByte(stream);
            long key = BaseIO.readLong(stream);
            TaskData.loadItemRecord(key, stream);
            int hitValue = BaseIO.readInt(stream);
            // Starts from the current count, so storing it back below changes nothing unless the
            // first kind's action 1 or 2 has just read a new one.
            int loadedCount = TaskData.loadedCount;
            if (typeId == SkillData.kindFirst) {
                if (action == 1 || action == 2) {
                    loadedCount = BaseIO.readShort(stream);
                }
            } else if (typeId == SkillData.kindFourth) {
                XingbuHandler.rankTier = BaseIO.readByte(stream);
                XingbuHandler.rankCap = BaseIO.readInt(stream);
            } else if (typeId == SkillData.kindFifth) {
                SlotData.selectedSlot = BaseIO.readInt(stream);
                SlotData.lastSlot = BaseIO.readInt(stream);
            } else if (typeId == SkillData.kindThird) {
                TaskDispatchPage.yOffset = BaseIO.readInt(stream);
            }

            int index = TaskData.indexOfId(typeId);
            if (index >= 0) {
                if (action == 1) {
                    // The same long that names the record is stored here as the entry's start
                    // time.
                    TaskData.startTimes[index] = key;
                    TaskData.hits[index] = hitValue;
                    if (typeId == SkillData.kindFirst) {
                        TaskData.loadedCount = loadedCount;
                    }
                } else if (action == 2) {
                    TaskData.startTimes[index] = 0L;
                    TaskData.hits[index] = 0;
                    if (typeId == SkillData.kindFirst) {
                        TaskData.loadedCount = loadedCount;
                    }
                }
            }

            // This lookup by key is separate from the lookup by type id above; both, either or
            // neither may succeed. The label is refreshed for every known key, whatever the
            // action.
            int keyIndex = TaskData.indexOfKey(key);
            if (keyIndex >= 0) {
                if (action == 1) {
                    // Action 1 tags the record with the kind, and action 2 resets the tag to 0.
                    TaskData.typeIds[keyIndex] = typeId;
                } else if (action == 2) {
                    TaskData.typeIds[keyIndex] = 0;
                }

                TaskData.refreshLabel(keyIndex);
            }
        }

    }

    /**
     * Loads the ministry state on entry: the header in mode 0, the task table, the officers, then
     * the reward times, which are longs after a byte count. Time and status are copied to
     * enterTime and enterResult before the body is read, so those copies are set on failure too.
     */
    public static void handleInit(String stream) {
        initTime = BaseUtil.getCurTime();
        initStatus = BaseIO.readByte(stream);
        initMessage = BaseIO.readUTF(stream);
        // Entering a ministry page waits on this reply under its own names.
        enterTime = initTime;
        enterResult = initStatus;
        if (initStatus == 0) {
            TaskData.loadHeader(0, stream);
            TaskData.loadTable(stream);
            OfficerPage.readOfficers(stream);
            byte count = BaseIO.readByte(stream);
            TaskData.rewardTimes = new long[count];

            for (int i = 0; i < count; ++i) {
                long rewardTime = BaseIO.readLong(stream);
                TaskData.rewardTimes[i] = rewardTime;
            }

            // After a successful init, the first kind's done flag is always cleared, whatever an
            // earlier load reply set it to.
            int index = TaskData.indexOfId(SkillData.kindFirst);
            if (index >= 0) {
                TaskData.doneFlags[index] = 0;
            }
        }

    }

    /**
     * Refreshes the office list. It loads the header in mode 1, then the officers, then the task
     * table through TaskTable, where init uses mode 0, TaskData.loadTable and reward times.
     */
    public static void handleOfficeListRefresh(String stream) {
        officeRefreshTime = BaseUtil.getCurTime();
        officeRefreshStatus = BaseIO.readByte(stream);
        officeRefreshMessage = BaseIO.readUTF(stream);
        if (officeRefreshStatus == 0) {
            TaskData.loadHeader(1, stream);
            OfficerPage.readOfficers(stream);
            TaskTable.readTable(stream);
        }

    }

    /**
     * The body is read for any status of zero or above, so positive codes still carry data. The
     * sub-type decides the layout. Type 0 flags the officer whose id equals the key and reloads
     * the table, type 1 only reloads the table, type 2 sets the salary and one record's rank and
     * cap, and type 3 sets the salary and several records.
     */
    public static void handleOfficerControl(String stream) {
        officerControlTime = BaseUtil.getCurTime();
        officerControlStatus = BaseIO.readByte(stream);
        officerControlMessage = BaseIO.readUTF(stream);
        if (officerControlStatus >= 0) {
            officerControlType = (short)BaseIO.readByte(stream);
            long key = BaseIO.readLong(stream);
            int index;
            int i;
            if (officerControlType == 0) {
                index = -1;
                long[] officerIds = OfficerPage.officerIds;
                // A null id list counts as empty, so nothing is found and no flag is set.
                int count = officerIds == null ? 0 : officerIds.length;

                for (i = 0; i < count; ++i) {
                    if (OfficerPage.officerIds[i] == key) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    OfficerPage.officerFlags[index] = 1;
                }
            }

            if (officerControlType == 0 || officerControlType == 1) {
                TaskData.loadTable(stream);
            } else if (officerControlType == 2) {
                // salary and currentValue receive the same int.
                TaskData.currentValue = TaskData.salary = BaseIO.readInt(stream);
                index = TaskData.indexOfKey(key);
                if (index >= 0) {
                    TaskData.ranks[index] = (short)BaseIO.readByte(stream);
                    TaskData.maxCounts[index] = (short)BaseIO.readByte(stream);
                }
            } else if (officerControlType == 3) {
                TaskData.currentValue = TaskData.salary = BaseIO.readInt(stream);
                byte count = BaseIO.readByte(stream);

                // Type 3 sends a byte count, then for each record a long key followed by a rank
                // byte and a cap byte.
                for (index = 0; index < count; ++index) {
                    i = TaskData.indexOfKey(BaseIO.readLong(stream));
                    if (i >= 0) {
                        TaskData.ranks[i] = (short)BaseIO.readByte(stream);
                        TaskData.maxCounts[i] = (short)BaseIO.readByte(stream);
                    }
                }
            }
        }

    }

    /**
     * Renames the record with the given key; an unknown key leaves every name as it was. The bound
     * check uses the length of TaskData.keys, so names must be at least as long as keys.
     */
    public static void handleTitle(String stream) {
        titleTime = BaseUtil.getCurTime();
        titleStatus = BaseIO.readByte(stream);
        titleMessage = BaseIO.readUTF(stream);
        if (titleStatus == 0) {
            long key = BaseIO.readLong(stream);
            String name = BaseIO.readUTF(stream);
            int index = TaskData.indexOfKey(key);
            if (index >= 0) {
                long[] keys = TaskData.keys;
                int count = keys == null ? 0 : keys.length;
                if (index >= 0 && index < count) {
                    TaskData.names[index] = name;
                }
            }
        }

    }

    /**
     * Applies an internal-use reply. The status is only copied out: the task table, a long that is
     * read and dropped, the target key and the mode are read whatever the status.
     */
    public static void handleInternalUse(String stream) {
        internalUseTime = BaseUtil.getCurTime();
        internalUseStatus = BaseIO.readByte(stream);
        internalUseMessage = BaseIO.readUTF(stream);
        // The incite page waits on the same reply under its own names.
        responseTime = internalUseTime;
        responseResult = internalUseStatus;
        responseMessage = internalUseMessage;
        TaskTable.readTable(stream);
        BaseIO.readLong(stream);
        long targetKey = BaseIO.readLong(stream);
        // A rank byte follows only for a positive target key. With a key of zero or below, the
        // next byte is already the mode.
        if (targetKey > 0L) {
            short rank = (short)BaseIO.readByte(stream);
            int index = TaskData.indexOfKey(targetKey);
            if (index >= 0) {
                TaskData.ranks[index] = rank;
            }
        }

        pickMode = BaseIO.readByte(stream);
        // Mode 1 carries the incite count and records. Any other mode carries a type id and the
        // same per-kind extras as a change reply, except that the fourth kind here sends only the
        // cap, with no tier.
        if (pickMode == 1) {
            SocialData.inciteCount = BaseIO.readByte(stream);
            SocialData.loadRecords(stream);
        } else {
            short typeId = (short)BaseIO.readByte(stream);
            if (typeId == SkillData.kindFourth) {
                XingbuHandler.rankCap = BaseIO.readInt(stream);
            } else if (typeId == SkillData.kindFifth) {
                SlotData.selectedSlot = BaseIO.readInt(stream);
                SlotData.lastSlot = BaseIO.readInt(stream);
            } else if (typeId == SkillData.kindThird) {
                TaskDispatchPage.yOffset = BaseIO.readInt(stream);
            }
        }

    }

    /**
     * Reads the body for a status of zero or above, in this order: a cooldown value, the task list
     * in mode 1, a byte count of updated records by key, the task table, then the salary.
     */
    public static void handleInternalUseItem(String stream) {
        internalUseItemTime = BaseUtil.getCurTime();
        internalUseItemStatus = BaseIO.readByte(stream);
        internalUseItemMessage = BaseIO.readUTF(stream);
        if (internalUseItemStatus >= 0) {
            int cooldown = BaseIO.readInt(stream);
            TaskDispatchPage.readTaskList(stream, 1);
            byte count = BaseIO.readByte(stream);

            for (int i = 0; i < count; ++i) {
                long key = BaseIO.readLong(stream);
                TaskData.loadItemRecord(key, stream);
            }

            // Every record whose cooldown equals the value just read is reset to 0 and relabelled.
            // Example: cooldowns [7, 0, 7] with a value of 7 become [0, 0, 0], and labels 0 and 2
            // are refreshed. A null cooldown array skips the loop.
            int cooldownCount = TaskData.cooldowns == null ? 0 : TaskData.cooldowns.length;

            for (int i = 0; i < cooldownCount; ++i) {
                if (TaskData.cooldowns[i] == cooldown) {
                    TaskData.cooldowns[i] = 0;
                    TaskData.refreshLabel(i);
                }
            }

            TaskTable.readTable(stream);
            TaskData.currentValue = TaskData.salary = BaseIO.readInt(stream);
        }

    }

    /**
     * Updates one task entry, then gives each listed record the same cooldown and its own rank.
     * TaskDispatchPage reads the task entry's fields only when the task id is found.
     */
    public static void handleBag(String stream) {
        bagTime = BaseUtil.getCurTime();
        bagStatus = BaseIO.readByte(stream);
        bagMessage = BaseIO.readUTF(stream);
        if (bagStatus == 0) {
            int taskId = BaseIO.readInt(stream);
            int taskIndex = TaskDispatchPage.indexOfTask(taskId);
            if (taskIndex >= 0) {
                TaskDispatchPage.readTaskEntry(taskId, taskIndex, stream);
            }

            int cooldown = BaseIO.readInt(stream);
            byte count = BaseIO.readByte(stream);

            for (int i = 0; i < count; ++i) {
                long key = BaseIO.readLong(stream);
                // The rank is read before the key lookup, so every listed record consumes its byte
                // whether or not the key is known here.
                short rank = (short)BaseIO.readByte(stream);
                int index = TaskData.indexOfKey(key);
                if (index >= 0) {
                    TaskData.cooldowns[index] = cooldown;
                    TaskData.ranks[index] = rank;
                    TaskData.refreshLabel(index);
                }
            }
        }

    }

    public static void handleLibutaskList(String stream) {
        libutaskListTime = BaseUtil.getCurTime();
        libutaskListStatus = BaseIO.readByte(stream);
        libutaskListMessage = BaseIO.readUTF(stream);
        if (libutaskListStatus == 0) {
            // The task-list reply reads its save state in mode 1, while the zone reply reads the
            // same structure in mode 0.
            TaskDispatchPage.readSaveState(stream, 1);
        }

    }

    public static void handleZone(String stream) {
        zoneTime = BaseUtil.getCurTime();
        zoneStatus = BaseIO.readByte(stream);
        zoneMessage = BaseIO.readUTF(stream);
        if (zoneStatus == 0) {
            // Read only on status zero; on failure the previous save state is left in place.
            TaskDispatchPage.readSaveState(stream, 0);
        }

    }

    /**
     * Sends an officer-list request with no fields of its own; officerListTime stays zero until
     * handleOfficerList stamps it.
     */
    public static void requestOfficerList() {
        BaseUtil.getCurTime();
        officerListTime = 0L;
        LayoutHelper.openWriteAndSend("ReqOfficerList", "ReqOfficerList", "ReqOfficerList", (short)25350);
    }

    /**
     * Sends a single field, the mode, narrowed to one byte.
     */
    public static void requestOfficeListRefresh(short mode) {
        BaseUtil.getCurTime();
        officeRefreshTime = 0L;
        BaseIO.openDos("ReqOfficeListRefresh");
        LayoutHelper.writeByteAndSend("ReqOfficeListRefresh", (byte)mode, "ReqOfficeListRefresh", "ReqOfficeListRefresh", (short)25347);
    }

    /**
     * Writes the type byte and the key long, then, for type 3 only, a byte count and that many key
     * longs, and finally sends the flag byte. The count goes out as one signed byte, so the list
     * must hold at most 127 keys. For any other type the keys array is not written.
     */
    public static void requestOfficerControl(short type, long key, long[] keys, byte flag) {
        BaseUtil.getCurTime();
        officerControlTime = 0L;
        BaseIO.openDos("ReqOfficerControl");
        BaseIO.writeByte("ReqOfficerControl", (byte)type);
        BaseIO.writeLong("ReqOfficerControl", key);
        int count;
        int i;
        if (type == 3) {
            count = keys == null ? 0 : keys.length;
            BaseIO.writeByte("ReqOfficerControl", (byte)count);

            for (i = 0; i < count; ++i) {
                BaseIO.writeLong("ReqOfficerControl", keys[i]);
            }
        }

        LayoutHelper.writeByteAndSend("ReqOfficerControl", flag, "ReqOfficerControl", "ReqOfficerControl", (short)25349);
    }

    /**
     * Writes the type id and item id as shorts, the key and target key as longs, then sends the
     * flag as one byte. It clears internalUseTime, the field handleInternalUse stamps, and leaves
     * internalUseItemTime as it is.
     */
    public static void requestInternalUseItem(short typeId, short itemId, long key, long targetKey, int flag) {
        BaseUtil.getCurTime();
        internalUseTime = 0L;
        BaseIO.openDos("Req_InternalUseItem");
        BaseIO.writeShort("Req_InternalUseItem", typeId);
        BaseIO.writeShort("Req_InternalUseItem", itemId);
        BaseIO.writeLong("Req_InternalUseItem", key);
        BaseIO.writeLong("Req_InternalUseItem", targetKey);
        LayoutHelper.writeByteAndSend("Req_InternalUseItem", (byte)flag, "Req_InternalUseItem", "Req_InternalUseItem", (short)25351);
    }

    /**
     * Sends a request with no fields of its own; libutaskListTime stays zero until
     * handleLibutaskList stamps it.
     */
    public static void requestLibutaskList() {
        BaseUtil.getCurTime();
        libutaskListTime = 0L;
        LayoutHelper.openWriteAndSend("Req_libutaskList", "Req_libutaskList", "Req_libutaskList", (short)25409);
    }

    /**
     * On success reloads only the task table; the officers are not read again.
     */
    public static void handleOfficerList(String stream) {
        officerListTime = BaseUtil.getCurTime();
        officerListStatus = BaseIO.readByte(stream);
        officerListMessage = BaseIO.readUTF(stream);
        if (officerListStatus == 0) {
            TaskData.loadTable(stream);
        }

    }

    /**
     * Copies filled by other handlers: enterTime and enterResult come from handleInit, and the
     * response trio comes from handleInternalUse.
     */
    public static long enterTime;
    public static int enterResult;
    public static long responseTime;
    public static int responseResult;
    public static String responseMessage;

    /** An incite is sent as an internal use of the item on the target officer. */
    public static void requestIncite(short typeId, short itemId, long key, long targetKey, int flag) {
        // responseTime stays zero until handleInternalUse copies its time into it; the call below
        // also clears internalUseTime.
        responseTime = 0L;
        requestInternalUseItem(typeId, itemId, key, targetKey, flag);
    }
}
