/*
 * Builds one draw order per frame from two sources and paints it. Placed objects come from the
 * inherited refs, sprs and refRes arrays when isCache is off, or from baseActs and baseActSprites
 * when it is on. Scripts add sprites through addToLayer and clear them with resetLayer, and hide
 * levels with setLevelShowInfo. In cached mode flushBaseAct must run after the window moves,
 * before the next run or draw. Each frame, run advances the animations, and draw sorts all shown
 * acts by level and map y and paints them.
 */
package engineBase.res;

import engineBase.gameUnit.Sprite;
import engineBase.graphics.Graphics;

import java.util.Vector;

/**
 * The layer of moving things on a map: the objects the layer file places (read as a surface
 * layer, or taken from the loaded rectangles when cached) and the sprites the scripts add. Each
 * act sits on a level; acts are drawn level by level, and within a level from the top of the map
 * down, so that lower objects cover higher ones. Levels can be hidden.
 */
public class ActLayer extends SurfaceLayer {

	/** Sprites added by the scripts, with their level and collide box index in addedInfo. */
	public Vector addedSprites = new Vector();
	public Vector addedInfo = new Vector();
	/** Level of the objects placed by the layer file. */
	public int baseActLevel = 0;
	/** Hidden levels, as Integer. */
	public Vector hiddenLevels = new Vector();
	/**
	 * Placed objects of the cached window, each short[]{resource id, x, y, series, transform},
	 * rebuilt by flushBaseAct.
	 */
	public Vector baseActs = new Vector();
	public Vector baseActSprites = new Vector();

	/**
	 * Puts a sprite on level i; a sprite already in the layer only moves to that level.
	 */
	public void addToLayer(int i, Sprite spr, int collideBoxIndex) {
		// A sprite already in the list keeps its slot, so addedSprites and addedInfo stay aligned
		// index for index.
		int idx = addedSprites.indexOf(spr);
		if (idx >= 0) {
			addedInfo.setElementAt(new int[] { i, collideBoxIndex }, idx);
		} else {
			addedSprites.addElement(spr);
			addedInfo.addElement(new int[] { i, collideBoxIndex });
		}
	}

	/**
	 * Removes every sprite the scripts added.
	 */
	public void resetLayer() {
		addedSprites.removeAllElements();
		addedInfo.removeAllElements();
	}

	public void setBaseActLevel(int baseActLevel) {
		this.baseActLevel = baseActLevel;
	}

	public void setLevelShowInfo(int level, boolean show) {
		// Removing first keeps at most one entry per level, so hiding a level twice and then
		// showing it once shows it again.
		Integer key = new Integer(level);
		hiddenLevels.removeElement(key);
		if (!show) {
			hiddenLevels.addElement(key);
		}
	}

	public boolean isLevelShown(int level) {
		return !hiddenLevels.contains(new Integer(level));
	}

	/**
	 * Takes the placed objects of the current cached window, after the window has moved.
	 */
	public void flushBaseAct() {
		// Every baseActs entry gets a one-slot Sprite holder at the same index; drawCachedAct
		// fills it later. Clearing both lists here drops the sprites of the old window.
		baseActs.removeAllElements();
		baseActSprites.removeAllElements();
		// Without loaded rectangles both lists stay empty, and draw finds no placed objects.
		if (rectDatas == null) {
			return;
		}
		for (int i = 0; i < rectDatas.length; i++) {
			for (int j = 0; j < rectDatas[i].length; j++) {
				short[][] rects = rectDatas[i][j];
				if (rects == null) {
					continue;
				}
				// Example: a packed value of 43 gives series 5 (43 >>> 3) and transform 3 (43 &
				// 7).
				for (int k = 0; k < rects.length; k++) {
					// The packed byte holds the series in bits 3-7 and the transform in bits 0-2.
					baseActs.addElement(new short[] { rects[k][0], rects[k][1], rects[k][2],
							(short) (rects[k][3] >>> 3 & 0x1f), (short) (rects[k][3] & 0x07) });
					baseActSprites.addElement(new Sprite[1]);
				}
			}
		}
	}

