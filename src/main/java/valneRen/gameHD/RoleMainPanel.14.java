package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.AchievePanel;
import valneRen.game.GameUi;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;

public class RoleMainPanel {
	public static byte currentPage = 1;

	public static int rowCount;
	static final int TAB_RECHARGE = 0;
	static final int TAB_REPORT = 1;
	static final int TAB_ACHIEVEMENT = 2;

	static final int TAB_TRADE = 5;
	public static long[][] maxCountGrid;
	public static long[][] curCountGrid;
	public static short[][] iconGrid;
	static final int TAB_TRENDS = 3;
	static final int TAB_MISSION = 4;
	public static String[][] detailGrid;
	public static String[][] nameTable;
	public static short[] buttonRect;
	public static String[] achieveGroupNames;

	public static byte modeType = 0;
	public static String[][] achieveDescs;
	public static boolean canAfford = false;

	public static int currentTab = TAB_RECHARGE;
	public static int titleHeight;
	public static boolean achieveRefresh = false;
	public static boolean achieveOpened;
	public static int colHeight;
	
	public static int designWidth = 480, panelHeight = 400;
	public static boolean armed;
	public static long[] expireTimes;
	public static byte[][] achieveStates;

	public static long[][] timeTable;
	public static String[][] textTable;
	public static long[][] endTimeGrid;
	public static long[][] achieveData;
	public static long[][] levelValues2;
	public static String[][] achieveLabels;
	public static short progressTotal;
	public static short progressCurrent;
	public static int gapSize;
	public static short[][] flagGrid;

	public static byte claimState;
	public static int selectedIndex;
	public static byte[][] levelGrid;
	public static int accepted;
	
    public static boolean dirty;

	public static int callWidth;

	public static String[][] achieveLabels3;
	public static String[] itemNames;

	public static String[][] cachedStrings;
	public static int loginMode;
	public static int bottomMargin;

	public static String[][] achieveNames2;
	public static String[][] achieveKeys2;
	public static int firstVisible;
	public static int anchorX;
	public static int achieveOffset;
	public static int itemCount;
	public static int rowHeight;
	public static int defaultColor = GameUi.defaultColor;
	public static String[][] achieveTips;
	public static String[][] achieveLabels2;
	public static int menuIndex;
	public static int achieveIndex;
	public static String[][] bodies;

	public static short[] panelBounds;

	/**
	 * The mode is recorded before the request is sent, so it holds the value of the latest
	 * request.
	 */
	public static void requestSubsidy(int mode) {
		loginMode = mode;
		BaseIO.openDos("reqCountryGetSubsidy");
		LayoutHelper.writeByteAndSend("reqCountryGetSubsidy", (byte) mode, "reqCountryGetSubsidy", "reqCountryGetSubsidy", (short) 12619);
	}

	/**
	 * The range check applies to the tab being left, not to the new tab. Only tabs 0, 3 and 4
	 * clear overlays and buttons and rebuild; the others only move the tab selection.
	 */
	public static void switchTab(int tab) {
		int previousTab = currentTab;
		if (previousTab >= 0 && previousTab < 6) {
			currentTab = tab;
			TabBar.setSelected("roleMainlablepanel", tab);
			if (currentTab == TAB_RECHARGE) {
				OverlayManager.clearAll();
				ButtonList.clearButtons();
				layoutRechargePage();
			} else if (currentTab == TAB_TRENDS) {
				OverlayManager.clearAll();
				ButtonList.clearButtons();
				layoutTrendsPage();
			} else if (currentTab == TAB_MISSION) {
				OverlayManager.clearAll();
				ButtonList.clearButtons();
				layoutMissionPage();
			}
		}
	}

