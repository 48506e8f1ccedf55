/*
 * Runs a menu page as a small state machine. The states are a main page of seven buttons, a
 * second-level list built from a flat item table, an item's detail text, a help or treaty list and
 * a version update dialog. loadItems fills the parallel arrays all, allFlags, allVaules and
 * allItems, where allVaules holds each item's parent id. findChildren and findIndex walk that
 * tree, and selectItem uses them to set pickedId and itemsInPick before rebuilding the list.
 * updateMenu handles one frame of input for menuState and returns 0 when the page should close,
 * and drawMenu draws the same state. Both read the static fields, so the builders must run before
 * a state is drawn.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class MainMenuPage {

    // 页面的显示状态
    public static byte menuState;
    /**
     * updateMenu and drawMenu both switch on these values, so a new state needs a case in each.
     */
    public static final short STATE_MAINPAGE = 0;
    public static final short STATE_ITEMLIST = 2;
    public static final short STATE_ITEM_INFO = 3;
    public static final short STATE_TREATY_LIST = 4;
    private static final short STATE_UPDATE = 5;

    // 二级列表所选
    public static final byte ITEM_LIST_TYPE = 0;
    public static final byte ITEM_INFO_TYPE = 1;

    // 二级页面生成类型
    public static int pickMode = ITEM_LIST_TYPE;

    // 当前焦点列表的Id
    public static short pickedId;
    // 在二级页面中，当前分组所属id的子类id表
    public static short[] itemsInPick;

    // 焦点切换，0为二级菜单列表，1是返回
    public static short itemListFocusId;
    // 标记二级菜单所选项是否只有一个子项
    public static boolean hasNextPick;

    /**
     * A value of 1 puts focus on the detail view's return button and 0 on the scrolling text.
     * Opening the detail view sets it to 1.
     */
    public static byte detailFocus;
    // 详细信息对应的id
    public static short infoId;

    /**
     * 二级菜单中所有id的表
     */
    public static short[] all;
    /**
     * 二级菜单中各项的标志值
     * 1为不可再返回
     * 3为无分组详细信息
     * 100为访问合法列表
     */
    public static byte[] allFlags;

    /**
     * 二级菜单中该项的上级id
     */
    public static short[] allVaules;
    /**
     * 二级菜单中该项内容
     */
    public static String[] allItems;

    /**
     * Parallel to all, filled from the same records by loadItems.
     */
    public static short[] legalLevel;
    public static short[] legalPath;

    /**
     * Read once when the class loads. buildMainMenu centres the top button with it.
     */
    public static final int scrW = BaseUtil.getScreenW();
    public static final int fontH;

    /**
     * drawMenu indexes this by pickedId - 1 on list pages. Top-level ids come from lett {1,2,3,4},
     * giving indexes 0 to 3.
     */
    public static short[] item_icons;

    /**
     * 帮助信息，每页20行
     */
    public static String[] helpInfoDisplay;

    /**
     * These are the top-level ids behind the four function buttons: button index posInt maps to
     * lett[posInt]. Back navigation also checks a parent id against this array to pick list or
     * info mode.
     */
    public static final int[] lett;

    static {
        BaseUtil.getScreenH();
        fontH = BasePaint.getFontHeight();
        int spacing = GameUi.spacing;
        int padding = GameUi.padding;
        item_icons = new short[]{10508, 10509, 10510, 10512};
        // Stays null until loadHelpText runs, and showTreatyList receives whatever is here.
        helpInfoDisplay = null;
        lett = new int[]{1, 2, 3, 4};
    }

    public static int updateMenu() {
        if (TipDialog.isClosable()) {
            // 如果要显示的弹出框存在
            if (UiKit.checkResult() >= 0) {
                // Once the dialog reports a result of 0 or more, callable is cleared. In any frame
                // where a dialog is closable, the state switch below is skipped.
                TipDialog.callable = false;
            }
        } else {
            switch (menuState) {
                case STATE_UPDATE:
                    // The chosen line is turned back into its command: "update" starts the client
                    // download, and all three known commands close the page. Any other result
                    // falls through and the page stays open.
                    String posStr = TipDialog.getLineText(TipDialog.checkResult());
                    if (posStr.equals("update")) {
                        AccountController.downloadClient();
                        return 0;
                    } else if (posStr.equals(TipDialog.tipOk)) {
                        return 0;
                    } else if (posStr.equals(TipDialog.tipReturn)) {
                        return 0;
                    }
                    break;
                case STATE_TREATY_LIST:
                    // A return of 0 means the treaty list has closed, so the main buttons are
                    // rebuilt before the main state resumes.
                    if (AccountController.handleTreatyInput() == 0) {
                        // 协议列表关闭后回到主页
                        menuState = STATE_MAINPAGE;
                        buildMainMenu();
                    }
                    break;
                case STATE_MAINPAGE:
                    if (GameUi.handleReturnButton() == 0) {
                        // All scroll lists, menus and button lists are released before returning
                        // 0, so no widget of this page stays registered.
                        ScrollList.releaseAll();
                        MenuStore.releaseAll();
                        ButtonList.releaseAll();
                        return 0;
                    } else {
                        short menuId = -1;

                        // The same key code, 262144, moves focus to the return button in the list
                        // state. Here it goes to LayoutHelper for "maimenu".
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            LayoutHelper.clearInputAndShowText("maimenu",1,"maimenu");
                        }
                        // 判断字符串尾端是不是2
                        String pos = MenuStore.update("maimenu", 3);
                        // MenuStore.update reports through the last character of its string. A
                        // trailing "2" is handled as activation of the selected item, and in the
                        // list state a trailing "1" moves focus to return.
                        if (pos.endsWith("2")) {
                            byte posInt = MenuStore.getSelectedIndex("maimenu");
                            // The index follows the order in which buildMainMenu placed the items.
                            // Indexes 0 to 3 map through lett to a top-level id, so index 2 gives
                            // lett[2] = 3 and then selectItem(3). Index 4 switches PageMain to
                            // status 24 and opens MailPage2, 5 shows the help pages as a treaty
                            // list and 6 closes the page.
                            if (posInt >= 0 && posInt <= 3) {
                                pickMode = ITEM_LIST_TYPE;
                                menuId = (short) lett[posInt];
                                selectItem(menuId);
                                menuState = STATE_ITEMLIST;
                                buildSecondMenu();
                            } else if (posInt == 4) {
                                PageMain.setStatus(24);
                                MailPage2.resetAll();
                                MailPage2.openMenu(5);
                            } else if (posInt == 5) {
                                AccountController.showTreatyList(helpInfoDisplay);
                                menuState = STATE_TREATY_LIST;
                            } else if (posInt == 6) {
                                MenuStore.removeMenu("maimenu", true);
                                ScrollList.releaseAll();
                                MenuStore.releaseAll();
                                ButtonList.releaseAll();
                                return 0;
                            }
                        }
                    }
                    break;
                case STATE_ITEMLIST:
                    // The return button in the list state goes straight back to the main page
                    // without walking up the tree.
                    if (GameUi.handleReturnButton() == 0) {
                        menuState = STATE_MAINPAGE;
                        buildMainMenu();
                        break;
                    }
                    // Set when the menu or the list reports an activation. It is handled together
                    // with result == 2 below.
                    boolean clickBack = false;
                    // 弹出框输入
                    int result = DrawUtil.pollInput();
                    // Key and touch handling runs only when pollInput returns 0. A result of 2
                    // skips it and activates at once.
                    if (result == 0) {
                        // 键盘点击光标处
                        if (itemListFocusId == 1
                                && MenuStore.getSelectedIndex("secondmenu") == 0
                                && BaseInput.isSingleKeyPressed(1)) {
                            // Key 1, pressed while focus is on return and the menu index is 0,
                            // hands focus back to the list and clears input state.
                            itemListFocusId = 0;
                            BaseInput.clearState();
                        }
                        // 二级页面返回
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            itemListFocusId = 1;
                            TipDialog.resetTimer();
                            BaseInput.clearState();
                            break;
                        }
                        // 返回图标焦点控制
                        String resultStr = MenuStore.update("secondmenu", itemListFocusId == 1 ? 3 : 2);
                        if (resultStr.endsWith("2")) {
                            clickBack = true;
                            BaseInput.clearState();
                        } else if (resultStr.endsWith("1")) {
                            itemListFocusId = 1;
                            break;
                        }

                        // An empty list cannot hold focus, so focus moves to the return button.
                        if (ScrollList.getItemCount("secondmenu") <= 0 && itemListFocusId == 0) {
                            itemListFocusId = 1;
                        } else {
                            // A touch result equal to the item count (one past the last index)
                            // moves focus to return, so 4 items and a result of 4 focus return.
                            // Results of -100 or lower put focus back on the list. Results of
                            // 10000 or more also activate the selected row, as a click would.
                            int touch = ScrollList.handleInput("secondmenu", itemListFocusId == 0 ? 3 : 2);
                            if (touch == ScrollList.getItemCount("secondmenu") && itemListFocusId == 0) {
                                itemListFocusId = 1;
                                BaseInput.clearState();
                            } else if (touch <= -100) {
                                itemListFocusId = 0;
                            } else if (touch >= 10000) {
                                itemListFocusId = 0;
                                clickBack = true;
                            }
                        }
                    }

                    if (result == 2 || clickBack) {
                        short pickIndex;
                        // With list focus the selected child is opened, and with return focus the
                        // page goes up one level.
                        if (itemListFocusId == 0) {
                            pickIndex = (short) ScrollList.getSelected("secondmenu");
                            int pickLocation = findIndex(itemsInPick[pickIndex]);
                            // This is true when the selected item has exactly one child.
                            hasNextPick = findChildren(itemsInPick[pickIndex]).length == 1 ? true : false;

                            // 只有一个子项时按子项的标志判断，否则按本项的标志判断
                            byte currentFlag = hasNextPick ? allFlags[findIndex(findChildren(itemsInPick[pickIndex])[0])] : allFlags[pickLocation];

                            // A detail view opens in two cases. One is a single child whose flag
                            // is 100, which shows that child. The other is several or no children
                            // and the item's own flag being 3, which shows the first child. If the
                            // item has no children, nothing happens. Every other case drills down
                            // one level through selectItem.
                            if (hasNextPick ? currentFlag == 100 : currentFlag == 3) {

                                short[] getLegalIds = findChildren(itemsInPick[pickIndex]);
                                if (getLegalIds != null && getLegalIds.length > 0) {
                                    infoId = getLegalIds[0];
                                    int location = findIndex(infoId);

                                    short near_w = GameUi.contentRect[2];
                                    short near_h = GameUi.contentRect[5];

                                    // The detail text is loaded into TipDialog here. drawMenu
                                    // later draws it with drawTextBlock.
                                    TipDialog.setLines(allItems[location]);
                                    ButtonList.resetArea("illu");

                                    // The text box sits 5 pixels inside contentRect and is 30
                                    // pixels narrower and 10 pixels shorter. For example,
                                    // contentRect x 10, y 50, width 300, height 400 gives {15, 55,
                                    // 270, 390}.
                                    short rX = (short) (GameUi.contentRect[0] + 5);
                                    short rY = (short) (GameUi.contentRect[4] + 5);
                                    short rW = (short) (GameUi.contentRect[2] - 30);
                                    short rH = (short) (GameUi.contentRect[5] - 10);

                                    // The content height is the measured text plus one spare font
                                    // line.
                                    int totalH = TipDialog.measureText(allItems[location], rW) + fontH;
                                    // 文本框
                                    ButtonList.setArea("illu", new short[]{rX, rY, rW, rH});

                                    // 列表及其控制条
                                    ButtonList.setContentSize("illu",rW,totalH);
                                    // 按钮
                                    MenuStore.removeMenu("illu", true);
                                    // The return button is registered only when addFreeMenu
                                    // returns 0. It is right-aligned at closeY using the width of
                                    // style 40.
                                    if (MenuStore.addFreeMenu("illu") == 0) {
                                        int backButtonWidth = TipDialog.getButtonWidth(40);
                                        ButtonList.addButton("illureturn", 40, 2547, 2547, "", backButtonWidth);
                                        MenuStore.addPositionedItem("illu", "illureturn", GameUi.contentRect[0] + GameUi.contentRect[2] - backButtonWidth, GameUi.closeY);
                                    }

                                    // The detail view opens with focus on its return button.
                                    detailFocus = 1;
                                    menuState = STATE_ITEM_INFO;
                                }

                            } else {

                                // Drilling down makes the selected item the new pickedId. Its
                                // children fill the list, and its title text is drawn instead of
                                // an icon.
                                pickMode = ITEM_INFO_TYPE;

                                selectItem(itemsInPick[pickIndex]);
                            }
                        } else if (itemListFocusId == 1) {
                            // Going up selects the parent id from allVaules. A parent found in
                            // lett gets list mode with an icon, and any other parent gets info
                            // mode. For example, if pickedId 12 has parent 2, then 2 is in lett,
                            // so selectItem(2) runs in list mode. An item not found, or flagged 1,
                            // returns to the main page.
                            int backBtnIndex = findIndex(pickedId);
                            if (backBtnIndex != -1 && allFlags[backBtnIndex] != 1) {
                                pickMode = BaseMath.isContains(allVaules[backBtnIndex], lett) >= 0 ? ITEM_LIST_TYPE : ITEM_INFO_TYPE;
                                selectItem(allVaules[backBtnIndex]);
                            } else {
                                menuState = STATE_MAINPAGE;
                                buildMainMenu();
                            }
                        }
                    }
                    break;
                case STATE_ITEM_INFO:
                    // The return button takes the page back to the list state without rebuilding
                    // the list.
                    if (GameUi.handleReturnButton() == 0) {
                        menuState = STATE_ITEMLIST;
                    } else {
                        int itemResult = ButtonList.handleInput("illu", detailFocus == 0 ? 3 : 2);
                        // Focus moves to the return button on result 2, and also whenever element
                        // 3 of the area's rect is not less than element 7.
                        if (itemResult == 2
                                || ButtonList.getRect("illu")[3] >= ButtonList.getRect("illu")[7]) {
                            detailFocus = 1;
                            if (itemResult == 2) {
                                BaseInput.clearState();
                            }
                        }

                        // Key 1 moves focus from the return button to the text.
                        if (BaseInput.isSingleKeyPressed(1) && detailFocus == 1) {
                            detailFocus = 0;
                            BaseInput.clearState();
                        }

                        if (BaseInput.isSingleKeyPressed(262144)) {
                            LayoutHelper.clearInputAndShowText("illu",1,"illu");
                        }

                        // 点击返回按钮后回到二级列表
                        String rst = MenuStore.update("illu", detailFocus != 1 ? 2 : 3);
                        if (rst.endsWith("2")) {
                            menuState = STATE_ITEMLIST;
                            break;
                        }
                    }
                    break;
            }
        }
        // A return of -1 keeps the page open for another frame.
        return -1;
    }

    /**
     * 显示版本更新提示
     */
    public static void checkUpdate() {
        // An update is offered only when GameConfig.latestVersion is greater than the local
        // version code. Otherwise a plain message shows the current version. Both paths set
        // STATE_UPDATE, so updateMenu reads the choice and drawMenu draws the box.
        if (GameConfig.latestVersion > GameConfig.getVersionCode()) {
            String[] cmds = {"update", TipDialog.tipReturn};
            short[] icons = {3295, 2547};
            String[] labels = {"版本更新", "返回"};
            TipDialog.showChoiceDialog(LocalizedText.format(1515, "re_提示更最新版",
                    new String[][]{{"当前版本", GameConfig.getVersionName()},
                    {"最新版本", LayoutHelper.appendNumberPair(new StringBuilder(), GameConfig.latestVersion, "")}}), cmds, icons, labels,
                    0);
        } else {
            TipDialog.showMessage(LocalizedText.format(2046, "re_提示当前版本不更新",
                    new String[][]{{"当前版本", GameConfig.getVersionName()}}), 1);
        }
        menuState = STATE_UPDATE;
    }

    /**
     * 查找上级id为id的所有子项id
     */
    public static short[] findChildren(short id) {
        // findChildren makes two passes over the table, counting matches first so the array is
        // sized exactly and then filling it in table order. For example, all {1,10,11,20} with
        // allVaules {0,1,1,2} gives findChildren(1) = {10,11}. It returns an empty array when
        // there are no children and null when no table is loaded.
        short[] points = null;
        if (all != null) {
            int total = 0;
            for (int i = 0; i < all.length; i++) {
                if (allVaules[i] == id) {
                    total++;
                }
            }

            // 得到子id表的大小
            points = new short[total];
            if (total > 0) {
                int position = 0;
                for (int i = 0; i < all.length; i++) {
                    if (allVaules[i] == id) {
                        points[position++] = all[i];
                    }
                }
            }
        }

        return points;
    }

    /**
     * Draws the current state, then draws the tip box on top whenever a dialog is closable.
     */
    public static void drawMenu() {
        switch (menuState) {
            case STATE_MAINPAGE:
                GameUi.drawTitleImage((short) 10542);
                LayoutHelper.placeAndShowText(GameUi.contentRect[5],-10,5, GameUi.contentRect[0] + 5, GameUi.contentRect[4] + 5, GameUi.contentRect[2] - 10,
                        "maimenu",true,true);
                break;
            case STATE_TREATY_LIST:
                AccountController.showTreatyPage((short) 10511);
                break;
            case STATE_UPDATE:
                TipDialog.drawTipBox();
                break;
            case STATE_ITEMLIST:
                // 绘制二级菜单
                BaseMath.isContains(pickedId, lett);
                // List pages show the icon for pickedId - 1, and info pages show the title text of
                // pickedId.
                if (pickMode == ITEM_LIST_TYPE) {
                    // 列表类型，显示图片
                    GameUi.drawTitleImage(item_icons[pickedId - 1]);
                } else if (pickMode == ITEM_INFO_TYPE) {
                    // 详细类型，显示该项标题
                    GameUi.drawTitleText(allItems[findIndex(pickedId)]);
                }
                // The return button is drawn highlighted while focus is on it.
                MenuStore.drawMenu("secondmenu", itemListFocusId == 1, true);
                //绘制二级页面列表
                short[] tempCoord = ScrollList.getBounds("secondmenu");
                short coordX = tempCoord[0];
                short coordY = tempCoord[1];
                short coordW = tempCoord[2];
                short coordH = tempCoord[3];

                // 绘制二级页面
                if (ScrollList.getItemCount("secondmenu") <= 0) {
                    String emptyText = LayoutHelper.drawFormattedText(GameUi.contentRect[5],-10,5, GameUi.contentRect[0] + 5, GameUi.contentRect[4] + 5,
                            GameUi.contentRect[2] - 10,5,"di_列表为空",null);
                    TipDialog.drawShadowText(emptyText,coordX+5,coordY+10,8321219,0,0);
                } else {
                    // 创建列表控制条
                    int scrollBarWidth = ScrollList.drawScrollBar("secondmenu", coordX + coordW, coordY, coordH) ? 0 : 20;

                    int one = LayoutHelper.textQuotientDiff("secondmenu",tempCoord[5],3);
                    short screenOff = tempCoord[4];
                    // The previous clip is saved and restored afterwards, so rows are cut to the
                    // list area and later drawing is not clipped.
                    int[] sa = BasePaint.getClip();
                    BasePaint.setClip(coordX, coordY, coordW + scrollBarWidth, coordH);
                    for (int i = 0; i < ScrollList.getItemCount("secondmenu"); i++) {
                        int offset = ScrollList.getItemOffset("secondmenu", i);
                        // Rows that end above the area or start below it are skipped. With one =
                        // 30 and screenOff = 60, a row at offset 20 ends at -10 and is skipped,
                        // while a row at offset 40 is partly drawn.
                        if (offset + one - screenOff <= 0 || offset - screenOff > coordH) {
                            continue;
                        }
                        // Only the selected row gets the highlight frame, and only while the list
                        // holds focus.
                        boolean stroll = ScrollList.getSelected("secondmenu") == i && itemListFocusId == 0;

                        int xx = coordX + 5;
                        int yy = LayoutHelper.placeTextAndSum(coordY + offset, screenOff, 5, coordX, coordW + scrollBarWidth, one, coordY, screenOff, offset);

                        // Row i matches itemsInPick[i] because buildSecondMenu adds one row per
                        // entry.
                        int itemIndex = findIndex(itemsInPick[i]);
                        TipDialog.drawStringColored(allItems[itemIndex],xx,LayoutHelper.quotientSumSimple(30,fontH,2,yy),coordW + scrollBarWidth-10,8321219);
                        if (stroll) {
                            TipDialog.drawFrame(3, coordX - 3, coordY + offset - 3 - screenOff, coordW + scrollBarWidth + 6, one + 6);
                        }
                    }
                    BasePaint.setClip(sa[0], sa[1], sa[2], sa[3]);
                }
                break;
            case STATE_ITEM_INFO:

                // 显示上级项的标题
                short s = allVaules[findIndex(infoId)];
                // The detail title is the text of the parent of infoId.
                GameUi.drawTitleText(allItems[findIndex(s)]);

                // 绘制按钮
                MenuStore.drawMenu("illu", detailFocus == 1,false);

                // 绘制列表
                short[] snew = ButtonList.getRect("illu");

                short ro_x = snew[0];
                short ro_y = snew[1];
                short ro_w = snew[2];
                short ro_h = snew[3];
                short ro_off = snew[5];

                TipDialog.drawFrame(5, GameUi.contentRect[0] + 5, GameUi.contentRect[4] + 5, GameUi.contentRect[2] - 10, GameUi.contentRect[5] - 10);

                // 创建列表控制条
                int scrollWidth = ButtonList.drawScrollBar("illu", ro_x + ro_w, ro_y + 5, ro_h - 10) ? 0 : 20;

                // 绘制列表内容
                int conY = TipDialog.drawTextBlock(snew[0] + 25, snew[1] + 5 - ro_off, snew[0] + 5,
                        snew[1] + 5, ro_w + scrollWidth-10,ro_h-10);
                // When the end of the drawn text differs from element 7, the content size is reset
                // to that end plus one font height. This keeps the scroll range in step with the
                // text.
                if (conY != ButtonList.getRect("illu")[7]) {
                    ButtonList.setContentSize("illu",ro_w,BasePaint.getFontHeight()+conY);
                }
                break;
        }
        if (TipDialog.isClosable()) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * A linear scan in which the first match wins when ids repeat. It returns -1 when the id is
     * absent or no table is loaded.
     */
    public static int findIndex(short sId) {
        if (all != null) {
            for (int i = 0; i < all.length; i++) {
                if (all[i] == sId) {
                    return i;
                }
            }
        }
        return -1;
    }

    // PageMain status under which updateMenu and drawMenu run
    public static final int PAGE_STATUS = 62;

    /**
     * Opens the page over the current one. The current status is kept as the temp status, so the
     * caller comes back to it when the page closes.
     */
    public static void open() {
        PageMain.setTempStatus(PageMain.getStatus());
        PageMain.setStatus(PAGE_STATUS);
        resetMenu();
    }

    // Puts the page back on its main buttons, dropping any list or help sub-page.
    public static void showDefault() {
        // Clearing pickedId and itemsInPick drops the list state before the main buttons are
        // rebuilt.
        pickedId = -1;
        itemsInPick = null;
        resetMenu();
    }

    // The frame is laid out first: the main buttons are placed inside its content rect.
    public static void resetMenu() {
        // In mode 1, menuState and the frame are left untouched.
        if (AppState.mode == 1) {
            // the HD client's main menu is the grid (PageMain runs it under this status)
            valneRen.gameHD.FirstMenuPage.initLayout();
            return;
        }
        GameUi.setupFrame(true);
        buildMainMenu();
        menuState = STATE_MAINPAGE;
        BaseUtil.getScreenW();
        BaseUtil.getScreenH();
    }

    /**
     * Reads a short count, then that many records of short id, byte flag, short parent id, UTF
     * text and two shorts. The read order must match the stream. All six tables are replaced, a
     * count of 0 leaves them empty, and a negative count throws NegativeArraySizeException.
     */
    public static void loadItems(String loadId) {
        short counts = BaseIO.readShort(loadId);
        all = new short[counts];
        allFlags = new byte[counts];
        allVaules = new short[counts];
        allItems = new String[counts];
        legalLevel = new short[counts];
        legalPath = new short[counts];
        for (int i = 0; i < counts; i++) {
            all[i] = BaseIO.readShort(loadId);
            allFlags[i] = BaseIO.readByte(loadId);
            allVaules[i] = BaseIO.readShort(loadId);
            allItems[i] = BaseIO.readUTF(loadId);
            legalLevel[i] = BaseIO.readShort(loadId);
            legalPath[i] = BaseIO.readShort(loadId);
        }
    }

    /**
     * 构造主页面
     */
    public static void buildMainMenu() {
        int[] coordX = new int[2];
        int[] coordY = new int[2];
        int[] coordW = new int[2];
        int[] coordH = new int[2];
        int[][] numX = new int[2][2];

        coordX[0] = TipDialog.layoutW;
        coordY[0] = TipDialog.layoutH;
        // coordW[0] is the item height of style 22 and is used as the row step. coordH[0] is a gap
        // LayoutHelper derives from it and the content height. coordW[1] is the button width of
        // style 22.
        coordW[0] = TipDialog.getItemHeight(22);
        coordH[0] = LayoutHelper.quotientDiffProduct(coordW[0],4,GameUi.contentRect[5],5);
        coordW[1] = TipDialog.getButtonWidth(22);

        // 前4个是功能按钮，后3个是客服、常见问题和返回按钮
        String[] all = {"maimenu_kaituo", "maimenu_qianjun","maimenu_qingchou","mainmenu_growUpGudie", "maimenu_kefu",
                "maimenu_wenti", "maimenu_return",};
        String[] allString = new String[4];

        // The old "maimenu" is removed so each build starts from an empty menu.
        MenuStore.removeMenu("maimenu", true);

        // 从上到下，左右分布
        ButtonList.addButton(all[0],22, 3262,3262,"开拓疆土 踏上帝王征程",coordW[1]);
        ButtonList.addButton(all[1],22, 3266,3266,"千军万马 征伐四方诸侯",coordW[1]);
        ButtonList.addButton(all[2],22, 3267,3267,"情仇义恨 结识天下英雄",coordW[1]);
        ButtonList.addButton(all[3], 22, 3795, 3795,"成长指引",coordW[1]);

        ButtonList.addButton(all[4],41, 3264,3264,"联系客服",TipDialog.getButtonWidth(41));
        ButtonList.addButton(all[5],41, 3249,3249,"常见问题",TipDialog.getButtonWidth(41));
        // The whole layout below depends on the return button being created, which is when
        // drawTextAndFetchWidth returns 0. Only then is allString filled; otherwise nothing is
        // placed.
        if (LayoutHelper.drawTextAndFetchWidth(40,all[6],40,2547,2547, "返回","maimenu") == 0) {
            allString[0] = all[0];
            allString[1] = all[1];
            allString[2] = all[2];
            allString[3] = all[3];
        }

        if (allString[0] != null) {
            numX[0][0] = coordW[1];
            // The top button is centred on the screen. With scrW 480 and width 200, x = (480 -
            // 200) / 2 = 140. The other three rows are placed by LayoutHelper from the same x and
            // the first row's y.
            numX[0][0] = (scrW - numX[0][0]) / 2;
            numX[0][1] = GameUi.contentRect[4] + coordH[0];
            MenuStore.addPositionedItem("maimenu", allString[0], numX[0][0], numX[0][1]);
            LayoutHelper.placeMenuRow(numX[0][1],coordH[0],coordW[0],"maimenu",allString[1],numX[0][0]);
            LayoutHelper.showTextScaled(coordH[0]+coordW[0],2,numX[0][1],"maimenu",allString[2],numX[0][0]);
            LayoutHelper.showTextScaled(coordH[0]+coordW[0],3,numX[0][1],"maimenu",allString[3],numX[0][0]);
            // 添加返回以及帮助等功能性按钮
            MenuStore.addPositionedItem("maimenu", all[4], GameUi.contentRect[0], GameUi.closeY);
            MenuStore.addPositionedItem("maimenu", all[5], LayoutHelper.remainderOffsetQuotient(41,GameUi.contentRect[2],2,GameUi.contentRect[0]), GameUi.closeY);
            MenuStore.addPositionedItem("maimenu", all[6], GameUi.contentRect[0] + GameUi.contentRect[2] - TipDialog.getButtonWidth(40), GameUi.closeY);
        }
    }

    /**
     * Splits the text into lines and groups them into pages of 20 lines joined with "\n". For
     * example, 45 lines give pages of 20, 20 and 5. A text of one line or less gives an empty
     * array.
     */
    public static void loadHelpText(String loadID) {
        byte[] data = BaseIO.dis2ByteArray(loadID);
        String allData = BaseUtil.toString(data);
        String[] adds = ExtAPI.split(allData,"\n");
        int paperNum = 0;
        if (adds != null && adds.length > 1) {
            // This loop runs ceil(lines / 20) times, so 45 lines count 3 pages.
            for (int i = 0; i < adds.length / 20 + (adds.length % 20 == 0 ? 0 : 1); i++) {
                paperNum++;
            }
        }

        helpInfoDisplay = new String[paperNum];
        for (int i = 0; i < helpInfoDisplay.length; i++) {
            // The last page takes the remainder unless the line count is a multiple of 20. Every
            // other page takes 20.
            int pNum = helpInfoDisplay.length - 1 == i && adds.length % 20 != 0 ? adds.length % 20 : 20;
            for (int j = 0; j < pNum; j++) {
                if (j == 0) {
                    // A page's first line starts the page, and each later line is appended to the
                    // text already built.
                    helpInfoDisplay[i] = LayoutHelper.appendTextPair(new StringBuilder(), adds[i * 20 + j], "\n");
                } else {
                    helpInfoDisplay[i] = LayoutHelper.appendTextPair(new StringBuilder().append(helpInfoDisplay[i]), adds[i * 20 + j], "\n");
                }
            }
        }
    }

    /**
     * itemsInPick becomes the children of the id, or an empty array when it has none. pickedId is
     * set before the list is rebuilt from them.
     */
    public static void selectItem(short i) {
        short[] childrens = findChildren(i);
        if (childrens != null && childrens.length > 0 || childrens.length == 0) {
            // 得到详细数据表id
            itemsInPick = childrens;
        }
        pickedId = i;
        buildSecondMenu();
    }

    /**
     * 构造二级页面，该页面可滚动，需要构造滚动的相关项
     */
    public static void buildSecondMenu() {
        String[] menuRes = new String[1];
        menuRes[0] = "secondmenu_return";

        short[] coord = new short[4];
        coord[0] = GameUi.contentRect[2];
        coord[1] = GameUi.contentRect[5];

        // 表示返回的返回按钮，没有提示文字
        MenuStore.removeMenu("secondmenu", true);
        // The return button has no label. It is placed right-aligned at closeY only when
        // drawTextAndFetchWidth returns 0.
        if (LayoutHelper.drawTextAndFetchWidth(40,menuRes[0],40,2547,2547, "","secondmenu") == 0) {
            MenuStore.addPositionedItem("secondmenu", menuRes[0], GameUi.contentRect[0] + GameUi.contentRect[2] - TipDialog.getButtonWidth(40), GameUi.closeY);
        }

        // 构造二级菜单列表项
        ScrollList.removeList("secondmenu");
        // The list uses the same 5 pixel inset as the detail text area: 30 pixels narrower for the
        // scroll bar and 10 pixels shorter.
        short[] coordList = new short[]{(short) (GameUi.contentRect[0] + 5), (short) (GameUi.contentRect[4] + 5), (short) (GameUi.contentRect[2] - 30),
                (short) (GameUi.contentRect[5] - 10)};
        if (ScrollList.addList("secondmenu", coordList) == 0) {
            if (itemsInPick != null) {
                for (int i = 0; i < itemsInPick.length; i++) {
                    // One row of height 30 is added for each child. A null itemsInPick leaves the
                    // list empty.
                    ScrollList.addItem("secondmenu", 30);
                }
            }
        }
        // Focus starts on the list, and updateMenu moves it to return when the list is empty.
        itemListFocusId = 0;
    }
}
