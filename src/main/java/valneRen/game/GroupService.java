package valneRen.game;

import valneRen.data.GameDataStore;

/** The troop group amounts of {@link GameDataStore} under its callers' name. */
public class GroupService extends GameDataStore {
}
