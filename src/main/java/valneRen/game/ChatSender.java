/*
 * Forwards to ChatPanel unchanged: send returns sendMessage's result, and channel maps a flag to a
 * type index.
 */
package valneRen.game;

/** Chat sending of {@link ChatPanel} under its callers' name. */
public class ChatSender {

   public static boolean send(int typeIndex, long cityId, String text, String receiver) {
      return ChatPanel.sendMessage(typeIndex, cityId, text, receiver);
   }

   public static int channel(int flag) {
      return ChatPanel.typeIndexOf(flag);
   }
}
