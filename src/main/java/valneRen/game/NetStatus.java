/*
 * Lets the login pages ask whether any passport request in NetRespPoller is still outstanding.
 */
package valneRen.game;

import valneRen.conn.NetRespPoller;

/**
 * State of the passport requests the login pages wait on.
 */
public class NetStatus {
   /**
    * The slot of the first passport request still queued or waiting for its answer, or -1 when
    * none is.
    */
   public static int pendingRequest() {
      for (int i = 0; i < NetRespPoller.slotBusy.length; i++) {
         // A slot counts while it is busy or still holds a payload: with slot 0 free and slot 1
         // holding a payload, the answer is 1.
         if (NetRespPoller.slotBusy[i] || NetRespPoller.slotPayloads[i] != null) {
            return i;
         }
      }
      return -1;
   }
}
