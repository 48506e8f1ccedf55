package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.SlotCache;
import valneRen.data.EffectData;
import valneRen.data.GeneralData;
import valneRen.data.ItemData;
import valneRen.data.PlayerInfo;
import valneRen.data.TableData;
import valneRen.data.Texts;
import valneRen.data.TroopData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.ArmyHD;
import valneRen.gameHD.GeneralHD;
import valneRen.gameHD.ManagerHD;

public class GeneralPanel {

	public static byte[] itemFlags;

	public static int infoState;

	public static short[][] itemStats;

	public static int selectedIndex;

	public static int facing;

	public static long equipId;

	public static byte pageState;

	public static long equipKey;

	public static int equipIndex;

	public static int infoFocus;

	public static byte actionType;

	public static long[] equipIds;

	public static int selectedIndex2;

	public static int blocked;

	public static String command;

	public static short[] primaryValues;

	public static short[] secondaryValues;

	public static byte panelType;

	public static String currentText;

	public static byte dataType;

	public static long prisonTargetId;

	public static long[] generalIds;

	public static byte prisonMode;

	public static int nCounter;

	public static byte oFlag;

	public static long oKey;

	public static byte pState;

	public static long[] itemIdList;

	public static long[] namesB;

	public static String[] itemNames;

	public static short[] cellRects;

	public static byte pointMode;

	public static byte[] flags;

	public static byte confirmedFlag;

	public static short[] itemSpeeds;

	public static byte confirmRound;

	public static final int screenWidth = BaseUtil.getScreenW();

	public static final int screenHeight = BaseUtil.getScreenH();

	public static final int fontHeight = BasePaint.getFontHeight();

	public static int fontScale = GeneralPanel.screenWidth * 3 / 240;

	public static int ready = 0;

	public static byte mode;

	public static boolean dirty;

	public static short[][] cellData;

	public static String[] labelNames;

	public static int actionCode;

	public static byte pByte;

	public static String helpListName;

	public static String helpMenuName;

	public static String[] helpButtonNames;

	public static final short[] buttonPos;

	public static String helpText;

	public static void openHelpPanel() {
		helpText = Texts.getText(1362, "re_\u8bf4\u660e\u5305\u6253\u542c",
				new String[][]{{"\u541b\u4e3b\u540d", PlayerInfo.lordName}});
		panelType = 24;
		MenuStore.removeMenu(helpMenuName, false);
		ButtonList.show(helpMenuName);
		int wideWidth = DrawUtil.buttonWidth(41);
		int narrowWidth = DrawUtil.buttonWidth(40);
		int closeWidth = PanelLayout.frame[2] - 15 - DrawUtil.buttonWidth(8);
		int closeHeight = DrawUtil.buttonHeight(11);
		int textAreaHeight = PanelLayout.frame[5] - 5 - DrawUtil.buttonHeight(8) - 40;
		short[] textRect = new short[4];
		short[] frame = PanelLayout.frame;
		textRect[0] = (short) (frame[0] + 5);
		textRect[1] = (short) (frame[4] + 5);
		textRect[2] = (short) (frame[2] - 30);
		textRect[3] = (short) textAreaHeight;
		ButtonList.setRect(helpListName, textRect);
		int textHeight = DrawUtil.measureTextHeight(helpText, textRect[2]);
		ButtonList.showWithWidth(helpListName, textRect[2], textHeight);
		MenuStore.addFreeMenu(helpMenuName);
		ButtonList.setSize(helpButtonNames[0], closeWidth, closeHeight);
		String menuName = helpMenuName;
		String closeName = helpButtonNames[0];
		short[] frame1 = PanelLayout.frame;
		int closeX = frame1[0] + 5;
		int closeY = frame1[4] + frame1[5] - 20 - DrawUtil.buttonHeight(8);
		MenuStore.addPositionedItem(menuName, closeName, closeX, (DrawUtil.buttonHeight(8) - DrawUtil.buttonHeight(11)) / 2 + closeY);
		short[] icons = buttonPos;
		ButtonList.addButton("cmd", 8, icons[0], icons[0], null, DrawUtil.buttonWidth(8));
		String cmdMenu = helpMenuName;
		short[] frame2 = PanelLayout.frame;
		int cmdX = frame2[0] + frame2[2] - 5 - DrawUtil.buttonWidth(8);
		short[] frame3 = PanelLayout.frame;
		LayoutHelper.placeItem(8, frame3[4] + frame3[5] - 20, cmdMenu, "cmd", cmdX);
		short[] icons1 = buttonPos;
		ButtonList.addButton("cmd1", 41, icons1[1], icons1[1], null, wideWidth);
		MenuStore.addPositionedItem(helpMenuName, "cmd1", PanelLayout.frame[0], PanelLayout.bottomY);
		short[] icons2 = buttonPos;
		ButtonList.addButton("cmd2", 41, icons2[2], icons2[2], null, wideWidth);
		String cmd2Menu = helpMenuName;
		short[] frame4 = PanelLayout.frame;
		short frameLeft = frame4[0];
		MenuStore.addPositionedItem(cmd2Menu, "cmd2", LayoutHelper.centered(frame4[2], wideWidth, 2, frameLeft), PanelLayout.bottomY);
		short[] icons3 = buttonPos;
		ButtonList.addButton("cmd3", 40, icons3[3], icons3[3], null, narrowWidth);
		String cmd3Menu = helpMenuName;
		short[] frame5 = PanelLayout.frame;
		MenuStore.addPositionedItem(cmd3Menu, "cmd3", frame5[0] + frame5[2] - narrowWidth, PanelLayout.bottomY);
		infoState = 1;
		infoFocus = 1;
	}

