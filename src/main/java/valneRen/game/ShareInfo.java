package valneRen.game;

/** The copy attack the battle scene's result bar sends (ComfiefCommands): the fief it leaves from. */
public class ShareInfo extends ComfiefCommands {
   /** Fief the send leaves from, -1 before one was asked. */
   public static long slot = -1L;
}
