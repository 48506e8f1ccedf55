/*
 * Runs the task list, the task detail and the achievement screens as one static state machine:
 * update reads input for the current state and returns 0 when the whole screen should close or -1
 * to stay, while draw and drawContent render the same state. The state field selects the task list
 * (0), a one-call bounce (1), the task popup menu (2) or the achievement panel (3), where
 * achievePage then picks the list, the detail or the special popup. Requests go out through the
 * request and send methods, and replies come back through the on and read handlers, which fill
 * parallel arrays indexed by task type or achievement tab and then by row. Task details are
 * fetched per task when first opened and survive list reloads by matching ids. openDetail must run
 * before drawDetail or updateDetail, because it sets taskType, taskIndex and the detail layout
 * they read.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GameDataStore;
import valneRen.data.ItemTable;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.TextTable;
import valneRen.data.TaskTable;
import valneRen.game.charge.ShareDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.ActivityPanel;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.HdTaskMenu;
import valneRen.gameHD.TaskListPage;
import valneRen.gameHD.TipPanel;

public class TaskAchievePanel {
	/*
	 * 此类是成就系统和任务系统
	 */
	public static byte taskType;
	/**
	 * taskType, taskId and taskIndex name the task whose detail is open; openDetail sets all
	 * three, and taskIndex is -1 when the id is not in that type's list.
	 */
	public static long taskId;
	/**
	 * Raised by onTaskStatus and cleared at the start of every update and by readTaskList.
	 */
	public static boolean newTaskHint;
	public static int taskIndex;
	// 为 true 时只读掉任务列表数据而不保存
	public static boolean skipTaskList;
	public static String activationCode;
	/**
	 * x, y, width and height of the guide's inline icon inside the detail body, measured by
	 * layoutDetail; iconText holds the guide text before and after the icon.
	 */
	public static short[] iconRect;
	/**
	 * achieveIds, achieveNames and achieveStates are parallel [tab][row] arrays holding the page
	 * of each tab that readAchieveList read last.
	 */
	public static long[][] achieveIds;
	// 成就总点数
	public static long achievePoints;
	public static String[] iconText;
	public static int achieveRank;
	// 任务面板的来源，决定返回和领取后跳转的位置
	public static byte source;
	public static int achieveDone;
	// 0：成就列表 1：成就详情 2：特殊成就弹出框
	public static int achievePage;
	public static int achieveTotal;
	/**
	 * Where the achievement detail was opened: 0 the list page, 1 the popup. It picks which id is
	 * claimed and where back goes.
	 */
	public static int detailFrom;
	// [0] 总页数 [1] 当前页
	public static short[][] achievePages;
	/**
	 * Which screen onAward reports to: 0 the task detail, routed further by source, 1 the
	 * achievement detail, 2 and 3 a tip panel.
	 */
	public static int awardFrom;
	public static String[][] achieveNames;
	// 0：未开启 1：未完成 2：已完成 3：已达成
	public static byte[][] achieveStates;
	/**
	 * Button rectangles (x, y, width, height) that initAchieve builds for the achievement list
	 * page.
	 */
	public static short[] prevButton;
	public static short[] nextButton;
	public static short[] pageButton;
	public static short[] backButton;
	public static long lastTick;
	/**
	 * Selected achievement tab. It is -1 until the first update after initAchieve, and tab 3 is
	 * the ranked list.
	 */
	public static int achieveTab;
	/**
	 * Achievement list focus: 0 the list, 1 previous, 2 page number, 3 next, 4 back.
	 */
	public static int achieveFocus;
	/**
	 * achieveSelected holds the decoded scroll result; achieveCurrent is the row the scroll list
	 * reports as current, and that is the row that gets opened.
	 */
	public static int achieveSelected;
	public static int achieveRowHeight;
	public static int achieveCurrent;
	public static short[] achieveArea;
	/**
	 * detailFocus and popupFocus: 0 means focus is on the scrolling content, 1 on the menu
	 * buttons.
	 */
	public static int detailFocus;
	public static int detailButton;
	public static int detailState;
	public static int popupFocus;
	public static int popupButton;
	public static int popupRowHeight;
	public static short[] popupArea;
	/* 控制状态 0：任务列表 1：刷新 2：任务弹出框 3：成就面板 */
	public static int state;
	public static int popupSelected;
	public static int popupCurrent;
	/**
	 * Frame rectangle x, y, width, height; layoutList fills it for the task list and initAchieve
	 * also assigns it.
	 */
	public static short[] frameRect;
	/**
	 * Parallel arrays indexed [type][row] for the four task types, rebuilt by readTaskList; the
	 * detail arrays stay null per row until onTaskInfo fills them.
	 */
	public static long[][] taskIds;
	public static short[] listFrame;
	public static String[][] taskNames;
	public static short[] listArea;
	// 为 true 时领取奖励不需要激活码
	public static boolean[][] taskNoCode;
	public static short[] closeButton;
	// 1 表示已完成
	public static byte[][] taskStates;
	/**
	 * Task list focus: 0 the rows, 1 the close button.
	 */
	public static byte focus;
	public static String[][][] taskTargets;
	/**
	 * Task type on screen, taken from the menu tabs; it indexes the task arrays.
	 */
	public static byte tab;
	public static String[][] taskDescs;
	public static short rowHeight;
	public static String[][] taskGuides;
	/**
	 * [type][row][i] = {reward id, amount}, filled only for type 0.
	 */
	public static int[][][][] taskRewards;
	public static int selected;
	public static String[][] taskExtras;
	/**
	 * 1 when the shown tab is loaded and has no rows, else 0.
	 */
	public static int listEmpty;
	/**
	 * Finished rows across all types, as counted by readTaskList or pushed by onTaskStatus.
	 */
	public static int finishedTotal;
	/**
	 * Task detail focus: 0 the scrolling text, 1 the buttons.
	 */
	public static byte taskFocus;
	/**
	 * Set by a status push to ask for a fresh list; cleared when a request is sent or a list is
	 * read.
	 */
	public static boolean listDirty;
	/**
	 * Read once when the class loads; openDetail reads both again.
	 */
	public static int screenW = BaseUtil.getScreenW();
	public static int screenH = BaseUtil.getScreenH();
	public static final int fontHeight = BasePaint.getFontHeight();
	public static final int buttonHeight = DrawUtil.buttonHeight(8);
	/**
	 * Scaled margin of screenW * 5 / 240, so a 480-wide screen gives 10, making smallButtonW 60
	 * and wideButtonW 80.
	 */
	public static int margin = screenW * 5 / 240;
	public static int smallButtonW = margin * 2 + 40;
	public static int wideButtonW = margin * 2 + 60;
	/**
	 * openDetail recomputes all three from the panel size and the title.
	 */
	public static int detailW = 400;
	public static int detailBodyH = 400;
	public static int detailTitleH = 400;
	public static int lineHeight = BasePaint.getFontHeight();
	public static boolean loading = false;
	public static final short[][] tabIcons = { { 2270, 2269 }, { 2156, 2155 }, { 2351, 2350 }, { 2375, 2374 } };
	/**
	 * Rows in the shown task tab, or -1 before that tab has data.
	 */
	public static int taskCount = -1;
	public static String hintMenu = "comCheckScore";
	public static String iconImage = null;
	public static String tabLabel = "lableachieve";
	public static String achieveList = "achievelist";
	/**
	 * Per tab, true while a page request is outstanding; readAchieveList clears it.
	 */
	public static boolean[] pageRequested = { false, false, false, false };
	public static String detailPanel = "achievepanel";
	public static String detailText = "";
	public static String detailMenu = "receivecom";
	public static boolean awardEnabled = true;
	public static String detailTitle = "";
	public static String popupList = "achievepoplist";
	public static String popupMenu = "achievepopcom";
	/**
	 * Per task type, set by readTaskList so that the next update rebuilds the rows.
	 */
	public static boolean[] tabChanged = new boolean[4];
	// 0：空闲 1：任务列表请求中
	public static int listRequest = 0;
	/**
	 * Id of the last claim sent, used by onAward to choose the share label.
	 */
	public static long lastAwardId = 0L;
	/**
	 * trackedTaskId and remainTime come from status pushes; tick counts remainTime down, and -1
	 * means no countdown.
	 */
	public static long trackedTaskId = -1L;
	public static long remainTime = -1L;
	// Set by the pages before they send a task request: pageMode and requestType say who claims
	// an award (copied to awardFrom), returnMode and requestType which page a task reply returns
	// to (copied to source), requestPage the tab to show and requestState the list request state.
	public static int pageMode;
	public static int returnMode;
	public static int requestType;
	public static int requestPage;
	public static int requestState;

	/**
	 * Acts on the list's current selection. With rows present, it opens the detail of the selected
	 * row for the current tab. source is set to 0 first because openDetail reads it to choose the
	 * title and the buttons it places. If the description is still null, the detail is requested
	 * and a waiting tip is shown; onTaskInfo later fills it and relayouts. On an empty tab, with
	 * the hint menu on its first entry, it switches to the achievement panel's list page instead.
	 */
	public static void openSelected() {
		int empty = listEmpty;
		if (empty == 0) {
			GameUi.repaint = true;
			source = 0;
			byte curTab = tab;
			openDetail(curTab, taskIds[curTab][selected]);
			String[][] descs = taskDescs;
			byte type = taskType;
			// openDetail has just set taskType and taskIndex, so this checks the row being opened;
			// a cached description skips the request.
			if (descs[type][taskIndex] == null) {
				requestTaskInfo(type, taskId);
				DrawUtil.showWaiting(LocalizedText.get(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
			} else {
				state = 1;
				state = 0;
			}
		} else if (empty == 1 && MenuStore.selected(hintMenu) == 0) {
			MenuStore.reset(hintMenu, true);
			state = 3;
			achievePage = 0;
			initAchieve();
		}
	}

	/**
	 * Drops all task and achievement data and counters, but not UI state such as state, tab or the
	 * layouts. With taskIds null, needsRequest returns true again once no list request is in
	 * flight. The next readTaskList then allocates fresh outer arrays, so no cached detail
	 * survives. tabChanged gets a new array so that no stale refresh flags remain.
	 */
	public static void clear() {
		taskIds = null;
		taskNames = null;
		taskNoCode = null;
		taskStates = null;
		taskDescs = null;
		taskTargets = null;
		taskGuides = null;
		taskRewards = null;
		taskExtras = null;
		tabChanged = new boolean[4];
		listDirty = false;
		newTaskHint = false;
		finishedTotal = 0;
		achievePoints = 0L;
		achieveRank = 0;
		achieveDone = 0;
		achieveTotal = 0;
		achieveIds = null;
		achievePages = null;
		achieveNames = null;
		achieveStates = null;
	}

	public static void reload(String data) {
		// On page status 80 the task arrays are shared with TaskListPage, so its references are
		// dropped together with this class's data before the new list is read. Outside that page
		// the list is read over the existing data, which keeps any fetched details whose ids still
		// appear.
		if (PageMain.getStatus() == 80) {
			TaskListPage.taskIds = null;
			TaskListPage.taskNames = null;
			TaskListPage.taskStates = null;
			TaskListPage.taskDescs = null;
			TaskListPage.taskTitles = null;
			TaskListPage.taskGoals = null;
			TaskListPage.taskRewards = null;
			TaskListPage.taskNotes = null;
			clear();
		}
		readTaskList(data);
		// loading only changes the empty-list hint in drawTaskList; HdTaskMenu.taskChanged is
		// raised for that menu to pick up the new list.
		loading = false;
		HdTaskMenu.taskChanged = true;
	}

	/**
	 * Draws the achievement panel page chosen by achievePage: 0 the paged list with its header
	 * totals and buttons, 1 the detail text of one achievement, 2 the popup listing tab 3. Page 0
	 * reads the rectangles that initAchieve built for it.
	 */
	public static void drawAchieve() {
		int page = achievePage;
		if (page == 0) {
			int resHeight = BaseRes.getResHeight(1876, 0);
			DrawUtil.drawFrame(1, 0, 0, screenW, screenH);
			int width = screenW;
			short[] area = achieveArea;
			DrawUtil.drawButton((width - area[2]) / 2, area[1] - lineHeight * 3 - 5 - 2, 9, area[2], 3502, false);
			TabPanel.draw(tabLabel);
			short[] area1 = achieveArea;
			int headX = area1[0] + 2;
			short headTop = area1[1];
			int lineH1 = lineHeight;
			// The header box sits below the title button. Its top is achieveArea[1] - 3 *
			// lineHeight - 7 + buttonHeight + 2, and it is two lines tall plus 5. With lineHeight
			// 16, buttonHeight 30 and an area top of 100, the box starts at 77.
			DrawUtil.drawFrame(5, headX, headTop - lineH1 * 3 - 2 - 5 + buttonHeight + 2, area1[2] - 4, lineH1 * 2 + 5);
			String pointsText = LocalizedText.get(1922, "re_\u6807\u9898\u6210\u5c31\u70b9\u6570",
					new String[][] { { "\u6570\u503c", LayoutHelper.appendLong(new StringBuilder(), achievePoints, "") } });
			StringBuilder builder = new StringBuilder();
			LayoutHelper.appendText(2141, "di_\u6392\u884c", null, builder, "\uff1a");
			String rankText = LayoutHelper.appendInt(builder, achieveRank, " ");
			StringBuilder builder1 = new StringBuilder();
			LayoutHelper.appendText(1923, "di_\u6807\u9898\u5b8c\u6210\u5ea6", null, builder1, "\uff1a");
			String doneText = builder1.append(achieveDone).append("/").append(achieveTotal).toString();
			short[] area2 = achieveArea;
			int pointsX = area2[0] + 5;
			short top2 = area2[1];
			int lineH2 = lineHeight;
			int boxY2 = top2 - lineH2 * 3 - 5 - 2 + buttonHeight + 2;
			int boxH2 = lineH2 * 2;
			// (boxH + 5 - boxH) / 2 is always 2. So the points line is drawn 2 pixels below the
			// box top (79 in the example above), and the rank and completion line one lineHeight
			// lower (95).
			int pointsY = (boxH2 + 5 - boxH2) / 2 + boxY2;
			BasePaint.setColor(8321219);
			BasePaint.drawString(pointsText, pointsX, pointsY, 0);
			short[] area3 = achieveArea;
			int rankX = area3[0] + 5;
			short top3 = area3[1];
			int lineH3 = lineHeight;
			int boxY3 = top3 - lineH3 * 3 - 5 - 2 + buttonHeight + 2;
			int boxH3 = lineH3 * 2;
			int rankY = (boxH3 + 5 - boxH3) / 2 + boxY3 + lineH3;
			BasePaint.setColor(8321219);
			BasePaint.drawString(rankText, rankX, rankY, 0);
			int doneBaseX = achieveArea[0] + 5;
			// The completion count shares the rank line but starts at the right edge of the points
			// text, so its x depends on how wide the points string is.
			int doneX = BasePaint.getStringWidth(pointsText) + doneBaseX;
			short top4 = achieveArea[1];
			int lineH4 = lineHeight;
			int boxY4 = top4 - lineH4 * 3 - 5 - 2 + buttonHeight + 2;
			int boxH4 = lineH4 * 2;
			int doneY = (boxH4 + 5 - boxH4) / 2 + boxY4 + lineH4;
			BasePaint.setColor(8321219);
			BasePaint.drawString(doneText, doneX, doneY, 0);
			short[] area4 = achieveArea;
			short top5 = area4[1];
			int lineH5 = lineHeight;
			int listTop = LayoutHelper.listTop(lineH5, 2, top5 - lineH5, 5);
			int listW = area4[2] - 10;
			int rowX = area4[0] + 5;
			// The list, the empty hint and the paging buttons are drawn only once achieveTab is no
			// longer -1.
			if (achieveTab != -1) {
				if (ScrollList.count(achieveList) <= 0) {
					short[] area5 = achieveArea;
					int emptyX = area5[0] + 5;
					int emptyY = LayoutHelper.textTop(2, area5[1] - BasePaint.getFontHeight(), 5);
					short[] area6 = achieveArea;
					int emptyW = area6[2] - 10;
					LayoutHelper.drawListFrame(area6[3], resHeight, -10, 5, emptyX, emptyY, emptyW);
					int tabIndex = achieveTab;
					String hint;
					int hintX;
					short hintTop;
					if (tabIndex >= 0) {
						// pageRequested marks a page request still in flight for this tab, so an
						// empty list then shows the loading hint rather than the no-data hint.
						hint = pageRequested[tabIndex]
								? LocalizedText.get(2059, "di_\u63d0\u793a\u6210\u5c31\u5217\u8868\u8bf7\u6c42", null)
								: LocalizedText.get(2060, "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null);
						short[] area7 = achieveArea;
						hintX = area7[0] + 5;
						hintTop = area7[1];
					} else {
						hint = LocalizedText.get(2060, "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null);
						short[] area7 = achieveArea;
						hintX = area7[0] + 5;
						hintTop = area7[1];
					}
					int hintBase = hintTop - BasePaint.getFontHeight();
					DrawUtil.drawText(hint, hintX, BasePaint.getFontHeight() * 2 + hintBase + 5 + 5, 8321219, 0, 0);
				} else {
					String list = achieveList;
					short[] area5 = achieveArea;
					ScrollList.drawScrollBar(list, area5[0] + listW, listTop, area5[3] - resHeight - 10);
					int[] clip = BasePaint.getClip();
					short[] area6 = achieveArea;
					BasePaint.setClip(area6[0] + 5, listTop - 3, listW, area6[1] + area6[3] - listTop - 8);
					short scroll = ScrollList.state(achieveList)[4];
					// Only rows that overlap the clipped list area are drawn. A row is skipped
					// when it ends above the scroll offset or starts below the bottom limit from
					// sumOffset.
					for (int row = 0; row < ScrollList.count(achieveList); row++) {
						if (achieveTab == -1) {
							achieveTab = 0;
						}
						int itemY = ScrollList.itemY(achieveList, row);
						int rowH = achieveRowHeight;
						if (itemY + rowH - scroll > 0) {
							short[] area7 = achieveArea;
							if (itemY - scroll <= LayoutHelper.sumOffset(area7[1], area7[3], listTop, -10)) {
								int tabIndex = achieveTab;
								// Rows in state 0 get frame style 8 instead of 5. Below, their
								// stored name is overwritten with a fixed mask string, so after
								// one draw the name in achieveNames is no longer the server's.
								if (tabIndex != 3 && achieveStates[tabIndex][row] == 0) {
									DrawUtil.drawFrame(8, rowX, listTop + itemY - scroll, listW - 10, rowH);
								} else {
									DrawUtil.drawFrame(5, rowX, listTop + itemY - scroll, listW - 10, achieveRowHeight);
								}
								int rowBase = itemY + listTop;
								int rowY = rowBase - scroll;
								int iconAreaW = listW - 10;
								int rowH2 = achieveRowHeight;
								String[] stateTexts = new String[4];
								stateTexts[0] = LayoutHelper.appendTextToString(1924, "di_\u6807\u9898\u672a\u5f00\u542f", null,
										LayoutHelper.newBuilder("("), ")");
								stateTexts[1] = LayoutHelper.appendTextToString(1925, "di_\u6807\u9898\u672a\u5b8c\u6210", null,
										LayoutHelper.newBuilder("("), ")");
								stateTexts[2] = LayoutHelper.appendTextToString(1926, "di_\u6807\u9898\u5df2\u5b8c\u6210", null,
										LayoutHelper.newBuilder("("), ")");
								stateTexts[3] = LayoutHelper.appendTextToString(1927, "di_\u6807\u9898\u5df2\u8fbe\u6210", null,
										LayoutHelper.newBuilder("("), ")");
								short[] stateIcons = { 0, 0, 1992, 3377 };
								int tabIndex2 = achieveTab;
								if (tabIndex2 == 3) {
									throw null;
								}
								if (achieveStates[tabIndex2][row] == 0) {
									achieveNames[tabIndex2][row] = "??????";
								}
								// Rows are numbered across pages of ten as row + 1 + (currentPage
								// - 1) * 10, so row 0 on page 3 shows 21.
								StringBuilder line = new StringBuilder()
										.append(row + 1 + (achievePages[achieveTab][1] - 1) * 10).append(".");
								int tabIndex3 = achieveTab;
								if (tabIndex3 == 3) {
									throw null;
								}
								LayoutHelper.drawCenteredString(rowH2, 2, rowY, 8321219,
										line.append(achieveNames[tabIndex3][row])
												.append(stateTexts[achieveStates[achieveTab][row]]).toString(),
										rowX + 5, 0);
								byte[][] states = achieveStates;
								int tabIndex4 = achieveTab;
								// The state text is indexed by the row state, 0 to 3. Only states
								// 2 and 3 also get a badge image at the row's right edge, which is
								// why stateIcons holds 0 for the other two.
								if (states[tabIndex4][row] == 3 || states[tabIndex4][row] == 2) {
									int iconH = BaseRes.getResHeight(stateIcons[achieveStates[achieveTab][row]], 0);
									int iconW = BaseRes.getResWidth(stateIcons[achieveStates[achieveTab][row]], 0);
									LayoutHelper.drawCenteredPng(rowH2, iconH, 2, rowY,
											stateIcons[achieveStates[achieveTab][row]],
											LayoutHelper.sumOffset(iconAreaW, rowX, iconW, -5), 0);
								}
								// The highlight frame extends 3 pixels above and below the row,
								// and it marks the selection only while achieveFocus is 0.
								if (achieveSelected == row && achieveFocus == 0) {
									rowBase -= 3;
									DrawUtil.drawFrame(3, rowX - 2, rowBase - scroll, listW - 6, achieveRowHeight + 6);
								}
							}
						}
					}
					BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				}
				// Button focus numbering, shared with update: 1 previous page, 2 page number, 3
				// next page, 4 back.
				short[] back = backButton;
				DrawUtil.drawButton(back[0], back[1], 8, back[2], 2547, achieveFocus == 4);
				short[] prev = prevButton;
				DrawUtil.drawButton(prev[0], prev[1], 8, prev[2], 2612, achieveFocus == 1);
				short[] next = nextButton;
				DrawUtil.drawButton(next[0], next[1], 8, next[2], 2617, achieveFocus == 3);
				int tabIndex = achieveTab;
				if (tabIndex >= 0) {
					short[] pageRect = pageButton;
					short pageX = pageRect[0];
					short pageY = pageRect[1];
					short pageW = pageRect[2];
					String pageText;
					// While a page request is pending the page button shows 0/0; otherwise it
					// shows current/total from achievePages.
					if (pageRequested[tabIndex]) {
						pageText = "0/0";
					} else {
						if (tabIndex == 3) {
							throw null;
						}
						pageText = (int) achievePages[achieveTab][1] + "/" + (int) achievePages[achieveTab][0];
					}
					DrawUtil.drawTextButton(pageX, pageY, 8, pageW, pageText, achieveFocus == 2);
				} else {
					short[] pageRect = pageButton;
					DrawUtil.drawTextButton(pageRect[0], pageRect[1], 8, pageRect[2], "0/0", achieveFocus == 2);
				}
			}
		} else if (page == 1) {
			// Detail page: a title strip with detailTitle and a scrolling body with detailText.
			// Both are set from the row chosen in update and from the readAchieveResult reply.
			GameUi.drawTitle((short) 3497);
			int frameX = DrawUtil.panelX + 5;
			int titleTop = DrawUtil.panelY + 10;
			int bodyY = BaseRes.getResHeight(2933, 0) + titleTop + 10;
			int frameW = BaseUtil.getScreenW() - 10 - DrawUtil.panelX * 2;
			int bodyH = LayoutHelper.bodyHeight(DrawUtil.panelY + DrawUtil.panelH - 4, buttonHeight, 5, bodyY);
			int titleFrameY = bodyY - 6;
			DrawUtil.drawFrame(5, frameX, titleFrameY, frameW, 0);
			int textX = frameX + 5;
			DrawUtil.drawTextButton(textX, bodyY - 3, 10, frameW - 10, "", false);
			String title = detailTitle;
			LayoutHelper.drawColoredCentered(0, lineHeight, 2, titleFrameY, 8321219, title, textX, 0);
			// Element 5 of the detailPanel button list state is the scroll offset; the text is
			// drawn that far up and clipped to the body.
			short scroll = ButtonList.state(detailPanel)[5];
			DrawUtil.drawFrame(5, frameX, bodyY, BaseUtil.getScreenW() - 20 - DrawUtil.panelX * 2, bodyH);
			String text = detailText;
			int textY = bodyY + 5;
			int screenRight = BaseUtil.getScreenW() - 20;
			DrawUtil.drawTextRect(text, textX, textY - scroll, textX, textY,
					LayoutHelper.innerWidth(DrawUtil.panelX, 2, screenRight, -15), bodyH - 15, 8321219, 0);
			String panel = detailPanel;
			int barRight = BaseUtil.getScreenW() + frameX - 10;
			ButtonList.draw(panel, LayoutHelper.innerWidth(DrawUtil.panelX, 2, barRight, -8), bodyY + 2, bodyH - 4);
			MenuStore.draw(detailMenu, detailFocus == 1, false);
		} else if (page == 2) {
			// Popup page for tab 3: a header button, a panel in the lower three quarters, the
			// popup menu and a list of achieveNames[3].
			BaseRes.getResHeight(2933, 0);
			int panelX = DrawUtil.panelX;
			int panelY = DrawUtil.panelY;
			DrawUtil.drawButton(panelX, LayoutHelper.centerY(9, DrawUtil.panelH / 4, 2, panelY), 9, DrawUtil.panelW,
					3501, false);
			int panelX2 = DrawUtil.panelX;
			int panelY2 = DrawUtil.panelY;
			int headBottom = DrawUtil.buttonHeight(9) + panelY2;
			int bodyTop = LayoutHelper.centerY(9, DrawUtil.panelH / 4, 2, headBottom);
			int panelW = DrawUtil.panelW;
			LayoutHelper.drawPanel(9, DrawUtil.panelH * 3 / 4, 4, panelX2, bodyTop, panelW);
			MenuStore.draw(popupMenu, popupFocus == 1, false);
			int panelY3 = DrawUtil.panelY;
			int listTop = LayoutHelper.addGap(9, LayoutHelper.centerY(9, DrawUtil.panelH / 4, 2, panelY3), 5);
			int panelY4 = DrawUtil.panelY;
			int resBottom = BaseRes.getResHeight(2933, 0) + panelY4;
			int centered = LayoutHelper.centerY(9, DrawUtil.panelH / 4, 2, resBottom);
			int buttonsY = LayoutHelper.resAligned(2933, 0,
					LayoutHelper.scaledAdd(DrawUtil.panelH, 3, 4, centered) - DrawUtil.buttonHeight(9), 3);
			int listH = buttonsY - listTop - 10;
			// initAchieve normally builds popupArea; here it is computed only if still null, with
			// the same x and width.
			if (popupArea == null) {
				popupArea = new short[] { (short) (DrawUtil.panelX + 5), (short) listTop,
						(short) (BaseUtil.getScreenW() - 10 - DrawUtil.panelX * 2), (short) listH };
			}
			if (ScrollList.count(popupList) <= 0) {
				DrawUtil.drawText(LayoutHelper.drawFrameText(listH, 5, 5, DrawUtil.panelX + 5, listTop, popupArea[2], 2060,
						"di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null), DrawUtil.panelX + 5, listTop + 10,
						8321219, 0, 0);
			} else {
				short[] area = popupArea;
				short areaW = area[2];
				short areaY = area[1];
				short areaX = area[0];
				ScrollList.drawScrollBar(popupList, area[0] + areaW - 10, area[1], area[3]);
				int textX = areaX + 5;
				short[] area2 = popupArea;
				DrawUtil.drawTextButton(textX, buttonsY - (buttonsY - (area2[1] + area2[3])) / 2, 10, areaW - 5, "", false);
				int[] clip = BasePaint.getClip();
				short[] area3 = popupArea;
				BasePaint.setClip(area3[0], areaY - 3, areaW, area3[1] + area3[3] - areaY);
				short scroll = ScrollList.state(popupList)[4];
				for (int row = 0; row < ScrollList.count(popupList); row++) {
					int itemY = ScrollList.itemY(popupList, row);
					int rowH = popupRowHeight;
					if (itemY + rowH - scroll > 0) {
						short[] area4 = popupArea;
						if (itemY - scroll <= LayoutHelper.sumOffset(area4[1], area4[3], areaY, -10)) {
							int rowBase = itemY + areaY;
							int rowY = rowBase - scroll;
							int rowW = areaW - 10;
							DrawUtil.drawFrame(5, areaX, rowY, rowW, rowH);
							// The third row is always drawn as an ellipsis rather than an entry,
							// and update does not open it. The other rows show their name after an
							// index prefix, plus the badge image.
							if (row == 2) {
								LayoutHelper.drawCenteredString(popupRowHeight, 2, rowY, 8321219, "......", textX, 0);
							} else {
								int rowH2 = popupRowHeight;
								StringBuilder builder = new StringBuilder();
								LayoutHelper.appendIndex(row, 1, builder, ".");
								String name = builder.append(achieveNames[3][row]).toString();
								int nameY = (rowH2 - BasePaint.getFontHeight()) / 2 + rowY;
								BasePaint.setColor(8321219);
								BasePaint.drawString(name, textX, nameY, 0);
								LayoutHelper.drawCenteredPng(rowH2, BaseRes.getResHeight(1992, 0), 2, rowY, 1992,
										LayoutHelper.sumOffset(rowW, areaX, BaseRes.getResWidth(1992, 0), -5), 0);
							}
							if (popupSelected == row && popupFocus == 0) {
								rowBase -= 3;
								DrawUtil.drawFrame(3, areaX - 2, rowBase - scroll, areaW - 6, popupRowHeight + 6);
							}
						}
					}
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			}
		}
	}

	/**
	 * Reads a reply to requestTaskInfo: a result byte, then on success the type, the task id and
	 * its detail, stored at the row indexOf finds. The detail is a description, a counted list of
	 * target lines and a guide. Type 0 then carries counted rewards, types 1 to 3 an extra text,
	 * and type 1 one more string that is read and dropped. If the id is no longer in the list,
	 * nothing after it is read.
	 */
	public static void onTaskInfo(String data) {
		byte result = BaseIO.readByte(data);
		DrawUtil.waiting = false;
		if (result == 0) {
			byte type = BaseIO.readByte(data);
			int index = indexOf(type, BaseIO.readLong(data));
			if (index >= 0) {
				taskDescs[type][index] = BaseIO.readUTF(data);
				byte targetCount = BaseIO.readByte(data);
				taskTargets[type][index] = new String[targetCount];
				for (int i = 0; i < targetCount; i++) {
					taskTargets[type][index][i] = BaseIO.readUTF(data);
				}
				taskGuides[type][index] = BaseIO.readUTF(data);
				if (type == 0) {
					byte rewardCount = BaseIO.readByte(data);
					taskRewards[type][index] = new int[rewardCount][2];
					for (int i = 0; i < rewardCount; i++) {
						// Each reward is {id, amount}, and the id decides how wide the amount is:
						// ids of -1000 or less, and ids of 0 or more, carry a short; ids from -999
						// to -1 carry an int. So id -1005 reads a 2-byte amount and id -3 a 4-byte
						// one.
						taskRewards[type][index][i][0] = BaseIO.readShort(data);
						int[][][][] rewards = taskRewards;
						// 奖励编号决定数量的读取宽度
						if (rewards[type][index][i][0] <= -1000) {
							rewards[type][index][i][1] = BaseIO.readShort(data);
						} else if (rewards[type][index][i][0] < 0) {
							rewards[type][index][i][1] = BaseIO.readInt(data);
						} else {
							rewards[type][index][i][1] = BaseIO.readShort(data);
						}
					}
				} else if (type == 1 || type == 2 || type == 3) {
					taskExtras[type][index] = BaseIO.readUTF(data);
				}
				if (type == 1) {
					BaseIO.readUTF(data);
				}
			}
			// layoutDetail measures the row named by taskType and taskIndex, which openDetail set
			// for the detail being opened, so the scroll height now covers the new text.
			layoutDetail();
			// Routes by source, which the opener set. 0 returns to the list with the detail now
			// drawable; 2 and 3 advance other pages' states. Any value other than 4 goes to
			// ItemLookup, but only when a task list is loaded.
			byte from = source;
			if (from == 0) {
				state = 1;
				state = 0;
				GameUi.repaint = true;
			} else if (from == 2) {
				FiefMapPage2.state = 7;
			} else if (from == 3) {
				BanyouPage.state = 3;
			} else if (from != 4 && taskNames != null) {
				ItemLookup.state = 7;
			}
			// TaskListPage refreshes its own detail whichever page asked.
			TaskListPage.refreshDetail();
		} else {
			DrawUtil.showMessage(LocalizedText.get(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
		}
	}

	/**
	 * Lays out the list frame, the list area and the close button the first time the list page
	 * runs or draws; update reads the close button before the first draw.
	 */
	public static void layoutList() {
		// The rectangles are computed only while one of them is null, so later calls reuse the
		// first layout. The frame is the popup size centred on screen. The list frame is inset 15
		// on each side and starts titleH + 35 below the frame top. For a 300 by 400 popup on a 320
		// by 480 screen, the frame starts at (10, 40) and the list frame at x 25 with width 270.
		if (frameRect == null || listFrame == null || listArea == null || closeButton == null) {
			int resHeight = BaseRes.getResHeight(1876, 0);
			short[] size = GameUi.popupSize();
			short popupW = size[0];
			short popupH = size[1];
			int titleH = TipPanel.titleHeight(0);
			short[] frame1 = { (short) ((screenW - popupW) / 2), (short) ((screenH - popupH) / 2), popupW,
					popupH };
			frameRect = frame1;
			short[] list = { (short) (frame1[0] + 15), (short) (frame1[1] + titleH + 35), (short) (frame1[2] - 30),
					(short) LayoutHelper.sumOffset(frame1[3], -70, titleH, -10) };
			listFrame = list;
			// The list area is inset a further 5 and starts below a strip as tall as resource
			// 1876.
			listArea = new short[] { (short) (list[0] + 5), (short) (list[1] + resHeight + 5), (short) (list[2] - 10),
					(short) (list[3] - resHeight - 10) };
			// The close button is smallButtonW wide, placed 2 pixels inside the list frame's right
			// edge and 3 pixels below its bottom.
			short[] close = new short[4];
			int right = list[0] + list[2];
			int closeW = smallButtonW;
			close[0] = (short) (right - closeW - 2);
			close[1] = (short) (list[1] + list[3] + 3);
			close[2] = (short) closeW;
			close[3] = (short) buttonHeight;
			closeButton = close;
		}
	}

	/**
	 * Draws state 0: the popup frame with its return button, the type tabs, the rows of the
	 * current tab with a badge on finished ones, a done/total count, the title and the close
	 * button. It calls layoutList first so that it can run before any update. taskCount, which
	 * update and refreshList keep in step with the scroll list, bounds the rows drawn.
	 */
	public static void drawTaskList() {
		layoutList();
		short[] frame = frameRect;
		TipPanel.drawReturnButton(frame[0], frame[1], frame[2], frame[3], 8865);
		TabPanel.draw("menu");
		byte curTab = tab;
		if (curTab >= 0) {
			short[] area = listArea;
			short areaX = area[0];
			int top = area[1];
			short[] tabTitles = { 2522, 2523, 2533, 2536 };
			if (curTab >= 0) {
				// Each tab has its own title image at the top of the list area, and the rows start
				// 20 pixels below it.
				BaseRes.drawPng(tabTitles[curTab], areaX, top, 0);
				top += 20;
			}
			int doneCount;
			int totalCount;
			// taskCount is -1 when no list has arrived for this tab and 0 when the tab is empty.
			// Both show a hint, which reads as loading while loading is set.
			if (taskCount <= 0) {
				short[] area2 = listArea;
				DrawUtil.drawFrame(5, areaX, top, area2[2], area2[3] - 20);
				int textId;
				String textKey;
				if (loading) {
					textId = 1909;
					textKey = "di_\u63d0\u793a\u4efb\u52a1\u8f7d\u5165";
				} else {
					textId = 1910;
					textKey = "di_\u63d0\u793a\u6ca1\u6709\u4efb\u52a1";
				}
				DrawUtil.drawText(LocalizedText.get(textId, textKey, null), areaX + 5, top + 10, 8321219, 0, 0);
				doneCount = 0;
				totalCount = 0;
			} else {
				short[] area2 = listArea;
				ScrollList.drawScrollBar("task", area2[0] + area2[2], top + 3, area2[3] - 20 - 6);
				int[] clip = BasePaint.getClip();
				short[] area3 = listArea;
				BasePaint.setClip(area3[0], top - 3, area3[2], area3[3] - 20);
				short scroll = ScrollList.state("task")[4];
				doneCount = 0;
				totalCount = 0;
				// done and total are counted over every row, including rows scrolled out of view,
				// so the count above the list covers the whole tab.
				for (int row = 0; row < taskCount; row++) {
					totalCount++;
					if (taskStates[tab][row] == 1) {
						doneCount++;
					}
					int itemY = ScrollList.itemY("task", row);
					if (rowHeight + itemY - scroll > 0 && itemY - scroll <= listArea[3]) {
						boolean focused = focus == 0 && selected == row && listEmpty == 0;
						int rowBase = itemY + top;
						int rowY = rowBase - scroll;
						DrawUtil.drawFrame(5, areaX, rowY, listArea[2] - 10, rowHeight);
						String name = taskNames[tab][row];
						String suffix = LocalizedText.get(2019, "di_\u9644\u52a0\u672a\u5b8c\u6210", null);
						// A finished row gets the badge image at its right and loses the
						// unfinished suffix.
						if (taskStates[tab][row] == 1) {
							BaseRes.drawPng(1992, listArea[2] + areaX - 10 - BaseRes.getResWidth(1991, 0), rowY, 0);
							suffix = "";
						}
						int textY = LayoutHelper.centeredTextY(rowHeight, fontHeight, 2, rowY);
						String key = LayoutHelper.indexedKey("task", row);
						String text = LayoutHelper.concat(name, suffix);
						short[] area4 = listArea;
						// The row text scrolls only when the row has focus and the name plus
						// suffix is wider than the row less 10 pixels.
						ButtonList.drawScrollText(key, text, areaX + 5, textY, area4[2] - 16,
								focused && area4[2] - 10 < BasePaint.getStringWidth(name + suffix), 3328089);
						if (focused) {
							rowBase -= 3;
							DrawUtil.drawFrame(3, areaX - 2, rowBase - scroll, listArea[2] - 6, rowHeight + 6);
						}
					}
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			}
			// The count is drawn 20 pixels above the rows' top, on the line of the tab title
			// image.
			DrawUtil.drawText(LayoutHelper.joinInts(doneCount, "/", totalCount), areaX + listArea[2] - 50, top - 20,
					16383799, 0, 0);
		}
		int titleH = TipPanel.titleHeight(0);
		String title = LocalizedText.get(2160, "di_\u4efb\u52a1\u5217\u8868", null);
		short[] list = listFrame;
		int titleX = list[0] + 5;
		short[] frame2 = frameRect;
		int titleY = frame2[1] + titleH;
		// The title is vertically centred in the band between the frame's title height and the
		// list frame's top.
		LayoutHelper.drawOutlinedString(list[1] - frame2[1] - titleH, fontHeight, 2, titleY, title, titleX, 1125928,
				10452794, 0);
		short[] close = closeButton;
		DrawUtil.drawButton(close[0], close[1], 1, close[2], 2547, focus == 1);
	}

	public static void drawPopup() {
		// Draws state 2: a frame 10 pixels larger on every side than the bounds of the taskpop
		// menu, then the menu itself.
		DrawUtil.drawFrame(4, MenuStore.bounds("taskpop")[0] - 10, MenuStore.bounds("taskpop")[1] - 10,
				MenuStore.bounds("taskpop")[2] + 20, MenuStore.bounds("taskpop")[3] + 20);
		MenuStore.draw("taskpop", true, true);
	}

	/**
	 * Draws the detail of the task that openDetail selected: a title frame sized to the name, then
	 * a body that shows a loading hint until the description arrives. The body is clipped and
	 * scrolled by the task button list's offset. Each section is drawn with drawStringRect, whose
	 * returned y starts the next section, in the order and widths layoutDetail measures. Below,
	 * the activation code input is drawn only for tasks that need a code.
	 */
	public static void drawDetail() {
		GameUi.drawTitle((short) 8310);
		int frameX = DrawUtil.panelX + 5;
		int frameY = DrawUtil.contentY + 5;
		DrawUtil.drawFrame(5, frameX, frameY, detailW, detailTitleH);
		String name = taskNames[taskType][taskIndex];
		int textX = frameX + 5;
		int titleY = frameY + 3;
		DrawUtil.drawTextRect(name, textX, titleY, textX, titleY, detailW, detailTitleH, 16383799, 0);
		int bodyY = detailTitleH + 5 + frameY;
		DrawUtil.drawFrame(5, frameX, bodyY, detailW, detailBodyH);
		if (taskDescs[taskType][taskIndex] == null) {
			DrawUtil.drawText(LocalizedText.get(1909, "di_\u63d0\u793a\u4efb\u52a1\u8f7d\u5165", null), textX, bodyY + 5,
					16383799, 0, 0);
		} else {
			int[] clip = BasePaint.getClip();
			int clipY = bodyY + 5;
			BasePaint.setClip(frameX, clipY, detailW, detailBodyH - 10);
			ButtonList.draw("task", frameX + detailW - 5, bodyY + 3, detailBodyH - 6);
			// Element 5 of the task button list state is the scroll offset; y starts 5 pixels
			// below the body top, minus that offset.
			int y = bodyY - (ButtonList.state("task")[5] - 5);
			String descHeader = LayoutHelper.newBuilder("\u3010")
					.append(LocalizedText.get(1912, "di_\u6807\u9898\u4efb\u52a1\u63cf\u8ff0", null))
					.append("\u3011").toString();
			BasePaint.setColor(3328089);
			BasePaint.drawString(descHeader, textX, y, 0);
			BasePaint.setColor(8321219);
			int lineY = BasePaint.drawStringRect(taskDescs[taskType][taskIndex], textX, y + fontHeight, textX, clipY,
					detailW - 15, detailBodyH - 10);
			String[] targets = taskTargets[taskType][taskIndex];
			if (targets != null && targets.length > 0) {
				String targetHeader = LayoutHelper.newBuilder("\u3010")
						.append(LocalizedText.get(1913, "di_\u6807\u9898\u4efb\u52a1\u76ee\u6807", null))
						.append("\u3011").toString();
				BasePaint.setColor(3328089);
				BasePaint.drawString(targetHeader, textX, lineY, 0);
				lineY += fontHeight;
				BasePaint.setColor(8321219);
				for (int i = 0; i < targets.length; i++) {
					lineY = BasePaint.drawStringRect(targets[i], textX, lineY, textX, clipY, detailW - 15,
							detailBodyH - 10);
				}
			}
			String guide = taskGuides[taskType][taskIndex];
			if (guide != null && !guide.equals("")) {
				String guideHeader = LayoutHelper.newBuilder("\u3010")
						.append(LocalizedText.get(1914, "di_\u6807\u9898\u4efb\u52a1\u6307\u5f15", null))
						.append("\u3011").toString();
				BasePaint.setColor(3328089);
				BasePaint.drawString(guideHeader, textX, lineY, 0);
				int guideY = fontHeight + lineY;
				BasePaint.setColor(8321219);
				String image;
				// A guide holding an /icon[...] marker is drawn as the text before it, the image
				// layoutDetail loaded, and the text after it. Both text parts sit level with the
				// image's bottom. Without a loaded image, the raw guide is wrapped as text.
				if (guide.indexOf("/icon[") >= 0 && (image = iconImage) != null && iconText != null) {
					int imageHeight = BasePaint.getImageHeight(image);
					String before = iconText[0];
					lineY = imageHeight + guideY;
					BasePaint.drawString(before, textX, lineY - fontHeight, 0);
					BasePaint.drawImage(iconImage, iconRect[0] + textX, guideY, 0, 0);
					String after = iconText[1];
					int imageX = iconRect[0] + textX;
					BasePaint.drawString(after, BasePaint.getImageWidth(iconImage) + imageX, lineY - fontHeight, 0);
				} else {
					lineY = BasePaint.drawStringRect(guide, textX, guideY, textX, clipY, detailW - 15, detailBodyH - 10);
				}
			}
			String rewardHeader = LayoutHelper.newBuilder("\u3010")
					.append(LocalizedText.get(1915, "di_\u6807\u9898\u4efb\u52a1\u5956\u52b1", null))
					.append("\u3011").toString();
			BasePaint.setColor(3328089);
			BasePaint.drawString(rewardHeader, textX, lineY, 0);
			int rewardY = lineY + fontHeight;
			BasePaint.setColor(8321219);
			byte type = taskType;
			if (type == 0) {
				if (taskRewards[type][taskIndex] != null) {
					// currencyNames covers reward ids -1 to -6, picked by -id - 1, so id -3 shows
					// the third name; the fifth and sixth entries share one text.
					String[] currencyNames = { LocalizedText.get(1916, "di_\u6807\u9898\u767d\u94f6", null),
							LocalizedText.get(1917, "di_\u6807\u9898\u9ec4\u91d1", null),
							LocalizedText.get(1918, "di_\u6807\u9898\u7cae\u98df", null),
							LocalizedText.get(1919, "di_\u6807\u9898\u94dc\u94b1", null),
							LocalizedText.get(1920, "di_\u6807\u9898\u58f0\u671b", null),
							LocalizedText.get(1920, "di_\u6807\u9898\u58f0\u671b", null) };
					int i = 0;
					while (true) {
						int[][][][] rewards = taskRewards;
						byte curType = taskType;
						int[][][] typeRewards = rewards[curType];
						int curIndex = taskIndex;
						if (i >= typeRewards[curIndex].length) {
							break;
						}
						int rewardId = rewards[curType][curIndex][i][0];
						int amount = rewards[curType][curIndex][i][1];
						// Ids of -1000 or less name an item by -id - 1000, so id -1005 is item 5.
						// Id -8 has its own text, other negatives use currencyNames, and ids of 0
						// or more are looked up in TextTable.
						if (rewardId <= -1000) {
							rewardY = BasePaint.drawStringRect(LocalizedText.get(2099, "re_\u83b7\u53d6\u9053\u5177",
									new String[][] { { "\u9053\u5177\u540d", ItemTable.name(-rewardId - 1000) },
											{ "\u6570\u91cf", LayoutHelper.intToString(amount, "") } }),
									textX, rewardY, textX, clipY, detailW - 15, detailBodyH - 10);
						} else {
							rewardY = BasePaint.drawStringRect(rewardId < 0
									? rewardId == -8
											? LocalizedText.get(2295, "re_\u83b7\u5f97\u8f7b\u9a91\u5175",
													new String[][] { { "\u6570\u91cf", LayoutHelper.intToString(amount, "") } })
											: LocalizedText.get(2099, "re_\u83b7\u53d6\u9053\u5177",
													new String[][] { { "\u9053\u5177\u540d", currencyNames[-rewardId - 1] },
															{ "\u6570\u91cf", LayoutHelper.intToString(amount, "") } })
									: LocalizedText.get(2099, "re_\u83b7\u53d6\u9053\u5177",
											new String[][] { { "\u9053\u5177\u540d", TextTable.name(rewardId) },
													{ "\u6570\u91cf", LayoutHelper.intToString(amount, "") } }),
									textX, rewardY, textX, clipY, detailW - 15, detailBodyH - 10);
						}
						i++;
					}
				} else {
					LayoutHelper.drawLocalized(2043, "di_\u6807\u9898\u65e0", null, 8321219, textX, rewardY, 0);
				}
			} else {
				String extra = taskExtras[type][taskIndex];
				if (extra != null) {
					BasePaint.setColor(8321219);
					BasePaint.drawStringRect(extra, textX, rewardY, textX, clipY, detailW - 15, detailBodyH - 10);
				} else {
					LayoutHelper.drawLocalized(2043, "di_\u6807\u9898\u65e0", null, 8321219, textX, rewardY, 0);
				}
			}
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			// frameX becomes textX only when the body text was drawn, so the input frame below
			// sits 5 pixels further right than in the loading case.
			frameX = textX;
		}
		// Tasks that need an activation code get a 30-pixel input row above the buttons. The label
		// is right-aligned against the input's left edge, and the current activationCode is shown
		// inside.
		if (!taskNoCode[taskType][taskIndex]) {
			int inputY = LayoutHelper.inputRowY(DrawUtil.panelY + DrawUtil.panelH, buttonHeight, 30, -10);
			DrawUtil.drawFrame(5, frameX - 5, inputY, detailW, 30);
			MenuStore.draw("task", taskFocus == 1, true);
			int inputX = MenuStore.buttonX("task", "task_input");
			int inputW = ButtonList.width("task_input");
			String label = LayoutHelper.appendTextToString(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null,
					new StringBuilder(), ":");
			int labelX = inputX - BasePaint
					.getStringWidth(LocalizedText.get(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null) + ":");
			LayoutHelper.drawOutlinedString(30, fontHeight, 2, inputY, label, labelX, 8321219, 0, 0);
			DrawUtil.drawInput(activationCode, inputX + 5, LayoutHelper.centeredTextY(30, fontHeight, 2, inputY),
					inputW - 10, 15204202);
		} else {
			MenuStore.draw("task", taskFocus == 1, true);
		}
	}

	/**
	 * Builds the layout for the page set in achievePage. Page 0 creates the frame, the four tabs,
	 * the paging and back buttons and the list; page 1 needs nothing; page 2 creates the popup
	 * buttons, menu and list. Callers set achievePage before calling this.
	 */
	public static void initAchieve() {
		int page = achievePage;
		if (page == 0) {
			short[][] tabIconPairs = { { 3450, 3449 }, { 3468, 3467 }, { 3472, 3471 }, { 2215, 2214 } };
			LocalizedText.get(1395, "di_\u5168\u90e8", null);
			LocalizedText.get(1921, "di_\u6807\u9898\u672a\u8fbe\u6210", null);
			LocalizedText.get(1927, "di_\u6807\u9898\u5df2\u8fbe\u6210", null);
			BaseRes.getResHeight(1876, 0);
			int height = screenH;
			int width = screenW;
			// The frame keeps the full screen height and is 20 pixels narrower than the screen
			// unless that would drop below 240. A 320-wide screen gives 300; a 250-wide screen
			// stays 250.
			int narrowed = width - 20;
			if (narrowed >= 240) {
				width = narrowed;
			}
			short[] frame = { (short) ((screenW - width) / 2), (short) ((screenH - height) / 2), (short) width,
					(short) height };
			frameRect = frame;
			short[] area = new short[4];
			area[0] = (short) (frame[0] + 10);
			short frameTop = frame[1];
			int headH = lineHeight * 3;
			area[1] = (short) LayoutHelper.stackY(frameTop, headH, 5, 10);
			area[2] = (short) (frame[2] - 20);
			// The list area's height is the frame height less three lines and 50 more pixels,
			// which leaves room for the buttons below it.
			area[3] = (short) (frame[3] - headH - 5 - 10 - 35);
			achieveArea = area;
			MenuStore.reset(hintMenu, true);
			TabPanel.remove(tabLabel);
			TabPanel.create(tabLabel, achieveArea);
			for (int i = 0; i < 4; i++) {
				TabPanel.addTab(tabLabel, tabIconPairs[i], null);
			}
			short[] area1 = achieveArea;
			int innerW = area1[2] - 4;
			int buttonW = smallButtonW;
			// Four buttons of smallButtonW share the inner width with gaps from buttonGap. Back is
			// placed by alignEnd, previous at the area's left + 2, next after two buttons and two
			// gaps, and the page button by stackY. All four sit 3 pixels below the list area.
			int gap = LayoutHelper.buttonGap(buttonW, 4, innerW, 3);
			short[] back = new short[4];
			back[0] = (short) LayoutHelper.alignEnd(area1[0], area1[2], buttonW, 2);
			back[1] = (short) (area1[1] + area1[3] + 3);
			short w = (short) buttonW;
			back[2] = w;
			short h = (short) buttonHeight;
			back[3] = h;
			backButton = back;
			prevButton = new short[] { (short) (area1[0] + 2), (short) (area1[1] + area1[3] + 3), w, h };
			nextButton = new short[] { (short) (gap * 2 + (buttonW * 2 + (area1[0] + 2))),
					(short) (area1[1] + area1[3] + 3), w, h };
			pageButton = new short[] { (short) LayoutHelper.stackY(area1[0], 2, buttonW, gap),
					(short) (area1[1] + area1[3] + 3), w, h };
			short top = area1[1];
			int lineH = lineHeight;
			int boxH = lineH * 2;
			short[] listRect = { (short) (area1[0] + 5), (short) LayoutHelper.titleBottom(area1[1], lineH, boxH, 5),
					(short) (area1[2] - 20), (short) LayoutHelper.sumOffset(area1[1], area1[3], top - lineH + boxH + 5, -10) };
			ScrollList.create(achieveList, listRect);
			// achieveTab -1 makes the next update see the selected tab as a change, which fills
			// the list from cached data or requests page 1. Focus starts on back.
			achieveTab = -1;
			achieveFocus = 4;
			// The page number input is emptied so that a number typed earlier does not trigger a
			// page jump.
			BaseInput.clearText("compage");
		} else if (page != 1 && page == 2) {
			int resHeight = BaseRes.getResHeight(2933, 0);
			// Popup rows are 40 pixels high, and the list runs down to 10 pixels above the menu
			// buttons.
			popupRowHeight = 40;
			int panelY = DrawUtil.panelY;
			int quarter = DrawUtil.panelH / 4;
			int listTop = (DrawUtil.buttonHeight(9) + quarter) / 2 + panelY + resHeight + 10;
			int panelY2 = DrawUtil.panelY;
			int resBottom = BaseRes.getResHeight(2933, 0) + panelY2;
			int centered = LayoutHelper.centerY(9, DrawUtil.panelH / 4, 2, resBottom);
			int buttonsY = LayoutHelper.resAligned(2933, 0,
					LayoutHelper.scaledAdd(DrawUtil.panelH, 3, 4, centered) - DrawUtil.buttonHeight(9), 3);
			int listH = buttonsY - listTop - 10;
			String[] buttonNames = { "CheckAchiName", "AchievePopReturn" };
			String[] buttonTexts = { "\u67e5\u770b\u6210\u5c31", "\u8fd4\u56de" };
			short[] buttonIcons = { 3496, 2547 };
			ButtonList.create(buttonNames[0], 8, buttonIcons[0], buttonIcons[0], buttonTexts[0], wideButtonW);
			ButtonList.create(buttonNames[1], 8, buttonIcons[1], buttonIcons[1], buttonTexts[1], smallButtonW);
			// The two popup buttons are placed only if the menu has none yet, so a later entry
			// keeps their earlier positions.
			if (MenuStore.placedCount(popupMenu) == 0) {
				String menu = popupMenu;
				String first = buttonNames[0];
				short x = (short) (DrawUtil.panelX + 5);
				short y = (short) buttonsY;
				MenuStore.place(menu, first, x, y);
				MenuStore.place(popupMenu, buttonNames[1], (short) (DrawUtil.panelX + DrawUtil.panelW - smallButtonW - 5), y);
			}
			popupArea = new short[] { (short) (DrawUtil.panelX + 5), (short) listTop,
					(short) (BaseUtil.getScreenW() - 10 - DrawUtil.panelX * 2), (short) listH };
			ScrollList.clear(popupList);
			ScrollList.create(popupList, popupArea);
			// popupFocus 1 puts focus on the buttons first.
			popupFocus = 1;
		}
	}

	/**
	 * Handles one frame of input for the current state. It returns 0 when the whole screen should
	 * close and -1 to keep it open. While a waiting tip is up, only the tip is updated, so a
	 * pending request blocks all other input. newTaskHint is cleared on each call, so it only
	 * marks a status push since the last update.
	 */
	public static int update() {
		int result = 0;
		newTaskHint = false;
		if (DrawUtil.waiting) {
			if (DrawUtil.updateWaiting() == 0) {
				DrawUtil.waiting = false;
			}
		} else {
			int curState = state;
			if (curState == 0) {
				// The list layout must exist before the close button rectangle is read below.
				layoutList();
				int touch = DrawUtil.touchType();
				int confirm;
				if (touch == 0) {
					short[] close = closeButton;
					// A pointer action on the close button only moves focus there; the press takes
					// effect through the confirm step further down.
					if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
						focus = 1;
						short[] close2 = closeButton;
						DrawUtil.pressEffect(close2[0], close2[1], close2[2], close2[3]);
						confirm = 0;
					} else if (!BaseInput.isSingleKeyPressed(262144) && TipPanel.backState() != 0) {
						if (focus != 0) {
							if (BaseInput.isSingleKeyPressed(1)) {
								focus = 0;
								listEmpty = 0;
								BaseInput.clearState();
								confirm = 0;
							} else if (!BaseInput.isSingleKeyPressed(2)) {
								if (BaseInput.isSingleKeyPressed(65536)) {
									BaseInput.clearState();
									confirm = 1;
								} else {
									confirm = 0;
								}
							} else {
								focus = 1;
								BaseInput.clearState();
								confirm = 0;
							}
						} else {
							confirm = 0;
						}
						byte oldTab = tab;
						TabPanel.update("menu", 3);
						byte newTab = (byte) TabPanel.selected("menu");
						tab = newTab;
						if (oldTab == newTab) {
							// On an unchanged tab, the list is requested when none is loaded or it
							// was marked dirty. Rows are rebuilt when readTaskList flagged this
							// tab, and refreshList then keeps the row count in step with the data.
							if (needsRequest()) {
								source = 0;
								requestTaskList();
							}
							byte curTab = tab;
							boolean[] changed = tabChanged;
							boolean wasChanged = changed[curTab];
							changed[curTab] = false;
							if (wasChanged) {
								refreshList();
							}
							int touch2 = DrawUtil.touchType();
							MenuStore.selected(hintMenu);
							refreshList();
							// ScrollList.update encodes its result. 10000 plus a row confirms that
							// row, so 10003 opens row 3. -100 minus a row only moves the
							// selection, so -102 selects row 2. A value equal to the row count
							// passes the last row and hands focus to close. -1 means no change.
							int picked = ScrollList.update("task", focus == 0 && listEmpty == 0 ? 3 : 2);
							int focusTarget;
							pick: {
								// 10000 以上表示确认选中项，-100 以下表示仅移动选中项
								if (picked >= 10000) {
									picked -= 10000;
									selected = (byte) picked;
									focus = 0;
									listEmpty = 0;
									openSelected();
								} else if (picked <= -100) {
									selected = (byte) (-picked - 100);
									focus = 0;
									listEmpty = 0;
								} else {
									int count = taskCount;
									if (count != 0 && picked == count) {
										focusTarget = 1;
										break pick;
									}
									if (picked != -1) {
										selected = (byte) picked;
									}
								}
								// touchType 2 also opens the selected row, after the selection
								// above has been updated.
								if (touch2 == 2) {
									openSelected();
								}
								focusTarget = -1;
							}
							if (focusTarget == 0) {
								focus = 0;
							} else if (focusTarget == 1) {
								focus = 1;
							}
						} else {
							// A new tab rebuilds the task scroll list from that type's ids. Tabs 0
							// and 1 reserve the height of image 2523 above the rows; other tabs
							// reserve 20 pixels, as refreshList does. taskCount stays -1, and no
							// rows are added, when no ids are loaded for the tab. listEmpty is 1
							// only for a loaded, empty tab.
							if (newTab == 0) {
								taskCount = -1;
								long[][] ids = taskIds;
								if (ids != null && ids[0] != null) {
									taskCount = ids[0].length;
								}
								int titleH = BaseRes.getResHeight(2523, 0);
								int listH = listArea[3] - titleH;
								rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
								MenuStore.reset(hintMenu, true);
								short[] rect = new short[4];
								short[] area = listArea;
								rect[0] = area[0];
								rect[1] = (short) (area[1] + titleH);
								rect[2] = area[2];
								rect[3] = (short) listH;
								ScrollList.dispose("task");
								if (ScrollList.create("task", rect) == 0) {
									for (int i = 0; i < taskCount; i++) {
										ScrollList.addItem("task", rowHeight);
									}
								}
								if (taskCount == 0) {
									listEmpty = 1;
								} else {
									listEmpty = 0;
								}
								focus = 0;
							} else if (newTab == 1) {
								taskCount = -1;
								long[][] ids = taskIds;
								if (ids != null && ids[1] != null) {
									taskCount = ids[1].length;
								}
								int titleH = BaseRes.getResHeight(2523, 0);
								int listH = listArea[3] - titleH;
								rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
								MenuStore.reset(hintMenu, true);
								short[] rect = new short[4];
								short[] area = listArea;
								rect[0] = area[0];
								rect[1] = (short) (area[1] + titleH);
								rect[2] = area[2];
								rect[3] = (short) listH;
								ScrollList.dispose("task");
								if (ScrollList.create("task", rect) == 0) {
									for (int i = 0; i < taskCount; i++) {
										ScrollList.addItem("task", rowHeight);
									}
								}
								if (taskCount == 0) {
									listEmpty = 1;
								} else {
									listEmpty = 0;
								}
								focus = 0;
							} else {
								taskCount = -1;
								long[][] ids = taskIds;
								if (ids != null && ids[newTab] != null) {
									taskCount = ids[newTab].length;
								}
								int listH = listArea[3] - 20;
								rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
								short[] rect = new short[4];
								short[] area = listArea;
								rect[0] = area[0];
								rect[1] = (short) (area[1] + 20);
								rect[2] = area[2];
								rect[3] = (short) listH;
								MenuStore.reset(hintMenu, true);
								ScrollList.dispose("task");
								if (ScrollList.create("task", rect) == 0) {
									for (int i = 0; i < taskCount; i++) {
										ScrollList.addItem("task", rowHeight);
									}
								}
								if (taskCount == 0) {
									listEmpty = 1;
								} else {
									listEmpty = 0;
								}
								focus = 0;
							}
							GameUi2.reset();
						}
					} else {
						focus = 1;
						DrawUtil.keyFeedback();
						BaseInput.clearState();
						confirm = 0;
					}
				} else {
					confirm = 0;
				}
				// Confirm step. With focus on close, the menu buttons are cleared, the task list
				// is disposed and 0 is returned to close the screen.
				if (touch == 2 || confirm != 0) {
					byte curFocus = focus;
					if (curFocus == 1) {
						BaseInput.clearState();
						ButtonList.clear("menu");
						ScrollList.dispose("task");
						GameUi2.reset();
						return result;
					}
					if (curFocus == 0) {
						byte curTab = tab;
						if (curTab == 0) {
							int empty = listEmpty;
							if (empty == 0) {
								GameUi.repaint = true;
								state = 1;
								state = 0;
								source = 0;
								openDetail(0, taskIds[0][selected]);
								// Type 0 reuses a cached description unless the selected task is
								// the one trackedTaskId names, which is always fetched again. Type
								// 1, below, is always fetched again.
								if (taskDescs[taskType][taskIndex] != null && taskIds[0][selected] != trackedTaskId) {
									state = 1;
									state = 0;
								} else {
									requestTaskInfo(taskType, taskId);
									DrawUtil.showWaiting(LocalizedText.get(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
								}
							} else if (empty == 1 && MenuStore.selected(hintMenu) == 0) {
								MenuStore.reset(hintMenu, true);
								state = 3;
								achievePage = 0;
								initAchieve();
							}
						} else if (curTab == 1) {
							int empty = listEmpty;
							if (empty == 0) {
								GameUi.repaint = true;
								source = 0;
								byte tab2 = tab;
								openDetail(tab2, taskIds[tab2][selected]);
								String[][] descs = taskDescs;
								byte type = taskType;
								if (descs[type][taskIndex] != null && type != 1) {
									state = 1;
									state = 0;
								} else {
									requestTaskInfo(taskType, taskId);
									DrawUtil.showWaiting(LocalizedText.get(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
								}
							} else if (empty == 1 && MenuStore.selected(hintMenu) == 0) {
								MenuStore.reset(hintMenu, true);
								state = 3;
								achievePage = 0;
								initAchieve();
							}
						} else {
							// Other tabs go through openSelected, which fetches only when nothing
							// is cached.
							openSelected();
						}
					}
				}
				return -1;
			}
			// State 1 lasts one call and falls back to the list.
			if (curState == 1) {
				state = 0;
			} else if (curState == 2) {
				// The taskpop menu reports a confirmed press with a result ending in 2. Choice 0
				// claims the award for taskId with awardFrom 0, so onAward routes by source.
				// Choices 0 and 2 return to the list; any other choice leaves the popup open.
				if (MenuStore.update("taskpop", 3).endsWith("2")) {
					byte choice = MenuStore.getSelectedIndex("taskpop");
					if (choice == 0) {
						awardFrom = 0;
						requestAward(taskId, null);
						DrawUtil.showWaiting(LocalizedText.get(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
					} else if (choice == 1 || choice != 2) {
						return -1;
					}
					state = 0;
				}
			} else if (curState == 3) {
				int page = achievePage;
				// Achievement list input. Pointer actions on the four buttons only move focus, and
				// key 262144 moves focus to back. While focus is off the list, keys 1 and 2 step
				// achieveFocus within 0 to 4 and key 65536 confirms.
				if (page == 0) {
					int touch = DrawUtil.touchType();
					int confirm;
					if (touch == 0) {
						int oldTab = achieveTab;
						TabPanel.update(tabLabel, 3);
						achieveTab = TabPanel.selected(tabLabel);
						short[] back = backButton;
						short rectX;
						short rectY;
						short rectW;
						short rectH;
						if (BaseInput.isPointerAction(1, back[0], back[1], back[2], back[3])) {
							achieveFocus = 4;
							short[] back2 = backButton;
							rectX = back2[0];
							rectY = back2[1];
							rectW = back2[2];
							rectH = back2[3];
							DrawUtil.pressEffect(rectX, rectY, rectW, rectH);
							confirm = 0;
						} else {
							short[] next = nextButton;
							if (BaseInput.isPointerAction(1, next[0], next[1], next[2], next[3])) {
								achieveFocus = 3;
								short[] next2 = nextButton;
								rectX = next2[0];
								rectY = next2[1];
								rectW = next2[2];
								rectH = next2[3];
								DrawUtil.pressEffect(rectX, rectY, rectW, rectH);
								confirm = 0;
							} else {
								short[] pageRect = pageButton;
								if (BaseInput.isPointerAction(1, pageRect[0], pageRect[1], pageRect[2], pageRect[3])) {
									achieveFocus = 2;
									short[] pageRect2 = pageButton;
									rectX = pageRect2[0];
									rectY = pageRect2[1];
									rectW = pageRect2[2];
									rectH = pageRect2[3];
									DrawUtil.pressEffect(rectX, rectY, rectW, rectH);
									confirm = 0;
								} else {
									short[] prev = prevButton;
									if (!BaseInput.isPointerAction(1, prev[0], prev[1], prev[2], prev[3])) {
										if (BaseInput.isSingleKeyPressed(262144)) {
											achieveFocus = 4;
											DrawUtil.keyFeedback();
											BaseInput.clearState();
											confirm = 0;
										} else {
											if (achieveFocus != 0) {
												if (BaseInput.isSingleKeyPressed(1)) {
													int current = achieveFocus;
													if (current > 0) {
														achieveFocus = current - 1;
													}
													BaseInput.clearState();
													confirm = 0;
												} else if (!BaseInput.isSingleKeyPressed(2)) {
													if (BaseInput.isSingleKeyPressed(65536)) {
														BaseInput.clearState();
														confirm = 1;
													} else {
														confirm = 0;
													}
												} else {
													int current = achieveFocus;
													if (current < 4) {
														achieveFocus = current + 1;
													}
													BaseInput.clearState();
													confirm = 0;
												}
											} else {
												confirm = 0;
											}
											int newTab = achieveTab;
											// A tab change shows the tab's cached page when one is
											// stored. Otherwise it clears the list, marks the tab
											// requested and asks for page 1; tab 3 always goes
											// through requestRank.
											if (oldTab != newTab) {
												if (newTab == -1) {
													achieveTab = 0;
												}
												int curTab = achieveTab;
												String[][] names;
												if (curTab != 3 && (names = achieveNames) != null && names[curTab] != null) {
													achieveRowHeight = 40;
													ScrollList.clear(achieveList);
													int tab2 = achieveTab;
													long[][] ids;
													int length;
													if (tab2 != 3 && (ids = achieveIds) != null && ids[tab2] != null) {
														length = ids[tab2].length;
													} else {
														length = 0;
													}
													for (int i = 0; i < length; i++) {
														ScrollList.addItem(achieveList, achieveRowHeight);
													}
													ScrollList.select(achieveList, 0);
												} else {
													ScrollList.clear(achieveList);
													int tab2 = achieveTab;
													boolean[] requested = pageRequested;
													if (tab2 == 3) {
														requested[tab2] = true;
														requestRank(1);
													} else {
														requested[tab2] = true;
														requestAchieveList(tab2, 1);
													}
												}
											}
											// Same encoding as the task list. 10000 plus a row
											// confirms it; the row count moves focus to previous
											// and keeps the last row selected; -100 minus a row
											// selects that row.
											achieveSelected = ScrollList.update(achieveList, 3);
											achieveCurrent = ScrollList.current(achieveList);
											if (ScrollList.count(achieveList) != 0) {
												int sel = achieveSelected;
												if (sel >= 10000) {
													achieveSelected = sel - 10000;
													achieveFocus = 0;
													confirm = 1;
												} else if (sel == ScrollList.count(achieveList)) {
													achieveSelected = ScrollList.count(achieveList) - 1;
													achieveFocus = 1;
												} else {
													int sel2 = achieveSelected;
													if (sel2 != -1 && sel2 <= -100) {
														achieveSelected = -sel2 - 100;
														achieveFocus = 0;
													}
												}
											}
										}
									} else {
										achieveFocus = 1;
										short[] prev2 = prevButton;
										rectX = prev2[0];
										rectY = prev2[1];
										rectW = prev2[2];
										rectH = prev2[3];
										DrawUtil.pressEffect(rectX, rectY, rectW, rectH);
										confirm = 0;
									}
								}
							}
						}
					} else {
						confirm = 0;
					}
					// On tab 3 a typed page number is only checked for digits and not used. On
					// other tabs, a number that differs from the current page and lies between 1
					// and the total requests that page, if no request is pending. With 5 pages,
					// typing 3 on page 1 asks for page 3, while 0 or 6 is ignored and stays in the
					// input.
					if (achieveTab == 3) {
						String text = BaseInput.getText("compage");
						if (!text.equals("")) {
							BaseUtil.isDigital(text);
						}
					} else {
						String text = BaseInput.getText("compage");
						if (!text.equals("") && BaseUtil.isDigital(text)) {
							int curTab = achieveTab;
							if (curTab >= 0) {
								short[][] pages = achievePages;
								if (pages != null && pages[curTab] != null
										&& !LayoutHelper.appendIntEquals(new StringBuilder(), achievePages[achieveTab][1], "", text)
										&& !pageRequested[achieveTab]) {
									int pageNo = BaseUtil.intValue(text);
									if (pageNo >= 1 && pageNo <= achievePages[achieveTab][0]) {
										ScrollList.clear(achieveList);
										requestAchieveList(achieveTab, pageNo);
										pageRequested[achieveTab] = true;
										BaseInput.clearText("compage");
									}
								}
							}
						}
					}
					if (achieveTab == -1) {
						achieveTab = 0;
					}
					// A pending page request turns on the glass overlay of TipDialog.
					if (pageRequested[achieveTab]) {
						TipDialog.glassVisible = true;
					}
					if (touch == 2 || confirm != 0) {
						int curTab = achieveTab;
						// On tab 3, only the page input (focus 2) and back (focus 4) act.
						if (curTab == 3) {
							int curFocus = achieveFocus;
							if (curFocus != 0 && curFocus != 1) {
								if (curFocus == 2) {
									BaseInput.showText("compage",
											LocalizedText.get(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null), "", 0, 1, 5,
											1, false);
								}
								if (curFocus != 3 && curFocus == 4) {
									return result;
								}
							}
						} else {
							int curFocus = achieveFocus;
							if (curFocus == 0) {
								// Rows in state 0 cannot be opened. Others send reqChieveDetail
								// with the row's id as packet 4484. This records the title and
								// state the detail page will use, and sets detailFrom 0 so that
								// back returns to this list.
								if (achieveStates[curTab][achieveCurrent] != 0) {
									detailFrom = 0;
									DrawUtil.showWaiting(LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
									String[][] names = achieveNames;
									int tab2 = achieveTab;
									String[] tabNames = names[tab2];
									int current = achieveCurrent;
									detailTitle = tabNames[current];
									detailState = achieveStates[tab2][current];
									LayoutHelper.sendLong("reqChieveDetail", "reqChieveDetail", achieveIds[tab2][current],
											"reqChieveDetail", "reqChieveDetail", (short) 4484);
								}
							} else if (curFocus == 1) {
								// Paging is refused while a request for this tab is pending, or
								// when the current page is already the first or the last. A
								// request clears the rows and sets pageRequested until
								// readAchieveList answers.
								if (curTab >= 0) {
									short[][] pages = achievePages;
									if (pages != null && pages[curTab] != null) {
										boolean[] requested = pageRequested;
										if (!requested[curTab]) {
											short curPage = pages[curTab][1];
											if (curPage > 1 && !requested[curTab]) {
												ScrollList.clear(achieveList);
												requestAchieveList(achieveTab, curPage - 1);
												pageRequested[achieveTab] = true;
											}
										}
									}
								}
							} else if (curFocus == 2) {
								BaseInput.showText("compage",
										LocalizedText.get(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
										LayoutHelper.appendInt(new StringBuilder(), achievePages[achieveTab][1], ""), 0, 1, 5,
										1, false);
							} else if (curFocus == 3) {
								if (curTab >= 0) {
									short[][] pages = achievePages;
									if (pages != null && pages[curTab] != null) {
										boolean[] requested = pageRequested;
										if (!requested[curTab]) {
											short curPage = pages[curTab][1];
											if (curPage < pages[curTab][0] && !requested[curTab]) {
												ScrollList.clear(achieveList);
												requestAchieveList(achieveTab, curPage + 1);
												pageRequested[achieveTab] = true;
											}
										}
									}
								}
							} else if (curFocus == 4) {
								return result;
							}
						}
					}
				} else if (page == 1) {
					// Detail page input. Key 131072 selects the first button when awardEnabled is
					// set, and key 262144 selects the last. A menu result ending in 2 confirms;
					// one ending in 1 only focuses the buttons.
					int touch = DrawUtil.touchType();
					detailButton = MenuStore.selected(detailMenu);
					int action;
					detail: {
						if (touch == 0) {
							if (detailFocus == 1 && BaseInput.isSingleKeyPressed(2)
									&& detailButton == MenuStore.count(detailMenu) - 1) {
								BaseInput.clearState();
							} else if (detailFocus == 1 && BaseInput.isSingleKeyPressed(1) && detailButton == 0) {
								BaseInput.clearState();
								detailFocus = 0;
							}
							if (BaseInput.isSingleKeyPressed(131072)) {
								if (awardEnabled) {
									detailFocus = 1;
									DrawUtil.keyFeedback();
									MenuStore.select(detailMenu, 0);
								}
								BaseInput.clearState();
							}
							if (BaseInput.isSingleKeyPressed(262144)) {
								detailFocus = 1;
								DrawUtil.keyFeedback();
								String menu = detailMenu;
								MenuStore.select(menu, MenuStore.count(menu) - 1);
								BaseInput.clearState();
							}
							String pressed = MenuStore.update(detailMenu, detailFocus == 1 ? 3 : 2);
							if (pressed.endsWith("2")) {
								touch = 2;
							} else if (pressed.endsWith("1")) {
								detailFocus = 1;
								action = -1;
								break detail;
							}
							int scrollState = ButtonList.update(detailPanel, detailFocus == 0 ? 3 : 2);
							// Focus moves to the buttons when the body list reports state 2 or its
							// element 3 reaches element 7.
							if (detailFocus == 0 && (scrollState == 2
									|| ButtonList.state(detailPanel)[3] >= ButtonList.state(detailPanel)[7])) {
								detailFocus = 1;
								if (scrollState == 2) {
									BaseInput.clearState();
								}
							}
						}
						if (touch == 2) {
							// For a completed achievement (detailState 2), button 0 claims it with
							// awardFrom 1 and button 1 goes back. The claim uses the list row when
							// detailFrom is 0 and the popup row when it is 1. For any other state,
							// button 0 goes back.
							if (detailState == 2) {
								int button = detailButton;
								if (button == 0) {
									DrawUtil.showWaiting(LocalizedText.get(1929, "di_\u63d0\u793a\u9886\u53d6\u6210\u5c31", null));
									awardFrom = 1;
									int from = detailFrom;
									long id;
									if (from == 0) {
										id = achieveIds[achieveTab][achieveCurrent];
										requestAward(id, null);
									} else if (from == 1) {
										id = achieveIds[3][popupCurrent];
										requestAward(id, null);
									}
									action = -1;
								} else if (button != 1) {
									action = -1;
								} else {
									action = 0;
								}
							} else if (detailButton != 0) {
								action = -1;
							} else {
								action = 0;
							}
						} else {
							action = -1;
						}
					}
					// Back returns to the list page when the detail came from the list, and closes
					// the whole screen with 0 when it came from the popup.
					if (action == 0) {
						int from = detailFrom;
						if (from == 0) {
							achievePage = 0;
						} else if (from == 1) {
							return result;
						}
					}
				} else if (page == 2) {
					// Popup input, with the same keys as the detail page; a list result of -1
					// resets the selection to row 0. Confirming a row other than the third sends a
					// detail request with detailFrom 1. Button 0 switches to the achievement list
					// page and button 1 closes the screen.
					int touch = DrawUtil.touchType();
					popupButton = MenuStore.selected(popupMenu);
					int action;
					popup: {
						int confirm;
						if (touch == 0) {
							if (popupFocus == 1 && BaseInput.isSingleKeyPressed(2)
									&& popupButton == MenuStore.count(popupMenu) - 1
									|| popupFocus == 1 && BaseInput.isSingleKeyPressed(1) && popupButton == 0) {
								BaseInput.clearState();
							}
							if (BaseInput.isSingleKeyPressed(131072)) {
								popupFocus = 1;
								DrawUtil.keyFeedback();
								MenuStore.select(popupMenu, 0);
								BaseInput.clearState();
							}
							if (BaseInput.isSingleKeyPressed(262144)) {
								popupFocus = 1;
								DrawUtil.keyFeedback();
								String menu = popupMenu;
								MenuStore.select(menu, MenuStore.count(menu) - 1);
								BaseInput.clearState();
							}
							String pressed = MenuStore.update(popupMenu, popupFocus == 1 ? 3 : 2);
							if (pressed.endsWith("2")) {
								touch = 2;
							} else if (pressed.endsWith("1")) {
								popupFocus = 1;
								action = -1;
								break popup;
							}
							popupCurrent = ScrollList.current(popupList);
							popupSelected = ScrollList.update(popupList, popupFocus == 0 ? 3 : 2);
							if (ScrollList.count(popupList) != 0) {
								int sel = popupSelected;
								if (sel >= 10000) {
									popupSelected = sel - 10000;
									popupFocus = 0;
									confirm = 1;
								} else {
									if (sel == ScrollList.count(popupList)) {
										if ((popupSelected = ScrollList.count(popupList) - 1)
												== ScrollList.count(popupList) - 1) {
											popupFocus = 1;
										}
									} else {
										int sel2 = popupSelected;
										if (sel2 == -1) {
											popupSelected = 0;
										} else if (sel2 <= -100) {
											popupSelected = -sel2 - 100;
											popupFocus = 0;
										}
									}
									confirm = 0;
								}
							} else {
								confirm = 0;
							}
						} else {
							confirm = 0;
						}
						if (touch == 2 || confirm != 0) {
							int curFocus = popupFocus;
							if (curFocus == 0) {
								if (popupCurrent != 2) {
									detailFrom = 1;
									DrawUtil.showWaiting(LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
									String[] names = achieveNames[3];
									int current = popupCurrent;
									detailTitle = names[current];
									detailState = achieveStates[3][current];
									LayoutHelper.sendLong("reqChieveDetail", "reqChieveDetail", achieveIds[3][current],
											"reqChieveDetail", "reqChieveDetail", (short) 4484);
								}
								action = -1;
							} else if (curFocus == 1) {
								int button = popupButton;
								if (button == 0) {
									achievePage = 0;
									initAchieve();
									action = -1;
								} else if (button == 1) {
									action = 0;
								} else {
									action = -1;
								}
							} else {
								action = -1;
							}
						} else {
							action = -1;
						}
					}
					if (action == 0) {
						return result;
					}
				}
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Handles input on the task detail opened by openDetail, and does nothing while
	 * GameUi.visibleState returns 0. It scrolls the body, keeps activationCode in step with the
	 * text input, handles a pointer action on the guide's inline icon, and acts on the award,
	 * return and input buttons. Where award and return lead next is chosen by source, with the
	 * same codes onTaskInfo and onAward use.
	 */
	public static void updateDetail() {
		if (GameUi.visibleState() == 0) {
			return;
		}
		int scrollState = ButtonList.update("task", taskFocus == 0 ? 3 : 2);
		if (scrollState == 2 || ButtonList.state("task")[3] >= ButtonList.state("task")[7] && taskFocus == 0) {
			taskFocus = 1;
			if (scrollState == 2) {
				BaseInput.clearState();
			}
		}
		String text = BaseInput.getText("task");
		// Typed text replaces activationCode only when it is not empty, so emptying the input does
		// not clear a code already entered.
		if (!text.equals("") && !text.equals(activationCode)) {
			activationCode = text;
		}
		if (taskFocus == 1 && MenuStore.selected("task") == 0
				&& (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
			taskFocus = 0;
		}
		if (BaseInput.isSingleKeyPressed(131072)) {
			taskFocus = 1;
			DrawUtil.keyFeedback();
			MenuStore.selectByName("task", "task_aword");
			BaseInput.clearState();
		} else if (!BaseInput.isSingleKeyPressed(262144)) {
			if (iconImage != null) {
				short[] rect = iconRect;
				// The icon's stored rectangle is relative to the body content. It is shifted by
				// the list's x and y, moved up by the scroll offset, and hit-tested only while its
				// bottom is not scrolled above the top.
				if (rect != null && rect[1] + rect[3] - ButtonList.state("task")[5] >= 0) {
					int iconX = ButtonList.state("task")[0] + iconRect[0];
					int iconY = ButtonList.state("task")[1] + iconRect[1] - ButtonList.state("task")[5];
					short[] rect2 = iconRect;
					if (BaseInput.isPointerAction(1, iconX, iconY, rect2[2], rect2[3])) {
						BaseInput.clearState();
						// Some icon names first open a web page. Every icon hit then sends
						// reqActivityTask with the task id as packet 4406, shows a waiting tip and
						// returns to state 0 without handling the menu this frame.
						if (iconImage.startsWith("facebook")) {
							BaseUtil.browseURL("https://www.facebook.com/?ref=logo#!/examplegame");
						}
						long id = taskId;
						BaseIO.openDos("reqActivityTask");
						BaseIO.writeLong("reqActivityTask", id);
						byte[] data = BaseIO.dos2DataArray("reqActivityTask");
						BaseIO.closeDos("reqActivityTask");
						PacketBuffer.send((short) 4406, data);
						DrawUtil.showWaiting(LocalizedText.get(2294, "di_\u8f6c\u81f3", null));
						state = 0;
						return;
					}
				}
			}
		} else {
			taskFocus = 1;
			DrawUtil.keyFeedback();
			MenuStore.selectByName("task", "task_return");
			BaseInput.clearState();
		}
		String pressed = MenuStore.update("task", taskFocus == 1 ? 3 : 2);
		if (pressed.endsWith("2")) {
			String name = LayoutHelper.cutEnd(pressed, 1, 0);
			if (name.equals("task_aword")) {
				// Tasks without a code claim at once, and the caller page is restored by source. A
				// task that needs a code claims only with a non-empty activationCode and then
				// returns to the list; otherwise a message with the code label prompts for it.
				if (taskNoCode[taskType][taskIndex]) {
					requestAward(taskId, null);
					awardFrom = 0;
					DrawUtil.showWaiting(LocalizedText.get(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
					byte from = source;
					if (from == 0) {
						state = 0;
					} else if (from == 1) {
						PageMain.setStatus(6);
						ItemLookup.open();
					} else if (from == 2) {
						ErrorReporter.targetCityId = GameDataStore.getSlotIdAt(0);
						ErrorReporter.report(0);
					} else if (from == 4) {
						FiefMapPage.phase = 0;
					}
					if (source == 0) {
						MenuStore.reset("task", true);
					}
				} else if (!activationCode.equals("")) {
					DrawUtil.showWaiting(LocalizedText.get(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
					state = 0;
					MenuStore.reset("task", true);
					requestAward(taskId, activationCode);
					awardFrom = 0;
				} else {
					DrawUtil.showMessage(LocalizedText.get(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null));
				}
			} else if (name.equals("task_return")) {
				// Return goes back to the page named by source and frees the inline icon image
				// that layoutDetail loaded.
				byte from = source;
				if (from == 0) {
					state = 0;
				} else if (from == 1) {
					PageMain.setStatus(6);
					ItemLookup.open();
				} else if (from == 2) {
					PageMain.setStatus(13);
					FiefMapPage2.init();
				} else if (from == 3) {
					BanyouPage.state = 1;
					GameUi.repaint = true;
				} else if (from == 4) {
					FiefMapPage.phase = 0;
				} else if (from == 5) {
					PageMain.invokeReturn();
				}
				MenuStore.reset("task", true);
				String image = iconImage;
				if (image != null) {
					BasePaint.clearImage(image);
				}
				iconImage = null;
				iconText = null;
				iconRect = null;
			} else if (name.equals("task_input")) {
				BaseInput.showText("task", LocalizedText.get(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null),
						activationCode, 0, 0, 100, 0, false);
			}
		}
	}

	/**
	 * Reads the task list layout shared by several replies. For each of four types come a finished
	 * count and a pending count, both bytes, then that many rows of id, name and no-code flag,
	 * finished rows first; one short at the end is read and not used. With skipTaskList set the
	 * same bytes are read and dropped, which keeps the stream in place for whatever follows, as in
	 * onAward.
	 */
	public static void readTaskList(String data) {
		if (skipTaskList) {
			for (int i = 0; i < 4; i++) {
				byte finishedCount = BaseIO.readByte(data);
				byte pendingCount = BaseIO.readByte(data);
				for (int j = 0; j < finishedCount; j++) {
					BaseIO.readLong(data);
					BaseIO.readUTF(data);
					BaseIO.readBoolean(data);
				}
				for (int j = 0; j < pendingCount; j++) {
					BaseIO.readLong(data);
					BaseIO.readUTF(data);
					BaseIO.readBoolean(data);
				}
			}
			BaseIO.readShort(data);
			return;
		}
		if (taskIds == null) {
			taskIds = new long[4][];
			taskNames = new String[4][];
			taskNoCode = new boolean[4][];
			taskStates = new byte[4][];
			taskDescs = new String[4][];
			taskTargets = new String[4][][];
			taskGuides = new String[4][];
			taskRewards = new int[4][][][];
			taskExtras = new String[4][];
		}
		// finishedTotal counts finished rows over all types. Rows 0 to finishedCount - 1 get state
		// 1 and pending rows keep 0; with 2 finished and 3 pending, rows 0 and 1 are finished and
		// rows 2 to 4 are pending.
		finishedTotal = 0;
		for (int i = 0; i < 4; i++) {
			byte finishedCount = BaseIO.readByte(data);
			byte pendingCount = BaseIO.readByte(data);
			long[][] ids = taskIds;
			long[] oldIds = ids[i];
			String[][] descs = taskDescs;
			String[] oldDescs = descs[i];
			String[][][] targets = taskTargets;
			String[][] oldTargets = targets[i];
			String[][] guides = taskGuides;
			String[] oldGuides = guides[i];
			int[][][][] rewards = taskRewards;
			int[][][] oldRewards = rewards[i];
			String[][] extras = taskExtras;
			String[] oldExtras = extras[i];
			int total = finishedCount + pendingCount;
			ids[i] = new long[total];
			taskNames[i] = new String[total];
			taskNoCode[i] = new boolean[total];
			taskStates[i] = new byte[total];
			targets[i] = new String[total][];
			descs[i] = new String[total];
			guides[i] = new String[total];
			rewards[i] = new int[total][][];
			extras[i] = new String[total];
			for (int j = 0; j < finishedCount; j++) {
				taskIds[i][j] = BaseIO.readLong(data);
				taskNames[i][j] = BaseIO.readUTF(data);
				taskNoCode[i][j] = BaseIO.readBoolean(data);
				taskStates[i][j] = 1;
				finishedTotal++;
			}
			for (int j = 0; j < pendingCount; j++) {
				int k = finishedCount + j;
				taskIds[i][k] = BaseIO.readLong(data);
				taskNames[i][k] = BaseIO.readUTF(data);
				taskNoCode[i][k] = BaseIO.readBoolean(data);
			}
			// 保留已经取到的任务详情
			if (oldIds != null) {
				// Details are matched by id, not by position, so a task that moved from row 4 to
				// row 1 keeps its description, targets, guide, rewards and extra text. New ids
				// start with none.
				for (int j = 0; j < total; j++) {
					int k = 0;
					while (k < oldIds.length) {
						if (oldIds[k] != taskIds[i][j]) {
							k++;
							continue;
						}
						taskTargets[i][j] = oldTargets[k];
						taskDescs[i][j] = oldDescs[k];
						taskGuides[i][j] = oldGuides[k];
						taskRewards[i][j] = oldRewards[k];
						taskExtras[i][j] = oldExtras[k];
						break;
					}
				}
			}
			// Every type is flagged so that update rebuilds the rows of the tab on screen.
			tabChanged[i] = true;
		}
		BaseIO.readShort(data);
		listDirty = false;
		// Clearing the request flag here lets requestTaskList send again.
		listRequest = 0;
		newTaskHint = false;
		boolean found = false;
		// If the tracked task is no longer among the type 0 tasks, its countdown is turned off
		// with -1.
		for (int i = 0; i < taskIds[0].length; i++) {
			if (trackedTaskId == taskIds[0][i]) {
				found = true;
			}
		}
		if (!found) {
			remainTime = -1L;
		}
		// On page status 80 the same array objects, not copies, are handed to TaskListPage.
		if (PageMain.getStatus() == 80) {
			long[][] ids = taskIds;
			String[][] names = taskNames;
			byte[][] states = taskStates;
			String[][][] targets = taskTargets;
			String[][] descs = taskDescs;
			String[][] guides = taskGuides;
			int[][][][] rewards = taskRewards;
			String[][] extras = taskExtras;
			TaskListPage.taskIds = ids;
			TaskListPage.taskNames = names;
			TaskListPage.taskStates = states;
			TaskListPage.taskDescs = targets;
			TaskListPage.taskTitles = descs;
			TaskListPage.taskGoals = guides;
			TaskListPage.taskRewards = rewards;
			TaskListPage.taskNotes = extras;
			if (PageMain.getStatus() == 80) {
				TaskListPage.refresh();
			}
		}
	}

	/**
	 * Prepares the detail of the task with the given id and type. It sets taskType, taskId and
	 * taskIndex and sizes the title and body from the panel. It then creates the award, return and
	 * code-input buttons, places the ones that apply and measures the content. source must already
	 * be set, since it decides the title fallback and the buttons. It also clears activationCode
	 * and puts focus on the buttons.
	 */
	public static void openDetail(int type, long id) {
		screenW = BaseUtil.getScreenW();
		screenH = BaseUtil.getScreenH();
		byte curType = taskType = (byte) type;
		taskId = id;
		taskIndex = indexOf(curType, id);
		int buttonH = DrawUtil.buttonHeight(1);
		int awardW = DrawUtil.buttonWidth(6);
		int returnW = DrawUtil.buttonWidth(1);
		int width = detailW = GameUi.panelRect[2] - 10;
		int titleH;
		// For source 0 the row must exist. Other sources may open a task that is not in the list,
		// and then a fixed title text is measured instead.
		if (source == 0) {
			titleH = DrawUtil.textHeight(taskNames[taskType][taskIndex], width);
		} else {
			String[][] names = taskNames;
			String title;
			if (names != null) {
				byte typeIndex = taskType;
				int index;
				if (names[typeIndex] != null && (index = taskIndex) != -1) {
					title = names[typeIndex][index];
				} else {
					title = "\u5728\u7ebf\u6d3b\u52a8";
				}
			} else {
				title = "\u5728\u7ebf\u6d3b\u52a8";
			}
			titleH = DrawUtil.textHeight(title, detailW);
		}
		detailTitleH = titleH + 6;
		detailBodyH = DrawUtil.contentH - 20 - buttonH - detailTitleH;
		String[] buttonNames = { "task_aword", "task_return", "task_input" };
		int labelW = BasePaint.getStringWidth(LocalizedText.get(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null));
		int panelWidth = detailW;
		int freeW = panelWidth - 20 - labelW;
		// The code input is the width left after the label and 20 pixels, capped at three quarters
		// of the panel. With detailW 400 and an 80-wide label, the free 300 equals the cap; with a
		// 40-wide label, the free 340 is capped to 300.
		int inputW = freeW > panelWidth * 3 / 4 ? panelWidth * 3 / 4 : freeW;
		MenuStore.reset("task", true);
		ButtonList.create(buttonNames[0], 6, 2639, 2639, "", awardW);
		ButtonList.create(buttonNames[1], 1, 2547, 2547, "", returnW);
		ButtonList.create(buttonNames[2], 11, -1, -1, "", inputW);
		// Buttons are placed only when the menu has no placements. A source 0 task that needs a
		// code gets the input row and the award button, and its body loses 35 more pixels.
		// Otherwise award appears only for finished tasks, except that sources other than 0, 3 and
		// 5 show it once remainTime reaches 0. Return is always placed at the right.
		if (MenuStore.placedCount("task") == 0) {
			int buttonsY = LayoutHelper.alignEnd(DrawUtil.panelY, DrawUtil.panelH, buttonH, 3);
			String name;
			if (source == 0 && !taskNoCode[taskType][taskIndex]) {
				detailBodyH = DrawUtil.contentH - 25 - buttonH - detailTitleH - 30;
				MenuStore.place("task", buttonNames[2], (screenW - (labelW + inputW)) / 2 + labelW,
						(30 - DrawUtil.buttonHeight(11)) / 2 + (buttonsY - 5 - 30));
				name = buttonNames[0];
				MenuStore.place("task", name, DrawUtil.panelX + 5, buttonsY);
			} else {
				byte from = source;
				if (from == 3) {
					if (taskStates[taskType][taskIndex] == 1) {
						name = buttonNames[0];
						MenuStore.place("task", name, DrawUtil.panelX + 5, buttonsY);
					}
				} else if (from != 0 && from != 5 ? remainTime == 0L : taskStates[taskType][taskIndex] == 1) {
					name = buttonNames[0];
					MenuStore.place("task", name, DrawUtil.panelX + 5, buttonsY);
				}
			}
			MenuStore.place("task", buttonNames[1], DrawUtil.panelX + DrawUtil.panelW - 5 - returnW, buttonsY);
		}
		ButtonList.clear("task");
		ButtonList.setArea("task", new short[] { (short) (DrawUtil.panelX + 5),
				(short) (DrawUtil.contentY + 16 + detailTitleH), (short) detailW, (short) detailBodyH });
		layoutDetail();
		activationCode = "";
		taskFocus = 1;
	}

	/**
	 * Reply to requestTaskList or reqActivityTask. On result 0 the list is read; on any other
	 * result the list data is left unread and listRequest stays as it was.
	 */
	public static void onTaskList(String data) {
		DrawUtil.waiting = false;
		if (BaseIO.readByte(data) == 0) {
			readTaskList(data);
		}
	}

	/**
	 * Reply to requestAward. The task list follows the result byte whatever the result and is read
	 * first; on success, the player type, gold, silver, food and the task table follow. The server
	 * message comes last: it gets a fixed text when empty and a success prefix when the claim
	 * worked. The check-in page may consume it; otherwise awardFrom picks who shows it.
	 */
	public static void onAward(String data) {
		byte result = BaseIO.readByte(data);
		readTaskList(data);
		if (result == 0) {
			PlayerData.setType(BaseIO.readByte(data));
			PlayerData.gold = BaseIO.readLong(data);
			PlayerData.silver = BaseIO.readLong(data);
			PlayerData.food = BaseIO.readLong(data);
			TaskTable.readTable(data);
			if (PageMain.getStatus() == 82) {
				CheckInPage.requestData(false);
			}
			// lastAwardId is the id requestAward last sent. Three ids enable a matching share
			// label, and any other id clears it.
			long awardId = lastAwardId;
			String label;
			if (awardId == 31004L) {
				label = ShareDialog.shareLabelF;
				ShareDialog.enableShare(label);
			} else if (awardId == 31001L) {
				label = ShareDialog.shareLabelG;
				ShareDialog.enableShare(label);
			} else if (awardId != 31003L) {
				ShareDialog.enableShare("");
			} else {
				label = ShareDialog.shareLabelH;
				ShareDialog.enableShare(label);
			}
		}
		String message = BaseIO.readUTF(data);
		if (message.equals("")) {
			message = "\u5931\u8d25";
		}
		if (result == 0) {
			message = LocalizedText.get(1930, "di_\u6807\u9898\u9886\u53d6\u6210\u529f", null) + "!\n" + message;
		}
		if (PageMain.getStatus() == 82 && CheckInPage.handleAward(source, message) != -1) {
			return;
		}
		int from = awardFrom;
		if (from == 0) {
			DrawUtil.showMessage(message);
			byte src = source;
			if (src == 0) {
				refreshList();
			} else if (src == 1) {
				PageMain.setStatus(6);
				ItemLookup.open();
			} else if (src != 2) {
				if (src == 3) {
					DrawUtil.waiting = false;
					BanyouPage.state = 5;
				} else if (src == 4) {
					Session.enter(Session.lastPage);
					PageMain.setStatus(9);
					DrawUtil.waiting = true;
				} else if (src == 5) {
					PageMain.invokeReturn();
					DrawUtil.waiting = true;
				}
			}
		} else if (from == 1) {
			DrawUtil.showMessage(message);
			RewardPage.dirty = true;
		} else if (from == 2) {
			TipPanel.show(message, 1);
		} else if (from == 3) {
			TipPanel.show(message, 1);
			ActivityPanel.clean();
		}
		GameUi2.reset();
	}

	/**
	 * Counts the rows of a type whose state equals value, or returns 0 when that type has no list;
	 * with states {1, 1, 0}, a value of 1 gives 2.
	 */
	public static int countState(int type, int value) {
		if (taskStates != null && taskStates[type] != null) {
			int count = 0;
			for (int i = 0; i < taskStates[type].length; i++) {
				if (taskStates[type][i] == value) {
					count++;
				}
			}
			return count;
		}
		return 0;
	}

	/**
	 * Linear search for id among one type's ids. It returns -1 when there is no list, no rows of
	 * that type or no match.
	 */
	public static int indexOf(int type, long id) {
		long[][] ids = taskIds;
		if (ids == null) {
			return -1;
		}
		long[] typeIds = ids[type];
		if (typeIds == null) {
			return -1;
		}
		for (int i = 0; i < typeIds.length; i++) {
			if (typeIds[i] == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Writes the page number for a rank request into the reqChieveRank stream and turns the stream
	 * into bytes.
	 */
	public static void requestRank(int page) {
		BaseIO.openDos("reqChieveRank");
		BaseIO.writeShort("reqChieveRank", (short) page);
		BaseIO.dos2DataArray("reqChieveRank");
		BaseIO.closeDos("reqChieveRank");
	}

	/**
	 * Claim request 4404: the task id, then a byte 1 or 0 saying whether a code follows, then the
	 * code. The id is kept in lastAwardId for the share choice in onAward.
	 */
	public static void requestAward(long id, String code) {
		BaseIO.openDos("reqGainAward");
		BaseIO.writeLong("reqGainAward", id);
		lastAwardId = id;
		BaseIO.writeByte("reqGainAward", (byte) (code != null ? 1 : 0));
		if (code != null) {
			BaseIO.writeUTF("reqGainAward", code);
		}
		LayoutHelper.sendDos("reqGainAward", "reqGainAward", (short) 4404);
	}

	public static void setActive(boolean active) {
	}

	/**
	 * Achievement page request 4480: the tab as a byte and the page as a short; readAchieveList
	 * reads the reply.
	 */
	public static void requestAchieveList(int type, int page) {
		BaseIO.openDos("reqChieveList");
		BaseIO.writeByte("reqChieveList", (byte) type);
		LayoutHelper.sendShort("reqChieveList", (short) page, "reqChieveList", "reqChieveList", (short) 4480);
	}

	/**
	 * Status push: the finished count, a changed flag, the tracked task id and its remaining time.
	 * The flag marks the list dirty only while it is not already dirty and no list request is in
	 * flight, so needsRequest asks for a fresh list on the next list update. The hint is raised
	 * when the flag arrives with tasks already finished, or when the count rises, e.g. from 2 to
	 * 3.
	 */
	public static void onTaskStatus(String data) {
		int oldFinished = finishedTotal;
		finishedTotal = BaseIO.readByte(data);
		boolean changed = BaseIO.readBoolean(data);
		if (!listDirty && listRequest == 0) {
			listDirty = changed;
			if (changed && oldFinished > 0) {
				newTaskHint = true;
				if (Platform.name().equals("j2me")) {
					SoundManager2.playMusic(1, 1, "choose.mav", 1);
				}
			}
		}
		if (finishedTotal > oldFinished) {
			newTaskHint = true;
		}
		trackedTaskId = BaseIO.readLong(data);
		// A positive remaining time starts the countdown from now for tick; zero or less stops it,
		// with lastTick -1.
		lastTick = (remainTime = BaseIO.readLong(data)) > 0L ? PageMain.getCurTime() : -1L;
	}

	/**
	 * Draws the whole screen for the current state: the background, a mask behind every state
	 * except the list, the state's content, and the waiting tip on top. GameUi.repaint is cleared
	 * only while the list is showing.
	 */
	public static void draw() {
		PanelLayout.drawBackground();
		if (state != 0) {
			GameUi.drawMask();
		}
		if (GameUi.repaint) {
			if (state == 0) {
				GameUi.repaint = false;
			}
			int bgWidth = GameUi.bgSizes[GameUi.bgIndex()][0];
			int bgHeight = GameUi.bgSizes[GameUi.bgIndex()][1];
			BaseUtil.getScreenW();
			BaseUtil.getScreenH();
		}
		int curState = state;
		if (curState == 0) {
			drawTaskList();
		} else if (curState == 1) {
			// Drawing state 1 also returns it to 0.
			state = 0;
		} else if (curState == 2) {
			drawPopup();
		} else if (curState == 3) {
			drawAchieve();
		}
		if (DrawUtil.waiting) {
			DrawUtil.drawWaiting();
		}
	}

	/**
	 * Detail request 4402: the type byte and the task id; onTaskInfo reads the reply.
	 */
	public static void requestTaskInfo(int type, long id) {
		BaseIO.openDos("reqTaskInfo");
		BaseIO.writeByte("reqTaskInfo", (byte) type);
		BaseIO.writeLong("reqTaskInfo", id);
		byte[] data = BaseIO.dos2DataArray("reqTaskInfo");
		BaseIO.closeDos("reqTaskInfo");
		PacketBuffer.send((short) 4402, data);
	}

	/**
	 * Same as draw, but without the background and the waiting tip.
	 */
	public static void drawContent() {
		if (state != 0) {
			GameUi.drawMask();
		}
		if (GameUi.repaint) {
			if (state == 0) {
				GameUi.repaint = false;
			}
			int bgWidth = GameUi.bgSizes[GameUi.bgIndex()][0];
			int bgHeight = GameUi.bgSizes[GameUi.bgIndex()][1];
			BaseUtil.getScreenW();
			BaseUtil.getScreenH();
		}
		int curState = state;
		if (curState == 0) {
			drawTaskList();
		} else if (curState == 1) {
			state = 0;
		} else if (curState == 2) {
			drawPopup();
		} else if (curState == 3) {
			drawAchieve();
		}
	}

	/**
	 * True when no list is loaded, or a push marked it dirty, and no request is already in flight.
	 * taskIds null with listRequest 0 gives true; the same with listRequest 1 gives false.
	 */
	public static boolean needsRequest() {
		return (taskIds == null || listDirty) && listRequest == 0;
	}

	public static void onHide() {
	}

	/**
	 * Sends list request 4400 with a single zero byte, at most one at a time; only readTaskList
	 * resets listRequest to 0.
	 */
	public static void requestTaskList() {
		if (listRequest == 0) {
			listRequest = 1;
			listDirty = false;
			PacketBuffer.send((short) 4400, new byte[] { 0 });
		}
	}

	/**
	 * Resyncs the task scroll list with the current tab's row count, and does nothing when they
	 * already match. Rows are rebuilt 20 pixels below the list top, and the old selection is kept
	 * but clamped to the new count. The scroll offset is restored only when no clamping was
	 * needed. With 3 rows and an old selection of 5, row 2 is selected.
	 */
	public static void refreshList() {
		long[][] ids = taskIds;
		if (ids == null) {
			taskCount = 0;
		} else {
			taskCount = ids[tab].length;
		}
		if (taskCount == ScrollList.count("task")) {
			return;
		}
		int current = ScrollList.current("task");
		short scroll = ScrollList.state("task")[4];
		int listH = listArea[3] - 20;
		rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
		MenuStore.reset(hintMenu, true);
		short[] rect = new short[4];
		short[] area = listArea;
		rect[0] = area[0];
		rect[1] = (short) (area[1] + 20);
		rect[2] = area[2];
		rect[3] = (short) listH;
		ScrollList.dispose("task");
		if (ScrollList.create("task", rect) == 0) {
			for (int i = 0; i < taskCount; i++) {
				ScrollList.addItem("task", rowHeight);
			}
		}
		if (current < 0) {
			ScrollList.select("task", 0);
		} else if (current >= ScrollList.count("task")) {
			ScrollList.select("task", ScrollList.count("task") - 1);
		} else {
			ScrollList.select("task", current);
			ScrollList.state("task")[4] = scroll;
		}
	}

	/**
	 * Counts remainTime down by the time since the last tick, in PageMain.getCurTime units, and
	 * stops at 0. With 5000 left, 1200 elapsed gives 3800 and 6000 elapsed gives 0. At 0,
	 * openDetail shows the award button for sources other than 0, 3 and 5.
	 */
	public static void tick() {
		if (remainTime > 0L) {
			long elapsed = PageMain.getCurTime() - lastTick;
			lastTick = PageMain.getCurTime();
			if ((remainTime -= elapsed) < 0L) {
				remainTime = 0L;
			}
		}
	}

	/**
	 * Measures the detail body the way drawDetail draws it, to size the task button list's scroll
	 * area. That is a header line, the wrapped description, a header and each target, a header and
	 * the guide, then a header and the reward lines or extra text, plus 20 pixels. Nothing is
	 * measured unless taskType and taskIndex point at a row with a description.
	 */
	public static void layoutDetail() {
		String[][] descs = taskDescs;
		if (descs != null) {
			int length = descs.length;
			byte type = taskType;
			if (length > type && descs[type] != null) {
				int typeLength = descs[type].length;
				int index = taskIndex;
				if (index >= 0 && typeLength > index && descs[type][index] != null) {
					int lineH = fontHeight;
					String desc = descs[type][index];
					int height = LayoutHelper.addTextHeight(detailW, -20, desc, lineH);
					String[] targets = taskTargets[taskType][taskIndex];
					if (targets != null && targets.length > 0) {
						height += fontHeight;
						for (int i = 0; i < targets.length; i++) {
							String target = targets[i];
							height = LayoutHelper.addTextHeight(detailW, -20, target, height);
						}
					}
					String guide = taskGuides[taskType][taskIndex];
					if (guide != null && !guide.equals("")) {
						int guideY = height + fontHeight;
						// 指引中的 /icon[名称] 替换为同名图片
						if (guide.indexOf("/icon[") >= 0) {
							// The icon name runs from after /icon[ to the next ]. For the guide
							// "Tap /icon[btn] now", the image is btn.png and iconText holds "Tap "
							// and " now". The image is loaded and its rectangle recorded only when
							// the file exists locally; otherwise one text line is reserved.
							int start = guide.indexOf("/icon[");
							int end = guide.indexOf("]", start);
							iconImage = guide.substring(start + 6, end) + ".png";
							if (BaseIO.isLocalExit(LayoutHelper.newBuilder("/").append(iconImage).toString())) {
								BasePaint.newImage(iconImage);
								iconRect = new short[] { (short) BasePaint.getStringWidth(guide.substring(0, start)),
										(short) guideY, (short) BasePaint.getImageWidth(iconImage),
										(short) BasePaint.getImageHeight(iconImage) };
								height = guideY + BasePaint.getImageHeight(iconImage);
								iconText = new String[] { guide.substring(0, start), guide.substring(end + 1) };
							} else {
								height = guideY + fontHeight;
							}
						} else {
							height = LayoutHelper.addTextHeight(detailW, -20, guide, guideY);
						}
					}
					int lineH2 = fontHeight;
					int total = height + lineH2;
					byte type2 = taskType;
					if (type2 == 0) {
						if (taskRewards[type2][taskIndex] != null) {
							int i = 0;
							while (true) {
								int[][][][] rewards = taskRewards;
								byte curType = taskType;
								int[][][] typeRewards = rewards[curType];
								int curIndex = taskIndex;
								if (i >= typeRewards[curIndex].length) {
									break;
								}
								int rewardId = rewards[curType][curIndex][i][0];
								int amount = rewards[curType][curIndex][i][1];
								String itemName;
								StringBuilder builder;
								String line;
								if (rewardId <= -1000) {
									itemName = ItemTable.shortName(-rewardId - 1000);
									builder = new StringBuilder();
									line = builder.append(LocalizedText.get(2292, "di_\u83b7\u53d6", null)).append(itemName)
											.append("\uff1a").append(amount).toString();
								} else if (rewardId < 0) {
									line = LocalizedText.get(2292, "di_\u83b7\u53d6", null)
											+ LocalizedText.get(2293, "di_\u91d1\u94b1", null) + "\uff1a" + amount;
								} else {
									itemName = TextTable.name(rewardId);
									builder = new StringBuilder();
									line = builder.append(LocalizedText.get(2292, "di_\u83b7\u53d6", null)).append(itemName)
											.append("\uff1a").append(amount).toString();
								}
								total = LayoutHelper.addTextHeight(detailW, -20, line, total);
								i++;
							}
						} else {
							total += lineH2;
						}
					} else {
						String extra = taskExtras[type2][taskIndex];
						if (extra != null) {
							total = LayoutHelper.addTextHeight(detailW, -20, extra, total);
						} else {
							total += lineH2;
						}
					}
					// Elements 5 and 6 of the list state are cleared, so a newly measured detail
					// opens scrolled to the top.
					ButtonList.state("task")[5] = 0;
					ButtonList.state("task")[6] = 0;
					int width = detailW;
					total += 20;
					ButtonList.setContentSize("task", width, total);
				}
			}
		}
	}

	// On the dungeon flow page (69) the same types answer its requests (6450-6462), so they go to
	// its readers there.
	public static void readTaskDetail(String data) {
		if (PageMain.getStatus() == 69) {
			BattleFlow.loadGroupData(data);
			return;
		}
		onTaskInfo(data);
	}

	/**
	 * Outside page 69 this is the award reply, read by onAward.
	 */
	public static void readAcceptResult(String data) {
		if (PageMain.getStatus() == 69) {
			BattleFlow.onTeamInfo(data);
			return;
		}
		onAward(data);
	}

	/**
	 * Status pushes are read by onTaskStatus on every page.
	 */
	public static void readSummary(String data) {
		onTaskStatus(data);
	}

	// reqActivityTask shows a waiting tip; its reply is the task list that onTaskList reads.
	public static void readSubmitResult(String data) {
		if (PageMain.getStatus() == 69) {
			BattleFlow.onTeamDetail(data);
			return;
		}
		onTaskList(data);
	}

	/**
	 * Reply to requestAchieveList, read in the order the achievement page draws it: the totals in
	 * its header (points, rank, done and total), then the tab, its {total pages, current page} and
	 * one page of rows (id, name, state).
	 */
	public static void readAchieveList(String data) {
		achievePoints = BaseIO.readLong(data);
		achieveRank = BaseIO.readInt(data);
		achieveDone = BaseIO.readInt(data);
		achieveTotal = BaseIO.readInt(data);
		int type = BaseIO.readByte(data);
		// Four tabs, as pageRequested has; tab 3 is the rank list shown in the popup.
		if (achieveIds == null) {
			achieveIds = new long[4][];
			achievePages = new short[4][];
			achieveNames = new String[4][];
			achieveStates = new byte[4][];
		}
		// The pair is stored as {total, current}; the two readShort calls run in array order, so
		// the first short is the total.
		achievePages[type] = new short[] { BaseIO.readShort(data), BaseIO.readShort(data) };
		byte count = BaseIO.readByte(data);
		achieveIds[type] = new long[count];
		achieveNames[type] = new String[count];
		achieveStates[type] = new byte[count];
		for (int i = 0; i < count; i++) {
			achieveIds[type][i] = BaseIO.readLong(data);
			achieveNames[type][i] = BaseIO.readUTF(data);
			achieveStates[type][i] = BaseIO.readByte(data);
		}
		// Clearing the flag ends the loading hint, the 0/0 page text and the glass overlay for
		// this tab, and allows paging again.
		pageRequested[type] = false;
		// Only the tab on screen rebuilds its rows, the way a tab switch does.
		if (type == achieveTab) {
			ScrollList.clear(achieveList);
			for (int i = 0; i < count; i++) {
				ScrollList.addItem(achieveList, achieveRowHeight);
			}
			ScrollList.select(achieveList, 0);
		}
	}

	/**
	 * Reply to reqChieveDetail: a result byte and the text. On success the text fills the detail
	 * page (achievePage 1) titled by the row picked; otherwise it is shown as a message.
	 */
	public static void readAchieveResult(String data) {
		if (PageMain.getStatus() == 69) {
			BattleFlow.onActionResult(data);
			return;
		}
		// Clears the waiting tip shown when the request was sent. detailFocus 0 starts focus on
		// the text, and achievePage 1 switches both update and drawAchieve to the detail page.
		DrawUtil.waiting = false;
		byte result = BaseIO.readByte(data);
		String text = BaseIO.readUTF(data);
		if (result == 0) {
			detailText = text;
			detailFocus = 0;
			achievePage = 1;
		} else {
			DrawUtil.showMessage(text);
		}
	}

	// Pushes of newly reached achievements, with and without icons, and the results of title
	// activation; the achievement panel keeps these.
	public static void readRewardInfo(String data) {
		AchievePanel.readNewAchievesWithIcons(data);
	}

	public static void readRewardResult(String data) {
		if (PageMain.getStatus() == 69) {
			BattleFlow.readRecords(data);
			return;
		}
		AchievePanel.onGoldActivateResult(data);
	}

	public static void readDailyInfo(String data) {
		if (PageMain.getStatus() == 69) {
			BattleFlow.onStartBattle(data);
			return;
		}
		AchievePanel.readNewAchieves(data);
	}

	public static void readDailyResult(String data) {
		if (PageMain.getStatus() == 69) {
			BattleFlow.loadResult(data);
			return;
		}
		AchievePanel.onActivateResult(data);
	}

	public static void reset() {
		clear();
	}

	public static void drawTaskDetail() {
		drawDetail();
	}

	/**
	 * Claims with awardFrom taken from pageMode, so onAward reports to the page that set it.
	 */
	public static void requestClaim(long id, String code) {
		awardFrom = pageMode;
		requestAward(id, code);
	}

	/**
	 * Like requestClaim, but takes awardFrom from requestType.
	 */
	public static void sendGainAward(long id, String code) {
		awardFrom = requestType;
		requestAward(id, code);
	}

	/**
	 * Requests a detail with source taken from returnMode, so onTaskInfo routes the reply to that
	 * page.
	 */
	public static void sendTaskInfo(int type, long id) {
		source = (byte) returnMode;
		requestTaskInfo(type, id);
	}

	/**
	 * Copies requestState into listRequest before asking for the list; any value other than 0
	 * suppresses the send.
	 */
	public static void sendInit() {
		listRequest = requestState;
		requestTaskList();
	}

	/**
	 * Sets source and the tab before asking for the list, which is sent only when no request is in
	 * flight.
	 */
	public static void sendRequest() {
		source = (byte) requestType;
		tab = (byte) requestPage;
		requestTaskList();
	}

	/**
	 * Claims the award of the given task for the page named by returnMode, which handles the reply.
	 */
	public static void open(long id, String code) {
		source = (byte) returnMode;
		awardFrom = 0;
		requestAward(id, code);
	}
}
