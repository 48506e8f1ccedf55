/*
 * readPacket and sendPacket use the same layout, and the socketFrame flag must match on both sides
 * or the fields shift. The constructor never leaves data null, so getSize and sendPacket always
 * have an array to use. The play id is not a constructor argument; it is set afterwards, and only
 * socket frames carry it.
 */
package engineBase.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the socket connection: a type, the play (session) id and a data block.
 * <p>
 * A socket frame is written as: short type, long play id, int data length, the data bytes. Packets
 * inside a combined packet leave the play id out: short type, int data length, the data bytes.
 * Numbers are big-endian, as DataOutputStream writes them.
 */
public class Packet {
	public short type;
	public long playId;
	public byte[] data;

	public Packet(short type, byte[] data) {
		this.type = type;
		// A null data block becomes an empty array, so the packet is sent with length 0.
		this.data = data == null ? new byte[0] : data;
	}

	public short getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public int getSize() {
		return data.length;
	}

	public long getPlayId() {
		return playId;
	}

	public void setPlayId(long playId) {
		this.playId = playId;
	}

	/**
	 * Reads one packet. For a socket frame (socketFrame true) the play id is read too, and null is
	 * returned while no byte of a frame has arrived yet, so the reader thread can wait.
	 */
	public static Packet readPacket(DataInputStream dis, boolean socketFrame) throws IOException {
		// Only the first byte is checked. Once any byte is there, the rest of the frame is read
		// with blocking reads. A frame with 5 data bytes spans 2 + 8 + 4 + 5 = 19 bytes; an inner
		// packet with the same data spans 11.
		if (socketFrame && dis.available() <= 0) {
			return null;
		}
		short type = dis.readShort();
		long playId = socketFrame ? dis.readLong() : 0L;
		int size = dis.readInt();
		// A negative length is rejected before any array is made, because allocating a
		// negative-size array would throw.
		if (size < 0) {
			throw new IOException("bad packet size " + size + " for type " + type);
		}
		byte[] data = new byte[size];
		dis.readFully(data);
		Packet p = new Packet(type, data);
		// For packets inside a combined packet, playId stays 0.
		p.playId = playId;
		return p;
	}

	/**
	 * Writes one packet in the layout readPacket reads; the caller flushes the stream.
	 */
	public static void sendPacket(DataOutputStream dos, Packet packet, boolean socketFrame) throws IOException {
		dos.writeShort(packet.type);
		if (socketFrame) {
			dos.writeLong(packet.playId);
		}
		// The length written is always data.length, so it cannot disagree with the bytes that
		// follow.
		dos.writeInt(packet.data.length);
		dos.write(packet.data);
	}
}
