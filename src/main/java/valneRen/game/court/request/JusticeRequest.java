/*
 * A single forwarder: send calls XingbuHandler.requestInfo and keeps no state.
 */
package valneRen.game.court.request;

import valneRen.game.ministry.XingbuHandler;

/** The justice ministry's data request; it stands in XingbuHandler. */
public class JusticeRequest {
   public static void send() { XingbuHandler.requestInfo(); }
}
