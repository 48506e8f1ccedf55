package scriptAPI.extAPI;

import engineBase.graphics.Font;

import java.util.Vector;

/**
 * String and font helpers shared by the script pages: splitting server answers and config text,
 * and the font that the painter hands over whenever it changes.
 */
public class ExtAPI {
	public static Font font;

	/**
	 * Keeps every piece, empty ones included, so "1``x" gives {"1", "", "x"} and fields keep
	 * their positions.
	 */
	public static String[] split(String str, String separator) {
		return split(str, separator, false);
	}

	/**
	 * Splits str at each separator; with ignoreEmpty the empty pieces are left out, so "a,,b"
	 * gives {a, b}. An empty separator cannot split, so the whole string is the only piece.
	 */
	public static String[] split(String str, String separator, boolean ignoreEmpty) {
		Vector<String> v = new Vector<String>();
		if (separator.length() == 0) {
			v.addElement(str);
		} else {
			int start = 0;
			int index;
			while ((index = str.indexOf(separator, start)) != -1) {
				v.addElement(str.substring(start, index));
				start = index + separator.length();
			}
			v.addElement(str.substring(start));
		}
		if (ignoreEmpty) {
			for (int i = v.size() - 1; i >= 0; i--) {
				if (v.elementAt(i).length() == 0) {
					v.removeElementAt(i);
				}
			}
		}
		String[] ts = new String[v.size()];
		v.copyInto(ts);
		return ts;
	}

	/**
	 * Called by the painter and the canvases each time the current font changes.
	 */
	public static void setFont(Font f) {
		font = f;
	}
}
