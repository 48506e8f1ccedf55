/*
 * Reads one image resource through the loader that matches its type and keeps the encoded bytes.
 * getImage decodes them on first use and stores the result in the shared static table, keyed by id
 * and color scheme. REF kinds hold no bytes; getImage, getWidth and getHeight go through getBase
 * to the referenced resource, so that resource must be obtainable from ResManager. clearImage,
 * also called by destroy, recycles this id's table entries and removes them. The draw methods cut
 * sub-images out of the decoded image through Res.drawRegion.
 */
package engineBase.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import engineBase.graphics.Graphics;
import engineBase.graphics.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An image resource with its list of sub-images (x, y, width, height). Four kinds, read after the
 * id and type that Res.getRes has taken from the stream (numbers big-endian):
 * <ul>
 * <li>RES_TYPE_IMAGE: the sub-image list, then int length and the encoded image bytes;</li>
 * <li>RES_TYPE_COLORIMAGE: the same, then byte scheme count and per scheme a short count of color
 * pairs, each an int ARGB color and the int ARGB color it is drawn with;</li>
 * <li>RES_TYPE_NORMALREF: short id of the image resource holding the pixels, then the sub-image
 * list;</li>
 * <li>RES_TYPE_COLORREF: short id of a color image, byte scheme index, then the sub-image list.</li>
 * </ul>
 * The sub-image list is short count, then per sub-image short x, y, width, height. Decoded images
 * are kept in allBufferPngImages under "id_colorIndex" (-1: original colors) until cleared.
 */
public class Png extends Res {

	/** Decoded images of all Png resources, so the resource manager can count and free them. */
	public static Hashtable<String, Image> allBufferPngImages = new Hashtable<String, Image>();

	public byte type;
	public byte[] imageData;
	public int width;
	public int height;
	/**
	 * -1 marks a resource that refers to no other; getBase then returns null.
	 */
	public short baseId = -1;
	/**
	 * Scheme index used by COLORREF in place of the index the caller passes.
	 */
	public byte baseColor = -1;
	/**
	 * Rows of {x, y, width, height}, indexed by the sub-image numbers used in sprites and act
	 * layers.
	 */
	public int[][] refInfo = new int[0][];
	/**
	 * One array per scheme of {from ARGB, to ARGB} pairs.
	 */
	public int[][][] colorSchemes = new int[0][][];
	/** Named sub-images defined by the scripts: name to {x, y, width, height}. */
	public Hashtable<String, int[]> namedImages = new Hashtable<String, int[]>();

	public Png(byte type) {
		this.type = type;
	}

	public void loadNormalImage(DataInputStream dis) throws IOException {
		readRefInfo(dis);
		readImageData(dis);
	}

	public void readColorImgData(DataInputStream dis) throws IOException {
		readRefInfo(dis);
		readImageData(dis);
		// readByte is signed, so the scheme count has to lie between 0 and 127.
		colorSchemes = new int[dis.readByte()][][];
		for (int i = 0; i < colorSchemes.length; i++) {
			int[][] pairs = new int[dis.readShort()][2];
			for (int j = 0; j < pairs.length; j++) {
				pairs[j][0] = dis.readInt();
				pairs[j][1] = dis.readInt();
			}
			colorSchemes[i] = pairs;
		}
	}

	public void loadNormalRefPng(DataInputStream dis) throws IOException {
		baseId = dis.readShort();
		readRefInfo(dis);
	}

	public void loadColorRefPng(DataInputStream dis) throws IOException {
		baseId = dis.readShort();
		baseColor = dis.readByte();
		readRefInfo(dis);
	}

	private void readRefInfo(DataInputStream dis) throws IOException {
		// readShort is signed as well: counts from 0 to 32767, and coordinates from -32768 to
		// 32767.
		refInfo = new int[dis.readShort()][4];
		for (int i = 0; i < refInfo.length; i++) {
			for (int j = 0; j < 4; j++) {
				refInfo[i][j] = dis.readShort();
			}
		}
	}

	/**
	 * Keeps the encoded bytes and reads only the picture size from them.
	 */
	private void readImageData(DataInputStream dis) throws IOException {
		imageData = new byte[dis.readInt()];
		dis.readFully(imageData);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the size is read and no pixel memory is allocated; the
		// real decode waits until getImage.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
		width = opts.outWidth;
		height = opts.outHeight;
	}

	/**
	 * The referenced image resource of a REF kind; isLoad lets the resource manager wait for it.
	 */
	public Png getBase(boolean isLoad) {
		// A negative baseId means this Png holds its own pixels, or was never given a base.
		if (baseId < 0) {
			return null;
		}
		Res res = ResManager.getRes(baseId, isLoad);
		return res instanceof Png ? (Png) res : null;
	}

	public Image getImage(boolean isLoad) {
		return getImage(-1, isLoad);
	}

