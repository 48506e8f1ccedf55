/*
 * Every method passes its arguments in the same order to one LayoutHelper method, so a change to
 * the layout arithmetic belongs there; columnOffset and spacing use the same helpers as the clan
 * page's offset and gap.
 */
package support.math.outline.shared;

import app.text.LayoutHelper;

/**
 * Small layout helpers for the mail page. The shared arithmetic lives in LayoutHelper.
 */
public class Arith {

    public static int addHeight(int kind, int y, int gap) {
        return LayoutHelper.offsetBelowButton(kind, y, gap);
    }

    public static int subtractHeight(int kind, int height, int off) {
        return LayoutHelper.heightAboveButton(kind, height, off);
    }

    public static int columnOffset(int spacing, int count, int x, int width) {
        return LayoutHelper.productSumPair(spacing, count, x, width);
    }

    public static int secondColumnX(int x, int a, int width, int gap, int b) {
        return LayoutHelper.sumFive(x, a, width, gap, b);
    }

    public static int spacing(int size, int count, int total, int parts) {
        return LayoutHelper.quotientDiffProduct(size, count, total, parts);
    }

    /**
     * Two columns of width + gap right of x, plus off. For example, (60 + 5) * 2 + 20 + 10 gives
     * 160.
     */
    public static int thirdColumnX(int width, int gap, int count, int x, int off) {
        return LayoutHelper.productSumOffset(width, gap, count, x, off);
    }
}
