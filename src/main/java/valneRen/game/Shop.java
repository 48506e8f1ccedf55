/*
 * Opens, draws and runs the chat page's mall sub-view on top of MallPage. openShop rebuilds the
 * shared comment menu and item list from TipDialog's layout box, resets MallPage's state, asks for
 * page 1 of the goods and switches the chat panel to menu 26. After that, drawShop and handleShop
 * run each frame. handleShop decides when the mall counts as closed and resets MallPage.active and
 * returnFlag.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

/**
 * The mall shown as a sub-view of the chat page: ChatPanel opens it when the player runs short of
 * an item, then draws and updates it (its sub-state 26) through here until the mall closes. It is
 * the mall page's (MallPage) page of the given index (9: the silver mall page, its mode 25).
 */
public class Shop {
    // Set by the chat page when the mall is opened from it, so closing the mall returns there.
    public static byte returnFlag;

    /**
     * Lays out the page's goods list and its buttons (the page's four menu entries: 0 and 3 close
     * it, 1 and 2 turn the page), asks for the goods of the given page index and shows it over the
     * chat page.
     */
    public static void openShop(int type) {
        // the page's number label (between its page arrows) is a label of kind 8
        GameUi.labelWidth = TipDialog.getItemWidth(8);
        // Every position derives from TipDialog's layout box.
        int x = TipDialog.layoutX;
        int w = TipDialog.layoutW;
        int buttonW = TipDialog.getItemWidth(8);
        // Buttons sit 5 pixels above the box's bottom edge; for example, layoutY 40, layoutH 300
        // and item height 30 give buttonY 305.
        int buttonY = TipDialog.layoutY + TipDialog.layoutH - 5 - TipDialog.getItemHeight(8);
        int arrowW = BaseRes.getResWidth(MallPage.panelImageId, 0);
        int arrowH = BaseRes.getResHeight(MallPage.panelImageId, 0);
        // Page arrows sit one arrow height plus 5 above the buttons, sized from frame 0 of the
        // mall panel image.
        int arrowY = buttonY - 5 - arrowH;
        String[] items = {"silvermallshop", "silvermalluppage", "silverdownpage", "silvermallreturn"};
        // The menu is removed before its buttons are added, so reopening the mall rebuilds it from
        // scratch.
        MenuStore.removeMenu(MallPage.commentListKey, true);
        GameUi2.addButton(items[0], 8, 8009, 8009, "", buttonW);
        GameUi2.addButton(items[1], arrowW, arrowH);
        GameUi2.addButton(items[2], arrowW, arrowH);
        GameUi2.addButton(items[3], 8, 2547, 2547, "", buttonW);
        // Positions are added only on a 0 result: Shop at the box's left, Return at its right, and
        // the arrows on either side of the centred number label.
        if (MenuStore.addFreeMenu(MallPage.commentListKey) == 0) {
            MenuStore.addPositionedItem(MallPage.commentListKey, items[0], x + 5, buttonY);
            // Example: with screenW 480 and labelWidth 80, the up arrow's right edge is at 195 and
            // the down arrow starts at 285.
            MenuStore.addPositionedItem(MallPage.commentListKey, items[1], (GameUi.screenW - GameUi.labelWidth) / 2 - 5 - arrowW, arrowY);
            MenuStore.addPositionedItem(MallPage.commentListKey, items[2], (GameUi.screenW + GameUi.labelWidth) / 2 + 5, arrowY);
            MenuStore.addPositionedItem(MallPage.commentListKey, items[3], x + w - 5 - buttonW, buttonY);
        }
        ScrollList.removeList(MallPage.itemListKey);
        // The list spans the box width minus 5 on each side, from 5 below textY down to 5 above
        // the arrows.
        ScrollList.addList(MallPage.itemListKey, new short[]{(short) (x + 5), (short) (TipDialog.textY + 5), (short) (w - 10), (short) (arrowY - 5 - TipDialog.textY - 5)});
        // A null mainRect marks the main list as not laid out; handleShop relies on it to detect a
        // return to mode 2.
        MallPage.mainRect = null;
        MallPage.active = 1;
        MallPage.mode = 25;
        MallPage.subMode = 0;
        // Starting on page 1 with pageChanged set has MallPage refresh; the request for page 1's
        // goods follows.
        MallPage.currentPage = 1;
        MallPage.pageChanged = true;
        MallPage.requestGoods(type, 1);
        ChatPanel.openMenu(26);
    }

    public static void drawShop() {
        MallPage.tick();
    }

    /**
     * Returns 0 once the mall has closed (its Return or a purchase's OK handed back to mode 2
     * without the main list, which only the Shop button lays out, or the main list's Back, which
     * leaves the chat page too: the chat panel's menu still asks here), else what the page's frame
     * returned.
     */
    public static int handleShop() {
        int result = MallPage.handleInput();
        // && binds tighter than ||, so mode 2 closes the mall only together with a null mainRect.
        if (result == 0 || MallPage.active == 0 || MallPage.mode == 2 && MallPage.mainRect == null) {
            MallPage.active = 0;
            returnFlag = 0;
            return 0;
        }
        return result;
    }
}
