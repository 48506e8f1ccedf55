/*
 * Turns Android key and touch input into static bit masks and coordinates that game code polls,
 * works out a scaled logical screen size, and drives the per-frame game loop. The constructor
 * stores the activity and itself in static fields, then init computes the screen size, hands the
 * activity to the resource, sound, storage and network helpers, and creates GameMain. Each update
 * runs game logic, posts a message so runAPI runs on the handler's thread, then draws. Touch
 * coordinates are scaled by the same targetDensityDpi/curDensityDpi ratio as the screen size, so
 * they land in logical pixels.
 */
package main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowMetrics;

import java.lang.reflect.Method;

import engineBase.graphics.Graphics;
import engineBase.graphics.GraphicsManager;
import engineBase.graphics.Image;
import engineBase.graphics.opengl.base.BaseGLSurfaceView;
import engineBase.io.HttpConnection;
import engineBase.io.Rms;
import engineBase.io.sound.Sound;
import engineBase.io.sound.SoundManager;
import engineBase.main.SysDef;
import engineBase.res.ResManager;
import engineBase.util.SendSmsThread;

import game.GameMain;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.ExtAPI;

/**
 * 游戏画布封装类
 *
 */
public class CanvasGL extends BaseGLSurfaceView {

	/** 按键方向：上 */
	public static final int KEY_UP = 0x01;
	/** 按键方向：下 */
	public static final int KEY_DOWN = 0x02;
	/** 按键方向：左 */
	public static final int KEY_LEFT = 0x04;
	/** 按键方向：右 */
	public static final int KEY_RIGHT = 0x08;
	/** 按键：开火 */
	public static final int KEY_FIRE = 0x10000;
	/** 按键：软键2 */
	public static final int KEY_SOFTKEY2 = 0x040000;
	
	/** 设备的主Activity对象 */
	public static MainMIDlet activity;
	/** 当前显示的画布对象 */
	public static CanvasGL instance;

	/** 按键事件：单次 */
	public static int keySingle = 0;
	/** 按键事件：稳定的 */
	public static int keySteady = 0;
	/** 是否恢复点选事件状态 */
	public static boolean isResetPointer = false;
	/** 屏幕当前点选事件发生的横坐标位置 */
	public static int pointerX = -1;
	/** 屏幕当前点选事件发生的纵坐标位置 */
	public static int pointerY = -1;
	/** 屏幕单次点击事件发生的横坐标位置 */
	public static int singlePointX = -1;
	/** 屏幕单次点击事件发生的纵坐标位置 */
	public static int singlePointY = -1;
	/** 屏幕当前拖动事件起始点坐标 */
	public static int[] dragStartPoint = new int[] { -1, -1 };
	/** 屏幕当前点击事件结束点的横坐标位置 */
	public static int pointReleasePosX = -1;
	/** 屏幕当前点击事件结束点的纵坐标位置 */
	public static int pointReleasePosY = -1;

	/** 屏幕当前拖动事件出发时的横坐标*/
	public static int tempPointStartPosX = -1;
	/** 屏幕当前拖动事件出发时的纵坐标*/
	public static int tempPointStartPosY = -1;

	/** 屏幕当前拖动事件出发时的横坐标*/
	public static int pointStartPosX = -1;
	/** 屏幕当前拖动事件出发时的纵坐标*/
	public static int pointStartPosY = -1;

	/**
	 * Logical width, set by initDensityDpi and capped at 1280 (height at 800).
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Set by clearStat and cleared at the end of the next update, even when that frame throws, so
	 * it stays true for one frame.
	 */
	public static boolean isClearState = false;
	public GameMain gameMain;
	/**
	 * Becomes false when the graphics type is 0; after that, update does nothing.
	 */
	public boolean isRuning;
	/** 屏幕当前屏幕的缩放像素密度 */
	public static int targetDensityDpi = 240;
	/** 屏幕当前屏幕的真实像素密度 */
	public static int curDensityDpi;
	/** 当前画布所持有的图形对象 */
	public static Graphics g;
	
