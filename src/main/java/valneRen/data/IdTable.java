/*
 * Widening changes no value: (short) -1 becomes -1L and 32767 stays 32767.
 */
package valneRen.data;

/** Conversions of the short ids the tables carry. */
public class IdTable {

	/** The id widened to a long, keeping its sign. */
	public static long toLong(short id) {
		return id;
	}
}
