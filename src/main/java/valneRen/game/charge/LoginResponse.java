/*
 * Keeps login and server-entry state in static fields and updates it from reply strings read in
 * sequence through BaseIO. onLoginReply and onEnterReply read a reply that starts with a flag,
 * fill PlayerData and TaskTable when it succeeds, show the reply text in TipDialog, set their busy
 * counter and queue an acknowledging packet. onAuthReply and onStatusReply use flags and the
 * loginBusy/enterBusy counters to choose between warning and resetting with selectServer(-1) or
 * moving on with selectServer(0) or selectServer(1). readSession fills the session fields that
 * selectServer clears, and pollUi/pollUiState draw and check the tip only while it is closable.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseIO;

import app.text.LayoutHelper;

import valneRen.game.TipDialog;

public class LoginResponse {
	public static boolean loggedIn;
	public static int loginState = -1;
	public static int sessionId = -1;
	public static int sessionToken;
	public static int stage;
	public static int selectedServer = -1;
	public static boolean hasLoginName;
	public static int lastResult = -1;
	public static short[][] slotList = {};
	public static String userName = "";
	public static String password = "";
	public static String nickName = "";
	public static short[][] serverList;
	public static boolean hasEnterName;
	public static int loginBusy;
	public static int enterBusy;
	public static short[][] itemList = {};
	public static short[][] rankList = {};
	public static byte loginType = 1;
	public static int lastCode = -1;
	public static short[][] zoneList = {};
	public static byte enterType = 1;
	
	/**
	 * Clears sessionId and records servCode. Any code other than -1 also queues a packet with an
	 * empty body and shows a tip the player cannot close. stage becomes 6 in every case, including
	 * the -1 reset.
	 */
	public static void selectServer(int servCode) {
		sessionId = -1;
		selectedServer = servCode;
		if (servCode != -1) {
		    valneRen.conn.PacketBuffer.addPacket((short) 24600, new byte[0]);
			TipDialog.showMessage("");
			TipDialog.closable = false;
		}
		stage = 6;
	}
	
	/**
	 * Reads a flag byte. A flag of 0 is followed by the player type byte, three longs and the task
	 * table, and all of these are read from the same input in order. A UTF text is read for every
	 * flag, and a flag of -2 also sets hasLoginName but blanks that text.
	 */
	public static void onLoginReply(String in) {
		int flag = BaseIO.readByte(in);
		if (flag == 0) {
			valneRen.data.PlayerData.setType(BaseIO.readByte(in)); 
			valneRen.data.PlayerData.money = BaseIO.readLong(in);
			valneRen.data.PlayerData.accumulatedHoursA = BaseIO.readLong(in);
			valneRen.data.PlayerData.accumulatedHoursB = BaseIO.readLong(in);
			valneRen.data.TaskTable.readTable(in);
		}	
		String text = BaseIO.readUTF(in);
		if (flag == 0) {
			text = LayoutHelper.concatText("", text);
			hasLoginName = true;
		}
		if (flag == -2) {
			hasLoginName = true;
			text = "";
		}
		TipDialog.showButtons(text, 1);
		// Once loginBusy is nonzero, onAuthReply skips its warnings and its selectServer(0) call.
		loginBusy = 1;
		valneRen.conn.PacketBuffer.addPacket((short) 24592, new byte[] { 0 });
	}
	
	public static void onEnterReply(String in) {
		int flag = BaseIO.readByte(in);
		if (flag == 0) {
			valneRen.data.PlayerData.setType(BaseIO.readByte(in)); 
			valneRen.data.PlayerData.money = BaseIO.readLong(in);
			valneRen.data.PlayerData.accumulatedHoursA = BaseIO.readLong(in);
			valneRen.data.PlayerData.accumulatedHoursB = BaseIO.readLong(in);
			valneRen.data.TaskTable.readTable(in);
		}
		String text = BaseIO.readUTF(in);

		if (flag == 0) {
			text = LayoutHelper.concatText("", text);
			hasEnterName = true;
		}
		TipDialog.showButtons(text, 1);
		// Unlike onLoginReply, this makes the tip closable, so pollUi and pollUiState act on it.
		TipDialog.closable = true;
		// A nonzero enterBusy makes onStatusReply skip its warnings and server selection.
		enterBusy = 1;
		valneRen.conn.PacketBuffer.addPacket((short) 24596, new byte[] { 0 });
	}
	/**
	 * A first byte of -1 warns and resets only while enterBusy is 0. Otherwise a second byte of 0
	 * carries a short into lastCode: -1 warns and resets, and any other value selects server 1
	 * when not busy. Any other second byte ends in a reset with stage -1, except that when
	 * enterBusy is nonzero and the type is below 60 it returns without changes.
	 */
	public static void onStatusReply(String in) {
		int serverStatus = BaseIO.readByte(in);
		if(serverStatus==-1){
			if(enterBusy == 0){
				TipDialog.showWarning("");
				selectServer(-1);
			}
			return;
		} else if (BaseIO.readByte(in) == 0) {
			lastCode = BaseIO.readShort(in);
			if(lastCode == -1){
				TipDialog.showWarning("");
				selectServer(-1);
			}else{
				if(enterBusy == 0){
					TipDialog.closable = false;
					selectServer(1);
				}
			}
		}else{
			if(valneRen.data.PlayerData.type>=60){
				TipDialog.closable=false;
			}else if(enterBusy==0){
				// num is the distance to the next multiple of 10 above type. For type 23, i is 3
				// and num is 7, so 30 is shown; for type 40, num is 10 and 50 is shown.
				int i= valneRen.data.PlayerData.type%10;
				int num = i == 0 ? 10:(10 - i);
				TipDialog.closable=false;
				TipDialog.showWrapped(LayoutHelper.newBuilderWith("").append(valneRen.data.PlayerData.type+num).append("").toString(), 1);
			}else{
				return ;
			}
			selectServer(-1);
			// Assigned after selectServer, so it overrides the 6 that call has just set.
			stage = -1;
		}
	}
	
	/**
	 * An outer flag of 0 leads to a second flag of 1, 2 or any other value, and that second flag
	 * sets loginState. An outer flag other than 0 falls through to the warning at the end.
	 */
	public static void onAuthReply(String in) {
		int flag = BaseIO.readByte(in);
		if (flag == 0) {
			flag = BaseIO.readByte(in);
			if (flag == 1) {
				// The first flag-1 reply moves loginState from -1 to 0, and later ones set it to
				// 1.
				if (loginState == -1) {
					loginState = 0;
				} else {
					loginState = 1;
				}
				lastResult = BaseIO.readShort(in);
				if(lastResult == -1){
					if(loginBusy==0){
						TipDialog.showWarning("");
						selectServer(-1);
					}
					return;
				}
				TipDialog.closable = false;
			} else if (flag == 2) {
				flag = BaseIO.readByte(in);
				if (flag == -1) {
					if (loginBusy == 0) {
						TipDialog.showWarning("");
						selectServer(-1);
					}
					return;
				}
				if (loginBusy == 0) {
					TipDialog.closable = false;
				}
				loginState = 2;
				// Each entry is one byte, followed by a short only when that byte isn't -1. A -1
				// entry stores -1 in column 0 and leaves column 1 at 0.
				int serverListSize = BaseIO.readByte(in);
				serverList = new short[serverListSize][2];
				for (int i = 0; i < serverListSize; i++) {
					int selectFlag = BaseIO.readByte(in);
					if (selectFlag != -1) {
						short lianTong = BaseIO.readShort(in);
						serverList[i][0] = (short) selectFlag;
						serverList[i][1] = lianTong;

					} else {
						serverList[i][0] = -1;
					}
				}
			} else {
				loginState = 3;
			}
			
			// Each success path that reaches this point selects server 0 only while loginBusy is
			// 0.
			if (LoginResponse.loginBusy != 0)
				return;
			LoginResponse.selectServer(0);

			return;
		}
			if (loginBusy == 0) {
				TipDialog.showWarning("");
				selectServer(-1);
			}		
	}
	
    public static void pollUi(){
    	   if(TipDialog.isClosable()){
    		   TipDialog.drawTipBox();
    	   }
    }
    
    /**
     * Checks the tip's result only while it is closable and always returns 0.
     */
    public  static int pollUiState(){
	      if(TipDialog.isClosable()){
	    	  TipDialog.checkResult();
	      }
	      return 0;
    }

	/**
	 * A notice sent during login: its text is shown in a tip the player closes.
	 */
	public static void readNotice(String in) {
		String text = BaseIO.readUTF(in);
		TipDialog.showButtons(text, 1);
		TipDialog.closable = true;
	}

	public static void readSession(String input) {
		// The two ints are read in this order, and sessionId stays -1 after selectServer until
		// this runs.
		sessionId = BaseIO.readInt(input);
		sessionToken = BaseIO.readInt(input);
	}

}
