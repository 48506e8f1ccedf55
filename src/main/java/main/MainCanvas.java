/*
 * Forwards input queries, pointer state and lifecycle calls to one of two canvas classes chosen by
 * GraphicsManager.getType(): type 0 uses the View-based CanvasNM, any other value uses CanvasGL.
 * The static methods read or write the chosen class's static input fields, so they work before any
 * view exists, while the instance methods forward to the view built by checkView. So checkView
 * must run once the graphics type is set, and the type must stay the same afterwards, since each
 * instance method uses only the field that matches the current type.
 */
package main;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import engineBase.graphics.GraphicsManager;

import scriptAPI.baseAPI.BasePaint;

public class MainCanvas {

    /**
     * Cast from the constructor's context, so that context must be a MainMIDlet.
     */
    public static MainMIDlet activity;
    public static MainCanvas instance;

    /**
     * After checkView exactly one of these is non-null, the one matching the type at that moment.
     */
    public CanvasGL canvasGl;
    public CanvasNM canvasNM;

    public MainCanvas(Context context) {
        activity = (MainMIDlet) context;
        instance = this;
    }

    public static void clearKeyEvent() {
        if (GraphicsManager.getType() == 0) {
            CanvasNM.clearKeyEvent();
        } else {
            CanvasGL.clearKeyEvent();
        }
    }

    /**
     * With CanvasNM this also resets the pointer and sets the clear flag until the next draw.
     */
    public static void clearStat() {
        if (GraphicsManager.getType() == 0) {
            CanvasNM.clearStat();
        } else {
            CanvasGL.clearStat();
        }
    }

    /**
     * Calls the activity's onDestroy directly and then ends the process.
     */
    public static void exit() {
        activity.onDestroy();
        System.exit(0);
    }

