/*
 * Parses an animation into seriesInfo and frames, then looks up its image resource. Drawing
 * fetches that Png when needed and takes its image in the chosen color scheme. It then draws each
 * piece's sub-image relative to the base point, combining the frame's transform with the piece's
 * own. The bounds getters answer 0 for an unknown series; ActLayer calls them for its view tests.
 */
package engineBase.res;

import engineBase.graphics.Graphics;
import engineBase.graphics.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * An animation resource: series of frames, each frame a list of pieces cut from one image
 * resource. Read after the id and type that Res.getRes has taken (numbers big-endian):
 * short id of the image resource, short frame delay in ms, byte series count; per series short
 * base x, base y, width and height (the base point measured from the top-left of the series'
 * box), byte frame count; per frame byte piece count; per piece short sub-image index of the
 * image, short x and y of the piece's top-left relative to the base point, byte preset transform
 * (a DEF_* value).
 */
public class SpriteInfo extends Res {

	/** Series, each a Vector of frames; a frame is short[pieces][4] {sub-image, x, y, transform}. */
	public Vector frames = new Vector();
	/** Milliseconds each frame is shown at normal speed. */
	public int delay;
	public short pngId = -1;
	public Png png;
	/** Per series {base x, base y, width, height}. */
	public short[][] seriesInfo = new short[0][];

	public void load(DataInputStream dis) throws IOException {
		pngId = dis.readShort();
		delay = dis.readShort();
		// readByte is signed, so series, frame and piece counts must lie between 0 and 127.
		int seriesCount = dis.readByte();
		seriesInfo = new short[seriesCount][4];
		frames = new Vector();
		for (int s = 0; s < seriesCount; s++) {
			for (int k = 0; k < 4; k++) {
				seriesInfo[s][k] = dis.readShort();
			}
			int frameCount = dis.readByte();
			Vector series = new Vector();
			for (int f = 0; f < frameCount; f++) {
				short[][] pieces = new short[dis.readByte()][4];
				for (int p = 0; p < pieces.length; p++) {
					pieces[p][0] = dis.readShort();
					pieces[p][1] = dis.readShort();
					pieces[p][2] = dis.readShort();
					// The transform byte is sign-extended into the short; drawEx masks it with & 7
					// before use.
					pieces[p][3] = dis.readByte();
				}
				series.addElement(pieces);
			}
			frames.addElement(series);
		}
		// When png is still null here, getPng tries again on every draw.
		png = pngId >= 0 ? Res.getPng(pngId) : null;
	}

	/**
	 * The image resource, fetched again without waiting while it is not there.
	 */
	public Png getPng() {
		if (png == null && pngId >= 0) {
			Res res = ResManager.getRes(pngId, false);
			if (res instanceof Png) {
				png = (Png) res;
			}
		}
		return png;
	}

	private boolean hasSeries(int series) {
		return series >= 0 && series < seriesInfo.length;
	}

	public short getBaseX_series(int series) {
		return hasSeries(series) ? seriesInfo[series][0] : 0;
	}

	public short getBaseY_series(int series) {
		return hasSeries(series) ? seriesInfo[series][1] : 0;
	}

	public int getWidth(int series) {
		return hasSeries(series) ? seriesInfo[series][2] : 0;
	}

	public int getHeight(int series) {
		return hasSeries(series) ? seriesInfo[series][3] : 0;
	}

	/** Number of frames in the series. */
	public int getSeriesSize(int series) {
		return series >= 0 && series < frames.size() ? ((Vector) frames.elementAt(series)).size() : 0;
	}

	/**
	 * Draws the first frame of the first series with its base point at (x, y).
	 */
	public void draw(Graphics g, int x, int y, int trans) {
		drawEx(g, x, y, -1, 0, 0, trans);
	}

	/**
	 * Draws a frame with its base point at (x, y) in color scheme colorIndex (-1: original
	 * colors). The preset transform trans mirrors the whole frame about the base point.
	 */
	public void drawEx(Graphics g, int x, int y, int colorIndex, int series, int frame, int trans) {
		// An unknown series or frame draws nothing and does not fetch the image.
		if (series < 0 || series >= frames.size()) {
			return;
		}
		Vector seriesFrames = (Vector) frames.elementAt(series);
		if (frame < 0 || frame >= seriesFrames.size()) {
			return;
		}
		Png p = getPng();
		if (p == null) {
			return;
		}
		// The image is never waited for; the frame stays undrawn until the image is available.
		Image img = p.getImage(colorIndex, false);
		if (img == null) {
			return;
		}
		// Only the two mirror bits of the mapped transform are kept. Pieces are placed by hand
		// below, so no rotation is applied.
		int frameTrans = Res.TRANS_ARRAYS[trans & 7] & 3;
		short[][] pieces = (short[][]) seriesFrames.elementAt(frame);
		for (int i = 0; i < pieces.length; i++) {
			int[] r = p.getSelRefInfo(pieces[i][0]);
			int px = x + pieces[i][1];
			int py = y + pieces[i][2];
			// Bit 2 mirrors left to right and bit 1 top to bottom, both about the base point.
			if ((frameTrans & Graphics.TRANS_MIRROR) != 0) {
				// Example: base x 100, piece offset 4 and width 10. Unmirrored, the piece spans
				// 104 to 114; mirrored, px = 100 - 4 - 10 = 86, so it spans 86 to 96.
				px = x - pieces[i][1] - r[2];
			}
			if ((frameTrans & Graphics.TRANS_MIRROR_ROT180) != 0) {
				py = y - pieces[i][2] - r[3];
			}
			// The XOR cancels double mirroring: a piece mirrored on its own, inside a mirrored
			// frame, is drawn unmirrored.
			int pieceTrans = (Res.TRANS_ARRAYS[pieces[i][3] & 7] & 3) ^ frameTrans;
			g.drawRegion(img, r[0], r[1], r[2], r[3], pieceTrans, px, py, 0);
		}
	}

	/**
	 * Releases the image resource as well; it is fetched again when next drawn.
	 */
	public void destroy() {
		if (png != null) {
			png.destroy();
			// The Png's decoded images are recycled first, then ResManager is told to clear that
			// id.
			ResManager.clearRes(png.id);
			png = null;
		}
	}
}
