package valneRen.game;

/**
 * GameUi's main frame (contentRect and its update) under the name the battle menu uses for it.
 */
public class MainFrame extends GameUi {
}
