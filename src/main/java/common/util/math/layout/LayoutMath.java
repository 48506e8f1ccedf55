/*
 * Gives layout numbers and item placement, mostly by forwarding to LayoutHelper. placeStacked is
 * the exception: it computes its own y and adds the item directly through MenuStore.
 */
package common.util.math.layout;

import app.text.LayoutHelper;

import valneRen.game.dispatch.MenuStore;

/**
 * Small layout helpers for the clan and mail pages. The shared arithmetic lives in LayoutHelper.
 */
public class LayoutMath {

    /**
     * Start of count items of size placed at the right end of total. For example, 300 - 60 * 2 +
     * 10 gives 190.
     */
    public static int alignRight(int total, int size, int count, int base) {
        // The arguments are reordered to size, count, total, base because the helper takes them in
        // that order.
        return LayoutHelper.differenceProductSum(size, count, total, base);
    }

    public static int centerX(int kind, int total, int div, int base) {
        return LayoutHelper.centerButtonX(kind, total, div, base);
    }

    public static int gap(int size, int count, int total, int parts) {
        return LayoutHelper.quotientDiffProduct(size, count, total, parts);
    }

    public static int halfGapPlus(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    public static void placeAbove(int kind, int bottom, String menu, String item, int x) {
        LayoutHelper.placeItem(kind, bottom, menu, item, x);
    }

    public static void placeStacked(int height, int count, int top, String menu, String item, int x) {
        // Items sit height apart, counted from top: height 40, count 3 and top 20 put the item at
        // y 140.
        MenuStore.addPositionedItem(menu, item, x, height * count + top);
    }

    public static int remaining(int height, int a, int used, int off) {
        return LayoutHelper.alignEnd(height, a, used, off);
    }

    /**
     * Same arithmetic as Outline.innerHeight: 300 - 20 - 30 gives 250, and nothing stops a
     * negative result.
     */
    public static int subtractBoth(int top, int bottom, int total) {
        return total - top - bottom;
    }

    public static int sumMinus(int a, int b, int c, int d) {
        return LayoutHelper.sumMinusDiff(a, b, c, d);
    }
}
