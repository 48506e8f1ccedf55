/*
 * A bounds-checked index into GameSettings.scriptFileNames.
 */
package valneRen.data;

import valneRen.game.GameSettings;

/** Maps a script id to the name of its bundled script file, as listed in GameSettings.scriptFileNames. */
public class ScriptIndex {

	/** The script file name of the given id, or "" for an id outside the list. */
	public static String getFileName(short id) {
		// Id 0 gives the first listed name; negative ids and ids at or past the list length both
		// give "".
		if (id >= 0 && id < GameSettings.scriptFileNames.length) {
			return GameSettings.scriptFileNames[id];
		}
		return "";
	}
}
