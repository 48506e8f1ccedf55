package valneRen.game.ministry;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.data.SocialData;
import valneRen.game.data.TaskData;

public class XingbuHandler {
   public static long xingbuSyncTime;
   public static int statusCode;
   public static String statusText;

   public static void parseXingbuInfo(String packet) {
      xingbuSyncTime = BaseUtil.getCurTime();
      statusCode = BaseIO.readByte(packet);
      statusText = BaseIO.readUTF(packet);
      if (statusCode != -99) {
         long now = PageMain.getCurTime();
         SocialData.loginCount = BaseIO.readByte(packet);
         int rawLoginTime = BaseIO.readInt(packet);
         SocialData.lastLoginTime = rawLoginTime * 1000;
         if (SocialData.lastLoginTime > 0L) {
            SocialData.lastLoginTime = now + SocialData.lastLoginTime;
         }

         BaseIO.readInt(packet);
         TaskData.currentValue = BaseIO.readInt(packet);
         SocialData.rankCount = BaseIO.readByte(packet);
         SocialData.levelCount = BaseIO.readByte(packet);
         SocialData.scoreCount = BaseIO.readByte(packet);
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
         long expireSeconds = (long)BaseIO.readInt(packet);
         if (expireSeconds > 0L) {
            long now = PageMain.getCurTime();
            rankExpiries[index] = now + expireSeconds * 1000L;
         } else {
            rankExpiries[index] = 0L;
         }

         rankScores[index] = BaseIO.readShort(packet);
         ++index;
      }

   }

   public static void requestXingbuInfo() {
      BaseUtil.getCurTime();
      xingbuSyncTime = 0L;
      LayoutHelper.openWriteAndSend("REQ_XINGBU_INFO", "REQ_XINGBU_INFO", "REQ_XINGBU_INFO", (short)25446);
   }

   public static long listSyncTime;
   public static long[] entryTimes;
   public static byte[] entryKinds;
   public static String[] entryNames;
   public static String[] entryReasons;

   public static void parseXingbuList(String packet) {
      listSyncTime = BaseUtil.getCurTime();
      short count = BaseIO.readShort(packet);
      entryTimes = new long[count];
      entryKinds = new byte[count];
      entryNames = new String[count];
      entryReasons = new String[count];
      int index = 0;

      while(index < count) {
         long rawTime = BaseIO.readLong(packet);
         entryTimes[index] = rawTime * 1000L;
         entryKinds[index] = BaseIO.readByte(packet);
         entryNames[index] = BaseIO.readUTF(packet);
         entryReasons[index] = BaseIO.readUTF(packet);
         ++index;
      }

   }

   public static long punishSyncTime;
   public static int punishStatusCode;
   public static String punishStatusText;

   public static void parseXingbuUpdate(String packet) {
      punishSyncTime = BaseUtil.getCurTime();
      punishStatusCode = BaseIO.readByte(packet);
      punishStatusText = BaseIO.readUTF(packet);
      if (punishStatusCode != -99) {
         SocialData.loadRecords(packet);
         SocialData.loadRankRecords(packet);
      }

   }
}