	/**
	 * When false, update paints the finished frame black.
	 */
	public boolean show = true;

	public CanvasGL(Context context) {
		super(context);

		// The context must be a MainMIDlet, or the cast throws; the static activity must be set
		// before init, because initDensityDpi reads it.
		activity = (MainMIDlet) context;
		instance = this;
		init();
	}

	/** 清除按键事件*/
	public static void clearKeyEvent() {
		keySingle = 0;
		keySteady = 0;
	}

	/** 清除所有事件状态*/
	public static void clearStat() {
		clearKeyEvent();
		resetPointer();
		isClearState = true;
	}
	
	/**
	 * 获取当前拖动事件的结束坐标
	 * @return
	 */
	public static int[] getDragEndPoint() {
		// Returns a new array with the live pointer only while a drag start exists, that is, after
		// a MOVE since the last DOWN or reset.
		if (dragStartPoint[0] != -1 && dragStartPoint[1] != -1) {
			return new int[] { pointerX, pointerY };
		}
		return null;
	}

	/**
	 * 获取当前拖动事件的起始坐标
	 * @return
	 */
	public static int[] getDragStartPoint() {
		if (dragStartPoint[0] != -1 && dragStartPoint[1] != -1) {
			// Returns the shared array itself, so a caller that writes to it changes the drag
			// state.
			return dragStartPoint;
		}
		return null;
	}

	/**
	 * 初始化
	 */
	private void init() {

		// Runs first so the SysDef screen sizes are set before resources and GameMain are
		// initialized.
		initDensityDpi();

		this.isRuning = true;

		baseSet();
		gameMain = new GameMain();
		gameMain.init();
	}

	/**
	 * 初始化屏幕缩放级别
	 */
	public static void initDensityDpi() {
		int width = 0;
		int height = 0;
		int density = 240;

		// Below API 30, the real display size comes from getRealMetrics called through reflection;
		// if that fails, the exception is only printed.
		if (android.os.Build.VERSION.SDK_INT < 30) { // android.os.Build.VERSION_CODES.R
			DisplayMetrics dm = new DisplayMetrics();

			Display display = activity.getWindowManager().getDefaultDisplay();
			try {
				Class<?> c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRealMetrics",
						DisplayMetrics.class);
				method.invoke(display, dm);
			} catch (Exception e) {
				e.printStackTrace();
			}
			width = dm.widthPixels;
			height = dm.heightPixels;

			// Swaps the values so width is the longer side, giving landscape dimensions.
			if (width < height) {
				int t = height;
				height = width;
				width = t;
			}

			// Below API 28, width is replaced by the raw widthPixels plus the notch length, taken
			// before the swap.
			if (android.os.Build.VERSION.SDK_INT < 28) { // android.os.Build.VERSION_CODES.P
				width = dm.widthPixels + MainMIDlet.notchL;
			}

			density = dm.densityDpi;
		}else {

			WindowMetrics windowMetrics = activity.getWindowManager().getMaximumWindowMetrics();
			width = windowMetrics.getBounds().width();
			height = windowMetrics.getBounds().height();

			if (width < height) {
				width = windowMetrics.getBounds().height();
				height = windowMetrics.getBounds().width();
			}

			density = activity.getResources().getConfiguration().densityDpi;

			
		}

		
		curDensityDpi = density;
		
		// With the notch switch on, the notch strip is removed from the usable width.
		if (MainMIDlet.mIsNotchSwitchOpen == 1) {
			width -= MainMIDlet.notchL;
		}

		// Keeps the scale at or below 1, so the logical screen is never larger than the physical
		// one.
		if (targetDensityDpi > curDensityDpi) {
			targetDensityDpi = curDensityDpi;
		}

		// Example: a 2400x1080 screen at 480 dpi with a target of 240 gives 1200x540.
		screenWidth = width * targetDensityDpi / curDensityDpi;
		screenHeight = height * targetDensityDpi / curDensityDpi;