	/**
	 * Removing the group before adding it again keeps repeated layouts from stacking duplicate
	 * buttons.
	 */
	public static void layoutCommandButtons() {
		short[] layout = GameUi.computeLayout();

		OverlayManager.removeGroup("Role_Base_Cmd", true);
		OverlayManager.addGroup("Role_Base_Cmd");
		ButtonList.addButton("Role_Base_Cmdreturn", 17, 2547, 2547);

		ButtonList.addButton("Role_Base_Cmdpaihang", 18, 10360, 10360);
		short[] sh = layout;

		int h = PopupManager.getWidth(17);

		// Both buttons sit 15 above the panel's bottom edge. Return is placed 25 in from the right
		// edge, allowing for its own width, and the ranking button 25 in from the left edge.
		int greenBtnY = sh[1] + sh[3] - 15;
		int greenBtnX = sh[0] + sh[2] - h - 25;
		LayoutHelper.showTextAndWidth(17, greenBtnY, "Role_Base_Cmd", "Role_Base_Cmdreturn", greenBtnX);
		int pgUpX = sh[0] + 25;
		LayoutHelper.showTextAndWidth(17, greenBtnY, "Role_Base_Cmd", "Role_Base_Cmdpaihang", pgUpX);
	}

	/**
	 * expireTimes doubles as a once-only flag: init and arming happen only on the first call,
	 * while the status page is laid out on every call.
	 */
	public static void resetPanel() {
		if (expireTimes == null) {
			initExpireTimes();
			armed = true;
		}

		layoutRoleStatusPage();
		BaseRes.clearSprite("chenhaozhuanhuan", true);
	}

