/*
 * Exposes touch, key and text-entry state to script code, mostly by delegating to static
 * MainCanvas accessors. While MainCanvas reports the clear state, the pointer queries return -1 or
 * false. Text boxes are shown with showText, stored in a Hashtable keyed by their initial text,
 * and read back with getText under that same string. Keys are removed with clearText.
 */
package scriptAPI.baseAPI;

import android.text.InputType;
import android.view.View;

import engineBase.graphics.GraphicsManager;
import engineBase.util.Text;

import java.util.Hashtable;

import main.MainCanvas;
import main.MainMIDlet;

/**
 * 输入设备
 *
 */
public class BaseInput {
    //输入法类型
    public static final byte INPUT_ANY = 0;   //支持所有字符
    public static final byte INPUT_DIGIT = 1;   //数字输入
    public static final byte INPUT_EN = 2;   //英文输入
    public static final byte INPUT_CN = 4;   //中文输入

    public static final byte INPUT_EMAIL = 16;

    /**
     * Keyed by the initial text passed to showText, so two boxes with the same initial text
     * replace each other.
     */
    public static Hashtable<String,Text> text = new Hashtable<String, Text>();

    /**
     * 返回触屏点的x位置
     */
    public static int getPointX() {
        // In the clear state every pointer query reports no touch: -1 for coordinates, false for
        // actions.
        if (MainCanvas.isClearState()) {
            return -1;
        }
        return MainCanvas.getPointX();
    }

    /**
     * 返回触屏点的y位置
     */
    public static int getPointY() {
        if (MainCanvas.isClearState()) {
            return -1;
        }
        return MainCanvas.getPointY();
    }


    /**
     * 不支持鼠标，固定返回-1
     */
    public static int getMouseX() {
        return -1;
    }

    /**
     * 不支持鼠标，固定返回-1
     */
    public static int getMouseY() {
        return -1;
    }


    /**
     * 不支持鼠标滚轮，固定返回0
     */
    public static int getMouseWheelPos() {
        return 0;
    }


    public static boolean isRepeatedKeyPressed(int keyCode) {
        return MainCanvas.isRepeatedKeyPressedAction(keyCode);
    }
    public static boolean isSingleKeyPressed(int keyCode) {
        return MainCanvas.isSingleKeyPressedAction(keyCode);
    }
    public static boolean isSteadyKeyPressed(int keyCode) {
        return MainCanvas.isSteadyKeyPressedAction(keyCode);
    }
    public static boolean isPointAction(int type, int x, int y, int w, int h) {
        if (MainCanvas.isClearState()) {
            return false;
        }
        // Passes type unchanged, unlike isPointerAction.
        return MainCanvas.isPointerAction((byte) type, x, y, w, h);
    }

    public static boolean isPointerAction(int type, int x, int y, int w, int h) {
        if (MainCanvas.isClearState()) {
            return false;
        }

        if (type == 1) {
            // Type 1 is widened to 9 by setting bit 8; all other types pass through unchanged.
            type |= 8;
        }
        return MainCanvas.isPointerAction((byte) type, x, y, w, h);
    }

    /**
     * 清除按键行为和输入行为
     */
    public static void clearState() {
        MainCanvas.clearStat();
    }

    /**
     * 重置触屏状态
     */
    public static void resetPointer() {
        MainCanvas.resetPointer();
    }

    /**
     * 返回触屏松开点和按下点的位置 {松开x, 松开y, 按下x, 按下y}
     */
    public static int[] getPointReleasePos() {
        int[] res = new int[4];
        res[0] = MainCanvas.getPointReleasePosX();
        res[1] = MainCanvas.getPointReleasePosY();
        res[2] = MainCanvas.getTempPointStartPosX();
        res[3] = MainCanvas.getTempPointStartPosY();
        //reset一下
        MainCanvas.setPointReleasePosX(-1);
        MainCanvas.setPointReleasePosY(-1);
        // The saved press position is cleared only when no press is active (start x is -1), so it
        // survives while a finger is still down.
        if (MainCanvas.getPointStartPosX() == -1) {
            MainCanvas.setTempPointStartPosX(-1);
            MainCanvas.setTempPointStartPosY(-1);
        }
        // The reset above still runs in the clear state; only the returned values are masked to
        // -1.
        if (MainCanvas.isClearState()) {
            res[0] = -1;
            res[1] = -1;
            res[2] = -1;
            res[3] = -1;
        }

        return res;
    }



    /**
     *  显示输入框
     * @param inputType 输入框类型
     * @param text 文本
     * @param sysInstruction 系统提示
     * @param scriptInstruction Scrip代码指令
     * @param maxChar 最大长度
     * @param row 行数
     * @param x X坐标
     * @param y 文本框的Y坐标
     * @param isPwdStyle 是否是加密模式
     */
    public static void showText( int inputType, String text ,String sysInstruction, String scriptInstruction , int maxChar , int row , int x , int y , boolean isPwdStyle){
        // Only INPUT_ANY shows a box; every other input type is ignored and nothing appears.
        if(inputType == INPUT_ANY){
            showText(text, sysInstruction, scriptInstruction , maxChar , row, x ,y ,isPwdStyle);
        }
    }

    /**
     *  显示输入框
     * @param text 文本
     * @param sysInstruction 系统提示
     * @param scriptInstruction Scrip代码指令
     * @param maxChar 最大长度
     * @param x X坐标
     * @param y 文本框的Y坐标
     * @param isPwdStyle 是否是加密模式
     */
    public static void showText( String text, String sysInstruction, String scriptInstruction , int maxChar , int row , int x , int y , boolean isPwdStyle){
        MainCanvas mainCanvas = MainCanvas.getInstance();
        View view = mainCanvas.getView();
        // With graphics type 0 the box attaches to MainMIDlet.linear instead of the canvas view.
        if(GraphicsManager.getType() == 0){
            view = MainMIDlet.linear;
        }

        Text text1 = new Text(mainCanvas.getContext(), view, text,  sysInstruction,scriptInstruction,maxChar );
        if(isPwdStyle){
            // Sets the input type on the static Text.text field, not on text1 directly.
            Text.text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        BaseInput.text.put(text, text1);
    }

    public static String getText( String text) {
        if (!BaseInput.text.containsKey(text)) {
            // An unknown key returns an empty string rather than null.
            return "";
        }
        Text text1 =  BaseInput.text.get(text);
        return text1.getText(text);
    }
    public static String getText( String text, String flag) {
        if (!BaseInput.text.containsKey(text)) {
            return "";
        }
        Text text1 =  BaseInput.text.get(text);
        // flag is ignored; this behaves exactly like the one-argument overload.
        return text1.getText(text);
    }
    public static void clearKeyEvent() {
        MainCanvas.clearKeyEvent();
    }
    public static void clearText(){
        BaseInput.text.clear();
    }
    public static void clearText( String text){
        BaseInput.text.remove(text);
    }
}
