/*
 * The same id or file name links the request, fetch and remove calls for one item, so a caller
 * uses one key throughout.
 */
package engineBase.res;

/**
 * A source of resources (by id) and of data files (by path) for ResManager: a request is sent
 * first, then the result is fetched, and removed once it has been taken over.
 */
public interface ResChannel {

	void close();

	void reqRes(int resId, boolean setBusy);

	Res getRes(int resId);

	byte[] getResData(int resId);

	void removeRes(int resId);

	void reqData(String url, String path, String fileName, boolean isSync);

	byte[] getData(String fileName);

	void removeData(String fileName);
}
