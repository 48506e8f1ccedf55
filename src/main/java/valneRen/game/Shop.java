package valneRen.game;

/**
 * The mall shown as a sub-view of the chat page: ChatPanel opens it when the player runs short of
 * an item, then draws and updates it (its sub-state 26) through here until the mall closes.
 */
public class Shop {
    // Set by the chat page when the mall is opened from it, so closing the mall returns there.
    public static byte returnFlag;

    /**
     * Lays out the mall, asks for the goods of the given category and shows it over the chat
     * page.
     */
    public static void openShop(int type) {
        valneRen.gameHD.MallPage.initPage();
        valneRen.gameHD.MallPage.requestPageItems(type);
        ChatPanel.openMenu(26);
    }

    public static void drawShop() {
        valneRen.gameHD.MallPage.render();
    }

    /**
     * Returns 0 once the mall has closed, -1 while it stays open.
     */
    public static int handleShop() {
        int result = valneRen.gameHD.MallPage.handleInput();
        if (result == 0) {
            returnFlag = 0;
        }
        return result;
    }
}
