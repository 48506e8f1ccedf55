/*
 * Short names for LayoutHelper's text, arithmetic and drawing calls, each forwarding its arguments
 * in the order received and returning LayoutHelper's result as is. No state is kept and no call
 * order is needed. Methods taking a StringBuilder hand over the caller's own builder, so any
 * change LayoutHelper makes to it is still there after the call.
 */
package common.app.ui.util;

import app.text.LayoutHelper;

/**
 * Small drawing and layout helpers for the battle menu. The shared arithmetic and drawing live in
 * LayoutHelper.
 */
public class DrawHelper {

    /**
     * Returns the String LayoutHelper makes, not the builder; the caller still holds sb, with
     * whatever LayoutHelper did to it.
     */
    public static String appendNumbered(int index, int step, StringBuilder sb, String suffix) {
        return LayoutHelper.appendSumTextBuilder(index, step, sb, suffix);
    }

    public static String appendQuotient(long num, long den, StringBuilder sb) {
        return LayoutHelper.appendQuotientText(num, den, sb);
    }

    public static String appendLocalized(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    /**
     * Takes a resource id and index where ScriptHelper.centerOffset takes a size, and it calls a
     * different helper, so the two are not interchangeable.
     */
    public static int centerOffset(int resId, int resIndex, int total, int div, int base) {
        return LayoutHelper.quotientWidthOffset(resId, resIndex, total, div, base);
    }

    public static StringBuilder drawResNewBuilder(int total, int size, int div, int base, int resId, int x, int resIndex) {
        return LayoutHelper.drawPngAndBuilder(total, size, div, base, resId, x, resIndex);
    }

    /**
     * Same helper and argument order as Outline.drawCentered and Outlines.drawCenteredPng.
     */
    public static void drawResVCentered(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        LayoutHelper.drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    /**
     * Same helper and argument order as Outlines.drawRowText.
     */
    public static void drawTextVCentered(int total, int size, int div, int base, int color, String text, int x, int anchor) {
        LayoutHelper.drawTextInBar(total, size, div, base, color, text, x, anchor);
    }

    public static StringBuilder newBuilder(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static int nextColumnX(int width, int gap, int count, int x) {
        return LayoutHelper.productSumPlus(width, gap, count, x);
    }

    public static void placeGroupItem(int top, int height, int off, int itemHeight, String group, String item, int x) {
        LayoutHelper.addGroupItemAt(top, height, off, itemHeight, group, item, x);
    }

    /**
     * Takes the same four ints as sum but goes to bottomAlign, not sumOfFour, so rowTop and sum
     * give different results.
     */
    public static int rowTop(int top, int height, int off, int size) {
        return LayoutHelper.bottomAlign(top, height, off, size);
    }

    public static int sum(int a, int b, int c, int d) {
        return LayoutHelper.sumOfFour(a, b, c, d);
    }

    /**
     * lines comes first here. Outline.textTop starts with total and calls a different helper, so
     * the two are not interchangeable.
     */
    public static int textTop(int lines, int total, int div, int base) {
        return LayoutHelper.remainderFontHeightQuotient(lines, total, div, base);
    }

    public static int halfCenter(int total, int div, int base) {
        return LayoutHelper.addQuotient(total, div, base);
    }
}
