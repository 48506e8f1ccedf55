/*
 * Holds the player's item list as parallel id and count arrays, fills row 0 of the SkillData slot
 * arrays with a slot list sorted by its stat bytes, and answers lookups on task and key tables
 * held in parallel arrays. readTable is the single reader; readData, read and readItems are
 * aliases of it, and several count and lookup aliases delegate the same way. readTable ends by
 * setting loaded, which consumeLoaded clears once together with BagPanel.waitingForData.
 * requestRefresh queues a one-byte packet through PacketBuffer.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.BagPanel;
import valneRen.conn.PacketBuffer;
import valneRen.game.FirstMenuPage;
import valneRen.game.TipDialog;

public class TaskTable {
   public static short[] stepIds;
   public static String[][] descTemplates;
   public static short[] typeIds;
   public static short capacity;
   public static byte[] levels;
   public static short minLevel;
   public static String[] names;
   public static short[] nameKeys;
   public static boolean[] enabledFlags;
   public static short[][][] effects;
   public static byte[][] paramFlags;
   public static short[] counts;
   public static short[] stageIds;
   public static short[] itemCounts;
   public static String[] texts;
   public static short[] groupIds;
   public static short[] values;
   public static String[] labels;
   public static short[] items;
   public static short[] sortKeys;
   public static short[][] rewardItems;
   public static String[] stageNames;
   public static short[] rewardIds;
   public static boolean loaded;
   public static short[][][] conditions;
   public static short[] taskIds;
   public static short[] keyIds;

   /**
    * Takes the first position whose key matches and returns the name at that position in the
    * parallel names array. Returns "" when the key is absent or either array is null.
    */
   public static String getNameByKey(short key) {
      int found = -1;
      if (nameKeys != null) {
         for (int idx = 0; idx < nameKeys.length; idx++) {
            if (nameKeys[idx] == key) {
               found = idx;
               break;
            }
         }
      }

      return found >= 0 && names != null ? names[found] : "";
   }

   /**
    * Maps the task to its reward type through rewardIds, then finds that type's row in typeIds.
    * For each template flagged 1 in paramFlags, it passes the first '#' position and the value's
    * decimal text to BaseUtil.replace. Each flagged template overwrites desc, so the last one
    * wins. An unknown task or type gives "".
    */
   public static String buildDesc(int taskId, int value) {
      int taskIndex = indexOfTaskId(taskId);
      String desc = "";
      if (taskIndex >= 0) {
         short rewardType = rewardIds[taskIndex];
         int typeIndex = -1;

         for (int idx = 0; idx < typeIds.length; idx++) {
            if (typeIds[idx] == rewardType) {
               typeIndex = idx;
               break;
            }
         }

         if (typeIndex >= 0) {
            for (int idx = 0; idx < descTemplates[typeIndex].length; idx++) {
               if (paramFlags[typeIndex][idx] == 1) {
                  String template = descTemplates[typeIndex][idx];
                  int markPos = template.indexOf("#");
                  desc = BaseUtil.replace(template, markPos, "" + value);
               }
            }
         }
      }

      return desc;
   }

   /**
    * Reads in a fixed order: session key and player id, item pairs, the slot list, then capacity
    * and minLevel. A short and a byte after those are read only to consume them. Every negative
    * count is treated as 0.
    */
   public static void readTable(String stream) {
      FirstMenuPage.sessionKey = BaseIO.readLong(stream);
      FirstMenuPage.playerId = BaseIO.readLong(stream);
      short count = BaseIO.readShort(stream);
      if (count < 0) {
         count = 0;
      }

      items = new short[count];
      itemCounts = new short[count];

      for (int idx = 0; idx < count; idx++) {
         items[idx] = BaseIO.readShort(stream);
         itemCounts[idx] = BaseIO.readShort(stream);
      }

      // Must run before row 0 of the SkillData arrays is assigned.
      SkillData.ensureArrays();
      count = BaseIO.readShort(stream);
      if (count < 0) {
         count = 0;
      }

      SkillData.slotIds[0] = new long[count];
      SkillData.itemIds[0] = new short[count];
      SkillData.slotStats[0] = new byte[count][];
      SkillData.slotExtras[0] = new short[count];
      // Each slot gets two flag bytes and two counts; the counts are read as shorts into the int
      // array.
      SkillData.slotFlags[0] = new byte[count][2];
      SkillData.slotCounts[0] = new int[count][2];
      SkillData.slotValues[0] = new short[count];
      SkillData.slotNotes[0] = new String[count];

      for (int slot = 0; slot < count; slot++) {
         long slotId = BaseIO.readLong(stream);
         SkillData.slotIds[0][slot] = slotId;
         SkillData.itemIds[0][slot] = BaseIO.readShort(stream);
         byte statCount = BaseIO.readByte(stream);
         // A negative stat count sizes an empty array and also skips the read loop, since the loop
         // condition fails at once.
         SkillData.slotStats[0][slot] = new byte[statCount < 0 ? 0 : statCount];

         for (int stat = 0; stat < statCount; stat++) {
            SkillData.slotStats[0][slot][stat] = BaseIO.readByte(stream);
         }

         SkillData.slotExtras[0][slot] = BaseIO.readShort(stream);
         SkillData.slotFlags[0][slot][0] = BaseIO.readByte(stream);
         SkillData.slotFlags[0][slot][1] = BaseIO.readByte(stream);
         SkillData.slotValues[0][slot] = BaseIO.readShort(stream);
         SkillData.slotCounts[0][slot][0] = BaseIO.readShort(stream);
         SkillData.slotCounts[0][slot][1] = BaseIO.readShort(stream);
         SkillData.slotNotes[0][slot] = BaseIO.readUTF(stream);
         // A slot id already present in SkillData row 1 is passed to SkillData.removeId while row
         // 0 is being read.
         if (SkillData.slotIds[1] != null) {
            int existing = BaseMath.isContains(slotId, SkillData.slotIds[1]);
            if (existing >= 0) {
               SkillData.removeId(slotId);
            }
         }
      }

      long[] sortedIds = new long[count];
      short[] sortedItemIds = new short[count];
      byte[][] sortedStats = new byte[count][];
      short[] sortedExtras = new short[count];
      byte[][] sortedFlags = new byte[count][2];
      int[][] sortedCounts = new int[count][2];
      short[] sortedValues = new short[count];
      String[] sortedNotes = new String[count];

      // order slots by their first two stat bytes, highest first, stable on ties
      for (int slot = 0; slot < count; slot++) {
         byte firstKey = statAt(SkillData.slotStats[0][slot], 0);
         byte secondKey = statAt(SkillData.slotStats[0][slot], 1);
         // Sorts by rank: each slot starts at the last position and steps back once for every slot
         // that must come after it. For example, slots with stats [5,1], [3,2] and [5,1] get
         // targets 0, 2 and 1, so the order becomes slot 0, slot 2, slot 1. Ties break by index,
         // so every target is distinct and all positions are filled.
         int target = count - 1;

         for (int other = 0; other < count; other++) {
            byte otherFirst = statAt(SkillData.slotStats[0][other], 0);
            byte otherSecond = statAt(SkillData.slotStats[0][other], 1);
            if (slot != other) {
               if (firstKey > otherFirst) {
                  target--;
               } else if (firstKey == otherFirst) {
                  if (secondKey > otherSecond) {
                     target--;
                  } else if (slot < other && secondKey == otherSecond) {
                     target--;
                  }
               }
            }
         }

         sortedIds[target] = SkillData.slotIds[0][slot];
         sortedItemIds[target] = SkillData.itemIds[0][slot];
         sortedStats[target] = SkillData.slotStats[0][slot];
         sortedExtras[target] = SkillData.slotExtras[0][slot];
         sortedFlags[target] = SkillData.slotFlags[0][slot];
         sortedCounts[target] = SkillData.slotCounts[0][slot];
         sortedValues[target] = SkillData.slotValues[0][slot];
         sortedNotes[target] = SkillData.slotNotes[0][slot];
      }

      // The sorted arrays replace row 0 only after every slot is placed, because the ranking loop
      // reads the unsorted arrays.
      SkillData.slotIds[0] = sortedIds;
      SkillData.itemIds[0] = sortedItemIds;
      SkillData.slotStats[0] = sortedStats;
      SkillData.slotExtras[0] = sortedExtras;
      SkillData.slotFlags[0] = sortedFlags;
      SkillData.slotCounts[0] = sortedCounts;
      SkillData.slotValues[0] = sortedValues;
      SkillData.slotNotes[0] = sortedNotes;
      capacity = BaseIO.readShort(stream);
      minLevel = BaseIO.readShort(stream);
      BaseIO.readShort(stream);
      BaseIO.readByte(stream);
      loaded = true;
   }

   /**
    * Missing stats count as 0, so slots with fewer than two stat bytes still sort.
    */
   private static byte statAt(byte[] stats, int index) {
      return stats != null && index < stats.length ? stats[index] : 0;
   }

   /**
    * Returns 0 when the key is unknown, which cannot be told apart from a stored 0.
    */
   public static int getValueById(int id) {
      int index = indexOfKey(id);
      return index >= 0 ? values[index] : 0;
   }

   /**
    * The same item id can appear in several rows, so all matching counts are added. The long key
    * is compared with short ids, so keys outside the short range match nothing. readTable must
    * have run first, since items is null before.
    */
   public static int sumCountByKey(long key) {
      int total = 0;

      for (int idx = 0; idx < items.length; idx++) {
         if (items[idx] == key) {
            total += itemCounts[idx];
         }
      }

      return total;
   }

   /**
    * Every matching row gets the same count, narrowed to short. For example, two rows of id 7 set
    * to 10 make sumCountByKey(7) return 20 afterwards.
    */
   public static void setCountByKey(long key, int count) {
      for (int idx = 0; idx < items.length; idx++) {
         if (items[idx] == key) {
            itemCounts[idx] = (short)count;
         }
      }
   }

   /**
    * Returns true once per completed readTable and clears both loaded and BagPanel.waitingForData,
    * so a caller that polls acts on each load only once.
    */
   public static boolean consumeLoaded() {
      if (loaded) {
         loaded = false;
         BagPanel.waitingForData = false;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Queues packet id 4356 with a one-byte body of 0 through PacketBuffer.
    */
   public static void requestRefresh() {
      PacketBuffer.addPacket((short)4356, new byte[]{0});
   }

   /**
    * Returns null when the task id is unknown, so callers must check before reading.
    */
   public static short[] getRewardItems(int taskId) {
      int index = indexOfTaskId(taskId);
      return index >= 0 ? rewardItems[index] : null;
   }

   /**
    * Linear search that returns the first match. keyIds must be non-null before calling.
    */
   public static int indexOfKey(int key) {
      for (int idx = 0; idx < keyIds.length; idx++) {
         if (keyIds[idx] == key) {
            return idx;
         }
      }

      return -1;
   }

   public static int indexOfTaskId(int taskId) {
      for (int idx = 0; idx < taskIds.length; idx++) {
         if (taskIds[idx] == taskId) {
            return idx;
         }
      }

      return -1;
   }

   /**
    * Makes two passes with the same test: the first sizes the result, the second fills it.
    * getIdsByGroup uses the same test and order, so position i of both results refers to the same
    * item row.
    */
   public static short[] getCountsByGroup(int group) {
      int matches = 0;

      for (int idx = 0; idx < items.length; idx++) {
         if (TextTable.getLevel(items[idx]) == group) {
            matches++;
         }
      }

      short[] result = new short[matches];
      int pos = 0;

      for (int idx = 0; idx < items.length; idx++) {
         if (TextTable.getLevel(items[idx]) == group) {
            result[pos++] = itemCounts[idx];
         }
      }

      return result;
   }

   public static short[] getIdsByGroup(int group) {
      int matches = 0;

      for (int idx = 0; idx < items.length; idx++) {
         if (TextTable.getLevel(items[idx]) == group) {
            matches++;
         }
      }

      short[] result = new short[matches];
      int pos = 0;

      for (int idx = 0; idx < items.length; idx++) {
         if (TextTable.getLevel(items[idx]) == group) {
            result[pos++] = items[idx];
         }
      }

      return result;
   }

   /**
    * Returns -1 for an unknown id, which keeps it apart from a real group 0.
    */
   public static int getGroupIdById(int id) {
      int index = indexOfKey(id);
      return index >= 0 ? groupIds[index] : -1;
   }


   /**
    * Alias of sumCountByKey; count, getCount and sumCountByItemType do the same.
    */
   public static int getItemCount(int key) {
      return sumCountByKey(key);
   }

   public static int indexOf(int key) {
      return indexOfKey(key);
   }

   /**
    * Alias of readTable, as are read and readItems.
    */
   public static void readData(String stream) {
      readTable(stream);
   }

   public static void refresh() {
      requestRefresh();
   }

   public static int count(long key) {
      return sumCountByKey(key);
   }

   public static void setCount(long key, int count) {
      setCountByKey(key, count);
   }

   public static void read(String stream) {
      readTable(stream);
   }

   public static int getCount(long key) {
      return sumCountByKey(key);
   }

   public static int sumCountByItemType(long key) {
      return sumCountByKey(key);
   }

   public static short[] getIdsByType(int group) {
      return getIdsByGroup(group);
   }

   public static void readItems(String stream) {
      readTable(stream);
   }

   /** The magnitude of a count as the pages print it; TextTable.prefixOf gives its sign. */
   public static String formatNumber(long value) {
      return TipDialog.formatNumber(value < 0L ? -value : value);
   }
}
