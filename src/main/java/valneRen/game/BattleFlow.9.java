package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.ui.Button;
import valneRen.game.ui.ButtonGroup;
import valneRen.game.dispatch.ScrollList;

public class BattleFlow {
	public static String listKey;
	public static String groupListKey;
	public static String groupKey;
	public static int screenHeight = BaseUtil.getScreenH();
	public static int offsetY = 0;
	public static int topOffset;

	public static byte pageState;
	public static int defaultMenu;
	public static int teamId;
	public static int fontHeight = BasePaint.getFontHeight();

	public static int buttonWidth;
	public static int bottomMargin;
	public static short[] dialogRect;
	public static int[] colorTable;

	// 圆角按钮的一些根据当前dialog计算的坐标
	public static int buttonGap2 = 0;

	public static byte flowStep;

	public static int count;
	public static boolean needsRedraw;
	public static int actionCount;
	public static int counter;

	public static long detailTeamId;
	public static byte detailRank;
	public static short detailTeamNo;
	public static int detailScore;
	public static boolean teamPageOpened;
	public static byte subPage;
	public static boolean pendingEnter;
	public static byte lastChoice;
	public static boolean startDirectly;

	public static byte battleState;
	public static byte actionType;

	public static int[][] groupData;
	public static int groupIndex;

	public static short[] groupIds;
	public static boolean[] chapterKnown;
	public static short[][] chestRows;
	public static boolean[][] chestOpened;

	public static String headerText;
	public static short copyerId;
	public static int level;
	public static long teamExpiry;
	public static byte iconCount;
	public static boolean firstClearFlag;
	public static String firstClearText;
	public static byte[] chestIndices;
	public static String[] extraStrings;
	public static byte exitCode;
	public static byte chapterState;

	public static byte difficulty;
	public static int slotIndex2;
	public static long lastSelectTime;
	public static String playerName;
	public static long[] itemIds;
	public static String[] itemNames;
	public static byte[] itemLevels;
	public static String[][] itemSubNames;
	public static short[][] subItemIds;
	public static short[][] itemIconIds;
	public static byte[][] itemRanks;
	public static byte[][] itemPrices;
	public static int[][] itemCurrent;
	public static int[][] itemMax;
	public static byte[][] itemSkillIds;
	public static int[][][] itemStats;
	public static int[] itemSubCounts;
	public static boolean ready;
	public static short[] panelBounds;
	public static boolean requestPending;
	public static int selectedMenu;
	public static String backgroundImage;

	public static byte loadFlag;
	public static byte menuState2;
	public static boolean busy;
	public static boolean dirty;

