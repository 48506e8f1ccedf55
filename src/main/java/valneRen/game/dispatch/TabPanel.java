/*
 * Keeps up to 15 named tab panels in parallel static arrays indexed by slot, each holding up to 20
 * items that are either an image pair or a text label. A panel is created with addTab, which
 * allocates the storage on first use, and is filled through addItem or addItemWithMode. Each
 * frame, handleInput and draw are called with the panel name; both find the slot through
 * indexOfTab and lay out item positions on first use. A panel is either a vertical column of rows
 * or a horizontal strip scrolled by keys, pointer drags, arrow taps or a short inertial speed
 * sequence, and that sequence (scrollSpeeds with activeItem) and lastPointerX are shared by all
 * panels. The alias fields at the end refer to the same arrays and are rebound by shareArrays
 * after each initPanels, and most short methods only forward to the main ones under other names.
 */
package valneRen.game.dispatch;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.TipDialog;

/**
 * 标签页面板控件。
 *
 * <p>支持水平/垂直布局、滚动、键盘导航、点击交互等功能。
 */
public class TabPanel {

    /**
     * 各标签面板的名称
     */
    public static String[] tabNames;
    /**
     * 位置与尺寸：x、y、宽、高
     */
    public static short[][] tabBounds;
    /**
     * 各项的图片ID（[0]常态，[1]选中）
     */
    public static short[][][] tabItems;
    /**
     * 各标签内容
     */
    public static String[][] itemTexts;
    /**
     * 当前选中项
     */
    public static byte[] selectedIndex;
    /**
     * 各标签水平滚动量
     */
    public static short[] scrollOffset;
    /**
     * 临时滚动速度序列，用于惯性移动
     */
    public static short[] scrollSpeeds;
    /**
     * 滚动速度序列的当前位置，-1 表示未在滚动
     */
    public static short activeItem;
    /**
     * 各项的起始坐标
     */
    public static short[][] itemPositions;
    /**
     * 箭头样式，presets 的下标
     */
    public static byte[] tabStyle;
    /**
     * 标签项类型
     */
    public static byte[] itemKinds;
    /**
     * 标签页面板默认样式
     */
    public static byte[] defaultStyles;
    /**
     * 标签页面板宽度
     */
    public static short[] tabWidths;
    /**
     * 是否为竖排布局
     */
    public static boolean[] interactive;
    /**
     * 是否在高亮显示
     */
    public static boolean[] highlighted;
    /**
     * 预留状态，初始为 -1
     */
    public static byte[] pendingIndex;

    /**
     * 各项的背景样式（TipDialog.itemSprites 的下标）
     */
    public static byte[][] itemIcons;
    /**
     * 拖动时上一次的触点横坐标，-1 表示未拖动
     */
    public static int lastPointerX;
    /**
     * 箭头样式，[1] 为图片ID
     */
    public static short[][] presets;

