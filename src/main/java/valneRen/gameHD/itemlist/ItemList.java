/*
 * Keeps named vertical scrolling lists in a fixed table of 50 slots held in parallel static
 * arrays; the slot index that indexOf returns selects a list's name, geometry, item heights,
 * scrollbar area, selection and disabled flag. A caller registers a list, appends item heights,
 * then calls handleInput once per frame. That call turns mouse wheel, touch drags, taps and
 * scrollbar drags into a scroll offset in itemRects[4], then applies inertia and snaps the offset
 * back into range. Layout is purely height based: each item takes its height plus a 3 px gap, so
 * offsets and content height are sums over itemSizes. Drag, press and inertia state sit in single
 * static fields that every list shares.
 */
package valneRen.gameHD.itemlist;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameUi;
import valneRen.gameHD.TipPanel;

/**
 * 列表组件管理
 */
public class ItemList {
	/**
	 * Slot table: a null name marks a free slot, and the same index addresses every parallel array
	 * below.
	 */
	public static String[] itemNames; // 列表名称
	/**
	 * Index [4] is the scroll offset in pixels from the content top, normally kept within
	 * 0..[5]-[3], though inertia can push it outside until the snap-back returns it; [5] is
	 * recomputed by addItem as the sum of each item height plus 3.
	 */
	public static short[][] itemRects; // 列表的大小、座标.<br>
										// [0]列表座标X1,[1]列表座标Y1,
										// [2]列表宽度,[3]列表高度,[4]列表内部滚动高度,[5]列表内容高度
	public static short[][] itemIcons; // 右侧滚动条区域: [0]X,[1]Y,[2]高度,[3]图片索引
	/**
	 * A 0 height marks the end of the used items, and getItemCount stops there, so an item added
	 * with height 0 is not counted.
	 */
	public static short[][] itemSizes; // 列表子项高度.<br>
									// List的子项高度列表是一个数组,不同子项需要分别存储
	public static boolean[] disabled; // 禁用时清除惯性滚动
	public static short[] selectedIndex; // List当前选中的元素索引

	/**
	 * -1 when no item is pressed; one value for all lists, set by a first move or a click and
	 * cleared on release, or when a move comes 250 or more after the press or more than 30 px from
	 * dragAnchorY.
	 */
	public static short pressedIndex = -1;// 当前是否按下了List项目以及按下了List中的哪个项目
	/**
	 * -1 means no drag; otherwise the pointer Y of the previous event, so each move scrolls by the
	 * difference since the last one.
	 */
	public static int dragStartY = -1; // 拖动菜单有关
	public static int dragAnchorY; // 拖动菜单有关
	public static long pressTime;
	public static int moveSamples; // 移动事件采样点
	public static int touchStartY; // 触摸时采样记录的Y坐标
	/**
	 * One value for all lists; clamped to plus or minus an eighth of the list height and decayed
	 * by handleInput on each frame without pointer movement.
	 */
	public static int scrollSpeed; // 惯性滚动速度

	/**
	 * 添加一个List
	 * 
	 * @param listName
	 *            - List名称
	 * @param args
	 *            - 其他参数.<br>
	 *            0:列表座标X1,1:列表座标Y1,2:列表宽度,3:列表实际高度,4:列表滚动条当前高度,5:列表内容实际高度
	 * @return 0:添加成功... 1:缓冲区已满... 2:列表已经存在...
	 */
	public static int registerList(String listName, short[] args) {
		// Storage is allocated on the first registration and never grows, so at most 50 lists
		// exist at once.
		if (itemNames == null) {
			itemNames = new String[50];
			itemRects = new short[50][];
			itemIcons = new short[50][];
			itemSizes = new short[50][];
			selectedIndex = new short[50];
			disabled = new boolean[50];
		}

		// Duplicate names are rejected before any slot is taken, and the existing list is left
		// untouched.
		for (int index = 0; index < itemNames.length; index++) {
			if (itemNames[index] != null && itemNames[index].equals(listName)) { // 组件已经存在,重复创建组件
				return 2;
			}
		}

		for (int index = 0; index < itemNames.length; index++) {
			if (itemNames[index] == null) {

				itemNames[index] = listName;

				// Always six entries; args shorter than six leave the rest at 0.
				itemRects[index] = new short[6];
				for (int i = 0; i < args.length; i++) {
					itemRects[index][i] = args[i];
				}

				disabled[index] = false;

				// The scrollbar area sits just right of the list (x = X1 + width, same Y and
				// height, image index 0); setRect does not recompute it later.
				itemIcons[index] = new short[] { (short) (itemRects[index][0] + itemRects[index][2]), itemRects[index][1], itemRects[index][3], 0 };

				// scrollSpeed is shared, so registering any list stops inertia on every list.
				scrollSpeed = 0;

				return 0;
			}
		}

		BaseUtil.println("添加列表缓冲区溢出！");
		return 1;
	}

