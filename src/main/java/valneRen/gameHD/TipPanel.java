/*
 * Keeps one modal tip panel, a table of named popup menus and a set of drawing and touch helpers,
 * all in static fields that every caller shares. A tip is laid out once by showTip (reached
 * through showCommandTip, showAlert and the showTip overload), painted by drawTip and resolved by
 * pollState, which reports a chosen command, the back key or a timeout and then hides the tip.
 * Popup menus live in up to ten slots keyed by name: openPanel measures and places one,
 * drawPopupItems paints it, checkPanelTouch reads its selection and closePanel frees the slot,
 * each backed by an OverlayManager group named by menuKeyFor. The touch tests read the press and
 * release points that saveReleasePos records and resetPointer clears to -1, so saveReleasePos must
 * run before those tests are asked. The other helpers draw nine-slice frames, tiled images, scroll
 * bars, digit-strip numbers, wrapped text with colour spans and formatted times, and many methods
 * near the end are one-line aliases of them.
 */
package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.BattleScene;
import valneRen.game.ChatPanel;
import valneRen.game.ExpeditionActions;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

public class TipPanel {
    /**
     * Set by showTip; drawTip measures it on every call to choose between a centred single line
     * and a wrapped block.
     */
    public static String tipText;
    /**
     * Top-left corner of the tip panel in screen pixels, set by showTip; drawTip can move panelY
     * up when wrapped text overflows.
     */
    public static short panelX;
    public static short panelY;
    /**
     * Size of the tip panel, stored as short by showTip; drawTip may enlarge panelHeight in place.
     */
    public static short panelWidth;
    public static short panelHeight;
    /**
     * Milliseconds after startTime at which pollState swaps the tip for a timeout notice; 0
     * disables it, and showTip sets 30000 only for tip type 1.
     */
    public static int timeoutMs;
    public static long startTime;
    /**
     * Tip style from showTip: below 1 draws an inner frame, 1 draws a marker sliding along a
     * track, and 2 draws a bar with scrolling text under it.
     */
    public static int tipType;
    /**
     * Name of the OverlayManager group holding the tip's command buttons: "tipCmdlist" when
     * showTip got commands, null otherwise.
     */
    public static String menuKey;
    /**
     * Pixel height kept free at the bottom of the tip for command rows, computed in showTip as
     * rows times (button height + 5).
     */
    public static int commandListHeight;
    /**
     * Number of commands given to the last showTip; with one or none, setActive and isVisible tie
     * visible to active.
     */
    public static int commandCount;
    /**
     * Horizontal position of the sliding marker for tip type 1, stepped 4 px per drawTip call and
     * wrapped back to 0.
     */
    public static int animOffset;
    /**
     * Index into rollTexts of the line scrolling under a type 2 tip, picked at random.
     */
    public static byte rollIndex;
    /**
     * Popup slot table, created with 10 entries by the first openPanel; a null key marks a free
     * slot, and panelItems, itemRects and itemTexts are indexed by the same slot.
     */
    public static String[] panelKeys;
    /**
     * Per slot: {x, y, width, height, frame kind, selected item or -1, selection action};
     * checkPanelTouch rewrites the last two and drawPopupItems highlights the item when the action
     * is 2.
     */
    public static int[][] panelItems;
    /**
     * Per slot and item: {text x, text y, text width, text height}, filled by openPanel and read
     * by drawPopupItems.
     */
    public static int[][][] itemRects;
    public static String[][] itemTexts;
    /**
     * Start of the current blinkCursor period in milliseconds.
     */
    public static long lastTipTime;
    public static long lastPollTime;
    public static String unusedText;
    public static int barHeight;
    public static int barWidth;
    /**
     * Hit box {x, y, width, height} of the return button image; a first value of -1 means not yet
     * computed, and handleBackInput or drawReturnButton fills it from whichever layout they see
     * first. resetIcon restores the sentinel.
     */
    public static short[] returnButtonRect;
    /**
     * Image id of the return button in its normal state; drawReturnButton swaps in 10352 while the
     * button is selected.
     */
    public static int returnButtonRes;
    /**
     * Two image ids per button kind: drawButton draws the first for state 1 or below and the
     * second above 1, while getItemWidth and getItemHeight measure only the first.
     */
    public static final short[][] iconPairs;
    public static int iconCount;
    /**
     * Lazily filled {width, height} per iconPairs kind; 0 means not yet measured.
     */
    public static short[][] iconSizeCache;
    /**
     * Row-strip images per kind: [0] is the end cap drawn at the left and mirrored at the right,
     * [1] the middle tile repeated between them.
     */
    public static short[][] buttonRes;
    public static int buttonCount;
    public static short[][] buttonSizeCache;
    /**
     * Nine-slice frame parts per kind: [0] corner, [1] horizontal edge tiled along top and bottom,
     * [2] vertical edge tiled along left and right, [3] centre fill, where -1 means no fill.
     */
    public static final short[][] frameRes;
    /**
     * Release point copied by saveReleasePos; -1 when none is recorded.
     */
    public static int releaseX;
    public static int releaseY;
    /**
     * Press point copied by saveReleasePos; -1 when none, which makes every touch test that checks
     * pointerX >= 0 return false.
     */
    public static int pointerX;
    public static int pointerY;
    /**
     * Screen metrics computed once at class load from the screen size at that moment; they do not
     * follow later size changes.
     */
    public static int screenHeight;
    public static int panelBoxWidth;
    public static int panelBoxHeight;
    public static int panelLeft;
    public static int panelTop;
    /**
     * Set while a tip that must be answered is shown; pollState clears it on the back key or a
     * chosen command.
     */
    public static boolean active;
    /**
     * Whether the tip is shown; isVisible may clear it as a side effect of being read.
     */
    public static boolean visible;
    /**
     * Image pairs for the confirm, return and close buttons; showCommandTip uses only element 0 of
     * each.
     */
    public static short[] okIcon;
    public static short[] cancelIcon;
    public static short[] closeIcon;
    /**
     * Button keys registered with ButtonList for the confirm, return and cancel commands.
     */
    public static String sureKey;
    public static String returnKey;
    public static String cancelKey;
    /**
     * Read by pollState when a timeout fires; only while it is false does the timeout also hide
     * the tip and set it back to true.
     */
    public static boolean timeoutFlag;
    /**
     * Lines scrolled under a type 2 tip, drawn after a localized prefix; one is picked at random
     * each time the scroll wraps.
     */
    public static final String[] rollTexts;
    /**
     * Horizontal scroll of the type 2 text in pixels, advanced 2 px every 30 ms of wall time.
     */
    public static int scrollX;
    public static long scrollTime;
    /**
     * Scroll bar parts per kind: [0] top cap, [1] bottom cap, [2] thumb top, [3] thumb middle
     * tile, [4] thumb bottom.
     */
    public static final short[][] panelFrameRes;
    /**
     * Digit strip images, each a row of equal-width glyphs; getFontIconWidth divides a strip's
     * width by its glyph count.
     */
    public static final short[] fontIconRes;
    /**
     * Font face used for popup item text; openPanel refreshes it from GameUi.fontFace each time it
     * opens a menu.
     */
    public static int fontId;

    static {
        // Runs before the icon tables are filled, so both sizes stay 0.
        TipPanel.barHeight = getItemHeight(2);
        TipPanel.barWidth = getItemWidth(2);
        // The -1 sentinel makes the first handleBackInput or drawReturnButton compute the return
        // button's position.
        TipPanel.returnButtonRect = new short[] { -1, -1, -1, -1 };
        TipPanel.returnButtonRes = 10266;
        // Thirty kinds, so iconCount becomes 30 and getItemWidth and getItemHeight return 0 for
        // kind 30 or higher, such as the kind 40 that drawTip asks for.
        final short[][] array = new short[30][];
        array[0] = new short[] { 7990, 8041 };
        array[1] = new short[] { 7991, 8042 };
        array[2] = new short[] { 7992, 8043 };
        array[3] = new short[] { 10197, 10198 };
        array[4] = new short[] { 7987, 7986 };
        array[5] = new short[] { 8070, 8071 };

        array[6] = new short[] { 8072, 8073 };
        array[7] = new short[] { 8048, 8049 };
        // Kind 8 lists the same image twice, so it looks the same in both states.
        array[8] = new short[] { 8050, 8050 };
        array[9] = new short[] { 8054, 8055 };
        array[10] = new short[] { 8052, 8053 };
        array[11] = new short[] { 8239, 8240 };

        array[12] = new short[] { 8160, 8161 };
        array[13] = new short[] { 8241, 9189 };
        array[14] = new short[] { 9190, 9191 };
        array[15] = new short[] { 8337, 8353 };
        array[16] = new short[] { 10156, 10204 };
        array[17] = new short[] { 10157, 10203 };
        array[18] = new short[] { 10158, 10202 };

        array[19] = new short[] { 10258, 10259 };
        array[20] = new short[] { 866, 865 };
        array[21] = new short[] { 7989, 7988 };
        array[22] = new short[] { 10353, 10354 };
        array[23] = new short[] { 10349, 10350 };
        array[24] = new short[] { 10404, 10405 };

        array[25] = new short[] { 10526, 10527 };
        array[26] = new short[] { 10533, 10534 };
        array[27] = new short[] { 10552, 10553 };
        array[28] = new short[] { 10607, 10606 };
        array[29] = new short[] { 10514, 10515 };

        iconPairs = array;
        iconCount = TipPanel.iconPairs.length;
        // Cached sizes start at 0, which the getters read as "measure now".
        TipPanel.iconSizeCache = new short[TipPanel.iconCount][2];

        final short[][] array2 = new short[4][4];
        array2[0] = new short[] { 7984, 7985, 7984, 7985 };
        array2[1] = new short[] { 8085, 8086, 8085, 8086 };
        array2[2] = new short[] { 8088, 8089, 8088, 8089 };
        // Only two ids here; drawRowStrip reads just [0] and [1], so the shorter row is enough.
        array2[3] = new short[] { 8061, 8062 };
        TipPanel.buttonRes = array2;
        TipPanel.buttonCount = TipPanel.buttonRes.length;
        TipPanel.buttonSizeCache = new short[TipPanel.buttonCount][2];

        // Every row is replaced below, so the initial empty rows are never read.
        final short[][] array3 = new short[13][0];
        array3[0] = new short[] { 2826, 7954, 7955, 7956 };
        array3[1] = new short[] { 7961, 7962, 7963, 7964 };
        array3[2] = new short[] { 7957, 7958, 7959, 7960 };
        array3[3] = new short[] { 8188, 8189, 8190, 8190 };
        array3[4] = new short[] { 7972, 7973, 7974, 7975 };
        array3[5] = new short[] { 7976, 7977, 7978, 7979 };

        array3[6] = new short[] { 8090, 8091, 8092, 8093 };
        array3[7] = new short[] { 8122, 8123, 8124, 8125 };
        array3[8] = new short[] { 8133, 8134, 8133, 8134 };
        array3[9] = new short[] { 7982, 7983, 7983, 7983 };
        // A fill id of -1 makes drawFrame skip the centre; drawFrame also skips the fill for kinds
        // 3, 10 and 11 whatever is stored.
        array3[10] = new short[] { 7967, 7968, 7969, -1 };
        array3[11] = new short[] { 8936, 8935, 8934, -1 };

        array3[12] = new short[] { 10375, 10376, 10377, 10378 };
        frameRes = array3;
        TipPanel.releaseX = -1;
        TipPanel.releaseY = -1;
        TipPanel.pointerX = -1;
        TipPanel.pointerY = -1;
        TipPanel.screenHeight = BaseUtil.getScreenH();
        // Scales with screen width: at 320 px wide, 170 * 496 / 320 = 263.
        TipPanel.panelBoxWidth = 170 * (BaseUtil.getScreenW() + 176) / 320;
        // Screens under 320 px tall get the full height minus 5; at 480 px tall, 195 * 688 / 340 =
        // 394.
        TipPanel.panelBoxHeight = ((TipPanel.screenHeight < 320) ? (TipPanel.screenHeight - 5) : (195 * (BaseUtil.getScreenH() + 208) / 340));
        final int n = (BaseUtil.getScreenW() - TipPanel.panelBoxWidth) / 2;
        TipPanel.panelLeft = (BaseUtil.getScreenH() - TipPanel.panelBoxHeight) / 2;
        // By this point the icon tables exist, so getItemHeight(9) measures its image, unlike the
        // bar sizes at the start of this block.
        TipPanel.panelTop = getItemHeight(9) + (BaseUtil.getScreenH() - TipPanel.panelBoxHeight) / 2;
        TipPanel.active = false;
        TipPanel.visible = false;
        TipPanel.okIcon = new short[] { 2570, 2570 };
        TipPanel.cancelIcon = new short[] { 2547, 2547 };
        TipPanel.closeIcon = new short[] { 2569, 2569 };
        TipPanel.sureKey = "tip_sure";
        TipPanel.returnKey = "tipreturn";
        TipPanel.cancelKey = "tipcancle";
        TipPanel.timeoutFlag = true;
        rollTexts = new String[] { "\u5b8c\u6210\u6210\u957f\u4efb\u52a1,\u56de\u62a5\u4e30\u539a\u5956\u52b1", "\u5347\u7ea7\u5927\u5385\u53ef\u4ee5\u589e\u52a0\u94dc\u94b1\u4ea7\u91cf", "\u7b49\u7ea7\u63d0\u5347\u540e,\u53ef\u4ee5\u6311\u6218\u66f4\u9ad8\u7ea7\u9ec4\u5dfe\u8d3c", "\u5c06\u9886\u7684\u5fe0\u8bda\u5ea6\u8d8a\u4f4e,\u8d8a\u5bb9\u6613\u88ab\u529d\u964d", "\u5229\u7528\u597d\u5175\u79cd\u76f8\u514b\u53ef\u4ee5\u4ee5\u5f31\u80dc\u5f3a", "\u9047\u5230\u95ee\u9898,\u53ef\u4ee5\u9009\u62e9MM\u5e2e\u52a9\u5bfb\u6c42\u7b54\u6848", "\u5728\u4f24\u5175\u8425\u4e2d\u53ef\u5feb\u901f\u6062\u590d\u4f24\u5175", "\u5c06\u9886\u7684\u7a81\u56f4\u80fd\u529b\u8d8a\u9ad8,\u8d8a\u4e0d\u5bb9\u6613\u88ab\u4fd8\u864f", "\u7a7a\u95f2\u7684\u5c06\u9886,\u4f53\u529b\u4f1a\u9010\u6e10\u6062\u590d", "\u5728\u66f4\u9ad8\u5929\u8d4b\u7684\u57ce\u6c60\u5f00\u8f9f\u5c01\u5730,\u597d\u5904\u66f4\u591a", "\u5fe0\u8bda\u5ea6\u5168\u6ee1\u7684\u5c06\u9886\u4e0d\u4f1a\u88ab\u654c\u4eba\u4fd8\u864f", "\u7b49\u7ea7\u8d8a\u9ad8\u7684\u73a9\u5bb6\u8d8a\u6709\u673a\u4f1a\u62db\u52df\u5230\u597d\u5c06\u9886", "\u627e\u4e0d\u5230\u5c06\u9886\u548c\u519b\u961f\u65f6,\u53ef\u4ee5\u5c1d\u8bd5\u5207\u6362\u5c01\u5730", "\u767d\u94f6\u53ef\u7528\u6765\u8d2d\u4e70\u8d44\u6e90\u548c\u90e8\u5206\u5546\u57ce\u9053\u5177", "\u4e3a\u907f\u514d\u4e0d\u5fc5\u8981\u7684\u635f\u5931,\u4e0e\u670b\u53cb\u5171\u4eab\u6e38\u620f\u8d26\u53f7\u65f6\u8bf7\u614e\u91cd", "\u8bf7\u52ff\u5c06\u60a8\u7684\u8d26\u53f7\u5bc6\u7801\u6cc4\u9732\u7ed9\u4ed6\u4eba,\u4ee5\u514d\u906d\u53d7\u635f\u5931", "\u4efb\u4f55\u7d22\u8981\u8d26\u53f7\u5bc6\u7801\u7684\u884c\u4e3a\u90fd\u6709\u53ef\u80fd\u662f\u6b3a\u8bc8", "\u8bf7\u6ce8\u610f\u4fdd\u7ba1\u597d\u81ea\u5df1\u7684\u8d26\u53f7\u548c\u5bc6\u7801" };
        TipPanel.scrollX = 0;
        TipPanel.scrollTime = 0L;
        panelFrameRes = new short[][] { { 7994, 7995, 8118, 8119, 8120 } };
        fontIconRes = new short[] { 1670, 1671, 1672, 1673, 1674, 1675, 1676, 579, 1677, 1678, 6802, 284, 252, 10555, 10367, 12621 };
        // Captures the font face at class load; openPanel refreshes it later.
        TipPanel.fontId = GameUi.fontFace;
    }

