/*
 * Stand-in for the game's server (not the real server): the answers of one part of the game.
 * This part: chat, the social page (friends, master and apprentices, sworn brothers, role info, city and
 * fief lists), mail and mail settings, the famous-general rank list, trade, the mall's goods, the corps
 * shop, tasks and achievements, banyou, the invite/gift page and share. Plain data, no game rules: what
 * the client sends that a later screen reads back is kept (Player.kept, GameServer.shared) and given back.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Registers this part's request handlers. */
final class SocialAnswers {

	private SocialAnswers() {
	}

	/** A role as the social lists show it. */
	static final class Role {
		final long id;
		final String name;
		final int level;

		Role(long id, String name, int level) {
			this.id = id;
			this.name = name;
			this.level = level;
		}
	}

	/** A row of a relation table (RecordTable.readTable) or of an apply list (ClanPanel.loadListData). */
	static final class Rel {
		final long id;
		final String name;
		final int level;
		final String text;

		Rel(Role r, String text) {
			this.id = r.id;
			this.name = r.name;
			this.level = r.level;
			this.text = text;
		}
	}

	/** A chat line: its channel flag (ChatPanel.chatTypeFlags), sender, receiver (private) or city. */
	static final class Line {
		final long id;
		final int flag;
		final String text;
		final long senderId;
		final String sender;
		final String receiver;
		final long city;

		Line(long id, int flag, String text, long senderId, String sender, String receiver, long city) {
			this.id = id;
			this.flag = flag;
			this.text = text;
			this.senderId = senderId;
			this.sender = sender;
			this.receiver = receiver;
			this.city = city;
		}
	}

	/** A mail in a box: kind 32 received, 33 sent (MailPage2's attach flags). */
	static final class Mail {
		final long id;
		final int kind;
		final String other;
		final String title;
		final String body;
		final long time;
		boolean read;

		Mail(long id, int kind, String other, String title, String body, long time) {
			this.id = id;
			this.kind = kind;
			this.other = other;
			this.title = title;
			this.body = body;
			this.time = time;
		}
	}

	/** A customer-service question (MailPage2's question list): its rows are the player's text and the answers. */
	static final class Question {
		final long id;
		final String title;
		final long time;
		final List<String[]> rows = new ArrayList<>();
		int state;

		Question(long id, String title, long time) {
			this.id = id;
			this.title = title;
			this.time = time;
		}
	}

	private static final AtomicLong nextId = new AtomicLong(700000L);
	/** Chat channel flags, in ChatPanel.chatTypeFlags order; index 5 (flag 4) carries a city. */
	private static final int[] CHAT_FLAGS = { 1, 2, 16, 256, 8, 4, 32, 64, 128 };
	private static final String[] CHAT_NAMES = { "All", "World", "Country", "Legion", "Private", "City", "Master",
			"Brothers", "System" };

	static void register(GameServer s) {
		chat(s);
		social(s);
		mail(s);
		lists(s);
		tasks(s);
		invites(s);
	}

	// ---------------------------------------------------------------- shared helpers

	private static void utf(DataOutputStream o, String s) throws IOException {
		o.writeUTF(s == null ? "" : s);
	}

	/** The name-or-id prefix of the social requests: byte 1 and a name, or byte 0 and an id. */
	private static Role target(GameServer s, DataInputStream in) throws IOException {
		if (in.readByte() == 1) {
			return role(s, in.readUTF());
		}
		return role(s, in.readLong());
	}

	/** Other roles: every account's role and two stand-in roles the server holds, made on first use. */
	static List<Role> roles(GameServer s) {
		List<Object> kept = s.shared("socialRoles");
		synchronized (kept) {
			if (kept.isEmpty()) {
				kept.add(new Role(900001L, "Role900001", 12));
				kept.add(new Role(900002L, "Role900002", 9));
			}
			List<Role> all = new ArrayList<>();
			for (Player p : s.accounts.values()) {
				if (p.roleName != null && !p.roleName.isEmpty()) {
					all.add(new Role(p.roleId, p.roleName, 1));
				}
			}
			for (Object o : kept) {
				all.add((Role) o);
			}
			return all;
		}
	}

	/** The name of a country id as the role creation lists it, or "". */
	private static String countryName(String id) {
		for (String[] c : AccountAnswers.COUNTRIES) {
			if (c[0].equals(id)) {
				return c[1];
			}
		}
		return "";
	}

	/** The roles other than the player's. */
	private static List<Role> others(GameServer s, Player me) {
		List<Role> list = new ArrayList<>();
		for (Role r : roles(s)) {
			if (r.id != me.roleId) {
				list.add(r);
			}
		}
		return list;
	}

	/** The role of a name; a name the server has not seen becomes a role it holds from then on. */
	static Role role(GameServer s, String name) {
		for (Role r : roles(s)) {
			if (r.name.equals(name)) {
				return r;
			}
		}
		Role r = new Role(nextId.incrementAndGet(), name, 1);
		s.shared("socialRoles").add(r);
		return r;
	}