	/**
	 * 清除当前List项目清除所有数据
	 * 
	 * @param listName
	 *            - 列表名称
	 */
	public static void removeList(String listName) {
		// The slot becomes free for registerList; unknown names are ignored.
		int id = indexOf(listName);
		if (id >= 0) {
			itemNames[id] = null;
			disabled[id] = false;
			itemRects[id] = null;
			itemSizes[id] = null;
			itemIcons[id] = null;
			selectedIndex[id] = 0;
		}
	}

	/**
	 * 在当前List最后添加一个List子项
	 * 
	 * @param listName
	 *            - List名称
	 * @param itemSize
	 *            - 子项高度
	 */
	public static void addItem(String listName, int itemSize) {
		int id = indexOf(listName);
		if (id >= 0) {
			if (itemSizes[id] == null) {
				// Created on the first item; when every entry is in use, the array is copied into
				// one that is 20 entries longer.
				itemSizes[id] = new short[200]; // 不大可能超过200
			}

			int fromPixel = 0; // 在当前元素上方的元素高度
			boolean newOne = false; // 是否创建新的元素
			// Walks to the first 0 entry, summing each height plus the 3 px gap, and the 3 is also
			// added for the free slot itself: with heights 40 and 30, adding 20 gives 43+33+3+20 =
			// 99, every height plus 3.
			for (int i = 0; i < itemSizes[id].length; i++) { // 找到空闲的位置放置新的元素
				fromPixel = fromPixel + itemSizes[id][i] + 3;

				if (itemSizes[id][i] == 0) { // List中尚未被使用的空闲位置直接利用
					itemSizes[id][i] = (short) itemSize;
					fromPixel = fromPixel + itemSizes[id][i];
					newOne = true;
					break;
				}
			}

			if (!newOne) {
				short[] messageHeights = new short[itemSizes[id].length + 20];
				for (int i = 0; i < itemSizes[id].length; i++) { // 复制原有元素
					messageHeights[i] = itemSizes[id][i];
				}
				messageHeights[itemSizes[id].length] = (short) itemSize; // 新元素放在原有元素之后
				itemSizes[id] = messageHeights;
				fromPixel = fromPixel + itemSize;
			}

			// Written from the recomputed sum rather than incremented, so the stored content
			// height follows the array.
			itemRects[id][5] = (short) fromPixel; // 保存List总高度
		}
	}

	/**
	 * 删除List中所有元素
	 * 
	 * @param listName
	 *            - 需要被删除元素的列表名称
	 */
	public static void removeItem(String listName) {
		int id = indexOf(listName);
		if (id >= 0 && itemSizes[id] != null) {

			// Removes items from the last one down: each step subtracts that item's height plus 3
			// from [5], shifts later entries left and zeroes the last slot, so the list ends empty
			// but stays registered and keeps its array.
			for (int i = getItemCount(listName) - 1; i >= 0; i--) {
				id = indexOf(listName);
				// The slot is looked up again on each pass and bounds are rechecked before the
				// arrays are touched.
				if (id >= 0 && itemSizes[id] != null && i >= 0 && i < itemSizes[id].length) {

					itemRects[id][5] = (short) (itemRects[id][5] - itemSizes[id][i] - 3); // 减去相应子项内容

					for (int j = 0; j < itemSizes[id].length; j++) { // 删除相应List指令
						if (j == itemSizes[id].length - 1) {
							itemSizes[id][itemSizes[id].length - 1] = 0;
						} else if (j >= i) {
							itemSizes[id][j] = itemSizes[id][j + 1];
						}
					}

				}
			}

		}
	}