	public static void onTeamInfo(String data) {
		DrawUtil.closable = false;
		difficulty = BaseIO.readByte(data);
		if (BaseIO.readByte(data) == 0) {
			teamId = BaseIO.readInt(data);
			slotIndex2 = BaseIO.readShort(data);
			playerName = BaseIO.readUTF(data);
			byte count = BaseIO.readByte(data);
			itemIds = new long[count];
			itemNames = new String[count];
			itemLevels = new byte[count];
			itemSubNames = new String[count][];
			subItemIds = new short[count][];
			itemIconIds = new short[count][];
			itemRanks = new byte[count][];
			itemPrices = new byte[count][];
			itemCurrent = new int[count][];
			itemMax = new int[count][];
			itemSkillIds = new byte[count][];
			itemStats = new int[count][][];
			itemSubCounts = new int[count];
			for (int i = 0; i < count; i++) {
				itemIds[i] = BaseIO.readLong(data);
				itemNames[i] = BaseIO.readUTF(data);
				itemLevels[i] = BaseIO.readByte(data);
				byte slotCount = BaseIO.readByte(data);
				itemSubCounts[i] = slotCount;
				itemSubNames[i] = new String[slotCount];
				subItemIds[i] = new short[slotCount];
				itemIconIds[i] = new short[slotCount];
				itemRanks[i] = new byte[slotCount];
				itemPrices[i] = new byte[slotCount];
				itemCurrent[i] = new int[slotCount];
				itemMax[i] = new int[slotCount];
				itemSkillIds[i] = new byte[slotCount];
				itemStats[i] = new int[slotCount][2];
				for (int j = 0; j < slotCount; j++) {
					itemSubNames[i][j] = BaseIO.readUTF(data);
					subItemIds[i][j] = BaseIO.readShort(data);
					itemIconIds[i][j] = BaseIO.readShort(data);
					itemRanks[i][j] = BaseIO.readByte(data);
					itemPrices[i][j] = BaseIO.readByte(data);
					itemCurrent[i][j] = BaseIO.readInt(data);
					itemMax[i][j] = BaseIO.readInt(data);
					itemSkillIds[i][j] = BaseIO.readByte(data);
					itemStats[i][j][0] = BaseIO.readInt(data);
					itemStats[i][j][1] = BaseIO.readInt(data);
				}
			}
			flowStep = 1;

			int selfSlotIndex = 2;
			if (difficulty == 9) {
				if (count != 0) {
					boolean anyFilled = false;
					for (int k = 0; k < count; k++) {
						if (itemSubCounts[k] > 0) {
							anyFilled = true;
							break;
						}
					}

					boolean allFilled = true;
					for (int j = 0; j < count; j++) {
						if (itemSubCounts[j] <= 0) {
							allFilled = false;
							break;
						}
					}

					// 队伍人数等于上限或下限且全部就绪时保持默认选项
					if ((count != valneRen.data.CopyData.getTeamSizeRange((short) slotIndex2)[1] || !allFilled)
							&& (count != valneRen.data.CopyData.getTeamSizeRange((short) slotIndex2)[0] || !allFilled)) {
						if (count < valneRen.data.CopyData.getTeamSizeRange((short) slotIndex2)[0] && anyFilled) {
							selfSlotIndex = 1;
						} else {
							selfSlotIndex = 0;
						}
					}
				} else {
					selfSlotIndex = 0;
				}
			} else if (difficulty == 10) {
				selfSlotIndex = 3;
			} else if (difficulty == 11) {
				selfSlotIndex = 4;
			} else if (difficulty == 0) {
				selfSlotIndex = 5;
			} else {
				selfSlotIndex = 0;
			}

			if (requestPending) {
				PageMain.setStatus(69);
			}

			if (pageState != 1 && !requestPending) {
				if (pageState == 4) {
					if (actionCount >= itemNames.length) {
						actionCount = 0;
					}
					refreshTeamList();
				}
			} else if (exitCode == 3 && pageState != 1) {
				lastSelectTime = PageMain.getCurTime() / 1000L;
				ready = true;
			} else {
				lastSelectTime = PageMain.getCurTime() / 1000L;
				ready = true;
				flowStep = 1;
				if (PanelLayout.uiMode != 1) {
					BasePaint.clearImage(backgroundImage);
					BasePaint.createImage(backgroundImage,
							BaseUtil.getScreenW(), BaseUtil.getScreenH(),
							false);
				}
				selectedMenu = selfSlotIndex;
				selectMenu((byte) selfSlotIndex);
				pageState = 1;
				dirty = true;
			}
		} else if (PageMain.getStatus() == 69 && flowStep == 1 && pageState == 1) {
			DrawUtil.showMessage(valneRen.data.TextRes.get(1186, "", null));
		}
		requestPending = false;
	}

	public static void onActionResult(String data) {
		difficulty = BaseIO.readByte(data);
		byte state = exitCode;
		if (state != 0 && state != 2 && state != 3) {
			if (state == 1) {
				restorePage();
				pendingEnter = false;
			}
		} else {
			if (difficulty != 1 && difficulty != 2) {
				pendingEnter = false;
			}
			byte result = difficulty;
			if (result == 0) {
				if (lastChoice == 10 || lastChoice == 11) {
					DrawUtil.showMessage(valneRen.data.TextRes.get(1162, "", null));
				}
				if (restorePage()) {
					reopenPage();
				} else {
					openSection((byte) 0);
					PageMain.setStatus(69);
				}
			} else if (result == 1 || result == 2) {
				valneRen.conn.NetClient.send((short) 6461, new byte[0]);
			} else {
				if (result == 3) {
					showList(0);
				} else if (result == 4 || result == 5) {
					DrawUtil.closable = false;
					PageMain.setStatus(69);
					flowStep = 4;
					setBattleState((byte) 1);
				} else if (result == 6 || result == 7 || result == 8) {
					BaseIO.readUTF(data);
					return;
				} else if (result == 9 || result == 10 || result == 11) {
					short copyId = BaseIO.readShort(data);
					int chapterId = BaseIO.readInt(data);
					if (startDirectly) {
						requestStart(copyId, chapterId, true);
						DrawUtil.showTip(valneRen.data.TextRes.get(2086, "", null) + "...");
						return;
					}
					requestTeamDetail(copyId, chapterId, true);
					if (exitCode != 3) {
						showResult((byte) 1, valneRen.data.TextRes.get(1183, "", null));
					}
					return;
				} else {
					return;
				}
				restorePage();
			}
		}
	}

