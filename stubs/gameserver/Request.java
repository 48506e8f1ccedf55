/*
 * Stand-in for the game's server (not the real server): one packet the client sent.
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** A packet of the game endpoint: its id, its payload (big-endian) and the player who sent it. */
public final class Request {

	public final int id;
	public final byte[] payload;
	public final DataInputStream in;
	public final Player player;

	public Request(int id, byte[] payload, Player player) {
		this.id = id;
		this.payload = payload;
		this.in = new DataInputStream(new ByteArrayInputStream(payload));
		this.player = player;
	}
}
