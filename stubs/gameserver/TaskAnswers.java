/*
 * Stand-in for the game's server (not the real server): the answers of one part of the game.
 * This part: the achievement page's titles, achievement details and hide toggle (AchievePanel, status 66).
 * Plain data, no game rules: what the client sends that a later screen reads back is kept (Player.kept) and
 * given back (the active title kept by 4488, the hide flag kept by 4491, both in SocialAnswers).
 */
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/** Registers this part's request handlers. */
final class TaskAnswers {

	private TaskAnswers() {
	}

	/** The titles of the title list: ids 6001 and 6002. */
	private static final String[] TITLES = { "Title 1", "Title 2" };

	static void register(GameServer s) {
		// AchievePanel.requestTitleList (byte 0 own / 1 other, long id, UTF name) -> -32378 AchievePanel.onTitleList
		s.on(4486, (q, r) -> {
			boolean own = q.in.readByte() == 0;
			List<Object> active = q.player.kept("titleActive");
			long current = active.isEmpty() ? -1L : (Long) active.get(0);
			int index = (int) (current - 6001);
			DataOutputStream o = r.add(-32378);
			o.writeBoolean(own);
			o.writeShort(TITLES.length);
			o.writeLong(current);
			o.writeUTF(index >= 0 && index < TITLES.length ? TITLES[index] : "");
			o.writeShort(TITLES.length);
			for (int i = 0; i < TITLES.length; i++) {
				long id = 6001 + i;
				o.writeLong(id);
				o.writeByte(i + 1); // colour
				o.writeUTF(TITLES[i]);
				o.writeUTF("1d"); // time, description, reward
				o.writeUTF("A title.");
				o.writeUTF("+1");
				o.writeBoolean(id == current);
				o.writeLong(1L);
				o.writeByte(0); // kind 0: usable
			}
		});
	}

	/**
	 * AchievePanel.requestAchieveContent (byte tab from 0, long id, short row) -> -32380 AchievePanel.onAchieveContent
	 * (the tab numbered from 1, as the list answer of 4480 gives it; the state as that list gives it).
	 */
	static void achieveContent(Request q, Replies r) throws IOException {
		int tab = q.in.readByte();
		long id = q.in.readLong();
		DataOutputStream o = r.add(-32380);
		o.writeByte(0);
		o.writeLong(id);
		o.writeByte(tab + 1);
		o.writeByte(id % 10 == 1 || q.player.kept("titleActive").contains(id) ? 2 : 0);
		o.writeLong(1L); // progress, goal
		o.writeLong(1L);
		o.writeUTF("Achievement " + id % 100 + ".");
		o.writeUTF("Open the page once.");
		o.writeLong(0L);
		o.writeUTF(TITLES[0]);
		o.writeUTF("+1");
	}

	/** AchievePanel hide toggle {} (the flag kept by SocialAnswers) -> -32373 AchievePanel.onHiddenChanged (1 = done). */
	static void hiddenChanged(Request q, Replies r) throws IOException {
		DataOutputStream o = r.add(-32373);
		o.writeByte(1);
		o.writeUTF("");
		o.writeBoolean(!q.player.kept("achieveHidden").isEmpty());
	}
}
