/*
 * Holds a grid of per-cell attribute codes read from a run-length encoded stream and draws it as
 * colored rectangles. load sets the cell size and fills propInfo. draw then paints every
 * non-transparent cell at its grid position, offset by the given point.
 */
package engineBase.res;

import engineBase.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 属性层
 */
public class AttrLayer extends Res {

    public final static int ATTR_TRANSPARENT = 0;
    public final static int ATTR_RED = 1;
    public final static int ATTR_BLUE = 2;
    public final static int ATTR_YELLOW = 3;
    public final static int ATTR_GRAY = 4;
    public final static int ATTR_PINK = 5;
    public final static int ATTR_WHITE = 6;
    public int propW = 8;
    public int propH = 8;
    // 坐标点，对应方块属性，从0-6，7种属性
    public byte[][] propInfo;

    public AttrLayer() {
    }

    public void destroy() {
        propInfo = null;
    }

    public void draw(Graphics g, int offX, int offY, int anchor) {
        int rowNum = propInfo.length;
        for (int i = 0; i < rowNum; i++) {// 根据属性，绘制属性方块
            int colNum = propInfo[i].length;
            for (int j = 0; j < colNum; j++) {
                // Codes with no case here keep the color set for an earlier cell, so a nonzero
                // code above 6 is drawn in whatever color was last set.
                switch (propInfo[i][j]) {
                    case ATTR_RED:
                        g.setColor(0xFF, 0x00, 0x00);
                        break;

                    case ATTR_BLUE:
                        g.setColor(0x00, 0x00, 0xFF);
                        break;

                    case ATTR_YELLOW:
                        g.setColor(0x00, 0xFF, 0xFF);
                        break;

                    case ATTR_GRAY:
                        g.setColor(0x80, 0x80, 0x80);
                        break;

                    case ATTR_PINK:
                        g.setColor(0x80, 0x00, 0x00);
                        break;

                    case ATTR_WHITE:
                        g.setColor(0xFF, 0xFF, 0xFF);
                        break;
                }

                if (propInfo[i][j] != ATTR_TRANSPARENT) {
                    // Cell (i, j) starts j*propW across and i*propH down; with 8x8 cells, row 2
                    // column 3 starts at offX+24, offY+16. The anchor argument is not used.
                    g.fillRect(offX + j * propW, offY + i * propH, propW, propH);
                }
            }
        }
    }

    public void drawEx(Graphics g, int index, int x, int y, int angleX, int angleY, int size) {
    }

    public int getPropH() {
        return this.propH;
    }

    public int getPropW() {
        return this.propW;
    }

    /**
     * Stream layout: cell width, cell height, row count and column count as shorts, then each
     * row's run-length data in turn.
     */
    public void load(DataInputStream dis) throws IOException {
        byte runLength = 0;
        byte propNum = 0;
        // 属性宽、高
        propW = dis.readShort();
        propH = dis.readShort();

        // 数据结构的行列
        short rowNum = dis.readShort();
        short colNum = dis.readShort();
        if (rowNum < 0 || colNum < 0) {
            throw new IOException("invalid attribute layer size: " + rowNum + "x" + colNum);
        }
        // New arrays are zero-filled, so cells that a row's runs do not cover stay transparent.
        propInfo = new byte[rowNum][colNum];

        int colIndex, colTemp;
        for (int rowIndex = 0; rowIndex < rowNum; rowIndex++) {
            colIndex = 0;
            colTemp = 0;
            // 本行数据字节数，每两个字节为一组（长度、属性值）
            byte dataLength = dis.readByte();
            // Each row starts with a byte count of run data, followed by (length, code) byte
            // pairs; count 4 with bytes 3,1,2,0 sets three red cells, then two transparent ones.
            // An odd count is rounded up to whole pairs, and a count byte above 127 reads as
            // negative and gives no runs.
            for (int dataIndex = 0; dataIndex < dataLength; dataIndex += 2) {
                runLength = dis.readByte();
                propNum = dis.readByte();
                // Rejects a run that would overrun the row before any of its cells are written.
                if (colIndex + runLength > colNum) {
                    throw new IOException("attribute layer row " + rowIndex + " exceeds " + colNum + " columns");
                }
                for (colTemp = 0; colTemp < runLength; colTemp++) {
                    propInfo[rowIndex][colIndex++] = propNum;
                }
            }
        }
    }
}
