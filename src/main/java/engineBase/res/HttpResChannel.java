/*
 * Downloads files and numbered resources over HTTP in fixed-size chunks and caches the chunks in
 * hashtables. A reqRes or reqData call first asks the server for the total size and splits it into
 * chunk lengths, then fetches each missing chunk by offset. getResData or getData later joins the
 * chunks into one array once all of them are present, and getRes parses that array into a Res.
 * init must run first, because it creates the connection and sets the static server and resource
 * path that reqRes uses. Each request is a blocking poll on one shared connection and is skipped
 * while that connection is busy.
 */
package engineBase.res;

import engineBase.io.HttpConnection;
import engineBase.util.GameboxAPI;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

public class HttpResChannel implements ResChannel {
    public static String RES_PATH;
    public static String SERVER_URL;

    /**
     * The chunk size passed to the connection; each planned response is one byte smaller than
     * this.
     */
    public int maxPacketSize;
    public HttpConnection httpConn = null;
    /**
     * Keyed by resource id as an Integer: chunk lengths here, and in dataBuffer the chunk arrays,
     * whose entries may still be null; fileSizes and fileDataBuffer hold the same data for files,
     * keyed by file name.
     */
    public Hashtable resSizes = new Hashtable();
    public Hashtable dataBuffer = new Hashtable();
    public Hashtable fileSizes = new Hashtable();
    public Hashtable fileDataBuffer = new Hashtable();

    /**
     * Fetches length bytes of path starting at offset; returns null if the connection is busy, the
     * request cannot start, or no response is ready within 30 seconds.
     */
    private byte[] getData(String server, String path, int offset, int length, boolean inGame) {
        if (!httpConn.isBusy()) {
            if (httpConn.startURL(
                    new StringBuilder(String.valueOf(server)).append("resource/get.action?").append("name=").append(path)
                            .append("&start=").append(offset).append("&length=").append(length).toString())) {
                long reqTime = System.currentTimeMillis();
                while (httpConn.isBusy() && System.currentTimeMillis() - reqTime <= 30000L) {
                    // In game the wait goes through waitGame and otherwise through a plain sleep,
                    // both in 50 ms steps.
                    if (inGame) {
                        GameboxAPI.waitGame(50);
                    } else {
                        GameboxAPI.sleep(50);
                    }
                }
                if (httpConn.checkRespData() != null) {
                    return httpConn.pollRespData();
                }
            }
        }

        return null;
    }

    /**
     * Joins the chunks in order into one array, or returns null as soon as any chunk is still
     * missing; an empty chunk array gives a zero-length result.
     */
    private byte[] getData(byte[][] data) {
        int length = 0;
        boolean complete = true;
        for (int index = 0; index < data.length; index++) {
            if (data[index] == null) {
                complete = false;
                break;
            }
            length += data[index].length;
        }
        byte[] temp = null;
        if (complete) {
            temp = new byte[length];
            int tempIndex = 0;
            for (int i = 0; i < data.length; i++) {
                System.arraycopy(data[i], 0, temp, tempIndex, data[i].length);
                tempIndex += data[i].length;
            }
        }
        return temp;
    }

    /**
     * Asks the server's list action for the size of path and id and turns it into chunk lengths;
     * the reply text before the first colon is the total size in bytes.
     */
    private int[] getDataSizes(String server, String path, String id, boolean inGame) {
        int[] sizes = null;
        if (!httpConn.isBusy()) {
            if (httpConn
                    .startURL(
                            new StringBuilder(String.valueOf(server)).append("resource/list.action?")
                                    .append("path=").append(path).append("&name=").append(id).append("&target=1")
                                    .toString())) {
                long reqTime = System.currentTimeMillis();
                while (httpConn.isBusy() && System.currentTimeMillis() - reqTime <= 30000L) {
                    if (inGame) {
                        GameboxAPI.waitGame(50);
                    } else {
                        GameboxAPI.sleep(50);
                    }
                }
                if (httpConn.checkRespData() != null) {
                    try {
                        byte[] temp = httpConn.pollRespData();
                        String size = new String(temp, "utf-8");
                        int index = size.indexOf(":");
                        if (index >= 0) {
                            int totalSize = Integer.parseInt(size.substring(0, index));
                            // Each chunk carries one byte less than maxPacketSize; with
                            // maxPacketSize 1001 and a total of 2500, the chunks are 1000, 1000
                            // and 500 bytes.
                            int responseSize = maxPacketSize - 1;
                            // A negative total, or a packet size of 1 or less, gives null, which
                            // keeps the division below from using zero; a total of 0 gives an
                            // empty size array.
                            if (totalSize < 0 || responseSize <= 0) {
                                return null;
                            }
                            int packetCount = (totalSize % responseSize) == 0 ? // 计算一下需要发多个请求
                                    // 如果刚好够包的整数倍
                                    (totalSize / responseSize)
                                    :
                                    // 不够整数倍
                                    (totalSize / responseSize + 1);
                            sizes = new int[packetCount];
                            // 长度处理
                            for (int i = 0; i < packetCount; i++) {
                                sizes[i] = responseSize;
                            }
                            // Only a partial last chunk has its length shortened, while an exact
                            // multiple keeps every chunk full.
                            index = totalSize % responseSize;
                            if (index != 0) {
                                sizes[sizes.length - 1] = index;
                            }
                            return sizes;
                        }
                    } catch (Exception ex) {
                        // A reply with a non-numeric size ends here with null, as does a reply
                        // without a colon by falling through.
                        ex.printStackTrace();
                    }
                }
            }
        }

        return sizes;
    }

