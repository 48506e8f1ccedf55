/*
 * Draws a grid of tiles cut from one PNG tile sheet. load reads the sheet ID, tile size and one
 * byte per cell, and draw and paint turn each cell's byte into a sheet position by counting tiles
 * left to right, then top to bottom. paint fetches the sheet lazily and walks only the cells under
 * the view, while draw walks every cell.
 */
package engineBase.res;

import engineBase.graphics.Graphics;
import engineBase.util.GameboxAPI;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 拼接层，用于显示拼接图块。
 *
 */
public class TileLayer extends Res {

	/** 数据类型方式：TYPE_MATRIX 矩阵数据 */
	public static final byte TYPE_MATRIX = 0;

	/** 数据类型方式：TYPE_RANDOM 随机数据 */
	public static final byte TYPE_RANDOM = 1;

	/** 数据类型，矩阵数据或者是随机数据 */
	public byte dataType = TYPE_MATRIX;
	/** 索引色号 */
	public byte indexColor;
	/** 装载所用到的图块信息资源 */
	public byte[][] tiles;
	/** 地图块宽、高；每个格中的资源的宽、高 */
	public int tileWidth = 16, tileHeight = 16;
	/** 资源图片 */
	public Png basePic;
	/** 图片标识，PNG资源ID */
	public short basePicID;

	/**
	 * 释放资源，释放掉地图块中所需的资源
	 *
	 */
	public void destroy() {
		// The sheet is released and removed from ResManager under its own ID; tiles is kept.
		if (basePic != null) {
			basePic.destroy();
			ResManager.clearRes(basePic.id);
		}
	}

	/**
	 * 绘图方法
	 *
	 */
	public void draw(Graphics g, int x, int y, int alpha) {
		if (basePic == null) {
			return;
		}
		int cols = 0;
		// Sheet columns round up, so a partial last column still counts: width 100 with 16-pixel
		// tiles gives 7, and index 9 then maps to sheet column 2, row 1, i.e. offset (32, 16).
		cols = basePic.getWidth() / tileWidth + ((basePic.getWidth() % tileWidth == 0)?0:1);
		for(int i = 0; i < tiles.length; i++){
			for(int j = 0; j < tiles[i].length; j++){
				if (Res.inField(x, y, j * tileWidth, i * tileHeight, tileWidth, tileHeight))	{
					// The clip covers only this cell, and the whole sheet is drawn shifted so the
					// chosen tile lands inside it; the clip is not reset afterwards.
					g.setClip(j * tileWidth - x, i * tileHeight - y, tileWidth, tileHeight);
					basePic.draw(g, tileWidth * j - (tiles[i][j] % cols) * tileWidth - x, tileHeight * i - (tiles[i][j] / cols) * tileHeight - y, indexColor, -1, 0, true);
				}
			}
		}
	}

	/**
	 * 绘图方法（地表层，其配套层特有的）
	 *
	 * @param g
	 * @param x
	 * @param y
	 * @param alpha
	 * @param stackLayers
	 */
	public void draw(Graphics g, int x, int y, int alpha, Vector stackLayers) {
	}

	/**
	 * 扩展绘制方法（地表层，其配套层特有的）
	 *
	 * @param g
	 * @param x
	 * @param y
	 * @param preBufferCol
	 * @param preBufferRow
	 * @param bufferCols
	 * @param bufferRows
	 */
	public void drawEx(Graphics g, int x, int y, int preBufferCol, int preBufferRow, int bufferCols, int bufferRows) {
	}

	/**
	 * 获得拼接图的列数
	 *
	 * @return
	 */
	public int getCols() {
		return tiles[0].length;
	}

	/**
	 * 获得拼接图的行数
	 *
	 * @return
	 */
	public int getRows() {
		return tiles.length;
	}

	/**
	 * 获得拼接图的高度
	 *
	 * @return
	 */
	public int getTitleHeight() {
		return this.tileHeight;
	}

	/**
	 * 获得拼接图的宽度
	 *
	 * @return
	 */
	public int getTitleWidth() {
		return this.tileWidth;
	}

	/**
	 * 载入拼接图
	 *
	 */
	public void load(DataInputStream dis) throws IOException {
		basePicID = dis.readShort();
		indexColor = dis.readByte();
		basePic = basePicID >= 0?Res.getPng(basePicID):null;
		short rows = dis.readShort();
		short cols = dis.readShort();
		tileWidth = dis.readShort();
		tileHeight = dis.readShort();

		dataType = dis.readByte();
		// Random-type layers stop here and leave tiles unset.
		if (dataType == TYPE_RANDOM) {
			return;
		}
		
		tiles = new byte[rows][cols];

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				tiles[i][j] = (byte)dis.read();
			}
		}
	}

	/**
	 * 绘制拼接图
	 */
	public void paint(Graphics g, int x, int y, int viewStartX, int viewStartY, int viewW, int viewH) {
		if (basePic == null) {
			basePic = ResManager.getPng(basePicID, false);
			if (basePic == null)
				return;
		}
		int cols = 0;
		cols = basePic.getWidth() / tileWidth + ((basePic.getWidth() % tileWidth == 0)?0:1);

		int startC, startR, endC, endR;
		// The first visible cell comes from dividing the view start by the tile size, and the
		// range is then clamped to the grid.
		startC = viewStartX / tileWidth;
		startR = viewStartY / tileHeight;
		endC = startC + GameboxAPI.divEnter(viewW, tileWidth);
		endR = startR + GameboxAPI.divEnter(viewH, tileHeight);

		if (startC < 0)
			startC = 0;
		if (startR < 0)
			startR = 0;

		if (endC >= tiles[0].length)
			endC = tiles[0].length - 1;
		if (endR >= tiles.length)
			endR = tiles.length - 1;

		for (int i = startR; i <= endR; i++) {
			for (int j = startC; j <= endC; j++) {
				// Cells are placed relative to the first visible one and shifted back by the
				// view's offset inside it: viewStartX 40 with 16-pixel tiles starts at column 2
				// and draws it at x - 8.
				int x1 = (j - startC) * tileWidth + x - (viewStartX % tileWidth);
				int y1 = (i - startR) * tileHeight + y -  (viewStartY % tileHeight);

				int rx = (tiles[i][j] % cols) * tileWidth;
				int ry = (tiles[i][j] / cols) * tileHeight;
				drawRegion(g, basePic.getImage(false), rx, ry, tileWidth, tileHeight, 0, x1, y1, 0);
			}
		}

		// The clip is widened again so later drawing is not cut.
		g.setClip(0, 0, 32767, 32767);

	}
}
