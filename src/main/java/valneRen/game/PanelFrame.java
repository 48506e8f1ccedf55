package valneRen.game;

/**
 * GameUi's titled panel (drawPanel, bounds, buttonY, textColors) under the name the battle pages
 * use for it.
 */
public class PanelFrame extends GameUi {
}
