/*
 * One shared instance polls a MenuStore menu each frame and turns a release into the selected
 * command's index.
 */
package valneRen.gameHD;

import valneRen.game.dispatch.MenuStore;

/**
 * The command bar of a page: a menu of commands of which one may be pressed in a frame.
 */
public class CommandBar {
   // the bar the running page polls
   public static final CommandBar current = new CommandBar();

   /**
    * Polls the named command menu and returns the index of the command released on it this
    * frame, or -1 when none was.
    */
   public int indexOf(String menu) {
      String event = MenuStore.update(menu, 3);
      // Only an event whose state digit is 2 counts as a release; any other state gives -1.
      return event.endsWith("2") ? MenuStore.getSelectedIndex(menu) : -1;
   }
}
