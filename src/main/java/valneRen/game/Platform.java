/*
 * Reads the channel and OS name from ChannelConfig; name and getOsName return the same value.
 */
package valneRen.game;

/**
 * The channel and operating system the client was built for, read from the channel configuration.
 */
public class Platform {
   public static String getChannel() {
      return ChannelConfig.getChannel();
   }

   public static String getOsName() {
      return ChannelConfig.getOs();
   }

   public static String name() {
      return ChannelConfig.getOs();
   }
}
