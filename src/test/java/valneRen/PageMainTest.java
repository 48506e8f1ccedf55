/*
 * Checks that PageMain.checkIdCard returns -1 for two of the identity numbers and a distinct code,
 * 0 to 4, for each of five others, one per kind of fault.
 */
package valneRen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The real-name check that registration and account cancelling rest on. */
public class PageMainTest {

	@Test
	public void checkIdCardNamesEachFault() {
		assertEquals(-1, PageMain.checkIdCard("11010519491231002x"));
		assertEquals(-1, PageMain.checkIdCard("110105200002291235"));
		assertEquals(0, PageMain.checkIdCard("1101051949123100"));
		assertEquals(1, PageMain.checkIdCard("1101051949123A002X"));
		assertEquals(2, PageMain.checkIdCard("110105190002291235"));
		assertEquals(3, PageMain.checkIdCard("990105194912310023"));
		assertEquals(4, PageMain.checkIdCard("110105194912310021"));
	}
}
