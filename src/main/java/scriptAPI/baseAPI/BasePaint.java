/*
 * Static drawing layer for scripts that holds one current Graphics target, one current font, a
 * font cache keyed by size and an image cache keyed by string id. Images enter the cache through
 * createImage or newImage, are drawn by id through Res.drawRegion, and can become the render
 * target through setCurGraphics, which ends the current Graphics and hands the image's Graphics to
 * both BaseRes and this class. resetCurGraphics switches back to the Graphics stored by
 * setDefualtGraphics. The drawing methods use g without a null check, so setGraphics or
 * setCurGraphics must run first, and text methods likewise need font set.
 */
package scriptAPI.baseAPI;

import engineBase.graphics.Font;
import engineBase.graphics.Graphics;
import engineBase.graphics.Image;
import engineBase.main.SysDef;
import engineBase.res.Res;
import engineBase.util.GameboxAPI;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import scriptAPI.extAPI.ExtAPI;

public class BasePaint{
	public static final int TRANS_MIRROR_ROT180  = 1;

	public static final int TRANS_MIRROR         = 2;

	public static final int TRANS_ROT180         = 3;

	public static final int TRANS_NONE           = 0;
	
	/**
	 * Anchor values are separate bits so they can be OR-ed together, e.g. LEFT|TOP gives 8+1 = 9.
	 */
	public static final int LEFT                 = 1<<3;

	public static final int TOP                  = 1<<0;

	public static final int VCENTER              = 1<<2;

	public static final int RIGHT                = 1<<4;

	public static final int HCENTER              = 1<<5;

	public static final int BOTTOM               = 1<<1;
	
	/**
	 * Stays null until setFont or resetDefaultFont runs; getFontHeight, getStringWidth and
	 * drawStrRect dereference it.
	 */
	public static Font font = null;
	/**
	 * Keyed by size alone, so fonts of equal size share one entry.
	 */
	public static Hashtable<Integer,Font> fonts=new Hashtable<Integer,Font>();
	public static Hashtable<String,Image> images = new Hashtable<String,Image>();
	public static Graphics g;
	
	/**
	 * Target that resetCurGraphics switches back to after drawing into a cached image.
	 */
	public static Graphics tempGraphics; 
	
	/**
	 * Swaps in empty maps without calling recyle on the cached images.
	 */
	static public void clearCache() {
		fonts=new Hashtable<Integer,Font>();
		images = new Hashtable<String,Image>();
	}
	/**
	 * Releases only the image's Graphics; the image stays cached and drawable.
	 */
	static public void clearGraphics(String id)
	{
		if(images.containsKey(id))
		{
			Image image=images.get(id);
			if(image!=null)
				image.releaseGraphics();
		}

		
	}
	
