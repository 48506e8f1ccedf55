package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;

/**
 * Static UI state for the army-action list, the team item screen and the king-info screen with its
 * sub-screens (city list, chat, mail, confirms, resource allotment, achievements). All fields are
 * shared by the update methods, so only one of these screens can be active at a time.
 */
public class ClanPanel {

	public static String targetRemark;
	public static String targetLabel;
	public static String[] cityTitles;
	public static long[] cityIds;
	public static boolean auxFlag;
	public static byte[] cityStates;
	public static String[] cityNames;
	public static byte auxMode;
	public static byte[] cityTypes;
	public static short[] cityPosX;
	public static String auxText;
	public static String targetName;// 查看的君主名
	public static short[] cityPosY;
	public static long targetId;// 查看的君主id
	public static byte targetNpcFlag;// 0:玩家,其他:NPC
	public static byte targetRank;
	public static byte broManaFocus;// 0:列表焦点,1:按钮焦点
	public static String targetCountry;
	public static boolean broManaRefresh;
	public static String targetOffice;
	public static String mailReceiver;
	public static byte armyActState;
	public static byte armyActFocus;// 0:列表焦点,1:按钮焦点
	public static byte targetStatus;
	public static short achievementFlag;// -100:成就隐藏
	public static byte auxState;
	public static int kingInfoState;// 君主信息界面状态
	public static byte returnPage;
	public static byte cityListFocus;// 0:列表焦点,1:按钮焦点
	public static byte selectedCity;
	public static boolean cityListOpened;
	public static String chatReceiver;
	public static final int screenHeight = BaseUtil.getScreenH();
	public static int chatWidth;
	public static int chatHeight;
	public static String auxTitle;
	public static String mailContent;
	public static String mailTitle;
	public static String chatText;
	public static byte kingInfoReset;

