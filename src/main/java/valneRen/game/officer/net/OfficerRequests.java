/*
 * Gives the role panel's officer request a name of its own; it passes every argument unchanged to
 * PacketHandler's requestOfficerControl.
 */
package valneRen.game.officer.net;

import valneRen.game.ministry.PacketHandler;

/** The officer requests and their reply state as the role panel names them; they stand in PacketHandler. */
public class OfficerRequests extends PacketHandler {
   public static void requestOfficerAction(short type, long key, long[] keys, byte flag) { requestOfficerControl(type, key, keys, flag); }
}
