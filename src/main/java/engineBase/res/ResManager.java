/*
 * Caches game resources (decoded Res objects keyed by an integer id) and raw files keyed by name,
 * filling the cache from bundled assets, a local RMS channel, a pluggable ResChannel or an HTTP
 * connection. Game-thread callers use getRes and its typed wrappers; a miss puts the id in
 * reqReses, and one background thread running run() retries that queue through readRes. The same
 * thread also sends queued file requests at most once per REQFILE_TIME_DELAY, loads a pending map
 * area and keeps an idle socket channel alive. All state is static and shared by the game thread
 * and the loader thread. setActivity must come before any load, because readRes opens assets
 * through activity; init creates the RMS channel and starts the loader.
 */
package engineBase.res;

import android.app.Activity;

import engineBase.debug.Debug;
import engineBase.gameUnit.Map;
import engineBase.graphics.Image;
import engineBase.io.HttpConnection;
import engineBase.io.SocketConnection;
import engineBase.util.GameboxAPI;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 *<p>Title:图片管理器</p>
 * <p>Description: 设计简单实用的道具，事件，人物图片等管理器的读取功能。</p>
 * <p>使用双线程方式运行</p>
 */
public class ResManager implements Runnable {
    public static String RES_SERVER_URL = "";
    /**
     * Index 0 holds the last read id; indexes 1 and 2 hold a 16-bit value split high byte first by
     * setStatus, which readRes reads back as the id of the current HTTP download.
     */
    public static byte[] status = new byte[3];

    public static byte STATUS_IDLESSE = 0;

    public static byte STATUS_LOAD_FILE = 1;

    public static byte STATUS_LOAD_NET = 2;

    public static final int BUF_MAX_INIT = 360000;

    /**
     * allRes maps an id to its decoded Res; bufferedIDS keeps ids in the order they were added, so
     * clearAllImg can walk them, and an id added twice appears twice.
     */
    public static Hashtable<Integer, Res> allRes = new Hashtable<Integer, Res>();
    public static Vector bufferedIDS = new Vector();

    /**
     * 当前资源缓冲区占用总空间
     */
    public static int RES_BUF_SIZE = 0;
    /**
     * Compared with RES_BUF_SIZE on the offline path of getRes; 10 MiB by default, changed through
     * setResBufSize.
     */
    public static int RES_BUF_MAX = 1024 * 1024 * 10;//字节单位


    public static String commPath = "data/";

    /**
     * Integer ids the loader thread keeps retrying; getRes checks contains first, so each id is
     * queued once.
     */
    public static Vector reqReses = new Vector();


    public static Thread threadResLoad = null;

    public static boolean isImgClearing = false;

    public static ResChannel resChannel = null;
    public static RmsResChannel rmsResChannel = null;
    public static HttpConnection httpConn = null;//资源
    public static SocketConnection socketConn = null;

    public static boolean isCloseLoadingList = false;
    public static Map bufferMap; //载入线程载入的地图;
    public static byte[] bufferMapData = null;

    public static Activity activity = null;


    public static long time = 0;

    public static boolean isRun = true;

    public static int allBufferPngImagesSize=0;
    /**
     * Lock for the asset and RMS lookup in readRes, so the game thread and the loader thread do
     * not open the same source at once.
     */
    public static Object obj = new Object();

    public static long idleTime = 0;


    /*文件缓冲区*/
    public static Hashtable allFiles = new Hashtable ();
    /**
     * The four vectors are parallel: index i in each one describes the same pending file request,
     * so they are always added to and removed from together.
     */
    public static Vector reqFileUrls = new Vector ();	//地址
    public static Vector reqFilePaths = new Vector ();	//路径
    public static Vector reqFileNames = new Vector ();	//文件名
    public static Vector reqFileTimes = new Vector ();	//请求的时间
    /**
     * In milliseconds. A new request starts with time 0, so the loader tries it on its next pass;
     * after a failed try the time is set to now, so the next try waits 60 s.
     */
    public static final int REQFILE_TIME_DELAY=60000;	//请求的时间间隔

    public static void close() {
        isRun = false;
    }