	/**
	 * 描绘列表滚动条(如果可以滚动)
	 * 
	 * @param listName
	 *            - List项目名称
	 * @param posX
	 *            - 滚动条X座标
	 * @param posY
	 *            - 滚动条Y座标
	 * @param sliderHeight
	 *            - 列表滚动条高度
	 * @return 显示了滚动条返回true,否则返回false
	 */
	public static boolean drawList(String listName, int posX, int posY, int sliderHeight) {

		int listIndex = indexOf(listName);

		// Draws only when the content height [5] exceeds the visible height [3]; the slider gets
		// the visible height, the content height and the scroll offset [4].
		if (listIndex >= 0 && itemRects[listIndex][3] < itemRects[listIndex][5]) {
			TipPanel.drawSlider(0, posX, posY, sliderHeight, itemRects[listIndex][3], itemRects[listIndex][5],
					itemRects[listIndex][4]);
			return true;
		}
		return false;
	}

	/**
	 * 禁用List项目
	 * 
	 * @param listName
	 *            - List项目的名称
	 * @param value
	 *            - true禁用
	 * @param value
	 *            - false解禁
	 */
	public static void setEnabled(String listName, boolean value) {
		int id = indexOf(listName);
		if (id >= 0) {
			disabled[id] = value;
		}
	}