	/**
	 * Runs the animations of the placed objects.
	 */
	public void run() {
		// Only sprites that drawCachedAct or drawPlacedAct has already created are animated.
		// Objects not yet drawn have no sprite, so they are skipped.
		if (isCache) {
			for (int i = 0; i < baseActSprites.size(); i++) {
				Sprite spr = ((Sprite[]) baseActSprites.elementAt(i))[0];
				if (spr != null) {
					spr.run();
				}
			}
		} else if (sprs != null) {
			for (int i = 0; i < sprs.length; i++) {
				if (sprs[i] != null) {
					sprs[i].play(refs[i][1], -1);
					sprs[i].run();
				}
			}
		}
	}

	/**
	 * Draws the shown acts that meet the view of viewW x viewH at map position (offX, offY); with
	 * clipView the drawing is cut to the view.
	 */
	public void draw(Graphics g, int offX, int offY, int viewW, int viewH, boolean clipView) {
		// The clip is widened again at the end, so it does not limit drawing done after this
		// layer.
		if (clipView) {
			g.setClip(0, 0, viewW, viewH);
		}
		// Each entry: {level, y, kind, index}; kind 0 a placed object, 1 an added sprite.
		Vector order = new Vector();
		if (isLevelShown(baseActLevel)) {
			// In uncached mode a null refs array means there are no placed objects. In cached mode
			// the count comes from the last flushBaseAct.
			int count = isCache ? baseActs.size() : (refs == null ? 0 : refs.length);
			for (int i = 0; i < count; i++) {
				int y = isCache ? ((short[]) baseActs.elementAt(i))[2] : refs[i][3];
				insertOrdered(order, new int[] { baseActLevel, y, 0, i });
			}
		}
		for (int i = 0; i < addedSprites.size(); i++) {
			int level = ((int[]) addedInfo.elementAt(i))[0];
			Sprite spr = (Sprite) addedSprites.elementAt(i);
			// Sprites on hidden levels and invisible sprites never enter the order, so neither
			// their box test nor their draw runs.
			if (isLevelShown(level) && spr.isVisable()) {
				insertOrdered(order, new int[] { level, spr.y, 1, i });
			}
		}
		// Entries go from lowest level to highest, and within a level from smallest map y to
		// largest. An act further down the map is therefore painted later and covers the ones
		// above it.
		for (int i = 0; i < order.size(); i++) {
			int[] e = (int[]) order.elementAt(i);
			if (e[2] == 1) {
				Sprite spr = (Sprite) addedSprites.elementAt(e[3]);
				SpriteInfo si = spr.getSpriteInfo();
				int series = spr.getCurSeries();
				// The sprite's position is its base point; subtracting the series base offset
				// gives the top-left of the box that is tested.
				if (inView(offX, offY, viewW, viewH, spr.x - si.getBaseX_series(series), spr.y - si.getBaseY_series(series),
						si.getWidth(series), si.getHeight(series))) {
					spr.draw(g, offX, offY, 0);
				}
			} else if (isCache) {
				drawCachedAct(g, e[3], offX, offY, viewW, viewH);
			} else {
				drawPlacedAct(g, e[3], offX, offY, viewW, viewH);
			}
		}
		if (clipView) {
			// Without this reset the view clip would stay on g for all later drawing.
			g.setClip(0, 0, 32767, 32767);
		}
	}

	/**
	 * Whether the w x h box at map position (x, y) meets the view at (offX, offY).
	 */
	private static boolean inView(int offX, int offY, int viewW, int viewH, int x, int y, int w, int h) {
		// The edges count as inside. A box at x 90 with width 10 touches a view starting at offX
		// 100 (90 + 10 >= 100), so it is drawn.
		return x + w >= offX && y + h >= offY && x <= offX + viewW && y <= offY + viewH;
	}