    /**
     * Draws a nine-slice frame of kind n in the box (n2, n3, n4, n5): the fill first, then the
     * four edges, then the corners on top. Empty boxes and kinds past the table draw nothing,
     * while a negative kind would throw. The fill is inset by the vertical edge's width and the
     * horizontal edge's height when those parts exist.
     */
    public static void drawFrame(final int n, int n2, int n3, int n4, int n5) {
        if (n4 <= 0 || n5 <= 0) {
            return;
        }
        if (n >= TipPanel.frameRes.length) {
            return;
        }
        final short[] array = TipPanel.frameRes[n];
        if (array[3] >= 0 && n != 3 && n != 10 && n != 11) {
            int n6;
            int n7;
            if (array[2] >= 0) {
                final int resWidth = BaseRes.getResWidth(array[2], 0);
                n6 = n4 - (resWidth << 1);
                n7 = resWidth + n2;
            }
            else {
                n6 = n4;
                n7 = n2;
            }
            int n8;
            int n9;
            if (array[1] >= 0) {
                final int resHeight = BaseRes.getResHeight(array[1], 0);
                n8 = n5 - (resHeight << 1);
                n9 = resHeight + n3;
            }
            else {
                n8 = n5;
                n9 = n3;
            }
            drawTiledRes(array[3], n7, n9, n6, n8, 16, 0);
        }
        if (n4 <= 0 || n5 <= 0) {
            return;
        }
        if (n >= TipPanel.frameRes.length) {
            return;
        }
        final short[] array2 = TipPanel.frameRes[n];
        // The corner image is drawn four times with transform codes 0, 2, 1 and 3, so one image
        // serves all four corners; its height n10 also sets where the side edges start.
        final int resWidth2 = BaseRes.getResWidth(array2[0], 0);
        int n10 = BaseRes.getResHeight(array2[0], 0);
        final int resHeight2 = BaseRes.getResHeight(array2[1], 0);
        final int resWidth3 = BaseRes.getResWidth(array2[2], 0);
        final int n11 = n2 + resWidth2;
        final int n12 = n4 - resWidth2 * 2;
        // Each horizontal edge gets at most half the box height; when the edge image is taller,
        // the bottom half takes the odd pixel. Example: n5 = 15 with a 10 px edge draws 7 rows at
        // the top and 8 at the bottom.
        final int n13 = n5 / 2;
        if (resHeight2 < n13) {
            drawTiledRes(array2[1], n11, n3, n12, resHeight2, 1, 0);
            drawTiledRes(array2[1], n11, n3 + n5 - resHeight2, n12, resHeight2, 1, 1);
        }
        else {
            drawTiledRes(array2[1], n11, n3, n12, n13, 1, 0);
            drawTiledRes(array2[1], n11, n3 + n5 - ((n5 % 2 == 1) ? (n13 + 1) : n13), n12, (n5 % 2 == 1) ? (n13 + 1) : n13, 1, 1);
        }
        // Side edges run between the top and bottom corners: they start at n3 plus the corner
        // height and span n5 minus two corner heights.
        final int n14 = n3 + n10;
        final int n15 = n4 / 2;
        final int n16 = n5 - n10 * 2;
        // Same halving for the side edges, with the right half taking an odd pixel of width.
        if (resWidth3 < n15) {
            drawTiledRes(array2[2], n2, n14, resWidth3, n16, 4, 0);
            drawTiledRes(array2[2], n2 + n4 - resWidth3, n14, resWidth3, n16, 4, 2);
        }
        else {
            drawTiledRes(array2[2], n2, n14, n15, n16, 4, 0);
            drawTiledRes(array2[2], n2 + n4 - ((n4 % 2 == 1) ? (n15 + 1) : n15), n14, (n4 % 2 == 1) ? (n15 + 1) : n15, n16, 4, 2);
        }
        // Corners shrink to half the box on any axis where two corners do not fit. Example: n4 =
        // 11 with 8 px corners gives n15 = 5, so the left corners are 5 wide and the right ones 6.
        if (resWidth2 <= n15) {
            if (n10 <= n13) {
                BaseRes.drawPng(array2[0], n2, n3, 0, 0, resWidth2, n10, 0, true);
                BaseRes.drawPng(array2[0], n2 + n4 - resWidth2, n3, 0, 0, resWidth2, n10, 2, true);
                BaseRes.drawPng(array2[0], n2, n3 + n5 - n10, 0, 0, resWidth2, n10, 1, true);
                BaseRes.drawPng(array2[0], n2 + n4 - resWidth2, n3 + n5 - n10, 0, 0, resWidth2, n10, 3, true);
            }
            else {
                BaseRes.drawPng(array2[0], n2, n3, 0, 0, resWidth2, n13, 0, true);
                BaseRes.drawPng(array2[0], n2 + n4 - resWidth2, n3, 0, 0, resWidth2, n13, 2, true);
                final int n17 = (n5 % 2 == 1) ? (n13 + 1) : n13;
                BaseRes.drawPng(array2[0], n2, n3 + n5 - n17, 0, 0, resWidth2, n17, 1, true);
                BaseRes.drawPng(array2[0], n2 + n4 - resWidth2, n3 + n5 - n17, 0, 0, resWidth2, n17, 3, true);
            }
        }
        else if (n10 <= n13) {
            BaseRes.drawPng(array2[0], n2, n3, 0, 0, n15, n10, 0, true);
            BaseRes.drawPng(array2[0], n2, n3 + n5 - n10, 0, 0, n15, n10, 1, true);
            final int n18 = (n4 % 2 == 1) ? (n15 + 1) : n15;
            BaseRes.drawPng(array2[0], n2 + n4 - n18, n3, 0, 0, n18, n10, 2, true);
            BaseRes.drawPng(array2[0], n2 + n4 - n18, n3 + n5 - n10, 0, 0, n18, n10, 3, true);
        }
        else {
            final int n19 = n4 % 2;
            final int n20 = n5 % 2;
            BaseRes.drawPng(array2[0], n2, n3, 0, 0, n15, n13, 0, true);
            BaseRes.drawPng(array2[0], n2 + n4 - (n15 + n19), n3, 0, 0, n15 + n19, n13, 2, true);
            BaseRes.drawPng(array2[0], n2, n3 + n5 - (n13 + n20), 0, 0, n15, n13 + n20, 1, true);
            BaseRes.drawPng(array2[0], n2 + n4 - (n15 + n19), n3 + n5 - (n13 + n20), 0, 0, n15 + n19, n13 + n20, 3, true);
        }
    }

    /**
     * Draws the background of button kind n at (n2, n3), choosing its second image when n5 is
     * above 1, then places icon n4 over it unless n4 is negative. The icon's position comes from
     * LayoutHelper using the button and icon sizes. Returns the button height from getItemHeight;
     * the kind must lie within iconPairs for the first drawPng to find an image.
     */
    public static int drawButton(final int n, final int n2, final int n3, final int n4, final int n5) {
        final int itemHeight = getItemHeight(n);
        final int itemWidth = getItemWidth(n);
        BaseRes.drawPng(TipPanel.iconPairs[n][(n5 <= 1) ? 0 : 1], n2, n3, 0);
        if (n4 >= 0) {
            final int resWidth = BaseRes.getResWidth(n4, 0);
            final int resHeight = BaseRes.getResHeight(n4, 0);
            LayoutHelper.drawPngQuotientOffset(itemHeight, resHeight, 2, n3, n4, LayoutHelper.quotientSumSimple(itemWidth, resWidth, 2, n2), 0);
        }
        return itemHeight;
    }

