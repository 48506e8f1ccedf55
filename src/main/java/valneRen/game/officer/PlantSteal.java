/*
 * Keeps the data for a screen that lists other roles' plantation slots with harvest counts, and
 * draws that screen. requestPlantList drops every per-role table and sends the list request. Each
 * role record that arrives goes through loadRoles into parallel tables that share one row index,
 * and updateRole later rewrites single slots in place. selectRole points the self* and role*
 * fields at one row's arrays and lays out slot rectangles, which draw reads on every frame while
 * mode is 1. markPending lists role ids that are waiting for data, and both loaders clear an id
 * from that list once its record is stored.
 */
package valneRen.game.officer;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.game.data.IconTable;
import valneRen.game.data.ItemTable;
import valneRen.game.data.SkillData;
import valneRen.game.ministry.HubuHandler;
import valneRen.gameHD.TipPanel;

/**
 * All state is static, so there is only one screen state; the role* and slot* display fields are
 * views onto one row of the tables that loadRoles fills.
 */
public class PlantSteal {
	/**
	 * Per-slot {done, total} pairs for the selected row, aliased from pointTable by selectRole;
	 * draw divides done by total to choose the progress colour.
	 */
	public static short[][] slotProgress;
	public static boolean[] slotFinished;
	public static int marginSize;
	public static int selectedIndex;
	public static long[][] rewardTimes;
	public static String[][] nameTable;
	public static byte[][] levelTable;
	public static byte[][] countTable;
	/**
	 * refreshTimes through finishedTable are parallel: entry k of each belongs to roleIds[k], and
	 * a zero in roleIds marks a free row that loadRoles may reuse.
	 */
	public static long[] refreshTimes;
	public static long[] roleIds;
	public static int[] plantCounts;
	public static int[] maxCounts;
	public static short[][] seedTable;
	public static short[][] statusTable;
	public static long[][] endTimes;
	public static short[][] typeTable;
	public static short[][][] pointTable;
	public static boolean[][] finishedTable;
	/**
	 * Role ids still waiting for data, in 100 entries, with 0 as the free marker; loadRoles and
	 * updateRole zero an entry when its record arrives.
	 */
	public static long[] pendingIds;
	/**
	 * 0 shows only the tip box; 1 draws the full screen.
	 */
	public static byte mode;
	public static byte nextAction;
	public static short[] plantSlot;
	/**
	 * A value of 2 switches the empty-list text to the not-harvested message.
	 */
	public static int stateCode;
	public static short[] emptyPos;
	public static short[] stealPos;
	public static short[] headerPos;
	/**
	 * A negative value hides the harvest counter line in draw.
	 */
	public static int stealCount;
	public static int maxSteal;
	public static long[] roleKeys;
	public static String[] roleNames;
	public static byte[] roleCounts;
	public static byte[] roleLimits;
	public static short[] selfPos;
	public static short[][] rolePos;
	public static int selfStatus;
	public static long selfId;
	public static String selfName;
	public static short[] roleStatus;
	public static short[] roleTypes;
	public static short[] roleIconTypes;
	public static long[] roleTimers;
	public static short[] roleLevels;
	public static final short[][] sizeTable = { { 2352, 2352 }, { 12303, 12303 }, { 12304, 12304 } };
	/**
	 * Encodes the highlighted element: 1 is the header option, 10 + i is list row i and 1000 + i
	 * is plantation slot i; -1 selects nothing.
	 */
	public static int selectedRole = -1;
	public static int focusIndex = -1;

