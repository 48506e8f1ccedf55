/*
 * Holds account, order and channel settings for one login and payment channel as mutable public
 * statics. Apart from the login-state getters, its only logic is initial, which picks one of two
 * preset parameter sets from a channel id string. The status bytes and the isInit byte start at
 * -1.
 */
package scriptAPI.extAPI;

public class XUCZBACCAPI {
	public static String accountId = "";
	public static String orderId ="";
	
	public static int gameId=-1;				//游戏ID
	public static int serverId=-1;
	public static int cpId=-1;
    public static int channelId=-1;
    public static String signKey ="";
    public static String channel ="";

	/**
	 * Stays at -1 until some code assigns one of the status_ values below.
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
	
	public static byte isInit = -1;					//初始化状态
	public static String sessionId = "";
	public static String zbhouzui = "";
	public static String amountNum = "";

	//初始化资源
	public static void init(){
	}
	
	public static void setAccountId(String uid){
	}
	
	public static void exit(){
	}
	public static void exitBegin()
	{}
	
	public static void run(){
	}
	
	public static void dologin(){
	}
	
	public static void startPay(String orderId,String gold_num){
	}
	
	public static String getSessionId(){
		// Returns an empty string on every call; the sessionId field is not read here.
		return "";
	}

	public static int getLoginState() {
		return loginState;
	}
	public static void resetLoginState() {
		// Puts loginState back to 0, its starting value.
		loginState =0;
	}
	
	public static void initial(String rubyid){
		//初始化参数
		if(rubyid.equals("ucdwsg")){
			// Only an exact, case-sensitive match on "ucdwsg" selects this set; any other id,
			// including an empty string, takes the else branch. A null rubyid throws
			// NullPointerException at the equals call.
			serverId=945;
			cpId=193;
			channelId=2;
			signKey="YOUR_UC_SIGN_KEY";
			zbhouzui = "";
			gameId=41590;
		}else{
			serverId=971;
			cpId=193;
			channelId=2;
			signKey="YOUR_UC_SIGN_KEY";
			// zbhouzui becomes "@sgzbuc" only in this branch; the "ucdwsg" branch sets it to
			// empty.
			zbhouzui = "@sgzbuc";
			gameId=64414;
		}
	}
}