    /**
     * With CanvasNM this is a new array holding the current pointer while a drag is in progress,
     * else null.
     */
    public static int[] getDragEndPoint(){
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.getDragEndPoint();
        } else {
            return CanvasGL.getDragEndPoint();
        }
    }

    /**
     * With CanvasNM this returns the live drag-start array rather than a copy, or null when no
     * drag has started.
     */
    public static int[] getDragStartPoint() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.getDragStartPoint();
        } else {
            return CanvasGL.getDragStartPoint();
        }
    }

    public static MainCanvas getInstance() {
        return instance;
    }

    /**
     * With CanvasNM this is the last release position, -1 again after a new down or move.
     */
    public static int getPointReleasePosX() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.pointReleasePosX;
        } else {
            return CanvasGL.pointReleasePosX;
        }
    }

    public static int getPointReleasePosY() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.pointReleasePosY;
        } else {
            return CanvasGL.pointReleasePosY;
        }
    }

    public static int getPointStartPosX() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.pointStartPosX;
        } else {
            return CanvasGL.pointStartPosX;
        }
    }

    public static int getPointStartPosY() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.pointStartPosY;
        } else {
            return CanvasGL.pointStartPosY;
        }
    }

    /**
     * Current pointer in logical pixels, -1 when no touch is down in CanvasNM.
     */
    public static int getPointX() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.pointerX;
        } else {
            return CanvasGL.pointerX;
        }
    }

    public static int getPointY() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.pointerY;
        } else {
            return CanvasGL.pointerY;
        }
    }

    /**
     * Unlike getPointStartPosX, this value survives a release in CanvasNM.
     */
    public static int getTempPointStartPosX() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.tempPointStartPosX;
        } else {
            return CanvasGL.tempPointStartPosX;
        }
    }

    public static int getTempPointStartPosY() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.tempPointStartPosY;
        } else {
            return CanvasGL.tempPointStartPosY;
        }
    }

    /**
     * True from clearStat until the next frame is drawn.
     */
    public static boolean isClearState() {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.isClearState;
        } else {
            return CanvasGL.isClearState;
        }
    }

    /**
     * Direction codes as in CanvasNM: 0 no touch, 1 press point inside, 2 pointer inside, 8
     * dragging with pointer inside.
     */
    public static boolean isPointerAction(byte direction) {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.isPointerAction(direction);
        } else {
            return CanvasGL.isPointerAction(direction);
        }
    }

    public static boolean isPointerAction(byte direction, int x, int y, int width, int height) {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.isPointerAction(direction, x, y, width, height);
        } else {
            return CanvasGL.isPointerAction(direction, x, y, width, height);
        }
    }

    public static boolean isPointerAction(byte direction, int[] rect) {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.isPointerAction(direction, rect);
        } else {
            return CanvasGL.isPointerAction(direction, rect);
        }
    }

    public static boolean isRepeatedKeyPressedAction(int keyCode) {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.isRepeatedKeyPressedAction(keyCode);
        } else {
            return CanvasGL.isRepeatedKeyPressedAction(keyCode);
        }
    }

    /**
     * Clears the queried bits, so a second call in the same frame returns false.
     */
    public static boolean isSingleKeyPressedAction(int keyCode) {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.isSingleKeyPressedAction(keyCode);
        } else {
            return CanvasGL.isSingleKeyPressedAction(keyCode);
        }
    }

    public static boolean isSteadyKeyPressedAction(int keyCode) {
        if (GraphicsManager.getType() == 0) {
            return CanvasNM.isSteadyKeyPressedAction(keyCode);
        } else {
            return CanvasGL.isSteadyKeyPressedAction(keyCode);
        }
    }

    public static void resetPointer() {
        if (GraphicsManager.getType() == 0) {
            CanvasNM.resetPointer();
        } else {
            CanvasGL.resetPointer();
        }
    }

    /**
     * Writing -1 makes the release read as absent to getPointReleasePosX.
     */
    public static void setPointReleasePosX(int x) {
        if (GraphicsManager.getType() == 0) {
            CanvasNM.pointReleasePosX = x;
        } else {
            CanvasGL.pointReleasePosX = x;
        }
    }

    public static void setPointReleasePosY(int y) {
        if (GraphicsManager.getType() == 0) {
            CanvasNM.pointReleasePosY = y;
        } else {
            CanvasGL.pointReleasePosY = y;
        }
    }

    public static void setTempPointStartPosX(int x) {
        if (GraphicsManager.getType() == 0) {
            CanvasNM.tempPointStartPosX = x;
        } else {
            CanvasGL.tempPointStartPosX = x;
        }
    }

    public static void setTempPointStartPosY(int y) {
        if (GraphicsManager.getType() == 0) {
            CanvasNM.tempPointStartPosY = y;
        } else {
            CanvasGL.tempPointStartPosY = y;
        }
    }

    /**
     * Clears the paint cache, then builds a new view for the current type and nulls the other
     * field; building a CanvasNM also builds a new GameMain and starts its loop.
     */
    public void checkView(){
        BasePaint.clearCache();
        if (GraphicsManager.getType() == 0) {
            canvasNM = new CanvasNM(activity);
            canvasGl = null;
        } else {
            canvasGl = new CanvasGL(activity);
            canvasNM= null;
        }
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Fills rect with the chosen view's drawing bounds through View.getDrawingRect.
     */
    public void getDrawingRect(Rect rect) {
        if (GraphicsManager.getType() == 0) {
            canvasNM.getDrawingRect(rect);
        } else {
            canvasGl.getDrawingRect(rect);
        }
    }

    /**
     * Returns the view built by checkView, or null if checkView has not run for this type.
     */
    public View getView(){
        if (GraphicsManager.getType() == 0) {
            return canvasNM;
        } else {
            return canvasGl;
        }
    }

    /**
     * With CanvasNM this pauses the game.
     */
    public void hideNotify() {
        if (GraphicsManager.getType() == 0) {
            canvasNM.hideNotify();
        } else {
            canvasGl.hideNotify();
        }
    }

    public void restoreState(Bundle state) {
        if (GraphicsManager.getType() == 0) {
            canvasNM.restoreState(state);
        } else {
            canvasGl.restoreState(state);
        }
    }

    public Bundle saveState() {
        if (GraphicsManager.getType() == 0) {
            return canvasNM.saveState();
        } else {
            return canvasGl.saveState();
        }
    }

    /**
     * With CanvasNM the game keeps running but each frame is drawn black.
     */
    public void screenOff() {
        if (GraphicsManager.getType() == 0) {
            canvasNM.screenOff();
        } else {
            canvasGl.screenOff();
        }
    }

    /**
     * With CanvasNM this restarts the game and lifts the blackout.
     */
    public void showNotify() {
        if (GraphicsManager.getType() == 0) {
            canvasNM.showNotify();
        } else {
            canvasGl.showNotify();
        }
    }
}