	/**
	 * Reads one slot record from the stream and writes it into slot index of the stored row for
	 * roleId. Every field is read even when the role is unknown, so the stream stays aligned; in
	 * that case the store is skipped but the pending entry is still cleared. Because selectRole
	 * aliases the row arrays, a change to the selected role shows up in draw without selecting it
	 * again.
	 */
	public static void updateRole(long roleId, int index, String dosName) {
		short status = BaseIO.readShort(dosName);
		long curTime = PageMain.getCurTime();
		BaseIO.readInt(dosName);
		long endTime = BaseIO.readInt(dosName) * 1000L;
		if (endTime > 0L) {
			// Seconds on the wire to milliseconds, on the same scale as the values loadRoles
			// stores.
			endTime += curTime;
		}

		short[] point = { BaseIO.readShort(dosName), BaseIO.readShort(dosName) };

		byte type = BaseIO.readByte(dosName);
		// These fields are read and dropped to keep the stream position in step with the record
		// layout.
		BaseIO.readInt(dosName);
		BaseIO.readInt(dosName);
		BaseIO.readShort(dosName);
		BaseIO.readInt(dosName);
		int roleIndex = BaseMath.isContains(roleId, roleIds);
		if (roleIndex >= 0) {
			statusTable[roleIndex][index] = status;
			endTimes[roleIndex][index] = endTime;
			pointTable[roleIndex][index] = point;
			typeTable[roleIndex][index] = type;
		}
		if (pendingIds != null) {
			int pendingIndex = BaseMath.isContains(roleId, pendingIds);
			if (pendingIndex >= 0) {
				pendingIds[pendingIndex] = 0L;
			}
		}
	}

