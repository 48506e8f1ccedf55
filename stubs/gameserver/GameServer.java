/*
 * Stand-in for the game's server (not the real server): a plain HTTP server on this machine that answers
 * the client's passport calls, its game endpoint and its resource channel, so that the client's own code runs.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/** The server: the handlers of the game endpoint's request ids and what it keeps in memory. */
public final class GameServer {

	/** The bundled settings that name the passport address (and so the port). */
	public static final String SETTINGS = "script/defautConfig.properties";
	/** The game endpoint's path, as the client appends it to a server's game address. */
	public static final String GAME_PATH = "/kingWapServer/HttpClient";

	private final Map<Integer, Handler> handlers = new HashMap<>();
	/** Accounts by name. */
	public final Map<String, Player> accounts = new ConcurrentHashMap<>();
	/** What all players share (chat lines, clans, trade offers, ...), by kind. */
	public final Map<String, List<Object>> shared = new ConcurrentHashMap<>();

	/** Passport answers by address path (without leading slashes). */
	private final Map<String, TextHandler> texts = new HashMap<>();
	/** Files the resource channel serves by path and name (agreement texts, ...). */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Request ids answered before the client holds a session (the login packets). */
	private final Set<Integer> open = new HashSet<>();
	/** Request ids already reported as unanswered, and packets from unknown sessions. */
	private final Set<String> reported = ConcurrentHashMap.newKeySet();
	private final AtomicLong nextSession = new AtomicLong(1000L);
	private final AtomicLong nextAnswer = new AtomicLong(1L);
	private String currentServer = "";
	private HttpServer http;
	private ExecutorService pool;
	private int port;

	public GameServer() {
		AccountAnswers.register(this);
		WorldAnswers.register(this);
		BattleAnswers.register(this);
		SocialAnswers.register(this);
		HdAnswers.register(this);
		CommerceAnswers.register(this);
		TaskAnswers.register(this);
	}

	/** Sets the handler of a request id; each id has one handler. */
	public void on(int requestId, Handler handler) {
		if (handlers.put(requestId, handler) != null) {
			throw new IllegalStateException("two handlers for request " + requestId);
		}
	}

	/** Sets the handler of a request id the client sends before it holds a session (its request's player is null). */
	public void onOpen(int requestId, Handler handler) {
		on(requestId, handler);
		open.add(requestId);
	}

	/** Sets the answer of a passport address, e.g. "system/user/login.action"; each address has one. */
	public void onText(String path, TextHandler handler) {
		if (texts.put(path, handler) != null) {
			throw new IllegalStateException("two answers for " + path);
		}
	}

	/** Sets a file the resource channel serves under a path and name, e.g. "agreement/user.txt". */
	public void onFile(String path, byte[] data) {
		files.put(path, data);
	}

	/** The handler of a request id, or null. */
	public Handler handler(int requestId) {
		return handlers.get(requestId);
	}

	/** The list shared under a kind, made on first use. */
	public List<Object> shared(String kind) {
		return shared.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/** A new passport session: a number, which the game endpoint's packets carry back as their time stamp. */
	public String newSession() {
		return Long.toString(nextSession.incrementAndGet());
	}

	/** The account holding a passport session, or null. */
	public Player bySession(String session) {
		if (session == null || session.isEmpty()) {
			return null;
		}
		for (Player p : accounts.values()) {
			if (session.equals(p.session)) {
				return p;
			}
		}
		return null;
	}

	/** The key of the server (as the login answer lists it) whose game address the packets being handled came to. */
	public String currentServer() {
		return currentServer;
	}

	/** The port the server listens on (0 before start). */
	public int port() {
		return port;
	}

	/** This server's address as the client writes it, ending in "/". */
	public String base() {
		return "http://localhost:" + port + "/";
	}

	/** Starts answering on localhost at the port. */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "gameserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		http.start();
		this.port = http.getAddress().getPort();
	}

	/** Stops answering. */
	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	/** Starts the server on the port the bundled settings name and keeps it running. */
	public static void main(String[] args) throws IOException {
		int port = configuredPort();
		new GameServer().start(port);
		System.out.println("game server stand-in on http://localhost:" + port + "/");
	}

