/*
 * Keeps up to 50 named scrolling lists in parallel static arrays, all indexed by the slot
 * findIndex returns for the name: rect, scroll offset and total content size, scroll-bar rect,
 * item heights, selection and one- or two-column layout. Callers create a list with addList or
 * setListRect, append item heights with addItem, then call handleInput each frame. handleInput
 * reads keys, wheel and pointer through BaseInput, moves the selection and scroll offset, and
 * encodes what happened in its return value. Item positions are not stored but recomputed from the
 * heights, with a 4-pixel gap, by getItemOffset. Drag and key-repeat fields are static and shared
 * by every list.
 */
package valneRen.game.dispatch;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.gameHD.TipPanel;

public class ScrollList
{

	//每个滚动列表都自己保存
	public static String names[];
	//范围 x y w h 滚动 总尺寸
	public static short scrollStates[][];
	//滚动条 x y h 图片索引
	public static short scrollBarRects[][];
	//项目大小
	public static short itemHeights[][];
	//当前选择的索引
	public static short selected[];
	/**
	 * Item touched by the current press, or -1; a release while this is set counts as a tap on the
	 * selection.
	 */
	public static short hitIndex = -1;

	// 0单列 1双列
	public static byte modes[];
	/**
	 * -1 when no press is being tracked, otherwise the pointer Y of the previous frame, used for
	 * the drag delta.
	 */
	public static int dragStartY = -1;
	/**
	 * Y where the press began; moving more than 50 pixels from it cancels the tap.
	 */
	public static int dragOriginY;
	/**
	 * Time the press began; after 250 ms the press no longer counts as a tap.
	 */
	public static long lastTouchTime;
	/**
	 * -1 no drag, 0 dragging the list content, 1 dragging the scroll-bar thumb; once set it stays
	 * until the pointer is released.
	 */
	public static byte dragState = -1;

	/**
	 * Milliseconds before a held up or down key moves again; shrinks while the key is held.
	 */
	public static int repeatDelay = 400;
	/**
	 * Time of the last key step; 0 means no key is being held.
	 */
	public static long lastRepeatTime;

