/*
 * Keeps the login and payment settings for one platform bridge as public static fields that any
 * code can read and overwrite. These include the app ids and keys, the session values (openId,
 * accessToken, pf, pfKey, zoneId), the charge path and a status byte. All of it is shared
 * process-wide. The getters at the end return the current field values or fixed empty strings.
 */
package scriptAPI.extAPI;

import android.content.Context;
import android.content.Intent;

public class TencentMsdkAPI {
	public static String qqAppId="YOUR_QQ_APP_ID";
	public static String qqAppKey="YOUR_QQ_APP_KEY";

	public static String wxAppId = "YOUR_WX_APP_ID";
	public static String wxAppKey = "YOUR_WX_APP_KEY";	

	public static String rubyUrl;			
	public static String offerId="YOUR_QQ_APP_ID"; 
	public static int platform;
	/**
	 * Status codes 1 to 4 meant for the status field; they are not final, so any caller can
	 * reassign them.
	 */
	public static byte STATUS_LOGIN=1;
	public static byte STATUS_PAY=2;
	public static byte STATUS_BALANCE=3;
	public static byte STATUS_RUBY=4;
	public static byte status;
	public static String accessToken = "";
	public static String zoneId="1";
	public static String pf="";
	public static String pfKey="";
	public static String openId = "";
	public static String qqPayAccessToken = "";
	public static String wxRefeshToken = "";
	public static String orderId = "";
	/**
	 * Relative path ending in "?", so query parameters can be appended straight after it.
	 */
	public static String urlAction = "/asset/charge/tencentmsdkpay.action?";
	public static String goldNum;
	public static String balance;		//余额
	public static byte[] iconbytes;
	public static String access_action = "system/gateway/access-url.action?identity=com.gbc.ruby.tencent";
	public static String ip = "";
	public static Context curContext;
	public static void init(){
	}
	
	
	public static void run(){

	}

	
		public static void reqCharge() {



	}
	
	public static void getBalance(){

	}
	//初始化米大师sdk
	public static void initMidas(){

	}

	public static void gotologin(int platform){


	}
	public static void unbindUnipayService(){

	}
	public static void gotoPay(){

	}
	
	public static void onResume(){
	
	}
	public static void onPause()
	{
	
	}
	public static void logout()
	{

	}
	public static void handleCallback(Intent intent){

	}
	
	 
	 public static String getClientIP(){

		 // Returns an empty string on every call, and intToIp below returns the same for any
		 // input.
		 return "";
	 }
	 public static String intToIp(int i) {                  
			
		  return "";
		 }		
		 public static int getPlatform(){
			 // Returns whatever was last assigned to platform, which is 0 until some code sets it.
			 return platform;
		 }
		 public static String getAppId(){
			// Always returns qqAppId, never wxAppId, whatever the platform value is.
			return qqAppId;
		}
}
