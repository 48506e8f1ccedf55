/*
 * Keeps three kinds of shared UI state for the pages and two stream readers: named button groups,
 * scrollable info panels, and marquee texts. Each has parallel static arrays that grow or stay
 * fixed as noted below. Button groups keep names and [x, y] positions, are hit-tested against
 * mouse and pointer in updateGroup and are drawn through ButtonList. updateGroup writes the
 * selection fields that drawGroup and drawGroupItem read to pick a button's drawn state;
 * touchConsumed then stops further updateGroup calls until reset clears it. Info panels keep an
 * 8-short record that updateInfoPanel scrolls by dragging and scrollInfoPanel draws as a bar.
 * readActivityList allocates ActivityPanel's per-record arrays, which readActivityRecord then
 * fills at requestIndex, so the list must be read first; the many short methods at the end only
 * forward to these core methods.
 */
package valneRen.gameHD.itemlist;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.ActivityPanel;
import valneRen.gameHD.TipPanel;

/**
 * All state is static, so every page shares one set of groups, panels and scroll texts; each table
 * is allocated on its first add.
 */
public class OverlayManager{
	/**
	 * Slot g here lines up with slot g of groupItems, groupItemPositions and groupItemSizes; a
	 * null name marks a free slot that addGroup reuses.
	 */
	public static String[] groupNames;//组的names
	/**
	 * Each group's button names, made with 40 slots by the first addGroupItem and filled from slot
	 * 0 without gaps, so the item count is the index of the first null.
	 */
	public static String[][] groupItems;
	/**
	 * Indexed [group][button][0 = x, 1 = y], in the same order as groupItems.
	 */
	public static short[][][] groupItemPositions;//存储组的位置
	/**
	 * Filled lazily by getGroupSizes as [width, height] per slot and dropped again by removeGroup.
	 */
	public static short[][][] groupItemSizes;//存储组内按钮的大小
	/**
	 * Always written together with pressedIndex, touchedIndex and focusIndex, which hold the same
	 * value.
	 */
	public static int selectedIndex;//-1为未被选中
	/**
	 * 1 while the mouse hovers a button, 2 while the pointer is down on it with a matching point
	 * action, 0 otherwise; drawGroup passes it to ButtonList as the button state.
	 */
	public static int selectedAction;//组里的项被按下的状态
	/**
	 * After a release updateGroup stores "" here, which reset later turns back into null.
	 */
	public static String selectedGroup;//null为未被选中
	// The same selection, as read by the pages under these names.
	public static String pressedGroup;
	/**
	 * These mirrors are assigned in the same chained statements as the selected* fields, so they
	 * never differ from them inside this class.
	 */
	public static int pressedIndex = -1;
	public static int pressedState;
	public static String touchedListKey;
	public static int touchedIndex = -1;
	public static String focusGroup;
	public static int focusIndex = -1;
	/**
	 * Set by the first updateGroup call that finds the pointer or mouse on one of its buttons;
	 * later updateGroup calls return -1 at once until reset clears it.
	 */
	public static boolean touchConsumed;
	/**
	 * Slot i lines up with infoPanelData, infoPanelDragY and infoPanelLastY; a null id marks a
	 * free slot.
	 */
	public static String[] infoPanelIds;//存储信息面板的字符串
	/**
	 * Index 6 is only written here, by setInfoPanelRange; index 4 is not set by this class.
	 */
	public static short[][] infoPanelData;// 0-X坐标 1-Y坐标 2-W宽度 3-H高度
										//5-滚动位移 7-内容总高度
	public static short[] infoPanelDragY;//面板内容拖动的上次Y坐标
	public static short[] infoPanelLastY;//滚动条拖动的上次Y坐标
	/**
	 * Fixed at 100 slots once made; it does not grow, and a full table refuses new keys.
	 */
	public static String[] scrollTextKeys;//缓存数据的主键 没有重复主键
	public static String[] scrollTexts;//缓存数据键对应的值
	public static short[][] scrollTextBounds;//0-X坐标 1-Y坐标 2-W宽度 3-滚动偏移 4-文本宽度
	/**
	 * Setting a time in the future delays the next step: new entries wait 1500, and each finished
	 * lap adds a further 1500.
	 */
	public static long[] scrollTextTimes;//储存每条滚动文字的滚动时间
	/**
	 * Record slot that readActivityRecord writes into; it is set outside this class before the
	 * read.
	 */
	public static int requestIndex;
	
	/**
	 * 更新滚动字段
	 * @param key	滚动字符串的主键
	 * @param text	字符的文字部分
	 * @param x	字符串的X坐标
	 * @param y	字符串的Y坐标
	 * @param width	字符串的宽度
	 * @return 一轮滚动结束时返回true
	 */
	public static boolean updateScrollText(String key, String text, int x,
			int y, int width, boolean flagTouch, int textColor) {
		// A registered key is updated and drawn; an unknown key is only registered, so the first
		// call for a text draws nothing.
		if (indexOfScrollText(key) >= 0) {
			if (indexOfScrollText(key) >= 0) {
				// Position follows the caller every call, while the box width (slot 2) stays at
				// the value given on registration.
				scrollTextBounds[indexOfScrollText(key)][0] = (short)x;
				scrollTextBounds[indexOfScrollText(key)][1] = (short)y;
			}
			// 更新字符串和计算字符宽度
			int _index = indexOfScrollText(key);
			if (_index >= 0) {
				scrollTexts[indexOfScrollText(key)] = text;
				if (scrollTextBounds[indexOfScrollText(key)] != null) {
					// The text width is re-measured every call, so a changed text scrolls its full
					// new length.
					scrollTextBounds[indexOfScrollText(key)][4] = (short) BasePaint
							.getStringWidth(text);
				}
			}

			// The offset steps at most once per 30 units of PageMain.getCurTime(); with a stored
			// time of 2500, the first step comes at 2530 or later.
			if (PageMain.getCurTime()
					- scrollTextTimes[indexOfScrollText(key)] >= 30) {
				scrollTextTimes[indexOfScrollText(key)] = PageMain
						.getCurTime();
				// While flagTouch is false each step puts the offset back to 0, so the text only
				// moves while the caller passes true.
				if (flagTouch) {
					scrollTextBounds[indexOfScrollText(key)][3] += 2;
				} else {
					scrollTextBounds[indexOfScrollText(key)][3] = 0;
				}
				// A lap ends once the offset passes the text width plus 30: for a 100-wide text
				// that is offset 130, reached after 65 steps of 2. It then restarts with a 1500
				// pause and returns true once for that lap.
				if (scrollTextBounds[indexOfScrollText(key)][3] >= scrollTextBounds[indexOfScrollText(key)][4] + 30) {
					scrollTextBounds[indexOfScrollText(key)][3] = 0;
					scrollTextTimes[indexOfScrollText(key)] += 1500;
					return true;
				}
			}

			// The text is drawn inside a box from y - 2 down to fontHeight + 4 that is also kept
			// inside the caller's clip. The top is raised to the current clip's top, and when the
			// current clip ends above LayoutHelper.add(y, 4) the height is cut so the box ends
			// where that clip ends.
			int[] _clip1 = BasePaint.getClip();
			int[] _clip2 = new int[] {
					scrollTextBounds[indexOfScrollText(key)][0],
					scrollTextBounds[indexOfScrollText(key)][1] - 2,
					scrollTextBounds[indexOfScrollText(key)][2],
					BasePaint.getFontHeight() + 4 };
			if (_clip1[1] > scrollTextBounds[indexOfScrollText(key)][1]) {
				_clip2[1] = _clip1[1];
			}
			if (_clip1[1] + _clip1[3] 
			                       < LayoutHelper.add(scrollTextBounds[indexOfScrollText(key)][1],4)) {
				_clip2[3] = _clip1[1] + _clip1[3] - _clip2[1];
			}
			BasePaint.setClip(_clip2[0], _clip2[1], _clip2[2], _clip2[3]);
			// The string is shifted left by the scroll offset, so the clip hides what has scrolled
			// past the left edge.
			TipDialog.drawString(scrollTexts[indexOfScrollText(key)],
					scrollTextBounds[indexOfScrollText(key)][0]
							- scrollTextBounds[indexOfScrollText(key)][3],
					scrollTextBounds[indexOfScrollText(key)][1], 0, textColor);
			// Restores the caller's clip so drawing after this call is not cut to the marquee box.
			BasePaint.setClip(_clip1[0], _clip1[1], _clip1[2], _clip1[3]);
			return false;
		}
		// All four tables are made together with 100 slots, keeping their indices aligned.
		if (scrollTextKeys == null) {
			scrollTextKeys = new String[100];
			scrollTexts = new String[100];
			scrollTextTimes = new long[100];
			scrollTextBounds = new short[100][];
		}
		String hint;
		if (indexOfScrollText(key) >= 0) {//字符串存在 
			hint = "滚动文本已存在！";
		} else {
			int i = 0;
			// The new entry takes the first free slot, including ones emptied by removeScrollText;
			// when none is free a message is printed and nothing is stored.
			while (i < scrollTextKeys.length) {
				if (scrollTextKeys[i] == null) {
					scrollTextKeys[i] = key;
					scrollTexts[i] = text;
					scrollTextBounds[i] //x y Width 滚动Init 滚动文字宽度
					= new short[5];
					scrollTextBounds[i][0] = (short)x;
					scrollTextBounds[i][1] = (short)y;
					scrollTextBounds[i][2] = (short)width;
					scrollTextBounds[i][3] = 0;
					scrollTextBounds[i][4] = (short)
							BasePaint.getStringWidth(text);
					scrollTextTimes[i] 
					                = PageMain.getCurTime() + 1500;
					return false;
				}
				i += 1;
			}
			hint = "添加滚动文本溢出！";
		}
		BaseUtil.println(hint);
		return false;
	}
	/**
	 * 删除滚动文本 清空滚放主键 文本 时间 文本坐标
	 * @param key 滚动字符串
	 */
	public static void removeScrollText(String key) {
		// Freeing all four slots lets updateScrollText hand the index to a new key; a key that is
		// not found changes nothing.
		int indexScText = indexOfScrollText(key);
		if (indexScText >= 0) {
			scrollTextKeys[indexScText] = null;
			scrollTexts[indexScText] = null;
			scrollTextTimes[indexScText] = -1L;
			scrollTextBounds[indexScText] = null;
		}
	}

