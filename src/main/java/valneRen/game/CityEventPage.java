/*
 * Opens the inherited event screen by calling its setTab with 1 and the requested block type.
 */
package valneRen.game;

/** The city's event screen the fief map opens as its mode 38: EventScreen (the hurdle menu) run inside the map. */
public class CityEventPage extends EventScreen {
   /** Opens on the first hurdle block of this type. */
   public static void open(int blockType) {
      setTab(1, blockType);
   }
}
