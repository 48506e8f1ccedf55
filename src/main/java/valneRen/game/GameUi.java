/*
 * Holds the shared static UI state for the game's pages, plus helpers that lay out, draw and drive
 * a common framed dialog, a popup menu and a count bar. computeLayout derives panelRect,
 * dialogRect, returnIconRect and several offsets from the screen size and layoutMode, caches
 * panelRect, and points many alias fields at the results; the reset-style methods null panelRect
 * to force a rebuild. showDialog or showIllu build the "illu" text area and buttons, the draw
 * methods paint them each frame, and updateIllu polls input, returning -1 while open, 0 for return
 * and 1 for confirm. requestUseItem sends a request and records pendingIndex, which
 * handleServerReply uses to route the reply. Most remaining methods forward to these.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

/**
 * Every member is static, so the class works as one global UI context and all callers share the
 * same rects, flags and named menus.
 */
public class GameUi {

    /**
     * Body text of the dialog; showDialog and showIllu set it, and updateIllu and updateIlluAlt
     * set it to null when a button is activated.
     */
    public static String title;
    /**
     * Switches input between the "illu" text area (0) and its buttons (1): the draw methods pass
     * illuState == 1 to drawMenu, and the update methods pick the text area's and the menu's
     * update modes from it.
     */
    public static byte illuState;
    /**
     * Title resource id that drawIluup draws when hintText is null.
     */
    public static short hintCode;
    /**
     * Title text; when non-null drawIluup draws it instead of hintCode.
     */
    public static String hintText;
    /**
     * menuItems, menuDescs and menuIcons are parallel arrays set by showMenu: entry i gives the
     * button name, description and icon of popup row i, so the other two need at least
     * menuItems.length entries.
     */
    public static String[] menuItems;
    public static String[] menuDescs;
    public static short[] menuIcons;
    /**
     * When 1, the back-buffer methods return at once, updateByStatus draws nothing,
     * drawResultImage draws imageName and getUiState returns 2.
     */
    public static byte uiMode;
    /**
     * Cached result of computeLayout; null makes the next computeLayout call rebuild every derived
     * rect.
     */
    public static short[] panelRect;
    /**
     * listTop, listBottom, listY and listGap come from the frame's title-bar height alone, without
     * adding the panel's y, so they are offsets from the panel top.
     */
    public static int listTop;
    public static int listBottom;
    public static int listY;
    public static int headerY;
    public static int listGap;
    public static int rowHeight;
    public static int itemHeight;
    /**
     * Six entries from computeLayout: x, y, width, height, body top and body height of the centred
     * dialog. showDialog and the drawDialogText methods read it, so computeLayout must run before
     * them.
     */
    public static short[] dialogRect;
    /**
     * Y of the dialog's bottom button row: one kind-40 item height plus 15 px above the dialog's
     * bottom edge.
     */
    public static int closeY;
    /**
     * x, y, width and height of the return icon, set by computeLayout; handleReturnButton reads
     * entries 0 and 1 when it places the hot area.
     */
    public static int[] returnIconRect;
    /**
     * Stamped with BaseUtil.getCurTime on each server reply and by onServerPing; requestUseItem
     * sets it to 0.
     */
    public static long lastRequestTime;
    /**
     * Reply texts indexed by request index; created with 100 slots on the first reply, so
     * pendingIndex has to stay in 0..99 when a reply is stored.
     */
    public static String[] messages;
    /**
     * Index sent by the last requestUseItem call; handleServerReply both stores the reply under it
     * and chooses the follow-up page state by it.
     */
    public static byte pendingIndex;
    public static int counter;
    /**
     * Written by open, show, setVisible, setOverlay and showMenu(boolean).
     */
    public static boolean visible;

    /**
     * screenW and screenH are read once at class load; refreshScreenMode rereads them, but fields
     * derived from them at load, such as margin and baseX, keep their load-time values.
     */
    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    /**
     * 5/240 of the screen width with integer division; a 480 px wide screen gives 10, a 320 px one
     * gives 6.
     */
    public static int margin = screenW * 5 / 240;
    public static int fontHeight = BasePaint.getFontHeight();
    public static boolean active = false;
    /**
     * Height of TipDialog item kind 8; drawHintBar uses it, and one and a half of it, as the gap
     * above the layout's bottom.
     */
    public static int smallGap = TipDialog.getItemHeight(8);
    /**
     * dialogW and dialogH start from TipDialog's layout size; showIllu overwrites both with the
     * size of panel image 8505.
     */
    public static short dialogW = (short) (TipDialog.layoutW - 10);
    public static short dialogH = (short) (TipDialog.textH - 15 - smallGap);
    /**
     * showIllu uses tipBoxOffsetA as the width of its confirm button.
     */
    public static int tipBoxOffsetA = margin * 2 + 40;
    public static int tipBoxOffsetB = margin * 2 + 60;
    public static int tipBoxOffsetC = margin * 2 + 40;
    public static int tipBoxOffsetD = margin * 2 + 60;
    public static int tipBoxOffsetE = margin * 2 + 60;
    /**
     * levelColors gives, per getUiState() (0 normal, 1 wide, 2 uiMode 1), the {colour, alpha} of the
     * screen shade drawn with BasePaint.fillAlphaRect. barColors holds the light colours for text
     * on the dark panels: 0 the main text (light grey), 1 white, 2 secondary text (grey). The
     * pages read both under several names declared further down.
     */
    public static int[][] levelColors = new int[][] { { 0, 50 }, { 12829635, 15 }, { 988700, 50 } };
    public static int[] barColors = new int[] { 12829635, 16777215, 11382189 };
    public static boolean compact = false;
    public static boolean layoutDirty = true;
    public static int textSizeA = 12;
    public static int textSizeB = 14;
    /**
     * getIconId maps index 1..7 to iconIds[index - 1]; getIconIds pairs iconIdsAlt with
     * iconIdsExtra at the same index, and the -1 entries there are returned as they stand.
     */
    public static int[] iconIds = new int[] { 12532, 12533, 12534, 12535, 12536, 12606, 12625 };
    public static int[] iconIdsAlt = new int[] { 12537, 12538, 12539, 12540, 12541, 12605, 12623 };
    public static int[] iconIdsExtra = new int[] { -1, -1, -1, -1, -1, 12604, 12624 };
    /**
     * Picks getUiState 1 over 0 when uiMode is not 1; setWideLayout may change it only on screens
     * under 800 wide and under 480 tall.
     */
    public static boolean wideLayout = true;
    public static byte noneId = -1;
    /**
     * Size and centred position of the "illu" panel; 360x240 by default, which on a 480x320 screen
     * puts it at (60, 40). showIllu replaces all four with the size of image 8505.
     */
    public static int baseW = 360;
    public static int baseH = 240;
    public static int baseX = (BaseUtil.getScreenW() - baseW) / 2;
    public static int baseY = (BaseUtil.getScreenH() - baseH) / 2;
    public static boolean largeIcons = false;
    public static int pendingCount = 0;
    /**
     * backBufferActive marks a buffer cleared by beginBackBuffer; backBufferIdle stays true until
     * resumeBackBuffer redirects drawing into it, and drawBackBuffer uses the pair to know whether
     * the screen graphics must be restored first.
     */
    public static boolean backBufferActive = false;
    public static boolean backBufferIdle = false;
    public static boolean backBufferEnabled = true;
    /**
     * Image drawn centred by drawResultImage, and only when uiMode is 1.
     */
    public static String imageName = "";
    /**
     * 0 to 3, chosen by refreshScreenMode from the screen size and read by getScreenSize; starts
     * at 1 until refreshScreenMode runs.
     */
    public static byte layoutMode = 1;
    /**
     * Reference size that getScreenSize caps to or substitutes, depending on layoutMode.
     */
    public static int designW = 640;
    public static int designH = 480;

    /**
     * Releases the button, menu, scroll-list and tab state held by the dispatch classes, so named
     * menus such as "illu" and "statecompop" must be rebuilt afterwards; clear and clearCache
     * forward here.
     */
    public static void releaseUi() {
        ButtonList.releaseAll();
        MenuStore.reset();
        ScrollList.clearAll();
        ButtonList.releaseImages();
        TabPanel.reset();
        ButtonList.releaseCache();
    }

    public static int returnMinusOne() {
        return -1;
    }

    public static void noop() {
    }

    /**
     * Returns {width, height} of the UI area for layoutMode: mode 0 uses the full screen; mode 1
     * fixes the width to designW and caps the height at designH; mode 2 caps the width at designW
     * and fixes the height to designH; mode 3 uses designW x designH. For example an 854x400
     * screen in mode 1 gives {640, 400}, and a 320x240 screen in mode 0 gives {320, 240}. Both
     * values are cast to short.
     */
    public static short[] getScreenSize() {
        int screenHeight = screenH;
        int uiWidth = screenW - 20;
        // The 20 px inset and 240 px floor only survive for a layoutMode outside 0..3, since each
        // of those four modes overwrites uiWidth.
        if (uiWidth < 240) {
            uiWidth = 240;
        }
        if (layoutMode == 0) {
            uiWidth = screenW;
        } else if (layoutMode == 2) {
            uiWidth = screenW;
            if (uiWidth > designW) {
                uiWidth = designW;
            }
            screenHeight = designH;
        } else if (layoutMode == 1) {
            uiWidth = designW;
            screenHeight = screenH;
            if (screenHeight > designH) {
                screenHeight = designH;
            }
        } else if (layoutMode == 3) {
            uiWidth = designW;
            screenHeight = designH;
        }
        return new short[] { (short) uiWidth, (short) screenHeight };
    }

