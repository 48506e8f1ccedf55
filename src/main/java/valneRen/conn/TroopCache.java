/*
 * Both lookups pass the same troop id to ServerDataCache, so kind and count come from one cache
 * slot and change together whenever that slot is rewritten.
 */
package valneRen.conn;

/**
 * The troops a general leads, looked up by the troop id the general record holds: the kind is
 * the slot's flag and the count its value in ServerDataCache.
 */
public class TroopCache
{
	/** -1 when no troops are assigned under this id. */
	public static int getTroopType(long troopId)
	{
		return ServerDataCache.getSlotFlag(troopId);
	}

	public static long getTroopCount(long troopId)
	{
		return ServerDataCache.getSlotValue(troopId);
	}
}
