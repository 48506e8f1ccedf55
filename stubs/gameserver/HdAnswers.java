/*
 * Stand-in for the game's server (not the real server): the answers of one part of the game.
 * This part: the HD pages (role page and its tabs, bag and depot, HD mall, activities, check-in, VIP, the
 * famous list of the HD menu) and the server shift and text pages of the menus. Plain data, no game rules:
 * what the client sends that a later screen reads back is kept (Player.kept) and given back.
 */
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

/** Registers this part's request handlers. */
final class HdAnswers {

	private HdAnswers() {
	}

	static void register(GameServer s) {
		role(s);
		bag(s);
		mall(s);
		activities(s);
		checkIn(s);
		vip(s);
		menus(s);
	}

	/** Sets a handler unless another part answers the id already (the parts before this one register first). */
	private static void on(GameServer s, int id, Handler h) {
		if (s.handler(id) == null) {
			s.on(id, h);
		}
	}

	// ---------------------------------------------------------------- kept data

	/** The list kept under kind, given its first entries when it is first used. */
	private static List<Object> kept(Player p, String kind, Object... first) {
		if (!p.kept.containsKey(kind)) {
			List<Object> list = p.kept(kind);
			for (Object o : first) {
				list.add(o);
			}
		}
		return p.kept(kind);
	}

	/** The single number kept under kind, or dflt. */
	private static long number(Player p, String kind, long dflt) {
		List<Object> list = p.kept(kind);
		return list.isEmpty() ? dflt : ((Number) list.get(0)).longValue();
	}

	private static void setNumber(Player p, String kind, long value) {
		List<Object> list = p.kept(kind);
		list.clear();
		list.add(value);
	}

	/** Bag items: {prop id, count}. */
	private static List<Object> items(Player p) {
		return kept(p, "hd.items", new int[] { 1, 5 }, new int[] { 2, 3 });
	}

	/** Bag equipment: {key, prop id}. */
	private static List<Object> equips(Player p) {
		return kept(p, "hd.equips", new long[] { 7001L, 1L }, new long[] { 7002L, 2L });
	}

	/** Adds count (negative: takes) of a prop to the bag; a row that reaches 0 goes. */
	private static void addItem(Player p, int id, int count) {
		List<Object> items = items(p);
		for (Object o : items) {
			int[] it = (int[]) o;
			if (it[0] == id) {
				it[1] += count;
				if (it[1] <= 0) {
					items.remove(o);
				}
				return;
			}
		}
		if (count > 0) {
			items.add(new int[] { id, count });
		}
	}

	/** The role's states (role page, TaskProgress): {id, kind, state, item key (-1 none), end time}. */
	private static List<Object> states(Player p) {
		long now = System.currentTimeMillis();
		return kept(p, "hd.states", new long[] { 1L, 21L, 0L, -1L, 0L }, new long[] { 2L, 65L, 1L, 7101L, now + 3600_000L });
	}

	// ---------------------------------------------------------------- shared layouts

	/** A result byte 0 and an empty message. */
	private static void ok(DataOutputStream o) throws IOException {
		o.writeByte(0);
		o.writeUTF("");
	}

	/** TaskTable.readTable: the bag's props, its equipment and its limits. */
	static void bagTable(DataOutputStream o, Player p) throws IOException {
		o.writeLong(p.roleId);
		o.writeLong(p.roleId);
		List<Object> items = items(p);
		o.writeShort(items.size());
		for (Object it : items) {
			o.writeShort(((int[]) it)[0]);
			o.writeShort(((int[]) it)[1]);
		}
		List<Object> equips = equips(p);
		o.writeShort(equips.size());
		for (Object e : equips) {
			o.writeLong(((long[]) e)[0]);
			o.writeShort((int) ((long[]) e)[1]);
			o.writeByte(2); // stats
			o.writeByte(1);
			o.writeByte(0);
			o.writeShort(0); // extra
			o.writeByte(0); // flags
			o.writeByte(0);
			o.writeShort(1); // value
			o.writeShort(1); // counts
			o.writeShort(1);
			o.writeUTF("");
		}
		o.writeShort((int) number(p, "hd.capacity", 40L));
		o.writeShort(1); // min level
		o.writeShort(0);
		o.writeByte(0);
	}

