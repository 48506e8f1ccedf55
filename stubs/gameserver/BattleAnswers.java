/*
 * Stand-in for the game's server (not the real server): the answers of the battle scene (units on both sides),
 * the hurdle menu (BattleMenu: menu state, paid challenge, hurdle lists, grab cities, reports) and the dungeon
 * flow's team requests (BattleFlow). Plain data, no game rules; what the client sends that a later screen reads
 * back (the hurdle, city, copy and team it picked, the run a paid challenge opened) is kept per player and given back.
 */
package gameserver;

import static gameserver.WorldAnswers.*;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/** Registers the handlers of the battle scene and the hurdle menu. */
final class BattleAnswers {

	/** The enemy units of every battle; the player's side is its own generals. */
	static final long[] ENEMIES = {5001L, 5002L};
	/** The grab cities of the hurdle menu. */
	static final long[] CITIES = {6001L, 6002L};
	/** The battle of the hurdle run's current level. */
	static final long RUN_BATTLE = 8001L;

	private BattleAnswers() {
	}

	static void register(GameServer s) {
		registerBattle(s);
		registerHurdles(s);
		registerFlow(s);
	}

	// ===================== battle scene =====================

	/** One unit as BattleScene reads it: id, name, kind, level, value, count, action. */
	static void unit(DataOutputStream o, long id) throws IOException {
		o.writeLong(id);
		o.writeUTF(name(id));
		o.writeShort(1);
		o.writeShort(1);
		o.writeInt(100);
		o.writeShort(100);
		o.writeShort(0);
	}

