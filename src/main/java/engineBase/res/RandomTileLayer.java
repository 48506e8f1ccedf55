/*
 * Draws a tile map layer in one of two modes: a full grid of tile indices read by loadTiles, or a
 * window of separately loaded rectangular areas. In the area mode, loadRectArea appends areas to a
 * cache kept in three parallel Vectors. flushRectInfo fills a bufferRow by bufferCol window in
 * rectDatas and tilePosInfo, taking areas from the old window or from the cache and pushing
 * displaced ones back. paint draws the grid whenever tiles is non-null, so the area mode relies on
 * loadRectBaseInfo and at least one flush having run first.
 */
package engineBase.res;

import engineBase.debug.Debug;
import engineBase.graphics.Graphics;
import engineBase.util.GameboxAPI;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class RandomTileLayer extends Res 
{	
	public int col,row,tileW,tileH;
	/**
	 * Grid of tile indices, indexed [row][col]; only loadTiles fills it, and while it is non-null
	 * paint ignores the area buffer.
	 */
	public byte[][] tiles;
	//缓冲区内地图数据
	public byte[][][][] rectDatas;
	/**
	 * Parallel to rectDatas, the window of areas indexed [window row][window col] whose tile bytes
	 * index spliceResIds, with negative bytes meaning empty. Each entry here packs that area's
	 * origin: paint multiplies the low 16 bits by tileW for x and the high 16 bits by tileH for y.
	 */
	public int[][] tilePosInfo;
	/**
	 * Area coordinates of the window's top-left slot, -1 until the first flushRectInfo; paint uses
	 * them to find where each area ends.
	 */
	public short curBufferStartRow=-1 , curBufferStartCol=-1;
	/**
	 * Ids and resolved resources share indices; grid tile bytes index spliceRes, area tile bytes
	 * index spliceResIds.
	 */
	public short[] spliceResIds;
	public Res[] spliceRes;
	/**
	 * Cache of areas outside the window, as three Vectors kept in step: one index holds a packed
	 * key (row in the high 16 bits, column in the low), a packed origin and the tile matrix. Every
	 * add or remove must touch all three; index 0 is the oldest entry and is trimmed first.
	 */
	public Vector cacheAreasKey = new Vector(),cacheAreasPos = new Vector(),cacheAreas = new Vector();
	
	
	/**
	 * Rebuilds the window so its top-left slot is area (curTilePosRow, curTilePosCol), given the
	 * old window started at (curStartRow, curStartCol); a negative old start means every slot
	 * comes from the cache. Example, 2 by 2 window moving from (0,0) to (0,1): new [0][0] takes
	 * old [0][1], new [0][1] is fetched under key (0,2), and old [0][0] and [1][0] go to the
	 * cache. Returns the live key Vector.
	 */
	public Vector flushRectInfo(int curTilePosRow,int curTilePosCol , int curStartRow , int curStartCol , int bufferRow , int bufferCol)
	{
		if(rectDatas == null)
		{
			rectDatas = new byte [bufferRow][bufferCol][][];
			tilePosInfo = new int[ bufferRow ][bufferCol];
		}
		//新建缓冲区，不丢失数据
		byte[][][][] tempData = new byte[bufferRow][bufferCol][][];
		int[][] tempTilePosInfo = new int [ bufferRow ][bufferCol];
		// Set to 1 for each old slot that the new window reuses; slots left at 0 are cached
		// afterwards.
		byte[][] clearData = new byte[bufferRow][bufferCol];

		
		for(int i = 0;i < bufferRow; i ++ )
		{
			for(int j = 0 ;j < bufferCol; j ++)
			{
				int cuR = curTilePosRow + i;//当前区域行
				int cuC = curTilePosCol + j;//当前区域列
	 			//若当前区域在原缓冲区内，直接更换位置
				if(curStartRow >= 0 && curStartCol >= 0
						&& cuR >= curStartRow && cuR < curStartRow + bufferRow 
						&& cuC >= curStartCol && cuC < curStartCol + bufferCol ) 
				{
					tempData[i][j] = rectDatas[ cuR - curStartRow ][ cuC - curStartCol];
					tempTilePosInfo[i][j] = tilePosInfo[ cuR - curStartRow ][ cuC - curStartCol];
					clearData[ cuR - curStartRow ][ cuC - curStartCol ] = 1 ;
				}
				else // 在原缓冲区外
				{
					//在缓冲区内寻找此索引数据
					Integer key = new Integer( ((cuR << 16  )& 0xffff0000 )  + (cuC & 0x0000ffff));
					
					// The key packs row 2, column 3 as 0x00020003. A hit moves the area out of the
					// cache, so it is never held in both places; on a miss the slot stays null and
					// only a message is logged.
					if( cacheAreasKey.contains(key) )
					{
						int index = cacheAreasKey.indexOf(key);
						tempData[i][j] = (byte[][])cacheAreas.elementAt(index);
						tempTilePosInfo[i][j] = ((Integer)cacheAreasPos.elementAt( index )).intValue();
						//移除缓冲区数据
						cacheAreasKey.removeElementAt(index);
						cacheAreasPos.removeElementAt(index);
						cacheAreas.removeElementAt(index);
					}
					else
					{
						Debug.println("随机层刷新缓冲区错误！");
					}
				}
			}
		}
		//将未使用的数据移至缓冲区
		if(curStartRow >= 0 && curStartCol >= 0)
		{
			// Runs only when an old window existed; each unreused old slot goes to the end of the
			// cache, after any entry with the same key is removed so keys stay unique.
			for(int i = 0 ; i < bufferRow ; i ++ )
			{
				for(int j = 0 ; j < bufferCol ; j ++)
				{
					if( clearData[i][j] == 0 ) //可清除
					{
						//加入前若已存在数据则删去
						Integer key = new Integer( ( ((curStartRow + i)<< 16  )& 0xffff0000 )  + ((curStartCol + j) & 0x0000ffff));
						int index = cacheAreasKey.indexOf(key);
						if(index >= 0)
						{
							cacheAreasKey.removeElementAt(index);
							cacheAreasPos.removeElementAt(index);
							cacheAreas.removeElementAt(index);
						}
						//加入缓冲区
						cacheAreasKey.addElement(key);
						cacheAreasPos.addElement( new Integer( tilePosInfo[i][j]) ); //初始位置信息
						cacheAreas.addElement(rectDatas[i][j]); //数据
					}
				}
			}
		}
		// Drops the oldest entries until at most MapInfo.mapCacheMaxSize remain; a dropped area
		// has to be read again through loadRectArea.
		int maxSize = MapInfo.mapCacheMaxSize;
		while( cacheAreasKey.size() > maxSize )
		{
			cacheAreasKey.removeElementAt(0);
			cacheAreasPos.removeElementAt(0);
			cacheAreas.removeElementAt(0);
		}
		// The new buffers replace the old only after the loop above has cached the old slots,
		// because that loop reads the old rectDatas and tilePosInfo.
		rectDatas = null;
		tilePosInfo = null;
		rectDatas = tempData;
		tilePosInfo = tempTilePosInfo;
		curBufferStartRow = (short) curTilePosRow;
		curBufferStartCol = (short) curTilePosCol;
		return cacheAreasKey;
	}
	/**
	 * Reads one area record (x position short, width byte, y position short, height byte, then
	 * width times height tile bytes, outer loop over width) and appends it to the cache under the
	 * key of (curTilePosRow, curTilePosCol). posX goes to the high 16 bits of the packed origin,
	 * posY to the low. No existing key is checked, and flushRectInfo uses the first match.
	 */
	public Vector loadRectArea(DataInputStream dis,int curTilePosRow  , int curTilePosCol ) throws IOException 
	{
		short posX = dis.readShort();
		byte sizeW = dis.readByte();
		short posY = dis.readShort();
		byte sizeH = dis.readByte();
		byte[][] area = new byte[sizeW][sizeH];
		for(int i = 0; i < sizeW; i ++)
		{
			for( int j = 0 ; j < sizeH ; j ++ )
			{
				area[i][j] = dis.readByte();
			}
		}
		cacheAreasKey.addElement( new Integer( ( (curTilePosRow << 16  )& 0xffff0000 )  + (curTilePosCol & 0x0000ffff)) );
		cacheAreasPos.addElement( new Integer( ( (posX << 16  )& 0xffff0000 )  + (posY & 0x0000ffff)) );
		cacheAreas.addElement(area);
		return cacheAreasKey;
	}
	/**
	 * Reads tile size and the splice id list; ids are resolved only on the first call, while later
	 * calls still read past them so the stream stays aligned with the next record.
	 */
	public void loadRectBaseInfo(DataInputStream dis) throws IOException
	{
		tileW = dis.readShort();
		tileH = dis.readShort();
		byte resCount = dis.readByte();
		if ( spliceResIds == null )
		{
			spliceResIds = new short[ resCount ];
			spliceRes = new Res[resCount];
			for(int i = 0 ; i < resCount ; i ++)
			{
				spliceResIds[i] = dis.readShort();
				spliceRes[i] = ResManager.getRes(spliceResIds[i], true);
			}
		}
		else
		{
			for(int i = 0 ; i < resCount ; i ++)
			{
				dis.readShort();
			}
		}
	}
	/**
	 * Returns the live buffer, not a copy.
	 */
	public byte[][][][] getCacheDatas()
	{
		return rectDatas;
	}
	/**
	 * Replaces only rectDatas; tilePosInfo and the window start stay, and paint indexes
	 * tilePosInfo with rectDatas' shape.
	 */
	public void setCacheDatas(byte[][][][] cacheDatas)
	{
		rectDatas = cacheDatas;
	}

	/**
	 * Reads nothing; Res.getRes fills random tile layers through loadTiles instead.
	 */
	public void load(DataInputStream dis) throws IOException 
	{
	}
	/**
	 * Stream order: tileW, tileH, row, col as shorts, an image count byte, that many resource ids,
	 * then row times col tile bytes in row-major order. Unlike loadRectBaseInfo, this always
	 * replaces the resource lists.
	 */
	public void loadTiles( DataInputStream dis ) throws IOException 
	{
		tileW = dis.readShort();
		tileH = dis.readShort();
		
		row = dis.readShort();
		col = dis.readShort();

		byte imageCount = dis.readByte();
		spliceResIds = new short[imageCount];
		spliceRes = new Res[imageCount];
		for(int i = 0; i < spliceResIds.length; i ++)
		{
			spliceResIds[i]= dis.readShort();
			spliceRes[i] = ResManager.getRes(spliceResIds[i], true);
		}

		tiles = new byte [row][col];
		
		//读取瓦片
		for( int row = 0 ; row < this.row ; row ++ )
		{
			for(int col = 0 ; col < this.col ; col ++)
			{
				tiles[row][col] = dis.readByte();
			}
		}
	
	}
	/**
	 * Draws into the screen rectangle (x, y, w, h) the map pixels starting at (viewX, viewY),
	 * clipping each tile, then resets the clip to cover the whole surface.
	 */
	public void paint(Graphics g, int x, int y, int viewX, int viewY, int w, int h) 
	{	
		g.setClip(x, y, w, h);
		
		if(tiles != null)
		{
			// Visible range: start tile by division, then GameboxAPI.divEnter(w, tileW) more
			// columns (rows likewise), clamped to the array bounds of tiles.
			int startC = viewX / tileW;
			int startR = viewY / tileH;
			int endC = GameboxAPI.divEnter(w,tileW) + startC;
			int endR = GameboxAPI.divEnter(h,tileH) + startR;
			if(startC < 0) startC = 0;
			if(startR < 0) startR = 0;
			if(endC >= tiles[0].length)	endC = tiles[0].length - 1;
			if(endR >= tiles.length) endR = tiles.length - 1;
			
			int pX,pY , iW , iH , iCol , iRow;
			//图片行数
			int imgRowCount;
			for(int tR = startR ; tR <= endR ; tR ++)
			{
				for(int tC = startC ; tC <= endC ; tC ++)
				{
					// The first tile starts viewX % tileW pixels left of x. Example: tileW 16,
					// viewX 40, x 0 gives startC 2 and pX -8; iCol is -8, iW is 16 - 8 = 8, and
					// the clip starts at x, so only the tile's right half shows.
					pX = (tC - startC) * tileW + x - (viewX % tileW);
					pY = (tR - startR) * tileH + y - (viewY % tileH);
					
					//图片相对裁剪区域偏移
					iCol = pX >= x ? 0 : -(x - pX); 
					iRow = pY >= y ? 0 : -(y - pY);
					//裁剪显示区域
					iW = pX + tileW < x + w ? tileW + iCol: x + w - (pX >= x ? pX : x);
					iH = pY + tileH < y + h ? tileH + iRow: y + h - (pY >= y ? pY : y);
					
					g.setClip(pX >= x ? pX : x ,
							pY >= y ? pY : y ,
							iW, iH );
					
					// (- viewX % tileW) viewY % tileH 之所以负号 , 是因为span到负一个tileW前就已经开始渲染
					
					//得到图片行数
					imgRowCount = Res.getWidth(spliceRes[tiles[tR][tC]], 0) / tileW 
									+ (Res.getWidth(spliceRes[tiles[tR][tC]], 0) % tileW == 0 ? 0 : 1);
					// The sheet is imgRowCount tiles wide (width over tileW, rounded up); tile
					// value t sits at column t % imgRowCount, row t / imgRowCount, and the whole
					// sheet is drawn shifted so that cell lands under the clip. Example: width 64,
					// tileW 16 gives 4; t = 6 is column 2, row 1, drawn at pX - 32, pY - 16.
					Res.draw(g, spliceRes[tiles[tR][tC]], pX - 
							tileW * (tiles[tR][tC] % imgRowCount), pY - tileH *  (tiles[tR][tC] / imgRowCount), Res.TRANS_NONE);
				}
			}
		}
		else  //地表绘制
		{
			// Area mode: each buffered area is drawn tile by tile from its tilePosInfo origin, by
			// resource id, in array order.
			for(int r = 0; r < rectDatas.length; r ++)
			{
				for(int c = 0 ; c < rectDatas[r].length ; c ++)
				{
					//行列矩阵
					byte[][] rectData =rectDatas[r][c]; 
	
					int startX = (tilePosInfo[r][c] & 0x0000ffff) * tileW; 
					int startY = ( (tilePosInfo[r][c] >>> 16) & 0x0000ffff) * tileH; 
							
					//行列矩阵，按数组顺序绘制瓦片,数组索引即绘制顺序
					for( int tileRow = 0 ;  tileRow < rectData.length; tileRow ++)
					{
						for(int tileCol = 0 ; tileCol < rectData[tileRow].length ; tileCol ++)
						{		
							//跳过未被填充的内容
							if(rectData[tileRow][tileCol] < 0)
								continue;
							int pX = tileCol * tileW + startX;
							int pY = tileRow * tileH + startY;
							//判断绘制位置是否在显示区域内
							
							int inRet = GameboxAPI.inField(pX, pY, tileW , tileH , viewX , viewY , w , h);
							if( inRet == 2 || inRet == 4){
								short resID = spliceResIds[rectData[tileRow][tileCol]];
								if(resID < 0)
									continue;
								//是否绘制
								boolean isBound = true;
								// A tile whose right or bottom edge passes its own area's
								// boundary, computed from the window start and
								// MapInfo.mapBufferW/H, is skipped unless the area is in the
								// window's last column or row. Example: mapBufferW 320,
								// curBufferStartCol 0, c 0, tileW 16: a tile at pX 310 ends at 326
								// > 320 and is not drawn.
								if(
									//不为竖向边界瓦片，且跨越自身边界
									(c < rectDatas[r].length - 1 && pX + tileW > (curBufferStartCol + c + 1) * MapInfo.mapBufferW)	
									//不为横向边界瓦片，且跨越自身边界
									|| r < rectDatas.length - 1 && pY + tileH > (curBufferStartRow + r + 1) * MapInfo.mapBufferH
								)
								{
									isBound = false;
								}
								
								if(isBound)
								{
									// Map position becomes screen position by subtracting the view
									// origin and adding the screen offset.
									Res.draw(g, resID,  pX + x - viewX, pY + y - viewY, Res.TRANS_NONE);
								}
							}					
						}
					}
					
				}
				
			}
		}
		//设置裁剪区域为屏幕
		g.setClip(0,0,Short.MAX_VALUE,Short.MAX_VALUE);
	}

	public void destroy() {
		
	}

	public void draw(Graphics g, int nX, int nY, int nTrans) {		
	}

	public void drawEx(Graphics g, int x, int y, int w, int h, int ioX, int ioY) {		
	}

	public int getTileW()
	{
		return tileW;
	}
	public int getTileH()
	{
		return tileH;
	}
	public int getCol()
	{
		return col;
	}
	public int getRow()
	{
		return row;
	}
	public void setTileW(int value)
	{
		tileW  = value;
	}
	public void setTileH(int value)
	{
		tileH  = value;
	}
	/**
	 * Changes only the stored count; tiles keeps its size, and paint bounds the grid by the array,
	 * not by row or col.
	 */
	public void setRow(int value)
	{
		row  = value;
	}
	public void setCol(int value)
	{
		col  = value;
	}
}
