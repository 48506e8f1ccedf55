package valneRen.data;

/** Coordinates on the world coordinate map, packed as x in the high and y in the low 16 bits. */
public class CityCoordData {

	/** The player's home city coordinate, which the coordinate map centres on. */
	public static long homeCoord;
}
