/*
 * A single forwarder: send calls GongbuHandler.requestGongbuInfo and keeps no state.
 */
package valneRen.game.court.request;

import valneRen.game.ministry.GongbuHandler;

/** The works ministry's data request; it stands in GongbuHandler. */
public class WorksRequest {
   public static void send() { GongbuHandler.requestGongbuInfo(); }
}
