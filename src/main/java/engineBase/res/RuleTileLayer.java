/*
 * Holds one tile layer of a map and draws it in one of two modes. loadTiles reads a whole tile
 * grid into tiles. Otherwise, loadRectBaseInfo reads the images and loadRectArea reads single
 * areas into three parallel cache vectors. flushRectInfo moves areas between that cache and the
 * rectDatas/tilePosInfo window as the view scrolls. paint uses the full grid whenever tiles is
 * non-null and otherwise draws the buffered areas, so the area path needs loadRectBaseInfo, then
 * loadRectArea, then flushRectInfo before painting.
 */
package engineBase.res;

import engineBase.debug.Debug;
import engineBase.graphics.Graphics;
import engineBase.util.GameboxAPI;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class RuleTileLayer extends Res {
	public int tileW; // 不规则矩形的子块的宽
	public int tileH; // 不规则矩形的子块的高
	/**
	 * Number of tile rows and columns, set only by loadTiles; the area path leaves them untouched.
	 */
	public int row;
	public int col;

	public short[][] spliceResIds; // 使用到的图片数组(numLayers,numPics)
	public Res[][] spliceRes; // 使用到的图片数组
	/**
	 * Each entry packs an area's origin in tile units; paint multiplies the low 16 bits by tileW
	 * for x and the high 16 bits by tileH for y.
	 */
	public int[][] tilePosInfo; // 瓦片的位置信息(rectDatas.rows,rectDatas.cols)
	/**
	 * Indexed [layer][row][col]; a value picks both the image in spliceRes[layer] and the tileW x
	 * tileH cell inside that image, and negative values are skipped when painting.
	 */
	public byte[][][] tiles;
	public byte[][][][][] rectDatas; // 所有瓦片的数据
									// (rectDatas.rows,rectDatas.cols,tileStack.numLayers
									// ,tileStack.rows,tileStack.cols)

	public short curBufferStartRow = -1; // 当前缓存中地图的起始位置
	/**
	 * Set by flushRectInfo and read by paint's block-boundary test; -1 means no flush has happened
	 * yet.
	 */
	public short curBufferStartCol = -1;
	

	// 缓存的信息
	public Vector cacheAreasKey = new Vector(); // 缓存区域的键值
	/**
	 * Same index across cacheAreasKey, cacheAreasPos and cacheAreas describes one area, so every
	 * add or remove touches all three; a key packs area row in the high 16 bits and column in the
	 * low, e.g. row 3, col 5 gives 0x00030005.
	 */
	public Vector cacheAreasPos = new Vector(); // 缓存区域的位置信息
	public Vector cacheAreas = new Vector(); // 当前在缓存的各区域的数据


	@Override
	public void destroy() {
	}

	@Override
	public void draw(Graphics g, int x, int y, int anchor) {
	}

	@Override
	public void drawEx(Graphics g, int x, int y, int frameIndex, int transform,
			int scaleW, int scaleH) {
	}

	public void load(DataInputStream in) throws IOException {
	}
	/**
	 * 加载地图瓦片 (池中获取)
	 * @param in
	 * @throws IOException
	 */
	public void loadTiles(DataInputStream in) throws IOException{
		// Stream order is tileW, tileH, row, col as shorts, then the layer count as a byte.
		this.tileW = in.readShort();
		this.tileH = in.readShort();
		this.row = in.readShort();
		this.col = in.readShort();
		byte numLayers = in.readByte();
		// Rejecting negative sizes here turns what would be a NegativeArraySizeException during
		// allocation into an IOException.
		if (numLayers < 0 || this.row < 0 || this.col < 0) {
			throw new IOException("invalid tile layer size");
		}
		this.spliceResIds = new short[numLayers][];
		this.spliceRes = new Res[numLayers][];

		for (int i = 0; i < numLayers; i++) {
			byte splicePicNum = in.readByte();
			if (splicePicNum < 0) {
				throw new IOException("invalid splice picture count");
			}
			this.spliceResIds[i] = new short[splicePicNum];
			this.spliceRes[i] = new Res[splicePicNum];
			for (int j = 0; j < splicePicNum; j++) {
				this.spliceResIds[i][j] = in.readShort();
				// A negative id leaves a null slot, which paint skips.
				if (this.spliceResIds[i][j] >= 0) {
					//加载单个资源同步调用
					this.spliceRes[i][j] = ResManager.getRes(
							this.spliceResIds[i][j], true);
				}
			}
		}

		// Tile bytes follow layer by layer, each layer row by row.
		this.tiles = new byte[numLayers][this.row][this.col];

		for (int i = 0; i < numLayers; i++) {
			for (int j = 0; j < this.row; j++) {
				for (int k = 0; k < this.col; k++) {
					this.tiles[i][j][k] = in.readByte();
				}
			}
		}
	
	}
	/**
	 *  加载矩形信息基础部分(byte转换 图片加载)
	 * @param in
	 * @throws IOException
	 */
	public void loadRectBaseInfo(DataInputStream in) throws IOException {
		// Same header as loadTiles but without row and col, so tiles stays null and paint takes
		// the area path.
		this.tileW = in.readShort();
		this.tileH = in.readShort();
		byte numLayers = in.readByte();
		// If images were loaded by an earlier call, their counts and ids are still read and
		// discarded so the stream stays positioned at the following data.
		if (this.spliceResIds == null) {
			if (numLayers < 0) {
				throw new IOException("invalid tile layer size");
			}
			// 加载所有使用到的图片
			this.spliceResIds = new short[numLayers][];
			this.spliceRes = new Res[numLayers][];
			for (int i = 0; i < numLayers; i++) {
				byte splicePicNum = in.readByte();
				if (splicePicNum < 0) {
					throw new IOException("invalid splice picture count");
				}
				this.spliceResIds[i] = new short[splicePicNum];
				this.spliceRes[i] = new Res[splicePicNum];
				for (int j = 0; j < splicePicNum; j++) {
					this.spliceResIds[i][j] = in.readShort();
					if (this.spliceResIds[i][j] >= 0) {
						this.spliceRes[i][j] = ResManager.getRes(
								this.spliceResIds[i][j], true);
					}
				}
			}
		} else {
			// 跳过获取图片的过程
			for (int i = 0; i < numLayers; i++) {
				byte splicePicNum = in.readByte();
				for (int j = 0; j < splicePicNum; j++) {
					in.readShort();
				}
			}
		}
	}
	/**
	 * 刷新缓冲区域的信息
	 * 
	 * @param newRows
	 *            此处为buffer区块的行数
	 * @param newCols
	 */
	public Vector flushRectInfo(int newStartRow, int newStartCol,
			int oldStartRow, int oldStartCol, int newRows, int newCols) {
		// Builds a newRows x newCols window starting at the new area position, reusing cells from
		// the old window, pulling the rest from the cache, and caching the cells that drop out.
		byte[][][][][] newRectDatas = null; // 新的缓存数据
		int[][] newTilePosInfo = null; // 新的位置信息
		boolean[][] needFlush = null; // 该区域的数据是否被续用

		/* 初始化变量的数据 */
		if (rectDatas == null) {
			// Only on the first call; gives the old window a defined shape before it is read.
			rectDatas = new byte[newRows][newCols][spliceResIds.length][][];
			tilePosInfo = new int[newRows][newCols];
		}
		newRectDatas = new byte[newRows][newCols][spliceResIds.length][][];
		newTilePosInfo = new int[newRows][newCols];
		needFlush = new boolean[newRows][newCols];

		for (int i = 0; i < newRows; i++) {
			for (int j = 0; j < newCols; j++) {
				int rectRow = 0; // 当前矩形的行索引
				int rectCol = 0; // 当前矩形的列索引
				rectRow = newStartRow + i;
				rectCol = newStartCol + j;
				// The old window is taken to have the same size as the new one; e.g. old start
				// (0,0), new start (0,1), 2x2: new cell (0,0) is area (0,1) and reuses old cell
				// [0][1], while area (0,2) must come from the cache.
				if (oldStartRow >= 0 && oldStartCol >= 0
						&& rectRow >= oldStartRow
						&& rectRow < oldStartRow + newRows
						&& rectCol >= oldStartCol
						&& rectCol < oldStartCol + newCols) {
					// 这块数据已经存在
					newRectDatas[i][j] = rectDatas[rectRow - oldStartRow][rectCol
							- oldStartCol];
					newTilePosInfo[i][j] = tilePosInfo[rectRow - oldStartRow][rectCol
							- oldStartCol];
					// Indexed by the old position, marking which old cells carried over so they
					// are not cached below.
					needFlush[rectRow - oldStartRow][rectCol - oldStartCol] = true;
				} else {
					// 这块数据不存在,从缓存中寻找
					Integer key = new Integer((rectRow << 16) & 0xffff0000
							| (rectCol & 0xffff));
					// A cached area is moved, not copied: its entry leaves all three vectors.
					if (this.cacheAreasKey.contains(key)) {
						int objIndex = this.cacheAreasKey.indexOf(key);
						newRectDatas[i][j] = (byte[][][]) this.cacheAreas
								.elementAt(objIndex);
						newTilePosInfo[i][j] = ((Integer) this.cacheAreasPos
								.elementAt(objIndex)).intValue();
						this.cacheAreasKey.removeElementAt(objIndex);
						this.cacheAreasPos.removeElementAt(objIndex);
						this.cacheAreas.removeElementAt(objIndex);
					} else {
						// With no cached area, the cell keeps the empty per-layer slots allocated
						// above and position 0.
						Debug.println("\u89c4\u5219\u5c42\u5237\u65b0\u7f13\u51b2\u53bb\u9519\u8bef");
					}
				}
			}
		}

		/* 将被刷新出视野的数据进行缓存处理 */
		if (oldStartRow >= 0 && oldStartCol >= 0) {
			// Old cells not carried over go to the cache; on the first call the old start is -1
			// and this is skipped.
			for (int i = 0; i < needFlush.length; i++) {
				for (int j = 0; j < needFlush[i].length; j++) {
					if (!needFlush[i][j]) {
						// 区域数据没有被续用,需要缓存
						Integer key = new Integer(
								((oldStartRow + i) << 16) & 0xffff0000
										| ((oldStartCol + j) & 0xffff));
						// Dropping any existing entry for the key keeps keys unique and puts the
						// re-added area at the end as the newest.
						int objIndex = this.cacheAreasKey.indexOf(key);
						if (objIndex >= 0) {
							// 已存在
							this.cacheAreasKey.removeElementAt(objIndex);
							this.cacheAreasPos.removeElementAt(objIndex);
							this.cacheAreas.removeElementAt(objIndex);
						}
						this.cacheAreasKey.addElement(key);
						this.cacheAreasPos.addElement(new Integer(
								tilePosInfo[i][j]));
						this.cacheAreas.addElement(rectDatas[i][j]);
					}
				}
			}
		}
		// 对超出最大数量的缓冲数据进行移除
		int maxCacheNum = MapInfo.mapCacheMaxSize;
		// Entries are appended, so removing from index 0 discards the oldest first until at most
		// MapInfo.mapCacheMaxSize remain.
		while (this.cacheAreasKey.size() > maxCacheNum) {
			// 从前往后移除缓存的元素
			this.cacheAreasKey.removeElementAt(0);
			this.cacheAreasPos.removeElementAt(0);
			this.cacheAreas.removeElementAt(0);
		}
		// 刷新数组数据
		rectDatas = null;
		tilePosInfo= null;
		rectDatas = newRectDatas;
		tilePosInfo = newTilePosInfo;
		// 设置当前缓冲区域的位置信息
		curBufferStartRow = (short) newStartRow;
		curBufferStartCol = (short) newStartCol;

		// Returns the live key vector, not a copy.
		return cacheAreasKey;
	}

	/**
	 * 读取指定的区域数据， 并将其读出
	 * 
	 * @param areaRow
	 *            此处为区域的行数为地图的索引
	 * @param areaCol
	 * @throws IOException
	 */
	public Vector loadRectArea(DataInputStream in, int areaRow, int areaCol)
			throws IOException {
		// Header order is x short, row count byte, y short, column count byte.
		int rectTopLeftX = in.readShort();
		byte maxAreaRow = in.readByte();
		int rectTopLeftY = in.readShort();
		byte maxAreaCol = in.readByte();
		if (maxAreaRow < 0 || maxAreaCol < 0) {
			throw new IOException("invalid area size");
		}
		// 按照矩形的坐标信息进行储存
		byte[][][] areaData = new byte[spliceResIds.length][maxAreaRow][maxAreaCol];
		// With zero layers no per-cell bytes are read from the stream.
		if (areaData.length > 0) {
			for (int i = 0; i < maxAreaRow; i++) {
				for (int j = 0; j < maxAreaCol; j++) {
					for (int n = 0; n < spliceResIds.length; n++) {
						// -1 marks an empty cell in every layer before the listed points fill in
						// tiles.
						areaData[n][i][j] = -1;
					}
				}
			}
			for (int i = 0; i < maxAreaRow; i++) {
				for (int j = 0; j < maxAreaCol; j++) {
					byte pointNum = in.readByte();
					for (int p = 0; p < pointNum; p++) {
						// 高3位为层索引，低5位为瓦片索引
						byte data = in.readByte();
						// Masking after the shift cancels sign extension; e.g. byte 0xA3 gives
						// layer 5 and tile 3, and 0x45 gives layer 2 and tile 5.
						int l = (data >> 5) & 0x07;
						int tileIndex = data & 0x1F;
						if (l >= areaData.length) {
							throw new IOException("invalid layer index");
						}
						areaData[l][i][j] = (byte) tileIndex;
					}
				}
			}
		}
		// The new area enters the cache, from where flushRectInfo moves it into the visible
		// window.
		this.cacheAreasKey.addElement(new Integer(((areaRow << 16) & 0xffff0000)
				| (areaCol & 0xffff)));
		// Packs x into the high 16 bits and y into the low 16 bits.
		this.cacheAreasPos.addElement(new Integer(
				(rectTopLeftX << 16 & 0xffff0000) | (rectTopLeftY & 0xffff)));
		this.cacheAreas.addElement(areaData);

		return cacheAreasKey;
	}

	/**
	 * Draws the region starting at (orgX, orgY) in layer pixels, with size w x h, at (destX,
	 * destY) on g, clipped to that rectangle.
	 */
	public void paint(Graphics g, int destX, int destY, int orgX, int orgY,
			int w, int h) {
		// 设置剪切区域
		g.setClip(destX, destY, w, h);
		// A non-null tiles grid selects full-map mode; otherwise rectDatas and tilePosInfo must be
		// filled by flushRectInfo.
		if (this.tiles != null) {
			// 处理全图数据
			int startRaw = orgX / this.tileW;
			// startRaw is a column index taken from orgX, and startCol is a row index taken from
			// orgY.
			int startCol = orgY / this.tileH;
			int endRaw = startRaw + GameboxAPI.divEnter(w, this.tileW);
			int endCol = startCol + GameboxAPI.divEnter(h, this.tileH);
			if (startRaw < 0)
				startRaw = 0;
			if (startCol < 0)
				startCol = 0;
			// End indices are clamped to the grid size of layer 0, so the loops stay inside tiles.
			int rowCount = this.tiles[0].length;
			int colCount = rowCount > 0 ? this.tiles[0][0].length : 0;
			if (endRaw >= colCount)
				endRaw = colCount - 1;
			if (endCol >= rowCount)
				endCol = rowCount - 1;
			for (int k = 0; k < this.spliceResIds.length; k++) {
				for (int i = startCol; i <= endCol; i++) {
					for (int j = startRaw; j <= endRaw; j++) {
						// Indices outside the layer's image list or pointing to a null image draw
						// nothing.
						if(this.tiles[k][i][j]<0
								|| this.tiles[k][i][j] >= this.spliceRes[k].length){
							continue;
						}
						if (this.spliceRes[k][this.tiles[k][i][j]] == null) {
							continue;
						}
						// 计算相对窗口的坐标
						int left = destX + (j - startRaw) * this.tileW
								- orgX % this.tileW;
						// Grid position minus the scroll remainder; e.g. tileW 16, orgX 40, destX
						// 0 gives startRaw 2, and column 2 starts at -8.
						int top = destY + (i - startCol) * this.tileH - orgY
								% this.tileH;
						// The clip is the tile rectangle intersected with the destination
						// rectangle, so partly visible edge tiles are cut off.
						int clipLeft = 0;
						int clipTop = 0;
						int clipWidth = 0;
						int clipHeight = 0;
						if (left > destX) {
							clipLeft = left;
						} else
							clipLeft = destX;
						if (top > destY) {
							clipTop = top;
						} else
							clipTop = destY;
						if (left + this.tileW < destX + w) {
							clipWidth = this.tileW - (clipLeft - left);
						} else
							clipWidth = destX + w - clipLeft;
						if (top + this.tileH < destY + h) {
							clipHeight = this.tileH - (clipTop - top);
						} else
							clipHeight = destY + h - clipTop;
						g.setClip(clipLeft, clipTop, clipWidth, clipHeight);
						// Cells per image row, rounded up; e.g. width 64, tileW 16 gives 4.
						int numCols = Res.getWidth(this.spliceRes[k][this.tiles[k][i][j]], 0);
						numCols = numCols / tileW + (numCols % this.tileW == 0 ? 0 : 1);
						// With 4 cells per row and tileW = tileH = 16, value 6 gives clipX 32,
						// clipY 16.
						int clipX = this.tiles[k][i][j] % numCols
								* this.tileW;
						int clipY = this.tiles[k][i][j] / numCols
								* this.tileH;
						// Drawing the whole image shifted by the cell offset puts that cell at
						// (left, top), and the clip hides the rest.
						Res.draw(g, this.spliceRes[k][this.tiles[k][i][j]],
								left - clipX, top - clipY, 0);
					}
				}
			}
		} else {
			// 处理局部的数据
			for (int k = 0; k < rectDatas.length; k++) {
				for (int l = 0; l < rectDatas[k].length; l++) {
					byte[][][] tileStack = rectDatas[k][l];
					// 获取当前矩形的位置
					int topLeftX = (tilePosInfo[k][l] & 0xffff) * tileW;
					// Decodes the area origin from the packed entry into pixels.
					int topLeftY = ((tilePosInfo[k][l] >>> 16) & 0xffff)
							* tileH;
					for (int i = 0; i < tileStack.length; i++) {
						for (int j = 0; j < tileStack[i].length; j++) {
							for (int n = 0; n < tileStack[i][j].length; n++) {
								// Skips empty cells, layers beyond the image list and indices
								// outside that layer's id list.
								if (tileStack[i][j][n] < 0
										|| i >= this.spliceResIds.length
										|| tileStack[i][j][n] >= this.spliceResIds[i].length) {
									continue;
								}
								// 计算当前块的位置坐标
								int tileX = topLeftX + n * tileW;
								int tileY = topLeftY + j * tileH;

								// Only inField results 2 and 4 are drawn.
								int inFieldStatus = GameboxAPI.inField(tileX,
										tileY, tileW, tileH, orgX, orgY, w, h);
								if (inFieldStatus != 2 && inFieldStatus != 4) {
									continue;
								}
								short objId = this.spliceResIds[i][tileStack[i][j][n]];
								if (objId < 0) {
									continue;
								}
								boolean canDraw = true;
								// Outside the last buffer row or column, a tile reaching past its
								// block's lower or right edge (block index plus one, times
								// MapInfo.mapBufferH or mapBufferW) is not drawn.
								if (k < (rectDatas.length - 1)
										&& tileY + tileH > (curBufferStartRow + k + 1)
												* MapInfo.mapBufferH) {
									canDraw = false;
								} else if (l < (rectDatas[k].length - 1)
										&& tileX + tileW > (curBufferStartCol + l + 1)
												* MapInfo.mapBufferW) {
									canDraw = false;
								}
								if (!canDraw) {
									continue;
								}

								// 可以进行绘制
								Res.draw(g, objId, tileX + destX - orgX, tileY
										+ destY - orgY, 0);
							}
						}
					}
				}
			}
		}

		// Resets the clip to the largest short extent after the per-tile clips above.
		g.setClip(0, 0, 32767, 32767);
	}

	/**
	 * @return col 获取 col.
	 */
	public int getCol() {
	
		return col;
	}

	/**
	 * @param col col 设置 .
	 */
	public void setCol(int col) {
	
		this.col = col;
	}

	/**
	 * @return rectDatas 获取 rectDatas.
	 */
	public byte[][][][][] getRectDatas() {
	
		return rectDatas;
	}

	/**
	 * @param rectDatas rectDatas 设置 .
	 */
	public void setRectDatas(byte[][][][][] rectDatas) {
	
		// paint indexes tilePosInfo with the same indices, so a replacement must match its shape.
		this.rectDatas = rectDatas;
	}

	/**
	 * @return row 获取 row.
	 */
	public int getRow() {
	
		return row;
	}

	/**
	 * @param row row 设置 .
	 */
	public void setRow(int row) {
	
		this.row = row;
	}

	/**
	 * @return spliceResIds 获取 spliceResIds.
	 */
	public short[][] getSpliceResIds() {
	
		return spliceResIds;
	}

	/**
	 * @param spliceResIds spliceResIds 设置 .
	 */
	public void setSpliceResIds(short[][] spliceResIds) {
	
		this.spliceResIds = spliceResIds;
	}

	/**
	 * @return tileH 获取 tileH.
	 */
	public int getTileH() {
	
		return tileH;
	}

	/**
	 * @param tileH tileH 设置 .
	 */
	public void setTileH(int tileH) {
	
		this.tileH = tileH;
	}

	/**
	 * @return tileW 获取 tileW.
	 */
	public int getTileW() {
	
		return tileW;
	}

	/**
	 * @param tileW tileW 设置 .
	 */
	public void setTileW(int tileW) {
	
		this.tileW = tileW;
	}
	

}