    /*读取已缓存的文件*/
    public static byte[] getData (String fileFullName) {
        // Returns the cached bytes but leaves them in allFiles.
        if (allFiles.containsKey(fileFullName)) {
            return (byte[])allFiles.get(fileFullName);
        }
        return null;
    }

    /*加入单个文件请求*/
    public static byte[] getData (String url, String path, String fileName, boolean isSync) {
        // Hands out each file once: a cached copy is removed from allFiles before it is returned.
        // In sync mode the bytes come straight from resChannel, whose copy is then dropped. In
        // async mode the request is queued and null is returned; the loader later puts the result
        // in allFiles, and a later call picks it up. A name that is already queued is not queued
        // again.
        if (url == null || path == null || fileName == null) {
            return null;
        }
        // The lookup uses only fileName, so url and path do not tell two cached files apart.
        byte[] data = getData(fileName);
        if (data == null) {
            if (isSync) {
                if (resChannel != null) {
                    resChannel.reqData(url, path, fileName, true);
                    data = resChannel.getData(fileName);
                    if (data != null) {
                        resChannel.removeData(fileName);
                    }
                }
            }
            else if (!reqFileNames.contains(fileName)) {
                reqFileUrls.addElement(url);
                reqFilePaths.addElement(path);
                reqFileTimes.addElement(new Long(0));
                reqFileNames.addElement(fileName);
            }
        }
        else {
            allFiles.remove(fileName);
        }
        return data;
    }

    /**
     * Drops any earlier channel and HTTP connection and creates the RMS channel "res_Rms" with a
     * limit of 1024*1000 bytes.
     */
    public static void init() {
        resChannel = null;
        httpConn = null;
        rmsResChannel = new RmsResChannel();
        rmsResChannel.init("res_Rms", 1024 * 1000);
        isRun = true;
        // Only one loader thread runs at a time, even if init is called more than once.
        if (threadResLoad == null || !threadResLoad.isAlive()) {
            Runnable r = new ResManager();
            threadResLoad = new Thread(r);
            threadResLoad.start();
        }
    }


    public static void addResChannel(ResChannel rc) {
        // The previous channel is closed before it is replaced, so two channels are never open
        // through this field.
        if (resChannel != null) {
            resChannel.close();
        }
        resChannel = rc;
    }

    public static void addResToBuf(int id, Res res) {
        // Stored under res.id, the id decoded from the data, and appended to bufferedIDS.
        allRes.put(new Integer(res.id), res);
        bufferedIDS.addElement(new Integer(res.id));
    }

    /****************************************************
     * 加入到内部缓冲区的图片等资源的清除功能开始
     ****************************************************/

    public static void clearAllBuffer (boolean isForce) {
        // An unforced call clears only when isBufferPngImageMax reports that the image pixel total
        // has reached its limit. A clear releases all images, forgets every resource and resets
        // RES_BUF_SIZE.
        if (isForce == false) {
            isForce = isBufferPngImageMax();
        }
        if (isForce) {
            clearAllImg(isForce);
            allRes.clear();

            bufferedIDS.removeAllElements();
            System.gc();
            RES_BUF_SIZE = 0;
        }
    }

    public static void clearAllImg (boolean isForce) {
        if (isForce == false) {
            isForce = isBufferPngImageMax();
        }
        if (isForce == false) {
            return;
        }
        // isImgClearing stays true while images are being released, so other code can tell a clear
        // is in progress.
        isImgClearing = true;
        Res res = null;
        Integer tmpInt = null;
        // First releases the image held by each buffered Png, then recycles every image in the
        // shared Png.allBufferPngImages table and empties that table.
        for (int i = 0; i < bufferedIDS.size(); i++) {
            if (i <= bufferedIDS.size()-1) {
                tmpInt = (Integer)bufferedIDS.elementAt(i);
                if (allRes.containsKey(tmpInt)) {
                    res = allRes.get(tmpInt);
                    if (res instanceof Png) {
                        Png png = (Png)res;
                        png.clearImage();
                    }
                }
            }
        }

        Image img = null;
        Iterator iter = Png.allBufferPngImages.entrySet().iterator();
        while (iter.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
            img = (Image)entry.getValue();
            if (img != null) {
                img.recyle();
            }
        }
        Png.allBufferPngImages.clear();

        isImgClearing = false;
    }

