/*
 * Connects the app to the MiCommplatform game SDK for login, exit, user-agreement and Mi-coin
 * payment. init stores the Activity that every later SDK call receives. run starts the SDK login;
 * on success it hands the account uid and session id to XiaomiPayHelper and advances its payStep.
 * Login and payment results become numeric codes sent to a shared Handler, which turns each code
 * into a text and shows it with TipDialog.showNotice. getNotchHeight reads a system property by
 * reflection to report the status bar height on notched devices.
 */
package scriptAPI.extAPI;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.TipDialog;
import valneRen.game.charge.XiaomiPayHelper;

public class XiaomiAPI {
	public static Activity context;
	public static String appId = "YOUR_XIAOMI_APP_ID";
	public static String appKey = "YOUR_XIAOMI_APP_KEY";
	
	public static void init(Activity con){
		// Must run before run, agreePrivate, exit or payMiBuy, because each passes this Activity
		// to MiCommplatform.
		context = con;
	}
	public static void run(){
		MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				// Login codes map to messages: 0 is success (10000), -12 is cancelled (10002),
				// -106 is the 10003 case, and -102 or any other code is failure (10001).
				switch (code) {
				case 0:
					// The numeric uid is turned into a string by concatenation; for example uid 42
					// gives "42".
					XiaomiPayHelper.pendingToken = accountInfo.getUid()+"";
					XiaomiPayHelper.pendingUser = accountInfo.getSessionId();
					XiaomiPayHelper.payStep=1;
					XiaomiPayHelper.handleXiaomiState();
					handler.sendEmptyMessage(10000);
					// Returning here skips the reset below, so only a successful login leaves
					// payStep at 1.
					return;
				case -102:
					handler.sendEmptyMessage(10001);
					break;
				case -12:
					handler.sendEmptyMessage(10002);
					break;
				case -106:
					handler.sendEmptyMessage(10003);
					break;
				default:
					handler.sendEmptyMessage(10001);
					break;
				}

				// Every non-success code ends here, clearing payStep back to 0.
				XiaomiPayHelper.payStep=0;
			}
		});
	}
	//退出
	public static void logout(){
		
	}
	//登陆
	public static void login(){
		// The user agreement is confirmed with the SDK before the page status switches to the
		// platform flow.
		agreePrivate();
		PageMain.setAPIStatus(PageMain.API_STATUS_XIAOMI);
	}
	
	//用户协议确认
	public static void agreePrivate(){
		MiCommplatform.getInstance().onUserAgreed(context);
	}
	
	//销毁
	public static void onDestroy(){
		MiCommplatform.getInstance().onMainActivityDestory();
	}
	//退出
	public static void exit(){
		MiCommplatform.getInstance().miAppExit(context, new OnExitListner(){
			@Override
	        public void onExit(int code) {
				// Only code 10001 exits: BaseUtil.exit runs first, then the process is killed. Any
				// other code leaves the app running.
				if(code == 10001){
					//退出游戏
					BaseUtil.exit();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}	
	 	});
	}
	//米币购买
	public static void payMiBuy(String key,int amount){
		// key becomes the merchant order id, and amount is passed to the SDK unchanged.
		MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(key);
        miBuyInfo.setCpUserInfo("mibibuy");//透传信息
        miBuyInfo.setAmount(amount);
        try {
            MiCommplatform.getInstance().miUniPay(context, miBuyInfo, new OnPayProcessListener(){
    			@Override
    			public void finishPayProcess(int code) {
    				// Payment result 0 shows the submitted notice (99999). -18004 shows a cancel
    				// text and -18003 a failure text, and any other code shows a generic failure
    				// text; all three go through msg.obj.
    				switch (code) {
    				case 0:
    					handler.sendEmptyMessage(99999);
    					break;
    				case -18004:
    					handler.sendMessage(handler.obtainMessage(90006, "取消购买！"));
    					break;
    				case -18003:
    					handler.sendMessage(handler.obtainMessage(90007, "购买失败！"));
    					break;
    				default:
    					handler.sendMessage(handler.obtainMessage(90007, "米币购买失败"));
    					break;
    				}
    			}
            });
        }catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	//支付卡购买
	public static void payCardBuy(String errPrice,String price,String payCard,String payNo,int miDou){
	}
	//获取状态栏高度
		public static int getNotchHeight(Context con) {
		    int result = 0;
		        try {
		            // SystemProperties is reached through reflection, and getInt reads
		            // "ro.miui.notch" with default 0.
		            Class<?> name = Class.forName("android.os.SystemProperties");
		            Method method = name.getMethod("getInt", String.class, int.class);
		            int hasNotch = (Integer) (method.invoke(null, "ro.miui.notch", 0));
		            // Only a value of 1 counts as a notch; otherwise, or if the property is
		            // missing, the result stays 0.
		            if (hasNotch == 1) {
		                int id = con.getResources().getIdentifier("status_bar_height", "dimen", "android");
		                // A resource id of 0 means the status_bar_height dimension was not found,
		                // so the height stays 0.
		                if (id > 0) {
		                    result = con.getResources().getDimensionPixelSize(id);
		                }
		            }
		        } catch (NoSuchMethodException e) {
		            e.printStackTrace();
		        } catch (ClassNotFoundException e) {
		            e.printStackTrace();
		        } catch (IllegalAccessException e) {
		            e.printStackTrace();
		        } catch (IllegalArgumentException e) {
		            e.printStackTrace();
		        } catch (InvocationTargetException e) {
		            e.printStackTrace();
		        } catch (Resources.NotFoundException e) {
		            e.printStackTrace();
		        }
		        // Every caught reflection or resource failure is printed and falls through here
		        // with 0.
		        return result;
		    }

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that first loads
	 * this class, so XiaomiAPI must first be touched on a thread that has one, such as the main
	 * thread.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str;
			switch (msg.what) {
			case 10000:
				str = "登录成功！";
				break;
			case 10001:
				str = "登录失败！";
				break;
			case 10002:
				str = "取消登录！";
				break;
			case 10003:
				str = "使用游戏本身的登录接口！";
				break;
			case 10004:
				str = "注销成功，请重新登录！";
				break;
			case 10005:
				str = "用户未登录，请先登录！";
				break;
			case 99999:
				str = "订单提交成功！";
				break;
			case 90000:
			case 90001:
			case 90002:
			case 90003:
			case 90004:
			case 90005:
			case 90006:
			case 90007:
				// Codes 90000 to 90007 carry their own text in msg.obj; payMiBuy uses this for
				// 90006 and 90007.
				str = (String) msg.obj;
				break;
			default:
				// Any code not listed, including values sent by other code, shows the generic
				// unknown-error text.
				str = "未知的错误信息";
				break;
			}
			// Every message ends in exactly one notice dialog with the chosen text.
			TipDialog.showNotice(str);
		}
	};
}
