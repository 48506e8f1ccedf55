/*
 * Wraps an Android Bitmap as an image that the Graphics_NM drawing calls accept. Static factories
 * build the bitmap from packed ARGB ints, an input stream, an asset file name, an existing Bitmap,
 * a sub-rectangle of another image, or a color- and alpha-adjusted copy. Several of them catch
 * failures and return null or an instance with a null bitmap. getGraphics lazily binds a Canvas to
 * the bitmap and wraps it once; releaseGraphics and recyle detach that canvas and free the bitmap.
 * Loading by asset name needs setActivity to have been called first.
 */
package engineBase.graphics.normal;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.InputStream;

/**
 * 이미지 관련 작업을 처리한다.
 * 
 */
public class Image_NM {
    public Bitmap bitMap;
    public Canvas canvas;
    public Graphics_NM g;
    /**
     * A 1x1 placeholder that releaseGraphics points canvases at, so they stop referring to a
     * bitmap being released.
     */
    public static Bitmap mFreeBitmap;
    /**
     * Read by createImage(String); if unset, the resulting NullPointerException is caught and an
     * image with a null bitmap is returned.
     */
    public static Activity activity;
    static {
        mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    }

    public static void setActivity(Activity context) {
        activity = context;
    }

    public static Image_NM createRGBImage(int[] rgbData, int width, int height, boolean processAlpha) {
        Image_NM result = new Image_NM();
        result.bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        // Row stride is width, so rgbData must hold width * height values from index 0; any
        // exception here reaches the caller, unlike the next factory.
        result.bitMap.setPixels(rgbData, 0, width, 0, 0, width, height);
        return result;
    }

    public static Image_NM createImage(int[] rgbData, int width, int height) {
        Image_NM result = null;
        try {
            result = new Image_NM();
            Bitmap bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitMap.setPixels(rgbData, 0, width, 0, 0, width, height);
            result.bitMap = bitMap;
        } catch (Exception e) {
            e.printStackTrace();
            // Failure yields null rather than an image with an empty bitmap.
            result = null;
        }
        return result;
    }

