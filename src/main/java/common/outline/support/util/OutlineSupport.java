/*
 * Names for LayoutHelper's arithmetic, string building and drawing calls. Every method forwards
 * its arguments unchanged and returns LayoutHelper's result as is. Nothing is stored between calls
 * and no call order is needed. Several methods reach the same helpers as methods in Outline and
 * LayoutMath, so a change in LayoutHelper moves them together.
 */
package common.outline.support.util;

import app.text.LayoutHelper;

/**
 * Small static helpers for the battle scene and the fief pages: layout numbers, strings built
 * from parts and drawing at a place. The shared arithmetic and drawing live in LayoutHelper.
 */
public class OutlineSupport {

    public static int alignBottomY(int resId, int resIndex, int base, int gap) {
        return LayoutHelper.aboveResY(resId, resIndex, base, gap);
    }

    public static String appendText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    /**
     * Appends the number formatted for display.
     */
    public static String appendLong(long value, StringBuilder sb) {
        // The value comes before the builder. The builder is the caller's own, so what
        // LayoutHelper does to it stays visible after the call.
        return LayoutHelper.appendLongText(value, sb);
    }

    public static StringBuilder builderOf(String a, String b) {
        return LayoutHelper.newBuilderTextPair(a, b);
    }

    public static StringBuilder newBuilder(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static int centeredTextX(String text, int total, int div, int base) {
        return LayoutHelper.textWidthQuotientOffset(text, total, div, base);
    }

    public static String concat(String a, String b) {
        return LayoutHelper.concatText(a, b);
    }

    public static int diffPlusOffset(int base, int a, int b, int c) {
        return LayoutHelper.differenceSum(base, a, b, c);
    }

    public static int drawPngAndOffset(int y, int dy, int resId, int x, int resIndex, int base, int off) {
        return LayoutHelper.drawPngSumReturn(y, dy, resId, x, resIndex, base, off);
    }

    /**
     * Same helper as Outline.drawPngOffset and Outline.drawResCentered.
     */
    public static void drawPngMidY(int total, int size, int div, int base, int resId, int x, int resIndex) {
        LayoutHelper.drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    /**
     * Same helper as Outline.drawTextCenteredY.
     */
    public static void drawStringMidY(int total, int div, int base, String text, int x, int anchor) {
        LayoutHelper.drawTextFontOffset(total, div, base, text, x, anchor);
    }

    public static void drawStringSumY(int a, int b, int c, String text, int x, int anchor) {
        LayoutHelper.drawTextSum(a, b, c, text, x, anchor);
    }

    /**
     * Same helper as LayoutMath.halfGapPlus and Outline.center, so all of them agree for the same
     * arguments.
     */
    public static int halfGapPlus(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    /**
     * Space left after padding on count sides. For example, 200 - 10 * 2 - 5 gives 175.
     */
    public static int minusTimesPlus(int pad, int count, int total, int off) {
        // LayoutMath.alignRight reaches this helper with size in the first position, so its own
        // parameter order differs from this one.
        return LayoutHelper.differenceProductSum(pad, count, total, off);
    }

    public static void placeAndDrawSprite(String name, int x, String nameY, int y, String nameRun, String nameDraw, int layer) {
        LayoutHelper.setSpriteAndDraw(name, x, nameY, y, nameRun, nameDraw, layer);
    }

    public static int sum4(int a, int b, int c, int d) {
        return LayoutHelper.sumOfFour(a, b, c, d);
    }

    public static int sum5(int a, int b, int c, int d, int e) {
        return LayoutHelper.sumFive(a, b, c, d, e);
    }

    /**
     * Same helper as Outline.farEdge and LayoutMath.remaining, even though the names differ.
     */
    public static int sumMinusPlus(int start, int length, int size, int off) {
        return LayoutHelper.alignEnd(start, length, size, off);
    }

    /**
     * Draws the png centred in total and returns the next index.
     */
    public static int drawPngMidYAndStep(int total, int size, int div, int base, int resId, int x, int resIndex, int index, int step) {
        // Returns whatever drawTile computes from index and step; nothing here advances index
        // itself.
        return LayoutHelper.drawTile(total, size, div, base, resId, x, resIndex, index, step);
    }
}