	/** The role of an id, or null. */
	static Role role(GameServer s, long id) {
		for (Role r : roles(s)) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	private static Player account(GameServer s, long roleId) {
		for (Player p : s.accounts.values()) {
			if (p.roleId == roleId) {
				return p;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> list(List<Object> kept) {
		return (List<T>) (List<?>) kept;
	}

	/** The single number kept under a kind, or the default. */
	private static long number(Player p, String kind, long dflt) {
		List<Object> l = p.kept(kind);
		return l.isEmpty() ? dflt : (Long) l.get(0);
	}

	private static void setNumber(Player p, String kind, long value) {
		List<Object> l = p.kept(kind);
		l.clear();
		l.add(value);
	}

	/** The role's copper, grain, gold and silver (the base block, the live snapshot and trade give them). */
	static long[] purse(Player p) {
		List<Object> l = p.kept("purse");
		if (l.isEmpty()) {
			l.add(new long[] { 1000L, 1000L, 100L, 1000L });
		}
		return (long[]) l.get(0);
	}

	// ---------------------------------------------------------------- chat

	private static void chat(GameServer s) {
		// ChatPanel.sendMessage -> -32458 ChatPanel.readSendResult/onSendResult (code, int, lines, no items)
		s.on(4370, (q, r) -> {
			DataInputStream in = q.in;
			int flag = in.readShort();
			String receiver = "";
			long city = -1L;
			if (in.readByte() == 1) {
				receiver = in.readUTF();
			} else {
				city = in.readLong();
			}
			String text = in.readUTF();
			s.shared("chat").add(new Line(nextId.incrementAndGet(), flag, text, q.player.roleId, q.player.roleName,
					receiver, city));
			DataOutputStream o = r.add(-32458);
			o.writeByte(0);
			o.writeInt(0);
			chatLines(o, s, q.player);
			o.writeBoolean(false);
		});
		// ChatPanel.setReceiveStyle: the style is kept; -32493 GameUi.onServerPing (no body)
		s.on(4371, (q, r) -> {
			setNumber(q.player, "chatReceiveStyle", q.in.readByte());
			r.add(-32493);
		});
		// ChatPanel.requestChatSet: mode 1 keeps the channels, level and VIP filter; the answer is in
		// ChatPanel.readChatSet's layout (the dispatch hands -7545 to GameUi.readActivityInfo)
		s.on(25223, (q, r) -> {
			Player p = q.player;
			if (q.in.readByte() == 1) {
				int n = q.in.readByte();
				List<Object> on = p.kept("chatChannels");
				on.clear();
				for (int i = 0; i < n; i++) {
					on.add((int) q.in.readByte());
				}
				setNumber(p, "chatLevel", q.in.readByte());
				setNumber(p, "chatVip", q.in.readByte());
			}
			List<Object> on = p.kept("chatChannels");
			DataOutputStream o = r.add(-7545);
			o.writeByte(0);
			utf(o, "");
			o.writeByte(CHAT_FLAGS.length - 1);
			for (int i = 1; i < CHAT_FLAGS.length; i++) {
				o.writeByte(i);
				utf(o, CHAT_NAMES[i]);
				o.writeByte(on.isEmpty() || on.contains(i) ? 1 : 0);
			}
			o.writeByte((int) number(p, "chatLevel", 0));
			o.writeByte(100);
			o.writeByte((int) number(p, "chatVip", 0));
			o.writeByte(2);
		});
		// ChatPanel report reasons, in ChatPanel.readReportReasons' layout (the dispatch hands -7404 to
		// GameUi.readPanelInfo)
		s.on(25364, (q, r) -> {
			DataOutputStream o = r.add(-7404);
			String[] reasons = { "Abuse", "Advertising", "Cheating" };
			o.writeByte(reasons.length);
			for (int i = 0; i < reasons.length; i++) {
				o.writeInt(i + 1);
				utf(o, reasons[i]);
			}
		});
		// ChatPanel report: kept; a blacklisted role joins table 5; answer in ChatPanel.readReportResult's
		// layout (short, text, Relations.readList) (the dispatch hands -7405 to GameUi.readPanelResult)
		s.on(25363, (q, r) -> {
			DataInputStream in = q.in;
			byte kind = in.readByte();
			long addr = in.readLong();
			int reason = in.readInt();
			long subject = in.readLong();
			boolean black = in.readBoolean();
			q.player.kept("chatReports").add(new long[] { kind, addr, reason, subject });
			Role target = role(s, subject);
			if (black && target != null) {
				addRel(q.player, 5, target);
			}
			DataOutputStream o = r.add(-7405);
			o.writeShort(0);
			utf(o, target == null ? "" : target.name);
			record(o, s, q.player, 5);
		});
	}

	/**
	 * ChatPanel.readMessages: the lines the player has not had yet (count, then per line its fields); also
	 * usable for the live snapshot (RecordLoader.applySnapshot, ChatPanel.loadMessages).
	 */
	static void chatLines(DataOutputStream o, GameServer s, Player p) throws IOException {
		List<Object> all = s.shared("chat");
		int from = (int) number(p, "chatSeen", 0);
		List<Line> lines = new ArrayList<>();
		for (int i = from; i < all.size(); i++) {
			Line l = (Line) all.get(i);
			boolean mine = l.senderId == p.roleId;
			if (l.flag != 8 || mine || l.receiver.equals(p.roleName)) {
				lines.add(l);
			}
		}
		while (lines.size() > 100) {
			lines.remove(0);
		}
		setNumber(p, "chatSeen", all.size());
		o.writeByte(lines.size());
		for (Line l : lines) {
			boolean mine = l.senderId == p.roleId;
			o.writeLong(l.id);
			o.writeShort(l.flag);
			utf(o, l.text);
			o.writeByte(mine ? 0 : 1);
			o.writeLong(l.senderId);
			o.writeByte(0);
			// a private line of the player's own names its receiver
			utf(o, mine && l.flag == 8 ? l.receiver : l.sender);
			if (l.flag == 4) {
				o.writeLong(l.city);
			}
		}
	}

	// ---------------------------------------------------------------- social page (ClanPanel)

	/** Relation tables by RecordTable type: 0 friends, 1 and 2 other lists, 3 master and apprentices, 4 sworn brothers, 5 blacklist. */
	private static List<Rel> rels(Player p, int type) {
		return list(p.kept("rel" + type));
	}

	private static void addRel(Player p, int type, Role r) {
		List<Rel> l = rels(p, type);
		l.removeIf(x -> x.id == r.id);
		l.add(new Rel(r, ""));
	}

	private static void removeRel(Player p, int type, long id) {
		rels(p, type).removeIf(x -> x.id == id);
	}

	/** An apply list (ClanPanel tabs 0 to 2), offered the other roles on first use. */
	private static List<Rel> applies(GameServer s, Player p, int tab) {
		List<Object> kept = p.kept("apply" + tab);
		if (kept.isEmpty() && !p.kept("applySeeded" + tab).contains(1)) {
			p.kept("applySeeded" + tab).add(1);
			for (Role r : others(s, p)) {
				kept.add(new Rel(r, ""));
			}
		}
		return list(kept);
	}

	/** Rows of RecordTable.readTable (the int only for table 2) or of ClanPanel.loadListData. */
	private static void rows(DataOutputStream o, List<Rel> rows, boolean value) throws IOException {
		o.writeShort(rows.size());
		for (Rel x : rows) {
			o.writeLong(x.id);
			utf(o, x.name);
			o.writeShort(x.level);
			o.writeByte(0);
			o.writeByte(0);
			utf(o, x.text);
			if (value) {
				o.writeInt(0);
			}
		}
	}

	/** RecordTable.readRecord of one table type. */
	private static void record(DataOutputStream o, GameServer s, Player p, int type) throws IOException {
		o.writeByte(type);
		List<Rel> rows = rels(p, type);
		if (type == 3) {
			o.writeByte(1);
			o.writeLong(p.roleId);
			utf(o, p.roleName);
			o.writeShort(1);
			o.writeByte(0);
			o.writeByte(0);
			utf(o, "");
			rows(o, rows, false);
			o.writeShort(0);
		} else if (type == 4) {
			rows(o, rows, false);
			o.writeShort(rows.size());
		} else {
			rows(o, rows, type == 2);
		}
	}

	private static void social(GameServer s) {
		// ClanPanel.sendSocialInfo (and PlayerInfo.requestList) -> -30720 ClanPanel.readClanList/onAction (one table)
		s.on(6144, (q, r) -> {
			int type = Math.max(0, Math.min(5, q.in.readByte()));
			record(r.add(-30720), s, q.player, type);
		});
		// ClanPanel.sendRoleRelation (follow 0 adds to table op, 1 deletes) -> -32478 ClanPanel.readJoinResult/handleRelationResult
		s.on(4386, (q, r) -> {
			Role t = target(s, q.in);
			int follow = q.in.readByte();
			int type = Math.max(0, Math.min(5, q.in.readByte()));
			DataOutputStream o = r.add(-32478);
			if (follow == 0 && t.id == q.player.roleId) {
				o.writeByte(-4);
				o.writeByte(follow);
				return;
			}
			o.writeByte(0);
			o.writeByte(follow);
			if (follow == 0) {
				addRel(q.player, type, t);
				for (int i = 0; i < 3; i++) {
					record(o, s, q.player, i);
				}
			} else {
				removeRel(q.player, type, t.id);
				record(o, s, q.player, type);
			}
		});
		// ClanPanel.sendClanCtrl (master and apprentice: ask 0/2/7, agree 1/3, refuse 5/6, leave 4) ->
		// -32476 ClanPanel.readMemberList/showResultDialog (result, action, table 3, no apply list)
		s.on(4388, (q, r) -> {
			Role t = target(s, q.in);
			int op = q.in.readByte();
			Player p = q.player;
			if (op == 0 || op == 2 || op == 7) {
				if (t.id != p.roleId) {
					addRel(p, 3, t);
				}
			} else if (op == 1 || op == 3) {
				for (int tab = 0; tab < 2; tab++) {
					applies(s, p, tab).removeIf(x -> x.id == t.id);
				}
				addRel(p, 3, t);
			} else if (op == 5 || op == 6) {
				for (int tab = 0; tab < 2; tab++) {
					applies(s, p, tab).removeIf(x -> x.id == t.id);
				}
			} else if (op == 4) {
				rels(p, 3).clear();
			}
			DataOutputStream o = r.add(-32476);
			o.writeByte(0);
			o.writeByte(op);
			record(o, s, p, 3);
			o.writeByte(0);
		});
		// ClanPanel.sendBrotherCtrl (0 invite, 2 leave, else drop the role) -> -32474 ClanPanel.readApplyList/handleReply
		// (type 0, flag 1: table 4 and apply list 2)
		s.on(4390, (q, r) -> {
			Role t = target(s, q.in);
			int op = q.in.readByte();
			Player p = q.player;
			if (op == 0) {
				if (t.id != p.roleId) {
					addRel(p, 4, t);
				}
			} else if (op == 2) {
				rels(p, 4).clear();
			} else {
				removeRel(p, 4, t.id);
				applies(s, p, 2).removeIf(x -> x.id == t.id);
				if (op == 1) {
					addRel(p, 4, t);
				}
			}
			DataOutputStream o = r.add(-32474);
			o.writeByte(0);
			o.writeByte(1);
			utf(o, "");
			record(o, s, p, 4);
			rows(o, applies(s, p, 2), false);
		});
		// ClanPanel.sendClanReqList(tab) -> -30718 ClanPanel.readDonateResult/readTypedRelations (tab, apply rows)
		s.on(6146, (q, r) -> {
			int tab = Math.max(0, Math.min(2, q.in.readByte()));
			DataOutputStream o = r.add(-30718);
			o.writeByte(tab);
			rows(o, applies(s, q.player, tab), false);
		});
		// ClanPanel "reqClanReqRoleList"(tab) -> -30716 ClanPanel.readTechInfo/readCityData (slot, roles to choose)
		s.on(6148, (q, r) -> {
			int tab = Math.max(0, Math.min(2, q.in.readByte()));
			List<Role> roles = others(s, q.player);
			DataOutputStream o = r.add(-30716);
			o.writeByte(tab);
			o.writeByte(roles.size());
			for (Role x : roles) {
				o.writeLong(x.id);
				utf(o, x.name);
				o.writeShort(x.level);
				o.writeByte(0);
				o.writeByte(0);
				utf(o, "");
			}
		});
		// ClanPanel "reqClanBrotherBattleReportList"(army) -> -30714 ClanPanel.readTechResult/loadRoleTable (tab, reports)
		s.on(6150, (q, r) -> {
			int tab = Math.max(0, Math.min(1, q.in.readByte()));
			List<Rel> brothers = rels(q.player, 4);
			List<Role> rows = new ArrayList<>();
			for (Rel x : brothers) {
				rows.add(new Role(x.id, x.name, x.level));
			}
			if (rows.size() < 2) {
				rows.addAll(others(s, q.player));
			}
			DataOutputStream o = r.add(-30714);
			o.writeByte(tab);
			o.writeByte(rows.size());
			for (Role x : rows) {
				o.writeLong(x.id);
				utf(o, x.name);
				o.writeByte(0);
			}
		});
		// ClanPanel brother apply list {0} -> -30712 ClanPanel.readNoticeResult/readDefaultRelations (apply list 2)
		s.on(6152, (q, r) -> rows(r.add(-30712), applies(s, q.player, 2), false));
		// ClanPanel.requestRoleInfo -> -32480 (byte 1) ClanPanel.applyPlayerState
		s.on(4384, (q, r) -> {
			Role t = target(s, q.in);
			DataOutputStream o = r.add(-32480);
			o.writeByte(1);
			Player other = account(s, t.id);
			List<City> cities = other == null ? null : AccountAnswers.cities(other);
			o.writeByte(0);
			// the role's state: 0 lets a private chat line go to it (ClanPanel.applyPlayerState)
			o.writeByte(0);
			o.writeLong(t.id);
			utf(o, t.name);
			o.writeShort(t.level);
			o.writeByte(0);
			// the role info page's level, country (an account's role: the country it chose) and office (none)
			o.writeByte(t.level);
			utf(o, other == null ? "" : countryName(AccountAnswers.value(other, "country")));
			utf(o, "");
			o.writeLong(-1L);
			o.writeInt(t.level * 100);
			utf(o, "");
			Rel master = rels(q.player, 3).stream().filter(x -> x.id == t.id).findFirst().orElse(null);
			utf(o, master == null ? "" : q.player.roleName);
			o.writeByte(0);
			o.writeLong(0L);
			o.writeLong(100L);
			o.writeShort(0);
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(0);
			o.writeShort(cities == null ? 100 : cities.get(0).x);
			o.writeShort(cities == null ? 100 : cities.get(0).y);
		});
		// ClanPanel.sendRoleCityList(role, code) -> -31984 (byte 0) ClanPanel.readClanTarget/loadCityList:
		// code 0 for the own role gives the fief pages (PageData.loadPages), else a page of cities
		s.on(4879, (q, r) -> {
			Role t = target(s, q.in);
			int code = q.in.readByte();
			DataOutputStream o = r.add(-31984);
			o.writeByte(0);
			if (code == 0 && t.id == q.player.roleId) {
				o.writeByte(0);
				o.writeByte(0);
				fiefPages(o, s, t);
				return;
			}
			cityList(o, s, t, Math.max(1, code));
		});
		// ClanPanel "reqRoleFiefList" (byte 0, role) -> -31984 (byte 0) loadCityList: the player's own fiefs as
		// its fief pages (PageData.loadPages), another role's as a page of cities (page 1), which leaves the player's fief pages
		s.on(4880, (q, r) -> {
			q.in.readByte();
			Role t = target(s, q.in);
			DataOutputStream o = r.add(-31984);
			o.writeByte(0);
			if (t.id != q.player.roleId) {
				cityList(o, s, t, 1);
				return;
			}
			o.writeByte(0);
			o.writeByte(0);
			fiefPages(o, s, t);
		});
		// ClanPanel "reqCountryMemberCtrl" (invite into the country) is kept -> -31712 (byte 1)
		// CountryPage.readInviteResult (result, message)
		s.on(5120, (q, r) -> {
			Role t = target(s, q.in);
			q.player.kept("countryInvites").add(t.name);
			DataOutputStream o = r.add(-31712);
			o.writeByte(1);
			o.writeByte(0);
			utf(o, t.name);
		});
	}

	/** ClanPanel.loadCityList's city list (byte 1, result 0, page, page count, count, cities) of a role's fiefs. */
	private static void cityList(DataOutputStream o, GameServer s, Role t, int page) throws IOException {
		o.writeByte(1);
		o.writeByte(0);
		List<City> cities = fiefs(s, t);
		o.writeByte(page);
		o.writeByte(1);
		o.writeByte(cities.size());
		for (City c : cities) {
			o.writeLong(c.id);
			o.writeByte(c.tier);
			utf(o, c.name);
			o.writeShort(c.x);
			o.writeShort(c.y);
			o.writeByte(c.level);
			o.writeByte(0);
			o.writeByte(0);
			for (int i = 0; i < 8; i++) {
				o.writeInt(1000);
			}
			o.writeShort(100);
			o.writeShort(100);
			utf(o, t.name);
			o.writeByte(0);
			utf(o, "");
			utf(o, "");
			o.writeShort(0);
			o.writeLong(t.id);
		}
	}

	/** A role's fiefs: an account's own (AccountAnswers.cities), or two made for a role the server holds. */
	private static List<City> fiefs(GameServer s, Role t) {
		Player p = account(s, t.id);
		if (p != null) {
			return AccountAnswers.cities(p);
		}
		List<City> list = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			list.add(new City(t.id * 10 + i, t.name + " " + (i + 1), (int) (t.id % 300) + i * 9, (int) (t.id % 200) + i * 7));
		}
		return list;
	}

	private static void fiefPages(DataOutputStream o, GameServer s, Role t) throws IOException {
		pages(o, fiefs(s, t));
	}

	/** PageData.loadPages: count, then per fief its id, tier and unlock nibbles, name, value and count. */
	static void pages(DataOutputStream o, List<City> cities) throws IOException {
		o.writeShort(cities.size());
		for (City c : cities) {
			o.writeLong(c.id);
			o.writeByte((c.tier & 0x0F) | (1 << 4));
			utf(o, c.name);
			o.writeShort(c.level);
			o.writeShort(0);
		}
	}

	// ---------------------------------------------------------------- mail (MailPage2, MailSettings)

	/** The mails of a role's box: 0 received, 1 sent; kept by role name, so a mail can reach a role before it logs in. */
	private static List<Mail> box(GameServer s, String name, int box) {
		return list(s.shared((box == 0 ? "mailIn:" : "mailOut:") + name));
	}

	/** MailPage2.loadSlotData: count, then per mail id, kind, end time, other side, title, time, read flag. */
	private static void slots(DataOutputStream o, List<Mail> mails) throws IOException {
		int n = Math.min(127, mails.size());
		o.writeByte(n);
		for (int i = mails.size() - n; i < mails.size(); i++) {
			Mail m = mails.get(i);
			o.writeLong(m.id);
			o.writeByte(m.kind);
			o.writeLong(m.time + 30L * 24 * 3600 * 1000);
			utf(o, m.other);
			utf(o, m.title);
			o.writeLong(m.time);
			o.writeByte(m.read ? 1 : 0);
		}
	}

	/** The received box as MailPage2.loadSlotData reads it (box 0), e.g. for the live snapshot (RecordLoader.applySnapshot). */
	static void inbox(DataOutputStream o, GameServer s, Player p) throws IOException {
		slots(o, box(s, p.roleName, 0));
	}

	/** -32440 MailPage2.readDeleteResult/readMailResult reloading a whole box (0 received, 1 sent). */
	private static void boxAnswer(Replies r, GameServer s, Player p, int box) throws IOException {
		DataOutputStream o = r.add(-32440);
		o.writeByte(0);
		o.writeByte(box == 1 ? 0 : 1);
		o.writeByte(0);
		slots(o, box(s, p.roleName, box));
	}

	/** MailPage2.handleDetailResponse's list (type 0): the player's questions. */
	private static void questions(DataOutputStream o, Player p) throws IOException {
		List<Object> list = p.kept("csQuestions");
		o.writeShort(0);
		o.writeByte(0);
		o.writeByte(list.size());
		for (Object x : list) {
			questionRow(o, (Question) x);
		}
	}

	/** One row of the question list: id, title, state, read flag, time. */
	private static void questionRow(DataOutputStream o, Question x) throws IOException {
		o.writeLong(x.id);
		utf(o, x.title);
		o.writeByte(x.state);
		o.writeByte(1);
		o.writeLong(x.time);
	}

	/** BagPanel.readResult (byte 0, empty message), then the bag as it is kept. */
	private static void bagResult(DataOutputStream o, Player p) throws IOException {
		o.writeByte(0);
		o.writeUTF("");
		HdAnswers.bagTable(o, p);
	}

	private static void mail(GameServer s) {
		// a report's course check (4381: long battle id, short index) -> -32483, the fight result (4383: long battle
		// id) -> -32481 and the recipient picker (6154) -> -30710: the dispatch hands these to BagPanel's
		// readItemUpdate, readSortResult and readExpandResult, which read the bag as it is kept
		s.on(4381, (q, r) -> HdAnswers.bagTable(r.add(-32483), q.player));
		s.on(4383, (q, r) -> bagResult(r.add(-32481), q.player));
		s.on(6154, (q, r) -> bagResult(r.add(-30710), q.player));
		// MailPage2 "reqSendMsg" (mode, receiver, title, text): kept in the receiver's and sender's boxes ->
		// -32440 MailPage2.readDeleteResult/readMailResult (the sent box, which it reloads whole)
		s.on(4376, (q, r) -> {
			DataInputStream in = q.in;
			in.readByte();
			String to = in.readUTF().trim();
			String title = in.readUTF();
			String text = in.readUTF();
			Player p = q.player;
			long now = System.currentTimeMillis();
			box(s, to, 0).add(new Mail(nextId.incrementAndGet(), 32, p.roleName, title, text, now));
			Mail sent = new Mail(nextId.incrementAndGet(), 33, to, title, text, now);
			sent.read = true;
			box(s, p.roleName, 1).add(sent);
			boxAnswer(r, s, p, 1);
		});
		// MailPage2 sub-tab 1 {1} -> -32440 readMailResult (the sent box, reloaded whole) and -32509
		// MailPage2.readUnreadCount/onListResponse, which puts the mails it carries before those held
		// (none new here) and lists the sent box
		s.on(4378, (q, r) -> {
			boxAnswer(r, s, q.player, 1);
			slots(r.add(-32509), new ArrayList<>());
		});
		// MailPage2 "reqCheckMsg" (id) -> -32446 MailPage2.readMailDetail (box, id, text, no extra info)
		s.on(4372, (q, r) -> {
			long id = q.in.readLong();
			for (int b = 0; b < 2; b++) {
				for (Mail m : box(s, q.player.roleName, b)) {
					if (m.id == id) {
						m.read = true;
						DataOutputStream o = r.add(-32446);
						o.writeByte(b);
						o.writeLong(id);
						utf(o, m.body);
						o.writeBoolean(false);
						return;
					}
				}
			}
		});
		// MailPage2.sendDeleteMail (type 0 delete, 1 mark read; box choice 6 received, 7 sent, -1 by id) ->
		// -32440 MailPage2.readDeleteResult/readMailResult (the box again)
		s.on(4374, (q, r) -> {
			int type = q.in.readByte();
			int choice = q.in.readByte();
			long id = q.in.readLong();
			Player p = q.player;
			int box = choice == 7 ? 1 : 0;
			if (choice == 6 || choice == 7) {
				for (Mail m : box(s, p.roleName, box)) {
					m.read = true;
				}
				if (type == 0) {
					box(s, p.roleName, box).clear();
				}
			} else {
				for (int b = 0; b < 2; b++) {
					if (box(s, p.roleName, b).removeIf(m -> m.id == id)) {
						box = b;
					}
				}
			}
			boxAnswer(r, s, p, box);
			if (box == 1) {
				// the sent list shown is built again from the reloaded box
				slots(r.add(-32509), new ArrayList<>());
			}
		});
		// MailPage2.openCustomerService (no body) -> -7632 MailPage2.handleDetailResponse: the question list (type 0)
		s.on(25136, (q, r) -> questions(r.add(-7632), q.player));
		// MailPage2.sendNewMail (type 0 a new question, type 1 more text for question serviceFlag): kept ->
		// -7628 MailPage2.handleDetailResponse, the whole list again (type 0)
		s.on(25140, (q, r) -> {
			DataInputStream in = q.in;
			int type = in.readByte();
			long of = in.readLong();
			String title = in.readUTF();
			String content = in.readUTF();
			String more = in.readUTF();
			in.readUTF();
			List<Question> list = list(q.player.kept("csQuestions"));
			long now = System.currentTimeMillis();
			if (type == 1) {
				for (Question x : list) {
					if (x.id == of) {
						x.rows.add(new String[] { q.player.roleName, more, String.valueOf(now) });
					}
				}
				questions(r.add(-7628), q.player);
				return;
			}
			Question x = new Question(nextId.incrementAndGet(), title, now);
			x.rows.add(new String[] { q.player.roleName, content, String.valueOf(now) });
			x.rows.add(new String[] { "Service", "Received: " + title, String.valueOf(now) });
			list.add(0, x);
			questions(r.add(-7628), q.player);
		});
		// MailPage2 question detail (id) -> -7630 MailPage2.handleSendResponse (id, state, title, time, no cooldown,
		// rows: two flags, name, text, time)
		s.on(25138, (q, r) -> {
			long id = q.in.readLong();
			for (Object each : q.player.kept("csQuestions")) {
				Question x = (Question) each;
				if (x.id != id) {
					continue;
				}
				DataOutputStream o = r.add(-7630);
				o.writeShort(0);
				o.writeLong(x.id);
				o.writeByte(x.state);
				utf(o, x.title);
				o.writeLong(x.time);
				o.writeLong(0L);
				o.writeShort(x.rows.size());
				for (String[] row : x.rows) {
					o.writeByte(row[0].equals("Service") ? 1 : 0);
					o.writeByte(0);
					utf(o, row[0]);
					utf(o, row[1]);
					o.writeLong(Long.parseLong(row[2]));
				}
				return;
			}
			r.add(-7630).writeShort(-2);
		});
		// MailPage2 question closed (model 0 -> -7625 type 3, the rating form) or rated (model 1, rating and
		// text kept -> -7625 type 4); the question's row follows
		s.on(25143, (q, r) -> {
			long id = q.in.readLong();
			int model = q.in.readByte();
			int rating = q.in.readShort();
			String text = q.in.readUTF();
			for (Object each : q.player.kept("csQuestions")) {
				Question x = (Question) each;
				if (x.id != id) {
					continue;
				}
				x.state = model == 0 ? 1 : 2;
				if (model == 1) {
					x.rows.add(new String[] { q.player.roleName, rating + " " + text, String.valueOf(System.currentTimeMillis()) });
				}
				DataOutputStream o = r.add(-7625);
				o.writeShort(0);
				o.writeByte(model == 0 ? 3 : 4);
				o.writeByte(1);
				questionRow(o, x);
				return;
			}
			DataOutputStream o = r.add(-7625);
			o.writeShort(-1002);
			o.writeByte(0);
		});
		// MailSettings.sendMailRequest (0 asks, 1 sets the lowest level and the VIP flag) -> -32511
		// MailSettings.readSettings/readMailData: status, text, the mode the page asks with next (0), the
		// level, the help title, the VIP flag, the highest level (MailPage2's chat filter view)
		s.on(25225, (q, r) -> {
			Player p = q.player;
			if (q.in.readByte() == 1) {
				setNumber(p, "mailSetA", q.in.readByte());
				setNumber(p, "mailSetB", q.in.readByte());
			}
			DataOutputStream o = r.add(-32511);
			o.writeByte(0);
			utf(o, "");
			o.writeByte(0);
			o.writeByte((int) number(p, "mailSetA", 0));
			utf(o, "Chat filter");
			// the flag the settings' checkbox shows (MailSettings.mailCount), then the highest level
			o.writeByte((int) number(p, "mailSetB", 0));
			o.writeByte(100);
		});
	}

	// ---------------------------------------------------------------- ranks, trade, mall, shops, banyou

	private static void lists(GameServer s) {
		// TopList.requestGeneralRank(row, page) -> -32398 TopList.readFamousData
		s.on(4466, (q, r) -> {
			int row = Math.max(0, Math.min(1, q.in.readByte()));
			int page = Math.max(1, q.in.readShort());
			List<Role> roles = roles(s);
			DataOutputStream o = r.add(-32398);
			o.writeByte(row);
			o.writeShort(1);
			o.writeShort(Math.min(page, 1));
			o.writeByte(roles.size());
			for (int i = 0; i < roles.size(); i++) {
				Role x = roles.get(i);
				o.writeLong(x.id * 10 + 1);
				utf(o, "General " + (i + 1));
				o.writeShort(3);
				o.writeByte(x.level);
				o.writeShort(0);
				o.writeByte(0);
				o.writeBoolean(false);
				if (row == 1) {
					o.writeShort(10 - i);
					o.writeByte(50);
				}
				for (int k = 0; k < 5; k++) {
					o.writeShort(100 - i * 10 + k);
				}
			}
		});
		// CountryPage's country list (empty) -> -31740 CountryPage.readCountryList: result, text, then the countries
		// as 5158 gives them (short count; id, name, leader, text, byte level, short roles)
		s.on(5124, (q, r) -> {
			DataOutputStream o = r.add(-31740);
			o.writeByte(0);
			o.writeUTF("");
			o.writeShort(AccountAnswers.COUNTRIES.length);
			for (String[] c : AccountAnswers.COUNTRIES) {
				o.writeLong(Long.parseLong(c[0]));
				utf(o, c[1]);
				utf(o, c[2]);
				utf(o, c[3]);
				o.writeByte(1);
				o.writeShort(c[0].equals(AccountAnswers.value(q.player, "country")) ? 1 : 0);
			}
		});
		// TradePage {0} -> -32432 TradePage.readTradeList/loadProgress (owned, price, rate, free, steps)
		s.on(4432, (q, r) -> {
			DataOutputStream o = r.add(-32432);
			o.writeInt(0); // owned count: none, so tab 0's buys are refused by the code
			o.writeLong(100L);
			o.writeLong(10L);
			o.writeInt(0);
			o.writeLong(1L);
			o.writeLong(10L);
			o.writeShort(0);
		});
		// TradePage.sendTradeRequest(kind, count): the count paid leaves the role's purse and the goods come in at the
		// rates of 4432 (0 copper -> grain, 1 grain -> copper, 2/3 gold/silver -> copper, 4/5 gold/silver -> grain)
		// -> -32430 TradePage.loadState: result, copper, grain, gold, silver, the owned count
		s.on(4434, (q, r) -> {
			int kind = q.in.readByte();
			long count = q.in.readLong();
			long[] purse = purse(q.player);
			int paid = new int[] { 0, 1, 2, 3, 2, 3 }[kind];
			long units = kind >= 2 && paid == 3 ? count / 10 : count;
			purse[paid] -= count;
			purse[kind == 1 || kind == 2 || kind == 3 ? 0 : 1] += new long[] { units / 10 * 100, units / 10 * 10, units, units, units * 10, units * 10 }[kind];
			DataOutputStream o = r.add(-32430);
			o.writeByte(0);
			for (long v : purse) {
				o.writeLong(v);
			}
			o.writeInt(0); // owned count: none, so tab 0's buys are refused by the code
		});
		// MallPage.requestGoods(tab 1..8 or 9 silver page, page) -> -32511 MallPage.loadData
		s.on(4353, (q, r) -> {
			int tab = q.in.readByte();
			int page = q.in.readShort();
			DataOutputStream o = r.add(-32511);
			o.writeByte(tab);
			if (tab == 9) {
				o.writeShort(1);
				o.writeShort(Math.min(Math.max(page, 1), 1));
			} else {
				o.writeShort(10);
				o.writeShort(Math.min(Math.max(page, 1), 10)); // the tab's current count of 10: the asked one
			}
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeLong(9000L + tab * 100L + i); // the good ids HdAnswers' buy (12642, BuildPanel's buy panel) reads
				o.writeShort(i + 1);
				o.writeInt(100 * (i + 1));
				o.writeShort(10 * (i + 1));
				o.writeShort(0);
			}
		});
		// CorpsShopPage.requestPage(type, page) -> -32734 CorpsShopPage.readShopList/readShopData
		s.on(25209, (q, r) -> {
			q.in.readByte();
			int page = Math.max(1, q.in.readShort());
			DataOutputStream o = r.add(-32734);
			o.writeByte(0);
			utf(o, "");
			o.writeLong(1000L);
			o.writeLong(System.currentTimeMillis() + 3600_000L);
			o.writeInt(10);
			o.writeShort(Math.min(page, 1));
			o.writeShort(1);
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeShort(i + 1);
				o.writeShort(0);
				o.writeInt(1);
				o.writeByte(1);
				o.writeShort((int) number(q.player, "corpsBought" + i, 0));
				o.writeShort(5);
			}
		});
		// DonatePage.sendRolesRequest (key, tab 0..4, page) -> -31738 DonatePage.loadPageData (result, tab, page,
		// pages, rows: name, two flags, then a level for tab 0 and 4 or a value for tabs 1 to 3)
		s.on(5126, (q, r) -> {
			q.in.readLong();
			int tab = Math.max(0, Math.min(4, q.in.readByte()));
			q.in.readShort();
			List<Role> roles = others(s, q.player);
			DataOutputStream o = r.add(-31738);
			o.writeByte(0);
			o.writeByte(tab);
			o.writeShort(1);
			o.writeShort(1);
			o.writeByte(roles.size());
			for (Role x : roles) {
				utf(o, x.name);
				o.writeByte(0);
				o.writeByte(0);
				if (tab == 0 || tab == 4) {
					o.writeShort(x.level);
				} else {
					o.writeLong(x.level * 100L);
				}
			}
		});
		// CorpsShopPage "REQ_CORPSMALL_BUY" (page, row, count): the bought count is kept -> -7560 (status 87)
		// CorpsShopPage.readBuyResponse (status, text, row, bought count, an unread int, coins)
		s.on(25208, (q, r) -> {
			q.in.readShort();
			int row = q.in.readShort();
			int count = q.in.readShort();
			long bought = number(q.player, "corpsBought" + row, 0) + count;
			setNumber(q.player, "corpsBought" + row, bought);
			DataOutputStream o = r.add(-7560);
			o.writeByte(0);
			utf(o, "Bought " + count);
			o.writeShort(row);
			o.writeInt((int) bought);
			o.writeInt(0);
			o.writeInt(1000);
		});
		// BanyouPage.requestData -> -7543 BanyouPage.readState/loadData (title, feature ids, keys, names and texts)
		s.on(4130, (q, r) -> {
			DataOutputStream o = r.add(-7543);
			utf(o, "Banyou");
			o.writeByte(2);
			o.writeShort(1);
			o.writeShort(2);
			o.writeByte(2);
			o.writeLong(1L);
			o.writeLong(2L);
			o.writeByte(2);
			utf(o, "Daily tasks");
			utf(o, "Tasks of the day.");
			utf(o, "Achievements");
			utf(o, "Titles and achievements.");
		});
		// BanyouPage "acitvitybanyou" (feature id): kept; the page goes on without an answer
		s.on(4131, (q, r) -> q.player.kept("banyouPicks").add(q.in.readShort()));
		// ShareDialog.submitShare (text, reward): kept -> -8174 ShareDialog.readShareResult/logShareResult
		s.on(25202, (q, r) -> {
			q.player.kept("shares").add(q.in.readUTF() + "`" + q.in.readByte());
			r.add(-8174).writeByte(0);
		});
	}

	// ---------------------------------------------------------------- tasks and achievements

	/** The task tabs (TaskAchievePanel.readTaskList): per tab two tasks, the first one done. */
	private static final String[] TASK_TABS = { "Main", "Daily", "Country", "Event" };

	/**
	 * Task i (1 or 2) of a tab: id tab*1000+i; the event tab's are the contest awards 31001 and 31003, which the
	 * client's award reply offers to share (TaskAchievePanel.onAward).
	 */
	private static long taskId(int tab, int i) {
		return tab == 3 ? 31000L + i * 2 - 1 : tab * 1000L + i;
	}

	/** Whether the task list shows task id done (and not yet awarded). */
	private static boolean taskDone(long id, Player p) {
		for (int tab = 0; tab < 4; tab++) {
			if (id == taskId(tab, 1) || id == taskId(tab, 2) && p.kept("taskActive").contains(id)) {
				return !p.kept("taskAwarded").contains(id);
			}
		}
		return false;
	}

	/** TaskAchievePanel.readTaskList: per tab the finished, then the pending tasks; awarded ones are gone. */
	private static void taskList(DataOutputStream o, Player p) throws IOException {
		List<Object> awarded = p.kept("taskAwarded");
		List<Object> active = p.kept("taskActive");
		for (int tab = 0; tab < 4; tab++) {
			List<Long> finished = new ArrayList<>();
			List<Long> pending = new ArrayList<>();
			for (int i = 1; i <= 2; i++) {
				long id = taskId(tab, i);
				if (!awarded.contains(id)) {
					(i == 1 || active.contains(id) ? finished : pending).add(id);
				}
			}
			o.writeByte(finished.size());
			o.writeByte(pending.size());
			for (List<Long> ids : List.of(finished, pending)) {
				for (long id : ids) {
					o.writeLong(id);
					utf(o, TASK_TABS[tab] + " task " + id % 1000);
					o.writeBoolean(true);
				}
			}
		}
		o.writeShort(0);
	}

	private static void tasks(GameServer s) {
		// TaskAchievePanel.requestTaskList {0} -> -30416 TaskAchievePanel.readTaskList
		s.on(4400, (q, r) -> taskList(r.add(-30416), q.player));
		// TaskAchievePanel.requestTaskInfo(type, id) -> -30414 TaskAchievePanel.readTaskDetail/onTaskInfo
		s.on(4402, (q, r) -> {
			int type = q.in.readByte();
			long id = q.in.readLong();
			DataOutputStream o = r.add(-30414);
			o.writeByte(0);
			o.writeByte(type);
			o.writeLong(id);
			utf(o, "Task " + id % 1000 + " of " + TASK_TABS[Math.max(0, Math.min(3, type))] + ".");
			o.writeByte(2);
			utf(o, "Open the page once.");
			utf(o, "Come back to claim.");
			utf(o, "");
			if (type == 0) {
				o.writeByte(2);
				o.writeShort(1);
				o.writeShort(10);
				o.writeShort(2);
				o.writeShort(5);
			} else if (type >= 1 && type <= 3) {
				utf(o, "");
			}
			if (type == 1) {
				utf(o, "");
			}
		});
		// TaskAchievePanel.requestAward(id, code?): the award is kept -> -30412 TaskAchievePanel.readAcceptResult/onAward
		// (result, task list, level, gold, silver, food, the bag as WorldAnswers.bag writes it, message)
		s.on(4404, (q, r) -> {
			long id = q.in.readLong();
			String code = q.in.readByte() == 1 ? q.in.readUTF() : "";
			if (!taskDone(id, q.player)) {
				// not a task the list shows done (activities claim here too): refused, with the list
				DataOutputStream o = r.add(-30412);
				o.writeByte(1);
				taskList(o, q.player);
				utf(o, "Not finished yet.");
				return;
			}
			q.player.kept("taskAwarded").add(id);
			if (!code.isEmpty()) {
				q.player.kept("taskCodes").add(code);
			}
			DataOutputStream o = r.add(-30412);
			o.writeByte(0);
			taskList(o, q.player);
			o.writeByte(1);
			o.writeLong(0L);
			o.writeLong(1000L);
			o.writeLong(0L);
			WorldAnswers.bag(o, q.player);
			utf(o, "Task " + id + " awarded.");
		});
		// TaskAchievePanel "reqActivityTask"(id): the task is kept as done -> -30410 TaskAchievePanel.readSubmitResult/onTaskList
		s.on(4406, (q, r) -> {
			q.player.kept("taskActive").add(q.in.readLong());
			DataOutputStream o = r.add(-30410);
			o.writeByte(0);
			taskList(o, q.player);
		});
		// Two pages send 4480: TaskAchievePanel.requestAchieveList(tab, page) (3 bytes) -> -30408
		// TaskAchievePanel.readAchieveList; AchievePanel.requestAchieveList(tab, flag, id, name) -> -7548
		// AchievePanel.readAchieveList/onAchieveList
		s.on(4480, (q, r) -> {
			int tab = q.in.readByte();
			List<Object> titles = q.player.kept("titleActive");
			if (q.payload.length == 3) {
				int page = Math.max(1, q.in.readShort());
				DataOutputStream o = r.add(-30408);
				o.writeLong(10L);
				o.writeInt(1);
				o.writeInt(1);
				o.writeInt(2);
				o.writeByte(Math.max(0, Math.min(3, tab)));
				o.writeShort(1);
				o.writeShort(Math.min(page, 1));
				o.writeByte(2);
				for (int i = 1; i <= 2; i++) {
					o.writeLong(5000L + tab * 10 + i);
					utf(o, "Achievement " + (tab * 10 + i));
					o.writeByte(i == 1 ? 1 : 0);
				}
				return;
			}
			boolean own = q.in.readByte() == 0;
			DataOutputStream o = r.add(-7548);
			o.writeBoolean(own);
			o.writeBoolean(!q.player.kept("achieveHidden").isEmpty());
			o.writeShort(2);
			o.writeShort(1);
			o.writeByte(Math.max(1, Math.min(4, tab)));
			o.writeShort(2);
			for (int i = 1; i <= 2; i++) {
				long id = 5000L + tab * 10 + i;
				o.writeLong(id);
				o.writeByte(i == 1 || titles.contains(id) ? 2 : 0);
				utf(o, "Achievement " + (tab * 10 + i));
				o.writeLong(i == 1 ? 1 : 0);
				o.writeLong(1L);
			}
		});
		// TaskAchievePanel "reqChieveDetail"(id) (8 bytes) -> -30406 TaskAchievePanel.readAchieveResult (result, text);
		// AchievePanel.requestAchieveContent (11 bytes) -> TaskAnswers.achieveContent
		s.on(4484, (q, r) -> {
			if (q.payload.length == 8) {
				long id = q.in.readLong();
				DataOutputStream o = r.add(-30406);
				o.writeByte(0);
				utf(o, "Achievement " + id % 100 + ".");
			} else {
				TaskAnswers.achieveContent(q, r);
			}
		});
		// AchievePanel.requestActivation(title): the active title is kept -> -30402 TaskAchievePanel.readDailyResult/
		// AchievePanel.onActivateResult
		s.on(4488, (q, r) -> {
			long id = q.in.readLong();
			List<Object> active = q.player.kept("titleActive");
			active.clear();
			active.add(id);
			DataOutputStream o = r.add(-30402);
			o.writeByte(0);
			utf(o, "");
		});
		// AchievePanel.requestGoldActivation(titles): kept -> -30404 TaskAchievePanel.readRewardResult/
		// AchievePanel.onGoldActivateResult
		s.on(4490, (q, r) -> {
			int n = q.in.readByte();
			for (int i = 0; i < n; i++) {
				q.player.kept("titleCooled").add(q.in.readLong());
			}
			DataOutputStream o = r.add(-30404);
			o.writeByte(0);
			utf(o, "");
		});
		// AchievePanel hide toggle {}: the flag is kept (and given back by 4480) -> TaskAnswers.hiddenChanged
		s.on(4491, (q, r) -> {
			List<Object> hidden = q.player.kept("achieveHidden");
			if (hidden.isEmpty()) {
				hidden.add(1);
			} else {
				hidden.clear();
			}
			TaskAnswers.hiddenChanged(q, r);
		});
	}

	// ---------------------------------------------------------------- invites and gifts (FriendInviteManager)

	private static void invites(GameServer s) {
		// FriendInviteManager task reward (task id): kept -> -8187 readRewardResult/onTaskRewardResult
		// (result 1 without the bag table, message, the invite tasks left)
		s.on(24579, (q, r) -> {
			long task = q.in.readLong();
			q.player.kept("inviteClaimed").add(task);
			DataOutputStream o = r.add(-8187);
			o.writeByte(1);
			utf(o, "Invite task " + task);
			List<Object> claimed = q.player.kept("inviteClaimed");
			List<Long> left = new ArrayList<>();
			for (long id = 1; id <= 2; id++) {
				if (!claimed.contains(id)) {
					left.add(id);
				}
			}
			o.writeByte(left.size());
			for (long id : left) {
				o.writeLong(id);
				utf(o, "Invite task " + id);
				utf(o, "Invite " + id + " friend(s)");
				utf(o, "");
			}
		});
		// FriendInviteManager news {0} -> -8190 readInviteList/onNewsReceived
		s.on(24580, (q, r) -> {
			DataOutputStream o = r.add(-8190);
			o.writeInt(2);
			utf(o, "Invite friends to play.");
			utf(o, "Claim gifts by level.");
		});
		// FriendInviteManager privileges {0} -> -8185 readFriendList/onPrivilegeReceived (ok, type 3)
		s.on(24583, (q, r) -> {
			DataOutputStream o = r.add(-8185);
			o.writeByte(0);
			o.writeByte(3);
		});
		// FriendInviteManager gift status {0} -> -8183 readBindInfo/onGiftStatusReceived (ok, ok, code)
		s.on(24585, (q, r) -> {
			DataOutputStream o = r.add(-8183);
			o.writeByte(0);
			o.writeByte(0);
			o.writeShort(1);
		});
		// FriendInviteManager.buyMallGood(id, amount): kept; payment answers unpaid -> -8181 readCodeInfo/onBuyOrderResult
		s.on(24587, (q, r) -> {
			q.player.kept("giftOrders").add(new long[] { q.in.readLong(), q.in.readShort() });
			DataOutputStream o = r.add(-8181);
			o.writeByte(-1);
			utf(o, "Payment is not available on this server");
			utf(o, "");
		});
		// FriendInviteManager.requestGiftInfo -> -8180 readCodeResult/onVersionReceived (version, sub-version)
		s.on(24588, (q, r) -> {
			DataOutputStream o = r.add(-8180);
			o.writeInt(1);
			o.writeInt(0);
		});
	}
}
