/*
 * Holds session-wide static state and sends the notice requests. requestNotices and requestNotice
 * each write a body into a named output stream, copy it into a byte array, close the stream and
 * hand the bytes to PacketBuffer with their request code. enter and restore both show a city on
 * FiefMapPage, but only enter first moves current into lastPage. The channel checks read
 * ChannelConfig values and are true only for the exact string 1.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;

import valneRen.conn.PacketBuffer;

/**
 * The running game session: the notice list (ids and titles from LoginFlow.readNoticeList, texts
 * from LoginFlow.readNotice), the city shown on the city map and the one before it, the fief of
 * the HD client, and the channel switches that change what the session shows.
 */
public class Session {
   /** Request of the notice list from a page on; answered by packet -32752. */
   public static final short NOTICE_LIST_PACKET = 4112;
   /** Request of one notice text; answered by packet -32750. */
   public static final short NOTICE_PACKET = 4114;

   public static String[] noticeIds;
   public static String[] noticeTitles;
   public static String[] noticeTexts;
   /** City shown on the city map, and the city shown before it. */
   public static long current = -1L;
   /**
    * Starts at -1. For example, after enter(5) and then enter(7), lastPage is 5 and current is 7;
    * restore never changes either.
    */
   public static long lastPage = -1L;
   public static long fiefId;
   public static String accountId = "";

   public static void requestNotices(int page) {
      BaseIO.openDos("reqNoticeList");
      // The page number is written as a short, so values above 32767 wrap.
      BaseIO.writeShort("reqNoticeList", (short) page);
      // The bytes are copied out before the stream is closed, then passed to PacketBuffer.
      byte[] data = BaseIO.dos2DataArray("reqNoticeList");
      BaseIO.closeDos("reqNoticeList");
      PacketBuffer.addPacket(NOTICE_LIST_PACKET, data);
   }

   public static void requestNotice(String id) {
      BaseIO.openDos("reqNotice");
      BaseIO.writeUTF("reqNotice", id);
      byte[] data = BaseIO.dos2DataArray("reqNotice");
      BaseIO.closeDos("reqNotice");
      PacketBuffer.addPacket(NOTICE_PACKET, data);
   }

   /** Shows a city on the city map, remembering the one shown before. */
   public static void enter(long cityId) {
      lastPage = current;
      current = cityId;
      FiefMapPage.enterCity(cityId);
   }

   /** Shows a city again without changing the remembered ones. */
   public static void restore(long cityId) {
      FiefMapPage.enterCity(cityId);
   }

   /** Opens a sub-page of the city map. */
   public static void open(int action) {
      FiefMapPage.handleAction(action);
   }

   public static boolean isSpecialServer() {
      // Any value other than exactly 1 counts as off.
      return ChannelConfig.getValue("channel.specialServer").equals("1");
   }

   public static boolean isReviewBuild() {
      return ChannelConfig.getValue("channel.review").equals("1");
   }

   public static boolean useNewIcon() {
      return ChannelConfig.getValue("channel.newIcon").equals("1");
   }
}
