/*
 * Stand-in for the game's server (not the real server): the answers of one part of the game.
 * This part: the passport (accounts, login and server list, real name, phone, bulletins, agreements,
 * activation, charge addresses) and the game endpoint's login packets up to the role's city (role list, role creation
 * and its country), and the live snapshot.
 */
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Registers this part's request handlers. */
final class AccountAnswers {

	/**
	 * The servers the login answer lists: key, name, shown name, state (the client's server states: 1 maintenance,
	 * 2 full, 3 busy, 4 good). More than the six of one page of the client's server list.
	 */
	static final String[][] SERVERS = { { "s1", "S1", "Server 1", "3" }, { "s2", "S2", "Server 2", "3" },
			{ "s3", "S3", "Server 3", "3" }, { "s4", "S4", "Server 4", "4" }, { "s5", "S5", "Server 5", "2" },
			{ "s6", "S6", "Server 6", "1" }, { "s7", "S7", "Server 7", "4" }, { "s8", "S8", "Server 8", "3" } };
	/** The bulletins: id, level, shown from, shown to, title, flag, text (RegisterPage.parseServerList's fields). */
	static final String[][] BULLETINS = {
			{ "1", "1", "2026-01-01", "2026-12-31", "Welcome", "0", "This server is a stand-in running on this machine." },
			{ "2", "1", "2026-01-01", "2026-12-31", "Servers", "0", "Servers S1 to S8 are listed." } };

	private static final AtomicLong nextRole = new AtomicLong(10000L);
	private static final AtomicLong nextCity = new AtomicLong(20000L);
	private static final AtomicLong nextGuest = new AtomicLong(1000L);

	private AccountAnswers() {
	}

	/**
	 * Must run once per GameServer before requests arrive. Text paths get string answers and
	 * packet codes get binary replies. 4099 is registered with onOpen and finds the account from
	 * the session it reads itself, while the later packet handlers take it from req.player.
	 */
	static void register(GameServer server) {
		// The agreement files go under the agreement/ prefix, which gateway() names in its
		// answers, so both must keep the same paths.
		agreements(server);
		// passport: accounts and login
		server.onText("system/user/register.action", q -> register(server, q));
		server.onText("common/area/list.action", q -> areaList(server, q));
		server.onText("system/user/login.action", q -> sessionAnswer(server, q));
		server.onText("system/user/logouts.action", q -> logout(server, q));
		server.onText("system/user/password.action", q -> password(server, q));
		server.onText("system/user/validate.action", q -> validate(server, q));
		server.onText("system/user/validateInfo.action", q -> realName(server, q));
		server.onText("system/user/cancellogoff.action", q -> cancel(server, q));
		server.onText("system/user/phoneverificationcode.action", q -> phoneCode(server, q));
		server.onText("system/user/phoneusevercode.action", q -> phoneBind(server, q));
		// Binding and password reset always answer a bare -1, with no message field.
		server.onText("system/user/bind.action", q -> "-1");
		server.onText("system/user/reset-password.action", q -> "-1");
		server.onText("getCharacterInfo", q -> characterInfo(server, q));
		// passport: settings and texts
		server.onText("data/game/activate.action", q -> "1`" + q.getOrDefault("channel", "") + "`" + q.getOrDefault("time", ""));
		server.onText("data/game/activate-twice.action", q -> "1");
		server.onText("system/setting/pearl-url.action", q -> "1`" + server.base());
		server.onText("system/gateway/access-url.action", q -> gateway(server, q));
		server.onText("common/bulletin/list.action", q -> bulletins(q));
		server.onText("common/bulletin/read.action", q -> bulletin(q));
		// The resource list always answers -1.
		server.onText("resource/list.action", q -> "-1");
		// passport: charging (unpaid)
		server.onText("asset/type/list.action", q -> chargeTypes(server));
		// The order paths all refuse with the same text, so no order is ever made and no charge
		// answer reaches a paid state.
		server.onText("asset/charge/order.action", q -> "-1`Payment is not available on this server");
		server.onText("asset/charge/order-serial.action", q -> "-1`Payment is not available on this server");
		server.onText("asset/charge/mycardapi.action", q -> "-1`Payment is not available on this server");
		server.onText("asset/charge/mycardGlobleApi.action", q -> "-1`Payment is not available on this server");
		server.onText("asset/charge/mycardingame.action", q -> "-1`Payment is not available on this server");

		// game endpoint: entering the game
		server.onOpen(4099, (req, out) -> enter(server, req, out));
		// 4100 must follow 4099, since chooseRole reads the session that 4099 accepted from the
		// account.
		server.on(4100, (req, out) -> chooseRole(server, req, out));
		// game endpoint: the role list and the role creation with its country
		server.on(4098, (req, out) -> roleList(req, out));
		server.on(4103, (req, out) -> createRole(req, out));
		server.on(4106, (req, out) -> countryInfo(req, out));
		server.on(4107, (req, out) -> joinCountry(req, out));
		server.on(5158, (req, out) -> countryList(req, out));
		server.on(4368, (req, out) -> liveSnapshot(server, req, out));
		// game endpoint: the notice board (the bulletins)
		server.on(4112, (req, out) -> noticeList(out));
		server.on(4114, (req, out) -> notice(req, out));
	}

