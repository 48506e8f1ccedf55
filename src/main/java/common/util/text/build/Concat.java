/*
 * Each static method passes its arguments, unchanged and in the same order, to one LayoutHelper
 * method and returns that method's result. The class keeps no state, so the methods can be called
 * in any order and from anywhere.
 */
package common.util.text.build;

import app.text.LayoutHelper;

/**
 * Small string and layout helpers for the battle flow. The shared helpers live in LayoutHelper.
 */
public class Concat {

    public static String appendText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    /**
     * Forwards to LayoutHelper.quotientSumSimple; the parameter names here are the only
     * description of the four values.
     */
    public static int centered(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    public static String concat(String a, String b) {
        return LayoutHelper.concatText(a, b);
    }

    public static StringBuilder newBuilder(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static String appendToString(StringBuilder sb, int value, String suffix) {
        return LayoutHelper.appendIntText(sb, value, suffix);
    }

    /**
     * Height left between top and bottom after a margin and a gap. For example, 300 - 40 - 5 -
     * 100 gives 155.
     */
    public static int remaining(int bottom, int margin, int gap, int top) {
        return LayoutHelper.differenceSumMinusAll(bottom, margin, gap, top);
    }
}
