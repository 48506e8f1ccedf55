/*
 * Shared static settings for the chat menu, set when the class loads: size limits 10 pixels inside
 * the screen, a 5 by 5 grid and the menu ID.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseUtil;

public class ChatMenuConfig {
    public static String[] chatNames;
    public static String chatCurrent;
    public static int chatCount;
    public static int chatMaxWidth = BaseUtil.getScreenW()-10;
    public static int chatMaxHeight = BaseUtil.getScreenH()-10;
    public static int chatRows = 5;
    public static int chatCols = 5;
    public static String chatMenuName = "chatMenu";//菜单的ID
}
