/*
 * Holds the state shared with ConnectionPoller: a queue of up to 10 packets kept in parallel id,
 * payload and time arrays, 30 slots for response data that arrives in several parts, and the
 * cipher key. addPacket and its aliases send and sendPacket append to the queue, and
 * ConnectionPoller.exchangePackets drains it. getCipherKey builds the key once from a script file
 * and caches it. applyKey subtracts key bytes modulo 256, reversing the addition used when
 * payloads are sent.
 */
package valneRen.conn;

import scriptAPI.baseAPI.BaseIO;

public class PacketBuffer {
   /**
    * Written into every outgoing record and into its signature.
    */
   public static long timeStamp;
   public static short[] packetIds = new short[10];
   public static byte[][] payloads = new byte[10][];
   public static int pendingCount;
   public static boolean dirty;
   public static long[] packetTimes = new long[10];
   /**
    * A slot is free while its id is 0. uniqueData at the same index holds the bytes gathered so
    * far.
    */
   public static long[] uniqueIds = new long[30];
   public static byte[][] uniqueData = new byte[30][];
   public static byte[] cipherKey;
   public static short[] excludedIds;

   public static void setTimeStamp(long time) {
      timeStamp = time;
   }

   /**
    * Returns false once 10 packets are pending, and the packet is then not queued. Packets queued
    * here get a packet time of 0.
    */
   public static boolean addPacket(short packetId, byte[] payload) {
      if (pendingCount < packetIds.length) {
         packetIds[pendingCount] = packetId;
         payloads[pendingCount] = payload;
         packetTimes[pendingCount] = 0L;
         ++pendingCount;
         return true;
      } else {
         return false;
      }
   }

   /**
    * The first call reads a length-prefixed byte block from the script file and decodes it with
    * applyKey, using the UTF-written salt as the key. The result is cached, and null becomes an
    * empty array.
    */
   public static byte[] getCipherKey() {
      if (cipherKey == null) {
         BaseIO.openDis("/script/1590000.k", "propsencryKey");
         byte[] file = BaseIO.dis2ByteArray("propsencryKey");
         BaseIO.closeDis("propsencryKey");
         BaseIO.openDis(file, "propsencryKeyInsname");
         int length = BaseIO.readInt("propsencryKeyInsname");
         byte[] stored = new byte[length];

         for(int i = 0; i < length; ++i) {
            stored[i] = BaseIO.readByte("propsencryKeyInsname");
         }

         BaseIO.closeDis("propsencryKeyInsname");
         BaseIO.openDos("propsencryKeyIDos");
         BaseIO.writeUTF("propsencryKeyIDos", "SIGNING_SALT_PLACEHOLDER");
         byte[] salt = BaseIO.dos2DataArray("propsencryKeyIDos");
         BaseIO.closeDos("propsencryKeyIDos");
         cipherKey = applyKey(salt, stored);
      }

      if (cipherKey == null) {
         cipherKey = new byte[0];
      }

      return cipherKey;
   }

   /**
    * Cycles through the key and subtracts each key byte from the data byte, adding 256 when the
    * data byte is smaller. For example, data -106 with key 50 gives -106 + 256 - 50 = 100. A null
    * key returns null.
    */
   public static byte[] applyKey(byte[] key, byte[] data) {
      if (key != null) {
         byte[] result = new byte[data.length];
         int keyPos = 0;

         for(int i = 0; i < result.length; ++i) {
            if (keyPos == key.length) {
               keyPos = 0;
            }

            if (data[i] >= key[keyPos]) {
               result[i] = (byte)(data[i] - key[keyPos]);
            } else {
               result[i] = (byte)(data[i] + 256 - key[keyPos]);
            }

            ++keyPos;
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * send and sendPacket are plain aliases of addPacket with the same 10-packet limit.
    */
   public static boolean send(short packetId, byte[] payload) {
      return addPacket(packetId, payload);
   }

   public static boolean sendPacket(short packetId, byte[] payload) {
      return addPacket(packetId, payload);
   }
}
