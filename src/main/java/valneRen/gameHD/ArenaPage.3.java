package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.TowerData;
import valneRen.game.CountryPage;
import valneRen.game.GameUi;
import valneRen.game.MailPage2;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.share.Share;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

// The arena page's state-machine update, which reacts to menu choices, dialogs and server replies.
// Members declared with the class's other members that are called here:
//   public static void sendAttTimes(byte b)
//   public static byte sendShopMsg(int i, int i1)
//   public static void sendBattle(long l, int i, int i1)
//   public static void sendGenChange(byte b, byte b1, long l, short s1, short s2)
//   public static void showManage(byte b)
//   public static void drawMainMenu()
//   public static void drawRecordPanel()
//   public static void showChangeStrategy()
//   public static void updateSelection()
//   public static int chooseGenerals()
//   public static int handleShop()
//   public static int handleArenaToplist()
public class ArenaPage {

	public static String hintText;
	public static int dailyBonusCount;
	public static byte dailyBonusState;
	public static boolean buyCooldownPending;
	public static boolean buyChallengePending;
	public static short arenaLevel;
	public static short[] listRect2;
	public static short[] rightRect;
	public static int rankValue;
	public static short pageIndex;
	public static short pageCount;
	public static long[] attTeamIds2;
	public static short itemsPerPage;
	public static long[] list2Ids;
	public static boolean[] gensUsedBL;
	public static byte defaultStrategy;
	public static short list2ItemIndex;
	public static long[] idsB;
	public static short opponentOffset;
	public static byte primaryStrategy;
	public static int itemSpace;
	public static byte strategyKind;
	public static int listHeight;
	public static byte challengeIndex = -1;
	public static int right_everyHeight;
	public static boolean challengeOpen;
	public static int right_startY;
	public static short[][] soliderTypes;
	public static int scoreValue;
	public static int soliderRowIndex;
	public static int soliderRowCount;
	public static int soliderCountPerRow;
	public static int soliderDiff;
	public static short pageMode;
	public static int soliderListLeft;
	public static short[] baseRect;
	public static short[] panelRect;
	public static int columnPad;
	public static int bottomMargin;
	public static short[] optionIds;
	public static boolean refreshPending;
	public static short selectedOption;
	public static int listScroll;
	public static long[] opponentIds;
	public static short[] optionValues;
	public static int[] nValues;
	public static byte[] opponentBusy;
	public static short[][] qBounds;
	public static long[] rTimes;
	public static short[][] layoutRects;
	public static byte[] rBytes;
	public static String emptyText = "";
	public static String[] descriptions;
	public static short challengeLeft;
	public static short buyCostGold;
	public static short selectedRecord;
	public static byte buyCount2;
	public static short unreadCount;
	public static byte armyState;
	public static long lastRecordId = -1L;
	public static long cooldownMillis;
	public static long coolTime;
	public static int battleFormation;

