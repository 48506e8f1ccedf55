package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.TextTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.widget.MenuCursor;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class RegisterPage {
	public static int pageLabelHeight;
	public static short[] prevPageRect;
	public static short[] nextPageRect;
	public static int scrollOffset;
	public static int blinkTick;
	public static int roleCount;
	public static int pageTotal;
	public static byte subState;
	public static byte guildTabFlag;
	public static long lastActionTime = -1L;
	public static int chooseMode;
	public static boolean busy2;
	public static short[] areaRect;
	public static byte pageMode;
	public static long itemLastUpdate;
	public static int listIndex;
	public static long menuTimeStamp;
	public static int listCount;
	public static int nameTier;
	public static String[] recordNames;
	public static int[] recordLevels;
	public static int inputHeight;
	public static byte[] recordFlags;
	public static int panelWidth = 360;
	public static int panelHeight = 240;
	public static int buttonAreaWidth2;
	public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	public static String beginListName = "comlistbeginnewlogin";
	public static String accountName2 = "";
	public static String accountInput = "";
	public static String password = "";
	public static boolean enabled = true;
	public static boolean ageConfirmed = true;
	public static String activityPageKey = "activitypagebtn";
	public static int activityPage = 1;
	public static String errorMessage = "";
	public static String account = "";
	public static String defaultPassword = "";
	public static boolean autoLoginEnabled = false;
	public static String roleName = "";
	public static int currentPage = 1;
	public static String challengeListKey = "challengelistchoose";
	public static String transferNote = "";
	public static String accountInput2 = "";
	public static String loginAccount;
	public static String loginPassword;
	public static String loginResponse;
	public static long pendingCountry;

	public static void drawLoginScreen() {
		// The panel is re-centred from the size of image 8649 on every draw, so its position
		// tracks the current screen size.
		panelWidth = BaseRes.getResWidth(8649, 0);
		panelHeight = BaseRes.getResHeight(8649, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;

		// these channels draw the alternative login screen instead of the account form
		if (ChannelInfo.getChannelName().startsWith("tencent") || ChannelInfo.getChannelName().startsWith("XUCZB")
				|| ChannelInfo.getChannelName().startsWith("Nine1") || ChannelInfo.getChannelName().startsWith("duoku")
				|| ChannelInfo.getSubChannel().startsWith("TongbutuiIOS")
				|| ChannelInfo.getSubChannel().startsWith("PPzhushouIOS")
				|| ChannelInfo.getChannelName().startsWith("appstoreTX")
				|| ChannelInfo.getChannelName().startsWith("tiantian") || ChannelInfo.getChannelName().startsWith("txdt")
				|| ChannelInfo.getSubChannel().startsWith("msdk") || ChannelInfo.getChannelName().startsWith("Qzone")
				|| ChannelInfo.getChannelName().startsWith("zhihuiyun")
				|| ChannelInfo.getChannelName().startsWith("dangleY")) {
			drawButtons();
			return;
		}

		if (ChannelInfo.getChannelName().startsWith("g139"))
			drawVersion();

		// This result is unused; only the width of 8551 in i1 is needed, to place the
		// remember-password and age icons beside their box.
		BaseRes.getResHeight(8551, 0);
		int i1 = BaseRes.getResWidth(8551, 0);
		String[] keys = {"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin",
				"beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame",
				"beginAgreement", "beginPrivacy"};
		BaseRes.drawPng(8649, panelX - (BaseRes.getResWidth(8649, 0) - panelWidth) / 2 + 5, panelY, 0);
		BaseRes.drawPng(8550, MenuStore.getItemX(beginListName, keys[0]),
				MenuStore.getItemY(beginListName, keys[0]) - 5, 0);
		BaseRes.drawPng(8550, MenuStore.getItemX(beginListName, keys[1]),
				MenuStore.getItemY(beginListName, keys[1]) - 5, 0);
		MenuStore.drawMenu(beginListName, true, false);

		// Channel "jifengy" uses a different account-field label image.
		int k2 = 8655;
		if (ChannelInfo.getChannelName().equals("jifengy")) {
			k2 = 7727;
		}
		BaseRes.getResWidth(k2, 0);
		BaseRes.drawPng(k2, LayoutHelper.resWidthDiffPlus(k2, 0, MenuStore.getItemX(beginListName, keys[0]), -10),
				MenuStore.getItemY(beginListName, "beginAccountInput"), 0);
		BaseRes.drawPng(8652, LayoutHelper.resWidthDiffPlus(8652, 0, MenuStore.getItemX(beginListName, keys[1]), -10),
				MenuStore.getItemY(beginListName, "beginpasswordInput"), 0);
		BasePaint.setColor(PanelLayout.textColors[0]);
		blinkTick++;

		// Any non-empty password is masked as six stars, hiding its length. Platform form 3
		// instead draws one star per character.
		String s = "";
		if (password.length() > 0)
			s = "******";
		else
			s = password;
		if (BaseExt.getCurPatForm() == 3) {
			s = "";
			for (int l2 = 0; l2 < password.length(); l2++)
				s = LayoutHelper.concatText(s, "*");
		}

		// blinking text cursor in the selected input field
		if ((MenuStore.getSelectedIndex(beginListName) == 0 || MenuStore.getSelectedIndex(beginListName) == 1)
				&& blinkTick % 40 < 20) {
			if (blinkTick > 300)
				blinkTick = 0;

			// On the password field the cursor follows the masked text. On the account field it
			// follows the typed text but is capped at the input box width minus 20, matching the
			// clip width used when drawing the account text.
			int k4 = MenuStore.getItemX(beginListName, "beginAccountInput") + 10
					+ (MenuStore.getSelectedIndex(beginListName) != 0 ? BasePaint.getStringWidth(s)
							: BasePaint.getStringWidth(accountInput) > BaseRes.getResWidth(8550, 0) - 20
									? BaseRes.getResWidth(8550, 0) - 20
									: BasePaint.getStringWidth(accountInput));

			BasePaint.drawString("|", k4, MenuStore.getItemY(beginListName,
					MenuStore.getSelectedIndex(beginListName) == 0 ? "beginAccountInput" : "beginpasswordInput")
					+ (inputHeight - PanelLayout.fontHeight) / 2 - 6, 0);
		}

		BaseRes.drawPng(8551, MenuStore.getItemX(beginListName, "beginRemenberPassword"),
				MenuStore.getItemY(beginListName, "beginRemenberPassword") - 15, 0);

		String s123 = accountInput;
		int j3 = MenuStore.getItemX(beginListName, "beginAccountInput") + 10;
		int y12 = MenuStore.getItemY(beginListName, "beginAccountInput");
		TipDialog.drawClippedText(s123, j3,
				LayoutHelper.quotientDiffOffset(inputHeight, PanelLayout.fontHeight, 2, y12, -4),
				BaseRes.getResWidth(8550, 0) - 20, PanelLayout.textColors[0]);
		j3 = MenuStore.getItemX(beginListName, "beginpasswordInput") + 10;
		y12 = MenuStore.getItemY(beginListName, "beginpasswordInput");
		int y1 = LayoutHelper.quotientOffset(inputHeight, PanelLayout.fontHeight, 2, y12, 3);
		BasePaint.setColor(PanelLayout.textColors[0]);
		BasePaint.drawString(s, j3, y1, 0);
		BaseRes.drawPng(8530, MenuStore.getItemX(beginListName, "beginRemenberPassword") + i1 + 7,
				MenuStore.getItemY(beginListName, "beginRemenberPassword") - 10, 0);
		// Only Windows Phone shows the 13-years-old checkbox, with a tick drawn while ageConfirmed
		// is set.
		if (isWindowsPhone()) {
			BasePaint.drawImage("13old.png", MenuStore.getItemX(beginListName, "13yearsold") + i1 + 3,
					MenuStore.getItemY(beginListName, "13yearsold") - 15, 0, 0);
			BaseRes.drawPng(8551, MenuStore.getItemX(beginListName, "13yearsold"),
					MenuStore.getItemY(beginListName, "13yearsold") - 15, 0);
			if (ageConfirmed)
				BaseRes.drawPng(8552, MenuStore.getItemX(beginListName, "13yearsold"),
						MenuStore.getItemY(beginListName, "13yearsold") - 15, 0);
		}

		// user agreement and privacy policy links
		String s1 = TextTable.get(1374, "di_\u7528\u6237\u534f\u8bae", null);
		String s2 = LayoutHelper.appendFormattedBuilder(3055, "di_\u53ca", null, LayoutHelper.newBuilder(" "), " ");
		String s3 = TextTable.get(3051, "di_\u9690\u79c1\u653f\u7b56", null);
		int k4 = BasePaint.getStringWidth(s1);
		int l4 = BasePaint.getStringWidth(s3);
		int i5 = MenuStore.getItemX(beginListName, "beginAgreement");
		int j5 = MenuStore.getItemY(beginListName, "beginAgreement");
		int l51 = MenuStore.getItemX(beginListName, "beginPrivacy");
		int i6 = MenuStore.getItemY(beginListName, "beginPrivacy");
		int j6 = BasePaint.getFontHeight();
		BasePaint.setColor(0xcccccc);
		BasePaint.drawString(s1, i5, j5, 0);
		// Both links are underlined at the agreement's baseline y, so the privacy link is expected
		// to sit on the same row.
		int l7 = j6 + j5;
		int i8 = k4 + i5;
		BasePaint.drawLine(i5, l7, i8, l7);
		BasePaint.setColor(0x808080);
		BasePaint.drawString(s2, i8, j5, 0);
		BasePaint.setColor(0xcccccc);
		BasePaint.drawString(s3, l51, i6, 0);
		BasePaint.drawLine(l51, l7, l4 + l51, l7);
		BaseRes.drawPng(12547, MenuStore.getItemX(beginListName, "beginCADPA"),
				MenuStore.getItemY(beginListName, "beginCADPA"), 0);

		if (enabled) {
			BaseRes.drawPng(8552, MenuStore.getItemX(beginListName, "beginRemenberPassword"),
					MenuStore.getItemY(beginListName, "beginRemenberPassword") - 20, 0);
		}

		// Keys 6 to 8 (setting, find password, quit) get icons from zi. These two channel ids stop
		// before quit, and Windows Phone also skips quit.
		int i2 = 9;
		short[] zi = {-1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078};
		if (ChannelInfo.getChannelId().equals("0000500500") || ChannelInfo.getChannelId().equals("0170190001"))
			i2 = 8;
		for (int i9 = 6; i9 < i2; i9++) {
			if (i9 != 8 || !isWindowsPhone())
				BaseRes.drawPng(zi[i9], MenuStore.getItemX(beginListName, keys[i9]),
						MenuStore.getItemY(beginListName, keys[i9]), 0);
		}
	}

	public static void onLoginSuccess() {
		autoLoginEnabled = true;

		// loginResponse is split on backquotes. Field 0 becomes the session used by later requests
		// and field 1 the account name, so a response with fewer than two fields throws here.
		String str[] = ExtAPI.split(loginResponse, "`");
		NetRespPoller.lastSelectedUrl = str[0];
		loginAccount = str[1];
		loginPassword = defaultPassword;

		TipDialog.closable = false;
		accountInput = loginAccount;
		password = loginPassword;
		// The password is stored only when remembering is enabled; otherwise an empty string is
		// saved in its place.
		AccountData.saveAccount(accountInput, enabled ? password : "", accountInput2, enabled);
		TipDialog.showMessage(TextTable.get(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
		// The tip timeout grows with the launch arguments. With 2 args it is 30000 * 3 = 90000 ms,
		// and with none it is 30000 ms.
		if (GameConfig.args.length > 0)
			TipDialog.timeoutMs = 30000 * (GameConfig.args.length + 1);
		else
			TipDialog.timeoutMs = 30000 * 1;
		requestServiceList();
	}

	public static void requestBulletinRead(String key_id) {
		// The session from the last login is sent with the read request, so this needs a prior
		// successful login.
		NetRespPoller.enqueueRequest(58,
				LayoutHelper.newBuilder("common/bulletin/read.action?session=").append(NetRespPoller.lastSelectedUrl)
						.append("&bulletinId=").append(key_id).append("&target=1,6,91").toString());
	}

	public static void drawPage() {
		// While busy, the service list is drawn dimmed underneath, except in states 2 and 4, which
		// draw their own full screens.
		if (busy2) {
			byte flag = guildTabFlag;
			if (flag != 2 && flag != 4) {
				drawServiceList();
				BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
		}
		byte flag = guildTabFlag;
		if (flag == 2) {
			drawServiceList();
		} else if (flag == 3 || flag == 8) {
			TipDialog.drawTipBox();
		} else if (flag == 4) {
			panelWidth = BaseRes.getResWidth(10406, 0);
			panelHeight = BaseRes.getResHeight(10406, 0);
			panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
			panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
			BaseRes.drawPng(10406, panelX, panelY, 0);
			BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2),
					(BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
			BaseRes.drawPng(10548, LayoutHelper.resWidthQuotientDiff(10467, 0, BaseUtil.getScreenW(), 2),
					LayoutHelper.resHeightQuotient(10467, 0,
							LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2)
							+ panelY, 0);
			// The close button uses the pressed image while any button is pointed at.
			BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266,
					panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
			short pos[] = ButtonList.getArea("transferredinstr");
			short startx = pos[0];
			short y = pos[1];
			short i = pos[2];
			short offh = pos[3];
			short rowH = pos[5];
			TipDialog.drawFrame(5, startx, y, i + 20, offh);
			int offy = y + 5;
			int textH = offh - 10;
			// When no scroll bar is drawn, the text area takes the 20 pixels it would have used.
			int textW = i + (ButtonList.drawScrollBar("transferredinstr", startx + i, offy, textH) ? 0 : 20);
			if (!transferNote.equals("")) {
				BasePaint.setColor(14403488);
				String note = transferNote;
				int textX = startx + 5;
				BasePaint.drawStringRect(note, textX, offy - rowH, textX, offy, textW - 10, textH);
			}
		} else if (flag == 5) {
			BaseRes.drawPng(10406, panelX, panelY, 0);
			BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2),
					(BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
			BaseRes.drawPng(10545, LayoutHelper.resWidthQuotientDiff(10471, 0, BaseUtil.getScreenW(), 2),
					LayoutHelper.resHeightQuotient(10471, 0,
							LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2)
							+ panelY, 0);

			MenuStore.drawMenu(challengeListKey, chooseMode == 1, false);
			int y = BaseRes.getResHeight(10251, 0);
			int j = BaseRes.getResWidth(10251, 0);
			int buttonY = LayoutHelper.sumDiffOffset(panelY, panelHeight, y, -10);
			// The page buttons sit on either side of a centred bar buttonAreaWidth2 wide. The left
			// one is drawn mirrored (mode 2) and the right one normally.
			int buttonX = (BaseUtil.getScreenW() - buttonAreaWidth2) / 2 - j;
			// page buttons, highlighted while touched
			short[] BuButMess;
			int icon;
			// getPointX() == -1 means no touch, so the pressed image appears only while a finger
			// is inside the rect.
			if (BaseInput.getPointX() != -1
					&& TipPanel.isTouchIn((BuButMess = prevPageRect)[0], BuButMess[1], BuButMess[2], BuButMess[3])) {
				icon = 10251;
			} else {
				icon = 10250;
			}
			BaseRes.drawPng(icon, buttonX, buttonY, 2);
			if (BaseInput.getPointX() != -1
					&& TipPanel.isTouchIn((BuButMess = nextPageRect)[0], BuButMess[1], BuButMess[2], BuButMess[3])) {
				icon = 10251;
			} else {
				icon = 10250;
			}
			BaseRes.drawPng(icon, buttonAreaWidth2 + buttonX + j, buttonY, 0);

			int barX = buttonX + j;
			BaseRes.drawPng(10288, barX, buttonY, 0);
			// The bar is built from two mirrored end caps and two middle pieces, each placed from
			// the width of the piece before it.
			BaseRes.drawPng(10288, buttonAreaWidth2 + barX - BaseRes.getResWidth(10288, 0), buttonY, 2);
			BaseRes.drawPng(10289, BaseRes.getResWidth(10288, 0) + barX, buttonY, 0);
			int midX = BaseRes.getResWidth(10288, 0) + barX;
			BaseRes.drawPng(10289, BaseRes.getResWidth(10289, 0) + midX, buttonY, 0);

			String str66 = currentPage + "/" + pageTotal;
			BasePaint.setFont(-1, PanelLayout.fontType);
			int textX = LayoutHelper.textWidthQuotientOffset(str66, buttonAreaWidth2, 2, barX);
			int labelH = pageLabelHeight;
			int textY = LayoutHelper.quotientSumSimple(y, labelH, 2, buttonY);
			BasePaint.drawString(str66, textX, (labelH - PanelLayout.fontHeight) / 2 + textY, 0);

			BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266,
					panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);

			OverlayManager.drawGroup(challengeListKey);
			int count = roleCount;
			// The array is sized by pagedIndex(currentPage, 1, 6, roleCount), and each role i
			// lands at slot pagedIndex(currentPage, 1, 6, i), so entries are grouped six to a
			// page.
			String[] selectRold = new String[LayoutHelper.pagedIndex(currentPage, 1, 6, count)];
			for (int i = 0; i < roleCount; i++) {
				selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)] = challengeListKey + "role" + i
						+ (currentPage - 1) * 6;
				int x = OverlayManager.getGroupItemX(challengeListKey,
						selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);
				int y1 = OverlayManager.getGroupItemY(challengeListKey,
						selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);
				int w = ButtonList.getWidth(selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);
				int h = ButtonList.getHeight(selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);

				boolean flag2 = MenuCursor.getSelected(challengeListKey) == i && chooseMode == 0;
				if (flag2) {
					TipDialog.drawFrame(16, x, y1, w, h);
				}
				TipPanel.drawBorder(6, x, y1, w, h);

				BasePaint.setColor(14403488);
				int[] levels = recordLevels;
				int page = currentPage;
				// The image id comes from recordLevels at offsetPagedIndex(page, -1, 6, i), while
				// the width used to centre it comes from pagedIndex(page, 1, 6, i), so the two
				// index helpers are used side by side for the same row.
				BaseRes.drawPng(levels[LayoutHelper.offsetPagedIndex(page, -1, 6, i)],
						LayoutHelper.resWidthQuotientOffset(levels[LayoutHelper.pagedIndex(page, 1, 6, i)], 0, 2, x),
						(h - BaseRes.getResWidth(recordLevels[LayoutHelper.pagedIndex(currentPage, 1, 6, i)], 0))
								/ 2 + y1, 0);
				String[] names = recordNames;
				page = currentPage;
				String name = names[LayoutHelper.offsetPagedIndex(page, -1, 6, i)];
				int nameX = BaseRes.getResWidth(recordLevels[LayoutHelper.pagedIndex(page, 1, 6, i)], 0) * 3 / 2
						+ x + 20;
				int midY = h / 2 + y1;
				BasePaint.drawString(name, nameX, midY - BasePaint.getFontHeight(), 0);
				BasePaint.drawString(
						LayoutHelper.appendLevelText(new StringBuilder(),
								recordFlags[LayoutHelper.pagedIndex(currentPage, 1, 6, i)], 1586, "di_\u7ea7", null),
						BaseRes.getResWidth(recordLevels[LayoutHelper.pagedIndex(currentPage, 1, 6, i)], 0) * 3 / 2
								+ x + 20,
						midY, 0);
			}
		} else if (flag == 6)
			TipDialog.drawTipBox();

		// The dimmed overlay and tip box draw last so they cover whichever state was drawn above.
		if (TipDialog.closable) {
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			TipDialog.drawTipBox();
		}
	}

	public static void sendRoleData() {
		boolean b2 = false;

		// Tiers below 4 send flag byte 1. The packet order is name, flag, tier, country, and it is
		// sent as packet 4103.
		if (nameTier < 4)
			b2 = true;
		String str = roleName;
		int b = nameTier;
		long l = pendingCountry;
		BaseIO.openDos("data");

		BaseIO.writeUTF("data", str);
		BaseIO.writeByte("data", b2 ? (byte) 1 : 0);
		BaseIO.writeByte("data", (byte) b);
		BaseIO.writeLong("data", l);
		byte datas[] = BaseIO.dos2DataArray("data");
		BaseIO.closeDos("data");
		PacketBuffer.addPacket((short) 4103, datas);
	}

	public static void handleRegisterResult(String s) {
		if (s.equals("-1"))
			errorMessage = TextTable.get(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null);
		else if (s.equals("-8"))
			errorMessage = TextTable.get(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", null);
		else if (s.equals("-9"))
			errorMessage = TextTable.get(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
		else if (s.startsWith("-")) {
			String str2[] = ExtAPI.split(s, "`");
			String mes = TextTable.get(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
			TipDialog.showError(str2.length > 1 ? str2[1] : mes);
			return;
		} else {
			autoLoginEnabled = true;
			BaseUtil.println("\u6ce8\u518c\u6210\u529f" + s);
			// A non-negative result is split on backquotes: field 0 is the session, field 1 the
			// account, field 2 the password. Missing fields fall back to account and
			// defaultPassword, so a bare session string still logs in.
			String str2[] = ExtAPI.split(s, "`");
			NetRespPoller.lastSelectedUrl = str2[0];
			loginAccount = str2.length >= 2 ? str2[1] : account;
			loginPassword = str2.length >= 3 ? str2[2] : defaultPassword;

			TipDialog.closable = false;
			accountInput = loginAccount;
			password = loginPassword;
			AccountData.saveAccount(accountInput, enabled ? password : "", accountInput2, enabled);
			TipDialog.showMessage(TextTable.get(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
			if (GameConfig.args.length > 0)
				TipDialog.timeoutMs = 30000 * (GameConfig.args.length + 1);
			else
				TipDialog.timeoutMs = 30000 * 1;
			accountName2 = "";
			requestServiceList();
			return;
		}
		// Only codes -1, -8 and -9 reach here, each with errorMessage set above.
		TipDialog.showError(errorMessage);
	}

	public static void requestBulletinList() {
		String gameKey = GameConfig.getGameKey();
		String channel = ChannelInfo.getChannelId();
		String clientType = GameConfig.getClientInfo();
		String clientVersion = "" + GameConfig.getVersionNum();

		NetRespPoller.enqueueRequest(60,
				LayoutHelper.concatBuilder("common/bulletin/list.action?gameKey=", gameKey, "&channel=", channel,
						"&clientType=").append(clientType).append("&clientVersion=").append(clientVersion)
						.append("&currentPage=1&target=1,2,5,6,91").toString());

		// Records the time of this request and resets menuTimeStamp to 0.
		itemLastUpdate = BaseUtil.getCurTime();

		menuTimeStamp = 0L;
	}
}
