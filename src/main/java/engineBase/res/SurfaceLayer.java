/*
 * Holds the ground layer's placed objects, each a sprite series or a PNG frame at a map position,
 * and draws them either from a flat list or from a grid of buffered map areas. load fills the
 * parallel arrays refs, colorIndex, refRes and sprs, which draw and paint read at the same index.
 * When isCache is set, paint hands off to paintRect, which reads rectDatas. In this class only
 * flushRectInfo assigns rectDatas: it pulls areas from the cacheAreasKey/cacheAreas vectors that
 * loadRectArea feeds, and parks the areas it drops back there, so areas must be loaded before the
 * flush that needs them.
 */
package engineBase.res;

import engineBase.debug.Debug;
import engineBase.gameUnit.Sprite;
import engineBase.graphics.Graphics;
import engineBase.util.GameboxAPI;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/**
 * 地表层
 *
 */
public class SurfaceLayer extends Res {

	/** 引用资源信息，short[][]{[资源ID][图片序号][x坐标][y坐标][绘制参数]} */
	public short[][] refs;
	/** 引用资源所在的索引色号 */
	public byte[] colorIndex;
	/** 动画精灵数组 */
	public Sprite[] sprs;
	/** 装载着所有需要使用到的资源 */
	public Res[] refRes;
	/** 地图是否区域缓存 */
	public boolean isCache;
	/** 缓存的地图区域数据及其键值（高16位为行，低16位为列） */
	public Vector cacheAreasKey = new Vector(), cacheAreas = new Vector();
	/** 当前缓冲区的起始行数和列数 */
	public short curBufferStartRow = -1;
	/**
	 * Both stay -1 until the first flushRectInfo call; paintRect multiplies them by
	 * MapInfo.mapBufferW/mapBufferH to find where each buffered area starts in map pixels.
	 */
	public short curBufferStartCol = -1;

	/** 地图区域信息，short[][][][]；按缓冲区行列存放，每项为资源ID、X、Y，以及序号和变换信息 */
	public short[][][][] rectDatas;

	/**
	 * 清除所有资源对象
	 *
	 */
	public void destroy() {
		// Only entries already resolved are released; each is destroyed and then removed from
		// ResManager under its own id, while refRes keeps its references.
		for (int i = 0; i < refRes.length; i++) {
			if (refRes[i] != null) {
				refRes[i].destroy();
				ResManager.clearRes(refRes[i].id);
			}
		}
	}

	/**
	 * 绘图
	 *
	 */
	public void draw(Graphics g, int x, int y, int alpha) {
		// Object positions are in map pixels and (x, y) is the view origin, so each object is
		// drawn at its map position minus (x, y); a resource missing after load is looked up
		// again, and the object is skipped this frame if it is still absent.
		for (int i = 0; i < refs.length; i++) {
			if (refRes[i] == null) {
				refRes[i] = ResManager.getRes(refs[i][0], false);
				if (refRes[i] == null) {
					continue;
				}
			}
			if (refRes[i] instanceof SpriteInfo) {
				SpriteInfo si = (SpriteInfo)refRes[i];
				// The sprite's box starts at its anchor minus the series base offset, e.g. anchor
				// (100, 50) with base (8, 20) puts the box corner at (92, 30).
				int x1 = refs[i][2] - si.getBaseX_series(refs[i][1]);
				int y1 = refs[i][3] - si.getBaseY_series(refs[i][1]);
				int w = si.getWidth(refs[i][1]);
				int h = si.getHeight(refs[i][1]);
				if (Res.inField(x, y, x1, y1, w, h)) {
					// A Sprite is made on first need and kept for later frames; run() is called
					// here each time, unlike in paint.
					if (sprs[i] == null) {
						sprs[i] = new Sprite(si, refs[i][2], refs[i][3]);
					}
					sprs[i].move(refs[i][2] - x, refs[i][3] - y);
					sprs[i].play(refs[i][1], -1);
					sprs[i].run();
					sprs[i].draw(g, refs[i][4]);
				}
			} else if (refRes[i] instanceof Png) {
				Png p = (Png)refRes[i];
				// Entries 2 and 3 of the selected frame's info serve as width and height for the
				// visibility test.
				if (Res.inField(x, y, refs[i][2], refs[i][3], p.getSelRefInfo(refs[i][1])[2], p.getSelRefInfo(refs[i][1])[3])) {
					p = (Png)refRes[i];
					p.draw(g, refs[i][2] - x, refs[i][3] - y, colorIndex[i], refs[i][1], refs[i][4], true);
				}
			}
		}
	}
	