	/** TaskProgress.loadTasks: the role's states, then the reward block (at most three). */
	private static void stateList(DataOutputStream o, Player p) throws IOException {
		List<Object> states = states(p);
		o.writeByte(states.size());
		for (Object x : states) {
			long[] st = (long[]) x;
			o.writeShort((int) st[0]);
			o.writeShort((int) st[1]);
			o.writeByte((int) st[2]);
			o.writeUTF("#" + st[0]);
			o.writeLong(st[3]);
			if (st[3] != -1L) {
				o.writeLong(Math.max(0L, st[4] - System.currentTimeMillis()));
			}
		}
		o.writeByte(2);
		for (int i = 0; i < 2; i++) {
			o.writeBoolean(i == 0);
			o.writeUTF("#" + (i + 1));
		}
	}

	// ---------------------------------------------------------------- role page (status 75) and its tabs

	private static void role(GameServer s) {
		// TaskProgress.sendStart (byte 0) -> -24272 TaskProgress.applyPhase (states)
		on(s, 12592, (q, r) -> stateList(r.add(-24272), q.player));
		// TaskProgress.requestStatusSet (long id, short kind, byte mode; 1 cancels) -> -24271 TaskProgress.applyFinish
		on(s, 12593, (q, r) -> {
			long id = q.in.readLong();
			q.in.readShort();
			int mode = q.in.readByte();
			List<Object> states = states(q.player);
			for (Object x : states.toArray()) {
				long[] st = (long[]) x;
				if (st[0] == id || st[3] == id) {
					if (mode == 1) {
						states.remove(x);
					} else {
						st[2] = mode;
					}
				}
			}
			DataOutputStream o = r.add(-24271);
			ok(o);
			bagTable(o, q.player);
			stateList(o, q.player);
		});
		// TaskProgress.requestUseItem (short prop, short count) -> -24252 TaskProgress.applyCheck
		on(s, 12612, (q, r) -> {
			int id = q.in.readShort();
			int count = q.in.available() >= 2 ? q.in.readShort() : 1;
			addItem(q.player, id, -Math.max(count, 1));
			DataOutputStream o = r.add(-24252);
			ok(o);
			bagTable(o, q.player);
			o.writeLong(0L); // accumulated hours
			o.writeLong(0L);
			stateList(o, q.player);
		});
		// The role page's other requests; their answer types reach GeneralFiefPage's readers: the achievement list
		// and the title list are handed on to RoleMainPanel.loadRoleData and readCallList, the others read
		// GeneralFiefPage.readFiefReply (byte, message).
		// RoleMainPanel.requestSubsidy (byte mode) -> -24245 GeneralFiefPage.readFiefInfo
		on(s, 12619, (q, r) -> {
			setNumber(q.player, "hd.subsidy", q.in.readByte());
			ok(r.add(-24245));
		});
		// RoleMainPanel.sendAchieveList (byte type, byte named, long id, name) -> -24192 GeneralFiefPage.readFiefDetail
		// -> RoleMainPanel.loadRoleData: achievement data, not hard; total, completed, the type asked for, two
		// achievements (id, state, key, progress, target, icon, tip); one whose award was gained (12679) is state 3
		on(s, 12672, (q, r) -> {
			int type = q.in.readByte();
			List<Object> awards = q.player.kept("hd.awards");
			DataOutputStream o = r.add(-24192);
			o.writeBoolean(true);
			o.writeBoolean(false);
			o.writeShort(2);
			o.writeShort(awards.size());
			o.writeByte(type);
			o.writeShort(2);
			for (int i = 1; i <= 2; i++) {
				long id = 2400L + type * 10 + i;
				o.writeLong(id);
				o.writeByte(awards.contains(id) ? 3 : i);
				o.writeUTF("#" + id);
				o.writeLong(i);
				o.writeLong(2);
				o.writeShort(0);
				o.writeUTF("");
			}
		});
		// RoleMainPanel.sendAchieveCont (byte type, long id, short achievement) -> -24190 GeneralFiefPage.readFiefResult
		on(s, 12674, (q, r) -> ok(r.add(-24190)));
		// RoleMainPanel.sendNicknameList (byte named, long id, name) -> -24189 GeneralFiefPage.readFiefState
		// -> RoleMainPanel.readCallList: taken over, the total, the worn title (the one last activated, 12676: its id
		// and name; none before), then four titles (id, grade, name, subtitle, title, description, owned, icon, end
		// time, state), the first two owned
		on(s, 12675, (q, r) -> {
			List<Object> names = q.player.kept("hd.nicknames");
			long worn = names.isEmpty() ? -1L : (Long) names.get(0);
			DataOutputStream o = r.add(-24189);
			o.writeBoolean(true);
			o.writeShort(4);
			o.writeLong(worn);
			o.writeUTF(worn < 0 ? "" : "#" + worn);
			o.writeShort(4);
			for (int i = 1; i <= 4; i++) {
				o.writeLong(i);
				o.writeByte(i);
				o.writeUTF("#" + i);
				o.writeUTF("");
				o.writeUTF("#" + i);
				o.writeUTF("#" + (10 + i));
				o.writeBoolean(i <= 2);
				o.writeShort(0);
				o.writeLong(0L);
				o.writeByte(0);
			}
		});
		// RoleMainPanel.sendActivationNickname (long id) -> -24188 GeneralFiefPage.readFiefUpgrade; the id is kept
		on(s, 12676, (q, r) -> {
			long id = q.in.readLong();
			List<Object> names = q.player.kept("hd.nicknames");
			names.remove((Object) id);
			names.add(0, id);
			ok(r.add(-24188));
		});
		// RoleMainPanel.updateRolePanel, key 3 (empty) -> -24186 GeneralFiefPage.readFiefOutput
		on(s, 12678, (q, r) -> ok(r.add(-24186)));
		// RoleMainPanel.sendGainAward (long id, byte named[, name]) -> -24185 GeneralFiefPage.readFiefReward; the id is kept
		on(s, 12679, (q, r) -> {
			q.player.kept("hd.awards").add(q.in.readLong());
			ok(r.add(-24185));
		});
		// RecordLoader.requestEquipCtrl (long general, long equipment, byte mode), fief page -> -23982
		// RecordLoader.applyServerState: the general (the world part's general records), the bag, the slot table
		on(s, 12882, (q, r) -> {
			DataOutputStream o = r.add(-23982);
			o.writeBoolean(false);
			o.writeUTF("");
			o.writeByte(1);
			WorldAnswers.generals(o, q.player, 0);
			bagTable(o, q.player);
			WorldAnswers.slots(o, q.player);
		});
		// RecordLoader.requestFamousList (short country, short mode), HD menu -> -23951 RecordLoader.applyResult
		on(s, 12913, (q, r) -> {
			q.in.readShort();
			q.in.readShort();
			DataOutputStream o = r.add(-23951);
			ok(o);
			o.writeShort(1); // server major, minor
			o.writeShort(0);
			o.writeByte(2);
			for (int i = 1; i <= 2; i++) {
				o.writeLong(2300L + i);
				o.writeUTF("#" + (2300 + i));
				o.writeShort(i); // count
				o.writeByte(i); // level
				o.writeByte(0); // type
				o.writeShort(10); // rate
				o.writeUTF(""); // description
				o.writeUTF(""); // icon
				o.writeByte(1); // quality
				o.writeUTF(""); // tip
				o.writeShort(0); // price
				o.writeByte(0); // flag
				o.writeLong(0L); // start, end
				o.writeLong(0L);
				for (int k = 0; k < 10; k++) { // attack .. speed bonus
					o.writeShort(10 * i);
				}
			}
		});
	}