    public static void clearImg (int id) {
        Integer key = new Integer(id);
        Object obj = allRes.get(key);
        if (allRes.containsKey(key) && obj instanceof Png) {
            Png png = (Png)allRes.get(key);
            png.clearImage();
        }
    }

    /********************************************************
     * 加入到内部缓冲区的图片等资源的清除功能结束
     ********************************************************/

    public static void clearRes (int id) {
        // Removes the id from both allRes and bufferedIDS; a Png releases its image first.
        Integer key = new Integer(id);
        Res res = allRes.get(key);
        if (res != null) {
            if (res instanceof Png) {
                Png png = (Png)res;
                png.clearImage();
            }
            allRes.remove(key);
        }
        for (int i = 0; i < bufferedIDS.size(); i++) {
            if (((Integer)bufferedIDS.elementAt(i)).intValue() == id) {
                bufferedIDS.removeElementAt(i);
            }
        }
        key = null;
        res = null;
    }



    public static void setResBufSize(int maxSize) {
        RES_BUF_MAX = maxSize;
    }

    public static void setStatus(byte lastReadId, short status) {
        // For example, status 300 (0x012C) is stored as [1]=1 and [2]=44, and readRes rebuilds
        // (1<<8 & 0xff00)+(44 & 0xff) = 256+44 = 300.
        ResManager.status[0] = lastReadId;
        ResManager.status[1] = (byte)((status & 0xFF00) >> 8);
        ResManager.status[2] = (byte)(status & 0xFF);
    }

    public static SpriteInfo getSpriteInfo(int resId) {
        return getSpriteInfo(resId, true);
    }

    public static SpriteInfo getSpriteInfo(int resId, boolean isProcess) {
        // isProcess is passed to getRes as onLine, so true blocks until the resource arrives or
        // the wait times out. The cast throws ClassCastException if the id holds a different Res
        // subtype. The same holds for getMapInfo and getPng.
        SpriteInfo spriteInfo = (SpriteInfo)getRes(resId, isProcess);
        if (spriteInfo != null) {
            return spriteInfo;
        }
        return null;
    }

    public static MapInfo getMapInfo(int resId) {
        return getMapInfo(resId, true);
    }

    public static MapInfo getMapInfo(int resId, boolean isProcess) {
        MapInfo mapInfo = (MapInfo)getRes(resId, isProcess);
        if (mapInfo != null) {
            return mapInfo;
        }
        return null;
    }

    public static Png getPng(int resId) {
        return getPng(resId, true);
    }

    public static Png getPng(int resId, boolean isProcess) {
        Png png = (Png)getRes(resId, isProcess);
        if (png != null) {
            return png;
        }
        return null;
    }

    public static Image getPngImg(int resId) {
        Png png = getPng(resId);
        return png != null ? png.getImage(true) : null;
    }

    public static Res getRes(int resId) {
        // The int is autoboxed to the Integer key used by allRes.
        Object res = allRes.get(resId);
        if (res != null) {
            return (Res)res;
        }
        return null;
    }


