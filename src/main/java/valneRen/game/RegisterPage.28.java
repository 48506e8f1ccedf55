package valneRen.game;
import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.conn.ConnManager;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.UiHelper;
import valneRen.gameHD.itemlist.OverlayManager;

public class RegisterPage {
	public static int[] serverSlotIds;
	public static int pendingState;
	public static int roleCount;
	public static String[] serverKeys;
	public static int cellHeight;
	public static int cellWidth;
	public static short[] gridRect;
	public static byte loginAttempts;
	public static int jumpIndex;
	public static int lastPageCount;
	public static byte[] flagBytes;
	public static int modeIndex;
	public static int pageItemCount;
	public static String[][] groupedServers;
	public static int rolePageCount;
	public static byte introStep;
	public static String[][] serverNames;
	public static byte[][] serverStates;
	public static short[] activityListInnerRect;
	public static byte waveIndex;
	public static int buttonAreaWidth;
	public static byte loginMode;
	public static short[] logoPos;
	public static int buttonAreaHeight;
	public static String[] recordNames;
	public static int selectedIndex2 = -1;
	public static short[] prevButtonRect;
	public static String[] recordKeys;
	public static long lastSwitchTime = -1L;
	public static short[] nextButtonRect;
	public static String[] recordTitles;
	public static int[] backButtonPos;
	public static String[] recordDescriptions;
	public static boolean enabledFlag;
	public static int commonListMode;
	public static String[] recordExtras;
	public static int frameCounter;
	public static int[] recordValues;
	public static int[] recordLimits;
	public static int hoverIndex;
	public static short[] recordLevels;
	public static String[] channelTags;
	public static short[] recordIcons;
	public static short[] layoutValues;
	public static int[] recordCounts;
	public static byte keyState;
	public static long loginServerId;
	public static long[] recordTimes;
	public static boolean checkCredentials = true;
	public static int currentPage2;
	public static int pageTotal;
	public static int totalPages;
	public static int randomFactor;
	public static String savedAccount;
	public static short[][] buttonRects;
	public static int inputIndex;
	public static int panelWidth = 360;
	public static int panelHeight = 240;
	public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	public static String accountInput = "";
	public static String password = "";
	public static short[] cornerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
	public static String currentAccount = "";
	public static boolean dirty2 = false;
	public static String activityListKey = "activitylist";
	public static int activityPage = 1;
	public static boolean[] toggleStates = {true, false};
	public static String inputText = "";
	public static String chineseLabelA = LocalizedText.getText(1958, "", null);
	public static long stepCounter = 1L;
	public static int columnCount = 3;
	public static int gridCols = 2;
	public static int currentPage = 1;
	public static String chooseServiceLabel = "lableTabChooseService";
	public static String listKey = "servicelist";
	public static int listColumns = 3;
	public static int listRows = 2;
	public static final int[] countryCodeArray = {};
	public static final short[] countryIconArray = {};

	public static void readServerRecord(String stream, int notify) {
		if (recordNames == null) {
			int[] slots = serverSlotIds;
			recordNames = new String[slots.length];
			recordKeys = new String[slots.length];
			recordTitles = new String[slots.length];
			recordDescriptions = new String[slots.length];
			recordExtras = new String[slots.length];
			recordValues = new int[slots.length];
			recordLimits = new int[slots.length];
			recordLevels = new short[slots.length];
			recordIcons = new short[slots.length];
			recordCounts = new int[slots.length];
			recordTimes = new long[slots.length];
		}
		String name = BaseIO.readUTF(stream);
		String key = BaseIO.readUTF(stream);
		// the record goes to the slot whose key matches, or to slot 0
		int slot = 0;
		int i = 0;
		while (true) {
			String[] keys = serverKeys;
			if (i >= keys.length) {
				break;
			}
			if (keys[i].equals(key)) {
				slot = i;
				break;
			}
			i++;
		}
		recordNames[slot] = name;
		recordKeys[slot] = key;
		recordTitles[slot] = BaseIO.readUTF(stream);
		recordDescriptions[slot] = BaseIO.readUTF(stream);
		recordExtras[slot] = BaseIO.readUTF(stream);
		recordValues[slot] = BaseIO.readInt(stream);
		recordLimits[slot] = BaseIO.readInt(stream);
		recordLevels[slot] = BaseIO.readShort(stream);
		recordIcons[slot] = BaseIO.readShort(stream);
		recordCounts[slot] = BaseIO.readInt(stream);
		recordTimes[slot] = BaseIO.readLong(stream);
		// remaining fields are read and skipped
		BaseIO.readLong(stream);
		BaseIO.readInt(stream);
		BaseIO.readLong(stream);
		if (notify != 0) {
			DrawUtil.showTip(LocalizedText.getText(590, "", null));
		}
	}

