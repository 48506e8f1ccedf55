/*
 * Stand-in for the game's server (not the real server): the answers of the city, world, buildings, army,
 * expedition, treasure hunt and escort pages, and the data the other World* parts share (WorldGenerals:
 * generals, battle, dungeon, arena; WorldCourt: the officer court). Plain data, no game rules; what the client
 * sends that a later screen reads back is kept per player.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Registers this part's request handlers. */
final class WorldAnswers {

	/** Two cities of the map not the player's; the player's generals (group 0), captives (group 1), first armies. */
	static final long[] PLACES = {1001L, 1002L};
	static final long[] GENERALS = {2001L, 2002L};
	static final long[] CAPTIVES = {2101L, 2102L};
	static final long[] ARMIES = {3001L, 3002L};
	static final long[] TREASURES = {4001L, 4002L, 4003L};
	/** The soldier kinds of the train list (ids 1, 2), each with the most one order trains. */
	static final int[] TRAIN_MOST = {5, 8};
	/** The soldier kinds of the recruit list (ids 1, 2), each with the most one order recruits. */
	static final long[] RECRUIT_MOST = {6L, 4L};
	/** The techs of the research list (ids 1, 2). */
	static final int TECHS = 2;

	/** An army of the player: what an expedition or dispatch sent, given back by the army page. */
	static final class Army {
		final long id;
		final int type;
		final long target;
		final List<Long> units = new ArrayList<>();
		final List<Byte> strategies = new ArrayList<>();

		Army(long id, int type, long target) {
			this.id = id;
			this.type = type;
			this.target = target;
		}
	}

	private WorldAnswers() {
	}

	static void register(GameServer s) {
		registerWorld(s);
		registerEscortAndTreasure(s);
		WorldGenerals.register(s);
		WorldCourt.register(s);
	}

	// ===================== helpers =====================

	static long now() {
		return System.currentTimeMillis();
	}

	/** The result byte 0 and an empty message that most answers start with. */
	static void ok(DataOutputStream o) throws IOException {
		o.writeByte(0);
		o.writeUTF("");
	}

	/** The result int 0 and an empty message. */
	static void iok(DataOutputStream o) throws IOException {
		o.writeInt(0);
		o.writeUTF("");
	}

	static String name(long id) {
		return "#" + id;
	}

	/** One record of plain values v in a field layout: b byte, s short, i int, l long, u text. */
	static void rec(DataOutputStream o, String layout, int v) throws IOException {
		for (char c : layout.toCharArray()) {
			switch (c) {
			case 'b':
				o.writeByte(v);
				break;
			case 's':
				o.writeShort(v);
				break;
			case 'i':
				o.writeInt(v);
				break;
			case 'l':
				o.writeLong(v);
				break;
			default:
				o.writeUTF(name(v));
			}
		}
	}

	/** A count (byte b or short s) of two records of a layout, with values 1 and 2. */
	static void table(DataOutputStream o, char count, String layout) throws IOException {
		if (count == 'b') {
			o.writeByte(2);
		} else {
			o.writeShort(2);
		}
		rec(o, layout, 1);
		rec(o, layout, 2);
	}

	/** The list kept under kind, given two plain first entries when it is first used. */
	static List<Object> seeded(Player p, String kind, Object first, Object second) {
		List<Object> kept = p.kept(kind);
		if (kept.isEmpty() && !p.kept.containsKey(kind + ".seeded")) {
			p.kept(kind + ".seeded");
			kept.add(first);
			kept.add(second);
		}
		return kept;
	}

	static long[] longs(DataInputStream in, int n) throws IOException {
		long[] a = new long[Math.max(n, 0)];
		for (int i = 0; i < a.length; i++) {
			a[i] = in.readLong();
		}
		return a;
	}

	/** One of the player's first two armies: a general garrisoned in its fief or in a place of the map. */
	static Army firstArmy(Player p, int i) {
		Army a = new Army(ARMIES[i], 2, i == 0 ? fief(p) : PLACES[i]);
		a.units.add(GENERALS[i]);
		a.strategies.add((byte) 0);
		return a;
	}

	@SuppressWarnings("unchecked")
	static List<Army> armies(Player p) {
		return (List<Army>) (List<?>) seeded(p, "armies", firstArmy(p, 0), firstArmy(p, 1));
	}

