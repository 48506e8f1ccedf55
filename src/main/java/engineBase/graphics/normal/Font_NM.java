/*
 * The constructor builds an anti-aliased paint and hands it to setPaint, which copies it and
 * derives the line height once. Widths are measured on each call and cut down to whole pixels.
 */
package engineBase.graphics.normal;

import android.graphics.Paint;

/**
 * A font of one pixel size for the Canvas back end. It measures with its own copy of the paint,
 * so later changes to the shared Graphics_NM paint do not change its widths.
 */
public class Font_NM {
	public int fontSize;
	public Paint p;
	public int charH;

	public Font_NM(int fontSize) {
		this.fontSize = fontSize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		setPaint(paint);
	}

	public int charWidth(char ch) {
		// The cast truncates, so a width of 7.9 pixels is reported as 7.
		return (int) p.measureText(String.valueOf(ch));
	}

	public int getHeight() {
		return charH;
	}

	/**
	 * Takes the paint's typeface and flags, keeping this font's own size.
	 */
	public void setPaint(Paint paint) {
		this.p = new Paint(paint);
		this.p.setTextSize(fontSize);
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		// The ascent is negative, so the height is descent minus ascent, rounded up: an ascent of
		// -18.5 and a descent of 4.2 give 22.7, stored as 23.
		this.charH = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	public int stringWidth(String text) {
		return (int) p.measureText(text);
	}
}