	/**
	 * 查找滚动文本的索引
	 * @param key 滚动字符串的主键
	 * @return 找到返回索引 否则-1
	 */
	public static int indexOfScrollText(String key) {
		// Linear scan by equals; a null or empty key, or a table not yet made, gives -1.
		if (scrollTextKeys != null && key != null && !key.equals("")) {
			int i = 0;
			while (i < scrollTextKeys.length) {
				if (scrollTextKeys[i] != null && scrollTextKeys[i].equals(key)) {
					return i;
				}
				i++;
			}
		}
		return -1;
	}
	
	/**
	 * 添加一组
	 * @param groupName
	 * @return	正常添加返回 0
	 */
	public static int addGroup(String groupName) {
		// The four group tables are made together with 50 slots the first time a group is added.
		if (groupNames == null) {
			groupNames = new String[50];
			groupItems = new String[50][];
			groupItemPositions = new short[50][][];
			groupItemSizes = new short[50][][];
		}
		// A duplicate name adds nothing and returns 2, leaving the existing group and its buttons
		// untouched.
		if (indexOfGroup(groupName) >= 0) { //查询重复添加的组
			return 2;
		}
		int i = 0;
		// The first free slot wins, so a name freed by removeGroup is reused before the table
		// grows.
		while (i < groupNames.length) {//添加组到组的数组中
			if (groupNames[i] == null) {
				groupNames[i] = groupName;
				return 0;
			}
			i += 1;
		}
		// When all slots are taken the table grows by 10: with 50 names the new one lands at index
		// 50 of a 60-slot table. The three parallel tables are copied to the same length, so their
		// indices stay aligned and the new slots are null.
		String[] groupNamesTemp = new String[groupNames.length + 10];
		i = 0;
		while (i < groupNames.length) {
			groupNamesTemp[i] = groupNames[i];
			i += 1;
		}
		groupNamesTemp[groupNames.length] = groupName;
		int tempLen = groupNamesTemp.length;
		groupNames = groupNamesTemp;
		groupItems = java.util.Arrays.copyOf(groupItems, tempLen);
		groupItemPositions = java.util.Arrays.copyOf(groupItemPositions, tempLen);
		groupItemSizes = java.util.Arrays.copyOf(groupItemSizes, tempLen);
		BaseUtil.println(tempLen + "");
		return 0;
	}