    static {
        BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        // Each row is picked by a panel's tabStyle entry, and only column [1] is read, as the
        // image id whose width and height size the scroll-arrow gutter and the arrow hit boxes.
        presets = new short[][]{{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    }

    /**
     * 处理标签页面板输入事件。
     *
     * @param kind  标签面板名称
     * @param touchFlags 输入标志：位 1 处理左右键，位 2 处理触屏
     * @return 0 表示已处理，-1 表示面板不存在
     */
    public static int handleInput(String kind, int touchFlags) {
        // An unknown name returns -1 here, while draw simply returns.
        int num = indexOfTab(kind);
        if (num < 0) {
            return -1;
        }
        // A vertical panel reacts only to a pointer tap. Row i starts at y + 5 + i*(h + 3), where
        // h is getItemIconWidth; with h = 30, row 2 starts 5 + 60 + 6 = 71 pixels below y. The tap
        // width is getItemWidth of item 0, starting at x + 2.
        if (interactive[num]) {
            layoutItemsVertically(kind);
            int num2 = getItemCount(kind);
            short num1 = tabBounds[num][0];
            int num4 = tabBounds[num][1] + 5;
            short num5 = tabBounds[num][3];
            int itemWidth0 = getItemWidth(num, 0);
            int num3 = num1 + 2;
            // Drag tracking belongs to the horizontal path, so the shared drag anchor is dropped
            // here.
            lastPointerX = -1;
            if (BaseInput.isPointAction(1, num3, num4 - 5, itemWidth0, num5)) {
                for (int i = 0; i < num2; i++) {
                    int itemIconWidth = getItemIconWidth(num, i);
                    if (BaseInput.isPointerAction(1, num3, num4 + i * itemIconWidth + i * 3, itemWidth0, itemIconWidth)) {
                        selectedIndex[num] = (byte) i;
                        // The tap is consumed: input state is cleared before returning.
                        BaseInput.clearState();
                        return 0;
                    }
                }
            }
            return 0;
        }
        layoutItemsHorizontally(kind);
        byte textLine = selectedIndex[num];
        int num6 = getItemCount(kind);
        int num7 = tabBounds[num][0];
        int num8 = tabBounds[num][2];
        // num9 and num10 are the arrow image's width and height. Kind 37 uses image 8527's size
        // instead.
        int num9 = BaseRes.getResWidth(presets[tabStyle[num]][1], 0);
        int num10 = BaseRes.getResHeight(presets[tabStyle[num]][1], 0);
        if (itemKinds[num] == 37) {
            num9 = BaseRes.getResWidth(8527, 0);
            num10 = BaseRes.getResHeight(8527, 0);
        }
        // When the items overflow, a gutter of arrow width + 2 is kept on each side, otherwise 2.
        // num12 is the strip's left edge and num13 its width. For example, x = 10, width 200 and
        // arrow 12 give num12 = 24 and num13 = 200 - 28 = 172, so the visible strip is 24..196.
        boolean overflow = overflowsRight(num);
        int num13 = tabWidths[num] - ((overflow ? num9 : 0) + 2) * 2;
        int num12 = num7 + (overflow ? num9 : 0) + 2;
        // Inertial scroll adds one speed per call. It stops when the offset falls below 0 (clamped
        // to 0), when the last item's right edge would come inside the strip's right end, or after
        // all 8 speeds are used.
        if (activeItem >= 0) {
            scrollOffset[num] += scrollSpeeds[activeItem];
            int itemWidth = getItemWidth(num, num6 - 1);
            if (scrollOffset[num] < 0) {
                scrollOffset[num] = 0;
                activeItem = -1;
            } else if (itemPositions[num][num6 - 1] + itemWidth - scrollOffset[num] < num12 + num13) {
                scrollOffset[num] = (short) (itemPositions[num][num6 - 1] + itemWidth - (num12 + num13));
                activeItem = -1;
            }
            if (activeItem != -1 && ++activeItem >= scrollSpeeds.length) {
                activeItem = -1;
            }
        }
        // A steady press of key code 4 or 8 counts the same as a single press of that key. Key 4
        // steps the selection left and key 8 steps it right, both only when bit 1 of touchFlags is
        // set.
        int ptrAction = BaseInput.isSteadyKeyPressed(4) ? 1
                : (BaseInput.isSteadyKeyPressed(8) ? 2 : 0);
        if ((touchFlags & 1) == 1 && (BaseInput.isSingleKeyPressed(4) || ptrAction == 1)) {
            if (textLine > 0) {
                int num15 = textLine - 1;
                // Stepping left scrolls just enough for the new item's left edge to land on num12.
                // Any key step cancels inertia and falls through to clearState at the end.
                if (itemPositions[num][num15] - scrollOffset[num] < num12) {
                    scrollOffset[num] = (short) (itemPositions[num][num15] - num12);
                }
                selectedIndex[num]--;
                activeItem = -1;
            }
        } else if ((touchFlags & 1) == 1 && (BaseInput.isSingleKeyPressed(8) || ptrAction == 2)) {
            if (textLine < num6 - 1) {
                int num16 = textLine + 1;
                int itemWidth2 = getItemWidth(num, num16);
                // Stepping right scrolls so that the new item's right edge lands on the strip's
                // right end, num12 + num13.
                if (itemPositions[num][num16] + itemWidth2 - scrollOffset[num] > num12 + num13) {
                    scrollOffset[num] = (short) (itemPositions[num][num16] + itemWidth2
                            - (num12 + num13));
                }
                selectedIndex[num]++;
                activeItem = -1;
            }
        } else if ((touchFlags & 2) != 2) {
            return 0;
        } else {
            // Dragging applies only to an overflowing panel, for pointer action 8 inside a band
            // from y - h/2 that is 2h tall across the panel width. The first event records the
            // anchor and may pick an item using BaseUtil.inField, and later events scroll.
            if (overflow && BaseInput.isPointerAction(8, tabBounds[num][0],
                    tabBounds[num][1] - num10 / 2, tabBounds[num][2], num10 * 2)) {
                int pointX = BaseInput.getPointX();
                int pointY = BaseInput.getPointY();
                if (lastPointerX == -1) {
                    lastPointerX = pointX;
                    for (int k = 0; k < num6; k++) {
                        int itemWidth5 = getItemWidth(num, k);
                        if (BaseUtil.inField(pointX, pointY, 2, 2,
                                itemPositions[num][k] - scrollOffset[num],
                                tabBounds[num][1] - 5,
                                itemWidth5, num10 + 10) != 1) {
                            selectedIndex[num] = (byte) k;
                            return 0;
                        }
                    }
                    return 0;
                }
                // Scrolls by the pointer's movement: the anchor at 100 and the pointer at 90 add
                // 10 to the offset, so the content follows the pointer. The offset is then clamped
                // at both ends as in inertia.
                scrollOffset[num] += lastPointerX - pointX;
                if (scrollOffset[num] < 0) {
                    scrollOffset[num] = 0;
                }
                int itemWidth6 = getItemWidth(num, num6 - 1);
                if (itemPositions[num][num6 - 1] + itemWidth6
                        - scrollOffset[num] < num12 + num13) {
                    scrollOffset[num] = (short) (itemPositions[num][num6 - 1] + itemWidth6
                            - (num12 + num13));
                }
                lastPointerX = pointX;
                return 0;
            }
            lastPointerX = -1;
            // A tap inside the visible strip selects the item under it. The hit height is the
            // kind-37 item height, or else arrow height + 10. The strip then scrolls so the chosen
            // item is fully visible, and the right edge is checked first.
            if (BaseInput.isPointAction(1, num12, tabBounds[num][1] - 5, num13,
                    (itemKinds[num] == 37) ? TipDialog.getItemHeight(37) : (num10 + 10))) {
                for (int l = 0; l < num6; l++) {
                    int itemWidth7 = getItemWidth(num, l);
                    if (BaseInput.isPointerAction(1,
                            itemPositions[num][l] - scrollOffset[num],
                            tabBounds[num][1] - 5, itemWidth7,
                            (itemKinds[num] == 37)
                                    ? TipDialog.getItemHeight(37)
                                    : (num10 + 10))) {
                        selectedIndex[num] = (byte) l;
                        if (itemPositions[num][l] + itemWidth7 - scrollOffset[num] > num12 + num13) {
                            scrollOffset[num] = (short) (itemPositions[num][l] + itemWidth7
                                    - (num12 + num13));
                            BaseInput.clearState();
                            return 0;
                        }
                        if (itemPositions[num][l] - scrollOffset[num] < num12) {
                            scrollOffset[num] = (short) (itemPositions[num][l] - num12);
                        }
                        BaseInput.clearState();
                        return 0;
                    }
                }
                return 0;
            }
            // Taps outside the strip matter only when arrows are shown.
            if (!overflow) {
                return 0;
            }
            // The left-arrow hit box starts 20 pixels left of the panel and is arrow width + 26
            // wide and arrow height + 10 tall. A tap starts 8 steps of num27 times
            // 3,3,2,2,2,1,1,1, a total of 15*num27. For example, an offset of 90 gives num27 = -7,
            // and the steps (-21, -21, -14, -14, -14, -7) bring it to -1, which is clamped to 0
            // and ends the sequence.
            int num23 = tabBounds[num][0] - 20;
            int num24 = tabBounds[num][1] - 5;
            int num25 = num9 + 26;
            int num26 = num10 + 10;
            if (BaseInput.isPointerAction(1, num23, num24, num25, num26)) {
                int num27 = -scrollOffset[num] / 15 - 1;
                activeItem = 0;
                scrollSpeeds = new short[]{(short) (num27 * 3), (short) (num27 * 3),
                        (short) (num27 * 2), (short) (num27 * 2), (short) (num27 * 2),
                        (short) (num27 * 1), (short) (num27 * 1), (short) (num27 * 1)};
            } else {
                // The right-arrow hit box starts 6 pixels left of the strip's right end. Its step
                // unit comes from LayoutHelper.quotientSumSimple applied to the hidden tail width,
                // the current offset and 15, and uses the same 3,3,2,2,2,1,1,1 pattern.
                if (!BaseInput.isPointerAction(1, num12 + num13 - 6, tabBounds[num][1] - 5, num25, num26)) {
                    return 0;
                }
                int num28 = LayoutHelper.quotientSumSimple(
                        itemPositions[num][num6 - 1] + getItemWidth(num, num6 - 1)
                                - (num12 + num13), scrollOffset[num], 15, 1);
                activeItem = 0;
                scrollSpeeds = new short[]{(short) (num28 * 3), (short) (num28 * 3),
                        (short) (num28 * 2), (short) (num28 * 2), (short) (num28 * 2),
                        (short) (num28 * 1), (short) (num28 * 1), (short) (num28 * 1)};
            }
        }
        // Reached after a key step or an arrow tap, so that input is consumed.
        BaseInput.clearState();
        return 0;
    }

    /**
     * 绘制标签页面板（按是否竖排选择垂直/水平布局）。
     *
     * @param kind 标签面板名称
     */
    public static void draw(String kind) {
        int num = indexOfTab(kind);
        if (num < 0) {
            return;
        }
        // Vertical drawing: background image 7966 is drawn clipped to the area right of the item
        // sprite column. Then the frame is drawn with style 31 when highlighted, otherwise with
        // the panel's default style.
        if (interactive[num]) {
            layoutItemsVertically(kind);
            int num2 = getItemCount(kind);
            short[][] cfgParam = tabItems[num];
            byte textLine = selectedIndex[num];
            short num3 = tabBounds[num][0];
            int num4 = tabBounds[num][1] + 5;
            short num5 = tabBounds[num][2];
            short num6 = tabBounds[num][3];
            int resWidth = BaseRes.getResWidth(TipDialog.itemSprites[itemIcons[num][0]][0], 0);
            // The caller's clip is saved and restored around each clipped draw so it is unchanged
            // afterwards.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(num3 + resWidth + 2, num4 - 5, num5 - resWidth, num6);
            BaseRes.drawPng(7966, num3 + resWidth + 2, num4 - 5, 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            TipDialog.drawPanelFrame(highlighted[num] ? 31 : defaultStyles[num], num3 + resWidth - 1, num4 - 5, num5 - resWidth + 4, num6);
            for (int i = 0; i < num2; i++) {
                int itemIconWidth = getItemIconWidth(num, i);
                byte itemCode = itemIcons[num][i];
                int num9 = LayoutHelper.mulAddOffset(i, 3, itemIconWidth * i + num4, 2);
                short cfgParam2;
                int displayMode;
                // The selected row draws image [1] in mode 2, and the other rows draw image [0] in
                // mode 0.
                if (textLine == i) {
                    cfgParam2 = cfgParam[i][1];
                    displayMode = 2;
                } else {
                    cfgParam2 = cfgParam[i][0];
                    displayMode = 0;
                }
                TipDialog.drawItemSprite(itemCode, num3, num9, cfgParam2, displayMode);
            }
        } else {
            layoutItemsHorizontally(kind);
            int num10 = getItemCount(kind);
            short[][] cfgParam3 = tabItems[num];
            byte textLine2 = selectedIndex[num];
            // A negative offset is treated as 0 for drawing only; the stored value is left as it
            // is.
            short num12 = scrollOffset[num];
            if (num12 < 0) {
                num12 = 0;
            }
            short num13 = tabBounds[num][0];
            short num14 = tabBounds[num][1];
            short num15 = tabBounds[num][2];
            short num16 = tabBounds[num][3];
            BaseRes.getResWidth(TipDialog.itemSprites[itemIcons[num][0]][0], 0);
            int resHeight = BaseRes.getResHeight(TipDialog.itemSprites[itemIcons[num][0]][0], 0);
            boolean overflow = overflowsRight(num);
            if (overflow) {
                BaseRes.getResWidth(presets[0][1], 0);
            }
            if (overflow) {
                BaseRes.getResWidth(presets[0][1], 0);
            }
            // num19 is the strip width, the panel width minus two row-0 arrow widths and 4. num20
            // is the strip's left edge, taken from LayoutHelper.resWidthSum.
            int num19 = tabWidths[num] - (BaseRes.getResWidth(presets[0][1], 0) * 2 + 4);
            int num20 = LayoutHelper.resWidthSum(presets[0][1], 0, num13, 2);
            int[] clip2 = BasePaint.getClip();
            // The background and frame fill the panel below the first item sprite's height, and
            // the tab row sits above that line.
            BasePaint.setClip(num13, num14 + resHeight, num15, num16 - resHeight);
            int imgId = 7966;
            int num22 = 0;
            int num23 = num16 - 4;
            int num24 = 2;
            int num13Inner = num13 + 1;
            LayoutHelper.drawPngCentered(imgId, num22, num23, num24, num14 + resHeight + 1, 7966, LayoutHelper.quotientWidthOffset(7966, 0, num15 - 4, 2, num13Inner), 0);
            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
            TipDialog.drawPanelFrame(defaultStyles[num], num13, num14 + resHeight, num15, num16 - resHeight + 2);
            clip2 = BasePaint.getClip();
            BasePaint.setClip(num20 - 2, num14 - 4, num19 + 4, resHeight + 4);
            int itemHeight = TipDialog.getItemHeight(itemIcons[num][0]);
            // Unselected items are drawn first, and only those that overlap the strip and have an
            // image pair. Text-only items appear only when selected.
            for (int j = 0; j < num10; j++) {
                if (textLine2 == j) continue;
                int num26 = getItemWidth(num, j);
                int num27 = itemPositions[num][j] - num12;
                if (num27 + num26 >= num20 && num27 < num20 + num19 && cfgParam3[j] != null)
                    TipDialog.drawItemSprite(itemIcons[num][j], num27, num14 - 1, cfgParam3[j][0], 0);
            }
            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
            // The left arrow shows while the offset is positive, and the right arrow while the
            // last item still ends past the strip.
            if (isScrolled(num)) {
                BaseRes.drawPng(presets[tabStyle[num]][1], num13 - 2, num14 + 5, 0);
            }
            if (hasHiddenTail(num)) {
                BaseRes.drawPng(presets[tabStyle[num]][1],
                        LayoutHelper.resWidthDiffPlus(presets[0][1], 0, num13 + tabWidths[num], 2), num14 + 5, 2);
            }
            // The selected item is drawn last, inside a clip that is 4 pixels wider on the left
            // and taller, so it overlaps its neighbours. Its bottom sits one pixel above the
            // sprite-height line. It uses image [1] in mode 2, or drawLabel with the item text
            // when it has no image pair.
            num20 -= 4;
            BasePaint.setClip(num20, num14 - 4, num19 + 8, resHeight + 10);
            if (tabItems[num][textLine2] != null) {
                TipDialog.drawItemSprite(itemIcons[num][textLine2], itemPositions[num][textLine2] - num12,
                        num14 + resHeight - itemHeight - 1, tabItems[num][textLine2][1], 2);
            } else {
                TipDialog.drawLabel(itemPositions[num][textLine2] - num12, num14 + resHeight - itemHeight - 1,
                        itemKinds[num], getItemWidth(num, textLine2), itemTexts[num][textLine2], true);
            }
            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
        }
    }

    /**
     * 统计标签页面板中有效分支项的数量。
     */
    public static int countItems(int num) {
        // Items are packed from slot 0, so the first slot with neither image nor text ends the
        // count, which is at most 20. The result is the same as getItemCount, but taken by slot.
        short[][] array = tabItems[num];
        int num2 = 0;
        while (num2 < array.length) {
            if (array[num2] == null && itemTexts[num][num2] == null) {
                break;
            }
            num2++;
        }
        return num2;
    }

    /**
     * Returns TipDialog.getItemHeight for the item's background style. The vertical paths use this
     * value as the row height.
     */
    public static int getItemIconWidth(int num, int num2) {
        return TipDialog.getItemHeight(itemIcons[num][num2]);
    }

    /**
     * 重置所有标签页面板状态。
     */
    public static void reset() {
        // After this, indexOfTab returns -1 for every name, and the next addTab allocates fresh
        // storage through initPanels.
        tabNames = null;
        tabKeys = null;
        tabBounds = null;
        tabItems = null;
        itemTexts = null;
        itemIcons = null;
        selectedIndex = null;
        scrollOffset = null;
        itemPositions = null;
        pendingIndex = null;
        tabWidths = null;
        itemKinds = null;
        defaultStyles = null;
        tabStyle = null;
        interactive = null;
        highlighted = null;
        scrollSpeeds = null;
        activeItem = -1;
    }

    /**
     * 设置标签页面板的高亮显示。
     *
     * @param kind 标签面板名称
     */
    public static void setHighlighted(String kind) {
        int num = indexOfTab(kind);
        if (num >= 0) {
            // Only the vertical draw path reads this flag, to pick frame style 31. The flag is
            // cleared only by addTab, removeTab or reset.
            highlighted[num] = true;
        }
    }

    /**
     * 向标签页面板添加分支项，按图片宽度选择项目背景样式。
     *
     * @param kind     标签面板名称
     * @param item   图片ID（[0]常态，[1]选中）
     * @param text 标签文本
     */
    public static void addItem(String kind, short[] item, String text) {
        int num = indexOfTab(kind);
        if (num < 0) {
            return;
        }
        // Takes the first free slot, one with neither image nor text, and does nothing when all 20
        // are used. The image width + 6 picks the background style: 0 if it fits the panel kind's
        // width, 23 if it fits kind 23's width, else 24. For example, a 50-pixel image needs 56,
        // so with widths 48 and 60 it gets style 23.
        int num2 = 0;
        while (num2 < tabItems[num].length) {
            if (tabItems[num][num2] == null && itemTexts[num][num2] == null) {
                tabItems[num][num2] = item;
                itemTexts[num][num2] = text;
                itemIcons[num][num2] = 0;
                if (BaseRes.getResWidth(item[0], 0) + 6 > TipDialog.kindWidth(itemKinds[num])) {
                    if (BaseRes.getResWidth(item[0], 0) + 6 > TipDialog.kindWidth(23)) {
                        itemIcons[num][num2] = 24;
                        return;
                    }
                    itemIcons[num][num2] = 23;
                    return;
                }
                return;
            } else {
                num2++;
            }
        }
    }

    /**
     * 向标签页面板添加指定背景样式的分支项。
     *
     * @param kind        标签面板名称
     * @param item      图片ID（[0]常态，[1]选中）
     * @param text    标签文本
     * @param decoFlag    true 为竖排布局
     * @param displayMode 项目背景样式
     */
    public static void addItemWithMode(String kind, short[] item, String text, boolean decoFlag, byte displayMode) {
        int num = indexOfTab(kind);
        if (num < 0) {
            return;
        }
        // Each call sets the panel's vertical flag, so the last item added decides the layout.
        interactive[num] = decoFlag;
        int num2 = 0;
        while (num2 < tabItems[num].length) {
            if (tabItems[num][num2] == null && itemTexts[num][num2] == null) {
                tabItems[num][num2] = item;
                itemTexts[num][num2] = text;
                itemIcons[num][num2] = displayMode;
                return;
            } else {
                num2++;
            }
        }
    }

    /**
     * 向标签页容器添加一个标签页。
     *
     * @param json 标签面板名称
     * @param pngId 位置与尺寸（x、y、宽、高）
     * @return 成功返回 true
     */
    public static boolean addTab(String json, short[] pngId) {
        // Duplicate names are rejected. The bounds array is kept by reference, while the width is
        // copied into tabWidths at this point. New panels start with kind 0, default style 23 and
        // arrow style 0.
        if (tabNames == null) {
            initPanels();
        }
        if (indexOfTab(json) >= 0) {
            return false;
        }
        int i = 0;
        while (i < tabNames.length) {
            if (tabNames[i] == null) {
                tabNames[i] = json;
                tabBounds[i] = pngId;
                // Each panel holds up to 20 items, and every per-item array has 20 entries.
                tabItems[i] = new short[20][];
                itemTexts[i] = new String[20];
                itemIcons[i] = new byte[20];
                itemPositions[i] = new short[20];
                itemKinds[i] = 0;
                defaultStyles[i] = 23;
                tabStyle[i] = 0;
                tabWidths[i] = pngId[2];
                interactive[i] = false;
                highlighted[i] = false;
                return true;
            } else {
                i++;
            }
        }
        // All 15 slots are in use, so the panel is not added.
        BaseUtil.println("添加标签面板缓冲区溢出！");
        return false;
    }

    public static int getItemWidth(int num, int num2) {
        // Items default to the width of image 1964, and kind 19 always uses that width. Kind 40
        // uses the background sprite width, kind 37 uses sprite 37 plus 4, image items use their
        // background sprite plus 3, and text items use the string width plus 3 but never less than
        // the default. For example, a default of 40 and a 25-pixel text give 40.
        int num3 = BaseRes.getResWidth(1964, 0);
        if (itemKinds[num] != 19) {
            if (itemKinds[num] == 40) {
                num3 = BaseRes.getResWidth(TipDialog.itemSprites[itemIcons[num][num2]][0], 0);
            } else if (itemKinds[num] == 37) {
                num3 = BaseRes.getResWidth(TipDialog.itemSprites[37][0], 0) + 4;
            } else if (tabItems[num][num2] != null) {
                num3 = BaseRes.getResWidth(TipDialog.itemSprites[itemIcons[num][num2]][0], 0) + 3;
            } else {
                int num4 = BasePaint.getStringWidth(itemTexts[num][num2]) + 3;
                if (num4 >= num3) {
                    num3 = num4;
                }
            }
        }
        return num3;
    }

    public static void initPanels() {
        // Every per-panel array has 15 slots, pendingIndex starts at -1, and the inertia sequence
        // holds 8 steps. shareArrays must run last so the aliases see these new arrays.
        tabNames = new String[15];
        tabBounds = new short[15][];
        tabItems = new short[15][][];
        itemTexts = new String[15][];
        selectedIndex = new byte[15];
        scrollOffset = new short[15];
        itemPositions = new short[15][];
        itemKinds = new byte[15];
        tabStyle = new byte[15];
        defaultStyles = new byte[15];
        BaseExt.getCurPatForm();
        pendingIndex = new byte[15];
        tabWidths = new short[15];
        itemIcons = new byte[15][];
        for (int i = 0; i < 15; i++) {
            pendingIndex[i] = -1;
        }
        interactive = new boolean[15];
        highlighted = new boolean[15];
        scrollSpeeds = new short[8];
        activeItem = -1;
        shareArrays();
    }

    /**
     * 从标签页容器中移除指定的标签页。
     *
     * @param str 标签面板名称
     */
    public static void removeTab(String str) {
        int num = indexOfTab(str);
        if (num >= 0) {
            // Frees the slot for reuse. Kind and default style are left as they are, but addTab
            // overwrites them.
            tabNames[num] = null;
            tabBounds[num] = null;
            tabItems[num] = null;
            itemTexts[num] = null;
            itemIcons[num] = null;
            selectedIndex[num] = 0;
            scrollOffset[num] = 0;
            itemPositions[num] = null;
            pendingIndex[num] = -1;
            tabWidths[num] = 0;
            tabStyle[num] = 0;
            interactive[num] = false;
            highlighted[num] = false;
        }
        // Inertia stops even when the name is unknown.
        activeItem = -1;
    }

    /**
     * Selects an item by index and scrolls the strip so the item is fully visible, using the same
     * strip edges as handleInput. The right edge is tested first, then the offset is clamped to at
     * least 0, and inertia stops.
     */
    public static void selectItem(String kind, int flags) {
        int num = indexOfTab(kind);
        if (num < 0) {
            return;
        }
        layoutItemsHorizontally(kind);
        int itemWidth = getItemWidth(num, flags);
        short num2 = tabBounds[num][0];
        int num3 = tabBounds[num][2];
        int num5 = BaseRes.getResWidth(presets[tabStyle[num]][1], 0);
        BaseRes.getResHeight(presets[tabStyle[num]][1], 0);
        if (itemKinds[num] == 37) {
            int num6 = BaseRes.getResWidth(8527, 0);
            BaseRes.getResHeight(8527, 0);
            num5 = num6;
        }
        boolean overflow = overflowsRight(num);
        num3 -= 4;
        int num8 = num3 - (overflow ? num5 * 2 : 0);
        int num7 = num2 + (overflow ? num5 : 0) + 2;
        selectedIndex[num] = (byte) flags;
        if (itemPositions[num][flags] + itemWidth - scrollOffset[num] > num7 + num8) {
            scrollOffset[num] = (short) (itemPositions[num][flags] + itemWidth - (num7 + num8));
        } else if (itemPositions[num][flags] - scrollOffset[num] < num7) {
            scrollOffset[num] = (short) (itemPositions[num][flags] - num7);
        }
        if (scrollOffset[num] < 0) {
            scrollOffset[num] = 0;
        }
        activeItem = -1;
    }

    /**
     * 判断标签页面板是否已水平滚动。
     */
    public static boolean isScrolled(int num) {
        return scrollOffset[num] > 0;
    }

    /**
     * 判断标签页面板是否有被隐藏的尾部项目。
     */
    public static boolean hasHiddenTail(int num) {
        // True when the last item's right edge, minus the offset, lies past the strip's right end,
        // with the strip narrowed by two arrow widths when overflowing. draw uses this to decide
        // whether to show the right arrow.
        int num2 = countItems(num);
        int num3 = scrollOffset[num];
        short num4 = tabBounds[num][0];
        int num6 = BaseRes.getResWidth(presets[tabStyle[num]][1], 0);
        BaseRes.getResHeight(presets[tabStyle[num]][1], 0);
        byte itemKinds = TabPanel.itemKinds[num];
        boolean overflow = overflowsRight(num);
        int num8 = tabWidths[num] - 4 - (overflow ? num6 * 2 : 0);
        int num7 = num4 + (overflow ? num6 : 0) + 2;
        return itemPositions[num][num2 - 1] + getItemWidth(num, num2 - 1) - num3 > num7 + num8;
    }

    /**
     * 根据标签名称查找对应的标签索引。
     */
    public static int indexOfTab(String str) {
        // Linear search over all slots that skips empty ones. str must be non-null because equals
        // is called on it.
        if (tabNames == null) {
            return -1;
        }
        int num = 0;
        while (num < tabNames.length) {
            if (tabNames[num] != null && str.equals(tabNames[num])) {
                return num;
            }
            num++;
        }
        return -1;
    }

    /**
     * 判断标签页面板内容是否溢出右侧。
     */
    public static boolean overflowsRight(int num) {
        // Ignores scrolling: it compares the last item's right edge, measured from the panel's x,
        // with the width minus 4. For example, x = 10, arrow 12 and three 60-pixel items end at
        // 202, which gives 192 > 186 for width 190.
        int num2 = countItems(num);
        int num3 = tabWidths[num] - 4;
        return itemPositions[num][num2 - 1] - tabBounds[num][0] + getItemWidth(num, num2 - 1) > num3;
    }

    /**
     * 获取标签页面板中当前选中项的索引。
     */
    public static int getSelectedIndex(String json) {
        // Unknown names give -1.
        int indexOfTab = indexOfTab(json);
        if (indexOfTab >= 0) {
            return selectedIndex[indexOfTab];
        }
        return -1;
    }

    /**
     * 获取标签页面板中分支项的总数。
     */
    public static int getItemCount(String json) {
        int indexOfTab = indexOfTab(json);
        if (indexOfTab < 0) {
            return 0;
        }
        int num = 0;
        short[][] array = tabItems[indexOfTab];
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null && itemTexts[indexOfTab][i] == null) {
                break;
            }
            num++;
        }
        return num;
    }

    /**
     * 按垂直方向布局标签项。
     *
     * @param json 标签面板名称
     */
    public static void layoutItemsVertically(String json) {
        short[] array2;
        int indexOfTab = indexOfTab(json);
        if (indexOfTab < 0) {
            return;
        }
        // Positions are computed only while slot 0 still reads zero, and are reused after that.
        // They are y + h*i, without the 5-pixel inset and 3-pixel gap that draw and handleInput
        // apply when they compute rows.
        if ((array2 = itemPositions[indexOfTab])[0] != 0) {
            return;
        }
        int itemCount = getItemCount(json);
        short item1 = tabBounds[indexOfTab][1];
        for (int i = 0; i < itemCount; i++) {
            int itemWidth0 = getItemIconWidth(indexOfTab, i);
            itemPositions[indexOfTab][i] = (short) (itemWidth0 * i + item1);
        }
    }

    /**
     * 按水平方向布局标签项。
     *
     * @param kind 标签面板名称
     */
    public static void layoutItemsHorizontally(String kind) {
        int num = indexOfTab(kind);
        if (num < 0) {
            return;
        }
        // Positions are computed only while slot 0 still reads zero, so items added after the
        // first layout are not placed.
        if (itemPositions[num][0] != 0) {
            return;
        }
        int itemCount = getItemCount(kind);
        short num2 = tabBounds[num][0];
        int num3 = BaseRes.getResWidth(presets[tabStyle[num]][1], 0);
        BaseRes.getResHeight(presets[tabStyle[num]][1], 0);
        if (itemKinds[num] == 37) {
            int num4 = BaseRes.getResWidth(8527, 0);
            BaseRes.getResHeight(8527, 0);
            num3 = num4;
        }
        // Items are packed with no gap, starting one arrow width right of x. For example, x = 10,
        // arrow 12 and widths 40 and 60 give 22 and 62.
        int num5 = num2 + num3;
        for (int i = 0; i < itemCount; i++) {
            int itemWidth = getItemWidth(num, i);
            itemPositions[num][i] = (short) num5;
            num5 += itemWidth;
        }
    }

    /*
     * Some pages fill and read the panel arrays directly under these names; they are the same
     * arrays as above and are shared again whenever initPanels allocates them.
     */
    public static String[] tabKeys;
    public static short[][] bounds;
    public static short[][][] itemBounds;
    public static short[][][] customItemIds;
    public static byte[][] itemFlags;
    public static byte[][] itemIds;
    public static short[][] itemValues;
    public static short[][] itemX;
    public static boolean[] scrollFlags;
    public static boolean[] pressFlags;
    public static byte[] styleIndex;
    public static short[][] styleImages;
    public static short[] visibleWidth;
    public static byte[] itemType;

    /**
     * itemBounds and customItemIds both refer to tabItems, and itemFlags and itemIds both refer to
     * itemIcons. A write through any alias therefore changes the primary array. styleImages refers
     * to presets.
     */
    public static void shareArrays() {
        tabKeys = tabNames;
        bounds = tabBounds;
        itemBounds = customItemIds = tabItems;
        itemFlags = itemIds = itemIcons;
        itemValues = itemX = itemPositions;
        scrollFlags = interactive;
        pressFlags = highlighted;
        styleIndex = tabStyle;
        styleImages = presets;
        visibleWidth = tabWidths;
        itemType = itemKinds;
    }

    public static void init() {
        initPanels();
    }

    public static void clear() {
        reset();
    }

    /**
     * Returns handleInput's result: 0 when handled, -1 for an unknown panel.
     */
    public static int update(String kind, int touchFlags) {
        return handleInput(kind, touchFlags);
    }

    public static int getSelected(String kind) {
        return getSelectedIndex(kind);
    }

    public static int getSelectedTab(String kind) {
        return getSelectedIndex(kind);
    }

    public static int selected(String kind) {
        return getSelectedIndex(kind);
    }

    public static int selectedTab(String kind) {
        return getSelectedIndex(kind);
    }

    public static void selectTab(String kind, int index) {
        selectItem(kind, index);
    }

    public static void select(String kind, int index) {
        selectItem(kind, index);
    }

    public static void setSelectedIndex(String kind, int index) {
        selectItem(kind, index);
    }

    public static boolean canScrollLeft(int num) {
        return isScrolled(num);
    }

    public static boolean canScrollRight(int num) {
        return hasHiddenTail(num);
    }

    public static boolean create(String kind, short[] bounds) {
        return addTab(kind, bounds);
    }

    /**
     * Creates the panel with all-zero bounds, so its width is 0 until setBounds is called.
     */
    public static boolean create(String kind) {
        return addTab(kind, new short[4]);
    }

    /**
     * Creates the panel when it is missing. Otherwise it replaces the bounds and width but leaves
     * itemPositions as they are.
     */
    public static boolean setBounds(String kind, short[] bounds) {
        int num = indexOfTab(kind);
        if (num < 0) {
            return addTab(kind, bounds);
        }
        tabBounds[num] = bounds;
        tabWidths[num] = bounds[2];
        return true;
    }

    public static boolean setRect(String kind, short[] bounds) {
        return setBounds(kind, bounds);
    }

    public static void remove(String kind) {
        removeTab(kind);
    }

    public static void removePanel(String kind) {
        removeTab(kind);
    }

    public static void paint(String kind) {
        draw(kind);
    }

    public static void addItem(String kind, short[] item, String text, boolean decoFlag, byte displayMode) {
        addItemWithMode(kind, item, text, decoFlag, displayMode);
    }

    /**
     * Adds an item to an existing panel and does not create one.
     */
    public static void addTab(String kind, short[] item, String text) {
        addItem(kind, item, text);
    }

    /**
     * Adds an item with an explicit style and vertical flag to an existing panel.
     */
    public static void addTab(String kind, short[] item, String text, boolean decoFlag, byte displayMode) {
        addItemWithMode(kind, item, text, decoFlag, displayMode);
    }

    // Drops one panel before it is created again.
    public static void reset(String kind) {
        removeTab(kind);
    }
}
