/*
 * Holds three shared timestamps for court replies and one sender. requestCaseList clears
 * PacketHandler.enterTime before it sends, so a nonzero enterTime afterwards marks the reply to
 * this request.
 */
package valneRen.game.court.request;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.ministry.PacketHandler;

/** Reply times of the court's own requests; each is cleared to 0 when its request is sent. */
public class CourtRequests {
   public static long scriptRequestTime;
   public static long officeInfoTime;
   public static long personnelTaskTime;

   /**
    * Asks for the office base data with the officer roster the justice page lists; its reply
    * (PacketHandler.handleInit) sets enterTime, which the justice page waits on.
    */
   public static void requestCaseList() {
      BaseUtil.getCurTime();
      // Clearing the time first keeps a stale value from an earlier reply from passing as this
      // one's.
      PacketHandler.enterTime = 0L;
      LayoutHelper.openWriteAndSend("ReqOfficeBaseInfo", "ReqOfficeBaseInfo", "ReqOfficeBaseInfo", (short)25345);
   }
}