	public static void handleAddResponse(String msg) {
		// The reply is read strictly in order: result byte, then table block, then on success the
		// general id and two shorts; reading out of order misaligns every later field.
		byte result = BaseIO.readByte(msg);
		TableData.readTable(msg);

		if (result == 0) {
			// An id not found in group 0 gives a negative index, and the two shorts are then left
			// unread.
			int index = GeneralData.indexOfId(0, BaseIO.readLong(msg));
			if (index >= 0) {
				short value = BaseIO.readShort(msg);
				GeneralData.fatigueP[0][index] = (short) value;
				short maxValue = BaseIO.readShort(msg);
				GeneralData.maxFatigueQ[0][index] = (short) maxValue;
			}

			DrawUtil.waiting = false;
			refreshPage(mode);
			dirty = true;
			if (ArmyCommand.screenState) {
				int view = ArmyCommand.viewType;
				if (view == 1) {
					GeneralHD.setStatusAndRefresh(false);
				} else if (view == 3) {
					ManagerHD.resetSelection(false);
				}
			}
		} else {
			// On failure the labels are reset and the page is rebuilt from pageState 2 with
			// confirmedFlag cleared, so the next attempt starts unconfirmed.
			DrawUtil.resetLabels(labelNames, cellData, fontScale);
			DrawUtil.showTip(Texts.getText(1339, "di_\u63d0\u793a\u589e\u52a0\u5931\u8d25", null));
			pageState = 2;
			confirmedFlag = 0;
			resetState();
			initLayout();
		}
	}

	public static void handleDismissResponse(String msg) {
		// Header fields are read before the result is checked because both outcomes carry them;
		// the success-only payload follows.
		byte result = BaseIO.readByte(msg);
		String text = BaseIO.readUTF(msg);
		long generalId = BaseIO.readLong(msg);
		PlayerInfo.accumulatedHoursA = BaseIO.readLong(msg);
		boolean fallback = false;

		if (result == 0) {
			// The general is dropped from items, group 0 and the slot cache in the same order the
			// payload is read: group data, then the table block.
			ItemData.removeSlot(generalId);
			GeneralData.initGroup(0, msg);
			TableData.readTable(msg);
			SlotCache.removeSlot(generalId);
			DrawUtil.showDialog(text, 1);
		} else {
			DrawUtil.showTip(Texts.getText(1347, "di_\u63d0\u793a\u89e3\u96c7\u5931\u8d25", null));
		}

		// A confirmed dismissal seen in round 0 moves to round 1, so the manager page is laid out
		// instead of returning to the previous page.
		if (confirmedFlag == 1 && confirmRound == 0) {
			confirmRound = 1;
		}

		if (confirmRound == 1 && confirmedFlag == 1) {
			PageMain.setStatus(12);
			DrawUtil.showDialog(text, 1);
			ManagerHD.layoutGeneralManagerPage();
		} else {
			ArmyPage.screenState = 0;
			returnToPage(mode);
		}

		if (ArmyCommand.screenState) {
			int view = ArmyCommand.viewType;
			if (view == 1) {
				// On failure fallback is false, so the HD view is refreshed with false.
				GeneralHD.setStatusAndRefresh(result == 0 ? true : fallback);
			} else if (view == 3) {
				ManagerHD.resetSelection(result == 0 ? true : fallback);
			}
		}
	}

