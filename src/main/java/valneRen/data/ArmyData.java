/*
 * Passes slot id and kind unchanged to GameDataStore.getGroupAmount.
 */
package valneRen.data;

/**
 * Troops held in a fief row, by kind, as GameDataStore keeps them.
 */
public class ArmyData {

    public static int getAmount(int slotId, int kind) {
        return GameDataStore.getGroupAmount(slotId, kind);
    }
}