	/**
	 * 读取一条活动记录
	 * @param stream 数据流的主键
	 */
	public static void readActivityRecord(String stream) {
		// Only a leading byte of 0 starts a record; for any other value nothing more is read here
		// and ActivityPanel is not touched.
		if (BaseIO.readByte(stream) == 0) {
			String name = BaseIO.readUTF(stream);
			String title = LayoutHelper.concat(name, "");
			// The reads below must follow the stream's field order exactly: name, detail, note,
			// status, two longs, info, state, tag text, tag type, then the type key.
			String detail = LayoutHelper.concat(BaseIO.readUTF(stream), "");
			String note = LayoutHelper.concat(BaseIO.readUTF(stream), "");
			String status = BaseIO.readUTF(stream);
			long rangeStart = BaseIO.readLong(stream);
			long rangeEnd = BaseIO.readLong(stream);
			String info = BaseIO.readUTF(stream);
			byte state = BaseIO.readByte(stream);
			String tagText = BaseIO.readUTF(stream);
			// Tag text and type are stored at requestIndex as soon as they are read, before the
			// type-specific fields.
			ActivityPanel.tagTexts[requestIndex] = tagText;
			byte tagType = BaseIO.readByte(stream);
			ActivityPanel.tagTypes[requestIndex] = tagType;
			String typeKey = BaseIO.readUTF(stream);
			int index = requestIndex;
			//查找记录类型 找不到为-1
			int type = -1;
			// The type is the position of the key in ActivityPanel.typeKeys. An unknown key leaves
			// -1, reads no type fields and is stored in typeIndices as -1.
			for (int i = 0; i < ActivityPanel.typeKeys.length; i++) {
				if (ActivityPanel.typeKeys[i].equals(typeKey)) {
					type = i;
					break;
				}
			}
			// Type 0 layout: period start and end, a counted int list of item ids, and a counted
			// list of stages, each a counted list of (int id, long value) pairs. Three shorts of
			// progress and an int score follow, and processTaskData then runs on the stored data.
			if (type == 0) {
				ActivityPanel.periodStarts[index] = BaseIO.readLong(stream);
				ActivityPanel.periodEnds[index] = BaseIO.readLong(stream);
				int itemCount = BaseIO.readInt(stream);
				ActivityPanel.itemIds[index] = new int[itemCount];
				for (int i = 0; i < itemCount; i++) {
					ActivityPanel.itemIds[index][i] = BaseIO.readInt(stream);
				}
				int stageCount = BaseIO.readInt(stream);
				ActivityPanel.stageItemIds[index] = new int[stageCount][];
				ActivityPanel.stageItemValues[index] = new long[stageCount][];
				for (int i = 0; i < stageCount; i++) {
					int stageItemCount = BaseIO.readInt(stream);
					ActivityPanel.stageItemIds[index][i] = new int[stageItemCount];
					ActivityPanel.stageItemValues[index][i] = new long[stageItemCount];
					for (int k = 0; k < stageItemCount; k++) {
						int itemId = BaseIO.readInt(stream);
						long itemValue = BaseIO.readLong(stream);
						ActivityPanel.stageItemIds[index][i][k] = itemId;
						ActivityPanel.stageItemValues[index][i][k] = itemValue;
					}
				}
				ActivityPanel.progressValues[index] = BaseIO.readShort(stream);
				ActivityPanel.progressTargets[index] = BaseIO.readShort(stream);
				ActivityPanel.progressLimits[index] = BaseIO.readShort(stream);
				ActivityPanel.scores[index] = BaseIO.readInt(stream);
				ActivityPanel.processTaskData();
			} else if (type == 1) {
				ActivityPanel.periodStarts[index] = BaseIO.readLong(stream);
				ActivityPanel.periodEnds[index] = BaseIO.readLong(stream);
				ActivityPanel.mainIds[index] = BaseIO.readInt(stream);
				ActivityPanel.mainValues[index] = BaseIO.readLong(stream);
				int listCount = BaseIO.readInt(stream);
				ActivityPanel.listIds[index] = new int[listCount];
				ActivityPanel.listValues[index] = new long[listCount];
				for (int i = 0; i < listCount; i++) {
					ActivityPanel.listIds[index][i] = BaseIO.readInt(stream);
					ActivityPanel.listValues[index][i] = BaseIO.readLong(stream);
				}
				int extraCount = BaseIO.readInt(stream);
				ActivityPanel.extraIds[index] = new int[extraCount];
				ActivityPanel.extraValues[index] = new long[extraCount];
				for (int i = 0; i < extraCount; i++) {
					ActivityPanel.extraIds[index][i] = BaseIO.readInt(stream);
					ActivityPanel.extraValues[index][i] = BaseIO.readLong(stream);
				}
				ActivityPanel.bonusIds[index] = BaseIO.readInt(stream);
				ActivityPanel.bonusValues[index] = BaseIO.readLong(stream);
			} else if (type == 2) {
				ActivityPanel.categoryIds[index] = BaseIO.readInt(stream);
				ActivityPanel.periodStarts[index] = BaseIO.readLong(stream);
				ActivityPanel.periodEnds[index] = BaseIO.readLong(stream);
				ActivityPanel.mainIds[index] = BaseIO.readInt(stream);
				ActivityPanel.mainValues[index] = BaseIO.readLong(stream);
				int listCount = BaseIO.readInt(stream);
				ActivityPanel.listIds[index] = new int[listCount];
				ActivityPanel.listValues[index] = new long[listCount];
				for (int i = 0; i < listCount; i++) {
					ActivityPanel.listIds[index][i] = BaseIO.readInt(stream);
					ActivityPanel.listValues[index][i] = BaseIO.readLong(stream);
				}
				int extraCount = BaseIO.readInt(stream);
				ActivityPanel.extraIds[index] = new int[extraCount];
				ActivityPanel.extraValues[index] = new long[extraCount];
				for (int i = 0; i < extraCount; i++) {
					ActivityPanel.extraIds[index][i] = BaseIO.readInt(stream);
					ActivityPanel.extraValues[index][i] = BaseIO.readLong(stream);
				}
				ActivityPanel.bonusIds[index] = BaseIO.readInt(stream);
				ActivityPanel.bonusValues[index] = BaseIO.readLong(stream);
			}
			ActivityPanel.typeIndices[index] = (byte) type;
			int recordIndex = requestIndex;
			ActivityPanel.names[recordIndex] = name;
			ActivityPanel.titles[recordIndex] = title;
			ActivityPanel.details[recordIndex] = detail;
			ActivityPanel.notes[recordIndex] = note;
			ActivityPanel.statusTexts[recordIndex] = status;
			// Extra info and tip are cleared on every record read, so values set elsewhere do not
			// outlive a refresh.
			ActivityPanel.extraInfos[recordIndex] = "";
			ActivityPanel.extraTips[recordIndex] = "";
			ActivityPanel.infoTexts[recordIndex] = info;
			ActivityPanel.states[recordIndex] = state;
			ActivityPanel.timeRanges[recordIndex][0] = rangeStart;
			ActivityPanel.timeRanges[recordIndex][1] = rangeEnd;
			// A record in the first list group gets its status text replaced by a localized text.
			if (ActivityPanel.inFirstGroup[recordIndex]) {
				ActivityPanel.statusTexts[recordIndex] = LocalizedText.getText(2421, "", null);
			}
			// The decision uses the record shown now (currentIndex), which need not be the one
			// just read. If that record's type is known, its detail is redrawn; otherwise the list
			// is rebuilt.
			if (ActivityPanel.typeIndices[ActivityPanel.currentIndex] >= 0) {
				ActivityPanel.refreshDetail();
				return;
			}
			ActivityPanel.refreshList(0);
		}
	}

	/**
	 * 读取活动列表并重建记录缓存
	 * @param stream 数据流的主键
	 */
	public static void readActivityList(String stream) {
		// Two signed byte counts come first, one per list group.
		byte firstCount = BaseIO.readByte(stream);
		byte secondCount = BaseIO.readByte(stream);
		int[] counts = {firstCount, secondCount};
		long[][] ids = new long[2][];
		String[][] names = new String[2][];
		String[][] texts = new String[2][];
		int total = firstCount + secondCount;
		boolean[] firstGroupFlags = new boolean[total];
		// Stream layout per group: count entries of (long id, UTF name, UTF text), the whole first
		// group before the second.
		for (int group = 0; group < 2; group++) {
			ids[group] = new long[counts[group]];
			names[group] = new String[counts[group]];
			texts[group] = new String[counts[group]];
			for (int i = 0; i < counts[group]; i++) {
				ids[group][i] = BaseIO.readLong(stream);
				names[group][i] = BaseIO.readUTF(stream);
				texts[group][i] = BaseIO.readUTF(stream);
			}
		}
		// The two groups share one index space, first group first: counts 3 and 2 give total 5 and
		// flags T, T, T, F, F.
		for (int i = 0; i < total; i++) {
			if (i < firstCount) {
				firstGroupFlags[i] = true;
			} else {
				firstGroupFlags[i] = false;
			}
		}
		ActivityPanel.firstGroupCount = firstCount;
		ActivityPanel.secondGroupCount = secondCount;
		ActivityPanel.groupIds = ids;
		ActivityPanel.groupNames = names;
		ActivityPanel.groupTexts = texts;
		// With no entries the group lists are still replaced, but the per-record arrays from the
		// previous list stay as they were.
		if (total > 0) {
			ActivityPanel.titles = new String[total];
			ActivityPanel.names = new String[total];
			ActivityPanel.details = new String[total];
			ActivityPanel.inFirstGroup = new boolean[total];
			ActivityPanel.timeRanges = new long[total][2];
			ActivityPanel.states = new byte[total];
			ActivityPanel.notes = new String[total];
			ActivityPanel.extraInfos = new String[total];
			ActivityPanel.extraTips = new String[total];
			// Icon and image caches survive a reload only when the record count is unchanged;
			// otherwise they are made anew and empty.
			if (ActivityPanel.iconData == null || ActivityPanel.iconData.length != total) {
				ActivityPanel.iconData = new byte[total][];
			}
			if (ActivityPanel.imageData == null || ActivityPanel.imageData.length != total) {
				ActivityPanel.imageData = new byte[total][];
			}
			ActivityPanel.infoTexts = new String[total];
			ActivityPanel.statusTexts = new String[total];
			ActivityPanel.tagTexts = new String[total];
			ActivityPanel.tagTypes = new byte[total];
			ActivityPanel.typeIndices = new byte[total];
			// The flags built above replace the array just made, so inFirstGroup matches the
			// stream's group split.
			ActivityPanel.inFirstGroup = firstGroupFlags;
			ActivityPanel.periodStarts = new long[total];
			ActivityPanel.periodEnds = new long[total];
			ActivityPanel.itemIds = new int[total][];
			ActivityPanel.stageItemIds = new int[total][][];
			ActivityPanel.stageItemValues = new long[total][][];
			ActivityPanel.progressValues = new short[total];
			ActivityPanel.progressTargets = new short[total];
			ActivityPanel.progressLimits = new short[total];
			ActivityPanel.scores = new int[total];
			ActivityPanel.mainIds = new int[total];
			ActivityPanel.mainValues = new long[total];
			ActivityPanel.listIds = new int[total][];
			ActivityPanel.listValues = new long[total][];
			ActivityPanel.extraIds = new int[total][];
			ActivityPanel.extraValues = new long[total][];
			ActivityPanel.bonusIds = new int[total];
			ActivityPanel.bonusValues = new long[total];
			ActivityPanel.categoryIds = new int[total];
			// The first record is selected by default; a pending id set earlier then takes
			// precedence and is cleared so it applies only once.
			ActivityPanel.select(0);
			long pendingId = ActivityPanel.pendingId;
			if (pendingId != 0L) {
				ActivityPanel.selectById(pendingId);
				ActivityPanel.pendingId = 0L;
			}
		}
	}