	public static void handleGeneralUpdate(String msg) {
		BaseIO.readByte(msg);
		TableData.readTable(msg);

		if (BaseIO.readByte(msg) == 0) {
			GeneralData.loadGeneral(0, msg);
		} else {
			GeneralData.initGroup(0, msg);
		}

		DrawUtil.waiting = false;
		refreshPage(mode);
	}

	/**
	 * Actions 0 to 5 map by index to command strings, so the array order must match the action
	 * numbers; 6 to 15 have their own branches and any other value only sets the shared state.
	 */
	public static void doAction(int nAction, int nIndex) {
		actionCode = nAction;
		refreshPage((byte) 1);
		selectedIndex2 = nIndex;
		blocked = GeneralData.getStateT(dataType, nIndex);
		pageState = 2;

		// Every action first records the index, its blocked state and pageState 2, and the
		// branches may overwrite pageState.
		if (nAction < 6) {
			command = (new String[]{"addExp", "addLoyal", "addEnergy", "callback", "opencommand", "commanddelay"})[nAction];
			handleCommand();
		} else if (nAction == 6) {
			facing = 2;
			dispatchStep();
		} else if (nAction == 7) {
			startPractice();
		} else if (nAction == 8) {
			recruitGeneral();
		} else if (nAction == 9) {
			pageState = 14;

			int[] pBaseBuffer;
			if (ArmyCommand.viewType == 1) {
				pBaseBuffer = GeneralHD.pointAlloc;
			} else {
				pBaseBuffer = ManagerHD.attrPointArray;
			}

			// Points are summed over the first three attributes; when the fourth entry is 0 and
			// the total equals one entry, all points went to that attribute, e.g. {5,0,0,0} gives
			// the first attribute name.
			int nTotal = pBaseBuffer[0] + pBaseBuffer[1] + pBaseBuffer[2];
			String text;

			// all points on one attribute get a dedicated confirmation text
			if (pBaseBuffer[3] == 0) {
				String attributeName;
				if (nTotal == pBaseBuffer[0]) {
					attributeName = Texts.getText(1221, "di_\u6b66\u529b", null);
					text = Texts.getText(1253, "re_\u63d0\u793a\u5168\u52a0\u5c5e\u6027", new String[][]{{"\u5c5e\u6027\u7c7b\u522b", attributeName}});
				} else if (nTotal == pBaseBuffer[1]) {
					attributeName = Texts.getText(1222, "di_\u667a\u529b", null);
					text = Texts.getText(1253, "re_\u63d0\u793a\u5168\u52a0\u5c5e\u6027", new String[][]{{"\u5c5e\u6027\u7c7b\u522b", attributeName}});
				} else if (nTotal == pBaseBuffer[2]) {
					attributeName = Texts.getText(1223, "di_\u7edf\u5e05", null);
					text = Texts.getText(1253, "re_\u63d0\u793a\u5168\u52a0\u5c5e\u6027", new String[][]{{"\u5c5e\u6027\u7c7b\u522b", attributeName}});
				} else {
					text = Texts.getText(2288, "di_\u786e\u5b9a\u52a0\u70b9", null);
				}
			} else {
				text = Texts.getText(2288, "di_\u786e\u5b9a\u52a0\u70b9", null);
			}

			DrawUtil.showDialog(text, 0);
		} else if (nAction == 10) {
			pageState = 26;
			openPrisonPanel(generalIds[selectedIndex2], 0);
		} else if (nAction >= 11 && nAction <= 14) {
			// Actions 11 to 14 work on the general's troop slot; 11 to 13 set pByte to 0 to 2, and
			// 14 uses pByte 0.
			selectedIndex = TroopData.findSlotByKey(GeneralData.getTimeC(dataType, nIndex));
			mode = 1;

			long slotId;
			long slotValue;
			if (nAction == 14) {
				pByte = 0;
				nCounter = ArmyCommand.viewType == 1 ? GeneralHD.selectedKey : ManagerHD.selectedSoldierId;
				slotId = GeneralData.getDueTimeD(dataType, nIndex);
				// For action 14 the cached slot value is used only when the slot flag equals the
				// selected key of the current view, otherwise 0.
				if (SlotCache.getSlotFlag(slotId) != nCounter) {
					slotValue = 0L;
				} else {
					slotValue = SlotCache.getSlotValue(slotId);
				}
			} else {
				pByte = (byte) (nAction - 11);
				slotId = GeneralData.getDueTimeD(dataType, nIndex);
				nCounter = SlotCache.getSlotFlag(slotId);
				slotValue = SlotCache.getSlotValue(slotId);
			}

			oKey = slotValue;
			dispatchSoldierAction();
		} else if (nAction == 15) {
			pageState = 29;
			DrawUtil.showDialog(Texts.getText(2445, "re_\u63d0\u793a\u786e\u5b9a\u590d\u804c\u5c06\u9886", null), 0);
			// Index 1 is preselected in the confirmation dialog.
			MenuStore.setSelectedIndex(DrawUtil.dialogMenu, 1);
		}
	}