	/** The units of a side: the player's generals (side 0) or the enemies (side 1). */
	static long[] side(Player p, int side) {
		if (side == 1) {
			return ENEMIES;
		}
		List<Long> own = generalIds(p, 0);
		long[] ids = new long[Math.min(2, own.size())];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = own.get(i);
		}
		return ids.length == 0 ? GENERALS : ids;
	}

	/** Both sides' troops: per side the advance, one group of its units on its march (20 s long, just set out). */
	static void troops(DataOutputStream o, Player p) throws IOException {
		for (int side = 0; side < 2; side++) {
			long[] ids = side(p, side);
			o.writeShort(0);
			o.writeShort(1);
			o.writeInt(20000);
			o.writeInt(0);
			o.writeByte(ids.length);
			for (long id : ids) {
				unit(o, id);
			}
		}
	}

	/** Front ranks (the sides' units, one rank) and rear ranks (one rank of two empty slots) of both sides. */
	static void ranks(DataOutputStream o, Player p) throws IOException {
		for (int side = 0; side < 2; side++) {
			long[] ids = side(p, side);
			o.writeByte(1);
			o.writeByte(ids.length);
			for (long id : ids) {
				unit(o, id);
			}
		}
		for (int side = 0; side < 2; side++) {
			o.writeByte(1);
			o.writeByte(2);
			o.writeLong(-1L);
			o.writeLong(-1L);
		}
	}

	/** A scene header: ok, the mode asked, phase, not automatic. */
	static void header(DataOutputStream o, int mode) throws IOException {
		o.writeByte(0);
		o.writeByte(mode);
		o.writeShort(0);
		o.writeBoolean(false);
	}

	/** BattleScene.readSceneUpdate: no commands. */
	static void sceneUpdate(DataOutputStream o) throws IOException {
		o.writeShort(0);
	}

	private static void registerBattle(GameServer s) {
		// BattleScene.openRemoteAction (mode up to 3, target) -> BattleScene.readSceneInfo: both sides with units;
		// the battle info of the army page (mode 1) is the running battle (scene mode 0), which the scene shows
		s.on(5890, (q, r) -> {
			int mode = q.in.readByte();
			long target = q.in.readLong();
			if (mode == 1) {
				mode = 0;
			}
			DataOutputStream o = r.add(-30974);
			header(o, mode);
			if (mode == 0 || mode == 2 || mode == 3) {
				o.writeByte(0);
				o.writeLong(target);
				o.writeInt(0);
				troops(o, q.player);
				ranks(o, q.player);
			}
			sceneUpdate(o);
		});
		// BattleScene aim (attacker, defender) -> BattleScene.readSceneUpdate
		s.on(5892, (q, r) -> sceneUpdate(r.add(-30972)));
		// BattleScene.openRemoteAction (mode 4 and up, target) -> BattleScene.readSceneResult
		s.on(5894, (q, r) -> {
			int mode = q.in.readByte();
			long target = q.in.readLong();
			DataOutputStream o = r.add(-30970);
			header(o, mode);
			if (mode == 4) {
				o.writeByte(0);
				o.writeLong(target);
				o.writeInt(0);
				o.writeShort(0);
				o.writeShort(0);
				ranks(o, q.player);
			}
			sceneUpdate(o);
		});
	}

	// ===================== hurdle menu =====================

	/** The last value a request of the player carried under a kind, or the fallback. */
	static long last(Player p, String kind, long fallback) {
		List<Object> kept = p.kept(kind);
		return kept.isEmpty() ? fallback : (Long) kept.get(kept.size() - 1);
	}

	static void keep(Player p, String kind, long value) {
		List<Object> kept = p.kept(kind);
		kept.clear();
		kept.add(value);
	}

	private static void registerHurdles(GameServer s) {
		// BattleMenu.refreshTaskInfo / requestSweepData -> -31738, read by BattleMenu.readMenuState while the
		// menu is up (BattleMenu.mode 2): the battle of the run's current level; before a paid challenge (6410)
		// no attempt (0), one sweep coin, the challenge's cooldown end and cost (the paid challenge panel,
		// action 1); after it a run (3) in hurdle 1 at its first level (its level grid, action 2)
		s.on(6402, (q, r) -> {
			boolean run = last(q.player, "run", 0) == 1;
			DataOutputStream o = r.add(-31738);
			o.writeLong(RUN_BATTLE);
			o.writeByte(run ? 3 : 0);
			o.writeByte(1);
			o.writeByte(0);
			o.writeByte(0);
			o.writeBoolean(false);
			if (run) {
				o.writeLong(1L);
				o.writeShort(10);
				o.writeByte(0);
				o.writeUTF(name(10));
			} else {
				o.writeLong(now() + 3600000L);
				o.writeInt(20);
			}
		});
		// BattleMenu.sendReturnCmd (6400) -> -30464 (GeneralExtend.readExtendList: a result and a message):
		// done; the run ends
		s.on(6400, (q, r) -> {
			keep(q.player, "run", 0);
			ok(r.add(-30464));
		});
		// the paid challenge (6410) -> -30454, which GeneralExtend.readTalentResult hands on to
		// BattleMenu.loadNoticeData while the menu is up: tip 0 (the stage opens), no message, the server time;
		// the run is kept for the next menu state
		s.on(6410, (q, r) -> {
			keep(q.player, "run", 1);
			DataOutputStream o = r.add(-30454);
			o.writeInt(0);
			o.writeUTF("");
			o.writeLong(now());
		});
		// BattleMenu.requestCityList -> -30460 (GeneralExtend.readExtendResult hands on to
		// BattleMenu.parseHurdleList): ten hurdles (the level grid draws ten), each with five level keys
		// (hurdle * 10 + level; its grid draws five)
		s.on(6404, (q, r) -> {
			DataOutputStream o = r.add(-30460);
			o.writeInt(10);
			for (int c = 1; c <= 10; c++) {
				o.writeLong(c);
				o.writeByte(c == 1 ? 1 : 0);
				o.writeUTF(name(c));
				o.writeInt(5);
				for (int k = 0; k < 5; k++) {
					o.writeShort(c * 10 + k);
					o.writeUTF(name(c * 10 + k));
				}
			}
		});
		// BattleMenu.requestCityInfo(2) (place type) -> -30458 (BattleMenu.parseCityList): the grab cities
		s.on(6406, (q, r) -> {
			DataOutputStream o = r.add(-30458);
			o.writeInt(0);
			o.writeInt(CITIES.length);
			for (int i = 0; i < CITIES.length; i++) {
				o.writeLong(CITIES[i]);
				o.writeShort(i);
				o.writeUTF(name(CITIES[i]));
				o.writeByte(i * 2 + 1);
				o.writeByte(2);
				o.writeLong(now());
				o.writeByte(1);
				o.writeLong(-1L);
			}
		});
		// BattleMenu.requestHurdleSelect (hurdle) -> -30456 (BattleMenu.parseHurdleChoice): the hurdle asked,
		// its two levels
		s.on(6408, (q, r) -> {
			int hurdle = q.in.readInt();
			keep(q.player, "hurdle", hurdle);
			DataOutputStream o = r.add(-30456);
			o.writeByte(0);
			o.writeShort(hurdle);
			o.writeUTF(name(hurdle));
			o.writeUTF(name(hurdle));
			o.writeInt(2);
			for (int i = 0; i < 2; i++) {
				o.writeUTF(name(hurdle * 10 + i));
				o.writeShort(i);
				o.writeInt(hurdle * 10 + i);
				o.writeInt(100);
				o.writeUTF(name(hurdle * 10 + i));
				o.writeInt(1);
			}
		});
		// BattleMenu.requestDrenaStatus -> -30452 (BattleMenu.loadData): two groups of two stages
		s.on(6412, (q, r) -> {
			DataOutputStream o = r.add(-30452);
			o.writeInt(0);
			o.writeInt(2);
			for (int g = 0; g < 2; g++) {
				o.writeInt(2);
				for (int i = 0; i < 2; i++) {
					long id = 7001L + g * 2 + i;
					o.writeLong(id);
					for (int t = 0; t < 5; t++) {
						o.writeUTF(name(id));
					}
					o.writeInt(1);
					o.writeUTF(name(id));
				}
			}
		});
		// BattleMenu.requestCityDetail (city, page) -> -30448 (BattleMenu.loadEntries): the city asked, two entries
		s.on(6416, (q, r) -> {
			long city = q.in.readLong();
			keep(q.player, "grabCity", city);
			DataOutputStream o = r.add(-30448);
			o.writeInt(0);
			o.writeLong(city);
			o.writeByte(1);
			o.writeLong(-1L);
			o.writeShort(0);
			o.writeShort(0);
			o.writeInt(2);
			for (int i = 0; i < 2; i++) {
				o.writeUTF(name(city * 10 + i));
				o.writeShort(1);
				o.writeInt(1);
				o.writeInt(0);
				o.writeUTF(name(city * 10 + i));
				o.writeLong(60000L);
			}
		});
		// BattleMenu.requestBattleInfo (city) -> -30446 (BattleMenu.parseCityPool): that city, open
		s.on(6418, (q, r) -> {
			long city = q.in.readLong();
			keep(q.player, "grabCity", city);
			DataOutputStream o = r.add(-30446);
			o.writeInt(0);
			o.writeLong(city);
			o.writeByte(1);
			o.writeLong(-1L);
			o.writeLong(0L);
			o.writeLong(0L);
			o.writeInt(0);
			o.writeUTF(name(city));
			o.writeUTF(name(city));
			o.writeBoolean(false);
		});
		// the join menu's reports (6420) -> -30444 (BattleMenu.parseBattleReports): one line per grab city
		s.on(6420, (q, r) -> {
			DataOutputStream o = r.add(-30444);
			o.writeInt(0);
			o.writeInt(CITIES.length);
			for (long city : CITIES) {
				o.writeUTF(name(last(q.player, "grabCity", city)));
			}
		});
		// BattleMenu.sendCancelCmd (6414) -> -30450, whose reader (GeneralExtend.readAwakenInfo) reads a
		// result and a message: done
		s.on(6414, (q, r) -> ok(r.add(-30450)));
		// BattleMenu.requestReinforce -> -30440 (BattleMenu.loadFileText): the rule text
		s.on(6424, (q, r) -> r.add(-30440).writeUTF(name(6424)));
		// a report's course check (6422: long combat id, short type) -> -30442, which the dispatch hands to
		// BagPanel.readItemUpdate: the bag as it is kept
		s.on(6422, (q, r) -> HdAnswers.bagTable(r.add(-30442), q.player));
		// the escort notice (25205, EscortPage, which nothing opens) -> -7563, which the dispatch hands to
		// EscortPage.readEscortNotice while that page waits for it: the notice text
		s.on(25205, (q, r) -> r.add(-7563).writeUTF(name(25205)));
	}

	// ===================== dungeon flow =====================

	private static void registerFlow(GameServer s) {
		// On the flow page (status 69) these types are read by BattleFlow (TaskAchievePanel hands them on).
		// BattleFlow.requestFbGroups (copy) -> -30414 BattleFlow.loadGroupData: two teams of that copy
		s.on(6450, (q, r) -> {
			short copy = q.in.readShort();
			keep(q.player, "copy", copy);
			DataOutputStream o = r.add(-30414);
			o.writeByte(2);
			o.writeShort(copy);
			for (int i = 0; i < 2; i++) {
				o.writeInt(8001 + i);
				o.writeByte(1);
				o.writeUTF(name(8001 + i));
				o.writeUTF(name(copy));
			}
		});
		// the join confirm (copy, team) -> -30412 BattleFlow.onTeamInfo: the team joined, its player and two
		// members without slots
		s.on(6452, (q, r) -> {
			q.in.readShort();
			int team = q.in.readInt();
			keep(q.player, "team", team);
			DataOutputStream o = r.add(-30412);
			o.writeByte(0);
			o.writeByte(0);
			o.writeInt(team);
			o.writeShort(0);
			o.writeUTF(q.player.roleName);
			long[] ids = side(q.player, 0);
			o.writeByte(ids.length);
			for (long id : ids) {
				o.writeLong(id);
				o.writeUTF(name(id));
				o.writeByte(1);
				o.writeByte(0);
			}
		});
		// BattleFlow.requestTeamDetail (copy, chapter, elite) -> -30410 BattleFlow.onTeamDetail: the team joined
		s.on(6454, (q, r) -> {
			DataOutputStream o = r.add(-30410);
			o.writeByte(1);
			o.writeLong(last(q.player, "team", 8001));
			o.writeByte(1);
			o.writeShort(1);
			o.writeInt(0);
		});
		// the team exit (slot, team) -> -30406 BattleFlow.onActionResult: done (0)
		s.on(6458, (q, r) -> r.add(-30406).writeByte(0));
		// BattleFlow chest records (chest) -> -30404 BattleFlow.readRecords: two records of that chest
		s.on(6460, (q, r) -> {
			short chest = q.in.readShort();
			DataOutputStream o = r.add(-30404);
			o.writeShort(0);
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeLong(chest * 10 + i);
				o.writeUTF(name(chest));
				o.writeUTF(name(chest * 10 + i));
				o.writeLong(1);
				o.writeLong(chest);
			}
		});
		// the battle start (6461) -> -30403 BattleFlow.onStartBattle: started (0)
		s.on(6461, (q, r) -> {
			DataOutputStream o = r.add(-30403);
			o.writeByte(0);
			o.writeUTF("");
		});
		// BattleFlow.requestFbResult (code) -> -30402 BattleFlow.loadResult: 0, which asks the flow again (6456)
		s.on(6462, (q, r) -> {
			DataOutputStream o = r.add(-30402);
			o.writeByte(0);
			o.writeUTF("");
		});
	}
}
