/*
 * Base type for loaded game resources, carrying an id, plus static helpers shared by every
 * resource kind. getRes(DataInputStream) reads a typed record and builds the matching subclass,
 * reading map records layer by layer. The other helpers look resources up by id through
 * ResManager, draw them, and do the geometry for image transforms, anchors, sizes and screen
 * culling. drawRegion maps a transform index 0 to 7 to a Graphics value through TRANS_ARRAYS.
 */
package engineBase.res;

import engineBase.debug.Debug;
import engineBase.graphics.Graphics;
import engineBase.graphics.Image;
import engineBase.main.SysDef;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Res {
	/**
	 * Type codes read as the byte after the id in getRes(DataInputStream); codes without a case
	 * there yield null.
	 */
	public static final byte RES_TYPE_NULL = 0;
	public static final byte RES_TYPE_IMAGE = 1;
	public static final byte RES_TYPE_SPRITE = 3;
	public static final byte RES_TYPE_MAP = 4;
	public static final byte RES_TYPE_COLORREF = 5;
	public static final byte RES_TYPE_NORMALREF = 6;
	public static final byte RES_TYPE_COLORIMAGE = 13;
	
	//预设变换
	public static final int DEF_NONE = 0 ;
	public static final int DEF_ROT90 = 1;
	public static final int DEF_ROT180 = 2;
	public static final int DEF_ROT270 = 3;
	public static final int DEF_MIRROR = 4;
	public static final int DEF_MIRROR_ROT90 = 5;
	public static final int DEF_MIRROR_ROT180 = 6;
	public static final int DEF_MIRROR_ROT270 = 7;
	//通用坐标变换
	public static final int TRANS_NONE = 0;
	/**
	 * TRANS_* values are indices 0 to 7 into TRANS_ARRAYS and NOKIA_TRANS_ARRAYS; for example
	 * NOKIA_TRANS_ARRAYS[TRANS_ROT90] is NOKIA_TRANS_ROT90.
	 */
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;
		
	//nokia 通用变换
	public static final int  NOKIA_TRANS_NONE = 0 ;
	public static final int  NOKIA_TRANS_MIRROR_ROT180 = 16384  ;
	public static final int NOKIA_TRANS_MIRROR = 8192  ;
	public static final int NOKIA_TRANS_MIRROR_ROT270 = 16474  ;
	public static final int NOKIA_TRANS_ROT90 = 90  ;
	public static final int NOKIA_TRANS_ROT180 = 180  ;
	public static final int NOKIA_TRANS_ROT270 = 270  ;
	public static final int NOKIA_TRANS_MIRROR_ROT90 = 8282  ;
	
	//坐标变换映射 0为无变化
	public static final int[] TRANS_ARRAYS = new int[]{
	      															TRANS_NONE,
	      															TRANS_MIRROR_ROT180,
	      															TRANS_MIRROR,
	      															TRANS_ROT180,
	      															TRANS_MIRROR,
	      															TRANS_MIRROR_ROT90,
	      														 	TRANS_MIRROR_ROT180,
	      													 		TRANS_MIRROR_ROT270
	      													 };
		
	//坐标变换映射 0为无变化
	public static final int[] NOKIA_TRANS_ARRAYS = new int[]{
		      														NOKIA_TRANS_NONE,
		      														NOKIA_TRANS_MIRROR_ROT180,
		      														NOKIA_TRANS_MIRROR,
		      														NOKIA_TRANS_ROT180,
		      														NOKIA_TRANS_MIRROR_ROT270,
		      														NOKIA_TRANS_ROT90,
		      														NOKIA_TRANS_ROT270,
		      														NOKIA_TRANS_MIRROR_ROT90
		      												 };
	
	//坐标变换映射 0为无变化
	public static final int[] TRANS_RESULT = new int[]{
	         														TRANS_NONE,
	         														TRANS_ROT270,
	         														TRANS_MIRROR_ROT270,
	         														TRANS_MIRROR
	         												 	};
	/**
	 * Resource id; getRes(DataInputStream) copies it from the record header.
	 */
	public short id;
	public boolean isLocalRes;
	
	/**
	 * Looks the id up in ResManager, passing true as its second argument.
	 */
	public static Res getRes(int id) {
		return ResManager.getRes(id,true);
	}
	
	//从流中获取资源
	public static Res getRes(DataInputStream dis) throws IOException 
	{
		// Reads a short id and a type byte, then lets the subclass for that type read its own body
		// from the same stream, leaving the stream after the record. Type 0 and any unlisted type
		// close the stream and return null, so the caller cannot keep reading from it.
		Res ret;
		short resId; 
		byte resType;
		
		resId = dis.readShort();  
		resType = dis.readByte();    
		Debug.println("读取资源|| resType = " + resType + "   id = " + resId);
		switch (resType) 
		{
			case RES_TYPE_NULL:
				break;
			case RES_TYPE_NORMALREF:
				ret = new Png(RES_TYPE_NORMALREF);
				((Png)ret).loadNormalRefPng(dis);
				ret.id = resId;
				return ret; 
			case RES_TYPE_IMAGE:                                     
				ret = new Png(RES_TYPE_IMAGE);
				((Png)ret).loadNormalImage(dis);
				ret.id = resId;
				return ret;
			case RES_TYPE_COLORIMAGE:                                     
				ret = new Png(RES_TYPE_COLORIMAGE);
				((Png)ret).readColorImgData(dis);
				ret.id = resId;
				return ret;
			case RES_TYPE_COLORREF:                                     
				ret = new Png(RES_TYPE_COLORREF);
				((Png)ret).loadColorRefPng(dis);
				ret.id = resId;
				return ret;
			case RES_TYPE_SPRITE:
				ret = new SpriteInfo();
				((SpriteInfo)ret).load(dis);
				ret.id = resId;
				return ret;
			// Map records: width and height shorts, a layer count byte, then per layer a type byte
			// and that layer's body. Surface, attribute and tile layers are also stored in
			// MapInfo's named fields; each recognised layer is appended to layers in stream order.
			case RES_TYPE_MAP:
				ret = new MapInfo();
				ret.id = resId;
				((MapInfo)ret).width = dis.readShort();
				((MapInfo)ret).height = dis.readShort();
				
				//所有图层
				byte layerCount = dis.readByte(); 
				byte layerType;
				Res layer = null;
				for(int i = 0 ; i < layerCount ; i ++ )
				{
					layerType = dis.readByte();
					if(layerType == 2) //surface
					{
						layer = new SurfaceLayer();
						((SurfaceLayer)layer).load(dis);
						((MapInfo)ret).surface = (SurfaceLayer)layer;
					}
					else if(layerType == 3) //attribute
					{
						layer = new AttrLayer();
						((AttrLayer)layer).load(dis);
						((MapInfo)ret).attr = (AttrLayer)layer;
					}
					else if(layerType == 1) //title
					{
						layer = new TileLayer();
						((TileLayer)layer).load(dis);
						((MapInfo)ret).title = (TileLayer)layer;
					}
					else if(layerType == 8) //randomTitle
					{
						layer = new RandomTileLayer();
						((RandomTileLayer)layer).loadTiles(dis);
					}
					else if(layerType == 9) //ruleTitle
					{
						layer = new RuleTileLayer();
						((RuleTileLayer)layer).loadTiles(dis);
					}
					else if(layerType == 7) //act
					{
						layer = new ActLayer();
						((ActLayer)layer).load(dis);
					}
					else
					{
						// An unrecognised layer type is not added and no further bytes are read
						// for it.
						continue;
					}
					((MapInfo)ret).layers.addElement(layer);
				}
				return ret;
		}
		dis.close();
		return null;
	}
		
	/**
	 * RandomTileLayer calls this through the static draw helpers with Res.TRANS_NONE.
	 */
	public abstract void draw(Graphics g, int nX, int nY, int nTrans);

	public abstract void drawEx(Graphics g, int x, int y, int w, int h,
			int ioX, int ioY);
	
	public abstract void destroy();

	/**
	 * A missing id gives null; an id of another resource kind makes the cast throw
	 * ClassCastException, as in the two helpers below.
	 */
	public static Png getPng(int resID) 
	{
		Res res = Res.getRes(resID);
		if(res != null)
		{
			return (Png)res;
		}
		return null;
	}

	public static SpriteInfo getSpriteInfo(int resID) 
	{
		Res res = Res.getRes(resID);
		if(res != null)
		{
			return (SpriteInfo)res;
		}
		return null;
	}
	
	public static MapInfo getMapInfo(int resID) 
	{
		Res res = Res.getRes(resID);
		if(res != null)
		{
			return (MapInfo)res;
		}
		return null;
	}

	/**
	 * 绘制图片文件
	 * 
	 * @param g
	 *            画布对象
	 * @param resID
	 *            资源对象id
	 */
	public static void draw(Graphics g, int resID, int x, int y, int transformType) {
		// Logs the id and draws nothing when the lookup returns null.
		Res res = Res.getRes(resID);
		if(res == null)
		{
			Debug.println("绘制资源为空 ： "+resID );
			return;
		}
		res.draw(g, x, y, transformType);
	}

	/**
	 * A null resource draws nothing, without the log line of the id overload.
	 */
	public static void draw(Graphics g, Res res, int x, int y, int transformType) 
	{
		if(res != null)
			res.draw(g, x, y, transformType);
	}

	/**
	 * transform must lie in 0 to 7, the index range of TRANS_ARRAYS, or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void drawRegion(Graphics g, Image img, int imageStartX , int imageStartY , int iW , int iH , int transform , int x, int y, int anchor) {
		g.drawRegion(img, imageStartX , imageStartY , iW , iH , Res.TRANS_ARRAYS[transform], x, y,  anchor);
	}
	

	/** 根据图片和变换计算出图片的左上角坐标
	 * 计算的结果返回到int[4] 0， 1分别是坐标 2，3分别是w和h */
	public static int[] getTransOff(Image src, int transform, int[] draw)
	{
		// draw holds {x, y, w, h} of a region of src; the result is that region's rectangle after
		// the transform, with width and height swapped for quarter turns. Example: 100 by 50
		// image, region {10, 5, 20, 8}, TRANS_ROT180 gives {70, 37, 20, 8}. An unlisted transform
		// gives x and y 0 with the original size.
		int[] res = new int[4];
		int xt=0,yt=0,wt=0,ht=0,w=src.getWidth(),h=src.getHeight();
		wt = draw[2];
		ht = draw[3];
		switch(transform)
        {
		    case Res.TRANS_NONE:xt = draw[0];yt = draw[1];break;
		    case Res.TRANS_ROT90:xt = h-draw[1]-draw[3];yt = draw[0];wt = draw[3];ht = draw[2];break;
		    case Res.TRANS_ROT180:xt = w - draw[0] - draw[2];yt = h - draw[1]-draw[3];break;
		    case Res.TRANS_ROT270:xt = draw[1];yt = w-draw[0]-draw[2];wt = draw[3];ht = draw[2];break;
		    case Res.TRANS_MIRROR:xt = w - draw[0] - draw[2];yt = draw[1];break;
		    case Res.TRANS_MIRROR_ROT90:xt = h-draw[1]-draw[3];yt = w-draw[0]-draw[2];wt = draw[3];ht = draw[2];break;
		    case Res.TRANS_MIRROR_ROT180:xt = draw[0];yt = h-draw[1]-draw[3];break;
		    case Res.TRANS_MIRROR_ROT270:xt = draw[1];yt = draw[0];wt = draw[3];ht = draw[2];break;
        }
		res[0] = xt;
		res[1] = yt;
		res[2] = wt;
		res[3] = ht;
		return res;
	}
	
	/**
	 * 获取变化后的起始绘制位置
	 * 
	 * @return off[]
	 */
	public static int[] getTransOff(int transform, int w, int h, int x, int y) {
		// Maps a single point by the raw case numbers 0 to 7, ignoring any region size; other
		// values return {0, 0}. Example: transform 2, w 100, h 50, point (10, 5) gives (90, 45).
		int[] off = new int[2];
		switch (transform) {
		case 0:	
			off[0] = x;
			off[1] = y;
			break;
		case 1:
			off[0] = (h- y);
			off[1] = x;
			break;
		case 2:
			off[0] = (w - x);
			off[1] = (h- y);
			break;
		case 3:
			off[0] = y;
			off[1] = (w - x);
			break;
		case 4:
			off[0] = (w - x);
			off[1] = y;
			break;
		case 5:
			off[0] = (h- y);
			off[1] = (w - x);
			break;
		case 6:
			off[0] = x;
			off[1] = (h- y);
			break;
		case 7:
			off[0] = y;
			off[1] = x;
			break;
		}
		return off;
	}
	
	/**
	 * 获取变化后的起始绘制位置
	 * 
	 * @param transform
	 *            变换
	 * @param w
	 *            图片整体宽度
	 * @param h
	 *            图片整体高度
	 * @param x
	 *            图片相对图集起始x
	 * @param y
	 *            图片相对图集起始y
	 * @param c
	 *            该帧图片宽度
	 * @param d
	 *            该帧图片高度
	 */
	public static int[] getTransOff(int transform, int w, int h, int x, int y, int c, int d)
	{
		// Like the point version but subtracts the frame size c by d, so the result is the frame's
		// new top-left corner. Example: transform 2, w 100, h 50, x 10, y 5, c 20, d 8 gives (70,
		// 37).
		int[] off = new int[2];
		switch (transform) {
		case 0:
			off[0] = x;
			off[1] = y;
			break;
		case 1:
			off[0] = (h - d - y);
			off[1] = x;
			break;
		case 2:
			off[0] = (w - x - c);
			off[1] = (h - d - y);
			break;
		case 3:
			off[0] = y;
			off[1] = (w - x - c);
			break;
		case 4:
			off[0] = (w - x - c);
			off[1] = y;
			break;
		case 5:
			off[0] = (h - d - y);
			off[1] = (w - x - c);
			break;
		case 6:
			off[0] = x;
			off[1] = (h - d - y);
			break;
		case 7:
			off[0] = y;
			off[1] = x;
			break;
		}
		return off;
	}

	/**
	 * 得到和实际锚点对应的偏移
	 * 
	 * @return off[]
	 */
	public static int[] getAuthOff(int anchor, int w, int h) {
		// Horizontal bits are tested in order 8, 0x20, 0x10 and vertical bits 1, 4, 2; the first
		// match wins and no match leaves 0. Example: anchor 0x22 gives (w / 2, h).
		int[] off = new int[2];
		if ((anchor & 8) != 0) {
			off[0] = 0;
		} else if ((anchor & 0x20) != 0) {
			off[0] = w / 2;
		} else if ((anchor & 0x10) != 0) {
			off[0] = w;
		}
		if ((anchor & 1) != 0) {
			off[1] = 0;
		} else if ((anchor & 4) != 0) {
			off[1] = h / 2;
		} else if ((anchor & 2) != 0) {
			off[1] = h;
		}
		return off;
	}

	/**
	 * 获得宽度
	 */
	public static int getWidth(Res res, int frame) {

		// Png and MapInfo ignore frame, SpriteInfo uses it; null or any other type gives 0.
		int ret = 0;
		if (res != null) {
			if (res instanceof Png)
				ret = ((Png) res).getWidth();
			else if (res instanceof SpriteInfo)
				ret = ((SpriteInfo) res).getWidth(frame);
			else if (res instanceof MapInfo)
				ret = ((MapInfo) res).width;
		}
		return ret;
	}

	/**
	 * 获得高度
	 */
	public static int getHeight(Res res, int frame) {
		// Same dispatch as getWidth, for heights.
		int ret = 0;
		if (res != null) {
			if (res instanceof Png)
				ret = ((Png) res).getHeight();
			else if (res instanceof SpriteInfo)
				ret = ((SpriteInfo) res).getHeight(frame);
			else if (res instanceof MapInfo)
				ret = ((MapInfo) res).height;
		}
		return ret;
	}
	
	/** 判断矩形区域(x1, y1, w1, h1)是否与以(x, y)为起点的屏幕区域相交 */
	public static boolean inField(int x , int y , int x1 , int y1 , int w1 , int h1 ){
		// Edges count as touching: a rectangle at x1 60 with w1 40 meets a screen area at x 100,
		// since 100 >= 100. The area's size is SysDef.SCREEN_W by SysDef.SCREEN_H.
		return 
		(x1 + w1) >= x  
			&& (y1+h1) >= y 
			&& x1 <= x + SysDef.SCREEN_W
			&& y1 <= y + SysDef.SCREEN_H;	
}
}
