/*
 * Forwards to five LayoutHelper string and sum calls with arguments unchanged, keeping no state
 * and needing no call order.
 */
package common.text.util.helper;

import app.text.LayoutHelper;

/**
 * Small string helpers for the register page. The shared string building lives in LayoutHelper.
 */
public class StringHelper {

    /**
     * The caller's builder is handed over, so anything LayoutHelper adds stays in it; the returned
     * String is LayoutHelper's.
     */
    public static String appendAll(StringBuilder sb, String a, String b, String c) {
        return LayoutHelper.appendTextTriple(sb, a, b, c);
    }

    public static StringBuilder builderOf(String a, String b) {
        return LayoutHelper.newBuilderTextPair(a, b);
    }

    public static String concat(String a, String b) {
        return LayoutHelper.concatText(a, b);
    }

    public static StringBuilder newBuilder(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static int sum(int a, int b, int c, int d) {
        return LayoutHelper.sumOfFour(a, b, c, d);
    }
}