	/**
	 * Returns -1 when the list is missing or up is pressed on the first item, the item count when
	 * down is pressed on the last one, -(selected+100) when a tap is released (item 3 gives -103),
	 * 10000+selected when key 0x10000 is pressed or TipDialog.pollInput gives 2, else the
	 * selection. Bit 1 of flags enables keys, bit 2 the pointer; the wheel is read either way.
	 */
	public static int handleInput(String s, int flags) {
		long now = PageMain.getCurTime();
		int index = findIndex(s);
		if (index >= 0) {
			int current = selected[index];
			int count = getItemCount(s);
			int x = scrollStates[index][0];
			// Every hit test below uses this y, 4 pixels under the stored top.
			int y = scrollStates[index][1] + 4;
			int w = scrollStates[index][2];
			int h = scrollStates[index][3];
			int scroll = scrollStates[index][4];
			int total = scrollStates[index][5];
			int dialogState = TipDialog.pollInput();
			int mouseY = BaseInput.getMouseY();
			int mouseX = BaseInput.getMouseX();
			int wheel = BaseInput.getMouseWheelPos();
			boolean inside = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
			// Input is handled only while TipDialog.pollInput returns 0; any other value goes
			// straight to the result checks at the end.
			if (dialogState == 0)
				if ((flags & 1) == 1 && BaseInput.isSingleKeyPressed(0x10000)) {
					repeatDelay = 400;
					lastRepeatTime = 0L;
					BaseInput.clearState();
					dialogState = 2;
				} else if ((flags & 1) == 1
						&& (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
					// Key repeat: the first press sets 420 then drops it to 400; the next step
					// waits 400 ms, then 400 becomes 120 and drops to 100, and each further step
					// takes 20 more off until 40.
					if (now - lastRepeatTime < (long) repeatDelay)
						return selected[index];
					if (lastRepeatTime == 0L)
						repeatDelay = 420;
					else if (repeatDelay == 400)
						repeatDelay = 120;
					lastRepeatTime = now;
					if (repeatDelay > 40)
						repeatDelay -= 20;
					if (current > 0) {
						// Scrolls up only when the new item's top is above the view, putting that
						// top at the view's top.
						int offset = getItemOffset(s, current - 1);
						if (offset - scroll < 0)
							scrollStates[index][4] = (short) (offset - getItemOffset(s, 0));
						selected[index]--;
						if (BaseInput.isSingleKeyPressed(1))
							BaseInput.clearState();
					} else {
						// Up on item 0 reports -1 and leaves the selection unchanged.
						return -1;
					}
				} else if ((flags & 1) == 1
						&& (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
					if (now - lastRepeatTime < (long) repeatDelay)
						return selected[index];
					// Down works like up but restarts at 200, so it goes 180, 160 and stops at 60.
					if (lastRepeatTime == 0L)
						repeatDelay = 420;
					else if (repeatDelay == 400)
						repeatDelay = 200;
					lastRepeatTime = now;
					if (repeatDelay > 60)
						repeatDelay -= 20;
					if (current < count - 1) {
						int offset = getItemOffset(s, current + 1);
						// Scrolls so the new item's bottom meets the view's bottom: offset 200,
						// height 40, view 180 gives scroll 60.
						if ((offset + itemHeights[index][current + 1]) - scroll > h)
							scrollStates[index][4] = (short) ((offset + itemHeights[index][current + 1]) - h);
						selected[index]++;
						if (BaseInput.isSingleKeyPressed(2))
							BaseInput.clearState();
					} else {
						return count;
					}
				} else if (wheel > 0 && inside) {
					// Each wheel notch scrolls 20 pixels; up is clamped at 0.
					scrollStates[index][4] -= 20 * BaseMath.abs(wheel);
					if (scrollStates[index][4] < 0)
						scrollStates[index][4] = 0;
				} else if (wheel < 0 && inside) {
					// Down-scrolling is only possible when content is taller than the view, and it
					// stops at total minus height.
					if (scrollStates[index][5] > h) {
						scrollStates[index][4] += 20 * BaseMath.abs(wheel);
						if (scrollStates[index][5] - scrollStates[index][4] < h)
							scrollStates[index][4] = (short) (scrollStates[index][5] - h);
					}
				} else {
					// No key held, so the repeat timing starts over at the next press.
					if ((flags & 1) == 1) {
						repeatDelay = 400;
						lastRepeatTime = 0L;
					}
					if ((flags & 2) == 2) {
						int pointX = BaseInput.getPointX();
						int pointY = BaseInput.getPointY();
						int thumbX = scrollBarRects[index][0];
						int thumbY = scrollBarRects[index][1];
						int thumbH = scrollBarRects[index][2];
						// Thumb width comes from the bar sprite chosen by index 3 of the
						// scroll-bar rect, at least 10 pixels.
						int thumbW = BaseRes.getResWidth(
								TipDialog.barSprites2[scrollBarRects[index][3]][2], 0);
						int thumbResH = BaseRes
								.getResHeight(
										TipDialog.barSprites2[scrollBarRects[index][3]][2],
										0);
						if (thumbW < 10)
							thumbW = 10;
						// Pointer action 8 anywhere on screen is treated as a held press; each
						// frame it continues a content drag or a thumb drag.
						if (BaseInput.isPointerAction(8, 0, 0,
								BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
							// The first frame picks the target, list area before thumb, and later
							// frames keep it even when the pointer leaves that area.
							if ((dragState == -1 || dragState == 0)
									&& BaseInput.isPointerAction(8, x, y,
											w, h))
								dragState = 0;
							else if ((dragState == -1 || dragState == 1)
									&& BaseInput.isPointerAction(8, thumbX, thumbY,
											thumbW + 15, thumbH))
								dragState = 1;
							if (dragState == 0) {
								// First frame of a content drag: records the start and selects an
								// item under the pointer as the tap candidate.
								if (dragStartY == -1) {
									dragStartY = pointY;
									dragOriginY = pointY;
									lastTouchTime = now;
									int offset = 0;
									for (int item = 0; item < count; item++)
										if (modes[index] == 0) {
											int top = offset - scroll;
											if (top < h
													&& ((offset + itemHeights[index][item])
															- scroll) > 0
													&& BaseUtil
															.inField(pointX, pointY, 2,
																	2,
																	x,
																	y + top,
																	w,
																	itemHeights[index][item]) != 1) {
												dragOriginY = pointY;
												hitIndex = (short) item;
												selected[index] = hitIndex;
											}
											// One column: the next item starts 4 pixels below this
											// one.
											offset += 4 + itemHeights[index][item];
										} else if (modes[index] == 1) {
											int top = offset - scroll;
											if (top < h
													&& ((offset + itemHeights[index][item]) - scroll) > 0) {
												// Two columns: odd items sit in the right half, and
												// the row advances only after an odd item.
												int colX = item % 2 != 1 ? 0
														: w / 2;
												if (BaseUtil
														.inField(pointX, pointY, 2, 2,
																x + colX, y
																		+ top,
																w / 2,
																itemHeights[index][item]) != 1) {
													dragOriginY = pointY;
													hitIndex = (short) item;
													selected[index] = hitIndex;
												}

											}
											offset = item % 2 != 1 ? offset : offset + itemHeights[index][item] + 4;
										}
								} else {
									// Later frames move the content against the pointer: moving
									// the finger up 30 pixels adds 30 to the scroll, then it is
									// clamped to 0 through total minus height.
									scrollStates[index][4] += dragStartY - pointY;
									dragStartY = pointY;
									if (scrollStates[index][4] > scrollStates[index][5] - scrollStates[index][3])
										scrollStates[index][4] = (short) (scrollStates[index][5] - scrollStates[index][3]);
									if (scrollStates[index][4] < 0
											|| (scrollStates[index][5] - scrollStates[index][3]) < 0)
										scrollStates[index][4] = 0;
								}
							} else if (dragState == 1)
								if (dragStartY == -1) {
									dragStartY = pointY;
									dragOriginY = pointY;
									lastTouchTime = now;
								} else {
									// Maps the thumb position to the scroll range: thumbY 100, bar
									// height 200, sprite height 20, total 500, view 200 and pointY
									// 190 give 90*300/180 = 150.
									scrollStates[index][4] = (short) (((pointY - thumbY) * (scrollStates[index][5] - scrollStates[index][3])) / (thumbH - thumbResH));
									if (scrollStates[index][4] > scrollStates[index][5]
											- scrollStates[index][3])
										scrollStates[index][4] = (short) (scrollStates[index][5] - scrollStates[index][3]);
									if (scrollStates[index][4] < 0
											|| (scrollStates[index][5] - scrollStates[index][3]) < 0)
										scrollStates[index][4] = 0;
								}
							// A press lasting 250 ms or moving over 50 pixels becomes a scroll,
							// not a tap.
							if (now - lastTouchTime >= 250L)
								hitIndex = -1;
							if (BaseMath.abs(pointY - dragOriginY) > 50)
								hitIndex = -1;
						} else if (hitIndex != -1 && pointX == -1) {
							TipDialog.resetTimer();
							hitIndex = -1;
							dragStartY = -1;
							BaseInput.clearState();
							return -(selected[index] + 100);
						} else if (BaseInput.isPointerAction(1, 0, 0,
								GameUi.screenW, GameUi.screenH)) {
							// Action 1 inside the list selects the item under the pointer and
							// scrolls it fully into view.
							if (BaseInput.isPointerAction(1, x, y, w, h)) {
								dragStartY = -1;
								int offset = 0;
								for (int item = 0; item < count; item++) {
									boolean hit = false;
									if (modes[index] == 0) {
										int top = offset - scroll;
										if (top < h
												&& ((offset + itemHeights[index][item])
														- scroll) > 0
												&& BaseInput.isPointerAction(1,
														x, y + top, w,
														itemHeights[index][item]))
											hit = true;
									} else if (modes[index] == 1) {
										int top = offset - scroll;
										if (top < h
												&& ((offset + itemHeights[index][item]) - scroll) > 0) {
											int colX = item % 2 != 1 ? 0 : w / 2;
											if (BaseInput.isPointerAction(1,
													x + colX, y + top, w / 2,
													itemHeights[index][item]))
												hit = true;
										}
									}
									if (hit) {
										dragOriginY = pointY;
										// hitIndex goes through a byte cast, so it holds the item
										// number only up to 127.
										hitIndex = (short) (byte) item;
										selected[index] = (short) item;
										int itemOffset = getItemOffset(s, item);
										if (itemOffset - scroll < 0)
											scrollStates[index][4] = (short) (itemOffset - getItemOffset(
													s, 0));
										else if ((itemOffset + itemHeights[index][item])
												- scroll > h)
											scrollStates[index][4] = (short) ((itemOffset + itemHeights[index][item]) - h);
									}
									// Same row advance as in the drag scan: every item in one
									// column, odd items only in two.
									if (modes[index] == 0 || modes[index] == 1
											&& item % 2 == 1)
										offset += 4 + itemHeights[index][item];
								}

							} else if (BaseInput.isPointerAction(1, thumbX, thumbY,
									thumbW, thumbH)) {
								dragStartY = -1;
								// Action 1 on the thumb jumps the scroll with the same mapping
								// used for a thumb drag.
								scrollStates[index][4] = (short) (((pointY - thumbY) * (scrollStates[index][5] - scrollStates[index][3])) / (thumbH - thumbResH));
								if (scrollStates[index][4] > scrollStates[index][5] - scrollStates[index][3])
									scrollStates[index][4] = (short) (scrollStates[index][5] - scrollStates[index][3]);
								if (scrollStates[index][4] < 0
										|| (scrollStates[index][5] - scrollStates[index][3]) < 0)
									scrollStates[index][4] = 0;
							}
						} else {
							// No pointer input at all ends any drag, so the next press picks its
							// target again.
							dragState = -1;
							dragStartY = -1;
						}
					}
				}
			// Reached from key 0x10000 above or directly from TipDialog.pollInput returning 2.
			if (dialogState == 2) {
				BaseInput.clearState();
				return 10000 + selected[index];
			}
			// A press inside the list clears TipDialog.touchTime each frame.
			if (BaseInput.isPointerAction(8, x, y, w, h))
				TipDialog.touchTime = 0L;
			return selected[index];
		} else {
			return -1;
		}
	}

	/**
	 * p[0] 左 p[1] 上 p[2] 宽 p[3] 高 p[4] 滚动，默认为0 p[5] 一共可滚动的尺寸，默认为0
	 */
	public static int addList(String s, short p[]) {
		// Arrays are allocated on first use with 50 slots; clearAll empties slots but keeps the
		// arrays.
		if (names == null) {
			names = new String[50];
			scrollStates = new short[50][];
			scrollBarRects = new short[50][];
			itemHeights = new short[50][];
			selected = new short[50];
			modes = new byte[50];
		}

		// Returns 2 without changes when the name is already present, 1 when all 50 slots are
		// taken, 0 when added.
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null && names[i].equals(s))
				return 2;
		}

		for (int i = 0; i < names.length; i++) {
			if (names[i] == null) {
				// The layout comes from the static mode field at the moment the list is added.
				modes[i] = (byte) mode;
				names[i] = s;
				scrollStates[i] = new short[6];
				// Copies p into a six-entry state, so a shorter p leaves scroll and total at 0.
				for (int j = 0; j < p.length; j++)
					scrollStates[i][j] = p[j];
					// 滚动条----
					scrollBarRects[i] = new short[] { (short) (scrollStates[i][0] + scrollStates[i][2]),  scrollStates[i][1], scrollStates[i][3], 0 };
					// 滚动条----
				return 0;
			}
		}

		BaseUtil.println("添加列表缓冲区溢出！");
		return 1;
	}

	// 到时间后滚动一格：0 继续 2 无需滚动 3 到底后回到顶部
	public static int autoScroll(String s, long interval, long startTime) {
		// A startTime of 0 counts from now, so the step is due only when interval is 0 or less.
		long start = startTime == 0L ? PageMain.getCurTime() : startTime;
		boolean due = PageMain.getCurTime() - start >= interval;
		int i = findIndex(s);
		if (i < 0)
			return -1;
		// Each due call advances the scroll 1 pixel; reaching total minus height wraps to 0 and
		// returns 3, and a list that fits returns 2.
		int range = scrollStates[i][5] - scrollStates[i][3];
		if (due) {
			if (range <= 0)
				return 2;
			if (scrollStates[i][4] == range) {
				scrollStates[i][4] = 0;
				return 3;
			}
			scrollStates[i][4]++;
			if (scrollStates[i][4] > range)
				scrollStates[i][4] = 0;
		}
		return 0;
	}

	public static void removeList(String s) {
		int i = findIndex(s);
		if (i >= 0) {
			names[i] = null;
			scrollStates[i] = null;
			itemHeights[i] = null;
			scrollBarRects[i] = null;
			// Selection and mode are reset so a later list in this slot starts at item 0.
			selected[i] = 0;
			modes[i] = 0;
		}
	}

	public static boolean drawScrollBar(String s, int x, int y, int w) {
		int i = findIndex(s);
		// Draws only when content is taller than the view and returns whether it drew.
		if (i >= 0 && scrollStates[i][3] < scrollStates[i][5]) {
			TipPanel.drawSlider(0, x, y, w, scrollStates[i][3], scrollStates[i][5],
					scrollStates[i][4]);
			return true;
		} else {
			return false;
		}
	}

	// modes:0单列 1双列
	public static void addItem(String s, int size) {
		int i = findIndex(s);
		if (i < 0)
			return;
		// Heights live in a 1024-entry array where the first 0 marks the end; the new size goes
		// into that slot.
		if (modes[i] == 0) {
			int j = 0;
			int total = 0;
			if (itemHeights[i] == null) {
				itemHeights[i] = new short[1024];
			}
			while (j < itemHeights[i].length) {
				// Total adds height plus 4 per item including the new one: heights 30 and 30 plus
				// a new 40 give 34+34+44 = 112.
				total += itemHeights[i][j] + 4;
				if (itemHeights[i][j] == 0) {
					itemHeights[i][j] = (short) size;
					total += itemHeights[i][j];
					break;
				}
				j++;
			}
			scrollStates[i][5] = (short) total;
		} else if (modes[i] == 1) {
			int j = 0;
			int total = 0;
			if (itemHeights[i] == null) {
				itemHeights[i] = new short[1024];
			}
			while (j < itemHeights[i].length) {
				// Two columns: only left (even) items add to total, so each row counts its left
				// item's height; 30, 50 and a new 40 give 34+44 = 78.
				boolean rightColumn = j % 2 == 1;
				if (!rightColumn)
					total += itemHeights[i][j] + 4;
				if (itemHeights[i][j] == 0) {
					itemHeights[i][j] = (short) size;
					if (!rightColumn)
						total += itemHeights[i][j];
					break;
				}
				j++;
			}
			scrollStates[i][5] = (short) total;
		}
	}

	public static void removeItems(String s) {
		int i = findIndex(s);
		if (i < 0 || itemHeights[i] == null)
			return;
		// Removes from the last item down, taking height plus 4 off the total each time and
		// shifting later heights left; after the 112 example the total is 0. Selection and scroll
		// are left as they were.
		for (int j = -1 + getItemCount(s); j >= 0; j--) {
			i = findIndex(s);
			if (i < 0 || itemHeights[i] == null || j < 0
					|| j >= itemHeights[i].length)
				continue;
			scrollStates[i][5] -= itemHeights[i][j] + 4;
			for (int k = 0; k < itemHeights[i].length; k++)
				if (k == itemHeights[i].length - 1)
					itemHeights[i][itemHeights[i].length - 1] = 0;
				else if (k >= j)
					itemHeights[i][k] = itemHeights[i][k + 1];
		}
	}

	public static void clearAll() {
		if (names != null) {
			// modes is not reset here; addList sets it again when the slot is reused.
			for (int i = 0; i < names.length; i++) {
				names[i] = null;
				scrollStates[i] = null;
				itemHeights[i] = null;
				scrollBarRects[i] = null;
				selected[i] = 0;
			}

		}
	}

	public static void setSelected(String s, int i) {
		int j = findIndex(s);
		if (j >= 0) {
			int count = getItemCount(s);
			// Indices outside 0 to count-1 are ignored; a valid one is selected and scrolled fully
			// into view as in handleInput.
			if (i >= 0 && i < count) {
				selected[j] = (short) i;
				int offset = getItemOffset(s, i);
				int h = scrollStates[j][3];
				int scroll = scrollStates[j][4];
				if (offset - scroll < 0)
					scrollStates[j][4] = (short) (offset - getItemOffset(s, 0));
				else if ((offset + itemHeights[j][i]) - scroll > h)
					scrollStates[j][4] = (short) ((offset + itemHeights[j][i]) - h);
			}
		}
	}

	public static void setItemSize(String s, int item, int size) {
		if (size <= 0 || item < 0)
			return;
		int index = findIndex(s);
		if (index < 0 || itemHeights[index] == null)
			return;
		// The new size is written first, then the total is rebuilt from every nonzero height
		// whatever the mode.
		int oldSize = itemHeights[index][item];
		itemHeights[index][item] = (short) size;
		int total = 0;
		for (int n = 0; n < itemHeights[index].length; n++) {
			if (itemHeights[index][n] != 0) {
				total += itemHeights[index][n] + 4;
				continue;
			}
			// 超出已有项目时还原
			if (item >= n) {
				itemHeights[index][item] = (short) oldSize;
				return;
			}
			break;
		}

		// This total drops the trailing 4: heights 30, 30 and 40 give 108, while addItem gives 112
		// for the same items.
		scrollStates[index][5] = (short) (total - 4);
	}

	public static void setScroll(String s, int i) {
		int j = findIndex(s);
		if (j >= 0)
			scrollStates[j][4] = (short) i;
	}

	public static int getItemSize(String s, int i) {
		int j = findIndex(s);
		if (j >= 0) {
			short p[] = itemHeights[j];
			if (p != null && i < p.length && i >= 0)
				return p[i];
		}
		return -1;
	}

	public static short[] getBounds(String s) {
		int i = findIndex(s);
		if (i >= 0)
			return scrollStates[i];
		else
			return null;
	}

	public static int getSelected(String s) {
		int i = findIndex(s);
		if (i >= 0)
			return selected[i];
		else
			return -1;
	}

	public static int findIndex(String s) {
		if (names != null)
			return BaseUtil.isConstain(s, names);
		else
			return -1;
	}

	public static int getItemCount(String s) {
		int i = findIndex(s);
		if (i < 0)
			return 0;
		if (itemHeights[i] != null) {
			int j = 0;
			// Counts heights up to the first 0 or the end of the array.
			do {
				if (j >= itemHeights[i].length)
					break;
				if (itemHeights[i][j] == 0)
					break;
				j++;
			} while (true);
			return j;
		} else {
			return 0;
		}
	}

	public static int getItemOffset(String s, int i) {
		int j = findIndex(s);
		if (j >= 0) {
			short p[] = itemHeights[j];
			if (p != null) {
				int offset = 0;
				// Sums height plus 4 over the items before i, only odd items in two columns:
				// heights 30, 50, 40 put items 0 and 1 at 0 and item 2 at 54. A missing list or an
				// i outside the array gives -1.
				for (int n = 0; n < p.length; n++) {
					if (n == i)
						return offset;
					if (modes[j] == 0)
						offset = p[n] + 4 + offset;
					else if (modes[j] == 1 && n % 2 == 1)
						offset = p[n] + 4 + offset;
				}

			}
		}
		return -1;
	}

	/**
	 * From here on most methods forward their arguments unchanged to the core methods above.
	 */
	public static int getCount(String s)
	{
		return getItemCount(s);
	}

	public static int count(String s)
	{
		return getItemCount(s);
	}

	public static short[] getRect(String s)
	{
		return getBounds(s);
	}

	public static int create(String s, short p[])
	{
		return addList(s, p);
	}

	public static void clear(String s)
	{
		removeItems(s);
	}

	public static int getSelectedIndex(String s)
	{
		return getSelected(s);
	}

	public static int update(String s, int flags)
	{
		return handleInput(s, flags);
	}

	public static void remove(String s)
	{
		removeList(s);
	}

	public static short[] bounds(String s)
	{
		return getBounds(s);
	}

	public static int getItemY(String s, int i)
	{
		return getItemOffset(s, i);
	}

	public static void addRow(String s, int size)
	{
		addItem(s, size);
	}

	public static void select(String s, int i)
	{
		setSelected(s, i);
	}

	public static void clearItems(String s)
	{
		removeItems(s);
	}

	public static int create(String s)
	{
		// Adds the list with an all-zero rect; setListRect can size it later.
		return addList(s, new short[6]);
	}

	public static int setRect(String s, short p[])
	{
		return setListRect(s, p);
	}

	public static void reset(String s)
	{
		removeItems(s);
	}

	public static int selection(String s)
	{
		return getSelected(s);
	}

	public static void dispose(String s)
	{
		removeList(s);
	}

	public static void resetScroll(String s)
	{
		setScroll(s, 0);
	}

	public static int rowY(String s, int i)
	{
		return getItemOffset(s, i);
	}

	public static short[] state(String s)
	{
		return getBounds(s);
	}

	public static int indexOf(String s)
	{
		return findIndex(s);
	}

	public static int setBounds(String s, short p[])
	{
		return setListRect(s, p);
	}

	public static int createList(String s, short p[])
	{
		return addList(s, p);
	}

	public static int current(String s)
	{
		return getSelected(s);
	}

	public static int getFocus(String s)
	{
		return getSelected(s);
	}

	public static int getRowY(String s, int i)
	{
		return getItemOffset(s, i);
	}

	public static int itemY(String s, int i)
	{
		return getItemOffset(s, i);
	}

	public static boolean paintScrollBar(String s, int x, int y, int w)
	{
		return drawScrollBar(s, x, y, w);
	}

	public static void scrollTo(String s, int i)
	{
		setScroll(s, i);
	}

	public static int getItemPosition(String s, int i)
	{
		return getItemOffset(s, i);
	}

	public static short[] getState(String s)
	{
		return getBounds(s);
	}

	public static int pollInput(String s, int flags)
	{
		return handleInput(s, flags);
	}

	public static void release(String s)
	{
		removeList(s);
	}

	public static void releaseAll()
	{
		clearAll();
	}

	public static int activate(String s)
	{
		return addList(s, new short[6]);
	}

	public static int getItemHeight(String s)
	{
		// With no list the selection is -1, so this returns -1.
		return getItemSize(s, getSelected(s));
	}

	public static int init(String s)
	{
		return addList(s, new short[6]);
	}

	public static void reset()
	{
		clearAll();
	}

	public static void setOffset(String s, int i)
	{
		setScroll(s, i);
	}

	public static void setScrollPos(String s, int i)
	{
		setScroll(s, i);
	}

	public static int tickScroll(String s, long interval, long startTime)
	{
		return autoScroll(s, interval, startTime);
	}

	/** Layout of lists added from now on: 0 one column, 1 two columns. */
	public static int mode;

	/**
	 * Sets the rect of list s, adding the list when it is not there yet. Returns as addList: 0 when
	 * the list was added, 2 when it was already there.
	 */
	public static int setListRect(String s, short p[])
	{
		int i = findIndex(s);
		if (i < 0)
		{
			return addList(s, p);
		}
		// Only the first four entries (x, y, w, h) are copied; scroll and total stay as they are.
		for (int j = 0; j < p.length && j < 4; j++)
			scrollStates[i][j] = p[j];
		// Rebuilding the bar rect resets its sprite index to 0.
		scrollBarRects[i] = new short[] { (short) (scrollStates[i][0] + scrollStates[i][2]), scrollStates[i][1], scrollStates[i][3], 0 };
		return 2;
	}

	/** Input with keys and pointer both read (flags 3). */
	public static int handleInput(String s)
	{
		return handleInput(s, 3);
	}

	public static int init(String s, short p[])
	{
		return addList(s, p);
	}

	public static void clearAll(String s)
	{
		removeItems(s);
	}

	/** The largest scroll offset: total size less the visible height, never below 0. */
	public static int getMaxOffset(String s)
	{
		short[] b = getBounds(s);
		if (b == null)
			return 0;
		return b[5] > b[3] ? b[5] - b[3] : 0;
	}

	/** Scrolls list s so that its selected item is at the top, within the scroll range. */
	public static void scrollToSelected(String s)
	{
		// A missing list gives selection -1 and offset -1, so nothing changes.
		int offset = getItemOffset(s, getSelected(s));
		if (offset < 0)
			return;
		int max = getMaxOffset(s);
		setScroll(s, offset > max ? max : offset);
	}

	public static void refresh(String s)
	{
		scrollToSelected(s);
	}

	public static int action(String s, int flags)
	{
		return handleInput(s, flags);
	}

	public static int pointerAction(String s, int flags)
	{
		return handleInput(s, flags);
	}

	public static short[] rect(String s)
	{
		return getBounds(s);
	}

	public static void resetAll()
	{
		clearAll();
	}

	public static int rowCount(String s)
	{
		return getItemCount(s);
	}

	public static int size(String s)
	{
		return getItemCount(s);
	}

	public static int selected(String s)
	{
		return getSelected(s);
	}

	public static boolean drawList(String s, int x, int y, int w)
	{
		return drawScrollBar(s, x, y, w);
	}

	public static int getOffset(String s)
	{
		short[] b = getBounds(s);
		// Current scroll offset, or 0 when the list is missing.
		return b == null ? 0 : b[4];
	}

	public static int updateList(String s, int flags)
	{
		return handleInput(s, flags);
	}
}
