/*
 * Hosts the game on a plain Android View. It sizes a logical landscape screen from the display
 * density, runs the game loop through a Handler, and draws each frame into an offscreen image that
 * is then copied onto the view's canvas. The constructor sets the static instance and activity,
 * then init sizes the screen, wires the engine modules to the activity, builds the game, creates
 * the offscreen image and calls update once to start the loop. Key and touch callbacks write
 * static fields that the game reads through the query methods, many of them via MainCanvas. Each
 * RefreshHandler message runs one logic step and then invalidates, so an onDraw follows every
 * step.
 */
package main;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import engineBase.graphics.Font;
import engineBase.graphics.Graphics;
import engineBase.graphics.Image;
import engineBase.io.HttpConnection;
import engineBase.io.Rms;
import engineBase.io.sound.Sound;
import engineBase.io.sound.SoundManager;
import engineBase.main.SysDef;
import engineBase.res.ResManager;
import engineBase.util.SendSmsThread;
import engineBase.util.Text;

import game.GameMain;

import java.io.InputStream;
import java.lang.reflect.Method;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.ExtAPI;

public class CanvasNM extends View {

    /**
     * Set by the constructor to the most recently built view, and passed to Text by showInputView.
     */
    public static CanvasNM instance;
    public GameMain gameMain;
    public Graphics gg;
    public Image image;
    /**
     * Cast from the constructor's context, so that context must be a MainMIDlet.
     */
    public static MainMIDlet activity;

    /**
     * When false, onDraw covers the frame in black; screenOff clears it and showNotify sets it
     * again.
     */
    public boolean show = true;
    /**
     * Logical screen size in pixels at targetDensityDpi, set by initDensityDpi; it sizes the
     * offscreen image and the default pointer area.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Bits of KEY_ constants pressed and not yet read; key down sets a bit, and
     * isSingleKeyPressedAction or clearKeyEvent clears it.
     */
    public static int keySingle;
    /**
     * Bits of keys currently held: set on key down, cleared on key up.
     */
    public static int keySteady;

    /**
     * Each key has its own bit so several can be held in one mask, and callers may OR codes to
     * test any of a set.
     */
    public static final int KEY_UP = 1;
    public static final int KEY_DOWN = 2;
    public static final int KEY_LEFT = 4;
    public static final int KEY_RIGHT = 8;
    public static final int KEY_FIRE = 65536;
    public static final int KEY_SOFTKEY1 = 131072;
    public static final int KEY_SOFTKEY2 = 262144;

    /**
     * Current touch position in logical pixels, -1 when no touch is down; it follows moves.
     */
    public static int pointerX = -1;
    public static int pointerY = -1;

    /**
     * Where the current touch went down, -1 when none is down; moves do not change it.
     */
    public static int singlePointX = -1;
    public static int singlePointY = -1;
    /**
     * First move position of the current touch; -1 entries mean no drag has started.
     * getDragStartPoint hands out this same array.
     */
    public static int[] dragStartPoint = {-1, -1};
    /**
     * Position of the last release; the next down or move sets it back to -1.
     */
    public static int pointReleasePosX = -1;
    public static int pointReleasePosY = -1;

    /**
     * Same value as pointStartPos when set, but a release does not clear it; MainCanvas can
     * overwrite it.
     */
    public static int tempPointStartPosX = -1;
    public static int tempPointStartPosY = -1;

    public static int pointStartPosX = -1;
    public static int pointStartPosY = -1;

    /**
     * Milliseconds spent in the last logic step and the last draw, and the gap between the starts
     * of the last two update calls.
     */
    public static long runTime;
    public static long drawTime;
    public static long allTime;

    /**
     * Start time of the last update, used to pace the next frame.
     */
    public long startTime;

    public static Text text;
    /**
     * Wraps the canvas of the latest onDraw; null until the first draw, which is how onDraw spots
     * its first call.
     */
    public static Graphics g;

