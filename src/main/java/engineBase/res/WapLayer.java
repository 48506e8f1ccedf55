/*
 * Keeps a path-line map layer as a window of blocks, where each block is a grid of tile cells plus
 * a packed tile origin, and draws the cells in view. Blocks come from a stream into a cache made
 * of three parallel vectors (keys, origins, cell grids) that always change together at the same
 * index. When the window moves, flushRectInfo keeps the overlapping blocks, takes newly visible
 * ones from the cache and pushes the blocks that left back into it. Call loadRectBaseInfo for the
 * tile size, loadRectArea to fill the cache, then flushRectInfo before paint.
 */
package engineBase.res;

import engineBase.debug.Debug;
import engineBase.graphics.Graphics;
import engineBase.util.GameboxAPI;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

public class WapLayer extends Res {
    /**
     * Packed tile origin of each window block: tile row in the high 16 bits, tile column in the
     * low 16 bits.
     */
    public int[][] tilePosInfo;
    /**
     * Window block [r][c] holds a byte grid of cells; a cell value v > 0 draws
     * bufferPathLineResIds[v - 1] and 0 means empty.
     */
    public byte[][][][] rectDatas;
    public short col;
    public short row;
    public short tileH;
    public short tileW;
    /**
     * Maps a cell value minus one to a resource id; cell values 1 to 6 reach this default table.
     */
    public static short[] bufferPathLineResIds;
    public static short cityResId;
    /**
     * Top-left block coordinate of the current window; it stays -1 until the first flushRectInfo.
     */
    public short curBufferStartRow = -1;
    public short curBufferStartCol = -1;
    /**
     * Cached cell grids, kept index-aligned with cacheAreasKey and cacheAreasPos; the oldest
     * entries sit at the front.
     */
    public Vector cacheAreas = new Vector();
    public Vector cacheAreasKey = new Vector();
    public Vector cacheAreasPos = new Vector();

    static {
        short[] sArr = new short[6];
        sArr[0] = 16;
        sArr[1] = 15;
        sArr[2] = 13;
        sArr[3] = 14;
        sArr[4] = 17;
        sArr[5] = 18;
        bufferPathLineResIds = sArr;
    }

    public static short[] getCachePathLineResIds() {
        return bufferPathLineResIds;
    }

    public static void setCachePathLineResIds(short[] cachePathLineResIds) {
        bufferPathLineResIds = cachePathLineResIds;
    }

