/*
 * Both back-end fonts are built in the constructor, so a font made before the renderer type
 * changes still measures correctly afterwards. Each measuring call reads GraphicsManager.getType()
 * again and asks the matching back-end font. Neither the face nor the style reaches the back ends.
 */
package engineBase.graphics;

import engineBase.graphics.normal.Font_NM;
import engineBase.graphics.opengl.Font_GL;

/**
 * A font of one pixel size for both back ends; measuring goes to the back end that
 * GraphicsManager.getType() selects: 0 the normal one, any other value GL.
 */
public class Font {
    public static final int FACE_SYSTEM = 0;
    public static final int FACE_PROPORTIONAL = 64;
    public static final int STYLE_PLAIN = 0;

    public Font_NM fontNM;
    public Font_GL fontGL;

    /**
     * Both fonts are made up front, even though only one back end measures at a time, so that
     * switching with setType needs no rebuild.
     */
    public Font(int size) {
        fontNM = new Font_NM(size);
        fontGL = new Font_GL(size);
    }

    /**
     * Only the size is used; every face and style is drawn with the default typeface.
     */
    public static Font getFont(int face, int style, int size) {
        return new Font(size);
    }

    public int charWidth(char ch) {
        switch (GraphicsManager.getType()) {
        case 0:
            return fontNM.charWidth(ch);
        default:
            return fontGL.charWidth(ch);
        }
    }

    public int getHeight() {
        switch (GraphicsManager.getType()) {
        case 0:
            return fontNM.getHeight();
        default:
            return fontGL.getHeight();
        }
    }

    public int stringWidth(String str) {
        switch (GraphicsManager.getType()) {
        case 0:
            return fontNM.stringWidth(str);
        default:
            return fontGL.stringWidth(str);
        }
    }
}
