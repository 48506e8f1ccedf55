/*
 * Drives a three-tab dialog page whose lists all come from one server reply. requestData queues
 * packet 4130 and waits, and loadData parses the reply into parallel arrays, sizes the panel and
 * tab strip, and opens the item tab. On each frame, update reads input for the current state and
 * render draws that same state from the shared static fields, so every state change update makes
 * is what render draws next. Choosing an item row opens a detail view with a saved per-item
 * checkbox, or goes straight to jumpToFeature when that checkbox was saved as set; jumpToFeature
 * switches to another game page chosen by the item type's level. The activity tab fetches its task
 * names on demand, and the grow tab shows a scrollable description for each entry.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.data.PlayerData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.ActivityPanel;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.TaskListPage;

/**
 * All state is static, so there is only ever one copy of this page, and any write to these fields
 * from elsewhere changes what the next update and render see. The state byte chooses which branch
 * of update and render runs; subState matters only while state is ST_SUB.
 */
public class BanyouPage {

    // Tab values
    private static final int TAB_ITEM     = 0;
    private static final int TAB_ACTIVITY = 1;
    private static final int TAB_GROW     = 2;

    // Sub-state values
    private static final int SUB_DETAIL = 1;
    /**
     * The detail view and the guide animation share ST_SUB, and subState picks which of the two
     * update and render handle.
     */
    private static final int SUB_CARTON = 2;

    // Main state values
    private static final int ST_TABS      = 1;
    /**
     * These values are compared against the byte field state. For any other value, update returns
     * -1 and render draws only the tip dialog, and only when it is visible.
     */
    private static final int ST_SUB       = 2;
    private static final int ST_TASK_LIST = 3;
    private static final int ST_GROW_UP   = 4;
    private static final int ST_ERROR     = 5;
    /**
     * Entered by requestData. loadData leaves it by setting ST_TABS, and update returns 0 from it
     * when the tip dialog yields result 0.
     */
    private static final int ST_NET_REQ   = 6;

    // Horizontal tab strip
    public static short[] btnRect1;
    /**
     * Each tab rect is {x, y, width, height}. update tests pointer hits against all four values,
     * while render draws each tab image at x and y only.
     */
    public static short[] btnRect2;
    public static short[] btnRect3;

    // Scrollable item list
    public static short[] listRect;

    // State
    public static byte state;
    /**
     * Read only while state is ST_SUB. It is set to SUB_DETAIL when a detail view opens and to
     * SUB_CARTON while a guide animation plays.
     */
    public static byte subState;
    public static int listMode;    // 1=list interaction, 2=menu interaction
    public static int selectedTab; // 0=item, 1=activity, 2=grow
    /**
     * Set when the tab changes, or when a left or right key is pressed at an end of the strip. The
     * next ST_TABS pass that has input 2 or a handled event rebuilds the list for selectedTab and
     * clears the flag.
     */
    public static boolean dirty;
    /**
     * True from the moment the activity task request is sent until the activity list is built.
     * While it holds on the activity tab, render shows the network-wait text instead of the
     * empty-list text.
     */
    public static boolean waitingNet;

    // Item data
    public static String title;
    /**
     * Parallel arrays filled by loadData: itemIds backs the item tab, itemKeys the activity tab,
     * and names with descriptions the grow tab. Their lengths come from three separate count bytes
     * and need not match.
     */
    public static short[] itemIds;
    public static long[] itemKeys;
    public static String[] names;
    public static String[] descriptions;
    /**
     * Indexes whichever array backs the current tab and is copied from the scroll list on every
     * navigating ST_TABS pass. The detail and grow views keep reading it after the list is left.
     */
    public static int selectedIndex;
    /**
     * Allocated by initActivityList with one entry per activity row and filled during render: 1
     * when the row's key is found in task group 1, 0 when it is found only in group 0.
     */
    public static byte[] flags;

    // Detail view state
    public static int detailY;
    /**
     * Holds the measured height of the description text in the open detail or grow view. It is
     * compared with detailY - 4 to decide whether the text ever needs scrolling focus.
     */
    public static int textEndY;
    public static int candoChoice;  // 1=buttons focused, 0=text scrolling
    public static int candoSel;     // menu sub-selection
    /**
     * Checkbox state of the detail view. It always starts false, because an item whose saved flag
     * is true skips the detail view entirely.
     */
    public static boolean toggled;
    public static int growChoice;   // 1=buttons focused, 0=text scrolling
    public static int growSel;      // menu sub-selection

    // Dialog geometry
    public static int baseHeight;
    /**
     * Computed in loadData from the screen size; showDialog uses panelWidth as the tip dialog
     * width.
     */
    public static int panelWidth, panelHeight, panelY;

    // Layout
    public static int buttonWidth;
    /**
     * Set to the tab image height. It is passed with the dialog height into
     * LayoutHelper.listHeight to get listBottom, which ends every list rect built here.
     */
    public static int rowHeight;
    public static int listBottom;

    // ===================================================================
    //  Data request
    // ===================================================================

    public static void requestData() {
        // Clears the cached task ids so the activity tab fetches them again. It then shows the
        // waiting tip but keeps it hidden, and queues packet 4130 with an empty body; loadData
        // later moves state on to ST_TABS.
        TaskAchievePanel.taskIds = null;
        TipDialog.showWaiting(LocalizedText.getText(53, "di_联网数据请求", null));
        TipDialog.visible = false;
        PacketBuffer.addPacket((short) 4130, new byte[0]);
        state = ST_NET_REQ;
        int smallWidth = GameUi.smallButtonWidth;
        // buttonWidth is refreshed here and again in loadData; the detail view's two middle
        // buttons are sized from it.
        buttonWidth = TipDialog.getButtonWidth(41);
    }

    // ===================================================================
    //  Update / Draw
    // ===================================================================