    public static void setCityResId(short resId) {
        cityResId = resId;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void draw(Graphics g, int rx, int ry, int anchor) {
    }

    @Override
    public void drawEx(Graphics g, int x, int y, int offsetX, int offsetY, int width, int height) {
    }

    /**
     * Rebuilds a row x col window starting at block (startRow, startCol). Blocks that were in the
     * previous window at (prestartRow, prestartCol) are copied over, and the rest are taken from
     * the cache. Pass a negative previous start when there is no previous window. Returns the live
     * key vector, not a copy.
     */
    public Vector flushRectInfo(int startRow, int startCol, int prestartRow, int prestartCol, int row, int col) {
        int curRow;
        int curCol;
        int index;
        if (this.rectDatas == null) {
            // Allocated on first use so the window arrays exist before any copy from them.
            this.rectDatas = (byte[][][][]) Array.newInstance(byte[][].class, new int[]{row, col});
            this.tilePosInfo = (int[][]) Array.newInstance(Integer.TYPE, new int[]{row, col});
        }
        byte[][][][] TRectDatas = (byte[][][][]) Array.newInstance(byte[][].class, new int[]{row, col});
        int[][] nTilePosInfo = (int[][]) Array.newInstance(Integer.TYPE, new int[]{row, col});
        byte[][] bTag = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{row, col});
        int r = 0;
        while (r < row) {
            int c = 0;
            while (c < col) {
                curRow = startRow + r;
                curCol = startCol + c;
                // True when the block lies outside the previous window. For example, if the
                // previous start is (2,3) and the size is 3x3, the old window covers rows 2-4 and
                // columns 3-5; with a new start of (3,3), blocks in row 5 go through this branch.
                if (prestartRow < 0 || prestartCol < 0 || curRow < prestartRow || curRow >= prestartRow + row || curCol < prestartCol || curCol >= prestartCol + col) {
                    // cache key: row in the high 16 bits, column in the low 16 bits
                    Integer rectCode = new Integer(((curRow << 16) & -65536) + (curCol & 65535));
                    if (this.cacheAreasKey.contains(rectCode)) {
                        index = this.cacheAreasKey.indexOf(rectCode);
                        TRectDatas[r][c] = (byte[][]) this.cacheAreas.elementAt(index);
                        nTilePosInfo[r][c] = ((Integer) this.cacheAreasPos.elementAt(index)).intValue();
                        // A hit is removed from the cache because the window now owns the block.
                        // On a miss the block slot stays null.
                        this.cacheAreasKey.removeElementAt(index);
                        this.cacheAreasPos.removeElementAt(index);
                        this.cacheAreas.removeElementAt(index);
                    } else {
                        Debug.println("wap层次刷新缓冲数据错误！");
                    }
                } else {
                    TRectDatas[r][c] = this.rectDatas[curRow - prestartRow][curCol - prestartCol];
                    nTilePosInfo[r][c] = this.tilePosInfo[curRow - prestartRow][curCol - prestartCol];
                    // Marks the kept block in old-window coordinates so the next pass does not
                    // push it into the cache.
                    bTag[curRow - prestartRow][curCol - prestartCol] = 1;
                }
                c++;
            }
            r++;
        }
        // Each old block that was not carried over is appended to the cache. Any existing entry
        // with the same key is removed first, so keys stay unique and the newest entry sits at the
        // end.
        if (prestartRow >= 0 && prestartCol >= 0) {
            r = 0;
            while (r < row) {
                int c = 0;
                while (c < col) {
                    if (bTag[r][c] == (byte) 0) {
                        curRow = prestartRow + r;
                        curCol = prestartCol + c;
                        Integer icode = new Integer(((curRow << 16) & -65536) + (curCol & 65535));
                        index = this.cacheAreasKey.indexOf(icode);
                        if (index >= 0) {
                            this.cacheAreasKey.removeElementAt(index);
                            this.cacheAreasPos.removeElementAt(index);
                            this.cacheAreas.removeElementAt(index);
                        }
                        this.cacheAreasKey.addElement(icode);
                        this.cacheAreasPos.addElement(new Integer(this.tilePosInfo[r][c]));
                        this.cacheAreas.addElement(this.rectDatas[r][c]);
                    }
                    c++;
                }
                r++;
            }
        }
        int maxSize = MapInfo.mapCacheMaxSize;
        // Trims from the front, which drops the entries that were added earliest, until the cache
        // holds at most mapCacheMaxSize blocks.
        while (this.cacheAreasKey.size() > maxSize) {
            this.cacheAreasKey.removeElementAt(0);
            this.cacheAreasPos.removeElementAt(0);
            this.cacheAreas.removeElementAt(0);
        }
        this.rectDatas = null;
        this.tilePosInfo = null;
        this.rectDatas = TRectDatas;
        this.tilePosInfo = nTilePosInfo;
        // paint uses this start when it checks each block's boundary.
        this.curBufferStartRow = (short) startRow;
        this.curBufferStartCol = (short) startCol;
        return this.cacheAreasKey;
    }

    public byte[][][][] getCachePathLines() {
        return this.rectDatas;
    }

    public int getCol() {
        return this.col;
    }

    public int getRow() {
        return this.row;
    }

    public int getTileH() {
        return this.tileH;
    }

    public int getTileW() {
        return this.tileW;
    }

    public void load(DataInputStream is) throws IOException {
    }