	// ---------------------------------------------------------------- bag (statuses 42/78) and depot (76)

	private static void bag(GameServer s) {
		// TaskTable.requestRefresh (byte 0) -> -32492 BagPanel.readItemList (TaskTable.readTable)
		on(s, 4356, (q, r) -> bagTable(r.add(-32492), q.player));
		// BagPanel.dropItem (byte type 0 prop / 1 equipment, long id, short count, long extra) -> -32486 BagPanel.readDropResult
		on(s, 282, (q, r) -> {
			int type = q.in.readByte();
			long id = q.in.readLong();
			int count = q.in.readShort();
			if (type == 0) {
				addItem(q.player, (int) id, -Math.max(count, 1));
			} else {
				equips(q.player).removeIf(e -> ((long[]) e)[0] == id);
			}
			DataOutputStream o = r.add(-32486);
			ok(o);
			bagTable(o, q.player);
		});
		// BagPanel.openExpansion (byte type) -> -30710 BagPanel.readExpandResult; the larger bag is kept
		on(s, 2058, (q, r) -> {
			q.in.readByte();
			setNumber(q.player, "hd.capacity", number(q.player, "hd.capacity", 40L) + 10L);
			DataOutputStream o = r.add(-30710);
			o.writeByte(0);
			o.writeUTF("Bag " + number(q.player, "hd.capacity", 40L)); // the result the depot shows in place of its request tip
			bagTable(o, q.player);
		});
	}

