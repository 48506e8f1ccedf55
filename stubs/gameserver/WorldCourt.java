/*
 * Stand-in for the game's server (not the real server): the answers of the officer court pages (house,
 * planting and stealing, soldiers, task dispatch, punishment, revenue). Plain data, no game rules; what the
 * client sends that a later screen reads back is kept per player.
 */
package gameserver;

import static gameserver.WorldAnswers.*;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Registers the handlers of the officer court pages. */
final class WorldCourt {

	private WorldCourt() {
	}

	static void register(GameServer s) {
		registerCourt(s);
	}

	// ===================== officer court =====================

	/** The court's six departments (SkillData.kindFirst..kindSixth are the script's first six types). */
	static final int DEPARTMENTS = 6;

	/** The officers serving the player: two of its own and those hired, without those dismissed. */
	static List<Long> officers(Player p) {
		List<Object> kept = p.kept("courtOfficers");
		if (kept.isEmpty()) {
			kept.add(9301L);
			kept.add(9302L);
		}
		List<Long> ids = new ArrayList<>();
		for (Object id : kept) {
			ids.add((Long) id);
		}
		return ids;
	}

	/** The last value kept under kind for key, or fallback: an officer's name, post or level-ups. */
	static Object keptFor(Player p, String kind, long key, Object fallback) {
		Object value = fallback;
		for (Object e : p.kept(kind)) {
			Object[] a = (Object[]) e;
			if (((Number) a[0]).longValue() == key) {
				value = a[1];
			}
		}
		return value;
	}

	static int levelUps(Player p, int department) {
		int n = 0;
		for (Object e : p.kept("courtLevelUps")) {
			n += ((Integer) e) == department ? 1 : 0;
		}
		return n;
	}

	/** TaskData.loadTable: the officers serving, with the names and posts the player gave them. */
	static void courtOfficers(DataOutputStream o, Player p) throws IOException {
		List<Long> ids = officers(p);
		o.writeByte(ids.size());
		for (long id : ids) {
			o.writeLong(id);
			o.writeShort(1);
			o.writeUTF((String) keptFor(p, "courtNames", id, name(id)));
			o.writeByte(1);
			o.writeByte(1);
			o.writeInt(0);
			o.writeInt(0);
			o.writeInt(0);
			o.writeByte(2);
			o.writeShort(1);
			o.writeShort(2);
			o.writeByte(0);
			o.writeShort(1);
			o.writeShort((Integer) keptFor(p, "courtPosts", id, 0));
			o.writeInt(0);
			o.writeByte(3);
			o.writeShort(0);
			o.writeByte(0);
		}
	}

	/** OfficerPage.readOfficers: two officers to be hired. */
	static void courtCandidates(DataOutputStream o) throws IOException {
		o.writeByte(2);
		for (int i = 0; i < 2; i++) {
			o.writeLong(9311L + i);
			o.writeShort(1);
			o.writeUTF(name(9311L + i));
			o.writeByte(1);
			table(o, 'b', "s");
			table(o, 'b', "s");
			o.writeShort(0);
			o.writeByte(0);
			o.writeShort(i + 1);
		}
	}

	/** TaskData.loadHeader (mode 1 without the page size): type, rank, group, salary. */
	static void courtHeader(DataOutputStream o) throws IOException {
		o.writeShort(1);
		o.writeShort(1);
		o.writeShort(1);
		o.writeInt(1000);
	}

	/** TaskData.loadItemRecord's fields: level, progress, update, rank, adjustment. */
	static void officerRecord(DataOutputStream o) throws IOException {
		o.writeByte(1);
		o.writeInt(0);
		o.writeInt(0);
		o.writeByte(1);
		o.writeInt(0);
	}

	/** The department fields some court answers add for department 3, 4 and 5. */
	static void departmentFields(DataOutputStream o, int department) throws IOException {
		if (department == 4) {
			o.writeInt(10);
		} else if (department == 5) {
			o.writeInt(0);
			o.writeInt(1);
		} else if (department == 3) {
			o.writeInt(0);
		}
	}

