package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.widget.ItemList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.widget.TabControl;
import valneRen.gameHD.DepotManagePage;
import app.text.LayoutHelper;

public class GeneralPanel {

	public static short[][] cellData;
	public static long generalKey;
	public static int facing;// 网格中当前选中的单元
	public static byte pageState;
	public static long equipKey;
	public static byte checkType;
	public static int selectedIndex2;// 当前选择的将军
	public static String command;// 点击按钮响应
	public static boolean refreshInfo;
	public static long selectedId;
	public static short[] tabRect;
	public static short[] listRect;
	public static String title;
	public static int[] hSizes;
	public static int[] iSizes;
	public static int[] closeHitRect;
	public static int lastLevel;// itemlist_addso 列表返回的值
	public static String lText;
	public static short[] detailRect;
	public static byte dataType;
	public static byte[] itemList;
	public static long[] generalIds;// 将军的序列号列表
	public static short[] firstButtonRect;
	public static int labelIndex;// 当前标签页
	public static short[] rSizes;
	public static short[] sSizes;
	public static short[] fourthButtonRect;
	public static byte selectedTab;// 当前选中的按钮（0-3）
	public static long[] equipIds2;
	public static final int screenWidth = BaseUtil.getScreenW();		// 屏幕宽度
	public static final int screenHeight = BaseUtil.getScreenH();		// 屏幕高度
	public static int buttonWidth;
	public static byte mode;// 页面模式
	public static short[][] celllistdata;
	public static String[] labelNames;
	public static String[] buttonNames;
	public static int checkState;
	public static short[] boundsLabel;
	public static short[] panelRect;
	public static short[] boundsSide;
	public static short[] iconBounds;
	public static short[] cancelRect3;
	public static short[] backRect;
	public static short[] altBackRect;
	public static short[] actionBounds;
	public static int listIndex;
	public static short[][][] cellPositions;
	public static short[][][] cellSizes;
	public static String skillListKey;
	public static String infoKey;
	public static byte buttonFocus;

