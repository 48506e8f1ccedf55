/*
 * Parses season rank replies into shared static fields. Each reader first calls readResult, which
 * stamps the time, stores the status and message, and shows the message on failure. The rest of a
 * reply is read only on success, so a failed reply leaves the earlier rows, detail, own rank and
 * rewards in place. The list readers replace their three arrays together, so keys, names and
 * values always have the same length.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

/**
 * Season rank answers. The rank page itself is TopList (page status 34); this class keeps what
 * the season rank answers carry: the rank rows, one row's detail, the player's own rank and the
 * rewards. Every answer starts with a result byte and a message, 0 meaning success. Row lists
 * follow with a short count and, per row, a long key, a name and a long value.
 */
public class RankPage {
   /**
    * Time the last reply was read, stamped whether or not it succeeded.
    */
   public static long resultTime;
   public static int resultStatus;
   public static String resultMessage = "";

   public static long[] rankKeys;
   public static String[] rankNames;
   public static long[] rankValues;
   public static long detailKey = -1L;
   public static String detailText = "";
   public static int selfRank = -1;
   public static long selfValue;
   public static long[] rewardKeys;
   public static String[] rewardNames;
   public static long[] rewardValues;

   /**
    * Returns true only for status 0; a nonzero status has already been shown as a tip, so callers
    * just return.
    */
   public static boolean readResult(String stream) {
      resultTime = BaseUtil.getCurTime();
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      if (resultStatus != 0) {
         TipDialog.showMessage(resultMessage);
      }
      return resultStatus == 0;
   }

   public static int readCount(String stream) {
      // A negative count from the stream is taken as 0, which gives empty arrays instead of a
      // NegativeArraySizeException.
      int count = BaseIO.readShort(stream);
      return count < 0 ? 0 : count;
   }

   public static void readRankList(String stream) {
      if (!readResult(stream)) return;
      int count = readCount(stream);
      rankKeys = new long[count];
      rankNames = new String[count];
      rankValues = new long[count];
      // Each row is read as key, name, value; reading them in any other order would misread the
      // rest of the stream.
      for (int i = 0; i < count; i++) {
         rankKeys[i] = BaseIO.readLong(stream);
         rankNames[i] = BaseIO.readUTF(stream);
         rankValues[i] = BaseIO.readLong(stream);
      }
   }

   public static void readRankDetail(String stream) {
      if (!readResult(stream)) return;
      detailKey = BaseIO.readLong(stream);
      detailText = BaseIO.readUTF(stream);
   }

   public static void readSelfRank(String stream) {
      if (!readResult(stream)) return;
      // selfRank stays -1 until a successful self rank reply arrives.
      selfRank = BaseIO.readInt(stream);
      selfValue = BaseIO.readLong(stream);
   }

   public static void readRewardInfo(String stream) {
      if (!readResult(stream)) return;
      int count = readCount(stream);
      rewardKeys = new long[count];
      rewardNames = new String[count];
      rewardValues = new long[count];
      for (int i = 0; i < count; i++) {
         rewardKeys[i] = BaseIO.readLong(stream);
         rewardNames[i] = BaseIO.readUTF(stream);
         rewardValues[i] = BaseIO.readLong(stream);
      }
   }

   public static void readRewardResult(String stream) {
      // The message is shown on success here too, so a reward claim always shows its server text:
      // a failure through readResult, a success on this line.
      if (readResult(stream)) {
         TipDialog.showMessage(resultMessage);
      }
   }
}
