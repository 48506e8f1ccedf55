package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.MallPage;

public class GeneralPanel
{

	//当前选择的装备id
	public static long equipId;
	public static long equipKey;
	//当前选择的装备位置
	public static int equipSlot;
	public static byte actionType;
	public static long[] equipIds;
	public static byte equipFlag;
	public static byte menuCode;
	public static short[] buttonRect;
	public static short[] iconSpecs;
	public static short[] cancelRect2;
	public static int listItemHeight;
	public static int cursorIndex2;
	public static int selectedRow;
	public static String pageName;
	public static short[] cachedRows1;
	public static String[] cachedNames;
	public static short[] cachedRows2;
	public static short[] buffIds;
	public static byte[] cachedBytes;
	public static short[] cachedRows4;
	public static short[] cachedRows5;
	public static short[] cachedRows6;
	public static int[] boxRect0;
	public static int[] boxRect1;
	public static int[] boxRect2;
	public static int[] boxRect3;
	public static int pageCount;
	public static int activeTab;
	public static boolean dataMissing;
	public static int currentPage;
	public static short[] cellRects;
	public static byte[] flags;
	public static int pageNumber;
	public static boolean networkWaiting;
	public static byte confirmRound;
	public static final int screenHeight = BaseUtil.getScreenH();
	public static String pendingName;
	public static byte hoverIndex;
	public static long clickKey;
	public static String actionKey;
	public static String famousGeneralKey;
	public static byte equipBusy;
	public static short[][] cachedCoords;
	public static String[][] cachedTitles;
	public static short[][] cachedTiers;
	public static short[][] cachedBounds;
	public static byte[][] cachedFlags;
	public static short[][] cachedHints;
	public static short[][] cachedIcons;
	public static short[][] cachedLinks;
	public static short[][] cachedLabels;
	public static short[][] cachedStyles;
	public static short[][] cachedNotes;

