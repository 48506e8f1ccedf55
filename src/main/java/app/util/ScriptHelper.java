/*
 * Each method forwards its arguments to one LayoutHelper method, unchanged and in the same order.
 * Nothing is stored and no call order is needed, so every result and side effect comes from
 * LayoutHelper.
 */
package app.util;

import app.text.LayoutHelper;

/**
 * Small helpers for the role panel: layout numbers, indexed names and short requests. The shared
 * helpers live in LayoutHelper.
 */
public class ScriptHelper {

    public static int centerOffset(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    public static String indexedName(String key, String sep, int index) {
        return LayoutHelper.concatTextInt(key, sep, index);
    }

    public static int offsetBy(int a, int b, int c, int d) {
        return LayoutHelper.sumOfFour(a, b, c, d);
    }

    public static void sendRequest(String openWriter, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.openWriteAndSend(openWriter, flushWriter, closeWriter, msgType);
    }
}