    public static int update() {
        // update returns 0 in just two places: ST_TABS when checkActive is 0 or a return is
        // confirmed from the menu, and ST_NET_REQ when the tip result is 0. Every other path
        // returns -1. In ST_SUB and ST_GROW_UP, a 0 from the inner logic is not returned; it
        // becomes a switch back to ST_TABS.
        int ret = 0;

        // A showing tip dialog takes all input, so nothing below runs until it closes; a result of
        // 0 hides it.
        if (TipDialog.isShowing()) {
            if (TipDialog.getResult() == 0) {
                TipDialog.visible = false;
            }
            return -1;
        }

        byte st = state;

        if (st == ST_TABS) {
            int ev;
            // The labelled block sets ev and breaks out as soon as the outcome is known. An ev of
            // 0 becomes the return value 0, and anything else becomes -1.
            tabs: {
                if (GameUi.checkActive() == 0) {
                    ev = 0;
                    break tabs;
                }

                // Completes a pending activity fetch: once the network reply has filled taskIds,
                // the first pass that sees it builds the list here.
                if (selectedTab == TAB_ACTIVITY && TaskAchievePanel.taskIds != null && waitingNet) {
                    waitingNet = false;
                    initActivityList();
                }

                // Input state 0 allows navigation on this pass and 2 is treated as a confirm. Any
                // other value skips navigation and ends the pass with -1, because handled stays
                // false.
                int input = TipDialog.getInputState();
                boolean handled;

                if (input == 0) {
                    // A tap on a tab other than the current one resets scrolling, marks the
                    // pressed area and flags the list for rebuilding, then ends the pass. The
                    // rebuild itself waits for a later pass that reaches the dirty branch below.
                    if (selectedTab != TAB_ITEM && BaseInput.isPointerAction(1, btnRect1[0], btnRect1[1], btnRect1[2], btnRect1[3])) {
                        ScrollList.resetScroll("listbanyou");
                        TipDialog.markPressed(btnRect1[0], btnRect1[1], btnRect1[2], btnRect1[3]);
                        selectedTab = TAB_ITEM;
                        dirty = true;
                        ev = -1;
                        break tabs;
                    }
                    if (selectedTab != TAB_ACTIVITY && BaseInput.isPointerAction(1, btnRect2[0], btnRect2[1], btnRect2[2], btnRect2[3])) {
                        ScrollList.resetScroll("listbanyou");
                        TipDialog.markPressed(btnRect2[0], btnRect2[1], btnRect2[2], btnRect2[3]);
                        selectedTab = TAB_ACTIVITY;
                        dirty = true;
                        ev = -1;
                        break tabs;
                    }
                    if (selectedTab != TAB_GROW && BaseInput.isPointerAction(1, btnRect3[0], btnRect3[1], btnRect3[2], btnRect3[3])) {
                        ScrollList.resetScroll("listbanyou");
                        TipDialog.markPressed(btnRect3[0], btnRect3[1], btnRect3[2], btnRect3[3]);
                        selectedTab = TAB_GROW;
                        dirty = true;
                        ev = -1;
                        break tabs;
                    }

                    // Keyboard tab switching
                    if (BaseInput.isSingleKeyPressed(4)) {
                        // Key 4: left
                        ScrollList.resetScroll("listbanyou");
                        // Left stops at tab 0, and right below stops at tab 2. Both still set
                        // dirty and handled, so the list is rebuilt on this same pass even when
                        // the tab did not change.
                        if (selectedTab > 0 && selectedTab < 3) selectedTab--;
                        dirty = true;
                        BaseInput.clearState();
                        handled = true;
                    } else if (BaseInput.isSingleKeyPressed(8)) {
                        // Key 8: right
                        ScrollList.resetScroll("listbanyou");
                        if (selectedTab >= 0 && selectedTab < 2) selectedTab++;
                        dirty = true;
                        BaseInput.clearState();
                        handled = true;
                    } else {
                        // These three keys only move focus between the list and the menu, so on
                        // their own they leave handled false and confirm nothing.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            // Key 262144: focus the menu
                            TipDialog.resetFocus();
                            listMode = 2;
                            // On the grow tab the menu has two buttons: this key picks index 1 and
                            // key 131072 below picks index 0. The other tabs have a single button
                            // and keep their index.
                            if (selectedTab == TAB_GROW) MenuStore.setSelectedIndex("comlistbanyou", 1);
                            BaseInput.clearState();
                        } else if (selectedTab == TAB_GROW && BaseInput.isSingleKeyPressed(131072)) {
                            // Key 131072: focus the menu on the grow tab
                            TipDialog.resetFocus();
                            listMode = 2;
                            MenuStore.setSelectedIndex("comlistbanyou", 0);
                            BaseInput.clearState();
                        } else if (listMode == 2 && MenuStore.getSelectedIndex("comlistbanyou") == 0 && BaseInput.isSingleKeyPressed(1)) {
                            // Key 1: return to list mode
                            listMode = 1;
                            BaseInput.clearState();
                        }
                        handled = false;
                    }

                    // Menu selection
                    String menuResult = MenuStore.update("comlistbanyou", listMode == 2 ? 3 : 2);
                    // MenuStore.update runs in mode 3 when the menu owns focus and mode 2
                    // otherwise. A result ending in 2 sets handled, and that lets the action
                    // branch below run on this pass.
                    if (menuResult.endsWith("1")) {
                        listMode = 2;
                    } else if (menuResult.endsWith("2")) {
                        listMode = 2;
                        handled = true;
                    }

                    // List navigation
                    if (ScrollList.getCount("listbanyou") <= 0 && listMode == 1) {
                        // An empty list can never hold focus, so focus falls back to the menu.
                        listMode = 2;
                    } else {
                        // The returned value drives focus. A value equal to the row count, while
                        // the list has focus, hands focus to the menu. A value of -100 or less
                        // puts focus on the list. A value of 10000 or more also marks the pass
                        // handled, and -1 only clears input.
                        int prevIdx = ScrollList.update("listbanyou", listMode == 1 ? 3 : 2);
                        selectedIndex = ScrollList.getSelected("listbanyou");

                        if (prevIdx == ScrollList.getCount("listbanyou") && listMode == 1) {
                            listMode = 2;
                            BaseInput.clearState();
                        } else if (prevIdx <= -100) {
                            listMode = 1;
                        } else if (prevIdx >= 10000) {
                            listMode = 1;
                            BaseInput.clearState();
                            handled = true;
                        } else if (prevIdx == -1) {
                            BaseInput.clearState();
                        }
                    }
                } else {
                    handled = false;
                }

                // Nothing acts unless the pass was confirmed (input 2) or handled. After that, a
                // pending rebuild wins over opening a row, so a pass that both switches tab and
                // confirms only rebuilds.
                if (input != 2 && !handled) {
                    ev = -1;
                } else if (dirty) {
                    int tab = selectedTab;
                    if (tab == TAB_ITEM) {
                        initItemList();
                    } else if (tab == TAB_ACTIVITY) {
                        // The activity list needs task names. When they are not cached, a request
                        // with type 3 and page 0 goes out, and waitingNet defers the build to the
                        // check at the top of this block.
                        if (TaskAchievePanel.taskIds == null) {
                            waitingNet = true;
                            TaskAchievePanel.requestType = 3;
                            TaskAchievePanel.requestPage = 0;
                            TaskAchievePanel.sendRequest();
                        } else {
                            initActivityList();
                        }
                    } else if (tab == TAB_GROW) {
                        // The grow tab builds its menu and list inline: two menu buttons, and one
                        // row per name added with the same argument 30 the activity list uses.
                        MenuStore.resetMenu("comlistbanyou", true);
                        String[] bc = {"mainMMhelp", "banyouReturn"};
                        short[] bt = {3795, 2547};
                        ButtonList.addButton(bc[0], 41, bt[0], bt[0], "", TipDialog.getButtonWidth(41));
                        int mr = LayoutHelper.addMenuButton(40, bc[1], 40, bt[1], bt[1], "", "comlistbanyou");
                        if (mr == 0) {
                            MenuStore.placeButton("comlistbanyou", bc[0], GameUi.dialogRect[0], GameUi.closeY);
                            short[] dialogRect = valneRen.game.GameUi.dialogRect;
                            MenuStore.placeButton("comlistbanyou", bc[1], dialogRect[0] + dialogRect[2] - TipDialog.getButtonWidth(40), GameUi.closeY);
                        }
                        ScrollList.remove("listbanyou");
                        int itemCount = names.length;
                        int h0 = LayoutHelper.textHeight(2, 6);
                        int h1 = BaseRes.getResHeight(3789, 0);
                        short[] dialogRect = GameUi.dialogRect;
                        // The list starts below the title strip and the tab row. With
                        // dialogRect[4] 40, h0 20 and h1 30, it starts at 40+5+20+5+30+5+5 = 110.
                        int listTop = dialogRect[4] + 5 + h0 + 5 + h1 + 5 + 5;
                        // The width is the dialog width minus 30 so a scroll bar fits; render
                        // gives 20 of it back when no bar is drawn.
                        listRect = new short[]{(short)(dialogRect[0] + 5), (short)listTop, (short)(dialogRect[2] - 30), (short)(listBottom - 5)};
                        if (ScrollList.create("listbanyou", listRect) == 0) {
                            for (int j = 0; j < itemCount; j++) {
                                ScrollList.addItem("listbanyou", 30);
                            }
                        }
                        listMode = (itemCount > 0) ? 1 : 2;
                    }
                    dirty = false;
                    ev = -1;
                } else if (listMode == 1) {
                    // Row selected - open detail
                    int tab = selectedTab;
                    if (tab == TAB_ITEM) {
                        // The chosen item id is sent as packet 4131 before deciding where to go.
                        // That way the selection is reported whether or not the detail view is
                        // shown.
                        short itemId = itemIds[selectedIndex];
                        BaseIO.openDos("acitvitybanyou");
                        BaseIO.writeShort("acitvitybanyou", itemId);
                        byte[] dos = BaseIO.dos2DataArray("acitvitybanyou");
                        BaseIO.closeDos("acitvitybanyou");
                        PacketBuffer.addPacket((short) 4131, dos);
                        // Reloads the saved per-item flags. An item found with its flag set skips
                        // the detail view and jumps directly to its feature.
                        GameSettings.loadRoleList();
                        boolean found = false;
                        int k = 0;
                        // Linear search over the saved ids. Without a match, k ends at roleCount
                        // and found stays false, and the && then keeps roleFlags[k] from being
                        // read.
                        while (k < GameSettings.roleCount) {
                            if (GameSettings.roleIds[k] == itemIds[selectedIndex]) { found = true; break; }
                            k++;
                        }
                        if (found && GameSettings.roleFlags[k]) {
                            jumpToFeature(itemIds[selectedIndex]);
                        } else {
                            state = ST_SUB;
                            int h0 = LayoutHelper.textHeight(2, 6);
                            // detailY is the description box height: the dialog height less the
                            // checkbox image height, h0 and 20 pixels. With dialogRect[5] 280, a
                            // 16-high checkbox and h0 20, it comes to 280 - 56 = 224.
                            detailY = GameUi.dialogRect[5] - (BaseRes.getResHeight(1656, 0) + (h0 + 20));
                            MenuStore.resetMenu("comcandodetail", true);

                            String[] candoIds = {"CHOOSEBOXCANDO", "goneNow", "guideCarton", "candoReturn"};
                            String[] candoLabels = {"CHOOSEBOXCANDO", "现在就取", "指引动画", "返回"};
                            short[] candoTypes = {-1, 3797, 3787, 2547};
                            TipDialog.getButtonWidth(41);
                            int checkW = BaseRes.getResWidth(1656, 0);
                            int checkH = BaseRes.getResHeight(1656, 0);
                            // Index 0 is the checkbox, sized to a fixed label's width plus the
                            // image and a 5-pixel gap. Indices 1 and 2 are style-41 buttons of
                            // width buttonWidth, and index 3 is the style-40 button. candoSel
                            // later uses these same indices.
                            for (int btnI = 0; btnI < 4; btnI++) {
                                int btnW = (btnI == 3) ? TipDialog.getButtonWidth(40) : TipDialog.getButtonWidth(41);
                                if (btnI == 0) {
                                    ButtonList.addCheckBox(candoIds[btnI], BasePaint.getStringWidth("不再显示此页面") + (checkW + 5), checkH + 2);
                                } else if (btnI != 1 && btnI != 2) {
                                    ButtonList.addButton(candoIds[btnI], 40, candoTypes[btnI], candoTypes[btnI], candoLabels[btnI], btnW);
                                } else {
                                    ButtonList.addButton(candoIds[btnI], 41, candoTypes[btnI], candoTypes[btnI], candoLabels[btnI], buttonWidth);
                                }
                            }
                            // Placement runs only when the menu has no placed buttons yet. The
                            // checkbox goes 10 pixels in from the dialog's left, 5 above its
                            // bottom; buttons 1 and 3 go at the left and right ends of the close
                            // row, and button 2 at LayoutHelper.centerButtonX's x.
                            if (MenuStore.getPlacedCount("comcandodetail") == 0) {
                                short[] dialogRect = GameUi.dialogRect;
                                MenuStore.placeButton("comcandodetail", candoIds[0], dialogRect[0] + 10, dialogRect[4] + dialogRect[5] - 5 - BaseRes.getResHeight(1656, 0));
                                MenuStore.placeButton("comcandodetail", candoIds[1], GameUi.dialogRect[0], GameUi.closeY);
                                MenuStore.placeButton("comcandodetail", candoIds[2], LayoutHelper.centerButtonX(41, dialogRect[2], 2, dialogRect[0]), GameUi.closeY);
                                MenuStore.placeButton("comcandodetail", candoIds[3], dialogRect[0] + dialogRect[2] - TipDialog.getButtonWidth(40), GameUi.closeY);
                            }
                            ButtonList.clear("infocandodetail");
                            short[] dialogRect = GameUi.dialogRect;
                            // The text area sits below the title strip and ends 5 pixels above
                            // detailY. Its scrollable height is the measured description, and a
                            // type missing from the cache gives an empty description.
                            short[] detailRect = new short[]{(short)(dialogRect[0] + 5), (short)(dialogRect[4] + h0 + 10), (short)(dialogRect[2] - 30), (short)(detailY - 5)};
                            ButtonList.create("infocandodetail", detailRect);
                            int typeIdx = ServerDataCache.indexOfType(itemIds[selectedIndex]);
                            String desc = (typeIdx >= 0) ? ServerDataCache.typeDescriptions[typeIdx] : "";
                            textEndY = TipDialog.measureTextHeight(desc, detailRect[2]);
                            ButtonList.setContentSize("infocandodetail", detailRect[2], textEndY);
                            // Focus starts on the buttons, with index 1 selected rather than the
                            // checkbox.
                            candoChoice = 1;
                            MenuStore.setSelectedIndex("comcandodetail", 1);
                            toggled = false;
                            subState = SUB_DETAIL;
                        }
                    } else if (tab == TAB_ACTIVITY) {
                        // An activity row hands off to the activity page with the row's key.
                        PageMain.setStatus(81);
                        ActivityPanel.selectActivity(itemKeys[selectedIndex]);
                    } else if (tab == TAB_GROW) {
                        state = ST_GROW_UP;
                        int h0 = LayoutHelper.textHeight(2, 6);
                        // The grow view has no checkbox row, so its box is only h0 + 15 shorter
                        // than the dialog.
                        detailY = GameUi.dialogRect[5] - (h0 + 15);
                        MenuStore.resetMenu("comgrowup", true);
                        String[] bc = {"MMhelp", "growupReturn"};
                        String[] bl = {"MM帮助", "返回"};
                        short[] bt = {3795, 2547};
                        ButtonList.addButton(bc[0], 41, bt[0], bt[0], bl[0], TipDialog.getButtonWidth(41));
                        int gr1 = LayoutHelper.addMenuButton(40, bc[1], 40, bt[1], bt[1], bl[1], "comgrowup");
                        if (gr1 == 0) {
                            MenuStore.placeButton("comgrowup", bc[0], GameUi.dialogRect[0], GameUi.closeY);
                            short[] dialogRect = GameUi.dialogRect;
                            MenuStore.placeButton("comgrowup", bc[1], dialogRect[0] + dialogRect[2] - TipDialog.getButtonWidth(40), GameUi.closeY);
                        }
                        ButtonList.clear("infogrowup");
                        short[] dialogRect = GameUi.dialogRect;
                        short[] growRect = new short[]{(short)(dialogRect[0] + 5), (short)LayoutHelper.sum4(dialogRect[4], 10, h0, 5), (short)(dialogRect[2] - 30), (short)(detailY - 5)};
                        ButtonList.create("infogrowup", growRect);
                        String desc = descriptions[selectedIndex];
                        textEndY = LayoutHelper.measureText(growRect[2], -10, desc, 20);
                        ButtonList.setContentSize("infogrowup", growRect[2], textEndY);
                        // Text that fits in the box (textEndY below detailY) never needs scroll
                        // focus, so focus starts on the buttons. Longer text starts with focus on
                        // the text.
                        growChoice = (textEndY < detailY) ? 1 : 0;
                    }
                    ev = -1;
                } else if (listMode == 2) {
                    if (selectedTab != TAB_GROW) {
                        ev = 0;
                    } else if (MenuStore.getSelectedIndex("comlistbanyou") == 0) {
                        PageMain.setStatus(MainMenuPage.PAGE_STATUS);
                        MainMenuPage.resetMenu();
                        ev = -1;
                    } else if (MenuStore.getSelectedIndex("comlistbanyou") == 1) {
                        ev = 0;
                    } else {
                        ev = -1;
                    }
                } else {
                    ev = -1;
                }
            }
            if (ev == 0) return 0;
            return -1;
        }

