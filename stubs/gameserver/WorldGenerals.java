/*
 * Stand-in for the game's server (not the real server): the answers of the generals pages (list, detail,
 * equipment, refining, forging, extension), the dungeon and arena pages (the battle scene: BattleAnswers). Plain
 * data, no game rules; what the client sends that a later screen reads back is kept per player.
 */
package gameserver;

import static gameserver.WorldAnswers.*;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Registers the handlers of the generals, battle, dungeon and arena pages. */
final class WorldGenerals {

	private WorldGenerals() {
	}

	static void register(GameServer s) {
		registerGenerals(s);
		registerBattle(s);
		registerArena(s);
	}

	// ===================== generals =====================

	/**
	 * A general's four equipment slots (the client draws and picks slots 0-3, -1 an empty one): those the player
	 * put on it, at the slot it named. The first general wears two pieces from the start, 7101 in slot 0 and 7102
	 * in slot 1 (their records below name the bundled equipment 1 and 2 of scriptEquip.sc).
	 */
	static List<Long> equipIds(Player p, long general) {
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			ids.add(-1L);
		}
		for (Object e : worn(p)) {
			long[] a = (long[]) e;
			if (a[0] == general && a[2] >= 0 && a[2] < ids.size()) {
				ids.set((int) a[2], a[1]);
			}
		}
		return ids;
	}

	/** The worn pieces, {general, equipment, slot}; the first general's two on first use. */
	static List<Object> worn(Player p) {
		if (!p.kept.containsKey("equips")) {
			p.kept("equips").add(new long[] {GENERALS[0], 7101L, 0L});
			p.kept("equips").add(new long[] {GENERALS[0], 7102L, 1L});
		}
		return p.kept("equips");
	}

	/** GeneralData.loadGeneralRecords: a general's equipment ids and their records. */
	static void equipRecords(DataOutputStream o, Player p, long general) throws IOException {
		List<Long> ids = equipIds(p, general);
		o.writeLong(general);
		if (!generalIds(p, 0).contains(general)) {
			return;
		}
		o.writeByte(ids.size());
		for (long id : ids) {
			o.writeLong(id);
		}
		List<Long> worn = new ArrayList<>(ids);
		worn.removeIf(id -> id < 0);
		o.writeByte(worn.size());
		for (int i = 0; i < ids.size(); i++) {
			if (ids.get(i) < 0) {
				continue;
			}
			o.writeLong(ids.get(i));
			o.writeShort(1 + i);
			o.writeByte(2);
			o.writeByte(1);
			o.writeByte(0);
			o.writeShort(0);
			o.writeByte(i);
			o.writeByte(0);
			o.writeShort(1);
			o.writeShort(1);
			o.writeShort(1);
			o.writeUTF("");
		}
	}

	/** GeneralData.initGroup: a general's skill levels, two of its own and those the player learned. */
	static void skillLevels(DataOutputStream o, Player p, long general) throws IOException {
		List<Integer> skills = new ArrayList<>();
		skills.add(1);
		skills.add(2);
		for (Object e : p.kept("skills")) {
			long[] a = (long[]) e;
			if (a[0] == general) {
				skills.add((int) a[1]);
			}
		}
		o.writeLong(general);
		if (!generalIds(p, 0).contains(general)) {
			return;
		}
		o.writeByte(skills.size());
		for (int id : skills) {
			o.writeShort(id);
		}
	}

	/**
	 * GeneralData.readTeamFormations: the status (1 a load, 0 saved), then five teams of five general ids (-1 an
	 * empty place), those the player saved last.
	 */
	static void teams(DataOutputStream o, Player p, int status) throws IOException {
		List<Object> kept = p.kept("teams");
		o.writeByte(status);
		o.writeByte(5);
		for (int i = 0; i < 5; i++) {
			long[] row = i < kept.size() ? (long[]) kept.get(i) : new long[0];
			o.writeByte(i);
			o.writeUTF("");
			o.writeByte(5);
			for (int j = 0; j < 5; j++) {
				o.writeByte(j);
				o.writeLong(j < row.length ? row[j] : -1L);
			}
		}
	}

	/** GeneralPanel's answers that are only a result byte and a message (readResultReply). */
	static void resultReply(GameServer s, int request) {
		s.on(request, (q, r) -> ok(r.add(request + 0x7000)));
	}

	private static void registerGenerals(GameServer s) {
		// GeneralData periodic reload (0, group, role) -> ServerDataCache -32235: GeneralData.loadGeneral
		s.on(4629, (q, r) -> {
			q.in.readByte();
			int group = q.in.readByte() == 1 ? 1 : 0;
			DataOutputStream o = r.add(-32235);
			o.writeByte(0);
			o.writeByte(group);
			generals(o, q.player, group);
		});
		// GeneralPanel exchange info -> CountryExchangeData.readExchange
		s.on(4422, (q, r) -> {
			long now = now();
			DataOutputStream o = r.add(-32442);
			o.writeLong(1L);
			o.writeUTF(name(1));
			o.writeInt(0);
			o.writeUTF("");
			o.writeInt(1);
			o.writeLong(100L);
			o.writeLong(100L);
			o.writeInt(10);
			o.writeLong(now - 3600000L);
			o.writeLong(now + 3600000L);
			o.writeShort(1);
			o.writeShort(1);
			o.writeShort(10);
			o.writeShort(1);
			o.writeUTF(name(1));
			o.writeUTF("");
			o.writeLong(1L);
			o.writeUTF("");
			o.writeLong(PLACES[0]);
			o.writeUTF(name(PLACES[0]));
			o.writeLong(0L);
		});
		// GeneralPanel rename (general, name) -> GeneralPanel.readGeneralDetail (1: the general's fief rows follow),
		// GeneralData.loadGeneral
		s.on(4628, (q, r) -> {
			long id = q.in.readLong();
			q.player.kept("generalNames").add(new Object[] {id, q.in.readUTF()});
			DataOutputStream o = r.add(-32236);
			o.writeByte(1);
			o.writeLong(id);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(1);
			o.writeShort(1);
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeByte(i);
				o.writeInt(1000);
			}
			// then the generals with the new name, as the periodic reload (4629) brings them
			o = r.add(-32235);
			o.writeByte(0);
			o.writeByte(0);
			generals(o, q.player, 0);
		});
		// GeneralPanel.requestRecruitList (flag) -> GeneralPanel.onLoadItems (the bag)
		s.on(4635, (q, r) -> {
			DataOutputStream o = r.add(-32229);
			ok(o);
			bag(o, q.player);
		});
		// GeneralPanel.sendBuildQueueAdd (general, slot, build, flag) -> GeneralPanel.loadState
		s.on(4639, (q, r) -> {
			long id = q.in.readLong();
			DataOutputStream o = r.add(-32225);
			o.writeByte(0);
			o.writeByte(0);
			o.writeLong(id);
			o.writeLong(0L);
			o.writeLong(0L);
			o.writeLong(0L);
			o.writeLong(0L);
			if (generalIds(q.player, 0).contains(id)) {
				o.writeShort(1);
				o.writeShort(1);
			}
		});
		// GeneralPanel.sendAddPointPair (general, stat, stat, amount) -> GeneralPanel.onAddPointResult
		s.on(4640, (q, r) -> {
			DataOutputStream o = r.add(-32224);
			o.writeByte(0);
			generals(o, q.player, 0);
		});
		// GeneralPanel.sendAddPointFlag (general, stat, amount) -> GeneralPanel.handleDepotReply
		s.on(4642, (q, r) -> {
			long id = q.in.readLong();
			DataOutputStream o = r.add(-32222);
			o.writeByte(0);
			o.writeByte(0);
			o.writeLong(id);
			o.writeInt(0);
			o.writeLong(0L);
			o.writeLong(0L);
			o.writeByte(0);
			o.writeByte(0);
		});
		// GeneralPanel practice need info (general) -> GeneralPanel.readTimes
		s.on(4643, (q, r) -> {
			DataOutputStream o = r.add(-32221);
			o.writeByte(0);
			o.writeLong(100L);
			o.writeLong(10L);
			o.writeInt(100);
		});
		// GeneralPanel dismiss (general) -> GeneralPanel.onDismissSoldierReply (the generals left, GeneralData.initGroup)
		s.on(4644, (q, r) -> {
			long id = q.in.readLong();
			DataOutputStream o = r.add(-32220);
			ok(o);
			o.writeLong(id);
			o.writeLong(0L);
			q.player.kept("dismissed").add(id);
			generals(o, q.player, 0);
			bag(o, q.player);
			o.writeLong(PLACES[0]);
			o.writeByte(0);
		});
		// GeneralPanel practice cancel (general) -> GeneralPanel.readMessage
		s.on(4645, (q, r) -> {
			long id = q.in.readLong();
			DataOutputStream o = r.add(-32219);
			ok(o);
			o.writeByte(0);
			general(o, q.player, id);
		});
		// GeneralPanel.sendGeneralWithSoldier, .sendReinstate -> GeneralPanel.loadResumeData (the costs)
		for (int id : new int[] {4646, 4649}) {
			s.on(id, (q, r) -> {
				DataOutputStream o = r.add(-32218);
				ok(o);
				o.writeLong(1000L);
				o.writeLong(10L);
			});
		}
		// GeneralPanel recruit (general the list was asked for, 0 from the Recruit button; the picked candidate,
		// soldierIds[selectedSoldier]), or the Recruit button's list (GeneralPanel.sendAddPoint, general 0)
		// -> GeneralPanel.readGeneralList (the bag and the candidates)
		s.on(4648, (q, r) -> {
			q.in.readLong();
			long id = q.in.available() >= 8 ? q.in.readLong() : 0L;
			List<Object> recruited = q.player.kept("recruited");
			if (id > 0 && !recruited.contains(id)) {
				recruited.add(id);
			}
			List<Long> candidates = new ArrayList<>();
			for (long c = 2201L; candidates.size() < 2; c++) {
				if (!recruited.contains(c)) {
					candidates.add(c);
				}
			}
			DataOutputStream o = r.add(-32216);
			ok(o);
			o.writeLong(3600000L);
			bag(o, q.player);
			o.writeByte(candidates.size());
			for (long c : candidates) {
				o.writeLong(c);
				o.writeUTF(name(c));
				o.writeShort(0);
				o.writeByte(1);
				o.writeByte(1);
				o.writeShort(10);
				o.writeByte(1);
				for (int k = 0; k < 4; k++) {
					o.writeShort(10);
				}
			}
		});
		// GeneralPanel.sendUseItemRequest (general, slot, target) and BuildPanel item use 4650
		// -> GeneralPanel.onEquipReply
		s.on(4650, (q, r) -> {
			long id = q.in.readLong();
			DataOutputStream o = r.add(-32214);
			o.writeBoolean(true);
			o.writeUTF("");
			o.writeByte(0);
			equipRecords(o, q.player, id);
			generals(o, q.player, 0);
			bag(o, q.player);
			slots(o, q.player);
		});
		// BuildPanel.requestList (fief) of the research tab -> BuildPanel.readTechList
		s.on(4651, (q, r) -> WorldAnswers.techList(r, q.player, q.in.readLong()));
		// GeneralPanel.sendPrisonerLure (general, prisoner, pay) -> BuildPanel.readActionResult answers
		for (int id : new int[] {4660, 4662, 4664, 4667}) {
			s.on(id, (q, r) -> ok(r.add(id + 0x7000)));
		}
		// 4684 (general) -> GeneralPanel.onDismissReply (a dismissal's answer; no client code sends 4684 now)
		s.on(4684, (q, r) -> {
			long id = q.in.readLong();
			DataOutputStream o = r.add(-32180);
			ok(o);
			o.writeLong(id);
			o.writeLong(0L);
			q.player.kept("dismissed").add(id);
			generals(o, q.player, 0);
			bag(o, q.player);
		});
		// GeneralPanel.sendEquipInfoReq (general) -> GeneralPanel.readEquipData
		s.on(4688, (q, r) -> {
			DataOutputStream o = r.add(-32176);
			o.writeByte(0);
			equipRecords(o, q.player, q.in.readLong());
		});
		// GeneralPanel.sendEquipControl (general, equipment, 0 put on in slot 0 / 1 taken off) -> GeneralPanel.onEquipReply,
		// which all its senders prepare for (confirmRound) and which hands the answer to the open page
		s.on(4690, (q, r) -> {
			long general = q.in.readLong();
			long equip = q.in.readLong();
			int pos = q.in.readByte();
			List<Object> equips = worn(q.player);
			equips.removeIf(e -> ((long[]) e)[1] == equip);
			if (pos == 0) {
				equips.add(new long[] {general, equip, 0});
			}
			DataOutputStream o = r.add(-32214);
			o.writeBoolean(true);
			o.writeUTF(pos == 0 ? "Equipment put on." : "Equipment taken off.");
			o.writeByte(0);
			equipRecords(o, q.player, general);
			generals(o, q.player, 0);
			bag(o, q.player);
			slots(o, q.player);
		});
		// GeneralPanel.requestEquipLevelUp (general, equipment, flag) -> GeneralPanel.handleTrainReply
		s.on(4692, (q, r) -> {
			long general = q.in.readLong();
			DataOutputStream o = r.add(-32172);
			o.writeBoolean(true);
			o.writeUTF("");
			o.writeByte(0);
			equipRecords(o, q.player, general);
			generals(o, q.player, 0);
			bag(o, q.player);
		});
		// GeneralPanel skill info (general) -> GeneralPanel.readAndReset
		s.on(4704, (q, r) -> {
			DataOutputStream o = r.add(-32160);
			o.writeByte(0);
			skillLevels(o, q.player, q.in.readLong());
		});
		// GeneralPanel learn skill (0, general, skill) -> GeneralPanel.readAndReload
		s.on(4706, (q, r) -> {
			q.in.readByte();
			long general = q.in.readLong();
			q.player.kept("skills").add(new long[] {general, q.in.readShort()});
			DataOutputStream o = r.add(-32158);
			ok(o);
			o.writeByte(0);
			general(o, q.player, general);
			skillLevels(o, q.player, general);
			bag(o, q.player);
		});
		// GeneralPanel.requestFamousGenerals (page, type) -> GeneralPanel.readSkillTable
		s.on(4720, (q, r) -> {
			q.in.readShort();
			DataOutputStream o = r.add(-32144);
			o.writeByte(q.in.readByte() == 1 ? 1 : 0);
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeUTF(name(2301L + i));
				for (int k = 0; k < 2; k++) {
					o.writeShort(1);
				}
				o.writeByte(0);
				for (int k = 0; k < 6; k++) {
					o.writeShort(1);
				}
			}
		});
		// GeneralPanel.sendFamousSearch, .sendGeneralRefresh -> GeneralPanel.loadState2, .readFormationInfo; the
		// generals page's 4728 (GeneralManagerPage.requestData) also brings the team table (status 1, a plain load)
		resultReply(s, 4722);
		s.on(4728, (q, r) -> {
			ok(r.add(-32136));
			teams(r.add(-32128), q.player, 1);
		});
		// GeneralPanel.sendFamousBuy (1, name, id) -> GeneralPanel.showReplyDialog (bag, famous list)
		s.on(4724, (q, r) -> {
			DataOutputStream o = r.add(-32140);
			ok(o);
			bag(o, q.player);
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeUTF(name(2301L + i));
				o.writeShort(1);
				o.writeShort(0);
				o.writeByte(0);
				o.writeLong(3600000L);
			}
		});
		// GeneralPanel.sendFamousDetail (1, name) -> GeneralPanel.readPlayerInfo
		s.on(4726, (q, r) -> {
			q.in.readByte();
			String asked = q.in.readUTF();
			DataOutputStream o = r.add(-32138);
			o.writeByte(0);
			o.writeUTF(asked);
			o.writeLong(-1L);
			o.writeUTF("");
			o.writeUTF("");
			o.writeByte(2);
			o.writeLong(2301L);
			o.writeUTF(asked);
			o.writeShort(1);
			o.writeShort(1);
		});
		// BuildPanel item use (fief, item type, item id) with GeneralPanel's codes 4630, 4632, 4637, and
		// GeneralPanel.sendUseItem (general, slot, count, pay) under 4630
		// -> GeneralPanel.onUseItemReply, .onAddReply, .onWashResult
		s.on(4630, (q, r) -> useItemReply(r, q.player, firstGeneral(q.player)));
		s.on(4632, (q, r) -> {
			DataOutputStream o = r.add(-32232);
			o.writeByte(0);
			bag(o, q.player);
			o.writeLong(firstGeneral(q.player));
			o.writeShort(100);
			o.writeShort(100);
		});
		s.on(4637, (q, r) -> {
			long id = firstGeneral(q.player);
			DataOutputStream o = r.add(-32227);
			o.writeByte(0);
			generals(o, q.player, 0);
			o.writeLong(id);
			o.writeByte(0);
			o.writeInt(0);
			bag(o, q.player);
		});
		// GeneralExtend.requestExtend (mode, slot type) -> GeneralExtend.readExtendResult (-30460, which the
		// dispatch gives to that reader; the pair -7544 is ShiftServerState's), with the extensions made so far
		s.on(25224, (q, r) -> {
			int mode = q.in.readByte();
			List<Object> extensions = q.player.kept("generalExtensions");
			if (mode == 1) {
				extensions.add((int) q.in.readByte());
			}
			DataOutputStream o = r.add(-30460);
			o.writeByte(1);
			o.writeUTF("");
			o.writeByte(0);
			o.writeByte(1);
			o.writeByte(extensions.size());
			o.writeByte(0);
			o.writeShort(1);
			o.writeInt(100);
			o.writeInt(0);
			o.writeUTF("");
			bag(o, q.player);
		});
		// EquipLianhunPanel open -> EquipLianhunPanel.onInit (effect table and costs)
		s.on(25215, (q, r) -> {
			DataOutputStream o = r.add(-7553);
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeByte(2);
				for (int slot = 1; slot <= 2; slot++) {
					o.writeByte(slot);
					o.writeShort(1);
					o.writeShort(10);
				}
			}
			o.writeInt(10);
			o.writeInt(1);
			o.writeInt(100);
			o.writeShort(1);
			o.writeShort(1);
			o.writeByte(1);
			o.writeShort(2);
			o.writeShort(1);
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeByte(i + 1);
				o.writeShort(10);
			}
		});
		// EquipLianhunPanel upgrade (equipment, general, tab, checks) -> EquipLianhunPanel.onUpgrade,
		// the equipment's note counting the upgrades asked for
		s.on(25216, (q, r) -> {
			long equip = q.in.readLong();
			long general = q.in.readLong();
			List<Object> done = q.player.kept("lianhun");
			done.add(equip);
			int times = 0;
			for (Object e : done) {
				times += e.equals(equip) ? 1 : 0;
			}
			DataOutputStream o = r.add(-7552);
			iok(o);
			o.writeLong(equip);
			o.writeUTF("+" + times);
			bag(o, q.player);
			o.writeLong(general);
			if (general >= 0L) {
				generals(o, q.player, 0);
			}
		});
		// EquipLianhunPanel result text -> EquipLianhunPanel.onResult
		s.on(25217, (q, r) -> r.add(-7551).writeUTF(""));
		// GeneralFiefPage grow-up (general, count) -> -32139, whose reader is VipPanel.readVipInfo: its
		// error branch (-1, text) ends the wait
		s.on(4725, (q, r) -> {
			DataOutputStream o = r.add(-32139);
			o.writeByte(-1);
			o.writeUTF("");
		});
		// GeneralFiefPage.saveChangeTeam (2, rows of general ids) -> GeneralData.readGeneralRank
		// (readTeamFormations), status 0: saved
		s.on(4736, (q, r) -> {
			q.in.readByte();
			List<Object> teams = q.player.kept("teams");
			teams.clear();
			for (int n = q.in.readByte(), i = 0; i < n; i++) {
				q.in.readByte();
				teams.add(longs(q.in, q.in.readByte()));
			}
			teams(r.add(-32128), q.player, 0);
		});
	}

	/** GeneralPanel.onUseItemReply: the bag and the generals after an item was used on one. */
	static void useItemReply(Replies r, Player p, long general) throws IOException {
		DataOutputStream o = r.add(-32234);
		o.writeByte(0);
		bag(o, p);
		o.writeLong(general);
		generals(o, p, 0);
	}

	// ===================== battle, dungeon =====================

	private static void registerBattle(GameServer s) {
		// the battle scene (5890, 5892, 5894) and the hurdle menu (6402) are answered in BattleAnswers
		// BattleFlow.sendReconnect -> BattleFlow.loadSaveData (-26312): two copy groups, the first open with two
		// chests (the first opened), the second not yet open
		s.on(6456, (q, r) -> {
			DataOutputStream o = r.add(-26312);
			o.writeByte(0);
			o.writeByte(2);
			for (int g = 0; g < 2; g++) {
				o.writeShort(g + 1);
				o.writeShort(0);
				o.writeShort(2);
				o.writeShort(0);
				o.writeUTF(name(g + 1));
				o.writeBoolean(g == 0);
				if (g == 0) {
					o.writeByte(2);
					for (int c = 0; c < 2; c++) {
						o.writeShort(10 + c);
						o.writeBoolean(c == 0);
						o.writeByte(1);
					}
				}
			}
		});
	}

	// ===================== arena =====================

	/** The arena line-up of a kind (0 attack, 1 defence): per slot a general, soldier type and count. */
	static long[][] arenaTeam(Player p, int kind) {
		List<Object> kept = p.kept("arenaTeam" + kind);
		if (kept.isEmpty()) {
			List<Long> own = generalIds(p, 0);
			for (int i = 0; i < 2; i++) {
				kept.add(new long[] {i, i < own.size() ? own.get(i) : GENERALS[i], 1, 100});
			}
		}
		long[][] team = new long[kept.size()][];
		for (int i = 0; i < team.length; i++) {
			team[i] = (long[]) kept.get(i);
		}
		return team;
	}

	/** A kept arena strategy of a kind (0 primary, 1 default). */
	static int arenaStrategy(Player p, int kind) {
		List<Object> kept = p.kept("arenaStrategy" + kind);
		return kept.isEmpty() ? 0 : (Integer) kept.get(kept.size() - 1);
	}

	/** ArenaPage.loadStrategies: both line-ups and the two strategies. */
	static void arenaStrategies(DataOutputStream o, Player p) throws IOException {
		for (int kind = 0; kind < 2; kind++) {
			long[][] team = arenaTeam(p, kind);
			o.writeByte(team.length);
			for (long[] slot : team) {
				o.writeLong(slot[1]);
				o.writeShort((int) slot[2]);
				o.writeShort((int) slot[3]);
			}
		}
		o.writeByte(arenaStrategy(p, 1));
		o.writeByte(arenaStrategy(p, 0));
	}

	/** ArenaPage.loadRanks: two opponents. */
	static void arenaRanks(DataOutputStream o) throws IOException {
		o.writeByte(2);
		for (int i = 0; i < 2; i++) {
			o.writeLong(9201L + i);
			o.writeShort(i + 1);
			o.writeInt(1000);
			o.writeInt(10);
			o.writeUTF(name(9201L + i));
			o.writeByte(0);
			o.writeByte(2);
			for (int k = 0; k < 2; k++) {
				o.writeShort(1);
				o.writeShort(100);
			}
		}
	}

	/** The arena challenges the player made (opponent, time), two plain ones first. */
	static List<Object> arenaRecords(Player p) {
		long t = now();
		return seeded(p, "arenaRecords", new long[] {9201L, t - 7200000L}, new long[] {9202L, t - 3600000L});
	}

	/** ArenaPage.loadConfig: the counters and the challenges the player made, as its records. */
	static void arenaConfig(DataOutputStream o, Player p) throws IOException {
		List<Object> records = arenaRecords(p);
		o.writeInt(0);
		o.writeShort(5);
		o.writeShort(10);
		o.writeByte(0);
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(records.size());
		for (int i = 0; i < records.size(); i++) {
			long[] rec = (long[]) records.get(i);
			o.writeByte(0);
			o.writeInt(i + 1);
			o.writeUTF(name(rec[0]));
			o.writeByte(1);
			o.writeLong(rec[1]);
			o.writeLong(rec[1]);
			o.writeUTF("");
			o.writeLong(rec[0]);
			o.writeByte(0);
		}
	}

	private static void registerArena(GameServer s) {
		// ArenaPage.showMainMessage -> ArenaPage.openArenaMenu (-7572), "whose reply opens the menu"; the
		// pair -7584 (onArenaInfo) answers the sub-info of 25196
		s.on(25184, (q, r) -> {
			DataOutputStream o = r.add(-7572);
			o.writeByte(0);
			arenaStrategies(o, q.player);
			arenaRanks(o);
			arenaConfig(o, q.player);
			o.writeByte(q.player.kept("arenaBonus").isEmpty() ? 0 : 1);
			o.writeInt(1);
			o.writeUTF("");
		});
		// ArenaPage.sendAttTimes (sub-type 0 buy, 1 cooldown, 2 ranks) -> ArenaPage.onArenaInfo (-7584)
		s.on(25196, (q, r) -> {
			int sub = q.in.readByte();
			DataOutputStream o = r.add(-7584);
			o.writeByte(sub);
			o.writeShort(0);
			o.writeLong(now());
			if (sub == 2) {
				arenaRanks(o);
				o.writeInt(2);
			} else {
				o.writeShort(5);
				o.writeShort(10);
				o.writeByte(0);
				if (sub == 1) {
					o.writeByte(0);
					o.writeLong(0L);
				}
			}
		});
		// ArenaPage top list -> ArenaPage.assembleArenaList
		s.on(25186, (q, r) -> {
			DataOutputStream o = r.add(-7582);
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeInt(i + 1);
				o.writeUTF(i == 0 ? q.player.roleName : name(9201L));
				o.writeUTF("");
				o.writeInt(1000 - i);
			}
		});
		// ArenaPage.sendShopMsg (1 open, 2 refresh, 3 buy; item) -> ArenaPage.drawGoods, the items bought
		// marked
		s.on(25188, (q, r) -> {
			int kind = q.in.readShort();
			int item = q.in.readByte();
			List<Object> bought = q.player.kept("arenaBought");
			if (kind == 3) {
				bought.add(item);
			}
			DataOutputStream o = r.add(-7580);
			o.writeByte(0);
			o.writeShort(kind);
			o.writeByte(2);
			o.writeInt(100);
			o.writeShort(0);
			o.writeShort(0);
			for (int i = 0; i < 2; i++) {
				o.writeShort(1 + i);
				o.writeShort(10);
				o.writeInt(i);
				o.writeByte(1);
				o.writeByte(bought.contains(i) ? 1 : 0);
				o.writeByte(0);
				o.writeShort(1);
				o.writeUTF("");
				o.writeUTF(name(1 + i));
			}
		});
		// ArenaPage daily bonus -> ArenaPage.onRewardClaim (claimed once kept)
		s.on(25190, (q, r) -> {
			List<Object> bonus = q.player.kept("arenaBonus");
			DataOutputStream o = r.add(-7578);
			o.writeByte(bonus.isEmpty() ? 0 : -2);
			o.writeUTF("");
			bonus.add(now());
			o.writeByte(1);
			o.writeLong(0L);
			o.writeInt(100);
		});
		// ArenaPage.sendSolidInfo (0, 1 or 2 both) -> ArenaPage.parseRanking (soldier types and counts)
		s.on(25192, (q, r) -> {
			int tp = q.in.readByte();
			DataOutputStream o = r.add(-7576);
			o.writeByte(tp);
			for (int n = tp == 2 ? 2 : 1, k = 0; k < n; k++) {
				o.writeShort(2);
				for (int i = 0; i < 2; i++) {
					o.writeShort(1 + i);
					o.writeInt(100);
				}
			}
		});
		// ArenaPage.sendGenChange (kind, slot, general or -1, soldier type, count) -> ArenaPage.onTeamSetup
		s.on(25194, (q, r) -> {
			int kind = q.in.readByte() == 1 ? 1 : 0;
			int slot = q.in.readByte();
			long general = q.in.readLong();
			int type = q.in.readShort();
			int count = q.in.readShort();
			arenaTeam(q.player, kind);
			List<Object> team = q.player.kept("arenaTeam" + kind);
			team.removeIf(e -> ((long[]) e)[0] == slot);
			if (general >= 0) {
				team.add(new long[] {slot, general, type, count});
			}
			DataOutputStream o = r.add(-7574);
			o.writeShort(0);
			arenaStrategies(o, q.player);
		});
		// ArenaPage.sendBattle (opponent, values) -> ArenaPage.onRankChange, the challenge kept as a record
		s.on(25198, (q, r) -> {
			arenaRecords(q.player).add(new long[] {q.in.readLong(), now()});
			DataOutputStream o = r.add(-7570);
			o.writeShort(0);
			arenaConfig(o, q.player);
			arenaRanks(o);
		});
		// ArenaPage strategy (kind, choice) -> ArenaPage.finalizeTactics
		s.on(25200, (q, r) -> {
			int kind = q.in.readByte() == 1 ? 1 : 0;
			int choice = q.in.readByte();
			q.player.kept("arenaStrategy" + kind).add(choice);
			DataOutputStream o = r.add(-7568);
			o.writeByte(0);
			o.writeByte(kind);
			o.writeByte(choice);
		});
	}
}