	public static void initRoleGrid(String groupKey, int count, short[] area) {
		short areaX = area[0];
		short areaY = area[1];
		short areaWidth = area[2];
		short areaHeight = area[3];
		roleCount = count;
		int cols = gridCols;
		int cellW = cellWidth = (areaWidth - (cols + 3) * 10) / cols;
		int rows = columnCount;
		int cellH = cellHeight = (areaHeight - (rows + 2) * 8) / rows;
		int gridWidth = LayoutHelper.productSumOffset(cols, 1, 10, cellW * cols);
		int gridHeight = LayoutHelper.productSumOffset(rows, 1, 8, cellH * rows);
		gridRect = new short[]{(short) LayoutHelper.diffQuotientPlus(areaWidth, gridWidth, 2, areaX),
				(short) LayoutHelper.diffQuotientPlus(areaHeight, gridHeight, 2, areaY), (short) gridWidth,
				(short) gridHeight};
		OverlayManager.createGroup(groupKey, true);
		OverlayManager.clearGroup(groupKey);
		short[] rect = gridRect;
		int x = rect[0];
		int y = rect[1];
		int total = roleCount;
		int rowCount = columnCount;
		int colCount = gridCols;
		lastPageCount = total % (rowCount * colCount);
		pageItemCount = total >= rowCount * colCount ? rowCount * colCount : total;
		int roles = roleCount;
		int perPageRows = columnCount;
		int perPageCols = gridCols;
		int pages = rolePageCount = roles / (perPageRows * perPageCols)
				+ (roles % (perPageRows * perPageCols) == 0 ? 0 : 1);
		if (lastPageCount == 0) {
			lastPageCount = pages == 1 ? pageItemCount : gridCols * columnCount;
		}
		if (currentPage == rolePageCount) {
			pageItemCount = lastPageCount;
		}
		int i = 0;
		while (true) {
			int itemCount = pageItemCount;
			if (i >= itemCount) {
				break;
			}
			int page = currentPage;
			String[] keys = new String[LayoutHelper.sumProductPlus(page, -1, 6, itemCount)];
			keys[LayoutHelper.productSumOffset(page, 1, 6, i)] = groupKey + "role" + i + (currentPage - 1) * 6;
			ButtonList.setSize(keys[LayoutHelper.productSumOffset(currentPage, 1, 6, i)], cellWidth, cellHeight);
			int rowsNow = columnCount;
			int colsNow = gridCols;
			if (i < rowsNow * colsNow) {
				if (i != 0 && i % colsNow == 0) {
					// start a new row
					short rowX = gridRect[0];
					y = cellHeight + 8 + y;
					OverlayManager.addItem(groupKey, keys[LayoutHelper.productSumOffset(currentPage, 1, 6, i)], rowX, y);
					x = cellWidth + 10 + rowX;
				} else {
					OverlayManager.addItem(groupKey, keys[LayoutHelper.productSumOffset(currentPage, 1, 6, i)], x, y);
					x = cellWidth + 10 + x;
				}
			}
			i++;
		}
		inputIndex = 0;
		BaseInput.clearText();
	}