    /**
     * Paints the tip laid out by showTip. The outer kind 0 frame sits 5 px outside the panel on
     * every side. n5 is the height kept free at the bottom for command rows: commandListHeight
     * when commands exist, otherwise getItemHeight(40), which is 0 because kind 40 is past the
     * icon table.
     */
    public static void drawTip() {
        drawFrame(0, TipPanel.panelX - 5, TipPanel.panelY - 5, TipPanel.panelWidth + 10, TipPanel.panelHeight + 10);
        int n5;
        if (TipPanel.menuKey != null) {
            n5 = TipPanel.commandListHeight;
        }
        else {
            n5 = getItemHeight(40);
        }
        BasePaint.setColor(8321219);
        // Only plain tips (type below 1) get the inner frame; types 1 and 2 use that area for
        // their bars.
        if (TipPanel.tipType < 1) {
            drawFrame(7, TipPanel.panelX + 5, TipPanel.panelY + 5, TipPanel.panelWidth - 10, TipPanel.panelHeight - 10 - n5);
        }
        // Text narrower than the panel less 20 that measures as one line is centred vertically in
        // the area above the command rows.
        if (BasePaint.getStringWidth(TipPanel.tipText) < TipPanel.panelWidth - 20 && measureTextHeight(TipPanel.tipText, TipPanel.panelWidth - 20) <= BasePaint.getFontHeight()) {
            int textY = measureTextHeight(TipPanel.tipText, TipPanel.panelWidth - 40);
            textY = TipPanel.panelY + 5 + (TipPanel.panelHeight - 10 - n5 - textY) / 2;
            if (TipPanel.tipType >= 1) {
                textY = LayoutHelper.fontQuotientPlus(-10, 2, textY);
            }
            final int textWidthQuotientOffset = LayoutHelper.textWidthQuotientOffset(TipPanel.tipText, TipPanel.panelWidth, 2, TipPanel.panelX);
            BasePaint.drawStringRect(TipPanel.tipText, textWidthQuotientOffset, textY, TipPanel.panelX + 10, textY, TipPanel.panelWidth - 20, TipPanel.panelHeight - 10 - n5);
        }
        else if (GameConfig.getVersionNum() < 1430000 || TipPanel.tipType != 0) {
            final int measureTextHeight = measureTextHeight(TipPanel.tipText, TipPanel.panelWidth - 10);
            final int n9 = BasePaint.drawStringRect(TipPanel.tipText, TipPanel.panelX + 20, TipPanel.panelY + 5 + 5, TipPanel.panelX + 20, TipPanel.panelY + 5 + 5, TipPanel.panelWidth - 10 - 20, TipPanel.panelHeight - 10 - n5);
            // When the value drawStringRect returns passes the limit from sumDiffOffset, the panel
            // grows by the overflow plus 8 and panelY moves up by the same amount, so the bottom
            // edge stays put; the new size is stored, so later calls start from it.
            if (n9 > LayoutHelper.sumDiffOffset(TipPanel.panelHeight, -10, n5, TipPanel.panelY + 5 + 5)) {
                final int n10 = n9 - (TipPanel.panelY + 5 + 5 + measureTextHeight) + 8;
                TipPanel.panelHeight = (short)(TipPanel.panelHeight + n10);
                TipPanel.panelY = (short)(TipPanel.panelY - n10);
            }
        }
        else {
            // Newer versions draw type 0 text inside the rectangle showTip registered as
            // "INFOPANEL_COMMOM_TIP"; the width gets 10 extra pixels when fitsRect reports that
            // the text does not fit.
            final short[] rect = ButtonList.getRect("INFOPANEL_COMMOM_TIP");
            int n11;
            if (ButtonList.fitsRect("INFOPANEL_COMMOM_TIP", rect[0] + rect[2], rect[1], rect[3])) {
                n11 = 0;
            }
            else {
                n11 = 10;
            }
            BasePaint.drawStringRect(TipPanel.tipText, rect[0], rect[1] - rect[5], rect[0], rect[1], rect[2] + n11, rect[3]);
        }
        if (TipPanel.tipType >= 1) {
            if (TipPanel.tipType == 1) {
                // Type 1: the track image is centred in the panel width less 40, 15 px plus one
                // font height above the panel bottom, and the marker image slides along it.
                final int n12 = TipPanel.panelX + 20;
                final int n13 = TipPanel.panelY + TipPanel.panelHeight - 15 - BasePaint.getFontHeight();
                final int n14 = TipPanel.panelWidth - 40;
                final int resWidth = BaseRes.getResWidth(8127, 0);
                final int resHeight = BaseRes.getResHeight(8127, 0);
                final int n15 = (n14 - BaseRes.getResWidth(8126, 0)) / 2 + n12;
                BaseRes.drawPng(8126, n15, n13, 0);
                final int resWidth2 = BaseRes.getResWidth(8126, 0);
                TipPanel.animOffset += 4;
                // The marker wraps once its centre would reach the track's last half-marker.
                // Example: a 200 px track with a 20 px marker resets when animOffset + 10 >= 190,
                // so the drawn offsets run 0 to 176 in steps of 4.
                if (TipPanel.animOffset + resWidth / 2 >= resWidth2 - resWidth / 2) {
                    TipPanel.animOffset = 0;
                }
                BaseRes.drawPng(8127, n15 + TipPanel.animOffset, n13 - resHeight / 4 + 6, 0);
            }
            else if (TipPanel.tipType == 2) {
                final int n16 = TipPanel.panelX + 20;
                final int n17 = TipPanel.panelY + TipPanel.panelHeight - 15 - BasePaint.getFontHeight();
                final int n18 = TipPanel.panelWidth - 40;
                BaseRes.drawPng(8129, n16, n17, 0);
                final int n19 = n18 * 0 / 100;
                final int resHeight2 = BaseRes.getResHeight(8130, 0);
                final int[] clip = BasePaint.getClip();
                final int n20 = n16 + 1;
                // The clip is narrowed to the overlap of the current clip and the fill strip
                // before the fill image is drawn; when they do not overlap, the clip is left as it
                // was.
                if (n20 <= clip[0] + clip[2] && n20 + n19 >= clip[0] && n17 <= clip[1] + clip[3] && n17 + resHeight2 >= clip[1]) {
                    final int max = (clip[0] > n20) ? clip[0] : n20;
                    final int max2 = (clip[1] > n17) ? clip[1] : n17;
                    final int min = (clip[0] + clip[2] < n20 + n19) ? (clip[0] + clip[2]) : (n20 + n19);
                    final int min2 = (clip[1] + clip[3] < n17 + resHeight2) ? (clip[1] + clip[3]) : (n17 + resHeight2);
                    BasePaint.setClip(max, max2, min - max, min2 - max2);
                }
                BaseRes.drawPng(8128, n16, n17, 0);
                BaseRes.drawPng(8130, LayoutHelper.setClipSumReturn(clip[0], clip[1], clip[2], clip[3], n16, n19, -4), n17 - resHeight2 / 4 - 1, 0);
                final int n21 = TipPanel.panelX + 10;
                final int n22 = TipPanel.panelY + TipPanel.panelHeight - 17 - BasePaint.getFontHeight();
                final int n23 = TipPanel.panelWidth - 20;
                final String text = LocalizedText.getText(1878, "di_UtilAPi_\u9644\u52a02", null);
                final int stringWidth = BasePaint.getStringWidth(LayoutHelper.newBuilderWith(text).append(TipPanel.rollTexts[TipPanel.rollIndex]).toString());
                // The roll text advances 2 px every 30 ms of wall time, whatever the frame rate.
                // Once the prefix plus the line has scrolled fully past, it restarts at 0 with a
                // new random line, and pushing scrollTime 1500 ms ahead holds it still for about
                // 1.5 s.
                if (BaseUtil.getCurTime() - TipPanel.scrollTime >= 30L) {
                    TipPanel.scrollTime = BaseUtil.getCurTime();
                    TipPanel.scrollX += 2;
                    if (TipPanel.scrollX >= stringWidth) {
                        TipPanel.scrollX = 0;
                        TipPanel.rollIndex = (byte)BaseMath.getRandam(TipPanel.rollTexts.length);
                        TipPanel.scrollTime += 1500L;
                    }
                }
                // The clip is limited to one text line inside the panel so the scrolling text is
                // cut at the panel's inner edges, then the saved clip is restored.
                final int[] clip2 = BasePaint.getClip();
                final int n24 = n21 - TipPanel.scrollX;
                BasePaint.setClip(n21, n22, n23, BasePaint.getFontHeight() + 4);
                BasePaint.setColor(16383799);
                BasePaint.drawString(text, n24, n22, 0);
                BasePaint.setColor(3328089);
                BasePaint.drawString(TipPanel.rollTexts[TipPanel.rollIndex], n24 + BasePaint.getStringWidth(text), n22, 0);
                BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
            }
        }
        // Command buttons are drawn last so they sit over the frames and text.
        OverlayManager.drawGroup(TipPanel.menuKey);
    }

    /**
     * Places a box of frame kind n, with content size n4 by n5, near the anchor (n2, n3) on
     * screen, draws its frame and returns {content x, content y, horizontal padding, vertical
     * padding}. Kinds outside 0..7 return null and draw nothing.
     */
    public static int[] placeTip(final int n, final int n2, final int n3, final int n4, final int n5) {
        if (n < 0 || n > 7) {
            return null;
        }
        final int screenW = BaseUtil.getScreenW();
        final int screenH = BaseUtil.getScreenH();
        final int width = getSlotWidth(n);
        final int[] array = { 7, 12, 7, 7, 7, 7, 7, 7 };
        final int n10 = (n < 8) ? array[n] : 7;
        // Frame size is the content plus padding on both sides: 12 px per side horizontally for
        // kind 1 and 7 otherwise, with the vertical padding taken from the same local table.
        final int n11 = n4 + (width << 1);
        final int n12 = n5 + (n10 << 1);
        int n13;
        int n14;
        // A box that would pass the right edge flips to end at the anchor; if that runs off the
        // left, it is pinned 5 px from the right edge when the anchor is in the left half, else at
        // x = 5. Example: screen 320, anchor 300, width 100: 400 > 320, so x = 200.
        if (n2 + n11 > screenW) {
            final int n15 = n2 - n11;
            if (n15 < 0) {
                if (n2 < screenW >> 1) {
                    n13 = screenW - 5 - n11;
                }
                else {
                    n13 = 5;
                }
            }
            else {
                n13 = n15;
            }
        }
        else {
            n13 = n2;
        }
        // The vertical rule matches the horizontal one, using the screen height and the top edge.
        if (n3 + n12 > screenH) {
            final int n16 = n3 - n12;
            if (n16 < 0) {
                if (n3 < screenH >> 1) {
                    n14 = screenH - 5 - n12;
                }
                else {
                    n14 = 5;
                }
            }
            else {
                n14 = n16;
            }
        }
        else {
            n14 = n3;
        }
        drawFrame(n, n13, n14, n11, n12);
        return new int[] { n13 + width, n14 + n10, width, n10 };
    }

