/*
 * Hosts the game as an Android activity. On creation it reads the notch size from vendor helpers,
 * sets up immersive fullscreen, places the MainCanvas view in a LinearLayout, restores saved
 * canvas state, starts the payment and platform helpers and registers a receiver for screen
 * events. Lifecycle callbacks switch the static isPause flag and pass show and hide notices to the
 * canvas, while uiConfig runs again on creation, resume, focus change and configuration change to
 * hide the system bars and recompute orientation and SysDef.SCREEN_Y. The static handlers reach
 * the activity through instance, so they depend on onCreate having set it. onDestroy sends a
 * logout request and ends the process.
 */
package main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Method;

import engineBase.graphics.GraphicsManager;
import engineBase.main.SysDef;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.extAPI.AlipayAPI;
import scriptAPI.extAPI.AppInfoAPI;
import scriptAPI.extAPI.CheckRoot;
import scriptAPI.extAPI.HuaweiAPI;
import scriptAPI.extAPI.OppoAPI;
import scriptAPI.extAPI.VivoAPI;
import scriptAPI.extAPI.WeiXinWFTAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YDJDApi;

import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.game.charge.XiaomiPayHelper;

public class MainMIDlet extends Activity {

	/**
	 * Owns the game view; every lifecycle callback checks it for null before using it.
	 */
	public MainCanvas mainCanvas;
	/**
	 * Set true by onPause and by the HOME key, and cleared by onRestart and onResume.
	 */
	public static boolean isPause;

	/**
	 * Written by uiConfig: 0 when the screen is wider than it is tall, otherwise 1.
	 */
	public static int screen_orientation;

	/**
	 * Assigned in onCreate and read by the static handlers, which dereference it without a null
	 * check.
	 */
	public static MainMIDlet instance;
	public static Context curContext;

	/**
	 * Bundle key under which the canvas state is saved in onSaveInstanceState and read back in
	 * onCreate.
	 */
	public static String ICICLE_KEY = "main-view";

	public ScreenBroadcastReceiver receiver;
	public static boolean isShow = true;
	/**
	 * Key under which isShow is stored next to the canvas bundle.
	 */
	public final String isSHOW_STATE = "showstate";

	/**
	 * Read from the secure setting "display_notch_status" in uiConfig, defaulting to 0 when the
	 * setting is absent.
	 */
	public static int mIsNotchSwitchOpen;
	/**
	 * Starts as the first positive height from the vendor helpers; the insets listener may later
	 * replace it with the cutout's left safe inset.
	 */
	public static int notchL; // 刘海尺寸

