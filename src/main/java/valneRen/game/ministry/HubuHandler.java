/*
 * Turns the server's Hubu replies (field info, planting, plot updates, picks, harvest logs and
 * stock lists) into static tables on EntryTable, PlantSteal and this class, and builds the
 * matching requests. Each parse method records a sync time, then reads a status byte and a text.
 * It reads the body only when the status is non-negative, except the info reply, which needs
 * exactly 0. Server times arrive as seconds from now and become absolute client milliseconds by
 * adding PageMain.getCurTime(). parseHubuInfo sizes EntryTable's per-entry arrays and the
 * group/state pair, which later replies index into or grow, so it must run before them.
 */
package valneRen.game.ministry;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.PlayerData;
import valneRen.data.TaskTable;
import valneRen.game.officer.PlantSteal;
import valneRen.game.data.EntryTable;
import valneRen.game.data.IconTable;
import valneRen.game.data.ItemTable;
import valneRen.game.data.SkillData;

public class HubuHandler {
   /**
    * Set when an info request is sent and cleared to 0 when its reply is parsed; hubuInfoSyncTime
    * works the other way round.
    */
   public static long hubuInfoRequestTime;
   public static long hubuInfoSyncTime;
   public static int statusCode;
   public static String statusText;

   public static void parseHubuInfo(String packet) {
      hubuInfoRequestTime = 0L;
      hubuInfoSyncTime = BaseUtil.getCurTime();
      statusCode = BaseIO.readByte(packet);
      statusText = BaseIO.readUTF(packet);
      if (statusCode == 0) {
         long now = PageMain.getCurTime();
         EntryTable.count = BaseIO.readByte(packet);
         int rawStartTime = BaseIO.readInt(packet);
         // Multiplying by 1000L widens to long before the multiply, so 5 seconds at now = 1000
         // gives 6000 below.
         EntryTable.startTime = rawStartTime * 1000L;
         if (EntryTable.startTime > 0L) {
            EntryTable.startTime = now + EntryTable.startTime;
         }

         // This int is read and thrown away only to keep the read position in line with the
         // layout.
         BaseIO.readInt(packet);
         EntryTable.index = BaseIO.readInt(packet);
         EntryTable.cost = BaseIO.readByte(packet);
         EntryTable.level = BaseIO.readByte(packet);
         EntryTable.rank = BaseIO.readByte(packet);
         EntryTable.kind = BaseIO.readShort(packet);
         EntryTable.slotIndex = BaseIO.readShort(packet);
         EntryTable.title = BaseIO.readUTF(packet);
         // The entry count sizes eleven parallel arrays. subIds gets a two-element pair only for
         // filled entries and stays null for the rest.
         byte count = BaseIO.readByte(packet);
         EntryTable.skillIds = new short[count];
         EntryTable.idList = new short[count];
         EntryTable.durations = new int[count];
         EntryTable.endTimes = new long[count];
         EntryTable.flags = new short[count];
         EntryTable.subIds = new short[count][];
         EntryTable.startTimes = new long[count];
         EntryTable.finishTimes = new long[count];
         EntryTable.extras = new short[count];
         EntryTable.limitTimes = new long[count];
         EntryTable.tags = new short[count];
         // levelIds and skillFlags share one index, so levelIds must be at least as long as the
         // flag table. If the type is unknown, skillFlags stays null and every entry gets -1.
         short[] levelIds = SkillData.getLevelIds();
         int typeIndex = IconTable.indexOfType(SkillData.kindSecond);
         short[] skillFlags = null;
         if (typeIndex >= 0) {
            skillFlags = IconTable.skillFlagsByType[typeIndex];
         }

         for(int entryIndex = 0; entryIndex < count; ++entryIndex) {
            byte entryLevel = BaseIO.readByte(packet);
            short bestSkillId = -1;

            // pick the smallest id whose flag exceeds the entry level
            for(int flagIndex = 0; skillFlags != null && flagIndex < skillFlags.length; ++flagIndex) {
               short skillId = levelIds[flagIndex];
               // With flags {3,5,7}, ids {12,10,14} and entry level 4, positions 1 and 2 qualify
               // and id 10 wins. If none qualifies, -1 remains.
               if (skillFlags[flagIndex] > entryLevel && (bestSkillId == -1 || skillId < bestSkillId)) {
                  bestSkillId = skillId;
               }
            }

            EntryTable.skillIds[entryIndex] = bestSkillId;
            short entryId = BaseIO.readShort(packet);
            EntryTable.idList[entryIndex] = entryId;
            // A positive id means a full record follows; otherwise only a finish time follows. The
            // two branches therefore read different numbers of bytes.
            if (EntryTable.idList[entryIndex] > 0) {
               long timeValue = BaseIO.readInt(packet);
               // The duration stays relative, in milliseconds, and is not offset by now.
               EntryTable.durations[entryIndex] = (int)timeValue * 1000;
               timeValue = (long)BaseIO.readInt(packet) * 1000L;
               if (timeValue > 0L) {
                  timeValue += now;
               }

               // A non-positive end value is kept as read times 1000. Start and limit times below
               // are set to 0 instead.
               EntryTable.endTimes[entryIndex] = timeValue;
               short subIdFirst = BaseIO.readShort(packet);
               short subIdSecond = BaseIO.readShort(packet);
               EntryTable.subIds[entryIndex] = new short[]{subIdFirst, subIdSecond};
               EntryTable.flags[entryIndex] = BaseIO.readByte(packet);
               timeValue = (long)BaseIO.readInt(packet) * 1000L;
               EntryTable.startTimes[entryIndex] = 0L;
               if (timeValue > 0L) {
                  EntryTable.startTimes[entryIndex] = now + timeValue;
               }

               timeValue = (long)BaseIO.readInt(packet) * 1000L;
               if (timeValue > 0L) {
                  // When the value is non-positive, finishTimes keeps the 0 from array creation.
                  EntryTable.finishTimes[entryIndex] = now + timeValue;
               }

               EntryTable.extras[entryIndex] = BaseIO.readShort(packet);
               timeValue = (long)BaseIO.readInt(packet) * 1000L;
               EntryTable.limitTimes[entryIndex] = 0L;
               if (timeValue > 0L) {
                  EntryTable.limitTimes[entryIndex] = now + timeValue;
               }

               EntryTable.tags[entryIndex] = BaseIO.readShort(packet);
            } else {
               long finishTime = (long)BaseIO.readInt(packet) * 1000L;
               if (finishTime > 0L) {
                  EntryTable.finishTimes[entryIndex] = now + finishTime;
               }
            }
         }

         // A separate list of group ids and their states follows; parseStockEntry later updates or
         // extends it.
         count = BaseIO.readByte(packet);
         EntryTable.groups = new short[count];
         EntryTable.states = new short[count];
         int groupIndex = 0;

         while(groupIndex < count) {
            EntryTable.groups[groupIndex] = BaseIO.readShort(packet);
            EntryTable.states[groupIndex] = BaseIO.readShort(packet);
            ++groupIndex;
         }
      }

   }

