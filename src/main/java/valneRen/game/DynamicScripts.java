package valneRen.game;

/** The dynamic-script and notch-record store, which stands in GameSettings under the same member names. */
public class DynamicScripts extends GameSettings {
}