	public static int updateEquipState() {
		int ret = -1;
		if (actionType == 0) {
			String result = MenuStore.update("equippop", 3);
			if (result.endsWith("2")) {
				String menuKey = result.substring(0, result.length() - 1);
				MenuStore.removeMenu("equippop", true);
				String warning;
				if (menuKey.equals("equippop_equip")) {
					if ((equipIds = SkillData.getEquipIds(1, equipSlot)).length > 0) {
						buildEquipList();
						actionType = 1;
						return -1;
					}
					warning = LocalizedText.getText(2130, "", null);
				} else if (!menuKey.equals("equippop_change")) {
					if (!menuKey.equals("equippop_stronger")) {
						if (menuKey.equals("equippop_dropoff")) {
							confirmRound = 0;
							sendEquipControl(equipKey, equipId, 1);
							TipDialog.showMessage(LocalizedText.getText(1352, "", null));
							return 0;
						}
						if (menuKey.equals("equippop_return")) {
							return 0;
						}
						return -1;
					}
					if (SkillData.getLevel(equipId) < 30) {
						actionType = 2;
						initStrengthen();
						GameUi.needsRefresh = true;
						return -1;
					}
					warning = LocalizedText.getText(2188, "", null);
				} else {
					if ((equipIds = SkillData.getEquipIds(1, equipSlot)).length > 0) {
						buildEquipList();
						actionType = 1;
						return -1;
					}
					warning = LocalizedText.getText(2130, "", null);
				}
				TipDialog.showWarning(warning);
				ret = 0;
			}
		}
		else if (actionType == 1) {
			//装备替换。
			if (GameUi.handleReturnButton() == 0) {
				ret = 0;
			} else {
				int popResult = TipDialog.pollInput();

				if (popResult == 0) {
					if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
						if (MenuStore.getSelectedIndex("equip_store") == 0 && equipFlag == 1) {
							equipFlag = 0;
							BaseInput.clearState();
						}
					}
					if (BaseInput.isSingleKeyPressed(131072)) {
						equipFlag = 1;
						TipDialog.resetTimer();
						MenuStore.setSelectedIndex("equip_store", 0);
						BaseInput.clearState();
					} else if (BaseInput.isSingleKeyPressed(262144)) {
						equipFlag = 1;
						LayoutHelper.clearAndShowText("equip_store", 1, "equip_store");
						BaseInput.clearState();
					}
					String strTDResult = MenuStore.update("equip_store", (equipFlag == 1) ? 3 : 2);
					if (strTDResult.endsWith("1")) {
						equipFlag = 1;
						return -1;
					}
					if (strTDResult.endsWith("2")) {
						popResult = 2;
					}

					int listResult = ScrollList.handleInput("equip_store", (int)((equipFlag != 0) ? 2 : 3));
					if (equipFlag == 0 && ScrollList.getItemCount("equip_store") <= 0) {
						equipFlag = 1;
					} else if (listResult <= -100) {
						equipFlag = 0;
					} else if (listResult >= 10000) {
						popResult = 2;
					} else if (listResult == ScrollList.getItemCount("equip_store")) {
						equipFlag = 1;
						BaseInput.clearState();
					}
				}
				if (popResult == 2) {
					if (equipFlag == 0) {
						confirmRound = 0;
						int equipIndex = ScrollList.getSelected("equip_store");
						sendEquipControl(equipKey, equipIds[equipIndex], 0);
						TipDialog.showMessage(LocalizedText.getText(1353, "", null));
						return 0;
					}
					if (equipFlag == 1) {
						byte selIndex = MenuStore.getSelectedIndex("equip_store");
						if (selIndex == 0) {
							PageMain.setStatus(77);
							MallPage.initPage();
						} else if (selIndex == 1) {
							MenuStore.removeMenu("equip_store", true);
							return 0;
						}
					}
				}

				ret = -1;
			}
		} else if (actionType == 2) {
			//装备强化
			if (GameUi.handleReturnButton() == 0) {
				ret = 0;
			} else {
				if (!containsEquipId(equipId)) {
					ret = 0;
				} else {
					int popResult = TipDialog.pollInput();

					int reloadSticker;
					if (popResult == 0) {
						if (menuCode == 1 && MenuStore.getSelectedIndex("equipstronger") == 0 && BaseInput.isSingleKeyPressed(1)) {
							menuCode = 0;
							BaseInput.clearState();
							return -1;
						}

						if (BaseInput.isSingleKeyPressed(131072)) {
							menuCode = 1;
							TipDialog.resetTimer();
							MenuStore.setSelectedIndex("equipstronger", 0);
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(262144)) {
							menuCode = 1;
							LayoutHelper.clearAndShowText("equipstronger", 1, "equipstronger");
							BaseInput.clearState();
						}
						String result = MenuStore.update("equipstronger", (menuCode == 1) ? 3 : 2);
						if (result.endsWith("2")) {
							menuCode = 1;
							popResult = 2;
						} else if (result.endsWith("1")) {
							menuCode = 1;
							return -1;
						}

						if (BaseInput.isPointerAction(1, iconSpecs[0], iconSpecs[1], iconSpecs[2], iconSpecs[3])) {
							TipDialog.beginTouch(iconSpecs[0], iconSpecs[1], iconSpecs[2], iconSpecs[3]);
							menuCode = 0;
							reloadSticker = -1;
						} else if (BaseInput.isSingleKeyPressed(2) && menuCode == 0) {
							BaseInput.clearState();
							menuCode = 1;
							reloadSticker = 1;
						} else {
							if (BaseInput.isSingleKeyPressed(65536)) {
								menuCode = 0;
								openSelectedGeneral();
								BaseInput.clearState();
							}

							reloadSticker = -1;
						}

						if (reloadSticker >= 0) {
							menuCode = (byte) reloadSticker;
						}
						if (hoverIndex > 0) {
							if (clickKey > 0L) {
								// 连续强化：间隔 800 毫秒再发送下一次
								if (BaseUtil.getCurTime() - clickKey > 800L) {
									clickKey = 0L;
									sendBuildQueueAdd(equipKey, equipId, 0);
									if (hoverIndex <= 1) {
										resetStrengthChallenge();
									}
								}
							} else {
								byte busy = equipBusy;
								equipBusy = 0;
								if (busy == 1) {
									boolean var26;
									short[] iconData = SkillData.getBonusRange(equipId);
									if (iconData != null && iconData.length > 0) {
										if ((long) TaskTable.sumCountByKey((long) iconData[0]) >= iconData[1]) {
											hoverIndex--;
											clickKey = BaseUtil.getCurTime();
											var26 = true;
										} else {
											var26 = false;
										}
									} else {
										resetStrengthChallenge();
										var26 = false;
									}

									if (!var26) {
										resetStrengthChallenge();
										TipDialog.showButtons(LocalizedText.getText(905, "", null), 0);
										actionType = 5;
									}
								}
							}
						}
					}

					if (popResult == 2) {
						if (menuCode == 1) {
							byte selIndex = MenuStore.getSelectedIndex("equipstronger");
							if (selIndex != 0 && selIndex != 1) {
								if (selIndex == 2) {
									CountryPage.openIllu(LocalizedText.getText(1359, "", null));
									actionType = 4;
								} else if (selIndex == 3) {
									return 0;
								}
							} else {
								reloadSticker = TaskTable.sumCountByKey((long) SkillData.getBonusRange(equipId)[0]);
								if (reloadSticker >= SkillData.getBonusRange(equipId)[1] && reloadSticker != 0) {
									if (SkillData.getLevel(equipId) >= 30) {
										TipDialog.showWarning(LocalizedText.getText(2188, "", null));
									} else if (selIndex == 1) {
										sendBuildQueueAdd(equipKey, equipId, 0);
										TipDialog.showMessage(LocalizedText.getText(1354, "", null));
									} else if (hoverIndex <= 0) {
										sendBuildQueueAdd(equipKey, equipId, 0);
										hoverIndex = 20;
										ButtonList.setTextColors(actionKey, 12611, 12611);
										ButtonList.setText(actionKey, "");
									} else {
										resetStrengthChallenge();
									}
								} else {
									TipDialog.showButtons(LocalizedText.getText(905, "", null), 0);
									actionType = 5;
								}
							}
						} else {
							openSelectedGeneral();
						}
					}

					ret = -1;
				}
			}
		}
		else if (actionType == 3) {
			if (BuildPanel.processPropInput() == 0) {
				actionType = 2;
			}

		} else if (actionType == 4) {
			if (CountryPage.updateIllu() == 0) {
				actionType = 2;
				GameUi.needsRefresh = true;
			}
		} else if (actionType == 5) {
			int popResult = TipDialog.checkResult();
			if (popResult == 0) {
				BuildPanel.buildPromptText(findGeneralStats(SkillData.getBonusRange(equipId)[0]), 4420);
				BuildPanel.buildPos = 100;
				actionType = 3;
				BuildPanel.loadPropList();
			} else if (popResult == 1) {
				actionType = 2;
			}
		} else if (actionType == 6) {
			int var12 = TipDialog.checkResult();
			if (var12 == 0) {
				sendBuildQueueAdd(equipKey, equipId, 1);
				TipDialog.showMessage(LocalizedText.getText(1833, "", null));
				actionType = 2;
			} else if (var12 == 1) {
				actionType = 2;
			}
		} else if (actionType == 7) {
			if (BagPanel.runFrame() == 0) {
				GeneralFiefPage.layoutGeneralManagerPage();
				ret = 0;
			}
		} else if (actionType == 8) {
			EquipSubPage.update();
		}