    /**
     * Creates the screen-sized "UI_bakBufImage". Only with forceClear is it filled white and
     * marked active and idle, so that a later resumeBackBuffer may redirect drawing into it;
     * without forceClear the flags keep their previous values.
     */
    public static void beginBackBuffer(boolean forceClear) {
        if (uiMode == 1) {
            return;
        }
        BasePaint.createImage("UI_bakBufImage", screenW, screenH, false);
        if (forceClear) {
            // Drawing is redirected only for the white fill and reset straight after; the lasting
            // redirect is resumeBackBuffer's job.
            BasePaint.setCurGraphics("UI_bakBufImage");
            BasePaint.setColor(16777215);
            BasePaint.fillRect(0, 0, screenW, screenH);
            BasePaint.resetCurGraphics();
            backBufferActive = true;
            backBufferIdle = true;
        }
    }

    /**
     * Sends later drawing into the back buffer, but only when beginBackBuffer has cleared it;
     * clearing backBufferIdle tells drawBackBuffer and endBackBuffer that the screen graphics have
     * to be restored.
     */
    public static void resumeBackBuffer() {
        if (uiMode == 1) {
            return;
        }
        if (!backBufferActive) {
            return;
        }
        BasePaint.setCurGraphics("UI_bakBufImage");
        backBufferIdle = false;
    }

    /**
     * Marking the buffer inactive before freeing it stops resumeBackBuffer from redirecting
     * drawing into the freed image.
     */
    public static void clearBackBuffer() {
        if (uiMode == 1) {
            return;
        }
        backBufferActive = false;
        BasePaint.clearImage("UI_bakBufImage");
    }

    /**
     * Blits the back buffer at 0,0. If drawing is still redirected into it (active and not idle),
     * the screen graphics are restored and the active state ends first, so the blit lands on the
     * screen rather than in the buffer.
     */
    public static void drawBackBuffer() {
        if (uiMode == 1) {
            return;
        }
        if (backBufferActive) {
            if (!backBufferIdle) {
                backBufferActive = false;
                BasePaint.resetCurGraphics();
            }
        }
        BasePaint.drawImage("UI_bakBufImage", 0, 0, 0, 0);
    }

    /**
     * Centres imageName using the cached screenW but the live screen height; it draws only when
     * uiMode is 1.
     */
    public static void drawResultImage() {
        if (uiMode != 1) {
            return;
        }
        BasePaint.drawImage(imageName, (screenW - BasePaint.getImageWidth(imageName)) / 2, (BaseUtil.getScreenH() - BasePaint.getImageHeight(imageName)) / 2, 0, 0);
    }

    /**
     * Ends a redirected frame by restoring the screen graphics and then blitting through
     * drawBackBuffer; backBufferActive is false afterwards whether or not it was set.
     */
    public static void endBackBuffer() {
        if (uiMode == 1) {
            return;
        }
        if (backBufferActive) {
            BasePaint.resetCurGraphics();
            drawBackBuffer();
        }
        backBufferActive = false;
    }

    /**
     * Row index into levelColors and its alias tables: 2 when uiMode is 1, otherwise 1 for the
     * wide layout and 0 for the normal one.
     */
    public static int getUiState() {
        if (uiMode == 1) {
            return 2;
        }
        return wideLayout ? 1 : 0;
    }

