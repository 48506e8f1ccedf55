/*
 * Moves queued packets from PacketBuffer to the server over two named HTTP channels and handles
 * what comes back; pollActions is the per-tick entry point. An idle host with queued packets gets
 * one request that carries the whole queue: a header, then for each packet its times, length, id,
 * a signature and a payload that may be encrypted. Response entries are either merged into
 * PacketBuffer's multi-part slots and answered by queuing an empty packet, or decoded and passed
 * to ServerDataCache. Busy flags, a 30-second timeout and the shared dirty flag decide when
 * connections and the part slots are reset.
 */
package valneRen.conn;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.game.ChannelConfig;

public class ConnectionPoller {
   /**
    * Channel names passed to BaseIO. busy and lastRequestTime are sized from this array, so each
    * name has a matching slot at the same index.
    */
   public static String[] hosts = new String[]{"h1", "h2"};
   /**
    * True while a request on that host waits for its response. It is set on send and cleared on
    * response, on timeout or by reconnect.
    */
   public static boolean[] busy = new boolean[hosts.length];
   public static long[] lastRequestTime = new long[hosts.length];
   /**
    * Overwritten by each response entry read. It decides both whether that entry is decoded and
    * whether later outgoing payloads are encrypted.
    */
   public static boolean encrypted;