	/**
	 * The port of the passport address (channel.passport) in the bundled settings, read from the class path
	 * or else from src/main/assets under the working folder.
	 */
	public static int configuredPort() {
		Properties settings = new Properties();
		try (InputStream in = settingsStream()) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + SETTINGS, e);
		}
		String passport = settings.getProperty("channel.passport", "").split(",")[0].trim();
		URI uri = URI.create(passport);
		if (uri.getPort() > 0) {
			return uri.getPort();
		}
		return "https".equals(uri.getScheme()) ? 443 : 80;
	}

	private static InputStream settingsStream() throws IOException {
		InputStream in = GameServer.class.getClassLoader().getResourceAsStream(SETTINGS);
		if (in == null) {
			in = GameServer.class.getClassLoader().getResourceAsStream("assets/" + SETTINGS);
		}
		if (in == null) {
			in = new FileInputStream(new File("src/main/assets", SETTINGS));
		}
		return in;
	}

	/** With -Dgameserver.trace=true every passport address and game packet is printed on stderr. */
	private static final boolean TRACE = Boolean.getBoolean("gameserver.trace");

	private static void trace(String what) {
		if (TRACE) {
			System.err.println("gameserver: " + what);
		}
	}

	/** Reports a thing once on stderr. */
	void reportOnce(String what) {
		if (reported.add(what)) {
			System.err.println("gameserver: " + what);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			// the passport's addresses start with "passport/" (the JDK server refuses a path starting "//", which
			// the client's "/system/..." addresses would give after a base ending in "/"), a server's with its key
			// ("s1/kingWapServer/HttpClient", "s1/getCharacterInfo")
			String serverKey = "";
			int slash = path.indexOf('/');
			if (slash > 0 && !texts.containsKey(path) && texts.containsKey(path.substring(slash + 1))
					|| slash > 0 && ("/" + path.substring(slash + 1)).equals(GAME_PATH)) {
				serverKey = path.substring(0, slash);
				path = path.substring(slash + 1);
			}
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			trace(ex.getRequestMethod() + " " + ex.getRequestURI());
			byte[] body;
			if (("/" + path).equals(GAME_PATH)) {
				body = game(serverKey, readAll(ex.getRequestBody()));
			} else if (path.equals("resource/list.action") && "1".equals(query.get("target"))) {
				body = resourceSize(query);
			} else if (path.equals("resource/get.action")) {
				body = resourcePart(query);
			} else {
				TextHandler text = texts.get(path);
				if (text == null) {
					reportOnce("no answer for address " + path);
					body = null;
				} else {
					body = text.answer(query).getBytes(StandardCharsets.UTF_8);
				}
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				if (body.length > 0) {
					try (OutputStream out = ex.getResponseBody()) {
						out.write(body);
					}
				}
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	/** The query's parameters by name, decoded as UTF-8; a repeated name keeps its first value. */
	static Map<String, String> query(String raw) {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw == null) {
			return params;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.putIfAbsent(decode(name), decode(value));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	// ---------------------------------------------------------------- game endpoint

	/**
	 * One POST of the game endpoint: the header, then each packet's time stamp (the session), split id,
	 * length, id, signature and payload; the answer is one group of entries, none encrypted.
	 */
	synchronized byte[] game(String serverKey, byte[] request) throws IOException {
		currentServer = serverKey;
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(request));
		in.readUTF();
		in.readLong();
		int count = in.readByte();
		Replies replies = new Replies();
		for (int i = 0; i < count; i++) {
			long stamp = in.readLong();
			in.readLong();
			int length = in.readShort() & 0xFFFF;
			int id = in.readShort();
			in.readUTF();
			byte[] payload = new byte[length];
			in.readFully(payload);
			Player player = bySession(Long.toString(stamp));
			trace("packet " + id + " (" + length + " bytes) from " + (player == null ? "session " + stamp : player.account));
			Handler handler = handlers.get(id);
			if (handler == null) {
				reportOnce("no handler for request " + id + " (" + length + " bytes)");
			} else if (player == null && !open.contains(id)) {
				reportOnce("request " + id + " from an unknown session " + stamp);
			} else {
				handler.handle(new Request(id, payload, player), replies);
			}
		}
		for (Replies.Answer a : replies.answers) {
			trace("answer " + a.type + " (" + a.body.size() + " bytes)");
		}
		return answers(replies.answers);
	}

	/** Frames the answers: groups of at most 100 entries, each unencrypted and whole. */
	private byte[] answers(List<Replies.Answer> list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int groups = (list.size() + 99) / 100;
		out.writeByte(groups);
		for (int g = 0; g < groups; g++) {
			int from = g * 100;
			int to = Math.min(list.size(), from + 100);
			out.writeByte(to - from);
			for (int i = from; i < to; i++) {
				Replies.Answer a = list.get(i);
				byte[] body = a.body.toByteArray();
				out.writeLong(0L);
				out.writeLong(nextAnswer.getAndIncrement());
				out.writeBoolean(false);
				out.writeInt(body.length);
				out.writeShort(a.type);
				out.writeBoolean(false);
				out.write(body);
			}
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- resource channel

	/**
	 * The bytes a resource channel name stands for: a file set with onFile, else the pack of "<dir><id>.dat"
	 * (the folder is not looked at: the client's channels share one folder setting), else null.
	 */
	private byte[] pack(String name) {
		if (name == null) {
			return null;
		}
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		byte[] file0 = files.get(name);
		if (file0 != null) {
			return file0;
		}
		String file = name.substring(name.lastIndexOf('/') + 1);
		if (!file.endsWith(".dat")) {
			return null;
		}
		try {
			return Packs.pack(Integer.parseInt(file.substring(0, file.length() - 4)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** "list.action?path=&name=<id>.dat&target=1": the pack's size, then ":" and its name. */
	private byte[] resourceSize(Map<String, String> query) {
		byte[] data = pack(query.getOrDefault("path", "") + query.get("name"));
		if (data == null) {
			reportOnce("no resource " + query.get("path") + query.get("name"));
			return null;
		}
		return (data.length + ":" + query.get("name")).getBytes(StandardCharsets.UTF_8);
	}

	/** "get.action?name=<dir><id>.dat&start=&length=": that part of the pack. */
	private byte[] resourcePart(Map<String, String> query) {
		byte[] data = pack(query.get("name"));
		if (data == null) {
			reportOnce("no resource " + query.get("name"));
			return null;
		}
		int start;
		int length;
		try {
			start = Integer.parseInt(query.get("start"));
			length = Integer.parseInt(query.get("length"));
		} catch (NumberFormatException e) {
			return null;
		}
		start = Math.max(0, Math.min(start, data.length));
		length = Math.max(0, Math.min(length, data.length - start));
		byte[] part = new byte[length];
		System.arraycopy(data, start, part, 0, length);
		return part;
	}
}