   public static void requestHubuInfo() {
      long now = BaseUtil.getCurTime();
      hubuInfoRequestTime = now;
      hubuInfoSyncTime = 0L;
      LayoutHelper.openWriteAndSend("REQ_HUBU_INFO", "REQ_HUBU_INFO", "REQ_HUBU_INFO", (short)25376);
   }

   public static long plantSyncTime;
   public static int plantStatusCode;
   public static String plantStatusText;

   /**
    * Sends first, second and extra as single bytes in that order.
    */
   public static void requestPlant(int first, int second, int extra) {
      BaseUtil.getCurTime();
      plantSyncTime = 0L;
      BaseIO.openDos("REQ_HUBU_PLANT");
      BaseIO.writeByte("REQ_HUBU_PLANT", (byte)first);
      BaseIO.writeByte("REQ_HUBU_PLANT", (byte)second);
      LayoutHelper.writeByteAndSend("REQ_HUBU_PLANT", (byte)extra, "REQ_HUBU_PLANT", "REQ_HUBU_PLANT", (short)25377);
   }

   public static long plotSyncTime;
   public static int plotStatusCode;
   public static String plotStatusText;
   public static int plotResultCode;

   public static void requestPlantAction(int first, int second, int third, int extra) {
      BaseUtil.getCurTime();
      pickSyncTime = 0L;
      BaseIO.openDos("REQ_HUBU_PLANT_ACTION");
      // The bytes go out as second, first, third, extra, which differs from the parameter order.
      BaseIO.writeByte("REQ_HUBU_PLANT_ACTION", (byte)second);
      BaseIO.writeByte("REQ_HUBU_PLANT_ACTION", (byte)first);
      BaseIO.writeByte("REQ_HUBU_PLANT_ACTION", (byte)third);
      LayoutHelper.writeByteAndSend("REQ_HUBU_PLANT_ACTION", (byte)extra, "REQ_HUBU_PLANT_ACTION", "REQ_HUBU_PLANT_ACTION", (short)25382);
   }

