/*
 * Static facade for a social login, share and payment platform whose methods all return fixed
 * values. getUserId gives 0, getAccessToken and getOutTradeNo give empty strings, both login
 * checks give false and getLoginListener gives -1. The void methods perform no work.
 */
package scriptAPI.extAPI;

public class XrenrenAPI {
	/**
	 * A field named Object that holds null; getUserInfo returns it, so callers always receive
	 * null.
	 */
	public static final Object Object = null;
	
	public static long getUserId(){
		return 0;
	}
	
	public static String getAccessToken(){
		return "";
	}
	
	public static void publishFeed(String name, String descript,
	        String url, String imageUrl, String caption,
	        String linkLabel, String linkUrl){

	}
	
	public static void publishPhoto(String text, String memo, String albumId,
	        String albumName){

	}
	
	public static void publishPhoto(String text, final String url) {

	}
	
	public static boolean hasLogin() {
		return false;
	}
	
	public static boolean isLogin(){
		return false;
	}
	
	public static void init(){}
	
	public static void login(){
	
	}
	
	public static void registe() {

	}
	
	public static void logout() {
	}
	
	public static int getLoginListener() {
		// -1 is returned on every call, regardless of any login call made before.
		return -1;
	}
	
	public static Object getUserInfo(){
		return Object;
	}

	public static String getOutTradeNo() {
		return "";
	}
	
	public static void getRechargemoney(String rmbToUSD){

	}
	
	public static void startPay(){}
	
	public static void run(){
	}
}