	public static void setBattleState(byte value) {
		if (value == 0) {
			battleState = 1;
			actionType = 2;
			startBattle();
		} else if (value == 1) {
			endBattle();
			battleState = 2;
		}
	}

	public static void requestTeamDetail(short copyId, int chapterId, boolean isElite) {
		requestPending = true;
		BaseIO.openDos("reqFBTeamDetail");
		BaseIO.writeShort("reqFBTeamDetail", copyId);
		BaseIO.writeInt("reqFBTeamDetail", chapterId);
		BaseIO.writeBoolean("reqFBTeamDetail", isElite);
		byte[] data = BaseIO.dos2DataArray("reqFBTeamDetail");
		BaseIO.closeDos("reqFBTeamDetail");
		valneRen.conn.NetClient.send((short) 6454, data);
	}

	public static void onTeamDetail(String data) {
		DrawUtil.closable = false;
		byte result = BaseIO.readByte(data);
		difficulty = result;
		if (result != 1 && result != 2) {
			if (PageMain.getStatus() == 69 || pendingEnter) {
				DrawUtil.showMessage(valneRen.data.TextRes.get(1187, "", null));
			}
		} else {
			detailTeamId = BaseIO.readLong(data);
			detailRank = BaseIO.readByte(data);
			detailTeamNo = BaseIO.readShort(data);
			detailScore = BaseIO.readInt(data);
			HeroState.fbRank = detailRank;
			restorePage();
			if (PageMain.getStatus() == 69 || pendingEnter) {
				if (lastChoice != -1) {
					GameSettings.refresh();
					int row = 0;
					boolean found = false;
					for (; row < GameSettings.rowCount; row++) {
						if (GameSettings.rows[row][0] == detailTeamNo) {
							found = true;
							break;
						}
					}
					if (!found) {
						row = 0;
					}
					if (!ClientInfo.getChannelId().equals("003")
							&& (!found || GameSettings.rows[row][2] != 1)
							&& !GuideManager.isGuiding()
							&& !ClientInfo.getAccount().equals("")
							&& !ClientInfo.getPlatformName().equals("GMFive")) {
						PageMain.setStatus(69);
						flowStep = 5;
						subPage = 0;
						MapState.copyEntry = true;
						int nameIndex = valneRen.data.CopyData.indexOf(detailTeamNo);
						String[] names;
						String copyName;
						if (nameIndex >= 0 && (names = valneRen.data.CopyData.names) != null) {
							copyName = names[nameIndex];
						} else {
							copyName = "";
						}
						CopyPage.setTitle(copyName);
						busy = true;
						CopyPage.tabIndex = -1;
						GameSettings.select(detailTeamNo, GameSettings.rows, 2, GameSettings.rowCount);
						pendingEnter = false;
						return;
					}
				} else {
					PageMain.setTempStatus(69);
				}
				TeamPage.open(detailTeamId, 2);
				teamPageOpened = true;
			}
		}
		pendingEnter = false;
	}