   public static long pickSyncTime;
   public static int pickStatusCode;
   public static String pickStatusText;

   public static void requestPlantPick(int slot, long roleId) {
      BaseUtil.getCurTime();
      plotSyncTime = 0L;
      BaseIO.openDos("REQ_HUBU_PLANT_PICK");
      BaseIO.writeByte("REQ_HUBU_PLANT_PICK", (byte)slot);
      BaseIO.writeLong("REQ_HUBU_PLANT_PICK", roleId);
      // Unlike the other requests, this one turns the buffer into a byte array, closes it and
      // queues it on PacketBuffer directly.
      byte[] data = BaseIO.dos2DataArray("REQ_HUBU_PLANT_PICK");
      BaseIO.closeDos("REQ_HUBU_PLANT_PICK");
      PacketBuffer.addPacket((short)25380, data);
   }

   public static long harvestSyncTime;
   public static long[] harvestTimes;
   public static byte[] harvestTypes;
   public static String[] harvestNames;
   public static String[] harvestDescriptions;

   public static void parseHarvestInfo(String packet) {
      harvestSyncTime = BaseUtil.getCurTime();
      byte status = BaseIO.readByte(packet);
      BaseIO.readUTF(packet);
      // The status text is read and discarded; the count sizes four parallel arrays.
      if (status >= 0) {
         byte count = BaseIO.readByte(packet);
         harvestTimes = new long[count];
         harvestTypes = new byte[count];
         harvestNames = new String[count];
         harvestDescriptions = new String[count];
         int index = 0;

         while(index < count) {
            long rawTime = BaseIO.readLong(packet);
            // Seconds are scaled to milliseconds but not offset by the current time.
            harvestTimes[index] = rawTime * 1000L;
            harvestTypes[index] = BaseIO.readByte(packet);
            harvestNames[index] = BaseIO.readUTF(packet);
            harvestDescriptions[index] = BaseIO.readUTF(packet);
            ++index;
         }
      }

   }

   public static void parsePlotUpdate(String packet) {
      plotSyncTime = BaseUtil.getCurTime();
      plotStatusCode = BaseIO.readByte(packet);
      plotStatusText = BaseIO.readUTF(packet);
      // Stays -1 unless the status passes; after that it holds the entry slot from the reply.
      plotResultCode = -1;
      if (plotStatusCode >= 0) {
         long roleId = BaseIO.readLong(packet);
         EntryTable.index = BaseIO.readInt(packet);
         byte entrySlot = BaseIO.readByte(packet);
         plotResultCode = entrySlot;
         // own plot updates the local table, others go to the visited role
         if (roleId == PlayerData.currentRoleId) {
            EntryTable.loadEntry(entrySlot, packet);
         } else {
            PlantSteal.updateRole(roleId, entrySlot, packet);
         }
      }

   }

