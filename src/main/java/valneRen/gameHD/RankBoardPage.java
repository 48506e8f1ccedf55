package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.TipDialog;

/**
 * Rank board answers: the list of boards and the detail of one. Every answer starts with a result
 * byte and a message, 0 meaning success. The list follows with a short count and, per board, a
 * long key, a name and a long value; the detail with the board key and its text.
 */
public class RankBoardPage {
   public static long resultTime;
   public static int resultStatus;
   public static String resultMessage = "";

   public static long[] boardKeys;
   public static String[] boardNames;
   public static long[] boardValues;
   public static long detailKey = -1L;
   public static String detailText = "";

   public static boolean readResult(String stream) {
      resultTime = BaseUtil.getCurTime();
      resultStatus = BaseIO.readByte(stream);
      resultMessage = BaseIO.readUTF(stream);
      if (resultStatus != 0) {
         TipDialog.showMessage(resultMessage);
      }
      return resultStatus == 0;
   }

   public static void readBoardList(String stream) {
      if (!readResult(stream)) return;
      int count = BaseIO.readShort(stream);
      if (count < 0) count = 0;
      boardKeys = new long[count];
      boardNames = new String[count];
      boardValues = new long[count];
      for (int i = 0; i < count; i++) {
         boardKeys[i] = BaseIO.readLong(stream);
         boardNames[i] = BaseIO.readUTF(stream);
         boardValues[i] = BaseIO.readLong(stream);
      }
   }

   public static void readBoardDetail(String stream) {
      if (!readResult(stream)) return;
      detailKey = BaseIO.readLong(stream);
      detailText = BaseIO.readUTF(stream);
   }
}