	/**
	 * 处理组内按钮的触摸和鼠标状态
	 * @param groupName 组名
	 * @return 被点击的按钮索引 否则-1
	 */
	public static int updateGroup(String groupName) {
		// When BaseExt.getCurPatForm() returns 3 the hit box gets no padding. Otherwise it is
		// widened by 4 on each side in x and 3 in y, so a 60x20 button at (100, 50) is hit-tested
		// as (96, 47, 68, 26).
		int curPatForm = BaseExt.getCurPatForm();
		int offsetY = 3;
		int offsetX;
		if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
			offsetX = 4;
		} else {
			offsetX = 0;
			offsetY = 0;
		}
		int groupIndex = indexOfGroup(groupName);
		// An unknown group, or one with no buttons yet, returns -1 without touching the selection.
		if (groupIndex >= 0 && groupItems[groupIndex] != null) {
			int buttonCount = getGroupItemCount(groupName);
			int mouseX = BaseInput.getMouseX();
			int mouseY = BaseInput.getMouseY();
			int releaseX = TipPanel.releaseX;
			int releaseY = TipPanel.releaseY;
			int pointerX = TipPanel.pointerX;
			int pointerY = TipPanel.pointerY;
			// Once a group has taken this frame's touch, later groups neither hit-test nor clear
			// the selection it set.
			if (touchConsumed) {
				return -1;
			}
			// The selection is cleared before testing, so it only reflects this call's pointer
			// state.
			selectedGroup = pressedGroup = touchedListKey = focusGroup = null;
			selectedIndex = pressedIndex = touchedIndex = focusIndex = -1;
			selectedAction = pressedState = 0;
			// Buttons are tested in insertion order and the first whose box holds the point
			// decides the result.
			for (int i = 0; i < buttonCount; i++) {
				int x = groupItemPositions[groupIndex][i][0] - offsetX;
				int y = groupItemPositions[groupIndex][i][1] - offsetY;
				int buttonIndex = GameUi2.indexOfCmd(groupItems[groupIndex][i]);
				short buttonW;
				// Width and height come from GameUi2 caches indexed by the command's index. A
				// cached 0 means not yet measured, so TipPanel measures the command's image once
				// and stores it. A name GameUi2 does not know gets size 0, leaving only the
				// padding.
				if (buttonIndex >= 0 && buttonIndex < GameUi2.cmdParams.length) {
					buttonW = GameUi2.cmdParams[buttonIndex];
					if (buttonW == 0) {
						//宽度未缓存时计算并缓存
						GameUi2.cmdParams[buttonIndex] = (short) TipPanel.imageWidth(GameUi2.cmdTypes[buttonIndex]);
						buttonW = GameUi2.cmdParams[buttonIndex];
					}
				} else {
					buttonW = 0;
				}
				int w = buttonW + offsetX * 2;
				short buttonH;
				if (buttonIndex >= 0 && buttonIndex < GameUi2.cmdCache.length) {
					buttonH = GameUi2.cmdCache[buttonIndex];
					if (buttonH == 0) {
						GameUi2.cmdCache[buttonIndex] = (short) TipPanel.imageHeight(GameUi2.cmdTypes[buttonIndex]);
						buttonH = GameUi2.cmdCache[buttonIndex];
					}
				} else {
					buttonH = 0;
				}
				int h = buttonH + offsetY * 2;
				// pointerX of -1 is taken as no pointer down, so the mouse is tested for hover:
				// the hovered button becomes selected with action 1, but hover never reports a
				// click.
				if (pointerX == -1) {
					if (BaseUtil.inField(mouseX, mouseY, x, y, w, h)) {
						selectedGroup = pressedGroup = touchedListKey = focusGroup = groupName;
						selectedIndex = pressedIndex = touchedIndex = focusIndex = i;
						selectedAction = pressedState = 1;
						touchConsumed = true;
						return -1;
					}
				} else if (BaseUtil.inField(pointerX, pointerY, x, y, w, h)) {
					touchConsumed = true;
					int action;
					// Only BaseInput.isPointAction with code 8 or 1 in the box marks the button
					// pressed (index i, action 2); otherwise the group is selected with no button.
					if (!BaseInput.isPointAction(8, x, y, w, h) && !BaseInput.isPointAction(1, x, y, w, h)) {
						selectedGroup = pressedGroup = touchedListKey = focusGroup = groupName;
						selectedIndex = pressedIndex = touchedIndex = focusIndex = -1;
						action = 0;
					} else {
						selectedGroup = pressedGroup = touchedListKey = focusGroup = groupName;
						selectedIndex = pressedIndex = touchedIndex = focusIndex = i;
						action = 2;
					}
					selectedAction = pressedState = action;
					// A release is reported when releaseX is not -1. The group is set to "" so
					// reset can clear it, and the button index is returned only when the release
					// also falls inside its box. A release elsewhere gives -1 with no button
					// selected.
					if (releaseX != -1) {
						selectedGroup = pressedGroup = touchedListKey = focusGroup = "";
						selectedAction = pressedState = 0;
						if (BaseUtil.inField(releaseX, releaseY, x, y, w, h)) {
							return i;
						}
						selectedIndex = pressedIndex = touchedIndex = focusIndex = -1;
					}
					return -1;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 向组添加按钮
	 * @param groupName	组的字符串键
	 * @param buttonName 按钮的字符串键
	 * @param x 按钮的X坐标
	 * @param y 按钮的Y坐标
	 */
	public static void addGroupItem(String groupName, String buttonName, int x,
			int y) {
		// Adding to an unknown group does nothing.
		int flagFind = 0;
		int _index1 = indexOfGroup(groupName);
		if (_index1 >= 0) {
			if (groupItems[_index1] == null) {
				// Groups hold 40 slots and the scan stops before the last one, so at most 39
				// buttons fit and getGroupItemCount always finds a null slot.
				groupItems[_index1] = new String[0x28];
				groupItemPositions[_index1] = new short[0x28][2];
			}
			int i = 0;
			// Duplicate names are not checked, so adding the same button twice makes two entries.
			while (i < groupItems[_index1].length - 1) {
				if (groupItems[_index1][i] == null) {
					groupItems[_index1][i] = buttonName;
					groupItemPositions[_index1][i][0] = (short)x;
					groupItemPositions[_index1][i][1] = (short)y;
					flagFind = 1;
					break;
				}
				i++;
			}
			// A full group prints the names and drops the button; neither table grows.
			if (flagFind == 0) {
				BaseUtil.println(groupName + ""
						+ buttonName + "");
				return;
			}
		}
	}
	
	/**
	 * 组里面的图片按钮的字符串键值对应
	 * @param groupName	组名
	 * @param index		图片按钮位于数组列表的索引
	 * @return	按钮的字符串键值
	 */
	public static String getGroupItem(String groupName, int index) {
		// An unknown group or an out-of-range index gives ""; an in-range empty slot gives null.
		String buttonString = "";
		int groupIndex = indexOfGroup(groupName);
		if ((groupIndex >= 0) && (index >= 0)
				&& (index < groupItems[groupIndex].length)) {
			buttonString = groupItems[groupIndex][index];
		}
		return buttonString;
	}
	
	/**
	 * 获取组的下一个未被赋值的索引
	 * @param groupName 组
	 * @return 第一个未被赋值的索引
	 */
	public static int getGroupItemCount(String groupName) {
		// The count is the index of the first null, which equals the number of buttons because
		// addGroupItem fills slots in order. An unknown group, or one with no buttons yet, gives
		// 0.
		int groupIndex = indexOfGroup(groupName);
		if ((groupIndex >= 0) && (groupItems != null)
				&& (groupItems[groupIndex] != null)) {
			int count = 0;//组位索引
			while (count < groupItems[groupIndex].length) {
				if (groupItems[groupIndex][count] == null) {//遍历下一个未被赋值的索引
					return count;
				}
				count += 1;
			}
		}
		return 0;
	}
	
	/**
	 * 绘制组里的按钮
	 * @param groupName 组的主键
	 * @param buttonName 按钮的主键
	 */
	public static void drawGroupItem(String groupName, String buttonName) {
		// Only the first button with a matching name is drawn; an unknown name draws nothing.
		int groupIndex = indexOfGroup(groupName);
		if (groupIndex < 0) {
			return;
		}
		int buttonCount = getGroupItemCount(groupName);
		boolean flagSelected = (selectedGroup != null)
				&& (selectedGroup.equals(groupName));

		int i = 0;

		while (i < buttonCount) {

			if (groupItems[groupIndex][i].equals(buttonName)) {

				int s = 0;
				// A button is drawn with the stored action only when it is the selected one of
				// this group; every other button is drawn with state 0.
				if (flagSelected && (selectedIndex == i)) {
					s = selectedAction;
				}
				ButtonList.drawButton(groupItemPositions[groupIndex][i][0],
						groupItemPositions[groupIndex][i][1],
						groupItems[groupIndex][i], s);
				return;
			}
			i++;

		}
	}
	
	/**
	 * 绘制组中的全部按钮
	 * @param groupName
	 */
	public static void drawGroup(String groupName) {
		// Draws every button in insertion order; like drawGroupItem it takes each button's state
		// from the selection that updateGroup left.
		int groupIndex = indexOfGroup(groupName);
		if (groupIndex < 0) {
			return;
		}
		int buttonCount = getGroupItemCount(groupName);
		boolean flagSelected = (selectedGroup != null)
				&& (selectedGroup.equals(groupName));

		int i = 0;
		while (i < buttonCount) {

			int s1 = 0;
			if (flagSelected && (selectedIndex == i)) {
				s1 = selectedAction;
			}

			ButtonList.drawButton(groupItemPositions[groupIndex][i][0],
					groupItemPositions[groupIndex][i][1],
					groupItems[groupIndex][i], s1);
			i++;
		}
	}

	/**
	 * 重置按钮中的索引参数 
	 */
	public static void reset() {
		// Compares by reference with the literal "", which matches the value updateGroup stores on
		// release. Any other group name is kept, so that group stays selected by name while its
		// index returns to -1.
		if (selectedGroup == "") {//选择的组为空
			selectedGroup = pressedGroup = touchedListKey = focusGroup = null;//组值赋null
		}
		selectedIndex = pressedIndex = touchedIndex = focusIndex = -1;//选择的索引-1
		selectedAction = pressedState = 0;//选择的动作0
		// Clearing the flag lets the next updateGroup call take the touch again, so this belongs
		// between frames of input handling.
		touchConsumed = false;//触摸为false
	}
	
	/**
	 * 获取被选择的索引
	 * @return 被选择的索引
	 */
	public static int getSelectedIndex(){
		return selectedIndex;
	}
	
	/**
	 * 获取被选择按钮的动作
	 * @return Action 选择按钮的动作索引
	 */
	public static int getSelectedAction(){
		return selectedAction;
	}
	
	/**
	 * 获取指定组中指定字符串按钮的x坐标
	 */
	public static int getGroupItemX(String groupName, String buttonName) {
		// Stays -1 unless the group exists and BaseUtil.isConstain finds the button name in it.
		int positionX = -1;
		int groupIndex = indexOfGroup(groupName);
		if (groupIndex >= 0) {
			int indexItem = BaseUtil.isConstain(buttonName,
					groupItems[groupIndex]);
			if (indexItem >= 0) {
				positionX = groupItemPositions[groupIndex][indexItem][0];
			}
		}
		return positionX;
	}
	
	/**
	 * 获取指定组中指定字符串按钮的y坐标
	 */
	public static int getGroupItemY(String groupName, String buttonName) {
		int positionY = -1;
		int intGroup = indexOfGroup(groupName);
		if (intGroup >= 0) {
			int intItem = BaseUtil.isConstain(buttonName, groupItems[intGroup]);
			if (intItem >= 0) {
				positionY = groupItemPositions[intGroup][intItem][1];
			}
		}
		return positionY;
	}
	
	/**
	 * 设置指定组中指定字符串按钮的x y坐标
	 */
	public static void setGroupItemPosition(String groupName,
			String buttonName, int x, int y) {
		// Moves the first button with that name; a missing group or button changes nothing.
		int groupIndex = indexOfGroup(groupName);
		if (groupIndex >= 0) {

			int index = 0;
			while (index < groupItems[groupIndex].length) {

				if ((groupItems[groupIndex][index] != null)
						&& (buttonName.equals(groupItems[groupIndex][index]))) {

					groupItemPositions[groupIndex][index][0] = (short)x;
					groupItemPositions[groupIndex][index][1] = (short)y;
					return;
				}
				index++;
			}
		}
	}
	
	/**
	 * 清空指定组
	 * @param groupName	组名
	 * @param flagClearStrRecords 是否清空缓存数据
	 */
	public static void removeGroup(String groupName, boolean flagClearStrRecords) {
		// The freed name slot becomes reusable by addGroup at once.
		int _index = indexOfGroup(groupName);
		if (_index >= 0) {

			groupNames[_index] = null; //元数据清空
			//新数据组不为空 并且 flagClearStrRecords 为真 
			if ((flagClearStrRecords) && (groupItems[_index] != null)) {

				// With the flag set, each button name is also removed from ButtonList, not only
				// from this group.
				int index1 = 0;
				//遍历组内按钮
				while (index1 < groupItems[_index].length) {
					//移除按钮
					if (groupItems[_index][index1] != null) {
						ButtonList.removeButton(groupItems[_index][index1]);
					}
					index1++;
				}
			}

			groupItems[_index] = null;
			groupItemPositions[_index] = null;
			groupItemSizes[_index] = null;
			//如果被选中的是该组
			if ((selectedGroup != null) && (selectedGroup.equals(groupName))) {
				selectedIndex = pressedIndex = touchedIndex = focusIndex = -1;
				selectedGroup = pressedGroup = touchedListKey = focusGroup = null;
			}
		}
	}
	
	/**
	 * 清空全部组数据
	 */
	public static void clearAll() {
		// Drops every group at once; the next addGroup makes fresh 50-slot tables. selectedAction
		// and touchConsumed are left as they are.
		groupNames = null;
		groupItems = null;
		groupItemPositions = null;
		groupItemSizes = null;
		selectedGroup = pressedGroup = touchedListKey = focusGroup = null;
		selectedIndex = pressedIndex = touchedIndex = focusIndex = -1;
	}
	
	/**
	 * 获取指定组的按钮坐标数组
	 * @param groupName 组名
	 * @return 组内按钮的坐标数组
	 */
	public static short[][] getGroupPositions(String groupName) {
		int _index = indexOfGroup(groupName);
		// Returns the stored array itself, so writes through it move the buttons.
		return _index >= 0 ? groupItemPositions[_index] : null;
	}
	
	/**
	 * 获取按钮的宽高
	 */
	public static short[][] getGroupSizes(String groupName) {
		int _index = indexOfGroup(groupName);
		if (_index >= 0) {
			// Sizes are measured through ButtonList for every slot of the group once, then served
			// from the cache until removeGroup clears it.
			if (groupItemSizes[_index] == null) {
				groupItemSizes[_index] 
				        	= new short[groupItems[_index].length][];
				int i = 0;
				while (i < groupItems[_index].length) {
					String buttonName = groupItems[_index][i];
					groupItemSizes[_index][i] 
					        	= (new short[] {
					        			(short)ButtonList.buttonWidth(buttonName),
					        			(short)ButtonList.buttonHeight(buttonName) });
					i++;
				}
				return groupItemSizes[_index];
			}
			return groupItemSizes[_index];
		}
		return null;
	}
	
	/**
	 * 根据添加的组 匹配对应的组池数据索引
	 * @param groupName 组名
	 * @return 匹配成功返回组索引 否则-1
	 */
	public static int indexOfGroup(String groupName) {
		// A null table or null name gives -1; otherwise the position comes from
		// BaseUtil.isConstain.
		if (groupNames != null) {
			if (groupName != null) {
				int groupIndex = BaseUtil.isConstain(groupName, groupNames);
				if (groupIndex >= 0) {
					return groupIndex;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 添加信息面版
	 * @param panelName 面板的名字key
	 * @param infoPanel 信息数组
	 * @return 存在重复添加面板返回2，添加成功返回0
	 */
	public static int addInfoPanel(String panelName, short[] infoPanel) {
		// The panel tables are made with 10 slots, and both drag trackers start at -1 (no earlier
		// sample).
		if (infoPanelIds == null) {
			infoPanelIds = new String[10];
			infoPanelData = new short[10][];
			infoPanelDragY = new short[10];
			infoPanelLastY = new short[10];

			for (int i = 0; i < infoPanelIds.length; i++) {
				infoPanelDragY[i] = -1;
				infoPanelLastY[i] = -1;
			}
		}
		// A duplicate panel name returns 2 and keeps the existing panel's data.
		if (indexOfInfoPanel(panelName) >= 0) { //无法添加同名面板
			return 2;
		}

		int index = 0;

		while (index < infoPanelIds.length) {

			if (infoPanelIds[index] == null) { //匹配符添加

				infoPanelIds[index] = panelName;
				// Each record has 8 shorts; the given values fill the first slots in order and the
				// rest stay 0.
				infoPanelData[index] = new short[8];
				int i = 0;
				while (i < infoPanel.length) {
					infoPanelData[index][i] = infoPanel[i];
					i++;
				}
				return 0;
			}
			index += 1;
		}
		BaseUtil.println("添加信息面板缓冲区溢出！");
		// All slots taken: every table grows by 10, the new trackers are set to -1, and the rescan
		// below puts the panel in the first new slot (index 10 when growing from 10).
		int oldLength = infoPanelIds.length;
		infoPanelIds = java.util.Arrays.copyOf(infoPanelIds, oldLength + 10);
		infoPanelData = java.util.Arrays.copyOf(infoPanelData, oldLength + 10);
		infoPanelDragY = java.util.Arrays.copyOf(infoPanelDragY, oldLength + 10);
		infoPanelLastY = java.util.Arrays.copyOf(infoPanelLastY, oldLength + 10);
		java.util.Arrays.fill(infoPanelDragY, oldLength, oldLength + 10, (short) -1);
		java.util.Arrays.fill(infoPanelLastY, oldLength, oldLength + 10, (short) -1);

		index = 0;
		while (index < infoPanelIds.length) {
			if (infoPanelIds[index] == null) { //匹配符添加
				infoPanelIds[index] = panelName;
				infoPanelData[index] 
				       = new short[8];

				int i = 0;
				while (i < infoPanel.length) {
					infoPanelData[index][i] = infoPanel[i];
					i++;
				}
				BaseUtil.println("");
				return 0;
			}
			index += 1;
		}

		// Reached only when the rescan after growing finds no free slot.
		return 1;
	}
	
	/**
	 * 添加一个信息面板，位置与宽高为给定值，其余数据为0
	 */
	public static int addInfoPanelDefault(String panelName, int infoPanelx,
			int infoPanelY, int textWidth, int textHeight) {
		// Content height (slot 7) starts at 0, so the panel does not scroll until
		// setInfoPanelRange gives it a larger height.
		return addInfoPanel(panelName, new short[] {(short) infoPanelx, (short) infoPanelY, (short) textWidth, (short) textHeight});
	}

	/**
	 * 滚动面版
	 * @param panelName 面板的key
	 * @param x x坐标
	 * @param y y坐标
	 * @param scrollLen 滚动长度
	 * @return 滚动成功返回true
	 */
	public static boolean scrollInfoPanel(String panelName, int x, int y, int scrollLen) {
		int index = indexOfInfoPanel(panelName);
		// The bar is drawn only when the content is taller than the panel; it is given the visible
		// height, content height and current offset.
		if ((index >= 0)
				&& (infoPanelData[index][3] < infoPanelData[index][7])) {
			TipPanel.drawScrollBar(
					0, x, y, scrollLen, 
					infoPanelData[index][3],
					infoPanelData[index][7],
					infoPanelData[index][5]);
			return true;
		}
		return false;
	}
	
	/**
	 * 根据添加的信息面板 匹配对应的信息面池数据索引
	 * @param panelName 信息面板的主键
	 * @return 匹配成功返回面板索引 否则-1
	 */
	public static int indexOfInfoPanel(String panelName) {
		if (infoPanelIds != null) {
			int i = 0;
			while (i < infoPanelIds.length) {
				if ((infoPanelIds[i] != null)
						&& (panelName.equals(infoPanelIds[i]))) {
					return i;
				}
				i += 1;
			}
		}
		return -1;
	}
	
	/**
	 * 更新信息面板
	 */
	public static int updateInfoPanel(String panelName) {
		int index = indexOfInfoPanel(panelName);
		if (index < 0) {
			return -1;
		}
		int len = BaseRes.getResHeight(7994, 0);
		// no content height set yet (a panel added with its default data): no quotient
		int ts = infoPanelData[index][7] == 0 ? 0 : (infoPanelData[index][3] - len) 
				* infoPanelData[index][3]/infoPanelData[index][7];
		BaseRes.getResWidth(8118, 0);
		short s = infoPanelData[index][5];//Y滚动位移
		// num is the largest allowed offset, content height minus visible height: 500 of content
		// in a 200-high panel allows offsets 0 to 300.
		int num = infoPanelData[index][7] - infoPanelData[index][3];
		short h = infoPanelData[index][3];
		short y = infoPanelData[index][1];
		if (num > 0) {//滚动位移长度 > 0 
			// Dragging inside the panel while BaseInput reports pointer action 8 anywhere on
			// screen scrolls the content. Moving the pointer up from Y 200 to 180 raises the
			// offset by 20, which is then clamped to [0, num].
			if (TipPanel.isPointerIn(infoPanelData[index][0],
					infoPanelData[index][1], infoPanelData[index][2],
					infoPanelData[index][3])) {//当前点信息面板
				if (BaseInput.isPointerAction(8, 0, 0,
						BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
					int pointY = BaseInput.getPointY();
					if (infoPanelDragY[index] == -1) {
						infoPanelDragY[index] = (short)pointY;
					} else {
						infoPanelData[index][5] += infoPanelDragY[index]
								- pointY;
						num = infoPanelData[index][7]
								- infoPanelData[index][3];
						
						if (infoPanelData[index][5] > num) {
							infoPanelData[index][5] = (short)num;
						} else if (infoPanelData[index][5] < 0) {
							infoPanelData[index][5] = 0;
						}
						infoPanelDragY[index] = (short)pointY;
					}
				}
			} else if (TipPanel.isPointerIn(
						infoPanelData[index][0]
							+ infoPanelData[index][2] - 5,
					infoPanelData[index][1], 35, infoPanelData[index][3])) {

				int pointY = BaseInput.getPointY();
				if (infoPanelLastY[index] == -1) {
					infoPanelLastY[index] = (short)pointY;
				} else {
					int newY = TipPanel.dragScrollBar(
							0, 
							infoPanelData[index][0]
								+ infoPanelData[index][2],
							infoPanelData[index][1],
							infoPanelData[index][3],
							infoPanelData[index][3],
							infoPanelData[index][7],
							infoPanelData[index][5],
							infoPanelLastY[index]);

					infoPanelLastY[index] = (short)pointY;
					// The results -1 and -2 move the offset by 1000 up or down, and the clamp
					// below then keeps it within [0, content - visible].
					if (newY == -1) {
						infoPanelData[index][5] -= 1000;
					} else if (newY == -2) {
						infoPanelData[index][5] += 1000;
					} else {
						infoPanelData[index][5] = (short)newY;
					}
					if (infoPanelData[index][5] < 0) {
						infoPanelData[index][5] = 0;
					} else if (infoPanelData[index][5] > infoPanelData[index][7]
									- infoPanelData[index][3]) {
						infoPanelData[index][5] = (short)(infoPanelData[index][7]
								- infoPanelData[index][3]);
					}
				}
			} else {
				// Leaving both areas resets the trackers, so the next drag starts without a jump.
				infoPanelLastY[index] = -1;
				infoPanelDragY[index] = -1;
			}
		} else {
			// Content that fits in the panel always keeps offset 0.
			infoPanelData[index][5] = 0;
		}
		return 0;
	}
	
	/**
	 * 根据信息面板key索引获取信息面板对应的数组
	 */
	public static short[] getInfoPanelData(String panelName) {
		int index = indexOfInfoPanel(panelName);
		// An unknown panel gets a fresh zero record, so changes to it are not kept.
		return index >= 0 ? infoPanelData[index] : //找到
			new short[] {0, 0, 0, 0, 0, 0, 0, 0 };
	}

	/**
	 * 移除一个信息面板
	 */
	public static void removeInfoPanel(String panelName) {
		int index = indexOfInfoPanel(panelName);
		if (index >= 0) {
			// Only the id and data are dropped; the slot's drag trackers keep their last values.
			infoPanelIds[index] = null;
			infoPanelData[index] = null;
		}
	}

	/**
	 * 设置信息面板位置
	 * @param panelName 信息面板字符串key
	 * @param infoPanelLen 显示位置
	 * @param infoPanelTextHeight 内容总高度
	 */
	public static void setInfoPanelRange(String panelName, int infoPanelLen,
			int infoPanelTextHeight) {
		int index = indexOfInfoPanel(panelName);
		if (index >= 0) {
			// Slot 7 is the content height that updateInfoPanel and scrollInfoPanel compare with
			// the visible height in slot 3.
			infoPanelData[index][6] = (short)infoPanelLen;
			infoPanelData[index][7] = (short)infoPanelTextHeight;
		}
	}

	/**
	 * Forwards to updateGroup and returns its clicked button index or -1; the other one-line
	 * methods below forward the same way under other names.
	 */
	public static int handleGroupTouch(String groupName) {
		return updateGroup(groupName);
	}

	public static void placeItem(String groupName, String buttonName, int x, int y) {
		addGroupItem(groupName, buttonName, x, y);
	}

	public static int getItemX(String groupName, String buttonName) {
		return getGroupItemX(groupName, buttonName);
	}

	public static int getItemY(String groupName, String buttonName) {
		return getGroupItemY(groupName, buttonName);
	}

	// The item count of a group, made (empty) when missing: its callers fill an empty group next.
	public static int getGroupSize(String groupName) {
		addGroup(groupName);
		return getGroupItemCount(groupName);
	}

	public static void drawList(String groupName) {
		drawGroup(groupName);
	}

	public static int getClickedIndex(String groupName) {
		return updateGroup(groupName);
	}

	public static String getItemName(String groupName, int index) {
		return getGroupItem(groupName, index);
	}

	public static void addButton(String groupName, String buttonName, int x, int y) {
		addGroupItem(groupName, buttonName, x, y);
	}

	/**
	 * Forwards to addGroup: 0 when the group was added, 2 when the name already exists.
	 */
	public static int createGroup(String groupName, boolean clearRecords) {
		return addGroup(groupName);
	}

	// Empties the group and keeps it (making it when missing), so the buttons added next land in it.
	public static void clearButtons(String groupName) {
		removeGroup(groupName, true);
		addGroup(groupName);
	}

	public static void draw(String groupName) {
		drawGroup(groupName);
	}

	public static int getButtonX(String groupName, String buttonName) {
		return getGroupItemX(groupName, buttonName);
	}

	public static int getButtonY(String groupName, String buttonName) {
		return getGroupItemY(groupName, buttonName);
	}

	public static int getItemCount(String groupName) {
		return getGroupItemCount(groupName);
	}

	public static void addItem(String groupName, String buttonName, int x, int y) {
		addGroupItem(groupName, buttonName, x, y);
	}

	public static int addTabPanel(String groupName) {
		return addGroup(groupName);
	}

	public static void clearGroups() {
		clearAll();
	}

	/** Places a button of a group at (x, y): the layouts add it the first time and move it after. */
	public static void drawEntry(String groupName, String buttonName, int x, int y) {
		// An existing button is moved, so calling this every frame keeps one entry per name
		// instead of adding duplicates.
		int groupIndex = indexOfGroup(groupName);
		if (groupIndex >= 0 && groupItems[groupIndex] != null && BaseUtil.isConstain(buttonName, groupItems[groupIndex]) >= 0) {
			setGroupItemPosition(groupName, buttonName, x, y);
		} else {
			addGroupItem(groupName, buttonName, x, y);
		}
	}

	public static int openGroup(String groupName, boolean clearRecords) {
		return addGroup(groupName);
	}

	public static int pollButton(String groupName) {
		return updateGroup(groupName);
	}

	public static void removeTabPanel(String groupName, boolean flagClearStrRecords) {
		removeGroup(groupName, flagClearStrRecords);
	}

	public static void add(String groupName, String buttonName, int x, int y) {
		addGroupItem(groupName, buttonName, x, y);
	}

	public static void drawButton(String groupName, String buttonName) {
		drawGroupItem(groupName, buttonName);
	}

	public static int create(String groupName) {
		return addGroup(groupName);
	}

	public static int createGroup(String groupName) {
		return addGroup(groupName);
	}

	// Removes the group together with its buttons.
	public static void removeGroup(String groupName) {
		removeGroup(groupName, true);
	}

	public static void remove(String groupName, boolean flagClearStrRecords) {
		removeGroup(groupName, flagClearStrRecords);
	}

	/**
	 * This overload removes a button group through removeGroup; it does not reset the selection
	 * fields the way reset() does.
	 */
	public static void reset(String groupName, boolean flagClearStrRecords) {
		removeGroup(groupName, flagClearStrRecords);
	}

	/**
	 * This overload acts on button groups through removeGroup, not on info panels.
	 */
	public static void removeInfoPanel(String groupName, boolean flagClearStrRecords) {
		removeGroup(groupName, flagClearStrRecords);
	}

	public static int getCount(String groupName) {
		return getGroupItemCount(groupName);
	}

	public static int getPanelState(String panelName) {
		return updateInfoPanel(panelName);
	}

	public static int handleScroll(String panelName) {
		return updateInfoPanel(panelName);
	}

	public static int poll(String groupName) {
		return updateGroup(groupName);
	}

	public static void resetPanel(String panelName) {
		removeInfoPanel(panelName);
	}

	public static void setContentSize(String panelName, int infoPanelLen, int infoPanelTextHeight) {
		setInfoPanelRange(panelName, infoPanelLen, infoPanelTextHeight);
	}

	public static int buttonCount(String groupName) {
		return getGroupItemCount(groupName);
	}

	public static void clearGroup(String groupName) {
		removeGroup(groupName, true);
	}

	public static int create(String groupName, boolean clearRecords) {
		return addGroup(groupName);
	}

	public static int createLayer(String groupName, boolean clearRecords) {
		return addGroup(groupName);
	}

	public static int findLayer(String groupName) {
		// Shifts the index by one, so 0 means the group is missing and the first slot gives 1.
		return indexOfGroup(groupName) + 1;
	}

	public static int getCloseState(String groupName) {
		return updateGroup(groupName);
	}

	/**
	 * Returns the stored action of the selected button (0, 1 or 2 as set by updateGroup).
	 */
	public static int getMode() {
		return getSelectedAction();
	}

	public static short[] getPanelBounds(String panelName) {
		return getInfoPanelData(panelName);
	}

	public static int init(String groupName, boolean clearRecords) {
		return addGroup(groupName);
	}

	public static void placeButton(String groupName, String buttonName, int x, int y) {
		addGroupItem(groupName, buttonName, x, y);
	}

	public static int pollCommand(String groupName) {
		return updateGroup(groupName);
	}

	public static void readOverlayList(String stream) {
		readActivityList(stream);
	}

	public static void readOverlayState(String stream) {
		readActivityRecord(stream);
	}

	public static void setPanelSize(String panelName, int infoPanelLen, int infoPanelTextHeight) {
		setInfoPanelRange(panelName, infoPanelLen, infoPanelTextHeight);
	}

	public static int updateList(String panelName) {
		return updateInfoPanel(panelName);
	}

	/**
	 * Sets x, y, w and h of an info panel, adding the panel when it is not there yet.
	 */
	public static void setPanelRect(String panelName, short[] rect) {
		// Only x, y, w and h are copied, so an existing panel keeps its scroll offset and content
		// height.
		int index = indexOfInfoPanel(panelName);
		if (index < 0) {
			addInfoPanel(panelName, rect);
			return;
		}
		for (int i = 0; i < 4 && i < rect.length; i++) {
			infoPanelData[index][i] = rect[i];
		}
	}

	public static void drawCommands(String groupName) {
		drawGroup(groupName);
	}

	public static boolean drawScrollBar(String panelName, int x, int y, int scrollLen) {
		return scrollInfoPanel(panelName, x, y, scrollLen);
	}

	public static short[][] getPositions(String groupName) {
		return getGroupPositions(groupName);
	}

	public static int handleGroupInput(String groupName) {
		return updateGroup(groupName);
	}

	public static int open(String groupName, boolean clearRecords) {
		return addGroup(groupName);
	}

	public static void place(String groupName, String buttonName, int x, int y) {
		addGroupItem(groupName, buttonName, x, y);
	}

	public static int refresh(String groupName) {
		return updateGroup(groupName);
	}

	// true runs the panel's scroll input for this frame; false puts its scroll back to the top.
	public static void setInfoPanelActive(String panelName, boolean active) {
		int index = indexOfInfoPanel(panelName);
		if (index < 0) {
			return;
		}
		if (active) {
			updateInfoPanel(panelName);
		} else {
			infoPanelData[index][5] = 0;
		}
	}

	public static boolean drawScrollText(String key, String text, int x, int y, int width, boolean flagTouch, int textColor) {
		return updateScrollText(key, text, x, y, width, flagTouch, textColor);
	}

	public static int size(String groupName) {
		return getGroupItemCount(groupName);
	}

	public static int touchState;

	public static int getX(String groupName, String buttonName) {
		return getGroupItemX(groupName, buttonName);
	}

	public static int getY(String groupName, String buttonName) {
		return getGroupItemY(groupName, buttonName);
	}

	public static int buttonX(String groupName, String buttonName) {
		return getGroupItemX(groupName, buttonName);
	}

	public static int buttonY(String groupName, String buttonName) {
		return getGroupItemY(groupName, buttonName);
	}

	public static short[][] getRects(String groupName) {
		return getGroupPositions(groupName);
	}

	public static short[][] getButtonRects(String groupName) {
		return getGroupPositions(groupName);
	}

	public static short[][] getButtonSizes(String groupName) {
		return getGroupSizes(groupName);
	}

	public static int getButtonCount(String groupName) {
		return getGroupItemCount(groupName);
	}

	public static int handleInput(String groupName) {
		return updateGroup(groupName);
	}

	public static int pressedIndex(String groupName) {
		return updateGroup(groupName);
	}

	public static int getSelected(String groupName) {
		return updateGroup(groupName);
	}

	public static int load(String groupName) {
		return addGroup(groupName);
	}

	// Empties the group and keeps it, as its callers place their buttons in it next.
	public static void clear(String groupName) {
		clearButtons(groupName);
	}

	public static void clear(String groupName, boolean flagClearStrRecords) {
		removeGroup(groupName, flagClearStrRecords);
	}

	public static short[] getScrollInfo(String panelName) {
		return getInfoPanelData(panelName);
	}

	public static int getTouchState() {
		return getSelectedAction();
	}

	// Runs the group's touch for this frame; the result is the pressed button name followed by the
	// action digit (2 when released on it, 0 otherwise), "" when no button of the group is touched.
	public static String update(String groupName, int keysType) {
		int index = updateGroup(groupName);
		if (index >= 0) {
			return getGroupItem(groupName, index) + "2";
		}
		// Both hover and a press not yet released leave selectedIndex set, so either gives the "0"
		// form: hovering "ok" gives "ok0" and releasing on it gives "ok2".
		if (selectedGroup != null && selectedGroup.equals(groupName) && selectedIndex >= 0) {
			return getGroupItem(groupName, selectedIndex) + "0";
		}
		return "";
	}

	// Marks button index of the group as the selected one.
	public static void select(String groupName, int index) {
		// Only the group and index change; selectedAction keeps its value, and drawGroup draws the
		// button with it.
		selectedGroup = pressedGroup = touchedListKey = focusGroup = groupName;
		selectedIndex = pressedIndex = touchedIndex = focusIndex = index;
	}

	public static boolean drawMarquee(String key, String text, int x, int y, int width, boolean flagTouch, int textColor) {
		return updateScrollText(key, text, x, y, width, flagTouch, textColor);
	}

	public static void remove(String groupName) {
		removeGroup(groupName, true);
	}

	public static void setItemPos(String groupName, String buttonName, int x, int y) {
		setGroupItemPosition(groupName, buttonName, x, y);
	}
}
