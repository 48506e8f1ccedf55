/*
 * Fetches resources over one shared socket connection. reqRes sends a request packet naming
 * "<id>.dat" and puts an empty-string placeholder in resBuffer so the request is not repeated.
 * Callers then poll getRes, which first drains incoming packets; packets of type 0x1100 go to
 * exec_Resp_getResource, which parses a Res and stores it under its id. getRes hands back and
 * removes an entry only once it is a Res. The connection and the last seen play id are static, so
 * all instances share them.
 */
package engineBase.res;

import engineBase.debug.Debug;
import engineBase.io.Packet;
import engineBase.io.SocketConnection;
import engineBase.util.GameboxAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

/**
 * <p>
 * 通过Socket连接获取资源，标志位不起作用。
 * </p>
 * 
 */
public class SocketResChannel implements ResChannel {

	/**
	 * Exceeding this only logs; nothing is evicted.
	 */
	public static int RES_BUF_MAX = 20;

	/**
	 * Maps an Integer id to a Res once it arrives, or to "" while a request is pending.
	 */
	public Hashtable resBuffer = new Hashtable();
	public static SocketConnection socketConn;

	// 保存游戏会话ID供后续的MessageType使用
	public static long socketPlayId;

	@Override
	public void close() {
		
	}

	/**
	 * 接收到了资源文件下载应答
	 */
	public void exec_Resp_getResource(DataInputStream dis) {
		// Payload order: UTF id string, an int that is skipped, then the resource data.
		String idText = null;
		int id = -1;
		try {
			idText = GameboxAPI.readUTF(dis).trim();
			dis.readInt();
		} catch (Exception ex) {
			Debug.println("\u4e0b\u8f7d\u8d44\u6e90\u51fa\u9519\uff1a"+ex.toString());
			return;
		}
		try {
			// A non-numeric id drops the packet without a log.
			id = Integer.parseInt(idText);
		} catch (Exception ex) {
			return;
		}

		try {
			Res res = Res.getRes(dis);
			res.id = (short) id;

			int curSize = resBuffer.size();
			if (curSize > RES_BUF_MAX)
				Debug.println("\u901a\u9053\u8d44\u6e90\u7f13\u51b2\u6ea2\u51fa\uff01" + curSize);

			// 保存资源，它可能不是当前正需要的
			Integer iKey = new Integer(res.id);
			resBuffer.put(iKey, res);
				Debug.println("socket\u4e0b\u8f7d\u8d44\u6e90\u5b8c\u6210\uff1a"+id);
		} catch (Exception ex) {
			// 出错后不会将空的Res资源存入 buffer
			Debug.println("\u4e0b\u8f7d\u8d44\u6e90\u51fa\u9519\uff1a"+ex.toString());
		}
	}

	/**
	 * 获得资源，如果资源已下载到本地，则直接从本地获得资源；否则本方法返回null。<br>
	 * 对于Socket，需要手工检查是否有新包到达 ，若有，取出后进行相应处理。
	 */
	@Override
	public Res getRes(int resId) {
		// 获取Packet，并进行处理直到没有新Packet。
		Packet recvPack = socketConn.pollRecvPacket();
		// Handles every queued packet before looking up the requested id, and copies each packet's
		// play id into socketPlayId.
		while (recvPack != null) {
			// 解分析Packet中的数据，并进行相应处理。
			DataInputStream dsPayload;
			socketPlayId=recvPack.getPlayId();
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(recvPack
						.getData());
				dsPayload = new DataInputStream(bais);

				switch (recvPack.getType()) {
				case 0x1100:
					exec_Resp_getResource(dsPayload);
					break;
				}
				dsPayload.close();
		
			} catch (Exception ex) {
					Debug.println("\u89e3\u8d44\u6e90\u5305\u65f6\u51fa\u9519\uff1a"+ ex.toString());
			}
			// 接收下一个处理
			recvPack = socketConn.pollRecvPacket((short) 0x1100, true);
		}
		// 接收包处理完毕

		// 判断是否已从服务器下载到该资源
		Integer iKey = new Integer(resId);
		// Excludes both an absent key and the "" placeholder.
		if (resBuffer.get(iKey) instanceof Res == false)
			return null;
		// 已有该资源文件

		Res targetRes = (Res) resBuffer.get(iKey);

		// 将资源从缓冲中删除
		if (targetRes != null) {
			// Once removed, a later getRes for the same id returns null until it is requested
			// again.
			resBuffer.remove(iKey);
		}
		Debug.println("socket\u8d44\u6e90\u83b7\u53d6\u6210\u529f\uff1a"+resId+"\u5269\uff1a"+this.resBuffer.size());
		return targetRes;
	}

	@Override
	public byte[] getData(String remotePath) {
		return null;
	}

	@Override
	public byte[] getResData(int resId) {
		return null;
	}

	/**
	 * 给Socket连接一个心跳包
	 */
	public void keepAlive() {
		// Heartbeat is a type 0 packet with one zero byte.
		Packet mkpak = new Packet((short) 0, new byte[1]);
		mkpak.setPlayId(socketPlayId);
		socketConn.sendPacket(mkpak);
	}

	/**
	 * 本通道不做任何处理。
	 */
	@Override
	public void removeData(String remotePath) {
		// (do nothing)
	}

	/**
	 * 释放已获得的资源占用的内存。
	 */
	@Override
	public void removeRes(int resId) {
		Integer iKey = new Integer(resId);
		// Also clears a pending placeholder, so reqRes will send again for this id.
		resBuffer.remove(iKey);

	}

	//---------------------------------------------------------------
	
	/**
	 * 创建Socket连接ResChannel的构造函数，已有的连接会先被关闭
	 * 
	 * @param pszDnsOrIP
	 *            DNS域名或IP地址
	 * @param useASCllCode
	 *            传给Socket连接的编码开关
	 * 
	 * @param remotePort
	 *            远程端口号
	 */
	public SocketResChannel(String pszDnsOrIP, boolean useASCllCode,
			int remotePort) {
		// The connection is static, so a new instance closes the one used by earlier instances.
		if (socketConn != null) {
			socketConn.close();
		}
		socketConn = new SocketConnection(pszDnsOrIP, useASCllCode, remotePort);
	}

	/**
	 * 本通道不处理无ID的文件请求。
	 */
	@Override
	public void reqData(String localPath, String localFileName,
			String remotePath, boolean forceFlush) {
	}

	/**
	 * 向服务器请求一个资源文件，该方法仅向服务器发请求即返回，没有回调函数。
	 */
	@Override
	public void reqRes(int resId, boolean setBusy) {

		Integer iKey = new Integer(resId);
		// A pending placeholder or an arrived Res stops a repeat request.
		if (this.resBuffer.containsKey(iKey)) {
			return;
		}

		try {
			ByteArrayOutputStream baosPayload = new ByteArrayOutputStream();
			DataOutputStream dosPayload = new DataOutputStream(baosPayload);

			// 由资源Id生成文件名，格式为"123.dat"
			String fileName;
			fileName = resId + ".dat";

			GameboxAPI.writeUTF(fileName, dosPayload);
			// Type 0x100 request; getRes dispatches answers of type 0x1100.
			Packet mkPack = new Packet((short) 0x100, baosPayload
					.toByteArray());
			mkPack.setPlayId(socketPlayId);
			socketConn.sendPacket(mkPack);
			dosPayload.close();
	
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 说明已发过请求，不用再发。
		resBuffer.put(iKey, "");
		Debug.println("socket\u8bf7\u6c42\u8d44\u6e90\uff1a"+resId+"\u5171\uff1a"+resBuffer.size());
	}


}
