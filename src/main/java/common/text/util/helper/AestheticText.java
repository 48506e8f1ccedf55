/*
 * Forwards each argument unchanged to one of three LayoutHelper methods and keeps no state.
 */
package common.text.util.helper;

import app.text.LayoutHelper;

/**
 * Small text and menu helpers for the clan page. The shared helpers live in LayoutHelper.
 */
public class AestheticText {

    public static void openEntryMenu(String menu, int off, String countMenu) {
        LayoutHelper.focusMenu(menu, off, countMenu);
    }

    public static String replaceAndTrim(String text, int len, int start) {
        return LayoutHelper.substringFromEnd(text, len, start);
    }

    /**
     * Same helper and argument order as Outline.showPlayerInfo.
     */
    public static void requestPlayerInfo(long role, String name, int id, String tag, String[][] sub) {
        LayoutHelper.sendFormattedNotice(role, name, id, tag, sub);
    }
}
