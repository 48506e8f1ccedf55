/*
 * Static helpers: each forwards its arguments, in the same order, to one LayoutHelper method and
 * returns what that method returns. Null builders or null text behave however LayoutHelper handles
 * them.
 */
package outline.text.common.util;

import app.text.LayoutHelper;

/**
 * Small static helpers for the role panel: strings built from parts and rows of text. The shared
 * string building and drawing live in LayoutHelper.
 */
public class StringOutline {

    public static String appendIntAndText(StringBuilder sb, int value, String suffix) {
        return LayoutHelper.appendIntText(sb, value, suffix);
    }

    public static String appendTextAndInt(StringBuilder sb, String text, int value) {
        return LayoutHelper.appendTextInt(sb, text, value);
    }

    /**
     * The builder comes fourth here, while the other append helpers take it first.
     */
    public static String appendTextWithSuffix(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        return LayoutHelper.appendTextPair(sb, a, b);
    }

    public static StringBuilder builderOf(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static String concatInt(String text, int value) {
        return LayoutHelper.concatStringInt(text, value);
    }

    public static String joinInts(int a, String sep, int b) {
        return LayoutHelper.concatThree(a, sep, b);
    }

    /**
     * Draws text at y + height + gap and returns that y.
     */
    public static int drawNextRow(int y, int height, int gap, String text, int x, int anchor) {
        // Feeding the returned y into the next call stacks rows. With y 100, height 20 and gap 4
        // the text is drawn at 124, and 124 is returned.
        return LayoutHelper.drawTextSumReturn(y, height, gap, text, x, anchor);
    }

    public static int rowBase(int a, int b, int c, int d) {
        return LayoutHelper.sumOfFour(a, b, c, d);
    }

    public static int offsetRow(int gap, int div, int base) {
        return LayoutHelper.addQuotient(gap, div, base);
    }
}