    /*onLine == true ,表示在线加载*/
    public static Res getRes(int resId, boolean onLine) {
        // Lookup order: the cache, then readRes with readSocketRes true, which tries only assets
        // and RMS. Anything else queues the id for the loader. Online callers then poll for up to
        // 60 s; offline callers get null at once.
        if (resId < 0) {
            return null;
        }
        Res res = getRes(resId);
        if (res != null) {
            return res;
        }
        if (onLine) {
            res = readRes(resId, onLine, true);
            if (res != null) {
                return res;
            }
            // Neither the assets nor the RMS hold it, and with no resource channel or HTTP
            // connection nothing can deliver it, so the caller gets none instead of waiting.
            if (resChannel == null && httpConn == null) {
                return null;
            }
        }
        // Offline requests are not queued once the buffer passes its limit by more than 10000
        // bytes; with the default 10485760 limit, that is when RES_BUF_SIZE exceeds 10495760.
        if (!onLine && RES_BUF_MAX + 10000 < RES_BUF_SIZE) {
            return null;
        }

        Integer tmpId = new Integer(resId);
        if (!reqReses.contains(tmpId)) {
            reqReses.addElement(tmpId);
            Debug.println("add reqId" + resId);
        }
        if (onLine) {
            long readBegin = System.currentTimeMillis();
            while (true) {
                res = getRes(resId);
                if (res != null) {
                    break;
                }
                if (System.currentTimeMillis() - readBegin > 60000) {
                    Debug.println("异常，主线程载入资源超时：" + resId);
                    Debug.println("资源下载超时，请退出重登并检查网络!" + resId);
                    return null;
                }
                // On the loader thread nobody else works through the queue, so the loop calls
                // readRes itself; any other thread waits 50 ms per round and lets the loader fill
                // the cache.
                if (Thread.currentThread() == threadResLoad) {
                    readRes(resId, onLine, false);
                }
                else {
                    GameboxAPI.waitGame(50);
                }
            }
            res = getRes(resId);
            return res;
        }
        else {
            return null;
        }
    }

