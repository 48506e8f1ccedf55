/*
 * Draws 2D images, text, lines and rectangles into an OpenGL ES framebuffer object through an
 * orthographic projection sized in pixels. Callers use setBuffer, then begin, which saves the
 * matrices and the bound FBO, binds this one, applies the clip and enables texturing. Draw calls
 * follow, then end restores the saved state. Shape draws turn texturing off and back on, so image
 * drawing stays the default mode. Static state shared by all instances is the current FBO id, the
 * Paint, the detected row order of the default framebuffer, and the text caching style that
 * Font_GL also reads.
 */
package engineBase.graphics.opengl;

import android.graphics.Paint;

import engineBase.graphics.opengl.base.CCTexture2D;
import engineBase.graphics.opengl.base.MyRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * OPENGL绘制类
 */
public class Graphics_GL {
	/**
	 * When the y axis is flipped, drawRegion toggles bit value 1. That turns NONE into
	 * MIRROR_ROT180, and MIRROR into ROT180.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_ROT180 = 3;
	
	public static final byte HCENTER = 32;
	public static final byte BOTTOM = 2;
	public static final byte VCENTER = 4;
	public static final byte LEFT = 8;
	public static final byte RIGHT = 16;
	public static final byte BASELINE = 64;
	public static final byte TOP = 1;

	/**
	 * Holds the id of the buffer currently drawn to. The value 0 makes setClip and drawImageInRect
	 * convert y coordinates.
	 */
	public static int curFrameBuffer;
	/**
	 * One Paint is shared by every instance and font, so setFont changes the text size for all of
	 * them.
	 */
	public static Paint p = new Paint();
	public GL10 gl;
	public int frameWidth, frameHeight;//FBO的宽高
	public int rectX, rectY, rectW, rectH;//范围
	public Font_GL font;

	public float red, green, blue;
	public int color;
	/**
	 * Holds opacity as a percentage from 0 to 100. Draw calls divide it by 100 for glColor4f.
	 */
	public int alpha;
	public short vertices[] = new short[8];
	public ShortBuffer mVertices;
	public int frameBuffer;
	public int texName;
	/**
	 * 保存OLD FBO
	 */
	public int oldFrameBuffer;
	/**
	 * -1 means not yet detected, and the first begin() runs the detection.
	 */
	public static byte clientFrameBufferType = -1;//0按「左上-右下」方式计算，1按「左下-右上」方式计算
	public static int drawStringStyle = 1;//0方式1，1方式2
	public Graphics_GL(){
		this.font = new Font_GL(Font_GL.SIZE_SMALL);
		p.setTextSize(this.font.fontSize);
		this.font.setPaint(p);
		gl = MyRenderer.gl;
        // 8 shorts times 6 gives 48 bytes, which is room for 24 shorts, more than the 8 that one
        // quad uses. Each draw puts its vertices and then rewinds to 0.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 6);
        bb.order(ByteOrder.nativeOrder());
        mVertices = bb.asShortBuffer();
	}