	/**
	 * 扩展绘图方法，地表层的特有方法
	 *
	 * @param g
	 * @param x
	 * @param y
	 * @param preBufferCol
	 * @param preBufferRow
	 * @param bufferCols
	 * @param bufferRows
	 */
	public void drawEx(Graphics g, int x, int y, int preBufferCol, int preBufferRow, int bufferCols, int bufferRows) {}

	/**
	 * 刷新矩形缓存资源
	 *
	 */
	public Vector flushRectInfo(int startRow, int startCol, int preBufferRow, int preBufferCol, int bufferRows, int bufferCols) {
		// The first call gets an all-null grid so the reuse branch below can index it.
		if (rectDatas == null) {
			rectDatas = new short[bufferRows][bufferCols][][];
		}
		// The new window is built in buffer while rectDatas still holds the old one; flag marks,
		// in old-window coordinates, each old cell carried over, so the rest can be parked
		// afterwards. Both windows must share bufferRows by bufferCols.
		short[][][][] buffer = new short[bufferRows][bufferCols][][];
		byte[][] flag = new byte[bufferRows][bufferCols];

		for (int curR = 0; curR < bufferRows; curR++) {
			for (int curC = 0; curC < bufferCols; curC++) {
				
				int curRowBlock = startRow + curR;
				int curColBlock = startCol + curC;
				
				// A cell inside the old window is reused by offset: old start row 2 and new start
				// row 3 make new row 0 old row 1.
				if (preBufferRow >= 0 && preBufferCol >= 0 && curRowBlock >= preBufferRow && curRowBlock < preBufferRow + bufferRows && curColBlock >= preBufferCol && curColBlock < preBufferCol + bufferCols) {
					
					buffer[curR][curC] = rectDatas[curRowBlock - preBufferRow][curColBlock - preBufferCol];
					flag[curRowBlock - preBufferRow][curColBlock - preBufferCol] = 1;
					
				} else {
					// The key packs the area row into the high 16 bits and the column into the low
					// 16, e.g. row 3, column 5 gives 0x00030005; loadRectArea and the parking loop
					// build keys the same way.
					int hash = (curRowBlock << 16 & 0xffff0000) + (curColBlock & 0xffff);
					// A cached area is moved out of both vectors at the same index, keeping them
					// aligned; if no data exists the cell stays null and only a debug line is
					// printed.
					if (cacheAreasKey.contains(new Integer(hash))) {
						int index = cacheAreasKey.indexOf(new Integer(hash));
						buffer[curR][curC] = (short[][])cacheAreas.elementAt(index);
						cacheAreasKey.removeElementAt(index);
						cacheAreas.removeElementAt(index);
					}
					else {
						Debug.println("地表层刷新数据错误！");
					}
				}
			}
		}

		// 将不再使用的区域数据放入缓存
		if (preBufferRow >= 0 && preBufferCol >= 0) {
			for (int i = 0; i < bufferRows; i++) {
				for (int j = 0; j < bufferCols; j++) {
					if (flag[i][j] == 0) {
						// An old key already present is removed first, so each key appears once
						// and the parked area moves to the newest end.
						int hash = ((i + preBufferRow) << 16 & 0xffff0000) + ((j + preBufferCol) & 0xffff);
						int idx = cacheAreasKey.indexOf(new Integer(hash));
						if (idx >= 0) {
							cacheAreasKey.removeElementAt(idx);
							cacheAreas.removeElementAt(idx);
						}
						cacheAreasKey.addElement(new Integer(hash));
						cacheAreas.addElement(rectDatas[i][j]);
					}
				}
			}
		}

		// 将容量超出限制的部分，剔除掉
		int cacheSize = MapInfo.mapCacheMaxSize;
		// Entries are appended at the end, so dropping from index 0 evicts the oldest areas first
		// until the count fits MapInfo.mapCacheMaxSize.
		while (cacheAreasKey.size() > cacheSize) {
			cacheAreasKey.removeElementAt(0);
			cacheAreas.removeElementAt(0);
		}
		
		rectDatas = null;
		rectDatas = buffer;
		curBufferStartRow = (short)(startRow);
		curBufferStartCol = (short)(startCol);
		
		// The caller gets the key vector field itself, not a copy.
		return cacheAreasKey;
	}

