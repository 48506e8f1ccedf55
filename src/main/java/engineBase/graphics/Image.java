/*
 * A backend-neutral image that holds either an Image_NM or an Image_GL, chosen by
 * GraphicsManager.getType() at creation. Type 0 fills image_NM, any other value fills image_GL,
 * and the other field stays null. Every later method asks for the type again and uses the matching
 * field, so an Image must be used under the type it was made with. getGraphics wraps the backend's
 * own drawing object in a cached Graphics, and recyle frees the backend image and nulls its field.
 * rotate is a separate Bitmap helper, the same for both backends.
 */
package engineBase.graphics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import engineBase.graphics.normal.Image_NM;
import engineBase.graphics.opengl.Image_GL;

import java.io.InputStream;

public class Image {
    public static Image createImage(int width, int height, boolean rgba) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createImage(width, height, rgba);
                break;
            default:
                image.image_GL = Image_GL.createImage(width, height, rgba);
                break;
        }
        return image;
    }

    public static Image createImage(Bitmap bitmap) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createImage(bitmap);
                break;
            default:
                image.image_GL = Image_GL.createImageByBitmap(bitmap);
                break;
        }
        return image;
    }

    public static Image createImage(Bitmap bitmap, int x, int y, int width, int height) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createImage(bitmap, x, y, width, height);
                break;
            default:
                image.image_GL = Image_GL.createImage(bitmap, x, y, width, height);
                break;
        }
        return image;
    }

    /**
     * Builds a new Image from a region of img, with sign passed to the backend. img must hold the
     * field for the current type.
     */
    public static Image createImage(Image img, int x, int y, int width, int height,
            int sign) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createImage(img.image_NM, x, y, width, height, sign);
                break;
            default:
                image.image_GL = Image_GL.createImage(img.image_GL, x, y, width, height, sign);
                break;
        }
        return image;
    }

    public static Image createImage(InputStream is) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createImage(is);
                break;
            default:
                image.image_GL = Image_GL.createImage(is);
                break;
        }
        return image;
    }

    public static Image createImage(String filename) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createImage(filename);
                break;
            default:
                image.image_GL = Image_GL.createImage(filename);
                break;
        }
        return image;
    }

    public static Image createImage(int[] rgbData, int width, int height) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createImage(rgbData, width, height);
                break;
            default:
                image.image_GL = Image_GL.createImage(rgbData, width, height);
                break;
        }
        return image;
    }

    public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
        Image image = new Image();
        switch (GraphicsManager.getType()) {
            case 0:
                image.image_NM = Image_NM.createRGBImage(rgb, width, height, processAlpha);
                break;
            default:
                image.image_GL = Image_GL.createRGBImage(rgb, width, height, processAlpha);
                break;
        }
        return image;
    }

    public static Bitmap rotate(Bitmap be, int rotateAngle) {
        GraphicsManager.getType();
        // A zero angle or a null bitmap is returned unchanged.
        if (rotateAngle != 0 && be != null) {
            Matrix mx = new Matrix();
            // Rotation is about the bitmap's centre. Bitmap.createBitmap sizes the result to the
            // bounds of the rotated image, so angles that are not multiples of 90 give a larger
            // bitmap.
            mx.setRotate(rotateAngle, be.getWidth() / 2.0f, be.getHeight() / 2.0f);
            Bitmap original = null;
            // If memory runs out, the error is swallowed and the input bitmap is returned
            // unrotated and still usable.
            try {
                original = Bitmap.createBitmap(be, 0, 0, be.getWidth(), be.getHeight(), mx, true);
                // createBitmap can return the same object. Only a distinct new bitmap lets the old
                // one be recycled; otherwise the returned bitmap itself would be recycled.
                if (be != original) {
                    be.recycle();
                    be = original;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return be;
    }

    /**
     * Only the backend for the current type receives the Activity.
     */
    public static void setActivity(Activity activity) {
        switch (GraphicsManager.getType()) {
            case 0:
                Image_NM.setActivity(activity);
                break;
            default:
                Image_GL.setActivity(activity);
                break;
        }
    }
    public Image_NM image_NM;
    public Image_GL image_GL;
    public Graphics g;

    public Graphics getGraphics() {
        // The Graphics is built once and reused. new Graphics() brings its own Graphics_GL, which
        // is replaced under GL and left beside g_NM under type 0.
        if (g == null) {
            g = new Graphics();
            switch (GraphicsManager.getType()) {
                case 0:
                    g.g_NM = image_NM.getGraphics();
                    break;
                default:
                    g.g_GL = image_GL.getGraphics();
                    break;
            }
        }
        return this.g;
    }

    public int getHeight() {
        switch (GraphicsManager.getType()) {
            case 0:
                return image_NM.getHeight();
            default:
                return image_GL.getHeight();
        }
    }

    public Image_GL getImage_GL() {
        return this.image_GL;
    }

    public Image_NM getImage_NM() {
        return this.image_NM;
    }

    /**
     * Pixels can be read back only from the NM backend; under GL, rgbData is left untouched.
     */
    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
        switch (GraphicsManager.getType()) {
            case 0:
                image_NM.getRGB(rgbData, offset, scanlength, x, y, width, height);
                break;
            default:
                // Not Support
                break;
        }
    }

    public int getWidth() {
        switch (GraphicsManager.getType()) {
            case 0:
                return image_NM.getWidth();
            default:
                return image_GL.getWidth();
        }
    }

    /**
     * This nulls the backend field, which getWidth, getHeight, getRGB and releaseGraphics all
     * dereference, so it must be the last of these calls.
     */
    public void recyle() {
        switch (GraphicsManager.getType()) {
            case 0:
                image_NM.recyle();
                this.image_NM = null;
                break;
            default:
                image_GL.recyle();
                this.image_GL = null;
                break;
        }
    }

    /**
     * Releases the backend's drawing object; the cached Graphics in g is not cleared here.
     */
    public void releaseGraphics() {
        switch (GraphicsManager.getType()) {
            case 0:
                image_NM.releaseGraphics();
                break;
            default:
                image_GL.releaseGraphics();
                break;
        }
    }
}