    /**
     * Drives the shared return button. Until the "NEWSUIRETURN" overlay and its button exist, it
     * creates them at returnIconRect and returns -1. Once they exist and the overlay reports close
     * state 0, it either returns 0 for certain page statuses and battle phases or closes the page
     * through PageMain.CloseReturn and returns -1. Every other case returns -1. updateIllu passes
     * a 0 on as its own result.
     */
    public static int handleReturnButton() {
        // A positive layer index and a non-zero button width and height mean the overlay was
        // already built on an earlier call.
        if (valneRen.gameHD.itemlist.OverlayManager.findLayer("NEWSUIRETURN") > 0 && ButtonList.getWidth("NEWSUIRETURNCMD") > 0 && ButtonList.getHeight("NEWSUIRETURNCMD") > 0) {
            if (valneRen.gameHD.itemlist.OverlayManager.getCloseState("NEWSUIRETURN") == 0) {
                // Status 14 with battle phase 3 or 4 returns 0 without closing; phase 5 resets the
                // phase to 0 and returns -1, also without closing.
                if (PageMain.getStatus() == 14 && BattleScene.battlePhase == 3) {
                    return 0;
                } else if (PageMain.getStatus() == 6 || PageMain.getStatus() == 9 || PageMain.getStatus() == 30) {
                    if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                        return 0;
                    }
                    ChatPanel.resetView();
                } else if (PageMain.getStatus() == 14 && BattleScene.battlePhase == 5) {
                    BattleScene.battlePhase = 0;
                    return -1;
                }
                if (PageMain.getStatus() == 14 && BattleScene.battlePhase == 4) {
                    return 0;
                }
                // All remaining cases end the same way: the tip panel's pointer is reset, then the
                // page closes.
                valneRen.gameHD.TipPanel.resetPointer();
                PageMain.CloseReturn();
                return -1;
            }
            return -1;
        }
        // The return overlay does not exist yet: create it with its button
        valneRen.gameHD.itemlist.OverlayManager.createLayer("NEWSUIRETURN", true);
        // Adding the button only while the overlay has no items keeps repeated calls from stacking
        // duplicate hot areas; returnIconRect must already be filled by computeLayout here.
        if (valneRen.gameHD.itemlist.OverlayManager.getItemCount("NEWSUIRETURN") == 0) {
            ButtonList.addHotArea("NEWSUIRETURNCMD", BaseRes.getResWidth(242, 0), BaseRes.getResHeight(242, 0));
            valneRen.gameHD.itemlist.OverlayManager.addItem("NEWSUIRETURN", "NEWSUIRETURNCMD", returnIconRect[0], returnIconRect[1]);
        }
        return -1;
    }

    public static void drawReturnIcon() {
        String group = valneRen.gameHD.itemlist.OverlayManager.selectedGroup;
        // Image 10540 is chosen when the overlay's selected item is the return button (group
        // "NEWSUIRETURN", index 0), otherwise 10541.
        int returnId = (group != null && group.equals("NEWSUIRETURN") && valneRen.gameHD.itemlist.OverlayManager.selectedIndex == 0) ? 10540 : 10541;
        BaseRes.drawPng(returnId, returnIconRect[0], returnIconRect[1], 0);
    }

    /**
     * Builds the centred "statecompop" popup with one row per item; each row is one kind-48 item
     * height plus 10 px, and the width is one kind-48 item width. For example three items with an
     * item height of 30 give a menu 120 px tall at y = (screenH - 120) / 2. Items are added only
     * when addMenu returns 0.
     */
    public static void showMenu(short[] iconIds, String[] items, String[] descs) {
        menuItems = items;
        menuDescs = descs;
        menuIcons = iconIds;
        if (largeIcons) {
            TipDialog.getItemHeight(48);
        }
        int menuH = (TipDialog.getItemHeight(48) + 10) * menuItems.length;
        int menuW = TipDialog.getItemWidth(48);
        MenuStore.removeMenu("statecompop", true);
        for (int i = 0; i < menuItems.length; i++) {
            // Removing every button by name before adding lets showMenu be called again with the
            // same item names.
            ButtonList.removeButton(menuItems[i]);
        }
        for (int i = 0; i < menuItems.length; i++) {
            ButtonList.addButton(menuItems[i], 48, menuIcons[i], menuIcons[i], menuDescs[i], menuW);
        }
        if (MenuStore.addMenu("statecompop", (screenW - menuW) / 2, (screenH - menuH) / 2, menuW, menuH) == 0) {
            for (int i = 0; i < menuItems.length; i++) {
                MenuStore.addItem("statecompop", menuItems[i]);
            }
        }
    }

    /**
     * Prepares the "illu" dialog inside dialogRect, so computeLayout must have run. The text area
     * starts 5 px inside the body, is 30 px narrower than the dialog and 10 px shorter than the
     * body. With flag 1 a confirm button "illusure" is placed at the dialog's bottom left;
     * "illureturn" is always placed flush at the bottom right. illuState starts at 1.
     */
    public static void showDialog(String message, short code, String text, int flag) {
        title = message;
        hintCode = code;
        hintText = text;
        int btnW = TipDialog.getItemWidth(40);
        int btnH = TipDialog.getItemHeight(40);
        ButtonList.resetTextArea("illu");
        short[] btnArea = new short[] { (short) (dialogRect[0] + 5), (short) (dialogRect[4] + 5), (short) (dialogRect[2] - 30), (short) (dialogRect[5] - 10) };
        // Text wraps 10 px narrower than the area, matching the content width set below; with the
        // usual dialog width of 420 the area is 390 px and the text wraps at 380. The content
        // height adds one font line and 20 px, and 10 more when getCurPatForm() is 2 or 3.
        int textH = TipDialog.measureText(title, btnArea[2] - 10) + fontHeight + 20;
        if (BaseExt.getCurPatForm() == 2 || BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
            textH += 10;
        }
        ButtonList.setTextArea("illu", btnArea);
        ButtonList.setContentSize("illu", btnArea[2] - 10, textH + 10);
        MenuStore.removeMenu("illu", true);
        if (flag == 1) {
            ButtonList.addButton("illusure", 40, 2570, 2570, "", btnW);
        }
        ButtonList.addButton("illureturn", 40, 2547, 2547, "", btnW);
        // Buttons are positioned only when addFreeMenu returns 0.
        if (MenuStore.addFreeMenu("illu") == 0) {
            if (flag == 1) {
                LayoutHelper.placeItemAtBottom(dialogRect[1], dialogRect[3], -15, btnH, "illu", "illusure", dialogRect[0]);
            }
            // The x is the dialog's right edge less one button width, so this button ends flush
            // with the dialog.
            LayoutHelper.placeItemAtBottom(dialogRect[1], dialogRect[3], -15, btnH, "illu", "illureturn", dialogRect[0] + dialogRect[2] - btnW);
        }
        illuState = 1;
    }

    /**
     * Maps a 1-based index to {iconIdsAlt, iconIdsExtra} at index - 1; zero, negative and anything
     * above 7 give {-1, -1}. Index 6, for example, gives {12605, 12604}.
     */
    public static int[] getIconIds(short index) {
        if (index <= 0 || index > iconIdsAlt.length) {
            return new int[] { -1, -1 };
        }
        return new int[] { iconIdsAlt[index - 1], iconIdsExtra[index - 1] };
    }

    /**
     * Serialises the index as one byte into a stream named "reqUseItem", takes its bytes, closes
     * it and queues them as packet 4120. pendingIndex keeps the index so handleServerReply can
     * route the reply.
     */
    public static void requestUseItem(byte index) {
        BaseUtil.getCurTime();
        lastRequestTime = 0L;
        pendingIndex = index;
        BaseIO.openDos("reqUseItem");
        BaseIO.writeByte("reqUseItem", index);
        byte[] payload = BaseIO.dos2DataArray("reqUseItem");
        BaseIO.closeDos("reqUseItem");
        valneRen.conn.PacketBuffer.addPacket((short) 4120, payload);
    }

    /**
     * Same 1-based mapping over iconIds; index 1 gives 12532, and anything outside 1..7 gives -1.
     */
    public static int getIconId(short index) {
        if (index <= 0 || index > iconIds.length) {
            return -1;
        }
        return iconIds[index - 1];
    }

    /**
     * Builds the layout once and caches it in panelRect, rebuilding on every call while
     * getCurPatForm() returns 3. The panel is the getScreenSize area widened by 60 and centred on
     * the screen; the dialog rect, return icon rect, list offsets and button row are derived from
     * it, and the alias fields are then pointed at the results.
     */
    public static short[] computeLayout() {
        if (panelRect != null && BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            return panelRect;
        }
        short[] size = getScreenSize();
        // On a 640x480 screen in mode 3 the panel becomes 700x480, placed at x = -30, y = 0.
        size[0] += 60;
        panelRect = new short[] { (short) ((screenW - size[0]) / 2), (short) ((screenH - size[1]) / 2), size[0], size[1] };

        // topY is the frame's title-bar height; headerY keeps it for the dialog's top and for
        // headerHeight.
        int topY = valneRen.gameHD.TipPanel.getFrameHeight(0);
        headerY = topY;
        // The pages read panelRect as {x, y, width, height, body top, body height}: the body starts
        // below the frame's title bar.
        panelRect = new short[] { panelRect[0], panelRect[1], panelRect[2], panelRect[3], (short) (panelRect[1] + topY),
                (short) (panelRect[3] - topY) };
        listTop = topY + 15;
        listBottom = BasePaint.getFontHeight() + (topY + 20);
        listY = TipDialog.getItemHeight(40) + (headerY + 6);
        listGap = TipDialog.getItemHeight(43);

        // Item kind 9 is the dialog's title row; its height, kept in itemHeight, sets where the
        // body starts.
        rowHeight = 9;
        TipDialog.getItemWidth(rowHeight);
        itemHeight = TipDialog.getItemHeight(rowHeight);
        dialogRect = new short[6];
        // The dialog is 420 px wide and centred on the screen, and it runs from below the panel's
        // title bar to the panel's bottom edge.
        dialogRect[2] = 420;
        dialogRect[0] = (short) ((screenW - dialogRect[2]) / 2);
        dialogRect[1] = (short) (panelRect[1] + headerY);
        dialogRect[3] = (short) ((panelRect[1] + panelRect[3]) - dialogRect[1]);
        // The body starts one title row plus 15 px below the dialog top, and its height leaves
        // room for a kind-40 button plus 25 px. For a dialog at y 40, 400 tall, with a 30 px title
        // row and 40 px buttons: body top 85, body height 440 - 85 - 65 = 290, and closeY 40 + 400
        // - 15 - 40 = 385.
        dialogRect[4] = (short) ((dialogRect[1] + itemHeight) + 15);
        dialogRect[5] = (short) (((dialogRect[1] + dialogRect[3]) - dialogRect[4]) - (TipDialog.getItemHeight(40) + 15 + 10));

        returnIconRect = new int[4];
        // The icon's right edge ends 20 px right of the dialog, and its top sits 1 px below the
        // dialog's top.
        returnIconRect[0] = (dialogRect[0] + dialogRect[2]) + 20 - BaseRes.getResWidth(10540, 0);
        returnIconRect[1] = dialogRect[1] + 1;
        returnIconRect[2] = BaseRes.getResWidth(10540, 0);
        returnIconRect[3] = BaseRes.getResHeight(10540, 0);
        closeY = dialogRect[1] + dialogRect[3] - 15 - TipDialog.getItemHeight(40);
        // The pages read the dialog rect and its derived values under these names as well.
        bounds = contentRect = frameRect = panelBounds = contentBounds = roleDialogPixs = frame = titleRect = dialogRect;
        // The array aliases above refer to the dialogRect array itself, so an element written
        // through any of them is seen through all; these int aliases are copies taken at this
        // moment.
        buttonY = bottomY = closeY;
        titleHeight = itemHeight;
        headerHeight = headerY;
        contentTop = dialogRect[4];
        // screenWidth and screenHeight are refreshed here from screenW and screenH, which
        // refreshScreenMode may have updated.
        screenWidth = screenW;
        screenHeight = screenH;
        return panelRect;
    }

    /**
     * Frames the "statecompop" menu starting 10 px left of and above its bounds and 20 px wider,
     * so the frame reaches 10 px past each side; showMenu must have built the menu first.
     */
    public static void showStateComPop() {
        int popX = MenuStore.getBounds("statecompop")[0] - 10;
        int popY = MenuStore.getBounds("statecompop")[1] - 10;
        int popW = MenuStore.getBounds("statecompop")[2] + 20;
        LayoutHelper.placeAndShowText(MenuStore.getBounds("statecompop")[3], 20, 4, popX, popY, popW, "statecompop", true, false);
    }

    /**
     * Polls the popup and returns the result string when it ends with "2", the same activation
     * test updateIllu uses, otherwise an empty string. Key code 262144 moves the selection to the
     * last free item and consumes the input.
     */
    public static String getStateComPopText() {
        String sel = MenuStore.update("statecompop", 3);
        if (BaseInput.isSingleKeyPressed(262144)) {
            TipDialog.resetTimer();
            MenuStore.setSelectedIndex("statecompop", MenuStore.indexOfFreeItem("statecompop") - 1);
            BaseInput.clearState();
        }
        if (sel.endsWith("2")) {
            return sel;
        }
        return "";
    }

    /**
     * Redraws the page belonging to the current PageMain status; statuses not listed here, and
     * uiMode 1, draw nothing.
     */
    public static void updateByStatus() {
        if (uiMode == 1) {
            return;
        }
        if (PageMain.getStatus() == 32) {
            ArmyPage.drawMainList();
        } else if (PageMain.getStatus() == 24) {
            MailPage2.drawMailView();
        } else if (PageMain.getStatus() == 42) {
            BagPanel.drawPanel();
        } else if (PageMain.getStatus() == 10) {
            CityMenuPage.drawCityMenu();
        } else if (PageMain.getStatus() == 8) {
            CountryPage.drawPanel();
        } else if (PageMain.getStatus() == 20) {
            ClanPanel.drawMenu();
        } else if (PageMain.getStatus() == 28) {
            MallPage.draw();
        } else if (PageMain.getStatus() == 26) {
            TradePage.drawPage();
        } else if (PageMain.getStatus() == 22) {
            TaskAchievePanel.drawTaskList();
        } else if (PageMain.getStatus() == 12) {
            BuildPanel.drawPanel2();
        }
    }

    /**
     * Draws a "current / total" bar centred on x: a middle piece with a side piece on each side
     * (the right one drawn with flag 2), then both numbers in number style 11 around a separator
     * cell. Zero values are shown as 1. The first drawNumber call passes false and its result is
     * used as the width of the current value, so that number ends exactly at the separator.
     */
    public static void drawCountBar(int x, int y, int current, int total) {
        current = current == 0 ? 1 : current;
        total = total == 0 ? 1 : total;
        int barW = BaseRes.getResWidth(10288, 0);
        int centerHalf = BaseRes.getResWidth(10289, 0) / 2;
        int leftX = x - centerHalf;
        BaseRes.drawPng(10289, leftX, y, 0);
        BaseRes.drawPng(10288, leftX - barW, y, 0);
        BaseRes.drawPng(10288, x + centerHalf, y, 2);
        int iconH = BaseRes.getResHeight(284, 0);
        // Image 284 is treated as a strip of 19 equal cells, and one cell's width is the separator
        // width.
        int iconW = BaseRes.getResWidth(284, 0) / 19;
        int curStrLen = valneRen.gameHD.TipPanel.drawNumber(11, current, -1, 0, 0, false);
        int iconY = y + (BaseRes.getResHeight(10288, 0) - iconH) / 2;
        int halfIcon = iconW / 2;
        int iconX = x - halfIcon;
        valneRen.gameHD.TipPanel.drawIconRepeat(11, 11, iconX, iconY);
        valneRen.gameHD.TipPanel.drawNumber(11, current, -1, iconX - curStrLen, iconY, true);
        valneRen.gameHD.TipPanel.drawNumber(11, total, -1, x + halfIcon, iconY, true);
    }

    /**
     * Same layout as drawCountBar but with three middle pieces, matching getCountBarWidthTriple;
     * nothing is drawn when x or y is below 20.
     */
    public static void drawCountBarWide(int x, int y, int current, int total) {
        if (x < 20 || y < 20) {
            return;
        }
        if (current == 0) {
            current = 1;
        }
        if (total == 0) {
            total = 1;
        }
        int barW = BaseRes.getResWidth(10288, 0);
        int centerW = BaseRes.getResWidth(10289, 0);
        // sideOffset is one and a half middle widths; with a 20 px middle piece the three pieces
        // start at x - 30, x - 10 and x + 10, and the side pieces sit just outside them.
        int sideOffset = centerW * 3 / 2;
        BaseRes.drawPng(10289, x - sideOffset, y, 0);
        int centerHalf = centerW / 2;
        BaseRes.drawPng(10289, x + centerHalf, y, 0);
        BaseRes.drawPng(10289, x - centerHalf, y, 0);
        BaseRes.drawPng(10288, x - barW - sideOffset, y, 0);
        BaseRes.drawPng(10288, x + sideOffset, y, 2);
        int iconH = BaseRes.getResHeight(284, 0);
        int iconW = BaseRes.getResWidth(284, 0) / 19;
        int curStrLen = valneRen.gameHD.TipPanel.drawNumber(11, current, -1, 0, 0, false);
        int iconY = y + (BaseRes.getResHeight(10288, 0) - iconH) / 2;
        int halfIcon = iconW / 2;
        int iconX = x - halfIcon;
        valneRen.gameHD.TipPanel.drawIconRepeat(11, 11, iconX, iconY);
        valneRen.gameHD.TipPanel.drawNumber(11, current, -1, iconX - curStrLen, iconY, true);
        valneRen.gameHD.TipPanel.drawNumber(11, total, -1, x + halfIcon, iconY, true);
    }

    /**
     * Full width of the drawCountBar layout: two side pieces and one middle piece.
     */
    public static int getCountBarWidth() {
        return BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0);
    }

    public static int getCountBarWidthTriple() {
        return BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 3;
    }

    public static int getBarHeight() {
        return BaseRes.getResHeight(10288, 0);
    }

    /**
     * Draws an empty kind-10 label across TipDialog's layout, 2 px in from each side and one and a
     * half smallGap plus 2 px above the layout's bottom.
     */
    public static void drawHintBar() {
        TipDialog.drawLabel(TipDialog.layoutX + 2, (TipDialog.layoutY + TipDialog.layoutH - 2) - smallGap - smallGap / 2, 10, TipDialog.layoutW - 4, "", false);
    }

    /**
     * Draws the outer kind-24 frame 15 px outside TipDialog's layout on every side, the title
     * label across its top, and then a clipped body that starts one title row below layoutY and is
     * 35 px shorter than the space left.
     */
    public static void drawTextPanel(String title) {
        TipDialog.drawFrame(24, TipDialog.layoutX - 15, TipDialog.getItemHeight(9) + TipDialog.layoutY - 15, TipDialog.layoutW + 30, TipDialog.layoutH - TipDialog.getItemHeight(9) + 25);
        TipDialog.drawLabel(TipDialog.layoutX - 15, TipDialog.layoutY + 5 - 15, 9, TipDialog.layoutW + 30, title, false);
        drawClippedBar(TipDialog.layoutX, TipDialog.getItemHeight(9) + TipDialog.layoutY, TipDialog.layoutW, TipDialog.layoutH - TipDialog.getItemHeight(9) - 35);
    }

    /**
     * Tiles image 7966 down the area, centred horizontally, under a temporary clip so the tiles
     * stay inside it; the previous clip is restored before the kind-23 frame is drawn 2 px taller,
     * so the frame itself is not clipped.
     */
    public static void drawClippedBar(int x, int y, int width, int height) {
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x, y, width, height);
        LayoutHelper.drawImageRepeatRegion(7966, 0, height, 2, y, 7966, ((width - BaseRes.getResWidth(7966, 0)) / 2) + x, 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        TipDialog.drawFrame(23, x, y, width, height + 2);
    }

    /**
     * Same as drawTextPanel for a title id, with the body 5 px shorter.
     */
    public static void drawTextPanelShort(short title) {
        TipDialog.drawFrame(24, TipDialog.layoutX - 15, TipDialog.getItemHeight(9) + TipDialog.layoutY - 15, TipDialog.layoutW + 30, TipDialog.layoutH - TipDialog.getItemHeight(9) + 25);
        TipDialog.drawLabel(TipDialog.layoutX - 15, TipDialog.layoutY + 5 - 15, 9, TipDialog.layoutW + 30, title, false);
        drawClippedBar(TipDialog.layoutX, TipDialog.getItemHeight(9) + TipDialog.layoutY, TipDialog.layoutW, TipDialog.layoutH - TipDialog.getItemHeight(9) - 40);
    }

    /**
     * Draws only the outer frame and title of drawTextPanelShort, without the body.
     */
    public static void drawPanelBackground(short title) {
        TipDialog.drawFrame(24, TipDialog.layoutX - 15, TipDialog.getItemHeight(9) + TipDialog.layoutY - 15, TipDialog.layoutW + 30, TipDialog.layoutH - TipDialog.getItemHeight(9) + 25);
        TipDialog.drawLabel(TipDialog.layoutX - 15, TipDialog.layoutY + 5 - 15, 9, TipDialog.layoutW + 30, title, false);
    }

    /**
     * Paints the dialogRect dialog with a title id: a background 20 px wider than the dialog on
     * each side, the title label, the tiled body and the return icon. computeLayout must have
     * filled dialogRect, itemHeight and rowHeight first.
     */
    public static void drawDialogText(short text) {
        LayoutHelper.placeTextDiff(dialogRect[3], itemHeight, 5, 24, dialogRect[0] - 20, dialogRect[1] + itemHeight - 5, dialogRect[2] + 40);
        TipDialog.drawLabel(dialogRect[0] - 20, dialogRect[1], rowHeight, dialogRect[2] + 40, text, false);
        drawClippedBar(dialogRect[0], dialogRect[4], dialogRect[2], dialogRect[5]);
        drawReturnIcon();
    }

    /**
     * Identical to the id version except that the title is given as text.
     */
    public static void drawDialogText(String text) {
        LayoutHelper.placeTextDiff(dialogRect[3], itemHeight, 5, 24, dialogRect[0] - 20, dialogRect[1] + itemHeight - 5, dialogRect[2] + 40);
        TipDialog.drawLabel(dialogRect[0] - 20, dialogRect[1], rowHeight, dialogRect[2] + 40, text, false);
        drawClippedBar(dialogRect[0], dialogRect[4], dialogRect[2], dialogRect[5]);
        drawReturnIcon();
    }

    /**
     * Reads a result byte. On 0 it reads the reply text, stores it at messages[pendingIndex] and
     * switches the page state that belongs to that index, mostly opening showDialog with the text
     * and a title id; indices not listed only store the text. Any other result shows a localized
     * failure warning instead. The reply time is stamped and DrawUtil.closable cleared whatever
     * the result.
     */
    public static void handleServerReply(String data) {
        lastRequestTime = BaseUtil.getCurTime();
        DrawUtil.closable = false;
        byte result = BaseIO.readByte(data);
        if (messages == null) {
            messages = new String[100];
        }
        if (result == 0) {
            String replyMsg = BaseIO.readUTF(data);
            // The text stays in messages after the dialog closes; a later reply for the same index
            // overwrites it.
            messages[pendingIndex] = replyMsg;
            // Indices 1 and 2 also put the bag panel into mode 104.
            if (pendingIndex == 1) {
                showDialog(messages[1], (short) 3674, null, 0);
                BagPanel.mode = 104;
            } else if (pendingIndex == 2) {
                showDialog(messages[2], (short) 3675, null, 0);
                BagPanel.mode = 104;
            } else if (pendingIndex == 4) {
                ExpeditionPanel.viewState = 16;
                showDialog(messages[4], (short) 8322, null, 0);
            } else if (pendingIndex == 3) {
                BuildPanel.screenState = 10;
                showDialog(messages[3], (short) 8856, null, 0);
            } else if (pendingIndex == 8) {
                ClanPanel.nextStep = 2;
                ClanPanel.setActionType(8);
            } else if (pendingIndex == 7) {
                ClanPanel.nextStep = 6;
                ClanPanel.onStatusChanged(13);
            } else if (pendingIndex == 6) {
                ClanPanel.nextStep = 4;
                ClanPanel.handleRequestResult(20);
            } else if (pendingIndex == 5) {
                if (CountryPage.armyOpenState == 1) {
                    valneRen.gameHD.TipPanel.active = false;
                    valneRen.gameHD.RoleMainPanel.actionMode = 3;
                    showDialog(messages[5], (short) 8299, null, 0);
                } else if (CountryPage.armyOpenState == 2) {
                    FiefMapPage.pendingMode = 17;
                    FiefMapPage.phase = 1;
                    showDialog(messages[5], (short) 8299, null, 0);
                } else if (CountryPage.armyOpenState == 3) {
                    CityCoordPage.state = 4;
                    CityCoordPage.focusState = 26;
                    showDialog(messages[5], (short) 8299, null, 0);
                } else if (CountryPage.armyOpenState == 4) {
                    CountryPage.pendingState = 14;
                    showDialog(messages[5], (short) 8299, null, 0);
                } else {
                    CountryPage.pageIndex = 2;
                    CountryPage.mainState = 19;
                    showDialog(messages[5], (short) 8299, null, 0);
                }
            } else if (pendingIndex == 10) {
                // Index 10 builds the two-button hurdle menu inside ExpeditionPanel's rects when a
                // hurdle popup is pending and the status is not 69; otherwise it marks the battle
                // flow active and shows a dialog.
                if (ExpeditionPanel.hurdlePopupPending && PageMain.getStatus() != 69) {
                    ExpeditionPanel.hurdlePopupPending = false;
                    ExpeditionPanel.expedTitle = messages[10];
                    String[] menuLabels = { "pointHurdle", "pointHurdlereturn" };
                    short[] buttonIcons = new short[2];
                    String[] buttonTexts = new String[2];
                    String menuDesc = "";
                    // Hurdle types 1 and 2 choose the first button's icon and the texts; for any
                    // other type both icons stay 0, the texts stay null and the description stays
                    // empty.
                    if (ExpeditionPanel.hurdleType == 1) {
                        buttonIcons[0] = 3219;
                        buttonIcons[1] = 2547;
                        buttonTexts[0] = valneRen.data.LocalizedText.getText(1987, "di_\u6807\u9898\u65e0\u635f\u95ef\u5173", null);
                        buttonTexts[1] = valneRen.data.LocalizedText.getText(167, "di_\u6309\u94ae\u8fd4\u56de", null);
                        menuDesc = valneRen.data.LocalizedText.getText(611, "di_\u8bf4\u660e\u51fa\u5f81\u65e0\u635f", null);
                    } else if (ExpeditionPanel.hurdleType == 2) {
                        buttonIcons[0] = 3709;
                        buttonIcons[1] = 2547;
                        buttonTexts[0] = valneRen.data.LocalizedText.getText(612, "di_\u8fdb\u5165\u526f\u672c", null);
                        buttonTexts[1] = valneRen.data.LocalizedText.getText(167, "di_\u6309\u94ae\u8fd4\u56de", null);
                        menuDesc = ExpeditionPanel.expedTitle;
                    }
                    // Both buttons share one row, a kind-40 height plus 15 px above the bottom of
                    // panelRect3, and sit 25 px in from its left and right edges.
                    int btnY = ExpeditionPanel.panelRect3[1] + ExpeditionPanel.panelRect3[3] - 15 - TipDialog.getItemHeight(40);
                    int btnW = TipDialog.getItemWidth(40);
                    int btnW2 = TipDialog.getItemWidth(41);
                    MenuStore.removeMenu("pointHurdle", true);
                    MenuStore.addFreeMenu("pointHurdle");
                    for (int i = 0; i < 2; i++) {
                        // Button 0 uses item kind 41 and that kind's width; button 1 uses kind 40.
                        ButtonList.addButton(menuLabels[i], i == 0 ? 41 : 40, buttonIcons[i], buttonIcons[i], buttonTexts[i], i == 0 ? btnW2 : btnW);
                    }
                    MenuStore.addPositionedItem("pointHurdle", menuLabels[0], ExpeditionPanel.panelRect3[0] + 25, btnY);
                    MenuStore.addPositionedItem("pointHurdle", menuLabels[1], ExpeditionPanel.panelRect3[0] + ExpeditionPanel.panelRect3[2] - 25 - btnW, btnY);
                    ButtonList.resetTextArea("pointHurdle");
                    // The description area is narrower than panelRect2 by
                    // ExpeditionPanel.panelWidth plus 5 px, and the text is measured another 30 px
                    // narrower.
                    short[] textArea = new short[] {
                        ExpeditionPanel.panelRect2[0],
                        ExpeditionPanel.descRect[1],
                        (short) (ExpeditionPanel.panelRect2[2] - 5 - ExpeditionPanel.panelWidth),
                        ExpeditionPanel.descRect[3]
                    };
                    ButtonList.setTextArea("pointHurdle", textArea);
                    int descH = TipDialog.measureText(menuDesc, ExpeditionPanel.panelRect2[2] - 5 - ExpeditionPanel.panelWidth - 30);
                    ButtonList.setContentSize("pointHurdle", ExpeditionPanel.descRect[2], descH + 10);
                } else {
                    BattleFlow.active = true;
                    showDialog(messages[10], (short) 8287, null, 0);
                }
            } else if (pendingIndex == 11) {
                BattleFlow.paused = true;
                showDialog(messages[11], (short) 8287, null, 0);
            } else if (pendingIndex == 12) {
                // Indices 12 to 14 set the arena page mode (3, 10 and 13) and turn the tip panel
                // off after opening the dialog.
                valneRen.gameHD.ArenaPage.pageMode = 3;
                showDialog(messages[12], (short) 8313, null, 0);
                valneRen.gameHD.TipPanel.active = false;
            } else if (pendingIndex == 13) {
                valneRen.gameHD.ArenaPage.pageMode = 10;
                showDialog(messages[13], (short) 8313, null, 0);
                valneRen.gameHD.TipPanel.active = false;
            } else if (pendingIndex == 14) {
                valneRen.gameHD.ArenaPage.pageMode = 13;
                showDialog(messages[14], (short) 8313, null, 0);
                valneRen.gameHD.TipPanel.active = false;
            } else if (pendingIndex == 15) {
                BuildPanel.employState = BuildPanel.STATE_BUSY;
                showDialog(messages[15], (short) 10623, null, 0);
            } else if (pendingIndex == 29) {
                ClanPanel.nextStep = 2;
                ClanPanel.setActionType(9);
            }
        } else {
            // On failure only the warning is shown; messages and every page state keep their
            // values.
            TipDialog.showWarning(valneRen.data.LocalizedText.getText(703, "di_\u63d0\u793a\u8bf7\u6c42\u5931\u8d25", null));
        }
    }

    /**
     * Builds the "illu" dialog on the centred panel image 8505 instead of dialogRect, resetting
     * the base and dialog sizes to that image. The text area leaves room on the right for the
     * 10352 image; with mode 1 its height comes from differenceFontOffset and a confirm button is
     * added near the bottom. The return image button sits at the panel's top-right corner.
     */
    public static void showIllu(String text, int mode) {
        baseW = BaseRes.getResWidth(8505, 0);
        baseH = BaseRes.getResHeight(8505, 0);
        baseX = (BaseUtil.getScreenW() - baseW) / 2;
        baseY = (BaseUtil.getScreenH() - baseH) / 2;
        title = LayoutHelper.concatText(text, "");
        short px = (short) baseX;
        short py = (short) baseY;
        dialogW = (short) baseW;
        dialogH = (short) baseH;
        ButtonList.resetTextArea("illu");
        short[] calcArea = new short[] {
            (short) (px + 5),
            (short) (py + 5),
            (short) (dialogW - 30 - BaseRes.getResWidth(10352, 0)),
            (short) (dialogH - 10)
        };
        if (mode == 1) {
            calcArea = new short[] {
                calcArea[0],
                calcArea[1],
                (short) (dialogW - 30 - BaseRes.getResWidth(10352, 0)),
                (short) LayoutHelper.differenceFontOffset(28, dialogH, -15)
            };
        }
        // The content height is the wrapped text plus one font line, without the extra padding
        // showDialog adds.
        int textH = TipDialog.measureText(title, calcArea[2]) + fontHeight;
        ButtonList.setTextArea("illu", calcArea);
        ButtonList.setContentSize("illu", calcArea[2], textH);
        MenuStore.removeMenu("illu", true);
        if (mode == 1) {
            ButtonList.addButton("illusure", 28, 10461, 10461, "", tipBoxOffsetA);
        }
        ButtonList.addImageButton("illureturn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        if (MenuStore.addFreeMenu("illu") == 0) {
            if (mode == 1) {
                MenuStore.addPositionedItem("illu", "illusure", LayoutHelper.quotientWidthOffset(8549, 0, baseW, 2, baseX), py + dialogH - 5 - RegisterPage.headerHeight);
            }
            MenuStore.addPositionedItem("illu", "illureturn", baseX + baseW - BaseRes.getResWidth(10352, 0), baseY);
        }
        illuState = 1;
    }

    /**
     * Draws the showDialog dialog each frame: the frame through drawDialogText, the "illu"
     * buttons, then the title text inside the text area. When drawScrollBar returns false the text
     * gets back the 20 px otherwise kept for the bar.
     */
    public static void drawIluup() {
        if (hintText != null) {
            drawDialogText(hintText);
        } else {
            drawDialogText(hintCode);
        }
        MenuStore.drawMenu("illu", illuState == 1, false);
        short[] area = ButtonList.getTextAreaRect("illu");
        int tx = area[0];
        int ty = area[1];
        int tw = area[2];
        int th = area[3];
        // Entry 5 of the area rect is the scroll offset: the text is drawn starting that many
        // pixels above the area's top, clipped to the area.
        int row = area[5];
        ty += 5;
        th -= 10;
        tw += ButtonList.drawScrollBar("illu", tx + tw, ty, th) ? 0 : 20;
        BasePaint.setColor(6280918);
        // updateIllu sets title to null when a button is activated, so a draw that follows still
        // has a string to paint.
        if (title == null) {
            title = "";
        }
        BasePaint.drawStringRect(title, tx + 5, ty - row, tx + 5, ty, tw - 5, th);
    }

    /**
     * Draws the showIllu dialog: panel image, the 10266 image at the top-right corner, buttons and
     * text, with the text 10 px narrower than the area instead of drawIluup's 5 px.
     */
    public static void drawIlluPanel() {
        BaseRes.drawPng(8505, baseX, baseY, 0);
        BaseRes.drawPng(10266, baseX + baseW - BaseRes.getResWidth(10352, 0), baseY, 0);
        MenuStore.drawMenu("illu", illuState == 1, false);
        short[] area = ButtonList.getTextAreaRect("illu");
        int tx = area[0];
        int ty = area[1];
        int tw = area[2];
        int th = area[3];
        int row = area[5];
        ty += 5;
        th -= 10;
        tw += ButtonList.drawScrollBar("illu", tx + tw, ty, th) ? 0 : 20;
        BasePaint.setColor(6280918);
        BasePaint.drawStringRect(title, tx + 5, ty - row, tx + 5, ty, tw - 10, th);
    }

    public static void onEmpty() {
    }

    /**
     * Per-frame input for the "illu" dialog. Returns 0 when handleReturnButton returns 0 or
     * "illureturn" is activated, 1 when "illusure" is activated, and -1 while the dialog stays
     * open. Activating any button also clears title, the menu and the text area, so showDialog or
     * showIllu must run again before the next draw.
     */
    public static int updateIllu() {
        if (handleReturnButton() == 0) {
            return 0;
        }
        // The text area is updated with mode 3 while it has focus (illuState 0) and mode 2 once
        // the buttons have it.
        int s = ButtonList.updateTextArea("illu", illuState == 0 ? 3 : 2);
        // Focus passes to the buttons when the text area returns 2 or when entry 3 of its rect
        // reaches entry 7; only the returned 2 consumes the input.
        if (s == 2 || ButtonList.getTextAreaRect("illu")[3] >= ButtonList.getTextAreaRect("illu")[7]) {
            illuState = 1;
            if (s == 2) {
                BaseInput.clearState();
            }
        }
        // Key code 1 while the buttons have focus and the first one is selected hands focus back
        // to the text area and consumes the key.
        if (illuState == 1 && MenuStore.getSelectedIndex("illu") == 0 && BaseInput.isSingleKeyPressed(1)) {
            illuState = 0;
            BaseInput.clearState();
            return -1;
        }
        // Key codes 262144 and 131072 are handled one at a time: the first reshows the text
        // through clearAndShowText, the second selects button 0.
        if (BaseInput.isSingleKeyPressed(262144)) {
            LayoutHelper.clearAndShowText("illu", 1, "illu");
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            TipDialog.resetTimer();
            MenuStore.setSelectedIndex("illu", 0);
            BaseInput.clearState();
        }
        // The menu is polled with mode 2 while the text has focus and 3 when the buttons have it,
        // the reverse of the text area's modes.
        String result = MenuStore.update("illu", illuState != 1 ? 2 : 3);
        // Results ending in "2" are activations; the name prefix decides the return value, and an
        // activation with another prefix still closes the dialog but returns -1.
        if (result.endsWith("2")) {
            title = null;
            MenuStore.removeMenu("illu", true);
            ButtonList.resetTextArea("illu");
            if (result.startsWith("illureturn")) {
                return 0;
            }
            if (result.startsWith("illusure")) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Same steps as updateIllu without handleReturnButton first, so it never returns 0 through the
     * return overlay and never triggers PageMain.CloseReturn.
     */
    public static int updateIlluAlt() {
        int s = ButtonList.updateTextArea("illu", illuState == 0 ? 3 : 2);
        if (s == 2 || ButtonList.getTextAreaRect("illu")[3] >= ButtonList.getTextAreaRect("illu")[7]) {
            illuState = 1;
            if (s == 2) {
                BaseInput.clearState();
            }
        }
        if (illuState == 1 && MenuStore.getSelectedIndex("illu") == 0 && BaseInput.isSingleKeyPressed(1)) {
            illuState = 0;
            BaseInput.clearState();
            return -1;
        }
        if (BaseInput.isSingleKeyPressed(262144)) {
            LayoutHelper.clearAndShowText("illu", 1, "illu");
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            TipDialog.resetTimer();
            MenuStore.setSelectedIndex("illu", 0);
            BaseInput.clearState();
        }
        String result = MenuStore.update("illu", illuState != 1 ? 2 : 3);
        if (result.endsWith("2")) {
            title = null;
            MenuStore.removeMenu("illu", true);
            ButtonList.resetTextArea("illu");
            if (result.startsWith("illureturn")) {
                return 0;
            }
            if (result.startsWith("illusure")) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Returns -1 until a row is activated, then the 1-based row number, or 0 when the last row is
     * activated; with four rows, row index 1 gives 2 and row index 3 gives 0. The selection is
     * read before the key handling, so a jump to the last row only counts on a later frame.
     */
    public static int updateStateComPop() {
        String result = MenuStore.update("statecompop", 3);
        int sel = MenuStore.getSelectedIndex("statecompop");
        if (BaseInput.isSingleKeyPressed(262144)) {
            TipDialog.resetTimer();
            MenuStore.setSelectedIndex("statecompop", MenuStore.indexOfFreeItem("statecompop") - 1);
            BaseInput.clearState();
        }
        if (result.endsWith("2")) {
            // The last item closes the popup
            if (sel == MenuStore.indexOfFreeItem("statecompop") - 1) {
                return 0;
            }
            return sel + 1;
        }
        return -1;
    }

    /**
     * Rereads the screen size and picks layoutMode: 3 for at least 640x480, 1 when wider than 640
     * and under 480 tall, 2 when narrower than 640 and at least 480 tall, else 0. For example
     * 800x480 gives 3, 854x400 gives 1, 480x800 gives 2 and 640x360 gives 0. The 100/100 factor
     * leaves the size unchanged. panelRect is not cleared here, so the cached layout stays until a
     * reset method runs.
     */
    public static void refreshScreenMode() {
        screenW = BaseUtil.getScreenW();
        screenH = BaseUtil.getScreenH();
        int widthByFactor = screenW * 100 / 100;
        int heightByFactor = screenH * 100 / 100;
        if (widthByFactor > 640 || heightByFactor >= 480) {
            if (widthByFactor >= 640 && heightByFactor >= 480) {
                layoutMode = 3;
                return;
            }
            if (widthByFactor > 640 && heightByFactor < 480) {
                layoutMode = 1;
                return;
            }
            if (widthByFactor < 640 && heightByFactor >= 480) {
                layoutMode = 2;
                return;
            }
        }
        layoutMode = 0;
    }

    public static void setWideLayout(boolean enabled) {
        // On 480x320 the change is applied; on 800x480 the current value is kept.
        if (screenW < 800 && screenH < 480) {
            wideLayout = enabled;
        }
    }

    // The colour tables below (textColors, colors, palette, ...) are barColors, and the
    // per-ui-state tables (bgSizes, anchorRects, pageRects, ...) are the shade pairs of levelColors.
    public static int[] textColors = barColors;
    /**
     * bounds and the other short[] aliases below are null until computeLayout first runs and point
     * at dialogRect afterwards.
     */
    public static short[] bounds;
    public static short[] contentRect;
    public static short[] frameRect;
    public static int[] colors = barColors;
    /**
     * Set to closeY by each computeLayout run, like bottomY.
     */
    public static int buttonY;
    public static short[] panelBounds;
    /**
     * Font height read once at class load, like fontHeight, lineHeight and textHeight.
     */
    public static int fontSize = BasePaint.getFontHeight();
    /**
     * Copies taken at class load and again on each computeLayout run.
     */
    public static int screenWidth = screenW;
    public static int screenHeight = screenH;
    /**
     * Copy of itemHeight, the title row height, from computeLayout.
     */
    public static int titleHeight;
    public static int tabHeight;
    public static short[] contentBounds;
    public static short[] roleDialogPixs;
    public static int[] colorPalette = barColors;
    public static int[] colorTable = barColors;
    public static short[] frame;
    public static boolean refreshPending;
    public static boolean dirty;
    public static boolean repaint;
    public static int bottomY;
    public static boolean detailMode;
    public static int lineHeight = fontHeight;
    public static boolean needRefresh;
    public static boolean needsRedraw;
    public static int[] uiColors = barColors;
    public static int buttonWidth;
    public static int renderMode;
    public static int buttonHeight;
    public static boolean drawPending;
    public static int fontId;
    public static int headerOffset;
    public static int[][] bgSizes = levelColors;
    /**
     * Copy of headerY from computeLayout.
     */
    public static int headerHeight;
    public static int returnButtonId;
    public static int screenType;
    public static int armyTimer;
    public static int[] bgColors = barColors;
    public static int flags;
    public static int fontFace;
    public static int lineSpacing;
    public static boolean needsRefresh;
    public static boolean overlayVisible;
    public static int[] palette = barColors;
    public static int[][] anchorPoints = levelColors;
    public static int[][] anchorRects = levelColors;
    public static int[][] backdropRects = levelColors;
    public static int buttonStyle;
    public static int[] colorValues = barColors;
    public static int defaultColor;
    public static int labelWidth;
    public static int layoutArgA;
    public static int layoutArgB;
    public static int[][] layouts = levelColors;
    public static int midButtonWidth;
    public static boolean needsRepaint;
    public static int[][] pageRects = levelColors;
    public static int panelOffset;
    public static boolean pendingFlag;
    public static int[][] pointTable = levelColors;
    public static int returnWidth;
    public static int smallButtonWidth;
    public static int smallFont;
    public static int sureButtonId;
    public static int[] textColor = barColors;
    public static int titleBarHeight;
    public static boolean uiFlag;
    public static int[][] uiPositions = levelColors;
    public static int[][] uiSlots = levelColors;
    public static int wideFlag;
    public static int[][] alphaColors = levelColors;
    public static int altHeight;
    public static int baseHeight;
    public static int baseValue;
    public static int baseWidth;
    public static int buttonGap;
    public static int[][] buttonRects = levelColors;
    public static int buttonTop;
    public static boolean closable;
    /**
     * Copy of dialogRect[4], the dialog body's top, from computeLayout.
     */
    public static int contentTop;
    public static int defaultFont;
    public static int[] dialogColors = barColors;
    public static int fontType;
    public static int footerHeight;
    public static boolean fullScreen;
    public static int gap;
    public static boolean hasBackdrop;
    public static int headerGap;
    public static boolean hudDirty;
    public static boolean largeFont;
    public static boolean largeLayout;
    public static boolean largeRowMode;
    public static int listFontSize;
    public static int originX;
    public static int originY;
    public static int overlayState;
    public static int padding;
    public static int pageIndicatorY;
    public static int panelGap;
    public static int panelWidth;
    public static int panelX;
    public static int panelY;
    public static int pendingState;
    public static int popupState;
    public static boolean reloadRequested;
    public static int[] rowColors = barColors;
    public static int rowY;
    public static boolean showBuffDetail;
    public static int spacing;
    public static boolean subsidyAvailable;
    public static int tabBarHeight;
    public static int tabTop;
    public static boolean textChanged;
    public static int textFont;
    public static int titleMargin;
    public static short[] titleRect;
    public static int titleStyle;
    public static int topMargin;
    public static int unitSize;
    public static boolean useLargeLayout;
    public static int viewHeight;

    public static void drawDialogTextShort(int titleId) {
        // The cast to short wraps ids above 32767; 40000 becomes -25536.
        drawDialogText((short) titleId);
    }

    public static void drawIlluDialog() {
        drawIlluPanel();
    }

    public static void showLoading(String message) {
        TipDialog.showWaiting(message);
    }

    public static void drawPanel(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void showTipBox(String message, int type) {
        TipDialog.showTip(message, type);
    }

    public static int getState() {
        // This and the other polling names that forward to updateIllu each run a full input step,
        // so calling two of them in one frame processes that frame's input twice.
        return updateIllu();
    }

    public static int isOpen() {
        return updateIllu();
    }

    public static void drawBackground(int titleId) {
        drawDialogText((short) titleId);
    }

    public static short[] getPanelRect() {
        // Returns the cached panelRect array itself, so a caller that writes to it changes the
        // shared layout.
        return computeLayout();
    }

    public static void drawTitle(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void drawTitle(String text) {
        drawDialogText(text);
    }

    public static int inputWidth() {
        return TipDialog.getItemWidth(11);
    }

    public static void paintPageNumber(int x, int y, int current, int total) {
        drawCountBar(x, y, current, total);
    }

    public static int bgIndex() {
        // Row into levelColors, the same value getUiState returns.
        return getUiState();
    }

    public static int checkReady() {
        return updateIllu();
    }

    public static void drawBackground() {
        drawBackBuffer();
    }

    public static void drawFrame(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawPageNumber(int x, int y, int current, int total) {
        drawCountBar(x, y, current, total);
    }

    public static int getPanelState() {
        return updateIllu();
    }

    public static void paintPanel(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void paintPopup() {
        showStateComPop();
    }

    public static int checkActive() {
        return updateIllu();
    }

    public static void drawDialogBackground(int titleId) {
        drawDialogText((short) titleId);
    }

    /**
     * This five-argument overload returns TipDialog.drawWideItem's result; unlike the other
     * drawFrame overloads it does not draw the tiled body or the dialog.
     */
    public static int drawFrame(int kind, int x, int y, int length, int icon) {
        return TipDialog.drawWideItem(kind, x, y, length, icon);
    }

    public static void drawFrame(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void drawWindow(int titleId) {
        drawDialogText((short) titleId);
    }

    public static short[] getContentRect() {
        // Computes the layout if needed and returns dialogRect, not panelRect.
        computeLayout();
        return dialogRect;
    }

    public static void resetHud(boolean force) {
        // Clearing panelRect makes computeLayout build every rect as a new array, so references
        // taken earlier, such as rect from setup, keep the old values.
        panelRect = null;
        computeLayout();
    }

    public static void resetLayout() {
        panelRect = null;
        computeLayout();
    }

    public static void showPopupMenu(short[] iconIds, String[] items, String[] descs) {
        showMenu(iconIds, items, descs);
    }

    public static void showTip(String message) {
        DrawUtil.showMessage(message);
    }

    public static int update() {
        return updateIllu();
    }

    public static int updateFrame() {
        return updateIllu();
    }

    public static int updatePopup() {
        return updateIllu();
    }

    public static int windowState() {
        return updateIllu();
    }

    public static int currentAnchor() {
        return getUiState();
    }

    public static void drawHud() {
        drawReturnIcon();
    }

    public static void drawInfoDialog() {
        drawIlluPanel();
    }

    public static void drawMask() {
        // Shades the whole cached screen area with a fixed colour at alpha 40, the same as
        // drawShade and fillLayerRect.
        BasePaint.fillAlphaRect(1714690, 40, 0, 0, screenW, screenH);
    }

    public static void drawOverlay() {
        drawReturnIcon();
    }

    public static void drawPanelFrame(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void drawPopupPanel(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void drawSidePanel(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawTitleImage(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void drawTitleText(String text) {
        drawDialogText(text);
    }

    public static int getGlowAnimation(int index) {
        // Same mapping as getIconId: 1..7 to iconIds, anything else to -1.
        return getIconId((short) index);
    }

    public static int getLineHeight() {
        return fontHeight;
    }

    public static int getMode() {
        return updateIllu();
    }

    public static int getPageControlHeight() {
        return getBarHeight();
    }

    public static int getPageControlStyle() {
        // Returns layoutMode, 0 to 3, as chosen by refreshScreenMode.
        return layoutMode;
    }

    public static int getPageInputWidth() {
        return TipDialog.getItemWidth(11);
    }

    public static String getPopupSelection() {
        return MenuStore.update("statecompop", 3);
    }

    public static int getTypeSize(int kind) {
        // Returns entry 0 of TipDialog.itemSprites[kind], or -1 when kind is past the end of that
        // table.
        return TipDialog.itemSprites.length > kind ? TipDialog.itemSprites[kind][0] : -1;
    }

    public static int layoutIndex() {
        return getUiState();
    }

    public static int pointIndex() {
        return getUiState();
    }

    public static int pollAction() {
        return updateStateComPop();
    }

    public static int ready() {
        return updateIllu();
    }

    public static void refresh(boolean force) {
        panelRect = null;
        computeLayout();
    }

    public static void refreshLayout() {
        panelRect = null;
        computeLayout();
    }

    public static void relayout() {
        panelRect = null;
        computeLayout();
    }

    public static void reset() {
        panelRect = null;
        computeLayout();
    }

    public static void setGuideActive(boolean on) {
        active = on;
    }

    public static void showInfoDialog(String message, int code, String text, int flag) {
        showDialog(message, (short) code, text, flag);
    }

    public static int updateInfoDialog() {
        return updateIllu();
    }

    public static int centerX() {
        // Half the cached screen width, rounded down; 481 gives 240.
        return screenW / 2;
    }

    public static int centerY() {
        return screenH / 2;
    }

    public static void clear() {
        releaseUi();
    }

    public static void clearCache() {
        releaseUi();
    }

    public static short[] createMainRect() {
        return computeLayout();
    }

    public static void dialogRect(int titleId) {
        // Stores the title id for drawIluup; computeLayout reuses the cached panel unless
        // panelRect was cleared before.
        hintCode = (short) titleId;
        computeLayout();
    }

    public static void drawBackground(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawContent(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawContentFrame(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawDialog(int titleId) {
        drawDialogText((short) titleId);
    }

    public static void drawInfoFrame(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawLevelBar(int x, int y, int current, int total) {
        drawCountBar(x, y, current, total);
    }

    public static void drawMainBackground() {
        drawBackBuffer();
    }

    public static void drawPageIndex(int x, int y, int current, int total) {
        drawCountBar(x, y, current, total);
    }

    public static void drawPanel(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawPanelBody() {
        drawBackBuffer();
    }

    public static void drawPanelFrame(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawPopup() {
        showStateComPop();
    }

    public static void drawShade() {
        BasePaint.fillAlphaRect(1714690, 40, 0, 0, screenW, screenH);
    }

    public static void drawTitle() {
        // Calls the String overload, so the dialog's title label shows the current body text field
        // title.
        drawDialogText(title);
    }

    public static void drawTitleBox(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void fillLayerRect() {
        BasePaint.fillAlphaRect(1714690, 40, 0, 0, screenW, screenH);
    }

    public static int getAnimationId(int index) {
        return getIconId((short) index);
    }

    public static int getBarWidth() {
        return getCountBarWidth();
    }

    public static int getButtonWidth(int kind) {
        return TipDialog.getItemWidth(kind);
    }

    public static short[] getDialogRect() {
        computeLayout();
        return dialogRect;
    }

    public static short[] getFrameRect() {
        computeLayout();
        return dialogRect;
    }

    public static int getHeight() {
        return TipDialog.getItemHeight(11);
    }

    public static int getPageBoxHeight() {
        return getBarHeight();
    }

    public static int getPageBoxWidth() {
        return getCountBarWidth();
    }

    public static int getPageInputHeight() {
        return TipDialog.getItemHeight(11);
    }

    public static short[] getPanelBounds() {
        computeLayout();
        return dialogRect;
    }

    /** The page's rect on screen (x, y, width, height), the centred panel of computeLayout. */
    public static short[] getScreenRect() {
        return computeLayout();
    }

    public static int getStatus() {
        return updateIllu();
    }

    public static int getWidth() {
        return TipDialog.getItemWidth(11);
    }

    public static int getWrappedHeight(String text, int width) {
        return TipDialog.measureText(text, width);
    }

    public static int indexOf(String s, String[] list) {
        return TipDialog.indexOfString(s, list);
    }

    public static void init() {
        // Forces a fresh layout; running it after refreshScreenMode makes the new layoutMode take
        // effect.
        panelRect = null;
        computeLayout();
    }

    public static int inputHeight() {
        return TipDialog.getItemHeight(11);
    }

    public static void layoutDialog(int titleId) {
        hintCode = (short) titleId;
        computeLayout();
    }

    public static void loadPanel(int titleId) {
        hintCode = (short) titleId;
        computeLayout();
    }

    public static void onServerPing() {
        // Only stamps lastRequestTime, the same first step handleServerReply takes.
        lastRequestTime = BaseUtil.getCurTime();
    }

    public static void open(boolean on) {
        visible = on;
    }

    public static void openPanel(int mode) {
        // The int is truncated to a byte; a value of 1 switches off the back-buffer methods and
        // updateByStatus.
        uiMode = (byte) mode;
    }

    public static int pageBoxHeight() {
        return getBarHeight();
    }

    public static int pageBoxWidth() {
        return getCountBarWidth();
    }

    public static void paintBackground() {
        drawBackBuffer();
    }

    public static void paintContent(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void paintOverlay() {
        drawReturnIcon();
    }

    public static void paintSmallPanel(int titleId) {
        drawDialogText((short) titleId);
    }

    public static short[] panelBounds() {
        computeLayout();
        return dialogRect;
    }

    public static short[] panelRect() {
        return computeLayout();
    }

    public static short[] popupSize() {
        return getScreenSize();
    }

    public static void prepareFrame() {
        panelRect = null;
        computeLayout();
    }

    public static void prepareList() {
        panelRect = null;
        computeLayout();
    }

    public static void readActivityInfo(String data) {
        ChatPanel.readChatSet(data);
    }

    public static void readHeartbeat(String data) {
        // Runs the full reply handler: the data must start with a result byte, followed on 0 by a
        // UTF string, and the reply is routed by pendingIndex.
        handleServerReply(data);
    }

    public static void readPanelInfo(String data) {
        ChatPanel.readReportReasons(data);
    }

    public static void readPanelResult(String data) {
        ChatPanel.readReportResult(data);
    }

    public static void readUiState(String data) {
        // Same reply handler as readHeartbeat.
        handleServerReply(data);
    }

    public static void refresh() {
        panelRect = null;
        computeLayout();
    }

    public static void resetPanels(boolean force) {
        panelRect = null;
        computeLayout();
    }

    public static void setActive(boolean on) {
        // setActive, setBusy, setMode and setGuideActive all write the one active flag.
        active = on;
    }

    public static void setBusy(boolean on) {
        active = on;
    }

    public static void setDialogType(int mode) {
        uiMode = (byte) mode;
    }

    public static void setMode(boolean on) {
        active = on;
    }

    public static void setOverlay(boolean on) {
        visible = on;
    }

    public static void setPageRange(int x, int y, int current, int total) {
        // Draws the count bar at once rather than storing the values.
        drawCountBar(x, y, current, total);
    }

    public static void setPanelCode(int titleId) {
        hintCode = (short) titleId;
        computeLayout();
    }

    public static void setTitle(String text) {
        // Sets the body text that drawIluup draws and that drawTitle() uses as its label.
        title = text;
    }

    public static void setTitleById(int titleId) {
        hintCode = (short) titleId;
        computeLayout();
    }

    public static void setVisible(boolean on) {
        visible = on;
    }

    public static void setupFrame(boolean force) {
        panelRect = null;
        computeLayout();
    }

    public static void show(boolean on) {
        visible = on;
    }

    public static void showMenu(boolean on) {
        // Only sets visible; the popup itself is built by the array overload of showMenu.
        visible = on;
    }

    public static void showBuffDialog(String message, int code, String text, int flag) {
        showDialog(message, (short) code, text, flag);
    }

    public static void showNotice(String message, int type) {
        TipDialog.showTip(message, type);
    }

    public static int updatePanel() {
        return updateIllu();
    }

    public static String updatePopupMenu() {
        // Returns MenuStore's raw result string, without the key handling and suffix test of
        // getStateComPopText.
        return MenuStore.update("statecompop", 3);
    }

    public static int visibleState() {
        return updateIllu();
    }

    public static void drawInfoPanel(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    // The dialog rect and table names the pages also use.
    public static short[] rect;
    // As above: colour tables are barColors, per-ui-state {colour, alpha} tables are levelColors.
    public static int[] highlightColors = barColors;
    public static int[] cellSizes = barColors;
    public static int[][] cellPositions = levelColors;
    public static int[][] maskPos = levelColors;
    public static int[][] touchAreas = levelColors;
    public static int maskColor;
    public static int maskAlpha;
    public static int textHeight = fontHeight;
    public static int buttonRowY;
    public static int chatFont;
    public static boolean needRelayout;
    public static boolean touchMode;
    public static int touchState;
    public static int touchX;
    public static int touchY;
    public static boolean uiReady;

    public static int handleWindowInput() {
        return updateIllu();
    }

    public static int updateWindow() {
        return updateIllu();
    }

    public static int closeAction() {
        return updateIllu();
    }

    public static short[] getWindowRect() {
        // windowRect and contentArea return this same dialogRect array.
        computeLayout();
        return dialogRect;
    }

    public static short[] windowRect() {
        return getWindowRect();
    }

    public static short[] contentArea() {
        return getWindowRect();
    }

    public static int pageNumberWidth() {
        return getCountBarWidth();
    }

    public static int pageNumberHeight() {
        return getBarHeight();
    }

    public static int pageIndicatorWidth() {
        return getCountBarWidth();
    }

    public static int pageIndicatorHeight() {
        return getBarHeight();
    }

    public static void drawContentBg(int x, int y, int width, int height) {
        drawClippedBar(x, y, width, height);
    }

    public static void drawPageIndicator(int x, int y, int current, int total) {
        drawCountBar(x, y, current, total);
    }

    public static void drawPager(int x, int y, int current, int total) {
        drawCountBar(x, y, current, total);
    }

    public static int getIconWidth() {
        // Width and height of TipDialog item kind 17.
        return TipDialog.getItemWidth(17);
    }

    public static int getIconHeight() {
        return TipDialog.getItemHeight(17);
    }

    public static int haloSprite(int index) {
        return getIconId((short) index);
    }

    public static void drawPopupMenu() {
        showStateComPop();
    }

    public static String popupMenuResult() {
        return MenuStore.update("statecompop", 3);
    }

    public static int measureTextHeight(String text, int width) {
        return TipDialog.measureText(text, width);
    }

    public static void openTextPage(String message, int code, String text, int flag) {
        showDialog(message, (short) code, text, flag);
    }

    // Lays the dialog out with the given title image and keeps its rect in rect.
    public static void setup(int titleId) {
        hintCode = (short) titleId;
        computeLayout();
        // rect keeps this dialogRect array; once a reset makes computeLayout build a new one,
        // setup has to run again to refresh rect and buttonRowY.
        rect = dialogRect;
        buttonRowY = closeY;
    }

    public static int drawItem(int x, int y, int kind, int length, int icon, boolean pressed) {
        // Returns TipDialog.drawIconButton's result unchanged.
        return TipDialog.drawIconButton(x, y, kind, length, icon, pressed);
    }
}
