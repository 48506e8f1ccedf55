package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.Nine1API;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.TencentYsdkAPI;
import valneRen.data.AuthData;
import valneRen.data.ItemTable;
import valneRen.data.LocalizedText;
import valneRen.game.charge.LogoutHelper;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

/**
 * 用于登录界面
 */
public class RegisterPage {

	public static int loginFormPosition;
	public static int selectedServerIndex;
	public static byte passwordPageMode;
	public static byte countryConfirmFlag;
	public static byte pageMode;
	public static byte uiSwitchState;
	public static boolean isEditing;
	public static short[] serverListRect;
	public static long selectedRoleId;
	public static long roleLevel;
	public static int nameTier;
	public static String accountName2 = "";
	public static boolean needRefresh = true;

	public static short[] cornerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
	public static short[] roleListRect = null;

	public static boolean enableRolePanel = false;

	public static String roleName = "";
	public static String pendingNoteP = "";
	public static String currentPageName;
	public static String selectedServerName;
	public static final String[] lowerSprites;
	public static String bgSpriteName;
	public static String horseSpriteAltName;
	public static final String[] fireSpriteNames;
	public static String[] bottomSpriteNames;
	public static boolean resourcesKept;

	/**
	 * Dispatches a login-page command code. Codes 3 and 5 do nothing, and any code not listed is
	 * ignored.
	 */
	public static void handleCommand(int arg1){
		if (arg1 == 0){
			uiSwitchState = (byte)1;
			accountName2 = ""; //重新初始化
			roleLevel = -1L;
			initPage();
			// Channel checks run in order and only the first match acts. Most test the mother id
			// by prefix, but "msdk" tests the channel id.
			if (ChannelConfig.getMotherId().startsWith("pps")){
				PpsAPI.changeAccount();
			}else if (ChannelConfig.getMotherId().startsWith("Nine1") || ChannelConfig.getMotherId().startsWith("duoku")){
				BaiduAPI.logout();
			}else if (ChannelConfig.getMotherId().startsWith("djgame")){
				DjGameAPI.changeAccount();
			}else if (ChannelConfig.getMotherId().startsWith("sogou")){
				SogouAPI.changeAccount();
			}else if (ChannelConfig.getMotherId().startsWith("jifengy")){
				LogoutHelper.logout();
			}else if (ChannelConfig.getChannelId().startsWith("msdk")){
				TencentYsdkAPI.logout();
			}else if (ChannelConfig.getMotherId().startsWith("dangleY")){
				DangleYAPI.downJoyLogout();
			}else if (ChannelConfig.getMotherId().equals("zhihuiyun")){

			}

		}else if (arg1 == 1){

			if ((ChannelConfig.getMotherId().startsWith("Nine1") || ChannelConfig.getMotherId().startsWith("duoku")) ){
				Nine1API.pageIndex();
			}else if (ChannelConfig.getMotherId().equals("nine1IOS")){
				Nine1API.OnPlatForm();
			}else{ // 其他
				layoutLoginButtons3();
			}

		}else if (arg1 == 2){
			uiSwitchState	= (byte)5;
			countryConfirmFlag = (byte)0;

			enterPage();
		}else if (arg1 == 3){
		}else if (arg1 == 4){
			// A server in maintenance (1) or full (2) only shows a toast after its name. Any other
			// value goes on to the update check and login.
			if (loginFormPosition == 1){ //服务器维护
				AppUtil.showToast(selectedServerName + LocalizedText.getText(1631, "di_\u63d0\u793a\u533a\u670d\u7ef4\u62a4", null));
			}else if (loginFormPosition == 2){ //服务器人满
				AppUtil.showToast(selectedServerName + LocalizedText.getText(1632, "di_\u63d0\u793a\u533a\u670d\u4eba\u6ee1", null));
			}else{
				checkUpdateAndLogin();
			}
		}else if (arg1 == 5){
		}else if (arg1 == 6){
			uiSwitchState = (byte)7;
			passwordPageMode = (byte)1;

			layoutPasswordUpdate();
		}else if (arg1 == 10){
			uiSwitchState = (byte)7;

			layoutPasswordRealname();
		}else if (arg1 == 7){
			startLoading();
		}else if (arg1 == 8){

			if (loginFormPosition == 1){ //服务器维护
				AppUtil.showToast(selectedServerName + LocalizedText.getText(1631, "di_\u63d0\u793a\u533a\u670d\u7ef4\u62a4", null));

			}else if (loginFormPosition == 2){ //服务器人满
				AppUtil.showToast(selectedServerName + LocalizedText.getText(1632, "di_\u63d0\u793a\u533a\u670d\u4eba\u6ee1", null));

			}else if (!currentPageName.equals(pendingNoteP)){
				GameSession.requestSelCharacter(selectedRoleId);
			}else{
				checkUpdateAndLogin();
			}


		}
	}