	public static void handleItemAddResponse(String msg) {
		byte result = BaseIO.readByte(msg);
		TableData.readTable(msg);

		if (result == 0) {
			if (GeneralData.indexOfId(0, BaseIO.readLong(msg)) >= 0) {
				GeneralData.loadGeneral(0, msg);
			}
			DrawUtil.waiting = false;
		} else {
			DrawUtil.showTip(Texts.getText(1339, "di_\u63d0\u793a\u589e\u52a0\u5931\u8d25", null));
		}

		// The HD general view is refreshed before the page when the item-use mode is 1 in scene
		// type 1.
		if (GameScene.sceneType == 1 && ArmyPage.itemUseMode == 1) {
			GeneralHD.setStatusAndRefresh(false);
		}
		refreshPage(mode);

		// In item-use mode 1 the page is refreshed and action 0 is rerun on the manager's selected
		// general before asking for another count.
		if (ArmyPage.itemUseMode == 1) {
			refreshPage(mode);
			doAction(0, ManagerHD.selectedIndex);
			// ask how many more items to use, at most 100
			NumberInput.show(0L, ArmyPage.itemCounts[ArmyPage.itemIndex] >= 100 ? 100L : ArmyPage.itemCounts[ArmyPage.itemIndex],
					Texts.getText(859, "re_\u4f7f\u7528\u6548\u679c",
					new String[][]{{"\u4f7f\u7528\u6548\u679c", "" + EffectData.getEffect(ArmyPage.itemIds[ArmyPage.itemIndex])}}),
					Texts.getText(860, "di_\u8f93\u5165\u9053\u5177", null));
		} else {
			refreshPage(mode);
		}
	}

