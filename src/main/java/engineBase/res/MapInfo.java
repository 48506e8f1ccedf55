/*
 * Holds one map's layers and its decorative objects, reads their layout from a data stream, and
 * keeps a sliding buffer of map rectangles around a focus point. loadRectArea builds or reuses the
 * layer list and passes each rectangle's data to the layer at the matching position. The
 * four-argument flushMapInfo decides when the focus nears a buffer edge. The two-argument overload
 * then has every scrolling layer refresh before the stored buffer start changes. draw renders
 * every non-attribute layer, while paint skips the ActLayer, which drawActLayer and the other
 * forwarding methods reach instead.
 */
package engineBase.res;

import engineBase.gameUnit.Sprite;
import engineBase.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class MapInfo extends Res {
    /**
     * Buffer size in rectangles, shared by every MapInfo; flushMapInfo and getCacheRects size and
     * shift the buffer from these, so they must be set before either is used.
     */
    static public byte mapBufferRow;
    static public byte mapBufferCol;
    /**
     * Read from the stream in loadRectArea; being static, each map loaded overwrites the values
     * seen by all instances.
     */
    static public short mapBufferW;
    static public short mapBufferH;
    static public int mapCacheMaxSize = 20;

    public int width;
    public int height;
    //地图上动态物体
    public Res[] actsRes;
    /**
     * Parallel arrays for decorative map objects: entry i of each array describes object i, and
     * drawUp fills actsRes[i] and actsSpr[i] lazily while they are null.
     */
    public short[] actsResId;
    public Sprite[] actsSpr;
    public short[] actsX;
    public short[] actsY;
    public byte[] colorIndex;
    public byte[] flips;
    /**
     * Series index per object, passed to every SpriteInfo and Png lookup for that object.
     */
    public byte[] serieShow;

    public AttrLayer attr;
    public SurfaceLayer surface;
    public TileLayer title;
    /**
     * First rectangle position from the last loadRectArea, handed out once by getloadStartRectPos.
     */
    public short[] loadStartRectPos;
    /**
     * Stays -1 until the two-argument flushMapInfo records a buffer start.
     */
    public short curBufferStartRow = -1;
    public short curBufferStartCol = -1;
    /**
     * Packed (row << 16 | col) keys of extra cached areas; replaced wholesale by whichever layer
     * call returns last in loadRectArea or flushMapInfo.
     */
    public Vector cacheAreasKey = new Vector();
    /**
     * Ordered layer list; draw and paint walk it from the last entry to the first, so the last
     * entry is drawn first and ends up underneath.
     */
    public Vector layers = new Vector();

    /**
     * Width of object index's current series: SpriteInfo reports it per series, Png through
     * element 2 of its reference info. An unloaded or other resource yields 0, and nothing is
     * loaded here, unlike in drawUp.
     */
    public int getSelUpObjWidth(int index) {
        if (actsRes[index] == null)
            return 0;
        if (actsRes[index] instanceof SpriteInfo) {
            return ((SpriteInfo) actsRes[index]).getWidth(serieShow[index]);
        }
        if (actsRes[index] instanceof Png) {
            return ((Png) actsRes[index]).getSelRefInfo(serieShow[index])[2];
        }
        return 0;
    }

    /**
     * Same lookup as the width, using element 3 of the Png reference info.
     */
    public int getSelUpObjHeight(int index) {
        if (actsRes[index] == null)
            return 0;
        if (actsRes[index] instanceof SpriteInfo) {
            return ((SpriteInfo) actsRes[index]).getHeight(serieShow[index]);
        }
        if (actsRes[index] instanceof Png) {
            return ((Png) actsRes[index]).getSelRefInfo(serieShow[index])[3];
        }
        return 0;
    }

    /**
     * Base offsets come only from SpriteInfo; Png and unloaded objects give 0.
     */
    public int getSelUpObjBaseX(int index) {
        if (actsRes[index] == null)
            return 0;
        if (actsRes[index] instanceof SpriteInfo) {
            return ((SpriteInfo) actsRes[index]).getBaseX_series(serieShow[index]);
        }
        return 0;
    }

    public int getSelUpObjBaseY(int index) {
        if (actsRes[index] == null)
            return 0;
        if (actsRes[index] instanceof SpriteInfo) {
            return ((SpriteInfo) actsRes[index]).getBaseY_series(serieShow[index]);
        }

        return 0;
    }

    /**
     * Draws object i at its map position shifted by the view origin (bigX, bigY); an index outside
     * the arrays is ignored.
     */
    public void drawUp(Graphics g, int i, int bigX, int bigY) {
        if (i < 0 || i > actsRes.length - 1)
            return;

        if (actsRes[i] == null) {
            // Loads on first draw; if the manager still returns null, the object is skipped this
            // call and retried on the next.
            actsRes[i] = ResManager.getRes(actsResId[i], false);
        }
        if (actsRes[i] == null)
            return;
        //系列帧动画
        if (actsRes[i] instanceof SpriteInfo) {
            // The sprite is built once at the object's map position; later calls only reposition,
            // advance and draw it.
            if (actsSpr[i] == null) {
                Random rand = new Random();
                int seriesLen = ((SpriteInfo) actsRes[i]).getSeriesSize(serieShow[i]);
                actsSpr[i] = new Sprite((SpriteInfo) actsRes[i], actsX[i], actsY[i]);
                // The unsigned shift clears the sign bit so the modulo yields 0 to seriesLen-1,
                // giving each object a random start frame; a 4-frame series starts at frame 0, 1,
                // 2 or 3.
                actsSpr[i].showFrame(serieShow[i], (short) ((rand.nextInt() >>> 1) % seriesLen));
                actsSpr[i].play(serieShow[i], -1);
            }
            // Moves to screen coordinates on every call, then advances one step before drawing
            // with the object's flip.
            actsSpr[i].move(actsX[i] - bigX, actsY[i] - bigY);
            actsSpr[i].run();
            actsSpr[i].draw(g, flips[i]);
        } else if (actsRes[i] instanceof Png) {
            ((Png) actsRes[i]).draw(g, actsX[i] - bigX, actsY[i] - bigY, colorIndex[i], serieShow[i],
                              flips[i],    false);
        }
    }

    @Override
    public void drawEx(Graphics g, int y, int i2, int i3, int i4, int i5, int i6) {
    }

    /**
     * Draws every layer except AttrLayer, ActLayer included, from last to first. The clip is reset
     * to the full 0x7fff square before each layer so an earlier layer's clip cannot cut the next.
     * The last argument is not passed on; each layer receives 0.
     */
    @Override
    public void draw(Graphics g, int y, int i2, int i) {
        for (int i0 = this.layers.size() - 1; i0 >= 0; i0--) {
            if (!(layers.elementAt(i0) instanceof AttrLayer)) {
                g.setClip(0, 0, 0x7fff, 0x7fff);
                ((engineBase.res.Res) this.layers.elementAt(i0)).draw(g, y, i2, 0);
            }
        }
    }

    /**
     * Forwards to the first ActLayer in the list and stops; a map without one is left untouched.
     * resetLayer, runActLayer, addToLayer, setBaseActLevel and setLevelShowInfo use the same
     * first-match pattern.
     */
    public void drawActLayer(Graphics g, int g_width, int g_height, int top, int start) {
        for (int i = 0; i < this.layers.size(); i++) {
            engineBase.res.Res res = (engineBase.res.Res) this.layers.elementAt(i);
            if (res instanceof ActLayer) {
                ((ActLayer) res).draw(g, g_width, g_height, top, start, false);
                break;
            }
        }
    }

    public void resetLayer() {
        for (int i = 0; i < this.layers.size(); i++) {
            engineBase.res.Res res = (engineBase.res.Res) this.layers.elementAt(i);
            if (res instanceof ActLayer) {
                ((ActLayer) res).resetLayer();
                break;
            }
        }
    }

    public void runActLayer() {
        for (int i = 0; i < this.layers.size(); i++) {
            engineBase.res.Res res = (engineBase.res.Res) this.layers.elementAt(i);
            if (res instanceof ActLayer) {
                ((ActLayer) res).run();
                break;
            }
        }
    }

    public void addToLayer(int i, Sprite spr, int collideBoxIndex) {
        for (int j = 0; j < layers.size(); j++) {
            Res res = (Res) layers.elementAt(j);
            if (res instanceof ActLayer) {
                ((ActLayer) res).addToLayer(i, spr, collideBoxIndex);
                break;
            }
        }
    }


    public void setBaseActLevel(int baseActLevel) {
        for (int i = 0; i < this.layers.size(); i++) {
            engineBase.res.Res res = (engineBase.res.Res) this.layers.elementAt(i);
            if (res instanceof ActLayer) {
                ((ActLayer) res).setBaseActLevel(baseActLevel);
                break;
            }
        }
    }

    public void setLevelShowInfo(int i, boolean showLevel) {
        for (int j = 0; j < layers.size(); j++) {
            engineBase.res.Res res = (engineBase.res.Res) layers.elementAt(j);
            if (res instanceof ActLayer) {
                ((ActLayer) res).setLevelShowInfo(i, showLevel);
                break;
            }
        }
    }


    /**
     * Destroys every layer, then releases each object resource from ResManager by id. The arrays
     * and the layer list themselves are left in place.
     */
    @Override
    public void destroy() {
        for (int i = 0; i < layers.size(); i++) {
            engineBase.res.Res res = (engineBase.res.Res) layers.elementAt(i);
            res.destroy();
        }
        for (int i = 0; i < actsResId.length; i++) {
            ResManager.clearRes(actsResId[i]);
        }
    }

    /**
     * One-shot read: returns the stored start position and clears it, so a second call returns
     * null until a later loadRectArea reads at least one rectangle.
     */
    public short[] getloadStartRectPos() {
        short[] srp = loadStartRectPos;
        loadStartRectPos = null;
        return srp;
    }

    /**
     * Stream order is the map size, the buffer size, the layer descriptors, the rectangle
     * positions, and then per-rectangle layer data.
     */
    public void loadRectArea(DataInputStream ds) throws IOException {
        width = ds.readShort();
        height = ds.readShort();
        mapBufferW = ds.readShort();
        mapBufferH = ds.readShort();
        // A repeat load reuses existing layers by position, so the stream must list the same layer
        // types in the same order or the cast throws.
        boolean loadLayerInfo = layers.size() <= 0 ? false : true;
        byte layersSize = ds.readByte();

        for (int i = 0; i < layersSize; i++) {
            byte layerType = ds.readByte();
            // Surface and act layers read nothing in the header; a new one only gets its cache
            // flag set. Types other than 2, 7, 8, 9 and 10 consume just the type byte and create
            // no layer.
            if (layerType == 2) {
                SurfaceLayer layer;
                if (loadLayerInfo)
                    layer = (SurfaceLayer) layers.elementAt(i);
                else {
                    layer = new SurfaceLayer();
                    layer.setIsCache(true);
                    layers.addElement(layer);
                }
            } else if (layerType == 7) {
                ActLayer layer;
                if (loadLayerInfo)
                    layer = (ActLayer) layers.elementAt(i);
                else {
                    layer = new ActLayer();
                    layer.setIsCache(true);
                    layers.addElement(layer);
                }
            } else if (layerType == 8) {
                RandomTileLayer layer;
                if (loadLayerInfo)
                    layer = (RandomTileLayer) layers.elementAt(i);
                else {
                    layer = new RandomTileLayer();
                    layers.addElement(layer);
                }
                // Grid size is map size over tile size rounded up; a width of 500 with tile width
                // 32 gives 15 + 1 = 16 columns.
                layer.loadRectBaseInfo(ds);
                layer.setRow(height / layer.getTileH() +
                              (height % layer.getTileH() == 0 ? 0 : 1));
                layer.setCol(width / layer.getTileW() +
                              (width % layer.getTileW() == 0 ? 0 : 1));
            } else if (layerType == 9) {
                RuleTileLayer layer;
                if (loadLayerInfo)
                    layer = (RuleTileLayer) layers.elementAt(i);
                else {
                    layer = new RuleTileLayer();
                    layers.addElement(layer);
                }
                layer.loadRectBaseInfo(ds);
                layer.setRow(height / layer.getTileH() +
                              (height % layer.getTileH() == 0 ? 0 : 1));
                layer.setCol(width / layer.getTileW() +
                              (width % layer.getTileW() == 0 ? 0 : 1));
            } else if (layerType == 10) {
                WapLayer layer;
                if (loadLayerInfo)
                    layer = (WapLayer) layers.elementAt(i);
                else {
                    layer = new WapLayer();
                    layers.addElement(layer);
                }
                layer.loadRectBaseInfo(ds);
                layer.setRow(height / layer.getTileH() +
                              (height % layer.getTileH() == 0 ? 0 : 1));
                layer.setCol(width / layer.getTileW() +
                              (width % layer.getTileW() == 0 ? 0 : 1));
            }
        }

        // Each rectangle is a pair of shorts. The first pair becomes loadStartRectPos, and with
        // zero rectangles the previous value stays.
        byte loadRectSize = ds.readByte();
        short[][] csr = new short[loadRectSize][2];
        //初始化地形列表
        for (int i = 0; i < loadRectSize; i++) {
            csr[i][0] = ds.readShort();
            csr[i][1] = ds.readShort();
        }
        if (loadRectSize > 0)
            loadStartRectPos = csr[0];

        for (int i = 0; i < loadRectSize; i++) {
            byte rectLayers = ds.readByte();
            if (rectLayers > 0) {

                for (int j = 0; j < rectLayers; j++) {
                    // The j-th type byte selects layers.elementAt(j), so per-rectangle entries
                    // must follow the header's layer order.
                    byte layerType = ds.readByte();

                    if (layerType == 2) {
                        // Each call replaces cacheAreasKey, so only the keys returned by the last
                        // layer call survive the load.
                        this.cacheAreasKey = ((SurfaceLayer) layers.elementAt(j)).loadRectArea(ds, csr[i][0], csr[i][1]);

                    } else if (layerType == 7) {

                        this.cacheAreasKey = ((ActLayer) layers.elementAt(j)).loadRectArea(ds, csr[i][0], csr[i][1]);

                    } else if (layerType == 8) {

                        this.cacheAreasKey = ((RandomTileLayer) layers.elementAt(j)).loadRectArea(ds, csr[i][0], csr[i][1]);

                    } else if (layerType == 9) {

                        this.cacheAreasKey = ((RuleTileLayer) layers.elementAt(j)).loadRectArea(ds, csr[i][0], csr[i][1]);

                    } else if (layerType == 10) {

                        this.cacheAreasKey = ((WapLayer) layers.elementAt(j)).loadRectArea(ds, csr[i][0], csr[i][1]);

                    }
                }
            }
        }
    }

    /**
     * Decides whether moving the focus to (startRow, startCol) in direction sorteType (0 left, 1
     * right, 2 up, 3 down) requires a buffer shift, capped at detaPos. Only the moved axis
     * changes; the other keeps the current buffer start.
     */
    public void flushMapInfo(int startRow, int startCol, int sorteType, int detaPos) {
        int flushStartRow = curBufferStartRow;
        int flushStartCol = curBufferStartCol;
        int detaPosForRowCol = detaPos;

        if (sorteType == 0) {
            //左边
            int rectChaRight = mapBufferCol / 2 - (startCol - curBufferStartCol);
            // The shift is half the buffer minus the focus's distance from the first buffer
            // column. With 5 columns starting at 10 and the focus at 11, this gives 2 - 1 = 1, so
            // the buffer starts at 9.
            if (rectChaRight > detaPos) {
                rectChaRight = detaPos;
            }

            flushStartCol = curBufferStartCol - rectChaRight;
            detaPosForRowCol = rectChaRight;
        } else if (sorteType == 1) {
            //右边
            int rectChaRight = curBufferStartCol + mapBufferCol - 1 - startCol;
            // Here the distance is to the last buffer column. With 5 columns from 10 and the focus
            // at 13, 10 + 4 - 13 = 1 and 2 - 1 = 1, so the buffer starts at 11.
            rectChaRight = mapBufferCol / 2 - rectChaRight;
            if (rectChaRight > detaPos) {
                rectChaRight = detaPos;
            }

            flushStartCol = curBufferStartCol + rectChaRight;
            detaPosForRowCol = rectChaRight;
        } else if (sorteType == 2) {
            //顶上
            int rectChaBottom = mapBufferRow / 2 - (startRow - curBufferStartRow);
            // Same rule as the left case, applied to rows.
            if (rectChaBottom > detaPos) {
                rectChaBottom = detaPos;
            }

            flushStartRow = curBufferStartRow - rectChaBottom;
            detaPosForRowCol = rectChaBottom;
        } else if (sorteType == 3) {
            //下面
            int rectChaBottom = curBufferStartRow + mapBufferRow - 1 - startRow;
            // Same rule as the right case, applied to rows.
            rectChaBottom = mapBufferRow / 2 - rectChaBottom;

            if (rectChaBottom > detaPos) {
                rectChaBottom = detaPos;
            }

            flushStartRow = curBufferStartRow + rectChaBottom;
            detaPosForRowCol = rectChaBottom;
        } else {
            // An unrecognized direction never refreshes.
            detaPosForRowCol = 0;
        }

        //更新地形缓冲区
        if (detaPosForRowCol > 0) {
            // A zero or negative shift means the focus is still at least half a buffer from that
            // edge, so nothing is reloaded.
            flushMapInfo(flushStartRow, flushStartCol);
        }
    }

    /**
     * Lists every (row, col) the caches should hold. Buffer cells fill row by row, so with 3
     * columns cell (1, 2) lands at index 1 * 3 + 2 = 5.
     */
    public short[][] getCacheRects() {
        short[][] result = new short[mapBufferRow * mapBufferCol + cacheAreasKey.size()][2];
        // buffer cells first, then the extra cached areas stored as (row << 16) | col
        for (int i = 0; i < mapBufferRow; i++) {
            for (int j = 0; j < mapBufferCol; j++) {
                result[i * mapBufferCol + j][0] = (short) (curBufferStartRow + i);
                result[i * mapBufferCol + j][1] = (short) (curBufferStartCol + j);

            }
        }

        for (int i = 0; i < cacheAreasKey.size(); i++) {
            // Elements must be Integer or the cast throws.
            int k = ((Integer) cacheAreasKey.elementAt(i)).intValue();

            // Key 0x00030007 yields row 3, column 7; the short cast turns halves above 32767
            // negative.
            result[mapBufferRow * mapBufferCol + i][0] = (short) ((k >>> 16) & 0xffff);
            result[mapBufferRow * mapBufferCol + i][1] = (short) ((k) & 0xffff);
        }


        return result;
    }

    /**
     * Each scrolling layer is given both the new start and the current buffer start. cacheAreasKey
     * ends up as the result of the last layer that refreshed.
     */
    public void flushMapInfo(int startRow, int startCol) {
        for (int i = 0; i < layers.size(); i++) {
            engineBase.res.Res res = (engineBase.res.Res) layers.elementAt(i);
            if (res instanceof SurfaceLayer) {
                cacheAreasKey = ((SurfaceLayer) res).flushRectInfo(startRow, startCol, this.curBufferStartRow, this.curBufferStartCol,
                        mapBufferRow, mapBufferCol);
                // The ActLayer test sits inside the SurfaceLayer branch, so flushBaseAct runs only
                // for ActLayers that are also SurfaceLayers.
                if (res instanceof ActLayer) {
                    ((ActLayer) res).flushBaseAct();
                }
            } else if (res instanceof RandomTileLayer) {
                cacheAreasKey = ((RandomTileLayer) res).flushRectInfo(startRow, startCol, this.curBufferStartRow, this.curBufferStartCol,
                        mapBufferRow, mapBufferCol);

            } else if (res instanceof RuleTileLayer) {
                cacheAreasKey = ((RuleTileLayer) res).flushRectInfo(startRow, startCol, this.curBufferStartRow, this.curBufferStartCol,
                        mapBufferRow, mapBufferCol);

            } else if (res instanceof WapLayer) {
                cacheAreasKey = ((WapLayer) res).flushRectInfo(startRow, startCol, this.curBufferStartRow, this.curBufferStartCol,
                        mapBufferRow, mapBufferCol);
            }
        }

        // Recorded only after the loop, so every layer above compared against the previous start
        // rather than the new one.
        this.curBufferStartRow = (short) startRow;
        this.curBufferStartCol = (short) startCol;
    }

    /**
     * Paints the given buffer window for each layer from last to first. The SurfaceLayer test
     * excludes ActLayer, leaving it to drawActLayer.
     */
    public void paint(Graphics g, int startRow, int startCol, int row, int col, int bufferStartRow, int bufferStartCol) {

        {

            for (int i = layers.size() - 1; i >= 0; i--) {
                engineBase.res.Res res = (engineBase.res.Res) this.layers.elementAt(i);

                if (res instanceof TileLayer) {
                    ((TileLayer) res).paint(g, startRow, startCol, row, col, bufferStartRow, bufferStartCol);
                } else if (res instanceof SurfaceLayer && !(res instanceof ActLayer)) {
                    ((SurfaceLayer) res).paint(g, startRow, startCol, row, col, bufferStartRow, bufferStartCol);
                } else if (res instanceof RandomTileLayer) {
                    ((RandomTileLayer) res).paint(g, startRow, startCol, row, col, bufferStartRow, bufferStartCol);
                } else if (res instanceof RuleTileLayer) {
                    ((RuleTileLayer) res).paint(g, startRow, startCol, row, col, bufferStartRow, bufferStartCol);
                } else if (res instanceof WapLayer) {
                    ((WapLayer) res).paint(g, startRow, startCol, row, col, bufferStartRow, bufferStartCol);
                }
                // Reset after every layer so a layer that narrows the clip does not cut the ones
                // painted after it.
                g.setClip(0, 0, 0x7fff, 0x7fff);
            }
        }
    }


}
