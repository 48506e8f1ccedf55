package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;

public class GeneralPanel {
	public static byte[] soldierTypes;
	public static short[][] soldierStats;
	public static int cityIndex;
	public static long recruitGeneralId;
	public static int pointCursor;
	public static byte pageState;
	public static int[] points;
	public static int selectedIndex;
	public static int generalState;
	public static boolean stateChanged;
	public static short[] panelRect;
	public static int maxUseCount;
	public static long useCount;
	public static int selectedSoldier;
	public static short[] secondRecruitRect;
	public static short[] firstRecruitRect;
	public static short[] thirdRecruitRect;
	public static short[] prisonRect;
	public static short[] backRect;
	// 0: pay with gold, 1: pay with ingots, -1: nothing pending
	public static byte payType;
	public static short[] shopRect;
	public static boolean confirmingCancel;
	public static boolean expiredNotified;
	public static int trainOption;
	public static String exchangeTip;
	public static byte dataType;
	public static long[] generalIds;
	public static int troopKind;
	public static long troopCount;
	public static int recruitKind;
	public static int labelIndex;
	public static long[] soldierIds;
	public static String[] soldierNames;
	public static byte[] soldierLevels;
	public static byte infoTab;
	public static short[] soldierSpeeds;
	public static final int screenWidth = BaseUtil.getScreenW();
	public static final int screenHeight = BaseUtil.getScreenH();
	public static int fontScale = GeneralPanel.screenWidth * 3 / 240;
	public static int panelHeight = 0;
	public static boolean generalGone;
	public static short[][] tabRects;
	public static String[] menuItems;
	public static String[] menuNames;
	public static String pendingMenuItem;
	public static byte recruitFocus;
	// which recruit option sent the player to the store
	public static byte recruitShopType;
	public static int pendingPoints;