	public static void readCandidateList(String msg) {
		BaseIO.readByte(msg);
		BaseIO.readUTF(msg);
		long remaining = BaseIO.readLong(msg);
		PlayerInfo.lastTime = PageMain.getCurTime() + remaining;
		TableData.readTable(msg);
		// The count is a signed byte, so at most 127 candidates; a value read as negative makes
		// the array allocation throw.
		byte count = BaseIO.readByte(msg);
		itemIdList = new long[count];
		itemNames = new String[count];
		cellRects = new short[count];
		flags = new byte[count];
		itemSpeeds = new short[count];
		itemFlags = new byte[count];
		// Each candidate has five stats: index 4 comes from a byte read before speed, and 0 to 3
		// are shorts read last, matching the wire order.
		itemStats = new short[count][5];

		for (int i = 0; i < count; ++i) {
			itemIdList[i] = BaseIO.readLong(msg);
			itemNames[i] = BaseIO.readUTF(msg);
			cellRects[i] = BaseIO.readShort(msg);
			flags[i] = BaseIO.readByte(msg);
			itemStats[i][4] = (short) BaseIO.readByte(msg);
			itemSpeeds[i] = BaseIO.readShort(msg);
			itemFlags[i] = BaseIO.readByte(msg);
			itemStats[i][0] = BaseIO.readShort(msg);
			itemStats[i][1] = BaseIO.readShort(msg);
			itemStats[i][2] = BaseIO.readShort(msg);
			itemStats[i][3] = BaseIO.readShort(msg);
		}

		DrawUtil.waiting = false;
		dirty = false;
		// Point mode 1 hands the next stage to the server data cache; otherwise the army page
		// switches to screen 4.
		if (pointMode == 1) {
			ServerDataCache.stage = 1;
			ServerDataCache.nextStage = 10;
		} else {
			ArmyPage.screenState = 4;
		}

		pageState = 1;
		showCandidateList();
	}

	public static void handleRenameResponse(String msg) {
		byte result = BaseIO.readByte(msg);
		String text = BaseIO.readUTF(msg);
		// The id and new name are sent only on success, and the name is stored only if the id is
		// in group 0.
		if (result == 0) {
			long generalId = BaseIO.readLong(msg);
			String newName = BaseIO.readUTF(msg);
			int index = GeneralData.indexOfId(0, generalId);
			if (index >= 0) {
				GeneralData.namesB[0][index] = newName;
			}

			DrawUtil.waiting = false;
		} else {
			DrawUtil.showDialog(text, 1);
		}

		refreshPage(mode);
	}

	public static void openEquip(long nEquipId, int nEquipType, long key, int action) {
		equipId = nEquipId;
		equipKey = key;
		equipIndex = nEquipType;
		// A real equip id (not -1) replaces the given type with the value looked up from the item.
		if (nEquipId != -1L) {
			equipIndex = ItemData.getExpCost(nEquipId);
		}

		byte bool = (byte) action;
		actionType = bool;
		// Action 0 opens the popup in mode 0 for an empty slot (-1) and mode 1 otherwise; action 2
		// strengthens; action 1 lists items of that type; other values only store state.
		if (bool == 0) {
			actionType = 0;
			if (equipId == -1L) {
				showEquipPopup(0);
			} else {
				showEquipPopup(1);
			}
		} else if (bool == 2) {
			openEquipStronger();
		} else if (bool == 1) {
			equipIds = ItemData.getIdsByType(1, equipIndex);
			openEquipStore();
		}
	}

	public static void handleDismissDetailResponse(String s) {
		byte t = BaseIO.readByte(s);
		String message = BaseIO.readUTF(s);
		long generalId = BaseIO.readLong(s);
		PlayerInfo.accumulatedHoursA = BaseIO.readLong(s);
		boolean fallback = false;

		if (t == 0) {
			ItemData.removeSlot(generalId);
			// clear the dismissed general from every team
			long[][] teams = GeneralData.teamIdsJ0;
			int teamCount = teams == null ? 0 : teams.length;
			for (int i = 0; i < teamCount; i++) {
				long[][] teams1 = GeneralData.teamIdsJ0;
				int size = teams1[i] == null ? 0 : teams1[i].length;
				for (int c = 0; c < size; c++) {
					long[][] teams2 = GeneralData.teamIdsJ0;
					if (generalId == teams2[i][c]) {
						teams2[i][c] = -1L;
						break;
					}
				}
			}

			GeneralData.initGroup(0, s);
			TableData.readTable(s);
			SlotCache.removeSlot(generalId);
			// The troop slot block is read even when the key is unknown, keeping later reads
			// aligned; kinds are stored only for a found slot and a positive count.
			int slotIndex = TroopData.findSlotByKey(BaseIO.readLong(s));
			byte kindCount = BaseIO.readByte(s);
			if (kindCount > 0 && slotIndex >= 0) {
				byte[] kinds = new byte[kindCount];
				int[] amounts = new int[kindCount];
				for (int i = 0; i < kindCount; i++) {
					// Each kind arrives as an int but is kept as a byte, so values outside -128 to
					// 127 wrap.
					kinds[i] = (byte) BaseIO.readInt(s);
					amounts[i] = BaseIO.readInt(s);
				}
				TroopData.groupKinds[slotIndex] = kinds;
				TroopData.groupAmounts[slotIndex] = amounts;
			}
			DrawUtil.waiting = false;
			DrawUtil.showMessage(message, 1);
		} else {
			DrawUtil.showTip(Texts.getText(1347, "di_\u63d0\u793a\u89e3\u96c7\u5931\u8d25", null));
		}
		if (confirmedFlag == 1 && confirmRound == 0) {
			confirmRound = 1;
		}
		if (confirmRound == 1 && confirmedFlag == 1) {
			PageMain.setStatus(12);
			DrawUtil.showDialog(message, 1);
			ManagerHD.layoutGeneralManagerPage();
		} else {
			ArmyPage.screenState = 0;
			returnToPage(mode);
		}
		if (ArmyCommand.screenState) {
			int view = ArmyCommand.viewType;
			if (view == 1) {
				GeneralHD.setStatusAndRefresh(t == 0 ? true : fallback);
			} else if (view == 3) {
				ManagerHD.resetSelection(t == 0 ? true : fallback);
			}
		}
	}

