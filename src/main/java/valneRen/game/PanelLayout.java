package valneRen.game;

/**
 * PanelLayout is GameUi under the name its callers use: every member it has is GameUi's.
 */
public class PanelLayout extends GameUi {
}