	/** XingbuHandler.parseRankList: the war ministry's level, points and two commands, those activated with an hour left. */
	static void rankList(DataOutputStream o, Player p) throws IOException {
		o.writeInt(1000);
		o.writeShort(1);
		o.writeShort(10);
		o.writeByte(1);
		o.writeInt(10);
		o.writeByte(2);
		for (int i = 1; i <= 2; i++) {
			o.writeShort(i);
			o.writeUTF(name(1000 + i)); // the page shows a command's first four characters
			o.writeInt(p.kept("commandsActive").contains(i) ? 3600 : 0);
			o.writeShort(0);
		}
	}

	/** EntryTable.loadEntry: one plot, planted with seed or empty (id 0). */
	static void plot(DataOutputStream o, int seed, boolean tag) throws IOException {
		o.writeShort(seed);
		o.writeInt(seed > 0 ? 3600 : 0);
		o.writeInt(seed > 0 ? 3600 : 0);
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(0);
		o.writeInt(0);
		o.writeInt(seed > 0 ? 3600 : 0);
		o.writeShort(0);
		o.writeInt(0);
		if (tag) {
			o.writeShort(0);
		}
	}

	/** The seed the player planted in a plot (kept by 25377), or 0. */
	static int seedOf(Player p, int slot) {
		return (Integer) keptFor(p, "plants", slot, 0);
	}

	/** SocialData.loadRecords and loadRankRecords: two officers of other players and two roster rows. */
	static void socialRecords(DataOutputStream o) throws IOException {
		o.writeShort(2);
		for (int i = 1; i <= 2; i++) {
			o.writeLong(9320L + i);
			o.writeLong(9330L + i);
			o.writeUTF(name(9330L + i));
			o.writeUTF("");
			o.writeUTF(name(9320L + i));
			o.writeByte(1);
			o.writeShort(0);
			table(o, 'b', "s");
			table(o, 'b', "s");
			o.writeShort(0);
			o.writeByte(0);
			o.writeByte(0);
		}
		o.writeShort(2);
		for (int i = 1; i <= 2; i++) {
			o.writeLong(9340L + i);
			o.writeUTF(name(9340L + i));
			o.writeUTF("");
			o.writeByte(1);
			o.writeShort(0);
		}
	}

	/** TaskDispatchPage.readTaskEntry after its id: a task, in progress (state 1) once dispatched. */
	static void taskEntry(DataOutputStream o, Player p, int task) throws IOException {
		boolean sent = p.kept("tasksDispatched").contains(task);
		o.writeShort(task);
		o.writeUTF(name(task));
		o.writeByte(1);
		o.writeByte(1);
		table(o, 'b', "s");
		o.writeShort(1);
		o.writeShort(1);
		o.writeByte(1);
		o.writeByte(sent ? 1 : 0);
		o.writeInt(0);
		o.writeInt(sent ? 3600 : 0);
		o.writeInt(100);
		o.writeByte(1);
		o.writeShort(1);
		o.writeByte(1);
		o.writeInt(0);
		o.writeByte(0);
	}

	/** TaskDispatchPage.readTaskList: two tasks, then (mode 0) the items they need. */
	static void taskList(DataOutputStream o, Player p, int mode) throws IOException {
		List<Object> awarded = p.kept("tasksAwarded");
		List<Integer> tasks = new ArrayList<>();
		for (int t = 1; tasks.size() < 2; t++) {
			if (!awarded.contains(t)) {
				tasks.add(t);
			}
		}
		o.writeByte(tasks.size());
		for (int t : tasks) {
			o.writeInt(t);
			taskEntry(o, p, t);
		}
		if (mode == 0) {
			table(o, 'b', "ls");
		}
	}

	/** TaskDispatchPage.readSaveState: the dispatch counters, then the task list. */
	static void dispatchState(DataOutputStream o, Player p, int mode) throws IOException {
		o.writeInt(1000);
		o.writeByte(0);
		o.writeLong(now());
		o.writeShort(0);
		o.writeShort(10);
		o.writeLong(0L);
		o.writeByte(5);
		o.writeInt(0);
		taskList(o, p, mode);
	}

	/** SlotData.loadSlot: one house slot of the works ministry, its level-ups counted. */
	static void houseSlot(DataOutputStream o, Player p, int slot) throws IOException {
		o.writeByte(slot);
		o.writeByte(1);
		o.writeByte(1);
		o.writeLong(levelUps(p, 100 + slot));
		o.writeUTF(name(slot + 1));
		o.writeByte(0);
		o.writeInt(0);
		o.writeInt(0);
	}

