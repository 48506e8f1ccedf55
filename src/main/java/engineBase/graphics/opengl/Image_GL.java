/*
 * Wraps an OpenGL texture (CCTexture2D) together with its pixel size. Static factories build or
 * decode an Android Bitmap, pass it to CCTexture2D and copy the bitmap's dimensions. Loading by
 * asset name depends on the static activity, so setActivity must run before createImage(String).
 * getGraphics lazily attaches the texture to a new framebuffer object on MyRenderer.gl so a
 * Graphics_GL can draw into it, and recyle and releaseGraphics free the texture and that
 * framebuffer.
 */
package engineBase.graphics.opengl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import engineBase.debug.Debug;
import engineBase.graphics.GraphicsManager;
import engineBase.graphics.opengl.base.CCTexture2D;
import engineBase.graphics.opengl.base.MyRenderer;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class Image_GL {
	public CCTexture2D tex;
	/**
	 * Filled by createFrameBuffer with the generated framebuffer name and read by releaseGraphics
	 * to delete it.
	 */
	public int[] framebufferIds;
	public int[] renderbufferIds;
	/**
	 * Created once by getGraphics and then returned on every later call.
	 */
	public Graphics_GL g;
	public int width;
	public int height;
	/**
	 * Shared by all images and null until setActivity runs; createImage(String) reads assets
	 * through it.
	 */
	public static Activity activity;

	public int getHeight() {
		return height;
	}

	public CCTexture2D getTexture() {
		return tex;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The stream is closed on every path. If decoding yields null or throws, the image is still
	 * returned, with null tex and width and height of 0.
	 */
	public static Image_GL createImage(InputStream in) {
		Image_GL image = new Image_GL();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				image.tex = new CCTexture2D(bitmap);
				image.width = bitmap.getWidth();
				image.height = bitmap.getHeight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return image;
	}

	/**
	 * If activity is null or the asset is missing, the exception is printed and an empty image
	 * (null tex, size 0) is returned.
	 */
	public static Image_GL createImage(String fileName) {
		Image_GL image = new Image_GL();
		InputStream in = null;
		try {
			in = activity.getAssets().open(fileName);
			if (in != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					image.tex = new CCTexture2D(bitmap);
					image.width = bitmap.getWidth();
					image.height = bitmap.getHeight();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return image;
	}

	public static Image_GL createStringImage(String text, int textsize, int width) {
		Image_GL image = new Image_GL();
		CCTexture2D tex = new CCTexture2D(text, "宋体", textsize, width);
		image.tex = tex;
		// The texture reports float sizes, so the casts truncate any fraction.
		image.width = (int) tex.getWidth();
		image.height = (int) tex.getHeight();
		return image;
	}

	/**
	 * rgb is read row-major with a stride of width, so it needs at least width*height ARGB values.
	 * Any exception, such as a short array, yields null instead of an empty image.
	 */
	public static Image_GL createImage(int[] rgb, int width, int height) {
		try {
			Image_GL image = new Image_GL();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(rgb, 0, width, 0, 0, width, height);
			image.tex = new CCTexture2D(bitmap);
			image.width = width;
			image.height = height;
			return image;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
    /**
     * Unlike createImage(int[], int, int), any exception here propagates to the caller.
     */
    public static Image_GL createRGBImage(int[] rgb, int width, int height,
            boolean processAlpha) {
		Image_GL image = new Image_GL();
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(rgb, 0, width, 0, 0, width, height);
		image.tex = new CCTexture2D(bitmap);
		image.width = width;
		image.height = height;
		return image;
    }

	public static Image_GL createImage(Image_GL image, int x, int y, int w, int h, int transform) {
		return new Image_GL();
	}

	/**
	 * Adds cR, cG and cB to every pixel's channels, clamped to 0..255. A delayTime of 0..100
	 * becomes an alpha applied to every nonzero pixel, while a negative delayTime keeps each
	 * pixel's own alpha. A null bitmap gives null.
	 */
	public static Image_GL createImage(Bitmap rgbBitmap, int delayTime, int cR, int cG, int cB) {
		Image_GL image = null;
		if (rgbBitmap == null) {
			return image;
		}

		try {
			if (delayTime >= 0) {
				int iPerhaps = 255;
				int iTarget = 100;
				// Scales a percentage to an alpha byte, e.g. 40 * 255 / 100 = 102.
				delayTime = delayTime * iPerhaps / iTarget;
			}
			int nWidth = rgbBitmap.getWidth();
			int nHeight = rgbBitmap.getHeight();

			int[] pix = new int[nWidth * nHeight];
			rgbBitmap.getPixels(pix, 0, nWidth, 0, 0, nWidth, nHeight);

			int r, g, b;

			for (int y = 0; y < nHeight; y++) {
				for (int x = 0; x < nWidth; x++) {
					int index = y * nWidth + x;

					int nRed = (pix[index] >> 16) & 0xff;
					int nGreen = (pix[index] >> 8) & 0xff;
					int nBlue = pix[index] & 0xff;

					// Clamping example: red 200 with cR 100 gives 300, stored as 255; red 30 with
					// cR -250 gives -220, stored as 0.
					r = nRed + cR;
					if (r > 255) {
						r = 255;
					} else if (r < 0) {
						r = 0;
					}
					g = nGreen + cG;
					if (g > 255) {
						g = 255;
					} else if (g < 0) {
						g = 0;
					}
					b = nBlue + cB;
					if (b > 255) {
						b = 255;
					} else if (b < 0) {
						b = 0;
					}

					// 所有的颜色 0 为透明
					int currGColor = pix[index];
					// A pixel that is exactly 0 is left as is here, so it keeps alpha 0 while its
					// colour channels still receive the offsets below.
					if (currGColor == 0) {
						pix[index] &= 0xffffffff;
					} else {
						if (delayTime >= 0) {
							pix[index] = delayTime << 24;
						}
					}
					// Keeps only the alpha byte, then ORs in the offset channels. Each channel is
					// kept within 0..255, e.g. red 0xF0 plus cR 0x20 gives 0xFF.
					pix[index] &= 0xff000000;
					pix[index] |= (r << 16) & 0x00ff0000;
					pix[index] |= (g << 8) & 0x0000ff00;
					pix[index] |= b & 0x000000ff;
				}
			}
			// May return null if building the image fails, and that null is passed back.
			image = Image_GL.createImage(pix, nWidth, nHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * With animation the bitmap is ARGB_8888 and keeps an alpha channel; otherwise it is RGB_565,
	 * which has no alpha and uses half the memory per pixel.
	 */
	public static Image_GL createImage(int width, int height, boolean animation) {
		Image_GL image = new Image_GL();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				animation ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		image.tex = new CCTexture2D(bitmap);
		image.width = width;
		image.height = height;
		return image;
	}
	
	/**
	 * Rotates about the centre, then mirrors: bit 0 of transform flips x and bit 1 flips y, so 3
	 * flips both. With degrees of 0 the bitmap is returned untouched, even when transform is set.
	 * When a new bitmap is made, the input is recycled and must not be used again.
	 */
	public static Bitmap rotate(Bitmap b, int degrees, int transform) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2,
                    (float) b.getHeight() / 2);
            m.postScale((transform & 1) == 1 ? -1 : 1, (transform & 2) == 2 ? -1
                    : 1);
            try {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
                // createBitmap can return the same object, and recycling it then would destroy the
                // result.
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
                // We have no memory to rotate. Return the original bitmap.
            }
        }
        return b;
    }

	public static Image_GL createImageByBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Image_GL image = new Image_GL();
		image.tex = new CCTexture2D(bitmap);
		image.width = bitmap.getWidth();
		image.height = bitmap.getHeight();
		return image;

	}

	public static void setActivity(
			Activity activity) {
		Image_GL.activity = activity;
	}

	/**
	 * The first call needs a current context in MyRenderer.gl. The framebuffer uses the texture's
	 * pixel size, while Graphics_GL gets the image's own width and height. Without framebuffer
	 * support, -1 is passed to setBuffer.
	 */
	public Graphics_GL getGraphics() {
		if (g == null) {
			int fbo = createFrameBuffer(MyRenderer.gl, tex.pixelsWidth(),
					tex.pixelsHeight(), tex.name());
			g = new Graphics_GL();
			g.setBuffer(fbo, getWidth(), getHeight());
			g.setTexName(tex.name());
		}
		return g;
	}
	
	/**
	 * Saves the current framebuffer binding, binds a new framebuffer, attaches mip level 0 of the
	 * texture as colour attachment 0, checks completeness, then restores the saved binding so
	 * later drawing is unaffected. The glGetError checks only log.
	 */
	private int createFrameBuffer(GL10 gl, int width, int height, int textureId) {
		int framebuffer;
		if (!GraphicsManager.checkIfContextSupportsFrameBufferObject(gl)) {
			Debug.println("unsupportsFrameBufferObject!!!");
			return -1;
		}
		GL11ExtensionPack extensionPack = (GL11ExtensionPack) gl;
		// Reading the error here clears any earlier pending error, so the later checks reflect
		// only these calls.
		int error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR)
			Debug.println("glGetError:" + error);
		// get the next available framebuffer object id
		framebufferIds = new int[1];
		
		extensionPack.glGenFramebuffersOES(1, framebufferIds, 0);

		error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR)
			Debug.println("glGetError:" + error);

		framebuffer = framebufferIds[0];
		int[] oldFrameBuf = new int[1];
		gl.glGetIntegerv(GL11ExtensionPack.GL_FRAMEBUFFER_BINDING_OES, oldFrameBuf, 0);

		// bind the new framebuffer
		extensionPack.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES,
				framebuffer);

		error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR)
			Debug.println("glGetError:" + error);

		// specify texture as color attachment
		extensionPack.glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES,
				GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D,
				textureId, 0);

		error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR)
			Debug.println("glGetError:" + error);

		int status = extensionPack
				.glCheckFramebufferStatusOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES);
		// An incomplete framebuffer throws instead of returning an id.
		if (status != GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES) {
			throw new RuntimeException("Framebuffer is not complete: "
					+ Integer.toHexString(status));
		}
		extensionPack.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES,
				oldFrameBuf[0]);

		error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR)
			Debug.println("glGetError:" + error);

		return framebuffer;
	}

	/**
	 * Frees the texture first, then the framebuffer; a null tex throws a NullPointerException.
	 */
	public void recyle() {
		tex.releaseTexture(MyRenderer.gl);
		releaseGraphics();
	}

	/**
	 * Deletes only if getGraphics ran and a GL context exists; g and framebufferIds keep their
	 * values afterwards.
	 */
	public void releaseGraphics() {
		if (g != null) {
			GL10 gl = MyRenderer.gl;
			if (gl != null && GraphicsManager.checkIfContextSupportsFrameBufferObject(gl)) {
				GL11ExtensionPack extensionPack = (GL11ExtensionPack) gl;
				if (framebufferIds != null)
					extensionPack.glDeleteFramebuffersOES(1, framebufferIds, 0);
				if (renderbufferIds != null)
					extensionPack.glDeleteRenderbuffersOES(1, renderbufferIds, 0);
			}
		}
	}
}