	/**
	 * Builds a random role name from two or three parts taken from the ItemTable name pools, then
	 * clears the name input box.
	 */
	public static void randomizeRoleName(){
		int count;
		int index;

		// Each pool is allocated only while null, then refilled on every call. Its size comes from
		// countByte for the matching flag, so the loop below writes at most that many entries.
		if (ItemTable.hints == null) ItemTable.hints = new String[ItemTable.countByte((byte)1)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 1){
				ItemTable.hints[count] = ItemTable.extraNames[index];

				count = count + 1;
			}

			index = index + 1;
		}
		String[] firstParts = ItemTable.hints;

		if (ItemTable.sounds == null) ItemTable.sounds = new String[ItemTable.countByte((byte)2)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 2){
				ItemTable.sounds[count] = ItemTable.extraNames[index];

				count = count + 1;
			}

			index = index + 1;
		}
		String[] highTierParts = ItemTable.sounds;

		if (ItemTable.effects == null) ItemTable.effects = new String[ItemTable.countByte((byte)3)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 3){
				ItemTable.effects[count] = ItemTable.extraNames[index];

				count = count + 1;
			}
			index = index + 1;
		}
		String[] lowTierParts = ItemTable.effects;

		if (ItemTable.labels == null) ItemTable.labels = new String[ItemTable.countByte((byte)3)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 4){
				ItemTable.labels[count] = ItemTable.extraNames[index];

				count = count + 1;
			}

			index = index + 1;

		}
		String[] commonParts = ItemTable.labels;

		String[] parts = new String[3];

		// Each index is drawn with the same count that sized the pool, which keeps it inside the
		// pool.
		parts[0] = firstParts[BaseMath.getRandam(ItemTable.countByte((byte)1))];

		// Tier 4 and above draws from the high-tier pool, lower tiers from the low-tier pool. Each
		// slot has an even chance of using the common pool instead.
		if (nameTier >= 4){

			if (BaseMath.getRandam(2) == 0){

				parts[1] = highTierParts[BaseMath.getRandam(ItemTable.countByte((byte)2))];
			}else{

				parts[1] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
			}

		}else if (nameTier < 4){

			if (BaseMath.getRandam(2) == 0){

				parts[1] = lowTierParts[BaseMath.getRandam(ItemTable.countByte((byte)3))];
			}else{

				parts[1] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
			}
		}

		// Random values 0 to 3 add a third part and any other value leaves it empty. If
		// getRandam(5) returns 0 to 4, that is a third part four times in five.
		if (BaseMath.getRandam(5) <= 3){

			if (nameTier >= 4){

				if (BaseMath.getRandam(2) == 0){

					parts[2] = highTierParts[BaseMath.getRandam(ItemTable.countByte((byte)2))];
				}else{

					parts[2] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
				}

			}else if (nameTier < 4){

				if (BaseMath.getRandam(2) == 0){

					parts[2] = lowTierParts[BaseMath.getRandam(ItemTable.countByte((byte)3))];
				}else{

					parts[2] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
				}
			}

		}else{
			parts[2] = "";

		}

		// The third part may be "", so a name can have only two parts.
		roleName = parts[0] + parts[1] + parts[2];
		BaseInput.clearText("RoleNameInput");

	}

	/**
	 * Returns 1 when no input has been recorded or it is empty, 2 when the level check failed, and
	 * 0 otherwise.
	 */
	public static int checkLoginState2(){

		if (AuthData.lastInput == null || AuthData.lastInput.equals("")){
			return  1;
		}else{
			if (!AuthData.levelValid){
				return  2;
			}
		}
		return 0;
	}

	/**
	 * Releases every sprite and resource the login page loaded and resets the shared UI lists.
	 * resourcesKept is cleared first.
	 */
	public static void clearResources(){
		int index;

		resourcesKept = false;

		BaseRes.clearRes(2975);
		BaseRes.clearRes(5524);
		BaseRes.clearRes(5523);

		index = 0;
		while (index < fireSpriteNames.length){
			BaseRes.clearSprite(fireSpriteNames[index], true);
			index = index + 1;
		}

		index = 0;
		while (index < lowerSprites.length){
			BaseRes.clearSprite(lowerSprites[index], true);

			index = index + 1;
		}

		index = 0;
		while (index < bottomSpriteNames.length){
			BaseRes.clearSprite(bottomSpriteNames[index], true);

			index = index + 1;
		}

		BaseRes.clearSprite(horseSpriteAltName, true);
		BaseRes.clearSprite(bgSpriteName, true);

		ButtonList.reset();
		MenuStore.reset();
		ScrollList.clearAll();
		ButtonList.clearItems();
		ButtonList.clearTextures();
		TabPanel.reset();

		// 6077 and 6079 appear twice, so they are cleared twice.
		short[] resIds = {8504, 8658, 8649, 8550, 4398, 4412, 4410, 6077, 6079, 8493, 8500, 8499, 6077, 6079, 6078, 8548,
				8549, 8546, 8547, 8228, 8531, 8659, 8529, 8535, 8513, 8514, 8656, 8651, 8528, 4468, 8533, 8534, 8551,
				8552, 8502, 8501, 8498, 8496, 8494, 1863, 1864};

		index = 0;
		// The bound 41 equals the number of ids in resIds. Adding or removing an id means changing
		// this count.
		while (index < 41){
			BaseRes.clearRes(resIds[index]);
			index = index + 1;
		}
	}
}