    public static Image_NM createImage(InputStream in) {
        Image_NM result = new Image_NM();
        try {
        	// decodeStream gives null for undecodable data, which still yields a non-null result
        	// with a null bitMap whose width and height read as 0.
        	result.bitMap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Image_NM createImage(String filename) {
        Image_NM result = new Image_NM();
        try {
            AssetManager am = activity.getAssets();
            InputStream is = am.open(filename);
            result.bitMap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Image_NM createImage(int width, int height, boolean processAlpha) {
        Image_NM tempImage = new Image_NM();
        // RGB_565 has no alpha channel, so the image is opaque when processAlpha is false.
        tempImage.bitMap = Bitmap.createBitmap(width, height, processAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        return tempImage;
    }

    public static Image_NM createImage(Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
    	Image_NM tempImage = new Image_NM();
    	// The Bitmap is shared, not copied, so recyle on this image recycles the caller's bitmap
    	// too.
    	tempImage.bitMap = sourceBitmap;
        return tempImage;
    }

    public static Image_NM createImage(Image_NM source, int x, int y, int w, int h, int transform) {
    	Image_NM tempImage = new Image_NM();
        try {
            // An out-of-range rectangle throws here; it is caught, leaving bitMap null.
            Bitmap bitMap = Bitmap.createBitmap(source.bitMap, x, y, w, h);
            tempImage.bitMap = bitMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempImage;
    }

    public static Bitmap rotate(Bitmap b, int alpha) {
        if (alpha == 0 || b == null) {
            return b;
        }

        Matrix matrix = new Matrix();
        float x = b.getWidth() / 2f;
        float y = b.getHeight() / 2f;
        // Rotates alpha degrees about the bitmap's center.
        matrix.setRotate(alpha , x, y);
        try {
            Bitmap source = b;
            b = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // The input is recycled once a new bitmap exists, so callers must use only the
            // returned one; after OutOfMemoryError the original comes back unchanged.
            if (source != b) {
            	source.recycle();
            }
        } catch(OutOfMemoryError e) {
        }
        return b;
    }
    
    /**
     * alpha is a percentage (negative keeps the original alpha); r, g and b are added to each channel.
     */
    public static Image_NM createImage(Bitmap bitmap, int alpha, int r, int g, int b) {
        if (bitmap == null) {
            return null;
        }
        Image_NM result = null;
	    try {
            if (alpha >= 0) {
                // Converts a percentage to 0..255 with integer division: 50 becomes 12750 / 100 =
                // 127.
                alpha = alpha * 255 / 100;
            }
            int bw = bitmap.getWidth();
	    	int bh = bitmap.getHeight();
	    	int[] rgbBuffer = new int[bw * bh];
	    	bitmap.getPixels(rgbBuffer, 0, bw, 0, 0, bw, bh);
	    	
	    	for (int i = 0; i < bh; i++) {
	    		for (int j = 0; j < bw; j++) {
	    			int rgbColor = rgbBuffer[i * bw + j];
	    			
            		int rgbR = (rgbColor >> 16 ) & 0xFF;
            		int rgbG = (rgbColor >> 8) & 0xFF;
            		int rgbB = rgbColor & 0xFF;
	    			
            		// For example red 250 with r = 20 clamps to 255, and with r = -300 to 0.
            		rgbR += r;
            		// Channels are kept within 0..255 after the offsets are added.
            		if (rgbR > 255) {
            			rgbR = 255;
            		} else if (rgbR < 0) {
            			rgbR = 0;
            		}
            		
            		rgbG += g;
            		if (rgbG > 255) {
            			rgbG = 255;
            		} else if (rgbG < 0) {
            			rgbG = 0;
            		}

            		rgbB += b;
            		if (rgbB > 255) {
            			rgbB = 255;
            		} else if (rgbB < 0) {
            			rgbB = 0;
            		}
            		
            		// A pixel exactly 0 (fully transparent black) keeps alpha 0, so transparent
            		// areas stay transparent.
            		if(rgbColor != 0 && alpha >= 0) {
            			rgbColor = (alpha << 24);
            		}
            		
            		// Keeps only the alpha byte, either the new one or the original when alpha was
            		// negative, before the adjusted channels are packed in.
            		rgbColor &= 0xFF000000;
            		rgbColor += ((rgbR << 16) & 0xFF0000);
            		rgbColor += ((rgbG << 8) & 0x00FF00);
            		rgbColor += (rgbB & 0x0000FF);

	    			rgbBuffer[i * bw + j] = rgbColor;
	    		}
	    	}
	    	
            // Builds an ARGB_8888 image; any failure leaves result null.
            result = Image_NM.createImage(rgbBuffer, bw, bh);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
        return result;
    }

    public void recyle() {
        // The canvas is detached before the bitmap is recycled, and bitMap is cleared so getWidth
        // and getHeight then return 0.
        releaseGraphics();
        if (bitMap != null) {
            bitMap.recycle();
            bitMap = null;
        }
    }

    public void releaseGraphics() {
        if (canvas != null) {
            // g is not cleared, so a later getGraphics returns the same Graphics_NM, whose canvas
            // now targets the 1x1 placeholder.
            canvas.setBitmap(mFreeBitmap);
            canvas = null;
        }
	}

    public Graphics_NM getGraphics() {
        if (g == null) {
            if (canvas == null) {
                canvas = new Canvas();
                canvas.setBitmap(bitMap);
        	}
            // Built once per image; the Graphics_NM constructor clips to the SysDef screen size,
            // not to the bitmap's size.
            g = new Graphics_NM(canvas);
        }
    	return g;
	}

    public int getHeight() {
        return bitMap != null ? bitMap.getHeight() : 0;
	}

    public int getWidth() {
        return bitMap != null ? bitMap.getWidth() : 0;
    }

    public void getRGB(int[] pixels, int length, int width, int x, int y, int w, int h) {
        // Passed straight to Bitmap.getPixels: the second argument is the offset into pixels, the
        // third the row stride.
        bitMap.getPixels(pixels, length, width, x, y, w, h);
    }

    public Bitmap getBitMap() {
        return bitMap;
    }

}