	public static void handleEquipResponse(String s) {
		boolean t = BaseIO.readBoolean(s);
		String message = BaseIO.readUTF(s);
		// One status byte chooses between loading records and a general, or reinitialising group
		// 0; the table and slot blocks follow in both cases.
		if (BaseIO.readByte(s) == 0) {
			GeneralData.loadGeneralRecords(s);
			GeneralData.loadGeneral(0, s);
		} else {
			GeneralData.initGroup(0, s);
		}

		TableData.readTable(s);
		SlotCache.loadSlots(s);
		// namesB is refreshed from equipKey after the slots are loaded, before any view reacts.
		namesB = GeneralData.getSubIds(equipKey);
		if (ArmyCommand.screenState) {
			int view = ArmyCommand.viewType;
			if (view == 0) {
				ArmyHD.closeWithMessage(t, message);
			} else if (view == 1) {
				GeneralHD.showMessageAndReset(t, message);
			} else if (view == 3) {
				ManagerHD.finishAction(t, message);
			}
		} else {
			// Outside the HD screen, success in round 1 builds the two-button dialog and returns;
			// success in other nonzero rounds returns silently; only round 0 reaches the plain
			// dialog.
			if (t) {
				byte round = confirmRound;
				if (round == 1) {
					if (generalIds == null) {
						refreshPage((byte) 1);
					}

					DrawUtil.waiting = false;
					ArmyCommand.resetDialog();
					ArmyCommand.dialogState = 6;
					// The first button is nSize wide and the second twice that, both one button-8
					// height tall, on the same row three quarters down the panel.
					int nSize = ArmyCommand.unitWidth * 2 + 40;
					int nGap = DrawUtil.buttonHeight(8);
					ArmyCommand.dialogText = message;

					int[] bounds = new int[4];
					bounds[0] = LayoutHelper.edgeOffset(DrawUtil.panelX, DrawUtil.panelWidth, nSize, -5);
					int panelY = DrawUtil.panelY;
					int top = BaseRes.getResHeight(2933, 0) + panelY;
					int middle = LayoutHelper.centeredReverse(9, DrawUtil.panelHeight / 4, 2, top);
					bounds[1] = LayoutHelper.fractionPlus(DrawUtil.panelHeight, 3, 4, middle) - DrawUtil.buttonHeight(9) - BaseRes.getResHeight(2933, 0) - 6;
					bounds[2] = nSize;
					bounds[3] = nGap;
					ArmyCommand.firstButtonRect = bounds;

					int[] bounds1 = new int[4];
					bounds1[0] = DrawUtil.panelX + 10 - 5;
					int panelY1 = DrawUtil.panelY;
					int top1 = BaseRes.getResHeight(2933, 0) + panelY1;
					int middle1 = LayoutHelper.centeredReverse(9, DrawUtil.panelHeight / 4, 2, top1);
					bounds1[1] = LayoutHelper.fractionPlus(DrawUtil.panelHeight, 3, 4, middle1) - DrawUtil.buttonHeight(9) - BaseRes.getResHeight(2933, 0) - 6;
					bounds1[2] = nSize * 2;
					bounds1[3] = nGap;
					ArmyCommand.secondButtonRect = bounds1;

					ArmyCommand.dialogMode = 1;
					PanelLayout.needsRepaint = true;
					ArmyCommand.locked = false;
					return;
				}
				if (round != 0) {
					return;
				}
			} else {
				byte round = confirmRound;
				// On failure round 0 shows a tip and other rounds except 1 show nothing; round 1
				// sets dialog state 8 and shows the message as a dialog.
				if (round != 1) {
					if (round == 0) {
						DrawUtil.showTip(message);
					}

					return;
				}

				ArmyCommand.dialogState = 8;
			}

			DrawUtil.showDialog(message, 1);
		}
	}

