/*
 * A single forwarder: send calls HubuHandler.requestHubuInfo and keeps no state.
 */
package valneRen.game.court.request;

import valneRen.game.ministry.HubuHandler;

/** The revenue ministry's data request; it stands in HubuHandler. */
public class RevenueRequest {
   public static void send() { HubuHandler.requestHubuInfo(); }
}
