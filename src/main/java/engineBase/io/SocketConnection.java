/*
 * Maintains a packet connection over a pair of data streams. A background thread started by init
 * reads packets from socketDis and queues them in recvPackets, while callers write with sendPacket
 * and take queued packets with the poll methods. Combined packets are split into their inner
 * packets before queueing. The receive queue and the send stream are guarded by the recvLock and
 * sendLock flags, each taken with a polling wait of up to 30 seconds and released after use.
 * Nothing in this class assigns the streams, and the reader idles until socketDis is set.
 */
package engineBase.io;

import engineBase.debug.Debug;
import engineBase.util.GameboxAPI;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class SocketConnection implements Runnable {
    /**
     * Packets of this type carry several packets inside, and addRecvPacket splits them instead of
     * queueing them whole.
     */
    public final static short PACKET_TYPE_COMBINED = 16640;
    public final static int MAX_PACKET_COMBINED_NUM = 10;// 最大组合包数
    public boolean isSharePort = false;
    public short portShareID = 0;// 端口唯一ID
    public boolean isRun = false;
    public DataInputStream socketDis;
    public DataOutputStream socketDos;
    public String socketURL = null;// 缓存连接地址
    public Vector sentPackets = new Vector();
    /**
     * First-in, first-out queue of received packets, filled by the reader thread and drained by
     * the poll methods under recvLock.
     */
    public Vector recvPackets = new Vector();

    /**
     * Flags used as locks: each is true while a method holds the send stream or the receive queue.
     */
    public boolean sendLock = false;
    public boolean recvLock = false;

    /**
     * Constructing the object calls init, so the reader thread starts at once; portid is narrowed
     * to short, keeping only its low 16 bits.
     */
    public SocketConnection(String url, boolean sharePort, int portid) {
        socketURL = url;
        isSharePort = sharePort;
        portShareID = (short) portid;
        init();

    }

    private void addRecvPacket(Packet p) {
        if (p == null) {
            return;
        }
        // If the lock wait times out, the packet is still added and only a log line marks it.
        if (!lockRecv()) {
            Debug.println("接收缓冲常规锁定失败，强制锁定：" + socketURL);
        }
        if (p.getType() == PACKET_TYPE_COMBINED)// 解包，加入
        {
            ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(p.getData());
            DataInputStream t_dis = new DataInputStream(byteArrayInput);
            try {
                // The first byte of the payload gives how many inner packets follow; read returns
                // -1 on an empty payload, so the loop then runs zero times.
                int num = t_dis.read();// 包拆分出的Packet数
                if (p.getSize() > 0) {
                    for (int i = 0; i < num; i++) {
                        Packet temp;
                        // The lock is released before each recursive call because the nested
                        // addRecvPacket takes it again and would otherwise wait the full 30
                        // seconds; nested combined packets are flattened the same way.
                        unlockRecv();
                        temp = Packet.readPacket(t_dis, false);
                        addRecvPacket(temp);
                    }
                }
            } catch (Exception t_ex) {
                // A malformed inner packet stops the unpacking, and packets already split out stay
                // queued.
                unlockRecv();
                Debug.println("组合包解包出错：" + socketURL);
                t_ex.printStackTrace();
            }
        } else {
            recvPackets.addElement(p);
        }
        unlockRecv();
    }

    private boolean lockRecv() {
        if (!recvLock) {
            recvLock = true;
            return true;
        }
        // Busy-waits in 50 ms steps for up to 30 seconds for the flag to clear, then returns false
        // without taking the lock, and callers carry on regardless.
        long X = System.currentTimeMillis();
        do {
            if (!recvLock) {
                recvLock = true;
                return true;
            }
            GameboxAPI.sleep(50);
        } while (System.currentTimeMillis() - X <= 30000L);

        Debug.println("异常发生！，同步接收锁超时：" + socketURL);
        return false;

    }

    private boolean lockSend() {
        if (!sendLock) {
            sendLock = true;
            return true;
        }
        long X = System.currentTimeMillis();
        do {
            if (!sendLock) {
                sendLock = true;
                return true;
            }
            GameboxAPI.sleep(50);
        } while (System.currentTimeMillis() - X <= 30000L);

        Debug.println("异常发生！同步发送锁超时：" + socketURL);
        return false;


    }

    private boolean unlockRecv() {
        recvLock = false;
        return true;
    }

    private boolean unlockSend() {
        sendLock = false;
        return true;
    }

    /*
     * 关闭连接
     */
    public void close() {
        // Only clears isRun and waits 300 ms so the reader loop can see the flag and end; the
        // streams themselves are not closed here.
        isRun = false;
        GameboxAPI.sleep(300);

    }

    /*
     * 链接初始化
     */
    public void init() {
        try {
            // Stops any previous reader before starting a new one, so repeated init calls do not
            // leave two threads reading the same stream.
            close();
            if (isSharePort && socketDos != null) {
                socketDos.flush();
            }
            isRun = true;
            new Thread(this).start();
            Debug.println("socket连接成功开启：" + socketURL);
        } catch (Exception ex) {
            Debug.println("socket连接初始化失败：" + socketURL);
        }
    }

    /**
     * Removes and returns the oldest queued packet, or null when the queue is empty.
     */
    public Packet pollRecvPacket() {
        Packet temp = null;
        if (!lockRecv()) {
            Debug.println("接收缓冲常规锁定失败，强制锁定：" + socketURL);
        }
        if (recvPackets.size() > 0) {
            temp = (Packet) recvPackets.elementAt(0);
            recvPackets.removeElementAt(0);
        }
        unlockRecv();
        return temp;
    }

    /**
     * Scans oldest first and removes the first packet whose type equals type when equal is true,
     * or differs from it when equal is false; temp is reset after each mismatch, so null comes
     * back when nothing qualifies.
     */
    public Packet pollRecvPacket(short type, boolean equal) {
        Packet temp = null;
        if (!lockRecv()) {
            Debug.println("接收缓冲常规锁定失败，强制锁定：" + socketURL);
        }
        for (int i = 0; i < recvPackets.size(); i++) {
            temp = (Packet) recvPackets.elementAt(i);
            if (temp != null) {
                short t_type = temp.getType();
                if ((equal ? (t_type == type) : (t_type != type))) {
                    recvPackets.removeElementAt(i);
                    break;
                }
                temp = null;
            }
        }
        unlockRecv();

        return temp;
    }

    @Override
    public void run() {
        Packet t_p = null;

        while (isRun) {
            try {
                if (socketDis == null) {
                    // With no input stream yet, the loop checks again every 300 ms.
                    GameboxAPI.sleep(300);
                    continue;
                }

                // A null read is treated as no data yet and retried after 30 ms.
                t_p = Packet.readPacket(socketDis, true);
                if (t_p == null) {
                    GameboxAPI.sleep(30);
                    continue;
                }

                addRecvPacket(t_p);

            } catch (Exception ex) {
                // Any read error ends the loop through close, so reading resumes only after
                // another init.
                Debug.println("SOCKET连接线程异常，连接关闭：" + ex.toString() + " | " + socketURL);
                close();
            }
        }
    }

    /**
     * Writes and flushes one packet under the send lock; any exception is logged and turned into
     * false, and the lock is released on both paths.
     */
    public boolean sendPacket(Packet packet) {
        if (!lockSend()) {
            Debug.println("发送流常规锁定失败，强制锁定：" + socketURL);
        }
        try {
            if (socketDos == null) {
                init();
            }
            Packet.sendPacket(socketDos, packet, true);
            socketDos.flush();
        } catch (Exception ex) {
            Debug.println("发送数据包时发生异常：" + ex.toString() + " | " + (packet == null ? 0 : packet.getType()) + " | "
                    + socketURL);
            unlockSend();
            return false;
        }
        unlockSend();
        return true;
    }
}