	// ---------------------------------------------------------------- what an account keeps

	/** The single value kept under a kind, or "". */
	static String value(Player p, String kind) {
		// Only the first entry counts. String.valueOf turns a kept Long, such as the country from
		// createRole, into its digits, and countryInfo and countryList compare those digits with
		// the table ids.
		List<Object> list = p.kept(kind);
		return list.isEmpty() ? "" : String.valueOf(list.get(0));
	}

	/**
	 * Clearing first leaves exactly one entry. Kinds with several entries, such as realName with
	 * its name and card, must not be written through here.
	 */
	static void setValue(Player p, String kind, Object value) {
		List<Object> list = p.kept(kind);
		list.clear();
		list.add(value);
	}

	/** The role's fiefs (City), made with its first city on first use. */
	static List<City> cities(Player p) {
		// Locking the kept list means two calls that run together cannot both find it empty and
		// each add a first city.
		List<Object> kept = p.kept("city");
		synchronized (kept) {
			if (kept.isEmpty()) {
				// n is read before the counter is raised, so positions repeat every 50 cities.
				// With the counter at 20000, n is 0 and the city gets id 20001 at (100, 100). At
				// 20003, n is 3 and the city gets 20004 at (121, 115).
				int n = (int) (nextCity.get() % 50);
				kept.add(new City(nextCity.incrementAndGet(), p.roleName, 100 + n * 7, 100 + n * 5));
			}
			// The result is a fresh list on each call, so adding to it adds no fief; only the kept
			// list holds them.
			List<City> cities = new ArrayList<>();
			for (Object o : kept) {
				cities.add((City) o);
			}
			return cities;
		}
	}

	/** The account's role, made on first use and named after the account. */
	static void ensureRole(Player p) {
		// A roleId of 0 means no role yet. The first call takes the next id and the account name,
		// and later calls change nothing, so chooseRole and createRole may both call this.
		if (p.roleId == 0L) {
			p.roleId = nextRole.incrementAndGet();
			p.roleName = p.account;
		}
	}

	/**
	 * The client spells the session parameter three ways. They are tried in this order, the first
	 * that finds an account wins, and null comes back when none does.
	 */
	private static Player player(GameServer server, Map<String, String> q) {
		Player p = server.bySession(q.get("session"));
		if (p == null) {
			p = server.bySession(q.get("Session"));
		}
		if (p == null) {
			p = server.bySession(q.get("sessions"));
		}
		return p;
	}

	/** The account name as the client sends it: "name" or "name@suffix". */
	private static String accountName(String username) {
		// Null gives "", which register answers as an empty field and areaList treats as a
		// session-only request. " bob@mail " becomes "bob": everything from the @ is cut, then the
		// spaces.
		if (username == null) {
			return "";
		}
		int at = username.indexOf('@');
		return (at < 0 ? username : username.substring(0, at)).trim();
	}

	// ---------------------------------------------------------------- passport: accounts

