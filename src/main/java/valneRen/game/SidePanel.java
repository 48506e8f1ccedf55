/*
 * Paints the title list's background: the panel frame first, then its command menu with both draw
 * flags off.
 */
package valneRen.game;

import valneRen.game.dispatch.MenuStore;

/**
 * Background layer of the achievement screen's title list (AchievePanel kind 1): the titled
 * panel and its command menu, drawn without focus under the states that paint over it.
 */
public class SidePanel {

    public static void draw() {
        // The same panel title the title list uses: another player's titles or one's own.
        GameUi.drawPanel(AchievePanel.pageType == 1 ? (short) 8280 : (short) 2610);
        // Drawn after the panel, so the menu sits on top of the frame.
        MenuStore.draw(AchievePanel.minetitleKey, false, false);
    }
}