	/**
	 * 更新当前页面状态
	 * @return 0 表示退出页面，否则为-1
	 */
	public static int updateState() {
		// Each call handles one frame for the current pageMode. Every path returns -1 to keep the
		// page open, except the exits that return 0.
		if (pageMode == 0) {
			// A cooldown purchase is waiting for its confirm panel. pollState 0 confirms, 1
			// cancels, and any other value leaves the panel open, so the flag stays set for the
			// next frame.
			if (buyCooldownPending) {
				int state = TipPanel.pollState();
				if (state == 0) {
					// The gold balance is checked against armyState, which is the same price the
					// confirm text shows under "黄金".
					if (AccountData.lastSyncTime >= armyState) {
						//黄金足够，请求购买冷却
						sendAttTimes((byte) 1);
						TipPanel.showAlert(LocalizedText.getText(2627, "di_\u8bf7\u6c42\u8d2d\u4e70\u51b7\u5374", null));
						buyCooldownPending = false;
					} else {
						TipDialog.showWrapped(LocalizedText.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), 1);
						buyCooldownPending = false;
						// The panel is closed before returning, so the gold-shortage dialog is not
						// stacked on an open panel.
						TipPanel.active = false;
						return -1;
					}
				} else if (state == 1) {
					buyCooldownPending = false;
				}
			} else {
				// Same confirm flow as the cooldown purchase, priced by buyCostGold. Here both
				// outcomes return at once.
				if (buyChallengePending) {
					int state = TipPanel.pollState();
					if (state == 0) {
						if (AccountData.lastSyncTime >= buyCostGold) {
							//黄金足够，请求购买挑战次数
							sendAttTimes((byte) 0);
							TipPanel.showAlert(LocalizedText.getText(2628, "di_\u8d2d\u4e70\u6311\u6218\u6b21\u6570", null));
							buyChallengePending = false;
							return -1;
						} else {
							TipPanel.active = false;
							buyChallengePending = false;
							//黄金不足
							String msg = LocalizedText.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null);
							TipDialog.showWrapped(msg, 1);
							return -1;
						}
					} else if (state == 1) {
						buyChallengePending = false;
					}
				} else {
					// A plain alert or tip is open. Either answer only closes it and consumes the
					// frame.
					if (TipPanel.active) {
						int state = TipPanel.pollState();
						if (state == 0 || state == 1) {
							TipPanel.active = false;
							return -1;
						}
					} else {
						// A zero from handleBackInput leaves the page (return 0). Any other value
						// lets menu touches be handled.
						if (TipPanel.handleBackInput() != 0) {
							int v = OverlayManager.handleGroupTouch("Arena_Mainmenu");
							if (v >= 0) {
								if (v == 0) {
									pageMode = 1;
									ArenaPage.showManage((byte) 1);
								} else if (v == 1) {
									//排行榜
									BaseIO.openDos("ArenaTopListMsg");
									byte[] msg = BaseIO.dos2DataArray("ArenaTopListMsg");
									BaseIO.closeDos("ArenaTopListMsg");
									PacketBuffer.addPacket((short) 25186, msg);
									String str = LocalizedText.getText(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null);
									TipPanel.showAlert(str);
								} else if (v == 2) {
									pageMode = 5;
									drawRecordPanel();
								} else if (v == 3) {
									//竞技商城
									sendShopMsg((short) 1, (byte) 0);
									String str = LocalizedText.getText(2629, "di_\u8bf7\u6c42\u7ade\u6280\u5546\u57ce\u4fe1\u606f", null);
									TipPanel.showAlert(str);
								} else if (v >= 4 && v <= 6) {
									//选择敌方君主
									if (challengeLeft <= 0) {
										TipDialog.showWrapped(LocalizedText.getText(2630, "di_\u63d0\u793a\u6311\u6218\u6b21\u6570\u4e0d\u8db3", null), 1);
										return -1;
									}
									long ttime = PageMain.getCurTime();
									// Challenging is blocked while less than cooldownMillis has
									// passed since coolTime.
									if (ttime - coolTime < cooldownMillis) {
										String str = LocalizedText.getText(2631, "di_\u63d0\u793a\u6218\u6597\u51b7\u5374", null);
										TipDialog.showWrapped(str, 1);
										return -1;
									}
									//点击了敌方君主
									challengeIndex = (byte) (v - 4);
									// A slot counts as challengeable only when its id is positive.
									// opponentBusy then has to be 0.
									if (opponentIds != null && challengeIndex < opponentIds.length && opponentIds[challengeIndex] > 0) {
										if (opponentBusy[challengeIndex] == 0) {
											pageMode = 1;
											ArenaPage.showManage((byte) 0);

											// Up to five distinct troop types of the opponent are
											// merged, with a count per type. Entries of type -1
											// are skipped. A sixth distinct type finds no free
											// slot and is dropped.
											short[] atype = new short[5];
											int[] acount = new int[5];
											for (int i = 0; i < 5; i++) {
												atype[i] = -1;
												acount[i] = -1;
											}
											int count = 0;
											if (qBounds[challengeIndex] != null && qBounds[challengeIndex].length > 0) {
												for (int i = 0; i < qBounds[challengeIndex].length; i++) {
													if (qBounds[challengeIndex][i] != -1) {
														// For a new type, a count of 0 or less is recorded
														// as 0 and not added to the total. A repeated type
														// adds its count only when it is positive. Example:
														// types [3,3,7] with counts [100,50,0] give 3 → 150
														// and 7 → 0, so count = 150.
														for (int j = 0; j < 5; j++) {
															if (atype[j] == -1) {
																atype[j] = qBounds[challengeIndex][i];
																acount[j] = layoutRects[challengeIndex][i];
																if (acount[j] <= 0) {
																	acount[j] = 0;
																	break;
																}
																acount[j] = layoutRects[challengeIndex][i];
																count += acount[j];
																break;
															} else if (atype[j] == qBounds[challengeIndex][i]) { //种类
																if (layoutRects[challengeIndex][i] <= 0) {
																	break;
																} else {
																	acount[j] += layoutRects[challengeIndex][i];
																}
																count += layoutRects[challengeIndex][i];
																break;
															}
														}
													}
												}
											}
											String str;
											// When the total is zero or less, the text shows the
											// empty-word placeholder instead of a list.
											if (count <= 0) {
												str = LocalizedText.getText(2653, "re_\u5bf9\u65b9\u5175\u529b", new String[][]{{"数量", LocalizedText.getText(2654, "di_\u5355\u5b57\u7a7a", null)}});
											} else {
												String arm = "";
												boolean flag = true;
												// Entries are joined with "、" and the first one gets
												// no separator. Example: "<name of 3>-150、<name of
												// 7>-0".
												for (int i = 0; i < 5; i++) {
													if (atype[i] != -1) {
														if (flag) {
															flag = false;
														} else {
															arm = LayoutHelper.concatText(arm, "、");
														}
														arm = LayoutHelper.newBuilderWith(arm).append(TowerData.getName(atype[i])).append("-").append(acount[i]).toString();
													}
												}
												str = LocalizedText.getText(2653, "re_\u5bf9\u65b9\u5175\u529b", new String[][]{{"数量", arm}});
											}
											// The composed troop text is kept in emptyText for the
											// manage screen just opened.
											emptyText = str;
										} else {
											String str = LocalizedText.getText(2652, "di_\u541b\u4e3b\u6218\u6597\u4e2d", null);
											TipDialog.showWrapped(str, 1);
										}
									} else {
										String str = LocalizedText.getText(2651, "di_\u65e0\u53ef\u6311\u6218\u7684\u541b\u4e3b", null);
										TipDialog.showWrapped(str, 1);
									}
								} else if (v == 7) {
									//购买挑战次数
									buyChallengePending = true;
									String msg = LocalizedText.getText(2655, "re_\u63d0\u793a\u8d2d\u4e70\u6311\u6218\u6b21\u6570", new String[][]{{"黄金", LayoutHelper.newBuilderWith("").append(buyCostGold).toString()}, {"次数", LayoutHelper.newBuilderWith("").append(buyCount2).toString()}});
									TipPanel.showCommandTip(msg, 0);
								} else if (v == 8) {
									//刷新，发送请求
									sendAttTimes((byte) 2);
									String str = LocalizedText.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null);
									TipPanel.showAlert(str);
								} else if (v == 9) {
									String[] messages = GameUi.messages;
									if (messages != null && messages[12] != null) {
										pageMode = 3;
										GameUi.showDialog(messages[12], (short) 8313, null, 0);
									} else {
										GameUi.requestUseItem((byte) 12);
										String str = LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
										TipPanel.showAlert(str);
									}
								} else if (v == 10) {
									if (dailyBonusState == 1) {
										String str = LocalizedText.getText(2656, "di_\u63d0\u793a\u5df2\u9886\u7ade\u6280\u5956\u52b1", null);
										TipPanel.showCommandTip(str, 1);
									} else {
										if (dailyBonusCount == 0) {
											String str = LocalizedText.getText(2657, "di_\u65e0\u6392\u884c\u4e0d\u53ef\u9886", null);
											TipPanel.showCommandTip(str, 1);
										} else {
											pageMode = 4;
											// The prompt is hintText followed by a newline and the
											// claim question. Mode 4 reads the answer.
											String commandMsg = LayoutHelper.appendTextFormatted(new StringBuilder().append(hintText), "\n", 2658, "di_\u662f\u5426\u9886\u53d6", null);
											TipPanel.showCommandTip(commandMsg, 0);
										}
									}
								} else if (v == 11) {
									return 0;
								} else if (v == 12) {
									//冷却购买
									buyCooldownPending = true;
									String msg = LocalizedText.getText(2659, "re_\u63d0\u793a\u8d2d\u4e70\u6311\u6218\u51b7\u5374", new String[][]{{"黄金", LayoutHelper.newBuilderWith("").append(armyState).toString()}});
									TipPanel.showCommandTip(msg, 0);
								}
							}
							// This runs every frame the menu is live. Once the cooldown has
							// elapsed, it is zeroed and the menu is redrawn, so the redraw happens
							// only once.
							if (cooldownMillis != 0) {
								if (PageMain.getCurTime() - coolTime > cooldownMillis) {
									cooldownMillis = 0;
									drawMainMenu();
								}
							}
						} else {
							return 0;
						}
					}
				}
			}
		} else if (pageMode == 1) {
			int opt = -1;
			manage: {
				// challengeOpen means the "not enough generals" confirm is showing. Confirming
				// sends the battle anyway, and cancelling just closes it.
				if (challengeOpen) {
					int s = TipPanel.pollState();
					if (s == 0) {
						int count = 0;
						// An idsB entry that is 0 or greater is a filled slot. Negative values are
						// empty slots.
						for (int i = 0; i < idsB.length; i++) {
							if (idsB[i] >= 0) {
								count++;
							}
						}
						long[] attackEnd = new long[count];
						for (int i = 0, index = 0; i < idsB.length; i++) {
							if (idsB[i] >= 0) {
								attackEnd[index++] = idsB[i];
							}
						}
						//发送攻城战消息
						sendBattle(opponentIds[challengeIndex], nValues[challengeIndex], battleFormation);
						String str = LocalizedText.getText(1938, "di_\u63d0\u793a\u8fdb\u5165\u6218\u6597", null);
						TipPanel.showAlert(str);
						challengeOpen = false;
					} else if (s == 1) {
						challengeOpen = false;
					}
				} else {
					if (TipPanel.active) {
						int state = TipPanel.pollState();
						if (state >= 0) {
							TipPanel.active = false;
						}
					} else {
						if (TipPanel.handleBackInput() != 0) {
							int t = OverlayManager.handleGroupTouch("ArenaManage_teamadjust");
							if (t == 0) {
								//进攻
								if (strategyKind == 1) {
									opt = 0;
									break manage;
								} else if (strategyKind == 0) {
									//判断进攻队伍人数
									if (idsB == null || idsB.length == 0) {
										TipDialog.showWrapped(LocalizedText.getText(2664, "di_\u672a\u914d\u7f6e\u8fdb\u653b\u9635\u5bb9", null), 1);
										opt = -1;
										break manage;
									} else {
										int count = 0;
										for (int i = 0; i < idsB.length; i++) {
											if (idsB[i] >= 0) {
												count++;
											}
										}
										if (count <= 0) {
											TipDialog.showWrapped(LocalizedText.getText(2664, "di_\u672a\u914d\u7f6e\u8fdb\u653b\u9635\u5bb9", null), 1);
											opt = -1;
											break manage;
										} else {
											long[] attackEnd = new long[count];
											for (int i = 0, index = 0; i < idsB.length; i++) {
												if (idsB[i] >= 0) {
													attackEnd[index++] = idsB[i];
												}
											}
											// A lineup under five generals needs an extra
											// confirmation, which is handled through challengeOpen
											// on later frames.
											if (count < 5) {
												challengeOpen = true;
												String msg = LocalizedText.getText(2665, "di_\u63d0\u793a\u4e0a\u9635\u5c06\u9886\u4e0d\u8db3", null);
												TipPanel.showCommandTip(msg, 0);
											} else {
												//发送攻城战消息
												sendBattle(opponentIds[challengeIndex], nValues[challengeIndex], battleFormation);
												String str = LocalizedText.getText(1938, "di_\u63d0\u793a\u8fdb\u5165\u6218\u6597", null);
												TipPanel.showAlert(str);
											}
										}
									}
								}
							} else if (t == 1) {
								//退出
								opt = 0;
								break manage;
							} else if (t == 2) {
								pageMode = 11;
								ArenaPage.showChangeStrategy();
							}
							int c = OverlayManager.handleGroupTouch("ArenaManage_fiveadjust");
							if (c >= 0) {
								// fiveadjust items come in pairs per lineup slot. An even c opens
								// the general chooser for slot c / 2, and an odd c clears slot c /
								// 2 through sendGenChange with -1 values. Example: c = 3 clears
								// slot 1.
								if (c % 2 == 0) {
									pageMode = 8;
									arenaLevel = (short) (c / 2);
									// The list width starts at the width of a sample
									// name-and-level string. It is widened to at least the count
									// bar plus two page buttons plus 20.
									int needLen = BasePaint.getStringWidth("武将名武将名99级勇士");
									int buttonsWidth = BaseRes.getResWidth(10250, 0) * 2;
									if (needLen < GameUi.getCountBarWidth() + buttonsWidth + 20) {
										needLen = GameUi.getCountBarWidth() + buttonsWidth + 20;
									}
									// When the remaining right panel would exceed the 9008
									// resource width plus 20, the list width is widened to take up
									// the surplus.
									if (LayoutHelper.sumDiffOffset(baseRect[2], -50, needLen, -5) >= BaseRes.getResWidth(9008, 0) + 20) {
										needLen = LayoutHelper.resWidthOffset(9008, 0, baseRect[2] - 50 - 5, -20);
									}
									//左边列表
									listRect2 = new short[4];
									listRect2[0] = (short) (baseRect[0] + 25);
									listRect2[1] = (short) (baseRect[1] + GameUi.listTop);
									listRect2[2] = (short) needLen;
									listRect2[3] = (short) (baseRect[3] - GameUi.listTop - (bottomMargin + 25));
									// The right panel starts 5 px after the list and uses the rest
									// of baseRect's width, less the 50 and 5 margins.
									rightRect = new short[]{(short) (listRect2[0] + listRect2[2] + 5), listRect2[1],
											(short) LayoutHelper.sumDiffOffset(baseRect[2], -50, needLen, -5), listRect2[3]};
									OverlayManager.removeGroup("GenChooseCMD", true);
									if (OverlayManager.addGroup("GenChooseCMD") == 0) {
										ButtonList.addTextButton("GenChooseCMDsave", 17, 10677, 10677);
										ButtonList.addTextButton("GenChooseCMDreturn", 17, 2547, 2547);
										OverlayManager.addGroupItem("GenChooseCMD", "GenChooseCMDsave", baseRect[0] + 25, baseRect[1] + baseRect[3] - 15 - bottomMargin);
										OverlayManager.addGroupItem("GenChooseCMD", "GenChooseCMDreturn", baseRect[0] + baseRect[2] - 25 - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
									}
									OverlayManager.removeGroup("GenChoosePAGE", true);
									if (OverlayManager.addGroup("GenChoosePAGE") == 0) {
										int bw = BaseRes.getResWidth(10250, 0), bh = BaseRes.getResHeight(10250, 0);
										int barWidth = GameUi.getCountBarWidth();
										ButtonList.addButton("GenChoosePAGEpre", bw, bh);
										ButtonList.addButton("GenChoosePAGEpost", bw, bh);
										int py = listRect2[1] + listRect2[3] - 5 - GameUi.getBarHeight();
										OverlayManager.addGroupItem("GenChoosePAGE", "GenChoosePAGEpre", listRect2[0] + (listRect2[2] - barWidth) / 2 - 5 - bw, py);
										OverlayManager.addGroupItem("GenChoosePAGE", "GenChoosePAGEpost", listRect2[0] + (listRect2[2] + barWidth) / 2 + 5, py);
									}
									//将武将ID存放到list2中
									long[] tmpIds = GeneralData.getActiveIds(0);
									boolean[] canUse = new boolean[tmpIds.length];
									int activeCount = 0;
									for (int i = 0; i < tmpIds.length; i++) {
										if (GeneralData.getStateT(0, GeneralData.indexOfId(0, tmpIds[i])) != 3) {
											canUse[i] = true;
											activeCount++;
										} else {
											canUse[i] = false;
										}
									}
									list2Ids = new long[activeCount];
									for (int i = 0, index = 0; i < tmpIds.length; i++) {
										if (canUse[i]) {
											list2Ids[index++] = tmpIds[i];
										}
									}
									pageIndex = 0;
									listHeight = BasePaint.getFontHeight() + 10;
									// Rows per page use the row height plus a 5 px gap. Example:
									// height 300, bar 20, listHeight 30 gives (300 - 5 - 20) / 35
									// = 7.
									itemsPerPage = (short) ((listRect2[3] - 5 - GameUi.getBarHeight()) / (listHeight + 5));
									if (list2Ids != null && list2Ids.length > 0) {
										// This is a ceiling division, so 15 generals at 7 per page
										// give 3 pages. An empty list still counts as one page.
										pageCount = (short) (list2Ids.length / itemsPerPage + (list2Ids.length % itemsPerPage == 0 ? 0 : 1));
									} else {
										pageCount = 1;
									}
									int space = listRect2[3] - 5 - GameUi.getBarHeight();
									// Space left after the rows is shared evenly into itemsPerPage
									// + 1 gaps, above, between and below the rows.
									itemSpace = (space - listHeight * itemsPerPage) / (itemsPerPage + 1);
									OverlayManager.removeGroup("GenChooseGens", true);
									list2ItemIndex = 0;
									if (!(list2Ids == null || list2Ids.length <= 0)) {
										if (OverlayManager.addGroup("GenChooseGens") == 0) {
											// Buttons are created only for the rows of pageIndex,
											// which is still 0 at this point. The selection below
											// may move pageIndex afterwards.
											for (int i = 0; i < itemsPerPage; i++) {
												if (itemsPerPage * pageIndex + i >= list2Ids.length) {
													break;
												}
												ButtonList.addButton(LayoutHelper.concatStringInt("GenChooseGens", i), listRect2[2] - 10, listHeight);
												OverlayManager.addGroupItem("GenChooseGens", "GenChooseGens" + i, listRect2[0] + 5, (itemSpace + listHeight) * i + (listRect2[1] + itemSpace));
											}
										}
										long[] checkList = null;
										if (strategyKind == 1) {
											checkList = attTeamIds2;
										} else if (strategyKind == 0) {
											checkList = idsB;
										}
										gensUsedBL = new boolean[list2Ids.length];
										for (int i = 0; i < gensUsedBL.length; i++) {
											for (int j = 0; j < checkList.length; j++) {
												if (list2Ids[i] == checkList[j]) {
													gensUsedBL[i] = true;
													break;
												}
											}
											if (!gensUsedBL[i]) {
												gensUsedBL[i] = false;
											}
										}
										// The general already placed in slot arenaLevel is
										// preselected. Otherwise the first unused general is
										// chosen, and if all are used the selection stays at page
										// 0, row 0.
										int index = -1;
										if (checkList != null && checkList.length > 0 && arenaLevel < checkList.length) {
											long id = checkList[arenaLevel];
											for (int i = 0; i < list2Ids.length; i++) {
												if (list2Ids[i] == id) {
													index = i;
													break;
												}
											}
										}
										if (index == -1) { //没有配置则查找没有使用的
											int i = 0;
											do {
												if (!gensUsedBL[i]) {
													//找到
													break;
												}
												i++;
											} while (i < gensUsedBL.length);
											if (i < gensUsedBL.length) {
												pageIndex = (short) (i / itemsPerPage);
												list2ItemIndex = (short) (i % itemsPerPage);
											}
										} else {
											pageIndex = (short) (index / itemsPerPage);
											list2ItemIndex = (short) (index % itemsPerPage);
										}
									}
									updateSelection();
									int titleHeight = BaseRes.getResHeight(9005, 0);
									int startX = LayoutHelper.heightWithFont(titleHeight, 20);
									int startY = right_startY = BaseRes.getResHeight(1675, 0) + startX;
									// The right panel height, less the title, header, 9008 block
									// and bar, is split into five equal rows.
									right_everyHeight = (rightRect[3] - titleHeight - startY - BaseRes.getResHeight(9008, 0) - GameUi.getBarHeight()) / 5;
									OverlayManager.removeGroup("GenChooseRightSAdjust", true);
									if (OverlayManager.addGroup("GenChooseRightSAdjust") == 0) {
										ButtonList.addTextButton("GenChooseRightSAdjustaddtop", 22, 2551, 2551);
										ButtonList.addTextButton("GenChooseRightSAdjustrelieve", 22, 2564, 2564);
										ButtonList.addTextButton("GenChooseRightSAdjustadjust", 3, 2558, 2558);
										int y = LayoutHelper.scaledSum(right_everyHeight, 2, rightRect[1], titleHeight);
										int space0 = (BaseRes.getResHeight(9008, 0) - TipPanel.getItemHeight(22) * 2) / 3;
										int addTopX = (BaseRes.getResWidth(9008, 0) + rightRect[2]) / 2 + rightRect[0] - TipPanel.getItemWidth(22) - 10;
										OverlayManager.addGroupItem("GenChooseRightSAdjust", "GenChooseRightSAdjustaddtop", addTopX, y + space0);
										y += space0 * 2;
										OverlayManager.addGroupItem("GenChooseRightSAdjust", "GenChooseRightSAdjustrelieve", addTopX, TipPanel.getItemHeight(22) + y);
										OverlayManager.addGroupItem("GenChooseRightSAdjust", "GenChooseRightSAdjustadjust", (rightRect[2] - TipPanel.getItemWidth(3)) / 2 + rightRect[0], TipPanel.getItemHeight(22) + y);
									}
									//右边武将
									OverlayManager.removeGroup("GenChooseRightChooseSolider", true);
									OverlayManager.addGroup("GenChooseRightChooseSolider");
									int swidth = BaseRes.getResWidth(9005, 0), sheight = BaseRes.getResHeight(9005, 0);
									int left = (rightRect[2] - BaseRes.getResWidth(9008, 0)) / 2 + rightRect[0] + 10 + 5;

									soliderListLeft = BaseRes.getResWidth(8998, 0) + left;
									int scWidth = LayoutHelper.resWidthSum(9008, 0, -10, -5) - BaseRes.getResWidth(8998, 0);
									// This sets how many troop icons fit per row, each with at
									// least a 5 px gap. The leftover width is spread as extra
									// spacing per icon.
									soliderCountPerRow = scWidth / (BaseRes.getResWidth(9005, 0) + 5);
									int diff = scWidth - BaseRes.getResWidth(9005, 0) * soliderCountPerRow;
									soliderDiff = diff / soliderCountPerRow;
									soliderRowIndex = 0;
									// The row count is a ceiling division of the troop types for
									// this strategy kind by the icons per row.
									soliderRowCount = soliderTypes[strategyKind].length / soliderCountPerRow + (soliderTypes[strategyKind].length % soliderCountPerRow == 0 ? 0 : 1);
									int sy = BaseRes.getResHeight(9005, 0) + rightRect[1];
									sy = LayoutHelper.resHeightSum(9008, 0, right_everyHeight * 3 + sy, 10);
									for (int i = 0; i < soliderCountPerRow; i++) {
										ButtonList.addButton("GenChooseRightChooseSolider" + i, swidth, sheight);
										OverlayManager.addGroupItem("GenChooseRightChooseSolider", "GenChooseRightChooseSolider" + i, (soliderDiff + swidth) * i + soliderListLeft, sy);
									}
									OverlayManager.removeGroup("GenChooseRightChooseSoliderPageCmd", true);
									if (OverlayManager.addGroup("GenChooseRightChooseSoliderPageCmd") == 0) {
										int bw = BaseRes.getResWidth(10250, 0), bh = BaseRes.getResHeight(10250, 0);
										int barWidth = GameUi.getCountBarWidth();
										int py = right_startY + right_everyHeight + sy;
										ButtonList.addButton("GenChooseRightChooseSoliderPageCmdpre", bw, bh);
										ButtonList.addButton("GenChooseRightChooseSoliderPageCmdpost", bw, bh);
										OverlayManager.addGroupItem("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpre", (rightRect[2] - barWidth) / 2 + rightRect[0] - 10 - bw, py);
										OverlayManager.addGroupItem("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpost", (rightRect[2] + barWidth) / 2 + rightRect[0] + 10, py);
									}

								} else {
									sendGenChange(strategyKind, (byte) (c / 2), -1L, (short) -1, (short) -1);
								}

							}
						} else {
							opt = 0;
						}
					}
				}
			}
			// opt 0 returns to the main menu. A battle sent from this mode keeps pageMode at 1.
			if (opt == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 2) {
			int ret = handleShop();
			if (ret == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 3) {
			int ret = GameUi.updateIllu();
			if (ret == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 13) {
			int ret = GameUi.updateIllu();
			if (ret == 0) {
				pageMode = 6;
			}
		} else if (pageMode == 4) {
			// Confirming sends message 25190 and closes. Cancelling only closes. Both return to
			// the main menu.
			int s = TipPanel.pollState();
			if (s == 0) {
				LayoutHelper.openWriteAndSend("ArenaDailBonusMsg", "ArenaDailBonusMsg", "ArenaDailBonusMsg", (short) 25190);
				pageMode = 0;
			} else if (s == 1) {
				pageMode = 0;
			}
		} else if (pageMode == 5) {
			int opt = -1;
			// While a dialog is closable, input goes to it until it yields a result.
			if (TipDialog.isClosable()) {
				if (TipDialog.checkResult() >= 0) {
					TipDialog.closable = false;
				}
			} else {
				boolean ret = true;
				if (GameUi.handleReturnButton() == 0) {
					ret = false;
				} else {
					int ri = OverlayManager.handleGroupTouch("ArenaManage_record");
					if (ri == 0) {
						ret = false;
					} else {
						int tl = ItemList.handleInput("ArenaManage_record_list");
						// A value of 10000 or more from the list marks a selection change, which
						// is remembered in selectedRecord.
						if (tl >= 10000) {
							selectedRecord = (short) ItemList.getSelectedIndex("ArenaManage_record_list");
						}
						int s = OverlayManager.handleGroupTouch("ArenaManage_record_list");
						if (s >= 0) {
							//发送请求战报消息
							String str = LocalizedText.getText(1684, "di_\u8054\u7f51\u8bf7\u6c42\u6218\u62a5", null);
							TipPanel.showAlert(str);
							lastRecordId = rTimes[s];
							MailPage2.checkMessage(rTimes[s]);
							long id0 = rTimes[s];
							MailPage2.isHeroMode = true;
							MailPage2.battleId = id0;
							// The opened record is marked read and unreadCount is recounted from
							// scratch over rBytes.
							rBytes[s] = 1;
							unreadCount = 0;
							for (int i = 0; i < rBytes.length; i++) {
								if (rBytes[i] == 0) {
									unreadCount++;
								}
							}
						}
						int listLen = ItemList.getItemCount("ArenaManage_record_list");
						if (listLen > 0) {
							short[] listRect2 = ItemList.getListRects("ArenaManage_record_list");
							int left = OverlayManager.getGroupItemX("ArenaManage_record_list", "ArenaManage_record_list" + 0);
							for (int i = 0; i < listLen; i++) {
								// Records with an empty description have their button moved
								// off-screen to the left, so they cannot be touched.
								if (descriptions[i].equals("")) {
									OverlayManager.setGroupItemPosition("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i), -100 - columnPad,
										0);
								} else {
									OverlayManager.setGroupItemPosition("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i), left,
										listRect2[1] - listRect2[4] + ItemList.getItemOffset("ArenaManage_record_list", i) + 2);
								}
							}
						}
					}
				}
				if (!ret) {
					opt = 0;
				}
			}
			if (opt == 0) {
				// Sharing is re-enabled only when leaving the record panel.
				Share.enableShare(Share.shareLabelD);
				pageMode = 0;
			}
		} else if (pageMode == 6) {
			int ret = handleArenaToplist();
			if (ret == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 8) {
			int opt = chooseGenerals();
			if (opt == 0) {
				pageMode = 1;
				ArenaPage.showManage(strategyKind);
			}
		} else if (pageMode == 9) {

			int newIndex = (((int) CountryPage.updateAdjustInput()));
			// CountryPage.updateAdjustInput returns -100 on cancel. Other negative values keep
			// this mode.
			if (newIndex >= 0) { //取消时返回-100
				opponentOffset = (short) newIndex;
				pageMode = 8;
			} else if (newIndex == -100) {
				pageMode = 8;
			}
		} else if (pageMode == 10) {
			int ret = GameUi.updateIllu();
			if (ret == 0) {
				pageMode = 2;
			}
		} else if (pageMode == 11) {
			// 选择作战策略，-100 表示返回
			int opt = 2;
			if (TipPanel.active) {
				int s = TipPanel.pollState();
				if (s >= 0) {
					TipPanel.active = false;
				}
				opt = -1;
			} else {
				int s = OverlayManager.handleGroupTouch("ArenaGenChangeStrategy");
				if (s == 0) {
					opt = 0;
				} else if (s == 1) {
					opt = 1;
				} else if (s != 2) {
					if (s == 3) {
						opt = -100;
					} else {
						opt = -1;
					}
				}
			}
			if (opt != -100) {
				if (opt >= 0) {
					int currentStrategy = strategyKind == 0 ? primaryStrategy : defaultStrategy;
					// The strategy packet is sent only when the choice differs from the current
					// strategy of this team kind. The page returns to manage either way.
					if (opt != currentStrategy) {
						byte but = strategyKind;
						BaseIO.openDos("ArenaTeamStrategy");
						BaseIO.writeByte("ArenaTeamStrategy", but);
						BaseIO.writeByte("ArenaTeamStrategy", (byte) opt);
						byte[] msg = BaseIO.dos2DataArray("ArenaTeamStrategy");
						BaseIO.closeDos("ArenaTeamStrategy");
						PacketBuffer.addPacket((short) 25200, msg);
						String str1 = LocalizedText.getText(2626, "di_\u8bf7\u6c42\u4fee\u6539\u6218\u7565", null);
						TipPanel.showAlert(str1);
					}
					pageMode = 1;
				}

			} else {
				pageMode = 1;
			}

		} else if (pageMode == 12) {
			int ret = MailPage2.updateBattle();
			if (ret == 0) {
				// After the battle replay ends, the record panel is rebuilt before it is shown
				// again.
				pageMode = 5;
				drawRecordPanel();
			}
		} else if (pageMode == 13) {
			if (GameUi.updateIllu() == 0) {
				pageMode = 6;
			}
		}
		return -1;
	}

}
