/*
 * Routes the chat page's player view and social requests. requestInfo opens LordInfo and copies
 * its state into infoState, handleInfo runs LordInfo's input each frame and copies the state
 * again, and drawInfo paints the view. The friend, find and list requests go out through
 * ClanPanel. infoState mirrors LordInfo.state only as of the last open or input frame.
 */
package valneRen.game;

/**
 * A player's details opened from the chat page (ChatPanel menu 23) and the chat's friend, find
 * and blacklist requests. The chat asks for the role through Outline.showPlayerInfo; the view is
 * the lord view of LordInfo, which takes over the reply's ClanPanel.target* fields.
 */
public class PlayerInfo {
   // -1: closed, the role was not found; 0: not open; 1: shown.
   public static byte infoState;
   /** Mode the view was opened with. */
   public static byte viewMode;
   /** Where the view was opened from; the chat list is 0. */
   public static byte infoSource;
   /** Kind of social list asked for by requestList. */
   public static byte listKind;
   /** Time left before the chat may report a player again. */
   public static long blacklistTime;

   /** Shows the view with the request text in its fields until the role's reply arrives. */
   public static void requestInfo(int mode) {
      // Clears TopList's pending request state before the view opens.
      TopList.resetRequestState();
      LordInfo.open(mode);
      // Stored after LordInfo.open, so it records the mode this opening used.
      viewMode = (byte) mode;
      infoState = LordInfo.state;
   }

   /** Input while shown: 0 once the view is closed, -1 while it stays (see LordInfo.action). */
   public static int handleInfo() {
      int result = LordInfo.action();
      // Copied after action, so a close seen in this frame shows in infoState at once.
      infoState = LordInfo.state;
      return result;
   }

   public static void drawInfo() {
      LordInfo.draw();
   }

   public static void requestAddFriend(long roleId, String roleName, int followFlag, int opCode) {
      // followFlag and opCode are passed through unchanged; ClanPanel decides what they select.
      ClanPanel.sendRoleRelation(roleId, roleName, followFlag, opCode);
   }

   /** Looks a player up by name (or by id when the name is null). */
   public static void requestFindPlayer(long roleId, String roleName) {
      ClanPanel.requestRoleInfo(roleId, roleName);
   }

   /** Asks for one of the social lists (record types 0 to 5). */
   public static void requestList(int type) {
      ClanPanel.sendSocialInfo(type);
   }
}
