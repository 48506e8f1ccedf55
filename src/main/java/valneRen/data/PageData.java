/*
 * Keeps a client-side table of pages as parallel static arrays that share one index per page.
 * loadPages rebuilds the table from a list message: each entry's id, packed tier/unlock byte,
 * title, value and count come from the stream. Detail fields are carried over from the previous
 * table by id. readPage later fills one listed page's detail record in place. Nearly every getter
 * finds the slot with indexOf and returns a sentinel when the id is absent, and loadPages must run
 * once first because the arrays stay null until then. requestRefresh, applyPendingRefresh and
 * loadPages share the refreshPending/cooling flags to throttle city-list requests.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

import valneRen.PageMain;
import valneRen.game.ClanPanel;

/**
 * All fields are static, so there is a single shared table; every per-page array is reallocated
 * together by loadPages and indexed by the same slot as pageIdsList.
 */
public class PageData {

    public static int[] unitsA;

    public static int[] unitsB;

    /**
     * 到期时间
     */
    public static long[] expireTimes;

    /**
     * 地块状态
     */
    public static byte[] states;

    public static short[] pageIds;

    /**
     * 城池名称
     */
    public static String[] pageNames;

    public static String[] pageLabels;

    public static int[] pageFlags;

    public static short[] codes;

    public static long[] pendingKeys;

    public static long[] spareKeys;

    /**
     * 等级
     */
    public static short[] levels;

    /**
     * 访问时间
     */
    public static long[] visitTimes;

    public static long cacheStamp;

    public static long cacheSpan;

    /**
     * 城池数据已加载
     */
    public static boolean loaded;

    /**
     * 待刷新城池列表
     */
    public static boolean refreshPending;

    /**
     * 冷却中
     */
    public static boolean cooling;

    /**
     * 冷却开始时间
     */
    public static long cooldownStart;
    /**
     * Number of slots in the current table; loadPages reads it before reallocating, so it must
     * still match the old array lengths when loadPages starts.
     */
    public static int pageCount;            // 地块数量
    public static long[] pageIdsList;        // 地块id列表
    public static byte[] tiers;             // 等级
    public static byte[] unlocked;          // 解锁
    public static String[] titles;          // 地块名字
    public static short[] values;
    public static short[] counts;
    public static byte[] kinds;             // 地块种类
    public static byte[] grades;
    public static short[] powers;
    public static int[] widths;
    public static int[] limits;             // 上限
    public static short[] stars;
    public static short[] groups;
    public static String[] ownerNames;      // 地块拥有者
    public static byte[] types;             // 地块类型
    public static String[] notes;
    public static int[][] positions;        // 坐标
    public static int[][] sizes;
    public static int[][] bounds;
    public static short[] capacities;

    /**
     * Carried over by id in loadPages, but nothing in this class reads or writes it otherwise.
     */
    public static byte[] flagsY;

    public static int[] scores;

    /**
     * Five region labels paired by position with regionCodes; getRegionName and getRegionValue
     * take the same index, valid from 0 to 4.
     */
    public static final String[] regionNames = new String[]{LocalizedText.getText(251, "di_都城", null), LocalizedText.getText(897, "di_州城", null), LocalizedText.getText(898, "di_郡城", null), LocalizedText.getText(900, "di_县城", null), LocalizedText.getText(899, "di_小城", null)};
    // 对应的全局id
    public static final short[] regionCodes = new short[]{60, 56, 63, 67, 68};
    /**
     * Indexed from 1 by getTitleName, so type 1 gives the first label and type 3 the last.
     */
    public static final String[] titleNames = new String[]{LocalizedText.getText(1783, "di_标题产粮", null), LocalizedText.getText(1782, "di_标题产钱", null), LocalizedText.getText(2205, "di_征兵", null)};