	/**
	 * Recycles the image and then drops the id; an unknown id does nothing.
	 */
	static public void clearImage(String id) {
		if(images.containsKey(id))
		{
			Image image=images.get(id);
			if(image!=null)
				image.recyle();
			images.remove(id);
		}
	}

	
	/**
	 * Returns true when the id already exists and nothing is created, so the old image keeps its
	 * size; false after a new image is stored.
	 */
	static public boolean createImage(String id, int width,int height,boolean sceenTrans)
	{
		if(images.containsKey(id))
			return true;
		Image image=Image.createImage(width, height, sceenTrans);
		images.put(id, image);
		return false;
	}
	/**
	 * A decode failure prints the trace and caches nothing, yet still returns false, the same
	 * result as a stored image.
	 */
	static public boolean createImage(String id,byte[] data){
		if (images.containsKey(id))
			return true;
		try {
			Image image = Image.createImage(new DataInputStream(
					new ByteArrayInputStream(data)));
			if (images != null)
				images.put(id, image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	static public boolean drawImage(String id,int x,int y,int anchor,int trans)
	{
		// Draws the whole image; an unknown id gives width and height 0 and the inner call returns
		// false.
		return drawImage(id,0,0,getImageWidth(id),getImageHeight(id),anchor,x,y,trans);
	}
	static public boolean drawImage(String id,int srcX,int srcY,int width,int height,int anchor,int desX,int desY,int trans)
	{
		Image img=images.get(id);
		if(img!=null)
		{
			Res.drawRegion(g,img,srcX,srcY,width,height,anchor,desX,desY,trans);
			return true;
		}
		return false;
	}

	static public void drawLine(int startX,int startY,int endX,int endY)
	{
		g.drawLine(startX, startY, endX, endY);
	}

	static public void drawRect(int x,int y,int width,int height)
	{
		g.drawRect(x, y, width, height);
	}

	/**
	 * Draws text inside the given clip box, turning "<br/>" into newlines and wrapping at the
	 * box's right edge, then restores the caller's clip. Returns the x after the last drawn
	 * character and the bottom y of the last line (y plus getFontHeight).
	 */
	static public int[] drawStrRect(String text,int x,int y,int clipX,int clipY,int clipW,int clipH,int interval)
	{
		int lastClipX = g.getClipX();
		int lastClipY = g.getClipY();
		int lastClipW = g.getClipWidth();
		int lastClipH = g.getClipHeight();
		
		g.setClip(clipX,clipY,clipW,clipH-2);
		int s=0;
		String str=text;
		
		// turn <br/> tags into line breaks
		while(s!=-1)
		{
			s=str.indexOf("<br/>");
			if(s>=0)
			{
				// Skips the 5 characters of the tag.
				str=str.substring(0,s)+"\n"+str.substring(s+5,str.length());
			}
		}
		int stringH=getFontHeight();

		// Width of one fixed character serves as the per-character estimate for how many
		// characters fit on a line.
		int stringW=font.charWidth('\u5bbd');
		while(str.length()>0)
		{
			// Index just past the first newline, or 0 when there is none.
			int si=str.indexOf("\n")+1;
			// Characters that fit on the rest of this line; e.g. clipW 200, x-clipX 20, stringW 18
			// gives 10. At the start of a line at least one character is taken so that each pass
			// makes progress; a line already begun fills up below and wraps instead.
			int dd = Math.max(x == clipX ? 1 : 0, (clipW-(x-clipX))/stringW);
			if(si<=0 || si>dd)
			{
				si=dd ;
			}
			String temp=str.substring(0,str.length()>si?si:str.length());
			String temp_rect=temp.substring(0,temp.length()-1>=0?temp.length()-1:0);

			// Draws the chunk only if its line overlaps the clip vertically; off-clip lines are
			// still measured so y keeps advancing.
			if(y+stringH>=clipY && y<=clipY+clipH){
				if(temp.endsWith("\n"))
				{
					g.drawString(temp_rect, x, y, 0);
				}
				else
				{
					g.drawString(temp, x, y, 0);
				}
			}

			// A chunk that is only a leading newline, e.g. str "\nab", leaves "ab" and resets x
			// without advancing y.
			if(temp.startsWith("\n") && !str.equals("\n"))
			{
				str=str.substring(si);
				x=clipX;
			}
			else if(temp.endsWith("\n"))
			{
				y=y+stringH+interval;
				x=clipX;

				str=str.substring(si);
			}
			else
			{
				x=x+font.stringWidth(temp);
				if(str.length()>si)
				{
					str=str.substring(si);
				}
				else
				{
					str="";
					break;
				}
				// The estimate can leave room on the line, so characters are added one at a time
				// by their real widths until the next would cross clipX+clipW.
				while(font.charWidth(str.charAt(0))+x<clipX+clipW)
				{
					if(str.charAt(0)=='\n')
					{

						y=y+stringH+interval;

						int length=str.length();
						x=clipX;
					}
					if(str.charAt(0)!='\n')
					{
						
						if(y+stringH>=clipY && y<=clipY+clipH){
							g.drawChar(str.charAt(0),x,y, 0);
						}
						x=x+font.charWidth(str.charAt(0));
					}
					
					if(str.length()>1)
					{
						str=str.substring(1);
					}
					else
					{
						str="";
						break;
					}
				}
				// Leftover text starts a new line unless it is just "\n" or "\t\n", which only
				// resets x.
				if(str.length()>0)
				{
					if(str.equals("\t\n") || str.equals("\n"))
					{
						x=clipX;
						continue;
					}
					else{
						y=y+stringH+interval;
						x=clipX;
					}
				}
			}
		}
		g.setClip(lastClipX, lastClipY, lastClipW, lastClipH);
		return new int[]{x, y+stringH};
	}
	
	static public void drawString(String text,int x,int y,int anchor)
	{
		g.drawString(text, x, y, anchor);
	}
	static public int drawStringRect(String text,int x,int y,int clipX,int clipY,int clipW,int clipH)
	{
		// Uses 2 pixels between lines and returns only the bottom y.
		return BasePaint.drawStrRect(text,x,y,clipX,clipY,clipW,clipH, 2)[1];
	}
	
	static public void fillAlphaRect(int color,int alpha,int x,int y,int width,int height)
	{
		g.setColor(color);
		// Converts a 0-100 percentage to 0-255, e.g. 50 gives 12750/100 = 127; alpha is set back
		// to opaque after the fill.
		g.setAlpha(alpha*255/100);
		g.fillRect(x, y, width, height);
		g.setAlpha(255);
	}

	
	static public void fillRect(int x,int y,int width,int height)
	{
		
		g.fillRect(x, y, width, height);
	}
	static public int[] getClip()
	{
		return new int[]{g.getClipX(),g.getClipY(),g.getClipWidth(),g.getClipHeight()};
	}
	static public int getFontHeight()
	{
		// Adds 5 pixels to the font height; drawStrRect uses this value as its line height.
		return font.getHeight() + 5;
	}
	
	static public int getImageHeight(String id)
	{
		if(images.containsKey(id))
		{
			Image img = images.get(id);
			return img.getHeight();
		}
		else
		{
			return 0;
		}
	}
	
	static public int getImageWidth(String id)
	{
		if(images.containsKey(id))
		{
			Image img = images.get(id);
			return img.getWidth();
		}
		else
		{
			return 0;
		}
	}
	static public int getStringWidth(String text)
	{
		return font.stringWidth(text);
	}
	static public boolean isImageExist(String id)
	{
		return images.containsKey(id);
	}
	static public void newImage(String id)
	{
		if(images.containsKey(id))
			return ;
		// Appends ".png" to the path only when missing, while the cache key stays as given; a null
		// result is not cached, so a later call tries again.
		Image ig = GameboxAPI.createImage((id.endsWith(".png"))?id:(id+".png"));
		if(ig != null)
			images.put(id, ig);
	}
	static public void resetCurGraphics() {
		// The current target is ended before the default one begins, and both BaseRes and this
		// class receive it so they draw to the same surface.
		g.end();
		tempGraphics.begin();
		BaseRes.setGraphics(tempGraphics);
		BasePaint.setGraphics(tempGraphics);
		tempGraphics.setFont(font==null?SysDef.font:font);
	}
	
	static public void resetDefaultFont() {
		font = SysDef.font;
		if(g!=null)
			g.setFont(font);		
		ExtAPI.setFont(font);
	}
	
	static public void setClip(int x,int y, int width, int height)
	{
		g.setClip(x, y, width, height);
	}
	static public void setColor(int color)
	{
		g.setColor(color);
	}
	/**
	 * Unknown ids leave the current target unchanged.
	 */
	static public void setCurGraphics(String id)
	{
		if(images.containsKey(id))
		{
			Image image=images.get(id);
			g.end();
			Graphics newG = image.getGraphics();
			newG.begin();
			newG.setFont(font==null?SysDef.font:font);
			BaseRes.setGraphics(newG);
			BasePaint.setGraphics(newG);
		}
	}
	static public void setDefualtGraphics(Graphics graphics)
	{
		tempGraphics=graphics;
	}
	/**
	 * The name argument is not used; the font is always proportional and plain, looked up or
	 * created by size, and ExtAPI is told of the change, which setFont(Font) does not do.
	 */
	static public void setFont(int name,int size)
	{
		Font font=null;
		Integer k = new Integer(size);
		font = fonts.get(k);
		if (font == null) {
			font=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size);
			fonts.put(size, font);
		}
		BasePaint.font=font;
		if(BasePaint.g!=null)
			g.setFont(font);		
		ExtAPI.setFont(font);
	}
	static public void setFont(Font font)
	{
		BasePaint.font=font;
		if(BasePaint.g!=null)
			g.setFont(font);		
	}
	
	static public void setGraphics(Graphics p_g)
	{
		g=p_g;
	}

}