	/** The agreement texts the gateway names (version 1): user agreement, privacy, account deletion. */
	private static void agreements(GameServer server) {
		String[][] texts = { { "protocol", "User agreement of this server stand-in." },
				{ "privacyProtocol", "Privacy policy of this server stand-in: it keeps accounts in memory only." },
				{ "deleteProtocol", "Account deletion agreement of this server stand-in." },
				{ "deleteCondition", "Conditions for deleting an account on this server stand-in." },
				{ "deleteFlowNotice", "Steps of deleting an account on this server stand-in." } };
		// Every text is served with a "version=1&&" prefix. This version must agree with the "=1"
		// that gateway() puts after the file name.
		for (String[] t : texts) {
			server.onFile("agreement/" + t[0] + ".txt",
					("version=1&&" + t[1]).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	/**
	 * Register (51/1): "-1" when the name is taken, "-x`message" on bad input, else "session`account`password".
	 * A quick (guest) register (quick=1) gets a new account name and password from the server.
	 */
	static String register(GameServer server, Map<String, String> q) {
		String name = accountName(q.get("username"));
		String password = q.getOrDefault("password", "");
		String repeat = q.getOrDefault("repeatPassword", password);
		// A quick register ignores the sent name and passwords. For guest 1001 the password is
		// 100000 + (1001 * 7919) % 900000 = 826919, and the formula always gives six digits.
		if ("1".equals(q.get("quick"))) {
			long n = nextGuest.incrementAndGet();
			name = "guest" + n;
			password = Long.toString(100000L + (n * 7919L) % 900000L);
			repeat = password;
		}
		// Empty fields are checked before the repeat, so an empty password gives -2 even when the
		// repeat differs.
		if (name.isEmpty() || password.isEmpty()) {
			return "-2`Account and password must not be empty";
		}
		if (!password.equals(repeat)) {
			return "-3`The two passwords differ";
		}
		// putIfAbsent keeps an existing account untouched and drops the new Player, answering -1;
		// a taken name never gets its password changed here.
		Player p = new Player(name, password);
		if (server.accounts.putIfAbsent(name, p) != null) {
			return "-1";
		}
		String realName = q.getOrDefault("realName", "");
		String idCard = q.getOrDefault("IdCard", "");
		// The real name is kept only when both fields come, as two entries (name, then card), and
		// realNameLevel then reports 1.
		if (!realName.isEmpty() && !idCard.isEmpty()) {
			p.kept("realName").add(realName);
			p.kept("realName").add(idCard);
		}
		// A session is given only after the name has been claimed, so failed registers leave no
		// session.
		p.session = server.newSession();
		return p.session + "`" + name + "`" + password;
	}

	/**
	 * Login and server list (50): with a name, the password is checked and a new session given; with a
	 * session alone (paging), that account's list. Line 0 is the account, then one grid line per group
	 * (group`page`pageSize`pages`count), then the servers of each group (whole in the first answer, one page when
	 * a page is asked for), then a last line the client
	 * drops.
	 */
	static String areaList(GameServer server, Map<String, String> q) {
		String name = accountName(q.get("username"));
		Player p;
		// A name means a full login that checks the password and sets a new session on the
		// account. Without a name, the session parameters must find the account.
		if (!name.isEmpty()) {
			p = server.accounts.get(name);
			if (p == null || !p.password.equals(q.getOrDefault("password", ""))) {
				return "-1`Wrong account or password";
			}
			p.session = server.newSession();
		} else {
			p = player(server, q);
			if (p == null) {
				return "-1`Not logged in, please log in again";
			}
		}
		// A missing or non-numeric pageSize or currentPage falls back to 6 or 1, and values below
		// 1 are raised to 1. pageTarget stays -1 unless sent.
		int pageSize = Math.max(1, parse(q.get("pageSize"), 6));
		int page = Math.max(1, parse(q.get("currentPage"), 1));
		int target = parse(q.get("pageTarget"), -1);

		List<List<String[]>> groups = new ArrayList<>();
		// The recent group holds at most the one server that enter() saved. Before the first entry
		// it is empty, and its grid line reads count 0, pages 1.
		List<String[]> recent = new ArrayList<>();
		String last = value(p, "recent");
		for (String[] s : SERVERS) {
			if (s[0].equals(last)) {
				recent.add(s);
			}
		}
		// The recommended group is always the first two servers of the table.
		List<String[]> recommended = new ArrayList<>();
		recommended.add(SERVERS[0]);
		recommended.add(SERVERS[1]);
		List<String[]> all = new ArrayList<>();
		for (String[] s : SERVERS) {
			all.add(s);
		}
		groups.add(recent);
		groups.add(recommended);
		groups.add(all);

		StringBuilder b = new StringBuilder();
		String phone = value(p, "phone");
		String level = realNameLevel(p);
		b.append(p.session).append('`').append(server.base()).append('`').append(phone).append("``0`").append(level)
				.append("``").append(System.currentTimeMillis()).append('\n');
		StringBuilder rows = new StringBuilder();
		for (int g = 0; g < 3; g++) {
			// With a target, only that group (1 to 3) is answered. With none, all three are.
			if (target > 0 && target != g + 1) {
				continue;
			}
			// The asked page is honoured only with a target; the first answer always reports page
			// 1.
			int pg = target > 0 ? page : 1;
			List<String[]> list = groups.get(g);
			// This is a ceiling division with at least one page: eight servers at pageSize 6 give
			// (8 + 5) / 6 = 2, and an empty group gives 1.
			int pages = Math.max(1, (list.size() + pageSize - 1) / pageSize);
			b.append(g + 1).append('`').append(pg).append('`').append(pageSize).append('`').append(pages).append('`')
					.append(list.size()).append('\n');
			// the first answer gives each group whole: the client pages through what it holds, and asks for a page
			// only when rows are missing
			int from = target > 0 ? (pg - 1) * pageSize : 0;
			// Target 3, page 2, pageSize 6 gives rows 6 to 7, that is s7 and s8. A page past the
			// end, such as page 3, gives from 12 and to 8, so no rows are written while the grid
			// line still says page 3.
			int to = target > 0 ? Math.min(list.size(), pg * pageSize) : list.size();
			for (int i = from; i < to; i++) {
				serverLine(rows, server, g + 1, list.get(i));
			}
		}
		// All grid lines come before any server line, and the last line is always the full table
		// size (8), whatever group was asked for.
		b.append(rows).append(SERVERS.length).append('\n');
		return b.toString();
	}

	/** group`name`shownName`gameUrl`resHost`n`requiredVersion`flag`tip`state`mode`serverKey. */
	private static void serverLine(StringBuilder b, GameServer server, int group, String[] s) {
		// gameUrl is the base with the key added directly after it, for example base + "s4". n,
		// requiredVersion, flag and mode are always 0, and the tip is always "Open".
		b.append(group).append('`').append(s[1]).append('`').append(s[2]).append('`').append(server.base()).append(s[0])
				.append('`').append(server.base()).append('`').append(0).append('`').append(0).append('`').append(0)
				.append('`').append("Open").append('`').append(s[3]).append('`').append(0).append('`').append(s[0])
				.append('\n');
	}

	private static int parse(String s, int otherwise) {
		try {
			// Surrounding spaces are trimmed, so " 7 " gives 7. Null, non-numbers and values
			// beyond int range give otherwise.
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Session login (0): "1`account", or a failure. */
	static String sessionAnswer(GameServer server, Map<String, String> q) {
		Player p = player(server, q);
		// Any of the three session spellings works, since player() tries them all.
		return p == null ? "-1`Not logged in, please log in again" : "1`" + p.account;
	}

	/** Logout on the app's end: the session is dropped. */
	static String logout(GameServer server, Map<String, String> q) {
		// The answer is "1" even for an unknown session. Only the account's session field is
		// cleared; the account itself stays.
		Player p = player(server, q);
		if (p != null) {
			p.session = null;
		}
		return "1";
	}

	/** Password change (52/2): "1" when the old password matches. */
	static String password(GameServer server, Map<String, String> q) {
		// The account comes from username, not from a session, so this works without logging in.
		Player p = server.accounts.get(accountName(q.get("username")));
		if (p == null || !p.password.equals(q.getOrDefault("oldPassword", ""))) {
			return "-1";
		}
		String next = q.getOrDefault("newPassword", "");
		// A missing repeatPassword counts as matching, while an empty new password is always
		// refused.
		if (next.isEmpty() || !next.equals(q.getOrDefault("repeatPassword", next))) {
			return "-1";
		}
		p.password = next;
		return "1";
	}

	/** The account's real-name level: 1 once it has given its real name, -1 (none asked for) before. */
	static String realNameLevel(Player p) {
		return p.kept("realName").isEmpty() ? "-1" : "1";
	}

	/**
	 * Real-name switch (18, sent with the channel) and session check (29): "1`field`realName`account". For 18
	 * the field is the switch, 0 (real name optional at registering); for 29 it is the account's real-name
	 * level. realName is 1 once given, else 0; account is 1 for a known session, 0 before registering.
	 */
	static String validate(GameServer server, Map<String, String> q) {
		// The channelId key alone picks between the two uses. An unknown session gives "1`0`0`0"
		// with a channel and "-1" without one. A known account that has given its real name, asked
		// without a channel, gives "1`1`1`1".
		Player p = player(server, q);
		boolean channel = q.containsKey("channelId");
		if (p == null) {
			return channel ? "1`0`0`0" : "-1";
		}
		String named = p.kept("realName").isEmpty() ? "0" : "1";
		return "1`" + (channel ? "0" : realNameLevel(p)) + "`" + named + "`1";
	}

	/** Real name and id card (5, 39): kept on the account; "1`message`1". */
	static String realName(GameServer server, Map<String, String> q) {
		// Unlike register, this takes "RealName" and "idcard" and replaces any earlier pair, so
		// the list keeps exactly two entries.
		Player p = player(server, q);
		if (p == null) {
			return "-1`Not logged in, please log in again";
		}
		String name = q.getOrDefault("RealName", "");
		String card = q.getOrDefault("idcard", "");
		if (name.isEmpty() || card.isEmpty()) {
			return "-1`Real name and id card are needed";
		}
		List<Object> kept = p.kept("realName");
		kept.clear();
		kept.add(name);
		kept.add(card);
		return "1`Real name recorded`1";
	}

	/** Account cancelling taken back (40): "1`message". */
	static String cancel(GameServer server, Map<String, String> q) {
		// This clears whatever is kept under "cancelled" and answers success even when nothing was
		// there.
		Player p = player(server, q);
		if (p == null) {
			return "-1`Not logged in, please log in again";
		}
		p.kept("cancelled").clear();
		return "1`The account stays";
	}

	/** Phone code request (31): the code is kept for the phone and printed on the server's console. */
	static String phoneCode(GameServer server, Map<String, String> q) {
		String mobile = q.getOrDefault("Mobile", "");
		if (mobile.isEmpty()) {
			return "-1`A phone number is needed";
		}
		// The code is the last six digits of the number. "+86 138-0013-8000" gives 138000. Shorter
		// numbers are zero-padded, so "12345" gives 012345, and a number with no digits gives
		// 000000 through parse's fallback.
		String digits = mobile.replaceAll("\\D", "");
		String code = digits.length() >= 6 ? digits.substring(digits.length() - 6) : String.format("%06d", parse(digits, 0));
		// Each request adds another copy of the pair to the shared list; earlier pairs stay.
		server.shared("phoneCodes").add(mobile + "=" + code);
		System.out.println("gameserver: code for phone " + mobile + " is " + code);
		return "1`The code was sent";
	}

	/** Phone code check (32): a matching code binds the phone to the session's account. */
	static String phoneBind(GameServer server, Map<String, String> q) {
		// This reads "mobile" and "Vcode", while phoneCode read "Mobile". The pair must match as
		// text, so the phone must be sent in exactly the same form both times.
		String mobile = q.getOrDefault("mobile", "");
		String code = q.getOrDefault("Vcode", "");
		if (!server.shared("phoneCodes").contains(mobile + "=" + code)) {
			return "-1`Wrong code";
		}
		Player p = player(server, q);
		// A correct code with no known session still answers "1" but binds nothing.
		if (p != null) {
			setValue(p, "phone", mobile);
		}
		return "1";
	}

	/**
	 * The server's role address: a transfer (102, with a target) is refused, the transfer instructions (103,
	 * no server key) are a text, the role records of a server (101) are "1`count" with none kept elsewhere.
	 */
	static String characterInfo(GameServer server, Map<String, String> q) {
		Player p = player(server, q);
		if (p == null) {
			return "-1`Not logged in, please log in again";
		}
		// The checks run in this order: a target is refused first, then a missing serverKey gets
		// the text, and only a plain server query gets "1`0".
		if (q.containsKey("target")) {
			return "-1`Roles do not move between servers here";
		}
		if (!q.containsKey("serverKey")) {
			return "1`Roles stay on the server they were made on.";
		}
		return "1`0";
	}

	// ---------------------------------------------------------------- passport: settings and texts

	/**
	 * Gateway addresses: the agreements (35/36/38) and the account-cancel texts (41-43) answer
	 * "cid=channels`host`path`file=version", the file served by the resource channel; a charge
	 * gateway (17) answers that payment is not available (unpaid).
	 */
	static String gateway(GameServer server, Map<String, String> q) {
		// "com.game.user.protocol" answers "cid=default`<base>`agreement/`protocol.txt=1", naming
		// the file agreements() registered. Any other identity, including none, gets the payment
		// refusal.
		String identity = q.getOrDefault("identity", "");
		if (identity.startsWith("com.game.user.")) {
			String file = identity.substring("com.game.user.".length());
			return "cid=default`" + server.base() + "`agreement/`" + file + ".txt=1";
		}
		return "-1`Payment is not available on this server";
	}

	/** Bulletins: the list (57) "id`level`title`summary`label`flag" lines and a stats line; the notice (60). */
	static String bulletins(Map<String, String> q) {
		StringBuilder b = new StringBuilder();
		for (String[] n : BULLETINS) {
			b.append(n[0]).append('`').append(n[1]).append('`').append(n[2]).append('`').append(n[3]).append('`')
					.append(n[4]).append('`').append(n[5]).append('\n');
		}
		// Only a request without a "session" key gets this line, so a logged-in client's list has
		// no login notice.
		if (!q.containsKey("session")) {
			// the login screen's notice: the line whose field 1 is 999
			b.append("0`999`").append(BULLETINS[0][4]).append('`').append(BULLETINS[0][6]).append('\n');
		}
		// The stats line is count`1`1`count, "2`1`1`2" for two bulletins, and it has no newline
		// after it.
		b.append(BULLETINS.length).append("`1`1`").append(BULLETINS.length);
		return b.toString();
	}

	/** One bulletin's text (58): "id`text". */
	static String bulletin(Map<String, String> q) {
		// The id must match the table text exactly; "01" does not find bulletin 1.
		String id = q.getOrDefault("bulletinId", "");
		for (String[] n : BULLETINS) {
			if (n[0].equals(id)) {
				return n[0] + "`" + n[6];
			}
		}
		return "-1`No such bulletin";
	}

	/** Charge types (11): two kinds (type, channel id, title, product, note, picture), then the line of the resource base and file. */
	static String chargeTypes(GameServer server) {
		// The answer is fixed: two kinds, then the line of the server base and "charge".
		return "1`2713`Card`1`Card payment`card\n2`6400`Bank`2`Bank payment`bank\n" + server.base() + "`charge";
	}

	// ---------------------------------------------------------------- game endpoint

	/**
	 * 4099 (passport base, session, channel): -32768 state 0 (then the client chooses its role with 4100)
	 * and -32767 giving the session number the client's packets carry from then on; an unknown session
	 * answers state 6 with its message.
	 */
	static void enter(GameServer server, Request req, Replies replies) throws IOException {
		// The reads follow the packet's field order. The passport base is read only to reach the
		// session and is then dropped.
		req.in.readUTF();
		String session = req.in.readUTF();
		Player p = server.bySession(session);
		// The -32768 reply is added before the session check, so a failure also answers under this
		// code, with state 6, the time, a message and the clock.
		DataOutputStream out = replies.add(-32768);
		if (p == null) {
			out.writeByte(6);
			out.writeLong(System.currentTimeMillis());
			out.writeUTF("Not logged in, please log in again");
			timer(out);
			return;
		}
		// The saved server is what areaList lists as the account's recent group.
		if (!server.currentServer().isEmpty()) {
			setValue(p, "recent", server.currentServer());
		}
		out.writeByte(0);
		out.writeLong(System.currentTimeMillis());
		timer(out);
		out = replies.add(-32767);
		out.writeByte(0);
		// The session is sent as a long, so it must be decimal digits that fit a long, or
		// parseLong throws.
		out.writeLong(Long.parseLong(p.session));
		timer(out);
	}

	/** The play-time clock: offset, paused, phase. */
	private static void timer(DataOutputStream out) throws IOException {
		// The clock is always zero offset, running, phase 0.
		out.writeLong(0L);
		out.writeBoolean(false);
		out.writeByte(0);
	}

	/**
	 * 4100 (role id, -1 for the account's role): -32764 state 0 and the session, the role's data (-32760, the
	 * login data with the fief list; -32736 the extra block), the live answer that starts the client's live
	 * packets, the notice board the city map shows (-32752), the bag (-32492), then the text table (-32508) after which the
	 * client enters its city map.
	 */
	static void chooseRole(GameServer server, Request req, Replies replies) throws IOException {
		// The role id in the packet is never read; the account's own role is always chosen, and it
		// is made here if missing.
		Player p = req.player;
		ensureRole(p);
		DataOutputStream out = replies.add(-32764);
		out.writeByte(0);
		out.writeLong(Long.parseLong(p.session));
		// Each block goes out under its own code in this order, and the text table must come last,
		// since the client enters its city map on it.
		writeLoginData(replies.add(-32760), p);
		writeExtraData(replies.add(-32736), p);
		// Flag 0 sends the live answer with no snapshot, while liveSnapshot sends flag 1 followed
		// by the full snapshot.
		replies.add(-32496).writeByte(0);
		noticeList(replies);
		HdAnswers.bagTable(replies.add(-32492), p);
		replies.add(-32508).writeByte(0);
	}

	/**
	 * The features the live snapshot switches (PhoneBindPage.readItemList: id, on): 1 a world or country chat line
	 * and 2 a charge need a bound phone (ChatPanel, ChargeScreen.checkReady).
	 */
	static final int[][] FEATURES = { { 1, 1 }, { 2, 1 } };

	/**
	 * 4368 (empty, every minute in the game): -32496 RecordLoader.applySnapshot, flag 1 and the snapshot: the
	 * role's totals with no changed fields, no exchange tip, the chat lines the role has not had, no new mail, task
	 * or fief changes, no army marks, the server time, the role's states at their first values, and the features.
	 */
	static void liveSnapshot(GameServer server, Request req, Replies replies) throws IOException {
		DataOutputStream out = replies.add(-32496);
		// Every write here must match the client's reads in order and size. Adding, dropping or
		// resizing one field shifts everything after it.
		out.writeByte(1);
		// PlayerData.readUpdateData: the role's copper and grain, two rates, gold and silver, identity, no fields
		long[] purse = SocialAnswers.purse(req.player);
		out.writeLong(purse[0]);
		out.writeLong(purse[1]);
		out.writeInt(0);
		out.writeInt(0);
		// The int cast keeps only the low 32 bits, so a gold or silver total above 2147483647
		// arrives changed.
		out.writeInt((int) purse[2]);
		out.writeInt((int) purse[3]);
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(1); // CountryExchangeData.applyUpdate: no exchange tip, no table
		out.writeBoolean(false);
		SocialAnswers.chatLines(out, server, req.player);
		out.writeByte(0); // MailPage2.loadSlotData: no new mail
		// TaskAchievePanel.onTaskStatus: finished count, changed, tracked task, time left
		out.writeByte(0);
		out.writeBoolean(false);
		out.writeLong(-1L);
		out.writeLong(-1L);
		out.writeByte(0); // GameDataStore.loadSlotGroups
		out.writeByte(0); // GameDataStore.loadSlotBonuses
		out.writeUTF(""); // CityCoordPage.addHistory
		out.writeBoolean(false); // the two flag blocks (PageStore.loadFlags, loadExtraFlags), empty
		out.writeShort(0);
		out.writeShort(0);
		out.writeBoolean(false); // PageData.requestRefresh
		out.writeLong(System.currentTimeMillis()); // server time
		out.writeBoolean(false);
		out.writeBoolean(false); // AccountData.loggedIn
		out.writeByte(0); // AccountData.mode
		out.writeUTF(""); // AccountData.pendingText
		out.writeByte(0); // BattleFlow.onStepIdle
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0); // MailPage2.readStatusUpdates
		out.writeByte(0); // GeneralFiefPage.setMode
		out.writeByte(0); // ArenaPage.arenaRank
		// The count is a short, and each feature is a short id followed by a boolean that is true
		// when the table's second value is 1.
		out.writeShort(FEATURES.length);
		for (int[] f : FEATURES) {
			out.writeShort(f[0]);
			out.writeBoolean(f[1] == 1);
		}
	}

	/** The countries a new role may join: id, name, leader, text. */
	static final String[][] COUNTRIES = { { "1", "Country 1", "Leader 1", "The first country" },
			{ "2", "Country 2", "Leader 2", "The second country" }, { "3", "Country 3", "Leader 3", "The third country" } };

	/** 4098 (empty): -32766 AccountController.onRoleListResult, byte count, then each role's id and name. */
	static void roleList(Request req, Replies replies) throws IOException {
		Player p = req.player;
		DataOutputStream out = replies.add(-32766);
		// The count is 0 before the role exists and 1 after, so the list never holds more than one
		// role.
		out.writeByte(p.roleId == 0L ? 0 : 1);
		if (p.roleId != 0L) {
			out.writeLong(p.roleId);
			out.writeUTF(p.roleName);
		}
	}

	/**
	 * 4103 (name, flag, name tier, country): -32761 RegisterPage.readPasswordResult, byte state 0 and a text; the
	 * account's role takes the name sent (made when it has none) and the country is kept.
	 */
	static void createRole(Request req, Replies replies) throws IOException {
		Player p = req.player;
		// The fields are read in packet order: name, flag, name tier, country. The two bytes are
		// read only to reach the country.
		String name = req.in.readUTF();
		req.in.readByte();
		req.in.readByte();
		long country = req.in.readLong();
		ensureRole(p);
		// An empty name keeps the current one, which is the account name for a new role.
		if (!name.isEmpty()) {
			p.roleName = name;
		}
		// The country is kept as a Long, and value() turns it back into the digits that the
		// country tables compare with.
		setValue(p, "country", country);
		DataOutputStream out = replies.add(-32761);
		out.writeByte(0);
		out.writeUTF("");
	}

	/**
	 * 4106 (byte 0 and a country id, or byte 1 and a name; then the sender's byte): -32758 with action 1 (the
	 * sender's byte) and state 0, read by CountryPage.readForceInfo: byte 0, text, short count, then each country's
	 * id, name and the count of roles kept in it (the asked one first).
	 */
	static void countryInfo(Request req, Replies replies) throws IOException {
		// Byte 0 asks by id and gives its digits, so a long 2 gives "2"; any other byte asks by
		// name, such as "Country 3". Either form is matched against both columns.
		String asked = req.in.readByte() == 0 ? Long.toString(req.in.readLong()) : req.in.readUTF();
		// The sender's byte is optional; without it the action is 1.
		int action = req.in.available() > 0 ? req.in.readByte() : 1;
		DataOutputStream out = replies.add(-32758);
		out.writeByte(action);
		out.writeByte(0);
		out.writeByte(0);
		out.writeUTF("");
		out.writeShort(COUNTRIES.length);
		List<String[]> rows = new ArrayList<>();
		for (String[] c : COUNTRIES) {
			// The matched country moves to the front and the rest keep table order. An unknown id
			// or name leaves the table order as it is.
			if (c[0].equals(asked) || c[1].equals(asked)) {
				rows.add(0, c);
			} else {
				rows.add(c);
			}
		}
		String mine = value(req.player, "country");
		for (String[] c : rows) {
			out.writeLong(Long.parseLong(c[0]));
			out.writeUTF(c[1]);
			// The role count is 1 only for the role's own country; no other roles are counted.
			out.writeInt(c[0].equals(mine) ? 1 : 0);
		}
	}

	/** 4107 (country id): kept; -32757 byte 0, the login announcement with nothing to show (the game is entered). */
	static void joinCountry(Request req, Replies replies) throws IOException {
		// Joining replaces any country that createRole kept.
		setValue(req.player, "country", req.in.readLong());
		replies.add(-32757).writeByte(0);
	}

	/**
	 * 5158 (short country id, byte): -31706, a byte, then the countries (CountryPage.readCountryTable /
	 * RegisterPage.readRoleState): short count, then id, name, leader, text, byte level, short roles.
	 */
	static void countryList(Request req, Replies replies) throws IOException {
		// The request's country id and byte are never read; the whole table is always sent.
		DataOutputStream out = replies.add(-31706);
		out.writeByte(0);
		out.writeShort(COUNTRIES.length);
		String mine = value(req.player, "country");
		for (String[] c : COUNTRIES) {
			out.writeLong(Long.parseLong(c[0]));
			out.writeUTF(c[1]);
			out.writeUTF(c[2]);
			out.writeUTF(c[3]);
			// Every country reports level 1, and the role count is 1 only for the role's own
			// country.
			out.writeByte(1);
			out.writeShort(c[0].equals(mine) ? 1 : 0);
		}
	}

	/** 4112 (page): -32752, the notice board: short count, then each notice's id and title. */
	static void noticeList(Replies replies) throws IOException {
		DataOutputStream out = replies.add(-32752);
		out.writeShort(BULLETINS.length);
		for (String[] n : BULLETINS) {
			// Each entry is the bulletin id followed by its title (table column 4).
			out.writeUTF(n[0]);
			out.writeUTF(n[4]);
		}
	}

	/** 4114 (id): -32750, the notice's id and text. */
	static void notice(Request req, Replies replies) throws IOException {
		// An unknown id adds no reply at all, so the client gets no -32750 packet.
		String id = req.in.readUTF();
		for (String[] n : BULLETINS) {
			if (n[0].equals(id)) {
				DataOutputStream out = replies.add(-32750);
				out.writeUTF(n[0]);
				out.writeUTF(n[6]);
			}
		}
	}

	/** The role's base block (PlayerData.readBaseData). */
	static void writeBaseData(DataOutputStream out, Player p) throws IOException {
		// The same time is used for the server time and the last save. The purse is asked for
		// twice, once for copper and once for grain.
		long now = System.currentTimeMillis();
		out.writeLong(p.roleId);
		out.writeUTF(p.roleName);
		out.writeByte(1); // account type
		out.writeLong(SocialAnswers.purse(p)[0]); // copper (PlayerData.accumulatedHoursA)
		out.writeLong(SocialAnswers.purse(p)[1]); // grain (accumulatedHoursB)
		out.writeLong(0L); // unread mail
		out.writeByte(0);
		out.writeShort(1); // level
		out.writeByte(0); // identity
		out.writeLong(1000L); // money
		out.writeLong(0L); // subscription end
		out.writeLong(now); // server time
		out.writeLong(0L);
		out.writeByte(0); // rank
		out.writeInt(0); // online rate
		out.writeInt(0); // offline rate
		out.writeLong(0L); // prestige
		out.writeLong(1000L); // food
		out.writeLong(0L); // bound coupons
		out.writeLong(0L); // points
		out.writeByte(0); // office
		out.writeByte(0); // sub office
		out.writeByte(0); // force level
		out.writeByte(0); // force flag
		out.writeByte(0);
		out.writeShort(0); // force flag id
		out.writeInt(0); // experience
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeLong(now); // last save
		out.writeLong(0L);
		out.writeInt(0);
	}

	/**
	 * The login data (PlayerData.readFullData): the base block, the action table, the fief list
	 * (GameDataStore.loadSlots: building slots per fief, then each fief's id, detail and buildings), the
	 * general groups and records, the slot table, the pages and two flags.
	 */
	static void writeLoginData(DataOutputStream out, Player p) throws IOException {
		writeBaseData(out, p);
		out.writeByte(0); // action table
		// The fiefs are fetched before the slot count is written, so a role without one gets its
		// first city here.
		List<City> cities = cities(p);
		out.writeByte(12); // building slots per fief
		// The count is written as a byte, so only the low 8 bits of a list size survive.
		out.writeByte(cities.size());
		for (City c : cities) {
			out.writeLong(c.id);
			out.writeByte(c.tier);
			out.writeByte(c.level);
			out.writeUTF(c.name);
			out.writeLong(c.id); // its page (PageData): the fief's own, under its id
			out.writeInt(0); // cost
			out.writeInt(0); // time
			out.writeShort(c.x);
			out.writeShort(c.y);
			out.writeByte(0); // group
			out.writeShort(0); // bonus
			out.writeShort(0); // extra
			out.writeByte(0); // mark
			out.writeByte(0); // queues: building
			out.writeByte(0); // training
			out.writeByte(1); // other: the fief's own entry (GameDataStore.getSlotLevel reads entry 0): its group, no time left, kind
			out.writeByte(0);
			out.writeLong(0L);
			out.writeByte(0);
			out.writeByte(0); // stocks
			out.writeByte(0); // other amounts
			// Each fief's buildings follow its own fixed fields, so the fief records have
			// different lengths.
			WorldAnswers.buildings(out, p, c.id); // buildings (GameDataStore.loadSlot), each with its page of items (ServerDataCache.loadItems)
		}
		out.writeByte(0); // slot shorts
		// Both general groups are always written, for 0 and then 1, even when empty.
		WorldAnswers.generals(out, p, 0);
		WorldAnswers.generals(out, p, 1);
		out.writeByte(0); // general records
		WorldAnswers.slots(out, p);
		SocialAnswers.pages(out, cities); // pages (PageData.loadPages)
		out.writeBoolean(false);
		out.writeBoolean(false);
	}

	/** The extra block (PlayerData.readExtraData). */
	static void writeExtraData(DataOutputStream out, Player p) throws IOException {
		// All values are fixed and do not depend on the role; p is not read.
		out.writeShort(0); // head
		out.writeByte(0); // verify level
		out.writeByte(1); // server
		out.writeByte(0); // guide step
		out.writeByte(0); // vip
		out.writeByte(0); // country
		out.writeLong(0L); // level experience from
		out.writeLong(100L); // level experience to
		out.writeLong(0L); // gold
		out.writeLong(1000L); // silver
		out.writeLong(0L); // goods
		out.writeLong(0L); // coins
		out.writeInt(100); // population
		out.writeInt(1000); // population limit
	}
}
