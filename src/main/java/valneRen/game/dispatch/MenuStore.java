/*
 * Keeps up to 30 named menus in static parallel arrays, and lays out, draws and drives them from
 * key and touch input. A menu is either sequential, with items stacked vertically and centred
 * inside a stored x,y,w,h range, or free, with each item at its own stored coordinate. Callers add
 * a menu and fill it with items. Each frame they call update to move the selection and read the
 * chosen action, and drawMenu or drawItem to paint items through GameUi2; removeMenu ends one menu
 * and release drops them all. Menus are addressed only by name, and most short methods at the end
 * forward to these core calls under other names.
 */
package valneRen.game.dispatch;

import valneRen.game.GameUi2;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.TipDialog;

public class MenuStore {
	/**
	 * All seven arrays are parallel: slot i of each belongs to the menu named menuNames[i], and a
	 * null name marks a slot the next addMenu or addFreeMenu may take.
	 */
	public static byte[] slotKinds;	// 菜单类型组，为0顺序排列，为1自由排列
	public static String[] menuNames;	// 对应菜单名句柄组
	/**
	 * Each inner array holds 30 items and is made by the first addItem or addPositionedItem; items
	 * fill from index 0 upward, so the first null ends the list for countItems.
	 */
	public static String[][] entries;	// 菜单中项目名句柄组
	/**
	 * A byte per menu; removeMenu resets it to 0, while setSelectedIndex and enable(false) can
	 * store -1 or any other value, which update then answers with an empty string.
	 */
	public static byte[] selectedIndex;	// 菜单所在选项索引
	/**
	 * Only addMenu gives a slot its bounds, so free menus keep null here, and the bounds setters
	 * do nothing for them.
	 */
	public static short[][] menuBounds;	// 顺序排列：菜单范围 x,y,w,h
	public static short[][] itemX;	// 自由排列：横坐标数组
	public static short[][] itemY;	// 自由排列：纵坐标数组
	/**
	 * Shared by every menu: update moves the selection on key 1 or 2 only when more than 150 ms
	 * have passed since this time.
	 */
	public static long lastScrollTime;	// 上次翻页时间点，阻止按键过速连发
	/** 自由排列菜单：当前激活项名称字符串 */
	public static String focusedItem = "";
	/*
	 * 
	 * 菜单的使用步骤：
	 * a.添加方案顺序排列(addMenu)  或者自由排列(addFreeMenu)
	 * b.增加项目(addItem)  或者指定坐标(addPositionedItem)
	 * c.整个菜单显示(drawMenu)  或者部分显示(drawItem)
	 * d.卸载菜单(removeMenu)
	 */
	
