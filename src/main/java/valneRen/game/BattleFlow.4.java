package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.DungeonRes;
import valneRen.data.GradeRes;
import valneRen.data.SkillRes;
import valneRen.data.TextRes;
import valneRen.game.widget.ButtonGroup;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class BattleFlow {
	public static int visibleCount;
	public static int pageStart;
	public static int columnX;
	public static int columnOffset;
	public static int rowY;
	public static int colIndex;
	public static String cmdName;
	public static short[] backRect;
	public static short[] buttonRect;
	public static int panelWidth;
	public static int contentWidth;
	public static int lineSpacing;
	public static String detailKey;
	public static int buttonGap2;
	public static short[] panelBounds;

	public static int actionCount;
	public static String[] itemNames;
	public static String[] groupNames2;
	public static byte[] itemLevels;
	public static String[][] itemSubNames;
	public static byte[][] itemRanks;
	public static int[][] itemCurrent;
	public static int[][] itemMax;
	public static byte[][] itemPrices;
	public static short[][] itemIconIds;
	public static byte[][] itemSkillIds;
	public static int[][][] itemStats;
	public static int fontHeight;
	public static byte menuState2;
	public static short[] listPrevRect;
	public static short[] groupX;
	public static short[] groupY;
	public static int[] colorTable;
	public static int colorIndex;
	public static int offsetY;
	public static String cancelKey;
	public static String infoKey;
	public static String confirmKey;
	public static String leftKey;
	public static int contentRight;
	public static int frame;
	public static byte flowStep;
	public static short[] groupIds;
	public static short[] groupCounts;
	public static int detailHeight;
	public static short[] downButtonBounds;
	public static boolean[] hasChestList;

	public static short[][] chestRows;
	public static boolean[][] chestOpened;
	public static byte[][] groupLevels;
	public static short[] linkedChestIds;
	public static byte battleState;
	public static int gapX;
	public static int rowIndex;
	public static byte pageState;
	public static int targetChestId;
	public static String[] recordLines;
	public static int listOffset;
	public static int enterMode;
	public static int pendingFlag;
	public static boolean isLocked;
	public static int cursorPos2;
	public static byte difficulty;
	public static short copyerId;
	public static byte enterType;

	static {
		fontHeight = BasePaint.getFontHeight();
		contentRight = DrawUtil.boxWidth - 15;
	}

	/**
	 * 按当前页面状态绘制
	 */
	public static void drawPage() {
		switch (pageState) {
			//战队
			case mS_TEAM_DETAIL: {
				drawTeamDetail();
				break;
			}
			//战纹
			case mS_DRAW_PATTERN: {
				DrawUtil.drawPatternPage();
				break;
			}
			//铭文
			case mS_DRAW_ENGRAVING: {
				EngravingPage.draw();
				break;
			}
			// 勇闯古墓
			case mS_TOMB:
				// An out-of-range actionCount would index past itemNames below, so the menu arrays
				// are rebuilt before anything reads them.
				if (actionCount >= itemNames.length) {
					buildMenu();
				}
				PanelFrame.drawPanel((short) 288);
				int arrowWidth = BaseRes.getResWidth(1644, 2);
				BaseRes.getResHeight(1644, 2);
				//画标题
				short[] panelRect = PanelFrame.bounds;
				DrawUtil.drawFrame(5, panelRect[0] + 10 + arrowWidth, panelRect[4] + 5, panelRect[2] - arrowWidth * 2 - 20, offsetY);
				String s = LayoutHelper.appendLevel(new StringBuilder().append(itemNames[actionCount]).append("("), itemLevels[actionCount], 1586, "di_级", null, ")");
				short[] panelRect2 = PanelFrame.bounds;
				BasePaint.setColor(colorTable[colorIndex]);
				// The title is centred on the width of the same text built by plain concatenation,
				// so both forms must produce the same characters for the centring to match what
				// appendLevel draws.
				BasePaint.drawString(s, panelRect2[0] + (panelRect2[2] - BasePaint.getStringWidth(itemNames[actionCount] + "(" + itemLevels[actionCount] + TextRes.get(1586, "di_级", null) + ")")) / 2, LayoutHelper.alignMiddle(offsetY, 2, panelRect2[4] + 5), 0);

				//画左右箭头
				BaseRes.drawPng(1644, listPrevRect[0], listPrevRect[1], 2);
				BaseRes.drawPng(1644, downButtonBounds[0], downButtonBounds[1], 0);

				//画按钮
				ButtonGroup.drawButton(leftKey, cursorPos2 == 0, false);
				ButtonGroup.drawButton(cancelKey, cursorPos2 == 2, false);

				//画列表
				String keyName = infoKey;
				// With no entries, an empty-list frame and message fill the panel area below the
				// title instead of rows.
				if (ScrollList.getItemCount(keyName) <= 0) {
					short[] bounds5 = PanelFrame.bounds;
					DrawUtil.drawFrame(5, bounds5[0] + 5, bounds5[4] + 10 + offsetY, bounds5[2] - 10, bounds5[5] - 10 - offsetY);
					DrawUtil.drawText(TextRes.get(5, "di_列表为空", null), bounds5[0] + 10, 15 + bounds5[4] + offsetY, 8321219, 0, 0);
				} else {
					int i = 3;
					short[] bounds6 = ScrollList.getBounds(keyName);
					short x = bounds6[0];
					short y = bounds6[1];
					short width = bounds6[2];
					short height = bounds6[3];
					// When drawScrollBar reports no bar, the rows take 20 extra pixels of width so
					// they fill the space the bar would use.
					int rowWidth = width + (ScrollList.drawScrollBar(keyName, x + width, y + 5, height - 10) ? 0 : 20);
					short listItemHeight = bounds6[5];
					int itemHeight = LayoutHelper.getItemHeight(keyName, listItemHeight, 3);
					short scrollY = bounds6[4];
					// The caller's clip is saved here and restored after the loop, so rows
					// scrolled partly out of view are cut at the list bounds without affecting
					// later drawing.
					int clip[] = BasePaint.getClip();
					BasePaint.setClip(x, y, rowWidth, height);
					for (int index = 0; index < ScrollList.getItemCount(keyName); index++) {
						int itemY = ScrollList.getItemY(keyName, index);
						// Rows lying entirely above or below the visible window are skipped; a row
						// is drawn if any part of it falls within 0..height after subtracting
						// scrollY.
						if (itemY + itemHeight - scrollY <= 0 || itemY - scrollY > height) {
							continue;
						}
						// A row counts as highlighted only while the list has focus (cursorPos2 ==
						// 1), not merely because it is the selected index.
						boolean flag = ScrollList.getSelectedIndex(keyName) == index && cursorPos2 == 1;
						int rowTop = y + itemY - scrollY;
						DrawUtil.drawFrame(5, x, rowTop, rowWidth, itemHeight);
						short[][] iconIds = itemIconIds;
						int actionCount = BattleFlow.actionCount;
						// Rows get their icon and text only when the current action has icon
						// entries; otherwise only the row frame is drawn.
						if (iconIds[actionCount].length > 0) {
							int iconX = x + 5;
							int iconAreaWidth = rowWidth - 10;
							short resId = DrawUtil.getIconRes(iconIds[actionCount][index], 0);
							int iconH = BaseRes.getResHeight(resId, 0);
							int iconLeft = iconX + 5;
							LayoutHelper.drawCentered(resId, 0, itemHeight, 2, rowTop, resId, iconLeft, 0);
							short bgIconId = DrawUtil.getIconRes(SkillRes.getIconId(itemSkillIds[actionCount][index]), 1);
							int lineGap = LayoutHelper.getLineGap(fontHeight, 3, itemHeight, 4);
							boolean selected = ScrollList.getSelectedIndex(keyName) == index && cursorPos2 == 1;
							StringBuilder builder = new StringBuilder();
							builder.append(itemSubNames[actionCount][index]);
							builder.append("(");
							LayoutHelper.appendLevelTo(builder, itemRanks[actionCount][index], 1586, "di_级", null);
							String s4 = builder.append(GradeRes.getText(itemPrices[actionCount][index])).append(")").toString();
							int x3 = iconLeft + iconH + 5;
							BasePaint.setColor(selected ? 13421772 : PanelFrame.textColors[2]);
							BasePaint.drawString(s4, x3, rowTop + lineGap, 0);
							String s5 = LayoutHelper.drawIconLine(fontHeight, rowTop + (lineGap * 2), 2008, x3, 0).append(itemStats[actionCount][index][0]).append("/")
									.append(itemStats[actionCount][index][1]).append("(").append(SkillRes.getLabel(itemSkillIds[actionCount][index])).append(")").toString();
							BasePaint.setColor(selected ? 3328089 : PanelFrame.textColors[2]);
							BasePaint.drawString(s5, x3 + BaseRes.getResWidth(2008, 0), rowTop + fontHeight + (lineGap * 2), 0);
							BaseRes.drawPng(2007, x3, rowTop + fontHeight * 2 + (lineGap * 3), 0);
							String s6 = itemCurrent[actionCount][index] + "/" + itemMax[actionCount][index];
							BasePaint.setColor(selected ? 3328089 : PanelFrame.textColors[2]);
							BasePaint.drawString(s6, x3 + BaseRes.getResWidth(2008, 0), rowTop + fontHeight * 2 + (lineGap * 3), 0);
							BaseRes.drawPng(bgIconId, LayoutHelper.alignRight(bgIconId, 0, iconX + iconAreaWidth, -5), rowTop + itemHeight - BaseRes.getResHeight(bgIconId, 0) - 3, 0);
						}
						if (flag) {
							// The focus frame is grown by i (3) pixels on every side, so a 200x60
							// row gets a 206x66 frame starting at (x-3, rowTop-3).
							DrawUtil.drawFrame(3, x - i, rowTop - i, rowWidth + (i * 2), itemHeight + (i * 2));
						}
					}
					// Restores the clip saved before the loop.
					BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				}
				break;
			//连续挑战
			case mS_INFINITE_DETAIL:
				ChallengePage.draw();
				break;
		}
	}

	/**
	 * 读取关卡分组数据，并进入对应的选择界面
	 */
	public static void loadSaveData(String dataPath) {
		DrawUtil.loading = false;
		int tipId;
		String tipKey;
		// A leading byte of 0 means the group data follows; any other value shows the
		// download-failure tip.
		if (BaseIO.readByte(dataPath) == 0) {
			byte length = BaseIO.readByte(dataPath);
			groupIds = new short[length];
			groupNames2 = new String[length];
			groupCounts = new short[length];
			groupX = new short[length];
			groupY = new short[length];
			hasChestList = new boolean[length];
			chestRows = new short[length][];
			chestOpened = new boolean[length][];
			groupLevels = new byte[length][];
			for (int i3 = 0; i3 < length; i3++) {
				// Fields are read in stream order: id, Y, count, X, name, chest flag. Reordering
				// these reads desynchronises every later field.
				groupIds[i3] = BaseIO.readShort(dataPath);
				groupY[i3] = BaseIO.readShort(dataPath);
				groupCounts[i3] = BaseIO.readShort(dataPath);
				groupX[i3] = BaseIO.readShort(dataPath);
				groupNames2[i3] = BaseIO.readUTF(dataPath);
				hasChestList[i3] = BaseIO.readBoolean(dataPath);
				// Groups without a chest list still get zero-length arrays, so later loops over
				// chestRows[group].length never meet null.
				if (hasChestList[i3]) {
					byte chestCount = BaseIO.readByte(dataPath);
					chestRows[i3] = new short[chestCount];
					chestOpened[i3] = new boolean[chestCount];
					groupLevels[i3] = new byte[chestCount];
					for (int j = 0; j < chestCount; j++) {
						chestRows[i3][j] = BaseIO.readShort(dataPath);
						chestOpened[i3][j] = BaseIO.readBoolean(dataPath);
						groupLevels[i3][j] = BaseIO.readByte(dataPath);
					}
				} else {
					chestRows[i3] = new short[0];
					chestOpened[i3] = new boolean[0];
					groupLevels[i3] = new byte[0];
				}
			}
			if (difficulty == 0) {
				BaseIO.openDos("king_game1.330314");
				BaseIO.writeBoolean("king_game1.330314", false);
				byte[] record = BaseIO.dos2DataArray("king_game1.330314");
				BaseIO.closeDos("king_game1.330314");
				BaseIO.openRms("king_game1.330314");
				BaseIO.setRecord("king_game1.330314", 6, record);
				BaseIO.closeRms("king_game1.330314");
				// Modes 3 and 4 skip the direct-entry paths and position the selection on the
				// furthest opened chest instead.
				if (enterMode != 3 && enterMode != 4) {
					if (enterType == 2) {
						// Entry type 2 locates targetChestId in the groups to set rowIndex and
						// colIndex, then starts the linked challenge directly.
						linkedChestIds = findLinkedChests((short) targetChestId);
						boolean found = false;
						for (int group = 0; group < groupIds.length; group++) {
							for (int slot = 0; slot < chestRows[group].length; slot++) {
								if (targetChestId == chestRows[group][slot]) {
									rowIndex = group;
									colIndex = slot;
									found = true;
									break;
								}
							}
							if (found) {
								break;
							}
						}
						startLinkedChallenge();
						flowStep = 0;
						menuState2 = 4;
						return;
					}
					openEntry((byte) 0);
					PageMain.setStatus(69);
					return;
				}
				// 定位到最后一个已开放的分组
				int lastOpenGroup = hasChestList.length - 1;
				for (int group = 0; group < hasChestList.length; group++) {
					if (!hasChestList[group]) {
						lastOpenGroup = group - 1;
						break;
					}
				}
				rowIndex = lastOpenGroup;
				int lastChest;
				// The chosen chest is the one before the first unopened slot, so {true, true,
				// false} gives firstClosed 2 and lastChest 1. If every chest is opened, the last
				// slot is used.
				if (DrawUtil.contains(false, chestOpened[rowIndex])) {
					boolean[] opened = chestOpened[rowIndex];
					int firstClosed = -1;
					for (int slot = 0; slot < opened.length; slot++) {
						if (!opened[slot]) {
							firstClosed = slot;
							break;
						}
					}
					lastChest = firstClosed - 1;
				} else {
					lastChest = chestOpened[rowIndex].length - 1;
				}
				colIndex = lastChest;
				enterState((byte) 0);
				layoutSelection();
				// If lastChest is -1, because the first slot is unopened, the page starts at 0
				// instead of a negative index.
				calcPageStart(lastChest < 0 || lastChest > chestOpened[rowIndex].length - 1 ? 0 : lastChest);
				PageMain.setStatus(69);
				flowStep = 0;
				menuState2 = 1;
				return;
			}
			PageMain.setStatus(69);
			int selected = colIndex;
			boolean found = false;
			// Outside difficulty 0, the selection is restored to the group and slot holding
			// copyerId.
			for (int group = 0; group < groupIds.length; group++) {
				for (int slot = 0; slot < chestRows[group].length; slot++) {
					if (copyerId == chestRows[group][slot]) {
						rowIndex = group;
						selected = slot;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
			if (found) {
				flowStep = 0;
				// On difficulty 4 or 5, after battle state 4 or 5 the selection moves to the next
				// chest, unless it is already the last in the group.
				if (difficulty == 4 || difficulty == 5) {
					if ((battleState == 5 || battleState == 4) && selected != chestRows[rowIndex].length - 1) {
						selected++;
					}
				}
				menuState2 = 2;
				menuState2 = 1;
				colIndex = selected;
				enterState((byte) 0);
				layoutSelection();
				calcPageStart(selected);
				return;
			}
			// If copyerId is in no group, a retry tip is shown and the selection stays unchanged.
			tipId = 1184;
			tipKey = "di_提示再次挑战";
		} else {
			tipId = 1185;
			tipKey = "di_提示下载失败";
		}
		DrawUtil.showTip(TextRes.get(tipId, tipKey, null));
	}


	/**
	 * 布局关卡选择按钮、进入按钮和详情区域
	 */
	public static void layoutSelection() {
		// Each chest in the current group gets a "sel" key with its index.
		String[] array = new String[chestRows[rowIndex].length];
		for (int i = 0; i < chestRows[rowIndex].length; i++) {
			array[i] = LayoutHelper.join("sel", i);
		}
		//清除列表
		OverlayManager.removeGroup(cmdName, true);
		int x = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
		int y = panelBounds[1] + lineSpacing + 10;
		int yBegin = DrawUtil.getRowHeight(1) + y;
		panelWidth = buttonGap2 - 10;
		short resId = DrawUtil.getIconRes(DungeonRes.getIconId(chestRows[rowIndex][0]), 0);
		int bggame_resH = BaseRes.getResHeight(resId, 0);
		int bggame_resW = BaseRes.getResWidth(resId, 0);
		int bak_resW = BaseRes.getResWidth(1644, 2);
		int bak_resH = BaseRes.getResHeight(1644, 2);
		columnX = 6;
		pageStart = 0;
		// The arrow images take bak_resW + 5 on each side. For example, panelWidth 300 and an
		// arrow width of 20 leave contentWidth 250.
		contentWidth = panelWidth - (bak_resW + 5) * 2;
		// Each icon uses its width plus a 6-pixel gap. With 40-pixel icons, 250 / 46 gives 5
		// visible icons.
		visibleCount = contentWidth / (bggame_resW + 6);
		// Leftover width is split to centre the icons. With the numbers above: 250 - 5*40 - 4*6 =
		// 26, so the offset is 13.
		columnOffset = LayoutHelper.sum(x, bak_resW, 5, (contentWidth - visibleCount * bggame_resW - (visibleCount - 1) * 6) / 2);
		rowY = BaseMath.abs((lineSpacing * 2 - bggame_resH) / 2) + yBegin - 3;
		short[] buttonBounds = new short[]{(short) (x + 5 - 10), (short) (BaseMath.abs(lineSpacing - bak_resH) / 2 + yBegin + 3), (short) (bak_resW + 20), ((short) bak_resH)};
		backRect = buttonBounds;
		buttonRect = new short[]{(short) (x + panelWidth - 5 - bak_resW - 10), backRect[1], backRect[2], backRect[3]};
		// Buttons are added only when addGroup returns 0.
		if (OverlayManager.addGroup(cmdName) == 0) {
			for (int i = 0; i < visibleCount; i++) {
				ButtonList.createButton(cmdName + i, bggame_resW, bggame_resH);
				OverlayManager.addGroupItem(cmdName, LayoutHelper.joinTo(new StringBuilder(), cmdName, i), LayoutHelper.columnPosition(columnX, bggame_resW, i, columnOffset), rowY + 3);
			}
		}
//		-------------------------------
		OverlayManager.removeGroup("ChooseCrossEnterCMD", true);
		if (OverlayManager.addGroup("ChooseCrossEnterCMD") == 0) {
			ButtonList.createImageButton("ChooseCrossEnterCMD0", 25, 3204, 3204);
			x = panelBounds[0] + panelBounds[2] - (TipPanel.getItemWidth(25) + buttonGap2) / 2;
			LayoutHelper.addIconButton(25, panelBounds[1] + panelBounds[3] - 10, "ChooseCrossEnterCMD", "ChooseCrossEnterCMD0", x);
		}
//		-------------------------------
		x = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
		y = panelBounds[1] + lineSpacing + 10;
		int height = panelBounds[1] + panelBounds[3] - y;
		ButtonList.clearArea(detailKey);
		// The detail area starts below the two rows taken by the chest icons, so its height drops
		// by lineSpacing * 2.
		short[] areaRect = new short[]{(short) x, (short) LayoutHelper.sum(y, lineSpacing * 2, 3, 5), (short) (buttonGap2 - 15), (short) (height - lineSpacing * 2)};
		ButtonList.setArea(detailKey, areaRect);
		int id = DungeonRes.getDescIndex(chestRows[rowIndex][colIndex]);
		String str = "";
		// A negative description index, or no loaded descriptions, gives an empty text. Its
		// content height is then only fontHeight + 5.
		if (id < 0) {
			str = "";
		} else if (DungeonRes.descriptions != null) {
			str = DungeonRes.descriptions[id];
		}
		// The scrollable content height is the wrapped text height plus one line and 5 pixels of
		// margin, measured 10 pixels narrower than the area.
		detailHeight = DrawUtil.getTextHeight(str, areaRect[2] - 10) + fontHeight + 5;
		ButtonList.setContentSize(detailKey, areaRect[2] - 10, detailHeight);
	}


	/**
	 * 构建返回按钮，并请求所选关卡的记录
	 */
	public static void submitSelection() {
		gapX = 0;
		String[] buttonKeys = new String[]{"copyergonglue_return"};
		short[] p = PanelFrame.bounds;
		contentRight = p[2] - 10;
		short bottomY = p[5];
		// Old buttons under confirmKey are cleared first. The return button is then added only if
		// the group is empty, so repeated calls never stack it.
		ButtonGroup.clear(confirmKey, true);
		int maxWidth = 40;
		gapX = 30;
		ButtonList.createTextButton(buttonKeys[0], maxWidth, 2547, 2547, "", frame);
		if (ButtonGroup.getItemCount(confirmKey) == 0) {
			short[] p2 = PanelFrame.bounds;
			ButtonGroup.addButton(confirmKey, buttonKeys[0], p2[0] + p2[2] - frame, PanelFrame.buttonY);
		}
		ScrollList.reset(confirmKey);
		// Earlier records are cleared, so nothing stale is shown while the new request is pending.
		recordLines = null;
		if (true) {
			// isLocked is set before the request for the selected chest is queued.
			isLocked = true;
			short chestId = chestRows[rowIndex][colIndex];
			BaseIO.openDos("reqFBRecords");
			BaseIO.writeShort("reqFBRecords", chestId);
			byte[] b = BaseIO.dos2DataArray("reqFBRecords");
			BaseIO.closeDos("reqFBRecords");
			// Packet 6460 carries only the selected chest id, written as one short.
			PacketBuffer.addPacket((short) 6460, b);
		} else {
			buildListPanel();
		}
		// pendingFlag is reset after the request is queued.
		pendingFlag = 0;
	}

	protected static final byte mS_TEAM_DETAIL = 1;
	protected static final byte mS_DRAW_PATTERN = 2;
	protected static final byte mS_DRAW_ENGRAVING = 3;
	protected static final byte mS_TOMB = 4;
	protected static final byte mS_INFINITE_DETAIL = 5;


}