    /*readRes为在线+允许从网络下载，readSocketRes为在线+不允许从网络下载*/
    public static Res readRes (int id, boolean onLine, boolean readSocketRes) {
        // Sources in order: the cache, the bundled asset data/<id>.dat, RMS, a finished HTTP
        // response, data the channel has already delivered, and finally a new request through
        // resChannel or HTTP. With readSocketRes true, only the first three are tried.
        Res res = getRes(id);
        if (res != null) {
            return res;
        }
        int tmpId = id;
        InputStream is = null;
        DataInputStream dis = null;
        boolean isLocalRes = false;
        synchronized (obj) {
            // A failure to open the asset, such as a missing file, is printed and leaves is null,
            // so the RMS lookup runs next.
            try {
                is = activity.getAssets().open(commPath + id + ".dat");
            }
            catch (Exception ex1) {
                ex1.printStackTrace();
            }
            if (is != null) {
                isLocalRes = true;
                dis = new DataInputStream(is);
            }
            else if (rmsResChannel != null) {
                res = rmsResChannel.getRes(id);
                if (res != null) {
                    isLocalRes = true;
                    res.isLocalRes = isLocalRes;
                    addResToBuf(id, res);
                    if (is != null) {
                        try {
                            is.close();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return res;
                }
            }
        }
        // A finished HTTP response may belong to another id than the one asked for. The id that
        // setStatus stored when that download started is used instead, the status goes back to
        // idle, and the data is decoded under that id. The lookup of the requested id further down
        // then finds nothing if the two differ.
        if (!readSocketRes && dis == null) {
            if (httpConn != null && !httpConn.isBusy() && httpConn.
                checkRespData() != null) {
                byte[] buf = httpConn.pollRespData();
                int getId = (status[1] << 8 & 0xff00) +
                    (status[2] & 0xff);
                tmpId = getId;
                Debug.println("ID changed:" + id + "->" +
                                        getId);
                setStatus(STATUS_IDLESSE, (short)0);
                if (buf != null) {
                    dis = new DataInputStream(new ByteArrayInputStream(buf));
                }
            }
        }

        res = null;
        if (dis != null) {
            try {
                // Res.getRes decodes the stream; an IOException is logged and no resource is
                // added.
                res = Res.getRes(dis);
                res.isLocalRes = isLocalRes;
                addResToBuf(tmpId, res);
                Debug.println("Get res : id=" + tmpId);
                dis.close();
            }
            catch (IOException ex2) {
                Debug.println("从数据流创建资源时出错：" + tmpId);
                ex2.printStackTrace();
            }
        }
        res = getRes(id);
        if (!readSocketRes && res == null && resChannel != null) {
            // The raw bytes the channel delivered are passed to rmsResChannel.saveRes before the
            // decoded Res is taken from the channel.
            byte[] resBuf = resChannel.getResData(id);

            if (resBuf != null) {
                //写入本地rms
                rmsResChannel.saveRes(id, resBuf);
            }

            res = resChannel.getRes(id);

            if (res != null) {
                addResToBuf(res.id, res);
                resChannel.removeRes(id); //ID删除
                return res;
            }
        }
        if (res != null) {
            return res;
        }

        if (!readSocketRes) {
            // Without HTTP, the id is requested from resChannel, synchronously unless the caller
            // is the loader thread. Resetting idleTime keeps the loader from sending a keep-alive
            // while requests are active.
            if (httpConn == null) {
                if (resChannel != null) {
                    resChannel.reqRes(id,
                                      Thread.currentThread() != threadResLoad);
                    idleTime = 0;

                    byte[] resBuf = resChannel.getResData(id);

                    if (resBuf != null) {
                        //写入本地rms
                        rmsResChannel.saveRes(id, resBuf);
                    }

                    res = resChannel.getRes(id);
                    if (res != null) {
                        addResToBuf(id, res);
                        resChannel.removeRes(id);
                        return res;
                    }
                }
                // An offline caller returns after one try. An online caller polls the channel
                // every 50 ms for up to 25 s, then drops the request from the channel and gets
                // null.
                if (!onLine) {
                    return null;
                }
                long readBegin = System.currentTimeMillis();
                do {
                    byte[] resBuf = resChannel.getResData(id);

                    if (resBuf != null) {
                        //写入本地rms
                        rmsResChannel.saveRes(id, resBuf);
                    }

                    res = resChannel.getRes(id);
                    if (res != null) {
                        addResToBuf(id, res);
                        return res;
                    }
                    if (Thread.currentThread() == threadResLoad) {
                        GameboxAPI.sleep(50);
                    }
                    else {
                        GameboxAPI.waitGame(50);
                    }
                } while (System.currentTimeMillis() - readBegin <= 25000);
                resChannel.removeRes(id);
                Debug.println("socket 载入资源超时移除ID：" + id);
                return null;
            }
            else {
                // HTTP handles one download at a time: when it is busy, an offline caller gets
                // null and an online caller waits until it is free.
                if (httpConn.isBusy()) {
                    if (onLine) {
                        while (httpConn.isBusy()) {
                            GameboxAPI.waitGame(50);
                        }
                    }
                    else {
                        return null;
                    }
                }
                boolean isStartURL = httpConn.startURL(RES_SERVER_URL + id +
                    ".dat");
                if (isStartURL) {
                    // Records the id being downloaded, so the response can later be matched to it
                    // in readRes.
                    setStatus(STATUS_LOAD_NET, (short)id);
                    /*异步调用*/
                    if (onLine) {
                        // An online caller waits for the download to finish and then goes through
                        // getRes(id, true), whose readRes call picks up the response. On the
                        // loader thread an empty response returns null; any other thread goes on
                        // into getRes, which keeps retrying for up to 60 s.
                        while (httpConn.isBusy()) {
                            if (Thread.currentThread() == threadResLoad) {
                                GameboxAPI.sleep(50);
                            }else{
                                GameboxAPI.waitGame(50);
                            }
                        }
                        if (httpConn.checkRespData() == null) {
                            if (Thread.currentThread() == threadResLoad) {
                                return null;
                            }
                            Debug.println("主线程下载资源，不允许返回非空，强制下载！");
                        }
                        return getRes(id, true);
                    }
                    else {
                        return null;
                    }
                }
                else {
                    Debug.println(
                        "异常，HTTP下载启动失败！请检查是否有多线程调用readRes存在");
                    Debug.println("资源同步异常，请退出重登!");
                    return null;
                }
            }
        }
        else {
            return null;
        }
    }

    public static void clearLocalRes () {
    }

    public static void clearAllPngData () {
    }

    public static void clearPngData (int resId) {
    }

    public static boolean isBufferPngImageMax() {
        // Adds width*height of every buffered Png image, a pixel count rather than bytes, and
        // stores it in allBufferPngImagesSize. The limit is 10485760 pixels; for example, three
        // 2048x2048 images give 12582912, so this returns true.
        int total = 0;
        Image img = null;
        Iterator iter = Png.allBufferPngImages.entrySet().iterator();
        while (iter.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
            img = (Image)entry.getValue();
            if (img != null) {
                total += img.getWidth() * img.getHeight();
            }
        }
        allBufferPngImagesSize = total;
        return total >= 1024 * 1024 * 10;
    }

    public static void setActivity(Activity activity) {
        // Must be set before readRes runs, since assets are opened through this activity.
        ResManager.activity = activity;
    }

    /**
     * 重置本地资源缓存的最大容量
     *
     * @param maxRmsSize int
     */
    public static void setRmsResChannelMaxSize (int maxRmsSize) {
        if (rmsResChannel != null)rmsResChannel.setMaxSize(maxRmsSize);
    }

    public static void closeLoadingList () {
        // Read by the loader, which empties both request queues once; run() resets the flag at the
        // end of each pass.
        isCloseLoadingList = true;
    }

    public void run () {
        // Each pass first finishes a map area load handed over through bufferMap and
        // bufferMapData, then retries queued resources, then sends file requests. When no file
        // requests are pending, the pass sleeps 100 ms and counts an idle tick instead.
        while (isRun) {
            if (bufferMap != null && bufferMapData != null) {
                bufferMap.loadRectArea(bufferMapData);
                bufferMap.isInvokeReqDatas = true;
                bufferMap = null;
                bufferMapData = null;
            }
            if (reqReses.size() > 0) {
                Integer resId = null;
                Res res = null;
                int id = -1;
                for (int i = 0; i < reqReses.size(); i++) {
                    resId = (Integer)reqReses.elementAt(i);
                    // Called offline, so each read makes one try and returns instead of blocking
                    // the whole queue on one id.
                    res = readRes(resId.intValue(), false, false);
                    if (res != null) {
                        id = resId.intValue();
                        if (id >= 0) {
                            reqReses.size();
                        }
                        reqReses.removeElementAt(i);
                    }
                    if (isCloseLoadingList) {
                        reqReses.removeAllElements();
                        break;
                    }
                }
                GameboxAPI.sleep(50);
            }
            if (reqFileNames.size() > 0) { //请求文件
                // File requests are sent only while a resource channel is set; otherwise they stay
                // queued.
                if (resChannel != null) {
                    String url, path, name;
                    long lastTime, curTime;
                    for (int i = 0; i < reqFileNames.size(); i++) {
                        lastTime = ( (Long)reqFileTimes.elementAt(i)).longValue();
                        curTime = System.currentTimeMillis();
                        if (curTime - lastTime < REQFILE_TIME_DELAY) {
                            continue; //时间间隔不到,不用请求
                        }
                        url = (String)reqFileUrls.elementAt(i);
                        path = (String)reqFilePaths.elementAt(i);
                        name = (String)reqFileNames.elementAt(i);
                        resChannel.reqData(url, path, name, false);
                        byte[] pageData = resChannel.getData(name);
                        if (pageData != null) {
                            allFiles.put(name, pageData);
                            reqFileUrls.removeElementAt(i);
                            reqFilePaths.removeElementAt(i);
                            reqFileNames.removeElementAt(i);
                            reqFileTimes.removeElementAt(i);
                            resChannel.removeData(name);
                        }
                        else {
                            reqFileTimes.setElementAt(new Long(System.currentTimeMillis()), i);
                        }
                        if (isCloseLoadingList) {
                            reqFileUrls.removeAllElements();
                            reqFilePaths.removeAllElements();
                            reqFileNames.removeAllElements();
                            reqFileTimes.removeAllElements();
                            break;
                        }
                    }
                    GameboxAPI.sleep(50);
                }
            }
            else {
                 GameboxAPI.sleep(100);
                 // idleTime grows only on passes with no pending file requests and is reset by
                 // channel requests in readRes. After more than 600 ticks of at least 100 ms each,
                 // a socket channel is sent a keep-alive.
                 idleTime++;
                 if(resChannel != null && resChannel instanceof SocketResChannel){
                     if(idleTime > 600){
                         SocketResChannel socketResChannel = (SocketResChannel)resChannel;
                         socketResChannel.keepAlive();
                         idleTime = 0;
                     }
                 }
            }
            isCloseLoadingList = false;
        }
    }
}
