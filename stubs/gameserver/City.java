/*
 * Stand-in for the game's server (not the real server): one fief (city) of a role, kept in memory.
 */
package gameserver;

/** A fief of a role: what the client's fief list (GameDataStore.loadSlots) reads of it. */
public final class City {

	public final long id;
	public String name;
	public byte tier = 1;
	public byte level = 1;
	public short x;
	public short y;

	public City(long id, String name, int x, int y) {
		this.id = id;
		this.name = name;
		this.x = (short) x;
		this.y = (short) y;
	}
}