	public static void onChapterInfo(String data) {
		DrawUtil.closable = false;
		chapterState = 2;
		DrawUtil.inputLocked = false;
		byte result = BaseIO.readByte(data);
		if (result == 0) {
			copyerId = BaseIO.readShort(data);
			level = BaseIO.readInt(data);
			count = BaseIO.readInt(data);
			teamExpiry = BaseIO.readLong(data);
			iconCount = BaseIO.readByte(data);
			headerText = BaseIO.readUTF(data);
			firstClearFlag = BaseIO.readBoolean(data);
			if (firstClearFlag) {
				firstClearText = BaseIO.readUTF(data);
			}
			boolean hasList = BaseIO.readBoolean(data);
			if (hasList) {
				byte count = BaseIO.readByte(data);
				chestIndices = new byte[count];
				for (int i = 0; i < count; i++) {
					chestIndices[i] = BaseIO.readByte(data);
				}
				count = BaseIO.readByte(data);
				extraStrings = new String[count];
				for (int i = 0; i < count; i++) {
					extraStrings[i] = BaseIO.readUTF(data);
				}
			}
			if (difficulty == 3) {
				PageMain.setStatus(69);
				flowStep = 4;
				setBattleState((byte) 0);
			}

		} else {
			closePage();
			DrawUtil.showTip(valneRen.data.TextRes.get(1188, "", null));
		}
	}

	public static void openPage(int value) {
		colorTable = new int[] { PanelLayout.colors[0] };
		buttonWidth = DrawUtil.getButtonWidth(40);
		DrawUtil.getButtonWidth(41);
		bottomMargin = DrawUtil.getButtonHeight(40);

		dialogRect = PanelLayout.getDialogRect();
		panelBounds = new short[] { (short) (dialogRect[0] + 25),
				(short) (dialogRect[1] + PanelLayout.titleHeight),
				(short) (dialogRect[2] - 50),
				(short) (dialogRect[3] - PanelLayout.titleHeight - (bottomMargin + 25)) };
		buttonGap2 = ((dialogRect[2] - 50)-10)/2;

		int stage = 0;
		if (BaseExt.getCurPatForm() == 3
				&& BaseExt.getResLoadState("sc/battleScene.sc") != null) {
			stage = 0;
		}else{
			stage = 1;
		}

		// 在打开副本前判断地图资源是否需要进行预加载
		if (stage == 0) {
			ErrorReporter.pendingValue = value;
			ErrorReporter.preload(3);
		} else {

			GameSettings.reset();

			closePage();
			DrawUtil.showTip(valneRen.data.TextRes.get(2170, "", null));
			if (value > -100) {
				difficulty = -1;
				lastChoice = -1;
				defaultMenu = value;
			}

			PanelLayout.show(true);
		}
	}

	public static void openSection(byte type) {
		busy = false;
		loadFlag = type;

		if (type == 0) {
			flowStep = 0;
			menuState2 = 1;
			if (1 == 1) {
				openChapter((byte) 0);
				needsRedraw = true;
			} else if (1 == 2) {
				openTeam();
			}
		} else if (type == 4) {
			flowStep = 4;
			setBattleState((byte) 4);
		}
	}

	public static void onStartBattle(String data) {
		byte state = BaseIO.readByte(data);
		String msg = BaseIO.readUTF(data);
		if (state == 0) {
			closePage();
			exitCode = 2;
		} else {
			DrawUtil.showMessage(msg);
		}
	}

	// 组合成一个键: 队伍id占高32位, 难度、章节和副本id依次在低位
	public static long packKey(short copyId, int chapterId, int difficulty,
			long teamId) {
		long tmp = copyId;
		tmp = tmp | (chapterId << 16);
		tmp = tmp | (difficulty << 24);
		tmp = tmp | (teamId << 32);
		return tmp;
	}

	public static void showResult(byte iconType, String message) {
		if (iconType == 0) {
			DrawUtil.showMessage(message);
		} else if (iconType == 1) {
			DrawUtil.showTip(message);
		} else if (iconType == 2) {
			DrawUtil.showDialog(message, 0);
		}
		needsRedraw = true;
	}

	public static void buildMemberList(int index) {

		ScrollList.removeList(listKey);
		int itemHeight = fontHeight * 3;
		if (itemHeight < 60) {
			itemHeight = 60;
		}
		short[] listRect = { (short) (PanelLayout.contentRect[0] + 5),
				(short) (PanelLayout.contentRect[4] + 10 + offsetY),
				(short) (PanelLayout.contentRect[2] - 30),
				(short) (PanelLayout.contentRect[5] - 15 - offsetY) };
		if (ScrollList.addList(listKey, listRect) == 0) {
			for (int i = 0; i < itemSubNames[actionCount].length; i++) {
				ScrollList.addItem(listKey, itemHeight);
			}
		}
	}