        if (st == ST_SUB) {
            if (subState == SUB_DETAIL) {
                int ev;
                // An ev of 0 here does not leave the page; it falls through to setting state back
                // to ST_TABS.
                detail: {
                    if (GameUi.checkActive() == 0) {
                        ev = 0;
                        break detail;
                    }
                    int input = TipDialog.getInputState();

                    if (input == 0) {
                        // Key 1 moves focus from the checkbox to the text, but only when the text
                        // is taller than detailY - 4; short text keeps focus on the buttons.
                        if (candoChoice == 1 && candoSel == 0
                                && BaseInput.isSingleKeyPressed(1)
                                && textEndY > detailY - 4) {
                            candoChoice = 0;
                            BaseInput.clearState();
                        }
                        int scrollResult = ButtonList.update("infocandodetail", candoChoice == 0 ? 3 : 2);
                        // Focus returns to the buttons when ButtonList reports 2 or when field 3
                        // of its rect has reached field 7. Input is cleared only for the reported
                        // 2.
                        if (textEndY >= detailY - 4 && candoChoice == 0
                                && (scrollResult == 2
                                || ButtonList.getRect("infocandodetail")[3] >= ButtonList.getRect("infocandodetail")[7])) {
                            candoChoice = 1;
                            if (scrollResult == 2) BaseInput.clearState();
                        }
                        String mr = MenuStore.update(
                                "comcandodetail", candoChoice == 1 ? 3 : 2);
                        candoSel = MenuStore.getSelectedIndex("comcandodetail");
                        // A result ending in 1 only refocuses the buttons and ends the pass. A
                        // result ending in 2 is turned into a confirm by setting input to 2.
                        if (mr.endsWith("1")) {
                            candoChoice = 1;
                            ev = -1;
                            break detail;
                        }
                        if (mr.endsWith("2")) {
                            BaseInput.clearState();
                            input = 2;
                        }
                    }

                    if (input == 2) {
                        int candoSelected = candoSel;
                        // Confirm actions by menu index: 0 toggles the checkbox, 1 jumps to the
                        // feature, 2 plays the guide animation, and 3 goes back to the tabs.
                        if (candoSelected == 0) {
                            // Toggle
                            GameSettings.loadRoleList();
                            // The role list is reloaded first, so the search sees any entry saved
                            // by an earlier toggle. An existing entry is updated in place;
                            // otherwise the item is appended.
                            toggled = !toggled;
                            boolean found = false;
                            int k = 0;
                            while (k < GameSettings.roleCount) {
                                if (GameSettings.roleIds[k] == itemIds[selectedIndex]) {
                                    found = true;
                                    break;
                                }
                                k++;
                            }
                            if (found) {
                                GameSettings.roleFlags[k] = toggled;
                                GameSettings.saveRoleList(GameSettings.roleFlags,
                                        GameSettings.roleCount, GameSettings.roleIds);
                            } else {
                                // Appending copies the saved entries and adds this item last. With
                                // saved ids {5, 9} and item 7, ids {5, 9, 7} and flags {flag of 5,
                                // flag of 9, toggled} are saved with count 3.
                                boolean[] newFlags = new boolean[GameSettings.roleCount + 1];
                                short[] newIds = new short[GameSettings.roleCount + 1];
                                for (int j = 0; j <= GameSettings.roleCount; j++) {
                                    if (j < GameSettings.roleCount) {
                                        newIds[j] = GameSettings.roleIds[j];
                                        newFlags[j] = GameSettings.roleFlags[j];
                                    } else {
                                        newIds[j] = itemIds[selectedIndex];
                                        newFlags[j] = toggled;
                                    }
                                }
                                GameSettings.saveRoleList(newFlags,
                                        GameSettings.roleCount + 1, newIds);
                            }
                            ev = -1;
                        } else if (candoSelected == 1) {
                            // Use now
                            jumpToFeature(itemIds[selectedIndex]);
                            ev = -1;
                        } else if (candoSelected == 2) {
                            // Guide carton
                            int typeIdx = ServerDataCache.indexOfType(itemIds[selectedIndex]);
                            // The animation name comes from the cached type. A type missing from
                            // the cache gives an empty name, which shows a message instead of
                            // playing anything.
                            String cartonId = (typeIdx >= 0) ? ServerDataCache.cartonNames[typeIdx] : "";
                            if (cartonId.equals("")) {
                                showDialog((byte) 0, LocalizedText.getText(57, "di_提示动画数据", null));
                            } else {
                                // cartonPlaying is set here and cleared in the SUB_CARTON branch
                                // once CartonScript reports it has finished.
                                subState = SUB_CARTON;
                                StartScreen.cartonPlaying = true;
                                int idx = ServerDataCache.indexOfType(itemIds[selectedIndex]);
                                CartonScript.play((idx >= 0) ? ServerDataCache.cartonNames[idx] : "");
                                CartonScript.loopFlag = -1;
                            }
                            ev = -1;
                        } else if (candoSelected == 3) {
                            // An ev of 0 falls through to setting state back to ST_TABS.
                            ev = 0;
                        } else {
                            ev = -1;
                        }
                    } else {
                        ev = -1;
                    }
                }
                if (ev != 0) {
                    ret = -1;
                }
            } else {
                if (subState == SUB_CARTON) {
                    // When the animation finishes, the view returns to the detail substate and
                    // jumps to the item's feature, just as the use-now button does.
                    CartonScript.update();
                    if (CartonScript.isFinished()) {
                        subState = SUB_DETAIL;
                        StartScreen.cartonPlaying = false;
                        jumpToFeature(itemIds[selectedIndex]);
                    }
                }
                ret = -1;
            }
            if (ret != 0) {
                return -1;
            }
            // Reached only when the inner logic left ret at 0, meaning checkActive reported 0 or
            // index 3 was confirmed.
            state = ST_TABS;
            return -1;
        }