	/** The roster uses of the punishment page (row, time in seconds), two plain ones first. */
	static List<Object> cases(Player p) {
		long t = now() / 1000L;
		return seeded(p, "courtCases", new long[] {9341L, t - 7200L}, new long[] {9342L, t - 3600L});
	}

	private static void registerCourt(GameServer s) {
		// RoleMainPanel court script (0) -> PacketHandler.handleTables: the departments, their tables and limits
		s.on(25361, (q, r) -> {
			DataOutputStream o = r.add(-7407);
			o.writeByte(0);
			table(o, 's', "sububbs");
			for (int g = 0; g < 3; g++) {
				o.writeByte(2);
				for (int i = 1; i <= 2; i++) {
					o.writeShort(i);
					o.writeByte(2);
					o.writeInt(i);
					o.writeInt(i);
				}
			}
			table(o, 'b', "s");
			o.writeByte(DEPARTMENTS);
			for (int k = 1; k <= DEPARTMENTS; k++) {
				o.writeShort(k);
				o.writeUTF(name(k));
				o.writeUTF("");
				o.writeByte(1);
				table(o, 'b', "bbbsssu");
			}
			table(o, 'b', "bs");
			table(o, 'b', "bs");
			table(o, 's', "suiiisb");
			table(o, 's', "subsibbsss");
			table(o, 's', "sub");
			table(o, 'b', "su");
			for (int k = 0; k < 3; k++) {
				table(o, 'b', "bu");
			}
			table(o, 'b', "bb");
			for (int k = 0; k < 6; k++) {
				o.writeByte(5);
			}
			o.writeUTF("");
			table(o, 'b', "bssssu");
			o.writeInt(60);
			o.writeShort(10);
			o.writeInt(3600);
			o.writeShort(10);
			o.writeInt(10800);
			o.writeInt(10);
			o.writeInt(0);
			o.writeInt(100);
			o.writeByte(1);
		});
		// RoleMainPanel internal info (0) -> PacketHandler.handleLoad: the departments, their levels (kept
		// level-ups) and the officer posted to each
		s.on(25344, (q, r) -> {
			DataOutputStream o = r.add(-7424);
			ok(o);
			o.writeByte(DEPARTMENTS);
			for (int k = 1; k <= DEPARTMENTS; k++) {
				long posted = 0L;
				for (long id : officers(q.player)) {
					posted = (Integer) keptFor(q.player, "courtPosts", id, 0) == k ? id : posted;
				}
				o.writeByte(k);
				o.writeUTF(name(k));
				o.writeByte(k);
				o.writeByte(1 + levelUps(q.player, k));
				o.writeLong(posted);
				o.writeByte(0);
				o.writeInt(0);
				o.writeInt(0);
			}
			o.writeShort(0);
		});
		// RoleMainPanel / CourtRequests office base info -> PacketHandler.handleInit
		s.on(25345, (q, r) -> {
			DataOutputStream o = r.add(-7423);
			ok(o);
			o.writeByte(10);
			courtHeader(o);
			courtOfficers(o, q.player);
			courtCandidates(o);
			table(o, 'b', "l");
		});
		// OfficerPanel department level-up (department, currency) -> PacketHandler.handleUse
		s.on(25346, (q, r) -> {
			int department = q.in.readByte();
			q.player.kept("courtLevelUps").add(department);
			DataOutputStream o = r.add(-7422);
			ok(o);
			o.writeByte(department);
			if (department >= 1 && department <= DEPARTMENTS) {
				o.writeByte(1 + levelUps(q.player, department));
				o.writeInt(0);
				if (department == 1) {
					o.writeShort(0);
				} else if (department == 4) {
					rankList(o, q.player);
				} else if (department == 6) {
					o.writeByte(5);
				}
			}
			bag(o, q.player);
		});
		// PacketHandler.requestOfficeListRefresh (mode) -> PacketHandler.handleOfficeListRefresh
		s.on(25347, (q, r) -> {
			DataOutputStream o = r.add(-7421);
			ok(o);
			courtHeader(o);
			courtCandidates(o);
			bag(o, q.player);
		});
		// OfficerPanel post (department, 1 appoint / 2 remove, officer) -> PacketHandler.handleChange
		s.on(25348, (q, r) -> {
			int post = q.in.readByte();
			int action = q.in.readByte();
			long officer = q.in.readLong();
			q.player.kept("courtPosts").add(new Object[] {officer, action == 1 ? post : 0});
			DataOutputStream o = r.add(-7420);
			ok(o);
			o.writeByte(post);
			o.writeByte(action);
			o.writeLong(officer);
			officerRecord(o);
			o.writeInt(0);
			if (post == 1 && (action == 1 || action == 2)) {
				o.writeShort(0);
			} else if (post == 4) {
				o.writeByte(1);
				o.writeInt(10);
			} else {
				departmentFields(o, post);
			}
		});
		// PacketHandler.requestOfficerControl (0 hire, 1 dismiss, 2 pay, 3 pay several; officer; ...; flag)
		// -> PacketHandler.handleOfficerControl
		s.on(25349, (q, r) -> {
			int type = q.in.readByte();
			long key = q.in.readLong();
			long[] keys = type == 3 ? longs(q.in, q.in.readByte()) : new long[0];
			List<Long> serving = officers(q.player);
			List<Object> kept = q.player.kept("courtOfficers");
			if (type == 0 && !serving.contains(key)) {
				kept.add(key);
			} else if (type == 1) {
				kept.remove(key);
			}
			DataOutputStream o = r.add(-7419);
			ok(o);
			o.writeByte(type);
			o.writeLong(key);
			if (type == 0 || type == 1) {
				courtOfficers(o, q.player);
			} else if (type == 2) {
				o.writeInt(1000);
				if (serving.contains(key)) {
					o.writeByte(1);
					o.writeByte(3);
				}
			} else if (type == 3) {
				o.writeInt(1000);
				o.writeByte(keys.length);
				for (long k : keys) {
					o.writeLong(k);
					if (serving.contains(k)) {
						o.writeByte(1);
						o.writeByte(3);
					}
				}
			}
		});
		// PacketHandler.requestOfficerList -> PacketHandler.handleOfficerList
		s.on(25350, (q, r) -> {
			DataOutputStream o = r.add(-7418);
			ok(o);
			courtOfficers(o, q.player);
		});
		// PacketHandler.requestInternalUseItem (type, item, officer, target, flag) -> PacketHandler.handleInternalUse
		s.on(25351, (q, r) -> {
			int department = q.in.readShort();
			q.in.readShort();
			q.in.readLong();
			long target = q.in.readLong();
			DataOutputStream o = r.add(-7417);
			ok(o);
			bag(o, q.player);
			o.writeLong(0L);
			o.writeLong(target);
			if (target > 0L) {
				o.writeByte(1);
			}
			o.writeByte(0);
			o.writeByte(department);
			departmentFields(o, department);
		});
		// OfficerPanel rename (officer, name) -> PacketHandler.handleTitle
		s.on(25352, (q, r) -> {
			long officer = q.in.readLong();
			String name = q.in.readUTF();
			q.player.kept("courtNames").add(new Object[] {officer, name});
			DataOutputStream o = r.add(-7416);
			ok(o);
			o.writeLong(officer);
			o.writeUTF(name);
		});
		// RevenueRequest (HubuHandler.requestHubuInfo) -> HubuHandler.parseHubuInfo: two plots, planted as kept
		s.on(25376, (q, r) -> {
			DataOutputStream o = r.add(-7392);
			ok(o);
			o.writeByte(2);
			o.writeInt(0);
			o.writeInt(0);
			o.writeInt(0);
			o.writeByte(q.player.kept("plotsPicked").size()); // picked from others today
			o.writeByte(3); // the day's limit
			o.writeByte(1);
			o.writeShort(1);
			o.writeShort(0);
			o.writeUTF("");
			o.writeByte(2);
			for (int slot = 0; slot < 2; slot++) {
				int seed = seedOf(q.player, slot);
				o.writeByte(1);
				if (seed > 0) {
					plot(o, seed, true);
				} else {
					o.writeShort(0);
					o.writeInt(0);
				}
			}
			table(o, 'b', "ss");
		});
		// HubuHandler.requestPlant (plot, seed, extra) -> HubuHandler.parsePlantResult, the seed kept
		s.on(25377, (q, r) -> {
			int slot = q.in.readByte();
			int seed = Math.max(q.in.readByte(), 1);
			q.player.kept("plants").add(new Object[] {slot, seed});
			DataOutputStream o = r.add(-7391);
			ok(o);
			o.writeInt(0);
			o.writeByte(slot);
			plot(o, seed, true);
			o.writeShort(1);
			o.writeInt(1);
		});
		// PlantSteal.requestPlantList (0) -> HubuHandler.parseStockInfo: three lists of gardens
		s.on(25378, (q, r) -> {
			DataOutputStream o = r.add(-7390);
			ok(o);
			for (int t = 0; t < 3; t++) {
				o.writeByte(2);
				for (int i = 1; i <= 2; i++) {
					o.writeLong(9350L + i);
					o.writeUTF(name(9350L + i));
					o.writeByte(1);
					o.writeByte(1);
				}
			}
		});
		// HubuHandler.requestPlantPick (plot, role) -> HubuHandler.parsePlotUpdate; another role's plot is kept picked
		s.on(25380, (q, r) -> {
			int slot = q.in.readByte();
			long role = q.in.readLong();
			boolean own = role == q.player.roleId;
			if (!own) {
				q.player.kept("plotsPicked").add(role + ":" + slot);
			}
			DataOutputStream o = r.add(-7388);
			ok(o);
			o.writeLong(role);
			o.writeInt(0);
			o.writeByte(slot);
			plot(o, own ? seedOf(q.player, slot) : 0, own);
		});
		// OfficerListPage.requestGarden (role) -> HubuHandler.parsePickResult (PlantSteal.loadRoles): the first plot
		// ripe unless picked, the second growing
		s.on(25381, (q, r) -> {
			long role = q.in.readLong();
			DataOutputStream o = r.add(-7387);
			ok(o);
			o.writeLong(role);
			o.writeByte(5); // the role's plant level: its plots are open
			o.writeByte(2);
			o.writeByte(2);
			for (int slot = 0; slot < 2; slot++) {
				o.writeByte(1);
				if (q.player.kept("plotsPicked").contains(role + ":" + slot)) {
					o.writeShort(0); // picked: an empty plot
					continue;
				}
				o.writeShort(slot + 1);
				o.writeInt(0);
				o.writeInt(slot == 0 ? 0 : 3600); // the first plot ripe, the second growing
				o.writeShort(1);
				o.writeShort(1);
				o.writeByte(0);
				o.writeInt(0);
				o.writeInt(0);
				o.writeShort(0);
				o.writeInt(0);
				o.writeShort(0);
				o.writeBoolean(false);
			}
		});
		// HubuHandler.requestPlantAction (seed, plot, third, extra) -> HubuHandler.parseStockEntry
		s.on(25382, (q, r) -> {
			q.in.readByte();
			int slot = q.in.readByte();
			DataOutputStream o = r.add(-7386);
			ok(o);
			o.writeInt(0);
			o.writeByte(slot);
			plot(o, seedOf(q.player, slot), true);
			o.writeShort(1);
			o.writeShort(1);
			bag(o, q.player);
		});
		// RoleMainPanel personnel tasks -> PacketHandler.handleZone; PacketHandler.requestLibutaskList ->
		// PacketHandler.handleLibutaskList
		s.on(25408, (q, r) -> {
			DataOutputStream o = r.add(-7360);
			ok(o);
			dispatchState(o, q.player, 0);
		});
		s.on(25409, (q, r) -> {
			DataOutputStream o = r.add(-7359);
			ok(o);
			dispatchState(o, q.player, 1);
		});
		// TaskDispatchPage dispatch (task, officers) -> PacketHandler.handleBag, the task kept in progress
		s.on(25410, (q, r) -> {
			int task = q.in.readInt();
			long[] sent = longs(q.in, q.in.readByte());
			q.player.kept("tasksDispatched").add(task);
			DataOutputStream o = r.add(-7358);
			ok(o);
			o.writeInt(task);
			taskEntry(o, q.player, task);
			o.writeInt(task);
			o.writeByte(sent.length);
			for (long id : sent) {
				o.writeLong(id);
				o.writeByte(1);
			}
		});
		// TaskDispatchPage award (task) -> PacketHandler.handleInternalUseItem, the task done
		s.on(25411, (q, r) -> {
			int task = q.in.readInt();
			q.player.kept("tasksAwarded").add(task);
			DataOutputStream o = r.add(-7357);
			ok(o);
			o.writeInt(task);
			taskList(o, q.player, 1);
			List<Long> ids = officers(q.player);
			o.writeByte(ids.size());
			for (long id : ids) {
				o.writeLong(id);
				officerRecord(o);
			}
			bag(o, q.player);
			o.writeInt(1000);
		});
		// RoleMainPanel.requestPanelData step 3 (war ministry info, empty) -> -7344 BattleFlow.readFlowInfo ->
		// LoginFlow.readReply: result, message, the ministry's rank list (XingbuHandler.parseRankList)
		s.on(25424, (q, r) -> {
			DataOutputStream o = r.add(-7344);
			ok(o);
			rankList(o, q.player);
		});
		// SoldierPanel refresh (0 activate or delay / 1 cancel, pay flag, command) -> -7343 BattleFlow.readFlowResult ->
		// LoginFlow.readRefreshReply; the command kept active until cancelled
		s.on(25425, (q, r) -> {
			int type = q.in.readByte();
			q.in.readByte();
			Integer command = (int) q.in.readShort();
			List<Object> active = q.player.kept("commandsActive");
			active.remove(command);
			if (type == 0) {
				active.add(command);
			}
			DataOutputStream o = r.add(-7343);
			ok(o);
			rankList(o, q.player);
			o.writeLong(now());
		});
		// WorksRequest (GongbuHandler.requestGongbuInfo) -> GongbuHandler.parseGongbuInfo: two house slots
		s.on(25440, (q, r) -> {
			DataOutputStream o = r.add(-7328);
			ok(o);
			o.writeInt(1000);
			o.writeInt(0);
			o.writeInt(1);
			o.writeByte(2);
			for (int slot = 0; slot < 2; slot++) {
				houseSlot(o, q.player, slot);
			}
		});
		// GongbuHandler.requestHouseLevelUp (slot, kind, extra) -> GongbuHandler.parseHouseLevelUp
		s.on(25441, (q, r) -> {
			int slot = q.in.readByte() == 1 ? 1 : 0;
			q.player.kept("courtLevelUps").add(100 + slot);
			DataOutputStream o = r.add(-7327);
			ok(o);
			houseSlot(o, q.player, slot);
		});
		// HousePage reward (slot, kind, target) -> GongbuHandler.parseHouseInfo
		s.on(25442, (q, r) -> {
			int slot = q.in.readByte() == 1 ? 1 : 0;
			DataOutputStream o = r.add(-7326);
			ok(o);
			houseSlot(o, q.player, slot);
			o.writeLong(now());
			o.writeInt(1000);
		});
		// JusticeRequest (XingbuHandler.requestInfo) -> XingbuHandler.readOverview
		s.on(25446, (q, r) -> {
			DataOutputStream o = r.add(-7322);
			ok(o);
			o.writeByte(1);
			o.writeInt(0);
			o.writeInt(0);
			o.writeInt(1000);
			o.writeByte(0);
			o.writeByte(5);
			o.writeByte(5);
			socialRecords(o);
		});
		// OfficerPunishPage roster use (roster row) -> XingbuHandler.readCaseResult, kept for the log
		s.on(25447, (q, r) -> {
			cases(q.player).add(new long[] {q.in.readLong(), now() / 1000L});
			DataOutputStream o = r.add(-7321);
			ok(o);
			socialRecords(o);
		});
		// OfficerPunishPage log -> XingbuHandler.readCaseList: the roster uses the player made
		s.on(25448, (q, r) -> {
			List<Object> cases = cases(q.player);
			DataOutputStream o = r.add(-7320);
			o.writeShort(cases.size());
			for (Object e : cases) {
				long[] c = (long[]) e;
				o.writeLong(c[1]);
				o.writeByte(1);
				o.writeUTF(name(c[0]));
				o.writeUTF("");
			}
		});
	}
}