    /**
     * Set by clearStat and cleared after the next draw, even one that throws, so for one frame
     * readers can tell input was just cleared.
     */
    public static boolean isClearState;
    /**
     * Set by resetPointer so moves stop updating the pointer until the next down or release clears
     * it.
     */
    public static boolean isResetPointer;

    /**
     * Density the logical screen is rendered at; initDensityDpi only lowers it, to the device
     * density and to fit 1280x800.
     */
    public static int targetDensityDpi = 240;
    public static int curDensityDpi;

    /**
     * init runs here, so building the view also builds the game and starts its loop.
     */
    public CanvasNM(Context context) {
        super(context);
        instance = this;
        activity = (MainMIDlet) context;
        setFocusable(true);
        init();
    }

    /**
     * Hands the activity to each engine module that needs it, then sets a resource buffer of 10 *
     * 1024 * 1024 = 10485760 bytes and one proportional plain size-16 font shared by the system,
     * paint and extension APIs.
     */
    private void baseSet() {
        ResManager.setActivity(activity);
        Image.setActivity(activity);
        Sound.setActivity(activity);
        SoundManager.setActivity(activity);
        Rms.setContent(activity);
        HttpConnection.setContent(activity);
        SendSmsThread.setContext(activity);
        ResManager.init();
        ResManager.setResBufSize(10 * 1024 * 1024);
        SysDef.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 16);
        BasePaint.setFont(SysDef.font);
        ExtAPI.setFont(SysDef.font);
    }

    public static void clearKeyEvent() {
        keySingle = 0;
        keySteady = 0;
    }

    public static void clearStat() {
        clearKeyEvent();
        resetPointer();
        isClearState = true;
    }

    /**
     * Calls the activity's onDestroy directly and then ends the process, so nothing after this
     * call runs.
     */
    public static void exit() {
        activity.onDestroy();
        System.exit(0);
    }

    /**
     * While a drag is in progress, returns a new array with the current pointer; otherwise null.
     */
    public static int[] getDragEndPoint() {
        if(dragStartPoint[0] != -1 && dragStartPoint[1] != -1){
            return new int[]{pointerX, pointerY};
        }
        return null;
    }

    public static int[] getDragStartPoint() {
        if(dragStartPoint[0] != -1 && dragStartPoint[1] != -1){
            return dragStartPoint;
        }
        return null;
    }

    public static CanvasNM getInstance() {
        return instance;
    }

    /**
     * Returns an empty string until showInputView has created a Text.
     */
    public static String getText(String key) {
        if(text != null){
            return text.getText(key);
        }
        return "";
    }

    /**
     * initDensityDpi fills the screen sizes before the game is built and before initCacheImage
     * sizes the image from them; isRuning is set before the first update so that call schedules
     * the next frame.
     */
    private void init() {
        initDensityDpi();
        isRuning = true;
        baseSet();
        gameMain = new GameMain();
        gameMain.init();
        initCacheImage();
        update();
    }

    /**
     * Reads the real display size through reflection on Display.getRealMetrics, so system bars are
     * counted, and derives the logical screen from it.
     */
    public static void initDensityDpi(){
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        try {
            Method method = Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        curDensityDpi = dm.densityDpi;
        if(targetDensityDpi > curDensityDpi){
            targetDensityDpi = curDensityDpi;
        }

        // always treat the screen as landscape
        int sWidth = dm.widthPixels;
        int sHeight = dm.heightPixels;
        if(sWidth < sHeight){
            sWidth = dm.heightPixels;
            sHeight = dm.widthPixels;
        }
        // Below API 28 the width becomes the raw widthPixels plus MainMIDlet's notch length,
        // whatever the swap above chose.
        if(Build.VERSION.SDK_INT < 28 ){
            sWidth = dm.widthPixels + MainMIDlet.notchL;
        }

        // lower the target density so the logical screen fits within 1280x800
        screenWidth = sWidth * targetDensityDpi / curDensityDpi;
        screenHeight = sHeight * targetDensityDpi / curDensityDpi;
        if(screenWidth > 1280){
            targetDensityDpi = 1280 * curDensityDpi / sWidth;
            screenWidth = sWidth * targetDensityDpi / curDensityDpi;
            screenHeight = sHeight * targetDensityDpi / curDensityDpi;
        }
        // Only ever lowers the target. A 2400x1080 display at 480 dpi gives 1200x540, so neither
        // branch runs.
        if(screenHeight > 800){
            int targetTemp = 800 * curDensityDpi / sHeight;
            if(targetDensityDpi > targetTemp){
                targetDensityDpi = targetTemp;
                screenWidth = sWidth * targetDensityDpi / curDensityDpi;
                screenHeight = sHeight * targetDensityDpi / curDensityDpi;
            }
        }
        // Publishes the scaled notch length, the physical landscape size as SCREEN_W_0/H_0 and the
        // logical size as SCREEN_W/H.
        BaseExt.setNotchLength(MainMIDlet.notchL * targetDensityDpi / curDensityDpi);
        SysDef.SCREEN_W_0 = sWidth;
        SysDef.SCREEN_H_0 = sHeight;
        SysDef.SCREEN_W = screenWidth;
        SysDef.SCREEN_H = screenHeight;
    }

    /**
     * Opens an input view under the key "name", prefilled with the text stored for that key, in
     * editor mode 0.
     */
    public static void inputName() {
        showInputView("name", "输入您的名字", getText("name"), 0);
    }

    /**
     * Tests the current pointer against the rectangle with both edges included: x 10 and width 20
     * accept 10 through 30.
     */
    public static boolean isPointLongTouched(int x, int y, int width, int height) {
        return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
    }

    /**
     * Same inclusive test as isPointLongTouched, but on the press point, which moves do not
     * change.
     */
    public static boolean isPointTouched(int x, int y, int width, int height) {
        return singlePointX >= x && singlePointX <= x + width && singlePointY >= y && singlePointY <= y + height;
    }

    /**
     * Uses the whole logical screen as the area.
     */
    public static boolean isPointerAction(byte direction) {
        return isPointerAction(direction, 0, 0, screenWidth, screenHeight);
    }

    /**
     * Direction 0 means no touch is down; 1 means a touch is down with its press point in the
     * rectangle; 2 means a touch is down with the current pointer in it; 8 means a drag has
     * started with the pointer in it; any other code tests only the press point.
     */
    public static boolean isPointerAction(byte direction, int x, int y, int width, int height) {
        if (direction == 0) {
            return singlePointX == -1 && singlePointY == -1;
        } else if (direction == 1) {
            return singlePointX != -1 && singlePointY != -1 && isPointTouched(x, y, width, height);
        } else if (direction == 2) {
            return singlePointX != -1 && singlePointY != -1 && isPointLongTouched(x, y, width, height);
        } else if (direction == 8) {
            return getDragStartPoint() != null && isPointLongTouched(x, y, width, height);
        } else {
            return isPointTouched(x, y, width, height);
        }
    }

    /**
     * rect holds x, y, width, height in that order and needs at least four entries.
     */
    public static boolean isPointerAction(byte direction, int[] rect) {
        return isPointerAction(direction, rect[0], rect[1], rect[2], rect[3]);
    }

    /**
     * Same test as isSteadyKeyPressedAction: true while any bit of keyCode is held.
     */
    public static boolean isRepeatedKeyPressedAction(int keyCode) {
        return (keyCode & keySteady) > 0;
    }

    /**
     * True if any bit of keyCode, such as KEY_UP | KEY_FIRE, was pressed since it was last read;
     * every queried bit is cleared whether or not it was set.
     */
    public static boolean isSingleKeyPressedAction(int keyCode) {
        boolean flag = (keyCode & keySingle) > 0;
        // a single press is consumed once it has been queried
        keySingle &= ~keyCode;
        return flag;
    }

    public static boolean isSteadyKeyPressedAction(int keyCode) {
        return (keyCode & keySteady) > 0;
    }

    /**
     * Opens an asset, dropping one leading slash so "/a.png" opens "a.png"; on failure it prints
     * the stack trace and returns null.
     */
    public static InputStream openFileInputStream(String fileName) {
        InputStream in = null;
        try {
            if (fileName.startsWith("/")) {
                fileName = fileName.substring(1, fileName.length());
            }
            in = activity.getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Leaves pointStartPos and the release position as they are; setting isResetPointer makes
     * later moves of the current touch be ignored.
     */
    public static void resetPointer() {
        pointerX = -1;
        pointerY = -1;
        singlePointX = -1;
        singlePointY = -1;
        dragStartPoint[0] = -1;
        dragStartPoint[1] = -1;
        isResetPointer = true;
    }

    /**
     * Replaces any earlier Text with a new one bound to this view, which getText then reads.
     */
    public static void showInputView(String name, String tips, String text2, int editor){
        text = null;
        text = new Text(activity, instance, name, tips, text2, editor);
    }

    public void hideNotify() {
        pause();
    }

    /**
     * Creates the offscreen frame at the logical size; when the densities differ, the bitmap is
     * tagged with the target density so Android scales it to the display when drawing it.
     */
    public void initCacheImage() {
        image = Image.createImage(screenWidth, screenHeight, false);
        gg = image.getGraphics();
        if(targetDensityDpi != curDensityDpi){
            image.getImage_NM().getBitMap().setDensity(targetDensityDpi);
        }
    }

    /**
     * The game draws into the offscreen graphics gg, and the result is copied to the canvas at
     * 0,0; any exception is printed and the clear flag is still reset.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // The canvas wrapper is bound to each draw's canvas, and the script graphics on the
            // first draw only, because a canvas exists only inside onDraw.
            boolean firstDraw = g == null;
            g = Graphics.createGraphics_NM(canvas);
            g.setFont(new Font(16));
            if (firstDraw) {
                gg.setFont(new Font(16));
                BaseRes.setGraphics(gg);
                BasePaint.setGraphics(gg);
                BasePaint.setDefualtGraphics(gg);
            }
            long time = System.currentTimeMillis();
            gameMain.draw(gg);
            g.drawImage(image, 0, 0, 0);
            // While hidden, the game still draws, but its frame is covered in black.
            if (!show) {
                g.setColor(0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.fillRect(0, 0, screenWidth, screenHeight);
            }
            // Covers only the game draw, the copy and the blackout; update's logic time is
            // measured apart.
            drawTime = System.currentTimeMillis() - time;
            isClearState = false;
        } catch (Exception e) {
            e.printStackTrace();
            isClearState = false;
        }
    }

    /**
     * Back maps to KEY_SOFTKEY2 and the D-pad centre to KEY_FIRE; a mapped key sets its bit in
     * both masks and is consumed, and any other key goes to View.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keySingle |= KEY_SOFTKEY2;
            keySteady |= KEY_SOFTKEY2;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            keySingle |= KEY_FIRE;
            keySteady |= KEY_FIRE;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            keySingle |= KEY_UP;
            keySteady |= KEY_UP;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            keySingle |= KEY_DOWN;
            keySteady |= KEY_DOWN;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            keySingle |= KEY_LEFT;
            keySteady |= KEY_LEFT;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            keySingle |= KEY_RIGHT;
            keySteady |= KEY_RIGHT;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Only the held mask is cleared, so a press not yet read by isSingleKeyPressedAction survives
     * the release.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keySteady &= ~KEY_SOFTKEY2;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            keySteady &= ~KEY_FIRE;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            keySteady &= ~KEY_UP;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            keySteady &= ~KEY_DOWN;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            keySteady &= ~KEY_LEFT;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            keySteady &= ~KEY_RIGHT;
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Actions 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action
     * is consumed with no change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        // convert touch coordinates into the scaled logical screen
        int temXStart = (int) e.getX() * targetDensityDpi / curDensityDpi;
        int temYStart = (int) e.getY() * targetDensityDpi / curDensityDpi;
        if (e.getAction() == 0) {
            isResetPointer = false;
            singlePointX = temXStart;
            singlePointY = temYStart;
            pointerX = temXStart;
            pointerY = temYStart;
            pointReleasePosX = -1;
            pointReleasePosY = -1;
        } else if (e.getAction() == 1) {
            singlePointX = -1;
            singlePointY = -1;
            pointerX = -1;
            pointerY = -1;
            dragStartPoint[0] = -1;
            dragStartPoint[1] = -1;
            isResetPointer = false;
            pointReleasePosX = temXStart;
            pointReleasePosY = temYStart;
            pointStartPosX = -1;
            pointStartPosY = -1;
            return true;
        } else if (e.getAction() == 2) {
            // After resetPointer, moves leave the pointer and drag start alone until the next
            // down.
            if (!isResetPointer) {
                // Only the first move of a touch sets the drag start; later moves keep it.
                if (dragStartPoint[0] == - 1) {
                    dragStartPoint[0] = temXStart;
                }
                if (dragStartPoint[1] == -1) {
                    dragStartPoint[1] = temYStart;
                }
                pointerX = temXStart;
                pointerY = temYStart;
            }
            pointReleasePosX = -1;
            pointReleasePosY = -1;
            // A move records the start position only when none is held, and a down has already
            // recorded one.
            if (pointStartPosX != -1 && pointStartPosY != -1) {
                return true;
            }
        } else {
            return true;
        }
        // Reached by a down and by a move made with no start position held.
        pointStartPosX = temXStart;
        pointStartPosY = temYStart;
        tempPointStartPosX = temXStart;
        tempPointStartPosY = temYStart;
        return true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility 0 is View.VISIBLE, so the activity's uiConfig runs each time the view becomes
        // visible.
        if(visibility == 0){
            activity.uiConfig();
        }
    }

    public void pause() {
        if (gameMain != null) {
            gameMain.pause();
        }
    }

    public void restoreState(Bundle state) {
        state.getIntArray("mAppleList");
        state.getInt("mDirection");
    }

    /**
     * Returns a new bundle holding the two keys restoreState reads.
     */
    public Bundle saveState() {
        Bundle map = new Bundle();
        map.putIntArray("mAppleList", new int[]{2, 4});
        map.putInt("mDirection", 78);
        return map;
    }

    public void screenOff() {
        show = false;
    }

    /**
     * Resumes the game before lifting the blackout.
     */
    public void showNotify() {
        start();
        show = true;
    }

    public void start() {
        if (gameMain != null) {
            gameMain.start();
        }
    }

    /**
     * Checked by update; once false, update neither runs the game nor schedules another frame, so
     * the loop stops.
     */
    public boolean isRuning;

    public RefreshHandler mRedrawHandler = new RefreshHandler();

    /**
     * Drives the loop on the thread that built the view: each message runs update, which posts the
     * next message, then invalidate asks for an onDraw.
     */
    public class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            update();
            invalidate();
        }

        /**
         * Removing pending messages with what 0 before posting keeps at most one frame queued.
         */
        public void sleep(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * The next frame is posted before the logic runs, so a slow step shortens the next delay, and
     * an exception is printed without stopping the loop.
     */
    public void update() {
        try {
            if (isRuning) {
                // schedule the next frame about 40 ms after the previous one
                long delay = 40 - (System.currentTimeMillis() - startTime);
                mRedrawHandler.sleep(delay <= 0 ? 1 : delay);
                allTime = System.currentTimeMillis() - startTime;
                startTime = System.currentTimeMillis();
                long time = System.currentTimeMillis();
                gameMain.run();
                gameMain.runAPI();
                runTime = System.currentTimeMillis() - time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
