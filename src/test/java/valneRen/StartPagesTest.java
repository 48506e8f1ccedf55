package valneRen;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valneRen.game.StartScreen;

@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {

	@Before
	public void launch() {
		GameHarness.launch();
	}

	@Test
	public void titleMenuRunsAndDraws() {
		PageMain.setStatus(2);
		StartScreen.initMenu();
		GameHarness.frames(5);
		assertEquals(2, PageMain.getStatus());
	}
}
