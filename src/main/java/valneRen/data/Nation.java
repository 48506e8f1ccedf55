/*
 * Each right is one flag index passed to CountryExchangeData.isFlagSet, with no mapping added
 * here.
 */
package valneRen.data;

/**
 * The player's rights in the country, as the flags of the player's base block hold them.
 */
public class Nation {

    public static boolean hasPermission(int index) {
        return CountryExchangeData.isFlagSet(index);
    }
}