	/**
	 * Inserts after the entries of a lower level, or of the same level and not lower on the map.
	 */
	private static void insertOrdered(Vector order, int[] entry) {
		// This is a stable insertion that scans back from the end. Equal keys keep their arrival
		// order, so at the same level and y a placed object comes before an added sprite. Example:
		// order (0,5),(0,9) and new entry (0,7): the scan skips (0,9), stops at (0,5) and inserts
		// at position 1.
		int pos = order.size();
		while (pos > 0) {
			int[] prev = (int[]) order.elementAt(pos - 1);
			if (prev[0] < entry[0] || (prev[0] == entry[0] && prev[1] <= entry[1])) {
				break;
			}
			pos--;
		}
		order.insertElementAt(entry, pos);
	}

	private void drawPlacedAct(Graphics g, int i, int offX, int offY, int viewW, int viewH) {
		// The resource is fetched without waiting; while it is absent, nothing is drawn and the
		// fetch is tried again on the next frame.
		if (refRes[i] == null) {
			refRes[i] = ResManager.getRes(refs[i][0], false);
			if (refRes[i] == null) {
				return;
			}
		}
		if (refRes[i] instanceof SpriteInfo) {
			SpriteInfo si = (SpriteInfo) refRes[i];
			if (sprs[i] == null) {
				// The sprite is created once, at the placed position, and is reused on later
				// frames.
				sprs[i] = new Sprite(si, refs[i][2], refs[i][3]);
			}
			if (inView(offX, offY, viewW, viewH, refs[i][2] - si.getBaseX_series(refs[i][1]),
					refs[i][3] - si.getBaseY_series(refs[i][1]), si.getWidth(refs[i][1]), si.getHeight(refs[i][1]))) {
				sprs[i].draw(g, offX, offY, refs[i][4]);
			}
		} else if (refRes[i] instanceof Png) {
			Png p = (Png) refRes[i];
			int[] r = p.getSelRefInfo(refs[i][1]);
			if (inView(offX, offY, viewW, viewH, refs[i][2], refs[i][3], r[2], r[3])) {
				// Png.draw takes screen coordinates, so the map offset is subtracted here, and it
				// does not wait for a referenced image to load.
				p.draw(g, refs[i][2] - offX, refs[i][3] - offY, colorIndex[i], refs[i][1], refs[i][4], false);
			}
		}
	}

	private void drawCachedAct(Graphics g, int i, int offX, int offY, int viewW, int viewH) {
		short[] act = (short[]) baseActs.elementAt(i);
		Res res = ResManager.getRes(act[0], false);
		if (res instanceof SpriteInfo) {
			SpriteInfo si = (SpriteInfo) res;
			Sprite[] holder = (Sprite[]) baseActSprites.elementAt(i);
			// The sprite is rebuilt when the resource manager hands back a different SpriteInfo
			// instance for the same id. It then restarts on the entry's series.
			if (holder[0] == null || holder[0].getSpriteInfo() != si) {
				holder[0] = new Sprite(si, act[1], act[2]);
				holder[0].play(act[3], -1);
			}
			if (inView(offX, offY, viewW, viewH, act[1] - si.getBaseX_series(act[3]), act[2] - si.getBaseY_series(act[3]),
					si.getWidth(act[3]), si.getHeight(act[3]))) {
				holder[0].draw(g, offX, offY, act[4]);
			}
		} else if (res instanceof Png) {
			Png p = (Png) res;
			int[] r = p.getSelRefInfo(act[3]);
			if (inView(offX, offY, viewW, viewH, act[1], act[2], r[2], r[3])) {
				// Cached objects use the original colors (-1) and allow waiting for the image.
				p.draw(g, act[1] - offX, act[2] - offY, -1, act[3], act[4], true);
			}
		}
	}
}