		return ret;
	}

	public static int updateFamousGeneral() {
		if (GameUi.handleReturnButton() == 0) {
			return 0;
		}

		TabPanel.handleInput("famousGeneralLable", 2);
		byte tabSel = (byte) TabPanel.getSelectedIndex("famousGeneralLable");
		if (currentPage != tabSel) {
			currentPage = tabSel;
			clearCaches();
			clearSlot(currentPage);
			ScrollList.removeList(famousGeneralKey);
			sendFamousListReq(currentPage, 1);
		} else {
			short[] rect;
			if (cachedTitles[currentPage] != null) {
				pageCount = cachedTitles[currentPage].length;
				cachedRows1 = cachedCoords[currentPage];
				cachedNames = cachedTitles[currentPage];
				cachedRows2 = cachedTiers[currentPage];
				buffIds = cachedBounds[currentPage];
				cachedBytes = cachedFlags[currentPage];
				cachedRows4 = cachedHints[currentPage];
				cachedRows5 = cachedIcons[currentPage];
				cachedRows6 = cachedLinks[currentPage];
				short[] cachedRows7 = cachedLabels[currentPage];
				short styles[] = cachedStyles[currentPage];
				short[] cachedRows9 = cachedNotes[currentPage];
				rect = new short[4];
				rect[1] = (short) (GameUi.dialogRect[4] + 50);
				rect[2] = (short) (GameUi.dialogRect[2] - 35);
				rect[0] = (short) (GameUi.dialogRect[0] + 10);
				rect[3] = (short) (GameUi.dialogRect[5] - 55);
				if (currentPage == 1) {
					rect[3] = (short) (rect[3] - (BasePaint.getFontHeight() + 10));
				}

				ScrollList.addList(famousGeneralKey, rect);
				ScrollList.removeItems(famousGeneralKey);

				for (int i = 0; i < pageCount; ++i) {
					ScrollList.addItem(famousGeneralKey, listItemHeight);
				}

				clearSlot(currentPage);
				networkWaiting = false;
			}

			int popResult = TipDialog.pollInput();

			int a1 = 0;

			if (popResult == 0) {
				if (BaseInput.isPointerAction(1, boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3])) {
					activeTab = 0;
					TipDialog.beginTouch(boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3]);
				} else if (BaseInput.isSingleKeyPressed(262144)) {
					activeTab = 0;
					TipDialog.resetTimer();
				} else if (BaseInput.isPointerAction(1, boxRect0[0], boxRect0[1], boxRect0[2], boxRect0[3])) {
					activeTab = 1;
					TipDialog.beginTouch(boxRect0[0], boxRect0[1], boxRect0[2], boxRect0[3]);
				} else if (BaseInput.isPointerAction(1, boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3])) {
					activeTab = 2;
					TipDialog.beginTouch(boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3]);
				} else if (BaseInput.isPointerAction(1, boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3])) {
					activeTab = 3;
					TipDialog.beginTouch(boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3]);
				} else {
					if (activeTab != 4) {
						if (BaseInput.isSingleKeyPressed(65536)) {
							BaseInput.clearState();
							a1 = 1;
						} else if (BaseInput.isSingleKeyPressed(1)) {
							if (activeTab == 0) {
								activeTab = 3;
							} else if (activeTab == 1) {
								activeTab = 4;
							} else {
								--activeTab;
							}

							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(2)) {
							if (activeTab != 0) {
								if (activeTab == 3) {
									activeTab = 0;
								} else {
									++activeTab;
								}
							}

							BaseInput.clearState();
						}
					}

					cursorIndex2 = ScrollList.handleInput(famousGeneralKey, 3);
					selectedRow = ScrollList.getSelected(famousGeneralKey);
					if (ScrollList.getItemCount(famousGeneralKey) != 0) {
						if (cursorIndex2 >= 10000) {
							cursorIndex2 -= 10000;
							activeTab = 4;
							a1 = 1;
						} else if (cursorIndex2 == ScrollList.getItemCount(famousGeneralKey)) {
							cursorIndex2 = ScrollList.getItemCount(famousGeneralKey) - 1;
							if (cursorIndex2 == ScrollList.getItemCount(famousGeneralKey) - 1) {
								activeTab = 1;
							}
						} else if (cursorIndex2 == -1) {
							cursorIndex2 = 0;
						} else if (cursorIndex2 <= -100) {
							cursorIndex2 = -cursorIndex2 - 100;
							activeTab = 4;
						}
					}
				}
			}

			String querypage = BaseInput.getText("famousGeneralPage");
			if (!querypage.equals("") && BaseUtil.isDigital(querypage)) {
				if (cachedRows1 != null && !LayoutHelper.appendAndCompare(new StringBuilder(), cachedRows1[1], "", querypage) && !networkWaiting) {
					int var7 = BaseUtil.intValue(querypage);
					if (var7 >= 1 && var7 <= cachedRows1[0]) {
						pageNumber = var7;
						networkWaiting = true;
						sendFamousListReq(currentPage, pageNumber);
						BaseInput.clearText("famousGeneralPage");
					}
				}
			}

			if (dataMissing) {
				TipDialog.glassVisible = true;
			}

			if (popResult == 2 || a1 != 0) {
				if (activeTab == 4) {
					sendFamousSearch(cachedNames[selectedRow]);
					TipDialog.showMessage(LocalizedText.getText(1356, "", null));
					return 4;
				}

				if (activeTab == 3) {
					if (!dataMissing) {
						if (pageNumber < cachedRows1[0] && !dataMissing) {
							networkWaiting = true;
							++pageNumber;
							sendFamousListReq(currentPage, pageNumber);
							BaseInput.clearText("famousGeneralPage");
						}

						return 3;
					}
				} else {
					if (activeTab == 2) {
						if (!dataMissing) {
							BaseInput.showText("famousGeneralPage", LocalizedText.getText(115, "", null),
									LayoutHelper.appendIntText(new StringBuilder(), cachedRows1[1], ""), 0, 1, 5, 1, false);
						}

						return 2;
					}

					if (activeTab == 1) {
						if (!dataMissing) {
							if (pageNumber > 1 && !dataMissing) {
								networkWaiting = true;
								--pageNumber;
								sendFamousListReq(currentPage, pageNumber);
								BaseInput.clearText("famousGeneralPage");
							}

							return 1;
						}
					} else if (activeTab == 0) {
						return 0;
					}
				}
			}
		}

		return -1;
	}
}
