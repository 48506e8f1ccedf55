/*
 * Measures text with an Android Paint and caches rendered string images, keyed first by the string
 * and then by RGB color. The constructor takes the static paint from Graphics_GL, and setPaint
 * later swaps it and recomputes the line height. getCharImage checks Graphics_GL.drawStringStyle
 * to pick a limit. When a new string arrives and the limit is reached, it recycles every cached
 * image and empties the whole cache before adding that string.
 */
package engineBase.graphics.opengl;

import android.graphics.Paint;

import engineBase.graphics.opengl.base.CCTexture2D;

import java.util.Hashtable;

import scriptAPI.baseAPI.BaseUtil;

/**
 * 字体
 */
public class Font_GL {
	public static byte FACE_PROPORTIONAL;
	public static byte FACE_SYSTEM;
	public static byte STYLE_PLAIN;
	public static final byte SIZE_MEDIUM = 20;
	public static final byte SIZE_SMALL = 16 ;
	public static final int SIZE_LARGE = 30 ;
	public int fontSize;
	public Paint p;
	public int charH;
	public Hashtable<String,Hashtable<Integer,Image_GL>> fontImages;
	public Font_GL(int fontSize){
		this.fontImages = new Hashtable<String, Hashtable<Integer,Image_GL>>();
		this.fontSize = fontSize;
		this.p = Graphics_GL.p;
		Paint.FontMetrics fontMetrics = p.getFontMetrics() ;
		// Ascent is negative, so descent minus ascent is the full line height, rounded up. For
		// example, an ascent of -14.8 and a descent of 3.9 give 18.7, which becomes 19.
		this.charH = (int)Math.ceil(fontMetrics.descent-fontMetrics.ascent);
	}
	
	/**
	 * Face and style are ignored, and every call builds a new font with its own empty cache.
	 */
	public static Font_GL getFont(int face, int style, int size){
		return new Font_GL(size);
	}
	
	public int charWidth(char ch){
		return (int)p.measureText(""+ch);
	}
	
	public int charsWidth(char[] chs,int start,int len){
		return (int)p.measureText(chs, start, len);
	}
	
	/**
	 * 返回字符图片
	 * @return 返回字符图片，内部调用
	 */
	public Image_GL getCharImage(String str,int color){
		boolean isRecycle = false;
		Hashtable<Integer, Image_GL> charImages = fontImages.get(str);
		// The limit is checked only when the string is not cached yet, so a new color for a cached
		// string never triggers a clear.
		if(charImages == null){
			if(Graphics_GL.drawStringStyle == 0){//逐字缓存：按图片数量回收
				int size = 0;
				for(Hashtable<Integer, Image_GL> tempChImgs  : fontImages.values()){
					size += tempChImgs.values().size();
				}
				// Counts images across all strings and colors. Once there are 3000 or more,
				// everything is dropped.
				if(size >= 3000){
					isRecycle = true;
				}
			}else if(Graphics_GL.drawStringStyle == 1){//整串缓存：按图片面积回收
				int strCache = CCTexture2D.getStrImageArea();
				// Compares the accumulated string-image area with twice the screen area. On a
				// 720x1280 screen that is 1,843,200. Adding the negated total resets the counter
				// to zero.
				if(strCache >= BaseUtil.getScreenW()*BaseUtil.getScreenH()*2){
					CCTexture2D.addStrImageArea(-strCache);
					isRecycle = true;
				}
			}
			if(isRecycle){
				for(Hashtable<Integer, Image_GL> chs : fontImages.values()){
					for(Image_GL img : chs.values()){
						img.recyle();
					}
				}
				// The cache is cleared after recycling so that no entry still points at a recycled
				// image.
				fontImages.clear();
			}
			charImages = new Hashtable<Integer, Image_GL>();
			// Zero-width strings get no image, but their empty map is still stored, so this method
			// returns null for them and callers check for null.
			if(stringWidth(str)>0){
				Image_GL charImage = Image_GL.createStringImage(str, fontSize, color);
				charImages.put(color, charImage);
			}
			fontImages.put(str, charImages);
		}else if(!charImages.containsKey(color)){
			if(stringWidth(str)>0){
				Image_GL charImage = Image_GL.createStringImage(str, fontSize, color);
				charImages.put(color, charImage);
			}
		}
		return charImages.get(color);
	}
	
	public int getHeight(){
		return charH;
	}

	public void setPaint(Paint p) {
		this.p = p;
		Paint.FontMetrics fontMetrics = p.getFontMetrics() ;
		this.charH = (int)Math.ceil(fontMetrics.descent-fontMetrics.ascent);
	}
	public int stringWidth(String text) {
		
		return (int)p.measureText(text);
	}
	public int substringWidth(String text, int offset, int len){
		// measureText takes an exclusive end index, so the end is offset+len.
		return (int)p.measureText(text, offset, offset+len);
	}
}
