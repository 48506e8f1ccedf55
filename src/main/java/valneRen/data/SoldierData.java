/*
 * Passes the kind unchanged to TowerData, and the icon it returns is the tier number itself.
 */
package valneRen.data;

/**
 * Troop kinds as the general page's troop list shows them: the name and the tier whose icon is
 * drawn, both from TowerData.
 */
public class SoldierData {

    public static String getName(int kind) {
        return TowerData.getName(kind);
    }

    public static int getIcon(int kind) {
        return TowerData.getTier(kind);
    }
}
