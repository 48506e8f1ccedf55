/*
 * Stand-in for the game's server (not the real server): what it keeps of one account in memory.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An account and its role, kept in memory while the server runs. */
public final class Player {

	public final String account;
	public String password;
	public String session;
	public long roleId;
	public String roleName = "";
	/** What the client sent that a later screen reads back (mails, chat lines, names, offers, settings), by kind. */
	public final Map<String, List<Object>> kept = new HashMap<>();

	public Player(String account, String password) {
		this.account = account;
		this.password = password;
	}

	/** The list kept under a kind, made on first use. */
	public List<Object> kept(String kind) {
		return kept.computeIfAbsent(kind, k -> new ArrayList<>());
	}
}