	/**
	 * Mode 0 shows only the tip box. Mode 1 draws, in order: the return button and tabs, the
	 * harvest counter, the role list clipped to its scroll bounds, then the selected plantation or
	 * a loading text, and finally the header option with an optional tip box on top.
	 */
	public static void draw() {
		if (mode == 0) {
			TipDialog.drawTipBox();
		} else if (mode == 1) {
			int fontHeight = GameUi.fontHeight;
			long curTime = PageMain.getCurTime();
			TipPanel.drawReturnButton(plantSlot[0], plantSlot[1], plantSlot[2], plantSlot[3], 12281);
			TabPanel.draw("PlantSteal");

			// Example: stealCount 2 and maxSteal 5 give the text 2/5, right-aligned to the box
			// edge with the margin applied.
			if (stealCount >= 0) {
				int margin = -3;
				int x = stealPos[0];
				int y = stealPos[1];
				int w = stealPos[2];
				int h = stealPos[3];
				String text = LocalizedText.getText(2893, "re_今日已采摘他人",
						new String[][] { { "采摘次数", LayoutHelper.appendIntText(new StringBuilder().append(stealCount).append("/")
								, maxSteal, "") } });
				TipDialog.drawShadowText(text, LayoutHelper.textWidthDiffOffset(text, x + w, margin), y + h - fontHeight + margin, 0x112E28, 0x9F7F3A,
						0);
			}

			String harvestedText = LocalizedText.getText(2924, "di_已采摘", null);
			String unplantedText = LocalizedText.getText(2925, "di_未种植", null);
			String noTargetText = LocalizedText.getText(2927, "di_当前无可采摘君主", null);
			String notHarvestedText = LocalizedText.getText(2928, "di_您的植物园未被采摘", null);
			int itemCount = ScrollList.getItemCount("plantSteal_roleList");
			if (itemCount > 0) {
				short[] scrollPos = ScrollList.getBounds("plantSteal_roleList");
				int x = scrollPos[0];
				int y = scrollPos[1];
				int w = scrollPos[2];
				int textHeight = scrollPos[3];
				int offset = scrollPos[4];
				short selectIndex = scrollPos[5];
				TipDialog.drawFrame(31, x - 5, y - 5, w + 10, textHeight + 10);
				int[] clip = BasePaint.getClip();
				// Clips to the list so rows scrolled partly out of view are cut at its edges; the
				// old clip is restored after the loop.
				BasePaint.setClip(x, y, w, textHeight);
				int itemHeight = LayoutHelper.textQuotientDiff("plantSteal_roleList", selectIndex, 2);
				int count = roleNames.length;
				// Stops at the shorter of the scroll item count and roleNames, so roleNames is
				// never indexed past its end.
				for (int i = 0; i < itemCount && i < count; i++) {
					int positionY = ScrollList.getItemOffset("plantSteal_roleList", i) - offset;
					// Only rows that overlap the visible band are drawn: the row's top is above
					// textHeight and its bottom is below 0.
					if (positionY < textHeight && positionY + itemHeight > 0) {
						int localX = x;
						int localY = y + positionY;
						if (focusIndex == i) {
							TipDialog.drawFrame(17, localX, localY, w, itemHeight);
						} else {
							TipDialog.drawFrame(5, localX, localY, w, itemHeight);
						}
						if (selectedRole == i + 10) {
							TipDialog.drawFrame(5, localX, localY, w, itemHeight);
						}
						String name = roleNames[i];
						byte harvestCount = roleCounts[i];
						byte limit = roleLimits[i];
						int stringWidth = BasePaint.getStringWidth(name);
						int textX = LayoutHelper.quotientSumSimple(w, stringWidth, 2, x);
						int textY = localY + (itemHeight - fontHeight * 2 - 2) / 2;
						// Names wider than the row are drawn through ButtonList with a per-row
						// key; other names are centred directly.
						if (stringWidth > w) {
							ButtonList.drawButtonText(LayoutHelper.concatStringInt("plantSteal_", i), name, x, textY, w, true, 0xCCCCCC);
						} else {
							BasePaint.setColor(0xCCCCCC);
							BasePaint.drawString(name, textX, textY, 0);
						}
						String currentStatus = LayoutHelper.concatIntTextInt(harvestedText, harvestCount, "/", limit);
						// A limit of 0 means nothing is planted, so the text is replaced; since
						// every count is at least 0, that text is drawn grey.
						if (limit == 0) {
							currentStatus = unplantedText;
						}
						BasePaint.setColor(0xff00);
						// Example: 3/3 is grey, while 1/3 stays green.
						if (harvestCount >= limit) {
							BasePaint.setColor(0x808080);
						}
						textX = LayoutHelper.textWidthQuotientOffset(currentStatus, w, 2, x);
						LayoutHelper.drawTextSum(textY, fontHeight, 2, currentStatus, textX, 0);
					}
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				x = selfPos[0];
				y = selfPos[1];
				w = selfPos[2];
				TipDialog.drawFrame(31, x, y, w, selfPos[3]);
				// Shown until selectRole has filled roleTypes and rolePos, and again after
				// clearSelf nulls roleTypes.
				if (roleTypes == null || rolePos == null || rolePos.length <= 0) {
					String loading = LocalizedText.getText(2808, "di_联网数据载入中", null);
					int textX = LayoutHelper.textWidthQuotientOffset(loading, w, 2, x);
					TipDialog.drawShadowText(loading, textX, y + 100, 0xCCCCCC, 0, 0);
				} else {
					String title = LocalizedText.getText(2926, "re_种植园", new String[][] { { "名称", selfName } });
					w -= 4;
					int topbarH = fontHeight + 6;
					x += 2;
					y += 2;
					TipDialog.drawFrame(5, x, y, w, topbarH);
					int textX = x + (w - BasePaint.getStringWidth(title)) / 2;
					LayoutHelper.drawTextAtOffsetSpec(topbarH, fontHeight, 2, y, title, textX, 0xCCCCCC, 0, 0);
					int slotCount = rolePos.length;
					for (int i = 0; i < slotCount; i++) {
						short[] slot = rolePos[i];
						int slotX = slot[0];
						int slotY = slot[1];
						int slotW = slot[2];
						int slotH = slot[3];
						BaseRes.drawPng(12356, slotX, slotY, 0);
						int selected = selectedRole;
						// values from 1000 up mark a selected slot
						if (selected >= 1000) {
							selected -= 1000;
							if (selected == i) {
								BaseRes.drawPng(12356, slotX, slotY, 0);
							}
						}

						short number = roleStatus[i];
						int digitStyle = 6;
						int numberAlign;
						int numberX;
						int numberY;
						// roleStatus holds the per-slot seed value chosen in loadRoles, and
						// selfStatus holds the row's plant count. A seed value above the count
						// takes this branch, and the seed value becomes the number drawn under the
						// slot.
						if (number > selfStatus) {
							// slot still locked: show the required level
							int iconX = LayoutHelper.drawPngAndOffset(slotY, 7, 10519, slotX + 37, 0, slotX, 40);
							int boxY = LayoutHelper.drawBoxAtBottom(slotY, slotH, 8, 11, iconX, 20, 16);
							int numberWidth = TipDialog.getNumberWidth(6, number);
							int numberHeight = TipDialog.getNumberHeight(6);
							numberAlign = -1;
							numberX = LayoutHelper.quotientSumSimple(20, numberWidth, 2, iconX);
							numberY = (16 - numberHeight) / 2 + boxY;
							digitStyle = 6;
						} else {
							// A status of 0 or less means an empty slot, so only the background
							// image is drawn.
							if (roleTypes[i] <= 0) {
								continue;
							}
							short iconId = roleIconTypes[i];
							// -1 comes from selectRole when the status has no entry in
							// ItemTable.pageIds.
							if (iconId >= 0) {
								BaseRes.drawPng(iconId,
										LayoutHelper.quotientWidthOffset(iconId, 0, slotW, 2, slotX),
										slotY - BaseRes.getResHeight(iconId, 0) / 4, 0);
							}

							// roleTimers holds absolute end times. An end time of 0 from the
							// stream stays 0, so remaining is negative and the slot falls through
							// to the progress display.
							long remaining = roleTimers[i] - curTime;
							short level = roleLevels[i];
							if (remaining >= 0L) {
								// still growing: show level and remaining time
								int levelStyle;
								// Levels up to 40 use digit style 8; higher levels use style 4.
								if (level <= 40) {
									levelStyle = 8;
								} else {
									levelStyle = 4;
								}
								int levelWidth = TipDialog.getNumberWidth(levelStyle, level);
								int boxH = TipDialog.getNumberHeight(levelStyle) + 4;
								int boxX = LayoutHelper.quotientSumOffset(slotW, -28, 2, slotX);
								int boxY = slotY + slotH - boxH + 4;
								TipDialog.drawFrame(8, boxX, boxY, 28, boxH);
								TipDialog.drawLevelIcon(levelStyle, level, -1, LayoutHelper.quotientSumSimple(28, levelWidth, 2, boxX),
										(boxH - TipDialog.getNumberHeight(levelStyle)) / 2 + boxY, true);
								// Converts milliseconds to whole seconds for the timer text.
								long timer = remaining / 1000L;
								TipDialog.drawTimeAt(timer, 6, (slotW - TipDialog.getTimeWidth(timer, 6)) / 2 + slotX, boxY + boxH);
								continue;
							}
							boolean finished = slotFinished[i];
							short[] progress = slotProgress[i];
							short done = progress[0];
							short total = progress[1];
							String progressText = LayoutHelper.concatThree(done, "/", total);
							// Integer percent: done 3 of total 5 gives 60, which is above 50, so
							// an unfinished slot switches to style 5; 2 of 5 gives 40 and keeps
							// style 6.
							if (!finished && done * 100 / total > 50) {
								digitStyle = 5;
							}
							int charWidth = TipDialog.getCharWidth(digitStyle);
							int progressX = (slotW - progressText.length() * charWidth) / 2 + slotX;
							numberY = slotY + slotH + 1;
							// Draws done, then an icon of kind 11; numberX lands past that icon,
							// so the total drawn below follows on the same line.
							int afterX = progressX + TipDialog.drawLevelIcon(digitStyle, progress[0], -1, progressX, numberY, true);
							numberX = TipDialog.measureIconWidth(11, digitStyle, afterX, numberY) + afterX;
							number = progress[1];
							numberAlign = 2;
						}
						// Shared final draw: the required value for a locked slot, or the total of
						// a progress pair.
						TipDialog.drawLevelIcon(digitStyle, number, numberAlign, numberX, numberY, true);
					}
				}
			} else {
				String title = noTargetText;
				if (stateCode == 2) {
					title = notHarvestedText;
				}
				int titleX = LayoutHelper.textWidthQuotientOffset(title, emptyPos[2], 2, emptyPos[0]);
				TipDialog.drawShadowText(title, titleX, emptyPos[1] + 150, 0xCCCCCC, 0, 0);
			}
			// The header option is highlighted when selectedRole is 1.
			TipDialog.drawOption(headerPos[0], headerPos[1], headerPos[4], headerPos[2], 2547, selectedRole == 1);
			if (nextAction == 1) {
				TipDialog.drawTipBox();
			}
		}

	}

	/**
	 * Shows a waiting message that cannot be closed, resets HubuHandler.stockSyncTime, sends the
	 * list request and drops every per-role table, so the next loadRoles call starts with fresh
	 * ten-row tables at row 0. Setting mode to 0 keeps draw on the tip box until something sets
	 * mode to 1.
	 */
	public static void requestPlantList() {
		String message = LocalizedText.getText(53, "di_联网数据请求", null);
		TipDialog.showMessage(message);
		TipDialog.firstTip = false;
		TipDialog.closable = false;
		BaseUtil.getCurTime();
		HubuHandler.stockSyncTime = 0L;
		BaseIO.openDos("REQ_HUBU_REAP_LIST");
		LayoutHelper.writeByteAndSend("REQ_HUBU_REAP_LIST", (byte) 0, "REQ_HUBU_REAP_LIST", "REQ_HUBU_REAP_LIST",
				(short) 25378);
		mode = 0;
		rewardTimes = null;
		nameTable = null;
		levelTable = null;
		countTable = null;
		roleIds = null;
		refreshTimes = null;
		plantCounts = null;
		maxCounts = null;
		seedTable = null;
		statusTable = null;
		endTimes = null;
		typeTable = null;
		pointTable = null;
		finishedTable = null;
		pendingIds = null;
	}

	/**
	 * Reads one role's header (id, plant count, max count, slot count) and its slots, then stores
	 * them in a table row. The row is the one already holding roleId, else the first row whose id
	 * is 0, else a new row after all tables grow by ten. Example: with ten rows in use, an
	 * eleventh role gets index 10 and the tables grow to 20. A stored row's arrays are replaced
	 * rather than filled in, so a view set by selectRole keeps the old arrays until selectRole
	 * runs again.
	 */
	public static void loadRoles(String dosName) {
		long roleId = BaseIO.readLong(dosName);
		byte plantCount = BaseIO.readByte(dosName);
		byte maxCount = BaseIO.readByte(dosName);
		byte slotCount = BaseIO.readByte(dosName);
		short[] seeds = new short[slotCount];
		short[] statuses = new short[slotCount];
		long[] ends = new long[slotCount];
		short[] types = new short[slotCount];
		short[][] points = new short[slotCount][];
		boolean[] finished = new boolean[slotCount];

		short[] levelIds = SkillData.getLevelIds();
		// If the type is not found, levelFlags stays null and every seed stays -1.
		int typeIndex = IconTable.indexOfType(SkillData.kindSecond);
		short[] levelFlags;
		if (typeIndex >= 0) {
			levelFlags = IconTable.skillFlagsByType[typeIndex];
		} else {
			levelFlags = null;
		}
		for (int i = 0; i < slotCount; i++) {
			byte levelId = BaseIO.readByte(dosName);
			// smallest level id whose flag is above the slot's value
			short substituteSeed = -1;
			// Example: flags {3,5,8} with ids {20,10,30} and levelId 4 leave candidates 10 and 30,
			// so the seed is 10; with levelId 8 no flag qualifies and the seed stays -1.
			for (int j = 0; levelFlags != null && j < levelFlags.length; j++) {
				short item = levelIds[j];
				if (levelFlags[j] > levelId && (substituteSeed == -1 || item < substituteSeed)) {
					substituteSeed = item;
				}
			}
			seeds[i] = substituteSeed;

			// Only slots with a positive status carry the rest of the record; other slots keep 0,
			// a null point pair and false.
			if ((statuses[i] = BaseIO.readShort(dosName)) > 0) {
				BaseIO.readInt(dosName);
				long curTime = PageMain.getCurTime();
				// Seconds on the wire to milliseconds, multiplied as a long.
				long endTime = BaseIO.readInt(dosName) * 1000L;
				if (endTime > 0L) {
					endTime += curTime;
				}
				ends[i] = endTime;
				points[i] = new short[] { BaseIO.readShort(dosName), BaseIO.readShort(dosName) };
				types[i] = BaseIO.readByte(dosName);
				// These fields are read and dropped to keep the stream aligned with the next slot.
				BaseIO.readInt(dosName);
				BaseIO.readInt(dosName);
				BaseIO.readShort(dosName);
				BaseIO.readInt(dosName);
				BaseIO.readShort(dosName);

				finished[i] = BaseIO.readBoolean(dosName);
			}
		}

		int index;
		if (roleIds == null) {
			roleIds = new long[10];
			refreshTimes = new long[10];
			plantCounts = new int[10];
			maxCounts = new int[10];
			seedTable = new short[10][];
			statusTable = new short[10][];
			endTimes = new long[10][];
			typeTable = new short[10][];
			pointTable = new short[10][][];
			finishedTable = new boolean[10][];
			index = 0;
		} else {
			index = BaseMath.isContains(roleId, roleIds);
			if (index < 0) {
				index = BaseMath.isContains(0L, roleIds);
				if (index < 0) {
					// no free entry: grow all tables by 10
					index = roleIds.length;
					int newSize = index + 10;
					long[] copyIds = new long[newSize];
					long[] copyRefresh = new long[newSize];
					int[] copyPlantCounts = new int[newSize];
					int[] copyMaxCounts = new int[newSize];
					short[][] copySeeds = new short[newSize][];
					short[][] copyStatus = new short[newSize][];
					long[][] copyEnds = new long[newSize][];
					short[][] copyTypes = new short[newSize][];
					short[][][] copyPoints = new short[newSize][][];
					boolean[][] copyBool = new boolean[newSize][];
					// Rows are copied by reference, so the inner arrays are shared, not
					// duplicated.
					for (int i = 0; i < index; i++) {
						copyIds[i] = roleIds[i];
						copyRefresh[i] = refreshTimes[i];
						copyPlantCounts[i] = plantCounts[i];
						copyMaxCounts[i] = maxCounts[i];
						copySeeds[i] = seedTable[i];
						copyStatus[i] = statusTable[i];
						copyEnds[i] = endTimes[i];
						copyTypes[i] = typeTable[i];
						copyPoints[i] = pointTable[i];
						copyBool[i] = finishedTable[i];
					}
					roleIds = copyIds;
					refreshTimes = copyRefresh;
					plantCounts = copyPlantCounts;
					maxCounts = copyMaxCounts;
					seedTable = copySeeds;
					statusTable = copyStatus;
					endTimes = copyEnds;
					typeTable = copyTypes;
					pointTable = copyPoints;
					finishedTable = copyBool;
				}
			}
		}

		roleIds[index] = roleId;
		refreshTimes[index] = BaseUtil.getCurTime();
		plantCounts[index] = plantCount;
		maxCounts[index] = maxCount;
		seedTable[index] = seeds;
		statusTable[index] = statuses;
		endTimes[index] = ends;
		typeTable[index] = types;
		pointTable[index] = points;
		finishedTable[index] = finished;
		// Clearing the entry marks this role's data as arrived.
		if (pendingIds != null) {
			int pendingIndex = BaseMath.isContains(roleId, pendingIds);
			if (pendingIndex >= 0) {
				pendingIds[pendingIndex] = 0L;
			}
		}

	}

	/**
	 * Drops the selected-row view so that draw shows the loading text until selectRole runs again;
	 * rolePos and slotFinished are left unchanged.
	 */
	public static void clearSelf() {
		selfStatus = 0;
		selfId = 0L;
		selfName = null;
		roleStatus = null;
		roleTypes = null;
		roleIconTypes = null;
		roleTimers = null;
		roleLevels = null;
		slotProgress = null;
	}

	/**
	 * Adds targetId once, into the first zero entry. Because 0 marks a free entry, an id of 0 is
	 * already found and never added.
	 */
	public static void markPending(long targetId) {
		if (pendingIds == null) {
			pendingIds = new long[100];
		}
		if (BaseMath.isContains(targetId, pendingIds) < 0) {
			int emptyIndex = BaseMath.isContains(0L, pendingIds);
			pendingIds[emptyIndex] = targetId;
		}
	}

	/**
	 * Does nothing for an id that is not in roleIds. Otherwise the display fields alias the row's
	 * arrays rather than copying them, the name comes from roleNames at the matching roleKeys
	 * entry (or is empty), and icon ids are looked up by slot status in ItemTable. Slot rectangles
	 * of 100 by 50 are then laid out from selfPos.
	 */
	public static void selectRole(long targetId) {
		int roleIndex = BaseMath.isContains(targetId, roleIds);
		if (roleIndex >= 0) {
			selfId = targetId;
			int keyIndex = BaseMath.isContains(targetId, roleKeys);
			selfName = (keyIndex >= 0 ? roleNames[keyIndex] : "");
			selfStatus = plantCounts[roleIndex];
			roleStatus = seedTable[roleIndex];
			short[] types = roleTypes = statusTable[roleIndex];
			roleTimers = endTimes[roleIndex];
			roleLevels = typeTable[roleIndex];
			slotProgress = pointTable[roleIndex];
			slotFinished = finishedTable[roleIndex];

			int length = types.length;
			roleIconTypes = new short[length];
			for (int i = 0; i < length; i++) {
				int iconIndex = BaseMath.isContains(roleTypes[i], ItemTable.pageIds);
				if (iconIndex >= 0) {
					roleIconTypes[i] = ItemTable.pageTypes[iconIndex];
				} else {
					roleIconTypes[i] = -1;
				}
			}

			short[] panel = selfPos;
			short baseX = panel[0];
			int baseY = panel[1];
			short panelWidth = panel[2];

			int count = roleTypes.length;
			rolePos = new short[count][];
			int[] offsetX = new int[count];
			int[] offsetY = new int[count];
			// Needs at least two slots, because offsets 0 and 1 are set for every row.
			offsetX[0] = 0;
			offsetX[1] = 60;
			offsetY[0] = 60;
			offsetY[1] = 0;
			// remaining slots are laid out in groups of three
			int i = 2;
			// Example: slots 2, 3 and 4 get (60,120), (120,60) and (180,0); slot 5 starts the next
			// group at (180,120). Each group of three runs diagonally up and to the right, and
			// group starts are 120 apart.
			while (i < count) {
				int slot = i - 2;
				int column = (slot / 3 * 2 + 1) * 60;
				int step = slot % 3 * 60;
				offsetX[i] = column + step;
				offsetY[i] = 120 - step;
				i++;
			}

			int startX = LayoutHelper.quotientSumOffset(panelWidth, -460, 2, baseX);
			// Slots start 70 below the y of selfPos.
			baseY += 70;

			int i2 = 0;
			while (i2 < count) {
				int x = offsetX[i2] + startX;
				int y = offsetY[i2] + baseY;
				rolePos[i2] = new short[] { (short) x, (short) y, (short) 100, (short) 50 };
				i2++;
			}
		}
	}

	/**
	 * Rebuilds the scroll list with one item of height 50 per role name and selects the first;
	 * when roleNames is null the list is left untouched.
	 */
	public static void resetRoleList() {
		if (roleNames != null) {
			ScrollList.clearAll("plantSteal_roleList");
			for (int i = 0; i < roleNames.length; i++) {
				ScrollList.addItem("plantSteal_roleList", 50);
			}
			ScrollList.setSelected("plantSteal_roleList", 0);
		}
	}
}