	public static int update() {
		byte state = pageState;
		int result = -1;
		int nextState = 2;
		int pending = 0;
		if (state == 1) {
			if (BackHandler.isActive() != 0) {
				if (TipDialog.isShowing()) {
					TipDialog.checkResult();
					return result;
				}
				if ((valneRen.data.RoleData.recruitEndTime - PageMain.getCurTime()) / 1000L <= 0L && !expiredNotified) {
					expiredNotified = true;
					requestRecruitList(0);
				}
				int dialogState = TipDialog.getState();
				int confirmed;
				if (dialogState == 0) {
					if (BaseInput.isPointerAction(1, firstRecruitRect[0], firstRecruitRect[1], firstRecruitRect[2],
							firstRecruitRect[3])) {
						TipDialog.highlight(firstRecruitRect[0], firstRecruitRect[1], firstRecruitRect[2],
								firstRecruitRect[3]);
						recruitFocus = 0;
					} else if (BaseInput.isPointerAction(1, secondRecruitRect[0], secondRecruitRect[1],
							secondRecruitRect[2], secondRecruitRect[3])) {
						TipDialog.highlight(secondRecruitRect[0], secondRecruitRect[1], secondRecruitRect[2],
								secondRecruitRect[3]);
						recruitFocus = 1;
					} else if (BaseInput.isPointerAction(1, thirdRecruitRect[0], thirdRecruitRect[1],
							thirdRecruitRect[2], thirdRecruitRect[3])) {
						TipDialog.highlight(thirdRecruitRect[0], thirdRecruitRect[1], thirdRecruitRect[2],
								thirdRecruitRect[3]);
						recruitFocus = 6;
					} else if (BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
						TipDialog.highlight(backRect[0], backRect[1], backRect[2], backRect[3]);
						recruitFocus = 5;
					} else if (BaseInput.isPointerAction(1, shopRect[0], shopRect[1], shopRect[2], shopRect[3])) {
						TipDialog.highlight(shopRect[0], shopRect[1], shopRect[2], shopRect[3]);
						recruitFocus = 4;
					} else if (BaseInput.isPointerAction(1, prisonRect[0], prisonRect[1], prisonRect[2],
							prisonRect[3])) {
						TipDialog.highlight(prisonRect[0], prisonRect[1], prisonRect[2], prisonRect[3]);
						recruitFocus = 3;
					} else if (BaseInput.isSingleKeyPressed(131072)) {
						TipDialog.resetTimer();
						recruitFocus = 3;
						BaseInput.clearState();
					} else if (BaseInput.isSingleKeyPressed(262144)) {
						TipDialog.resetTimer();
						recruitFocus = 5;
						BaseInput.clearState();
					}
					if (recruitFocus != 2) {
						if (BaseInput.isSingleKeyPressed(1)) {
							if (recruitFocus > 0) {
								recruitFocus = (byte) (recruitFocus - 1);
							}
							BaseInput.clearKeyEvent();
							confirmed = 0;
						} else if (BaseInput.isSingleKeyPressed(2)) {
							if (recruitFocus < 5) {
								recruitFocus = (byte) (recruitFocus + 1);
							}
							BaseInput.clearKeyEvent();
							confirmed = 0;
						} else if (BaseInput.isSingleKeyPressed(65536)) {
							confirmed = 1;
						} else {
							confirmed = 0;
						}
						BaseInput.clearKeyEvent();
					} else {
						confirmed = 0;
					}
					if (valneRen.game.dispatch.ScrollList.getItemCount("itemlist_recruit") <= 0) {
						if (recruitFocus == 2) {
							if (BaseInput.isSingleKeyPressed(1)) {
								recruitFocus = (byte) (recruitFocus - 1);
								BaseInput.clearKeyEvent();
							} else if (BaseInput.isSingleKeyPressed(2)) {
								recruitFocus = (byte) (recruitFocus + 1);
								BaseInput.clearKeyEvent();
							}
						}
					} else if (valneRen.game.dispatch.ScrollList.getItemCount("itemlist_recruit") > 0) {
						int picked = valneRen.game.dispatch.ScrollList.handleInput("itemlist_recruit",
								recruitFocus == 2 ? 3 : 2);
						selectedSoldier = picked;
						// -1 leaves the list upwards, length leaves it downwards,
						// >= 10000 confirms an entry, <= -100 only moves onto one
						if (picked == -1) {
							recruitFocus = 1;
						} else if (picked == soldierIds.length) {
							recruitFocus = 3;
						} else if (picked >= 10000) {
							selectedSoldier = picked - 10000;
							confirmed = 1;
						} else if (picked <= -100) {
							selectedSoldier = -picked - 100;
							recruitFocus = 2;
						}
					}
				} else {
					confirmed = 0;
				}
				if (dialogState != 2 && confirmed == 0) {
					return result;
				}
				byte focus = recruitFocus;
				if (focus == 0) {
					if (valneRen.data.ItemCounts.getCount(172L) <= 0) {
						recruitShopType = 2;
						pageState = 12;
						StorePanel.openForItems(new short[] { 172 }, 4635);
						StorePanel.tabIndex = 2;
					} else {
						requestRecruitList(2);
						TipDialog.showMessage(valneRen.data.LocalizedText.getText(879, "", null));
					}
				} else if (focus == 1) {
					int itemCount = 0;
					short[] itemIds = valneRen.data.ItemCatalog.getIdsByType(2);
					if (itemIds == null) {
						valneRen.conn.RequestSender.send((short) 4422, new byte[] { 0 });
					} else {
						itemCount = valneRen.data.ItemCounts.getCount((long) itemIds[0]);
					}
					if (itemCount <= 0) {
						recruitShopType = 1;
						pageState = 12;
						StorePanel.open(2, 4635);
					} else {
						requestRecruitList(1);
						TipDialog.showMessage(valneRen.data.LocalizedText.getText(879, "", null));
					}
				} else if (focus == 4) {
					valneRen.gameHD.HdShopPage.open();
				} else {
					if (focus == 5) {
						return 0;
					}
					if (focus == 2) {
						pageState = 17;
						int soldier = selectedSoldier;
						short[] stats = new short[5];
						stats[0] = soldierStats[soldier][3];
						stats[1] = soldierStats[soldier][0];
						stats[2] = soldierStats[soldier][1];
						stats[3] = soldierStats[soldier][2];
						stats[4] = soldierStats[soldier][4];
						setPageInfo(soldierNames[soldier], soldierTypes[soldier], soldierLevels[soldier], false, stats,
								soldierSpeeds[soldier]);
						initAssignView(1);
					} else if (focus == 3) {
						pageState = 24;
						initPrison();
					} else if (focus == 6) {
						if (valneRen.data.ItemCounts.getCount(364L) <= 0) {
							recruitShopType = 3;
							pageState = 12;
							StorePanel.tabIndex = 2;
							StorePanel.openForItems(new short[] { 364 }, 4635);
						} else {
							requestRecruitList(3);
							TipDialog.showMessage(valneRen.data.LocalizedText.getText(879, "", null));
						}
					}
				}
				BaseInput.clearState();
				return result;
			}
			return 0;
		}
		if (state == 17) {
			String[] options = { "", "" };
			String choice = updateAssignMenu();
			if (choice.equals(options[0])) {
				TipDialog.closable = true;
				TipDialog.showMessage(valneRen.data.LocalizedText.getText(1194, "", null));
				long generalId = recruitGeneralId;
				long soldierId = soldierIds[selectedSoldier];
				BaseIO.openDos("generalWithSoldier");
				BaseIO.writeLong("generalWithSoldier", generalId);
				BaseIO.writeLong("generalWithSoldier", soldierId);
				byte[] data = BaseIO.dos2DataArray("generalWithSoldier");
				BaseIO.closeDos("generalWithSoldier");
				valneRen.conn.RequestSender.send((short) 4648, data);
				return 0;
			}
			if (choice.equals(options[1])) {
				pageState = 1;
				resetRecruitView();
			} else {
				choice.equals("");
			}
		} else if (state == 12) {
			if (StorePanel.update() == 0) {
				if (StorePanel.sourceId == 4635) {
					pageState = 1;
				} else {
					TipDialog.initTabs(menuItems, tabRects, fontScale);
					pageState = 2;
					int tab = valneRen.game.dispatch.TabPanel.getSelectedIndex("general_labelname");
					infoTab = 0;
					initInfoView();
					if (tab > 0) {
						labelIndex = -1;
						valneRen.game.dispatch.TabPanel.selectItem("general_labelname", tab);
					}
				}
			}
		} else {
			if (state == 26) {
				return updateExtraPage();
			}
			if (state == 24) {
				return updatePrisonPage();
			}
			long[] ids = generalIds;
			if (ids.length != 0) {
				stateChanged = false;
				int listIndex = valneRen.data.GeneralData.indexOfId(dataType, ids[selectedIndex]);
				int previous = generalState;
				if ((generalState = valneRen.data.GeneralData.getState(dataType, listIndex)) != previous) {
					stateChanged = true;
				}
			}
			int generalIndex = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
			if ((generalState = valneRen.data.GeneralData.getState(dataType, generalIndex)) == 3) {
				generalGone = true;
				TipDialog.showNotice(valneRen.data.LocalizedText.getText(1195, "", null));
				if (ScreenMode.isHd) {
					int layout = ScreenMode.hdLayout;
					if (layout == 1) {
						valneRen.gameHD.HdGeneralPanel.refresh(true);
					} else if (layout == 3) {
						valneRen.gameHD.HdGeneralDetail.refresh(true);
					}
				}
				return -1;
			}
			byte current = pageState;
			if (current == 0) {
				String picked = valneRen.game.dispatch.MenuStore.update(menuNames[0], 3);
				if (BaseInput.isSingleKeyPressed(262144)) {
					TipDialog.resetTimer();
					valneRen.game.dispatch.MenuStore.setSelectedIndex(menuNames[0],
							valneRen.game.dispatch.MenuStore.getSelectedIndex(menuNames[0]) - 1);
					BaseInput.clearState();
				}
				if (picked.endsWith("2")) {
					String item = LayoutHelper.dropLastChars(picked, 1, 0);
					if (item.equals(menuItems[0])) {
						BackHandler.consumed = true;
						pageState = 2;
						infoTab = 0;
						initInfoView();
					} else {
						if (item.equals(menuItems[1])) {
							int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
							if (valneRen.data.GeneralData.getCurrentTroops(dataType, index)
									< valneRen.data.GeneralData.getMaxTroops(dataType, index)) {
								BackHandler.consumed = true;
								pageState = 12;
								StorePanel.open(5, 4632);
								BackHandler.consumed = true;
								return result;
							}
							TipDialog.showNotice(valneRen.data.LocalizedText.getText(1268, "", null));
						} else {
							if (item.equals(menuItems[2])) {
								pageState = 2;
								infoTab = 0;
								initInfoView();
								BackHandler.consumed = true;
								labelIndex = -1;
								valneRen.game.dispatch.TabPanel.selectItem("general_labelname", 2);
								return result;
							}
							if (!item.equals(menuItems[3])) {
								if (!item.equals(menuItems[4])) {
									if (item.equals(menuItems[20])) {
										TipDialog.showMessage(valneRen.data.LocalizedText.getText(1194, "", null));
										long generalId = recruitGeneralId;
										long soldierId = soldierIds[selectedSoldier];
										BaseIO.openDos("generalWithSoldier");
										BaseIO.writeLong("generalWithSoldier", generalId);
										BaseIO.writeLong("generalWithSoldier", soldierId);
										byte[] data = BaseIO.dos2DataArray("generalWithSoldier");
										BaseIO.closeDos("generalWithSoldier");
										valneRen.conn.RequestSender.send((short) 4648, data);
										return result;
									}
									if (!item.equals(menuItems[22])) {
										return result;
									}
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1204, "", null));
									GeneralRequests.submit(0, new long[] { generalIds[selectedIndex] });
								}
							} else {
								int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
								troopKind = valneRen.conn.TroopCodec
										.getKind(valneRen.data.GeneralData.getTroopInfo(dataType, index));
								troopCount = valneRen.conn.TroopCodec
										.getCount(valneRen.data.GeneralData.getTroopInfo(dataType, index));
								int limit = valneRen.data.GeneralData.getTroopLimit(dataType, index);
								int available = valneRen.data.CityData.getRecruitable(cityIndex, troopKind);
								long total = troopCount + available;
								if (limit > total) {
									limit = (int) total;
								}
								int kind = troopKind;
								if (kind < 0) {
									TipDialog.showNotice(valneRen.data.LocalizedText.getText(1297, "", null));
								} else if (available > 0) {
									sendRecruit(generalIds[selectedIndex], 0, kind, limit);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1247, "", null));
								} else {
									TipDialog.showNotice(valneRen.data.LocalizedText.getText(1246, "", null));
								}
							}
						}
						result = 0;
					}
				}
				return result;
			}
			if (current == 2) {
				return updateInfoPage();
			}
			if (current != 6) {
				if (current == 22) {
					if (payType != -1) {
						int answer = TipDialog.checkResult();
						if (answer != 0) {
							if (answer == 1) {
								pageState = 6;
							}
							return -1;
						}
						sendUseItem(generalIds[selectedIndex], 0, (int) useCount, payType);
						TipDialog.showMessage(valneRen.data.LocalizedText.getText(1200, "", null));
						return -1;
					}
					int choice;
					if (valneRen.game.dispatch.MenuStore.update("prousetype", 3).endsWith("2")) {
						byte chosen = valneRen.game.dispatch.MenuStore.getChosenIndex("prousetype");
						valneRen.game.dispatch.MenuStore.reset("prousetype", true);
						if (chosen == 0) {
							choice = 2;
						} else if (chosen == 1) {
							choice = 1;
						} else if (chosen == 2) {
							choice = 0;
						} else {
							choice = -1;
						}
					} else {
						choice = -1;
					}
					if (choice != 0) {
						String text;
						if (choice == 1) {
							int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
							String name = valneRen.data.GeneralData.getName(dataType, index);
							int cost = valneRen.data.GeneralData.getCost(dataType, index, (int) useCount);
							if (valneRen.data.RoleData.gold > cost) {
								payType = 0;
								String confirmText = valneRen.data.LocalizedText.getText(1196, "",
										new String[][] { { "", LayoutHelper.joinStringInt("", cost) },
												{ "", name },
												{ "", LayoutHelper.newBuilder("").append(useCount).toString() } });
								TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							payType = -1;
							pageState = 2;
							TipDialog.closable = true;
							text = valneRen.data.LocalizedText.getText(1197, "",
									new String[][] { { "", name },
											{ "", LayoutHelper.newBuilder("").append(useCount).toString() },
											{ "", LayoutHelper.joinIntString(cost, "") } });
						} else {
							if (choice != 2) {
								return -1;
							}
							int index = valneRen.data.GeneralData.indexOfId(dataType, generalIds[selectedIndex]);
							String name = valneRen.data.GeneralData.getName(dataType, index);
							int cost = valneRen.data.GeneralData.getCost(dataType, index, (int) useCount);
							// ingots needed: cost in units of 10000, rounded up, at least one
							int ingots = cost / 10000 + (cost % 10000 > 0 ? 1 : 0);
							if (ingots <= 0) {
								ingots = 1;
							}
							if (valneRen.data.VipData.ingots > ingots) {
								payType = 1;
								String confirmText = valneRen.data.LocalizedText.getText(1198, "",
										new String[][] { { "", LayoutHelper.joinIntString(ingots, "") },
												{ "", name },
												{ "", LayoutHelper.appendLong(new StringBuilder(), useCount, "") } });
								TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							payType = -1;
							pageState = 2;
							TipDialog.closable = true;
							text = valneRen.data.LocalizedText.getText(1199, "",
									new String[][] { { "", name },
											{ "", LayoutHelper.appendLong(new StringBuilder(), useCount, "") },
											{ "", LayoutHelper.joinIntString(ingots, "") } });
						}
						TipDialog.showConfirm(text, 1);
						return -1;
					}
				} else {
					if (current == 7) {
						return updateNamePage(0);
					}
					if (current == 8) {
						String menuName = menuNames[1];
						pendingMenuItem = "";
						String picked = valneRen.game.dispatch.MenuStore.update(menuName, 3);
						if (picked.endsWith("2")) {
							picked = LayoutHelper.substringToLength(picked, -1, 0);
						} else if (picked.endsWith("1")) {
							pendingMenuItem = picked;
						} else {
							picked = "";
						}
						if (picked.equals(menuItems[11])) {
							pageState = 12;
							StorePanel.open(3, 4637);
							return -1;
						}
						if (picked.equals(menuItems[12])) {
							pageState = 2;
							return -1;
						}
						picked.equals(pendingMenuItem);
						return -1;
					}
					if (current == 9) {
						if (StorePanel.updateView() == 0) {
							pageState = 2;
						}
						return -1;
					}
					if (current == 10) {
						updateTrainPage();
						return -1;
					}
					if (current == 11) {
						int answer = TipDialog.checkResult();
						if (answer == 0) {
							pageState = 27;
							TipDialog.showConfirm(valneRen.data.LocalizedText.getText(1201, "", null), 0);
							valneRen.game.dispatch.MenuStore.setSelectedIndex(TipDialog.confirmMenuName, 1);
							return -1;
						}
						if (answer != 1) {
							return -1;
						}
					} else if (current != 13) {
						if (current == 14) {
							int answer = TipDialog.checkResult();
							if (answer == 1) {
								pageState = 2;
								valneRen.gameHD.HdGeneralDetail.points = new int[4];
								int free = valneRen.gameHD.HdGeneralDetail.freePoints = valneRen.data.GeneralData
										.getFreePoints(0, valneRen.gameHD.HdGeneralDetail.generalIndex);
								valneRen.gameHD.HdGeneralDetail.points[3] = free;
								return -1;
							}
							if (answer != 0) {
								return -1;
							}
							long generalId;
							int first;
							int second;
							int third;
							if (ScreenMode.isHd) {
								int[] values;
								if (ScreenMode.hdLayout == 1) {
									values = valneRen.gameHD.HdGeneralPanel.points;
								} else {
									values = valneRen.gameHD.HdGeneralDetail.points;
								}
								generalId = generalIds[selectedIndex];
								first = values[0];
								second = values[1];
								third = values[2];
							} else {
								int[] values = points;
								values[(pointCursor - 3) / 2] += pendingPoints;
								pendingPoints = 0;
								generalId = generalIds[selectedIndex];
								first = values[0];
								second = values[1];
								third = values[2];
							}
							sendAddPoints(generalId, first, second, third);
							TipDialog.showMessage(valneRen.data.LocalizedText.getText(1203, "", null));
						} else if (current == 15) {
							if (BaseInput.isSingleKeyPressed(262144)) {
								TipDialog.resetTimer();
								valneRen.game.dispatch.MenuStore.setSelectedIndex("trainsure", 2);
							} else if (BaseInput.isSingleKeyPressed(131072)) {
								TipDialog.resetTimer();
								valneRen.game.dispatch.MenuStore.setSelectedIndex("trainsure", 0);
							}
							if (valneRen.game.dispatch.MenuStore.update("trainsure", 3).endsWith("2")) {
								byte chosen = valneRen.game.dispatch.MenuStore.getChosenIndex("trainsure");
								if (chosen == 0) {
									sendTrain(generalIds[selectedIndex], trainOption, 0);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1294, "", null));
								} else if (chosen != 1) {
									if (chosen == 2) {
										pageState = 10;
										initTrainPage();
									}
									valneRen.game.dispatch.MenuStore.reset("trainsure", true);
									pending = -1;
								} else {
									sendTrain(generalIds[selectedIndex], trainOption, 1);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1294, "", null));
								}
							} else {
								pending = -1;
							}
							if (pending != 0) {
								return -1;
							}
						} else if (current == 16) {
							if (BackHandler.isActive() != 0) {
								if (confirmingCancel) {
									int answer = TipDialog.checkResult();
									if (answer == 0) {
										long generalId = generalIds[selectedIndex];
										BaseIO.openDos("reqGeneralPracticeCancel");
										BaseIO.writeLong("reqGeneralPracticeCancel", generalId);
										byte[] data = BaseIO.dos2DataArray("reqGeneralPracticeCancel");
										BaseIO.closeDos("reqGeneralPracticeCancel");
										valneRen.conn.RequestSender.send((short) 4645, data);
										TipDialog.showMessage(valneRen.data.LocalizedText.getText(1290, "", null));
									} else {
										if (answer == 1) {
											confirmingCancel = false;
										}
										pending = -1;
									}
								} else {
									if (BaseInput.isSingleKeyPressed(262144)) {
										TipDialog.resetTimer();
										valneRen.game.dispatch.MenuStore.setSelectedIndex("trainning", 1);
										BaseInput.clearState();
									} else if (BaseInput.isSingleKeyPressed(131072)) {
										TipDialog.resetTimer();
										valneRen.game.dispatch.MenuStore.setSelectedIndex("trainning", 0);
										BaseInput.clearState();
									}
									if (valneRen.game.dispatch.MenuStore.update("trainning", 3).endsWith("2")) {
										byte chosen = valneRen.game.dispatch.MenuStore.getChosenIndex("trainning");
										if (chosen == 0) {
											confirmingCancel = true;
											TipDialog.showConfirm(valneRen.data.LocalizedText.getText(1291, "",
													null), 0);
											pending = -1;
										} else if (chosen != 1) {
											pending = -1;
										}
									} else {
										pending = -1;
									}
								}
							}
							if (pending != 0) {
								return -1;
							}
						} else if (current == 18) {
							if (updateEquipPage() != 0) {
								return -1;
							}
						} else if (current != 20) {
							if (current == 23) {
								if (updateSkillBookPage() != 0) {
									return -1;
								}
							} else if (current == 27) {
								int answer = TipDialog.checkResult();
								if (answer == 0) {
									long generalId = generalIds[selectedIndex];
									BaseIO.openDos("generalAddPoint");
									BaseIO.writeLong("generalAddPoint", generalId);
									byte[] data = BaseIO.dos2DataArray("generalAddPoint");
									BaseIO.closeDos("generalAddPoint");
									valneRen.conn.RequestSender.send((short) 4644, data);
									TipDialog.showMessage(valneRen.data.LocalizedText.getText(1205, "", null));
									pageState = 2;
									valneRen.game.pages.PointsPage.setTip("");
									return -1;
								}
								if (answer != 1) {
									return -1;
								}
							} else {
								if (current != 29) {
									return -1;
								}
								int answer = TipDialog.checkResult();
								if (answer == 0) {
									sendReinstate(generalIds[selectedIndex]);
									TipDialog.showMessage("\u6b63\u5728\u8bf7\u6c42\u5c06\u9886\u590d\u804c...");
									return -1;
								}
								if (answer != 1) {
									return -1;
								}
							}
						} else {
							int answer = TipDialog.checkResult();
							if (answer != 0) {
								if (answer != 1) {
									return -1;
								}
							} else {
								GeneralRequests.submit(0, new long[] { generalIds[selectedIndex] });
								TipDialog.showMessage(valneRen.data.LocalizedText.getText(1204, "", null));
							}
						}
					} else {
						// -100: input closed without a value, below zero: still waiting
						long amount = NumberPicker.pollPriceInput();
						if (amount != -100L) {
							if (amount < 0L) {
								return -1;
							}
							sendRecruit(generalIds[selectedIndex], 0, recruitKind, (int) amount);
							TipDialog.showMessage(valneRen.data.LocalizedText.getText(1202, "", null));
							return -1;
						}
					}
				}
			} else {
				long amount = NumberPicker.pollPriceInput();
				if (amount != -100L) {
					if (amount < 0L) {
						return -1;
					}
					long max = maxUseCount;
					useCount = amount > max ? max : amount;
					int menuWidth = TipDialog.getMenuWidth(8);
					payType = -1;
					String[] options = { "", "", "" };
					int menuHeight = (TipDialog.getFontHeight(7) + 10) * 3;
					valneRen.game.dispatch.MenuStore.reset("prousetype", true);
					valneRen.game.widget.MenuText.format(options[0], 8, 3217, 3217, "", menuWidth);
					valneRen.game.widget.MenuText.format(options[1], 8, 3218, 3218, "", menuWidth);
					valneRen.game.widget.MenuText.format(options[2], 8, 2547, 2547, "", menuWidth);
					if (valneRen.game.dispatch.MenuStore.open("prousetype",
							LayoutHelper.centeredPosition(screenWidth, menuWidth, 2, -10),
							(screenHeight - menuHeight) / 2, menuWidth + 20, menuHeight) == 0) {
						valneRen.game.dispatch.MenuStore.addItem("prousetype", options[0]);
						valneRen.game.dispatch.MenuStore.addItem("prousetype", options[1]);
						valneRen.game.dispatch.MenuStore.addItem("prousetype", options[2]);
					}
					nextState = 22;
				}
			}
			pageState = (byte) nextState;
		}
		return -1;
	}
}