	/** The player's generals of a group: group 0 with the recruited and without the dismissed ones. */
	static List<Long> generalIds(Player p, int group) {
		List<Long> ids = new ArrayList<>();
		for (long id : group == 0 ? GENERALS : CAPTIVES) {
			ids.add(id);
		}
		if (group == 0) {
			for (Object id : p.kept("recruited")) {
				if (!ids.contains(id)) {
					ids.add((Long) id);
				}
			}
			ids.removeAll(p.kept("dismissed"));
		}
		return ids;
	}

	/** A general's name: the one the player gave it, else its id. */
	static String generalName(Player p, long id) {
		String name = name(id);
		for (Object e : p.kept("generalNames")) {
			Object[] a = (Object[]) e;
			if ((Long) a[0] == id) {
				name = (String) a[1];
			}
		}
		return name;
	}

	/** One general record of GeneralData.readGeneralFields (state 0), after its id. */
	static void generalFields(DataOutputStream o, Player p, int group, long id, int level) throws IOException {
		o.writeUTF(generalName(p, id));
		o.writeShort(20000 + level); // head picture (GeneralData.getIcon): a plain picture of the resource channel
		o.writeByte(1);
		o.writeByte(1);
		o.writeShort(1);
		o.writeShort(10 * level);
		o.writeByte(level); // the general's level (GeneralData.levels: the list is sorted by it, a 0 ends it)
		o.writeInt(100 * level);
		o.writeInt(100 * level);
		for (int i = 0; i < 9; i++) {
			o.writeShort(10 + i);
		}
		o.writeInt(0);
		o.writeByte(1);
		o.writeByte(1);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeLong(fief(p));
		o.writeLong(-1L);
		o.writeInt(0);
		o.writeInt(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeLong(0L);
		o.writeByte(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeLong(0L);
		o.writeByte(0);
		o.writeShort(0);
		o.writeShort(0);
		if (group == 1) {
			o.writeLong(PLACES[0]);
			o.writeUTF(name(PLACES[0]));
			o.writeUTF("");
			o.writeLong(PLACES[1]);
			o.writeUTF(name(PLACES[1]));
			o.writeUTF("");
			o.writeLong(0L);
		} else {
			o.writeInt(0);
			o.writeInt(0);
			o.writeShort(0);
		}
	}

	/** GeneralData.updateGeneral: one general's id and, when the player has it, its record. */
	static void general(DataOutputStream o, Player p, long id) throws IOException {
		List<Long> ids = generalIds(p, 0);
		o.writeLong(id);
		if (ids.contains(id)) {
			generalFields(o, p, 0, id, ids.indexOf(id) + 1);
		}
	}

	/** The player's first general, for answers to item uses that name none. */
	static long firstGeneral(Player p) {
		List<Long> ids = generalIds(p, 0);
		return ids.isEmpty() ? GENERALS[0] : ids.get(0);
	}

	/** GeneralData.loadGeneral: a byte count and the records of one group. */
	static void generals(DataOutputStream o, Player p, int group) throws IOException {
		List<Long> ids = generalIds(p, group);
		o.writeByte(ids.size());
		for (int i = 0; i < ids.size(); i++) {
			o.writeLong(ids.get(i));
			generalFields(o, p, group, ids.get(i), i + 1);
		}
	}

	/** ServerDataCache.loadSlots: the slot table, one row per general of the player. */
	static void slots(DataOutputStream o, Player p) throws IOException {
		List<Long> ids = generalIds(p, 0);
		o.writeByte(ids.size());
		for (long id : ids) {
			o.writeLong(id);
			o.writeLong(id);
			o.writeByte(0);
			o.writeInt(0);
		}
	}

	/**
	 * CityCoordPage.readCoordList: the player's fiefs and the two places of the map, each with its map position in
	 * pixels (64 a cell), its extent, icon, level, group, region, bonus and extra value.
	 */
	static void coordList(DataOutputStream o, Player p) throws IOException {
		ok(o);
		List<City> cities = AccountAnswers.cities(p);
		o.writeShort(cities.size() + PLACES.length);
		for (City c : cities) {
			coord(o, c.id, c.name, c.x * 64, c.y * 64, c.level);
		}
		City home = cities.get(0);
		for (int i = 0; i < PLACES.length; i++) {
			coord(o, PLACES[i], name(PLACES[i]), home.x * 64 + 256 * (i + 1), home.y * 64 + 128 * (i + 1), 1);
		}
	}

	private static void coord(DataOutputStream o, long id, String name, int x, int y, int level) throws IOException {
		o.writeLong(id);
		o.writeUTF(name);
		o.writeUTF(name(level));
		o.writeUTF(name(id % 100));
		o.writeShort(x);
		o.writeShort(y);
		o.writeShort(128);
		o.writeShort(64);
		o.writeByte(0);
		o.writeShort(level);
		o.writeByte(0);
		o.writeByte(0);
		o.writeInt(0);
		o.writeShort(0);
	}

	/** The player's first fief (the core's city list, AccountAnswers.cities). */
	static long fief(Player p) {
		return AccountAnswers.cities(p).get(0).id;
	}

	/** A short count and per row a name and that many short indexes 0..n-1 (PageStore's group tabs). */
	static void tabs(DataOutputStream o, int n) throws IOException {
		o.writeShort(2);
		for (int t = 0; t < 2; t++) {
			o.writeUTF(name(t + 1));
			o.writeShort(n);
			for (int i = 0; i < n; i++) {
				o.writeShort(i);
			}
		}
	}

	/** PageStore.loadPageData: the armies, attacks and garrisons, the generals and the fiefs. */
	static void armyData(DataOutputStream o, Player p, int page, int size) throws IOException {
		List<Army> armies = armies(p);
		long now = now();
		o.writeShort(2);
		for (int i = 0; i < 2; i++) {
			o.writeByte(i + 1);
			o.writeShort(i);
		}
		o.writeByte(3);
		o.writeByte(1);
		tabs(o, armies.size());
		o.writeShort(armies.size());
		for (Army a : armies) {
			o.writeLong(a.id);
			o.writeByte(a.units.size());
			for (int j = 0; j < a.units.size(); j++) {
				o.writeLong(a.units.get(j));
				o.writeByte(a.strategies.get(j));
			}
			o.writeLong(a.target);
			o.writeByte(a.type);
			o.writeUTF(name(a.target));
			o.writeShort(0);
			o.writeShort(0);
			o.writeByte(0);
			o.writeInt(0);
			o.writeLong(now);
		}
		o.writeByte(2);
		o.writeShort(2);
		for (int t = 0; t < 2; t++) {
			o.writeUTF(name(t + 1));
			o.writeShort(2);
			o.writeLong(t);
			o.writeShort(page);
			o.writeShort(size);
			o.writeShort(2);
			o.writeShort(0);
			o.writeShort(1);
		}
		o.writeShort(2);
		for (int i = 0; i < 2; i++) {
			o.writeLong(5001L + i);
			o.writeUTF(name(5001L + i));
			o.writeByte(1);
			o.writeUTF(name(PLACES[i]));
			o.writeLong(PLACES[i]);
			o.writeInt(600000);
			o.writeLong(5101L + i);
		}
		o.writeByte(3);
		tabs(o, 2);
		// the armies' own garrisons, under the armies' ids (ArmyPage.handleActionPopup: popup 2 of an arrived army checks
		// the garrison id at the army's index)
		o.writeShort(2);
		for (int i = 0; i < 2; i++) {
			o.writeLong(ARMIES[i]);
			o.writeByte(1);
			o.writeLong(GENERALS[i]);
			o.writeLong(PLACES[i]);
			o.writeByte(0);
			o.writeUTF(name(PLACES[i]));
			o.writeShort(0);
			o.writeShort(0);
			o.writeLong(60000L);
		}
		o.writeShort(0);
		// PageStore.loadExtraFlags: the first garrison is in a battle (the army page's battle info)
		o.writeShort(1);
		o.writeLong(ARMIES[0]);
		o.writeByte(1);
		generals(o, p, 0);
		generals(o, p, 1);
		slots(o, p);
	}

	/** TaskTable.readTable: the bag as the HD part keeps it. */
	static void bag(DataOutputStream o, Player p) throws IOException {
		HdAnswers.bagTable(o, p);
	}

	/** Two rows of BuildPanel/CityMenuPage.readRows: a short count, then a key (long, or short), name, value. */
	static void rows(DataOutputStream o, int n, boolean longKeys) throws IOException {
		o.writeShort(n);
		for (int i = 0; i < n; i++) {
			if (longKeys) {
				o.writeLong(i + 1);
			} else {
				o.writeShort(i + 1);
			}
			o.writeUTF(name(i + 1));
			o.writeInt(i + 1);
		}
	}

	/** GameDataStore.loadSlot: two buildings of the fief, the upgrades asked for marked in their state. */
	static void buildings(DataOutputStream o, Player p, long fief) throws IOException {
		List<Object> upgrades = p.kept("upgrades");
		o.writeByte(2);
		for (int i = 0; i < 2; i++) {
			long id = fief * 10 + i;
			o.writeByte(i);
			o.writeLong(id);
			o.writeByte(upgrades.contains(id) ? 1 : 0);
			o.writeByte(1);
			o.writeInt(0);
			o.writeInt(0);
			o.writeLong(0L);
			o.writeByte(0);
			o.writeLong(id);
		}
	}

	/** GameDataStore.loadSlotDetail: a fief's fields (the core's city), empty queues but its own entry, and two rows of each kind. */
	static void fiefDetail(DataOutputStream o, Player p, long fief) throws IOException {
		City city = new City(fief, name(fief), 0, 0);
		for (City c : AccountAnswers.cities(p)) {
			city = c.id == fief ? c : city;
		}
		o.writeByte(city.tier);
		o.writeByte(city.level);
		o.writeUTF(city.name);
		o.writeLong(city.id); // its page (PageData)
		o.writeInt(0);
		o.writeInt(0);
		o.writeShort(city.x);
		o.writeShort(city.y);
		o.writeByte(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(1); // the fief's own entry, as AccountAnswers.writeLoginData sends it
		o.writeByte(0);
		o.writeLong(0L);
		o.writeByte(0);
		for (int k = 0; k < 2; k++) {
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeByte(i);
				o.writeInt(1000);
			}
		}
	}

	/** BuildPanel.readRows of a soldier list: per kind (ids 1..n) its name and value. */
	static void kindRows(DataOutputStream o, long[] values) throws IOException {
		ok(o);
		o.writeShort(values.length);
		for (int i = 0; i < values.length; i++) {
			o.writeShort(i + 1);
			o.writeUTF(name(i + 1));
			o.writeInt((int) values[i]);
		}
	}

	/**
	 * BuildPanel.requestList (fief) of the research tab (4651) -> BuildPanel.readTechList: per tech the times its
	 * research was ordered for this fief.
	 */
	static void techList(Replies r, Player p, long fief) throws IOException {
		long[] levels = new long[TECHS];
		for (Object k : p.kept("researched")) {
			long[] order = (long[]) k;
			if (order[0] == fief && order[1] >= 1 && order[1] <= TECHS) {
				levels[(int) order[1] - 1]++;
			}
		}
		kindRows(r.add(-32213), levels);
	}

	// ===================== city, buildings, army, expedition =====================

	private static void registerWorld(GameServer s) {
		// ArmyPage.requestArmyAction (7), ExpeditionPanel.request* (8 dispatch, 9 recall, 10 strategy, expedition)
		// -> ArmyPage.clearRequest
		s.on(5632, (q, r) -> {
			DataInputStream in = q.in;
			int len = q.payload.length;
			int type = in.readByte();
			List<Army> armies = armies(q.player);
			int page = 0;
			int size = 0;
			if (type == 7 && len == 13) {
				in.readLong();
				page = in.readShort();
				size = in.readShort();
			} else if (type == 9 && len >= 3 && (len - 3) % 8 == 0) {
				int mode = in.readByte();
				for (long id : longs(in, in.readByte())) {
					if (mode == 1) {
						armies.removeIf(a -> a.id == id);
					} else {
						for (Army a : armies) {
							int k = a.units.indexOf(id);
							if (k >= 0) {
								a.units.remove(k);
								a.strategies.remove(k);
							}
						}
					}
				}
			} else if (type == 10 && len == 11) {
				int whole = in.readByte();
				long key = in.readLong();
				byte strategy = in.readByte();
				for (Army a : armies) {
					for (int k = 0; k < a.units.size(); k++) {
						if (whole != 0 ? a.id == key : a.units.get(k) == key) {
							a.strategies.set(k, strategy);
						}
					}
				}
			} else {
				long[] units = len == 28 ? new long[0] : longs(in, in.readByte());
				long target = in.readLong();
				List<Object> sent = q.player.kept("armiesSent");
				sent.add(target);
				Army a = new Army(ARMIES[1] + sent.size(), type, target);
				for (long u : units) {
					a.units.add(u);
					a.strategies.add((byte) 0);
				}
				armies.add(a);
			}
			armyData(r.add(-31232), q.player, page, size);
		});
		// BuildPanel.requestFiefInfo (type, fief) -> BuildPanel.readBuildingList, BuildPanel.readBuildingInfo
		s.on(4608, (q, r) -> {
			q.in.readByte();
			long fief = q.in.readLong();
			DataOutputStream o = r.add(-32512);
			ok(o);
			o.writeLong(fief);
			buildings(o, q.player, fief);
			o = r.add(-32256);
			ok(o);
			o.writeLong(fief);
			fiefDetail(o, q.player, fief);
		});
		// BuildPanel.sendBuildingRequest (action, fief, building, key, type) -> BuildPanel.readEntries,
		// BuildPanel.readUpgradeResult (which asks for the fief again)
		s.on(4609, (q, r) -> {
			int action = q.in.readByte();
			q.in.readLong();
			long building = q.in.readLong();
			List<Object> upgrades = q.player.kept("upgrades");
			upgrades.remove(building);
			if (action == 1) {
				upgrades.add(building);
			}
			DataOutputStream o = r.add(-32255);
			ok(o);
			rows(o, 2, false);
			ok(r.add(-32254));
		});
		// BuildPanel.sendItemUse (fief, item type, item id) for the speed-up and item codes of FiefMapPage
		// -> BuildPanel.readActionResult / loadSaveData (pairs of the code)
		for (int code : new int[] {4610, 4612, 4614, 4616}) {
			s.on(code, (q, r) -> ok(r.add(code + 0x7000)));
		}
		s.on(4619, (q, r) -> {
			DataOutputStream o = r.add(-32245);
			ok(o);
			rows(o, 2, false);
		});
		// BuildPanel.requestList (fief) of the train tab -> BuildPanel.readTrainList: the soldier kinds, each with
		// the most one order trains
		s.on(4672, (q, r) -> {
			q.in.readLong();
			DataOutputStream o = r.add(-32192);
			ok(o);
			o.writeShort(TRAIN_MOST.length);
			for (int i = 0; i < TRAIN_MOST.length; i++) {
				o.writeShort(i + 1);
				o.writeUTF(name(i + 1));
				o.writeInt(TRAIN_MOST[i]);
			}
		});
		// BuildPanel.sendTrain (fief, soldier kind, count) -> BuildPanel.readTrainResult; the order is kept
		s.on(4671, (q, r) -> {
			long fief = q.in.readLong();
			int kind = q.in.readShort();
			int count = q.in.readInt();
			q.player.kept("trained").add(new long[] {fief, kind, count});
			ok(r.add(-32193));
		});
		// BuildPanel.requestList (fief) of the soldier tab -> BuildPanel.readSoldierList: per soldier kind the
		// counts the train and recruit orders for this fief asked for
		s.on(4676, (q, r) -> {
			long fief = q.in.readLong();
			long[] counts = new long[TRAIN_MOST.length];
			List<Object> orders = new ArrayList<>(q.player.kept("trained"));
			orders.addAll(q.player.kept("recruitOrders"));
			for (Object k : orders) {
				long[] order = (long[]) k;
				if (order[0] == fief && order[1] >= 1 && order[1] <= counts.length) {
					counts[(int) order[1] - 1] += order[2];
				}
			}
			DataOutputStream o = r.add(-32188);
			ok(o);
			o.writeShort(counts.length);
			for (int i = 0; i < counts.length; i++) {
				o.writeShort(i + 1);
				o.writeUTF(name(i + 1));
				o.writeInt((int) counts[i]);
			}
		});
		// BuildPanel.requestList (fief) of the recruit tab -> BuildPanel.readRecruitList: the soldier kinds, each
		// with the most one order recruits
		s.on(4680, (q, r) -> {
			q.in.readLong();
			kindRows(r.add(-32184), RECRUIT_MOST);
		});
		// BuildPanel.sendTrain (fief, soldier kind, count) on the recruit tab -> BuildPanel.readRecruitResult; the
		// order is kept
		s.on(4669, (q, r) -> {
			long fief = q.in.readLong();
			int kind = q.in.readShort();
			int count = q.in.readInt();
			q.player.kept("recruitOrders").add(new long[] {fief, kind, count});
			ok(r.add(-32195));
		});
		// BuildPanel.sendTech (fief, tech) -> BuildPanel.readTechResult; the order is kept (the research list's level)
		s.on(4652, (q, r) -> {
			long fief = q.in.readLong();
			q.player.kept("researched").add(new long[] {fief, q.in.readShort()});
			ok(r.add(-32212));
		});
		// MessageBox.openSpeedup(.., 5412) item use -> ExpeditionPanel.showSpeedResult
		s.on(5412, (q, r) -> ok(r.add(-31452)));
		// ComfiefCommands.requestList (fief) -> ExpeditionPanel.loadExpeditions: the places of the map, each with
		// the count of the player's armies marching on it (an expedition from the page adds one)
		s.on(5440, (q, r) -> {
			q.in.readLong();
			DataOutputStream o = r.add(-31424);
			ok(o);
			o.writeShort(PLACES.length);
			for (long place : PLACES) {
				o.writeLong(place);
				o.writeUTF(name(place));
				o.writeInt((int) armies(q.player).stream().filter(a -> a.target == place).count());
			}
		});
		// CityMenuPage.sendCityInfoRequest (type, city, name) -> CityMenuPage.loadCityData; a fief of the player's
		// under its own name, with its two buildings (as GameDataStore.loadSlot has them) as the rows
		s.on(4932, (q, r) -> {
			q.in.readByte();
			long city = q.in.readLong();
			String asked = q.in.readUTF();
			String own = null;
			for (City c : AccountAnswers.cities(q.player)) {
				own = c.id == city ? c.name : own;
			}
			DataOutputStream o = r.add(-31932);
			ok(o);
			o.writeLong(city);
			o.writeUTF(!asked.isEmpty() ? asked : own != null ? own : name(city));
			o.writeUTF("");
			o.writeByte(0);
			o.writeByte(1);
			o.writeByte(0);
			o.writeByte(0);
			o.writeUTF(name(city));
			o.writeUTF("");
			if (own == null) {
				rows(o, 2, true);
				return;
			}
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeLong(city * 10 + i);
				o.writeUTF(name(city * 10 + i));
				o.writeInt(1); // its level
			}
		});
		// CityMenuPage.sendCollectRequest (city, name, mode) -> CityMenuPage.handleLevyResult
		s.on(4916, (q, r) -> ok(r.add(-31948)));
		// ResourceAllotPanel.request (type, names) -> ResourceAllotPanel.readReply
		s.on(4392, (q, r) -> {
			DataOutputStream o = r.add(-32472);
			o.writeByte(q.in.readByte());
			ok(o);
			o.writeLong(10000L);
			o.writeLong(10000L);
		});
		// CountryPanel.requestCorpsInfo (corps) -> CountryPanel.readCorpsInfo
		s.on(4472, (q, r) -> {
			long corps = q.in.readLong();
			DataOutputStream o = r.add(-32392);
			o.writeLong(corps);
			o.writeUTF(name(corps));
			o.writeShort(0);
			o.writeInt(0);
			o.writeInt(0);
			o.writeShort(1);
			o.writeShort(1);
			o.writeLong(0L);
			o.writeShort(30);
			o.writeShort(2);
			o.writeShort(0);
			o.writeUTF("");
			o.writeUTF(name(corps + 1));
			o.writeUTF("");
		});
		// GameUi.requestUseItem (index; the fief map, buildings, expedition, court department, clan, role and
		// dungeon texts) -> -7404, GameUi.readPanelInfo: result 0 and the text
		s.on(4120, (q, r) -> ok(r.add(-7404)));
		// ArmyPage.requestPrisonerCtrlInfo -> GeneralPanel.loadResumeData (the copper and gold costs)
		s.on(4663, (q, r) -> {
			DataOutputStream o = r.add(-32218);
			ok(o);
			o.writeLong(1000L);
			o.writeLong(10L);
		});
		// GameDataStore.updateAll, research info of a finished tech entry (short id) -> -32187
		// GameDataStore.loadTechBase (ActionTable.readEntries: byte count; per entry byte id, byte level, byte state,
		// long city, long start, long end): the ids asked so far, kept, each finished (state 2) in the player's fief
		s.on(4677, (q, r) -> {
			List<Object> asked = q.player.kept("techsAsked");
			Object id = (int) q.in.readShort();
			if (!asked.contains(id)) {
				asked.add(id);
			}
			List<Object> rows = new ArrayList<>(asked);
			if (rows.size() < 2) {
				rows.add((Integer) id + 1);
			}
			DataOutputStream o = r.add(-32187);
			o.writeByte(rows.size());
			for (Object t : rows) {
				o.writeByte((Integer) t);
				o.writeByte(1);
				o.writeByte(2);
				o.writeLong(fief(q.player));
				o.writeLong(-1L);
				o.writeLong(0L);
			}
		});
	}

	// ===================== escort, treasure hunt =====================

	/** EscortPage's record rows: the escorts the player submitted. */
	static void escortRecords(DataOutputStream o, Player p) throws IOException {
		List<Object> sent = seeded(p, "escorts", new long[] {8101L, GENERALS[0]}, new long[] {8102L, GENERALS[1]});
		o.writeShort(sent.size());
		for (Object e : sent) {
			long[] a = (long[]) e;
			o.writeLong(a[0]);
			o.writeShort(0);
			o.writeUTF(name(a[0]));
			o.writeShort(1);
			o.writeInt(a.length - 1);
			o.writeInt(0);
		}
	}

	/** TreasureHunt.readTreasureList: the counters and the treasures not given up. */
	static void treasureList(DataOutputStream o, Player p, int mine, int page) throws IOException {
		List<Object> gone = p.kept("treasuresGivenUp");
		long now = now();
		List<Long> ids = new ArrayList<>();
		for (long id : TREASURES) {
			if (!gone.contains(id)) {
				ids.add(id);
			}
		}
		o.writeShort(ids.size());
		o.writeShort(TREASURES.length);
		o.writeShort(mine);
		o.writeShort(page);
		o.writeShort(1);
		o.writeShort(ids.size());
		for (int i = 0; i < ids.size(); i++) {
			long id = ids.get(i);
			o.writeLong(id);
			o.writeShort(i % 2);
			o.writeUTF(name(id));
			o.writeShort(1075); // its icon: a bundled placeholder picture
			o.writeLong(now + 3600000L);
			o.writeUTF(name(PLACES[i % 2]));
			o.writeLong(PLACES[i % 2]);
			o.writeLong(p.roleId);
			o.writeUTF(p.roleName);
			o.writeUTF("");
			o.writeInt(100);
			o.writeUTF("100");
			o.writeUTF("");
			o.writeInt(1);
			o.writeLong(now);
			o.writeLong(now + 600000L);
		}
	}

	/** TreasureHunt.readBoostItems: two items and their counts. */
	static void boostItems(DataOutputStream o) throws IOException {
		o.writeShort(2);
		for (int i = 0; i < 2; i++) {
			o.writeShort(1 + i);
			o.writeInt(1);
		}
	}

	private static void registerEscortAndTreasure(GameServer s) {
		// EscortPage.sendEscortRequest -> EscortPage.readEscortList
		s.on(25203, (q, r) -> {
			int kind = q.in.readByte() == 1 ? 1 : 0;
			long now = now();
			DataOutputStream o = r.add(-32384);
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeShort(1 + i);
				o.writeInt(1);
			}
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeShort(i);
				o.writeUTF(name(i + 1));
			}
			o.writeByte(2);
			for (int i = 0; i < 3; i++) {
				o.writeLong(now - 3600000L);
				o.writeLong(now + 3600000L);
			}
			o.writeShort(1);
			o.writeShort(10);
			o.writeShort(2);
			o.writeByte(kind);
			o.writeShort(0);
			o.writeShort(2);
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeLong(8001L + i);
				o.writeShort(i);
				o.writeUTF(name(8001L + i));
				o.writeShort(0);
				o.writeInt(1);
				o.writeInt(1);
				o.writeLong(100L);
				o.writeUTF(name(PLACES[i]));
				o.writeUTF(name(PLACES[1 - i]));
				o.writeLong(now);
				o.writeLong(now + 3600000L);
				o.writeLong(now);
				o.writeLong(now);
				o.writeShort(0);
				o.writeShort(0);
			}
		});
		// EscortPage.sendEscortCommand -> EscortPage.readEscortResult (the player's escorts)
		s.on(25204, (q, r) -> {
			DataOutputStream o = r.add(-32382);
			iok(o);
			o.writeInt(0);
			o.writeLong(0L);
			escortRecords(o, q.player);
		});
		// EscortPage submit (id, generals) -> EscortPage.readRecordList, then the army data
		s.on(25206, (q, r) -> {
			long id = q.in.readLong();
			long[] units = longs(q.in, q.in.readByte());
			long[] kept = new long[units.length + 1];
			kept[0] = id;
			System.arraycopy(units, 0, kept, 1, units.length);
			seeded(q.player, "escorts", new long[] {8101L, GENERALS[0]}, new long[] {8102L, GENERALS[1]}).add(kept);
			DataOutputStream o = r.add(-32376);
			o.writeInt(0);
			o.writeUTF("");
			o.writeLong(0L);
			escortRecords(o, q.player);
			armyData(o, q.player, 0, 0);
		});
		// EscortPage cancel -> EscortPage.readEscortState
		s.on(25207, (q, r) -> {
			q.player.kept("escorts.seeded");
			q.player.kept("escorts").clear();
			DataOutputStream o = r.add(-32373);
			iok(o);
			o.writeShort(0);
			o.writeShort(10);
			o.writeShort(0);
		});
		// TreasureHunt.requestInfo (mine flag, page, filter types) -> TreasureHunt.readInfo
		s.on(25210, (q, r) -> {
			int mine = q.in.readShort();
			int page = q.in.readShort();
			DataOutputStream o = r.add(-7558);
			o.writeShort(2);
			for (int i = 0; i < 2; i++) {
				o.writeShort(i);
				o.writeUTF(name(i + 1));
			}
			boostItems(o);
			o.writeShort(1);
			o.writeShort(2);
			treasureList(o, q.player, mine, page);
			o.writeLong(now() + 600000L);
		});
		// TreasureHunt map item use (kind, amount) -> TreasureHunt.readUseResult
		s.on(25211, (q, r) -> {
			DataOutputStream o = r.add(-7557);
			iok(o);
			o.writeInt(1);
			o.writeLong(TREASURES[0]);
			o.writeShort(1);
			o.writeInt(1);
			bag(o, q.player);
			treasureList(o, q.player, 0, 0);
		});
		// TreasureHunt help -> TreasureHunt.readHelpText
		s.on(25212, (q, r) -> r.add(-7556).writeUTF(""));
		// TreasureHunt give up (treasure id) -> TreasureHunt.readGiveUpResult
		s.on(25213, (q, r) -> {
			q.player.kept("treasuresGivenUp").add(q.in.readLong());
			DataOutputStream o = r.add(-7555);
			iok(o);
			treasureList(o, q.player, 0, 0);
		});
		// TreasureHunt.requestFreeList (refresh) -> TreasureHunt.readFreeList
		s.on(25362, (q, r) -> {
			DataOutputStream o = r.add(-7406);
			iok(o);
			o.writeByte(2);
			o.writeLong(3600000L);
			o.writeLong(now());
			o.writeByte(2);
			for (int i = 0; i < 2; i++) {
				o.writeLong(TREASURES[i]);
				o.writeUTF(name(TREASURES[i]));
				o.writeUTF(name(PLACES[i]));
				o.writeLong(PLACES[i]);
			}
		});
	}
}
