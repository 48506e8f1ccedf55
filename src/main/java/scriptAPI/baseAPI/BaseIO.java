/*
 * Gives scripts string-keyed handles to data streams, HTTP connections and record stores, kept in
 * static Hashtables shared by every caller. A key opened with openDis feeds the read methods. A
 * key opened with openDos feeds the write methods, and dos2DataArray returns its bytes. openHttp,
 * checkRespData, pollRespData and closeHttp drive one HttpConnection per key. Record calls act
 * only on names already opened with openRms. Most failures are caught and printed, and the method
 * falls back to a default value instead of throwing.
 */
package scriptAPI.baseAPI;

import android.content.Context;

import engineBase.io.HttpConnection;
import engineBase.io.Rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import main.MainCanvas;

/**
 * 文件系统及网络
 *
 */
public class BaseIO {
    /**
     * Input streams by key. openDis fills it, the read methods and dis2ByteArray use it, and
     * closeDis empties it.
     */
    public static Hashtable diss = new Hashtable();
    /**
     * doss and baoss share keys: each DataOutputStream writes into the ByteArrayOutputStream
     * stored under the same key.
     */
    public static Hashtable doss = new Hashtable();
    public static Hashtable baoss = new Hashtable();
    public static Hashtable httpConns = new Hashtable();
    public static Hashtable rmss = new Hashtable();
    /**
     * True once HttpConnection.autoConfig has run or a style was forced, so autoConfig runs at
     * most once through openHttp or httpConfig.
     */
    public static boolean isConnConfiged;
    /**
     * 判断本地文件是否存在
     * @param path 本地文件路径
     */
    public static boolean isLocalExit(String path) {
        boolean isExit = true;
        InputStream inputStream;
        try {
            // A leading slash is stripped because asset paths are relative; "/a/b.bin" opens
            // "a/b.bin".
            if(path.startsWith("/")){
                path = path.substring(1,path.length());
            }

            Context context = MainCanvas.getInstance().getContext();
            inputStream = context.getAssets().open(path);
        }catch (Exception e) {
            isExit = false;
            e.printStackTrace();
            return isExit;
        }
        if (inputStream == null) {
            // Any exception from open, a missing asset included, already returned false above;
            // this only guards a null stream.
            return false;
        }
        //关闭失败时仍视为存在
        try {
            // The stream is opened only to test existence, so it is closed straight away.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExit;
    }

    /**
     * 打开输入流
     * @param path 文件路径
     * @param key 标识
     */
    public static void openDis(String path, String key) {
        try {
            if(path.startsWith("/")){
                path = path.substring(1,path.length());
            }

            DataInputStream dis = null;

           // Every exception is caught below, so a missing asset leaves the key unregistered. The
           // read methods then return their defaults.
           Context context = MainCanvas.getInstance().getContext();
            InputStream inputStream = context.getAssets().open(path);
            if (inputStream != null) {
                dis = new DataInputStream(inputStream);
            }

            if (dis != null) {
                //保存为 类级变量
                diss.put(key, dis);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openDis(byte[] params, String key) {
        ByteArrayInputStream bais = new ByteArrayInputStream(params);
        DataInputStream dis = new DataInputStream(bais);
        // Hashtable rejects null keys, so a null key throws here; the asset-based overload catches
        // that case.
        diss.put(key, dis);

    }

    public static void openDos(String key) {
        // A fresh buffer per key; reopening a key discards what was written before.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        baoss.put(key, baos);
        doss.put(key, dos);
    }
    public static void closeDis(String key) {
        if (diss.containsKey(key)) {
            try {
                DataInputStream dis = (DataInputStream) diss.get(key);
                dis.close();
                diss.remove(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the key from baoss too, so call dos2DataArray before this or it returns null.
     */
    public static void closeDos(String key) {
        try {
            if (doss.containsKey(key)) {
                DataOutputStream dos = (DataOutputStream) doss.get(key);
                dos.close();
                doss.remove(key);
            }
            if(baoss.containsKey(key)){
                ByteArrayOutputStream baos= (ByteArrayOutputStream) baoss.get(key);
                baos.close();
                baoss.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean readBoolean(String key) {
        boolean ret = false;
        try {
            // An unknown key gives a null stream, and the resulting NullPointerException is
            // caught, so each read method returns its default (false, 0 or "") both for a missing
            // key and at end of stream.
            DataInputStream dis = (DataInputStream) diss.get(key);
            ret = dis.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int readInt(String key) {
        int ret = 0;
        try {
            DataInputStream dis = (DataInputStream) diss.get(key);
            ret = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static byte readByte(String key) {
        byte ret = 0;
        try {
            DataInputStream dis = (DataInputStream) diss.get(key);
            ret = dis.readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static short readShort(String key) {
        short ret = 0;
        try {
            DataInputStream dis = (DataInputStream) diss.get(key);
            ret = dis.readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String readUTF(String key) {
        String ret = "";
        try {
            DataInputStream dis = (DataInputStream) diss.get(key);
            ret = dis.readUTF();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long readLong(String key) {
        long ret = 0;
        try {
            DataInputStream dis = (DataInputStream) diss.get(key);
            ret = dis.readLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void readByteArray(String key, byte[] params) {
        try {
            DataInputStream dis = (DataInputStream) diss.get(key);
            // read may fill less than the whole array; the return count is ignored, so the tail of
            // params can keep old bytes.
            dis.read(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeBoolean(String key, boolean params) {
        try {
            // As with the reads, writing to an unopened key is silently dropped after printing the
            // exception.
            DataOutputStream dos = (DataOutputStream) doss.get(key);
            dos.writeBoolean(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeInt(String key, int params) {
        try {
            DataOutputStream dos = (DataOutputStream) doss.get(key);
            dos.writeInt(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeByte(String key, byte params) {
        try {
            DataOutputStream dos = (DataOutputStream) doss.get(key);
            dos.writeByte(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeShort(String key, short params) {
        try {
            DataOutputStream dos = (DataOutputStream) doss.get(key);
            dos.writeShort(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeUTF(String key, String params) {
        try {
            DataOutputStream dos = (DataOutputStream) doss.get(key);
            dos.writeUTF(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeLong(String key, long params) {
        try {
            DataOutputStream dos = (DataOutputStream) doss.get(key);
            dos.writeLong(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeByteArray(String key, byte[] params) {
        try {
            DataOutputStream dos = (DataOutputStream) doss.get(key);
            dos.write(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openHttp(String key, String url, byte[] buff, String configUrl) {
        // A configUrl passed with any call triggers autoConfig once; later calls skip it even if
        // they pass a different URL.
        if (!isConnConfiged && configUrl != null) {
            HttpConnection.autoConfig(configUrl);
            isConnConfiged = true;
        }
        Object o = httpConns.get(key);
        HttpConnection c = null;
        // The connection for a key is reused across requests, and a new one is created only for an
        // unknown key.
        if (o != null) {
            c = (HttpConnection) o;
        } else {
            c = new HttpConnection(1024 * 1024);//最高支持1M的缓存池
            httpConns.put(key, c);
        }

        // A null body starts the URL with startURL; any non-null body, even an empty array, goes
        // through startURLPost.
        if (buff == null) {
            c.startURL(url);
        } else {
            c.startURLPost(url, buff);
        }
    }

    public static boolean checkRespData(String key) {
        Object o = httpConns.get(key);
        HttpConnection c = null;
        byte[] temp = null;
        if (o != null) {
            c = (HttpConnection) o;
            // While the connection is busy this reports false without asking it for data.
            if (!c.isBusy()) {
                temp = c.checkRespData();
            }
        }

        boolean flag = false;
        if (temp != null) {
            flag = true;
        }
        return flag;
    }

    public static byte[] pollRespData(String key) {
        // Returns null unless checkRespData found data for a key that is not busy; only then is
        // the response taken with pollRespData.
        if (!checkRespData(key)) {
            return null;
        }
        Object o = httpConns.get(key);
        HttpConnection c = null;
        if (o != null) {
            c = (HttpConnection) o;
        } else {
            return null;
        }

        return c.pollRespData();

    }

    public static void closeHttp(String key) {
        Object o = httpConns.get(key);
        HttpConnection c = null;
        if (o != null) {
            c = (HttpConnection) o;
        } else {
            return;
        }

        // Closing drops the key, so the next openHttp with it builds a new connection.
        c.close();
        httpConns.remove(key);
    }

    /**
     * 设置代理模式
     * @param style 模式
     */
    public static void setHttpConnStyle(int style) {
        // 1 selects a direct connection and 2 the agent. Other values change nothing, and the
        // automatic configuration is then marked as done.
        if (style ==1 || style ==2 ) {
            HttpConnection.isUseAgent = style == 2;
            HttpConnection.isInit = true;
            isConnConfiged = true;
        }
    }

    public static int getHttpConnStyle() {
        if (HttpConnection.isInit) {
            // Reports 0 until a style is set, then 2 for agent and 1 for direct.
            return HttpConnection.isUseAgent ? 2 : 1;
        }
        return 0;
    }

    public static int httpConfig(String url) {
        int style = 0;
        if (!isConnConfiged) {
            // The first call returns autoConfig's result. Later calls map agent to 0 and direct to
            // 1, which is not the same mapping as getHttpConnStyle.
            style = HttpConnection.autoConfig(url);
            isConnConfiged = true;
        } else {
            style = HttpConnection.isUseAgent ? 0 : 1;
        }
        return style;
    }

    public static void openRms(String name) {
        // Opening an already open name is a no-op, so nested openRms calls share one store.
        if (rmss.containsKey(name)) { return; }
        Rms rms = new Rms(name);
            rms.openRms();
            rmss.put(name, rms);

    }
    public static void closeRms(String name) {
        if (rmss.containsKey(name)) {
            Rms rms = (Rms) rmss.get(name);
            rms.closeRms();
            rmss.remove(name);
        }
    }

    public static boolean isRmsExist(String name) {
        // Uses a temporary Rms that is closed at once, so the name need not be open.
        Rms rms = new Rms(name);
        boolean result = rms.isRmsExist(name);
        rms.closeRms();
        return result;
    }

    public static void deleteRms(String name) {
        if (rmss.containsKey(name)) {
            Rms rms = (Rms) rmss.get(name);
            rms.deleteRms();
        }
    }

    public static boolean isRecordExist(String name, int n) {
        // Every record operation needs the name opened first. Otherwise reads give false or null
        // and writes do nothing.
        if (rmss.containsKey(name)) {
            Rms rms = (Rms) rmss.get(name);
            return rms.isRecordExist(n);
        }
        return false;
    }

    public static void setRecord(String name, int n, byte[] data) {
        if (rmss.containsKey(name)) {
            Rms rms = (Rms) rmss.get(name);
            rms.setRecord(n, data);
        }
    }

    public static byte[] getRecord(String name, int n) {
        if (rmss.containsKey(name)) {
            Rms rms = (Rms) rmss.get(name);
            return rms.getRecord(n);
        }
        return null;
    }

    public static void clearRecord(String name, int n) {
        if (rmss.containsKey(name)) {
            Rms rms = (Rms) rmss.get(name);
            rms.clearRecord(n);
        }
    }

    public static byte[] dis2ByteArray(String disSymbol) {
        try {
            DataInputStream dis = (DataInputStream) diss.get(disSymbol);
            int maxResponseDateLength = 300 * 1024;
            // The response is capped at 300 KB (307200 bytes).
            byte[] data = new byte[maxResponseDateLength];
            int nRead;

            nRead = dis.read(data);
            int totalRead = 0;
            while (nRead >= 0) {
                totalRead += nRead;

                //缓存满了
                if (totalRead >= maxResponseDateLength) {
                    return null;
                }
                nRead = dis.read(data, totalRead, maxResponseDateLength - totalRead);
            }
            // Copies only the bytes read so the caller gets an array of the exact length.
            byte[] buffer = new byte[totalRead];
            System.arraycopy(data, 0, buffer, 0, totalRead);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] dos2DataArray(String key) {
        ByteArrayOutputStream data = (ByteArrayOutputStream) baoss.get(key);

        if (data != null) {
            // toByteArray returns everything written under this key so far; the stream stays open
            // for more writes.
            return data.toByteArray();
        }

        return null;
    }
}
