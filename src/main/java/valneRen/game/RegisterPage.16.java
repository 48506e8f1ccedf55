package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.NetRespPoller;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.itemlist.OverlayManager;

public class RegisterPage {

	/** 对话框面板宽度 */
	public static int panelWidth = 360;
	/** 对话框面板高度 */
	public static int panelHeight = 240;

	/** 对话框面板X */
	public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
	/** 对话框面板Y */
	public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;

	public static String currentAccount = "";

	public static boolean dirty2 = false;
	public static int currentTab = 1;

	/** 列表模式 */
	public static byte MODE_LIST = 1;

	public static byte MODE_ACTION = 2;

	public static int[] flagCounters = new int[17];



	public static final int[] buttonIds = { };

	public static String roleBtnName = "rolepagebtn";
	public static int maxRetryCount = 3;
	/** 展示的角色列数 */
	public static int colCount = 2;
	/** 总页数 */
	public static int pageTotal;
	/** 当前展示页数 */
	public static int currentPage = 1;

	public static int sortMode;
	public static int roleCount;

//挑战角色列表
	public static String challengeListKey = "challengelistchoose";
	public static String challengeItemListKey = "challengeitemlist";
	/** 挑战角色显示列表的的分组名 */
	public static String challengeListCmdKey = "comlistchallenge";
	public static int challengeSelectedIndex = -1;
	public static byte challengeFlagByte = 0;
	public static int challengeLevelIndex = 1;
	public static int selectedCol;
	public static String challengeDetailKey = "chllengeacnoiceDetail";
	public static int[][] challengeItems;
	public static int activityColumnCount;
	public static int activityRowCount;
	public static int activityCount;
	public static int contentOffsetX;
	public static int frameH;
	public static int scrollOffset;
	public static String rankHint;
	public static long pageLastTime;
	public static String queryServerKey;
	public static String[][] challengeIds ;
	public static String[][] challengeNames ;
	public static String[][] createRoleNameTable ;
	public static int[][] challengeRewards ;
	public static int[][] challengeCosts ;
	public static String[][] challengeDescs ;
	public static String[][] challengeCodes ;
	public static String[][] challengeTips ;
	public static String[][][] challengeArgs;
	public static long[] challengeIds2;
	public static boolean isLoading;
	public static short[] backgroundRect2;
	public static short[] battleIconIds;
	public static short[] activityListInnerRect;
	public static byte[][] challengeLevels;
	public static byte loginPhase;
	public static byte sceneState;
	public static int chooseMode;
	public static byte challengeStageFlag;
	public static byte guildTabFlag;
	public static byte agreeFlag;
	public static int selectedIndex2 = -1;
	public static void drawChallengePage() {
		if (challengeStageFlag == MODE_LIST) {
			int aW = BaseRes.getResWidth(10443, 0);
			int h2 = BaseRes.getResHeight(10443, 0);
			int w2 = BaseRes.getResWidth(10444, 0);
			int h4 = BaseRes.getResHeight(10444, 0);

			BaseRes.drawPng(10406, (BaseUtil.getScreenW() - panelWidth) / 2, (BaseUtil.getScreenH() - panelHeight) / 2, 0);
			BaseRes.drawPng(10407, (BaseUtil.getScreenW() - activityColumnCount) / 2,(BaseUtil.getScreenH() - frameH) / 2, 0);
			BaseRes.drawPng(10443, (BaseUtil.getScreenW() - aW) / 2, (BaseUtil.getScreenH() - h2 - (panelHeight + frameH) / 2) / 2, 0);

			BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);

//绘制列表
			MenuStore.drawMenu("gameset", true, false);
			short[] size = ScrollList.getBounds("gameset");
			ScrollList.drawScrollBar("gameset", (size[0] + size[2]) - 20, size[1] + 3, size[3] - 5);

			int[] curClip = BasePaint.getClip();
			BasePaint.setClip(size[0], size[1], size[2], size[3]);

			int c2 = ScrollList.getItemCount("gameset");
			for (int i = 0; i < c2; i++) {

				BaseRes.drawPng(buttonIds[i], size[0] + (i % 2 == 1 ? size[2] / 2 : 0) + 5, size[1] + (ScrollList.getItemOffset("gameset", i) - size[4]) + h4 / 2 - 5, 0);//icon
				BaseRes.drawPng(10444, (size[0] + (i % 2 == 1 ? size[2] / 2 : 0)) + (size[2] / 2) - w2 - 20, (size[1] + (ScrollList.getItemOffset("gameset", i) - size[4])) + (h4 / 2) - 10, 0);//bg
				BaseRes.drawPng(serviceCodeTable[i][flagCounters[i]], LayoutHelper.sumAll(size[2], 2, size[0] + (i % 2 == 1 ? size[2] / 2 : 0), -20) - w2 / 2 - BaseRes.getResWidth(serviceCodeTable[i][flagCounters[i]], 0) / 2, (size[1] + (ScrollList.getItemOffset("gameset", i) - size[4])) + (h4 / 2) - 5, 0);//图标
			}

			BasePaint.setClip(curClip[0], curClip[1], curClip[2], curClip[3]);


		} else if (challengeStageFlag == MODE_ACTION) {
			GameUi.drawIlluPanel();
		}

	}

	/**
	 * 处理输入
	 */
	public static int handleInput() {
		if (TipDialog.closable) {
			if (TipDialog.checkResult() < 0) {
				return -1;
			}
			TipDialog.closable = false;
			guildTabFlag = 2;
		} else if (guildTabFlag == 2) {
			String[] btnIds = { "services_leftbutton", "services_pageinput", "services_rightbutton", "challengDrenation", "challengeReturn" };

			int commandId = -2;

			String list = MenuStore.update(challengeListCmdKey, 3);

			if (list.endsWith("2")) {

				String id = LayoutHelper.substringFromEnd(list, 1, 0);
				for (int k = 0; k < btnIds.length; ++k) {
					if (btnIds[k].equals(id)) {
						commandId = k;
						break;
					}
				}

				if (commandId == btnIds.length - 2) {


					//挑战

					commandId = 0;

				} else if (commandId == btnIds.length - 1) {
					commandId = 1;
				} else if (commandId == 0) {
					if (currentPage != 1 && pageTotal != 1) {
						if (sortMode != 0 && sortMode == 1) {
							int groupLen = createRoleNameTable[0].length;
						}
						currentPage--;
						roleCount = maxRetryCount * colCount;

						layoutItems(challengeItemListKey, challengeItems[0].length, activityListInnerRect);
					}
					commandId = -1;

				} else if (commandId == 1) {
					if (pageTotal <= 1) {
						commandId = -1;
					} else {
						BaseInput.showText("rolepage", LocalizedText.getText(115, "", null), "", 0, 1, 3, 1, false);
						commandId = -1;
					}
				} else if (commandId == 2) {
					if (currentPage != pageTotal && pageTotal != 1) {
						currentPage++;
						layoutItems(challengeItemListKey, challengeItems[0].length, activityListInnerRect);
					}
					commandId = -1;
				} else {
					commandId = -1;
				}

			} else {
				commandId = -1;
			}

			// 挑战和返回按钮已给出结果时，不再处理页码输入和列表点击
			if (commandId == -1) {
				String str = BaseInput.getText("rolepage");
				if (!str.equals("") && BaseUtil.isDigital(str) && pageTotal > 1) {
					int iNum = BaseUtil.intValue(str);
					iNum = iNum < 1 ? 1 : iNum >= pageTotal ? pageTotal : iNum;
					BaseInput.clearText("compage");
					currentPage = iNum;
					layoutItems(challengeItemListKey, challengeItems[0].length, activityListInnerRect);
				}

				int index = OverlayManager.handleGroupTouch(challengeItemListKey);
				if (index >= 0) {
					if (index < roleCount) {
						if (challengeItems[challengeFlagByte][LayoutHelper.productSumPlus(currentPage, -1, 6, index)] != -1) {
							selectedCol = LayoutHelper.diffProductSum(currentPage,1, 6, index);
							commandId = 2;
						}
					} else {
						challengeSelectedIndex = -1;
						commandId = -1;
					}
				} else {
					commandId = -1;
				}
			}

			if (commandId == 0) {
				isLoading = true;
				GameUi.showIllu(LocalizedText.getText(1597, "", null), 0);
				TipDialog.showMessage(LocalizedText.getText(1597, "", null));
				reloadScreenSize();
				AccountController.requestInstruction();
				guildTabFlag = 4;
				return -1;

			} else if (commandId == 1) {
				layoutPage();
				return -1;
			} else if (commandId == 2) {
				rankHint = challengeNames[2][challengeItems[challengeFlagByte][selectedCol]];
				isLoading = true;
				TipDialog.showButtons(LocalizedText.getText(2157, "", new String[][] { { "", challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][selectedCol]]}} ), 0);
				guildTabFlag = 3;
			}
			return -1;

		} else if (guildTabFlag == 3) {
			int res = TipDialog.checkResult();
			if (res != 1) {
				if (res == 0) {
					TipDialog.showButtons(LocalizedText.getText(2157, "",  new String[][] { { "", challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][selectedCol]] }}), 0);
					guildTabFlag = 8;
				}
				return -1;
			}
			guildTabFlag = 2;
		} else if (guildTabFlag == 8) {
			int res = TipDialog.checkResult();
			if (res != 1) {
				if (res == 0) {
					if(queryServerKey == null || queryServerKey.equals("")){
						TipDialog.showWarning(LocalizedText.getText(1516, "", null));
					}else if(rankHint == null || rankHint.equals("")){
						TipDialog.showWarning(LocalizedText.getText(1517, "", null));
					}else{
					if (pageLastTime >= 0) {
						ScrollList.getSelected(challengeItemListKey);
						TipDialog.showMessage(LocalizedText.getText(1466, "", null));
						AccountController.createRole(queryServerKey, pageLastTime, rankHint);
						return -1;
					} else {
						TipDialog.showWarning(LocalizedText.getText(1518, "", null));
					}
					}
				}
				return -1;
			}
			guildTabFlag = 2;
		}  else if (guildTabFlag == 4) {
			if (TipDialog.closable) {
				if (TipDialog.checkResult() >= 0) {
					TipDialog.closable = false;
				}
				return -1;
			}

			int commandId;
			if (MenuStore.update(challengeDetailKey, 3).endsWith("2")) {
				commandId = 0;
			} else {
				ButtonList.update("transferredinstr", 3);
				commandId = -1;
			}
			if (commandId != 0) {
				return -1;
			}
			short[] wh = GameUi.getScreenSize();
			 panelWidth = (int) (wh[0] * 3 / 4);
			 panelWidth = (panelWidth > BaseRes.getResWidth(8504, 0) ? panelWidth : BaseRes.getResWidth(8504, 0)) ;
			 panelHeight =  (int) (wh[1] * 2 / 3);
			 panelHeight = panelHeight > BaseRes.getResHeight(8504, 0) ? panelHeight : BaseRes.getResHeight(8504, 0);
			 panelHeight += 48;
			 panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
			 panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
			 panelWidth += 8;
			 panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
			guildTabFlag = 2;


		} else if (guildTabFlag == 5) {
			String[] btnIds = { "role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn" };

			int commandId = -2;

			String list = MenuStore.update(roleBtnName, 3);

			if (list.endsWith("2")) {

				String id = LayoutHelper.substringFromEnd(list, 1, 0);
				for (int k = 0; k < btnIds.length; ++k) {
					if (btnIds[k].equals(id)) {
						commandId = k;
						break;
					}
				}

				if (commandId == btnIds.length - 1) {
					chooseMode = 2;
					commandId = 0;

				} else if (commandId == 0) {
					if (currentPage != 1 && pageTotal != 1) {
						if (sortMode != 0 && sortMode == 1) {
							int groupLen = createRoleNameTable[0].length;
						}
						currentPage--;
						roleCount = maxRetryCount * colCount;


						layoutItems(challengeListKey, challengeIds2.length, battleIconIds);
					}
					commandId = -1;

				} else if (commandId == 1) {
					if (pageTotal <= 1) {
						commandId = -1;
					} else {
						BaseInput.showText("rolepage", LocalizedText.getText(115, "", null), "",
								0, 1, 3, 1, false);
						commandId = -1;
					}
				} else if (commandId == 2) {
					if (currentPage != pageTotal && pageTotal != 1) {
						currentPage++;
						layoutItems(challengeListKey, challengeIds2.length, battleIconIds);
					}
					commandId = -1;
				} else {
					commandId = -1;
				}

			} else {
				commandId = -1;
			}


			// 关闭按钮已给出结果时，不再处理页码输入和列表点击
			if (commandId == -1) {
				String str = BaseInput.getText("rolepage");
				if (!str.equals("") && BaseUtil.isDigital(str) && pageTotal > 1) {
					int iNum = BaseUtil.intValue(str);
					iNum = iNum < 1 ? 1 : iNum >= pageTotal ? pageTotal : iNum;
					BaseInput.clearText("compage");
					currentPage = iNum;
					layoutItems(challengeListKey, challengeIds2.length, battleIconIds);
				}

				int index = OverlayManager.handleGroupTouch(challengeListKey);
				if (index >= 0) {
					if (index < roleCount) {
						pageLastTime = challengeIds2[LayoutHelper.diffProductSum(currentPage,1, 6, index)];
						commandId = 2;
					} else {
						chooseMode = -1;
						commandId = -1;
					}
				} else {
					commandId = -1;
				}
			}

			if(commandId == 0){
				sceneState = 5;
				if(BaseExt.getCurPatForm() == 3){
					loginPhase = 4;
				}

				enterPage();
				return -1;
				
			} if(commandId != 2){
				return -1;
			}
			guildTabFlag = 2;

		} else if (guildTabFlag == 6) {
			int res = TipDialog.checkResult();
			if (res == 0) {
				challengeLevelIndex = 1;
				int i = 0;
				int len = challengeNames[2].length;
				for (; i < len; i++) {
					if(rankHint.equals(challengeNames[2][i])){
						break;
					}
				}
				if (i >= len) {
					i = -1;
				}
				if (i >= 0) {
					String user = createRoleNameTable[2][i];
					int price = challengeRewards[2][i];
					int itemId = challengeCosts[2][i];
					String linkStr = challengeCodes[2][i];
					String pbId = challengeDescs[2][i];
					String[] linkArrStr = challengeArgs[2][i];
					byte linkByte = challengeLevels[2][i];

					setServerInfo(challengeNames[2][i], user, challengeIds[2][i], i, 2, 0, price,
							itemId, linkStr, pbId, linkArrStr, linkByte,challengeTips[2][i]);

					agreeFlag = 0;
					sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl,
							ChannelConfig.getChannelNum());

					TipDialog.showMessage(LocalizedText.getText(1468, "", null));
				} else {
					TipDialog.showWarning(LocalizedText.getText(1519, "", null));
					return 0;
				}
			} else if (res == 1) {
						challengeLevelIndex = 1;
						sceneState = 5;
						if(BaseExt.getCurPatForm() == 3){
							loginPhase = 4;
						}
						enterPage();

			}
			return -1;
		} else {
			return -1;
		}
		layoutActivityList();
		return -1;
	}
}