	/**
	 * 读取矩形资源信息
	 *
	 * @param dis
	 * @param curRow
	 * @param curCol
	 * @return
	 * @throws IOException
	 */
	public Vector loadRectArea(DataInputStream dis, int curRow, int curCol) throws IOException {
		// Each area record is a short count, then per object the resource ID, x and y as shorts
		// and one byte packing the frame and transform that paintRect unpacks.
		short[][] rects = new short[dis.readShort()][4];
		for (int i = 0; i < rects.length; i++) {
			rects[i][0] = dis.readShort();
			rects[i][1] = dis.readShort();
			rects[i][2] = dis.readShort();
			rects[i][3] = dis.readByte();
		}
		// The area is only queued in the cache under its row/column key; flushRectInfo later moves
		// it into rectDatas.
		cacheAreasKey.addElement(new Integer((curRow << 16 & 0xffff0000) + (curCol & 0xffff)));
		cacheAreas.addElement(rects);
		return cacheAreasKey;
		
	}
	
	public void load(DataInputStream dis) throws IOException {
		// The first two header shorts are read and discarded to keep the stream aligned.
		dis.readShort();
		dis.readShort();
		refRes = new Res[dis.readShort()];
		refs = new short[refRes.length][5];
		colorIndex = new byte[refRes.length];
		sprs = new Sprite[refRes.length];
		for (int i = 0; i < refs.length; i++) {
			// Record layout: resource ID (short), color index (byte), series (byte), x and y
			// (shorts), draw parameter (byte).
			refs[i][0] = dis.readShort();
			colorIndex[i] = dis.readByte();
			refRes[i] = Res.getRes(refs[i][0]);
			refs[i][1] = dis.readByte();
			refs[i][2] = dis.readShort();
			refs[i][3] = dis.readShort();
			refs[i][4] = dis.readByte();

			if (refRes[i] instanceof SpriteInfo) {
				
				Random rand = new Random();
				int ss = ((SpriteInfo)refRes[i]).getSeriesSize(refs[i][1]);
				sprs[i] = new Sprite((SpriteInfo)refRes[i], refs[i][2], refs[i][3]);
				// Shifting right by one clears the sign bit, so the modulo gives a start frame in
				// 0..ss-1 and copies of one animation start at random frames.
				sprs[i].showFrame(refs[i][1], (short)((rand.nextInt() >>> 1) % ss));
			}
		}
	}

	/**
	 * 绘图方法
	 */
	public void paint(Graphics g, int x, int y, int viewStartX, int viewStartY, int viewW, int viewH) {
		// With area caching on, the flat refs list is not used for painting.
		if (isCache == true) {
			paintRect(g, x, y, viewStartX, viewStartY, viewW, viewH);
			return;
		}
		
		// The clip limits drawing to the view rectangle at (x, y); it is widened to 32767 by 32767
		// at the end so later drawing is not cut.
		g.setClip(x, y, viewW, viewH);
		for (int i = 0; i < refs.length; i++) {
			if (refRes[i] == null) {
				refRes[i] = ResManager.getRes(refs[i][0], false);
				if (refRes[i] == null) {
					continue;
				}
			}
			if (refRes[i] instanceof SpriteInfo) {
				SpriteInfo si = (SpriteInfo)refRes[i];
				int x1 = refs[i][2] - si.getBaseX_series(refs[i][1]);
				int y1 = refs[i][3] - si.getBaseY_series(refs[i][1]);
				int w = si.getWidth(refs[i][1]);
				int h = si.getHeight(refs[i][1]);
				int f = GameboxAPI.inField(x1, y1, w, h, viewStartX, viewStartY, viewW, viewH);
				if (f == 2 || f == 4) {
					if (sprs[i] == null) {
						sprs[i] = new Sprite(si, refs[i][2], refs[i][3]);
					}
					// Screen position is the map position minus the view start, plus the view's
					// screen origin (x, y).
					sprs[i].move(refs[i][2] + x - viewStartX, refs[i][3] + y - viewStartY);
					sprs[i].play(refs[i][1], -1);
					sprs[i].draw(g, refs[i][4]);
				}
			} else if (refRes[i] instanceof Png) {
				Png p = (Png)refRes[i];
				int f = GameboxAPI.inField(refs[i][2], refs[i][3], p.getSelRefInfo(refs[i][1])[2], p.getSelRefInfo(refs[i][1])[3], viewStartX, viewStartY, viewW, viewH);
				if (f == 2 || f == 4) {
					p = (Png)refRes[i];
					p.draw(g, refs[i][2] + x - viewStartX, refs[i][3] + y - viewStartY, colorIndex[i], refs[i][1], refs[i][4], true);
				}
			}
		}

		g.setClip(0, 0, 32767, 32767);
	}

