package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valneRen.game.BanyouPage;
import valneRen.game.ChatPanel;
import valneRen.game.ClanPanel;
import valneRen.game.LegionScreen;
import valneRen.game.MailPage;
import valneRen.game.MailPage2;
import valneRen.game.TopList;
import valneRen.game.TradePage;
import valneRen.game.ChannelConfig;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.charge.ShareDialog;
import valneRen.conn.PacketBuffer;
import valneRen.game.dispatch.TabPanel;

@RunWith(RobolectricTestRunner.class)
public class SocialPagesTest {

	@Before
	public void launch() {
		GameHarness.launch();
		PageMain.setStatus(10);
	}

	@Test
	public void clan() {
		ClanPanel.initPanel();
		ClanPanel.closeMainMenu(0);
		ClanPanel.canRequest = false;
		ClanPanel.brotherUpdated = false;
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(20);
		GameHarness.frames(5);
		assertEquals(20, PageMain.getStatus());
	}

	@Test
	public void mail() {
		// The main menu's mail entry: the page at its default tab with the pending mail shown.
		MailPage2.resetAll();
		MailPage2.openMenu(0);
		MailPage2.setPending(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(24);
		GameHarness.frames(5);
		assertEquals(24, PageMain.getStatus());
		// The tab bar selects the doc tab, then the customer-service tab, which asks for its list.
		PacketBuffer.pendingCount = 0;
		TabPanel.selectItem("menu", 1);
		GameHarness.frames(3);
		assertEquals(1, MailPage2.battleFlagC);
		assertEquals(0, MailPage2.batchFlag);
		// The doc tab lists the mail already held and asks the server for nothing.
		assertEquals(0, PacketBuffer.pendingCount);
		TabPanel.selectItem("menu", 5);
		GameHarness.frames(3);
		assertEquals(5, MailPage2.battleFlagC);
		assertEquals(25136, PacketBuffer.packetIds[PacketBuffer.pendingCount - 1]);
	}

	@Test
	public void trade() {
		TradePage.enterPage();
		TradePage.setMode(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(26);
		GameHarness.frames(5);
		assertEquals(26, PageMain.getStatus());
	}

	@Test
	public void chat() {
		ChatPanel.initPanel(0);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(30);
		GameHarness.frames(5);
		assertEquals(30, PageMain.getStatus());
	}

	@Test
	public void topList() {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(34);
		TopList.initPage();
		GameHarness.frames(5);
		assertEquals(34, PageMain.getStatus());
	}

	@Test
	public void chargePrompt() {
		MailPage.showMail(10, "charge");
		GameHarness.frames(5);
		assertEquals(56, PageMain.getStatus());
	}

	@Test
	public void banyou() {
		// The main menu lays itself out before its action opens the page.
		GameUi.computeLayout();
		BanyouPage.requestData();
		assertEquals(4130, PacketBuffer.packetIds[PacketBuffer.pendingCount - 1]);
		assertEquals(6, BanyouPage.state);
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(70);
		GameHarness.frames(5);
		assertEquals(70, PageMain.getStatus());
	}

	@Test
	public void share() {
		// The page that shows the share button has laid out the shared frame.
		GameUi.computeLayout();
		ShareDialog.enableShare(ShareDialog.battleReportTitle);
		assertTrue(ShareDialog.shareEnabled);
		ShareDialog.loadShare(ShareDialog.shareKey);
		GameHarness.frames(5);
		assertEquals(86, PageMain.getStatus());
		assertEquals(10, ShareDialog.savedStatus);
	}

	@Test
	public void legion() {
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(87);
		LegionScreen.open();
		GameHarness.frames(5);
		assertEquals(87, PageMain.getStatus());
	}
}