	/**
	 * Runs one frame of input for the general panel. Returns 0 only when a confirm release lands
	 * on focus 5; every other path returns -1, so callers treat 0 as the close signal.
	 */
	public static int processInput() {
		boolean update = false;
		int touchState = DrawUtil.getPointerState();

		// Pointer state 0 means no release is in progress, so this block only tracks focus and hit
		// tests; actions fire later when state is 2 or the confirm key sets update.
		if (touchState == 0) {
			// Labels 3 and 4 show only one back button, so the icon and cancel targets are
			// hit-tested only on the other labels.
			if (labelIndex != 3 && labelIndex != 4) {
				if (BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
					DrawUtil.setPressedRect(backRect[0], backRect[1], backRect[2], backRect[3]);
					checkState = 2;
				} else if (BaseInput.isPointerAction(1, iconBounds[0], iconBounds[1], iconBounds[2], iconBounds[3])) {
					DrawUtil.setPressedRect(iconBounds[0], iconBounds[1], iconBounds[2], iconBounds[3]);
					checkState = 3;
				} else if (BaseInput.isPointerAction(1, cancelRect3[0], cancelRect3[1], cancelRect3[2], cancelRect3[3])
						&& mode != 2) {
					DrawUtil.setPressedRect(cancelRect3[0], cancelRect3[1], cancelRect3[2], cancelRect3[3]);
					checkState = 4;
				}
			} else {
				if (BaseInput.isPointerAction(1, altBackRect[0], altBackRect[1], altBackRect[2], altBackRect[3])) {
					DrawUtil.setPressedRect(altBackRect[0], altBackRect[1], altBackRect[2], altBackRect[3]);
					checkState = 2;
				}
			}
			if (BaseInput.isPointerAction(1, boundsSide[0], boundsSide[1], boundsSide[2], boundsSide[3])) {
				DrawUtil.setPressedRect(boundsSide[0], boundsSide[1], boundsSide[2], boundsSide[3]);
				checkState = 0;
			} else if (BaseInput.isPointerAction(1, actionBounds[0], actionBounds[1], actionBounds[2], actionBounds[3])) {
				DrawUtil.setPressedRect(actionBounds[0], actionBounds[1], actionBounds[2], actionBounds[3]);
				checkState = 5;
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				DrawUtil.resetPressed();
				checkState = 5;
				BaseInput.clearState();
			} else if (BaseInput.isSingleKeyPressed(131072)) {
				DrawUtil.resetPressed();
				checkState = 2;
				BaseInput.clearState();
			} else {
				// Focus 1 belongs to the tab's content, and the content handler below moves focus
				// in and out of it, so the strip-level left/right stepping is skipped while it is
				// active.
				if (checkState != 1) {
					if (labelIndex != 3 && labelIndex != 4) {
						if (BaseInput.isSingleKeyPressed(2)) {
							// In mode 2 focus goes 3 -> 5 to skip the unused cancel slot 4; the
							// left key below mirrors this with 5 -> 3.
							if (mode == 2 && checkState == 3) {
								checkState = 5;
							} else if (checkState < 5) {
								checkState++;
							}
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(1)) {
							if (mode == 2 && checkState == 5) {
								checkState = 3;
							} else if (checkState > 0) {
								checkState--;
							}
							BaseInput.clearState();
						}
					} else {
						if (BaseInput.isSingleKeyPressed(2)) {
							// On labels 3 and 4 slots 3 and 4 have no targets, so focus jumps
							// straight between 2 and 5.
							if (checkState == 2) {
								checkState = 5;
							} else if (checkState < 5) {
								checkState++;
							}
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(1)) {
							if (checkState == 5) {
								checkState = 2;
							} else if (checkState > 0) {
								checkState--;
							}
							BaseInput.clearState();
						}
					}
					if (BaseInput.isSingleKeyPressed(65536)) {
						BaseInput.clearState();
						update = true;
					}
				}

				// Captured before TabControl.update so a tab switch can be detected; a switch
				// skips content input for this frame and rebuilds the new tab instead.
				int previousLabel = labelIndex;
				TabControl.update("general_labelname", 3);
				labelIndex = TabControl.getSelected("general_labelname");
				int nextState = checkState;
				// The labelled blocks pick the outcome. Leaving applyState uses nextState as set.
				// Leaving focusContent moves focus into the content (1). Leaving keepState sets -1
				// so checkState stays as it is.
				if (previousLabel == labelIndex) {
					// nextState 为 -1 时保持 checkState 不变
					applyState: {
						keepState: {
							focusContent: {
								if (labelIndex == 0) {
									if (mode != 2) {
										// 按列表滚动偏移修正后的单元坐标
										short[][][] shifted = new short[cellPositions.length][][];
										// Element 4 of the list rect is read as the vertical
										// scroll offset. Grid rows are shifted up by it so hit
										// tests match what is drawn, e.g. stored y 120 with offset
										// 40 is tested at 80.
										short offsetY = ItemList.getRect(skillListKey)[4];
										for (int i = 0; i < cellPositions.length; i++) {
											shifted[i] = new short[cellPositions[i].length][2];
											for (int j = 0; j < cellPositions[i].length; j++) {
												shifted[i][j][1] = (short) (cellPositions[i][j][1] - offsetY);
												shifted[i][j][0] = cellPositions[i][j][0];
											}
										}
										// Cell 0 is the first cell and 12 the last one, so the
										// left key leaves the grid to focus 0 and the right key
										// leaves it to focus 2.
										if (facing == 0) {
											if (BaseInput.isSingleKeyPressed(1)) {
												nextState = 0;
												break applyState;
											}
										} else if (facing == 12 && BaseInput.isSingleKeyPressed(2)) {
											nextState = 2;
											break applyState;
										}
										int oldFacing = facing;
										int result = DrawUtil.handleGridInput(oldFacing, shifted, cellSizes, 0, 1, 3);
										facing = result;
										// handleGridInput packs its result: a value >= 100 is an
										// activated cell (value - 100), a value <= -100 is a cell
										// that only took focus (-value - 100), and anything else
										// is the new focused cell.
										if (result >= 100) {
											facing = result - 100;
											onFirstTabAction();
										} else {
											if (result <= -100) {
												facing = -result - 100;
												listIndex = groupOf(facing, cellPositions);
												// Only groups 0..9 are pushed to the list selection,
												// and -1 means the cell belongs to no group.
												if (listIndex < 10 && listIndex != -1) {
													ItemList.setSelected(skillListKey, listIndex);
												}
												break focusContent;
											}
											if (oldFacing != result) {
												listIndex = groupOf(result, cellPositions);
												if (listIndex < 10 && listIndex != -1) {
													ItemList.setSelected(skillListKey, listIndex);
												}
											}
										}
										int listResult = ItemList.handleInput(skillListKey, 2);
										// A list result <= -100 means a row took focus; any other
										// value leaves focus unchanged.
										if (listResult > -100) {
											break keepState;
										}
										listIndex = -listResult - 100;
										// Converts the row to the flat cell index of its first
										// cell by adding up earlier row lengths, e.g. row lengths
										// 4 and 3 with listIndex 2 give facing 7.
										int flatIndex = 0;
										for (int i = 0; i < listIndex; i++) {
											flatIndex += cellPositions[i].length;
										}
										facing = flatIndex;
										DrawUtil.pressTime = 0L;
									} else {
										listIndex = ItemList.handleInput(skillListKey, 3);
										// -1 means the user moved off the front of the list and a
										// value equal to the count means off the end, so focus
										// leaves to 0 or 2. Values >= 10000 encode an activated
										// row.
										if (listIndex == -1) {
											BaseInput.clearState();
											nextState = 0;
											break applyState;
										}
										if (listIndex == ItemList.getCount(skillListKey)) {
											BaseInput.clearState();
											nextState = 2;
											break applyState;
										}
										if (listIndex >= 10000) {
											listIndex = listIndex - 10000;
										} else {
											if (listIndex > -100) {
												BaseInput.clearState();
												break keepState;
											}
											listIndex = -listIndex - 100;
										}
										BaseInput.clearState();
									}
								} else if (labelIndex == 1) {
									if (mode == 2) {
										int pressed = ButtonList.handleInput("Infopanel_State", 3);
										if (pressed == 1) {
											nextState = 0;
											break applyState;
										}
										if (pressed == 2) {
											nextState = 2;
											break applyState;
										}
										break keepState;
									}
									// Page index within the Infopanel_State menu. Leaving is only
									// allowed from the first page (left) or the last page (right).
									byte page = MenuStore.getSelectedIndex("Infopanel_State");
									if (refreshInfo) {
										showInfoPanel(0, page);
									}
									int pressed = ButtonList.handleInput(infoKey, 3);
									if (pressed == 2) {
										if (page == MenuStore.getItemCount("Infopanel_State") - 1) {
											nextState = 2;
											break applyState;
										}
									} else if (pressed == 1 && page == 0) {
										nextState = 0;
										break applyState;
									}
									if (page == 0) {
										if (BaseInput.isSingleKeyPressed(1)) {
											BaseInput.clearState();
											nextState = 0;
											break applyState;
										}
									} else if (page == MenuStore.getItemCount("Infopanel_State") - 1
											&& BaseInput.isSingleKeyPressed(2)) {
										BaseInput.clearState();
										nextState = 2;
										break applyState;
									}
									// Commands are read only when no pointer gesture is active, so
									// a press still in progress does not trigger them.
									if (DrawUtil.getPointerState() != 0) {
										break keepState;
									}
									String selected = MenuStore.getCommand("Infopanel_State", 3);
									// The menu command carries a suffix: "2" runs the second-tab
									// action at once, while "1" only stores the command and moves
									// focus into the content.
									if (selected.endsWith("2")) {
										command = LayoutHelper.stripTail(selected, 1, 0);
										onSecondTabAction();
										break keepState;
									}
									if (!selected.endsWith("1")) {
										break keepState;
									}
									command = LayoutHelper.stripTail(selected, 1, 0);
								} else if (labelIndex == 2) {
									int generalIndex = GeneralData.indexOf(dataType, generalIds[selectedIndex2]);
									// A nonzero state for this general locks the tab: focus is
									// forced into the content and no buttons are handled.
									if (GeneralData.getState(dataType, generalIndex) != 0) {
										if (checkState == 0) {
											checkState = 1;
										}
										break keepState;
									}
									if (BaseInput.isPointerAction(1, hSizes[0], hSizes[1], hSizes[2], hSizes[3])) {
										DrawUtil.setPressedRect(hSizes[0], hSizes[1], hSizes[2], hSizes[3]);
										buttonFocus = 0;
										BaseInput.clearState();
									} else if (BaseInput.isPointerAction(1, iSizes[0], iSizes[1], iSizes[2], iSizes[3])) {
										DrawUtil.setPressedRect(iSizes[0], iSizes[1], iSizes[2], iSizes[3]);
										buttonFocus = 1;
										BaseInput.clearState();
									} else if (BaseInput.isPointerAction(1, closeHitRect[0], closeHitRect[1], closeHitRect[2],
											closeHitRect[3])) {
										DrawUtil.setPressedRect(closeHitRect[0], closeHitRect[1], closeHitRect[2], closeHitRect[3]);
										buttonFocus = 2;
										BaseInput.clearState();
									} else {
										boolean confirm = false;
										// Button focus 0..2 are the three buttons and 3 is the
										// item list. With an empty list, stepping right goes past
										// the list straight to focus 2.
										if (checkState == 1 && buttonFocus != 3) {
											if (BaseInput.isSingleKeyPressed(2)) {
												if (buttonFocus < 3) {
													buttonFocus = (byte) (buttonFocus + 1);
												}
												if (itemList.length == 0 && buttonFocus == 3) {
													buttonFocus = 2;
													nextState = 2;
													break applyState;
												}
												BaseInput.clearKeyEvent();
											} else if (BaseInput.isSingleKeyPressed(1)) {
												if (buttonFocus <= 0) {
													nextState = 0;
													break applyState;
												}
												buttonFocus = (byte) (buttonFocus - 1);
												BaseInput.clearKeyEvent();
											} else if (BaseInput.isSteadyKeyPressed(65536)) {
												BaseInput.clearState();
												confirm = true;
											}
										}
										// On platform "109" the list only takes input while it has
										// focus (mode 3); on other platforms it is always polled,
										// in mode 2 when it is unfocused.
										if (checkState == 1 && buttonFocus == 3 || !AppInfo.getPlatformId().equals("109")) {
											lastLevel = ItemList.handleInput("itemlist_addso",
													checkState == 1 && buttonFocus == 3 ? 3 : 2);
											// Checks labelIndex == 1, which is never true inside
											// the label-2 branch, so this sub-branch never runs
											// here.
											if (itemList.length == 0 && buttonFocus == 3 && labelIndex == 1) {
												if (checkState == 1 && buttonFocus == 3) {
													buttonFocus = 2;
												}
											} else if (lastLevel != -1) {
												// A result equal to the list length means the user
												// stepped off the end; an empty list is excluded so
												// 0 is not mistaken for that.
												if (lastLevel == itemList.length && itemList.length > 0) {
													nextState = 2;
													break applyState;
												}
												if (lastLevel >= 10000) {
													lastLevel = lastLevel - 10000;
													onThirdTabAction();
												} else if (lastLevel <= -100) {
													lastLevel = -lastLevel - 100;
													buttonFocus = 3;
													break focusContent;
												}
											} else if (checkState == 1 && buttonFocus == 3) {
												buttonFocus = 2;
											}
										}
										if (confirm) {
											onThirdTabAction();
										}
										break keepState;
									}
								} else if (labelIndex == 3) {
									if (BaseInput.isPointerAction(1, firstButtonRect[0], firstButtonRect[1], firstButtonRect[2],
											firstButtonRect[3])) {
										checkState = 1;
										selectedTab = 0;
										DrawUtil.setPressedRect(firstButtonRect[0], firstButtonRect[1], firstButtonRect[2],
												firstButtonRect[3]);
									} else if (BaseInput.isPointerAction(1, rSizes[0], rSizes[1], rSizes[2], rSizes[3])) {
										checkState = 1;
										selectedTab = 1;
										DrawUtil.setPressedRect(rSizes[0], rSizes[1], rSizes[2], rSizes[3]);
									} else if (BaseInput.isPointerAction(1, sSizes[0], sSizes[1], sSizes[2], sSizes[3])) {
										checkState = 1;
										selectedTab = 2;
										DrawUtil.setPressedRect(sSizes[0], sSizes[1], sSizes[2], sSizes[3]);
									} else if (BaseInput.isPointerAction(1, fourthButtonRect[0], fourthButtonRect[1],
											fourthButtonRect[2], fourthButtonRect[3])) {
										checkState = 1;
										selectedTab = 3;
										DrawUtil.setPressedRect(fourthButtonRect[0], fourthButtonRect[1], fourthButtonRect[2],
												fourthButtonRect[3]);
									} else if (BaseInput.isSingleKeyPressed(2)) {
										// The four buttons are ordered 0..3. Stepping off either
										// end returns focus to the side strip (0) or the back
										// button (2).
										if (selectedTab >= 3) {
											nextState = 2;
											break applyState;
										}
										selectedTab = (byte) (selectedTab + 1);
									} else if (BaseInput.isSingleKeyPressed(1)) {
										if (selectedTab <= 0) {
											nextState = 0;
											break applyState;
										}
										selectedTab = (byte) (selectedTab - 1);
									} else if (BaseInput.isSingleKeyPressed(65536)) {
										BaseInput.clearState();
										onFourthTabAction();
									}
									break keepState;
								} else if (labelIndex == 4) {
									if (checkState == 1) {
										if (BaseInput.isSingleKeyPressed(2)) {
											BaseInput.clearState();
											nextState = 2;
											break applyState;
										}
										if (BaseInput.isSingleKeyPressed(1)) {
											BaseInput.clearState();
											nextState = 0;
											break applyState;
										}
									}
									break keepState;
								} else {
									break applyState;
								}
							}
							nextState = 1;
							break applyState;
						}
						nextState = -1;
					}
					if (nextState != -1) {
						checkState = nextState;
					}
				} else {
					// After a tab switch focus rests on the back button (2) and the new tab is
					// rebuilt.
					checkState = 2;
					if (labelIndex == 0) {
						initFirstTab();
					} else if (labelIndex == 1) {
						String[] array = {"addExp", "addLoyal", "addEnergy", "callback", "opencommand", "commanddelay"};
						MenuStore.removeMenu("Infopanel_State", true);
						ButtonList.addButton(array[0], 8, 2580, 2580, "\u589e\u52a0", buttonWidth);
						ButtonList.addButton(array[1], 8, 2650, 2650, "\u63d0\u5347", buttonWidth);
						ButtonList.addButton(array[2], 8, 2562, 2562, "\u52a0\u4f53", buttonWidth);
						ButtonList.addButton(array[3], 8, 2912, 2912, "\u53ec\u56de", buttonWidth);
						ButtonList.addButton(array[4], 8, 2566, 2566, "\u5f00\u542f", buttonWidth);
						ButtonList.addButton(array[5], 8, 2579, 2579, "\u5ef6\u671f", buttonWidth);
						showInfoPanel(0, 0);
						if (mode == 2) {
							// Mode 2 reuses the Infopanel_State menu itself as the scrolling area,
							// with content about 13 font lines tall. Other modes use infoKey sized
							// to five lines plus a margin.
							ButtonList.reset("Infopanel_State");
							ButtonList.setRect("Infopanel_State", new short[]{panelRect[0], panelRect[1], panelRect[2],
									(short) (panelRect[3] - DrawUtil.scaled(8))});
							ButtonList.setContentSize("Infopanel_State", panelRect[2], BasePaint.getFontHeight() * 13);
						} else {
							ButtonList.reset(infoKey);
							ButtonList.setRect(infoKey, new short[]{panelRect[0], panelRect[1], panelRect[2],
									(short) (panelRect[3] - DrawUtil.scaled(8))});
							ButtonList.setContentSize(infoKey, panelRect[2], UiMetrics.lineHeight * 5 + UiMetrics.margin);
						}
					} else if (labelIndex == 2) {
						initThirdTab();
					} else if (labelIndex == 3) {
						int bgWidth = BaseRes.getResWidth(2119, 0);
						int bgHeight = BaseRes.getResHeight(2119, 0);
						// Screens under 320 high have no room for the full background, so it is
						// clipped to the label area less 30 and placed at the top of the panel.
						if (screenHeight < 320) {
							bgHeight = boundsLabel[3] - 30;
						}
						int width = BaseRes.getResWidth(2121, 0);
						int height = BaseRes.getResHeight(2121, 0);
						int x = (screenWidth - bgWidth) / 2;
						int y = LayoutHelper.quotientSumSimple(panelRect[3], bgHeight, 2, panelRect[1]);
						if (screenHeight < 320) {
							y = panelRect[1];
						}
						// 1-4 按钮矩形
						firstButtonRect = new short[]{(short) (bgWidth / 3 + x), (short) y, (short) width, (short) height};
						rSizes = new short[]{(short) (bgWidth / 5 + x), (short) (bgHeight / 3 + y), (short) width, (short) height};
						sSizes = new short[]{(short) (x + bgWidth - width), (short) (bgHeight / 2 + y), (short) width,
								(short) height};
						fourthButtonRect = new short[]{(short) LayoutHelper.quotientSumSimple(bgWidth, width, 2, x),
								(short) (y + bgHeight - height), (short) width, (short) height};
						selectedTab = 0;
						equipKey = generalIds[selectedIndex2];
						equipIds2 = GeneralData.getEquipIds(generalIds[selectedIndex2]);
						// Equipment is not cached for this general, so it is requested. Drawing
						// code has to handle a null equipIds2 until the reply arrives.
						if (equipIds2 == null) {
							// 发送装备信息请求
							sendEquipInfoReq(generalIds[selectedIndex2]);
						}
					} else if (labelIndex == 4) {
						initFifthTab();
					}
				}
			}
		}

		// State 2 is a pointer release. Together with a confirm key press (update) it fires the
		// action for the focused slot.
		if (touchState == 2 || update) {
			int textId;
			String tips;
			if (checkState == 0) {
				if (mode != 2) {
					pageState = 7;
					onSideButton();
					return -1;
				}
				textId = 1248;
				tips = "di_\u63d0\u793a\u4fd8\u864f\u4e0d\u540d";
			} else if (checkState == 1) {
				if (labelIndex == 0) {
					onFirstTabAction();
					return -1;
				} else if (labelIndex == 1) {
					onSecondTabAction();
					return -1;
				} else if (labelIndex == 2) {
					onThirdTabAction();
					return -1;
				} else if (labelIndex == 3) {
					// The fourth-tab action does not return inside this branch, but every label
					// still falls through to the same return -1.
					onFourthTabAction();
				}
				return -1;
			} else if (checkState == 2) {
				// On label 3 the back button opens the depot page with checkType 7 instead of
				// returning to the commands view.
				if (labelIndex == 3) {
					pageState = 18;
					checkType = 7;
					DepotManagePage.reset();
					DepotManagePage.show();
					return -1;
				}
				if (labelIndex != 4) {
					if (mode == 2) {
						return -1;
					}
					// fromCommand decides which screen to return to. It is cleared after use so
					// the next exit falls back to ArmyPage.
					if (ArmyCommand.fromCommand) {
						ArmyCommand.state = 12;
						ComfiefCommands.show(GeneralData.getItem(0, GeneralData.indexOf(0, generalIds[selectedIndex2])));
						ArmyCommand.fromCommand = false;
						return -1;
					}
					ArmyPage.state = 9;
					ComfiefCommands.show(ArmyPage.currentItem);
					return -1;
				}
				textId = 68;
				tips = "di_\u63d0\u793a\u672a\u5f00\u653e";
			} else if (checkState == 3) {
				if (mode != 2) {
					onIconButton();
					return -1;
				}
				ArmyPage.sendRequest(4662, generalKey, ArmyPage.targets[ArmyPage.targetIndex], 0);
				DrawUtil.showMessage(LocalizedText.getText(1229, "di_\u8054\u7f51\u91ca\u653e\u4fd8\u864f", null));
				return -1;
			} else if (checkState == 4) {
				if (mode != 2) {
					onCancelButton();
				}
				return -1;
			} else if (checkState == 5) {
				return 0;
			} else {
				return -1;
			}
			// Reached only from focus 0 in mode 2 or back on label 4: the action is unavailable
			// and a tip is shown instead.
			DrawUtil.showTip(LocalizedText.getText(textId, tips, null));
		}
		return -1;
	}

}
