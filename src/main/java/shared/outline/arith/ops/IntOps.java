/*
 * Each method passes its arguments unchanged, in its own order, to one LayoutHelper method, except
 * reduce, which computes directly; the order differs between bottomAlign and bottomAlignBy, so
 * callers must match each.
 */
package shared.outline.arith.ops;

import app.text.LayoutHelper;

/**
 * Small layout helpers for the clan page. The shared arithmetic lives in LayoutHelper.
 */
public class IntOps {

    public static int bottomAlign(int top, int height, int off, int size) {
        return LayoutHelper.bottomAlign(top, height, off, size);
    }

    public static int bottomAlignBy(int top, int height, int size, int off) {
        return LayoutHelper.alignEnd(top, height, size, off);
    }

    public static int gap(int size, int count, int total, int parts) {
        return LayoutHelper.quotientDiffProduct(size, count, total, parts);
    }

    public static int offset(int gap, int count, int x, int width) {
        return LayoutHelper.productSumPair(gap, count, x, width);
    }

    public static int reduce(int top, int bottom, int total) {
        // reduce(10, 20, 100) gives 70, the space left after a top and a bottom margin.
        return total - top - bottom;
    }
}
