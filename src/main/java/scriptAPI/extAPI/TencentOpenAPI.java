/*
 * Holds platform session values (openid, openkey, pf, pfkey, query string, seqid, server id) as
 * public static strings that start empty. It exposes them through plain getters. The VIP,
 * experience-rate and server-id getters return fixed values rather than anything read from the
 * fields.
 */
package scriptAPI.extAPI;

	public class TencentOpenAPI {
	public static String openid = "";
	public static String openkey = "";
	public static String pf = "";
	public static String pfkey = "";
	public static String queryString = "";
	public static String seqid = "";
	public static String serverid = "";
	 
	public static void invikeFriend()
	{
	}

	
	public static void drawLogin()
	{}
	
	public static String getOpenid(){
		return openid;
	}
	
	 public static String getOpenkey(){
		return openkey;
	}
	 
	 public static String getPfkey()
	 {
		return pfkey;
	}
	 
	 public static String getPf()
	 {
		return pf;
	}
	 
	 public static String getQuerySring()
	 {
		return queryString;
	}
	 
	 public static int getVipLevel(){
			 // Fixed at 1, and getVipState below also returns 1, so no field affects either
			 // result.
			 return 1;
		 
	}
	 public static int getVipState(){
		return 1;
	}
	 
	 public static String getSeqid(){
		return seqid;
	}


	public static void updateVipState(){

	}

	public static void showBuyDialog(String info){

	}

	public static void showRechargeDialog(){
	}
	
	//获取经验倍数
		 public static int getExpRate()
		 {
			 // The experience multiplier is the constant 50, independent of any session field.
			 return 50;
		 }
		 
		 public static String getinvkey(){
				return "";
			}
		 public static String getiopenid(){
			 return "";
		 }
		 public static String getitime(){
			 return "";
		 }
		 
		public static String getServerid(){
			// Returns the literal "dev"; the serverid field is not read here.
			return "dev";
		}

		public static void vipPay(int vipid){

		}
}
