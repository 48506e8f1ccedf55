package valneRen.game;

/**
 * Login options of the channel, read from its configuration file: "1" turns an option on.
 */
public class LoginSettings {
   /** "1" where the channel lets players in as guests. */
   public static String guestLoginFlag = ChannelConfig.getValue("channel.guestLogin");
   /** "1" where the channel registers players with a quick (generated) account. */
   public static String quickLoginFlag = ChannelConfig.getValue("channel.quickLogin");
}