	/**
	 * 绘制整个菜单
	 * @param menuName		菜单组标识名
	 * @param flagSel		是否显示选中项
	 * @param flagDraw		未使用
	 */
	public static void drawMenu(String menuName, boolean flagSel, boolean flagDraw) {
		// Highlighting also needs TipDialog.keyMode, so while it is off no item is drawn selected
		// even when flagSel is true.
		boolean highlight = flagSel && TipDialog.keyMode;
		int index = indexOfMenu(menuName);
		if (index < 0) {
			return;
		}
		// Only items before the first null are drawn; with none the loops draw nothing, and the
		// spacing divides by itemsCount + 1, never by zero.
		int itemsCount = countItems(menuName);
		if (slotKinds[index] == 0) {
			/* 计算按钮分配间距 */
			int totalH = 0;
			for (int i = 0; i < itemsCount; i++) {
				totalH += GameUi2.getHeight(entries[index][i]);
			}
			// Spare height is split into itemsCount + 1 equal gaps. Example: h 200 and three items
			// 40 high leave 80, so each gap is 20 and items start at y+20, y+80 and y+140.
			int btSpaceH = (menuBounds[index][3] - totalH) / (itemsCount + 1);
			// 按钮间距小于0则为0
			if (btSpaceH < 0) {
				btSpaceH = 0;
			}
			short nowX = menuBounds[index][0];
			int nextY = menuBounds[index][1] + btSpaceH;
			short rfrcW = menuBounds[index][2];	// 参照宽度 用于字符串在菜单中央
			for (int i = 0; i < itemsCount; i++) {
				// Each item is centred in the range width: w 120 and an item 80 wide give x + 20.
				GameUi2.draw((rfrcW - GameUi2.getWidth(entries[index][i])) / 2 + nowX, nextY, entries[index][i], selectedIndex[index] == i && highlight);
				nextY += GameUi2.getHeight(entries[index][i]) + btSpaceH;
			}
		} else {
			for (int i = 0; i < itemsCount; i++) {
				// A free item lights up only if it is also focusedItem, which only a touch in
				// update sets; after keys move the selection to another item, none is highlighted.
				GameUi2.draw(itemX[index][i], itemY[index][i], entries[index][i], selectedIndex[index] == i && highlight && focusedItem.equals(entries[index][i]));
			}
		}
	}
	/**
	 * 添加顺序排列菜单包含指定名字及所占范围，并初始化该菜单缓冲区
	 * @param menuName		菜单组标识名
	 * @param x				横坐标
	 * @param y				纵坐标
	 * @param w				宽度
	 * @param h				高度
	 * @return 0成功，1缓冲区溢出，2菜单已存在
	 */
	public static int addMenu(String menuName, int x, int y, int w, int h) {
		// Builds the arrays on first use and again after release, which nulls menuNames.
		if (menuNames == null) {
			init();
		}
		// A name already in use by either kind of menu is refused with 2 and nothing changes.
		if (indexOfMenu(menuName) >= 0) {
			return 2;
		}
		// Takes the lowest free slot, so slots freed by removeMenu are reused before later ones.
		for (int i = 0; i < menuNames.length; i++) {
			if (menuNames[i] != null) {
				continue;
			}
			slotKinds[i] = 0;
			menuNames[i] = menuName;
			// A fresh array per add; the casts keep only the low 16 bits of each value.
			menuBounds[i] = new short[4];
			menuBounds[i][0] = (short)x;
			menuBounds[i][1] = (short)y;
			menuBounds[i][2] = (short)w;
			menuBounds[i][3] = (short)h;
			return 0;
		}
		BaseUtil.println("添加指令菜单缓冲区溢出！");
		return 1;
	}
	/**
	 * 释放菜单缓冲区
	 */
	public static void release() {
		// With menuNames null, every lookup returns -1, so all name-based calls do nothing until
		// the next add runs init; slotKinds is left, and init replaces it.
		menuNames = null;
		entries = null;
		menuBounds = null;
		selectedIndex = null;
		itemX = null;
		itemY = null;
	}
	/**
	 * 初始化
	 */
	public static void init() {
		// Fixed capacity of 30 menus; each menu's item arrays hold 30 more.
		slotKinds = new byte[30];
		menuNames = new String[30];
		entries = new String[30][];
		selectedIndex = new byte[30];
		menuBounds = new short[30][];
		itemX = new short[30][];
		itemY = new short[30][];
	}
	/**
	 * 查找菜单句柄引索
	 * @param menuName 目标菜单句柄名
	 * @return 目标菜单索引值，未找到菜单为-1
	 */
	public static int indexOfMenu(String menuName) {
		// Covers the time before the first add and after release.
		if (menuNames == null) {
			return -1;
		}
		for (int i = 0; i < menuNames.length; i++) {
			// A null menuName never matches, since equals is called on the stored name.
			if (menuNames[i] != null && menuNames[i].equals(menuName)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 查找菜单中第一个空闲项目引索
	 * @param menuName 目标菜单句柄名
	 * @return 菜单项索引值
	 */
	public static int indexOfFreeItem(String menuName) {
		// Returns 0 when the menu is missing, has no item array, or is full, as well as when slot
		// 0 is free, so 0 alone does not show that a slot exists.
		int menuIndex = indexOfMenu(menuName);
		if (menuIndex < 0 || entries[menuIndex] == null) {
			return 0;
		}
		for (int i = 0; i < entries[menuIndex].length; i++) {
			if (entries[menuIndex][i] == null) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * 统计菜单有多少项目具体有效(不包含空句柄)
	 * @param menuName 目标菜单句柄名
	 */
	public static int countItems(String menuName) {
		int menuIndex = indexOfMenu(menuName);
		if (menuIndex < 0) {
			return 0;
		}
		int count = 0;
		// A menu with no item array yet counts as 0 items.
		if (entries != null && entries[menuIndex] != null) {
			for (int i = 0; i < entries[menuIndex].length; i++) {
				if (entries[menuIndex][i] == null) {
					// Counting stops at the first gap, so an item after a null is never counted,
					// drawn or hit-tested.
					break;
				}
				count++;
			}
		}
		return count;
	}
	/**
	 * 指定名字菜单组句柄号禁用 并根据参数判断是否移除子句柄按钮
	 * @param menuName		菜单组标识名
	 * @param flagClrFuncSl 是否清除子句柄
	 */
	public static void removeMenu(String menuName, boolean flagClrFuncSl) {
		int index = indexOfMenu(menuName);
		if (index < 0) {
			return;
		}
		// Clearing the name frees the slot for the next add; its kind stays until that add sets
		// it.
		menuNames[index] = null;	// 清除菜单标识名
		// When flagClrFuncSl is set, each named item is also passed to GameUi2.remove.
		if (flagClrFuncSl && entries[index] != null) {
			for (int i = 0; i < entries[index].length; i++) {
				if (entries[index][i] == null) {
					continue;
				}
				GameUi2.remove(entries[index][i]);
			}
		}
		// The items go with the menu, so a later add under the same name starts empty.
		entries[index] = null;
		// itemX and itemY are left in place. addPositionedItem allocates fresh ones when it finds
		// entries null.
		menuBounds[index] = null;
		// A reused slot starts with its first item selected.
		selectedIndex[index] = 0;
	}
	/**
	 * 获取指定菜单所占范围
	 * @param menuName		菜单组标识名
	 * @return 范围数组首值为横坐标，第二位为纵坐标，第三位为宽度，第四位为高度
	 */
	public static short[] getBounds(String menuName) {
		int index = indexOfMenu(menuName);
		if (index < 0) {
			return null;
		}
		// Hands back the stored array itself, so writes to it move the menu; free menus give null
		// here.
		return menuBounds[index];
	}
	/**
	 * 获取菜单组选中项下标
	 * @param menuName		菜单组标识名
	 * @return 选中项的下标
	 */
	public static byte getSelectedIndex(String menuName) {
		int index = indexOfMenu(menuName);
		if (index < 0) {
			return -1;
		}
		return selectedIndex[index];
	}
	/**
	 * 获取菜单组项下标的项名
	 * @param menuName 菜单标识名
	 * @param itemIndex 项下标
	 * @return 菜单组项下标的项名
	 */
	public static String getItem(String menuName, int itemIndex) {
		int index = indexOfMenu(menuName);
		// A missing menu or an index outside 0..29 gives an empty string, while an index inside
		// the array but past the last item gives null.
		if (index < 0 || itemIndex < 0 || itemIndex >= entries[index].length) {
			return "";
		}
		return entries[index][itemIndex];
	}
	/**
	 * 向指定顺序排列菜单中添加子句柄名
	 * @param menuName	菜单组标识名
	 * @param menuItem	添加菜单子句柄名
	 */
	public static void addItem(String menuName, String menuItem) {
		int menuIndex = indexOfMenu(menuName);
		// Only sequential menus take items here; a free menu or unknown name is ignored without a
		// signal.
		if (menuIndex < 0 || slotKinds[menuIndex] != 0) {
			return;
		}
		if (entries[menuIndex] == null) {
			entries[menuIndex] = new String[30];
		}
		// When all 30 places are taken the item is dropped without a signal.
		for (int itemIndex = 0; itemIndex < entries[menuIndex].length; itemIndex++) {
			if (entries[menuIndex][itemIndex] == null) {
				entries[menuIndex][itemIndex] = menuItem;
				return;
			}
		}
	}
	/**
	 * 添加自由交互菜单包含指定名字，并初始化该菜单缓冲区
	 * @param menuName		菜单组标识名
	 * @return 0成功，1缓冲区溢出，2菜单已存在
	 */
	public static int addFreeMenu(String menuName) {
		if (menuNames == null) {
			init();
		}
		if (indexOfMenu(menuName) >= 0) {
			return 2;
		}
		// Same slot search and return codes as addMenu, but no bounds are made, since free items
		// carry their own coordinates.
		for (int i = 0; i < menuNames.length; i++) {
			if (menuNames[i] != null) {
				continue;
			}
			// Marks the slot free-layout for drawMenu, drawItem, update and setItemPosition.
			slotKinds[i] = 1;
			menuNames[i] = menuName;
			return 0;
		}
		BaseUtil.println("添加指令组缓冲区溢出！");
		return 1;
	}
	/**
	 * 添加自由交互菜单项目，提供菜单名、菜单项名、项目坐标
	 * @param menuName		菜单组标识名
	 * @param menuItem		菜单组项标识名
	 * @param iniX			选项初始化X轴坐标
	 * @param iniY			选项初始化Y轴坐标
	 */
	public static void addPositionedItem(String menuName, String menuItem, int iniX, int iniY) {
		// Works only on free menus; sequential ones and unknown names are ignored.
		int menuIndex = indexOfMenu(menuName);
		// 菜单类型错误返回
		if (menuIndex < 0 || slotKinds[menuIndex] != 1) {
			return;
		}
		// The three arrays are made together, keyed on entries, so a slot reused after removeMenu
		// gets fresh coordinate arrays.
		if (entries[menuIndex] == null) {
			entries[menuIndex] = new String[30];
			itemX[menuIndex] = new short[30];
			itemY[menuIndex] = new short[30];
		}
		// The item and its coordinates share one index; a full menu drops the item.
		for (int i = 0; i < entries[menuIndex].length; i++) {
			if (entries[menuIndex][i] != null) {
				continue;
			}
			entries[menuIndex][i] = menuItem;
			itemX[menuIndex][i] = (short)iniX;
			itemY[menuIndex][i] = (short)iniY;
			return;
		}
	}
	/**
	 * 替换老名字至新名字 通用
	 * @param menuName		菜单组标识名
	 * @param oldName		老名字
	 * @param newName		新名字
	 */
	public static void replaceItem(String menuName, String oldName, String newName) {
		int menuIndex = indexOfMenu(menuName);
		if (menuIndex < 0) {
			return;
		}
		// Only the first item equal to oldName is renamed; later duplicates keep their names.
		for (int itemIndex = 0; itemIndex < entries[menuIndex].length; itemIndex++) {
			if (entries[menuIndex][itemIndex] == null) {
				continue;
			}
			if (entries[menuIndex][itemIndex].equals(oldName)) {
				entries[menuIndex][itemIndex] = newName;
				return;
			}
		}
	}
	/**
	 * 绘制指定名字的菜单项
	 * @param menuName		菜单组标识名
	 * @param item			项目名字
	 * @param flagSel		是否选中，true选中，false未选中
	 * @param flagDraw		未使用
	 */
	public static void drawItem(String menuName, String item, boolean flagSel, boolean flagDraw) {
		int index = indexOfMenu(menuName);
		if (index < 0) {
			return;
		}
		int itemsCount = countItems(menuName);
		if (slotKinds[index] == 0) {
			/* 计算按钮分配间距 */
			int totalH = 0;
			for (int i = 0; i < itemsCount; i++) {
				totalH += GameUi2.getHeight(entries[index][i]);
			}
			// drawItem reserves 10 px more and does not clamp negative gaps. Example: h 200 and
			// three items 40 high give (200-120-10)/4 = 17, the first item at y+22, then y+79 and
			// y+136, not the positions drawMenu uses.
			int btSpaceH = (menuBounds[index][3] - totalH - 10) / (itemsCount + 1);
			/* 顺序排列菜单坐标分配 */
			short nowX = menuBounds[index][0];
			int nextY = menuBounds[index][1]+btSpaceH+5;	// 首按钮纵坐标加5px
			short rfrcW = menuBounds[index][2];	// 参照宽度 用于字符串在菜单中央
			/* 按钮遍历 */
			for (int i = 0; i < itemsCount; i++) {
				// Items before the match only advance nextY; only the matching item is drawn, with
				// flagSel as given.
				if (entries[index][i].equals(item)) {
					GameUi2.draw(nowX+(rfrcW-GameUi2.getWidth(entries[index][i]))/2, nextY, entries[index][i], flagSel);
					return;
				} else {
					nextY += GameUi2.getHeight(entries[index][i])+btSpaceH;
				}
			}
		} else {
			// Free items are found by name and drawn at their stored x and y.
			for (int i = 0; i < itemsCount; i++) {
				if (entries[index][i].equals(item)) {
					GameUi2.draw(itemX[index][i], itemY[index][i], entries[index][i], flagSel);
					return;
				}
			}
		}
	}
	/**
	 * 处理菜单的按键与触点输入，更新选中项
	 * @param menuName		菜单组标识名
	 * @param keysType		键效值 1.(1<<0)允许按键上下选择项目及确定键激活
	 * 2.(1<<1)允许根据点击区域而选择
	 * @return 选中的项目标识名与动作值拼接的字符串
	 */
	public static String update(String menuName, int keysType) {
		// Touch margins widen the hit rectangles by 8 px left and right and 4 px above and below;
		// they are 0 when getCurPatForm returns 3.
		int shitX, shitY;
		if (BaseExt.getCurPatForm() != 3 
				&& BaseExt.getCurPatForm() != 3) {
			shitX = 8;	// 触点激活时X轴尺范围
			shitY = 4;	// 触点激活时Y轴尺范围
		} else {
			shitX = 0;
			shitY = 0;
		}
		// Read once per call and compared with lastScrollTime for the key repeat throttle.
		long curTime = PageMain.getCurTime();
		BaseInput.getPointX();
		int index = indexOfMenu(menuName);
		if (index < 0) {
			return "";
		}
		// A menu with no items yields an empty string and leaves its selection as it is.
		if (entries[index] == null) {
			return "";
		}
		int itemsCount = countItems(menuName);
		int sltIndex = selectedIndex[index];
		// A nonzero touch state skips all key and touch reading, and that value is put straight
		// into the result.
		int keys = TipDialog.getTouchState();
		// 非0时不处理按键与触点
		if (keys == 0) {
			// The branches form one chain, so at most one action is taken per call: key 65536
			// first, then key 1, then key 2, then touch.
			if ((keysType & (1<<0)) == (1<<0) && BaseInput.isSingleKeyPressed(65536)) {
				BaseInput.clearState();
				keys = 2;
			} else if ((keysType & (1<<0)) == (1<<0) && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
				// A held key repeats at most once per 150 ms; calls inside that window change
				// nothing.
				if (curTime - lastScrollTime > 150) {
					lastScrollTime = curTime;
					--sltIndex;
					if (sltIndex < 0) {
						sltIndex = itemsCount - 1;
					}
					if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
						BaseInput.clearState();
					}
				}
			} else if ((keysType & (1<<0)) == (1<<0) && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
				if (curTime - lastScrollTime > 150) {
					lastScrollTime = curTime;
					++sltIndex;
					if (sltIndex >= itemsCount) {
						sltIndex = 0;
					}
					// Only a single press clears input state here, while a held key 2 leaves it
					// set.
					if (BaseInput.isSingleKeyPressed(2)) {
						BaseInput.clearState();
					}
				}
			} else if ((keysType & (1<<1)) == (1<<1)) {
				// Touch is tested only when bit 1 is set and no enabled key branch fired in this
				// call.
				if (slotKinds[index] == 0) {
					/* 顺序排列菜单 */
					/* 计算按钮分配间距 */
					int totalH = 0;
					for (int i = 0; i < itemsCount; i++) {
						totalH += GameUi2.getHeight(entries[index][i]);
					}
					// Uses the same gaps as drawMenu, so hit rectangles follow the drawn
					// positions.
					int btSpaceH = (menuBounds[index][3] - totalH) / (itemsCount + 1); // 按钮之间等间距排列
					// 按钮间距小于0则为0
					if (btSpaceH < 0) {
						btSpaceH = 0;
					}
					short nextX = menuBounds[index][0];
					int nextY = menuBounds[index][1]+btSpaceH;
					short rfrcW = menuBounds[index][2]; // 参照宽度 用于字符串在菜单中央
					for (int i = 0; i < itemsCount; i++) {
						int sltX, sltY, sltW, sltH;
						sltH = GameUi2.getHeight(entries[index][i]);
						// The hit rectangle starts at the item's centred x and is the full range
						// width wide.
						sltX = nextX+(rfrcW-GameUi2.getWidth(entries[index][i]))/2;
						sltY = nextY;
						sltW = rfrcW;
						if (BaseInput.isPointerAction(1, sltX, sltY, sltW, sltH)) {
							// Hands TipDialog the row, padded by the margins and aligned to the
							// range's left edge; the first item hit wins.
							TipDialog.beginTouch(nextX-shitX, nextY-shitY, shitX*2+rfrcW, shitY*2+sltH);
							sltIndex = i;
							keys = 1;
							break;
						}
						nextY += sltH + btSpaceH;
					}
				} else {
					/* 自由排列菜单 */
					for (int i = 0; i < itemsCount; i++) {
						int sltW, sltH;
						// Free items are hit-tested on their own size plus twice the margins.
						sltW = GameUi2.getWidth(entries[index][i]) + shitX * 2;
						sltH = GameUi2.getHeight(entries[index][i]) + shitY * 2;
						if (BaseInput.isPointerAction(1, itemX[index][i]-shitX, itemY[index][i]-shitY, sltW, sltH)) {
							TipDialog.beginTouch(itemX[index][i]-shitX, itemY[index][i]-shitY, GameUi2.getWidth(entries[index][i])+shitX*2, GameUi2.getHeight(entries[index][i])+shitY*2);
							sltIndex = i;
							// Records the touched item and menu so drawMenu can highlight it and
							// other code can read activeGroup.
							focusedItem = entries[index][i];
							keys = 1;
							activeGroup = menuName;
							activeMode = keys;
							break;
						}
					}
				}
			}
		}
		// After a key 65536 press the input state is cleared once more before returning.
		if (keys == 2) {
			BaseInput.clearState();
		}
		
		// 设定当前项目被选中索引
		selectedIndex[index] = (byte)sltIndex;
		// The selection is stored before this check, so an out-of-range value stays saved while
		// the call returns an empty string.
		if (sltIndex < 0 || sltIndex >= itemsCount) {
			return "";
		}
		// The result joins the item name and the action: an item named start gives start0 after a
		// plain move or no input, start1 after a touch, start2 after key 65536.
		return new StringBuilder().append(entries[index][sltIndex]).append(keys).toString();
	}
	/**
	 * 按项目名设定选中项
	 * @param menuName		菜单组标识名
	 * @param item			项目名字
	 */
	public static void selectItem(String menuName, String item) {
		int index = indexOfMenu(menuName);
		if (index < 0) {
			return;
		}
		/* 根据指定名字字符串检查被选中索引 */
		for (int i = 0; i < entries[index].length; i++) {
			// Gaps are skipped, so any named item in the array can be selected.
			if (entries[index][i] == null) {
				continue;
			}
			if (entries[index][i].equals(item)) {
				// Selects the first item equal to the name; an unknown name leaves the selection
				// unchanged.
				selectedIndex[index] = (byte)i;
				return;
			}
		}
	}
	/**
	 * 按下标设定选中项
	 * @param menuName		菜单组标识名
	 * @param indexNum		选中项目的下标
	 */
	public static void setSelectedIndex(String menuName, int indexNum) {
		int menuIndex = indexOfMenu(menuName);
		if (menuIndex < 0) {
			return;
		}
		// No range check: the value is cast to a byte, and update later returns an empty string
		// for anything outside the item count.
		selectedIndex[menuIndex] = (byte)indexNum;
	}
	/**
	 * 获取自由排列菜单组中指定项目的横坐标
	 * @param menuName		菜单组标识名
	 * @param item			项目名
	 * @return 项目横坐标，未找到为-1
	 */
	public static int getItemX(String menuName, String item) {
		int menuIndex = indexOfMenu(menuName);
		if (menuIndex < 0) {
			return -1;
		}
		/* 根据项目名查找索引 */
		for (int itemIndex = 0; itemIndex < entries[menuIndex].length; itemIndex++) {
			// Unnamed places are skipped while searching by name.
			if (entries[menuIndex][itemIndex] == null) {
				continue;
			}
			if (entries[menuIndex][itemIndex].equals(item)) {
				// Answers with the stored coordinate, so a real x of -1 looks like the not-found
				// result.
				return itemX[menuIndex][itemIndex];
			}
		}
		return -1;
	}
	/**
	 * 获取自由排列菜单组中指定项目的纵坐标
	 * @param menuName		菜单组标识名
	 * @param item			项目名
	 * @return 项目纵坐标，未找到为-1
	 */
	public static int getItemY(String menuName, String item) {
		int menuIndex = indexOfMenu(menuName);
		if (menuIndex < 0) {
			return -1;
		}
		/* 根据项目名查找索引 */
		for (int itemIndex = 0; itemIndex < entries[menuIndex].length; itemIndex++) {
			if (entries[menuIndex][itemIndex] == null) {
				continue;
			}
			if (entries[menuIndex][itemIndex].equals(item)) {
				// Same search as getItemX, reading the y array.
				return itemY[menuIndex][itemIndex];
			}
		}
		return -1;
	}
	/**
	 * 设定自由排列菜单组句柄号的项目中，项目句柄名所在的组坐标
	 * @param menuName		菜单组标识名
	 * @param item			项目名
	 * @param x				选项初始横坐标
	 * @param y				选项初始纵坐标
	 */
	public static void setItemPosition(String menuName, String item, int x, int y) {
		int menuIndex = indexOfMenu(menuName);
		if (menuIndex < 0) {
			return;
		}
		// Only free menus have coordinate arrays to write.
		if (slotKinds[menuIndex] != 1) {
			// 菜单类型错误返回
			return;
		}
		/* 根据项目名查找索引 */
		for (int i = 0; i < entries[menuIndex].length; i++) {
			if (entries[menuIndex][i] == null) {
				continue;
			}
			// Called on item, so item must not be null; only the first match moves.
			if (item.equals(entries[menuIndex][i])) {
				itemX[menuIndex][i] = (short)x;
				itemY[menuIndex][i] = (short)y;
				return;
			}
		}
	}

	public static int selected(String menuName) {
		return getSelectedIndex(menuName);
	}

	public static void reset(String menuName, boolean flagClrFuncSl) {
		removeMenu(menuName, flagClrFuncSl);
	}

	public static void place(String menuName, String menuItem, int x, int y) {
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static void draw(String menuName, boolean flagSel, boolean flagDraw) {
		drawMenu(menuName, flagSel, flagDraw);
	}

	public static String handleInput(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static void select(String menuName, int indexNum) {
		setSelectedIndex(menuName, indexNum);
	}

	public static void addButton(String menuName, String menuItem, int x, int y) {
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static void close(String menuName, boolean flagClrFuncSl) {
		removeMenu(menuName, flagClrFuncSl);
	}

	// The free menu made when missing: 0 once made (its callers, after a reset, place their buttons then), 2 when it is there.
	public static int placedCount(String menuName) {
		// Returns addFreeMenu's code, which is 1 when all 30 slots are taken.
		return addFreeMenu(menuName);
	}

	public static void placeButton(String menuName, String menuItem, int x, int y) {
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static void drawEntry(String menuName, String menuItem, int x, int y) {
		// Registers a positioned item in a free menu; nothing is drawn here.
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static int buttonCount(String menuName) {
		return countItems(menuName);
	}

	public static int create(String menuName) {
		return addFreeMenu(menuName);
	}

	public static int getItemCount(String menuName) {
		return countItems(menuName);
	}

	public static int getFocusButton(String menuName) {
		return getSelectedIndex(menuName);
	}

	public static void clear(String menuName, boolean flagClrFuncSl) {
		removeMenu(menuName, flagClrFuncSl);
	}

	public static void clearAll() {
		release();
	}

	public static int getFocusIndex(String menuName) {
		return getSelectedIndex(menuName);
	}

	public static String pollEvent(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static String pollMenu(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static void resetMenu(String menuName, boolean flagClrFuncSl) {
		removeMenu(menuName, flagClrFuncSl);
	}

	public static void addMenuItem(String menuName, String menuItem) {
		addItem(menuName, menuItem);
	}

	public static short[] bounds(String menuName) {
		return getBounds(menuName);
	}

	public static int count(String menuName) {
		return countItems(menuName);
	}

	public static void reset() {
		release();
	}

	public static int getChosenIndex(String menuName) {
		return getSelectedIndex(menuName);
	}

	public static byte getSelected(String menuName) {
		return getSelectedIndex(menuName);
	}

	public static void move(String menuName, String menuItem, int x, int y) {
		setItemPosition(menuName, menuItem, x, y);
	}

	public static void paint(String menuName, boolean flagSel, boolean flagDraw) {
		drawMenu(menuName, flagSel, flagDraw);
	}

	public static void setFocusButton(String menuName, int indexNum) {
		setSelectedIndex(menuName, indexNum);
	}

	/**
	 * Removing first frees the old slot, so the result is 0 unless the name was absent and all 30
	 * slots are full (1); the new menu starts with selection 0.
	 */
	public static int createMenu(String menuName, boolean free) {
		// a menu of the same name (the last dialog's commands) is dropped first, its buttons too when free is set
		removeMenu(menuName, free);
		return addFreeMenu(menuName);
	}

	public static int getCount(String menuName) {
		return countItems(menuName);
	}

	public static int getFocus(String menuName) {
		return getSelectedIndex(menuName);
	}

	public static void moveItem(String menuName, String menuItem, int x, int y) {
		setItemPosition(menuName, menuItem, x, y);
	}

	public static String poll(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static String pollAction(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static void releaseAll() {
		release();
	}

	public static void selectByName(String menuName, String menuItem) {
		selectItem(menuName, menuItem);
	}

	public static void setClosed(String menuName, boolean flagClrFuncSl) {
		removeMenu(menuName, flagClrFuncSl);
	}

	public static void setFocus(String menuName, int indexNum) {
		setSelectedIndex(menuName, indexNum);
	}

	public static void setSelected(String menuName, int indexNum) {
		setSelectedIndex(menuName, indexNum);
	}

	public static int activate(String menuName) {
		return addFreeMenu(menuName);
	}

	public static int addMenuAt(String menuName, int x, int y, int w, int h) {
		return addMenu(menuName, x, y, w, h);
	}

	public static int buttonX(String menuName, String menuItem) {
		return getItemX(menuName, menuItem);
	}

	public static void clear() {
		release();
	}

	public static int countButtons(String menuName) {
		return countItems(menuName);
	}

	public static int create(String menuName, int x, int y, int w, int h) {
		return addMenu(menuName, x, y, w, h);
	}

	public static void drawTitle(String menuName, String menuItem, int x, int y) {
		// Adds a positioned item to a free menu; nothing is drawn here.
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static String getAction(String menuName) {
		// keysType 3 sets both bits, so keys and touch are both read.
		return update(menuName, 3);
	}

	public static int getButtonCount(String menuName) {
		return countItems(menuName);
	}

	public static String getCommand(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static int getIndex(String menuName) {
		return getSelectedIndex(menuName);
	}

	public static String getItemText(String menuName, int itemIndex) {
		return getItem(menuName, itemIndex);
	}

	// As placedCount.
	public static int getPlacedCount(String menuName) {
		return addFreeMenu(menuName);
	}

	public static short[] getRect(String menuName) {
		return getBounds(menuName);
	}

	public static String handleEvent(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static int indexOf(String menuName) {
		return indexOfMenu(menuName);
	}

	public static int initMenu(String menuName, boolean free) {
		// The free flag is not read; this always adds a free menu.
		return addFreeMenu(menuName);
	}

	public static int itemX(String menuName, String menuItem) {
		return getItemX(menuName, menuItem);
	}

	public static int itemY(String menuName, String menuItem) {
		return getItemY(menuName, menuItem);
	}

	public static String pollKey(String menuName, int keysType) {
		return update(menuName, keysType);
	}

	public static void setIndex(String menuName, int indexNum) {
		setSelectedIndex(menuName, indexNum);
	}

	public static void showText(String menuName, boolean flagSel, boolean flagDraw) {
		drawMenu(menuName, flagSel, flagDraw);
	}

	// Width and height of a sequential menu's range.
	public static void setSize(String menuName, int w, int h) {
		int index = indexOfMenu(menuName);
		// Free menus have no bounds, so this changes nothing for them.
		if (index >= 0 && menuBounds[index] != null) {
			menuBounds[index][2] = (short) w;
			menuBounds[index][3] = (short) h;
		}
	}

	// 0 for a sequential menu, 1 for a free one, -1 when the menu does not exist.
	// As placedCount: ArmyPage lays a reset menu out when this makes it (0), and calls it alone to make one.
	public static int getLayoutState(String menuName) {
		// Returns addFreeMenu's code: 0 when it has just made the free menu, 1 when all slots are
		// full, 2 when a menu of that name already exists, whatever its kind.
		return addFreeMenu(menuName);
	}

	public static int getLayoutMode(String menuName) {
		return getLayoutState(menuName);
	}

	// X of a sequential menu's range.
	public static int getPosition(String menuName) {
		int index = indexOfMenu(menuName);
		// Returns 0 for a missing or free menu, the same as a real x of 0.
		return index < 0 || menuBounds[index] == null ? 0 : menuBounds[index][0];
	}

	public static void setPosition(String menuName, int x) {
		int index = indexOfMenu(menuName);
		if (index >= 0 && menuBounds[index] != null) {
			menuBounds[index][0] = (short) x;
		}
	}

	public static int getTextWidth(String text) {
		// Measures with BasePaint, not with GameUi2.getWidth, which the layout code uses.
		return BasePaint.getStringWidth(text);
	}

	public static void addItemTo(String menuName, String menuItem, int x, int y) {
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static String getButtonName(String menuName, int itemIndex) {
		return getItem(menuName, itemIndex);
	}

	public static String getItemKey(String menuName, int itemIndex) {
		return getItem(menuName, itemIndex);
	}

	public static void addItem(String menuName, String menuItem, int x, int y) {
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static int open(String menuName, int x, int y, int w, int h) {
		return addMenu(menuName, x, y, w, h);
	}

	/** The free menu last touched in update, and 1 for that touch. */
	public static String activeGroup;
	public static int activeMode;

	public static void addItemAt(String menuName, String menuItem, int x, int y) {
		addPositionedItem(menuName, menuItem, x, y);
	}

	public static void setButtonPosition(String menuName, String menuItem, int x, int y) {
		setItemPosition(menuName, menuItem, x, y);
	}

	// Sets the range of a sequential menu, adding the menu when it is not there; 0 on success, as
	// addMenu.
	public static int setRect(String menuName, int x, int y, int w, int h) {
		int index = indexOfMenu(menuName);
		// An existing sequential menu is changed in place and keeps its items and selection.
		if (index >= 0 && menuBounds[index] != null) {
			menuBounds[index][0] = (short) x;
			menuBounds[index][1] = (short) y;
			menuBounds[index][2] = (short) w;
			menuBounds[index][3] = (short) h;
			return 0;
		}
		// Otherwise a new sequential menu is added; if a free menu already has this name, addMenu
		// returns 2 and nothing changes.
		return addMenu(menuName, x, y, w, h);
	}

	public static void drawButton(String menuName, boolean flagSel, boolean flagDraw) {
		drawMenu(menuName, flagSel, flagDraw);
	}

	public static void release(String menuName, boolean flagClrFuncSl) {
		removeMenu(menuName, flagClrFuncSl);
	}

	// Closes the menu before it is laid out again.
	public static void create(String menuName, boolean flagClrFuncSl) {
		// Only removes; a later add must build the menu again.
		removeMenu(menuName, flagClrFuncSl);
	}

	public static int clear(String menuName) {
		// Adds a free menu and returns addFreeMenu's code; nothing is cleared.
		return addFreeMenu(menuName);
	}

	// true selects the first item of the menu, false clears its selection.
	public static void enable(String menuName, boolean on) {
		// With false the stored -1 matches no item, so nothing is highlighted and update returns
		// an empty string until a key moves it: key 2 goes to 0, key 1 wraps to the last item.
		setSelectedIndex(menuName, on ? 0 : -1);
	}

	public static int getMenuSize(String menuName) {
		return countItems(menuName);
	}

	public static int initGroup(String menuName) {
		return addFreeMenu(menuName);
	}

	public static void resetGroup(String menuName, boolean flagClrFuncSl) {
		removeMenu(menuName, flagClrFuncSl);
	}

	public static void press(String menuName, int indexNum) {
		setSelectedIndex(menuName, indexNum);
	}

	public static String getState(String menuName, int keysType) {
		// Forwards to update, so it reads input and may change the selection.
		return update(menuName, keysType);
	}
}
