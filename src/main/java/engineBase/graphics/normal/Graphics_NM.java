/*
 * Draws text, lines, rectangles and bitmaps onto an Android Canvas through one static Paint that
 * every instance shares, so color, alpha, style and text size set on one instance carry over to
 * later draws anywhere. Text and image calls take anchor bit flags that shift the given point to a
 * top-left origin before drawing. Image calls also take transform flags that mirror by scaling the
 * canvas. The constructor saves the canvas once and clips it to the screen; setClip and restore
 * depend on that saved state, and drawRegion clips to the stored rect before handing off to
 * drawImg.
 */
package engineBase.graphics.normal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import engineBase.main.SysDef;

public class Graphics_NM {

	public Canvas canvas;
	/**
	 * Holds the current clip: the constructor fills it from the canvas, and only setClip changes
	 * it later. drawRegion culls against it and the getClip methods read it.
	 */
	public Rect rect;
	/**
	 * Line height, taken as ceil(descent - ascent) from the font metrics; BOTTOM and VCENTER
	 * anchors shift text by it, and setFont recomputes it.
	 */
	public int charH;
	/**
	 * Static, so every Graphics_NM, including those made by Image_NM.getGraphics, draws with and
	 * mutates this same Paint.
	 */
	public static Paint p = new Paint();
	public Font_NM font;

	public void setColor(int i, int j, int k) {
		i &= 0xff;
		k &= 0xff;
		i <<= 16;
		i &= 0xff0000;
		// Subtracting 0x1000000 from a value whose top byte is zero wraps that byte to 0xFF, so
		// the result is opaque before the low bytes are added.
		i -= 0x1000000;
		k &= 0xff;
		p.setColor(i + 2304 + k);
	}

	/**
	 * A color whose most significant byte is zero is drawn fully opaque.
	 */
	public void setColor(int color) {
		if ( ( color & 0xff000000 ) == 0 ) {
			// For example 0x00336699 minus 0x1000000 wraps to 0xFF336699.
			color = color - 0x1000000;
		}
		p.setColor(color);
	}

	public Graphics_NM(Canvas brush) {
		canvas = brush;
		// This saved state is the one setClip restores to and restore() pops; the initial clip is
		// the SysDef screen size.
		canvas.save();
		canvas.clipRect(0, 0, SysDef.SCREEN_W, SysDef.SCREEN_H);
		p.setAntiAlias(true);
		font = new Font_NM(16);
		p.setTextSize(font.fontSize);
		font.setPaint(p);
        Paint.FontMetrics fm = p.getFontMetrics();
        // The text size must already be on the Paint, because the metrics read here come from it.
        charH = (int)Math.ceil(fm.descent - fm.ascent);
		rect = canvas.getClipBounds();
	}

    public void drawString(String str, int x, int y, int mode) {
        int fx = x;
        int fy = y;
        // LEFT wins over RIGHT and HCENTER; with no horizontal flag x stays the left edge. For
        // example RIGHT with text 50 wide at x=200 starts it at 150.
        if ((mode & LEFT) != LEFT) {
            if ((mode & RIGHT) == RIGHT) {
                fx = (int) (fx - p.measureText(str));
            } else if ((mode & HCENTER) == HCENTER) {
                fx = (int) (fx - p.measureText(str)/2f);
            }
        }

        if ((mode & TOP) != TOP) {
            if ((mode & BOTTOM) == BOTTOM) {
                fy -= charH;
            } else if ((mode & VCENTER) == VCENTER) {
                fy -= charH/2;
            }
        }
        // BASELINE only turns on linear text; it does not move the point.
        if ((mode & BASELINE) == BASELINE) {
            p.setLinearText(true);
        }
        // drawText expects a baseline y, so adding the text size treats fy as roughly the top:
        // size 16 with TOP at y=10 puts the baseline at 26.
        canvas.drawText(str, fx, fy + p.getTextSize(), p);
        
        // Switched off after the draw so linear text does not carry over to later text drawn with
        // the shared Paint.
        if(p.isLinearText()){
        	p.setLinearText(false);
        }
    }
	
