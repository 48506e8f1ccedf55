/*
 * Splits text at a separator, keeping or dropping empty pieces, or into rows that fit a pixel
 * width measured with the static font, which setFont must set before a row split runs.
 */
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
			// The tail after the last separator is always added, so "a`" split at "`" gives {"a",
			// ""} and an empty str gives {""}.
			v.addElement(str.substring(start));
		}
		if (ignoreEmpty) {
			// Removing from the back keeps the indices still to be visited in place; with
			// ignoreEmpty an empty str gives an empty array.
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
	 * Breaks str into rows no wider than width pixels in the current font. Each row holds at
	 * least one character, and the rows joined give str again. maxRows limits the row count,
	 * the last row then holding the rest; 0 means no limit.
	 */
	public static String[] split(String str, int width, int maxRows) {
		Vector<String> v = new Vector<String>();
		int start = 0;
		int length = str.length();
		while (start < length) {
			int end = length;
			// The last allowed row keeps end at length and takes the rest: with 6-pixel
			// characters, width 20 and maxRows 2, "abcdefg" gives {"abc", "defg"}, while maxRows 0
			// gives {"abc", "def", "g"}.
			if (maxRows <= 0 || v.size() < maxRows - 1) {
				int rowWidth = 0;
				end = start;
				while (end < length) {
					int w = font.charWidth(str.charAt(end));
					// The end > start guard puts a character wider than width alone on its row, so
					// start always advances and the loop ends.
					if (end > start && rowWidth + w > width) {
						break;
					}
					rowWidth += w;
					end++;
				}
			}
			v.addElement(str.substring(start, end));
			start = end;
		}
		// Only an empty str leaves no rows; it still gives one row, {""}.
		if (v.size() == 0) {
			v.addElement(str);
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
