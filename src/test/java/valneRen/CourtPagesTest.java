package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scriptAPI.baseAPI.BaseIO;
import valneRen.conn.PacketBuffer;
import valneRen.data.PlayerData;
import valneRen.game.court.data.CourtCache;
import valneRen.game.court.data.ScriptStore;
import valneRen.game.officer.HousePage;
import valneRen.game.officer.OfficerPage;
import valneRen.game.officer.OfficerPanel;
import valneRen.game.officer.OfficerPunishPage;
import valneRen.game.officer.SoldierPanel;
import valneRen.game.officer.TaskDispatchPage;
import valneRen.game.court.RevenuePanel;
import valneRen.game.ministry.PacketHandler;
import valneRen.gameHD.RoleMainPanel;

/** The court pages the role page (status 75) opens through its court steps, from its ministry tab (tab 5). */
@RunWith(RobolectricTestRunner.class)
public class CourtPagesTest {

	@Before
	public void launch() throws IOException {
		GameHarness.launch();
		readRoleInfo("Lord");
		RoleMainPanel.open();
		RoleMainPanel.initExtraPage();
		PacketBuffer.pendingCount = 0;
		ScriptStore.entries = new short[0];
		CourtCache.caseList = null;
	}

	/** The role info reply the role page waits for: role id, name and the rest, all zero. */
	private static void readRoleInfo(String name) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeLong(1L);
		o.writeUTF(name);
		o.writeByte(1);
		o.write(new byte[8 * 3 + 1 + 2 + 1 + 8 * 4 + 1 + 4 * 2 + 8 * 4 + 5 + 2 + 4 * 5 + 8 * 2 + 4]);
		BaseIO.openDis(b.toByteArray(), "courtReply");
		PlayerData.readBaseData("courtReply");
	}

	/** True when a request with this id waits in the send queue. */
	private static boolean queued(int id) {
		for (int i = 0; i < PacketBuffer.pendingCount; i++) {
			if (PacketBuffer.packetIds[i] == id) {
				return true;
			}
		}
		return false;
	}

	/** Opens a court step as the role page does; its update then drives that step's page. */
	private static void open(int step) {
		RoleMainPanel.requestPanelData(step);
		assertEquals(step, RoleMainPanel.currentStep);
	}

	@Test
	public void scriptDataComesFirstThenTheStepAskedFor() {
		ScriptStore.entries = null;
		RoleMainPanel.requestPanelData(2);
		assertEquals(6, RoleMainPanel.currentStep);
		assertTrue(queued(25361));
		ScriptStore.entries = new short[0];
		PacketHandler.tableTime = 1L;
		RoleMainPanel.update();
		assertEquals(2, RoleMainPanel.currentStep);
		assertTrue(queued(25408));
	}

	@Test
	public void officerPageAsksForOfficeInfo() {
		PageMain.setStatus(75);
		open(0);
		assertTrue(queued(25345));
		assertEquals(10, OfficerPage.state);
		GameHarness.frames(3);
		assertEquals(75, PageMain.getStatus());
		assertEquals(0, RoleMainPanel.currentStep);
	}

	@Test
	public void revenuePageAsksForItsInfo() {
		open(1);
		assertTrue(queued(25376));
		assertEquals(1, RevenuePanel.state);
	}

	@Test
	public void taskDispatchAsksForTaskInfo() {
		open(2);
		assertTrue(queued(25408));
		assertEquals(5, TaskDispatchPage.pageState);
	}

	@Test
	public void soldierPanelAsksForWarInfo() {
		open(3);
		assertTrue(queued(25424));
		assertEquals(1, SoldierPanel.state);
	}

	@Test
	public void housePageAsksForWorksInfo() {
		open(4);
		assertTrue(queued(25440));
		assertEquals(1, HousePage.screen);
	}

	@Test
	public void punishPageAsksForTheCaseListFirst() {
		open(5);
		assertTrue(queued(25345));
		assertEquals(0, OfficerPunishPage.loadStep);
		assertEquals(1, OfficerPunishPage.state);
	}

	@Test
	public void departmentDialogWaitsForItsText() {
		OfficerPanel.loadState = 1;
		open(7);
		assertTrue(queued(4120));
		assertEquals(0, OfficerPanel.loadState);
	}
}
