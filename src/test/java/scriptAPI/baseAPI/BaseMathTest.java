/*
 * Checks BaseMath.isContains over short, int and long arrays, which returns the first matching
 * index or -1. Also checks BaseMath.pow as a long product, including power 0 and a result past the
 * int range.
 */
package scriptAPI.baseAPI;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseMathTest {

   @Test
   public void isContainsGivesTheFirstIndexOrMinusOne() {
      assertEquals(1, BaseMath.isContains(7, new short[] {3, 7, 7}));
      assertEquals(-1, BaseMath.isContains(9, new int[] {3, 7}));
      assertEquals(2, BaseMath.isContains(5L, new long[] {1, 2, 5}));
   }

   @Test
   public void powMultipliesAsLongAndGivesOneForNoPower() {
      assertEquals(1024L, BaseMath.pow(2, 10));
      assertEquals(1L, BaseMath.pow(5, 0));
      assertEquals(1L << 40, BaseMath.pow(2, 40));
   }
}
