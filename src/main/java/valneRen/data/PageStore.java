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

    public static long[] entryIds;
    public static byte[] entryStates;
    public static long[] entryKeys;
    public static byte[] entryFlags;
    public static byte[] entryMarks;
    public static long[] entryEndTimes;

    public static String[] entryNames;
    public static short[][] entryPairs;
    public static long[] entryExtras;
    public static byte[] entryKinds;

    public static long[][] entrySubIds;
    public static byte[][] entrySubValues;

    public static short[][][] groupShorts;
    public static String[][] groupNames;
    public static long[] groupTaskIds;
    public static short[][] headerPairs;
    public static boolean loaded;

    public static long[] flagIds;
    public static long[][] flagKeyLists;
    public static short[][] itemPairs;
    public static byte[] flagValues;

    public static long[] itemIds;
    public static String[] itemNames;
    public static long[] itemTimes;
    public static byte[] flagStates;

    public static int[] matchedIndexes;
    public static long[] matchedIds;
    public static long[] prevEntryIds;
    public static int[] prevEntryIndexes;
    public static long[] taskIds;
    public static long[] taskEndTimes;
    public static String[] taskNames;
    public static String[] taskTexts;
    public static long[] taskExtras;
    public static byte[] taskKinds;
    public static long[] taskRefs;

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
    public static String[] fallbackMessages = {
        LocalizedText.getText(2220, "", null),
        LocalizedText.getText(2191, "", null),
        LocalizedText.getText(2221, "", null),
        LocalizedText.getText(2222, "", null),
        LocalizedText.getText(2223, "", null)
    };

    public static int getStateByKey(int kind, long key) {
        if (entryKinds == null) {
            entryKinds = new byte[0];
        }
        int index = -1;
        for (int i = 0; i < entryKinds.length; i++) {
            if (entryKinds[i] == kind && entryKeys[i] == key) {
                index = i;
                break;
            }
        }
        return index >= 0 ? entryStates[index] : -1;
    }

    public static void loadPageData(String data) {
        int groupCount = BaseIO.readShort(data);
        headerPairs = new short[groupCount][2];
        for (int i = 0; i < groupCount; i++) {
            headerPairs[i][0] = (short)BaseIO.readByte(data);
            headerPairs[i][1] = BaseIO.readShort(data);
        }

        int group = BaseIO.readByte(data);
        groupShorts = new short[group][][];
        groupNames = new String[group][];

        boolean recentTaskUpdate = false;
        for (int g = 0; g < group; g++) {
            int type = BaseIO.readByte(data);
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
                entryIds = new long[size];
                entrySubIds = new long[size][];
                entrySubValues = new byte[size][];
                entryPairs = new short[size][2];
                entryStates = new byte[size];
                entryKeys = new long[size];
                entryKinds = new byte[size];
                entryFlags = new byte[size];
                entryNames = new String[size];
                entryEndTimes = new long[size];
                entryExtras = new long[size];
                long[] prev = prevEntryIds;
                int[] prevIndex = prevEntryIndexes;
                prevEntryIds = new long[size];
                prevEntryIndexes = new int[size];
                for (int i = 0; i < size; i++) {
                    entryIds[i] = BaseIO.readLong(data);
                    int sub = BaseIO.readByte(data);
                    entrySubIds[i] = new long[sub];
                    entrySubValues[i] = new byte[sub];
                    for (int j = 0; j < sub; j++) {
                        entrySubIds[i][j] = BaseIO.readLong(data);
                        entrySubValues[i][j] = BaseIO.readByte(data);
                    }
                    entryKeys[i] = BaseIO.readLong(data);
                    entryKinds[i] = BaseIO.readByte(data);
                    entryNames[i] = BaseIO.readUTF(data);
                    entryPairs[i][0] = BaseIO.readShort(data);
                    entryPairs[i][1] = BaseIO.readShort(data);
                    // high nibble is the state, low nibble the flag
                    int state = BaseIO.readByte(data);
                    entryStates[i] = (byte)((state >>> 4) & 0x0F);
                    entryFlags[i] = (byte)(state & 0x0F);
                    entryEndTimes[i] = PageMain.getCurTime() + BaseIO.readInt(data);
                    entryExtras[i] = BaseIO.readLong(data);
                    // carry over remembered indexes for entries that were already known
                    if (prev != null) {
                        for (int k = 0; k < prev.length; k++) {
                            if (entryIds[i] == prev[k]) {
                                prevEntryIds[i] = entryIds[i];
                                prevEntryIndexes[i] = prevIndex[k];
                                break;
                            }
                        }
                    }
                }
                continue;
            }

            if (type == 2) {
                int count = BaseIO.readShort(data);
                groupShorts[1] = new short[count][];
                groupNames[1] = new String[count];
                groupTaskIds = new long[count];
                short[] keys = new short[count];
                short[] values = new short[count];
                for (int i = 0; i < count; i++) {
                    groupNames[1][i] = BaseIO.readUTF(data);
                    int sub = BaseIO.readShort(data);
                    groupShorts[1][i] = new short[sub];
                    for (int j = 0; j < sub; j++) {
                        groupShorts[1][i][j] = -1;
                    }
                    groupTaskIds[i] = BaseIO.readLong(data);
                    keys[i] = BaseIO.readShort(data);
                    values[i] = BaseIO.readShort(data);
                    int len = BaseIO.readShort(data);
                    for (int j = 0; j < len; j++) {
                        short v = BaseIO.readShort(data);
                        int pos = keys[i] * values[i] + j;
                        if (pos >= 0 && pos < groupShorts[1][i].length) {
                            groupShorts[1][i][pos] = v;
                        }
                    }
                }

                int size = BaseIO.readShort(data);
                long[] prevTask = null;
                int prevTaskLen = -1;
                if (taskIds != null) {
                    prevTaskLen = taskIds.length;
                    prevTask = new long[prevTaskLen];
                    for (int i = 0; i < prevTaskLen; i++) {
                        prevTask[i] = taskIds[i];
                    }
                }

                taskIds = new long[size];
                taskNames = new String[size];
                taskKinds = new byte[size];
                taskTexts = new String[size];
                taskExtras = new long[size];
                taskEndTimes = new long[size];
                taskRefs = new long[size];
                long[] prev = matchedIds;
                int[] prevIndex = matchedIndexes;
                matchedIds = new long[size];
                matchedIndexes = new int[size];
                for (int i = 0; i < size; i++) {
                    taskIds[i] = BaseIO.readLong(data);
                    taskNames[i] = BaseIO.readUTF(data);
                    taskKinds[i] = BaseIO.readByte(data);
                    taskTexts[i] = BaseIO.readUTF(data);
                    taskExtras[i] = BaseIO.readLong(data);
                    taskEndTimes[i] = PageMain.getCurTime() + BaseIO.readInt(data);
                    taskRefs[i] = BaseIO.readLong(data);
                    if (prev != null) {
                        for (int k = 0; k < prev.length; k++) {
                            if (taskIds[i] == prev[k]) {
                                matchedIds[i] = taskIds[i];
                                matchedIndexes[i] = prevIndex[k];
                                break;
                            }
                        }
                    }
                }

                if (RecordTable.getKeys(2) != null && prevTaskLen != -1 && prevTaskLen != taskIds.length) {
                    ClanPanel.sendSocialInfo(2);
                }

                if (prevTask != null) {
                    for (int i = 0; i < taskIds.length; i++) {
                        boolean found = false;
                        for (int j = 0; j < prevTask.length; j++) {
                            if (taskIds[i] == prevTask[j]) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            break;
                        }
                    }

                } else if (taskIds != null && taskIds.length > 0) {
                    if (ChannelConfig.getOs().equals("")) {
                        SoundManager2.controlSound(1, 1, "", 1);
                    }
                }

                recentTaskUpdate = true;
                continue;
            }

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
                flagIds = new long[size];
                flagKeyLists = new long[size][];
                itemPairs = new short[size][2];
                flagValues = new byte[size];
                itemIds = new long[size];
                itemNames = new String[size];
                itemTimes = new long[size];
                for (int i = 0; i < size; i++) {
                    flagIds[i] = BaseIO.readLong(data);
                    int sub = BaseIO.readByte(data);
                    flagKeyLists[i] = new long[sub];
                    for (int j = 0; j < sub; j++) {
                        flagKeyLists[i][j] = BaseIO.readLong(data);
                    }
                    itemIds[i] = BaseIO.readLong(data);
                    flagValues[i] = BaseIO.readByte(data);
                    itemNames[i] = BaseIO.readUTF(data);
                    itemPairs[i][0] = BaseIO.readShort(data);
                    itemPairs[i][1] = BaseIO.readShort(data);
                    itemTimes[i] = PageMain.getCurTime() - BaseIO.readLong(data);
                }
            }
        }

        loadFlags(data);
        loadExtraFlags(data);
        GeneralData.initGroup(0, data);
        GeneralData.initGroup(1, data);
        ServerDataCache.loadSlots(data);
        loaded = true;

        // refresh the open list page after task data changed
        if (recentTaskUpdate && PageMain.getStatus() == 32 && ArmyPage.state == 6) {
            ArmyPage.idList = getEntryData(ArmyPage.listMode, ArmyPage.listArg);
            if (ArmyPage.idList != null && ArmyPage.idList.length > 0) {
                ArmyPage.pageCount = ArmyPage.idList.length / ArmyPage.itemsPerPage
                    + (ArmyPage.idList.length % ArmyPage.itemsPerPage == 0 ? 0 : 1);
            } else {
                ArmyPage.pageCount = 1;
            }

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

            if (ArmyPage.catalogPage == ArmyPage.pageCount) {
                ArmyPage.catalogPage = ArmyPage.pageCount - 1;
            } else if (ArmyPage.catalogPage > ArmyPage.pageCount || ArmyPage.catalogPage < 0) {
                ArmyPage.catalogPage = 0;
            }

            if (ArmyPage.idList != null) {
                int col = ArmyPage.catalogPage * ArmyPage.itemsPerPage;
                ArmyPage.selectedId = (col < ArmyPage.idList.length) ? ArmyPage.idList[col] : -1;
            } else {
                ArmyPage.selectedId = -1;
            }
        }
    }

    public static int indexOfKey(long key) {
        int index = -1;
        if (entryIds != null) {
            index = BaseMath.isContains(key, entryIds);
        }
        return index;
    }

    public static void loadFlags(String data) {
        entryMarks = new byte[entryIds == null ? 0 : entryIds.length];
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

    public static void ignoreFlag(boolean flag) {
    }

    public static boolean consumeLoadedFlag(boolean reset) {
        boolean wasLoaded = loaded;
        if (reset) {
            loaded = false;
        }
        return wasLoaded;
    }

    public static long[] getIds() {
        long[] ids = entryIds;
        if (ids == null) {
            ids = new long[0];
        }
        return ids;
    }

    public static short[] getEntryData(int bagType, int typeId) {
        int t = bagType - 1;
        short[] ss = new short[0];
        if (groupShorts == null || groupShorts[t] == null || typeId < 0 || typeId >= groupShorts[t].length) {
            return ss;
        }
        return groupShorts[t][typeId];
    }

    public static short[][] getEntryTable(int bagType) {
        int t = bagType - 1;
        short[][] result = null;
        if (groupShorts != null && groupShorts[t] != null) {
            result = groupShorts[t];
        }
        return result;
    }

    public static int getByteForId(int index, long id) {
        int v = BaseMath.isContains(id, entrySubIds[index]);
        if (v >= 0) {
            return entrySubValues[index][v];
        }
        return -1;
    }

    public static int indexOfGroupWithKey(long key) {
        int index = -1;
        if (entryPairs == null) {
            return index;
        }
        for (int i = 0; i < entryPairs.length; i++) {
            if (BaseMath.isContains(key, entrySubIds[i]) >= 0) {
                return i;
            }
        }
        return -1;
    }

    public static long getCooldownLeft(int index) {
        long end = entryEndTimes[index] - PageMain.getCurTime();
        return end < 0 ? 0 : end;
    }

    public static String getGroupString(int bagType, int typeId) {
        int t = bagType - 1;
        String result = "";
        if (groupNames != null && groupNames[t] != null) {
            if (typeId >= 0 && typeId < groupNames[t].length) {
                result = groupNames[t][typeId];
            }
        }
        return result;
    }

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

    public static void loadExtraFlags(String data) {
        if (flagIds != null) {
            flagStates = new byte[flagIds.length];
        }
        int size = BaseIO.readShort(data);
        for (int i = 0; i < size; i++) {
            long key = BaseIO.readLong(data);
            byte state = BaseIO.readByte(data);
            int index = indexOfFlagId(key);
            if (index >= 0) {
                flagStates[index] = state;
            }
        }
    }

    public static int getStatusCode(int index) {
        long cooldown = entryEndTimes[index] - PageMain.getCurTime();
        if (entryMarks != null && index < entryMarks.length && entryMarks[index] == 2) {
            return 1;
        } else if (entryMarks != null && index < entryMarks.length && entryMarks[index] == 1) {
            return 3;
        } else if (cooldown <= 0) {
            return entryStates[index] == 6 ? 4 : 1;
        } else {
            return entryStates[index] == 6 ? 2 : 0;
        }
    }

    public static int indexOfFlagId(long key) {
        if (flagIds == null) {
            return -1;
        }
        return BaseMath.isContains(key, flagIds);
    }

    public static int indexOfTaskId(long key) {
        int index = -1;
        if (taskIds != null) {
            index = BaseMath.isContains(key, taskIds);
        }
        return index;
    }

    public static String getMessage(int index) {
        if (index < 0 || index >= messages.length) {
            return "";
        }
        return messages[index];
    }

    public static long getIdOf(int index) {
        long id = -1;
        if (taskIds == null) {
            return id;
        }
        if (index >= 0 && index < taskIds.length) {
            id = taskIds[index];
        }
        return id;
    }

    public static long getRewardCooldownLeft(int index) {
        long left = taskEndTimes[index] - PageMain.getCurTime();
        return left < 0 ? 0 : left;
    }

    public static byte getEnumByte(int index) {
        byte typeId = -1;
        if (flagValues != null && flagValues.length > index) {
            typeId = flagValues[index];
        }
        return typeId;
    }

    public static void markRecord(long key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            prevEntryIds[index] = key;
            prevEntryIndexes[index] = 1;
            prevEntryIds[index] = key;
        }
    }

    public static long takeMatchedIndex(int index) {
        long matchId = getIdOf(index);
        long matchIndex = -1;
        if (matchedIndexes != null && index >= 0 && index < matchedIndexes.length) {
            matchedIds[index] = matchId;
            matchIndex = matchedIndexes[index];
        }
        return matchIndex;
    }

    public static long getFlagId(int index) {
        long key = -1;
        if (index >= 0 && index < flagIds.length) {
            key = flagIds[index];
        }
        return key;
    }

    public static String getTypeName(int index) {
        int textId;
        String override;
        if (taskKinds[index] == 1) {
            textId = 632;
            override = "";
        } else if (taskKinds[index] == 15) {
            return "";
        } else if (taskKinds[index] == 17) {
            return "";
        } else if (taskKinds[index] == 19) {
            return "";
        } else {
            textId = 2088;
            override = "";
        }
        return LocalizedText.getText(textId, override, null);
    }

}
