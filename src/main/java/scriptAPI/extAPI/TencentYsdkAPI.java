/*
 * Builds and sends a payment order request from shared static session state. init takes the
 * Context from MainMIDlet.instance, sets status to STATUS_INITORDER and switches the PageMain API
 * status. PaySDKProcess then points zoneId and urlAction at the order endpoint and calls
 * PayServer. PayServer builds a GET query from openId, the tokens, pf, pfKey, zoneId, platform and
 * goldNum, then passes it to ExtHttpConn with request type 22. PayServerResult splits the reply on
 * backticks, and ClearLoginData resets the session fields and copies the cleared values into
 * TencentPayState.
 */
package scriptAPI.extAPI;

import android.content.Context;
import android.content.Intent;

import app.text.LayoutHelper;

import main.MainMIDlet;

import scriptAPI.ExtHttpConn;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.charge.TencentPayState;

public class TencentYsdkAPI {
	public static String qqAppId="YOUR_QQ_APP_ID";

	public static String rubyUrl;			

	public static int platform;
	public static final byte STATUS_BALANCE = 1;
	public static final byte STATUS_PAY = 2;
	public static final byte STATUS_INITORDER = 3;
	public static final byte STATUS_EXITGAME = 4;
	public static byte status;
	public static String accessToken = "";
	public static String zoneId="2";
	public static String pf="";
	public static String pfKey="";
	public static String openId = "";
	public static String qqPayAccessToken = "";
	public static String wxRefeshToken = "";
	public static String orderId = "";
	public static String urlAction = "/asset/charge/tencentysdkpay.action?";
	public static final int PAY_WAY = 1;
	public static String goldNum;
	public static String balance;		//余额
	public static byte[] iconbytes;
	public static String access_action = "system/gateway/access-url.action?identity=com.gbc.ruby.tencent";
	public static final String RMS_ACCOUNT = "TECENTORDERS_1541305";
	public static Context curContext ;

	public static void ClearLoginData(){
		openId = "";
		pf = "";
		pfKey = "";
		accessToken = "";
		qqPayAccessToken = "";
		wxRefeshToken = "";
		TencentPayState.payOrderId = "";
			// These two assignments run after accessToken and qqPayAccessToken have been cleared,
			// so payAccount and payBalance both end up as empty strings.
			TencentPayState.payAccount = accessToken;
			TencentPayState.payBalance = qqPayAccessToken;
	}
	
	public static void run(){
	}

	public static void gotoLogin(int platform){

	}

	
		public static void reqCharge() {			
		}
	
	public static void gotoPay(String number, String goldNum){

	}
	
	public static void getBalance(String urlAction, String obj){

	}
	
	public static void logout()
	{
		
	}
	public static void logoutNotClearData(){

	}
	
	 public static void setPermission()
	 {
	 
	 }
	 


	 public static void PaySDKProcess(){
		 String orderid = orderId;
		 // Both statics are overwritten permanently, so every later PayServer call also uses zone
		 // "3" instead of the default "2" and the order endpoint.
		 zoneId = "3";
		 urlAction = "/asset/charge/tencentysdkorder.action?";
		 PayServer(orderid);

	 }
	 //暂停
	public static void onPause()
	{
	}
	//重新开始
	public static void onRestart(){
	}
	public static void onStop(){
	}
	public static void onDestroy(){
	}
	public static void onResume(){
		
	}
	 public static void handleCallback(Intent intent)
	 {

	 }
	 public static void onActivityResult(int requestCode, int resultCode, Intent data)
	 {

	 }
	
	 public static void init() {
		 MainMIDlet mm = MainMIDlet.instance;
		 // Requires MainMIDlet.instance to exist already; if it is null, this line throws
		 // NullPointerException.
		 curContext = mm.curContext;	
		 status = STATUS_INITORDER;
		 PageMain.setAPIStatus(PageMain.API_STATUS_TXDT);
	}
	 
	 public static String getClientIP(){

		 return "";
	 }
	 public static String intToIp(int i){                  
		  return "";
	 }		
	 public static int getPlatform(){
		 return platform;
	 }

	 public static void setRubyUrl(String rubyApi){
		rubyUrl = rubyApi;
	}
	public static String PayServer(String orderId) { //向服务器提交下单请求
		StringBuilder url = new StringBuilder(urlAction);
		// The pieces passed in order produce "orderid=<orderId>&openid=" before openId itself is
		// appended on the next line.
		LayoutHelper.appendFourText(url, "orderid=", orderId, "&", "openid=");
		url.append(openId);
		String acc = "";
		url.append("&");
		acc = accessToken;
		// openkey is qqPayAccessToken when platform is 0 and accessToken otherwise, while
		// pay_token is always qqPayAccessToken.
		LayoutHelper.appendFourText(url , "openkey=", (platform == 0 ? qqPayAccessToken : acc), "&", "pay_token=");
		LayoutHelper.appendTextTripleVoid(url, qqPayAccessToken, "&", "pf=");
		LayoutHelper.appendTextTripleVoid(url, pf, "&", "pfkey=");
		LayoutHelper.appendTextTripleVoid(url, pfKey, "&", "zoneid=");
		LayoutHelper.appendTextTripleVoid(url, zoneId, "&", "platform=");
		// goldNum is sent multiplied by 10; for example "6" becomes goldNum=60. A null or
		// non-numeric goldNum makes Integer.parseInt throw NumberFormatException, and nothing here
		// catches it.
		url.append(platform).append("&").append("goldNum=").append(Integer.parseInt(goldNum)*10);
		// The request goes to rubyUrl plus the built path, so setRubyUrl should run first; a null
		// rubyUrl makes the URL begin with "null".
		ExtHttpConn.extHttpRequest(rubyUrl + url.toString(), null, (byte) 22,
				"get", "正在下单...");
		return "";
	}
	
	public static void PayServerResult(String text) {
		// The reply is backtick-separated with a state code first; for example "1`abc" gives state
		// 1 and orderInfo "abc". ret[1] is read only when state is 1, so a success reply with no
		// second field throws ArrayIndexOutOfBoundsException.
		String[] ret = ExtAPI.split(text, "`");
		int state = BaseUtil.intValue(ret[0]);
		if(state==1) {
		//下单成功
		String orderInfo = ret[1];
	}
}
	
	 //获取id
	 public static String getAppId(){
		return qqAppId;
	}
}
