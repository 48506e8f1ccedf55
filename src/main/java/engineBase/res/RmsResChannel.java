/*
 * Records a store name and a byte limit in static fields shared by all instances; init sets them
 * and setMaxSize changes the limit. Its lookups return null or false, and its request, removal and
 * close calls change nothing.
 */
package engineBase.res;

/**
 * <p>Title: Rms资源管理</p>
 *
 * <p>Description:以Rms为载体的资源管理</p>
 */
public class RmsResChannel implements ResChannel {
    public static String RES_RMS_NAME = null;

    /**
     * ResManager sets this to 1024*1000 in init, and setRmsResChannelMaxSize forwards later
     * changes here through setMaxSize.
     */
    public static int maxResSize = 0; //最大存储容量
    public static boolean isSpaceFull = false;

    public RmsResChannel() {
    }

    public void init (String rmsName, int maxSize) {
        RES_RMS_NAME = rmsName;
        maxResSize = maxSize;

    }

    public void close () {

    }

    public void clearRes () {

    }

    public boolean clearRes (int k) {
        return false;
    }

    public Res getRes (int key) {
        return null;
    }

    public byte[] getResData (int key) {
        return null;
    }

    public void removeRes (int key) {

    }

    public void reqRes (int key, boolean isSync) {


    }

    public void reqData (String url, String path, String fileName, boolean isSync) {

	}
	public byte[] getData (String fileName) {
		return null;
	}

	public void removeData (String fileName) {
	}

	public boolean saveRes (int key, byte[] pngData) {
		return false;

	}

	/**
	 * 重置缓存的最大容量
	 * @param maxSize int
	 */
	public void setMaxSize (int maxSize) {
		maxResSize = maxSize;
	}
}
