/*
 * Makes the same GameDataStore lookup ArmyData makes, with a city index as the first argument.
 */
package valneRen.data;

/**
 * Troops a city can still hand to its generals, by kind: the amount its fief row holds in
 * GameDataStore.
 */
public class CityData {

    public static int getRecruitable(int cityIndex, int kind) {
        return GameDataStore.getGroupAmount(cityIndex, kind);
    }
}
