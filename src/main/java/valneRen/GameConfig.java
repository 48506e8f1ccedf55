/*
 * Holds process-wide client settings in static fields: launch arguments, server and base URLs,
 * session values and the client mode flags. Version, resource and client-type values are read from
 * ChannelConfig each time they are requested. Several getters are aliases that return the same
 * value, so they always agree. setArgs should run before getPasswordUrl, which falls back to
 * args[0] when baseUrl is unset.
 */
package valneRen;

import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.ChannelConfig;
import valneRen.game.GameSettings;

public class GameConfig {
   public static String[] args;
   public static String platform;
   public static String channelId;
   public static String serverUrl;
   public static String baseUrl;
   public static String token;
   public static String sessionId;
   public static int mode;
   /** Newest client version code announced by the server. */
   public static int latestVersion;
   /** 1 when the HD resource set is used (set with the client mode by GameSettings.loadSettings). */
   public static int resMode;
   public static int netMode;
   public static boolean wideIcons;

   /**
    * Uses the channel's gameKey and falls back to a built-in default when that value is null or
    * empty.
    */
   public static String getGameKey() {
      String key = ChannelConfig.getValue("gameKey");
      return key != null && !key.equals("") ? key : "diwang.sanguo";
   }

   public static String getFullVersion() {
      return ChannelConfig.getValue("version.fullnum");
   }

   public static long getResVersion() {
      return BaseUtil.longValue(ChannelConfig.getValue("version.res"));
   }

   public static int getVersionNum() {
      return BaseUtil.intValue(ChannelConfig.getValue("version.num"));
   }

   /**
    * getVersionCode, getVersion and getClientVersion all return the parsed version.num value.
    */
   public static int getVersionCode() {
      return getVersionNum();
   }

   public static int getVersion() {
      return getVersionNum();
   }

   public static int getClientVersion() {
      return getVersionNum();
   }

   public static String getVersionName() {
      return getFullVersion();
   }

   public static String getClientType() {
      return ChannelConfig.getTypeNum();
   }

   public static String getClientId() {
      return getClientInfo();
   }

   /** Whether new achievement notices wait to be shown. */
   public static boolean isAchieveNotifyOn() {
      return GameSettings.achieveNoticePending;
   }

   /**
    * The first argument becomes baseUrl, so newArgs must hold at least one entry.
    */
   public static void setArgs(String[] newArgs) {
      args = newArgs;
      baseUrl = newArgs[0];
   }

   public static void setServerUrl(String host) {
      serverUrl = host + "/kingWapServer/HttpClient";
   }

   /**
    * Joins the resource number and the type number with no separator; getClientId returns this
    * same string.
    */
   public static String getClientInfo() {
      return ChannelConfig.getResNum() + ChannelConfig.getTypeNum();
   }

   public static String getPasswordUrl() {
      if (baseUrl == null) {
         baseUrl = args[0];
      }

      String url = baseUrl;
      if (url.startsWith("http://")) {
         url = url.substring(7, url.length());
      }

      if (!url.endsWith("/")) {
         url = url + "/";
      }

      url = url + "system/user/password.action";
      return url;
   }

   public static String getSessionId() {
      return sessionId;
   }
}