	/**
	 * 执行列表组件
	 * 
	 * @param listName
	 *            - List名称
	 * @return 当前选中项目索引; 确认点选时返回索引+10000; 点击子项后松开时返回-(索引+100); -1:列表还没有被创建
	 */
	public static int handleInput(String listName) {

		long nowTime = PageMain.getCurTime();

		int itemIndex = indexOf(listName);

		if (itemIndex >= 0) {

			// Key stored in TipPanel.unusedText to mark which list owns a pending tap
			// confirmation.
			String thisItem = "ItemList" + listName;

			int selectedValue = selectedIndex[itemIndex];

			int listCount = getItemCount(listName);

			int listX = itemRects[itemIndex][0];
			// The hit area starts 3 px below the stored Y1.
			int listY = itemRects[itemIndex][1] + 3;
			int listWidth = itemRects[itemIndex][2];
			int listHeight = itemRects[itemIndex][3];
			int listPos = itemRects[itemIndex][4];
			int scrollHeight = itemRects[itemIndex][5];

			int lastUsing = 0; // 上一次的MessageBox有关设定 (0:无上一次并未有点选确认 1:还在点选确认 2:刚刚确认并传值 3:与上一次点选确认不符合)
			boolean downPointerInList;
			int relMouseY = BaseInput.getMouseY();
			int relMouseX = BaseInput.getMouseX();
			int relMouseWheel = BaseInput.getMouseWheelPos(); // 获取鼠标滚动
			// A release on an item stores this key and the time. Another list's key gives 3, and
			// less than 100 elapsed on PageMain.getCurTime gives 1; both skip input handling.
			// After that the state is cleared and 2 returns selection plus 10000: releasing on
			// item 4 returns -104 at once and later 10004.
			if (TipPanel.lastPollTime != 0 && TipPanel.unusedText != null) { // 已经点选确认过了,将上一次点选确认的值传递回去

				if (!TipPanel.unusedText.equals(thisItem)) {
					lastUsing = 3;
				} else if (PageMain.getCurTime() - TipPanel.lastPollTime < 100) {
					lastUsing = 1;
				} else {
					TipPanel.lastPollTime = 0; // 上一次的MessageBox有关设定清零
					TipPanel.unusedText = null;
					lastUsing = 2;
				}
			}

			// This wheel test uses the raw mouse position with inclusive edges, separate from the
			// touch checks below.
			downPointerInList = relMouseX >= listX && relMouseX <= listX + listWidth && relMouseY >= listY && relMouseY <= listY + listHeight;

			// 无上一次点选确认直接...
			if (lastUsing == 0) {
				if (relMouseWheel > 0 && downPointerInList) { //鼠标下滚,向上角标
					// Each wheel step moves 20 px: a wheel of 2 at offset 60 gives 20, and the
					// result is floored at 0.
					itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] - (BaseMath.abs(relMouseWheel) * 20));
					if (itemRects[itemIndex][4] < 0) {
						itemRects[itemIndex][4] = 0;
					}
				} else if (relMouseWheel < 0 && downPointerInList) { //鼠标上滚,向下角标
					// Scrolls only when the content is taller than the view; the offset is capped
					// at content minus view, e.g. content 300 and view 200 cap it at 100.
					if (itemRects[itemIndex][5] > listHeight) {
						itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] + (BaseMath.abs(relMouseWheel) * 20));

						if (itemRects[itemIndex][5] - itemRects[itemIndex][4] < listHeight) {
							itemRects[itemIndex][4] = (short) (itemRects[itemIndex][5] - listHeight);
						}
					}
				} else {
					int pointerX = BaseInput.getPointX();
					int pointerY = BaseInput.getPointY();

					if (TipPanel.isTouchIn(listX, listY, listWidth, listHeight)) {
						// 每3次采样记录一次起始Y座标
						if (touchStartY == -1 || ++moveSamples % 3 == 1) {
							touchStartY = pointerY;
						}

						if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) { // 指针移动事件
							if (dragStartY == -1) { // 首次指针移动事件,记录指针移动的开始点
								dragStartY = pointerY;
								dragAnchorY = pointerY;
								pressTime = nowTime;
								int count = 0;
								// Only rows at least partly in view are tested, with
								// BaseUtil.inField on a 2x2 box at the pointer; a row for which it
								// does not return 1 becomes pressed and selected.
								for (int i = 0; i < listCount; i++) {
									int y = count - listPos;
									if (y < listHeight) { // 仅当出现在视野以内的元素处理点击转转
										if (count + itemSizes[itemIndex][i] - listPos > 0) {
											if (BaseUtil.inField(pointerX, pointerY, 2, 2, listX, listY + y,
													listWidth, itemSizes[itemIndex][i]) != 1) {
												dragAnchorY = pointerY;
												pressedIndex = selectedIndex[itemIndex] = (short) i;
											}
										}
									}
									count = count + itemSizes[itemIndex][i] + 3;
								}
							} else {
								// Content follows the pointer: moving down 10 px lowers the offset
								// by 10, and the result is clamped to 0..content minus view, or to
								// 0 when the content is shorter.
								itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] - pointerY + dragStartY); // 实时滚动列表

								dragStartY = pointerY;

								if (itemRects[itemIndex][4] > (itemRects[itemIndex][5] - itemRects[itemIndex][3])) {
									itemRects[itemIndex][4] = (short) (itemRects[itemIndex][5] - itemRects[itemIndex][3]);
								}
								if (itemRects[itemIndex][4] < 0 || itemRects[itemIndex][5] - itemRects[itemIndex][3] < 0) {
									itemRects[itemIndex][4] = 0;
								}
							}

							// A hold of 250 or more, or a drift over 30 px from the anchor, turns
							// the press into a drag, and no tap is reported.
							if (nowTime - pressTime >= 250) {
								pressedIndex = -1;
							}
							if (BaseMath.abs(pointerY - dragAnchorY) > 30) { // 超出误差范围
								pressedIndex = -1;
							}

						} else if (pressedIndex != -1 && pointerX == -1) { // 如果点到列表子项,记录点到的列表子项,并由下一次循环处理这个值

							// Reached when an item is pressed and getPointX reports -1: records
							// the pending confirmation, resets the drag and returns -(index+100),
							// e.g. -102 for item 2.
							TipPanel.lastPollTime = PageMain.getCurTime();
							TipPanel.unusedText = thisItem;
							pressedIndex = -1;
							dragStartY = -1;
							BaseInput.clearState(); // 吸收事件
							return -(selectedIndex[itemIndex] + 100);

						} else if (BaseInput.isPointerAction(1, 0, 0, GameUi.screenW, GameUi.screenH)) { // 指针点击事件

							if (BaseInput.isPointerAction(1, listX, listY, listWidth, listHeight)) {
								dragStartY = -1;
								int count = 0;
								for (int i = 0; i < listCount; i++) {
									int itemSize = itemSizes[itemIndex][i];
									int y = count - listPos;
									if (y < listHeight && count + itemSize - listPos > 0) {
										if (BaseInput.isPointerAction(1, listX, listY + y, listWidth, itemSize)) { // 如果在焦点框中
											dragAnchorY = pointerY;
											pressedIndex = (short) (byte) i;
											selectedIndex[itemIndex] = (short) i;
											// Scrolls the clicked item into view: if it lies above
											// the view and is shorter than it, the offset becomes
											// its top; if it lies below, the offset becomes its
											// bottom minus the view height (top 300, height 40,
											// view 200 gives 140).
											int itY = getItemOffset(listName, i); // 尝试对List的位置进行修正,选定到的元素尽量在显示区域内考虑pos先...
											if (itY - listPos < 0 && itemSize < listHeight) { // 如果目标元素高度小于滚动条高度
												itemRects[itemIndex][4] = (short) (itY - getItemOffset(listName, 0));
											} else if (itY + itemSize - listPos > listHeight) { // 如果目标元素在显示区域以外
												itemRects[itemIndex][4] = (short) (itY + itemSize - listHeight);
											}
										}
									}
									count = count + itemSize + 3;
								}
							}
						} else {
							// Any other pointer state inside the list ends the drag.
							dragStartY = -1; // 清空滚动记录
						}
					} else {
						
						int scrollX = itemIcons[itemIndex][0];
						int scrollY = itemIcons[itemIndex][1];
						// 右侧滚动条
						int scrollHeight1 = itemIcons[itemIndex][2];
						// Touch zone width is the scrollbar image width, at least 20, plus 15: a
						// 12 px image gives 35.
						int picW = BaseRes.getResWidth(TipPanel.panelFrameRes[itemIcons[itemIndex][3]][2], 0);
						if (picW < 20) {
							picW = 20;
						}
						picW = picW + 5;
						picW = picW + 10;

						if (TipPanel.isTouchIn(scrollX, scrollY, picW, scrollHeight1)) {
							if (dragStartY == -1) { // 首次指针移动事件,记录指针移动的开始点
								dragStartY = pointerY;
								dragAnchorY = pointerY;
								pressTime = nowTime;
							}

							// scrollRegion returns -1 or -2 to page 1000 px up or down, otherwise
							// an absolute offset; the clamp below brings a page step back into
							// range.
							int mouseData = TipPanel.scrollRegion(0, scrollX, scrollY, scrollHeight1, listHeight, scrollHeight, listPos, dragStartY);
							dragStartY = pointerY;

							if (mouseData == -1) {
								itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] - 1000);
							} else if (mouseData == -2) {
								itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] + 1000);
							} else { // 直接滚动
								itemRects[itemIndex][4] = (short) mouseData;
							}

							// 校正List位置
							if (itemRects[itemIndex][4] > (itemRects[itemIndex][5] - itemRects[itemIndex][3])) {
								itemRects[itemIndex][4] = (short) (itemRects[itemIndex][5] - itemRects[itemIndex][3]);
							}
							if (itemRects[itemIndex][4] < 0 || itemRects[itemIndex][5] - itemRects[itemIndex][3] < 0) {
								itemRects[itemIndex][4] = 0;
							}

						}

						// When TipPanel.releaseX is non-negative, the scrollbar drag is reset.
						if (TipPanel.releaseX >= 0) { // 清空滚动记录
							dragStartY = -1;
						}
					}
				}
			}

			// 点选确认成功传递返回值
			if (lastUsing == 2) {
				BaseInput.clearState(); // 吸收事件
				// Returned once per tap, 100 or more after the -(index+100) release value, because
				// the pending state was cleared above.
				return selectedValue + 10000;
			}

			// 指针在列表内移动时计算惯性滚动速度
			if (BaseInput.isPointerAction(8, listX, listY, listWidth, listHeight)) {
				int scrollSlider;
				if (touchStartY != -1 && BaseInput.getPointY() != -1) { // 有采样起点且当前有指针座标
					// Speed is a fifth of the distance from the sample point, so a 100 px upward
					// move gives 20; with a 120 px view the cap is 15.
					scrollSlider = (touchStartY - BaseInput.getPointY()) / 5;
				} else {
					scrollSlider = 0;
				}

				scrollSpeed = scrollSlider;

				if (scrollSlider > itemRects[itemIndex][3] / 8) { //速度限制在列表高度的1/8以内
					scrollSpeed = itemRects[itemIndex][3] / 8;
				} else if (scrollSlider < -itemRects[itemIndex][3] / 8) {
					scrollSpeed = -itemRects[itemIndex][3] / 8;
				}

				TipPanel.lastPollTime = 0; // 上一次的MessageBox有关设定清零
				TipPanel.unusedText = null;
			} else if (scrollSpeed != 0) { // 偏移列表位置
				// The offset is not clamped while coasting; once the speed reaches 0, the
				// snap-back branch pulls it into range.
				itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] + scrollSpeed);
				if (scrollSpeed > 0) { // 速度逐步衰减
					// Decays by a sixth, at least 5 per frame: 15 becomes 10, then 5, then 0.
					scrollSpeed = scrollSpeed - BaseMath.max(5, scrollSpeed / 6);
					if (scrollSpeed < 0) {
						scrollSpeed = 0;
					}
				} else {
					scrollSpeed = scrollSpeed + BaseMath.max(5, -scrollSpeed / 6);
					if (scrollSpeed > 0) {
						scrollSpeed = 0;
					}
				}

			} else { // List偏移量返回到可视区域
				if (itemRects[itemIndex][4] < 0) {
					// Overscroll returns by a fifth per frame, at least 8: -50 goes to -40, -32,
					// -24, -16, -8 and 0.
					itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] + BaseMath.max(8, -itemRects[itemIndex][4] / 5));
					if (itemRects[itemIndex][4] > 0) {
						itemRects[itemIndex][4] = 0;
					}
				} else {
					// Content shorter than the view rests at offset 0.
					if (itemRects[itemIndex][5] < itemRects[itemIndex][3]) {
						itemRects[itemIndex][4] = 0;
					} else {
						if (itemRects[itemIndex][4] + itemRects[itemIndex][3] > itemRects[itemIndex][5]) {
							// A bottom overshoot of 30 moves 8 per frame, so the offset can end up
							// to 7 px inside the limit.
							itemRects[itemIndex][4] = (short) (itemRects[itemIndex][4] - BaseMath.max(8, (itemRects[itemIndex][4] + itemRects[itemIndex][3]
									- itemRects[itemIndex][5]) / 5));
						}
					}
				}
			}

			// Applied after this frame's inertia step; scrollSpeed is shared, so this stops
			// inertia for every list.
			if (disabled[itemIndex]) { // 禁用状态下,清理惯性滚动
				scrollSpeed = 0;
			}

			// Otherwise returns the current selection, which this call may have changed.
			return selectedIndex[itemIndex];
		}

		return -1;
	}

	/**
	 * 将List滚动直到最底部
	 * 
	 * @param listName
	 *            - List的名称
	 */
	public static void scrollToEnd(String listName) {
		int id = indexOf(listName);
		if (id >= 0) {
			// The offset becomes content minus view height (300 and 200 give 100); shorter content
			// stays at 0.
			itemRects[id][4] = (short) (itemRects[id][5] - itemRects[id][3]);
			if (itemRects[id][4] < 0) {
				itemRects[id][4] = 0;
			}
		}
	}

	/**
	 * Linear search over the slots; returns -1 when nothing has been registered yet or the name is
	 * absent.
	 */
	public static int indexOf(String listName) {
		if (itemNames != null) {
			for (int i = 0; i < itemNames.length; i++) {
				if (itemNames[i] != null && listName.equals(itemNames[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 为List设定当前选中项目
	 * 
	 * @param listName
	 *            - 列表名称
	 * @param itemIndex
	 *            - 要设定的项目...
	 */
	public static void setSelectedIndex(String listName, int itemIndex) {
		int id = indexOf(listName);
		if (id >= 0) {
			int size = getItemCount(listName);
			// Out-of-range indexes are ignored; a valid one also scrolls the item into view by the
			// same rule handleInput uses for clicks.
			if (itemIndex >= 0 && itemIndex < size) {
				selectedIndex[id] = (short) itemIndex;
				int itY = getItemOffset(listName, itemIndex); // 尝试对List的位置进行修正,选定到的元素尽量在显示区域内考虑pos先...
				int listHeight = itemRects[id][3];
				short listPos = itemRects[id][4];
				int itemSize = itemSizes[id][itemIndex];
				if (itY - listPos < 0 && itemSize < listHeight) { // 如果目标元素高度小于滚动条高度
					// getItemOffset of item 0 is 0, so this puts the item's top at the view top.
					itemRects[id][4] = (short) (itY - getItemOffset(listName, 0));
				} else if (itY + itemSize - listPos > listHeight) { // 如果目标元素在显示区域以外
					itemRects[id][4] = (short) (itY + itemSize - listHeight);
				}
			}
		}
	}

	/**
	 * 获取列表项目的Y偏移
	 * 
	 * @param listName
	 *            - 列表名称
	 * @param itemIndex
	 *            - 项目编号
	 * @return -1:列表项目不存在,获取索引超出范围 其他:列表项目在列表内容中的Y偏移
	 */
	public static int getItemOffset(String listName, int itemIndex) {
		int id = indexOf(listName);
		if (id >= 0) {
			short[] array = itemSizes[id];
			if (array != null) {
				int y = 0;
				// Sum of each earlier height plus 3: heights 40 and 30 give 76 for item 2. The
				// bound is the array length, not the item count, so an index past the last item
				// still gets an offset.
				for (int i = 0; i < array.length; i++) {
					if (i == itemIndex) {
						return y;
					} else {
						y = y + array[i] + 3;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 获取列表项目的个数
	 * 
	 * @param listName
	 *            - 列表名称
	 * @return 0:列表项目不存在或没有子项 其他:列表项目当前个数
	 */
	public static int getItemCount(String listName) {
		int id = indexOf(listName);
		if (id < 0) {
			return 0;
		}

		if (itemSizes[id] != null) {
			int count = 0;
			// Counts the leading non-zero heights; removeItem keeps the used ones packed at the
			// front.
			for (int i = 0; i < itemSizes[id].length; i++) {
				if (itemSizes[id][i] != 0) {
					count++;
				} else {
					break;
				}
			}
			return count;
		} else {
			return 0;
		}
	}

	/**
	 * 获取列表项目参数
	 * 
	 * @return null:列表项目不存在 其他:列表位置
	 */
	public static short[] getListRects(String listName) {
		int id = indexOf(listName);
		if (id >= 0) {
			// Returns the stored array itself, so writes through it change the list's geometry and
			// scroll offset.
			return itemRects[id];
		} else {
			return null;
		}
	}

	/**
	 * 获取列表项目参数
	 * 
	 * @return -1:列表项目不存在 其他:当前选中项目索引
	 */
	public static int getSelectedIndex(String listName) {
		int id = indexOf(listName);
		if (id >= 0) {
			return selectedIndex[id];
		} else {
			return -1;
		}
	}

	/**
	 * As the list game.dispatch.ScrollList: pointer input is read only when flags bit 2 is set;
	 * without it the current selection is returned.
	 */
	public static int handleInput(String listName, int flags) {
		// Without the flag, no scrolling, inertia or tap state is updated for that frame.
		if ((flags & 2) != 0) {
			return handleInput(listName);
		}
		return getSelectedIndex(listName);
	}

	public static int getCount(String listName) {
		return getItemCount(listName);
	}

	public static int getItemY(String listName, int itemIndex) {
		return getItemOffset(listName, itemIndex);
	}

	public static void reset(String listName) {
		// Empties the items but keeps the list registered.
		removeItem(listName);
	}

	public static void clearItems(String listName) {
		removeItem(listName);
	}

	public static short[] getRect(String listName) {
		return getListRects(listName);
	}

	public static short[] getListRect(String listName) {
		return getListRects(listName);
	}

	public static short[] getBounds(String listName) {
		return getListRects(listName);
	}

	public static void setSelected(String listName, int itemIndex) {
		setSelectedIndex(listName, itemIndex);
	}

	public static void setSelection(String listName, int itemIndex) {
		setSelectedIndex(listName, itemIndex);
	}

	// A page that creates its list again (on each opening) starts it empty.
	public static int createList(String listName) {
		// Removing first lets registerList succeed; the result is 0, or 1 when all 50 slots are
		// taken.
		removeList(listName);
		return registerList(listName, new short[6]);
	}

	// Sets x, y, w and h of a list, registering it when it is not there yet; 0 when registered here.
	public static int setRect(String listName, short[] rect) {
		int id = indexOf(listName);
		if (id < 0) {
			return registerList(listName, rect);
		}
		// Only X, Y, width and height change; scroll offset, content height and the itemIcons
		// scrollbar area keep their values, and 2 is returned, as registerList does for an
		// existing name.
		for (int i = 0; i < 4 && i < rect.length; i++) {
			itemRects[id][i] = rect[i];
		}
		return 2;
	}

	public static int setArea(String listName, short[] rect) {
		return setRect(listName, rect);
	}

	public static int pollClick(String listName) {
		return handleInput(listName);
	}

	public static void addRow(String listName, int itemSize) {
		addItem(listName, itemSize);
	}

	public static void commit(String listName, boolean value) {
		// true disables the list, as in setEnabled.
		setEnabled(listName, value);
	}

	public static void setActive(String listName, boolean value) {
		setEnabled(listName, value);
	}

	public static boolean drawScrollBar(String listName, int posX, int posY, int sliderHeight) {
		return drawList(listName, posX, posY, sliderHeight);
	}

	public static boolean hasScrollBar(String listName, int posX, int posY, int sliderHeight) {
		// Also draws the slider, since it forwards to drawList.
		return drawList(listName, posX, posY, sliderHeight);
	}
}
