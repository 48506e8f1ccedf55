/*
 * Each static method forwards its arguments, in the same order, to one LayoutHelper method and
 * returns that result; nothing is stored between calls. The pairs centerResX/centerResY and
 * offsetIndex/pageIndex take the same kinds of arguments but reach different helpers, so swapping
 * one for its twin changes the result.
 */
package compat.util.arith.ops;

import app.text.LayoutHelper;

/**
 * Small layout and paging helpers for the register page. The shared arithmetic lives in
 * LayoutHelper.
 */
public class Calc {

    /**
     * The list string is passed along as it is, with no check here for null or for index being in
     * range.
     */
    public static int addRowNext(int height, int gap, String list, int index, int step) {
        return LayoutHelper.addRowAndNext(height, gap, list, index, step);
    }

    public static String appendNumber(int value, int step, StringBuilder sb, String suffix) {
        return LayoutHelper.appendSumTextBuilder(value, step, sb, suffix);
    }

    public static int bottomEdge(int top, int height, int size, int off) {
        return LayoutHelper.alignEnd(top, height, size, off);
    }

    public static int centerIn(int total, int size, int div, int off, int base) {
        return LayoutHelper.quotientSumPlus(total, size, div, off, base);
    }

    /**
     * Differs from centerResY only in calling the width variant of the helper, not the height one.
     */
    public static int centerResX(int resId, int resIndex, int total, int div) {
        return LayoutHelper.centerByWidth(resId, resIndex, total, div);
    }

    public static int centerResY(int resId, int resIndex, int total, int div) {
        return LayoutHelper.centerByHeight(resId, resIndex, total, div);
    }

    public static String cutEnd(String text, int len, int start) {
        return LayoutHelper.substringFromEnd(text, len, start);
    }

    public static int offsetIndex(int page, int shift, int size, int item) {
        return LayoutHelper.productSumPlus(page, shift, size, item);
    }

    /**
     * Uses LayoutHelper.pageIndex, whereas offsetIndex uses productSumPlus with arguments of the
     * same shape.
     */
    public static int pageIndex(int page, int first, int size, int item) {
        return LayoutHelper.pageIndex(page, first, size, item);
    }

    public static int rightOfCenter(int size, int div, int center, int gap) {
        return LayoutHelper.quotientSumAll(size, div, center, gap);
    }
}