	public static void openPrisonPanel(long targetId, int kind) {
		prisonTargetId = targetId;
		prisonMode = (byte) kind;
		String [] textArray = new String [] {
			"GeneralPrison_rescue",
			"GeneralPrison_giveup",
			"GeneralPrison_return",
			"GeneralPrison_purchase",
			"GeneralPrison_rescue_relieve"
		};
		int nBleoWidth = DrawUtil.buttonWidth(40);
		int nElwdWidth = DrawUtil.buttonWidth(41);
		MenuStore.removeMenu("GeneralPrison", true);
		ButtonList.addButton(textArray[0], 41, 8968, 8968, "", nBleoWidth);
		ButtonList.addButton(textArray[1], 41, 3212, 3212, "", nElwdWidth);
		ButtonList.addButton(textArray[2],  40, 2547, 2547, "\u8fd4\u56de", nBleoWidth);
		ButtonList.addButton(textArray[3],  40, 2593, 2593, "\u529d\u964d", nBleoWidth);
		ButtonList.addButton(textArray[4],  40, 2595, 2595, "\u91ca\u653e", nBleoWidth);
		// Items are placed only when the menu is newly added (result 0); on reopening the existing
		// placement is kept.
		if (MenuStore.addFreeMenu("GeneralPrison") == 0) {
			int nProduceResId = PanelLayout.bottomY;
			String itemName;
			int itemSpan;
			// Mode 0 shows rescue and give-up; any other mode shows the fourth and fifth buttons;
			// back is always right-aligned.
			if (prisonMode == 0) {
				MenuStore.addPositionedItem("GeneralPrison", textArray[0], PanelLayout.frame[0], nProduceResId);
				itemName = textArray[1];
				itemSpan = screenWidth - nElwdWidth;
			} else {
				MenuStore.addPositionedItem("GeneralPrison", textArray[3], PanelLayout.frame[0], nProduceResId);
				itemName = textArray[4];
				itemSpan = screenWidth - nBleoWidth;
			}

			MenuStore.addPositionedItem("GeneralPrison", itemName, itemSpan / 2, nProduceResId);
			String backName = textArray[2];
			short[] nColumn = PanelLayout.frame;
			LayoutHelper.placeRightItem(nColumn[0], nColumn[2], nBleoWidth, "GeneralPrison", backName, nProduceResId);
		}

		ButtonList.show("GeneralPrison");
		short[] nIndex = new short[4];
		short[] nColumn = PanelLayout.frame;
		nIndex[0] = ((short) (nColumn[0] + 10));
		nIndex[1] = ((short) (nColumn[4] + 10));
		nIndex[2] = ((short) (nColumn[2] - 30));
		nIndex[3] = ((short) (nColumn[5] - 20));
		ButtonList.setRect("GeneralPrison", nIndex);
		// The scroll height is fixed at fifteen font lines whatever the text length.
		int nItem = fontHeight * 15;
		ButtonList.showWithWidth("GeneralPrison", nIndex[2], nItem);
		pState = 1;
		oFlag = 0;
		PanelLayout.needsRepaint = true;
	}
}
