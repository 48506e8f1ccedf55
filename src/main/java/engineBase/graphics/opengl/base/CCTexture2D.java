/*
 * A constructor only records the bitmap and the sizes. The GL texture is made lazily, by load,
 * either from name() or from the first draw. A texture is tied to the context it was uploaded in,
 * so a new context makes it upload again from the kept bitmap. Every draw writes four corners into
 * the same two buffers of this instance, so one texture must not be drawn from two threads at
 * once.
 */
package engineBase.graphics.opengl.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from a bitmap or a line of text. The bitmap is kept, and is uploaded into a
 * power-of-two texture when first needed in each GL context on the render thread; getWidth and
 * getHeight give the picture's own size, pixelsWidth and pixelsHeight the texture's.
 */
public class CCTexture2D {

	/** Total area of the text images made so far, so that the text cache can be recycled. */
	public static int strImageArea;

	public Bitmap bitmap;
	public int texName;
	public int mWidth;
	public int mHeight;
	public float contentWidth;
	public float contentHeight;
	public FloatBuffer vertexBuffer;
	public FloatBuffer coordBuffer;
	/**
	 * The context that owns texName. A different gl passed to load or releaseTexture is treated as
	 * not uploaded.
	 */
	private GL10 loadedGl;

	public CCTexture2D(Bitmap bitmap) {
		init(bitmap);
	}

	/**
	 * Draws one line of text in the given 0xRRGGBB color onto a transparent bitmap.
	 */
	public CCTexture2D(String text, String fontName, int fontSize, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(fontSize);
		// The alpha byte is forced to full, so callers pass only 0xRRGGBB; for example 0x00FF00
		// becomes 0xFF00FF00.
		paint.setColor(0xFF000000 | color);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int w = (int) Math.ceil(paint.measureText(text));
		int h = (int) Math.ceil(fm.descent - fm.ascent);
		// Empty text measures 0 wide, so each size is clamped to at least 1, because a bitmap
		// needs a positive width and height.
		Bitmap bmp = Bitmap.createBitmap(w > 0 ? w : 1, h > 0 ? h : 1, Bitmap.Config.ARGB_8888);
		// Putting the baseline at -ascent places the top of the tallest glyphs on row 0.
		new Canvas(bmp).drawText(text, 0, -fm.ascent, paint);
		init(bmp);
		addStrImageArea(bmp.getWidth() * bmp.getHeight());
	}

	private void init(Bitmap bmp) {
		this.bitmap = bmp;
		this.contentWidth = bmp.getWidth();
		this.contentHeight = bmp.getHeight();
		this.mWidth = toPow2(bmp.getWidth());
		this.mHeight = toPow2(bmp.getHeight());
		// Eight floats of 4 bytes each hold four 2D corners. Direct buffers in native order are
		// what the GL pointer calls read.
		ByteBuffer vb = ByteBuffer.allocateDirect(8 * 4);
		vb.order(ByteOrder.nativeOrder());
		vertexBuffer = vb.asFloatBuffer();
		ByteBuffer cb = ByteBuffer.allocateDirect(8 * 4);
		cb.order(ByteOrder.nativeOrder());
		coordBuffer = cb.asFloatBuffer();
	}

	/**
	 * Gives the smallest power of two that is at least n: 100 gives 128, 128 stays 128, and 0 or 1
	 * gives 1.
	 */
	private static int toPow2(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	public static int getStrImageArea() {
		return strImageArea;
	}

	public static void addStrImageArea(int area) {
		strImageArea += area;
	}

	public float getWidth() {
		return contentWidth;
	}

	public float getHeight() {
		return contentHeight;
	}

	public int pixelsWidth() {
		return mWidth;
	}

	public int pixelsHeight() {
		return mHeight;
	}

	/**
	 * The texture id, uploading the bitmap first if that has not happened yet.
	 */
	public int name() {
		load(MyRenderer.gl);
		return texName;
	}

	/**
	 * Uploads the bitmap, padded to the power-of-two size, once a GL context is there.
	 */
	public boolean load(GL10 gl) {
		// The texture is already uploaded in this context, so there is nothing to do.
		if (texName != 0 && gl == loadedGl) {
			return true;
		}
		if (gl == null || bitmap == null) {
			return false;
		}
		// Any earlier id belongs to loadedGl, not to gl, so it is replaced rather than bound.
		texName = 0;
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		texName = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texName);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		Bitmap upload = bitmap;
		// A bitmap that is not already power-of-two sized is drawn into the top-left of a
		// transparent padded copy. For example, 100x30 becomes 128x32. The copy is recycled after
		// upload, while the original is kept for later contexts.
		if (bitmap.getWidth() != mWidth || bitmap.getHeight() != mHeight) {
			upload = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			new Canvas(upload).drawBitmap(bitmap, 0, 0, null);
		}
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, upload, 0);
		if (upload != bitmap) {
			upload.recycle();
		}
		loadedGl = gl;
		return true;
	}

	public void releaseTexture(GL10 gl) {
		// Deletion happens only in the owning context. Dropping the bitmap makes every later load
		// return false, so draws on this object do nothing from then on.
		if (texName != 0 && gl != null && gl == loadedGl) {
			gl.glDeleteTextures(1, new int[] { texName }, 0);
		}
		texName = 0;
		bitmap = null;
	}

	/**
	 * Draws the w x h area at (xSrc, ySrc) of the picture with its top-left corner at (x, y).
	 * Transform bit 2 mirrors it left to right and bit 1 top to bottom.
	 */
	public void drawAtPoint(GL10 gl, int x, int y, int xSrc, int ySrc, int w, int h, int transform) {
		// Texture coordinates divide by the padded size: xSrc 10 and w 50 on a 128-wide texture
		// give u from about 0.078 to 0.469.
		float u0 = (float) xSrc / mWidth;
		float u1 = (float) (xSrc + w) / mWidth;
		float v0 = (float) ySrc / mHeight;
		float v1 = (float) (ySrc + h) / mHeight;
		if ((transform & 2) != 0) {
			float t = u0;
			u0 = u1;
			u1 = t;
		}
		if ((transform & 1) != 0) {
			float t = v0;
			v0 = v1;
			v1 = t;
		}
		draw(gl, x, y, w, h, u0, v0, u1, v1);
	}

	/**
	 * Stretches the whole picture over the rectangle; an anchor with TOP (1) set draws it upside
	 * down.
	 */
	public void drawInRect(GL10 gl, int x, int y, int w, int h, int anchor) {
		// Using content divided by padded size keeps the transparent padding out of the picture,
		// for example 100/128 = 0.78125.
		float u1 = contentWidth / mWidth;
		float v1 = contentHeight / mHeight;
		if ((anchor & 1) != 0) {
			draw(gl, x, y, w, h, 0, v1, u1, 0);
		} else {
			draw(gl, x, y, w, h, 0, 0, u1, v1);
		}
	}

	private void draw(GL10 gl, int x, int y, int w, int h, float u0, float v0, float u1, float v1) {
		if (!load(gl)) {
			return;
		}
		// The corner order is top-left, top-right, bottom-left, bottom-right, as GL_TRIANGLE_STRIP
		// needs for one quad. Rewinding each buffer after put makes GL read from the start, and
		// lets the next draw overwrite all eight values.
		vertexBuffer.put(new float[] { x, y, x + w, y, x, y + h, x + w, y + h });
		vertexBuffer.position(0);
		coordBuffer.put(new float[] { u0, v0, u1, v0, u0, v1, u1, v1 });
		coordBuffer.position(0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texName);
		// Uploaded bitmaps carry premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