	// ---------------------------------------------------------------- HD mall (status 77)

	/** The HD mall's goods of a category: {good id, prop id, price}. */
	private static long[] good(int category, int i) {
		return new long[] { 9000L + category * 100L + i, 1 + i % 2, 10L * (i + 1) };
	}

	private static void mall(GameServer s) {
		// MallPage.sendMallRequest (byte category, short page, short page size) -> -24224 MallPage.loadPageData
		on(s, 12640, (q, r) -> {
			int category = q.in.readByte();
			int page = Math.max(1, q.in.readShort());
			DataOutputStream o = r.add(-24224);
			o.writeByte(category);
			o.writeShort(1); // pages
			o.writeShort(Math.min(page, 1)); // page
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				long[] g = good(category, i);
				o.writeLong(g[0]);
				o.writeShort((int) g[1]);
				o.writeInt((int) g[2]);
				o.writeShort((int) g[2]); // the two prices
				o.writeShort((int) g[2] * 10);
			}
		});
		// MallPage.sendBuyRequest (long good, short quantity, byte currency) -> -24222 MallPage.applyPageResponse;
		// the goods go into the bag
		on(s, 12642, (q, r) -> {
			long id = q.in.readLong();
			int quantity = Math.max(1, q.in.readShort());
			long[] g = good((int) ((id - 9000L) / 100L), (int) ((id - 9000L) % 100L));
			addItem(q.player, (int) g[1], quantity);
			DataOutputStream o = r.add(-24222);
			o.writeByte(0);
			o.writeUTF("Bought " + quantity); // the result the mall shows in place of its request tip
			bagTable(o, q.player);
			o.writeLong(id);
			o.writeInt((int) g[2]);
			o.writeShort((int) g[2]);
			o.writeShort((int) g[2] * 10);
		});
	}

	// ---------------------------------------------------------------- activities (status 81)

	private static final String[] ACTIVITY_KINDS = { "DailyContinuousChargeTask", "ChargeTogetherTask",
			"ConsumeTogetherTask" };

	private static void activities(GameServer s) {
		// ActivityPanel.open (empty) -> -22208 OverlayManager.readOverlayList (two groups of two activities)
		on(s, 14656, (q, r) -> {
			DataOutputStream o = r.add(-22208);
			o.writeByte(2);
			o.writeByte(2);
			for (int i = 1; i <= 4; i++) {
				o.writeLong(i);
				o.writeUTF("#" + i);
				o.writeUTF("");
			}
		});
		// ActivityPanel.refreshList/handleInput (long activity) -> -22207 OverlayManager.readOverlayState
		on(s, 14657, (q, r) -> {
			long id = q.in.readLong();
			int kind = (int) (Math.abs(id) % 3);
			long now = System.currentTimeMillis();
			DataOutputStream o = r.add(-22207);
			o.writeByte(0);
			o.writeUTF("#" + id); // name, detail, note, status
			o.writeUTF("");
			o.writeUTF("");
			o.writeUTF("");
			o.writeLong(now - 86400_000L); // time range
			o.writeLong(now + 86400_000L);
			o.writeUTF(""); // info
			o.writeByte(0); // state
			o.writeUTF(""); // tag text, tag type
			o.writeByte(0);
			o.writeUTF(ACTIVITY_KINDS[kind]);
			if (kind == 0) {
				o.writeLong(now - 86400_000L);
				o.writeLong(now + 86400_000L);
				o.writeInt(2); // props
				o.writeInt(1);
				o.writeInt(2);
				o.writeInt(2); // stages, each two rewards
				for (int i = 0; i < 2; i++) {
					o.writeInt(2);
					o.writeInt(1);
					o.writeLong(1L);
					o.writeInt(2);
					o.writeLong(2L);
				}
				o.writeShort(0); // progress, target, limit
				o.writeShort(2);
				o.writeShort(2);
				o.writeInt(0); // score
			} else {
				if (kind == 2) {
					o.writeInt(1); // category
				}
				o.writeLong(now - 86400_000L);
				o.writeLong(now + 86400_000L);
				o.writeInt(1); // main reward
				o.writeLong(1L);
				for (int list = 0; list < 2; list++) { // rewards, extras
					o.writeInt(2);
					o.writeInt(1);
					o.writeLong(1L);
					o.writeInt(2);
					o.writeLong(2L);
				}
				o.writeInt(1); // bonus
				o.writeLong(1L);
			}
		});
	}

	// ---------------------------------------------------------------- check-in (status 82)

	/** The days of this month checked in (kept as "year-month-day"). */
	private static List<Object> checked(Player p) {
		return p.kept("hd.checkin");
	}

	private static void checkIn(GameServer s) {
		// CheckInPage.requestData (empty) -> -7680 CheckInPage.readCheckInInfo
		on(s, 25088, (q, r) -> {
			Player p = q.player;
			LocalDate today = LocalDate.now();
			String month = today.getYear() + "-" + today.getMonthValue() + "-";
			byte[] days = new byte[today.lengthOfMonth()];
			int n = 0;
			for (int d = 1; d <= today.lengthOfMonth(); d++) {
				if (checked(p).contains(month + d)) {
					days[n++] = (byte) d;
				}
			}
			DataOutputStream o = r.add(-7680);
			o.writeByte(0);
			o.writeLong(System.currentTimeMillis());
			o.writeShort(today.getYear());
			o.writeByte(today.getMonthValue());
			o.writeByte(today.getDayOfMonth());
			o.writeByte(today.withDayOfMonth(1).getDayOfWeek().getValue() % 7); // weekday of the 1st, Sunday 0
			o.writeByte(today.lengthOfMonth());
			o.writeByte(n);
			o.write(days, 0, n);
			int open = 0; // days before today not checked in may be checked in later
			for (int d = 1; d < today.getDayOfMonth(); d++) {
				open += checked(p).contains(month + d) ? 0 : 1;
			}
			o.writeByte(open);
			for (int d = 1; d < today.getDayOfMonth(); d++) {
				if (!checked(p).contains(month + d)) {
					o.writeByte(d);
				}
			}
			int[] thresholds = { 5, 10 };
			o.writeByte(thresholds.length);
			for (int t : thresholds) {
				o.writeByte(t);
				o.writeUTF("#" + t);
				o.writeByte(p.kept("hd.checkinAwards").contains(month + t) ? 1 : 0);
			}
			o.writeUTF(""); // daily reward
			o.writeLong(0L);
			o.writeShort(0); // activity degree
			for (int list = 0; list < 2; list++) { // week and month tasks: name, done, goal
				o.writeShort(2);
				for (int i = 1; i <= 2; i++) {
					o.writeUTF("#" + i);
					o.writeUTF("0");
					o.writeUTF("1");
				}
			}
			int[] scores = { 20, 50 };
			o.writeByte(scores.length);
			for (int i = 0; i < scores.length; i++) {
				o.writeShort(scores[i]);
				o.writeUTF("#" + scores[i]);
				o.writeShort(p.kept("hd.activeAwards").contains(i) ? 1 : 0);
			}
			for (int list = 0; list < 2; list++) { // week and month degree, target, reached, reward
				o.writeShort(0);
				o.writeShort(100);
				o.writeBoolean(false);
				o.writeUTF("");
			}
		});
		// CheckInPage.handleInput, check in (empty) -> -7678 CheckInPage.readRewardList (result; 0 asks for the page again)
		on(s, 25090, (q, r) -> {
			LocalDate today = LocalDate.now();
			String day = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
			if (!checked(q.player).contains(day)) {
				checked(q.player).add(day);
			}
			r.add(-7678).writeByte(0);
		});
		// CheckInPage.handleInput, late check-in (short year, byte month, byte day) -> -7676 CheckInPage.readCheckInResult
		on(s, 25092, (q, r) -> {
			String day = q.in.readShort() + "-" + q.in.readByte() + "-" + q.in.readByte();
			if (!checked(q.player).contains(day)) {
				checked(q.player).add(day);
			}
			r.add(-7676).writeByte(0);
		});
		// CheckInPage.handleInput, award for days checked in (byte days) -> -7674 CheckInPage.readRewardResult
		on(s, 25094, (q, r) -> {
			LocalDate today = LocalDate.now();
			q.player.kept("hd.checkinAwards").add(today.getYear() + "-" + today.getMonthValue() + "-" + q.in.readByte());
			r.add(-7674).writeByte(0);
		});
		// CheckInPage.requestActiveAward (short index) -> -7674 CheckInPage.readRewardResult (its own type, -7673, has no
		// reader in the dispatch)
		on(s, 25095, (q, r) -> {
			q.player.kept("hd.activeAwards").add((int) q.in.readShort());
			r.add(-7674).writeByte(0);
		});
	}

	// ---------------------------------------------------------------- VIP (status 83)

	/** A VIP function's kept setting: {function, state, value}. */
	private static int[] vipSetting(Player p, int function) {
		for (Object o : p.kept("hd.vip")) {
			if (((int[]) o)[0] == function) {
				return (int[]) o;
			}
		}
		int[] setting = { function, 0, 0 };
		p.kept("hd.vip").add(setting);
		return setting;
	}

	private static void vip(GameServer s) {
		// VipPanel.requestVipInfo (empty) -> -7648 VipPanel.readVipInfo
		on(s, 25120, (q, r) -> {
			DataOutputStream o = r.add(-7648);
			o.writeByte(0);
			o.writeByte(0); // type
			o.writeLong(0L); // end
			o.writeByte(0); // level
			o.writeLong(0L); // recharged gold
			o.writeByte(1); // next level and its gold
			o.writeLong(100L);
			int[] functions = { 1, 2 };
			o.writeShort(functions.length);
			for (int f : functions) {
				o.writeShort(f);
				o.writeShort(1);
				o.writeByte(vipSetting(q.player, f)[1]);
			}
			int[] locked = { 4, 5 }; // privileges the level does not reach, with the level each needs
			o.writeShort(locked.length);
			for (int i = 0; i < locked.length; i++) {
				o.writeShort(locked[i]);
				o.writeShort(i + 1);
			}
			for (int list = 0; list < 2; list++) { // names, extra names
				o.writeShort(2);
				o.writeUTF("#1");
				o.writeUTF("#2");
			}
		});
		// VipPanel.requestVipItem (short function) -> -7647 VipPanel.readPacket (a layout per function)
		on(s, 25121, (q, r) -> {
			int f = q.in.readShort();
			int[] set = vipSetting(q.player, f);
			DataOutputStream o = r.add(-7647);
			o.writeByte(0);
			o.writeShort(f);
			switch (f) {
			case 1:
				o.writeUTF("#1");
				o.writeLong(100L);
				o.writeLong(10L);
				o.writeLong(0L);
				o.writeLong(0L);
				break;
			case 5:
				o.writeByte(set[1]);
				o.writeShort(set[2]);
				break;
			case 6:
			case 7:
				o.writeByte(set[2]); // the chosen entry
				if (f == 6) {
					o.writeByte(3); // times, state
					o.writeByte(set[1]);
				} else {
					o.writeByte(0);
					o.writeByte(0);
					o.writeByte(set[1]);
				}
				o.writeByte(2);
				for (int i = 1; i <= 2; i++) {
					o.writeInt(i);
					o.writeUTF("#" + i);
					if (f == 7) {
						o.writeByte(1);
					}
				}
				break;
			case 8:
			case 10:
				o.writeByte(set[1]);
				o.writeInt(0); // target, duration, seed, flag
				o.writeInt(60);
				o.writeLong(1L);
				o.writeByte(0);
				o.writeByte(2);
				for (int i = 0; i < 2; i++) {
					o.writeLong(System.currentTimeMillis() + 60_000L * (i + 1));
					o.writeShort(0);
					o.writeShort(i);
				}
				if (f == 10) {
					o.writeByte(0);
				}
				break;
			case 9:
			case 12:
			case 14:
				o.writeByte(set[1]);
				o.writeByte(0);
				break;
			case 13:
				o.writeByte(set[1]);
				o.writeShort(set[2]);
				o.writeByte(0);
				break;
			case 20:
				o.writeByte(set[1]);
				o.writeByte(2);
				for (int i = 1; i <= 2; i++) {
					o.writeUTF("#" + i);
					o.writeShort(1);
					o.writeShort(1);
					o.writeBoolean(false);
					o.writeShort(1);
				}
				break;
			default: // 18 and the rest: the state
				o.writeByte(set[1]);
			}
		});
		// VipPanel.sendItemSwitch (short function, its settings, byte on/off last) -> -7646 VipPanel.handleVipReply;
		// the state (and function 5's and 13's number, 6's and 7's choice) is kept
		on(s, 25122, (q, r) -> {
			int f = q.in.readShort();
			int[] set = vipSetting(q.player, f);
			if (f == 5 || f == 13 || f == 6 || f == 7) {
				set[2] = q.in.readInt();
			}
			if (q.payload.length > 2) {
				set[1] = q.payload[q.payload.length - 1];
			}
			DataOutputStream o = r.add(-7646);
			o.writeShort(f);
			o.writeByte(0);
			o.writeUTF("");
		});
		// VipPanel.sendItemRecord (short function) -> -7645 VipPanel.loadServerStrings (the function's record lines)
		on(s, 25123, (q, r) -> {
			int f = q.in.readShort();
			DataOutputStream o = r.add(-7645);
			o.writeByte(0);
			o.writeInt(2);
			o.writeUTF("#" + f + " 1");
			o.writeUTF("#" + f + " 2");
		});
		// VipPanel.runAutoHitbandit (byte 0) -> -7547 ArenaPage.readShopList (the bandit settings; kept flags)
		on(s, 25221, (q, r) -> {
			List<Object> flags = kept(q.player, "hd.bandits", (byte) 1, (byte) 0);
			DataOutputStream o = r.add(-7547);
			o.writeByte(0);
			o.writeUTF("");
			o.writeByte(flags.size());
			for (int i = 0; i < flags.size(); i++) {
				o.writeByte(i);
				o.writeUTF("#" + (i + 1));
				o.writeByte((Byte) flags.get(i));
			}
			o.writeByte(0);
			o.writeUTF("");
			o.writeByte(0);
		});
		// VipPanel.runAutoHitbandit, save (byte count, count flag bytes) -> -7546 ArenaPage.readShopResult
		on(s, 25222, (q, r) -> {
			int n = q.in.readByte();
			List<Object> flags = kept(q.player, "hd.bandits");
			flags.clear();
			for (int i = 0; i < n; i++) {
				flags.add(q.in.readByte());
			}
			ok(r.add(-7546));
		});
	}

	// ---------------------------------------------------------------- menus: server shift and text pages

	private static void menus(GameServer s) {
		// PhoneBindPage, bound or unbound in game (byte 0) -> -32744 PhoneBindPage.readBindResult (its own type, -7532,
		// has no reader in the dispatch)
		on(s, 25220, (q, r) -> ok(r.add(-32744)));
		// PageStore.request / ShiftServerState.updateShiftPage (byte page) -> -26336 PageStore.readPage; pages 0 and 1
		// are also the shift page's texts: -7544 ShiftServerState.readShiftInfo kind 2 (handleIllustration)
		on(s, 6432, (q, r) -> {
			// CityCoordPage.open asks with an empty body: the world map's cities (WorldAnswers)
			if (q.payload.length == 0) {
				WorldAnswers.coordList(r.add(-30432), q.player);
				return;
			}
			int page = q.in.readByte();
			String text = "#" + page;
			DataOutputStream o = r.add(-26336);
			o.writeInt(0);
			o.writeInt(page);
			o.writeUTF(text);
			if (page == 0 || page == 1) {
				o = r.add(-7544);
				o.writeByte(2);
				o.writeInt(0);
				o.writeInt(page);
				o.writeUTF(text);
			}
		});
		// ShiftServerState.updateShiftPage, servers to shift to (empty) -> -7544 kind 0 (handleServerList: the other servers)
		on(s, 6434, (q, r) -> {
			DataOutputStream o = r.add(-7544);
			o.writeByte(0);
			o.writeInt(1);
			o.writeUTF("");
			String here = s.currentServer();
			o.writeShort(AccountAnswers.SERVERS.length - (here.isEmpty() ? 0 : 1));
			for (String[] server : AccountAnswers.SERVERS) {
				if (!server[0].equals(here)) {
					o.writeUTF(server[0]);
				}
			}
		});
		// ShiftServerState.updateShiftPage, commit (server key, shown name) -> -7544 kind 4 (handleShiftNotice: short
		// action 1, text): the notice stage 9, whose OK leaves the game and asks for the start (6438); the key is kept
		on(s, 6436, (q, r) -> {
			AccountAnswers.setValue(q.player, "hd.shift", q.in.readUTF());
			q.in.readUTF();
			DataOutputStream o = r.add(-7544);
			o.writeByte(4);
			o.writeShort(1);
			o.writeUTF(AccountAnswers.value(q.player, "hd.shift"));
		});
		// ShiftServerState/RegisterPage, start the shift (empty) -> -7544 kind 1 (handleShiftStart: the kept server)
		on(s, 6438, (q, r) -> {
			DataOutputStream o = r.add(-7544);
			o.writeByte(1);
			o.writeByte(0);
			o.writeUTF("");
			o.writeUTF(AccountAnswers.value(q.player, "hd.shift"));
			o.writeLong(60_000L);
			o.writeLong(q.player.roleId);
		});
		// ShiftServerState/RegisterPage, cancel the shift (long shift id) -> -7544 kind 4 (handleShiftNotice: short
		// action 0, text): its notice, the cancelled server's key (as 6436's); the kept key is dropped
		on(s, 6440, (q, r) -> {
			String key = AccountAnswers.value(q.player, "hd.shift");
			q.player.kept("hd.shift").clear();
			DataOutputStream o = r.add(-7544);
			o.writeByte(4);
			o.writeShort(0);
			o.writeUTF(key);
		});
	}
}