	/**
	 * 区域缓存的地表层的绘图方法
	 *
	 */
	public void paintRect(Graphics g, int x, int y, int viewStartX, int viewStartY, int viewW, int viewH) {
		// Nothing is drawn until flushRectInfo has built a window.
		if (rectDatas == null) {
			return;
		}
		
		g.setClip(x, y, viewW, viewH);
		
		SpriteInfo sp = null;
		Png p = null;
		
		for (int i = 0; i < rectDatas.length; i++) {
			for (int j = 0; j < rectDatas[i].length; j++) {
				short[][] rects = rectDatas[i][j];
				
				for (int k = 0; k < rects.length; k++) {
					
					short rID = rects[k][0];
					short px = rects[k][1];
					short py = rects[k][2];
					// The packed byte keeps the frame in bits 3 to 7 and the transform in bits 0
					// to 2: 43 (0x2B) gives frame 5 and transform 3.
					short fs = (short)(rects[k][3] >>> 3 & 0x001f);
					short mt = (short)(rects[k][3] & 0x0007);
					
					Res res = ResManager.getRes(rID, true);
					
					if (res == null) {
						continue;
					}
					
					if (res instanceof SpriteInfo) {
						sp = (SpriteInfo)res;
						int x1 = sp.getBaseX_series(fs);
						int y1 = sp.getBaseY_series(fs);
						int w = sp.getWidth(fs);
						int h = sp.getHeight(fs);
						x1 = px - x1;
						y1 = py - y1;
						int f = GameboxAPI.inField(x1, y1, w, h, viewStartX, viewStartY, viewW, viewH);
						
						if (f == 2 || f == 4) {
							boolean isDraw = true;
							// In an area that is not the first buffered column, an object whose
							// left edge lies left of that area's column start is skipped (column 4
							// with mapBufferW 240 starts at 960); rows are handled the same way
							// with top edges, so such objects are drawn only from the first
							// buffered row or column.
							if (j > 0 && x1 < MapInfo.mapBufferW * (curBufferStartCol + j))
								isDraw = false;
							if (i > 0 && y1 < MapInfo.mapBufferH * (curBufferStartRow + i))
								isDraw = false;
							
							if (isDraw) {
								sp.draw(g, px + x - viewStartX, py + y - viewStartY, mt);
							}
						}
					} else if (res instanceof Png) {
						p = (Png)res;
						int f = GameboxAPI.inField(px, py, p.getSelRefInfo(fs)[2], p.getSelRefInfo(fs)[3], viewStartX, viewStartY, viewW, viewH);
						if (f == 2 || f == 4) {
							boolean isDraw = true;
							// Same skip rule as for sprites, tested on the PNG's top-left corner.
							if (j > 0 && px < MapInfo.mapBufferW * (curBufferStartCol + j))
								isDraw = false;
							if (i > 0 && py < MapInfo.mapBufferH * (curBufferStartRow + i))
								isDraw = false;
							if (isDraw) {
								p.draw(g, px + x - viewStartX, py + y - viewStartY, -1, fs, mt, true);
							}
						}
					}
				}
			}
		}

		g.setClip(0, 0, 32767, 32767);
	}
	
	/**
	 * Set this before paint to choose between the flat list and paintRect.
	 */
	public void setIsCache(boolean b) {
		isCache = b;
	}
}