	public static void requestStart(short copyId, int chapterId, boolean isElite) {
		BaseIO.openDos("reqFBStart");
		BaseIO.writeShort("reqFBStart", copyId);
		BaseIO.writeInt("reqFBStart", chapterId);
		BaseIO.writeBoolean("reqFBStart", isElite);
		byte[] data = BaseIO.dos2DataArray("reqFBStart");
		BaseIO.closeDos("reqFBStart");
		valneRen.conn.NetClient.send((short) 6459, data);
	}

	public static short[] collectCopyIds(short t) {
		short[] table = null;
		if (!valneRen.data.CopyData.isExcluded(t)) {
			int count = 1;
			for (int i = 0; i < groupIds.length; i++) {
				if (chapterKnown[i]) {
					for (int j = 0; j < chestRows[i].length; j++) {
						if (chestRows[i][j] == t) {
							continue;
						}
						if (!valneRen.data.CopyData.isExcluded(chestRows[i][j])&&chestOpened[i][j]) {
							count++;
						}
					}
				}
			}
			table = new short[count];
			table[0] = t;
			count = 1;
			for (int i = 0; i < groupIds.length; i++) {
				if (chapterKnown[i]) {
					for (int j = 0; j < chestRows[i].length; j++) {
						if (chestRows[i][j] == t) {
							continue;
						}
						if (!valneRen.data.CopyData.isExcluded(chestRows[i][j])&&chestOpened[i][j]) {
							table[count] = chestRows[i][j];
							count++;
						}
					}
				}
			}
		}
		return table;
	}

	public static short findNextChapter(short copyId) {
		short[][] chapters = valneRen.data.CopyData.getChapters(copyId);
		short chapterId = -1;
		if (chapters != null) {
			for (int i = 0; i < chapters.length; i++) {
				if (chapters[i][1] > valneRen.data.ClearData
						.getCount((long) chapters[i][0])) {
					chapterId = chapters[i][0];
					break;
				}
			}
		}
		return chapterId;
	}

	public static void buildGroupList(int index) {
		int top = PanelLayout.contentRect[4] + 15 + topOffset;
		int listY = BaseRes.getResHeight(3743, 0) + top;
		short bottom = PanelLayout.contentRect[5];
		int scrollBarGap = 20;
		int listHeight = bottom - 20 - topOffset - BaseRes.getResHeight(3743, 0);
		ScrollList.removeList(groupListKey);
		int rowHeight = DrawUtil.getButtonHeight(8) + 6;
		short[] listRect = { (short) (PanelLayout.contentRect[0] + 5),
				(short) listY,
				(short) (PanelLayout.contentRect[2] - 30),
				(short) listHeight };
		int length = (groupData != null && groupData[groupIndex] != null) ? groupData[groupIndex].length : 0;
		if (ScrollList.addList(groupListKey, listRect) == 0) {
			for (int i = 0; i < length; i++) {
				ScrollList.addItem(groupListKey, rowHeight);
			}
		}
		ButtonGroup.removeGroup(groupKey, true);
		String[] buttonKeys = new String[(groupData != null && groupData[groupIndex] != null) ? groupData[groupIndex].length : 0];
		int joinWidth = DrawUtil.getButtonWidth(40);
		DrawUtil.getButtonHeight(8);
		for (int i = 0; i < ((groupData != null && groupData[groupIndex] != null) ? groupData[groupIndex].length : 0); i++) {
			buttonKeys[i] = "createGroupJoin" + i;
			Button.create(buttonKeys[i], 8, 2545, 2545, "", joinWidth);
		}
		if (!ScrollList.drawScrollBar(groupListKey, listRect[0] + listRect[2], listRect[1], listRect[3])) {
			scrollBarGap = 0;
		}
		if (ButtonGroup.addGroup(groupKey) == 0) {
			for (int i = 0; i < length; i++) {
				ButtonGroup.addButton(groupKey, buttonKeys[i],
						PanelLayout.contentRect[0] + PanelLayout.contentRect[2] - joinWidth - 10 - scrollBarGap,
						ScrollList.getItemOffset(groupListKey, i) + 3);
			}
		}
	}
}
