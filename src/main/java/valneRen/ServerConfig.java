/*
 * Static holder for the chosen server: the three fields start at 0 or null until other code sets
 * them, and selectServer keeps no copy of the address.
 */
package valneRen;

/**
 * The game server picked in the server list: selectServer points the game connection at it,
 * transferServer keeps the server of a pending character transfer, state is -100 once the login
 * on it succeeded, and serverType tells the battle data format of the server (0 without weapons).
 */
public class ServerConfig {
   public static String transferServer;
   public static int state;
   public static int serverType;

   public static void selectServer(String address) {
      GameConfig.setServerUrl(address);
   }
}
