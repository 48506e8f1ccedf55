/*
 * Adds no state: update hands back MallPage.handleInput's frame result unchanged.
 */
package valneRen.game;

/** Same thing as MallPage: the mall the equipment popup of the general panel shows as its action 8. */
public class EquipSubPage extends MallPage {
   /** One input frame of the mall: -1 while it stays open, 0 once it closed. */
   public static int update() {
      return handleInput();
   }
}
