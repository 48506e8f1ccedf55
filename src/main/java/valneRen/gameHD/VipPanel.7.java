package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.itemlist.OverlayManager;

public class VipPanel {

	public static byte[] entryFlags;
	public static boolean[] pageFlags;
	public static byte buttonState;
	public static byte cursorState;
	public static String cursorLabel;
	public static int cellWidth;
	public static boolean dialogOpened;
	public static byte[] toggleStates; // on/off states of the VIP functions
	public static int cellHeight;
	public static int banditCount;
	public static int currentPage; // current page in list selection
	public static int closeRequested;
	public static int gridIndex;
	public static long clickTime;
	public static int hitIndex;
	public static byte[] hitFlags;
	public static int pageItemCount;
	public static String[] itemNames;
	public static long itemStamp;
	public static boolean[] banditChecked;
	public static long jumpStamp;
	public static int keyIndex;
	public static int columnGap;
	public static short[] banditLabelPos; // bandit label position
	public static String listLabel;
	public static int markIndex;
	public static byte extraValue;
	public static byte[] entryFlags2;
	public static int firstColumnX; // x of first column
	public static String[] entryNames2;
	public static int firstRowY; // y of first row
	public static boolean autoHitBanditOn;
	public static boolean[] entryChecked;
	public static short[] pathCodes;
	public static byte extraCode;
	public static short[] nextButtonPos;
	public static short[] autoTitleRect;
	public static String extraText;
	public static short[] rowIds;
	public static short[] banditBoxPos;
	public static boolean extraFlag;
	public static long lastReplyTime;
	public static String pendingWarning; // warning shown in dialog
	public static byte batchSize;
	public static byte filterFlag; // filter mode (0 or 1)
	public static short[] autoBtnPos1;
	public static short[] autoBtnPos2;
	public static short[] autoBtnPos3;
	public static short[] shortValues;
	public static short[] buttonRect;
	public static short[] buttonRect3;
	public static short[] buttonRect4;
	public static short[] buttonRect5;
	public static short[] buttonRect6;
	public static short[] buttonRect7;
	public static int[] entryIds; // ids of displayed entries
	public static String[] descriptions;
	public static int subState;
	public static byte[] bytesK;
	public static short[] levelRects;
	public static short[] bottomBounds; // bounds of the info panel
	public static int[] intValues;
	public static short[] panelRectA;
	public static short[] panelBottomBounds;
	public static int counterR2;
	public static byte actionCode;
	public static short[] xValues;
	public static int armyCounter;
	public static short[] yValues;
	public static int[] intsE;
	public static byte[] bytesY;
	public static String[] levelNames;
	public static String[] savedNames;
	public static short[] costRects;
	public static int screenWidth = BaseUtil.getScreenW();
	public static int buttonHeight;
	public static int buttonWidth;
	public static String messageText;
	public static int selectedIndex2;
	public static int gridRows; // number of grid rows
	public static int columnCount; // number of grid columns
	public static int cachedHeight;
	public static int lastIndex;
	public static String autoHitbanditKey;
	public static String banditLabel; // bandit filter settings label
	public static String autoHitLabel;
	public static String autoTitle; // auto title text

	/**
	 * Auto-donate step machine driven by counterR2: 0 waits for a button, 1 waits after a switch
	 * request, 2 waits for the record reply, 3 shows the record list. Returns 0 only when the user
	 * leaves, otherwise -1.
	 */
	public static int runAutoDonate() {
		switch (counterR2) {
		case 0: {
			short selectedIndex = findIndex((short) 18, costRects);
			int ret = OverlayManager.handleGroupTouch("autoDonate");
			if (ret == 0) {
				// The switch request sends the opposite of the current state. A state other than 0
				// or 1 sends nothing but still shows the waiting tip.
				if (toggleStates[selectedIndex] == 1) {
					sendItemSwitch((short) 18, 0);
				} else if (toggleStates[selectedIndex] == 0) {
					sendItemSwitch((short) 18, 1);
				}
				TipDialog.showMessage(
						LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
				TipDialog.closable = false;
				TipDialog.firstTip = false;

				counterR2 = 1;
			} else if (ret == 1) {
				sendItemRecord((short) 18);

				TipDialog.showMessage(
						LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));

				TipDialog.firstTip = false;

				TipDialog.closable = false;

				counterR2 = 2;

			} else if (ret == 2) {
				BaseInput.clearState();
				return 0;
			}
			break;

		}
		case 1: {
			// Leaves the wait once the tip is closed or clickTime shows a reply.
			if (TipDialog.checkResult() >= 0 || clickTime > 0L) {
				counterR2 = 0;
			}
			break;

		}
		case 2: {
			// Goes on to the record list only while the tip is still up and a reply stamp has
			// arrived; closing the tip returns to the buttons.
			if (TipDialog.checkResult() < 0) {
				if (itemStamp > 0L) {
					setupRecordList();
					counterR2 = 3;
				}
			} else {
				counterR2 = 0;
			}
			break;

		}
		case 3: {
			if (handleAutoPowerRecord() == 0) {
				counterR2 = 0;
			}
			break;

		}
		}

		return -1;
	}

