package valneRen.gameHD;

import valneRen.game.MainMenuPage;

/** Same thing as MainMenuPage: the main menu the fief overview's fourth bottom button opens, as the city map's action 4 does. */
public class ActionPanel extends MainMenuPage {
}
