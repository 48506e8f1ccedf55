/*
 * Turns the server's Xingbu replies (an overview, a rank list, a case log and a case result) into
 * SocialData, TaskData and this class's static arrays, and sends the info request. The overview
 * and the case result read their body for any status except -99. requestInfo sets infoTime to 0,
 * and readOverview sets it again when the reply arrives. Both the overview and the case result end
 * by loading records and then rank records through SocialData, in that order.
 */
package valneRen.game.ministry;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.data.SocialData;
import valneRen.game.data.TaskData;

public class XingbuHandler {
   public static long infoTime;
   public static int infoResult;
   public static String infoMessage;

   public static void readOverview(String packet) {
      infoTime = BaseUtil.getCurTime();
      infoResult = BaseIO.readByte(packet);
      infoMessage = BaseIO.readUTF(packet);
      if (infoResult != -99) {
         long now = PageMain.getCurTime();
         SocialData.level = BaseIO.readByte(packet);
         int rawLoginTime = BaseIO.readInt(packet);
         // A positive delay becomes now plus the delay in milliseconds; for example, 60 seconds at
         // now = 5000 gives 65000.
         SocialData.cooldownTime = rawLoginTime * 1000;
         if (SocialData.cooldownTime > 0L) {
            SocialData.cooldownTime = now + SocialData.cooldownTime;
         }

         // This int is discarded only to keep the read position in line with the layout.
         BaseIO.readInt(packet);
         // Chained assignment gives currentValue and salary the same int.
         TaskData.currentValue = TaskData.salary = BaseIO.readInt(packet);
         SocialData.inciteCount = BaseIO.readByte(packet);
         SocialData.inciteMax = BaseIO.readByte(packet);
         SocialData.officerInciteMax = BaseIO.readByte(packet);
         SocialData.loadRecords(packet);
         SocialData.loadRankRecords(packet);
      }

   }

   public static int rankLevel;
   public static int rankId;
   public static int rankPoints;
   public static int rankTier;
   public static int rankCap;
   public static short[] rankIds;
   public static String[] rankNames;
   public static int[] rankScores;
   public static long[] rankExpiries;

   /**
    * This reply has no status header. It starts with the level, which also overwrites
    * TaskData.currentValue.
    */
   public static void parseRankList(String packet) {
      TaskData.currentValue = rankLevel = BaseIO.readInt(packet);
      rankId = BaseIO.readShort(packet);
      rankPoints = BaseIO.readShort(packet);
      rankTier = BaseIO.readByte(packet);
      rankCap = BaseIO.readInt(packet);
      byte count = BaseIO.readByte(packet);
      rankIds = new short[count];
      rankNames = new String[count];
      rankScores = new int[count];
      rankExpiries = new long[count];
      int index = 0;

      while(index < count) {
         rankIds[index] = BaseIO.readShort(packet);
         rankNames[index] = BaseIO.readUTF(packet);
         // The expiry is given in seconds from now; zero or less stores 0.
         long expireSeconds = (long)BaseIO.readInt(packet);
         if (expireSeconds > 0L) {
            long now = PageMain.getCurTime();
            rankExpiries[index] = now + expireSeconds * 1000L;
         } else {
            rankExpiries[index] = 0L;
         }

         // The score comes after the expiry, as in the reply, and is widened from short to int.
         rankScores[index] = BaseIO.readShort(packet);
         ++index;
      }

   }

   public static void requestInfo() {
      BaseUtil.getCurTime();
      infoTime = 0L;
      LayoutHelper.openWriteAndSend("REQ_XINGBU_INFO", "REQ_XINGBU_INFO", "REQ_XINGBU_INFO", (short)25446);
   }

   public static long logTime;
   public static long[] logTimes;
   public static byte[] logTypes;
   public static String[] logNames;
   public static String[] logTexts;

   public static void readCaseList(String packet) {
      logTime = BaseUtil.getCurTime();
      // This count is a short, not a byte, so it allows up to 32767 records. A negative count
      // makes the array creation throw.
      short count = BaseIO.readShort(packet);
      logTimes = new long[count];
      logTypes = new byte[count];
      logNames = new String[count];
      logTexts = new String[count];
      int index = 0;

      while(index < count) {
         long rawTime = BaseIO.readLong(packet);
         // Seconds are scaled to milliseconds with no offset from the current time.
         logTimes[index] = rawTime * 1000L;
         logTypes[index] = BaseIO.readByte(packet);
         logNames[index] = BaseIO.readUTF(packet);
         logTexts[index] = BaseIO.readUTF(packet);
         ++index;
      }

   }

   public static long rosterTime;
   public static int rosterResult;
   public static String rosterMessage;

   public static void readCaseResult(String packet) {
      rosterTime = BaseUtil.getCurTime();
      rosterResult = BaseIO.readByte(packet);
      rosterMessage = BaseIO.readUTF(packet);
      // Uses the same -99 gate as readOverview, and loads records before rank records.
      if (rosterResult != -99) {
         SocialData.loadRecords(packet);
         SocialData.loadRankRecords(packet);
      }

   }
}