    /**
     * Reads one page's detail record, with fields in exactly the order the sender writes them. If
     * the id is not in the current list it returns -1 right after the id, leaving the rest of the
     * record unread in buf.
     */
    public static long readPage(String buf) {
        long id = BaseIO.readLong(buf);
        int index = indexOf(id);
        if (index < 0) {
            return -1;
        }
        tiers[index] = BaseIO.readByte(buf);
        titles[index] = BaseIO.readUTF(buf);
        values[index] = BaseIO.readShort(buf);
        counts[index] = BaseIO.readShort(buf);
        kinds[index] = BaseIO.readByte(buf);
        grades[index] = BaseIO.readByte(buf);
        powers[index] = BaseIO.readShort(buf);
        widths[index] = BaseIO.readInt(buf);
        limits[index] = BaseIO.readInt(buf);
        stars[index] = BaseIO.readShort(buf);
        groups[index] = BaseIO.readShort(buf);
        ownerNames[index] = BaseIO.readUTF(buf);
        // Only ever raises unlocked to 1 for the player's own page; for other owners the value
        // taken from the list message stays as it was.
        if (ownerNames[index].equals(PlayerData.playerName))
            unlocked[index] = 1;

        types[index] = BaseIO.readByte(buf);
        notes[index] = BaseIO.readUTF(buf);
        // Each pair is a fresh two-element array, so getPosX and getPosY can read elements 0 and 1
        // once the detail is loaded.
        positions[index] = new int[]{BaseIO.readInt(buf), BaseIO.readInt(buf)};
        sizes[index] = new int[]{BaseIO.readInt(buf), BaseIO.readInt(buf)};
        bounds[index] = new int[]{BaseIO.readInt(buf), BaseIO.readInt(buf)};
        levels[index] = BaseIO.readShort(buf);

        visitTimes[index] = BaseIO.readLong(buf);


        return id;
    }

    /**
     * Two passes over the same filter: the first counts matches to size the result exactly, and
     * the second copies ids in table order. Slots with a negative id are skipped.
     */
    public static long[] getOwnedIds() {
        int count = 0;
        for (int i = 0; i < pageIdsList.length; i++) {
            if (pageIdsList[i] >= 0 && unlocked[i] == 1) {
                count++;
            }
        }
        long[] ids = new long[count];
        int idx = 0;
        for (int i = 0; i < pageIdsList.length; i++) {
            if (pageIdsList[i] >= 0L && unlocked[i] == 1) {
                ids[idx++] = pageIdsList[i];
            }
        }
        return ids;
    }


