/*
 * update drives the screen one frame at a time through three phases held in FarmScene's mode and
 * nextAction. Mode 0 waits for the reap list, nextAction 1 waits for a shown warning to be
 * answered, and otherwise normal input is handled. layout must run before showList, because it
 * creates the tab panel and role list that showList and update use. showList points the role
 * arrays at one tab's reap-list tables. openRole either shows a garden already loaded or sends one
 * request per role, tracked through pendingIds. Replies are noticed when HubuHandler's sync times
 * turn nonzero.
 */
package valneRen.game.officer;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.game.ministry.HubuHandler;
import valneRen.gameHD.Frames;

/**
 * Input side of the revenue ministry's plant-steal screen (FarmScene draws it): waits for the
 * reap list, switches between its three role lists, asks for a picked role's garden and picks
 * the ripe plants of that garden.
 */
public class OfficerListPage extends FarmScene {
	/** Role list shown: 0 to 2, the three lists of the reap-list reply. */
	public static int listTab;
	/** Slot whose pick request is waiting for its answer; -1 for none. */
	public static int pickSlot = -1;

	/**
	 * One input frame: 0 once the screen closes (return button or the back option), -1 while it
	 * stays open.
	 */
	public static int update() {
		// the revenue data the court step asked for is in: the reap list (which reads it) is asked for next
		if (HubuHandler.hubuInfoSyncTime != 0L) {
			// Cleared first, so each revenue reply leads to exactly one reap-list request.
			HubuHandler.hubuInfoSyncTime = 0L;
			requestPlantList();
		}
		if (mode == 0) {
			if (TipDialog.isShowing()) {
				TipDialog.checkResult();
			}
			// stockSyncTime is cleared by the list request and set again by its reply
			if (HubuHandler.stockSyncTime == 0L) {
				return -1;
			}
			// A negative status code shows the server's text and closes the screen.
			if (HubuHandler.stockStatusCode < 0) {
				TipDialog.showWarning(HubuHandler.stockStatusText);
				return 0;
			}
			// On leaving mode 0, stealCount and maxSteal are taken from selectedIndex and
			// marginSize as the reply left them; then the screen is laid out and tab 0 is shown.
			mode = 1;
			stealCount = selectedIndex;
			maxSteal = marginSize;
			layout();
			showList(0);
			return -1;
		}
		// While a pick's warning is up, all other input waits until checkResult reports a choice
		// (0 or more).
		if (nextAction == 1) {
			if (TipDialog.checkResult() >= 0) {
				nextAction = 0;
			}
			return -1;
		}
		if (pickSlot >= 0 && HubuHandler.plotSyncTime != 0L) {
			// the pick answered: its text is shown and the garden shown again from the updated tables
			pickSlot = -1;
			if (HubuHandler.plotStatusText != null && HubuHandler.plotStatusText.length() > 0) {
				TipDialog.showWarning(HubuHandler.plotStatusText);
				nextAction = 1;
			}
			// Only a pick with code 0 or more counts toward the limit; selectRole(selfId) then
			// shows the garden again from the updated tables.
			if (HubuHandler.plotStatusCode >= 0) {
				stealCount++;
				selectRole(selfId);
			}
			return -1;
		}
		// focusIndex is checked against roleKeys first, so a stale index left from another tab
		// cannot read out of range.
		if (roleTypes == null && focusIndex >= 0 && focusIndex < roleKeys.length && roleIds != null
				&& BaseMath.isContains(roleKeys[focusIndex], roleIds) >= 0) {
			// the asked-for garden has arrived
			selectRole(roleKeys[focusIndex]);
		}
		if (Frames.frameState() == 0) {
			return 0;
		}
		// The input is cleared so the press does not carry into the next frame.
		if (headerPos != null && BaseInput.isPointerAction(1, headerPos[0], headerPos[1], headerPos[2], headerPos[3])) {
			selectedRole = 1;
			BaseInput.clearState();
			return 0;
		}
		// A tab change rebuilds the lists and ends the frame; tapping the tab already shown does
		// nothing.
		if (TabPanel.handleInput("PlantSteal", 3) == 0) {
			int tab = TabPanel.getSelectedIndex("PlantSteal");
			if (tab >= 0 && tab != listTab) {
				showList(tab);
				return -1;
			}
		}
		if (ScrollList.getItemCount("plantSteal_roleList") > 0) {
			int picked = ScrollList.handleInput("plantSteal_roleList", 3);
			// >= 10000 confirms a row, <= -100 only moves onto one
			if (picked >= 10000) {
				// For example, 10002 opens row 2.
				openRole(picked - 10000);
				return -1;
			}
			if (picked <= -100) {
				// For example, -103 focuses row 3.
				focusIndex = -picked - 100;
			}
		}
		// Plots take taps only when a garden is loaded and no pick is outstanding, so only one
		// pick is in flight at a time.
		if (rolePos != null && roleTypes != null && pickSlot < 0) {
			long now = PageMain.getCurTime();
			for (int i = 0; i < rolePos.length; i++) {
				short[] slot = rolePos[i];
				if (!BaseInput.isPointerAction(1, slot[0], slot[1], slot[2], slot[3])) {
					continue;
				}
				BaseInput.clearState();
				// The slot is marked as selected even when the pick is then refused.
				selectedRole = 1000 + i;
				// only a planted, ripe slot of another role can be picked, within today's count
				if (roleTypes[i] > 0 && roleTimers[i] - now < 0L && (maxSteal <= 0 || stealCount < maxSteal)) {
					pickSlot = i;
					HubuHandler.requestPlantPick(i, selfId);
				}
				// Only the first slot under the pointer is handled.
				break;
			}
		}
		return -1;
	}

