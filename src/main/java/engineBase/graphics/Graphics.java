/*
 * A drawing facade with one API over two backends. Each call asks GraphicsManager.getType() and
 * forwards to Graphics_NM when it returns 0, or to Graphics_GL for any other value. The backend is
 * picked at every call rather than stored, so a Graphics must hold the object for whichever type
 * is current. createGraphics_NM fills g_NM around a Canvas, and createGraphics_GL fills g_GL.
 * Images are unwrapped the same way, as image_NM or image_GL, and fonts are kept here as the
 * wrapper but handed to the backend as its own font object.
 */
package engineBase.graphics;

import android.graphics.Canvas;

import engineBase.graphics.normal.Graphics_NM;
import engineBase.graphics.opengl.Graphics_GL;
import engineBase.main.SysDef;

public class Graphics {

    /**
     * The anchor values are distinct bits from 1 to 64, so they combine with the | operator; for
     * example, TOP | LEFT = 9.
     */
    public static final byte BASELINE = 64;
    public static final byte BOTTOM = 2;
    public static final byte HCENTER = 32;
    public static final byte LEFT = 8;

    public static final byte RIGHT = 16;
    public static final byte TOP = 1;
    /**
     * Transform codes are passed to drawRegion unchanged; only these four are defined here.
     */
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT180 = 3;
    public static final byte VCENTER = 4;
    public Graphics_NM g_NM;
    public Graphics_GL g_GL;
    public Font font;

    public static Graphics createGraphics_GL() {
        // The constructor already made a Graphics_GL, and it is replaced here with a fresh one.
        Graphics graphics = new Graphics();
        graphics.g_GL = new Graphics_GL();
        return graphics;
    }

    public static Graphics createGraphics_NM(Canvas canvas) {
        Graphics graphics = new Graphics();
        // The constructor's Graphics_GL stays in place beside the Canvas-backed g_NM.
        graphics.g_NM = new Graphics_NM(canvas);
        return graphics;
    }

    public Graphics() {
        // Every instance starts with a Graphics_GL and the SysDef font. g_NM stays null until a
        // factory or Image.getGraphics sets it.
        g_GL = new Graphics_GL();
        font = SysDef.font;
    }

    public void begin() {
        // begin and end reach only the GL backend; under type 0 they do nothing.
        switch (GraphicsManager.getType()) {
        case 0:
            // Not Support
            break;
        default:
            g_GL.begin();
            break;
        }
    }

    public void drawChar(char character, int x, int y, int anchor) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawChar(character, x, y, anchor);
            break;
        default:
            g_GL.drawChar(character, x, y, anchor);
            break;
        }
    }

    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawChars(data, offset, length, x, y, anchor);
            break;
        default:
            g_GL.drawChars(data, offset, length, x, y, anchor);
            break;
        }
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        switch (GraphicsManager.getType()) {
        case 0:
            // The Image must have been created under the same type; otherwise the unwrapped
            // backend image is null.
            g_NM.drawImage(image.image_NM, x, y, anchor);
            break;
        default:
            g_GL.drawImage(image.image_GL, x, y, anchor);
            break;
        }
    }

    public void drawImg(Image image, int x, int y, int sign, int anchor) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawImg(image.image_NM, x, y, sign, anchor);
            break;
        default:
            g_GL.drawImg(image.image_GL, x, y, sign, anchor);
            break;
        }
    }

    public void drawLine(int startX, int startY, int endX, int endY) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawLine(startX, startY, endX, endY);
            break;
        default:
            g_GL.drawLine(startX, startY, endX, endY);
            break;
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawRect(x, y, width, height);
            break;
        default:
            g_GL.drawRect(x, y, width, height);
            break;
        }
    }

    /**
     * The source rectangle is drawn, after the transform, at x_dest, y_dest and placed by anchor.
     * All arguments pass through unchanged.
     */
    public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest,
            int y_dest, int anchor) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawRegion(src.image_NM, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
            break;
        default:
            g_GL.drawRegion(src.image_GL, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
            break;
        }
    }

    public void drawString(String str, int x, int y, int anchor) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawString(str, x, y, anchor);
            break;
        default:
            g_GL.drawString(str, x, y, anchor);
            break;
        }
    }

    public void drawSubstring(String str, int offset, int len, int x, int y, int anchor) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.drawSubstring(str, offset, len, x, y, anchor);
            break;
        default:
            g_GL.drawSubstring(str, offset, len, x, y, anchor);
            break;
        }
    }

    public void end() {
        switch (GraphicsManager.getType()) {
        case 0:
            // Not Support
            break;
        default:
            g_GL.end();
            break;
        }
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // Only the Canvas backend draws arcs; under any other type the call is silently dropped.
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.fillArc(x, y, width, height, startAngle, arcAngle);
            break;
        default:
            // Not Support
            break;
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.fillRect(x, y, width, height);
            break;
        default:
            g_GL.fillRect(x, y, width, height);
            break;
        }
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        // Triangles, like arcs, are drawn only under type 0.
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.fillTriangle(x1, y1, x2, y2, x3, y3);
            break;
        default:
            // Not Support
            break;
        }
    }

    public int getClipHeight() {
        switch (GraphicsManager.getType()) {
        case 0:
            return g_NM.getClipHeight();
        default:
            return g_GL.getClipHeight();
        }
    }

    public int getClipWidth() {
        switch (GraphicsManager.getType()) {
        case 0:
            return g_NM.getClipWidth();
        default:
            return g_GL.getClipWidth();
        }
    }

    public int getClipX() {

        switch (GraphicsManager.getType()) {
        case 0:
            return g_NM.getClipX();
        default:
            return g_GL.getClipX();
        }
    }

    public int getClipY() {
        switch (GraphicsManager.getType()) {
        case 0:
            return g_NM.getClipY();
        default:
            return g_GL.getClipY();
        }
    }

    public Font getFont() {
        return this.font;
    }

    public Graphics_GL getGraphics_GL() {
        return this.g_GL;
    }

    public Graphics_NM getGraphics_NM() {
        return this.g_NM;
    }

    public void setAlpha(int alpha) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.setAlpha(alpha);
            break;
        default:
            g_GL.setAlpha(alpha);
            break;
        }
    }

    public void setClip(int x, int y, int width, int height) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.setClip(x, y, width, height);
            break;
        default:
            g_GL.setClip(x, y, width, height);
            break;
        }
    }

    /**
     * A single int colour, such as the 0xffffff used by Debug for white, goes to the backend as it
     * is. The three-int form passes the components separately.
     */
    public void setColor(int color) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.setColor(color);
            break;
        default:
            g_GL.setColor(color);
            break;
        }
    }

    public void setColor(int red, int green, int blue) {
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.setColor(red, green, blue);
            break;
        default:
            g_GL.setColor(red, green, blue);
            break;
        }
    }

    public void setFont(Font font) {
        // The wrapper is stored before forwarding, so getFont returns it under either backend. The
        // font must carry a fontNM or fontGL that matches the current type.
        this.font = font;
        switch (GraphicsManager.getType()) {
        case 0:
            g_NM.setFont(font.fontNM);
            break;
        default:
            g_GL.setFont(font.fontGL);
            break;
        }
    }
}