	/**
	 * Auto-bandit flow: armyCounter 0 runs the expedition panel until it returns 100, then asks
	 * for the filter settings; 1 runs the settings page. Passes the expedition result through,
	 * otherwise returns -1.
	 */
	public static int runAutoHitbandit() {
		selectedIndex2 = findIndex((short) 8, costRects);
		switch (armyCounter) {
		case 0: {
			int state = ExpeditionPanel.updateExpedition();
			if (state == 100) {

				armyCounter = 1;
				BaseUtil.getCurTime();
				// Reset before the request so that a nonzero jumpStamp in state 1 can only come
				// from the reply to this packet.
				jumpStamp = 0L;
				PacketBuffer.addPacket((short) 25221, new byte[] { 0 });
				TipDialog.showMessage(
						LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
				TipDialog.closable = false;
				TipDialog.firstTip = false;
				banditCount = 0;
			} else {
				return state;
			}
			break;

		}
		case 1: {
			// 0 leaves the settings page
			int exitCode = -1;
			switch (banditCount) {
			case 0: {
				int result = 0;
				// Evaluated only once the waiting tip is gone. No reply yet (jumpStamp 0) keeps
				// waiting; a reply with keyIndex at 0 or more loads the settings, and any other
				// reply shows listLabel and leaves the page.
				if (TipDialog.checkResult() < 0) {
					if (jumpStamp <= 0L) {
						result = -1;
					} else if (keyIndex >= 0) {
						result = 1;
						// The reply fields are first copied into the save slots and then into the
						// fields the settings page edits, so edits there do not change entryFlags2
						// or entryNames2.
						bytesY = entryFlags2;
						savedNames = entryNames2;
						pageFlags = entryChecked;
						buttonState = extraCode;
						cursorLabel = extraText;
						dialogOpened = extraFlag;
					} else {
						TipDialog.showWrapped(listLabel, 1);
					}
				}
				if (result == 0) {
					exitCode = 0;
				} else if (result == 1) {

					hitFlags = bytesY;
					itemNames = savedNames;
					banditChecked = pageFlags;
					extraValue = buttonState;
					autoHitLabel = cursorLabel;
					autoHitBanditOn = dialogOpened;

					short[] dialogArea = GameUi.dialogRect;

					banditLabel = LocalizedText.getText(2871,
							"di_\u81ea\u52a8\u5c71\u8d3c\u8fc7\u6ee4\u8bbe\u7f6e_\u8bf4\u660e", null);

					int bandWidth = BasePaint.getStringWidth(banditLabel);
					banditLabelPos = new short[] { (short) LayoutHelper.quotientSumSimple(dialogArea[2], bandWidth, 2, dialogArea[0]),
							(short) (dialogArea[1] + 65) };

					int banditX = dialogArea[0] + 30;
					int banditY = dialogArea[1] + 90;
					int banditWidth = dialogArea[2] - 60 - 10;
					// The list height takes the space from its top down to the bottom of the
					// dialog's inner area, less 100 kept for the title and mail-setting row below
					// it.
					int banditHeight = dialogArea[5]
							- (banditY - dialogArea[4]) - 100;

					short[] banditListRect = new short[] { (short) banditX, (short) banditY,
							(short) banditWidth, (short) banditHeight };
					// Removed before being added so that reopening the page does not stack a
					// second list under the same key.
					ScrollList.removeList(autoHitbanditKey);
					ScrollList.addList(autoHitbanditKey, banditListRect);

					int itemW = banditWidth - 30;
					for (int i = 0; i < itemNames.length; i++) {
						String name = itemNames[i];
						int h = PopupManager.getWrappedHeight(name, 0, 0, itemW, 1, 0, false)
								+ 15;
						ScrollList.addItem(autoHitbanditKey, h);
					}

					int titleY = banditY + banditHeight;

					autoTitle = LocalizedText.getText(2883,
							"di_\u81ea\u52a8\u6d88\u706d\u5c71\u8d3c\u8fc7\u6ee4\u6218\u62a5\u6807\u9898", null);
					int autoTitleWidth = BasePaint.getStringWidth(autoTitle);
					autoTitleRect = new short[] {
							(short) LayoutHelper.quotientSumSimple(dialogArea[2], autoTitleWidth, 2, dialogArea[0]),
							(short) (titleY + 10) };

					int titleX = dialogArea[0] + 30;
					int autoTitleListY = titleY + 35;
					int autoTitleItemW = dialogArea[2] - 60 - 10;
					int autoTitleListH = PopupManager.getWrappedHeight(autoHitLabel, 0, 0,
							itemW, 1, 0, false) + 15;
					banditBoxPos = new short[] { (short) titleX, (short) autoTitleListY,
							(short) autoTitleItemW, (short) autoTitleListH };

					String dlgTag = "autoHitbanditSet";
					int closeBtnX = dialogArea[0];

					String[] btnNames = { dlgTag + "_sure", dlgTag + "_return",
							dlgTag + "_mailSet" };

					// The button group is rebuilt the same way each time the page opens, so it
					// never holds stale buttons.
					OverlayManager.removeGroup(dlgTag, true);
					OverlayManager.addGroup(dlgTag);

					ButtonList.setButtonSize(btnNames[0], buttonWidth, buttonHeight);
					OverlayManager.addGroupItem(dlgTag, btnNames[0], closeBtnX, GameUi.closeY);

					ButtonList.setButtonSize(btnNames[1], buttonWidth, buttonHeight);
					OverlayManager.addGroupItem(dlgTag, btnNames[1],
							dialogArea[0] + dialogArea[2] - buttonWidth, GameUi.closeY);

					ButtonList.setButtonSize(btnNames[2], autoTitleItemW, autoTitleListH);
					OverlayManager.addGroupItem(dlgTag, btnNames[2], titleX, autoTitleListY);

					closeRequested = 0;
					banditCount = 1;
				}
				break;

			}
			case 1:
				switch (closeRequested) {
				case 0: {
					if (ScrollList.getItemCount(autoHitbanditKey) > 0) {
						int touched = ScrollList.handleInput(autoHitbanditKey, 2);
						// values of -100 and below mark the toggled row
						if (touched <= -100) {
							banditChecked[-touched - 100] = !banditChecked[-touched
									- 100];
						}
					}
					int buttonID = OverlayManager.handleGroupTouch("autoHitbanditSet");
					if (buttonID == 0) {

						// Counts checked rows and the optional extra flag first, so the buffer and
						// the count byte sent ahead of the entries agree.
						int count = 0;
						int filled = 0;
						for (int i = 0; i < banditChecked.length; i++) {
							if (banditChecked[i]) {
								count++;
							}
						}
						if (autoHitBanditOn) {
							count++;
						}
						byte[] buffer = new byte[count];
						for (int i = 0; i < banditChecked.length; i++) {
							if (banditChecked[i]) {
								// hitFlags is indexed like banditChecked; only the checked rows'
								// values are packed, keeping list order, and the extra value, when
								// on, goes last.
								buffer[filled++] = hitFlags[i];
							}
						}
						if (autoHitBanditOn) {
							buffer[filled] = extraValue;
						}
						BaseUtil.getCurTime();
						// Cleared before sending so the later check on lastReplyTime only reacts
						// to a reply that arrives after this request.
						lastReplyTime = 0L;

						String key = "reqAutoHitbanditSet";
						BaseIO.openDos(key);
						// Packet layout: one count byte followed by that many entry bytes. The
						// count is cast to a byte, so it is only kept as is up to 127.
						BaseIO.writeByte(key, (byte) count);
						for (int i = 0; i < count; i++) {
							BaseIO.writeByte(key, buffer[i]);
						}
						byte[] pktData = BaseIO.dos2DataArray(key);
						BaseIO.closeDos(key);

						PacketBuffer.addPacket((short) 25222, pktData);
						TipDialog.showMessage(LocalizedText.getText(
								2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
						TipDialog.closable = false;
						TipDialog.firstTip = false;
						closeRequested = 1;
					} else if (buttonID == 1) {
						BaseInput.clearState();
						exitCode = 0;
					} else if (buttonID == 2) {
						autoHitBanditOn = !autoHitBanditOn;
					}
					break;

				}
				case 1: {
					// While waiting, a closed tip returns to editing; otherwise a reply
					// (lastReplyTime set) shows pendingWarning and also returns to editing.
					if (TipDialog.checkResult() >= 0) {
						closeRequested = 0;
					} else {
						if (lastReplyTime > 0L) {
							TipDialog.showWrapped(pendingWarning, 1);
							closeRequested = 0;
						}
					}
					break;

				}
				}
			}
			if (exitCode == 0) {
				armyCounter = 0;
			}
			break;

		}
		}

		return -1;
	}

	/**
	 * Tech auto-panel input. A press records which area was hit in cachedHeight (0 to 8), and a
	 * release acts on that area, so press and release must land on the same control. Settings can
	 * only be changed while the function is off.
	 */
	public static int handleTechPanelInput() {
		selectedIndex2 = findIndex((short) 7, costRects);
		int inputState = TipDialog.pollInput();
		if (inputState == 0) {
			cachedHeight = -1;
			if (BaseInput.isPointerAction(1, autoBtnPos1[0], autoBtnPos1[1],
					autoBtnPos1[2], autoBtnPos1[3])) {
				TipDialog.beginTouch(autoBtnPos1[0], autoBtnPos1[1],
						autoBtnPos1[2], autoBtnPos1[3]);
				cachedHeight = 0;
			} else if (BaseInput.isPointerAction(1, autoBtnPos2[0],
					autoBtnPos2[1], autoBtnPos2[2], autoBtnPos2[3])) {
				TipDialog.beginTouch(autoBtnPos2[0], autoBtnPos2[1],
						autoBtnPos2[2], autoBtnPos2[3]);
				cachedHeight = 1;
			} else if (BaseInput.isPointerAction(1, autoBtnPos3[0],
					autoBtnPos3[1], autoBtnPos3[2], autoBtnPos3[3])) {
				TipDialog.beginTouch(autoBtnPos3[0], autoBtnPos3[1],
						autoBtnPos3[2], autoBtnPos3[3]);
				cachedHeight = 2;
			} else if (BaseInput.isPointerAction(1, buttonRect[0], buttonRect[1],
					buttonRect[2], buttonRect[3])) {
				TipDialog.beginTouch(buttonRect[0], buttonRect[1],
						buttonRect[2], buttonRect[3]);
				cachedHeight = 3;
			} else if (BaseInput.isPointerAction(1, buttonRect3[0],
					buttonRect3[1], buttonRect3[2], buttonRect3[3])) {
				TipDialog.beginTouch(buttonRect3[0], buttonRect3[1],
						buttonRect3[2], buttonRect3[3]);
				cachedHeight = 4;
			} else if (BaseInput.isPointerAction(1, buttonRect4[0],
					buttonRect4[1], buttonRect4[2], buttonRect4[3])) {
				TipDialog.beginTouch(buttonRect4[0], buttonRect4[1],
						buttonRect4[2], buttonRect4[3]);
				cachedHeight = 5;
			} else if (BaseInput.isPointerAction(1, buttonRect5[0],
					buttonRect5[1], buttonRect5[2], buttonRect5[3])) {
				TipDialog.beginTouch(buttonRect5[0], buttonRect5[1],
						buttonRect5[2], buttonRect5[3]);
				cachedHeight = 6;
			} else if (BaseInput.isPointerAction(1, buttonRect6[0],
					buttonRect6[1], buttonRect6[2], buttonRect6[3])) {
				TipDialog.beginTouch(buttonRect6[0], buttonRect6[1],
						buttonRect6[2], buttonRect6[3]);
				cachedHeight = 7;
			} else if (BaseInput.isPointerAction(1, buttonRect7[0],
					buttonRect7[1], buttonRect7[2], buttonRect7[3])) {
				TipDialog.beginTouch(buttonRect7[0], buttonRect7[1],
						buttonRect7[2], buttonRect7[3]);
				cachedHeight = 8;
			}
		} else if (inputState == 2) {

			// Area 0 toggles the function and area 2 leaves; both return 0 straight away, skipping
			// the reset at the end.
			if (cachedHeight == 0) {

				if (toggleStates[selectedIndex2] == 1) {
					sendItemSwitch((short) 7, 0);

				} else if (toggleStates[selectedIndex2] == 0) {
					sendItemSwitch((short) 7, 1);

				}
				BaseInput.clearState();
				return 0;
			} else if (cachedHeight == 1) {
				sendItemRecord((short) 7);
				TipDialog.showMessage(LocalizedText.getText(
						2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
			} else if (cachedHeight == 2) {
				BaseInput.clearState();
				return 0;
			} else if (cachedHeight == 3) {

				// Any state other than 1 counts as stopped here, so settings can be edited.
				if (toggleStates[selectedIndex2] != 1) {
					subState = 4;

					short resIndex = TipDialog.loadIconRes(GameDataStore.getTechSpeed(intsE[5]), 0);
					cellWidth = BaseRes.getResWidth(resIndex, 0);

					int resH = BaseRes.getResHeight(resIndex, 0);
					cellHeight = BasePaint.getFontHeight() + resH;
					// Cells are kept at least as wide as the sample text width so the number under
					// each icon fits.
					if (cellWidth <= BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57")) {
						cellWidth = BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57");
					}
					int bottomResH = BaseRes.getResHeight(245, 0);

					short[] dialogArea = GameUi.dialogRect;
					int rowWidth = cellWidth * columnCount;
					// Free width is shared as equal gaps on both outer edges and between columns,
					// hence columnCount + 1 gaps. Example: width 410, 10 margin, 4 cells of 80:
					// (400 - 320) / 5 = 16.
					columnGap = (dialogArea[2] - 10 - rowWidth) / (columnCount + 1);
					// Same split for rows: the height left after the margin, the bottom resource
					// and all rows is shared among gridRows + 1 gaps.
					markIndex = (dialogArea[5] - 20 - bottomResH - cellHeight * gridRows)
							/ (gridRows + 1);
					int res_w = LayoutHelper.productSumPlus(columnCount, -1, columnGap, rowWidth);
					firstColumnX = (dialogArea[2] - 10 - res_w) / 2
							+ dialogArea[0] + 5;
					firstRowY = dialogArea[4] + 10 + markIndex;

					int pageSize = gridRows * columnCount;
					// Split the cursor count into full pages and a remainder; a remainder of 0
					// means the last page is full, so it counts as pageSize rather than 0.
					gridIndex = cursorState / pageSize;
					hitIndex = cursorState % pageSize;
					if (hitIndex == 0) {
						hitIndex = pageSize;
					}
					// Page count rule: with fewer than one full page there is still one page;
					// otherwise a partial last page adds one more. Example with pageSize 6:
					// cursorState 14 gives 2 pages and remainder 2, so 3 pages; cursorState 12
					// gives remainder 0, hitIndex 6 and stays at 2 pages.
					if (gridIndex == 0) {
						gridIndex = 1;
					} else if (hitIndex < gridRows * columnCount) {
						gridIndex++;
					}

					currentPage = 1;
					// Only the first page is shown at first, so it holds a full pageSize when
					// there is more than one page, or else every item.
					pageItemCount = gridIndex > 1 ? gridRows * columnCount : (int) cursorState;

					int pageBtnH = BaseRes.getResHeight(246, 0);
					int pageBtnW = BaseRes.getResWidth(246, 0);
					int pageLabelW = BaseRes.getResWidth(7997, 0);
					int pageLabelH = BaseRes.getResHeight(7997, 0);

					pathCodes = new short[] {
							(short) ((screenWidth - pageLabelW) / 2 - 5 - pageBtnW),
							(short) (LayoutHelper.sumDiffSimple(GameUi.dialogRect[4],
								GameUi.dialogRect[5],
								5, pageBtnH)) };
					rowIds = new short[] {
							(short) ((screenWidth - pageLabelW) / 2),
							(short) (LayoutHelper.quotientSumSimple(pageBtnH, pageLabelH, 2, pathCodes[1])) };
					nextButtonPos = new short[] {
							(short) (LayoutHelper.quotientSumOffset(screenWidth, pageLabelW,
								2, 5)),
							pathCodes[1] };

					String group = "choose_tech_page";
					OverlayManager.removeGroup(group, true);
					OverlayManager.addGroup(group);

					ButtonList.setButtonSize(group + "name0", pageBtnW, pageBtnH);
					OverlayManager.addGroupItem(group, "choose_tech_pagename0",
							pathCodes[0], pathCodes[1]);

					ButtonList.setButtonSize(group + "name1", pageLabelW, pageLabelH);
					OverlayManager
							.addGroupItem(group, "choose_tech_pagename1", rowIds[0],
									rowIds[1]);

					ButtonList.setButtonSize(group + "name2", pageBtnW, pageBtnH);
					OverlayManager.addGroupItem(group, "choose_tech_pagename2",
							nextButtonPos[0], nextButtonPos[1]);

					initChooseTechButtons();
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 4) {
				if (toggleStates[selectedIndex2] != 1) {
					subState = 5;
					int entryCount = 0;
					// First pass counts entries with an id of 0 or more so the arrays below are
					// sized exactly; the second pass copies levelNames and entryFlags from the
					// same index so the three arrays stay aligned.
					for (int i = 0; i < intsE.length; i++) {
						if (intsE[i] >= 0) {
							entryCount++;
						}
					}
					entryIds = new int[entryCount];
					descriptions = new String[entryCount];
					bytesK = new byte[entryCount];
					int filled = 0;
					for (int i = 0; i < intsE.length; i++) {
						if (intsE[i] >= 0) {
							entryIds[filled] = intsE[i];
							descriptions[filled] = levelNames[i];
							bytesK[filled] = entryFlags[i];
							filled++;
						}
					}

					levelRects = GameUi.dialogRect;
					short[] listArea = new short[] {
							(short) (levelRects[0] + 5),
							(short) (levelRects[1] + 30),
							(short) (levelRects[2] - 10),
							(short) (levelRects[3] - GameUi.listTop
									- 35) };

					int infoX = levelRects[0] + 5;
					int infoY = levelRects[4] + 36;
					int infoW = levelRects[2] - 10;
					int infoH = levelRects[5] - 36;
					bottomBounds = new short[] { (short) infoX, (short) infoY, (short) infoW, (short) infoH };

					OverlayManager.removeInfoPanel("UNUPGRADE_SET_INFOPANEL");
					OverlayManager.addInfoPanelDefault("UNUPGRADE_SET_INFOPANEL", infoX, infoY, infoW, infoH);

					// four entries per row
					int rowCount = entryCount / 4 + (entryCount % 4 == 0 ? 0 : 1);
					OverlayManager.setInfoPanelRange("UNUPGRADE_SET_INFOPANEL",
							infoW, (rowCount + 1)
									* 8 + rowCount * 80);

					int itemW = TipDialog.getItemWidth(40);
					int itemH = TipDialog.getItemHeight(40);
					panelRectA = new short[] {
							(short) (listArea[0] + 10),
							(short) (listArea[1] + listArea[3] + 8),
							(short) itemW, (short) itemH, (short) 40 };
					panelBottomBounds = new short[] {
							(short) LayoutHelper.sumDiffOffset(listArea[0],
							listArea[2],
							itemW, -10),
							(short) (listArea[1] + listArea[3] + 8),
							(short) itemW, (short) itemH, (short) 40 };

					lastIndex = -1;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549,
							"di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
				}
			} else if (cachedHeight == 5) {
				if (toggleStates[selectedIndex2] != 1) {
					batchSize = 0;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 6) {
				if (toggleStates[selectedIndex2] != 1) {
					batchSize = 1;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 7) {
				if (toggleStates[selectedIndex2] != 1) {
					filterFlag = 0;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 8) {
				if (toggleStates[selectedIndex2] != 1) {
					filterFlag = 1;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			}

			// The area is cleared after every release so the next release with no new press does
			// nothing.
			cachedHeight = -1;
			BaseInput.clearState();
		}
		return -1;
	}
}
