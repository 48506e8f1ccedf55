/*
 * Passes each frame's input to the lord view and copies its state back, so requestState follows
 * LordInfo.state.
 */
package valneRen.game;

/**
 * The lord looked up from the battle flow's country lists (BattleFlow page state 5 and menu 15)
 * while its reply is awaited; the view is the lord view of LordInfo.
 */
public class CountryRequest {
   // -1: closed, the lord was not found; 0: not open; 1: shown.
   public static byte requestState;
   /** Mode of the lookup. */
   public static byte state;

   /** Input while shown: 0 once the view is closed, -1 while it stays (see LordInfo.action). */
   public static int poll() {
      int result = LordInfo.action();
      requestState = LordInfo.state;
      return result;
   }

   /**
    * Works the same as poll; both names lead to the lord view.
    */
   public static int updateRequest() {
      return poll();
   }
}
