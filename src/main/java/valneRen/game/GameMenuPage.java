/*
 * Runs a menu page as a state machine over a flat item table. loadItems fills parallel arrays, and
 * selectById turns a parent key into the list of its child ids. update moves between the main menu
 * (state 0), a scrollable child list (2), a text view (3) and a cursor view (5), and draw renders
 * whatever state update leaves. All state is static. While a tip dialog is open it takes every
 * input before any menu does.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.LocalizedText;

public class GameMenuPage {

    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    /**
     * Page state read by update and draw: 0 main menu, 2 child list, 3 text view, 5 cursor view;
     * no other value is handled.
     */
    public static byte state;
    /**
     * Ids of the children of selectedId, in table order; row i of the scroll list and of draw
     * stands for currentItems[i].
     */
    public static short[] currentItems;
    /**
     * Focus inside state 2: 0 on the item list, 1 on the return button. The side with focus is
     * updated with mode 3, the other with mode 2.
     */
    public static short subMenuMode;
    /**
     * Panel size, recomputed from TipDialog's layout by buildMainMenu, buildSecondMenu and the
     * text view setup before each use.
     */
    public static int panelX = 0;
    public static int panelY = 0;
    /**
     * Focus in state 3: 1 on the return menu, 0 on the illu button; key 1 toggles it from 1 to 0.
     */
    public static byte illuPhase;
    /**
     * Scales with screen width in integer steps: 240 gives 5, 320 gives 1600 / 240 = 6. Static
     * fields initialise top to bottom, so this must stay above buttonSize.
     */
    public static int spacing = (5 * screenWidth) / 240;
    /**
     * Width of the return buttons, e.g. 40 + 2 * 5 = 50 on a 240 wide screen.
     */
    public static int buttonSize = 40 + (2 * spacing);
    /**
     * Height of a type 8 item, the type every return button here is created with.
     */
    public static int buttonHeight = TipDialog.getItemHeight(8);
    public static int cursorIndex;
    public static String[] illuLines;
    /**
     * Parent keys of the groups opened by main menu entries 1 to 4, which pass menuCodes[0] to
     * menuCodes[3] to selectById.
     */
    public static final int[] menuCodes = new int[]{1, 30, 50, 70, 81};
    /**
     * Key of the last successful selectById call. After a child is chosen it holds that child's
     * id, so itemTargets[indexOfItem(selectedId)] leads back to the list it came from.
     */
    public static short selectedId;
    /**
     * Parallel arrays filled by loadItems, one slot per record: id, a flag byte, parent id, type
     * code and text.
     */
    public static short[] itemIds;
    public static byte[] itemFlags;
    public static short[] itemTargets;
    public static byte[] itemCodes;
    public static String[] itemTexts;
    public static String lastText;

    /**
     * Two passes: the first counts items whose parent is key so the array is sized exactly, the
     * second copies their ids in table order. With matches it sets selectedId and currentItems and
     * returns the first child's type code; with none, or before loadItems, it returns -1 and
     * leaves both fields alone. Example: ids {10,11,12}, parents {1,1,30}, codes {2,3,1}: key 1
     * gives currentItems {10,11} and returns 2.
     */
    public static int selectById(short key) {
        int selected;
        short[] matched;
        if (itemIds != null) {
            selected = 0;
            for (int idx = 0; idx < itemIds.length; ++idx) {
                if (itemTargets[idx] == key) {
                    ++selected;
                }
            }
            matched = new short[selected];
            if (selected > 0) {
                selected = 0;
                for (int idx = 0; idx < itemIds.length; ++idx) {
                    if (itemTargets[idx] != key) continue;
                    matched[selected] = itemIds[idx];
                    ++selected;
                }
            }
        } else {
            matched = null;
        }
        if (matched != null && matched.length > 0) {
            // matched holds ids, not slots, so each is looked up again; a duplicate id resolves to
            // its first slot.
            int citem = indexOfItem(matched[0]);
            selectedId = key;
            currentItems = matched;
            return itemCodes[citem];
        }
        return -1;
    }

    /**
     * Returns 0 only when main menu entry 6 is chosen; every other path, state 5's back included,
     * returns -1.
     */
    public static int update() {
        int returnValue = -1;
        // While a tip is open the page ignores its own menus; a result of 0 or more closes the tip
        // and ends this call.
        if (TipDialog.isClosable()) {
            int diaResult = TipDialog.checkResult();
            if (diaResult >= 0) {
                TipDialog.closable = false;
            }
        } else {
            switch (state) {
                case 0: {
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        LayoutHelper.clearInputAndShowText("maimenu", 1, "maimenu");
                    }
                    String menuResult = valneRen.game.dispatch.MenuStore.update("maimenu", 3);
                    // Only a result ending in "2" acts on the chosen entry.
                    if (menuResult.endsWith("2")) {
                        byte resultIndex = valneRen.game.dispatch.MenuStore.getSelectedIndex("maimenu");
                        // Entries 1 to 4 open a group only when selectById returns 1. Any other
                        // code, -1 included, keeps the main menu, though a match with another code
                        // has already replaced currentItems and selectedId.
                        switch (resultIndex) {
                            case 1: {
                                if (GameMenuPage.selectById((short) GameMenuPage.menuCodes[0]) != 1) break;
                                state = 2;
                                GameMenuPage.buildSecondMenu();
                                break;
                            }
                            case 2: {
                                if (GameMenuPage.selectById((short) GameMenuPage.menuCodes[1]) != 1) break;
                                state = 2;
                                GameMenuPage.buildSecondMenu();
                                break;
                            }
                            case 3: {
                                if (GameMenuPage.selectById((short) GameMenuPage.menuCodes[2]) != 1) break;
                                state = 2;
                                GameMenuPage.buildSecondMenu();
                                break;
                            }
                            case 4: {
                                if (GameMenuPage.selectById((short) GameMenuPage.menuCodes[3]) != 1) break;
                                state = 2;
                                GameMenuPage.buildSecondMenu();
                                break;
                            }
                            case 0: {
                                TipDialog.showWarning(LocalizedText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                                break;
                            }
                            case 5: {
                                PageMain.setStatus(4);
                                AccountController.resetState();
                                break;
                            }
                            // As the last case it needs no break; returnValue 0 starts the
                            // teardown below.
                            case 6: {
                                valneRen.game.dispatch.MenuStore.removeMenu("maimenu", true);
                                returnValue = 0;
                            }
                        }
                    }
                    // The scroll lists, menu store and GameUi2 are cleared before 0 goes back to
                    // the caller.
                    if (returnValue == 0) {
                        valneRen.game.dispatch.ScrollList.clearAll();
                        valneRen.game.dispatch.MenuStore.reset();
                        GameUi2.clear();
                        returnValue = 0;
                        break;
                    }
                    returnValue = -1;
                    break;
                }
                // keyAction 0 lets the page read keys itself; 2 activates the focused side; any
                // other value skips both.
                case 2: {
                    boolean interaction = false;
                    int keyAction = TipDialog.pollInput();
                    if (keyAction == 0) {
                        // From the return button (menu index 0), key 1 moves focus back up to the
                        // list.
                        if (GameMenuPage.subMenuMode == 1 && valneRen.game.dispatch.MenuStore.getSelectedIndex("secondmenu") == 0 && BaseInput.isSingleKeyPressed(1)) {
                            GameMenuPage.subMenuMode = 0;
                            BaseInput.clearState();
                        }
                        // Key 262144 jumps focus to the return button and ends the call before the
                        // menu or list see input.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            GameMenuPage.subMenuMode = 1;
                            TipDialog.resetTimer();
                            BaseInput.clearState();
                            returnValue = -1;
                            break;
                        }
                        // A result ending in "2" activates the focused side below; one ending in
                        // "1" gives focus to the return button and ends the call.
                        String secondMenuResult = valneRen.game.dispatch.MenuStore.update("secondmenu", GameMenuPage.subMenuMode == 1 ? 3 : 2);
                        if (secondMenuResult.endsWith("2")) {
                            interaction = true;
                            BaseInput.clearState();
                        } else if (secondMenuResult.endsWith("1")) {
                            GameMenuPage.subMenuMode = 1;
                            returnValue = -1;
                            break;
                        }
                        // An empty list cannot hold focus, so it passes to the return button, as
                        // happens when currentItems was null at buildSecondMenu.
                        if (valneRen.game.dispatch.ScrollList.getItemCount("secondmenu") <= 0 && GameMenuPage.subMenuMode == 0) {
                            GameMenuPage.subMenuMode = 1;
                        } else {
                            // A value equal to the item count while the list has focus moves focus
                            // to the return button. -100 or less gives it back to the list. 10000
                            // or more gives it to the list and activates the selected row.
                            int scroll = valneRen.game.dispatch.ScrollList.handleInput("secondmenu", GameMenuPage.subMenuMode == 0 ? 3 : 2);
                            if (scroll == valneRen.game.dispatch.ScrollList.getItemCount("secondmenu") && GameMenuPage.subMenuMode == 0) {
                                GameMenuPage.subMenuMode = 1;
                                BaseInput.clearState();
                            } else if (scroll <= -100) {
                                GameMenuPage.subMenuMode = 0;
                            } else if (scroll >= 10000) {
                                GameMenuPage.subMenuMode = 0;
                                interaction = true;
                            }
                        }
                    }
                    if (keyAction == 2 || interaction) {
                        // The chosen row's id becomes the new key: selectById descends into its
                        // children and the returned code picks the action. An item with no
                        // children returns -1, no branch runs, and currentItems and selectedId
                        // stay as they were.
                        if (GameMenuPage.subMenuMode == 0) {
                            int curIndex = valneRen.game.dispatch.ScrollList.getSelected("secondmenu");
                            int curType = GameMenuPage.selectById(GameMenuPage.currentItems[curIndex]);
                            if (curType == 4) {
                                TipDialog.showWarning(LocalizedText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                                // Type 4 is refused. selectedId is now the chosen item, so its
                                // parent id reloads the list it was picked from.
                                selectById(itemTargets[indexOfItem(selectedId)]);
                            } else if (curType == 1) {
                                buildSecondMenu();
                            } else if (curType == 2) {
                                // Type 2 opens the text view. The first child's text is measured
                                // at the panel width less 20, plus one font height, and passed to
                                // moveButton. It is then split on "%" into the lines draw prints.
                                GameMenuPage.panelX = TipDialog.layoutW - 10;
                                GameMenuPage.panelY = TipDialog.textH - 15 - buttonHeight;
                                int textH = TipDialog.measureText(itemTexts[indexOfItem(currentItems[0])], panelX - 20) + fontHeight;
                                GameUi2.hideButton("illu");
                                GameUi2.setButtonRect("illu", new short[]{
                                    (short) (TipDialog.layoutX + 5),
                                    (short) (TipDialog.textY + 5),
                                    (short) panelX,
                                    (short) (panelY - 10)
                                });
                                GameUi2.moveButton("illu", panelX, textH);
                                // Removing the old illu menu gives each visit a fresh menu; the
                                // return item is added only when addMenu reports 0.
                                valneRen.game.dispatch.MenuStore.removeMenu("illu", true);
                                GameUi2.addButton("illureturn", 8, 2547, 2547, "", buttonSize);
                                if (valneRen.game.dispatch.MenuStore.addMenu("illu", TipDialog.layoutX + panelX - buttonSize, TipDialog.layoutY + TipDialog.layoutH - 5 - buttonHeight, buttonSize, buttonHeight) == 0) {
                                    valneRen.game.dispatch.MenuStore.addItem("illu", "illureturn");
                                }
                                illuLines = ExtAPI.split(itemTexts[indexOfItem(currentItems[0])], "%");
                                // The text view starts with focus on its return menu.
                                illuPhase = 1;
                                state = 3;
                            } else if (curType == 3) {
                                // Type 3 shows a one-button tip and reloads the parent list; the
                                // tip then owns input until checkResult closes it.
                                TipDialog.closable = true;
                                TipDialog.showButtons(LocalizedText.getText(2114, "di_\u7cbe\u5f69\u622a\u56fe", null), 1);
                                selectById(itemTargets[indexOfItem(selectedId)]);
                            }
                            returnValue = -1;
                            break;
                        }
                        // With focus on the return button, activation rebuilds the main menu and
                        // returns to state 0.
                        if (GameMenuPage.subMenuMode == 1) {
                            state = 0;
                            buildMainMenu();
                            returnValue = -1;
                            break;
                        }
                    }
                    returnValue = -1;
                    break;
                }
                case 3: {
                    int iresult = GameUi2.getButtonState("illu", illuPhase == 0 ? 3 : 2);
                    // Focus goes to the return menu when the button reports 2 or when slot 3 of
                    // its rect is at least slot 7.
                    boolean rb =
                            iresult == 2 || GameUi2.getButtonRect("illu")[3] >= GameUi2.getButtonRect("illu")[7];
                    if (rb) {
                        illuPhase = 1;
                        if (iresult == 2) {
                            BaseInput.clearState();
                        }
                    }
                    if (BaseInput.isSingleKeyPressed(1) && illuPhase == 1) {
                        illuPhase = 0;
                        BaseInput.clearState();
                    }
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        LayoutHelper.clearInputAndShowText("illu", 1, "illu");
                    }
                    // A result ending in "2" goes back to state 2. It reloads currentItems from
                    // the parent id without calling buildSecondMenu, so the existing secondmenu
                    // list is reused.
                    String illuResult = valneRen.game.dispatch.MenuStore.update("illu", illuPhase != 1 ? 2 : 3);
                    if (!illuResult.endsWith("2")) break;
                    state = 2;
                    selectById(itemTargets[indexOfItem(selectedId)]);
                    break;
                }
                // Cursor view over currentItems; back keys or a tap in the bottom-right return
                // area go back to state 2.
                case 5: {
                    boolean shouldBack = false;
                    // The return area is tested before the full-screen tap below, so a tap there
                    // goes back instead of advancing.
                    if (BaseInput.isSingleKeyPressed(262144) || BaseInput.isSingleKeyPressed(65536) || BaseInput.isPointAction(1, GameMenuPage.screenWidth - 10 - buttonSize, GameMenuPage.screenHeight - 10 - buttonHeight, buttonSize, buttonHeight)) {
                        BaseInput.clearState();
                        shouldBack = true;
                    } else if (BaseInput.isSingleKeyPressed(4) || BaseInput.isSingleKeyPressed(1)) {
                        // Up wraps from 0 to the last row, e.g. with 3 items 0 goes to 2; with no
                        // items the cursor stays.
                        cursorIndex = cursorIndex <= 0 ? (currentItems.length > 0 ? currentItems.length - 1 : cursorIndex) : cursorIndex - 1;
                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(2) || BaseInput.isSingleKeyPressed(8) || BaseInput.isPointAction(1, 0, 0, GameMenuPage.screenWidth, GameMenuPage.screenHeight)) {
                        // Down, or any tap, wraps from the last row to 0, e.g. with 3 items 2 goes
                        // to 0. With no items, or with an index past the end, the cursor is left
                        // unchanged.
                        cursorIndex = cursorIndex >= currentItems.length - 1 ? (currentItems.length > 0 && cursorIndex == currentItems.length - 1 ? 0 : cursorIndex) : cursorIndex + 1;
                        BaseInput.clearState();
                    }
                    if (!shouldBack) {
                        returnValue = -1;
                        break;
                    }
                    // Going back reloads the parent list but keeps cursorIndex for the next visit.
                    state = 2;
                    selectById(itemTargets[indexOfItem(selectedId)]);
                }
            }
        }
        return returnValue;
    }

    /**
     * Linear scan for the first slot holding item, or -1 when no table is loaded or nothing
     * matches; callers index the parallel arrays with it directly.
     */
    public static int indexOfItem(short item) {
        if (itemIds != null) {
            for (int idx = 0; idx < itemIds.length; ++idx) {
                if (itemIds[idx] != item) continue;
                return idx;
            }
        }
        return -1;
    }

    public static void buildMainMenu() {
        // The six entry buttons are half the panel width; the return button is buttonSize wide.
        GameMenuPage.panelX = TipDialog.layoutW;
        GameMenuPage.panelY = TipDialog.textH;
        // Row height of a type 22 item, the type of the six entry buttons.
        int lineHeight = TipDialog.getItemHeight(22);
        String[] buttonIds = new String[]{"maimenu_carton", "maimenu_fangfa", "maimenu_jietu", "maimenu_gonglue", "maimenu_luxiang", "maimenu_dengru", "maimenu_return"};
        // Removing first means a rebuild, such as on the way back from state 2, starts from an
        // empty menu.
        valneRen.game.dispatch.MenuStore.removeMenu("maimenu", true);
        GameUi2.addButton(buttonIds[0], 22, 3524, 3524, "\u5f00\u573a\u52a8\u753b", GameMenuPage.panelX / 2);
        GameUi2.addButton(buttonIds[1], 22, 3069, 3069, "\u7279\u8272\u73a9\u6cd5", GameMenuPage.panelX / 2);
        GameUi2.addButton(buttonIds[2], 22, 3067, 3067, "\u7cbe\u5f69\u622a\u56fe", GameMenuPage.panelX / 2);
        GameUi2.addButton(buttonIds[3], 22, 3068, 3068, "\u7cbe\u54c1\u653b\u7565", GameMenuPage.panelX / 2);
        GameUi2.addButton(buttonIds[4], 22, 3061, 3061, "\u6218\u6597\u5f55\u50cf", GameMenuPage.panelX / 2);
        GameUi2.addButton(buttonIds[5], 22, 3066, 3066, "\u767b\u5f55\u6e38\u620f", GameMenuPage.panelX / 2);
        GameUi2.addButton(buttonIds[6], 8, 2938, 2938, "\u8fd4\u56de", buttonSize);
        // Shadows the static spacing; this row gap is built from lineHeight, 7 and panelY - 60 and
        // passed to every placement below.
        int spacing = LayoutHelper.productQuotientSum(lineHeight, 7, GameMenuPage.panelY - 60, 8);
        if (valneRen.game.dispatch.MenuStore.addFreeMenu("maimenu") == 0) {
            // Centres the half-width column, e.g. screen 240 and panel 200 give (240 - 100) / 2 =
            // 70.
            int menuX = (screenWidth - GameMenuPage.panelX / 2) / 2;
            int menuY = LayoutHelper.quotientSumPlus(screenHeight, GameMenuPage.panelY, 2, 30, spacing);
            valneRen.game.dispatch.MenuStore.addPositionedItem("maimenu", buttonIds[0], menuX, menuY);
            LayoutHelper.placeMenuItem(menuY, spacing, lineHeight, "maimenu", buttonIds[1], menuX);
            LayoutHelper.showTextScaled(lineHeight + spacing, 2, menuY, "maimenu", buttonIds[2], menuX);
            LayoutHelper.showTextScaled(lineHeight + spacing, 3, menuY, "maimenu", buttonIds[3], menuX);
            LayoutHelper.showTextScaled(lineHeight + spacing, 4, menuY, "maimenu", buttonIds[4], menuX);
            LayoutHelper.showTextScaled(lineHeight + spacing, 5, menuY, "maimenu", buttonIds[5], menuX);
            // The corner point comes from screen and panel sizes, then moves left by buttonSize
            // and up by buttonHeight so the button lies inside it.
            valneRen.game.dispatch.MenuStore.addPositionedItem("maimenu", buttonIds[6], LayoutHelper.quotientSumOffset(screenWidth, GameMenuPage.panelX, 2, -10) - buttonSize, LayoutHelper.quotientSumOffset(screenHeight, GameMenuPage.panelY, 2, -10) - buttonHeight);
        }
    }

    // 加载子菜单资源
    public static void loadItems(String fileName) {
        int count = BaseIO.readShort(fileName);
        itemIds = new short[count];
        itemFlags = new byte[count];
        itemTargets = new short[count];
        itemCodes = new byte[count];
        itemTexts = new String[count];
        for (int idx = 0; idx < count; ++idx) {
            itemIds[idx] = BaseIO.readShort(fileName);
            itemFlags[idx] = BaseIO.readByte(fileName);
            itemTargets[idx] = BaseIO.readShort(fileName);
            itemCodes[idx] = BaseIO.readByte(fileName);
            itemTexts[idx] = BaseIO.readUTF(fileName);
            // This trailing short is read and dropped; skipping the read would shift every later
            // record. A negative count throws NegativeArraySizeException when the arrays are
            // created.
            BaseIO.readShort(fileName);
        }
    }

    // 构建二级菜单
    public static void buildSecondMenu() {
        String[] buttonIds = new String[]{"secondmenu_return"};
        // The list's height leaves room for the return button below it: text height less 15 and
        // buttonHeight.
        panelX = TipDialog.layoutW - 15;
        panelY = TipDialog.textH - 15 - buttonHeight;
        valneRen.game.dispatch.MenuStore.removeMenu("secondmenu", true);
        GameUi2.addButton(buttonIds[0], 8, 2547, 2547, "", buttonSize);
        if (valneRen.game.dispatch.MenuStore.addFreeMenu("secondmenu") == 0) {
            valneRen.game.dispatch.MenuStore.addPositionedItem("secondmenu", buttonIds[0], TipDialog.layoutX + TipDialog.layoutW - 5 - buttonSize, TipDialog.layoutY + TipDialog.layoutH - 5 - buttonHeight);
        }
        valneRen.game.dispatch.ScrollList.removeList("secondmenu");
        // addItem gets 30, the same value draw uses as the row pitch, so the two must change
        // together.
        if (valneRen.game.dispatch.ScrollList.addList("secondmenu", new short[]{(short) (TipDialog.layoutX + 5), (short) (TipDialog.textY + 5), (short) GameMenuPage.panelX, (short) GameMenuPage.panelY}) == 0 && currentItems != null) {
            for (int i = 0; i < currentItems.length; ++i) {
                valneRen.game.dispatch.ScrollList.addItem("secondmenu", 30);
            }
        }
        // Each rebuild gives focus to the list.
        subMenuMode = 0;
    }

    /**
     * Draws what update runs: 0 the main menu, 2 the list of the chosen entry, 3 the text of the
     * chosen item, 5 the items with the cursor row framed. An open tip is drawn on top.
     */
    public static void draw() {
        StartScreen.drawBackground();
        // Rows start 5 pixels inside the text area, the origin the scroll list and illu button
        // rects also use.
        int rowX = TipDialog.layoutX + 5;
        int rowY = TipDialog.textY + 5;
        if (state == 0) {
            valneRen.game.dispatch.MenuStore.drawMenu("maimenu", true, true);
        } else if (state == 2 || state == 5) {
            valneRen.game.dispatch.MenuStore.drawMenu("secondmenu", subMenuMode == 1, true);
            // In state 2 the highlight follows the scroll list, in state 5 cursorIndex.
            int selected = state == 2 ? valneRen.game.dispatch.ScrollList.getSelected("secondmenu") : cursorIndex;
            if (currentItems != null) {
                for (int i = 0; i < currentItems.length; i++) {
                    int y = rowY + i * 30;
                    // Text is centred in its 30-pixel row; a 16-pixel font gives an offset of 7.
                    TipDialog.drawStringColored(itemTexts[indexOfItem(currentItems[i])], rowX + 5, y + (30 - fontHeight) / 2, 0,
                            GameUi.colors[0]);
                    // In state 2 the frame shows only while the list has focus. It extends 3
                    // pixels past the row on each side, hence height 36.
                    if (i == selected && (state == 5 || subMenuMode == 0)) {
                        TipDialog.drawFrame(3, rowX - 3, y - 3, panelX + 6, 36);
                    }
                }
            }
        } else if (state == 3) {
            valneRen.game.dispatch.MenuStore.drawMenu("illu", illuPhase == 1, false);
            if (illuLines != null) {
                for (int i = 0; i < illuLines.length; i++) {
                    // Each text line advances by fontHeight + 4.
                    TipDialog.drawStringColored(illuLines[i], rowX + 5, rowY + i * (fontHeight + 4), 0, GameUi.colors[0]);
                }
            }
        }
        if (TipDialog.isClosable()) {
            TipDialog.drawTipBox();
        }
    }
}
