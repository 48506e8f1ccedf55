/*
 * Checks the request and reply paths of the packet layer. PacketBuffer queues outgoing requests,
 * and ConnectionPoller.exchangePackets either frames them into one post on the first host's
 * HttpConnection or reads a prepared reply from it. Replies reach readers such as PageMain's live
 * counters and FriendInviteManager. Each test starts relaunched, with an empty queue and an
 * unencrypted link; reply builds a reply body and answer installs it as the host's answer.
 */
package valneRen.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engineBase.io.HttpConnection;
import engineBase.io.Packet;
import engineBase.io.SocketConnection;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.GameHarness;
import valneRen.PageMain;
import valneRen.game.charge.FriendInviteManager;

/**
 * The packet layer the network jobs rest on: how requests are queued and framed, and how replies
 * reach their readers.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketTest {

	@Before
	public void launch() {
		GameHarness.launch();
		PacketBuffer.pendingCount = 0;
		// encrypted is static and the encryption test turns it on, so it is cleared before every
		// test.
		ConnectionPoller.encrypted = false;
	}

	/** A reply of the game host, as exchangePackets reads it: one group of entries. */
	private static byte[] reply(long id, boolean keep, short type, byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(1);
		out.writeLong(0L);
		out.writeLong(id);
		out.writeBoolean(false);
		// The length counts only the payload, which is written last, after the type and the keep
		// flag.
		out.writeInt(data.length);
		out.writeShort(type);
		out.writeBoolean(keep);
		out.write(data);
		return bytes.toByteArray();
	}

	/** Hands a reply to the first host's connection, as if its request had been answered. */
	private static void answer(byte[] body) {
		HttpConnection c = new HttpConnection(1024);
		c.respData = body;
		// put replaces any connection held for hosts[0]. Both hosts marked busy with a fresh
		// request time make exchangePackets read the waiting reply, where the framing tests clear
		// busy[0] so that it sends.
		BaseIO.httpConns.put(ConnectionPoller.hosts[0], c);
		ConnectionPoller.busy[0] = true;
		ConnectionPoller.busy[1] = true;
		ConnectionPoller.lastRequestTime[0] = BaseUtil.getCurTime();
		ConnectionPoller.lastRequestTime[1] = BaseUtil.getCurTime();
	}

	@Test
	public void liveRequestIs4368WithEmptyBodyOncePerInterval() {
		PageMain.status = 9;
		// liveTime is set a full LIVE_INTERVAL back, so the first sendLive is due. The second
		// call, made straight after, adds nothing: one queued 4368 request with an empty body and
		// liveCount 1.
		PageMain.liveTime = BaseUtil.getCurTime() - PageMain.LIVE_INTERVAL;
		PageMain.liveCount = 0;
		PageMain.sendLive();
		PageMain.sendLive();
		assertEquals(1, PacketBuffer.pendingCount);
		assertEquals(4368, PacketBuffer.packetIds[0]);
		assertEquals(0, PacketBuffer.payloads[0].length);
		assertEquals(1, PageMain.liveCount);
	}

	@Test
	public void queuedRequestsAreFramedIntoOnePost() throws IOException {
		PacketBuffer.setTimeStamp(77L);
		PacketBuffer.addPacket((short) 4368, new byte[0]);
		PacketBuffer.addPacket((short) 24583, new byte[] { 5, 6 });
		ConnectionPoller.busy[0] = false;
		ConnectionPoller.exchangePackets();
		assertEquals(0, PacketBuffer.pendingCount);
		HttpConnection c = (HttpConnection) BaseIO.httpConns.get(ConnectionPoller.hosts[0]);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(c.reqData));
		assertTrue(in.readUTF().contains("`"));
		long sendTime = in.readLong();
		assertEquals(2, in.readByte());
		short[] ids = { 4368, 24583 };
		byte[][] bodies = { {}, { 5, 6 } };
		for (int i = 0; i < 2; i++) {
			assertEquals(77L, in.readLong());
			assertEquals(0L, in.readLong());
			assertEquals(bodies[i].length, in.readShort());
			assertEquals(ids[i], in.readShort());
			// In Java the short and the two longs are added as numbers before the salt is
			// appended, so id 4368 with send time T hashes the decimal of 4368 + T + 77, then the
			// salt string.
			assertEquals(BaseUtil.md5(ids[i] + sendTime + 77L + "SIGNING_SALT_PLACEHOLDER"), in.readUTF());
			byte[] body = new byte[bodies[i].length];
			in.readFully(body);
			assertArrayEquals(bodies[i], body);
		}
		// Nothing may follow the second body.
		assertEquals(0, in.available());
	}

	@Test
	public void encryptedLinkAddsTheKeyAndApplyKeyTakesItOff() throws IOException {
		PacketBuffer.cipherKey = new byte[] { 3, 100 };
		ConnectionPoller.encrypted = true;
		PacketBuffer.addPacket((short) 24583, new byte[] { 1, 2, 3 });
		PacketBuffer.addPacket((short) 4096, new byte[] { 1 });
		ConnectionPoller.busy[0] = false;
		ConnectionPoller.exchangePackets();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				((HttpConnection) BaseIO.httpConns.get(ConnectionPoller.hosts[0])).reqData));
		in.readUTF();
		in.readLong();
		in.readByte();
		// Skips the two longs and two shorts (8 + 8 + 2 + 2 = 20 bytes) ahead of the signature
		// string.
		in.skipBytes(20);
		in.readUTF();
		byte[] cipher = new byte[3];
		in.readFully(cipher);
		// The key is added byte by byte, cycling: 1 + 3 = 4, 2 + 100 = 102, 3 + 3 = 6; applyKey
		// turns 4, 102, 6 back into 1, 2, 3.
		assertArrayEquals(new byte[] { 4, 102, 6 }, cipher);
		assertArrayEquals(new byte[] { 1, 2, 3 }, PacketBuffer.applyKey(PacketBuffer.cipherKey, cipher));
		in.skipBytes(20);
		in.readUTF();
		// The 4096 body reads back as 1, not 1 + 3, so that packet is sent without the key.
		assertEquals(1, in.readByte());
	}

	@Test
	public void liveAnswerResetsTheLiveCounters() throws IOException {
		PageMain.status = 9;
		PageMain.liveTime = 1L;
		PageMain.liveCount = 3;
		// A reply of type -32496 must bring liveCount from 3 to 0, move liveTime past 1 and clear
		// busy[0].
		answer(reply(1L, false, (short) -32496, new byte[] { 0 }));
		ConnectionPoller.exchangePackets();
		assertEquals(0, PageMain.liveCount);
		assertTrue(PageMain.liveTime > 1L);
		assertTrue(!ConnectionPoller.busy[0]);
	}

	@Test
	public void replyToA0x6000RequestCarriesItsIdOr0x8000() throws IOException {
		FriendInviteManager.friendDataReady = 1;
		FriendInviteManager.vipLevel = 0;
		short request = 24583;
		// 24583 is 0x6007; OR with 0x8000 gives 0xE007, which as a short is -8185, the type the
		// split test uses too.
		answer(reply(1L, false, (short) (request | 0x8000), new byte[] { 0, 2, -1 }));
		ConnectionPoller.exchangePackets();
		assertEquals(2, FriendInviteManager.vipLevel);
	}

	@Test
	public void splitReplyIsAskedForAgainAndJoinedUnderItsId() throws IOException {
		FriendInviteManager.friendDataReady = 1;
		FriendInviteManager.vipLevel = 0;
		answer(reply(42L, true, (short) -8185, new byte[] { 0, 2 }));
		// With keep true the part is not handed to its reader, so vipLevel stays 0. Instead a
		// request of the same type is queued, carrying reply id 42 in packetTimes.
		ConnectionPoller.exchangePackets();
		assertEquals(1, PacketBuffer.pendingCount);
		assertEquals(-8185, PacketBuffer.packetIds[0]);
		assertEquals(42L, PacketBuffer.packetTimes[0]);
		assertEquals(0, FriendInviteManager.vipLevel);
		PacketBuffer.pendingCount = 0;
		answer(reply(42L, false, (short) -8185, new byte[] { -1 }));
		ConnectionPoller.exchangePackets();
		// The second part under id 42 ends the reply: {0, 2} joined with {-1} is the same payload
		// as the single reply above, so vipLevel becomes 2.
		assertEquals(2, FriendInviteManager.vipLevel);
	}

	@Test
	public void combinedSocketPacketIsUnpackedIntoItsPackets() throws Exception {
		ByteArrayOutputStream inner = new ByteArrayOutputStream();
		DataOutputStream innerOut = new DataOutputStream(inner);
		innerOut.writeByte(2);
		Packet.sendPacket(innerOut, new Packet((short) -32496, new byte[] { 1 }), false);
		Packet.sendPacket(innerOut, new Packet((short) -8185, new byte[] { 2, 3 }), false);
		// The inner stream starts with the count 2, then two packets written with the flag false;
		// the outer combined packet carries play id 9 and is written with the flag true.
		Packet combined = new Packet(SocketConnection.PACKET_TYPE_COMBINED, inner.toByteArray());
		combined.setPlayId(9L);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		Packet.sendPacket(new DataOutputStream(frame), combined, true);
		SocketConnection socket = new SocketConnection("socket://localhost", false, 0);
		socket.socketDis = new DataInputStream(new ByteArrayInputStream(frame.toByteArray()));
		long end = System.currentTimeMillis() + 5000L;
		// Packets arrive off the test thread once socketDis is fed, so the loop waits up to 5
		// seconds for both before close and the polls.
		while (socket.recvPackets.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		socket.close();
		Packet first = socket.pollRecvPacket();
		Packet second = socket.pollRecvPacket();
		assertNotNull(second);
		assertEquals(-32496, first.getType());
		assertArrayEquals(new byte[] { 1 }, first.getData());
		assertEquals(-8185, second.getType());
		assertArrayEquals(new byte[] { 2, 3 }, second.getData());
	}
}
