package valneRen.game;

/**
 * Same thing as CityCoordPage: the world map (page status 6) under the name the clan page reads
 * it by, for the dialog or page that is open over the map (focusState).
 */
public class GameMap extends CityCoordPage {
}