	/**
	 * Switches GraphicsManager to type 0 only at 320 dpi; any other density leaves the current
	 * type as it is.
	 */
	public void checkDensity() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (dm.densityDpi == DisplayMetrics.DENSITY_XHIGH)//320
		{
			GraphicsManager.setType(0);
		}
	}

	/**
	 * Every request code reaches the default branch, so all results go to the superclass.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation changes which side is longer, so fullscreen and the orientation values are
		// recomputed.
		uiConfig();
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		curContext = this;
		AppInfoAPI.init(this);
		MainMIDlet.instance = this;
		// The vendor helpers are tried in turn, and each later one runs only while no positive
		// height has been found.
		notchL = XiaomiAPI.getNotchHeight(this);
		if(notchL<=0){
			notchL=HuaweiAPI.getNotchHeight(this);
		}
		if(notchL<=0){
			notchL=VivoAPI.getNotchHeight(this);
		}
		if(notchL<=0){
			notchL=OppoAPI.getNotchHeight(this);
		}
		uiConfig();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Lets content extend into a cutout on the short edges.
			params.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			//设置页面全屏显示
			getWindow().setAttributes(params);
			
			// The insets listener is added only when no vendor helper reported a notch.
			if(notchL<=0){
				//设置MIUI等其他厂商手机刘海屏的支持
				getWindow().getDecorView().findViewById(android.R.id.content).getRootView()
				.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
						@Override
						public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
							DisplayCutout displayCutout = insets.getDisplayCutout();
							if (displayCutout != null) {
								// 获取刘海屏的尺寸信息
								// getSafeInsetLeft 获取刘海屏在左边的时候的宽度，其他边界类似。
								notchL = displayCutout.getSafeInsetLeft();
								int notchLength = notchL;
								if(GraphicsManager.getType()==1) {
									//手机像素转换为游戏像素
									if (CanvasGL.curDensityDpi != 0) {
										// Converts device pixels to game pixels, multiplying
										// before dividing to keep precision: a notch of 80 at 480
										// dpi with a target of 240 gives 80*240/480 = 40. The zero
										// check avoids division by zero before the density is
										// known.
										notchLength = notchL * CanvasGL.targetDensityDpi / CanvasGL.curDensityDpi;
									}
								}else {
									if (CanvasNM.curDensityDpi != 0) {
										notchLength = notchL * CanvasNM.targetDensityDpi / CanvasNM.curDensityDpi;
									}
								}
								BaseExt.setNotchLength(notchLength);
							}
							return insets;
						}
					});
			}
		}
		BaseExt.init(curContext);
		linear = new LinearLayout(this);
		mainCanvas = new MainCanvas(this);
		mainCanvas.checkView();
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linear.addView(mainCanvas.getView(), linearParams);
		// The layout is also kept in the static linear field, which myHandler replaces when the
		// view is rebuilt.
		setContentView(linear);

		XiaomiAPI.init(this);
		// The canvas bundle is restored only when the activity is recreated with saved state that
		// contains it.
		if (savedInstanceState != null) {
			Bundle b = savedInstanceState.getBundle(ICICLE_KEY);
			if (b != null && mainCanvas != null) {
				mainCanvas.restoreState(b);
			}
		}
		WeiXinWFTAPI.init(MainMIDlet.curContext);

		
		YDJDApi.init(this);
		
		AlipayAPI.init();
		
		// 锁屏事件
		receiver = new ScreenBroadcastReceiver(mainCanvas);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Android 13 and later require an export flag, so those versions register as not exported;
		// versions from O up to that use the instant-app flag, and older ones use the plain
		// overload.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			registerReceiver(receiver, filter);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
		}


		if (CheckRoot.isDeviceRooted()) {
			Toast.makeText(curContext, "检查到您的设备处于root不安全状态！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed, so the activity is not finished; bit 0x40000 is set in both key masks
		// of the active backend, CanvasNM for type 0 and CanvasGL otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(GraphicsManager.getType()==0) {
				CanvasNM.keySingle |= 0x40000;
				CanvasNM.keySteady |= 0x40000;
			}else {
				CanvasGL.keySingle |= 0x40000;
				CanvasGL.keySteady |= 0x40000;
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// HOME only marks the game paused and still passes to the default handling.
			isPause = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void onPause() {
		super.onPause();
		isPause = true;
		if (mainCanvas != null) {
			mainCanvas.hideNotify();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		isPause = false;
		// A missing canvas is rebuilt and the view is swapped in through myHandler.
		if (mainCanvas == null) {
			mainCanvas = new MainCanvas(this);
			resetContentView();
		}
	}

	public void onResume() {
		super.onResume();
		isPause = false;
		uiConfig();
		if (mainCanvas != null) {
			mainCanvas.showNotify();
		}
		// The Xiaomi payment step counter goes back to 0 on every resume.
		XiaomiPayHelper.payStep=0;
	}

	public void onSaveInstanceState(Bundle outState) {
		Bundle b;
		// Nothing is written when there is no canvas, so onCreate then finds no bundle to restore.
		if (mainCanvas != null) {
			b = mainCanvas.saveState();
			outState.putBundle(ICICLE_KEY, b);
			outState.putBoolean(isSHOW_STATE, isShow);
		}
	}

	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sends a logout request whose sessions parameter is NetRespPoller.lastSelectedUrl, then
		// finishes and calls System.exit, ending the whole process after every destroy.
		BaseIO.openHttp("passportchangeaccount", GameConfig.baseUrl + "system/user/logouts.action" + "?sessions=" + NetRespPoller.lastSelectedUrl, null, GameConfig.getPasswordUrl());
		XiaomiAPI.onDestroy();

		MainMIDlet.this.finish();
		System.exit(0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		uiConfig();
	}

	public static LinearLayout linear;
	public void resetContentView() {
		// Posts an empty message so myHandler rebuilds the layout on the handler's thread.
		myHandler.sendMessage(Message.obtain());
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class.
	 */
	public static Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (instance.mainCanvas != null) {
				instance.mainCanvas.checkView();
				// A fresh layout is built and the view is added without explicit layout params,
				// unlike in onCreate.
				linear = new LinearLayout(instance);
				linear.addView(instance.mainCanvas.getView());
				instance.setContentView(linear);
			}
		}
	};

	/**
	 * what 1000 forwards a screen-off to the canvas. Any other code shows a long toast of the
	 * "toast_msg" extra when it is non-empty, and both branches do the same thing, so 100 behaves
	 * like any other code.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case  1000:
					if(instance.mainCanvas!=null){
						instance.mainCanvas.screenOff();
					}
					break;
				
				default:
					String s = msg.getData().getString("toast_msg");
					if (msg.what == 100 && s != null && !s.equals("")) {
						Toast.makeText(instance, s, Toast.LENGTH_LONG).show();
					} else if (s != null && !s.equals("")) {
						Toast.makeText(instance, s, Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};

	public void uiConfig() {
		try {
			// If reading fails, the exception is ignored and mIsNotchSwitchOpen keeps its earlier
			// value.
			mIsNotchSwitchOpen = Settings.Secure.getInt(getContentResolver(), "display_notch_status", 0);
		} catch (Exception e) {

		}
		View decorView = getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			final WindowInsetsController windowInsetsController = decorView.getWindowInsetsController();
			windowInsetsController.hide(WindowInsets.Type.navigationBars());
			windowInsetsController.hide(WindowInsets.Type.statusBars());
			windowInsetsController.hide(WindowInsets.Type.systemBars());
			windowInsetsController.hide(WindowInsets.Type.ime());
			// Hidden bars can be shown briefly with a swipe and then hide again.
			windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
			// 设置窗口的内容显示到刘海屏区域，这个也需要指定
			getWindow().setDecorFitsSystemWindows(false);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
			getWindow().setAttributes(params);//设置页面全屏显示
			//设置View的mSystemUiVisibility
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		
		int screenWidth = 0;
		int screenHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// The size is the maximum window bounds on Android 11 and later, and the display's
			// real metrics read through reflection on older versions.
			WindowMetrics windowMetrics = getWindowManager().getMaximumWindowMetrics();
			screenWidth = windowMetrics.getBounds().width();
			screenHeight = windowMetrics.getBounds().height();
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			try {
				@SuppressLint("PrivateApi")
				Class<?> c = Class.forName("android.view.Display");
				@SuppressLint("DiscouragedPrivateApi")
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, dm);
			} catch (Exception e) {
				// If reflection fails, dm keeps its default values, and those decide the
				// orientation below.
				e.printStackTrace();
			}
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		//横屏
		if (screenWidth >screenHeight) {
			screen_orientation = 0;
			SysDef.SCREEN_Y = 0;
		}
		else {
			screen_orientation = 1;
			SysDef.SCREEN_Y = screenHeight - screenWidth;
		}
	}
	
	/**
	 * Receives screen on, off and unlock broadcasts; only screen off has an effect.
	 */
	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Holds the canvas passed in at registration, not the activity's current field.
		 */
		public MainCanvas mainCanvas;

		public ScreenBroadcastReceiver(MainCanvas c) {
			this.mainCanvas = c;
		}

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// A null intent is ignored.
			if (intent == null)
				return;

			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
				// 屏幕打开;
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
				// 屏幕关闭;
				if (mainCanvas != null) {
					mainCanvas.screenOff();
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
				// 屏幕解锁
			}
		}
	}
}