	/**
	 * The image drawn with the given color scheme (-1 or an unknown scheme: the original colors),
	 * decoded on first use; null while a referenced resource is not there.
	 */
	public Image getImage(int colorIndex, boolean isLoad) {
		// No bytes means a REF kind. COLORREF replaces the caller's scheme with its own: with
		// baseColor 2, a request for -1 becomes base.getImage(2).
		if (imageData == null) {
			Png base = getBase(isLoad);
			if (base == null) {
				return null;
			}
			return base.getImage(type == RES_TYPE_COLORREF ? baseColor : colorIndex, isLoad);
		}
		// Out-of-range schemes fall back to -1. A Png with no schemes is therefore only ever
		// stored under "id_-1".
		if (colorIndex < 0 || colorIndex >= colorSchemes.length) {
			colorIndex = -1;
		}
		// For example, id 12 with scheme 0 is stored under "12_0".
		String key = id + "_" + colorIndex;
		Image img = allBufferPngImages.get(key);
		if (img == null) {
			if (colorIndex < 0) {
				Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				img = bmp == null ? null : Image.createImage(bmp);
			} else {
				img = createColorImage(colorSchemes[colorIndex]);
			}
			// A failed decode is not stored, so the next call tries again.
			if (img == null) {
				return null;
			}
			allBufferPngImages.put(key, img);
		}
		return img;
	}

	private Image createColorImage(int[][] pairs) {
		Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		// The pixels have already been copied, so the bitmap is freed before the recoloring loop.
		bmp.recycle();
		for (int i = 0; i < pixels.length; i++) {
			// A pixel must match the full ARGB value exactly; the first matching pair wins, and
			// pixels with no match keep their color.
			for (int j = 0; j < pairs.length; j++) {
				if (pixels[i] == pairs[j][0]) {
					pixels[i] = pairs[j][1];
					break;
				}
			}
		}
		return Image.createRGBImage(pixels, w, h, true);
	}

	/**
	 * Recycles this resource's decoded images; they are decoded again when next drawn.
	 */
	public void clearImage() {
		// The underscore stops id 12 from also clearing "123_0", while "12_-1" and "12_0" both
		// match.
		String prefix = id + "_";
		Vector<String> keys = new Vector<String>();
		// Keys are gathered first and removed afterwards, so the table is not changed while it is
		// being enumerated.
		for (Enumeration<String> e = allBufferPngImages.keys(); e.hasMoreElements();) {
			String key = e.nextElement();
			if (key.startsWith(prefix)) {
				keys.addElement(key);
			}
		}
		for (int i = 0; i < keys.size(); i++) {
			Image img = allBufferPngImages.remove(keys.elementAt(i));
			if (img != null) {
				img.recyle();
			}
		}
	}

	public void destroy() {
		clearImage();
	}

	public int getWidth() {
		if (imageData == null) {
			Png base = getBase(false);
			return base == null ? 0 : base.getWidth();
		}
		return width;
	}

	public int getHeight() {
		if (imageData == null) {
			Png base = getBase(false);
			return base == null ? 0 : base.getHeight();
		}
		return height;
	}

	/**
	 * {x, y, width, height} of sub-image sel; a negative or unknown index gives the whole image.
	 */
	public int[] getSelRefInfo(int sel) {
		if (sel >= 0 && sel < refInfo.length) {
			return refInfo[sel];
		}
		// For example, sel 7 on a 5-row list gives {0, 0, width, height}; for a REF kind that size
		// comes from the base.
		return new int[] { 0, 0, getWidth(), getHeight() };
	}

	public void newImage(String name, int x, int y, int w, int h) {
		namedImages.put(name, new int[] { x, y, w, h });
	}

	/**
	 * Draws the named sub-image placed by the anchor align; an unknown name draws nothing.
	 */
	public void draw(String name, Graphics g, int x, int y, int align) {
		int[] r = namedImages.get(name);
		Image img = getImage(true);
		if (r == null || img == null) {
			return;
		}
		// The anchor offset for the named size is subtracted, so that align decides which point of
		// the sub-image lands on (x, y).
		int[] off = Res.getAuthOff(align, r[2], r[3]);
		Res.drawRegion(g, img, r[0], r[1], r[2], r[3], DEF_NONE, x - off[0], y - off[1], 0);
	}

	/**
	 * Draws sub-image sel (negative: the whole image) with its top-left corner at (x, y), in color
	 * scheme colorIndex and with the preset transform trans (a DEF_* value).
	 */
	public void draw(Graphics g, int x, int y, int colorIndex, int sel, int trans, boolean isLoad) {
		Image img = getImage(colorIndex, isLoad);
		if (img == null) {
			return;
		}
		int[] r = getSelRefInfo(sel);
		// Only the low three bits of trans are passed on.
		Res.drawRegion(g, img, r[0], r[1], r[2], r[3], trans & 7, x, y, 0);
	}

	/**
	 * Draws the whole image at (x, y) with the preset transform trans.
	 */
	public void draw(Graphics g, int x, int y, int trans) {
		draw(g, x, y, -1, -1, trans, true);
	}

	/**
	 * Draws the w x h area at (ioX, ioY) of the image at (x, y).
	 */
	public void drawEx(Graphics g, int x, int y, int w, int h, int ioX, int ioY) {
		Image img = getImage(true);
		if (img != null) {
			Res.drawRegion(g, img, ioX, ioY, w, h, DEF_NONE, x, y, 0);
		}
	}
}
