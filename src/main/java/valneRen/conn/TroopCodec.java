/*
 * Adds no decoding of its own: both getters pass the id straight to TroopCache.
 */
package valneRen.conn;

/**
 * Splits a general's troop id into kind and count, as TroopCache reads them.
 */
public class TroopCodec
{
	public static int getKind(long troopId)
	{
		return TroopCache.getTroopType(troopId);
	}

	public static long getCount(long troopId)
	{
		return TroopCache.getTroopCount(troopId);
	}
}