	public static int updateArmyAction() {
		byte state = armyActState;
		int result = -1;
		int listMode = 3;
		if (state == 0) {
			int command = UiCommon.pollCommand();
			if (command == 0) {
				if (armyActFocus == 1) {
					byte selected = MenuStore.getSelectedIndex("armyact");
					// When button focus is on the first button, pressing key 1 (single or held)
					// hands focus back to the list.
					if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && selected == 0) {
						armyActFocus = 0;
						BaseInput.clearState();
					}
				}
				// Key 131072 (left soft key) goes to button 0. Key 262144 presses button 1, which
				// acts as close/return.
				if (BaseInput.isSingleKeyPressed(131072)) {
					armyActFocus = 1;
					UiCommon.onLeftSoftKey();
					MenuStore.setSelectedIndex("armyact", 0);
					BaseInput.clearState();
				} else if (BaseInput.isSingleKeyPressed(262144)) {
					armyActFocus = 1;
					LayoutHelper.pressMenuButton("armyact", 1, "armyact");
					BaseInput.clearState();
				}
				// With button focus the menu is polled in mode 3, otherwise in mode 2. An event
				// ending in "2" is a confirm and one ending in "1" pulls focus to the buttons.
				String event = MenuStore.pollEvent("armyact", armyActFocus == 1 ? 3 : 2);
				if (event.endsWith("2")) {
					command = 2;
				} else if (event.endsWith("1")) {
					armyActFocus = 1;
				}
				int listResult = ScrollList.update("armyact", armyActFocus != 0 ? 2 : listMode);
				// An empty list cannot hold focus, so focus moves to the buttons. Without this,
				// directional input would keep going to an empty list.
				if (ScrollList.getCount("armyact") <= 0 && armyActFocus == 0) {
					armyActFocus = 1;
				} else if (listResult == ScrollList.getCount("armyact") && armyActFocus == 0) {
					armyActFocus = 1;
					BaseInput.clearState();
				} else if (listResult <= -100) {
					armyActFocus = 0;
				} else if (listResult >= 10000) {
					armyActFocus = 0;
					command = 2;
				}
			}
			if (command == 2) {
				byte focus = armyActFocus;
				if (focus == 0) {
					ScrollList.activate("armyact");
				} else if (focus == 1) {
					byte selected = MenuStore.getSelectedIndex("armyact");
					if (selected == 1) {
						// Button 1 closes the screen. The menu and the scroll list are both torn
						// down before result 0 is reported, so the caller gets a clean screen.
						MenuStore.close("armyact", true);
						ScrollList.remove("armyact");
						result = 0;
					} else if (selected == 0) {
						UiCommon.showTip(LocalizedText.getText(284, "di_\u63d0\u793a\u6218\u672a\u5f00\u653e", null));
					}
				}
			}
			return result;
		}
		// Outside state 0, the only way back to the list is confirming in state 3. State 2 and
		// every other state just return -1 each frame.
		if (state != 2 && state == 3 && UiCommon.getConfirmResult() == 1) {
			armyActState = 0;
		}
		return -1;
	}

	/**
	 * Team item screen. Returns 0 when closed (by the panel or by button 1), 1 when button 0 is
	 * chosen, 2 when a list item is confirmed, and -1 while still open.
	 */
	public static int useItemInTeam() {
		if (PanelLayout.update() == 0) {
			return 0;
		}
		int command = UiCommon.pollCommand();
		if (command == 0) {
			if (broManaFocus == 1) {
				byte selected = MenuStore.getSelectedIndex("broMana");
				// Unlike the army-action screen, only a single press of key 1 moves focus back to
				// the list. A held key does not.
				if (BaseInput.isSingleKeyPressed(1) && selected == 0) {
					broManaFocus = 0;
					BaseInput.clearState();
				}
			}
			if (BaseInput.isSingleKeyPressed(131072)) {
				broManaFocus = 1;
				UiCommon.onLeftSoftKey();
				MenuStore.setSelectedIndex("broMana", 0);
				BaseInput.clearState();
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				broManaFocus = 1;
				LayoutHelper.pressMenuButton("broMana", 1, "broMana");
				BaseInput.clearState();
			}
			byte focus = broManaFocus;
			int listMode = 3;
			String event = MenuStore.pollEvent("broMana", focus == 1 ? 3 : 2);
			if (event.endsWith("2")) {
				command = 2;
			} else if (event.endsWith("1")) {
				broManaFocus = 1;
			}
			int listResult = ScrollList.update("broMana", broManaFocus != 0 ? 2 : listMode);
			if (ScrollList.getCount("broMana") <= 0 && broManaFocus == 0) {
				broManaFocus = 1;
			} else if (listResult == ScrollList.getCount("broMana") && broManaFocus == 0) {
				broManaFocus = 1;
				BaseInput.clearState();
			} else if (listResult <= -100) {
				broManaFocus = 0;
			} else if (listResult >= 10000) {
				broManaFocus = 0;
				command = 2;
			}
		}
		// While a refresh is pending, the shared menu stays held so it is not rebuilt during this
		// frame.
		if (broManaRefresh) {
			UiCommon.holdMenu = true;
		}
		if (command == 2) {
			byte focus = broManaFocus;
			if (focus == 0) {
				return 2;
			}
			if (focus == 1) {
				byte selected = MenuStore.getSelectedIndex("broMana");
				if (selected == 1) {
					MenuStore.close("broMana", true);
					ScrollList.remove("broMana");
					return 0;
				}
				if (selected == 0) {
					return 1;
				}
			}
		}
		return -1;
	}

	// 君主信息界面处理
	public static int updateKingInfo() {
		byte reset = kingInfoReset;
		int listDone = 0;
		// A reset value of -1 is used up on one call: it is cleared and the screen reports closed.
		if (reset == -1) {
			kingInfoReset = 0;
			return 0;
		}
		int state = kingInfoState;
		int listMode = 3;
		if (state == 0) {
			if (TipPanel.update() != 0) {
				// Button names match the event's command part by index, so this order must stay in
				// step with the checks below. For example, index 11 is return and index 15 is
				// resource allotment.
				String[] buttons = {"kinginfo_AchieveCheck", "kinginfo_AchiNameCheck", "kinginfo_citycheck",
						"kinginfo_fiefcheck", "kinginfo_rescheck", "kinginfo_siliao", "kinginfo_baishi",
						"kinginfo_shoutu", "kinginfo_jiebai", "kinginfo_befriend", "kinginfo_sendmail",
						"kinginfo_return", "kinginfo_agree", "king_rejust", "king_kick", "king_resource"};
				if (BaseInput.isSingleKeyPressed(262144)) {
					LayoutHelper.focusMenuButton("kinginfo", 1, "kinginfo");
				}
				// The return value is not used here.
				MenuStore.getSelectedIndex("kinginfo");
				String event = MenuStore.pollEvent("kinginfo", 3);
				if (event.endsWith("2")) {
					String command = LayoutHelper.getPart(event, 1, 0);
					String tip;
					if (command.equals(buttons[0])) {
						// When achievementFlag is -100 the target's achievements are hidden, so a
						// tip is shown instead of opening the panel. Both achievement buttons use
						// this check and only differ in the page opened: state 17 opens page 0 and
						// state 18 opens page 1.
						if (achievementFlag != -100) {
							kingInfoState = 17;
							AchievementPanel.openMode = 1;
							AchievementPanel.open(0);
							return -1;
						}
						tip = LocalizedText.getText(1090, "di_\u63d0\u793a\u9690\u85cf\u6210\u5c31", null);
					} else if (!command.equals(buttons[1])) {
						int waitId;
						String waitKey;
						if (command.equals(buttons[2])) {
							requestRoleCityList(targetId, null, 1);
							waitId = 850;
							waitKey = "di_\u8054\u7f51\u57ce\u6c60\u5217\u8868";
							UiCommon.showWaiting(LocalizedText.getText(waitId, waitKey, null));
							return -1;
						}
						if (command.equals(buttons[3])) {
							long roleId = targetId;
							String roleName = targetName;
							BaseIO.openDos("reqRoleFiefList");
							// Request layout: one byte 0, then a flag byte. A flag of 1 is
							// followed by the name as UTF, and a flag of 0 by the role id as a
							// long. The name takes priority whenever it is non-null.
							BaseIO.writeByte("reqRoleFiefList", (byte) 0);
							if (roleName != null) {
								BaseIO.writeByte("reqRoleFiefList", (byte) 1);
								BaseIO.writeUTF("reqRoleFiefList", roleName);
							} else {
								BaseIO.writeByte("reqRoleFiefList", (byte) 0);
								BaseIO.writeLong("reqRoleFiefList", roleId);
							}
							LayoutHelper.sendRequest("reqRoleFiefList", "reqRoleFiefList", (short) 4880);
							waitId = 189;
							waitKey = "di_\u8054\u7f51\u5c01\u5730\u5217\u8868";
							UiCommon.showWaiting(LocalizedText.getText(waitId, waitKey, null));
							return -1;
						}
						// The resource-check button does nothing and leaves the screen open.
						if (command.equals(buttons[4])) {
							return -1;
						}
						if (command.equals(buttons[11])) {
							MenuStore.close("kinginfo", true);
							return 0;
						}
						if (command.equals(buttons[12])) {
							MenuStore.close("kinginfo", true);
							return 1;
						}
						if (command.equals(buttons[13])) {
							MenuStore.close("kinginfo", true);
							return 2;
						}
						int tipId;
						String tipKey;
						// Social actions below only apply to player targets. For an NPC target
						// (non-zero flag), any other button just shows the NPC tip.
						if (targetNpcFlag == 0) {
							if (command.equals(buttons[5])) {
								chatReceiver = targetName;
								String[] chatButtons = {"chat_input", "chat_send", "chat_return"};
								short[] area = PanelLayout.contentRect;
								// The chat input width is three quarters of the content width
								// minus 10. For example, a content width of 210 gives chatWidth
								// 200 and an input of 150.
								chatWidth = area[2] - 10;
								chatHeight = area[5] - 10;
								int buttonWidth = UiCommon.getButtonWidth(40);
								MenuStore.close("chat", true);
								ButtonList.addButton(chatButtons[0], 11, -1, -1, "", chatWidth * 3 / 4);
								ButtonList.addButton(chatButtons[1], 40, 2833, 2833, "", buttonWidth);
								ButtonList.addButton(chatButtons[2], 40, 2547, 2547, "", buttonWidth);
								// Positions are set here only in layout mode 0. The input is
								// centred vertically in the content area, the send button sits at
								// the left edge and the return button is aligned to the right
								// edge.
								if (MenuStore.getLayoutMode("chat") == 0) {
									String inputName = chatButtons[0];
									int labelX = PanelLayout.contentRect[0] + 10;
									int inputX = LayoutHelper.offsetAfterLabel(170, "di_\u5185\u5bb9", null, new StringBuilder(), "\uff1a",
											labelX);
									short[] rect = PanelLayout.contentRect;
									short top = rect[4];
									MenuStore.setItemPosition("chat", inputName, inputX, (rect[5] - UiCommon.getFontHeight(11)) / 2 + top);
									MenuStore.setItemPosition("chat", chatButtons[1], PanelLayout.contentRect[0], PanelLayout.buttonY);
									String returnName = chatButtons[2];
									short[] rightRect = PanelLayout.contentRect;
									MenuStore.setItemPosition("chat", returnName, rightRect[0] + rightRect[2] - UiCommon.getButtonWidth(40), PanelLayout.buttonY);
								}
								kingInfoState = 9;
								return -1;
							}
							String confirmText;
							if (command.equals(buttons[6])) {
								kingInfoState = 14;
								confirmText = LocalizedText.getText(1091, "re_\u63d0\u793a\u62dc\u5e08\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								UiCommon.showConfirm(confirmText, 0);
								return -1;
							}
							if (command.equals(buttons[7])) {
								kingInfoState = 11;
								confirmText = LocalizedText.getText(1092, "re_\u63d0\u793a\u6536\u5f92\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								UiCommon.showConfirm(confirmText, 0);
								return -1;
							}
							if (command.equals(buttons[8])) {
								kingInfoState = 5;
								confirmText = LocalizedText.getText(1093, "re_\u63d0\u793a\u7ed3\u62dc\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								UiCommon.showConfirm(confirmText, 0);
								return -1;
							}
							if (command.equals(buttons[9])) {
								UiCommon.showWaiting(LocalizedText.getText(1094, "di_\u8054\u7f51\u52a0\u4e3a\u597d\u53cb", null));
								requestFriendAction(targetId, targetName, 0, 0);
								return -1;
							}
							if (command.equals(buttons[10])) {
								kingInfoState = 10;
								openMailTo(targetName);
								return -1;
							}
							if (command.equals(buttons[14])) {
								kingInfoState = 15;
								confirmText = LocalizedText.getText(1095, "re_\u63d0\u793a\u9010\u51fa\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								UiCommon.showConfirm(confirmText, 0);
								return -1;
							}
							if (!command.equals(buttons[15])) {
								return -1;
							}
							// Resources can only be allotted to members of one's own country, and
							// only by the three offices compared below. Any other office gets a
							// blocking confirm instead.
							if (targetCountry.equals(CountryExchangeData.ownCountry)) {
								String officeName = CountryExchangeData.getOfficeName(PlayerData.officeId);
								if (!officeName.equals(LocalizedText.getText(330, "di_\u56fd\u738b", null))
										&& !officeName.equals(LocalizedText.getText(381, "di_\u4e1e\u76f8", null))
										&& !officeName.equals(LocalizedText.getText(382, "di_\u5927\u90fd\u7763", null))) {
									UiCommon.tipBlocking = true;
									UiCommon.showConfirm(LocalizedText.getText(383, "di_\u63d0\u793a\u591a\u591a\u52aa\u529b", null), 1);
									return -1;
								}
								kingInfoState = 16;
								// The request state is set to -1 before opening. State 16 treats
								// -1 as "still waiting for the reply" and keeps the screen open
								// until the request state changes.
								ResourceAllotPanel.requestState = -1;
								ResourceAllotPanel.open(LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null),
										new short[]{5981, 5982, 2547},
										new String[]{"\u5206\u914d\u94dc\u94b1", "\u5206\u914d\u7cae\u98df",
										"\u8fd4\u56de"});
								UiCommon.showWaiting(LocalizedText.getText(353, "di_\u8054\u7f51\u5206\u914d\u4fe1\u606f", null));
								ResourceAllotPanel.request(2, new String[]{targetName});
								return -1;
							}
							tipId = 1096;
							tipKey = "di_\u63d0\u793a\u53d1\u653e\u8d44\u6e90";
						} else {
							tipId = 1097;
							tipKey = "di_\u63d0\u793aNPC";
						}
						tip = LocalizedText.getText(tipId, tipKey, null);
					} else {
						if (achievementFlag != -100) {
							kingInfoState = 18;
							AchievementPanel.openMode = 1;
							AchievementPanel.open(1);
							return -1;
						}
						tip = LocalizedText.getText(1090, "di_\u63d0\u793a\u9690\u85cf\u6210\u5c31", null);
					}
					UiCommon.showTip(tip);
				}
				return -1;
			}
			return 0;
		}
		if (state == 1) {
			if (PanelLayout.update() == 0) {
				// When the panel closes, both the city-list menu and the scroll list are removed,
				// and control goes back to the page this screen was opened from.
				MenuStore.close("king_citylist", true);
				ScrollList.remove("king_citylist");
				kingInfoState = 0;
				returnToPage(returnPage);
			}
			int command = UiCommon.pollCommand();
			if (command == 0) {
				if (cityListFocus == 1 && MenuStore.getSelectedIndex("king_citylist") == 0
						&& (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
					cityListFocus = 0;
					BaseInput.clearState();
				}
				if (BaseInput.isSingleKeyPressed(262144)) {
					cityListFocus = 1;
					LayoutHelper.focusMenuButton("king_citylist", 1, "king_citylist");
				}
				String event = MenuStore.pollEvent("king_citylist", cityListFocus == 1 ? 3 : 2);
				if (event.endsWith("2")) {
					listDone = 1;
				} else {
					if (event.endsWith("1")) {
						cityListFocus = 1;
						return -1;
					}
					listDone = 0;
				}
				// The city list is separate from the king_citylist menu. When it has no entries,
				// focus stays on the buttons.
				if (ScrollList.getCount("citylist") > 0) {
					int listResult = ScrollList.update("citylist", cityListFocus != 0 ? 2 : listMode);
					if (listResult >= 10000) {
						// A confirmed item comes back as 10000 plus its index, so subtracting
						// 10000 gives the selected city.
						listResult -= 10000;
						selectedCity = (byte) listResult;
						cityListFocus = 0;
						closeCityList();
						listDone = 1;
					} else if (listResult <= -100) {
						// A focus return comes back as -(index + 100). For example, -103 selects
						// city 3.
						selectedCity = (byte) (-listResult - 100);
						cityListFocus = 0;
					} else if (listResult != ScrollList.getCount("citylist")) {
						// A result of -1 means no change, so the current selection is kept.
						if (listResult != -1) {
							selectedCity = (byte) listResult;
						}
					} else {
						cityListFocus = 1;
					}
				} else {
					cityListFocus = 1;
				}
			}
			// The list is closed only when the menu still has items or was never opened. This
			// avoids closing it twice.
			if ((command == 2 || listDone != 0) && (ScrollList.getCount("king_citylist") > 0 || !cityListOpened)) {
				closeCityList();
			}
		} else if (state == 2) {
			if (CityInfoPanel.updateView() == 0) {
				kingInfoState = 1;
			}
		} else {
			if (state != 3) {
				if (state == 4) {
					if (CityInfoPanel.updateDetail() == 0) {
						kingInfoState = 3;
					}
					return -1;
				}
				if (state == 11) {
					// Confirm result 0 sends the request and 1 cancels. Both return to the main
					// state, while any other value keeps waiting. The same pattern is used in
					// states 5, 14 and 13.
					int confirm = UiCommon.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						UiCommon.showWaiting(LocalizedText.getText(1083, "di_\u8054\u7f51\u6536\u5f92\u9080\u8bf7", null));
						requestMentorAction(targetId, targetName, 2);
					}
					kingInfoState = 0;
					return -1;
				}
				if (state == 5) {
					int confirm = UiCommon.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						UiCommon.showWaiting(LocalizedText.getText(1084, "di_\u8054\u7f51\u7ed3\u62dc\u9080\u8bf7", null));
						requestSwornAction(targetId, targetName, 0);
					}
					kingInfoState = 0;
					return -1;
				}
				if (state == 14) {
					int confirm = UiCommon.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						UiCommon.showWaiting(LocalizedText.getText(1085, "di_\u8054\u7f51\u62dc\u5e08\u8bf7\u6c42", null));
						requestMentorAction(targetId, targetName, 0);
					}
					kingInfoState = 0;
					return -1;
				}
				if (state == 13) {
					int confirm = UiCommon.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						UiCommon.showWaiting(LocalizedText.getText(1086, "di_\u8054\u7f51\u9080\u8bf7\u5165\u56fd", null));
						long roleId = targetId;
						String roleName = targetName;
						BaseIO.openDos("reqCountryMemberCtrl");
						if (roleName != null) {
							BaseIO.writeByte("reqCountryMemberCtrl", (byte) 1);
							BaseIO.writeUTF("reqCountryMemberCtrl", roleName);
						} else {
							BaseIO.writeByte("reqCountryMemberCtrl", (byte) 0);
							BaseIO.writeLong("reqCountryMemberCtrl", roleId);
						}
						// The trailing byte 1 is written after the name or id, and then the
						// request is sent.
						LayoutHelper.writeByteAndSend("reqCountryMemberCtrl", (byte) 1, "reqCountryMemberCtrl", "reqCountryMemberCtrl",
								(short) 5120);
					}
					kingInfoState = 0;
					return -1;
				}
				if (state == 7) {
					if (UiCommon.getConfirmResult() != 1) {
						return -1;
					}
					kingInfoState = 0;
					return -1;
				}
				int tipId;
				String tipKey;
				if (state == 10) {
					int mailResult = updateMailPanel();
					if (mailResult != 0) {
						if (mailResult != 1) {
							return -1;
						}
						// A mail is only sent when both the title and the content are non-empty.
						// Otherwise a tip names the empty field and the mail panel stays open.
						if (mailTitle.equals("")) {
							tipId = 1065;
							tipKey = "di_\u63d0\u793a\u90ae\u6807\u4e3a\u7a7a";
							UiCommon.showTip(LocalizedText.getText(tipId, tipKey, null));
						} else if (!mailContent.equals("")) {
							MailSender.send(0, mailReceiver, mailTitle, mailContent);
						} else {
							tipId = 1066;
							tipKey = "di_\u63d0\u793a\u90ae\u5bb9\u4e3a\u7a7a";
							UiCommon.showTip(LocalizedText.getText(tipId, tipKey, null));
						}
					}
				} else {
					if (state != 9) {
						if (state == 15) {
							int confirm = UiCommon.getConfirmResult();
							// Kicking is the one confirm that returns 0 right away, which closes
							// the whole king-info screen rather than going back to state 0.
							if (confirm == 0) {
								UiCommon.showWaiting(LocalizedText.getText(1089, "di_\u8054\u7f51\u8e22\u51fa\u5e08\u95e8", null));
								requestMentorAction(targetId, targetName, 7);
								return 0;
							}
							if (confirm != 1) {
								return -1;
							}
						} else if (state == 16) {
							if (ResourceAllotPanel.requestState != -1 && ResourceAllotPanel.update() != 0) {
								return -1;
							}
						} else if (state == 17) {
							if (AchievementPanel.update() != 0) {
								return -1;
							}
							TipPanel.reset();
						} else if (state != 18 || AchievementPanel.update() != 0) {
							return -1;
						}
						kingInfoState = 0;
						return -1;
					}
					// 私聊输入界面
					int chatResult;
					if (PanelLayout.update() != 0) {
						String text = BaseInput.getText("chat");
						// Text from the input field is only taken when it is non-empty and differs
						// from the current text, so an empty read does not wipe text already
						// typed.
						if (!text.equals("") && !text.equals(chatText)) {
							chatText = text;
							PanelLayout.textChanged = true;
						}
						// On platform form 3 the input is refreshed and shown inline every frame.
						// On other platforms the input dialog only opens when the input button is
						// confirmed.
						if (BaseExt.getCurPatForm() == 3) {
							chatText = BaseInput.getText("chat", chatText);
							BaseInput.showText(1, "chat", LocalizedText.getText(170, "di_\u5185\u5bb9", null), chatText, 0, 0,
									100, 0, false);
						}
						if (BaseInput.isSingleKeyPressed(131072)) {
							UiCommon.onLeftSoftKey();
							MenuStore.setSelectedIndex("chat", 1);
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(262144)) {
							LayoutHelper.pressMenuButton("chat", 1, "chat");
							BaseInput.clearState();
						}
						if (MenuStore.pollEvent("chat", 3).endsWith("2")) {
							byte selected = MenuStore.getSelectedIndex("chat");
							if (selected == 0) {
								if (BaseExt.getCurPatForm() != 3) {
									BaseInput.showText("chat", LocalizedText.getText(170, "di_\u5185\u5bb9", null), chatText,
											0, 0, 100, 0, false);
								}
								chatResult = -1;
							} else if (selected == 1) {
								MenuStore.close("chat", true);
								chatResult = 1;
							} else if (selected == 2) {
								MenuStore.close("chat", true);
								chatResult = 0;
							} else {
								chatResult = -1;
							}
						} else {
							chatResult = -1;
						}
					} else {
						MenuStore.close("chat", true);
						chatResult = 0;
					}
					if (chatResult != 0) {
						if (chatResult != 1) {
							return -1;
						}
						// Chat goes out on channel 8 to the stored receiver. Whether it succeeded
						// decides which tip is shown.
						if (ChatSender.send(ChatSender.channel(8), -1L, chatText, chatReceiver)) {
							tipId = 1087;
							tipKey = "di_\u63d0\u793a\u53d1\u9001\u6210\u529f";
						} else {
							tipId = 1088;
							tipKey = "di_\u63d0\u793a\u53d1\u9001\u5931\u8d25";
						}
						UiCommon.showTip(LocalizedText.getText(tipId, tipKey, null));
					}
				}
			} else {
				int selectResult = CitySelectPanel.update();
				if (selectResult != 0) {
					if (selectResult == 1) {
						kingInfoState = 4;
						String[] names = cityNames;
						int index = CitySelectPanel.selectedIndex;
						// One index picks from all the parallel city arrays, so they must have
						// equal length and share the same order.
						CityInfoPanel.showDetail(names[index], cityTypes[index], cityPosX[index], cityPosY[index], targetLabel, targetOffice, cityTitles[index], targetRemark, targetRank, targetNpcFlag, cityIds[index], cityStates[index], targetStatus);
					}
					return -1;
				}
			}
			kingInfoState = 0;
			returnToPage(returnPage);
		}
		return -1;
	}
}