		// Example: a 3200x1440 screen at 480 dpi gives 1600 at first, so temp = 1280*480/3200 =
		// 192, giving 1280x576.
		if (screenWidth > 1280) {
			// 不想要超过1280宽度，取不超过1280宽度的最大缩放级别
			int temp = 1280 * curDensityDpi / width;
			targetDensityDpi = temp;
			screenWidth = width * targetDensityDpi / curDensityDpi;
			screenHeight = height * targetDensityDpi / curDensityDpi;
			
			
		}

		// Example: a 1600x1200 screen at 160 dpi gives 1280x960 after the width cap; temp =
		// 800*160/1200 = 106 and 106 < 128, so the result is 1060x795. The values are truncated,
		// so they stay under the cap.
		if (screenHeight > 800) {
			// 不想要超过800高度，取不超过800高度的最大缩放级别
			// 临时缩放级别
			int temp = 800 * curDensityDpi / height;
			if (targetDensityDpi > temp) { // 只能放小，不能放大
				targetDensityDpi = temp;
				screenWidth = width * targetDensityDpi / curDensityDpi;
				screenHeight = height * targetDensityDpi / curDensityDpi;
			}
		}
		// Converts the notch length into logical pixels.
		BaseExt.setNotchLength(MainMIDlet.notchL * targetDensityDpi
				/ curDensityDpi);
		// SysDef keeps both the physical (_0) and the logical sizes.
		SysDef.SCREEN_W_0 = width;
		SysDef.SCREEN_H_0 = height;
		SysDef.SCREEN_W = screenWidth;
		SysDef.SCREEN_H = screenHeight;

	}
	/**
	 * Each helper gets the activity before ResManager.init runs; the resource buffer is set to 10
	 * MiB.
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

		BasePaint.setFont(SysDef.font);
		ExtAPI.setFont(SysDef.font);
	}

	/**
	 * 获取当前点击事件是否在指定的矩形拖动中（长按中）
	 * @param px
	 * @param py
	 * @param pw
	 * @param ph
	 * @return
	 */
	public static boolean isPointLongTouched(int px, int py, int pw, int ph) {
		// The bounds are inclusive, so a rect of width pw matches pw+1 columns; a reset pointer
		// (-1) only matches rects that reach -1.
		if ((pointerX >= px) && (pointerX <= px + pw) && (pointerY >= py)
				&& (pointerY <= py + ph)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取当前点击事件是指定的矩形中（点击或松开触屏中）
	 * @param px
	 * @param py
	 * @param pw
	 * @param ph
	 * @return
	 */
	public static boolean isPointTouched(int px, int py, int pw, int ph) {
		// Uses the press position, which stays set until UP or resetPointer.
		if ((singlePointX >= px) && (singlePointX <= px + pw)
				&& (singlePointY >= py) && (singlePointY <= py + ph)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断当前点选事件类型是否是指定的类型
	 * 
	 * @param type
	 *            点选事件类型
	 * @return 当前点选事件是否为指定的点选事件类型
	 */
	public static boolean isPointerAction(byte type) {
		// Tests against the whole logical screen.
		return isPointerAction(type, 0, 0, screenWidth, screenHeight);
	}

	
	/**
	 * 判断当前点选事件是否在指定范围内
	 * @param type	点选事件类型
	 * @param pointerX	指定范围的左边坐标。
	 * @param pointerY	指定范围的顶边坐标。
	 * @param width
	 * @param height
	 * @return
	 */
	public static boolean isPointerAction(byte type, int pointerX, int pointerY, int width, int height) {
		// The parameters pointerX and pointerY are the rect's left and top and hide the static
		// fields, while the helpers read the statics. Type 0 means no press is active; 1 is a
		// press inside the rect; 2 is a held pointer inside it; 8 is a drag inside it; any other
		// type checks the press without the -1 guard.
		switch (type) {
		case 0:
			if (singlePointX == -1 && singlePointY == -1) {
				return true;
			}
			return false;
		case 1:
			if (singlePointX == -1 || singlePointY == -1) {
				return false;
			}
			return isPointTouched(pointerX, pointerY, width, height);
		case 2:
			if (singlePointX == -1 || singlePointY == -1) {
				return false;
			}
			return isPointLongTouched(pointerX, pointerY, width, height);
		case 8:
			if (getDragStartPoint() == null) {
				return false;
			}
			return isPointLongTouched(pointerX, pointerY, width, height);
		default:
			return isPointTouched(pointerX, pointerY, width, height);
		}
	}

	/**
	 * 判断当前点选事件是否在指定范围内
	 * @param type	点选事件类型
	 * @param rect	记录指定范围信息数组，格式：new int[] { 指定范围矩形的左边坐标, 指定范围矩形的顶边坐标, 指定范围矩形的宽度, 指定范围矩形的高度}
	 * @return
	 */
	public static boolean isPointerAction(byte type, int[] rect) {
		// rect needs at least four elements.
		return isPointerAction(type, rect[0], rect[1], rect[2], rect[3]);
	}

	/**
	 * 是否长按键事件
	 * @param paramInt
	 * @return
	 */
	public static boolean isRepeatedKeyPressedAction(int paramInt) {
		return ((paramInt & keySteady) > 0);
	}

	/**
	 * 是否单次按键事件
	 * @param paramInt
	 * @return
	 */
	public static boolean isSingleKeyPressedAction(int paramInt) {
		boolean z = ((paramInt & keySingle) > 0);
		// paramInt ^ 0xFFFFFFFF equals ~paramInt, so each queried bit is consumed and reported
		// once. Example: keySingle 0x10001 queried with KEY_UP returns true and leaves 0x10000.
		keySingle &= (paramInt ^ 0xFFFFFFFF);
		return z;
	}

	/**
	 * 判断当前按键事件是否为指定类型
	 * @param paramInt
	 * @return
	 */
	public static boolean isSteadyKeyPressedAction(int paramInt) {
		return ((paramInt & keySteady) > 0);
	}

	/**
	 * 重置所有点选事件状态
	 */
	public static void resetPointer() {
		CanvasGL.pointerX = -1;
		CanvasGL.pointerY = -1;
		CanvasGL.singlePointX = -1;
		CanvasGL.singlePointY = -1;
		CanvasGL.dragStartPoint[0] = -1;
		CanvasGL.dragStartPoint[1] = -1;
		// While this flag is set, MOVE events leave the pointer and the drag start alone until the
		// next DOWN.
		isResetPointer = true;
	}

	/**
	 * 手机主屏幕隐藏
	 * @see {@link Activity#onPause()}
	 */
	public void hideNotify() {
		if (gameMain != null)
			gameMain.pause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK maps to KEY_SOFTKEY2; onKeyUp has no BACK branch, so that steady bit is cleared
		// only by clearKeyEvent. Unhandled keys return the result of super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keySingle |= KEY_SOFTKEY2;
			keySteady |= KEY_SOFTKEY2;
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
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			keySingle |= KEY_FIRE;
			keySteady |= KEY_FIRE;
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key up clears only the steady bit; the single bit stays until it is polled or cleared.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Example: a touch at x=1000 with densities 240/480 becomes 500.
		int x = ((int) event.getX()) * targetDensityDpi / curDensityDpi;
		int y = ((int) event.getY()) * targetDensityDpi / curDensityDpi;

		// After setting the press, DOWN falls through to record the start position.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isResetPointer = false;
			singlePointX = x;
			singlePointY = y;
			pointerX = x;
			pointerY = y;
			pointReleasePosX = -1;
			pointReleasePosY = -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			singlePointX = -1;
			singlePointY = -1;
			pointerX = -1;
			pointerY = -1;
			dragStartPoint[0] = -1;
			dragStartPoint[1] = -1;
			isResetPointer = false;

			pointReleasePosX = x;
			pointReleasePosY = y;
			pointStartPosX = -1;
			pointStartPosY = -1;
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// The drag start is taken from the first MOVE after a DOWN.
			if (!isResetPointer) {
				if (dragStartPoint[0] == -1) {
					dragStartPoint[0] = x;
				}
				if (dragStartPoint[1] == -1) {
					dragStartPoint[1] = y;
				}
				pointerX = x;
				pointerY = y;
			}
			pointReleasePosX = -1;
			pointReleasePosY = -1;
			// 拖动中只在起始点未记录时记录起始点
			if (pointStartPosX != -1 && pointStartPosY != -1) {
				return true;
			}
		}else{
			return true;
		}
		// Reached from DOWN, or from a MOVE when no start position has been recorded.
		pointStartPosX = x;
		pointStartPosY = y;
		tempPointStartPosX = x;
		tempPointStartPosY = y;
		return true;
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Reapplies the activity's UI settings each time the view becomes visible.
		if (visibility == VISIBLE) {
			activity.uiConfig();
		}
	}

	/**
	 * 暂停主游戏
	 * @see {@link Activity#onPause()}
	 */
	public void pause() {
		if (gameMain != null)
			gameMain.pause();
	}

	/**
	 * 恢复保存房间状态
	 * @param bundle
	 */
	public void restoreState(Bundle bundle) {
		int[] mAppleList = bundle.getIntArray("mAppleList");
		int mDirection = bundle.getInt("mDirection");
	}

	/**
	 * 保存房间当前状态
	 * @return
	 */
	public Bundle saveState() {
		Bundle bundle = new Bundle();
		bundle.putIntArray("mAppleList", new int[] { 2, 4 });
		bundle.putInt("mDirection", Integer.valueOf(78));
		return bundle;
	}

	/**
	 * 屏幕熄灭
	 */
	public void screenOff(){
		// The view keeps updating; update just blacks out each frame.
		show = false;
	}
	/**
	 * 手机主屏幕显示
	 * @see {@link Activity#onResume()}
	 */
	public void showNotify() {
		// Restarts the game and lets frames show again.
		if (gameMain != null)
			gameMain.start();
		show = true;
	}

	/**
	 * 启动主游戏
	 * @see {@link Activity#onStart()}
	 */
	public void start() {
		if (gameMain != null)
			gameMain.start();
	}

	@Override
	public void update() {
		try {
			if (isRuning) {
				if (GraphicsManager.getType() == 0) {
					this.isRuning = false;
					// isRuning is cleared first, so later update calls skip this and do not reset
					// the view again.
					activity.resetContentView();
				} else {
					Graphics graphics = getGraphics();

					// The paint helpers are rebound only when the surface hands out a different
					// Graphics object.
					if (g == null || g != graphics) {
						g = graphics;
						graphics.setFont(SysDef.font);
						BaseRes.setGraphics(g);
						BasePaint.setGraphics(g);
						BasePaint.setDefualtGraphics(g);
					}
					gameMain.run();
					// Order per frame: logic, then queue runAPI on the handler thread, then draw;
					// runAPI may run after this frame's draw.
					mRedrawHandler.sendEmptyMessage(0);
					gameMain.draw(g);
					if(!show){
						g.setColor(0);
						// The clip is reset to the full screen so the black fill covers whatever
						// clip the game left.
						g.setClip(0, 0, screenWidth, screenHeight);
						g.fillRect(0, 0, screenWidth, screenHeight);
					}

					isClearState = false;
				}
			}
		} catch (Exception e) {
			// The frame is dropped, but isRuning stays true, so the next update tries again.
			e.printStackTrace();
			isClearState = false;
		}
	}
	
	/**
	 * 接口调准绘制单元
	 *
	 */
	public class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			gameMain.runAPI();
		}
	}
	/**
	 * Built with no Looper, so it posts to the Looper of the thread that constructs CanvasGL.
	 */
	public RefreshHandler mRedrawHandler = new RefreshHandler();
	
}