	/**
	 * 返回Image需要mode切换到Image有关，其它为关闭
	 */
	public static void setImageMode(GL10 gl){
		gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	public static void setOtherMode(GL10 gl){
		gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	
	public void begin(){
		curFrameBuffer = frameBuffer;
		if(clientFrameBufferType == -1){
			checkClientFrameBufferType();
		}
		gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        int[] tempFbo = new int[1];
        // The previously bound FBO is saved so that end() can rebind it.
        gl.glGetIntegerv(GL11ExtensionPack.GL_FRAMEBUFFER_BINDING_OES, tempFbo, 0);
        oldFrameBuffer = tempFbo[0];
        ((GL11ExtensionPack)gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, frameBuffer);
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		// The projection maps one unit to one pixel, with y=0 at the bottom.
		gl.glOrthof(0, frameWidth, 0, frameHeight, -1, 1);
		gl.glViewport(0, 0, frameWidth, frameHeight);
		setClip(rectX, rectY, rectW, rectH);
		setImageMode(gl);
	}

	//==================================================绘制方法

	/**
	 * 绘制字符，对外
	 */
	public void drawChar(char c, int x, int y,int anchor) {//anchor已不支持
		drawString(c+"", x, y, anchor);
	}
	
	/**
	 * 绘制字符，内部调用
	 */
	public void drawChars(char[] data, int offset, int length, int x, int y,int anchor) {
		int d = data.length;
		// x advances by each drawn image's width, so glyphs are laid out left to right. Characters
		// without an image add no space.
		for(int i = 0;i < length ; i++){
			if(i+offset < d){
				Image_GL charImage = font.getCharImage(data[i]+"", color);
				if(charImage != null)
				{
					drawImage(charImage, x, y, anchor);
					x += charImage.getWidth();
				}
			}
		}
	}
	
	/**
	 * 裁剪图片，内部调用，外部应用时注意甩Y轴
	 */
	public void drawImageInRect(Image_GL img, int x, int y, int w, int h,int anchor) {
		CCTexture2D tex = img.tex;
		if(curFrameBuffer == 0){
			// On the default framebuffer the TOP bit is inverted. For example, TOP|LEFT (9)
			// becomes LEFT (8).
			if((anchor&Graphics_GL.TOP)==0){
				anchor |= Graphics_GL.TOP;
			}else{
				anchor &= ~Graphics_GL.TOP;
			}
		}
		tex.drawInRect(gl, x, y, w, h, anchor);
	}

	/**
	 * 绘制图片，内部调用
	 */
	public void drawImage(Image_GL img, int x, int y,int anchor) {
		this.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Graphics_GL.TRANS_NONE, x, y, anchor);
	}
	
	/**
	 * 绘制图片，外部调用
	 */
	public void drawImg(Image_GL img, int x, int y,int transform, int anchor) {//anchor已不支持
		this.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if(clientFrameBufferType == 1){
			int offsetY = frameHeight;
			// Top-down y values become bottom-up ones. With a frame height of 480, y=10 becomes
			// 470.
			y1 = offsetY - y1;
			y2 = offsetY - y2;
		}
		vertices[0] = (short) x1;
	    vertices[1] = (short) y1;
	    vertices[2] = (short) x2;
	    vertices[3] = (short) y2;
		mVertices.put(vertices);
        mVertices.position(0);
        setOtherMode(gl);
        {
        	// After drawing, the color is reset to opaque white so it does not tint later textured
        	// draws.
        	gl.glColor4f(red, green, blue, (float)alpha/100);
        	gl.glVertexPointer(2, GL10.GL_SHORT, 0, mVertices);
        	gl.glDrawArrays(GL10.GL_LINES, 0, 2);
    		gl.glColor4f(1, 1, 1, 1);
        }
        setImageMode(gl);
	}

	public void drawRect(int x, int y, int w, int h) {
		gl.glLineWidth(1);
		if(clientFrameBufferType == 1){
			int offsetY = frameHeight;
			// h is also subtracted, so the rectangle keeps the same rows. With y=10, h=20 and a
			// height of 480, the result is 450, and it spans 450 to 470.
			y = offsetY - y - h;
		}
        vertices[0] = (short) x;
        vertices[1] = (short) y;
        vertices[2] = (short) (x + w);
        vertices[3] = (short) y;
        vertices[4] = (short) (x + w);
        vertices[5] = (short) (y + h);
        vertices[6] = (short) x;
        vertices[7] = (short) (y + h);
        mVertices.put(vertices);
        mVertices.position(0);
        setOtherMode(gl);
        
        gl.glColor4f(red, green, blue, (float)alpha/100);
    	gl.glVertexPointer(2, GL10.GL_SHORT, 0, mVertices);
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
		gl.glColor4f(1, 1, 1, 1);
        
        setImageMode(gl);
	}

	/**
	 * 裁剪图片，内部调用，外部应用时注意甩Y轴
	 */
	public void drawRegion(Image_GL img, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest,int anchor) {
		CCTexture2D tex = img.tex;
		if(clientFrameBufferType == 1){
			int offsetY = frameHeight;
			// Toggles the vertical flip bit to make up for bottom-up row order.
			if((transform&1)==0){
				transform |= 1;
			}else{
				transform &= ~1;
			}
			y_dest = offsetY - y_dest - height;
		}
		tex.drawAtPoint(gl, x_dest, y_dest, x_src, y_src, width, height, transform);
	}
	

	/**
	 * 绘制字符串，对外
	 */
	public void drawString(String text, int x, int y,int anchor) {//anchor已不支持
		// Null and empty strings draw nothing and do not touch the cache.
		if(text == null || text.equals("")){
			return;
		}
		if(drawStringStyle == 0){//方式1
			drawChars(text.toCharArray(), 0, text.length(), x, y,anchor);
		}else{//方式2
			Image_GL charImage = font.getCharImage(text, color);
			if(charImage != null){
				drawImage(charImage, x, y, anchor);
			}
		}
	}
	
	public void drawSubstring(String str, int offset, int len, int x, int y,int anchor) {
		this.drawString(str.substring(offset, offset + len), x, y, anchor);
	}
	
	/**
	 * 恢复MODE==false需要
	 */
	public void end(){
		// Restores the buffer and the two matrices saved by begin(). It must be paired with an
		// earlier begin().
		curFrameBuffer = oldFrameBuffer;
		((GL11ExtensionPack)gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, oldFrameBuffer);
		setImageMode(gl);
		gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPopMatrix();
	}
	
	public void fillRect(int x, int y, int w, int h) {
		if(clientFrameBufferType == 1){
			int offsetY = frameHeight;
			y = offsetY - y - h;
		}
        // The order is bottom-left, bottom-right, top-left, top-right, which is the zigzag that
        // GL_TRIANGLE_STRIP needs. drawRect uses loop order instead.
        vertices[0] = (short) x;
        vertices[1] = (short) y;
        vertices[2] = (short) (x + w);
        vertices[3] = (short) y;
        vertices[4] = (short) x;
        vertices[5] = (short) (y + h);
        vertices[6] = (short) (x + w);
        vertices[7] = (short) (y + h);
        mVertices.put(vertices);
        mVertices.position(0);
        setOtherMode(gl);
        
        gl.glColor4f(red, green, blue, (float)alpha/100);
        gl.glVertexPointer(2, GL10.GL_SHORT, 0, mVertices);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glColor4f(1, 1, 1, 1);
        setImageMode(gl);
	}
	
	//==================================================SET与GET方法

	public int getClipHeight() {
		return rectH;
	}
	public int getClipWidth() {
		return rectW;
	}
	public int getClipX() {
		return rectX;
	}
	public int getClipY() {
		return rectY;
	}
	public Font_GL getFont() {
		return font;
	}
	public int getFontHeight() {
		return (font == null) ? 0 : font.getHeight();
	}
	public int getTexName() {
		return texName;
	}
	
	public void setAlpha(int alpha) {
		// Converts 0 to 255 into a percentage. 128 gives 50, and 255 gives 100.
		this.alpha = alpha*100/255;
	}
	/**
	 * 设置为FBO，绘制前，需要主动设置Clip
	 */
	public void setBuffer(int frameBuffer,int w,int h) {
		this.frameBuffer = frameBuffer;
		this.frameHeight = h;
		this.frameWidth = w;
		// The clip size is reset to the full buffer, but rectX and rectY stay as they were.
		this.rectW = w;
		this.rectH = h;
	}

	public void setClip(int x, int y, int w, int h) {
		this.rectX = x;
		this.rectY = y;
		this.rectW = w;
		this.rectH = h;
		// The stored rectangle stays in caller coordinates, and only the scissor values are
		// flipped for buffer 0. Width and height are clamped at zero after they are stored.
		if(curFrameBuffer == 0){
			int offsetY = frameHeight;
			y = offsetY - y - h;
		}
		if(w < 0){
			w = 0;
		}
		if(h < 0){
			h = 0;
		}
		gl.glScissor(x, y, w, h);
	}

	/**
	 * 设置颜色，ARGB，其中 A = key&0xFF000000 == 0，则不透明
	 */
	public void setColor(int key) {
		// An alpha byte of 0 counts as fully opaque. Any other byte is turned into a percentage,
		// so 0x80 gives 50.
		if(((key&0xFF000000) == 0) || 
				(this.alpha = ((key>>24)&0xFF)*100/255) > 100){
			this.alpha = 100;
		}
		this.color = key&0xFFFFFF;
		red = (key>>16&0xFF)/255f;
		green = (key>>8&0xFF)/255f;
		blue = ( key>>0&0xFF)/255f;
	}
	/**
	 * 设置颜色，RGB
	 */
	public void setColor(int r, int g, int b) {
		red = (float)r/255;
		green = (float)g/255;
		blue = (float)b/255;
		// Alpha is left unchanged, and only the RGB value used for text caching is rebuilt.
		this.color = ((r<<16)&0xFF0000)+((g<<8)&0xFF00)+(b&0xFF);
	}

	public void setFont(Font_GL font) {
		// Resizes the shared Paint and then rebinds the font, which refreshes its line height.
		p.setTextSize(font.fontSize);
		font.setPaint(p);
		this.font = font;
	}
	
	public void setTexName(int texName) {
		this.texName = texName;
	}
    /**
     * 检测FRAME BUFFER的坐标方式：先铺绿色，再在(0,0)画一个黄色像素，读回像素判断
     */
    private void checkClientFrameBufferType(){
    	// The type is set to 0 before begin(), so the begin() called below does not run this
    	// detection again.
    	clientFrameBufferType = 0;
    	int tempFrameHeight = frameHeight;
    	int tempFrameWidth = frameWidth;
    	begin();
    	setClip(0, 0, tempFrameWidth, tempFrameHeight);
    	setColor(0xFF00);
    	fillRect(0, 0, tempFrameWidth, tempFrameHeight);
    	setClip(0, 0, 1, 1);
    	setColor(0xFFFF00);
    	fillRect(0, 0, 1, 1);
    	ByteBuffer buffer = ByteBuffer.allocate(30);
    	// Reads a 2x2 block at the origin. c[0] is the red byte of the first pixel. Yellow's red
    	// of 255 reads as -1 as a signed byte, and the green fill's red reads as 0.
    	gl.glReadPixels(0, 0, 2, 2, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
    	if(gl.glGetError() == GL10.GL_NO_ERROR){
    		byte[] c = new byte[30];
    		buffer.get(c);
    		if(c[0] != -1){
    			//读回的第一个像素不是黄色，按「左下-右上」方式计算
    			clientFrameBufferType = 1;
    		}
    	}
    	setClip(0, 0, tempFrameWidth, tempFrameHeight);
    	// Alpha byte 0 means opaque, so the test pattern is covered with opaque black before
    	// end().
    	setColor(0);
    	fillRect(0, 0, tempFrameWidth, tempFrameHeight);
    	end();
    }
}
