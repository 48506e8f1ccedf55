/*
 * Shows a modal timer panel over a dimmed screen, with a title, a framed body text, two lines
 * built from ElapsedTimer fields, and one touch button. init (or setupPanel) loads the texts,
 * stores the caller's version and sets mode 0. drawPanel and update then run each frame and read
 * boxLayout, panel and buttonRect, which must be assigned first. update turns a completed touch on
 * the button into a result code that depends on mode and version.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.data.ElapsedTimer;
import valneRen.data.LocalizedText;

public class TimePanel {

    // === 静态字段 ===
    public static String[] menuItems = new String[0];
    public static int[] panel;
    public static String str = "";
    public static String str2 = "";
    public static String str3 = "";
    public static String bodyText = "";
    public static int version;
    /**
     * Read by drawPanel as x, y, width and height of the text box.
     */
    public static short[] boxLayout;
    /**
     * update reads entries 0 to 3 as the touch area; drawPanel passes entries 0, 1, 4 and 2 to
     * drawOption.
     */
    public static int[] buttonRect;
    public static int buttonstate;
    /**
     * Mode 1 shows a countdown and changes update's result; any other value shows the current
     * fields.
     */
    public static int mode = -1;
    public static int startMinute;

    // === 初始化 ===
    public static int init(int param) {
        // Stored for update, which returns 2 instead of 1 when this is 1 in mode 1.
        version = param;
        str = LocalizedText.getText(3120, "", null);
        str2 = LocalizedText.getText(3121, "", null);
        str3 = LocalizedText.getText(3122, "", null);
        bodyText = LocalizedText.getText(3123, "", null);
        menuItems = new String[]{str, str2, str3};
        long time = ElapsedTimer.getElapsedTime();
        BaseUtil.getField(time, 11);
        startMinute = BaseUtil.getField(time, 12);
        // init always resets the panel to mode 0 and always returns 0.
        mode = 0;
        return 0;
    }

    public static void setupPanel(int param) {
        init(param);
    }

    // === 绘制计时板 ===
    public static void drawPanel() {
        // 半透明背景
        BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());

        // 文本与布局
        String title = LocalizedText.getText(3113, "", null);
        int fontH = BasePaint.getFontHeight();
        int rectX = boxLayout[0];
        int rectY = boxLayout[1];
        int rectW = boxLayout[2];
        int rectH = boxLayout[3];

        // 标题图片 + 标题文字
        BaseRes.drawPng(10406, panel[0], panel[1], 0);
        int strW = BasePaint.getStringWidth(title);
        int drawX = LayoutHelper.quotientSumSimple(panel[2], strW, 2, panel[0]);
        // The title is centred vertically in the band between the panel top and the text box top.
        int drawY = panel[1] + (rectY - panel[1] - fontH) / 2;
        BasePaint.setColor(16776960);
        BasePaint.drawStringRect(title, drawX, drawY, drawX, drawY, rectW, rectH);
        TipDialog.drawShadowText(title, drawX, drawY, 16776960, 0, 0);

        // 边框
        TipDialog.drawFrame(5, rectX - 5, rectY - 5, rectW + 20 + 10, rectH + 10);

        // 按钮
        TipDialog.drawOption(buttonRect[0], buttonRect[1], buttonRect[4], buttonRect[2], 10461, buttonstate == 1);

        // 文字内容
        BasePaint.setColor(16777215);
        int contentX = rectX + 10;
        // The body text is clipped to a rectangle 10 pixels wider than the box, starting 10 pixels
        // in from its left edge.
        BasePaint.drawStringRect(bodyText, contentX, rectY + 10, contentX, rectY - 5, rectW + 10, rectH);

        // 时间字符串格式化
        BasePaint.setColor(16711680);
        String timeHead = LocalizedText.getText(3114, "", null);
        long time = ElapsedTimer.getElapsedTime();
        int hours = BaseUtil.getField(time, 11);
        int minutes = BaseUtil.getField(time, 12);
        int seconds = BaseUtil.getField(time, 13);
        String unit1 = LocalizedText.getText(3119, "", null);
        String separator = LocalizedText.getText(2919, "", null);

        String lineA, lineB;
        if (mode == 1) {
            // === 剩余时间模式 (mode == 1) ===
            lineA = LocalizedText.getText(3115, "", null);
            // Counts down to the next hour. Example: minutes 25 and seconds 40 give secs 20 and
            // mins 60 - 25 - 1 = 34.
            int secs = 60 - seconds;
            int mins = 60 - minutes - (secs == 0 ? 0 : 1);

            String minStr = mins < 10 ? "" + mins : mins + "";
            String secStr = secs < 10 ? "" + secs : secs + "";
            lineB = LayoutHelper.builderWith(timeHead, "  ").append(minStr).append(separator).append(secStr).append(unit1).toString();
        } else {
            // === 当前时间模式 ===
            String hourStr = LocalizedText.getText(3116, "", null);
            String minLabel = LocalizedText.getText(3117, "", null);
            String secLabel = LocalizedText.getText(3118, "", null);
            String hStr = hours < 10 ? "" + hours : hours + "";
            String mStr = minutes < 10 ? "" + minutes : minutes + "";
            String sStr = seconds < 10 ? "" + seconds : seconds + unit1;
            lineA = LayoutHelper.builderOf(hourStr).append(hStr).append(minLabel).append(mStr).append(secLabel).append(sStr).toString();
            lineB = LayoutHelper.concat(timeHead, "", unit1);
        }

        // 绘制时间文字
        int lineX1 = LayoutHelper.textWidthQuotientOffset(lineA, rectW, 2, rectX);
        // Both time lines are placed from the box bottom: the first 55 pixels above it and the
        // second 30 pixels above it.
        int lineY1 = rectY + rectH;
        BasePaint.drawString(lineA, lineX1, lineY1 - 55, 0);

        // The second line is centred in the box width by its measured string width.
        int lineX2 = (rectW - BasePaint.getStringWidth(lineB)) / 2 + rectX;
        BasePaint.drawString(lineB, lineX2, lineY1 - 30, 0);
    }

    // === 输入处理 ===
    public static int update() {
        // Event 0 re-tests the button each poll; event 2 completes a touch.
        int event = TipDialog.pollInput();
        if (event == 0) {
            // 重置状态
            buttonstate = 0;
            // 检测按钮区域触摸
            if (BaseInput.isPointAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                // The pressed look is shown only while the touch is inside the button's rectangle,
                // and the touch is handed to TipDialog to track.
                buttonstate = 1;
                TipDialog.beginTouch(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
            }
        }

        // 触摸确认
        if (event == 2 && buttonstate == 1) {
            if (mode == 1) {
                // Only a completed touch that started on the button returns a result: in mode 1 it
                // is 2 for version 1 and 1 otherwise, and in other modes 0.
                return version == 1 ? 2 : 1;
            }
            return 0;
        }

        // -1 means nothing finished on this call, and the caller keeps the panel open.
        return -1;
    }
}
