/*
 * Holds login, order and channel settings for a channel SDK as mutable public statics. It tracks
 * initialization with the booleans sdkInited and isInit, which start false. initial chooses
 * between two preset parameter sets by channel id. Apart from the login-state getters, the rest of
 * the methods return fixed empty results.
 */
package scriptAPI.extAPI;

public class XUCZBAPI {

	public static String loginUrl = "";
	public static String orderId ="";
	public static boolean sdkInited = false;
	
	public static int gameId=-1;				//游戏ID
	public static int serverId=-1;
	public static int cpId=-1;
    public static int channelId=-1;
    public static String signKey ="";
    public static String channel ="";

	/**
	 * Starts at -1 and changes only when some caller assigns one of the status_ bytes below.
	 */
	public static byte status = -1;		//API状态
	public static byte status_login = 1;
	public static byte status_pay = 2;
	public static byte status_init = 3;
	public static byte status_show = 4;
	public static byte status_shut = 4;
	public static byte status_create = 4;
	public static byte status_exit = 10;
	public static boolean isLoginNow = false;
	public static int loginState =0;
	
	public static boolean isInit = false;					//初始化状态

	public static String zbhouzui = "";


	//初始化资源
	public static void init(){
	}

	
	public static void jiuyouService(){
	}
	
	public static void createFloatButton(){
	}
	public static void showFloatButton(){
	}
	public static void shutFloatButton(){
	}
	public static void shutDown(){
	}
	
	public static void exit(){
    }
	public static void exitBegin()
	{}
	
	public static void run(){
	}
	
	public static void dologin()	{
	}

	
	public static void startPay(String price){
	}

	public static String getBodyStrByPost(String url, String body){
		// Returns an empty string for any url and body, and getSidWithUserAccount and getSessionId
		// below do the same.
		return "";
	}

	public static String getSidWithUserAccount(String account){
		return "";
	}

	public static String getSessionId(){
		return "";
	}

	public static int getLoginState() {
		// Returns the loginState as last set, which is 0 at start and after resetLoginState.
		return loginState;
	}
	public static void resetLoginState() {
		loginState =0;
	}
	
	public static void initial(String rubyid){
		//初始化参数
		if(rubyid.equals("ucdwsg")){
			// Chosen only when rubyid equals "ucdwsg" exactly; a null rubyid throws
			// NullPointerException at the equals call.
			serverId=945;
			cpId=193;
			channelId=2;
			signKey="YOUR_UC_SIGN_KEY";
			zbhouzui = "";
			gameId=41590;
		}else{
			// Every other id gets server 971 and game 64414; cpId, channelId and signKey are the
			// same in both branches.
			serverId=971;
			cpId=193;
			channelId=2;
			signKey="YOUR_UC_SIGN_KEY";
			// zbhouzui is "@sgzbuc" here and empty in the other branch.
			zbhouzui = "@sgzbuc";
			gameId=64414;
		}
	}
}