        if (st == ST_TASK_LIST) {
            // In this state TaskAchievePanel handles both update and render, and nothing in this
            // branch changes state.
            TaskAchievePanel.update();
            return -1;
        }

        if (st == ST_ERROR) {
            // Any non-negative tip result restarts the flow: page status 6, an ItemLookup reset
            // and a fresh requestData, which moves state to ST_NET_REQ.
            if (TipDialog.getResult() >= 0) {
                PageMain.setStatus(6);
                ItemLookup.reset();
                requestData();
            }
            return -1;
        }

        if (st == ST_NET_REQ) {
            // While waiting for the reply, a tip result of 0 returns 0. loadData, not this branch,
            // moves on to ST_TABS.
            if (TipDialog.getResult() == 0) return 0;
            return -1;
        }

        if (st != ST_GROW_UP) {
            return -1;
        }

        // Uses the same focus model as the detail view, without the checkbox. If ret is left at 0
        // (checkActive 0, or index 1 confirmed), state goes back to ST_TABS.
        grow: {
            if (GameUi.checkActive() != 0) {
                int input = TipDialog.getInputState();
                if (input == 0) {
                    // Unless focus is on button 0 with long text and key 1 is pressed, the two
                    // menu-focus keys are tried; in that exact case, focus moves to the text
                    // instead.
                    if (growChoice != 1 || growSel != 0
                            || textEndY <= detailY - 4
                            || !BaseInput.isSingleKeyPressed(1)) {
                        // Keys 131072 and 262144 put focus straight on button 0 or button 1 and
                        // end the pass.
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            TipDialog.resetFocus();
                            growChoice = 1;
                            MenuStore.setSelectedIndex("comgrowup", 0);
                            BaseInput.clearState();
                            ret = -1;
                            break grow;
                        }
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            TipDialog.resetFocus();
                            growChoice = 1;
                            MenuStore.setSelectedIndex("comgrowup", 1);
                            BaseInput.clearState();
                            ret = -1;
                            break grow;
                        }
                    } else {
                        growChoice = 0;
                        BaseInput.clearState();
                    }
                    int scrollResult = ButtonList.update("infogrowup", growChoice == 0 ? 3 : 2);
                    if (textEndY >= detailY - 4 && growChoice == 0
                            && (scrollResult == 2
                            || ButtonList.getRect("infogrowup")[3] >= ButtonList.getRect("infogrowup")[7])) {
                        growChoice = 1;
                        if (scrollResult == 2) BaseInput.clearState();
                    }
                    String mr = MenuStore.update(
                            "comgrowup", growChoice == 1 ? 3 : 2);
                    growSel = MenuStore.getSelectedIndex("comgrowup");
                    if (mr.endsWith("1")) {
                        growChoice = 1;
                        ret = -1;
                        break grow;
                    }
                    if (mr.endsWith("2")) {
                        input = 2;
                    }
                }
                // Only a confirm while focus is on the buttons acts. Index 0 clears the background
                // image and switches to the main menu page while state stays ST_GROW_UP, and index
                // 1 leaves ret at 0 to go back to the tabs.
                if (input == 2 && growChoice == 1) {
                    byte menuSel = MenuStore.getSelectedIndex("comgrowup");
                    growSel = menuSel;
                    if (menuSel == 0) {
                        BasePaint.clearImage("banyoubakimage");
                        PageMain.setStatus(MainMenuPage.PAGE_STATUS);
                        MainMenuPage.resetMenu();
                        ret = -1;
                    } else if (menuSel != 1) {
                        ret = -1;
                    }
                } else {
                    ret = -1;
                }
            }
        }
        if (ret != 0) {
            return -1;
        }
        state = ST_TABS;
        return -1;
    }

    /**
     * Draws the state update last processed, then the tip dialog if visible, so the tip always
     * comes after the page.
     */
    public static void render() {
        byte st = state;

        if (st == ST_TABS) {
            // Background
            GameUi.drawDialogTextShort((short) 10542);

            // Tab menu
            MenuStore.drawMenu("comlistbanyou", listMode == 2, false);

            // The list rect and dialogRect are the same arrays update lays out, so layout changes
            // in loadData or initItemList move both the drawing and the scrolling area.
            short[] rect = listRect;
            short listX = rect[0];
            short listY = rect[1];
            short listW = rect[2];
            short listH = rect[3];
            int titleIconW = BaseRes.getResWidth(3820, 0);
            int titleIconH = BaseRes.getResHeight(3820, 0);
            int titleY = GameUi.dialogRect[4] + 5;
            int h0 = LayoutHelper.textHeight(2, 6);
            short[] dialogRect = GameUi.dialogRect;

            // The title strip is shifted right by the title icon's width. The icon is drawn after
            // it, with its vertical centre on the strip's bottom edge (titleY + h0 - iconH/2).
            TipDialog.drawFrame(5, dialogRect[0] + titleIconW + 5, titleY,
                dialogRect[2] - titleIconW - 10, h0);
            BasePaint.setColor(0xF8A77C);
            int titleX = dialogRect[0] + titleIconW + 10;
            int titleTextY = titleY + 3;
            BasePaint.drawStringRect(title, titleX, titleTextY,
                dialogRect[0] + titleIconW + 10, titleTextY,
                dialogRect[2] - titleIconW - 20, h0);
            BaseRes.drawPng(3820, LayoutHelper.halfOffsetSum(titleIconW, 2, listX, -5),
                titleY + h0 - titleIconH / 2, 0);

            // With no rows, the frame takes the full width including the 20 scroll-bar pixels, and
            // the message tells a pending activity fetch apart from an empty list.
            if (ScrollList.getCount("listbanyou") <= 0) {
                TipDialog.drawFrame(5, listX, listY, listW + 20, listH);

                String emptyMsg = (selectedTab == TAB_ACTIVITY && waitingNet)
                    ? LocalizedText.getText(53, "di_联网数据请求", null)
                    : LocalizedText.getText(5, "di_列表为空", null);
                TipDialog.drawShadowText(emptyMsg,
                    listX + 5, listY + 10,
                    GameUi.textColors[0], 0, 0);
            } else {
                // Scroll bar takes 20 pixels of the row width when shown
                int scrollW = listW + (ScrollList.drawScrollBar("listbanyou",
                    listX + listW, listY, listH) ? 0 : 20);

                int itemH = LayoutHelper.rowHeightOf("listbanyou",
                    ScrollList.getState("listbanyou")[5], 3);
                // Field 4 of the scroll state is subtracted from every row's y, so it acts as the
                // scroll offset.
                short totalH = ScrollList.getState("listbanyou")[4];

                // The clip is narrowed to the list for the rows and restored after the loop, so
                // rows scrolled partly out are cut at the list edges.
                int[] savedClip = BasePaint.getClip();
                BasePaint.setClip(listX, listY, scrollW, listH);
                for (int i = 0; i < ScrollList.getCount("listbanyou"); i++) {
                    int itemY = ScrollList.getItemY("listbanyou", i);
                    // Only rows overlapping the list are drawn. With itemY 120, itemH 54, offset
                    // 100 and listH 200: 120+54-100 = 74 > 0 and 120-100 = 20 <= 200, so the row
                    // is drawn at listY + 20. A row at itemY 0 gives -46 and is skipped.
                    if (itemY + itemH - totalH > 0
                        && itemY - totalH <= listH) {

                        // The highlight colour and frame show only while the list owns focus.
                        boolean isSelected = ScrollList.getSelected("listbanyou") == i
                            && listMode == 1;

                        if (selectedTab == TAB_ITEM) {
                            TipDialog.drawFrame(5, listX, listY + itemY - totalH, scrollW, itemH);
                        }

                        int tab = selectedTab;
                        if (tab == TAB_ITEM) {
                            // Item icon and name
                            int iconY = listY + itemY - totalH;
                            int frameW = BaseRes.getResWidth(3788, 0);
                            int frameH = BaseRes.getResHeight(3788, 0);

                            int typeIdx = ServerDataCache.indexOfType(itemIds[i]);
                            short iconType = -1;
                            // An item type missing from the cache, or cached with icon -1, falls
                            // back to icon 3814.
                            short firstType = (typeIdx >= 0) ? ServerDataCache.iconIds[typeIdx] : -1;
                            if (firstType != -1) {
                                typeIdx = ServerDataCache.indexOfType(itemIds[i]);
                                if (typeIdx >= 0) {
                                    iconType = ServerDataCache.iconIds[typeIdx];
                                }
                            } else {
                                iconType = 3814;
                            }

                            int iconW = BaseRes.getResWidth(iconType, 0);
                            int iconH = BaseRes.getResHeight(iconType, 0);

                            int iconX = listX + 5;
                            // The icon is centred inside the frame image, and both are centred
                            // vertically in the row.
                            BaseRes.drawPng(3788, iconX, (itemH - frameH) / 2 + iconY, 0);
                            BaseRes.drawPng(iconType,
                                (frameW - iconW) / 2 + iconX,
                                (itemH - iconH) / 2 + iconY, 0);

                            int maxColl = scrollW - frameW;

                            // A name that fits in the space right of the frame, less 5 pixels, is
                            // drawn on one line. A longer name is wrapped inside a clipped rect.
                            if (maxColl - 5 > BasePaint.getStringWidth(
                                ServerDataCache.getTypeName(itemIds[i]))) {

                                String name = ServerDataCache.getTypeName(itemIds[i]);
                                int nameX = iconX + frameW + 5;
                                int textY = LayoutHelper.centerTextY(itemH, GameUi.fontHeight, 2, iconY);
                                BasePaint.setColor(isSelected ? 0x21FFE7 : 0x0AB27D);
                                BasePaint.drawString(name, nameX, textY, 0);
                            } else {
                                BasePaint.setColor(isSelected ? 0x21FFE7 : 0x0AB27D);
                                String name = ServerDataCache.getTypeName(itemIds[i]);
                                int nameX = iconX + frameW + 5;
                                int textTop = iconY + 5;
                                // The wrap clip stays inside the list. With list top 100, list
                                // height 200, textTop 270 and itemH 54, the row runs past 300, so
                                // only 200+100-270 = 30 pixels show.
                                int clipTop = (textTop < listRect[1]) ? listRect[1] : textTop;
                                int clipBot = (textTop + itemH > listRect[1] + listRect[3])
                                    ? listRect[3] + listRect[1] - textTop
                                    : itemH;
                                BasePaint.drawStringRect(name,
                                    nameX, textTop, nameX, clipTop, maxColl - 10, clipBot);
                            }
                        } else if (tab == TAB_ACTIVITY) {
                            // Activity row
                            int spanTop = listY + itemY - totalH;

                            // Activity labels need the fetched task names, so until they arrive
                            // the rows have no label or spacer line.
                            if (TaskAchievePanel.taskIds != null) {
                                String label;
                                boolean foundGroup;
                                int k = 0;
                                while (true) {
                                    // Group 1 is searched before group 0, and the group that
                                    // matched is recorded in flags[i]. A key in neither group
                                    // keeps an empty label and leaves flags[i] unchanged.
                                    if (k >= TaskAchievePanel.taskIds[1].length) {
                                        foundGroup = false;
                                        label = "";
                                        break;
                                    }
                                    if (itemKeys[i] == TaskAchievePanel.taskIds[1][k]) {
                                        label = TaskAchievePanel.taskNames[1][k];
                                        flags[i] = 1;
                                        foundGroup = true;
                                        break;
                                    }
                                    k++;
                                }
                                if (!foundGroup) {
                                    for (int j = 0; j < TaskAchievePanel.taskIds[0].length; j++) {
                                        if (itemKeys[i] == TaskAchievePanel.taskIds[0][j]) {
                                            label = TaskAchievePanel.taskNames[0][j];
                                            flags[i] = 0;
                                            break;
                                        }
                                    }
                                }
                                int centerX = LayoutHelper.centerTextX(label, scrollW, 2, listX);
                                int textY = LayoutHelper.centerTextY(itemH, GameUi.fontHeight, 2, spanTop);

                                BasePaint.setColor(isSelected ? 0x21FFE7 : 0x0AB27D);
                                BasePaint.drawString(label, centerX, textY, 0);

                                // Draw spacer line
                                TipDialog.drawLabel(listX + 3, spanTop + itemH, 10,
                                    scrollW - 8, "", false);
                            }
                        } else if (tab == TAB_GROW) {
                            // Grow row
                            int spanTop = listY + itemY - totalH;

                            // Each grow row shows the name read from the reply at the same index.
                            String label = names[i];

                            int centerX = LayoutHelper.centerTextX(names[i], scrollW, 2, listX);
                            int textY = LayoutHelper.centerTextY(itemH, GameUi.fontHeight, 2, spanTop);

                            BasePaint.setColor(isSelected ? 0x21FFE7 : 0x0AB27D);
                            BasePaint.drawString(label, centerX, textY, 0);

                            // Draw spacer line
                            TipDialog.drawLabel(listX + 3, spanTop + itemH, 10, scrollW - 6, "", false);
                        }

                        // Selection highlight effect
                        if (isSelected) {
                            // The highlight frame is 4 pixels wider and 6 pixels taller than the
                            // row, starting 2 pixels to its left.
                            TipDialog.drawFrame(3,
                                listX - 2,
                                LayoutHelper.offsetY(itemY, listY, 3, totalH),
                                scrollW + 4, itemH + 6);
                        }
                    }
                }
                BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
            }

            // Tab buttons
            BaseRes.drawPng(3792, btnRect1[0], btnRect1[1], 0);
            // The tab images are drawn after the list, at the same rects update tests taps
            // against.
            BaseRes.drawPng(3794, btnRect2[0], btnRect2[1], 0);
            BaseRes.drawPng(3790, btnRect3[0], btnRect3[1], 0);
        } else if (st == ST_SUB) {
            if (subState == SUB_DETAIL) {
                GameUi.drawDialogTextShort((short) 10542);

                int titleIconW = BaseRes.getResWidth(3820, 0);
                int titleIconH = BaseRes.getResHeight(3820, 0);
                int h0 = LayoutHelper.textHeight(2, 6);
                short[] dialogRect = GameUi.dialogRect;

                int frameTop = dialogRect[4] + 5;
                TipDialog.drawFrame(5, dialogRect[0] + titleIconW + 5,
                    frameTop,
                    dialogRect[2] - titleIconW - 10, h0);

                // Item name + icon
                BasePaint.drawStringRect(
                    ServerDataCache.getTypeName(itemIds[selectedIndex]),
                    dialogRect[0] + titleIconW + 10, frameTop + 3,
                    dialogRect[0] + titleIconW + 10, frameTop,
                    dialogRect[2] - titleIconW - 20, h0);

                BaseRes.drawPng(3820,
                    titleIconW / 2 + GameUi.dialogRect[0], frameTop + h0 - titleIconH / 2, 0);

                int chkW = BaseRes.getResWidth(1656, 0);
                BaseRes.getResHeight(1656, 0);

                // Item description box
                int boxTop = h0 + 5 + frameTop;
                // The description box height is detailY, the same value that bounded the text area
                // and placed the checkbox below it.
                TipDialog.drawFrame(5, dialogRect[0] + 5, boxTop,
                    dialogRect[2] - 10, detailY);

                MenuStore.drawMenu("comcandodetail", candoChoice == 1, true);

                // The scroll position comes from field 5 of the text area's rect; it shifts the
                // text up while the clip keeps it inside the box.
                short[] cdRect = ButtonList.getRect("infocandodetail");
                int textTop = cdRect[1] + 5;
                int textH = cdRect[3] - 10;
                int scrollableW = cdRect[2]
                    + (ButtonList.drawScrollBar("infocandodetail",
                        cdRect[0] + cdRect[2], textTop, textH)
                    ? 0 : 20);
                short scrollPos = cdRect[5];

                // Draw item description text
                BasePaint.setColor(0x12CBA2);
                int typeIdx = ServerDataCache.indexOfType(itemIds[selectedIndex]);
                String desc = (typeIdx >= 0) ? ServerDataCache.typeDescriptions[typeIdx] : "";
                int textX = cdRect[0] + 5;
                BasePaint.drawStrRect(desc,
                    textX, textTop - scrollPos,
                    textX, textTop,
                    scrollableW - 10, textH, 2);

                // Checkbox and "don't show again" label
                int chkTop = detailY + 5 + boxTop;
                // The checkbox row sits 5 pixels below the description box, and the ticked image
                // 1657 is drawn over the empty box only while toggled.
                BaseRes.drawPng(1656, GameUi.dialogRect[0] + 10, chkTop, 0);
                String band = LocalizedText.getText(59, "di_不再显示", null);
                int labelX = GameUi.dialogRect[0] + chkW + 15;
                LayoutHelper.drawLabelCentered(BaseRes.getResHeight(1656, 0), 2, chkTop, 0xB3E547,
                    band, labelX, 0);
                if (toggled) {
                    BaseRes.drawPng(1657, GameUi.dialogRect[0] + 10, chkTop, 0);
                }

                // Focus indicator
                if (candoChoice == 1 && candoSel == 0) {
                    // The checkbox is drawn by hand rather than by the menu, so focus on menu
                    // index 0 is shown by a frame around its image.
                    TipDialog.drawFrame(3,
                        GameUi.dialogRect[0] + 10 - 3,
                        chkTop - 3,
                        BaseRes.getResWidth(1656, 0) + 6,
                        BaseRes.getResHeight(1656, 0) + 6);
                }
            } else if (subState == SUB_CARTON) {
                // The animation draws on its own, with no dialog background in this substate.
                CartonScript.render();
            }
        } else if (st == ST_TASK_LIST) {
            TaskAchievePanel.drawTaskDetail();
        } else if (st == ST_GROW_UP) {
            // Mirrors the detail view, but titled with the entry's name and showing its
            // description, with no checkbox row.
            GameUi.drawDialogTextShort((short) 10542);

            int titleIconW = BaseRes.getResWidth(3820, 0);
            int titleIconH = BaseRes.getResHeight(3820, 0);
            int h0 = LayoutHelper.textHeight(2, 6);
            short[] dialogRect = GameUi.dialogRect;

            int topY2 = dialogRect[4] + 5;
            TipDialog.drawFrame(5, dialogRect[0] + 5 + titleIconW, topY2,
                dialogRect[2] - titleIconW - 10, h0);

            BasePaint.setColor(0xF8A77C);
            int titleTextY = topY2 + 3;
            BasePaint.drawStringRect(names[selectedIndex],
                LayoutHelper.sum4(dialogRect[0], 5, titleIconW, 5),
                titleTextY,
                LayoutHelper.sum4(dialogRect[0], 5, titleIconW, 5), titleTextY,
                dialogRect[2] - 20 - titleIconW, h0);

            BaseRes.drawPng(3820,
                titleIconW / 2 + GameUi.dialogRect[0], topY2 + h0 - titleIconH / 2, 0);

            TipDialog.drawFrame(5, dialogRect[0] + 5, h0 + 5 + topY2,
                dialogRect[2] - 10, detailY);

            MenuStore.drawMenu("comgrowup", growChoice == 1, true);

            short[] growDrawRect = ButtonList.getRect("infogrowup");
            short drawScrollPos = growDrawRect[5];
            int drawScrollW = growDrawRect[2]
                + (ButtonList.drawScrollBar("infogrowup",
                    growDrawRect[0] + growDrawRect[2],
                    growDrawRect[1] + 5, growDrawRect[3] - 10)
                   ? 0 : 20);

            BasePaint.setColor(0x12CBA2);
            BasePaint.drawStrRect(descriptions[selectedIndex],
                growDrawRect[0] + 5, growDrawRect[1] + 5 - drawScrollPos,
                growDrawRect[0] + 5, growDrawRect[1] + 5,
                drawScrollW - 10, growDrawRect[3] - 10, 1);
        } else if (st == ST_ERROR || st == ST_NET_REQ) {
            // Both the waiting state and the error state show only the tip dialog.
            TipDialog.draw();
        }

        // A visible tip is drawn after whatever the state drew.
        if (TipDialog.visible) {
            TipDialog.draw();
        }
    }

    // ===================================================================
    //  Navigate to a sub-page
    // ===================================================================

    public static void jumpToFeature(short itemId) {
        // Dispatches on the item type's level from ServerDataCache, from 1 to 16; any other level
        // does nothing. Levels 10, 11, 12 and 16 first save the current page status with
        // setTempStatus before switching.
        if (ServerDataCache.getTypeLevel(itemId) == 1) {
            CityCoordPage.open(4);
        } else if (ServerDataCache.getTypeLevel(itemId) == 2) {
            PageMain.setStatus(15);
            ExpeditionPanel.reset();
            ExpeditionPanel.phaseMode = 0;
            // Levels 2 and 13 both open the expedition panel on the first slot owner's page value
            // and count. Level 2 passes 1 with phaseMode 0, and level 13 passes 0 with phaseMode
            // 1.
            ExpeditionPanel.open(1, PageData.getValue(GameDataStore.slotOwners[0]),
                PageData.getCount(GameDataStore.slotOwners[0]));
        } else if (ServerDataCache.getTypeLevel(itemId) == 3) {
            ErrorReporter.targetCityId = GameDataStore.getSlotIdAt(0);
            ErrorReporter.report(0);
        } else if (ServerDataCache.getTypeLevel(itemId) == 4) {
            PageMain.setStatus(15);
            ExpeditionPanel.openFief(GameDataStore.getSlotIdAt(0));
        } else if (ServerDataCache.getTypeLevel(itemId) == 5) {
            PageMain.setStatus(8);
            CountryPage.initLayout();
        } else if (ServerDataCache.getTypeLevel(itemId) == 6) {
            ErrorReporter.targetCityId = GameDataStore.getSlotIdAt(0);
            ErrorReporter.report(0);
            GeneralPanel.sendAddPoint(0);
            GeneralPanel.tipMode = 1;
            TipDialog.showWaiting(LocalizedText.getText(51, "di_提示招募将领", null));
        } else if (ServerDataCache.getTypeLevel(itemId) == 7) {
            DepotManagePage.initLayout();
        } else if (ServerDataCache.getTypeLevel(itemId) == 8) {
            // Scrolls the map lookup to the first page's value and count multiplied by 64 (value 3
            // and count 5 give 192 and 320). It shows a waiting dialog only when no map data is
            // loaded and the platform form is 3; otherwise it reports 2.
            if (ItemLookup.mapData == null && BaseExt.getCurPatForm() == 3) {
                ItemLookup.scrollTo(
                    PageData.getValue(PageData.pageIdsList[0]) * 64,
                    PageData.getCount(PageData.pageIdsList[0]) * 64);
                showDialog((byte) 1, LocalizedText.getText(1463, "di_联网地图加载", null));
            } else {
                ErrorReporter.report(2);
            }
        } else if (ServerDataCache.getTypeLevel(itemId) == 9) {
            PageMain.setStatus(12);
            BuildPanel.setCurrentFief(GameDataStore.getSlotIdAt(0));
            BuildPanel.refreshBuild();
            TabPanel.selectItem("fTab", 4);
        } else if (ServerDataCache.getTypeLevel(itemId) == 10) {
            PageMain.setTempStatus(PageMain.getStatus());
            TaskListPage.open();
            PageMain.setStatus(80);
        } else if (ServerDataCache.getTypeLevel(itemId) == 11) {
            // Looks for the first active slot whose first build exists (not -1) and whose status
            // is neither 2 nor 3. The break keeps i on that slot for the setup below; if none is
            // found, a message dialog appears.
            long[] fiefIds = GameDataStore.getActiveSlotIds();
            boolean hasBuildable = false;
            int i = 0;
            while (i < fiefIds.length) {
                if (GameDataStore.getSlotFirstBuild(
                        GameDataStore.findSlotByKey(fiefIds[i])) != -1L
                    && GameDataStore.getSlotStatus(
                        GameDataStore.findSlotByKey(fiefIds[i]),
                        GameDataStore.getSlotName(
                            GameDataStore.getSlotFirstBuild(
                                GameDataStore.findSlotByKey(fiefIds[i]))))
                        != 2
                    && GameDataStore.getSlotStatus(
                        GameDataStore.findSlotByKey(fiefIds[i]),
                        GameDataStore.getSlotName(
                            GameDataStore.getSlotFirstBuild(
                                GameDataStore.findSlotByKey(fiefIds[i]))))
                        != 3) {
                    hasBuildable = true;
                    break;
                }
                i++;
            }
            if (hasBuildable) {
                FiefMapPage.cameraX = false;
                ErrorReporter.targetCityId = GameDataStore.getSlotIdAt(0);
                ErrorReporter.report(0);
                BuildPanel.clearPages();
                BuildPanel.slotIndex = GameDataStore.getSlotName(
                    GameDataStore.getSlotFirstBuild(GameDataStore.findSlotByKey(fiefIds[i])));
                BuildPanel.scrollY = 3;
                BuildPanel.levelIndex = 3;
                BuildPanel.resetPanel();
                PageMain.setTempStatus(PageMain.getStatus());
                FiefMapPage.viewMode = 8;
                FiefMapPage.refreshFlag = 1;
            } else {
                showDialog((byte) 0,
                    LocalizedText.getText(52, "di_提示书院升级", null));
            }
        } else if (ServerDataCache.getTypeLevel(itemId) == 12) {
            BattleMenu.open(1, 0);
            BattleMenu.pageIndex = 0;
            // Writes a single 0 byte to record 2 of a record store whose name joins LightIcon with
            // the server alias, bind tag and player name, so the value is kept per server and
            // player.
            String rmsKey = LayoutHelper.newBuilder("LightIcon").append(RegisterPage.serverAlias).append(RegisterPage.bindTag).append(PlayerData.playerName).toString();
            byte[] flagData = {0};
            BaseIO.openRms(rmsKey);
            BaseIO.setRecord(rmsKey, 2, flagData);
            BaseIO.closeRms(rmsKey);
            BattleMenu.refresh();
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(60);
        } else if (ServerDataCache.getTypeLevel(itemId) == 13) {
            PageMain.setStatus(15);
            ExpeditionPanel.phaseMode = 1;
            ExpeditionPanel.reset();
            ExpeditionPanel.open(0, PageData.getValue(GameDataStore.slotOwners[0]),
                PageData.getCount(GameDataStore.slotOwners[0]));
        } else if (ServerDataCache.getTypeLevel(itemId) == 14) {
            PageMain.setStatus(8);
            CountryPage.initLayout();
            TabPanel.selectItem("country", 3);
        } else if (ServerDataCache.getTypeLevel(itemId) == 15) {
            PageMain.setStatus(81);
            ActivityPanel.open();
        } else if (ServerDataCache.getTypeLevel(itemId) == 16) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(66);
            AchievePanel.setPage(1);
            AchievePanel.pageType = 3;
        }
    }

    // ===================================================================
    //  Initialize item panel
    // ===================================================================

    public static void loadData(String responseData) {
        // the reply closes the waiting tip requestData opened (its close flag too, which the grid reads)
        TipDialog.close();
        // The reply is read in a fixed order: the title; a count byte and that many shorts; a
        // count byte and that many longs; a count byte and that many name and description pairs.
        // Reading out of this order misparses everything after it.
        title = BaseIO.readUTF(responseData);

        // Counts are signed bytes, so each list holds at most 127 entries, and a negative count
        // makes the array allocation throw NegativeArraySizeException.
        byte count = BaseIO.readByte(responseData);
        itemIds = new short[count];
        for (int i = 0; i < count; i++) {
            itemIds[i] = BaseIO.readShort(responseData);
        }

        byte count2 = BaseIO.readByte(responseData);
        itemKeys = new long[count2];
        for (int i = 0; i < count2; i++) {
            itemKeys[i] = BaseIO.readLong(responseData);
        }

        byte count3 = BaseIO.readByte(responseData);
        names = new String[count3];
        descriptions = new String[count3];
        for (int i = 0; i < count3; i++) {
            names[i] = BaseIO.readUTF(responseData);
            descriptions[i] = BaseIO.readUTF(responseData);
        }

        if (BaseExt.getCurPatForm() == 3
                || BaseExt.getCurPatForm() == 3) {
            PageMain.setStatus(70);
        }

        // baseHeight is 240 in compact mode and 320 otherwise; here it feeds only the wide branch
        // for smaller screens.
        baseHeight = CityCoordPage.isCompact() ? 240 : 320;

        // Passes only when both screen sides exceed 320.
        if (GameUi.screenW > 240 && GameUi.screenH > 240
                && GameUi.screenW > 320 && GameUi.screenH > 320) {
            if (GameUi.wideFlag != 0) {
                // Wide large screens scale with the screen. Width 480 gives (480+176)*100/320 =
                // 205, and height 640 gives (640+208)*185/340 = 461, which is capped to 350 and
                // centred at panelY 145.
                panelWidth = (BaseUtil.getScreenW() + 176) * 100 / 320;
                panelHeight = (BaseUtil.getScreenH() + 208) * 185 / 340;
                int offsetX = (240 - panelWidth) / 2;
                if (BaseUtil.getScreenW() + offsetX > 240) {
                    int centeredX = (BaseUtil.getScreenW() - panelWidth) / 2;
                }
                if (panelHeight > 350) {
                    panelHeight = 350;
                }
                panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
                TipDialog.setLayoutMode(9);
            } else {
                // Large screens without the wide flag use a fixed 320 by 300 panel, centred
                // vertically.
                panelWidth = 320;
                panelHeight = 300;
                int offsetX = (GameUi.screenW - panelWidth) / 2;
                panelY = (GameUi.screenH - panelHeight) / 2;
            }
        } else if (GameUi.wideFlag != 0) {
            // Smaller wide screens take a height two pixels under baseHeight and keep whatever
            // panelWidth was already set.
            panelHeight = baseHeight - 2;
            int offsetX = (240 - panelWidth) / 2;
            if (BaseUtil.getScreenW() + offsetX > 240) {
                int centeredX = (BaseUtil.getScreenW() - panelWidth) / 2;
            }
            panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
            TipDialog.setLayoutMode(9);
        } else {
            // Any other small screen uses a fixed 221 by 260 panel.
            panelWidth = 221;
            panelHeight = 260;
            int offsetX = (GameUi.screenW - panelWidth) / 2;
            panelY = (GameUi.screenH - panelHeight) / 2;
        }

        buttonWidth = 70;
        int smallWidth = GameUi.smallButtonWidth;
        // buttonWidth ends as the width the tip dialog reports for style 41, replacing the 70 set
        // just before.
        buttonWidth = TipDialog.getButtonWidth(41);
        BaseRes.getResHeight(3820, 0);
        int resW = BaseRes.getResWidth(3789, 0);
        int resH = BaseRes.getResHeight(3789, 0);
        int h0b = LayoutHelper.textHeight(2, 6);
        // The tab image sets the row height, which together with the dialog height, the title
        // height and -20 gives listBottom.
        rowHeight = resH;
        short[] dialogRect = GameUi.dialogRect;
        listBottom = LayoutHelper.listHeight(dialogRect[5], rowHeight, h0b, -20);

        // The three tabs of width resW are spaced by gap. With dialog x 10, gap 8 and resW 60, the
        // first tab sits at 18 and the third at 10 + 3*8 + 2*60 = 154.
        int gap = LayoutHelper.tabGap(resW, 3, dialogRect[2], 4);

        btnRect1 = new short[]{(short)(dialogRect[0] + gap), (short)LayoutHelper.sum4(dialogRect[4], 5, h0b, 5), (short)resW, (short)resH};
        btnRect2 = new short[]{(short)LayoutHelper.secondTabX(gap, 2, dialogRect[0], resW), (short)LayoutHelper.sum4(dialogRect[4], 5, h0b, 5), (short)resW, (short)resH};
        btnRect3 = new short[]{(short)(resW * 2 + (gap * 3 + dialogRect[0])), (short)LayoutHelper.sum4(dialogRect[4], 5, h0b, 5), (short)resW, (short)resH};

        // Every load ends on the item tab in ST_TABS, whichever tab was open before.
        initItemList();  // initialize item tab
        selectedTab = TAB_ITEM;
        state = ST_TABS;
    }

    // ===================================================================
    //  Helpers
    // ===================================================================

    public static void showDialog(byte mode, String msg) {
        // The dialog width is set for every mode, and closable is cleared in every case. Modes
        // other than 0, 1 and 2 set no new text before the dialog opens.
        TipDialog.dialogWidth = panelWidth;
        if (mode == 0) {
            TipDialog.showMessage(msg);
        } else if (mode == 1) {
            TipDialog.showWaiting(msg);
        } else if (mode == 2) {
            TipDialog.showConfirm(msg, 0);
        }
        TipDialog.closable = false;
        TipDialog.open();
    }

    /** Initialize item tab list rect. */
    public static void initItemList() {
        // Rebuilds the single return button and the list from scratch. The old list is removed
        // first, and rows are added only when create returns 0.
        MenuStore.resetMenu("comlistbanyou", true);
        String[] bc = {"banyouReturn"};
        short[] bt = new short[1];
        bt[0] = 2547;
        // The return button is placed only when addMenuButton returns 0.
        if (LayoutHelper.addMenuButton(40, bc[0], 40, bt[0], bt[0], "", "comlistbanyou") == 0) {
            short[] dialogRect = GameUi.dialogRect;
            MenuStore.placeButton("comlistbanyou", bc[0],
                dialogRect[0] + dialogRect[2] - TipDialog.getButtonWidth(40), GameUi.closeY);
        }
        int h0 = LayoutHelper.textHeight(2, 6);
        int h1 = BaseRes.getResHeight(3789, 0);
        ScrollList.remove("listbanyou");
        int itemCount = itemIds.length;
        short[] dialogRect = GameUi.dialogRect;
        int listTop = dialogRect[4] + 5 + h0 + 5 + h1 + 5 + 5;
        listRect = new short[]{(short)(dialogRect[0] + 5), (short)listTop, (short)(dialogRect[2] - 30), (short)(listBottom - 5)};
        if (ScrollList.create("listbanyou", listRect) == 0) {
            for (int i = 0; i < itemCount; i++) {
                // Item rows are added with argument 54, against 30 for activity and grow rows.
                ScrollList.addItem("listbanyou", 54);
            }
        }
        // An empty list starts with focus on the menu, so the return button can still be reached.
        listMode = (itemCount > 0) ? 1 : 2;
    }

    /** Initialize activity tab list rect. */
    public static void initActivityList() {
        MenuStore.resetMenu("comlistbanyou", true);
        String[] bc = {"banyouReturn"};
        short[] bt = new short[1];
        bt[0] = 2547;
        if (LayoutHelper.addMenuButton(40, bc[0], 40, bt[0], bt[0], "", "comlistbanyou") == 0) {
            short[] dialogRect = GameUi.dialogRect;
            MenuStore.placeButton("comlistbanyou", bc[0],
                dialogRect[0] + dialogRect[2] - TipDialog.getButtonWidth(40), GameUi.closeY);
        }
        ScrollList.remove("listbanyou");
        int itemCount = itemKeys.length;
        // flags is reallocated on every rebuild, so render refills the group marks from scratch.
        flags = new byte[itemCount];
        int h0 = LayoutHelper.textHeight(2, 6);
        int h1 = BaseRes.getResHeight(3789, 0);
        short[] dialogRect = GameUi.dialogRect;
        int listTop = dialogRect[4] + 5 + h0 + 5 + h1 + 5 + 5;
        listRect = new short[]{(short)(dialogRect[0] + 5), (short)listTop, (short)(dialogRect[2] - 30), (short)(listBottom - 5)};
        if (ScrollList.create("listbanyou", listRect) == 0) {
            for (int i = 0; i < itemCount; i++) {
                ScrollList.addItem("listbanyou", 30);
            }
        }
        listMode = (itemCount > 0) ? 1 : 2;
    }

    /**
     * A second entry point for the reply; it parses and lays out exactly as loadData does.
     */
    public static void readState(String responseData) {
        loadData(responseData);
    }
}