	/**
	 * Lays the screen out in the court frame (plantSlot, with its return button): the three list tabs over the
	 * content (emptyPos), the role list on their left, the garden (selfPos, with the harvest counter, stealPos) on
	 * their right, and the back option (headerPos) under the content's right end, as the other court pages do.
	 */
	public static void layout() {
		short[] panel = GameUi.computeLayout();
		plantSlot = panel;
		int listTop = GameUi.listTop;
		// The content box is inset 25 pixels at each side, starts listTop plus 10 below the panel
		// top and ends 70 above its bottom. For example, a panel 600 wide gives content 550 wide.
		short[] content = new short[] { (short) (panel[0] + 25), (short) (panel[1] + listTop + 10),
				(short) (panel[2] - 50), (short) (panel[3] - listTop - 80) };
		emptyPos = content;
		int tabHeight = TipDialog.getItemHeight(23);
		// Tabs are added only when create returns true, one per sizeTable entry, so repeated
		// layout calls do not duplicate them.
		if (TabPanel.create("PlantSteal", new short[] { content[0], content[1], content[2], (short) tabHeight })) {
			for (int i = 0; i < sizeTable.length; i++) {
				TabPanel.addItem("PlantSteal", sizeTable[i], "");
			}
		}
		int top = content[1] + tabHeight + 10;
		int height = content[3] - tabHeight - 20;
		// The role list takes a quarter of the content width; for example, 550 gives 137.
		int listWidth = content[2] / 4;
		ScrollList.addList("plantSteal_roleList", new short[] { (short) (content[0] + 10), (short) top,
				(short) listWidth, (short) height });
		// The garden runs from 20 pixels right of the list, which starts 10 in, to 10 pixels short
		// of the content's right edge, and reaches 5 pixels above and below the list.
		selfPos = new short[] { (short) (content[0] + listWidth + 30), (short) (top - 5),
				(short) (content[2] - listWidth - 40), (short) (height + 10) };
		// Both names hold the same array, so a change through one shows through the other.
		stealPos = selfPos;
		int buttonWidth = TipDialog.getItemWidth(40);
		// Entries 0 to 3 are the rectangle update tests taps against; the fifth entry carries item
		// kind 40, which also sizes the option.
		headerPos = new short[] { (short) (content[0] + content[2] - buttonWidth - 10), (short) (content[1] + content[3] + 12),
				(short) buttonWidth, (short) TipDialog.getItemHeight(40), (short) 40 };
	}

	/** Shows role list tab (0 to 2) of the reap-list reply; stateCode follows the tab. */
	public static void showList(int tab) {
		listTab = tab;
		stateCode = tab;
		focusIndex = -1;
		selectedRole = -1;
		// A missing or too-short reply gives empty arrays rather than nulls, so the length checks
		// in openRole and update stay valid.
		if (rewardTimes == null || tab >= rewardTimes.length) {
			roleKeys = new long[0];
			roleNames = new String[0];
			roleCounts = new byte[0];
			roleLimits = new byte[0];
		} else {
			// The tab's arrays are assigned, not copied, so these names share them with the reply
			// tables.
			roleKeys = rewardTimes[tab];
			roleNames = nameTable[tab];
			roleCounts = levelTable[tab];
			roleLimits = countTable[tab];
		}
		clearSelf();
		resetRoleList();
		// The first role of a non-empty tab is opened at once.
		if (roleKeys.length > 0) {
			openRole(0);
		}
	}

	/** Picks a row of the role list: its garden is shown when loaded, else asked for. */
	public static void openRole(int row) {
		// Out-of-range rows are ignored, which also covers an empty list.
		if (row < 0 || row >= roleKeys.length) {
			return;
		}
		focusIndex = row;
		// row + 10 marks a list row, as against 1000 + i for a plot and 1 for the back option.
		selectedRole = row + 10;
		long roleId = roleKeys[row];
		if (roleIds != null && BaseMath.isContains(roleId, roleIds) >= 0) {
			selectRole(roleId);
			return;
		}
		clearSelf();
		// pendingIds keeps a role from being asked for twice while its garden is on its way.
		if (pendingIds == null || BaseMath.isContains(roleId, pendingIds) < 0) {
			markPending(roleId);
			requestGarden(roleId);
		}
	}

	/** Asks for one role's garden; the answer is read by PlantSteal.loadRoles. */
	public static void requestGarden(long roleId) {
		HubuHandler.pickupSyncTime = 0L;
		// The stream is opened, written with the role id, turned into bytes and closed under one
		// key, then queued as packet 25381.
		BaseIO.openDos("REQ_HUBU_REAP_ROLE");
		BaseIO.writeLong("REQ_HUBU_REAP_ROLE", roleId);
		byte[] data = BaseIO.dos2DataArray("REQ_HUBU_REAP_ROLE");
		BaseIO.closeDos("REQ_HUBU_REAP_ROLE");
		PacketBuffer.addPacket((short) 25381, data);
	}
}