   public static void exchangePackets() {
      BaseUtil.getCurTime();
      String serverUrl = GameConfig.serverUrl;
      // At most one response is read per call, so a second ready host is read on the next call.
      boolean responseHandled = false;

      for(int host = 0; host < busy.length; ++host) {
         String hostName = hosts[host];
         byte[] request = null;
         int index;
         // The whole queue goes into one request. Once the first idle host has taken it, the other
         // host gets nothing this call.
         if (!busy[host] && PacketBuffer.pendingCount > 0) {
            if (PacketBuffer.pendingCount > 0) {
               // The same sendTime goes into the header and into the signature of every packet in
               // this request.
               long sendTime = PageMain.getCurTime();
               // Closing before opening ensures the request is written into a freshly opened
               // stream.
               BaseIO.closeDos("packet");
               BaseIO.openDos("packet");
               // For example, version 12, client info "3A" and channel "7" give the header
               // "12`3A`7".
               BaseIO.writeUTF(
                  "packet",
                  "" + GameConfig.getVersionNum() + "`" + GameConfig.getClientInfo() + "`" + ChannelConfig.getChannelNum()
               );
               BaseIO.writeLong("packet", sendTime);
               // The count is written as one byte. It stays at 10 or less because addPacket and
               // the response re-queue both stop at the array length.
               BaseIO.writeByte("packet", (byte)PacketBuffer.pendingCount);

               byte[] payload;
               for(index = 0; index < PacketBuffer.pendingCount; ++index) {
                  // Record layout: timeStamp, packet time, payload length as a short, packet id,
                  // signature, payload. The length is that of the plain payload, and the cipher
                  // has the same length.
                  BaseIO.writeLong("packet", PacketBuffer.timeStamp);
                  BaseIO.writeLong("packet", PacketBuffer.packetTimes[index]);
                  BaseIO.writeShort("packet", (short)PacketBuffer.payloads[index].length);
                  BaseIO.writeShort("packet", PacketBuffer.packetIds[index]);
                  // Java evaluates short + long + long numerically before appending the string. So
                  // id 4100, sendTime 1000 and timeStamp 5 hash "5105" followed by the salt, not
                  // the three numbers joined as text.
                  BaseIO.writeUTF(
                     "packet", BaseUtil.md5(PacketBuffer.packetIds[index] + sendTime + PacketBuffer.timeStamp + "SIGNING_SALT_PLACEHOLDER")
                  );
                  payload = PacketBuffer.payloads[index];
                  if (encrypted) {
                     short packetId = PacketBuffer.packetIds[index];
                     if (PacketBuffer.excludedIds == null) {
                        // The exclusion list is created on the first encrypted send and reused on
                        // later calls.
                        PacketBuffer.excludedIds = new short[]{4096, 4098, 4101, 4118, 4099, 4097};
                     }

                     // packets with these ids are always sent in plain form
                     boolean excluded = false;
                     short[] excludedIds = PacketBuffer.excludedIds;
                     int excludedCount = excludedIds == null ? 0 : excludedIds.length;

                     for(int pos = 0; pos < excludedCount; ++pos) {
                        if (PacketBuffer.excludedIds[pos] == packetId) {
                           excluded = true;
                           break;
                        }
                     }

                     if (!excluded) {
                        // Each byte gets the key byte at the same position added to it, cycling
                        // through the key and wrapping on overflow. For example, plain 100 with
                        // key 50 gives (byte)150 = -106. applyKey undoes this by subtraction.
                        byte[] key = PacketBuffer.getCipherKey();
                        byte[] plain = PacketBuffer.payloads[index];
                        if (key != null) {
                           byte[] cipher = new byte[plain.length];
                           int keyPos = 0;

                           for(int pos = 0; pos < cipher.length; ++pos) {
                              if (keyPos == key.length) {
                                 keyPos = 0;
                              }

                              cipher[pos] = (byte)(plain[pos] + key[keyPos]);
                              ++keyPos;
                           }

                           payload = cipher;
                        } else {
                           payload = null;
                        }
                     }
                  }

                  BaseIO.writeByteArray("packet", payload);
               }

               // The queue counter is reset only after every record is serialized. Payload
               // references stay in the arrays until later packets overwrite them.
               request = BaseIO.dos2DataArray("packet");
               BaseIO.closeDos("packet");
               PacketBuffer.pendingCount = 0;
            }

            // The password URL travels with each request. busy and lastRequestTime are then set
            // for the timeout check below.
            BaseIO.openHttp(hostName, serverUrl, request, GameConfig.getPasswordUrl());
            busy[host] = true;
            lastRequestTime[host] = BaseUtil.getCurTime();
         }

         if (!responseHandled && BaseIO.checkRespData(hostName)) {
            BaseIO.openDis(BaseIO.pollRespData(hostName), "respPack");
            // Response layout: a group count, then for each group an entry count and its entries.
            // Both counts are signed bytes, so a count above 127 reads as negative and its loop
            // runs zero times.
            byte groupCount = BaseIO.readByte("respPack");

            for(index = 0; index < groupCount; ++index) {
               byte entryCount = BaseIO.readByte("respPack");
               boolean handled = false;

               for(int entry = 0; entry < entryCount; ++entry) {
                  // The first long of each entry is read only to advance the stream.
                  BaseIO.readLong("respPack");
                  long id = BaseIO.readLong("respPack");
                  encrypted = BaseIO.readBoolean("respPack");
                  int length = BaseIO.readInt("respPack");
                  short packetId = BaseIO.readShort("respPack");
                  boolean keep = BaseIO.readBoolean("respPack");
                  byte[] data = new byte[length];
                  BaseIO.readByteArray("respPack", data);

                  // data split over several responses is joined under its id
                  int slot;
                  // Looks for a slot already gathering this id. The stored chunk and then the new
                  // one are written into the bufferUniqueData stream. The merged bytes are kept
                  // while keep is true; otherwise the slot is freed and the merged data is
                  // dispatched.
                  for(slot = 0; slot < PacketBuffer.uniqueIds.length; ++slot) {
                     if (PacketBuffer.uniqueIds[slot] == id) {
                        BaseIO.openDos("bufferUniqueData");
                        if (PacketBuffer.uniqueData[slot] != null) {
                           BaseIO.writeByteArray("bufferUniqueData", PacketBuffer.uniqueData[slot]);
                        }

                        BaseIO.writeByteArray("bufferUniqueData", data);
                        data = BaseIO.dos2DataArray("bufferUniqueData");
                        BaseIO.closeDos("bufferUniqueData");
                        if (keep) {
                           PacketBuffer.uniqueData[slot] = data;
                        } else {
                           PacketBuffer.uniqueIds[slot] = 0L;
                           PacketBuffer.uniqueData[slot] = null;
                        }
                        break;
                     }
                  }

                  // A kept chunk with no matching slot takes the first free slot, one whose id is
                  // 0, and sets dirty. If all 30 slots are in use, the chunk is not stored.
                  if (keep && slot >= PacketBuffer.uniqueIds.length) {
                     for(slot = 0; slot < PacketBuffer.uniqueIds.length; ++slot) {
                        if (PacketBuffer.uniqueIds[slot] == 0L) {
                           PacketBuffer.dirty = true;
                           PacketBuffer.uniqueIds[slot] = id;
                           PacketBuffer.uniqueData[slot] = data;
                           break;
                        }
                     }
                  }

                  // A kept chunk queues an empty packet with the same packet id and the entry id
                  // as its packet time, so the next request reports it. If the queue already holds
                  // 10, nothing is queued.
                  if (keep) {
                     slot = PacketBuffer.pendingCount;
                     if (slot < PacketBuffer.packetIds.length) {
                        PacketBuffer.packetIds[slot] = packetId;
                        PacketBuffer.payloads[slot] = new byte[0];
                        PacketBuffer.packetTimes[slot] = id;
                        ++PacketBuffer.pendingCount;
                     }
                  } else {
                     if (encrypted) {
                        data = PacketBuffer.applyKey(PacketBuffer.getCipherKey(), data);
                     }

                     // Within a group only the last entry's dispatch result counts. If it is true,
                     // the remaining groups are left unread and the stream is closed.
                     handled = ServerDataCache.dispatchResponse(packetId, data, "packetExe");
                  }
               }

               if (handled) {
                  break;
               }
            }

            BaseIO.closeDis("respPack");
            busy[host] = false;
            responseHandled = true;
         }

         // A request still open after 30000 ms has its connection closed, and the host becomes
         // idle for the next call.
         if (busy[host] && BaseUtil.getCurTime() - lastRequestTime[host] >= 30000L) {
            busy[host] = false;
            BaseIO.closeHttp(hostName);
         }
      }

      // All 30 part slots are wiped only when nothing is queued, no host is busy and a slot was
      // assigned since the last wipe. This includes chunks still waiting for more parts.
      if (PacketBuffer.pendingCount <= 0 && PacketBuffer.dirty) {
         boolean allIdle = true;

         for(int host = 0; host < busy.length; ++host) {
            if (busy[host]) {
               allIdle = false;
            }
         }

         if (allIdle) {
            PacketBuffer.dirty = false;
            int slot = 0;

            while(true) {
               if (slot >= PacketBuffer.uniqueIds.length) {
                  return;
               }

               PacketBuffer.uniqueIds[slot] = 0L;
               PacketBuffer.uniqueData[slot] = null;
               ++slot;
            }
         }
      }
   }

   /** Drops every open exchange; the next exchangePackets opens the connections again. */
   public static void reconnect() {
      // The pending queue and the part slots are left untouched, so queued packets go out with the
      // next request.
      for(int host = 0; host < hosts.length; ++host) {
         BaseIO.closeHttp(hosts[host]);
         busy[host] = false;
      }
   }

   public static void pollActions() {
      exchangePackets();
   }
}
