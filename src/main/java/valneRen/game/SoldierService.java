package valneRen.game;

import valneRen.data.SoldierData;

/** The troop kinds of {@link SoldierData} under its callers' name. */
public class SoldierService extends SoldierData {
}