    /**
     * Reads one block: a short start row, a byte row count, a short start column, a byte column
     * count, then rows*cols cell bytes in row-major order. A count byte above 127 reads as
     * negative and the allocation then throws. The block is appended to the cache under the
     * caller's (startRow, startCol) key, and no check for an existing key is made.
     */
    public Vector loadRectArea(DataInputStream is, int startRow, int startCol) throws IOException {
        short st_row = is.readShort();
        int br = is.readByte();
        int sc = is.readShort();
        int bc = is.readByte();
        byte[][] d = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{br, bc});
        int i = 0;
        while (i < br) {
            int j = 0;
            while (j < bc) {
                d[i][j] = is.readByte();
                j++;
            }
            i++;
        }
        // The stored origin comes from the stream, packed in the same row/column layout as the
        // key.
        this.cacheAreasPos.addElement(new Integer(((st_row << 16) & -65536) + (sc & 65535)));
        this.cacheAreas.addElement(d);
        this.cacheAreasKey.addElement(new Integer(((startRow << 16) & -65536) + (startCol & 65535)));
        return this.cacheAreasKey;
    }

    public void loadRectBaseInfo(DataInputStream is) throws IOException {
        this.tileW = is.readShort();
        this.tileH = is.readShort();
    }

    /**
     * Draws every visible cell of every window block. World coordinates are mapped to screen
     * coordinates by subtracting (ox, oy) and adding (offx, offy), and drawing is clipped to the
     * width x height area at (offx, offy).
     */
    public void paint(Graphics g, int offx, int offy, int ox, int oy, int width, int height) {
        g.setClip(offx, offy, width, height);
        int x = 0;
        while (x < this.rectDatas.length) {
            int y = 0;
            while (y < this.rectDatas[x].length) {
                byte[][] raw = this.rectDatas[x][y];
                // Block origin in pixels: the tile column times tileW, and the tile row times half
                // of tileH, so each row steps down by half a tile.
                int rect_startX = (this.tilePosInfo[x][y] & 65535) * this.tileW;
                int rect_startY = (this.tileH / 2) * ((this.tilePosInfo[x][y] >>> 16) & 65535);
                int rx = 0;
                while (rx < raw.length) {
                    int ry = 0;
                    while (ry < raw[rx].length) {
                        // Cell rx is a row and ry a column; a 0 cell gives -1 and is skipped.
                        int resIndex = raw[rx][ry] - 1;
                        if (resIndex >= 0) {
                            int drawX = ry * this.tileW + rect_startX;
                            int drawY = (this.tileH / 2) * rx + rect_startY;
                            // The tested box is two tiles wide and one tile high, compared against
                            // the view rectangle (ox, oy, width, height).
                            int inField = GameboxAPI.inField(drawX, drawY, this.tileW * 2, this.tileH, ox, oy, width, height);
                            if (inField == GameboxAPI.FIELD_IN || inField == GameboxAPI.FIELD_CROSS) {
                                short tid = bufferPathLineResIds[resIndex];
                                // Only ids with a non-negative value whose resource is a Png are
                                // drawn.
                                if (tid >= (short) 0 && Res.getRes(tid) instanceof Png) {
                                    // skip tiles that reach past the next buffer block's boundary
                                    boolean pointDraw = true;
                                    // A tile whose horizontal centre crosses into the next block's
                                    // region along x is skipped, except in the last column. For
                                    // example, with mapBufferW 100, curBufferStartCol 0 and y 0,
                                    // the limit is 100.
                                    if (y < this.rectDatas[x].length - 1 && this.tileW / 2 + drawX > ((this.curBufferStartCol + y) + 1) * MapInfo.mapBufferW) {
                                        pointDraw = false;
                                    }
                                    // The same test along y against mapBufferH, skipped for the
                                    // last window row.
                                    if (x < this.rectDatas.length - 1 && this.tileH / 2 + drawY > ((this.curBufferStartRow + x) + 1) * MapInfo.mapBufferH) {
                                        pointDraw = false;
                                    }
                                    if (pointDraw) {
                                        Res.draw(g, tid, drawX + offx - ox, drawY + offy - oy, 0);
                                    }
                                }
                            }
                        }
                        ry++;
                    }
                    rx++;
                }
                y++;
            }
            x++;
        }
        // Widens the clip back to the largest short-sized area once drawing is done.
        g.setClip(0, 0, 32767, 32767);
    }

    public void setCachePathLines(byte[][][][] cachePathLines) {
        this.rectDatas = cachePathLines;
    }

    public void setCol(int col) {
        this.col = (short) col;
    }

    public void setRow(int row) {
        this.row = (short) row;
    }

    public void setTileH(int tileH) {
        this.tileH = (short) tileH;
    }

    public void setTileW(int tileW) {
        this.tileW = (short) tileW;
    }
}
