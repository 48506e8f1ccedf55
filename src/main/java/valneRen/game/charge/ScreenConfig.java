/*
 * Caches the screen width and height when the class loads and derives marginX as screenW * 5 /
 * 240, rounded down, so a 240-pixel-wide screen gives a margin of 5.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.TipDialog;

public class ScreenConfig {
    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    public static int marginX;

    static {
        int layout = TipDialog.layoutW;
        marginX = (screenW * 5) / 240;
        int marginY = (screenH * 5) / 320;
        TipDialog.getItemHeight(8);
        BasePaint.getFontHeight();
    }

    public static void refreshLayout() {
    }

    public static void releaseLayout() {
    }
}