    /**
     * Lays out the tip for tipText with command keys array and icons array2 (parallel, array2 at
     * least as long) in style n, and stores the result in the static fields drawTip and pollState
     * read. It does not set active; callers such as showCommandTip and showAlert do that.
     */
    public static void showTip(final String tipText, final String[] array, final short[] array2, final int n) {
        TipPanel.tipText = tipText;
        TipPanel.visible = true;
        // The previous command group is removed before new buttons are registered, so buttons of
        // an earlier tip do not linger.
        OverlayManager.removeGroup(TipPanel.menuKey, true);
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; ++i) {
                BaseRes.getResWidth(array2[i], 0);
                getItemWidth(40);
                // Each command becomes a ButtonList button of kind 17 that uses its icon for both
                // states.
                ButtonList.showButton(array[i], 17, array2[i], array2[i]);
            }
        }
        // Type 2 starts on a random line and holds still about 1.5 s before scrolling.
        if (n == 2) {
            TipPanel.scrollTime = BaseUtil.getCurTime() + 1500L;
            TipPanel.rollIndex = (byte)BaseMath.getRandam(TipPanel.rollTexts.length);
            TipPanel.scrollX = 0;
        }
        int n2 = TipDialog.layoutW * 4 / 5;
        if (n >= 1) {
            BaseRes.getResWidth(8126, 0);
        }
        // Starting width is four fifths of the width in GameUi.dialogRect.
        int n3 = GameUi.dialogRect[2] * 4 / 5;
        // With three or more commands the width is raised to the widest row plus 10. There are
        // length / 3 + 1 rows, the first holding length % 3 commands, each counted at
        // getItemWidth(0). Example: 5 commands give rows of 2 and 3; 6 give 0, 3 and 3.
        if (array != null && array.length > 2) {
            final int n4 = array.length / 3 + 1;
            final int n5 = array.length % 3;
            int i = 0;
            int n6 = 0;
            while (i < n4) {
                int n7 = 3;
                if (i == 0) {
                    n7 = n5;
                }
                int n8 = 0;
                for (int j = 0; j < n7; ++j) {
                    n8 += getItemWidth(0);
                }
                if (n6 <= n8) {
                    n6 = n8;
                }
                ++i;
            }
            final int n9 = n6 + 10;
            if (n3 < n9) {
                n3 = n9;
            }
        }
        int max;
        // max is the command block's height: one kind 17 button height per row, with length / 3 +
        // 1 rows, so an empty non-null array still reserves one row.
        if (array == null) {
            max = 0;
        }
        else {
            final int itemHeight = getItemHeight(17);
            max = itemHeight * (array.length / 3 + 1);
        }
        int n10;
        if (n == 0) {
            // Type 0: the text height at the panel width less 40 is combined by sumOfFour with the
            // command block, 15 and 20, and kept at 100 or more.
            int fontPlus = measureTextHeight(tipText, n3 - 40);
            n10 = LayoutHelper.sumOfFour(max, fontPlus, 15, 20);

            if (n10 < 100) {
                n10 = 100;
            }
            // Newer versions also cap the height at 150 and register the text rectangle drawTip
            // uses, sized to the panel less its margins and less the command rows.
            if (GameConfig.getVersionNum() >= 1430000) {
                if (n10 > 150) {
                    n10 = 150;
                }
                ButtonList.hide("INFOPANEL_COMMOM_TIP");
                // This branch reads the command count; a null command list counts as no
                // commands.
                final int n11 = ((array == null) ? 0 : array.length) / 3 + 1;
                final int n12 = n11 * 5 + getItemHeight(17) * n11;
                ButtonList.setRect("INFOPANEL_COMMOM_TIP", new short[] { (short)((BaseUtil.getScreenW() - (n3 - 20)) / 2), (short)((BaseUtil.getScreenH() - n10) / 2 + 10), (short)(n3 - 30), (short)(n10 - n12 - 20) });
                ButtonList.setPosition("INFOPANEL_COMMOM_TIP", n3 - 20, fontPlus + 10);
            }
        }
        else {
            // Other types add one extra font line at the bottom, where drawTip draws the type 1 or
            // 2 bar, on top of the text, the command block and 50 px of margins.
            n10 = measureTextHeight(tipText, n3 - 40) + 10 + 5 + 30 + (BasePaint.getFontHeight() + max + 5);
        }
        // The width grows by 10 after the text height was measured at the narrower width.
        n3 += 10;
        n2 = LayoutHelper.screenWidthOffset(n3, 2);
        // The panel is centred vertically on screen.
        final int n13 = (BaseUtil.getScreenH() - n10) / 2;
        int timeoutMs = 0;
        // Only type 1 arms the 30-second timeout; every other type stores 0, which also cancels a
        // timeout left by an earlier tip.
        if (n == 1) {
            timeoutMs = 30000;
        }
        TipPanel.commandCount = ((array == null) ? 0 : array.length);
        TipPanel.panelX = (short)n2;
        TipPanel.panelY = (short)n13;
        TipPanel.panelWidth = (short)n3;
        TipPanel.panelHeight = (short)n10;
        TipPanel.timeoutMs = timeoutMs;
        TipPanel.startTime = BaseUtil.getCurTime();
        TipPanel.tipType = n;
        // Command buttons go in rows of up to three, the first row holding the remainder as in the
        // width pass; rows step down by getItemHeight(0) + 5.
        if (array != null && array.length > 0) {
            TipPanel.menuKey = "tipCmdlist";
            OverlayManager.removeGroup(TipPanel.menuKey, false);
            OverlayManager.addGroup(TipPanel.menuKey);
            final int n14 = array.length / 3 + 1;
            final int n15 = array.length % 3;
            final int n16 = n14 * 5 + getItemHeight(17) * n14;
            TipPanel.commandListHeight = n16;
            int n17 = LayoutHelper.sumDiffOffset(TipPanel.panelY, TipPanel.panelHeight, n16, 2);
            int n18 = 0;
            for (int n19 = 0; n19 < n14; ++n19, n17 += getItemHeight(0) + 5) {
                int n20 = 3;
                if (n19 == 0) {
                    n20 = n15;
                }
                // A lone button is centred by its ButtonList text width.
                if (n20 == 1) {
                    final int n21 = (TipPanel.panelWidth - ButtonList.getTextWidth(array[n18])) / 2;
                    OverlayManager.addGroupItem(TipPanel.menuKey, array[n18], n21 + n2, n17);
                    ++n18;
                }
                else {
                    int n22 = 0;
                    for (int k = 0; k < n20; ++k) {
                        n22 += getItemWidth(17);
                    }
                    final int n23 = (n3 - n22) / (n20 - 1);
                    int n24 = 0;
                    for (int l = 0; l < n20; ++l) {
                        OverlayManager.addGroupItem(TipPanel.menuKey, array[n18 + l], n2 + 5 + l * n23 + n24, n17);
                        n24 += getItemWidth(0);
                    }
                    n18 += n20;
                }
            }
        }
        else {
            TipPanel.menuKey = null;
        }
    }

    /**
     * Draws row strip kind n at (n2, n3) stretched to width n4: the end cap at the left, its
     * mirror at the right when the width exceeds one cap, and middle tiles between. n9 adds one
     * more tile when the middle width is not a multiple of the tile width. Example: width 100, 10
     * px caps and a 30 px tile leave 80 px, so 2 full tiles plus 1, at x offsets 10, 40 and 70.
     */
    public static void drawRowStrip(final int n, final int n2, final int n3, final int n4) {
        final short n5 = TipPanel.buttonRes[n][0];
        final short n6 = TipPanel.buttonRes[n][1];
        final int resWidth = BaseRes.getResWidth(n5, 0);
        final int resHeight = BaseRes.getResHeight(n5, 0);
        final int resWidth2 = BaseRes.getResWidth(n6, 0);
        BaseRes.drawPng(n5, n2, n3, 0);
        if (n4 > resWidth) {
            BaseRes.drawPng(n5, n4 - resWidth + n2, n3, 2);
        }
        final int n7 = n4 - resWidth * 2;
        int n8;
        int n9;
        if (n7 > 0) {
            n8 = n7 / resWidth2;
            n9 = ((n7 % resWidth2 == 0) ? 0 : 1);
        }
        else {
            n8 = 0;
            n9 = 0;
        }
        int[] clip = null;
        for (int i = 0; i < n8 + n9; ++i) {
            final int n10 = n2 + resWidth + i * resWidth2;
            // Before the last tile the clip is narrowed to the remaining width from sumDiffSimple
            // and to the current clip, so the partial tile does not spill; the saved clip is
            // restored after the loop.
            if (i == n8 + n9 - 1) {
                clip = BasePaint.getClip();
                final int n11 = LayoutHelper.sumDiffSimple(n2, n4, resWidth, n10);
                final int max = BaseMath.max(clip[0], n10);
                final int max2 = BaseMath.max(clip[1], n3);
                int min;
                if (n10 + n11 > clip[0] + clip[2]) {
                    min = clip[0] + clip[2] - n10;
                }
                else {
                    min = n11;
                }
                final int n13 = clip[1] + clip[3];
                int n14;
                if (n3 + resHeight > n13) {
                    n14 = n13 - n3;
                }
                else {
                    n14 = resHeight;
                }
                BasePaint.setClip(max, max2, min, n14);
            }
            BaseRes.drawPng(n6, n10, n3, 0);
        }
        if (clip != null) {
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Handles the shared return button: it builds the "BIGUIRETURN" touch group when needed and,
     * when it is tapped, decides by PageMain's status whether to close the page. Returns 0 when
     * the caller should handle the back action itself and -1 otherwise, including after this
     * method has closed the page.
     */
    public static int handleBackInput() {
        if (TipPanel.returnButtonRect[0] == -1) {
            // The hit box is placed from GameUi.computeLayout: right-aligned through resWidthDiff
            // with a margin of 3, and 4 px below the layout's top.
            final short[] computeLayout = GameUi.computeLayout();
            final short[] returnButtonRect = { 0, 0, 0, 0 };
            returnButtonRect[0] = (short)LayoutHelper.resWidthDiff(TipPanel.returnButtonRes, 0, computeLayout[0] + computeLayout[2], 3);
            returnButtonRect[1] = (short)(computeLayout[1] + 4);
            returnButtonRect[2] = (short)BaseRes.getResWidth(TipPanel.returnButtonRes, 0);
            returnButtonRect[3] = (short)BaseRes.getResHeight(TipPanel.returnButtonRes, 0);
            TipPanel.returnButtonRect = returnButtonRect;
        }
        // The group is rebuilt when it has no item or its button has no size.
        if (OverlayManager.getGroupItemCount("BIGUIRETURN") <= 0 || ButtonList.getTextWidth("BIGUIRETURN0") <= 0 || ButtonList.getTextHeight("BIGUIRETURN0") <= 0) {
            int n;
            int n2;
            int n3;
            int n4;
            // Outside platform 3 the touch area starts 40 px left of and 40 px above the image and
            // its height adds 8 px below; platform 3 gets no margin.
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                n = 0;
                n2 = (n3 = (n4 = 0));
            }
            else {
                n = 8;
                n2 = 40;
                n3 = 40;
                n4 = 40;
            }
            OverlayManager.removeGroup("BIGUIRETURN", true);
            if (OverlayManager.addGroup("BIGUIRETURN") == 0) {
                ButtonList.setLayout("BIGUIRETURN0", LayoutHelper.resWidthSum(10266, 0, n3, n4), BaseRes.getResHeight(10266, 0) + n2 + n);
                OverlayManager.addGroupItem("BIGUIRETURN", "BIGUIRETURN0", TipPanel.returnButtonRect[0] - n3, TipPanel.returnButtonRect[1] - n2);
            }
        }
        // A result of 0 means the group's only button was tapped.
        if (OverlayManager.handleGroupTouch("BIGUIRETURN") == 0) {
            // On pages 6, 9 and 30 the chat view is reset before closing, except on platform 3,
            // where the back action is left to the caller.
            if (PageMain.getStatus() == 6 || PageMain.getStatus() == 9 || PageMain.getStatus() == 30) {
                if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                    return 0;
                }
                ChatPanel.resetView();
            }
            if (PageMain.getStatus() == 78 && armyReady.ready && ExpeditionActions.readyFlag && ExpeditionActions.isReady()) {
                return 0;
            }
            // On page 14 with battle phase 5, a tap only resets the phase to 0 and leaves the page
            // open.
            if (PageMain.getStatus() == 14 && BattleScene.battlePhase == 5) {
                BattleScene.battlePhase = 0;
                return -1;
            }
            // Page 80 leaves the back action to the caller only when its task list has at least
            // two items.
            if (PageMain.getStatus() == 80) {
                if (OverlayManager.getGroupItemCount("comlisttaskmain") < 2) {
                    return -1;
                }
                return 0;
            }
            else {
                // these pages' callers close them with 0 (PageMain.closeOnZero: back to the page that opened them)
                if (PageMain.getStatus() == 76 || PageMain.getStatus() == 81 || PageMain.getStatus() == 82) {
                    return 0;
                }
                // Pointer and input state are cleared before closing so the same tap is not seen
                // again by the page returned to.
                resetPointer();
                BaseInput.clearState();
                PageMain.CloseReturn();
            }
        }
        return -1;
    }

    /**
     * Reads input for popup s. Returns the tapped item's index, -2 when the popup is unknown or a
     * recorded press or release lies outside it, and -1 otherwise.
     */
    public static int checkPanelTouch(final String s) {
        final int panelIndex = findPanelIndex(s);
        if (panelIndex == -1) {
            return -2;
        }
        // Selection is cleared on every call, so drawPopupItems only highlights what the latest
        // call found.
        TipPanel.panelItems[panelIndex][5] = -1;
        TipPanel.panelItems[panelIndex][6] = 0;
        final String menuKeyFor = menuKeyFor(s);
        final int handleGroupTouch = OverlayManager.handleGroupTouch(menuKeyFor);
        if (handleGroupTouch >= 0) {
            TipPanel.panelItems[panelIndex][5] = handleGroupTouch;
            return handleGroupTouch;
        }
        // While this popup's group holds the selection, its index and action are copied for
        // drawPopupItems and outside taps are not tested.
        if (OverlayManager.selectedGroup != null && OverlayManager.selectedGroup.equals(menuKeyFor)) {
            TipPanel.panelItems[panelIndex][5] = OverlayManager.selectedIndex;
            TipPanel.panelItems[panelIndex][6] = OverlayManager.selectedAction;
        }
        else {
            final int n = TipPanel.panelItems[panelIndex][0];
            final int n2 = TipPanel.panelItems[panelIndex][1];
            final int n3 = TipPanel.panelItems[panelIndex][2];
            final int n4 = TipPanel.panelItems[panelIndex][3];
            // A value of -1 in pointerX or releaseX means there is no recorded point; only a
            // recorded point outside the panel counts as touching outside.
            if (TipPanel.pointerX != -1 && !BaseUtil.inField(TipPanel.pointerX, TipPanel.pointerY, n, n2, n3, n4)) {
                return -2;
            }
            if (TipPanel.releaseX != -1 && !BaseUtil.inField(TipPanel.releaseX, TipPanel.releaseY, n, n2, n3, n4)) {
                return -2;
            }
        }
        return -1;
    }

    /**
     * Opens popup menu s with item texts array, frame kind n, anchored at (n2, n3) with vertical
     * gap n4 between items and kept inside bounds (n5, n6, n7, n8). Returns the slot index 0 to 9,
     * 2 when s is already open, 1 when all slots are taken, or a non-zero result of
     * OverlayManager.addGroup.
     */
    public static int openPanel(final String s, final int n, final int n2, final int n3, final int n4, final String[] array, final int n5, final int n6, final int n7, final int n8) {
        if (findPanelIndex(s) >= 0) {
            return 2;
        }
        final String menuKeyFor = menuKeyFor(s);
        final int addGroup = OverlayManager.addGroup(menuKeyFor);
        if (addGroup != 0) {
            return addGroup;
        }
        // The slot tables are created on first use and never grow past 10.
        if (TipPanel.panelKeys == null) {
            TipPanel.panelKeys = new String[10];
            TipPanel.panelItems = new int[TipPanel.panelKeys.length][];
            TipPanel.itemTexts = new String[TipPanel.panelKeys.length][];
            TipPanel.itemRects = new int[TipPanel.panelKeys.length][][];
        }
        int index = -1;
        for (int i = 0; i < TipPanel.panelKeys.length; ++i) {
            if (TipPanel.panelKeys[i] == null) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return 1;
        }
        TipPanel.panelKeys[index] = s;
        TipPanel.itemTexts[index] = array;
        TipPanel.itemRects[index] = new int[array.length][];
        for (int j = 0; j < array.length; ++j) {
            TipPanel.itemRects[index][j] = new int[4];
        }
        // Items are measured in font size 20 with the current face, the same font drawPopupItems
        // draws with.
        BasePaint.setFont(20, TipPanel.fontId = GameUi.fontFace);
        int n9 = 0;
        // Height sums each line plus a gap, starting with one gap. Example: 3 items of 20 px with
        // a 4 px gap give 4 + 3 * 24 = 76.
        int n10 = n4;
        for (int k = 0; k < array.length; ++k) {
            TipPanel.itemRects[index][k][2] = BasePaint.getStringWidth(array[k]);
            TipPanel.itemRects[index][k][3] = BasePaint.getFontHeight();
            n10 += TipPanel.itemRects[index][k][3] + n4;
            if (n9 < TipPanel.itemRects[index][k][2]) {
                n9 = TipPanel.itemRects[index][k][2];
            }
        }
        BasePaint.resetDefaultFont();
        final int resWidth = BaseRes.getResWidth(8121, 0);
        // The content is at least as wide as image 8121, which drawPopupItems draws behind a
        // selected item, and at least 0.618 of that width tall: a 200 px image gives a minimum
        // height of 123.
        if (n9 < resWidth) {
            n9 = resWidth;
        }
        final int n11 = resWidth * 618 / 1000;
        if (n10 < n11) {
            n10 = n11;
        }
        final int width = getSlotWidth(n);
        final int[] array2 = { 7, 12, 7, 7, 7, 7, 7, 7 };
        final int n18 = (n < 8) ? array2[n] : 7;
        // The frame size adds padding from getSlotWidth and the local table on both sides, and
        // layoutPoint keeps it inside the bounds.
        final int[] layoutPoint = layoutPoint(n2, n3, n9 + (width << 1), n10 + (n18 << 1), n5, n6, n7, n8, 0, 0);
        final int n19 = layoutPoint[0];
        final int n20 = layoutPoint[1];
        TipPanel.panelItems[index] = new int[7];
        TipPanel.panelItems[index][0] = n19;
        TipPanel.panelItems[index][1] = n20;
        TipPanel.panelItems[index][2] = n9 + (width << 1);
        TipPanel.panelItems[index][3] = n10 + (n18 << 1);
        TipPanel.panelItems[index][4] = n;
        TipPanel.panelItems[index][5] = -1;
        TipPanel.panelItems[index][6] = 0;
        int n21 = n20 + n18 + n4;
        final int n22 = n19 + width;
        for (int l = 0; l < array.length; ++l) {
            // Each item's button key is the menu key followed by the slot and item indexes, and
            // its ButtonList size is the full content width by the line height, so the whole row
            // responds to touch.
            final String s2 = menuKeyFor + index + l;
            ButtonList.setLayout(s2, n9, TipPanel.itemRects[index][l][3]);
            OverlayManager.addGroupItem(menuKeyFor, s2, n22, n21);
            final int[] array3 = TipPanel.itemRects[index][l];
            // The text is placed within the row from the content width and its own width through
            // LayoutHelper.
            array3[0] = LayoutHelper.quotientSumSimple(n9, array3[2], 2, n22);
            array3[1] = n21;
            n21 += array3[3] + n4;
        }
        return index;
    }

    /**
     * Draws a titled window in (n, n2, n3, n4): frame kind 1 below the title strip, the kind 0 row
     * strip with icon n5 across the top, and the return button image, shown pressed while
     * "BIGUIRETURN" item 0 is selected. It also resets GameUi.pendingState to 0 on every call.
     */
    public static void drawReturnButton(final int n, final int n2, final int n3, final int n4, final int n5) {
        GameUi.pendingState = 0;
        final int resHeight = BaseRes.getResHeight(TipPanel.buttonRes[0][1], 0);
        // Computes the button's hit box here when handleBackInput has not, from this window's
        // right edge.
        if (TipPanel.returnButtonRect[0] == -1) {
            TipPanel.returnButtonRect = new short[] { (short)LayoutHelper.resWidthDiff(TipPanel.returnButtonRes, 0, n + n3, 3), (short)(n2 + 4), (short)BaseRes.getResWidth(TipPanel.returnButtonRes, 0), (short)BaseRes.getResHeight(TipPanel.returnButtonRes, 0) };
        }
        // The body frame starts 10 px above the strip's bottom and is inset 2 px at each side, so
        // the strip overlaps its top.
        drawFrame(1, n + 2, n2 + resHeight - 10, n3 - 4, n4 - resHeight + 5 + 5);
        drawIconAt(0, n, n2, n3, n5);
        boolean b;
        if (OverlayManager.selectedGroup != null && OverlayManager.selectedGroup.equals("BIGUIRETURN") && OverlayManager.selectedIndex == 0) {
            b = true;
        }
        else {
            b = false;
        }
        int n6;
        if (b) {
            n6 = 10352;
        }
        else {
            n6 = 10266;
        }
        BaseRes.drawPng(n6, TipPanel.returnButtonRect[0], TipPanel.returnButtonRect[1], 0);
    }

    /**
     * Padding per frame kind: 12 for kind 1 and 7 for every other kind, including 8 and above. A
     * negative kind throws ArrayIndexOutOfBoundsException.
     */
    public static int getSlotWidth(final int n) {
        final int[] array = { 7, 12, 7, 7, 7, 7, 7, 7 };
        int n9;
        if (n < 8) {
            n9 = array[n];
        }
        else {
            n9 = 7;
        }
        return n9;
    }

    /**
     * Draws glyph n of digit strip n2 at (n3, n4) and returns the glyph width. Strip 7 maps glyph
     * 16 to 10, and an index whose offset would pass the strip's end is replaced by the strip
     * width divided by the glyph width. Example: strip 7 at 110 px has 10 px glyphs; glyph 16
     * becomes 10, at offset 100, which fits.
     */
    public static int drawIconRepeat(final int n, final int n2, final int n3, final int n4) {
        final int fontIconWidth = getFontIconWidth(n2);
        int n5;
        if (n2 == 7 && n == 16) {
            n5 = 10;
        }
        else {
            n5 = n;
        }
        int n6;
        if (fontIconWidth * n5 > BaseRes.getResWidth(TipPanel.fontIconRes[n2], 0)) {
            n6 = BaseRes.getResWidth(TipPanel.fontIconRes[n2], 0) / fontIconWidth;
        }
        else {
            n6 = n5;
        }
        BaseRes.drawPng(TipPanel.fontIconRes[n2], n3, n4, fontIconWidth * n6, 0, fontIconWidth, getIconHeight(n2), 0, false);
        return fontIconWidth;
    }

    /**
     * Updates scroll offset n7 for content length n6 seen through a window of n5, using scroll bar
     * kind n at (n2, n3) with height n4; n8 is the previous pointer y. Returns n7 unchanged when
     * the window is larger than the content, -1 for a tap on the top cap, -2 for a tap on the
     * bottom cap, and otherwise the new offset clamped to 0..n6 - n5.
     */
    public static int scrollRegion(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, int n7, final int n8) {
        if (n5 > n6) {
            return n7;
        }
        if (n7 + n5 > n6) {
            n7 = n6 - n5;
        }
        final short n9 = TipPanel.panelFrameRes[n][0];
        final short n10 = TipPanel.panelFrameRes[n][2];
        final int resHeight = BaseRes.getResHeight(n9, 0);
        final int resWidth = BaseRes.getResWidth(n9, 0);
        final int n11 = n4 - resHeight * 2;
        final int n12 = n11 * n5 / n6;
        final int resWidth2 = BaseRes.getResWidth(n10, 0);
        if (isInPanel(n2, n3, resWidth, resHeight)) {
            BaseInput.clearState();
            return -1;
        }
        if (isInPanel(n2, n4 + n3 - resHeight, resWidth, resHeight)) {
            BaseInput.clearState();
            return -2;
        }
        // A drag on the track scales by content length over track length. Example: a 100 px track,
        // 400 px of content and a 10 px drag move the offset by 40.
        if (isTouchIn(LayoutHelper.quotientSumSimple(resWidth, resWidth2, 2, n2), n3 + resHeight, resWidth, n11) && BaseInput.isPointAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
            n7 += (BaseInput.getPointY() - n8) * n6 / n11;
        }
        if (n7 < 0) {
            n7 = 0;
        }
        if (n7 + n5 > n6) {
            n7 = n6 - n5;
        }
        return n7;
    }

    /**
     * Draws scroll bar kind n at (n2, n3) with height n4. The caps are always drawn; the thumb
     * only when the content n6 is positive and not smaller than the window n5. n7 is the offset,
     * clamped to n6 - n5 for drawing.
     */
    public static void drawSlider(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7) {
        final short n8 = TipPanel.panelFrameRes[n][0];
        final short n9 = TipPanel.panelFrameRes[n][1];
        final short n10 = TipPanel.panelFrameRes[n][2];
        final short n11 = TipPanel.panelFrameRes[n][3];
        final short n12 = TipPanel.panelFrameRes[n][4];
        final int resHeight = BaseRes.getResHeight(n8, 0);
        final int resWidth = BaseRes.getResWidth(n8, 0);
        BaseRes.drawPng(n8, n2, n3, 0);
        BaseRes.drawPng(n9, n2, n3 + n4 - resHeight, 0);
        if (n5 > n6) {
            return;
        }
        int n13 = n7;
        if (n7 + n5 > n6) {
            n13 = n6 - n5;
        }
        if (n6 <= 0) {
            return;
        }
        final int n14 = n4 - resHeight * 2;
        // Thumb length is the window's share of the track, at least 12 px; n15 shifts the thumb up
        // by the added length so it still ends inside the track. Example: track 200, window 50,
        // content 1000 give 10 px, raised to 12 with n15 = 2.
        int i = n5 * n14 / n6;
        int n15 = 0;
        if (i <= 12) {
            n15 = 12 - i;
            i = 12;
        }
        if (i + resHeight * 2 > n4) {
            i = n14;
        }
        if (i < 0) {
            i = 0;
        }
        final int resWidth2 = BaseRes.getResWidth(n10, 0);
        final int resHeight2 = BaseRes.getResHeight(n10, 0);
        final int resHeight3 = BaseRes.getResHeight(n11, 0);
        final int[] clip = BasePaint.getClip();
        final int quotientSumSimple = LayoutHelper.quotientSumSimple(resWidth, resWidth2, 2, n2);
        // Thumb top follows the offset's share of the track and is never above the track's start.
        int n16 = n14 * n13 / n6 + resHeight - n15 + n3;
        if (n16 < n3 + resHeight) {
            n16 = n3 + resHeight;
        }
        // The clip is set to the thumb so its end pieces and tiles stay within its length; the
        // middle tile count rounds up and the second clip trims the last tile.
        BasePaint.setClip(quotientSumSimple, n16, resWidth, i);
        BaseRes.drawPng(n10, quotientSumSimple, n16, 0);
        BaseRes.drawPng(n12, quotientSumSimple, n16 + i - resHeight2, 0);
        final int n17 = i - resHeight2 * 2;
        if (n17 > 0) {
            final int n18 = n17 / resHeight3 + 1;
            final int n19 = n16 + resHeight2;
            BasePaint.setClip(quotientSumSimple, n19, resWidth, n17);
            for (int j = 0; j < n18; ++j) {
                BaseRes.drawPng(n11, quotientSumSimple, n19 + j * resHeight3, 0);
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Draws s with a 1 px outline in color2 through four offset passes, then in color on top, and
     * returns what the downward pass of drawStringRect returned.
     */
    public static int drawOutlinedText(final String s, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int color, final int color2) {
        BasePaint.setColor(color2);
        BasePaint.drawStringRect(s, n - 1, n2, n3 - 1, n4, n5, n6);
        BasePaint.drawStringRect(s, n + 1, n2, n3 + 1, n4, n5, n6);
        BasePaint.drawStringRect(s, n, n2 - 1, n3, n4 - 1, n5, n6);
        final int drawStringRect = BasePaint.drawStringRect(s, n, n2 + 1, n3, n4 + 1, n5, n6);
        BasePaint.setColor(color);
        BasePaint.drawStringRect(s, n, n2, n3, n4, n5, n6);
        return drawStringRect;
    }

    /**
     * Frees popup s's slot for reuse by openPanel and removes its group; an unknown name does
     * nothing.
     */
    public static void closePanel(final String s) {
        final int panelIndex = findPanelIndex(s);
        if (panelIndex == -1) {
            return;
        }
        TipPanel.panelKeys[panelIndex] = null;
        TipPanel.panelItems[panelIndex] = null;
        TipPanel.itemTexts[panelIndex] = null;
        TipPanel.itemRects[panelIndex] = null;
        OverlayManager.removeGroup(menuKeyFor(s), true);
    }

    /**
     * Same outline technique as drawOutlinedText, using drawString with anchor n3.
     */
    public static void drawShadowText(final String s, final int n, final int n2, final int color, final int color2, final int n3) {
        BasePaint.setColor(color2);
        BasePaint.drawString(s, n - 1, n2, n3);
        BasePaint.drawString(s, n + 1, n2, n3);
        BasePaint.drawString(s, n, n2 - 1, n3);
        BasePaint.drawString(s, n, n2 + 1, n3);
        BasePaint.setColor(color);
        BasePaint.drawString(s, n, n2, n3);
    }

    /**
     * Calls drawFormattedTextBox with no gap between anchor and box.
     */
    public static void drawFormattedText(final String s, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9, final int n10, final int n11) {
        drawFormattedTextBox(s, n, n2, n3, n4, n5, 0, 0, n6, n7, n8, n9, n10, n11);
    }

    /**
     * Draws text s in a frame of kind n near anchor (n2, n3), kept inside (n8, n9, n10, n11) less
     * the frame padding. n4 is the wanted text width (-1 picks one), n5 the height limit, n6 and
     * n7 the gaps from the anchor, n12 the line gap and n13 the colour. Null text or no room draws
     * nothing.
     */
    public static void drawFormattedTextBox(final String s, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9, final int n10, final int n11, final int n12, final int n13) {
        final int width = getSlotWidth(n);
        final int width2 = getSlotWidth(n);
        final int n15 = n8 + width;
        final int n16 = n9 + width2;
        final int n17 = n10 - width * 2;
        final int n18 = n11 - width2 * 2;
        if (s == null || n17 <= 0 || n18 <= 0) {
            return;
        }
        BasePaint.setFont(0, GameUi.fontFace);
        // The width of one wide glyph is the step by which the box widens.
        final int stringWidth = BasePaint.getStringWidth(LocalizedText.getText(1589, "di_\u56fd", null));
        final int stringWidth2 = BasePaint.getStringWidth(s);
        int n19 = n4;
        if (n19 == -1) {
            // Automatic width is half the room, at least two glyphs and at most the text's
            // single-line width; the lower bound wins when they conflict, since clampValue tests
            // it first.
            n19 = clampValue(n17 / 2, stringWidth * 2, stringWidth2);
        }
        if (n19 > n17) {
            n19 = n17;
        }
        int n20 = n5;
        if (n20 > n18) {
            n20 = n18;
        }
        // When the text at this width reaches the height limit, the box is widened.
        int textHeight = drawWrappedText(s, 0, 0, n19, n12, n13, false);
        if (textHeight >= n20) {
            // A width of 3000000 gives the text's height with no wrapping, so only explicit breaks
            // count.
            final int n21 = 3000000;
            final int singleLineHeight = drawWrappedText(s, 0, 0, n21, n12, n13, false);
            if (stringWidth2 < n19) {
                n19 = stringWidth2 + stringWidth;
            }
            // Widen the box one glyph at a time until the text is no longer too tall.
            while (textHeight > n18 || textHeight > n18 * n19 / n17) {
                // The test against n18 * n19 / n17 keeps widening while the text's share of the
                // height exceeds the box's share of the width. Example: room 200 by 100 at width
                // 50 keeps widening while the text is taller than 25 px.
                final int widened = n19 + stringWidth;
                textHeight = drawWrappedText(s, 0, 0, widened, n12, n13, false);
                if (textHeight <= singleLineHeight || widened >= n17) {
                    break;
                }
                n19 = widened;
            }
        }
        final int finalHeight = drawWrappedText(s, 0, 0, n19, n12, n13, false);
        // layoutPoint places the text body; the frame is drawn around it with the padding, then
        // the text on top.
        final int[] layoutPoint = layoutPoint(n2, n3, n19, finalHeight, n15, n16, n17, n18, n6, n7);
        drawFrame(n, layoutPoint[0] - width, layoutPoint[1] - width2, n19 + (width << 1), finalHeight + (width2 << 1));
        drawWrappedText(s, layoutPoint[0], layoutPoint[1], n19, n12, n13, true);
        BasePaint.resetDefaultFont();
    }

    /**
     * Draws an editable line with a blinking cursor (when b) in colour color inside width n3 at
     * (n, n2). n4 adds the width difference between "|" and " " while the cursor is blank, so the
     * measured width does not change with the blink. Text too wide is clipped to the box and
     * shifted left so its end and the cursor stay visible. Example: box 100, width 130: drawn at n
     * - 30.
     */
    public static void drawCommandText(final String s, final int n, final int n2, final int n3, final int color, final boolean b) {
        final String s2 = LayoutHelper.newBuilderWith(s).append(b ? blinkCursor() : " ").toString();
        int n4;
        if (b && !s2.endsWith("|")) {
            n4 = BasePaint.getStringWidth("|") - BasePaint.getStringWidth(" ");
        }
        else {
            n4 = 0;
        }
        final int n5 = BasePaint.getStringWidth(s2) + n4;
        BasePaint.setColor(color);
        if (n5 < n3) {
            BasePaint.drawString(s2, n, n2, 0);
        }
        else {
            final int[] clip = BasePaint.getClip();
            BasePaint.setClip(n, n2, n3, BasePaint.getFontHeight());
            BasePaint.drawString(s2, n - (n5 - n3), n2, 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Sets visible; active follows it only when the tip has at most one command, so a tip with
     * several commands keeps its active state.
     */
    public static void setActive(final boolean visible) {
        TipPanel.visible = visible;
        if (TipPanel.commandCount <= 1) {
            TipPanel.active = visible;
        }
    }

    /**
     * Places a box of size (n3, n4) near anchor (n, n2) with gaps (n9, n10) inside bounds (n5, n6,
     * n7, n8), one axis at a time through centerInAxis.
     */
    public static int[] layoutPoint(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9, final int n10) {
        return new int[] { centerInAxis(n, n3, n9, n5, n7), centerInAxis(n2, n4, n10, n6, n8) };
    }

    /**
     * Height of iconPairs kind n's first image, measured once and cached; kinds 30 and above give
     * 0 and negative kinds throw. A cached 0 counts as unmeasured, so a zero-height image is
     * measured again on each call.
     */
    public static int getItemHeight(final int n) {
        if (n < TipPanel.iconCount) {
            if (TipPanel.iconSizeCache[n][1] <= 0) {
                TipPanel.iconSizeCache[n][1] = (short)BaseRes.getResHeight(TipPanel.iconPairs[n][0], 0);
            }
            return TipPanel.iconSizeCache[n][1];
        }
        return 0;
    }

    /**
     * Width of n2 drawn with strip n at one glyph per character, so a minus sign counts: -5 gives
     * two glyph widths, whereas drawDigitString drops the sign.
     */
    public static int measureNumberWidth(final int n, final int n2) {
        final int fontIconWidth = getFontIconWidth(n);
        return ("" + n2).length() * fontIconWidth;
    }

    /**
     * Clamps n to n2..n3, testing the lower bound first; when n2 > n3, any n below n2 gives n2 and
     * any other n gives n3.
     */
    public static int clampValue(final int n, final int n2, final int n3) {
        if (n < n2) {
            return n2;
        }
        int n4;
        if (n > n3) {
            n4 = n3;
        }
        else {
            n4 = n;
        }
        return n4;
    }

    /**
     * Wrapped text with colour -1, so the current colour is kept and colour spans are drawn in
     * that colour rather than their own.
     */
    public static int drawTextCentered(final String s, final int n, final int n2, final int n3, final int n4, final boolean b) {
        return drawWrappedText(s, n, n2, n3, n4, -1, b);
    }

    /**
     * Formats a count of seconds as hours, minutes and seconds, each padded to two digits; hours
     * do not wrap at 24, so 90061 gives 25:01:01, and negative input gives 00:00:00.
     */
    public static String formatDuration(final long n) {
        if (n < 0L) {
            return "00:00:00";
        }
        final int n2 = (int)(n / 3600L);
        final int n3 = (int)(n % 3600L);
        final int n4 = n3 / 60;
        final int n5 = n3 % 60;
        String s = LayoutHelper.concatIntString(n2, "");
        if (n2 <= 9) {
            s = LayoutHelper.concatStringInt("0", n2);
        }
        String s3 = LayoutHelper.concatIntString(n4, "");
        if (n4 <= 9) {
            s3 = LayoutHelper.concatStringInt("0", n4);
        }
        String s5 = LayoutHelper.concatIntString(n5, "");
        if (n5 <= 9) {
            s5 = LayoutHelper.concatStringInt("0", n5);
        }
        return s + ":" + s3 + ":" + s5;
    }

    public static String identityString(final String s) {
        return s;
    }

    /**
     * Restores the sentinel so the return button's position is recomputed on next use.
     */
    public static void resetIcon() {
        TipPanel.returnButtonRect = new short[] { -1, -1, -1, -1 };
    }

    /**
     * Tiles image n over (n2, n3, n4, n5) column by column with transform n7; tiles at the right
     * and bottom edges are cropped to fit. Flag 8 in n6 takes a cropped column from the image's
     * right part and flag 2 a cropped row from its bottom part, otherwise from the left and top.
     * Nothing is drawn for an id of 0 or less or an empty area.
     */
    public static void drawTiledRes(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7) {
        if (n <= 0 || n4 <= 0 || n5 <= 0) {
            return;
        }
        final int n8 = n2 + n4;
        final int n9 = n3 + n5;
        final int resWidth = BaseRes.getResWidth(n, 0);
        final int resHeight = BaseRes.getResHeight(n, 0);
        int n10 = n2;
        int n11 = 0;
        int n14 = 0;
        while (n10 < n8) {
            int n12;
            int n15 = resHeight;
            // Last, partial column. Example: an area 50 wide with a 20 px image has full columns
            // at 0 and 20 and a 10 px column at 40.
            if (n10 + resWidth > n8) {
                n12 = n8 - n10;
                if ((n6 & 0x8) != 0x0) {
                    n11 = resWidth - n12;
                }
                else {
                    n11 = 0;
                }
                int n13 = n3;
                while (n13 < n9) {
                    if (n13 + n15 > n9) {
                        n15 = n9 - n13;
                        if ((n6 & 0x2) != 0x0) {
                            n14 = resHeight - n15;
                        }
                        else {
                            n14 = 0;
                        }
                    }
                    else {
                        n14 = 0;
                    }
                    BaseRes.drawPng(n, n10, n13, n11, n14, n12, n15, n7, true);
                    n13 += n15;
                }
            }
            else {
                n12 = resWidth;
                int n13 = n3;
                while (n13 < n9) {
                    if (n13 + n15 > n9) {
                        n15 = n9 - n13;
                        if ((n6 & 0x2) != 0x0) {
                            n14 = resHeight - n15;
                        }
                    }
                    BaseRes.drawPng(n, n10, n13, n11, n14, n12, n15, n7, true);
                    n13 += n15;
                }
            }
            n10 += n12;
        }
    }

    /**
     * Shows s as a type 0 tip with a standard button set: n = 0 gives confirm and return, 1
     * confirm only, 2 a close button on the cancel key, and other values no buttons. Null or empty
     * text shows nothing. Sets active before the layout.
     */
    public static void showCommandTip(final String s, final int n) {
        if (s == null || s.equals("")) {
            return;
        }
        TipPanel.active = true;
        String[] array = null;
        short[] array2;
        if (n == 2) {
            final String cancelKey = TipPanel.cancelKey;
            final short n2 = TipPanel.closeIcon[0];
            ButtonList.showButton(cancelKey, 17, n2, n2);
            array = new String[] { TipPanel.cancelKey };
            array2 = new short[] { TipPanel.closeIcon[0] };
        }
        else if (n == 0) {
            array = new String[] { TipPanel.sureKey, TipPanel.returnKey };
            array2 = new short[] { TipPanel.okIcon[0], TipPanel.cancelIcon[0] };
        }
        else if (n == 1) {
            array = new String[] { TipPanel.sureKey };
            array2 = new short[] { TipPanel.okIcon[0] };
        }
        else {
            array2 = null;
        }
        showTip(s, array, array2, 0);
    }

    /**
     * Width counterpart of getItemHeight, with the same caching and range rules.
     */
    public static int getItemWidth(final int n) {
        if (n < TipPanel.iconCount) {
            if (TipPanel.iconSizeCache[n][0] <= 0) {
                TipPanel.iconSizeCache[n][0] = (short)BaseRes.getResWidth(TipPanel.iconPairs[n][0], 0);
            }
            return TipPanel.iconSizeCache[n][0];
        }
        return 0;
    }

    /**
     * Group name for popup str; openPanel, checkPanelTouch, closePanel and the item keys all
     * derive from it, so they must agree.
     */
    public static String menuKeyFor(final String str) {
        return LayoutHelper.concatText(str, "_POP_MENU_COMMAND_LIST");
    }

    /**
     * Draws popup s: its frame, then each item text in colour n and font size 20, with image 8121
     * centred behind the item that checkPanelTouch last reported with action 2.
     */
    public static void drawPopupItems(final String s, final int n) {
        final int panelIndex = findPanelIndex(s);
        if (panelIndex == -1) {
            return;
        }
        drawFrame(TipPanel.panelItems[panelIndex][4], TipPanel.panelItems[panelIndex][0], TipPanel.panelItems[panelIndex][1], TipPanel.panelItems[panelIndex][2], TipPanel.panelItems[panelIndex][3]);
        BasePaint.setFont(20, TipPanel.fontId);
        BasePaint.setColor(n);
        for (int n2 = 0; n2 < TipPanel.itemTexts[panelIndex].length; ++n2) {
            if (TipPanel.panelItems[panelIndex][5] == n2 && TipPanel.panelItems[panelIndex][6] == 2) {
                final int n3 = TipPanel.itemRects[panelIndex][n2][0];
                final int highlightX = LayoutHelper.quotientWidthOffset(8121, 0, TipPanel.itemRects[panelIndex][n2][2], 2, n3);
                final int n4 = TipPanel.itemRects[panelIndex][n2][1];
                final int n6 = TipPanel.itemRects[panelIndex][n2][3];
                LayoutHelper.drawPngCentered(8121, 0, n6, 2, n4, 8121, highlightX, 0);
            }
            BasePaint.drawString(TipPanel.itemTexts[panelIndex][n2], TipPanel.itemRects[panelIndex][n2][0], TipPanel.itemRects[panelIndex][n2][1], 0);
        }
        BasePaint.resetDefaultFont();
    }

    /**
     * True for a tap in (x, y, w, h): the press must lie inside and the release inside the box
     * grown by 5 px on each side. An axis whose start is below 5 is not grown. Example: x = 3
     * keeps the horizontal release range at 3..3 + w.
     */
    public static boolean isInPanel(final int x, final int y, final int w, final int h) {
        if (TipPanel.pointerX >= 0) {
            int n;
            if (x < 5) {
                n = 0;
            }
            else {
                n = 5;
            }
            int n2;
            if (y < 5) {
                n2 = 0;
            }
            else {
                n2 = 5;
            }
            if (BaseUtil.inField(TipPanel.pointerX, TipPanel.pointerY, x, y, w, h) && BaseUtil.inField(TipPanel.releaseX, TipPanel.releaseY, x - n, y - n2, w + n * 2, h + n2 * 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws row strip kind n across width n4 and centres image n5 on it, moving the image 10 px
     * down for kind 0. Returns the height from getItemHeight.
     */
    public static int drawIconAt(final int n, final int n2, final int n3, final int n4, final int n5) {
        final int itemHeight = getItemHeight(n);
        drawRowStrip(n, n2, n3, n4);
        int n6;
        if (n == 0) {
            n6 = n3 + 10;
        }
        else {
            n6 = n3;
        }
        final int resWidth = BaseRes.getResWidth(n5, 0);
        final int resHeight = BaseRes.getResHeight(n5, 0);
        LayoutHelper.drawPngQuotientOffset(itemHeight, resHeight, 2, n6, n5, LayoutHelper.quotientSumSimple(n4, resWidth, 2, n2), 0);
        return itemHeight;
    }

    /**
     * Tests the live mouse position, not the saved press point.
     */
    public static boolean isPointerIn(final int n, final int n2, final int n3, final int n4) {
        return BaseUtil.inField(BaseInput.getMouseX(), BaseInput.getMouseY(), n, n2, n3, n4);
    }

    /**
     * Slot index of popup anObject, or -1 when the name is null, no popup was ever opened or this
     * one is not open.
     */
    public static int findPanelIndex(final String anObject) {
        if (anObject == null) {
            return -1;
        }
        if (TipPanel.panelKeys == null) {
            return -1;
        }
        for (int i = 0; i < TipPanel.panelKeys.length; ++i) {
            if (TipPanel.panelKeys[i] != null && anObject.equals(TipPanel.panelKeys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rectangle {x, y, width, height} of the tip's n-th command button, from its group position
     * and its ButtonList size.
     */
    public static short[] getMenuLayout(final int n) {
        final String menuKey = TipPanel.menuKey;
        final String groupItem = OverlayManager.getGroupItem(menuKey, n);
        return new short[] { (short)OverlayManager.getGroupItemX(menuKey, groupItem), (short)OverlayManager.getGroupItemY(menuKey, groupItem), (short)ButtonList.getTextWidth(groupItem), (short)ButtonList.getTextHeight(groupItem) };
    }

    /**
     * Returns "|" for the first 500 ms of each period and " " after that. The period restarts on
     * the first call at least 1000 ms after lastTipTime, so its length depends on when calls
     * arrive.
     */
    public static String blinkCursor() {
        final long curTime = BaseUtil.getCurTime();
        final long n = curTime - TipPanel.lastTipTime;
        if (n >= 1000L) {
            TipPanel.lastTipTime = curTime;
        }
        if (n > 500L) {
            return " ";
        }
        return "|";
    }

    /**
     * Height of strip n's image, which is also its glyph height.
     */
    public static int getIconHeight(final int n) {
        return BaseRes.getResHeight(TipPanel.fontIconRes[n], 0);
    }

    /**
     * Places an extent n2 on one axis with anchor n, gap n3 and bounds n4..n4 + n5. An extent
     * larger than the bounds is centred on them; otherwise it goes after the anchor if it ends
     * inside, else before it if it starts after n4, else it is pinned to the bounds' start when
     * the anchor is past their middle and to their end otherwise. Example: bounds 0..320, size
     * 300, anchor 60: neither side fits and 60 is not past 160, so it returns 20.
     */
    public static int centerInAxis(final int n, final int n2, final int n3, final int n4, final int n5) {
        if (n2 > n5) {
            return n4 - (n2 - n5) / 2;
        }
        if (n + n2 + n3 < n4 + n5) {
            return n + n3;
        }
        if (n - (n2 + n3) > n4) {
            return n - (n2 + n3);
        }
        if (n > n4 + n5 / 2) {
            return n4;
        }
        return n4 + n5 - n2;
    }

    /**
     * A message with no buttons and the type 1 bar, which pollState replaces with a timeout notice
     * after 30 seconds unless dismissed; active is set after showTip.
     */
    public static void showAlert(final String s) {
        showTip(s, null, null, 1);
        TipPanel.active = true;
    }

    /**
     * Tests the saved press point against the box, edges included on all four sides.
     */
    public static boolean isTouchIn(final int n, final int n2, final int n3, final int n4) {
        return TipPanel.pointerX >= 0 && TipPanel.pointerX >= n && TipPanel.pointerX <= n + n3 && TipPanel.pointerY >= n2 && TipPanel.pointerY <= n2 + n4;
    }

    /**
     * Reading also hides the tip when it has at most one command and is no longer active, so this
     * call can change state.
     */
    public static boolean isVisible() {
        if (TipPanel.visible && !TipPanel.active && TipPanel.commandCount <= 1) {
            TipPanel.visible = false;
        }
        return TipPanel.visible;
    }

    /**
     * Glyph width of strip n: strip 7 holds 11 glyphs, 9 holds 12, 12 to 15 hold 10 and all others
     * 19.
     */
    public static int getFontIconWidth(final int n) {
        if (n == 7) {
            return BaseRes.getResWidth(TipPanel.fontIconRes[n], 0) / 11;
        }
        if (n == 9) {
            return BaseRes.getResWidth(TipPanel.fontIconRes[n], 0) / 12;
        }
        if (n == 12) {
            return BaseRes.getResWidth(TipPanel.fontIconRes[n], 0) / 10;
        }
        if (n == 13) {
            return BaseRes.getResWidth(TipPanel.fontIconRes[13], 0) / 10;
        }
        if (n == 14) {
            return BaseRes.getResWidth(TipPanel.fontIconRes[n], 0) / 10;
        }
        if (n == 15) {
            return BaseRes.getResWidth(TipPanel.fontIconRes[n], 0) / 10;
        }
        return BaseRes.getResWidth(TipPanel.fontIconRes[n], 0) / 19;
    }

    /**
     * True while both the saved press point and the current pointer lie in the box.
     */
    public static boolean isTouchInField(final int n, final int n2, final int n3, final int n4) {
        return TipPanel.pointerX >= 0 && BaseUtil.inField(TipPanel.pointerX, TipPanel.pointerY, n, n2, n3, n4) && BaseUtil.inField(BaseInput.getPointX(), BaseInput.getPointY(), n, n2, n3, n4);
    }

    /**
     * Reads input for the tip: returns 0 when key code 65536 is pressed, the index of a tapped
     * command, or -1 while undecided. The key press and a tapped command both hide the tip and
     * clear input.
     */
    public static int pollState() {
        if (BaseInput.isSingleKeyPressed(65536)) {
            TipPanel.active = false;
            TipPanel.visible = false;
            BaseInput.clearState();
            return 0;
        }
        // The command group is read before the timeout check, so a tap in the same call still
        // returns its index.
        final int handleGroupTouch = OverlayManager.handleGroupTouch(TipPanel.menuKey);
        // On timeout the tip is replaced by a confirm-only notice; that notice is type 0, so
        // showTip sets timeoutMs to 0 and the timeout fires once.
        if (TipPanel.timeoutMs > 0 && BaseUtil.getCurTime() - TipPanel.startTime >= TipPanel.timeoutMs) {
            showCommandTip(LocalizedText.getText(1129, "di_\u8054\u7f51\u8d85\u65f6", null), 1);
            if (!TipPanel.timeoutFlag) {
                TipPanel.active = false;
                TipPanel.visible = false;
                TipPanel.timeoutFlag = true;
            }
        }
        // Newer versions set the ButtonList mode of the tip's text rectangle to 3 on each call.
        if (GameConfig.getVersionNum() >= 1430000) {
            ButtonList.setMode("INFOPANEL_COMMOM_TIP", 3);
        }
        if (handleGroupTouch >= 0) {
            TipPanel.active = false;
            TipPanel.visible = false;
            BaseInput.clearState();
            return handleGroupTouch;
        }
        return -1;
    }

    /**
     * Uncached height of row strip kind n's end cap.
     */
    public static int getFrameHeight(final int n) {
        return BaseRes.getResHeight(TipPanel.buttonRes[n][0], 0);
    }

    /**
     * Cached end cap height for the four row strip kinds; any other kind, negative included, goes
     * to TipDialog.buttonHeight.
     */
    public static int getButtonHeight(final int n) {
        if (n >= 0 && n < TipPanel.buttonCount) {
            if (TipPanel.buttonSizeCache[n][1] <= 0) {
                TipPanel.buttonSizeCache[n][1] = (short)BaseRes.getResHeight(TipPanel.buttonRes[n][0], 0);
            }
            return TipPanel.buttonSizeCache[n][1];
        }
        // the other kinds are buttons, sized as TipDialog holds a button kind (as buttonHeight)
        return valneRen.game.TipDialog.buttonHeight(n);
    }

    /**
     * Copies BaseInput's release point and press point, in that order, into the shared fields the
     * touch tests read, and sets pointerState to 1 when a press is recorded.
     */
    public static void saveReleasePos() {
        final int[] pointReleasePos = BaseInput.getPointReleasePos();
        TipPanel.releaseX = pointReleasePos[0];
        TipPanel.releaseY = pointReleasePos[1];
        TipPanel.pointerX = pointReleasePos[2];
        TipPanel.pointerY = pointReleasePos[3];
        TipPanel.pointerState = TipPanel.pointerX >= 0 ? 1 : 0;
    }

    /**
     * Returns n when that image exists, else fallback image 2126 when n2 is 0 and 2127 otherwise.
     */
    public static short resOrDefault(final int n, final int n2) {
        if (BaseRes.isResExist(n)) {
            return (short)n;
        }
        if (n2 == 0) {
            return 2126;
        }
        return 2127;
    }

    public static void drawRectUnder(final int n, final int n2, final int n3) {
        BasePaint.drawRect(n, BasePaint.getFontHeight() + n2, n3, 0);
    }

    /**
     * Clears both saved points to -1, which makes the press-based tests return false until
     * saveReleasePos runs again.
     */
    public static void resetPointer() {
        TipPanel.releaseX = -1;
        TipPanel.releaseY = -1;
        TipPanel.pointerX = -1;
        TipPanel.pointerY = -1;
    }

    /**
     * Builds "year-month-day hh:mm:ss" from BaseUtil.getField; the field codes 1, 2, 5, 11, 12 and
     * 13 match the values of java.util.Calendar's YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE
     * and SECOND. Only the time parts are padded to two digits; the date parts are not.
     */
    public static String formatDateTime(final long time) {
        final String s = LayoutHelper.newBuilderWith(LayoutHelper.newBuilderWith(BaseUtil.getField(time, 1) + "-").append(BaseUtil.getField(time, 2)).append("-").toString()).append(BaseUtil.getField(time, 5)).append(" ").toString();
        final int field = BaseUtil.getField(time, 11);
        final StringBuilder sb = new StringBuilder();
        sb.append(s);
        String s2;
        if (field < 10) {
            sb.append("0");
            s2 = LayoutHelper.appendIntText(sb, field, ":");
        }
        else {
            s2 = LayoutHelper.appendIntText(sb, field, ":");
        }
        final int field2 = BaseUtil.getField(time, 12);
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(s2);
        String s3;
        if (field2 < 10) {
            sb2.append("0");
            s3 = LayoutHelper.appendIntText(sb2, field2, ":");
        }
        else {
            s3 = LayoutHelper.appendIntText(sb2, field2, ":");
        }
        final int field3 = BaseUtil.getField(time, 13);
        final StringBuilder sb4 = new StringBuilder();
        if (field3 < 10) {
            sb4.append(s3);
            sb4.append("0");
            sb4.append(field3);
        }
        else {
            LayoutHelper.appendTextIntText(sb4, s3, field3, "");
        }
        return sb4.toString();
    }

    /**
     * Opens a popup bounded by the whole screen with no gap from the anchor and returns
     * openPanel's result.
     */
    public static int drawPanelText(final String s, final int n, final int n2, final int n3, final int n4, final String[] array) {
        return openPanel(s, n, n2, n3, n4, array, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
    }

    /**
     * Left-pads s with "0" to width characters (-1 means none; a shorter width never truncates),
     * draws it only when b is true and returns its pixel width either way, so it also serves to
     * measure. Example: "7" at width 3 becomes "007".
     */
    public static int drawPaddedNumber(final String s, final int width, final int n, final int n2, final boolean b) {
        String s2 = s;
        int n3 = s2.length();
        int n4 = width;
        if (width == -1) {
            n4 = n3;
        }
        int i = n4 - n3;
        while (i > 0) {
            --i;
            s2 = LayoutHelper.concatText("0", s2);
        }
        if (b) {
            BasePaint.drawString(s2, n, n2, 0);
        }
        n3 = BasePaint.getStringWidth(s2);
        return n3;
    }

    /**
     * Draws the absolute value of n2 with digit strip n from x n3, left-padded with glyph 0 to
     * width digits; with b false it only measures. Example: 42 at width 4 draws 0, 0, 4, 2 and
     * returns four glyph widths; width -1 uses the digit count.
     */
    public static int drawDigitString(final int n, final int n2, final int width, int n3, final int n4, final boolean b) {
        final String concatIntString = LayoutHelper.concatIntString(BaseMath.abs(n2), "");
        final int length = concatIntString.length();
        int n5;
        if (width == -1) {
            n5 = length;
        }
        else {
            n5 = width;
        }
        final int fontIconWidth = getFontIconWidth(n);
        int i = n5 - length;
        String substring;
        int int1;
        while (i > 0) {
            --i;
            if (b) {
                drawIconRepeat(0, n, n3, n4);
            }
            n3 += fontIconWidth;
        }
        for (i = 0; i < length; ++i) {
            substring = concatIntString.substring(i, i + 1);
            int1 = BaseUtil.intValue(substring);
            if (b) {
                drawIconRepeat(int1, n, n3, n4);
            }
            n3 += fontIconWidth;
        }
        return n5 * fontIconWidth;
    }

    // Line breaks come from "\n", "<br/>" and from characters that would overflow maxWidth.
    public static int measureTextHeight(final String s, final int maxWidth) {
        // Returns one font height plus the height added at each break, measuring one character at
        // a time; a character that would pass maxWidth starts a new line. s must not be null.
        final int length = s.length();
        int height = 0;
        int lineWidth = 0;
        for (int i = 0; i < length; ++i) {
            final String ch = s.substring(i, i + 1);
            if (ch.equals("\n")) {
                height = LayoutHelper.fontHeightPlus(2, height);
                lineWidth = 0;
            }
            else if (i + 4 < length && ch.equals("<") && s.substring(i + 1, i + 2).equals("b") && s.substring(i + 2, i + 3).equals("r") && s.substring(i + 3, i + 4).equals("/") && s.substring(i + 4, i + 5).equals(">")) {
                height = LayoutHelper.fontHeightPlus(2, height);
                i += 4;
                lineWidth = 0;
            }
            else {
                if (BasePaint.getStringWidth(ch) + lineWidth > maxWidth) {
                    height = LayoutHelper.fontHeightPlus(2, height);
                    lineWidth = 0;
                }
                lineWidth = BasePaint.getStringWidth(ch) + lineWidth;
            }
        }
        return BasePaint.getFontHeight() + height;
    }

    /**
     * Wraps s into lines no wider than n3 with gap n4 between lines and returns the y after the
     * last line less one gap; when b is false nothing is drawn and the origin is 0, so the result
     * is the text height. Example: three 20 px lines with a 4 px gap return 3 * 24 - 4 = 68. color
     * -1 keeps the current colour.
     */
    public static int drawWrappedText(final String s, int n, int n2, final int n3, final int n4, final int color, final boolean b) {
        if (!b) {
            n = 0;
            n2 = 0;
        }
        String s2 = s;
        int n5;
        do {
            // Every "<br/>" is turned into "\n" first, so the line loop only has to look for
            // newlines.
            n5 = s2.indexOf("<br/>");
            if (n5 < 0) {
                break;
            }
            s2 = LayoutHelper.concatThreeText(s2.substring(0, n5), "\n", s2.substring(n5 + 5, s2.length()));
        } while (n5 >= 0);
        int[][] array = null;
        int n6 = 0;
        // Each "<color=N:text</color>" is reduced to its text; when drawing, the span's start, end
        // and colour N are recorded in order in an array of 30 entries.
        if (s2.indexOf("<color=") >= 0) {
            array = new int[30][];
            int indexOf = s2.indexOf("<color=", 0);
            int indexOf2 = s2.indexOf(":", indexOf);
            int n7 = s2.indexOf("</color>", indexOf2);
            int n8 = 0;
            while (indexOf != -1 && indexOf2 != -1 && n7 != -1) {
                final String substring = s2.substring(0, indexOf);
                final String substring2 = s2.substring(indexOf2 + 1, n7);
                final String substring3 = s2.substring(n7 + 8, s2.length());
                if (b) {
                    final int intValue = BaseUtil.intValue(s2.substring(indexOf + 7, indexOf2));
                    array[n8] = new int[3];
                    array[n8][0] = indexOf;
                    array[n8][1] = indexOf + substring2.length();
                    array[n8][2] = intValue;
                    ++n8;
                }
                s2 = LayoutHelper.concatThreeText(substring, substring2, substring3);
                // The search resumes after the text just kept.
                indexOf = s2.indexOf("<color=", substring.length() + substring2.length());
                indexOf2 = s2.indexOf(":", indexOf);
                n7 = s2.indexOf("</color>", indexOf2);
            }
            n6 = n8;
        }
        if (b && color != -1) {
            BasePaint.setColor(color);
        }
        final int n9 = BasePaint.getFontHeight() + n4;
        final int length = s2.length();
        int i = 0;
        int n10 = 0;
        while (i < length) {
            int index = s2.indexOf("\n", i);
            // A newline at the current position is consumed without moving y down, so consecutive
            // newlines add no empty lines.
            if (index == i) {
                ++i;
            }
            else {
                if (index == -1) {
                    index = length;
                }
                int j = i;

                // Binary search for the longest substring that fits within n3 pixels.
                while (j <= index) {
                    // When the loop ends, j - 1 is the end of the longest prefix before the next
                    // newline that fits in n3, and that prefix becomes the line.
                    final int midpoint = j + (index - j >> 1);
                    if (BasePaint.getStringWidth(s2.substring(i, midpoint)) > n3) {
                        index = midpoint - 1;
                    }
                    else {
                        j = midpoint + 1;
                    }
                }

                if (b) {
                    // With spans on this line, the text before the span is drawn in the base
                    // colour, each span portion in its own colour, and the rest in the base
                    // colour. A span crossing the line end is cut at j - 1 and not consumed, so it
                    // continues on the next line.
                    if (color != -1 && n10 < n6 && (j - 1) > array[n10][0]) {
                        int curX = n;
                        if (array[n10][0] > i) {
                            final String text = s2.substring(i, array[n10][0]);
                            BasePaint.drawString(text, n, n2, 0);
                            curX = n + BasePaint.getStringWidth(text);
                        }
                        int segStart = BaseMath.max(array[n10][0], i);
                        int segEnd = j - 1;
                        while (n10 < n6 && segStart < j - 1) {
                            BasePaint.setColor(array[n10][2]);
                            segEnd = array[n10][1];
                            if (segEnd > j - 1) {
                                segEnd = j - 1;
                            }
                            else {
                                ++n10;
                            }
                            if (segStart < segEnd) {
                                final String text2 = s2.substring(segStart, segEnd);
                                BasePaint.drawString(text2, curX, n2, 0);
                                curX += BasePaint.getStringWidth(text2);
                            }
                            segStart = segEnd;
                        }
                        BasePaint.setColor(color);
                        if (segEnd < j - 1) {
                            BasePaint.drawString(s2.substring(segEnd, j - 1), curX, n2, 0);
                        }
                    }
                    else {
                        BasePaint.drawString(s2.substring(i, j - 1), n, n2, 0);
                    }
                }
                n2 += n9;
                // The next line starts where this one ended; a newline found there is skipped by
                // the check above.
                i = j - 1;
            }
        }
        return n2 - n4;
    }

    public static boolean isClicked(final int x, final int y, final int w, final int h) {
        return isInPanel(x, y, w, h);
    }

    public static boolean isPressed(final int x, final int y, final int w, final int h) {
        return isTouchIn(x, y, w, h);
    }

    public static int getFontSize(final int n) {
        return getItemHeight(n);
    }

    public static int drawNumber(final int style, final int value, final int width, final int x, final int y, final boolean draw) {
        return drawDigitString(style, value, width, x, y, draw);
    }

    public static boolean isTouching(final int x, final int y, final int w, final int h) {
        return isTouchInField(x, y, w, h);
    }

    public static void drawBox(final int kind, final int x, final int y, final int w, final int h) {
        drawFrame(kind, x, y, w, h);
    }

    public static void drawBackground(final int x, final int y, final int w, final int h, final int resId) {
        // Flags 0 crop the edge tiles from the image's top-left part.
        drawTiledRes(resId, x, y, w, h, 0, 0);
    }

    public static int drawDigits(final int style, final int value, final int width, final int x, final int y, final boolean draw) {
        return drawDigitString(style, value, width, x, y, draw);
    }

    public static void drawPanel(final int x, final int y, final int w, final int h, final int resId) {
        drawTiledRes(resId, x, y, w, h, 0, 0);
    }

    public static void drawText(final String s, final int x, final int y, final int color, final int color2, final int anchor) {
        drawShadowText(s, x, y, color, color2, anchor);
    }

    public static void showDialog(final String s, final int n) {
        showCommandTip(s, n);
    }

    public static int getBorderWidth(final int n) {
        return getItemWidth(n);
    }

    public static boolean isPointerInRect(final int x, final int y, final int w, final int h) {
        return isPointerIn(x, y, w, h);
    }

    public static boolean isPointerInside(final int x, final int y, final int w, final int h) {
        return isPointerIn(x, y, w, h);
    }

    public static void refresh() {
        saveReleasePos();
    }

    public static void show(final String s, final int n) {
        showCommandTip(s, n);
    }

    public static void showMessage(final String s) {
        showAlert(s);
    }

    public static int dragScrollBar(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        return scrollRegion(n, n2, n3, n4, n5, n6, n7, n8);
    }

    public static int getDialogResult() {
        return pollState();
    }

    public static int getIconWidth(final int n) {
        return getFontIconWidth(n);
    }

    public static int getInputHeight(final int n) {
        return getItemHeight(n);
    }

    public static int getState() {
        return pollState();
    }

    public static void reset() {
        resetPointer();
    }

    public static int update() {
        return pollState();
    }

    public static int closeState() {
        return handleBackInput();
    }

    public static int drawRichText(final String s, final int x, final int y, final int clipX, final int clipY, final int clipW, final int clipH, final int color, final int color2) {
        return drawOutlinedText(s, x, y, clipX, clipY, clipW, clipH, color, color2);
    }

    public static void drawScrollBar(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7) {
        drawSlider(n, n2, n3, n4, n5, n6, n7);
    }

    public static void drawUnderline(final int w, final int x, final int y) {
        drawRectUnder(w, x, y);
    }

    public static int drawValueRow(final int style, final int value, final int width, final int x, final int y, final boolean draw) {
        return drawDigitString(style, value, width, x, y, draw);
    }

    public static int getDigitHeight(final int n) {
        return getIconHeight(n);
    }

    public static int getNumberWidth(final int n, final int value) {
        return measureNumberWidth(n, value);
    }

    public static int getTipState() {
        return pollState();
    }

    public static int getWidth(final int n) {
        return getButtonWidth(n);
    }

    public static int titleHeight(final int n) {
        return getFrameHeight(n);
    }

    public static int backState() {
        return handleBackInput();
    }

    public static int handleBack() {
        return handleBackInput();
    }

    // The height of the wrapped text when draw is false; no colour is set.
    public static int measureWrappedText(final String s, final int x, final int y, final int width, final int lineGap, final boolean draw) {
        return drawWrappedText(s, x, y, width, lineGap, -1, draw);
    }

    public static void showTip(final String tipText, final int n) {
        // No commands are passed, so menuKey becomes null and commandCount 0; n selects the style
        // as in the main showTip.
        showTip(tipText, null, null, n);
    }

    // A button kind's size, as TipDialog holds it (the notice list's buttons of kind 17 are sized so).
    public static int buttonHeight(final int n) {
        return valneRen.game.TipDialog.buttonHeight(n);
    }

    public static int buttonWidth(final int n) {
        return valneRen.game.TipDialog.buttonWidth(n);
    }

    public static int checkBack() {
        return handleBackInput();
    }

    public static int checkInput() {
        return pollState();
    }

    public static void clearTouch() {
        resetPointer();
    }

    public static boolean contains(final int x, final int y, final int w, final int h) {
        return isPointerIn(x, y, w, h);
    }

    public static void draw() {
        drawTip();
    }

    public static void drawBorder(final int kind, final int x, final int y, final int w, final int h) {
        drawFrame(kind, x, y, w, h);
    }

    // a wide item of the dialogs' kinds (TipDialog.itemSprites; this class's own four kinds are its buttons')
    public static int drawEntry(final int kind, final int x, final int y, final int length, final int icon) {
        return TipDialog.drawWideItem(kind, x, y, length, icon);
    }

    public static void drawInputText(final String s, final int x, final int y, final int w, final int color, final boolean cursor) {
        drawCommandText(s, x, y, w, color, cursor);
    }

    public static int drawNumberLabel(final int style, final int value, final int width, final int x, final int y, final boolean draw) {
        return drawDigitString(style, value, width, x, y, draw);
    }

    public static int drawOption(final int kind, final int x, final int y, final int icon, final int state) {
        return drawButton(kind, x, y, icon, state);
    }

    public static void drawPanelBackground(final int x, final int y, final int w, final int h, final int resId) {
        drawTiledRes(resId, x, y, w, h, 0, 0);
    }

    public static int drawSlotLabel(final int style, final int value, final int width, final int x, final int y, final boolean draw) {
        return drawDigitString(style, value, width, x, y, draw);
    }

    public static String formatSeconds(final long seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(final long seconds) {
        return formatDuration(seconds);
    }

    public static int[] getBounds(final int n, final int n2, final int n3, final int n4, final int n5) {
        return placeTip(n, n2, n3, n4, n5);
    }

    public static String getCursor() {
        return blinkCursor();
    }

    public static int getHeight(final int n) {
        return getButtonHeight(n);
    }

    public static int getIconSize(final int n) {
        return getItemWidth(n);
    }

    public static int getOptionHeight(final int n) {
        return getItemHeight(n);
    }

    public static int getOptionWidth(final int n) {
        return getItemWidth(n);
    }

    public static int handleClose() {
        return handleBackInput();
    }

    // the size a button of kind n is drawn at (GameUi2.drawCmd), which the HD button groups hit-test with;
    // a button given its own size has kind -1
    public static int imageHeight(final int n) {
        return n < 0 ? 0 : valneRen.game.TipDialog.getItemHeight(n);
    }

    public static int imageWidth(final int n) {
        return n < 0 ? 0 : valneRen.game.TipDialog.getItemWidth(n);
    }

    public static void initTouch() {
        saveReleasePos();
    }

    public static boolean isPointerHeld(final int x, final int y, final int w, final int h) {
        return isPointerIn(x, y, w, h);
    }

    public static int pollInput() {
        return pollState();
    }

    public static void showMessage(final String s, final int n) {
        showCommandTip(s, n);
    }

    public static int updateTip() {
        return pollState();
    }

    public static int getButtonWidth(final int n) {
        if (n >= 0 && n < TipPanel.buttonCount) {
            if (TipPanel.buttonSizeCache[n][0] <= 0) {
                TipPanel.buttonSizeCache[n][0] = (short)BaseRes.getResWidth(TipPanel.buttonRes[n][0], 0);
            }
            return TipPanel.buttonSizeCache[n][0];
        }
        // the other kinds are buttons, sized as TipDialog holds a button kind (as buttonWidth)
        return valneRen.game.TipDialog.buttonWidth(n);
    }

    /**
     * Draws glyph n of font strip n2 (for example 16, the colon) at n3, n4 and returns the glyph width.
     */
    public static int drawSymbol(final int n, final int n2, final int n3, final int n4) {
        final int width = getFontIconWidth(n2);
        BaseRes.drawPng(TipPanel.fontIconRes[n2], n3, n4, width * n, 0, width, getIconHeight(n2), 0, false);
        return width;
    }

    public static boolean busy;
    public static boolean cancelable;
    public static boolean dismissOnTouch;
    public static long lastTouchTime;
    public static String touchTarget;
    public static short[] titleRect;
    /**
     * The hurdle menu's state as the general page's return button reads it: armyReady.ready is
     * ExpeditionActions.ready, set when a battle reopened the menu.
     */
    public static final ExpeditionActions armyReady = new ExpeditionActions();

    public static int drawInputBox(final int kind, final int x, final int y, final int length) {
        // The strip comes from buttonRes, while the returned height is that of the same index in
        // iconPairs.
        drawRowStrip(kind, x, y, length);
        return getItemHeight(kind);
    }

    /** 1 while a touch is down (as saved by saveReleasePos), 0 otherwise. */
    public static int pointerState;
}