    /**
     * Replaces the whole table with the list read from in. Old values are snapshotted first
     * because every array is reallocated below.
     */
    public static void loadPages(String in) {
        //保存旧数据
        long[] prevIds = new long[pageCount];
        byte[] prevFlags = new byte[pageCount];
        int[] prevScores = new int[pageCount];
        int[] prevUnitsA = new int[pageCount];
        int[] prevUnitsB = new int[pageCount];
        long[] prevExpireTimes = new long[pageCount];
        byte[] prevStates = new byte[pageCount];
        byte[] prevKinds = new byte[pageCount];
        byte[] prevGrades = new byte[pageCount];
        short[] prevPowers = new short[pageCount];
        int[] prevWidths = new int[pageCount];
        int[] prevLimits = new int[pageCount];
        short[] prevStars = new short[pageCount];
        short[] prevGroups = new short[pageCount];
        String[] prevOwnerNames = new String[pageCount];
        byte[] prevTypes = new byte[pageCount];
        String[] prevNotes = new String[pageCount];
        int[][] prevPositions = new int[pageCount][];
        int[][] prevSizes = new int[pageCount][];
        int[][] prevBounds = new int[pageCount][];
        short[] prevLevels = new short[pageCount];
        long[] prevVisitTimes = new long[pageCount];

        for (int i = 0; i < pageCount; i++) {
            prevIds[i] = pageIdsList[i];
            prevFlags[i] = flagsY[i];
            prevScores[i] = scores[i];
            prevUnitsA[i] = unitsA[i];
            prevUnitsB[i] = unitsB[i];
            prevExpireTimes[i] = expireTimes[i];
            prevStates[i] = states[i];
            prevKinds[i] = kinds[i];
            prevGrades[i] = grades[i];
            prevPowers[i] = powers[i];
            prevWidths[i] = widths[i];
            prevLimits[i] = limits[i];
            prevStars[i] = stars[i];
            prevGroups[i] = groups[i];
            prevOwnerNames[i] = ownerNames[i];
            prevTypes[i] = types[i];
            prevNotes[i] = notes[i];
            prevPositions[i] = positions[i];
            prevSizes[i] = sizes[i];
            prevBounds[i] = bounds[i];
            prevLevels[i] = levels[i];
            prevVisitTimes[i] = visitTimes[i];
        }

        //初始化数据
        short count = BaseIO.readShort(in);
        pageCount = count;

        pageIdsList = new long[count];
        tiers = new byte[count];
        unlocked = new byte[count];
        titles = new String[count];
        values = new short[count];
        counts = new short[count];
        kinds = new byte[count];
        grades = new byte[count];
        powers = new short[count];

        flagsY = new byte[count];
        scores = new int[count];
        unitsA = new int[count];
        unitsB = new int[count];
        expireTimes = new long[count];

        widths = new int[count];
        limits = new int[count];
        stars = new short[count];
        groups = new short[count];
        ownerNames = new String[count];
        types = new byte[count];
        notes = new String[count];
        positions = new int[count][];
        sizes = new int[count][];
        bounds = new int[count][];
        // capacities is reallocated but never filled or carried over here, so getCapacity returns
        // 0 after every reload.
        capacities = new short[count];

        states = new byte[count];
        levels = new short[count];
        visitTimes = new long[count];


        // Gives unmatched slots their "unknown" sentinels: getState and getLevel report -1 until
        // setState, setLevel or readPage supplies a value.
        for (int i = 0; i < count; i++) {
            pageIdsList[i] = -1;
            states[i] = -1;
            levels[i] = -1;
            visitTimes[i] = 0;
        }

        for (int i = 0; i < pageCount; i++) {
            pageIdsList[i] = BaseIO.readLong(in);
            byte flag = BaseIO.readByte(in);
            // Example: a flag byte of 0x23 gives tier 3 from the low nibble and unlocked 2 from
            // the high nibble.
            tiers[i] = (byte) (flag & 0x0F);        //低4bit
            unlocked[i] = (byte) ((flag >> 4) & 0x0F);    //高4bit
            titles[i] = BaseIO.readUTF(in);
            values[i] = BaseIO.readShort(in);
            counts[i] = BaseIO.readShort(in);

            //补充旧数据
            for (int j = 0; j < prevIds.length; j++) {
                if (prevIds[j] != pageIdsList[i])
                    continue;
                flagsY[i] = prevFlags[j];
                scores[i] = prevScores[j];
                unitsA[i] = prevUnitsA[j];
                unitsB[i] = prevUnitsB[j];
                expireTimes[i] = prevExpireTimes[j];
                states[i] = prevStates[j];
                kinds[i] = prevKinds[j];
                grades[i] = prevGrades[j];
                powers[i] = prevPowers[j];

                widths[i] = prevWidths[j];
                limits[i] = prevLimits[j];
                stars[i] = prevStars[j];
                groups[i] = prevGroups[j];
                ownerNames[i] = prevOwnerNames[j];
                types[i] = prevTypes[j];
                notes[i] = prevNotes[j];
                positions[i] = prevPositions[j];
                sizes[i] = prevSizes[j];
                bounds[i] = prevBounds[j];
                levels[i] = prevLevels[j];
                visitTimes[i] = prevVisitTimes[j];
                break;
            }
        }

        // Clearing cooling lets the next requestRefresh set refreshPending without waiting out the
        // cooldown.
        loaded = true;
        cooling = false;
    }


    /**
     * Scans from the end, so if an id appears twice the later slot wins; indexOfName does the
     * same. It throws if called before the first loadPages.
     */
    public static int indexOf(long id) {
        for (int i = pageIdsList.length - 1; i >= 0; i--) {
            if (pageIdsList[i] == id)
                return i;
        }
        return -1;
    }

