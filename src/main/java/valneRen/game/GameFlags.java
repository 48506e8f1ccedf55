/*
 * The one switch here is derived from AppState.mode on every call, so a mode change counts at
 * once.
 */
package valneRen.game;

/**
 * Switches of the client that change how shared texts are shown.
 */
public class GameFlags {
   /**
    * Whether rich text rows that do not open with a row mark join the row before them. The HD
    * client's texts (AppState mode 1) break their rows only at the marks.
    */
   public static boolean mergeRichText() {
      return AppState.mode == 1;
   }
}
