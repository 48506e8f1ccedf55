/*
 * Static accessors that forward to other classes' state: the account from
 * NetRespPoller.lastAccount, the tag from ChannelConfig and the mode from GameConfig.
 */
package valneRen.game;

import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;

/**
 * What the client knows about its login: the account last sent to the passport server, the
 * server tag of the channel and the client version mode received at login.
 */
public class ClientInfo {
   public static String getAccount() {
      return NetRespPoller.lastAccount;
   }

   public static String getPlatformName() {
      return ChannelConfig.getServerTag();
   }

   public static int version() {
      return GameConfig.mode;
   }
}