    public void close() {
        httpConn.close();
    }

    /**
     * Returns the joined file only when every chunk has arrived and null otherwise, so callers can
     * call reqData again to fill the gaps.
     */
    public byte[] getData(String fileName) {
        if (this.fileDataBuffer.containsKey(fileName)) {
            return getData((byte[][]) this.fileDataBuffer.get(fileName));
        }
        return null;
    }

    public Res getRes(int resID) {
        try {
            byte[] resData = getResData(resID);
            if (resData != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(resData);
                DataInputStream dis = new DataInputStream(bais);
                // A resource that fails to parse is dropped from the cache so the next reqRes
                // downloads it afresh; a parsed one takes its id from resID, narrowed to short.
                Res res = Res.getRes(dis);
                if (res != null) {
                    res.id = (short) resID;
                } else {
                    removeRes(resID);
                }
                return res;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public byte[] getResData(int resID) {
        Integer res_index = new Integer(resID);
        if (dataBuffer.containsKey(res_index)) {
            return getData((byte[][]) dataBuffer.get(res_index));
        }
        return null;
    }

    public void init(String server, String resDir, int packetSize) {
        maxPacketSize = packetSize;
        SERVER_URL = server;
        RES_PATH = resDir;
        httpConn = new HttpConnection(packetSize);
    }

    public void removeData(String fileName) {
        fileSizes.remove(fileName);
        fileDataBuffer.remove(fileName);
    }

    public void removeRes(int resID) {
        Integer res_index = new Integer(resID);
        dataBuffer.remove(res_index);
        resSizes.remove(res_index);
    }

    public void reqData(String server, String dir, String file, boolean inGame) {
        // Does nothing while a request is in flight, so callers must call again later.
        if ((httpConn == null) || (httpConn.isBusy())) {
            return;
        }
        try {
            if (httpConn != null) {
                byte[][] buffer = null;
                Object obj = fileDataBuffer.get(file);
                if (obj != null) {
                    buffer = (byte[][]) obj;
                }

                int[] sizes = null;
                obj = fileSizes.get(file);
                // Sizes are requested only once per file, and later calls reuse the stored plan
                // and just fill the missing chunks.
                if (obj == null) {
                    sizes = getDataSizes(server, dir, file, inGame);
                } else {
                    sizes = (int[]) obj;
                }

                if ((buffer == null) && (sizes != null)) {
                    buffer = new byte[sizes.length][];
                }

                if ((buffer != null) && (sizes != null)) {
                    int offset = 0;
                    // Offsets build up over all chunks, including ones already held, so each
                    // missing chunk is requested at its true position; a chunk whose fetch fails
                    // stays null and is requested again on the next call.
                    for (int i = 0; i < buffer.length; i++) {
                        if (buffer[i] == null) {
                            buffer[i] = getData(server, new StringBuilder(String.valueOf(dir)).append(file).toString(),
                                    offset, sizes[i], inGame);
                        }
                        offset += sizes[i];
                    }

                    // The buffer is stored even when incomplete, which lets later calls resume
                    // where this one stopped.
                    fileDataBuffer.put(file, buffer);
                    fileSizes.put(file, sizes);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void reqRes(int resID, boolean inGame) {
        if ((httpConn == null) || (httpConn.isBusy())) {
            return;
        }
        try {
            if (httpConn != null) {
                Integer res_index = new Integer(resID);
                byte[][] buffer = null;
                Object obj = dataBuffer.get(res_index);
                if (obj != null) {
                    buffer = (byte[][]) obj;
                }
                int[] sizes = null;
                obj = resSizes.get(res_index);
                if (obj == null) {
                    // Resources live under RES_PATH as the id followed by .dat; for example, id 42
                    // becomes 42.dat.
                    sizes = getDataSizes(SERVER_URL, RES_PATH, new StringBuilder().append(resID).append(".dat").toString(),
                            inGame);
                } else {
                    sizes = (int[]) obj;
                }

                if ((buffer == null) && (sizes != null)) {
                    buffer = new byte[sizes.length][];
                }

                if ((buffer != null) && (sizes != null)) {
                    int offset = 0;
                    for (int i = 0; i < buffer.length; i++) {
                        if (buffer[i] == null) {
                            buffer[i] = getData(SERVER_URL, RES_PATH + resID + ".dat", offset, sizes[i], inGame);
                        }
                        offset += sizes[i];
                    }

                    dataBuffer.put(res_index, buffer);
                    resSizes.put(res_index, sizes);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
