/*
 * Static helpers that forward their arguments, in the same order, to one LayoutHelper method each
 * and return its result unchanged. They keep no state.
 */
package outline.shared.helper.calc;

import app.text.LayoutHelper;

/**
 * Small layout helpers for the battle scene. The shared arithmetic lives in LayoutHelper.
 */
public class ScreenUtil {

    /**
     * Height from y to gap above the bottom of the area. For example, 40 + 300 - 100 - 5 gives
     * 235.
     */
    public static int spanBetween(int top, int height, int y, int gap) {
        return LayoutHelper.sumDiffSimple(top, height, y, gap);
    }

    /**
     * What is left of total after count rows of size, shifted by off.
     */
    public static int splitLength(int size, int count, int total, int off) {
        return LayoutHelper.differenceProductSum(size, count, total, off);
    }
}