    /**
     * Sends at most one city-list request per pending flag and starts the cooldown that
     * requestRefresh checks.
     */
    public static void applyPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            cooling = true;
            cooldownStart = PageMain.getCurTime();
            ClanPanel.sendRoleCityList(-1L, PlayerData.playerName, 0);
        }
    }


    /**
     * Treats a null codes array as empty, so it returns -1 instead of throwing.
     */
    public static int indexOfCode(int code) {
        int len = codes == null ? 0 : codes.length;
        for (int i = 0; i < len; i++)
            if (codes[i] == code)
                return i;
        return -1;
    }

    public static int getCapacity(long id) {
        int index = indexOf(id);
        return index >= 0 ? capacities[index] : 0;
    }

    /**
     * Searches the separate pageIds/pageNames table, not pageIdsList; a null array counts as
     * empty.
     */
    public static int indexOfId(short id) {
        int len = pageIds == null ? 0 : pageIds.length;
        for (int i = 0; i < len; i++)
            if (pageIds[i] == id)
                return i;
        return -1;
    }

    /**
     * The state is truncated to a byte, so values outside -128..127 wrap. Ids not in the table are
     * ignored; setVisitTime and setLevel work the same way.
     */
    public static void setState(long id, int state) {
        int index = indexOf(id);
        if (index >= 0) {
            states[index] = (byte) state;
        }
    }

    public static void setVisitTime(long id, long time) {
        int index = indexOf(id);
        if (index >= 0) {
            visitTimes[index] = time;
        }
    }

    public static void setLevel(long id, short level) {
        int index = indexOf(id);
        if (index >= 0) {
            levels[index] = level;
        }
    }

    /**
     * Only a true flag has any effect. While cooling, a request is dropped until getCurTime has
     * advanced at least 60000 from cooldownStart. For example, with the cooldown started at
     * 100000, a call at 150000 is dropped and a call at 160000 clears cooling and sets
     * refreshPending.
     */
    public static void requestRefresh(boolean flag) {
        if (flag) {
            if (cooling && PageMain.getCurTime() - cooldownStart >= 60000) {
                cooling = false;
            }
            if (!cooling) {
                refreshPending = flag;
            }
        }
    }

    /**
     * Same two-pass pattern as getOwnedIds, but it keeps every non-negative id.
     */
    public static long[] getAllIds() {
        int count = 0;
        for (int i = 0; i < pageIdsList.length; i++) {
            if (pageIdsList[i] >= 0)
                count++;
        }
        long[] ids = new long[count];
        int idx = 0;
        for (int i = 0; i < pageIdsList.length; i++) {
            if (pageIdsList[i] >= 0L)
                ids[idx++] = pageIdsList[i];
        }
        return ids;
    }

    /**
     * A type of 2 matches any unlock value; otherwise unlocked must equal type. Example: maxTier 3
     * and type 1 give unlocked pages of tier 0 to 3.
     */
    public static long[] getIdsByTypeAndTier(int maxTier, int type) {
        int count = 0;
        for (int i = 0; i < pageIdsList.length; i++) {
            if (pageIdsList[i] >= 0 && (unlocked[i] == type || type == 2) && tiers[i] <= maxTier)
                count++;
        }
        long[] ids = new long[count];
        int idx = 0;
        for (int i = 0; i < pageIdsList.length; i++) {
            if (pageIdsList[i] >= 0L && (unlocked[i] == type || type == 2) && tiers[i] <= maxTier) {
                ids[idx++] = pageIdsList[i];
            }
        }
        return ids;
    }

    public static int getType(long id) {
        int index = indexOf(id);
        return index >= 0 ? types[index] : 0;
    }

    /**
     * Matches against titles, the per-page names from the list message, not against pageNames.
     */
    public static int indexOfName(String name) {
        for (int i = pageIdsList.length - 1; i >= 0; i--) {
            if (titles[i] != null && titles[i].equals(name))
                return i;
        }
        return -1;
    }

    /**
     * Falls back to a localized text when the short id is not in pageIds.
     */
    public static String getPageName(short id) {
        int index = indexOfId(id);
        return index >= 0 ? pageNames[index] : LocalizedText.getText(2274, "di_无", null);
    }

    /**
     * Returns -1 for any position outside pageIds, including when pageIds is null.
     */
    public static short getIdAt(int pos) {
        int len = pageIds == null ? 0 : pageIds.length;
        return (pos >= 0 && pos < len) ? pageIds[pos] : -1;
    }

    /**
     * No bounds check: a type of 0 or above 3 throws ArrayIndexOutOfBoundsException.
     */
    public static String getTitleName(int type) {
        return titleNames[type - 1];
    }

    public static String getOwnerName(long id) {
        int index = indexOf(id);
        return index >= 0 ? ownerNames[index] : "";
    }

    /**
     * type picks one of the five regionCodes, which is passed through ResIdMapper.mapResId.
     */
    public static int getRegionValue(int type) {
        return ResIdMapper.mapResId(regionCodes[type]);
    }

    public static short getLevel(long id) {
        int index = indexOf(id);
        return index >= 0 ? levels[index] : -1;
    }

    public static long getVisitTime(long id) {
        int index = indexOf(id);
        return index >= 0 ? visitTimes[index] : -1;
    }

    public static String getRegionName(int index) {
        return regionNames[index];
    }

    public static int getValue(long id) {
        int index = indexOf(id);
        return index >= 0 ? values[index] : -1;
    }

    public static int getCount(long id) {
        int index = indexOf(id);
        return index >= 0 ? counts[index] : -1;
    }

    /**
     * For an absent id it returns a new zeroed pair; a listed page whose detail has not been read
     * gives null. getSize and getBounds behave the same.
     */
    public static int[] getPosition(long id) {
        int index = indexOf(id);
        return index >= 0 ? positions[index] : new int[2];
    }

    public static String getLabel(long id) {
        int index = indexOf(id);
        return index >= 0 ? titles[index] : "";
    }

    public static String getNote(long id) {
        int index = indexOf(id);
        return index >= 0 ? notes[index] : "";
    }

    public static int getState(long id) {
        int index = indexOf(id);
        return index >= 0 ? states[index] : -1;
    }

    public static int getKind(long id) {
        int index = indexOf(id);
        return index >= 0 ? kinds[index] : -1;
    }

    public static int[] getSize(long id) {
        int index = indexOf(id);
        return index >= 0 ? sizes[index] : new int[2];
    }

    public static int getPower(long id) {
        int index = indexOf(id);
        return index >= 0 ? powers[index] : -1;
    }

    /**
     * Clamped at zero and then cast to int. Example: expiry 5000 with current time 3000 gives
     * 2000, and current time 6000 gives 0.
     */
    public static int getRemainingTime(long pageId) {
        int index = indexOf(pageId);
        if (index >= 0) {
            long timeRemaining = expireTimes[index] - PageMain.getCurTime();
            return (int) (timeRemaining < 0 ? 0 : timeRemaining);
        }
        return -1;
    }

    public static int getGrade(long id) {
        int index = indexOf(id);
        return index >= 0 ? grades[index] : -1;
    }

    public static int[] getBounds(long id) {
        int index = indexOf(id);
        return index >= 0 ? bounds[index] : new int[2];
    }

    public static int getTier(long id) {
        int index = indexOf(id);
        return index >= 0 ? tiers[index] : -1;
    }

    public static int getWidth(long id) {
        int index = indexOf(id);
        return index >= 0 ? widths[index] : -1;
    }

    /**
     * Tier 0 pages report a fixed limit of 999999 instead of the stored limit.
     */
    public static int getLimit(long id) {
        int index = indexOf(id);
        if (index >= 0) {
            if (tiers[index] == 0)
                return 999999;
            return limits[index];
        }
        return -1;
    }

    public static int getStars(long id) {
        int index = indexOf(id);
        return index >= 0 ? stars[index] : -1;
    }

    public static int getGroup(long id) {
        int index = indexOf(id);
        return index >= 0 ? groups[index] : -1;
    }

    public static boolean isUnlocked(long id) {
        int index = indexOf(id);
        return index >= 0 && unlocked[index] == 1;
    }

    /**
     * Returns 0 once a detail record has supplied an owner name, 1 for a listed page without one,
     * and 2 when the id is not listed.
     */
    public static int getNameState(long id) {
        int index = indexOf(id);
        if (index >= 0) {
            if (ownerNames[index] != null) {
                return 0;
            } else return 1;
        }
        return 2;
    }

    /** The state set by setState for this page, or -1 when the page is not in the list. */
    public static int getCityDataState(long id) {
        int index = indexOf(id);
        return index >= 0 ? states[index] : -1;
    }

    /**
     * Returns -1 both for an unknown id and for a listed page whose position has not been read
     * yet; getPosY uses the same rule.
     */
    public static int getPosX(long id) {
        int index = indexOf(id);
        return index >= 0 && positions[index] != null ? positions[index][0] : -1;
    }

    public static int getPosY(long id) {
        int index = indexOf(id);
        return index >= 0 && positions[index] != null ? positions[index][1] : -1;
    }

    /**
     * Narrows id to a short before the lookup, so ids outside the short range wrap before pageIds
     * is searched.
     */
    public static String getName(int id) {
        return getPageName((short) id);
    }
}
