/*
 * Holds one game map: a packed bit grid of property cells answered by getProp, scrolling of the
 * view offset, and drawing through a wrapping tile buffer that every Map instance shares. In cache
 * mode the map arrives as byte blocks of areas. initCacheMap loads the first block and places the
 * loaded window of areas. Each run call hands new bytes on, applies a finished request to MapInfo,
 * moves the view and builds the next request for an edge row or column of areas. Callers take that
 * request once through getReqArea, and recieveDatas stores bytes for the next run to pass on.
 */
package engineBase.gameUnit;

import app.text.LayoutHelper;

import engineBase.graphics.Graphics;
import engineBase.graphics.GraphicsManager;
import engineBase.graphics.Image;
import engineBase.main.SysDef;
import engineBase.res.MapInfo;
import engineBase.res.Res;
import engineBase.res.ResManager;
import engineBase.util.GameboxAPI;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class Map
{
	/**
	 * Direction bits for run, which may be OR-ed: LEFT | UP = 5 moves diagonally.
	 */
	public static final int			LEFT			= 1;
	public static final int			RIGHT			= 2;
	public static final int			UP				= 4;
	public static final int			DOWN			= 8;
	/**
	 * Extra margin in pixels that run adds to one tile to keep the view off the loaded window's
	 * edge; with the defaults the margin is 64.
	 */
	public static final int			bufAreaSize		= 32;
	/**
	 * Tile size of the ring buffer in pixels; paint redraws one tile column or row at a time.
	 */
	public static int				bufAreaW		= 32;
	public static int				bufAreaH		= 32;
	public MapInfo					mapInfo;
	public boolean					isCache;
	public int						normal;
	public int						mapOffX, mapOffY;
	/**
	 * Static, so resetBuf on any map forces a full redraw of the buffer used by all maps.
	 */
	public static Image				bufImage;
	public static Graphics			bufG;
	public static int				mapIdx;
	public static boolean			isBufReset		= true;
	public int						mapWidth, mapHeight;
	public int						propW, propH;
	public int						propArrayWidth;
	public int						propArrayHeight;
	/**
	 * One bit per property cell, row-major, propArrayWidth bytes per row; getProp explains the bit
	 * order.
	 */
	public byte[]					propField;
	/**
	 * Cells used in the last byte of each row, 1 to 8; those cells sit in the low bits.
	 */
	public byte						lastBit			= 0x8;
	public int						zoom;
	/**
	 * Buffer slots now shown at the left and top of the view; the buffer wraps around at these.
	 */
	public int						bufTileX		= 0;
	public int						bufTileY		= 0;
	/**
	 * Map offset that buffer pixel 0 stood for at the last full redraw, moved back a whole buffer
	 * width or height when the view passes it.
	 */
	public int						startOffX		= 0;
	public int						startOffY		= 0;
	/**
	 * Offset modulo tile size at the last full redraw; tile borders in map space keep this phase.
	 */
	public int						mapStartOffX	= 0;
	public int						mapStartOffY	= 0;
	/**
	 * Offset of the previous paint, used to detect jumps larger than one tile.
	 */
	public int						bakOffX			= 0;
	public int						bakOffY			= 0;
	public byte[]					recieveDatas;
	/**
	 * Pending (row, col) area pairs built by run and taken once by getReqArea; pairs set to -1 are
	 * already cached.
	 */
	public short[][]				reqArea;
	/**
	 * Direction of the outstanding request, -1 when none; while set, no new request is built.
	 */
	public int						reqDir			= -1;
	public int						reqSize;
	/**
	 * Set when a new window has been applied; run reports it once as +1 and clears it.
	 */
	public boolean					isEndFlushCacheMapInfo;
	/**
	 * True once data for the outstanding request is loaded, which lets flushCacheMapInfo apply it.
	 */
	public boolean					isInvokeReqDatas;
	public long						reqTime;
	public static final int			REQTIME_COUNT	= 60000;										//请求超时时间

	public Map(MapInfo info)
	{
		mapInfo = info;
		mapWidth = info.width;
		mapHeight = info.height;
		propW = info.attr.getPropW();
		propH = mapInfo.attr.getPropH();
		// Cells per row rounded up, then bytes per row rounded up: a 330 px wide map with propW 16
		// has 21 cells and so 3 bytes.
		propArrayWidth = mapWidth / propW + (mapWidth % propW == 0 ? 0 : 1);
		propArrayWidth = propArrayWidth / 8 + (propArrayWidth % 8 == 0 ? 0 : 1);
		propArrayHeight = mapHeight / propH + (mapHeight % propH == 0 ? 0 : 1);
		propField = new byte[propArrayWidth * propArrayHeight];
		for (int i = 0; i < propArrayHeight; i++)
		{
			for (int j = 0; j < propArrayWidth; j++)
			{
				propField[i * propArrayWidth + j] = getAttcompress(i, j);
			}
		}
		// The same 21 cells leave 21 % 8 = 5 in the last byte; a full last byte gives 0, stored as
		// 8.
		lastBit = (byte) ((mapWidth / propW + (mapWidth % propW == 0 ? 0 : 1)) % 8);
		lastBit = (lastBit == 0 ? 8 : lastBit);
		resetBuf();
	}

	public Map()
	{

	}

	public void initCacheMap(int mapOffX, int mapOffY, byte[] recieveDatas)
	{
		isCache = true;
		mapInfo = new MapInfo();
		this.mapOffX = mapOffX;
		this.mapOffY = mapOffY;
		this.recieveDatas = recieveDatas;
		// Loads the given bytes at once, so mapInfo knows its size and start area before the
		// window is placed.
		invokeCacheDatas(true);
		mapWidth = mapInfo.width;
		mapHeight = mapInfo.height;
		short[] startRect = mapInfo.getloadStartRectPos();
		int startRow = startRect[0];
		int startCol = startRect[1];
		if (startRow < 0)
			startRow = 0;
		if (startCol < 0)
			startCol = 0;
		int sumRows = mapHeight / MapInfo.mapBufferH + (mapHeight % MapInfo.mapBufferH == 0 ? 0 : 1);
		int sumCols = mapWidth / MapInfo.mapBufferW + (mapWidth % MapInfo.mapBufferW == 0 ? 0 : 1);
		// Pulls the start back so the whole window fits: with 10 area rows, a 3-row window and
		// start row 9, the start becomes 7.
		if (sumRows - startRow < MapInfo.mapBufferRow)
			startRow = sumRows - MapInfo.mapBufferRow;
		if (sumCols - startCol < MapInfo.mapBufferCol)
			startCol = sumCols - MapInfo.mapBufferCol;
		// A map smaller than the window would give a negative start, so it is clamped to 0.
		startRow = (startRow < 0 ? 0 : startRow);
		startCol = (startCol < 0 ? 0 : startCol);
		mapInfo.flushMapInfo(startRow, startCol);
		// Clears request state; isEndFlushCacheMapInfo makes the next run add its +1.
		releaseCacheDatas();
		isEndFlushCacheMapInfo = true;
	}

	// Hands received data either straight to the map info or to ResManager for later loading.
	private void invokeCacheDatas(boolean isLoadNow)
	{
		if (recieveDatas == null)
			return;
		if (isLoadNow)
		{
			loadRectArea(recieveDatas);
			recieveDatas = null;
			isInvokeReqDatas = true;
		}
		else
		{
			ResManager.bufferMap = this;
			ResManager.bufferMapData = recieveDatas;
			recieveDatas = null;
		}
	}

	// dir: 0 left, 1 right, 2 up, 3 down
	private short[][] reqCacheDatas(int dir)
	{
		short[][] reqRect = null;
		// Nothing is asked for outside cache mode or while a request is outstanding.
		if (dir == -1 || !isCache() || isCacheDataReqing())
			return null;
		// Screen centre in area units: cutMapY is its area row and cutRow its area column, while
		// curCutX and curCutY are the window's middle row and column.
		int cutMapX = mapOffX + SysDef.SCREEN_W / 2;
		int cutMapY = (mapOffY + SysDef.SCREEN_H / 2) / MapInfo.mapBufferH;
		int cutRow = cutMapX / MapInfo.mapBufferW;
		int curCutX = mapInfo.curBufferStartRow + MapInfo.mapBufferRow / 2;
		int curCutY = mapInfo.curBufferStartCol + MapInfo.mapBufferCol / 2;
		// Each case needs room for the window to move that way and the centre past the middle on
		// that side; left needs a start column above 0 and a centre column below the middle one.
		boolean condition1 = dir == 0 && mapInfo.curBufferStartCol > 0 && cutRow < curCutY;
		boolean condition3 = dir == 1 && mapInfo.curBufferStartCol + MapInfo.mapBufferCol < mapWidth / MapInfo.mapBufferW + (mapWidth % MapInfo.mapBufferW == 0 ? 0 : 1) && curCutY < cutRow;
		boolean condition2 = dir == 2 && mapInfo.curBufferStartRow > 0 && cutMapY < curCutX;
		boolean condition4 = dir == 3 && mapInfo.curBufferStartRow + MapInfo.mapBufferRow < mapHeight / MapInfo.mapBufferH + (mapHeight % MapInfo.mapBufferH == 0 ? 0 : 1) && curCutX < cutMapY;
		if (condition1)
		{
			reqDir = dir;
			reqSize = 1;
			// Left and right ask for one column of mapBufferRow areas just outside the window; up
			// and down ask for a row of mapBufferCol areas.
			reqRect = new short[MapInfo.mapBufferRow][2];
			for (int i = 0; i < reqRect.length; i++)
			{
				reqRect[i][0] = (short) (mapInfo.curBufferStartRow + i);
				reqRect[i][1] = (short) (mapInfo.curBufferStartCol - 1);
			}
		}
		else if (condition3)
		{
			reqDir = dir;
			reqSize = 1;
			reqRect = new short[MapInfo.mapBufferRow][2];
			for (int i = 0; i < reqRect.length; i++)
			{
				reqRect[i][0] = (short) (mapInfo.curBufferStartRow + i);
				reqRect[i][1] = (short) (mapInfo.curBufferStartCol + MapInfo.mapBufferCol);
			}
		}
		else if (condition2)
		{
			reqDir = dir;
			reqSize = 1;
			reqRect = new short[MapInfo.mapBufferCol][2];
			for (int i = 0; i < reqRect.length; i++)
			{
				reqRect[i][0] = (short) (mapInfo.curBufferStartRow - 1);
				reqRect[i][1] = (short) (mapInfo.curBufferStartCol + i);
			}
		}
		else if (condition4)
		{
			reqDir = dir;
			reqSize = 1;
			reqRect = new short[MapInfo.mapBufferCol][2];
			for (int i = 0; i < reqRect.length; i++)
			{
				reqRect[i][0] = (short) (mapInfo.curBufferStartRow + MapInfo.mapBufferRow);
				reqRect[i][1] = (short) (mapInfo.curBufferStartCol + i);
			}
		}
		isInvokeReqDatas = false;
		if (reqRect != null)
		{
			boolean isPreLoad = true;
			for (int i = 0; i < reqRect.length; i++)
			{
				// Row goes in the high 16 bits and column in the low 16, the key form
				// cacheAreasKey holds: row 3, col 5 gives 0x00030005.
				Integer key = new Integer(((reqRect[i][0] << 16) & 0xffff0000) + (reqRect[i][1] & 0xffff));
				if (mapInfo.cacheAreasKey.contains(key))
				{
					reqRect[i][0] = -1;
					reqRect[i][1] = -1;
				}
				else
				{
					isPreLoad = false;
				}
			}
			// If every area is cached the window moves at once and nothing is returned;
			// flushCacheMapInfo clears reqDir.
			if (isPreLoad)
			{
				isInvokeReqDatas = true;
				flushCacheMapInfo();
				reqRect = null;
			}
		}
		return reqRect;

	}

	// Returns 0 left, 1 right, 2 up, 3 down.
	private int getReqDir()
	{
		int cutMapX = mapOffX + SysDef.SCREEN_W / 2;
		int cutMapY = (mapOffY + SysDef.SCREEN_H / 2) / MapInfo.mapBufferH;
		int cutRow = cutMapX / MapInfo.mapBufferW;
		int curCutX = mapInfo.curBufferStartRow + MapInfo.mapBufferRow / 2;
		int curCutY = mapInfo.curBufferStartCol + MapInfo.mapBufferCol / 2;
		// Prefers the axis on which the centre is farther from the window middle: middle at row 3,
		// col 4 and centre at row 5, col 4 gives absX 2 over absY 0, so 3 unless the window
		// already reaches the bottom.
		int absX = Math.abs(cutMapY - curCutX);
		int absY = Math.abs(cutRow - curCutY);
		if (absX > absY)
		{
			if (cutMapY > curCutX)
			{
				if (mapInfo.curBufferStartRow + MapInfo.mapBufferRow < mapHeight / MapInfo.mapBufferH + (mapHeight % MapInfo.mapBufferH == 0 ? 0 : 1))
					return 3;
			}
			else if (mapInfo.curBufferStartRow != 0)
			{
				return 2;
			}
			// A blocked vertical move falls back to left, or else to right at the final return.
			if (cutRow <= curCutY)
				return 0;
		}
		else if (cutRow <= curCutY)
		{
			if (mapInfo.curBufferStartCol != 0)
				return 0;
			// At the left map edge the choice turns vertical; the direction is only a wish, as
			// reqCacheDatas checks again that the window can move.
			return cutMapY > curCutX ? 3 : 2;
		}
		else if (mapInfo.curBufferStartCol + MapInfo.mapBufferCol >= mapWidth / MapInfo.mapBufferW + (mapWidth % MapInfo.mapBufferW == 0 ? 0 : 1))
		{
			return cutMapY > curCutX ? 3 : 2;
		}
		return 1;
	}

	private boolean isCacheDataReqing()
	{
		return reqDir != -1;
	}

	private void releaseCacheDatas()
	{
		reqDir = -1;
		reqSize = -1;
		isInvokeReqDatas = false;
	}

	private boolean flushCacheMapInfo()
	{
		// Applies a move only when a request is outstanding and its data is loaded, passing the
		// area under the screen centre with the direction and size to MapInfo.
		if (mapInfo != null && isCache() && isInvokeReqDatas && reqDir != -1)
		{
			int areaIdxY = (mapOffY + SysDef.SCREEN_H / 2) / MapInfo.mapBufferH;
			int areaIdxX = (mapOffX + SysDef.SCREEN_W / 2) / MapInfo.mapBufferW;
			mapInfo.flushMapInfo(areaIdxY, areaIdxX, reqDir, reqSize);
			releaseCacheDatas();
			isEndFlushCacheMapInfo = true;
			return true;
		}
		return false;
	}

	public short[][] getReqArea()
	{
		// Taken once: a second call returns null until run builds a new request.
		short[][] rect = reqArea;
		reqArea = null;
		return rect;
	}

	public void loadRectArea(byte[] datas)
	{
		if (isCache())
		{
			if (mapInfo == null)
				mapInfo = new MapInfo();
			ByteArrayInputStream stream = new ByteArrayInputStream(datas);
			DataInputStream inputStream = new DataInputStream(stream);
			try
			{
				mapInfo.loadRectArea(inputStream);
			}
			catch (IOException e)
			{
				// A read failure is only printed; whatever MapInfo read before it stays.
				e.printStackTrace();
			}
			try
			{
				stream.close();
				inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics g)
	{
		// Graphics type 0 draws through the ring buffer; other types let MapInfo draw the screen
		// directly.
		if (GraphicsManager.getType() == 0)
			paint(g, 0, 0, mapOffX, mapOffY, SysDef.SCREEN_W, SysDef.SCREEN_H);
		else
			mapInfo.paint(g, 0, 0, mapOffX, mapOffY, SysDef.SCREEN_W, SysDef.SCREEN_H);
	}

	public int run(int dir, int stepx, int stepy)
	{
		int ret = 0;
		// Received data and a finished request are handled before moving, so the limits below use
		// the current window.
		invokeCacheDatas(false);
		flushCacheMapInfo();
		if ((dir & LEFT) == LEFT)
		{
			mapOffX -= stepx;
			// Limit is the window's left edge plus tile and margin, or 0 at the map edge; the map
			// clamp sets no bit, while the window clamp sets 2 to say the view was held back.
			int limit = mapInfo.curBufferStartCol * MapInfo.mapBufferW + (mapInfo.curBufferStartCol == 0 ? 0 : bufAreaW + bufAreaSize);
			if (mapOffX < 0)
			{
				mapOffX = 0;
			}
			else if (mapOffX < limit)
			{
				mapOffX = limit;
				ret |= 2;
			}

		}
		if ((dir & RIGHT) == RIGHT)
		{
			mapOffX += stepx;
			// Mirrors the left limit: window right edge less tile and margin, compared with the
			// view's right side.
			int limit = (mapInfo.curBufferStartCol + MapInfo.mapBufferCol) * MapInfo.mapBufferW - (bufAreaW + bufAreaSize);
			if (mapOffX + SysDef.SCREEN_W > mapWidth)
			{
				mapOffX = mapWidth - SysDef.SCREEN_W;
			}
			else if (mapOffX + SysDef.SCREEN_W > limit)
			{
				mapOffX = limit - SysDef.SCREEN_W;
				ret |= 2;
			}

		}
		if ((dir & UP) == UP)
		{
			mapOffY -= stepy;
			int limit = mapInfo.curBufferStartRow * MapInfo.mapBufferH + (mapInfo.curBufferStartRow == 0 ? 0 : bufAreaH + bufAreaSize);
			if (mapOffY < 0)
			{
				mapOffY = 0;
			}
			else if (mapOffY < limit)
			{
				mapOffY = limit;
				ret |= 2;
			}

		}
		if ((dir & DOWN) == DOWN)
		{
			mapOffY += stepy;
			int limit = (mapInfo.curBufferStartRow + MapInfo.mapBufferRow) * MapInfo.mapBufferH - (bufAreaH + bufAreaSize);
			if (mapOffY + SysDef.SCREEN_H > mapHeight)
			{
				mapOffY = mapHeight - SysDef.SCREEN_H;
			}
			else if (mapOffY + SysDef.SCREEN_H > limit)
			{
				mapOffY = limit - SysDef.SCREEN_H;
				ret |= 2;
			}
		}
		// If no request comes and over 60 s have passed since the last one, the outstanding
		// request is dropped so another can be built.
		reqArea = reqCacheDatas(getReqDir());
		long cur = System.currentTimeMillis();
		if (reqArea == null)
		{
			if (cur - reqTime > REQTIME_COUNT)
			{
				releaseCacheDatas();
				reqTime = cur;
			}
		}
		else
		{
			reqTime = cur;
		}
		if (isEndFlushCacheMapInfo)
		{
			// ret is 0 or 2 here, so adding 1 gives 1 or 3.
			ret++;
			isEndFlushCacheMapInfo = false;
		}
		return ret;
	}

	public void paint(Graphics g, int x, int y, int offx, int offy, int w, int h)
	{
		// A jump of more than one tile cannot be patched column by column, so the whole buffer is
		// redrawn.
		if (Math.abs(offx - bakOffX) > bufAreaW || Math.abs(offy - bakOffY) > bufAreaH)
		{
			resetBuf();
		}
		bakOffX = offx;
		bakOffY = offy;
		// One tile wider and taller than divEnter gives for the view, so partly shown tiles at
		// both ends fit.
		int tempW1 = GameboxAPI.divEnter(w, bufAreaW) * bufAreaW + bufAreaW;
		int tempH = GameboxAPI.divEnter(h, bufAreaH) * bufAreaH + bufAreaH;
		if (isBufReset)
		{
			isBufReset = false;
			if (bufImage == null)
			{
				bufImage = Image.createImage(tempW1, tempH, false);
			}
			bufG = bufImage.getGraphics();
			startOffX = offx;
			startOffY = offy;
			mapStartOffX = offx % bufAreaW;
			mapStartOffY = offy % bufAreaH;
			bufTileX = 0;
			bufTileY = 0;
			bufG.begin();
			mapInfo.paint(bufG, 0, 0, offx, offy, tempW1, tempH);
			
		}
		else
		{
			bufG.begin();
		}
		// Snaps the offset down to the tile grid of phase mapStartOffX: phase 5 and offx 70 give
		// 69; offx 3 gives 5 because division truncates toward zero, and the correction below
		// makes it -27.
		int tempx = mapStartOffX + (offx - mapStartOffX) / bufAreaW * bufAreaW;
		int tempy = mapStartOffY + (offy - mapStartOffY) / bufAreaH * bufAreaH;
		if (offx < mapStartOffX)
			tempx -= bufAreaW;
		if (offy < mapStartOffY)
			tempy -= bufAreaH;
		// Passing the buffer origin moves it back one buffer width so the modulo below counts from
		// it.
		if (offx < startOffX)
		{
			startOffX -= tempW1;
		}
		if (offy < startOffY)
			startOffY -= tempH;
		// Java % can be negative here, hence the wrap-up below.
		int tempTileX = (offx - startOffX) % tempW1 / bufAreaW;
		int tempTileY = (offy - startOffY) % tempH / bufAreaH;
		if (tempTileX < 0)
		{
			tempTileX = tempTileX + tempW1 / bufAreaW;
		}
		if (tempTileY < 0)
		{
			tempTileY = tempTileY + tempH / bufAreaH;
		}
		if (bufImage != null)
		{
			if (tempTileX != bufTileX)
			{
				// By default the tile entering at the right goes into slot bufTileX, which just
				// left the view; a one-step move left, or a change from slot 0 to a slot other
				// than 1 as in a left wrap, draws the entering left tile into the new slot.
				int tempOffX = tempx + (tempW1 / bufAreaW - 1) * bufAreaW;
				if (bufTileX != 0 || Math.abs(tempTileX - bufTileX) == 1)
				{
					if (tempTileX < bufTileX && Math.abs(tempTileX - bufTileX) == 1)
					{
						bufTileX = tempTileX;
						tempOffX = tempx;
					}
				}
				else
				{
					bufTileX = tempTileX;
					tempOffX = tempx;
				}
				int tempNewX = bufTileX * bufAreaW;
				int tempNewY = tempTileY * bufAreaH;
				// Drawn in two parts because the buffer also wraps vertically: from row tempNewY
				// to the bottom, then the rest from the top.
				int restH = bufImage.getHeight() - tempNewY;
				mapInfo.paint(bufG, tempNewX, tempNewY, tempOffX, tempy, bufAreaW, restH);
				mapInfo.paint(bufG, tempNewX, 0, tempOffX, tempy + restH, bufAreaW, tempNewY);
				bufTileX = tempTileX;

			}
			if (tempTileY != bufTileY)
			{
				int tempOffY = tempy + (tempH / bufAreaH - 1) * bufAreaH;
				if (bufTileY != 0 || Math.abs(tempTileY - bufTileY) == 1)
				{
					if (tempTileY < bufTileY && Math.abs(tempTileY - bufTileY) == 1)
					{
						bufTileY = tempTileY;
						tempOffY = tempy;
					}
				}
				else
				{
					bufTileY = tempTileY;
					tempOffY = tempy;
				}
				// Uses the already updated bufTileX, so the new row splits at the current wrap
				// column.
				int tempNewY = bufTileY * bufAreaH;
				int tempNewX = bufTileX * bufAreaW;
				int restW = bufImage.getWidth() - tempNewX;
				mapInfo.paint(bufG, tempNewX, tempNewY, tempx, tempOffY, restW, bufAreaH);
				mapInfo.paint(bufG, 0, tempNewY, tempx + restW, tempOffY, tempNewX, bufAreaH);
				bufTileY = tempTileY;

			}

			bufG.end();
			int tempX = offx - startOffX;
			int tempY = offy - startOffY;
			// The clip hides the extra buffer tile around the view.
			g.setClip(x, y, w, h);
			// the buffer wraps around, so its four parts are drawn in swapped order
			Res.drawRegion(g, bufImage, bufTileX * bufAreaW, bufTileY * bufAreaH, tempW1 - bufTileX * bufAreaW, tempH - bufTileY * bufAreaH, 0, x - tempX % bufAreaW, y - tempY % bufAreaH, 0);
			Res.drawRegion(g, bufImage, bufTileX * bufAreaW, 0, tempW1 - bufTileX * bufAreaW, bufTileY * bufAreaH, 0, x - tempX % bufAreaW, LayoutHelper.wrapOffset(bufAreaH, bufTileY, tempH, y - tempY % bufAreaH), 0);
			Res.drawRegion(g, bufImage, 0, bufTileY * bufAreaH, bufTileX * bufAreaW, tempH - bufTileY * bufAreaH, 0, LayoutHelper.wrapOffset(bufAreaW, bufTileX, tempW1, x - tempX % bufAreaW), y - tempY % bufAreaH, 0);
			Res.drawRegion(g, bufImage, 0, 0, bufTileX * bufAreaW, bufTileY * bufAreaH, 0, LayoutHelper.wrapOffset(bufTileX, bufAreaW, tempW1, x - tempX % bufAreaW), LayoutHelper.wrapOffset(bufTileY, bufAreaH, tempH, y - tempY % bufAreaH), 0);

		}

	}

	public void recieveDatas(byte[] datas)
	{
		// Only stored; the next run passes it on through invokeCacheDatas.
		this.recieveDatas = datas;
	}

	public boolean isCache()
	{
		return isCache;
	}

	public void destroy()
	{
		// The shared buffer image is kept; only this map's info and its ResManager entry go.
		if (mapInfo != null)
		{
			mapInfo.destroy();
			ResManager.clearRes(mapInfo.id);
		}
	}

	public void resetBuf()
	{
		// Only flags; the next paint does the full redraw.
		isBufReset = true;
		bufTileX = 0;
		bufTileY = 0;
		startOffX = 0;
		startOffY = 0;
		mapStartOffX = 0;
		mapStartOffY = 0;
	}

	public int getWidth()
	{
		return mapInfo.width;
	}

	public int getHeight()
	{
		return mapInfo.height;
	}

	public byte getProp(int x, int y)
	{
		if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight)
		{
			// Outside the map counts as set.
			return 1;
		}
		int sx = x / propW;
		int sy = y / propH;
		// Cell sx sits in byte sx / 8 at position idx from the left; the last byte is
		// right-aligned, so with lastBit 5 idx 4 shifts by 0 and idx 0 by 4.
		int idx = sx % 8;
		int col = sx / 8;
		col = col < 0 ? 0 : col >= propArrayWidth ? propArrayWidth - 1 : col;
		sy = sy < 0 ? 0 : sy >= propArrayHeight ? propArrayHeight - 1 : sy;
		int ret = col == propArrayWidth - 1 && lastBit != 8 ? propField[sy * propArrayWidth + col] >>> (lastBit - 1 - idx) : propField[sy * propArrayWidth + col] >>> (7 - idx);
		return (byte) (ret & 1);
	}

	private byte getAttcompress(int row, int col)
	{
		int tmp = 0;
		for (int i = col * 8; i < Math.min((col + 1) * 8, mapInfo.attr.propInfo[0].length); i++)
		{
			// Each cell value shifts in from the right, so a short last byte fills only its low
			// bits; the row width comes from propInfo[0].
			tmp = tmp << 1 | mapInfo.attr.propInfo[row][i];
		}
		return (byte) tmp;
	}

	public void drawUp(Graphics g, int x, int y, int anchor)
	{
		mapInfo.drawUp(g, x, y, anchor);
	}

	public static Image getMapBufImage()
	{
		if (bufImage == null)
		{
			// Same size formula as paint uses for a full-screen view, so paint reuses this image.
			bufImage = Image.createImage(GameboxAPI.divEnter(SysDef.SCREEN_W, bufAreaW) * bufAreaW + bufAreaW, GameboxAPI.divEnter(SysDef.SCREEN_H, bufAreaH) * bufAreaH + bufAreaH, false);
		}
		return bufImage;
	}
}