	public void drawChar(char c, int x, int y, int mode) {
		drawString( String.valueOf(c), x, y, mode );
	}

	public void restore() {
		canvas.restore();
	}

    public void drawLine(int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y2, p);
    }
    
    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor)
    {
    	// Uses y directly as the baseline with no anchor shift, unlike drawString.
    	canvas.drawText(data, offset, length, x, y, p);
    }
    public void drawSubstring(String str, int offset, int n, int x, int y, int anchor) {
    	// substring throws StringIndexOutOfBoundsException when offset + n runs past the string.
    	drawString(str.substring(offset, offset + n), x, y, anchor);
    }

    public void drawRect(int x, int y, int w, int h) {
        // The style stays on the shared Paint for later calls.
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w , y + h, p);
    }

    public void fillRect(int x, int y, int w, int h) {
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, p);
    }

    public void fillArc(int x, int y, int width, int height, int teta1, int teta2) {
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        // Only the outline of the triangle is drawn.
        p.setStyle(Paint.Style.FILL);
        canvas.drawLine(x1, y1, x2, y2, p);
        canvas.drawLine(x1, y1, x3, y3, p);
        canvas.drawLine(x2, y2, x3, y3, p);
    }

    public void drawImage(Image_NM src, int x, int y, int mode) {
        Bitmap bitmap = src.getBitMap();
        // The save and restoreToCount bracket leave the canvas matrix unchanged after the draw.
        int tempSave = canvas.save();
        if ((mode & LEFT) != LEFT) {
            if ((mode & RIGHT) == RIGHT) {
                x -= bitmap.getWidth();
            } else if ((mode & HCENTER) == HCENTER) {
                x -= bitmap.getWidth() / 2;
            }
        }

        if ((mode & TOP) != TOP) {
            if ((mode & BOTTOM) == BOTTOM) {
                y -= bitmap.getHeight();
            } else if ((mode & VCENTER) == VCENTER) {
                y -= bitmap.getHeight() / 2;
            }
        }
        float scale = 1;
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, x, y, p);
        canvas.restoreToCount(tempSave);
    }
    
    public void drawImage(Image_NM src, int x, int y, int right, int down) {
    	Bitmap bitmap = src.getBitMap();
        int tempSave = canvas.save();
        float scale = 1;
        canvas.scale(scale, scale);
        // right and down are absolute edges, not sizes; the whole bitmap is stretched to fill this
        // rectangle.
        Rect rect = new Rect( x, y, right, down);
        canvas.drawBitmap(bitmap, null, rect, p);
        canvas.restoreToCount(tempSave);
    }
    
    public void drawImg(Image_NM src, int x, int y, int mode, int anchor) {
        Bitmap bitmap = src.getBitMap();
        if ((anchor & LEFT) != LEFT) {
            if ((anchor & RIGHT) == RIGHT) {
                x -= bitmap.getWidth();
            } else if ((anchor & HCENTER) == HCENTER) {
                x -= bitmap.getWidth() / 2;
            }
        }

        if ((anchor & TOP) != TOP) {
            if ((anchor & BOTTOM) == BOTTOM) {
                y -= bitmap.getHeight();
            } else if ((anchor & VCENTER) == VCENTER) {
                y -= bitmap.getHeight() / 2;
            }
        }

        float wScale = 1;
        float hScale = 1;
        // After scale(-1, 1) a bitmap drawn at -x - width lands back on x..x+width: x=10, width 30
        // draws at -40..-10, which flips to 10..40.
        if ((mode & TRANS_MIRROR) == TRANS_MIRROR) {
            wScale = -1;
            x = -x - bitmap.getWidth();
        }

        // Flag value 1 flips vertically; TRANS_ROT180 (3) sets both bits, flipping both axes,
        // which equals a 180-degree turn.
        if ((mode & TRANS_MIRROR_ROT180) == TRANS_MIRROR_ROT180) {
            hScale = -1;
            y = -y - bitmap.getHeight();
        }
        // The scale is left on the canvas; drawRegion brackets this call with save and restore.
        canvas.scale(wScale, hScale);
        canvas.drawBitmap(bitmap, x, y, p);
    }    

    public void drawRegion(Image_NM src, int x_src, int y_src, int width, int height, int mode, int x_dest, int y_dest, int anchor) 
    {
        if ((anchor & LEFT) != LEFT) {
            if ((anchor & RIGHT) == RIGHT) {
                x_dest -= width;
            } else if ((anchor & HCENTER) == HCENTER) {
                x_dest -= width / 2;
            }
        }
        if ((anchor & TOP) != TOP) {
            if ((anchor & BOTTOM) == BOTTOM) {
                y_dest -= height;
            } else if ((anchor & VCENTER) == VCENTER) {
                y_dest -= height / 2;
            }
        }
		// 영역에서 벗어나면 그냥 리턴
		if (((x_dest + width) < rect.left) || (x_dest > rect.right) || ((y_dest + height) < rect.top)
				|| (y_dest > rect.bottom)) {
			return;
		}

        // Intersects the destination rectangle with the stored clip so only the region's on-screen
        // part is drawn.
        int clipLeft = rect.left <= x_dest ? x_dest : rect.left;
        int clipTop = rect.top <= y_dest ? y_dest : rect.top;
        int clipRight = rect.right < x_dest + width ? rect.right : x_dest + width;
        int clipBottom = rect.bottom < y_dest + height ? rect.bottom : y_dest + height;

        canvas.save();
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
        if ((mode & TRANS_MIRROR) == TRANS_MIRROR) {
            int w = src.getWidth();
			// Mirroring the whole image moves the region: in an image 100 wide, x_src 10 with
			// width 20 becomes 70.
			x_src = w - x_src - width;
		}
        if ((mode & TRANS_MIRROR_ROT180) == TRANS_MIRROR_ROT180) {
            int h = src.getHeight();
			y_src = h - y_src - height;
		}
        // The whole image is offset so the source region lands on the destination, and the clip
        // above hides the rest.
        drawImg(src, x_dest - x_src, y_dest - y_src, mode, LEFT | TOP);
        canvas.restore();
    }

    public Font_NM getFont() {
        return font;
    }

    public void setFont(Font_NM newfont) {
        // Size goes on the Paint before metrics are read, so charH matches the new font.
        p.setTextSize(newfont.fontSize);
        newfont.setPaint(p);
        font = newfont;
        Paint.FontMetrics fm = p.getFontMetrics();
        charH = (int)Math.ceil(fm.descent - fm.ascent);
	}

	public int getClipHeight() {
		return rect.bottom - rect.top;
	}

	public int getClipWidth() {
		return rect.right - rect.left;
	}

    public int getClipX() {
        return rect.left;
    }

    public int getClipY() {
        return rect.top;
	}

	public void setAlpha(int alpha) {
		p.setAlpha(alpha);
	}

	public void setClip(int i, int j, int k, int l) {
		// Restoring to the constructor's save, then saving again, replaces the previous clip
		// rather than intersecting with it; k and l are width and height.
		canvas.restore();
		canvas.save();
    	canvas.clipRect(i, j, i + k, j + l);
    	rect.set(i, j, i + k, j + l);
	}
    
    public final static int TRANS_NONE = 0;

	/**
	 * Equals TRANS_MIRROR | TRANS_MIRROR_ROT180.
	 */
	public final static int TRANS_ROT180 = 3;

	public final static int TRANS_MIRROR = 2;

	public final static int TRANS_MIRROR_ROT180 = 1;

	/**
	 * Anchor values are distinct bits meant to be combined with |, e.g. HCENTER | VCENTER.
	 */
	public final static byte LEFT = 8;

	public final static byte RIGHT = 16;

	public final static byte HCENTER = 32;

	public final static byte TOP = 1;

	public final static byte BOTTOM = 2;

	public final static byte VCENTER = 4;

	public final static byte BASELINE = 64;
	
}
