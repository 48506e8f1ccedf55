package valneRen.game.officer;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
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
		if (mode == 0) {
			if (TipDialog.isShowing()) {
				TipDialog.checkResult();
			}
			// stockSyncTime is cleared by the list request and set again by its reply
			if (HubuHandler.stockSyncTime == 0L) {
				return -1;
			}
			if (HubuHandler.stockStatusCode < 0) {
				TipDialog.showWarning(HubuHandler.stockStatusText);
				return 0;
			}
			mode = 1;
			stealCount = selectedIndex;
			maxSteal = marginSize;
			showList(0);
			return -1;
		}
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
			if (HubuHandler.plotStatusCode >= 0) {
				stealCount++;
				selectRole(selfId);
			}
			return -1;
		}
		if (roleTypes == null && focusIndex >= 0 && focusIndex < roleKeys.length && roleIds != null
				&& BaseMath.isContains(roleKeys[focusIndex], roleIds) >= 0) {
			// the asked-for garden has arrived
			selectRole(roleKeys[focusIndex]);
		}
		if (Frames.frameState() == 0) {
			return 0;
		}
		if (headerPos != null && BaseInput.isPointerAction(1, headerPos[0], headerPos[1], headerPos[2], headerPos[3])) {
			selectedRole = 1;
			BaseInput.clearState();
			return 0;
		}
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
				openRole(picked - 10000);
				return -1;
			}
			if (picked <= -100) {
				focusIndex = -picked - 100;
			}
		}
		if (rolePos != null && roleTypes != null && pickSlot < 0) {
			long now = PageMain.getCurTime();
			for (int i = 0; i < rolePos.length; i++) {
				short[] slot = rolePos[i];
				if (!BaseInput.isPointerAction(1, slot[0], slot[1], slot[2], slot[3])) {
					continue;
				}
				BaseInput.clearState();
				selectedRole = 1000 + i;
				// only a planted, ripe slot of another role can be picked, within today's count
				if (roleTypes[i] > 0 && roleTimers[i] - now < 0L && (maxSteal <= 0 || stealCount < maxSteal)) {
					pickSlot = i;
					HubuHandler.requestPlantPick(i, selfId);
				}
				break;
			}
		}
		return -1;
	}

	/** Shows role list tab (0 to 2) of the reap-list reply; stateCode follows the tab. */
	public static void showList(int tab) {
		listTab = tab;
		stateCode = tab;
		focusIndex = -1;
		selectedRole = -1;
		if (rewardTimes == null || tab >= rewardTimes.length) {
			roleKeys = new long[0];
			roleNames = new String[0];
			roleCounts = new byte[0];
			roleLimits = new byte[0];
		} else {
			roleKeys = rewardTimes[tab];
			roleNames = nameTable[tab];
			roleCounts = levelTable[tab];
			roleLimits = countTable[tab];
		}
		clearSelf();
		resetRoleList();
		if (roleKeys.length > 0) {
			openRole(0);
		}
	}

	/** Picks a row of the role list: its garden is shown when loaded, else asked for. */
	public static void openRole(int row) {
		if (row < 0 || row >= roleKeys.length) {
			return;
		}
		focusIndex = row;
		selectedRole = row + 10;
		long roleId = roleKeys[row];
		if (roleIds != null && BaseMath.isContains(roleId, roleIds) >= 0) {
			selectRole(roleId);
			return;
		}
		clearSelf();
		if (pendingIds == null || BaseMath.isContains(roleId, pendingIds) < 0) {
			markPending(roleId);
			requestGarden(roleId);
		}
	}

	/** Asks for one role's garden; the answer is read by PlantSteal.loadRoles. */
	public static void requestGarden(long roleId) {
		HubuHandler.pickupSyncTime = 0L;
		BaseIO.openDos("REQ_HUBU_REAP_ROLE");
		BaseIO.writeLong("REQ_HUBU_REAP_ROLE", roleId);
		byte[] data = BaseIO.dos2DataArray("REQ_HUBU_REAP_ROLE");
		BaseIO.closeDos("REQ_HUBU_REAP_ROLE");
		PacketBuffer.addPacket((short) 25381, data);
	}
}
