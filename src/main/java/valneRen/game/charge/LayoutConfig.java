/*
 * Caches the screen size and a horizontal margin once, when the class is first loaded; the other
 * calls in the static block keep none of their results.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.TipDialog;

public class LayoutConfig {
    public static String blank = " ";
    public static int screenW;
    public static int screenH;
    public static int marginX;

    static {
        BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        TipDialog.getItemHeight(1);
        TipDialog.getItemHeight(2);
        TipDialog.getItemHeight(8);
        BasePaint.getFontHeight();
        screenW = BaseUtil.getScreenW();
        screenH = BaseUtil.getScreenH();
        BasePaint.getFontHeight();
        // Gives 5 pixels per 240 of width, rounded down, so a 320-wide screen gives 6.
        marginX = screenW * 5 / 240;
        int marginY = screenH * 5 / 320;
        TipDialog.getItemHeight(8);
        BasePaint.getFontHeight();
    }
}
