package valneRen.game;

/** The map page (CityCoordPage), opened in one of its states, under its callers' name. */
public class ModeScreen extends CityCoordPage {
   /** Set by the opener when the page should go back to where it came from; the menu clears it. */
   public static boolean backFlag;
}