   public static void parsePlantResult(String packet) {
      plantSyncTime = BaseUtil.getCurTime();
      plantStatusCode = BaseIO.readByte(packet);
      plantStatusText = BaseIO.readUTF(packet);
      if (plantStatusCode >= 0) {
         EntryTable.index = BaseIO.readInt(packet);
         EntryTable.loadEntry(BaseIO.readByte(packet), packet);
         short pageId = BaseIO.readShort(packet);
         int amount = BaseIO.readInt(packet);
         // The returned position selects the matching rank key in ItemTable.pageRanks. A negative
         // result leaves the task counts unchanged.
         int pageIndex = BaseMath.isContains(pageId, ItemTable.pageIds);
         if (pageIndex >= 0) {
            TaskTable.setCountByKey(ItemTable.pageRanks[pageIndex], amount);
         }

      }
   }

   public static void parseStockEntry(String packet) {
      pickSyncTime = BaseUtil.getCurTime();
      pickStatusCode = BaseIO.readByte(packet);
      pickStatusText = BaseIO.readUTF(packet);
      if (pickStatusCode >= 0) {
         EntryTable.index = BaseIO.readInt(packet);
         EntryTable.loadEntry(BaseIO.readByte(packet), packet);
         short groupId = BaseIO.readShort(packet);
         short state = BaseIO.readShort(packet);
         int groupIndex = BaseMath.isContains(groupId, EntryTable.groups);
         if (groupIndex < 0) {
            // unknown group: grow both arrays by one
            groupIndex = EntryTable.groups.length;
            short[] grownGroups = new short[groupIndex + 1];
            short[] grownStates = new short[groupIndex + 1];

            for(int copyIndex = 0; copyIndex < groupIndex; ++copyIndex) {
               grownGroups[copyIndex] = EntryTable.groups[copyIndex];
               grownStates[copyIndex] = EntryTable.states[copyIndex];
            }

            EntryTable.groups = grownGroups;
            EntryTable.states = grownStates;
            EntryTable.groups[groupIndex] = groupId;
         }

         EntryTable.states[groupIndex] = state;
         // The task table comes after the group update and is read last.
         TaskTable.readTable(packet);
      }
   }

   public static long pickupSyncTime;

   public static void parsePickResult(String packet) {
      pickupSyncTime = BaseUtil.getCurTime();
      byte status = BaseIO.readByte(packet);
      BaseIO.readUTF(packet);
      if (status >= 0) {
         // On success, PlantSteal.loadRoles reads the whole body.
         PlantSteal.loadRoles(packet);
      }

   }

   public static long stockSyncTime;
   public static int stockStatusCode;
   public static String stockStatusText;

   public static void parseStockInfo(String packet) {
      stockSyncTime = BaseUtil.getCurTime();
      stockStatusCode = BaseIO.readByte(packet);
      stockStatusText = BaseIO.readUTF(packet);
      if (stockStatusCode >= 0) {
         // These two values come from the cost and level that the last info reply stored in
         // EntryTable, not from this packet.
         PlantSteal.selectedIndex = EntryTable.cost;
         PlantSteal.marginSize = EntryTable.level;
         // Exactly three lists follow. Each has its own byte count and records of time, name,
         // level and count, in that order.
         PlantSteal.rewardTimes = new long[3][];
         PlantSteal.nameTable = new String[3][];
         PlantSteal.levelTable = new byte[3][];
         PlantSteal.countTable = new byte[3][];
         int tableIndex = 0;

         while(tableIndex < 3) {
            byte count = BaseIO.readByte(packet);
            long[] times = new long[count];
            String[] names = new String[count];
            byte[] levels = new byte[count];
            byte[] counts = new byte[count];
            int index = 0;

            while(index < count) {
               // Times are stored as read, with no scaling.
               times[index] = BaseIO.readLong(packet);
               names[index] = BaseIO.readUTF(packet);
               levels[index] = BaseIO.readByte(packet);
               counts[index] = BaseIO.readByte(packet);
               ++index;
            }

            PlantSteal.rewardTimes[tableIndex] = times;
            PlantSteal.nameTable[tableIndex] = names;
            PlantSteal.levelTable[tableIndex] = levels;
            PlantSteal.countTable[tableIndex] = counts;
            ++tableIndex;
         }
      }

   }
}
