/*
 * Stand-in for the game's server (not the real server): the answers of one part of the game.
 * This part: the rank lists (TopList's role, country, corps and internal lists) and the platform sign-in
 * packets of the charge code (LoginResponse), which answer "not signed in". Plain data, no game rules.
 */
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import gameserver.SocialAnswers.Role;

/** Registers this part's request handlers. */
final class CommerceAnswers {

	private CommerceAnswers() {
	}

	static void register(GameServer s) {
		ranks(s);
		signIn(s);
	}

	/** The page pair of a one-page list: {total pages, current page}. */
	private static void onePage(DataOutputStream o, int page) throws IOException {
		o.writeShort(1);
		o.writeShort(Math.min(Math.max(page, 1), 1));
	}

	// ---------------------------------------------------------------- rank lists (status 34)

	private static void ranks(GameServer s) {
		// TopList.requestRoleRank(row 0..3, page) -> -32400 TopList.readRoleRank: row, pages, count, season long,
		// total int, then name and value
		s.on(4464, (q, r) -> {
			int row = Math.max(0, Math.min(3, q.in.readByte()));
			int page = q.in.readShort();
			List<Role> roles = SocialAnswers.roles(s);
			DataOutputStream o = r.add(-32400);
			o.writeByte(row);
			onePage(o, page);
			o.writeByte(roles.size());
			o.writeLong(1L);
			o.writeInt(roles.size());
			for (int i = 0; i < roles.size(); i++) {
				o.writeUTF(roles.get(i).name);
				o.writeLong(1000L * (roles.size() - i) + roles.get(i).level);
			}
		});
		// TopList.requestCountryRank(row 0..3, page) -> -32396 TopList.readCountryRank: row, pages, count, own rank
		// int, then id, name, icon and the row's fields
		s.on(4468, (q, r) -> {
			int row = Math.max(0, Math.min(3, q.in.readByte()));
			int page = q.in.readShort();
			DataOutputStream o = r.add(-32396);
			o.writeByte(row);
			onePage(o, page);
			o.writeByte(3);
			o.writeInt(1);
			for (int i = 0; i < 3; i++) {
				o.writeLong(i + 1);
				o.writeUTF("Country " + (i + 1));
				o.writeUTF("");
				if (row == 0) {
					o.writeByte(i);
					o.writeShort(12 - i * 3);
				} else if (row == 1) {
					o.writeShort(9 - i * 2);
				} else if (row == 2) {
					o.writeInt(300 - i * 50);
				} else {
					o.writeInt(40 - i * 10);
					o.writeByte(60 - i * 10);
				}
			}
		});
		// TopList.requestArmyRank(row 0 world / 1 country, page) -> -32394 TopList.readArmyRank: row, pages, count,
		// then id, name and value
		s.on(4470, (q, r) -> {
			int row = Math.max(0, Math.min(1, q.in.readByte()));
			int page = q.in.readShort();
			List<Role> roles = SocialAnswers.roles(s);
			DataOutputStream o = r.add(-32394);
			o.writeByte(row);
			onePage(o, page);
			o.writeByte(roles.size());
			for (int i = 0; i < roles.size(); i++) {
				o.writeLong(roles.get(i).id);
				o.writeUTF(roles.get(i).name + " corps");
				o.writeLong(500L * (roles.size() - i));
			}
		});
		// TopList.requestInternalRank(row, page) -> -32393 TopList.readInternalRank: row, pages, count; row 0 adds a
		// long, the player's own rank and name and value pairs
		s.on(4471, (q, r) -> {
			int row = q.in.readByte();
			int page = q.in.readShort();
			List<Role> roles = SocialAnswers.roles(s);
			DataOutputStream o = r.add(-32393);
			o.writeByte(row);
			onePage(o, page);
			o.writeByte(row == 0 ? roles.size() : 0);
			if (row == 0) {
				o.writeLong(0L);
				long own = 0L;
				for (int i = 0; i < roles.size(); i++) {
					if (roles.get(i).id == q.player.roleId) {
						own = i + 1;
					}
				}
				o.writeLong(own);
				for (int i = 0; i < roles.size(); i++) {
					o.writeUTF(roles.get(i).name);
					o.writeLong(200L * (roles.size() - i));
				}
			}
		});
	}

	// ---------------------------------------------------------------- platform sign-in (LoginResponse)

	private static void signIn(GameServer s) {
		// LoginResponse.selectServer (no payload) -> -8168 LoginResponse.onLoginReply: a flag (-1: not signed in)
		// and its message; the client then sends 24592
		s.on(24600, (q, r) -> {
			DataOutputStream o = r.add(-8168);
			o.writeByte(-1);
			o.writeUTF("");
		});
		// LoginResponse.onLoginReply's follow-up (byte 0) -> -8176 LoginResponse.onAuthReply: flag -1, not signed in
		s.on(24592, (q, r) -> {
			DataOutputStream o = r.add(-8176);
			o.writeByte(-1);
		});
		// LoginResponse.onEnterReply's follow-up (byte 0) -> -8172 LoginResponse.onStatusReply: server state -1,
		// not signed in
		s.on(24596, (q, r) -> {
			DataOutputStream o = r.add(-8172);
			o.writeByte(-1);
		});
	}
}