	public static boolean isSubChannelListed() {
		return ChannelInfo.getSubChannel().startsWith("") || ChannelInfo.getSubChannel().startsWith("")
				|| ChannelInfo.getSubChannel().startsWith("") || ChannelInfo.getSubChannel().startsWith("")
				|| ChannelInfo.getSubChannel().startsWith("") || ChannelInfo.getSubChannel().startsWith("")
				|| ChannelInfo.getSubChannel().startsWith("") || ChannelInfo.getSubChannel().startsWith("")
				|| ChannelInfo.getChannel().startsWith("") || ChannelInfo.getPlatform().startsWith("");
	}

	public static boolean hasNoAlphanumeric(String text) {
		int next;
		for (int i = 0; i < text.length(); i = next) {
			next = i + 1;
			String ch = text.substring(i, next);
			if (BaseUtil.isDigitalOrEn(ch)) {
				return false;
			}
			if ("".indexOf(ch) >= 0) {
				return false;
			}
		}
		return true;
	}

	public static void reloadScreenSize() {
		panelWidth = BaseRes.getResWidth(8505, 0);
		panelHeight = BaseRes.getResHeight(8505, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	}

	public static void enterPage() {
		int screenHeight = PanelLayout.screenHeight;
		updatePanelSize();
		introStep = 1;
		initServiceLayout();
		if (!DrawUtil.backgroundLoaded) {
			onPageRequest("bakload", 0, 0);
		}
		currentPage = 1;
	}

	public static void resetInput() {
		inputText = "";
		chineseLabelA = LocalizedText.getText(1958, "", null);
		do {
			randomFactor = BaseMath.getRandam(7);
		} while (randomFactor < 4);
		stepCounter = 1L;
		boolean[] states = toggleStates;
		states[0] = true;
		states[1] = false;
	}

	public static void handleFirstOption(int option) {
		if (option == 0) {
			loginMode = 1;
			openLoginForm();
		}
	}

	public static int loginSavedAccount() {
		String account = savedAccount;
		if (account != null && !account.equals("")) {
			LoginHandler.loginWithAccount(savedAccount, false);
			DrawUtil.showLoading(LocalizedText.getText(1445, "", null) + savedAccount + "\n"
					+ LocalizedText.getText(1446, "", null));
			return 1;
		}
		DrawUtil.showTip(LocalizedText.getText(1520, "", null));
		return -1;
	}

	public static boolean containsMarkedTag() {
		String[] tags = channelTags;
		if (tags != null) {
			int length = tags.length;
			for (int i = 0; i < length; i++) {
				if (channelTags[i].indexOf("") >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static void handleFourthOption(int option) {
		if (option == 4) {
			loginMode = 4;
			openRegisterForm();
		}
	}

	public static void readLoginResult(String stream) {
		if (BaseIO.readByte(stream) == 0) {
			PageMain.setStatus(71);
			enterGame();
		}
	}

	public static boolean isLimitedChannel() {
		return ChannelInfo.getSubChannel().startsWith("") || ChannelInfo.getSubChannel().startsWith("")
				|| ChannelInfo.getSubChannel().startsWith("") || ChannelInfo.getSubChannel().startsWith("")
				|| ChannelInfo.getSubChannel().startsWith("") || ChannelInfo.getChannel().startsWith("")
				|| ChannelInfo.getPlatform().startsWith("");
	}

	public static boolean isWindowsPhoneChannel() {
		return ChannelInfo.getChannel().startsWith("gamebox") && ChannelInfo.getPlatform().startsWith("windowsPhone")
				|| ChannelInfo.getChannel().startsWith("") && ChannelInfo.getPlatform().startsWith("windowsPhone")
				|| ChannelInfo.getChannel().startsWith("gamebox")
						&& ChannelInfo.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelInfo.getChannel().startsWith("") && ChannelInfo.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelInfo.getChannel().startsWith("") && ChannelInfo.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelInfo.getChannel().startsWith("") && ChannelInfo.getPlatform().startsWith("windowsPhone")
				|| ChannelInfo.getChannel().startsWith("") && ChannelInfo.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelInfo.getChannel().startsWith("") && ChannelInfo.getPlatform().startsWith("windowsPhone");
	}

	public static void submitLogin() {
		loginAttempts++;
		if (checkCredentials && (accountInput.equals("") || password.equals(""))) {
			DrawUtil.showTip(LoginHandler.loginTips[3]);
		} else {
			DrawUtil.showLoading(LoginHandler.loginTips[1]);
			LoginHandler.login(loginServerId);
			if (loginAttempts >= 2) {
				ConnManager.reconnect();
			}
		}
	}

	public static void onEnter() {}

	public static void drawBackground() {
		if (ChannelInfo.getPlatform().equals("")
				|| ChannelInfo.getChannel().equals("") && !ChannelInfo.getPlatform().equals("")
				|| ChannelInfo.getPlatform().equals("") || ChannelInfo.getPlatform().equals("")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (!ChannelInfo.getPlatform().equals("")) {
			BasePaint.drawImage(currentAccount, (BaseUtil.getScreenW() - BasePaint.getImageWidth(currentAccount)) / 2,
					(BaseUtil.getScreenH() - BasePaint.getImageHeight(currentAccount)) / 2, 0, 0);
		}
		short[] pos = logoPos;
		int logoX = pos[0];
		short logoY = pos[1];
		if (ChannelInfo.getChannel().startsWith("tencent") || ChannelInfo.getChannel().startsWith("")
				|| ChannelInfo.getChannel().startsWith("Nine1") || ChannelInfo.getChannel().startsWith("")
				|| ChannelInfo.getChannel().startsWith("") || ChannelInfo.getChannel().equals("appstoreTX")) {
			logoX += BaseRes.getResWidth(cornerIds[0], 0);
		}
		if (lastSwitchTime != 0L && selectedIndex2 < 0) {
			// letters next to the wave index are lifted by a quarter, the wave index itself by half
			for (int i = 0; i < cornerIds.length; i++) {
				int wave = waveIndex;
				int lift = wave != -1 && (i == wave - 1 || i == wave + 1) ? BaseRes.getResHeight(cornerIds[i], 0) / 4
						: i == waveIndex ? BaseRes.getResHeight(cornerIds[i], 0) / 2 : 0;
				BaseRes.drawPng(cornerIds[i], logoX, logoY - lift, 0);
				logoX += BaseRes.getResWidth(cornerIds[i], 0);
			}
		}
		if (lastSwitchTime != 0L && selectedIndex2 < 0) {
			int[] backPos = backButtonPos;
			BaseRes.drawPng(12547, backPos[0], backPos[1], 0);
		}
		if (dirty2) {
			BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			NoticePanel.drawNotice();
		}
	}

	public static void fillFlags(int value) {
		int i = 3;
		while (true) {
			byte[] flags = flagBytes;
			if (i >= flags.length) {
				return;
			}
			flags[i] = (byte) value;
			i++;
		}
	}

	public static void onExit() {}

	public static void drawLoginButtons() {
		drawBackground();
		short[][] rects = buttonRects;
		BaseRes.drawPng(6077, rects[1][0], rects[1][1], 0);
		short[][] rects2 = buttonRects;
		BaseRes.drawPng(6079, rects2[2][0], rects2[2][1], 0);
		if (!ChannelInfo.getChannel().startsWith("appstoreTX") && !ChannelInfo.getPlatform().equals("")
				&& !ChannelInfo.getPlatform().startsWith("appstoreAppFame")
				&& !ChannelInfo.getPlatform().startsWith("facebookios")) {
			short[][] rects3 = buttonRects;
			BaseRes.drawPng(6078, rects3[3][0], rects3[3][1], 0);
		}
	}

	public static void drawServerList() {
		BaseRes.drawPng(10406, panelX, panelY, 0);
		TabPanel.draw(chooseServiceLabel);
		short[] titleRect = activityListInnerRect;
		BaseRes.drawPng(10465, titleRect[0] + 4, titleRect[1], 0);
		int left = panelX;
		BaseRes.drawPng(10464, LayoutHelper.quotientWidthOffset(10464, 0, panelWidth, 2, left), panelY + 10, 0);
		int nextRes = 10251;
		int arrowHeight = BaseRes.getResHeight(10251, 0);
		int arrowWidth = BaseRes.getResWidth(10251, 0);
		int arrowY = LayoutHelper.sumDiffOffset(panelY, panelHeight, arrowHeight, 10);
		int arrowX = (BaseUtil.getScreenW() - buttonAreaWidth) / 2 - arrowWidth;
		int prevRes;
		if (BaseInput.getPointX() != -1 && UiHelper.isPointerIn(prevButtonRect[0], prevButtonRect[1],
				prevButtonRect[2], prevButtonRect[3])) {
			prevRes = 10251;
		} else {
			prevRes = 10250;
		}
		BaseRes.drawPng(prevRes, arrowX, arrowY, 2);
		if (BaseInput.getPointX() == -1 || !UiHelper.isPointerIn(nextButtonRect[0], nextButtonRect[1],
				nextButtonRect[2], nextButtonRect[3])) {
			nextRes = 10250;
		}
		BaseRes.drawPng(nextRes, buttonAreaWidth + arrowX + arrowWidth, arrowY, 0);
		int labelX = arrowX + arrowWidth;
		BaseRes.drawPng(10288, labelX, arrowY, 0);
		BaseRes.drawPng(10288, buttonAreaWidth + labelX - BaseRes.getResWidth(10288, 0), arrowY, 2);
		BaseRes.drawPng(10289, BaseRes.getResWidth(10288, 0) + labelX, arrowY, 0);
		int fillX = BaseRes.getResWidth(10288, 0) + labelX;
		BaseRes.drawPng(10289, BaseRes.getResWidth(10289, 0) + fillX, arrowY, 0);
		int labelY = LayoutHelper.quotientSumPlus(arrowHeight, buttonAreaHeight, 2, 1, arrowY);
		String pageText = currentPage2 + "/" + totalPages;
		BasePaint.setFont(-1, PanelLayout.fontSize);
		BasePaint.drawString(pageText, LayoutHelper.centeredTextX(pageText, buttonAreaWidth, 2, labelX),
				(buttonAreaHeight - PanelLayout.fontHeight) / 2 + labelY, 0);
		BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266,
				panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
		int codeWidth = BaseRes.getResWidth(countryCodeArray[0], 0);
		int iconWidth = BaseRes.getResWidth(countryIconArray[0], 0);
		int iconHeight = BaseRes.getResHeight(countryIconArray[0], 0);
		int rightEdge = panelX + panelWidth;
		int legendWidth = (iconWidth + 3 + codeWidth) * 3;
		int legendY = activityListInnerRect[1] - iconHeight * 2 - 10;
		BasePaint.setColor(14403488);
		int i = countryIconArray.length - 1;
		int legendX = rightEdge - legendWidth - 30;
		// legend is laid out from the last entry backwards, wrapping to a second row after index 3
		for (; i >= 0; i--) {
			short icon = countryIconArray[i];
			LayoutHelper.textWidthQuotientOffset(countryCodeArray[i], 0, iconHeight, 2, legendY, icon,
					legendX + codeWidth + 2, 0);
			BaseRes.drawPng(countryCodeArray[i], legendX, legendY, 0);
			legendX = codeWidth + 5 + iconWidth + legendX;
			if (i == 3) {
				legendX = LayoutHelper.sumDiffOffset(panelX, panelWidth, legendWidth, -30);
				legendY = iconHeight + 5 + legendY;
			}
		}
		OverlayManager.drawGroup(listKey);
		String[] names = new String[pageTotal];
		int startIndex = (currentPage2 - 1) * listColumns * listRows;
		int listMode = commonListMode;
		if (listMode == 0) {
			listMode = 1;
		} else if (listMode == 1) {
			if (groupedServers[0].length <= 0) {
				listMode = 2;
			} else {
				listMode = 0;
			}
		}
		int statusWidth = BaseRes.getResWidth(countryCodeArray[0], 0);
		for (int j = 0; j < pageTotal; j++) {
			names[j] = listKey + "name" + j;
			if (commonListMode >= 0) {
				int itemX = OverlayManager.getGroupItemX(listKey, names[j]);
				int itemY = OverlayManager.getGroupItemY(listKey, names[j]);
				int itemWidth = ButtonList.getWidth(names[j]);
				int itemHeight = ButtonList.getHeight(names[j]);
				UiHelper.drawFrame(6, itemX, itemY, itemWidth, itemHeight);
				int index = startIndex + j;
				String[][] allNames = serverNames;
				if (index < allNames[listMode].length && allNames[listMode][index] != null) {
					LayoutHelper.drawPngQuotientOffset(itemHeight, statusWidth, 2, itemY,
							countryCodeArray[serverStates[listMode][index]], itemX + 3 + statusWidth, 0);
					String[] statusText = ExtAPI.split(serverNames[listMode][index], "(");
					BasePaint.setColor(14403488);
					if (statusText.length == 1) {
						String text = statusText[0];
						int iconSpace = statusWidth * 3;
						int lineCount = DrawUtil.getWrappedHeight(text, itemWidth - iconSpace - 2 - 6)
								/ BasePaint.getFontHeight();
						if (lineCount == 1) {
							LayoutHelper.drawTextQuotientOffset(itemHeight, 2, itemY, statusText[0],
									LayoutHelper.centeredTextX(statusText[0], itemWidth, 2, itemX), 0);
						} else if (lineCount >= 2) {
							String scrollKey = LayoutHelper.concat("serverlist_name", j);
							String name = statusText[0];
							itemX += 5;
							int textY = LayoutHelper.fontOffset(itemHeight, 2, itemY);
							itemWidth -= 20;
							ButtonList.drawScrollText(scrollKey, name, itemX + iconSpace, textY, itemWidth - iconSpace,
									true, 14403488);
						}
					} else if (statusText.length >= 2) {
						String text = statusText[0];
						int iconSpace = statusWidth * 3;
						if (DrawUtil.getWrappedHeight(text, itemWidth - iconSpace - 2 - 6)
								/ BasePaint.getFontHeight() == 1) {
							String name = statusText[0];
							int textX = LayoutHelper.centeredTextX(statusText[0], itemWidth, 2, itemX);
							LayoutHelper.drawStringAt(LayoutHelper.quotientDiffOffset(itemHeight, 2, 2, itemY), name,
									textX, 0);
						} else {
							ButtonList.drawScrollText(LayoutHelper.concat("serverlist_name", j), statusText[0],
									itemX + 5 + iconSpace,
									LayoutHelper.quotientDiffOffset(itemHeight, 2, 2, itemY) - BasePaint.getFontHeight(),
									itemWidth - 20 - iconSpace, true, 14403488);
						}
						int fontSize = PanelLayout.fontSize;
						if (fontSize <= 14) {
							BasePaint.drawString(LayoutHelper.newBuilder("").append(statusText[1]).toString(),
									LayoutHelper.centeredTextX(statusText[1], itemWidth, 2, itemX),
									itemY + itemHeight - BasePaint.getFontHeight() - 4, 0);
						} else {
							// the suffix is drawn two sizes smaller on large fonts
							BasePaint.setFont(-1, fontSize - 2);
							BasePaint.drawString("(" + statusText[1],
									LayoutHelper.centeredTextX(statusText[1], itemWidth, 2, itemX),
									itemY + itemHeight - BasePaint.getFontHeight() - 4, 0);
							BasePaint.setFont(-1, fontSize);
						}
					}
				}
			}
		}
	}
}
