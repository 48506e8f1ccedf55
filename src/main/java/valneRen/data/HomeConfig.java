package valneRen.data;

/** The home panel's settings, as the fief map reads them. */
public class HomeConfig {

	/** The entry the home panel opens on; the first entry until one is set. */
	public static int entry;
}
