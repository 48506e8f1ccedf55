/*
 * Turns the server's Gongbu replies into shared static slot data and sends the two Gongbu
 * requests. Each parse method records the client time, then reads a status byte and a text. It
 * reads the rest of the packet only when the status is 0. Each request method first sets the
 * matching sync time to 0, and the parse method sets it again when the reply arrives. The info
 * reply rebuilds every SlotData array, and both the info and house replies write one int into
 * TaskData.currentValue, TaskData.salary and SlotData.slotCount.
 */
package valneRen.game.ministry;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.AccountData;
import valneRen.game.data.SkillData;
import valneRen.game.data.SlotData;
import valneRen.game.data.TaskData;

public class GongbuHandler {
   /**
    * Client time of the last info reply; requestGongbuInfo sets it to 0 until the next reply is
    * parsed.
    */
   public static long lastSyncTime;
   public static int statusCode;
   public static String statusText;

   public static void parseGongbuInfo(String packet) {
      lastSyncTime = BaseUtil.getCurTime();
      statusCode = BaseIO.readByte(packet);
      statusText = BaseIO.readUTF(packet);
      if (statusCode == 0) {
         // Chained assignment puts the same int into all three fields.
         TaskData.currentValue = TaskData.salary = SlotData.slotCount = BaseIO.readInt(packet);
         SlotData.selectedSlot = BaseIO.readInt(packet);
         SlotData.lastSlot = BaseIO.readInt(packet);
         // The signed byte count sizes all eight arrays, so they stay parallel and share one
         // index.
         byte slotTotal = BaseIO.readByte(packet);
         SlotData.types = new byte[slotTotal];
         SlotData.levels = new byte[slotTotal];
         SlotData.states = new byte[slotTotal];
         SlotData.values = new long[slotTotal];
         SlotData.names = new String[slotTotal];
         SlotData.durations = new long[slotTotal];
         SlotData.expireTimes = new long[slotTotal];
         SlotData.flags = new byte[slotTotal];
         int index = 0;

         while (index < slotTotal) {
            byte slotId = BaseIO.readByte(packet);
            // a negative id marks an empty slot
            if (slotId < 0) {
               // An empty slot reads nothing more from the packet, and its level comes from
               // position index + 1. Its other fields are set to zero, and its name to the empty
               // string rather than null.
               SlotData.levels[index] = (byte)SkillData.getLinkedValue(index + 1);
               SlotData.types[index] = 0;
               SlotData.expireTimes[index] = 0L;
               SlotData.states[index] = 0;
               SlotData.values[index] = 0L;
               SlotData.names[index] = "";
               SlotData.durations[index] = 0L;
               SlotData.flags[index] = 0;
            } else {
               // A filled slot takes its level from its id, not its position. Its fields must be
               // read in exactly this order to match the reply.
               SlotData.levels[index] = (byte)SkillData.getLinkedValue(slotId + 1);
               SlotData.types[index] = BaseIO.readByte(packet);
               SlotData.states[index] = BaseIO.readByte(packet);
               SlotData.values[index] = BaseIO.readLong(packet);
               SlotData.names[index] = BaseIO.readUTF(packet);
               SlotData.flags[index] = BaseIO.readByte(packet);
               SlotData.durations[index] = BaseIO.readInt(packet);
               // Remaining seconds become an absolute client time; for example, 30 seconds at now
               // = 100000 ms gives 130000. Zero or negative stores 0.
               if (SlotData.durations[index] > 0L) {
                  long now = PageMain.getCurTime();
                  SlotData.durations[index] = now + SlotData.durations[index] * 1000L;
               } else {
                  SlotData.durations[index] = 0L;
               }

               long expireSeconds = (long)BaseIO.readInt(packet);
               // This expiry is stored at the slotId position rather than at index, and the length
               // check skips any id at or beyond slotTotal.
               if (slotId < SlotData.expireTimes.length) {
                  SlotData.expireTimes[slotId] = 0L;
                  if (expireSeconds > 0L) {
                     SlotData.expireTimes[slotId] = PageMain.getCurTime() + expireSeconds * 1000L;
                  }
               }
            }

            index++;
         }
      }

   }

   public static long rewardSyncTime;
   public static int rewardStatusCode;
   public static String rewardStatusText;

   /**
    * Uses the same status gate as the info reply. On success SlotData.loadSlot reads the slot body
    * first, then an account timestamp and the shared count follow in that order.
    */
   public static void parseHouseInfo(String packet) {
      rewardSyncTime = BaseUtil.getCurTime();
      rewardStatusCode = BaseIO.readByte(packet);
      rewardStatusText = BaseIO.readUTF(packet);
      if (rewardStatusCode == 0) {
         SlotData.loadSlot(packet);
         AccountData.lastSyncTime = BaseIO.readLong(packet);
         TaskData.currentValue = TaskData.salary = SlotData.slotCount = BaseIO.readInt(packet);
      }

   }

   public static long levelSyncTime;
   public static int levelStatusCode;
   public static String levelStatusText;

   /**
    * Reuses SlotData.loadSlot for the body and changes nothing else.
    */
   public static void parseHouseLevelUp(String packet) {
      levelSyncTime = BaseUtil.getCurTime();
      levelStatusCode = BaseIO.readByte(packet);
      levelStatusText = BaseIO.readUTF(packet);
      if (levelStatusCode == 0) {
         SlotData.loadSlot(packet);
      }

   }

   public static void requestGongbuInfo() {
      BaseUtil.getCurTime();
      lastSyncTime = 0L;
      LayoutHelper.openWriteAndSend("REQ_GONGBU_INFO", "REQ_GONGBU_INFO", "REQ_GONGBU_INFO", (short)25440);
   }

   /**
    * Writes first, second and extra in that order, each cut to its low 8 bits, so 300 becomes 44.
    */
   public static void requestHouseLevelUp(int first, int second, int extra) {
      BaseUtil.getCurTime();
      levelSyncTime = 0L;
      BaseIO.openDos("REQ_HOUSE_LEVELUP");
      BaseIO.writeByte("REQ_HOUSE_LEVELUP", (byte)first);
      BaseIO.writeByte("REQ_HOUSE_LEVELUP", (byte)second);
      LayoutHelper.writeByteAndSend("REQ_HOUSE_LEVELUP", (byte)extra, "REQ_HOUSE_LEVELUP", "REQ_HOUSE_LEVELUP", (short)25441);
   }
}