	public static void loadRoleData(String data) {
		boolean hasAchieve = BaseIO.readBoolean(data);

		boolean reportFlag = BaseIO.readBoolean(data);
		// modeType is set only when achievement data arrives; otherwise it keeps its earlier
		// value.
		if (hasAchieve) {
			if (reportFlag) {
				modeType = 0x2;
			} else
				modeType = 0x1;
		}

		short totalAchieve = BaseIO.readShort(data);
		short completedAchieve = BaseIO.readShort(data);
		// The wire value is one-based, so a byte of 1..4 selects slot 0..3 of the four-slot grids
		// below; any other value falls outside them.
		int index = BaseIO.readByte(data) - 1;
		short achieveCount = BaseIO.readShort(data);
		long[] achieveIds = new long[achieveCount];
		byte[] achieveStates = new byte[achieveCount];
		String[] achieveKeys = new String[achieveCount];
		long[] achieveDynamic = new long[achieveCount];
		long[] achieveMax = new long[achieveCount];
		short[] achieveIcons = new short[achieveCount];
		String[] achieveTips = new String[achieveCount];
		// Every record is read off the stream before any storage is chosen, so the stream stays in
		// step whichever branch runs afterwards. A count of 0 reads nothing and leaves empty rows.
		for (int i = 0; i < achieveCount; i++) {
			achieveIds[i] = BaseIO.readLong(data);
			achieveStates[i] = BaseIO.readByte(data);
			achieveKeys[i] = BaseIO.readUTF(data);
			achieveDynamic[i] = BaseIO.readLong(data);
			achieveMax[i] = BaseIO.readLong(data);
			achieveIcons[i] = BaseIO.readShort(data);
			achieveTips[i] = BaseIO.readUTF(data);

		}

		// The first flag chooses the storage: achievement data fills the achieveData family of
		// grids, otherwise the timeTable family. Both use the same record layout.
		if (hasAchieve) {
			// The outer four-slot arrays are built once and then kept, so slots for other indexes
			// survive later loads.
			if (achieveData == null) {
				achieveData = new long[4][];
				achieveKeys2 = new String[4][];
				RoleMainPanel.achieveStates = new byte[4][];
				RoleMainPanel.curCountGrid = new long[4][];
				RoleMainPanel.maxCountGrid = new long[4][];
				achieveDescs = new String[4][];
				achieveLabels2 = new String[4][];
				RoleMainPanel.achieveTips = new String[4][];
				bodies = new String[4][];
				iconGrid = new short[4][];
				achieveLabels3 = new String[4][];
			}
			progressTotal = totalAchieve;
			progressCurrent = completedAchieve;
			boolean needAnew = false;
			// A slot is rebuilt whenever the incoming count differs from the stored length. A
			// rebuild takes the incoming order as-is.
			if (achieveData[index] == null || achieveCount != achieveData[index].length) {
				needAnew = true;
			}

			if (needAnew == true) {
				achieveData[index] = new long[achieveCount];
				achieveKeys2[index] = new String[achieveCount];
				RoleMainPanel.achieveStates[index] = new byte[achieveCount];
				RoleMainPanel.curCountGrid[index] = new long[achieveCount];
				RoleMainPanel.maxCountGrid[index] = new long[achieveCount];
				achieveDescs[index] = new String[achieveCount];
				achieveLabels2[index] = new String[achieveCount];
				RoleMainPanel.achieveTips[index] = new String[achieveCount];
				bodies[index] = new String[achieveCount];
				iconGrid[index] = new short[achieveCount];
				achieveLabels3[index] = new String[achieveCount];
			}
			for (int i = 0; i < achieveCount; i++) {
				// When the length matches, entries are matched by id. Incoming ids with no stored
				// match are dropped, and stored entries the message does not mention keep their
				// old values.
				if (needAnew == false) {
					// same size: update the entry with the matching id in place
					for (int idx = 0; idx < achieveData[index].length; idx++) {
						if (achieveIds[i] == achieveData[index][idx]) {
							achieveKeys2[index][idx] = achieveKeys[i];
							RoleMainPanel.achieveStates[index][idx] = achieveStates[i];
							RoleMainPanel.curCountGrid[index][idx] = achieveDynamic[i];
							RoleMainPanel.maxCountGrid[index][idx] = achieveMax[i];
							iconGrid[index][idx] = achieveIcons[i];
							achieveLabels3[index][idx] = achieveTips[i];
							break;
						}
					}
				} else {
					achieveData[index][i] = achieveIds[i];
					RoleMainPanel.achieveStates[index][i] = achieveStates[i];
					achieveKeys2[index][i] = achieveKeys[i];
					RoleMainPanel.curCountGrid[index][i] = achieveDynamic[i];
					RoleMainPanel.maxCountGrid[index][i] = achieveMax[i];
					iconGrid[index][i] = achieveIcons[i];
					achieveLabels3[index][i] = achieveTips[i];

				}
			}
		} else {
			if (timeTable == null) {
				timeTable = new long[4][];
				cachedStrings = new String[4][];
				levelGrid = new byte[4][];
				endTimeGrid = new long[4][];
				levelValues2 = new long[4][];
				detailGrid = new String[4][];
				textTable = new String[4][];
				nameTable = new String[4][];
				achieveNames2 = new String[4][];
				flagGrid = new short[4][];
				RoleMainPanel.achieveLabels = new String[4][];
			}
			boolean needAnew = false;
			// Same reuse rule as the achievement branch: a length change rebuilds the slot, an
			// equal length updates entries by matching id.
			if (timeTable[index] == null || achieveCount != timeTable[index].length) {
				needAnew = true;
			}
			if (needAnew == true) {
				timeTable[index] = new long[achieveCount];
				cachedStrings[index] = new String[achieveCount];
				levelGrid[index] = new byte[achieveCount];
				endTimeGrid[index] = new long[achieveCount];
				levelValues2[index] = new long[achieveCount];
				detailGrid[index] = new String[achieveCount];
				textTable[index] = new String[achieveCount];
				nameTable[index] = new String[achieveCount];
				achieveNames2[index] = new String[achieveCount];
				flagGrid[index] = new short[achieveCount];
				RoleMainPanel.achieveLabels[index] = new String[achieveCount];

			}

			for (int i = 0; i < achieveCount; i++) {
				if (needAnew == false) {
					// same size: update the entry with the matching id in place
					for (int idx = 0; idx < timeTable[index].length; idx++) {
						if (achieveIds[i] == timeTable[index][idx]) {
							cachedStrings[index][idx] = achieveKeys[i];
							levelGrid[index][idx] = achieveStates[i];
							endTimeGrid[index][idx] = achieveDynamic[i];
							levelValues2[index][idx] = achieveMax[i];
							flagGrid[index][idx] = achieveIcons[i];
							achieveLabels[index][idx] = achieveTips[i];
							break;
						}
					}
				} else {
					timeTable[index][i] = achieveIds[i];
					levelGrid[index][i] = achieveStates[i];
					cachedStrings[index][i] = achieveKeys[i];
					endTimeGrid[index][i] = achieveDynamic[i];
					levelValues2[index][i] = achieveMax[i];
					flagGrid[index][i] = achieveIcons[i];
					RoleMainPanel.achieveLabels[index][i] = achieveTips[i];
				}
			}
		}

		// The visible list is redrawn only when tab 3 is showing and this load is for the group
		// currently shown.
		if (currentTab == 3 && index == achieveIndex) {
			layoutPage(achieveGroupNames[index], panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], (short)8087,
					achieveData[index].length);
			// achieveRefresh is cleared before the lookup, so the jump to the target's page is
			// tried only once, even if the target id is not found.
			if (achieveRefresh) {
				achieveRefresh = false;
				long[] targetIds = AchievePanel.targetIds;
				if (targetIds != null) {
					int number = TipDialog.indexOfLong(targetIds[0], achieveIds);
					if (number != -1) {
						// Pages are one-based. For example, a match at position 25 with itemCount
						// 10 gives page 25/10+1 = 3. itemCount must be non-zero here.
						int page = (number / itemCount) + 1;
						currentPage = (byte) page;
						drawItemList(page, achieveGroupNames[index]);
					}
				}
			}
		}

	}

	public static void layoutPanels() {
		PopupManager.buttonHeight = PopupManager.getHeight(2);
		PopupManager.buttonWidth = PopupManager.getWidth(2);
		if (GameUi.screenH < 400) {
			panelHeight = 320;
		}

		short[] layout = GameUi.computeLayout();
		short px = layout[0];
		short py = layout[1];
		short p2w = layout[2];
		short p2h = layout[3];

		// From here on the panel size comes from the computed layout.
		designWidth = p2w;
		panelHeight = p2h;
		callWidth = BaseRes.getResWidth(7997, 0);
		menuIndex = BaseRes.getResHeight(7997, 0);
		rowCount = 10;
		colHeight = 10;
		titleHeight = PopupManager.getHeight(0);
		gapSize = BaseRes.getResHeight(7970, 0);

		// The six icon pairs map to the tabs in order. The positions match the TAB_ constants 0 to
		// 5.
		short[][] icon_list = new short[][] { new short[] { 8115, 8115 }, new short[] { 8008, 8008 },
				new short[] { 8467, 8467 }, new short[] { 8103, 8103 }, new short[] { 8102, 8102 },
				new short[] { 12302, 12302 }, };

		int y = GameUi.listTop;
		int h = PopupManager.getHeight(17) + 15;

		// The content area is inset 25 on each side and stops above the bottom button row, which
		// takes h+8. For example, with p2w 480 the width is 430.
		panelBounds = new short[] { (short) (px + 25), (short) (py + y), (short) (p2w - 50),
				(short) (p2h - y - (h + 10 - 2)) };

		// The tab bar is removed and rebuilt so the six icons are not added twice.
		String mAchieveGroupName = "roleMainlablepanel";
		TabBar.removeTab(mAchieveGroupName);
		TabBar.addTab(mAchieveGroupName, panelBounds);
		TabBar.addTabWithStyle(mAchieveGroupName, 2, 10);
		for (int ix = 0; ix < icon_list.length; ix++) {
			TabBar.addItem(mAchieveGroupName, icon_list[ix], null);
		}
		// Overlays are cleared before the active tab is laid out again. Tab 2 has no layout step
		// here.
		OverlayManager.clearAll();
		if (currentTab == TAB_RECHARGE) {
			layoutRechargePage();
		}

		else if (currentTab == TAB_TRENDS) {
			layoutTrendsPage();
		} else if (currentTab == TAB_MISSION) {
			layoutMissionPage();
		} else if (currentTab == TAB_ACHIEVEMENT) {
			;
		} else if (currentTab == TAB_REPORT) {
			layoutTrendsList();
		} else if (currentTab == TAB_TRADE) {
			layoutTradePage();
		}

		layoutCommandButtons();
		PopupManager.refreshLayout();
		// canAfford is set only after the whole panel has been laid out.
		canAfford = true;

	}

	public static void layoutTrendsList() {
		achieveOpened = false;
		String[] activityNames = { "check_duilie", "check_zhengbing", "check_yanjie", "check_jiangling",
				"check_rulu", "check_bingli", "check_shangbing" };

		int itemHeight = PopupManager.getHeight(2);
		int itemWidth = PopupManager.getWidth(2);

		int buttonGap = 5;
		int listHeightAvail = panelBounds[3] - 10 - GameUi.listGap;
		// This splits the height left after four rows into five gaps and subtracts 5. For example,
		// 300 available with rows of 40 gives (300-160)/5-5 = 23.
		buttonGap = (listHeightAvail - itemHeight * 4) / 5 - buttonGap;
		String groupName = "CmdList_Trends";

		OverlayManager.removeGroup(groupName, true);

		int listCount = OverlayManager.addGroup(groupName);

		// Buttons are created only when addGroup returns 0. The group was removed just above, so a
		// rebuild normally recreates them.
		if (listCount == 0) {
			int x = 2545;
			ButtonList.addButton(activityNames[0], 2, x, x);
			ButtonList.addButton(activityNames[1], 2, x, x);
			ButtonList.addButton(activityNames[2], 2, x, x);
			ButtonList.addButton(activityNames[3], 2, x, x);
			ButtonList.addButton(activityNames[4], 2, x, x);
			ButtonList.addButton(activityNames[5], 2, x, x);
			ButtonList.addButton(activityNames[6], 2, x, x);

			// buttonRect must already be set before this runs, because it gives the list's top
			// edge.
			int startY = buttonRect[1];
			int listGapY = GameUi.listGap;

			int pty = LayoutHelper.sumOfFour(startY, listGapY, 5, buttonGap);
			// This gives two columns: three buttons left of the panel's centre and four at the
			// right edge. The limited-platform branch moves both columns 75 to the right.
			if (RegisterPage.isLimitedPlatform() == true) {
				OverlayManager.addGroupItem(groupName, activityNames[0], panelBounds[0] + panelBounds[2] / 2 - itemWidth
						- 90 + 75, pty);
				OverlayManager.addGroupItem(groupName, activityNames[1], panelBounds[0] + panelBounds[2] / 2 - itemWidth
						- 90 + 75, pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[2], panelBounds[0] + panelBounds[2] / 2 - itemWidth
						- 90 + 75, pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[3],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty);
				OverlayManager.addGroupItem(groupName, activityNames[4],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[5],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[6],
						panelBounds[0] + panelBounds[2] - itemWidth - 90 + 75,
						pty + buttonGap * 3 + itemHeight * 3);
			} else {
				OverlayManager.addGroupItem(groupName, activityNames[0],
						panelBounds[0] + panelBounds[2] / 2 - itemWidth - 90, pty);
				OverlayManager.addGroupItem(groupName, activityNames[1],
						panelBounds[0] + panelBounds[2] / 2 - itemWidth - 90,
						pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[2],
						panelBounds[0] + panelBounds[2] / 2 - itemWidth - 90,
						pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[3],
						panelBounds[0] + panelBounds[2] - itemWidth - 90, pty);
				OverlayManager.addGroupItem(groupName, activityNames[4],
						panelBounds[0] + panelBounds[2] - itemWidth - 90, pty + buttonGap + itemHeight);
				OverlayManager.addGroupItem(groupName, activityNames[5],
						panelBounds[0] + panelBounds[2] - itemWidth - 90,
						pty + buttonGap * 2 + itemHeight * 2);

				OverlayManager.addGroupItem(groupName, activityNames[6],
						LayoutHelper.rightAlignedX(panelBounds[0], panelBounds[2], itemWidth, -90),
						pty + buttonGap * 3 + itemHeight * 3);
			}

		}

		// The selection resets to -1 on every call, including when the buttons already exist.
		accepted = -1;
	}

}
